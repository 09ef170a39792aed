/*
 * Shows a scrollable grid of numbered cells, one per entry byte, where each byte sets the color of
 * its cell's number, and lets the player pick one cell and confirm it. open sizes and centres the
 * grid, and it has to run first because items stays null until then. onShow applies scroll
 * momentum, handles keys in activateSlot, handles the pointer in updateSlots and then counts the
 * highlight timer down. renderIfVisible draws the panel, title and cells. Confirming through the
 * select button sends a message chosen by mode and closes every dialog.
 */
package game23;

public final class ItemList extends Dialog {
   private byte[] items;
   /**
    * At most 5, and fewer when there are fewer entries. open needs at least one entry: with none,
    * this becomes 0 and the row count divides by it.
    */
   private int columns = 0;
   private int rowHeight;
   private int cellSize;
   private int titleWidth;
   private Button upButton;
   private byte mode = 0;
   /**
    * A pointer press on a cell sets this to 10, and onShow counts it down. On touch screens the
    * selection is cleared when it reaches 0, so a tapped cell stays highlighted only for those
    * calls.
    */
   private int flashTimer = 0;

   public final void open(byte[] entries, byte listMode) {
      this.items = entries;
      this.mode = listMode;
      this.title = GameText.areaLabel;
      if(listMode == 1) {
         this.title = GameText.pagePrefix;
      }

      this.font = Fonts.FontRenderer;
      this.initLayout();
      this.padding = 5;
      this.cellWidth = 30;
      this.rowHeight = 30;
      this.cellSize = 24;
      this.titleWidth = 120;
      this.columns = 5;
      if(this.columns > entries.length) {
         this.columns = entries.length;
      }

      this.scrollBar = new ScrollBar(this.x, this.y, this.width, this.height, 0, true);
      this.width = this.columns * this.cellWidth;
      if(this.width < 120) {
         this.width = 120;
      }

      if(this.titleWidth > this.width - 20) {
         this.titleWidth = this.width - 20;
      }

      this.listWidth = this.width;
      this.x = GameScreen.centerX - this.width / 2;
      // The row count is rounded up and multiplied by the row height: 12 entries in 5 columns give
      // (11 / 5) + 1 = 3 rows, so the height is 90.
      this.height = ((entries.length - 1) / this.columns + 1) * this.rowHeight;
      this.upButton = new Button(GameText.selectLabel, 0, this);
      this.closeButton = new Button(GameText.closeLabel, 1, this);
      int value;
      // A grid taller than 140 pixels gets a 140-pixel viewport and a scroll range equal to the
      // excess. For example, 23 entries make 5 rows, which is 150 pixels, so the range is 10.
      if(this.height > 140) {
         value = this.height;
         this.height = 140;
         this.y = GameScreen.centerY - this.height / 2 - 5;
         this.scrollBar = new ScrollBar(this.x, this.y, this.width, 140, value - 140, true);
      } else {
         this.y = GameScreen.centerY - this.height / 2 - 5;
      }

      // Without touch, the select and close buttons become the key-bound buttons. With touch, cell
      // 0 starts selected only when isTouchAllowed, otherwise nothing is selected. The close
      // button then sits at the right end of the title pill, 12 pixels above the grid.
      if(!GameCanvas.touchEnabled) {
         this.closeRef = this.closeButton;
         this.primaryButton = this.upButton;
      } else {
         value = -1;
         if(GameCanvas.isTouchAllowed()) {
            value = 0;
         }

         this.selectedIndex = value;
         this.closeButton.place(this.x + this.listWidth / 2 + this.titleWidth / 2, this.y - 20 + 8, ItemPanel.headerFont, "");
      }

      this.closeButtonRef = this.closeButton;
      this.primaryButtonRef = this.upButton;
      GameCanvas.releaseActive = false;
   }

