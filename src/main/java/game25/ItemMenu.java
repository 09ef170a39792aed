/*
 * Shows a scrollable grid of item slots, columns wide, with keyboard and pointer selection, an
 * idle detail popup for the selected item and action buttons. The selected slot index lives in
 * status. Changing it through clampSelection, activate or a pointer tap calls createItemList and
 * hands the result to setActions, so subclasses supply actions by overriding createItemList and
 * createButton. onTick drives scrolling, idle state and the static refreshPending/pendingItem
 * handshake that paint and the input methods read back. The static columns must be non-zero before
 * a constructor runs, since slot positions divide by it.
 */
package game25;

public class ItemMenu extends HudPanel {
   public ObjectList items = new ObjectList((byte)0);
   public ObjectList sideItems = new ObjectList((byte)0);
   private ObjectList buttons = new ObjectList();
   public Item selectedItem;
   public static Item pendingItem;
   /**
    * Set together with pendingItem; onTick consumes it and, if items holds an entry with the same
    * kind and itemId, moves the selection there.
    */
   public static boolean refreshPending;
   public byte lastKey = 0;
   public Widget primaryButton;
   public Widget secondaryButton;
   public Dialog dialog;
   public static int columns;
   public static int slotCount;
   public Scrollbar scroller;
   public HpBar scrollBar = new HpBar();
   public static boolean needsReload;
   public int cooldown = 0;
   public static ItemMenu instance;

   public ItemMenu(String label, ObjectList items, int slots, int offset) {
      instance = this;
      this.label = label;
      this.items = items;
      this.innerWidth = zeroA * columns;
      // titleY serves as the grid's left x and titleX as its top y; this centres the
      // innerWidth-wide grid within width, shifted by offset plus 10.
      this.titleY = offset + width / 2 - this.innerWidth / 2 + 10;
      this.titleX = originY + 32;
      this.w = slots;
      // Ceiling of slots / columns for at least one slot, e.g. 12 slots in 5 columns gives 11 / 5
      // + 1 = 3 rows.
      int rows = (slots - 1) / columns + 1;
      // How far the rows overshoot the visible innerHeight, plus gap, given to the scroller as its
      // content size.
      int contentHeight = rows * zeroA - this.innerHeight + gap;
      this.scroller = new Scrollbar(this.titleY, this.titleX, this.innerWidth, this.innerHeight, contentHeight, true);
      // The scroll indicator sits gap pixels right of the grid, gap / 2 below its top, and is
      // shortened by twice gap.
      this.scrollBar.init(this.titleY + this.innerWidth + gap, this.titleX + gap / 2, this.innerHeight - (gap << 1));
   }

   public final void activate() {
      this.idle = false;
      this.idleTicks = 0;
      // Items are re-sorted once per needsReload request, which is cleared here.
      if (needsReload) {
         this.items = Item.sortItems(this.items);
         needsReload = false;
      }
      // Touch layouts start on the first slot; key layouts start with nothing selected unless
      // lastKey is 101. With an empty list status becomes 0 or -1 and no actions are built.
      if (GameMain.canShowTouchUi()) {
         this.status = 0;
         if (this.items.size() > 0) {
            this.setActions(this.createItemList());
         }
      } else {
         this.status = -1;
         this.setActions((ObjectList)null);
         this.selectedItem = null;
         if (this.lastKey == 101) {
            this.status = 0;
            if (this.items.size() > 0) {
               this.setActions(this.createItemList());
            }
         }
      }

   }

