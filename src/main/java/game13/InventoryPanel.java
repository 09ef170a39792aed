/*
 * Shows a centered paper panel that lists the owner entry's target rows, each as wrapped "charges
 * name" text, under a value line, with a close button. The panel takes its size from
 * ListWindow.instance. The constructor wraps the text once and sets the scroll range. Each frame,
 * drawPanel paints the previous panel and then a clipped, scrolled list, with a side divider that
 * appears only when there is something to scroll. activateSlot moves a button cursor and a row
 * cursor from keys, and drawSlotIcons updates scrolling and button input. The close button returns
 * to ListWindow.
 */
package game13;

public final class InventoryPanel extends LayoutPanel
{
	private ScrollBar scrollBar;
	private ChatEntry owner;
	private Widget closeButton;
	private ObjectList buttons;
	/**
	 * Index into buttons that key navigation highlights and key 5 activates.
	 */
	private int buttonCursor;
	/**
	 * Row cursor used only to choose a scroll position; no row is highlighted for it.
	 */
	private int itemCursor;
	/**
	 * Visible height of the clipped item list, and the height used to centre the scroll position.
	 */
	private int listHeight;
	private int rowPadding;
	/**
	 * Side scroll indicator. reset keeps it in step with scrollBar.
	 */
	private ScrollBar2 divider;

	static
	{
		Static.regClass(110);
		cinitclone();
	}

	public InventoryPanel(byte kind, ChatEntry entry)
	{
		super(kind);
		this.buttons = new ObjectList();
		this.itemCursor = 0;
		this.divider = new ScrollBar2();
		this.owner = entry;
		// A list wider than 180 px gets a 10 px margin on each side. For example, width 240
		// becomes 220.
		if(ListWindow.instance.width > 180)
		{
			this.width = ListWindow.instance.width - 20;
		}
		else
		{
			this.width = ListWindow.instance.width;
		}

		this.height = ListWindow.instance.height;
		this.originX = GameScreen2.centerX - this.width / 2;
		this.originY = GameScreen2.centerY - this.height / 2;
		this.buttonCursor = 0;
		this.itemCursor = 0;
		this.spacing = 29;
		this.rowPadding = 5;
		// Keeps 80 px plus one button height free for the title, the two text lines and the button
		// row.
		this.listHeight = this.height - 80 - Widget.defaultHeight;
		this.closeButton = new Widget(GameStrings.close, -1, this);
		this.buttons.clear();
		this.buttons.add(this.closeButton);
		this.layoutItems(0, this.buttons);
		// The scroll range is how far the rows overrun the view, plus padding at both ends. For
		// example, 10 rows × 29 − listHeight 150 + 10 = 150.
		int contentHeight = entry.target.count * this.spacing - this.listHeight + (this.rowPadding << 1);
		// These bounds match the clip rectangle set in drawPanel, so a drag maps onto the drawn
		// list.
		this.scrollBar = new ScrollBar(this.originX + 10, this.originY + 68, this.width - 20 - this.rowPadding, this.listHeight, contentHeight, true);
		this.divider.configure(this.originX + this.width - 10, this.originY + 69, this.listHeight);

		for(int index = 0; index < entry.target.rows.size(); ++index)
		{
			TextLabel2 row = (TextLabel2)entry.target.rows.get(index);
			Item item = row;
			// Text is wrapped here once, so drawing only repaints the stored lines. Assigning the
			// row to Item means TextLabel2 is an Item, which supplies the charges and base name.
			row.lines = Fonts.wrapper.wrap(new StringBuffer(String.valueOf(item.charges)).append(" ").append(item.baseName).toString(), this.width - 70);
		}

	}

	/**
	 * Action -1 comes from the close button. Action 0 sends the owner's key cast to a byte, so
	 * keys above 127 wrap; for example, 200 is sent as -56.
	 */
	public final void onDrag(int action, int arg)
	{
		switch(action)
		{
		case -1:
			ListWindow.instance.showState(GameScreen3.clientState);
			return;
		case 0:
			MessageSender.getInstance().sendByteP((byte)this.owner.key);
		default:
		}
	}

