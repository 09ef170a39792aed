/*
 * Lays out an item list as a scrolling grid of square cells, each panelGapX pixels wide, with
 * columns cells per row, and tracks one selected cell by its index in status. Key presses
 * (activateSelected) and pointer taps (updateHover) move status, and each move reloads the buttons
 * through loadMenuItems and setMenuItems; subclasses shape those buttons by overriding
 * loadMenuItems and createPrimaryButton. update drives the Scroller2 spring and hides the item
 * card while the list moves. render draws cells, grid lines, the card and buttons, and onReady
 * positions the card once the selection settles. Static fields hold the column count and a
 * one-shot request to reselect rememberedItem.
 */
package game26;

public class ItemGrid extends GameScreen {
   public ObjectList items;
   public ObjectList previewItems;
   private ObjectList buttons;
   public InventoryItem selectedItem;
   /**
    * One-shot flag that update reads to reselect rememberedItem by type and id.
    */
   public static boolean restoreSelection;
   public byte lastKey;
   public ActionButton primaryButton;
   public ActionButton secondaryButton;
   public PromptDialog qualityField;
   /**
    * Set to 5 by resetState and to 0 by clears; every cell position is derived from it.
    */
   public static int columns;
   public static int rows;
   public Scroller2 scroll;
   public ProgressBar overlay;
   /**
    * Makes the next open() re-sort items once.
    */
   public static boolean refreshPending;
   /**
    * Counted down by one per update until it reaches zero.
    */
   public int cooldown;
   public static ItemGrid currentGrid;
   public static InventoryItem rememberedItem;

   /**
    * cellCount becomes `version`, the number of cells drawn (empty cells included). The scroll range
    * covers ceil(version / columns) rows. For example, 12 cells at 5 columns gives 3 rows.
    */
   public ItemGrid(String label, ObjectList items, int cellCount, int centerX) {
      // Several of these defaults are overwritten below, and items ends up as the caller's list.
      this.items = new ObjectList((byte) 0);
      this.previewItems = new ObjectList((byte) 0);
      this.buttons = new ObjectList();
      this.lastKey = 0;
      this.overlay = new ProgressBar();
      this.cooldown = 0;
      currentGrid = this;
      this.name = label;
      this.items = items;
      // The grid is columns cells wide, centred in areaWidth around centerX and shifted 10 pixels
      // right.
      this.width = columns * panelGapX;
      this.x = centerX + areaWidth / 2 - this.width / 2 + 10;
      this.y = areaY + 32;
      this.version = cellCount;
      // The range is content height minus visible height plus rowCount. For example, 3 rows of
      // 20-pixel cells with height 50 and rowCount 4 give 60 - 50 + 4 = 14.
      this.scroll = new Scroller2(this.x, this.y, this.width, this.height,
            ((this.version - 1) / columns + 1) * panelGapX - this.height + rowCount, true);
      // The scroll bar sits rowCount pixels right of the grid, is inset by rowCount/2 at the top
      // and spans height minus 2 * rowCount.
      this.overlay.setBounds(this.x + this.width + rowCount, this.y + rowCount / 2, this.height - (rowCount << 1));
   }

   public final void open() {
      this.ready = false;
      this.elapsed = 0;
      // A pending refresh re-sorts items once and clears the flag.
      if (refreshPending) {
         this.items = InventoryItem.sortByOrder(this.items);
         refreshPending = false;
      }
      // In an active game the first cell is selected and, if items exist, its menu is loaded.
      // Otherwise selection and buttons are cleared, except that lastKey 101 also selects the
      // first cell.
      if (PirateGame.isGameActive()) {
         this.status = 0;
         if (this.items.size() > 0) {
            this.setMenuItems(this.loadMenuItems());
         }
      } else {
         this.status = -1;
         this.setMenuItems((ObjectList) null);
         this.selectedItem = null;
         if (this.lastKey == 101) {
            this.status = 0;
            if (this.items.size() > 0) {
               this.setMenuItems(this.loadMenuItems());
            }
         }
      }

   }

