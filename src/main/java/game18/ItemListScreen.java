/*
 * Shows a scrollable list of the hero's type-1 buildings with non-negative stock in the left half
 * of a centred craft panel, beside two selection slots and a rate label. The constructor builds
 * the filtered list once, sizes the panel to the screen, creates a DragScroller for the list and
 * wires three buttons either as pointer widgets or as soft keys. Choosing a row by key or tap
 * restarts a marquee for its name. The action button sends a packet for the selected building, and
 * the upgrade button sends one for the item in slot 0. onReset() drives per-frame updates, and
 * consumeInputs() copies refreshed level values from HeroUnit.traps into the matching list entry.
 */
package game18;

public final class ItemListScreen extends CraftPanel {
   private ObjectList items2;
   private int rowHeight;
   private int textPadding;
   private TextScroller marquee;
   public static ItemListScreen instance60;

   static {
      Static.regClass(129);
      initStatics();
   }

   public ItemListScreen() {
      this.items2 = new ObjectList((byte)0);
      // Each row is 34 pixels high, with a square preview on the left and the name and level lines
      // to its right.
      this.rowHeight = 34;
      this.textPadding = 5;
      this.marquee = new TextScroller(0);
      this.kind = 9;
      this.title = UiText.skillEnhanceLabel;
      this.state = 0;
      this.slotMargin = 10;
      this.panelWidth26 = 290;
      this.panelHeight26 = 180;
      // Grid sizes come from the unclamped 290x180 panel, so the list keeps a 145x150 area even
      // when the panel is later shrunk to fit the screen.
      this.gridWidth = this.panelWidth26 / 2;
      this.gridHeight = this.panelHeight26 - this.slotMargin * 3;
      this.cellSize = 24;
      if (MainCanvas.hasPointerEvents) {
         this.cellSize = 28;
      }

      if (this.panelWidth26 > GameCanvas.screenWidth) {
         this.panelWidth26 = GameCanvas.screenWidth;
      }

      // Keeps the panel clear of one top-bar height above and one below.
      if (this.panelHeight26 > GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1)) {
         this.panelHeight26 = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
      }

      // Centres the panel, nudged 5 pixels down; the list area starts 20 pixels below its top.
      this.panelX = GameCanvas.centerX - this.panelWidth26 / 2;
      this.panelY = GameCanvas.centerY - this.panelHeight26 / 2 + 5;
      this.gridX = this.panelX + 5;
      this.gridY = this.panelY + 20;
      this.statX = this.gridX + this.gridWidth + 4;
      this.items2.clear();

      // Lists only buildings with type 1 and stock of at least 0, in the order HeroUnit.traps
      // holds them; this list is built only here.
      for (int i = 0; i < HeroUnit.traps.size(); i++) {
         Building item = (Building)HeroUnit.traps.get(i);
         if (item.stock >= 0 && item.type == 1) {
            this.items2.add(item);
         }
      }

      // The scroll range is the list height beyond the visible area plus a 10-pixel margin; six
      // rows give 6 * 34 - 150 + 10 = 64.
      int contentHeight = this.items2.size() * this.rowHeight - this.gridHeight + 10;
      this.scrollBar = new DragScroller(
         this.panelX, this.panelY + 30, this.panelWidth26, this.gridHeight, contentHeight, true
      );
      // Button ids feed onDrag(): titleButton (-1) closes, actionButton (0) acts on the selected
      // row, closeButton (1) acts on slot 0.
      this.titleButton = new Button(UiText.closeLabel, -1, this);
      this.actionButton = new Button(UiText.putIntoLabel, 0, this);
      this.closeButton = new Button(UiText.upgradeLabel, 1, this);
      if (MainCanvas.hasPointerEvents) {
         // Centres the upgrade button within the right-hand area, 5 pixels above the panel bottom.
         int sellCenterX = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 + this.cellSize / 2;
         int sellCenterY = this.panelY + this.panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5;
         this.closeButton
            .configure(
               sellCenterX,
               sellCenterY,
               null,
               this.closeButton.label
            );
         this.titleButton.configure(
            this.panelX + this.panelWidth26 - 15,
            this.panelY - 15 + 10 + 8,
            InfoPanel.fontSmall,
            ""
         );
         this.actionButton = PanelRenderer.positionWidget(this.actionButton, 1);
         this.children.add(this.titleButton);
         this.children.add(this.closeButton);
         this.children.add(this.actionButton);
         // With a keyboard as well, the widgets are also bound to directional focus slots.
         if (MainCanvas.keyboardAvailable()) {
            this.lowerWidget = this.titleButton;
            this.topWidget = this.actionButton;
            this.lowerAltWidget = this.closeButton;
         }
      } else {
         // Without pointer events the three buttons become the left, centre and right soft keys.
         this.leftWidget = this.actionButton;
         this.centerWidget = this.titleButton;
         this.rightWidget = this.closeButton;
      }

