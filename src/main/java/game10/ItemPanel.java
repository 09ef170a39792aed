/*
 * Shows a scrolling list of items for one trade mode and turns button actions into packets through
 * PacketSender. setItems replaces the list, rebuilds the Scroller2 from the row count and
 * recreates the buttons. reset and selectItem copy the row at status into selected and build
 * selectedInfo from it. Keys (activateSlot) and pointer releases (updateSlotTimers) move status,
 * and onTick counts down each item's timer and the delay before the detail view appears. In mode 3
 * the buttons shown depend on the selected item's flagBits and are recomputed by updateButtons.
 */
package game10;

public final class ItemPanel extends InfoPanel2 {
   private ObjectList items;
   private Scroller2 scrollBar;
   /**
    * The item the actions refer to; onMove sends its hp and kind, and onTick drops it once its
    * locked flag is set.
    */
   private Item selected;
   /**
    * Buttons currently drawn and polled for input, rebuilt by createButtons and, in mode 3, by
    * updateButtons.
    */
   private ObjectList widgets = new ObjectList();
   /**
    * Lines drawn beside the selected item, built by Item.buildUpgradeDiff or
    * Item.buildEnhanceDiff.
    */
   private ObjectList selectedInfo = new ObjectList();
   private MenuItem2 buttonA;
   private MenuItem2 buttonB;
   private MenuItem2 buttonC;
   private MenuItem2 buttonD;
   private MenuItem2 buttonE;
   private MenuItem2 buttonF;
   /**
    * Action 8 widget showing a "+level" label; onMove switches its view and onBlinkEnd moves it
    * next to the detail box.
    */
   private MenuItem2 hint;
   private SelectionScreen owner;

