/*
 * Rewrites every conversation store in place, from an older text format into ConversationVo and
 * MessageVO byte records. upgrade opens each store through RMSHelper and parses record 1 as a
 * header of the form name,date;unread^draft. It parses records 2 up to the record count as
 * name,date;message and writes each one back under its own ID. The fields are scratch state shared
 * by the parse methods and the byte builders, so each initConversation or initMessage call must
 * come right before its matching to...Bytes call.
 */
package com.sytario.helper;

import com.sytario.model.ConversationVo;
import com.sytario.model.MessageVO;

public class RMSUpgrader {

    RMSHelper rmsHelper;
    String recordStore[] = new String[0];
    String displayName = "";
    String draft = "";
    String message = "";
    int unRead = 0;
    long date = 0;

    public RMSUpgrader() {
        rmsHelper = new RMSHelper();
        System.out.println("Upgrading........");
    }

    public void initConversation(String record) {
        try {
            System.out.println("Record =================== " + record);
            // a field this record lacks stays empty rather than the one of the record before
            displayName = "";
            date = 0;
            unRead = 0;
            draft = "";

            // "Sam,1000;3^hi" gives name Sam, date 1000, unread 3 and draft hi; a parse failure
            // keeps the fields read before it and leaves the rest at their reset values.
            displayName = record.substring(0, record.indexOf(","));
            date = Long.parseLong(record.substring(record.indexOf(",") + 1, record.indexOf(";")));
            unRead = Integer.parseInt(record.substring(record.indexOf(";") + 1, record.indexOf("^")));
            draft = record.substring(record.indexOf("^") + 1, record.length());
        } catch (Exception e) {
        }
    }

    public byte[] toConversationBytes() {
        return new ConversationVo(displayName, date, unRead, draft).toBytes();
    }

    public void initMessage(String record) {
        try {
            System.out.println("Record =================== " + record);
            displayName = "";
            message = "";
            date = 0;

            displayName = record.substring(0, record.indexOf(","));
            // The message is everything after the first ';', so it may contain commas or
            // semicolons of its own; the date lies between the first ',' and the first ';'.
            message = record.substring(record.indexOf(";") + 1, record.length());
            date = Long.parseLong(record.substring(record.indexOf(",") + 1, record.indexOf(";")));
        } catch (Exception e) {
        }
    }

    public byte[] toMessageBytes() {
        // The old format has no status, so the status is written empty.
        return new MessageVO(displayName, date, message, "").toBytes();
    }

    public void upgrade() {
        recordStore = rmsHelper.getAllRecordStore();

        for (int i = 0; i < recordStore.length; i++) {
            rmsHelper.openRecStore(recordStore[i], false);

            int noOfMsg = rmsHelper.getNumOfRecords();

            //first record conversation
            byte[] conversationHeader = rmsHelper.getFirstRecordOfConversation();
            // Decoded with the default encoding; a header that could not be read arrives as five
            // zero bytes, has no ',' and so parses to empty fields.
            String header = new String(conversationHeader);
            initConversation(header);
            rmsHelper.updateRecord(1, toConversationBytes());

            //all following records messages
            for (int j = 2; j <= noOfMsg; j++) {
                try {
                    // The text form is used because old records hold plain strings, which are then
                    // replaced by VO bytes under the same ID.
                    String record = rmsHelper.getRecord(j);
                    initMessage(record);
                    rmsHelper.updateRecord(j, toMessageBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rmsHelper.closeRecStore();
        }
    }
}
