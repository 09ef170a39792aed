/*
 * Base for full screens: open and enter make a screen the current GameMain.screenManager and reset
 * input state. Subclasses override the paint, tick and key hooks. Static helpers read or set
 * rosterList on whichever of the three menu screens is current, and the static block registers the
 * class when it loads.
 */
package game25;

public class BaseScreen extends InterfacePanel {
   public static ScrollAnimator scrollAnimator;
   public BaseScreen parent;

   public void open() {
      // Held keys are cleared and dialogs closed before this screen takes over, so input from the
      // previous screen does not carry into this one; unlike enter, this also hides the menu
      // overlay and leaves parent unchanged.
      GameMain.clearKeysHeld();
      GameMain.menuOverlay.visible = false;
      GameMain.closeAllDialogs();
      GameMain.screenManager = this;
      this.resetCooldowns();
      this.resetMenuOffset();
   }

   public void enter(BaseScreen caller) {
      // A null caller keeps the existing parent, so returning to a screen does not lose its own
      // back link.
      if(caller != null) {
         this.parent = caller;
      }

      GameMain.clearKeysHeld();
      GameMain.screenManager = this;
      GameMain.closeAllDialogs();
      this.resetCooldowns();
      this.resetMenuOffset();
   }

   public void resetMenuOffset() {
      GameMain.menuOffset = 2;
   }

   public final void resetCooldowns() {
      if(this.leftButton != null) {
         this.leftButton.cooldown = 0;
      }

      if(this.rightButton != null) {
         this.rightButton.cooldown = 0;
      }

      if(this.bottomButton != null) {
         this.bottomButton.cooldown = 0;
      }

   }

   public void paint(Painter g) {
      super.paint(g);
   }

   public void onTick() {
   }

   public void onKey(int key) {
   }

   public static void setRosterMode(byte mode) {
      // Only the current screen among mainMenu, dialogMenu and subMenu is changed; if none of them
      // is current, nothing happens.
      if(GameMain.screenManager == GameMain.mainMenu) {
         GameMain.mainMenu.rosterList = mode;
      }

      if(GameMain.screenManager == GameMain.dialogMenu) {
         GameMain.dialogMenu.rosterList = mode;
      }

      if(GameMain.screenManager == GameMain.subMenu) {
         GameMain.subMenu.rosterList = mode;
      }

   }

   public static boolean isRosterActive() {
      if(GameMain.screenManager == GameMain.mainMenu && GameMain.mainMenu.rosterList == 1) {
         return true;
      } else if(GameMain.screenManager == GameMain.dialogMenu && GameMain.dialogMenu.rosterList == 1) {
         return true;
      } else {
         return GameMain.screenManager == GameMain.subMenu && GameMain.subMenu.rosterList == 1;
      }
   }

   public static void onInit() {
   }

   public static void initClass() {
      IntRegistry.add(21);
      onInit();
   }

   public static void resetStatics() {
      scrollAnimator = null;
   }

   static {
      Static.regClass(95);
      initClass();
   }
}
