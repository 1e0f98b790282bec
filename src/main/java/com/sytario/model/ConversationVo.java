/*
 * The header of a conversation, the first record of its record store: display name, date of the
 * last message, unread count and draft. toBytes writes each value behind a short tag in the fixed
 * order display name, date, unread, draft, as TIDStore does; init reads them back in that order and
 * keeps a field's current value where its tag does not match or the record ends early.
 */
package com.sytario.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConversationVo {
    String displayName = "";
    long date = 0;
    int unRead = 0;
    String draft = "";

    short tag = 0;

    short DISPLAY_NAME = 0x1;
    short DATE = 0x2;
    short UNREAD = 0x3;
    short DRAFT = 0x4;

    public ConversationVo() {
    }

    public ConversationVo(String displayName, long date, int unRead, String draft) {
        this.displayName = displayName;
        this.date = date;
        this.unRead = unRead;
        this.draft = draft;
    }

    // deserialize from a byte record
    public void init(byte[] record) {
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
            if (tag == UNREAD) {
                unRead = dis.readInt();
            }
            tag = dis.readShort();
            if (tag == DRAFT) {
                draft = dis.readUTF();
            }
        } catch (IOException ex) {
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

            dos.writeShort(UNREAD);
            dos.writeInt(unRead);

            dos.writeShort(DRAFT);
            dos.writeUTF(draft);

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
     * @return the display name held in a header record
     */
    public String getDisplayName(byte[] record) {
        init(record);
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDate() {
        return date;
    }

    public int getUnread() {
        return unRead;
    }

    public String getDraft() {
        return draft;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
