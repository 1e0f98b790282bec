/*
 * Builds a multiple-choice contact picker from ContactInfo.getContactName, with a separate Select
 * All checkbox above it. When there are more than SLOT_SIZE names, only the first SLOT_SIZE are
 * offered, and the labels show which range is on screen.
 */
package com.sytario.view;

import com.sytario.helper.ContactInfo;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class ContactListView extends Form{
    public static int SLOT_SIZE = 50;
    public static ChoiceGroup contacts;
    public static ChoiceGroup selectAll;
    public static Command ok;
    public static Command cancel;
    public static String []Name;
    public static String []NameSlot;
    public ContactListView(){
        super("Tell A Friend");  
        selectAll = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
        Name = ContactInfo.getContactName();
        // Example: with 120 names, the first 50 are copied into NameSlot and the checkbox reads
        // "Select All (1-50/120)". With 50 or fewer names, the whole array is shown and the label
        // is plain "Select All".
        if(Name.length > SLOT_SIZE){
             NameSlot = new String[SLOT_SIZE];
             System.arraycopy(Name, 0, NameSlot, 0, SLOT_SIZE);
             contacts = new ChoiceGroup("Contacts", ChoiceGroup.MULTIPLE, NameSlot, null);
             
             selectAll.append("Select All (1-"+SLOT_SIZE+"/"+Name.length+")", null);//No I18n
        }else{
            contacts = new ChoiceGroup("Contacts", ChoiceGroup.MULTIPLE, Name, null);
            
            selectAll.append("Select All", null);
        }
        
        // The same size test picks "Send & Next" when names remain beyond the first slot, and
        // plain "Send" otherwise.
        if(Name.length > SLOT_SIZE){
             ok = new Command("Send & Next",Command.SCREEN,1);
        }else{
            ok = new Command("Send",Command.SCREEN,1);
        }
        
        cancel = new Command("Cancel",Command.CANCEL,2);    
        
        addCommand(ok);
        addCommand(cancel);
        append(selectAll);
        append(contacts);
    }
    
}
