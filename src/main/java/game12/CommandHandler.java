/*
 * Handles commands from the native text box opened for a TextField2: on OK, copies the typed text
 * into that field and forwards it to whichever screen is waiting, then restores the game canvas in
 * full-screen mode.
 */
package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {
    private TextField2 owner;

    CommandHandler(TextField2 input) {
        owner = input;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Input closes before the label is checked, so OK, Cancel and any other command all end
        // editing.
        TextField2.inputActive = false;
        TextField2.closeInput(owner);

        if (command.getLabel().equals("OK")) {
            owner.setValue(owner.textBox.getString());

            // A pending menu send takes priority over the world scene and submenu handling.
            if (MenuScreen.sendPending) {
                if (MenuScreen.getInstance().input.getText().length() > 0) {
                    MenuScreen.getInstance().sendInput();
                }
                MenuScreen.sendPending = false;
            } else if (MainCanvas.currentScene == MainCanvas.worldScene) {
                if (MainCanvas.worldScene.textRenderer.label != null) {
                    MainCanvas.worldScene.textRenderer.sendChatMessage(GameScene2.player.name);
                }
            } else if (MainCanvas.subMenu != null && MainCanvas.currentScene == MainCanvas.subMenu) {
                if (MainCanvas.subMenu.textRenderer.label != null) {
                    MainCanvas.subMenu.textRenderer.submitLabel();
                }
            }
        }

        if (command.getLabel().equals("Cancel")) {
            MenuScreen.sendPending = false;
        }

        // Every command returns to the current screen's canvas, whatever its label.
        Navigator.forScreen(TextUtil.currentScreen).show(TextUtil.canvas);
        ((GameCanvas) TextUtil.canvas).setFullScreenMode(true);
        System.gc();
    }
}