   public final void renderIfVisible(ScaledGraphics g) {
      GameCanvas.applyCamera(g);
      byte inset = 4;
      int insetX = inset;
      int top = this.y + inset;
      int left = this.x + insetX;
      PanelRenderer.drawScrollPanel(g, this.x - 5, this.y - 32, this.listWidth + 10, this.height + 44, 0);
      g.setColor(-805042);
      g.fillRoundRect(this.x + this.listWidth / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
      PanelRenderer.drawOutlinedText(g, this.title, this.x + this.listWidth / 2, this.y - 18, 2, 6, 5);
      g.setClip(GameScreen.centerX - this.listWidth / 2, this.y, this.listWidth, this.height);
      g.translate(0, -this.scrollBar.target);

      for(int index = 0; index < this.items.length; ++index) {
         // The index maps to column index % columns and row index / columns. With 5 columns, index
         // 7 lands at column 2, row 1, which is 60 and 30 pixels from the inset corner. Only the
         // selected cell gets the highlighted frame.
         PanelRenderer.drawEdgeFrame(g, left + index % this.columns * this.cellWidth, top + index / this.columns * this.rowHeight, this.cellSize, this.cellSize, this.selectedIndex == index?1:0);
         char color = 1;
         if(this.items[index] == 1) {
            color = 3;
         } else if(this.items[index] == 2) {
            color = 6;
         } else if(this.items[index] == 3) {
            color = 2;
         }

         PanelRenderer.drawOutlinedText(g, new StringBuffer().append(index + 1).toString(), left + index % this.columns * this.cellWidth + this.cellSize / 2, top + index / this.columns * this.rowHeight + GameCanvas.lineHeight / 2, 2, color, 7);
      }

      GameCanvas.applyCamera(g);
      this.drawFrame(g);
      if(GameCanvas.touchEnabled) {
         this.closeButton.draw(g, this.closeButton.x, this.closeButton.y);
      }

   }

   public final void onShow() {
      this.scrollBar.applyMomentum();
      this.activateSlot();
      this.updateSlots();
      if(this.flashTimer > 0) {
         --this.flashTimer;
         if(GameCanvas.touchEnabled && this.flashTimer == 0) {
            this.selectedIndex = -1;
         }
      }

   }

   public final void onRelease(int buttonId, int arg) {
      switch(buttonId) {
      case 0:
         // A selection outside the items, such as -1 on touch screens, sends nothing but still
         // closes the dialogs.
         if(this.selectedIndex >= 0 && this.selectedIndex < this.items.length) {
            if(this.mode == 0) {
               GameMessageSender.getInstance().sendZeroByte((byte)this.selectedIndex);
            } else if(this.mode == 1) {
               byte panelAction = -1;
               // The panel action stays -1 unless the main screen is the right menu. In that case
               // the current panel is read as an ItemPanel.
               if(GameCanvas.mainScreen == GameCanvas.rightMenu) {
                  panelAction = ((ItemPanel)GameCanvas.rightMenu.panels.get(GameCanvas.rightMenu.currentIndex)).pendingAction;
               }

               GameMessageSender.getInstance().sendFiveFieldsB((byte)1, panelAction, (short)this.selectedIndex, (byte)0, (short)1);
            }
         }

         GameCanvas.closeAllDialogs();
         break;
      case 1:
         GameCanvas.closeAllDialogs();
      }

      super.onRelease(buttonId, arg);
   }

   public final void activateSlot() {
      boolean moved = false;
      // Only one key is handled per call, in the order 2, 0, 3, 1 and then key 5. Keys 2 and 0
      // step one cell forward or back, and keys 3 and 1 step one row.
      if(GameCanvas.isMoveKeyDown(2)) {
         ++this.selectedIndex;
         GameCanvas.releaseMoveKey(2);
         moved = true;
      } else if(GameCanvas.isMoveKeyDown(0)) {
         --this.selectedIndex;
         GameCanvas.releaseMoveKey(0);
         moved = true;
      } else if(GameCanvas.isMoveKeyDown(3)) {
         this.selectedIndex += this.columns;
         GameCanvas.releaseMoveKey(3);
         moved = true;
      } else if(GameCanvas.isMoveKeyDown(1)) {
         this.selectedIndex -= this.columns;
         GameCanvas.releaseMoveKey(1);
         moved = true;
      } else if(GameCanvas.keyTyped[5]) {
         this.upButton.activate();
         GameCanvas.clearKeyTyped(5);
      }

      if(moved) {
         // After clamping to the last index, the list scrolls so the selected row sits half a
         // viewport below the top. For example, row 4 in a 140-pixel viewport gives 120 - 70 = 50.
         this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.length - 1, true);
         this.scrollBar.setPosition(this.selectedIndex / this.columns * this.rowHeight - this.height / 2);
      }

      super.activateSlot();
   }

   public final void updateSlots() {
      int cell;
      this.closeButton.update();
      if(GameCanvas.pressActive && GameCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
         // The x offset divided by the cell width gives the column, and the y offset plus the
         // scroll target divided by the row height gives the row. With scroll 10, a pointer 65
         // right of and 40 below the grid corner hits column 2, row 1, which is cell 7 in 5
         // columns.
         cell = (GameCanvas.pointerX - this.x) / this.cellWidth + (GameCanvas.pointerY - this.y + this.scrollBar.target) / this.rowHeight * this.columns;
         if(cell >= 0 && cell < this.items.length) {
            this.selectedIndex = cell;
            this.flashTimer = 10;
         }
      }

      if(GameCanvas.dragging) {
         this.flashTimer = 0;
         this.selectedIndex = -1;
      }

      // A completed press on a valid cell confirms it through the select button. releaseActive is
      // cleared even when the press misses every cell.
      if(GameCanvas.isPressed(this.x, this.y, this.width, this.height)) {
         cell = (GameCanvas.pointerX - this.x) / this.cellWidth + (GameCanvas.pointerY - this.y + this.scrollBar.target) / this.rowHeight * this.columns;
         if(cell >= 0 && cell < this.items.length) {
            this.upButton.activate();
         }

         GameCanvas.releaseActive = false;
      }

      this.scrollBar.updateDrag();
      super.updateSlots();
   }
}
