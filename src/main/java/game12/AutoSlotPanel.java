/*
 * Popup settings panel offering three rows of icon choices, storing the chosen column of each row
 * in the shared static selectedSlots array. setUp builds the option table, sizes and centres the
 * panel and adds a single done button. reset slides the panel out while closing; otherwise it
 * slides it in and runs key handling, then pointer handling. Keys and pointer both write
 * selectedSlots and show the chosen option's text as a toast, and the done button starts closing
 * the panel.
 */
package game12;

public final class AutoSlotPanel extends PopupDialog {
   /**
    * Icon frame indices per row; each row's length is the number of columns that row's
    * selectedSlots entry may take.
    */
   private int[][] slotOptions;
   /**
    * Chosen column per row, shared by every instance; it must hold at least as many entries as
    * slotOptions has rows, which the three made by initSelections do.
    */
   public static int[] selectedSlots;
   /**
    * Vertical spacing between rows, while the inherited rowHeight serves as the horizontal spacing
    * between columns.
    */
   private int rowHeight14;

   public static void initSelections() {
      selectedSlots = new int[3];
   }

   /**
    * Registers value 118 with Loader before creating the selection array; run from the static
    * initializer.
    */
   public static void cinitclone() {
      Loader.addValue(118);
      initSelections();
   }

   /**
    * Id 6 is the done button created in setUp; it raises Player2.flagC, starts the slide-out and
    * refreshes the account.
    */
   public final void onRelease(int id, int arg) {
      switch (id) {
         case 6:
            Player2.flagC = true;
            this.closing = true;
            Account.refreshAccount();
         default:
      }
   }

   public final void setUp() {
      this.slotOptions = new int[][]{{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
      this.font = Fonts.FontRenderer;
      this.clearState();
      this.buttons = new ObjectList();
      this.doneButton = new MenuEntry(GameStrings.doneLabel, 6, this);
      this.buttons.add(this.doneButton);
      // itemX holds the panel width: the screen width clamped to 190..210, e.g. a 176-pixel screen
      // gives 190 and a 240-pixel screen gives 210.
      this.itemX = GameScreen.screenWidth;
      if (this.itemX > 210) {
         this.itemX = 210;
      }

      if (this.itemX < 190) {
         this.itemX = 190;
      }

      this.maxWidth = this.itemX;
      this.currentWidth = 5;
      this.rowHeight14 = 28;
      this.rowHeight = 26;
      // Whenever the width was clamped below 210, column spacing tightens from 26 to 20.
      if (this.itemX < 210) {
         this.rowHeight = 20;
      }

      this.itemY = 160;
      // itemWidth and itemHeight hold the left and top edges that centre the 160-high panel, with
      // the top raised a further 5 pixels.
      this.itemWidth = GameScreen.centerX - this.itemX / 2;
      this.itemHeight = GameScreen.centerY - this.itemY / 2 - 5;
      if (MainCanvas.touchEnabled) {
         this.padding = 28;
      }

      this.layoutButtons(-2, false);
   }

   public final void renderWidgets(CanvasPainter painter) {
      MainCanvas.drawDialogs(painter);
      int y = this.itemHeight;
      int left = this.itemWidth + 15;
      InterfaceRenderer.drawPanel(painter, GameScreen.centerX - this.currentWidth / 2, y, this.currentWidth, this.itemY, 0);
      painter.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
      y += 12;
      painter.setColor(-805042);
      painter.fillRoundRect(this.itemWidth + 10, y, this.itemX - 20, 16);
      y += 3;
      InterfaceRenderer.drawTextOutlined(painter, GameStrings.settingsLabel, this.itemWidth + this.itemX / 2, y, 2, 6, 5);
      // First row baseline is top + 15 + rowHeight14; tickWidgets repeats this arithmetic, so the
      // two must change together.
      int rowY = y + this.rowHeight14;
      if (MainCanvas.isTouchMode()) {
         // highlight behind the currently selected row
         y = rowY - this.rowHeight14 / 4 - 1;
         int highlightWidth = this.itemX - 36;
         int highlightTop = y;
         int highlightLeft = left + 3;
         CanvasPainter target = painter;
         target.setColor(-2458);
         // extraHeight is the focused row (0..2) and shifts the highlight down by whole row
         // spacings; padding widens it on both sides when touch is enabled.
         target.fillRect(highlightLeft - this.padding, highlightTop + this.extraHeight * this.rowHeight14, highlightWidth + (this.padding << 1), this.rowHeight14);
      }

      for(int row = 0; row < this.slotOptions.length; ++row) {
         int x = left + 70;
         Fonts.fontMedium.drawText(painter, GameStrings.itemCategories[row], x - 14, rowY, 1);

         for(int col = 0; col < this.slotOptions[row].length; ++col) {
            // A marker sprite is drawn under the column stored for this row.
            if (col == selectedSlots[row]) {
               painter.drawImage(InterfaceRenderer.spareSprite9, x, rowY + 6, 3);
            }

            // The icon sheet is loaded on first use, and no icon is drawn on the call that loads
            // it, so icons appear from the next render.
            if (PopupDialog.iconSprite == null) {
               PopupDialog.iconSprite = new SpriteAnimation(GameImage.loadResource("/interface/automphp.png"), 20, 20);
            } else {
               PopupDialog.iconSprite.drawFrame(this.slotOptions[row][col], x, rowY + 6, 0, 3, painter);
            }

            x += this.rowHeight;
         }

         rowY += this.rowHeight14;
      }

      this.renderExtras(painter);
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuEntry entry;
            (entry = (MenuEntry)this.buttons.get(i)).draw(painter, entry.x, entry.y);
         }

      }
   }

