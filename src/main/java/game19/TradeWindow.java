/*
 * Runs the player-to-player trade screen: the local inventory grid sits on the left, and on the
 * right are two rows of four trade slots, slots 0–3 for playerOne's offer and 4–7 for playerTwo's,
 * each under a name and money label. layoutGrid must run first, since it builds the label and slot
 * geometry, both Character objects, the dialog and every button that drawing and input read later.
 * Focus is kept in clearSelectionFlag (0 inventory, 1 trade slots) together with selectedIndex.
 * clampSelection feeds selectItem into setChildren to rebuild the buttons. Button releases reach
 * onRelease by action id, and each trade action becomes a sendTypedItemData call.
 * playerOne.tradeState (0, 1 or 2) picks which buttons are offered and which outlines are drawn.
 */
package game19;

public final class TradeWindow extends CraftWindow {

   /**
    * Gets the local player's name in layoutGrid; its itemList fills slots 0–3, its offer is drawn
    * at label 1, and its tradeState drives both the button sets and the outlines around the upper
    * row.
    */
   public Character playerOne;
   /**
    * Created empty in layoutGrid; its name, offer and itemList are read to draw label 2, label 3
    * and slots 4–7.
    */
   public Character playerTwo;
   /**
    * Four x,y anchors sharing originX: [0] own name, [1] own money, [2] partner name, [3] partner
    * money.
    */
   private int[][] labelPositions;
   private MenuItem leftCancelButton;
   private MenuItem leftAcceptButton;
   private MenuItem rightCancelButton;
   private MenuItem offerButton;
   private MenuItem rightAcceptButton;
   private MenuItem closeButton19;
   /**
    * Shared by the quantity, money and chat prompts; replaced with a fresh instance after actions
    * 3 and 7 submit, so the next prompt starts empty.
    */
   private PromptDialog dialog;
   /**
    * Top-left corner of the trade block; slots, labels, outlines and speech bubbles are all placed
    * relative to this point and originY.
    */
   private int originX;
   private int originY;

   public static TradeWindow instance66;

   public TradeWindow() {
      super((byte)6, 1);
   }

