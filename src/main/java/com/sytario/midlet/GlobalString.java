/*
 * The app's fixed strings: record store names, screen labels and command texts, the JSON keys
 * JsonParser reads, and the country list of the registration form. countryNamelist and
 * countryCodelist are parallel: index i of one belongs to index i of the other, and index 0 is the
 * "Select Country" entry that registration rejects.
 */
package com.sytario.midlet;

/**
 * Shared constants that other classes read as static fields; there is no code here of its own.
 * startApp opens each record store under the names given here, so renaming one points the app at a
 * new, empty store and leaves the old data unread. The record store names and JSON keys are final,
 * while the labels and command texts are not and can be replaced at run time. The two country
 * arrays belong together by position, since codes repeat across countries and cannot lead back to
 * a single name.
 */
public class GlobalString {

    // Record stores the app keeps apart from the conversations
    public static final String loginrms = "loginrms";
    /**
     * startApp counts the licence as accepted only when this store has a first record equal to
     * accept; with no records, or any other text in record 1, the Eula screen opens instead.
     */
    public static final String eularms = "eularms";
    public static final String registrationinfo = "registrationinfo";
    /**
     * Each record is a TIDStore tying the tid of a sent message to its conversation store and
     * record index; storeSentMessage appends to it and setMessageStatus scans it from the first id
     * when a delivery event arrives.
     */
    public static final String tidStore = "tidStore";
    /**
     * Any record in this store marks the RMSUpgrader run as done: startApp writes "done" into it
     * right after upgrade, so later starts skip the upgrade.
     */
    public static final String upgradeInfoRMS = "upgradeInfoRMS";

    // Value stored in the EULA record store once the licence is accepted
    public static final String accept = "accept";

    public static String feedbackURL = "http://www.sms-app.example/feedback.html";
    public static String virtual_number = "virtual";
    public static String errorMessage = "";

    // Labels and command texts
    public static String acceptCommand = "Accept";
    public static String calcelCommand = "Cancel";
    public static String tosCommand = "Terms of Service";
    public static String privacyPolicyCommand = "Privacy Policy";
    public static String register = "Register";
    public static String exit = "Exit";
    public static String firstName = "First Name:";
    public static String lastName = "Last Name:";
    public static String phoneNumber = "Phone Number:";
    public static String countryCode = "Country Code:";
    public static String maxThreadRecord = "Max Records in Thread:";
    public static String messageAsSMS = "Send Message as SMS:";
    public static String batterySavingModeTitle = "Battery Saving Mode:";

    // Settings popups; the selected index is the value kept in JaxtrSession
    public static String[] SMSConfiguration = {"No", "Yes"};
    /**
     * The same rule applies here: "Off" is index 0 and "On" is index 1.
     */
    public static String[] batterySavingMode = {"Off", "On"};

    // JSON keys of the messaging service's answers
    public static final String response = "response";
    public static final String text = "text";
    public static final String status = "status";
    public static final String profile = "profile";
    public static final String nickname = "nickname";
    public static final String uuid = "uuid";
    public static final String usertype = "usertype";
    public static final String error = "error";
    public static final String message = "message";
    public static final String messagedatetime = "messagedatetime";
    public static final String sender = "sender";
    public static final String messageid = "messageid";
    public static final String servertime = "servertime";
    public static final String event = "event";
    public static final String time = "time";
    public static final String reason = "reason";
    public static final String eventype = "eventype";
    /**
     * The tid read under this key is what storeSentMessage parses as a long and keeps in the tid
     * store, and what the presence events later point back to.
     */
    public static final String tid = "tid";
    public static final String eventid = "eventid";

