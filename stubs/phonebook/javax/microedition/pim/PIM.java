/*
 * Stand-in for the JSR-75 PIM API (the phone's phone book), which no served package provides.
 * Every list opened shows one phone book, kept in memory; commit() adds a contact to it. When the
 * system property pim.contacts names a file, the phone book starts from that file and is written
 * back to it on every commit: one contact a line, "given;family;number;number...", each number a
 * mobile one.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PIM {

    public static final int CONTACT_LIST = 1;

    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 3;

    private static PIM instance;

    private final Vector phoneBook = new Vector();

    private PIM() {
        String file = System.getProperty("pim.contacts");
        if (file == null || !new File(file).exists()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] parts = line.split(";", -1);
                StubContact contact = new StubContact();
                String[] name = new String[5];
                name[Contact.NAME_GIVEN] = parts[0].length() > 0 ? parts[0] : null;
                name[Contact.NAME_FAMILY] = parts.length > 1 && parts[1].length() > 0 ? parts[1] : null;
                contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, name);
                for (int i = 2; i < parts.length; i++) {
                    contact.addString(Contact.TEL, Contact.ATTR_MOBILE, parts[i]);
                }
                phoneBook.addElement(contact);
            }
            in.close();
        } catch (IOException e) {
            System.out.println("Contacts file not read: " + e);
        }
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    /**
     * The mode is ignored in this stub, so a list opened READ_ONLY still lets a contact commit,
     * whereas JSR-75 refuses that with a SecurityException.
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("Only the contact list is available");
        }
        return new StubContactList();
    }

    private synchronized void add(StubContact contact) throws PIMException {
        if (!phoneBook.contains(contact)) {
            phoneBook.addElement(contact);
        }
        String file = System.getProperty("pim.contacts");
        if (file == null) {
            return;
        }
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < phoneBook.size(); i++) {
                StubContact c = (StubContact) phoneBook.elementAt(i);
                String[] name = c.countValues(Contact.NAME) > 0 ? c.getStringArray(Contact.NAME, 0) : new String[5];
                StringBuffer line = new StringBuffer();
                line.append(name[Contact.NAME_GIVEN] == null ? "" : name[Contact.NAME_GIVEN]).append(';');
                line.append(name[Contact.NAME_FAMILY] == null ? "" : name[Contact.NAME_FAMILY]);
                for (int j = 0; j < c.countValues(Contact.TEL); j++) {
                    line.append(';').append(c.getString(Contact.TEL, j));
                }
                out.println(line);
            }
            out.close();
        } catch (IOException e) {
            throw new PIMException("Contacts file not written: " + e.getMessage());
        }
    }

    private class StubContactList implements ContactList {

        public Contact createContact() {
            return new StubContact();
        }

        public Enumeration items() {
            synchronized (PIM.this) {
                return ((Vector) phoneBook.clone()).elements();
            }
        }

        /**
         * Closing does nothing in this stub and the list stays usable, whereas in JSR-75
         * operations on a closed list throw PIMException.
         */
        public void close() {
        }

        public boolean isSupportedField(int field) {
            return field == Contact.NAME || field == Contact.TEL;
        }

        public boolean isSupportedArrayElement(int stringArrayField, int arrayElement) {
            return stringArrayField == Contact.NAME && arrayElement >= 0 && arrayElement < 5;
        }

        public int stringArraySize(int stringArrayField) {
            return stringArrayField == Contact.NAME ? 5 : 0;
        }
    }

    private class StubContact implements Contact {

        // field -> Vector of values, field -> Vector of Integer attributes
        private final Hashtable values = new Hashtable();
        private final Hashtable attributes = new Hashtable();

        private Vector list(Hashtable table, int field) {
            Vector v = (Vector) table.get(new Integer(field));
            if (v == null) {
                v = new Vector();
                table.put(new Integer(field), v);
            }
            return v;
        }

        public int countValues(int field) {
            return list(values, field).size();
        }

        public String getString(int field, int index) {
            return (String) list(values, field).elementAt(index);
        }

        public String[] getStringArray(int field, int index) {
            return (String[]) list(values, field).elementAt(index);
        }

        public int getAttributes(int field, int index) {
            return ((Integer) list(attributes, field).elementAt(index)).intValue();
        }

        public void addString(int field, int attrs, String value) {
            list(values, field).addElement(value);
            list(attributes, field).addElement(new Integer(attrs));
        }

        public void addStringArray(int field, int attrs, String[] value) {
            list(values, field).addElement(value);
            list(attributes, field).addElement(new Integer(attrs));
        }

        public void commit() throws PIMException {
            add(this);
        }
    }
}
