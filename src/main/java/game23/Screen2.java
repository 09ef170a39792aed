/*
 * Base screen: activate and enterFrom make this GameCanvas.mainScreen, clear the pointer, close
 * dialogs, zero slot cooldowns and apply defaults that subclasses override. The static helpers set
 * or read selectedItem on whichever of hud, leftMenu or rightMenu is current.
 */
package game23;

public class Screen2 extends PanelRenderer
{
	/**
	 * Overwritten only by a non-null argument, so entering with null keeps the existing back link.
	 */
	public Screen2 previous;
	public static Scroller sharedResource;

	/**
	 * Unlike enterFrom, this also hides the message box and leaves previous untouched.
	 */
	public void activate()
	{
		GameCanvas.clearPointer();
		GameCanvas.messageBox.visible = false;
		GameCanvas.closeAllDialogs();
		GameCanvas.mainScreen = this;
		resetCounters();
		applyDefaults();
	}

	public void enterFrom(Screen2 previous)
	{
		if(previous != null)
		{
			this.previous = previous;
		}
		GameCanvas.clearPointer();
		GameCanvas.mainScreen = this;
		GameCanvas.closeAllDialogs();
		resetCounters();
		applyDefaults();
	}

	public void applyDefaults()
	{
		GameCanvas.menuOffset = 2;
	}

	public final void resetCounters()
	{
		if(leftSlot != null)
		{
			leftSlot.cooldown = 0;
		}
		if(rightSlot != null)
		{
			rightSlot.cooldown = 0;
		}
		if(centerSlot != null)
		{
			centerSlot.cooldown = 0;
		}
	}

	public void renderIfVisible(Graphics2 graphics)
	{
		super.renderIfVisible(graphics);
	}

	public void onShow()
	{
	}

	public void onScroll(int amount)
	{
	}

	/**
	 * Does nothing when the main screen is none of the three panels.
	 */
	public static void setSelectedFlag(byte flag)
	{
		if(GameCanvas.mainScreen == GameCanvas.hud)
		{
			GameCanvas.hud.selectedItem = flag;
		}
		if(GameCanvas.mainScreen == GameCanvas.leftMenu)
		{
			GameCanvas.leftMenu.selectedItem = flag;
		}
		if(GameCanvas.mainScreen == GameCanvas.rightMenu)
		{
			GameCanvas.rightMenu.selectedItem = flag;
		}
	}

	/**
	 * True only when the current screen is one of the three panels and its flag equals 1.
	 */
	public static boolean hasActiveFlag()
	{
		if(GameCanvas.mainScreen == GameCanvas.hud && GameCanvas.hud.selectedItem == 1)
		{
			return true;
		}
		if(GameCanvas.mainScreen == GameCanvas.leftMenu && GameCanvas.leftMenu.selectedItem == 1)
		{
			return true;
		}
		if(GameCanvas.mainScreen == GameCanvas.rightMenu && GameCanvas.rightMenu.selectedItem == 1)
		{
			return true;
		}
		return false;
	}

    public static void reset()
    {
    }

    /**
     * Records 21 with IntCollector, then runs the empty reset.
     */
    public static void cinitclone()
    {
		IntCollector.add(21);
		reset();
    }

    public static void clears()
    {
       sharedResource = null;
    }

    static
    {
		Static.regClass(95);
		cinitclone();
	}
}
