/*
 * Chat input screen, created once and reused, that wraps a text field and sends what is typed as
 * the local player's speech. The screen passes its update, hover and draw calls to that field as
 * well as to the base renderer. Button 0 closes the dialog and empties the field, and button 1
 * submits the text. The static sendPending flag is cleared on close, by resetFlags and clears, and
 * after a submit on pointer devices.
 */
package unnamed;

public final class ChatScreen extends InterfaceRenderer
{
    private static ChatScreen instance;
    public TextField2 view;
    public static boolean sendPending = false;

    public static void resetFlags()
    {
        sendPending = false;
    }

    /**
     * Builds the instance on the first call; after clears() sets it to null, the next call builds
     * a new one.
     */
    public static ChatScreen getInstance()
    {
        if (instance == null)
        {
            instance = new ChatScreen();
        }
        return instance;
    }

    public void onTouch(int btn, int act)
    {
        switch (btn)
        {

            case 0:
                MainCanvas.closeDialog();
                view.setText("");
                sendPending = false;
                // Only devices without pointer events show the field again after the dialog
                // closes.
                if (!MainCanvas.hasPointerEvents)
                {
                    view.setDisplayed(true);
                }
                break;
            case 1:
                submitText();
                break;
        }
    }

    protected ChatScreen()
    {
        view = new TextField2();
        view.displayed = false;
        view.setDisplayed(true);
        // Places the field above the screen bottom, leaving room for a default widget height, the
        // field's button width and a 5-pixel margin; with width screenWidth - 20, x comes out as
        // 10.
        view.y = GameLoop.screenHeight - Widget.defaultHeight - view.buttonWidth - 5;
        view.width = GameLoop.screenWidth - 20;
        view.x = (GameLoop.screenWidth - view.width) / 2;
        view.setHeight(70);
        view.setLabel(TextResources.textChat);
        // Key-driven devices get soft buttons whose ids match onTouch: left closes (0), bottom
        // submits (1), and right reuses the field's own send button.
        if (!MainCanvas.hasPointerEvents)
        {
            leftButton = new Widget(TextResources.textClose, 0);
            bottomButton = new Widget(TextResources.textChat, 1);
            rightButton = view.sendButton;
        }
    }

    public void triggerWidget()
    {
        view.update();
        super.triggerWidget();
    }

    public void drawWidgets(Painter g)
    {
        super.drawWidgets(g);
        view.drawWidgets(g);
    }

    public void updateHover()
    {
        view.updateHover();
        super.updateHover();
    }

    public void submitText()
    {
        // Empty text is neither recorded nor sent, and the field is cleared only after a send.
        if (view.getText().length() > 0)
        {
            GameWorld.localPlayer.speech = view.getText();
            MessageSender.getInstance().sendChat(view.getText());
            view.setText("");
        }
        if (MainCanvas.hasPointerEvents)
        {
            sendPending = false;
        }
    }

    public static void clears()
    {
        instance = null;
        sendPending = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(54);
        resetFlags();
    }

    static
    {
        Static.regClass(10);
        cinitclone();
    }
}
