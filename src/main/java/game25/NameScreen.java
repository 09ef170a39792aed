package game25;

/**
 * Name/chat input screen backed by a ScrollBar component. The submitted text
 * is stored as the session's player name and sent as chat.
 */
public final class NameScreen extends InterfacePanel {
	/**
	 * Built lazily by getInstance and dropped by clearState.
	 */
	private static NameScreen instance;
	public ScrollBar view = new ScrollBar();
	public static boolean resetPending;

	protected NameScreen() {
		view.wrapping = false;
		// The field is cleared first, so setWrapping(true) always starts from a false state.
		view.setWrapping(true);
		// Sits above the bottom edge by the default widget height, the view's margin and 5 more
		// pixels.
		view.y = LoopCanvas.screenHeight - Widget.defaultHeight - view.heightMargin - 5;
		view.width = LoopCanvas.screenWidth - 20;
		// Centres the view. For example, a screen width of 240 gives width 220 and x 10.
		view.x = (LoopCanvas.screenWidth - view.width) / 2;
		view.setLineHeight(70);
		view.setLabel(GameText.chatLabel);
		// Without pointer events the soft keys work this way: left closes, bottom sends, and right
		// goes to the view's input.
		if (!GameMain.hasPointerEvents) {
			leftButton = new Widget(GameText.closeLabel, 0);
			bottomButton = new Widget(GameText.chatLabel, 1);
			rightButton = view.input;
		}
	}

	public static NameScreen getInstance() {
		if (instance == null)
			instance = new NameScreen();
		return instance;
	}

	/**
	 * The next getInstance builds a new screen sized to the current screen dimensions.
	 */
	public static void clearState() {
		instance = null;
		resetPending = false;
	}

	public final void pressKeyButton() {
		view.layout();
		super.pressKeyButton();
	}

	public final void paint(Painter g) {
		super.paint(g);
		view.paint(g);
	}

	public final void updateButtons() {
		view.tick();
		super.updateButtons();
	}

	/** Store the typed text as the player-name and send it, then reset the view. */
	public final void submitName() {
		// Empty text is neither stored nor sent, but resetPending is still cleared on pointer
		// devices.
		if (view.getText().length() > 0) {
			GameScreen.session.playerName = view.getText();
			ClientTick.getInstance().sendChat(view.getText());
			view.setText("");
		}
		if (GameMain.hasPointerEvents)
			resetPending = false;
	}

	public final void onPress(int button, int y) {
		switch (button) {
		case 0:
			GameMain.resetInput();
			view.setText("");
			resetPending = false;
			// On key devices, closing re-enables wrapping and returns at once.
			if (!GameMain.hasPointerEvents) {
				view.setWrapping(true);
				return;
			}
			break;
		case 1:
			submitName();
			break;
		}
	}

	public static void initStaticState() {
		IntRegistry.add(54);
		resetState();
	}

	/** Clears the reset flag. */
	public static void resetState() {
		resetPending = false;
	}

	static {
		Static.regClass(10);
		initStaticState();
	}
}