    /**
     * After index 0 the entries run alphabetically. To add a country, insert its name and its code
     * at the same index in both arrays; one missing or extra entry shifts the pairing of every
     * country after it.
     */
    public static String[] countryNamelist = {
        "Select Country", "Afghanistan", "Albania", "Algeria", "American Samoa", "Andorra",
        "Angola", "Anguilla", "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Australia",
        "Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh", "Barbados", "Belarus",
        "Belgium", "Belize", "Benin", "Bermuda", "Bhutan", "Bolivia", "Bosnia and Herzegovina",
        "Botswana", "Brazil", "British Virgin Islands", "Brunei", "Bulgaria", "Burkina Faso",
        "Burundi", "Cambodia", "Cameroon", "Canada", "Cape Verde", "Cayman Islands",
        "Central African Republic", "Chad", "Chile", "China", "Colombia", "Comoros",
        "Congo", "Congo (Democratic Republic)", "Cook Islands", "Costa Rica", "Cote d'Ivoire",
        "Croatia", "Cuba", "Cyprus", "Czech Republic", "Denmark", "Djibouti", "Dominica",
        "Dominican Republic", "East Timor", "Ecuador", "Egypt", "El Salvador", "Equatorial Guinea",
        "Eritrea", "Estonia", "Ethiopia", "Falkland Islands", "Faroe Islands", "Fiji", "Finland",
        "France", "French Guiana", "French Polynesia", "Gabon", "Gambia", "Georgia", "Germany",
        "Ghana", "Gibraltar", "Greece", "Greenland", "Grenada", "Guadeloupe", "Guam", "Guatemala",
        "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Honduras", "Hong Kong", "Hungary",
        "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy", "Jamaica",
        "Japan", "Jordan", "Kazakhstan", "Kenya", "Kiribati", "Kuwait", "Kyrgyzstan", "Laos",
        "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya", "Liechtenstein", "Lithuania",
        "Luxembourg", "Macau", "Macedonia", "Madagascar", "Malawi", "Malaysia", "Maldives", "Mali",
        "Malta", "Marshall Islands", "Martinique", "Mauritania", "Mauritius", "Mexico",
        "Micronesia", "Moldova", "Monaco", "Mongolia", "Montenegro", "Montserrat", "Morocco",
        "Mozambique", "Myanmar", "Namibia", "Nauru", "Nepal", "Netherlands", "New Caledonia",
        "New Zealand", "Nicaragua", "Niger", "Nigeria", "North Korea", "Norway", "Oman",
        "Pakistan", "Palau", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru",
        "Philippines", "Poland", "Portugal", "Puerto Rico", "Qatar", "Reunion", "Romania",
        "Russia", "Rwanda", "Saint Kitts and Nevis", "Saint Lucia",
        "Saint Vincent and the Grenadines", "Samoa", "San Marino", "Sao Tome and Principe",
        "Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone", "Singapore",
        "Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa", "South Korea",
        "South Sudan", "Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland", "Sweden",
        "Switzerland", "Syria", "Taiwan", "Tajikistan", "Tanzania", "Thailand", "Togo", "Tonga",
        "Trinidad and Tobago", "Tunisia", "Turkey", "Turkmenistan", "Turks and Caicos Islands",
        "Tuvalu", "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States",
        "Uruguay", "US Virgin Islands", "Uzbekistan", "Vanuatu", "Vatican City", "Venezuela",
        "Vietnam", "Yemen", "Zambia", "Zimbabwe"
    };

    /**
     * Calling codes are written as digits without "+". Index 1 pairs "Afghanistan" with "93", and
     * index 4 pairs "American Samoa" with "1". Several countries share a code: "1" also belongs to
     * Canada and the United States, and "7" to both Kazakhstan and Russia. So a code alone cannot
     * tell you the country.
     */
    public static String[] countryCodelist = {
        "", "93", "355", "213", "1", "376",
        "244", "1", "1", "54", "374", "297", "61",
        "43", "994", "1", "973", "880", "1", "375",
        "32", "501", "229", "1", "975", "591", "387",
        "267", "55", "1", "673", "359", "226",
        "257", "855", "237", "1", "238", "1",
        "236", "235", "56", "86", "57", "269",
        "242", "243", "682", "506", "225",
        "385", "53", "357", "420", "45", "253", "1",
        "1", "670", "593", "20", "503", "240",
        "291", "372", "251", "500", "298", "679", "358",
        "33", "594", "689", "241", "220", "995", "49",
        "233", "350", "30", "299", "1", "590", "1", "502",
        "224", "245", "592", "509", "504", "852", "36",
        "354", "91", "62", "98", "964", "353", "972", "39", "1",
        "81", "962", "7", "254", "686", "965", "996", "856",
        "371", "961", "266", "231", "218", "423", "370",
        "352", "853", "389", "261", "265", "60", "960", "223",
        "356", "692", "596", "222", "230", "52",
        "691", "373", "377", "976", "382", "1", "212",
        "258", "95", "264", "674", "977", "31", "687",
        "64", "505", "227", "234", "850", "47", "968",
        "92", "680", "970", "507", "675", "595", "51",
        "63", "48", "351", "1", "974", "262", "40",
        "7", "250", "1", "1",
        "1", "685", "378", "239",
        "966", "221", "381", "248", "232", "65",
        "421", "386", "677", "252", "27", "82",
        "211", "34", "94", "249", "597", "268", "46",
        "41", "963", "886", "992", "255", "66", "228", "676",
        "1", "216", "90", "993", "1",
        "688", "256", "380", "971", "44", "1",
        "598", "1", "998", "678", "39", "58",
        "84", "967", "260", "263"
    };
}
