/*
 * Handles commands from the text entry screen. Any command dismisses the owning Menu. On OK the
 * typed text is copied back and handed on to whichever game input is waiting. Every command then
 * brings back the game canvas in full-screen mode and requests a garbage collection.
 */
package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener implements CommandListener {

    private Menu owner;


    MenuCommandListener(Menu menu) {
        super();
        this.owner = menu;
    }



    public final void commandAction(Command cmd, Displayable canvas) {
        Menu.active = false;
        Menu.dismiss(owner);
        // Commands are matched by label, so only OK and Cancel do more than close the screen.
        if (cmd.getLabel().equals("OK")) {
            this.owner.applyText(this.owner.textField.getString());
            // The dirty flag wins: non-empty menu text is flushed and the flag cleared. Otherwise
            // the current main scene decides whether the HUD name or the avatar input receives it.
            if (GameScreen.dirty) {
                if (GameScreen.getInstance().menu.getText().length() > 0) {
                    GameScreen.getInstance().flushInput();
                }
                GameScreen.dirty = false;
            } else if (GameScreen3.mainScene == GameScreen3.hudLayer) {
                if (GameScreen3.hudLayer.input.textFont != null) {
                    GameScreen3.hudLayer.input.setName(GameWorld.localPlayer.displayName);
                }
            } else if (GameScreen3.avatar != null && GameScreen3.mainScene == GameScreen3.avatar && GameScreen3.avatar.input.textFont != null) {
                GameScreen3.avatar.input.submit();
            }
        }
        if (cmd.getLabel().equals("Cancel")) {
            GameScreen.dirty = false;
        }
        ScreenManager.getInstance(Cache.screenKey).show(Cache.canvas);
        ((GameCanvas) Cache.canvas).setFullScreenMode(true);
        System.gc();
    }
}
