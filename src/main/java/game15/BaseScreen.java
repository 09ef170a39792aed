/*
 * Base behaviour for full-screen scenes: init and linkTo both make the screen the current main
 * scene, clear pending key presses and open popups, zero the cooldowns of the three slot widgets
 * and reset the scroll offset through the overridable resetMode. Static helpers read or write the
 * mode byte of whichever of the three menus is the current scene, and clears drops the shared
 * cache.
 */
package game15;

public class BaseScreen extends PanelRenderer {

    public BaseScreen next;
    public static Scroller sharedCache;

    static {
        Static.regClass(95);
        cinitclone();
    }


    /**
     * Unlike linkTo, this also hides the map overlay and leaves next unchanged.
     */
    public void init() {
        GameMain.clearKeyPressed();
        GameMain.mapOverlay.visible = false;
        GameMain.closeAllPopups();
        GameMain.mainScene = this;
        clearCounters();
        resetMode();
    }

    /**
     * A null argument keeps the existing next, so a screen can be re-entered without losing where
     * it returns to.
     */
    public void linkTo(BaseScreen next) {
        if (next != null)
            this.next = next;
        GameMain.clearKeyPressed();
        GameMain.mainScene = this;
        GameMain.closeAllPopups();
        clearCounters();
        resetMode();
    }

    public void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * Each widget slot may be empty, so each is null-checked on its own.
     */
    public final void clearCounters() {
        if (primaryWidget != null)
            this.primaryWidget.cooldown = 0;
        if (secondaryWidget != null)
            this.secondaryWidget.cooldown = 0;
        if (tertiaryWidget != null)
            this.tertiaryWidget.cooldown = 0;
    }

    public void paint(Painter g2d) {
        super.paint(g2d);
    }

    public void reset() {
        // do nothing
    }

    public void onTick(int tick) {
        // do nothing
    }

    /**
     * Does nothing when the current scene is none of the three menus.
     */
    public static void setCurrentByte(byte set) {
        if (GameMain.mainScene == GameMain.mainMenu)
            GameMain.mainMenu.mode = set;
        if (GameMain.mainScene == GameMain.subMenu)
            GameMain.subMenu.mode = set;
        if (GameMain.mainScene == GameMain.tabMenu)
            GameMain.tabMenu.mode = set;
    }

    /**
     * True only when the current scene is one of the three menus and its mode is 1; any other
     * scene gives false.
     */
    public static boolean isCurrentSet() {
        if (GameMain.mainScene == GameMain.mainMenu)
            if (GameMain.mainMenu.mode == 1)
                return true;
        if (GameMain.mainScene == GameMain.subMenu)
            if (GameMain.subMenu.mode == 1)
                return true;
        if (GameMain.mainScene == GameMain.tabMenu)
            if (GameMain.tabMenu.mode == 1)
                return true;
        return false;
    }


    public static void prepare() {
    }

    public static void cinitclone() {
        IntList.add(21);
        prepare();
    }

    public static void clears() {
        sharedCache = null;
    }
}
