/*
 * Sends key events to the onKeyPressed and onKeyReleased hooks and draws frames through render,
 * and any Throwable goes to ScreenHolder.errorHandler. One key, repeatKey, is handed to a
 * KeyRepeatThread instead of being delivered at once. When bufferImage is set, each frame is drawn
 * into a reused back buffer and bufferImage is drawn centred on top of it.
 */
package game20;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {
   private Thread repeatThread;
   public static long repeatDelay;
   public static int repeatKey;
   public static Image bufferImage;
   public static Image backBuffer;

   static {
      Static.regClass(76);
      cinitclone();
   }

   public final void leyPressed(int keyCode) {
      // The repeat key is not delivered here; the thread waits repeatDelay ms and, if released
      // sooner, delivers the press and release itself.
      if(keyCode == repeatKey) {
         (this.repeatThread = new KeyRepeatThread(this, keyCode)).start();
      } else {
         try {
            this.onKeyPressed(keyCode);
         } catch (Throwable t) {
            ScreenHolder.errorHandler.handle(t, this);
         }
      }

   }

   public final void leyReleased(int keyCode) {
      if(keyCode == repeatKey) {
         // Interrupting the waiting thread is what makes it deliver the press/release pair; once
         // it has ended it has nulled repeatThread, so nothing is interrupted.
         if(this.repeatThread != null) {
            this.repeatThread.interrupt();
         }

      } else {
         try {
            this.onKeyReleased(keyCode);
         } catch (Throwable t) {
            ScreenHolder.errorHandler.handle(t, this);
         }
      }

   }

   public void paint(Graphics graphics) {
      try {
         // Without an overlay image the frame goes straight to the screen and any back buffer is
         // dropped.
         if(bufferImage == null) {
            backBuffer = null;
            this.render(graphics);
         } else {
            int width = super.getWidth();
            int height = super.getHeight();
            // Back buffer is reused across frames and rebuilt when missing or when the width or
            // height changes.
            if(backBuffer == null || backBuffer.getWidth() != width || backBuffer.getHeight() != height) {
               backBuffer = Image.createImage(width, height);
            }

            this.render(backBuffer.getGraphics());
            // Clearing translation and clip lets the buffer land at 0,0 (anchor 20 is TOP|LEFT)
            // and the overlay at the centre (anchor 3 is HCENTER|VCENTER).
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, width, height);
            graphics.drawImage(backBuffer, 0, 0, 20);
            graphics.drawImage(bufferImage, width >> 1, height >> 1, 3);
         }
      } catch (Throwable t) {
         ScreenHolder.errorHandler.handle(t, this);
      }
   }

   protected void render(Graphics graphics) {
   }

   protected void onKeyPressed(int keyCode) {
   }

   protected void onKeyReleased(int keyCode) {
   }

   /**
    * KeyRepeatThread calls this when it finishes; the thread argument is ignored and null is
    * always returned.
    */
   static Thread clearRepeatThread(BaseCanvas canvas, Thread thread) {
      canvas.repeatThread = null;
      return null;
   }

   public static void cinitclone(){
      repeatDelay = 500L;
      repeatKey = 42;
   }

   /**
    * Resets every static to zero or null, including repeatKey.
    */
   public static void clears(){
      repeatDelay = 0;
      repeatKey = 0;
      bufferImage = null;
      backBuffer = null;
   }
}
