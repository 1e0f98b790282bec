/*
 * Stand-in for the JSR-75 PIM API (the phone's phone book): one contact, with the JSR's field,
 * name element and attribute values.
 */
package javax.microedition.pim;

public interface Contact {

    int NAME = 106;
    int TEL = 115;

    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;

    int ATTR_NONE = 0;
    int ATTR_HOME = 8;
    int ATTR_MOBILE = 16;
    int ATTR_WORK = 512;

    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);

    int getAttributes(int field, int index);

    void addString(int field, int attributes, String value);

    void addStringArray(int field, int attributes, String[] value);

    void commit() throws PIMException;
}
