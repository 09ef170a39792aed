/*
 * A two-sided trade window: an inventory grid on the left and, to its right, eight offer slots,
 * four for the local player's offer above four for the partner's, each with a name and an amount.
 * initSlots must run first: it fixes cell size, the anchor at originX/originY and all button
 * action codes. onClick turns those codes into CommandSender.sendItemAction calls or amount and
 * chat prompts. Key and pointer input move the selection between the inventory (focusArea 0) and
 * the offer slots (focusArea 1), and clampSelection, selectItem and setMenu then rebuild the
 * buttons. playerOffer.dirMode chooses which buttons appear and which frames drawOverlay draws,
 * and chat text reaches the screen through pendingMessage, which onUpdate turns into speech
 * bubbles.
 */
package game11;

public final class TradeScreen extends BuildingWindow
{
  /**
   * The local side: name set in initSlots, offered items in buffs (drawn in slots 0-3), the state
   * in dirMode, the amount in lastActionTime and queued chat text in pendingMessage.
   */
  public Actor playerOffer;
  /**
   * The partner side, drawn in slots 4-7; nothing in this class sets its name, items or state.
   */
  public Actor partnerOffer;
  // Text anchors: [0] own name, [1] own money, [2] partner name, [3] partner money
  private int[][] slotPositions2;
  private Button depositButton;
  private Button lockButton;
  private Button tradeButton;
  private Button messageButton;
  private Button cancelButton;
  private Button backButton4;
  private PromptDialog promptDialog;
  /**
   * Top-left anchor of the offer column, computed in initSlots; the slots, text anchors, offer
   * frames and speech bubbles are all placed relative to it.
   */
  private int originX;
  private int originY;
  /**
   * Only ever set to null here, by clears().
   */
  public static TradeScreen instance11;

  /**
   * Runs once when the class loads; it registers the class with Static and, through cinitclone,
   * with Loader.
   */
  static
  {
    Static.regClass(127);
    cinitclone();
  }

  public TradeScreen()
  {
    super((byte)6, 1);
  }

