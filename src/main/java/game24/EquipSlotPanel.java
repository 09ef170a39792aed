/*
 * Shows a scrollable list of SocialEntry rows, each with its own ActionButton, under a header that
 * shows a formatted value. The button's label and action come from the entry's source category: 0
 * gives view (7), 1 gives receive (8), and anything else gives received (9). The constructor
 * builds these buttons into slotButtons in item order, so button i belongs to row i. onDrag reads
 * the button's argument as the row, and it passes every action on to the superclass afterwards.
 * Each frame, drawArrows moves the row buttons by the scroll offset and turns taps into a
 * selection or into onSelect, and drawWidgets paints the panel using the ScrollPhysics that
 * layoutList builds.
 */
package game24;

public final class EquipSlotPanel extends ListPanel2 {
   private int slotIndex = 0;
   /**
    * Holds one button per item, in item order, so index i is row i; highlightButton, onConfirm,
    * paintRow and drawArrows all rely on this.
    */
   private ObjectList slotButtons = new ObjectList();
   /**
    * Holds the first nonzero boxWidth among the row buttons, not an id. It stays 0 for an empty
    * list, and paintRow subtracts it in touch mode.
    */
   private int firstButtonId = 0;
   /**
    * Drawn scroll bar. reset sets its thumb from the inherited ScrollPhysics, and it is only drawn
    * while that has a positive maxOffset.
    */
   private ScrollBar scrollBar31 = new ScrollBar();
   /**
    * Width reserved for an entry's source drawing in paintRow, used both to centre it and as the
    * clip width (plus 1).
    */
   private int valueWidth = 93;
   public static EquipSlotPanel instance;

   static {
      Static.regClass(118);
      cinitclone();
   }

   /**
    * value is kept in slotIndex and only shown, formatted, in the header. In non-touch mode the
    * width is capped at 160 and the panel is centred again.
    */
   public EquipSlotPanel(ObjectList list, int value) {
      super((byte)0, list, GameTexts.cardTopUpAchievementLabel, 200, 180);
      this.slotIndex = value;
      if (!Game.touchMode) {
         if (this.width > 160) {
            this.width = 160;
         }

         this.x = GameScreen.centerX - this.width / 2;
      }

      // Rows start dropY below the panel top and take 53 px each. contentHeight is whatever height
      // is left below dropY, less a 10 px margin.
      this.dropY = 55;
      this.rowHeight = 53;
      this.contentHeight = this.height - this.dropY - 10;
      ((ListPanel2)this).buttons.clear();
      // In touch mode the inherited button list stays empty. The OK button and the input field
      // join it only outside touch mode.
      if (!Game.touchMode) {
         ((ListPanel2)this).buttons.add(((ListPanel2)this).okButton);
      }

      // In touch mode the input field is not a list button; it is placed as a label near the right
      // end of the header strip.
      if (Game.touchMode) {
         ((ListPanel2)this).inputField.setLabel(this.x + 20 + this.width - 36, this.y + 16 + 8, InfoPanel.skinLeft, "");
      } else {
         ((ListPanel2)this).buttons.add(((ListPanel2)this).inputField);
      }

      ((ListPanel2)this).selectButton.actionType = 7;
      ((ListPanel2)this).selectButton.actionParam = -1;

      // Actions 7, 8 and 9 carry the row index as their argument, and onDrag uses it as the row to
      // select.
      for(int index = 0; index < ((ListPanel2)this).items.size(); ++index) {
         SocialEntry entry = (SocialEntry)((ListPanel2)this).items.get(index);
         ActionButton button;
         if (entry.source.category == 0) {
            button = new ActionButton(GameTexts.viewLabel, 7, index, this);
         } else if (entry.source.category == 1) {
            button = new ActionButton(GameTexts.receiveLabel, 8, index, this);
            button.setStyleRight();
         } else {
            button = new ActionButton(GameTexts.receivedLabel, 9, index, this);
            button.setStyleCenter();
         }

         // Buttons sit at x + 150 and 28 px into their row, unscrolled; drawArrows shifts them by
         // the scroll offset each frame.
         button.setLabel(this.x + 150, this.y + this.dropY + this.rowHeight * index + 28, InterfaceDrawer.icon117, button.label);
         this.slotButtons.add(button);
         if (this.firstButtonId == 0) {
            this.firstButtonId = button.boxWidth;
         }
      }

      ((ListPanel2)this).setButtons(((ListPanel2)this).buttons);
      this.scrollBar31.setup(this.x + this.width - 20 + ((ListPanel2)this).itemPadding, this.y + this.dropY - 1, this.contentHeight - ((ListPanel2)this).itemPadding);
   }

