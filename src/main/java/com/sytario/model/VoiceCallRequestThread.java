package com.sytario.model;

/**
 * Runs a REQ_VOICE_CALL request and hands its answer on
 */
public class VoiceCallRequestThread extends HttpRequestThread {

    public VoiceCallRequestThread(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_VOICE_CALL);
    }
}
