/*
 * Drives the game on one thread. Each 33 ms pass either builds the scene named by nextScene when
 * none is running, or polls input every fifth frame, updates and paints the scene, draws the soft
 * key bar on top and flushes if the scene asked. Key and pointer callbacks only store a key code
 * and a bit mask, which the loop reads and then clears. When a scene reports finished, its
 * getNextScene value picks the next scene. Hiding the canvas pauses the game and mutes it by zeroing
 * gameState.volume, and FIRE resumes it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * 主循环画布：切换场景、分发输入并绘制软键
 */
public final class GameLoop extends GameCanvas implements Runnable {
    public static GameLoop instance;

    private GameState gameState = null;
    private Display display;
    /**
     * Set when scene 50 is chosen; ends run.
     */
    private boolean exiting;
    private long frameDelay;
    /**
     * Raw code of the last key press, -6 or -7 for the soft keys; cleared after each poll.
     */
    private int pendingKey;
    /**
     * Volume saved on hide; -1 means nothing is saved, which also keeps a second hide from saving
     * 0.
     */
    private short savedVolume;
    /**
     * Passes since resume; the volume is restored once this goes past 5.
     */
    private int pauseTicks;
    private boolean paused;

    /**
     * Scene to build: 1 GameScene, 2 TitleScreen, 5 CardTableScreen, 50 exit. The constructor
     * starts it at 1.
     */
    private short nextScene = 0;

    /**
     * Static so that static helpers such as applyVolume can reach the scene.
     */
    private static BaseView currentScene = null;

    private static boolean flushRequested = false;

    /**
     * Frame index into softKeySprite; -1 hides that key.
     */
    private static int softKeyLeft = -1;
    private static int softKeyRight = -1;
    private static Sprite softKeySprite;

    /**
     * Bit mask set by keyPressed: 1 << game action, or bits 9 to 12 for keys 7, 9, * and #.
     */
    private static int keyStates = 0;

    private int frameTick = 0;

    private Graphics graphics = null;

    /**
     * GameCanvas(false) keeps keyPressed events coming; the canvas becomes current in full-screen
     * mode and is published as instance.
     */
    public GameLoop(Display display) {
        super(false);

        this.savedVolume = -1;
        this.pauseTicks = 0;

        this.paused = false;

        this.display = display;
        this.display.setCurrent(this);
        this.setFullScreenMode(true);
        instance = this;
        nextScene = 1;

        this.gameState = new GameState();
        this.gameState.volume = 40;
        this.gameState.stage = 0;

        this.getGraphics();
        this.frameDelay = 33L;
        this.frameTick = 0;
        this.exiting = false;
        try {
            Image.createImage("/skin.png");
            final Image buttonsImage = Image.createImage("/buttons.png");
            // The soft key sheet holds four frames side by side.
            GameLoop.softKeySprite = new Sprite(buttonsImage, buttonsImage.getWidth() / 4, buttonsImage.getHeight());
        } catch (Exception e) {
        }
        this.gameState.width = 240;
        this.gameState.height = 320;
    }

    protected final void pointerPressed(final int x, final int y) {
    }

    // 点击底部左、右软键区域
    protected final void pointerReleased(final int x, final int y) {
        // Taps in the bottom 40 pixels act as soft keys: x up to 60 gives -6, and x from 61 to 239
        // gives -7.
        if (x >= 0 && x <= 60 && y >= 280 && y <= 320) {
            this.pendingKey = -6;
        }
        if (x < 240 && x > 60 && y >= 280 && y <= 320) {
            this.pendingKey = -7;
        }
    }

    protected final void pointerDragged(final int x, final int y) {
    }

