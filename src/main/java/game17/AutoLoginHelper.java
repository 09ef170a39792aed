/*
 * Runs a click countdown and a flash flag as static state shared by the game loop, and it keeps
 * raising dialogs while Dialog.forceQuit is set. tickCounter lowers remaining. When it reaches
 * zero, it clears forceQuit and moves Player2.raceState from 5 to 4. That also stops drawHint from
 * painting the countdown banner. sendAutoMessage opens a dialog while forceQuit holds, and
 * trackIdle presses GameScreen.menuToggle on a dialog that stays open too long.
 */
package game17;

public final class AutoLoginHelper {
    public static int remaining;
    public static boolean active;

    /**
     * Sets a start of 2, so two calls to tickCounter are needed before forceQuit is cleared.
     */
    public static void resetState() {
        remaining = 2;
        active = false;
    }

    public static void cinitclone() {
        Loader.addValue(2);
        resetState();
    }

    public static void tickCounter() {
        // Pre-decrement: from 2, the first call leaves 1 and does nothing, and the second reaches
        // 0 and clears forceQuit. Later calls go negative and repeat the clear.
        if (--remaining <= 0) {
            Dialog.forceQuit = false;
            if (Player2.raceState == 5) {
                Player2.raceState = 4;
            }
        }
    }

    public static void drawHint(GraphicsWrapper g) {
        // Drawn only while the count is still positive, so the banner disappears on the tick that
        // clears forceQuit.
        if (Player2.raceState != 4 && Dialog.forceQuit && remaining > 0) {
            g.setColor(0);
            // A black strip 12 pixels high, centred vertically. The text below uses the strip's
            // top edge as its y.
            g.fillRect(0, TouchGameCanvas.screenHeight / 2 - 6, TouchGameCanvas.screenWidth, 12);
            Fonts.messageFont.drawString(g, new StringBuffer().append("AutoLogin, Click v\u00e0o m\u00e0n h\u00ecnh ").append(remaining).append(" l\u1ea7n \u0111\u1ec3 d\u1eebng ").toString(),
                TouchGameCanvas.screenWidth / 2, TouchGameCanvas.screenHeight / 2 - 6, 2);
        }
    }

    public static void drawFlash(GraphicsWrapper g) {
        if (active) {
            g.setColor(26214);
            g.fillRect(Screen.cachedView.viewX, Screen.cachedView.viewY, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
        }
    }

    public static void sendAutoMessage() {
        // Skipped while an overlay of type 9 is up. The frameCounter test limits this to one
        // attempt every 100 frames.
        if (Dialog.forceQuit && ( GameCanvas2.overlayPopup == null ||  GameCanvas2.overlayPopup.overlayType != 9) &&  GameCanvas2.frameCounter % 100 == 0) {
            String msg = UiStrings.disconnectMessage;
            // A pending message longer than 10 characters replaces the default text once. It is
            // then emptied, so later dialogs fall back to UiStrings.disconnectMessage.
            if ( GameCanvas2.pendingMessage != null &&  GameCanvas2.pendingMessage.length() > 10) {
                msg =  GameCanvas2.pendingMessage;
                 GameCanvas2.pendingMessage = "";
            }

            ObjectList btns = new ObjectList();
            btns.add(GameScreen.menuToggle);
            btns.add( GameCanvas2.gameState.menuChatInput);
             GameCanvas2.showDialog(msg, btns);
        }

    }

    public static void trackIdle(Dialog dialog) {
        // A startTime of 0 marks a dialog not yet timed.
        if (dialog.startTime == 0L) {
            dialog.startTime = System.currentTimeMillis();
        }

        ++dialog.tickCount;
        // Checked every 100th tick. Once more than 19 seconds have passed since startTime, the
        // toggle is activated and both counters restart, so this repeats at intervals of at least
        // 19 s.
        if (dialog.tickCount % 100 == 0 && System.currentTimeMillis() - dialog.startTime > 19000L) {
            GameScreen.menuToggle.activate();
            dialog.tickCount = 0;
            dialog.startTime = System.currentTimeMillis();
        }

    }

    /**
     * Unlike resetState, this leaves remaining at 0, so drawHint draws nothing and the next
     * tickCounter call clears forceQuit.
     */
    public static void clears() {
        remaining = 0;
        active = false;
    }

    static {
        Static.regClass(13);
        cinitclone();
    }
}
