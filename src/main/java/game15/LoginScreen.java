/*
 * Drives the pre-game login menu: it builds a short list of widgets for continuing the last
 * account, starting a new game, logging in and choosing a server, then draws them and moves a
 * highlight through them with direction keys. The constructor and rebuildButtons read and clamp
 * the shared GameMain world mode and server index before any server name is looked up. onRelease
 * turns each widget's action code into a login request, a profile upload or a switch between the
 * main menu and a per-server picker. When a keyboard is usable, init, rebuildButtons and
 * handleKeys keep exactly one widget hovered, the one at selectedIndex.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends BaseScreen {
  public Widget welcomeLabel;
  private Widget leftButton;
  private Widget levelLabel;
  private Widget rightButton;
  /**
   * Holds the widgets that are drawn, fed input and walked by the keys, in navigation order;
   * selectedIndex indexes into it.
   */
  private ObjectList items = new ObjectList();
  /**
   * Name read from the stored first-login record; resetLoginName sets it to empty and clears sets
   * it to null.
   */
  private static String loginName;
  public static PromptDialog profiles;
  public static Widget titleLabel;
  /**
   * Pixel shift that centres the server picker row on centerX; with buttons 76 apart, three
   * servers give (3-1)*38 = 76, so the buttons sit at centerX-76, centerX and centerX+76.
   */
  private int levelOffset = 0;
  private int selectedIndex = 0;

  static {
    Static.regClass(104);
    cinitclone();
  }

  public static void resetLoginName() { loginName = ""; }

  public static void cinitclone() {
    ClassInit.add(53);
    resetLoginName();
  }

  /**
   * welcomeLabel and levelLabel must exist before rebuildButtons runs, because it sets and lays
   * out both.
   */
  public LoginScreen() {
    welcomeLabel = new Widget(GameStrings.continuePlayLabel, 0, 0, this);
    // Cleared first so the two-row layout only appears if loadLastLogin fills it from a stored
    // record.
    AssetManager.lastLogin = "";
    if (MathUtil.loadFile("MAIN_user_last") != null) {
      AssetManager.loadLastLogin();
    } else {
      GameMain.serverIndex = GameMain.serverNames[GameMain.worldMode].length - 1;
    }
    // A stored index can exceed the current world's list, so it is pulled back to the last server
    // before levelLabel reads serverNames.
    if (GameMain.serverIndex >= GameMain.serverNames[GameMain.worldMode].length) {
      GameMain.serverIndex = GameMain.serverNames[GameMain.worldMode].length - 1;
    }
    titleLabel = new Widget(GameStrings.registerLabel, 3, this);
    levelLabel = new Widget(new StringBuffer(String.valueOf(GameStrings.serverAbbrevLabel)).
                append("\n").append(GameMain.serverNames[GameMain.worldMode][GameMain.serverIndex]).toString(), 4, this);
    levelOffset = (GameMain.serverNames[GameMain.worldMode].length - 1) * 38;
    rebuildButtons();
    // A zero account mode is replaced by the default one.
    if (AccountScene.mode == 0) {
      AccountScene.mode = AccountScene.defaultMode;
    }
  }

  /**
   * Resets panels, the local player and the connection each time the screen opens, then puts the
   * highlight back on the first item.
   */
  public final void init() {
    if (GameScreen3.currentPanel != null) {
      GameScreen3.currentPanel.reset();
    }
    if (GameMain.leftPanel == null) {
      GameMain.leftPanel = new SidePanel();
    }
    GameMain.leftPanel.resetLayout();
    GameScreen3.localPlayer = null;
    Connection2.getInstance().onStop();
    selectedIndex = 0;
    if (!GameMain.touchEnabled || GameMain.hasKeyboardInput()) {
      for (int i = 0; i < items.size(); ++i) {
        Widget c = (Widget)items.get(i);
        if (i == selectedIndex) {
          c.hovered = true;
        } else {
          c.hovered = false;
        }
      }
    }

    // The account cache is cleared only when arriving from a scene other than the world or map
    // scene.
    if (GameMain.mainScene != null && GameMain.mainScene != GameMain.worldScene &&
        GameMain.mainScene != GameMain.mapScene) {
      AccountScene.clearCache();
    }

    super.init();
  }

  public final void resetMode() { GameMain.scrollOffset = 2; }

  /**
   * With a stored password record, the world scene's fields are initialised first so their texts
   * can be passed to showLogin with mode byte 0; otherwise the first-login path runs and the menu
   * is rebuilt.
   */
  public final void tryAutoLogin() {
    if (MathUtil.loadFile("MAIN_user_pass") != null) {
      GameMain.worldScene.init();
      AccountScene scene = GameMain.worldScene;
      AccountScene.showLogin(true, (byte)0, GameMain.worldScene.nameField.getText(), GameMain.worldScene.passwordField.getText());
    } else {
      loadFirstLogin(false);
      rebuildButtons();
    }
  }

  /**
   * The record holds a UTF string and, if bytes remain, one byte taken as the server index. When
   * forced with no record, the null array makes the stream constructor throw, so the catch leaves
   * the name empty and the login dialog still opens.
   */
  public static void loadFirstLogin(boolean force) {
    byte[] bs;
    if ((bs = MathUtil.loadFile("MAIN_frist_login")) != null || force) {
      SlotState.selectedSlot = -1;
      loginName = "";
      try {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
        DataInputStream dataStream;
        loginName = (dataStream = new DataInputStream(byteStream)).readUTF();
        if (dataStream.available() > 0) {
          GameMain.serverIndex = (int)dataStream.readByte();
        }
      } catch (Exception e) {
        loginName = "";
      }

      AccountScene scene = GameMain.worldScene;
      AccountScene.showLogin(true, (byte)1, loginName, "");
    }
  }

  /**
   * Action codes come from the widgets: 0 reloads the first-login record, 1 initialises the world
   * scene, 2 opens an empty login, 3 sends the profile fields, 4 opens the server picker and 5
   * picks a server. Only the single-server return in case 4 skips super.onRelease.
   */
  public final void onRelease(int action, int value) {
    String[] ss;
    switch(action) {
    default:
      break;
    case 0:
      SlotState.selectedSlot = -1;
      loginName = "";
      byte[] bs;
      if ((bs = MathUtil.loadFile("MAIN_frist_login")) != null) {
        try {
          ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
          DataInputStream dataStream;
          loginName = (dataStream = new DataInputStream(byteStream)).readUTF();
          if (dataStream.available() > 0) {
            GameMain.serverIndex = (int)dataStream.readByte();
          }
        } catch (Exception e) {
          loginName = "";
        }
      }

      AccountScene scene = GameMain.worldScene;
      AccountScene.showLogin(true, (byte)1, loginName, "");
      break;
    case 1:
      GameMain.worldScene.init();
      break;
    case 2:
      AccountScene scene123 = GameMain.worldScene;
      AccountScene.showLogin(true, (byte)1, "", "");
      break;
    case 3:
      // Each profile field is copied in order, and an empty field is sent as an empty string.
      ss = new String[profiles.optionFields.length];

      for(int i = 0; i < ss.length; ++i) {
        if (profiles.optionFields[i].getText().length() > 0) {
          ss[i] = profiles.optionFields[i].getText();
        } else {
          ss[i] = "";
        }
      }

      PacketSender2.getInstance().sendStrings(ss);
      break;
    case 4:
      // With one server there is nothing to pick, so the menu is left unchanged.
      if (GameMain.serverNames[GameMain.worldMode].length == 1) {
        return;
      }

      // The menu is replaced by one action-5 button per server, carrying its index as value. The
      // first server starts selected and highlighted.
      items.clear();

      for(int index = 0; index < GameMain.serverNames[GameMain.worldMode].length; ++index) {
        Widget widget;
        (widget = new Widget(new StringBuffer(String.valueOf(GameStrings.serverAbbrevLabel)).
                append("\n").append(GameMain.serverNames[GameMain.worldMode][index]).toString(), 5, index, this)).
        configure(GameScreen2.centerX - levelOffset + index * 76,
                  GameScreen2.screenHeight - 60, null, widget.text);
        widget.wrapText();
        widget.hovered = (!GameMain.touchEnabled || GameMain.hasKeyboardInput()) && index == 0;
        items.add(widget);
      }
      selectedIndex = 0;

      break;
    case 5:
      // The picker's value is the server index; rebuildButtons restores the main menu and clamps
      // it.
      GameMain.serverIndex = value;
      rebuildButtons();
    }

    super.onRelease(action, value);
  }

  /**
   * Clamps worldMode and serverIndex before any serverNames lookup, then lays out the menu. With a
   * last login the four widgets form a 2x2 grid at centerX±38 on rows screenHeight-98 and -46;
   * without one, three widgets share row screenHeight-60 at centerX-76, centerX and +76. The add
   * order sets key navigation order.
   */
  private void rebuildButtons() {
    items.clear();
    if (GameMain.worldMode > GameMain.serverNames.length - 1) {
      GameMain.worldMode = 0;
    }

    if (GameMain.serverIndex > GameMain.serverNames[GameMain.worldMode].length - 1) {
      GameMain.serverIndex = GameMain.serverNames[GameMain.worldMode].length - 1;
    }

    if (AssetManager.lastLogin.length() > 0) {
      welcomeLabel.text = new StringBuffer(String.valueOf(GameStrings.continuePlayLabel)).
      append("\n ").append(AssetManager.lastLogin).toString();
      welcomeLabel.configure(GameScreen2.centerX - 38,
                             GameScreen2.screenHeight - 98, null, welcomeLabel.text);
      welcomeLabel.wrapText();
      items.add(welcomeLabel);
      rightButton = new Widget(GameStrings.newGameLabel, 2, 0, this);
      rightButton.configure(GameScreen2.centerX + 38,
                            GameScreen2.screenHeight - 98, null, rightButton.text);
      rightButton.wrapText();
      items.add(rightButton);
      leftButton = new Widget(GameStrings.loginAccountLabel, 1, 0, this);
      leftButton.configure(GameScreen2.centerX - 38,
                           GameScreen2.screenHeight - 46, null, leftButton.text);
      leftButton.wrapText();
      items.add(leftButton);
      levelLabel.text = new StringBuffer(String.valueOf(GameStrings.serverAbbrevLabel)).
      append("\n").append(GameMain.serverNames[GameMain.worldMode][GameMain.serverIndex]).toString();
      levelLabel.configure(GameScreen2.centerX + 38,
                           GameScreen2.screenHeight - 46, null, levelLabel.text);
      levelLabel.wrapText();
      items.add(levelLabel);
    } else {
      rightButton = new Widget(GameStrings.newGameLabel, 2, 0, this);
      rightButton.configure(GameScreen2.centerX - 76,
                            GameScreen2.screenHeight - 60, null, rightButton.text);
      rightButton.wrapText();
      items.add(rightButton);
      leftButton = new Widget(GameStrings.loginAccountLabel, 1, 0, this);
      leftButton.configure(GameScreen2.centerX,
                           GameScreen2.screenHeight - 60, null, leftButton.text);
      leftButton.wrapText();
      items.add(leftButton);
      levelLabel.text = new StringBuffer(String.valueOf(GameStrings.serverAbbrevLabel)).
      append("\n").append(GameMain.serverNames[GameMain.worldMode][GameMain.serverIndex]).toString();
      levelLabel.configure(GameScreen2.centerX + 76,
                           GameScreen2.screenHeight - 60, null, levelLabel.text);
      levelLabel.wrapText();
      items.add(levelLabel);
    }

    selectedIndex = 0;
    if (!GameMain.touchEnabled || GameMain.hasKeyboardInput()) {
      for (int i = 0; i < items.size(); ++i) {
        Widget c = (Widget)items.get(i);
        if (i == selectedIndex) {
          c.hovered = true;
        } else {
          c.hovered = false;
        }
      }
    }
  }

  /**
   * The side panel and backgrounds come first so the widgets, drawn after applyCamera, appear on
   * top.
   */
  public final void paint(Painter painter) {
    if (GameMain.leftPanel != null) {
      GameMain.leftPanel.paintHeader(painter);
      GameMain.leftPanel.paintBody(painter);
      GameMain.leftPanel.paintFooter(painter);
    }

    AccountScene.paintBackground(painter);
    AccountScene.drawBackground(painter, GameScreen2.centerX);
    GameMain.applyCamera(painter);

    for (int i = 0; i < items.size(); ++i) {
      Widget widget;
      (widget = (Widget)items.get(i)).drawAt(painter, widget.posX, widget.posY);
    }

    super.paint(painter);
  }

  public final void reset() {
    AccountScene.setMode(AccountScene.defaultMode);
    AccountScene.resetLayout();
  }

  /**
   * Direction 0 moves the highlight back and 2 moves it forward, consuming the key so one press
   * moves one step; the index is then passed through clampIndex with the last valid index.
   */
  public final void handleKeys() {
    int count = items.size();
    if ((!GameMain.touchEnabled || GameMain.hasKeyboardInput()) && count > 0) {
      int previous = selectedIndex;
      if (GameMain.isDirectionHeld(0)) {
        selectedIndex--;
        GameMain.releaseDirection(0);
      } else if (GameMain.isDirectionHeld(2)) {
        selectedIndex++;
        GameMain.clearKeyStateAt(6);
        GameMain.releaseDirection(2);
      }

      selectedIndex = PanelRenderer.clampIndex(selectedIndex, count - 1, false);
      // Hover flags are only rewritten when the selection actually changed.
      if (previous != selectedIndex &&
          (!GameMain.touchEnabled || GameMain.hasKeyboardInput())) {
        for (int index = 0; index < count; ++index) {
          Widget c = (Widget)items.get(index);
          if (index == selectedIndex) {
            c.hovered = true;
          } else {
            c.hovered = false;
          }
        }
      }
    }

    // The key is cleared before activation so a single press activates the selected widget once.
    if (GameMain.keyState[5]) {
      GameMain.clearKeyStateAt(5);
      if (items != null && selectedIndex < items.size()) {
        ((Widget)items.get(selectedIndex)).activate();
      }
    }

    super.handleKeys();
    postUpdate();
  }

  /**
   * Lets every listed widget read pointer input before the base class does.
   */
  public final void updateHover() {
    for (int i = 0; i < items.size(); ++i) {
      ((Widget)items.get(i)).updateInput();
    }

    super.updateHover();
  }

  /**
   * Drops static references so they can be rebuilt on the next use.
   */
  public static void clears() {
    loginName = null;
    profiles = null;
    titleLabel = null;
  }
}
