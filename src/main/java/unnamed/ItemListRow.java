/*
 * A scrolling list of member rows, kind 4, drawn from the static items list with 48 pixels per
 * row. layout builds the scroller and two widgets. onRelease opens a MemberActionPanel for the
 * selected entry (widget 0), or sends a delete request and starts a 40-tick flash (widget 1).
 * During the flash drawWidgets shows a spinner instead of rows, and update counts the flash down.
 * Keys 2 and 8 move the selection in triggerWidget. In updateHover a tap selects a row and
 * activates widget 0, and pulling the list down past one row height and releasing activates widget
 * 1. Because items is static, clears nulls it and initEntries must recreate it before the row is
 * drawn or touched again.
 */
package unnamed;

public final class ItemListRow extends ChatRow
{
	private Widget selectButton;
	private Widget dropButton;
	public static ObjectList items;
	/**
	 * Ticks left in the busy state after a delete request; while positive, rows are hidden and the
	 * pull gesture is ignored.
	 */
	private static int flashTicks;

	static
	{
		Static.regClass(92);
		cinitclone();
	}

	public static void initEntries()
	{
		items = new ObjectList();
		flashTicks = 0;
	}

	public static void cinitclone()
	{
		Loader.addValue(133);
		initEntries();
	}

	public ItemListRow(String str)
	{
		super(str, (byte)4);
	}

	public final void layout(int x, int y, int w, int h, int rowColorIndex, int padding)
	{
		this.posX = x;
		this.posY = y;
		this.width = w;
		this.height = h;
		this.iconOffset = rowColorIndex;
		this.padding = padding;
		this.rowHeight = 48;
		// The range is the item count times 48 minus the view height; for example, 5 items in a
		// 200-pixel view give 40.
		this.scrollBar = new Scroller(x, y, w, h, items.size() * this.rowHeight - h, true);
		this.selectButton = new Widget(TextResources.textView, 0, this);
		this.dropButton = new Widget(TextResources.textUpdate, 1, this);
		// Without pointer events both actions need key slots; widget 0 always takes the top slot.
		if (!MainCanvas.hasPointerEvents)
		{
			this.bottomButton = this.selectButton;
			this.leftButton = this.dropButton;
		}
		this.topButton = this.selectButton;
	}

	public final void resetTimer()
	{
		flashTicks = 0;
	}

	public final void onRelease(int index, int i)
	{
		switch (index)
		{
			case 1:
				MessageSender.getInstance().sendDelete((byte)2);

				flashTicks = 40;
				break;
			case 0:
				MemberInfo info;
				// The range check keeps a stale selection from reading past a list that changed
				// size.
				if ((this.selectedIndex >= 0) && (this.selectedIndex < items.size()))
				{
					info = (MemberInfo)items.get(this.selectedIndex);
					MainCanvas.setPopup(new MemberActionPanel(info));
				}
		}
	}

	public final void drawWidgets(Painter g)
	{
		g.setClip(this.posX - this.iconOffset, this.posY - 2, this.width + (this.iconOffset << 1), this.height + 2);
		// Shifting the drawing up by the scroll position makes rows scroll inside the clip.
		g.translate(0, -this.scrollBar.displayValue);
		if (items != null)
			items.size();
		if (flashTicks > 0)
		{
			PopupWindow.spinner.drawFrame(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, this.posX + this.width / 2, this.posY + this.height / 2, 0, 3, g);
			return;
		}
		// Each 48-pixel row holds a 40-pixel frame; the text column starts 45 pixels in, leaving
		// room for the portrait and model.
		for (int inventIx = 0; inventIx < items.size(); inventIx++)
		{
			int x = this.posX - 2;
			int y = this.posY + inventIx * this.rowHeight;
			int w = this.width + 4;
			MemberInfo info;

			info = (MemberInfo)items.get(inventIx);
			if (info != null)
			{
				InterfaceRenderer.drawSlotFrame(g, x, y, w - 1, 40, (byte)1, 3);
				InterfaceRenderer.drawSlotFrame(g, x + 45, y + 2, w - 45 - 7, 14, (byte)1, 1);

				Fonts.smallFont.drawText(g, info.note, x + 45 + (w - 45 - 7) / 2, y + 3, 2);
				Fonts.plainFont.drawText(g, info.name, x + 45 + (w - 45 - 7) / 2, y + 22, 2);
				g.drawImage(portraitImage, x + 4 + 16, y + 4 + 16, 3);
				Character.drawModel(g, info.offsetX, info.offsetY, info.offsetZ, x + 2 + 16, y + 54, 0);
				statusGlyphs.drawGlyph(info.state, x + 45 + (w - 45 - 7) / 10, y + 22 + 6, 0, 3, g);
				g.drawImage(slotIcon, x + 45 + (w - 45 - 7) / 5 * 4 + 5, y + 22 - 5, 0);
				Fonts.plainFont.drawText(g, new StringBuffer().append(info.slot).toString(), x + 45 + (w - 45 - 7) / 5 * 4 + 18, y + 22 + 2, 2);
			}
		}
		super.drawWidgets(g);
	}

	public final void update()
	{
		this.scrollBar.applySpring();
		if (flashTicks > 0)
			flashTicks -= 1;
	}

	public final void triggerWidget()
	{
		int tempInt = this.selectedIndex;
		if (MainCanvas.keyActive[2])
		{
			MainCanvas.clearKeyActive(2);
			if (this.selectedIndex > 0)
				this.selectedIndex -= 1;
		} else if (MainCanvas.keyActive[8])
		{
			MainCanvas.clearKeyActive(8);
			if (this.selectedIndex < items.size() - 1)
				this.selectedIndex += 1;
		}

		if (tempInt != this.selectedIndex)
		{
			// Keeps the selected row a quarter of the view below the top; for example, index 3
			// with a view height of 200 gives 144 - 50 = 94.
			int temp = this.selectedIndex * this.rowHeight - this.height / 4;
			this.scrollBar.setValue(temp);
		}
		super.triggerWidget();

		triggerAltWidget();
	}

	public final void updateHover()
	{
		this.scrollBar.update();

		if ((MainCanvas.pointerClicked) && (items.size() > 0) && (MainCanvas.isPointerWithin(this.posX, this.posY, this.width, this.height)))
		{
			MainCanvas.pointerClicked = false;
			int rowNum;

			// The tap is converted to content coordinates before dividing by the row height; for
			// example, pointerY 150, posY 50 and scroll 94 give 194 / 48 = row 4.
			if ((rowNum = (MainCanvas.pointerY - this.posY + this.scrollBar.displayValue) / this.rowHeight) >= 0 && (rowNum < items.size()))
			{
				this.selectedIndex = rowNum;
				this.selectButton.activate();
			}
		}

		// A scroll position below minus one row height means the list was dragged past its top.
		if ((MainCanvas.pointerReleasedFlag) && (this.scrollBar.displayValue < -this.rowHeight) && (flashTicks <= 0))
		{
			this.dropButton.activate();
			MainCanvas.pointerReleasedFlag = false;
		}
	}

	public static void clears()
	{
		items = null;
		flashTicks = 0;
	}
}
