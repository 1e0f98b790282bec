/*
 * Drives the conversation list screen. List commands switch views, dial, open links or show an
 * Alert; the Alert's commands come back to this same listener. The delete commands remove the
 * record stores named in mainForm.activeUser for the selected conversation or for all of them.
 * Each deletion then sets mainForm.update, zeroes the two record-store counters in JaxtrPrototype
 * and returns to view 1. isExist decides whether the selected entry's display name is a contact
 * name or only a number, which picks between an info alert and view 11.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.Conversation;
import com.sytario.view.MainForm;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This class is Controller to MainForm. This is a basic Controller Class which
 * does event handling of each item which are clicked
 */
public class MainController implements CommandListener {

    /**
     * View Object of Main Menu
     */
    MainForm mainForm;
    /**
     * Represents JaxtrPrototype object. used to access members & methods
     * defined in class
     */
    JaxtrPrototype midlet;
    /**
     * Represents MidletVersion
     */
    public static String VERSION = "2.00.08";
    /**
     * Represents MidletVersion Build Date
     */
    public static String BUILD_DATE = "20-Mar-2012";
    /**
     * Helper file for RMS Calculation
     */
    RMSHelper rMSHelper;
    /**
     * Object for Alert
     */
    Alert deleteAlert;
    /**
     * Represents Special Character
     */
    char copyRight = '\u00A9';

    /**
     * Constructor to set value in the member objects
     *
     * @param mainForm Main Menu Form
     * @param midlet OBJECT REFERENCE OF JaxtrPrototype FROM WHERE ITS CALLED.
     *
     */
    public MainController(MainForm mainForm, JaxtrPrototype midlet) {
        this.midlet = midlet;
        this.mainForm = mainForm;
        // Only the list is registered here; the delete and About alerts register themselves in
        // ShowDeleteAlert and ShowAboutAlert.
        mainForm.conversationList.setCommandListener(this);
    }