	public final void drawPanel(GfxContext g)
	{
		// The underlying panel is painted first so this panel draws over it.
		if(this.previous != null)
		{
			this.previous.drawPanel(g);
		}

		GameScreen3.setupViewport(g);
		int left = this.originX + 10;
		int top = this.originY + 38;
		int textX = left;
		GfxContext frame = g;
		PanelPainter.drawPaperPanel(frame, this.originX, this.originY, this.width, this.height, 0);
		frame.setColor(-805042);
		frame.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
		PanelPainter.drawOutlinedText(frame, GameStrings.panelTitle, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		// The header line shows the target's formatted value between the value label and a
		// trailing word.
		Fonts.textFont.drawText(frame, new StringBuffer(String.valueOf(GameStrings.valueLabel)).append(" ").append(BattleScreen.formatNumber(this.owner.target.value)).append(" ").append(GameStrings.extol).toString(), textX, top, 0);
		Fonts.textFont.drawText(frame, GameStrings.received, textX, top + 14, 0);
		PanelPainter.drawTwoToneBox(frame, textX, top + 30, this.width - 20 - this.rowPadding, this.listHeight, (byte)0, 4);
		GfxContext clip = g;
		GameScreen3.setupViewport(clip);
		// Clipping and then shifting up by the scroll value lets rows be drawn at fixed positions
		// while only the visible band appears. Starting the rows at 73 against the clip top of 68
		// gives the 5 px rowPadding.
		clip.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.rowPadding, this.listHeight);
		clip.translate(0, -this.scrollBar.value);
		this.paintItems(g, this.originX + 10, this.originY + 73);
		GameScreen3.setupViewport(g);
		GameScreen3.setupViewport(g);
		// With no scroll range the divider is hidden.
		if(this.scrollBar.maxValue > 0)
		{
			this.divider.draw(g);
		}

		if(this.buttons != null)
		{
			for(int index = 0; index < this.buttons.size(); ++index)
			{
				Widget button;
				(button = (Widget)this.buttons.get(index)).render(g, button.posX, button.posY);
			}

		}
	}

	private void paintItems(GfxContext g, int x, int y)
	{
		if(this.owner == null)
		{
			return;
		}
		else
		{
			for(int index = 0; index < this.owner.target.count; ++index)
			{
				TextLabel2 row = (TextLabel2)this.owner.target.rows.get(index);
				row.drawLines(g, x + this.rowPadding, y);
				y += this.spacing;
			}

		}
	}

	/**
	 * Resets the chained panel first, then eases the scroll bar and copies its value and maximum
	 * into the divider.
	 */
	public final void reset()
	{
		if(this.previous != null)
		{
			this.previous.reset();
		}

		super.reset();
		this.scrollBar.smooth();
		this.divider.updateScroll(this.scrollBar.value, this.scrollBar.maxValue);
	}

	/**
	 * Key 0 and key 2 move the button cursor, and hover flags are rewritten only when the clamped
	 * cursor actually changed. Keys 1 and 3 move the row cursor, and key 5 activates the button
	 * under the button cursor.
	 */
	public final void activateSlot()
	{
		if(this.buttons != null)
		{
			int count = this.buttons.size();
			if(GameScreen3.isLayoutVisible() && count > 0)
			{
				int oldCursor = this.buttonCursor;
				if(GameScreen3.isMoveKeyHeld(0))
				{
					--this.buttonCursor;
					GameScreen3.clearMoveKeys(0);
				}
				else if(GameScreen3.isMoveKeyHeld(2))
				{
					++this.buttonCursor;
					GameScreen3.clearMoveKeys(2);
				}

				this.buttonCursor = PanelPainter.clampIndex(this.buttonCursor, count - 1, false);
				if(oldCursor != this.buttonCursor && GameScreen3.isLayoutVisible())
				{
					for(int index = 0; index < count; ++index)
					{
						Widget button;
						if(index == this.buttonCursor)
						{
							(button = (Widget)this.buttons.get(index)).hovered = true;
						}
						else
						{
							(button = (Widget)this.buttons.get(index)).hovered = false;
						}
					}
				}
			}
		}

		boolean moved = false;
		if(GameScreen3.isMoveKeyHeld(1))
		{
			--this.itemCursor;
			GameScreen3.clearMoveKeys(1);
			moved = true;
		}
		else if(GameScreen3.isMoveKeyHeld(3))
		{
			++this.itemCursor;
			GameScreen3.clearMoveKeys(3);
			moved = true;
		}

		if(moved)
		{
			this.itemCursor = PanelPainter.clampIndex(this.itemCursor, this.owner.target.count - 1, false);
			// Scrolls so the cursor row sits near mid view. For example, cursor 4, spacing 29 and
			// listHeight 150 give 5×29 − 75 = 70.
			this.scrollBar.setValue((this.itemCursor + 1) * this.spacing - this.listHeight / 2);
		}

		if(GameScreen3.keyHeld[5])
		{
			GameScreen3.clearKeyHold(5);
			if(this.buttons != null && this.buttonCursor < this.buttons.size())
			{
				((Widget)this.buttons.get(this.buttonCursor)).activate();
			}
		}

		this.updateSelection();
	}

	/**
	 * Runs the base update first, then the scroll bar, then each button's input.
	 */
	public final void drawSlotIcons()
	{
		super.drawSlotIcons();
		this.scrollBar.updateFast();
		if(this.buttons != null)
		{
			for(int index = 0; index < this.buttons.size(); ++index)
			{
				((Widget)this.buttons.get(index)).updateInput();
			}

		}
	}

	public static void initStatic() {
	}

	public static void cinitclone() {
		IntValueHolder.addValue(75);
		initStatic();
	}

	public static void clears() { }
}
