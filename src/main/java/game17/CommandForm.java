/*
 * Form that always carries MenuCommandListener.menuCommand and routes its commands through one
 * MenuCommandListener; a listener set afterwards becomes that handler's delegate instead of
 * replacing it.
 */
package game17;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{
  private MenuCommandListener commandHandler;

  public void setCommandListener(CommandListener paramCommandListener)
  {
    commandHandler.setDelegate(paramCommandListener);
  }

  private void initCommands()
  {
    addCommand(MenuCommandListener.menuCommand);
    super.setCommandListener(commandHandler = new MenuCommandListener());
  }

  public CommandForm(String paramString)
  {
    super(paramString);
    initCommands();
  }
}
