/*
 * Runs one crafting window whose layout, buttons and behaviour all depend on the building-type
 * byte passed to initSlots. initSlots places one or two item slots and sizes the static
 * BuildingWindow.slotItems to match, so it must run before any click, draw or animation call.
 * onClick turns button action ids into CommandSender requests, prompts or menus, reading the items
 * in slotItems and the optional extra item in selectedItem2. updateAnimation then plays the
 * transfer effects, moves items between slots and shows closeMessage when done. drawStats,
 * drawExtra and drawHighlight add the per-type rate text, the extra slot and the list marker on
 * top of the base window.
 */
package game11;

public final class ActionSlot extends BuildingWindow {
  /**
   * Optional extra item picked from the list next to the main item: ids 323 or 339 for type 2, id
   * 457 for type 19, any type -8 item for type 15. Picking the same id again clears it. drawExtra
   * draws it and the animation clears it once it has flown.
   */
  private Item selectedItem2;
  /**
   * Makes drawExtra show the extra slot above slot 0 for types other than 19. initSlots sets it
   * for type 19 and refreshFlags recomputes it for types 2, 19 and 15.
   */
  private boolean hasSelection;
  /**
   * Reset to null by clears; it is not assigned in this class.
   */
  public static ActionSlot instance10;
  
  public int count;
  /**
   * Shown as a rate in percent by drawStats for types 8 and 13.
   */
  public byte percent;
  
  /**
   * When a type 14 animation ends, the list is searched for a type-3 item with this id and a copy
   * is put in slot 1. It starts at -1.
   */
  public short targetId;
  public ObjectList items;
  public short pendingId;
  public String label;
  /**
   * Opened by action 9; action 6 reads its text field, so action 6 relies on action 9 having run
   * first.
   */
  private PromptDialog amountDialog;
  
  static
  {
    // Registers the class number and fills the statics each time the class loads.
    Static.regClass(126);
    initStatics();
  }
  
  /**
   * Passes the type byte and -1 to the base window, then sets -1 as the "none" value for both ids,
   * zero counters and an empty label.
   */
  public ActionSlot(byte paramByte) { super(paramByte, -1);targetId = -1;hasSelection = false;count = 0;percent = 0;items = new ObjectList();pendingId = -1;label = ""; }
  
