/*
 * One parsed answer of the messaging service, filled by JsonParser. A presence answer holds
 * either one message (the Single fields) or several (the arrays), as responseType says, and the
 * same for events with eventResponeType.
 */
package com.sytario.helper;

public class JaxtrResponse {

    public static final int RESPONSE_SINGLE = 1;
    public static final int RESPONSE_ARRAY = 2;
    public static final int MSG_SENT_UNSUCCESSFUL = 1;

    public String errorcode = "";
    public String status = "";
    public String text = "";
    public String nickname = "";
    public String uuid = "";
    public String usertype = "";
    public String tid = "";
    public int msg_sent_status = 0;

    // Messages
    public int responseType = 0;
    public String msgSingle;
    public String msgDateTimeSingle;
    public String senderSingle;
    public String servertimeSingle;
    public String msgid;
    public String[] message;
    public String[] sender;
    public String[] messagedatetime;
    public String[] servertime;
    public String[] messageid;

    // Events
    public int eventResponeType = 0;
    public String eventdatetimeSingle;
    public String evtreasonSingle;
    public String etypeSingle;
    public String evtStatus;
    public String evtid;
    public String[] eventdatetimeArray;
    public String[] eventidArray;
    public String[] eventreasonArray;
    public String[] etypeArray;
    public String[] tidArray;
    public String[] eventstatusArray;
}
