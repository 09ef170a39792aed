/*
 * Shows the player's listB entries as a scrolling list of rows, each with a type icon, a name line
 * and a label line, and opens a detail dialog for the chosen entry. start sizes the scroll area
 * and selects the first entry. activateSlot and drawArrows move the selection by key or tap, and
 * both go through loadItem so the two TextShaker marquees hold the selected entry's text. reset
 * advances the scroll and the marquees each frame. drawWidgets reads those offsets and scrolls the
 * selected row's text sideways only once the list has settled.
 */
package game24;

public final class ItemMenuPanel extends InfoPanel {
   /**
    * Replaced in start with one sized to the list; this field's first instance only covers calls
    * made before that.
    */
   private ScrollPhysics scroll;
   private Npc selectedItem;
   public static ActionButton actionButton;
   /**
    * Both marquees start at width zero and are rebuilt in the constructor with the text column
    * widths.
    */
   private TextShaker nameScroller = new TextShaker(0);
   private TextShaker priceScroller = new TextShaker(0);
   private ScrollBar scrollBar = new ScrollBar();
   /**
    * Number of rows drawn per frame: one more than fit whole in the view, so a partly scrolled row
    * at the bottom still appears.
    */
   private int visibleRows = 0;
   public static boolean pending;

   public ItemMenuPanel(String title) {
      this.label = title;
      this.scroll = new ScrollPhysics();
      this.kind = 4;
      // anchorX is the row height in pixels, shared by drawing, hit-testing and scrolling.
      this.anchorX = 32;
      if (legacyMode) {
         this.anchorX = 36;
      }

      actionButton = new ActionButton(GameTexts.displayLabel, 0, this);
      // Each marquee width is the panel width less its text line's left edge: the name starts at
      // textX + 14 and the label at textX + 20, where textX is speed + 16.
      this.nameScroller = new TextShaker(this.buttonWidth - (this.speed + 16 + 14));
      this.priceScroller = new TextShaker(this.buttonWidth - (this.speed + 16 + 20));
      // Example: buttonHeight 200 and row height 32 give 6 + 1 = 7 rows.
      this.visibleRows = this.buttonHeight / this.anchorX + 1;
   }

