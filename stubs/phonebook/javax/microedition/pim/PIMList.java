/*
 * Stand-in for the JSR-75 PIM API (the phone's phone book): an opened list.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;

    boolean isSupportedField(int field);

    boolean isSupportedArrayElement(int stringArrayField, int arrayElement);

    int stringArraySize(int stringArrayField);
}
