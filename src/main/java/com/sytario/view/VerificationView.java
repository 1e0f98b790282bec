package com.sytario.view;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * This class is used for display number verification form
 *
 */
public class VerificationView extends Form {
    // Choice Group object

    public static ChoiceGroup options;
    //command button is use to for number verification purpose 
    public static Command ok, cancel;
    //StringItem for display massage or notification on canvas
    public static StringItem message;

    /*
     * Inilialization of all component thorugh constructor
     */
    public VerificationView() {
        super("Verification");
        //inilialization of String message
        message = new StringItem("Number not verified", "", StringItem.PLAIN);
        //inilialization of ChoiceGroup
        options = new ChoiceGroup("Choose option", ChoiceGroup.EXCLUSIVE);
        //this perform appending operation on Choice group
        options.append("Verification link", null);
        if (!JaxtrSession.usertype.equals(GlobalString.virtual_number)) {
            //this choice is not offered to virtual number users
            options.append("Verification call", null);
        }
        //inilization of ok 
        ok = new Command("Ok", Command.OK, 1);
        //inilization of cancel button
        cancel = new Command("Cancel", Command.CANCEL, 1);
        //add command function use to add command on screen
        addCommand(ok);
        addCommand(cancel);
        //append message string item on screen
        append(message);
        //added options to display option for Verification purpose
        append(options);
    }
}
