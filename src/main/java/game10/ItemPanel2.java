/*
 * Shows a scrollable, read-only list of the item rows in one SocialEntry's profile, plus a single
 * close button. The panel takes its size from ItemListPanel2.instance and is centred on the
 * canvas. The constructor wraps each row's text once and stores the lines on the item, so drawing
 * only paints prepared lines. onTick settles the scroller and feeds its position to the footer
 * indicator, and drawAllSlots clips the list and shifts it by that position. Skill keys 1 and 3
 * move a row cursor that recentres the scroller, while skill keys 0 and 2 move button focus.
 */
package game10;

public final class ItemPanel2 extends LayoutScreen
{
	private int selectedIndex;
	private MenuItem2 backButton;
	private ObjectList itemList = new ObjectList();
	private Scroller2 scrollBar;
	private int scrollOffset = 0;
	private int listHeight;
	private SocialEntry planet;
	private int padding;
	private ScrollIndicator footer = new ScrollIndicator();
	/**
	 * Runs once at class load: registers the class id, then runs initStatic.
	 */
	static
	{
		Static.regClass(110);
		initStatic();
	}

	public ItemPanel2(byte kind, SocialEntry planet)
	{
		super(kind);
		this.planet = planet;
		// Panels wider than 180 are narrowed by 20 to leave a margin, e.g. 240 becomes 220, while
		// 180 stays 180.
		this.width = ItemListPanel2.instance.width > 180 ? ItemListPanel2.instance.width - 20 : ItemListPanel2.instance.width;
		this.height = ItemListPanel2.instance.height;
		this.originX = FrameCanvas.centerX - this.width / 2;
		this.originY = FrameCanvas.centerY - this.height / 2;
		this.selectedIndex = 0;
		this.scrollOffset = this.selectedIndex;
		this.gap = 29;
		this.padding = 5;
		// The list area is what remains after 80 pixels of header and labels and one button row,
		// e.g. height 300 with a button height of 30 leaves 190.
		this.listHeight = this.height - 80 - MenuItem2.defaultHeight;
		this.backButton = new MenuItem2(GameTexts.closeLabel, -1, this);
		this.itemList.clear();
		this.itemList.add(this.backButton);
		this.layoutItemsAt(0, this.itemList);
		// Scroll range is the rows' total height minus the visible height plus padding at top and
		// bottom, e.g. 10 rows * 29 - 190 + 10 = 110; a short list gives a negative value.
		int scrollContentHeight = this.planet.profile.count * this.gap - this.listHeight + (this.padding << 1);
		// The scroller's rectangle matches the clip that drawAllSlots sets, so scroll positions
		// line up with the drawn rows.
		this.scrollBar = new Scroller2(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight, scrollContentHeight, true);
		this.footer.setup(this.originX + this.width - 10, this.originY + 69, this.listHeight);
		// Each row is wrapped as "durability name" to the panel width minus 70, and drawLines
		// later paints the stored lines.
		for (int i = 0; i < planet.profile.rows.size(); i++)
		{
			Item item = (Item)planet.profile.rows.get(i);
			String fullText = new StringBuffer().append(item.durability).append(" ").append(item.baseName).toString();
			item.lines2 = Fonts.textWrapper.wrap(fullText, this.width - 70);
		}
	}

	public final void onMove(int action, int param)
	{
		switch (action)
		{
			// Action -1 comes from the close button and reopens the item list panel for the
			// player.
			case -1:
			{
				ItemListPanel2.instance.open(GameCanvas.playerInfo);
				return;
			}
			case 0:
			{
				// The entry key is cast to a byte, so only its low 8 bits are sent.
				PacketSender.getInstance().sendByteP((byte)this.planet.key);
				return;
			}
		}
	}

