package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator with no window, as the start command does with one, and
 * reaches the running program's classes, which its own class loader holds, by reflection.
 */
final class Emulator {
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    final MIDlet midlet;

    private Emulator(MIDlet midlet) {
        this.midlet = midlet;
    }

    /** The MIDlet as a user starts it: the billing stand-in shows its charge prompt. */
    static Emulator start() {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "unnamed.GameMIDlet"});
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        assertEquals("unnamed.GameMIDlet", m.getClass().getName());
        Emulator e = new Emulator(m);
        waitFor(() -> e.current() != null);
        return e;
    }

    /** Started, with the charge paid from here and confirmed: the game loop shows its pause screen. */
    static Emulator startPaid() {
        Emulator e = start();
        e.set(e.cls("core.Cimpl"), "paid", true);
        e.key(FIRE);
        waitFor(() -> e.loop() != null && (Boolean) get(e.loop(), "paused"));
        return e;
    }

    /** Paid, resumed, the sound question answered yes: the title shows. */
    static Emulator startAtTitle() {
        Emulator e = startPaid();
        e.press(FIRE);
        waitFor(() -> e.sceneIs("GameScene") && e.dialogActive(get(e.scene(), "dialog")));
        e.press(LEFT_SOFT);
        waitFor(() -> e.sceneIs("TitleScreen"));
        return e;
    }

    /** At the title, FIRE: the menu shows its six options. */
    static Emulator startAtMenu() {
        Emulator e = startAtTitle();
        e.press(FIRE);
        waitFor(() -> e.sceneIs("TitleScreen") && (Short) get(e.scene(), "sceneState") == 2);
        return e;
    }

    void stop() {
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            midlet.notifyDestroyed();
        }
    }

    boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    Class<?> cls(String name) {
        try {
            return Class.forName(name, true, midlet.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    Object loop() {
        return get(cls("unnamed.GameLoop"), "instance");
    }

    Object scene() {
        return get(cls("unnamed.GameLoop"), "currentScene");
    }

    boolean sceneIs(String simpleName) {
        Object s = scene();
        return s != null && s.getClass().getSimpleName().equals(simpleName);
    }

    Object state() {
        return get(loop(), "gameState");
    }

    short volume() {
        return (Short) get(state(), "volume");
    }

    boolean dialogActive(Object dialog) {
        return (Boolean) get(dialog, "active");
    }

    Object current() {
        return display().getCurrent();
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** A key as the emulator's keyboard gives it. */
    void key(int code) {
        DisplayAccess d = display();
        d.keyPressed(code);
        d.keyReleased(code);
    }

    /** A key as the game loop's canvas receives it, then the wait until its scene has it. */
    void press(int code) {
        call(loop(), "keyPressed", code);
        waitFor(() -> (Integer) get(loop(), "pendingKey") == 0 && (Integer) get(cls("unnamed.GameLoop"), "keyStates") == 0);
        pause(100);
    }

    void tap(int x, int y) {
        call(loop(), "pointerPressed", x, y);
        call(loop(), "pointerReleased", x, y);
        waitFor(() -> (Integer) get(loop(), "pendingKey") == 0);
        pause(100);
    }

    /** The audio player's Java Sound backed player, or null. */
    Object player() {
        return get(cls("audio.AudioPlayer"), "player");
    }

    int playerState() {
        Object p = player();
        return p == null ? 0 : (Integer) call(p, "getState");
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    /** A field of an object, or a static field when target is a Class. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Calls the method of that name and argument count, on an object or a Class. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    Object make(String className, Object... args) {
        for (Constructor<?> k : cls(className).getDeclaredConstructors()) {
            if (k.getParameterCount() == args.length) {
                try {
                    k.setAccessible(true);
                    return k.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no constructor");
    }
}
