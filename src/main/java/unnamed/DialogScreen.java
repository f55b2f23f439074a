package unnamed;

import core.Cimpl;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class DialogScreen {
    private Graphics graphics = null;
    private GameState state;
    private Sprite frame;
    private Sprite msgSprite;
    private Sprite ynSprite;
    private Sprite volumeSprite;
    private Sprite markSprite;
    private short[] clipSaved = new short[4];
    private short[][] itemOffsets = {{26, 30}, {58, 30}};
    private short selected = 0;
    private short volumeLevel = 0;
    private Vector lines;
    private String[] items;
    private short topIndex = 0;
    private short visibleRows = 10;
    private short lineHeight = 15;
    private short width = 0;
    private short height = 0;
    private short x;
    private short y;
    private boolean active = false;
    private short mode = 0;
    private short kind = 0;

    public DialogScreen(Graphics g, GameState s) {
        graphics = g;
        state = s;
        lines = new Vector();
        try {
            Image img = Image.createImage("/a_frame.png");
            frame = new Sprite(img, img.getWidth(), img.getHeight());
            img = Image.createImage("/msg.png");
            msgSprite = new Sprite(img, img.getWidth(), (img.getHeight() / 3));
            img = Image.createImage("/yn.png");
            ynSprite = new Sprite(img, img.getWidth(), (img.getHeight() / 4));
            img = Image.createImage("/volume.png");
            volumeSprite = new Sprite(img, img.getWidth(), img.getHeight());
            img = Image.createImage("/volume_mark.png");
            markSprite = new Sprite(img, img.getWidth(), img.getHeight());
            System.gc();
        } catch (IOException e) {
            System.err.println("Failed loading images in DialogScreen");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Mode 1 is a scrolling text list, mode 2 is a yes/no choice, and mode 3 is a volume bar of 0
     * to 5 steps, each step being 20 volume units. Key bits are 2 up, 64 down, 4 left, 32 right
     * and 256 fire. Code -6 is the left soft key and -7 is the right soft key. This method always
     * returns false.
     */
    public final boolean handleKey(int key, int code) {
        switch (mode) {
            case 1:
                if ((key & GameCanvas.UP_PRESSED) != 0) {
                    topIndex--;
                    if (topIndex < 0) {
                        topIndex = 0;
                    }
                } else if ((key & GameCanvas.DOWN_PRESSED) != 0) {
                    topIndex++;
                    // This keeps the last page full, so topIndex never exceeds items.length -
                    // visibleRows.
                    if (topIndex + visibleRows > items.length) {
                        topIndex--;
                    }
                } else if ((key & GameCanvas.LEFT_PRESSED) != 0 || (key & GameCanvas.RIGHT_PRESSED) != 0) {
                } else {
                    if ((key & GameCanvas.FIRE_PRESSED) != 0) {
                        close();
                    } else if (code == -7) {
                        close();
                    } else {
                        if (code == -6) {
                            close();
                        }
                    }
                }
                break;
            case 2:
                if ((key & GameCanvas.UP_PRESSED) != 0 || (key & GameCanvas.DOWN_PRESSED) != 0) {
                } else if ((key & GameCanvas.LEFT_PRESSED) != 0) {
                    selected++;
                    if (selected > 1) {
                        selected = 0;
                    }
                } else if ((key & GameCanvas.RIGHT_PRESSED) != 0) {
                    selected--;
                    if (selected < 0) {
                        selected = 1;
                    }
                } else if ((key & GameCanvas.FIRE_PRESSED) != 0) {
                    close();
                } else if (code == -7) {
                    // The right soft key forces choice 0 and the left soft key forces choice 1
                    // before closing.
                    selected = 0;
                    close();
                } else {
                    if (code == -6) {
                        selected = 1;
                        close();
                    }
                }
                break;
            case 3:
                if ((key & GameCanvas.UP_PRESSED) != 0 || (key & GameCanvas.DOWN_PRESSED) != 0) {
                } else if ((key & GameCanvas.LEFT_PRESSED) != 0) {
                    // Left lowers the volume and right raises it. For example, level 3 becomes
                    // state.volume 60.
                    volumeLevel--;
                    if (volumeLevel < 0) {
                        volumeLevel = 0;
                    }
                    state.volume = (short) (volumeLevel * 20);
                    GameLoop.applyVolume(11);
                } else if ((key & GameCanvas.RIGHT_PRESSED) != 0) {
                    volumeLevel++;
                    if (volumeLevel > 5) {
                        volumeLevel = 5;
                    }
                    state.volume = (short) ((volumeLevel) * 20);
                    GameLoop.applyVolume(11);
                } else if ((key & GameCanvas.FIRE_PRESSED) != 0) {
                    state.volume = (short) ((volumeLevel) * 20);
                    // Fire applies the volume only for dialog kind 4; arrow keys apply it
                    // immediately.
                    if (kind == 4) {
                        GameLoop.applyVolume(11);
                    }
                    close();
                } else if (code == -7) {
                    close();
                } else if (code == -6) {
                    close();
                }
                break;
        }
        return false;
    }

    private void close() {
        // For dialog kind 1, choice 0 mutes and anything else sets volume to 40. The clip saved in
        // open is then restored.
        if (kind == 1) {
            if (selected == 0) {
                state.volume = 0;
            } else {
                state.volume = 40;
            }
            GameLoop.applyVolume(11);
        }
        active = false;
        graphics.setClip(clipSaved[0], clipSaved[1], clipSaved[2], clipSaved[3]);
    }

    public final boolean update() {
        switch (mode) {
            case 1:
                GameLoop.setSoftKeys(-1, 3);
                break;
            case 2:
                GameLoop.setSoftKeys(1, 2);
                break;
            case 3:
                GameLoop.setSoftKeys(1, 3);
                break;
        }
        return false;
    }

    public final boolean render(Graphics g) {
        int px;
        int py;
        int pw;
        int ph;
        switch (mode) {
            case 1:
                px = g.getClipX();
                py = g.getClipY();
                pw = g.getClipWidth();
                ph = g.getClipHeight();
                g.setColor(250, 250, 250);
                g.fillRect((px + 5), (py + 5), (pw - 9), (ph - 9));
                g.setClip((px + 5 + 2), (py + 5 + 5), (pw - 17), (ph - 9 - 10));
                g.setColor(0, 108, 183);
                for (int i = 0; i < visibleRows + 1; i++) {
                    if (topIndex + i >= 0 && topIndex + i < items.length) {
                        g.drawString(items[(topIndex + i)], (px + 5 + 2), (py + 5 + 5 + (i * lineHeight)), (Graphics.TOP | Graphics.LEFT));
                    }
                }
                if (items.length < visibleRows) {
                    g.setClip(px, py, pw, ph);
                    break;
                } else {
                    // scroll bar along the right edge
                    int trackX = (px + pw - 10);
                    int trackY = (py + 10);
                    int trackHeight = (ph - 19);
                    g.setClip(trackX, trackY, 4, trackHeight);
                    g.fillRect(trackX, trackY, 4, trackHeight);
                    // The thumb's length and offset are proportional to the visible share. For
                    // example, with 20 items, 10 rows and a track of 102, the thumb is 50 pixels
                    // long.
                    int thumbHeight = ((trackHeight - 2) * visibleRows) / items.length;
                    int thumbY = ((trackHeight - 2) * topIndex) / items.length;
                    g.setColor(15790320);
                    g.setClip(trackX, trackY + 1, 4, trackHeight - 2);
                    g.fillRect(trackX + 1, trackY + thumbY + 1, 2, thumbHeight);
                    g.setClip(px, py, pw, ph);
                    break;
                }
            case 2:
                frame.paint(g);
                msgSprite.paint(g);
                ynSprite.setPosition((frame.getX() + itemOffsets[0][0]), (frame.getY() + itemOffsets[0][1]));
                if (selected == 0) {
                    ynSprite.setFrame(0);
                } else {
                    ynSprite.setFrame(2);
                }
                ynSprite.paint(g);
                ynSprite.setPosition((frame.getX() + itemOffsets[1][0]), (frame.getY() + itemOffsets[1][1]));
                if (selected == 0) {
                    ynSprite.setFrame(3);
                } else {
                    ynSprite.setFrame(1);
                }
                ynSprite.paint(g);
                break;
            case 3:
                frame.paint(g);
                volumeSprite.paint(g);
                if (volumeLevel > 0) {
                    for (int i = 0; i < volumeLevel; i++) {
                        markSprite.setPosition((volumeSprite.getX() + i * 17 + 1), (volumeSprite.getY() + 17));
                        markSprite.paint(g);
                    }
                    break;
                }
                break;
        }
        GameLoop.requestFlush();
        return false;
    }

    public final void open(short uiMode, short dialogKind, int viewX, int viewY, int clipX, int clipY, int clipW, int clipH) {
        mode = uiMode;
        kind = dialogKind;
        // x and y are always reset to -1, so the frame is always centred; kind 5 centres the list
        // box of size width by height instead.
        x = -1;
        y = -1;
        clipSaved[0] = (short) clipX;
        clipSaved[1] = (short) clipY;
        clipSaved[2] = (short) clipW;
        clipSaved[3] = (short) clipH;
        active = true;
        if (x == -1 && y == -1) {
            if (kind == 5) {
                x = (short) ((state.width - width) / 2);
                y = (short) ((state.height - height) / 2);
            } else {
                frame.setPosition(((state.width - frame.getWidth()) / 2), ((state.height - frame.getHeight()) / 2));
            }
        } else {
            frame.setPosition(x, y);
        }
        switch (mode) {
            case 1:
                graphics.setClip(x, y, width, height);
                graphics.setColor(250, 250, 250);
                graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
                graphics.setColor(0, 108, 183);
                graphics.fillRect(graphics.getClipX() + 2, graphics.getClipY() + 2, graphics.getClipWidth() - 3, graphics.getClipHeight() - 3);
                break;
            case 2:
                selected = 0;
                msgSprite.setPosition((frame.getX() + 8), (frame.getY() + 10));
                if (kind == 1) {
                    msgSprite.setFrame(0);
                } else if (kind == 2) {
                    msgSprite.setFrame(1);
                } else if (kind == 3) {
                    msgSprite.setFrame(2);
                }
                graphics.setClip(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
                break;
            case 3:
                if (kind == 4) {
                    volumeSprite.setPosition((frame.getX() + 4), (frame.getY() + 2));
                    // This converts volume back to a bar level, for example 60 gives 3; values
                    // above 100 would exceed 5 marks.
                    volumeLevel = (short) ((state.volume / 20));
                }
                graphics.setClip(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
                break;
        }
    }

    public final void setItems(String[] source, int tagWidth, int tagHeight) {
        if (source == null) {
            return;
        }
        String[] texts = new String[source.length];
        for (int i = 0; i < source.length; i++) {
            // Only the interned empty literal is kept as an empty line; other empty strings
            // produce no line.
            if (source[i] == "") {
                texts[i] = "";
            } else {
                texts[i] = new String(source[i]);
            }
        }
        width = (short) tagWidth;
        height = (short) tagHeight;
        topIndex = 0;
        lineHeight = (short) Font.getDefaultFont().getHeight();
        // One row is reserved, for example 150 pixels with 15-pixel lines gives 9 rows.
        visibleRows = (short) (height / lineHeight);
        visibleRows--;
        lines.removeAllElements();
        // wrap each item into lines narrower than tagWidth - 20
        for (int i = 0; i < texts.length; i++) {
            int lineWidth = 0;
            for (int j = 0; j < texts[i].length(); j++) {
                lineWidth += Font.getDefaultFont().charWidth(texts[i].charAt(j));
                if (lineWidth >= tagWidth - 20) {
                    lines.addElement(texts[i].substring(0, j));
                    texts[i] = texts[i].substring(j);
                    // The line breaks before the character that reaches the limit, and scanning
                    // restarts at the remainder. j = -1 becomes 0 after the increment.
                    j = -1;
                    lineWidth = 0;
                }
            }
            if (texts[i].length() > 0 || texts[i] == "") {
                lines.addElement(texts[i]);
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        lines.removeAllElements();
        items = result;
    }

    public final int getKind() {
        // When Cimpl._a1() is true the dialog reports kind 0 whatever was opened.
        if (Cimpl._a1()) {
            return 0;
        }
        return kind;
    }

    public final int getSelected() {
        return selected;
    }

    public final boolean isActive() {
        return active;
    }
}
