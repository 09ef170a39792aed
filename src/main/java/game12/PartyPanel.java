/*
 * Shows a list of entries, each drawn as a box with a cost caption, an avatar and a row button,
 * under a header that shows the amount passed to the constructor. The constructor creates one
 * Button per entry, chosen by the avatar status, and keeps them in rowButtons. tickWidgets moves
 * their hover areas with the scroll offset and turns taps inside the list into row selection.
 * onRelease opens a RosterScreen for action 7 and sends the entry uid for actions 8 and 9.
 * refreshRow switches one row button to its claimed form in place.
 */
package game12;

public final class PartyPanel extends ListMenu
{
	public static void staticHook()
	{
	}

	/**
	 * Value drawn in the header after the extolLabel text, formatted with
	 * BattleScreen.formatNumberShort.
	 */
	private int amount;
	private ObjectList rowButtons;
	/**
	 * Holds the box width of the first row button that reports a nonzero width, not an id. In
	 * touch mode drawItem subtracts it so the avatar is centred in the space left beside the
	 * button.
	 */
	private int firstRowId;
    /**
     * Separate bar drawn at the right edge of the list. reset syncs it from scrollBar, and it is
     * only drawn when scrollBar.maxOffset is above zero.
     */
    private ScrollBar listScrollBar;
    /**
     * Width of the avatar column, used both to centre the avatar in drawItem and as the clip width
     * for the highlighted avatar.
     */
    private int contentWidth;
    /**
     * Within this class it is only ever cleared, in clearStatics.
     */
    public static PartyPanel instance;

    public PartyPanel(ObjectList entries, int amount)
	{
		super((byte)0, entries, GameStrings.topUpAchievementLabel, 200, 180);
		this.amount = 0;
		this.rowButtons = new ObjectList();
		this.firstRowId = 0;
		this.listScrollBar = new ScrollBar();
		this.contentWidth = 93;
		this.amount = amount;
		// Without touch the panel is narrowed to at most 160 pixels and recentred on the screen.
		// With touch it keeps the width set by the super constructor.
		if (!MainCanvas.touchEnabled)
		{
			if (this.width > 160)
			{
				this.width = 160;
			}

			this.originX = GameScreen.centerX - this.width / 2;
		}

		// List rows start 55 pixels below the top to leave room for the title and amount lines.
		// Each row takes 53 pixels: a 48-pixel box plus a gap. With a height of 180 the list area
		// is 180 - 55 - 10 = 115 pixels.
		this.rowY = 55;
		this.spacing = 53;
		this.listHeight = this.height - this.rowY - 10;
		// Without touch, OK and close form the bottom button row. With touch the list stays empty
		// and close is moved to the top-right corner, where renderWidgets draws it directly.
		this.buttons.clear();
		if (!MainCanvas.touchEnabled)
		{
			this.buttons.add(this.okButton);
		}

		if (MainCanvas.touchEnabled)
		{
			this.closeButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemSlotPanel.fontSmall, "");
		} else
		{
			this.buttons.add(this.closeButton);
		}

		// Param -1 tells onRelease to keep the current selectedRow rather than take a row index.
		this.useButton.actionId = 7;
		this.useButton.actionParam = -1;
		for (int row = 0; row < this.items.size(); ++row)
		{
			ChatMessage entry;
			Button rowButton;
			// Status 0 gives a view button (action 7), status 1 a shadow-styled receive button
			// (action 8), and any other status a plain claimed button (action 9). The param is the
			// row index, so onRelease can find the entry.
			if ((entry = (ChatMessage)this.items.get(row)).avatar.status == 0)
			{
				rowButton = new Button(GameStrings.viewLabel, 7, row, this);
			} else if (entry.avatar.status == 1)
			{
				(rowButton = new Button(GameStrings.receiveLabel, 8, row, this)).setShadowStyle();
			} else
			{
				(rowButton = new Button(GameStrings.claimedLabel, 9, row, this)).setPlainStyle();
			}

			// Unscrolled position in the right column, 28 pixels below the row top; for row 2 that
			// is originY + 55 + 106 + 28. tickWidgets recomputes y with the scroll offset every
			// tick.
			rowButton.configure(this.originX + 150, this.originY + this.rowY + this.spacing * row + 28, InterfaceRenderer.spareTexture117, rowButton.label);
			this.rowButtons.add(rowButton);
			if (this.firstRowId == 0)
			{
				this.firstRowId = rowButton.boxWidth;
			}
		}

