/*
 * Handles the search results list. Back returns to view 1. Selecting an entry opens view 2 on the
 * phone number at the same index of searchResult.SearchRec_Store, marked as an existing
 * conversation. A "No Search Found" entry at the top is ignored on select.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.SearchResult;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This class is Controller to SearchResult. This is a basic Controller
 * Class which does event handling of each item which are clicked
 */
public class SearchResultController implements CommandListener {

    /**
     * View Object of SearchResult
     */
    SearchResult searchResult;
    /**
     * Represents JaxtrPrototype object. used to access members & methods
     * defined in class
     */
    JaxtrPrototype midlet;

    /**
     * Constructor to set value in the member objects
     *
     * @param midlet OBJECT REFERENCE OF JaxtrPrototype FROM WHERE ITS CALLED
     * @param searchResult SearchResult to be shown
     *
     */
    public SearchResultController(JaxtrPrototype midlet, SearchResult searchResult) {
        this.midlet = midlet;
        this.searchResult = searchResult;
        // The listener goes on the list inside the view, since that list is what receives Back and
        // SELECT_COMMAND.
        searchResult.searchResultList.setCommandListener(this);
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
        if (c == searchResult.BACK_COMMAND) {
            midlet.switchView(1);
        } else if (c == List.SELECT_COMMAND) {
            // Only index 0 is checked for the placeholder text, so selecting it just logs and
            // stays on the screen.
            if (searchResult.searchResultList.getSelectedIndex() == 0 && searchResult.searchResultList.getString(searchResult.searchResultList.getSelectedIndex()).equals("No Search Found")) {
                System.out.println("No Search Found Clicked.....");                
            } else {
                int index = searchResult.searchResultList.getSelectedIndex();
                // SearchRec_Store is indexed in parallel with the list, so the selected index
                // gives the phone number to open.
                JaxtrSession.currConvPhoneNumber = searchResult.SearchRec_Store[index];
                // OLD_CONV, as in MainController's list select, makes view 2 open the chosen
                // existing conversation rather than a new one.
                ConversationController.CURR_CONV = ConversationController.OLD_CONV;
                midlet.switchView(2);
            }
        }

    }
}
