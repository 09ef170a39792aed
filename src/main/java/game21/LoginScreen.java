/*
 * Runs the login menu: it builds buttons for continuing as the saved user, starting new, logging
 * into an account and picking a server, then turns their releases into login or registration
 * requests. rebuildWidgets lays the buttons out in one row, or in a 2x2 grid when a saved user
 * name exists, and case 4 of onRelease swaps them for a row of server choices. Which server is
 * chosen is kept in the shared MainCanvas.serverIndex, which the constructor, loadLastUser and the
 * server picker all write. Without pointer input, handleKeyPress moves a hover highlight through
 * the widgets list and key 5 activates the highlighted one.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends BaseScreen {
    public Widget infoLabel;
    private Widget secondaryButton;
    private Widget bodyLabel;
    private Widget primaryButton;
    /**
     * Holds the widgets in draw order, which is also keyboard focus order, so index 0 is the
     * widget focused after every rebuild.
     */
    private ObjectList widgets = new ObjectList();
    private static String lastUserName;
    public static PromptDialog menuEntries;
    public static Widget footerButton;
    /**
     * Distance from centre to the leftmost server choice, so the row of server choices built in
     * onRelease case 4 is centred on the screen.
     */
    private int scrollOffset = 0;
    private int selectedIndex = 0;

    static {
        // Registers the class and runs the same static setup that initStatics offers for a later
        // re-run.
        Static.regClass(104);
        initStatics();
    }

    public static void resetState() {
        LoginScreen.lastUserName = "";
    }

    public static void initStatics() {
        Loader.loadScreen(53);
        resetState();
    }

    public LoginScreen() {
        this.infoLabel = new Widget(TextResources.ContinuePlayingLabel, 0, 0, this);
        Logger.userName = "";
        // Without a saved last-user file, the last server in the list becomes the default; the
        // check after this keeps a restored index inside the current world's list.
        if (MathUtil.loadFile("MAIN_user_last") != null) {
            Logger.loadUserName();
        } else {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        if (MainCanvas.serverIndex >= MainCanvas.serverNames[MainCanvas.worldMode].length) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        LoginScreen.footerButton = new Widget(TextResources.RegisterLabel, 3, this);
        this.bodyLabel = new Widget(String.valueOf(TextResources.ServerAbbrev) + "\n" + MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex], 4, this);
        // Server choices are 76 apart, so half of (count - 1) * 76 centres them; with 3 servers
        // this gives 76, placing them at centerX - 76, centerX and centerX + 76.
        this.scrollOffset = (MainCanvas.serverNames[MainCanvas.worldMode].length - 1) * 38;
        this.rebuildWidgets();
        if (SoundSpawner.background == 0) {
            SoundSpawner.background = SoundSpawner.defaultBackground;
        }
    }

    /**
     * Clears battle state and stops the network client, so returning here always leaves any
     * running session.
     */
    public final void activate() {
        if (BattleScreen.eventQueue != null) {
            BattleScreen.eventQueue.clear();
        }
        if (MainCanvas.cursorImage == null) {
            MainCanvas.cursorImage = new Overlay();
        }
        MainCanvas.cursorImage.reset();
        BattleScreen.localPlayer = null;
        NetworkClient.getInstance().onStop();
        this.selectedIndex = 0;
        // Without pointer input, only the first widget shows as hovered, matching selectedIndex 0.
        if (!MainCanvas.hasPointerEvents || MainCanvas.isTextInputActive()) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Widget widget = (Widget) this.widgets.get(i);
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                } else {
                    widget.hovered = false;
                }
            }
        }
        // Sound keeps playing when coming from the world screen or the HUD, and is stopped when
        // coming from any other screen.
        if (MainCanvas.baseScreen != null && MainCanvas.baseScreen != MainCanvas.worldScreen && MainCanvas.baseScreen != MainCanvas.hud) {
            SoundSpawner.stopAll();
        }
        super.activate();
    }

    public final void resetMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * With a saved password file, logs in straight away using the world screen's user and password
     * fields; otherwise it tries the saved first-login user and refreshes the buttons.
     */
    public final void onLogin() {
        if (MathUtil.loadFile("MAIN_user_pass") != null) {
            MainCanvas.worldScreen.activate();
            SoundSpawner.requestLogin(true, (byte) 0, MainCanvas.worldScreen.userField.getText(), MainCanvas.worldScreen.passField.getText());
        } else {
            loadLastUser(false);
            this.rebuildWidgets();
        }
    }

    /**
     * The file holds a readUTF string (two-byte length, then the text), optionally followed by one
     * server-index byte. With b true and no file, building the stream from null fails, so the
     * catch leaves the name empty and a login request is still sent.
     */
    public static void loadLastUser(final boolean b) {
        final byte[] loadFile;
        if ((loadFile = MathUtil.loadFile("MAIN_frist_login")) != null || b) {
            LevelSelectScreen.selectedSlot = -1;
            LoginScreen.lastUserName = "";
            try {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(loadFile);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                LoginScreen.lastUserName = dataInputStream.readUTF();
                if (dataInputStream.available() > 0) {
                    MainCanvas.serverIndex = dataInputStream.readByte();
                }
            } catch (Exception e) {
                LoginScreen.lastUserName = "";
            }
            // Sends the name with an empty password, using request type 1 as the other quick-login
            // paths do.
            SoundSpawner.requestLogin(true, (byte) 1, LoginScreen.lastUserName, "");
        }
    }

    /**
     * n is the number each widget was built with: 0 info label, 1 account login, 2 new game, 3
     * footer, 4 server label, 5 a server choice whose index arrives in n2.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            // Does the same as loadLastUser, except that the request is sent even when no saved
            // file exists.
            case 0: {
                LevelSelectScreen.selectedSlot = -1;
                LoginScreen.lastUserName = "";
                byte[] loadFile;
                if ((loadFile = MathUtil.loadFile("MAIN_frist_login")) != null) {
                    try {
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(loadFile);
                        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        LoginScreen.lastUserName = dataInputStream.readUTF();
                        if (dataInputStream.available() > 0) {
                            MainCanvas.serverIndex = dataInputStream.readByte();
                        }
                    } catch (Exception e) {
                        LoginScreen.lastUserName = "";
                    }
                }
                SoundSpawner.requestLogin(true, (byte) 1, LoginScreen.lastUserName, "");
                break;
            }
            case 1: {
                MainCanvas.worldScreen.activate();
                break;
            }
            case 2: {
                SoundSpawner.requestLogin(true, (byte) 1, "", "");
                break;
            }
            case 3: {
                // Empty option fields are sent as "", so the array always has one entry for each
                // field.
                final String[] array = new String[LoginScreen.menuEntries.optionFields.length];
                for (int i = 0; i < array.length; ++i) {
                    if (LoginScreen.menuEntries.optionFields[i].getText().length() > 0) {
                        array[i] = LoginScreen.menuEntries.optionFields[i].getText();
                    } else {
                        array[i] = "";
                    }
                }
                MessageSender.getInstance().sendStringArray(array);
                break;
            }
            case 4: {
                // With only one server there is nothing to choose, so the release is dropped
                // without calling super.onRelease.
                if (MainCanvas.serverNames[MainCanvas.worldMode].length == 1) {
                    return;
                }
                this.widgets.clear();
                for (int j = 0; j < MainCanvas.serverNames[MainCanvas.worldMode].length; ++j) {
                    // The 5 and j given here return to onRelease as n and n2, so case 5 receives
                    // the chosen server's index.
                    final Widget bodyLabel = new Widget(String.valueOf(TextResources.ServerAbbrev) + "\n" + MainCanvas.serverNames[MainCanvas.worldMode][j], 5, j, this);
                    bodyLabel.configure(GameCanvas.centerX - this.scrollOffset + j * 76, GameCanvas.screenHeight - 60, null, bodyLabel.text);
                    bodyLabel.loadLines();
                    // The first choice starts highlighted only when keys drive focus.
                    bodyLabel.hovered = (!MainCanvas.hasPointerEvents || MainCanvas.isTextInputActive()) && j == 0;
                    this.widgets.add(bodyLabel);
                }
                this.selectedIndex = 0;
                break;
            }
            case 5: {
                // Rebuilding the widgets restores the main buttons and shows the new server in the
                // body label.
                MainCanvas.serverIndex = n2;
                this.rebuildWidgets();
                break;
            }
        }
        super.onRelease(n, n2);
    }

    /**
     * Clamps worldMode and serverIndex first because both index serverNames below and may have
     * been read from saved data.
     */
    private void rebuildWidgets() {
        this.widgets.clear();
        if (MainCanvas.worldMode > MainCanvas.serverNames.length - 1) {
            MainCanvas.worldMode = 0;
        }
        if (MainCanvas.serverIndex > MainCanvas.serverNames[MainCanvas.worldMode].length - 1) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        // A known user name adds the continue label, giving a 2x2 grid at centerX ± 38 on two rows
        // 52 apart.
        if (Logger.userName.length() > 0) {
            this.infoLabel.text = String.valueOf(TextResources.ContinuePlayingLabel) + "\n " + Logger.userName;
            this.infoLabel.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 98, null, this.infoLabel.text);
            this.infoLabel.loadLines();
            this.widgets.add(this.infoLabel);
            (this.primaryButton = new Widget(TextResources.NewGameLabel, 2, 0, this)).configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 98, null, this.primaryButton.text);
            this.primaryButton.loadLines();
            this.widgets.add(this.primaryButton);
            (this.secondaryButton = new Widget(TextResources.LoginAccountLabel, 1, 0, this)).configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 46, null, this.secondaryButton.text);
            this.secondaryButton.loadLines();
            this.widgets.add(this.secondaryButton);
            this.bodyLabel.text = String.valueOf(TextResources.ServerAbbrev) + "\n" + MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex];
            this.bodyLabel.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 46, null, this.bodyLabel.text);
            this.bodyLabel.loadLines();
            this.widgets.add(this.bodyLabel);
        } else {
            (this.primaryButton = new Widget(TextResources.NewGameLabel, 2, 0, this)).configure(GameCanvas.centerX - 76, GameCanvas.screenHeight - 60, null, this.primaryButton.text);
            this.primaryButton.loadLines();
            this.widgets.add(this.primaryButton);
            (this.secondaryButton = new Widget(TextResources.LoginAccountLabel, 1, 0, this)).configure(GameCanvas.centerX, GameCanvas.screenHeight - 60, null, this.secondaryButton.text);
            this.secondaryButton.loadLines();
            this.widgets.add(this.secondaryButton);
            this.bodyLabel.text = String.valueOf(TextResources.ServerAbbrev) + "\n" + MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex];
            this.bodyLabel.configure(GameCanvas.centerX + 76, GameCanvas.screenHeight - 60, null, this.bodyLabel.text);
            this.bodyLabel.loadLines();
            this.widgets.add(this.bodyLabel);
        }
        this.selectedIndex = 0;
        if (!MainCanvas.hasPointerEvents || MainCanvas.isTextInputActive()) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Widget widget = (Widget) this.widgets.get(i);
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                } else {
                    widget.hovered = false;
                }
            }
        }
    }

    /**
     * Draws the background layers first and the widgets over them, then lets the base screen paint
     * on top.
     */
    @Override
    public final void paint(final Painter painter) {
        if (MainCanvas.cursorImage != null) {
            MainCanvas.cursorImage.drawBack(painter);
            MainCanvas.cursorImage.drawCursorLayer(painter);
            MainCanvas.cursorImage.drawHud(painter);
        }
        SoundSpawner.drawBackground(painter);
        SoundSpawner.drawSprites(painter, GameCanvas.centerX);
        MainCanvas.resetClip(painter);
        for (int i = 0; i < this.widgets.size(); ++i) {
            final Widget widget = (Widget) this.widgets.get(i);
            widget.draw(painter, widget.posX, widget.posY);
        }
        super.paint(painter);
    }

    /**
     * Puts the default background back on every frame, whatever other screens set.
     */
    @Override
    public final void tick() {
        SoundSpawner.setBackground(SoundSpawner.defaultBackground);
        SoundSpawner.resetScene();
    }

    @Override
    public final void handleKeyPress() {
        // Moves focus only when keys drive input; the highlight is redrawn only if the index
        // really changed after clamping.
        final int size = this.widgets.size();
        if ((!MainCanvas.hasPointerEvents || MainCanvas.isTextInputActive()) && size > 0) {
            final int selectedIndex = this.selectedIndex;
            if (MainCanvas.isGroupPressed(0)) {
                --this.selectedIndex;
                MainCanvas.clearGroup(0);
            } else if (MainCanvas.isGroupPressed(2)) {
                ++this.selectedIndex;
                MainCanvas.clearKeyAt(6);
                MainCanvas.clearGroup(2);
            }
            // The moved index may leave the list, so it is passed through PanelRenderer.clamp with
            // size - 1 as the top value.
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, size - 1, false);
            if (selectedIndex != this.selectedIndex && (!MainCanvas.hasPointerEvents || MainCanvas.isTextInputActive())) {
                for (int i = 0; i < size; ++i) {
                    final Widget widget = (Widget) this.widgets.get(i);
                    if (i == this.selectedIndex) {
                        widget.hovered = true;
                    } else {
                        widget.hovered = false;
                    }
                }
            }
        }
        // Key 5 is cleared before activation so it fires only once per press.
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                final Widget widget2;
                (widget2 = (Widget) this.widgets.get(this.selectedIndex)).activate();
            }
        }
        super.handleKeyPress();
        this.handleShortcut();
    }

    @Override
    public final void handleHover() {
        for (int i = 0; i < this.widgets.size(); ++i) {
            ((Widget) this.widgets.get(i)).updateInput();
        }
        super.handleHover();
    }

    /**
     * Releases static references; resetState must run again before lastUserName is used as a
     * string.
     */
    public static void clears() {
        LoginScreen.lastUserName = null;
        LoginScreen.menuEntries = null;
        LoginScreen.footerButton = null;
    }
}
