package unnamed;

import static javax.microedition.lcdui.game.GameCanvas.DOWN_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.FIRE_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.LEFT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.RIGHT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.UP_PRESSED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT_SOFT;
import static unnamed.Emulator.RIGHT_SOFT;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/**
 * The card table, scene 5.
 */
public class CardTableScreenTest {

    private Emulator emu;

    @After
    public void stop() {
        if (emu != null) {
            emu.stop();
        }
    }

    private Object[] seats(Object table) {
        return (Object[]) Emulator.get(Emulator.get(table, "game"), "units");
    }

    private static short[] tiles(Object seat) {
        return (short[]) Emulator.call(seat, "getTiles");
    }

    private static int count(Object seat) {
        return (Integer) Emulator.call(seat, "count");
    }

    private static int money(Object seat) {
        return (Integer) Emulator.call(seat, "getMoney");
    }

    private static short seat(Object table) {
        return (Short) Emulator.get(table, "seat");
    }

    /** New game from the menu, the player's seat driven by keys until a hand is empty. */
    @Test
    public void roundPlaysToItsEndSettlesAndDealsAgain() {
        emu = Emulator.startAtMenu();
        emu.press(FIRE);
        Emulator.waitFor(() -> emu.sceneIs("CardTableScreen"));
        Object table = emu.scene();
        assertEquals((short) 1, Emulator.get(emu.state(), "difficulty"));
        Object[] seats = seats(table);
        Set<Short> dealt = new HashSet<>();
        for (Object s : seats) {
            assertEquals(13, count(s));
            for (short t : tiles(s)) {
                dealt.add(t);
            }
        }
        assertEquals(52, dealt.size());
        assertTrue(dealt.contains((short) 49));

        Object dialog = Emulator.get(table, "dialog");
        long end = System.currentTimeMillis() + 240000;
        while (!emu.dialogActive(dialog)) {
            assertTrue("round did not end", System.currentTimeMillis() < end);
            if (seat(table) == 0 && (Boolean) Emulator.get(table, "listed")) {
                emu.press((Short) Emulator.get(table, "kind") != 0 ? FIRE : RIGHT_SOFT);
            } else {
                Emulator.pause(50);
            }
        }
        int winner = seat(table);
        assertEquals(0, count(seats[winner]));
        int sum = 0;
        int[] after = new int[4];
        for (int s = 0; s < 4; s++) {
            after[s] = money(seats[s]);
            if (s != winner) {
                int pay = (Integer) Emulator.call(emu.cls("unnamed.CardTableScreen"), "penalty", seats[s]);
                assertEquals(5000 - pay, after[s]);
                sum += pay;
            }
        }
        assertEquals(5000 + sum, after[winner]);

        emu.press(LEFT_SOFT);
        Emulator.waitFor(() -> emu.sceneIs("CardTableScreen") && emu.scene() != table);
        for (int s = 0; s < 4; s++) {
            assertEquals(after[s], money(seats[s]));
            assertEquals(13, count(seats[s]));
        }
    }

    /** A table built as GameLoop builds it, driven here instead of by the loop. */
    private Object table(int difficulty) {
        if (emu == null) {
            emu = Emulator.startPaid();
        }
        Object state = emu.make("unnamed.GameState");
        Emulator.set(state, "difficulty", (short) difficulty);
        for (int s = 1; s < 4; s++) {
            Emulator.call(((Object[]) Emulator.get(state, "units"))[s], "setReady", true);
        }
        return emu.make("unnamed.CardTableScreen", Display.getDisplay(emu.midlet),
                Image.createImage(240, 320).getGraphics(), state);
    }

    /** Gives each seat its tiles, and the turn to seat 0 with the given play to beat. */
    private void setUp(Object table, int trick, boolean firstPlay, int[]... hands) {
        Object[] seats = seats(table);
        for (int s = 0; s < 4; s++) {
            Emulator.call(seats[s], "reset");
            for (int i = 0; i < hands[s].length; i++) {
                tiles(seats[s])[i] = (short) hands[s][i];
            }
        }
        Emulator.set(table, "seat", (short) 0);
        Emulator.set(table, "lastPlayer", (short) (trick == 0 ? 0 : 3));
        Emulator.set(table, "trick", (short) trick);
        Emulator.set(table, "firstPlay", firstPlay);
        Emulator.set(table, "listed", false);
    }

    private static boolean holds(short[] play, int tile) {
        for (short t : play) {
            if (t == tile) {
                return true;
            }
        }
        return false;
    }

    private static void step(Object table, int mask, int code) {
        Emulator.call(table, "onKeyPress", mask, code);
        Emulator.call(table, "update");
    }

    private static Vector<?> bucket(Object table, int b) {
        return (Vector<?>) Emulator.call(table, "bucket", b);
    }

    @Test
    public void threePassesGiveTheLeadBack() {
        Object table = table(1);
        setUp(table, 0, false, new int[] {0x24, 0x35, 0x46}, new int[] {0x31, 0x52},
                new int[] {0x61, 0x73}, new int[] {0x81, 0x93});
        step(table, FIRE_PRESSED, 0);
        assertEquals((short) 1154, Emulator.get(table, "trick"));
        assertEquals(1, seat(table));
        long end = System.currentTimeMillis() + 15000;
        while (seat(table) != 0) {
            assertTrue(System.currentTimeMillis() < end);
            Emulator.call(table, "update");
            Emulator.pause(20);
        }
        assertEquals((short) 0, Emulator.get(table, "trick"));
        assertArrayEquals(new short[4][], (short[][]) Emulator.get(table, "shown"));
        Object[] seats = seats(table);
        for (int s = 0; s < 4; s++) {
            assertEquals(2, count(seats[s]));
        }
    }

