/*
 * Registration form with first name, last name, a country-code popup and a phone number, plus
 * Exit, Search Country, Register and Feedback commands. The fields are pre-filled from the
 * registration record store when it holds records. Record ids 1 to 4 hold the first name, last
 * name, country list index and phone number as strings. dropDownCountryCode builds the popup from
 * the parallel GlobalString name and code lists. It selects the saved index, or United States when
 * none is saved.
 */
package com.sytario.view;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class RegisterForm extends Form{
    public Command REGISTER_LOGIN_CMD;
    public Command EXIT_CMD;
    public Command SEARCH_COUNTRY_CMD;
    public Command FEEDBACK;
    public ChoiceGroup countrycode;
    public TextField phoneNoTextField;
    public TextField firstNameTextField, lastNameTextField;
    public Gauge gauge;
    private RMSHelper rmsHelper = null;
    public Ticker ticker;
    /**
     * Screen size as width "X" height, for example "240X320", recomputed each time a RegisterForm
     * is built.
     */
    public static String Resolution = "";

    private String firstname = "";
    private String lastname = "";
    private int contryCodeIndex = 0;
    private String phoneNumber = "";

    public RegisterForm(String title) {
        super(title);
        REGISTER_LOGIN_CMD = new Command(GlobalString.register, Command.OK, 1);
        SEARCH_COUNTRY_CMD = new Command("Search Country", Command.OK, 2);
        FEEDBACK = new Command("Feedback",Command.OK,3);
        EXIT_CMD = new Command(GlobalString.exit, Command.EXIT, 1);

        Resolution = getWidth() + "X" + getHeight();

        if(rmsHelper == null){
            rmsHelper = new RMSHelper();
        }
        try {
            // Any failure, such as a missing store or an unparsable index, is only printed. Fields
            // read before the failure keep their values, and the rest stay at their empty defaults
            // with index 0.
            rmsHelper.openRecStore(GlobalString.registrationinfo, false);
            if(rmsHelper.getNumOfRecords()>0){
                    firstname = rmsHelper.getRecord(1);
                    lastname = rmsHelper.getRecord(2);
                    contryCodeIndex = Integer.parseInt(rmsHelper.getRecord(3));
                    phoneNumber = rmsHelper.getRecord(4);
            }
            rmsHelper.closeRecStore();
        } catch (Exception e) {
            System.out.println("Exception " + e.getMessage());
        }

        phoneNoTextField = new TextField(GlobalString.phoneNumber, phoneNumber, 20, TextField.PHONENUMBER);
        firstNameTextField = new TextField(GlobalString.firstName, firstname, 20, TextField.ANY);
        lastNameTextField = new TextField(GlobalString.lastName, lastname, 20, TextField.ANY);

        append(firstNameTextField);
        append(lastNameTextField);
        append(dropDownCountryCode());
        append(phoneNoTextField);
        addCommand(EXIT_CMD);
        addCommand(SEARCH_COUNTRY_CMD);
        addCommand(REGISTER_LOGIN_CMD);
        addCommand(FEEDBACK);
    }

    private ChoiceGroup dropDownCountryCode() {
        countrycode = new ChoiceGroup(GlobalString.countryCode, ChoiceGroup.POPUP);
        for (int i = 0; i < GlobalString.countryNamelist.length; i++) {
            // Index 0 means nothing was saved, so United States is selected as it is appended.
            // Each label reads "name (code)".
            if(GlobalString.countryNamelist[i].equals("United States") && contryCodeIndex == 0){
                int sel =countrycode.append(GlobalString.countryNamelist[i] + " ("+GlobalString.countryCodelist[i]+")", null);
                countrycode.setSelectedIndex(sel, true);
            }else{
                countrycode.append(GlobalString.countryNamelist[i]+" ("+GlobalString.countryCodelist[i]+")", null);
            }
        }
        
        // A saved index selects the entry at that position, so it stays valid only while
        // countryNamelist keeps the same order.
        if(contryCodeIndex != 0){
            countrycode.setSelectedIndex(contryCodeIndex, true);
        }      
        return countrycode;
    }
}
