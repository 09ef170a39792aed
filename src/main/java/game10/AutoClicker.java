package game10;

/**
 * Cuenta atras de clics en pantalla para detener el AutoLogin.
 * Al llegar a 0 se desactiva el modo automatico.
 */
public final class AutoClicker {

    public static int clickCount;
    public static boolean active;

    public static void resetClicks() {
        // Two screen clicks are needed before auto mode stops.
        clickCount = 2;
        active = false;
    }

    public static void cinitclone() {
        InitHook.onInit(2);
        resetClicks();
    }

    public static void decrementClicks() {
        // Pre-decrement, so the second click ends it. Once the count reaches 0 or below, the popup
        // is turned off and state 5 falls back to 4. Further clicks only push the count negative.
        if (--clickCount <= 0) {
            PopupDialog.active = false;
            if (Player2.state4 == 5) {
                Player2.state4 = 4;
            }
        }
    }

    public static void drawAutoHint(ScreenGraphics console) {
        // The hint disappears once state4 is 4 or no clicks remain.
        if (Player2.state4 == 4) return;
        if (!PopupDialog.active || clickCount <= 0) return;

        console.setColor(0);
        // A 12-pixel black band centred vertically behind the hint text.
        console.fillRect(0, FrameCanvas.screenHeight / 2 - 6, FrameCanvas.screenWidth, 12);
        Fonts.defaultFont.drawString(console, new StringBuffer().append("AutoLogin, Click v\u00e0o m\u00e0n h\u00ecnh ").append(clickCount).append(" l\u1ea7n \u0111\u1ec3 d\u1eebng ").toString(), FrameCanvas.screenWidth / 2, FrameCanvas.screenHeight / 2 - 6, 2);
    }

    public static void drawOverlay(ScreenGraphics console) {
        if (!active) return;
        console.setColor(26214);
        console.fillRect(MenuScreen.sharedResource.left, MenuScreen.sharedResource.top, FrameCanvas.screenWidth, FrameCanvas.screenHeight);
    }

    public static void sendAutoMessage() {
        if (!PopupDialog.active) return;
        if (GameCanvas.dialog != null && GameCanvas.dialog.kind == 9) return;
        // Fires at most once every 100 ticks, and never while a kind-9 dialog is open.
        if (GameCanvas.tickCounter % 100 != 0) return;
        String msg = GameTexts.connectionLostMessage;
        // A pending message replaces the default only when it is longer than 10 characters. It is
        // then emptied so it is shown once.
        if (GameCanvas.pendingMessage != null && GameCanvas.pendingMessage.length() > 10) {
            msg = GameCanvas.pendingMessage;
            GameCanvas.pendingMessage = "";
        }
        ObjectList menu = new ObjectList();
        menu.add(GameScene.examineOption);
        menu.add(GameCanvas.playerInfo.confirmLabel);
        GameCanvas.showMessage(msg, menu);
    }

    public static void checkIdle(PopupDialog dialog) {
        // A startTime of 0 marks an unstarted timer, so the first call starts it.
        if (dialog.startTime == 0L) {
            dialog.startTime = System.currentTimeMillis();
        }
        dialog.frameCounter++;
        if (dialog.frameCounter % 100 != 0) return;
        // The time is checked only every 100 frames. After more than 19 seconds the examine option
        // is triggered and the timer restarts.
        if (System.currentTimeMillis() - dialog.startTime <= 19000L) return;
        GameScene.examineOption.activate();
        dialog.frameCounter = 0;
        dialog.startTime = System.currentTimeMillis();
    }

    public static void clears() {
        // Unlike resetClicks, this leaves zero clicks remaining.
        clickCount = 0;
        active = false;
    }

    static {
        Static.regClass(13);
        cinitclone();
    }
}
