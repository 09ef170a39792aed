/*
 * Chat screen holding one InputScreen panel placed at the bottom of the display. getInstance
 * builds the single screen lazily. handleCommand 0 clears and opens the input, and 1 sends the
 * typed text through PacketSender and also stores it as the player's chat text. draw, onTick and
 * onExit pass through the panel and the base class.
 */
package game16;

public final class GameScreen extends Draw {

    public InputScreen panel = new InputScreen();

    private static GameScreen instance = null;

    public static boolean needsRefresh = false;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void resetFlags() {
        needsRefresh = false;
    }

    public static void cinitclone() {
        Loader.addValue(54);
        resetFlags();
    }

    /**
     * Lazily creates the shared instance; clears sets it back to null, so the next call builds a
     * new one.
     */
    public static GameScreen getInstance() {
        return instance == null ? instance = new GameScreen() : instance;
    }

    public final void handleCommand(int type, int id) {
        switch (type) {
            case 0:
                GameCanvas2.resetInput();
                panel.setText("");
                needsRefresh = false;
                if (!GameCanvas2.hasPointerEvents) {
                    panel.setVisible(true);
                }
                break;
            // Case 1 falls through to default, which only returns.
            case 1:
                submitText();
            default:
                return;
        }
    }

    protected GameScreen() {
        panel.visible = false;
        panel.setVisible(true);
        // The panel sits 5 pixels above its bottom padding, is the screen width minus 20 wide and
        // is centered: a 240-wide screen gives width 220 at x 10.
        panel.panelY = GameCanvas.screenHeight - Widget.defaultHeight - panel.bottomPad - 5;
        panel.panelWidth = GameCanvas.screenWidth - 20;
        panel.panelX = (GameCanvas.screenWidth - panel.panelWidth) / 2;
        panel.setRowHeight(70);
        panel.setTitle(UiText.ChatTab);
        // Without pointer events, the soft-key widgets are filled in: close, chat, and the panel's
        // input field.
        if (!GameCanvas2.hasPointerEvents) {
            moveImages = new Widget(UiText.CloseButton, 0);
            otherImages = new Widget(UiText.ChatTab, 1);
            fireImages = panel.inputField;
        }

    }

    public final void onExit() {
        panel.refresh();
        super.onExit();
    }

    public final void draw(Painter painter) {
        super.draw(painter);
        panel.paint(painter);
    }

    public final void onTick() {
        panel.tick();
        super.onTick();
    }

    public final void submitText() {
        // Empty text sends nothing and leaves the player's chat text unchanged.
        if (panel.getText().length() > 0) {
            GameScene2.playerState.chatText = panel.getText();
            PacketSender.getInstance().sendChat(panel.getText());
            panel.setText("");
        }
        if (GameCanvas2.hasPointerEvents) {
            needsRefresh = false;
        }
    }

    public static void clears() {
        instance = null;
        needsRefresh = false;
    }

}
