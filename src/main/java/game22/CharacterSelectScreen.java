/*
 * Runs the matchmaking panel shown over the previous screen: it shows the player's info entry, up
 * to two team slots from Hero.teams, a status line and the buttons for the current mode. setMode
 * picks which buttons are live and which soft-key commands they fill. handleDrag turns a button's
 * action id into a match or team-choice packet. Slot choice comes from key groups in
 * activateCurrent or from pointer taps in updateWidgets. Both feed selectedSlot, which handleDrag
 * reads when the select action fires. setMode works through the static instance for its status
 * text, so instance must be set before it is called.
 */
package game22;

//-------------------------------------------------------------------------------------------------
// characterselscreen
//-------------------------------------------------------------------------------------------------

public final class CharacterSelectScreen extends MenuScreen {
  /**
   * Shared handle that setMode writes status text through; clears() sets it back to null.
   */
  public static CharacterSelectScreen instance;
  private String statusText;
  /**
   * Buttons live in the current mode: drawn by hand and given input in pointer mode, and rebuilt
   * by every setMode call.
   */
  private ObjectList widgets;
  private Message characterInfo;
  private int originX;
  private int originY;
  private int panelWidth;
  private int panelHeight;
  private int slotSize;
  /**
   * -1 means no slot chosen; key-only devices start at 0 so a slot is always highlighted.
   */
  private int selectedSlot;
  /**
   * Last state passed to setMode: 0 and 3 idle, 1 searching (status gets animated dots), 2
   * entering battle.
   */
  private int mode;
  private ButtonWidget backButton;
  private ButtonWidget newButton;
  private ButtonWidget continueButton;
  private ButtonWidget selectButton;
  /**
   * Slot centres relative to the panel origin; drawInfo indexes this by Hero.teams, so it relies
   * on there being at most two teams.
   */
  private int[][] slotPositions;
  
  static {
    Static.regClass(105);
    cinitclone();
  }
  
  public CharacterSelectScreen() {
    statusText = "";
    widgets = new ObjectList();
    slotSize = 56;
    selectedSlot = -1;
    slotPositions = new int[][] { { 190, 60 }, { 190, 125 } };
    panelWidth = 240;
    panelHeight = 215;
    // Centres the 240x215 panel, e.g. centerX 160 gives originX 160 - 120 = 40.
    originX = GameCanvas.centerX - panelWidth / 2;
    originY = GameCanvas.centerY - panelHeight / 2;
    if (!MainCanvas.hasPointerEvents) { originY -= 18;
    }
    characterInfo = new Message(WorldScreen.player.id);
    characterInfo.name = WorldScreen.player.name;
    characterInfo.owner = WorldScreen.player;
    backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
    newButton = new ButtonWidget(GameTextTable.searchLabel, 1, this);
    continueButton = new ButtonWidget(GameTextTable.cancelSearchLabel, 2, this);
    selectButton = new ButtonWidget(GameTextTable.openLabel, 3, this);
    if (MainCanvas.hasPointerEvents) {
      // The search and cancel buttons share one spot; setMode lists only one of them at a time, so
      // they never overlap on screen.
      newButton.configure(originX + 190, originY + 169, null, newButton.label);
      
      continueButton.configure(originX + 190, originY + 169, null, continueButton.label);
      
      backButton.configure(originX + panelWidth - 13, originY + 13, GamePanel.buttonA, "");
    } else {
      // Without a pointer the buttons go to fixed soft-key positions 0, 1 and 2 instead of panel
      // coordinates.
      InterfaceDrawer.positionWidget(newButton, 0);
      InterfaceDrawer.positionWidget(continueButton, 0);
      InterfaceDrawer.positionWidget(backButton, 2);
      InterfaceDrawer.positionWidget(selectButton, 1);
      selectedSlot = 0;
    }
  }
  
  /**
   * Only positive values are passed on, and only once the button exists.
   */
  public final void setNewButtonState(int i) {
    if ((i > 0) && (newButton != null)) {
      newButton.setTextScroll(i);
    }
  }
  