   public final void reset() {
      this.updateToast();
      if (this.closing) {
         this.slideOut();
      } else {
         this.slideIn();
         if (MainCanvas.isTouchMode()) {
            this.handleKeyPrimary();
         }

         this.tickWidgets();
      }
   }

   public final void handleKeyPrimary() {
      if (MainCanvas.isKeyPressed(1)) {
         // extraHeight moves between rows 0 and 2 and stops at either end rather than wrapping.
         if (this.extraHeight > 0) {
            --this.extraHeight;
         }

         MainCanvas.consumeKey(1);
      } else if (MainCanvas.isKeyPressed(3)) {
         if (this.extraHeight < 2) {
            ++this.extraHeight;
         }

         MainCanvas.consumeKey(3);
      } else if (MainCanvas.isKeyPressed(0)) {
         this.adjustSelection(-1);
         MainCanvas.consumeKey(0);
      } else if (MainCanvas.isKeyPressed(2)) {
         this.adjustSelection(1);
         MainCanvas.consumeKey(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         // Key 5 activates the button at selectedIndex, guarded against an index past the end of
         // the button list.
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         }
      }

   }

   private void adjustSelection(int delta) {
      // Steps the focused row's column and clamps it to that row's range, e.g. row 2 has two
      // options, so 1 + 1 is pulled back to 1 and 0 - 1 back to 0; the toast text comes from
      // pickupOptions at the same row and column.
      selectedSlots[this.extraHeight] += delta;
      if (selectedSlots[this.extraHeight] > this.slotOptions[this.extraHeight].length - 1) {
         selectedSlots[this.extraHeight] = this.slotOptions[this.extraHeight].length - 1;
      }

      if (selectedSlots[this.extraHeight] < 0) {
         selectedSlots[this.extraHeight] = 0;
      }

      this.setToast(GameStrings.pickupOptions[this.extraHeight][selectedSlots[this.extraHeight]]);
   }

   public final void tickWidgets() {
      int y = this.itemHeight;
      int left = this.itemWidth + 15;
      y += 15;
      int rowY = y + this.rowHeight14;

      for(int row = 0; row < this.slotOptions.length; ++row) {
         int x = left + 70;

         for(int col = 0; col < this.slotOptions[row].length; ++col) {
            // The hit box is a rowHeight by rowHeight14 cell centred on the icon position used in
            // renderWidgets; the first hit selects that column, consumes the click and returns, so
            // the inherited widget handling is skipped on that call.
            if (MainCanvas.isInside(x - this.rowHeight / 2, rowY + 6 - this.rowHeight14 / 2, this.rowHeight, this.rowHeight14)) {
               selectedSlots[row] = col;
               MainCanvas.pointerClicked = false;
               this.setToast(GameStrings.pickupOptions[row][col]);
               return;
            }

            x += this.rowHeight;
         }

         rowY += this.rowHeight14;
      }

      super.tickWidgets();
   }

   public static void clears() {
      // Drops the shared array; initSelections must run again before the panel draws or takes
      // input.
      selectedSlots = null;
   }

   static {
      // Registers the class with Static, then runs the value registration and array set-up.
      Static.regClass(6);
      cinitclone();
   }
}
