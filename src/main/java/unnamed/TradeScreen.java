/*
 * Runs a two-sided trade screen. The player's inventory (Hero.itemList) sits in a scrollable grid
 * on the left, and eight slots sit on the right: four for the local side (offer) and four for the
 * other side (counterOffer). layoutSlots must run first, because it builds the geometry, both
 * Character sides and every button that the draw, update and input methods read. Widget presses
 * arrive in handleAction by action id, and most of them become MessageSender messages. viewMode (0
 * grid, 1 trade slots), selectedIndex and selectedItem are shared by the navigation, menu and
 * drawing code. offer.tradeState (0, 1 or 2) decides which trade buttons are shown.
 */
package unnamed;

public final class TradeScreen extends UpgradeScreen {
   public Character offer;
   public Character counterOffer;
   /**
    * Four [x, y] text anchors filled by layoutSlots. Row 0 is the local name, row 1 the local
    * amount, row 2 the other name and row 3 the other amount.
    */
   private int[][] buttonPositions;
   private Widget leftButton9;
   private Widget rightButton9;
   private Widget leftButtonAlt;
   private Widget acceptButton;
   private Widget cancelButton15;
   private Widget backButton15;
   private PromptDialog inputDialog;
   /**
    * Top-left of the right-hand trade column. Slot positions, text anchors, state frames and
    * speech bubbles are all measured from it.
    */
   private int contentX;
   private int contentY;
   public static TradeScreen instance121;

   static {
      Static.regClass(127);
      // The static initializer runs cinitclone, so Loader.addValue(121) happens when the class is
      // loaded.
      cinitclone();
   }

   public TradeScreen() {
      super((byte)6, 1);
   }

   /**
    * Neither parameter is read. Every widget and both sides are created anew on each call, so
    * anything set on the old objects is lost.
    */
   public final void layoutSlots(byte layoutMode, int layoutFlag) {
      // Caps slotSize so that eight slots fit in panelWidth55 - 30. With width 230 and slot 30,
      // 240 > 200 gives slotSize 25.
      if(this.slotSize << 3 > this.panelWidth55 - 30) {
         this.slotSize = (this.panelWidth55 - 30) / 8;
      }

      // Rounds gridWidth down to a whole number of slots so that columns divides it exactly. For
      // example, 130 with slot 25 becomes 125.
      this.gridWidth -= this.gridWidth % this.slotSize;
      // Centres the right-hand area, then steps back two slot widths (slotSize + 2 each) plus 5,
      // so the four-slot row sits near the middle. With panelX 0, gridWidth 125, width 230 and
      // slot 25: 0 + 125 + 52 - 54 + 5 = 128.
      this.contentX = this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2 - (this.slotSize + 2 << 1) + 5;
      this.contentY = this.gridY;
      byte rowCount = 4;
      this.buttonPositions = new int[rowCount][2];
      this.buttonPositions[0][0] = this.contentX;
      this.buttonPositions[0][1] = this.contentY;
      this.buttonPositions[1][0] = this.contentX;
      // The amount row goes just under the local slot row, which starts at contentY + 15 and is
      // slotSize tall.
      this.buttonPositions[1][1] = this.contentY + 18 + this.slotSize + 1;
      this.buttonPositions[2][0] = this.contentX;
      this.buttonPositions[2][1] = this.contentY + 18 + this.slotSize + 13;
      this.buttonPositions[3][0] = this.contentX;
      // With slot 25 and contentY 0, the four rows land at y 0, 44, 56 and 101. They bracket the
      // local slots at y 15 and the other side's slots at y 70.
      this.buttonPositions[3][1] = this.contentY + 18 + this.slotSize + 15 + this.slotSize + 18;
      byte slotCount = 8;
      this.slotPositions = new int[slotCount][2];

      int value;
      for(value = 0; value < this.slotPositions.length; ++value) {
         // Indices 0-3 are the local row and 4-7 the other side's row. Each step is slotSize + 2
         // across, and rows are 30 + slotSize apart.
         this.slotPositions[value][0] = this.contentX + value % 4 * (this.slotSize + 2);
         this.slotPositions[value][1] = this.contentY + 15 + value / 4 * (30 + this.slotSize);
      }

      this.columns = this.gridWidth / this.slotSize;
      // Scroll range is the rows needed for Hero.maxCarry items, times slotSize, minus the visible
      // height. With maxCarry 40, 5 columns, slot 25 and height 150: 8 * 25 - 150 = 50. The result
      // is negative when everything fits.
      value = ((Hero.maxCarry - 1) / this.columns + 1) * this.slotSize - this.gridHeight;
      this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, value, true);
      this.offer = new Character();
      this.offer.name = GameWorld.localPlayer.name;
      // A name longer than 12 characters becomes its first 8 plus "...", 11 characters in all, so
      // it fits before the chat button.
      if(this.offer.name.length() > 12) {
         this.offer.name = (new StringBuffer()).append(GameWorld.localPlayer.name.substring(0, 8)).append("...").toString();
      }

