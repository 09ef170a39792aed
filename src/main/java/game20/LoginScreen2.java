/*
 * Builds the start screen's buttons from saved records and the server name list, then turns their
 * presses into login requests, a switch to the login menu, a packet of record texts or a server
 * pick. Saved state comes from MathUtil.readBytes records: the last user name through
 * ConfigLoader, and a first-login record holding a UTF name and an optional server byte. onMouseUp
 * case 4 swaps the buttons for a row of server choices, and case 5 stores the pick and calls
 * rebuildWidgets to bring back the normal buttons. Keypad navigation moves a single highlighted
 * index through widgets, while touch input goes through each button's handleInput.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen2
  extends ScreenState
{
  /**
   * Reused across rebuilds; its label gains the last user name when one is stored.
   */
  public ActionButton lastUserLabel;
  private ActionButton loginButton;
  /**
   * Shows the current server name; pressing it (id 4) opens the server list.
   */
  private ActionButton selectedUserLabel;
  private ActionButton newGameButton;
  private ObjectList widgets = new ObjectList();
  /**
   * Name read from the first-login record; clearSavedUser sets it to "" and clears sets it to
   * null.
   */
  private static String savedUserName;
  public static PromptDialog userRecords;
  public static ActionButton titleLabel;
  /**
   * Half the width of the server row, used to centre that row on the screen.
   */
  private int labelOffsetX = 0;
  /**
   * Index into widgets of the highlighted button under keypad navigation.
   */
  private int selectedIndex = 0;
  
  public static void clearSavedUser()
  {
    savedUserName = "";
  }
  
  static {
    Static.regClass(104);
    cinitclone();
  }
  
  public static void cinitclone() {
    IdRegistry.register(53);
    clearSavedUser();
  }
  
  public LoginScreen2()
  {
    lastUserLabel = new ActionButton(GameText.continuePlayLabel, 0, 0, this);
    // The last user name is blanked first, so without a saved record rebuildWidgets picks the
    // layout with no continue button.
    ConfigLoader.lastUserName = "";
    if (MathUtil.readBytes("MAIN_user_last") != null) {
      ConfigLoader.loadLastUser();
    }
    else {
      // With no saved record, the last server in the list is chosen.
      MainCanvas.serverIndex = MainCanvas.serverNames[MainCanvas.ipWorldFlag].length - 1;
    }
    // A saved index past the end of the list is pulled back to the last server.
    if (MainCanvas.serverIndex >= MainCanvas.serverNames[MainCanvas.ipWorldFlag].length) {
      MainCanvas.serverIndex = (MainCanvas.serverNames[MainCanvas.ipWorldFlag].length - 1);
    }
    
    titleLabel = new ActionButton(GameText.registerLabel, 3, this);
    
    selectedUserLabel = new ActionButton(GameText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.ipWorldFlag][MainCanvas.serverIndex], 4, this);
    // Server buttons sit 76 pixels apart, so half the row is (count - 1) * 38: with 3 servers the
    // offset is 76 and the buttons land at centerX - 76, centerX and centerX + 76.
    labelOffsetX = ((MainCanvas.serverNames[MainCanvas.ipWorldFlag].length - 1) * 38);
    rebuildWidgets();
    if (Background.backgroundId == 0)
    {
      Background.backgroundId = Background.defaultBackgroundId;
    }
  }
  


  public final void activate()
  {
    if (WorldScene.noticeList != null) {
      WorldScene.noticeList.close();
    }
    if (MainCanvas.minimap == null) {
      MainCanvas.minimap = new Minimap();
    }
    MainCanvas.minimap.reset();
    WorldScene.localPlayer = null;
    // Entering this screen drops the local player and closes the server connection.
    ServerConnection.getInstance().onClose();
    selectedIndex = 0;
    // Hover flags are set only under keypad navigation or active text input; touch leaves them as
    // they were.
    if ((!MainCanvas.touchMode) || (MainCanvas.isTextInputActive())) {
      for (int i = 0; i < widgets.size(); i++) {
        ActionButton c = (ActionButton)widgets.get(i);
        if (i == selectedIndex) {
          c.hovered = true;
        }
        else {
          c.hovered = false;
        }
      }
    }
    // The background scene is reset only when MainCanvas.loginScreen is set and is neither
    // loginMenu nor startMenu.
    if ((MainCanvas.loginScreen != null) && (MainCanvas.loginScreen != MainCanvas.loginMenu) && (MainCanvas.loginScreen != MainCanvas.startMenu))
    {
      Background.resetScene();
    }
    super.activate();
  }
  
  public final void resetState()
  {
    MainCanvas.menuState = 2;
  }
  
  public final void tryAutoLogin()
  {
    // A stored password record leads straight to a type-0 login with the texts already in the
    // login menu's fields; without one, the first-login record is tried.
    if (MathUtil.readBytes("MAIN_user_pass") != null) {
      MainCanvas.loginMenu.show();
      Background c = MainCanvas.loginMenu;
      Background.requestLogin(true, (byte)0, MainCanvas.loginMenu.userField.getText(), MainCanvas.loginMenu.passwordField.getText());
    }
    else {
      loadFirstLogin(false);
      rebuildWidgets();
    }
  }
  


  public static void loadFirstLogin(boolean forceSelect)
  {
    byte[] arrby = MathUtil.readBytes("MAIN_frist_login");
    // With forceSelect and no record, the ByteArrayInputStream constructor throws on the null
    // array, the catch blanks the name, and a type-1 request still goes out with an empty name.
    if ((arrby != null) || (forceSelect)) {
      BattleScreen2.lastSelectedSlot = -1;
      savedUserName = "";
      try {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrby);
        DataInputStream dos = new DataInputStream(byteArrayInputStream);
        
        savedUserName = dos.readUTF();
        // The server byte is optional: a record holding only the name keeps the current
        // serverIndex.
        if (dos.available() > 0) {
          MainCanvas.serverIndex = dos.readByte();
        }
      }
      catch (Exception e)
      {
        savedUserName = "";
      }
      Background c = MainCanvas.loginMenu;
      Background.requestLogin(true, (byte)1, savedUserName, "");
    }
  }
  
  public final void onMouseUp(int buttonId, int param)
  {
    switch (buttonId) {
    case 0: 
    {
      // Same reading as loadFirstLogin, but the record is read only when it exists, so the request
      // goes out every time, with an empty name when there is no record.
      BattleScreen2.lastSelectedSlot = -1;
      savedUserName = "";
      byte[] arrby = MathUtil.readBytes("MAIN_frist_login");
      if (arrby != null) {
        try {
          ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrby);
          DataInputStream dos = new DataInputStream(byteArrayInputStream);
          
          savedUserName = dos.readUTF();
          if (dos.available() > 0) {
            MainCanvas.serverIndex = dos.readByte();
          }
        }
        catch (Exception e)
        {
          savedUserName = "";
        }
      }
      Background c = MainCanvas.loginMenu;
      Background.requestLogin(true, (byte)1, savedUserName, "");
      break;
    }

    case 1: 
      MainCanvas.loginMenu.show();
      break;
    

    case 2: 
    {
      Background c = MainCanvas.loginMenu;
      // New game sends a type-1 request with an empty name and password.
      Background.requestLogin(true, (byte)1, "", "");
      break;
    }

    case 3: 
      // Each option's text is sent in order, with blank fields as "", so the array holds no nulls;
      // userRecords must be set before this button is pressed.
      String[] arrstring = new String[userRecords.options.length];
      for (int i = 0; i < arrstring.length; i++) {
        if (userRecords.options[i].getText().length() > 0) {
          arrstring[i] = userRecords.options[i].getText();

        }
        else
        {

          arrstring[i] = "";
        }
      }
      PacketSender2.getInstance().sendStringArray(arrstring);
      break;
    

    case 4: 
      // With a single server there is nothing to pick, so the press is ignored and returns before
      // the base handler.
      if (MainCanvas.serverNames[MainCanvas.ipWorldFlag].length == 1)
        return;
      // The normal buttons are replaced by one button per server, each carrying its index as param
      // for case 5; only the first is highlighted, and only under keypad navigation.
      widgets.clear();
      for (int i = 0; i < MainCanvas.serverNames[MainCanvas.ipWorldFlag].length; i++) {
        ActionButton c;
        (c = new ActionButton(GameText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.ipWorldFlag][i], 5, i, this)).setup(Screen.centerX - labelOffsetX + i * 76, Screen.screenHeight - 60, null, c.label);
        c.wrapText();
        c.hovered = ((!MainCanvas.touchMode) || (MainCanvas.isTextInputActive())) && i == 0;
        widgets.add(c);
      }
      selectedIndex = 0;
      break;
    

    case 5: 
      // Picking a server stores the index and rebuilds the normal buttons, which also refreshes
      // the server label.
      MainCanvas.serverIndex = param;
      rebuildWidgets();
      break;
    }
    
    super.onMouseUp(buttonId, param);
  }
  
  private void rebuildWidgets()
  {
    widgets.clear();
    // Both indexes are clamped before use: an out-of-range world flag falls back to 0 and a server
    // index past the end falls back to the last server.
    if (MainCanvas.ipWorldFlag > MainCanvas.serverNames.length - 1) {
      MainCanvas.ipWorldFlag = 0;
    }
    if (MainCanvas.serverIndex > MainCanvas.serverNames[MainCanvas.ipWorldFlag].length - 1) {
      MainCanvas.serverIndex = (MainCanvas.serverNames[MainCanvas.ipWorldFlag].length - 1);
    }
    
    // With a stored last user name, the four buttons form a 2x2 grid at centerX -38 and +38;
    // without one, three buttons sit in one row at -76, 0 and +76.
    if (ConfigLoader.lastUserName.length() > 0)
    {
      lastUserLabel.label = (GameText.continuePlayLabel + "\n " + ConfigLoader.lastUserName);
      lastUserLabel.setup(Screen.centerX - 38, Screen.screenHeight - 98, null, lastUserLabel.label);
      lastUserLabel.wrapText();
      widgets.add(lastUserLabel);
      
      // The new game and login buttons are created afresh on each rebuild, while the continue and
      // server buttons are reused with fresh labels.
      newGameButton = new ActionButton(GameText.newGameLabel, 2, 0, this);
      newGameButton.setup(Screen.centerX + 38, Screen.screenHeight - 98, null, newGameButton.label);
      newGameButton.wrapText();
      widgets.add(newGameButton);
      
      loginButton = new ActionButton(GameText.loginAccountLabel, 1, 0, this);
      loginButton.setup(Screen.centerX - 38, Screen.screenHeight - 46, null, loginButton.label);
      loginButton.wrapText();
      widgets.add(loginButton);
      
      selectedUserLabel.label = (GameText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.ipWorldFlag][MainCanvas.serverIndex]);
      selectedUserLabel.setup(Screen.centerX + 38, Screen.screenHeight - 46, null, selectedUserLabel.label);
      selectedUserLabel.wrapText();
      widgets.add(selectedUserLabel);
    }
    else {
      newGameButton = new ActionButton(GameText.newGameLabel, 2, 0, this);
      newGameButton.setup(Screen.centerX - 76, Screen.screenHeight - 60, null, newGameButton.label);
      newGameButton.wrapText();
      widgets.add(newGameButton);
      
      loginButton = new ActionButton(GameText.loginAccountLabel, 1, 0, this);
      loginButton.setup(Screen.centerX, Screen.screenHeight - 60, null, loginButton.label);
      loginButton.wrapText();
      widgets.add(loginButton);
      
      selectedUserLabel.label = (GameText.serverLabel + "\n" + MainCanvas.serverNames[MainCanvas.ipWorldFlag][MainCanvas.serverIndex]);
      selectedUserLabel.setup(Screen.centerX + 76, Screen.screenHeight - 60, null, selectedUserLabel.label);
      selectedUserLabel.wrapText();
      widgets.add(selectedUserLabel);
    }
    
    // Every rebuild puts the highlight back on the first button.
    selectedIndex = 0;
    
    if ((!MainCanvas.touchMode) || (MainCanvas.isTextInputActive())) {
      for (int i = 0; i < widgets.size(); i++) {
        ActionButton c = (ActionButton)widgets.get(i);
        if (i == selectedIndex) {
          c.hovered = true;
        }
        else {
          c.hovered = false;
        }
      }
    }
  }
  
  public final void drawAll(Painter g)
  {
    // The minimap layers go down first, with the background and the buttons drawn on top.
    if (MainCanvas.minimap != null) {
      MainCanvas.minimap.drawTerrain(g);
      MainCanvas.minimap.drawObjects(g);
      MainCanvas.minimap.drawMarkers(g);
    }
    Background.drawBackground(g);
    Background.drawCentered(g, Screen.centerX);
    MainCanvas.drawCommon(g);
    
    for (int i = 0; i < widgets.size(); i++) {
      ActionButton c;
      (c = (ActionButton)widgets.get(i)).draw(g, c.anchorX, c.anchorY);
    }
    
    super.drawAll(g);
  }
  
  public final void tick()
  {
    // Only the background animation advances here; no button state changes.
    Background.animate(Background.defaultBackgroundId);
    Background.updateEffects();
  }
  
  public final void activateShortcut()
  {
    int curBtnCount = widgets.size();
    if (((!MainCanvas.touchMode) || (MainCanvas.isTextInputActive())) && (curBtnCount > 0))
    {
      int pressedBtnIndex = selectedIndex;
      // Key 0 moves back and key 2 moves forward; key 2 also clears key state 6.
      if (MainCanvas.isKeyDown(0))
      {
        selectedIndex -= 1;
        MainCanvas.consumeKey(0);
      }
      else if (MainCanvas.isKeyDown(2))
      {
        selectedIndex += 1;
        MainCanvas.clearKeyState(6);
        MainCanvas.consumeKey(2);
      }
      selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, curBtnCount - 1, false);
      // Hover flags are rewritten only when the index actually changed.
      if ((pressedBtnIndex != selectedIndex) && ((!MainCanvas.touchMode) || (MainCanvas.isTextInputActive())))
      {

        for (int i = 0; i < curBtnCount; i++) {
          ActionButton c = (ActionButton)widgets.get(i);
          if (i == selectedIndex) {
            c.hovered = true;
          }
          else {
            c.hovered = false;
          }
        }
      }
    }
    
    // Key state 5 presses the highlighted button even in touch mode, after checking the index
    // against widgets.size().
    if (MainCanvas.keyStates[5]) {
      MainCanvas.clearKeyState(5);
      if ((widgets != null) && (selectedIndex < widgets.size())) {
        ((ActionButton)widgets.get(selectedIndex)).activate();
      }
    }
    
    super.activateShortcut();
    updateFocus();
  }
  
  public final void updateHover()
  {
    for (int i = 0; i < widgets.size(); i++) {
      ((ActionButton)widgets.get(i)).handleInput();
    }
    super.updateHover();
  }
  
  public static void clears() {
    // savedUserName ends up null here, not "", until cinitclone or clearSavedUser runs again.
    savedUserName = null;
    userRecords = null;
    titleLabel = null;
  }
}
