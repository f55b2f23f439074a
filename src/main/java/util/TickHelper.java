package util;

import core.Cimpl;

import java.util.Random;

public final class TickHelper {
    private int index = 0;
    private long timeA = 0;
    private long timeB = 0;
    private Random random;

    /**
     * This advances a cyclic index, for example (4, 5) gives 0 and (2, 5) gives 3.
     */
    public static short nextIndex(int limit, int max) {
        ++limit;
        if (limit >= max) {
            limit = 0;
        }
        return (short) limit;
    }

    /**
     * This moves half the distance when it is more than 2, otherwise one unit. For example, from 0
     * to 10 it gives 5, and from 0 to 2 it gives 1.
     */
    public static short step(int src, int dest) {
        if (dest - src == 0) {
            return 0;
        }
        if (dest - src > 2 || dest - src < -2) {
            return (short) ((dest - src) / 2);
        }
        return (short) ((dest - src > 0) ? 1 : -1);
    }

    // The third argument is ignored; the delta is always clamped to +/-35.
    public static short clampDelta(int src, int dest, int limit) {
        if (dest - src != 0) {
            return (short) (dest - src <= 35 && dest - src >= -35 ? dest - src : dest - src > 0 ? 35 : -35);
        }
        return 0;
    }

    public TickHelper() {
        random = new Random();
        index = 0;
    }

    /**
     * random.nextInt() may be negative, so the remainder lies in -max..max and values below min
     * are drawn again. A min greater than max never ends.
     */
    public final int nextRandom(int min, int max) {
        do {
            index = random.nextInt() % (1 + max);
        } while (index < min);
        return index;
    }

    /**
     * The first call only records the start time. A later call returns true once more than limit
     * has passed and then resets, so the next call starts a new interval.
     */
    public final boolean checkTimeout(long limit) {
        if (timeA == 0) {
            timeA = Cimpl._n();
        } else {
            timeB = Cimpl._n();
            if (timeB - timeA > limit) {
                timeB = 0;
                timeA = 0;
                return true;
            }
        }
        return false;
    }
}
