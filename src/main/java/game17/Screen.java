/*
 * Base screen type. activate and open both make this screen current in GameCanvas2, clear held
 * keys and popups, zero the cooldowns of the left, right and middle widgets, and then call the
 * overridable resetState. open also records a parent, which subclasses follow for back navigation.
 * Static helpers read or set activeValue only on whichever of mainMenu, menu2 or menu3 is current.
 */
package game17;

public class Screen extends PanelRenderer {

    public Screen parent;
    public static Scroller cachedView;

    /**
     * Unlike open, this leaves parent untouched and also deactivates the control panel.
     */
    public void activate() {
        GameCanvas2.clearAllKeyDown();
        GameCanvas2.controlPanel.active = false;
        GameCanvas2.closeAllPopups();
        GameCanvas2.currentScreen = this;
        this.clearSelections();
        this.resetState();
    }

    public void open(Screen parentScreen) {
        // A null argument keeps the existing parent, so a back action calling
        // parent.open(parent.parent) leaves the chain above intact.
        if (parentScreen != null) {
            this.parent = parentScreen;
        }

        GameCanvas2.clearAllKeyDown();
        GameCanvas2.currentScreen = this;
        GameCanvas2.closeAllPopups();
        this.clearSelections();
        this.resetState();
    }

    public void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Each check is needed because a subclass may assign only some of the three widgets.
     */
    public final void clearSelections() {
        if (this.leftWidget != null) {
            this.leftWidget.cooldown = 0;
        }

        if (this.rightWidget != null) {
            this.rightWidget.cooldown = 0;
        }

        if (this.middleWidget != null) {
            this.middleWidget.cooldown = 0;
        }

    }

    public void paint(GraphicsWrapper g) {
        super.paint(g);
    }

    public void update() {
    }

    public void scroll(int direction) {
    }

    /**
     * Has no effect when the current screen is none of the three menus.
     */
    public static void setActiveValue(byte value) {
        if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
            GameCanvas2.mainMenu.activeValue = value;
        }

        if (GameCanvas2.currentScreen == GameCanvas2.menu2) {
            GameCanvas2.menu2.activeValue = value;
        }

        if (GameCanvas2.currentScreen == GameCanvas2.menu3) {
            GameCanvas2.menu3.activeValue = value;
        }

    }

    public static boolean isAnyActive() {
        if (GameCanvas2.currentScreen == GameCanvas2.mainMenu && GameCanvas2.mainMenu.activeValue == 1) {
            return true;
        }

        if (GameCanvas2.currentScreen == GameCanvas2.menu2 && GameCanvas2.menu2.activeValue == 1) {
            return true;
        }

        return GameCanvas2.currentScreen == GameCanvas2.menu3 && GameCanvas2.menu3.activeValue == 1;
    }

    public static void init() {
    }

    public static void cinitclone() {
        Loader.addValue(21);
        init();
    }

    public static void clears() {
        cachedView = null;
    }

    static {
        Static.regClass(95);
        cinitclone();
    }
}
