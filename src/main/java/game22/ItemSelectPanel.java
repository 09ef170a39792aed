/*
 * Shows a pop-up grid of entries, four per row, and lets the user act on them. init sizes the
 * panel from the entry count, adds a scroller when there are many rows, and adds an action button
 * and a close button. Each tick, reset runs in this order: scroll momentum, the open or close
 * animation, key input (only with soft keys), then pointer hits. The selected index is kept in
 * extraHeight, where -1 means nothing is selected. Button actions come back through handleDrag:
 * action 14 asks for confirmation and action 16 sends the choice with PacketSender3 and closes
 * every screen.
 */
package game22;

public final class ItemSelectPanel extends PopupPanel {
   /**
    * Entries shown in the grid, laid out left to right, four per row.
    */
   private Projectile[] items36;
   private int padding12 = 22;
   /**
    * Item whose name goes into the confirmation prompt and whose category and type are sent on
    * confirm; case 16 skips the send when it is null.
    */
   private Item target;
   /**
    * State value that turns on selection mode; initStatics sets it to 1 and clearStatics sets it
    * to 0.
    */
   private static byte selectMode;

   static {
      // Runs at class load, so selectMode is already 1 before any panel is built.
      Static.regClass(8);
      staticInit();
   }

   public static void initStatics() {
      selectMode = 1;
   }

   public static void staticInit() {
      IntList.add(117);
      initStatics();
   }

   public static void clearStatics() {
      selectMode = 0;
   }

   public final void init(byte mode, String title, Projectile[] entries, String actionLabel, Item target) {
      this.state = mode;
      this.items36 = entries;
      this.title = title;
      this.target = target;
      this.rowHeight = 46;
      this.padding12 = 22;
      this.width = 212;
      if (this.width > GameCanvas.screenWidth) {
         this.width = GameCanvas.screenWidth;
      }

      // Fewer than four entries shrink the panel to fit one row, and this replaces the screen
      // clamp above; for example, 3 entries give 3*46+28 = 166.
      if (entries.length < 4) {
         this.width = entries.length * 46 + 28;
      }

      // One row per four entries plus one row for the title and buttons; for example, 5 entries
      // give ((4/4)+2)*46+5 = 143, and the result is capped at 200.
      this.height = ((entries.length - 1) / 4 + 2) * 46 + 5;
      if (this.height > 200) {
         this.height = 200;
      }

      this.maxWidth = this.width;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2 - 5;
      // The scroller exists only for 12 or more entries; its range is the grid height minus the
      // visible list height; for example, 16 entries cap height at 200, giving listHeight 157 and
      // a range of 4*46-152 = 32.
      if (entries.length / 4 >= 3) {
         int listHeight = this.height - this.padding12 - this.padding12 / 2 - 10;
         this.scrollBar = new DragScroller(this.x, this.padding12 + 10, this.width, listHeight, ((entries.length - 1) / 4 + 1) * this.rowHeight - (listHeight - 5), false);
      }

      // Action 14 of this button is delivered to handleDrag.
      ButtonWidget actionButton = new ButtonWidget(actionLabel, 14, 0, this);
      this.items.add(actionButton);
      // The close button normally carries action 10; in selection mode it is rebuilt with action
      // -1.
      this.button = new ButtonWidget(GameTextTable.closeLabel, 10, this);
      if (mode == selectMode) {
         this.button = new ButtonWidget(GameTextTable.closeLabel, -1, this);
      }

      this.items.add(this.button);
      // With soft keys, the two buttons also serve as confirm and cancel, and the close button is
      // repositioned.
      if (MainCanvas.shouldShowSoftKeys()) {
         this.confirmButton = actionButton;
         this.cancelButton = this.button;
         this.button = InterfaceDrawer.positionWidget(this.button, 2);
      }

      // On pointer devices the close button sits near the panel's top-right corner.
      if (MainCanvas.hasPointerEvents) {
         this.button.configure(this.x + this.width - 20, this.y + 19, GamePanel.buttonA, "");
      }

      InterfaceDrawer.positionWidget(actionButton, 0);
      this.currentWidth = this.width;
      // Starts with no entry selected.
      this.extraHeight = -1;
   }

