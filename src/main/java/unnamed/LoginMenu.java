/*
 * Runs the login screen: it lays out play-next, new-player, account-login and server buttons,
 * restores the last user and server choice from stored records, and opens the login panel or sends
 * data according to which button is released. Each button carries an option code that onRelease
 * switches on, and option 5 comes from the server entries built when the server list is opened.
 * rebuildButtons and the server list both refill entryList, which drawWidgets, updateHover and
 * triggerWidget walk in order. selectedIndex and the hovered flags give keyboard navigation, and
 * are kept only when there are no pointer events or key input is enabled.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginMenu extends MenuPanel2 {
  public Widget messageLabel;
  private Widget loginButton;
  private Widget userNameLabel;
  private Widget secondaryButton;
  /**
   * Widgets currently drawn, updated and navigated, in navigation order; rebuildButtons and option
   * 4 each clear and refill it, so a widget from a previous layout is not kept.
   */
  private ObjectList entryList = new ObjectList();
  private static String firstLoginName;
  public static PromptDialog savedUsers;
  public static Widget pageLabel;
  /**
   * Half the pixel width spanned by the server list, computed in the constructor, so that entries
   * placed 76 px apart stay centred on centerX.
   */
  private int listOffset = 0;
  /**
   * Position in entryList that key navigation highlights and key 5 activates; every rebuild resets
   * it to 0.
   */
  private int selectedIndex = 0;

  static {
    Static.regClass(104);
    initStatics();
  }

  public static void resetUserText() {
    LoginMenu.firstLoginName = "";
  }

  public static void initStatics() {
    Loader.addValue(53);
    LoginMenu.resetUserText();
  }

  public LoginMenu() {
    this.messageLabel = new Widget(TextResources.textPlayNext, 0, 0, this);
    DataStore.userName = "";
    // With a stored last-user record, DataStore restores the previous state; without one, the last
    // channel of the current server type is chosen.
    if(MathUtil.readFile("MAIN_user_last") != null) {
      DataStore.loadLast();
    } else {
      MainCanvas.serverIndex = MainCanvas.channelNames[MainCanvas.serverType].length - 1;
    }

    // A restored index can point past the channel list, so it is pulled back to the last valid
    // channel before it is used to index channelNames below.
    if(MainCanvas.serverIndex >= MainCanvas.channelNames[MainCanvas.serverType].length) {
      MainCanvas.serverIndex = MainCanvas.channelNames[MainCanvas.serverType].length - 1;
    }

    LoginMenu.pageLabel = new Widget(TextResources.textRegister, 3, this);
    this.userNameLabel = new Widget(TextResources.textSv + "\n" + MainCanvas.channelNames[MainCanvas.serverType][MainCanvas.serverIndex], 4, this);
    // With 3 channels the offset is 2 * 38 = 76, so entries land at centerX - 76, centerX and
    // centerX + 76, centred on the screen.
    this.listOffset = (MainCanvas.channelNames[MainCanvas.serverType].length - 1) * 38;
    this.rebuildButtons();
    if(Background.currentId == 0) {
      Background.currentId = Background.defaultId;
    }

  }

  public final void enter() {
    if(GameWorld.uiEvents != null) {
      GameWorld.uiEvents.clear();
    }

    if(MainCanvas.shopPanelA == null) {
      MainCanvas.shopPanelA = new Dialog2();
    }

    MainCanvas.shopPanelA.reset();
    GameWorld.localPlayer = null;
    NetworkClient.getInstance().stop();
    this.selectedIndex = 0;
    Widget tempWidget;
    // Hover marks matter only for key navigation, so with pointer input alone no entry is
    // highlighted.
    if(!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) {
      for(int previousIndex = 0; previousIndex < this.entryList.size(); ++previousIndex) {
        tempWidget = (Widget)this.entryList.get(previousIndex);
        if(previousIndex == this.selectedIndex) {
          tempWidget.hovered = true;
        } else {
          tempWidget.hovered = false;
        }
      }
    }

    // The background panel keeps its state when the previous screen is the friends panel or the
    // map screen, and is reset for any other screen.
    if(MainCanvas.mainScreen != null && MainCanvas.mainScreen != MainCanvas.friendsPanel && MainCanvas.mainScreen != MainCanvas.mapScreen) {
      Background.resetPanel();
    }

    super.enter();
  }

  public final void resetState() {
    MainCanvas.menuScrollOffset = 2;
  }

  public final void tryAutoLogin() {
    // A stored password record enters the friends panel and opens the login panel in mode 0 with
    // its fields; otherwise the first-login record is tried and the buttons are laid out again.
    if(MathUtil.readFile("MAIN_user_pass") != null) {
      MainCanvas.friendsPanel.enter();
      Background panel = MainCanvas.friendsPanel;
      Background.openPanel(true, (byte)0, MainCanvas.friendsPanel.userInput.getText(), MainCanvas.friendsPanel.passwordInput.getText());
    } else {
      loadFirstLogin(false);
      this.rebuildButtons();
    }

  }

  public static void loadFirstLogin(boolean forceOpen) {
    byte[] data;
    // When forced with no stored record, constructing the stream from null throws, and the catch
    // leaves the name empty so the panel still opens blank.
    if((data = MathUtil.readFile("MAIN_frist_login")) != null || forceOpen) {
      BattleScreen.lastSelected = -1;
      LoginMenu.firstLoginName = "";

      // record: last user name, optionally followed by the server index
      try {
        ByteArrayInputStream win;
        DataInputStream dis;
        LoginMenu.firstLoginName = (dis = new DataInputStream(win = new ByteArrayInputStream(data))).readUTF();
        // The record is a readUTF string, which is a 2-byte length followed by modified UTF-8,
        // optionally followed by one byte; that byte is taken as the server index only if it is
        // present.
        if(dis.available() > 0) {
          MainCanvas.serverIndex = dis.readByte();
        }
      } catch (Exception e) {
        LoginMenu.firstLoginName = "";
      }

      Background panel = MainCanvas.friendsPanel;
      Background.openPanel(true, (byte)1, LoginMenu.firstLoginName, "");
    }

  }

  /**
   * Option codes come from the widgets: 0 play-next, 1 account login, 2 new player, 3 page label,
   * 4 server button, 5 a server entry whose parameter is its channel index.
   */
  public final void onRelease(int option, int parameter) {
    switch(option) {
    case 0:
      BattleScreen.lastSelected = -1;
      LoginMenu.firstLoginName = "";
      byte[] data;
      // Unlike loadFirstLogin, the panel opens in mode 1 whether or not a record exists, with an
      // empty name when there is none.
      if((data = MathUtil.readFile("MAIN_frist_login")) != null) {
        try {
          ByteArrayInputStream win;
          DataInputStream dis;
          LoginMenu.firstLoginName = (dis = new DataInputStream(win = new ByteArrayInputStream(data))).readUTF();
          if(dis.available() > 0 ) {
            MainCanvas.serverIndex = dis.readByte();
          }
        } catch (Exception e) {
          LoginMenu.firstLoginName = "";
        }
      }

      Background panel = MainCanvas.friendsPanel;
      Background.openPanel(true, (byte)1, LoginMenu.firstLoginName, "");
      break;
    case 1:
      MainCanvas.friendsPanel.enter();
      break;
    case 2:
      Background newPanel = MainCanvas.friendsPanel;
      Background.openPanel(true, (byte)1, "", "");
      break;
    case 3:
      String[] values = new String[LoginMenu.savedUsers.optionFields.length];

      for(int i = 0; i < values.length; ++i) {
        if(LoginMenu.savedUsers.optionFields[i].getText().length() > 0) {
          values[i] = LoginMenu.savedUsers.optionFields[i].getText();
        } else {
          values[i] = "";
        }
      }

      MessageSender.getInstance().sendStrings(values);
      break;
    case 4:
      // With a single channel there is nothing to choose, and the early return skips
      // super.onRelease.
      if(MainCanvas.channelNames[MainCanvas.serverType].length == 1) {
        return;
      }

      this.entryList.clear();
      this.selectedIndex = 0;

      // Each entry is offset i * 76 from the left edge centerX - listOffset; for 3 channels these
      // are centerX - 76, centerX and centerX + 76, and the entry is given option 5 and parameter
      // i.
      for(int i = 0; i < MainCanvas.channelNames[MainCanvas.serverType].length; ++i) {
        Widget serverEntry;
        (serverEntry = new Widget(TextResources.textSv + "\n" + MainCanvas.channelNames[MainCanvas.serverType][i], 5, i, this)).configure(GameLoop.centerX - this.listOffset + i * 76, GameLoop.screenHeight - 60, (AnimatedSprite)null, serverEntry.label);
        serverEntry.loadLines();
        serverEntry.hovered = i == this.selectedIndex && (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled());
        this.entryList.add(serverEntry);
      }
      break;
    case 5:
      // Picking a server stores its index and swaps the server list back for the normal buttons,
      // which also refreshes the server label text.
      MainCanvas.serverIndex = parameter;
      this.rebuildButtons();
    }

    super.onRelease(option, parameter);
  }

  private void rebuildButtons() {
    this.entryList.clear();
    // Both indexes are clamped only from above before channelNames is indexed for the server
    // label.
    if(MainCanvas.serverType > MainCanvas.channelNames.length - 1) {
      MainCanvas.serverType = 0;
    }

    if(MainCanvas.serverIndex > MainCanvas.channelNames[MainCanvas.serverType].length - 1) {
      MainCanvas.serverIndex = MainCanvas.channelNames[MainCanvas.serverType].length - 1;
    }

    // With a remembered user the four buttons form a 2x2 grid at centerX ± 38, 98 and 46 px above
    // the bottom; otherwise three buttons sit in one row at centerX - 76, centerX and centerX +
    // 76, 60 px above the bottom.
    if(DataStore.userName.length() > 0) {
      this.messageLabel.label = TextResources.textPlayNext + "\n " + DataStore.userName;
      this.messageLabel.configure(GameLoop.centerX - 38, GameLoop.screenHeight - 98, (AnimatedSprite)null, this.messageLabel.label);
      this.messageLabel.loadLines();
      this.entryList.add(this.messageLabel);
      this.secondaryButton = new Widget(TextResources.textNewPlayer, 2, 0, this);
      this.secondaryButton.configure(GameLoop.centerX + 38, GameLoop.screenHeight - 98, (AnimatedSprite)null, this.secondaryButton.label);
      this.secondaryButton.loadLines();
      this.entryList.add(this.secondaryButton);
      this.loginButton = new Widget(TextResources.msgLoginAccount, 1, 0, this);
      this.loginButton.configure(GameLoop.centerX - 38, GameLoop.screenHeight - 46, (AnimatedSprite)null, this.loginButton.label);
      this.loginButton.loadLines();
      this.entryList.add(this.loginButton);
      this.userNameLabel.label = TextResources.textSv + "\n" + MainCanvas.channelNames[MainCanvas.serverType][MainCanvas.serverIndex];
      this.userNameLabel.configure(GameLoop.centerX + 38, GameLoop.screenHeight - 46, (AnimatedSprite)null, this.userNameLabel.label);
      this.userNameLabel.loadLines();
      this.entryList.add(this.userNameLabel);
    } else {
      this.secondaryButton = new Widget(TextResources.textNewPlayer, 2, 0, this);
      this.secondaryButton.configure(GameLoop.centerX - 76, GameLoop.screenHeight - 60, (AnimatedSprite)null, this.secondaryButton.label);
      this.secondaryButton.loadLines();
      this.entryList.add(this.secondaryButton);
      this.loginButton = new Widget(TextResources.msgLoginAccount, 1, 0, this);
      this.loginButton.configure(GameLoop.centerX, GameLoop.screenHeight - 60, (AnimatedSprite)null, this.loginButton.label);
      this.loginButton.loadLines();
      this.entryList.add(this.loginButton);
      this.userNameLabel.label = TextResources.textSv + "\n" + MainCanvas.channelNames[MainCanvas.serverType][MainCanvas.serverIndex];
      this.userNameLabel.configure(GameLoop.centerX + 76, GameLoop.screenHeight - 60, (AnimatedSprite)null, this.userNameLabel.label);
      this.userNameLabel.loadLines();
      this.entryList.add(this.userNameLabel);
    }

    this.selectedIndex = 0;
    // Only the first entry is highlighted after a rebuild, matching selectedIndex 0.
    if(!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) {
      for(int i = 0; i < this.entryList.size(); ++i) {
        Widget entry;
        entry = (Widget)this.entryList.get(i);
        if(i == this.selectedIndex) {
          entry.hovered = true;
        } else {
          entry.hovered = false;
        }
      }
    }

  }

  /**
   * Draw order sets layering: the shop dialog first, then the background and its scroll, then the
   * entries in the translated view, then whatever the superclass draws on top.
   */
  public final void drawWidgets(Painter graphics) {
    if(MainCanvas.shopPanelA != null) {
      MainCanvas.shopPanelA.drawBackground(graphics);
      MainCanvas.shopPanelA.drawOverlay(graphics);
      MainCanvas.shopPanelA.drawContent(graphics);
    }

    Background.drawBackground(graphics);
    Background.drawScroll(graphics, GameLoop.centerX);
    MainCanvas.translateView(graphics);

    for(int idx = 0; idx < this.entryList.size(); ++idx) {
      Widget entry;
      entry = (Widget)this.entryList.get(idx);
      entry.draw(graphics, entry.x, entry.y);
    }

    super.drawWidgets(graphics);
  }

  public final void update() {
    Background.setBackground(Background.defaultId);
    Background.refresh();
  }

  public final void triggerWidget() {
    int size = this.entryList.size();
    // Keys 0 and 2 step the selection down and up, and the index is then bounded by clampIndex
    // against the last entry.
    if((!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled()) && size > 0) {
      int currentIndex = this.selectedIndex;

      Widget button;
      if(MainCanvas.isSkillKeyHeld(0)) {
        --this.selectedIndex;
        MainCanvas.clearSkillKeys(0);
      } else if(MainCanvas.isSkillKeyHeld(2)) {
        ++this.selectedIndex;
        MainCanvas.clearKeyActive(6);
        MainCanvas.clearSkillKeys(2);
      }

      this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, size - 1, false);
      // Hover flags are rewritten only when the index actually changed.
      if(currentIndex != this.selectedIndex && (!MainCanvas.hasPointerEvents || MainCanvas.isKeyInputEnabled())) {
        for(int i = 0; i < size; ++i) {
          button = (Widget)this.entryList.get(i);
          if(i == this.selectedIndex) {
            button.hovered = true;
          } else {
            button.hovered = false;
          }
        }
      }
    }

    // Key 5 is consumed before activation so one press activates the selected entry once; the size
    // check guards against an index left beyond a shorter list.
    if(MainCanvas.keyActive[5]) {
      MainCanvas.clearKeyActive(5);
      if(this.entryList != null && this.selectedIndex < this.entryList.size()) {
        ((Widget)this.entryList.get(this.selectedIndex)).activate();
      }
    }

    super.triggerWidget();
    this.refreshSelection();
  }

  public final void updateHover() {
    // Every entry in the current list gets its own update before the superclass handles hover.
    for(int i = 0; i < this.entryList.size(); ++i) {
      ((Widget)this.entryList.get(i)).update();
    }

    super.updateHover();
  }

  /**
   * Drops the static references, leaving firstLoginName null rather than empty until resetUserText
   * runs again.
   */
  public static void clearStatics() {
    LoginMenu.firstLoginName = null;
    LoginMenu.savedUsers = null;
    LoginMenu.pageLabel = null;
  }
}
