/*
 * Handles commands from the Settings input screen. Every command closes the dialog; "OK" also
 * applies the typed text and passes it to whichever input is waiting, either a pending name reset,
 * the chat input or the secondary input, in that order. The full-screen canvas is then shown
 * again.
 */
package game26;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {
   private Settings host;

   CommandHandler(Settings settings) {
      this.host = settings;
   }

   public final void commandAction(Command command, Displayable displayable) {
      Settings.dialogOpen = false;
      Settings.closeDialog(this.host);
      // Labels are matched exactly; any other label only closes the dialog and restores the
      // canvas.
      if(command.getLabel().equals("OK")) {
         this.host.applyInput(this.host.inputField.getString());
         // A pending reset takes priority over the chat and secondary screens and is always
         // cleared here.
         if(MainScreen.pendingReset) {
            if(MainScreen.getInstance().view.getText().length() > 0) {
               MainScreen.getInstance().submitName();
            }

            MainScreen.pendingReset = false;
         } else if(PirateGame.mainScreen == PirateGame.chatScreen) {
            if(PirateGame.chatScreen.chatInput.inputState != null) {
               PirateGame.chatScreen.chatInput.submit(GameScene2.session.playerName);
            }
         } else if(PirateGame.secondaryScreen != null && PirateGame.mainScreen == PirateGame.secondaryScreen && PirateGame.secondaryScreen.secondaryInput.inputState != null) {
            PirateGame.secondaryScreen.secondaryInput.close();
         }
      }

      if(command.getLabel().equals("Cancel")) {
         MainScreen.pendingReset = false;
      }

      ScreenNavigator.getFor(StringUtil.navigatorKey).show(StringUtil.canvas);
      ((AppCanvas)StringUtil.canvas).setFullScreenMode(true);
      System.gc();
   }
}
