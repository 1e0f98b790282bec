/*
 * Runs one request of HttpHelper.doRequest on its own thread and hands the answer, with its
 * request code, to the HttpHelper's NewMsgReceived.
 */
package com.sytario.model;

public class HttpRequestThread extends Thread {

    private HttpHelper httpHelper;
    private String url;
    private int requestType;

    HttpRequestThread(HttpHelper httpHelper, String url, int requestType) {
        this.httpHelper = httpHelper;
        this.url = url;
        this.requestType = requestType;
    }

    public void run() {
        String response = httpHelper.doSupportedReq(url);
        httpHelper.newmsgReceived.retriveMessage(response, requestType);
    }
}
