/*
 * Stand-in for the billing SDK's engine (an outside service, not served anywhere). It shows the
 * SDK's prompt (Cv) and answers every charge as unpaid: confirm leads to the failure screen with
 * a reason, retry asks again and gets the same answer, exit hands over to CL.onEx. While unpaid,
 * the game's checks (_a0, _a1) report it blocked. Nothing in the program, no setting and no
 * property sets it to paid; only test code does, through reflection on the field below.
 */
package core;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class Cimpl {
    private static final String REASON = "计费服务不可用";

    private static boolean paid = false;

    private final Display display;
    private final CL listener;
    private Displayable previous;
    private Cv view;

    public Cimpl(MIDlet midlet, int point, int mode, int price, int flags) {
        this(midlet, (CL) midlet);
    }

    Cimpl(MIDlet midlet, CL listener) {
        this.display = Display.getDisplay(midlet);
        this.listener = listener;
    }

    /** Shows the charge prompt in place of whatever is current. */
    public void _e() {
        previous = display.getCurrent();
        view = new Cv(this, listener);
        display.setCurrent(view);
    }

    /** The charge attempt that Cv's confirm key starts. */
    public void start() {
        view.setGauge(100);
        if (paid) {
            if (previous != null) {
                display.setCurrent(previous);
            }
            listener.onGS();
        } else {
            view.setState(2, REASON);
        }
    }

    /** The charge attempt that Cv's retry key starts. */
    public void restart() {
        view.setState(1, "");
        start();
    }

    /** The clock the game reads, in milliseconds. */
    public static long _n() {
        return System.currentTimeMillis();
    }

    /** A resource of the MIDlet's jar. */
    public static InputStream _m(Class c, String name) {
        return c.getResourceAsStream(name);
    }

    /** True while the game was not paid for. */
    public static boolean _a0() {
        return !paid;
    }

    /** True while the game was not paid for. */
    public static boolean _a1() {
        return !paid;
    }
}