	public final void drawAllSlots(ScreenGraphics g)
	{
		// The parent screen is painted first so this panel appears over it.
		if (this.parent != null)
		{
			this.parent.drawAllSlots(g);
		}
		GameCanvas.translateCamera(g);
		int textX = this.originX + 10;
		int textY = this.originY + 38;
		BoardPainter.drawCardBorderTall(g, this.originX, this.originY, this.width, this.height, 0);
		g.setColor(-805042);
		g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
		BoardPainter.drawOutlinedText(g, GameTexts.headerTitle, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		Fonts.FontRenderer.drawText(g, new StringBuffer().append(GameTexts.rankLabel).append(" ").append(BattleView.formatNumber(this.planet.profile.total)).append(" ").append(GameTexts.extolLabel).toString(), textX, textY, 0);
		Fonts.FontRenderer.drawText(g, GameTexts.receivedLabel, textX, textY + 14, 0);
		BoardPainter.drawCardFrame(g, textX, textY + 30, this.width - 20 - this.padding, this.listHeight, (byte)0, 4);
		GameCanvas.translateCamera(g);
		g.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
		// Moving the origin up by the scroller's target position scrolls the rows inside the clip
		// set just above.
		g.translate(0, -this.scrollBar.targetPosition);
		this.drawEntries(g, this.originX + 10, this.originY + 73);
		GameCanvas.translateCamera(g);
		GameCanvas.translateCamera(g);
		// The indicator is drawn only when there is something to scroll.
		if (this.scrollBar.maxPosition > 0)
		{
			this.footer.draw(g);
		}
		if (this.itemList != null)
		{
			for (int i = 0; i < this.itemList.size(); i++)
			{
				MenuItem2 button = (MenuItem2)this.itemList.get(i);
				button.draw(g, button.centerX, button.centerY);
			}
		}
	}

	/**
	 * Paints profile.count rows, one gap (29) apart, inset by padding; with no planet nothing is
	 * drawn.
	 */
	private void drawEntries(ScreenGraphics g, int startX, int startY)
	{
		if (this.planet == null)
		{
			return;
		}
		int y = startY;
		for (int i = 0; i < this.planet.profile.count; i++)
		{
			Item profileEntry = (Item)this.planet.profile.rows.get(i);
			profileEntry.drawLines(g, startX + this.padding, y);
			y += this.gap;
		}
	}

	public final void onTick()
	{
		// The parent is ticked first so the screen underneath keeps updating while this panel is
		// open.
		if (this.parent != null)
		{
			this.parent.onTick();
		}
		super.onTick();
		this.scrollBar.settle();
		this.footer.updateFill(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
	}

	public final void activateSlot()
	{
		if (this.itemList != null)
		{
			int itemCount = this.itemList.size();
			// Skill keys 0 and 2 move focus among the buttons; with only the close button, the
			// clamp keeps the index in place.
			if (GameCanvas.isTouchAllowed() && itemCount > 0)
			{
				int previousIndex = this.selectedIndex;
				if (GameCanvas.isSkillHeld(0))
				{
					this.selectedIndex--;
					GameCanvas.clearSkillKeys(0);
				}
				else if (GameCanvas.isSkillHeld(2))
				{
					this.selectedIndex++;
					GameCanvas.clearSkillKeys(2);
				}
				// clampIndex receives itemCount - 1 as the upper bound for the focus index.
				this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, itemCount - 1, false);
				// Hover flags are rewritten only when focus actually moved, leaving exactly one
				// button hovered.
				if (previousIndex != this.selectedIndex && GameCanvas.isTouchAllowed())
				{
					for (int i = 0; i < itemCount; i++)
					{
						MenuItem2 item = (MenuItem2)this.itemList.get(i);
						if (i == this.selectedIndex)
						{
							item.hovered = true;
						}
						else
						{
							item.hovered = false;
						}
					}
				}
			}
		}
		boolean scrolled = false;
		if (GameCanvas.isSkillHeld(1))
		{
			this.scrollOffset--;
			GameCanvas.clearSkillKeys(1);
			scrolled = true;
		}
		else if (GameCanvas.isSkillHeld(3))
		{
			this.scrollOffset++;
			GameCanvas.clearSkillKeys(3);
			scrolled = true;
		}
		if (scrolled)
		{
			int itemCount = this.planet.profile.count;
			this.scrollOffset = BoardPainter.clampIndex(this.scrollOffset, itemCount - 1, false);
			// The cursor row is centred in the view, e.g. offset 3 gives (3 + 1) * 29 - 190 / 2 =
			// 21.
			this.scrollBar.setPosition((this.scrollOffset + 1) * this.gap - this.listHeight / 2);
		}
		if (GameCanvas.keyState[5])
		{
			// The key is cleared before acting, so one press activates the focused button once.
			GameCanvas.clearKey(5);
			if (this.itemList != null && this.selectedIndex < this.itemList.size())
			{
				((MenuItem2)this.itemList.get(this.selectedIndex)).activate();
			}
		}
		this.handleSoftKeys();
	}

	/**
	 * Advances the scroller, then lets each button read pointer input.
	 */
	public final void updateSlotTimers()
	{
		super.updateSlotTimers();
		this.scrollBar.update();
		if (this.itemList != null)
		{
			for (int i = 0; i < this.itemList.size(); i++)
			{
				((MenuItem2)this.itemList.get(i)).updateInput();
			}
		}
	}

	public static void initStaticFields()
	{
	}

	/**
	 * Registers the init id, then sets static fields; it is called from the static block.
	 */
	public static void initStatic()
	{
		InitRegistry.register(75);
		initStaticFields();
	}

	public static void clearStatics()
	{
	}
}
