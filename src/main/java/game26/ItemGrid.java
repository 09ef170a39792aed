package game26;

/**
 * Grid of item cells laid out row by row, `columns` cells per row, each cell `panelGapX` pixels
 * square. `status` holds the selected cell index, and -1 means nothing is selected.
 */
public class ItemGrid extends GameScreen {
   public ObjectList items;
   public ObjectList previewItems;
   private ObjectList buttons;
   public InventoryItem selectedItem;
   public static boolean restoreSelection;
   public byte lastKey;
   public ActionButton primaryButton;
   public ActionButton secondaryButton;
   public PromptDialog qualityField;
   public static int columns;
   public static int rows;
   public Scroller2 scroll;
   public ProgressBar overlay;
   public static boolean refreshPending;
   public int cooldown;
   public static ItemGrid currentGrid;
   public static InventoryItem rememberedItem;

   /**
    * var3 becomes `version`, the number of cells drawn (empty cells included). The scroll range
    * covers ceil(version / columns) rows. For example, 12 cells at 5 columns gives 3 rows.
    */
   public ItemGrid(String var1, ObjectList var2, int var3, int var4) {
      this.items = new ObjectList((byte) 0);
      this.previewItems = new ObjectList((byte) 0);
      this.buttons = new ObjectList();
      this.lastKey = 0;
      this.overlay = new ProgressBar();
      this.cooldown = 0;
      currentGrid = this;
      this.name = var1;
      this.items = var2;
      // `columns` must be non-zero here and in every later division. `clears()` sets it to 0, so
      // `resetState()` has to run again before a grid is built.
      this.width = columns * panelGapX;
      this.x = var4 + areaWidth / 2 - this.width / 2 + 10;
      this.y = areaY + 32;
      this.version = var3;
      this.scroll = new Scroller2(this.x, this.y, this.width, this.height,
            ((this.version - 1) / columns + 1) * panelGapX - this.height + rowCount, true);
      this.overlay.setBounds(this.x + this.width + rowCount, this.y + rowCount / 2, this.height - (rowCount << 1));
   }

   public final void open() {
      this.ready = false;
      this.elapsed = 0;
      // While a game is active the first cell is preselected. Otherwise the grid opens with no
      // selection, unless the last key was 101.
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

      // The re-sort is a one-shot request and is consumed on the next open.
      if (refreshPending) {
         this.items = InventoryItem.sortByOrder(this.items);
         refreshPending = false;
      }

   }

   public final void render(GraphicsWrapper var1) {
      PirateGame.translateGraphics(var1);
      InterfaceDrawer.drawFrame(var1, this.x, this.y, this.width, this.height - rowCount, (byte) 0, 3);
      var1.setClip(this.x - 1, this.y + 1, this.width + 2, this.height - 1 - rowCount);
      var1.translate(this.x, this.y);
      var1.translate(0, -this.scroll.targetOffset);

      int var2;
      for (var2 = 0; var2 < this.items.size(); ++var2) {
         // only cells inside the visible scroll window are drawn
         if (var2 / columns * panelGapX + panelGapX / 2 + panelGapX / 2 - 2 >= this.scroll.targetOffset && var2
               / columns * panelGapX + panelGapX / 2 - panelGapX / 2 + 2 <= this.scroll.targetOffset + (this.height
                     - 1 - rowCount)) {
            InventoryItem var3;
            if ((var3 = (InventoryItem) this.items.get(var2)).type == 3
                  || var3.type == 102
                  || var3.type == 103) {
               // Durability is drawn before the icon, so the icon ends up on top of it.
               var3.drawDurability(var1, var2 % columns * panelGapX + panelGapX / 2, var2 / columns * panelGapX
                     + panelGapX / 2, panelGapX);
            }

            var3.drawIcon(var1, var2 % columns * panelGapX + panelGapX / 2, var2 / columns * panelGapX + panelGapX
                  / 2, panelGapX);
            if (var3.type == 4 && this.kind == 0) {
               BuffIcon.obtain(var3.level).draw(var1, var2 % columns * panelGapX + 1, var2 / columns * panelGapX + 1,
                     panelGapX - 1);
            }

            this.paintItemOverlay(var1, var3, var2 % columns * panelGapX + panelGapX - 1, var2 / columns
                  * panelGapX + panelGapX - 1);
            // The selected cell gets a one-pixel frame. Larger screens get a second, inner frame
            // as well.
            if (this.status == var2 && Screen.hasFlagSet()) {
               var1.setColor(-1);
               var1.drawRect(var2 % columns * panelGapX + 1, var2 / columns * panelGapX + 1, panelGapX - 2,
                     panelGapX - 2);
               if (!PirateGame.smallScreen) {
                  var1.drawRect(var2 % columns * panelGapX + 2, var2 / columns * panelGapX + 2, panelGapX - 4,
                        panelGapX - 4);
               }
            }
         }
      }

      int var5;
      // fill the unused cells of the last row
      if (this.version % columns != 0) {
         for (var5 = this.version; var5 < this.version + (columns - this.version % columns); ++var5) {
            var1.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, panelGapX - 1, panelGapX - 1, 0, var5
                  % columns * panelGapX + 1, var5 / columns * panelGapX + 1, 0);
         }
      }

