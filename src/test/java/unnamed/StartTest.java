package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT_SOFT;
import static unnamed.Emulator.RIGHT_SOFT;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start: the charge prompt, the game behind a successful charge and the resume.
 */
public class StartTest {
    private Emulator emu;

    @After
    public void stop() {
        emu.stop();
    }

    @Test
    public void unpaidChargeFailsOnEveryTryAndExitEndsTheMIDlet() {
        emu = Emulator.start();
        Object prompt = emu.current();
        assertEquals("core.Cv", prompt.getClass().getName());
        assertEquals(0, Emulator.get(prompt, "state"));

        emu.key(FIRE);
        Emulator.waitFor(() -> (Integer) Emulator.get(prompt, "state") == 2);
        String reason = (String) Emulator.get(prompt, "errorText");
        assertFalse(reason.isEmpty());

        emu.key(LEFT_SOFT);
        Emulator.waitFor(() -> ((String) Emulator.get(prompt, "errorText")).length() > reason.length());
        assertEquals(2, Emulator.get(prompt, "state"));
        assertNull(emu.loop());

        emu.key(RIGHT_SOFT);
        Emulator.waitFor(emu::ended);
    }

    @Test
    public void paidChargeStartsTheGameLoopOnItsPauseScreen() {
        emu = Emulator.startPaid();
        assertSame(emu.loop(), emu.current());
        assertNull(emu.scene());

        emu.press(FIRE);
        assertFalse((Boolean) Emulator.get(emu.loop(), "paused"));
        Emulator.waitFor(() -> emu.sceneIs("GameScene"));
    }

    @Test
    public void secondStartChargesAgainAndReturnsToThePauseScreen() throws Exception {
        emu = Emulator.startAtTitle();
        Object title = emu.scene();
        MIDletBridge.getMIDletAccess(emu.midlet).pauseApp();
        assertTrue((Boolean) Emulator.get(emu.loop(), "paused"));

        MIDletBridge.getMIDletAccess(emu.midlet).startApp();
        Emulator.waitFor(() -> emu.current().getClass().getName().equals("core.Cv"));
        emu.key(FIRE);
        Emulator.waitFor(() -> emu.current() == emu.loop());
        assertTrue((Boolean) Emulator.get(emu.loop(), "paused"));

        emu.press(FIRE);
        Emulator.waitFor(() -> emu.volume() == 40);
        assertSame(title, emu.scene());
    }
}
