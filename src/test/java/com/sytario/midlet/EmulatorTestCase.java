package com.sytario.midlet;

import static org.junit.Assert.fail;

import com.sytario.controller.ConversationController;
import com.sytario.helper.JaxtrSession;
import com.sytario.model.ConversationVo;
import com.sytario.model.MessageVO;
import com.sytario.view.MainForm;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in the headless emulator with records in memory, and drives it as a user
 * does: commands go to the listener each screen registered.
 */
public abstract class EmulatorTestCase {

    protected JaxtrPrototype midlet;

    /**
     * A new MIDlet in a new emulator context, with empty record stores and a session as after
     * installing; startApp runs once the test has laid out its records, through launch().
     */
    @Before
    public void newPhone() throws Exception {
        JaxtrSession.uuid = "";
        JaxtrSession.jaxtrUserNumber = "";
        JaxtrSession.registeredNumber = "";
        JaxtrSession.countryCode = "";
        JaxtrSession.VERIFY = "false";
        JaxtrSession.currConvPhoneNumber = "";
        JaxtrSession.lastMsgId = "0";
        JaxtrSession.lastEventId = "0";
        JaxtrSession.maxRecordInThread = 10;
        JaxtrSession.STOP_IN_BG = 0;
        JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG = 0;
        MainForm.update = true;
        ConversationController.CURR_CONV = ConversationController.NEW_CONV;
        Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", System.getProperty("jad"),
            JaxtrPrototype.class.getName()});
        midlet = (JaxtrPrototype) MIDletBridge.getCurrentMIDlet();
        for (String store : RecordStore.listRecordStores()) {
            RecordStore.deleteRecordStore(store);
        }
    }

    /**
     * Starts the app as the phone does, and waits for its first screen
     */
    protected void launch() throws Exception {
        final Displayable before = current();
        midlet.display = null;
        MIDletBridge.getMIDletAccess(midlet).startApp();
        waitUntil("first screen", () -> current() != before);
    }

    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    protected Displayable current() {
        return midlet.display.getCurrent();
    }

    @SuppressWarnings("unchecked")
    protected <T> T waitFor(final Class<T> type) throws Exception {
        waitUntil(type.getSimpleName() + " on screen", () -> type.isInstance(current()));
        return (T) current();
    }

    protected Alert waitForAlert(final String text) throws Exception {
        waitUntil("alert \"" + text + "\"", () -> current() instanceof Alert
                && text.equals(((Alert) current()).getString()));
        return (Alert) current();
    }

    /**
     * The listener that the screen showing now has
     */
    protected CommandListener listener() throws Exception {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        return (CommandListener) listener.invoke(current());
    }

    /**
     * Presses the command on the screen showing now
     */
    protected void press(Command command) throws Exception {
        listener().commandAction(command, current());
    }

    /**
     * Closes the alert showing now, as its Done command does
     */
    protected void dismiss() throws Exception {
        final Displayable alert = current();
        press(Alert.DISMISS_COMMAND);
        waitUntil("alert closed", () -> current() != alert);
    }

    /**
     * Selects the row of the conversation list with this label and presses the command
     */
    protected void pressOnRow(String label, Command command) throws Exception {
        List list = waitFor(List.class);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
                press(command);
                return;
            }
        }
        fail("no row " + label);
    }

    protected static String[] rows(List list) {
        String[] rows = new String[list.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getString(i);
        }
        return rows;
    }

    protected static ConversationVo header(String number) throws Exception {
        RecordStore store = RecordStore.openRecordStore(number, false);
        ConversationVo header = new ConversationVo();
        header.init(store.getRecord(1));
        store.closeRecordStore();
        return header;
    }

    /**
     * Lays out a conversation store: the header, then the messages
     */
    protected static void conversation(String number, ConversationVo header, MessageVO... messages) throws Exception {
        RecordStore store = RecordStore.openRecordStore(number, true);
        byte[] data = header.toBytes();
        store.addRecord(data, 0, data.length);
        for (MessageVO message : messages) {
            data = message.toBytes();
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
    }

    protected static void records(String storeName, String... values) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        for (String value : values) {
            store.addRecord(value.getBytes(), 0, value.length());
        }
        store.closeRecordStore();
    }

    protected static String record(String storeName, int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, false);
        String value = new String(store.getRecord(id));
        store.closeRecordStore();
        return value;
    }

    /**
     * The licence accepted and a registered user, as the login store keeps them
     */
    protected static void registered() throws Exception {
        records(GlobalString.eularms, GlobalString.accept);
        records(GlobalString.upgradeInfoRMS, "done");
        records(GlobalString.loginrms, "uuid-1", "15551230000", "+1-5551230000", "1", "Ann", "Lee", "0", "10",
                "", "0", "0", "0", "0", "true");
    }
}
