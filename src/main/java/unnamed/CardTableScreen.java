/*
 * Runs the card table, scene 5: one round of the four-seat game that GameData.HELP_TEXT
 * describes. GameLoop calls onKeyPress, update and paintView on each frame: onKeyPress only
 * stores the player's intent, update deals, plays the computer seats and carries out the
 * player's intent, and paintView draws the table. When a hand is empty the round is settled and
 * the yes/no dialog asks whether to deal again (result 999, this scene again) or to go back to the
 * title (result 2).
 */
package unnamed;

import audio.AudioPlayer;
import util.TickHelper;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 牌桌
 */
public final class CardTableScreen extends BaseView {
    /**
     * The tile every first play must hold: rank 3, suit 1, the lowest tile.
     */
    private static final short LOWEST = 49;

    /**
     * Milliseconds a computer seat waits before it plays, so that each play can be seen.
     */
    private static final long PACE = 600L;

    /**
     * Tiles in the player's hand and in a play stand this many pixels apart.
     */
    private static final int HAND_STEP = 16;
    private static final int PLAY_STEP = 13;
    private static final int HAND_Y = 270;
    private static final int RAISED_Y = 260;

    /**
     * Draws one tile; its data is loaded once for the whole program.
     */
    private static SpriteAtlas tile = null;

    private GameState game;
    private AudioPlayer sound;
    private TickHelper ticker;
    private HandAnalyzer analyzer;
    private TileSelector selector;
    private DialogScreen dialog;
    private Image background;
    private Font font = Font.getDefaultFont();

    /**
     * Seat whose turn it is, and the seat that made the play to beat.
     */
    private short seat = 0;
    private short lastPlayer = 0;
    /**
     * Score of the play to beat (HandAnalyzer.scoreHand); 0 when the seat leads.
     */
    private short trick = 0;
    private boolean firstPlay = true;
    /**
     * The last play of each seat in this trick, drawn at its place; null after a pass.
     */
    private short[][] shown = new short[4][];

    /**
     * The player's choice: the bucket (1 to 8, 0 when nothing can be played) and the combination
     * in it. listed is set once the combinations of this turn are listed; onPlayChoice is set when
     * the first FIRE of 至尊 has moved the cursor to the play choice.
     */
    private short kind = 0;
    private int choice = 0;
    private boolean listed = false;
    private boolean onPlayChoice = false;

    /**
     * Keys stored by onKeyPress for the next update.
     */
    private int pendingMask = 0;
    private int pendingCode = 0;

    private boolean roundOver = false;
    private boolean finished = false;
    private short result = 0;

