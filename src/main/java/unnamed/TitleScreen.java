/*
 * Runs the title scene. It shows a centered title image with looping music, then on confirm uses a
 * black-fill transition to reach a rotating menu of six options cut from one sprite sheet.
 * GameLoop calls onKeyPress, update and paintView on each frame. onKeyPress only sets scroll
 * targets or starts transitions, update advances the scroll and cursor animation, and paintView
 * draws, performs the one-frame transitions and rotates frameOrder when a scroll ends. While the
 * shared DialogScreen is active, all three calls go to it alone, and result tells GameLoop which
 * scene comes next.
 */
package unnamed;

import audio.AudioPlayer;
import core.Cimpl;
import util.TickHelper;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * 标题页
 */
public final class TitleScreen extends BaseView {
    /**
     * Drawing target passed in by GameLoop. onKeyPress and selectOption change its clip, and that
     * clip lasts across frames because GameLoop restores it after drawing the soft keys.
     */
    private Graphics graphics = null;

    // ========================================
    // 公共数据
    // ========================================
    private GameState game;

    // ========================================
    // 音频子系统
    // 音频播放器
    // ========================================
    private AudioPlayer sound;

    private TickHelper ticks;

    // 对话框
    private DialogScreen dialog;

    private BaseView subScene = null;

    // ========================================
    // 图形子系统
    // ========================================
    private LayerManager layers;
    // 标题
    private Sprite titleSprite;
    // 菜单背景框
    private Sprite menuSprite;
    // 菜单选项图集（6帧）
    private Sprite titleMenuSprite;
    // 选项说明（2帧）
    private Sprite explainSprite;
    // 光标（10帧动画）
    private Sprite cursorSprite;

    private short timer;
    private short selectedOption = 0;
    /**
     * Sheet frame shown in each menu row, where index centerIndex is the highlighted option.
     * Scrolling rotates this array in place: one down-scroll turns {2,3,0,1,4,5} into
     * {3,0,1,4,5,2}.
     */
    private short[] frameOrder = {2, 3, 0, 1, 4, 5};
    /**
     * Highlighted row: for six entries, (6-2>>1)+(6-2&1) = 2+0 = 2, which is the middle of rows
     * 1..3 drawn while idle.
     */
    private int centerIndex = (frameOrder.length - 2 >> 1) + (frameOrder.length - 2 & 1);
    /**
     * Rows shown while idle; also the height, in rows, of the clip used during a scroll.
     */
    private int visibleSlots = 3;
    /**
     * Pixels between rows; one row step is the frame height plus this gap.
     */
    private short itemGap = 2;
    /**
     * Y of row 0, set when the menu is laid out; row i is drawn at menuY + i*(frame height +
     * itemGap).
     */
    private short menuY = 0;
    // 当前滚动偏移
    private short scrollOffset = 0;
    // 目标滚动偏移
    private short scrollTarget = 0;

    // ========================================
    // 结果
    // ========================================
    private boolean finished = false;

    // 场景状态：
    // 1：显示标题
    // 2、3：菜单
    // 4：结束
    // 6：布局菜单
    // 20、21：黑底绘制后切换到 nextState
    // 22：白色填充后切换到 nextState
    // 23：黑色填充后切换到 nextState
    private short sceneState = 0;
    // 过渡结束后进入的状态
    private short nextState = 0;

    /**
     * Scene id read by GameLoop through getNextScene: 5 for a new game and 50 to quit; otherwise it
     * stays 0.
     */
    private short result;