      // The right-hand area minus margins is split into sixths: slot 0 sits one sixth in and slot
      // 1 four sixths further. With default sizes that area is 115 wide, giving offsets of 19 and
      // 76 pixels.
      int upperX = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6;
      int upperY = this.panelY + this.panelHeight26 / 2 - this.cellSize / 2;
      int slotCount = 2;
      this.slotPositions = new int[slotCount][2];
      this.slotPositions[0][0] = upperX;
      this.slotPositions[0][1] = upperY;
      this.slotPositions[1][0] = upperX + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 << 2);
      this.slotPositions[1][1] = upperY;
      // The marquee gets the name column width, 145 - 34 - 10 = 101 pixels with default sizes.
      this.marquee = new TextScroller(this.gridWidth - this.rowHeight - 10);
      this.initSelectionSlots();
   }

   public final void initSelectionSlots() {
      // The slot array is static on CraftPanel, so building a new screen replaces any slots a
      // previous panel held; it gets one slot per entry in slotPositions.
      CraftPanel.slots = new Item[this.slotPositions.length];
   }

   @Override
   public final void onDrag(int id, int paramC) {
      switch (id) {
         case -1:
            // Reopens the parent screen with its own parent as the return target; the game state
            // takes over only when there is no parent.
            if (this.parent != null) {
               this.parent.openFrom(this.parent.parent);
               return;
            }

            MainCanvas.gameState.activate();
            break;
         case 0:
            // Does nothing when no row is selected (-1) or the index is past the end of the list.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
               Building item = (Building)this.items2.get(this.selectedIndex);
               OutgoingPackets.getInstance().sendFourFieldsC((byte)9, item.code, (byte)104, (short)0);
            }
            break;
         case 1:
            if (CraftPanel.slots[0] != null) {
               OutgoingPackets.getInstance().sendFourFieldsC((byte)12, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)0);
            }
      }
   }

   @Override
   public final void draw(Canvas2D g) {
      // The parent is painted first so this panel overlays it.
      if (this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      this.drawFrame(g);
      this.drawSelection(g);
      int cy = this.textPadding;
      int startY = 0;
      // Only rows from one before the first visible row through two past the last are drawn;
      // scroll 100 gives rows 1 to 7 (100 / 34 - 1 = 1, 150 / 34 + 2 + 1 = 7).
      int startRow = this.scrollBar.target / this.rowHeight - 1;
      int endRow = this.gridHeight / this.rowHeight + 2 + startRow;
      // The highlight uses the list coordinates set by drawSelection(), so it scrolls with the
      // rows.
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
         g.setColor(-2047864);
         g.fillRect(this.textPadding + 2, this.selectedIndex * this.rowHeight + 2, this.gridWidth - 3, this.rowHeight - 4);
         g.fillRect(this.textPadding + this.gridWidth - 1, this.selectedIndex * this.rowHeight + 3, 1, this.rowHeight - 5);
      }

      for (int i = 0; i < this.items2.size(); i++) {
         if (i >= startRow && i <= endRow) {
            Building item = (Building)this.items2.get(i);
            String name = item.baseName;
            item.drawPreview(g, cy + this.rowHeight / 2, startY + this.rowHeight / 2);
            // Only the first row gets a top separator; every row gets one along its bottom.
            if (i == 0) {
               g.setColor(-2243683);
               g.fillRect(cy + 1, startY - 1, this.gridWidth - 1, 2);
               g.fillRect(cy + 1 + this.gridWidth - 1, startY, 1, 2);
            }

            g.setColor(-2243683);
            g.fillRect(cy + 1, startY + this.rowHeight - 1, this.gridWidth - 1, 2);
            g.fillRect(cy + 1 + this.gridWidth - 1, startY + this.rowHeight, 1, 2);
            // For the marqueed selected name, a clip limited to the name column hides the shifted
            // text outside it.
            if (this.selectedIndex == i && this.marquee.active) {
               g.setClip(cy + this.rowHeight + this.textPadding, startY, this.marquee.maxWidth, this.rowHeight);
               Fonts.statusFont
                  .drawText(g, name, cy + this.rowHeight + this.textPadding - this.marquee.offset, startY + this.textPadding / 2 + 1, 0);
               this.drawSelection(g);
            } else {
               Fonts.statusFont.drawText(g, name, cy + this.rowHeight + this.textPadding, startY + this.textPadding / 2 + 1, 0);
            }

            // The second line shows the level prefix, hasBadge, then tier as a percentage.
            Fonts.FontRenderer
               .drawText(
                  g,
                  new StringBuffer(String.valueOf(UiText.demonLevelPrefix))
                     .append(item.hasBadge)
                     .append(" + ")
                     .append(item.tier)
                     .append("%")
                     .toString(),
                  cy + this.rowHeight + this.textPadding,
                  startY + this.textPadding / 2 + MainCanvas.lineHeight + 1,
                  0
               );
         }

         // startY advances for every row, including skipped ones, so visible rows keep their true
         // positions.
         startY += this.rowHeight;
      }

      MainCanvas.resetClipToScreen(g);
      MapScreen.drawMenuButtons(g, -MapScreen.controlX + 8, -MapScreen.controlY + 3);
      this.drawEffects(g, -1);
      this.drawSlots(g);
      this.drawStats(g);
      // Buttons are drawn only while no popup is open.
      if (this.children != null && MainCanvas.noPopupOpen()) {
         for (int i = 0; i < this.children.size(); i++) {
            Button btn = (Button)this.children.get(i);
            btn.draw(g, btn.posX, btn.posY);
         }
      }

      this.drawBase(g);
      MapScreen.renderBannerBox(g, GameCanvas.centerX - MapScreen.infoWidth / 2, 0 + GameScene.panelOffsetY, true, 0);
      this.drawEffects(g, 0);
   }

   @Override
   public final void drawStats(Canvas2D g) {
      // The rate shown is a fixed 50% text.
      String rateText = new StringBuffer(String.valueOf(UiText.rateLabel)).append("50%").toString();
      Fonts.textFont.drawText(g, rateText, this.statX, this.gridY, 0);
   }

   // Clips to the list area and shifts by the current scroll position.
   private void drawSelection(Canvas2D g) {
      MainCanvas.resetClipToScreen(g);
      g.setClip(this.panelX + 2, this.panelY + 20 + 2, this.gridWidth + 4, this.gridHeight - 1 - this.textPadding - 1 + 5);
      g.translate(this.panelX, this.panelY + 25);
      g.translate(0, -this.scrollBar.target);
   }

   @Override
   public final void onReset() {
      if (this.parent != null) {
         this.parent.onReset();
      }

      this.scrollBar.settle();

      // Steps each effect and removes it once arrived; i is decremented so the element that shifts
      // into the removed position is not skipped.
      for (int i = 0; i < this.effects.size(); i++) {
         SteeringAgent effect = (SteeringAgent)this.effects.get(i);
         effect.step();
         if (effect.arrived) {
            this.effects.remove(effect);
            i--;
         }
      }

      this.updateCrafting();
      this.marquee.update();
   }

   @Override
   public final void updateTimers() {
      this.updateCrafting();
   }

   @Override
   public final void activateSelected() {
      // Key input applies only in state 0.
      if (this.state != 0) {
         return;
      }

      boolean changed = false;
      // Action 1 moves up and action 3 moves down; each press is released so it counts once.
      if (MainCanvas.isActionHeld(1)) {
         this.selectedIndex--;
         MainCanvas.releaseAction(1);
         changed = true;
      } else if (MainCanvas.isActionHeld(3)) {
         this.selectedIndex++;
         MainCanvas.releaseAction(3);
         changed = true;
      }

      if (changed) {
         // Centres the new row in the list area; index 5 gives 5 * 34 - 75 + 17 = 112. The
         // half-row offset is skipped for row 0.
         int scrollPos = this.selectedIndex * this.rowHeight - this.gridHeight / 2;
         if (this.selectedIndex > 0) {
            scrollPos += this.rowHeight / 2;
         }

         this.scrollBar.setValue(scrollPos);
         this.refresh();
      }

      this.updateBase();
      this.activateKeyed();
   }

   @Override
   public final void refresh() {
      // Clamps the index into the list first; the marquee restarts with the new name only when a
      // row is selected.
      this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items2.size() - 1, false);
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items2.size()) {
         Building item = (Building)this.items2.get(this.selectedIndex);
         String text = item.baseName;
         this.marquee.start(text, Fonts.textFont);
      }
   }

   @Override
   public final void updateWidgets() {
      if (this.state != 0) {
         return;
      }

      this.scrollBar.trackDragPrimary();
      // A tap inside the list area selects a row. Tapping the selected row again triggers the
      // action button, tapping another row selects it, and tapping outside every row clears the
      // selection. For example, scroll 30 with the pointer 80 pixels below panelY + 25 gives (80 +
      // 30) / 34 = row 3. pointerTapped is cleared so the tap is not handled twice.
      if (MainCanvas.isClickedIn(this.panelX, this.gridY, this.gridWidth, this.gridHeight)) {
         // The row index counts from panelY + 25, where the first row is drawn.
         int gridIndex = (MainCanvas.pointerY - (this.panelY + 25) + this.scrollBar.target) / this.rowHeight;
         int itemCount = this.items2.size();
         if (gridIndex >= 0 && gridIndex < itemCount) {
            MainCanvas.pointerTapped = false;
            if (gridIndex == this.selectedIndex) {
               this.actionButton.performAction();
            } else {
               this.pendingScroll = false;
               this.selectedIndex = gridIndex;
               this.refresh();
            }
         } else {
            this.pendingScroll = false;
            this.selectedIndex = -1;
         }
      }

      if (this.children != null) {
         for (int i = 0; i < this.children.size(); i++) {
            Button btn = (Button)this.children.get(i);
            btn.handleInput();
         }
      }

      this.handleClickBase();
   }

   @Override
   public final void consumeInputs() {
      // Nothing to sync while slot 0 is empty.
      if (CraftPanel.slots[0] == null) {
         return;
      }

      Building target = null;

      // Looks up slot 0's code in HeroUnit.traps; if the code is absent, the list is left
      // unchanged.
      for (int i = 0; i < HeroUnit.traps.size(); i++) {
         Building item = (Building)HeroUnit.traps.get(i);
         if (item.code == CraftPanel.slots[0].code) {
            target = item;
            break;
         }
      }

      if (target == null) {
         return;
      }

      // Copies the level fields onto the first list entry with that code, so the next draw shows
      // the new values.
      for (int i = 0; i < this.items2.size(); i++) {
         Building item = (Building)this.items2.get(i);
         if (item.code == CraftPanel.slots[0].code) {
            item.hasBadge = target.hasBadge;
            item.tier = target.tier;
            return;
         }
      }
   }

   public static void initSlotRows() {
   }

   public static void initStatics() {
      Class229.add(51);
      initSlotRows();
   }

   /**
    * Only the instance reference is cleared.
    */
   public static void clearStatics() {
      instance60 = null;
   }
}
