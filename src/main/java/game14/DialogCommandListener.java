/*
 * Handles the commands of a native text entry screen owned by a Scrollbar. Each command clears the
 * dialog flag and dismisses the screen. On "OK" the typed text is applied and passed on to the
 * chat, the login screen or the image cache, whichever is active.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DialogCommandListener
  implements CommandListener
{
  private Scrollbar screen;

  DialogCommandListener(Scrollbar owner)
  {
    this.screen = owner;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    Scrollbar.dialogOpen = false;
    Scrollbar.dismiss(this.screen);
    // Commands are told apart only by their label; any other label just restores the game canvas.
    if (command.getLabel().equals("OK"))
    {
      this.screen.applyText(this.screen.textField.getString());
      if (ChatInputScreen.dirty)
      {
        if (ChatInputScreen.getInstance().panel.getText().length() > 0)
          ChatInputScreen.getInstance().sendText();
        ChatInputScreen.dirty = false;
      }
      else if (GameCanvas.currentScreen == GameCanvas.loginScreen)
      {
        if (GameCanvas.loginScreen.dialog.font != null)
          GameCanvas.loginScreen.dialog.handle(GameScene2.session.name);
      }
      else if ((GameCanvas.imageCache != null) && (GameCanvas.currentScreen == GameCanvas.imageCache) && (GameCanvas.imageCache.dialog.font != null))
        GameCanvas.imageCache.dialog.refresh();
    }
    if (command.getLabel().equals("Cancel"))
      ChatInputScreen.dirty = false;
    // For every command, the display returns to the game canvas in full-screen mode.
    ScreenHolder.getInstance(TextUtil.holderKey).setCurrent(TextUtil.canvas);
    ((BaseCanvas)TextUtil.canvas).setFullScreenMode(true);
    System.gc();
  }
}
