/*
 * Finds the combinations a hand of short tile codes can form, keeps them in eight pools, and picks
 * one of them. collect clears the pools and fills pools 1 to 7 by running the matching TileStream
 * scan and draining its cursor with current and next. It then fills pool 8 from a run scan over
 * each suit holding five or more entries. choose calls collect first, picks from the pools by one
 * of three rules chosen by b and o, stores the pick in current and its pool number in currentType,
 * and returns that number. The getters, select and the prune helpers read or shrink these same
 * pool vectors, so they see what the last collect and choose left.
 */
package unnamed;

import cg.Cimpl;

import util.RandomSource;

import java.util.Vector;

/**
 * Holds the pools and the last pick between calls, so each collect or choose overwrites the
 * results of the one before.
 */
public final class TileHand {
	// Combination picked by the last choose call and the number of its pool
    private short[] current;
    /**
     * Set to 0, with current null, when the o rule finds nothing that beats o.
     */
    private short currentType;

    /**
     * Refers to one of the pool vectors themselves rather than a copy, so later collect and prune
     * calls change what it holds.
     */
    private Vector selected;
    
    /**
     * Supplies the scans, the result cursor drained by collect and the rank used to compare
     * entries with o.
     */
    private TileStream source = null;
    public TileHand(TileStream source2) {
            this.source = source2;
            randSource = new RandomSource();
            pool1 = new Vector();
            pool2 = new Vector();
            pool3 = new Vector();
            pool4 = new Vector();
            pool5 = new Vector();
            pool6 = new Vector();
            pool7 = new Vector();
            pool8 = new Vector();
    }

    /**
     * Drives the random pick of the o == 0 rule and the draws of the rule for other o values.
     */
    private RandomSource randSource;

        // Combinations found in the hand, one pool per kind
        private Vector pool1;
        private Vector pool2;
        private Vector pool3;
        private Vector pool4;
        private Vector pool5;
        private Vector pool6;
        private Vector pool7;
        private Vector pool8;