      this.counterOffer = new Character();
      this.inputDialog = new PromptDialog();
      // Each id here is the case handleAction runs for that widget. closeButton's -1 is the close
      // case.
      this.actionButton = new Widget(TextResources.textPutIn, 0, this);
      this.rightButton9 = new Widget(TextResources.textLock, 1, this);
      this.leftButton9 = new Widget(TextResources.textEnterMoney, 2, this);
      this.leftButtonAlt = new Widget(TextResources.textTrade, 4, this);
      this.cancelButton15 = new Widget(TextResources.textCancel, 5, this);
      this.acceptButton = new Widget(TextResources.textChatDialog, 6, this);
      this.backButton15 = new Widget(TextResources.textMenu, 8, this);
      this.closeButton = new Widget(TextResources.textClose, -1, this);
      // On pointer devices the buttons are placed along the bottom of the right area. Other
      // devices rely on the soft-key fields set below.
      if(MainCanvas.hasPointerEvents) {
         this.closeButton.configure(this.panelX + this.panelWidth55 - 15, this.panelY - 15 + 10 + 8, MenuPanel.imageSetA, "");
         this.rightButton9.configure(this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2 - 4 + Widget.defaultWidth / 2 + 7, this.panelY + this.panelHeight52 - Widget.defaultHeight / 2 - 5, (GameImage)null, this.rightButton9.label);
         this.leftButton9.configure(this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 7, this.panelY + this.panelHeight52 - Widget.defaultHeight / 2 - 5, (GameImage)null, this.leftButton9.label);
         this.children.add(this.rightButton9);
         this.children.add(this.leftButton9);
         this.cancelButton15.configure(this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2 + Widget.defaultWidth / 2 - 4, this.panelY + this.panelHeight52 - Widget.defaultHeight / 2 - 5, (GameImage)null, this.cancelButton15.label);
         this.leftButtonAlt.configure(this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 5, this.panelY + this.panelHeight52 - Widget.defaultHeight / 2 - 5, (GameImage)null, this.leftButtonAlt.label);
         value = Fonts.nameFont.stringWidth(this.offer.name);
         // The chat button is placed right after the drawn width of the local name, on the name
         // row.
         this.acceptButton.configure(this.contentX + value + 13, this.contentY + 4, new Animation(GameScreen.otherImages[1], GameImage.scaledWidth(GameScreen.otherImages[1].image), GameImage.scaledHeight(GameScreen.otherImages[1].image) / 2), "");
         this.children.add(this.acceptButton);
         this.updateButtonFlags();
      }

      // One entry per trade slot, eight in all.
      UpgradeScreen.slotItems = new Item[this.slotPositions.length];
      this.title = TextResources.textTrade;
      if(!MainCanvas.hasPointerEvents) {
         this.rightButton = this.closeButton;
         this.leftButton = this.actionButton;
      }

