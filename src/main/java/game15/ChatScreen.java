/*
 * A single shared chat panel holding one text input field. Action 0 clears all input and empties
 * the field, and without touch input it also shows the field. Action 1 sends the field's text.
 * Sending stores the text on the local player, passes it to PacketSender2 and empties the field.
 */
package game15;

public final class ChatScreen extends PanelRenderer
{
    public Scrollbar inputField = new Scrollbar();

    private static ChatScreen instance;

    public static boolean pendingSend;

    /**
     * Created on first use; clears drops the instance so that the next call builds a new one.
     */
    public static ChatScreen getInstance()
    {
        if (instance == null)
        {
            instance = new ChatScreen();
            return instance;
        }
        else
        {
            return instance;
        }
    }

    public final void onPress(int p_act_id, int i)
    {
        switch (p_act_id)
        {
            case 0: // '\0'
                GameMain.clearAllInput();
                inputField.setText("");
                pendingSend = false;

                if (!GameMain.touchEnabled)
                {
                    inputField.setVisible(true);
                    return;
                }

                break;

            case 1: // '\001'
                sendMessage();
                break;
        }
    }

    protected ChatScreen()
    {
        inputField.focused = false;
        inputField.setVisible(true);
        // Places the field 5 px above the default widget band at the bottom of the screen.
        inputField.y = (GameScreen2.screenHeight - Widget.defaultHeight) - inputField.height - 5;
        inputField.width = GameScreen2.screenWidth - 20;
        // The width is 20 px less than the screen, so centring sets x to 10.
        inputField.x = (GameScreen2.screenWidth - inputField.width) / 2;
        inputField.setMaxHeight(70);
        inputField.setLabel(GameStrings.chatLabel);

        // Without touch input, soft-key widgets trigger action 0 (close) and action 1 (send), and
        // the field's label fills the middle slot.
        if (!GameMain.touchEnabled)
        {
            primaryWidget   = new Widget(GameStrings.closeLabel, 0);
            tertiaryWidget  = new Widget(GameStrings.chatLabel, 1);
            secondaryWidget = inputField.label;
        }
    }

    public final void handleKeys()
    {
        // The field is reset before the base class handles keys.
        inputField.reset();
        super.handleKeys();
    }

    public final void paint(Painter g2)
    {
        super.paint(g2);
        inputField.paint(g2);
    }

    public final void updateHover()
    {
        inputField.updateHover();
        super.updateHover();
    }

    public final void sendMessage()
    {
        // Empty text is never sent, and the field is left as it is.
        if (inputField.getText().length() > 0)
        {
            GameScreen3.localPlayer.pendingMessage = inputField.getText();
            PacketSender2.getInstance().sendChatMessage(inputField.getText());
            inputField.setText("");
        }

        // With touch input, the pending flag is cleared even when nothing was sent.
        if (GameMain.touchEnabled)
        {
            pendingSend = false;
        }
    }

    public static void clears()
    {
        instance    = null;
        pendingSend = false;
    }

    public static void resetPending()
    {
        pendingSend = false;
    }

    static
    {
        Static.regClass(10);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntList.add(54);
        resetPending();
    }
}
