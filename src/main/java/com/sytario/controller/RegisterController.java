/*
 * Runs registration. Register validates the form, puts the name, country code and number into
 * JaxtrSession and the registration record store, and shows a confirmation alert built by
 * showAlert. That alert's Ok comes back here, clears the verified flag if the number changed,
 * shows a progress alert and calls doLogin. doLogin sends an SMS through SMSSender and starts a
 * thread that polls JaxtrSession.VERIFY. The thread then sends REQ_SELF_VERIFICATION once
 * verified, or REQ_LOGIN after 90 seconds or a failed send. Edit returns to the form.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.model.SMSSender;
import com.sytario.view.RegisterForm;

import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * This class is Controller to Register Form. This is a basic Controller Class
 * which does event handling of each item which are clicked
 */
public class RegisterController implements CommandListener {

    /**
     * View Object of Regiter Form
     */
    public RegisterForm regForm;
    /**
     * Represents JaxtrPrototype object. used to access members & methods defined in class
     */
    JaxtrPrototype midlet;
    HttpHelper httpHelper;
    JaxtrRequest jaxtrRequest;
    /**
     * Built in the constructor and attached only to the confirmation alert, not to the form
     * itself.
     */
    public Command VARIFY_OK;
    public Command VARIFY_EDIT;
    /**
     * Reset at every register press; true once any check has failed.
     */
    private boolean validationFlag = false;
    public static boolean confirm = false;
    private Alert a;
    private RMSHelper rmsHelper = null;
    /**
     * Last number confirmed with Ok; it starts empty, so the first Ok always resets VERIFY to
     * "false".
     */
    String oldRegisterNumber = "";
    String phoneNumber;

    /**
     * Constructor to set value in the member objects
     *
     * @param regForm Registration Form
     * @param midlet OBJECT REFERENCE OF JaxtrPrototype FROM WHERE ITS CALLED
     *
     */
    public RegisterController(RegisterForm regForm, JaxtrPrototype midlet) {
        this.regForm = regForm;
        this.midlet = midlet;
        // Register, Exit, search and feedback come from the form; Ok and Edit reach this listener
        // through the alert from showAlert.
        regForm.setCommandListener(this);
        VARIFY_OK = new Command("Ok", Command.OK, 1);
        VARIFY_EDIT = new Command("Edit", Command.CANCEL, 2);
    }

