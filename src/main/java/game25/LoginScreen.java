/*
 * Builds the pre-login menu: widgets for continuing as the remembered user, starting a new game,
 * opening the account login and choosing a server, all drawn over an animated background. The
 * constructor loads the last user and clamps the shared server index. layoutWidgets then fills the
 * widgets list, whose order is also the keyboard selection order. Widget presses arrive in
 * onRelease as action codes 0 to 5. Each one either starts a login through the trade screen or
 * swaps the widget list for a server picker and back. Saved files supply the last user, the
 * first-login name and server, and whether a password file exists.
 */
package game25;

public final class LoginScreen extends BaseScreen  {

	/**
	 * Play-next label with action code 0; layoutWidgets appends the last user name to its text.
	 */
	public Widget userNameLabel;
	private Widget optionButton;
	private Widget levelLabel;
	private Widget exitButton;
	/**
	 * Widgets currently laid out, in keyboard navigation order; selectedIndex indexes into this
	 * list.
	 */
	private ObjectList widgets = new ObjectList();

	/**
	 * Name read from the first-login file and passed to requestLogin; it is set to an empty string
	 * on class init and before each read.
	 */
	private static String userName;

	public static PromptDialog savedSlots;

	/**
	 * Created with action code 3, whose release sends the savedSlots field texts; layoutWidgets
	 * never puts it in the widget list.
	 */
	public static Widget hintLabel;

	/**
	 * Half the pixel width of the server picker row, so that buttons spaced 76 apart are centred
	 * on centerX. For three servers it is (3 - 1) * 38 = 76, which places the buttons at centerX -
	 * 76, centerX and centerX + 76.
	 */
	private int listOffset = 0;
	private int selectedIndex = 0;

	static {
        // Runs initClass once, when the class is loaded.
        Static.regClass(104);
        initClass();
    }


	public static void resetUserName() {
		userName = "";
	}

	public static void initClass() {
        IntRegistry.add(53);
        LoginScreen.resetUserName();
    }

	public LoginScreen() {
		this.userNameLabel = new Widget(GameText.playNextLabel, 0, 0, this);

		// The last user is cleared first, so with no MAIN_user_last file layoutWidgets falls back
		// to the one-row layout. Without that file, the last server of the current variant is
		// chosen by default.
		Logger.lastUser = "";
		if (MathUtil.loadFile("MAIN_user_last") != null)
		{
			Logger.loadLastUser();
		}
		else
		{
			GameMain.serverIndex = GameMain.serverNames[GameMain.serverVariant].length - 1;
		}


		// A loaded index can lie past the end of the current variant's server list, so it is
		// clamped to the last entry before levelLabel reads it.
		if (GameMain.serverIndex >= GameMain.serverNames[GameMain.serverVariant].length)
		{
			GameMain.serverIndex = GameMain.serverNames[GameMain.serverVariant].length - 1;
		}

		hintLabel = new Widget(GameText.registerLabel, 3, this);
		this.levelLabel = new Widget(GameText.svLabel + "\n" + GameMain.serverNames[GameMain.serverVariant][GameMain.serverIndex], 4, this);

		listOffset = (GameMain.serverNames[GameMain.serverVariant].length - 1) * 38;

		layoutWidgets();

		// Zero means no scene has been chosen yet, so the default scene is used.
		if (Background.sceneId == 0)
		{
			Background.sceneId = Background.defaultSceneId;
		}
	}

