package game10;

/**
 * Upgrade panel. The left half is a scrolling list of shop items with slot >= 0 and kind2 == 1,
 * and the right half holds two slots.
 */
public final class ItemListScreen2 extends UpgradePanel {
   private ObjectList items2;
   private int rowHeight;
   private int textPadding;
   private ChatBubble marquee;
   public static ItemListScreen2 instance5;

   static {
      Static.regClass(129);
      initStatics();
   }

   public ItemListScreen2() {
      this.items2 = new ObjectList((byte)0);
      this.rowHeight = 34;
      this.textPadding = 5;
      this.marquee = new ChatBubble(0);
      this.panelType = 9;
      this.title = GameTexts.enhanceSkillLabel;
      this.mode = 0;
      this.padding = 10;
      this.width = 290;
      this.height = 180;
      // These values come from the unclamped size: 145 wide and 180-30 = 150 high. They are not
      // recomputed after the clamps below.
      this.gridWidth = this.width / 2;
      this.gridHeight = this.height - this.padding * 3;
      this.cellSize = 24;
      if (GameCanvas.touchEnabled) {
         this.cellSize = 28;
      }

      if (this.width > FrameCanvas.screenWidth) {
         this.width = FrameCanvas.screenWidth;
      }

      // Leaves one bottomBarHeight free above and below the panel.
      if (this.height > FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) {
         this.height = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1);
      }

      this.originX = FrameCanvas.centerX - this.width / 2;
      // The panel is centred, then moved 5 px lower.
      this.originY = FrameCanvas.centerY - this.height / 2 + 5;
      this.gridX = this.originX + 5;
      this.gridY = this.originY + 20;
      this.labelX = this.gridX + this.gridWidth + 4;
      this.items2.clear();

      // The snapshot is taken once here. consumeSelection later updates its entries in place.
      for (int i = 0; i < Player2.shopItems.size(); i++) {
         Item3 item = (Item3)Player2.shopItems.get(i);
         if (item.slot >= 0 && item.kind2 == 1) {
            this.items2.add(item);
         }
      }

