/*
 * Responds to the licence screen's four commands. Cancel ends the MIDlet. Accept records
 * acceptance in the EULA record store and moves on to view 6. The terms and privacy commands hand
 * a web page to the device through platformRequest. Within one accept, the store is opened,
 * written and closed before the view changes, so nothing stays open afterwards.
 */
package com.sytario.controller;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.Eula;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * This class is Controller to the EULA view. This is a basic Controller Class
 * which does event handling of each item which are clicked
 */
public class EulaController implements CommandListener {

    /**
     * View Object of the EULA
     */
    Eula eula;

    /**
     * Represents JaxtrPrototype object. used to access members & methods defined in class
     */
    JaxtrPrototype midlet;
    /**
     * Created lazily on the first accept and kept for any later accepts.
     */
    RMSHelper rmshelper;

    /**
     * Constructor to set value in the member objects
     *
     * @param midlet OBJECT REFERENCE OF JaxtrPrototype FROM WHERE ITS CALLED
     * @param eula EULA view
     */
    public EulaController(JaxtrPrototype midlet, Eula eula) {
        this.midlet = midlet;
        this.eula = eula;
        // Without this registration none of the EULA commands would reach commandAction.
        eula.setCommandListener(this);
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
        if (c == eula.CANCEL_COMMAND) {
            System.out.println("Cancel pressed");
            // Cancel ends the application straight away with unconditional destruction; no
            // acceptance is stored.
            midlet.destroyApp(true);
        } else if (c == eula.ACCEPT_COMMAND) {
            System.out.println("Accept Command");
            if (rmshelper == null) {
                rmshelper = new RMSHelper();
            }
            // The acceptance value is written and the store closed before switchView, so view 6
            // starts with the store already released.
            rmshelper.openRecStore(GlobalString.eularms, true);
            rmshelper.writeRecord(GlobalString.accept);
            rmshelper.closeRecStore();
            midlet.switchView(6);
        } else if (c == eula.TOS_COMMAND) {
            System.out.println("Terms of Service");
            try {
                // If the device cannot handle the request, ConnectionNotFoundException is only
                // logged and the licence screen stays as it is.
                midlet.platformRequest("http://www.sms-app.example/terms.html");
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        } else if (c == eula.PRIV_POLICY_COMMAND) {
            System.out.println("Privacy Policy");
            try {
                // Handled the same way as the terms link: a failure is logged and the screen is
                // unchanged.
                midlet.platformRequest("http://www.sms-app.example/privacy.html");
            } catch (ConnectionNotFoundException ex) {
                System.out.println("ConnectionNotFoundException " + ex.getMessage());
            }
        }

    }
}
