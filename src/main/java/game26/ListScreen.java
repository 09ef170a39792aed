/*
 * Shows a scrolling list of ActionButton rows inside a GameScreen frame, with all layout,
 * selection and scroll state kept in one ListMenu. The constructor sizes that ListMenu and loads
 * the given items, and open() reloads it from the scene's world menu and scrolls back to the top.
 * update() advances the list animation, activateSelected() hands key input to the ListMenu, and
 * render() draws separators, the selection highlight and only the rows near the visible window. On
 * pointer devices no row starts selected (index -1); with keys the first row does.
 */
package game26;

public final class ListScreen extends GameScreen {
     private ListMenu listState = new ListMenu();

     public ListScreen(String title, ObjectList items) {
          this.name = title;
          // Row height starts as the top bar height and becomes 32 when pointer events exist.
          this.gapX = PirateGame.topBarHeight;
          if (PirateGame.hasPointerEvents) {
               this.gapX = 32;
          }

          this.listState.originX = this.startX;
          this.listState.width = innerWidth;
          // The list leaves rowCount * 3 pixels of the inner height outside itself.
          this.listState.height = innerHeight - rowCount * 3;
          this.listState.rowHeight = this.gapX;
          this.listState.originY = this.startY;
          this.listState.baseY = this.listState.originY;
          this.listState.openItems(items);
          if (PirateGame.hasPointerEvents) {
               this.listState.selectedIndex = -1;
          } else {
               this.listState.selectedIndex = 0;
          }

          this.kind = 6;
     }

     public final void open() {
          if (PirateGame.hasPointerEvents) {
               this.listState.selectedIndex = -1;
          } else {
               this.listState.selectedIndex = 0;
          }

          this.listState.scrollOffset = 0;
          this.listState.smoothScroll = 0;
          // Items come from the scene's world menu each time, not from the list given to the
          // constructor.
          this.listState.openItems(PirateGame.gameScene.buildWorldMenu());
     }

     public final void render(GraphicsWrapper g) {
          PirateGame.translateGraphics(g);
          // The clip keeps rows inside the inner area; the translate then lets rows be drawn in
          // list coordinates while scrolled.
          g.setClip(this.startX - 1, this.startY + 1, innerWidth + 2, innerHeight - 1 - rowCount - 1);
          g.translate(0, -this.listState.smoothScroll);

          // separator between consecutive rows
          for (int i = 0; i < this.listState.items.size() - 1; ++i) {
               g.setColor(InterfaceDrawer.colors[4]);
               g.fillRect(this.listState.originX + 8, this.listState.originY + 3 + this.listState.rowHeight + i * this.listState.rowHeight - 1, this.listState.width - 16, 2);
               g.fillRect(this.listState.originX + 8 + 1, this.listState.originY + 3 + this.listState.rowHeight + i * this.listState.rowHeight - 2, this.listState.width - 16 - 2, 4);
          }

          int first;
          // Drawing starts one row above the first scrolled-in row, e.g. smoothScroll 100 and
          // rowHeight 32 give 100 / 32 - 1 = 2.
          if ((first = this.listState.smoothScroll / this.listState.rowHeight - 1) < 0) {
               first = 0;
          }

          int last;
          // At most visibleRows + 2 rows are drawn; past the end, last becomes the size and first
          // is pulled back, e.g. 5 items and 4 visible rows give first = 5 - 6 = -1, then 0.
          if ((last = first + this.listState.visibleRows + 2) > this.listState.items.size() && (first = (last = this.listState.items.size()) - this.listState.visibleRows - 2) < 0) {
               first = 0;
          }

          // On pointer devices the highlight shows only while the list cooldown is positive.
          if (Screen.hasFlagSet() && this.listState.selectedIndex >= 0 && (!PirateGame.hasPointerEvents || this.listState.cooldown > 0)) {
               drawHighlight(g, this.listState.originX + 10, this.listState.originY + 7 + this.listState.selectedIndex * this.listState.rowHeight, this.listState.width - 20, this.listState.rowHeight - 8);
          }

          while (first < last) {
               ((ActionButton)this.listState.items.get(first)).drawWithAlign(g, this.listState.originX + this.listState.width / 2, this.listState.originY + 4 + this.listState.rowHeight / 4 + first * this.listState.rowHeight, 2, false);
               ++first;
          }

          super.render(g);
     }

     public final void update() {
          this.listState.animate();
          super.update();
     }

     public final void activateSelected() {
          // Horizontal moves (groups 0 and 2) are not list moves: they reset Screen's selected
          // index to 0 and are released before the ListMenu reads input.
          if (PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2)) {
               Screen.setSelectedIndex((byte)0);
               PirateGame.releaseMoveGroup(0);
               PirateGame.releaseMoveGroup(2);
          }

          this.listState.processInput();
          super.activateSelected();
     }

     public final void updateHover() {
          super.updateHover();
     }
}
