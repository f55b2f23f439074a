/*
 * Holds data shared by every scene, created by GameLoop and passed to each scene constructor;
 * volume is the music volume.
 */
package unnamed;

/**
 * 各场景共享的全局游戏数据
 */
public final class GameState {
    public short volume = 40;
    public short width = 0;
    public short height = 0;
    public short level = 0;
    public short coins = 0;
    public short difficulty = 0;
    public short stage = 0;

    /**
     * The constructor fills all four entries with 13-slot hands.
     */
    public TileHand[] units = new TileHand[4];

    public GameState() {
        units[0] = new TileHand(13);
        units[1] = new TileHand(13);
        units[2] = new TileHand(13);
        units[3] = new TileHand(13);
    }
}
