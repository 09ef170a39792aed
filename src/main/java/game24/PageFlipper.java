/*
 * Shows one SocialEntry at a time from a list, inside a centered frame drawn over the parent
 * screen. Left and right keys, or taps on the left or right half of the screen, step currentIndex
 * within the list's bounds. The frame style tells whether the shown page is the first, last, only
 * or a middle page. The close button sends command -1, which reopens the parent screen from its
 * own parent.
 */
package game24;

public final class PageFlipper extends MenuScreen
{
	private ActionButton navButton;
	private int posX;
	private int posY;
	private int boxWidth;
	private int boxHeight;
	private int currentIndex;
	private ObjectList items;
	
	/**
	 * Class loading registers 142, then cinitclone registers 37.
	 */
	static 
	{
		Static.regClass(142);
		cinitclone();
	}
	
	public PageFlipper()
	{
		this.items = new ObjectList();
	}
	
	public PageFlipper(final ObjectList paramVector)
	{
		// The empty list is replaced at once by the argument, so the flipper works on the caller's
		// list object.
		this.items = new ObjectList();
		this.items = paramVector;
		this.boxWidth = InterfaceDrawer.boxWidth;
		this.boxHeight = InterfaceDrawer.boxHeight;
		this.posX = GameScreen.centerX - this.boxWidth / 2;
		this.posY = GameScreen.centerY - this.boxHeight / 2;
		this.navButton =  new ActionButton(GameTexts.closeLabel, -1, this);
		// placeWidget's result replaces the button, and that placed button becomes the right
		// widget.
		this.navButton = InterfaceDrawer.placeWidget(this.navButton, 2);
		this.rightWidget = this.navButton;
	}
	
	public final void onDrag(final int paramInt1, final int paramInt2)
	{
		switch (paramInt1)
		{
		// Case -1 falls through to return after reopening the parent.
		case -1:
			if (this.parent != null)
				this.parent.openFrom(this.parent.parent);
		default:
			return;
		}
	}
	
	public final void drawWidgets(final Painter paramCanvas)
	{
		// The parent is painted first so the overlay and page appear on top of it.
		if (this.parent != null)
			this.parent.drawWidgets(paramCanvas);
		Game.drawOverlay(paramCanvas);
		drawPage(paramCanvas, this.posX, this.posY);
		super.drawWidgetsAt( paramCanvas);
	}
	
	private void drawPage(final Painter paramCanvas, final int paramInt1, final int paramInt2)
	{
		// frame style: 3 = single page, 1 = first page, 0 = last page, 2 = in between
		int local2 = 2;

		// With 3 items, index 0 gives style 1, index 2 gives style 0 and index 1 keeps 2; a single
		// item always gives 3.
		if (this.items.size() == 1)
			local2 = 3;
		else
			if (this.currentIndex == 0)
				local2 = 1;
			else
				if (this.currentIndex == this.items.size() - 1)
					local2 = 0;
		
		InterfaceDrawer.drawPortraitFrame(paramCanvas, paramInt1, paramInt2, this.boxWidth, this.boxHeight, local2);
		
		// The bounds check means an empty list draws only the frame.
		if ((this.currentIndex >= 0) && (this.currentIndex < this.items.size()))
					PageFlipper.drawPage(paramCanvas,(SocialEntry)this.items.get(currentIndex), this.posX, this.posY, this.boxWidth);
	}
	
	public static void drawPage(final Painter paramCanvas, final SocialEntry local, final int paramInt1, final int paramInt2, final int paramInt3)
	{
		if (local == null)
			return;
		
		// The name is centered 102 px below the top. Stats and the price number need a non-null
		// owner; a null entry draws nothing.
		InterfaceDrawer.drawOutlinedText(paramCanvas, local.name, paramInt1 + paramInt3 / 2, paramInt2 + 102, 2, 0, 8);
		
		if (local.owner == null)
			return;
		
		local.owner.drawStatsMenu(paramCanvas, paramInt1 + paramInt3 / 2, paramInt2 + 80, false);
		
		IconDefinition.drawPriceNumber(paramCanvas, local.owner.expandLabel, paramInt1 + paramInt3 / 2 + 4, paramInt2 + 130);
	}
	
	public final void reset()
	{
		// The parent is reset before this screen so both stay in step.
		if (this.parent != null)
			this.parent.reset();
		super.reset();
	}
	
	public final void activateSlot()
	{
		// Key 0 pages back and key 2 pages forward. The key is consumed even at either end, where
		// the index does not change.
		if (Game.isKeyPressed(0))
		{
			if (this.currentIndex > 0)
				this.currentIndex -= 1;
			Game.consumeKey(0);
		}
		else if (Game.isKeyPressed(2))
		{
			if (this.currentIndex < this.items.size() - 1)
				this.currentIndex += 1;
			Game.consumeKey(2);
		}
		super.activateSlot();
	}
	

	public final void drawArrows()
	{
		super.drawArrows();

        // a tap on the left half pages back, on the right half forward
        if (Game.mousePressed && Game.isInside(0, 0, GameScreen.centerX, GameScreen.screenHeight))
        {
        	// Clearing mousePressed here stops the right-half test below from also firing on the
        	// same press.
        	Game.mousePressed = false;
        	if (this.currentIndex > 0)
        		this.currentIndex -= 1;
        }
        
        if (Game.mousePressed && Game.isInside(GameScreen.centerX, 0, GameScreen.centerX, GameScreen.screenHeight))
        {
        	Game.mousePressed = false;
        	if (this.currentIndex < this.items.size() - 1)
				this.currentIndex += 1;
        }
	}

	public static void noop() {}
	

    public static void cinitclone()
    {
        IntegerRegistry.register(37);
        noop();
        return;
    }

	public static void clears()
	{
		return;
	}

}
