package com.sytario.model;

/**
 * Runs a REQ_SENDSMS request and hands its answer on
 */
public class HttpHelperClosure3 extends HttpHelperClosure {

    public HttpHelperClosure3(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_SENDSMS);
    }
}
