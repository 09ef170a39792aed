/*
 * A TextBox that always carries MenuCommandListener.menuCommand, with a MenuCommandListener
 * installed as its listener; later listeners are handed to that handler.
 */
package game20;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
   private MenuCommandListener commandHandler;

   public void setCommandListener(CommandListener listener) {
      this.commandHandler.setListener(listener);
   }

   public CommandTextBox(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
      addCommand(MenuCommandListener.menuCommand);
      // Calls the superclass setter so the handler itself stays registered; the override above
      // only forwards to it.
      super.setCommandListener(this.commandHandler = new MenuCommandListener());
   }
}
