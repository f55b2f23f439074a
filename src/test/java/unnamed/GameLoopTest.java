package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT;
import static unnamed.Emulator.LEFT_SOFT;
import static unnamed.Emulator.RIGHT;
import static unnamed.Emulator.RIGHT_SOFT;
import static unnamed.Emulator.UP;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game loop: pause and resume, touch, and the keys it hands to its scenes.
 */
public class GameLoopTest {
    private Emulator emu;

    @After
    public void stop() {
        emu.stop();
    }

    private boolean paused() {
        return (Boolean) Emulator.get(emu.loop(), "paused");
    }

    @Test
    public void hidingPausesAndStopsTheMusicAndFireBringsBothBack() {
        emu = Emulator.startAtTitle();
        Emulator.waitFor(() -> emu.playerState() == Player.STARTED);
        MIDletBridge.getMIDletAccess(emu.midlet).pauseApp();
        assertTrue(paused());
        assertEquals(0, emu.volume());
        assertEquals(0, emu.playerState());

        emu.press(FIRE);
        assertFalse(paused());
        Emulator.waitFor(() -> emu.volume() == 40 && emu.playerState() == Player.STARTED);
        assertEquals((short) 1, Emulator.get(emu.scene(), "sceneState"));
    }

    @Test
    public void tapInTheBottomFortyPixelsActsAsASoftKey() {
        emu = Emulator.startAtTitle();
        emu.tap(120, 200);
        assertEquals((short) 1, Emulator.get(emu.scene(), "sceneState"));
        emu.tap(30, 300);
        Emulator.waitFor(() -> (Short) Emulator.get(emu.scene(), "sceneState") == 2);

        Object dialog = Emulator.get(emu.scene(), "dialog");
        Emulator.call(dialog, "open", (short) 3, (short) 4, -1, -1, 0, 0, 240, 320);
        emu.tap(200, 300);
        assertFalse(emu.dialogActive(dialog));
    }

    /** Codes to masks as the scenes read them, with the loop's own delivery held back. */
    @Test
    public void keysBecomeTheMasksAndCodesTheScenesRead() {
        emu = Emulator.startAtTitle();
        Object loop = emu.loop();
        Emulator.set(loop, "frameTick", Integer.MIN_VALUE);
        int[][] masks = {{UP, 2}, {DOWN, 64}, {LEFT, 4}, {RIGHT, 32}, {FIRE, 256},
            {55, 512}, {57, 1024}, {42, 2048}, {35, 4096}, {LEFT_SOFT, 0}, {RIGHT_SOFT, 0}};
        for (int[] m : masks) {
            Emulator.call(loop, "keyPressed", m[0]);
            assertEquals(m[0], Emulator.get(loop, "pendingKey"));
            assertEquals(m[1], Emulator.call(loop, "getKeyStates"));
        }
        int[][] taps = {{60, 280, LEFT_SOFT}, {61, 320, RIGHT_SOFT}, {239, 300, RIGHT_SOFT}, {30, 279, 0}, {240, 300, 0}};
        for (int[] t : taps) {
            Emulator.set(loop, "pendingKey", 0);
            Emulator.call(loop, "pointerReleased", t[0], t[1]);
            assertEquals(t[2], Emulator.get(loop, "pendingKey"));
        }
    }

    /** Paused, only FIRE resumes, no key reaches the scene, and a second hide keeps the saved volume. */
    @Test
    public void pausedLoopDropsKeysAndKeepsTheFirstSavedVolume() {
        emu = Emulator.startAtTitle();
        Object loop = emu.loop();
        Emulator.call(loop, "hideNotify");
        Emulator.call(loop, "hideNotify");
        assertEquals(0, emu.volume());
        for (int code : new int[] {UP, 55, LEFT_SOFT}) {
            Emulator.call(loop, "keyPressed", code);
            Emulator.pause(300);
            assertTrue(paused());
        }
        emu.press(FIRE);
        assertFalse(paused());
        assertEquals(0, Emulator.call(loop, "getKeyStates"));
        Emulator.waitFor(() -> emu.volume() == 40);
        assertEquals((short) 1, Emulator.get(emu.scene(), "sceneState"));
    }
}
