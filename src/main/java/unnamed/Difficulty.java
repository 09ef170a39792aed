/*
 * Settings panel with three rows of icon choices and one pick per row, kept in the static
 * selectedIndex array so picks outlast the panel. init builds the option icons, the Done button
 * and the layout, and it must run before drawing. Each update either collapses a finished panel or
 * expands it, then handles keys on touch UI and then pointer hits. Keys move the focused row, held
 * in spacing, and shift its choice; a tap picks a choice directly, and both show the choice's
 * label as a toast. Done turns on auto attack, closes the panel and saves settings.
 */
package unnamed;

public final class Difficulty
	extends RegClass
{
	/**
	 * Holds sprite frame indices per row; row 2 has only two choices.
	 */
	private int[][] options;

	private int rowStep;
	/**
	 * Holds the chosen column per row, indexed like options; initSelections resets it to zeros.
	 */
	public static int[] selectedIndex;

	static
	{
		Static.regClass(6);
		initClassData();
	}

	public static void initSelections()
	{
		selectedIndex = new int[3];
	}

	public static void initClassData()
	{
		Loader.addValue(118);
		initSelections();
	}

	public final void onRelease(int actionId, int arg)
	{
		switch (actionId)
		{
			case 6:
				Player.autoAttackEnabled = true;
				finished = true;
				DataStore.saveSettings();
				break;
		}
	}

	public final void init()
	{
		options = (new int[][]
				   {
					   new int[]
					   {
						   5, 7, 8, 6}
					   , new int[]
					   {
						   5, 1, 2, 6}
					   , new int[]
					   {
						   5, 6}
			   });
		font = FontRenderer;
		reset();
		children = new ObjectList();
		Button c = new Button( (Strings.textDone), 6, this);
		children.add(c);
		doneButton = c;
		width = Screen.screenWidth;
		// Width is clamped to 190..210, and a panel narrower than 210 also narrows the icon step
		// from 26 to 20.
		if (width > 210)
		{
			width = 210;
		}
		if (width < 190)
		{
			width = 190;
		}
		maxWidth = width;
		// Frame and clip are drawn at currentWidth, which starts at 5 rather than the full width.
		currentWidth = 5;
		rowStep = 28;
		rowHeight = 26;
		if (width < 210)
		{
			rowHeight = 20;
		}
		height = 160;
		x = Screen.centerX - width / 2;
		y = Screen.centerY - height / 2 - 5;
		if (GameState2.hasPointerEvents)
		{
			padding = 28;
		}
		layoutChildren(-2, false);
	}

	public final void drawWidgets(Graphics2 g)
	{
		GameState2.translateView(g);
		int ty = y;
		int tx = x + 15;
		Draw.drawScrollBar(g, Screen.centerX - currentWidth / 2, ty, currentWidth, height, 0);
		g.setClip(Screen.centerX - currentWidth / 2, 0, currentWidth, Screen.screenHeight);
		ty += 12;
		g.setColor( -805042);
		g.fillRoundRect(x + 10, ty, width - 20, 16);
		ty += 3;
		Draw.drawOutlinedText(g, (Strings.textSettings), x + width / 2, ty, 2, 6, 5);
		// The first row's baseline is y+43 (12+3+28), the same start that updateHover uses.
		ty += rowStep;
		if (GameState2.isTouchUiReady())
		{
			// highlight the focused row
			g.setColor( -2458);
			// The band is rowStep tall and starts a quarter step above the focused row's baseline,
			// at spacing*rowStep below the first row.
			g.fillRect(tx - padding + 3, ty - rowStep / 4 - 1 + spacing * rowStep, width -
					   36 + (padding << 1),
					   rowStep);
		}
		int i;
		for (i = 0; i < options.length; ++i)
		{
			labelFont.drawText(g, Strings.arrayItemKinds[i], tx + 56, ty, 1);
			for (int x2 = tx + 70, j = 0; j < options[i].length; ++j)
			{
				if (j == selectedIndex[i])
				{
					g.drawImage(Draw.uiSprite9, x2, ty + 6, 3);
				}
				// The sprite loads on the first draw, so that frame shows the selection markers
				// but no icons.
				if (icon == null)
				{
					icon = new Sprite(Image2.loadScaled("/interface/automphp.png"), 20, 20);
				}
				else
				{
					icon.draw(options[i][j], x2, ty + 6, 0, 3, g);
				}
				// rowHeight here is the horizontal step between choices.
				x2 += rowHeight;
			}
			ty += rowStep;
		}
		drawToast(g);
		if (children != null)
		{
			for (i = 0; i < children.size(); ++i)
			{
				Button w = (Button) children.get(i);
				w.draw(g, w.x, w.y);
			}
		}
	}

	public final void update()
	{
		updateToast();
		if (finished)
		{
			collapse();
			return;
		}
		expand();
		if (GameState2.isTouchUiReady())
		{
			triggerWidget();
		}
		updateHover();
	}

	public final void triggerWidget()
	{
		// Only one key is handled per frame: 1 and 3 move focus among rows 0..2, 0 and 2 change
		// the focused row's choice, and 5 activates the focused child button.
		if (GameState2.isSkillKeyHeld(1))
		{
			if (spacing > 0)
			{
				--spacing;
			}
			GameState2.clearSkillKeys(1);
		}
		else if (GameState2.isSkillKeyHeld(3))
		{
			if (spacing < 2)
			{
				++spacing;
			}
			GameState2.clearSkillKeys(3);
		}
		else if (GameState2.isSkillKeyHeld(0))
		{
			adjustSelection( -1);
			GameState2.clearSkillKeys(0);
		}
		else if (GameState2.isSkillKeyHeld(2))
		{
			adjustSelection(1);
			GameState2.clearSkillKeys(2);
		}
		else if (GameState2.keyActive[5])
		{
			GameState2.clearKeyActive(5);
			if ( (children != null) && (focusIndex < children.size()))
			{
				( (Button) children.get(focusIndex)).activate();
			}
		}
	}

	private void adjustSelection(int i)
	{
		selectedIndex[spacing] += i;
		// The index is clamped to the row's range; in row 2, index 1 plus 1 gives 2 and is pulled
		// back to 1.
		if (selectedIndex[spacing] > options[spacing].length - 1)
		{
			selectedIndex[spacing] = options[spacing].length - 1;
		}
		if (selectedIndex[spacing] < 0)
		{
			selectedIndex[spacing] = 0;
		}
		setToast(Strings.arrayPickupOptions[spacing][selectedIndex[spacing]]);
	}

	public final void updateHover()
	{
		int ty = y;
		int tx = x + 15;
		ty += 15;
		ty += rowStep;
		for (int i = 0; i < options.length; ++i)
		{
			for (int x2 = tx + 70, j = 0; j < options[i].length; ++j)
			{
				// Each hit box is rowHeight wide and rowStep tall, centred on the icon at (x2,
				// ty+6).
				if (GameState2.isClickedIn(x2 - rowHeight / 2, ty + 6 - rowStep / 2, rowHeight, rowStep))
				{
					selectedIndex[i] = j;
					// Clears the click and returns before super.updateHover runs for this frame.
					GameState2.pointerClicked = false;
					setToast(Strings.arrayPickupOptions[i][j]);
					return;
				}
				x2 += rowHeight;
			}
			ty += rowStep;
		}
		super.updateHover();
	}

	public static void clearStatics()
	{
		// Until initSelections runs again, selectedIndex stays null.
		selectedIndex = null;
	}
}
