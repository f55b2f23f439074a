package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.Cimpl;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The computer seats' choice: the first play, a free lead, answering and passing.
 */
public class TileSelectorTest {
    private final HandAnalyzer analyzer = new HandAnalyzer();
    private final TileSelector selector = new TileSelector(analyzer);

    @BeforeClass
    public static void pay() {
        Emulator.set(Cimpl.class, "paid", true);
    }

    private static short[] hand(int... tiles) {
        short[] hand = new short[13];
        for (int i = 0; i < tiles.length; i++) {
            hand[i] = (short) tiles[i];
        }
        return hand;
    }

    private static boolean holds(short[] play, int tile) {
        for (short t : play) {
            if (t == tile) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstPlayHoldsTheLowestTile() {
        short[] hand = hand(0x31, 0x33, 0x42, 0x53, 0x64, 0x71, 0x91, 0x92, 0xD4);
        assertEquals(4, selector.pickTile(hand, (short) 1, (short) 0, true));
        assertTrue(holds(selector.getSelected(), 49));
        assertEquals(4, analyzer.scoreHand(selector.getSelected()) / 1000);

        assertEquals(2, selector.pickTile(hand(0x31, 0x33, 0x92, 0xD4), (short) 1, (short) 0, true));
        assertTrue(holds(selector.getSelected(), 49));
    }

    @Test
    public void freeLeadPrefersFiveTilesOverTriplesPairsAndSingles() {
        assertEquals(6, selector.pickTile(hand(0x31, 0x32, 0x33, 0x91, 0x94, 0xD4), (short) 2, (short) 0, false));
        assertEquals(6, analyzer.scoreHand(selector.getSelected()) / 1000);
        assertEquals(3, selector.pickTile(hand(0x31, 0x32, 0x33, 0x91, 0xD4), (short) 2, (short) 0, false));
        assertEquals(1, selector.pickTile(hand(0x31, 0x52, 0x93), (short) 2, (short) 0, false));
        assertNotNull(selector.getSelected());
    }

    /** A triple answers a triple only with a higher one; a five-tile hand with any higher five. */
    @Test
    public void answersWithAHigherPlayOfTheSameSizeOrPasses() {
        short[] hand = hand(0x51, 0x52, 0x53, 0x91, 0x92, 0x93, 0x34);
        assertEquals(3, selector.pickTile(hand, (short) 3, (short) 3063, false));
        assertTrue(holds(selector.getSelected(), 0x93));

        assertEquals(0, selector.pickTile(hand, (short) 3, (short) 3103, false));
        assertNull(selector.getSelected());

        short trick = analyzer.scoreHand(new short[] {0x32, 0x43, 0x54, 0x61, 0x72});
        assertTrue(selector.pickTile(hand, (short) 3, trick, false) >= 4);
        short[] play = selector.getSelected();
        assertTrue(play[4] != 0);
        assertTrue(analyzer.scoreHand(play) > trick);

        assertEquals(0, selector.pickTile(hand(0x31, 0x42, 0x53, 0x64, 0x71), (short) 3, trick, false));
        assertNull(selector.getSelected());
    }

    /** Four of a kind answers a straight whichever way the seat searches its buckets. */
    @Test
    public void answersWithFourOfAKindWhenNoSuitHoldsFive() {
        short[] hand = hand(0x61, 0x62, 0x63, 0x64, 0x31, 0x91);
        short trick = analyzer.scoreHand(new short[] {0x42, 0x31, 0x53, 0x71, 0x64});
        for (int i = 0; i < 20; i++) {
            assertEquals(7, selector.pickTile(hand, (short) 3, trick, false));
            assertEquals(7, analyzer.scoreHand(selector.getSelected()) / 1000);
        }
    }
}
