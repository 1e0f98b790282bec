/*
 * Handles the OK and Cancel commands of the verification screen. On OK, option 0 resets
 * HttpHelper's presence counter, switches to view 1 and sends a re-register request. Option 1
 * shows the midlet's voice-call alert. Cancel resets the counter and switches to view 1 without
 * sending anything.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.VerificationView;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * <p>
 * Title: Verfication View Controller
 * </p>
 * 
 */

public class VerificationViewController implements CommandListener {

	private VerificationView Verification;
	private JaxtrPrototype midlet;
	private int selection = 0;
	HttpHelper httpHelper;
	JaxtrRequest jaxtrRequest;

	public VerificationViewController(VerificationView Verification,
			JaxtrPrototype midlet) {
		this.Verification = Verification;
		this.midlet = midlet;
		this.Verification.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == VerificationView.ok) {
			// The ok command and the option list are read as static members of VerificationView,
			// not through the instance held in Verification.
			selection = VerificationView.options.getSelectedIndex();
			System.out.println("Selection  " + selection);
			if (selection == 0) {
				HttpHelper.presenceCount = 0;
				// The view is switched before the request is issued.
				midlet.switchView(1);
				reRegisterUser();
			} else if (selection == 1) {
				midlet.showVoiceCallAlert();
			}

		} else if (c == VerificationView.cancel) {

			HttpHelper.presenceCount = 0;
			midlet.switchView(1);
		}
	}

	/**
	 * reRegisterUser() - Calls the verification process again.
	 */
	private void reRegisterUser() {
		// A new helper and request are built on each call. The request carries the user number as
		// context, an empty SIM number and SMS text, and VERIFY_LINK as the verification type.
		httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
		jaxtrRequest = new JaxtrRequest();
		jaxtrRequest.context = JaxtrSession.jaxtrUserNumber;
		jaxtrRequest.simnumber = "";
		jaxtrRequest.verificationsms = "";
		jaxtrRequest.sVtype = JaxtrConstants.VERIFY_LINK;
		httpHelper.doRequest(HttpHelper.REQ_RE_REGISTER, jaxtrRequest);
		// Both fields are cleared once doRequest returns, so neither object is kept between calls.
		httpHelper = null;
		jaxtrRequest = null;
	}

}
