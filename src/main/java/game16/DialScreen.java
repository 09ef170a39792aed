/*
 * Lays out and runs an equipment screen: ten item slots (eight in a two-column grid plus two extra
 * slots 8 and 9 that can be chosen only while they hold an item), a five-row stat box, the player
 * figure and a grid of labelled values. The constructor computes the slot size and shared slot
 * coordinates, and paint, pointer hit tests, detail placement and popups all read those
 * coordinates. `state` is the selected slot (-1 for none), and `selectedGlyph` caches the item in
 * it; key moves, taps and `onPress` keep the two in step. `handleEvent` answers the buttons: it
 * lists matching items in a popup, opens the set menu, binds a hotkey, or clears all bindings.
 */
package game16;

public final class DialScreen extends MenuPanel {
   private Item selectedGlyph = null;
   private Widget keysItem;
   private Widget menuItem;
   private Widget backItem;
   public static int slotCount;
   private int firstSlotY;
   private int firstSlotX;
   public static int[][] slotPositions;
   private int labelX;
   private int labelY;
   private int labelSpacing;
   private int itemsPerRow;
   private int pageCount;
   private int stepSize;
   private int lineHeight = 0;
   private int yOffset = 0;
   private int sectionHeight;
   private int colWidth;
   /**
    * Base id searched for each empty slot 0-8 when the equip popup opens; it maps slot n to id n.
    */
   private byte[] slotValues = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

   public static void resetSlotCount() {
      slotCount = 10;
   }

   /**
    * Pointer devices start with no slot selected until a tap; key devices start on slot 0.
    */
   public DialScreen(String title) {
      this.label = title;
      if (GameCanvas2.hasPointerEvents) {
         this.state = -1;
      } else {
         this.state = 0;
      }

      // Slot size starts at rowHeight (28 or 32 with a pointer). It is capped at buttonHeight/6+1,
      // raised to at least 23 on pointer devices, then made odd. For example, buttonHeight 120
      // caps it at 21, a pointer raises that to 23 and yOffset to 3, and 23 is already odd.
      this.hintX = rowHeight;
      if (GameCanvas2.hasPointerEvents) {
         this.hintX = compact ? 32 : 28;
      }

      this.sectionHeight = buttonHeight / 3;
      this.colWidth = buttonWidth / 5;
      this.lineHeight = GameCanvas2.lineHeight;
      int margin = cursorSpeed;
      if (this.hintX > buttonHeight / 6 + 1) {
         this.hintX = buttonHeight / 6 + 1;
      }

      if (GameCanvas2.hasPointerEvents && this.hintX < 23) {
         GameCanvas2.checkLayout();
         this.hintX = 23;
         this.yOffset = 3;
      }

      // slot size must be odd so the icon centers exactly
      if (this.hintX % 2 == 0) {
         --this.hintX;
      }

      this.labelSpacing = GameCanvas2.lineHeight;
      if (GameCanvas2.smallScreen) {
         margin = 2;
         this.labelSpacing -= 4;
         this.yOffset = 2;
      }

      this.labelX = buttonX + margin;
      this.labelY = buttonY + (this.sectionHeight << 1) + margin;
      slotCount = 10;
      // Labels fill columns top to bottom, and the column count is the ceiling of names over rows.
      // For example, 7 names with 3 rows gives (7-1)/3+1 = 3 columns. An empty name list gives 0+1
      // = 1 column.
      this.itemsPerRow = this.sectionHeight / this.labelSpacing;
      this.pageCount = (Player2.spawnNames.length - 1) / this.itemsPerRow + 1;
      if (this.pageCount <= 0) {
         this.pageCount = 1;
      }

      this.stepSize = 2;
      // Only the first eight slots form the grid whose four rows are centred vertically below;
      // slots 8 and 9 are placed relative to that grid.
      int gridSlots;
      if (slotCount > 8) {
         gridSlots = 8;
      } else {
         gridSlots = slotCount;
      }

      // Centres the grid's four rows in the upper two sections: with 8 grid slots, (8+1)/2-1 = 3
      // row gaps of hintX are taken from 2*sectionHeight, the remainder is halved, and 2 more
      // pixels are taken off.
      this.firstSlotY = buttonY + ((this.sectionHeight << 1) - (((gridSlots + 1) / 2 - 1) * this.hintX)) / 2 - 2;
      this.firstSlotX = buttonX + this.colWidth / 2 - this.hintX / 2;
      this.kind = 1;
      slotPositions = new int[slotCount][2];

      // slot%2 picks the column (odd slots sit colWidth*4+3 to the right) and slot/2 picks the
      // row, spaced by hintX. Slots 8 and 9 fall on a fifth row, lifted by hintX*5/4 and shifted
      // the same amount inward. For example, with hintX 23, colWidth 40, firstSlotX 100,
      // firstSlotY 50 and yOffset 3, slot 3 lands at (263, 59) and slots 8 and 9 land at (128,
      // 100) and (235, 100).
      for(int slot = 0; slot < slotPositions.length; ++slot) {
         if (slot == 8) {
            slotPositions[slot][0] = this.firstSlotX + slot % 2 * ((this.colWidth << 2) + 3) + this.hintX * 5 / 4;
            slotPositions[slot][1] = this.firstSlotY - this.hintX / 2 + slot / 2 * this.hintX - this.hintX * 5 / 4 - this.yOffset;
         } else if (slot == 9) {
            slotPositions[slot][0] = this.firstSlotX + slot % 2 * ((this.colWidth << 2) + 3) - this.hintX * 5 / 4;
            slotPositions[slot][1] = this.firstSlotY - this.hintX / 2 + slot / 2 * this.hintX - this.hintX * 5 / 4 - this.yOffset;
         } else {
            slotPositions[slot][0] = this.firstSlotX + slot % 2 * ((this.colWidth << 2) + 3);
            slotPositions[slot][1] = this.firstSlotY - this.hintX / 2 + slot / 2 * this.hintX - this.yOffset;
         }
      }

      // Both `Widget` buttons are wrapped through `Draw.decorate` before use; `backItem` is only
      // added to the set menu built in `handleEvent`.
      this.keysItem = new Widget(UiText.ChangeButton, 0, this);
      this.keysItem = Draw.decorate(this.keysItem, 0);
      this.menuItem = new Widget(UiText.QuickCheckButton, 1, this);
      this.menuItem = Draw.decorate(this.menuItem, 1);
      this.backItem = new Widget(UiText.ClearRememberButton, 3, this);
   }