   /**
    * Handles actions 14 and 16; every other action goes to the superclass.
    */
   public final void handleDrag(int action, int arg) {
      switch (action) {
         case 14:
            if (this.state == 0) {
               // Outside selection mode (state 0), the button's argument is sent as a single byte.
               PacketSender3.getInstance().sendByte17((byte)arg);
            } else if (this.state == selectMode) {
               // A confirmation dialog opens only when extraHeight is a valid index; its button
               // carries action 16, which comes back here.
               if (this.extraHeight >= 0 && this.extraHeight <= this.items36.length - 1) {
                  String[] args = new String[]{this.items36[this.extraHeight].name, this.target.name};
                  ObjectList buttons = new ObjectList();
                  buttons.add(new ButtonWidget(GameTextTable.confirmLabel, 16, this));
                  MainCanvas.showDialog(Screens.formatText(GameTextTable.chooseTakeFromPrompt, args), buttons, true);
               } else {
                  MainCanvas.showAlert(GameTextTable.noItemFromBoxMessage);
               }
            }
            break;
         case 16:
            if (this.target != null) {
               // Sends the target's category and type, with the selected index cut to a byte.
               PacketSender3.getInstance().sendByteShortByte2(this.target.category, this.target.type, (byte)this.extraHeight);
            }

            MainCanvas.closeAllScreens();
            break;
         default:
            super.handleDrag(action, arg);
      }
   }