    /** Picks a combination from the hand and returns the number of its pool.
     */
    public final short choose(short[] hand, short marked, short o, boolean b) {
            // Every call rebuilds all eight pools from the hand, so entries removed by prune in an
            // earlier call come back.
            collect(hand);
            int i;
            // With b set, the pools are tried in the order 4, 5, 6, 3, 2, 1, 8, 7. prune drops
            // every entry lacking 49 from each pool it tests, so each pool tried before the winner
            // ends up empty, and findMarked then returns the first entry left in the winning pool.
            if (b) {
                    // Only combinations holding the value 49 count
                    if (!prune(this.pool4, (short) 49)) {
                            if (!prune(this.pool5, (short) 49)) {
                                    if (!prune(this.pool6, (short) 49)) {
                                            if (!prune(this.pool3, (short) 49)) {
                                                    if (!prune(this.pool2, (short) 49)) {
                                                            if (!prune(this.pool1, (short) 49)) {
                                                                    if (!prune(this.pool8, (short) 49)) {
                                                                            // When no pool holds 49, control leaves the whole
                                                                            // branch and reaches the switch on marked at the end
                                                                            // of the method.
                                                                            if (!prune(this.pool7, (short) 49)) {
                                                                                    // Nothing more to test
                                                                            } else {
                                                                                    current = findMarked(this.pool7, (short) 49);
                                                                                    currentType = 7;
                                                                                    return currentType;
                                                                            }
                                                                    } else {
                                                                            current = findMarked(this.pool8, (short) 49);
                                                                            currentType = 8;
                                                                            return currentType;
                                                                    }
                                                            } else {
                                                                    current = findMarked(this.pool1, (short) 49);
                                                                    currentType = 1;
                                                                    return currentType;
                                                            }
                                                    } else {
                                                            current = findMarked(this.pool2, (short) 49);
                                                            currentType = 2;
                                                            return currentType;
                                                    }
                                            } else {
                                                    current = findMarked(this.pool3, (short) 49);
                                                    currentType = 3;
                                                    return currentType;
                                            }
                                    } else {
                                            current = findMarked(this.pool6, (short) 49);
                                            currentType = 6;
                                            return currentType;
                                    }
                            } else {
                                    current = findMarked(this.pool5, (short) 49);
                                    currentType = 5;
                                    return currentType;
                            }
                    } else {
                            current = findMarked(this.pool4, (short) 49);
                            currentType = 4;
                            return currentType;
                    }

            } else if (o == 0) {
                    // With o equal to 0, the first non-empty pool in the order 4, 5, 6, 3, 8, 7,
                    // 2, 1 wins and one of its entries is drawn at random. When every pool is
                    // empty, the method falls through to the final switch.
                    if (pool4.size() > 0) {
                            current = (short[]) pool4.elementAt(randSource.nextInRange(0, pool4.size() - 1));
                            currentType = 4;
                            return currentType;
                    }

                    if (pool5.size() > 0) {
                            current = (short[]) pool5.elementAt(randSource.nextInRange(0, pool5.size() - 1));
                            currentType = 5;
                            return currentType;
                    }

                    if (pool6.size() > 0) {
                            current = (short[]) pool6.elementAt(randSource.nextInRange(0, pool6.size() - 1));
                            currentType = 6;
                            return currentType;
                    }

                    if (pool3.size() > 0) {
                            current = (short[]) pool3.elementAt(randSource.nextInRange(0, pool3.size() - 1));
                            currentType = 3;
                            return currentType;
                    }

                    if (pool8.size() > 0) {
                            current = (short[]) pool8.elementAt(randSource.nextInRange(0, pool8.size() - 1));
                            currentType = 8;
                            return currentType;
                    }

                    if (pool7.size() > 0) {
                            current = (short[]) pool7.elementAt(randSource.nextInRange(0, pool7.size() - 1));
                            currentType = 7;
                            return currentType;
                    }

                    if (pool2.size() > 0) {
                            current = (short[]) pool2.elementAt(randSource.nextInRange(0, pool2.size() - 1));
                            currentType = 2;
                            return currentType;
                    }
                    if (pool1.size() > 0) {
                            current = (short[]) pool1.elementAt(randSource.nextInRange(0, pool1.size() - 1));
                            currentType = 1;
                            return currentType;
                    }
            } else {
                    // Pick the starting pool from the thousands digit of the value to beat
                    int selector = 0;
                    Vector trgPool = null;
                    // When set, stop at the first pool that has entries
                    boolean randomize = (this.randSource.nextInRange(0, 100) > 60 ? true : false);
                    // Cases 1 and 2 go on only when a fresh draw is below 60 and otherwise give up
                    // with 0 and a null current. Case 3 always targets pool3.
                    switch (o / 1000) {
                    case 1:
                            if (randSource.nextInRange(0, 100) < 60) {
                                    trgPool = pool1;
                                    selector = 1;
                                    break;
                            } else {
                                    current = null;
                                    currentType = 0;
                                    return currentType;
                            }
                    case 2:
                            if (randSource.nextInRange(0, 100) < 60) {
                                    trgPool = pool2;
                                    selector = 2;
                                    break;
                            } else {
                                    current = null;
                                    currentType = 0;
                                    return currentType;
                            }
                    case 3:
                            trgPool = pool3;
                            selector = 3;
                            break;
                    case 4:
                            // Cases 4 to 7 fall through. With randomize set, the first non-empty
                            // pool from the matched case onwards ends the switch; for example, o
                            // of 5200 with pool5 empty and pool6 filled stops on pool6. Without
                            // randomize, each later non-empty pool overwrites the target as
                            // control runs on.
                            if (pool4.size() > 0) {
                                    trgPool = pool4;
                                    selector = 4;
                                    if (randomize) break;
                            }
                    case 5:
                            if (pool5.size() > 0) {
                                    trgPool = pool5;
                                    selector = 5;
                                    if (randomize) break;
                            }
                    case 6:
                            if (pool6.size() > 0) {
                                    trgPool = pool6;
                                    selector = 6;
                                    if (randomize) break;
                            }
                    case 7:
                            if (pool7.size() > 0) {
                                    trgPool = pool7;
                                    selector = 7;
                                    if (randomize) break;
                            }
                    case 8:
                            if (pool7.size() > 0) {
                                    trgPool = pool8;
                                    selector = 8;
                                    break;
                            } else if (trgPool == null) {
                                    // Nothing picked yet, take the last pool
                                    trgPool = pool8;
                                    selector = 8;
                            }
                    default:
                            break;
                    }
                    
                    // Take the first combination whose rank beats the given value
                    for (i = 1; i < 4; i++) {
                            for (int k = 3; k < 16; k++) {
                                    for (int j = 0; j < trgPool.size(); j++) {
                                            // Each threshold is built as selector*1000 + k*10 + i.
                                            // Only thresholds above o count, and an entry
                                            // qualifies once source.rank reaches the threshold.
                                            // With selector 4 and o 4052, the first threshold to
                                            // pass is 4061 (i 1, k 6), so the first entry in pool
                                            // order ranked 4061 or more is taken.
                                            if (((selector * 1000) + (k * 10) + i) > o && this.source.rank((short[]) trgPool.elementAt(j)) >= ((selector * 1000) + (k * 10) + i)) {
                                                    current = (short[]) trgPool.elementAt(j);
                                                    currentType = (short) selector;
                                                    return currentType;
                                            }

                                    }
                            }
                    }
                    
                    // Nothing beat it; when randomize is set, try the next pools upwards
                    if (randomize && o / 1000 < 8 && o / 1000 >= 4) {
                            switch (o / 1000 + 1) {
                            case 5:
                                    trgPool = pool5;
                                    selector = 5;
                                    if (trgPool.size() > 0) break;
                            case 6:
                                    trgPool = pool6;
                                    selector = 6;
                                    if (trgPool.size() > 0) break;
                            case 7:
                                    trgPool = pool7;
                                    selector = 7;
                                    if (trgPool.size() > 0) break;
                            case 8:
                                    trgPool = pool8;
                                    selector = 8;
                            }
                    // Here selector exceeds o / 1000, so every threshold is above o. The first
                    // entry ranked at least selector*1000 + 31 wins, and if no entry reaches that,
                    // no higher threshold can be reached either.
                    for (i = 1; i < 4; i++) {
                                    for (int k = 3; k < 16; k++) {
                                            for (int j = 0; j < trgPool.size(); j++) {
                                                    if (((selector * 1000) + (k * 10) + i) > o && this.source.rank((short[]) trgPool.elementAt(j)) >= ((selector * 1000) + (k * 10) + i)) {
                                                            current = (short[]) trgPool.elementAt(j);
                                                            currentType = (short) selector;
                                                            return currentType;
                                                    }
                                            }
                                    }
                            }
                    }
                    // No combination beats the given value
                    current = null;
                    currentType = 0;
                    return currentType;
            }
            // Reached only when b is set and no pool holds 49, or when o is 0 and every pool is
            // empty. Every case returns 1, and current is not updated on these paths.
            switch (marked) {
            case 1:
                    return 1;
            case 2:
            case 3:
                    return 1;
            case 4:
            }
            return 1;
    }

