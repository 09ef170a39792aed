/*
 * Shows a centered banner asking the player to tap the screen a set number of times to stop an
 * automatic login, and counts those taps down. The banner is drawn only while Dialog.exiting is
 * set. countDown lowers the count, and at zero it clears that flag and moves Player2.stageState
 * from 5 to 4, which also suppresses the banner. sendHint periodically reopens a dialog carrying a
 * notice or the connection-lost text. updateTimer paces empty network messages per dialog.
 */
package game13;

public final class AutoLoginHint {
    public static int remaining;
    public static boolean visible;

    static {
        Static.regClass(13);
        initClassState();
    }

    public static void resetState() {
        // Two taps are needed by default. resetStatics sets the count to 0 instead, which hides
        // the banner until resetState runs again.
        remaining = 2;
        visible = false;
    }

    public static void initClassState() {
        IntValueHolder.addValue(2);
        resetState();
    }

    public static void countDown() {
        // The decrement comes first, so with 2 remaining the first tap leaves 1 and the second
        // reaches 0. Taps after that push the value negative, and the test still holds.
        if (--remaining <= 0) {
            Dialog.exiting = false;
            if (Player2.stageState == 5) {
                Player2.stageState = 4;
            }
        }
    }

    public static void drawHint(GfxContext gfx) {
        // At stage state 4 nothing is drawn. Otherwise the banner appears only while exiting is
        // set and taps remain.
        if (Player2.stageState != 4) {
            if (!Dialog.exiting || remaining <= 0) {
                return;
            }
            gfx.setColor(0);
            // A 12-pixel black strip centered vertically; the text is anchored at the strip's top
            // edge.
            gfx.fillRect(0, GameScreen2.screenHeight / 2 - 6, GameScreen2.screenWidth, 12);
            Fonts.labelFont.drawAligned(gfx, new StringBuffer("AutoLogin, Click vào màn hình ").append(remaining).append(" lần để dừng ").toString(), GameScreen2.screenWidth / 2, GameScreen2.screenHeight / 2 - 6, 2);
        }
    }

    public static void drawOverlay(GfxContext gfx) {
        if (visible) {
            gfx.setColor(26214);
            gfx.fillRect(Screen.cache.x, Screen.cache.y, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }
    }

    public static void sendHint() {
        if (!Dialog.exiting) return;
        // Skips when a dialog tagged 9 is already showing, so the prompt is not stacked on itself.
        if (GameScreen3.activeDialog != null && GameScreen3.activeDialog.tag == 9) return;
        // Throttles reopening to frames whose counter is a multiple of 100.
        if (GameScreen3.frameCounter % 100 != 0) return;
        String s = GameStrings.connectionLostMessage;
        // A pending notice replaces the default text only if it is longer than 10 characters. It
        // is then emptied so later passes fall back to the connection-lost text.
        if (GameScreen3.pendingNotice != null && GameScreen3.pendingNotice.length() > 10) {
            s = GameScreen3.pendingNotice;
            GameScreen3.pendingNotice = "";
        }
        ObjectList list = new ObjectList();
        list.add(GameWorld.network);
        list.add(GameScreen3.clientState.confirm);
        GameScreen3.openDialogNoFlag(s, list);
    }

    public static void updateTimer(Dialog dialog) {
        // A timestamp of 0 means not yet started, so the first call stamps the current time.
        if (dialog.timestamp == 0) {
            dialog.timestamp = System.currentTimeMillis();
        }
        dialog.frameCounter++;
        // The elapsed time is checked only on every 100th call. The empty message goes out on the
        // first such call after 19 s have passed, and both the counter and the clock restart then.
        if (dialog.frameCounter % 100 == 0 && System.currentTimeMillis() - dialog.timestamp > 19000L) {
            GameWorld.network.sendEmptyC();
            dialog.frameCounter = 0;
            dialog.timestamp = System.currentTimeMillis();
        }
    }

    public static void resetStatics() {
        remaining = 0;
        visible = false;
    }
}
