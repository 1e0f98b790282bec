/*
 * Query keys and command names of the messaging service's API, and the values the requests carry.
 */
package com.sytario.model;

public class JaxtrConstants {

    // Commands, the path after HttpHelper.API_NAME
    public static final String REGISTER_COMMAND_KEY = "register";
    public static final String SEND_SMS_COMMAND_KEY = "sendsms";
    public static final String GET_PRESENCE_COMMAND_KEY = "getpresence";

    // Query keys
    public static final String API_KEY = "apikey";
    public static final String CONTEXT_KEY = "context";
    public static final String FORMAT_KEY = "format";
    public static final String FIRST_NAME_KEY = "firstname";
    public static final String LAST_NAME_KEY = "lastname";
    public static final String COUNTRY_CODE_KEY = "countrycode";
    public static final String MNC_KEY = "mnc";
    public static final String MCC_KEY = "mcc";
    public static final String DEVICEID_KEY = "deviceid";
    public static final String DEVICE_FAMILY_KEY = "devicefamily";
    public static final String DEVICE_NAME_KEY = "devicename";
    public static final String FIRMWARE_KEY = "firmware";
    public static final String CLIENT_VERSION_KEY = "clientversion";
    public static final String TIME_KEY = "time";
    public static final String TIMEZONE_KEY = "timezone";
    public static final String SCREEN_KEY = "screen";
    public static final String LANGUAGE = "language";
    public static final String SIM_NUMBER = "simnumber";
    public static final String VERIFICATION_SMS = "verificationsms";
    public static final String SV_TYPE = "sVtype";
    public static final String SELF_VERIFICATION_CODE = "svcode";
    public static final String UUID_KEY = "uuid";
    public static final String VTYPE = "vtype";
    public static final String ACODE = "acode";
    public static final String DEST_KEY = "dest";
    public static final String SHORT_MESSAGE_KEY = "message";
    public static final String MESSAGEID_KEY = "msgid";
    public static final String EVENTID_KEY = "eventid";

    // Self-verification types (sVtype)
    public static final String SELF_SMS = "sms";
    public static final String VOICE_CALL = "voice";
    public static final String VERIFY_LINK = "link";

    /**
     * Type of a Tell A Friend message
     */
    public static final String TYPE = "taf";

    /**
     * Messages kept in a conversation when the record store is full
     */
    public static final int RECORD_LIMIT = 100;

    /**
     * true when the phone has the PIM API (phone book); set at start
     */
    public static boolean isPIMSupported = false;
}
