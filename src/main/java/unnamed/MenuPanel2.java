/*
 * Base for menu screens. enter and activateFrom make the panel the main screen, clear key states,
 * close dialogs, zero the soft-button cooldowns and reset the scroll offset through resetState,
 * which subclasses may override. activateFrom also records the previous panel as parentMenu. The
 * static helpers read and write selectedItem on whichever of three menus is shown.
 */
package unnamed;

public class MenuPanel2 extends InterfaceRenderer
{
    /**
     * Set only by activateFrom with a non-null argument; subclasses use it to go back.
     */
    public MenuPanel2 parentMenu;
    public static SpringScroller sprs;

    /**
     * Unlike activateFrom, it leaves parentMenu unchanged and also deactivates playerMenu.
     */
    public void enter()
    {
        GameCanvas.clearKeyStates();
        GameCanvas.playerMenu.active = false;
        GameCanvas.closeDialogs();
        GameCanvas.mainScreen = this;
        resetTimers();
        resetState();
    }

    public void activateFrom(MenuPanel2 previous)
    {
        if (previous != null)
        {
            this.parentMenu = previous;
        }

        GameCanvas.clearKeyStates();
        GameCanvas.mainScreen = this;
        GameCanvas.closeDialogs();
        this.resetTimers();
        this.resetState();
    }

    public void resetState()
    {
        GameCanvas.menuScrollOffset = 2;
    }

    /**
     * Zeroes the cooldown of each soft button that is set and skips null ones.
     */
    public final void resetTimers()
    {
        if (this.leftButton != null)
        {
            this.leftButton.cooldown = 0;
        }

        if (this.rightButton != null)
        {
            this.rightButton.cooldown = 0;
        }

        if (this.bottomButton != null)
        {
            this.bottomButton.cooldown = 0;
        }
    }

    public void drawWidgets(Painter painter)
    {
        super.drawWidgets(painter);
    }

    public void update()
    {
    }

    public void onKeyPressed(int keyCode)
    {
    }

    // Stores the value on whichever of the three menus is currently shown.
    public static void setActiveValue(byte value)
    {
        if (GameCanvas.mainScreen == GameCanvas.mainMenu)
        {
            GameCanvas.mainMenu.selectedItem = value;
        }

        if (GameCanvas.mainScreen == GameCanvas.subMenuA)
        {
            GameCanvas.subMenuA.selectedItem = value;
        }

        if (GameCanvas.mainScreen == GameCanvas.subMenuB)
        {
            GameCanvas.subMenuB.selectedItem = value;
        }
    }

    /**
     * True only when the shown screen is one of the three menus and that menu's selectedItem is 1;
     * any other screen gives false.
     */
    public static boolean isActiveSet()
    {
        if (GameCanvas.mainScreen == GameCanvas.mainMenu && GameCanvas.mainMenu.selectedItem == 1)
        {
            return true;
        }
        else if (GameCanvas.mainScreen == GameCanvas.subMenuA && GameCanvas.subMenuA.selectedItem == 1)
        {
            return true;
        }
        else
        {
            return GameCanvas.mainScreen == GameCanvas.subMenuB && GameCanvas.subMenuB.selectedItem == 1;
        }
    }

    public static void initialize()
    {
    }

    public static void initStatics()
    {
        Loader.addValue(21);
        initialize();
    }

    public static void clearStatics()
    {
        sprs = null;
    }

    /**
     * Registers the class and runs initStatics when the class loads.
     */
    static
    {
        Static.regClass(95);
        initStatics();
    }
}
