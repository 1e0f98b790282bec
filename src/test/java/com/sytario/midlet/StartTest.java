/*
 * Checks the first screens and the upgrade of old conversation records. It covers accepting or
 * cancelling the licence, and conversations stored as plain strings that are read into the list on
 * launch, after which the upgrade is marked done.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sytario.view.Conversation;
import com.sytario.view.Eula;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;

import java.util.ArrayList;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends EmulatorTestCase {

    @Test
    public void acceptingTheLicenceStoresItAndShowsTheRegistrationForm() throws Exception {
        launch();
        Eula eula = waitFor(Eula.class);
        press(eula.ACCEPT_COMMAND);
        waitFor(RegisterForm.class);
        // Accepting stores the accept string as record 1 of the licence store, so the next launch
        // skips the licence.
        assertEquals(GlobalString.accept, record(GlobalString.eularms, 1));

        launch();
        waitFor(RegisterForm.class);
    }

    @Test
    public void cancellingTheLicenceEndsTheApp() throws Exception {
        launch();
        Eula eula = waitFor(Eula.class);
        press(eula.CANCEL_COMMAND);
        // Cancelling ends the MIDlet, so the emulator's current MIDlet is no longer this one.
        waitUntil("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void oldStringConversationsAreUpgradedOnce() throws Exception {
        records(GlobalString.eularms, GlobalString.accept);
        // Fourteen login fields, the last "true" marking the user verified, let the launch reach
        // the list.
        records(GlobalString.loginrms, "uuid-1", "15551230000", "+1-5551230000", "1", "Ann", "Lee", "0", "10",
                "", "0", "0", "0", "0", "true");
        // In the old format a header "name,date;unread^draft" is followed by one "name,date;text"
        // record per message; here Bob has 2 unread messages and the draft "see you".
        records("+15550001", "Bob,1000;2^see you", "Bob,1000;hello there");
        launch();
        // The row shows the name, the unread count and a draft mark.
        assertArrayEquals(new String[]{"Bob (2) (Draft)"}, rows(waitFor(List.class)));
        assertEquals("done", record(GlobalString.upgradeInfoRMS, 1));

        pressOnRow("Bob (2) (Draft)", List.SELECT_COMMAND);
        Conversation conversation = waitFor(Conversation.class);
        assertTrue(conversation.msgItem.getText().contains("Bob: hello there"));
        // The draft is put back into the message box.
        assertEquals("see you", conversation.textBoxSmsText.getString());
    }

    @Test
    public void anOldRecordWithAFieldMissingTakesNothingFromTheRecordBefore() throws Exception {
        registered();
        // Deleting the upgrade mark makes this launch run the upgrade again, which the previous
        // test shows is skipped once the mark says done.
        RecordStore.deleteRecordStore(GlobalString.upgradeInfoRMS);
        java.util.List<String> numbers = new ArrayList<String>();
        for (String number : new String[]{"+15550001", "+15550002"}) {
            RecordStore.openRecordStore(number, true).closeRecordStore();
        }
        // numbers keeps the order that listRecordStores gives, so numbers.get(0) is the store the
        // upgrade reads first.
        for (String store : RecordStore.listRecordStores()) {
            if (store.startsWith("+")) {
                numbers.add(store);
            }
        }
        // the store the upgrade reads first has whole fields, the second a header with no draft
        records(numbers.get(0), "Bob,1000;2^see you", "Bob,1000;hello", "Bob,soon;bye");
        records(numbers.get(1), "Carl,3000;1");
        launch();
        waitFor(List.class);
        // A date that is not a number reads as 0, and the text is still read.
        assertEquals(0, message(numbers.get(0), 3).getDate());
        assertEquals("bye", message(numbers.get(0), 3).getMessage());
        assertEquals("Carl", header(numbers.get(1)).getDisplayName());
        // The missing unread and draft fields come out as 0 and empty, not as the 2 and "see you"
        // from the first store's header.
        assertEquals(0, header(numbers.get(1)).getUnread());
        assertEquals("", header(numbers.get(1)).getDraft());
    }
}
