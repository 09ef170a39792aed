/*
 * Base class for full-screen menus. enter makes a screen the main one from scratch, and enterFrom
 * does the same while remembering the screen it came from for back navigation. Both clear held
 * keys and other screens, zero panel cooldowns and reset the mode offset. Static helpers read and
 * write rosterList on whichever of three known panels is the current main screen.
 */
package game19;

public class MenuScreen extends UiRenderer {

    public MenuScreen previous;
    public static Scroller cachedState;

    static {
        Static.regClass(95);
        initStatics();
    }

    public void enter() {
        GameMain.clearHeldKeys();
        // Only enter hides the active menu; enterFrom leaves it as it is.
        GameMain.activeMenu.visible = false;
        GameMain.clearScreens();
        GameMain.mainScreen = this;
        clearCounters();
        resetMode();
    }

    public void enterFrom(MenuScreen c) {
        // A null argument keeps the earlier previous screen, so returning to a root screen does
        // not cut its back link.
        if (c != null) {
            previous = c;
        }

        GameMain.clearHeldKeys();
        GameMain.mainScreen = this;

        GameMain.clearScreens();
        clearCounters();
        resetMode();
    }

    public void resetMode() {
        GameMain.extraOffset = 2;
    }

    /**
     * Zeroes the cooldown of the left, right and edge panels where set; the upper and lower panels
     * are left alone.
     */
    public final void clearCounters() {
        if (leftPanel != null) {
            leftPanel.cooldown = 0;
        }

        if (rightPanel != null) {
            rightPanel.cooldown = 0;
        }

        if (edgePanel != null) {
            edgePanel.cooldown = 0;
        }
    }

    public void drawPanel(ScreenGraphics c) {
        super.drawPanel(c);
    }

    public void reset() {
    }

    public void onInput(int i) {
    }

    static public void setFlag(byte b) {
        // Does nothing when the main screen is none of the three panels.
        if (GameMain.mainScreen == GameMain.rootPanel) {
            GameMain.rootPanel.rosterList = b;
        }

        if (GameMain.mainScreen == GameMain.sidePanel) {
            GameMain.sidePanel.rosterList = b;
        }

        if (GameMain.mainScreen == GameMain.infoPanel) {
            GameMain.infoPanel.rosterList = b;
        }

    }

    static public boolean isFlagSet() {
        // True only when the main screen is one of the three panels and that panel's rosterList is
        // 1.
        return ((GameMain.mainScreen == GameMain.rootPanel) && (GameMain.rootPanel.rosterList == 1))
                || (((GameMain.mainScreen == GameMain.sidePanel) && (GameMain.sidePanel.rosterList == 1)))
                || (((GameMain.mainScreen == GameMain.infoPanel) && (GameMain.infoPanel.rosterList == 1)));
    }

    static public void prepareStatics() {
    }

    public static void initStatics() {
        IntRegistry.addValue(21);
        prepareStatics();
    }

    public static void clearStatics() {
        cachedState = null;
    }
}
