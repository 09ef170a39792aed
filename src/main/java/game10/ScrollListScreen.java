/*
 * Shows a scrollable list of entries centered in the panel's inner area, backed by a Menu that
 * holds the items, selection, scroll offset and row geometry. The constructor sizes that Menu
 * once, and onShow reloads it from the player's items and resets selection and scroll each time
 * the screen opens. Drawing shifts rows by the scroll offset and paints only those near the view.
 */
package game10;

public final class ScrollListScreen extends InfoPanel2 {

   private Menu scrollState;

   /**
    * Row height follows the bottom bar height, or a fixed 32 pixels on touch screens. The list
    * stops three speed units short of the inner height.
    */
   public ScrollListScreen(String title, ObjectList items) {
      this.scrollState = new Menu();

      this.name = title;
      this.iconX = GameCanvas.bottomBarHeight;
      if(GameCanvas.touchEnabled) {
         this.iconX = 32;
      }

      this.scrollState.posX = this.titleX;
      this.scrollState.width = this.innerWidth;
      this.scrollState.height = this.innerHeight - this.speed * 3;
      this.scrollState.rowHeight = this.iconX;
      this.scrollState.posY = this.titleY;
      this.scrollState.animY = this.scrollState.posY;
      this.scrollState.openItems(items);
      // Touch screens start with no selected row (-1), so no highlight shows until a row is
      // touched; keys start on row 0.
      if(GameCanvas.touchEnabled) {
         this.scrollState.selectedIndex = -1;
      } else {
         this.scrollState.selectedIndex = 0;
      }

      this.kind = 6;
   }

   public final void onShow() {
      if(GameCanvas.touchEnabled) {
         this.scrollState.selectedIndex = -1;
      } else {
         this.scrollState.selectedIndex = 0;
      }

      this.scrollState.scrollOffset = 0;
      this.scrollState.targetScroll = 0;
      this.scrollState.openItems(GameCanvas.playerInfo.getItems());
   }

   public final void drawAllSlots(ScreenGraphics graphics) {
      GameCanvas.translateCamera(graphics);
      // Clip to the inner area, shortened at the bottom, so rows scrolled past its edges are cut
      // off.
      graphics.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.speed - 1);
      graphics.translate(0, -this.scrollState.scrollOffset);

      // separators between rows
      for(int row = 0; row < this.scrollState.items.size() - 1; ++row) {
         graphics.setColor(BoardPainter.colorsAlt[4]);
         graphics.fillRect(this.scrollState.posX + 8, this.scrollState.posY + 3 + this.scrollState.rowHeight + row * this.scrollState.rowHeight - 1, this.scrollState.width - 16, 2);
         graphics.fillRect(this.scrollState.posX + 8 + 1, this.scrollState.posY + 3 + this.scrollState.rowHeight + row * this.scrollState.rowHeight - 2, this.scrollState.width - 16 - 2, 4);
      }

      int first;
      // The drawn window starts one row above the first visible row and spans visibleRows plus
      // two. For example, scrollOffset 90 and rowHeight 30 give first 2; with visibleRows 4 and 6
      // items, last is capped at 6 and first pulled back to 0.
      if((first = this.scrollState.scrollOffset / this.scrollState.rowHeight - 1) < 0) {
         first = 0;
      }

      int last;
      if((last = first + this.scrollState.visibleRows + 2) > this.scrollState.items.size()) {
         last = this.scrollState.items.size();
         first = last - this.scrollState.visibleRows - 2;
         if(first < 0) {
            first = 0;
         }
      }

      // The highlight is drawn before the rows so their text lands on top. On touch it shows only
      // while the Menu's cooldown is positive.
      if(MenuScreen.isEnabled() && this.scrollState.selectedIndex >= 0 && (!GameCanvas.touchEnabled || this.scrollState.cooldown > 0)) {
         this.drawHighlight(graphics, this.scrollState.posX + 10, this.scrollState.posY + 7 + this.scrollState.selectedIndex * this.scrollState.rowHeight, this.scrollState.width - 20, this.scrollState.rowHeight - 8);
      }

      while(first < last) {
         ((MenuItem2)this.scrollState.items.get(first)).drawAligned(graphics, this.scrollState.posX + this.scrollState.width / 2, this.scrollState.posY + 4 + this.scrollState.rowHeight / 4 + first * this.scrollState.rowHeight, 2, false);
         ++first;
      }

      super.drawAllSlots(graphics);
   }

   public final void onTick() {
      this.scrollState.animate();
      super.onTick();
   }

   public final void activateSlot() {
      if(GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(2)) {
         MenuScreen.setMode((byte)0);
         GameCanvas.clearSkillKeys(0);
         GameCanvas.clearSkillKeys(2);
      }

      this.scrollState.update();
      super.activateSlot();
   }

   public final void updateSlotTimers() {
      super.updateSlotTimers();
   }
}
