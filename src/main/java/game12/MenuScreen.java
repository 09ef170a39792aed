/*
 * A lazily created singleton chat screen with one text field. On devices without touch its soft
 * keys close the screen or send the typed line. Sending stores the text as the player's chat
 * message, passes it to MessageSender and clears the field. The static sendPending flag is reset
 * on close, by clears, and when the class loads.
 */
package game12;

public final class MenuScreen extends InterfaceRenderer {

	private static MenuScreen instance;
	
	public static boolean sendPending = false;
	
	public static MenuScreen getInstance() {
		if (instance == null)
			instance = new MenuScreen();
		return instance;
	}

	/**
	 * Button codes match the MenuEntry ids set in the constructor: 0 closes the screen and clears
	 * the input, 1 sends it.
	 */
	public final void onPress(int button, int modifier) {
		switch (button) {
		case 0:
			MainCanvas.resetInput();
			input.setText("");
			sendPending = false;
			if (!MainCanvas.touchEnabled)
				input.setEnabled(true);
			break;
		case 1:
			sendInput();
		}
	}
	
	public TextField2 input = new TextField2();

	protected MenuScreen() {
		input.enabled = false;
		input.setEnabled(true);
		// The field sits above the soft-key bar with a 5-pixel gap, and is centred with 10 pixels
		// left free on each side.
		input.y = GameScreen.screenHeight - MenuEntry.defaultBoxHeight - input.height - 5;
		input.width = GameScreen.screenWidth - 20;
		input.x = (GameScreen.screenWidth - input.width) / 2;
		input.setMaxLength(70);
		input.setHint(GameStrings.chatLabel);
		if (!MainCanvas.touchEnabled) {
			leftWidget = new MenuEntry(GameStrings.closeLabel, 0);
			centreWidget = new MenuEntry(GameStrings.chatLabel, 1);
			rightWidget = input.button;
		}
	}
	
	public final void handleKeyPrimary() {
		input.reset();
		super.handleKeyPrimary();
	}

	public final void renderWidgets(CanvasPainter canvas) {
		super.renderWidgets(canvas);
		input.renderWidgets(canvas);
	}

	public final void tickWidgets() {
		input.tick();
		super.tickWidgets();
	}

	public final void sendInput() {
		if (input.getText().length() > 0) {
			GameScene2.player.chatMessage = input.getText();
			MessageSender.getInstance().sendChat(input.getText());
			input.setText("");
		}
		// On touch devices a send also clears the pending flag, even when the text was empty.
		if (MainCanvas.touchEnabled)
			sendPending = false;
	}
	
	public static void clears() {
		instance = null;
		sendPending = false;
	}

	public static void resetDefaults() {
		sendPending = false;
	}

	public static void cinitclone() {
		InitRegistry.register(54);
		resetDefaults();
	}

	static {
		Static.regClass(10);
		cinitclone();
	}
}
