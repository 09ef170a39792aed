/*
 * Shows a panel that lists the player's learned spells of kind 1 with a non-negative maxLevel,
 * next to two item slots and close, put-in and upgrade buttons. The constructor fixes the
 * geometry, clamped to the screen, filters the entries, builds the scrollbar and buttons, and
 * places the slots. Buttons are laid out for pointer input when pointer events exist, and assigned
 * to soft-key positions otherwise. On each tick, reset() advances the scrollbar, effects and name
 * marquee, while activateSlot() and drawSlotIcons() handle keys and taps in phase 0. onDrag()
 * turns action ids into network requests or a step back to the previous panel.
 */
package game13;

public final class ItemListScreen2 extends ItemGridPanel2 {
   private ObjectList entries;
   /**
    * Height of one list row in pixels. It also sets the icon column width, since text starts
    * rowHeight pixels in.
    */
   private int rowHeight;
   private int textInset;
   /**
    * Marquee for the selected entry's name. drawList() shifts that name left by its scrollPos
    * while scrolling is true.
    */
   private ScrollingText descriptionBox;
   public static ItemListScreen2 instance26;

   static {
      Static.regClass(129);
      initStatics();
   }

   public ItemListScreen2() {
      this.entries = new ObjectList((byte)0);
      this.rowHeight = 34;
      this.textInset = 5;
      this.descriptionBox = new ScrollingText(0);
      this.kind = 9;
      this.title = GameStrings.skillEnhance;
      this.phase = 0;
      this.margin = 10;
      this.panelWidth11 = 290;
      this.panelHeight11 = 180;
      // Computed from the 290x180 defaults before the clamping below, so they stay 145 and 150 on
      // any screen.
      this.gridWidth = this.panelWidth11 / 2;
      this.gridHeight = this.panelHeight11 - this.margin * 3;
      this.cellSize = 24;
      if (GameScreen3.hasPointerEvents) {
         this.cellSize = 28;
      }

      if (this.panelWidth11 > GameScreen2.screenWidth) {
         this.panelWidth11 = GameScreen2.screenWidth;
      }

      // Keeps room for a header above and below: the height is capped at the screen height minus
      // twice headerHeight.
      if (this.panelHeight11 > GameScreen2.screenHeight - (GameScreen3.headerHeight << 1)) {
         this.panelHeight11 = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
      }

      this.panelX = GameScreen2.centerX - this.panelWidth11 / 2;
      this.panelY = GameScreen2.centerY - this.panelHeight11 / 2 + 5;
      this.gridX = this.panelX + 5;
      this.gridY = this.panelY + 20;
      this.labelX = this.gridX + this.gridWidth + 4;
      this.entries.clear();

      // Keeps only entries with kind 1 and a maxLevel of at least 0, in learnedSpells order.
      for(int i = 0; i < Player2.learnedSpells.size(); ++i) {
         ItemInfo info;
         if ((info = (ItemInfo)Player2.learnedSpells.get(i)).maxLevel >= 0 && info.kind == 1) {
            this.entries.add(info);
         }
      }

      // For example, 6 entries give 6*34 - 150 + 10 = 64 pixels of scroll.
      int scrollRange = this.entries.size() * this.rowHeight - this.gridHeight + 10;
      this.scrollbar = new ScrollBar(this.panelX, this.panelY + 30, this.panelWidth11, this.gridHeight, scrollRange, true);
      this.closeButton = new Widget(GameStrings.close, -1, this);
      this.actionButton = new Widget(GameStrings.putInItem, 0, this);
      this.primaryButton = new Widget(GameStrings.upgrade, 1, this);
      // Pointer layout gives the buttons explicit positions and adds them to buttons. Without
      // pointer events they are bound to the right, left and centre widgets instead.
      if (GameScreen3.hasPointerEvents) {
         this.primaryButton.configure(this.panelX + this.gridWidth + (this.panelWidth11 - this.margin * 3 - this.gridWidth) / 2 + this.cellSize / 2, this.panelY + this.panelHeight11 - Widget.defaultHeight / 2 - 5, null, this.primaryButton.text);
         this.closeButton.configure(this.panelX + this.panelWidth11 - 15, this.panelY - 15 + 10 + 8, Sprites.smallSprite, "");
         this.actionButton = PanelPainter.attachSlot(this.actionButton, 1);
         this.buttons.add(this.closeButton);
         this.buttons.add(this.primaryButton);
         this.buttons.add(this.actionButton);
         if (GameScreen3.isLayoutVisible()) {
            this.mainWidget = this.closeButton;
            this.lowerLeftWidget = this.actionButton;
            this.lowerRightWidget = this.primaryButton;
         }
      } else {
         this.rightWidget = this.closeButton;
         this.leftWidget = this.actionButton;
         this.centerWidget = this.primaryButton;
      }

      // The right-hand area is panelWidth11 - 3*margin - gridWidth wide, which is 115 at the
      // defaults. Slot 0 sits one sixth into it (19 pixels) and slot 1 sits four sixths further on
      // (76 pixels).
      int slotX = this.panelX + this.gridWidth + (this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6;
      int slotY = this.panelY + this.panelHeight11 / 2 - this.cellSize / 2;
      int slotCount = 2;
      this.slotPositions = new int[2][2];
      this.slotPositions[0][0] = slotX;
      this.slotPositions[0][1] = slotY;
      this.slotPositions[1][0] = slotX + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 << 2);
      this.slotPositions[1][1] = slotY;
      // Replaces the zero-width marquee with the width of the text column: 145 - 34 - 10 = 101 at
      // the defaults.
      this.descriptionBox = new ScrollingText(this.gridWidth - this.rowHeight - 10);
      this.initBuffers();
   }

