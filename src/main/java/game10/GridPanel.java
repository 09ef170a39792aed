/*
 * Lays out a list of items as a scrollable grid of square cells, columns wide and speed pixels per
 * side, and tracks one chosen cell as the index status with its item in selected. Arrow keys
 * (activateSlot) and pointer taps (updateSlotTimers) move status. Each move then runs
 * scrollToSelection or setItems2, so the scroller follows the cell and the action buttons are
 * rebuilt from loadItems. onTick advances scrolling, the detail blink and cooldown, and applies a
 * selection requested through the static pendingSelected and reselectPending. Subclasses supply
 * item actions and extra drawing through the empty hook methods.
 */
package game10;

public class GridPanel extends InfoPanel2 {
	/**
	 * Cells are drawn in list order: item i sits at column i % columns and row i / columns.
	 */
	public ObjectList items;
	public ObjectList secondaryItems;

   private ObjectList buttons;

   public Item selected;

   /**
    * Set from outside the grid; the next onTick selects the first item whose kind and code match,
    * but only while some item is already selected.
    */
   public static Item pendingSelected;
   public static boolean reselectPending;

   /**
    * Only the value 101 is tested: it keeps index 0 selected in refreshSelection even when touch
    * is not allowed.
    */
   public byte mode;

   public MenuItem2 primaryButton;
   public MenuItem2 secondaryButton;

   public ChoiceDialog quantityInput;

   /**
    * Shared by every grid and used as a divisor throughout; resetFlags sets it to 5 and clears
    * sets it to 0, so resetFlags must run before a grid is built or drawn again.
    */
   public static int columns;
   public static int cellCount;

   public Scroller2 scrollBar;
   public GaugeBar scrollIndicator = new GaugeBar();
   public static boolean refreshPending;
   /**
    * Lowered by one each onTick until it reaches zero.
    */
   public int cooldown = 0;
   public static GridPanel instance;

   static {
      Static.regClass(80);
      cinitclone();
   }

   public static void resetFlags() {
      reselectPending = false;
      columns = 5;
      refreshPending = false;
   }

   public static void cinitclone() {
      IntList.addValue(97);
      resetFlags();
   }

   /**
    * slotCount becomes counter, the number of cells drawn including empty ones. For 12 slots, 5
    * columns and speed 30 there are 3 rows, so maxScroll = 90 - innerHeight + margin.
    */
   public GridPanel(String title, ObjectList itemList, int slotCount, int offsetX) {
      super();
      this.buttons = new ObjectList();
      this.items = new ObjectList((byte)0);
      this.secondaryItems = new ObjectList((byte)0);
      this.mode = 0;
      this.cooldown = 0;
      instance = this;
      this.name = title;
      this.items = itemList;
      this.innerWidth = speed * columns;
      // Centres the grid inside a panel shifted right by offsetX, plus a fixed 10 pixel nudge.
      this.titleX = offsetX + panelWidth / 2 - this.innerWidth / 2 + 10;
      this.titleY = contentY + 32;
      this.counter = slotCount;
      int maxScroll = ((slotCount - 1) / columns + 1) * speed - this.innerHeight + this.margin;
      this.scrollBar = new Scroller2(this.titleX, this.titleY, this.innerWidth, this.innerHeight, maxScroll, true);
      // The indicator sits just right of the grid, inset by half a margin at the top and shortened
      // by two margins.
      this.scrollIndicator.setup(this.titleX + this.innerWidth + this.margin, this.titleY + this.margin / 2, this.innerHeight - (this.margin << 1));
   }

   /**
    * Restarts the detail blink, re-sorts items if refreshPending was set, then with touch selects
    * index 0 and builds its actions. Without touch it clears the selection unless mode is 101.
    */
   public final void refreshSelection() {
      this.idle = false;
      this.blinkTimer = 0;
      if (refreshPending) {
         this.items = Item.sortItems(this.items);
         refreshPending = false;
      }
      if (GameCanvas.isTouchAllowed()) {
         this.status = 0;
         if (this.items.size() > 0) {
            this.setItems2(this.loadItems());
         }
      } else {
         this.status = -1;
         this.setItems2((ObjectList)null);
         this.selected = null;
         if (this.mode == 101) {
            this.status = 0;
            if (this.items.size() > 0) {
               this.setItems2(this.loadItems());
            }
         }
      }

   }

