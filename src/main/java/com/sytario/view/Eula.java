/*
 * Shows the licence acceptance screen: a line of agreement text, two hyperlink items for the terms
 * and privacy pages, and Accept, terms, privacy and Cancel commands labelled from GlobalString.
 */
package com.sytario.view;

import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Eula extends Form{
    public StringItem eulaText;
    public StringItem termOfServiceUrl;
    public StringItem privacyPolicyUrl;
    public Command ACCEPT_COMMAND = new Command(GlobalString.acceptCommand, Command.OK, 1);
    public Command CANCEL_COMMAND;
    public Command TOS_COMMAND = new Command(GlobalString.tosCommand, Command.OK, 2);
    public Command PRIV_POLICY_COMMAND = new Command(GlobalString.privacyPolicyCommand, Command.OK, 3);
    
    public Eula(String title){
        super(title);
        // Cancel has type EXIT, unlike the three OK-type commands, whose priorities 1 to 3 rank
        // them against each other.
        CANCEL_COMMAND = new Command(GlobalString.calcelCommand, Command.EXIT, 1);
        eulaText = new StringItem("", "By clicking 'ACCEPT' below,\nI hereby agree to Textwave's");
        // The HYPERLINK appearance lets the device render the text as a link; the item's text is
        // the address itself.
        termOfServiceUrl = new StringItem("Terms of Service:", "http://www.textwave.example/terms.html", StringItem.HYPERLINK);
        privacyPolicyUrl = new StringItem("Privacy Policy:", "http://www.textwave.example/privacy.html", StringItem.HYPERLINK);
        append(eulaText);
        append(termOfServiceUrl);
        append(privacyPolicyUrl);
        addCommand(ACCEPT_COMMAND);
        addCommand(TOS_COMMAND);
        addCommand(PRIV_POLICY_COMMAND);
        addCommand(CANCEL_COMMAND);
    } 
}
