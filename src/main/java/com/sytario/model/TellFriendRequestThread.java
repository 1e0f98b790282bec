package com.sytario.model;

/**
 * Runs a REQ_TELL_FRIEND request and hands its answer on
 */
public class TellFriendRequestThread extends HttpRequestThread {

    public TellFriendRequestThread(HttpHelper httpHelper, String url) {
        super(httpHelper, url, HttpHelper.REQ_TELL_FRIEND);
    }
}
