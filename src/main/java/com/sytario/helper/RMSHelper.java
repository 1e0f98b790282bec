/*
 * Keeps one conversation per MIDP record store: record 1 is a ConversationVo header (display name,
 * unread count, draft) and each later record is a MessageVO message, while five named system
 * stores are left out of conversation listings. Most record methods act on the single recordStore
 * field, so callers open a store with openRecStore, call the readers and writers, then call
 * closeRecStore. The by-name helpers (setUnRead, updateRecord with a name, getDispUser,
 * searchResult, getDispName of an array) run that open-work-close cycle themselves and leave the
 * field holding a closed store. Failures are mostly swallowed and turned into defaults such as 0,
 * an empty string or a zeroed buffer. Contact lookup through the PIM API and date formatting
 * support what is shown to the user.
 */
package com.sytario.helper;

import com.sytario.midlet.GlobalString;
import com.sytario.model.ConversationVo;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.MessageVO;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RMSHelper {

    /**
     * Store shared by the record methods; each openRecStore call replaces it, and after a failed
     * open it is null, so later calls end in their catch blocks and return their defaults.
     */
    private RecordStore recordStore = null;
    /**
     * Exclusive lower bound of the countdown in getRecords, reset to 1 on each call so the loop
     * runs maxRecord - 1 times and leaves one record for the header.
     */
    private int limit = 1;
    /**
     * Subtracted from the device store count in getNumOfRecStore; it equals the number of system
     * store names that getAllRecordStore skips.
     */
    private int doNotConsider = 5;
    /**
     * Shared by getCurrentTime, which resets it with setTime on every call.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    String monthName[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Open a Record Store
     * @param recordStroreID record store name want to open
     * @param addFlag true for create record store if doesn't exist
     * <br>false for doesn't create record store if doesn't exist
     *
     * @return record store
     */
    public synchronized RecordStore openRecStore(String recordStroreID, boolean addFlag) {
        try {
            // With addFlag false, openRecordStore throws when the store is missing, and the catch
            // turns that into a null result.
            recordStore = RecordStore.openRecordStore(recordStroreID, addFlag);
        } catch (Exception e) {
            recordStore = null;
        }
        return recordStore;
    }

    /**
     * Close already open record store
     */
    public synchronized void closeRecStore() {
        try {
            // Any error is ignored, including a null field after a failed open.
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Close passed open record store
     */
    public synchronized void closeRecStore(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Delete passed record store
     *
     * @param recStoreName the record store name
     *
     */
    public synchronized void deleteRecStore(String recStoreName) {
        try {
            // deleteRecordStore throws while the store is still open; the fallback closes the
            // store held in the field and retries once.
            RecordStore.deleteRecordStore(recStoreName);
        } catch (Exception e) {
            try {
                closeRecStore();
                RecordStore.deleteRecordStore(recStoreName);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Delete record at specified index
     *
     * @param index Index of Record to be deleted
     *
     */
    public synchronized void deleteRocordAt(int index) {
        try {
            // index is a record ID, not a position; MIDP does not reuse the IDs of deleted
            // records, and any failure here is ignored.
            recordStore.deleteRecord(index);
        } catch (RecordStoreNotOpenException ex) {
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreException ex) {
        } catch (Exception e) {
        }
    }

    /**
     *Write New Record In Already open Record Store
     */
    public synchronized void writeRecord(String record) {
        // getBytes uses the platform default encoding; the new record takes the next record ID.
        byte rec[] = record.getBytes();
        try {
            recordStore.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
        }
    }

    /**
     *Write New Record In Already open Record Store
     */
    public synchronized void writeRecord(byte[] data) {
        try {
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
        }
    }

    /**
     *Write New Record In Already open Record Store
     */
    public synchronized int writeRecord(byte[] conversation, byte[] message) {
        // Stays 0 when nothing was added, and 0 is never a valid record ID because IDs start at 1.
        int msgIndex = 0;
        try {
            // Overwrites the header in record 1 with the refreshed conversation before the message
            // is appended.
            recordStore.setRecord(1, conversation, 0, conversation.length);
            msgIndex = recordStore.addRecord(message, 0, message.length);
        } catch (RecordStoreNotOpenException ex) {
        } catch (InvalidRecordIDException ex) {
            // A missing record 1 means a fresh store, so the header is added first to take ID 1,
            // and the message follows it.
            try {
                //If No Conversation is Created Previously
                recordStore.addRecord(conversation, 0, conversation.length);
                msgIndex = recordStore.addRecord(message, 0, message.length);
            } catch (Exception ex1) {
            }
        } catch (RecordStoreFullException e) {
            // On a full store, the oldest messages above RECORD_LIMIT are deleted, and only the
            // message add is retried.
            cleanUpRMS(JaxtrConstants.RECORD_LIMIT);
            try {
                msgIndex = recordStore.addRecord(message, 0, message.length);
            } catch (Exception ex) {
            }
        } catch (RecordStoreException ex) {
        } catch (Exception ex) {
        }
        return msgIndex;
    }

    /**
     * Update DisplayName of User which is dispalyed
     * on Conversation List
     */
    public synchronized void updateDisplayName(String displayName) {
        try {
            ConversationVo conversationVo = new ConversationVo();
            // Read-modify-write of the header: the other header fields come from the stored bytes
            // and are written back unchanged.
            conversationVo.init(getFirstRecordOfConversation());

            conversationVo.setDisplayName(displayName);

            byte[] data = conversationVo.toBytes();

            recordStore.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
        }
    }

    /**
     * Gets Unread Message Counter From the Conversation Header
     * @return UnRead Message count
     */
    public synchronized int getUnRead() {
        int readCount = 0;
        try {
            ConversationVo conversationVo = new ConversationVo();
            conversationVo.init(getFirstRecordOfConversation());

            // Stays 0 when the store is not open or the header cannot be read.
            readCount = conversationVo.getUnread();
        } catch (Exception e) {
        }
        return readCount;
    }

    /**
     * Sets the Unread of Conversation to Zero
     * @param recStore The single conversation whose unread is to be changed
     */
    public synchronized void setUnRead(String recStore) {
        // Opens the named store itself, so it reassigns the shared field and closes it at the end;
        // a store the caller had open is no longer held.
        openRecStore(recStore, false);
        try {

            ConversationVo conversationVo = new ConversationVo();
            conversationVo.init(getFirstRecordOfConversation());
            conversationVo.setUnRead(0);

            byte[] data = conversationVo.toBytes();
            recordStore.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeRecStore();
    }

    /**
     * <B>Method</B> updateRecord
     * <br> This method is used to update selected Record Number With supplied data</br>
     *
     * @param Rec_StoreName	Record Store Name to be Updated
     * @param number		Selected Number to be Updated
     * @param record		New Data
     *
     */
    public synchronized void updateRecord(String Rec_StoreName, int number, String record) {
        openRecStore(Rec_StoreName, false);
        try {
            byte[] data = record.getBytes();
            // number is a record ID; when that ID does not exist, the text is appended instead and
            // takes the next free ID, which may differ from number.
            recordStore.setRecord(number, data, 0, data.length);
        } catch (InvalidRecordIDException ivre) {
            writeRecord(record);
        } catch (Exception e) {
        }

        closeRecStore();
    }

    /**
     *Update Record Store with Passed data
     *
     */
    public synchronized void updateRecord(int number, String record) {
        try {
            byte[] data = record.getBytes();
            recordStore.setRecord(number, data, 0, data.length);
        } catch (RecordStoreNotOpenException ex) {
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreException ex) {
        } catch (Exception e) {
        }
    }

    /**
     *Update Record Store with Passed data
     *Used For VO
     */
    public synchronized void updateRecord(int number, byte[] data) {
        try {
            // Lets the upgrader replace records in place with VO bytes; errors are ignored.
            recordStore.setRecord(number, data, 0, data.length);
        } catch (RecordStoreNotOpenException ex) {
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreException ex) {
        } catch (Exception e) {
        }
    }

    /**
     *
     * @return First Record of Conversation
     */
    public synchronized byte[] getFirstRecordOfConversation() {
        // The buffer is at least 5 bytes, so a shorter header comes back with trailing zero bytes;
        // on any failure a zeroed 5-byte array is returned and goes to ConversationVo.init.
        byte strData[] = new byte[5];
        try {
            if (recordStore.getRecordSize(1) > strData.length) {
                strData = new byte[recordStore.getRecordSize(1)];
            }
            recordStore.getRecord(1, strData, 0);
        } catch (Exception e) {
        }

        return strData;
    }

    /**
     *
     * @return Draft message of Selected Conversation
     */
    public synchronized String getDraft() {
        String draftMsg = "";
        try {
            // Reads record 1 the same way getFirstRecordOfConversation does; returns "" when the
            // store or the header is unavailable.
            byte strData[] = new byte[5];
            if (recordStore.getRecordSize(1) > strData.length) {
                strData = new byte[recordStore.getRecordSize(1)];
            }
            recordStore.getRecord(1, strData, 0);

            ConversationVo conversationVo = new ConversationVo();
            conversationVo.init(strData);

            draftMsg = conversationVo.getDraft();
        } catch (Exception e) {
        }

        return draftMsg;
    }

    /**
     * Method: getRecord
     * <br> This method is used to get Record
     *
     * @param recordNum		Record Number to be Fetched
     *
     * @return 				String(Data Fetched From record Number)
     */
    public synchronized String getRecord(int recordNum) {
        byte recData[] = new byte[5];
        int len = 0;
        String loginInfo = "";
        try {
            if (recordStore.getRecordSize(recordNum) > recData.length) {
                recData = new byte[recordStore.getRecordSize(recordNum)];
            }
            len = recordStore.getRecord(recordNum, recData, 0);
            // Unlike the byte version, the string is cut to the length getRecord reports, so
            // padding from the 5-byte minimum buffer never appears.
            loginInfo = new String(recData, 0, len);
        } catch (InvalidRecordIDException ivre) {
            // A missing ID appends an empty record at the next free ID, and the method returns "".
            writeRecord("");
        } catch (Exception e) {
        }

        return loginInfo;
    }

    /**
     * dummy only selects this byte-returning overload; shorter records come back zero-padded to 5
     * bytes, and a failed read returns 5 zero bytes.
     */
    public synchronized byte[] getRecord(int recordNum, int dummy) {
        byte recData[] = new byte[5];
        try {
            if (recordStore.getRecordSize(recordNum) > recData.length) {
                recData = new byte[recordStore.getRecordSize(recordNum)];
            }
            recordStore.getRecord(recordNum, recData, 0);
        } catch (Exception e) {
        }

        return recData;
    }

    /**
     * Builds the text of the latest messages of the open conversation
     * @return String of Message
     */
    public synchronized String getRecords() {
        String status = "";
        String msg = "";
        String convesation = "";
        limit = 1;

        try {
            byte recData[] = new byte[5];
            int maxRecord = recordStore.getNumRecords();
            // Reading walks down from the newest ID, one ID per counted record.
            int nextrecordID = recordStore.getNextRecordID() - 1;

            if (maxRecord > JaxtrSession.maxRecordInThread) {
                // With 30 records and maxRecordInThread 20, limit becomes 10 and the loop runs 20
                // times; with 12 records, limit stays 1 and the loop runs 11 times.
                limit = maxRecord - JaxtrSession.maxRecordInThread;
            }

            for (int i = maxRecord; i > limit; i--) {
                if (recordStore.getRecordSize(nextrecordID) > recData.length) {
                    recData = new byte[recordStore.getRecordSize(nextrecordID)];
                }
                // The post-decrement reads IDs newest first, so the latest message appears at the
                // top of the text.
                recordStore.getRecord(nextrecordID--, recData, 0);

                MessageVO message = new MessageVO();
                message.init(recData);

                msg = message.getMessage();
                status = message.getStatus();
                // A non-empty status gets its own line before the time; an empty status adds no
                // line.
                if (!status.equals("")) {
                    status += "\n";
                } else {
                    status = "";
                }

                long date = message.getDate();

                // Each entry is "name: message" on one line, then the optional status line, then
                // the formatted time.
                String dispName = message.getDisplayName() + ": " + msg + "\n" + status + getCurrentTime(date);
                convesation += "\n" + dispName + "\n";
            }

        } catch (Exception e) {
            // A failure partway through the loop keeps the entries built so far.
            e.printStackTrace();
        }
        return convesation;
    }

    /**
     * <B>Method</B>  getNumOfRecStore
     * <br> This method gives the Number of Record Store Available</br>
     *
     * @return This method returns the number of record stores
     */
    public synchronized int getNumOfRecStore() {

        // Counts every store of the MIDlet suite minus doNotConsider.
        return RecordStore.listRecordStores().length - doNotConsider;
    }

    /**
     * @return the number of records in the open record store
     */
    public synchronized int getNumOfRecords() {
        int noOfRecords = 0;

        try {
            noOfRecords = recordStore.getNumRecords();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
        }

        return noOfRecords;
    }

    /**
     *
     * @return the Next Record ID where
     * records can be added
     */
    public synchronized int getNextRecordID() {
        int nextRecordID = 0;
        try {
            // Stays 0 when the store is unavailable; valid IDs start at 1.
            nextRecordID = recordStore.getNextRecordID();
        } catch (RecordStoreNotOpenException ex) {
        } catch (RecordStoreException ex) {
        } catch (Exception ex) {
        }

        return nextRecordID;
    }

    /**
     *
     * @return the array of all the Record Stores Present
     */
    public synchronized String[] getAllRecordStore() {

        int inc = 0;
        String[] Rec_Store = RecordStore.listRecordStores();
        String returnArray[] = new String[0];
        if (Rec_Store.length > 0) {

            // Sized for every store and cut to the conversations found, since a system store may
            // not exist yet
            returnArray = new String[Rec_Store.length];
            try {
                for (int i = 0; i < Rec_Store.length; i++) {
                    // The five system stores are skipped, and every other name is treated as a
                    // conversation.
                    if (Rec_Store[i].compareTo(GlobalString.loginrms) == 0) {
                    } else if (Rec_Store[i].compareTo(GlobalString.eularms) == 0) {
                    } else if (Rec_Store[i].compareTo(GlobalString.registrationinfo) == 0) {
                    } else if (Rec_Store[i].compareTo(GlobalString.tidStore) == 0) {
                    } else if (Rec_Store[i].compareTo(GlobalString.upgradeInfoRMS) == 0) {
                    } else {
                        returnArray[inc++] = Rec_Store[i];
                    }
                }
                // With 7 stores of which 5 are system stores, inc ends at 2 and a two-element
                // array is returned.
                String[] conversations = new String[inc];
                System.arraycopy(returnArray, 0, conversations, 0, inc);
                return conversations;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when there are no stores or the loop fails; in the second case the full-size
        // working array is returned.
        return returnArray;
    }

    /**
     * Reads the conversation header of each passed record store
     */
    public synchronized ConversationVo[] getDispUser(String[] allRecordStore) {
        // Entries match allRecordStore by index; a store that fails to open still gets a
        // ConversationVo built from the zeroed 5-byte fallback.
        ConversationVo dispArray[] = new ConversationVo[allRecordStore.length];

        int count = 0;
        while (count < allRecordStore.length) {
            openRecStore(allRecordStore[count], false);

            dispArray[count] = new ConversationVo();
            dispArray[count].init(getFirstRecordOfConversation());

            closeRecStore();
            count++;
        }

        return dispArray;
    }

    /**
     * Stores the draft message in the conversation header
     */
    public synchronized void setDraftRMSRecord(String DraftMessage) {
        byte[] draftMessageByte = null;

        ConversationVo conversationVo = new ConversationVo();
        // The header is read before the try, so the draft replaces only that field of the current
        // header.
        conversationVo.init(getFirstRecordOfConversation());
        conversationVo.setDraft(DraftMessage);
        try {
            draftMessageByte = conversationVo.toBytes();
            recordStore.setRecord(1, draftMessageByte, 0, draftMessageByte.length);

        } catch (RecordStoreNotOpenException ex) {
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreException ex) {
        } catch (Exception e) {
        }
    }

    /**
     * @return the record stores whose display name or messages contain the search string,
     * or null if none match
     */
    public synchronized String[] searchResult(String searchString) {
        String[] All_Rec_Store = getAllRecordStore();
        // Sized for every conversation store, then trimmed to the matches at the end.
        String[] Search_Rec_Store = new String[All_Rec_Store.length];
        String[] finalSearchArray = null;
        int inc = 0;
        int length = 0;

        byte recData[] = new byte[5];
        String tempString = "", name = "";

        for (int i = 0; i < All_Rec_Store.length; i++) {
            try {
                openRecStore(All_Rec_Store[i], false);
                length = recordStore.getNumRecords();

                ConversationVo conversationVo = new ConversationVo();
                name = conversationVo.getDisplayName(getFirstRecordOfConversation());

                // Case-insensitive substring match on the display name in the header; a hit skips
                // the message scan.
                if (name.toLowerCase().indexOf(searchString.toLowerCase()) != -1) {// if searchstring found
                    Search_Rec_Store[inc++] = All_Rec_Store[i];
                } else {
                    // Messages are read from ID 2 up to the record count, with IDs taken as
                    // consecutive; the break stops at the first matching message, so a store is
                    // added at most once.
                    for (int j = 2; j <= length; j++) {
                        if (recordStore.getRecordSize(j) > recData.length) {
                            recData = new byte[recordStore.getRecordSize(j)];
                        }
                        recordStore.getRecord(j, recData, 0);
                        MessageVO message = new MessageVO();
                        message.init(recData);
                        tempString = message.getMessage();

                        if (tempString.toLowerCase().indexOf(searchString.toLowerCase()) != -1) {
                            Search_Rec_Store[inc++] = All_Rec_Store[i];
                            break;
                        }
                    }
                }
            } catch (RecordStoreNotOpenException ex) {
            } catch (InvalidRecordIDException ex) {
            } catch (RecordStoreException ex) {
            } catch (Exception ex) {
            }
            // Runs after every store, whether it matched or not, and also after a caught failure.
            closeRecStore();

        }

        // The result is null, not an empty array, when nothing matched.
        if (inc > 0) {
            finalSearchArray = new String[inc];
            System.arraycopy(Search_Rec_Store, 0, finalSearchArray, 0, inc);
        }
        return finalSearchArray;
    }

    /**
     * Formats the date as month, day and 12-hour time
     */
    public String getCurrentTime(long longDate) {
        String timeString = null;
        Date date = new Date(longDate);
        String min = "";
        String hour = "";
        int minute;
        int hourInt;
        // Calendar.HOUR runs from 0 to 11, and the code below shows 0 as 12.
        calendar.setTime(date);

        minute = calendar.get(Calendar.MINUTE);
        hourInt = calendar.get(Calendar.HOUR);

        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }

        // For 14:05 on 3 March, HOUR is 2 and MONTH is 2, giving "Mar 3 02:05PM"; for 00:07 the
        // hour becomes "12" with "AM".
        if (hourInt < 10) {
            if (hourInt == 0) {
                hour = "12";
            } else {
                hour = "0" + hourInt;
            }
        } else {
            hour = hourInt + "";
        }

        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            timeString = monthName[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" + min + "AM";
        } else {
            timeString = monthName[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" + min + "PM";
        }
        return timeString;
    }

    /**
     * Looks up the contact name for a phone number, comparing the last eight digits
     */
    public synchronized String getContactNameFromNumber(String number) {
        PIM pim = PIM.getInstance();
        String name = "";
        // Both sides are cut to their last eight characters, so numbers that differ only in a
        // leading prefix still match.
        String compName = getCompNumber(number);
        int numberCTR = 0;
        ContactList clist = null;
        try {
            // Opens the device contact list read-only and scans every phone number of every
            // contact.
            clist = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration contacts = clist.items();

            String tempNumber = null;
            while (contacts.hasMoreElements()) {
                Contact c = (Contact) contacts.nextElement();
                numberCTR = c.countValues(Contact.TEL);

                for (int i = 0; i < numberCTR; i++) {
                    tempNumber = getCompNumber(c.getString(Contact.TEL, i));

                    if (tempNumber.equals(compName)) {
                        // A matching number on a contact with no NAME field is skipped, and the
                        // scan goes on.
                        if (c.countValues(Contact.NAME) > 0) {
                            String[] conName = c.getStringArray(Contact.NAME, 0);

                            // JSR 75 name indexes are 0 family, 1 given, 2 other, 3 prefix and 4
                            // suffix; the result prefers given plus family, then either one alone,
                            // then other, then suffix, then "Unnamed".
                            if (conName[0] == null && conName[1] == null) {
                                if (conName[2] != null) {
                                    name = conName[2];
                                } else if (conName[4] != null) {
                                    name = conName[4];
                                } else {
                                    name = "Unnamed";
                                }
                            } else if (conName[0] == null && conName[1] != null) {
                                name = conName[1];
                            } else if (conName[0] != null && conName[1] == null) {
                                name = conName[0];
                            } else {
                                name = conName[1] + " " + conName[0];
                            }

                            // The first matching named contact returns at once, tagged (M), (H) or
                            // (W) from the attribute bits of that number in this order, or with no
                            // tag.
                            if ((c.getAttributes(Contact.TEL, i) & Contact.ATTR_MOBILE) != 0) {
                                name += " (M)";
                                return name;
                            } else if ((c.getAttributes(Contact.TEL, i) & Contact.ATTR_HOME) != 0) {
                                name += " (H)";
                                return name;
                            } else if ((c.getAttributes(Contact.TEL, i) & Contact.ATTR_WORK) != 0) {
                                name += " (W)";
                            }
                            return name;
                        }
                    } else {
                        // A non-matching number sets the result back to the input, so an unmatched
                        // search returns the number; the result can stay "" when no non-matching
                        // number was seen.
                        name = number;
                    }
                }
            }
        } catch (Exception e) {
            // Any PIM failure also yields the input number.
            name = number;
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns inside the loop, so the contact list
            // is closed after each call.
            try {
                if (clist != null) {
                    clist.close();
                }
            } catch (Exception e) {
            }
        }

        return name;
    }

    /**
     * @return the last eight characters of the number, or the whole number if shorter
     */
    public synchronized static String getCompNumber(String number) {
        String returnNumber = number;

        // For "0012345678901" (13 characters) the result is "45678901"; numbers of eight
        // characters or fewer are returned whole.
        if (number.length() <= 8) {
            returnNumber = number;
        } else if (number.length() > 8) {
            returnNumber = number.substring(number.length() - 8);
        }

        return returnNumber;
    }

    /**
     * @return the contact name for the number, or the number itself if none is found
     */
    public synchronized String getDispName(String displayActiveUser) {
        String name = getContactNameFromNumber(displayActiveUser);
        //checking for ""
        if(name.equals("")) {
            // An empty lookup result falls back to the number itself.
            name = displayActiveUser;
        }

        // Commas in the name are replaced with NUL characters.
        return name.replace(',', '\0');
    }

    /**
     * @return the display names stored in the headers of the passed record stores
     */
    public synchronized String[] getDispName(String[] displayActiveUser) {
        String[] name = new String[displayActiveUser.length];

        for (int i = 0; i < displayActiveUser.length; i++) {
            // Opens and closes each store in turn; the names follow the input order.
            openRecStore(displayActiveUser[i], false);
            ConversationVo conversationVo = new ConversationVo();
            name[i] = conversationVo.getDisplayName(getFirstRecordOfConversation());
            closeRecStore();
        }
        return name;
    }

    public synchronized void cleanUpRMS(int limit) {
        System.out.println("In CleanUp.....");
        int deleteID = 0;
        // The parameter limit hides the field of the same name used by getRecords; with 120
        // records and limit 100, overflow is 20.
        int overflow = getNumOfRecords() - limit;
        System.out.println("Overflow   " + overflow);
        if (overflow > 0) {
            // deletes the oldest messages, counting down from limit IDs below the next one, so
            // record 1, the conversation header, stays
            deleteID = getNextRecordID() - limit;
            // If the next ID is 151, deleteID starts at 51 and IDs 51 down to 32 are deleted.
            System.out.println("DeleteID    " + deleteID);
            for (int i = 1; i <= overflow; i++) {
                deleteRocordAt(deleteID--);
            }
        }
    }
}
