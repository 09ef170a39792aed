/*
 * Provides a base screen that holds a parent link and the shared steps that make a screen current.
 * Both show and open clear pointer state, close dialogs, set the current screen, zero the
 * cooldowns of the left, right and bottom slots, and then call updateState. show also hides the
 * match overlay, while open records a non-null parent for going back. setMode and isEnabled write
 * or read rosterList on whichever of three panels is current.
 */
package game10;

public class MenuScreen extends BoardPainter {
    /**
     * Screen to return to; open leaves it unchanged when given null.
     */
    public MenuScreen parent;
    public static MenuCache cache;

    // Registers the class with the runtime and runs the static setup
    static {
        Static.regClass(95);
        cinitclone();
    }

    public void show() {
        GameCanvas.clearPointerState();
        GameCanvas.matchOverlay.visible = false;
        GameCanvas.closeDialogs();
        GameCanvas.currentScreen = this;
        resetTabs();
        updateState();
    }

    public void open(MenuScreen c) {
        if (c != null) {
            this.parent = c;
        }
        GameCanvas.clearPointerState();
        GameCanvas.currentScreen = this;
        GameCanvas.closeDialogs();
        resetTabs();
        updateState();
    }

    /**
     * Runs last in show and open, after the cooldown reset, so subclasses that override it see the
     * screen already current.
     */
    public void updateState() {
        GameCanvas.menuOffset = 2;
    }

    public final void resetTabs() {
        if (this.leftSlot != null) {
            this.leftSlot.cooldown = 0;
        }
        if (this.rightSlot != null) {
            this.rightSlot.cooldown = 0;
        }
        if (this.bottomSlot != null) {
            this.bottomSlot.cooldown = 0;
        }
    }

    public void onTick() {
    }

    public void drawAllSlots(ScreenGraphics c) {
        super.drawAllSlots(c);
    }

    public void onScroll(int i) {
    }

    /**
     * Has no effect unless one of the three panels is the current screen.
     */
    public static void setMode(byte b1) {
        if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
            GameCanvas.mainPanel.rosterList = b1;
        }
        if (GameCanvas.currentScreen == GameCanvas.sidePanel) {
            GameCanvas.sidePanel.rosterList = b1;
        }
        if (GameCanvas.currentScreen == GameCanvas.bottomPanel) {
            GameCanvas.bottomPanel.rosterList = b1;
        }
    }

    /**
     * Returns true only when the current screen is one of the three panels and that panel's
     * rosterList is 1; any other screen gives false.
     */
    public static boolean isEnabled() {
        if (GameCanvas.currentScreen == GameCanvas.mainPanel && GameCanvas.mainPanel.rosterList == 1) {
            return true;
        }
        if (GameCanvas.currentScreen == GameCanvas.sidePanel && GameCanvas.sidePanel.rosterList == 1) {
            return true;
        }
        if (GameCanvas.currentScreen == GameCanvas.bottomPanel && GameCanvas.bottomPanel.rosterList == 1) {
            return true;
        }
        return false;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        ClassInit.register(21);
        initStatics();
    }

    // Releases static references
    public static void clears() {
        cache = null;
    }
}
