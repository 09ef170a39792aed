/*
 * Handles the OK and Cancel commands of the native text box used for typing. On OK the typed
 * string is copied into the owning TextField2 and then handed, in order of priority, to a pending
 * name input, the chat window or the open popup. The game canvas is always shown again in full
 * screen afterwards.
 */
package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DialogCommandListener implements CommandListener {
    private TextField2 owner;

    DialogCommandListener(TextField2 owner) {
        this.owner = owner;
    }

    public final void commandAction(Command actionCommand, Displayable actionDisplayable) {
        // The text box is hidden before any routing, whichever command was chosen.
        TextField2.inputActive = false;
        TextField2.hide(this.owner);
        if (actionCommand.getLabel().equals("OK")) {
            this.owner.setText(this.owner.textBox.getString());
            // A pending name is submitted only if the editor holds text, and the flag is cleared
            // in both cases.
            if (NameInputScreen.inputPending) {
                if (NameInputScreen.getInstance().editor.getText().length() > 0) {
                    NameInputScreen.getInstance().submitName();
                }
                NameInputScreen.inputPending = false;
            } else if (Game.activeWindow == Game.chatWindow) {
                if (Game.chatWindow.ownerLabel.ownerLabel != null) {
                    Game.chatWindow.ownerLabel.submitMessage(GameScene.session.playerName);
                }
            } else if (Game.popupWindow != null && Game.activeWindow == Game.popupWindow && Game.popupWindow.ownerLabel.ownerLabel != null) {
                Game.popupWindow.ownerLabel.onLeave();
            }
        }
        if (actionCommand.getLabel().equals("Cancel")) {
            NameInputScreen.inputPending = false;
        }
        // The canvas comes back for every command label, not only OK and Cancel.
        ScreenManager.forScreen(DeviceInfo.midlet).show(DeviceInfo.canvas);
        ((GameCanvas) DeviceInfo.canvas).setFullScreenMode(true);
        System.gc();
    }
}
