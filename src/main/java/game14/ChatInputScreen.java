/*
 * Single chat-entry screen built on WidgetRenderer, whose Scrollbar panel holds the message being
 * typed. getInstance creates the instance lazily, and clears drops it so the next call builds a
 * fresh panel. On non-touch devices two buttons feed onMove: slot 0 empties the input and
 * refocuses it, and slot 1 hands off to sendText. sendText stores the text on the session, sends
 * it through PacketSender2 and empties the panel. The static dirty flag is cleared by both slots
 * and by clears.
 */
package game14;

public final class ChatInputScreen extends WidgetRenderer {
    public Scrollbar panel;
    private static ChatInputScreen instance;
    public static boolean dirty;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void resetDirty() {
        dirty = false;
    }

    public static void cinitclone() {
        Loader.add(54);
        resetDirty();
    }

    public static ChatInputScreen getInstance() {
        if (instance == null) {
            instance = new ChatInputScreen();
        }
        return instance;
    }

    /**
     * Slots 0 and 1 are the numbers the Close and Chat buttons are built with in the constructor;
     * any other slot is ignored.
     */
    public final void onMove(int slot, int n) {
        switch (slot) {
        case 0:
            GameCanvas.resetInput();
            panel.setText("");
            dirty = false;
            if (!GameCanvas.touchScreen) {
                panel.setFocused(true);
                return;
            }
            return;
        case 1:
            sendText();
            return;
        default:
            return;
        }
    }

    protected ChatInputScreen() {
        this.panel = new Scrollbar();
        this.panel.focused = false;
        this.panel.setFocused(true);
        // Puts the panel 5 px above a default-height button at the bottom, with a 10 px margin
        // each side: a 240 px screen gives width 220 and x 10.
        this.panel.y = GameLoopCanvas.screenHeight - Button.defaultHeight - this.panel.height - 5;
        this.panel.width = GameLoopCanvas.screenWidth - 20;
        this.panel.x = (GameLoopCanvas.screenWidth - this.panel.width) / 2;
        this.panel.setRowHeight(70);
        this.panel.setTitle(TextResources.Chat);
        if (!GameCanvas.touchScreen) {
            this.leftTab = new Button(TextResources.Close, 0);
            this.bottomTab = new Button(TextResources.Chat, 1);
            this.rightTab = this.panel.tab;
        }
    }

    public final void activateSlot() {
        this.panel.clear();
        super.activateSlot();
    }

    public final void drawOverlay(Painter pen) {
        super.drawOverlay(pen);
        this.panel.draw(pen);
    }

    public final void handleSlotClicks() {
        this.panel.handleClicks();
        super.handleSlotClicks();
    }

    public final void sendText() {
        // Empty text sends nothing, but on touch screens dirty is still cleared.
        if (this.panel.getText().length() > 0) {
            GameScene2.session.pendingText = this.panel.getText();
            PacketSender2.getInstance().sendChat(this.panel.getText());
            this.panel.setText("");
        }
        if (GameCanvas.touchScreen) {
            dirty = false;
        }
    }

    public static void clears() {
        instance = null;
        dirty = false;
    }
}