  public final void setMode(byte state) {
    // Clearing first means a mode with no add calls, such as 2, leaves no live buttons.
    widgets.clear();
    mode = state;
    if (state == 0) {
      // Only state 0 also draws the panel onto the chat box painter; otherwise state 3 sets up the
      // same buttons and commands.
      instance.drawInfo(MainCanvas.chatBox);
      instance.statusText = GameTextTable.clickSearchWhenReady;
      
      widgets.add(newButton);
      widgets.add(backButton);
      altRightCommand = newButton;
      altLeftCommand = backButton;
      centerCommand = newButton;
      leftCommand = backButton;
      // Zeroing the cooldown and hover makes the search button usable again right after a search
      // ends.
      newButton.cooldown = 0;
      newButton.hovered = false;
    } else if (state == 1) {
      instance.statusText = GameTextTable.searchingForOpponentMessage;
      widgets.add(continueButton);
      widgets.add(backButton);
      altRightCommand = continueButton;
      altLeftCommand = backButton;
      centerCommand = continueButton;
      leftCommand = backButton;
    } else if (state == 2) {
      instance.statusText = GameTextTable.enteringBattleStatus;
      altRightCommand = null;
      altLeftCommand = null;
      centerCommand = null;
      leftCommand = null;
    } else if (state == 3) {
      instance.statusText = GameTextTable.clickSearchWhenReady;
      widgets.add(newButton);
      widgets.add(backButton);
      altRightCommand = newButton;
      altLeftCommand = backButton;
      centerCommand = newButton;
      leftCommand = backButton;
      newButton.cooldown = 0;
      newButton.hovered = false;
    }
  }
  
  public final void handleDrag(int action, int value) {
    switch (action) {
      // Close: sends match command -1 and shows a wait notice while the server answers.
      case -1: 
        PacketSender3.getInstance().sendMatchCommand((byte)-1);
        MainCanvas.showInfo(GameTextTable.waitMessage, true);
        break;
      case 1: 
        PacketSender3.getInstance().sendMatchCommand((byte)1);
        break;
      case 2: 
        // Cancel-search button id 2 sends match command 3, not 2.
        PacketSender3.getInstance().sendMatchCommand((byte)3);
        break;
      case 3: 
        // Sends the chosen team's slotId only if the selected slot holds a team.
        if (Hero.teams[selectedSlot] != null) {
          PacketSender3.getInstance().sendTeamChoice(Hero.teams[selectedSlot].slotId);
        }
        break;
      default:
        break;
    }
    
    super.handleDrag(action, value);
  }
  
