/*
 * Stand-in for the JSR-75 PIM API (the phone's phone book): a list of contacts.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {

    Contact createContact();
}
