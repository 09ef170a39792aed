/*
 * Handles the commands of the native text entry screen held by a Config, then gives the display
 * back to the game canvas in full-screen mode.
 */
package game23;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DialogCommandListener implements CommandListener {
    private Config screen;
    
    DialogCommandListener(Config config) {
        this.screen = config;
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // The dialog is marked closed and hidden before any input is handled.
        Config.dialogOpen = false;
        Config.hideDialog(screen);
        // On OK the typed text goes to Config first, then to one open consumer: a pending menu
        // input is submitted if non-empty, else the friend list sends the pending message, else
        // the quest log commits its input.
        if (command.getLabel().equals("OK")) {
            screen.applyInput(screen.inputField.getString());
            if (MenuScreen.pending) {
                if (MenuScreen.getInstance().input.getText().length() > 0) {
                    MenuScreen.getInstance().submitInput();
                }
                MenuScreen.pending = false;
            } else if (GameCanvas.mainScreen == GameCanvas.friendList) {
                if (GameCanvas.friendList.textField.inputBox != null) {
                    GameCanvas.friendList.textField.sendMessage(GameScreen2.localPlayer.pendingMessage);
                }
            } else if (GameCanvas.questLog != null && GameCanvas.mainScreen == GameCanvas.questLog) {
                if (GameCanvas.questLog.textField.inputBox != null) {
                    GameCanvas.questLog.textField.commitInput();
                }
            }
        }
        
        // Cancel only clears the pending menu flag; any other label just restores the display.
        if (command.getLabel().equals("Cancel")) {
            MenuScreen.pending = false;
        }
        ScreenManager.forScreen(StringUtil.defaultScreen).setDisplayable(StringUtil.canvas);
        ((BaseCanvas) StringUtil.canvas).setFullScreenMode(true);
        System.gc();
    }
}
