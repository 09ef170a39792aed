/*
 * Builds and runs the start menu shown before login: a set of buttons whose layout depends on
 * whether a remembered user name exists, plus a server picker. rebuildWidgets fills the widget
 * list from the shared world and server indices in GameCanvas and from Storage.userName.
 * Navigation, drawing and click handling all walk that same list in order. onPress dispatches on
 * the button number to open the account screen, show the login prompt, read the stored first-login
 * record, send registration fields, swap in a row of server buttons, or pick a server and rebuild.
 * Keyboard focus lives in selectedIndex and is mirrored into each button's hovered flag.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends MenuScreen
{
    /**
     * Buttons currently on screen. List order is the keyboard navigation order, and index 0 is the
     * one hovered after each rebuild.
     */
    private ObjectList widgets;
    /**
     * Button 0. It is created once and relabelled with the remembered name on each rebuild, so it
     * is shown only when Storage.userName is non-empty.
     */
    public Button userNameLabel;
    
    private Button confirmButton;

    private Button selectedLevelLabel;
    private Button cancelButton;
    /**
     * Name read from the "MAIN_frist_login" record, or empty when that record is absent or cannot
     * be parsed.
     */
    private static String savedUserName;
    /**
     * Prompt whose option fields are collected and sent as a string array when button 3 is
     * pressed.
     */
    public static PromptDialog savedNames;
    public static Button titleLabel;
    /**
     * Half the width of the server-button row, used to centre that row. With 3 servers it is
     * (3-1)*38 = 76, so the buttons sit at centerX-76, centerX and centerX+76.
     */
    private int layoutOffset;
    private int selectedIndex;
    
    public LoginScreen() {
        this.widgets = new ObjectList();
        this.layoutOffset = 0;
        this.selectedIndex = 0;
        this.userNameLabel = new Button(TextResources.PlayNext, 0, 0, this);
        // Cleared before the saved record is read, so that without a record rebuildWidgets sees an
        // empty name and uses the single-row layout.
        Storage.userName = "";
        if (TrigMath.loadBytes("MAIN_user_last") != null) {
            Storage.loadLastLogin();
        }
        else {
            // With no saved login, the last server of the current world is preselected.
            GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.worldType].length - 1;
        }
        // A saved server index can point past the current world's list, so it is clamped to the
        // last entry before it is used to index serverNames.
        if (GameCanvas.serverIndex >= GameCanvas.serverNames[GameCanvas.worldType].length) {
            GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.worldType].length - 1;
        }
        // Button 3, the registration button. It is static, so it is shared across instances and
        // cleared by clears().
        LoginScreen.titleLabel = new Button(TextResources.Register, 3, this);
        this.selectedLevelLabel = new Button(String.valueOf(TextResources.ServerAbbrev) + "\n" + GameCanvas.serverNames[GameCanvas.worldType][GameCanvas.serverIndex], 4, this);
        this.layoutOffset = (GameCanvas.serverNames[GameCanvas.worldType].length - 1) * 38;
        // Runs after serverIndex is settled, because the server button label indexes serverNames
        // with it.
        this.rebuildWidgets();
        if (Background.currentBackground == 0) {
            Background.currentBackground = Background.defaultBackground;
        }
    }
    
    public final void enter() {
        // Lets any pending task update once and drops the game session before the menu is shown
        // again.
        if (GameScene2.activeTask != null) {
            GameScene2.activeTask.update();
        }
        if (GameCanvas.menuOverlay == null) {
            GameCanvas.menuOverlay = new Overlay();
        }
        GameCanvas.menuOverlay.reset();
        GameScene2.session = null;
        Connection2.getInstance().update();
        this.selectedIndex = 0;
        // Hover highlighting applies only when keys drive the menu: either the device has no touch
        // screen or input is enabled. On touch-only input every hovered flag is left as it was.
        if (!GameCanvas.touchScreen || GameCanvas.isInputEnabled()) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Button widget = (Button)this.widgets.get(i);
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                }
                else {
                    widget.hovered = false;
                }
            }
        }
        // Background.reset is skipped when returning from the account screen or the map view, and
        // on first entry when no screen is current.
        if (GameCanvas.currentScreen != null && GameCanvas.currentScreen != GameCanvas.tradeScreen && GameCanvas.currentScreen != GameCanvas.mapView) {
            Background.reset();
        }
        super.enter();
    }
    
    public final void setState() {
        GameCanvas.menuY = 2;
    }

    /**
     * With a stored "MAIN_user_pass" record, the account screen opens and the login prompt is
     * filled from its user name and password fields. Otherwise the first-login record, if any,
     * prefills the prompt and the buttons are rebuilt.
     */
    public final void login() {
        if (TrigMath.loadBytes("MAIN_user_pass") != null) {
            GameCanvas.tradeScreen.enter();
            Background.showLoginPrompt(true, (byte)0, GameCanvas.tradeScreen.userNameField.getText(), GameCanvas.tradeScreen.passwordField.getText());
        }
        else {
            loadFirstLogin(false);
            this.rebuildWidgets();
        }
    }

    /**
     * Shows the login prompt prefilled with the stored first-login name when that record exists,
     * or whenever b is true. When b forces the prompt and no record exists, building the stream
     * from null throws. The catch then leaves the name empty and the prompt still opens. A
     * trailing byte in the record, when present, overrides the selected server index.
     */
    public static void loadFirstLogin(final boolean b) {
        byte[] loadBytes = null;
        if (((loadBytes = TrigMath.loadBytes("MAIN_frist_login")) != null) || b) {
            BattleScreen.selectedSlot = -1;
            LoginScreen.savedUserName = "";
            try {
                DataInputStream dataInputStream;
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(loadBytes);
                LoginScreen.savedUserName = (dataInputStream = new DataInputStream(byteArrayInputStream)).readUTF();
                if (dataInputStream.available() > 0) {
                    GameCanvas.serverIndex = dataInputStream.readByte();
                }
            }
            catch (Exception ex) {
                LoginScreen.savedUserName = "";
            }
            Background.showLoginPrompt(true, (byte)1, LoginScreen.savedUserName, "");
        }
    }
    
    /**
     * n is the number the pressed button was built with: 0 is the remembered-name button, 1 the
     * account button, 2 the new-player button, 3 the registration button, 4 the server button, and
     * 5 one of the server choices, where n2 carries its index.
     */
    public final void onPress(final int n, final int n2) {
        switch (n) {
            case 1: {
                GameCanvas.tradeScreen.enter();
                break;
            }
            case 2: {
                Background.showLoginPrompt(true, (byte)1, "", "");
                break;
            }
            // Same steps as loadFirstLogin(false), done inline, except that the prompt is shown
            // even without a stored record, with an empty name in that case.
            case 0: {
                BattleScreen.selectedSlot = -1;
                LoginScreen.savedUserName = "";
                byte[] loadBytes = null;
                if ((loadBytes = TrigMath.loadBytes("MAIN_frist_login")) != null) {
                    try {
                        DataInputStream dataInputStream;
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(loadBytes);
                        LoginScreen.savedUserName = (dataInputStream = new DataInputStream(byteArrayInputStream)).readUTF();
                        if (dataInputStream.available() > 0) {
                            GameCanvas.serverIndex = dataInputStream.readByte();
                        }
                    }
                    catch (Exception ex) {
                        LoginScreen.savedUserName = "";
                    }
                }
                Background.showLoginPrompt(true, (byte)1, LoginScreen.savedUserName, "");
                break;
            }
            case 3: {
                // Keeps one entry per option field in field order, so the receiver can match
                // values by position. Blank fields are sent as empty strings rather than nulls.
                final String[] array = new String[LoginScreen.savedNames.optionFields.length];
                for (int i = 0; i < array.length; ++i) {
                    if (LoginScreen.savedNames.optionFields[i].getText().length() > 0) {
                        array[i] = LoginScreen.savedNames.optionFields[i].getText();
                    }
                    else {
                        array[i] = "";
                    }
                }
                PacketSender2.getInstance().sendStringArray(array);
                break;
            }
            case 4: {
                // With a single server there is nothing to choose, so the press is ignored and
                // super.onPress is also skipped.
                if (GameCanvas.serverNames[GameCanvas.worldType].length == 1) {
                    return;
                }
                // Replaces the menu with one button per server. The row starts at
                // centerX-layoutOffset and steps by 76. Each button is built with number 5 and its
                // index j, so a press arrives as case 5 with n2 = j.
                this.widgets.removeAll();
                for (int j = 0; j < GameCanvas.serverNames[GameCanvas.worldType].length; ++j) {
                    final Button button = new Button(String.valueOf(TextResources.ServerAbbrev) + "\n" + GameCanvas.serverNames[GameCanvas.worldType][j], 5, j, this);
                    button.setLayout(GameLoopCanvas.centerX - this.layoutOffset + j * 76, GameLoopCanvas.screenHeight - 60, null, button.label);
                    button.loadLines();
                    this.widgets.add(button);
                }
                this.selectedIndex = 0;
                if (!GameCanvas.touchScreen || GameCanvas.isInputEnabled()) {
                    for (int k = 0; k < this.widgets.size(); ++k) {
                        ((Button)this.widgets.get(k)).hovered = (k == this.selectedIndex);
                    }
                }
                break;
            }
            case 5: {
                // Stores the chosen server and restores the normal menu, which also refreshes the
                // server button label.
                GameCanvas.serverIndex = n2;
                this.rebuildWidgets();
                break;
            }
        }
        super.onPress(n, n2);
    }

    private void rebuildWidgets() {
        this.widgets.removeAll();
        // Out-of-range world or server indices are pulled back into range before serverNames is
        // indexed below.
        if (GameCanvas.worldType > GameCanvas.serverNames.length - 1) {
            GameCanvas.worldType = 0;
        }
        if (GameCanvas.serverIndex > GameCanvas.serverNames[GameCanvas.worldType].length - 1) {
            GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.worldType].length - 1;
        }
        // With a remembered name the four buttons form a 2x2 grid at centerX±38, on rows
        // screenHeight-98 and screenHeight-46. Without one, three buttons share the row
        // screenHeight-60 at centerX-76, centerX and centerX+76.
        if (Storage.userName.length() > 0) {
            this.userNameLabel.label = String.valueOf(TextResources.PlayNext) + "\n " + Storage.userName;
            this.userNameLabel.setLayout(GameLoopCanvas.centerX - 38, GameLoopCanvas.screenHeight - 98, null, this.userNameLabel.label);
            this.userNameLabel.loadLines();
            // Added first so the remembered-name button is index 0 and gets the initial hover.
            this.widgets.add(this.userNameLabel);
            (this.confirmButton = new Button(TextResources.NewPlayer, 2, 0, this)).setLayout(GameLoopCanvas.centerX + 38, GameLoopCanvas.screenHeight - 98, null, this.confirmButton.label);
            this.confirmButton.loadLines();
            this.widgets.add(this.confirmButton);
            (this.cancelButton = new Button(TextResources.LoginAccountTitle, 1, 0, this)).setLayout(GameLoopCanvas.centerX - 38, GameLoopCanvas.screenHeight - 46, null, this.cancelButton.label);
            this.cancelButton.loadLines();
            this.widgets.add(this.cancelButton);
            this.selectedLevelLabel.label = String.valueOf(TextResources.ServerAbbrev) + "\n" + GameCanvas.serverNames[GameCanvas.worldType][GameCanvas.serverIndex];
            this.selectedLevelLabel.setLayout(GameLoopCanvas.centerX + 38, GameLoopCanvas.screenHeight - 46, null, this.selectedLevelLabel.label);
            this.selectedLevelLabel.loadLines();
            this.widgets.add(this.selectedLevelLabel);
        }
        else {
            (this.confirmButton = new Button(TextResources.NewPlayer, 2, 0, this)).setLayout(GameLoopCanvas.centerX - 76, GameLoopCanvas.screenHeight - 60, null, this.confirmButton.label);
            this.confirmButton.loadLines();
            this.widgets.add(this.confirmButton);
            (this.cancelButton = new Button(TextResources.LoginAccountTitle, 1, 0, this)).setLayout(GameLoopCanvas.centerX, GameLoopCanvas.screenHeight - 60, null, this.cancelButton.label);
            this.cancelButton.loadLines();
            this.widgets.add(this.cancelButton);
            this.selectedLevelLabel.label = String.valueOf(TextResources.ServerAbbrev) + "\n" + GameCanvas.serverNames[GameCanvas.worldType][GameCanvas.serverIndex];
            this.selectedLevelLabel.setLayout(GameLoopCanvas.centerX + 76, GameLoopCanvas.screenHeight - 60, null, this.selectedLevelLabel.label);
            this.selectedLevelLabel.loadLines();
            this.widgets.add(this.selectedLevelLabel);
        }
        // Every rebuild resets focus to the first button.
        this.selectedIndex = 0;
        if (!GameCanvas.touchScreen || GameCanvas.isInputEnabled()) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Button widget = (Button)this.widgets.get(i);
                if (i == this.selectedIndex) {
                    widget.hovered = true;
                }
                else {
                    widget.hovered = false;
                }
            }
        }
    }
    
    /**
     * Layers from back to front: the shared menu overlay, the background with scrolling at
     * centerX, then the buttons in camera space, then whatever the superclass draws on top.
     */
    public final void drawOverlay(final Painter painter) {
        if (GameCanvas.menuOverlay != null) {
            GameCanvas.menuOverlay.drawBackdrop(painter);
            GameCanvas.menuOverlay.drawLabels(painter);
            GameCanvas.menuOverlay.drawBorders(painter);
        }
        Background.drawBackground(painter);
        Background.drawScrolling(painter, GameLoopCanvas.centerX);
        GameCanvas.applyCamera(painter);
        for (int i = 0; i < this.widgets.size(); ++i) {
            final Button widget = (Button)this.widgets.get(i);
            widget.draw(painter, widget.x, widget.y);
        }
        super.drawOverlay(painter);
    }
    
    /**
     * Restores the default background each time state is cleared.
     */
    public final void clearState() {
        Background.setBackground(Background.defaultBackground);
        Background.refresh();
    }
    
    /**
     * Direction 0 moves focus back and direction 2 moves it forward. clampIndex then limits the
     * index against the last button, size-1. Hover flags are rewritten only when the index
     * actually changed. Key 5 activates the focused button, and its state is cleared first so that
     * one press activates once.
     */
    public final void activateSlot() {
        final int size = this.widgets.size();
        if ((!GameCanvas.touchScreen || GameCanvas.isInputEnabled()) && size > 0) {
            int n = this.selectedIndex;
            if (GameCanvas.isDirectionHeld(0)) {
                --this.selectedIndex;
                GameCanvas.clearDirectionKeys(0);
            }
            else if (GameCanvas.isDirectionHeld(2)) {
                ++this.selectedIndex;
                GameCanvas.clearKeyState(6);
                GameCanvas.clearDirectionKeys(2);
            }
            this.selectedIndex = WidgetRenderer.clampIndex(this.selectedIndex, size - 1, false);
            if (n != this.selectedIndex && (!GameCanvas.touchScreen || GameCanvas.isInputEnabled())) {
                for (int i = 0; i < size; ++i) {
                    final Button widget = (Button)this.widgets.get(i);
                    if (i == this.selectedIndex) {
                        widget.hovered = true;
                    }
                    else {
                        widget.hovered = false;
                    }
                }
            }
        }
        if (GameCanvas.keyHeldStates[5]) {
            GameCanvas.clearKeyState(5);
            // Guards against a focus index left beyond the list after the list was shortened.
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                ((Button)this.widgets.get(this.selectedIndex)).activate();
            }
        }
        super.activateSlot();
        this.updateFocus();
    }
    
    /**
     * Lets every button process the pointer before the superclass handles its own clicks.
     */
    public final void handleSlotClicks() {
        for (int i = 0; i < this.widgets.size(); ++i) {
            ((Button)this.widgets.get(i)).updateMouse();
        }
        super.handleSlotClicks();
    }
    
    /**
     * Drops all static references held by this class.
     */
    public static void clears() {
        LoginScreen.savedUserName = null;
        LoginScreen.savedNames = null;
        LoginScreen.titleLabel = null;
    }
    
    static {
        // Registers the class and runs cinitclone, which resets savedUserName to empty.
        Static.regClass(104);
        cinitclone();
    }
    
    public static void cinitclone() {
        Loader.add(53);
        clearSavedName();
    }
    public static void clearSavedName() {
        LoginScreen.savedUserName = "";
    }
}
