/*
 * Builds the pre-login menu: a row of menu entries whose layout depends on whether
 * Account.userName is set, plus a server picker. The constructor restores the last user and server
 * index, clamps the index and calls rebuildWidgets. activate resets the previous screen and HUD,
 * and when keys drive the menu it marks the first entry hovered. onRelease dispatches on the
 * action code each MenuEntry was built with: 0 reads the stored first-login record and opens the
 * login dialog, 1 activates tradeScene, 2 opens a blank dialog, 3 sends profile slot texts, 4
 * swaps the row for one entry per server, and 5 picks a server and restores the normal row.
 * selectedIndex is shared by key handling, activate and rebuildWidgets so that one entry at a time
 * is hovered.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends Screen2 {


    /**
     * Entry with action code 0, created in the constructor; it is added to widgets only when a
     * user name is known, and its label then gains that name on a second line.
     */
    public MenuEntry userLabel;
    private MenuEntry confirmButton;
    /**
     * Server entry with action code 4; its label shows the current server name, and releasing it
     * opens the server list.
     */
    private MenuEntry userField;
    /**
     * Entry with action code 2, recreated on every rebuild; releasing it opens an empty login
     * dialog.
     */
    private MenuEntry passField;
    /**
     * Entries that are drawn, updated and key-navigated in list order; selectedIndex indexes into
     * this list.
     */
    private ObjectList widgets;
    /**
     * Name read from the stored first-login record and handed to the login dialog; it is set to ""
     * before each read, so a failed or missing read leaves it empty.
     */
    private static String savedUserName;
    public static InputDialog profileSlots;
    public static MenuEntry headerLabel;
    /**
     * Set to (server count - 1) * 38 so that server entries spaced 76 apart centre on centerX;
     * with 3 servers it is 76, placing entries at centerX-76, centerX and centerX+76.
     */
    private int scrollOffset;
    private int selectedIndex;

    /**
     * Uses the empty string, while clears() sets the same field to null.
     */
    public static void resetSavedUser() {
        savedUserName = "";
    }

    /**
     * Runs from the static initializer: registers value 53 with Loader, then clears the saved
     * name.
     */
    public static void cinitclone() {
        Loader.addValue(53);
        LoginScreen.resetSavedUser();
    }

    public LoginScreen() {
        widgets = new ObjectList();
        scrollOffset = 0;
        selectedIndex = 0;
        // userLabel must exist before rebuildWidgets, which edits its label and position.
        userLabel = new MenuEntry(GameStrings.playOnLabel, 0, 0, this);
        // Cleared so that only loadLastUser can supply a name; an empty name selects the
        // three-entry layout.
        Account.userName = "";
        // Without a stored last-user record, the last server of the current world mode's list is
        // chosen.
        if (MathUtil.loadFile("MAIN_user_last") != null) {
            Account.loadLastUser();
        } else {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        // A restored index can exceed this world mode's list; it is clamped to the last entry so
        // the lookup below stays in range.
        if (MainCanvas.serverIndex >= MainCanvas.serverNames[MainCanvas.worldMode].length) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        headerLabel = new MenuEntry(GameStrings.registerLabel, 3, this);
        userField = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex]).toString(), 4, this);
        // Computed once from the world mode at construction; later server lists are laid out with
        // this offset.
        scrollOffset = (MainCanvas.serverNames[MainCanvas.worldMode].length - 1) * 38;
        rebuildWidgets();
        // A backdrop is filled in only when none has been chosen yet.
        if (Background.backdropId == 0) {
            Background.backdropId = Background.defaultBackdrop;
        }
    }

    /**
     * Prepares the screen before showing it: resets the active game screen, creates the HUD if
     * needed and refreshes it, drops the player reference and stops the connection.
     */
    public final void activate() {
        if (GameScene2.activeScreen != null) {
            GameScene2.activeScreen.reset();
        }
        if (MainCanvas.hudScene == null) {
            MainCanvas.hudScene = new HudBar();
        }
        MainCanvas.hudScene.refresh();
        GameScene2.player = null;
        Connection2.getInstance().onStop();
        selectedIndex = 0;
        // Hover state matters only when keys drive the menu (touch off, or key input enabled);
        // entry 0 is hovered and the rest are cleared.
        if (!MainCanvas.touchEnabled || MainCanvas.isKeyInputEnabled()) {
            for (int i = 0; i < widgets.size(); i++) {
                final MenuEntry menuEntry = (MenuEntry) widgets.get(i);
                if (i == selectedIndex) {
                    menuEntry.hovered = true;
                } else {
                    menuEntry.hovered = false;
                }
            }
        }
        // Background defaults are restored unless there is no current scene or it is tradeScene or
        // menuScene.
        if (MainCanvas.currentScene != null && MainCanvas.currentScene != MainCanvas.tradeScene && MainCanvas.currentScene != MainCanvas.menuScene) {
            Background.restoreDefaults();
        }
        super.activate();
    }

    public final void resetTimer() {
        MainCanvas.defaultTick = 2;
    }

    /**
     * With a stored user/password record, switches to tradeScene and opens the login dialog in
     * mode 0 with that scene's field texts; otherwise it falls back to loadSavedLogin(false),
     * which opens a dialog only when a first-login record exists, and then lays the row out again.
     */
    public final void submitLogin() {
        if (MathUtil.loadFile("MAIN_user_pass") != null) {
            MainCanvas.tradeScene.activate();
            Background.openLoginDialog(true, (byte) 0, MainCanvas.tradeScene.userField.getText(), MainCanvas.tradeScene.passField.getText());
        } else {
            loadSavedLogin(false);
            rebuildWidgets();
        }
    }

    /**
     * Same read as onRelease case 0, but it runs only when the first-login record exists or b is
     * true. The record holds a UTF name, optionally followed by one byte for the server index.
     */
    public static void loadSavedLogin(boolean b) {
        final byte[] loadFile;
        if ((loadFile = MathUtil.loadFile("MAIN_frist_login")) != null || b) {
            BattleMenu.selectedSlot = -1;
            LoginScreen.savedUserName = "";
            try {
                final ByteArrayInputStream byteArrayInputStream;
                final DataInputStream dataInputStream = new DataInputStream((byteArrayInputStream = new ByteArrayInputStream(loadFile)));
                LoginScreen.savedUserName = dataInputStream.readUTF();
                // A record holding only the name leaves serverIndex unchanged.
                if (dataInputStream.available() > 0) {
                    MainCanvas.serverIndex = dataInputStream.readByte();
                }
            } catch (Exception ex) {
                // Any read failure leaves the name empty; the dialog below still opens.
                LoginScreen.savedUserName = "";
            }
            Background.openLoginDialog(true, (byte) 1, LoginScreen.savedUserName, "");
        }
    }

    /**
     * n is the released entry's action code and n2 its extra value (the server index for code 5).
     * Every case passes on to super afterwards, except case 4 with a single server, which returns
     * early.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case 0: {
                BattleMenu.selectedSlot = -1;
                LoginScreen.savedUserName = "";
                byte[] loadFile;
                if ((loadFile = MathUtil.loadFile("MAIN_frist_login")) != null) {
                    try {
                        final ByteArrayInputStream byteArrayInputStream;
                        final DataInputStream dataInputStream = new DataInputStream((byteArrayInputStream = new ByteArrayInputStream(loadFile)));
                        LoginScreen.savedUserName = dataInputStream.readUTF();
                        if (dataInputStream.available() > 0) {
                            MainCanvas.serverIndex = dataInputStream.readByte();
                        }
                    } catch (Exception ex) {
                        LoginScreen.savedUserName = "";
                    }
                }
                Background.openLoginDialog(true, (byte) 1, LoginScreen.savedUserName, "");
                break;
            }
            case 1: {
                MainCanvas.tradeScene.activate();
                break;
            }
            case 2: {
                Background.openLoginDialog(true, (byte) 1, "", "");
                break;
            }
            case 3: {
                // Collects one string per profile option field, using "" for blank fields, and
                // sends the whole array in one call.
                final String[] array = new String[LoginScreen.profileSlots.optionFields.length];
                for (int i = 0; i < array.length; ++i) {
                    if (LoginScreen.profileSlots.optionFields[i].getText().length() > 0) {
                        array[i] = LoginScreen.profileSlots.optionFields[i].getText();
                    } else {
                        array[i] = "";
                    }
                }
                MessageSender.getInstance().sendStrings(array);
                break;
            }
            case 4: {
                // With a single server there is nothing to choose, so the method returns before
                // super.onRelease.
                if (MainCanvas.serverNames[MainCanvas.worldMode].length == 1) {
                    return;
                }
                // The normal row is replaced by one entry per server; case 5 restores it.
                widgets.clear();
                for (int j = 0; j < MainCanvas.serverNames[MainCanvas.worldMode].length; ++j) {
                    // Entry j gets action code 5 with j as its extra value and sits at centerX -
                    // scrollOffset + 76*j, at screenHeight-60; with 2 servers the offset is 38,
                    // giving centerX-38 and centerX+38.
                    final MenuEntry menuEntry;
                    (menuEntry = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldMode][j]).toString(), 5, j, this)).configure(GameScreen.centerX - scrollOffset + j * 76, GameScreen.screenHeight - 60, null, menuEntry.label);
                    menuEntry.wrapText();
                    // Only the first server entry starts hovered, and only when keys drive the
                    // menu.
                    menuEntry.hovered = (!MainCanvas.touchEnabled || MainCanvas.isKeyInputEnabled()) && j == 0;
                    widgets.add(menuEntry);
                }
                selectedIndex = 0;
                break;
            }
            case 5: {
                // n2 is the chosen server index; the rebuild puts the normal row back with the new
                // server's name.
                MainCanvas.serverIndex = n2;
                rebuildWidgets();
                break;
            }
        }
        super.onRelease(n, n2);
    }

    /**
     * Clamps worldMode and serverIndex, then lays out four entries in a 2x2 grid when a user name
     * is known, or three entries in a row otherwise.
     */
    private void rebuildWidgets() {
        widgets.clear();
        // An out-of-range world mode falls back to 0 before it is used as an index.
        if (MainCanvas.worldMode > MainCanvas.serverNames.length - 1) {
            MainCanvas.worldMode = 0;
        }
        if (MainCanvas.serverIndex > MainCanvas.serverNames[MainCanvas.worldMode].length - 1) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.worldMode].length - 1;
        }
        // Grid: userLabel top-left and new-player top-right at screenHeight-98; login bottom-left
        // and server bottom-right at screenHeight-46; the columns sit at centerX-38 and
        // centerX+38.
        if (Account.userName.length() > 0) {
            userLabel.label = new StringBuffer(String.valueOf(GameStrings.playOnLabel)).append("\n ").append(Account.userName).toString();
            userLabel.configure(GameScreen.centerX - 38, GameScreen.screenHeight - 98, null, userLabel.label);
            userLabel.wrapText();
            widgets.add(userLabel);
            passField = new MenuEntry(GameStrings.newPlayerLabel, 2, 0, this);
            passField.configure(GameScreen.centerX + 38, GameScreen.screenHeight - 98, null, passField.label);
            passField.wrapText();
            widgets.add(passField);
            confirmButton = new MenuEntry(GameStrings.loginAccountLabel, 1, 0, this);
            confirmButton.configure(GameScreen.centerX - 38, GameScreen.screenHeight - 46, null, confirmButton.label);
            confirmButton.wrapText();
            widgets.add(confirmButton);
            userField.label = new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex]).toString();
            userField.configure(GameScreen.centerX + 38, GameScreen.screenHeight - 46, null, userField.label);
            userField.wrapText();
            widgets.add(userField);
        } else {
            // No user: new-player, login and server sit at centerX-76, centerX and centerX+76, all
            // at screenHeight-60.
            passField = new MenuEntry(GameStrings.newPlayerLabel, 2, 0, this);
            passField.configure(GameScreen.centerX - 76, GameScreen.screenHeight - 60, null, passField.label);
            passField.wrapText();
            widgets.add(passField);
            confirmButton = new MenuEntry(GameStrings.loginAccountLabel, 1, 0, this);
            confirmButton.configure(GameScreen.centerX, GameScreen.screenHeight - 60, null, confirmButton.label);
            confirmButton.wrapText();
            widgets.add(confirmButton);
            userField.label = new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(MainCanvas.serverNames[MainCanvas.worldMode][MainCanvas.serverIndex]).toString();
            userField.configure(GameScreen.centerX + 76, GameScreen.screenHeight - 60, null, userField.label);
            userField.wrapText();
            widgets.add(userField);
        }
        // Each rebuild moves the selection back to the first entry.
        selectedIndex = 0;
        if (!MainCanvas.touchEnabled || MainCanvas.isKeyInputEnabled()) {
            for (int i = 0; i < widgets.size(); ++i) {
                final MenuEntry menuEntry = (MenuEntry) widgets.get(i);
                if (i == selectedIndex) {
                    menuEntry.hovered = true;
                } else {
                    menuEntry.hovered = false;
                }
            }
        }
    }

    /**
     * Draw order goes back to front: HUD layers, backdrop, title, frame, the entries, then
     * whatever super adds on top.
     */
    public final void renderWidgets(final Graphics2 canvas) {
        if (MainCanvas.hudScene != null) {
            MainCanvas.hudScene.drawBase(canvas);
            MainCanvas.hudScene.drawOverlay(canvas);
            MainCanvas.hudScene.drawTop(canvas);
        }
        Background.drawBackdrop(canvas);
        Background.drawTitle(canvas, GameScreen.centerX);
        MainCanvas.renderFrame(canvas);
        for (int i = 0; i < widgets.size(); ++i) {
            final MenuEntry menuEntry;
            ((MenuEntry) (menuEntry = (MenuEntry) widgets.get(i))).draw(canvas, menuEntry.x, menuEntry.y);
        }
        super.renderWidgets(canvas);
    }

    public final void reset() {
        Background.setBackdrop(Background.defaultBackdrop);
        Background.refresh();
    }

    /**
     * Key 0 moves the selection back and key 2 moves it forward; the new index is passed through
     * InterfaceRenderer.clampValue with size - 1 as its bound. Key 5 then activates the selected
     * entry.
     */
    public final void handleKeyPrimary() {
        final int size;
        if ((!MainCanvas.touchEnabled || MainCanvas.isKeyInputEnabled()) && (size = widgets.size()) > 0) {
            final int previousIndex = selectedIndex;
            if (MainCanvas.isKeyDown(0)) {
                --selectedIndex;
                MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyDown(2)) {
                ++selectedIndex;
                MainCanvas.clearKeyAt(6);
                MainCanvas.consumeKey(2);
            }
            selectedIndex = InterfaceRenderer.clampValue(selectedIndex, size - 1, false);
            // Hover flags are rewritten only when the selection actually changed.
            if (previousIndex != selectedIndex && (!MainCanvas.touchEnabled || MainCanvas.isKeyInputEnabled())) {
                for (int i = 0; i < size; ++i) {
                    final MenuEntry menuEntry = (MenuEntry) widgets.get(i);
                    if (i == selectedIndex) {
                        menuEntry.hovered = true;
                    } else {
                        menuEntry.hovered = false;
                    }
                }
            }
        }
        if (MainCanvas.keyPressed[5]) {
            // The key flag is cleared before activating, so one press triggers the entry once.
            MainCanvas.clearKeyAt(5);
            // The list can be shorter than the index after it was rebuilt by an earlier action,
            // hence the bounds check.
            if (widgets != null && selectedIndex < widgets.size()) {
                ((MenuEntry) widgets.get(selectedIndex)).activate();
            }
        }
        super.handleKeyPrimary();
        handleKeySecondary();
    }

    /**
     * Updates every entry in list order, then lets super tick.
     */
    public final void tickWidgets() {
        for (int i = 0; i < widgets.size(); ++i) {
            ((MenuEntry) widgets.get(i)).update();
        }
        super.tickWidgets();
    }

    /**
     * Nulls the statics; savedUserName becomes null here, unlike in resetSavedUser.
     */
    public static void clears() {
        LoginScreen.savedUserName = null;
        LoginScreen.profileSlots = null;
        LoginScreen.headerLabel = null;
    }

    static {
        // Registers class id 104, then runs cinitclone.
        Static.regClass(104);
        LoginScreen.cinitclone();
    }
}