   /**
    * Draws in grid coordinates shifted up by the scroll position and clipped to the frame, then
    * returns to camera coordinates for the overlay, indicator, details and buttons.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      BoardPainter.drawCardFrame(g, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.margin, (byte)0, 3);
      g.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.margin);
      g.translate(this.titleX, this.titleY);
      g.translate(0, -this.scrollBar.targetPosition);

      for(int i = 0; i < this.items.size(); ++i) {
         // only cells whose row intersects the visible scroll window are drawn
         if ((i / columns * speed + speed / 2 + speed / 2 - 2 >= this.scrollBar.targetPosition && i / columns * speed + speed / 2 - speed / 2 + 2 <= this.scrollBar.targetPosition + (this.innerHeight - 1 - this.margin))) {
            Item item;
            // Grades for kinds 3, 102 and 103 are drawn before the icon so the icon lies on top.
            if ((item = (Item)this.items.get(i)).kind == 3 || item.kind == 102 || item.kind == 103) {
               item.drawGrade(g, i % columns * speed + speed / 2, i / columns * speed + speed / 2, speed);
            }

            item.drawIcon(g, i % columns * speed + speed / 2, i / columns * speed + speed / 2, speed);
            // Kind-4 items get a level badge only in panels of kind 0.
            if (item.kind == 4 && this.kind == 0) {
               ItemIcon.drawItemIcon(item.minLevel).draw(g, i % columns * speed + 1, i / columns * speed + 1, speed - 1);
            }

            // drawItem receives the cell's bottom-right corner, not its centre.
            this.drawItem(g, item, i % columns * speed + speed - 1, i / columns * speed + speed - 1);
            // The highlight is a double outline, reduced to one on small screens.
            if (this.status == i && MenuScreen.isEnabled()) {
               g.setColor(-1);
               g.drawRect(i % columns * speed + 1, i / columns * speed + 1, speed - 2, speed - 2);
               if (!GameCanvas.smallScreen) {
                  g.drawRect(i % columns * speed + 2, i / columns * speed + 2, speed - 4, speed - 4);
               }
            }
         }
      }

      int slot;
      // Completes the last row with empty-slot images counted from counter, not from items.size():
      // counter 12 and 5 columns fill slots 12, 13 and 14.
      if (this.counter % columns != 0) {
         for(slot = this.counter; slot < this.counter + (columns - this.counter % columns); ++slot) {
            g.drawRegion(BoardPainter.emptySlotImage, 0, 0, speed - 1, speed - 1, 0, slot % columns * speed + 1, slot / columns * speed + 1, 0);
         }
      }

      g.setColor(-2701384);

      // columns - 1 vertical separators at each inner cell edge, as tall as all rows.
      for(slot = 0; slot < columns - 1; ++slot) {
         int cellSize = speed;
         g.fillRect(cellSize + slot * cellSize, 1, 1, speed * ((this.counter - 1) / columns + 1));
      }

      // Rows + 1 horizontal lines, so both the top and bottom edges are drawn.
      for(slot = 0; slot <= (this.counter - 1) / columns + 1; ++slot) {
         g.fillRect(1, slot * speed, this.innerWidth - 1, 1);
      }

      GameCanvas.translateCamera(g);
      g.setColor(-9811158);
      g.drawRect(this.titleX, this.titleY + 2, 0, this.innerHeight - this.margin - 4);
      this.drawOverlay(g, panelTop + 22, contentY + panelHeight - 22);
      if (MenuScreen.isEnabled()) {
         // The indicator only appears when the content is taller than the frame.
         if (this.scrollBar.maxPosition > 0) {
            this.scrollIndicator.draw(g);
         }

         // Details show only once idle is set after the blink, and hide again whenever idle is
         // cleared.
         if (this.idle && this.selected != null) {
            this.drawItemDetails(g, this.selected, this.secondaryItems, this.drawX, this.drawY, false, null, ShopMenu.selectedPrice);
            if (this.secondaryButton != null) {
               this.secondaryButton.drawAt(g, this.secondaryButton.centerX, this.secondaryButton.centerY);
            }
         }

         // Buttons are hidden while any dialog is open.
         if (this.buttons != null && GameCanvas.isNoDialog()) {
            for(int i = 0; i < this.buttons.size(); ++i) {
               MenuItem2 button;
               (button = (MenuItem2)this.buttons.get(i)).draw(g, button.centerX, button.centerY);
            }
         }

         super.drawAllSlots(g);
      }
   }

   public void drawItem(ScreenGraphics g, Item item, int x, int y) {
   }

   public void drawOverlay(ScreenGraphics g, int top, int bottom) {
   }

   public final void onTick() {
      int previousPosition = this.scrollBar.targetPosition;
      this.scrollBar.update();
      this.scrollIndicator.updateFill(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
      // Any scroll movement or drag cancels idle, so details hide until the blink runs out again.
      if (this.scrollBar.targetPosition != previousPosition || this.scrollBar.dragging) {
         this.idle = false;
      } else if (this.selected != null) {
         this.updateBlink();
      }

      // A selected item flagged removed is dropped, and scrollToSelection re-clamps status to the
      // shorter list.
      if (this.selected != null && this.selected.removed) {
         this.selected = null;
         this.scrollToSelection();
      }

      int i;
      if (reselectPending) {
         reselectPending = false;
         if (this.selected != null && pendingSelected != null) {
            for(i = 0; i < this.items.size(); ++i) {
               Item item;
               if ((item = (Item)this.items.get(i)).kind == pendingSelected.kind && item.code == pendingSelected.code) {
                  this.status = i;
                  this.selectCurrent();
                  break;
               }
            }
         }
      }

      this.postUpdate();
      if ((i = this.cooldown) > 0) {
         this.cooldown = i - 1;
      }

   }

   public void postUpdate() {
   }

   /**
    * Left at column 0 leaves the grid by setting MenuScreen mode 0. Right has no bound here; the
    * clamp in scrollToSelection keeps it in range. Down moves only when a cell exists a full row
    * below: with 12 items and 5 columns, 6 goes to 11 but 7 stays.
    */
   public final void activateSlot() {
      boolean moved = false;
      if (GameCanvas.isActionKeyHeld(0)) {
         if (this.status % columns == 0) {
            MenuScreen.setMode((byte)0);
         } else {
            --this.status;
         }

         GameCanvas.clearActionKey(0);
         moved = true;
      } else if (GameCanvas.isActionKeyHeld(2)) {
         ++this.status;
         GameCanvas.clearActionKey(2);
         moved = true;
      } else if (GameCanvas.isActionKeyHeld(1)) {
         if (this.status >= columns) {
            this.status -= columns;
         }

         GameCanvas.clearActionKey(1);
         moved = true;
      } else if (GameCanvas.isActionKeyHeld(3)) {
         if (this.status < this.items.size() - columns) {
            this.status += columns;
         }

         GameCanvas.clearActionKey(3);
         moved = true;
      }

      if (moved) {
         this.scrollToSelection();
      }

      super.activateSlot();
      this.updateKeys();
   }

