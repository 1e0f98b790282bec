/*
 * Drives the app in the emulator against the messaging service reached through the loopback proxy:
 * registration, sending, polling for incoming messages and delivery, inviting a contact, pausing
 * in the background and the two verification paths. Each test first prepares record stores or
 * service accounts, launches the MIDlet, then presses commands and waits for screens, alerts or
 * the lines the service prints. The register helper takes a new user through the registration form
 * up to the confirmation. The unverified helper brings a registered but unverified user to the
 * verification screen by raising the poll counter.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytario.controller.RegisterController;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RandomGenerator;
import com.sytario.model.HttpHelper;
import com.sytario.view.ContactListView;
import com.sytario.view.Conversation;
import com.sytario.view.EnterVoiceCode;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;
import com.sytario.view.VerificationView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.json.JSONObject;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MessagingTest extends EmulatorTestCase {

    private void register(String number) throws Exception {
        // An accepted licence in the store makes launch open the registration form instead of the
        // licence screen.
        records(GlobalString.eularms, GlobalString.accept);
        launch();
        RegisterForm form = waitFor(RegisterForm.class);
        form.firstNameTextField.setString("Ann");
        form.phoneNoTextField.setString(number);
        press(form.REGISTER_LOGIN_CMD);
        waitForAlert("You are going to register with number +1-" + number + ".");
        press(((RegisterController) listener()).VARIFY_OK);
    }

    @Test
    public void registeringShowsTheListAndKeepsTheSession() throws Exception {
        register("5552000001");
        waitFor(List.class);
        // The service prints the first name it was given, so this checks that the form's name
        // reached it.
        assertTrue(waitForConsole("Registered +15552000001").contains("(Ann)"));
        // The service makes the uuid with UUID.randomUUID(), a 36-character string, and the app
        // keeps it as field 1 of the login store.
        assertEquals(36, record(GlobalString.loginrms, 1).length());
        // Field 2 holds the country code and digits, with no '+' or dash.
        assertEquals("15552000001", record(GlobalString.loginrms, 2));
        // A fresh registration is not verified yet; the voice-call test expects this field to
        // become "true".
        assertEquals("false", record(GlobalString.loginrms, 14));

        // Clearing the session's uuid and launching again checks that the session is read back
        // from the login store and the list opens without registering again.
        JaxtrSession.uuid = "";
        launch();
        assertTrue(current() instanceof List);
        assertEquals(record(GlobalString.loginrms, 1), JaxtrSession.uuid);
    }

    @Test
    public void aRegistrationTheServiceRefusesIsAlerted() throws Exception {
        // With country code 1 the service receives 155520000, which starts with 1 but has 9 digits
        // instead of 11, so it answers 400 with the text that the app alerts.
        register("55520000");
        waitForAlert("The number 155520000 is not a valid phone number.");
        dismiss();
        assertTrue(current() instanceof RegisterForm);
        assertEquals("", JaxtrSession.uuid);
    }

    @Test
    public void sendingStoresTheMessageAndTheSenderSeesItDelivered() throws Exception {
        registered(signUp("15552000002"), "15552000002", "true");
        String friend = signUp("15552000003");
        launch();
        Conversation conversation = send("+15552000003", "hello there");
        // The message box empties once the send has gone through.
        waitUntil("message box cleared", () -> conversation.textBoxSmsText.getString().equals(""));
        assertTrue(conversation.msgItem.getText().contains("Ann: hello there\nSent\n"));
        // Record 2 of the store named by the destination number holds the sent message.
        assertEquals("Sent", message("+15552000003", 2).getStatus());
        assertEquals("hello there", message("+15552000003", 2).getMessage());
        press(Conversation.BACK_CMD);
        waitUntil("new conversation listed", () -> current() instanceof List
                && rows((List) current()).length == 1 && rows((List) current())[0].equals("+15552000003"));

        // Asking for the friend's presence with msgid 0 returns every message for that number;
        // with exactly one, putItems gives "text" as an object rather than an array. The same
        // fetch marks the message delivered and adds a delivery event for the sender.
        JSONObject fetched = request("getmessage.messaging-service.example/sabsethinapi/getpresence/" + friend + "?msgid=0");
        // The service URL-decodes the query once, so the '+' that remains shows the app sent the
        // space as an encoded plus.
        assertEquals("hello+there", fetched.getJSONObject("text").getString("message"));
        // The app picks up that delivery event through its own polling and updates the stored
        // status.
        waitUntil("delivered", () -> message("+15552000003", 2).getStatus().equals("Delivered"));
    }

    @Test
    public void aRefusedOrUnansweredSendIsAlertedAndSendComesBack() throws Exception {
        // The service answers sendsms with 401 "Unknown user." for a uuid it does not know, as
        // here, where no account was made with signUp.
        registered();
        launch();
        final Conversation conversation = send("+15552000011", "anyone there?");
        waitForAlert("Unknown user.");
        dismiss();
        // The test takes constraints back at 0 (ANY) as the sign that the message box is editable
        // and Send is back.
        waitUntil("Send back", () -> conversation.textBoxSmsText.getConstraints() == 0);

        // Binding port 0 picks a free loopback port, and closing it leaves nothing listening
        // there, so a proxy on that port refuses connections and the next send cannot reach the
        // server.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            press(Conversation.SEND_CMD);
            waitForAlert("Unable to reach the server. Please try again later.");
        } finally {
            // The proxy must point back at the service whatever happens, or every later request in
            // this JVM would fail too.
            System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        }
        // Neither the refused send nor the unreachable one was stored in the conversation's record
        // store.
        assertEquals(0, RecordStore.openRecordStore("+15552000011", true).getNumRecords());
    }

    @Test
    public void aMessageFromAnotherNumberArrivesByPolling() throws Exception {
        registered(signUp("15552000004"), "15552000004", "true");
        String other = signUp("15552000005");
        launch();
        // Sends as the other user directly to the service: dest decodes to "+15552000004!", the
        // service drops the trailing '!' to match the inbox key "+15552000004", and the message
        // decodes to "hi+from+the+café".
        request("sendmessage.messaging-service.example/sabsethinapi/sendsms?uuid=" + other
                + "&dest=%2B15552000004!&message=hi%2Bfrom%2Bthe%2Bcaf%C3%A9");
        waitUntil("conversation listed", () -> current() instanceof List && ((List) current()).size() == 1);
        // The conversation is named by the sender's number and shows one unread message.
        assertArrayEquals(new String[]{"+15552000005 (1)"}, rows((List) current()));
        // The app turns the pluses back into spaces.
        assertEquals("hi from the café", message("+15552000005", 2).getMessage());
        assertTrue(Integer.parseInt(record(GlobalString.loginrms, 10)) > 0);
    }

    @Test
    public void tellAFriendSendsTheInvitation() throws Exception {
        phoneBookEntry("Invited", "Friend", "+15552000007");
        registered(signUp("15552000006"), "15552000006", "true");
        launch();
        press(MainForm.TELL_FRIEND);
        waitFor(ContactListView.class);
        ContactListView.contacts.setSelectedIndex(Arrays.asList(ContactListView.Name).indexOf("Invited Friend"), true);
        press(ContactListView.ok);
        // The app's request carries a type parameter, which makes the service print the invitation
        // instead of storing a message.
        assertTrue(waitForConsole("Invitation from +15552000006 to +15552000007").endsWith(": I am using SytaRio and love it."
                + " From the app you can txt/SMS for free. Download it from the app store or at http://www.sms-app.example"));
    }

    @Test
    public void batterySavingStopsPollingInTheBackground() throws Exception {
        registered(signUp("15552000010"), "15552000010", "true");
        launch();
        assertTrue(midlet.poller != null);
        // With the default STOP_IN_BG a pause keeps the poller running.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue(midlet.poller != null);

        // With STOP_IN_BG at 1 the next pause drops the poller, and startApp creates a new one.
        JaxtrSession.STOP_IN_BG = 1;
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(null, midlet.poller);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(midlet.poller != null);
    }

    private VerificationView unverified(String number) throws Exception {
        registered(signUp(number), number, "false");
        launch();
        waitFor(List.class);
        // Setting the count to the threshold brings up the verification screen without waiting for
        // that many presence polls.
        HttpHelper.presenceCount = JaxtrPrototype.POLLS_BEFORE_VERIFICATION;
        return waitFor(VerificationView.class);
    }

    @Test
    public void theVerificationLinkIsRequested() throws Exception {
        unverified("15552000008");
        // Option 0 asks for a link; the service answers with the text that is alerted below.
        VerificationView.options.setSelectedIndex(0, true);
        press(VerificationView.ok);
        waitForAlert("A verification link was sent to +15552000008.");
        // After the request the poll count is back below the threshold.
        assertTrue(HttpHelper.presenceCount < JaxtrPrototype.POLLS_BEFORE_VERIFICATION);
    }

    @Test
    public void verificationCodesAreFourEvenlyDrawnDigits() {
        int[] firstDigits = new int[10];
        // 2000 codes give about 200 for each first digit, and the bounds of 100 and 300 catch a
        // digit that is never drawn or drawn far too often.
        for (int i = 0; i < 2000; i++) {
            String code = new RandomGenerator().generateRandomVerificationCode();
            assertTrue(code, code.matches("[0-9]{4}"));
            firstDigits[code.charAt(0) - '0']++;
        }
        for (int count : firstDigits) {
            assertTrue(Arrays.toString(firstDigits), count > 100 && count < 300);
        }
    }

    @Test
    public void theVoiceCallCodeVerifiesTheNumber() throws Exception {
        unverified("15552000009");
        // Option 1 asks for a call; the service prints the code it received as acode, so the last
        // four characters of that line are the code.
        VerificationView.options.setSelectedIndex(1, true);
        press(VerificationView.ok);
        String call = waitForConsole("Verification call to +15552000009: code ");
        String code = call.substring(call.length() - 4);
        waitForAlert("You will get a call with your verification code.");
        dismiss();
        EnterVoiceCode enter = waitFor(EnterVoiceCode.class);
        // Picks a four-digit code that is certain to differ from the real one.
        enter.verifyCodeTF.setString(code.equals("1111") ? "2222" : "1111");
        press(enter.OK_CMD);
        waitForAlert("Invalid Varification Code");
        dismiss();

        // The right code is sent as a voice verification, which the service records and prints,
        // and the app then marks both the login store and the session as verified.
        enter.verifyCodeTF.setString(code);
        press(enter.OK_CMD);
        waitForConsole("Verified +15552000009 by voice");
        waitFor(List.class);
        assertEquals("true", record(GlobalString.loginrms, 14));
        assertEquals("true", JaxtrSession.VERIFY);
    }
}
