/*
 * Shows one page at a time from a list of social entries over the parent screen, which it keeps
 * drawing and updating underneath. currentIndex picks the page, and key groups 0 and 2 or a tap on
 * the left or right half of the screen step it by one without passing either end. The close option
 * returns control by activating the parent from the parent's own parent.
 */
package game11;

public final class PageBrowser extends BaseScreen2 {
   private int originX;
   private int originY;
   private int pageWidth;
   private int pageHeight;
   private Button navButton;
   private int currentIndex;
   /**
    * The no-argument constructor keeps this empty list and leaves the page origin and size at
    * zero.
    */
   private ObjectList pages = new ObjectList();

   static {
      Static.regClass(142);
      cinitclone();
   }

   public PageBrowser(ObjectList pages) {
      this.pages = pages;
      this.pageWidth = InterfaceDrawer.frameWidth;
      this.pageHeight = InterfaceDrawer.frameHeight;
      this.originX = GameView.centerX - this.pageWidth / 2;
      this.originY = GameView.centerY - this.pageHeight / 2;
      this.navButton = new Button(GameText.closeLabel, -1, this);
      // positionOption may return a different button, so its result replaces navButton before
      // becoming the right soft key.
      this.navButton = InterfaceDrawer.positionOption(this.navButton, 2);
      this.rightOption = this.navButton;
   }

   public final void onClick(int action, int arg) {
      switch(action) {
      case -1:
         if(this.parent != null) {
            this.parent.activateFrom(this.parent.parent);
         }
      default:
      }
   }

   public final void draw(Painter painter) {
      if(this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.drawScene(painter);
      // frame style: 3 = single page, 1 = first page, 0 = last page, 2 = in between
      int frameStyle = this.pages.size() == 1?3:(this.currentIndex == 0?1:(this.currentIndex == this.pages.size() - 1?0:2));
      InterfaceDrawer.drawDialogFrame(painter, this.originX, this.originY, this.pageWidth, this.pageHeight, frameStyle);
      // Guards an empty list: currentIndex stays 0, so only the frame is drawn and no page is
      // painted.
      if(this.currentIndex >= 0 && this.currentIndex < this.pages.size()) {
         paintPage(painter, (SocialEntry) this.pages.get(this.currentIndex), this.originX, this.originY, this.pageWidth);
      }

      super.drawSlots(painter);
   }

   public static void paintPage(Painter g, SocialEntry page, int x, int y, int width) {
      if(page == null) {
         return;
      }

      InterfaceDrawer.drawOutlinedText(g, page.name, x + width / 2, y + 102, 2, 0, 8);
      // Without a profile only the name is drawn, because stats and coins both read from it.
      if(page.profile == null) {
         return;
      }

      page.profile.drawStats(g, x + width / 2, y + 80, false);
      ItemDefinition.drawCoins(g, page.profile.coins, x + width / 2 + 4, y + 130);
   }

   public final void onUpdate() {
      if(this.parent != null) {
         this.parent.onUpdate();
      }

      super.onUpdate();
   }

   public final void triggerOption() {
      if(MainCanvas.isKeyGroupHeld(0)) {
         if(this.currentIndex > 0) {
            --this.currentIndex;
         }

         // Clearing the group makes one press move one page instead of one page per frame while
         // the key is held.
         MainCanvas.clearKeyGroup(0);
      } else if(MainCanvas.isKeyGroupHeld(2)) {
         if(this.currentIndex < this.pages.size() - 1) {
            ++this.currentIndex;
         }

         MainCanvas.clearKeyGroup(2);
      }

      super.triggerOption();
   }

   public final void updateHover() {
      super.updateHover();
      if(MainCanvas.pointerClicked && MainCanvas.isPointerAt(0, 0, GameView.centerX, GameView.screenHeight)) {
         // Consuming the click stops the right-half check below from also firing for the same tap.
         MainCanvas.pointerClicked = false;
         if(this.currentIndex > 0) {
            --this.currentIndex;
         }
      }

      if(MainCanvas.pointerClicked && MainCanvas.isPointerAt(GameView.centerX, 0, GameView.centerX, GameView.screenHeight)) {
         MainCanvas.pointerClicked = false;
         if(this.currentIndex < this.pages.size() - 1) {
            ++this.currentIndex;
         }
      }

   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      ClassRegistry.initClass(37);
      initStatics();
   }

   public static void clears() {
   }

   public PageBrowser() {
   }
}
