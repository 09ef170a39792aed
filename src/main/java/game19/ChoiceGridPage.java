/*
 * Three-row icon picker for pickup filters: each of the three rows of options2 offers icon
 * choices, and the chosen column per row is kept in the static selections array. setupLayout fixes
 * the geometry once. Each frame reset runs the slide animation, then activateSlot handles keys on
 * virtual-key devices and updateSlots handles pointer hits. drawPanel renders from the same
 * offsets that updateSlots tests. padding holds the focused row, which both key handling and the
 * highlight bar use. Releasing Done saves the choices through ConfigLoader and closes the page.
 */
package game19;

public final class ChoiceGridPage extends DialogWidget
{
	/**
	 * Icon frame for each cell, one inner array per row; selections[r] indexes into options2[r],
	 * and GameStrings.pickupFilterOptions[r] is read with the same row and column, so the shapes
	 * must match.
	 */
	private int[][] options2;
	/**
	 * Shared across instances, so choices outlive the dialog; null after clears until
	 * resetSelections runs.
	 */
	public static int[] selections;
	/**
	 * Vertical distance between rows (28); rowHeight is reused here as the horizontal distance
	 * between cells.
	 */
	private int rowHeight45;

	static
	{
		Static.regClass(6);
		cinitclone();
	}

	public static void resetSelections()
	{
		selections = new int[3];
	}

	public static void cinitclone()
	{
		IntRegistry.register(118);
		resetSelections();
	}

	/**
	 * Only code 6, the Done button built in setupLayout, is handled: auto pickup is switched on,
	 * the close animation starts and the choices are saved. Other codes never reach the
	 * superclass.
	 */
	public final void onRelease(int code, int arg)
	{
		switch(code)
		{
			case 6:
				Hero.autoPickup = true;
				closing = true;
				ConfigLoader.saveChoiceSettings();
		}
	}

	public final void setupLayout()
	{
		options2 = new int [][]{
			{5, 7, 8, 6},
			{5, 1, 2, 6},
			{5, 6}};
		font = Fonts.FontRenderer;
		reset16();
		children = new ObjectList();
		MenuItem button = new MenuItem(GameStrings.doneLabel, 6, this);
		children.add(button);
		closeButton = button;
		// Panel width x is clamped to 190..210; below 210 the cell step drops from 26 to 20, e.g.
		// a 200-wide screen gives x = 200 and 20-pixel cells.
		x = MainCanvas.screenWidth;
		if(x > 210)
			x = 210;
		if(x < 190)
			x = 190;
		maxWidth = x;
		panelWidth28 = 5;
		rowHeight45 = 28;
		rowHeight = 26;
		if(x < 210)
			rowHeight = 20;
		y = 160;
		// width and height are used as the panel's left and top screen coordinates, centring the
		// x-by-y panel 5 pixels above the screen centre.
		width = MainCanvas.centerX - x / 2;
		height = MainCanvas.centerY - y / 2 - 5;
		if(GameMain.hasPointer)
			marginY = 28;
		layoutItems(-2, false);
	}

