/*
 * Shows one SocialEntry at a time on a centered card drawn over the previous screen, which keeps
 * drawing and ticking underneath. Keys 0 and 2, or a tap on the left or right half of the screen,
 * step selectedIndex and stop at either end. The close button returns to the previous screen.
 */
package game20;

public final class PickerScreen extends ScreenState {
   private ActionButton button;
   private int originX;
   private int originY;
   private int itemWidth;
   private int itemHeight;
   private int selectedIndex;
   private ObjectList items = new ObjectList();

   public PickerScreen(ObjectList items) {
      this.items = items;
      this.itemWidth = PanelRenderer.panelWidth;
      this.itemHeight = PanelRenderer.panelHeight;
      this.originX = GameCanvas.centerX - this.itemWidth / 2;
      this.originY = GameCanvas.centerY - this.itemHeight / 2;
      // The close button has id -1, is placed by placeWidget in slot 2 and serves as the right
      // soft button.
      this.button = new ActionButton(GameText.closeLabel, -1, this);
      this.button = PanelRenderer.placeWidget(this.button, 2);
      this.rightButton = this.button;
   }

   public final void onMouseUp(int id, int value) {
      switch(id) {
      case -1:
         // Re-enters the previous screen with its own predecessor so the back chain stays intact;
         // with no previous screen, close does nothing.
         if (this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
         }
      default:
      }
   }

   public final void drawAll(Painter g) {
      if (this.previous != null) {
         this.previous.drawAll(g);
      }

      MainCanvas.drawOverlays(g);
      // Panel style depends on whether arrows to the previous/next item are shown
      int panelStyle = 2;
      // For example, with 3 items, index 0 gives style 1, index 1 gives 2 and index 2 gives 0,
      // while a single item gives 3.
      if (this.items.size() == 1) {
         panelStyle = 3;
      } else if (this.selectedIndex == 0) {
         panelStyle = 1;
      } else if (this.selectedIndex == this.items.size() - 1) {
         panelStyle = 0;
      }

      PanelRenderer.drawCardPanel(g, this.originX, this.originY, this.itemWidth, this.itemHeight, panelStyle);
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
         drawSelected(g, (SocialEntry)this.items.get(this.selectedIndex), this.originX, this.originY, this.itemWidth);
      }

      super.drawWidgets(g);
   }

   /**
    * Draws the name centered at y + 102, then, only when the entry has a parent, its sprite at y +
    * 80 and its gold amount at y + 130.
    */
   public static void drawSelected(Painter g, SocialEntry item, int x, int y, int width) {
      if (item == null) {
         return;
      } else {
         PanelRenderer.drawTextWithOutline(g, item.name, x + width / 2, y + 102, 2, 0, 8);
         if (item.parent == null) {
            return;
         } else {
            item.parent.draw(g, x + width / 2, y + 80, false);
            ItemDefinition.drawGoldAmount(g, item.parent.goldAmount, x + width / 2 + 4, y + 130);
         }
      }
   }

   public final void tick() {
      if (this.previous != null) {
         this.previous.tick();
      }

      super.tick();
   }

   public final void activateShortcut() {
      if (MainCanvas.isKeyHeld(0)) {
         // Steps stop at the ends instead of wrapping, and the key is consumed either way.
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }

         MainCanvas.consumeKey(0);
      } else if (MainCanvas.isKeyHeld(2)) {
         if (this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }

         MainCanvas.consumeKey(2);
      }

      super.activateShortcut();
   }

   public final void updateHover() {
      super.updateHover();
      if (MainCanvas.pointerReleased
         && MainCanvas.isPointerInRect(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
         // Clearing the flag keeps the right-half check below from also acting on this release.
         MainCanvas.pointerReleased = false;
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      }

      if (MainCanvas.pointerReleased
         && MainCanvas.isPointerInRect(GameCanvas.centerX, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
         MainCanvas.pointerReleased = false;
         if (this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }
      }
   }

   static {
      Static.regClass(142);
      cinitclone();
   }

   /**
    * items keeps its empty list here, so drawAll uses style 1 and draws no entry.
    */
   public PickerScreen() {
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      IdRegistry.register(37);
      initStatics();
   }

   public static void clears() {
   }
}