	@Override
    public final void onShow() {
		// Showing the menu tears down game state before the first widget is highlighted: pending
		// messages, the hint overlay, the session and the server connection are all reset.
		if (GameScreen.messageQueue != null)
		{
			GameScreen.messageQueue.clear();
		}

		if (GameMain.fontNormal == null)
		{
			GameMain.fontNormal = new HintOverlay();
		}

		GameMain.fontNormal.reset();
		GameScreen.session = null;

		ServerConnection.getInstance().onStop();

        selectedIndex = 0;
		// Hover highlighting is only kept up in key mode, meaning without pointer events or with
		// key input enabled; pointer users get no preselected widget.
		if (!GameMain.hasPointerEvents || GameMain.isKeyInputEnabled())
		{
			for (int i = 0; i < widgets.size(); i++)
			{
                Widget b = (Widget)widgets.get(i);
				if (i == selectedIndex)
				{
					b.hovered = true;
				}
				else
				{
					b.hovered = false;
				}
			}
		}

		// The background is reset only once the trade screen exists, and only when the current
		// screen is neither the trade screen nor the map screen.
		if (GameMain.tradeScreen != null && GameMain.screenManager != GameMain.tradeScreen && GameMain.screenManager != GameMain.mapScreen)
		{
			Background.reset();
		}

		super.onShow();
	}

	@Override
    public final void goBack() {
		GameMain.menuOffset = 2;
	}

	/**
	 * Logs in with the trade screen's user and password fields when a saved password file exists.
	 * Otherwise it falls back to the first-login name and rebuilds the layout.
	 */
	public final void submitLogin() {
		if (MathUtil.loadFile("MAIN_user_pass") != null)
		{
			GameMain.tradeScreen.onShow();
			GameMain.tradeScreen.requestLogin(true, (byte) 0, GameMain.tradeScreen.userField.getText(), GameMain.tradeScreen.passwordField.getText());
		}
		else
		{
			loadFirstLogin(false);
			layoutWidgets();
		}
	}

	/**
	 * Reads the first-login file, a UTF user name optionally followed by one byte holding the
	 * server index, then requests a login with that name and an empty password. If createIfMissing
	 * is true and there is no file, the ByteArrayInputStream constructor throws on the null array.
	 * The exception is caught, and the login goes out with an empty name.
	 */
	public static void loadFirstLogin(boolean createIfMissing) {
		byte[] data;
		if ((data = MathUtil.loadFile("MAIN_frist_login")) != null || createIfMissing)
		{
			LevelMapScreen.lastSelected = -1;
			userName = "";

			java.io.DataInputStream dis;
			try
			{
				java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(data);
				userName = (dis = new java.io.DataInputStream(bais)).readUTF();

				// The server byte is optional; a file holding only the name leaves serverIndex
				// unchanged.
				if (dis.available() > 0)
				{
					GameMain.serverIndex = dis.readByte();
				}
			}
			catch (Exception e)
			{
                userName = "";
			}

            GameMain.tradeScreen.requestLogin(true, (byte) 1, userName, "");
		}
	}

	@Override
    public final void onRelease(int action, int i) {
        switch (action) {
            // Play-next repeats the loadFirstLogin read inline but always sends the login request,
            // using an empty name when the file is absent or unreadable.
            case 0:
                LevelMapScreen.lastSelected = -1;
                userName = "";

                byte[] data;
                if ((data = MathUtil.loadFile("MAIN_frist_login")) != null) {
                    java.io.DataInputStream dis;
                    try {
                        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(data);
                        userName = (dis = new java.io.DataInputStream(bais)).readUTF();

                        if (dis.available() > 0) {
                            GameMain.serverIndex = dis.readByte();
                        }
                    } catch (Exception e) {
                        userName = "";
                    }
                }

                GameMain.tradeScreen.requestLogin(true, (byte) 1, userName, "");
                break;
            // Account login opens the trade screen.
            case 1:
                GameMain.tradeScreen.onShow();
                break;
            // New game sends a login request with an empty name and password.
            case 2:
                GameMain.tradeScreen.requestLogin(true, (byte) 1, "", "");
                break;
            // Sends one string per savedSlots field: its text, or an empty string when the field
            // is blank.
            case 3:
                String[] strs = new String[savedSlots.optionFields.length];

                for (int j = 0; j < strs.length; j++) {
                    if (savedSlots.optionFields[j].getText().length() > 0) {
                        strs[j] = savedSlots.optionFields[j].getText();
                    } else {
                        strs[j] = "";
                    }
                }

                PacketSender3.getInstance().sendStrings(strs);
                break;
            // The server button replaces the menu with one picker button per server, each carrying
            // action 5 and its index. With a single server there is nothing to pick, so the method
            // returns before super.onRelease.
            case 4:
                if (GameMain.serverNames[GameMain.serverVariant].length == 1) {
                    return;
                }

                widgets.clear();

                for (int j = 0; j < GameMain.serverNames[GameMain.serverVariant].length; j++) {
                    Widget b = new Widget(GameText.svLabel + "\n" + GameMain.serverNames[GameMain.serverVariant][j], 5, j, this);
                    b.configure(LoopCanvas.centerX - listOffset + j * 76, LoopCanvas.screenHeight - 60, null, b.text);
                    b.wrapText();
                    // Only the first picker button starts highlighted, and only in key mode,
                    // matching selectedIndex = 0 below.
                    b.hovered = (!GameMain.hasPointerEvents || GameMain.isKeyInputEnabled()) && j == 0;
                    widgets.add(b);
                }
                selectedIndex = 0;
                break;
            case 5:
                // The picked server becomes the shared index. Rebuilding the normal menu also
                // refreshes levelLabel's text.
                GameMain.serverIndex = i;
                layoutWidgets();
                break;
        }

        super.onRelease(action, i);
    }

