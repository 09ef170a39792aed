/*
 * Grid dialog that shows Projectile entries four per row in 46-pixel cells, with a scroller once
 * there are many rows. setup sizes the panel from the list length and creates an action button and
 * a close button. The behaviour depends on mode, stored in spacing. In mode 0 the action button
 * sends a packet directly. When mode equals modeFlag, the player first picks a cell (tracked in
 * padding) by keys or pointer. The action button then opens a confirmation prompt whose confirm
 * code 16 sends the owner and the chosen index. reset drives scrolling, keys and pointer each
 * frame before drawPanel renders the visible rows.
 */
package game19;

public final class ItemListPage extends DialogWidget
{
	/**
	 * Entries in row-major order: entry i is in row i / 4, column i % 4; padding indexes this
	 * array, and -1 means nothing is selected.
	 */
	private Projectile[] items;
	private int padding17 = 22;
	private Item owner;
	/**
	 * Mode value that enables picking; it is 1 after resetMode and 0 after clears, and is compared
	 * with spacing.
	 */
	private static byte modeFlag;

	static
	{
		Static.regClass(8);
		cinitclone();
	}

	public static void resetMode()
	{
		modeFlag = 1;
	}

	public static void cinitclone()
	{
		IntRegistry.register(117);
		resetMode();
	}

	/**
	 * list must be non-null; its length alone decides panel size and whether a scroller exists.
	 */
	public final void setup(byte mode, String title, Projectile[] list, String buttonLabel, Item ownerItem)
	{
		spacing = mode;
		items = list;
		this.title = title;
		owner = ownerItem;
		rowHeight = 46;
		padding17 = 22;
		x = 212;
		if(x > MainCanvas.screenWidth)
			x = MainCanvas.screenWidth;
		// Short lists shrink the panel to fit, e.g. 3 entries give 3 * 46 + 28 = 166.
		if(list.length < 4)
			x = list.length * 46 + 28;
		// One row per four entries plus one extra row for header and buttons, capped at 200: 9
		// entries give (2 + 2) * 46 + 5 = 189.
		y = ((list.length - 1) / 4 + 2) * 46 + 5;
		if(y > 200)
			y = 200;
		maxWidth = x;
		width = MainCanvas.centerX - x / 2;
		height = MainCanvas.centerY - y / 2 - 5;
		// A scroller is built from 12 entries up. E.g. with 16 entries y is capped to 200, the
		// view h = 200 - 43 = 157 and the scroll range = 4 * 46 - 152 = 32.
		if(list.length / 4 >= 3)
		{
			int h = y - padding17 - padding17 / 2 - 10;
			scrollBar = new DragScroller(width, padding17 + 10, x, h, ((list.length - 1) / 4 + 1) * rowHeight - (h - 5), false);
		}
		MenuItem c1 = new MenuItem(buttonLabel, 14, 0, this);
		children.add(c1);
		mainButton = new MenuItem(GameStrings.closeLabel, 10, this);
		// In pick mode the close button carries code -1 instead of 10.
		if(mode == modeFlag)
			mainButton = new MenuItem(GameStrings.closeLabel, -1, this);
		children.add(mainButton);
		if(GameMain.usesVirtualKeys())
		{
			rightButton = c1;
			altButton = mainButton;
			mainButton = UiRenderer.positionSlot(mainButton, 2);
		}
		if(GameMain.hasPointer)
			mainButton.placeIcon(width + x - 20, height + 19, Icons.closeIcon, "");
		UiRenderer.positionSlot(c1, 0);
		panelWidth28 = x;
		// Starts with no selection; the action button then shows a message instead of a prompt.
		padding = -1;
	}

	public final void onRelease(int code, int arg)
	{
		switch(code)
		{
			default:
				super.onRelease(code, arg);
				break;

			case 14: // '\016'
				// Mode 0 sends the button's argument as a byte. The pick-mode branch needs a
				// selection inside the list before it prompts with the entry name and the owner's
				// base name.
				if(spacing == 0)
				{
					PacketSender2.getInstance().sendByteOp17((byte)arg);
					break;
				}
				if(spacing == modeFlag)
				{
					if(padding >= 0 && padding <= items.length - 1)
					{
						String names[] = {
							items[padding].name, owner.baseName
						};
						ObjectList list = new ObjectList();
						list.add(new MenuItem(GameStrings.confirmLabel, 16, this));
						GameMain.showPrompt(TextUtil.format(GameStrings.takeFromPrompt, names), list, true);
					} else
					{
						GameMain.showMessage(GameStrings.noGiftItemMessage);
					}
				}
				break;

			case 16: // '\020'
				// The owner's type, kind and the selected index are sent only when an owner was
				// given; all screens are cleared in either case.
				if(owner != null)
					PacketSender2.getInstance().sendShortByteByteAlt(owner.typeId, owner.kind, (byte)padding);
				GameMain.clearScreens();
				break;
		}
	}

