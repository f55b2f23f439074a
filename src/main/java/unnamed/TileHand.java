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
}