   public final void initBuffers() {
      // Allocates one slot item per row of slotPositions, so two here.
      slotItems = new Item[this.slotPositions.length];
   }

   public final void onDrag(int action, int unused) {
      switch(action) {
      case -1:
         // When stacked on a previous panel, calls linkPrevious on that panel with its own
         // previous and returns. Without a previous panel, the client state goes back instead.
         if (this.previous != null) {
            this.previous.linkPrevious(this.previous.previous);
            return;
         }

         GameScreen3.clientState.goBack();
         return;
      case 0:
         // Sends a request for the selected entry's itemId only while the selection is a valid
         // row.
         if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            Item item = (ItemInfo)this.entries.get(this.selectedIndex);
            Network.getInstance().sendByteShortByteShortC((byte)9, item.itemId, (byte)104, (short)0);
         }

         return;
      case 1:
         // Sends slot 0's item id and type when the slot is filled. An empty slot falls through to
         // default and does nothing.
         if (slotItems[0] != null) {
            Network.getInstance().sendByteShortByteShortC((byte)12, slotItems[0].itemId, slotItems[0].type, (short)0);
            return;
         }
      default:
      }
   }

   public final void drawPanel(GfxContext g) {
      // Paints any underlying panel first so this one is drawn over it.
      if (this.previous != null) {
         this.previous.drawPanel(g);
      }

      GameScreen3.setupViewport(g);
      this.drawFrame(g);
      // paintBorder() sets the clipped, scrolled list space that drawList() draws in. The viewport
      // is reset afterwards so the rest is drawn in screen coordinates.
      this.paintBorder(g);
      this.drawList(g, this.textInset);
      GameScreen3.setupViewport(g);
      BattleScreen.drawTopButton(g, -BattleScreen.menuButtonX + 8, -BattleScreen.menuButtonY + 3);
      this.drawEffects(g, -1);
      this.drawSlots4(g);
      this.drawStatus(g);
      if (this.buttons != null && GameScreen3.areButtonsVisible()) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget)this.buttons.get(i)).render(g, button.x, button.y);
         }
      }

      this.renderBase(g);
      BattleScreen.drawBarRow(g, GameScreen2.centerX - BattleScreen.barWidth / 2, 0 + GameWorld.hudOffsetY, true, 0);
      this.drawEffects(g, 0);
   }

   private void drawList(GfxContext g, int x) {
      // Only rows near the visible scroll window are drawn
      int first = this.scrollbar.target / this.rowHeight - 1;
      int last = this.gridHeight / this.rowHeight + 2 + first;
      if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
         g.setColor(-2047864);
         g.fillRect(x + 2, this.selectedIndex * this.rowHeight + 2, this.gridWidth - 3, this.rowHeight - 4);
         g.fillRect(x + this.gridWidth - 1, this.selectedIndex * this.rowHeight + 3, 1, this.rowHeight - 5);
      }

      int y = 0;

      // y advances for every row, drawn or not, so each row stays at index*rowHeight in list
      // coordinates.
      for(int i = 0; i < this.entries.size(); ++i) {
         if (i >= first && i <= last) {
            ItemInfo entry;
            String name = (entry = (ItemInfo)this.entries.get(i)).baseName;
            entry.draw(g, x + this.rowHeight / 2, y + this.rowHeight / 2);
            // Only the first row gets a separator line above it. Each row gets one below.
            if (i == 0) {
               g.setColor(-2243683);
               g.fillRect(x + 1, y - 1, this.gridWidth - 1, 2);
               g.fillRect(x + 1 + this.gridWidth - 1, y, 1, 2);
            }

            g.setColor(-2243683);
            g.fillRect(x + 1, y + this.rowHeight - 1, this.gridWidth - 1, 2);
            g.fillRect(x + 1 + this.gridWidth - 1, y + this.rowHeight, 1, 2);
            // The scrolling name is clipped to the text column and shifted by scrollPos.
            // paintBorder() then restores the list clip and translation for the following rows.
            if (this.selectedIndex == i && this.descriptionBox.scrolling) {
               g.setClip(x + this.rowHeight + this.textInset, y, this.descriptionBox.maxWidth, this.rowHeight);
               Fonts.bodyFont.drawString(g, name, x + this.rowHeight + this.textInset - this.descriptionBox.scrollPos, y + this.textInset / 2 + 1, 0);
               this.paintBorder(g);
            } else {
               Fonts.bodyFont.drawString(g, name, x + this.rowHeight + this.textInset, y + this.textInset / 2 + 1, 0);
            }

            // Second text line: the devilLevel label, then the entry's shadow, " + ", its opacity
            // and a percent sign.
            Fonts.smallFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.devilLevel))).append(entry.shadow).append(" + ").append(entry.opacity).append("%").toString(), x + this.rowHeight + this.textInset, y + this.textInset / 2 + GameScreen3.rowHeight + 1, 0);
         }

         y += this.rowHeight;
      }

   }

   public final void drawStatus(GfxContext g) {
      // The rate is a fixed "50%" label at the top of the right-hand area.
      Fonts.titleFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.rate))).append("50%").toString(), this.labelX, this.gridY, 0);
   }

   private void paintBorder(GfxContext g) {
      GameScreen3.setupViewport(g);
      // Clips to the list area: for example, a grid height of 150 and a textInset of 5 give a clip
      // height of 148. It then translates by the scroll position so rows can use list coordinates.
      g.setClip(this.panelX + 2, this.panelY + 20 + 2, this.gridWidth + 4, this.gridHeight - 1 - this.textInset - 1 + 5);
      g.translate(this.panelX, this.panelY + 25);
      g.translate(0, -this.scrollbar.target);
   }

   public final void reset() {
      if (this.previous != null) {
         this.previous.reset();
      }

      this.scrollbar.smooth();

      // --i keeps the loop on the element that moves into the removed effect's index.
      for(int i = 0; i < this.effects.size(); ++i) {
         Seeker effect;
         (effect = (Seeker)this.effects.get(i)).tick();
         if (effect.done) {
            this.effects.remove(effect);
            --i;
         }
      }

      this.updateResult();
      this.descriptionBox.step();
   }

   public final void updatePhase() {
      this.updateResult();
   }

   /**
    * Keys and taps are handled only in phase 0.
    */
   public final void activateSlot() {
      if (this.phase != 0) {
         return;
      } else {
         boolean moved = false;
         if (GameScreen3.isMoveKeyHeld(1)) {
            --this.selectedIndex;
            GameScreen3.clearMoveKeys(1);
            moved = true;
         } else if (GameScreen3.isMoveKeyHeld(3)) {
            ++this.selectedIndex;
            GameScreen3.clearMoveKeys(3);
            moved = true;
         }

         if (moved) {
            // Scrolls so the selected row sits near the middle of the list. For example, index 4
            // gives 136 - 75 + 17 = 78.
            int offset = this.selectedIndex * this.rowHeight - this.gridHeight / 2;
            if (this.selectedIndex > 0) {
               offset += this.rowHeight / 2;
            }

            this.scrollbar.setValue(offset);
            this.selectSlot();
         }

         this.handleInputBase();
         this.updateButtons();
      }
   }

   public final void selectSlot() {
      // Clamps the index into the entry range before restarting the marquee for the newly selected
      // name.
      this.selectedIndex = PanelPainter.clampIndex(this.selectedIndex, this.entries.size() - 1, false);
      if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
         ItemInfo info = (ItemInfo)this.entries.get(this.selectedIndex);
         this.descriptionBox.start(info.baseName, Fonts.titleFont);
      }
   }

   public final void drawSlotIcons() {
      if (this.phase != 0) {
         return;
      } else {
         this.scrollbar.updateFast();
         if (GameScreen3.isTappedIn(this.panelX, this.panelY + 25, this.gridWidth, this.gridHeight - 5)) {
            // For example, a pointer 50 pixels below the list top with a scroll target of 40 gives
            // 90/34 = row 2.
            int row = (GameScreen3.pointerY - (this.panelY + 25) + this.scrollbar.target) / this.rowHeight;
            if (row >= 0 && row < this.entries.size()) {
               // Consumes the tap so later handlers in this frame do not act on it again.
               GameScreen3.pointerTap = false;
               // Tapping the already selected row activates the put-in button, and tapping any
               // other row selects it.
               if (row == this.selectedIndex) {
                  this.actionButton.activate();
               } else {
                  this.popupShown = false;
                  this.selectedIndex = row;
                  this.selectSlot();
               }
            } else {
               // A tap inside the list area but below the last row clears the selection.
               this.popupShown = false;
               this.selectedIndex = -1;
            }
         }

         if (this.buttons != null) {
            for(int i = 0; i < this.buttons.size(); ++i) {
               ((Widget)this.buttons.get(i)).updateInput();
            }
         }

         this.tickBase();
      }
   }

   // Copies the current level values of the slotted item into its list entry
   public final void useSupplies() {
      // Does nothing when slot 0 is empty or its itemId is not in learnedSpells. Only the first
      // matching spell and the first matching entry are used.
      if (slotItems[0] == null) {
         return;
      } else {
         Item match = null;

         for(int i = 0; i < Player2.learnedSpells.size(); ++i) {
            ItemInfo info;
            if ((info = (ItemInfo)Player2.learnedSpells.get(i)).itemId == slotItems[0].itemId) {
               match = info;
               break;
            }
         }

         if (match == null) {
            return;
         } else {
            for(int i = 0; i < this.entries.size(); ++i) {
               ItemInfo entry;
               if ((entry = (ItemInfo)this.entries.get(i)).itemId == slotItems[0].itemId) {
                  entry.shadow = match.shadow;
                  entry.opacity = match.opacity;
                  break;
               }
            }

         }
      }
   }

   public static void initEmpty() {
   }

   public static void initStatics() {
      IntValueHolder.addValue(51);
      initEmpty();
   }

   /**
    * Clears only instance26.
    */
   public static void clearStatics() {
      instance26 = null;
   }
}
