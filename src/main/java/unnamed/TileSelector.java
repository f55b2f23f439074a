package unnamed;

import core.Cimpl;

/**
 * Implements the AI that selects tiles for a player
 */
public final class TileSelector
{
    /**
     * The hand analyzer
     */
    private HandAnalyzer analyzer = null;
    
    /**
     * A random generator
     */
    private util.TickHelper random;
    
    /**
     * The selected tiles
     */
    private short[] selected;
    
    /**
     * The selected tiles type
     */
    private short selectedType;
    
    /**
     * The bucket currently playing
     */
    private java.util.Vector current;
    
    /**
     * The current buckets of tiles
     */
    private java.util.Vector bucketOne, bucketTwo, bucketThree, bucketFour,
        bucketFive, bucketSix, bucketSeven, bucketEight;
    
    /**
     * Creates an instance of TileSelector
     * @param analyzer The hand analyzer
     */
    public TileSelector(HandAnalyzer analyzer)
    {
        // Set the hand analyzer instance
        this.analyzer = analyzer;
        
        // Create the random number generator object
        random = new util.TickHelper();
        
        // Create the buckets
        bucketOne = new java.util.Vector();
        bucketTwo = new java.util.Vector();
        bucketThree = new java.util.Vector();
        bucketFour = new java.util.Vector();
        bucketFive = new java.util.Vector();
        bucketSix = new java.util.Vector();
        bucketSeven = new java.util.Vector();
        bucketEight = new java.util.Vector();
    }
    
    /**
     * Picks a tiles for a hand containing tiles
     * @param hand The hand to be selected into
     * @param position The position of the player to select the tiles
     * @param trick The trick type
     * @param firstPlay True, if only combinations with the marked tile may be selected
     * @return The type of tiles selected
     */
    public final short pickTile(short[] hand, short position, short trick, 
        boolean firstPlay)
    {
        // Refresh all the buckets
        fillBuckets(hand);
        
        // Did the hand include a game starter?
        if(firstPlay)
        {
            // Check the hand for the most important tiles to select into
            if(retainMarked(bucketFour, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketFour, (short)49);
                
                // Set the selected type
                selectedType = 4;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketFive, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketFive, (short)49);
                
                // Set the selected type
                selectedType = 5;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketSix, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketSix, (short)49);
                
                // Set the selected type
                selectedType = 6;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketThree, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketThree, (short)49);
                
