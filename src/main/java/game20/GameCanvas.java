/*
 * A full-screen canvas that records the logical screen size and centre in statics for the other
 * screens, scaling pointer coordinates to match. run drives a frame loop: update, repaint,
 * serviceRepaints, then sleep for whatever is left of AutoPlayer.frameDelay. The loop runs until
 * clears resets running.
 */
package game20;

public abstract class GameCanvas extends BaseCanvas implements Runnable {
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   private static volatile boolean running;

   static {
      Static.regClass(77);
      cinitclone();
   }

   public GameCanvas() {
      super();
      this.setFullScreenMode(true);
      int width = super.getWidth();
      int height = super.getHeight();
      Painter.scale = 1;
      // Ceiling division, so a partly covered pixel still counts. With scale 2 a 241 px width
      // gives 121; scale is fixed to 1 here, so sizes equal the canvas.
      screenWidth = (width + Painter.scale - 1) / Painter.scale;
      screenHeight = (height + Painter.scale - 1) / Painter.scale;
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
   }

   protected final void pointerDragged(int x, int y) {
      // Pointer coordinates are divided by the same scale so they match screenWidth units.
      this.pointerPressed2(x / Painter.scale, y / Painter.scale);
   }

   protected final void pointerPressed(int x, int y) {
      this.pointerStart(x / Painter.scale, y / Painter.scale);
   }

   protected final void pointerReleased(int x, int y) {
      this.pointerReleased2(x / Painter.scale, y / Painter.scale);
   }

   protected abstract void pointerPressed2(int x, int y);

   protected abstract void pointerStart(int x, int y);

   protected abstract void pointerReleased2(int x, int y);

   protected abstract void update();

   public static int currentSeconds() {
      return (int)(System.currentTimeMillis() / 1000L);
   }

   public void run() {
      // running is set true on entry, so a clears call made before run starts does not stop the
      // loop. volatile makes a stop from another thread visible.
      running = true;
      while(running) {
         long start = System.currentTimeMillis();

         this.update();
         this.repaint();
         this.serviceRepaints();

         long elapsed = System.currentTimeMillis() - start;
         try {
            // For example, frameDelay 50 and a 12 ms frame sleep 38 ms; an overrun still sleeps 1
            // ms.
            if(elapsed < AutoPlayer.frameDelay) {
               Thread.sleep(AutoPlayer.frameDelay - elapsed);
            } else {
               Thread.sleep(1L);
            }
         } catch (InterruptedException e) {
         }
      }

   }

   public static void onStart(){

   }

   public static void cinitclone(){
      IdRegistry.register(81);
      onStart();
   }

   public static void clears(){
      screenWidth = 0;
      screenHeight = 0;
      centerX = 0;
      centerY = 0;
      running = false;
   }
}
