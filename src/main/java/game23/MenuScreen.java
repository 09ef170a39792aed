/*
 * A singleton chat panel built on PanelRenderer around a Config text input placed at the bottom of
 * the screen. Press code 0 clears the input and reopens it, and code 1 submits the text.
 * Submitting records it as the local player's chat message and sends it through GameMessageSender.
 * pending is cleared on reset, on code 0, and after a submit on touch devices.
 */
package game23;

public final class MenuScreen extends PanelRenderer {
	private static MenuScreen instance;
	public Config input = new Config();
	public static boolean pending;

	static {
		Static.regClass(10);
		cinitclone();
	}

	public static void resetPending() {
		pending = false;
	}

	public void onPress(int code, int pressType) {
		switch(code) {
			case 0:
				GameCanvas.resetInput();
				input.setText("");
				pending = false;
				if(!GameCanvas.touchEnabled) {
					input.setVisible(true);
				}
				break;
			case 1:
				submitInput();
				break;
		}
	}


	public static void cinitclone() {
		ClassInit.mark(54);
		resetPending();
	}

	public static MenuScreen getInstance() {
		if (instance == null) { 
            instance = new MenuScreen(); 
        } 
        return instance; 
	}

	/**
	 * The box is screenWidth - 20 wide and centred, so boxX is always 10. It sits 5 px above the
	 * bottom margin.
	 */
	protected MenuScreen() {
		input.enabled = false;
		input.setVisible(true);
		input.boxY = GameScreen.screenHeight - Widget.defaultHeight - input.bottomMargin - 5;
		input.boxWidth = GameScreen.screenWidth - 20;
		input.boxX = (GameScreen.screenWidth - input.boxWidth) / 2;
		input.setPadding(70);
		input.setTitle(GameText.chatLabel);

		// Soft-key widgets are created only on non-touch devices, with the input's own widget in
		// the right slot.
		if(!GameCanvas.touchEnabled) {
			leftSlot = new Widget(GameText.closeLabel, 0);
			centerSlot = new Widget(GameText.chatLabel, 1);
			rightSlot = input.widget;
		}

		
	}

	public void activateSlot() {
		input.clear();
		super.activateSlot();
	}

	public void renderIfVisible(ScaledGraphics g) {
		super.renderIfVisible(g);
		input.draw(g);
	}

	public void updateSlots() {
		input.update();
		super.updateSlots();
	}

	/**
	 * Empty text is neither stored nor sent, and the field is cleared only after a successful
	 * send.
	 */
	public void submitInput() {
		if(input.getText().length() > 0) {
			GameScreen2.localPlayer.chatMessage = input.getText();
			GameMessageSender.getInstance().sendChat(input.getText());
			input.setText("");
		}
		if(GameCanvas.touchEnabled) {
			pending = false;
		}
	}

	public static void clears() {
		instance = null;
		pending = false;
	}

}