                // Set the selected type
                selectedType = 3;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketTwo, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketTwo, (short)49);
                
                // Set the selected type
                selectedType = 2;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketOne, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketOne, (short)49);
                
                // Set the selected type
                selectedType = 1;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketEight, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketEight, (short)49);
                
                // Set the selected type
                selectedType = 8;
                
                // Return the selected type
                return selectedType;
            }
            else if(retainMarked(bucketSeven, (short)49))
            {
                // Set the selected tiles
                selected = findMarked(bucketSeven, (short)49);
                
                // Set the selected type
                selectedType = 7;
                
                // Return the selected type
                return selectedType;
            }
        }
        else
        {
            // Has a trick been set?
            if(trick != 0)
            {
                // Set the bucket number
                int b = 0;
                
                // Clear the current
                java.util.Vector current = null;
                
                // Select from the trick to order to find combinations of that type of tiles
                boolean order = random.nextRandom(0, 100) > 60;
                
                // Select the correct bucket based on the trick
                switch(trick/1000)
                {
                    // Singles answer a trick only about 60 percent of the time. Otherwise the
                    // player passes with a null selection and type 0.
                    case 1:
                        if(random.nextRandom(0, 100) < 60)
                        {
                            current = bucketOne;
                            b = 1;
                        }
                        else
                        {
                            selected = null;
                            selectedType = 0;
                            return selectedType;
                        }
                        
                        break;
                        
                    // Pairs follow the same 60 percent rule as singles.
                    case 2:
                        if(random.nextRandom(0, 100) < 60)
                        {
                            current = bucketTwo;
                            b = 2;
                            
                        }
                        else
                        {
                            selected = null;
                            selectedType = 0;
                            return selectedType;
                        }
                        break;
                        
                    // Triplets always try to answer, and only with triplets.
                    case 3:
                        current = bucketThree;
                        b = 3;
                        break;
                        
                    // From here the cases fall through on purpose. When order is true, the first
                    // non-empty bucket at or above the trick's type is used. When order is false,
                    // each non-empty bucket overwrites the last, so the highest non-empty one
                    // wins.
                    case 4:
                        // Set it here so we can use things lower in the list
                        if(bucketFour.size() > 0)
                        {
                            current = bucketFour;
                            b = 4;
                            if(order)
                            {
                                break;
                            }
                        }
                        
                    case 5:
                        // Set it here so we can use things lower in the list
                        if(bucketFive.size() > 0)
                        {
                            current = bucketFive;
                            b = 5;
                            if(order)
                            {
                                break;
                            }
                        }
                        
                    case 6:
                        // Set it here so we can use things lower in the list
                        if(bucketSix.size() > 0)
                        {
                            current = bucketSix;
                            b = 6;
                            if(order)
                            {
                                break;
                            }
                        }
                        
                    case 7:
                        // Set it here so we can use things higher in the list
                        if(bucketSeven.size() > 0)
                        {
                            current = bucketSeven;
                            b = 7;
                            if(order)
                            {
                                break;
                            }
                        }
                    
                    case 8:
                        // Set it here so we can use things higher in the list
                        if(bucketEight.size() > 0 || current == null)
                        {
                            current = bucketEight;
                            b = 8;
                        }
                        
                    default:
                        break;
                }
                
                // Candidate thresholds are built as b*1000 + k*10 + j, the same layout that
                // trick/1000 reads the type from. With trick 4052 and b = 4, the first threshold
                // above it is 4061 (k = 6, j = 1). The first combination scoring at least that
                // much is taken.
                for(int j = 1; j < 4 ;++j)
                {
                    for(int k = 3;k < 16;++k)
                    {
                        for(int i = 0; i < current.size();++i)
                        {
                            // This test does not depend on i, so thresholds at or below the trick
                            // skip the whole bucket scan.
                            if((b*1000 + k*10 + j) > trick)
                            {
                                // This combination is higher
                                if(this.analyzer.scoreHand((short[])current.elementAt(i)) >= (b*1000 + k*10 + j))
                                {
                                    // Set the selected tiles
                                    selected = (short[])current.elementAt(i);
                                    
                                    // Set the selected type
                                    selectedType = (short)b;
                                    
                                    // Return the selected type
                                    return selectedType;
                                }
                            }
                        }
                    }
                }
                
                // Can we go for another card?
                if(order && trick/1000 < 8 && trick/1000 >= 4)
                {
                    // Clear the current
                    current = null;
                    
                    // Reset b
                    b = 0;
                    
                    // Selects the next type of card
                    switch(trick/1000 + 1)
                    {                        
                        // The next type up is tried, falling through past empty buckets. It ends
                        // at bucketEight whatever that bucket holds.
                        case 5:
                            current = bucketFive;
                            b = 5;
                            if(current.size() > 0)
                            {
                                break;
                            }
                            
                        case 6:
                            current = bucketSix;
                            b = 6;
                            if(current.size() > 0)
                            {
                                break;
                            }
                        case 7:
                            current = bucketSeven;
                            b = 7;
                            if(current.size() > 0)
                            {
                                break;
                            }
                        case 8:
                            current = bucketEight;
                            b = 8;
                            break;
                        default:
                            break;
                    }
                    
                    for(int j = 1; j < 4 ;++j)
                    {
                        for(int k = 3;k < 16;++k)
                        {   
                            for(int i = 0; i < current.size();++i)
                            {
                                if((b*1000 + k*10 + j) > trick)
                                {
                                    // This combination is higher
                                    if(this.analyzer.scoreHand((short[])current.elementAt(i)) >= (b*1000 + k*10 + j))
                                    {
                                        // Set the selected tiles
                                        selected = (short[])current.elementAt(i);
                                        
                                        // Set the selected type
                                        selectedType = (short)b;
                                        
                                        // Return the selected type
                                        return selectedType;
                                    }
                                }
                            }
                        }
                    }
                }
                
                // This player can't meet up with the current trick
                selected = null;
                // Type 0 with a null selection means the player passes this trick.
                selectedType = 0;
                return selectedType;
            }
            
            // Iterate all the buckets and get the highest number of a type
            if(bucketFour.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketFour.elementAt(random.nextRandom(
                    0, bucketFour.size()-1));
                    
                // Set the selected type
                selectedType = 4;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketFive.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketFive.elementAt(random.nextRandom(
                    0, bucketFive.size()-1));
                
                // Set the selected type
                selectedType = 5;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketSix.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketSix.elementAt(random.nextRandom(
                    0, bucketSix.size()-1));
                
                // Set the selected type
                selectedType = 6;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketThree.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketThree.elementAt(random.nextRandom(
                    0, bucketThree.size()-1));
                    
                // Set the selected type
                selectedType = 3;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketEight.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketEight.elementAt(random.nextRandom(
                    0, bucketEight.size()-1));
                
                // Set the selected type
                selectedType = 8;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketSeven.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketSeven.elementAt(random.nextRandom(
                    0, bucketSeven.size()-1));
                
                // Set the selected type
                selectedType = 7;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketTwo.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketTwo.elementAt(random.nextRandom(
                    0, bucketTwo.size()-1));
                
                // Set the selected type
                selectedType = 2;
                
                // Return the selected type
                return selectedType;
            }
            else if(bucketOne.size() > 0)
            {
                // Set the selected tiles
                selected = (short[])bucketOne.elementAt(random.nextRandom(
                    0, bucketOne.size()-1));
                    
                // Set the selected type
                selectedType = 1;
                    
                // Return the selected type
                return selectedType;
            }
        }
        
        // Selects a dumb move
        switch(position)
        {
            // Every position gets 1 here. This return does not update selected, so it still holds
            // whatever an earlier call left in it. It is reached on a first play with no 49 in any
            // bucket, or on a free lead with every bucket empty.
            case 1:
                return 1;
                
            case 2:
                return 1;
                
            case 3:
                return 1;

            case 4:
                return 1;

            default:
                return 1;
        }
    }
    
    /**
     * Gets the selected tiles
     * @return The selected tiles
     */
    public final short[] getSelected()
    {
        // This is the same array stored in a bucket, not a copy, and it is null after a pass.
        return selected;
    }
    
    /**
     * Fills all of the buckets with possible combinations
     * @param hand The hand to select combinations from
     */
    public final void fillBuckets(short[] hand)
    {
        // Clear all buckets
        bucketOne.removeAllElements();
        bucketTwo.removeAllElements();
        bucketThree.removeAllElements();
        bucketFour.removeAllElements();
        bucketFive.removeAllElements();
        bucketSix.removeAllElements();
        bucketSeven.removeAllElements();
        bucketEight.removeAllElements();
        
        // Add all single tiles to the bucketOne
        this.analyzer.findSingleTiles(hand);
        // Each find call queues its results in the analyzer. The queue must be fully drained
        // before the next find call, or results of different kinds would mix in one bucket.
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of single tiles to bucket one
            bucketOne.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all pairs to the bucketTwo
        this.analyzer.findPairs(hand);
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of pairs to bucket two
            bucketTwo.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all triplets to the bucketThree
        this.analyzer.findTriplets(hand);
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of triplets to bucket three
            bucketThree.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all straights to the bucketFour
        this.analyzer.findStraights(hand);
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of straights to bucket four
            bucketFour.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all same suit combinations to the bucketFive
        this.analyzer.findSameSuitCombos(hand);
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of the same suit combinations to bucket five
            bucketFive.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all full houses to the bucketSix
        this.analyzer.findFullHouses(hand);
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of full houses to bucket six
            bucketSix.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Add all four of a kind with a single to the bucket seven
        this.analyzer.findFourOfAKind(hand);
        while(this.analyzer.peekResult() != null)
        {            
            // Add the first result of four of a kind with a single to bucket seven
            bucketSeven.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
        
        // Search the combinations of every suit holding at least five tiles
        if(hand != null && hand.length >= 5)
        {
            // Thirteen slots hold the tiles of one suit. Slots past count stay zero and are passed
            // along with the tiles.
            short[] suited = new short[13];
            // The suits run from 1 to 4, matching the low four bits of each tile.
            for(int suit = 1; suit < 5; ++suit)
            {
                short count = 0;
                
                // Clear the tiles of the previous suit
                for(int j = 0; j < suited.length; ++j)
                {
                    suited[j] = 0;
                }
                
                // Collect the tiles of this suit (suit in the low four bits)
                for(int j = 0; j < hand.length; ++j)
                {
                    if((hand[j] & 0xf) == suit)
                    {
                        suited[count] = hand[j];
                        count++;
                    }
                }
                
                // Only suits with five or more tiles are searched. Results from every qualifying
                // suit build up in the analyzer's queue and are drained into bucketEight together
                // below.
                if(count >= 5)
                {
                    this.analyzer.searchStraights(suited, false);
                }
            }
        }
        
        // Add all same suit combinations to the bucketEight
        while(this.analyzer.peekResult() != null)
        {
            // Add the first result of same suit combinations to bucket eight
            bucketEight.addElement(this.analyzer.peekResult());
            
            // Delete the first one
            this.analyzer.removeFirstResult();
        }
    }
    
    /**
     * Gets the first bucket
     * @return The first bucket
     */
    public final java.util.Vector getBucketOne()
    {
        return bucketOne;
    }
    
    /**
     * Gets the second bucket
     * @return The second bucket
     */
    public final java.util.Vector getBucketTwo()
    {
        return bucketTwo;
    }

    /**
     * Gets the third bucket
     * @return The third bucket
     */
    public final java.util.Vector getBucketThree()
    {
        return bucketThree;
    }
    
    /**
     * Gets the fourth bucket
     * @return The fourth bucket
     */
    public final java.util.Vector getBucketFour()
    {
        return bucketFour;
    }

    /**
     * Gets the fifth bucket
     * @return The fifth bucket
     */
    public final java.util.Vector getBucketFive()
    {
        // When Cimpl._a1() is true, callers get null instead of the bucket and must handle that.
        if(Cimpl._a1())
        {
            return null;
        }
        return bucketFive;
    }

    /**
     * Gets the sixth bucket
     * @return The sixth bucket
     */
    public final java.util.Vector getBucketSix()
    {
        return bucketSix;
    }

    /**
     * Gets the seventh bucket
     * @return The seventh bucket
     */
    public final java.util.Vector getBucketSeven()
    {
        return bucketSeven;
    }

    /**
     * Gets the eighth bucket
     * @return The eighth bucket
     */
    public final java.util.Vector getBucketEight()
    {
        return bucketEight;
    }
    
    /**
     * Selects a bucket
     * @param bucket The number of the bucket to load into current
     */
    public final void selectBucket(short bucket)
    {
        // When Cimpl._a1() is true, current is left unchanged.
        if(Cimpl._a1())
        {
            return;
        }
        
        // Selects the correct bucket number
        switch(bucket)
        {                
            // Numbers outside 1 to 8 leave current as it was.
            case 1:
                current = bucketOne;
                break;
                
            case 2:
                current = bucketTwo;
                break;
            
            case 3:
                current = bucketThree;
                break;

            case 4:
                current = bucketFour;
                break;
                
            case 5:
                current = bucketFive;
                break;
                                
            case 6:
                current = bucketSix;
                break;
                
            case 7:
                current = bucketSeven;
                break;
                
            case 8:
                current = bucketEight;
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Gets the currently playing bucket
     * @return The currently playing bucket
     */
    public final java.util.Vector getCurrent()
    {
        // This field is set only by selectBucket. pickTile works with its own local current and
        // never changes this one.
        return current;
    }
    
    /**
     * Iterates the Vector and remove all combinations which 
     * doesn't have any marked tiles in them
     * @param vec The vector to be prepared
     *@param type The type of combination
     *@return True, if there is at least one such combination
     */
    public static boolean retainMarked(java.util.Vector vec, short type)
    {
        if(vec == null || vec.size() == 0)
        {
            return false;
        }
        
        // The vector is changed in place, so a bucket pruned here stays pruned until the next
        // fillBuckets. That is why the first play can take findMarked on the same bucket right
        // after this call.
        for(int i = 0; i < vec.size(); ++i)
        {
            // Load the combination
            short[] c = (short[])vec.elementAt(i);
            
            // Does it contain any marked tiles?
            boolean foundMarked = false;
            for(int j = 0; j < c.length; ++j)
            {
                if(c[j] == 49)
                {
                    foundMarked = true;
                }
            }
            
            // Check the found marked tiles
            if(!foundMarked)
            {
                // Delete it from the vector
                vec.removeElementAt(i);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                --i;
            }
        }
            
        if(vec.size() > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Finds the first combination with marked tiles marked in it
     * @param vec The vector to search
     * @param type The type of tiles to search for
     * @return The combination with the marked tile
     */
    private static short[] findMarked(java.util.Vector vec, short type)
    {
        if(vec == null || vec.size() == 0)
        {
            return null;
        }
        
        // This returns the first combination in vector order that contains tile 49, or null if
        // none does.
        for(int i = 0; i < vec.size(); ++i)
        {
            // Load the combination
            short[] c = (short[])vec.elementAt(i);
            
            // Does it contain any marked tiles?
            for(int j = 0; j < c.length; ++j)
            {
                if(c[j] == 49)
                {
                    return c;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Removes all the combinations which doesn't beat the specified combination
     * @param vec The vector to prepare
     * @param comp The benchmark combination
     * @return True, if there is at least one such combination
     */
    public final boolean pruneAtOrBelow(java.util.Vector vec, short comp)
    {
        if(vec == null || vec.size() == 0)
        {
            return false;
        }
        
        // Only combinations scoring strictly above comp are kept. A score equal to comp is
        // removed.
        for(int i = 0; i < vec.size(); ++i)
        {
            // Load the combination
            short[] c = (short[])vec.elementAt(i);
            
            // Is the combination high enough?
            if(analyzer.scoreHand(c) <= comp)
            {
                // Delete it from the vector
                vec.removeElementAt(i);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                --i;
            }
        }
            
        if(vec.size() > 0)
        {
            return true;
        }
        
        return false;
    }
}