  public final void drawInfo(Painter g) {
    // The underlying screen is drawn first so this panel appears on top of it.
    if (previous != null) {
      previous.drawInfo(g);
    }
    MainCanvas.resetClip(g);
    if (!MainCanvas.smallScreen)
      InterfaceDrawer.drawDialogFrame(g, originX, originY, panelWidth, panelHeight);
    if (!MainCanvas.lowGraphics) {
      InterfaceDrawer.drawTabbedFrame(g, originX + 22, originY + 30, InterfaceDrawer.infoPanelWidth, InterfaceDrawer.infoPanelHeight, 3);
    } else {
      InterfaceDrawer.drawTabbedFrame(g, originX + 22, originY + 30, InterfaceDrawer.infoPanelWidth + 6, InterfaceDrawer.infoPanelHeight, 3);
    }
    PageBrowser.drawEntry(g, characterInfo, originX + 22, originY + 30, InterfaceDrawer.infoPanelWidth);
    InterfaceDrawer.drawSlotFrame(g, originX + 22, originY + panelHeight - 22 - 5, panelWidth - 44, 20, (byte)1, 1);
    String sub = statusText;
    if (mode == 1) {
      // animated trailing dots while searching
      for (int i = 0; i < MainCanvas.frameCounter / 6 % 3; i++) {
        sub = sub + ".";
      }
    }
    Fonts.mainFont.drawAligned(g, sub, originX + panelWidth / 2, originY + panelHeight - 12 - 6 - 5, 2);
    for (int i = 0; i < Hero.teams.length; i++) {
      if (!MainCanvas.lowGraphics) {
        g.drawImage(InterfaceDrawer.slotImages[0], originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        
        if (Hero.teams[i] != null) {
          Hero.teams[i].drawPortrait(g, originX + slotPositions[i][0] + 1, originY + slotPositions[i][1], slotSize);
        } else {
          g.drawImage(InterfaceDrawer.slotImages[1], originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        }
        
        if ((!MainCanvas.hasPointerEvents) && (i == selectedSlot)) {
          // Switches between two 72x70 frames of the highlight sheet every 4 frames, using source
          // y 0 or 70.
          g.drawRegion(InterfaceDrawer.slotImages[4], 0, 70 * (MainCanvas.frameCounter / 4 % 2), 72, 70, 0, originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        }
        
      }
      else
      {
        g.setColor(-8440780);
        // Outline centred on the slot: offset 3 - 30 = -27 and size 54, so it spans 27 px either
        // side of the centre.
        g.drawRect(originX + slotPositions[i][0] + 3 - 30, originY + slotPositions[i][1] + 3 - 30, 54, 54);
        
        if (i == selectedSlot) {
          g.setColor(-6798);
          // The selection box is one pixel larger on each side, at -28 with size 56.
          g.drawRect(originX + slotPositions[i][0] + 2 - 30, originY + slotPositions[i][1] + 2 - 30, 56, 56);
        }
        

        if (Hero.teams[i] != null) {
          Hero.teams[i].drawPortrait(g, originX + slotPositions[i][0] + 1, originY + slotPositions[i][1], slotSize);
        }
      }
    }
    

    // Pointer mode draws its own buttons and returns before super.drawInfo runs.
    if (MainCanvas.hasPointerEvents) {
      for (int i = 0; i < widgets.size(); i++) {
        ButtonWidget w = (ButtonWidget)widgets.get(i);
        w.drawButton(g, w.posX, w.posY);
      }
      return;
    }
    super.drawInfo(g);
  }

  public final void reset() {
    // A button still on cooldown keeps its hover state.
    if ((newButton != null) && (newButton.cooldown == 0)) {
      newButton.hovered = false;
    }
    if (previous != null) { previous.reset();
    }
    for (int i = 0; i < Hero.teams.length; i++) {
      if ((Hero.teams[i] != null) && (Hero.teams[i].pendingTicks > 0)) {
        CountdownTimer t = Hero.teams[i].cooldownTimer;
        int state;
        // state is 1 if the tick leaves time, 0 if it runs out, and -1 if the timer was already at
        // zero. Only 0 clears pendingTicks, so a timer that was already at zero leaves
        // pendingTicks as it is.
        if (t.seconds > 0) {
          t.tick();
          state = t.seconds > 0 ? 1 : 0;
        } else {
          state = -1;
        }
        if (state == 0) {
          Hero.teams[i].pendingTicks = 0;
        }
      }
    }
  }
  
  public final void activateCurrent() {
    boolean changed = false;
    if (MainCanvas.isGroupPressed(1)) {
      // Group 1 moves up only from slot 1, and group 3 moves down only from slot -1 or 0, so
      // selection stays between -1 and 1.
      if (selectedSlot > 0) selectedSlot -= 1;
      MainCanvas.clearGroup(1);
      changed = true;
    } else if (MainCanvas.isGroupPressed(3)) {
      if (selectedSlot <= 0) selectedSlot += 1;
      MainCanvas.clearGroup(3);
      changed = true;
    }
    
    // The select command is offered only when the newly chosen slot holds a team.
    if (changed && selectedSlot >= 0) {
      if (Hero.teams[selectedSlot] != null) {
        rightCommand = selectButton;
        altCenterCommand = selectButton;
      } else {
        rightCommand = null;
        altCenterCommand = null;
      }
    }
    super.activateCurrent();
  }
  
  public final void updateWidgets() {
    for (int i = 0; i < slotPositions.length; i++) {
      // Hit box is a slotSize square centred on the slot. The click is consumed so later handlers
      // do not act on it again.
      if ((MainCanvas.pointerClicked) && (MainCanvas.pointerIn(originX + slotPositions[i][0] - slotSize / 2, originY + slotPositions[i][1] - slotSize / 2, slotSize, slotSize))) {
        MainCanvas.pointerClicked = false;
        selectedSlot = i;
        if (Hero.teams[i] != null) {
          // Tapping a filled slot fires the select button right away, which carries action id 3
          // that handleDrag turns into a team choice.
          selectButton.activate();
        }
      }
    }
    
    for (int n = 0; n < widgets.size(); n++) {
      ButtonWidget w = (ButtonWidget)widgets.get(n);
      w.updateInput();
    }
    super.updateWidgets();
  }
  
  /**
   * Called from the static initializer after the class is registered.
   */
  public static void cinitclone() {
    IntList.add(80);
    initStatics();
  }
  

  public static void initStatics() {}
  

  public static void clears()
  {
    instance = null;
  }
}
