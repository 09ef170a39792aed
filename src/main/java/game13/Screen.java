/*
 * Base for full-screen scenes built on PanelPainter. enter and linkPrevious both clear pending key
 * presses and dialogs, make the screen GameScreen3.mainScene, zero the cooldowns of its left,
 * right and centre buttons and then set the scroll offset through setModeTwo. linkPrevious also
 * records the screen to go back to, while enter turns off the touch pad instead. Static helpers
 * read and write the state byte of whichever of the three button bars is the main scene.
 */
package game13;

public class Screen extends PanelPainter
{

    /**
     * Screen to return to; only linkPrevious with a non-null argument sets it, so it otherwise
     * keeps its old value.
     */
    public Screen previous;

    public static Scroller cache;

    static
    {
        Static.regClass(95);
        Screen.initStatics();
    }

    public void enter()
    {
        GameScreen3.clearKeyPresses();
        GameScreen3.touchPad.active = false;
        GameScreen3.clearDialogs();
        GameScreen3.mainScene = this;
        resetSlots();
        // setModeTwo is overridable, so a subclass can choose the scroll offset each time the
        // screen is entered.
        setModeTwo();
    }

    /**
     * Makes this screen the current scene, remembering the given one as the
     * screen to return to when it is not null.
     */
    public void linkPrevious(Screen c)
    {
        if (c != null)
        {
            previous = c;
        }
        GameScreen3.clearKeyPresses();
        GameScreen3.mainScene = this;
        GameScreen3.clearDialogs();
        resetSlots();
        setModeTwo();
    }

    public void setModeTwo()
    {
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Zeroes the cooldown of each button the screen has, skipping unset ones.
     */
    public final void resetSlots()
    {
        if (leftButton != null)
        {
            leftButton.cooldown = 0;
        }
        if (rightButton != null)
        {
            rightButton.cooldown = 0;
        }
        if (centerButton != null)
        {
            centerButton.cooldown = 0;
        }
    }

    public void drawPanel(Graphics2 c)
    {
        super.drawPanel(c);
    }

    public void reset()
    {
    }

    public void onScroll(int i)
    {
    }

    public static void prepare()
    {
    }

    /**
     * Stores the value on whichever button bar is the current scene.
     */
    public static void setStateByte(byte b)
    {
        // Only a bar that is the main scene is written; when none is, the value is dropped.
        if (GameScreen3.mainScene == GameScreen3.buttonBar)
        {
            GameScreen3.buttonBar.state = b;
        }
        if (GameScreen3.mainScene == GameScreen3.buttonBarB)
        {
            GameScreen3.buttonBarB.state = b;
        }
        if (GameScreen3.mainScene == GameScreen3.buttonBarC)
        {
            GameScreen3.buttonBarC.state = b;
        }
    }

    /**
     * Tells whether the current scene is a button bar whose state is 1.
     */
    public static boolean isFlagged()
    {
        // Any other scene, or a bar in another state, gives false.
        if (GameScreen3.mainScene == GameScreen3.buttonBar && GameScreen3.buttonBar.state == 1)
        {
            return true;
        }
        if (GameScreen3.mainScene == GameScreen3.buttonBarB && GameScreen3.buttonBarB.state == 1)
        {
            return true;
        }
        if (GameScreen3.mainScene == GameScreen3.buttonBarC && GameScreen3.buttonBarC.state == 1)
        {
            return true;
        }
        return false;
    }

    public static void initStatics()
    {
        SiegeMap.addValueByVal(21);
        prepare();
    }

    public static void clears()
    {
        cache = null;
    }
}
