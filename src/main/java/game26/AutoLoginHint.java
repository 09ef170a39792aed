/*
 * Runs an on-screen auto-login loop while Dialog.suspended is set. sendAutoLoginMessage posts a
 * message with two buttons every 100 frames, and keepAlive presses the primary button on a
 * 19-second timer. drawAutoLoginHint shows how many taps remain, and decrementClicks counts those
 * taps down, clearing the suspension at zero.
 */
package game26;

public final class AutoLoginHint {
   public static int clicksLeft;
   public static boolean overlayVisible;

   public static void reset() {
      clicksLeft = 2;
      overlayVisible = false;
   }

   public static void cinitclone() {
      Loader.addValue(2);
      reset();
   }

   public static void decrementClicks() {
      // Reaching zero or below ends the suspension and moves mission 5 back to 4; because reset
      // starts the count at 2, two calls are needed.
      if (--clicksLeft <= 0) {
         Dialog.suspended = false;
         if (Player.mission == 5) {
            Player.mission = 4;
         }
      }
   }

   public static void drawAutoLoginHint(GraphicsWrapper g) {
      if (Player.mission != 4 && Dialog.suspended && clicksLeft > 0) {
         g.setColor(0);
         g.fillRect(0, LoopCanvas.screenHeight / 2 - 6, LoopCanvas.screenWidth, 12);
         Fonts.autoLoginFont.draw(g,
               new StringBuffer("AutoLogin, Click vào màn hình ").append(clicksLeft).append(" lần để dừng ").toString(),
               LoopCanvas.screenWidth / 2, LoopCanvas.screenHeight / 2 - 6, 2);
      }
   }

   public static void drawOverlay(GraphicsWrapper g) {
      if (overlayVisible) {
         g.setColor(26214);
         g.fillRect(ResourceHolder.cachedResource.x, ResourceHolder.cachedResource.y, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
      }
   }

   public static void sendAutoLoginMessage() {
      if (Dialog.suspended && (PirateGame.currentDialog == null || PirateGame.currentDialog.selected != 9)
            && PirateGame.frameCounter % 100 == 0) {
         String message = Strings.connectionErrorMessage;
         // A pending message longer than 10 characters is shown once and then emptied; otherwise
         // the connection error text is used.
         if (PirateGame.pendingMessage != null && PirateGame.pendingMessage.length() > 10) {
            message = PirateGame.pendingMessage;
            PirateGame.pendingMessage = "";
         }

         ObjectList buttons = new ObjectList();
         buttons.add(GameScene2.primaryButton);
         buttons.add(PirateGame.gameScene.buttonDefault);
         PirateGame.sendMessage(message, buttons);
      }
   }

   public static void keepAlive(Dialog dialog) {
      if (dialog.startTime == 0L) {
         dialog.startTime = System.currentTimeMillis();
      }

      ++dialog.ticks;
      // The check runs only every 100 ticks, so the press fires on the first hundredth tick after
      // 19 seconds, and then both counters restart.
      if (dialog.ticks % 100 == 0 && System.currentTimeMillis() - dialog.startTime > 19000L) {
         GameScene2.primaryButton.activate();
         dialog.ticks = 0;
         dialog.startTime = System.currentTimeMillis();
      }
   }

   public static void clears() {
      clicksLeft = 0;
      overlayVisible = false;
   }

   static {
      Static.regClass(13);
      cinitclone();
   }
}
