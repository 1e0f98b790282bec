package com.sytario.model;

/**
 * Runs a REQ_RE_REGISTER request and hands its answer on
 */
public class HttpHelperClosure6 extends HttpHelperClosure {

    public HttpHelperClosure6(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_RE_REGISTER);
    }
}
