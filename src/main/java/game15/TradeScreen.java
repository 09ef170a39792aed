/*
 * Runs a two-party trade panel placed beside the player's inventory grid. activate must run first:
 * it fits eight trade slots (four per party) and the name and gold rows into the panel, builds the
 * buttons and assigns them to the superclass slot fields. Button presses come back to onRelease by
 * widget id, and most send a packet through PacketSender2. Amounts and chat text are read from one
 * shared PromptDialog, which is replaced after each confirmed entry. scrollOffset picks the
 * focused area (0 inventory, 1 trade slots) and selectedIndex indexes into it; key and pointer
 * handlers move it, then clampSelection, selectItem and setChildren refresh the selected item and
 * the buttons, whose set depends on playerOne.stance.
 */
package game15;

public final class TradeScreen extends Workshop {

  /**
   * Top-left corner of the trade column, computed in activate and shared by every paint and layout
   * method.
   */
  private int originX3;
  private int originY3;
  /**
   * Four text rows as used by paintOverlay: [0] playerOne name, [1] playerOne gold, [2] playerTwo
   * name, [3] playerTwo gold.
   */
  private int[][] slotPositions4;
  private Widget leftButton;
  private Widget rightButton;
  private Widget middleLeftButton;
  private Widget nameButton;
  private Widget middleRightButton;
  private Widget backButton5;
  private PromptDialog dialog3;
  /**
   * Its wearing list fills trade slots 0-3 and its stance decides which buttons are shown;
   * playerTwo fills slots 4-7.
   */
  public Character2 playerOne;
  public Character2 playerTwo;

// static initializers
  static {
    Static.regClass(127);
    initStatics();
  }

  public TradeScreen() {
    super((byte) 6, 1);
  }