    /**
     * Method to capture Events of Commands Used on view Window and Does Event
     * handling according to it
     *
     * @param c Object which receives click information of Command
     * @param d Object which receives Displayable information on which user has
     * done activity
     */
    public void commandAction(Command c, Displayable d) {

        // deleteAlert holds whichever alert is showing, delete or About, so commands from it are
        // matched before the list's own commands; it is set back to null once handled.
        if (d == deleteAlert) {
            if (c == mainForm.ALERT_OK) {
                // With no selection getSelectedIndex returns -1, which would fail as an index into
                // activeUser, so nothing is deleted then.
                if (mainForm.conversationList.getSelectedIndex() >= 0) {
                    // activeUser runs parallel to the list: the selected list index gives the
                    // record store name of that conversation.
                    String deleteRecordName = mainForm.activeUser[mainForm.conversationList.getSelectedIndex()];
                    System.out.println("Deleted Record Name = " + deleteRecordName);
                    if (rMSHelper == null) {
                        rMSHelper = new RMSHelper();
                    }
                    rMSHelper.deleteRecStore(deleteRecordName);
                    // The update flag and both counters are changed together inside a block
                    // synchronized on this controller.
                    synchronized (this) {
                        mainForm.update = true;
                        JaxtrPrototype.lastNumOfRecordStroreCount = 0;
                        JaxtrPrototype.afterNumOfRecordStoreCnt = 0;
                    }
                    midlet.switchView(1);
                    deleteAlert = null;
                }
            } else if (c == mainForm.ALERT_ALL_OK) {
                if (rMSHelper == null) {
                    rMSHelper = new RMSHelper();
                }
                // One record store per conversation; an empty activeUser deletes nothing but still
                // resets the counters and returns to view 1.
                for (int i = 0; i < mainForm.activeUser.length; i++) {
                    rMSHelper.deleteRecStore(mainForm.activeUser[i]);
                }
                synchronized (this) {
                    mainForm.update = true;
                    JaxtrPrototype.lastNumOfRecordStroreCount = 0;
                    JaxtrPrototype.afterNumOfRecordStoreCnt = 0;
                }
                midlet.switchView(1);
                deleteAlert = null;
            } else if (c == mainForm.ALERT_CANCEL) {
                midlet.switchView(1);
                deleteAlert = null;
            } else if (c == mainForm.ALERT_ABOUT_OK) {
                midlet.switchView(1);
                deleteAlert = null;

            }

        } else if (c == mainForm.NEW_COMMAND) {
            // A new conversation is flagged as NEW_CONV with the title "Compose", while selecting
            // an existing entry below sets OLD_CONV and the chosen phone number instead.
            ConversationController.CURR_CONV = ConversationController.NEW_CONV;
            Conversation.title = "Compose";
            midlet.switchView(2);

        } else if (c == mainForm.BACK_CMD) {
            midlet.destroyApp(true);

        } else if (c == List.SELECT_COMMAND) {
            int index = mainForm.conversationList.getSelectedIndex();
            // The selected list index maps into activeUser to give the phone number that view 2
            // opens.
            JaxtrSession.currConvPhoneNumber = mainForm.activeUser[index];
            ConversationController.CURR_CONV = ConversationController.OLD_CONV;
            midlet.switchView(2);

        } else if (c == mainForm.DELETE_COMMAND) {
            ShowDeleteAlert("The entire Conversation will be deleted.", mainForm.ALERT_OK, mainForm.ALERT_CANCEL);

        } else if (c == mainForm.DELETE_ALL_COMMAND) {
            ShowDeleteAlert("All Conversations will be deleted.", mainForm.ALERT_ALL_OK, mainForm.ALERT_CANCEL);

        } else if (c == mainForm.TELL_FRIEND) {
            // switchView(14) runs on its own thread rather than inside the command callback.
            Thread cList = new Thread() {

                public void run() {
                    midlet.switchView(14);
                }
            };
            cList.start();

        } else if (c == mainForm.FEEDBACK) {
            try {
                midlet.platformRequest(GlobalString.feedbackURL);
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        } else if (c == mainForm.CMD_FACEBOOK) {
            try {
                midlet.platformRequest("http://m.facebook.com/");
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        } else if (c == mainForm.CMD_TWITTER) {
            try {
                midlet.platformRequest("https://mobile.twitter.com/session/new/");
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        } else if (c == mainForm.ALERT_ABOUT) {
            // The version shown is read from the MIDlet-Version application property, replacing
            // the value held in VERSION.
            VERSION = midlet.getAppProperty("MIDlet-Version");
            ShowAboutAlert("SytaRio(Beta)\nBy Example Mobile Inc. \nsupport@sms-app.example \nCopyright " + copyRight + " Example Mobile Inc. 2012 \nVersion: " + VERSION + " \nBuilt date: " + BUILD_DATE, mainForm.ALERT_ABOUT_OK);
        } else if (c == mainForm.SETTINGS_COMMAND) {
            midlet.switchView(3);
        } else if (c == mainForm.SEARCH_COMMAND) {
            midlet.switchView(4);
        } else if (c == mainForm.CALL_COMMAND) {
            try {
                // Dials the selected conversation's number through a tel: URI; with no selection
                // there is nothing to dial.
                if (mainForm.conversationList.getSelectedIndex() >= 0) {
                    midlet.platformRequest("tel:" + mainForm.activeUser[mainForm.conversationList.getSelectedIndex()]);
                }
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        } else if (c == mainForm.ADD_TO_CONTACT_CMD && mainForm.conversationList.getSelectedIndex() >= 0) {
            // Acts only on a selected entry. true means the display name holds something other
            // than digits, so it is taken as an existing contact.
            boolean exist = isExist();
            if (exist) {
                midlet.showAlert("Contact already exist.", "SytaRio", AlertType.INFO);
            } else {
                midlet.switchView(11);
            }

        }

    }

    /**
     * Tells whether the selected conversation's display name is a contact
     * name, i.e. not just a phone number (digits with an optional leading '+').
     */
    public boolean isExist() {
        // Reads the label from displayActiveUser, which is indexed in parallel with the list.
        String name = mainForm.displayActiveUser[mainForm.conversationList.getSelectedIndex()];
        try {
            // Keeps the text before the character that precedes "(". For example, "Ann (123)"
            // becomes "Ann". With no "(", indexOf gives -1, substring(0, -2) throws, and name
            // keeps its full value.
            name = name.substring(0, name.indexOf("(") - 1);
        } catch (Exception e) {
            System.out.println("Exception " + e.getMessage());
        }
        int c;
        int length = name.length();
        // 48 to 57 are the codes of '0' to '9', and '+' is allowed only as the first character.
        // For example, "+15551234" returns false, "Ann" returns true at 'A', and an empty name
        // returns false.
        for (int i = 0; i < length; i++) {
            c = name.charAt(i);
            if (c >= 48 && c <= 57) {
                continue;
            }
            if (c == '+' && i == 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Both alert builders store their alert in deleteAlert so the check at the top of
     * commandAction catches its commands. CONV_MAIN_VIEW is set to 9 here and to 10 for About.
     */
    public void ShowDeleteAlert(String msg, Command cmd, Command actionCmd) {
        deleteAlert = new Alert("SytaRio");
        deleteAlert.setString(msg);
        deleteAlert.setType(AlertType.INFO);
        deleteAlert.addCommand(cmd);
        deleteAlert.addCommand(actionCmd);
        deleteAlert.setCommandListener(this);
        JaxtrPrototype.CONV_MAIN_VIEW = 9;
        midlet.setDisplay(deleteAlert);
    }

    /**
     * Adds a single command, so the About alert can only be closed with ALERT_ABOUT_OK.
     */
    public void ShowAboutAlert(String msg, Command actionCmd) {
        deleteAlert = new Alert("About");
        deleteAlert.setString(msg);
        deleteAlert.setType(AlertType.INFO);
        deleteAlert.addCommand(actionCmd);
        deleteAlert.setCommandListener(this);
        JaxtrPrototype.CONV_MAIN_VIEW = 10;
        midlet.setDisplay(deleteAlert);
    }
}