   public final void paint(Graphics2 g) {
      GameMain.applyCameraOffset(g);
      InterfacePanel.drawPanel(g, this.titleY, this.titleX, this.innerWidth, this.innerHeight - gap, (byte)0, 3);
      g.setClip(this.titleY - 1, this.titleX + 1, this.innerWidth + 2, this.innerHeight - 1 - gap);
      // From here coordinates are relative to the grid's top-left in content space: the next
      // translate shifts everything up by the scroll position and the clip hides what falls
      // outside the view.
      g.translate(this.titleY, this.titleX);
      g.translate(0, -this.scroller.position);

      for(int slot = 0; slot < this.items.size(); ++slot) {
         // only slots whose row lies inside the visible scroll area are drawn
         if (slot / columns * zeroA + zeroA / 2 + zeroA / 2 - 2 >= this.scroller.position
               && slot / columns * zeroA + zeroA / 2 - zeroA / 2 + 2 <= this.scroller.position + (this.innerHeight - 1 - gap)) {
            // A cell's centre is its column and row times zeroA plus half a cell, e.g. slot 7 in 5
            // columns is column 2, row 1.
            Item item = (Item)this.items.get(slot);
            if (item.kind == 3 || item.kind == 102 || item.kind == 103) {
               item.drawBase(g, slot % columns * zeroA + zeroA / 2, slot / columns * zeroA + zeroA / 2, zeroA);
            }

            item.draw(g, slot % columns * zeroA + zeroA / 2, slot / columns * zeroA + zeroA / 2, zeroA);
            // The count badge shows item.value and appears only for kind 4 items in a menu whose
            // own kind is 0.
            if (item.kind == 4 && this.kind == 0) {
               NumberBadge badge = NumberBadge.getOrCreate(item.value);
               badge.draw(g, slot % columns * zeroA + 1, slot / columns * zeroA + 1, zeroA - 1);
            }

            this.paintItemOverlay(g, item, slot % columns * zeroA + zeroA - 1, slot / columns * zeroA + zeroA - 1);
            if (this.status == slot && BaseScreen.isActive()) {
               g.setColor(-1);
               g.drawRect(slot % columns * zeroA + 1, slot / columns * zeroA + 1, zeroA - 2, zeroA - 2);
               if (!GameMain.smallScreen) {
                  g.drawRect(slot % columns * zeroA + 2, slot / columns * zeroA + 2, zeroA - 4, zeroA - 4);
               }
            }
         }
      }

      // Fills the rest of the last row after slot w with the empty-slot image, e.g. w 12 in 5
      // columns draws cells 12, 13 and 14.
      if (this.w % columns != 0) {
         for(int empty = this.w; empty < this.w + (columns - this.w % columns); ++empty) {
            g.drawRegion(InterfacePanel.slotImage, 0, 0, zeroA - 1, zeroA - 1, 0, empty % columns * zeroA + 1, empty / columns * zeroA + 1, 0);
         }
      }

      g.setColor(-2701384);

      int line;
      // columns - 1 vertical separators span the full grid height; the next loop draws rows + 1
      // horizontal lines, top and bottom included.
      for(line = 0; line < columns - 1; ++line) {
         int cell = zeroA;
         g.fillRect(cell + line * cell, 1, 1, zeroA * ((this.w - 1) / columns + 1));
      }

      for(line = 0; line <= (this.w - 1) / columns + 1; ++line) {
         g.fillRect(1, line * zeroA, this.innerWidth - 1, 1);
      }

      GameMain.applyCameraOffset(g);
      g.setColor(-9811158);
      g.drawRect(this.titleY, this.titleX + 2, 0, this.innerHeight - gap - 4);
      this.paintOverlay(g, originX + 22, originY + height - 22);
      if (BaseScreen.isActive()) {
         if (this.scroller.maxPosition > 0) {
            this.scrollBar.draw(g);
         }

         // The popup needs both idle and a selection, so scrolling, which clears idle in onTick,
         // hides it; the secondary button follows the same condition in updateButtons.
         if (this.idle && this.selectedItem != null) {
            drawItem(g, this.selectedItem, this.sideItems, this.popupX, this.popupY, false, null, ShopPanel2.pendingPrice);
            if (this.secondaryButton != null) {
               this.secondaryButton.drawAt(g, this.secondaryButton.originX, this.secondaryButton.originY);
            }
         }

         if (this.buttons != null && GameMain.isNoDialogOpen()) {
            for(int i = 0; i < this.buttons.size(); ++i) {
               Widget button = (Widget)this.buttons.get(i);
               button.drawAtOrigin(g, button.originX, button.originY);
            }
         }

         super.paint(g);
      }
   }

