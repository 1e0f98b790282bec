/*
 * The values of the running session, shared by every screen: who the user is, how the service
 * knows them, where polling left off, and the settings. The login record store keeps them between
 * starts; JaxtrPrototype reads them back from it.
 */
package com.sytario.helper;

public class JaxtrSession {

    /**
     * Country code and number without "+", e.g. "447700900123"
     */
    public static String jaxtrUserNumber = "";
    /**
     * The number as shown, e.g. "+44-7700900123"
     */
    public static String registeredNumber = "";
    public static String firstNameJaxtrUser = "";
    public static String lastNameJaxtrUser = "";
    public static String countryCode = "";
    public static String uuid = "";
    public static String usertype = "";
    /**
     * "true" once the number is verified
     */
    public static String VERIFY = "false";
    public static String voiceVerificationCode = "";
    /**
     * Number of the conversation on screen, "" when none is open
     */
    public static String currConvPhoneNumber = "";
    public static String lastMsgId = "0";
    public static String lastEventId = "0";
    /**
     * 1 sends requests over https
     */
    public static int IsSecure = 0;
    public static int maxRecordInThread = 10;
    /**
     * 1 stops polling while the app is in the background
     */
    public static int STOP_IN_BG = 0;
    public static int SEND_MESSAGE_AS_SMS_FLAG = 0;
}
