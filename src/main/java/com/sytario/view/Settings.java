package com.sytario.view;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * This class for display setting screen component
 *
 */
public class Settings extends Form {

    public Command COMMAND_BACK;//back commad button
    //ChoiceGroup for battery saving and SMS configuration mode. 
    public ChoiceGroup smsconfigmode, batterySavingChoice;
    //The registerNumber string item is use to diplay the registered number on screen.
    public StringItem registerNumber;
    //maxRecordInThread is used to display the maximum number of records in a thread on screen
    public TextField maxRecordInThread = new TextField(GlobalString.maxThreadRecord, JaxtrSession.maxRecordInThread + "", 5, TextField.NUMERIC);

    //inilialization of all components through constructor
    public Settings(String title) {
        super(title);
        COMMAND_BACK = new Command("Back", Command.BACK, 1);
        //Append method is used to append components on screen
        append(registerNumberConfig());
        append(maxRecordInThread);
        append(smsConfiguration());
        append(batterySavingConfig());
        //addcommand method is used to add command on screen with detail 
        addCommand(COMMAND_BACK);
    }

    /* 
     * this method is used to configure the SMS style
     */
    private ChoiceGroup smsConfiguration() {
        //smsconfigmode is the choice group type object
        smsconfigmode = new ChoiceGroup(GlobalString.messageAsSMS, ChoiceGroup.POPUP);
        //Loop to add every mode and select the current one
        int i;
        for (i = 0; i < GlobalString.SMSConfiguration.length; i++) {
            if (GlobalString.SMSConfiguration[i].equals(GlobalString.SMSConfiguration[JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG])) {
                int flag = smsconfigmode.append(GlobalString.SMSConfiguration[i], null);
                smsconfigmode.setSelectedIndex(flag, true);
            } else {
                smsconfigmode.append(GlobalString.SMSConfiguration[i], null);
            }
        }
        return smsconfigmode;
    }

    /*
     * this method is used to configure the battery saving mode
     */
    private ChoiceGroup batterySavingConfig() {
        //batterySavingChoice is a choice group type object
        batterySavingChoice = new ChoiceGroup(GlobalString.batterySavingModeTitle, ChoiceGroup.POPUP);
        //Loop to add every mode and select the current one
        int i;
        for (i = 0; i < GlobalString.batterySavingMode.length; i++) {
            if (GlobalString.batterySavingMode[i].equals(GlobalString.batterySavingMode[JaxtrSession.STOP_IN_BG])) {
                int flag = batterySavingChoice.append(GlobalString.batterySavingMode[i], null);
                batterySavingChoice.setSelectedIndex(flag, true);
            } else {
                batterySavingChoice.append(GlobalString.batterySavingMode[i], null);
            }
        }
        return batterySavingChoice;
    }

    /*
     * this method is used to configure registered number
     */
    private StringItem registerNumberConfig() {
        registerNumber = new StringItem("Registered Number:", JaxtrSession.registeredNumber);
        return registerNumber;
    }
}
