/*
 * Keeps a countdown, starting at 2, that gates a hint. While Dialog.tutorialShown holds and
 * remaining is positive, drawHint shows a banner with the count. Each decrement lowers the count,
 * and reaching zero clears the flag and turns questState 5 back to 4. While the flag holds,
 * sendAutoLoginMessage periodically shows a message box. checkIdleTimer separately activates
 * GameScene2.examineMenuEntry after more than 19 seconds.
 */
package game16;

public final class AutoLogin
{
  public static int remaining = 2;
  
  public static boolean active = false;

  static {
    Static.regClass(13);
    cinitclone();
  }

  public static void reset() { remaining = 2; active = false; }

  public static void cinitclone() {
    InitTracker.mark(2);
    reset();
  }

  
  public static void decrement() {
    remaining--;
    // Two calls from the initial value reach zero, and clearing the flag stops both the banner and
    // the periodic message box.
    if (remaining <= 0) {
      Dialog.tutorialShown = false;
      if (Player2.questState == 5) Player2.questState = 4;
    }
  }

  
  public static void drawHint(Painter g)
  {
    if ((Player2.questState != 4) && (Dialog.tutorialShown) && (remaining > 0)) {
      int cx = DurationUtil.screenWidth / 2;
      int cy = DurationUtil.screenHeight / 2;
      int w = DurationUtil.screenWidth;
      int h = 12;
      int barH = h;
      // With a screen height of 320, cy is 160 and the 12-pixel bar covers rows 154 to 165.
      int centerY = cy - barH / 2;

      g.setColor(0);
      g.fillRect(0, centerY, w, barH);

      String message = "AutoLogin, Click vào màn hình " + remaining + " lần để dừng ";
      Fonts.boldFont.draw(g, message, cx, centerY,2);
      
    }
  }

  
  public static void drawOverlay(Painter g) {
    if (active) {
      g.setColor(26214);
      g.fillRect(Screen2.cache.mapRef, Screen2.cache.terrain, DurationUtil.screenWidth, DurationUtil.screenHeight);
    }
  }

  
  
  public static void sendAutoLoginMessage()
  {
    if ((Dialog.tutorialShown) &&
      ((GameCanvas2.activeDialog == null) || (GameCanvas2.activeDialog.lineCount != 9)) &&
      (GameCanvas2.frameCounter % 100 == 0)) {
      String message = UiText.ConnectionLostMsg;
      // A queued text longer than 10 characters is shown once and then emptied, so later boxes
      // fall back to the connection-lost text.
      if ((GameCanvas2.queuedMessage != null) && (GameCanvas2.queuedMessage.length() > 10)) {
        message = GameCanvas2.queuedMessage;
        GameCanvas2.queuedMessage = "";
      }

      
      
      ItemList actions=new ItemList();
      actions.add(GameScene2.examineMenuEntry);
      actions.add(GameCanvas2.messageBox.confirmButton);

      GameCanvas2.showMessage(message, actions);
    }
  }

  
public static void checkIdleTimer(Dialog loginUtil) {
    if (loginUtil.startTime == 0)
    loginUtil.startTime = System.currentTimeMillis();
    ++loginUtil.animFrame;

    // Checked every 100th call. After more than 19 seconds both counters restart, so the next
    // activation waits another 19 seconds.
    if (loginUtil.animFrame % 100 == 0 && System.currentTimeMillis() - loginUtil.startTime > 19000) {
      GameScene2.examineMenuEntry.activate();
      loginUtil.animFrame = 0;
      loginUtil.startTime = System.currentTimeMillis();
    }
  }
  public static void clears() {
    remaining = 0;
    active = false;  
  }
}

// Utility to manage auto-login logic.