	/**
	 * Rebuilds the widget list from scratch, after clamping serverVariant and serverIndex so the
	 * server name lookups below stay in range.
	 */
	private void layoutWidgets() {
		widgets.clear();

        if (GameMain.serverVariant > GameMain.serverNames.length - 1) {
            GameMain.serverVariant = 0;
        }

        if (GameMain.serverIndex > GameMain.serverNames[GameMain.serverVariant].length - 1) {
            GameMain.serverIndex = GameMain.serverNames[GameMain.serverVariant].length - 1;
        }

        // With a remembered user, the four widgets form a 2x2 grid at centerX ± 38, with rows at
        // screenHeight - 98 and - 46. Their list order is play-next, new game, account, then
        // server. Otherwise play-next is left out, and the other three sit in one row at centerX -
        // 76, centerX and centerX + 76.
        if (Logger.lastUser.length() > 0) {
            userNameLabel.text = GameText.playNextLabel + "\n " + Logger.lastUser;
            userNameLabel.configure(LoopCanvas.centerX - 38, LoopCanvas.screenHeight - 98, null, userNameLabel.text);
            userNameLabel.wrapText();
            widgets.add(userNameLabel);
            // exitButton and optionButton are created anew on every layout, while userNameLabel
            // and levelLabel are reused and only given new text.
            this.exitButton = new Widget(GameText.newGameLabel, 2, 0, this);
            this.exitButton.configure(LoopCanvas.centerX + 38, LoopCanvas.screenHeight - 98, null, this.exitButton.text);
            this.exitButton.wrapText();
            widgets.add(this.exitButton);
            optionButton = new Widget(GameText.loginAccountTitle, 1, 0, this);
            optionButton.configure(LoopCanvas.centerX - 38, LoopCanvas.screenHeight - 46, null, optionButton.text);
            optionButton.wrapText();
            widgets.add(optionButton);
            levelLabel.text = GameText.svLabel + "\n" + GameMain.serverNames[GameMain.serverVariant][GameMain.serverIndex];
            levelLabel.configure(LoopCanvas.centerX + 38, LoopCanvas.screenHeight - 46, null, levelLabel.text);
            levelLabel.wrapText();
            widgets.add(levelLabel);
        } else {
            this.exitButton = new Widget(GameText.newGameLabel, 2, 0, this);
            this.exitButton.configure(LoopCanvas.centerX - 76, LoopCanvas.screenHeight - 60, null, this.exitButton.text);
            this.exitButton.wrapText();
            widgets.add(this.exitButton);
            this.optionButton = new Widget(GameText.loginAccountTitle, 1, 0, this);
            this.optionButton.configure(LoopCanvas.centerX, LoopCanvas.screenHeight - 60, null, this.optionButton.text);
            this.optionButton.wrapText();
            widgets.add(this.optionButton);
            levelLabel.text = GameText.svLabel + "\n" + GameMain.serverNames[GameMain.serverVariant][GameMain.serverIndex];
            levelLabel.configure(LoopCanvas.centerX + 76, LoopCanvas.screenHeight - 60, null, levelLabel.text);
            levelLabel.wrapText();
            widgets.add(levelLabel);
        }

        // Each relayout restarts keyboard selection at the first widget.
        this.selectedIndex = 0;

        if (!GameMain.hasPointerEvents || GameMain.isKeyInputEnabled()) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget b = (Widget) widgets.get(i);
                if (i == selectedIndex) {
                    b.hovered = true;
                } else {
                    b.hovered = false;
                }
            }
        }
    }

	@Override
    public final void draw(Painter g) {
		// The overlay is only created in onShow, so it can still be null if draw runs first.
		if (GameMain.fontNormal != null)
		{
			GameMain.fontNormal.drawBackground(g);
			GameMain.fontNormal.drawMiddle(g);
			GameMain.fontNormal.drawForeground(g);
		}

		Background.drawScene(g);
		Background.drawLayer(g, LoopCanvas.centerX);

		// The background is drawn before the camera offset is applied, and the widgets after it.
		GameMain.applyCameraOffset(g);

		for (int i = 0; i < widgets.size(); i++)
		{
            Widget b = (Widget)widgets.get(i);
			b.drawAtOrigin(g, b.originX, b.originY);
		}

		super.draw(g);
	}

	@Override
    public final void onTick() {
		Background.setScene(Background.defaultSceneId);
		Background.updateScene();
	}

	@Override
    public final void pressKeyButton() {
		int size = widgets.size();


		if (!GameMain.hasPointerEvents || GameMain.isKeyInputEnabled())
		{
			if (size > 0)
			{
				// Direction 0 moves the selection back one widget and direction 2 moves it
				// forward. The held direction is cleared so each press moves only one step.
				int n = selectedIndex;

				if (GameMain.isDirectionHeld(0))
				{
					selectedIndex--;
					GameMain.clearDirectionKeys(0);
				}
				else if (GameMain.isDirectionHeld(2))
				{
					selectedIndex++;
					// Moving forward also clears tapped key 6.
					GameMain.clearKeyTapped(6);
					GameMain.clearDirectionKeys(2);
				}

				selectedIndex = InterfacePanel.clampIndex(selectedIndex, size - 1, false);

				// Hover flags are only rewritten when the selection actually changed.
				if (n != selectedIndex && (!GameMain.hasPointerEvents || GameMain.isKeyInputEnabled()))
				{
					for (int i = 0; i < size; i++)
					{
                        Widget b = (Widget)widgets.get(i);
						if (i == selectedIndex)
						{
							b.hovered = true;
						}
						else
						{
							b.hovered = false;
						}
					}
				}
			}
		}

		// Key 5 activates the selected widget; the size check keeps the lookup inside the current
		// list.
		if (GameMain.keyTapped[5])
		{
			GameMain.clearKeyTapped(5);

			if (widgets != null && selectedIndex < widgets.size())
			{				
				((Widget)widgets.get(selectedIndex)).activate();
			}
		}

		super.pressKeyButton();

		updateSoftKeys();
	}

	@Override
    public final void updateButtons() {
		// Each widget handles its own input before the base class runs.
		for (int i = 0; i < widgets.size(); i++)
		{
			((Widget)widgets.get(i)).updateInput();
		}

		super.updateButtons();
	}

	/**
	 * Drops the static references. userName becomes null rather than empty until resetUserName or
	 * a login read sets it again.
	 */
	public static void clears() {
        LoginScreen.userName = null;
        LoginScreen.savedSlots = null;
        hintLabel = null;
    }

}
