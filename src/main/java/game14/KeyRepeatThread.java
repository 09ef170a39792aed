/*
 * Waits BaseCanvas.repeatDelay after a fire-key press. If the wait runs out, it calls the error
 * handler's no-argument handle. Any exception, including the interrupt from a release, instead
 * delivers a press and release pair to the owner. Either way it then clears the owner's repeat
 * slot.
 */
package game14;

public final class KeyRepeatThread extends Thread {
   private final int keyCode;
   private final BaseCanvas owner;

   KeyRepeatThread(BaseCanvas c, int i) {
      this.owner = c;
      this.keyCode = i;
   }

   public final void run() {
      try {
         Thread.sleep(BaseCanvas.repeatDelay);
         ScreenHolder.errorHandler.handle();
      } catch (Exception e) {
         // interrupted by the key release: deliver a short press
         try {
            this.owner.onKeyPressed(this.keyCode);
            this.owner.onKeyReleased(this.keyCode);
         } catch (Throwable t) {
            ScreenHolder.errorHandler.handle(t, this);
         }
      }

      BaseCanvas.clearRepeatThread(this.owner, (Thread)null);
   }
}
