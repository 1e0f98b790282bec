/*
 * Checks how numbers typed in a conversation are cleaned and given the user's country code, first
 * by calling the static ConversationController helpers with session values set by hand, then
 * through the app with a number that is too short.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytario.controller.ConversationController;
import com.sytario.helper.JaxtrSession;
import com.sytario.view.Conversation;

import org.junit.Test;

/**
 * How a typed number becomes the international number that a message goes to and that names its
 * conversation
 */
public class NumberFormatTest extends EmulatorTestCase {

    @Test
    public void numbersAreCleanedAndGetTheCountryCode() {
        JaxtrSession.countryCode = "1";
        JaxtrSession.jaxtrUserNumber = "14155550100";
        JaxtrSession.registeredNumber = "+1-4155550100";
        // Only digits and the leading '+' remain: the spaces, brackets and second '+' are dropped.
        assertEquals("+1555012", ConversationController.numberCleaner("+1 (555) 01+2"));
        assertEquals("+447700900123", ConversationController.getInternationFormat("+447700900123"));
        // Both the 00 and the 011 dialling prefixes become '+'.
        assertEquals("+447700900123", ConversationController.getInternationFormat("00447700900123"));
        assertEquals("+447700900123", ConversationController.getInternationFormat("011447700900123"));
        // A seven-digit number gets the country code and the area code taken from the user's
        // number: 1 + 415 + 5550199.
        assertEquals("+14155550199", ConversationController.getInternationFormat("5550199"));
        // An eleven-digit number that already starts with the country code only gains the '+'.
        assertEquals("+14155550199", ConversationController.getInternationFormat("14155550199"));
        assertEquals("+1415555019912", ConversationController.getInternationFormat("415555019912"));

        JaxtrSession.countryCode = "91";
        JaxtrSession.jaxtrUserNumber = "919876500000";
        // Under country 91 the leading 0 is dropped before +91 is added.
        assertEquals("+919876543210", ConversationController.getInternationFormat("09876543210"));
    }

    @Test
    public void aTooShortNumberIsNotSentTo() throws Exception {
        registered();
        launch();
        Conversation conversation = send("555-12", "hello");
        waitForAlert("Please enter valid phone number.");
        // The current conversation stays the new one, so no conversation was opened for the bad
        // number.
        assertEquals(ConversationController.NEW_CONV, ConversationController.CURR_CONV);
        assertTrue(conversation.textBoxSmsText.getConstraints() == 0);
    }
}
