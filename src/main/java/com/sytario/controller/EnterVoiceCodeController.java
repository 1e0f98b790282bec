/*
 * Handles the voice-code entry screen. On OK, the typed code is compared with the code held in
 * JaxtrSession. On a match, the session is marked verified, "true" is stored in record 14 of the
 * login record store, and REQ_SELF_VERIFICATION is sent through HttpHelper. CANCEL returns to
 * view 1.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.EnterVoiceCode;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * This class is Controller to EnterVoiceCode. This is a basic Controller
 * Class which does event handling of each item which are clicked
 */
public class EnterVoiceCodeController implements CommandListener {

    /**
     * Created once in the constructor and reused for every successful match; its fields are
     * overwritten before each send.
     */
    private JaxtrRequest jaxtrRequest;

    private EnterVoiceCode vvView;

    private HttpHelper httpHelper;
    private JaxtrPrototype midlet;
    /**
     * Stays null until the first successful match, and a new RMSHelper is assigned on every match
     * after that.
     */
    private RMSHelper rmshelper = null;

    public EnterVoiceCodeController(EnterVoiceCode vvView, JaxtrPrototype midlet) {
        this.vvView = vvView;
        this.midlet = midlet;
        // Registering here routes the view's OK and CANCEL commands to commandAction.
        this.vvView.setCommandListener(this);
        httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
        jaxtrRequest = new JaxtrRequest();

    }

    public void commandAction(Command c, Displayable d) {
        if (c == vvView.OK_CMD) {
            // The empty-string check stops an empty text field from matching when the session
            // holds no code.
            if (JaxtrSession.voiceVerificationCode.equals(vvView.verifyCodeTF.getString()) && !JaxtrSession.voiceVerificationCode.equals("")) {
                midlet.showAlert("successfully verified", AlertType.INFO);
                // The verified state is set both in the session and in the stored login record, so
                // it holds for this run and is kept in the record store.
                JaxtrSession.VERIFY = "true";
                rmshelper = new RMSHelper();
                rmshelper.updateRecord(GlobalString.loginrms, 14, "true");
                jaxtrRequest.context = JaxtrSession.jaxtrUserNumber;
                // simnumber and verificationsms are cleared, and sVtype marks the check as done by
                // voice call; RegisterController sends the same REQ_SELF_VERIFICATION with SELF_SMS
                // after SMS verification.
                jaxtrRequest.simnumber = "";
                jaxtrRequest.verificationsms = "";
                jaxtrRequest.sVtype = JaxtrConstants.VOICE_CALL;
                httpHelper.doRequest(HttpHelper.REQ_SELF_VERIFICATION, jaxtrRequest);
            } else {
                midlet.showAlert("Invalid Varification Code", "SytaRio", AlertType.ERROR);
            }
        } else if (c == vvView.CANCEL) {
            midlet.switchView(1);
        }

    }
}
