package com.sytario.midlet;

import static org.junit.Assert.fail;

import com.sytario.controller.ConversationController;
import com.sytario.helper.JaxtrSession;
import com.sytario.model.ConversationVo;
import com.sytario.model.HttpHelper;
import com.sytario.model.MessageVO;
import com.sytario.view.Conversation;
import com.sytario.view.MainForm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.rms.RecordStore;

import messagingservice.MessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in the headless emulator with records in memory, and drives it as a user
 * does: commands go to the listener each screen registered.
 */
public abstract class EmulatorTestCase {

    /**
     * The messaging service's stand-in on a free loopback port, which every HTTP request of the
     * app reaches through the proxy setting; what it prints goes to console
     */
    protected static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    protected static MessagingService service;

    protected JaxtrPrototype midlet;

    /**
     * A new MIDlet in a new emulator context, with empty record stores and a session as after
     * installing; startApp runs once the test has laid out its records, through launch().
     */
    @Before
    public void newPhone() throws Exception {
        if (service == null) {
            service = new MessagingService(0, new PrintStream(console, true));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        }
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
        HttpHelper.presenceCount = 0;
        ConversationController.CURR_CONV = ConversationController.NEW_CONV;
        Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", System.getProperty("jad"),
            JaxtrPrototype.class.getName()});
        midlet = (JaxtrPrototype) MIDletBridge.getCurrentMIDlet();
        // setCurrent is queued: the first start's screen must show before launch() looks for a new one
        waitUntil("start in the emulator", () -> midlet.display.getCurrent() != null);
        for (String store : RecordStore.listRecordStores()) {
            RecordStore.deleteRecordStore(store);
        }
    }

    @After
    public void endPhone() {
        midlet.destroyApp(true);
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
        long end = System.currentTimeMillis() + 15000;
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
     * Writes a new message from the conversation list and presses Send
     */
    protected Conversation send(String number, String text) throws Exception {
        press(MainForm.NEW_COMMAND);
        Conversation conversation = waitFor(Conversation.class);
        conversation.textBoxNumber.setString(number);
        conversation.textBoxSmsText.setString(text);
        press(Conversation.SEND_CMD);
        return conversation;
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

    protected static MessageVO message(String number, int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore(number, false);
        MessageVO message = new MessageVO();
        message.init(store.getRecord(id));
        store.closeRecordStore();
        return message;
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
     * Puts a contact in the phone book, as the phone's own contacts application does
     */
    protected static void phoneBookEntry(String given, String family, String... numbers) throws Exception {
        ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        Contact contact = list.createContact();
        contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, new String[]{family, given, null, null, null});
        for (String number : numbers) {
            contact.addString(Contact.TEL, Contact.ATTR_MOBILE, number);
        }
        contact.commit();
    }

    /**
     * The licence accepted and a registered user, as the login store keeps them
     */
    protected static void registered() throws Exception {
        registered("uuid-1", "15551230000", "true");
    }

    protected static void registered(String uuid, String number, String verified) throws Exception {
        records(GlobalString.eularms, GlobalString.accept);
        records(GlobalString.upgradeInfoRMS, "done");
        records(GlobalString.loginrms, uuid, number, "+1-" + number.substring(1), "1", "Ann", "Lee", "0", "10",
                "normal", "0", "0", "0", "0", verified);
    }

    /**
     * A request to the service as another phone makes it; the answer's "response" object
     */
    protected static JSONObject request(String hostAndPath) throws Exception {
        URLConnection connection = new URL("http://" + hostAndPath).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("response");
        }
    }

    /**
     * Registers a number with the service, as its own phone does; its uuid
     */
    protected static String signUp(String number) throws Exception {
        return request("register.messaging-service.example/sabsethinapi/register?context=" + number
                + "&firstname=Someone").getJSONObject("profile").getString("uuid");
    }

    protected static String waitForConsole(final String text) throws Exception {
        waitUntil("service printing " + text, () -> console.toString("UTF-8").contains(text));
        String out = console.toString("UTF-8");
        int start = out.indexOf(text);
        return out.substring(start, out.indexOf('\n', start));
    }
}