      // For example, 8 items give 8*34 - 150 + 10 = 132 px of scroll.
      int contentHeight = this.items2.size() * this.rowHeight - this.gridHeight + 10;
      this.scrollBar = new Scroller2(
         this.originX, this.originY + 30, this.width, this.gridHeight, contentHeight, true
      );
      this.closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
      this.useButton = new MenuItem2(GameTexts.putInItemLabel, 0, this);
      this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 1, this);
      if (GameCanvas.touchEnabled) {
         // The right area is 290-30-145 = 115 wide. The button is centred at originX + 145 + 57 +
         // cellSize/2.
         int sellCenterX = this.originX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 2 + this.cellSize / 2;
         int sellCenterY = this.originY + this.height - MenuItem2.defaultHeight / 2 - 5;
         this.sellButton
            .setContent(
               sellCenterX,
               sellCenterY,
               null,
               this.sellButton.text
            );
         this.closeButton.setContent(
            this.originX + this.width - 15,
            this.originY - 15 + 10 + 8,
            InfoPanel2.headerPanel,
            ""
         );
         // The buttons list holds whatever placeButton returns.
         this.useButton = BoardPainter.placeButton(this.useButton, 1);
         this.buttons.add(this.closeButton);
         this.buttons.add(this.sellButton);
         this.buttons.add(this.useButton);
         if (GameCanvas.isTouchAllowed()) {
            this.altLeftButton = this.closeButton;
            this.altCenterButton = this.useButton;
            this.altRightButton = this.sellButton;
         }
      } else {
         // Without touch the buttons become the three soft keys.
         this.leftButton = this.useButton;
         this.centerButton = this.closeButton;
         this.rightButton = this.sellButton;
      }

      // The slot offset is a sixth of the right area, 115/6 = 19. The second slot is 19<<2 = 76 px
      // further right. slotRects holds only the top-left corner of each slot.
      int upperX = this.originX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 6;
      int upperY = this.originY + this.height / 2 - this.cellSize / 2;
      int slotCount = 2;
      this.slotRects = new int[slotCount][2];
      this.slotRects[0][0] = upperX;
      this.slotRects[0][1] = upperY;
      this.slotRects[1][0] = upperX + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2);
      this.slotRects[1][1] = upperY;
      // The marquee width is the list width minus the icon column and 10 px.
      this.marquee = new ChatBubble(this.gridWidth - this.rowHeight - 10);
      this.initSlots();
   }

   public final void initSlots() {
      // Replaces the shared static slots with an empty array, one entry per rect.
      UpgradePanel.slots = new Item[this.slotRects.length];
   }

   @Override
   public final void onMove(int id, int paramC) {
      switch (id) {
         case -1:
            if (this.subPanel != null) {
               this.subPanel.onAction(this.subPanel.actionId);
               return;
            }

            GameCanvas.playerInfo.show();
            break;
         case 0:
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
               Item3 item = (Item3)this.items2.get(this.selectedIndex);
               PacketSender.getInstance().sendFourFieldsC((byte)9, item.code, (byte)104, (short)0);
            }
            break;
         case 1:
            if (UpgradePanel.slots[0] != null) {
               PacketSender.getInstance().sendFourFieldsC((byte)12, UpgradePanel.slots[0].code, UpgradePanel.slots[0].kind, (short)0);
            }
      }
   }

   @Override
   public final void drawAllSlots(ScreenGraphics g) {
      if (this.subPanel != null) {
         this.subPanel.draw(g);
      }

      GameCanvas.translateCamera(g);
      this.drawFrame(g);
      this.drawSelection(g);
      int cy = this.textPadding;
      int startY = 0;
      // Only rows from one above the first visible row to two beyond the last are drawn. For
      // example, scroll 100 gives rows 1..7.
      int startRow = this.scrollBar.targetPosition / this.rowHeight - 1;
      int endRow = this.gridHeight / this.rowHeight + 2 + startRow;
      // Drawn in list coordinates, because drawSelection has already set the clip and the scroll
      // shift.
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
         g.setColor(-2047864);
         g.fillRect(this.textPadding + 2, this.selectedIndex * this.rowHeight + 2, this.gridWidth - 3, this.rowHeight - 4);
         g.fillRect(this.textPadding + this.gridWidth - 1, this.selectedIndex * this.rowHeight + 3, 1, this.rowHeight - 5);
      }

      for (int i = 0; i < this.items2.size(); i++) {
         if (i >= startRow && i <= endRow) {
            Item3 item = (Item3)this.items2.get(i);
            String name = item.baseName;
            item.drawAt2(g, cy + this.rowHeight / 2, startY + this.rowHeight / 2);
            // Only the first row gets a top border. Every row gets a bottom border.
            if (i == 0) {
               g.setColor(-2243683);
               g.fillRect(cy + 1, startY - 1, this.gridWidth - 1, 2);
               g.fillRect(cy + 1 + this.gridWidth - 1, startY, 1, 2);
            }

            g.setColor(-2243683);
            g.fillRect(cy + 1, startY + this.rowHeight - 1, this.gridWidth - 1, 2);
            g.fillRect(cy + 1 + this.gridWidth - 1, startY + this.rowHeight, 1, 2);
            // The selected name is clipped to the text column and shifted by the marquee offset.
            // drawSelection then restores the list clip.
            if (this.selectedIndex == i && this.marquee.visible) {
               g.setClip(cy + this.rowHeight + this.textPadding, startY, this.marquee.maxWidth, this.rowHeight);
               Fonts.nameFont
                  .drawString(g, name, cy + this.rowHeight + this.textPadding - this.marquee.offsetY, startY + this.textPadding / 2 + 1, 0);
               this.drawSelection(g);
            } else {
               Fonts.nameFont.drawString(g, name, cy + this.rowHeight + this.textPadding, startY + this.textPadding / 2 + 1, 0);
            }

            Fonts.FontRenderer
               .drawString(
                  g,
                  new StringBuffer(String.valueOf(GameTexts.evilLevelPrefix))
                     .append(item.color)
                     .append(" + ")
                     .append(item.unlockLevel)
                     .append("%")
                     .toString(),
                  cy + this.rowHeight + this.textPadding,
                  startY + this.textPadding / 2 + GameCanvas.lineHeight + 1,
                  0
               );
         }

         // startY advances for skipped rows too, so drawn rows keep their true positions.
         startY += this.rowHeight;
      }

      // Leaves list coordinates before drawing the panel-level parts.
      GameCanvas.translateCamera(g);
      BattleView.drawChatButton(g, -BattleView.buttonBaseX + 8, -BattleView.buttonBaseY + 3);
      this.drawEffects(g, -1);
      this.drawSlots2(g);
      this.drawStats(g);
      if (this.buttons != null && GameCanvas.isNoDialog()) {
         for (int i = 0; i < this.buttons.size(); i++) {
            MenuItem2 btn = (MenuItem2)this.buttons.get(i);
            btn.draw(g, btn.centerX, btn.centerY);
         }
      }

      this.drawBase(g);
      BattleView.drawBannerRow(g, FrameCanvas.centerX - BattleView.panelLayoutWidth / 2, 0 + GameScene.uiOffset, true, 0);
      this.drawEffects(g, 0);
   }

   @Override
   public final void drawStats(ScreenGraphics g) {
      String rateText = new StringBuffer(String.valueOf(GameTexts.rateLabel)).append("50%").toString();
      Fonts.textFont.drawString(g, rateText, this.labelX, this.gridY, 0);
   }

   // Clips to the list area and shifts by the current scroll position.
   private void drawSelection(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      g.setClip(this.originX + 2, this.originY + 20 + 2, this.gridWidth + 4, this.gridHeight - 1 - this.textPadding - 1 + 5);
      g.translate(this.originX, this.originY + 25);
      g.translate(0, -this.scrollBar.targetPosition);
   }

   @Override
   public final void onTick() {
      if (this.subPanel != null) {
         this.subPanel.onTick();
      }

      this.scrollBar.settle();

      for (int i = 0; i < this.effects.size(); i++) {
         SteeringAgent effect = (SteeringAgent)this.effects.get(i);
         effect.advance();
         if (effect.finished) {
            // Steps back so the element that slid into slot i is not skipped.
            this.effects.remove(effect);
            i--;
         }
      }

      this.updateBrew();
      this.marquee.update();
   }

   @Override
   public final void updateTimers() {
      this.updateBrew();
   }

   @Override
   public final void activateSlot() {
      // List navigation only works in mode 0.
      if (this.mode != 0) {
         return;
      }

      boolean changed = false;
      if (GameCanvas.isSkillHeld(1)) {
         this.selectedIndex--;
         GameCanvas.clearSkillKeys(1);
         changed = true;
      } else if (GameCanvas.isSkillHeld(3)) {
         this.selectedIndex++;
         GameCanvas.clearSkillKeys(3);
         changed = true;
      }

      if (changed) {
         // Centres the selection using the unclamped index, and selectIndex clamps it afterwards.
         // For example, index 3 gives 102 - 75 + 17 = 44.
         int scrollPos = this.selectedIndex * this.rowHeight - this.gridHeight / 2;
         if (this.selectedIndex > 0) {
            scrollPos += this.rowHeight / 2;
         }

         this.scrollBar.setPosition(scrollPos);
         this.selectIndex();
      }

      this.updateBase();
      this.refreshState();
   }

   @Override
   public final void selectIndex() {
      // The guard below covers an empty list, so get is never called out of range.
      this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, this.items2.size() - 1, false);
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
         Item3 item = (Item3)this.items2.get(this.selectedIndex);
         String text = item.baseName;
         this.marquee.show(text, Fonts.textFont);
      }
   }

   @Override
   public final void updateSlotTimers() {
      if (this.mode != 0) {
         return;
      }

      this.scrollBar.update();
      if (GameCanvas.isPointerReleasedIn(this.originX, this.originY, this.gridWidth, this.gridHeight)) {
         // The row index counts from gridY, while the hit test starts at originY. Java division
         // truncates toward zero, so a tap up to 33 px above gridY still maps to row 0.
         int gridIndex = (GameCanvas.pointerY - this.gridY + this.scrollBar.targetPosition) / this.rowHeight;
         int itemCount = this.items2.size();
         if (gridIndex >= 0 && gridIndex < itemCount) {
            // Consumes the release so later handlers in this pass ignore it.
            GameCanvas.pointerReleased = false;
            // A second tap on the selected row acts as the use button.
            if (gridIndex == this.selectedIndex) {
               this.useButton.activate();
            } else {
               this.popupShown = false;
               this.selectedIndex = gridIndex;
               this.selectIndex();
            }
         } else {
            // A tap inside the area but past the last row clears the selection.
            this.popupShown = false;
            this.selectedIndex = -1;
         }
      }

      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); i++) {
            MenuItem2 btn = (MenuItem2)this.buttons.get(i);
            btn.updateInput();
         }
      }

      this.handleBaseClick();
   }

   @Override
   public final void consumeSelection() {
      // Copies color and unlockLevel from the first shopItems entry with the same code onto the
      // listed copy. Nothing happens when slot 0 is empty or no entry matches.
      if (UpgradePanel.slots[0] == null) {
         return;
      }

      Item3 target = null;

      for (int i = 0; i < Player2.shopItems.size(); i++) {
         Item3 item = (Item3)Player2.shopItems.get(i);
         if (item.code == UpgradePanel.slots[0].code) {
            target = item;
            break;
         }
      }

      if (target == null) {
         return;
      }

      for (int i = 0; i < this.items2.size(); i++) {
         Item3 item = (Item3)this.items2.get(i);
         if (item.code == UpgradePanel.slots[0].code) {
            item.color = target.color;
            item.unlockLevel = target.unlockLevel;
            return;
         }
      }
   }

   public static void initSlotRows() {
   }

   public static void initStatics() {
      IntList.addValue(51);
      initSlotRows();
   }

   public static void clearStatics() {
      instance5 = null;
   }
}
