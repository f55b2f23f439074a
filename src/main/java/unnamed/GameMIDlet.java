package unnamed;

import core.C;
import core.CL;
import core.Cimpl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
        extends MIDlet
        implements CommandListener , CL {
    private GameLoop gameLoop;
    public static GameMIDlet instance;
    private Display display;
    public static int startCount = 0;


    /**
     * The first call creates the display and starts the game loop on its own thread; later calls
     * only notify it that it is shown again.
     */
    public void startGame() {
        if (gameLoop == null) {
            display = Display.getDisplay(this);
            gameLoop = new GameLoop(display);
            Thread t = new Thread(gameLoop);
            t.start();
        } else {
            gameLoop.showNotify();
        }
    }

    public void pauseApp() {
        gameLoop.hideNotify();
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT) {
            destroyApp(true);
            notifyDestroyed();
        }
    }

    public void startApp() {
        // Only the first startApp runs the Cimpl startup; later resumes go straight to the menu.
        if (startCount == 0) {
            initInstance();
            new Cimpl(this, 0, 0, 0, 0)._e();
            startCount++;
        } else {
            launchMenu();
        }
    }

    public void onGS() {
        startGame();
    }

    public void onEx() {
        destroyApp(false);
        notifyDestroyed();
    }

    public void setInstance() {
        instance = this;
    }

    public void launchMenu() {
        C.cg(this, this, 8, "Big2");
    }

    public void initInstance() {
        setInstance();
    }

    public void launchAgain() {
        launchMenu();
    }
}
