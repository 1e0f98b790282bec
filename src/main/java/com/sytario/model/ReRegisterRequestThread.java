package com.sytario.model;

/**
 * Runs a REQ_RE_REGISTER request and hands its answer on
 */
public class ReRegisterRequestThread extends HttpRequestThread {

    public ReRegisterRequestThread(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_RE_REGISTER);
    }
}
