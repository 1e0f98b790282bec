/*
 * Form for entering a first name, last name and mobile number, with Save and Cancel commands. The
 * fields and commands are static, so every construction replaces the instances that all other
 * readers of these members see.
 */
package com.sytario.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class AddToContact extends Form {
    public static TextField firstName;
    public static TextField lastName;
    public static TextField mobileNumber;
    public static Command save;
    public static Command cancel;      
        
    public AddToContact() {
        super("Add Contact"); 
        // Each field accepts at most 15 characters; the number field uses the PHONENUMBER
        // constraint.
        firstName = new TextField("First Name:","",15,TextField.ANY);
        lastName = new TextField("Last Name:","",15,TextField.ANY);
        mobileNumber = new TextField("Mobile Number:","",15,TextField.PHONENUMBER);
        
        save = new Command("Save", Command.OK, 1);
        cancel = new Command("Cancel", Command.CANCEL, 1);
        
      
        addCommand(save);        
        addCommand(cancel);
        append(firstName);
        append(lastName);
        append(mobileNumber);
          
    }

}
