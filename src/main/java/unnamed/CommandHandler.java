package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the buttons of the native text editor. It closes the editor and, on "OK", copies the
 * typed text into the field. The text is then passed on depending on which screen is active: it
 * submits a pending chat send, sends on the register screen, or clears the skill bar field.
 * Whichever button is pressed, it then returns to the full-screen game canvas.
 */
public final class CommandHandler implements CommandListener {

    private TextField2 screen;

    CommandHandler(TextField2 screen) {
    this.screen = screen;
   }

   public final void commandAction(Command command, Displayable displayable) {
      TextField2.inputActive = false;
      TextField2.closeEditor(this.screen);
      // Commands are matched by their label text, so the labels must be exactly "OK" and "Cancel".
      if(command.getLabel().equals("OK")) {
         this.screen.applyText(this.screen.textBox.getString());
         // A pending chat send is submitted only if text is present, and the flag is cleared
         // either way.
         if(ChatScreen.sendPending) {
            if(ChatScreen.getInstance().view.getText().length() > 0) {
               ChatScreen.getInstance().submitText();
            }

            ChatScreen.sendPending = false;
         } else if(MainCanvas.mainScreen == MainCanvas.registerScreen) {
            if(MainCanvas.registerScreen.textField.handler != null) {
               MainCanvas.registerScreen.textField.sendMessage(GameWorld.localPlayer.name);
            }
         } else if(MainCanvas.skillBar != null && MainCanvas.mainScreen == MainCanvas.skillBar) {
            if(MainCanvas.skillBar.textField.handler != null) {
               MainCanvas.skillBar.textField.clear();
            }
         }
      }

      if(command.getLabel().equals("Cancel")) {
         ChatScreen.sendPending = false;
      }

      ScreenManager.getFor(Application.canvasKey).show(Application.canvas);
      ((BufferedCanvas)Application.canvas).setFullScreenMode(true);
      System.gc();
   }
}