   public final void drawInfo(Painter g) {
      // The frame uses currentWidth, centred on the screen, so it follows the open and close
      // animation. The contents use the full width.
      InterfaceDrawer.drawPanelFrame(g, GameCanvas.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);
      MainCanvas.resetClip(g);
      int listTop = this.y + this.padding12 + 10;
      g.setColor(-805042);
      g.fillRoundRect(this.x + 20, this.y + 12, this.width - 40, 16);
      InterfaceDrawer.drawTextShadow8(g, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
      InterfaceDrawer.drawSlotFrame(g, this.x + 10, listTop, this.width - 20, this.height - this.padding12 - this.padding12 / 2 - 10, (byte)0, 4);
      // The clip matches the visible list band, which is the same height that updateWidgets uses
      // for hit testing.
      g.setClip(GameCanvas.centerX - this.currentWidth / 2, listTop + 2, this.currentWidth, this.height - this.padding12 - this.padding12 / 2 - 14);
      if (this.scrollBar != null) {
         // Shifts drawing up by the scroll offset, so the cell coordinates below stay unscrolled.
         g.translate(0, -this.scrollBar.targetOffset);
      }

      for (int index = 0; index < this.items36.length; index++) {
         // Draws only the rows near the view; for example, offset 50 with rowHeight 46 gives a
         // first row of 50/46 = 1 and a limit of (50+23)/46+4 = 5, so rows 1 to 4 are drawn.
         if (this.scrollBar == null || index / 4 >= this.scrollBar.targetOffset / this.rowHeight && index / 4 < (this.scrollBar.targetOffset + this.rowHeight / 2) / this.rowHeight + 4) {
            // cellX and cellY are the centre of the cell.
            int cellX = this.x + 14 + this.rowHeight / 2 + index % 4 * this.rowHeight + 2;
            int cellY = listTop + this.rowHeight / 2 + index / 4 * this.rowHeight + 5;
            Projectile entry = this.items36[index];
            int frameStyle = 1;
            int labelColor = -8628420;
            // A cell is highlighted when its entry has kind17 1, or when it is the selected cell
            // in selection mode.
            if (entry.kind17 == 1 || this.state == selectMode && this.extraHeight == index) {
               frameStyle = 2;
               labelColor = -14689466;
            }

            InterfaceDrawer.drawSlotCorners(g, cellX - this.rowHeight / 2, cellY - this.rowHeight / 2, this.rowHeight - 4, this.rowHeight - 4, frameStyle);
            // An entry with a negative regionId gets only its frame, with no icon, count or name.
            if (entry.regionId >= 0) {
               entry.paintAt(g, cellX + 3, cellY - 8);
               // An entry with kind17 2 shows a spinner frame in place of its slot count.
               if (entry.kind17 == 2) {
                  spinner.drawFrame(4, cellX - 9, cellY - 8, 0, 3, g);
               } else {
                  Fonts.countFont.drawString(g, new StringBuffer(String.valueOf(entry.slot)).toString(), cellX - 13, cellY - 12, 2);
               }

               g.setColor(labelColor);
               g.fillRoundRect(cellX - this.rowHeight / 2 + 2, cellY + this.rowHeight / 2 - 15, this.rowHeight - 8, 10);
               Fonts.nameFont.drawString(g, entry.name, cellX - 2, cellY + this.rowHeight / 2 - 16, 2);
            }
         }
      }

      MainCanvas.resetClip(g);

      // Buttons are drawn after the clip is reset, so the list clip does not cut them off.
      for (int i = 0; i < this.items.size(); i++) {
         ButtonWidget button;
         (button = (ButtonWidget)this.items.get(i)).drawButton(g, button.posX, button.posY);
      }
   }

   public final void reset() {
      if (this.scrollBar != null) {
         // Momentum is applied before input is read on every tick, including while closing.
         this.scrollBar.applyMomentum();
      }

      if (this.closing) {
         this.animateClose();
      } else {
         this.animateOpen();
         if (MainCanvas.shouldShowSoftKeys()) {
            this.activateCurrent();
         }

         this.updateWidgets();
      }
   }

   /**
    * Groups 1 and 3 scroll by one row height. In selection mode, groups 0 and 2 move the selection
    * and stay within 0 and the last index.
    */
   public final void activateCurrent() {
      if (this.scrollBar != null) {
         if (MainCanvas.isGroupPressed(1)) {
            MainCanvas.clearGroup(1);
            this.scrollBar.setOffset(this.scrollBar.offset - MainCanvas.rowHeight);
         } else if (MainCanvas.isGroupPressed(3)) {
            MainCanvas.clearGroup(3);
            this.scrollBar.setOffset(this.scrollBar.offset + MainCanvas.rowHeight);
         }
      }

      if (this.state == selectMode) {
         if (MainCanvas.isGroupPressed(0)) {
            MainCanvas.clearGroup(0);
            if (this.extraHeight > 0) {
               this.extraHeight--;
            }

            // Moving back from no selection picks entry 0; moving forward from -1 reaches 0
            // through the increment, unless the list is empty.
            if (this.extraHeight == -1) {
               this.extraHeight = 0;
            }
         } else if (MainCanvas.isGroupPressed(2)) {
            MainCanvas.clearGroup(2);
            if (this.extraHeight < this.items36.length - 1) {
               this.extraHeight++;
            }
         }
      }

      this.tickBase();
   }

   /**
    * Hit-tests cells in selection mode using each cell's top-left corner and the scroll offset.
    */
   public final void updateWidgets() {
      if (this.scrollBar != null) {
         this.scrollBar.updateDragPrimary();
      }

      if (this.state == selectMode) {
         int listTop = this.y + this.padding12 + 10;
         int visTop = listTop + 2;
         int visBottom = visTop + this.height - this.padding12 - this.padding12 / 2 - 14;

         for (int index = 0; index < this.items36.length; index++) {
            int cellX = this.x + 14 + index % 4 * this.rowHeight + 2;
            int cellY = listTop + index / 4 * this.rowHeight + 5 - (this.scrollBar == null ? 0 : this.scrollBar.targetOffset);
            int hitTop = Math.max(cellY, visTop);
            // The hit box is clipped to the visible band, so a part of a cell scrolled out of view
            // cannot be clicked.
            int hitBottom = Math.min(cellY + this.rowHeight, visBottom);
            if (hitBottom > hitTop && MainCanvas.pointerClickHit(cellX, hitTop, this.rowHeight, hitBottom - hitTop)) {
               this.extraHeight = index;
            }
         }
      }

      super.updateWidgets();
   }
}