    /**
     * Loads all sprites, centers the title, starts the music looping at game.volume and
     * sets sceneState 1, the title state.
     */
    public TitleScreen(Display display, Graphics graphics, GameState game) {
        this.game = game;

        this.graphics = graphics;

        this.dialog = new DialogScreen(graphics, game);
        this.ticks = new TickHelper();
        this.layers = new LayerManager();
        try {
            // The view window matches the 240x320 screen size used everywhere in this scene.
            this.layers.setViewWindow(0, 0, 240, 320);
            timer = 0;
            sceneState = 1;

            graphics.setColor(0, 0, 0);

            graphics.fillRect(0, 0, 240, 320);

            this.sound = new AudioPlayer("/sounds/m_title.mid", "audio/midi");
            this.titleSprite = new Sprite(Image.createImage("/title.png"));
            this.menuSprite = new Sprite(Image.createImage("/menu_bes.png"));
            final Image menuImage = Image.createImage("/title_menu.png");
            // Each sheet is split into equal frames: six stacked menu options, two stacked
            // explanations and ten cursor frames side by side.
            this.titleMenuSprite = new Sprite(menuImage, menuImage.getWidth(), menuImage.getHeight() / 6);
            final Image explainImage = Image.createImage("/explain.png");
            this.explainSprite = new Sprite(explainImage, explainImage.getWidth(), explainImage.getHeight() / 2);
            final Image cursorImage = Image.createImage("/cursor.png");

            this.cursorSprite = new Sprite(cursorImage, cursorImage.getWidth() / 10, cursorImage.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.layers.append(this.titleSprite);

        this.titleSprite.setPosition((240 - this.titleSprite.getWidth()) / 2,
                (320 - this.titleSprite.getHeight()) / 2);

        // Volume comes from game.volume, which GameLoop zeroes while the canvas is hidden and
        // restores afterwards.
        AudioPlayer.setLoopForever(true);
        sound.setVolume(game.volume);
        sound.play();

        // 生成初始UI
        layoutMenu();
    }

    // ========================================
    // 屏幕UI
    // ========================================

    private void layoutMenu() {
        // Transition states only reset timer here, and state 6 builds the menu. From the
        // constructor (state 1) no case matches, so the menu is built when a transition lands on
        // 6.
        switch (sceneState) {
            case 0:
                break;
            case 20:
                timer = 0;

                break;
            case 21:
                timer = 0;

                break;
            case 22:
                timer = 0;

                break;
            case 23:
                timer = 0;

                break;
            case 6:
                // 背景框居中
                // Centers the frame; >> binds looser than -, so this is (240 - width) / 2.
                this.menuSprite.setPosition(240 - this.menuSprite.getWidth() >> 1, 320 - this.menuSprite.getHeight() >> 1);
                // 移除标题并加入光标
                layers.remove(this.titleSprite);
                this.cursorSprite.setFrame(0);

                // The cursor is appended before menuSprite, and LayerManager paints earlier layers
                // on top, so the cursor shows above the frame.
                layers.append(this.cursorSprite);
                // 菜单选项渲染位置
                this.menuY = (short) (this.menuSprite.getY() + GameData.MENU_OPTIONS_OFFSET[1]);
                this.titleMenuSprite.setPosition(this.menuSprite.getX() + GameData.MENU_OPTIONS_OFFSET[0], this.menuY);
                this.explainSprite.setPosition(this.menuSprite.getX() + GameData.EXPLAIN_OFFSET[0],
                        this.menuSprite.getY() + GameData.EXPLAIN_OFFSET[1]);
                // 光标指向中间的选项
                this.cursorSprite.setPosition(this.titleMenuSprite.getX() - 25,
                        this.titleMenuSprite.getY() + this.centerIndex * this.titleMenuSprite.getHeight());
                this.layers.append(this.menuSprite);

                timer = 0;
                // Hands over to a one-frame black redraw (state 21), which then enters menu state
                // 2.
                sceneState = 21;
                nextState = 2;

                break;
        }
    }

    // ========================================
    // 输入
    // ========================================

    // keyMask 为 GameLoop 的按键位：2 上，0x40 下，4 左，0x20 右，0x100 确定
    public final boolean onKeyPress(int keyMask, int code) {
        // While a dialog is open it receives every key and the menu stays still.
        if (dialog.isActive()) {
            dialog.handleKey(keyMask, code);

            return false;
        }
        if ((keyMask & GameCanvas.UP_PRESSED) != 0) {
            if (sceneState == 2) {
                // Up sets a positive target: rows slide down one step, and when the scroll ends
                // paintView rotates frameOrder right, bringing the previous option to the center.
                scrollTarget = (short) (titleMenuSprite.getHeight() + itemGap);
                // The clip covers visibleSlots rows starting at row 1, so rows sliding in from
                // outside stay hidden; update widens it to the whole frame once the scroll
                // ends.
                graphics.setClip(
                        cursorSprite.getX(), menuY + titleMenuSprite.getHeight() + itemGap,
                        titleMenuSprite.getX() + titleMenuSprite.getWidth() - cursorSprite.getX(),
                        visibleSlots * (titleMenuSprite.getHeight() + itemGap)
                );
            }
        } else if ((keyMask & GameCanvas.DOWN_PRESSED) != 0) {
            if (sceneState == 2) {
                // Down is the mirror case: rows slide up and frameOrder rotates left, so from the
                // starting order the center changes from 0 to 1.
                scrollTarget = (short) -(titleMenuSprite.getHeight() + itemGap);
                graphics.setClip(
                        cursorSprite.getX(), menuY + titleMenuSprite.getHeight() + itemGap,
                        titleMenuSprite.getX() + titleMenuSprite.getWidth() - cursorSprite.getX(),
                        visibleSlots * (titleMenuSprite.getHeight() + itemGap)
                );
            }
        } else if ((keyMask & GameCanvas.LEFT_PRESSED) != 0) {
            if (sceneState == 5) {
            }

        } else if ((keyMask & GameCanvas.RIGHT_PRESSED) != 0) {
            if (sceneState == 5) {
            }

        } else if ((keyMask & GameCanvas.FIRE_PRESSED) != 0) {
            // Confirm (FIRE) acts according to the current state.
            selectOption();
        } else if ((keyMask & 0x800) == 0 && code != -7 && code == -6) {
            selectOption();
        }

        return false;
    }

    private void selectOption() {
        // On the title screen, confirm starts a black fill (23) that lands on state 6, where
        // layoutMenu builds the menu; the left soft key shows frame 1.
        if (sceneState == 1) {
            timer = 0;

            sceneState = 23;
            nextState = 6;
            GameLoop.setSoftKeys(1, -1);
            return;
        }
        if (sceneState == 2) {
            // The chosen option is the sheet frame in the center row, not a row index.
            selectedOption = frameOrder[centerIndex];
            // Frame 0 starts a new game at difficulty 1 and gives unit 0 bonus 3. It ends through
            // a black fill to state 4 with result 5.
            if (selectedOption == 0) {
                timer = 0;

                sceneState = 23;
                nextState = 4;
                result = 5;
                game.units[0].setBonus(3);
                // All four units are enabled, reset and given 5000 saved money; units 1 to 3 are
                // marked ready, but unit 0 is not.
                for (int i = 0; i < 4; ++i) {
                    game.units[i].setEnabled(true);
                    game.units[i].reset();
                    game.units[i].setMoney(5000);
                    game.units[i].saveMoney();
                }
                game.units[1].setReady(true);
                game.units[2].setReady(true);
                game.units[3].setReady(true);
                game.difficulty = 1;

                // Drops the scroll clip so the next scene draws on the full screen.
                graphics.setClip(0, 0, game.width, game.height);
            } else if (selectedOption == 1) {
                timer = 0;

                sceneState = 23;
                nextState = 4;
                result = 5;

                for (int i = 0; i < 4; ++i) {
                    game.units[i].setEnabled(true);
                    game.units[i].reset();
                    game.units[i].setMoney(5000);
                    game.units[i].saveMoney();
                }
                game.units[1].setReady(true);
                game.units[2].setReady(true);
                game.units[3].setReady(true);
                game.difficulty = 2;

                graphics.setClip(0, 0, game.width, game.height);
            } else if (selectedOption == 3) {
                timer = 0;

                sceneState = 23;
                nextState = 4;
                result = 50;

                graphics.setClip(0, 0, game.width, game.height);
            } else if (selectedOption == 4) {
                // Frame 4 opens the dialog over the menu frame with GameData.HELP_TEXT as its
                // items.
                dialog.setItems(GameData.HELP_TEXT, GameData.TEXT_BOX_SIZE[0], GameData.TEXT_BOX_SIZE[1]);
                dialog.open((short) 1, (short) 5, -1, -1,
                        this.menuSprite.getX(), this.menuSprite.getY(), this.menuSprite.getWidth(),
                        this.menuSprite.getHeight());
            } else if (selectedOption == 5) {
                // Frame 5 opens the dialog with other arguments and without setting new items.
                dialog.open((short) 3, (short) 4, -1, -1,
                        this.menuSprite.getX(), this.menuSprite.getY(), this.menuSprite.getWidth(),
                        this.menuSprite.getHeight());
            } else if (selectedOption == 2) {
                // Frame 2 shows GameData.ABOUT_TEXT.
                dialog.setItems(GameData.ABOUT_TEXT, GameData.TEXT_BOX_SIZE[0], GameData.TEXT_BOX_SIZE[1]);
                dialog.open((short) 1, (short) 5, -1, -1,
                        this.menuSprite.getX(), this.menuSprite.getY(), this.menuSprite.getWidth(),
                        this.menuSprite.getHeight());
            }
        }
    }

    /**
     * Per-frame update called by GameLoop before paintView; it always returns false. Soft keys are
     * cleared on every call, so only the menu states show the left one.
     */
    public final boolean update() {
        if (dialog.isActive()) {
            dialog.update();

            return false;
        }
        GameLoop.setSoftKeys(-1, -1);
        if (sceneState == 2 || sceneState == 3) {
            // The cursor steps through its ten frames, one per update.
            cursorSprite.nextFrame();

            GameLoop.setSoftKeys(1, -1);

            // Moves scrollOffset toward scrollTarget by half the remaining distance while more
            // than 2 away, then by 1 pixel. For a 22-pixel step it goes 0, -11, -16, -19, -20,
            // -21, -22. paintView resets both values to 0 once they meet.
            if (scrollOffset != scrollTarget) {
                // 逐帧向目标偏移靠近
                this.scrollOffset += scrollOffset - scrollTarget == 0 ? 0
                        : (scrollOffset - scrollTarget <= 2 && scrollOffset - scrollTarget >= -2 ? scrollOffset
                                - scrollTarget > 0 ? -1 : 1 : (-(scrollOffset - scrollTarget) / 2));
            } else if (graphics.getClipX() != menuSprite.getX()) {
                // After a scroll, the clip widens back to the whole menu frame; the getClipX test
                // keeps this from running on every frame.
                graphics.setClip(menuSprite.getX(), menuSprite.getY(), menuSprite.getWidth(), menuSprite.getHeight());
            }
        } else if (sceneState == 4) {
            // State 4, reached after a black fill, removes the menu layers, marks the scene
            // finished and releases the audio before GameLoop switches scenes.
            layers.remove(this.menuSprite);
            layers.remove(this.cursorSprite);

            finished = true;
            AudioPlayer.release();
        }
        return false;
    }

    // ========================================
    // 渲染
    // ========================================
    public final boolean paintView(Graphics g) {
        // While open, the dialog draws alone and covers the menu.
        if (dialog.isActive()) {
            dialog.render(g);

            return false;
        }

        // State 22 paints the layers, covers them with white, requests a flush and moves on within
        // one frame. Landing on 6 here drops the title without calling layoutMenu.
        if (sceneState == 22) {
            g.setClip(0, 0, 240, 320);
            layers.paint(g, 0, 0);

            g.setColor(16777215);
            g.fillRect(0, 0, 240, 320);
            GameLoop.requestFlush();
            this.sceneState = nextState;

            if (nextState == 6)
                layers.remove(this.titleSprite);
        } else if (sceneState == 23) {
            // State 23: the black fill covers the layers, so the flushed frame is plain black.
            // Landing on 6 runs layoutMenu at once, which in turn queues state 21.
            g.setClip(0, 0, 240, 320);
            layers.paint(g, 0, 0);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);

            GameLoop.requestFlush();

            sceneState = nextState;

            if (nextState == 6) {
                layoutMenu();
            }
        } else if (sceneState == 20) {
            // States 20 and 21 clear to black, paint the layers on top, then switch to nextState.
            g.setClip(0, 0, 240, 320);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            layers.paint(g, 0, 0);

            GameLoop.requestFlush();

            sceneState = nextState;
        } else if (sceneState == 21) {

            g.setClip(0, 0, 240, 320);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            layers.paint(g, 0, 0);
            GameLoop.requestFlush();

            sceneState = nextState;
        } else if (sceneState == 1) {
            // State 1 draws only the title.
            g.setClip(0, 0, 240, 320);
            layers.paint(g, 0, 0);
            GameLoop.requestFlush();
        } else if (sceneState == 2) {

            // Menu state 2 paints the layers, then draws the option rows by moving and repainting
            // one sprite for each row.
            layers.paint(g, 0, 0);

            // 绘制菜单选项，滚动时带偏移
            if (scrollTarget == 0) {
                // Idle: rows 1..3 sit at fixed positions, with frameOrder[centerIndex] in the
                // middle.
                for (int i = 1; i < 1 + visibleSlots; ++i) {
                    titleMenuSprite.setPosition(titleMenuSprite.getX(),
                            menuY + i * (titleMenuSprite.getHeight() + itemGap));
                    titleMenuSprite.setFrame(frameOrder[i]);
                    titleMenuSprite.paint(g);
                }
            } else if (scrollTarget < 0) {
                // Scrolling up (down key): rows 1..5 shift by the negative offset, so row 5 slides
                // into the clipped area.
                for (int i = 1; i < frameOrder.length; ++i) {
                    titleMenuSprite.setPosition(titleMenuSprite.getX(),
                            menuY + i * (titleMenuSprite.getHeight() + itemGap) + scrollOffset);
                    titleMenuSprite.setFrame(frameOrder[i]);
                    titleMenuSprite.paint(g);
                }
                // When the scroll ends, offsets reset and the array rotates left by swapping slot
                // 0 with each slot from the end, using add/subtract swaps. {2,3,0,1,4,5} becomes
                // {3,0,1,4,5,2}, and the rows return to idle positions with the next option
                // centered.
                if (scrollOffset == scrollTarget) {
                    scrollOffset = 0;
                    scrollTarget = 0;

                    // 选项顺序整体向前轮换一位
                    for (int i = frameOrder.length - 1; i > 0; --i) {
                        frameOrder[0] += frameOrder[i];
                        frameOrder[i] = (short) (frameOrder[0] - frameOrder[i]);
                        frameOrder[0] -= frameOrder[i];
                    }
                }
            } else {
                // Scrolling down (up key): rows 4 down to 0 shift by the positive offset, so row 0
                // slides in from above.
                for (int i = frameOrder.length - 2; i >= 0; --i) {
                    titleMenuSprite.setPosition(titleMenuSprite.getX(),
                            menuY + i * (titleMenuSprite.getHeight() + itemGap) + scrollOffset);
                    titleMenuSprite.setFrame(frameOrder[i]);
                    titleMenuSprite.paint(g);
                }
                // Rotates right by swapping each slot with the last one: {2,3,0,1,4,5} becomes
                // {5,2,3,0,1,4}.
                if (scrollOffset == scrollTarget) {
                    // 重置
                    scrollOffset = 0;
                    scrollTarget = 0;

                    // 选项顺序整体向后轮换一位
                    for (int i = 0; i < frameOrder.length - 1; ++i) {
                        frameOrder[i] += frameOrder[frameOrder.length - 1];
                        frameOrder[frameOrder.length - 1] = (short) (frameOrder[i] - frameOrder[frameOrder.length - 1]);
                        frameOrder[i] -= frameOrder[frameOrder.length - 1];
                    }
                }
            }
            // The explanation is drawn only for frames 0 and 1, the two game-start options,
            // matching the two-frame sheet.
            if (frameOrder[centerIndex] >= 0 && frameOrder[centerIndex] < 2) {
                explainSprite.setFrame(frameOrder[centerIndex]);
                explainSprite.paint(g);
            }
            GameLoop.requestFlush();
        }

        return false;
    }

    /**
     * GameLoop ends the scene when this returns true; while Cimpl._a0() returns true it reports
     * false whatever finished holds.
     */
    public final boolean isFinished() {
        if (Cimpl._a0()) {
            return false;
        }
        return this.finished;
    }

    /**
     * Returns result, which GameLoop uses as the next scene id unless it is 999.
     */
    public final short getNextScene() {
        return this.result;
    }

    /**
     * Commands 10 and 11 reapply game.volume. GameLoop sends 11 after restoring it
     * on resume; other ids are ignored.
     */
    public final void onCommand(int commandId) {
        switch (commandId) {
            case 10:
            case 11:
                sound.setVolume(game.volume);

                break;
        }
    }

    /**
     * Called by GameLoop when the canvas is hidden; stops the audio.
     */
    protected final void onPause() {
        AudioPlayer.stop();
    }

    /**
     * Called when FIRE ends the pause; restarts the title music.
     */
    protected final void onResume() {
        sound.play();
    }
}
