/*
 * Keeps one chat panel: a Settings2 view placed at the bottom of the screen whose text submitText
 * stores on the local player and sends through Network. getInstance builds the single instance on
 * first use and clears drops it. pending is a static flag that every shown path resets to false.
 */
package game11;

public final class Client extends Draw {

	public Settings2 view = new Settings2();
	private static Client instance;
	public static boolean pending = false;

	static {
		Static.regClass( 10 );
		initClass();
	}
	
	public static void clearPending() { pending = false; }

	public static void initClass() {
		Loader.add( 54 );
		clearPending();
	}

	public static Client getInstance() {
		if( instance == null )
			return instance = new Client();

		return instance;
	}

	/**
	 * x acts as an option id: 0 empties the box and input, 1 submits; the Buttons built in the
	 * constructor carry 0 and 1.
	 */
	public final void onHover( int x, int y ) {
		switch( x ) {
		case 0:
			GameState2.resetInput();
			view.setText( "" );
			pending = false;
			
			if( !GameState2.hasPointerEvents ) {
				view.setVisible( true );
				return;
			}
			break;
		case 1:
			submitText();
			
		default:
			break;
		}
	}

	protected Client() {
		view.active = false;
		view.setVisible( true );
		// Sits 5 pixels above the button row; on a 240-pixel-wide screen the width is 220 and x is
		// 10, which centres it.
		view.y = Screen.screenHeight - Button.defaultHeight -view.height - 5;
		view.width = Screen.screenWidth - 20;
		view.x = ( Screen.screenWidth - view.width ) / 2;
		view.setSpacing( 70 );
		view.setTitle( Strings.chatLabel );
		
		if( !GameState2.hasPointerEvents ) {
			leftOption = new Button( Strings.closeLabel, 0 );
			centerOption = new Button( Strings.chatLabel, 1 );
			rightOption = view.rightButton;
		}
	}

	public final void triggerOption(){
		view.onUpdate();
		super.triggerOption();
	}
	
	public final void draw( Graphics2 graphics ) {
		super.draw( graphics );
		view.draw( graphics );
	}
	
	public final void updateHover() {
		view.updateHover();
		super.updateHover();
	}

	public final void submitText() {
		// Empty text is neither stored nor sent, and pending is cleared only when pointer events
		// exist.
		if( view.getText().length() > 0 ) {
			GameState3.localPlayer.pendingMessage = view.getText();
			Network.getInstance().sendChat( view.getText() );
			view.setText( "" );
		}

		if( GameState2.hasPointerEvents )
			pending = false;
	}
	
	public static void clears() {
		// The next getInstance call builds a fresh panel.
		instance = null;
		pending = false;
	}
}