  public final void initSlots(byte mode, int value)
  {
    // Caps cellSize so that eight cells fit into width - 30; for example, width 200 gives 170 / 8
    // = 21.
    if (cellSize * 8 > width - 30) {
      cellSize = ((width - 30) / 8);
    }
    // Trims the grid to a whole number of cells, so that gridColumns below divides it exactly; for
    // example, 100 with cells of 21 becomes 84, which is 4 columns.
    gridWidth -= gridWidth % cellSize;
    // Centres the column in the space right of the grid, then moves back two cells plus their 2 px
    // gaps, so that the four-slot rows sit about that centre.
    originX = (panelX + gridWidth + (width - gridWidth) / 2 - (cellSize + 2 << 1) + 5);
    originY = gridY;
    byte b = 4;
    slotPositions2 = new int[b][2];
    slotPositions2[0][0] = originX;
    slotPositions2[0][1] = originY;
    slotPositions2[1][0] = originX;
    // The own amount line sits under the own offer row, which starts 15 px below the name. The
    // partner name (index 2) and partner amount (index 3) follow the same pattern below the second
    // row.
    slotPositions2[1][1] = (originY + 18 + cellSize + 1);
    slotPositions2[2][0] = originX;
    slotPositions2[2][1] = (originY + 18 + cellSize + 13);
    slotPositions2[3][0] = originX;
    slotPositions2[3][1] = (originY + 18 + cellSize + 15 + cellSize + 18);
    byte b3 = 8;
    slotPositions = new int[b3][2];
    // Four slots per row: own offer first, partner offer below
    for (byte slot = 0; slot < slotPositions.length; slot = (byte)(slot + 1))
    {
      // Slot i lies in column i % 4 and row i / 4, and rows are 30 + cellSize apart. With cellSize
      // 20, slot 5 is at (originX + 22, originY + 65), which matches the partner frame offset of
      // 45 + cellSize in drawOverlay.
      slotPositions[slot][0] = (originX + slot % 4 * (cellSize + 2));
      slotPositions[slot][1] = (originY + 15 + slot / 4 * (30 + cellSize));
    }
    gridColumns = gridWidth / cellSize;
    // A ceiling division that never yields fewer than one row: 10 items in 4 columns give 9 / 4 +
    // 1 = 3, and an empty inventory gives -1 / 4 + 1 = 1.
    int rows = (Hero2.inventory.size() - 1) / gridColumns + 1;
    int scrollRange = rows * cellSize - gridHeight;
    scrollBar = new Scrollbar(gridX, gridY, gridWidth, gridHeight, scrollRange, true);
    
    playerOffer = new Actor();
    playerOffer.name = GameScene.localPlayer.name;
    // Names longer than 12 characters become their first 8 characters plus "...", so a
    // 13-character name shows as 11 characters.
    if (playerOffer.name.length() > 12) {
      playerOffer.name = (GameScene.localPlayer.name.substring(0, 8) + "...");
    }
    partnerOffer = new Actor();
    
    promptDialog = new PromptDialog();
    
    // The integer passed to each Button is the action code that onClick switches on. The confirm
    // buttons made in onClick use 3 (with a variant) and 7.
    primaryButton2 = new Button(GameText.putInLabel, 0, this);
    
    lockButton = new Button(GameText.lockLabel, 1, this);
    depositButton = new Button(GameText.depositMoneyLabel, 2, this);
    tradeButton = new Button(GameText.tradeLabel, 4, this);
    cancelButton = new Button(GameText.cancelLabel, 5, this);
    messageButton = new Button(GameText.chatTalkLabel, 6, this);
    backButton4 = new Button(GameText.menuLabel, 8, this);
    
    menuButton = new Button(GameText.closeLabel, -1, this);
    // Pointer devices get on-screen buttons. Deposit/trade and lock/cancel share nearly the same
    // two places, because setMenu shows only one pair, chosen by dirMode.
    if (MainCanvas.hasPointerEvents)
    {
      menuButton.place(panelX + width - 15, panelY - 15 + 10 + 8, InfoPanel.frameTop, "");
      lockButton.place(panelX + gridWidth + (width - gridWidth) / 2 - 4 + Button.defaultWidth / 2 + 7, panelY + height - Button.defaultHeight / 2 - 5, null, lockButton.label);
      depositButton.place(panelX + gridWidth + (width - gridWidth) / 2 - Button.defaultWidth / 2 + 4 + 7, panelY + height - Button.defaultHeight / 2 - 5, null, depositButton.label);
      children.add(lockButton);
      children.add(depositButton);
      
      cancelButton.place(panelX + gridWidth + (width - gridWidth) / 2 + Button.defaultWidth / 2 - 4, panelY + height - Button.defaultHeight / 2 - 5, null, cancelButton.label);
      tradeButton.place(panelX + gridWidth + (width - gridWidth) / 2 - Button.defaultWidth / 2 + 4 + 5, panelY + height - Button.defaultHeight / 2 - 5, null, tradeButton.label);
      // The chat icon is placed 13 px right of where the player's name ends.
      int i = Fonts.font.measureWidth(playerOffer.name);
      
      // Chat button sits right after the player's name
      TileSheet sheet = GameHud.otherImages[1];
      messageButton.place(originX + i + 13, originY + 4, new Animation(sheet, TileSheet.tileColumns(sheet.image), TileSheet.tileRows(sheet.image) / 2), "");
      children.add(messageButton);
      
      resetButtonStates();
    }
    // A static array shared through BuildingWindow, sized here to the eight offer slots.
    BuildingWindow.slotItems = new Item[slotPositions.length];
    
    titleText = GameText.tradeLabel;
    // Without pointer input, the close and put-in actions go to the soft-key options instead.
    if (!MainCanvas.hasPointerEvents)
    {
      rightOption = menuButton;
      leftOption = primaryButton2;
    }
    sideOptionB = primaryButton2;
    topOption = backButton4;
    sideOptionA = menuButton;
  }
  
  /**
   * Every child is cast to Button, so children must only hold buttons. This is called after each
   * rebuild of the child list.
   */
  private void resetButtonStates()
  {
    int i = 0;
    for (;;)
    {
      if (i >= children.size()) {
        break;
      }
      ((Button)children.get(i)).shrinkSteps = 1;i++;
    }
   
  }
  