   /**
    * This turns the row's button into the received state (action 9, centre style). index must be a
    * valid index into slotButtons.
    */
   public final void highlightButton(byte index) {
      ActionButton button = (ActionButton)this.slotButtons.get(index);
      button.label = GameTexts.receivedLabel;
      button.actionType = 9;
      button.setStyleCenter();
   }

   /**
    * Action 7 opens a SquadPanel for a row. Actions 8 and 9 both select the row and send its entry
    * key. All actions, handled or not, then reach super.onDrag.
    */
   public final void onDrag(int action, int arg) {
      SocialEntry entry;
      switch(action) {
      case 7:
         // The shared selectButton is set up with argument -1, which means "keep the current
         // selection".
         if (arg != -1) {
            ((ListPanel2)this).selectedRow = arg;
         }

         entry = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         (new SquadPanel(((ListPanel2)this).kind, entry)).openFrom(Game.panelHost);
         break;
      case 8:
         ((ListPanel2)this).selectedRow = arg;
         entry = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         // The cast keeps only the low 8 bits of key, so a key of 200 is sent as -56.
         MessageSender.getInstance().sendByte18((byte)entry.key);
         break;
      case 9:
         ((ListPanel2)this).selectedRow = arg;
         entry = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         MessageSender.getInstance().sendByte18((byte)entry.key);
      }

      super.onDrag(action, arg);
   }

