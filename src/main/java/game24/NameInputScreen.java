/*
 * Shared chat-entry screen: a TextField2 above the bottom buttons takes up to 70 characters, and
 * the close and chat actions come through handleAction. A non-empty submission is stored as the
 * session's pending name and sent as chat. inputPending is cleared by close, by a mobile submit
 * and by clears, which also drops the instance so that getInstance builds a new one.
 */
package game24;

/**
 * Text input screen for chat messages, edited through a TextField2.
 */
public final class NameInputScreen extends InterfaceDrawer {
	public TextField2  editor     = new TextField2();
	private static NameInputScreen instance;
	public static boolean          inputPending  = false;

	static {
		Static.regClass( 10 );
		cinitclone();
	}

	public static void resetInputPending() {
		inputPending = false;
	}

	public static void cinitclone() {
		InitTracker.mark( 54 );
		resetInputPending();
	}

	public static NameInputScreen getInstance() {
		if ( instance == null ) {
			instance = new NameInputScreen();
		}
		return instance;
	}

	protected NameInputScreen() {
		this.editor.active = false;
		this.editor.setActive( true );
		// The editor is 20 pixels narrower than the screen and centred, leaving 10 pixels on each
		// side, and it sits 5 pixels above the button row.
		this.editor.y = GameScreen.screenHeight - ActionButton.defaultHeight - this.editor.height - 5;
		this.editor.width = GameScreen.screenWidth - 20;
		this.editor.x = ( GameScreen.screenWidth - this.editor.width ) / 2;
		this.editor.setMaxLength( 70 );
		this.editor.setTitle( GameTexts.chatLabel );

		// On mobile no soft buttons are set. Elsewhere, action ids 0 and 1 match the close and
		// chat cases below, and the right slot is the editor's own confirm button.
		if ( !Game.isMobile ) {
			this.leftWidget = new ActionButton( GameTexts.closeLabel, 0 );
			this.centerWidget = new ActionButton( GameTexts.chatLabel, 1 );
			this.rightWidget = this.editor.confirmButton;
		}
	}

	@Override
	public final void activateSlot() {
		this.editor.reset();
		super.activateSlot();
	}

	@Override
	public final void drawWidgets( Painter g ) {
		super.drawWidgets( g );
		this.editor.draw( g );
	}

	@Override
	public final void drawArrows() {
		this.editor.update();
		super.drawArrows();
	}

	@Override
	public final void handleAction( int actionId, int param ) {
		switch ( actionId ) {
			case 0: // Close
				Game.hideDialogs();
				this.editor.setText( "" );
				inputPending = false;

				if ( !Game.isMobile ) {
					this.editor.setActive( true );
				}
				break;

			case 1: // Submit/Chat
				submitName();
				break;
		}
	}

	public final void submitName() {
		if ( this.editor.getText().length() > 0 ) {
			GameScene.session.pendingName = this.editor.getText();
			MessageSender.getInstance().sendChat( this.editor.getText() );
			this.editor.setText( "" );
		}

		if ( Game.isMobile ) {
			inputPending = false;
		}
	}

	public static void clears() {
		instance = null;
		inputPending = false;
	}
}
