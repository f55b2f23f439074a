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

    protected short getSpeed() {
        return 0;
    }

    protected void onCommand(int command) {
    }

    protected void onEnter() {
    }

    protected void onExit() {
    }

    protected boolean onKeyPress(int state, int repeat) {
        return false;
    }

    protected boolean isBlocked() {
        return false;
    }

    protected boolean paintView(Graphics g) {
        return false;
    }
}
