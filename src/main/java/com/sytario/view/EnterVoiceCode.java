/*
 * Verification form with one numeric field of at most four digits, plus Ok and Cancel commands,
 * all exposed as public fields.
 */
package com.sytario.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class EnterVoiceCode extends Form{
public TextField verifyCodeTF = new TextField("Enter Verification Code:", "", 4, TextField.NUMERIC);
public Command OK_CMD;
public Command CANCEL = new Command("Cancel", Command.CANCEL, 1);



    public EnterVoiceCode(){
        super("Verification");
        OK_CMD = new Command("Ok",Command.OK, 1);
        addCommand(OK_CMD);
        addCommand(CANCEL);
        append(verifyCodeTF);

    }
}
