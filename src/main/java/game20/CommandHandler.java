/*
 * Reacts to the OK and Cancel commands of a text-entry prompt. It clears the prompt flag and
 * closes the panel, and on OK hands the typed text to the panel and forwards it to a pending chat
 * send or to a login-screen caption. At the end it always puts the game canvas back in full-screen
 * mode.
 */
package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {

	private MainScreen panel;
	CommandHandler( MainScreen panel ) {
		this.panel = panel;
	}

	public final void commandAction( Command c, Displayable d ) {
		MainScreen.promptActive = false;
		MainScreen.close( panel );

		if ( c.getLabel().equals( "OK" ) ) {
			panel.submitText( panel.inputField.getString() );

					// A pending chat send is dropped when the chat input is empty, and the flag is
					// cleared either way.
					if ( ChatScreen.sendPending ) {
						if ( ChatScreen.getInstance().input.getText().length() > 0 ) {
							ChatScreen.getInstance().sendChatMessage();
						}
						ChatScreen.sendPending = false;
					} else if ( MainCanvas.loginScreen == MainCanvas.activePanel ) {
						if ( MainCanvas.activePanel.caption.text != null ) {
							MainCanvas.activePanel.caption.sendMessage( WorldScene.localPlayer.x );
						}
					} else if ( MainCanvas.secondaryPanel != null ) {
						if ( MainCanvas.loginScreen == MainCanvas.secondaryPanel ) {
							if ( MainCanvas.secondaryPanel.caption.text != null ) {
								MainCanvas.secondaryPanel.caption.sendAndClear();
							}
						}
					}

		}

		if (c.getLabel().equals( "Cancel" ) ) {
			ChatScreen.sendPending = false;
		}

		DisplayManager.getDisplay( FileStore.midlet ).setCurrent( FileStore.canvas );
		((AppCanvas)FileStore.canvas).setFullScreenMode( true );
		System.gc();
	}
}
