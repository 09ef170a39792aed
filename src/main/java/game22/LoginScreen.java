/*
 * Builds the start menu from saved data and moves to the lobby's login flow. The constructor and
 * layoutWidgets build a row or grid of buttons, adding a continue-as-last-user entry when a saved
 * user name exists. handleDrag maps each button's action id to a login state on the lobby screen,
 * a packet of saved accounts, or a swap to a channel picker. Picking a channel sets
 * MainCanvas.serverIndex and rebuilds the normal layout. On key devices, selectedIndex and the
 * hovered flags track the focused entry, and a press of key 5 activates it.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

//-------------------------------------------------------------------------------------------------
// loginscreen
//-------------------------------------------------------------------------------------------------

public final class LoginScreen extends MenuScreen {
  public ButtonWidget lastUserLabel;
  private ButtonWidget loginAccountButton;
  private ButtonWidget userNameField;
  private ButtonWidget passwordField;
  private ObjectList widgets;
  /**
   * Name read from the stored first-login record. It is passed to the lobby login state and reset
   * to "" each time it is reloaded.
   */
  private static String firstLoginData;
  public static DialogBox savedAccounts;
  public static ButtonWidget backButton;
  /**
   * Half the width of the channel picker row, used to centre it.
   */
  private int slotSpacing;
  private int selectedIndex;
  
  public static void resetFirstLoginData() {
    firstLoginData = "";
  }
  
  public LoginScreen() {
    widgets = new ObjectList();
    slotSpacing = 0;
    selectedIndex = 0;
    lastUserLabel = new ButtonWidget(GameTextTable.playNextLabel, 0, 0, this);
    Logger.lastUserName = "";
    // With no saved last user, the default is the region's last channel.
    if (MathUtils.loadBytes("MAIN_user_last") != null) {
      Logger.loadSavedLogin();
    } else {
      MainCanvas.serverIndex = (MainCanvas.channelNames[MainCanvas.serverRegion].length - 1);
    }
    // A saved index can be past the end of the current region's channel list, so it is pulled back
    // to the last channel.
    if (MainCanvas.serverIndex >= MainCanvas.channelNames[MainCanvas.serverRegion].length) {
      MainCanvas.serverIndex = (MainCanvas.channelNames[MainCanvas.serverRegion].length - 1);
    }
    backButton = new ButtonWidget(GameTextTable.registerLabel, 3, this);
    userNameField = new ButtonWidget(GameTextTable.svLabel + "\n" + MainCanvas.channelNames[MainCanvas.serverRegion][MainCanvas.serverIndex], 4, this);
    // With 3 channels, (3 - 1) * 38 = 76, so buttons at centerX - 76 + i * 76 sit at -76, 0 and
    // +76 around the centre.
    slotSpacing = (MainCanvas.channelNames[MainCanvas.serverRegion].length - 1) * 38;
    layoutWidgets();
    if (Background.currentBackground == 0) {
      Background.currentBackground = Background.defaultBackground;
    }
  }
  
  public final void open() {
    if (WorldScreen.activeOverlay != null) {
      WorldScreen.activeOverlay.reset();
    }
    if (MainCanvas.spriteSetA == null) {
      MainCanvas.spriteSetA = new Battle();
    }
    // The battle sprites are reused as the menu backdrop that drawInfo paints.
    MainCanvas.spriteSetA.reset();
    WorldScreen.player = null;
    ServerConnection.getInstance().update();
    selectedIndex = 0;
    // Key devices start with the first entry highlighted; pure pointer devices get no highlight.
    if ((!MainCanvas.hasPointerEvents) || (MainCanvas.isKeyInputEnabled())) {
      // highlight only the widget at the selected index
      for (int i = 0; i < widgets.size(); i++) {
        ButtonWidget w = (ButtonWidget)widgets.get(i);
        if (i == selectedIndex) {
          w.hovered = true;
        } else {
          w.hovered = false;
        }
      }
    }
    // The shared background is kept when the current screen is the lobby or the map, and released
    // for any other screen.
    if ((MainCanvas.mainScreen != null) && (MainCanvas.mainScreen != MainCanvas.lobbyScreen) && (MainCanvas.mainScreen != MainCanvas.mapScreen)) {
      Background.release();
    }
    
    super.open();
  }
  
  public final void resetMode() {
    MainCanvas.textY = 2;
  }
  
  public final void login() {
    // A stored password record goes straight to the lobby with mode 0, using the lobby's own name
    // and password fields.
    if (MathUtils.loadBytes("MAIN_user_pass") != null) {
      MainCanvas.lobbyScreen.open();
      
      Background screen = MainCanvas.lobbyScreen;
      Background.setLoginState(true, (byte)0, MainCanvas.lobbyScreen.nameInput.getText(), MainCanvas.lobbyScreen.passwordInput.getText());
      
    } else {
      loadFirstLogin(false);
      layoutWidgets();
    }
  }
  
  /**
   * flag forces the lobby login state even with nothing stored. A null record then makes the
   * ByteArrayInputStream constructor throw, and the catch leaves the name empty.
   */
  public static void loadFirstLogin(boolean flag) {
    byte[] data;
    if (((data = MathUtils.loadBytes("MAIN_frist_login")) != null) || (flag)) {
      LevelSelectScreen.chosenIndex = -1;
      firstLoginData = "";
      try {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(byteStream);
        firstLoginData = in.readUTF();
        // The server index byte is optional; older short records keep the current index.
        if (in.available() > 0) {
          MainCanvas.serverIndex = ((int)in.readByte());
        }
      } catch (Exception e) {
        firstLoginData = "";
      }
      Background screen = MainCanvas.lobbyScreen;
      Background.setLoginState(true, (byte)1, firstLoginData, "");
    } 
  }
  
  public final void handleDrag(int action, int value) {
    switch (action) {
      // Same read as loadFirstLogin, except the login state is always set afterwards, with an
      // empty name when nothing is stored.
      case 0: {
        LevelSelectScreen.chosenIndex = -1;
        firstLoginData = "";
        byte[] data;
        if ((data = MathUtils.loadBytes("MAIN_frist_login")) != null) {
          try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            firstLoginData = in.readUTF();
            if (in.available() > 0) {
              MainCanvas.serverIndex = ((int)in.readByte());
            }
          } catch (Exception e) {
            firstLoginData = "";
          }
        }
        
        Background screen = MainCanvas.lobbyScreen;
        Background.setLoginState(true, (byte)1, firstLoginData, "");
        
        break;
      }
      case 1: 
        MainCanvas.lobbyScreen.open();
        break;
      case 2: {
        Background screen = MainCanvas.lobbyScreen;
        // Login state mode 1 with no name or password filled in.
        Background.setLoginState(true, (byte)1, "", "");
        break;
      }
      case 3: 
        // Every saved-account option is sent in order; empty ones are sent as "" so positions stay
        // aligned.
        String[] stringData = new String[savedAccounts.options.length];
        for (int i = 0; i < stringData.length; i++) {
          if (savedAccounts.options[i].getText().length() > 0) {
            stringData[i] = savedAccounts.options[i].getText();
          } else {
            stringData[i] = "";
          }
        }
        PacketSender3.getInstance().sendStringArray(stringData);
        
        break;
      case 4: 
        // With a single channel there is nothing to pick, so it returns before super.handleDrag.
        if (MainCanvas.channelNames[MainCanvas.serverRegion].length == 1) return;
        widgets.clear();
        // one button per channel of the current region
        for (int i = 0; i < MainCanvas.channelNames[MainCanvas.serverRegion].length; i++) {
          ButtonWidget w;
          (w = new ButtonWidget(GameTextTable.svLabel + "\n" + MainCanvas.channelNames[MainCanvas.serverRegion][i], 5, i, this)).configure(GameCanvas.centerX - slotSpacing + i * 76, GameCanvas.screenHeight - 60, null, w.label);
          w.loadLines();
          w.hovered = ((!MainCanvas.hasPointerEvents) || (MainCanvas.isKeyInputEnabled())) && i == 0;
          widgets.add(w);
        }
        selectedIndex = 0;
        break;
      case 5: 
        // The chosen channel becomes current, and the normal menu replaces the picker.
        MainCanvas.serverIndex = value;
        layoutWidgets();
        break;
      default:
        break;
    }
    super.handleDrag(action, value);
  }
  
  private void layoutWidgets()
  {
    widgets.clear();
    // Out-of-range region or channel values are pulled back before they are used as array indexes
    // below.
    if (MainCanvas.serverRegion > MainCanvas.channelNames.length - 1) MainCanvas.serverRegion = 0;
    if (MainCanvas.serverIndex > MainCanvas.channelNames[MainCanvas.serverRegion].length - 1) { MainCanvas.serverIndex = (MainCanvas.channelNames[MainCanvas.serverRegion].length - 1);
    }
    // A saved user name gives a 2x2 grid: continue and new on the top row, login and server on the
    // bottom row. Otherwise three buttons sit in one row. The order of add calls sets the
    // key-navigation order.
    if (Logger.lastUserName.length() > 0) {
      lastUserLabel.label = (GameTextTable.playNextLabel + "\n " + Logger.lastUserName);
      lastUserLabel.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 98, null, lastUserLabel.label);
      lastUserLabel.loadLines();
      widgets.add(lastUserLabel);
      passwordField = new ButtonWidget(GameTextTable.newPlayLabel, 2, 0, this);
      passwordField.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 98, null, passwordField.label);
      passwordField.loadLines();
      widgets.add(passwordField);
      loginAccountButton = new ButtonWidget(GameTextTable.loginAccountLabel, 1, 0, this);
      loginAccountButton.configure(GameCanvas.centerX - 38, GameCanvas.screenHeight - 46, null, loginAccountButton.label);
      loginAccountButton.loadLines();
      widgets.add(loginAccountButton);
      userNameField.label = (GameTextTable.svLabel + "\n" + MainCanvas.channelNames[MainCanvas.serverRegion][MainCanvas.serverIndex]);
      userNameField.configure(GameCanvas.centerX + 38, GameCanvas.screenHeight - 46, null, userNameField.label);
      userNameField.loadLines();
      widgets.add(userNameField);
    } else {
      passwordField = new ButtonWidget(GameTextTable.newPlayLabel, 2, 0, this);
      passwordField.configure(GameCanvas.centerX - 76, GameCanvas.screenHeight - 60, null, passwordField.label);
      passwordField.loadLines();
      widgets.add(passwordField);
      loginAccountButton = new ButtonWidget(GameTextTable.loginAccountLabel, 1, 0, this);
      loginAccountButton.configure(GameCanvas.centerX, GameCanvas.screenHeight - 60, null, loginAccountButton.label);
      loginAccountButton.loadLines();
      widgets.add(loginAccountButton);
      userNameField.label = (GameTextTable.svLabel + "\n" + MainCanvas.channelNames[MainCanvas.serverRegion][MainCanvas.serverIndex]);
      userNameField.configure(GameCanvas.centerX + 76, GameCanvas.screenHeight - 60, null, userNameField.label);
      userNameField.loadLines();
      widgets.add(userNameField);
    }
    // Each rebuild puts focus back on the first entry.
    selectedIndex = 0;
    if ((!MainCanvas.hasPointerEvents) || (MainCanvas.isKeyInputEnabled())) {
      for (int i = 0; i < widgets.size(); i++) {
        ButtonWidget w = (ButtonWidget)widgets.get(i);
        if (i == selectedIndex) {
          w.hovered = true;
        } else {
          w.hovered = false;
        }
      }
    }
  }
  
  public final void drawInfo(Painter g) { if (MainCanvas.spriteSetA != null) {
      // The battle layers are drawn back, then front, then mid, before the background and buttons.
      MainCanvas.spriteSetA.drawBack(g);
      MainCanvas.spriteSetA.drawFront(g);
      MainCanvas.spriteSetA.drawMid(g);
    }
    Background.drawBackground(g);
    Background.drawAt(g, GameCanvas.centerX);
    
    MainCanvas.resetClip(g);
    for (int i = 0; i < widgets.size(); i++) {
      ButtonWidget w = (ButtonWidget)widgets.get(i);
      w.drawButton(g, w.posX, w.posY);
    }
    super.drawInfo(g);
  }

  public final void reset() {
    Background.setBackground(Background.defaultBackground);
    Background.refresh();
  }
  
  public final void activateCurrent() {
    int size = widgets.size();
    if (((!MainCanvas.hasPointerEvents) || (MainCanvas.isKeyInputEnabled())) && (size > 0)) {
      int old = selectedIndex;
      if (MainCanvas.isGroupPressed(0)) {
        selectedIndex -= 1;
        MainCanvas.clearGroup(0);
      }
      else if (MainCanvas.isGroupPressed(2)) {
        selectedIndex += 1;
        MainCanvas.clearKeyPressedAt(6);
        MainCanvas.clearGroup(2);
      }
      
      // The index is bounded against the last entry by InterfaceDrawer.clamp after any up or down
      // step.
      selectedIndex = InterfaceDrawer.clamp(selectedIndex, size - 1, false);
      if ((old != selectedIndex) && ((!MainCanvas.hasPointerEvents) || (MainCanvas.isKeyInputEnabled()))) {
        for (int i = 0; i < size; i++) {
          ButtonWidget w = (ButtonWidget)widgets.get(i);
          if (i == selectedIndex) {
            w.hovered = true;
          } else {
            w.hovered = false;
          }
        }
      }
    }
    // Key 5 fires the focused entry, whether or not the focus moved this frame.
    if (MainCanvas.keyPressed[5]) {
      MainCanvas.clearKeyPressedAt(5);
      if ((widgets != null) && (selectedIndex < widgets.size())) {
        ButtonWidget w = (ButtonWidget)widgets.get(selectedIndex);
        w.activate();
      }
    }
    super.activateCurrent();
    // Runs after the base class has processed input.
    updateFocus();
  }
  
  public final void updateWidgets() {
    for (int i = 0; i < widgets.size(); i++) {
      ButtonWidget w = (ButtonWidget)widgets.get(i);
      w.updateInput();
    }
    super.updateWidgets();
  }
  
  /**
   * Drops static references so a restart begins empty.
   */
  public static void clears() {
    firstLoginData = null;
    savedAccounts = null;
    backButton = null;
  }
  
  static {
    Static.regClass(104);
    cinitclone();
  }
  
  /**
   * Static setup: after registration, the first-login name starts as "" rather than null.
   */
  public static void cinitclone() {
    IntList.add(53);
    resetFirstLoginData();
  }
}
