/*
 * Chat input screen: one lazily created instance owns a Scrollbar used as the text box, and it
 * updates, ticks and draws that box together with the inherited slots. onResize sends action 0 to
 * clearing the box and action 1 to sendChatMessage. sendChatMessage posts non-empty text through
 * PacketSender. The static pending flag is cleared by resetFlags, by a clear, and after sending on
 * touch devices. clears drops the instance, so the next getInstance builds a fresh one.
 */
package game10;

public final class ChatScreen
extends BoardPainter {
    public Scrollbar chatBox;
    public static boolean pending;
    private static ChatScreen instance;

    public static void resetFlags() {
        pending = false;
    }

    public static void cinitclone() {
        InitTracker.record(54);
        resetFlags();
    }

    static {
        Static.regClass(10);
        ChatScreen.cinitclone();
    }

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
            return instance;
        }
        return instance;
    }

    public final void onResize(int n, int n2) {
        // Action 0 resets input, empties the box and clears pending. The box is then shown again
        // only on non-touch devices. Any action other than 0 or 1 is ignored.
        block5: {
            if (n != 0) {
                if (n != 1) return;
                this.sendChatMessage();
                return;
            }
            GameCanvas.resetInput();
            this.chatBox.setText("");
            ChatScreen.pending = false;
            if (!GameCanvas.touchEnabled) break block5;
            return;
        }
        this.chatBox.setVisible(true);
    }

    protected ChatScreen() {
        this.chatBox = new Scrollbar();
        this.chatBox.active = false;
        this.chatBox.setVisible(true);
        // Pins the box above the bottom soft-key bar with a 5-pixel gap. The width leaves 20
        // pixels split evenly, so on a 240-wide screen the width is 220 and x is 10.
        this.chatBox.y = FrameCanvas.screenHeight - MenuItem2.defaultHeight - this.chatBox.bottomMargin - 5;
        this.chatBox.width = FrameCanvas.screenWidth - 20;
        this.chatBox.x = (FrameCanvas.screenWidth - this.chatBox.width) / 2;
        this.chatBox.setHeight(70);
        this.chatBox.setLabel(GameTexts.chatLabel);
        // Touch devices get no soft-key slots; otherwise the right slot reuses the box's own
        // submit button.
        if (GameCanvas.touchEnabled) return;
        this.leftSlot = new MenuItem2(GameTexts.closeLabel, 0);
        this.bottomSlot = new MenuItem2(GameTexts.chatLabel, 1);
        this.rightSlot = this.chatBox.submitButton;
    }

    @Override
    public final void activateSlot() {
        this.chatBox.update();
        super.activateSlot();
    }

    @Override
    public final void drawAllSlots(ScreenGraphics screenGraphics) {
        super.drawAllSlots(screenGraphics);
        // Drawn after the slots so the box sits on top of them.
        this.chatBox.draw(screenGraphics);
    }

    @Override
    public final void updateSlotTimers() {
        this.chatBox.updateState();
        super.updateSlotTimers();
    }

    public final void sendChatMessage() {
        // Empty text sends nothing, but on touch devices the flag below is still cleared.
        if (this.chatBox.getText().length() > 0) {
            GameScene.scene.pending = this.chatBox.getText();
            PacketSender.getInstance().sendChat(this.chatBox.getText());
            this.chatBox.setText("");
        }
        if (!GameCanvas.touchEnabled) return;
        ChatScreen.pending = false;
    }

    public static void clears() {
        instance = null;
        ChatScreen.pending = false;
    }
}
