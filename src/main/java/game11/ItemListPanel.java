/*
 * Shows a scrollable list whose rows are read from the shared static items list as SocialEntry
 * objects, one row of 48 units each. The player can open a player menu for a row or send a
 * request. setBounds must run before drawing or input handling, because it creates the scrollbar
 * and both buttons and reads items.size(). Keys, taps and the pull-down gesture all end in the two
 * buttons, which call back into onClick with ids 0 and 1. Id 1 starts flashTimer; while it runs,
 * draw shows a spinner instead of rows, and onUpdate counts it down once per tick.
 */
package game11;

public final class ItemListPanel extends PanelBase {
   private Button selectButton;
   private Button backButton;
   /**
    * Shared by every instance. It is positive while a request is pending, and resetTimer,
    * initItems and clears set it back to 0.
    */
   private static int flashTimer = 0;
   public static ObjectList items;

   public ItemListPanel(String name) {
      super(name, (byte)4);
   }

   public final void setBounds(int x, int y, int width, int height, int depth, int margin) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.depth = depth;
      this.margin = margin;
      this.rowHeight = 48;
      // The scroll range is total row height minus visible height. For example, 5 items with
      // height 180 give 5*48-180 = 60.
      this.scrollBar = new Scrollbar(x, y, width, height, items.size() * this.rowHeight - height, true);
      this.selectButton = new Button(GameText.viewLabel, 0, this);
      this.backButton = new Button(GameText.updateLabel, 1, this);
      // Without pointer events, the buttons are reached through the center and left options;
      // topOption is set in both cases.
      if (!MainCanvas.hasPointerEvents) {
         this.centerOption = this.selectButton;
         this.leftOption = this.backButton;
      }

      this.topOption = this.selectButton;
   }

   public final void resetTimer() {
      flashTimer = 0;
   }

   public final void draw(Painter g) {
      g.setClip(this.x - this.depth, this.y - 2, this.width + (this.depth << 1), this.height + 2);
      // Shifts drawing up by the scroll target, so row i lands at y + i*48 - target.
      g.translate(0, -this.scrollBar.target);
      if (items != null) {
         items.size();
      }

      // While the timer runs, only the spinner is drawn and super.draw is skipped; the spinner
      // frame advances once every 6 canvas frames.
      if (flashTimer > 0) {
         MessagePanel2.spinnerSprite.draw(MainCanvas.frameCounter / 6 % MessagePanel2.spinnerSprite.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
         return;
      }

      for(int i = 0; i < items.size(); ++i) {
         // The row box is 4 wider than the panel and starts 2 to its left. Text and icons sit to
         // the right of a 45-unit avatar column.
         int u = this.y + i * this.rowHeight;
         int v7 = this.x - 2;
         int v8 = this.width + 4;
         SocialEntry m;
         if ((m = (SocialEntry)items.get(i)) != null) {
            drawTab(g, v7, u, v8 - 1, 40, (byte)1, 3);
            drawTab(g, v7 + 45, u + 2, v8 - 42 - 10, 14, (byte)1, 1);
            Fonts.boldFont.drawText(g, m.note, v7 + 45 + (v8 - 52) / 2, u + 3, 2);
            Fonts.smallFont.drawText(g, m.name, v7 + 45 + (v8 - 52) / 2, u + 22, 2);
            g.drawImage(buttonIconE, v7 + 4 + 16, u + 4 + 16, 3);
            Actor.drawAvatar(g, m.styleA, m.styleB, m.styleC, v7 + 2 + 16, u + 48 + 6, 0);
            cachedFontJ.draw(m.slot, v7 + 45 + (v8 - 52) / 10, u + 22 + 6, 0, 3, g);
            g.drawImage(tabIconF, v7 + 45 + ((v8 - 52) / 5 << 2) + 5, u + 22 - 5, 0);
            Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(m.posZ)).toString(), v7 + 45 + ((v8 - 52) / 5 << 2) + 18, u + 22 + 2, 2);
         }
      }

      super.draw(g);
   }

   public final void onUpdate() {
      this.scrollBar.step();
      if (flashTimer > 0) {
         --flashTimer;
      }

   }

   public final void triggerOption() {
      int c = this.selectedIndex;
      if (MainCanvas.keyDown[2]) {
         MainCanvas.releaseKeyDown(2);
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if (MainCanvas.keyDown[8]) {
         MainCanvas.releaseKeyDown(8);
         if (this.selectedIndex < items.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if (c != this.selectedIndex) {
         // Scrolls so the selected row sits a quarter of the visible height below the top. For
         // example, row 3 with height 200 gives 3*48-50 = 94.
         int d = this.selectedIndex * this.rowHeight - this.height / 4;
         this.scrollBar.setPosition(d);
      }

      super.triggerOption();
      this.triggerSideOption();
   }

   public final void updateHover() {
      this.scrollBar.updatePrimary();
      if (MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
         MainCanvas.pointerClicked = false;
         int p;
         // Adds the scroll target to map the tap into content coordinates. For example, a tap 100
         // below the top with target 20 gives (100+20)/48 = row 2.
         if ((p = (MainCanvas.pointerY - this.y + this.scrollBar.target) / this.rowHeight) >= 0 && p < items.size()) {
            this.selectedIndex = p;
            this.selectButton.activate();
         }
      }

      // pulling the list down past one row requests a refresh
      if (MainCanvas.pointerReleased && this.scrollBar.target < -this.rowHeight && flashTimer <= 0) {
         this.backButton.activate();
         MainCanvas.pointerReleased = false;
      }

   }

   public final void onClick(int i, int p) {
      ItemListPanel panel;
      switch(i) {
      case 0:
         panel = this;
         // Opens a menu only when the index lies inside the current list.
         if (this.selectedIndex >= 0 && panel.selectedIndex < items.size()) {
            SocialEntry entry = (SocialEntry)items.get(panel.selectedIndex);
            MainCanvas.showScreen(new PlayerMenuScreen(entry));
         }
         break;
      case 1:
         // Sends the request and shows the spinner for 40 update ticks. A positive timer also
         // blocks the pull-down gesture from sending again.
         CommandSender.getInstance().sendByteNineteen((byte)2);
         flashTimer = 40;
      }

   }

   public static void initItems() {
      items = new ObjectList();
      flashTimer = 0;
   }

   public static void cinitclone() {
      InitRegistry.init(133);
      initItems();
   }

   /**
    * Drops the list, so initItems must run again before this panel is laid out or drawn.
    */
   public static void clears() {
      items = null;
      flashTimer = 0;
   }

   static {
      // Runs once at class load, so items exists before the first instance is laid out.
      Static.regClass(92);
      cinitclone();
   }
}