   public ItemPanel(String panelName, SelectionScreen panelOwner, byte panelMode) {
      this.owner = panelOwner;
      this.name = panelName;
      this.items = null;
      this.mode = panelMode;
      // Modes 0 to 6 map to a kind code; any other mode leaves kind at its inherited value.
      if (this.mode == 0) {
         this.kind = 9;
      } else if (this.mode == 1) {
         this.kind = 10;
      } else if (this.mode == 2) {
         this.kind = 11;
      } else if (this.mode == 3) {
         this.kind = 7;
      } else if (this.mode == 4) {
         this.kind = 0;
      } else if (this.mode == 5) {
         this.kind = 12;
      } else if (this.mode == 6) {
         this.kind = 13;
      }

      // drawAllSlots uses panelLeft as both the icon size and the text indent, and showHints
      // raises it from 28 to 32.
      panelLeft = 28;
      if (showHints) {
         panelLeft = 32;
      }

      // iconX is the row height in pixels used for drawing, scrolling and touch hit tests.
      iconX = 44;
      int itemCount = 0;
      if (this.items != null) {
         itemCount = this.items.size();
      }

      // items is still null here, so the range is speed * 3 - innerHeight; setItems rebuilds the
      // scroller once rows arrive.
      int scrollRange = itemCount * iconX - this.innerHeight + speed * 3;
      this.scrollBar = new Scroller2(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
      this.titleX = this.owner.offsetX + panelWidth / 2 - this.innerWidth / 2 + 10;
      this.reset();
      this.createButtons();
   }

   /**
    * Builds the button set for the current state: an update button (action 2) when there is no
    * list, the three mode 3 buttons, or buy (action 0) and page (action 1) otherwise; on non-touch
    * devices key bindings are also set.
    */
   private void createButtons() {
      this.hint = new MenuItem2(GameTexts.addPrefix, 8, this);
      this.widgets.clear();
      if (this.items == null) {
         this.buttonE = new MenuItem2(GameTexts.updateLabel, 2, this);
         BoardPainter.placeButton(this.buttonE, 0);
         this.widgets.add(this.buttonE);
         if (!GameCanvas.touchEnabled) {
            this.upButton = this.buttonE;
         }

         this.defaultButton = this.buttonE;
      } else if (this.mode == 3) {
         this.buttonD = new MenuItem2(GameTexts.receiveBackLabel, 3, this);
         BoardPainter.placeButton(this.buttonD, 0);
         this.buttonC = new MenuItem2(GameTexts.sellLabel, 6, this);
         BoardPainter.placeButton(this.buttonC, 1);
         this.buttonF = new MenuItem2(GameTexts.stopSellLabel, 5, this);
         BoardPainter.placeButton(this.buttonF, 1);
      } else {
         this.buttonA = new MenuItem2(GameTexts.buyLabel, 0, this);
         BoardPainter.placeButton(this.buttonA, 0);
         this.buttonB = new MenuItem2(GameTexts.pageLabel, 1, this);
         BoardPainter.placeButton(this.buttonB, 1);
         this.widgets.add(this.buttonA);
         this.widgets.add(this.buttonB);
         if (!GameCanvas.touchEnabled) {
            this.leftButton = this.buttonB;
            this.upButton = this.buttonA;
         }

         this.rightButton = this.buttonB;
         this.defaultButton = this.buttonA;
      }

   }

   /**
    * Maps a MenuItem2 action code to a packet whose first byte is the request type, with mode sent
    * each time. Item actions return silently when nothing is selected, and actions 1 and 2 send
    * zeros in the item fields.
    */
   public final void onMove(int action, int option) {
      switch(action) {
      case 0:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendFiveFieldsC((byte)0, this.mode, this.selected.hp, this.selected.kind, (short)1);
         break;
      case 1:
         PacketSender.getInstance().sendFiveFieldsC((byte)8, this.mode, (short)0, (byte)0, (short)1);
         break;
      case 2:
         PacketSender.getInstance().sendFiveFieldsC((byte)9, this.mode, (short)0, (byte)0, (short)1);
         break;
      case 3:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendFiveFieldsC((byte)5, this.mode, this.selected.hp, this.selected.kind, (short)1);
         break;
      case 4:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendFiveFieldsC((byte)7, this.mode, this.selected.hp, this.selected.kind, (short)1);
         break;
      case 5:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendFiveFieldsC((byte)6, this.mode, this.selected.hp, this.selected.kind, (short)1);
         break;
      case 6:
         if (this.selected == null) {
            return;
         }

         // Only kind 3 items are sent for sale; others show sellHint. The case then falls through
         // to case 7, which does nothing.
         if (this.selected.kind == 3) {
            PacketSender.getInstance().sendFiveFieldsC((byte)11, this.mode, this.selected.hp, this.selected.kind, (short)1);
         } else {
            GameCanvas.showNotice(GameTexts.sellHint);
         }
      case 7:
      default:
         break;
      // Action 8 switches the hint between two views. Option 0 shows the enhance diff at the
      // template's enhanceLevel with the item's own level on the label; option 1 zeroes the price,
      // shows the upgrade diff and labels the template's level.
      case 8:
         if (this.selected != null) {
            // The template is looked up with templateId converted to a string key.
            Item template = (Item)GameScene.current.clipWidth.lookup(new StringBuffer().append(this.selected.templateId).toString());
            if (option == 0) {
               ShopMenu.selectedPrice = template.enhanceLevel;
               this.selectedInfo = Item.buildEnhanceDiff(this.selected, ShopMenu.selectedPrice);
               this.hint.text = new StringBuffer("  +").append(this.selected.enhanceLevel).toString();
               this.hint.posY = 1;
            } else if (option == 1) {
               ShopMenu.selectedPrice = 0;
               this.selectedInfo = Item.buildUpgradeDiff(this.selected);
               this.hint.text = new StringBuffer("  +").append(template.enhanceLevel).toString();
               this.hint.posY = 0;
            }
         }
      }

   }

   /**
    * With touch allowed the first row is selected at once; otherwise status -1 leaves nothing
    * highlighted until a key moves it.
    */
   public final void reset() {
      this.createButtons();
      if (GameCanvas.isTouchAllowed()) {
         this.status = 0;
         this.selectItem();
      } else {
         this.status = -1;
      }

   }

   /**
    * Paints the frame, buttons, the rows near the scroll position and, once idle, the selected
    * item's detail; with no list it shows noDataMessage instead.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      BoardPainter.drawCardFrame(g, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.speed, (byte)0, 4);
      int top = this.speed;
      if (this.widgets != null && GameCanvas.isNoDialog() && (MenuScreen.isEnabled() || GameCanvas.touchEnabled)) {
         for(int index = 0; index < this.widgets.size(); ++index) {
            MenuItem2 widget;
            (widget = (MenuItem2)this.widgets.get(index)).draw(g, widget.centerX, widget.centerY);
         }
      }

      if (this.items != null) {
         GameCanvas.translateCamera(g);
         // The clip keeps rows inside the frame borders and above the bottom strip, and the
         // translation puts row 0 at the list top minus the scroll.
         g.setClip(this.titleX + 2, this.titleY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.speed - 1);
         g.translate(this.titleX, this.titleY);
         g.translate(0, -this.scrollBar.targetPosition);
         // only the rows around the visible window are drawn
         int row = this.scrollBar.targetPosition / iconX - 1;
         // Example: targetPosition 100, iconX 44, innerHeight 200 give row 100/44 - 1 = 1 and
         // lastRow 200/44 + 3 + 1 = 8; rows outside the list are skipped below.
         int lastRow = this.innerHeight / iconX + 3 + row;
         int rowY = top + iconX * row;

         for(; row < lastRow; ++row) {
            if (row >= 0 && row < this.items.size()) {
               g.setColor(-2701384);
               g.drawRect(2, rowY + 1, this.innerWidth - 5, iconX - 2);
               // The white inner frame marks the keyed row, only while the menu is enabled.
               if (this.status == row && MenuScreen.isEnabled()) {
                  g.setColor(-1);
                  g.drawRect(3, rowY + 2, this.innerWidth - 7, iconX - 4);
               }

               Item item;
               (item = (Item)this.items.get(row)).drawIcon(g, 2 + panelLeft / 2, rowY + panelLeft / 2 + 1, panelLeft);
               // Kind 3 rows show the name only; others put the durability count first, with an M
               // suffix for kind 4 code 0.
               if (item.kind == 3) {
                  BoardPainter.fontForIndex(item.grade).drawString(g, item.baseName, 2 + panelLeft + 2, rowY + panelLeft / 2 - 3, 0);
               } else {
                  String count = new StringBuffer(String.valueOf(item.durability)).toString();
                  if (item.kind == 4 && item.code == 0) {
                     count = new StringBuffer(String.valueOf(count)).append("M").toString();
                  }

                  BoardPainter.fontForIndex(item.grade).drawString(g, new StringBuffer(String.valueOf(count)).append(" x ").append(item.baseName).toString(), 2 + panelLeft + 2, rowY + panelLeft / 2 - 3, 0);
               }

               Fonts.bodyFont.drawString(g, new StringBuffer(String.valueOf(GameTexts.priceLabel)).append(" ").append(BoardPainter.formatDecimal((long)item.weight)).toString(), 2 + this.speed, rowY + panelLeft, 0);
               // In mode 3 a flagBits other than 1 shows its tradeStatuses text if in range;
               // flagBits 1, and every other mode, shows the stats countdown label.
               if (this.mode == 3 && item.flagBits != 1) {
                  if (item.flagBits >= 0 && item.flagBits < GameTexts.tradeStatuses.length) {
                     Fonts.bodyFont.drawString(g, GameTexts.tradeStatuses[item.flagBits], 2 + this.innerWidth - 6, rowY + panelLeft, 1);
                  }
               } else {
                  item.stats.drawLabel(g, Fonts.labelFont, 2 + this.innerWidth - 32, rowY + panelLeft);
               }
            }

            rowY += iconX;
         }

         GameCanvas.translateCamera(g);
         // The detail appears only after advanceHintTimer has set idle.
         if (this.idle && MenuScreen.isEnabled() && this.selected != null) {
            this.drawItem(g, this.selected, this.selectedInfo, this.drawX, this.drawY, false, null, ShopMenu.selectedPrice);
            if (this.hint != null) {
               this.hint.drawAt(g, this.hint.centerX, this.hint.centerY);
            }
         }
      } else {
         Fonts.titleFont.drawString(g, GameTexts.noDataMessage, 2 + this.innerWidth / 2, top + panelLeft + 2, 2);
         GameCanvas.translateCamera(g);
      }

      BattleView.drawBannerRow(g, FrameCanvas.centerX - BattleView.panelLayoutWidth / 2, 0 + GameScene.uiOffset, false, 0);
   }

   public final void onTick() {
      if (this.items != null) {
         for(int index = 0; index < this.items.size(); ++index) {
            Item item;
            (item = (Item)this.items.get(index)).stats.tick();
            // A flagBits 1 entry whose countdown reaches 0 becomes 3. updateButtons runs here only
            // for the selected entry; otherwise it runs on selection and in setItems.
            if (item.stats.remaining <= 0 && item.flagBits == 1) {
               item.flagBits = 3;
               if (item == this.selected) {
                  this.updateButtons();
               }
            }
         }
      }

      this.scrollBar.settle();
      if (this.selected != null) {
         this.advanceHintTimer();
         // A locked selection is dropped, and selectItem takes the row at status again, clamped to
         // the list.
         if (this.selected.locked) {
            this.selected = null;
            this.selectItem();
         }
      }

   }

   /**
    * After 5 ticks without idle it becomes idle and onBlinkEnd places the detail; while idle the
    * counter stays 0, so clearing idle restarts the 5-tick delay.
    */
   public final void advanceHintTimer() {
      if (!this.idle) {
         ++this.blinkTimer;
         if (this.blinkTimer >= 5) {
            this.idle = true;
            this.onBlinkEnd();
         }
      } else {
         this.blinkTimer = 0;
      }

   }

   /**
    * Keys 0 and 2 set MenuScreen mode 0, and keys 1 and 3 move status by one row. Each key is
    * cleared after use so a hold counts once.
    */
   public final void activateSlot() {
      if (GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(2)) {
         MenuScreen.setMode((byte)0);
         GameCanvas.clearSkillKeys(0);
         GameCanvas.clearSkillKeys(2);
      }

      boolean moved = false;
      int previousStatus = this.status;
      if (GameCanvas.isSkillHeld(1)) {
         --this.status;
         GameCanvas.clearSkillKeys(1);
         moved = true;
      } else if (GameCanvas.isSkillHeld(3)) {
         ++this.status;
         GameCanvas.clearSkillKeys(3);
         moved = true;
      }

      if (this.items == null) {
         this.status = -1;
      } else if (moved) {
         // Clamped to the last index; a move that does not change the row, or leaves it below 0,
         // does not reselect.
         this.status = BoardPainter.clampIndex(this.status, this.items.size() - 1, false);
         if (previousStatus != this.status && this.status >= 0) {
            if (GameCanvas.isTouchAllowed()) {
               // Centres the row: status 3, iconX 44, innerHeight 200 give 132 - 100 + 22 = 54.
               int scrollTarget = this.status * iconX - this.innerHeight / 2;
               if (this.status > 0) {
                  scrollTarget += iconX / 2;
               }

               this.scrollBar.setPosition(scrollTarget);
            }

            this.selectItem();
            // Clearing idle hides the detail until the delay passes again.
            this.idle = false;
         }
      }

      super.activateSlot();
      this.updateMenuState();
   }

   public final void updateSlotTimers() {
      this.scrollBar.update();
      int touchedRow;
      // A release inside the list maps its y, shifted by the scroll, to a row: pointerY - titleY
      // of 60 with targetPosition 100 gives 160 / 44 = 3.
      if (GameCanvas.pointerReleased && this.items != null && this.items.size() > 0 && GameCanvas.isPointerAt(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
         // Tapping the current row changes nothing; another row goes through selectItem, which
         // clamps it to the list.
         if ((touchedRow = (GameCanvas.pointerY - this.titleY + this.scrollBar.targetPosition) / iconX) == this.status) {
            this.status = touchedRow;
         } else {
            this.status = touchedRow;
            this.selectItem();
         }

         // Consumes the release so other handlers do not act on the same tap.
         GameCanvas.pointerReleased = false;
      }

      if (this.widgets != null) {
         for(int index = 0; index < this.widgets.size(); ++index) {
            ((MenuItem2)this.widgets.get(index)).updateInput();
         }
      }

      // The hint is polled only while idle, the only time it is drawn.
      if (this.idle && this.hint != null) {
         this.hint.updateInput();
      }

      super.updateSlotTimers();
   }

   /**
    * Puts the detail right of the list. On touch devices the hint shows the template's level only
    * for a kind 3 item with bindType equal to idleFrames or not positive and an enhanceLevel
    * different from the template's; otherwise it moves off screen with empty text.
    */
   public final void onBlinkEnd() {
      this.placeAt(this.selected, this.titleX + panelWidth + 24, this.titleY + 2);
      if (GameCanvas.touchEnabled) {
         ShopMenu.selectedPrice = 0;
         if (this.selected != null && this.selected.kind == 3 && (this.selected.bindType == GameScene.current.idleFrames || this.selected.bindType <= 0)) {
            Item template = (Item)GameScene.current.clipWidth.lookup(new StringBuffer().append(this.selected.templateId).toString());
            if (this.selected.enhanceLevel != template.enhanceLevel) {
               this.hint = new MenuItem2(GameTexts.addPrefix, 8, 0, this);
               // Places the hint near the lower right corner of the item's box.
               int heightOffset = this.selected.boxHeight - this.selected.overflowHeight;
               this.hint.setContent(this.drawX + this.selected.boxWidth - 10, this.drawY + heightOffset - 10, BoardPainter.font116, new StringBuffer("  +").append(template.enhanceLevel).toString());
            } else {
               this.hint.setContent(-50, -50, BoardPainter.font116, "");
            }
         } else if (this.hint != null) {
            this.hint.setContent(-50, -50, BoardPainter.font116, "");
         }
      }

   }

   /**
    * Switches only when something is already selected and the row holds a different item; unlike
    * selectItem it neither clamps status nor rebuilds selectedInfo.
    */
   public final void selectCurrent() {
      if (this.items != null) {
         Item current;
         if ((current = (Item)this.items.get(this.status)) != null && this.selected != null && current != this.selected) {
            this.selected = current;
            this.idle = false;
         }

      }
   }

   /**
    * Clamps status, restarts the detail delay, refreshes mode 3 buttons and shows the upgrade diff
    * by default.
    */
   private void selectItem() {
      if (this.items != null) {
         this.idle = false;
         this.status = BoardPainter.clampIndex(this.status, this.items.size() - 1, false);
         this.selected = (Item)this.items.get(this.status);
         if (this.mode == 3) {
            this.updateButtons();
         }

         this.selectedInfo = Item.buildUpgradeDiff(this.selected);
      }
   }

   /**
    * Mode 3 only: clears widgets and bindings, then picks buttons by flagBits. A value of 1 gives
    * stop-sell; 0, 3 or 4 give receive-back plus sell for kind 3; 2 gives receive-back alone.
    * Other values or no selection leave no buttons.
    */
   private void updateButtons() {
      if (this.mode == 3) {
         this.widgets.clear();
         this.rightButton = null;
         this.defaultButton = null;
         if (!GameCanvas.touchEnabled) {
            this.upButton = null;
            this.leftButton = null;
            this.downButton = null;
         }

         if (this.selected != null) {
            if (this.selected.flagBits == 1) {
               this.widgets.add(this.buttonF);
               if (!GameCanvas.touchEnabled) {
                  this.leftButton = this.buttonF;
               }

               this.rightButton = this.buttonF;
            }

            if (this.selected.flagBits == 0 || this.selected.flagBits == 3 || this.selected.flagBits == 4) {
               this.widgets.add(this.buttonD);
               if (this.selected.kind == 3) {
                  this.widgets.add(this.buttonC);
               }

               if (!GameCanvas.touchEnabled) {
                  if (this.selected.kind == 3) {
                     this.leftButton = this.buttonC;
                  }

                  this.upButton = this.buttonD;
               }

               if (this.selected.kind == 3) {
                  this.rightButton = this.buttonC;
               }

               this.defaultButton = this.buttonD;
            }

            if (this.selected.flagBits == 2) {
               this.widgets.add(this.buttonD);
               if (!GameCanvas.touchEnabled) {
                  this.upButton = this.buttonD;
               }

               this.defaultButton = this.buttonD;
            }

         }
      }
   }

   /**
    * Rebuilds the scroller: 5 items, iconX 44, innerHeight 200 and speed 4 give 220 - 200 + 12 =
    * 32 pixels of scroll. Selection is reset only when this panel is the owner's current page.
    */
   public final void setItems(ObjectList newItems) {
      this.items = newItems;
      int scrollRange = 0;
      if (this.items != null) {
         scrollRange = this.items.size();
      }

      scrollRange = scrollRange * iconX - this.innerHeight + this.speed * 3;
      this.scrollBar = new Scroller2(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
      this.createButtons();
      if (this == this.owner.currentPage) {
         this.reset();
         this.updateButtons();
      }

   }
}
