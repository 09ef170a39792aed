/*
 * Shows a scrollable dialog of SocialEntry rows, each painted as a card with the profile's value
 * and item id as "K" figures, the profile's own drawing and a per-row MenuItem2 whose label,
 * command and alignment depend on profile.kind. The constructor fixes the layout and builds those
 * row buttons, updateSlotTimers turns pointer input into soft-key presses, hover updates and row
 * selection, onTick resets each profile and syncs the side gauge, and drawAllSlots paints
 * everything. Every row position is computed as originY + offsetY + gap * index minus the
 * scroller's targetPosition, so these fields are layout state shared by drawing and hit testing.
 * setItemValue lets outside code change a row's value by item id.
 */
package game10;

public final class ItemListPanel3 extends ListDialog {
   private ObjectList itemViews = new ObjectList();
   /**
    * Holds the first nonzero boxWidth among the row buttons; on touch screens drawItem subtracts
    * it from the row width when centering the profile drawing.
    */
   private int firstViewId = 0;
   private GaugeBar scrollIndicator = new GaugeBar();
   private int itemTextWidth = 93;
   public static ItemListPanel3 instance;

   public ItemListPanel3(ObjectList itemList) {
      // Non-touch screens cap the dialog at 160 wide and re-center it horizontally; gap 53 is the
      // row pitch and listHeight is what remains below the 35-pixel header after a 10-pixel bottom
      // margin.
      super((byte)0, itemList, GameTexts.titleText, 200, 180);
      if (!GameCanvas.touchEnabled) {
         if (this.width > 160) {
            this.width = 160;
         }

         this.originX = FrameCanvas.centerX - this.width / 2;
      }

      this.offsetY = 35;
      this.gap = 53;
      this.listHeight = this.height - this.offsetY - 10;
      this.buttons.clear();
      if (!GameCanvas.touchEnabled) {
         this.buttons.add(this.backButton);
      }

      if (GameCanvas.touchEnabled) {
         // On touch screens the input field sits inside the header bar and is drawn directly
         // rather than joining the button list.
         this.inputField.setContent(this.originX + 20 + this.width - 36, this.originY + 16 + 8, InfoPanel2.headerPanel, "");
      } else {
         this.buttons.add(this.inputField);
      }

      this.selectButton.centerX = 7;
      this.selectButton.centerY = -1;

      for(int i = 0; i < this.items.size(); ++i) {
         SocialEntry entry = (SocialEntry)this.items.get(i);
         Object btn;
         // Kind 0 gives command 7, kind 1 gives command 8 centered, and any other kind gives
         // command 9 right-aligned; each button is placed 39 pixels into its row at x originX +
         // 150.
         if (entry.profile.kind == 0) {
            btn = new MenuItem2(GameTexts.viewLabel, 7, i, this);
         } else if (entry.profile.kind == 1) {
            btn = new MenuItem2(GameTexts.receiveLabel, 8, i, this);
            ((MenuItem2)btn).setCentered();
         } else {
            btn = new MenuItem2(GameTexts.rightAlignedLabel, 9, i, this);
            ((MenuItem2)btn).setRightAligned();
         }

         ((MenuItem2)btn).setContent(this.originX + 150, this.originY + this.offsetY + this.gap * i + 28 + 11, BoardPainter.buttonFont, ((MenuItem2)btn).text);
         this.itemViews.add(btn);
         // Stays 0 while buttons report a zero boxWidth, so the first nonzero width is the one
         // kept.
         if (this.firstViewId == 0) {
            this.firstViewId = ((MenuItem2)btn).boxWidth;
         }
      }

      this.setItems(this.buttons);
      this.scrollIndicator.setup(this.originX + this.width - 20 + this.padding, this.originY + this.offsetY - 1, this.listHeight - this.padding);
   }

   public void onMove(int cmdId, int row) {
      switch(cmdId) {
      // There is no break, so after sending the short-cast item id the command also reaches
      // super.onMove.
      case 8:
         this.selectedRow = row;
         SocialEntry sel = (SocialEntry)this.items.get(this.selectedRow);
         PacketSender.getInstance().sendCostShort((short)sel.profile.itemId);
      default:
         super.onMove(cmdId, row);
      }
   }

   public void onSelect() {
      // The overlay offers only selectButton, whatever the chosen row.
      if (this.items.size() != 0) {
         this.selected = (SocialEntry)this.items.get(this.selectedRow);
         if (this.selected != null) {
            ObjectList itemList = new ObjectList();
            itemList.add(this.selectButton);
            GameCanvas.menuOverlay.show(itemList, (byte)2, GameTexts.infoLabel);
         }
      }
   }

