package unnamed;

import static javax.microedition.lcdui.game.GameCanvas.DOWN_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.FIRE_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.LEFT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.RIGHT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.UP_PRESSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DialogScreen's three modes and their keys: 1 scrolling text, 2 yes/no, 3 volume bar.
 */
public class DialogScreenTest {

    private static Emulator emu;
    private Object state;
    private Object dialog;

    @BeforeClass
    public static void start() {
        emu = Emulator.startPaid();
    }

    @AfterClass
    public static void stop() {
        emu.stop();
    }

    @Before
    public void newDialog() {
        state = emu.make("unnamed.GameState");
        Emulator.set(state, "width", (short) 240);
        Emulator.set(state, "height", (short) 320);
        dialog = emu.make("unnamed.DialogScreen", Image.createImage(240, 320).getGraphics(), state);
    }

    private void open(int mode, int kind) {
        Emulator.call(dialog, "open", (short) mode, (short) kind, -1, -1, 0, 0, 240, 320);
    }

    private void key(int mask, int code) {
        Emulator.call(dialog, "handleKey", mask, code);
    }

    private boolean active() {
        return emu.dialogActive(dialog);
    }

    private Object field(String name) {
        return Emulator.get(dialog, name);
    }

    @Test
    public void textScrollsWithinItsLinesAndAnyConfirmCloses() {
        Emulator.call(dialog, "setItems", GameData.HELP_TEXT, 170, 160);
        int last = ((String[]) field("items")).length - (Short) field("visibleRows");
        assertTrue(last > 0);
        for (int[] close : new int[][] {{FIRE_PRESSED, 0}, {0, -7}, {0, -6}}) {
            Emulator.call(dialog, "setItems", GameData.HELP_TEXT, 170, 160);
            open(1, 5);
            key(UP_PRESSED, 0);
            assertEquals((short) 0, field("topIndex"));
            for (int i = 0; i < last + 3; i++) {
                key(DOWN_PRESSED, 0);
            }
            assertEquals((short) last, field("topIndex"));
            key(LEFT_PRESSED, 0);
            key(RIGHT_PRESSED, 0);
            assertTrue(active());
            key(close[0], close[1]);
            assertFalse(active());
        }
    }

    /** For the sound question (kind 1), choice 1 sets the volume to 40 and choice 0 mutes. */
    @Test
    public void yesNoTogglesWithLeftAndRightAndSoftKeysForceTheirChoice() {
        open(2, 1);
        key(LEFT_PRESSED, 0);
        assertEquals((short) 1, field("selected"));
        key(LEFT_PRESSED, 0);
        assertEquals((short) 0, field("selected"));
        key(RIGHT_PRESSED, 0);
        assertEquals((short) 1, field("selected"));
        key(UP_PRESSED, 0);
        assertTrue(active());
        key(FIRE_PRESSED, 0);
        assertFalse(active());
        assertEquals((short) 40, Emulator.get(state, "volume"));

        open(2, 1);
        key(0, -7);
        assertEquals((short) 0, field("selected"));
        assertEquals((short) 0, Emulator.get(state, "volume"));

        open(2, 2);
        key(0, -6);
        assertEquals(1, Emulator.call(dialog, "getSelected"));
        assertEquals((short) 0, Emulator.get(state, "volume"));
    }

    @Test
    public void volumeBarStartsAtTheVolumeAndStaysWithinNoneToFiveSteps() {
        Emulator.set(state, "volume", (short) 60);
        open(3, 4);
        assertEquals((short) 3, field("volumeLevel"));
        for (int i = 0; i < 4; i++) {
            key(RIGHT_PRESSED, 0);
        }
        assertEquals((short) 100, Emulator.get(state, "volume"));
        for (int i = 0; i < 7; i++) {
            key(LEFT_PRESSED, 0);
        }
        assertEquals((short) 0, Emulator.get(state, "volume"));
        key(RIGHT_PRESSED, 0);
        key(FIRE_PRESSED, 0);
        assertFalse(active());
        assertEquals((short) 20, Emulator.get(state, "volume"));
    }
}