	public final void drawPanel(ScreenGraphics g)
	{
		UiRenderer.drawScrollBar(g, MainCanvas.centerX - panelWidth28 / 2, height, panelWidth28, y, 0);
		GameMain.resetClip(g);
		int top = height + padding17 + 10;
		ScreenGraphics g1 = g;
		g1.setColor(0xfff3b74e);
		g1.fillRect(this.width + 20, this.height + 12, this.x - 40, 16);
		UiRenderer.drawTextEdged(g, title, width + x / 2, height + 15, 2, 6, 5);
		UiRenderer.drawBorderedBox(g, width + 10, top, x - 20, y - padding17 - padding17 / 2 - 10, (byte)0, 4);
		g.setClip(MainCanvas.centerX - panelWidth28 / 2, top + 2, panelWidth28, y - padding17 - padding17 / 2 - 14);
		if(scrollBar != null)
			g.translate(0, -scrollBar.position);
		for(int i = 0; i < items.length; i++)
			if(scrollBar == null || i / 4 >= scrollBar.position / rowHeight && i / 4 < (scrollBar.position + rowHeight / 2) / rowHeight + 4)
			{
				int cellX = width + 14 + rowHeight / 2 + i % 4 * rowHeight + 2;
				int cellY = top + rowHeight / 2 + i / 4 * rowHeight + 5;
				Projectile entry = items[i];
				int fillType = 1;
				int borderColor = 0xff7c573c;
				// Entries with bonus 1, or the picked cell in pick mode, get the filled cell style
				// and a green name bar.
				if(entry.bonus == 1 || spacing == modeFlag && padding == i)
				{
					fillType = 2;
					borderColor = 0xff1fdb46;
				}
				UiRenderer.drawCornerBox(g, cellX - rowHeight / 2, cellY - rowHeight / 2, rowHeight - 4, rowHeight - 4, fillType);
				// A negative guildId leaves the cell as an empty frame.
				if(entry.guildId >= 0)
				{
					entry.drawAt(g, cellX + 3, cellY - 8);
					// bonus 2 shows icon frame 4 in place of the quantity count.
					if(entry.bonus == 2)
						DialogWidget.altAnimation.draw(4, cellX - 9, cellY - 8, 0, 3, g);
					else
					{
						Fonts.fontCount.drawString(g, (new StringBuffer(String.valueOf(entry.quantity))).toString(), cellX - 13, cellY - 12, 2);
					}
					g.setColor(borderColor);
					g.fillRect(cellX - rowHeight / 2 + 2, cellY + rowHeight / 2 - 15, rowHeight - 8, 10);
					Fonts.fontName.drawString(g, entry.name, cellX - 2, cellY + rowHeight / 2 - 16, 2);
				}
			}

		GameMain.resetClip(g);
		for(int i = 0; i < children.size(); i++)
		{
			MenuItem item;
			(item = (MenuItem)children.get(i)).drawAt(g, item.posX, item.posY);
		}

	}

	public final void reset()
	{
		// Momentum is applied before the closing check, so the list keeps coasting during
		// slide-out.
		if(scrollBar != null)
			scrollBar.applyMomentum();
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
		if(scrollBar != null)
			if(GameMain.isActionDown(1))
			{
				GameMain.clearAction(1);
				// Steps are taken from targetPosition rather than position, so repeated presses
				// add up before the animation catches up.
				scrollBar.setPosition(scrollBar.targetPosition - GameMain.rowHeight);
			} else
			if(GameMain.isActionDown(3))
			{
				GameMain.clearAction(3);
				scrollBar.setPosition(scrollBar.targetPosition + GameMain.rowHeight);
			}
		if(spacing == modeFlag)
			if(GameMain.isActionDown(0))
			{
				GameMain.clearAction(0);
				// With no selection (-1), either direction selects entry 0.
				if(padding > 0)
					padding--;
				if(padding == -1)
					padding = 0;
			} else
			if(GameMain.isActionDown(2))
			{
				GameMain.clearAction(2);
				if(padding < items.length - 1)
					padding++;
			}
		navigateButtons();
	}

	public final void updateSlots()
	{
		if(scrollBar != null)
			scrollBar.updateY();
		if(spacing == modeFlag)
		{
			// The same cell rectangles as drawPanel, shifted by the scroll offset; cells do not
			// overlap, so at most one matches a release.
			int top = height + padding17 + 10 - (scrollBar != null ? scrollBar.position : 0);
			for(int i = 0; i < items.length; i++)
				if(GameMain.isReleaseInside(width + 14 + i % 4 * rowHeight + 2, top + i / 4 * rowHeight + 5, rowHeight, rowHeight))
					padding = i;

		}
		super.updateSlots();
	}

	public static void clears()
	{
		// After this, only mode 0 pages match modeFlag, and onRelease checks mode 0 first.
		modeFlag = 0;
	}

}
