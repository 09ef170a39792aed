/*
 * Lists the Npc entries of Player2.groups, each with a category marker, a title and a caption, and
 * opens the chosen one in a PopupDialog. Selection is kept in status and selectedEntry; keys
 * (activateSlot) and taps (updateSlotTimers) change it through selectEntry. selectEntry also loads
 * the two ChatBubble scrollers with the entry's title and caption. onTick advances these and the
 * GaugeBar that tracks the scroll, and drawAllSlots slides the selected row's texts with them. The
 * scroll range is taken from the group count only in reset.
 */
package game10;

public final class ListPanel extends InfoPanel2 {
   private Scroller2 scrollBar;
   private Npc selectedEntry;
   public static MenuItem2 hint;
   private ChatBubble fadeLeft;
   private ChatBubble fadeRight;
   private GaugeBar marquee;
   /**
    * Rows visited per frame, innerHeight / iconX + 1.
    */
   private int visibleRows;
   public static boolean refreshPending;

   static {
      Static.regClass(79);
      cinitclone();
   }

   public static void resetRefresh() {
      refreshPending = false;
   }

   public static void cinitclone() {
      IntList.addValue(70);
      resetRefresh();
   }

   public ListPanel(String panelName) {
      this.fadeLeft = new ChatBubble(0);
      this.fadeRight = new ChatBubble(0);
      this.marquee = new GaugeBar();
      this.visibleRows = 0;
      this.name = panelName;
      this.scrollBar = new Scroller2();
      this.kind = 4;
      iconX = 32;
      if (showHints) {
         iconX = 36;
      }

      hint = new MenuItem2(GameTexts.displayLabel, 0, this);
      // The argument is the scroll width: innerWidth minus the row indent, less 14 for the title
      // and 20 for the caption, matching their draw offsets.
      this.fadeLeft = new ChatBubble(this.innerWidth - (this.speed + 16 + 14));
      this.fadeRight = new ChatBubble(this.innerWidth - (this.speed + 16 + 20));
      this.visibleRows = this.innerHeight / iconX + 1;
   }

   public final void reset() {
      // Example: 10 groups, iconX 32, innerHeight 200 and speed 4 give 320 - 200 + 12 = 132 pixels
      // of scroll.
      int scrollRange = Player2.groups.size() * iconX - this.innerHeight + this.speed * 3;
      this.scrollBar = new Scroller2(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
      this.marquee.setup(this.titleX + this.innerWidth + this.speed, this.titleY + this.speed / 2, this.innerHeight - (this.speed << 1));
      if (GameCanvas.isTouchAllowed()) {
         this.status = 0;
         if (Player2.groups.size() > 0) {
            this.selectEntry(this.status);
            if (this.selectedEntry != null) {
               // The selected entry supplies the up key button, which also becomes the default
               // button.
               this.upButton = this.selectedEntry.getDefaultButton();
            }
         } else {
            this.upButton = null;
         }

         this.defaultButton = this.upButton;
      } else {
         this.status = -1;
      }

   }

   /**
    * Only action 0 does anything; it then falls into the empty default.
    */
   public final void onMove(int action, int option) {
      switch(action) {
      case 0:
         if (this.selectedEntry == null) {
            return;
         }

         this.openSelected();
      default:
      }
   }

   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      BoardPainter.drawCardFrame(g, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.speed, (byte)0, 4);
      this.beginClip(g);
      int top = this.speed << 1;
      int rowLeft = this.speed + 16;
      int row;
      // Unlike ItemPanel, drawing starts at the first row touching the scroll position, with no
      // row before it.
      int lastRow = (row = this.scrollBar.targetPosition / iconX) + this.visibleRows;
      int rowY = top + iconX * row;

      for(; row < lastRow; ++row) {
         if (row >= 0 && row < Player2.groups.size()) {
            Npc entry = (Npc)Player2.groups.get(row);
            BoardPainter.font69.drawMarker(entry.category + 1, rowLeft + 6, rowY + iconX / 4, 0, 3, g);
            // Text is drawn plainly unless the row is keyed, a scroller is visible, the menu is
            // enabled and the scroll has settled.
            if (!this.fadeLeft.visible && !this.fadeRight.visible || this.status != row || !MenuScreen.isEnabled() || this.scrollBar.targetPosition != this.scrollBar.position) {
               if (entry.category == 0) {
                  Fonts.captionFont.drawString(g, new StringBuffer(String.valueOf(GameTexts.newQuestLabel)).append(entry.kind == 0 ? entry.getCategoryName() : "").toString(), rowLeft + 14, rowY - 2, 0);
               } else {
                  Fonts.titleFont.drawString(g, new StringBuffer(String.valueOf(entry.name)).append(entry.getCategoryName()).toString(), rowLeft + 14, rowY - 2, 0);
               }

               Fonts.labelFont.drawString(g, entry.caption, rowLeft + 20, rowY + GameCanvas.lineHeight - 2 - 2, 0);
            } else {
               // selected row scrolls its texts inside a clip
               g.setClip(rowLeft + 14, rowY - 2, this.fadeLeft.maxWidth, iconX);
               if (entry.category == 0) {
                  Fonts.captionFont.drawString(g, new StringBuffer(String.valueOf(GameTexts.newQuestLabel)).append(entry.kind == 0 ? entry.getCategoryName() : "").toString(), rowLeft + 14 - this.fadeLeft.offsetY, rowY - 2, 0);
               } else {
                  Fonts.titleFont.drawString(g, new StringBuffer(String.valueOf(entry.name)).append(entry.getCategoryName()).toString(), rowLeft + 14 - this.fadeLeft.offsetY, rowY - 2, 0);
               }

               Fonts.labelFont.drawString(g, entry.caption, rowLeft + 20 - this.fadeRight.offsetY, rowY + GameCanvas.lineHeight - 2 - 2, 0);
               // Restores the list clip and translation after the narrower row clip.
               this.beginClip(g);
            }

            if (this.status == row && MenuScreen.isEnabled()) {
               // The arrow shifts by 0 to 2 pixels as tickCounter / 2 % 3 cycles.
               g.drawRegion(BoardPainter.image8, 0, 0, 12, 16, 4, rowLeft - GameCanvas.tickCounter / 2 % 3, rowY + 4, 10);
            }
         }

         rowY += iconX;
      }

      if (MenuScreen.isEnabled()) {
         super.drawAllSlots(g);
         // The gauge is drawn only when there is something to scroll.
         if (this.scrollBar.maxPosition > 0) {
            this.marquee.draw(g);
         }
      }

   }