    /** First play: only combinations holding 49; answering: only higher ones of the same size. */
    @Test
    public void playerListsOnlyLegalPlaysAndStepsThroughThem() {
        Object table = table(1);
        setUp(table, 0, true, new int[] {0x31, 0x33, 0x42, 0x53, 0x64, 0x71, 0x91}, new int[] {0x32},
                new int[] {0x34}, new int[] {0x41});
        step(table, 0, 0);
        assertEquals((short) 1, Emulator.get(table, "kind"));
        for (int b = 1; b <= 8; b++) {
            for (Object play : bucket(table, b)) {
                assertTrue(holds((short[]) play, 49));
            }
        }
        assertEquals(1, bucket(table, 1).size());
        assertEquals(1, bucket(table, 2).size());
        assertEquals(1, bucket(table, 4).size());

        setUp(table, 2053, false, new int[] {0x41, 0x42, 0x91, 0x92, 0x93, 0xA3}, new int[] {0x32},
                new int[] {0x34}, new int[] {0x43});
        step(table, 0, 0);
        assertEquals((short) 2, Emulator.get(table, "kind"));
        assertEquals(3, bucket(table, 2).size());
        for (int b = 1; b <= 8; b++) {
            assertEquals(b == 2, bucket(table, b).size() > 0);
        }
        step(table, UP_PRESSED, 0);
        assertEquals(2, Emulator.get(table, "choice"));
        step(table, DOWN_PRESSED, 0);
        assertEquals(0, Emulator.get(table, "choice"));
        step(table, RIGHT_PRESSED, 0);
        assertEquals((short) 2, Emulator.get(table, "kind"));

        setUp(table, 0, false, new int[] {0x41, 0x42, 0x91}, new int[] {0x32}, new int[] {0x34}, new int[] {0x43});
        step(table, 0, 0);
        step(table, DOWN_PRESSED, 0);
        assertEquals(1, Emulator.get(table, "choice"));
        step(table, RIGHT_PRESSED, 0);
        assertEquals((short) 2, Emulator.get(table, "kind"));
        assertEquals(0, Emulator.get(table, "choice"));
        step(table, LEFT_PRESSED, 0);
        step(table, LEFT_PRESSED, 0);
        assertEquals((short) 2, Emulator.get(table, "kind"));
    }

    /** 至尊: the first FIRE only moves the cursor to the play choice. The leader cannot pass. */
    @Test
    public void supremeModePlaysOnTheSecondFireAndOnlyAnAnswerMayPass() {
        Object table = table(2);
        setUp(table, 0, false, new int[] {0x41, 0x91}, new int[] {0x32}, new int[] {0x34}, new int[] {0x43});
        step(table, 0, RIGHT_SOFT);
        assertEquals(0, seat(table));
        step(table, FIRE_PRESSED, 0);
        assertTrue((Boolean) Emulator.get(table, "onPlayChoice"));
        assertEquals(2, count(seats(table)[0]));
        step(table, FIRE_PRESSED, 0);
        assertEquals(1, count(seats(table)[0]));
        assertEquals(1, seat(table));

        setUp(table, 1031, false, new int[] {0x41, 0x91}, new int[] {0x32}, new int[] {0x34}, new int[] {0x43});
        step(table, 0, RIGHT_SOFT);
        assertEquals(1, seat(table));
        assertNull(((short[][]) Emulator.get(table, "shown"))[0]);
        assertFalse(emu.dialogActive(Emulator.get(table, "dialog")));
    }

    /** 50 a tile, doubled for 9 or more tiles, for a 2 still held and for all 13 held. */
    @Test
    public void penaltyDoublesForEachRule() {
        int[][] cases = {{0}, {250, 0x31, 0x41, 0x51, 0x61, 0x71}, {500, 0x21, 0x41, 0x51, 0x61, 0x71},
            {400, 0x31, 0x32, 0x33, 0x34, 0x41, 0x42, 0x43, 0x44},
            {900, 0x31, 0x32, 0x33, 0x34, 0x41, 0x42, 0x43, 0x44, 0x51},
            {1800, 0x31, 0x32, 0x33, 0x34, 0x41, 0x42, 0x43, 0x44, 0x22},
            {2600, 0x31, 0x32, 0x33, 0x34, 0x41, 0x42, 0x43, 0x44, 0x51, 0x52, 0x53, 0x54, 0x61},
            {5200, 0x31, 0x32, 0x33, 0x34, 0x41, 0x42, 0x43, 0x44, 0x51, 0x52, 0x53, 0x54, 0x24}};
        for (int[] c : cases) {
            TileHand hand = new TileHand(13);
            for (int i = 1; i < c.length; i++) {
                hand.getTiles()[i - 1] = (short) c[i];
            }
            assertEquals(c[0], CardTableScreen.penalty(hand));
        }
    }
}
