/*
 * Handles the commands of the native text entry screen: any command ends input mode and clears the
 * entry state, OK passes the typed text to the Flags screen and then forwards it to whichever
 * target is waiting, and every command ends by restoring the full-screen game canvas.
 */
package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener implements CommandListener {
    private Flags screen;

    MenuCommandListener(Flags flags) {
        this.screen = flags;
    }

    public final void commandAction(Command command, Displayable displayable) {
        Flags.inputActive = false;
        Flags.clearInputState(this.screen);
        if (command.getLabel().equals("OK")) {
            this.screen.applyInput(this.screen.inputField.getString());
            // A pending GameScreen edit takes priority over chat and tabbed window input; it is
            // flushed only when the menu holds text, and the flag is cleared either way.
            if (GameScreen.dirty) {
                if (GameScreen.getInstance().menu.getText().length() > 0) {
                    GameScreen.getInstance().flushInput();
                }
                GameScreen.dirty = false;
            } else if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
                if (MainCanvas.chatPanel.activeTab.input != null) {
                    MainCanvas.chatPanel.activeTab.submitInput(GameScene.localPlayer.name);
                }
            } else if (MainCanvas.tabbedWindow != null && MainCanvas.currentScreen == MainCanvas.tabbedWindow
                    && MainCanvas.tabbedWindow.activeTab.input != null) {
                MainCanvas.tabbedWindow.activeTab.clearInput();
            }
        }
        if (command.getLabel().equals("Cancel")) {
            GameScreen.dirty = false;
        }
        ScreenManager.getInstance(Screens.appContext).setScreen(Screens.canvas);
        ((BaseCanvas) Screens.canvas).setFullScreenMode(true);
        System.gc();
    }
}
