/*
 * Base class for screens that become MainCanvas.currentScene. activate and attachTo both clear
 * keys and touch state, zero the soft key cooldowns and call the overridable resetTimer. attachTo
 * also records the calling screen as parent, which subclasses use to navigate back. Static helpers
 * read and write a selected value on whichever of the options, chat or friends screens is current.
 */
package game12;

public class Screen2 extends InterfaceRenderer {
    public Screen2 parent;

    public static SpringScroller pendingDialog;

    public void activate() {
        MainCanvas.clearKeys();
        // Unlike attachTo, activation hides the menu panel and leaves parent untouched.
        MainCanvas.menuPanel.visible = false;
        MainCanvas.resetTouch();
        MainCanvas.currentScene = this;
        clearCounts();
        resetTimer();
    }

    public void attachTo(Screen2 caller) {
        // A null caller keeps the existing parent, so re-attaching does not lose the way back.
        if (caller != null) {
            parent = caller;
        }
        MainCanvas.clearKeys();
        MainCanvas.currentScene = this;
        MainCanvas.resetTouch();
        clearCounts();
        resetTimer();
    }

    public void resetTimer() {
        MainCanvas.pendingState = 2;
    }

    /**
     * Only the left, right and centre widgets are reset; top and lower are not touched.
     */
    public final void clearCounts() {
        if (leftWidget != null) {
            leftWidget.cooldown = 0;
        }
        if (rightWidget != null) {
            rightWidget.cooldown = 0;
        }
        if (centreWidget != null) {
            centreWidget.cooldown = 0;
        }
    }

    public void renderWidgets(CanvasPainter g) {
        super.renderWidgets(g);
    }

    public void reset() {
    }

    public void onTick(int tickCount) {
    }

    /**
     * Has no effect when the current scene is none of the three screens.
     */
    public static void setCurrentValue(byte selected) {
        if (MainCanvas.currentScene == MainCanvas.optionsScreen) {
            MainCanvas.optionsScreen.selected = selected;
        }

        if (MainCanvas.currentScene == MainCanvas.chatScreen) {
            MainCanvas.chatScreen.selected = selected;
        }

        if (MainCanvas.currentScene == MainCanvas.friendsScreen) {
            MainCanvas.friendsScreen.selected = selected;
        }

    }

    /**
     * True only when the current scene is one of those three screens and its selected value is 1.
     */
    public static boolean isAnyOn() {
        if (MainCanvas.currentScene == MainCanvas.optionsScreen && MainCanvas.optionsScreen.selected == 1) {
            return true;
        } else if (MainCanvas.currentScene == MainCanvas.chatScreen && MainCanvas.chatScreen.selected == 1) {
            return true;
        } else {
            return MainCanvas.currentScene == MainCanvas.friendsScreen
                    && MainCanvas.friendsScreen.selected == 1;
        }
    }

    public static void touch() {
    }

    public static void initClassState() {
        Loader.addValue(21);
        touch();
    }

    public static void clearStatics() {
        // Drops the shared dialog reference when statics are cleared.
        pendingDialog = null;
    }

    static {
        Static.regClass(95);
        initClassState();
    }
}
