/*
 * Runs the title login menu: it builds a small set of buttons from the saved account name and the
 * level list of the selected world, then sends each button's action code to onDrag. onDrag either
 * opens a LoginService dialog, sends typed text through MessageSender, or swaps the buttons for a
 * row of level choices. rebuildWidgets restores the main layout after a level is picked.
 * activateSlot moves keyboard focus through the widgets list, and selectedIndex must stay a valid
 * index into that list.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends MenuScreen {

	public ActionButton nameLabel;

	private ActionButton backButton;

	private ActionButton levelLabel;

	private ActionButton okButton;

	private ObjectList widgets;

	/**
	 * User name read from the "MAIN_frist_login" record and used to prefill the login dialog; it
	 * is reset to an empty string before each read.
	 */
	private static String savedUser;

	/**
	 * Its choiceFields are read in action 3, with one sent string per field.
	 */
	public static MessageBox slotData;

	public static ActionButton titleLabel;

	/**
	 * Left shift for the level-choice row, set to (count-1)*38 so that buttons spaced 76 apart are
	 * centred. With 3 levels it is 76, giving buttons at centerX-76, centerX and centerX+76.
	 */
	private int levelOffset;

	/**
	 * Index into widgets of the keyboard-focused button; each rebuild and each activation set it
	 * back to 0.
	 */
	private int selectedIndex;

	static {
		Static.regClass(104);
		cinitclone();
	}

	public static void clearUserName() {
		savedUser = "";
	}

	public static void cinitclone() {
		IntegerRegistry.register(53);
		clearUserName();
	}

	/**
	 * Loads the last user if one is stored, otherwise picks the world's last level. The level is
	 * then clamped, so the levelLabel text below cannot index past the world's level array.
	 */
	public LoginScreen() {
		this.widgets = new ObjectList();
		this.levelOffset = 0;
		this.selectedIndex = 0;
		this.nameLabel = new ActionButton(GameTexts.continuePlayLabel, 0, 0, this);
		Account.name = "";
		if (MathUtil.loadRecord("MAIN_user_last") != null) {
			Account.loadLastUser();
		} else {
			Game.selectedLevel = Game.levels[Game.selectedWorld].length - 1;
		}

		if (Game.selectedLevel >= Game.levels[Game.selectedWorld].length) {
			Game.selectedLevel = Game.levels[Game.selectedWorld].length - 1;
		}

		titleLabel = new ActionButton(GameTexts.registerLabel, 3, this);
		this.levelLabel = new ActionButton(GameTexts.serverLabel + "\n" + Game.levels[Game.selectedWorld][Game.selectedLevel], 4, this);
		this.levelOffset = (Game.levels[Game.selectedWorld].length - 1) * 38;
		this.rebuildWidgets();
		if (LoginService.activePage == 0) {
			LoginService.activePage = LoginService.defaultPage;
		}

	}

	/**
	 * Clears queued messages, resets the overlay, drops the game session and stops the connection
	 * before showing the menu. Unless only a pointer is in use, it also highlights the first
	 * widget. The LoginService panel is reset only when arriving from some other screen.
	 */
	public final void activate() {
		if (GameScene.messageQueue != null) {
			GameScene.messageQueue.clear();
		}

		if (Game.overlay == null) {
			Game.overlay = new Overlay();
		}

		Game.overlay.reset();
		GameScene.session = null;
		Connection2.getInstance().onStop();
		this.selectedIndex = 0;
		if (!Game.pointerMode || Game.hasPointer()) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				ActionButton w = (ActionButton) this.widgets.get(i);
				if (i == this.selectedIndex) {
					w.hovered = true;
				} else {
					w.hovered = false;
				}
			}
		}

		if (Game.currentScreen != null && Game.currentScreen != Game.loginService && Game.currentScreen != Game.menuScreen) {
			LoginService.resetPanel();
		}

		super.activate();
	}

	public final void setMode() {
		Game.mode = 2;
	}

	/**
	 * With a stored password record, the stored credentials are submitted at once as dialog type
	 * 0. Otherwise it falls back to the saved-user dialog and rebuilds the buttons.
	 */
	public final void autoLogin() {
		if (MathUtil.loadRecord("MAIN_user_pass") != null) {
			Game.loginService.show();
			LoginService service = Game.loginService;
			LoginService.showDialog(true, (byte) 0, Game.loginService.userField.getText(), Game.loginService.passwordField.getText());
		} else {
			loadSavedLogin(false);
			this.rebuildWidgets();
		}
	}

	/**
	 * The record holds a readUTF string (2-byte length and then text), optionally followed by one
	 * level byte. Any read failure, including a forced call with no record, leaves savedUser
	 * empty, and the type-1 dialog still opens.
	 */
	public static void loadSavedLogin(boolean force) {
		byte[] record;
		if ((record = MathUtil.loadRecord("MAIN_frist_login")) != null || force) {
			LevelSelectScreen.lastChoice = -1;
			savedUser = "";

			try {
				ByteArrayInputStream input = new ByteArrayInputStream(record);
				DataInputStream in = new DataInputStream(input);
				savedUser = in.readUTF();
				if (in.available() > 0) {
					Game.selectedLevel = in.readByte();
				}
			} catch (Exception e) {
				savedUser = "";
			}

			LoginService service = Game.loginService;
			LoginService.showDialog(true, (byte) 1, savedUser, "");
		}
	}

	/**
	 * Action codes match the ones given to the buttons: 0 name, 1 login account, 2 new game, 3
	 * register, 4 level list, 5 one level choice.
	 */
	public final void onDrag(int action, int value) {
		switch (action) {
			// Same read as loadSavedLogin, but the dialog opens even when no record exists.
			case 0:
				byte[] record;
				LevelSelectScreen.lastChoice = -1;
				savedUser = "";
				if ((record = MathUtil.loadRecord("MAIN_frist_login")) != null) {
					try {
						ByteArrayInputStream input = new ByteArrayInputStream(record);
						DataInputStream in = new DataInputStream(input);
						savedUser = in.readUTF();
						if (in.available() > 0) {
							Game.selectedLevel = in.readByte();
						}
					} catch (Exception e) {
						savedUser = "";
					}
				}

				LoginService service = Game.loginService;
				LoginService.showDialog(true, (byte) 1, savedUser, "");
				break;
			case 1:
				Game.loginService.show();
				break;
			case 2:
				LoginService target = Game.loginService;
				LoginService.showDialog(true, (byte) 1, "", "");
				break;
			case 3:
				String[] texts = new String[slotData.choiceFields.length];

				// Empty fields are sent as "", so the list keeps one entry per field.
				for (int i = 0; i < texts.length; ++i) {
					if (slotData.choiceFields[i].getText().length() > 0) {
						texts[i] = slotData.choiceFields[i].getText();
					} else {
						texts[i] = "";
					}
				}

				MessageSender.getInstance().sendStringList(texts);
				break;
			case 4:
				// A single level has nothing to choose from, and returning here also skips
				// super.onDrag.
				if (Game.levels[Game.selectedWorld].length == 1) {
					return;
				}

				this.widgets.clear();

				// Each level gets a button with action 5 and its own index as the value. Only the
				// first one is highlighted, matching selectedIndex 0.
				for (int i = 0; i < Game.levels[Game.selectedWorld].length; ++i) {
					ActionButton button;
					(button = new ActionButton(GameTexts.serverLabel + "\n" + Game.levels[Game.selectedWorld][i], 5, i, this)).setLabel(GameScreen.centerX - this.levelOffset + i * 76, GameScreen.screenHeight - 60, (Label) null, button.label);
					button.loadLines();
					button.hovered = (!Game.pointerMode || Game.hasPointer()) && i == 0;
					this.widgets.add(button);
				}
				this.selectedIndex = 0;
				break;
			case 5:
				// value is the level index carried by the pressed action-5 button.
				Game.selectedLevel = value;
				this.rebuildWidgets();
		}

		super.onDrag(action, value);
	}

	/**
	 * World and level are clamped first so the label lookup stays in range. okButton and
	 * backButton are created anew on each call, while nameLabel and levelLabel are reused with new
	 * text.
	 */
	private void rebuildWidgets() {
		this.widgets.clear();
		if (Game.selectedWorld > Game.levels.length - 1) {
			Game.selectedWorld = 0;
		}

		if (Game.selectedLevel > Game.levels[Game.selectedWorld].length - 1) {
			Game.selectedLevel = Game.levels[Game.selectedWorld].length - 1;
		}

		// With a known account the four buttons form a 2x2 grid at ±38 around centerX, 98 and 46
		// above the bottom edge. Otherwise three buttons sit in one row at centerX-76, centerX and
		// centerX+76.
		if (Account.name.length() > 0) {
			this.nameLabel.label = GameTexts.continuePlayLabel + "\n " + Account.name;
			this.nameLabel.setLabel(GameScreen.centerX - 38, GameScreen.screenHeight - 98, (Label) null, this.nameLabel.label);
			this.nameLabel.loadLines();
			this.widgets.add(this.nameLabel);
			this.okButton = new ActionButton(GameTexts.newGameLabel, 2, 0, this);
			this.okButton.setLabel(GameScreen.centerX + 38, GameScreen.screenHeight - 98, (Label) null, this.okButton.label);
			this.okButton.loadLines();
			this.widgets.add(this.okButton);
			this.backButton = new ActionButton(GameTexts.loginAccountLabel, 1, 0, this);
			this.backButton.setLabel(GameScreen.centerX - 38, GameScreen.screenHeight - 46, (Label) null, this.backButton.label);
			this.backButton.loadLines();
			this.widgets.add(this.backButton);
			this.levelLabel.label = GameTexts.serverLabel + "\n" + Game.levels[Game.selectedWorld][Game.selectedLevel];
			this.levelLabel.setLabel(GameScreen.centerX + 38, GameScreen.screenHeight - 46, (Label) null, this.levelLabel.label);
			this.levelLabel.loadLines();
			this.widgets.add(this.levelLabel);
		} else {
			this.okButton = new ActionButton(GameTexts.newGameLabel, 2, 0, this);
			this.okButton.setLabel(GameScreen.centerX - 76, GameScreen.screenHeight - 60, (Label) null, this.okButton.label);
			this.okButton.loadLines();
			this.widgets.add(this.okButton);
			this.backButton = new ActionButton(GameTexts.loginAccountLabel, 1, 0, this);
			this.backButton.setLabel(GameScreen.centerX, GameScreen.screenHeight - 60, (Label) null, this.backButton.label);
			this.backButton.loadLines();
			this.widgets.add(this.backButton);
			this.levelLabel.label = GameTexts.serverLabel + "\n" + Game.levels[Game.selectedWorld][Game.selectedLevel];
			this.levelLabel.setLabel(GameScreen.centerX + 76, GameScreen.screenHeight - 60, (Label) null, this.levelLabel.label);
			this.levelLabel.loadLines();
			this.widgets.add(this.levelLabel);
		}

		// Focus goes to the first widget: nameLabel when an account exists, otherwise okButton.
		this.selectedIndex = 0;
		if (Game.pointerMode && !Game.hasPointer()) {
			;
		} else {
			for (int i = 0; i < this.widgets.size(); ++i) {
				ActionButton w = (ActionButton) this.widgets.get(i);
				if (i == this.selectedIndex) {
					w.hovered = true;
				} else {
					w.hovered = false;
				}
			}

		}
	}

	/**
	 * Layers are drawn back to front: the overlay, then the LoginService panel and cursor, then
	 * the shared widgets, this screen's buttons and finally the parent's drawing.
	 */
	public final void drawWidgets(Painter g) {
		if (Game.overlay != null) {
			Game.overlay.drawBack(g);
			Game.overlay.drawMid(g);
			Game.overlay.drawFront(g);
		}

		LoginService.draw(g);
		LoginService.drawCursor(g, GameScreen.centerX);
		Game.drawWidgets(g);

		for (int i = 0; i < this.widgets.size(); ++i) {
			ActionButton w = (ActionButton) this.widgets.get(i);
			w.drawAt(g, w.posX, w.posY);
		}

		super.drawWidgets(g);
	}

	public final void reset() {
		LoginService.setPage(LoginService.defaultPage);
		LoginService.refresh();
	}

	/**
	 * Key 0 moves the focus back and key 2 moves it forward. Highlights are reset only when the
	 * index actually changes. Key 5 activates the focused widget after a bounds check, because
	 * widgets may have been swapped for the level row.
	 */
	public final void activateSlot() {
		int count = this.widgets.size();
		if ((!Game.pointerMode || Game.hasPointer()) && count > 0) {
			int previous = this.selectedIndex;
			if (Game.isKeyHeld(0)) {
				--this.selectedIndex;
				Game.consumeKey(0);
			} else if (Game.isKeyHeld(2)) {
				++this.selectedIndex;
				Game.clearKey(6);
				Game.consumeKey(2);
			}

			this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, count - 1, false);
			if (previous != this.selectedIndex && (!Game.pointerMode || Game.hasPointer())) {
				for (int i = 0; i < count; ++i) {
					ActionButton w = (ActionButton) this.widgets.get(i);
					if (i == this.selectedIndex) {
						w.hovered = true;
					} else {
						w.hovered = false;
					}
				}
			}
		}

		if (Game.keys[5]) {
			Game.clearKey(5);
			if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
				((ActionButton) this.widgets.get(this.selectedIndex)).activate();
			}
		}

		super.activateSlot();
		this.updateSelection();
	}

	public final void drawArrows() {
		for (int i = 0; i < this.widgets.size(); ++i) {
			((ActionButton) this.widgets.get(i)).updateInput();
		}

		super.drawArrows();
	}

	/**
	 * Releases the static references held by this class.
	 */
	public static void clears() {
		savedUser = null;
		slotData = null;
		titleLabel = null;
	}
}
