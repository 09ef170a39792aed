/*
 * Base for full screens drawn through InterfaceDrawer. Activation makes the instance
 * MainCanvas.currentScreen, clears pressed keys, closes other screens and zeroes the timers of the
 * soft-key options. activateFrom also records the screen to return to. The static helpers read and
 * write activeTab on whichever of the three bars is the current screen, and clears resets the
 * shared pendingDialog.
 */
package game11;

public class BaseScreen2 extends InterfaceDrawer {
	
    /**
     * Screen to return to; only activateFrom writes it, and a null argument keeps the earlier
     * value.
     */
    public BaseScreen2 parent;
    public static SmoothScroller pendingDialog;

    public void activate() {
        MainCanvas.clearKeyPressed();
        MainCanvas.menuPanel.visible = false;
        MainCanvas.closeAllScreens();
        MainCanvas.currentScreen = this;
        clearButtonStates();
        resetInputMode();
    }

    /**
     * Unlike activate, this leaves MainCanvas.menuPanel.visible unchanged.
     */
    public void activateFrom(BaseScreen2 parentScreen) {
        if (parentScreen != null) {
            parent = parentScreen;
        }
        MainCanvas.clearKeyPressed();
        MainCanvas.currentScreen = this;
        MainCanvas.closeAllScreens();
        clearButtonStates();
        resetInputMode();
    }

    /**
     * Subclasses may override; the base sets MainCanvas.drawY to 2 on every activation.
     */
    public void resetInputMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * Each non-null option has its flashTimer reset, so a timer started on an earlier visit does
     * not carry into this activation.
     */
    public final void clearButtonStates() {
        if (leftOption != null) {
            leftOption.flashTimer = 0;
        }
        if (rightOption != null) {
            rightOption.flashTimer = 0;
        }
        if (centerOption != null) {
            centerOption.flashTimer = 0;
        }
    }

    public void draw(Painter painter) {
        super.draw(painter);
    }

    /**
     * Empty hooks by default; MainMenuScreen overrides both.
     */
    public void onUpdate() {
    }

    public void handleScroll(int s) {
    }

    /**
     * Changes only the bar that is the current screen; if the current screen is none of the three
     * bars, nothing changes.
     */
    public static void setActiveTab(byte tab) {
        if (MainCanvas.currentScreen == MainCanvas.menuBar) {
            MainCanvas.menuBar.activeTab = tab;
        }
        if (MainCanvas.currentScreen == MainCanvas.topBar) {
            MainCanvas.topBar.activeTab = tab;
        }
        if (MainCanvas.currentScreen == MainCanvas.bottomBar) {
            MainCanvas.bottomBar.activeTab = tab;
        }
    }

    /**
     * True only when the current screen is one of the three bars and that bar's activeTab is 1.
     */
    public static boolean isTabActive() {
        if (MainCanvas.currentScreen == MainCanvas.menuBar && MainCanvas.menuBar.activeTab == 1) {
            return true;
        }
        if (MainCanvas.currentScreen == MainCanvas.topBar && MainCanvas.topBar.activeTab == 1) {
            return true;
        }
        if (MainCanvas.currentScreen == MainCanvas.bottomBar && MainCanvas.bottomBar.activeTab == 1) {
            return true;
        }
        return false;
    }

    public static void warmUp() {
    }

    static {
        // Static initialisation registers the class and then runs cinitclone, which calls warmUp.
        Static.regClass(95);
        cinitclone();
    }

    public static void cinitclone() {
        StaticInit.register(21);
        warmUp();
    }

    public static void clears() {
        pendingDialog = null;
    }
}
