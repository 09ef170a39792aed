/*
 * A TextBox that adds MenuListener.menuCommand at construction and sends its commands through its
 * own MenuListener, which passes them on to the listener given to setCommandListener.
 */
package game13;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
  private MenuListener commandHandler;

  public void setCommandListener(CommandListener listener) {
    this.commandHandler.setDelegate(listener);
  }

  public CommandTextBox(String title, String text, int maxSize, int constraints) {
    super(title, text, maxSize, constraints);
    addCommand(MenuListener.menuCommand);
    super.setCommandListener(this.commandHandler = new MenuListener());
  }
}
