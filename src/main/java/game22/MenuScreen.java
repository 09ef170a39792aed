/*
 * Base for full-screen menus: open and enterFrom make the screen MainCanvas.mainScreen after
 * closing the others, zero widget cooldowns and call resetMode, which subclasses override.
 * enterFrom also stores the calling screen in previous, which subclasses use to go back. Static
 * helpers read and write the flag of whichever of three fixed UI screens is current.
 */
package game22;

public class MenuScreen extends InterfaceDrawer {

    /**
     * Kept when enterFrom gets null, so entering with no caller keeps the old back target.
     */
    public MenuScreen previous;
    public static Scroller cachedView;
    
    public void open() {
       // Unlike enterFrom, hides the popup menu, keeps previous and closes screens before setting
       // mainScreen rather than after.
       MainCanvas.clearPointer();
       MainCanvas.popupMenu.visible = false;
       MainCanvas.closeAllScreens();
       MainCanvas.mainScreen = this;
       clearSelections();
       resetMode();
       return;
    }
    
    public void enterFrom(MenuScreen prev) {
       if(prev != null) {
          this.previous = prev;
       }
       MainCanvas.clearPointer();
       MainCanvas.mainScreen = this;
       MainCanvas.closeAllScreens();
       clearSelections();
       resetMode();
       return;
    }
    
    public void resetMode() {
       MainCanvas.textY = 2;
    }
    
    public final void clearSelections() {
       // Skips empty slots; topWidget and lowerLeftWidget are not reset.
       if(this.leftWidget != null) {
          this.leftWidget.cooldown = 0;
       }
       if(this.rightWidget != null) {
          this.rightWidget.cooldown = 0;
       }
       if (this.centerWidget != null) {
          this.centerWidget.cooldown = 0;
       }
       return;
    }
    
    public void drawInfo(Painter g) {
       super.drawInfo(g);
    }
    
    public void scroll(int dir) {
    }
    
    public void reset() {
    }
    
    public static void setFlagForCurrent(byte item) {
       // Sets the flag only on whichever of the three fixed screens is current, and does nothing
       // when none is.
       if(MainCanvas.mainScreen == MainCanvas.uiRoot) {
          MainCanvas.uiRoot.flag = item;
       }
       if(MainCanvas.mainScreen == MainCanvas.uiSecondary) {
          MainCanvas.uiSecondary.flag = item;
       }
       if (MainCanvas.mainScreen == MainCanvas.uiTertiary) {
          MainCanvas.uiTertiary.flag = item;
       }
    }
    
    public static boolean isFlagSet() {
       // True only when the current screen is one of the three and its flag is 1.
       if(MainCanvas.mainScreen == MainCanvas.uiRoot && MainCanvas.uiRoot.flag == 1) {
          return true;
       }
       if(MainCanvas.mainScreen == MainCanvas.uiSecondary && MainCanvas.uiSecondary.flag == 1) {
          return true;
       }
       return MainCanvas.mainScreen == MainCanvas.uiTertiary && MainCanvas.uiTertiary.flag == 1;
    }
    
    public static void refresh() {
    }
    
    public static void cinitclone() {
       IntList.add(21);
       refresh();
    }
    
    public static void clears() {
       cachedView = null;
    }
    
    static {
       // Registers the class and runs cinitclone when it loads.
       Static.regClass(95);
       cinitclone();
    }
}