	public final void drawPanel(ScreenGraphics g)
	{
		GameMain.resetClip(g);
		int top = height;
		int left = width + 15;
		UiRenderer.drawScrollBar(g, MainCanvas.centerX - panelWidth28 / 2, top, panelWidth28, y, 0);
		g.setClip(MainCanvas.centerX - panelWidth28 / 2, 0, panelWidth28, MainCanvas.screenHeight);
		top += 12;
		g.setColor(0xfff3b74e);
		g.fillRect(width + 10, top, x - 20, 16);
		top += 3;
		UiRenderer.drawTextEdged(g, GameStrings.settingsLabel, width + x / 2, top, 2, 6, 5);
		// First row sits rowHeight45 below the title; both this and updateSlots start from height
		// + 15, which keeps hit areas aligned with the icons.
		int rowY = top + rowHeight45;
		if(GameMain.usesVirtualKeys())
		{
			// The bar moves down one rowHeight45 per focused row (padding 0..2) and is widened by
			// marginY on each side.
			int highlightY = rowY - rowHeight45 / 4 - 1;
			int  highlightW = x - 36;
			int  highlightTop = highlightY;
			int  highlightX = left + 3;
			ScreenGraphics g1 = g;
			g1.setColor(0xfffff666);
			g1.fillRoundRect(highlightX - this.marginY, highlightTop + this.padding * this.rowHeight45, highlightW + (this.marginY << 1), this.rowHeight45);
		}
		for(int r = 0; r < options2.length; r++)
		{
			int cellX = left + 70;
			Fonts.fontLabel.drawString(g, GameStrings.itemTypeNames[r], cellX - 14, rowY, 1);
			for(int c = 0; c < options2[r].length; c++)
			{
				// The selection marker is drawn before the icon, so it sits underneath it.
				if(c == selections[r])
					g.drawImage(UiRenderer.sprite9, cellX, rowY + 6, 3);
				// The icon sheet is loaded lazily; the cell that triggers the load shows its icon
				// from the next frame on.
				if(DialogWidget.altAnimation == null)
					DialogWidget.altAnimation = new SpriteFrames(GameImage.loadResource("/interface/automphp.png"), 20, 20);
				else
					DialogWidget.altAnimation.draw(options2[r][c], cellX, rowY + 6, 0, 3, g);
				// E.g. column 2 is centred at left + 70 + 2 * rowHeight.
				cellX += rowHeight;
			}
			rowY += rowHeight45;
		}
		drawMessage(g);
		if(children != null)
		{
			for(int i = 0; i < children.size(); i++)
			{
				MenuItem item;
				(item = (MenuItem)children.get(i)).drawAt(g, item.posX, item.posY);
			}
			return;
		}
	}

	public final void reset()
	{
		slideIn();
		if(closing)
		{
			slideOut();
			return;
		}
		tickMessage();
		if(GameMain.usesVirtualKeys())
			activateSlot();
		updateSlots();
	}

	public final void activateSlot()
	{
		// Each branch consumes its action and returns, so at most one input is handled per frame:
		// up/down move focus within rows 0..2, left/right change that row's choice.
		if(GameMain.isActionDown(1))
		{
			if(padding > 0)
				padding--;
			GameMain.clearAction(1);
			return;
		}
		if(GameMain.isActionDown(3))
		{
			if(padding < 2)
				padding++;
			GameMain.clearAction(3);
			return;
		}
		if(GameMain.isActionDown(0))
		{
			changeChoice(-1);
			GameMain.clearAction(0);
			return;
		}
		if(GameMain.isActionDown(2))
		{
			changeChoice(1);
			GameMain.clearAction(2);
			return;
		}
		if(GameMain.keyPressed[5])
		{
			GameMain.clearKey(5);
			if(children != null && selectedIndex < children.size())
				((MenuItem)children.get(selectedIndex)).activate();
		}
	}

	private void changeChoice(int delta)
	{
		// No wrap-around: row 2 has two options, so 1 + 1 = 2 is pulled back to 1, and -1 becomes
		// 0.
		selections[padding] += delta;
		if(selections[padding] > options2[padding].length - 1)
			selections[padding] = options2[padding].length - 1;
		if(selections[padding] < 0)
			selections[padding] = 0;
		setMessage(GameStrings.pickupFilterOptions[padding][selections[padding]]);
	}

	public final void updateSlots()
	{
		int top = height;
		int left = width + 15;
		top += 15;
		int rowY = top + rowHeight45;
		for(int r = 0; r < options2.length; r++)
		{
			int cellX = left + 70;
			for(int c = 0; c < options2[r].length; c++)
			{
				// The hit box is rowHeight wide, centred on the cell, and rowHeight45 tall,
				// centred on the icon at rowY + 6.
				if(GameMain.isReleaseInside(cellX - rowHeight / 2, rowY + 6 - rowHeight45 / 2, rowHeight, rowHeight45))
				{
					selections[r] = c;
					// The release is consumed and the method returns before super.updateSlots, so
					// buttons are not tested in the same frame as a cell hit.
					GameMain.pointerReleased = false;
					setMessage(GameStrings.pickupFilterOptions[r][c]);
					return;
				}
				cellX += rowHeight;
			}
			rowY += rowHeight45;
		}
		super.updateSlots();
	}

	/**
	 * resetSelections (through cinitclone) must run again before the page is drawn or edited.
	 */
	public static void clears()
	{
		selections = null;
	}

}
