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
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.helper.RMSUpgrader;
import com.sytario.helper.RandomGenerator;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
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

public class JaxtrPrototype extends MIDlet {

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

    MainForm mainForm;
    ConversationController conversationController;
    RegisterController registerController;
    Displayable currentView;

    public JaxtrPrototype() {
        midletNewmsgReceived = new HttpHelper.NewMsgReceived() {
            public void retriveMessage(String resposeMsg, int requesttype) {
            }
        };
    }

    protected void startApp() {
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        try {
            Class.forName("javax.microedition.pim.PIM");
            JaxtrConstants.isPIMSupported = true;
        } catch (ClassNotFoundException e) {
            JaxtrConstants.isPIMSupported = false;
        }

        RMSHelper rmsHelper = new RMSHelper();
        String[] systemStores = {GlobalString.loginrms, GlobalString.eularms, GlobalString.registrationinfo,
            GlobalString.tidStore, GlobalString.upgradeInfoRMS};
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
            rmsHelper.writeRecord("done");
            rmsHelper.closeRecStore();
        }

        readSession(rmsHelper);

        rmsHelper.openRecStore(GlobalString.eularms, true);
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
        }
    }

    /**
     * Restores the session from the login store, when it holds a registration
     */
    private void readSession(RMSHelper rmsHelper) {
        rmsHelper.openRecStore(GlobalString.loginrms, true);
        try {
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

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Builds view n with its controller and shows it
     */
    public void switchView(int n) {
        CONV_MAIN_VIEW = n;
        switch (n) {
            case 1:
                mainForm = new MainForm().createMainForm();
                new MainController(mainForm, this);
                currentView = mainForm.getListDisplayable();
                break;
            case 2:
                Conversation conversation = new Conversation();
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
                currentView = new SearchCountry(this, registerController.regForm).getTextBoxDisplayable();
                break;
            case 11:
                AddToContact addToContact = new AddToContact();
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
            default:
                return;
        }
        setDisplay(currentView);
    }

    public void setDisplay(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public void showAlert(String msg, String title, AlertType type) {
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
        alert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        alert.setTimeout(Alert.FOREVER);
        return alert;
    }

    /**
     * Asks the service to call the user with a new verification code, then shows the screen to
     * enter it
     */
    public void showVoiceCallAlert() {
        JaxtrSession.voiceVerificationCode = new RandomGenerator().generateRandomVerificationCode();
        JaxtrRequest request = new JaxtrRequest();
        request.context = JaxtrSession.jaxtrUserNumber;
        new HttpHelper(midletNewmsgReceived).doRequest(HttpHelper.REQ_VOICE_CALL, request);
        switchView(13);
        display.setCurrent(new Alert("SytaRio", "You will receive a call with your verification code shortly.",
                null, AlertType.INFO), currentView);
    }
}
