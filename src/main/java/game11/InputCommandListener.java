/*
 * Handles the commands of the native text entry screen: every command clears the input flag and
 * resets the owner's input, and afterwards the display returns to the game canvas in full-screen
 * mode. Only OK applies the entered text and then passes it on to whichever consumer is waiting:
 * pending chat, the background field or the share screen.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class InputCommandListener implements CommandListener
{

    public final void commandAction(Command command, Displayable displayable)
    {
        Settings.inputActive = false;
        Settings.resetInput(owner);
        // Commands are matched by their label text, so any other label only restores the canvas.
        if(command.getLabel().equals("OK"))
        {
            owner.applyInput(owner.inputBox.getString());
            if(ChatScreen.pending)
            {
                if(ChatScreen.getInstance().view.getText().length() > 0)
                    ChatScreen.getInstance().submitText();
                ChatScreen.pending = false;
            } else
            if(MainCanvas.currentScreen == MainCanvas.background)
            {
                if(MainCanvas.background.inputField.font != null)
                    MainCanvas.background.inputField.setText(GameScene.localPlayer.name);
            } else
            if(MainCanvas.shareScreen != null && MainCanvas.currentScreen == MainCanvas.shareScreen && MainCanvas.shareScreen.inputField.font != null)
                MainCanvas.shareScreen.inputField.sendPending();
        }
        if(command.getLabel().equals("Cancel"))
            ChatScreen.pending = false;
        ScreenManager.getInstance(TextUtil.midlet).setScreen(TextUtil.canvas);
        ((FullScreenCanvas)TextUtil.canvas).setFullScreenMode(true);
        System.gc();
    }

    private Settings owner;

    InputCommandListener(Settings settings)
    {
        owner = settings;
    }
}
