/*
 * Base screen class that makes itself the current GameCanvas2 screen, clears key flags, dialogs
 * and the flash timers on shared Draw slots, then applies its resetState hook. It also provides
 * static helpers that read or set the selection on whichever of three menu groups is the current
 * screen.
 */
package game16;

public class Screen2 extends Draw
{
    public static SpringScroller cache;
    /**
     * Screen to return to; set only through openFrom with a non-null argument.
     */
    public Screen2 parent;
    
    /**
     * Unlike openFrom, this also hides the popup and leaves parent as it is.
     */
    public void open() {
        GameCanvas2.clearKeyFlags();
        GameCanvas2.popup.visible = false;
        GameCanvas2.closeAllDialogs();
        GameCanvas2.mainScreen = this;
        this.resetSlots();
        this.resetState();
    }
    
    /**
     * Each slot is checked for null because a screen may not have set all three.
     */
    public final void resetSlots() {
        if (Draw.moveImages != null) {
            Draw.moveImages.flashTimer = 0;
        }
        if (Draw.fireImages != null) {
            Draw.fireImages.flashTimer = 0;
        }
        if (Draw.otherImages != null) {
            Draw.otherImages.flashTimer = 0;
        }
    }
    
    public void openFrom(final Screen2 screen2) {
        // A null argument keeps the existing parent, so reopening a screen this way does not lose
        // its back link.
        if (screen2 != null) {
            this.parent = screen2;
        }
        GameCanvas2.clearKeyFlags();
        GameCanvas2.mainScreen = this;
        GameCanvas2.closeAllDialogs();
        this.resetSlots();
        this.resetState();
    }
    
    public void tick() {
    }
    
    public void paint(final Painter painter) {
        super.paint(painter);
    }
    
    public void scroll(final int n) {
    }
    
    public void resetState() {
        GameCanvas2.statusBarHeight = 2;
    }
    
    /**
     * Writes only to the group that is currently the main screen; if none of the three groups is
     * showing, nothing changes.
     */
    public static void setSelectedValue(final byte b) {
        if (GameCanvas2.mainScreen == GameCanvas2.menuGroup) {
            GameCanvas2.menuGroup.selected = b;
        }
        if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
            GameCanvas2.menuGroupB.selected = b;
        }
        if (GameCanvas2.mainScreen == GameCanvas2.menuGroupC) {
            GameCanvas2.menuGroupC.selected = b;
        }
    }
    
    /**
     * True only when the current screen is one of the three groups and that group's selection
     * equals 1.
     */
    public static boolean hasActiveSelection() {
        return (GameCanvas2.mainScreen == GameCanvas2.menuGroup && GameCanvas2.menuGroup.selected == 1) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupB && GameCanvas2.menuGroupB.selected == 1) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupC && GameCanvas2.menuGroupC.selected == 1);
    }
    
    public static void onLoad(){}
    private static void initStatics() {Loader.addValue(21); onLoad(); }
    static { Static.regClass(95); initStatics(); }
    public static void clearStatics() {cache = null; }
}
