/*
 * One message of a conversation, a record after the header: the sender's display name, the date,
 * the text and its delivery status. Stored as tagged fields in the fixed order display name, date,
 * message, status, as TIDStore does.
 */
package com.sytario.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Each record written by toBytes is four tag/value pairs: the display name and message as writeUTF
 * strings, the date as an eight-byte long and the status as a writeUTF string. For example,
 * ("Bob", 900, "hello", "") takes 2+2+3, 2+8, 2+2+5 and 2+2+0 bytes, 30 in all.
 */
public class MessageVO {
    String displayName = "";
    long date = 0;
    String message = "";
    String status = "";

    /**
     * Holds the tag that init read last, so after a full read it is the fourth tag.
     */
    short tag = 0;

    short DISPLAY_NAME = 0x1;
    short DATE = 0x2;
    short MESSAGE = 0x3;
    short STATUS = 0x4;

    public MessageVO() {
    }

    public MessageVO(String displayName, long date, String message, String status) {
        this.displayName = displayName;
        this.date = date;
        this.message = message;
        this.status = status;
    }

    // deserialize from a byte record
    public void init(byte[] record) {
        // Fields are read in the fixed order that toBytes writes them, and each is set only when
        // its tag matches. A record that ends before four pairs raises an EOFException, which the
        // catch below takes, so fields read before that point keep their new values and the rest
        // keep their old ones.
        ByteArrayInputStream bis = new ByteArrayInputStream(record);
        DataInputStream dis = new DataInputStream(bis);

        try {
            tag = dis.readShort();
            if (tag == DISPLAY_NAME) {
                displayName = dis.readUTF();
            }
            tag = dis.readShort();
            if (tag == DATE) {
                date = dis.readLong();
            }
            tag = dis.readShort();
            if (tag == MESSAGE) {
                message = dis.readUTF();
            }
            tag = dis.readShort();
            if (tag == STATUS) {
                status = dis.readUTF();
            }
        } catch (IOException ex) {
            // The failure is only printed, so a caller cannot tell a partial read from a full one.
            System.out.println("Exception in Init");
        } finally {
            try {
                dis.close();
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        byte[] data = null;

        try {
            dos.writeShort(DISPLAY_NAME);
            dos.writeUTF(displayName);

            dos.writeShort(DATE);
            dos.writeLong(date);

            dos.writeShort(MESSAGE);
            dos.writeUTF(message);

            dos.writeShort(STATUS);
            dos.writeUTF(status);

            // This line is reached only when every write succeeds. If writeUTF rejects a string
            // whose encoding exceeds 65535 bytes, data stays null and null is returned.
            data = bos.toByteArray();
        } catch (IOException ex) {
        } finally {
            try {
                dos.close();
                bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The getters return the constructor's values or the last init's values, since the class has
     * no setters.
     */
    public String getDisplayName() {
        return displayName;
    }

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