   /**
    * Does nothing on an empty list. Otherwise it opens an info menu holding only the shared select
    * button, which then triggers action 7 on the current row.
    */
   public final void onSelect() {
      if (((ListPanel2)this).items.size() != 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).selectedItem != null) {
            ObjectList toAdd;
            (toAdd = new ObjectList()).add(((ListPanel2)this).selectButton);
            Game.menuDialog.showMenu(toAdd, 2, GameTexts.infoLabel);
         }
      }
   }

   /**
    * Outside touch mode, the menu offers the selected row's own button. In touch mode, or with no
    * items, an empty menu opens under the menu title.
    */
   public final void onConfirm() {
      ObjectList toAdd = new ObjectList();
      String title = GameTexts.menuLabel;
      if (((ListPanel2)this).items.size() > 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).selectedItem != null && !Game.touchMode) {
            toAdd.add((ActionButton)this.slotButtons.get(((ListPanel2)this).selectedRow));
         }
      }

      Game.menuDialog.showMenu(toAdd, 2, title);
   }

   /**
    * Draws the parent panel first, and draws nothing of this panel's own while the dialog screen
    * is current.
    */
   public final void drawWidgets(Painter painter) {
      if (((ListPanel2)this).parent != null) {
         ((ListPanel2)this).parent.drawWidgets(painter);
      }

      if (Game.currentScreen == Game.dialogScreen) {
         return;
      }

      Game.drawScreen(painter);
      this.paintHeader(painter);
      ((ListPanel2)this).inputField.drawAt(painter, ((ListPanel2)this).inputField.posX, ((ListPanel2)this).inputField.posY);
      int rowX = this.x + 20;
      int rowY = this.y + this.dropY;
      this.paintSelectionBar(painter);
      // While showingAnimation is set (see LevelSelectPanel action 14 style use), the rows are
      // replaced by an animated icon; see the branch below.
      if (!((ListPanel2)this).showingAnimation) {
         if (((ListPanel2)this).selectedRow >= 0) {
            this.paintCursor(painter, rowX, rowY - 1, this.width - 40);
         }

         for(int index = 0; index < ((ListPanel2)this).items.size(); ++index) {
            // Culls rows using the scroll offset, keeping one row height of slack on either side.
            // For example, row 0 at offset 120 gives y + 55 - 120 + 53 = y - 12, which is above y
            // + 55, so it is skipped.
            if (rowY - ((ListPanel2)this).scrollBar.targetOffset + this.rowHeight >= this.y + this.dropY && rowY - ((ListPanel2)this).scrollBar.targetOffset - this.rowHeight <= this.y + this.dropY + this.contentHeight) {
               this.paintRow(painter, (SocialEntry)((ListPanel2)this).items.get(index), rowX, rowY, index, this.width - 40);
            }

            rowY += this.rowHeight;
         }
      } else {
         // The icon advances one frame every 6 ticks and wraps at frameCount.
         Dialog.iconSprite.drawFrame(Game.tick / 6 % Dialog.iconSprite.frameCount, this.x + this.width / 2, rowY + this.rowHeight, 0, 3, painter);
      }

      Game.drawScreen(painter);
      if (((ListPanel2)this).scrollBar.maxOffset > 0) {
         this.scrollBar31.draw(painter);
      }

      if (((ListPanel2)this).buttons != null) {
         for(int index = 0; index < ((ListPanel2)this).buttons.size(); ++index) {
            ActionButton button = (ActionButton)((ListPanel2)this).buttons.get(index);
            button.drawAt(painter, button.posX, button.posY);
         }
      }

      if (((ListPanel2)this).rightButton != null) {
         ((ListPanel2)this).rightButton.drawAt(painter, ((ListPanel2)this).rightButton.posX, ((ListPanel2)this).rightButton.posY);
      }

   }

   /**
    * Draws a 48 px card with a heading strip showing the entry's source amount. It draws the row
    * button in touch mode, then the source centred in the space left.
    */
   public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth) {
      if (entry == null) {
         return;
      }
      painter.setColor(-2573687);
      painter.fillRect(rowX, rowY, rowWidth, 48);
      painter.setColor(-5271191);
      painter.fillRect(rowX + 2, rowY + 2, rowWidth - 4, 11);
      InterfaceDrawer.drawTextFont(painter, GameTexts.topUpAccumulatedLabel + " " + MapScreen.formatCount(entry.source.amount) + " " + GameTexts.extolLabel, rowX + rowWidth / 2, rowY + 2, 2, (byte)5);
      if (Game.touchMode) {
         ((ActionButton)this.slotButtons.get(row)).drawAnimated(painter);
      }

      int offset;
      if (Game.touchMode) {
         // In touch mode the button width and a 5 px gap are also taken out. For example, rowWidth
         // 120, valueWidth 93 and firstButtonId 40 give (120 - 93 - 40 - 5) / 2 = -9, which is
         // clamped to 0 below.
         offset = (rowWidth - this.valueWidth - this.firstButtonId - 5) / 2;
      } else {
         offset = (rowWidth - this.valueWidth) / 2;
      }

      offset = offset < 0 ? 0 : offset;
      // The selected row is drawn clipped and with itemId set only when its scrolled span from top
      // + 16 to top + 45 fits inside the list area. Every other row is drawn with itemId cleared.
      if (((ListPanel2)this).selectedRow == row && rowY - ((ListPanel2)this).scrollBar.targetOffset + 16 > this.y + this.dropY && rowY - ((ListPanel2)this).scrollBar.targetOffset + 16 + 29 < this.y + this.dropY + this.contentHeight - ((ListPanel2)this).itemPadding) {
         painter.setClip(rowX + offset, rowY, this.valueWidth + 1, this.rowHeight);
         entry.source.itemId = true;
         entry.source.paintEmpty(painter, rowX + offset, rowY + 2 + 14);
         this.paintSelectionBar(painter);
      } else {
         entry.source.itemId = false;
         entry.source.paintEmpty(painter, rowX + offset, rowY + 2 + 14);
      }

   }

   /**
    * Outlines the selected row at its unscrolled position, 49 px tall so it frames the 48 px card.
    */
   public final void paintCursor(Painter painter, int rowX, int rowY, int rowWidth) {
      painter.setColor(-4840926);
      painter.drawRect(rowX - 1, rowY + ((ListPanel2)this).selectedRow * this.rowHeight, rowWidth + 1, 49);
   }

   /**
    * Draws the panel frame, the heading strip, and the extol label with the formatted slotIndex
    * placed 2 px to either side of the centre line.
    */
   public final void paintHeader(Painter painter) {
      InterfaceDrawer.drawPanel(painter, this.x, this.y, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
      InterfaceDrawer.drawOutlinedText(painter, ((ListPanel2)this).heading, this.x + this.width / 2, this.y + 18, 2, 6, 5);
      InterfaceDrawer.drawOutlinedText(painter, GameTexts.extolLabel + " :", this.x + this.width / 2 - 2, this.y + 37, 1, 1, 7);
      Fonts.font.drawText(painter, MapScreen.formatCount(this.slotIndex), this.x + this.width / 2 + 2, this.y + 38, 0);
   }

   /**
    * On every call, refreshes each entry's source and copies the scroll offset and range into the
    * drawn scroll bar's thumb.
    */
   public final void reset() {
      super.reset();

      for(int index = 0; index < ((ListPanel2)this).items.size(); ++index) {
         SocialEntry entry;
         (entry = (SocialEntry)((ListPanel2)this).items.get(index)).source.refresh();
      }

      this.scrollBar31.updateThumb(((ListPanel2)this).scrollBar.targetOffset, ((ListPanel2)this).scrollBar.maxOffset);
   }

   /**
    * Handles input for one frame. In touch mode, the left, right and centre buttons are each
    * either updated as positioned widgets or activated by a tap in a fixed zone, two button sizes
    * wide, at the bottom of the screen.
    */
   public final void drawArrows() {
      ((ListPanel2)this).scrollBar.updateX();
      int index;
      int pos;
      if (Game.touchMode) {
         if (((ListPanel2)this).leftButton != null) {
            if (((ListPanel2)this).leftButton.isPositioned()) {
               ((ListPanel2)this).leftButton.updateInput();
            } else if (Game.hitButton(0, GameScreen.screenHeight - Game.lineHeight - 5, Game.buttonSize << 1, Game.lineHeight + 10)) {
               ((ListPanel2)this).leftButton.activate();
            }
         }

         if (((ListPanel2)this).rightButton != null) {
            if (((ListPanel2)this).rightButton.isPositioned()) {
               ((ListPanel2)this).rightButton.updateInput();
            } else if (Game.hitButton(GameScreen.screenWidth - (Game.buttonSize << 1), GameScreen.screenHeight - Game.lineHeight - 5, Game.buttonSize << 1, Game.lineHeight + 10)) {
               ((ListPanel2)this).rightButton.activate();
            }
         }

         if (((ListPanel2)this).centerButton != null) {
            if (((ListPanel2)this).centerButton.isPositioned()) {
               ((ListPanel2)this).centerButton.updateInput();
            } else if (Game.hitButton(GameScreen.centerX - Game.buttonSize, GameScreen.screenHeight - Game.lineHeight - 5, Game.buttonSize << 1, Game.lineHeight + 10)) {
               ((ListPanel2)this).centerButton.activate();
            }
         }
      }

      if (((ListPanel2)this).buttons != null) {
         for(index = 0; index < ((ListPanel2)this).buttons.size(); ++index) {
            ((ActionButton)((ListPanel2)this).buttons.get(index)).updateInput();
         }
      }

      for(index = 0; index < this.slotButtons.size(); ++index) {
         // Uses the same placement as the constructor, minus the scroll offset, so the buttons'
         // hit areas follow their scrolled rows.
         pos = this.y + this.dropY + this.rowHeight * index + 28 - ((ListPanel2)this).scrollBar.targetOffset;
         ((ActionButton)this.slotButtons.get(index)).handleMouse(this.x + 150, pos);
      }

      if (Game.pointerPressed && ((ListPanel2)this).items.size() > 0 && Game.hitList(this.x, this.y + this.dropY, this.width, this.contentHeight)) {
         Game.pointerPressed = false;
         // Turns the press into a row index. For example, a pointer 100 px below the list top at
         // offset 6 gives 106 / 53 = 2. pointerPressed was cleared above, so the press is handled
         // only once.
         pos = (Game.pointerY - (this.y + this.dropY) + ((ListPanel2)this).scrollBar.targetOffset) / this.rowHeight;
         if (pos >= 0 && pos < ((ListPanel2)this).items.size()) {
            // The first tap selects a row; a second tap on the same row runs onSelect.
            if (((ListPanel2)this).selectedRow != pos) {
               ((ListPanel2)this).selectedRow = pos;
            } else {
               this.onSelect();
            }
         }
      }

   }

   public final void layoutList() {
      // The scroll range is the total row height beyond the visible area, plus 2. For example, 5
      // rows with contentHeight 115 give 265 - 115 + 2 = 152. The range is negative for short
      // lists.
      int scrollRange = ((ListPanel2)this).items.size() * this.rowHeight - this.contentHeight + 2;
      ((ListPanel2)this).scrollBar = new ScrollPhysics(this.x + 20, this.y + this.dropY, this.width - 40, this.contentHeight, scrollRange, true);
      ((ListPanel2)this).scrollBar.setOffset((((ListPanel2)this).selectedRow + 1) * this.rowHeight - this.contentHeight / 2);
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      StaticInit.touch(114);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