  /**
   * Dispatches on the action codes assigned in initSlots and onClick; variant matters only to code
   * 3, where it tells a money amount from an item amount.
   */
  public final void onClick(int action, int variant)
  {
	  label3: 
    switch (action)
    {
    // Close leaves for the parent window or the menu, and then sends the same message (5) that the
    // cancel button sends.
    case -1: 
      
      if (parent != null)
      {
        parent.activateFrom(parent.parent);
      }
      else
      {
      	MainCanvas.gameState.returnToMenu();
      } 
      
      CommandSender.getInstance().sendItemAction((byte)5, (short)0, (byte)0, 1, "");
      break;
      
    case 0: 
      if (selectedItem != null)
      {
        // Type-3 items and items already in the offer are sent at once with a count of 1; the
        // label set in selectItem shows this as take-out for offered items.
        if ((selectedItem.type == 3) || (isInOffer(selectedItem)))
        {
          CommandSender.getInstance().sendItemAction((byte)1, selectedItem.code, selectedItem.type, 1, "");
        }
        else
        {//ask for the amount to put in
        	// Other items ask for a count first; the confirm button carries code 3 with variant 1.
        	promptDialog.setupPrompt(GameText.tradeAmountPrompt, new Button(GameText.confirmLabel, 3, 1, this), true, GameText.itemWord);
          MainCanvas.dialog = promptDialog;
        }
      }
      break label3;
      

    case 1: 
      CommandSender.getInstance().sendItemAction((byte)3, (short)0, (byte)0, 1, "");
      break label3;
      
    case 2: 
    	promptDialog.setupPrompt(GameText.transferAmountPrompt, new Button(GameText.confirmLabel, 3, 0, this), true, GameText.depositMoneyLabel);
      MainCanvas.dialog = promptDialog;
      break label3;
      

    case 3: 
      int i = 0;
      try
      {
        // Text that fails to parse leaves i at 0, and negative numbers are also lowered to 0, so
        // only counts of 0 or more are sent.
        i = Integer.parseInt(promptDialog.textField.getText());
        if (i < 0) {//sanity check
          i = 0;
        }
      } catch (Exception e) {}
      
      if (variant == 0)
      {
        // Variant 0 (from the deposit prompt) sends the amount with code 0 and type 6; variant 1
        // sends the currently selected item.
        CommandSender.getInstance().sendItemAction((byte)1, (short)0, (byte)6, i, "");
      }
      else if (variant == 1)
      {
        CommandSender.getInstance().sendItemAction((byte)1, selectedItem.code, selectedItem.type, i, "");
      }
      MainCanvas.closeAllScreens();
      // A new dialog makes sure the next prompt starts with an empty text field.
      promptDialog = new PromptDialog();
      break label3;
      
    case 4: 
      CommandSender.getInstance().sendItemAction((byte)4, (short)0, (byte)0, 1, "");
      break label3;
      

    case 5: 
      CommandSender.getInstance().sendItemAction((byte)5, (short)0, (byte)0, 1, "");
      if (parent != null)
      {
        parent.activateFrom(parent.parent);
      }
      else
      {
    	  MainCanvas.gameState.returnToMenu();
      } 
      break label3;
      
    case 6: 
    	promptDialog.setupPrompt(GameText.enterContentLabel, new Button(GameText.chatLabel, 7, this), false, GameText.chatTalkLabel);
      MainCanvas.dialog = promptDialog;
      break label3;
      
    case 7: 
      String str = promptDialog.textField.getText();
      // Empty chat text is dropped. Otherwise it is sent, and it is also queued so that the next
      // onUpdate shows it in the player's speech bubble.
      if ((str != null) && (str.length() > 0))
      {
        CommandSender.getInstance().sendItemAction((byte)2, (short)0, (byte)0, 1, str);
        playerOffer.pendingMessage = str;
      }
      MainCanvas.closeAllScreens();
      promptDialog = new PromptDialog();
      break label3;
      

    case 8: 
      ObjectList options = new ObjectList();
      // onUpdate blanks this label on pointer devices, so it is restored before the button goes
      // into the options list.
      messageButton.label = GameText.chatTalkLabel;
      options.add(messageButton);
      
      // dirMode 0 offers deposit and lock, 1 offers trade and cancel, 2 offers cancel only; any
      // other value leaves chat alone. setMenu follows the same mapping.
      if (playerOffer.dirMode == 0)
      {
        options.add(depositButton);
        options.add(lockButton);
      }
      else if (playerOffer.dirMode == 1)
      {
        options.add(tradeButton);
        options.add(cancelButton);
      }
      else if (playerOffer.dirMode == 2)
      {
        options.add(cancelButton);
      }
      MainCanvas.tutorialPanel.showOptions(options, 2, GameText.functionsLabel);
      break label3;
    }
  }
  
