/*
 * Shows a scrollable vertical column of item slots with a detail panel beside the selected one.
 * The spacing field is the selected row index; keys and clicks change it and then call selectSlot,
 * which caches the selected Item, its comparison list and a panel position kept on screen.
 * Clicking the selected row again activates extraButton, and a click outside activates
 * primaryButton. Releasing id 3 sends an open-window request for the selected slot and closes
 * dialogs. slots, scrollBar and rowHeight must be set before update or drawing runs.
 */
package unnamed;

public final class PopupMenu extends PopupWindow {
   /**
    * Rows in display order, indexed by spacing.
    */
   ObjectList slots;
   private Item selectedSlot;
   private ObjectList selectedSlotIcon;
   /**
    * Top-left corner of the detail panel, computed by selectSlot.
    */
   private int popupX;
   private int popupY;
   /**
    * Passed to drawItemPanel and used by selectSlot to offset the panel from the list.
    */
   private int popupWidth = 100;
   private int popupHeight = 40;
   /**
    * 0 puts the detail panel to the left of the list; any other value puts it to the right.
    */
   int popupSide;

   public final void onRelease(int id, int param) {
      switch(id) {
      case 3:
         Item slot;
         // Uses the current selection; a null slot sends nothing and leaves the dialog open.
         if ((slot = (Item)this.slots.get(this.spacing)) != null) {
            MessageSender.getInstance().sendOpenWindow(slot.itemId, slot.category2);
            MainCanvas.UI_MAINCANVAS_closeDialogs();
         }
         break;
      default:
         super.onRelease(id, param);
      }

   }

   public final void drawWidgets(Painter painter) {
      MainCanvas.translateView(painter);
      InterfaceRenderer.drawSlotFrame(painter, this.x - 2, this.y - 2, this.width + 2, this.height + 2, (byte)1, 2);
      painter.setClip(this.x, this.y, this.width, this.height);
      painter.translate(0, -this.scrollBar.displayValue);
      // Example: scroll 100, rowHeight 40 and height 120 start at row 1 and stop before row 6, so
      // rows 1 to 5 are drawn and rows out of range are skipped.
      int row = this.scrollBar.displayValue / this.rowHeight - 1;

      // draw only the rows that can be visible, plus one on each side
      for(int lastRow = row + this.height / this.rowHeight + 2; row < lastRow; ++row) {
         if (row >= 0 && row < this.slots.size()) {
            Item slot;
            (slot = (Item)this.slots.get(row)).drawIcon(painter, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + row * this.rowHeight, this.rowHeight - 3);
            slot.drawBorder(painter, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + row * this.rowHeight, this.rowHeight - 2);
            slot.drawIconState(painter, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + row * this.rowHeight, this.rowHeight - 2, 1);
            int frameX = this.x + 1;
            int frameY = this.y + 1 + this.rowHeight / 2 - this.rowHeight / 2 + row * this.rowHeight;
            int frameWidth = this.rowHeight - 3;
            int frameHeight = this.rowHeight - 3;
            Painter framePainter = painter;
            // Draws a 1-pixel frame around the slot with its four corners cut away and a dot just
            // inside each corner.
            painter.setColor(-330796);
            framePainter.fillRect(frameX + 1, frameY - 1, frameWidth - 2, 1);
            framePainter.fillRect(frameX + 1, frameY + frameHeight, frameWidth - 2, 1);
            framePainter.fillRect(frameX - 1, frameY + 1, 1, frameHeight - 2);
            framePainter.fillRect(frameX + frameWidth, frameY + 1, 1, frameHeight - 2);
            framePainter.fillRect(frameX, frameY, 1, 1);
            framePainter.fillRect(frameX + frameWidth - 1, frameY, 1, 1);
            framePainter.fillRect(frameX, frameY + frameHeight - 1, 1, 1);
            framePainter.fillRect(frameX + frameWidth - 1, frameY + frameHeight - 1, 1, 1);
            // The selected row gets an inner white outline and an outer coloured outline.
            if (row == this.spacing) {
               painter.setColor(-1);
               painter.drawRect(this.x + 1, this.y + this.rowHeight / 2 - this.rowHeight / 2 + 1 + row * this.rowHeight, this.rowHeight - 4, this.rowHeight - 4);
               painter.setColor(-2423758);
               painter.drawRect(this.x, this.y + this.rowHeight / 2 - this.rowHeight / 2 + row * this.rowHeight, this.rowHeight - 2, this.rowHeight - 2);
            }
         }
      }

      // The panel, extras and buttons are drawn after translateView, outside the scrolled list
      // transform.
      MainCanvas.translateView(painter);
      if (this.selectedSlot != null) {
         MenuPanel.drawItemPanel(painter, this.selectedSlot, this.selectedSlotIcon, (byte)0, this.popupX, this.popupY, this.popupWidth, this.popupHeight, false, null, 0);
      }

      // Extras are skipped while the player menu is visible.
      if (!MainCanvas.playerMenu.visible) {
         this.drawExtras(painter);
      }

      if (this.children != null) {
         for(int childIndex = 0; childIndex < this.children.size(); ++childIndex) {
            Widget child;
            (child = (Widget)this.children.get(childIndex)).draw(painter, child.x, child.y);
         }
      }

   }

