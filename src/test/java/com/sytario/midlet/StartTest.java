package com.sytario.midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sytario.view.Conversation;
import com.sytario.view.Eula;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends EmulatorTestCase {

    @Test
    public void acceptingTheLicenceStoresItAndShowsTheRegistrationForm() throws Exception {
        launch();
        Eula eula = waitFor(Eula.class);
        press(eula.ACCEPT_COMMAND);
        waitFor(RegisterForm.class);
        assertEquals(GlobalString.accept, record(GlobalString.eularms, 1));

        launch();
        waitFor(RegisterForm.class);
    }

    @Test
    public void cancellingTheLicenceEndsTheApp() throws Exception {
        launch();
        Eula eula = waitFor(Eula.class);
        press(eula.CANCEL_COMMAND);
        waitUntil("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void oldStringConversationsAreUpgradedOnce() throws Exception {
        records(GlobalString.eularms, GlobalString.accept);
        records(GlobalString.loginrms, "uuid-1", "15551230000", "+1-5551230000", "1", "Ann", "Lee", "0", "10",
                "", "0", "0", "0", "0", "true");
        records("+15550001", "Bob,1000;2^see you", "Bob,1000;hello there");
        launch();
        assertArrayEquals(new String[]{"Bob (2) (Draft)"}, rows(waitFor(List.class)));
        assertEquals("done", record(GlobalString.upgradeInfoRMS, 1));

        pressOnRow("Bob (2) (Draft)", List.SELECT_COMMAND);
        Conversation conversation = waitFor(Conversation.class);
        assertTrue(conversation.msgItem.getText().contains("Bob: hello there"));
        assertEquals("see you", conversation.textBoxSmsText.getString());
    }
}
