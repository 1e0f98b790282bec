/*
 * Handles the save and cancel commands of the add-contact form. Save checks the fields in a fixed
 * order, then on a background thread writes a new entry to the device phone book through the PIM
 * API. If that write succeeds, it also updates the display name in the record store named after
 * the mobile number. The form fields are static members of AddToContact, so commandAction,
 * createContact and validateInputs read them directly rather than through the held instance. The
 * number field is made read-only on construction, so the number shown is the one that gets saved.
 */
package com.sytario.controller;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.AddToContact;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * Controller Logic for the Add Contact .
 */
public class AddToContactController implements CommandListener {
    JaxtrPrototype midlet;

    private AddToContact addContact;

    /**
     * Assigned inside the save thread on each successful save; each save opens, updates and closes
     * its own store.
     */
    RMSHelper rmsHelper;

    public AddToContactController(AddToContact addContact,
            JaxtrPrototype midlet) {
        this.addContact = addContact;
        this.midlet = midlet;
        this.addContact.setCommandListener(this);
        // Because ANY is zero, the field becomes an any-text field that cannot be edited,
        // replacing whatever input mode it had.
        AddToContact.mobileNumber.setConstraints(TextField.UNEDITABLE);
    }

    public void commandAction(Command c, Displayable d) {

        if (c == AddToContact.cancel) {
            midlet.switchView(1);
        } else if (c == AddToContact.save) {
            String msg = "";
            boolean valid = true;
            // Checks run in order 1 to 3 and stop at the first non-empty message, so only one
            // alert shows; a blank first name alerts and the number is never checked. Check 2
            // never yields a message.
            for (int i = 1; i <= 3; i++) {
                msg = validateInputs(i);
                if (!msg.equals("")) {
                    midlet.showAlert(msg, "SytaRio", AlertType.INFO);
                    valid = false;
                    break;
                }
            }
            if (valid) {
                // PIM and record store work run off the event thread, so commandAction returns at
                // once and the alert comes when the thread finishes.
                Thread t = new Thread() {
                    public void run() {

                        boolean status = createContact();
                        if (status) {
                            try {
                                // The store is named by the mobile number; the display name is the
                                // given and family names joined by a space plus " (M)", e.g.
                                // "first last (M)".
                                rmsHelper = new RMSHelper();
                                rmsHelper.openRecStore(AddToContact.mobileNumber
                                        .getString(), false);
                                rmsHelper.updateDisplayName(AddToContact.firstName
                                        .getString()
                                        + " "
                                        + AddToContact.lastName.getString()
                                        + " (M)");
                                rmsHelper.closeRecStore();

                                midlet.showAlert("Contact Saved.",
                                        AlertType.INFO);
                            } catch (Exception e) {
                                System.out.println("Exception "
                                        + e.getMessage());
                            }
                        } else
                            midlet.showAlert("Save Failed", AlertType.ERROR);

                    }
                };
                t.setPriority(Thread.MAX_PRIORITY);
                t.start();

            }

        }

    }

    /**
     * Adds the details in Phone Book
     * 
     * @return true if the contact was saved, false otherwise
     */
    public boolean createContact() {
        ContactList contacts = null;
        Contact contact;
        try {
            // Opens the default contact list for read and write; if the device refuses, the
            // PIMException reaches the catch and false is returned.
            contacts = (ContactList) PIM.getInstance().openPIMList(
                    PIM.CONTACT_LIST, PIM.READ_WRITE);
            contact = contacts.createContact();

            // The name array is sized to what this list supports and only supported slots are
            // filled; other entries stay null.
            String[] name = new String[contacts
                    .stringArraySize(Contact.NAME)];
            if (contacts.isSupportedArrayElement(Contact.NAME, Contact.NAME_FAMILY)) {
                name[Contact.NAME_FAMILY] = AddToContact.lastName.getString();
            }
            if (contacts.isSupportedArrayElement(Contact.NAME, Contact.NAME_GIVEN)) {
                name[Contact.NAME_GIVEN] = AddToContact.firstName.getString();
            }
            contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, name);

            // The number is added with the mobile attribute only when the list supports telephone
            // fields; otherwise the contact is saved with a name alone.
            if (contacts.isSupportedField(Contact.TEL)) {
                contact.addString(Contact.TEL, Contact.ATTR_MOBILE,
                        AddToContact.mobileNumber.getString());
            }

            // The list is closed here, or in the catch when a step above throws a PIMException.
            contact.commit();
            contacts.close();
            return true;
        }

        catch (PIMException e) {
            System.out.println("Exception " + e.getMessage());
            try {
                if (contacts != null) {
                    contacts.close();
                }
            } catch (PIMException ex) {
            }
            return false;
        }
    }

    /**
     * Returns an empty string when check i passes and an alert text otherwise; any i outside 1 to
     * 3 always passes.
     */
    public static String validateInputs(int i) {
        String msg = "";

        switch (i) {
        case 1:
            if (AddToContact.firstName.getString().trim().equals("")) {
                msg = "First Name Can't be empty.";
            }
            break;
        case 2:
            // A blank last name is not an error: whitespace-only input is cleared to an empty
            // string.
            if (AddToContact.lastName.getString().trim().equals("")) {
                AddToContact.lastName.setString("");
            } 
            break;
        case 3:
            // Unlike the first-name check this does not trim, so a number made only of spaces
            // passes.
            if (AddToContact.mobileNumber.getString().equals("")) {
                msg = "Enter Valid Mobile Number";
            } 
            break;

        }
        return msg;
    }

}