   public final void layoutGrid(byte layoutMode, int layoutArg) {
      // Caps the cell so that eight cells fit in the panel less 30 pixels: with panelWidth31 190
      // and cellSize 24, 192 > 160, so cellSize becomes 20.
      if(this.cellSize << 3 > this.panelWidth31 - 30) {
         this.cellSize = (this.panelWidth31 - 30) / 8;
      }

      // Trims the grid width to a whole number of cells, for example 130 with cell 20 becomes 120,
      // so that columns divides it exactly.
      this.gridWidth -= this.gridWidth % this.cellSize;
      // Centres the right part, then steps back two slot pitches of cellSize+2 and adds 5: with
      // panelX 0, gridWidth 120, panelWidth31 190 and cell 20, this gives 0+120+35-44+5 = 116.
      this.originX = this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 - (this.cellSize + 2 << 1) + 5;
      this.originY = this.gridY;
      int labelCount = 4;
      this.labelPositions = new int[4][2];
      this.labelPositions[0][0] = this.originX;
      this.labelPositions[0][1] = this.originY;
      this.labelPositions[1][0] = this.originX;
      // Own money sits just below the first slot row, which spans originY+15 to
      // originY+15+cellSize; with originY 50 and cell 20 the labels land at y 50, 89, 101 and 141.
      this.labelPositions[1][1] = this.originY + 18 + this.cellSize + 1;
      this.labelPositions[2][0] = this.originX;
      this.labelPositions[2][1] = this.originY + 18 + this.cellSize + 13;
      this.labelPositions[3][0] = this.originX;
      this.labelPositions[3][1] = this.originY + 18 + this.cellSize + 15 + this.cellSize + 18;
      int slotCount = 8;
      this.slotPositions = new int[slotCount][2];

      // two rows of four trade slots: the first for this player, the second for the partner
      for(int i = 0; i < this.slotPositions.length; ++i) {
         // Slot i takes column i%4 at pitch cellSize+2 and row i/4, rows being 30+cellSize apart;
         // for i=5 and cell 20 this gives originX+22 and originY+65.
         this.slotPositions[i][0] = this.originX + i % 4 * (this.cellSize + 2);
         this.slotPositions[i][1] = this.originY + 15 + i / 4 * (30 + this.cellSize);
      }

      this.columns = this.gridWidth / this.cellSize;
      // Rows needed for the whole inventory capacity, times cell height, less the visible height:
      // a cap of 40 with 6 columns needs 7 rows, so 140-100 = 40 with gridHeight 100.
      int scrollRange = ((Hero.inventoryCap - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
      this.playerOne = new Character();
      this.playerOne.name = GameView.localPlayer.name;
      // A name longer than 12 characters is shortened to its first 8 plus "...", so the chat icon
      // placed after it stays inside the panel.
      if(this.playerOne.name.length() > 12) {
         this.playerOne.name = (new StringBuffer(String.valueOf(GameView.localPlayer.name.substring(0, 8)))).append("...").toString();
      }

      this.playerTwo = new Character();
      this.dialog = new PromptDialog();
      // The second constructor argument is the action id that onRelease switches on; -1 is the
      // close action.
      this.confirmButton = new MenuItem(GameStrings.putInLabel, 0, this);
      this.leftAcceptButton = new MenuItem(GameStrings.lockLabel, 1, this);
      this.leftCancelButton = new MenuItem(GameStrings.enterMoneyLabel, 2, this);
      this.rightCancelButton = new MenuItem(GameStrings.tradeLabel, 4, this);
      this.rightAcceptButton = new MenuItem(GameStrings.cancelLabel, 5, this);
      this.offerButton = new MenuItem(GameStrings.chatTabLabel, 6, this);
      this.closeButton19 = new MenuItem(GameStrings.menuLabel, 8, this);
      this.closeButton = new MenuItem(GameStrings.closeLabel, -1, this);
      // Pointer devices get on-screen buttons along the bottom of the right panel; keypad devices
      // reach the same actions through the menu that action 8 opens.
      if(GameMain.hasPointer) {
         this.closeButton.setLayout(this.panelX + this.panelWidth31 - 15, this.panelY - 15 + 10 + 8, HudScreen.fontRegular, "");
         this.leftAcceptButton.setLayout(this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 - 4 + MenuItem.defaultWidth / 2 + 7, this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 5, (SpriteFrames)null, this.leftAcceptButton.label);
         this.leftCancelButton.setLayout(this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 - MenuItem.defaultWidth / 2 + 4 + 7, this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 5, (SpriteFrames)null, this.leftCancelButton.label);
         this.children.add(this.leftAcceptButton);
         this.children.add(this.leftCancelButton);
         this.rightAcceptButton.setLayout(this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 + MenuItem.defaultWidth / 2 - 4, this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 5, (SpriteFrames)null, this.rightAcceptButton.label);
         this.rightCancelButton.setLayout(this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 - MenuItem.defaultWidth / 2 + 4 + 5, this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 5, (SpriteFrames)null, this.rightCancelButton.label);
         // The chat icon follows the drawn own name, so its x changes with the width of that name.
         int nameWidth = Fonts.textFont.textWidth(this.playerOne.name);
         MenuItem button = this.offerButton;
         int buttonX = this.originX + nameWidth + 13;
         int buttonY = this.originY + 4;
         GameImage icon = PlayScreen.otherImages[1];
         String text = "";
         button.setLayout(buttonX, buttonY, new SpriteFrames(icon, GameImage.scaledWidth(icon.image), GameImage.scaledHeight(icon.image) / 2), text);
         this.children.add(this.offerButton);
         this.clearSelectedFlags();
      }

      CraftWindow.slotItems = new Item[this.slotPositions.length];
      this.title = GameStrings.tradeLabel;
      // On keypad devices the soft keys start out as close and put-in.
      if(!GameMain.hasPointer) {
         this.cancelButton = this.closeButton;
         this.primaryButton = this.confirmButton;
      }

      this.mainButton = this.confirmButton;
      this.helpButton = this.closeButton19;
      this.escButton = this.closeButton;
   }

   /**
    * Sets widthPenalty to 1 on every current child; it runs after each rebuild of children so that
    * added buttons get the same value.
    */
   private void clearSelectedFlags() {
      for(int i = 0; i < this.children.size(); ++i) {
         ((MenuItem)this.children.get(i)).widthPenalty = 1;
      }

   }

   public final void onRelease(int actionId, int param) {
      switch(actionId) {
      // Leaves the screen, going to the parent's parent or refreshing HUD input, and then sends
      // code 5, which is the same packet that action 5 sends.
      case -1:
         if(this.parent != null) {
            this.parent.returnTo(this.parent.parent);
         } else {
            GameMain.hud.updateInput();
         }

         PacketSender2.getInstance().sendTypedItemData((byte)5, (short)0, (byte)0, 1, "");
         return;
      case 0:
         if(this.selectedItem != null) {
            // Kind-3 items and items already in the own offer are sent at once with quantity 1;
            // any other item first asks for a quantity, which comes back as action 3 with param 1.
            if(this.selectedItem.kind == 3 || this.hasItem(this.selectedItem)) {
               PacketSender2.getInstance().sendTypedItemData((byte)1, this.selectedItem.typeId, this.selectedItem.kind, 1, "");
               return;
            }

            this.dialog.showPrompt(GameStrings.enterTradeQuantityMessage, new MenuItem(GameStrings.confirmLabel, 3, 1, this), true, GameStrings.itemWord);
            GameMain.overlay = this.dialog;
            return;
         }
         // With nothing selected the release does nothing.
         break;
      case 1:
         PacketSender2.getInstance().sendTypedItemData((byte)3, (short)0, (byte)0, 1, "");
         return;
      case 2:
         this.dialog.showPrompt(GameStrings.enterTransferAmountMessage, new MenuItem(GameStrings.confirmLabel, 3, 0, this), true, GameStrings.enterMoneyLabel);
         GameMain.overlay = this.dialog;
         return;
      case 3:
         int amount;
         try {
            // Negative or unparsable input becomes 0; "abc" and "-5" both send an amount of 0.
            if((amount = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         // param 0: money offer, param 1: quantity of the selected item
         if(param == 0) {
            // A money offer carries type id 0 and kind 6 in place of an item.
            PacketSender2.getInstance().sendTypedItemData((byte)1, (short)0, (byte)6, amount, "");
         } else if(param == 1) {
            // Uses the selectedItem that was current when case 0 opened the prompt.
            PacketSender2.getInstance().sendTypedItemData((byte)1, this.selectedItem.typeId, this.selectedItem.kind, amount, "");
         }

         // Closes the prompt overlay; the new dialog makes sure the old text is not shown again.
         GameMain.clearScreens();
         this.dialog = new PromptDialog();
         return;
      case 4:
         PacketSender2.getInstance().sendTypedItemData((byte)4, (short)0, (byte)0, 1, "");
         return;
      case 5:
         PacketSender2.getInstance().sendTypedItemData((byte)5, (short)0, (byte)0, 1, "");
         if(this.parent != null) {
            this.parent.returnTo(this.parent.parent);
            return;
         }

         GameMain.hud.updateInput();
         return;
      case 6:
         this.dialog.showPrompt(GameStrings.enterContentLabel, new MenuItem(GameStrings.chatLabel, 7, this), false, GameStrings.chatTabLabel);
         GameMain.overlay = this.dialog;
         return;
      case 7:
         String text;
         // Empty text sends nothing. Otherwise the text goes out with code 2 and is also put into
         // playerOne.pendingMessage, which updateBubble turns into the local speech bubble during
         // reset.
         if((text = this.dialog.inputField.getText()) != null && text.length() > 0) {
            PacketSender2.getInstance().sendTypedItemData((byte)2, (short)0, (byte)0, 1, text);
            this.playerOne.pendingMessage = text;
         }

         GameMain.clearScreens();
         this.dialog = new PromptDialog();
         return;
      case 8:
         // Builds the function menu with the same tradeState rule as setChildren: state 0 offers
         // ids 2 and 1, state 1 offers 4 and 5, and state 2 offers only 5.
         ObjectList menu = new ObjectList();
         // The label is restored here because reset blanks it on pointer devices while the menu is
         // closed.
         this.offerButton.label = GameStrings.chatTabLabel;
         menu.add(this.offerButton);
         if(this.playerOne.tradeState == 0) {
            menu.add(this.leftCancelButton);
            menu.add(this.leftAcceptButton);
         } else if(this.playerOne.tradeState == 1) {
            menu.add(this.rightCancelButton);
            menu.add(this.rightAcceptButton);
         } else if(this.playerOne.tradeState == 2) {
            menu.add(this.rightAcceptButton);
         }

         GameMain.backupMenu.openMenu(menu, 2, GameStrings.functionsLabel);
      }

   }

   public final void drawBack(ScreenGraphics g) {
      Fonts.textFont.draw(g, this.playerOne.name, this.labelPositions[0][0], this.labelPositions[0][1], 0);
      // Draws glyph 0 of fontSet80 before each offer amount, and the amount text is shifted right
      // by that glyph's width.
      UiRenderer.fontSet80.draw(0, this.labelPositions[1][0] + UiRenderer.fontSet80.width / 2, this.labelPositions[1][1] + 5, 0, 3, g);
      Fonts.FontRenderer.draw(g, UiRenderer.formatScaled(this.playerOne.offer), this.labelPositions[1][0] + UiRenderer.fontSet80.width + 1, this.labelPositions[1][1], 0);
      Fonts.textFont.draw(g, this.playerTwo.name, this.labelPositions[2][0], this.labelPositions[2][1], 0);
      UiRenderer.fontSet80.draw(0, this.labelPositions[3][0] + UiRenderer.fontSet80.width / 2, this.labelPositions[3][1] + 5, 0, 3, g);
      Fonts.FontRenderer.draw(g, UiRenderer.formatScaled(this.playerTwo.offer), this.labelPositions[3][0] + UiRenderer.fontSet80.width + 1, this.labelPositions[3][1], 0);
      // A state above 0 draws a red (0xFFFF0000) frame around the own row; state 2 adds a blue
      // (0xFF0000FF) frame one pixel further out. The frame width (cellSize+2)*4+4 covers all four
      // slots.
      if(this.playerOne.tradeState > 0) {
         g.setColor(-65536);
         g.drawRect(this.originX - 2, this.originY - 2 + 15, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
      }

      if(this.playerOne.tradeState == 2) {
         g.setColor(-16776961);
         g.drawRect(this.originX - 3, this.originY - 3 + 15, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
      }

      // The partner row offset 45+cellSize equals 15 plus the row pitch 30+cellSize, which matches
      // slots 4–7.
      if(this.playerTwo.tradeState > 0) {
         g.setColor(-65536);
         g.drawRect(this.originX - 2, this.originY - 2 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
      }

      if(this.playerTwo.tradeState == 2) {
         g.setColor(-16776961);
         g.drawRect(this.originX - 3, this.originY - 3 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
      }

   }

   /**
    * Draws eight empty boxes first, then each offered item at the centre of the slot that matches
    * its list index, with partner items shifted by 4; kind-3 items get their sprite beneath the
    * icon.
    */
   public final void drawSlots6(ScreenGraphics g) {
      for(int i = 0; i < this.slotPositions.length; ++i) {
         UiRenderer.drawBorderedBox(g, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
      }

      for(int i = 0; i < this.playerOne.itemList.size(); ++i) {
         Item item;
         if((item = (Item)this.playerOne.itemList.get(i)).kind == 3) {
            item.drawSprite(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
         }

         item.drawIcon(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
      }

      for(int i = 0; i < this.playerTwo.itemList.size(); ++i) {
         Item item;
         if((item = (Item)this.playerTwo.itemList.get(i)).kind == 3) {
            item.drawSprite(g, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
         }

         item.drawIcon(g, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
      }

      // The highlight shows only while focus is on the trade slots; larger screens get a second,
      // inner frame.
      if(this.clearSelectionFlag == 1) {
         for(int i = 0; i < this.slotPositions.length; ++i) {
            if(this.selectedIndex == i) {
               g.setColor(-1);
               g.drawRect(this.slotPositions[i][0] + 1, this.slotPositions[i][1] + 1, this.cellSize - 2, this.cellSize - 2);
               if(!GameMain.smallScreen) {
                  g.drawRect(this.slotPositions[i][0] + 2, this.slotPositions[i][1] + 2, this.cellSize - 4, this.cellSize - 4);
               }
            }
         }
      }

   }

   public final void drawFront(ScreenGraphics g) {
      if(this.playerOne.speechBubble != null) {
         this.playerOne.speechBubble.drawPanel(g);
      }

      if(this.playerTwo.speechBubble != null) {
         this.playerTwo.speechBubble.drawPanel(g);
      }

   }

   /**
    * Marks inventory items already in the own offer. A call made before the sprite is loaded only
    * loads it, so the mark shows from the next draw on.
    */
   public final void drawDuplicateMarks(ScreenGraphics g, int x, int y, Item item) {
      if(this.hasItem(item)) {
         if(UiRenderer.sprite19 == null) {
            UiRenderer.sprite19 = GameImage.loadResource("/interface/icontrade2.png");
         } else {
            g.drawImage(UiRenderer.sprite19, x, y, 36);
         }
      }

   }

   /**
    * Moves any pending chat text into the bubbles and drops expired ones, and blanks the chat
    * button's label on pointer devices so that only its icon shows.
    */
   public final void reset() {
      super.reset();
      this.updateBubble(this.playerOne);
      this.updateBubble(this.playerTwo);
      if(GameMain.hasPointer && !GameMain.backupMenu.isOpen && this.offerButton.label.length() > 0) {
         this.offerButton.label = "";
      }

   }

   public final void activateSlot() {
      boolean moved = false;
      // focus 0: inventory grid, focus 1: trade slots
      if(this.clearSelectionFlag == 0) {
         // Action 0 decreases the index, 2 increases it, and 1 and 3 move by one row of columns.
         if(GameMain.isActionDown(0)) {
            --this.selectedIndex;
            GameMain.clearAction(0);
            moved = true;
         } else if(GameMain.isActionDown(2)) {
            // Moving right past the last column or the last item moves focus to trade slot 0.
            if(this.selectedIndex % this.columns != this.columns - 1 && this.selectedIndex < Hero.inventoryA.size() - 1) {
               ++this.selectedIndex;
            } else {
               this.clearSelectionFlag = 1;
               this.selectedIndex = 0;
            }

            GameMain.clearAction(2);
            moved = true;
         } else if(GameMain.isActionDown(1)) {
            if(this.selectedIndex >= this.columns) {
               this.selectedIndex -= this.columns;
            }

            GameMain.clearAction(1);
            moved = true;
         } else if(GameMain.isActionDown(3)) {
            if(this.selectedIndex < Hero.inventoryA.size() - this.columns) {
               this.selectedIndex += this.columns;
            }

            GameMain.clearAction(3);
            moved = true;
         }
      } else if(this.clearSelectionFlag == 1) {
         if(GameMain.isActionDown(0)) {
            // Moving left from the first column of the trade slots returns focus to inventory
            // index 0.
            if(this.selectedIndex % 4 == 0) {
               this.clearSelectionFlag = 0;
               this.selectedIndex = 0;
            } else {
               --this.selectedIndex;
            }

            GameMain.clearAction(0);
            moved = true;
         } else if(GameMain.isActionDown(2)) {
            // At column 3 this does nothing and moved stays false, so the selection is not clamped
            // again.
            if(this.selectedIndex % 4 < 3) {
               ++this.selectedIndex;
               moved = true;
            }

            GameMain.clearAction(2);
         } else if(GameMain.isActionDown(1)) {
            if(this.selectedIndex >= 4) {
               this.selectedIndex -= 4;
            }

            GameMain.clearAction(1);
            moved = true;
         } else if(GameMain.isActionDown(3)) {
            // Up and down switch between the two trade rows: indices 0–3 move to 4–7 and back.
            if(this.selectedIndex < 4) {
               this.selectedIndex += 4;
            }

            GameMain.clearAction(3);
            moved = true;
         }
      }

      // Clamping and the button rebuild run only after an actual move; the parent's handling and
      // updateLayout run on every call.
      if(moved) {
         this.clampSelection();
      }

      super.activateSlot();
      this.updateLayout();
   }

   public final void updateSlots() {
      // A release inside the inventory grid sets focus 0 and leaves the cell pick to the parent's
      // updateSlots; elsewhere the first trade slot hit takes focus 1 and that index.
      if(!GameMain.isReleaseInside(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
         for(int i = 0; i < this.slotPositions.length; ++i) {
            if(GameMain.isReleaseInside(this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize)) {
               this.clearSelectionFlag = 1;
               this.selectedIndex = i;
               this.clampSelection();
               break;
            }
         }
      } else {
         this.clearSelectionFlag = 0;
      }

      super.updateSlots();
   }

   public final void clampSelection() {
      this.itemInfoHandled = false;
      if(this.clearSelectionFlag == 0) {
         // Inventory focus keeps the index within the items that exist.
         this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, Hero.inventoryA.size() - 1, false);
         if(!GameMain.hasPointer) {
            // Keypad devices scroll the selected row to about half the panel height: row 5 with
            // cell 20 and panelHeight30 200 gives (5+1)*20-100 = 20.
            this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight30 / 2);
         }
      }

      // A negative index leaves the current buttons unchanged.
      if(this.selectedIndex >= 0) {
         this.setChildren(this.selectItem());
      }

   }

   /**
    * Updates selectedItem for the current focus and returns the item's buttons only in inventory
    * focus; trade-slot focus returns null, so setChildren keeps only the fixed buttons.
    */
   public final ObjectList selectItem() {
      ObjectList buttons = null;
      if(this.clearSelectionFlag == 0) {
         Item item;
         // A null inventory entry keeps the previous selectedItem.
         if((item = (Item)Hero.inventoryA.get(this.selectedIndex)) != null) {
            this.selectedItem = item;
         }

         if(this.selectedItem != null) {
            this.confirmButton.label = GameStrings.putInLabel;
            // The confirm button becomes take-out when the item is already offered, and case 0
            // then sends it with quantity 1.
            if(this.hasItem(this.selectedItem)) {
               this.confirmButton.label = GameStrings.takeOutLabel;
            }

            buttons = Item.getPlayerItems();
         }
      } else if(this.clearSelectionFlag == 1) {
         this.selectedItem = null;
         Item slotItem;
         // Slots 0–3 read the own list and slots 4–7 the partner list at index-4; an empty slot
         // leaves selectedItem null.
         if(this.selectedIndex < 4) {
            if(this.selectedIndex < this.playerOne.itemList.size() && (slotItem = (Item)this.playerOne.itemList.get(this.selectedIndex)) != null) {
               this.selectedItem = slotItem;
            }
         } else if(this.selectedIndex < 8 && this.selectedIndex - 4 < this.playerTwo.itemList.size() && (slotItem = (Item)this.playerTwo.itemList.get(this.selectedIndex - 4)) != null) {
            this.selectedItem = slotItem;
         }
      }

      return buttons;
   }

   public final void setChildren(ObjectList items) {
      this.primaryButton = null;
      this.firstChild = null;
      this.children.clear();
      if(items != null) {
         if(GameMain.hasPointer) {
            // On pointer devices the given list itself becomes children; its first two buttons get
            // slot positions 1 and 2, and the fixed buttons are appended to that same list below.
            this.children = items;

            for(int i = 0; i < this.children.size(); ++i) {
               MenuItem button = (MenuItem)this.children.get(i);
               if(i == 0) {
                  UiRenderer.positionSlot(button, 1);
               }

               if(i == 1) {
                  UiRenderer.positionSlot(button, 2);
               }
            }
         } else {
            // On keypad devices the first item button becomes firstChild and the second becomes
            // primaryButton.
            for(int i = 0; i < items.size(); ++i) {
               MenuItem button = (MenuItem)items.get(i);
               if(i == 0) {
                  this.firstChild = button;
               }

               if(i == 1) {
                  this.primaryButton = button;
               }
            }
         }
      }

      if(GameMain.hasPointer) {
         this.children.add(this.closeButton);
         this.children.add(this.offerButton);
         // Each trade state adds its own button pair: 0 gives ids 1 and 2, 1 gives ids 4 and 5,
         // and 2 gives only id 5.
         if(this.playerOne.tradeState == 0) {
            this.children.add(this.leftAcceptButton);
            this.children.add(this.leftCancelButton);
         } else if(this.playerOne.tradeState == 1) {
            this.children.add(this.rightCancelButton);
            this.children.add(this.rightAcceptButton);
         } else if(this.playerOne.tradeState == 2) {
            this.children.add(this.rightAcceptButton);
         }
      } else {
         // Keypad soft keys end up as close and the id-8 menu button.
         this.cancelButton = this.closeButton;
         this.primaryButton = this.closeButton19;
      }

      this.clearSelectedFlags();
   }

   public final boolean containsItem(short typeId, byte kind) {
      // Always reports false, whatever the item.
      return false;
   }

   /**
    * Recomputes the selection and its buttons, for example after the offer lists change.
    */
   public final void consumeMaterials() {
      this.itemInfoHandled = false;
      this.clampSelection();
   }

   public final void updateAnimation() {}

   /**
    * Matches on type id and kind within the own offer only, so two stacks of one item count as the
    * same.
    */
   private boolean hasItem(Item item) {
      for(int i = 0; i < this.playerOne.itemList.size(); ++i) {
         Item offered;
         if((offered = (Item)this.playerOne.itemList.get(i)).typeId == item.typeId && offered.kind == item.kind) {
            return true;
         }
      }

      return false;
   }

   public final void showTradeButtons() {
      for(int i = 0; i < this.children.size(); ++i) {
         MenuItem button;
         // Removes every child except close; the --i keeps the loop from skipping the element that
         // moves into the removed slot.
         if((button = (MenuItem)this.children.get(i)) != this.closeButton) {
            this.children.remove(button);
            --i;
         }
      }

      // Leaves only actions 4 and 5, plus chat on pointer devices.
      this.children.add(this.rightCancelButton);
      this.children.add(this.rightAcceptButton);
      if(GameMain.hasPointer) {
         this.children.add(this.offerButton);
      }

      this.clearSelectedFlags();
   }

   public final void showAcceptOnly() {
      for(int i = 0; i < this.children.size(); ++i) {
         MenuItem button;
         if((button = (MenuItem)this.children.get(i)) != this.closeButton) {
            this.children.remove(button);
            --i;
         }
      }

      // Re-centres the lone id-5 button in the right panel before it is added back.
      this.rightAcceptButton.setLayout(this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2, this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 5, (SpriteFrames)null, this.rightAcceptButton.label);
      this.children.add(this.rightAcceptButton);
      if(GameMain.hasPointer) {
         this.children.add(this.offerButton);
      }

      this.clearSelectedFlags();
   }

   /**
    * Moves pending text into a bubble, creating it once, and anchors it just above the owner's
    * name label. Clearing pendingMessage stops the text being set again on later calls, and an
    * expired bubble is dropped.
    */
   private void updateBubble(Character player) {
      if(player.pendingMessage != null) {
         String message = player.pendingMessage;
         if(player.speechBubble == null) {
            player.speechBubble = new SpeechBubble();
         }

         player.speechBubble.setText(message, true);
         if(player == this.playerOne) {
            player.speechBubble.setAnchor(this.originX + player.speechBubble.contentWidth / 2, this.labelPositions[0][1] - 5);
         } else {
            player.speechBubble.setAnchor(this.originX + player.speechBubble.contentWidth / 2, this.labelPositions[2][1] - 5);
         }

         player.pendingMessage = null;
      }

      if(player.speechBubble != null && player.speechBubble.isExpired()) {
         player.speechBubble = null;
      }

   }

   public final void showTooltipForSelection() {
      if(this.clearSelectionFlag == 0) {
         // Inventory focus puts the tooltip under the selected row, allowing for the scroll
         // target.
         this.placeTooltip(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.target + 4);
      } else if(this.clearSelectionFlag == 1) {
         // Trade focus right-aligns the tooltip in the grid at the y of the slot's row.
         this.placeTooltip(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.panelWidth, this.gridY + 15 + this.selectedIndex / 4 * (30 + this.cellSize) + 4);
      }

   }

   public final void drawItemOverlay(ScreenGraphics g, Item item, int x, int y) {
      // The overlay is drawn only for items whose amount is not zero.
      if(item.amount != 0) {
         g.drawRegion(UiRenderer.sprite11, 0, 0, this.cellSize, this.cellSize, 0, x, y, 3);
      }

   }

   public static void initStatics() {
   }

   /**
    * Registers this class's value with IntRegistry and then runs initStatics.
    */
   public static void initClassData() {
      IntRegistry.addValue(121);
      initStatics();
   }

   public static void clearStatics() {
      instance66 = null;
   }

   static {
      // Runs when the class loads, registering it with Static before initClassData.
      Static.regClass(127);
      initClassData();
   }
}
