/*
 * Shows a vertically scrolling list of `Widget` rows, one per row, centred in the panel area, with
 * a selection frame and separator bars. The constructor sizes the scroll area to the panel and
 * loads the given items; `open` clears the selection and scroll and reloads the items from
 * `GameCanvas2.messageBox`. Each frame `onShow` animates the scroll state and `onHide` advances
 * it, with left and right passed on through `Screen2`.
 */
package game16;

public final class ListScreen extends MenuPanel {
   private MenuPanel2 scroll = new MenuPanel2();

   public ListScreen(String title, ItemList items) {
      this.label = title;
      // Rows take the header height, or 32 pixels on pointer devices; pointer devices start with
      // no row selected.
      this.hintX = GameCanvas2.headerHeight;
      if (GameCanvas2.hasPointerEvents) {
         this.hintX = 32;
      }

      this.scroll.left = buttonX;
      this.scroll.width = buttonWidth;
      this.scroll.height = buttonHeight - cursorSpeed * 3;
      this.scroll.rowHeight = this.hintX;
      this.scroll.top = buttonY;
      this.scroll.slideY = this.scroll.top;
      this.scroll.setItems(items);
      if (GameCanvas2.hasPointerEvents) {
         this.scroll.selectedIndex = -1;
      } else {
         this.scroll.selectedIndex = 0;
      }

      this.kind = 6;
   }

   public final void open() {
      if (GameCanvas2.hasPointerEvents) {
         this.scroll.selectedIndex = -1;
      } else {
         this.scroll.selectedIndex = 0;
      }

      this.scroll.scrollTarget = 0;
      this.scroll.scrollOffset = 0;
      this.scroll.setItems(GameCanvas2.messageBox.isLocked());
   }

   public final void paint(Painter g) {
      GameCanvas2.setClipToScreen(g);
      g.setClip(buttonX - 1, buttonY + 1, buttonWidth + 2, buttonHeight - 1 - cursorSpeed - 1);
      // Content is drawn in list coordinates shifted up by the scroll offset, inside a clip that
      // excludes the bottom button strip.
      g.translate(0, -this.scroll.scrollOffset);

      int first;
      // separator lines between rows
      for(first = 0; first < this.scroll.items.size() - 1; ++first) {
         g.setColor(Draw.colors[4]);
         g.fillRect(this.scroll.left + 8, this.scroll.top + 3 + this.scroll.rowHeight + first * this.scroll.rowHeight - 1, this.scroll.width - 16, 2);
         g.fillRect(this.scroll.left + 8 + 1, this.scroll.top + 3 + this.scroll.rowHeight + first * this.scroll.rowHeight - 2, this.scroll.width - 16 - 2, 4);
      }

      // Only rows from one above the first visible row to a window of visibleRows+2 are drawn.
      // Near the end the window slides back. For example, with rowHeight 32, offset 100, 4 visible
      // rows and 7 items: first = 100/32-1 = 2 and last = 8, which is clamped to 7, so first
      // becomes 7-6 = 1.
      if ((first = this.scroll.scrollOffset / this.scroll.rowHeight - 1) < 0) {
         first = 0;
      }

      int last;
      if ((last = first + this.scroll.visibleRows + 2) > this.scroll.items.size()) {
         last = this.scroll.items.size();
         first = last - this.scroll.visibleRows - 2;
         if (first < 0) {
            first = 0;
         }
      }

      // With a pointer the selection frame shows only while the scroll's cooldown is positive;
      // with keys it always shows.
      if (Screen2.hasActiveSelection() && this.scroll.selectedIndex >= 0 && (!GameCanvas2.hasPointerEvents || this.scroll.cooldown > 0)) {
         drawFrame(g, this.scroll.left + 10, this.scroll.top + 7 + this.scroll.selectedIndex * this.scroll.rowHeight, this.scroll.width - 20, this.scroll.rowHeight - 8);
      }

      for(int row = first; row < last; ++row) {
         ((Widget)this.scroll.items.get(row)).drawAligned(g, this.scroll.left + this.scroll.width / 2, this.scroll.top + 4 + this.scroll.rowHeight / 4 + row * this.scroll.rowHeight, 2, false);
      }

      super.paint(g);
   }

   public final void onShow() {
      this.scroll.animate();
      super.onShow();
   }

   public final void onHide() {
      // Left and right do not move in the list; they are passed on through
      // `Screen2.setSelectedValue(0)` and cleared so they fire once.
      if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2)) {
         Screen2.setSelectedValue((byte)0);
         GameCanvas2.clearDirectionKeys(0);
         GameCanvas2.clearDirectionKeys(2);
      }

      this.scroll.tick();
      super.onHide();
   }

   public final void onUpdate() {
      super.onUpdate();
   }
}