   public void onConfirm() {
      ObjectList panelItems = new ObjectList();
      String title = GameTexts.menuLabel;
      if (this.items.size() > 0) {
         this.selected = (SocialEntry)this.items.get(this.selectedRow);
         // On touch screens, or with an empty list, the overlay opens with no items under the menu
         // title.
         if (this.selected != null && !GameCanvas.touchEnabled) {
            panelItems.add((MenuItem2)this.itemViews.get(this.selectedRow));
         }
      }

      GameCanvas.menuOverlay.show(panelItems, (byte)2, title);
   }

   public void drawAllSlots(ScreenGraphics g) {
      if (this.parent != null) {
         this.parent.drawAllSlots(g);
      }

      // The parent is still drawn on the HUD screen, but this dialog is not.
      if (GameCanvas.currentScreen == GameCanvas.hudScreen) {
         return;
      }
      GameCanvas.translateCamera(g);


      this.drawHeader(g);
      this.inputField.draw(g, this.inputField.centerX, this.inputField.centerY);
      int xPos = this.originX + 20;
      int yPos = this.originY + this.offsetY;
      this.drawSlots(g);
      SocialEntry currentItem;
      if (!this.animating) {
         if (this.selectedRow >= 0) {
            this.drawSelectionHighlight(g, xPos, yPos - 1, this.width - 40);
         }

         for(int i = 0; i < this.items.size(); ++i) {
            // A row is drawn when its scrolled top lies within one gap of the visible window, so
            // partly visible rows at both edges are included.
            if (yPos - this.scrollBar.targetPosition + this.gap >= this.offsetY + this.originY && yPos - this.scrollBar.targetPosition - this.gap <= this.offsetY + this.listHeight + this.originY) {
               currentItem = (SocialEntry)this.items.get(i);
               this.drawItem(g, currentItem, xPos, yPos, i, this.width - 40);
            }

            yPos += this.gap;
         }
      } else {
         // The spinner frame advances once every 6 ticks and wraps; tick 25 gives frame 4 %
         // frameCount.
         PopupDialog.spinner.draw(GameCanvas.tickCounter / 6 % PopupDialog.spinner.frameCount, this.originX + this.width / 2, yPos + this.gap, 0, 3, g);
      }


      GameCanvas.translateCamera(g);
      if (this.scrollBar.maxPosition > 0) {
         this.scrollIndicator.draw(g);
      }

      MenuItem2 button;

      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

      if (this.rightButton != null) {
         this.rightButton.draw(g, this.rightButton.centerX, this.rightButton.centerY);
      }

   }


   public void drawItem(ScreenGraphics g, SocialEntry entry, int xPos, int yPos, int index, int availableWidth) {
      if (entry != null) {

         g.setColor(-2573687);
         g.fillRect(xPos, yPos, availableWidth, 59);
         g.setColor(-5271191);
         g.fillRect(xPos + 2, yPos + 2, availableWidth - 4, 22);

         String title = GameTexts.extolLabel + " :";

         // The card is 59 high; its top 22 pixels form a band holding the value line, and the
         // power line sits 11 pixels lower.
         BoardPainter.drawOutlinedText(g, title, this.originX + this.width / 2 - 2, yPos + 2, 1, 1, 7);
         String rating = BattleView.formatNumber(entry.profile.value) + "K";
         Fonts.smallFont.draw(g, rating, this.originX + this.width / 2 + 2, yPos + 2, 0);
         yPos += 11;
         int value = entry.profile.itemId;
         String busyval1 = GameTexts.powerLabel + " " + BattleView.formatNumber(value) + "K " + GameTexts.extolLabel;
         BoardPainter.drawShadowTextStyled(g, busyval1, xPos + availableWidth / 2, yPos + 2, 2, (byte)5);
         if (GameCanvas.touchEnabled) {
            MenuItem2 button = (MenuItem2)this.itemViews.get(index);
            button.draw(g);
         }

         int centeringX;
         // With availableWidth 120 and itemTextWidth 93, non-touch gives (120 - 93) / 2 = 13; on
         // touch, with width 160 and firstViewId 30, (120 - 93 - 30 - 5) / 2 = -4, which the clamp
         // below turns into 0.
         if (GameCanvas.touchEnabled) {
            centeringX = (availableWidth - this.itemTextWidth - this.firstViewId - 5) / 2;
         } else {
            centeringX = (availableWidth - this.itemTextWidth) / 2;
         }

         if (centeringX < 0) {
            centeringX = 0;
         }

         // yPos is already 11 below the card top here; only the selected row whose profile area
         // lies wholly inside the list gets the clip and highlighted flag, the rest are drawn
         // unhighlighted.
         if (this.selectedRow == index && yPos - this.scrollBar.targetPosition + 16 > this.originY + this.offsetY && yPos - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.offsetY + this.listHeight - this.padding) {
            g.setClip(xPos + centeringX, yPos, this.itemTextWidth + 1, this.gap);
            entry.profile.highlighted = true;
            entry.profile.draw(g, xPos + centeringX, yPos + 2 + 14);
            this.drawSlots(g);
         } else {
            entry.profile.highlighted = false;
            entry.profile.draw(g, xPos + centeringX, yPos + 2 + 14);
         }
      }
   }

