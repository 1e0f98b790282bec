/*
 * The MIDlet: the program's start. startApp prepares the record stores, upgrades old
 * conversations once, restores the session from the login store and opens the first screen: the
 * licence until it is accepted, then the registration form until the user is registered, then the
 * conversation list. switchView builds each screen with its controller; the controllers call back
 * here to change screens and to show alerts.
 *
 * The login store holds one value a record: 1 uuid, 2 jaxtrUserNumber, 3 registeredNumber,
 * 4 countryCode, 5 first name, 6 last name, 7 STOP_IN_BG, 8 maxRecordInThread, 9 usertype,
 * 10 lastMsgId, 11 SEND_MESSAGE_AS_SMS_FLAG, 12 lastEventId, 13 IsSecure, 14 VERIFY.
 */
package com.sytario.midlet;

import com.sytario.controller.AddToContactController;
import com.sytario.controller.ContactListController;
import com.sytario.controller.ConversationController;
import com.sytario.controller.EnterVoiceCodeController;
import com.sytario.controller.EulaController;
import com.sytario.controller.MainController;
import com.sytario.controller.RegisterController;
import com.sytario.controller.SearchResultController;
import com.sytario.controller.SettingsController;
import com.sytario.controller.VerificationViewController;
import com.sytario.helper.JaxtrResponse;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.JsonParser;
import com.sytario.helper.RMSHelper;
import com.sytario.helper.RMSUpgrader;
import com.sytario.helper.RandomGenerator;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.ConversationVo;
import com.sytario.model.JaxtrRequest;
import com.sytario.model.MessageVO;
import com.sytario.model.TIDStore;
import com.sytario.view.AddToContact;
import com.sytario.view.ContactListView;
import com.sytario.view.Conversation;
import com.sytario.view.EnterVoiceCode;
import com.sytario.view.Eula;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;
import com.sytario.view.SearchCountry;
import com.sytario.view.SearchPage;
import com.sytario.view.SearchResult;
import com.sytario.view.Settings;
import com.sytario.view.VerificationView;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the app's screens and its single network loop. Every answer from the service comes in
 * through midletNewmsgReceived to handleResponse. handleResponse parses it with JsonParser, then,
 * depending on the request type, updates JaxtrSession, writes the conversation, tid and login
 * stores, or shows an alert over the current screen. switchView replaces currentView and the
 * controller fields, and the response handlers use whichever conversationController and
 * registerController the last switchView built. The static CONV_MAIN_VIEW links the poll thread to
 * the screens: it controls the verification screen, the unread count and the list reload.
 */
public class JaxtrPrototype extends MIDlet {

    /**
     * This is null until the first startApp, which is how startApp tells a fresh start from a
     * resume after pauseApp.
     */
    public Display display;
    /**
     * The progress alert shown while a request runs
     */
    public Alert gaugeAlert;
    /**
     * Where HttpHelper hands the service's answers
     */
    public HttpHelper.NewMsgReceived midletNewmsgReceived;
    /**
     * The view on screen: a switchView number, or 9 and 10 while MainController's alerts show
     */
    public static int CONV_MAIN_VIEW = 0;
    /**
     * Conversation store counts before and after a message is stored; a change means a new
     * conversation and a list to reload
     */
    public static int lastNumOfRecordStroreCount = 0;
    public static int afterNumOfRecordStoreCnt = 0;

    /**
     * Milliseconds between presence requests, and the polls an unverified user gets before view 12
     */
    static final long POLL_INTERVAL = 5000L;
    /**
     * At POLL_INTERVAL of 5000 ms, 12 polls come to about one minute of polling before an
     * unverified user on the list is moved to the verification screen.
     */
    static final int POLLS_BEFORE_VERIFICATION = 12;

    MainForm mainForm;
    Conversation conversation;
    /**
     * This is set only when view 2 is built. Send and presence answers use whichever instance is
     * current, even after the user has left that screen.
     */
    ConversationController conversationController;
    /**
     * This is the live poll thread. Its loop runs only while this field still refers to it, so
     * clearing or replacing the field ends the old thread after its current request and sleep.
     */
    Thread poller;
    /**
     * View 6 sets this, and view 7 and failed login answers rely on its regForm, so they need the
     * registration form to have been built first.
     */
    RegisterController registerController;
    /**
     * Alerts from handleResponse return to this screen once they are dismissed.
     */
    Displayable currentView;