    /**
     * Returns the array stored by the last choose, which is the same object held in its pool
     * vector, or null after choose returned 0.
     */
    public final short[] getCurrent() {
            return current;
    }
    public final void collect(short[] hand) {
            // Clearing first keeps entries from an earlier hand out. The vectors are reused rather
            // than replaced, so references handed out by the getters see the new contents.
            this.pool1.removeAllElements();
            this.pool2.removeAllElements();
            this.pool3.removeAllElements();
            this.pool4.removeAllElements();
            this.pool5.removeAllElements();
            this.pool6.removeAllElements();
            this.pool7.removeAllElements();
            this.pool8.removeAllElements();
            
            // Each scan is followed by a drain loop that treats a null from current as the end of
            // that scan's results.
            source.scanPool1(hand);
            while (source.current() != null) {
                    pool1.addElement(source.current());
                    source.next();
            }
            source.scanPool2(hand);
            while (source.current() != null) {
                    pool2.addElement(source.current());
                    source.next();
            }
            source.scanPool3(hand);
            while (source.current() != null) {
                    pool3.addElement(source.current());
                    source.next();
            }
            source.scanPool4(hand);
            while (source.current() != null) {
                    pool4.addElement(source.current());
                    source.next();
            }
            source.scanPool5(hand);
            while (source.current() != null) {
                    pool5.addElement(source.current());
                    source.next();
            }
            source.scanPool6(hand);
            while (source.current() != null) {
                    pool6.addElement(source.current());
                    source.next();
            }
            source.scanPool7(hand);
            while (source.current() != null) {
                    pool7.addElement(source.current());
                    source.next();
            }
            
            // Scan each suit (low four bits) that has at least five entries
            TileStream src = source;
            short[] in = hand;
            final int mask = 0xf;
            TileStream source2 = src;
            short count = 0;
            // A hand shorter than five skips the suit scan, since no suit in it can reach five
            // entries.
            if (in == null || in.length < 5) {
                    // There is nothing to detect
            } else {
                    // hand2 has 13 slots and is zeroed for each suit. One suit may therefore hold
                    // at most 13 entries, and the slots after the copied ones stay 0.
                    short[] hand2 = new short[13];
                    for (short i = 1; i < 5; i++) {
                            count = 0;
                            for (int k = 0; k < hand2.length; k++) {
                                    hand2[k] = 0;
                            }

                            for (int k = 0; k< in.length; k++) {
                                    // With mask 0xf, a code belongs to suit i when its low four
                                    // bits equal i; for example, 0x23 goes to suit 3.
                                    if ((in[k] & mask) == i) {
                                            hand2[count] = in[k];
                                            count++;
                                    }
                            }
                            if (count >= 5) {
                                    source2.scanSuitRuns(hand2, false);
                            }
                    }
            }
            // Pool 8 is drained only once, after the loop over all four suits. If no suit scan
            // ran, the cursor is where the pool7 loop left it.
            while (source.current() != null) {
                    pool8.addElement(source.current());
                    source.next();
            }
    }
	public final Vector getPool1() {
		return pool1;
	}
	public final Vector getPool2() {
		return pool2;
	}
	public final Vector getPool3() {
		return pool3;
	}
	public final Vector getPool4() {
		// Returns null instead of pool4 while Cimpl.isPrimaryBlocked() reports true, so callers
		// must handle null.
		Vector p4 = null;
		if (Cimpl.isPrimaryBlocked()) return p4;
		p4 = pool4;
		return p4;
	}
	public final Vector getPool5() {
		// Returns null instead of pool5 while Cimpl.isSecondaryBlocked() reports true.
		Vector p5 = null;
		if (Cimpl.isSecondaryBlocked()) return p5;
		p5 = pool5;
		return p5;
	}
	public final Vector getPool6() {
		return pool6;
	}
	public final Vector getPool7() {
		return pool7;
	}
	public final Vector getPool8() {
		// Returns null instead of pool8 while Cimpl.isPrimaryBlocked() reports true.
		Vector p8 = null;
		if (Cimpl.isPrimaryBlocked()) return p8;
		p8 = pool8;
		return p8;
	}