  // Lays out the trade panel slots and creates its buttons.
  public void activate(byte type, int count) {
    // cellSize << 3 is eight cells, which must fit in width minus 30; e.g. width 190 and cellSize
    // 24 gives 192 > 160, so cellSize becomes 20.
    if (cellSize << 3 > width - 30) {
      cellSize = (width - 30) / 8;
    }
    // Trims gridWidth to a whole number of cells, e.g. 130 with cellSize 20 becomes 120, so
    // columns below divides exactly.
    gridWidth -= gridWidth % cellSize;
    // Centres in the space right of the grid, then steps left by two cells plus gaps and adds 5;
    // e.g. originX 0, gridWidth 120, width 300, cellSize 20 gives 120 + 90 - 44 + 5 = 171.
    originX3 = originX + gridWidth + (width - gridWidth) / 2 - (cellSize + 2 << 1) + 5;
    originY3 = gridY;
    slotPositions4 = new int[4][2];
    slotPositions4[0][0] = originX3;
    slotPositions4[0][1] = originY3;
    slotPositions4[1][0] = originX3;
    // With cellSize 20 the four rows land at originY3 + 0, 39, 51 and 91, clear of the slot rows
    // at +15 and +65.
    slotPositions4[1][1] = originY3 + 18 + cellSize + 1;
    slotPositions4[2][0] = originX3;
    slotPositions4[2][1] = originY3 + 18 + cellSize + 13;
    slotPositions4[3][0] = originX3;
    slotPositions4[3][1] = originY3 + 18 + cellSize + 15 + cellSize + 18;
    // Slot i sits in column i % 4 and row i / 4, so indices 0-3 belong to playerOne and 4-7 to
    // playerTwo; columns are cellSize+2 apart and rows 30+cellSize apart.
    slotPositions = new int[8][2];
    for (int i = 0; i < slotPositions.length; ++i) {
      slotPositions[i][0] = originX3 + i % 4 * (cellSize + 2);
      slotPositions[i][1] = originY3 + 15 + i / 4 * (30 + cellSize);
    }
    columns = gridWidth / cellSize;
    // Scroll extent is the pixel height of the rows needed for maxInventory items minus the
    // visible height; e.g. 40 items, 6 columns, cellSize 20, gridHeight 100 gives 7*20 - 100 = 40.
    int k = ((Player.maxInventory - 1) / columns + 1) * cellSize - gridHeight;
    scrollbar = new ScrollPhysics(gridX, gridY, gridWidth, gridHeight, k, true);
    playerOne = new Character2();
    playerOne.name = GameScreen3.localPlayer.name;
    // Names over 12 characters are cut to their first 8 characters plus "...".
    if (playerOne.name.length() > 12) {
      playerOne.name = (new StringBuffer(String.valueOf(GameScreen3.localPlayer.name.substring(0, 8)))).append("...").toString();
    }
    playerTwo = new Character2();
    dialog3 = new PromptDialog();
    // The second constructor argument is the id that onRelease switches on; -1 is the close
    // button.
    actionButton = new Widget(GameStrings.putIntoLabel, 0, this);
    rightButton = new Widget(GameStrings.lockLabel, 1, this);
    leftButton = new Widget(GameStrings.enterMoneyLabel, 2, this);
    middleLeftButton = new Widget(GameStrings.tradeLabel, 4, this);
    middleRightButton = new Widget(GameStrings.cancelLabel, 5, this);
    nameButton = new Widget(GameStrings.chatTabLabel, 6, this);
    backButton5 = new Widget(GameStrings.menuLabel, 8, this);
    titleButton = new Widget(GameStrings.closeLabel, -1, this);
    // In touch mode the buttons are placed along the bottom edge and added to children directly;
    // otherwise they are reached through the slot fields set below.
    if (GameMain.touchEnabled) {
      titleButton.configure(originX + width - 15, originY - 15 + 10 + 8, ItemPanel.headerFont, "");
      rightButton.configure(originX + gridWidth + (width - gridWidth) / 2 - 4 + Widget.defaultWidth / 2 + 7, originY + height - Widget.defaultHeight / 2 - 5, null, rightButton.text);
      leftButton.configure(originX + gridWidth + (width - gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 7, originY + height - Widget.defaultHeight / 2 - 5, null, leftButton.text);
      children.add(rightButton);
      children.add(leftButton);
      middleRightButton.configure(originX + gridWidth + (width - gridWidth) / 2 + Widget.defaultWidth / 2 - 4, originY + height - Widget.defaultHeight / 2 - 5, null, middleRightButton.text);
      middleLeftButton.configure(originX + gridWidth + (width - gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 5, originY + height - Widget.defaultHeight / 2 - 5, null, middleLeftButton.text);
      int i = Fonts.nameFont.textWidth(playerOne.name);
      ScaledImage sprite = GameScreen.otherImages[1];
      // Placed just right of playerOne's name, using the measured text width i.
      nameButton.configure(originX3 + i + 13, originY3 + 4, new TileSprite(sprite, ScaledImage.scaledWidth(sprite.image), ScaledImage.scaledHeight(sprite.image) / 2), "");
      children.add(nameButton);
      refreshButtons();
    }
    // Shared static array sized to the eight trade slots.
    Workshop.items = new Item2[slotPositions.length];
    title = GameStrings.tradeLabel;
    if (!GameMain.touchEnabled) {
      primarySlot = titleButton;
      secondarySlot = actionButton;
    }
    actionSlot = actionButton;
    backSlot = backButton5;
    titleSlot = titleButton;
  }

  /**
   * Sets defaultFlag to 1 on every child; called after each rebuild of the child list.
   */
  private void refreshButtons() {
    for (int i = 0; i < children.size(); ++i) {
      ((Widget) children.get(i)).defaultFlag = 1;
    }
  }

  /**
   * i is the widget id; j is only read for id 3, where 0 means a gold amount and 1 an item amount.
   */
  public void onRelease(int i, int j) {
    switch (i) {
      default:
        break;

      // Cancel sends the same packet as close (-1) but before leaving the screen rather than
      // after.
      case 5: // '\005'
        PacketSender2.getInstance().sendConditionalInt((byte) 5, (short) 0, (byte) 0, 1, "");
        // If another screen is linked as next, links to the one after it; otherwise returns to the
        // HUD.
        if (next != null) {
          next.linkTo(next.next);
        } else {
          GameMain.hud.returnToHud();
        }
        break;

      case 0: // '\0'
        if (selectedItem != null) {
          // An item that is not type 3 and not yet offered asks for an amount first; a type-3 item
          // or one already in playerOne's offer sends a count of 1 straight away.
          if (selectedItem.type != 3 && !containsPiece(selectedItem)) {
            dialog3.showPrompt(GameStrings.itemAmountPrompt, new Widget(GameStrings.confirmLabel, 3, 1, this), true, GameStrings.enterAmountLabel);
            GameMain.popup = dialog3;
          } else {
            PacketSender2.getInstance().sendConditionalInt((byte) 1, selectedItem.typeId, selectedItem.type, 1, "");
          }
        }
        break;

      case 1: // '\001'
        PacketSender2.getInstance().sendConditionalInt((byte) 3, (short) 0, (byte) 0, 1, "");
        break;

      case 2: // '\002'
        dialog3.showPrompt(GameStrings.transferAmountPrompt, new Widget(GameStrings.confirmLabel, 3, 0, this), true, GameStrings.enterMoneyLabel);
        GameMain.popup = dialog3;
        break;

      case -1: 
        if (next != null) {
          next.linkTo(next.next);
        } else {
          GameMain.hud.returnToHud();
        }
        PacketSender2.getInstance().sendConditionalInt((byte) 5, (short) 0, (byte) 0, 1, "");
        break;

      case 3: // '\003'
        int k = 0;
        try {
          // Unparsable or negative text becomes 0, so a 0 amount is still sent; e.g. "abc" and
          // "-5" both send 0.
          if ((k = Integer.parseInt(dialog3.textField.getText())) < 0) {
            k = 0;
          }
        } catch (Exception exception) {
          k = 0;
        }
        if (j == 0) {
          // Gold goes out as typeId 0, type 6; the item branch reads selectedItem, so it must
          // still be set when the prompt is confirmed.
          PacketSender2.getInstance().sendConditionalInt((byte) 1, (short) 0, (byte) 6, k, "");
        } else if (j == 1) {
          PacketSender2.getInstance().sendConditionalInt((byte) 1, selectedItem.typeId, selectedItem.type, k, "");
        }
        GameMain.closeAllPopups();
        // A fresh dialog so the next prompt does not reuse the old text field.
        dialog3 = new PromptDialog();
        break;

      case 4: // '\004'
        PacketSender2.getInstance().sendConditionalInt((byte) 4, (short) 0, (byte) 0, 1, "");
        break;

      case 6: // '\006'
        dialog3.showPrompt(GameStrings.enterContentLabel, new Widget(GameStrings.chatLabel, 7, this), false, GameStrings.chatTabLabel);
        GameMain.popup = dialog3;
        break;

      case 7: // '\007'
        String s = null;
        // Null or empty text sends nothing; otherwise the text is sent and queued in emptyText,
        // which layoutName turns into playerOne's speech bubble on the next reset.
        if ((s = dialog3.textField.getText()) != null && s.length() > 0) {
          PacketSender2.getInstance().sendConditionalInt((byte) 2, (short) 0, (byte) 0, 1, s);
          playerOne.emptyText = s;
        }
        GameMain.closeAllPopups();
        dialog3 = new PromptDialog();
        break;

      case 8: // '\b'
        // Same stance rule as setChildren: 0 gives money and lock, 1 gives trade and cancel, 2
        // gives cancel only. nameButton gets its label back here, and reset clears it again once
        // the mini-map menu closes.
        ObjectList objectlist = new ObjectList();
        nameButton.text = GameStrings.chatTabLabel;
        objectlist.add(nameButton);
        if (playerOne.stance == 0) {
          objectlist.add(leftButton);
          objectlist.add(rightButton);
        } else if (playerOne.stance == 1) {
          objectlist.add(middleLeftButton);
          objectlist.add(middleRightButton);
        } else if (playerOne.stance == 2) {
          objectlist.add(middleRightButton);
        }
        GameMain.miniMap.openMenu(objectlist, 2, GameStrings.functionsLabel);
        break;
    }
  }

  public void paintOverlay(Painter g) {
    Fonts.nameFont.drawText(g, playerOne.name, slotPositions4[0][0], slotPositions4[0][1], 0);
    PanelRenderer.icon80
        .draw(0, slotPositions4[1][0] + PanelRenderer.icon80.width / 2, slotPositions4[1][1] + 5, 0, 3, g);
    Fonts.FontRenderer.drawText(g, PanelRenderer.formatFixed(playerOne.gold), slotPositions4[1][0] + PanelRenderer.icon80.width + 1, slotPositions4[1][1], 0);
    Fonts.nameFont.drawText(g, playerTwo.name, slotPositions4[2][0], slotPositions4[2][1], 0);
    PanelRenderer.icon80
        .draw(0, slotPositions4[3][0] + PanelRenderer.icon80.width / 2, slotPositions4[3][1] + 5, 0, 3, g);
    Fonts.FontRenderer.drawText(g, PanelRenderer.formatFixed(playerTwo.gold), slotPositions4[3][0] + PanelRenderer.icon80.width + 1,
                                slotPositions4[3][1], 0);
    // Stance above 0 draws a red frame round the party's four slots, 4*(cellSize+2)+4 wide; stance
    // 2 adds a blue frame one pixel further out.
    if (playerOne.stance > 0) {
      g.setColor(0xffff0000);
      g.drawRect(originX3 - 2, originY3 - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
    }
    if (playerOne.stance == 2) {
      g.setColor(0xff0000ff);
      g.drawRect(originX3 - 3, originY3 - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
    }
    if (playerTwo.stance > 0) {
      g.setColor(0xffff0000);
      // 45 + cellSize equals the slot-row offset 15 + 30 + cellSize of slots 4-7.
      g.drawRect(originX3 - 2, originY3 - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
    }
    if (playerTwo.stance == 2) {
      g.setColor(0xff0000ff);
      g.drawRect(originX3 - 3, originY3 - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
    }
  }

  public void paintSlots(Painter g) {
    for (int i = 0; i < slotPositions.length; ++i) {
      PanelRenderer.drawFrame(g, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);
    }

    // Offered items fill slots in list order; a type-3 item gets a tile drawn under it before the
    // item itself.
    for (int j = 0; j < playerOne.wearing.size(); ++j) {
      Item2 item = (Item2) playerOne.wearing.get(j);
      if (item.type == 3) {
        item.drawTile(g, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
      }
      item.drawItem(g, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
    }

    for (int k = 0; k < playerTwo.wearing.size(); ++k) {
      Item2 item1 = (Item2) playerTwo.wearing.get(k);
      if (item1.type == 3) {
        item1.drawTile(g, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
      }
      item1.drawItem(g, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
    }

    // 0 = inventory grid focused, 1 = trade slots focused
    if (scrollOffset != 1) {
      return;
    }
    // Only the focused slot gets the white highlight, inset one pixel, with a second inset line
    // unless the screen is small.
    for (int l = 0; l < slotPositions.length; ++l) {
      if (selectedIndex != l) {
        continue;
      }
      g.setColor(-1);
      g.drawRect(slotPositions[l][0] + 1, slotPositions[l][1] + 1, cellSize - 2, cellSize - 2);
      if (!GameMain.smallScreen) {
        g.drawRect(slotPositions[l][0] + 2, slotPositions[l][1] + 2, cellSize - 4, cellSize - 4);
      }
    }

  }

  public void paintFooter(Painter g) {
    if (playerOne.bubble != null) {
      playerOne.bubble.paint(g);
    }
    if (playerTwo.bubble != null) {
      playerTwo.bubble.paint(g);
    }
  }

  /**
   * The icon is loaded lazily, so the first call only loads it and draws nothing; later calls draw
   * it for items already in playerOne's offer.
   */
  public void paintHover(Painter g, int i, int j, Item2 item) {
    if (containsPiece(item)) {
      if (PanelRenderer.icon19 == null) {
        PanelRenderer.icon19 = ScaledImage.loadResource("/interface/icontrade2.png");
      } else {
        g.drawImage(PanelRenderer.icon19, i, j, 36);
      }
    }
  }

  /**
   * Each call also shows any queued chat text and ticks both speech bubbles; in touch mode it
   * clears nameButton's label while the mini-map menu is closed, undoing case 8.
   */
  public void reset() {
    super.reset();
    layoutName(playerOne);
    layoutName(playerTwo);
    if (GameMain.touchEnabled && !GameMain.miniMap.open && nameButton.text.length() > 0) {
      nameButton.text = "";
    }
  }

  /**
   * Directions as handled: 0 moves back one, 2 forward one, 1 up a row and 3 down a row. Each
   * handled direction is released so a held key moves only once.
   */
  public void handleKeys() {
    boolean flag = false;
    if (scrollOffset == 0) {
      if (GameMain.isDirectionHeld(0)) {
        --selectedIndex;
        GameMain.releaseDirection(0);
        flag = true;
      } else if (GameMain.isDirectionHeld(2)) {
        // Past the last column or the last item, focus jumps to trade slot 0.
        if (selectedIndex % columns != columns - 1 && selectedIndex < Player.inventory.size() - 1) {
          ++selectedIndex;
        } else {
          scrollOffset = 1;
          selectedIndex = 0;
        }
        GameMain.releaseDirection(2);
        flag = true;
      } else if (GameMain.isDirectionHeld(1)) {
        if (selectedIndex >= columns) {
          selectedIndex -= columns;
        }
        GameMain.releaseDirection(1);
        flag = true;
      } else if (GameMain.isDirectionHeld(3)) {
        if (selectedIndex < Player.inventory.size() - columns) {
          selectedIndex += columns;
        }
        GameMain.releaseDirection(3);
        flag = true;
      }
    } else if (scrollOffset == 1) {
      if (GameMain.isDirectionHeld(0)) {
        // Left from column 0 of either trade row returns focus to inventory index 0.
        if (selectedIndex % 4 == 0) {
          scrollOffset = 0;
          selectedIndex = 0;
        } else {
          --selectedIndex;
        }
        GameMain.releaseDirection(0);
        flag = true;
      } else if (GameMain.isDirectionHeld(2)) {
        // At the right end of a trade row the flag stays false, so no clamp or button refresh
        // happens.
        if (selectedIndex % 4 < 3) {
          ++selectedIndex;
          flag = true;
        }
        GameMain.releaseDirection(2);
      } else if (GameMain.isDirectionHeld(1)) {
        if (selectedIndex >= 4) {
          selectedIndex -= 4;
        }
        GameMain.releaseDirection(1);
        flag = true;
      } else if (GameMain.isDirectionHeld(3)) {
        // Down moves only from playerOne's row (0-3) to playerTwo's row (4-7); up does the
        // reverse.
        if (selectedIndex < 4) {
          selectedIndex += 4;
        }
        GameMain.releaseDirection(3);
        flag = true;
      }
    }
    if (flag) {
      clampSelection();
    }
    super.handleKeys();
    refreshStats();
  }

  public void updateHover() {
    // A pointer in the grid focuses the inventory; otherwise the first trade slot under it is
    // focused. A pointer in neither leaves focus as it was.
    if (!GameMain.isPointerHeldInRect(gridX, gridY, gridWidth, gridHeight)) {
      for (int i = 0; i < slotPositions.length; ++i) {
        if (!GameMain.isPointerHeldInRect(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize)) {
          continue;
        }
        scrollOffset = 1;
        selectedIndex = i;
        clampSelection();
        break;
      }
    } else {
      scrollOffset = 0;
    }
    super.updateHover();
  }

  /**
   * Only the inventory index is clamped. Without touch, the list scrolls so the selected row sits
   * near mid-height; e.g. index 13, 6 columns, cellSize 20, height 100 gives (2+1)*20 - 50 = 10.
   */
  public void clampSelection() {
    holdTriggered = false;
    if (scrollOffset == 0) {
      selectedIndex = PanelRenderer.clampIndex(selectedIndex, Player.inventory.size() - 1, false);
      if (!GameMain.touchEnabled) {
        scrollbar.setOffset((selectedIndex / columns + 1) * cellSize - height / 2);
      }
    }
    // A negative index skips the rebuild and keeps the current buttons.
    if (selectedIndex >= 0) {
      setChildren(selectItem());
    }
  }

  /**
   * With inventory focus, a null entry keeps the previous selectedItem, the action label flips to
   * withdraw for items already offered, and the player item buttons are returned. With trade-slot
   * focus, selectedItem is cleared and then taken from the matching party's slot, staying null for
   * an empty slot, and null is returned.
   */
  public ObjectList selectItem() {
    ObjectList objectlist = null;
    if (scrollOffset == 0) {
      Item2 item = (Item2) Player.inventory.get(selectedIndex);
      if (item != null) {
        selectedItem = item;
      }
      if (selectedItem != null) {
        actionButton.text = GameStrings.putIntoLabel;
        if (containsPiece(selectedItem)) {
          actionButton.text = GameStrings.withdrawLabel;
        }
        objectlist = Item2.getPlayerItems();
      }
    } else if (scrollOffset == 1) {
      selectedItem = null;
      if (selectedIndex < 4) {
        if (selectedIndex < playerOne.wearing.size()) {
          Item2 item1 = (Item2) playerOne.wearing.get(selectedIndex);
          if (item1 != null) {
            selectedItem = item1;
          }
        }
      } else if (selectedIndex < 8 && selectedIndex - 4 < playerTwo.wearing.size()) {
        Item2 item2 = (Item2) playerTwo.wearing.get(selectedIndex - 4);
        if (item2 != null) {
          selectedItem = item2;
        }
      }
    }
    return objectlist;
  }

  /**
   * Touch mode adopts the item list itself as children, so the buttons added below also go into
   * that list; its first two entries are placed at positions 1 and 2. Without touch, the first two
   * entries go to leftItem and secondarySlot.
   */
  public void setChildren(ObjectList objectlist) {
    secondarySlot = null;
    leftItem = null;
    children.clear();
    if (objectlist != null) {
      if (GameMain.touchEnabled) {
        children = objectlist;
        for (int i = 0; i < children.size(); ++i) {
          Widget button = (Widget) children.get(i);
          if (i == 0) {
            button = PanelRenderer.placeWidget(button, 1);
          }
          if (i == 1) {
            PanelRenderer.placeWidget(button, 2);
          }
        }
      } else {
        for (int j = 0; j < objectlist.size(); ++j) {
          Widget button1 = (Widget) objectlist.get(j);
          if (j == 0) {
            leftItem = button1;
          }
          if (j == 1) {
            secondarySlot = button1;
          }
        }
      }
    }
    if (GameMain.touchEnabled) {
      children.add(titleButton);
      children.add(nameButton);
      if (playerOne.stance == 0) {
        children.add(rightButton);
        children.add(leftButton);
      } else if (playerOne.stance == 1) {
        children.add(middleLeftButton);
        children.add(middleRightButton);
      } else if (playerOne.stance == 2) {
        children.add(middleRightButton);
      }
    } else {
      primarySlot = titleButton;
      secondarySlot = backButton5;
    }
    refreshButtons();
  }

  /**
   * Always reports false.
   */
  public boolean hasItem(short itemId, byte type) {
    return false;
  }

  /**
   * Re-runs clampSelection so the index and buttons follow the current inventory.
   */
  public void consumeItems() {
    holdTriggered = false;
    clampSelection();
  }

  public void updateProgress() {
  }

  /**
   * Compares typeId and type against playerOne's offered items only.
   */
  private boolean containsPiece(Item2 item) {
    for (int i = 0; i < playerOne.wearing.size(); ++i) {
      Item2 item1 = (Item2) playerOne.wearing.get(i);
      if (item1.typeId == item.typeId && item1.type == item.type) {
    	  return true;
      }
    }
    return false;
  }

  public void showIdleButtons() {
    // Removes every child but titleButton; --i keeps the index on the element that shifts into the
    // removed place.
    for (int i = 0; i < children.size(); ++i) {
      Widget button = (Widget) children.get(i);
      if (button == titleButton) {
        continue;
      }
      children.remove(button);
      --i;
    }

    children.add(middleLeftButton);
    children.add(middleRightButton);
    if (GameMain.touchEnabled) {
      children.add(nameButton);
    }
    refreshButtons();
  }

  public void showEndButtons() {
    for (int i = 0; i < children.size(); ++i) {
      Widget button = (Widget) children.get(i);
      if (button == titleButton) {
        continue;
      }
      children.remove(button);
      --i;
    }

    // Moves the cancel button to the centre of the button area; it keeps that position until
    // activate configures it again.
    middleRightButton.configure(originX + gridWidth + (width - gridWidth) / 2, originY + height - Widget.defaultHeight / 2 - 5, null, middleRightButton.text);
    children.add(middleRightButton);
    if (GameMain.touchEnabled) {
      children.add(nameButton);
    }
    refreshButtons();
  }

  /**
   * Turns pending text into a bubble anchored above the party's name row, offset right from
   * originX3 by half the bubble width, then consumes the text; the bubble is dropped once tick
   * returns true.
   */
  private void layoutName(Character2 character2) {
    if (character2.emptyText != null) {
      String s = character2.emptyText;
      Character2 target = character2;
      String text = s;
      if (target.bubble == null) {
        target.bubble = new SpeechBubble();
      }
      target.bubble.setText(text, true);
      if (target == this.playerOne) {
        target.bubble.setAnchor(this.originX3 + target.bubble.width / 2, this.slotPositions4[0][1] - 5);
      } else {
        target.bubble.setAnchor(this.originX3 + target.bubble.width / 2, this.slotPositions4[2][1] - 5);
      }
      character2.emptyText = null;
    }
    if (character2.bubble != null && character2.bubble.tick()) {
      character2.bubble = null;
    }
  }

  /**
   * Trade-slot tooltips are right-aligned to the grid using selectedItem.width, so selectedItem
   * must be non-null here.
   */
  public void showTooltip() {
    if (scrollOffset == 0) {
      setTooltipPos(selectedItem, gridX, gridY + (selectedIndex / columns + 1) * cellSize - scrollbar.target + 4);
    } else if (scrollOffset == 1) {
      setTooltipPos(selectedItem, gridX + gridWidth - selectedItem.width, gridY + 15 + (selectedIndex / 4 * (30 + cellSize)) + 4);
    }
  }

  /**
   * Only items with a nonzero category get the cellSize square overlay region.
   */
  public void paintItem(Painter g, Item2 item, int i, int j) {
    if (item.category != 0) {
      g.drawRegion(PanelRenderer.panelImage11, 0, 0, cellSize, cellSize, 0, i, j, 3);
    }
  }
  
  public static void staticInit() {
  }

  public static void initStatics() {
    IntList.add(121);
    staticInit();
  }

  public static void clearStatics() {
    // Drops the shared static instance.
    instance36 = null;
  }

  public static TradeScreen instance36;
}
