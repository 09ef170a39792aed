/*
 * Shows a settings pop-up with three rows of choices; the chosen column for each row is kept in
 * the static selections array, so it outlives the panel. initialize sets the layout and the Done
 * button. Each tick, reset moves the row and the choice with keys (only with soft keys) and picks
 * choices by pointer. Done (action 6) sets Hero.autoSpawn, starts closing and flushes the log.
 */
package game22;

public final class OptionsPanel extends PopupPanel {
   /**
    * For each row, the spinner frame indices of its choices; the row lengths 4, 4 and 2 set the
    * valid range of each selection.
    */
   private int[][] options;
   /**
    * Selected column for each of the three rows; every entry starts at 0.
    */
   public static int[] selections;
   /**
    * Used as the vertical spacing between rows (28 px). rowHeight is the horizontal spacing
    * between choice cells.
    */
   private int selectedRow;

   static {
      Static.regClass(6);
      staticInit();
   }

   public static void initSelections() {
      selections = new int[3];
   }

   public static void staticInit() {
      IntList.add(118);
      initSelections();
   }

   public static void clearStatics() {
      selections = null;
   }

   /**
    * Only action 6 is handled; other actions are ignored and are not passed to the superclass.
    */
   public final void handleDrag(int action, int arg) {
      switch (action) {
         case 6:
            Hero.autoSpawn = true;
            this.closing = true;
            Logger.flushLog();
      }
   }

   public final void initialize() {
      this.options = new int[][]{{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
      this.font = Fonts.FontRenderer;
      this.reset22();
      this.items = new ObjectList();
      ButtonWidget doneWidget = new ButtonWidget(GameTextTable.doneLabel, 6, this);
      this.items.add(doneWidget);
      this.doneButton = doneWidget;
      // Width is kept between 190 and 210, so a 176-pixel screen still gets a 190-wide panel.
      this.width = GameCanvas.screenWidth;
      if (this.width > 210) {
         this.width = 210;
      }

      if (this.width < 190) {
         this.width = 190;
      }

      this.maxWidth = this.width;
      // The frame is drawn at currentWidth, so it starts 5 wide when the panel opens.
      this.currentWidth = 5;
      this.selectedRow = 28;
      this.rowHeight = 26;
      // Below the full 210 width, the choice cells narrow to 20 px.
      if (this.width < 210) {
         this.rowHeight = 20;
      }

      this.height = 160;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2 - 5;
      // Padding widens the soft-key row highlight on pointer devices.
      if (MainCanvas.hasPointerEvents) {
         this.padding = 28;
      }

      this.layoutButtons(-2, false);
   }

   public final void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      int top = this.y;
      int left = this.x + 15;
      InterfaceDrawer.drawPanelFrame(
         g, GameCanvas.centerX - this.currentWidth / 2, top, this.currentWidth, this.height, 0
      );
      g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
      top += 12;
      g.setColor(-805042);
      g.fillRoundRect(this.x + 10, top, this.width - 20, 16);
      top += 3;
      InterfaceDrawer.drawTextShadow8(
         g, GameTextTable.settingsLabel, this.x + this.width / 2, top, 2, 6, 5
      );
      top += this.selectedRow;
      if (MainCanvas.shouldShowSoftKeys()) {
         // The highlight is one row pitch tall and is moved down by extraHeight rows from the
         // first row.
         int highlightTop = top - this.selectedRow / 4 - 1;
         int highlightWidth = this.width - 36;
         int rowTop = highlightTop;
         int highlightLeft = left + 3;
         g.setColor(-2458);
         g.fillRect(
            highlightLeft - this.padding,
            rowTop + this.extraHeight * this.selectedRow,
            highlightWidth + (this.padding << 1),
            this.selectedRow
         );
      }

      // Each row draws its label, then its choice cells stepping right by rowHeight from left+70;
      // the selected cell gets the info-bar sprite behind it.
      for (int row = 0; row < this.options.length; row++) {
         int cellX = left + 70;
         Fonts.labelFont.drawString(g, GameTextTable.dropTypeNames[row], cellX - 14, top, 1);

         for (int col = 0; col < this.options[row].length; col++) {
            if (col == selections[row]) {
               g.drawImage(InterfaceDrawer.infoBarSprite, cellX, top + 6, 3);
            }

            // The spinner sheet loads on the first draw that needs it; on that frame no choice
            // icons are drawn.
            if (spinner == null) {
               spinner = new FrameSequence(Picture.loadFromResource("/interface/automphp.png"), 20, 20);
            } else {
               spinner.drawFrame(this.options[row][col], cellX, top + 6, 0, 3, g);
            }

            cellX += this.rowHeight;
         }

         top += this.selectedRow;
      }

      this.drawFlash(g);
      if (this.items != null) {
         for (int i = 0; i < this.items.size(); i++) {
            ButtonWidget button;
            (button = (ButtonWidget)this.items.get(i)).drawButton(g, button.posX, button.posY);
         }
      }
   }

   public final void reset() {
      this.updateFlash();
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
    * Only one input is handled per tick: groups 1 and 3 move the row between 0 and 2, groups 0 and
    * 2 change the choice, and key 5 activates the selected button.
    */
   public final void activateCurrent() {
      if (MainCanvas.isGroupPressed(1)) {
         if (this.extraHeight > 0) {
            this.extraHeight--;
         }

         MainCanvas.clearGroup(1);
      } else if (MainCanvas.isGroupPressed(3)) {
         if (this.extraHeight < 2) {
            this.extraHeight++;
         }

         MainCanvas.clearGroup(3);
      } else if (MainCanvas.isGroupPressed(0)) {
         this.changeSelection(-1);
         MainCanvas.clearGroup(0);
      } else if (MainCanvas.isGroupPressed(2)) {
         this.changeSelection(1);
         MainCanvas.clearGroup(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressedAt(5);
         if (this.items != null && this.selectedIndex < this.items.size()) {
            ((ButtonWidget)this.items.get(this.selectedIndex)).activate();
         }
      }
   }

   /**
    * Moves the current row's choice and keeps it within that row; for example, row 2 has two
    * choices, so right from 1 gives 2, which is set back to 1.
    */
   private void changeSelection(int delta) {
      selections[this.extraHeight] = selections[this.extraHeight] + delta;
      if (selections[this.extraHeight] > this.options[this.extraHeight].length - 1) {
         selections[this.extraHeight] = this.options[this.extraHeight].length - 1;
      }

      if (selections[this.extraHeight] < 0) {
         selections[this.extraHeight] = 0;
      }

      this.setFlashText(GameTextTable.pickupOptions[this.extraHeight][selections[this.extraHeight]]);
   }

   /**
    * Rebuilds the same first-row top as drawInfo (y+12+3+28); each hit box is rowHeight wide and
    * one row pitch tall, centred on the cell.
    */
   public final void updateWidgets() {
      int top = this.y;
      int left = this.x + 15;
      top += 12;
      top += 3;
      top += this.selectedRow;

      for (int row = 0; row < this.options.length; row++) {
         int cellX = left + 70;

         for (int col = 0; col < this.options[row].length; col++) {
            if (MainCanvas.pointerClickHit(cellX - this.rowHeight / 2, top + 6 - this.selectedRow / 2, this.rowHeight, this.selectedRow)) {
               selections[row] = col;
               MainCanvas.pointerClicked = false;
               this.setFlashText(GameTextTable.pickupOptions[row][col]);
               // A hit consumes the click and returns at once, so super.updateWidgets is skipped
               // on that tick.
               return;
            }

            cellX += this.rowHeight;
         }

         top += this.selectedRow;
      }

      super.updateWidgets();
   }
}