   public final void updateSlotTimers() {
      this.scrollBar.settle();
      if (GameCanvas.isPointerReleasedIn(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
         // The scroll offset is added before dividing, so with speed 30, columns 5 and scroll 20,
         // a tap 65 right and 40 down lands on column 2, row 2, index 12.
         int index = (GameCanvas.pointerX - this.titleX) / speed + (GameCanvas.pointerY - this.titleY + this.scrollBar.targetPosition) / speed * columns;
         int count = this.items.size();
         if (index >= 0 && index < count) {
            GameCanvas.pointerReleased = false;
            // A second tap on the already chosen cell runs the primary button instead of
            // reselecting.
            if (index == this.status) {
               (new StringBuffer("menu perform id ")).append(this.status);
               this.primaryButton.activate();
            } else {
               this.idle = false;
               this.status = index;
               this.setItems2(this.loadItems());
            }

            if (!MenuScreen.isEnabled()) {
               MenuScreen.setMode((byte)1);
            }
         } else {
            // A tap inside the frame but past the last item clears the selection and all action
            // buttons.
            this.selected = null;
            this.idle = false;
            this.status = -1;
            this.setItems2((ObjectList)null);
         }
      }

      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((MenuItem2)this.buttons.get(i)).updateInput();
         }
      }

      // The secondary button takes input only while details are shown.
      if (this.idle && this.secondaryButton != null) {
         this.secondaryButton.updateInput();
      }

