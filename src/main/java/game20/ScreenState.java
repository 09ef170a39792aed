/*
 * Base for screens that become the current `MainCanvas.loginScreen`. `enterFrom` records the
 * calling screen as the back link, while `activate` leaves that link alone and also hides the
 * register screen. Both clear key states, reset the view and button cooldowns, then call
 * `resetState`, which subclasses override. Static helpers write and read `rosterList` on whichever
 * of three menus is current.
 */
package game20;

public class ScreenState extends PanelRenderer {

   /**
    * Back link used by subclasses to return to the caller.
    */
   public ScreenState previous;
   public static ScrollPhysics sharedBuffer;

   static {
      Static.regClass(95);
      initStaticData();
   }

   public void activate() {
      MainCanvas.clearKeyStates();
      MainCanvas.registerScreen.visible = false;
      MainCanvas.resetView();
      MainCanvas.loginScreen = this;
      this.clearSlots();
      this.resetState();
   }

   public void enterFrom(ScreenState c) {
      // A null caller keeps the existing back link.
      if(c != null) {
         this.previous = c;
      }

      MainCanvas.clearKeyStates();
      MainCanvas.loginScreen = this;
      MainCanvas.resetView();
      this.clearSlots();
      this.resetState();
   }

   public void resetState() {
      MainCanvas.screenMode = 2;
   }

   /**
    * Resets cooldowns on those of the three soft buttons that exist.
    */
   public final void clearSlots() {
      if(this.leftButton != null) {
         this.leftButton.cooldown = 0;
      }

      if(this.rightButton != null) {
         this.rightButton.cooldown = 0;
      }

      if(this.centerButton != null) {
         this.centerButton.cooldown = 0;
      }

   }

   public void drawAll(Painter c) {
      super.drawAll(c);
   }

   public void tick() {
   }

   public void onScroll(int i) {
   }

   /**
    * Has no effect unless the current screen is one of the three menus.
    */
   public static void setActiveIndex(byte b) {
      if(MainCanvas.loginScreen == MainCanvas.mainMenu) {
         MainCanvas.mainMenu.rosterList = b;
      }

      if(MainCanvas.loginScreen == MainCanvas.secondaryMenu) {
         MainCanvas.secondaryMenu.rosterList = b;
      }

      if(MainCanvas.loginScreen == MainCanvas.tertiaryMenu) {
         MainCanvas.tertiaryMenu.rosterList = b;
      }

   }

   /**
    * True only when the current screen is one of those menus and its `rosterList` equals 1.
    */
   public static boolean isActiveSelected() {
      if(MainCanvas.loginScreen == MainCanvas.mainMenu && MainCanvas.mainMenu.rosterList == 1) {
         return true;
      } else if(MainCanvas.loginScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.rosterList == 1) {
         return true;
      } else {
         return MainCanvas.loginScreen == MainCanvas.tertiaryMenu && MainCanvas.tertiaryMenu.rosterList == 1;
      }
   }

   public static void prepare() {
   }

   public static void initStaticData() {
      IdRegistry.register(21);
      prepare();
   }

   public static void clearStatics() {
      sharedBuffer = null;
   }

}
