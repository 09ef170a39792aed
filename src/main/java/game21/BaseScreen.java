/*
 * Base screen type for the menu screens. Calling activate or enter makes the screen current by
 * storing it in MainCanvas.baseScreen. Both also clear key state and open dialogs, zero the
 * soft-button cooldowns and call resetMode, which subclasses can override. enter also records the
 * screen to go back to. The static setFlag and isFlagSet read or write the selected byte of
 * whichever of the three menu screens is current.
 */
package game21;

public class BaseScreen extends PanelRenderer {

    public BaseScreen previous;

    public static Scroller cachedBitmap;

    static {
        Static.regClass(95);
        cinitclone();
    }

    /**
     * Unlike enter, this hides the left panel and leaves previous untouched, so the back target
     * stays as it was.
     */
    public void activate() {
        MainCanvas.clearKeyStates();
        MainCanvas.leftPanel.visible = false;
        MainCanvas.closeAllDialogs();
        MainCanvas.baseScreen = this;
        resetButtons();
        resetMode();
    }

    /**
     * A null prev keeps the earlier back target, so entering again without an argument does not
     * break the back chain.
     */
    public void enter(BaseScreen prev) {
        if (prev != null) {
            this.previous = prev;
        }
        MainCanvas.clearKeyStates();
        MainCanvas.baseScreen = this;
        MainCanvas.closeAllDialogs();
        resetButtons();
        resetMode();
    }

    public void resetMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * Only soft buttons that exist are touched; zeroing the cooldown lets a fresh press register
     * at once after a screen switch.
     */
    public final void resetButtons() {
        if (leftButton != null) {
            leftButton.cooldown = 0;
        }
        if (rightButton != null) {
            rightButton.cooldown = 0;
        }
        if (centerButton != null) {
            centerButton.cooldown = 0;
        }
    }

    public void paint(Painter g) {
        super.paint(g);
    }

    public void tick() {
    }

    public void onScroll(int direction) {
    }

    public static void prepare() {
    }

    // Only applies when one of the three menu screens is the current screen
    public static void setFlag(byte value) {
        if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
            MainCanvas.mainMenu.selected = value;
        }
        if (MainCanvas.baseScreen == MainCanvas.subMenu) {
            MainCanvas.subMenu.selected = value;
        }
        if (MainCanvas.baseScreen == MainCanvas.subMenuAlt) {
            MainCanvas.subMenuAlt.selected = value;
        }
    }

    /**
     * Returns true only if the current screen is one of the three and its selected value is
     * exactly 1; any other screen yields false.
     */
    public static boolean isFlagSet() {
        if (MainCanvas.baseScreen == MainCanvas.mainMenu && MainCanvas.mainMenu.selected == 1) {
            return true;
        }
        if (MainCanvas.baseScreen == MainCanvas.subMenu && MainCanvas.subMenu.selected == 1) {
            return true;
        }
        return MainCanvas.baseScreen == MainCanvas.subMenuAlt && MainCanvas.subMenuAlt.selected == 1;
    }

    /**
     * Runs from the static initializer, after the class is registered.
     */
    public static void cinitclone() {
        Loader.load(21);
        prepare();
    }

    public static void clears() {
        cachedBitmap = null;
    }
}
