/*
 * Text box for entering a search term. Search stores the text in the static searchText and asks
 * the midlet for view 5, while Back asks for view 1. SearchResult reads searchText when it is
 * built, so the value must be set before that view is created.
 */
package com.sytario.view;

import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchPage implements CommandListener {
    
    public TextBox searchTextBox;
    public Command BACK_COMMAND;
    public Command SEARCH_COMMAND;
    JaxtrPrototype midlet;
    public static String searchText;

    public SearchPage(JaxtrPrototype midlet){
        this.midlet = midlet;
        searchTextBox = new TextBox("Search",null,30,TextField.ANY);
        SEARCH_COMMAND = new Command("Search", Command.OK, 1);
        BACK_COMMAND = new Command("Back",Command.BACK,1);
        searchTextBox.addCommand(SEARCH_COMMAND);
        searchTextBox.addCommand(BACK_COMMAND);
        searchTextBox.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == BACK_COMMAND) {
            System.out.println("Back Command Pressed");
            // View numbers are interpreted by JaxtrPrototype.switchView; this class only passes
            // them on.
            midlet.switchView(1);
        }else if (c == SEARCH_COMMAND) {
            searchText = searchTextBox.getString();
            System.out.println("Entered Text = " + searchText);
            midlet.switchView(5);

        }

    }
    public TextBox getTextBoxDisplayable(){
        return searchTextBox;
    }

}