   public final void start() {
      // Scroll range is the list's total height less the view, plus three speed units of padding;
      // e.g. 10 rows of 32, view 200 and speed 4 give 320 - 200 + 12 = 132. It is negative for
      // short lists.
      int contentHeight = Player.listB.size() * this.anchorX - this.buttonHeight + this.speed * 3;
      this.scroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, contentHeight, true);
      this.scrollBar.setup(this.titleX + this.buttonWidth + this.speed, this.titleY + this.speed / 2, this.buttonHeight - (this.speed << 1));
      // Outside the active state, status -1 leaves no row highlighted and no entry loaded.
      if (Game.isActive()) {
         this.status = 0;
         if (Player.listB.size() > 0) {
            this.loadItem(this.status);
            if (this.selectedItem != null) {
               this.centerWidget = this.selectedItem.getDefaultButton();
            }
         } else {
            this.centerWidget = null;
         }

         // slot5Widget follows the centre widget, so it is null when the list is empty.
         this.slot5Widget = this.centerWidget;
      } else {
         this.status = -1;
      }

   }

   public final void onDrag(int action, int param) {
      switch(action) {
      // Action 0 is the one given to actionButton in the constructor.
      case 0:
         if (this.selectedItem == null) {
            return;
         }

         this.openDetails();
         break;
      default:
         return;
      }

   }

   public final void drawWidgets(Painter painter) {
      Game.resetClip(painter);
      InterfaceDrawer.drawSlotFrame(painter, this.titleX, this.titleY, this.buttonWidth, this.buttonHeight - this.speed, (byte)0, 4);
      this.drawFrame(painter);
      int startY = this.speed << 1;
      int textX = this.speed + 16;
      int row;
      // The first row drawn is the one at the top edge of the scrolled view; indices before 0 or
      // past the list end are skipped inside the loop.
      int endRow = (row = this.scroll.offset / this.anchorX) + this.visibleRows;

      for(int rowY = startY + this.anchorX * row; row < endRow; rowY += this.anchorX) {
         if (row >= 0 && row < Player.listB.size()) {
            Npc entry;
            InterfaceDrawer.icon69.drawFrame((entry = (Npc)Player.listB.get(row)).type + 1, textX + 6, rowY + this.anchorX / 4, 0, 3, painter);
            // Text is drawn fixed unless this row is the focused selection, a marquee is running
            // and the scroll has reached its target; only then is it clipped to the marquee width
            // and shifted left by the marquee offsets.
            if (!this.nameScroller.shaking && !this.priceScroller.shaking || this.status != row || !MenuScreen.hasActiveFlag() || this.scroll.offset != this.scroll.targetOffset) {
               if (entry.type == 0) {
                  Fonts.titleFont.drawText(painter, (new StringBuffer(String.valueOf(GameTexts.newQuestLabel))).append(entry.kind == 0 ? entry.getTypeName() : "").toString(), textX + 14, rowY - 2, 0);
               } else {
                  Fonts.textFont.drawText(painter, (new StringBuffer(String.valueOf(entry.nameText))).append(entry.getTypeName()).toString(), textX + 14, rowY - 2, 0);
               }

               Fonts.labelFont.drawText(painter, entry.label, textX + 20, rowY + Game.textBaseline - 2 - 2, 0);
            } else {
               painter.setClip(textX + 14, rowY - 2, this.nameScroller.maxWidth, this.anchorX);
               if (entry.type == 0) {
                  Fonts.titleFont.drawText(painter, (new StringBuffer(String.valueOf(GameTexts.newQuestLabel))).append(entry.kind == 0 ? entry.getTypeName() : "").toString(), textX + 14 - this.nameScroller.offset, rowY - 2, 0);
               } else {
                  Fonts.textFont.drawText(painter, (new StringBuffer(String.valueOf(entry.nameText))).append(entry.getTypeName()).toString(), textX + 14 - this.nameScroller.offset, rowY - 2, 0);
               }

               Fonts.labelFont.drawText(painter, entry.label, textX + 20 - this.priceScroller.offset, rowY + Game.textBaseline - 2 - 2, 0);
               // Re-applies the list clip and scroll offset after the narrow marquee clip, so
               // later rows are not cut off.
               this.drawFrame(painter);
            }

            if (this.status == row && MenuScreen.hasActiveFlag()) {
               // The selection arrow shifts 0, 1 or 2 pixels as animTick / 2 cycles through % 3.
               painter.drawRegion(InterfaceDrawer.sprite8, 0, 0, 12, 16, 4, textX - Game.animTick / 2 % 3, rowY + 4, 10);
            }
         }

         ++row;
      }

      if (MenuScreen.hasActiveFlag()) {
         super.drawWidgets(painter);
         // The bar is drawn only when the content is taller than the view.
         if (this.scroll.maxOffset > 0) {
            this.scrollBar.draw(painter);
         }
      }

   }

   private void drawFrame(Painter painter) {
      Game.resetClip(painter);
      painter.setClip(this.titleX - 1, this.titleY + 1, this.buttonWidth + 2, this.buttonHeight - 1 - this.speed - 1);
      painter.translate(this.titleX, this.titleY);
      painter.translate(0, -this.scroll.offset);
   }

   public final void reset() {
      this.scroll.step();
      this.scrollBar.updateThumb(this.scroll.offset, this.scroll.maxOffset);
      this.nameScroller.update();
      // priceScroller is advanced inline. Once it is shaking, it waits 10 ticks, then moves speed
      // pixels per call until it reaches maxOffset, then snaps back to 0 with its tick cleared, so
      // the run repeats. A stopped marquee is held at 0. E.g. speed 1 and maxOffset 40 give a
      // 10-tick pause, then 40 ticks of scrolling.
      TextShaker shaker;
      if ((shaker = this.priceScroller).shaking) {
         ++shaker.tick;
         if (shaker.tick > 10) {
            shaker.offset += shaker.speed;
         }

         if (shaker.offset < shaker.maxOffset) {
            return;
         }
      }

      shaker.offset = 0;
      shaker.tick = 0;
   }

   public final void activateSlot() {
      boolean moved = false;
      if (Game.isKeyDown(1)) {
         --this.status;
         Game.consumeKey(1);
         moved = true;
      } else if (Game.isKeyDown(3)) {
         ++this.status;
         Game.consumeKey(3);
         moved = true;
      }

      // Keys 0 and 2 do not move the selection here; they set MenuScreen's active value to 0 and
      // are consumed.
      if (Game.isKeyDown(0) || Game.isKeyDown(2)) {
         MenuScreen.setActiveValue((byte)0);
         Game.consumeKey(0);
         Game.consumeKey(2);
      }

      if (moved) {
         // status goes through clampIndex, bounded by the last list index, before it is used to
         // load the entry.
         this.status = InterfaceDrawer.clampIndex(this.status, Player.listB.size() - 1, false);
         this.loadItem(this.status);
         if (this.selectedItem != null) {
            this.centerWidget = this.selectedItem.getDefaultButton();
            this.slot5Widget = this.centerWidget;
         }

         if (Game.isActive()) {
            // Centres the selected row: e.g. status 5, row height 32 and view 200 give 6 * 32 -
            // 100 = 92.
            this.scroll.setOffset((this.status + 1) * this.anchorX - this.buttonHeight / 2);
         }
      }

      super.activateSlot();
   }

   public final void drawArrows() {
      this.scroll.updateX();
      int row;
      if (Game.pointerPressed && Player.listB.size() > 0 && Game.isPointerIn(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight)) {
         // The hit-test subtracts 2 * speed, the same top margin drawWidgets uses for the first
         // row. E.g. a tap 90 px below titleY, with offset 40 and speed 4, gives (90 + 40 - 8) /
         // 32 = 3.
         if ((row = (Game.pointerY - this.titleY + this.scroll.offset - (this.speed << 1)) / this.anchorX) >= 0 && row < Player.listB.size()) {
            // A tap on the row already selected opens its dialog; a tap on another row only
            // selects it.
            if (row == this.status) {
               this.openDetails();
            } else {
               this.status = row;
            }

            this.loadItem(this.status);
            this.centerWidget = this.selectedItem.getDefaultButton();
         }

         // Consumes the tap even when it fell outside every row, so super.drawArrows does not see
         // it.
         Game.pointerPressed = false;
      }

      super.drawArrows();
   }

   private void loadItem(int index) {
      // Stores the entry at index and restarts both marquees with its name and label text.
      this.selectedItem = (Npc)Player.listB.get(index);
      if (this.selectedItem != null) {
         String title = (new StringBuffer(String.valueOf(this.selectedItem.nameText))).append(this.selectedItem.getTypeName()).toString();
         // The scroller for type 0 entries gets the new-quest label, plus the type name for kind 0,
         // as the row draws it.
         if (this.selectedItem.type == 0) {
            title = (new StringBuffer(String.valueOf(GameTexts.newQuestLabel))).append(this.selectedItem.kind == 0 ? this.selectedItem.getTypeName() : "").toString();
         }

         this.nameScroller.start(title, Fonts.nameFont);
         this.priceScroller.start(this.selectedItem.label, Fonts.FontRenderer);
      }

   }

   private void openDetails() {
      Dialog dialog;
      (dialog = new Dialog()).showEntry(this.selectedItem, false);
      Game.pushDialog(dialog);
   }

   /**
    * Drops the shared action button and clears the pending flag, both held in static fields.
    */
   public static void clears() {
      actionButton = null;
      pending = false;
   }

   static {
      // Class setup registers the class and clears pending through cinitclone.
      Static.regClass(79);
      cinitclone();
   }

   public static void resetPending() {
      pending = false;
   }

   public static void cinitclone() {
      Loader.register(70);
      resetPending();
   }
}
