/*
 * Runs the conversation screen. It loads an existing thread from the record store named after the
 * phone number, sends new messages through HttpHelper, and stores any unsent text as a draft when
 * the user leaves. The static CURR_CONV picks the mode. In NEW_CONV the number field is read,
 * cleaned, validated and put in international form. After the first valid send the screen switches
 * to OLD_CONV and removes that field. JaxtrSession.currConvPhoneNumber carries the active number
 * between construction, sending and draft saving. numberCleaner and getInternationFormat are
 * static and are also used by the contact list screen.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.helper.URLCoder;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.ConversationVo;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.Conversation;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class ConversationController implements CommandListener {

    Conversation convView;

    JaxtrPrototype midlet;  

    /**
     * Mode values compared against CURR_CONV; CURR_CONV starts at NEW_CONV and is changed from
     * outside or by the first valid send.
     */
    public static int OLD_CONV = 1;
    public static int NEW_CONV = 0;
    public static int CURR_CONV = 0;

    private HttpHelper httpHelper;

    private JaxtrRequest request;

    private String msgTextStr = "";

    private String phoneNumberStr = "";

    private RMSHelper rmshelper;

    /**
     * Last message text taken for sending; it is static, so getMessageText returns it from any
     * instance.
     */
    public static String storeMessage = "";

    /**
     * Set by phNumberValidation on failure and shown in the alert; a later success does not clear
     * it.
     */
    private String emsg = "";

    /**
     * Display name read from the record store and used as the screen title.
     */
    public static String convTitle = "";

    public ConversationController(JaxtrPrototype imidlet, Conversation convView) {
        this.convView = convView;
        this.midlet = imidlet;
        convView.setCommandListener(this);

        // Only an existing conversation has a store to read; its number comes from the session, so
        // the session must hold it before this controller is built.
        if (CURR_CONV == OLD_CONV) {
            getRMSData(JaxtrSession.currConvPhoneNumber);
            convView.setTitle(convTitle);
        }
        httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
    }

    /**
     * UPdates the Conversation View.
     */
    public void UpdateUI(String rec_store_name) {
        // Puts a newline and the given text in front of what is shown, so the newest entry appears
        // first.
        convView.msgItem.setText("\n" + rec_store_name
                + convView.msgItem.getText());
    }

    private void getRMSData(String rec_store_name) {
        if (rmshelper == null) {
            rmshelper = new RMSHelper();
        }
        rmshelper.openRecStore(rec_store_name, true);
        try {
            // Display name, draft and unread count all come from the first record, read through
            // ConversationVo.
            ConversationVo conversationVo = new ConversationVo();
            conversationVo.init(rmshelper.getFirstRecordOfConversation());
            convTitle = conversationVo.getDisplayName();
            // The draft is moved into the text box and cleared in storage, so it is restored only
            // once; leaving again lets DraftSaving write it back.
            String tempMessage = conversationVo.getDraft();
            convView.convMessages = rmshelper.getRecords();
            rmshelper.setDraftRMSRecord("");
            convView.textBoxSmsText.setString(tempMessage);
            // Unread state is reset only when the count is above zero.
            int read=conversationVo.getUnread();
            if(read>0){
            	rmshelper.setUnRead(rec_store_name);
            }
            convView.msgItem.setText(convView.convMessages);
        } catch (Exception e) {
        }
        // Any read failure above is ignored, which can leave the view partly filled, and the store
        // is still closed.
        rmshelper.closeRecStore();
    }

    /**
     * This is the Responsible to manage all the events performed on the
     * Conversation.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == Conversation.BACK_CMD) {
            // For an existing thread, DraftSaving reads currConvPhoneNumber, so it must run before
            // that number is cleared.
            DraftSaving();
            JaxtrSession.currConvPhoneNumber = "";
            midlet.switchView(1);
        } else if (c == Conversation.SEND_CMD) {
            try {
                boolean isValidPhoneNumber = true;
                // In a new conversation the number is checked first; an invalid number shows the
                // alert and also blocks the send below.
                if (CURR_CONV == NEW_CONV) {
                    phoneNumberStr = convView.textBoxNumber.getString();
                    phoneNumberStr = numberCleaner(phoneNumberStr);
                    isValidPhoneNumber = phNumberValidation(phoneNumberStr);

                    if (isValidPhoneNumber) {
                        phoneNumberStr = getInternationFormat(phoneNumberStr);
                        JaxtrSession.currConvPhoneNumber = phoneNumberStr;
                        convView.getConvView().setTitle(
                                JaxtrSession.currConvPhoneNumber);
                        // Once the number is accepted, its entry field is removed and the mode
                        // switches, so later sends use the session number.
                        convView.getConvView().delete(
                                Conversation.textBoxNumberIndex);
                        CURR_CONV = OLD_CONV;
                    } else {
                        midlet.showAlert(emsg, "Invalid Input", AlertType.ERROR);
                    }
                } else {
                    phoneNumberStr = JaxtrSession.currConvPhoneNumber;
                }

                msgTextStr = convView.textBoxSmsText.getString();
                // Kept before encoding, so getMessageText returns the plain text.
                storeMessage = msgTextStr;
                if (msgTextStr.trim().length() > 0 && isValidPhoneNumber) {
                    // SEND is swapped for SENDING and the text box is locked; setSENDCommand
                    // restores both.
                    d.removeCommand(Conversation.SEND_CMD);
                    convView.addCommand(Conversation.SENDING_CMD);
                    convView.textBoxSmsText
                            .setConstraints(TextField.UNEDITABLE);

                    // The message text is URL-encoded twice, while the number is encoded once and
                    // then followed by "!".
                    msgTextStr = URLCoder.encode(URLCoder.encode(msgTextStr,
                            "UTF-8"), "UTF-8");

                    request = new JaxtrRequest();
                    request.smsText = msgTextStr;
                    request.dest = URLCoder.encode(phoneNumberStr, "UTF-8");
                    request.dest = request.dest + "!";

                    httpHelper.doRequest(HttpHelper.REQ_SENDSMS, request);
                }

            } catch (Exception e) {
                // On failure the user is alerted and SEND comes back after a 3 second delay.
                midlet.showAlert("Sending failed.", "SytaRio",
                        AlertType.ERROR);
                setSENDCommand();

                e.printStackTrace();
            }

        }

    }

    public String getPhoneNumber() {
        return phoneNumberStr;
    }

    public String getMessageText() {
        return storeMessage;
    }

    /**
     * Restores SEND at once. The mask keeps the low 16-bit input mode of the text box and drops
     * modifier flags such as UNEDITABLE, so the box becomes editable in its original mode.
     */
    public void setSENDCommand(int value) {
        convView.removeCommand(Conversation.SENDING_CMD);
        convView.addCommand(Conversation.SEND_CMD);
        convView.textBoxSmsText.setConstraints(convView.textBoxSmsText
                .getConstraints()
                & 0xFFFF);

    }

    /**
     * Performs the same restore as the other setSENDCommand, but after 3 seconds on a new thread,
     * so the caller is not held up.
     */
    public void setSENDCommand() {
        Thread t = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                convView.removeCommand(Conversation.SENDING_CMD);
                convView.addCommand(Conversation.SEND_CMD);
                convView.textBoxSmsText.setConstraints(convView.textBoxSmsText
                        .getConstraints()
                        & 0xFFFF);
            }
        };
        t.start();

    }

    /**
     * Keeps only the digits of the number and a leading '+'.
     * 
     * @param number
     * @return the formated number
     */
    public static String numberCleaner(String number) {
        String retNumber = "";

        for (int i = 0; i < number.length(); i++) {
            int numChar = number.charAt(i);
            // The codes 48 to 57 are '0' to '9' and 43 is '+'. A '+' is kept only at index 0 of
            // the raw input: "+1 (555) 01+2" gives "+1555012", but " +1" loses its plus. Empty
            // input returns empty.
            if ((numChar >= 48 && numChar <= 57) || numChar == 43) {

                if (numChar == 43) {
                    if (i != 0) {
                        System.out.print("\nInvalid Char:>>"
                                + (char) numChar);
                    } else {
                        System.out.print("\nvalid Char:" + (char) numChar);
                        retNumber = retNumber + (char) numChar;
                    }
                } else {
                    System.out.print("\nvalid Char:" + (char) numChar);
                    retNumber = retNumber + (char) numChar;
                }

            } else {
                System.out.print("\nInvalid Char:" + (char) numChar);
            }
        }
        System.out.print("\nFINAL NUM:" + retNumber);
        return retNumber;
    }

    /**
     * Accepts lengths 7 to 15 inclusive; on failure emsg is set for the caller's alert.
     */
    public boolean phNumberValidation(String phNumber) {

        if (phNumber.length() < 7) {
            emsg = "Please enter valid phone number.";
            return false;
        } else if (phNumber.length() > 15) {
            emsg = "Please enter valid phone number";
            return false;
        } else {
            return true;
        }
    }

    /**
     * Saves the text box content as the draft of the current number, and only when both number and
     * text are non-blank.
     */
    private void DraftSaving() {
        String number = "";
        msgTextStr = convView.textBoxSmsText.getString();
        if (CURR_CONV == NEW_CONV) {
            number = convView.textBoxNumber.getString();

            if (!number.trim().equals("") && !msgTextStr.trim().equals("")) {

                // If validation fails, the draft is still stored under the cleaned but unformatted
                // number; if cleaning leaves nothing, nothing is stored.
                number = numberCleaner(number);
                if (phNumberValidation(number)) {
                    number = getInternationFormat(number);
                    // The back command clears this session number right after DraftSaving returns.
                    JaxtrSession.currConvPhoneNumber = number;
                }
            }

        } else {
            number = JaxtrSession.currConvPhoneNumber;
        }

        if (!number.trim().equals("") && !msgTextStr.trim().equals("")) {
            if (rmshelper == null) {
                rmshelper = new RMSHelper();
            }
            // The store name is the number, so the draft lands in the same store a later
            // getRMSData reads for that number.
            rmshelper.openRecStore(number, false);
            rmshelper.setDraftRMSRecord(msgTextStr);
            rmshelper.closeRecStore();
        }
    }

    /**
     * Turns a cleaned number into "+" plus digits, using the session country code. Input must be
     * non-empty, since charAt(0) is read whenever the number has no leading "+" or "00".
     */
    public static String getInternationFormat(String phoneNumber) {

        StringBuffer sb = new StringBuffer(phoneNumber);

        if (sb.toString().startsWith("+")) {
            return sb.toString();
        } else if (sb.toString().startsWith("00")) {
            // A leading "00" becomes "+": "0044791" drops the first 0 and replaces the second,
            // giving "+44791".
            sb = sb.deleteCharAt(0);
            sb.setCharAt(0, '+');
            return sb.toString();
        } else if (sb.charAt(0) == '0') {

            // With country code 1, "011" is treated as the international prefix, so "01144791"
            // gives "+44791". Any other leading 0 is dropped: with code 91, "09876543210" gives
            // "+919876543210".
            if (JaxtrSession.countryCode.equals("1")
                    && sb.toString().startsWith("011")) {
                sb.deleteCharAt(0);
                sb.deleteCharAt(0);
                sb.deleteCharAt(0);
                return "+" + sb;
            } else {
                sb.deleteCharAt(0);
                return "+" + JaxtrSession.countryCode + sb;
            }
        } else if (JaxtrSession.countryCode.equals("1")
                && (sb.toString().length() < JaxtrSession.jaxtrUserNumber
                        .length())) {
            // Short local number: borrow the missing leading digits from the registered number
            String regNumberWithoutCC = JaxtrSession.registeredNumber
                    .substring(JaxtrSession.registeredNumber.indexOf("-")+1);

            // registeredNumber is taken after its first "-", or whole if it has none. With
            // "1-4155550100" and input "5550199", the difference is 10-7=3, so "415" is borrowed
            // and the result is "+14155550199". The branch is chosen by the length of
            // jaxtrUserNumber, but the digits come from registeredNumber; a zero or negative
            // difference borrows nothing.
            int preNumberDiffCount = regNumberWithoutCC.length()
                    - sb.toString().length();

            String preNumber = "";
            for (int i = 0; i < preNumberDiffCount; i++) {
                char c = regNumberWithoutCC.charAt(i);
                preNumber += c;
            }

            sb = new StringBuffer("+" + JaxtrSession.countryCode
                    + preNumber + sb.toString());

            return sb.toString();

        } else if (sb.length() == JaxtrSession.jaxtrUserNumber.length()
                && sb.toString().startsWith(JaxtrSession.countryCode)) {
            // A number as long as the user's own and starting with the country code is taken as
            // already carrying it.
            return "+" + sb.toString();

        } else {
            // Any other number gets the session country code in front.
            return "+" + JaxtrSession.countryCode + sb.toString();
        }

    }
}
