/*
 * Shows a vertically scrolling list of entries inside a card panel, with a separator bar between
 * rows and each entry's icon and text centered in its row. The constructor sizes an embedded
 * MenuScreen to the panel's inner area and loads the given entries. activate later reloads the
 * entries from the game state and resets selection and scroll. tick and handleKeyPress pass to the
 * MenuScreen before the panel's own handling, and paint reads its scroll offset, selection and
 * visible count to draw only the rows near the view.
 */
package game21;

public final class ListScreen extends CardPanel {

   private MenuScreen scroll;

   public ListScreen(String title, ObjectList entries) {
      this.scroll = new MenuScreen();
      this.label = title;
      // selectedIndex serves as the row height here: the header height with key input, or 32
      // pixels with pointer input; it is copied into itemHeight below.
      this.selectedIndex = MainCanvas.headerHeight;
      if(MainCanvas.hasPointerEvents) {
         this.selectedIndex = 32;
      }

      this.scroll.x = this.titleX;
      this.scroll.width = this.innerWidth;
      this.scroll.height = this.innerHeight - this.padding * 3;
      this.scroll.itemHeight = this.selectedIndex;
      this.scroll.y = this.bottomY;
      this.scroll.slideY = this.scroll.y;
      this.scroll.openItems(entries);
      // With pointer input there is no selection (-1), so paint draws no highlight; with keys row
      // 0 starts selected.
      if(MainCanvas.hasPointerEvents) {
         this.scroll.selected = -1;
      } else {
         this.scroll.selected = 0;
      }

      this.kind = 6;
   }

   public final void activate() {
      if(MainCanvas.hasPointerEvents) {
         this.scroll.selected = -1;
      } else {
         this.scroll.selected = 0;
      }

      this.scroll.scrollOffset = 0;
      this.scroll.scrollTarget = 0;
      this.scroll.openItems(MainCanvas.gameState.getEntries());
   }

   public final void paint(Painter painter) {
      MainCanvas.resetClip(painter);
      painter.setClip(this.titleX - 1, this.bottomY + 1, this.innerWidth + 2, this.innerHeight - this.padding - 1 - 1);
      // Shifting by scrollTarget lets rows be drawn at their absolute list positions while the
      // clip keeps them inside the panel.
      painter.translate(0, -this.scroll.scrollTarget);

      ListScreen screen;
      int first;
      for(first = 0; first < this.scroll.items.size() - 1; ++first) {
         int row = first;
         Painter target = painter;
         screen = this;
         target.setColor(PanelRenderer.accentColors[4]);
         target.fillRect(screen.scroll.x + 8, screen.scroll.y + 3 + screen.scroll.itemHeight + row * screen.scroll.itemHeight - 1, screen.scroll.width - 16, 2);
         target.fillRect(screen.scroll.x + 8 + 1, screen.scroll.y + 3 + screen.scroll.itemHeight + row * screen.scroll.itemHeight - 2, screen.scroll.width - 16 - 2, 4);
      }

      // The visible range starts one row above the scroll position, spans visibleCount + 2 rows
      // and is shifted back at the list end. Example: itemHeight 32, scrollTarget 100,
      // visibleCount 5 and 7 items give first 2 and last 9, then last 7 and first 0.
      first = this.scroll.scrollTarget / this.scroll.itemHeight - 1;
      if(first < 0) {
         first = 0;
      }

      int last = first + this.scroll.visibleCount + 2;
      if(last > this.scroll.items.size()) {
         last = this.scroll.items.size();
         first = last - this.scroll.visibleCount - 2;
         if(first < 0) {
            first = 0;
         }
      }

      // With pointer input the highlight is drawn only while idleTicks is positive.
      if(BaseScreen.isFlagSet() && this.scroll.selected >= 0 && (!MainCanvas.hasPointerEvents || this.scroll.idleTicks > 0)) {
         drawHighlight(painter, this.scroll.x + 10, this.scroll.y + 7 + this.scroll.selected * this.scroll.itemHeight, this.scroll.width - 20, this.scroll.itemHeight - 8);
      }

      int baseY = this.scroll.y + 4 + this.scroll.itemHeight / 4;

      for(screen = this; first < last; ++first) {
         ((Widget)this.scroll.items.get(first)).drawWithIcon(painter, this.scroll.x + this.scroll.width / 2, baseY + first * screen.scroll.itemHeight, 2, false);
      }

      super.paint(painter);
   }

   public final void tick() {
      this.scroll.tick4();
      super.tick();
   }

   public final void handleKeyPress() {
      // Groups 0 and 2 only clear the flag, and they are cleared here so scroll.update does not
      // receive them.
      if(MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
         BaseScreen.setFlag((byte)0);
         MainCanvas.clearGroup(0);
         MainCanvas.clearGroup(2);
      }

      this.scroll.update();
      super.handleKeyPress();
   }

   public final void handleHover() {
      super.handleHover();
   }
}
