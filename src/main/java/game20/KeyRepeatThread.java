/*
 * After the repeat key is pressed, waits repeatDelay, then calls errorHandler.pause. If
 * interrupted by the key's release first, it delivers an ordinary press and release to the canvas.
 * In both cases it then clears the canvas's repeatThread reference.
 */
package game20;

public final class KeyRepeatThread extends Thread {
   private final int key;
   private final BaseCanvas canvas;

   KeyRepeatThread(BaseCanvas canvas, int key) {
         this.canvas = canvas;
         this.key = key;
      }

   public final void run() {
      try {
         Thread.sleep(BaseCanvas.repeatDelay);
         // An exception from pause also lands in the catch below and triggers the press/release
         // pair.
         ScreenHolder.errorHandler.pause();
      } catch (Exception e) {
         // Released before the delay ran out: deliver an ordinary press and release
         try {
            this.canvas.onKeyPressed(this.key);
            this.canvas.onKeyReleased(this.key);
         } catch (Throwable t) {
            ScreenHolder.errorHandler.handle(t, this);
         }
      }

      // Runs on every path, letting the next repeat-key press start a new thread.
      BaseCanvas.clearRepeatThread(this.canvas, (Thread)null);
   }
}
