/*
 * Builds the start screen that lets the player continue with a stored name, log into an account,
 * start as a new player or choose a server, all as Widgets in one ordered list. The constructor
 * restores the last user and server choice, then buildWidgets lays the list out around
 * TouchGameCanvas.centerX. onMouseUp dispatches on the action id each Widget was built with: 0
 * continue, 1 account screen, 2 new player, 3 send the savedAccounts fields, 4 open the server
 * picker, 5 pick a server. Without touch, or in keyboard mode, selectedIndex walks the same list
 * and marks one widget as hovered. The static fields are shared by every instance and are nulled
 * by clears.
 */
package game17;

public final class LoginScreen extends Screen {
	/**
	 * Action 0 widget; it joins the list only when a last user name is known, so the two-row
	 * layout is used.
	 */
	public Widget infoLabel;
	private Widget leftButton;
	private Widget selectedLabel;
	private Widget rightButton;
	/**
	 * Ordered list that paint draws, updateWidgets hovers and keyboard navigation indexes;
	 * buildWidgets refills it, and action 4 swaps in one button per server.
	 */
	private ObjectList widgets = new ObjectList();
	/**
	 * Name read from the "MAIN_frist_login" record; reset to empty before each read and on a parse
	 * failure, so requestLogin gets an empty name rather than a stale one.
	 */
	private static String firstUser;
	public static PopupPrompt savedAccounts;
	public static Widget titleLabel;
	/**
	 * Left shift for the server picker row: with n servers the buttons sit 76 apart starting at
	 * centerX - (n-1)*38, so n = 3 gives offsets -76, 0 and +76, centred on the screen.
	 */
	private int slotOffset = 0;
	private int selectedIndex = 0;
	static {
		Static.regClass(104);
		cinitclone();
	}
	public static void clearFirstUser() {
		firstUser = "";
	}
	public static void cinitclone() {
		StaticInit.init(53);
		clearFirstUser();
	}
	public LoginScreen() {
		// Built before buildWidgets, which reuses this widget and only rewrites its label and
		// position.
		infoLabel = new Widget(UiStrings.playNextLabel, 0, 0, this);
		Resources.lastUserName = "";
		// With no saved last user, default to the final entry of the current mode's server list.
		byte[] savedUser = MathUtil.loadBytes("MAIN_user_last");
		if (savedUser != null) {
			Resources.loadLastUser();
		} else {
			GameState2.serverIndex = GameState2.serverList[GameState2.worldServerMode].length - 1;
		}
		// Clamp so the serverList lookup in selectedLabel just below stays in bounds whatever
		// index was restored.
		if (GameState2.serverIndex >= GameState2.serverList[GameState2.worldServerMode].length) {
			GameState2.serverIndex = GameState2.serverList[GameState2.worldServerMode].length - 1;
		}
		titleLabel = new Widget(UiStrings.registerLabel, 3, this);
		this.selectedLabel = new Widget(
				new StringBuffer(String.valueOf(UiStrings.serverLabel)).append("\n").append(GameState2.serverList[GameState2.worldServerMode][GameState2.serverIndex]).toString(),
				4, this);
		// Only the picker opened by action 4 uses this offset; it is computed once from the list
		// length at construction.
		this.slotOffset = (GameState2.serverList[GameState2.worldServerMode].length - 1) * 38;
		buildWidgets();
		// A zero speed would leave the backdrop still, so fall back to the default.
		if (Background.scrollSpeed == 0) {
			Background.scrollSpeed = Background.defaultScrollSpeed;
		}
	}
	/**
	 * Drops the previous session (pending requests, game state, server connection) and resets the
	 * HUD before the screen is shown, then highlights the first widget for key input.
	 */
	public final void activate() {
		if (GameScreen.pendingRequests != null) {
			GameScreen.pendingRequests.clear();
		}
		if (GameState2.hudOverlay == null) {
			GameState2.hudOverlay = new HudOverlay();
		}
		GameState2.hudOverlay.reset();
		GameScreen.gameState = null;
		ServerConnection.getInstance().stop();
		this.selectedIndex = 0;
		if ((!GameState2.touchEnabled) || (GameState2.isKeyboardMode())) {
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget w = (Widget) this.widgets.get(i);
				if (i == this.selectedIndex) {
					w.hovered = true;
				} else {
					w.hovered = false;
				}
			}
		}
		// Checked before super.activate runs; arriving from the account or main menu screen keeps
		// the current background scene, while any other screen resets it.
		if ((GameState2.currentScreen != null) && (GameState2.currentScreen != GameState2.accountScreen) && (GameState2.currentScreen != GameState2.mainMenuScreen)) {
			Background.resetScene();
		}
		super.activate();
	}
	public final void resetState() {
		GameState2.messageY = 2;
	}
	/**
	 * With a stored password record it opens the account screen and logs in with its fields;
	 * otherwise it tries the first-login record and rebuilds the layout.
	 */
	public final void submitLogin() {
		byte[] lastUser = MathUtil.loadBytes("MAIN_user_pass");
		if (lastUser != null) {
			GameState2.accountScreen.activate();
			Background.requestLogin(true, (byte) 0, GameState2.accountScreen.userField.getText(), GameState2.accountScreen.passField.getText());
		} else {
			loadFirstLogin(false);
			buildWidgets();
		}
	}
	/**
	 * Record layout is a UTF name followed by an optional byte for the server index. With force
	 * true and no record, raw is null, the stream constructor throws, the catch leaves the name
	 * empty, and a login is still sent with an empty name; without force and no record, nothing is
	 * sent.
	 */
	public static void loadFirstLogin(boolean force) {
		byte[] raw;
		if (((raw = MathUtil.loadBytes("MAIN_frist_login")) != null) || (force)) {
			LevelSelectScreen.chosenSlot = -1;
			firstUser = "";
			try {
				java.io.ByteArrayInputStream bin = new java.io.ByteArrayInputStream(raw);
				java.io.DataInputStream in = new java.io.DataInputStream(bin);
				firstUser = in.readUTF();
				if (in.available() > 0) {
					GameState2.serverIndex = in.readByte();
				}
			} catch (Exception localException) {
				firstUser = "";
			}
			Background.requestLogin(true, (byte) 1, firstUser, "");
		}
	}
	/**
	 * Action 4 with a single server returns early and skips super.onMouseUp.
	 */
	public final void onMouseUp(int action, int arg) {
		switch (action) {
			case 0: {
				LevelSelectScreen.chosenSlot = -1;
				firstUser = "";
				byte[] raw;
				if ((raw = MathUtil.loadBytes("MAIN_frist_login")) != null) {
					try {
						java.io.ByteArrayInputStream bin = new java.io.ByteArrayInputStream(raw);
						java.io.DataInputStream in = new java.io.DataInputStream(bin);
						firstUser = in.readUTF();
						if (in.available() > 0) {
							GameState2.serverIndex = in.readByte();
						}
					} catch (Exception localException1) {
						firstUser = "";
					}
				}
				// Sent even when no record exists, then with an empty name.
				Background.requestLogin(true, (byte) 1, firstUser, "");
				break;
			}
			case 1: {
				GameState2.accountScreen.activate();
				break;
			}
			case 2: {
				Background.requestLogin(true, (byte) 1, "", "");
				break;
			}
			case 3: {
				// One string per choice field, in field order, so the receiver can match them by
				// position.
				String[] params = new String[savedAccounts.choiceFields.length];
				for (int i = 0; i < params.length; i++) {
					if (savedAccounts.choiceFields[i].getText().length() > 0) {
						params[i] = savedAccounts.choiceFields[i].getText();
					} else {
						params[i] = "";
					}
				}
				PacketSender3.getInstance().sendStrings(params);
				break;
			}
			case 4: {
				if (GameState2.serverList[GameState2.worldServerMode].length == 1) {
					return;
				}
				// Replaces the normal buttons with one action 5 button per server, whose arg is
				// that server's index; e.g. 3 servers give args 0, 1 and 2 along one row at
				// screenHeight - 60.
				this.widgets.clear();
				for (int i = 0; i < GameState2.serverList[GameState2.worldServerMode].length; i++) {
					Widget w;
					(w = new Widget(
							new StringBuffer(String.valueOf(UiStrings.serverLabel)).append("\n").append(GameState2.serverList[GameState2.worldServerMode][i]).toString(),
							5, i, this)).setup(TouchGameCanvas.centerX - this.slotOffset + i * 76, TouchGameCanvas.screenHeight - 60, null, w.label);
					w.loadLines();
					// Only the first server button starts highlighted, and only for key input.
					w.hovered = ((!GameState2.touchEnabled) || (GameState2.isKeyboardMode())) && i == 0;
					this.widgets.add(w);
				}
				this.selectedIndex = 0;
				break;
			}
			case 5: {
				// Storing the index and rebuilding brings back the normal layout, with
				// selectedLabel showing the chosen server.
				GameState2.serverIndex = arg;
				buildWidgets();
			}
		}
		super.onMouseUp(action, arg);
	}
	/**
	 * Clamps worldServerMode and serverIndex first, because both index serverList below. With a
	 * known last user it builds a 2x2 grid at centerX -38/+38 and rows screenHeight -98 and -46,
	 * ordered continue, new player, account, server; otherwise one row at screenHeight - 60 with x
	 * offsets -76, 0, +76, ordered new player, account, server. List order is the keyboard order.
	 */
	private void buildWidgets() {
		this.widgets.clear();
		if (GameState2.worldServerMode > GameState2.serverList.length - 1) {
			GameState2.worldServerMode = 0;
		}
		if (GameState2.serverIndex > GameState2.serverList[GameState2.worldServerMode].length - 1) {
			GameState2.serverIndex = GameState2.serverList[GameState2.worldServerMode].length - 1;
		}
		if (Resources.lastUserName.length() > 0) {
			this.infoLabel.label = new StringBuffer(String.valueOf(UiStrings.playNextLabel)).append("\n ").append(Resources.lastUserName).toString();
			this.infoLabel.setup(TouchGameCanvas.centerX - 38, TouchGameCanvas.screenHeight - 98, null, this.infoLabel.label);
			this.infoLabel.loadLines();
			this.widgets.add(this.infoLabel);
			this.rightButton = new Widget(UiStrings.newPlayerLabel, 2, 0, this);
			this.rightButton.setup(TouchGameCanvas.centerX + 38, TouchGameCanvas.screenHeight - 98, null, this.rightButton.label);
			this.rightButton.loadLines();
			this.widgets.add(this.rightButton);
			this.leftButton = new Widget(UiStrings.loginAccountLabel, 1, 0, this);
			this.leftButton.setup(TouchGameCanvas.centerX - 38, TouchGameCanvas.screenHeight - 46, null, this.leftButton.label);
			this.leftButton.loadLines();
			this.widgets.add(this.leftButton);
			this.selectedLabel.label = new StringBuffer(String.valueOf(UiStrings.serverLabel)).append("\n")
					.append(GameState2.serverList[GameState2.worldServerMode][GameState2.serverIndex]).toString();
			this.selectedLabel.setup(TouchGameCanvas.centerX + 38, TouchGameCanvas.screenHeight - 46, null, this.selectedLabel.label);
			this.selectedLabel.loadLines();
			this.widgets.add(this.selectedLabel);
		} else {
			this.rightButton = new Widget(UiStrings.newPlayerLabel, 2, 0, this);
			this.rightButton.setup(TouchGameCanvas.centerX - 76, TouchGameCanvas.screenHeight - 60, null, this.rightButton.label);
			this.rightButton.loadLines();
			this.widgets.add(this.rightButton);
			this.leftButton = new Widget(UiStrings.loginAccountLabel, 1, 0, this);
			this.leftButton.setup(TouchGameCanvas.centerX, TouchGameCanvas.screenHeight - 60, null, this.leftButton.label);
			this.leftButton.loadLines();
			this.widgets.add(this.leftButton);
			this.selectedLabel.label = new StringBuffer(String.valueOf(UiStrings.serverLabel)).append("\n")
					.append(GameState2.serverList[GameState2.worldServerMode][GameState2.serverIndex]).toString();
			this.selectedLabel.setup(TouchGameCanvas.centerX + 76, TouchGameCanvas.screenHeight - 60, null, this.selectedLabel.label);
			this.selectedLabel.loadLines();
			this.widgets.add(this.selectedLabel);
		}
		// Keyboard selection restarts at the first widget after every rebuild.
		this.selectedIndex = 0;
		if ((!GameState2.touchEnabled) || (GameState2.isKeyboardMode())) {
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget w = (Widget) this.widgets.get(i);
				if (i == this.selectedIndex) {
					w.hovered = true;
				} else {
					w.hovered = false;
				}
			}
		}
	}
	/**
	 * HUD layers first, then the scrolling backdrop, then the widgets at their anchors, so the
	 * buttons draw on top.
	 */
	public final void paint(GraphicsWrapper g) {
		if (GameState2.hudOverlay != null) {
			GameState2.hudOverlay.drawBack(g);
			GameState2.hudOverlay.drawMiddle(g);
			GameState2.hudOverlay.drawFront(g);
		}
		Background.paintBackdrop(g);
		Background.paintLayer(g, TouchGameCanvas.centerX);
		GameState2.resetTranslation(g);
		for (int i = 0; i < this.widgets.size(); i++) {
			Widget w;
			(w = (Widget) this.widgets.get(i)).draw(g, w.anchorX, w.anchorY);
		}
		super.paint(g);
	}
	/**
	 * Scrolls the backdrop at the default speed every tick.
	 */
	public final void update() {
		Background.scroll(Background.defaultScrollSpeed);
		Background.animate();
	}
	public final void useQuickItem() {
		int size = this.widgets.size();
		// Direction 0 steps back and direction 2 steps forward; each press is cleared so one press
		// moves one step, and clampIndex keeps the result within 0..size-1.
		if (((!GameState2.touchEnabled) || (GameState2.isKeyboardMode())) && (size > 0)) {
			int previous = this.selectedIndex;
			if (GameState2.isDirectionPressed(0)) {
				this.selectedIndex -= 1;
				GameState2.clearDirectionPressed(0);
			} else if (GameState2.isDirectionPressed(2)) {
				this.selectedIndex += 1;
				GameState2.clearKeyJustPressed(6);
				GameState2.clearDirectionPressed(2);
			}
			this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, size - 1, false);
			// Hover flags are rewritten only when the selection actually moved.
			if ((previous != this.selectedIndex) && ((!GameState2.touchEnabled) || (GameState2.isKeyboardMode()))) {
				for (int i = 0; i < size; i++) {
					Widget w = (Widget) this.widgets.get(i);
					if (i == this.selectedIndex) {
						w.hovered = true;
					} else {
						w.hovered = false;
					}
				}
			}
		}
		if (GameState2.keyJustPressed[5]) {
			GameState2.clearKeyJustPressed(5);
			// The bound check covers a list that was rebuilt or swapped to server buttons since
			// the index was set.
			if ((this.widgets != null) && (this.selectedIndex < this.widgets.size())) {
				((Widget) this.widgets.get(this.selectedIndex)).activate();
			}
		}
		super.useQuickItem();
		postUpdate();
	}
	public final void updateWidgets() {
		for (int i = 0; i < this.widgets.size(); i++) {
			((Widget) this.widgets.get(i)).updateHover();
		}
		super.updateWidgets();
	}
	/**
	 * Nulls the shared statics; firstUser becomes null here rather than empty.
	 */
	public static void clears() {
		firstUser = null;
		savedAccounts = null;
		titleLabel = null;
	}
}