  /**
   * The type byte becomes buildingType, and every other method branches on it. The scrollbar and
   * buttons are rebuilt on each call, and the shared slot array is replaced.
   */
  public final void initSlots(byte paramByte, int panelY)
  {
    this.buildingType = paramByte;
    
    // Left edge of slot 0: one sixth of the free width beside the three-column grid, plus 4. With
    // width 300, gridWidth 40 and padding 60, (300-120-60)/6 = 20, so b1 = panelX+84.
    int b1 = this.panelX + this.padding + (this.width - this.gridWidth * 3 - this.padding) / 6 + 4;
    // Centres a cell vertically in the panel.
    int b2 = this.panelY + this.height / 2 - this.cellSize / 2;
    
    this.selectedItem2 = null;
    this.hasSelection = false;
    // Type 21 has one slot, moved 1.5 cells right and two thirds of a cell down from b1/b2.
    if (paramByte == 21) {
      this.slotPositions = new int[1][2];
      this.slotPositions[0][0] = (b1 + this.cellSize * 3 / 2);
      this.slotPositions[0][1] = (b2 + (this.cellSize << 1) / 3);
    } else {
      this.slotPositions = new int[2][2];
      this.slotPositions[0][0] = b1;
      this.slotPositions[0][1] = b2;
      // Slot 1 sits four sixths of the free width right of slot 0. In the example above that is
      // 20<<2 = 80, so it is at b1+80.
      this.slotPositions[1][0] = (b1 + ((this.width - this.gridWidth * 3 - this.padding) / 6 << 2));
      this.slotPositions[1][1] = b2;
      
      if (paramByte == 19) {
        // Slot 0 is lowered by cellSize-5 for type 19. drawExtra draws the extra tab 2*cellSize-5
        // above it, which puts the tab at b2-cellSize.
        this.slotPositions[0][1] = (b2 + this.cellSize - 5);
      }
    }
    
    // Integer division, so padding 60 and cellSize 20 give 3 columns. padding must be at least
    // cellSize, or this becomes 0 and the next line divides by zero.
    this.gridColumns = (this.padding / this.cellSize);
    // Scroll range is the rows needed for Hero2.winCount entries, times cellSize, minus the
    // visible height. With 10 entries, 3 columns, cellSize 20 and gridHeight 60: (9/3+1)*20-60 =
    // 20.
    int i = ((Hero2.winCount - 1) / this.gridColumns + 1) * this.cellSize - this.gridHeight;
    
    this.scrollBar = new Scrollbar(this.gridX, this.gridY, this.padding, this.gridHeight, i, true);
    
    // Defaults kept by types with no branch below, such as type 0: action 0 puts an item in,
    // action 1 is the primary button and action 10 opens the menu. Each number here is the case
    // label in onClick.
    this.actionButton = new Button(GameText.putInLabel, 0, this);
    this.primaryButton = new Button(GameText.destroyLabel, 1, this);
    this.backButton = new Button(GameText.menuLabel, 10, this);
    this.titleText = GameText.splitItemLabel;
    
    // Each type sets its own list filter, primary-button action and title. Type 19 reuses action 3
    // and has its own filter mode, while types 8 and 14 keep the inherited filterMode.
    if (paramByte == 1) {
      this.filterMode = 2;
      this.primaryButton = new Button(GameText.inlayLabel, 2, this);
      this.titleText = GameText.inlayItemLabel;
    } else if (paramByte == 21) {
      this.filterMode = 1;
      this.primaryButton = new Button(GameText.inlayLabel, 22, this);
      this.titleText = GameText.inlayItemLabel;
    } else if (paramByte == 2)
    {
      this.filterMode = 4;
      this.primaryButton = new Button(GameText.holeLabel, 3, this);
      this.titleText = GameText.holeItemLabel; }
    else if (paramByte == 3)
    {
      this.filterMode = 2;
      this.primaryButton = new Button(GameText.splitGemLabel, 4, this);
      this.titleText = GameText.takeGemLabel; }
    else if (paramByte == 4)
    {
      this.filterMode = 1;
      this.primaryButton = new Button(GameText.combineGemShortLabel, 5, this);
      // Type 4 also gets an "all" button (action 8), which onClick later offers beside the
      // quantity prompt.
      this.secondaryButton = new Button(GameText.allLabel, 8, this);
      this.titleText = GameText.combineGemLabel; }
    else if (paramByte == 7)
    {
      this.filterMode = 3;
      this.primaryButton = new Button(GameText.transformLabel, 7, this);
      this.titleText = GameText.transferEnhanceLabel;
    } else if (paramByte == 8)
    {
      this.primaryButton = new Button(GameText.upgradeLabel, 12, this);
      this.titleText = GameText.enhanceEvilLabel;
    } else if (paramByte == 10)
    {
      this.filterMode = 2;
      this.primaryButton = new Button(GameText.perfectLabel, 13, this);
      this.titleText = GameText.perfectTitleLabel;
    } else if (paramByte == 11)
    {
      this.filterMode = 2;
      this.primaryButton = new Button(GameText.triggerLabel, 14, this);
      this.titleText = GameText.hiddenTriggerLabel;
    }
    else if (paramByte == 12) {
      this.filterMode = 3;
      this.primaryButton = new Button(GameText.smashLabel, 15, this);
      this.titleText = GameText.addCraftLabel;
      
      // A single centred slot
      this.slotPositions = new int[1][2];
      // Type 12 also has a single slot, centred in the free width.
      this.slotPositions[0][0] = (this.panelX + this.padding + (this.width - this.gridWidth * 3 - this.padding) / 2);
      this.slotPositions[0][1] = b2;
    } else if (paramByte == 13) {
      this.filterMode = 1;
      this.primaryButton = new Button(GameText.smashLabel, 18, this);
      this.titleText = GameText.superGemLabel;
    } else if (paramByte == 14) {
      this.primaryButton = new Button(GameText.combineItemLabel, 19, this);
      this.titleText = GameText.combineEquipmentLabel;
    } else if (paramByte == 15) {
      this.filterMode = 5;
      this.primaryButton = new Button(GameText.holeLabel, 20, this);
      this.titleText = GameText.holeItemLabel;
    } else if (paramByte == 19) {
      this.filterMode = 5;
      this.primaryButton = new Button(GameText.holeLabel, 3, this);
      this.titleText = GameText.holeItemLabel;
      
      // Type 19 shows the extra slot from the start instead of waiting for refreshFlags.
      this.hasSelection = true;
    }
    
    InterfaceDrawer.positionOption(this.backButton, 2);
    // Types 19 and 21 get no back button; getSubButton returns null for the same two types.
    if ((paramByte != 19) && (paramByte != 21)) {
      this.children.add(this.backButton);
    }
    
    // On pointer devices the primary button is drawn under the slots. Otherwise it is bound to a
    // soft key further down.
    if (MainCanvas.hasPointerEvents) {
      this.primaryButton.layoutAt(this.panelX + this.padding + (this.width - this.gridWidth * 3 - this.padding) / 2 + this.cellSize * 3 / 4, this.panelY + this.height - Button.defaultHeight / 2 - 10, null, this.primaryButton.label);
      
      this.children.add(this.primaryButton);
    }
    
    // One entry for types 21 and 12, two for all others. The array is static, so this also empties
    // whatever items an earlier window left in it.
    BuildingWindow.slotItems = new Item[this.slotPositions.length];
    
    if (!MainCanvas.hasPointerEvents) {
      InterfaceDrawer.positionOption(this.primaryButton, 1);
      this.closeButton.label = GameText.closeLabel + " " + GameText.currentLabel;
      
      if ((paramByte != 19) && (paramByte != 21)) {
        this.focusButton = this.backButton;
      }
      this.hoverButton = this.primaryButton;
    }
    
    // When MainCanvas reports locked, the escape and confirm keys are mapped to close and primary.
    if (MainCanvas.isLocked()) {
      this.escapeButton = this.closeButton;
      this.confirmButton = this.primaryButton;
    }
    
    // Keeps an existing list selection in range, except for type 21.
    if ((this.selectedIndex >= 0) && (paramByte != 21)) {
      clampSelection();
    }
  }
  

