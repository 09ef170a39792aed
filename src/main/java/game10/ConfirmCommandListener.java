/*
 * Handles the OK and Cancel commands of a Scrollbar input form. It hides and dismisses the form
 * and, on OK, passes the entered text to the owner before updating whichever chat input is
 * waiting: ChatScreen first, then the HUD, then the auction screen. Whatever the command, it
 * finally re-shows the screen recorded in ClientInfo in full-screen mode.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ConfirmCommandListener implements CommandListener {
	
	// Instance
	private Scrollbar owner;
	
	ConfirmCommandListener(Scrollbar character1) {
		owner = character1;
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		// Close Scrollbar
		Scrollbar.visible = false;
		// Dismissal runs before the label is checked, so every command closes the form.
		Scrollbar.dismiss(owner);
		// Handle choice
		if (c.getLabel().equals("OK")) {
			owner.onConfirm(owner.inputField.getString());
			// The pending flag takes priority over the HUD and auction checks. It is cleared after
			// sending, so a later confirm does not resend.
			if (ChatScreen.pending) {
				// Find out what to send...
				if (ChatScreen.getInstance().chatBox.getText().length() > 0) {
					ChatScreen.getInstance().sendChatMessage();
				}
				ChatScreen.pending = false;
			}
			else if (GameCanvas.currentScreen == GameCanvas.hudScreen) {
				if (GameCanvas.hudScreen.chatPanel.input != null) {
					GameCanvas.hudScreen.chatPanel.setText(GameScene.instance.text);
				}
			}
			else if (GameCanvas.auctionScreen != null) {
				if (GameCanvas.currentScreen == GameCanvas.auctionScreen) {
					if (GameCanvas.auctionScreen.chatPanel.input != null) {
						GameCanvas.auctionScreen.chatPanel.submit();
					}
				}
			}
		}
		if (c.getLabel().equals("Cancel")) {
			ChatScreen.pending = false;
		}
		ScreenManager.forScreen(ClientInfo.screen).show(ClientInfo.canvas);
		((BufferedCanvas)ClientInfo.canvas).setFullScreenMode(true);
		System.gc();
	}
}