    /**
     * Method to capture Events of Commands Used on view Window and Does Event
     * handling according to it
     *
     * @param c Object which receives click information of Command
     * @param d Object which receives Displayable information on which user has
     * done activity
     */
    public void commandAction(Command c, Displayable d) {
        if (c == regForm.REGISTER_LOGIN_CMD) {
            try {
                // The first name is trimmed and written back, so a name of only spaces fails check
                // 1 and the stored name has no outer spaces.
                regForm.firstNameTextField.setString(regForm.firstNameTextField.getString().trim());
                validationFlag = false;
                // Checks 1 to 4 run in order and stop at the first failure, so only one error
                // alert is shown per press.
                for (int i = 1; i <= 4; i++) {
                    String eMsg = validateInputs(i);
                    if (eMsg != null) {
                        System.out.println("\nValidation :" + i + " " + eMsg);
                        midlet.showAlert(eMsg, "Invalid Input", AlertType.ERROR);
                        validationFlag = true;
                        break;
                    }
                }
                if (!validationFlag) {
                    JaxtrSession.firstNameJaxtrUser = regForm.firstNameTextField.getString();
                    JaxtrSession.lastNameJaxtrUser = regForm.lastNameTextField.getString();
                    JaxtrSession.countryCode = GlobalString.countryCodelist[regForm.countrycode.getSelectedIndex()];
                    phoneNumber = regForm.phoneNoTextField.getString();
                    // For example, country code "44" and number "7700900123" give jaxtrUserNumber
                    // "447700900123" and registeredNumber "+44-7700900123".
                    JaxtrSession.jaxtrUserNumber = JaxtrSession.countryCode + phoneNumber;
                    JaxtrSession.registeredNumber = "+" + JaxtrSession.countryCode + "-" + phoneNumber;
                    // The confirmation is shown before the record store is written, so the entries
                    // are stored whether the user then picks Ok or Edit.
                    midlet.setDisplay(showAlert("You are going to register with number " + JaxtrSession.registeredNumber + ".", "SytaRio", AlertType.CONFIRMATION));
                    if (rmsHelper == null) {
                        rmsHelper = new RMSHelper();
                    }
                    rmsHelper.openRecStore(GlobalString.registrationinfo, true);
                    // An empty store gets four records in order; otherwise records 1 to 4 are
                    // updated in place. The layout is always first name, last name, country index
                    // and phone number.
                    if (rmsHelper.getNumOfRecords() <= 0) {
                        rmsHelper.writeRecord(regForm.firstNameTextField.getString());
                        rmsHelper.writeRecord(regForm.lastNameTextField.getString());
                        // Stores the selected index into the country list, not the country code
                        // string.
                        rmsHelper.writeRecord(String.valueOf(regForm.countrycode.getSelectedIndex()));
                        rmsHelper.writeRecord(regForm.phoneNoTextField.getString());
                    } else {
                        rmsHelper.updateRecord(GlobalString.registrationinfo, 1, regForm.firstNameTextField.getString());
                        rmsHelper.updateRecord(GlobalString.registrationinfo, 2, regForm.lastNameTextField.getString());
                        rmsHelper.updateRecord(GlobalString.registrationinfo, 3, String.valueOf(regForm.countrycode.getSelectedIndex()));
                        rmsHelper.updateRecord(GlobalString.registrationinfo, 4, regForm.phoneNoTextField.getString());
                    }
                    rmsHelper.closeRecStore();
                }
            } catch (Exception e) {
            }

        } else if (c == regForm.EXIT_CMD) {
            midlet.destroyApp(true);
        } else if (c == regForm.SEARCH_COUNTRY_CMD) {
            midlet.switchView(7);
        } else if (c == VARIFY_OK) {
            try {
                // Only a changed number clears VERIFY, so confirming the same number again keeps
                // an earlier verification.
                if (!JaxtrSession.jaxtrUserNumber.equals(oldRegisterNumber)) {
                    JaxtrSession.VERIFY = "false";
                    oldRegisterNumber = JaxtrSession.jaxtrUserNumber;
                    System.out.println("Register Number Change.");
                }
                // The progress alert is shown first, and regForm becomes current once it is
                // dismissed; the same call is repeated if doLogin throws.
                midlet.gaugeAlert = midlet.progressBar("please wait...");
                midlet.display.setCurrent(midlet.gaugeAlert, regForm);
                doLogin();
            } catch (Exception e) {
                midlet.display.setCurrent(midlet.gaugeAlert, regForm);
                System.out.println("Exception " + e.getMessage());
            }
        } else if (c == VARIFY_EDIT) {
            midlet.setDisplay(regForm);
        } else if (c == regForm.FEEDBACK) {
            try {
                midlet.platformRequest(GlobalString.feedbackURL);
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        }

    }

    /**
     * Returns the error text for check i, or null when it passes or i is outside 1 to 4. Code plus
     * number must total 9 to 15 characters. For example, "1" plus "555123" is 7 and fails check 3,
     * while "44" plus a 14-digit number is 16 and fails check 2. Check 4 rejects index 0 of the
     * country list.
     */
    private String validateInputs(int i) {
        int totalLength = (GlobalString.countryCodelist[regForm.countrycode.getSelectedIndex()]).length() + regForm.phoneNoTextField.getString().length();

        String msg = null;
        switch (i) {
            case 1:
                if (regForm.firstNameTextField.getString().equals("")) {
                    msg = "First Name can't be Empty";
                }
                break;
            case 2:
                if (totalLength > 15) {
                    msg = "Country Code + Number is not valid";
                }
                break;
            case 3:
                if (totalLength < 9) {
                    msg = "Country Code + Number is not valid";
                }
                break;
            case 4:
                if (regForm.countrycode.getSelectedIndex() == 0) {
                    msg = "Please Select Country Code";
                }
                break;
            default:
                msg = null;
        }
        return msg;
    }

    /**
     * The SMS is sent on the calling thread before the polling thread starts; SMSSender.send is
     * read afterwards as the send result.
     */
    public void doLogin() {
        SMSSender smsSender = new SMSSender();
        smsSender.send(JaxtrSession.jaxtrUserNumber);

        Thread t = new Thread() {

            public void run() {

                // Wait until verified, the SMS sending fails, or 90 seconds pass
                Date d = new Date();
                long d1 = d.getTime();
                long d2 = d.getTime();
                // Polls every 3 seconds and leaves when VERIFY becomes "true", when more than
                // 90000 ms have passed, or when SMSSender.send is false, so it makes at most about
                // 30 passes.
                while (!JaxtrSession.VERIFY.equals("true")) {
                    d2 = new Date().getTime();
                    if ((d2 - d1) > 90000L || !SMSSender.send) {
                        break;
                    }
                    System.out.println("DateDiff ====" + (d2 - d1));
                    try {
                        System.out.println("Sleeping.......");
                        Thread.sleep(3000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    // A fresh HttpHelper and request replace the fields on this thread, so the
                    // request carries the number current when the wait ended.
                    httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
                    jaxtrRequest = new JaxtrRequest();
                    jaxtrRequest.context = JaxtrSession.jaxtrUserNumber;
                    // Unverified sends REQ_LOGIN with the SMS result and an empty type; verified
                    // sends REQ_SELF_VERIFICATION with SELF_SMS, as EnterVoiceCodeController does
                    // with VOICE_CALL.
                    if (!JaxtrSession.VERIFY.equals("true")) {
                        jaxtrRequest.simnumber = "";
                        jaxtrRequest.verificationsms = String.valueOf(SMSSender.send);
                        jaxtrRequest.sVtype = "";
                        httpHelper.doRequest(HttpHelper.REQ_LOGIN, jaxtrRequest);
                    } else {
                        jaxtrRequest.simnumber = "";
                        jaxtrRequest.verificationsms = String.valueOf(SMSSender.send);
                        jaxtrRequest.sVtype = JaxtrConstants.SELF_SMS;
                        httpHelper.doRequest(HttpHelper.REQ_SELF_VERIFICATION, jaxtrRequest);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    midlet.showAlert("Unable To Connnect Server.Close Application and Try Again.", "SytaRio", AlertType.INFO);
                }

            }
        };

        t.start();
    }

    /*
     * Builds the confirmation alert with the Ok and Edit commands.
     */
    public Alert showAlert(String msg, String title, AlertType type) {
        // Each call replaces a with a new alert carrying Ok and Edit, and both commands route back
        // to this controller.
        a = new Alert(title);
        a.setString(msg);
        a.setType(type);
        a.addCommand(VARIFY_OK);
        a.addCommand(VARIFY_EDIT);
        a.setCommandListener(this);
        return a;
    }
}
