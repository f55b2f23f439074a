/*
 * Stand-in for the billing SDK's listener (the SDK itself is an outside service and is not
 * served anywhere): the MIDlet hears from the charge through these two calls.
 */
package core;

public interface CL {
    /** The charge succeeded: the game may start. */
    void onGS();

    /** The user chose to quit at the charge prompt. */
    void onEx();
}
