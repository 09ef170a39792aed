/*
 * Shows a panel with the local player's avatar, a status line and the two item slots held in
 * Hero.slotEntries, and turns button presses into single-byte or item-id packets through
 * PacketSender2. setMode decides which buttons are live and what the status line says. drawAll and
 * tick both pass through to the screen underneath in previous before doing their own work. The
 * selected slot comes from arrow keys in activateShortcut or from pointer taps in updateHover, and
 * the equip button reads selectedSlot when pressed. tick also counts down each locked slot's
 * timer.
 */
package game20;

public final class EquipScreen
  extends ScreenState
{
  /**
   * Static handle that setMode writes the status text through and that clears resets to null, so
   * setMode needs it set before it runs.
   */
  public static EquipScreen instance;
  private String statusText = "";
  private ObjectList widgets = new ObjectList();
  private SocialEntry avatar;
  private int panelX;
  private int panelY;
  private int panelWidth35;
  private int panelHeight34;
  /**
   * Side of the square hit area around each slot centre, also the size passed to drawIcon.
   */
  private int slotSize = 56;
  /**
   * Index into Hero.slotEntries and slotPositions; -1 means nothing is selected, which holds in
   * touch mode until a slot is tapped.
   */
  private int selectedSlot = -1;
  
  /**
   * Last value given to setMode; drawAll checks only for 1, to animate the status dots.
   */
  private int mode;
  
  private ActionButton closeButton;
  
  private ActionButton confirmButton;
  
  private ActionButton chooseButton;
  
  private ActionButton equipButton;
  
  /**
   * Slot centres relative to panelX/panelY, one pair per slot; drawAll indexes this with every
   * Hero.slotEntries index, so there can be no more entries than rows here.
   */
  private int[][] slotPositions = { { 190, 60 }, { 190, 125 } };
  



  /**
   * Registration runs once on class load, and cinitclone bundles the registry call with the static
   * reset.
   */
  static
  {
    Static.regClass(105);
    cinitclone();
  }
  
  public static void resetStaticFields() {}
  
  public static void cinitclone()
  {
    IdRegistry.register(80);
    resetStaticFields();
  }
  

  public EquipScreen()
  {
    panelWidth35 = 240;
    panelHeight34 = 215;
    // The panel is centred on the screen, so with width 240 and a centerX of 160, panelX is 40.
    panelX = (Screen.centerX - panelWidth35 / 2);
    panelY = (Screen.centerY - panelHeight34 / 2);
    
    if (!MainCanvas.touchMode) {
      panelY -= 18;
    }
    // The avatar copy takes the local player's avatar data, nickname and parent link, so
    // WorldScene.localPlayer must be set before this screen is built.
    avatar = new SocialEntry(WorldScene.localPlayer.avatarData);
    avatar.nickname = WorldScene.localPlayer.nickname;
    avatar.parent = WorldScene.localPlayer;
    
    // These ids are the buttonId values that onMouseUp switches on: -1 close, 1 confirm, 2 choose,
    // 3 equip.
    closeButton = new ActionButton(GameText.closeLabel, -1, this);
    confirmButton = new ActionButton(GameText.searchLabel, 1, this);
    chooseButton = new ActionButton(GameText.cancelSearchLabel, 2, this);
    equipButton = new ActionButton(GameText.openLabel, 3, this);
    
    if (MainCanvas.touchMode) {
      // Confirm and choose share one spot because setMode lists at most one of them in widgets at
      // a time; the equip button gets no position in touch mode and is fired from slot taps in
      // updateHover instead.
      confirmButton.setup(panelX + 190, panelY + 169, null, confirmButton.label);
      chooseButton.setup(panelX + 190, panelY + 169, null, chooseButton.label);
      closeButton.setup(panelX + panelWidth35 - 13, panelY + 13, BattlePanel.closeIcon, "");
    }
    else {
      PanelRenderer.placeWidget(confirmButton, 0);
      PanelRenderer.placeWidget(chooseButton, 0);
      PanelRenderer.placeWidget(closeButton, 2);
      PanelRenderer.placeWidget(equipButton, 1);
      // Key navigation starts on the first slot, so onMouseUp case 3 has a real index to read.
      selectedSlot = 0;
    }
  }
  

  public final void setFocusIndex(int joinState)
  {
    // Only positive values reach the confirm button's queue; zero and negatives are dropped.
    if ((joinState > 0) && (confirmButton != null))
      confirmButton.queueMessage(joinState);
  }
  
  public final void setMode(byte newMode) {
    // Each mode rebuilds widgets from empty, so buttons from the previous mode never linger.
    widgets.clear();
    mode = newMode;
    
    if (newMode == 0) {
      // Mode 0 also draws the screen once at once; otherwise it matches mode 3.
      instance.drawAll(MainCanvas.graphics);
      instance.statusText = GameText.searchWhenReadyLabel;
      widgets.add(confirmButton);
      widgets.add(closeButton);
      focusPrimary = confirmButton;
      focusRight = closeButton;
      focusDown = confirmButton;
      focusLeft = closeButton;
      
      // Resetting cooldown and hover re-arms the confirm button, and tick keeps its hover off
      // while cooldown stays 0.
      confirmButton.cooldown = 0;
      confirmButton.hovered = false;
    }
    else if (newMode == 1) {
      instance.statusText = GameText.searchingForYouMessage;
      
      widgets.add(chooseButton);
      widgets.add(closeButton);
      focusPrimary = chooseButton;
      focusRight = closeButton;
      focusDown = chooseButton;
      focusLeft = closeButton;
    }
    else if (newMode == 2) {
      instance.statusText = GameText.enteringMatchNoticeLabel;
      // Mode 2 leaves widgets empty and clears every focus link, so no button can be reached.
      focusPrimary = (focusRight = focusDown = focusLeft = null);
    }
    else if (newMode == 3) {
      instance.statusText = GameText.searchWhenReadyLabel;
      widgets.add(confirmButton);
      widgets.add(closeButton);
      focusPrimary = confirmButton;
      focusRight = closeButton;
      focusDown = confirmButton;
      focusLeft = closeButton;
      
      confirmButton.cooldown = 0;
      confirmButton.hovered = false;
    }
  }
  
  public final void onMouseUp(int buttonId, int param) {
    switch (buttonId)
    {
    case -1: 
      // Close sends -1 and shows the please-wait message.
      PacketSender2.getInstance().sendByteI((byte)-1);
      
      MainCanvas.showMessage(GameText.pleaseWaitMessage, true);
      break;
    

    case 1: 
      PacketSender2.getInstance().sendByteI((byte)1);
      break;
    

    case 2: 
      // The packet byte differs from the button id here: choose sends 3.
      PacketSender2.getInstance().sendByteI((byte)3);
      break;
    

    case 3: 
      // Reads selectedSlot as it stands, so it must already hold a slot index; an empty slot sends
      // nothing.
      if (Hero.slotEntries[selectedSlot] != null) {
        PacketSender2.getInstance().sendByteK(Hero.slotEntries[selectedSlot].itemId);
      }
      break;
    }
    
    // Every button id, unknown ones included, still reaches the base handler.
    super.onMouseUp(buttonId, param);
  }
  
  public final void drawAll(Painter g) {
    // The previous screen is drawn first so this panel lies over it.
    if (previous != null)
      previous.drawAll(g);
    MainCanvas.drawCommon(g);
    
    if (!MainCanvas.hidePanels) {
      PanelRenderer.drawPlainPanel(g, panelX, panelY, panelWidth35, panelHeight34);
    }
    
    if (MainCanvas.plainGraphics) {
      // Plain graphics widens the card by 6 pixels; both variants start 22 right and 30 below the
      // panel corner, where the avatar is drawn too.
      PanelRenderer.drawCardPanel(g, panelX + 22, panelY + 30, PanelRenderer.panelWidth + 6, PanelRenderer.panelHeight, 3);
    } else {
      PanelRenderer.drawCardPanel(g, panelX + 22, panelY + 30, PanelRenderer.panelWidth, PanelRenderer.panelHeight, 3);
    }
    PickerScreen.drawAvatar(g, avatar, panelX + 22, panelY + 30, PanelRenderer.panelWidth);
    
    PanelRenderer.drawSlotFrame(g, panelX + 22, panelY + panelHeight34 - 22 - 5, panelWidth35 - 44, 20, (byte)1, 1);
    
    String hint = statusText;
    if (mode == 1) {
      // In mode 1 the text gets 0 to 2 trailing dots that change every 6 frames: frameCount 14
      // gives 14 / 6 = 2 and 2 % 3 = 2 dots, while frameCount 18 gives 3 % 3 = 0.
      for (int i = 0; i < MainCanvas.frameCount / 6 % 3; i++) {
        hint = new StringBuffer(String.valueOf(hint)).append(".").toString();
      }
    }
    Fonts.mainFont.drawString(g, hint, panelX + panelWidth35 / 2, panelY + panelHeight34 - 12 - 6 - 5, 2);
    
    for (int i = 0; i < Hero.slotEntries.length; i++) { int spriteId;
      if (MainCanvas.plainGraphics) {
        g.setColor(-8440780);
        // Slot positions are centres, so the 54-pixel box starts 27 pixels up and left (plus 3
        // minus 30); the selection outline starts 28 back and is 56 wide, one pixel larger on each
        // side.
        g.drawRect(panelX + slotPositions[i][0] + 3 - 30, panelY + slotPositions[i][1] + 3 - 30, 54, 54);
        if (i == selectedSlot) {
          g.setColor(-6798);
          g.drawRect(panelX + slotPositions[i][0] + 2 - 30, panelY + slotPositions[i][1] + 2 - 30, 56, 56);
        }
        if (Hero.slotEntries[i] != null) {
          Hero.slotEntries[i].drawIcon(g, panelX + slotPositions[i][0] + 1, panelY + slotPositions[i][1], slotSize);
        }
      }
      else {
        // Sprite mode draws a frame image at the slot centre, then either the item icon or, for an
        // empty slot, a placeholder image.
        g.drawImage(PanelRenderer.spriteSet61[0], panelX + slotPositions[i][0], panelY + slotPositions[i][1], 3);
        if (Hero.slotEntries[i] != null) {
          Hero.slotEntries[i].drawIcon(g, panelX + slotPositions[i][0] + 1, panelY + slotPositions[i][1], slotSize);
        } else {
          g.drawImage(PanelRenderer.spriteSet61[1], panelX + slotPositions[i][0], panelY + slotPositions[i][1], 3);
        }
        if ((!MainCanvas.touchMode) && (i == selectedSlot)) {
          // The highlight flips between the two 70-pixel rows of sprite 4 every 4 frames:
          // frameCount 9 gives 9 / 4 = 2 and 2 % 2 = 0, the top row.
          spriteId = MainCanvas.frameCount / 4 % 2;
          g.drawRegion(PanelRenderer.spriteSet61[4], 0, 70 * spriteId, 72, 70, 0, panelX + slotPositions[i][0], panelY + slotPositions[i][1], 3);
        }
      }
    }
    

    // Touch mode draws only the buttons in widgets at their anchors; key mode leaves the drawing
    // of buttons to the base class.
    if (MainCanvas.touchMode) {
      for (int i = 0; i < widgets.size(); i++) {
        ActionButton c;
        (c = (ActionButton)widgets.get(i)).draw(g, c.anchorX, c.anchorY);
      }
    }
    else {
      super.drawAll(g);
    }
  }
  
  public final void tick() {
    // While the confirm button has no cooldown, its hover flag is cleared on every tick.
    if ((confirmButton != null) && (confirmButton.cooldown == 0)) {
      confirmButton.hovered = false;
    }
    if (previous != null) {
      previous.tick();
    }
    

    // a slot's lock is cleared once its running timer reaches zero
    for (int i = 0; i < Hero.slotEntries.length; i++) {
      if ((Hero.slotEntries[i] != null) && (Hero.slotEntries[i].lockState > 0)) {
        int active = 0;
        CountdownTimer timer;
        // A running timer is ticked once, and if that tick brings it to zero, active stays 0 and
        // the lock is dropped below.
        if ((timer = Hero.slotEntries[i].timer).seconds > 0) {
          timer.tick();
          if (timer.seconds > 0) {
            active = 1;
          }
        }
        else {
          // A timer that was already at zero before this tick marks -1, so that lock stays in
          // place.
          active = -1;
        }
        
        if (active == 0) {
          Hero.slotEntries[i].lockState = 0;
        }
      }
    }
  }
  
  public final void activateShortcut() {
    boolean moved = false;
    if (MainCanvas.isKeyDown(1)) {
      // Key 1 moves left but never below 0.
      if (selectedSlot > 0) {
        selectedSlot -= 1;
      }
      MainCanvas.consumeKey(1);
      moved = true;
    } else if (MainCanvas.isKeyDown(3)) {
      // Key 3 moves only from -1 or 0, so it lands on 0 or 1 and stops at the second slot.
      if (selectedSlot <= 0) {
        selectedSlot += 1;
      }
      MainCanvas.consumeKey(3);
      moved = true;
    }
    
    // After a move, the up and alt focus point at the equip button only when the new slot holds an
    // item.
    if (moved && selectedSlot >= 0) {
      if (Hero.slotEntries[selectedSlot] != null) {
        focusUp = (focusAlt = equipButton);
      } else {
        focusUp = (focusAlt = null);
      }
    }
    super.activateShortcut();
  }
  
  public final void updateHover() {
    for (int i = 0; i < slotPositions.length; i++) {
      // The hit test uses a slotSize square centred on the slot; the release flag is cleared so no
      // later handler acts on the same tap.
      if ((MainCanvas.pointerReleased) && 
        (MainCanvas.isPointerInRect(panelX + slotPositions[i][0] - slotSize / 2, panelY + slotPositions[i][1] - slotSize / 2, slotSize, slotSize)))
      {
        MainCanvas.pointerReleased = false;
        selectedSlot = i;
        // Tapping a filled slot fires the equip action at once with the slot just chosen.
        if (Hero.slotEntries[i] != null)
          equipButton.activate();
      }
    }
    for (int i = 0; i < widgets.size(); i++) {
      ((ActionButton)widgets.get(i)).handleInput();
    }
    super.updateHover();
  }
  
  public static void clears() {
    // Drops the static handle; setMode cannot run again until it is set.
    instance = null;
  }
}
