/*
 * Shows one ChatMessage page at a time in a centered panel drawn over its parent screen. The left
 * and right keys, or taps on the left and right halves of the screen, move currentPage, which
 * stays within the list. drawOverlay and clearState forward to the parent first, so the parent
 * keeps drawing and updating underneath. The close button returns to the parent's parent. The
 * static block registers the class when it loads.
 */
package game14;

public final class PageViewScreen extends MenuScreen {
   private Button pageButton;
   private int left;
   private int top;
   private int pageWidth;
   private int pageHeight;
   private int currentPage;
   /**
    * The no-arg constructor keeps this empty list and leaves the size fields 0 and no close tab.
    */
   private ObjectList pages = new ObjectList();

   public PageViewScreen() {
   }

   public PageViewScreen(ObjectList pages) {
      this.pages = pages;
      this.pageWidth = WidgetRenderer.panelWidth;
      this.pageHeight = WidgetRenderer.panelHeight;
      this.left = GameLoopCanvas.centerX - this.pageWidth / 2;
      this.top = GameLoopCanvas.centerY - this.pageHeight / 2;
      this.pageButton = new Button(TextResources.Close, -1, this);
      // Placed in tab slot 2 and used as rightTab.
      this.pageButton = WidgetRenderer.positionTab(this.pageButton, 2);
      this.rightTab = this.pageButton;
   }

   public final void onPress(int action, int selection) {
      switch(action) {
      case -1:
         // Shows the parent with its own parent, then falls through to the empty default.
         if (this.parent != null) {
            this.parent.show(this.parent.parent);
         }
      default:
      }
   }

   public final void drawOverlay(Painter g) {
      if (this.parent != null) {
         // Parent drawn first so this panel overlays it.
         this.parent.drawOverlay(g);
      }

      GameCanvas.applyCamera(g);
      // panel style depends on whether pages exist before or after the current one
      int panelStyle = 2;
      // For example, with three pages, page 0 gives style 1, page 2 gives 0 and page 1 keeps 2; a
      // single page is style 3.
      if (this.pages.size() == 1) {
         panelStyle = 3;
      } else if (this.currentPage == 0) {
         panelStyle = 1;
      } else if (this.currentPage == this.pages.size() - 1) {
         panelStyle = 0;
      }

      WidgetRenderer.drawPagePanel(g, this.left, this.top, this.pageWidth, this.pageHeight, panelStyle);
      // Guards an empty list, where currentPage 0 has no entry.
      if (this.currentPage >= 0 && this.currentPage < this.pages.size()) {
         drawPage(g, (ChatMessage)this.pages.get(this.currentPage), this.left, this.top, this.pageWidth);
      }

      super.drawTabs(g);
   }

   /**
    * Static so a message can be drawn anywhere; a null message draws nothing. The name goes at y +
    * 102, the target's sprite at y + 80 and its gold at y + 130.
    */
   public static void drawPage(Painter g, ChatMessage message, int x, int y, int width) {
      if (message != null) {
         WidgetRenderer.drawOutlinedText(g, message.name, x + width / 2, y + 102, 2, 0, 8);
         if (message.target != null) {
            message.target.draw(g, x + width / 2, y + 80, false);
            ItemDef.drawGoldAmount(g, message.target.gold, x + width / 2 + 4, y + 130);
         }
      }
   }

   public final void clearState() {
      if (this.parent != null) {
         // Keeps the parent screen updating while this one is open.
         this.parent.clearState();
      }

      super.clearState();
   }

   public final void activateSlot() {
      // Direction 0 goes back and 2 goes forward, stopping at the ends; clearing the key steps
      // once per press.
      if (GameCanvas.isDirectionHeld(0)) {
         if (this.currentPage > 0) {
            --this.currentPage;
         }

         GameCanvas.clearDirectionKeys(0);
      } else if (GameCanvas.isDirectionHeld(2)) {
         if (this.currentPage < this.pages.size() - 1) {
            ++this.currentPage;
         }

         GameCanvas.clearDirectionKeys(2);
      }

      super.activateSlot();
   }

   public final void handleSlotClicks() {
      super.handleSlotClicks();
      if (GameCanvas.pointerMoved && GameCanvas.isPointerIn(0, 0, GameLoopCanvas.centerX, GameLoopCanvas.screenHeight)) {
         // Clearing the flag stops the right-half check below from also firing for the same tap.
         GameCanvas.pointerMoved = false;
         if (this.currentPage > 0) {
            --this.currentPage;
         }
      }

      if (GameCanvas.pointerMoved && GameCanvas.isPointerIn(GameLoopCanvas.centerX, 0, GameLoopCanvas.centerX, GameLoopCanvas.screenHeight)) {
         GameCanvas.pointerMoved = false;
         if (this.currentPage < this.pages.size() - 1) {
            ++this.currentPage;
         }
      }

   }

   public static void initStatic() {
   }

   /**
    * Registers with Loader and runs initStatic; the static block calls this after Static.regClass
    * when the class loads.
    */
   public static void initClass() {
      Loader.add(37);
      initStatic();
   }

   public static void resetClass() {
   }

   static {
      Static.regClass(142);
      initClass();
   }
}