      super.updateSlotTimers();
   }

   public ObjectList loadItems() {
      return null;
   }

   /**
    * Rebuilds the action slots for the current selection; null leaves every slot empty. Up to two
    * actions are shown directly: as placed buttons with touch, or in otherImages and moveImages
    * without it. More than two collapse behind primaryButton alone.
    */
   public final void setItems2(ObjectList actions) {
      this.moveImages = null;
      this.otherImages = null;
      this.buttons.clear();
      if (actions == null) {
         return;
      }

      MenuItem2 extraButton;
      if ((extraButton = this.createPrimaryButton()) != null) {
         // The subclass's extra button is appended after the loaded actions and counts toward the
         // limit of two.
         actions.add(extraButton);
      }

      if (actions.size() > 2) {
         if (GameCanvas.touchEnabled) {
            this.primaryButton = BoardPainter.placeButton(this.primaryButton, 0);
            this.buttons.add(this.primaryButton);
            this.sideButton = this.primaryButton;
         } else {
            this.otherImages = this.primaryButton;
         }
      } else if (GameCanvas.touchEnabled) {
         // buttons now refers to the actions list itself, which the next call's clear empties.
         this.buttons = actions;

         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 placed = BoardPainter.placeButton((MenuItem2)this.buttons.get(i), i);
            if (i == 0) {
               this.sideButton = placed;
            }

            if (i == 1) {
               this.pvpBars = placed;
            }
         }
      } else {
         for(int i = 0; i < actions.size(); ++i) {
            MenuItem2 action = (MenuItem2)actions.get(i);
            if (i == 0) {
               this.otherImages = action;
            }

            if (i == 1) {
               this.moveImages = action;
            }
         }
      }

   }

   public MenuItem2 createPrimaryButton() {
      return null;
   }

   /**
    * Shows details right of the panel, just below the selected row on screen: status 7 with 5
    * columns and speed 30 gives titleY + 60 - scroll + 4.
    */
   public final void onBlinkEnd() {
      this.showItemDetails(
         this.selected,
         this.titleX + panelWidth,
         this.titleY + (this.status / columns + 1) * speed - this.scrollBar.targetPosition + 4
      );
      if (GameCanvas.touchEnabled) {
         this.postDraw();
      }
   }

   public void postDraw() {
   }

   /**
    * Switches selected to the item at status only when a selection already exists and the item
    * differs; with no prior selection nothing changes.
    */
   public final void selectCurrent() {
      Item item;
      if ((item = (Item)this.items.get(this.status)) != null && this.selected != null && item != this.selected) {
         this.selected = item;
         this.idle = false;
      }
   }

   /**
    * Clamps status to the list, then scrolls so the bottom of its row sits mid-frame. Status 7, 5
    * columns, speed 30 and innerHeight 100 give (1 + 1) * 30 - 50 = 10.
    */
   public final void scrollToSelection() {
      this.idle = false;
      this.status = BoardPainter.clampIndex(this.status, this.items.size() - 1, false);
      this.scrollBar.setPosition((this.status / columns + 1) * speed - this.innerHeight / 2);
      if (this.status >= 0) {
         this.setItems2(this.loadItems());
      }

   }

   /**
    * Drops the shared static state; columns stays 0 until resetFlags runs.
    */
   public static void clears() {
      pendingSelected = null;
      reselectPending = false;
      columns = 0;
      cellCount = 0;
      refreshPending = false;
      instance = null;
   }
}
