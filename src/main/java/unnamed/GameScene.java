/*
 * Runs a splash sequence: images /logo0.png, /logo1.png and so on are shown centred one after
 * another, each for a fixed span, until the next one cannot be loaded, and then a dialog opens.
 * The host drives the scene through update, paintView and onKeyPress. Key presses reach only the
 * dialog. While the dialog is open, update and paintView defer to it, so the end stage takes
 * effect only after it closes. update then sets the flag that isFinished reports, and getNextScene
 * returns 2.
 */
package unnamed;

import core.Cimpl;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * Splash scene that cycles numbered logo images and then hands over to a dialog; the host polls
 * isFinished and reads getNextScene for the result code.
 */
public final class GameScene extends BaseView {
   private DialogScreen dialog;
   private BaseView screen = null;
   private GameState state = null;
   private LayerManager layer;
   private LayerManager overlayLayer;
   private long logoStartTime = 0L;
   private long lastTime = 0L;
   private boolean finished = false;
   private int step;
   /**
    * Stage 2 cycles logos, stage 6 ends the scene on the next update, and stages 20 to 23 paint
    * the layer once before falling back to 0.
    */
   private short stage = 0;
   private short pending = 0;
   private short resultCode = 0;
   private Image logoImage;
   /**
    * Number of the next logo file to load; once the constructor has loaded logo0, this holds 1.
    */
   private int logoIndex = 0;

   public GameScene(Display display, Graphics graphics, GameState state) {
      this.state = state;
      this.dialog = new DialogScreen(graphics, state);
      this.layer = new LayerManager();
      this.layer.setViewWindow(0, 0, 240, 320);
      this.overlayLayer = new LayerManager();
      this.overlayLayer.setViewWindow(0, 0, 240, 320);
      this.step = 0;

      // If logo0 fails to load, logoImage stays null and the index stays 0, so nothing is drawn
      // and the first timed reload retries logo0; that failure then opens the dialog.
      try {
         this.logoImage = Image.createImage("/logo" + this.logoIndex + ".png");
         ++this.logoIndex;
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.stage = 2;
   }

   /**
    * Keys go only to the dialog; a key that closes it sets stage 6, so the next update marks the
    * scene finished. The method returns false in every case.
    */
   public final boolean onKeyPress(int keyMask, int code) {
      if (this.dialog.isActive()) {
         this.dialog.handleKey(keyMask, code);
         if (!this.dialog.isActive()) {
            this.step = 0;
            this.stage = 6;
            this.resultCode = 2;
         }

         return false;
      } else {
         return false;
      }
   }

   public final boolean update() {
      if (this.dialog.isActive()) {
         this.dialog.update();
         return false;
      } else {
         boolean elapsed;
         // A zero logoStartTime means the timer is not running, so the first call only starts it
         // and a logo never advances on that call.
         if (this.stage == 2) {
            try {
               elapsed = false;
               long delay = 1500L;
               // each logo stays on screen for the delay before the next one is loaded
               if (this.logoStartTime == 0L) {
                  this.logoStartTime = Cimpl._n();
                  elapsed = false;
               } else {
                  this.lastTime = Cimpl._n();
                  // With a first reading of 1000, a later reading of 2600 gives a difference of
                  // 1600, above 1500, so the timer resets and the next logo loads; a reading of
                  // 2500 gives exactly 1500 and does not, because the test is strictly greater.
                  if (this.lastTime - this.logoStartTime > delay) {
                     this.logoStartTime = 0L;
                     this.lastTime = 0L;
                     elapsed = true;
                  }
               }

               if (elapsed) {
                  this.logoImage = Image.createImage("/logo" + this.logoIndex + ".png");
                  ++this.logoIndex;
               }
            } catch (Exception e) {
               // no further logo image could be loaded
               this.step = 0;
               // Once the dialog is open, update and paintView defer to it, so stage 6 only takes
               // effect after a key press closes the dialog.
               this.dialog.open((short)2, (short)1, -1, -1, 0, 0, this.state.width, this.state.height);
               this.stage = 6;
               this.resultCode = 2;
            }
         } else if (this.stage == 6) {
            this.finished = true;
         }

         return false;
      }
   }

   public final boolean paintView(Graphics graphics) {
      if (this.dialog.isActive()) {
         // The clip is reset to the full view before clearing, so the near-white fill covers the
         // whole screen under the dialog.
         graphics.setClip(0, 0, 240, 320);
         graphics.setColor(250, 250, 250);
         graphics.fillRect(0, 0, 240, 320);
         this.dialog.render(graphics);
         return false;
      } else {
         graphics.setColor(250, 250, 250);
         graphics.fillRect(0, 0, 240, 320);
         graphics.setColor(0, 108, 183);
         // Stages 20 to 23 paint the layer for a single frame and then drop to stage 0, after
         // which each frame only clears the screen.
         if (this.stage == 22) {
            this.layer.paint(graphics, 0, 0);
            GameLoop.requestFlush();
            this.stage = 0;
         } else if (this.stage == 23) {
            this.layer.paint(graphics, 0, 0);
            GameLoop.requestFlush();
            this.stage = 0;
         } else if (this.stage == 20) {
            this.layer.paint(graphics, 0, 0);
            GameLoop.requestFlush();
            this.stage = 0;
         } else if (this.stage == 21) {
            this.layer.paint(graphics, 0, 0);
            GameLoop.requestFlush();
            this.stage = 0;
         } else if (this.stage == 2) {
            this.layer.paint(graphics, 0, 0);
            if (this.logoImage != null) {
               // The anchor centres the image on 120,160, the middle of the 240x320 view.
               graphics.drawImage(this.logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);//绘制游戏logo
            }
            GameLoop.requestFlush();
         }

         return false;
      }
   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final short getNextScene() {
      return this.resultCode;
   }

   public final void onCommand(int command) {
   }
}
