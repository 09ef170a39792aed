/*
 * Singleton chat screen built around one InputField. Sending copies the typed text into the local
 * player's speech text, passes it to PacketSender2, then empties the field. onMouseDown maps
 * button code 1 to sending and code 0 to closing, which clears all input and resets sendPending.
 * Without touch mode, the soft keys are Close, Chat and the input field's own send button.
 */
package game20;

public final class ChatScreen extends BaseScreen {

    protected ChatScreen() {
        input = new InputField();
        input.enabled = false;
        input.setVisible(true);
        // Places the field above the action buttons, leaving 5 pixels between them. The offset is
        // the button height plus the field's buttonWidth plus 5.
        input.inputY = GameCanvas.screenHeight - ActionButton.defaultHeight - input.buttonWidth - 5;
        input.inputWidth = GameCanvas.screenWidth - 20;
        // The width is the screen width minus 20, so this centers the field with X equal to 10.
        input.inputX = (GameCanvas.screenWidth - input.inputWidth) / 2;
        input.setTop(70);
        input.setLabel(GameText.chatLabel);
        // In touch mode the three soft-key fields are not assigned here.
        if(!MainCanvas.touchMode)
        {
            leftButton = new ActionButton(GameText.closeLabel, 0);
            centerButton = new ActionButton(GameText.chatLabel, 1);
            rightButton = input.sendButton;
        }
    }

    public static ChatScreen getInstance()
    {
        // Created on first use; clears() nulls the instance so the next call builds a fresh
        // screen.
        if(instance == null)
            return instance = new ChatScreen();
        else
            return instance;
    }

    public final void drawAll(Painter c)
    {
        super.drawAll(c);
        input.drawAll(c);
    }

    public final void updateHover()
    {
        input.refresh();
        super.updateHover();
    }

    public final void sendChatMessage()
    {
        // Empty text sends nothing, but in touch mode sendPending is still cleared below.
        if(input.getText().length() > 0)
        {
            WorldScene.localPlayer.speechText = input.getText();
            PacketSender2.getInstance().sendChat(input.getText());
            // The field is cleared only after both the speech text and the packet have read it, so
            // they carry the same string.
            input.setText("");
        }
        if(MainCanvas.touchMode)
            sendPending = false;
    }

    public final void activateShortcut()
    {
        input.updateLayout();
        super.activateShortcut();
    }

    public static void initStatics()
    {
        sendPending = false;
    }

    public static void cinitclone()
    {
        ClassInit.mark(54);
        initStatics();
    }

    public static void clears()
    {
        instance = null;
        sendPending = false;
    }

    public final void onMouseDown(int i, int i1)
    {
        // Codes match the ids given to the Close (0) and Chat (1) buttons; any other code is
        // ignored.
        switch(i)
        {
        default:
            break;

        case 1: // '\001'
            sendChatMessage();
            break;

        case 0: // '\0'
            MainCanvas.clearAllInput();
            input.setText("");
            sendPending = false;
            // Without touch mode the field stays visible after closing.
            if(!MainCanvas.touchMode)
            {
                input.setVisible(true);
                return;
            }
            break;
        }
    }

    private static ChatScreen instance;
    public InputField input;
    public static boolean sendPending = false;

    static 
    {
        Static.regClass(10);
        cinitclone();
    }
}