	public final void select(short selector) {
		// Values outside 1 to 8 leave selected as it was. It stays null until a valid selector has
		// been passed.
		switch (selector) {
		case 1: this.selected = this.pool1; break;
		case 2: this.selected = this.pool2; break;
		case 3: this.selected = this.pool3; break;
		case 4:	this.selected = this.pool4; break;
		case 5: this.selected = this.pool5; break;
		case 6: this.selected = this.pool6; break;
		case 7: this.selected = this.pool7; break;
		case 8: this.selected = this.pool8; break;
		default: break;
		}
	}

	public final Vector getSelected() {
		return selected;
	}

	/** Removes the entries that do not contain the value 49.
	 * Returns whether any entry is left.
	 */
	public static boolean prune(Vector selected2, short o) {
		// Works in place on the given vector, which in choose is a live pool, so the removals also
		// show through the pool getters and getSelected. Null or empty input gives false.
		if (selected2 == null || selected2.size() == 0)
			return false;
		
		for (int i = 0; i < selected2.size(); i++) {
			short buffer[] = (short[]) selected2.elementAt(i);
			boolean pos = false;
			for (int k = 0; k < buffer.length; k++) {
				if (buffer[k] == 49)
					pos = true;
			}
			if (!pos) {
				// Remove buffer
				selected2.removeElementAt(i);
				// Stepping back after a removal makes the next pass test the entry that shifted
				// into slot i; without it, that entry would be skipped.
				i--;
			}
		}
		if (selected2.size() > 0) return true;
		else return false;
	}
	/**
	 * Returns the first entry, in pool order, that holds 49. It returns null when none does or
	 * when the pool is null or empty.
	 */
	private static short[] findMarked(Vector pool42, short b) {
		if (pool42 == null || pool42.size() == 0)
			return null;
		
		for (int i = 0; i < pool42.size(); i++) {
			short buffer[] = (short[]) pool42.elementAt(i);
			boolean pos = false;
			for (int k = 0; k < buffer.length; k++) {
				if (buffer[k] == 49) pos = true;
			}
			if (pos) return buffer;
		}
		return null;
	}

	/**
	 * Drops every entry whose source.rank is o or lower, so only entries beating o remain. With o
	 * 4052, an entry ranked 4052 goes and one ranked 4061 stays. Returns whether any entry
	 * remains.
	 */
	public final boolean pruneBelow(Vector selected2, short o) {
		if (selected2 == null || selected2.size() == 0)
			return false;
		
		for (int i = 0; i < selected2.size(); i++) {
			short buffer[] = (short[]) selected2.elementAt(i);
			if (source.rank(buffer) <= o) {
				// Remove buffer
				selected2.removeElementAt(i);
				// Same step back as in prune, so the entry shifted into slot i is not skipped.
				i--;
			}
		}
		if (selected2.size() > 0) return true;
		else return false;
	}
}
