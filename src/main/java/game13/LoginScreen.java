/*
 * Builds and runs the start screen's buttons for continuing a saved session, starting new play,
 * logging in and choosing a server. rebuildWidgets fills the widgets list in one of two layouts,
 * depending on whether ClanScreen.lastUser is set, and returns the key selection to the first
 * widget. onDrag receives each button's action number: the server button swaps the list for one
 * button per server, and picking one stores serverIndex and rebuilds the normal list. activateSlot
 * moves selectedIndex with move keys and activates the selected widget on key 5. drawSlotIcons
 * polls pointer input and drawPanel renders the list over the chat background.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends Screen {

	public Widget continueButton;

	private Widget loginButton;

	private Widget serverButton;

	private Widget newGameButton;

	private ObjectList widgets = new ObjectList();

	/**
	 * Name read from the stored first-login record; empty when there is no record or it cannot be
	 * parsed.
	 */
	private static String savedName;

	/**
	 * Action 3 sends the texts of its options in order, so it must be set before that action runs.
	 */
	public static PromptDialog savedEntries;

	public static Widget currentLabel;

	/**
	 * Half the width of the server picker row: servers are 76 pixels apart and the first sits at
	 * centerX minus this offset, so the row is centred, e.g. 3 servers give offset 76 and buttons
	 * at centerX-76, centerX and centerX+76.
	 */
	private int slotOffset = 0;

	/**
	 * Index into widgets of the key-selected widget, bounded by activateSlot.
	 */
	private int selectedIndex = 0;

	public static void clearSavedName() {
		LoginScreen.savedName = "";
	}

	public static void initStatics() {
		InitTracker.record(53);
		LoginScreen.clearSavedName();
	}

	public LoginScreen() {
		this.continueButton = new Widget(GameStrings.continuePlay, 0, 0, this);
		ClanScreen.lastUser = "";
		// A stored last-user record restores the session; otherwise the last server in the current
		// mode's list is chosen.
		if (MathUtil.readRecord("MAIN_user_last") != null) {
			ClanScreen.restoreSession();
		} else {
			GameScreen3.serverIndex = GameScreen3.serverNames[GameScreen3.serverMode].length - 1;
		}
		// Caps serverIndex at the current mode's last entry before it labels the server button.
		if (GameScreen3.serverIndex >= GameScreen3.serverNames[GameScreen3.serverMode].length)
			GameScreen3.serverIndex = GameScreen3.serverNames[GameScreen3.serverMode].length - 1;
		LoginScreen.currentLabel = new Widget(GameStrings.register, 3, this);
		this.serverButton = new Widget(GameStrings.server + "\n" + GameScreen3.serverNames[GameScreen3.serverMode][GameScreen3.serverIndex], 4, this);
		this.slotOffset = (GameScreen3.serverNames[GameScreen3.serverMode].length - 1) * 38;
		this.rebuildWidgets();
		if (ChatScreen.activeMode == 0)
			ChatScreen.activeMode = ChatScreen.defaultMode;
	}

	@Override
	public final void enter() {
		if (GameWorld.sceneState != null)
			GameWorld.sceneState.reset();
		if (GameScreen3.slotA == null) {
			GameScreen3.slotA = new DialogState();
		}
		GameScreen3.slotA.reset();
		GameWorld.localPlayer = null;
		Connection2.getInstance().onReset();
		this.selectedIndex = 0;
		if ((!GameScreen3.hasPointerEvents || GameScreen3.isKeyInputEnabled()))
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget widget = (Widget) this.widgets.get(i);
				if (i == this.selectedIndex) {
					widget.hovered = true;
				} else
					widget.hovered = false;
			}
		// ChatScreen state is reset unless the main scene is the chat or map screen.
		if (GameScreen3.mainScene != null && GameScreen3.mainScene != GameScreen3.chatScreen && GameScreen3.mainScene != GameScreen3.mapScreen)
			ChatScreen.reset();
		super.enter();
	}

	public final void setModeTwo() {
		GameScreen3.scrollOffset = 2;
	}

	/**
	 * With a stored password record, the chat screen is entered and opened with its name and
	 * password box texts; otherwise the saved login is loaded without forcing and the buttons are
	 * rebuilt.
	 */
	public final void tryAutoLogin() {
		if (MathUtil.readRecord("MAIN_user_pass") != null) {
			GameScreen3.chatScreen.enter();
			ChatScreen.open(true, (byte) 0, GameScreen3.chatScreen.nameBox.getText(), GameScreen3.chatScreen.passwordBox.getText());
		} else {
			loadSavedLogin(false);
			this.rebuildWidgets();
		}
	}

	public static void loadSavedLogin(boolean force) {
		byte[] data;
		// Runs when the first-login record exists or force is set; with force and no record, new
		// ByteArrayInputStream(null) throws NullPointerException inside the try, so the name stays
		// empty and the chat screen still opens.
		if ((data = MathUtil.readRecord("MAIN_frist_login")) != null || force) {
			LevelSelectScreen.lastSelected = -1;
			LoginScreen.savedName = "";
			try {
				// record holds the saved name, optionally followed by the server index
				ByteArrayInputStream input = new ByteArrayInputStream(data);
				DataInputStream dataInput;
				LoginScreen.savedName = (dataInput = new DataInputStream(input)).readUTF();
				if (dataInput.available() > 0)
					GameScreen3.serverIndex = dataInput.readByte();
			} catch (Exception e) {
				LoginScreen.savedName = "";
			}
			ChatScreen.open(true, (byte) 1, LoginScreen.savedName, "");
		}
	}

	/**
	 * Action 0 (continue) reads the saved name the same way as loadSavedLogin but opens even
	 * without a record, 1 (login) enters the chat screen, 2 (new play) opens with an empty name,
	 * and 3 sends one string per savedEntries option, with blank ones sent as empty.
	 */
	public final void onDrag(int action, int value) {
		switch (action) {
			case 0:
				LevelSelectScreen.lastSelected = -1;
				LoginScreen.savedName = "";
				byte[] data;
				if ((data = MathUtil.readRecord("MAIN_frist_login")) != null) {
					try {
						ByteArrayInputStream input = new ByteArrayInputStream(data);
						DataInputStream dataInput;
						LoginScreen.savedName = (dataInput = new DataInputStream(input)).readUTF();
						if (dataInput.available() > 0)
							GameScreen3.serverIndex = dataInput.readByte();
					} catch (Exception e) {
						LoginScreen.savedName = "";
					}
				}
				ChatScreen.open(true, (byte) 1, LoginScreen.savedName, "");
				break;
			case 2:
				ChatScreen.open(true, (byte) 1, "", "");
				break;
			case 3:
				String[] values = new String[savedEntries.options.length];
				for (int i = 0; i < values.length; i++) {
					if (savedEntries.options[i].getText().length() > 0)
						values[i] = savedEntries.options[i].getText();
					else
						values[i] = "";
				}
				MessageSender.getInstance().sendStringsAll(values);
				break;
			case 1:
				GameScreen3.chatScreen.enter();
				break;
			case 4:
				// With a single server there is nothing to pick, so this returns without reaching
				// the superclass.
				if (GameScreen3.serverNames[GameScreen3.serverMode].length == 1)
					return;
				this.widgets.clear();
				// Replaces the list with one action-5 button per server carrying the server's
				// index as its value, spaced 76 pixels apart from centerX - slotOffset; only the
				// first is highlighted when keys drive selection.
				for (int i = 0; i < GameScreen3.serverNames[GameScreen3.serverMode].length; i++) {
					Widget button = new Widget(GameStrings.server + "\n" + GameScreen3.serverNames[GameScreen3.serverMode][i], 5, i, this);
					button.configure(GfxHolder.centerX - this.slotOffset + (38 + 38) * i, GfxHolder.screenHeight - 60, null, button.text);
					button.loadLines();
					button.hovered = (!GameScreen3.hasPointerEvents || GameScreen3.isKeyInputEnabled()) && i == 0;
					this.widgets.add(button);
				}
				this.selectedIndex = 0;
				break;
			case 5:
				// value is the index carried by the picked server button.
				GameScreen3.serverIndex = value;
				this.rebuildWidgets();
				break;
		}
		super.onDrag(action, value);
	}

	private void rebuildWidgets() {
		this.widgets.clear();
		// Over-large serverMode falls back to 0 and over-large serverIndex to the last entry
		// before the server label lookup.
		if (GameScreen3.serverMode > GameScreen3.serverNames.length - 1)
			GameScreen3.serverMode = 0;
		if (GameScreen3.serverIndex > GameScreen3.serverNames[GameScreen3.serverMode].length - 1)
			GameScreen3.serverIndex = GameScreen3.serverNames[GameScreen3.serverMode].length - 1;
		// With a remembered user, four buttons form a 2x2 grid at centerX ±38, 98 and 46 pixels
		// above the bottom, and continue shows the user name; otherwise three buttons sit in one
		// row at centerX-76, centerX and centerX+76, 60 pixels above the bottom.
		if (ClanScreen.lastUser.length() > 0) {
			this.continueButton.text = GameStrings.continuePlay + "\n " + ClanScreen.lastUser;
			this.continueButton.configure(GfxHolder.centerX - 38, GfxHolder.screenHeight - 98, null, this.continueButton.text);
			this.continueButton.loadLines();
			this.widgets.add(this.continueButton);
			this.newGameButton = new Widget(GameStrings.newPlay, 2, 0, this);
			this.newGameButton.configure(GfxHolder.centerX + 38, GfxHolder.screenHeight - 98, null, this.newGameButton.text);
			this.newGameButton.loadLines();
			this.widgets.add(this.newGameButton);
			this.loginButton = new Widget(GameStrings.loginAccount, 1, 0, this);
			this.loginButton.configure(GfxHolder.centerX - 38, GfxHolder.screenHeight - 46, null, this.loginButton.text);
			this.loginButton.loadLines();
			this.widgets.add(this.loginButton);
			this.serverButton.text = GameStrings.server + "\n" + GameScreen3.serverNames[GameScreen3.serverMode][GameScreen3.serverIndex];
			this.serverButton.configure(GfxHolder.centerX + 38, GfxHolder.screenHeight - 46, null, this.serverButton.text);
			this.serverButton.loadLines();
			this.widgets.add(this.serverButton);
		} else {
			this.newGameButton = new Widget(GameStrings.newPlay, 2, 0, this);
			this.newGameButton.configure(GfxHolder.centerX - 76, GfxHolder.screenHeight - 60, null, this.newGameButton.text);
			this.newGameButton.loadLines();
			this.widgets.add(this.newGameButton);
			this.loginButton = new Widget(GameStrings.loginAccount, 1, 0, this);
			this.loginButton.configure(GfxHolder.centerX, GfxHolder.screenHeight - 60, null, this.loginButton.text);
			this.loginButton.loadLines();
			this.widgets.add(this.loginButton);
			this.serverButton.text = GameStrings.server + "\n" + GameScreen3.serverNames[GameScreen3.serverMode][GameScreen3.serverIndex];
			this.serverButton.configure(GfxHolder.centerX + 76, GfxHolder.screenHeight - 60, null, this.serverButton.text);
			this.serverButton.loadLines();
			this.widgets.add(this.serverButton);
		}
		this.selectedIndex = 0;
		if ((!GameScreen3.hasPointerEvents || GameScreen3.isKeyInputEnabled()))
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget widget = (Widget) this.widgets.get(i);
				if (i == this.selectedIndex) {
					widget.hovered = true;
				} else
					widget.hovered = false;
			}
	}

	@Override
	public final void drawPanel(GfxContext g) {
		// Layers slotA's three parts, then the chat background and panel, then the buttons on top.
		if (GameScreen3.slotA != null) {
			GameScreen3.slotA.drawLeft(g);
			GameScreen3.slotA.drawCenter(g);
			GameScreen3.slotA.drawRight(g);
		}
		ChatScreen.drawBackground(g);
		ChatScreen.drawPanel(g, GfxHolder.centerX);
		GameScreen3.setupViewport(g);
		for (int i = 0; i < this.widgets.size(); i++) {
			Widget widget = (Widget) this.widgets.get(i);
			widget.render(g, widget.posX, widget.posY);
		}
		super.drawPanel(g);
	}

	@Override
	public final void reset() {
		ChatScreen.setMode(ChatScreen.defaultMode);
		ChatScreen.relayout();
	}

	@Override
	public final void activateSlot() {
		int count = this.widgets.size();
		// Move key 0 steps back and 2 steps forward; the result goes through clampIndex with
		// count-1 as the upper bound, and highlights are redrawn only when the index changed.
		if ((!GameScreen3.hasPointerEvents || GameScreen3.isKeyInputEnabled()) && count > 0) {
			int previous = this.selectedIndex;
			if (GameScreen3.isMoveKeyHeld(0)) {
				this.selectedIndex--;
				GameScreen3.clearMoveKeys(0);
			} else if (GameScreen3.isMoveKeyHeld(2)) {
				this.selectedIndex++;
				GameScreen3.clearKeyHold(6);
				GameScreen3.clearMoveKeys(2);
			}
			this.selectedIndex = PanelPainter.clampIndex(this.selectedIndex, count - 1, false);
			if (previous != this.selectedIndex) {
				if ((!GameScreen3.hasPointerEvents || GameScreen3.isKeyInputEnabled()))
					for (int j = 0; j < count; j++) {
						Widget widget = (Widget) this.widgets.get(j);
						if (j == this.selectedIndex) {
							widget.hovered = true;
						} else
							widget.hovered = false;
					}
			}
		}
		// Key 5 activates the selected widget, and the size check skips an index past the current
		// list.
		if (GameScreen3.keyHeld[5]) {
			GameScreen3.clearKeyHold(5);
			if (this.widgets != null)
				if (this.selectedIndex < this.widgets.size())
					((Widget) this.widgets.get(this.selectedIndex)).activate();
		}
		super.activateSlot();
		// updateFocus runs after the superclass has handled its input.
		this.updateFocus();
	}

	@Override
	public final void drawSlotIcons() {
		// Every widget polls pointer input before the superclass does.
		for (int i = 0; i < this.widgets.size(); i++) {
			((Widget) this.widgets.get(i)).updateInput();
		}
		super.drawSlotIcons();
	}

	public static void clearStatics() {
		// savedName becomes null here, while initStatics sets it back to empty.
		LoginScreen.savedName = null;
		LoginScreen.savedEntries = null;
		LoginScreen.currentLabel = null;
	}

	static {
		Static.regClass(104);
		LoginScreen.initStatics();
	}
}