  /**
   * paramInt1 is the action id from the button or menu entry. paramInt2 is its extra value, used
   * as a quantity for action 0, a sub-command for 11 and 17, and unused by most others.
   */
  public final void onClick(int paramInt1, int paramInt2)
  {
    switch (paramInt1) {
    // Cancel goes back to the parent window when one exists, otherwise it steps the game state
    // back.
    case -1: 
      if (this.parent != null) {
        this.parent.onCancel(this.parent.parent); return;
      }
      MainCanvas.gameState.back(); break;
    // Put-in action. What it does depends on buildingType: a local slot fill, a direct request, a
    // quantity choice, a sub-menu, or choosing the extra item. With no item selected it does
    // nothing.
    case 0: 
      if (this.selectedItem != null) {
        // Type 21 only fills slot 0 locally; no request is sent until action 22.
        if (this.buildingType == 21) {
          BuildingWindow.slotItems[0] = this.selectedItem;
          return;
        }
        if (this.buildingType == 0) {
          CommandSender.getInstance().sendFiveFields((byte)0, (byte)0, this.selectedItem.id, this.selectedItem.type, (short)1);
          return;
        }
        // Type 4 asks how many: action 8 sends the whole stack, action 9 opens a number prompt.
        if (this.buildingType == 4) {
          if (this.secondaryButton == null) {
            this.secondaryButton = new Button(GameText.allLabel, 8, this);
          }
          ObjectList localObjectList1 = new ObjectList();
          localObjectList1.add(this.secondaryButton);
          localObjectList1.add(new Button(GameText.quantityLabel, 9, this));
          MainCanvas.showChoice(GameText.enterQuantityMessage, localObjectList1, true);
          return;
        }
        if (this.buildingType == 7) {
          CommandSender.getInstance().sendByteShortShort((byte)1, this.selectedItem.id, (short)0);
          return;
        }
        if (this.buildingType == 8) {
          CommandSender.getInstance().sendFourFieldsThree((byte)14, this.selectedItem.id, this.selectedItem.type, (short)1);
          return;
        }
        // Type 13 shows a menu whose entries fire action 17 with 28 or 29 as the sub-command.
        if (this.buildingType == 13) {
          ObjectList localObjectList2 = new ObjectList();
          localObjectList2.add(new Button(GameText.superGemDesc, 17, 28, this));
          localObjectList2.add(new Button(GameText.materialGemLabel, 17, 29, this));
          MainCanvas.menuPanel.showMenu(localObjectList2, 2, GameText.superGemLabel);
          return;
        }
        if (this.buildingType == 2) {
          // For type 2, type-3 items are sent as the main item with quantity paramInt2. Type-4
          // items may only become the extra item.
          if (this.selectedItem.type == 3) {
            CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)paramInt2);
            return;
          }
          if (this.selectedItem.type == 4) {
            // Selecting the same extra item again clears it
            if ((this.selectedItem2 != null) && (this.selectedItem.id == this.selectedItem2.id)) {
              this.selectedItem2 = null; return;
            }
            // Only these two ids are accepted as extra items for type 2. Any other type-4 item
            // leaves the switch unchanged.
            if ((this.selectedItem.id != 323) && (this.selectedItem.id != 339)) {
              break;
            }
            this.selectedItem2 = this.selectedItem;
            return;
          }
          break;
        }
        if (this.buildingType == 19) {
          if (this.selectedItem.type == 3) {
            CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)paramInt2);
            return;
          }
          if (this.selectedItem.type == 4) {
            if ((this.selectedItem2 != null) && (this.selectedItem.id == this.selectedItem2.id)) {
              this.selectedItem2 = null; return;
            }
            // Type 19 accepts only id 457 as its extra item. Other ids and types fall through to
            // the break and change nothing.
            if (this.selectedItem.id == 457) {
              this.selectedItem2 = this.selectedItem;
              return;
            }
          }
          break;
        }
        if (this.buildingType == 15) {
          if (this.selectedItem.type == 3) {
            CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)paramInt2);
            return;
          }
          // Type 15 accepts any item of type -8 as the extra item, toggling it off when the same
          // id is picked again.
          if (this.selectedItem.type == -8) {
            if ((this.selectedItem2 != null) && (this.selectedItem.id == this.selectedItem2.id)) {
              this.selectedItem2 = null; return;
            }
            this.selectedItem2 = this.selectedItem; return;
          }
          break;
        }
        // All remaining types send the selected item straight away with quantity paramInt2.
        CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)paramInt2);
        // The request is sent first. Then, for the listed types, a filled slot 1 is emptied
        // locally.
        if (((this.buildingType != 2) && (this.buildingType != 3) && (this.buildingType != 4) && (this.buildingType != 15)) || (BuildingWindow.slotItems[1] == null)) {
          break;
        }
        BuildingWindow.slotItems[1] = null; return;
      }
      break;
      case 1: 
        // Sub-command 1 on slot 0 with quantity 1; an empty slot shows a message instead.
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noUpgradeItemMessage);
        } else {
          CommandSender.getInstance().sendFiveFields((byte)0, (byte)1, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)1); } break;
      case 2: 
        // Inlay needs both slots filled. Slot 0 is checked first, so with both empty only the "no
        // item" message appears.
        if (BuildingWindow.slotItems[0] == null)
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        else if (BuildingWindow.slotItems[1] == null) {
          MainCanvas.showInfo(GameText.noGemMessage);
        } else
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)4, (short)0, (byte)0, (short)0);
        break;
      case 3: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else {
          // Slot 1 is emptied before any hole request so the new result can take its place.
          if (BuildingWindow.slotItems[1] != null) {
            BuildingWindow.slotItems[1] = null;
          }
          // The extra item picks the sub-command: 339 sends 33, 323 sends 34, and for type 19 its
          // own id is sent instead. With no extra item, sub-command 7 is sent.
          if (this.selectedItem2 != null) {
            if (this.selectedItem2.id == 339) {
              CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)33, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)1);
              
              return; }
            if (this.selectedItem2.id == 323) {
              CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)34, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)1);
              
              return; }
            if (this.buildingType == 19) {
              new StringBuffer(" potionBua id = ").append(this.selectedItem2.id);
              
              CommandSender.getInstance().sendFourFieldsOne(this.buildingType, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, this.selectedItem2.id); return;
            }
            
          } else {
            CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)7, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)1);
          } }
        break;
      case 4: 
        // Take-gem sends sub-command 6 for slot 0 after emptying slot 1.
        if (BuildingWindow.slotItems[0] == null)
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        else {
          if (BuildingWindow.slotItems[1] != null) {
            BuildingWindow.slotItems[1] = null;
          }
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)6, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)1);
        }
        break;
      case 5: 
        if (BuildingWindow.slotItems[0] == null)
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        else {
          if (BuildingWindow.slotItems[1] != null) {
            BuildingWindow.slotItems[1] = null;
          }
          // Combine-gem sends slot 0 with its own count as the quantity.
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)5, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, BuildingWindow.slotItems[0].count);
        }
        
        break;
      case 6: 
        int i;
        try {
          // Text that does not parse, or a negative number, becomes 1, so "abc" or "-3" sends 1.
          // Zero is passed through as 0.
          i = Integer.parseInt(this.amountDialog.textField.getText());
          if (i < 0)
            i = 1;
        }
        catch (Exception localException) {
          i = 1;
        }
        
        // applyAmount then caps the number at the owned count before sending.
        applyAmount(i);
        
        MainCanvas.closeAllScreens();
        
        break;
      case 7: 
        // Transform needs both slots. If either is empty nothing happens and no message is shown.
        if ((BuildingWindow.slotItems[0] != null) && (BuildingWindow.slotItems[1] != null)) {
          CommandSender.getInstance().sendByteShortShort((byte)2, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[1].id);
        }
        
        break;
      case 8: 
        if (this.selectedItem != null) {
          // Sends the selected item's whole count. The screens are closed either way.
          applyAmount(this.selectedItem.count);
        }
        MainCanvas.closeAllScreens();
        
        break;
      case 9: 
        // Other screens are closed first so only the prompt remains. Its confirm button fires
        // action 6, and setting overlay makes the prompt the active screen.
        MainCanvas.closeAllScreens();
        
        this.amountDialog = MainCanvas.showPrompt(GameText.enterQuantityMessage, new Button(GameText.confirmLabel, 6, 0, this), GameText.combineGemLabel);
        
        MainCanvas.overlay = this.amountDialog;
        
        break;case 10: 
        {
          // Menu for switching to the other building windows
          ObjectList menuList = new ObjectList();
          // Lists the other building windows as action 11 entries with 9 to 13 as the value,
          // leaving out the one matching the current type. Without pointer events, close is added
          // as the first entry.
          if (!MainCanvas.hasPointerEvents) {
            menuList.add(this.closeButton);
          }
          if (this.buildingType != 1) {
            menuList.add(new Button(GameText.inlayItemLabel, 11, 9, this));
          }
          if (this.buildingType != 4) {
            menuList.add(new Button(GameText.combineGemLabel, 11, 12, this));
          }
          if (this.buildingType != 2) {
            menuList.add(new Button(GameText.holeItemLabel, 11, 10, this));
          }
          if (this.buildingType != 3) {
            menuList.add(new Button(GameText.takeGemLabel, 11, 13, this));
          }
          if (this.buildingType != 6) {
            menuList.add(new Button(GameText.otherBuildingLabel, 11, 11, this));
          }
          MainCanvas.menuPanel.showMenu(menuList, 2, GameText.menuLabel);
        }
        
        break;case 11: 
        CommandSender.getInstance().sendByteShortByteAlt((byte)paramInt2, (short)0, (byte)0);
        
        break;case 12: 
        if ((BuildingWindow.slotItems[0] != null) && (BuildingWindow.slotItems[1] != null)) {
          CommandSender.getInstance().sendFourFieldsThree((byte)17, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, BuildingWindow.slotItems[0].count);
        }
        
        break;case 13: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else if (BuildingWindow.slotItems[1] == null) {
          MainCanvas.showInfo(GameText.needGemsMessage);
        } else {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)20, (short)0, (byte)0, (short)0);
        }
        
        break;case 14: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else if (BuildingWindow.slotItems[1] == null) {
          MainCanvas.showInfo(GameText.needGemsMessage);
        } else {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)22, (short)0, (byte)0, (short)0);
        }
        
        break;case 15: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)24, (short)0, (byte)0, (short)0);
        }
        
        break;case 16: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)26, (short)0, (byte)0, (short)0);
        }
        
        break;case 17: 
        if (this.selectedItem != null) {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)paramInt2, this.selectedItem.id, this.selectedItem.type, (short)0);
        }
        
        break;case 18: 
        if ((BuildingWindow.slotItems[0] == null) || (BuildingWindow.slotItems[1] == null)) {
          MainCanvas.showInfo(GameText.noCombineItemsMessage);
        } else {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)26, (short)0, (byte)0, (short)0);
        }
        
        break;case 19: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noCombineItemsMessage);
        } else {
          if (BuildingWindow.slotItems[1] != null) {
            BuildingWindow.slotItems[1].selected = true;
          }
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)31, (short)0, (byte)0, (short)0);
        }
        
        break;case 20: 
        if (BuildingWindow.slotItems[0] == null)
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        else {
          if (BuildingWindow.slotItems[1] != null) {
            BuildingWindow.slotItems[1] = null;
          }
          if (this.selectedItem2 != null) {
            CommandSender.getInstance().sendFourFieldsTwo(this.buildingType, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, this.selectedItem2.id);
          } else
            CommandSender.getInstance().sendFourFieldsTwo(this.buildingType, BuildingWindow.slotItems[0].id, BuildingWindow.slotItems[0].type, (short)-1);
        }
        break;case 22: 
        if (BuildingWindow.slotItems[0] == null) {
          MainCanvas.showInfo(GameText.noItemAddedMessage);
        } else if (this.buildingType == 21) {
          CommandSender.getInstance().sendByteShortFour((byte)2, BuildingWindow.slotItems[0].id);
          
          addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
        }
        
        break;case 23: 
        if ((BuildingWindow.slotItems[0] != null) && (this.buildingType == 21)) {
          CommandSender.getInstance().sendByteShortFour((byte)3, BuildingWindow.slotItems[0].id);
        }
        break;
      default:
        break;
      }
      
    }
    
    /**
     * Finds the owned stack by type and id, caps the amount (asking 10 while owning 4 sends 4) and
     * sends sub-command 1. Nothing is sent when the stack is missing. selectedItem must be set
     * before the call, since it is read before the null check.
     */
    private void applyAmount(int paramInt)
    {
      Item localItem;
      if ((localItem = Item.findByTypeAndCode(this.selectedItem.type, this.selectedItem.id, this.itemList)) != null) {
        // Never ask for more than is owned
        if (paramInt > localItem.count) {
          paramInt = localItem.count;
        }
        if (this.selectedItem != null) {
          CommandSender.getInstance().sendFiveFieldsWithMinusOne(this.buildingType, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)paramInt);
        }
      }
    }
    
    /**
     * Adds the rate lines under the slots for types 4, 7, 8, 10, 11 and 13; other types draw
     * nothing here.
     */
    public final void drawStats(Painter paramPainter)
    {
      if (this.buildingType == 4) {
        if (BuildingWindow.slotItems[0] != null) {
          // Gem ids form groups of 6 counted from 44, or from 221 for ids of 221 and above. Id 50
          // gives 0 and reads rateTable[1]; id 223 gives 2 and reads rateTable[3]. The length
          // check skips the line when the table is too short.
          int attr = (BuildingWindow.slotItems[0].id - 44) % 6;
          if (BuildingWindow.slotItems[0].id >= 221) {
            attr = (BuildingWindow.slotItems[0].id - 221) % 6;
          }
          if (attr + 1 < BuildingWindow.rateTable.length) {
            Fonts.smallFont.drawText(paramPainter, GameText.rateLabel + BuildingWindow.rateTable[(attr + 1)] + "%", this.textX, this.gridY, 0);
          }
        }
      }
      else if (this.buildingType == 7) {
        if (this.state == 0) {
          // The arrow image is loaded on the first idle frame and drawn only from the next frame
          // on.
          if (InterfaceDrawer.scrollUpIcon == null) {
            InterfaceDrawer.scrollUpIcon = Image2.loadScaled("/interface/muiten.png");
          } else {
            paramPainter.drawRegion(InterfaceDrawer.scrollUpIcon, 20, 0, 33, 14, 0, this.panelX + this.padding + (this.width - this.padding) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
          }
        }
      }
      else if (this.buildingType == 8) {
        if (BuildingWindow.slotItems[0] != null) {
          Fonts.smallFont.drawText(paramPainter, GameText.rateLabel + this.percent + "%", this.textX, this.gridY, 0);
        }
      }
      else if (this.buildingType == 8) {
        if (BuildingWindow.slotItems[0] != null) {
          Fonts.smallFont.drawText(paramPainter, GameText.rateLabel + this.percent + "%", this.textX, this.gridY, 0);
        }
      }
      else if ((this.buildingType == 11) || (this.buildingType == 10)) {
        if (BuildingWindow.slotItems[1] != null) {
          // The rate shows 25 only for slot 1 id 226. Ids 221 to 226 also get a second line,
          // indexed from 0, so id 223 uses levelRangeNames[2].
          String str = "< 5";
          if (BuildingWindow.slotItems[1].id == 226) {
            str = "25";
          }
          Fonts.smallFont.drawText(paramPainter, GameText.rateLabel + str + "%", this.textX, this.gridY, 0);
          if ((BuildingWindow.slotItems[1].id >= 221) && (BuildingWindow.slotItems[1].id <= 226))
          {
            Fonts.smallFont.drawText(paramPainter, GameText.subtractCraftLabel + GameText.levelRangeNames[(BuildingWindow.slotItems[1].id - 221)], this.textX, this.gridY + MainCanvas.lineHeight, 0);
          }
        }
      }
      else if ((this.buildingType == 13) && 
        (BuildingWindow.slotItems[0] != null) && (BuildingWindow.slotItems[1] != null)) {
        // Type 13 shows percent only when both slots are filled.
        Fonts.smallFont.drawText(paramPainter, GameText.rateLabel + this.percent + "%", this.textX, this.gridY, 0);
      }
    }
    
    /**
     * Draws the extra slot and the extra item centred in it.
     */
    public final void drawExtra(Painter paramPainter)
    {
        // Extra slot above the first slot for the optional second item
        if (this.buildingType == 19) {
            // Two cells up, less 5, which together with the offset from initSlots puts the tab one
            // cell above the unshifted slot row.
            InterfaceDrawer.drawTab(paramPainter, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.selectedItem2 != null)
                this.selectedItem2.drawItem(paramPainter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.selectedItem2.variant, (short)1);
        } else if (this.hasSelection) {
            // For other types the tab is drawn one cell plus 3 above slot 0, and only while
            // hasSelection is set.
            InterfaceDrawer.drawTab(paramPainter, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.selectedItem2 != null)
                this.selectedItem2.drawItem(paramPainter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.selectedItem2.variant, (short)1);
        }
    }

    
    /**
     * Marks the list entry whose id and type both match slot 0 with the sort icon above its
     * centre. Both must match, so an entry of another type with the same id is not marked.
     */
    public final void drawHighlight(Painter paramPainter, int paramInt1, int paramInt2, Item paramItem)
    {
      if ((BuildingWindow.slotItems[0] != null) && (BuildingWindow.slotItems[0].id == paramItem.id) && (BuildingWindow.slotItems[0].type == paramItem.type)) {
        paramPainter.drawImage(InterfaceDrawer.sortIcon, paramInt1, paramInt2 - this.cellSize / 2 + 2, 36); }
    }
    
    /**
     * Returns false for every id and type.
     */
    public final boolean hasItem(short paramShort, byte paramByte) {
      return false; }
    
    /**
     * Hides the menu and pulls the list selection back into range.
     */
    public final void consumeItems() { this.menuShown = false;
      clampSelection();
    }
    
    /**
     * Makes the list entry at selectedIndex the selected item and points the action button at
     * parameter 1. If that entry is null, the earlier selection is kept. The result is the
     * selected item's badges, or null when nothing is selected.
     */
    public final ObjectList selectItem() {
      ObjectList localObjectList = null;
      Item localItem;
      if ((localItem = (Item)this.itemList.get(this.selectedIndex)) != null) {
        this.selectedItem = localItem;
        
        this.actionButton.label = GameText.putInLabel;
        this.actionButton.actionParam = 1;
      }
      
      if (this.selectedItem != null) {
        localObjectList = this.selectedItem.getBadges();
      }
      return localObjectList;
    }
    
    /**
     * Called once per frame, and state 1 drives the transfer animation. Type 0 and the group of
     * types 2, 19, 3, 4, 7, 14 and 15 are timed here, type 12 plays in place, and the other listed
     * types hand over to updateLaunch.
     */
    public final void updateAnimation()
    {

        if ((this.buildingType == 0))
        {

            if (this.state == 1) {
                this.stateTimer += 1;
                // Type 0 acts only on ticks that are multiples of 5, so arrival waits for the next
                // multiple after nextTime.
                if (this.stateTimer % 5 == 0) {
                    if (this.nextTime == 0)
                    {

                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        BuildingWindow.slotItems[0].selected = true;
                        // Flight time is 11 ticks plus the slot gap divided by 5. With a gap of
                        // 80, starting at tick 5 gives nextTime 32, and the arrival runs at tick
                        // 35.
                        this.nextTime = (this.stateTimer + 11 + ((this.width - this.gridWidth * 3 - this.padding) / 6 << 2) / 5);
                    } else { if (this.stateTimer >= this.nextTime)
                        {

                            this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                            this.state = 0;
                            this.stateTimer = 0;
                            this.nextTime = 0;
                            // Type 0 empties slot 0 on arrival and goes straight back to idle; it
                            // never enters state 2.
                            BuildingWindow.slotItems[0] = null;
                            if (BuildingWindow.slotItems[1] != null) {
                                BuildingWindow.slotItems[1].selected = false;
                            }
                        }
                    }
                }
            }
            return;
        }
        // Types 1, 10, 11, 13, 8 and 21 use the base window's launch animation.
        if ((this.buildingType == 1) || (this.buildingType == 10) || (this.buildingType == 11) || (this.buildingType == 13) || (this.buildingType == 8) || (this.buildingType == 21)) {
            updateLaunch();

        }
        else if ((this.buildingType == 2) || (this.buildingType == 19) || (this.buildingType == 3) || (this.buildingType == 4) || (this.buildingType == 7) || (this.buildingType == 14) || (this.buildingType == 15))
        {


            if (this.state == 1) {
                this.stateTimer += 1;
                // This group starts on the first tick, with no multiple-of-5 gate.
                if (this.nextTime == 0) {
                    int cellSizeScale = 0;
                    // Type 7 shifts the effect a quarter cell and resets slot 0's level. Every
                    // other type marks slot 0 selected instead.
                    if (this.buildingType == 7) {
                        BuildingWindow.slotItems[0].level = 0;
                        cellSizeScale = this.cellSize / 4;
                    } else {
                        BuildingWindow.slotItems[0].selected = true;
                    }

                    this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[0][1] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][1] + this.cellSize / 2 + cellSizeScale);
                    // The extra item flies from its tab above slot 0 to slot 1 and is cleared at
                    // launch.
                    if (this.selectedItem2 != null) {
                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[0][1] + this.cellSize / 2 + cellSizeScale - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][1] + this.cellSize / 2 + cellSizeScale);
                        this.selectedItem2 = null;
                    }

                    this.nextTime = (this.stateTimer + 11 + ((this.width - this.gridWidth * 3 - this.padding) / 6 << 2) / 5);
                }
                else
                {

                    if (this.stateTimer >= this.nextTime) {
                        int cellSizeScale = 0;
                        if (this.buildingType == 7) {
                            cellSizeScale = this.cellSize / 4; }
                        this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][1] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][0] + this.cellSize / 2 + cellSizeScale, this.slotPositions[1][1] + this.cellSize / 2 + cellSizeScale);
                        // Arrival moves to state 2, which waits 20 ticks before showing
                        // closeMessage.
                        this.state = 2;
                        this.stateTimer = 0;
                        this.nextTime = 0;

                        // Type 7 copies Actor.joinMode into slot 1's level. Other types move slot
                        // 0 into slot 1, except type 4, which keeps its slot 1 item, then empty
                        // slot 0.
                        if (BuildingWindow.slotItems[0] != null) {
                            if (this.buildingType == 7) {
                                BuildingWindow.slotItems[1].level = Actor.joinMode;
                            } else {
                                if (this.buildingType != 4)
                                    BuildingWindow.slotItems[1] = BuildingWindow.slotItems[0];
                                if (BuildingWindow.slotItems[1] != null)
                                    BuildingWindow.slotItems[1].selected = false;
                                BuildingWindow.slotItems[0] = null;
                                this.selectedItem2 = null;
                            }
                        }


                        // cellSizeScale is reused as the loop index. The last type-3 list item
                        // whose id equals targetId wins, and a new Item built from it goes into
                        // slot 1.
                        if (this.buildingType == 14)
                            for (cellSizeScale = 0; cellSizeScale < this.itemList.size(); cellSizeScale++) {
                                Item localItem;
                                if (((localItem = (Item)this.itemList.get(cellSizeScale)).type == 3) && (localItem.id == this.targetId)) {
                                    Item localItem2 = new Item((byte)3, localItem.id, localItem.spare, (short)0, localItem.variant, localItem.level);
                                    BuildingWindow.slotItems[1] = localItem2;
                                }
                            }
                    }
                }
            }
            else if (this.state == 2) {
                this.stateTimer += 1;
                // Holds the result for 20 ticks before going idle and showing the message.
                if (this.stateTimer >= 20) {
                    this.state = 0;
                    this.stateTimer = 0;
                    this.nextTime = 0;
                    MainCanvas.showInfo(this.closeMessage);
                }
            }
        }
        else if (this.buildingType == 12) {
            if (this.state == 1) {
                this.stateTimer += 1;
                // Type 12 plays both effects once, at tick 2, then goes idle at tick 30 without a
                // state 2.
                if (this.stateTimer == 2) {
                    this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2); }
                if (this.stateTimer >= 30) {
                    this.state = 0;
                    this.stateTimer = 0;
                    MainCanvas.showInfo(this.closeMessage);
                }
            }
        }
    }

    
    /**
     * Recomputes hasSelection after slot 0 changes. Other types keep their current value.
     */
    public final void refreshFlags()
    {
      if (this.buildingType == 2) {
        this.hasSelection = false;
        if (BuildingWindow.slotItems[0] != null) {
          // Type 2 offers the extra slot only when slot 0 has at least 4 extra rows. Below that,
          // any chosen extra item is dropped.
          if (BuildingWindow.slotItems[0].extraRows >= 4) {
            this.hasSelection = true;
          } else {
            this.selectedItem2 = null;
          }
        }
      } else if (this.buildingType == 19) {
        // Types 19 and 15 offer the extra slot whenever slot 0 is filled.
        this.hasSelection = false;
        if (BuildingWindow.slotItems[0] != null) {
          this.hasSelection = true;
        }
      } else if (this.buildingType == 15) {
        this.hasSelection = false;
        if (BuildingWindow.slotItems[0] != null)
          this.hasSelection = true;
      }
    }
    
    public final Button getSubButton() {
      // Null for types 19 and 21, matching initSlots, which never adds the back button for them.
      return ((this.buildingType == 19) || (this.buildingType == 21)) ? null : this.backButton;
    }
    
    /**
     * Removes only the first entry with this id, whatever its type. If no entry matches, nothing
     * changes.
     */
    public final void removeItemById(short paramShort) {
      for (int i = 0; i < this.itemList.size(); i++)
        if (((Item)this.itemList.get(i)).id == paramShort) {
          this.itemList.removeAt(i);
          return;
        }
    }
    
    /**
     * With slot 0 empty the primary button inlays (action 22). Once filled it splits the gem out
     * (action 23).
     */
    public final void updateButtonState()
    {
      if (BuildingWindow.slotItems[0] == null) {
        this.primaryButton.label = GameText.inlayLabel;
        this.primaryButton.actionId = 22;
        
        return;
      }
      
      this.primaryButton.label = GameText.splitGemLabel;
      this.primaryButton.actionId = 23;
    }
    
    public static void noop()
    {
    }
    
    /**
     * Runs from the static block when the class loads.
     */
    public static void initStatics()
    {
        IntList.add(134);

        noop();
    }
    
    /**
     * Drops the static instance reference.
     */
    public static void clears() {
      instance10 = null;
    }
  }