   public void drawSelectionHighlight(ScreenGraphics g, int xPos, int yPos, int width) {
      g.setColor(-4840926);
      // The frame is placed selectedRow * gap below the list top that the caller passes in, and is
      // 60 high so it wraps the 59-high card.
      g.drawRect(xPos - 1, yPos + this.selectedRow * this.gap, width + 1, 60);
   }

   public void drawHeader(ScreenGraphics g) {
      BoardPainter.drawCardBorderTall(g, this.originX, this.originY, this.width, this.height, 0);
      g.setColor(-805042);
      g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
      BoardPainter.drawOutlinedText(g, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
   }

   public void onTick() {
      super.onTick();

      for(int i = 0; i < this.items.size(); ++i) {
         SocialEntry entry = (SocialEntry)this.items.get(i);
         // Each profile is reset every tick before the gauge copies the scroller's position and
         // maximum.
         entry.profile.reset();
      }

      this.scrollIndicator.updateFill(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
   }

   public void updateSlotTimers() {
      this.scrollBar.update();
      if (GameCanvas.touchEnabled) {
         if (this.leftButton != null) {
            // Soft buttons without a set position respond to a release in fixed bottom zones: left
            // corner, right corner or screen center, each 2 * topOffset wide and reaching 5 pixels
            // above the bottom bar.
            if (this.leftButton.hasPosition()) {
               this.leftButton.updateInput();
            } else if (GameCanvas.isPointerReleasedIn(0, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
               this.leftButton.activate();
            }
         }

         if (this.rightButton != null) {
            if (this.rightButton.hasPosition()) {
               this.rightButton.updateInput();
            } else if (GameCanvas.isPointerReleasedIn(FrameCanvas.screenWidth - (GameCanvas.topOffset << 1), FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
               this.rightButton.activate();
            }
         }

         if (this.centerButton != null) {
            if (this.centerButton.hasPosition()) {
               this.centerButton.updateInput();
            } else if (GameCanvas.isPointerReleasedIn(FrameCanvas.centerX - GameCanvas.topOffset, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
               this.centerButton.activate();
            }
         }
      }

      int slotX = 0;
      if (this.buttons != null) {
         for(slotX = 0; slotX < this.buttons.size(); ++slotX) {
            MenuItem2 button = (MenuItem2)this.buttons.get(slotX);
            button.updateInput();
         }
      }

      for(int i = 0; i < this.itemViews.size(); ++i) {
         // Hover positions follow the scroll offset so each row button tracks its card, without
         // the extra 11 pixels used when the button was laid out.
         slotX = this.originY + this.offsetY + this.gap * i + 28 - this.scrollBar.targetPosition;
         MenuItem2 button = (MenuItem2)this.itemViews.get(i);
         button.updateHover(this.originX + 150, slotX);
      }

      if (GameCanvas.pointerReleased && this.items.size() > 0 && GameCanvas.isPointerAt(this.originX, this.originY + this.offsetY, this.width, this.listHeight)) {
         // Clearing the flag consumes the release so no other handler reacts to the same tap.
         GameCanvas.pointerReleased = false;
         // For example, with the list top at 60, pointerY 120 and scroll 53, (60 + 53) / 53 = 2
         // selects the third row.
         int idx = (GameCanvas.pointerY - (this.originY + this.offsetY) + this.scrollBar.targetPosition) / this.gap;
         if (idx >= 0 && idx < this.items.size()) {
            // first tap selects a row, a second tap on the same row opens it
            if (this.selectedRow != idx) {
               this.selectedRow = idx;
            } else {
               this.onSelect();
            }
         }
      }

   }

   public void createScrollBar() {
      // With 5 rows and listHeight 135, the scroll range is 5 * 53 - 135 + 2 = 132; with few rows
      // it is zero or negative, and drawAllSlots then skips the gauge.
      int totalContent = this.items.size() * this.gap - this.listHeight + 2;
      this.scrollBar = new Scroller2(this.originX + 20, this.originY + GameCanvas.bottomBarHeight, this.width - 40, this.listHeight, totalContent, true);
      // Starts with the selected row near mid-list; selectedRow 2 and listHeight 135 give 3 * 53 -
      // 67 = 92.
      this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
   }

   public void setItemValue(short userId, int newValue) {
      // Only the first entry whose item id equals userId is updated; with no match nothing
      // changes.
      for(int i = 0; i < this.items.size(); ++i) {
         SocialEntry entry = (SocialEntry)this.items.get(i);
         if (entry.profile.itemId == userId) {
            entry.profile.value = newValue;
            return;
         }
      }
   }

   static {
      Static.regClass(121);
      cinitclone();
   }

   public static void doNothing() {
   }

   public static void cinitclone() {
      IntList.addValue(66);
      doNothing();
   }

   public static void clears() {
      // Drops the shared static reference.
      instance = null;
   }
}
