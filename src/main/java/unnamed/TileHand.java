package unnamed;

/**
 * One seat at the table: its hand of up to 13 tiles, its money and the flags the title screen
 * sets when a new game starts.
 */
public final class TileHand {
    private short[] tiles;
    private int money = 0;
    private int savedMoney = 0;
    private int bonus = 0;
    private boolean enabled = false;
    private boolean ready = false;

    public TileHand(int size) {
        tiles = new short[size];
    }

    /**
     * The slots themselves: tiles first, empty slots (0) at the end.
     */
    public final short[] getTiles() {
        return tiles;
    }

    public final int count() {
        int n = 0;
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * Takes the tiles of a play out of the hand and closes the gaps.
     */
    public final void remove(short[] play) {
        for (int i = 0; i < play.length; i++) {
            for (int j = 0; play[i] != 0 && j < tiles.length; j++) {
                if (tiles[j] == play[i]) {
                    tiles[j] = 0;
                    break;
                }
            }
        }
        HandAnalyzer.sortTiles(tiles);
    }

    public final void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Empties every slot of the hand.
     */
    public final void reset() {
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = 0;
        }
    }

    public final int getMoney() {
        return money;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    /**
     * Keeps the current money as the saved amount.
     */
    public final void saveMoney() {
        savedMoney = money;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean isReady() {
        return ready;
    }
}
