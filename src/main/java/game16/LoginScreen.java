/*
 * Runs the start-up screen that picks how to log in and which server to use. rebuildWidgets lays
 * out a grid of buttons: a continue-as-last-user button when a last user is known, plus new game,
 * login account and a server label. handleAction turns each button's code into a login prompt, a
 * profile submission, or a swap to a row of server buttons. Keyboard navigation keeps one widget
 * hovered through selectedIndex, and handleInput activates it on the select key. A stored
 * first-login record supplies the saved user name and, optionally, the server index.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends Screen2 {
    public Widget userLabel;
    private Widget cancelButton;
    private Widget selectedLabel;
    private Widget confirmButton;
    private ItemList widgets = new ItemList();
    private static String savedUser;
    public static MessageDialog savedProfiles;
    public static Widget statusLabel;
    /**
     * Half the width of the server row, so centerX minus it is where the first server button goes.
     */
    private int selectorOffset = 0;
    private int selectedIndex = 0;

    public static void clearSavedUser() {
        savedUser = "";
    }

    public LoginScreen() {
        this.userLabel = new Widget(UiText.ContinuePlayButton, 0, 0, (Screen2)this);
        ClientUtils.lastUser = "";
        // With no stored last user, the last server in the current world's list is chosen by
        // default.
        if (MathUtil.readFile("MAIN_user_last") != null) {
            ClientUtils.loadLastUser();
        } else {
            GameCanvas2.serverIndex = 
              GameCanvas2.serverList[GameCanvas2.worldType].length - 1;
        }
        // A loaded index may exceed the current list; it is clamped to the last entry before
        // selectedLabel reads the server name.
        if (GameCanvas2.serverIndex >= GameCanvas2.serverList[GameCanvas2.worldType].length) {
            GameCanvas2.serverIndex = GameCanvas2.serverList[GameCanvas2.worldType].length - 1;
        }


        statusLabel =  new Widget(UiText.RegisterButton, 3, (Screen2)this);

        
        this.selectedLabel =  new Widget(new StringBuffer(String.valueOf(UiText.ServerAbbrev)).append("\n").append(GameCanvas2.serverList[GameCanvas2.worldType][GameCanvas2.serverIndex]).toString(), 4, (Screen2)this);

        // Each server button is 76 pixels apart, so (count-1)*38 centres the row: with 3 servers
        // the offset is 76 and buttons land at centerX-76, centerX and centerX+76.
        this.selectorOffset = (GameCanvas2.serverList[GameCanvas2.worldType].length - 1) * 38;
        rebuildWidgets();
        if (Backdrop.frame == 0) {
            Backdrop.frame = Backdrop.defaultFrame;
        }
    }

    /**
     * Opening this screen resets the session: queued popups are cleared, the HUD side panel is
     * created or reset, the player state is dropped and the connection is closed.
     */
    public final void open() {
        if (GameScene2.popupQueue != null) {
            GameScene2.popupQueue.clear();
        }
        if (GameCanvas2.leftPanel == null) {
            GameCanvas2.leftPanel = new HudOverlay();
        }
        GameCanvas2.leftPanel.reset();
        GameScene2.playerState = null;
        Connection2.getInstance().onClose();
        this.selectedIndex = 0;
        // In key mode the first widget gets the hover highlight so a selection is visible at once.
        if (!GameCanvas2.hasPointerEvents || GameCanvas2.hasKeyboardInput()) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Widget button = (Widget)this.widgets.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            } 
        }
        // The backdrop is reset only when coming from a screen other than this login screen or the
        // HUD.
        if (GameCanvas2.mainScreen != null && 
          GameCanvas2.mainScreen != GameCanvas2.loginScreen && 
          GameCanvas2.mainScreen != GameCanvas2.hud) {
            Backdrop.reset();
        }
        super.open();
    }

    public final void resetState() {
        GameCanvas2.screenHeight = 2;
    }

    /**
     * If a stored password record exists the account prompt opens at once with the current input
     * fields; otherwise the saved user is loaded and the button layout rebuilt.
     */
    public final void submitLogin() {
        if (MathUtil.readFile("MAIN_user_pass") != null) {
            GameCanvas2.loginScreen.open();
            Backdrop backdrop = GameCanvas2.loginScreen;
            Backdrop.showPrompt(true, (byte)0, GameCanvas2.loginScreen.userInput.getText(), GameCanvas2.loginScreen.passwordInput.getText());
        } else {
            loadSavedUser(false);
            rebuildWidgets();
        } 
    }

    // The stored record holds the user name, optionally followed by the server index.
    public static void loadSavedUser(boolean isForceLoad) {
        byte[] byte0;
        // Runs when the record exists or loading is forced. When forced with no record, the stream
        // cannot be built from a null array, and the catch leaves savedUser empty.
        if ((byte0 = MathUtil.readFile("MAIN_frist_login")) != null || isForceLoad) {
            BattleScreen.lastSelected = -1;
            savedUser = "";
            try {
                DataInputStream dataInputStream;
                savedUser = (dataInputStream = new DataInputStream(new ByteArrayInputStream(byte0))).readUTF();
                if (dataInputStream.available() > 0) {
                    // readByte is signed, so the stored index must stay under 128 to read back as
                    // written.
                    GameCanvas2.serverIndex = dataInputStream.readByte();
                }
            } catch (Exception exception) {
                savedUser = "";
            } 
            Backdrop backdrop = GameCanvas2.loginScreen;
            Backdrop.showPrompt(true, (byte)1, savedUser, "");
        } 
    }

    /**
     * Codes: 0 continue as saved user, 1 login account, 2 new game, 3 submit profiles, 4 open the
     * server picker, 5 choose server idx. Case 0 repeats loadSavedUser's read, but always shows
     * the prompt even without a record.
     */
    public final void handleAction(int actionCode, int idx) {
        switch (actionCode) {
            case 0:
                byte[] byte0;
                BattleScreen.lastSelected = -1;
                savedUser = "";
                if ((byte0 = MathUtil.readFile("MAIN_frist_login")) != null) {
                    try {
                        DataInputStream dataInputStream;
                        savedUser = (dataInputStream = new DataInputStream(new ByteArrayInputStream(byte0))).readUTF();
                        if (dataInputStream.available() > 0) {
                            GameCanvas2.serverIndex = dataInputStream.readByte();
                        }
                    } catch (Exception exception) {
                        savedUser = "";
                    } 
                }
                Backdrop backdrop = GameCanvas2.loginScreen;
                Backdrop.showPrompt(true, (byte)1, savedUser, "");
                break;
            case 1:
                GameCanvas2.loginScreen.open();
                break;
            case 2:
                Backdrop backdrop1 = GameCanvas2.loginScreen;
                Backdrop.showPrompt(true, (byte)1, "", "");
                break;
            case 3:
                // Each profile field becomes one string, with an empty field sent as "", so the
                // array always has one entry per field.
                String[] strings = new String[savedProfiles.optionFields.length];
                for (int i = 0; i < strings.length; i++) {
                    if (savedProfiles.optionFields[i].getText().length() > 0) {
                        strings[i] = savedProfiles.optionFields[i].getText();
                    } else {
                        strings[i] = "";
                    } 
                } 
                PacketSender.getInstance().sendStrings(strings);
                break;
            case 4:
                // With a single server there is nothing to choose; the early return also skips the
                // base class action.
                if (GameCanvas2.serverList[GameCanvas2.worldType].length == 1) {
                    return;
                }
                this.widgets.clear();
                for (int j = 0; j < GameCanvas2.serverList[GameCanvas2.worldType].length; j++) {
                    Widget button =  new Widget(new StringBuffer(String.valueOf(UiText.ServerAbbrev)).append("\n").append(GameCanvas2.serverList[GameCanvas2.worldType][j]).toString(), 5, j, (Screen2)this);

                    
                    // Picker buttons sit in one row 60 pixels above the bottom edge, each carrying
                    // its index as idx for code 5.
                    button.configure(GameCanvas.centerX - this.selectorOffset + j * 76, GameCanvas.screenHeight - 60, null, button.text);

                    button.wrapText();
                    this.widgets.add(button);
                } 
                this.selectedIndex = 0;
                if (!GameCanvas2.hasPointerEvents || GameCanvas2.hasKeyboardInput()) {
                    for (int k = 0; k < this.widgets.size(); k++) {
                        ((Widget)this.widgets.get(k)).hovered = (k == this.selectedIndex);
                    }
                }
                break;
            case 5:
                // The chosen server is saved and the normal layout rebuilt, which also updates the
                // server label text.
                GameCanvas2.serverIndex = idx;
                rebuildWidgets();
                break;
        } 
        super.handleAction(actionCode, idx);
    }

    /**
     * The order in which widgets are added is the keyboard order. With a last user the four
     * buttons form a 2x2 grid at centerX±38 on rows screenHeight-98 and -46; otherwise three
     * buttons share one row at centerX-76, centerX and centerX+76. The confirm and cancel widgets
     * are made new on each rebuild.
     */
    private void rebuildWidgets() {
        this.widgets.clear();
        // worldType and serverIndex are clamped first because the server label below indexes
        // serverList with them.
        if (GameCanvas2.worldType > GameCanvas2.serverList.length - 1) {
            GameCanvas2.worldType = 0;
        }
        if (GameCanvas2.serverIndex > GameCanvas2.serverList[GameCanvas2.worldType].length - 1) {
            GameCanvas2.serverIndex = GameCanvas2.serverList[GameCanvas2.worldType].length - 1;
        }
        if (ClientUtils.lastUser.length() > 0) {
            this.userLabel.text = new StringBuffer(String.valueOf(UiText.ContinuePlayButton)).append("\n ").append(ClientUtils.lastUser).toString();
            this.userLabel.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 98, null, this.userLabel.text);
            this.userLabel.wrapText();
            this.widgets.add(this.userLabel);

            this.confirmButton =  new Widget(UiText.NewGameButton, 2, 0, (Screen2)this);

            this.confirmButton.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 98, null, this.confirmButton.text);
            this.confirmButton.wrapText();
            this.widgets.add(this.confirmButton);

            this.cancelButton = 
                 new Widget(UiText.LoginAccountButton, 1, 0, (Screen2)this);

            this.cancelButton.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 46, null, this.cancelButton.text);
            this.cancelButton.wrapText();
            this.widgets.add(this.cancelButton);

            this.selectedLabel.text = new StringBuffer(String.valueOf(UiText.ServerAbbrev)).append("\n").append(GameCanvas2.serverList[GameCanvas2.worldType][GameCanvas2.serverIndex]).toString();
            this.selectedLabel.configure(
                    GameCanvas.centerX + 38, GameCanvas.screenHeight - 46, null, this.selectedLabel.text);

            this.selectedLabel.wrapText();
            this.widgets.add(this.selectedLabel);
        } else {
            this.confirmButton =  new Widget(UiText.NewGameButton, 2, 0, (Screen2)this);

            this.confirmButton.configure(GameCanvas.centerX - 76, GameCanvas.screenHeight - 60, null, this.confirmButton.text);
            this.confirmButton.wrapText();
            this.widgets.add(this.confirmButton);

            this.cancelButton = 
                 new Widget(UiText.LoginAccountButton, 1, 0, (Screen2)this);

            this.cancelButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - 60, null, this.cancelButton.text);
            this.cancelButton.wrapText();
            this.widgets.add(this.cancelButton);

            this.selectedLabel.text = new StringBuffer(String.valueOf(UiText.ServerAbbrev)).append("\n").append(GameCanvas2.serverList[GameCanvas2.worldType][GameCanvas2.serverIndex]).toString();
            this.selectedLabel.configure(
                    GameCanvas.centerX + 76, GameCanvas.screenHeight - 60, null, this.selectedLabel.text);

            this.selectedLabel.wrapText();
            this.widgets.add(this.selectedLabel);
        } 
        this.selectedIndex = 0;
        if (!GameCanvas2.hasPointerEvents || GameCanvas2.hasKeyboardInput()) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Widget button = (Widget)this.widgets.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                } 
            } 
        }
    }

    /**
     * Drawn back to front: HUD panel parts, backdrop, then this screen's widgets, then the base
     * class overlay.
     */
    public final void paint(Painter painter) {
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.drawTop(painter);
            GameCanvas2.leftPanel.drawBottom(painter);
            GameCanvas2.leftPanel.drawMiddle(painter);
        } 
        Backdrop.paintFrame(painter);
        Backdrop.paintBackdrop(painter, GameCanvas.centerX);
        GameCanvas2.setClipToScreen(painter);
        for (int i = 0; i < this.widgets.size(); i++) {
            Widget button = (Widget)this.widgets.get(i);
            button.draw(painter, button.posX, button.posY);
        } 
        super.paint(painter);
    }

    /**
     * Only the backdrop animates; unlike screens with a parent, no other screen is ticked.
     */
    public final void tick() {
        Backdrop.setFrame(Backdrop.defaultFrame);
        Backdrop.advance();
    }

    public final void handleInput() {
        int widgetCount = this.widgets.size();
        if ((!GameCanvas2.hasPointerEvents || GameCanvas2.hasKeyboardInput()) && 
          widgetCount > 0) {
            int n = this.selectedIndex;
            // Direction 0 moves to the previous widget and direction 2 to the next; the result is
            // passed through Draw.clamp with the last valid index.
            if (GameCanvas2.isDirectionKeyHeld(0)) {
                this.selectedIndex--;
                GameCanvas2.clearDirectionKeys(0);
            } else if (GameCanvas2.isDirectionKeyHeld(2)) {
                this.selectedIndex++;
                GameCanvas2.clearHeldKey(6);
                GameCanvas2.clearDirectionKeys(2);
            } 
            this.selectedIndex = Draw.clamp(this.selectedIndex, widgetCount - 1, false);
            // Hover flags are rewritten only when the selection changed.
            if (n != this.selectedIndex && (
              !GameCanvas2.hasPointerEvents || GameCanvas2.hasKeyboardInput())) {
                for (int i = 0; i < widgetCount; i++) {
                    Widget button = (Widget)this.widgets.get(i);
                    if (i == this.selectedIndex) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    } 
                } 
            }
        } 
        // The select key activates the hovered widget; the bounds check keeps it from firing when
        // the list shrank below selectedIndex.
        if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                ((Widget)this.widgets.get(this.selectedIndex)).activate();
            }
        } 
        super.handleInput();
        afterInput();
    }

    public final void releaseWidgets() {
        for (int i = 0; i < this.widgets.size(); i++) {
            ((Widget)this.widgets.get(i)).handleInput();
        }
        super.releaseWidgets();
    }

    /**
     * Clears the shared statics; clearSavedUser instead sets savedUser to "".
     */
    public static void clears() {
        savedUser = null;
        savedProfiles = null;
        statusLabel = null;
    }

    static {
        Static.regClass(104);
        cinitclone();
    }
    public static void cinitclone(){
        Loader.addValue(53);
        LoginScreen.clearSavedUser();
    }
}