    public JaxtrPrototype() {
        midletNewmsgReceived = new HttpHelper.NewMsgReceived() {
            // The method is synchronized on the listener, so answers that arrive from several
            // HttpHelper threads are handled one at a time and never write the record stores at
            // the same time.
            public synchronized void retriveMessage(String resposeMsg, int requesttype) {
                handleResponse(resposeMsg, requesttype);
            }
        };
    }

    protected void startApp() {
        // On a resume only polling needs restarting. startPolling returns at once if the thread
        // still runs, which happens when STOP_IN_BG is 0, or if no uuid is registered.
        if (display != null) {
            startPolling();
            return;
        }
        display = Display.getDisplay(this);
        try {
            // This probe checks whether the optional PIM package is there: a missing class throws
            // ClassNotFoundException, and the flag stays false, which matters to ContactInfo's use
            // of the PIM API.
            Class.forName("javax.microedition.pim.PIM");
            JaxtrConstants.isPIMSupported = true;
        } catch (ClassNotFoundException e) {
            JaxtrConstants.isPIMSupported = false;
        }

        RMSHelper rmsHelper = new RMSHelper();
        String[] systemStores = {GlobalString.loginrms, GlobalString.eularms, GlobalString.registrationinfo,
            GlobalString.tidStore, GlobalString.upgradeInfoRMS};
        // Each store is opened with true and closed at once so that it is there before the upgrade
        // check, readSession and the licence check below read it.
        for (int i = 0; i < systemStores.length; i++) {
            rmsHelper.openRecStore(systemStores[i], true);
            rmsHelper.closeRecStore();
        }

        rmsHelper.openRecStore(GlobalString.upgradeInfoRMS, true);
        boolean upgraded = rmsHelper.getNumOfRecords() > 0;
        rmsHelper.closeRecStore();
        if (!upgraded) {
            new RMSUpgrader().upgrade();
            rmsHelper.openRecStore(GlobalString.upgradeInfoRMS, true);
            // The marker is written only after upgrade has returned, so an existing record means
            // the upgrade already ran and the conversations are not converted a second time.
            rmsHelper.writeRecord("done");
            rmsHelper.closeRecStore();
        }

        // The session must be restored before the screen choice below, because an empty uuid is
        // what sends a licensed user to registration.
        readSession(rmsHelper);

        rmsHelper.openRecStore(GlobalString.eularms, true);
        // The && stops getRecord(1) from being read from an empty store on a first start.
        boolean accepted = rmsHelper.getNumOfRecords() > 0 && rmsHelper.getRecord(1).equals(GlobalString.accept);
        rmsHelper.closeRecStore();
        if (!accepted) {
            Eula eula = new Eula("License Agreement");
            new EulaController(this, eula);
            setDisplay(eula);
        } else if (JaxtrSession.uuid.equals("")) {
            switchView(6);
        } else {
            switchView(1);
            // Polling starts after view 1 is shown, because the verification check in the poll
            // loop needs CONV_MAIN_VIEW to be 1.
            startPolling();
        }
    }

    /**
     * Restores the session from the login store, when it holds a registration
     */
    private void readSession(RMSHelper rmsHelper) {
        rmsHelper.openRecStore(GlobalString.loginrms, true);
        try {
            // A store with fewer than 14 records, as on a new install, leaves every JaxtrSession
            // default in place, so uuid stays "" and registration opens.
            if (rmsHelper.getNumOfRecords() >= 14) {
                JaxtrSession.uuid = rmsHelper.getRecord(1);
                JaxtrSession.jaxtrUserNumber = rmsHelper.getRecord(2);
                JaxtrSession.registeredNumber = rmsHelper.getRecord(3);
                JaxtrSession.countryCode = rmsHelper.getRecord(4);
                JaxtrSession.firstNameJaxtrUser = rmsHelper.getRecord(5);
                JaxtrSession.lastNameJaxtrUser = rmsHelper.getRecord(6);
                JaxtrSession.STOP_IN_BG = Integer.parseInt(rmsHelper.getRecord(7));
                JaxtrSession.maxRecordInThread = Integer.parseInt(rmsHelper.getRecord(8));
                JaxtrSession.usertype = rmsHelper.getRecord(9);
                JaxtrSession.lastMsgId = rmsHelper.getRecord(10);
                JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG = Integer.parseInt(rmsHelper.getRecord(11));
                JaxtrSession.lastEventId = rmsHelper.getRecord(12);
                JaxtrSession.IsSecure = Integer.parseInt(rmsHelper.getRecord(13));
                JaxtrSession.VERIFY = rmsHelper.getRecord(14);
            }
        } catch (NumberFormatException e) {
            System.out.println("Login store unreadable: " + e.getMessage());
        }
        rmsHelper.closeRecStore();
    }

