/*
 * Text box for finding a country in the registration form's popup. Search selects the first
 * country whose name starts with the typed text, ignoring case. Both Search and Back return to the
 * same RegisterForm, and the entered text is kept in the static searchText.
 */
package com.sytario.view;

import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchCountry implements CommandListener {
    
    public TextBox searchTextBox;
    public Command BACK_COMMAND;
    public Command SEARCH_COMMAND;
    JaxtrPrototype midlet;
    public static String searchText;
    RegisterForm regForm;

    public SearchCountry(JaxtrPrototype midlet, RegisterForm regForm){
        this.midlet = midlet;
        this.regForm = regForm;
        searchTextBox = new TextBox("Search Country",null,20,TextField.ANY);
        SEARCH_COMMAND = new Command("Search", Command.OK, 1);
        BACK_COMMAND = new Command("Back",Command.BACK,1);
        searchTextBox.addCommand(SEARCH_COMMAND);
        searchTextBox.addCommand(BACK_COMMAND);
        searchTextBox.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == BACK_COMMAND) {
            System.out.println("Back Command Pressed");
            midlet.setDisplay(regForm);
        }else if (c == SEARCH_COMMAND) {
            searchText = searchTextBox.getString();
            System.out.println("Entered Text = " + searchText);
            for(int i = 0; i < GlobalString.countryNamelist.length; i++){
                // Popup indices equal countryNamelist indices because dropDownCountryCode appends
                // one entry per name, in order. Example: "uni" selects the first name beginning
                // with "Uni". Empty text matches index 0, and no match leaves the current
                // selection unchanged.
                if(GlobalString.countryNamelist[i].toLowerCase().startsWith(searchText.toLowerCase())){
                    regForm.countrycode.setSelectedIndex(i, true);
                    break;
                }
            }
            midlet.setDisplay(regForm);
            return;
            

        }

    }
    public TextBox getTextBoxDisplayable(){
        return searchTextBox;
    }

}
