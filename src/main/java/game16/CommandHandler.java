/*
 * Handles the OK and Cancel commands of a text entry screen: it closes the screen, passes the
 * entered text on for OK, updates whichever game view is active, then returns to the full-screen
 * game canvas.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {
    private InputScreen screen;

    CommandHandler(InputScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(Command command, Displayable displayable) {
        InputScreen.inputOpen = false;
        InputScreen.closeScreen(this.screen);
        // Labels are compared exactly; any other command skips both branches but still returns to
        // the game.
        if (command.getLabel().equals("OK")) {
            this.screen.submit(this.screen.textBox.getString());
            // A pending refresh takes priority over the world map and skill panel cases, and the
            // flag is cleared after use.
            if (GameScreen.needsRefresh) {
                if (GameScreen.getInstance().panel.getText().length() > 0) {
                    GameScreen.getInstance().submitText();
                }

                GameScreen.needsRefresh = false;
            } else if (GameCanvas2.mainScreen == GameCanvas2.worldMap) {
                if (GameCanvas2.worldMap.bubble.input != null) {
                    GameCanvas2.worldMap.bubble.setText(GameScene2.playerState.name);
                }
            } else if (GameCanvas2.skillPanel != null && GameCanvas2.mainScreen == GameCanvas2.skillPanel && GameCanvas2.skillPanel.bubble.input != null) {
                GameCanvas2.skillPanel.bubble.clear();
            }
        }

        if (command.getLabel().equals("Cancel")) {
            GameScreen.needsRefresh = false;
        }

        ScreenController.forScreen(Screens.gameScreenId).show(Screens.canvas);
        ((FullScreenCanvas) Screens.canvas).setFullScreenMode(true);
        // Asks the JVM to collect garbage now that the input screen has been closed.
        System.gc();
    }
}
