/*
 * Runs a two-player trade screen: a scrollable inventory grid sits beside eight offer slots, four
 * for the local player's offer and four for the partner's, and button action ids are turned into
 * MessageSender typed actions in onDrag. layoutSlots must run first, because it creates the
 * anchors, slotPositions, both Character objects, dialog7 and the buttons that every other method
 * dereferences. panelMode 0 means the selection is in the inventory grid and 1 means it is in the
 * offer slots; activateSlot and drawArrows switch between them, and selectIndex, selectItem and
 * setMenu then rebuild the selected item and the visible buttons. playerOne.offerState of 0, 1 or
 * 2 decides whether decline/accept, offer/cancel or cancel alone is shown.
 */
package game24;

public final class TradeScreen2 extends UpgradePanel2 {

  /**
   * Each button's id picks its onDrag case: messageField 6 (chat prompt), offerButton 4,
   * cancelButton11 5, closeButton32 8 (opens the functions menu).
   */
  private ActionButton messageField, offerButton, cancelButton11, closeButton32;
  /**
   * declineButton carries id 1 and acceptButton id 2; both are shown only while
   * playerOne.offerState is 0.
   */
  private ActionButton declineButton, acceptButton;

  /**
   * Shared input dialog for amounts and chat; after each confirm it is replaced with a new
   * MessageBox, so the next prompt starts with empty input.
   */
  private MessageBox dialog7;

  /**
   * Top-left of the offer area, set in layoutSlots; the slot grid, the offer frames and the chat
   * bubbles are all positioned from it.
   */
  private int originX6, originY6;

  /**
   * playerOne is the local player, named from GameScene.session; playerTwo is the partner. Their
   * offerItems, money, offerState, pendingText and tooltip drive all drawing here.
   */
  public Character playerOne, playerTwo;
  /**
   * Four text positions: [0] own name, [1] own money, [2] partner name, [3] partner money.
   */
  private int[][] anchors;

  public TradeScreen2() {
    super((byte)6, 1);
  }

