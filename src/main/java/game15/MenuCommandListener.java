/*
 * Handles the commands of the text-entry screen: it ends editing and hides the Scrollbar it was
 * built with, applies the typed text on OK, and then returns to the game canvas in full-screen
 * mode.
 */
package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener implements CommandListener {
    private Scrollbar screen;

    MenuCommandListener(Scrollbar scrollbar) {
        this.screen = scrollbar;
    }

    /**
     * On OK the entered text is stored first and then used by the context waiting for it: a
     * pending chat send, the login scene or the hint panel; only the first match acts.
     */
    public final void commandAction(Command command, Displayable displayable) {
        Scrollbar.editing = false;
        Scrollbar.hide(this.screen);
        if (command.getLabel().equals("OK")) {
            this.screen.setValue(this.screen.input.getString());
            if (ChatScreen.pendingSend) {
                if (ChatScreen.getInstance().inputField.getText().length() > 0) {
                    ChatScreen.getInstance().sendMessage();
                }
                ChatScreen.pendingSend = false;
            } else if (GameMain.mainScene == GameMain.loginScene) {
                if (GameMain.loginScene.content.panel != null) {
                    GameMain.loginScene.content.submit(GameScreen3.localPlayer.name);
                }
            } else if (GameMain.hintPanel != null) {
                if (GameMain.mainScene == GameMain.hintPanel) {
                    if (GameMain.hintPanel.content.panel != null) {
                        GameMain.hintPanel.content.close();
                    }
                }
            }
        }
        // Cancel only drops a pending chat send; the canvas is restored after every command.
        if (command.getLabel().equals("Cancel")) {
            ChatScreen.pendingSend = false;
        }
        Navigator.forPage(TextFormatter.page).show(TextFormatter.canvas);
        ((GameCanvas) TextFormatter.canvas).setFullScreenMode(true);
        System.gc();
    }
}