      var1.setColor(-2701384);

      // Draws columns - 1 vertical dividers, one between each pair of columns, each as tall as all
      // the rows.
      for (var5 = 0; var5 < columns - 1; ++var5) {
         var1.fillRect(panelGapX + var5 * panelGapX, 1, 1, panelGapX * ((this.version - 1) / columns + 1));
      }

      // Draws rows + 1 horizontal lines, so both the top and the bottom of the grid are closed.
      for (var5 = 0; var5 <= (this.version - 1) / columns + 1; ++var5) {
         var1.fillRect(1, var5 * panelGapX, this.width - 1, 1);
      }

      PirateGame.translateGraphics(var1);
      var1.setColor(-9811158);
      var1.drawRect(this.x, this.y + 2, 0, this.height - rowCount - 4);
      this.paintExtras(var1, areaX + 22, areaY + areaHeight - 22);
      if (Screen.hasFlagSet()) {
         if (this.scroll.maxOffset > 0) {
            this.overlay.draw(var1);
         }

         if (this.ready && this.selectedItem != null) {
            drawCard(var1, this.selectedItem, this.previewItems, this.posX, this.posY, false, null,
                  ShopTabPanel.pendingBonus);
            if (this.secondaryButton != null) {
               this.secondaryButton.drawAt(var1, this.secondaryButton.x, this.secondaryButton.y);
            }
         }

         if (this.buttons != null && PirateGame.isNoDialogOpen()) {
            for (var2 = 0; var2 < this.buttons.size(); ++var2) {
               ActionButton var6;
               (var6 = (ActionButton) this.buttons.get(var2)).draw(var1, var6.x, var6.y);
            }
         }

         super.render(var1);
      }
   }

   public void paintItemOverlay(GraphicsWrapper var1, InventoryItem var2, int var3, int var4) {
   }

   public void paintExtras(GraphicsWrapper var1, int var2, int var3) {
   }

   public final void update() {
      int var1 = this.scroll.targetOffset;
      this.scroll.applySpring();
      this.overlay.setValue(this.scroll.targetOffset, this.scroll.maxOffset);
      // The offset is compared with its value before the spring step. While the list moves or is
      // being dragged, the detail card stays hidden.
      if (this.scroll.targetOffset != var1 || this.scroll.dragging) {
         this.ready = false;
      } else if (this.selectedItem != null) {
         this.tick();
      }

      // A selection marked dirty is dropped, and the index is clamped back into range.
      if (this.selectedItem != null && this.selectedItem.dirty) {
         this.selectedItem = null;
         this.clampSelection();
      }

      // This is a one-shot flag. It re-selects the cell whose type and id match `rememberedItem`,
      // but only when a selection already exists.
      if (restoreSelection) {
         ItemGrid var2 = this;
         restoreSelection = false;
         if (var2.selectedItem != null && rememberedItem != null) {
            for (var1 = 0; var1 < var2.items.size(); ++var1) {
               InventoryItem var3;
               if ((var3 = (InventoryItem) var2.items.get(var1)).type == rememberedItem.type && var3.id == rememberedItem.id) {
                  var2.status = var1;
                  var2.onPause();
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

   public final void activateSelected() {
      boolean var1 = false;
      if (PirateGame.isMoveGroupHeld(0)) {
         // Pressing left on the first column hands focus out of the grid instead of wrapping
         // around.
         if (this.status % columns == 0) {
            Screen.setSelectedIndex((byte) 0);
         } else {
            --this.status;
         }

         PirateGame.releaseMoveGroup(0);
         var1 = true;
      } else if (PirateGame.isMoveGroupHeld(2)) {
         // Moving right is not bounded here. `clampSelection` pulls an index past the last item
         // back into range.
         ++this.status;
         PirateGame.releaseMoveGroup(2);
         var1 = true;
      } else if (PirateGame.isMoveGroupHeld(1)) {
         if (this.status >= columns) {
            this.status -= columns;
         }

         PirateGame.releaseMoveGroup(1);
         var1 = true;
      } else if (PirateGame.isMoveGroupHeld(3)) {
         // Moving down only happens when a cell exists a full row below. For example, with 12
         // items and 5 columns, index 6 moves to 11, but index 7 stays where it is.
         if (this.status < this.items.size() - columns) {
            this.status += columns;
         }

         PirateGame.releaseMoveGroup(3);
         var1 = true;
      }

      if (var1) {
         this.clampSelection();
      }

      super.activateSelected();
      this.onSelectionChanged();
   }

   public final void updateHover() {
      ItemGrid var1 = this;
      this.scroll.handlePointer();
      int var2;
      if (PirateGame.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
         // The cell index is column + row * columns. The row is taken from the pointer y plus the
         // scroll offset.
         var2 = (PirateGame.pointerX - this.x) / panelGapX + (PirateGame.pointerY - this.y + this.scroll.targetOffset) / panelGapX
               * columns;
         int var3 = this.items.size();
         if (var2 >= 0 && var2 < var3) {
            PirateGame.pointerReleased = false;
            // Tapping the already selected cell runs its primary action. Tapping any other cell
            // only selects it.
            if (var2 == this.status) {
               (new StringBuffer()).append("menu perform id ").append(this.status);
               this.primaryButton.activate();
            } else {
               this.ready = false;
               this.status = var2;
               this.setMenuItems(this.loadMenuItems());
            }

            if (!Screen.hasFlagSet()) {
               Screen.setSelectedIndex((byte) 1);
            }
         } else {
            var1.selectedItem = null;
            var1.ready = false;
            var1.status = -1;
            var1.setMenuItems((ObjectList) null);
         }
      }

      if (var1.buttons != null) {
         for (var2 = 0; var2 < var1.buttons.size(); ++var2) {
            ((ActionButton) var1.buttons.get(var2)).update();
         }
      }

      if (var1.ready && var1.secondaryButton != null) {
         var1.secondaryButton.update();
      }

      super.updateHover();
   }

   public ObjectList loadMenuItems() {
      return null;
   }

   /**
    * Slot references and the button list are reset first, so a null list leaves no stale buttons
    * behind.
    */
   public final void setMenuItems(ObjectList var1) {
      this.firstSlotNormal = null;
      this.secondSlotNormal = null;
      this.buttons.clear();
      if (var1 == null) {
         return;
      }

      ActionButton var2;
      if ((var2 = this.createPrimaryButton()) != null) {
         var1.add(var2);
      }

      ActionButton var3;
      // With more than two actions, only `primaryButton` is placed, and the rest stay reachable
      // through it.
      if (var1.size() > 2) {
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
         // Here the caller's list itself becomes `buttons`. That list object is emptied by the
         // next call.
         this.buttons = var1;

         for (int var5 = 0; var5 < this.buttons.size(); ++var5) {
            var3 = InterfaceDrawer.positionWidget((ActionButton) this.buttons.get(var5), var5);
            if (var5 == 0) {
               this.firstSlotWide = var3;
            }

            if (var5 == 1) {
               this.secondSlotWide = var3;
            }
         }

         return;
      }

      // On key devices the first action goes to the second slot and the second action goes to the
      // first.
      for (int var4 = 0; var4 < var1.size(); ++var4) {
         var3 = (ActionButton) var1.get(var4);
         if (var4 == 0) {
            this.secondSlotNormal = var3;
         }

         if (var4 == 1) {
            this.firstSlotNormal = var3;
         }
      }
   }

   public ActionButton createPrimaryButton() {
      return null;
   }

   public final void onReady() {
      // Places the card to the right of the grid, just below the selected row, corrected for
      // scrolling.
      this.placeNear(this.selectedItem, this.x + areaWidth, this.y + (this.status / columns + 1) * panelGapX - this.scroll.targetOffset + 4);
      if (PirateGame.hasPointerEvents) {
         this.onPostPaint();
      }

   }

   public void onPostPaint() {
   }

   public final void onPause() {
      InventoryItem var1;
      // This only switches when something is already selected and the cell holds a different item.
      // The card stays hidden until it is ready again.
      if ((var1 = (InventoryItem) this.items.get(this.status)) != null && this.selectedItem != null && var1 != this.selectedItem) {
         this.selectedItem = var1;
         this.ready = false;
      }
   }

   public final void clampSelection() {
      this.ready = false;
      this.status = InterfaceDrawer.clamp(this.status, this.items.size() - 1, false);
      // Scrolls so that the bottom edge of the selected row sits mid-window.
      this.scroll.setOffset((this.status / columns + 1) * panelGapX - this.height / 2);
      // Menus are only loaded for a non-negative index.
      if (this.status >= 0) {
         this.setMenuItems(this.loadMenuItems());
      }

   }

   public static void resetState() {
      restoreSelection = false;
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
      Static.regClass(80);
      cinitclone();
   }
}
