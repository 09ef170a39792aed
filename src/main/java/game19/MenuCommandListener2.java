/*
 * Handles OK and Cancel from the text entry screen. It hides the screen, and on OK it passes the
 * typed text to the screen and then to whichever consumer is waiting: a pending chat send, the
 * login input, or the picker. Whatever the label, it then shows the game canvas again in
 * full-screen mode and asks for garbage collection.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener2 implements CommandListener {
   private Settings screen;

   MenuCommandListener2(Settings screen) {
      this.screen = screen;
   }

   public final void commandAction(Command cmd, Displayable disp) {
      Settings.inputOpen = false;
      Settings.hide(this.screen);
      String label;
      // Labels are compared as exact text. applyInput runs before any routing, so the consumers
      // see the new text.
      if((label = cmd.getLabel()).equals("OK")) {
         String text = this.screen.textField.getString();
         this.screen.applyInput(text);
         if(ChatScreen.pending) {
            if(ChatScreen.getInstance().panel.getText().length() > 0) {
               ChatScreen.getInstance().sendChat();
            }

            ChatScreen.pending = false;
         } else if(GameMain.mainScreen == GameMain.loginScreen) {
            if(GameMain.loginScreen.font.input != null) {
               GameMain.loginScreen.font.input.sendText(GameView.localPlayer.name);
            }
         } else if(GameMain.pickerA != null && GameMain.mainScreen == GameMain.pickerA && GameMain.pickerA.font.input != null) {
            GameMain.pickerA.font.input.submit();
         }
      }

      if(label.equals("Cancel")) {
         // Cancel clears the pending chat flag so that a later OK does not send chat.
         ChatScreen.pending = false;
      }

      ScreenNavigator.forScreen(TextUtil.screenKey).show(TextUtil.canvas);
      ((FullScreenCanvas)TextUtil.canvas).setFullScreenMode(true);
      System.gc();
   }
}
