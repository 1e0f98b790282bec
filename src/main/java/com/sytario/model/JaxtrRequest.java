/*
 * The values of one request to the messaging service; HttpHelper.doRequest builds its URL from
 * them.
 */
package com.sytario.model;

public class JaxtrRequest {
    /**
     * The user's number for register requests
     */
    public String context = "";
    /**
     * URL-encoded destination number followed by "!"
     */
    public String dest = "";
    public String smsText = "";
    public String format = "json";
    public String simnumber = "";
    public String verificationsms = "";
    public String sVtype = "";
    public String type = "";
}
