/*
 * Start screen that offers a continue button with the stored user name, a new game, an account
 * login, a server choice and a settings entry pinned top right. rebuildWidgets lays these out in
 * one of two layouts, depending on whether Credentials.username is empty. onDrag id 4 swaps them
 * for a row of server buttons, and id 5 stores the server picked and rebuilds. Every login goes
 * through MainCanvas.chatScreen.startLogin. On key devices selectedIndex tracks the hovered
 * widget; on pointer devices each button polls its own input.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends Screen {
    private ObjectList widgets = new ObjectList();
    /**
     * User name read from the MAIN_frist_login record; it is reset to "" before each read, so a
     * failed read logs in with an empty name.
     */
    private static String savedUser;
    /**
     * Its optionFields are read when id 3 fires, so it must be set before then.
     */
    public static ChoiceDialog profileList;
    public static Button backButton;
    public Button hintLabel;
    private Button okButton;
    private Button valueText;
    private Button cancelButton;
    /**
     * Left shift that centres the server row: the buttons are 76 px apart, so the shift is (count
     * - 1) * 38. For 3 servers that is 76, giving x positions centerX - 76, centerX and centerX +
     * 76.
     */
    private int listOffset = 0;
    /**
     * Index into widgets of the hovered button during key navigation.
     */
    private int selectedIndex = 0;

    public static void resetSavedUser() {
        savedUser = "";
    }

    public static void initStatics() {
        Class229.add(53);
        resetSavedUser();
    }

    public LoginScreen() {
        this.hintLabel = new Button(UiText.continuePlayLabel, 0, 0, this);


        // Cleared before load, so the continue layout appears only if Credentials.load sets a
        // name.
        Credentials.username = "";
        if (Trig.readFile("MAIN_user_last") != null) {
            Credentials.load();
        } else {
            // Without a MAIN_user_last record the last server in the list is chosen by default.
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.serverVariant].length - 1;
        }
        // Keeps an index loaded from storage inside the current server list.
        if (MainCanvas.serverIndex >= MainCanvas.serverNames[MainCanvas.serverVariant].length) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.serverVariant].length - 1;
        }
        backButton = new Button(UiText.registerLabel, 3, this);
        this.valueText = new Button(UiText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.serverVariant][MainCanvas.serverIndex], 4, this);
        this.listOffset = (MainCanvas.serverNames[MainCanvas.serverVariant].length - 1) * 38;
        rebuildWidgets();
        // An active layer of 0 is replaced with the default layer.
        if (ActionSpawner.activeLayer == 0) {
            ActionSpawner.activeLayer = ActionSpawner.defaultLayer;
        }
    }

    public final void activate() {
        // Clears notices, resets the overlay, drops the local player and ends the connection, so
        // coming back here leaves any session.
        if (GameScene.noticeQueue != null) {
            GameScene.noticeQueue.clear();
        }
        if (MainCanvas.overlay == null) {
            MainCanvas.overlay = new Overlay();
        }
        MainCanvas.overlay.reset();
        GameScene.localPlayer = null;
        NetworkConnection.getInstance().onEnd();
        this.selectedIndex = 0;
        // On key devices only the widget at selectedIndex (0) is marked hovered.
        if (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Button button = (Button) this.widgets.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }
        // The spawner resets unless there was no previous screen or it was the chat or login
        // screen.
        if (!(MainCanvas.currentScreen == null || MainCanvas.currentScreen == MainCanvas.chatScreen || MainCanvas.currentScreen == MainCanvas.loginScreen)) {
            ActionSpawner.reset();
        }
        super.activate();
    }

    public final void setMode() {

        MainCanvas.bannerY = 2;
    }

    public final void submitLogin() {
        // If a MAIN_user_pass record exists, logs in with the chat screen's name and password
        // fields using mode byte 0.
        if (Trig.readFile("MAIN_user_pass") != null) {
            MainCanvas.chatScreen.activate();
            MainCanvas.chatScreen.startLogin(true, (byte) 0, MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());

            return;
        }
        // Otherwise it tries the first-login record; with force false, nothing happens when that
        // record is missing.
        loadSavedLogin(false);
        rebuildWidgets();
    }

    /**
     * Record layout: a readUTF string, optionally followed by one signed byte that replaces
     * serverIndex. When force is true and no file exists, the stream read fails, so the login
     * starts with an empty user.
     */
    public static void loadSavedLogin(boolean force) {
        byte[] record;
        if ((record = Trig.readFile("MAIN_frist_login")) != null || force) {
            // lastSelected is set to -1 before each login attempt.
            BattleScreen.lastSelected = -1;
            savedUser = "";
            try {
                DataInputStream dis;
                savedUser = (dis = new DataInputStream(new ByteArrayInputStream(record))).readUTF();
                if (dis.available() > 0) {
                    MainCanvas.serverIndex = dis.readByte();
                }
            } catch (Exception ignored) {
                savedUser = "";
            }

            // Logs in with mode byte 1 and an empty password.
            MainCanvas.chatScreen.startLogin(true, (byte) 1, savedUser, "");
        }
    }

    /**
     * Button ids: 0 saved login, 1 account login, 2 new game, 3 send profile fields, 4 open the
     * server chooser, 5 pick server arg.
     */
    public final void onDrag(int action, int arg) {
        String[] texts;
        switch (action) {
            case 0:
                byte[] record;
                BattleScreen.lastSelected = -1;

                // Same read as loadSavedLogin, except the login below still runs without a record,
                // using an empty user.
                savedUser = "";
                if ((record = Trig.readFile("MAIN_frist_login")) != null) {
                    try {
                        DataInputStream dis;
                        savedUser = (dis = new DataInputStream(new ByteArrayInputStream(record))).readUTF();
                        if (dis.available() > 0) {
                            MainCanvas.serverIndex = dis.readByte();
                        }
                    } catch (Exception ignored) {
                        savedUser = "";
                    }
                }
                MainCanvas.chatScreen.startLogin(true, (byte) 1, savedUser, "");
                break;
            case 1:
                MainCanvas.chatScreen.activate();
                break;
            case 2:
                MainCanvas.chatScreen.startLogin(true, (byte) 1, "", "");
                break;
            case 3:
                // One text per option field, in order; an empty field becomes "", so the array
                // sent holds no nulls.
                texts = new String[profileList.optionFields.length];
                int fieldIndex = 0;
                while (fieldIndex < texts.length) {
                    if (profileList.optionFields[fieldIndex].getText().length() > 0) {
                        texts[fieldIndex] = profileList.optionFields[fieldIndex].getText();
                    } else {
                        texts[fieldIndex] = "";
                    }
                    fieldIndex++;
                }
                OutgoingPackets.getInstance().sendStrings(texts);
                break;
            case 4:
                // With only one server the screen keeps its current widgets and returns without
                // calling super.onDrag.
                if (MainCanvas.serverNames[MainCanvas.serverVariant].length != 1) {
                    this.widgets.clear();
                    int serverIndex = 0;
                    while (serverIndex < MainCanvas.serverNames[MainCanvas.serverVariant].length) {
                        Button button;
                        (button = new Button(UiText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.serverVariant][serverIndex], 5, serverIndex, this)).configure((GameCanvas.centerX - this.listOffset) + (serverIndex * 76), GameCanvas.screenHeight - 60, null, button.label);
                        button.wrapText();
                        // On key devices only the first server button starts hovered.
                        button.hovered = (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) && serverIndex == 0;
                        this.widgets.add(button);
                        serverIndex++;
                    }
                    this.selectedIndex = 0;
                    break;
                }
                return;
            case 5:
                // arg is the index carried by the server button that was pressed.
                MainCanvas.serverIndex = arg;
                rebuildWidgets();
                break;
        }

        super.onDrag(action, arg);
    }

    private void rebuildWidgets() {
        this.widgets.clear();
        // Both indexes are clamped before any label lookup so that serverNames is never read out
        // of range.
        if (MainCanvas.serverVariant > MainCanvas.serverNames.length - 1) {
            MainCanvas.serverVariant = 0;
        }
        if (MainCanvas.serverIndex > MainCanvas.serverNames[MainCanvas.serverVariant].length - 1) {
            MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.serverVariant].length - 1;
        }
        if (Credentials.username.length() > 0) {
            // 2x2 grid at x centerX - 38 and centerX + 38, rows at screenHeight - 98 and - 46, in
            // the order continue, new game, account, server.
            this.hintLabel.label = UiText.continuePlayLabel + "\n " + Credentials.username;
            this.hintLabel.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 98, null, this.hintLabel.label);
            this.hintLabel.wrapText();
            this.widgets.add(this.hintLabel);
            this.okButton = new Button(UiText.newGameLabel, 2, 0, this);
            this.okButton.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 98, null, this.okButton.label);
            this.okButton.wrapText();
            this.widgets.add(this.okButton);
            this.cancelButton = new Button(UiText.loginAccountLabel, 1, 0, this);
            this.cancelButton.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 46, null, this.cancelButton.label);
            this.cancelButton.wrapText();
            this.widgets.add(this.cancelButton);
            this.valueText.label = UiText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.serverVariant][MainCanvas.serverIndex];
            this.valueText.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 46, null, this.valueText.label);
            this.valueText.wrapText();
            this.widgets.add(this.valueText);
        } else {
            // Without a stored name: one row at centerX - 76, centerX and centerX + 76, at
            // screenHeight - 60.
            this.okButton = new Button(UiText.newGameLabel, 2, 0, this);
            this.okButton.configure(GameCanvas.centerX - 76, GameCanvas.screenHeight - 60, null, this.okButton.label);
            this.okButton.wrapText();
            this.widgets.add(this.okButton);
            this.cancelButton = new Button(UiText.loginAccountLabel, 1, 0, this);
            this.cancelButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - 60, null, this.cancelButton.label);
            this.cancelButton.wrapText();
            this.widgets.add(this.cancelButton);
            this.valueText.label = UiText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.serverVariant][MainCanvas.serverIndex];
            this.valueText.configure(GameCanvas.centerX + 76, GameCanvas.screenHeight - 60, null, this.valueText.label);
            this.valueText.wrapText();
            this.widgets.add(this.valueText);
        }
        // The server setting (id 44) has to be set before the first connection: its entry sits
        // in the top right corner of both layouts.
        SettingsScreen.addMenuEntry(this.widgets);
        // Takes the last widget after addMenuEntry and centres it so it sits 4 px from the right
        // and top edges.
        Button ipEntry = (Button) this.widgets.get(this.widgets.size() - 1);
        ipEntry.configure(GameCanvas.screenWidth - Button.BUTTON_WIDTH / 2 - 4, 4 + Button.BUTTON_HEIGHT / 2, null, ipEntry.label);
        // Selection restarts at the first widget and is the only one marked hovered on key
        // devices.
        this.selectedIndex = 0;
        if (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Button button = (Button) this.widgets.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }
    }

    public final void draw(Canvas2D graphics) {
        // Paints the overlay back to front, then the spawner layers and background, then the
        // buttons over them.
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.drawBack(graphics);
            MainCanvas.overlay.drawTop(graphics);
            MainCanvas.overlay.drawFront(graphics);
        }
        ActionSpawner.drawLayers(graphics);
        ActionSpawner.drawBackground(graphics, GameCanvas.centerX);
        MainCanvas.resetClipToScreen(graphics);
        for (int i = 0; i < this.widgets.size(); i++) {
            Button button;
            (button = (Button) this.widgets.get(i)).draw(graphics, button.posX, button.posY);
        }
        super.draw(graphics);
    }

    public final void onReset() {
        // Puts the spawner back on its default layer and flushes it.
        ActionSpawner.setLayer(ActionSpawner.defaultLayer);
        ActionSpawner.flush();
    }

    public final void activateSelected() {
        int size = this.widgets.size();
        if ((!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) && size > 0) {
            int previous = this.selectedIndex;
            // Action 0 moves back and action 2 moves forward; the moved index and the last valid
            // index go to PanelRenderer.clamp.
            if (MainCanvas.isActionHeld(0)) {
                this.selectedIndex--;
                MainCanvas.releaseAction(0);
            } else if (MainCanvas.isActionHeld(2)) {
                this.selectedIndex++;
                MainCanvas.releaseHeldKey(6);
                MainCanvas.releaseAction(2);
            }
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, size - 1, false);
            // Hover flags are rewritten only when the selection actually changed.
            if (previous != this.selectedIndex && (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled())) {
                for (int i = 0; i < size; i++) {
                    Button button = (Button) this.widgets.get(i);
                    if (i == this.selectedIndex) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
        }
        // Key 5 is released before firing, so one press fires the selected widget once; the bounds
        // check covers a list that has just shrunk.
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                ((Button) this.widgets.get(this.selectedIndex)).performAction();
            }
        }
        super.activateSelected();
        // activateKeyed runs after the base class has handled its own selection.
        activateKeyed();
    }

    public final void updateWidgets() {
        // Each button polls pointer input itself.
        for (int i = 0; i < this.widgets.size(); i++) {
            ((Button) this.widgets.get(i)).handleInput();
        }
        super.updateWidgets();
    }

    public static void clearStatics() {
        // Nulls the shared statics; initStatics sets savedUser back to "".
        savedUser = null;
        profileList = null;
        backButton = null;
    }

    static {
        // Registration and static setup run when the class loads.
        Static.regClass(104);
        initStatics();
    }
}
