/*
 * Shows the login menu over the animated backdrop: a row of buttons for new game, account login
 * and server choice, plus a continue button when a last user name is known. The constructor loads
 * the stored last user and clamps GameMain.serverIndex before rebuildWidgets lays out the buttons.
 * onRelease then sends each button press to the world screen's login states, a server picker row,
 * or a profile string list for Connection2. The widget lists here share GameMain.serverMode,
 * GameMain.serverIndex and ConfigLoader.userName with the rest of the game. Keys move
 * selectedIndex in activateSlot, and pointers reach the widgets through updateSlots.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends MenuScreen {
  /**
   * Half the width of the server picker row; buttons there are 76 px apart starting at centerX
   * minus this.
   */
  private int serverListOffset;
  public MenuItem userLabel;
  private MenuItem loginButton;
  private MenuItem serverButton;
  private MenuItem newGameButton;
  private ObjectList widgets = new ObjectList();
  private static String savedUserName;
  public static PromptDialog userProfiles;
  public static MenuItem titleLabel;
  private int selectedIndex = 0;

  public static void initStatics() {
    savedUserName = "";
  }

  public static void cinitclone() {
    IntRegistry.addValue(53);
    initStatics();
  }

  public LoginScreen() {
    this.userLabel = new MenuItem(GameStrings.playNextLabel, 0, 0, this);
    // Cleared first, so with no stored last-user record the name stays empty and rebuildWidgets
    // picks the three-button layout.
    ConfigLoader.userName = "";

    if(MathUtil.readFile("MAIN_user_last") != null) {
      ConfigLoader.loadLastUser();
    }
    else {
      // With no stored user, the last server in the current mode's list is the default.
      GameMain.serverIndex = GameMain.serverNames[GameMain.serverMode].length - 1;
    }

    // A loaded index past the end is pulled back, for example index 5 with 3 servers becomes 2.
    if(GameMain.serverIndex >= GameMain.serverNames[GameMain.serverMode].length) {
      GameMain.serverIndex = GameMain.serverNames[GameMain.serverMode].length - 1;
    }

    titleLabel = new MenuItem(GameStrings.registerLabel, 3, this);
    this.serverButton = new MenuItem(new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(GameMain
        .serverNames[GameMain.serverMode][GameMain.serverIndex]).toString(), 4, this);
    // Centres the picker row: with 3 servers the offset is 76, giving buttons at centerX - 76,
    // centerX and centerX + 76.
    this.serverListOffset = (GameMain.serverNames[GameMain.serverMode].length - 1) * 38;
    this.rebuildWidgets();
    if(Background.lastTheme == 0) {
      Background.lastTheme = Background.defaultTheme;
    }

  }

  public final void enter() {
    // Entering the login screen drops the scene, the local player and the running session.
    if(GameView.sceneObjects != null) {
      GameView.sceneObjects.clear();
    }

    if(GameMain.workingCamera == null) {
      GameMain.workingCamera = new Animation();
    }

    GameMain.workingCamera.update();
    GameView.localPlayer = null;
    SessionManager.getInstance().stop();
    this.selectedIndex = 0;
    int index;
    MenuItem item;
    // In key mode exactly the first widget is highlighted.
    if(!GameMain.hasPointer || GameMain.isKeyboardMode()) {
      for(index = 0; index < this.widgets.size(); ++index) {
        item = (MenuItem)this.widgets.get(index);
        if(index == this.selectedIndex) {
          item.hovered = true;
        }
        else {
          item.hovered = false;
        }
      }
    }

    // The background is kept only when coming from the world screen or the main menu.
    if(GameMain.mainScreen != null && GameMain.mainScreen != GameMain.worldScreen && GameMain.mainScreen != GameMain.mainMenu) {
      Background.clearBackground();
    }

    super.enter();
  }

  public final void applyOffset() {
    GameMain.extraOffset = 2;
  }

  public final void attemptLogin() {
    // A stored password record lets the world screen log in directly with its own text fields
    // (state 0), read after load() has run.
    if(MathUtil.readFile("MAIN_user_pass") != null) {
      GameMain.worldScreen.load();
      GameMain.worldScreen.setLoginState(true, (byte)0, GameMain.worldScreen.userInput.getText(), GameMain
          .worldScreen.handleInput.getText());
    }
    else {
      loadFirstLogin(false);
      // The first-login record may have changed serverIndex, so the labels are rebuilt.
      this.rebuildWidgets();
    }

  }

  // The saved record holds the user name and, optionally, the server index.
  public static void loadFirstLogin(boolean force) {
    byte[] data;
    // Also runs when forced; with no record the stream cannot be built, the catch leaves the name
    // empty and the login state still opens.
    if((data = MathUtil.readFile("MAIN_frist_login")) != null || force) {
      PartyScreen.firstSlot = -1;
      savedUserName = "";

      try {
        DataInputStream input;
        savedUserName = (input = new DataInputStream(new ByteArrayInputStream(data))).readUTF();
        if(input.available() > 0) {
          // The byte is read only if bytes remain after the name, so a record holding just the
          // name keeps the current server.
          GameMain.serverIndex = input.readByte();
        }
      }
      catch(Exception e) {
        savedUserName = "";
      }

      // State 1 receives the saved name and an empty password.
      GameMain.worldScreen.setLoginState(true, (byte)1, savedUserName, "");
    }

  }

  public final void onRelease(int action, int value) {
    switch(action) {
      case 0:
        PartyScreen.firstSlot = -1;
        savedUserName = "";
        byte[] data;
        // Unlike loadFirstLogin, this opens state 1 even with no record, then with an empty name.
        if((data = MathUtil.readFile("MAIN_frist_login")) != null) {
          try {
            DataInputStream input;
            savedUserName = (input = new DataInputStream(new ByteArrayInputStream(data))).readUTF();
            if(input.available() > 0) {
              GameMain.serverIndex = input.readByte();
            }
          }
          catch(Exception e) {
            savedUserName = "";
          }
        }

        GameMain.worldScreen.setLoginState(true, (byte)1, savedUserName, "");
        break;
      case 1:
        GameMain.worldScreen.load();
        break;
      case 2:
        // A new game opens state 1 with both fields empty.
        GameMain.worldScreen.setLoginState(true, (byte)1, "", "");
        break;
      case 3:
        String[] texts = new String[userProfiles.choiceFields.length];

        for(int index = 0; index < texts.length; ++index) {
          // Empty profile fields are sent as empty strings, so the list always has one entry per
          // field.
          if(userProfiles.choiceFields[index].getText().length() > 0) {
            texts[index] = userProfiles.choiceFields[index].getText();
          }
          else {
            texts[index] = "";
          }
        }

        Connection2.getInstance().sendStringList(texts);
        break;
      case 4:
        // With a single server there is nothing to pick, and this return also skips
        // super.onRelease.
        if(GameMain.serverNames[GameMain.serverMode].length == 1) {
          return;
        }

        // The main buttons are replaced by one picker button per server, and a case 5 press
        // restores them through rebuildWidgets.
        this.widgets.clear();

        for(int index = 0; index < GameMain.serverNames[GameMain.serverMode].length; ++index) {
          MenuItem item;
          (item = new MenuItem(new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n")
              .append(GameMain.serverNames[GameMain.serverMode][index]).toString(), 5, index, this))
              .setLayout(MainCanvas.centerX - this.serverListOffset + index * 76, MainCanvas.screenHeight - 60, null, item.label);
          item.wrapText();
          item.hovered = (!GameMain.hasPointer || GameMain.isKeyboardMode()) && index == 0;
          this.widgets.add(item);
        }
        this.selectedIndex = 0;

        break;
      case 5:
        // value is taken as the chosen server index; rebuildWidgets clamps it if it is too large.
        GameMain.serverIndex = value;
        this.rebuildWidgets();
        break;
    }
    
    super.onRelease(action, value);
  }

  private void rebuildWidgets() {
    this.widgets.clear();
    // Both indices are clamped before the labels below read serverNames with them.
    if(GameMain.serverMode > GameMain.serverNames.length - 1) {
      GameMain.serverMode = 0;
    }

    if(GameMain.serverIndex > GameMain.serverNames[GameMain.serverMode].length - 1) {
      GameMain.serverIndex = GameMain.serverNames[GameMain.serverMode].length - 1;
    }

    // A known user gets a 2x2 grid at centerX ± 38, in rows 98 and 46 px above the bottom;
    // otherwise three buttons sit in one row at centerX - 76, centerX and centerX + 76.
    if(ConfigLoader.userName.length() > 0) {
      this.userLabel.label = new StringBuffer(String.valueOf(GameStrings.playNextLabel)).append("\n ").append(ConfigLoader.userName)
          .toString();
      this.userLabel.setLayout(MainCanvas.centerX - 38, MainCanvas.screenHeight - 98, null, this.userLabel.label);
      this.userLabel.wrapText();
      this.widgets.add(this.userLabel);
      // New game and login buttons are rebuilt on every call, while the server button is kept and
      // only relabelled.
      this.newGameButton = new MenuItem(GameStrings.newGameLabel, 2, 0, this);
      this.newGameButton.setLayout(MainCanvas.centerX + 38, MainCanvas.screenHeight - 98, null, this.newGameButton.label);
      this.newGameButton.wrapText();
      this.widgets.add(this.newGameButton);
      this.loginButton = new MenuItem(GameStrings.loginAccountLabel, 1, 0, this);
      this.loginButton.setLayout(MainCanvas.centerX - 38, MainCanvas.screenHeight - 46, null, this.loginButton.label);
      this.loginButton.wrapText();
      this.widgets.add(this.loginButton);
      this.serverButton.label = new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(GameMain
          .serverNames[GameMain.serverMode][GameMain.serverIndex]).toString();
      this.serverButton.setLayout(MainCanvas.centerX + 38, MainCanvas.screenHeight - 46, null, this.serverButton.label);
      this.serverButton.wrapText();
      this.widgets.add(this.serverButton);
    }
    else {
      this.newGameButton = new MenuItem(GameStrings.newGameLabel, 2, 0, this);
      this.newGameButton.setLayout(MainCanvas.centerX - 76, MainCanvas.screenHeight - 60, null, this.newGameButton.label);
      this.newGameButton.wrapText();
      this.widgets.add(this.newGameButton);
      this.loginButton = new MenuItem(GameStrings.loginAccountLabel, 1, 0, this);
      this.loginButton.setLayout(MainCanvas.centerX, MainCanvas.screenHeight - 60, null, this.loginButton.label);
      this.loginButton.wrapText();
      this.widgets.add(this.loginButton);
      this.serverButton.label = new StringBuffer(String.valueOf(GameStrings.serverLabel)).append("\n").append(GameMain
          .serverNames[GameMain.serverMode][GameMain.serverIndex]).toString();
      this.serverButton.setLayout(MainCanvas.centerX + 76, MainCanvas.screenHeight - 60, null, this.serverButton.label);
      this.serverButton.wrapText();
      this.widgets.add(this.serverButton);
    }

    // The highlight is reset to the first widget after every rebuild.
    this.selectedIndex = 0;
    int index;
    MenuItem item;
    if(!GameMain.hasPointer || GameMain.isKeyboardMode()) {
      for(index = 0; index < this.widgets.size(); ++index) {
        item = (MenuItem)this.widgets.get(index);
        if(index == this.selectedIndex) {
          item.hovered = true;
        }
        else {
          item.hovered = false;
        }
      }
    }

  }

  public final void drawPanel(ScreenGraphics g) {
    // Draw order runs from the camera layers, through backdrop, background and overlay, to the
    // widgets, and the base class draws last.
    if(GameMain.workingCamera != null) {
      GameMain.workingCamera.drawBack(g);
      GameMain.workingCamera.drawMiddle(g);
      GameMain.workingCamera.drawFront(g);
    }

    Background.drawBackdrop(g);
    Background.drawBackground(g, MainCanvas.centerX);
    GameMain.drawOverlay(g);

    for(int index = 0; index < this.widgets.size(); ++index) {
      MenuItem item;
      (item = (MenuItem)this.widgets.get(index)).drawAt(g, item.posX, item.posY);
    }

    super.drawPanel(g);
  }

  public final void reset() {
    // Restores the default theme and background when the screen is reset.
    Background.setTheme(Background.defaultTheme);
    Background.resetBackground();
  }

  public final void activateSlot() {
    int count = this.widgets.size();
    // Key navigation works only when a pointer is absent or keyboard mode is on, and only with at
    // least one widget.
    if((!GameMain.hasPointer || GameMain.isKeyboardMode()) && count > 0) {
      int previousIndex = this.selectedIndex;
      if(GameMain.isActionDown(0)) {
        --this.selectedIndex;
        GameMain.clearAction(0);
      }
      else if(GameMain.isActionDown(2)) {
        ++this.selectedIndex;
        GameMain.clearKey(6);
        GameMain.clearAction(2);
      }

      // UiRenderer.clampIndex bounds the stepped index against the last widget index.
      this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, count - 1, false);
      // Highlights are rewritten only when the selection actually moved.
      if(previousIndex != this.selectedIndex && (!GameMain.hasPointer || GameMain.isKeyboardMode())) {
        for(int index = 0; index < count; ++index) {
          MenuItem item = (MenuItem)this.widgets.get(index);
          if(index == this.selectedIndex) {
            item.hovered = true;
          }
          else {
            item.hovered = false;
          }
        }
      }
    }

    if(GameMain.keyPressed[5]) {
      GameMain.clearKey(5);
      // Key 5 activates the selected widget, guarded in case the list shrank below selectedIndex.
      if(this.widgets != null && this.selectedIndex < this.widgets.size()) {
        ((MenuItem)this.widgets.get(this.selectedIndex)).activate();
      }
    }

    super.activateSlot();
    this.updateCursor();
  }

  public final void updateSlots() {
    for(int index = 0; index < this.widgets.size(); ++index) {
      ((MenuItem)this.widgets.get(index)).updateInput();
    }

    super.updateSlots();
  }

  public static void clears() {
    // Nulls the statics; savedUserName is set again through initStatics on class load.
    savedUserName = null;
    userProfiles = null;
    titleLabel = null;
  }
  
  static {
    // Registers the class and sets savedUserName once at class load.
    Static.regClass(104);
    cinitclone();
  }
}