  /**
   * For each side it draws the name, a glyph and the formatted amount at the slotPositions2
   * anchors, then frames the offer row by state.
   */
  public final void drawOverlay(Painter painter)
  {
    Fonts.font.drawText(painter, playerOffer.name, slotPositions2[0][0], slotPositions2[0][1], 0);
    

    InterfaceDrawer.cachedFontM.drawValue(0, slotPositions2[1][0] + InterfaceDrawer.cachedFontM.width / 2, slotPositions2[1][1] + 5, 0, 3, painter);
    

    Fonts.FontRenderer.drawText(painter, InterfaceDrawer.formatFixed(playerOffer.lastActionTime), slotPositions2[1][0] + InterfaceDrawer.cachedFontM.width + 1, slotPositions2[1][1], 0);
    

    Fonts.font.drawText(painter, partnerOffer.name, slotPositions2[2][0], slotPositions2[2][1], 0);
    

    InterfaceDrawer.cachedFontM.drawValue(0, slotPositions2[3][0] + InterfaceDrawer.cachedFontM.width / 2, slotPositions2[3][1] + 5, 0, 3, painter);
    

    Fonts.FontRenderer.drawText(painter, InterfaceDrawer.formatFixed(partnerOffer.lastActionTime), slotPositions2[3][0] + InterfaceDrawer.cachedFontM.width + 1, slotPositions2[3][1], 0);
    // A red frame (0xFFFF0000) with a 2 px margin marks any non-zero state, and state 2 adds a
    // blue frame (0xFF0000FF) 1 px further out. The width of 4 × (cellSize + 2) covers the four
    // slots and their gaps.
    if (playerOffer.dirMode > 0)
    {
      painter.setColor(-65536);
      painter.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
    }
    if (playerOffer.dirMode == 2)
    {
      painter.setColor(-16776961);
      painter.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
    }
    if (partnerOffer.dirMode > 0)
    {
      painter.setColor(-65536);
      painter.drawRect(originX - 2, originY - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
    }
    if (partnerOffer.dirMode == 2)
    {
      painter.setColor(-16776961);
      painter.drawRect(originX - 3, originY - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
    }
  }
  
  public final void drawSlots3(Painter painter)
  {
    for (int i = 0; i < slotPositions.length; i++)
    {
      InterfaceDrawer.drawTab(painter, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte)1, 3);
    }
    

    // The player's i-th item goes in slot i and the partner's in slot i + 4, so each list stays
    // inside its own row only while it holds at most four items.
    for (int i=0; i<playerOffer.buffs.size(); i++)
    {
      Item item = (Item)playerOffer.buffs.get(i);
      // Type-3 items get their image drawn under the icon.
      if (item.type == 3)
      {
        item.drawImage(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
      }
      item.drawIcon(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
    }
    for (int i=0; i<partnerOffer.buffs.size(); i++)
    {
      Item item = (Item)partnerOffer.buffs.get(i);
      if (item.type == 3)
      {
        item.drawImage(painter, slotPositions[(i + 4)][0] + cellSize / 2, slotPositions[(i + 4)][1] + cellSize / 2, cellSize);
      }
      item.drawIcon(painter, slotPositions[(i + 4)][0] + cellSize / 2, slotPositions[(i + 4)][1] + cellSize / 2, cellSize);
    }
    // The white selection frame appears only while focus is on the offer slots; small screens get
    // one frame, larger ones a second frame inset by 1 px.
    if (focusArea == 1)
    {
    
      for (int l=0; l<slotPositions.length; l++)
      {
        if (selectedIndex == l)
        {
          painter.setColor(-1);
          painter.drawRect(slotPositions[l][0] + 1, slotPositions[l][1] + 1, cellSize - 2, cellSize - 2);
          if (MainCanvas.smallScreen) {
            continue;
          }
          painter.drawRect(slotPositions[l][0] + 2, slotPositions[l][1] + 2, cellSize - 4, cellSize - 4);
        }
      }
    }
  }

  public final void drawFooter(Painter painter)
  {
    if (playerOffer.speechBubble != null) {
      playerOffer.speechBubble.draw(painter);
    }
    if (partnerOffer.speechBubble != null) {
      partnerOffer.speechBubble.draw(painter);
    }
  }
  
  public final void drawHighlight(Painter painter, int x, int y, Item item)
  {
    // The trade icon is loaded on first use and drawn from the next call on, so an offered item
    // shows no mark on the first frame.
    if (isInOffer(item))
    {
      if (InterfaceDrawer.filterIcon == null)
      {
        InterfaceDrawer.filterIcon = TileSheet.loadScaled("/interface/icontrade2.png");
      }
      else
      {
        painter.drawSheet(InterfaceDrawer.filterIcon, x, y, 36);
      }
    }
  }
  
  public final void onUpdate()
  {
    super.onUpdate();
    layoutOfferText(playerOffer);
    layoutOfferText(partnerOffer);
    // On pointer devices the chat button stays icon-only whenever the tutorial panel is not open.
    if ((MainCanvas.hasPointerEvents) && (!MainCanvas.tutorialPanel.parent) && (messageButton.label.length() > 0)) {
      messageButton.label = "";
    }
  }
  
  /**
   * Key navigation. Groups 0 and 2 step the index back and forward, and groups 1 and 3 move by a
   * row. Afterwards, changed input is re-clamped and the menu rebuilt before the base handling and
   * refreshSlots.
   */
  public final void triggerOption()
  {
    boolean changed = false;
    if (focusArea == 0)
    {
      if (MainCanvas.isKeyGroupHeld(0))
      {
        selectedIndex -= 1;
        MainCanvas.clearKeyGroup(0);
        changed = true;
      }
      else if (MainCanvas.isKeyGroupHeld(2))
      {
        // Stepping forward from the end of a row or from the last item jumps to offer slot 0. With
        // 4 columns and 10 items, index 7 (7 % 4 = 3) and index 9 (the last item) both jump.
        if ((selectedIndex % gridColumns != gridColumns - 1) && (selectedIndex < Hero2.inventory.size() - 1)) {
          selectedIndex += 1;
        } else {
          focusArea = 1;
          selectedIndex = 0;
        }
        MainCanvas.clearKeyGroup(2);
        changed = true;
      }
      else if (MainCanvas.isKeyGroupHeld(1))
      {
        if (selectedIndex >= gridColumns)
        {
          selectedIndex -= gridColumns;
        }
        MainCanvas.clearKeyGroup(1);
        changed = true;
      }
      else if (MainCanvas.isKeyGroupHeld(3))
      {
        // Moves down only if the target index exists: with 10 items in 4 columns, 5 becomes 9 but
        // 6 stays at 6.
        if (selectedIndex < Hero2.inventory.size() - gridColumns)
        {
          selectedIndex += gridColumns;
        }
        MainCanvas.clearKeyGroup(3);
        changed = true;
      }
    }
    else if (focusArea == 1)
    {
      if (MainCanvas.isKeyGroupHeld(0))
      {
        // Stepping back from the first column of the 4 × 2 slot grid returns focus to inventory
        // index 0.
        if (selectedIndex % 4 == 0)
        {
          focusArea = 0;
          selectedIndex = 0;
        }
        else
        {
          selectedIndex -= 1;
        }
        MainCanvas.clearKeyGroup(0);
        changed = true;
      }
      else if (MainCanvas.isKeyGroupHeld(2))
      {
        // Past the last column nothing moves and changed stays false, so the menu is not rebuilt.
        if (selectedIndex % 4 < 3)
        {
          selectedIndex += 1;
          changed = true;
        }
        MainCanvas.clearKeyGroup(2);
      }
      else if (MainCanvas.isKeyGroupHeld(1))
      {
        if (selectedIndex >= 4)
        {
          selectedIndex -= 4;
        }
        MainCanvas.clearKeyGroup(1);
        changed = true;
      }
      else if (MainCanvas.isKeyGroupHeld(3))
      {
        if (selectedIndex < 4)
        {
          selectedIndex += 4;
        }
        MainCanvas.clearKeyGroup(3);
        changed = true;
      }
    }
    if (changed)
    {
      clampSelection();
    }
    super.triggerOption();
    
    refreshSlots();
  }
  
  public final void updateHover()
  {
    // A click inside the grid puts focus on the inventory; otherwise the first offer slot under
    // the click takes focus. Clicks elsewhere leave the focus as it was.
    boolean inGrid = MainCanvas.isPointerClickedIn(gridX, gridY, gridWidth, gridHeight);
    
    if (!inGrid) {
      for (int i = 0; i < slotPositions.length; i++) {
        if (MainCanvas.isPointerClickedIn(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize))
        {
          focusArea = 1;
          selectedIndex = i;
          clampSelection();
          break;
        }
      }
    } else {
      focusArea = 0;
    }
    super.updateHover();
  }
  
  public final void clampSelection()
  {
    menuShown = false;
    if (focusArea == 0)
    {
      // Only inventory indices are clamped here; in the offer column, triggerOption keeps the
      // index between 0 and 7.
      selectedIndex = InterfaceDrawer.wrapClamp(selectedIndex, Hero2.inventory.size() - 1, false);
      if (!MainCanvas.hasPointerEvents) {
        // Key devices scroll so that the bottom of the selected row sits half a window height from
        // the top. For example, index 9 in 4 columns with cellSize 20 and height 120 gives (2 + 1)
        // × 20 - 60 = 0.
        scrollBar.setPosition((selectedIndex / gridColumns + 1) * cellSize - height / 2);
      }
    }
    if (selectedIndex >= 0) {
      setMenu(selectItem());
    }
  }
  
  public final ObjectList selectItem()
  {
    ObjectList options = null;
    Item item;
    if (focusArea == 0)
    {
      // A null inventory entry keeps the previously selected item rather than clearing it.
      if ((item = (Item)Hero2.inventory.get(selectedIndex)) != null) {
        selectedItem = item;
      }
      if (selectedItem != null)
      {
        primaryButton2.label = GameText.putInLabel;
        if (isInOffer(selectedItem)) {
          primaryButton2.label = GameText.takeOutLabel;
        }
        // Only the inventory side returns an options list; the offer side always returns null, so
        // the offer slots get no item buttons.
        options = Item.collectInventory();
      }
    }
    else if (focusArea == 1)
    {
      // Cleared first, so an empty offer slot leaves no selection. Slots 4-7 map to the partner's
      // items 0-3.
      selectedItem = null;
      if (selectedIndex < 4)
      {
        if ((selectedIndex < playerOffer.buffs.size()) && (
          (item = (Item)playerOffer.buffs.get(selectedIndex)) != null)) {
          selectedItem = item;
        }
      } else if (selectedIndex < 8)
      {
        if ((selectedIndex - 4 < partnerOffer.buffs.size()) && (
          (item = (Item)partnerOffer.buffs.get(selectedIndex - 4)) != null)) {
          selectedItem = item;
        }
      }
    }
    return options;
  }
  
  public final void setMenu(ObjectList options)
  {
    leftOption = null;
    centerOption = null;
    
    children.clear();
    Button button;
    int i;
    if (options != null) {
      if (MainCanvas.hasPointerEvents)
      {
        // On pointer devices the options list itself becomes the child list, so the fixed buttons
        // added below go into that same list.
        children = options;
        for (i = 0; i < children.size(); i++)
        {
          button = (Button)children.get(i);
          if (i == 0) {
            button = InterfaceDrawer.positionOption(button, 1);
          }
          if (i == 1) {
            InterfaceDrawer.positionOption(button, 2);
          }
        }
      } else {
        // On key devices the first option goes to the centre soft key and the second to the left
        // one.
        for (i = 0; i < options.size(); i++)
        {
          button = (Button)options.get(i);
          if (i == 0) {
            centerOption = button;
          }
          if (i == 1) {
            leftOption = button;
          }
        }
      }
    }
    // The fixed buttons follow the same dirMode mapping as action 8 in onClick.
    if (MainCanvas.hasPointerEvents)
    {
      children.add(menuButton);
      children.add(messageButton);
      
      if (playerOffer.dirMode == 0)
      {
        children.add(lockButton);
        children.add(depositButton);
      }
      else if (playerOffer.dirMode == 1)
      {
        children.add(tradeButton);
        children.add(cancelButton);
      }
      else if (playerOffer.dirMode == 2)
      {
        children.add(cancelButton);
      }
    }
    else
    {
      rightOption = menuButton;
      leftOption = backButton4;
    }
    
    resetButtonStates();
  }
  
  /**
   * This screen reports false for every item code and type.
   */
  public final boolean acceptsItem(short code, byte type)
  {
    return false;
  }
  
  /**
   * Re-runs the clamp so that the selection and its menu match the current inventory.
   */
  public final void consumeItems()
  {
    menuShown = false;
    clampSelection();
  }
  
  public final void updateAnimation() {}
  
  /**
   * Compares code and type against the player's own offer only, so items in the partner's offer
   * never count as offered.
   */
  private boolean isInOffer(Item item)
  {
    for (int j = 0; j < playerOffer.buffs.size(); j++)
    {	Item offered = (Item)playerOffer.buffs.get(j);
      if ((offered.code == item.code) && (offered.type == item.type)) {
        return true;
      }
    }
    return false;
  }
  
  public final void showTradeButtons()
  {
    for (int i = 0; i < children.size(); i++)
    {
      Button button;
      // Removes every child except the close button; i-- steps back so the element that shifts
      // into the freed index is still checked.
      if ((button = (Button)children.get(i)) != menuButton)
      {
        children.remove(button);
        i--;
      }
    }
    // Trade and cancel replace all other buttons, and chat is added back only on pointer devices.
    children.add(tradeButton);
    children.add(cancelButton);
    if (MainCanvas.hasPointerEvents) {
      children.add(messageButton);
    }
    resetButtonStates();
    
  }
  
  public final void showCancelOnly()
  {
    for (int i = 0; i < children.size(); i++)
    {
      Button button;
      if ((button = (Button)children.get(i)) != menuButton)
      {
        children.remove(button);
        i--;
      }
    }
    // Cancel is re-placed at the centre of the offer area, since it is the only action button
    // left.
    cancelButton.place(panelX + gridWidth + (width - gridWidth) / 2, panelY + height - Button.defaultHeight / 2 - 5, null, cancelButton.label);
    children.add(cancelButton);
    if (MainCanvas.hasPointerEvents) {
      children.add(messageButton);
    }
    resetButtonStates();
  }
  
  private void layoutOfferText(Actor actor)
  {
    // Each pending message is consumed once: it creates the bubble if needed, sets the text and
    // places it 5 px above that side's name anchor.
    if (actor.pendingMessage != null)
    {
    	String text = actor.pendingMessage; 
    	Actor target = actor;
        String message = text;
        if (target.speechBubble == null) {
            target.speechBubble = new SpeechBubble();
        }
        target.speechBubble.setText(message, true);
        if (target == playerOffer) {
            target.speechBubble.setPosition(originX + target.speechBubble.width / 2, slotPositions2[0][1] - 5);
        }
        else {
            target.speechBubble.setPosition(originX + target.speechBubble.width / 2, slotPositions2[2][1] - 5);
        }
      actor.pendingMessage = null;
    }
    // The bubble is asked whether it has expired on every update, and it is dropped once it says
    // so.
    if ((actor.speechBubble != null) && (actor.speechBubble.tickExpired())) {
      actor.speechBubble = null;
    }
  }
  
  public final void refreshMenu()
  {
    if (focusArea == 0) {
      // The menu goes under the selected inventory row, corrected by the scroll target so that it
      // follows the scrolled grid.
      positionMenu(selectedItem, gridX, gridY + (selectedIndex / gridColumns + 1) * cellSize - scrollBar.target + 4);
    } else if (focusArea == 1) {
      // In the offer column the menu lines up with the grid's right edge minus the item width, so
      // selectedItem must not be null here.
      positionMenu(selectedItem, gridX + gridWidth - selectedItem.cellWidth, gridY + 15 + selectedIndex / 4 * (30 + cellSize) + 4);
    }
  }
  
  public final void drawItemOverlay(Painter painter, Item item, int x, int y)
  {
    // Items with a non-zero subType get the minimize icon drawn over their cell.
    if (item.subType != 0) {
      painter.drawRegion(InterfaceDrawer.minimizeIcon, 0, 0, cellSize, cellSize, 0, x, y, 3);
    }
  }
  
  public static void initone() {}
  
  public static void cinitclone()
  {
    Loader.add(121);
    initone();
  }
  
  /**
   * Clears the static instance reference.
   */
  public static void clears()
  {
    instance11 = null;
  }
}
