/*
 * Stand-in for the JSR-75 PIM API (the phone's phone book), which no served package provides:
 * the exception its operations throw.
 */
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException(String message) {
        super(message);
    }
}
