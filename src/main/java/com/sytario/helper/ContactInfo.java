/*
 * Reads the phone book through the PIM API for the Tell A Friend list: one name per telephone
 * number, with numberVector holding those numbers in the same order.
 */
package com.sytario.helper;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public class ContactInfo {

    /**
     * Numbers of the last getContactName, index-aligned with the names it returned
     */
    public static Vector numberVector = new Vector();

    public static String[] getContactName() {
        Vector names = new Vector();
        numberVector = new Vector();
        try {
            ContactList clist = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration contacts = clist.items();
            while (contacts.hasMoreElements()) {
                Contact c = (Contact) contacts.nextElement();
                String name = "";
                if (c.countValues(Contact.NAME) > 0) {
                    String[] conName = c.getStringArray(Contact.NAME, 0);
                    if (conName[Contact.NAME_GIVEN] != null) {
                        name = conName[Contact.NAME_GIVEN];
                    }
                    if (conName[Contact.NAME_FAMILY] != null) {
                        name = (name + " " + conName[Contact.NAME_FAMILY]).trim();
                    }
                }
                for (int i = 0; i < c.countValues(Contact.TEL); i++) {
                    String number = c.getString(Contact.TEL, i);
                    names.addElement(name.equals("") ? number : name);
                    numberVector.addElement(number);
                }
            }
            clist.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }
}