    @Override
    public final void run() {
        // 获取图形对象
        final Graphics g = this.getGraphics();
        this.graphics = g;

        try {
            // 主循环
            while (!this.exiting) {
                // After resume, the volume is put back only after more than 5 running passes, and
                // the scene then gets command 11 to reapply it.
                if (!this.paused) {
                    if (this.pauseTicks > 5) {
                        if (this.savedVolume >= 0) {
                            this.gameState.volume = this.savedVolume;
                            this.savedVolume = -1;
                            if (GameLoop.currentScene != null) {
                                GameLoop.currentScene.onCommand(11);
                            }
                        }
                    } else {
                        ++this.pauseTicks;
                    }
                }
                // Paused: the pause screen is redrawn about ten times a second and no scene code
                // runs.
                if (this.paused) {
                    this.flushGraphics();
                    Thread.sleep(100L);
                } else {
                    // With no scene running, build the one nextScene names; an unknown id leaves
                    // it null and the loop only sleeps.
                    if (GameLoop.currentScene == null) {
                        switch (this.nextScene) {
                            case 1: {
                                GameLoop.currentScene = new GameScene(this.display, g, this.gameState);
                                break;
                            }
                            case 2: {
                                GameLoop.currentScene = new TitleScreen(this.display, g, this.gameState);
                                GameLoop.currentScene.onCommand(2);
                                break;
                            }
                            case 5: {
                                GameLoop.currentScene = new CardTableScreen(this.display, g, this.gameState);
                                break;
                            }
                            case 50: {
                                // Id 50 quits by stopping the loop and destroying the MIDlet.
                                this.exiting = true;
                                try {
                                    GameMIDlet.instance.destroyApp(true);
                                    GameMIDlet.instance.notifyDestroyed();
                                    GameMIDlet.instance = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    } else {
                        // 處理輸入
                        if (++this.frameTick > 4) {
                            // Input reaches the scene on every fifth pass, about every 165 ms.
                            // Only the last press stored in between is seen, and both caches are
                            // cleared after delivery.
                            if (!this.paused) {
                                GameLoop.currentScene.onKeyPress(this.getKeyStates(), this.pendingKey);
                            }
                            // 重置按鍵緩存
                            this.pendingKey = 0;
                            GameLoop.keyStates = 0;
                            // 重置计数器
                            this.frameTick = 0;
                        }
                        // Update runs before paint, so paint sees this frame's state and scroll
                        // offset.
                        GameLoop.currentScene.update();
                        GameLoop.currentScene.paintView(g);
                        // 保存当前裁切区域，后续会设置裁切矩形为全屏以绘制按钮
                        final int clipX = g.getClipX();
                        final int clipY = g.getClipY();
                        final int clipWidth = g.getClipWidth();
                        final int clipHeight = g.getClipHeight();
                        // 设置裁切矩形为全屏以便绘制软键
                        g.setClip(0, 0, 240, 320);
                        // Black bar behind the soft keys; with a 16-pixel sprite it spans y 301 to
                        // 320 across the full width.
                        if (GameLoop.softKeyLeft >= 0 || GameLoop.softKeyRight >= 0) {
                            g.setColor(0);
                            g.fillRect(0, 318 - GameLoop.softKeySprite.getHeight() - 1, 240,
                                    GameLoop.softKeySprite.getHeight() + 4);
                        }
                        if (GameLoop.softKeyLeft >= 0) {
                            GameLoop.softKeySprite.setFrame(GameLoop.softKeyLeft);

                            // Left key at x 2 and right key ending at x 238, both with their
                            // bottoms at y 318.
                            GameLoop.softKeySprite.setPosition(2,
                                    318 - GameLoop.softKeySprite.getHeight());
                            GameLoop.softKeySprite.paint(g);
                        }
                        if (GameLoop.softKeyRight >= 0) {
                            GameLoop.softKeySprite.setFrame(GameLoop.softKeyRight);

                            GameLoop.softKeySprite.setPosition(
                                    238 - GameLoop.softKeySprite.getWidth(),
                                    318 - GameLoop.softKeySprite.getHeight());
                            GameLoop.softKeySprite.paint(g);
                        }
                        // 恢复裁切区域
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                        // Only frames whose scene called requestFlush are put on screen.
                        if (GameLoop.flushRequested) {
                            this.flushGraphics();
                            GameLoop.flushRequested = false;
                        }
                        // A value of 999 keeps nextScene, so the same scene id is built again;
                        // System.gc lets the old scene be freed before the next one loads.
                        if (GameLoop.currentScene.isFinished()) {
                            if (GameLoop.currentScene.getNextScene() != 999) {
                                this.nextScene = GameLoop.currentScene.getNextScene();
                            }
                            GameLoop.currentScene = null;
                            System.gc();
                        }
                    }

                    try {
                        Thread.sleep(this.frameDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestFlush() {
        GameLoop.flushRequested = true;
    }

    /**
     * Ignores code, sends command 11 to the current scene and always returns false.
     */
    public static boolean applyVolume(final int code) {
        if (GameLoop.currentScene != null) {
            GameLoop.currentScene.onCommand(11);
        }
        return false;
    }

    /**
     * Reports no keys while paused.
     */
    public final int getKeyStates() {
        if (this.paused) {
            GameLoop.keyStates = 0;

            return 0;
        }
        return GameLoop.keyStates;
    }

    // 将按键码转换为按键位
    public final void keyPressed(final int keyCode) {
        // Each press replaces the previous mask rather than adding to it.
        this.pendingKey = keyCode;
        // Soft keys carry only the raw code, which scenes read from the code argument.
        if (this.pendingKey == -6 || this.pendingKey == -7) {
            GameLoop.keyStates = 0;

            return;
        }
        if (this.pendingKey == 55) {
            GameLoop.keyStates = 1 << 9; // 512
            return;
        }
        if (this.pendingKey == 57) {
            GameLoop.keyStates = 1 << 10; // 1024
            return;
        }
        if (this.pendingKey == 42) {
            GameLoop.keyStates = 1 << 11; // 2048
            return;
        }
        if (this.pendingKey == 35) {
            GameLoop.keyStates = 1 << 12; // 4096
            return;
        }
        try {
            // Game actions UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8 become 1 << action, the same
            // bits as the GameCanvas *_PRESSED constants; other actions leave the mask unchanged.
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    GameLoop.keyStates = UP_PRESSED;
                    break;
                }
                case DOWN: {
                    GameLoop.keyStates = DOWN_PRESSED;
                    break;
                }
                case RIGHT: {
                    GameLoop.keyStates = RIGHT_PRESSED;
                    break;
                }
                case LEFT: {
                    GameLoop.keyStates = LEFT_PRESSED;
                    break;
                }
                case FIRE: {
                    GameLoop.keyStates = FIRE_PRESSED;
                    break;
                }
            }
        } catch (Exception e) {
            GameLoop.keyStates = 0;
        }
        // While paused, only FIRE (256) resumes and calls onResume; every key is dropped first, so
        // the running loop cannot hand the resuming FIRE to the scene while onResume runs.
        if (this.paused) {
            final boolean resume = GameLoop.keyStates == FIRE_PRESSED;
            this.pendingKey = 0;
            GameLoop.keyStates = 0;
            if (resume) {
                this.paused = false;

                if (GameLoop.currentScene != null) {
                    GameLoop.currentScene.onResume();
                }
            }
        }
    }

    public final void keyReleased(final int keyCode) {
    }

    public static void setSoftKeys(final int softKeyLeft, final int softKeyRight) {
        GameLoop.softKeyLeft = softKeyLeft;
        GameLoop.softKeyRight = softKeyRight;
    }

    /**
     * The savedVolume < 0 guard keeps the first saved volume across repeated calls. Zeroing volume
     * mutes scenes that read it, and onPause lets the scene stop its audio.
     */
    public final void hideNotify() {
        if (this.gameState != null && this.savedVolume < 0) {
            this.savedVolume = this.gameState.volume;

            this.gameState.volume = 0;
            this.pauseTicks = 0;

            this.paused = true;

            if (GameLoop.currentScene != null) {
                GameLoop.currentScene.onPause();
            }
        }
    }

    /**
     * Showing the canvas also pauses it, so the pause screen stays up until FIRE is pressed.
     */
    public final void showNotify() {
        this.hideNotify();
    }

    /**
     * Paused frames show only a black screen with a prompt at y 160 to press confirm.
     */
    public final void flushGraphics() {
        if (this.paused) {
            this.graphics.setColor(0);

            this.graphics.fillRect(0, 0, 240, 320);
            this.graphics.setColor(16777215);

            this.graphics.drawString("按确定键继续!", 0, 160, 0);
            super.flushGraphics();
            return;
        }
        super.flushGraphics();
    }
}