    /**
     * Loads the table, starts its music looping at game.volume and deals.
     */
    public CardTableScreen(Display display, Graphics graphics, GameState game) {
        this.game = game;
        this.dialog = new DialogScreen(graphics, game);
        this.ticker = new TickHelper();
        this.analyzer = new HandAnalyzer();
        this.selector = new TileSelector(analyzer);
        if (tile == null) {
            SpriteAtlas.loadResources();
            tile = new SpriteAtlas();
        }
        try {
            this.background = Image.createImage("/" + GameData.TABLE_RESOURCES[game.stage][0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.sound = new AudioPlayer("/sounds/" + GameData.TABLE_RESOURCES[game.stage][1], "audio/midi");
        AudioPlayer.setLoopForever(true);
        sound.setVolume(game.volume);
        sound.play();

        deal();
    }

    /**
     * Shuffles the 52 tiles, gives 13 to each seat and lets the holder of the lowest tile lead.
     */
    private void deal() {
        short[] deck = new short[52];
        for (int i = 0; i < 52; i++) {
            deck[i] = (short) (((i % 13 + 1) << 4) | (i / 13 + 1));
        }
        for (int i = 51; i > 0; i--) {
            int j = ticker.nextRandom(0, i);
            short t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        for (int s = 0; s < 4; s++) {
            game.units[s].reset();
            short[] tiles = game.units[s].getTiles();
            for (int k = 0; k < 13; k++) {
                tiles[k] = deck[s * 13 + k];
                if (tiles[k] == LOWEST) {
                    seat = (short) s;
                }
            }
            HandAnalyzer.sortTiles(tiles);
        }
        lastPlayer = seat;
    }

    public final boolean onKeyPress(int keyMask, int code) {
        if (dialog.isActive()) {
            dialog.handleKey(keyMask, code);
            return false;
        }
        pendingMask = keyMask;
        pendingCode = code;
        return false;
    }

    public final boolean update() {
        if (dialog.isActive()) {
            dialog.update();
            return false;
        }
        GameLoop.setSoftKeys(-1, -1);
        if (roundOver) {
            // The dialog has closed: yes (choice 1) deals again, no goes back to the title.
            result = (short) (dialog.getSelected() == 1 ? 999 : 2);
            AudioPlayer.release();
            finished = true;
        } else if (game.units[seat].isReady()) {
            if (ticker.checkTimeout(PACE)) {
                short type = selector.pickTile(game.units[seat].getTiles(), seat, trick, firstPlay);
                if (type == 0 && selector.getSelected() == null) {
                    pass();
                } else {
                    play(selector.getSelected());
                }
            }
        } else {
            playerTurn();
        }
        pendingMask = 0;
        pendingCode = 0;
        return false;
    }

    /**
     * Carries out the stored key: LEFT/RIGHT change the kind, UP/DOWN the combination, FIRE plays
     * it (in 至尊 the first FIRE moves the cursor to the play choice) and the right soft key
     * passes unless the player leads.
     */
    private void playerTurn() {
        if (!listed) {
            listPlays();
        }
        GameLoop.setSoftKeys(-1, trick != 0 ? 2 : -1);
        if ((pendingMask & GameCanvas.LEFT_PRESSED) != 0) {
            stepKind(-1);
        } else if ((pendingMask & GameCanvas.RIGHT_PRESSED) != 0) {
            stepKind(1);
        } else if ((pendingMask & GameCanvas.UP_PRESSED) != 0) {
            stepChoice(-1);
        } else if ((pendingMask & GameCanvas.DOWN_PRESSED) != 0) {
            stepChoice(1);
        } else if ((pendingMask & GameCanvas.FIRE_PRESSED) != 0) {
            if (kind != 0) {
                if (game.difficulty == 2 && !onPlayChoice) {
                    onPlayChoice = true;
                } else {
                    play(selection());
                }
            }
        } else if (pendingCode == -7 && trick != 0) {
            pass();
        }
    }

    /**
     * Lists what the player's hand can play now: on the first play only combinations holding the
     * lowest tile, when answering only those of the trick's size that beat it.
     */
    private void listPlays() {
        selector.fillBuckets(game.units[seat].getTiles());
        kind = 0;
        for (short b = 8; b >= 1; b--) {
            Vector plays = bucket(b);
            if (firstPlay) {
                TileSelector.retainMarked(plays, LOWEST);
            } else if (trick != 0) {
                if (size(b) != size(trick / 1000)) {
                    plays.removeAllElements();
                } else {
                    selector.pruneAtOrBelow(plays, trick);
                }
            }
            if (plays.size() > 0) {
                kind = b;
            }
        }
        choice = 0;
        onPlayChoice = false;
        listed = true;
    }

    private Vector bucket(int b) {
        selector.selectBucket((short) b);
        return selector.getCurrent();
    }

    /**
     * Tiles in a combination of bucket or score kind k: 1 to 3 as many, the others five.
     */
    private static int size(int k) {
        return k < 4 ? k : 5;
    }

    private void stepKind(int d) {
        for (int i = 1; kind != 0 && i <= 8; i++) {
            int b = ((kind - 1 + d * i) % 8 + 8) % 8 + 1;
            if (bucket(b).size() > 0) {
                kind = (short) b;
                choice = 0;
                break;
            }
        }
        onPlayChoice = false;
    }

    private void stepChoice(int d) {
        if (kind != 0) {
            int n = bucket(kind).size();
            choice = (choice + d + n) % n;
        }
        onPlayChoice = false;
    }

    private short[] selection() {
        return kind == 0 ? null : (short[]) bucket(kind).elementAt(choice);
    }

    /**
     * The tiles leave the seat's hand and become the play to beat; an empty hand ends the round.
     */
    private void play(short[] tiles) {
        game.units[seat].remove(tiles);
        shown[seat] = tiles;
        trick = analyzer.scoreHand(tiles);
        lastPlayer = seat;
        firstPlay = false;
        if (game.units[seat].count() == 0) {
            settle(seat);
            dialog.open((short) 2, (short) 2, -1, -1, 0, 0, game.width, game.height);
            roundOver = true;
        } else {
            nextTurn();
        }
    }

    private void pass() {
        shown[seat] = null;
        nextTurn();
    }

    /**
     * When the turn comes back to the last player, the other three have passed: it leads again
     * with nothing to beat.
     */
    private void nextTurn() {
        seat = TickHelper.nextIndex(seat, 4);
        if (seat == lastPlayer) {
            trick = 0;
            shown = new short[4][];
        }
        listed = false;
    }

    /**
     * Every other seat pays the winner its penalty.
     */
    private void settle(int winner) {
        int sum = 0;
        for (int s = 0; s < 4; s++) {
            if (s != winner) {
                int pay = penalty(game.units[s]);
                game.units[s].setMoney(game.units[s].getMoney() - pay);
                sum += pay;
            }
        }
        game.units[winner].setMoney(game.units[winner].getMoney() + sum);
    }

    /**
     * 50 for each tile left, doubled for each of: 9 or more tiles, a rank-2 tile still held, all
     * 13 still held.
     */
    static int penalty(TileHand hand) {
        int n = hand.count();
        int pay = 50 * n;
        if (n >= 9) {
            pay *= 2;
        }
        short[] tiles = hand.getTiles();
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] >> 4 == 2) {
                pay *= 2;
                break;
            }
        }
        if (n == 13) {
            pay *= 2;
        }
        return pay;
    }

    public final boolean paintView(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(font);
        g.setColor(16777215);
        for (int s = 0; s < 4; s++) {
            if (shown[s] != null) {
                for (int i = 0; i < shown[s].length && shown[s][i] != 0; i++) {
                    paintTile(g, shown[s][i], GameData.SEAT_POINTS_95_143[s][0] + i * PLAY_STEP,
                            GameData.SEAT_POINTS_95_143[s][1]);
                }
            }
            int x = GameData.SEAT_POINTS_1_245[s][0];
            int y = GameData.SEAT_POINTS_1_245[s][1];
            g.drawString(String.valueOf(game.units[s].getMoney()), x, y, Graphics.TOP | Graphics.LEFT);
            if (s != 0) {
                g.drawString(game.units[s].count() + "张", x, y + font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        // The player's hand, centred, with the chosen combination raised on the player's turn.
        boolean myTurn = !roundOver && !game.units[seat].isReady() && listed;
        short[] chosen = myTurn ? selection() : null;
        short[] tiles = game.units[0].getTiles();
        int n = game.units[0].count();
        int x0 = (240 - (n - 1) * HAND_STEP - 12) / 2;
        for (int i = 0; i < n; i++) {
            boolean raised = false;
            for (int j = 0; chosen != null && j < chosen.length; j++) {
                raised |= chosen[j] == tiles[i];
            }
            paintTile(g, tiles[i], x0 + i * HAND_STEP, raised ? RAISED_Y : HAND_Y);
        }
        if (myTurn && game.difficulty == 2) {
            g.drawString("出牌", GameData.POINT_180_183[0], GameData.POINT_180_183[1], Graphics.TOP | Graphics.LEFT);
            if (onPlayChoice) {
                g.drawRect(GameData.POINT_180_183[0] - 2, GameData.POINT_180_183[1] - 1,
                        font.stringWidth("出牌") + 3, font.getHeight() + 1);
            }
        }
        if (dialog.isActive()) {
            dialog.render(g);
        }
        GameLoop.requestFlush();
        return false;
    }

    private static void paintTile(Graphics g, short t, int x, int y) {
        tile.setIndex(((t & 0xf) - 1) * 13 + (t >> 4) - 1);
        tile.setOffset(x, y);
        tile.paint(g);
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * 999 builds this scene again for a new deal; 2 goes back to the title.
     */
    public final short getNextScene() {
        return result;
    }

    /**
     * Commands 10 and 11 reapply game.volume.
     */
    public final void onCommand(int commandId) {
        switch (commandId) {
            case 10:
            case 11:
                sound.setVolume(game.volume);
                break;
        }
    }

    protected final void onPause() {
        AudioPlayer.stop();
    }

    protected final void onResume() {
        sound.play();
    }
}