   /**
    * Hook for subclasses; x and y are the slot's bottom-right corner in scrolled grid space.
    */
   public void paintItemOverlay(Graphics2 g, Item item, int x, int y) {
   }

   public void paintOverlay(Graphics2 g, int x, int y) {
   }

   public final void onTick() {
      int previousPosition = this.scroller.position;
      this.scroller.applyMomentum();
      this.scrollBar.update(this.scroller.position, this.scroller.maxPosition);
      // Scroll movement or dragging cancels idle; otherwise the idle counter only advances while
      // something is selected.
      if (this.scroller.position != previousPosition || this.scroller.dragging) {
         this.idle = false;
      } else if (this.selectedItem != null) {
         this.tickIdle();
      }

      // An item flagged isSelected drops the selection, and clampSelection rebuilds the actions
      // for the slot status still points at.
      if (this.selectedItem != null && this.selectedItem.isSelected) {
         this.selectedItem = null;
         this.clampSelection();
      }

      // The flag is cleared even when no match is found, so each refresh request is tried once.
      if (refreshPending) {
         refreshPending = false;
         if (this.selectedItem != null && pendingItem != null) {
            for(int i = 0; i < this.items.size(); ++i) {
               Item candidate;
               if ((candidate = (Item)this.items.get(i)).kind == pendingItem.kind && candidate.itemId == pendingItem.itemId) {
                  this.status = i;
                  this.onLayout();
                  break;
               }
            }
         }
      }

      this.afterUpdate();
      if (this.cooldown > 0) {
         --this.cooldown;
      }

   }

   public void afterUpdate() {
   }

   public final void pressKeyButton() {
      boolean moved = false;
      // Only the first held direction in the order left, right, up, down is handled per call, and
      // its keys are cleared.
      if (GameMain.isDirectionHeld(0)) {
         // Left from the first column leaves the grid by switching BaseScreen to mode 0 instead of
         // wrapping.
         if (this.status % columns == 0) {
            BaseScreen.setMode((byte)0);
         } else {
            --this.status;
         }

         GameMain.clearDirectionKeys(0);
         moved = true;
      } else if (GameMain.isDirectionHeld(2)) {
         // Right is not bounded here; clampSelection below brings an index past the last item back
         // into range.
         ++this.status;
         GameMain.clearDirectionKeys(2);
         moved = true;
      } else if (GameMain.isDirectionHeld(1)) {
         if (this.status >= columns) {
            this.status -= columns;
         }

         GameMain.clearDirectionKeys(1);
         moved = true;
      } else if (GameMain.isDirectionHeld(3)) {
         // Down moves only if a slot exists one full row below, e.g. 12 items in 5 columns: status
         // 6 goes to 11, status 7 stays.
         if (this.status < this.items.size() - columns) {
            this.status += columns;
         }

         GameMain.clearDirectionKeys(3);
         moved = true;
      }

      if (moved) {
         this.clampSelection();
      }

      super.pressKeyButton();
      this.afterKeyAction();
   }

