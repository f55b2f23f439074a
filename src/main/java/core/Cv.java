package core;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cv extends Canvas implements Runnable {
    private int width;
    private int height;
    /**
     * Face 0, style 0, size 8 is the system, plain, small font.
     */
    private Font font = Font.getFont(0, 0, 8);
    private int lineHeight = font.getHeight();
    private String[] lines = null;
    private int leftSoftKey = -6;
    private int rightSoftKey = -7;
    private int fireKey = -5;
    private int state;
    private CL listener;
    private Cimpl engine;
    private Image loadFrame;
    private Image background;
    private Image loadChar;
    private Image charImage;
    private int gaugeWidth;
    private int gaugeLevel = 1;
    private String errorText = "";

    public Cv(Cimpl engine2, CL listener2) {
        setFullScreenMode(true);
        listener = listener2;
        engine = engine2;
        width = 240;
        height = 320;
        try {
            background = Image.createImage("/bg.png");
            charImage = Image.createImage("/zifeichar.png");
            loadChar = Image.createImage("/loadchar.png");
            loadFrame = Image.createImage("/loadstack.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // There is one slot per text line that fits on the 320-pixel screen.
        lines = new String[(height / lineHeight)];
        System.out.println(width);
        System.out.println(height);
        new Thread(this).start();
    }

    protected void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        int y = 5;
        g.drawImage(background, 0, 0, 20);
        // State 0 is the prompt with confirm and exit, state 1 is loading with a gauge, and state
        // 2 is the failure message with retry and exit.
        if (state == 0) {
            g.setColor(16776960);
            g.drawString("确定", 2, height - lineHeight, 20);
            g.drawString("退出", (width - font.stringWidth("退出")) - 2, height - lineHeight, 20);
            // centred horizontally and within the lower half of the screen
            g.drawImage(charImage, (width - charImage.getWidth()) / 2, (height / 2) + ((height / 2) - charImage.getHeight()) / 2, 20);
            return;
        }
        if (state == 1) {
            g.setColor(16777215);
            int j = 0;
            for (int i = 0; i < lines.length; i++) {
                // Lines are read backwards starting from the last slot, and empty slots take no
                // space.
                j--;
                if (j < 0) {
                    j = lines.length - 1;
                }
                if (lines[j] != null) {
                    g.drawString(lines[j], 5, y, 20);
                    y += lineHeight;
                }
            }
            if (loadFrame != null) {
                int x = (width - loadFrame.getWidth()) / 2;
                int y2 = (2 * height) / 3;
                g.drawImage(loadFrame, x, y2 + 5, 20);
                g.setColor(16776960);
                g.fillRect(x + 2, y2 + 2 + 5, gaugeWidth, loadFrame.getHeight() - 4);
                // the bar grows one pixel per frame towards the target level
                if (((loadFrame.getWidth() - 4) * gaugeLevel) / 100 > gaugeWidth) {
                    gaugeWidth++;
                }
                if (loadChar != null) {
                    g.drawImage(loadChar, (width - loadChar.getWidth()) / 2, y2 + 5 + loadChar.getHeight() + 5, 20);
                    return;
                }
                return;
            }
            return;
        }
        if (state == 2) {
            g.setColor(16776960);
            String hintMessage = "计费失败";
            int y3 = (height - lineHeight) / 2;
            g.drawString(hintMessage, (width - font.stringWidth(hintMessage)) / 2, y3, 20);
            int y4 = y3 + lineHeight;
            String tempStrs = "";
            int j2 = 0;
            // The error text is drawn centred, ten characters per line.
            while (j2 < errorText.length()) {
                int len = 10;
                if (errorText.length() - j2 < 10) {
                    len = errorText.length() - j2;
                }
                tempStrs = errorText.substring(j2, j2 + len);
                g.drawString(tempStrs, (width - font.stringWidth(tempStrs)) / 2, y4, 20);
                j2 += len;
                y4 += lineHeight;
            }
            g.drawString("退出", (width - font.stringWidth("退出")) - 2, height - lineHeight, 20);
            g.drawString("重试", 2, height - lineHeight, 20);
        }
    }

    /**
     * This repaints about every 20 ms for the life of the canvas; the loop never ends.
     */
    public void run() {
        while (true) {
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setState(int arg, String msg) {
        state = arg;
        if (msg != null && arg == 2) {
            // Error messages accumulate across failures, because nothing here clears errorText.
            errorText += msg;
        }
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == leftSoftKey || keyCode == fireKey) {
            System.out.println("comfirm key press: " + keyCode);
            if (state == 0) {
                setState(1, "");
                engine.start();
            } else if (state == 2) {
                engine.restart();
            }
        } else if (keyCode == rightSoftKey) {
            // Exit is ignored while loading, which is state 1.
            if (state != 1) {
                listener.onEx();
            }
            System.out.println("right soft key press: " + keyCode);
        }
    }

    public void setGauge(int level) {
        if (loadFrame != null) {
            // The bar is first snapped to the old level's width, then the new level is stored for
            // paint to grow towards.
            gaugeWidth = ((loadFrame.getWidth() - 4) * gaugeLevel) / 100;
            gaugeLevel = level;
        }
    }
}
