/*
 * Handles the back command on the settings screen by syncing three user choices into JaxtrSession
 * and the login record store. For each choice, the value on screen is compared with the one held
 * in JaxtrSession. Only a value that differs is stored in the session and written through
 * RMSHelper: the SMS mode to record 11, the battery-saving choice to record 7 and the thread
 * record limit to record 8. The screen is left only when the limit field holds a value other than
 * empty or "0". Otherwise an error alert is shown and the field is reset to "10".
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.Settings;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * <p>
 * Title: Settings Controller
 * </p>
 * <p>
 * Description: Settings Controller
 * </P>
 * 
 */

public class SettingsController implements CommandListener {
	public Settings setting;
	public JaxtrPrototype midlet;
	// RMS variable
	public String Max_Records = "10";
	RMSHelper rMSHelper;

	public SettingsController(JaxtrPrototype midlet, Settings setting) {
		this.setting = setting;
		this.midlet = midlet;
		setting.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {

		if (c == setting.COMMAND_BACK) {
			// The helper is created on the first back press and reused on later presses.
			if (rMSHelper == null) {
				rMSHelper = new RMSHelper();
			}

			//SEND AS SMS Settings
			if (setting.smsconfigmode.getSelectedIndex() != JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG) {
				// The record store is written only when the selection changed, so an unchanged
				// choice causes no update.
				JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG = setting.smsconfigmode
						.getSelectedIndex();
				rMSHelper.updateRecord(GlobalString.loginrms, 11, String
						.valueOf(JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG));

			}

			if (setting.batterySavingChoice.getSelectedIndex() != JaxtrSession.STOP_IN_BG) {

				JaxtrSession.STOP_IN_BG = setting.batterySavingChoice
						.getSelectedIndex();

				rMSHelper.updateRecord(GlobalString.loginrms, 7, String
						.valueOf(JaxtrSession.STOP_IN_BG));

			}
			//MAX RECORD IN THREAD
			Max_Records = setting.maxRecordInThread.getString();
			// Text other than empty or "0" goes straight to Integer.parseInt, so the field is
			// expected to hold digits only.
			if (Max_Records == null || Max_Records.equals("")
					|| Max_Records.equals("0")) {
				midlet.showAlert("Max Records in Thread field should not empty",
						"Invalid Input", AlertType.ERROR);
				// This branch does not call switchView, so the user stays on the settings screen
				// to correct the value.
				setting.maxRecordInThread.setString("10");

			} else {
				if (Integer.parseInt(Max_Records) != JaxtrSession.maxRecordInThread) {
					JaxtrSession.maxRecordInThread = Integer
							.parseInt(Max_Records);
					rMSHelper.updateRecord(GlobalString.loginrms, 8, String
							.valueOf(JaxtrSession.maxRecordInThread));
				}

				// View 1 is shown only after the limit has been accepted.
				midlet.switchView(1);
			}
		}
	}
}