  public final void layoutSlots(byte mode, int value) {
    // cellSize << 3 is eight cells, so the cell is shrunk until eight fit in width minus 30; for
    // example, width 190 with cellSize 24 gives 192 > 160, and cellSize becomes 20.
    if (cellSize << 3 > width - 30) {
      cellSize = (width - 30) / 8;
    }

    // Trims the grid to whole cells so that columns below divides exactly; for example, 105 with
    // cellSize 20 becomes 100.
    gridWidth -= gridWidth % cellSize;
    // (cellSize + 2 << 1) is half the width of a four-slot row, so the row is centred on the free
    // area right of the grid and then shifted 5 px; originX 0, gridWidth 100, width 200 and
    // cellSize 20 give 0 + 100 + 50 - 44 + 5 = 111.
    originX6 = originX + gridWidth + (width - gridWidth) / 2 - (cellSize + 2 << 1) + 5;
    originY6 = gridY;
    int measure = 4;
    anchors = new int[4][2];
    anchors[0][0] = originX6;
    anchors[0][1] = originY6;
    anchors[1][0] = originX6;
    // Own money goes just below the own slot row, the partner name 12 px lower, and partner money
    // below the partner row, which starts at originY6 + 45 + cellSize.
    anchors[1][1] = originY6 + 18 + cellSize + 1;
    anchors[2][0] = originX6;
    anchors[2][1] = originY6 + 18 + cellSize + 13;
    anchors[3][0] = originX6;
    anchors[3][1] = originY6 + 18 + cellSize + 15 + cellSize + 18;
    int slotCount = 8;
    slotPositions = new int[8][2];

    // first row holds the own offer, second row the partner's
    for(int slot = 0; slot < slotPositions.length; ++slot) {
      // Slots 0–3 form the first row and 4–7 the second, 30 + cellSize lower; with cellSize 20,
      // slot 5 lands at (originX6 + 22, originY6 + 65).
      slotPositions[slot][0] = originX6 + slot % 4 * (cellSize + 2);
      slotPositions[slot][1] = originY6 + 15 + slot / 4 * (30 + cellSize);
    }

    columns = gridWidth / cellSize;
    // Ceiling of entries per column times cellSize, minus the visible height, gives the scroll
    // range; 23 entries in 5 columns give 5 rows, so 100 - gridHeight.
    int contentHeight = ((Player.maxHealthTicks - 1) / columns + 1) * cellSize - gridHeight;
    scrollBar = new ScrollPhysics(gridX, gridY, gridWidth, gridHeight, contentHeight, true);
    playerOne = new Character();
    playerOne.name = GameScene.session.name;
    // Names over 12 characters are cut to their first 8 plus "...", so a 15-character name is
    // shown as 11 characters.
    if (playerOne.name.length() > 12) {
      playerOne.name = GameScene.session.name.substring(0, 8) + "...";
    }

    playerTwo = new Character();
    dialog7 = new MessageBox();
    // Each button's second argument is the action id that onDrag receives; closeButton uses -1.
    actionButton = new ActionButton(GameTexts.depositLabel, 0, this);
    declineButton = new ActionButton(GameTexts.lockLabel, 1, this);
    acceptButton = new ActionButton(GameTexts.enterMoneyLabel, 2, this);
    offerButton = new ActionButton(GameTexts.tradeLabel, 4, this);
    cancelButton11 = new ActionButton(GameTexts.cancelLabel, 5, this);
    messageField = new ActionButton(GameTexts.chatTalkLabel, 6, this);
    closeButton32 = new ActionButton(GameTexts.menuLabel, 8, this);
    closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
    ActionButton button;
    // In compact layout the buttons are placed absolutely along the bottom of the right area. Only
    // decline and accept are added now; offer and cancel are only positioned here, and setMenu or
    // showBaseButtons adds them later.
    if (GameState2.compactLayout) {
      closeButton.setLabel(originX + width - 15, originY - 15 + 10 + 8, InfoPanel.skinLeft, "");
      declineButton.setLabel(originX + gridWidth + (width - gridWidth) / 2 - 4 + ActionButton.defaultWidth / 2 + 7, originY + height - ActionButton.defaultHeight / 2 - 5, (LoadedImage)null, declineButton.label);
      acceptButton.setLabel(originX + gridWidth + (width - gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 7, originY + height - ActionButton.defaultHeight / 2 - 5, (LoadedImage)null, acceptButton.label);
      children.add(declineButton);
      children.add(acceptButton);
      cancelButton11.setLabel(originX + gridWidth + (width - gridWidth) / 2 + ActionButton.defaultWidth / 2 - 4, originY + height - ActionButton.defaultHeight / 2 - 5, (LoadedImage)null, cancelButton11.label);
      offerButton.setLabel(originX + gridWidth + (width - gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 5, originY + height - ActionButton.defaultHeight / 2 - 5, (LoadedImage)null, offerButton.label);
      // measure is reused as the name width, so the chat icon sits 13 px after the player's own
      // name.
      measure = Fonts.nameFont.textWidth(playerOne.name);
      button = messageField;
      int labelX = originX6 + measure + 13;
      int labelY = originY6 + 4;
      LoadedImage iconImage = MapScreen.otherImages[1];
      String emptyLabel = "";
      LoadedImage sheetImage = iconImage;
      // The icon sheet is cut into frames of full width and half the image height.
      button.setLabel(labelX, labelY, new SpriteSheet(sheetImage, LoadedImage.scaledWidth(sheetImage.image), LoadedImage.scaledHeight(sheetImage.image) / 2), emptyLabel);
      children.add(messageField);
      shrinkChildren();
    }

    slotItems = new Item[slotPositions.length];
    title = GameTexts.tradeLabel;
    // Without compact layout the screen works through the left and right soft keys instead of
    // child buttons.
    if (!GameState2.compactLayout) {
      rightButton = closeButton;
      leftButton = actionButton;
    }

    confirmButton = actionButton;
    backButton = closeButton32;
    escapeButton = closeButton;
  }

  /**
   * Casts every child to ActionButton, so children must hold only ActionButtons.
   */
  private void shrinkChildren() {
    for(int i = 0; i < children.size(); ++i) {
      ((ActionButton)children.get(i)).shrinkLevel = 1;
    }

  }

  public final void onDrag(int actionId, int arg) {
    switch (actionId) {
      // Closing goes back to the parent's parent, or to the main screen if there is no parent, and
      // then sends typed action 5, the same message that case 5 sends before it navigates.
      case -1:
        if (parent != null) {
          parent.openFrom(parent.parent);
        } else {
          GameState2.mainScreen.activate();
        }

        MessageSender.getInstance().sendTypedAction((byte)5, (short)0, (byte)0, 1, "");
        return;
      case 0:
        // With nothing selected, case 0 does nothing.
        if (selectedItem != null) {
          // An item that is not kind 3 and not yet offered needs an amount, and its confirm button
          // carries action 3 with arg 1. A kind-3 item, or one already in the offer, sends typed
          // action 1 at once with amount 1.
          if (selectedItem.kind != 3 && !isOffered(selectedItem)) {
            dialog7.show(GameTexts.tradeAmountPrompt, new ActionButton(GameTexts.confirmLabel, 3, 1, this), true, GameTexts.itemWord);
            GameState2.currentDialog = dialog7;
          } else {
            MessageSender.getInstance().sendTypedAction((byte)1, selectedItem.itemId, selectedItem.kind, 1, "");
          }

          return;
        }
        break;
      case 1:
        MessageSender.getInstance().sendTypedAction((byte)3, (short)0, (byte)0, 1, "");
        return;
      case 2:
        // Money entry: the confirm button carries action 3 with arg 0.
        dialog7.show(GameTexts.transferAmountPrompt, new ActionButton(GameTexts.confirmLabel, 3, 0, this), true, GameTexts.enterMoneyLabel);
        GameState2.currentDialog = dialog7;
        return;
      case 3:
        int amount;
        try {
          // Empty or non-numeric input throws and gives 0, and negative input is clamped to 0, so
          // "abc" and "-5" both send 0.
          amount = Integer.parseInt(dialog7.inputField.getText());
          if (amount < 0) {
            amount = 0;
          }
        } catch (Exception e) {
          amount = 0;
        }

        if (arg == 0) {
          // arg 0 sends money as id 0 with kind 6. arg 1 resends the item selected when the prompt
          // opened, which relies on selectedItem still being set.
          MessageSender.getInstance().sendTypedAction((byte)1, (short)0, (byte)6, amount, "");
        } else if (arg == 1) {
          MessageSender.getInstance().sendTypedAction((byte)1, selectedItem.itemId, selectedItem.kind, amount, "");
        }

        GameState2.closeDialog();
        dialog7 = new MessageBox();
        return;
      case 4:
        MessageSender.getInstance().sendTypedAction((byte)4, (short)0, (byte)0, 1, "");
        return;
      case 5:
        MessageSender.getInstance().sendTypedAction((byte)5, (short)0, (byte)0, 1, "");
        if (parent != null) {
          parent.openFrom(parent.parent);
        } else {
          GameState2.mainScreen.activate();
        }

        return;
      case 6:
        dialog7.show(GameTexts.chooseLabelPrefix, new ActionButton(GameTexts.communicateLabel, 7, this), false, GameTexts.chatTalkLabel);
        GameState2.currentDialog = dialog7;
        return;
      case 7:
        String text;
        // Only non-empty text is sent. It is also stored as pendingText, so the next reset shows
        // it as a bubble over the player's own row.
        if ((text = dialog7.inputField.getText()) != null && text.length() > 0) {
          MessageSender.getInstance().sendTypedAction((byte)2, (short)0, (byte)0, 1, text);
          playerOne.pendingText = text;
        }

        GameState2.closeDialog();
        dialog7 = new MessageBox();
        return;
      case 8:
        // Builds the popup from the chat button plus the buttons allowed by offerState, the same
        // choice the compact branch of setMenu makes. It restores the chat label because reset may
        // have blanked it.
        ObjectList menu;
        (menu = new ObjectList()).add(this.messageField);
        this.messageField.label = GameTexts.chatTalkLabel;
        if (this.playerOne.offerState == 0) {
          menu.add(this.acceptButton);
          menu.add(this.declineButton);
        } else if (this.playerOne.offerState == 1) {
          menu.add(this.offerButton);
          menu.add(this.cancelButton11);
        } else if (this.playerOne.offerState == 2) {
          menu.add(this.cancelButton11);
        }

        GameState2.actionMenu.openMenu(menu, 2, GameTexts.functionsLabel);
    }

  }

  public final void drawTradeSlots(Painter g) {
    Fonts.nameFont.drawText(g, this.playerOne.name, this.anchors[0][0], this.anchors[0][1], 0);
    InterfaceDrawer.icon80.drawFrame(0, this.anchors[1][0] + InterfaceDrawer.icon80.frameWidth / 2, this.anchors[1][1] + 5, 0, 3, g);
    Fonts.FontRenderer.drawText(g, InterfaceDrawer.formatFraction(this.playerOne.money), this.anchors[1][0] + InterfaceDrawer.icon80.frameWidth + 1, this.anchors[1][1], 0);
    Fonts.nameFont.drawText(g, this.playerTwo.name, this.anchors[2][0], this.anchors[2][1], 0);
    InterfaceDrawer.icon80.drawFrame(0, this.anchors[3][0] + InterfaceDrawer.icon80.frameWidth / 2, this.anchors[3][1] + 5, 0, 3, g);
    Fonts.FontRenderer.drawText(g, InterfaceDrawer.formatFraction(this.playerTwo.money), this.anchors[3][0] + InterfaceDrawer.icon80.frameWidth + 1, this.anchors[3][1], 0);
    // For each player, offerState above 0 draws a frame around that player's four-slot row, and
    // state 2 adds a second frame in another colour, one pixel larger. The width (cellSize + 2 <<
    // 2) + 4 spans four cells with their gaps plus a 2 px margin on each side.
    if (this.playerOne.offerState > 0) {
      g.setColor(-65536);
      g.drawRect(this.originX6 - 2, this.originY6 - 2 + 15, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
    }

    if (this.playerOne.offerState == 2) {
      g.setColor(-16776961);
      g.drawRect(this.originX6 - 3, this.originY6 - 3 + 15, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
    }

    // The y offset 45 + cellSize matches the partner row in slotPositions, which is 15 + 30 +
    // cellSize.
    if (this.playerTwo.offerState > 0) {
      g.setColor(-65536);
      g.drawRect(this.originX6 - 2, this.originY6 - 2 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
    }

    if (this.playerTwo.offerState == 2) {
      g.setColor(-16776961);
      g.drawRect(this.originX6 - 3, this.originY6 - 3 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
    }

  }

  public final void paintItems(Painter g) {
    int index;
    // All eight slot frames are drawn even when they are empty.
    for(index = 0; index < this.slotPositions.length; ++index) {
      InterfaceDrawer.drawSlotFrame(g, this.slotPositions[index][0], this.slotPositions[index][1], this.cellSize, this.cellSize, (byte)1, 3);
    }

    Item item;
    for(index = 0; index < this.playerOne.offerItems.size(); ++index) {
      // Own items fill slots 0–3 in list order. Kind-3 items get an icon drawn beneath their
      // sprite.
      if ((item = (Item)this.playerOne.offerItems.get(index)).kind == 3) {
        item.drawIcon(g, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize);
      }

      item.drawSprite(g, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize);
    }

    for(index = 0; index < this.playerTwo.offerItems.size(); ++index) {
      if ((item = (Item)this.playerTwo.offerItems.get(index)).kind == 3) {
        // Partner items are offset by 4 into the second row.
        item.drawIcon(g, this.slotPositions[index + 4][0] + this.cellSize / 2, this.slotPositions[index + 4][1] + this.cellSize / 2, this.cellSize);
      }

      item.drawSprite(g, this.slotPositions[index + 4][0] + this.cellSize / 2, this.slotPositions[index + 4][1] + this.cellSize / 2, this.cellSize);
    }

    // The selection highlight is drawn here only in offer mode; a second inner outline is added
    // unless hideDetail is set.
    if (this.panelMode == 1) {
      for(index = 0; index < this.slotPositions.length; ++index) {
        if (this.selectedIndex == index) {
          g.setColor(-1);
          g.drawRect(this.slotPositions[index][0] + 1, this.slotPositions[index][1] + 1, this.cellSize - 2, this.cellSize - 2);
          if (!GameState2.hideDetail) {
            g.drawRect(this.slotPositions[index][0] + 2, this.slotPositions[index][1] + 2, this.cellSize - 4, this.cellSize - 4);
          }
        }
      }
    }

  }

  public final void paintOverlays(Painter g) {
    // Chat bubbles exist only between drawPlayerName creating them and their expiry.
    if (this.playerOne.tooltip != null) {
      this.playerOne.tooltip.drawWidgets(g);
    }

    if (this.playerTwo.tooltip != null) {
      this.playerTwo.tooltip.drawWidgets(g);
    }

  }

  public final void drawMarker(Painter g, int x, int y, Item item) {
    // Marks grid items that are already in the own offer. The first call only loads the icon, so
    // the marker appears from the next draw onward.
    if (isOffered(item)) {
      if (InterfaceDrawer.sprite19 == null) {
        InterfaceDrawer.sprite19 = LoadedImage.loadResource("/interface/icontrade2.png");
      } else {
        g.drawImage(InterfaceDrawer.sprite19, x, y, 36);
      }
    }
  }

  public final void reset() {
    super.reset();
    // Consumes any pending chat text for both players and drops expired bubbles.
    this.drawPlayerName(this.playerOne);
    this.drawPlayerName(this.playerTwo);
    // In compact layout the chat label is blanked whenever the action menu is not open, and case 8
    // restores it.
    if (GameState2.compactLayout && !GameState2.actionMenu.parent && this.messageField.label.length() > 0) {
      this.messageField.label = "";
    }

  }

  public final void activateSlot() {
    boolean moved = false;
    // Grid mode: action 0 steps back one, and selectIndex clamps the result. Action 2 steps
    // forward unless the selection is in the last column or on the last entry; in that case it
    // jumps to offer slot 0. With 5 columns, index 9 plus action 2 moves to panelMode 1, index 0.
    if (this.panelMode == 0) {
      if (GameState2.isActionPressed(0)) {
        --this.selectedIndex;
        GameState2.consumeAction(0);
        moved = true;
      } else if (GameState2.isActionPressed(2)) {
        if (this.selectedIndex % this.columns != this.columns - 1 && this.selectedIndex < Player.allEntities.size() - 1) {
          ++this.selectedIndex;
        } else {
          this.panelMode = 1;
          this.selectedIndex = 0;
        }

        GameState2.consumeAction(2);
        moved = true;
      } else if (GameState2.isActionPressed(1)) {
        // Actions 1 and 3 move a whole row and do nothing when no row exists in that direction.
        if (this.selectedIndex >= this.columns) {
          this.selectedIndex -= this.columns;
        }

        GameState2.consumeAction(1);
        moved = true;
      } else if (GameState2.isActionPressed(3)) {
        if (this.selectedIndex < Player.allEntities.size() - this.columns) {
          this.selectedIndex += this.columns;
        }

        GameState2.consumeAction(3);
        moved = true;
      }
    } else if (this.panelMode == 1) {
      if (GameState2.isActionPressed(0)) {
        // Offer mode: action 0 from column 0 (index 0 or 4) returns to grid index 0. Action 2
        // stops at column 3, and only a real step counts as movement.
        if (this.selectedIndex % 4 == 0) {
          this.panelMode = 0;
          this.selectedIndex = 0;
        } else {
          --this.selectedIndex;
        }

        GameState2.consumeAction(0);
        moved = true;
      } else if (GameState2.isActionPressed(2)) {
        if (this.selectedIndex % 4 < 3) {
          ++this.selectedIndex;
          moved = true;
        }

        GameState2.consumeAction(2);
      } else if (GameState2.isActionPressed(1)) {
        // Actions 1 and 3 switch between the own row (0–3) and the partner row (4–7).
        if (this.selectedIndex >= 4) {
          this.selectedIndex -= 4;
        }

        GameState2.consumeAction(1);
        moved = true;
      } else if (GameState2.isActionPressed(3)) {
        if (this.selectedIndex < 4) {
          this.selectedIndex += 4;
        }

        GameState2.consumeAction(3);
        moved = true;
      }
    }

    // The selection and menu are rebuilt only after a move; the base class step and refreshSlots
    // run every time.
    if (moved) {
      this.selectIndex();
    }

    super.activateSlot();
    this.refreshSlots();
  }

  public final void drawArrows() {
    // A hit inside the grid forces grid mode. Otherwise the first offer slot containing the point
    // is selected, and if no slot is hit the mode stays unchanged.
    if (!GameState2.isInside(gridX, gridY, gridWidth, gridHeight)) {
      for(int i = 0; i < this.slotPositions.length; ++i) {
        if (GameState2.isInside(this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize)) {
          this.panelMode = 1;
          this.selectedIndex = i;
          this.selectIndex();
          break;
        }
      }
    } else {
      this.panelMode = 0;
    }

    super.drawArrows();
  }

  public final void selectIndex() {
    tooltipShown = false;
    if (this.panelMode == 0) {
      // The grid index is clamped by InterfaceDrawer.clampIndex against the last entity index. The
      // scroll then centres the selected row: index 12, 5 columns, cellSize 20 and height 120 give
      // (2 + 1) * 20 - 60 = 0.
      this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, Player.allEntities.size() - 1, false);
      if (!GameState2.compactLayout) {
        this.scrollBar.setOffset((this.selectedIndex / this.columns + 1) * this.cellSize - this.height / 2);
      }
    }

    if (this.selectedIndex >= 0) {
      ObjectList menu = this.selectItem();
      this.setMenu(menu);
    }

  }

  public final ObjectList selectItem() {
    ObjectList menu;
    Item item = null;
    if (this.panelMode == 0) {
      // A null entity keeps the previously selected item.
      if ((item = (Item)Player.allEntities.get(this.selectedIndex)) != null) {
        this.selectedItem = item;
      }

      if (this.selectedItem != null) {
        // The primary button switches between deposit and withdraw according to whether the item
        // is already in the own offer.
        this.actionButton.label = GameTexts.depositLabel;
        if (this.isOffered(this.selectedItem)) {
          this.actionButton.label = GameTexts.withdrawLabel;
        }

        menu = Item.getPlayerItems();
        return menu;
      }
    } else if (this.panelMode == 1) {
      // In offer mode an empty slot leaves selectedItem null, and the method falls through to
      // return null, so setMenu shows only the fixed buttons.
      this.selectedItem = null;
      if (this.selectedIndex < 4) {
        if (this.selectedIndex < this.playerOne.offerItems.size() && (item = (Item)this.playerOne.offerItems.get(this.selectedIndex)) != null) {
          this.selectedItem = item;
        }
      } else if (this.selectedIndex < 8 && this.selectedIndex - 4 < this.playerTwo.offerItems.size() && (item = (Item)this.playerTwo.offerItems.get(this.selectedIndex - 4)) != null) {
        this.selectedItem = item;
      }
    }

    menu = null;
    return menu;
  }

  public final void setMenu(ObjectList menu) {
    this.leftButton = null;
    this.centerButton = null;
    this.children.clear();
    ActionButton button;
    if (menu != null) {
      int i;
      if (GameState2.compactLayout) {
        // In compact layout the returned menu list itself becomes children, so the buttons added
        // below also go into that list. The first two entries are placed by
        // InterfaceDrawer.placeWidget.
        this.children = menu;

        for(i = 0; i < this.children.size(); ++i) {
          button = (ActionButton)this.children.get(i);
          if (i == 0) {
            button = InterfaceDrawer.placeWidget(button, 1);
          }

          if (i == 1) {
            InterfaceDrawer.placeWidget(button, 2);
          }
        }
      } else {
        // Without compact layout, entry 0 becomes the centre key. The left key ends as
        // closeButton32 after the block below.
        for(i = 0; i < menu.size(); ++i) {
          button = (ActionButton)menu.get(i);
          if (i == 0) {
            this.centerButton = button;
          }

          if (i == 1) {
            this.leftButton = button;
          }
        }
      }
    }

    // The fixed buttons follow offerState in the same way as case 8 of onDrag.
    if (GameState2.compactLayout) {
      this.children.add(this.closeButton);
      this.children.add(this.messageField);
      if (this.playerOne.offerState == 0) {
        this.children.add(this.declineButton);
        this.children.add(this.acceptButton);
      } else if (this.playerOne.offerState == 1) {
        this.children.add(this.offerButton);
        this.children.add(this.cancelButton11);
      } else if (this.playerOne.offerState == 2) {
        this.children.add(this.cancelButton11);
      }
    } else {
      this.rightButton = this.closeButton;
      this.leftButton = this.closeButton32;
    }

    this.shrinkChildren();
  }

  public final boolean hasItem(short itemId, byte kind) {
    // Always reports false, whatever the id and kind.
    return false;
  }

  public final void consumeSlots() {
    tooltipShown = false;
    this.selectIndex();
  }

  public final void updateState() {
  }

  /**
   * Matches on itemId and kind against the own offer only; the partner's items are never checked.
   */
  private boolean isOffered(Item item) {
    for(int i = 0; i < this.playerOne.offerItems.size(); ++i) {
      Item offered;
      if ((offered = (Item)this.playerOne.offerItems.get(i)).itemId == item.itemId && offered.kind == item.kind) {
        return true;
      }
    }

    return false;
  }

  public final void showBaseButtons() {
    int i;
    ActionButton button;
    // Removes every child except closeButton. Decrementing i re-examines the same index after a
    // removal: [close, decline, accept] loses decline at i = 1, then accept at i = 1 again.
    for(i = 0; i < this.children.size(); ++i) {
      if ((button = (ActionButton)this.children.get(i)) != this.closeButton) {
        this.children.remove(button);
        --i;
      }
    }

    this.children.add(this.offerButton);
    this.children.add(this.cancelButton11);
    if (GameState2.compactLayout) {
      this.children.add(this.messageField);
    }

    this.shrinkChildren();
  }

  public final void showCancelOnly() {
    int i;
    ActionButton button;
    for(i = 0; i < this.children.size(); ++i) {
      if ((button = (ActionButton)this.children.get(i)) != this.closeButton) {
        this.children.remove(button);
        --i;
      }
    }

    // Cancel is moved to the centre of the right area because it is now the only action button
    // there.
    this.cancelButton11.setLabel(this.originX + this.gridWidth + (this.width - this.gridWidth) / 2, this.originY + this.height - ActionButton.defaultHeight / 2 - 5, (LoadedImage)null, this.cancelButton11.label);
    this.children.add(this.cancelButton11);
    if (GameState2.compactLayout) {
      this.children.add(this.messageField);
    }

    this.shrinkChildren();
  }

  // shows a pending chat message as a bubble above the player's row
  private void drawPlayerName(Character playerN) {
    if (playerN.pendingText != null) {
      String text = playerN.pendingText;
      Character player = playerN;
      String message = text;
      if (player.tooltip == null) {
        player.tooltip = new Tooltip();
      }

      player.tooltip.setText(message, true);
      if (player == this.playerOne) {
        // The x value puts the bubble's left edge at originX6, and it sits 5 px above the matching
        // name anchor.
        player.tooltip.setPosition(this.originX6 + player.tooltip.width / 2, this.anchors[0][1] - 5);
      } else {
        player.tooltip.setPosition(this.originX6 + player.tooltip.width / 2, this.anchors[2][1] - 5);
      }

      // Clearing pendingText means each message creates or updates a bubble only once.
      playerN.pendingText = null;
    }

    if (playerN.tooltip != null && playerN.tooltip.isExpired()) {
      playerN.tooltip = null;
    }

  }

  public final void scrollToSelected() {
    if (this.panelMode == 0) {
      // The popup goes below the selected grid row, corrected by the scroll target offset.
      this.placePopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.targetOffset + 4);
    } else {
      if (this.panelMode == 1) {
        // In offer mode the popup is right-aligned to the grid at the y of the selected offer row,
        // which requires selectedItem to be non-null.
        this.placePopup(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.width, this.gridY + 15 + this.selectedIndex / 4 * (30 + this.cellSize) + 4);
      }

    }
  }

  public final void drawItemSlot(Painter g, Item item, int x, int y) {
    // Items with a non-zero marked value get a cellSize region of sprite11 drawn over them.
    if (item.marked != 0) {
      g.drawRegion(InterfaceDrawer.sprite11, 0, 0, cellSize, cellSize, 0, x, y, 3);
    }

  }

  public static void initRegistry() {
  }

  public static void cinitclone() {
    // Registers 121 with IntegerRegistry, then runs initRegistry, which is empty.
    IntegerRegistry.register(121);
    initRegistry();
  }

  public static void clears() {
    // Releases the static instance.
    instance = null;
  }

  public static TradeScreen2 instance;

  static {
    // Runs at class load: registers class id 127, then calls cinitclone.
    Static.regClass(127);
    cinitclone();
  }
}