   private void beginClip(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      g.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.speed - 1);
      g.translate(this.titleX, this.titleY);
      g.translate(0, -this.scrollBar.targetPosition);
   }

   /**
    * fadeRight is advanced here: once visible for more than 10 ticks its offset grows by speed
    * each tick until it reaches bubbleHeight, then offset and ticks go back to 0. While hidden it
    * is reset each tick.
    */
   public final void onTick() {
      this.scrollBar.settle();
      this.marquee.updateFill(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
      this.fadeLeft.update();
      ChatBubble bubble;
      if ((bubble = this.fadeRight).visible) {
         ++bubble.ticks;
         if (bubble.ticks > 10) {
            bubble.offsetY += bubble.speed;
         }

         if (bubble.offsetY < bubble.bubbleHeight) {
            return;
         }
      }

      bubble.offsetY = 0;
      bubble.ticks = 0;
   }

   public final void activateSlot() {
      boolean moved = false;
      if (GameCanvas.isSkillHeld(1)) {
         --this.status;
         GameCanvas.clearSkillKeys(1);
         moved = true;
      } else if (GameCanvas.isSkillHeld(3)) {
         ++this.status;
         GameCanvas.clearSkillKeys(3);
         moved = true;
      }

      if (GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(2)) {
         MenuScreen.setMode((byte)0);
         GameCanvas.clearSkillKeys(0);
         GameCanvas.clearSkillKeys(2);
      }

      if (moved && Player2.groups.size() > 0) {
         this.status = BoardPainter.clampIndex(this.status, Player2.groups.size() - 1, false);
         this.selectEntry(this.status);
         if (this.selectedEntry != null) {
            this.upButton = this.selectedEntry.getDefaultButton();
            this.defaultButton = this.upButton;
         }

         if (GameCanvas.isTouchAllowed()) {
            // Example: status 2, iconX 32 and innerHeight 200 give 96 - 100 = -4.
            this.scrollBar.setPosition((this.status + 1) * iconX - this.innerHeight / 2);
         }
      }

      super.activateSlot();
   }

   public final void updateSlotTimers() {
      this.scrollBar.update();
      if (GameCanvas.pointerReleased && Player2.groups.size() > 0 && GameCanvas.isPointerAt(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
         int touchedRow;
         // Rows outside the list are ignored. Tapping the selected row opens it, and another row
         // only becomes selected.
         if ((touchedRow = (GameCanvas.pointerY - this.titleY + this.scrollBar.targetPosition) / iconX) >= 0 && touchedRow < Player2.groups.size()) {
            if (touchedRow == this.status) {
               this.openSelected();
            } else {
               this.status = touchedRow;
            }

            this.selectEntry(this.status);
            this.upButton = this.selectedEntry.getDefaultButton();
         }

         GameCanvas.pointerReleased = false;
      }

      super.updateSlotTimers();
   }

   /**
    * Category 0 entries use newQuestLabel as the scrolling title instead of name and category.
    */
   private void selectEntry(int index) {
      this.selectedEntry = (Npc)Player2.groups.get(index);
      if (this.selectedEntry != null) {
         String title = new StringBuffer(String.valueOf(this.selectedEntry.name)).append(this.selectedEntry.getCategoryName()).toString();
         if (this.selectedEntry.category == 0) {
            title = GameTexts.newQuestLabel;
         }

         this.fadeLeft.show(title, Fonts.nameFont);
         this.fadeRight.show(this.selectedEntry.caption, Fonts.FontRenderer);
      }

   }

   private void openSelected() {
      PopupDialog dialog;
      (dialog = new PopupDialog()).openEntry(this.selectedEntry, false);
      GameCanvas.setOverlay(dialog);
   }

   public static void clears() {
      hint = null;
      refreshPending = false;
   }
}