    /**
     * Writes the session into the login store, in the layout readSession reads
     */
    private void saveSession() {
        // The array order is the record order, so values[0] becomes record 1 (uuid) and values[13]
        // becomes record 14 (VERIFY), which is the layout readSession and storePresence's updates
        // expect.
        String[] values = {JaxtrSession.uuid, JaxtrSession.jaxtrUserNumber, JaxtrSession.registeredNumber,
            JaxtrSession.countryCode, JaxtrSession.firstNameJaxtrUser, JaxtrSession.lastNameJaxtrUser,
            String.valueOf(JaxtrSession.STOP_IN_BG), String.valueOf(JaxtrSession.maxRecordInThread),
            JaxtrSession.usertype, JaxtrSession.lastMsgId, String.valueOf(JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG),
            JaxtrSession.lastEventId, String.valueOf(JaxtrSession.IsSecure), JaxtrSession.VERIFY};
        RMSHelper rmsHelper = new RMSHelper();
        // Deleting the store first makes the rewritten records start again at id 1; appending to
        // the old store would give them ids after the earlier records.
        rmsHelper.deleteRecStore(GlobalString.loginrms);
        rmsHelper.openRecStore(GlobalString.loginrms, true);
        for (int i = 0; i < values.length; i++) {
            rmsHelper.writeRecord(values[i]);
        }
        rmsHelper.closeRecStore();
    }