   public final void update() {
      if (this.scrollBar != null) {
         this.scrollBar.applySpring();
      }

      this.triggerWidget();
      this.updateHover();
   }

   public final void triggerWidget() {
      boolean moved = false;
      if (MainCanvas.isSkillKeyHeld(1)) {
         --this.spacing;
         MainCanvas.clearSkillKeys(1);
         moved = true;
      } else if (MainCanvas.isSkillKeyHeld(3)) {
         ++this.spacing;
         MainCanvas.clearSkillKeys(3);
         moved = true;
      }

      if (moved) {
         this.spacing = InterfaceRenderer.clampIndex(this.spacing, this.slots.size() - 1, false);
         this.selectSlot();
         // Centres the selected row: rowHeight 40, height 120 and spacing 3 give 160 - 60 = 100.
         this.scrollBar.setValue((this.spacing + 1) * this.rowHeight - this.height / 2);
      }

      super.triggerWidget();
      this.refreshPanel();
   }

   public final void updateHover() {
      this.scrollBar.update();
      if (MainCanvas.isClickedIn(this.x, this.y, this.width, this.height)) {
         int row;
         // Example: a click 90 pixels below y with scroll 30 and rowHeight 40 hits row 3. Clicking
         // the already selected row activates extraButton; any other valid row becomes the
         // selection.
         if ((row = (MainCanvas.pointerY - this.y + this.scrollBar.displayValue) / this.rowHeight) == this.spacing) {
            this.extraButton.activate();
         } else if (row >= 0 && row < this.slots.size()) {
            this.spacing = row;
            this.selectSlot();
         }

         // Clearing the flag stops the outside-click check below from also firing.
         MainCanvas.pointerClicked = false;
      }

      if (MainCanvas.pointerClicked && !MainCanvas.isPointerWithin(this.x, this.y, this.width, this.height)) {
         this.primaryButton.activate();
      }

   }

   public final void selectSlot() {
      if (this.spacing >= 0 && this.spacing < this.slots.size()) {
         Item slot;
         if ((slot = (Item)this.slots.get(this.spacing)) != null) {
            this.selectedSlot = slot;
            this.selectedSlotIcon = Item.buildComparison(this.selectedSlot);
            // Panel centre relative to x: with rowHeight 40 and popupWidth 100 it is 80 + 50 = 130
            // to the right, or -40 - 50 - 2 = -92 when popupSide is 0.
            int offset = (this.rowHeight << 1) + this.popupWidth / 2;
            if (this.popupSide == 0) {
               offset = -this.rowHeight - this.popupWidth / 2 - 2;
            }

            Item shown = this.selectedSlot;
            int anchorX = this.x + offset;
            int anchorY = this.y;
            int tooltipWidth = this.popupWidth;
            int tooltipHeight = this.popupHeight;
            // shown is the slot just stored, so the item's own tooltip size replaces the defaults.
            if (shown != null) {
               tooltipWidth = shown.tooltipWidth;
               tooltipHeight = shown.tooltipHeight;
            }

            // keep the tooltip at least 8 pixels inside the screen
            this.popupX = anchorX - tooltipWidth / 2;
            // Example: screen width 240, anchorX 220 and tooltipWidth 100 give popupX 170; since
            // 270 > 232 it becomes 132.
            if (this.popupX + tooltipWidth > GameLoop.screenWidth - 8) {
               this.popupX = GameLoop.screenWidth - tooltipWidth - 8;
            }

            // The left clamp runs last, so a panel wider than the screen is pinned to x 8.
            if (this.popupX < 8) {
               this.popupX = 8;
            }

            this.popupY = anchorY;
            // The bottom limit also leaves room for the top bar height.
            if (this.popupY + tooltipHeight > GameLoop.screenHeight - MainCanvas.topBarHeight - 8) {
               this.popupY = GameLoop.screenHeight - MainCanvas.topBarHeight - tooltipHeight - 8;
            }

            if (this.popupY < 8) {
               this.popupY = 8;
            }
         }

      } else {
         // An out-of-range index hides the panel; a null slot at a valid index keeps the previous
         // one.
         this.selectedSlot = null;
      }
   }
}