   public final void render(GraphicsWrapper canvas) {
      PirateGame.translateGraphics(canvas);
      InterfaceDrawer.drawFrame(canvas, this.x, this.y, this.width, this.height - rowCount, (byte) 0, 3);
      canvas.setClip(this.x - 1, this.y + 1, this.width + 2, this.height - 1 - rowCount);
      canvas.translate(this.x, this.y);
      // From here on, coordinates are in content space, so a cell's top-left corner is (index %
      // columns * panelGapX, index / columns * panelGapX). For example, with 5 columns, index 7 is
      // column 2, row 1.
      canvas.translate(0, -this.scroll.targetOffset);

      int index;
      // A cell counts as visible when its bottom edge minus 2 reaches the scroll offset and its
      // top edge plus 2 lies within the visible height below that offset.
      for (index = 0; index < this.items.size(); ++index) {
         // only cells inside the visible scroll window are drawn
         if (index / columns * panelGapX + panelGapX / 2 + panelGapX / 2 - 2 >= this.scroll.targetOffset && index
               / columns * panelGapX + panelGapX / 2 - panelGapX / 2 + 2 <= this.scroll.targetOffset + (this.height
                     - 1 - rowCount)) {
            InventoryItem item;
            // Types 3, 102 and 103 get a durability bar, drawn before the icon so the icon sits on
            // top.
            if ((item = (InventoryItem) this.items.get(index)).type == 3
                  || item.type == 102
                  || item.type == 103) {
               item.drawDurability(canvas, index % columns * panelGapX + panelGapX / 2, index / columns * panelGapX
                     + panelGapX / 2, panelGapX);
            }

            item.drawIcon(canvas, index % columns * panelGapX + panelGapX / 2, index / columns * panelGapX + panelGapX
                  / 2, panelGapX);
            if (item.type == 4 && this.kind == 0) {
               BuffIcon.obtain(item.level).draw(canvas, index % columns * panelGapX + 1, index / columns * panelGapX + 1,
                     panelGapX - 1);
            }

            this.paintItemOverlay(canvas, item, index % columns * panelGapX + panelGapX - 1, index / columns
                  * panelGapX + panelGapX - 1);
            // The highlight shows only while Screen.hasFlagSet() holds, and on small screens it is
            // one border instead of two.
            if (this.status == index && Screen.hasFlagSet()) {
               canvas.setColor(-1);
               canvas.drawRect(index % columns * panelGapX + 1, index / columns * panelGapX + 1, panelGapX - 2,
                     panelGapX - 2);
               if (!PirateGame.smallScreen) {
                  canvas.drawRect(index % columns * panelGapX + 2, index / columns * panelGapX + 2, panelGapX - 4,
                        panelGapX - 4);
               }
            }
         }
      }

      int cell;
      // fill the unused cells of the last row
      if (this.version % columns != 0) {
         for (cell = this.version; cell < this.version + (columns - this.version % columns); ++cell) {
            canvas.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, panelGapX - 1, panelGapX - 1, 0, cell
                  % columns * panelGapX + 1, cell / columns * panelGapX + 1, 0);
         }
      }

      canvas.setColor(-2701384);

      // Draws columns - 1 vertical separators over all rows, then rows + 1 horizontal lines that
      // include the top and bottom edges.
      for (cell = 0; cell < columns - 1; ++cell) {
         canvas.fillRect(panelGapX + cell * panelGapX, 1, 1, panelGapX * ((this.version - 1) / columns + 1));
      }

      for (cell = 0; cell <= (this.version - 1) / columns + 1; ++cell) {
         canvas.fillRect(1, cell * panelGapX, this.width - 1, 1);
      }

