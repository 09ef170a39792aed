/*
 * Singleton chat screen built around one Scrollbar input box placed near the bottom of the screen.
 * On devices without pointer events, the soft keys become close (action 0), chat (action 1) and
 * the input box's own send button. Sending copies the text onto the player as its pending message,
 * hands it to PacketSender3 and empties the box. The static sendPending flag is cleared by
 * closing, by class init and by clears, and by sending only when pointer events exist.
 */
package game22;

public final class ChatScreen extends InterfaceDrawer {
    public Scrollbar inputBox = new Scrollbar();
    private static ChatScreen instance;
    public static boolean sendPending;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void cinitclone() {
        StaticInit.init(54);
        resetSendPending();
    }

    public static ChatScreen getInstance() {
        if (instance == null) {
            return instance = new ChatScreen();
        } else {
            return instance;
        }
    }

    protected ChatScreen() {
        this.inputBox.visible = false;
        this.inputBox.setVisible(true);
        // Uses inputBox.inputHeight as it stands before setInputHeight(70) runs three lines below.
        this.inputBox.posY = GameCanvas.screenHeight - ButtonWidget.defaultHeight - this.inputBox.inputHeight - 5;
        this.inputBox.width = GameCanvas.screenWidth - 20;
        // Centres the box: width is screenWidth - 20, so posX is always 10; a 240-wide screen
        // gives width 220.
        this.inputBox.posX = (GameCanvas.screenWidth - this.inputBox.width) / 2;
        this.inputBox.setInputHeight(70);
        this.inputBox.setLabel(GameTextTable.chatLabel);
        if (!MainCanvas.hasPointerEvents) {
            this.leftWidget = new ButtonWidget(GameTextTable.closeLabel, 0);
            this.centerWidget = new ButtonWidget(GameTextTable.chatLabel, 1);
            this.rightWidget = this.inputBox.sendButton;
        }
    }

    @Override
    public final void activateCurrent() {
        this.inputBox.reset();
        super.activateCurrent();
    }

    @Override
    public final void drawInfo(final Painter c) {
        super.drawInfo(c);
        this.inputBox.drawInfo(c);
    }

    @Override
    public final void updateWidgets() {
        this.inputBox.update();
        super.updateWidgets();
    }

    public final void sendMessage() {
        // Empty text sends nothing, but the pointer-device flag reset below still runs.
        if (this.inputBox.getText().length() > 0) {
            WorldScreen.player.pendingMessage = this.inputBox.getText();
            PacketSender3.getInstance().sendChat(this.inputBox.getText());
            this.inputBox.setText("");
        }
        if (MainCanvas.hasPointerEvents) {
            sendPending = false;
        }
    }

    @Override
    public final void handleClick(final int action, final int arg1) {
        switch (action) {
            case 0: {
                MainCanvas.resetInput();
                this.inputBox.setText("");
                ChatScreen.sendPending = false;
                // Without pointer events the box is shown again and the method returns at once.
                if (!MainCanvas.hasPointerEvents) {
                    this.inputBox.setVisible(true);
                    return;
                }
                break;
            }
            case 1: {
                this.sendMessage();
                break;
            }
        }
    }

    public static void clears() {
        ChatScreen.instance = null;
        ChatScreen.sendPending = false;
    }

    public static void resetSendPending() {
        ChatScreen.sendPending = false;
    }
}
