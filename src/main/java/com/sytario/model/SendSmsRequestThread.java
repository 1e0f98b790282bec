package com.sytario.model;

/**
 * Runs a REQ_SENDSMS request and hands its answer on
 */
public class SendSmsRequestThread extends HttpRequestThread {

    public SendSmsRequestThread(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_SENDSMS);
    }
}
