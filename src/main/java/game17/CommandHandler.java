/*
 * Handles the commands of the native text input screen. Any command closes the input. OK submits
 * the typed text and then, depending on which screen started the input, sends the pending chat
 * text, updates the login screen's label or sends the sub-popup's pending input; Cancel drops the
 * chat flag. The main canvas is then shown again in full-screen mode.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {
    
    private ScrollBar3 screen;
    
    CommandHandler(ScrollBar3 ta) {
        this.screen = ta;
    }
    
    public final void commandAction(Command c, Displayable d) {        
        ScrollBar3.isOpen = false;
        ScrollBar3.closeInput(screen);
        String s = c.getLabel();
        if(s.equals("OK")) { 
            screen.submitText(screen.inputField.getString());
            // A pending chat input takes precedence over the screen checks below.
            if(ChatScreen.needsRefresh) {
                if(ChatScreen.getInstance().form.getText().length() > 0) {
                    ChatScreen.getInstance().sendInput();
                }
                ChatScreen.needsRefresh = false;
            } else if(GameCanvas2.currentScreen == GameCanvas2.loginScreen) {
                if(GameCanvas2.loginScreen.label.label != null) {
                    GameCanvas2.loginScreen.label.showLabel(GameScreen.gameState.name);
                }
            } else if(GameCanvas2.subPopup != null && GameCanvas2.currentScreen == GameCanvas2.subPopup) {
                if(GameCanvas2.subPopup.label.label != null) {
                    GameCanvas2.subPopup.label.sendPending();
                }
            }
        }
        if(c.getLabel().equals("Cancel")) {
            ChatScreen.needsRefresh = false;
        }
        Navigator.forPage(MainApp.mainPage).show(MainApp.mainCanvas);
        ((GameCanvas)MainApp.mainCanvas).setFullScreenMode(true);
        System.gc();
    }
}
