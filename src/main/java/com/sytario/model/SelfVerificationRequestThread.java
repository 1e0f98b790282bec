package com.sytario.model;

/**
 * Runs a REQ_SELF_VERIFICATION request and hands its answer on
 */
public class SelfVerificationRequestThread extends HttpRequestThread {

    public SelfVerificationRequestThread(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_SELF_VERIFICATION);
    }
}
