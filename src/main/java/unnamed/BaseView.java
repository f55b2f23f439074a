package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Every hook is a no-op returning false or 0, so subclasses override only what they need.
 */
public class BaseView {
    public boolean enabled = false;

    protected boolean isFinished() {
        return false;
    }

    protected short getNextScene() {
        return 0;
    }

    protected void onCommand(int command) {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected boolean onKeyPress(int keyMask, int code) {
        return false;
    }

    protected boolean update() {
        return false;
    }

    protected boolean paintView(Graphics g) {
        return false;
    }
}