    /**
     * Starts the thread that asks the service for new messages and events every few seconds,
     * while the user is registered
     */
    synchronized void startPolling() {
        // This allows at most one poll thread, and none at all for an unregistered user.
        if (poller != null || JaxtrSession.uuid.equals("")) {
            return;
        }
        poller = new Thread() {
            public void run() {
                HttpHelper httpHelper = new HttpHelper(midletNewmsgReceived);
                while (poller == this) {
                    httpHelper.presenceRequest(new JaxtrRequest());
                    // poller is checked again after the request, so a thread that was stopped
                    // during the request does not switch screens. Since switchView sets
                    // CONV_MAIN_VIEW to 12, the check stays false until the list is opened again.
                    if (!JaxtrSession.VERIFY.equals("true") && HttpHelper.presenceCount >= POLLS_BEFORE_VERIFICATION
                            && CONV_MAIN_VIEW == 1 && poller == this) {
                        switchView(12);
                    }
                    try {
                        // An interrupt only shortens the wait; the loop condition then decides
                        // whether polling goes on.
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        poller.start();
    }

    synchronized void stopPolling() {
        // Clearing the field is all it takes. A new startPolling may start a fresh thread at once,
        // and the old one exits at its next poller == this check.
        poller = null;
    }

    protected void pauseApp() {
        // With STOP_IN_BG at 0, polling continues while the app is paused.
        if (JaxtrSession.STOP_IN_BG == 1) {
            stopPolling();
        }
    }

    public void destroyApp(boolean unconditional) {
        stopPolling();
        notifyDestroyed();
    }

    /**
     * Handles an answer of the service to request requestType, as HttpHelper hands it on
     */
    void handleResponse(String responseMsg, int requestType) {
        // Presence answers are parsed as case 3, send and Tell A Friend answers as case 2, and
        // every other request as case 1.
        int parserCase = requestType == HttpHelper.REQ_GET_PRESENCE ? 3
                : requestType == HttpHelper.REQ_SENDSMS || requestType == HttpHelper.REQ_TELL_FRIEND ? 2 : 1;
        JaxtrResponse response = new JsonParser().parseResponse(parserCase, responseMsg);
        // Errors from a login answer return to the registration form; all others return to the
        // screen on display.
        Displayable next = requestType == HttpHelper.REQ_LOGIN && registerController != null
                ? registerController.regForm : currentView;
        if (response == null) {
            // polling goes on quietly while the service can't be reached
            if (requestType != HttpHelper.REQ_GET_PRESENCE) {
                alert("Unable to reach the server. Please try again later.", AlertType.ERROR, next);
                if (requestType == HttpHelper.REQ_SENDSMS) {
                    conversationController.setSENDCommand();
                }
            }
            return;
        }
        // Send and presence answers count status "0" or "101" as success, while login and self
        // verification below accept only "0".
        boolean ok = response.status.equals("0") || response.status.equals("101");
        switch (requestType) {
            case HttpHelper.REQ_LOGIN:
            case HttpHelper.REQ_SELF_VERIFICATION:
                if (response.status.equals("0")) {
                    JaxtrSession.uuid = response.uuid;
                    JaxtrSession.usertype = response.usertype;
                    if (requestType == HttpHelper.REQ_SELF_VERIFICATION) {
                        JaxtrSession.VERIFY = "true";
                    }
                    // The session is saved before polling starts, so a restart can restore the new
                    // uuid; the uuid must also be set before startPolling, which does nothing
                    // while it is "".
                    saveSession();
                    switchView(1);
                    startPolling();
                } else {
                    alert(response.text, AlertType.ERROR, next);
                }
                break;
            case HttpHelper.REQ_VOICE_CALL:
            case HttpHelper.REQ_RE_REGISTER:
                alert(response.text, AlertType.INFO, next);
                break;
            case HttpHelper.REQ_SENDSMS:
                if (ok) {
                    // Only a successful send is written to the conversation store. After a failure
                    // the text is not stored.
                    storeSentMessage(response.tid);
                } else {
                    alert(response.text, AlertType.ERROR, next);
                    conversationController.setSENDCommand();
                }
                break;
            case HttpHelper.REQ_GET_PRESENCE:
                if (ok) {
                    storePresence(response);
                }
                break;
        }
    }

    private void alert(String msg, AlertType type, Displayable next) {
        // Display.setCurrent with a second argument shows the alert first and then shows next once
        // the alert is dismissed or times out.
        display.setCurrent(new Alert("SytaRio", msg, null, type), next);
    }

    /**
     * Keeps the message the open conversation sent, and its tid for the delivery events
     */
    private void storeSentMessage(String tid) {
        String number = conversationController.getPhoneNumber();
        String text = conversationController.getMessageText();
        long now = System.currentTimeMillis();
        RMSHelper rmsHelper = new RMSHelper();
        // The store count is taken before the conversation store is opened, so
        // reloadListIfStoreAdded can tell whether this send created a new conversation.
        lastNumOfRecordStroreCount = rmsHelper.getNumOfRecStore();
        rmsHelper.openRecStore(number, true);
        ConversationVo header = new ConversationVo();
        // The first record of a conversation is its header: the unread count and draft are carried
        // over, and the display name is looked up again from the number.
        header.init(rmsHelper.getFirstRecordOfConversation());
        // writeRecord returns the record index of the message, and the tid store needs it later to
        // find this message.
        int msgIndex = rmsHelper.writeRecord(
                new ConversationVo(rmsHelper.getDispName(number), now, header.getUnread(), header.getDraft()).toBytes(),
                new MessageVO(JaxtrSession.firstNameJaxtrUser, now, text, "Sent").toBytes());
        rmsHelper.closeRecStore();
        reloadListIfStoreAdded(rmsHelper);
        // If tid is empty or not a number, parseLong throws and no tid record is written; the
        // message stays stored, but its status cannot be found by a later event.
        try {
            rmsHelper.openRecStore(GlobalString.tidStore, true);
            rmsHelper.writeRecord(new TIDStore(Long.parseLong(tid), number, msgIndex).toBytes());
            rmsHelper.closeRecStore();
        } catch (NumberFormatException e) {
            System.out.println("No tid for the sent message");
        }
        conversationController.UpdateUI(JaxtrSession.firstNameJaxtrUser + ": " + text + "\nSent\n"
                + rmsHelper.getCurrentTime(now) + "\n");
        conversation.textBoxSmsText.setString("");
        conversationController.setSENDCommand(0);
    }

    /**
     * Sets the list to reload when a conversation store was added since lastNumOfRecordStroreCount
     */
    private void reloadListIfStoreAdded(RMSHelper rmsHelper) {
        afterNumOfRecordStoreCnt = rmsHelper.getNumOfRecStore();
        // Any difference counts. For example, 5 stores before and 6 after marks the list for
        // reloading.
        if (afterNumOfRecordStoreCnt != lastNumOfRecordStroreCount) {
            MainForm.update = true;
        }
    }

    /**
     * Keeps the messages of a presence answer in their senders' conversations and sets the
     * status of the messages its events are for
     */
    private void storePresence(JaxtrResponse response) {
        // The single fields are the default. An answer of neither type gives an empty array, so
        // the loop stores nothing.
        String[] messages = {response.msgSingle};
        String[] senders = {response.senderSingle};
        String[] dates = {response.msgDateTimeSingle};
        String[] ids = {response.msgid};
        if (response.responseType == JaxtrResponse.RESPONSE_ARRAY) {
            messages = response.message;
            senders = response.sender;
            dates = response.messagedatetime;
            ids = response.messageid;
        } else if (response.responseType != JaxtrResponse.RESPONSE_SINGLE) {
            messages = new String[0];
        }
        RMSHelper rmsHelper = new RMSHelper();
        lastNumOfRecordStroreCount = rmsHelper.getNumOfRecStore();
        for (int i = 0; i < messages.length; i++) {
            long date = Long.parseLong(dates[i]);
            // When the sender's conversation is open on screen, the message is shown at once and
            // the unread count is left as it is. Otherwise a header with unread 2 becomes 3.
            boolean onScreen = CONV_MAIN_VIEW == 2 && senders[i].equals(JaxtrSession.currConvPhoneNumber);
            rmsHelper.openRecStore(senders[i], true);
            ConversationVo header = new ConversationVo();
            header.init(rmsHelper.getFirstRecordOfConversation());
            String name = header.getDisplayName();
            // If the header has no name yet, as in a store just created for a new sender, the name
            // is looked up from the number.
            if (name.equals("")) {
                name = rmsHelper.getDispName(senders[i]);
            }
            rmsHelper.writeRecord(
                    new ConversationVo(name, date, header.getUnread() + (onScreen ? 0 : 1), header.getDraft()).toBytes(),
                    new MessageVO(name, date, messages[i], "").toBytes());
            rmsHelper.closeRecStore();
            // lastMsgId moves forward once per message, so after the loop it holds the id of the
            // last message in the answer.
            JaxtrSession.lastMsgId = ids[i];
            if (onScreen) {
                conversationController.UpdateUI(name + ": " + messages[i] + "\n" + rmsHelper.getCurrentTime(date) + "\n");
            }
        }
        reloadListIfStoreAdded(rmsHelper);

        String[] tids = {response.tid};
        String[] statuses = {response.evtStatus};
        String[] eventIds = {response.evtid};
        // Events follow the same single-or-array rule as the messages, keyed on eventResponeType.
        if (response.eventResponeType == JaxtrResponse.RESPONSE_ARRAY) {
            tids = response.tidArray;
            statuses = response.eventstatusArray;
            eventIds = response.eventidArray;
        } else if (response.eventResponeType != JaxtrResponse.RESPONSE_SINGLE) {
            tids = new String[0];
        }
        for (int i = 0; i < tids.length; i++) {
            setMessageStatus(rmsHelper, Long.parseLong(tids[i]), statuses[i]);
            JaxtrSession.lastEventId = eventIds[i];
        }

        // Records 10 and 12 of the login store are rewritten only when something arrived, so the
        // next poll, or the next start, asks for what comes after them.
        if (messages.length > 0 || tids.length > 0) {
            rmsHelper.updateRecord(GlobalString.loginrms, 10, JaxtrSession.lastMsgId);
            rmsHelper.updateRecord(GlobalString.loginrms, 12, JaxtrSession.lastEventId);
        }
        // Rebuilding view 1 refreshes the conversation list with the new messages and unread
        // counts.
        if (messages.length > 0 && CONV_MAIN_VIEW == 1) {
            switchView(1);
        }
    }

    /**
     * Finds the sent message with this tid through the tid store and sets its status
     */
    private void setMessageStatus(RMSHelper rmsHelper, long tid, String status) {
        rmsHelper.openRecStore(GlobalString.tidStore, true);
        // Ids from 1 up to one below the next record id are checked, and the loop stops at the
        // first match. With a next id of 4, for example, records 1, 2 and 3 are checked.
        int next = rmsHelper.getNextRecordID();
        TIDStore tidStore = null;
        for (int id = 1; id < next && tidStore == null; id++) {
            TIDStore record = new TIDStore();
            record.init(rmsHelper.getRecord(id, 0));
            if (record.getTID() == tid) {
                tidStore = record;
            }
        }
        rmsHelper.closeRecStore();
        // Events whose tid has no record are ignored.
        if (tidStore == null) {
            return;
        }
        // The thread id is the phone number that storeSentMessage used as the conversation store
        // name, and the store is opened with false here.
        rmsHelper.openRecStore(tidStore.getThreadID(), false);
        MessageVO message = new MessageVO();
        message.init(rmsHelper.getRecord(tidStore.getMessageIndex(), 0));
        // The record is rewritten with its name, date and text unchanged, and only the status is
        // replaced.
        rmsHelper.updateRecord(tidStore.getMessageIndex(),
                new MessageVO(message.getDisplayName(), message.getDate(), message.getMessage(), status).toBytes());
        rmsHelper.closeRecStore();
    }

    /**
     * Builds view n with its controller and shows it
     */
    public void switchView(int n) {
        // CONV_MAIN_VIEW is set before the switch, so it changes even for a number that reaches
        // default and builds no screen.
        CONV_MAIN_VIEW = n;
        switch (n) {
            case 1:
                mainForm = new MainForm().createMainForm();
                new MainController(mainForm, this);
                currentView = mainForm.getListDisplayable();
                break;
            case 2:
                conversation = new Conversation();
                conversationController = new ConversationController(this, conversation);
                currentView = conversation;
                break;
            case 3:
                Settings settings = new Settings("Settings");
                new SettingsController(this, settings);
                currentView = settings;
                break;
            case 4:
                currentView = new SearchPage(this).getTextBoxDisplayable();
                break;
            case 5:
                SearchResult searchResult = new SearchResult("Search Result", this);
                new SearchResultController(this, searchResult);
                currentView = searchResult.getSearchListDisplayable();
                break;
            case 6:
                RegisterForm registerForm = new RegisterForm("Registration");
                registerController = new RegisterController(registerForm, this);
                currentView = registerForm;
                break;
            case 7:
                // This reuses the registration form from view 6, so view 6 must have been shown
                // first.
                currentView = new SearchCountry(this, registerController.regForm).getTextBoxDisplayable();
                break;
            case 11:
                AddToContact addToContact = new AddToContact();
                // The number field is filled with the entry of MainForm.activeUser at the selected
                // index of the conversation list.
                AddToContact.mobileNumber.setString(MainForm.activeUser[MainForm.conversationList.getSelectedIndex()]);
                new AddToContactController(addToContact, this);
                currentView = addToContact;
                break;
            case 12:
                VerificationView verificationView = new VerificationView();
                new VerificationViewController(verificationView, this);
                currentView = verificationView;
                break;
            case 13:
                EnterVoiceCode enterVoiceCode = new EnterVoiceCode();
                new EnterVoiceCodeController(enterVoiceCode, this);
                currentView = enterVoiceCode;
                break;
            case 14:
                ContactListView contactListView = new ContactListView();
                new ContactListController(contactListView, this);
                currentView = contactListView;
                break;
            // Views 8, 9 and 10 are not built here; for them only CONV_MAIN_VIEW changes.
            default:
                return;
        }
        setDisplay(currentView);
    }

    public void setDisplay(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public void showAlert(String msg, String title, AlertType type) {
        // Without a next screen, the display returns to the screen shown before the alert once it
        // is dismissed.
        display.setCurrent(new Alert(title, msg, null, type));
    }

    public void showAlert(String msg, AlertType type) {
        showAlert(msg, "SytaRio", type);
    }

    /**
     * @return an alert with a running gauge that stays until replaced
     */
    public Alert progressBar(String msg) {
        Alert alert = new Alert("SytaRio", msg, null, AlertType.INFO);
        try {
            // An indicator gauge must be non-interactive; an indefinite, continuously running
            // value shows activity without a known length.
            alert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        } catch (IllegalArgumentException e) {
            // MicroEmulator 2.0.4 refuses every indicator gauge; the alert then shows its text alone
        }
        // FOREVER keeps the alert up until another setCurrent replaces it, which is how the answer
        // to a request can take its place.
        alert.setTimeout(Alert.FOREVER);
        return alert;
    }

    /**
     * Asks the service to call the user with a new verification code, then shows the screen to
     * enter it
     */
    public void showVoiceCallAlert() {
        // A new code is generated on each call and kept in JaxtrSession, replacing any earlier
        // one.
        JaxtrSession.voiceVerificationCode = new RandomGenerator().generateRandomVerificationCode();
        JaxtrRequest request = new JaxtrRequest();
        request.context = JaxtrSession.jaxtrUserNumber;
        new HttpHelper(midletNewmsgReceived).doRequest(HttpHelper.REQ_VOICE_CALL, request);
        // View 13 is built before the alert so that currentView is the code entry screen, which
        // the alert returns to.
        switchView(13);
        display.setCurrent(new Alert("SytaRio", "You will receive a call with your verification code shortly.",
                null, AlertType.INFO), currentView);
    }
}
