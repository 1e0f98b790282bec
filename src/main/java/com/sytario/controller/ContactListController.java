/*
 * Drives the invite screen: the user ticks contacts, the numbers of ticked entries are collected,
 * and each one is sent the fixed invitation text through HttpHelper. When all names fit on one
 * page, OK sends straight from the ticked entries. Otherwise OK gathers the current page into
 * selectedNumber and shows the next page. Once no pages remain, doTAF sends to everything
 * gathered. The visible list and the Select All box are static members of ContactListView, and
 * names and numbers are matched by position in ContactListView.Name and ContactInfo.numberVector.
 */
package com.sytario.controller;

import com.sytario.helper.ContactInfo;
import com.sytario.helper.URLCoder;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.ContactListView;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class ContactListController implements CommandListener,
        ItemStateListener {

    public ContactListView contactList;

    private JaxtrPrototype midlet;

    private HttpHelper httpHelper = null;

    private JaxtrRequest jaxtrRequest = null;

    /**
     * Scratch value reused by every send loop; holds the number while it is cleaned and formatted.
     */
    private String number;

    /**
     * Index in Name where the next page begins; starts at SLOT_SIZE, so the first OK shows names
     * from SLOT_SIZE on.
     */
    private int startIndex = 0;

    private int endIndex = 0;

    private int SLOT_SIZE = 0;

    /**
     * Index in Name and numberVector of the first entry on the page now showing; moves forward by
     * SLOT_SIZE after each page is gathered.
     */
    private int index = 0;

    /**
     * Numbers gathered from earlier pages and sent by doTAF; duplicates are kept.
     */
    private Vector selectedNumber;

    public ContactListController(ContactListView contactList,
            JaxtrPrototype midlet) {

        this.contactList = contactList;

        this.midlet = midlet;

        this.contactList.setCommandListener(this);

        this.contactList.setItemStateListener(this);
        SLOT_SIZE = ContactListView.SLOT_SIZE;
        startIndex = SLOT_SIZE;
        selectedNumber = new Vector();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == ContactListView.ok) {
            // Paged path, taken only when there are more names than one page holds.
            if (ContactListView.Name.length > SLOT_SIZE) {

                // The ticked entries of the page now showing are collected before the list is
                // replaced.
                addToselection(index, ContactListView.contacts);
                index = index + SLOT_SIZE;
                // Finds the end of the next page. With 40 names and SLOT_SIZE 10, the first OK
                // gives 40-10=30, and 30-10 is above 10, so endIndex=20 and names 10 to 19 show.
                // With 25 names it gives 15, and 15-10 is not above 10, so endIndex=25 and all 15
                // remaining names show at once.
                endIndex = ContactListView.Name.length - startIndex;
                if (endIndex - SLOT_SIZE > SLOT_SIZE)
                    endIndex = startIndex + SLOT_SIZE;
                else
                    endIndex = startIndex
                            + (ContactListView.Name.length - startIndex);
                // Start equal to end means the last page was gathered: with 25 names the second OK
                // gives startIndex 25 and endIndex 25, so the invites go out. The code below still
                // runs and leaves an empty list labelled 26-25/25.
                if (startIndex == endIndex) {
                    midlet.switchView(1);
                    doTAF();
                }
                ContactListView.selectAll.deleteAll();
                ContactListView.contacts.deleteAll();
                // The label shows a 1-based range, e.g. "Select All (11-20/40)".
                ContactListView.selectAll.append("Select All ("
                        + (startIndex + 1) + "-" + endIndex + "/"
                        + ContactListView.Name.length + ")", null);

                for (int i = startIndex; i < endIndex; i++)
                    ContactListView.contacts.append(
                            ContactListView.Name[i], null);

                startIndex = endIndex;
            } else {
                midlet.switchView(1);
                // Single-page path: list position i is also the index into numberVector, because
                // the only page starts at the first name.
                for (int i = 0; i < ContactListView.contacts.size(); i++) {
                    if (ContactListView.contacts.isSelected(i)) {
                        try {
                            number = (String) ContactInfo.numberVector
                                    .elementAt(i);
                            number = ConversationController
                                    .numberCleaner(number);

                            // Numbers outside 7 to 15 digits after cleaning are skipped without
                            // notice.
                            if (number.length() >= 7 && number.length() <= 15) {
                                number = ConversationController
                                        .getInternationFormat(number);

                                jaxtrRequest = new JaxtrRequest();
                                // The destination is URL-encoded once and gets a trailing "!", the
                                // same form the conversation screen sends; the invitation text is
                                // encoded once.
                                jaxtrRequest.dest = URLCoder.encode(number,
                                        "UTF-8");
                                jaxtrRequest.dest = jaxtrRequest.dest + "!";
                                jaxtrRequest.smsText = URLCoder
                                        .encode(
                                                "I am using SytaRio and love it. From the app you can txt/SMS for free. Download it from the app store or at http://www.sms-app.example",
                                                "UTF-8");
                                jaxtrRequest.type = JaxtrConstants.TYPE;
                                // A new HttpHelper is made for each recipient, and each request is
                                // started on its own.
                                httpHelper = new HttpHelper(
                                        midlet.midletNewmsgReceived);
                                httpHelper.doRequest(HttpHelper.REQ_TELL_FRIEND, jaxtrRequest);

                            }
                        } catch (Exception e) {
                            System.out.println("Exception " + e.getMessage());
                        }

                    }

                }
            }
        } else if (c == ContactListView.cancel) {
            midlet.switchView(1);
            // Cancel still sends to numbers gathered from earlier pages; ticks on the current page
            // are not gathered.
            doTAF();

        }

    }

    public void itemStateChanged(Item item) {
        if (item == ContactListView.selectAll) {
            if (ContactListView.selectAll.isSelected(0)) {
                // Ticking Select All sets every entry, with the list split in half and each half
                // set by its own thread. With 15 entries, the first thread covers 0 to 6 and the
                // second covers 7 to 14.
                Thread t = new Thread() {
                    public void run() {
                        for (int i = 0; i < ContactListView.contacts.size() / 2; i++) {
                            ContactListView.contacts.setSelectedIndex(i,
                                    true);

                        }
                    }
                };
                t.start();

                Thread t2 = new Thread() {
                    public void run() {
                        for (int i = ContactListView.contacts.size() / 2; i < ContactListView.contacts
                                .size(); i++)
                            ContactListView.contacts.setSelectedIndex(i,
                                    true);
                    }
                };
                t2.start();

            } else {
                // Unticking Select All clears every entry with the same two-thread split.
                Thread t = new Thread() {
                    public void run() {
                        for (int i = 0; i < ContactListView.contacts.size() / 2; i++) {
                            ContactListView.contacts.setSelectedIndex(i,
                                    false);

                        }
                    }
                };
                t.start();

                Thread t2 = new Thread() {
                    public void run() {
                        for (int i = ContactListView.contacts.size() / 2; i < ContactListView.contacts
                                .size(); i++)
                            ContactListView.contacts.setSelectedIndex(i,
                                    false);
                    }
                };
                t2.start();

            }

        } else if (item == ContactListView.contacts)
            ContactListView.selectAll.setSelectedIndex(0, false);
    }

    /**
     * The index parameter shadows the field and counts from the page start, so list position i
     * maps to numberVector index+i. With index 10, ticks at positions 0 and 3 add numbers 10 and
     * 13.
     */
    public void addToselection(int index, ChoiceGroup ch) {
        for (int i = 0; i < ch.size(); i++) {
            if (ch.isSelected(i))
                selectedNumber.addElement(ContactInfo.numberVector.elementAt(index));
            index = index + 1;
        }

    }

    /**
     * Uses the same cleaning, range check and request form as the single-page path; a failure for
     * one number is printed and the loop goes on.
     */
    public void doTAF() {
        for (int i = 0; i < selectedNumber.size(); i++) {
            try {
                number = (String) selectedNumber.elementAt(i);
                number = ConversationController.numberCleaner(number);

                if (number.length() >= 7 && number.length() <= 15) {
                    number = ConversationController
                            .getInternationFormat(number);
                    jaxtrRequest = new JaxtrRequest();
                    jaxtrRequest.dest = URLCoder.encode(number, "UTF-8");
                    jaxtrRequest.dest = jaxtrRequest.dest + "!";
                    jaxtrRequest.smsText = URLCoder
                            .encode(
                                    "I am using SytaRio and love it. From the app you can txt/SMS for free. Download it from the app store or at http://www.sms-app.example",
                                    "UTF-8");
                    jaxtrRequest.type = JaxtrConstants.TYPE;
                    httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
                    httpHelper.doRequest(HttpHelper.REQ_TELL_FRIEND, jaxtrRequest);

                }
            } catch (Exception e) {
                System.out.println("Exception " + e.getMessage());
            }
        }

    }

}