   public final void open() {
      this.detailVisible = false;
      // In demo mode slot 0 and its item are preselected; otherwise the selection is cleared.
      if (GameCanvas2.isDemoMode()) {
         this.state = 0;
         this.selectedGlyph = (Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString());
      } else {
         this.state = -1;
         this.selectedGlyph = null;
      }

      this.secondaryButton = this.keysItem;
      // Recomputed here so the label columns follow the current length of `Player2.spawnNames`.
      this.pageCount = (Player2.spawnNames.length - 1) / this.itemsPerRow + 1;
      if (this.pageCount <= 0) {
         this.pageCount = 1;
      }

      this.menuButton = this.menuItem;
   }

   public final void handleEvent(int action, int value) {
      switch(action) {
      case 0: {
         if (this.state < 0 || this.selectedGlyph == null && this.state >= this.slotValues.length) {
            return;
         }

         ItemList matches = new ItemList();
         // slotValues covers slots 0-8. Slots 8 and 9 become selectable only when they hold an
         // item, which sets selectedGlyph and is used instead of this table; an emptied slot 9
         // returns above.
         byte baseId;
         if (this.selectedGlyph != null) {
            baseId = this.selectedGlyph.baseId;
         } else {
            baseId = this.slotValues[this.state];
         }

         // Collects candidates of category 3 with the same base id that have no owner (0) or whose
         // owner equals the player's `idleTicks`; when none match, a notice is shown and no popup
         // opens.
         for(int i = 0; i < Player2.enemies.size(); ++i) {
            Item candidate;
            if ((candidate = (Item)Player2.enemies.get(i)).category == 3 && candidate.baseId == baseId && (candidate.ownerId == 0 || candidate.ownerId == GameScene2.playerState.idleTicks)) {
               matches.add(candidate);
            }
         }

         if (matches.size() == 0) {
            GameCanvas2.showNotice(UiText.NoSimilarEquipMsg);
            return;
         }

         Popup popup = new Popup();
         int slotX = slotPositions[this.state][0];
         int centerY = slotPositions[this.state][1] + MenuPanel.panelX / 2;
         // Even slots are in the left column, so the popup opens to their right with anchor 2; odd
         // slots get anchor 0 and open to the left.
         int anchor = this.state % 2 == 0 ? 2 : 0;
         int size = this.hintX;
         popup.anchor = anchor;
         popup.entries = matches;
         if (popup.entries != null && popup.entries.size() != 0) {
            popup.closeButton = new Widget(UiText.CloseButton, -1, popup);
            popup.closeButton = Draw.decorate(popup.closeButton, 2);
            popup.titleButton = new Widget(UiText.EquipmentTitle, 3, popup);
            popup.titleButton = Draw.decorate(popup.titleButton, 0);
            popup.itemSize = size;
            // The popup shows at most five rows. For example, 7 matches at size 23 want 161
            // pixels, are cut to 115, and leave 161-115 = 46 pixels for the scroll bar to cover.
            popup.visibleHeight = popup.entries.size() * size;
            if (popup.visibleHeight > size * 5) {
               popup.visibleHeight = size * 5;
            }

            popup.left = slotX + size + 2;
            if (anchor == 0) {
               popup.left = slotX - size - 4;
            }

            // Centres the popup on the slot, then keeps it at least 2 pixels from the top and 2
            // pixels above the header strip at the bottom; the bottom check runs last, so it wins
            // on short screens.
            popup.top = centerY - popup.visibleHeight / 2;
            if (popup.top < 2) {
               popup.top = 2;
            }

            if (popup.top + popup.visibleHeight + 2 > GameCanvas.screenHeight - GameCanvas2.headerHeight) {
               popup.top = GameCanvas.screenHeight - popup.visibleHeight - 2 - GameCanvas2.headerHeight;
            }

            popup.scrollBar = new Slider(popup.left, popup.top, popup.itemSize, popup.visibleHeight, popup.entries.size() * size - popup.visibleHeight, true);
            popup.rowHeight = size;
            // Demo mode selects the first entry and sets the close and title buttons; otherwise no
            // entry starts selected.
            if (GameCanvas2.isDemoMode()) {
               popup.scrollState = 0;
               popup.selectItem();
               popup.primaryButton = popup.closeButton;
               popup.secondaryButton = popup.titleButton;
               popup.focusButton = popup.primaryButton;
               popup.hoverButton = popup.titleButton;
            } else {
               popup.scrollState = -1;
            }
         }

         GameCanvas2.setPopup(popup);
         return;
      }
      case 1: {
         ItemList entries = new ItemList();

         // Builds a menu with one entry per equipment set name, each sending action 2 with its
         // index as value, then appends the clear button, which sends action 3.
         for(int i = 0; i < UiText.EquipSets.length; ++i) {
            entries.add(new Widget(UiText.EquipSets[i], 2, i, this));
         }

         entries.add(this.backItem);
         GameCanvas2.popup.open(entries, 2, UiText.QuickCheckButton);
         return;
      }
      case 2: {
         // An existing bar with the same hotkey index is rebound in place; only when none matches
         // is a new bar appended. Both paths refresh the bars and flush.
         for(int i = 0; i < Player2.pendingEvents.size(); ++i) {
            ActionBar bar;
            if ((bar = (ActionBar)Player2.pendingEvents.get(i)).hotkeyIndex == value) {
               bar.bindHotkey((byte)value);
               ActionBar.refreshAll(false);
               ClientUtils.flush();
               return;
            }
         }

         ActionBar bar;
         (bar = new ActionBar()).bindHotkey((byte)value);
         Player2.pendingEvents.add(bar);
         ActionBar.refreshAll(false);
         ClientUtils.flush();
         return;
      }
      case 3:
         // Removes every binding before flushing, then refreshes the bars with `true`, unlike the
         // binding path.
         Player2.pendingEvents.clear();
         ClientUtils.flush();
         ActionBar.refreshAll(true);
         break;
      default:
         break;
      }
   }