      // Returns to the frame's coordinates for the divider line, footer extras, scroll bar, card
      // and buttons.
      PirateGame.translateGraphics(canvas);
      canvas.setColor(-9811158);
      canvas.drawRect(this.x, this.y + 2, 0, this.height - rowCount - 4);
      this.paintExtras(canvas, areaX + 22, areaY + areaHeight - 22);
      if (Screen.hasFlagSet()) {
         // The scroll bar appears only when the content overflows.
         if (this.scroll.maxOffset > 0) {
            this.overlay.draw(canvas);
         }

         // The card waits for ready, which update clears whenever the list scrolls.
         if (this.ready && this.selectedItem != null) {
            drawCard(canvas, this.selectedItem, this.previewItems, this.posX, this.posY, false, null,
                  ShopTabPanel.pendingBonus);
            if (this.secondaryButton != null) {
               this.secondaryButton.drawAt(canvas, this.secondaryButton.x, this.secondaryButton.y);
            }
         }

         // Buttons are hidden while any dialog is open.
         if (this.buttons != null && PirateGame.isNoDialogOpen()) {
            for (index = 0; index < this.buttons.size(); ++index) {
               ActionButton button;
               (button = (ActionButton) this.buttons.get(index)).draw(canvas, button.x, button.y);
            }
         }

         super.render(canvas);
      }
   }

   /**
    * Hook for subclasses, where cellX and cellY are the content-space bottom-right corner of the
    * cell, inside the grid lines.
    */
   public void paintItemOverlay(GraphicsWrapper canvas, InventoryItem item, int cellX, int cellY) {
   }

   /**
    * Hook for footer drawing at a point 22 pixels inside the bottom-left corner of the area.
    */
   public void paintExtras(GraphicsWrapper canvas, int footerX, int footerY) {
   }

   public final void update() {
      // The offset from before the spring step tells whether this frame scrolled.
      int pos = this.scroll.targetOffset;
      this.scroll.applySpring();
      this.overlay.setValue(this.scroll.targetOffset, this.scroll.maxOffset);
      // Moving or dragging hides the card, and only a still list lets tick() run for the
      // selection.
      if (this.scroll.targetOffset != pos || this.scroll.dragging) {
         this.ready = false;
      } else if (this.selectedItem != null) {
         this.tick();
      }

      // An item marked dirty is dropped and the selection is re-clamped, which reloads the menu of
      // whatever cell remains.
      if (this.selectedItem != null && this.selectedItem.dirty) {
         this.selectedItem = null;
         this.clampSelection();
      }

      // The flag is cleared before the search, so the search runs once. It applies only when
      // something is already selected and matches by type and id; onPause then moves selectedItem
      // to the found cell.
      if (restoreSelection) {
         ItemGrid self = this;
         restoreSelection = false;
         if (self.selectedItem != null && rememberedItem != null) {
            for (pos = 0; pos < self.items.size(); ++pos) {
               InventoryItem item;
               if ((item = (InventoryItem) self.items.get(pos)).type == rememberedItem.type && item.id == rememberedItem.id) {
                  self.status = pos;
                  self.onPause();
                  break;
               }
            }
         }
      }

      this.onUpdate();
      if (this.cooldown > 0) {
         --this.cooldown;
      }

   }

   public void onUpdate() {
   }

   /**
    * Handles one held direction per call and releases it, so each press moves one step.
    */
   public final void activateSelected() {
      boolean moved = false;
      if (PirateGame.isMoveGroupHeld(0)) {
         // Left from the first column calls Screen.setSelectedIndex(0) instead of moving.
         if (this.status % columns == 0) {
            Screen.setSelectedIndex((byte) 0);
         } else {
            --this.status;
         }

         PirateGame.releaseMoveGroup(0);
         moved = true;
      } else if (PirateGame.isMoveGroupHeld(2)) {
         // Right has no bound here, because clampSelection below keeps the index within the list.
         ++this.status;
         PirateGame.releaseMoveGroup(2);
         moved = true;
      } else if (PirateGame.isMoveGroupHeld(1)) {
         if (this.status >= columns) {
            this.status -= columns;
         }

         PirateGame.releaseMoveGroup(1);
         moved = true;
      } else if (PirateGame.isMoveGroupHeld(3)) {
         // Down moves only if a whole row step stays in range. For example, with 12 items at 5
         // columns, index 6 moves to 11 but index 7 stays.
         if (this.status < this.items.size() - columns) {
            this.status += columns;
         }

         PirateGame.releaseMoveGroup(3);
         moved = true;
      }

      if (moved) {
         this.clampSelection();
      }

      super.activateSelected();
      this.onSelectionChanged();
   }

   public final void updateHover() {
      ItemGrid self = this;
      this.scroll.handlePointer();
      int index;
      if (PirateGame.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
         // Maps the pointer to a cell as column plus scrolled row times columns. For example, with
         // 20-pixel cells, 5 columns and offset 30, a tap 45 right and 10 down from the origin
         // gives 2 + 2 * 5 = 12.
         index = (PirateGame.pointerX - this.x) / panelGapX + (PirateGame.pointerY - this.y + this.scroll.targetOffset) / panelGapX
               * columns;
         int itemCount = this.items.size();
         if (index >= 0 && index < itemCount) {
            PirateGame.pointerReleased = false;
            // A tap on the selected cell triggers its primary button, and a tap on another cell
            // selects it and reloads the menu.
            if (index == this.status) {
               (new StringBuffer()).append("menu perform id ").append(this.status);
               this.primaryButton.activate();
            } else {
               this.ready = false;
               this.status = index;
               this.setMenuItems(this.loadMenuItems());
            }

            if (!Screen.hasFlagSet()) {
               Screen.setSelectedIndex((byte) 1);
            }
         } else {
            // Taps inside the grid area but past the last item clear the selection.
            self.selectedItem = null;
            self.ready = false;
            self.status = -1;
            self.setMenuItems((ObjectList) null);
         }
      }

      // Buttons are updated on every call, and the secondary button only while the card is ready.
      if (self.buttons != null) {
         for (index = 0; index < self.buttons.size(); ++index) {
            ((ActionButton) self.buttons.get(index)).update();
         }
      }

      if (self.ready && self.secondaryButton != null) {
         self.secondaryButton.update();
      }

      super.updateHover();
   }

   public ObjectList loadMenuItems() {
      return null;
   }

   /**
    * Rebuilds the button layout from list, clearing every slot first; a null list leaves no
    * buttons. Any result of createPrimaryButton is appended to list itself. With more than two
    * entries, only primaryButton is laid out: as the wide first slot with pointer input, otherwise
    * as the second normal slot. With two or fewer, pointer input places each entry by its index,
    * while key input puts entry 0 in the second normal slot and entry 1 in the first.
    */
   public final void setMenuItems(ObjectList list) {
      this.firstSlotNormal = null;
      this.secondSlotNormal = null;
      this.buttons.clear();
      if (list == null) {
         return;
      }

      ActionButton defaultButton;
      if ((defaultButton = this.createPrimaryButton()) != null) {
         list.add(defaultButton);
      }

      ActionButton button;
      if (list.size() > 2) {
         if (PirateGame.hasPointerEvents) {
            this.primaryButton = InterfaceDrawer.positionWidget(this.primaryButton, 0);
            this.buttons.add(this.primaryButton);
            this.firstSlotWide = this.primaryButton;
            return;
         }

         this.secondSlotNormal = this.primaryButton;
         return;
      }

      if (PirateGame.hasPointerEvents) {
         // buttons now refers to the caller's list, so the next call's clear() empties that list.
         this.buttons = list;

         for (int index = 0; index < this.buttons.size(); ++index) {
            button = InterfaceDrawer.positionWidget((ActionButton) this.buttons.get(index), index);
            if (index == 0) {
               this.firstSlotWide = button;
            }

            if (index == 1) {
               this.secondSlotWide = button;
            }
         }

         return;
      }

      for (int index = 0; index < list.size(); ++index) {
         button = (ActionButton) list.get(index);
         if (index == 0) {
            this.secondSlotNormal = button;
         }

         if (index == 1) {
            this.firstSlotNormal = button;
         }
      }
   }

   public ActionButton createPrimaryButton() {
      return null;
   }

   public final void onReady() {
      // Puts the card areaWidth to the right of the grid and 4 pixels below the bottom of the
      // selected row in screen space. For example, status 7 at 5 columns with 20-pixel cells and
      // offset 10 gives y + 40 - 10 + 4.
      this.placeNear(this.selectedItem, this.x + areaWidth, this.y + (this.status / columns + 1) * panelGapX - this.scroll.targetOffset + 4);
      if (PirateGame.hasPointerEvents) {
         this.onPostPaint();
      }

   }

   public void onPostPaint() {
   }

   public final void onPause() {
      InventoryItem item;
      // Switches only when a selection already exists and the cell now holds a different item.
      // Resetting ready keeps the card hidden until it is ready again.
      if ((item = (InventoryItem) this.items.get(this.status)) != null && this.selectedItem != null && item != this.selectedItem) {
         this.selectedItem = item;
         this.ready = false;
      }
   }

   public final void clampSelection() {
      this.ready = false;
      this.status = InterfaceDrawer.clamp(this.status, this.items.size() - 1, false);
      // Scrolls so the bottom of the selected row sits at mid-height. For example, status 7 at 5
      // columns with 20-pixel cells and height 60 gives (1 + 1) * 20 - 30 = 10.
      this.scroll.setOffset((this.status / columns + 1) * panelGapX - this.height / 2);
      // A negative index, as when nothing is selected, loads no menu.
      if (this.status >= 0) {
         this.setMenuItems(this.loadMenuItems());
      }

   }

   public static void resetState() {
      restoreSelection = false;
      // Default of five columns, which clears() sets to 0.
      columns = 5;
      refreshPending = false;
   }

   public static void clears() {
      rememberedItem = null;
      restoreSelection = false;
      columns = 0;
      rows = 0;
      refreshPending = false;
      currentGrid = null;
   }

   public static void cinitclone() {
      StaticInit.mark(97);
      resetState();
   }

   static {
      // Registers the class and applies the static defaults on first load.
      Static.regClass(80);
      cinitclone();
   }
}
