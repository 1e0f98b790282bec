/*
 * Drives the conversation list in the emulator: row order and labels, opening a conversation and
 * keeping its draft, deleting, searching, settings kept in the login store, and trimming a store
 * with RMSHelper. Most tests start from threeConversations, which writes the login records and
 * three conversation stores before launch(), so startApp reads them from the stores.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.model.ConversationVo;
import com.sytario.model.MessageVO;
import com.sytario.view.Conversation;
import com.sytario.view.MainForm;
import com.sytario.view.SearchPage;
import com.sytario.view.Settings;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ConversationListTest extends EmulatorTestCase {

    /**
     * Header dates 1000, 3000 and 2000 make the newest-first order Carl, +15550003, Bob. Bob has
     * two unread messages and Carl a draft, so each label form appears once.
     */
    private List threeConversations() throws Exception {
        registered();
        conversation("+15550001", new ConversationVo("Bob", 1000, 2, ""),
                new MessageVO("Bob", 900, "hello", ""), new MessageVO("Ann", 1000, "pizza tonight?", "delivered"));
        conversation("+15550002", new ConversationVo("Carl", 3000, 0, "call me"));
        conversation("+15550003", new ConversationVo("+15550003", 2000, 0, ""));
        launch();
        return waitFor(List.class);
    }

    @Test
    public void theListShowsNewestFirstWithUnreadAndDraft() throws Exception {
        // The labels come from the headers: a draft adds " (Draft)", an unread count adds " (2)",
        // and a header named by its number shows the number alone.
        assertArrayEquals(new String[]{"Carl (Draft)", "+15550003", "Bob (2)"}, rows(threeConversations()));
    }

    @Test
    public void openingAConversationShowsItAndBackKeepsTheDraft() throws Exception {
        threeConversations();
        pressOnRow("Bob (2)", List.SELECT_COMMAND);
        Conversation conversation = waitFor(Conversation.class);
        assertEquals("Bob", conversation.getTitle());
        String text = conversation.msgItem.getText();
        // Ann's message, dated 1000, must appear above Bob's, dated 900, with its status on its
        // own line below the text.
        assertTrue(text, text.indexOf("Ann: pizza tonight?\ndelivered\n") < text.indexOf("Bob: hello"));
        // Opening a conversation must clear the unread count in its header record.
        assertEquals(0, header("+15550001").getUnread());

        conversation.textBoxSmsText.setString("on my way");
        press(Conversation.BACK_CMD);
        // Back must save the typed text as the draft. Bob's row stays third because its date is
        // unchanged, but its label changes from the count to "(Draft)" now that unread is 0.
        waitUntil("list", () -> current() instanceof List && rows((List) current()).length == 3);
        assertEquals("on my way", header("+15550001").getDraft());
        assertEquals("Bob (Draft)", rows((List) current())[2]);

        // Opening Carl must load the stored draft into the text box and clear it from the header.
        pressOnRow("Carl (Draft)", List.SELECT_COMMAND);
        assertEquals("call me", waitFor(Conversation.class).textBoxSmsText.getString());
        assertEquals("", header("+15550002").getDraft());
    }

    @Test
    public void deleteRemovesOneConversationAndDeleteAllTheRest() throws Exception {
        threeConversations();
        pressOnRow("+15550003", MainForm.DELETE_COMMAND);
        waitForAlert("The entire Conversation will be deleted.");
        press(MainForm.ALERT_OK);
        waitUntil("two rows", () -> current() instanceof List && rows((List) current()).length == 2);
        assertArrayEquals(new String[]{"Carl (Draft)", "Bob (2)"}, rows((List) current()));

        press(MainForm.DELETE_ALL_COMMAND);
        waitForAlert("All Conversations will be deleted.");
        press(MainForm.ALERT_ALL_OK);
        waitUntil("no rows", () -> current() instanceof List && ((List) current()).size() == 0);
        // After all three conversation stores are deleted, five stores must remain in total.
        assertEquals(5, RecordStore.listRecordStores().length);
    }

    @Test
    public void searchFindsAMessageAndOpensItsConversation() throws Exception {
        threeConversations();
        press(MainForm.SEARCH_COMMAND);
        waitUntil("search box", () -> listener() instanceof SearchPage);
        SearchPage search = (SearchPage) listener();
        // The query is upper case and the stored text is lower case, so the search must ignore
        // case. It finds one row, labeled with the display name.
        search.searchTextBox.setString("PIZZA");
        press(search.SEARCH_COMMAND);
        waitUntil("results", () -> current() instanceof List && "Search Result".equals(current().getTitle()));
        List results = (List) current();
        assertArrayEquals(new String[]{"Bob"}, rows(results));
        results.setSelectedIndex(0, true);
        press(List.SELECT_COMMAND);
        assertEquals("Bob", waitFor(Conversation.class).getTitle());
    }

    @Test
    public void settingsAreKeptAndReadBackAtStart() throws Exception {
        threeConversations();
        press(MainForm.SETTINGS_COMMAND);
        Settings settings = waitFor(Settings.class);
        // An empty value must be refused with an alert, and the field must return to 10, the value
        // of the eighth login record.
        settings.maxRecordInThread.setString("");
        press(settings.COMMAND_BACK);
        assertEquals("Invalid Input", waitForAlert("Max Records in Thread field should not empty").getTitle());
        dismiss();
        assertEquals("10", settings.maxRecordInThread.getString());

        settings.maxRecordInThread.setString("1");
        settings.batterySavingChoice.setSelectedIndex(1, true);
        settings.smsconfigmode.setSelectedIndex(1, true);
        press(settings.COMMAND_BACK);
        waitFor(List.class);
        // Login records 7, 8 and 11 start as "0", "10" and "0" from registered(), and each must
        // now hold "1".
        assertEquals("1", record(GlobalString.loginrms, 7));
        assertEquals("1", record(GlobalString.loginrms, 8));
        assertEquals("1", record(GlobalString.loginrms, 11));

        // Resetting the statics before a second launch shows that startApp reads the settings back
        // from the store.
        JaxtrSession.maxRecordInThread = 10;
        JaxtrSession.STOP_IN_BG = 0;
        launch();
        waitFor(List.class);
        assertEquals(1, JaxtrSession.maxRecordInThread);
        assertEquals(1, JaxtrSession.STOP_IN_BG);
        pressOnRow("Bob (2)", List.SELECT_COMMAND);
        String text = waitFor(Conversation.class).msgItem.getText();
        // With the limit at 1, only Bob's newest message may be shown.
        assertTrue(text, text.contains("pizza") && !text.contains("hello"));
    }

    @Test
    public void everyConversationIsFoundWhileTheLoginStoreIsWrittenAgain() throws Exception {
        threeConversations();
        // With the login store gone, getAllRecordStore must return exactly the three conversation
        // stores.
        RecordStore.deleteRecordStore(GlobalString.loginrms);
        assertEquals(3, new RMSHelper().getAllRecordStore().length);
    }

    @Test
    public void cleaningUpAConversationKeepsItsHeaderAndNewestMessages() throws Exception {
        // Record 1 is the header and records 2 to 5 are m1 to m4.
        conversation("+15550001", new ConversationVo("Bob", 5, 0, ""), new MessageVO("Bob", 1, "m1", ""),
                new MessageVO("Bob", 2, "m2", ""), new MessageVO("Bob", 3, "m3", ""), new MessageVO("Bob", 4, "m4", ""));
        RMSHelper rmsHelper = new RMSHelper();
        rmsHelper.openRecStore("+15550001", false);
        // RMS does not reuse record ids, so after trimming to 3 records the survivors keep ids 1,
        // 4 and 5.
        rmsHelper.cleanUpRMS(3);
        rmsHelper.closeRecStore();
        assertEquals("Bob", header("+15550001").getDisplayName());
        assertEquals(3, RecordStore.openRecordStore("+15550001", false).getNumRecords());
        assertEquals("m3", message("+15550001", 4).getMessage());
        assertEquals("m4", message("+15550001", 5).getMessage());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        threeConversations();
        press(MainForm.ALERT_ABOUT);
        waitUntil("About", () -> current() instanceof Alert);
        // The About alert text must include the version string.
        assertTrue(((Alert) current()).getString().contains("Version: 2.00.08 "));
    }
}