   public final void updateButtons() {
      this.scroller.updateOnTick();
      if (GameMain.isPointerClicked(this.titleY, this.titleX, this.innerWidth, this.innerHeight)) {
         // Column from the x offset plus row from the scrolled y offset, e.g. zeroA 40, 5 columns,
         // pointer 90 right and 50 below the grid, scroll 30: column 2, row 80 / 40 = 2, index 12.
         int index = (GameMain.pointerX - this.titleY) / zeroA + (GameMain.pointerY - this.titleX + this.scroller.position) / zeroA * columns;
         int count = this.items.size();
         if (index >= 0 && index < count) {
            GameMain.pointerClicked = false;
            // Tapping the selected slot again triggers primaryButton; tapping another slot only
            // selects it and rebuilds the actions.
            if (index == this.status) {
               StringBuffer message = new StringBuffer("menu perform id ");
               message.append(this.status);
               this.primaryButton.activate();
            } else {
               this.idle = false;
               this.status = index;
               this.setActions(this.createItemList());
            }

            if (!BaseScreen.isActive()) {
               BaseScreen.setMode((byte)1);
            }
         } else {
            // A tap inside the grid but past the last item clears the selection and actions.
            this.selectedItem = null;
            this.idle = false;
            this.status = -1;
            this.setActions((ObjectList)null);
         }
      }

      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).updateInput();
         }
      }

      if (this.idle && this.secondaryButton != null) {
         this.secondaryButton.updateInput();
      }

      super.updateButtons();
   }

   /**
    * Default supplies no actions, so setActions only clears the buttons.
    */
   public ObjectList createItemList() {
      return null;
   }

   public final void setActions(ObjectList o) {
      this.moveImages = null;
      this.otherImages = null;
      // Everything is reset first, so a null list leaves the menu with no actions.
      this.buttons.clear();
      if (o == null) {
         return;
      }

      Widget extra;
      // The extra widget is appended to the caller's list before it is counted.
      if ((extra = this.createButton()) != null) {
         o.add(extra);
      }
      // With more than two actions only primaryButton is used, as a pointer button or as
      // otherImages for keys.
      if (o.size() > 2) {
         if (GameMain.hasPointerEvents) {
            this.primaryButton = InterfacePanel.wrapButton(this.primaryButton, 0);
            this.buttons.add(this.primaryButton);
            this.topButton = this.primaryButton;
         } else {
            this.otherImages = this.primaryButton;
         }

      } else if (GameMain.hasPointerEvents) {
         // The caller's list itself becomes buttons, so the next call's clear() empties that list
         // too.
         this.buttons = o;

         for(int i = 0; i < this.buttons.size(); ++i) {
            Widget wrapped = InterfacePanel.wrapButton((Widget)this.buttons.get(i), i);
            // The first wrapped widget becomes topButton and the second pvpBars; further entries
            // stay only in buttons.
            if (i == 0) {
               this.topButton = wrapped;
            }

            if (i == 1) {
               this.pvpBars = wrapped;
            }
         }

      } else {
         for(int i = 0; i < o.size(); ++i) {
            Widget button = (Widget)o.get(i);
            if (i == 0) {
               this.otherImages = button;
            }

            if (i == 1) {
               this.moveImages = button;
            }
         }
      }
   }

   public Widget createButton() {
      return null;
   }

   public final void onIdleTimeout() {
      // Places the popup width pixels right of the grid's left edge and just under the selected
      // row, e.g. status 7 in 5 columns gives 2 * zeroA below the grid top, minus the scroll
      // position, plus 4.
      this.placeAt(this.selectedItem, this.titleY + width, this.titleX + (this.status / columns + 1) * zeroA - this.scroller.position + 4);
      if (GameMain.hasPointerEvents) {
         this.onMenuShown();
      }

   }

   public void onMenuShown() {
   }

   public final void onLayout() {
      Item current = (Item)this.items.get(this.status);
      // Only replaces an existing selection; idle is reset so the old item's popup disappears.
      if (current != null && this.selectedItem != null && current != this.selectedItem) {
         this.selectedItem = current;
         this.idle = false;
      }

   }

   public final void clampSelection() {
      this.idle = false;
      this.status = InterfacePanel.clampIndex(this.status, this.items.size() - 1, false);
      // Scrolls so the selected row's bottom sits at the middle of the view, e.g. row 2 with zeroA
      // 40 and innerHeight 200 asks for 120 - 100 = 20.
      this.scroller.setPosition((this.status / columns + 1) * zeroA - this.innerHeight / 2);
      if (this.status >= 0) {
         this.setActions(this.createItemList());
      }

   }

   /**
    * Sets columns to 0 along with the other statics, so resetState has to run before another menu
    * is laid out.
    */
   public static void clears() {
      pendingItem = null;
      refreshPending = false;
      columns = 0;
      slotCount = 0;
      needsReload = false;
      instance = null;
   }

   static {
      Static.regClass(80);
      initStatics();
   }

   /**
    * Restores 5 columns and no pending refresh or reload; pendingItem, slotCount and instance keep
    * their values.
    */
   public static void resetState() {
      refreshPending = false;
      columns = 5;
      needsReload = false;
   }

   public static void initStatics() {
      IntRegistry.add(97);
      resetState();
   }
}
