/*
 * Handles OK and Cancel from a native text box by matching exact label strings. It always clears
 * Config.busy, hides the dialog and returns to the main screen in full-screen mode. On OK it
 * copies the typed text back into the dialog, then submits a pending name if one was entered, or
 * else updates the chat box or tab panel bubble, depending on which screen is the base screen.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DialogCommandListener implements CommandListener {
   private Config dialog;

   DialogCommandListener(Config dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      Config.busy = false;
      Config.hide(this.dialog);
      if (command.getLabel().equals("OK")) {
         this.dialog.applyText(this.dialog.textBox.getString());
         if (NameScreen.nameSubmitted) {
            if (NameScreen.getInstance().nameField.getText().length() > 0) {
               NameScreen.getInstance().submitName();
            }

            // The pending-name flag is cleared even when the name field is empty, so an empty OK
            // leaves the name unsent.
            NameScreen.nameSubmitted = false;
         } else if (MainCanvas.baseScreen == MainCanvas.chatBox) {
            if (MainCanvas.chatBox.bubble.bubble != null) {
               MainCanvas.chatBox.bubble.say(BattleScreen.localPlayer.name);
            }
         } else if (MainCanvas.tabPanel != null && MainCanvas.baseScreen == MainCanvas.tabPanel && MainCanvas.tabPanel.bubble.bubble != null) {
            MainCanvas.tabPanel.bubble.clearBubble();
         }
      }

      if (command.getLabel().equals("Cancel")) {
         NameScreen.nameSubmitted = false;
      }

      Router.forScreen(Browser.mainScreen).show(Browser.canvas);
      ((BaseCanvas)Browser.canvas).setFullScreenMode(true);
      System.gc();
   }
}