		this.layoutRow(this.buttons);
		this.listScrollBar.setBounds(this.originX + this.width - 20 + this.rowPadding, this.originY + this.rowY - 1, this.listHeight - this.rowPadding);
	}

	/**
	 * Changes the stored button to action 9 with the claimed label and plain style without
	 * rebuilding the list. The row must be a valid index into rowButtons.
	 */
	public final void refreshRow(byte row)
	{
		Button button;
		(button = (Button)this.rowButtons.get(row)).label = GameStrings.claimedLabel;
		button.actionId = 9;
		button.setPlainStyle();
	}

	public final void onRelease(int action, int param)
	{
		ChatMessage entry;
		switch (action)
		{
			case 7:
				// Param -1 comes from useButton and leaves the selection as it is. A row button
				// passes its own index.
				if (param != -1)
				{
					this.selectedRow = param;
				}

				entry = (ChatMessage)this.items.get(this.selectedRow);
				(new RosterScreen(this.kind, entry)).open(MainCanvas.playerState);
				break;
			case 8:
				this.selectedRow = param;
				entry = (ChatMessage)this.items.get(this.selectedRow);
				// The uid is narrowed to a byte, so values outside -128..127 wrap. Actions 8 and 9
				// send the same message.
				MessageSender.getInstance().sendByteL((byte)entry.uid);
				break;
			case 9:
				this.selectedRow = param;
				entry = (ChatMessage)this.items.get(this.selectedRow);
				MessageSender.getInstance().sendByteL((byte)entry.uid);
		}

		// Every action, including 7 to 9, is also passed on to ListMenu.
		super.onRelease(action, param);
	}

	public final void onSelect()
	{
		// An empty list returns before items.get would be called with an invalid index.
		if (this.items.size() == 0)
		{
			return;
		}
		this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
		if (this.selectedItem != null)
		{
			ObjectList options;
			(options = new ObjectList()).add(this.useButton);
			// The only option is useButton, whose action 7 opens the roster screen for the
			// selected row.
			MainCanvas.menuPanelAlt.openMenu(options, 2, GameStrings.infoLabel);
		}
	}

	/**
	 * The menu opens even for an empty list. Without touch it holds the selected row's own button,
	 * so confirming runs that row's action. With touch it stays empty under the generic menu
	 * title.
	 */
	public final void onConfirm()
	{
		ObjectList options = new ObjectList();
		String title = GameStrings.menuLabel;
		if (this.items.size() > 0)
		{
			this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
			if (this.selectedItem != null)
			{
				if (!MainCanvas.touchEnabled)
				{
					options.add((Button)this.rowButtons.get(this.selectedRow));
				}
			}
		}

		MainCanvas.menuPanelAlt.openMenu(options, 2, title);
	}

	public final void renderWidgets(CanvasPainter painter)
	{
		if (this.parent != null)
		{
			// The parent is painted first so this panel appears over it.
			this.parent.renderWidgets(painter);
		}

		// While the world scene is current, only the parent is drawn.
		if (MainCanvas.currentScene == MainCanvas.worldScene)
		{
			return;
		}

		MainCanvas.prepareCanvas(painter);
		this.drawHeader(painter);
		this.closeButton.draw(painter, this.closeButton.x, this.closeButton.y);
		int rowX = this.originX + 20;
		int rowTop = this.originY + this.rowY;
		this.drawSelection(painter);
		// While showingImage is set, a spinner replaces the rows; its frame advances once every 6
		// ticks.
		if (!this.showingImage)
		{
			if (this.selectedRow >= 0)
			{
				this.drawRowHighlight(painter, rowX, rowTop - 1, this.width - 40);
			}

			for (int row = 0; row < this.items.size(); ++row)
			{
				// only rows near the visible part of the list are drawn
				if (rowTop - this.scrollBar.target + this.spacing >= this.rowY + this.originY && rowTop - this.scrollBar.target - this.spacing <= this.rowY + this.listHeight + this.originY)
				{
					this.drawItem(painter, (ChatMessage)this.items.get(row), rowX, rowTop, row, this.width - 40);
				}

				// rowTop advances for skipped rows too, so each drawn row keeps its position in
				// the list.
				rowTop += this.spacing;
			}
		} else
		{
			PopupDialog.spinnerSprite.drawFrame(MainCanvas.tickCounter / 6 % PopupDialog.spinnerSprite.frameCount, this.originX + this.width / 2, rowTop + this.spacing, 0, 3, painter);
		}

		MainCanvas.prepareCanvas(painter);
		if (this.scrollBar.maxOffset > 0)
		{
			this.listScrollBar.draw(painter);
		}

		if (this.buttons != null)
		{
			for (int index = 0; index < this.buttons.size(); ++index)
			{
				Button button;
				(button = (Button)this.buttons.get(index)).draw(painter, button.x, button.y);
			}
		}

		if (this.rightWidget != null)
		{
			this.rightWidget.draw(painter, this.rightWidget.x, this.rightWidget.y);
		}
	}

	public final void drawItem(CanvasPainter painter, ChatMessage entry, int x, int y, int row, int rowWidth)
	{
		if (entry == null)
		{
			return;
		}
		painter.setColor(-2573687);
		painter.fillRect(x, y, rowWidth, 48);
		painter.setColor(-5271191);
		painter.fillRect(x + 2, y + 2, rowWidth - 4, 11);
		// Caption strip: the avatar cost, shortened by formatNumberShort, between topUpAccumLabel
		// and extolLabel.
		InterfaceRenderer.drawTextStyled(painter, GameStrings.topUpAccumLabel + " " + BattleScreen.formatNumberShort(entry.avatar.cost) + " " + GameStrings.extolLabel, x + rowWidth / 2, y + 2, 2, (byte)5);
		if (MainCanvas.touchEnabled)
		{
			((Button)this.rowButtons.get(row)).drawRegion(painter);
		}

		int offset;
		if (MainCanvas.touchEnabled)
		{
			// With touch the avatar is centred in the width left after the button and a 5-pixel
			// gap. For width 200 the row width is 160, and with a 40-pixel button the offset is
			// (160 - 93 - 40 - 5) / 2 = 11. Without touch and width 160 it is (120 - 93) / 2 = 13.
			// A negative result is clamped to 0.
			offset = (rowWidth - this.contentWidth - this.firstRowId - 5) / 2;
		} else
		{
			offset = (rowWidth - this.contentWidth) / 2;
		}

		if (offset < 0)
		{
			offset = 0;
		}

		// The avatar is highlighted only when its row is selected and the 29-pixel band starting
		// 16 pixels below the row top, shifted by the scroll target, lies wholly inside the list
		// area. The flag is rewritten on every draw, so a row that loses the selection is cleared
		// on its next draw.
		if (this.selectedRow == row && y - this.scrollBar.target + 16 > this.originY + this.rowY && y - this.scrollBar.target + 16 + 29 < this.originY + this.rowY + this.listHeight - this.rowPadding)
		{
			painter.setClip(x + offset, y, this.contentWidth + 1, this.spacing);
			entry.avatar.highlighted = true;
			entry.avatar.paint(painter, x + offset, y + 2 + 14);
			this.drawSelection(painter);
		} else
		{
			entry.avatar.highlighted = false;
			entry.avatar.paint(painter, x + offset, y + 2 + 14);
		}
	}

	public final void drawRowHighlight(CanvasPainter painter, int x, int y, int rowWidth)
	{
		painter.setColor(-4840926);
		// Outline 49 pixels tall around the 48-pixel row box, shifted down by selectedRow *
		// spacing; row 2 starts 106 pixels below y.
		painter.drawRect(x - 1, y + this.selectedRow * this.spacing, rowWidth + 1, 49);
	}

	public final void drawHeader(CanvasPainter painter)
	{
		// Draws the panel frame, a title bar 16 pixels tall, and then the extolLabel line with the
		// formatted amount 37 to 38 pixels below the top.
		InterfaceRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
		InterfaceRenderer.drawTextOutlined(painter, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		InterfaceRenderer.drawTextOutlined(painter, GameStrings.extolLabel + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
		Fonts.fontBold.drawText(painter, BattleScreen.formatNumberShort(this.amount), this.originX + this.width / 2 + 2, this.originY + 38, 0);
	}

	public final void reset()
	{
		// After the base reset, each avatar is refreshed and the side bar takes the current target
		// and maximum offset of scrollBar.
		super.reset();
		for (int index = 0; index < this.items.size(); ++index)
		{
			((ChatMessage)this.items.get(index)).avatar.refresh();
		}

		this.listScrollBar.updateScroll(this.scrollBar.target, this.scrollBar.maxOffset);
	}

	public final void tickWidgets()
	{
		// Scroll physics update first, so the hover positions below use this tick's target.
		this.scrollBar.updateVertical();
		if (MainCanvas.touchEnabled)
		{
			// In touch mode each soft widget is updated while placed. Otherwise a pointer inside
			// its zone at the bottom of the screen activates it; each zone is 2 * itemHeight wide,
			// at the left corner, the right corner or the centre.
			if (this.leftWidget != null)
            {
                if (this.leftWidget.isPlaced())
                {
                    this.leftWidget.update();
                } else if (MainCanvas.isInside(0, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
                {
                    this.leftWidget.activate();
                }
            }

			if (this.rightWidget != null)
            {
                if (this.rightWidget.isPlaced())
                {
                    this.rightWidget.update();
                } else if (MainCanvas.isInside(GameScreen.screenWidth - (MainCanvas.itemHeight << 1), GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
                {
                    this.rightWidget.activate();
                }
            }

			if (this.centreWidget != null)
            {
                if (this.centreWidget.isPlaced())
                {
                    this.centreWidget.update();
                } else if (MainCanvas.isInside(GameScreen.centerX - MainCanvas.itemHeight, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
                {
                    this.centreWidget.activate();
                }
            }
		} 

		if (this.buttons != null)
		{
			for (int index = 0; index < this.buttons.size(); ++index)
			{
				((Button)this.buttons.get(index)).update();
			}
		}

		for (int row = 0; row < this.rowButtons.size(); ++row)
		{
			// Scrolled version of the y used in the constructor, so hover areas follow the drawn
			// rows.
			int buttonY = this.originY + this.rowY + this.spacing * row + 28 - this.scrollBar.target;
			((Button)this.rowButtons.get(row)).updateHover(this.originX + 150, buttonY);
		}

		if (MainCanvas.pointerClicked && this.items.size() > 0 && MainCanvas.isInArea(this.originX, this.originY + this.rowY, this.width, this.listHeight))
		{
			// The click is consumed so no later handler reacts to the same tap.
			MainCanvas.pointerClicked = false;
			int clickedRow;
			// The row is found from the distance below the list top plus the scroll target. For
			// example, with pointerY 60 below the list top and a target of 50, (60 + 50) / 53 =
			// row 2.
			if ((clickedRow = (MainCanvas.pointerY - (this.originY + this.rowY) + this.scrollBar.target) / this.spacing) >= 0 && clickedRow < this.items.size())
			{
				// a tap on the already selected row opens its menu
				if (this.selectedRow != clickedRow)
				{
					this.selectedRow = clickedRow;
				} else
				{
					this.onSelect();
				}
			}
		}
	}

	public final void updateScrollBar()
	{
		// The range is the full list height minus the visible part, plus 2. Five rows with a
		// 115-pixel list give 265 - 115 + 2 = 152; short lists give a negative value.
		int maxScroll = this.items.size() * this.spacing - this.listHeight + 2;

		this.scrollBar = new ScrollPhysics(this.originX + 20, this.originY + MainCanvas.headerHeight, this.width - 40, this.listHeight, maxScroll, true);
		// The start offset puts the selected row near the middle. For selectedRow 3 it is 4 * 53 -
		// 57 = 155.
		this.scrollBar.setOffset((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
	}

	static
	{
		// Runs when the class loads, so the registration and initStatics happen before first use.
		Static.regClass(118);
		initStatics();
	}

	public static void initStatics()
	{
		Loader.addValue(114);
		PartyPanel.staticHook();
	}

	public static void clearStatics()
	{
		// Dropping the static reference lets the panel be collected.
		PartyPanel.instance = null;

	}

}
