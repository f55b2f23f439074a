package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.Cimpl;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tiles are rank << 4 | suit; ranks rise 3 to 13, then 1, then 2; suits rise 1 to 4.
 */
public class HandAnalyzerTest {
    private final HandAnalyzer analyzer = new HandAnalyzer();

    @BeforeClass
    public static void pay() {
        Emulator.set(Cimpl.class, "paid", true);
    }

    private short score(int... tiles) {
        short[] hand = new short[5];
        for (int i = 0; i < tiles.length; i++) {
            hand[i] = (short) tiles[i];
        }
        return analyzer.scoreHand(hand);
    }

    private int found(boolean any) {
        int n = 0;
        while (analyzer.peekResult() != null) {
            analyzer.removeFirstResult();
            n++;
        }
        assertEquals(any, n > 0);
        return n;
    }

    private static short[] hand(int... tiles) {
        short[] hand = new short[13];
        for (int i = 0; i < tiles.length; i++) {
            hand[i] = (short) tiles[i];
        }
        return hand;
    }

    @Test
    public void scoresEachKindByCategoryRankAndSuit() {
        assertEquals(1031, score(0x31));
        assertEquals(1143, score(0x13));
        assertEquals(1151, score(0x21));
        assertEquals(2053, score(0x53, 0x51));
        assertEquals(3074, score(0x71, 0x74, 0x72));
        assertEquals(4071, score(0x42, 0x31, 0x53, 0x71, 0x64));
        assertEquals(4141, score(0xA1, 0xB2, 0xC3, 0xD4, 0x11));
        assertEquals(5112, score(0x32, 0x52, 0x72, 0x92, 0xB2));
        assertEquals(6043, score(0x41, 0x42, 0x43, 0x91, 0x92));
        assertEquals(6093, score(0x41, 0x42, 0x91, 0x92, 0x93));
        assertEquals(7064, score(0x61, 0x62, 0x63, 0x64, 0x31));
        assertEquals(8071, score(0x31, 0x41, 0x51, 0x61, 0x71));
    }

    @Test
    public void refusesSetsThatAreNoHand() {
        assertEquals(-1, analyzer.scoreHand(new short[] {0x31, 0x32}));
        assertEquals(-1, score());
        assertEquals(-1, score(0x31, 0x41));
        assertEquals(-1, score(0x31, 0x32, 0x41));
        assertEquals(-1, score(0x31, 0x32, 0x33, 0x34));
        assertEquals(-1, score(0x31, 0x32, 0x41, 0x42, 0x91));
        assertEquals(-1, score(0x31, 0x32, 0x33, 0x41, 0x91));
        assertEquals(-1, score(0x31, 0x52, 0x73, 0x94, 0xB1));
    }

    @Test
    public void findsEveryCombinationOfEachKind() {
        short[] quads = hand(0x61, 0x62, 0x63, 0x64, 0x31, 0x91);
        analyzer.findPairs(quads);
        assertEquals(6, found(true));
        analyzer.findTriplets(quads);
        assertEquals(4, found(true));
        analyzer.findFourOfAKind(quads);
        assertEquals(2, found(true));

        short[] trips = hand(0x71, 0x72, 0x73, 0x91, 0x92, 0x93, 0x31);
        analyzer.findPairs(trips);
        assertEquals(6, found(true));
        analyzer.findFullHouses(trips);
        assertEquals(6, found(true));

        short[] runs = hand(0x31, 0x42, 0x53, 0x54, 0x61, 0x71, 0xA2);
        analyzer.findStraights(runs);
        assertEquals(2, found(true));
        analyzer.findSameSuitCombos(runs);
        found(false);

        short[] suited = hand(0x31, 0x41, 0x51, 0x61, 0x71, 0xD1);
        analyzer.findStraights(suited);
        found(false);
        analyzer.findSameSuitCombos(suited);
        assertEquals(6, found(true));
        analyzer.findSingleTiles(suited);
        assertArrayEquals(new short[] {0x31, 0, 0, 0, 0}, analyzer.peekResult());
        assertEquals(6, found(true));
        assertFalse(analyzer.findPairs(suited));
        assertTrue(analyzer.searchStraights(suited, false));
    }
}
