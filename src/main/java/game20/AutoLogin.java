/*
 * Static state and hooks for an automatic reconnect prompt. While Dialog.exitPending is set,
 * sendAutoLogin periodically raises a message box with two options, drawHint paints a
 * click-to-stop banner, and decrementClicks counts the player's stop clicks down from two. When
 * the count reaches zero the pending flag is cleared and a Hero.trainingState of 5 drops to 4.
 * updateTimer is a separate per-dialog timer that calls sendEmptyB about every 19 seconds.
 */
package game20;

public final class AutoLogin {
    public static boolean visible;
    public static int clicksLeft;

    public static void resetState() {
        clicksLeft = 2;
        visible = false;
    }

    public static void cinitclone() {
        InitTracker.mark(2);
        resetState();
    }

    public static void decrementClicks() {
        // Each call spends one stop click; at zero or below exitPending is cleared, so
        // sendAutoLogin and drawHint stop acting.
        --clicksLeft;
        if (clicksLeft <= 0) {
            Dialog.exitPending = false;
            if (Hero.trainingState == 5) {
                Hero.trainingState = 4;
            }
        }
    }

    public static void drawHint(Painter graphics) {
        if (Hero.trainingState != 4 && Dialog.exitPending && clicksLeft > 0) {
            graphics.setColor(0x000000);
            // A 12-pixel black strip centred on the screen's middle row, drawn behind the label
            // that is placed at the same top edge with anchor 2.
            graphics.fillRect(0, GameCanvas.screenHeight / 2 - 6, GameCanvas.screenWidth, 12);
            String label = "AutoLogin, Click vào màn hình " + clicksLeft + " lần để dừng ";
            Fonts.defaultFont.drawString(graphics, label, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 6, 2);
        }
    }

    public static void drawOverlay(Painter graphics) {
        if (visible) {
            graphics.setColor(26214);
            graphics.fillRect(Camera.current.x, Camera.current.y, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    public static void sendAutoLogin() {
        // Runs at most once per 100 frames, and never while a popup whose key is 9 is showing.
        if (Dialog.exitPending && (MainCanvas.popupScreen == null || MainCanvas.popupScreen.key != 9) && MainCanvas.frameCounter % 100 == 0) {
            String message = GameText.connectionLostMessage;
            // Only a pending message longer than 10 characters replaces the default text; it is
            // then emptied, so it is shown only once.
            if (MainCanvas.pendingMessage != null && MainCanvas.pendingMessage.length() > 10) {
                message = MainCanvas.pendingMessage;
                MainCanvas.pendingMessage = "";
            }
            ObjectList options = new ObjectList();
            options.add(WorldScene.defaultAltOption);
            options.add(MainCanvas.worldScene.chatHeaderOption);
            MainCanvas.showMessageWith(message, options);
        }
    }

    public static void updateTimer(Dialog dialog) {
        if (dialog.timestamp == 0L) {
            dialog.timestamp = System.currentTimeMillis();
        }
        dialog.frameCounter++;
        // Elapsed time is checked only on every 100th frame, so the send happens on the first such
        // frame after more than 19000 ms; both counters then restart.
        if (dialog.frameCounter % 100 == 0 && System.currentTimeMillis() - dialog.timestamp > 19000L) {
            WorldScene.defaultAltOption.sendEmptyB();
            dialog.frameCounter = 0;
            dialog.timestamp = System.currentTimeMillis();
        }
    }

    static {
        Static.regClass(13);
        cinitclone();
    }

    public static void clears() {
        clicksLeft = 0;
        visible = false;
    }

}
