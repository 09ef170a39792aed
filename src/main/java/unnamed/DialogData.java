/*
 * Shows a modal grid of items, four per row, in one of two modes chosen by the rules byte given to
 * setup. In mode 0 the action button sends its release argument as a mood. In select mode the
 * player picks a cell and confirms taking it from the stored item, which sends an equip-state
 * message. setup must run before drawing or input, since it sets the items, size, scroller and
 * buttons. The spacing field doubles as the selected cell index, with -1 meaning none, and is
 * shared by the key handler, the pointer hit test, the drawing and the confirm step.
 */
package unnamed;

public final class DialogData
	extends RegClass
{
	private Item4[] items;
	private int headerHeight = 22;
	private Item2 store;
	/**
	 * Flags value that puts the dialog in select mode; it is 1 after class init and 0 after
	 * clearStatics.
	 */
	private static byte selectMode;

	static
	{
		Static.regClass(8);
		initClassData();
	}

	public static void initSelectMode()
	{
		selectMode = 1;
	}

	public static void initClassData()
	{
		Loader.addValue(117);
		initSelectMode();
	}

	public final void setup(byte rules, String name, Item4[] items, String actionName,
					 Item2 item)
	{
		flags = rules;
		this.items = items;
		titleText = name;
		store = item;
		// rowHeight also serves as the cell width, so every cell is a 46 by 46 square.
		rowHeight = 46;
		headerHeight = 22;
		width = 212;
		if (width > Screen.screenWidth)
		{
			width = Screen.screenWidth;
		}
		// Fewer than four items shrink the dialog to one row, for example 3 items give 3*46+28 =
		// 166.
		if (items.length < 4)
		{
			width = items.length * 46 + 28;
		}
		// There is one row per four items plus one row for the title and buttons: 8 items give
		// (7/4+2)*46+5 = 143, and anything above 200 is capped.
		height = ( (items.length - 1) / 4 + 2) * 46 + 5;
		if (height > 200)
		{
			height = 200;
		}
		maxWidth = width;
		x = Screen.centerX - width / 2;
		y = Screen.centerY - height / 2 - 5;
		// Twelve or more items need a scroller; 16 items cap the height at 200, so the viewport is
		// 200-22-11-10 = 157 and the range is 4*46-152 = 32.
		int rows = items.length / 4;
		if (rows >= 3)
		{
			int scrollHeight = height - headerHeight - (headerHeight / 2) - 10;
			scrollBar = new Scroller(x, headerHeight + 10, width, scrollHeight,
									 ( ( (items.length - 1) / 4 + 1) * rowHeight
									  ) - (scrollHeight - 5),
									 false);
		}
		Button c = new Button(actionName, 14, 0, this);
		children.add(c);
		// In select mode the close button gets action -1 instead of 10.
		primaryButton = new Button( (Strings.textClose), 10, this);
		if (rules == selectMode)
		{
			primaryButton = new Button( (Strings.textClose), -1, this);
		}
		children.add(primaryButton);
		// On touch UI the two buttons are also kept as the select and close widgets, and the close
		// button is repositioned.
		if (GameState2.isTouchUiReady())
		{
			selectButton = c;
			closeButton = primaryButton;
			primaryButton = Draw.positionWidget(primaryButton, 2);
		}
		if (GameState2.hasPointerEvents)
		{
			primaryButton.configure(x + width - 20, y + 19, imageSetA, "");
		}
		Draw.positionWidget(c, 0);
		currentWidth = width;
		// -1 marks that no cell is selected yet.
		spacing = -1;
	}

	public final void onRelease(int actionId, int arg)
	{
		switch (actionId)
		{
			case 14:
				// Mode 0 narrows the release argument to a byte, sends it as a mood and leaves the
				// dialog open.
				if (flags == 0)
				{
					Network.getInstance().sendMood( (byte) arg);
					return;
				}
				if (flags == selectMode)
				{
					// Only a selection inside the item range opens the confirmation, and its
					// Confirm button fires action 16.
					if ( (spacing >= 0) && (spacing <= items.length - 1))
					{
						String[] args =
							{
							items[spacing].name, store.baseName};
						ObjectList c = new ObjectList();
						c.add(new Button( (Strings.textConfirm),
										 16, this));
						GameState2.showDialog(TextUtil.format( (Strings.msgChooseTakeFrom),
							args), c, true);
					}
					else
					{
						GameState2.showMessage( (Strings.msgNoBoxItemChosen));
					}
				}
				return;
			case 16:
				// Sends the selected index with the stored item's id and category; the dialogs
				// close even when there is no stored item.
				if (store != null)
				{
					Network.getInstance().sendEquipState(store.itemId,
														 store.category2,
														 (byte) spacing);
				}
				GameState2.closeDialogs();
				return;
		}
		// Any other action, such as the close button's, goes to the base class.
		super.onRelease(actionId, arg);
	}

	public final void drawWidgets(Graphics2 g)
	{
		Draw.drawScrollBar(g, Screen.centerX - currentWidth / 2, y, currentWidth,
						   height, 0);
		GameState2.translateView(g);
		int ty = y + headerHeight + 10;
		g.setColor( -805042);
		g.fillRoundRect(x + 20, y + 12, width - 40, 16);
		Draw.drawOutlinedText(g, titleText, x + width / 2, y + 15, 2, 6,
							  5);
		Draw.drawSlotFrame(g, x + 10, ty, width - 20,
						   height - headerHeight - (headerHeight / 2) - 10, (byte) 0,
						   4);
		// The clip keeps scrolled rows inside the list area.
		g.setClip(Screen.centerX - currentWidth / 2, ty + 2,
				  currentWidth,
				  height - headerHeight - (headerHeight / 2) - 14);
		if (scrollBar != null)
		{
			// Shifts the whole grid up by the scrolled amount; updateHover subtracts the same
			// value for its hit tests.
			g.translate(0, -scrollBar.displayValue);
		}
		// Row is i/4 and column is i%4; with the scroll at 60 only rows 1 to 4 pass the test
		// below, since 60/46 = 1 and (60+23)/46+4 = 5.
		for (int i = 0; i < items.length; ++i)
		{
			// draw only the rows inside the scrolled view
			if ( (scrollBar == null) ||
				( ( (i / 4 >= scrollBar.displayValue / rowHeight) &&
				   (i / 4 < (scrollBar.displayValue + (rowHeight / 2)) / rowHeight + 4))))
			{
				int iconX = x + 14 + (rowHeight / 2) + (i % 4) * rowHeight + 2;
				int iconY = ty + rowHeight / 2 + (i / 4) * rowHeight + 5;
				Item4 item = items[i];
				int frameIndex = 1;
				int color = -8628420;
				// A cell is highlighted when its item's slot is 1 or, in select mode, when it is
				// the selected cell.
				if ( (item.slot == 1) || ( (flags == selectMode) && (spacing == i)))
				{
					frameIndex = 2;
					color = -14689466;
				}
				Draw.drawButtonFrame(g, iconX - rowHeight / 2, iconY - rowHeight / 2,
									 rowHeight - 4, rowHeight - 4,
									 frameIndex);
				// Items with a negative amount keep only their empty frame.
				if (item.amount >= 0)
				{
					item.drawAt(g, iconX + 3, iconY - 8);
					// Slot 2 shows sprite frame 4 in place of the bonus number.
					if (item.slot == 2)
					{
						icon.draw(4, iconX - 9,
								  iconY - 8, 0, 3, g);
					}
					else
					{
						numberFont.drawText(g, (new StringBuffer()).append(item.bonus).toString(),
											iconX - 13, iconY - 12, 2);
					}
					g.setColor(color);
					g.fillRoundRect(iconX - rowHeight / 2 + 2, iconY + rowHeight / 2 - 15,
									rowHeight - 8, 10);
					nameFont.drawText(g, item.name, iconX - 2,
									  iconY + rowHeight / 2 - 16, 2);
				}
			}
		}
		GameState2.translateView(g);
		for (int i = 0; i < children.size(); ++i)
		{
			Button w = (Button) children.get(i);
			w.draw(g, w.x, w.y);
		}
	}

	public final void update()
	{
		// The scroller spring keeps running even while the dialog collapses.
		if (scrollBar != null)
		{
			scrollBar.applySpring();
		}
		// A finished dialog only collapses and takes no input.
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
		if (scrollBar != null)
		{
			// Keys 1 and 3 scroll by one line, and each key is cleared so one press acts once.
			if (GameState2.isSkillKeyHeld(1))
			{
				GameState2.clearSkillKeys(1);
				scrollBar.setValue(scrollBar.value - GameState2.lineHeight);
			}
			else if (GameState2.isSkillKeyHeld(3))
			{
				GameState2.clearSkillKeys(3);
				scrollBar.setValue(scrollBar.value + GameState2.lineHeight);
			}
		}
		if (flags == selectMode)
		{
			if (GameState2.isSkillKeyHeld(0))
			{
				GameState2.clearSkillKeys(0);
				if (spacing > 0)
				{
					--spacing;
				}
				// From -1, meaning nothing selected, key 0 selects the first cell.
				if (spacing == -1)
				{
					spacing = 0;
				}
			}
			else if (GameState2.isSkillKeyHeld(2))
			{
				GameState2.clearSkillKeys(2);
				// Stops at the last item; from -1 this also selects cell 0.
				if (spacing < items.length - 1)
				{
					++spacing;
				}
			}
		}
		processInputSuper();
	}

	public final void updateHover()
	{
		if (scrollBar != null)
		{
			scrollBar.update();
		}
		if (flags == selectMode)
		{
			int ty = y + headerHeight + 10;
			if (scrollBar != null)
			{
				ty -= scrollBar.displayValue;
			}
			for (int i = 0; i < items.length; ++i)
			{
				// Hit boxes match the drawn frames: left x+16+(i%4)*46, top at the list start plus
				// (i/4)*46+5, both shifted by the scroll.
				if (GameState2.isClickedIn(x + 14 + (i % 4) * rowHeight + 2,
										   ty + (i / 4) * rowHeight + 5, rowHeight,
										   rowHeight))
				{
					// If several boxes are hit, the highest index wins.
					spacing = i;
				}
			}
		}
		super.updateHover();
	}

	public static void clearStatics()
	{
		// initSelectMode sets this back to 1.
		selectMode = 0;
	}
}
