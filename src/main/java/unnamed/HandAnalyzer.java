package unnamed;

import core.Cimpl;

import java.util.Vector;

public final class HandAnalyzer {

	private Vector results;
	private short bonus = 0;
	/**
	 * Indexed by rank-1, so only ranks 1 to 13 are valid. Ranks 1 and 2 get an extra 0x82 (130),
	 * which lifts them above rank 13 (13*10 = 130 plus suit).
	 */
	private short[] offsetTable = {0x82, 0x82, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private short tileCount = 0;
	
	// Constructor
	public HandAnalyzer() {
		super();
		
		results = new Vector();

		bonus = 0;
		tileCount = 0;
	}
	
	/**
	 * Tiles pack rank in the high nibble and suit in the low nibble. For example, 0x23 is rank 2,
	 * suit 3. A score is category*1000 + rank*10 + offsetTable[rank-1] + suit, and -1 means no
	 * scorable hand.
	 */
	public final short scoreHand(short[] tiles) {
		short[] sortedHand;
		short straightFlushHigh = 0;

		bonus = 0;
		tileCount = 0;

		if (tiles == null || tiles.length != 5) {
			return -1; // Only 5 tiles may be scored
		}

		// Reorders the caller's array, since sortTiles works in place. After this call the nonzero
		// tiles are contiguous from index 0, which the per-count cases rely on.
		sortedHand = sortTiles(tiles);
		
		// Count the tiles in the hand
		for (int i = 0; i < sortedHand.length; i++) {
			if (sortedHand[i] > 0) tileCount++;
		}
		
		if (tileCount == 0) {
			return -1;
		}

		switch (tileCount) {
		    case 1: // High Card
		    {
		    	// Sum rank and suit. Ranks 1 and 2 get an extra bonus
		    	if (sortedHand[0]/0x10 < 3) {
		    		bonus = offsetTable[(sortedHand[0]/0x10) - 1];
		    	}
		        // Example: 0x13 gives 1000 + 10 + 130 + 3 = 1143.
		        return (short) (1000 + (sortedHand[0]/0x10 * 10) + bonus + (sortedHand[0]%0x10));
		    }

		    case 2:  // Pair
		    {
			    if ((sortedHand[0] & 0xf0) != (sortedHand[1] & 0xf0)) {
			    	return -1;
			    }
			    
		    	// Both tiles share a rank here, so either index yields the same bonus.
		    	bonus = offsetTable[(sortedHand[1]/0x10) - 1];
		    	
		        if (sortedHand[0] > sortedHand[1]) { // handle case where pair may be in reverse order
		            return (short) (2000 + (sortedHand[0]/0x10 * 10) + bonus + (sortedHand[0]%0x10));
		        } else {
		            return (short) (2000 + (sortedHand[1]/0x10 * 10) + bonus + (sortedHand[1]%0x10));
		        }
		    }
		    
		    case 3: // Three of a kind
		    {
		    	if (((sortedHand[0] & 0xf0) != (sortedHand[1] & 0xf0) ) || ((sortedHand[1] & 0xf0) != (sortedHand[2] & 0xf0))) {
		    		return -1;
		    	}
		    	
		    	bonus = offsetTable[(sortedHand[2]/0x10) - 1];
		    	
		    	return (short) (3000 + (sortedHand[2]/0x10 * 10) + bonus + (sortedHand[2]%0x10));
		    }
		    
		    // A four-tile input is rejected even when it holds four of a kind.
		    case 4: // Four tiles are never a valid hand
		    {
		    	return -1;
		    }

		    case 5: // Four of a kind, Full House, Straight or Flush
		    {
		    	boolean isFlush = false;
		    	short fourTypeCount = 0;

		    	short trip1=0, pair1 = 0;
		    	
		    	short pair1Count = 0, trip1Count = 0;
		    	
		    	// Stops at length-1 because each i compares only against later tiles. trip1
		    	// records the first rank group found and pair1 records a second, different rank
		    	// group.
		    	for (int i = 0; i < sortedHand.length - 1; i++) {
		    		
		    		if ((sortedHand[i] == 0)) continue;
		    		
		    		// Search for Pairs, Triples, or Quads
		    		if (trip1 == 0 ) {
		    			// Check for pairs and triples
		    			fourTypeCount = 0;  // reset
		    			for (int j = i+1; j < sortedHand.length; j++) {
		    				// verify candidate is not zero and against the current Rank
		    				if ((sortedHand[j] > 0) && ((sortedHand[i] & 0xf0) == (sortedHand[j] & 0xf0))) {
		    					if (trip1 < sortedHand[j]) {
		    						trip1 = sortedHand[j]; // save any Triple or new higher Pair
		    					}
		    					else {
		    						trip1 = sortedHand[i]; // or set it to first entry (lower value)
		    					}

		    					fourTypeCount++;
		    				}  // end nested if
		    			} // end for j loop
						// trip1Count is the number of matches after tile i, so 3 means four of a
						// kind, 2 a triple and 1 a pair.
						trip1Count = fourTypeCount;
		    		} // end if trip1 == 0
		    		else if ((pair1 == 0) && ((sortedHand[i] & 0xf0) != (trip1 & 0xf0)) )	{
		    			fourTypeCount = 0;  // reset
		    			for (int k = i+1; k < sortedHand.length; k++) {
		    				if ((sortedHand[k] > 0) && ((sortedHand[i] & 0xf0) == (sortedHand[k] & 0xf0))) {
		    					if (pair1 < sortedHand[k]) {
		    						pair1 = sortedHand[k]; // save any Triple or higher Pair
		    					}
		    					else {
		    						pair1 = sortedHand[i]; // or set it to first entry (lower value)
		    					}

		    					fourTypeCount++;
		    				}
		    			}  // end for k loop
						pair1Count = fourTypeCount;
		    		}  // end if
		    	}  // end main for loop
		    	
		    	// Four of a Kind
		    	if (trip1Count == 3) {
		    		return (short) (7000 + (trip1/0x10 * 10) + offsetTable[(trip1/0x10) - 1] + (trip1%0x10));
		    	}

		    	// Check to see if a Full House is possible
		    	if ((trip1Count + pair1Count) == 3) {
			    	if (trip1Count == 2) {
			    		return (short) (6000 + (trip1/0x10 * 10) + offsetTable[(trip1/0x10) - 1] + (trip1%0x10));
			    	} else if (pair1Count==2) {
			    		return (short) (6000 + (pair1/0x10 * 10) + offsetTable[(pair1/0x10) - 1] + (pair1%0x10));
			    	}
		    	} else if ((trip1Count == 2) && (pair1Count == 0)) {
		    		return -1;
		    	} else if ((pair1Count == 2) && (trip1Count == 0)) {
		    		return -1;
		    	}

		    	// check for a Straight: count consecutive ranks
		    	short straightCount = 0;
		    	boolean isStraight = false;
		    	
		    	// Counts adjacent rank steps. Four steps across five sorted tiles means
		    	// consecutive ranks, for example 3,4,5,6,7.
		    	for (int i = 0; i < sortedHand.length - 1; i++) {
		    		if ((sortedHand[i] / 0x10 + 1) == (sortedHand[i+1] / 0x10)) {
		    			straightCount++;
		    		}
		    		else if (straightCount > 0) {
		    			// reset the count
		    			straightCount = 0;
		    		}
		    	}
		    	// Rank 1 together with rank 13: rank 1 may close the straight at the top
		    	if ((sortedHand[0] / 0x10 == 1) && (sortedHand[4] / 0x10 == 13)) {
		    		straightCount = 0;
			    	for (int i = 1; i < sortedHand.length - 1; i++) {
			    		if ((sortedHand[i] / 0x10 + 1) == (sortedHand[i+1] / 0x10)) {
			    			straightCount++;
			    		}
			    		else if (straightCount > 0) {
			    			// reset the count
			    			straightCount = 0;
			    		}
			    	}

			    	// Is only true if the last four cards are consecutive
			    	if (straightCount >=3) {
			    		isStraight = true;
			    		// Raises the count to 4 so the straightCount > 3 branch below picks the
			    		// deciding tile.
			    		straightCount++;
			    	}
		    	}

		    	// all five tiles of the same suit
		    	if (((sortedHand[0] & 0xf) == (sortedHand[1] & 0xf)) &&
		    		((sortedHand[1] & 0xf) == (sortedHand[2] & 0xf)) &&
		    		((sortedHand[2] & 0xf) == (sortedHand[3] & 0xf)) &&
		    		((sortedHand[3] & 0xf) == (sortedHand[4] & 0xf))) {

					isFlush = true;
		    	}

		    	if (straightCount > 3) {
		    		isStraight = true;
		    		// pick the tile that decides the straight's value
		    		if (sortedHand[0]/0x10 == 1) {
		    			if ((sortedHand[0] / 0x10 + 1) == (sortedHand[1] / 0x10)) {
		    				straightFlushHigh = sortedHand[1];
		    			}
		    			else {
		    				straightFlushHigh = sortedHand[0];
		    			}
		    		}
		    		else if (sortedHand[0]/0x10 == 2){
		    			straightFlushHigh = sortedHand[0];
		    		}
		    		else {
			    		straightFlushHigh = sortedHand[4]; 	// highest tile
		    		}
		    	}

		    	// Straight flush scores 8000, Straight 4000, Flush 5000
		    	if (isStraight) {
		    		if (isFlush) {
		    			return (short) (8000 + (straightFlushHigh/0x10 * 10) + offsetTable[(straightFlushHigh/0x10) - 1] + (straightFlushHigh%0x10));
		    		}
		    		return (short) (4000 + (straightFlushHigh/0x10 * 10) + offsetTable[(straightFlushHigh/0x10) - 1] + (straightFlushHigh%0x10));
		    	} 
		    	else if (isFlush) {
		    		// The flush is scored by its best single tile, using the same rank*10 + bonus
		    		// + suit formula.
		    		int maxValue = 0;
		    		for (int i = 0; i < sortedHand.length; i++) {
		    			// Calculate the value of the highest tile
		    			int value = (sortedHand[i] >> 4) * 10 + (offsetTable[(sortedHand[i] >> 4) - 1]) + (sortedHand[i] & 0x0f);
		    			
		    			if (value > maxValue) {
		    				maxValue = value;
		    			}
		    		}
		    		// Return it	
		    		return (short) (5000 + maxValue);
		    	}
		    } // end case 5
		} // end switch statement

		// This is reached by case 5 hands that are neither a straight nor a flush, such as two
		// pair or a full house whose grouping did not match.
		return -1;
	}

	/**
	 * Sorts in place and returns the same array, so callers see their input reordered. Nonzero
	 * values end up ascending in the leading slots and zeros end up at the tail.
	 */
	public static short[] sortTiles(short[] tiles) {
		short tmp;
		
		for (int i = 0; i < tiles.length - 1; i++) {
	        for (int j = i + 1; j < tiles.length; j++) {
	
	            if (tiles[i] != 0) {
	            	if (tiles[j] != 0) {
		                if (tiles[i] > tiles[j]) {
							tmp = tiles[i];
			                tiles[i] = tiles[j];
			                tiles[j] = tmp;
		                }
	            	}
	            } else if (tiles[j] != 0) {
	            	// move tile in tiles[j] to tiles[i]
	            	// then reset tiles[j];
	            	tiles[i] = tiles[j];
	            	tiles[j] = 0;
	            }
			}
		}
		
		return tiles;
	}

	/**
	 * Collects four tiles of one rank plus each kicker of another rank. It
	 * clears results first. The kicker test tiles[k] > 0x10 excludes zeros and tile 0x10.
	 */
	public final boolean findFourOfAKind(short[] tiles) {

		short k;
		short tileCnt = 0;
		short[] trip = {0, 0, 0, 0};
		
		if ((tiles == null) || (tiles.length < 5)) {
			return false;
		}

		results.removeAllElements();

		// Starts of i beyond length-4 can't have three later matches.
		for (int i = 0; i < tiles.length - 3; i++) {
			k = 0;

			tileCnt = 0; // clear the count
			trip[0] = tiles[i];

			for (int j = i + 1; j < tiles.length; j++) {
	            if (tiles[j] == 0) {
	            	continue;
	            }

	            if ((tiles[i] & 0xf0) == (tiles[j] & 0xf0)) {
					tileCnt++;
					trip[tileCnt] = tiles[j];

					if (tileCnt == 3) {
						// four of the same Rank found; add each kicker of another Rank
						for (k = 0; k < tiles.length; k++) {
	
							if (((tiles[k] & 0xf0) != (trip[0] & 0xf0)) && (tiles[k] > 0x10)) {
								// Save the four tiles and the kicker
								short[] temp2 = {trip[0], trip[1], trip[2], trip[3], tiles[k]};
								
								addIfAbsent(results, temp2);
							}
						}	
						
						// Stops scanning this rank once a fourth tile is found, so each i
						// contributes at most one quad.
						break;
					}
				}
			}
		}

		if (results.size() > 0) return true;

		return false;
	}
	
    public final boolean findStraights(short[] tiles) {
    	results.removeAllElements();
    	
    	return searchStraights(tiles, true);
    }

    /**
     * For each lowest rank 1..10, every tile of ranks i..i+4 is gathered into a column of temp,
     * and one tile per column is combined. Rank 14 (i=10) is matched by rank-1 tiles. Results are
     * appended without being cleared here.
     */
    public final boolean searchStraights(short[] tiles, boolean skipFlushes) {

		short[] indexes = {0, 0, 0, 0, 0};
		int arrayIndex;
		
		if ((tiles == null) || (tiles.length < 5)) {
			return false;
		}

		// There are four rows because a rank holds at most four tiles. A fifth tile of one rank
		// would overflow.
		short temp[][] = new short[4][5];
		
		for (int i = 1; i < 11; i++) {
			// loop through the lowest rank of every possible Straight;
			// rank 14 stands for rank 1 at the top
			
			// now for each starting rank, initialize:
			for (int p = 0; p < temp.length; p++) {
				for (int q = 0; q < temp[0].length; q++) {
					temp[p][q] = 0;
				}
			}

			// first set all index values to 0
			for (int j = 0; j < indexes.length; j++) {
				indexes[j] = 0;
			}

			arrayIndex = 0;

			// Each pass fills column arrayIndex and advances only while the previous column got a
			// tile. An empty column ends the pass with arrayIndex below 5.
			do {
				if (indexes[arrayIndex] <= 0) {
					// temp array is not ready for data, so
					// start over
					if (arrayIndex > 0) {
						System.out.println("search fail");
						// start over with index array for temp matrix
						for (int p = 0; p < temp.length; p++) {
							for (int q = 0; q < temp[0].length; q++) {
								temp[p][q] = 0;
							}
						}

						for (int j = 0; j < indexes.length; j++) {
							indexes[j] = 0;
						}
						
						arrayIndex = 0;
					}
				}
				else {
					//continue filling next array
					arrayIndex++;
					
					if (arrayIndex >= 5) {
						break;
					}
				}

				for (int j = 0; j < tiles.length; j++) {
					
					// collect all tiles of rank i + arrayIndex
					if ((tiles[j] & 0xf0) == (i + arrayIndex) << 4) {
						temp[indexes[arrayIndex]][arrayIndex] = tiles[j];
						indexes[arrayIndex]++;
					}
					
					// rank 14 is matched by the tiles of rank 1
					if (((i+arrayIndex) == 14) && ((tiles[j] & 0xf0) == 0x10)) {
						temp[indexes[arrayIndex]][arrayIndex] = tiles[j];
						indexes[arrayIndex]++;					
					}
				}
			} while (indexes[arrayIndex] > 0);
			
			if (arrayIndex < 5) {
				// no Straight from this rank; try the next value for i
				continue;
			}

			// There are one or more combinations to create, 
			// so create them and insert them into the results Vector.
			for (int p = 0; p < indexes[0]; p++) {
				for (int q = 0; q < indexes[1]; q++) {
					for (int r = 0; r < indexes[2]; r++) {
						for (int s = 0; s < indexes[3]; s++) {
							for (int t = 0; t < indexes[4]; t++) {

								// Each column can hold several tiles of the same rank, so this
								// yields every straight that mixes those tiles.
								short[] temp2 = {temp[p][0], temp[q][1], temp[r][2], temp[s][3], temp[t][4]};
								
								if (skipFlushes) {
									// Check for flush and exclude storing
									if (temp2[0] % 0x10 == temp2[1] % 0x10) {
										if (temp2[1] % 0x10 == temp2[2] % 0x10) {
											if (temp2[2] % 0x10 == temp2[3] % 0x10) {
												if (temp2[3] % 0x10 == temp2[4] % 0x10) {
													// a flush is not stored

													continue;
												}
											}
										}
									}
								}

								addIfAbsent(results, temp2);
							}
						}
					}
				}
			}
		}

		if (results.size() > 0) return true;
			
		return false;
    }

    /**
     * For each suit 1..4 holding five or more tiles, every five-tile subset in index order is
     * stored. Results are cleared first.
     */
    public final boolean findSameSuitCombos(short[] tiles) {
		short k = 0;
		// Holds up to 13 tiles per suit. More tiles of one suit than that would overflow.
		short[] suited_cards = new short[13];
		
		if ((tiles == null) || (tiles.length < 5)) {
			return false;
		}
		
		results.removeAllElements();

		for (int i = 1; i < 5; i++) {
			k = 0; // Reset Counter

			for (int j = 0; j < suited_cards.length; j++) {
				suited_cards[j] = 0;
			}

			for (int m = 0; m < tiles.length; m++) {
				if ((tiles[m] & 0x0f) == i) { // suit 1, 2, 3, or 4
					suited_cards[k] = tiles[m]; // store Suited Card in array
					k++; // increment Counter
				}
			}

			if (k < 5) continue;  // no point in doing more

			// now we have the Suited Cards stored;
			// save every five card combination of them
			for (int i1 = 0; i1 <= k - 5; i1++) {
				for (int i2 = i1 + 1; i2 <= (k - 4); i2++) {
					for (int i3 = i2 + 1; i3 <= (k - 3); i3++) {
						for (int i4 = i3 + 1; i4 <= (k - 2); i4++) {
							for (int i5 = i4 + 1; i5 <= (k - 1); i5++) {
								short[] temp = {suited_cards[i1], suited_cards[i2], suited_cards[i3], suited_cards[i4], suited_cards[i5]};
								
								// save the found Suited Cards combination
								addIfAbsent(results, temp);
							}
						}
					}
				}
			}
		}

		if (results.size() > 0) {
			return true;
		}	
  			
  		return false;
    }
    
    /**
     * Builds full houses by pairing each stored triplet with each stored pair of a different rank.
     * Both finders reset results, so the triplets must be moved out before findPairs runs.
     */
    public final boolean findFullHouses(short[] tiles) {
    	if ((tiles == null) || (tiles.length < 5)) {
			return false;
		}
		
		results.removeAllElements();
		
		// First gather all Triplets
		if (findTriplets(tiles)) {
			Vector tmp = new Vector();
			
			// place in a temporary Vector and clear the old one
			do {
				tmp.addElement(results.firstElement());
				results.removeElement(results.firstElement());
			} while(results.size() > 0);
			
			if (findPairs(tiles)) {
				Vector tmp2 = new Vector();
				
				// place currently found items in a second vector
				do {
					tmp2.addElement(results.firstElement());
					results.removeElement(results.firstElement());
				} while(results.size() > 0);
				
				// Now create the hand
				for (int i = 0; i < tmp.size(); i++) {

					for (int j = 0; j < tmp2.size(); j++) {
						
						// Verify that a pair of different values is found
						if ((((short[]) tmp.elementAt(i))[0] & 0xf0) != (((short[]) tmp2.elementAt(j))[0] & 0xf0)) {
							// Uses only the first three entries of a triplet and the first two of
							// a pair. Triplets and pairs made from four tiles keep a zero in place
							// of the dropped tile, so those entries can include zeros.
							short[] temp = {((short[]) tmp.elementAt(i))[0], 
											((short[]) tmp.elementAt(i))[1],
											((short[]) tmp.elementAt(i))[2],
											((short[]) tmp2.elementAt(j))[0],
											((short[]) tmp2.elementAt(j))[1]};
							
							addIfAbsent(results, temp);
						}
					}
				}
			}
			else {
				results.removeAllElements();  // got no pair
			}

			tmp.removeAllElements();
		}
		else {
			results.removeAllElements();  // got no triplets
		}
		
		if (results.size() > 0) return true;
			
		return false;
    }

    // collect every group of three tiles with the same Rank
    public final boolean findTriplets(short[] tiles) {
		short k = 0;
		short[] suitCards = {0, 0, 0, 0};
		
		results.removeAllElements();
		
		if ((tiles == null) || (tiles.length < 3)) {
			return false;
		}
		
		for (int i = 1; i < 14; i++) {
			k = 0; // Reset Counter

			for (int j = 0; j < suitCards.length; j++) {
				suitCards[j] = 0;
			}

			for (int m = 0; m < tiles.length; m++) {
				if ((tiles[m] & 0xf0) == (i<<4)) { // same Rank
					suitCards[k] = tiles[m]; // store card in array
					k++; // increment Counter
				}
			}

			if (k == 3) {
				// found a triplet; want to add it to the vector and save it
				short[] temp = {suitCards[0], suitCards[1], suitCards[2], 0, 0};

				addIfAbsent(results, temp);
			}
			else if (k > 3) {
				for (int l = 0; l < k; l++) {
					// Copy the results into a vector, except for the card to discard
					short[] temp2 = {0, 0, 0, 0, 0};
					
					// copy the probable triplets into a temp array
					// set value if index is different from l
					for (int m = 0; m < k; m++) {
						if (l != m) {
							temp2[m] = suitCards[m];
						}
					}

					// after a temp2 array has been created,  attempt to add the temp2
					// array to the Vector to avoid duplications
					addIfAbsent(results, temp2);
				}
			
			}
		}

		if (results.size() > 0) return true;
		
		return false;
    }
 
    // collect every group of two tiles with the same Rank
    public final boolean findPairs(short[] tiles) {
		short k = 0;
		short[] suitCards = {0, 0, 0, 0};

		// When this check is true, the method returns before clearing results, so the results from
		// a previous search remain.
		if (Cimpl._a1()) {
			return false;
		}
		
		results.removeAllElements();
		
		if ((tiles == null) || (tiles.length < 2)) {
			return false;
		}
		
		for (int i = 1; i < 14; i++) {
			k = 0; // Reset Counter

			for (int j = 0; j < suitCards.length; j++) {
				suitCards[j] = 0;
			}

			for (int m = 0; m < tiles.length; m++) {
				if ((tiles[m] & 0xf0) == (i<<4)) { // same Rank
					suitCards[k] = tiles[m]; // store card in array
					k++; // increment Counter
				}
			}

			// Three of a rank yields each two-tile subset, and four of a rank yields each pair by
			// dropping two indexes. In both cases the dropped slots are 0.
			if (k == 2) {
				// found a pair; want to add it to the Vector
				short[] temp = {suitCards[0], suitCards[1], 0, 0, 0};

				addIfAbsent(results, temp);
			}
			else if (k == 3) {
				for (int l = 0; l < k; l++) {
					// Copy the results into a Vector, except for the card to discard
					short[] temp2 = {0, 0, 0, 0, 0};
					
					// copy the probable pair into a temp array
					// set value if index is different from l
					for (int m = 0; m < k; m++) {
						if (l != m) {
							temp2[m] = suitCards[m];
						}
					}

					// after a temp2 array has been created,  attempt to add the temp
					// array to the Vector to avoid duplications
					addIfAbsent(results, temp2);
				}
			}
			else if (k > 3) {
				for (int l = 0; l < k; l++) {
					// add combinations of pairs
					for (int n = 0; n < k; n++) {
						if (n != l) {
							// Copy the results into a vector, except for the cards to discard
							short[] temp2 = {0, 0, 0, 0, 0};
							
							// copy the probable pair into a temp array
							// set value if index is different from l and n
							for (int m = 0; m < k; m++) {
								if ((l != m) && (n != m)) {
									temp2[m] = suitCards[m];
								}
							}
							// after a temp2 array has been created,  attempt to add the temp
							// array to the Vector to avoid duplications
							addIfAbsent(results, temp2);
						}
					}
				}
			}
		}
		
		if (results.size() > 0) return true;
		
		return false;
    }

    /**
     * Stores each positive tile as its own result with zero padding. Duplicate tiles collapse into
     * one result.
     */
    public final boolean findSingleTiles(short[] tiles) {

		if ((tiles == null) || (tiles.length < 1)) {
			return false;
		}
		
		results.removeAllElements();
		
		for (int i = 0; i < tiles.length; i++) {
			// check for valid entry in tiles array
			if (tiles[i] <= 0) {
				continue;
			}

			// add the item to the Vector
			short[] temp2 = {tiles[i], 0, 0, 0, 0};  // set to hold just one item
			addIfAbsent(results, temp2);
		}

		if (results.size() > 0) return true;

		return false;
    }
       
	/**
	 * Returns the stored array itself, which is already sorted by addIfAbsent.
	 */
	public final short[] peekResult() {

		if (results.isEmpty()) {
			return null;	
		}
		
		return (short[]) results.firstElement();
	}

	public final void removeFirstResult() {
		
		if (!results.isEmpty()) {
			results.removeElement(results.firstElement());
		}		
	}

	/**
	 * Sorts values in place and compares them element-wise with each stored array. Only arrays
	 * that are absent are appended, and the return value reports whether the append happened.
	 */
	private boolean addIfAbsent(Vector target, short[] values) {
		boolean test = false;
		short[] temp;
		short[] sortedValues = sortTiles(values);
		
		if ((target != null) && (target.size() != 0)) {
			for (int i = 0; i < target.size(); i++) {
				temp = (short[]) target.elementAt(i);
				
				if (temp.length != sortedValues.length) {
					continue;	
				}

				for (int j = 0; j < temp.length; j++) {
					if (temp[j] != sortedValues[j]) break;
					if (j == temp.length - 1) {
						test = true;
					}
				}
				if (test) break;
			}
        }
	        
		if (test) {
			// combination not added
			return false;
		} 
		
    	target.addElement(sortedValues);
		
		return true;
	}

}