      this.altButton = this.actionButton;
      this.topButton = this.backButton15;
      this.slotButton = this.closeButton;
   }

   /**
    * Every child gets shrinkLevel 1. Each method that rebuilds children calls this again, since
    * newly added widgets would otherwise keep their old level.
    */
   private void updateButtonFlags() {
      for(int index = 0; index < this.children.size(); ++index) {
         ((Widget)this.children.get(index)).shrinkLevel = 1;
      }

   }

   // Callback for the screen's widgets; actionId is the id the widget was created with.
   public final void handleAction(int actionId, int mode) {
      // Close (-1) and cancel (5) both send message 5 and leave the screen, in opposite order.
      switch(actionId) {
      case -1:
         if(this.parentScreen != null) {
            this.parentScreen.switchTo(this.parentScreen.parentScreen);
         } else {
            MainCanvas.mainView.resume();
         }

         MessageSender.getInstance().send((byte)5, (short)0, (byte)0, 1, "");
         return;
      case 0:
         // With no selection, case 0 does nothing.
         if(this.selectedItem != null) {
            // Only an item that is not category 3 and not already offered asks for a quantity.
            // Category-3 items and items being taken back out are sent at once with count 1.
            if(this.selectedItem.category2 != 3 && !this.hasItem(this.selectedItem)) {
               // Confirm widget with id 3. Its extra argument 1 matches the item branch of case 3
               // below.
               this.inputDialog.open(TextResources.textAmountPrompt, new Widget(TextResources.textConfirm, 3, 1, this), true, TextResources.textAmountTitle);
               MainCanvas.activeDialog = this.inputDialog;
               return;
            }

            MessageSender.getInstance().send((byte)1, this.selectedItem.itemId, this.selectedItem.category2, 1, "");
            return;
         }
         break;
      case 1:
         MessageSender.getInstance().send((byte)3, (short)0, (byte)0, 1, "");
         return;
      case 2:
         this.inputDialog.open(TextResources.textMoneyPrompt, new Widget(TextResources.textConfirm, 3, 0, this), true, TextResources.textEnterMoney);
         MainCanvas.activeDialog = this.inputDialog;
         return;
      case 3: {
         int amount;
         try {
            // Negative input and any parse failure, such as empty or non-numeric text, both send
            // 0.
            if((amount = Integer.parseInt(this.inputDialog.textField.getText())) < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         // mode 0 confirms money, mode 1 confirms the selected item
         if(mode == 0) {
            // Money is sent with id 0 and category 6.
            MessageSender.getInstance().send((byte)1, (short)0, (byte)6, amount, "");
         } else if(mode == 1) {
            MessageSender.getInstance().send((byte)1, this.selectedItem.itemId, this.selectedItem.category2, amount, "");
         }

         MainCanvas.closeDialog();
         // A new dialog replaces the used one, so the next prompt starts without the old text.
         this.inputDialog = new PromptDialog();
         return;
      }
      case 4:
         MessageSender.getInstance().send((byte)4, (short)0, (byte)0, 1, "");
         return;
      case 5:
         MessageSender.getInstance().send((byte)5, (short)0, (byte)0, 1, "");
         if(this.parentScreen != null) {
            this.parentScreen.switchTo(this.parentScreen.parentScreen);
            return;
         }

         MainCanvas.mainView.resume();
         return;
      case 6:
         this.inputDialog.open(TextResources.textChatPrompt, new Widget(TextResources.textSend, 7, this), false, TextResources.textChatDialog);
         MainCanvas.activeDialog = this.inputDialog;
         return;
      case 7: {
         String text;
         // Empty or null text sends nothing but still closes the dialog.
         if((text = this.inputDialog.textField.getText()) != null && text.length() > 0) {
            MessageSender.getInstance().send((byte)2, (short)0, (byte)0, 1, text);
            // Echoes the message as the local speech bubble. update() turns pendingSpeech into a
            // bubble on the next frame.
            this.offer.pendingSpeech = text;
         }

         MainCanvas.closeDialog();
         this.inputDialog = new PromptDialog();
         return;
      }
      case 8: {
         ObjectList options = new ObjectList();
         // update() blanks this label again on pointer devices once partyMenu.parentMenu is false.
         // The text therefore shows only while the menu is up.
         this.acceptButton.label = TextResources.textChatDialog;
         options.add(this.acceptButton);
         // Same state-to-buttons mapping as setAttachments: 0 gives money and lock, 1 gives trade
         // and cancel, and 2 gives cancel only.
         if(this.offer.tradeState == 0) {
            options.add(this.leftButton9);
            options.add(this.rightButton9);
         } else if(this.offer.tradeState == 1) {
            options.add(this.leftButtonAlt);
            options.add(this.cancelButton15);
         } else if(this.offer.tradeState == 2) {
            options.add(this.cancelButton15);
         }

         MainCanvas.partyMenu.show(options, 2, TextResources.textOptions);
         break;
      }
      default:
         break;
      }

   }

   /**
    * Draws both sides' names and formatted amounts at the buttonPositions anchors. It then frames
    * a side's slot row by its tradeState: red for any state above 0, plus an outer blue frame for
    * state 2.
    */
   public final void updateHover(Painter painter) {
      Fonts.nameFont.drawString(painter, this.offer.name, this.buttonPositions[0][0], this.buttonPositions[0][1], 0);
      InterfaceRenderer.glyphSet80.draw(0, this.buttonPositions[1][0] + InterfaceRenderer.glyphSet80.frameWidth / 2, this.buttonPositions[1][1] + 5, 0, 3, painter);
      Fonts.FontRenderer.drawString(painter, InterfaceRenderer.formatAmount(this.offer.amount), this.buttonPositions[1][0] + InterfaceRenderer.glyphSet80.frameWidth + 1, this.buttonPositions[1][1], 0);
      Fonts.nameFont.drawString(painter, this.counterOffer.name, this.buttonPositions[2][0], this.buttonPositions[2][1], 0);
      InterfaceRenderer.glyphSet80.draw(0, this.buttonPositions[3][0] + InterfaceRenderer.glyphSet80.frameWidth / 2, this.buttonPositions[3][1] + 5, 0, 3, painter);
      Fonts.FontRenderer.drawString(painter, InterfaceRenderer.formatAmount(this.counterOffer.amount), this.buttonPositions[3][0] + InterfaceRenderer.glyphSet80.frameWidth + 1, this.buttonPositions[3][1], 0);
      if(this.offer.tradeState > 0) {
         painter.setColor(-65536);
         // The frame surrounds four slots ((slotSize + 2) * 4) with a 2-pixel margin, starting at
         // the local slot row (contentY + 15).
         painter.drawRect(this.contentX - 2, this.contentY - 2 + 15, (this.slotSize + 2 << 2) + 4, this.slotSize + 4);
      }

      if(this.offer.tradeState == 2) {
         painter.setColor(-16776961);
         painter.drawRect(this.contentX - 3, this.contentY - 3 + 15, (this.slotSize + 2 << 2) + 6, this.slotSize + 6);
      }

      if(this.counterOffer.tradeState > 0) {
         painter.setColor(-65536);
         // contentY + 45 + slotSize equals the other side's slot row, which is contentY + 15 + 30
         // + slotSize.
         painter.drawRect(this.contentX - 2, this.contentY - 2 + 45 + this.slotSize, (this.slotSize + 2 << 2) + 4, this.slotSize + 4);
      }

      if(this.counterOffer.tradeState == 2) {
         painter.setColor(-16776961);
         painter.drawRect(this.contentX - 3, this.contentY - 3 + 45 + this.slotSize, (this.slotSize + 2 << 2) + 6, this.slotSize + 6);
      }

   }

   /**
    * Draws all eight slot frames, then each side's items into its own row, then the selection box
    * in trade mode. Each side's item list must hold at most four entries to stay inside
    * slotPositions.
    */
   public final void drawSlots(Painter painter) {
      int index;
      for(index = 0; index < this.slotPositions.length; ++index) {
         InterfaceRenderer.drawSlotFrame(painter, this.slotPositions[index][0], this.slotPositions[index][1], this.slotSize, this.slotSize, (byte)1, 3);
      }

      Item item;
      for(index = 0; index < this.offer.items.size(); ++index) {
         // The full icon is drawn only for category-3 items. The overlay is drawn for every item.
         if((item = (Item)this.offer.items.get(index)).category2 == 3) {
            item.drawIcon(painter, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotSize);
         }

         item.drawIconOverlay(painter, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotSize);
      }

      for(index = 0; index < this.counterOffer.items.size(); ++index) {
         if((item = (Item)this.counterOffer.items.get(index)).category2 == 3) {
            // The other side's items are shifted by 4 into the second row.
            item.drawIcon(painter, this.slotPositions[index + 4][0] + this.slotSize / 2, this.slotPositions[index + 4][1] + this.slotSize / 2, this.slotSize);
         }

         item.drawIconOverlay(painter, this.slotPositions[index + 4][0] + this.slotSize / 2, this.slotPositions[index + 4][1] + this.slotSize / 2, this.slotSize);
      }

      if(this.viewMode == 1) {
         for(index = 0; index < this.slotPositions.length; ++index) {
            if(this.selectedIndex == index) {
               // White box inset 1 pixel. A second box inset 2 pixels thickens it, except on small
               // screens.
               painter.setColor(-1);
               painter.drawRect(this.slotPositions[index][0] + 1, this.slotPositions[index][1] + 1, this.slotSize - 2, this.slotSize - 2);
               if(!MainCanvas.smallScreen) {
                  painter.drawRect(this.slotPositions[index][0] + 2, this.slotPositions[index][1] + 2, this.slotSize - 4, this.slotSize - 4);
               }
            }
         }
      }

   }

   /**
    * Draws whichever speech bubbles are present. layoutSideLabel removes them once they expire.
    */
   public final void drawOverlayA(Painter painter) {
      if(this.offer.speechBubble != null) {
         this.offer.speechBubble.drawWidgets(painter);
      }

      if(this.counterOffer.speechBubble != null) {
         this.counterOffer.speechBubble.drawWidgets(painter);
      }

   }

   /**
    * Marks an inventory cell whose item is already in the local offer. The sprite is loaded by the
    * first call that needs it and drawn on later calls.
    */
   public final void drawItemCell(Painter painter, int x, int y, Item item) {
      if(this.hasItem(item)) {
         if(InterfaceRenderer.uiSprite19 == null) {
            InterfaceRenderer.uiSprite19 = GameImage.loadScaled("/interface/icontrade2.png");
         } else {
            painter.drawImage(InterfaceRenderer.uiSprite19, x, y, 36);
         }
      }

   }

   /**
    * Each frame, both sides' pending speech is turned into bubbles and existing bubbles are aged.
    */
   public final void update() {
      super.update();
      this.layoutSideLabel(this.offer);
      this.layoutSideLabel(this.counterOffer);
      if(MainCanvas.hasPointerEvents && !MainCanvas.partyMenu.parentMenu && this.acceptButton.label.length() > 0) {
         this.acceptButton.label = "";
      }

   }

   /**
    * Skill keys act as arrows: 0 left, 2 right, 1 up, 3 down. Each handled key is cleared so one
    * press moves once. The selection is rebuilt only when something moved, except that right in
    * trade mode counts only if it moved.
    */
   public final void triggerWidget() {
      boolean changed = false;
      if(this.viewMode == 0) {
         if(MainCanvas.isSkillKeyHeld(0)) {
            --this.selectedIndex;
            MainCanvas.clearSkillKeys(0);
            changed = true;
         } else if(MainCanvas.isSkillKeyHeld(2)) {
            // Right past the last column or the last item jumps to trade slot 0. With 5 columns,
            // index 4 has 4 % 5 == 4 and switches to viewMode 1.
            if(this.selectedIndex % this.columns != this.columns - 1 && this.selectedIndex < Hero.itemList.size() - 1) {
               ++this.selectedIndex;
            } else {
               this.viewMode = 1;
               this.selectedIndex = 0;
            }

            MainCanvas.clearSkillKeys(2);
            changed = true;
         } else if(MainCanvas.isSkillKeyHeld(1)) {
            if(this.selectedIndex >= this.columns) {
               this.selectedIndex -= this.columns;
            }

            MainCanvas.clearSkillKeys(1);
            changed = true;
         } else if(MainCanvas.isSkillKeyHeld(3)) {
            // Down moves only if a full row below still starts inside the list.
            if(this.selectedIndex < Hero.itemList.size() - this.columns) {
               this.selectedIndex += this.columns;
            }

            MainCanvas.clearSkillKeys(3);
            changed = true;
         }
      } else if(this.viewMode == 1) {
         if(MainCanvas.isSkillKeyHeld(0)) {
            // Left from the first slot of either trade row returns to grid index 0.
            if(this.selectedIndex % 4 == 0) {
               this.viewMode = 0;
               this.selectedIndex = 0;
            } else {
               --this.selectedIndex;
            }

            MainCanvas.clearSkillKeys(0);
            changed = true;
         } else if(MainCanvas.isSkillKeyHeld(2)) {
            if(this.selectedIndex % 4 < 3) {
               ++this.selectedIndex;
               changed = true;
            }

            MainCanvas.clearSkillKeys(2);
         } else if(MainCanvas.isSkillKeyHeld(1)) {
            if(this.selectedIndex >= 4) {
               this.selectedIndex -= 4;
            }

            MainCanvas.clearSkillKeys(1);
            changed = true;
         } else if(MainCanvas.isSkillKeyHeld(3)) {
            // Up and down swap between row 0-3 and row 4-7 at the same column.
            if(this.selectedIndex < 4) {
               this.selectedIndex += 4;
            }

            MainCanvas.clearSkillKeys(3);
            changed = true;
         }
      }

      if(changed) {
         this.updateSelection();
      }

      super.triggerWidget();
      this.refreshLayout();
   }

   /**
    * A tap inside the grid selects grid mode. A tap on a trade slot selects that slot directly and
    * rebuilds the menu.
    */
   public final void updateHover() {
      if(!MainCanvas.isClickedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
         for(int index = 0; index < this.slotPositions.length; ++index) {
            if(MainCanvas.isClickedIn(this.slotPositions[index][0], this.slotPositions[index][1], this.slotSize, this.slotSize)) {
               this.viewMode = 1;
               this.selectedIndex = index;
               this.updateSelection();
               break;
            }
         }
      } else {
         this.viewMode = 0;
      }

      super.updateHover();
   }

   /**
    * Clamps the grid index to the inventory, scrolls it into view, and rebuilds the button menu
    * for a valid index.
    */
   public final void updateSelection() {
      this.popupShown = false;
      if(this.viewMode == 0) {
         this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, Hero.itemList.size() - 1, false);
         if(!MainCanvas.hasPointerEvents) {
            // Centres the selected row vertically. Index 12 with 5 columns is row 2, so (2 + 1) *
            // 25 - 150 / 2 = 0.
            this.scrollBar.setValue((this.selectedIndex / this.columns + 1) * this.slotSize - this.panelHeight52 / 2);
         }
      }

      if(this.selectedIndex >= 0) {
         this.setAttachments(this.buildButtonMenu());
      }

   }

   /**
    * In grid mode it sets selectedItem and the put-in or take-out label, and returns
    * Item.getPlayerItems(). In trade mode it only picks the item under the slot and returns null.
    */
   public final ObjectList buildButtonMenu() {
      ObjectList menu = null;
      Item item;
      if(this.viewMode == 0) {
         // A null entry keeps the previous selectedItem.
         if((item = (Item)Hero.itemList.get(this.selectedIndex)) != null) {
            this.selectedItem = item;
         }

         if(this.selectedItem != null) {
            this.actionButton.label = TextResources.textPutIn;
            if(this.hasItem(this.selectedItem)) {
               this.actionButton.label = TextResources.textTakeOut;
            }

            menu = Item.getPlayerItems();
         }
      } else if(this.viewMode == 1) {
         // An empty trade slot leaves selectedItem null.
         this.selectedItem = null;
         if(this.selectedIndex < 4) {
            if(this.selectedIndex < this.offer.items.size() && (item = (Item)this.offer.items.get(this.selectedIndex)) != null) {
               this.selectedItem = item;
            }
         } else if(this.selectedIndex < 8 && this.selectedIndex - 4 < this.counterOffer.items.size() && (item = (Item)this.counterOffer.items.get(this.selectedIndex - 4)) != null) {
            this.selectedItem = item;
         }
      }

      return menu;
   }

   /**
    * On pointer devices the given list becomes children, and its first two entries are placed by
    * positionWidget at 1 and 2. On other devices those two fill the centre and left soft keys.
    * Close, chat and the tradeState buttons are then appended.
    */
   public final void setAttachments(ObjectList attachments) {
      this.leftButton = null;
      this.centerButton = null;
      this.children.clear();
      Widget widget;
      int index;
      if(attachments != null) {
         if(MainCanvas.hasPointerEvents) {
            this.children = attachments;

            for(index = 0; index < this.children.size(); ++index) {
               widget = (Widget)this.children.get(index);
               if(index == 0) {
                  widget = InterfaceRenderer.positionWidget(widget, 1);
               }

               if(index == 1) {
                  InterfaceRenderer.positionWidget(widget, 2);
               }
            }
         } else {
            for(index = 0; index < attachments.size(); ++index) {
               widget = (Widget)attachments.get(index);
               if(index == 0) {
                  this.centerButton = widget;
               }

               if(index == 1) {
                  this.leftButton = widget;
               }
            }
         }
      }

      if(MainCanvas.hasPointerEvents) {
         this.children.add(this.closeButton);
         this.children.add(this.acceptButton);
         if(this.offer.tradeState == 0) {
            this.children.add(this.rightButton9);
            this.children.add(this.leftButton9);
         } else if(this.offer.tradeState == 1) {
            this.children.add(this.leftButtonAlt);
            this.children.add(this.cancelButton15);
         } else if(this.offer.tradeState == 2) {
            this.children.add(this.cancelButton15);
         }
      } else {
         this.rightButton = this.closeButton;
         this.leftButton = this.backButton15;
      }

      this.updateButtonFlags();
   }

   /**
    * Always returns false on this screen. Offer membership is checked by the private overload.
    */
   public final boolean hasItem(short itemId, byte category) {
      return false;
   }

   public final void refreshSelection() {
      this.popupShown = false;
      this.updateSelection();
   }

   public final void onClose() {
   }

   /**
    * Reports whether the local offer already holds an item with the same itemId and category2.
    */
   private boolean hasItem(Item item) {
      Item offered;
      for(int index = 0; index < this.offer.items.size(); ++index) {
         if((offered = (Item)this.offer.items.get(index)).itemId == item.itemId && offered.category2 == item.category2) {
            return true;
         }
      }

      return false;
   }

   public final void resetToMainButtons() {
      for(int index = 0; index < this.children.size(); ++index) {
         Widget widget;
         // Removes every child except closeButton. Stepping index back after a removal keeps the
         // element that shifts into its place from being skipped.
         if((widget = (Widget)this.children.get(index)) != this.closeButton) {
            this.children.remove(widget);
            --index;
         }
      }

      // Leaves the state-1 button pair, trade and cancel.
      this.children.add(this.leftButtonAlt);
      this.children.add(this.cancelButton15);
      if(MainCanvas.hasPointerEvents) {
         this.children.add(this.acceptButton);
      }

      this.updateButtonFlags();
   }

   public final void showAcceptOnly() {
      for(int index = 0; index < this.children.size(); ++index) {
         Widget widget;
         if((widget = (Widget)this.children.get(index)) != this.closeButton) {
            this.children.remove(widget);
            --index;
         }
      }

      // Cancel is re-centred on the right area because it is now alone.
      this.cancelButton15.configure(this.panelX + this.gridWidth + (this.panelWidth55 - this.gridWidth) / 2, this.panelY + this.panelHeight52 - Widget.defaultHeight / 2 - 5, (GameImage)null, this.cancelButton15.label);
      this.children.add(this.cancelButton15);
      if(MainCanvas.hasPointerEvents) {
         this.children.add(this.acceptButton);
      }

      this.updateButtonFlags();
   }

   /**
    * Moves a side's pending speech into its bubble and removes the bubble once tick() returns
    * true.
    */
   private void layoutSideLabel(Character side) {
      if(side.pendingSpeech != null) {
         String text = side.pendingSpeech;
         if(side.speechBubble == null) {
            side.speechBubble = new PopupWidget();
         }

         side.speechBubble.setText(text, true);
         if(side == this.offer) {
            // The bubble centre is contentX plus half its width, so its left edge meets contentX,
            // 5 pixels above that side's name row.
            side.speechBubble.setPosition(this.contentX + side.speechBubble.width / 2, this.buttonPositions[0][1] - 5);
         } else {
            side.speechBubble.setPosition(this.contentX + side.speechBubble.width / 2, this.buttonPositions[2][1] - 5);
         }

         // Clearing the pending text keeps the bubble from being reset every frame.
         side.pendingSpeech = null;
      }

      if(side.speechBubble != null && side.speechBubble.tick()) {
         side.speechBubble = null;
      }

   }

   /**
    * Places the item popup under the selected grid row, adjusted for scroll. In trade mode it is
    * right-aligned to the grid's right edge under the slot row. Trade mode needs a non-null
    * selectedItem.
    */
   public final void paintCursor() {
      if(this.viewMode == 0) {
         this.setPopupPosition(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.slotSize - this.scrollBar.displayValue + 4);
      } else if(this.viewMode == 1) {
         this.setPopupPosition(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.tooltipWidth, this.gridY + 15 + this.selectedIndex / 4 * (30 + this.slotSize) + 4);
      }

   }

   /**
    * Draws uiSprite11 over a cell whose item has a nonzero highlight.
    */
   public final void drawSelection(Painter painter, Item item, int x, int y) {
      if(item.highlight != 0) {
         painter.drawRegion(InterfaceRenderer.uiSprite11, 0, 0, this.slotSize, this.slotSize, 0, x, y, 3);
      }

   }

   public static void initStaticState() {
   }

   /**
    * Called from the static initializer.
    */
   public static void cinitclone() {
      Loader.addValue(121);
      initStaticState();
   }

   public static void clears() {
      // Resets the shared instance121 to null.
      instance121 = null;
   }
}
