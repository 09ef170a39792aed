/*
 * A Form that always carries MenuCommandListener.menuCommand, with a MenuCommandListener installed
 * as its real listener; listeners set later are passed to that handler.
 */
package game20;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
   private MenuCommandListener commandHandler;

   /**
    * Relies on the handler that setupCommands creates in the constructor.
    */
   public void setCommandListener(CommandListener listener) {
      this.commandHandler.setListener(listener);
   }

   private void setupCommands() {
         addCommand(MenuCommandListener.menuCommand);
         super.setCommandListener(this.commandHandler = new MenuCommandListener());
      }

   public CommandForm(String title) {
      super(title);
      this.setupCommands();
   }
}
