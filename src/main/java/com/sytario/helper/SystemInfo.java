/*
 * Network and device facts for the register request, read from the system properties that
 * phones publish under their makers' names; "" where the platform has none.
 */
package com.sytario.helper;

public class SystemInfo {

    public static String getMNC() {
        return getProperty(new String[]{"phone.mnc", "com.nokia.mnc", "com.sonyericsson.net.mnc"});
    }

    public static String getMCC() {
        return getProperty(new String[]{"phone.mcc", "com.nokia.mcc", "com.sonyericsson.net.mcc"});
    }

    public static String getIMEI() {
        return getProperty(new String[]{"phone.imei", "com.nokia.IMEI", "com.sonyericsson.imei", "com.samsung.imei"});
    }

    public static String getLocale() {
        return getProperty(new String[]{"microedition.locale"});
    }

    private static String getProperty(String[] names) {
        for (int i = 0; i < names.length; i++) {
            try {
                String value = System.getProperty(names[i]);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
}
