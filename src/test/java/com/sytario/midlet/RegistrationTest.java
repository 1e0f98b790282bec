/*
 * Checks the registration form: a blank name, numbers of the wrong length and a missing country
 * are refused before anything is stored; a valid form asks for confirmation and stores its fields;
 * editing stores them again; and the country search selects a country.
 */
package com.sytario.midlet;

import static org.junit.Assert.assertEquals;

import com.sytario.controller.RegisterController;
import com.sytario.view.RegisterForm;
import com.sytario.view.SearchCountry;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RegistrationTest extends EmulatorTestCase {

    private RegisterForm openForm() throws Exception {
        records(GlobalString.eularms, GlobalString.accept);
        launch();
        return waitFor(RegisterForm.class);
    }

    @Test
    public void aBlankFirstNameIsRefused() throws Exception {
        RegisterForm form = openForm();
        // A name made only of spaces counts as empty.
        form.firstNameTextField.setString("  ");
        form.phoneNoTextField.setString("5551230000");
        press(form.REGISTER_LOGIN_CMD);
        assertEquals("Invalid Input", waitForAlert("First Name can't be Empty").getTitle());
    }

    @Test
    public void numbersOfTheWrongLengthAndNoCountryAreRefused() throws Exception {
        RegisterForm form = openForm();
        form.firstNameTextField.setString("Ann");
        // Numbers of 7 and 15 digits are refused under the preselected country, while the valid
        // 10-digit number is refused only because index 0 counts as no country chosen.
        String[] numbers = {"5551234", "555123456789012", "5551230000"};
        int[] countries = {form.countrycode.getSelectedIndex(), form.countrycode.getSelectedIndex(), 0};
        String[] errors = {"Country Code + Number is not valid", "Country Code + Number is not valid",
            "Please Select Country Code"};
        for (int i = 0; i < numbers.length; i++) {
            form.phoneNoTextField.setString(numbers[i]);
            form.countrycode.setSelectedIndex(countries[i], true);
            press(form.REGISTER_LOGIN_CMD);
            waitForAlert(errors[i]);
            dismiss();
        }
        // Refused forms store nothing, unlike the valid form in the next test.
        assertEquals(0, RecordStore.openRecordStore(GlobalString.registrationinfo, true).getNumRecords());
    }

    @Test
    public void registeringAsksForConfirmationAndStoresTheForm() throws Exception {
        RegisterForm form = openForm();
        form.firstNameTextField.setString("Ann");
        form.lastNameTextField.setString("Lee");
        form.phoneNoTextField.setString("5551230000");
        press(form.REGISTER_LOGIN_CMD);
        Alert confirmation = waitForAlert("You are going to register with number +1-5551230000.");
        assertEquals("SytaRio", confirmation.getTitle());
        // Fields 1 to 4 of the registration store are the first name, the last name, the country's
        // index in countryNamelist and the number as typed, and they are already stored when the
        // confirmation appears.
        assertEquals("Ann", record(GlobalString.registrationinfo, 1));
        assertEquals("Lee", record(GlobalString.registrationinfo, 2));
        assertEquals("United States", GlobalString.countryNamelist[Integer.parseInt(record(GlobalString.registrationinfo, 3))]);
        assertEquals("5551230000", record(GlobalString.registrationinfo, 4));

        // VARIFY_EDIT goes back to the form, and registering again stores the changed name.
        press(((RegisterController) listener()).VARIFY_EDIT);
        waitFor(RegisterForm.class);
        form.firstNameTextField.setString("Zoë");
        press(form.REGISTER_LOGIN_CMD);
        waitForAlert("You are going to register with number +1-5551230000.");
        // Relaunching fills the form from the store, so the non-ASCII name must survive the round
        // trip through the record.
        launch();
        assertEquals("Zoë", waitFor(RegisterForm.class).firstNameTextField.getString());
    }

    @Test
    public void searchCountrySelectsTheFirstNameWithThePrefix() throws Exception {
        RegisterForm form = openForm();
        press(form.SEARCH_COUNTRY_CMD);
        waitUntil("search box", () -> listener() instanceof SearchCountry);
        SearchCountry search = (SearchCountry) listener();
        // United Arab Emirates is the first name starting with "unit", ahead of United States
        // later in the list.
        search.searchTextBox.setString("unit");
        press(search.SEARCH_COMMAND);
        waitFor(RegisterForm.class);
        assertEquals("United Arab Emirates (971)", form.countrycode.getString(form.countrycode.getSelectedIndex()));
    }
}
