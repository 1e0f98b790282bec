/*
 * Checks in the emulator that Add to contact saves a conversation's number in the phone book and
 * renames its header, and that Tell A Friend lists phone book numbers. Each test writes its
 * records through EmulatorTestCase helpers before launch(), then drives the screens by pressing
 * commands on the current listener.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytario.model.ConversationVo;
import com.sytario.view.AddToContact;
import com.sytario.view.ContactListView;
import com.sytario.view.MainForm;

import java.util.Arrays;
import java.util.Enumeration;

import javax.microedition.lcdui.List;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.junit.Test;

public class ContactsTest extends EmulatorTestCase {

    /**
     * Scans every contact in a read-only contact list. It compares only the first NAME array and
     * the first TEL value, so a contact whose matching number is not its first TEL is not found.
     */
    private static boolean inPhoneBook(String given, String family, String number) throws Exception {
        ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
        for (Enumeration e = list.items(); e.hasMoreElements();) {
            Contact c = (Contact) e.nextElement();
            String[] name = c.getStringArray(Contact.NAME, 0);
            if (given.equals(name[Contact.NAME_GIVEN]) && family.equals(name[Contact.NAME_FAMILY])
                    && number.equals(c.getString(Contact.TEL, 0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addToContactSavesTheNumberInThePhoneBook() throws Exception {
        registered();
        conversation("+15550009", new ConversationVo("+15550009", 1000, 0, ""));
        launch();
        pressOnRow("+15550009", MainForm.ADD_TO_CONTACT_CMD);
        AddToContact form = waitFor(AddToContact.class);
        assertEquals("+15550009", AddToContact.mobileNumber.getString());
        press(AddToContact.save);
        waitForAlert("First Name Can't be empty.");
        dismiss();

        AddToContact.firstName.setString("Dan");
        AddToContact.lastName.setString("Ray");
        press(AddToContact.save);
        waitForAlert("Contact Saved.");
        assertTrue(inPhoneBook("Dan", "Ray", "+15550009"));
        assertEquals("Dan Ray (M)", header("+15550009").getDisplayName());

        dismiss();
        press(AddToContact.cancel);
        // The row now carries the new display name, and Add to contact on it must be refused.
        pressOnRow("Dan Ray (M)", MainForm.ADD_TO_CONTACT_CMD);
        waitForAlert("Contact already exist.");
    }

    @Test
    public void tellAFriendListsThePhoneBook() throws Exception {
        // One contact with two numbers must give two rows with the same name, paired by index with
        // ContactInfo.numberVector.
        phoneBookEntry("Eve", "Moss", "+15550777", "+15550778");
        registered();
        launch();
        waitFor(List.class);
        press(MainForm.TELL_FRIEND);
        waitFor(ContactListView.class);
        java.util.List<String> names = Arrays.asList(ContactListView.Name);
        int first = names.indexOf("Eve Moss");
        // indexOf finds the first "Eve Moss", so the row after it must be the second number's.
        assertEquals("Eve Moss", names.get(first + 1));
        assertEquals("+15550778", com.sytario.helper.ContactInfo.numberVector.elementAt(first + 1));
        assertEquals(names.size(), ContactListView.contacts.size());
    }
}
