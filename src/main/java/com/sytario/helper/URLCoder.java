/*
 * Percent-encoding of URL query values for CLDC, which has no java.net.URLEncoder: the text's
 * bytes in the given charset, letters, digits and "-_.*" kept, a space as "+" (or "%20" in
 * encodeNonAndroid), every other byte as "%XX". URLDecoding reverses encode for UTF-8.
 */
package com.sytario.helper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class URLCoder {

    private static final String HEX = "0123456789ABCDEF";

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return encode(text, charset, "+");
    }

    /**
     * UTF-8 encoding that writes a space as "%20"
     */
    public static String encodeNonAndroid(String text) throws UnsupportedEncodingException {
        return encode(text, "UTF-8", "%20");
    }

    private static String encode(String text, String charset, String space) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(charset);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                sb.append((char) b);
            } else if (b == ' ') {
                sb.append(space);
            } else {
                sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
            }
        }
        return sb.toString();
    }

    public static String URLDecoding(String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < text.length() && HEX.indexOf(Character.toUpperCase(text.charAt(i + 1))) >= 0
                    && HEX.indexOf(Character.toUpperCase(text.charAt(i + 2))) >= 0) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] raw = String.valueOf(c).getBytes("UTF-8");
                bytes.write(raw, 0, raw.length);
            }
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