   public final void paint(Painter g) {
      int inset = 0;
      if (GameCanvas2.smallScreen) {
         inset = 3;
      }

      // The stat box is three columns wide, centred on the panel, and its top is raised by
      // yOffset.
      Draw.drawPanel(g, buttonX + buttonWidth / 2 - this.colWidth * 3 / 2 - inset, buttonY + cursorSpeed - this.yOffset, this.colWidth * 3, (this.sectionHeight << 1) - (cursorSpeed << 1) + this.yOffset, (byte)0, 3);
      int textX = buttonX + buttonWidth / 2 - this.colWidth * 3 / 2 - inset + 3 + 14;
      int textY = buttonY + cursorSpeed + 4 - this.yOffset;
      Draw.icons.drawIcon(2, textX - 8, textY + 5, 0, 3, g);
      // `animFrame` runs 0-119, so the first three rows show their bar during the second half of
      // each 120-frame cycle and plain "a/b" numbers otherwise. The fourth row shows its bar
      // whenever it has width, with no timing check.
      if (bgPalette.width > 0 && animFrame >= 60) {
         bgPalette.drawBar(g, Fonts.barFont, textX, textY);
      } else {
         Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(Player2.statStr))).append("/").append(Player2.statVit).toString(), textX, textY, 0);
      }

      Draw.icons.drawIcon(4, textX - 8, textY + this.lineHeight + 5, 0, 3, g);
      if (borderPalette.width > 0 && animFrame >= 60) {
         borderPalette.drawBar(g, Fonts.barFont, textX, textY + this.lineHeight);
      } else {
         Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(Player2.statInt))).append("/").append(Player2.statWis).toString(), textX, textY + this.lineHeight, 0);
      }

      Draw.icons.drawIcon(3, textX - 8, textY + (this.lineHeight << 1) + 5, 0, 3, g);
      if (textPalette.width > 0 && animFrame >= 60) {
         textPalette.drawBar(g, Fonts.barFont, textX, textY + (this.lineHeight << 1));
      } else {
         Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(Player2.statDex))).append("/").append(Player2.statLuck).toString(), textX, textY + (this.lineHeight << 1), 0);
      }

      Draw.icons.drawIcon(6, textX - 8, textY + this.lineHeight * 3 + 5, 0, 3, g);
      if (highlightPalette.width <= 0) {
         Fonts.smallFont.drawText(g, "00:00", textX, textY + this.lineHeight * 3, 0);
      } else {
         highlightPalette.drawBar(g, Fonts.barFont, textX, textY + this.lineHeight * 3);
      }

      Draw.icons.drawIcon(5, textX - 8, textY + 5 + (this.lineHeight << 2), 0, 3, g);
      Fonts.smallFont.drawText(g, (new StringBuffer()).append(GameScene2.playerState.dragTimer).toString(), textX, textY + (this.lineHeight << 2), 0);

      int i;
      // Only grid slots 0-7 get a frame; slots 8 and 9 draw only their item or fallback icon.
      // Fallback icon i is chosen by slot index.
      for(i = 0; i < slotCount; ++i) {
         if (i < 8) {
            Draw.drawPanel(g, slotPositions[i][0] - 1, slotPositions[i][1] - 1, this.hintX - 2, this.hintX - 2, (byte)0, 3);
         }

         Item item;
         if ((item = (Item)GameScene2.playerState.clipWidth.get(String.valueOf(i))) != null) {
            item.drawSprite(g, slotPositions[i][0] + this.hintX / 2 - 1, slotPositions[i][1] + this.hintX / 2 - 1, this.hintX - 3);
            item.drawHighlighted(g, slotPositions[i][0] + this.hintX / 2 - 1, slotPositions[i][1] + this.hintX / 2 - 1, this.hintX);
         } else if (Draw.fallbackIcons != null) {
            Draw.fallbackIcons.drawIcon(i, slotPositions[i][0] + this.hintX / 2 - 1, slotPositions[i][1] + this.hintX / 2 - 1, 0, 3, g);
         }

         // The selection is drawn as two nested rectangles one pixel apart, in color -1.
         if (this.state == i && Screen2.hasActiveSelection()) {
            g.setColor(-1);
            g.drawRect(slotPositions[i][0], slotPositions[i][1], this.hintX - 4, this.hintX - 4);
            g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, this.hintX - 6, this.hintX - 6);
         }
      }

      g.drawImage(Character2.cursorImage, buttonX + buttonWidth / 5 * 3 + 1 - inset, buttonY + this.sectionHeight + GameScene2.playerState.height / 4, 3);
      GameScene2.playerState.drawStatus(g, buttonX + buttonWidth / 5 * 3 - inset, buttonY + this.sectionHeight + GameScene2.playerState.height / 4, true);
      Draw.drawPanel(g, buttonX, buttonY + (this.sectionHeight << 1), buttonWidth, this.sectionHeight - cursorSpeed, (byte)0, 4);
      // On small screens, or when only two label rows fit, each label alternates with its value:
      // the key shows for 20 of every 60 frames and the value for the other 40. Otherwise key and
      // value share a row with the value 25 pixels to the right.
      if (GameCanvas2.smallScreen || this.itemsPerRow == 2) {
         if (!GameCanvas2.smallScreen) {
            GameCanvas2.checkLayout();
         }

         // labels and values alternate when there is no room for both
         for(i = 0; i < Player2.spawnNames.length; ++i) {
            if (GameCanvas2.frameCounter % 60 < 20) {
               Fonts.smallFont.drawText(g, UiText.StatKeys[i], this.labelX + i / this.itemsPerRow * buttonWidth / this.pageCount, this.labelY + i % this.itemsPerRow * this.labelSpacing, 0);
            } else {
               Fonts.smallFont.drawText(g, (new StringBuffer()).append(Player2.spawnNames[i]).toString(), this.labelX + i / this.itemsPerRow * buttonWidth / this.pageCount, this.labelY + i % this.itemsPerRow * this.labelSpacing, 0);
            }
         }
      } else {
         for(i = 0; i < Player2.spawnNames.length; ++i) {
            Fonts.labelFont.drawText(g, UiText.StatKeys[i], this.labelX + i / this.itemsPerRow * buttonWidth / this.pageCount, this.labelY + i % this.itemsPerRow * this.labelSpacing, 0);
            Fonts.smallFont.drawText(g, (new StringBuffer()).append(Player2.spawnNames[i]).toString(), this.labelX + i / this.itemsPerRow * buttonWidth / this.pageCount + 25, this.labelY + i % this.itemsPerRow * this.labelSpacing, 0);
         }
      }

      GameCanvas2.setClipToScreen(g);
      // The detail view and the base panel's drawing appear only with an active selection, no
      // popup or dialog open, and a slot chosen.
      if (Screen2.hasActiveSelection() && !GameCanvas2.popup.active && GameCanvas2.activeDialog == null && this.state >= 0) {
         if (this.detailVisible && this.selectedGlyph != null) {
            drawItem(g, this.selectedGlyph, (ItemList)null, panelWidth, panelHeight, false, GameScene2.playerState, 0);
         }

         super.paint(g);
      }

   }

   public final void onShow() {
      // The fade only advances while a slot holds an item; its completion lands in `onFadeDone`,
      // which positions the detail panel.
      if (this.selectedGlyph != null) {
         this.tickFade();
      }

      animFrame = GameCanvas2.frameCounter % 120;
      bgPalette.update();
      borderPalette.update();
      textPalette.update();
      highlightPalette.update();
   }

   /**
    * Key navigation: left and right step within a row, but from slot 8 left goes to 6 and from 9
    * right goes to 7. Left from an even slot hands off with `Screen2.setSelectedValue(0)` instead
    * of moving. Up and down move a whole row of two and stop at the edges.
    */
   public final void onHide() {
      int moved = 0;
      int previous = this.state;
      if (GameCanvas2.isDirectionKeyHeld(0)) {
         if (this.state == 8) {
            this.state = 6;
         } else if (this.state % this.stepSize == 0) {
            Screen2.setSelectedValue((byte)0);
         } else {
            --this.state;
         }

         GameCanvas2.clearDirectionKeys(0);
         moved = 1;
      } else if (GameCanvas2.isDirectionKeyHeld(2)) {
         if (this.state == 9) {
            this.state = 7;
         } else {
            ++this.state;
         }

         GameCanvas2.clearDirectionKeys(2);
         moved = 1;
      } else if (GameCanvas2.isDirectionKeyHeld(1)) {
         if (this.state >= this.stepSize) {
            this.state -= this.stepSize;
         }

         GameCanvas2.clearDirectionKeys(1);
         moved = 1;
      } else if (GameCanvas2.isDirectionKeyHeld(3)) {
         if (this.state < slotCount - this.stepSize) {
            this.state += this.stepSize;
         }

         GameCanvas2.clearDirectionKeys(3);
         moved = 1;
      }

      if (moved != 0) {
         this.detailVisible = false;
         // The move is clamped to 0..slotCount-1 and any open detail view is closed.
         this.state = Draw.clampIndex(this.state, slotCount - 1, false);
         // slots 8 and 9 can only be selected when they hold an item
         if (this.state == 8) {
            // An empty slot 8 is skipped to slot 9. If both are empty, the previous selection is
            // restored and the method returns before the base handler runs.
            if ((Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString()) == null) {
               if ((Item)GameScene2.playerState.clipWidth.get("9") == null) {
                  this.state = previous;
                  return;
               }

               this.state = 9;
            }
         } else if (this.state == 9 && (Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString()) == null) {
            if ((Item)GameScene2.playerState.clipWidth.get("8") == null) {
               this.state = previous;
               return;
            }

            this.state = 8;
         }

         this.selectedGlyph = (Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString());
      }

      super.onHide();
   }

   public final void onUpdate() {
      // A tap inside a slot's hit box (shifted 2 pixels up-left, hintX square) selects it. Empty
      // slots 8 and 9 ignore the tap but still consume it. Tapping the already selected slot
      // triggers the change button instead.
      if (GameCanvas2.isPointerInside(buttonX, buttonY, buttonWidth, buttonHeight)) {
         for(int slot = 0; slot < slotCount; ++slot) {
            if (GameCanvas2.isPointerInside(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, this.hintX, this.hintX)) {
               if (slot != 8 && slot != 9 || (Item)GameScene2.playerState.clipWidth.get(String.valueOf(slot)) != null) {
                  if (slot != this.state) {
                     this.state = slot;
                     this.selectedGlyph = (Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString());
                     this.secondaryButton = this.keysItem;
                     this.hoverButton = this.secondaryButton;
                     this.detailVisible = false;
                  } else {
                     this.keysItem.selectItem();
                  }
               }

               GameCanvas2.pointerClicked = false;
               break;
            }
         }
      }

      super.onUpdate();
   }

   public final void onFadeDone() {
      // Screens at least 400 wide show the detail at a fixed x next to the slot's row. Narrower
      // screens place it right of left-column slots and left of right-column ones. Both narrow
      // cases read `selectedGlyph.panelWidth`, so an item must be selected.
      if (GameCanvas.screenWidth >= 400) {
         showItemInfo(this.selectedGlyph, buttonX + MenuPanel.detailOffset, slotPositions[this.state][1] + 1);
      } else if (this.state % 2 == 0) {
         showItemInfo(this.selectedGlyph, slotPositions[this.state][0] + this.hintX + this.selectedGlyph.panelWidth / 2 + 2, slotPositions[this.state][1] + this.hintX);
      } else {
         showItemInfo(this.selectedGlyph, slotPositions[this.state][0] - this.selectedGlyph.panelWidth / 2 - 6, slotPositions[this.state][1] + this.hintX);
      }

   }

   public final void onPress() {
      Item current;
      // The glyph is replaced whenever the slot now holds a different item, or none. The detail
      // view then closes so it reopens for the new item.
      if ((current = (Item)GameScene2.playerState.clipWidth.get((new StringBuffer()).append(this.state).toString())) != this.selectedGlyph) {
         this.selectedGlyph = current;
         this.detailVisible = false;
      }

   }

   public static void clears() {
      // Drops the shared slot layout; `slotPositions` stays null until the next constructor
      // rebuilds it.
      slotCount = 0;
      slotPositions = null;
   }

   static {
      // Class loading registers the class and resets the static slot count to 10.
      Static.regClass(87);
      initStatics();
   }

   public static void initStatics() {
      Loader.addValue(93);
      resetSlotCount();
   }
}
