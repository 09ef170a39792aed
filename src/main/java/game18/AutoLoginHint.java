/*
 * Manages an auto-login loop that runs while DialogPanel.transitioning is set. sendPendingChat
 * periodically shows a login popup, tickTimeout re-runs the login command on a timer, and drawHint
 * shows how many clicks are left. consumeClick counts those clicks down until the loop stops;
 * resetHint starts the count at 2.
 */
package game18;

public final class AutoLoginHint {

    public static int remainingClicks;
    public static boolean hintVisible;

    public static void resetHint() {
        remainingClicks = 2;
        hintVisible = false;
    }

    public static void consumeClick() {
        // Pre-decrement: starting from 2, the second click reaches 0, stops the loop and moves
        // phaseState from 5 to 4.
        if (--remainingClicks <= 0) {
            DialogPanel.transitioning = false;
            if (HeroUnit.phaseState == 5) {
                HeroUnit.phaseState = 4;
            }
        }
    }

    public static void drawHint(Canvas2D g) {
        // Draws a black 12-pixel band across the vertical centre with the remaining click count.
        if (HeroUnit.phaseState != 4 && DialogPanel.transitioning && remainingClicks > 0) {
            g.setColor(0);
            g.fillRect(0, GameCanvas.screenHeight / 2 - 6, GameCanvas.screenWidth, 12);
            Fonts.textFont.drawText(g, "AutoLogin, Click v\u00e0o m\u00e0n h\u00ecnh " + remainingClicks + " l\u1ea7n \u0111\u1ec3 d\u1eebng ", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 6, 2);
        }
    }

    public static void drawOverlay(Canvas2D g) {
        if (hintVisible) {
            g.setColor(26214);
            g.fillRect(Screen.cache.curX, Screen.cache.curY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
    }

    public static void sendPendingChat() {
        // Runs every 100 ticks, unless a popup with spacing 9 is already open.
        if (DialogPanel.transitioning && (MainCanvas.popup == null || MainCanvas.popup.spacing != 9) && MainCanvas.tickCounter % 100 == 0) {
            String message = UiText.connectionLostMessage;
            // Only a pending message longer than 10 characters replaces the default, and it is
            // used up by clearing it to empty.
            if (MainCanvas.pendingMessage != null && MainCanvas.pendingMessage.length() > 10) {
                message = MainCanvas.pendingMessage;
                MainCanvas.pendingMessage = "";
            }

            ObjectList commands;
            (commands = new ObjectList()).add(GameScene.loginCommand);
            commands.add(MainCanvas.gameState.menuCommand);
            MainCanvas.showPopupNoClose(message, commands);
        }
    }

    public static void tickTimeout(DialogPanel dialog) {
        // An openedAt of 0 means the timer has not started; the first call stamps it.
        if (dialog.openedAt == 0L) {
            dialog.openedAt = System.currentTimeMillis();
        }

        ++dialog.animTick;
        // Re-runs login every 100 animation ticks once more than 19 seconds have passed, then
        // restarts both counters; two clicks (consumeClick) stop it.
        if (dialog.animTick % 100 == 0 && DialogPanel.transitioning && System.currentTimeMillis() - dialog.openedAt > 19000L) {
            GameScene.loginCommand.performAction();
            dialog.animTick = 0;
            dialog.openedAt = System.currentTimeMillis();
        }
    }

    static {
        Static.regClass(13);
        cinitclone();
    }

    public static void clears() {
        // Unlike resetHint, this sets the click count to 0, so the hint stays hidden until
        // resetHint runs.
        remainingClicks = 0;
        hintVisible = false;
    }

    public static void cinitclone() {
        Class229.add(2);
        resetHint();
    }
}
