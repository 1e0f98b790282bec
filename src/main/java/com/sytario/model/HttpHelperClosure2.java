package com.sytario.model;

/**
 * Runs a REQ_SELF_VERIFICATION request and hands its answer on
 */
public class HttpHelperClosure2 extends HttpHelperClosure {

    public HttpHelperClosure2(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_SELF_VERIFICATION);
    }
}
