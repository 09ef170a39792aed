/*
 * A Form that adds MenuListener.menuCommand at construction and routes its commands through its
 * own MenuListener, which forwards them to the listener passed to setCommandListener.
 */
package game13;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
  private MenuListener commandHandler;

  public void setCommandListener(CommandListener listener) {
    this.commandHandler.setDelegate(listener);
  }

  private void initCommands() {
    addCommand(MenuListener.menuCommand);
    super.setCommandListener(this.commandHandler = new MenuListener());
  }

  public CommandForm(String title) {
    super(title);
    initCommands();
  }
}
