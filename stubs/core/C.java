/*
 * Stand-in for the billing SDK's entry point (an outside service, not served anywhere).
 */
package core;

import javax.microedition.midlet.MIDlet;

public final class C {
    /**
     * Runs the same charge as the MIDlet's start, with its prompt, for the given listener. The
     * point and name arguments only identify the charge to the real service.
     */
    public static void cg(MIDlet midlet, CL listener, int point, String name) {
        new Cimpl(midlet, listener)._e();
    }
}
