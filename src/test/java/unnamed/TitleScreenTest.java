package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT;
import static unnamed.Emulator.LEFT_SOFT;
import static unnamed.Emulator.RIGHT;
import static unnamed.Emulator.UP;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

/**
 * The splash, the title and its menu.
 */
public class TitleScreenTest {
    private Emulator emu;

    @After
    public void stop() {
        emu.stop();
    }

    private short[] order() {
        return ((short[]) Emulator.get(emu.scene(), "frameOrder")).clone();
    }

    private short centre() {
        return order()[2];
    }

    private void scroll(int key) {
        short before = centre();
        emu.press(key);
        Emulator.waitFor(() -> centre() != before && (Short) Emulator.get(emu.scene(), "scrollTarget") == 0);
    }

    private Object dialog() {
        return Emulator.get(emu.scene(), "dialog");
    }

    @Test
    public void splashShowsTheLogoThenAsksForSoundAndYesLeadsToTheTitle() {
        emu = Emulator.startPaid();
        emu.press(FIRE);
        Emulator.waitFor(() -> emu.sceneIs("GameScene"));
        Object splash = emu.scene();
        assertNotNull(Emulator.get(splash, "logoImage"));

        Object dialog = Emulator.get(splash, "dialog");
        Emulator.waitFor(() -> emu.dialogActive(dialog));
        assertEquals((short) 2, Emulator.get(dialog, "mode"));
        assertEquals((short) 1, Emulator.get(dialog, "kind"));
        emu.press(LEFT_SOFT);
        assertEquals(40, emu.volume());
        Emulator.waitFor(() -> emu.sceneIs("TitleScreen"));
    }

    @Test
    public void titlePlaysMusicAndTheLeftSoftKeyOpensTheMenu() {
        emu = Emulator.startAtTitle();
        Emulator.waitFor(() -> emu.playerState() == Player.STARTED);
        emu.press(LEFT_SOFT);
        Emulator.waitFor(() -> (Short) Emulator.get(emu.scene(), "sceneState") == 2);
    }

    /** DOWN turns the rows one way, UP the other; the explanation shows for frames 0 and 1. */
    @Test
    public void menuRotatesAndExplainsOnlyTheTwoNewGameOptions() {
        emu = Emulator.startAtMenu();
        assertArrayEquals(new short[] {2, 3, 0, 1, 4, 5}, order());
        int[] explained = new int[6];
        explained[0] = explanationPixel();
        scroll(DOWN);
        assertArrayEquals(new short[] {3, 0, 1, 4, 5, 2}, order());
        explained[1] = explanationPixel();
        scroll(DOWN);
        explained[4] = explanationPixel();
        scroll(UP);
        scroll(UP);
        scroll(UP);
        assertArrayEquals(new short[] {5, 2, 3, 0, 1, 4}, order());
        explained[3] = explanationPixel();
        assertEquals(explained[0], explained[1]);
        assertNotEquals(explained[0], explained[4]);
        assertEquals(explained[4], explained[3]);
    }

    /** Paints the menu, with the game loop paused, and reads the middle of the explanation. */
    private int explanationPixel() {
        Emulator.call(emu.loop(), "hideNotify");
        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();
        Emulator.call(emu.scene(), "paintView", g);
        int[] rgb = new int[1];
        Object menu = Emulator.get(emu.scene(), "menuSprite");
        int x = (Integer) Emulator.call(menu, "getX") + GameData.EXPLAIN_OFFSET[0] + 5;
        int y = (Integer) Emulator.call(menu, "getY") + GameData.EXPLAIN_OFFSET[1] + 5;
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        emu.press(FIRE);
        return rgb[0];
    }

    @Test
    public void helpAndAboutOpenTheirTextWhichScrollsAndCloses() {
        emu = Emulator.startAtMenu();
        scroll(DOWN);
        scroll(DOWN);
        assertEquals(4, centre());
        emu.press(FIRE);
        Object dialog = dialog();
        assertTrue(emu.dialogActive(dialog));
        assertEquals((short) 1, Emulator.get(dialog, "mode"));
        String[] items = (String[]) Emulator.get(dialog, "items");
        assertTrue(items[0].length() > 0 && GameData.HELP_TEXT[0].startsWith(items[0]));
        emu.press(DOWN);
        assertEquals((short) 1, Emulator.get(dialog, "topIndex"));
        emu.press(FIRE);
        assertTrue(!emu.dialogActive(dialog));

        scroll(UP);
        scroll(UP);
        scroll(UP);
        scroll(UP);
        assertEquals(2, centre());
        emu.press(FIRE);
        assertTrue(emu.dialogActive(dialog));
        assertEquals(GameData.ABOUT_TEXT[1], ((String[]) Emulator.get(dialog, "items"))[1]);
    }

    /** The volume bar sets the music level in steps of 20; level 0 stops the music, more plays it. */
    @Test
    public void volumeBarStepsTheMusicVolumeByTwenty() {
        emu = Emulator.startAtMenu();
        scroll(DOWN);
        scroll(DOWN);
        scroll(DOWN);
        assertEquals(5, centre());
        emu.press(FIRE);
        Object dialog = dialog();
        assertEquals((short) 3, Emulator.get(dialog, "mode"));
        emu.press(RIGHT);
        assertEquals(60, emu.volume());
        assertEquals(60, Emulator.get(emu.cls("audio.AudioPlayer"), "level"));
        emu.press(LEFT);
        emu.press(LEFT);
        emu.press(LEFT);
        assertEquals(0, emu.volume());
        assertEquals(0, emu.playerState());
        emu.press(RIGHT);
        assertEquals(20, emu.volume());
        Emulator.waitFor(() -> emu.playerState() == Player.STARTED);
        emu.press(FIRE);
        assertTrue(!emu.dialogActive(dialog));
    }

    @Test
    public void exitEndsTheMIDlet() {
        emu = Emulator.startAtMenu();
        scroll(UP);
        assertEquals(3, centre());
        emu.press(FIRE);
        Emulator.waitFor(emu::ended);
    }

    @Test
    public void newGameInSupremeModeSetsUpFourSeatsAndHandsOverToTheTable() {
        emu = Emulator.startAtMenu();
        scroll(DOWN);
        assertEquals(1, centre());
        emu.press(FIRE);
        Emulator.waitFor(() -> emu.sceneIs("CardTableScreen"));
        assertEquals((short) 2, Emulator.get(emu.state(), "difficulty"));
        Object[] seats = (Object[]) Emulator.get(emu.state(), "units");
        for (int s = 0; s < 4; s++) {
            assertEquals(5000, Emulator.get(seats[s], "money"));
            assertEquals(s != 0, Emulator.get(seats[s], "ready"));
        }
    }
}
