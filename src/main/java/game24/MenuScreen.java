/*
 * A base menu screen that becomes the game's current screen, clears pending key presses and the
 * cooldowns of its navigation widgets, and then sets Game.mode through the overridable setMode.
 * openFrom does the same as activate and also records the calling screen as parent, which
 * subclasses use to go back. The static helpers set or read an activeValue on whichever of three
 * specific menus is current.
 */
package game24;

public class MenuScreen extends InterfaceDrawer {
    public MenuScreen parent;
    public static Scroller cache;
    static {
        Static.regClass(95);
        initStatics();
    }
    /**
     * Unlike openFrom, this leaves parent as it is and hides the confirm menu before switching.
     */
    public void activate() {
        Game.clearKeyPresses();
        Game.confirmMenu.visible = false;
        Game.ensureLoaded();
        Game.currentScreen = this;
        clearSelections();
        setMode();
    }
    /**
     * A null c leaves parent unchanged, so a screen opened without a caller keeps the back link it
     * already had.
     */
    public void openFrom(MenuScreen c) {
        if(c != null) {
            parent = c;
        }
        Game.clearKeyPresses();
        Game.currentScreen = this;
        Game.ensureLoaded();
        clearSelections();
        setMode();
    }
    public void setMode() {
        Game.mode = 2;
    }
    /**
     * Each of the three navigation widgets that exists has its cooldown reset to 0, and a null one
     * is skipped.
     */
    public final void clearSelections() {
        if(this.leftWidget != null) {
            this.leftWidget.cooldown = 0;
        }
        if(this.rightWidget != null) {
            this.rightWidget.cooldown = 0;
        }
        if(this.centerWidget != null) {
            this.centerWidget.cooldown = 0;
        }
    }
    @Override
    public void drawWidgets(Painter c) {
        super.drawWidgets(c);
    }
    public void reset() {
    }
    public void scroll(int i) {
    }
    /**
     * Only the menu that is current receives b, so if none of the three is current the call
     * changes nothing.
     */
    public static void setActiveValue(byte b) {
        if(Game.currentScreen == Game.paperMenu) {
            Game.paperMenu.activeValue = b;
        }
        if(Game.currentScreen == Game.lawMenu) {
            Game.lawMenu.activeValue = b;
        }
        if(Game.currentScreen == Game.iconMenu) {
            Game.iconMenu.activeValue = b;
        }
    }
    /**
     * True only when the current screen is one of the three menus and that menu's activeValue is
     * exactly 1.
     */
    public static boolean hasActiveFlag() {
        if(Game.currentScreen == Game.paperMenu && Game.paperMenu.activeValue == 1) {
            return true;
        }
        if(Game.currentScreen == Game.lawMenu && Game.lawMenu.activeValue == 1) {
            return true;
        }
        if(Game.currentScreen == Game.iconMenu && Game.iconMenu.activeValue == 1) {
            return true;
        }
        return false;
    }
    public static void ensureLoaded() {
    }
    public static void initStatics() {
        IntegerRegistry.register(21);
        ensureLoaded();
    }
    public static void clearStatics() {
        cache = null;
    }
}
