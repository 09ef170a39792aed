/*
 * Shows a scrollable list of SocialEntry rows under a header that prints the number passed to the
 * constructor. Each row has its own button, whose label, style and action code come from the
 * entry's icon rank. The constructor builds those row buttons once. handleHover moves them with
 * the scroll offset and turns taps into selection or use, while paint and drawEntry draw only rows
 * near the visible band. onRelease maps actions 7, 8 and 9 to opening a PetPanel or sending the
 * entry's uid, and setSlotDisabled switches one row to the received state.
 */
package game21;

public final class ItemListPanel5 extends MenuDialog
{

	public ItemListPanel5(ObjectList paramLinkedList, int paramInt1)
	{
		// The 200 and 180 sizes go to MenuDialog; the fields below are reset before selectedIndex6
		// takes the caller's value.
		super((byte)0, paramLinkedList, TextResources.TopUpAchievementLabel, 200, 180);
		selectedIndex6 = 0;
		entryButtons = new ObjectList();
		firstButtonY = 0;
		scrollBar25 = new HealthBar();
		labelWidth = 93;
		selectedIndex6 = paramInt1;
		// Without pointer input the panel is narrowed to at most 160 and recentred on the screen.
		if(!MainCanvas.hasPointerEvents)
		{
			if(width > 160)
				width = 160;
			x = GameCanvas.centerX - width / 2;
		}
		offsetY = 55;
		rowHeight = 53;
		// List area height is what remains below the 55-pixel top offset, less 10; for a height of
		// 180 that is 115, room for two full 53-pixel rows.
		innerHeight = (height - offsetY) - 10;
		buttons.clear();
		if(!MainCanvas.hasPointerEvents)
			buttons.add(okButton);
		// With pointer input the input field sits at the right end of the title strip; otherwise
		// it becomes an entry in the buttons list.
		if(MainCanvas.hasPointerEvents)
			inputField.configure((x + 20 + width) - 36, y + 16 + 8, CardPanel.titleFont, "");
		else
			buttons.add(inputField);
		// Action 7 with param -1 makes onRelease open the entry at the current selectedIndex
		// rather than at a row index.
		useButton.actionType = 7;
		useButton.actionParam = -1;
		for(int i = 0; i < items.size(); i++)
		{
			SocialEntry friendEntry = (SocialEntry)items.get(i);
			Widget button;
			// Rank 0 gives a view button (action 7) and rank 1 a bright receive button (action 8);
			// any other rank gives a shadowed received button (action 9). The param is the row
			// index.
			if(friendEntry.icon.rank == 0)
				button = new Widget(TextResources.ViewLabel, 7, i, this);
			else
				if(friendEntry.icon.rank == 1)
				{
					button = new Widget(TextResources.ReceiveLabel, 8, i, this);
					button.setStyleBright();
				} else
				{
					button = new Widget(TextResources.ReceivedLabel, 9, i, this);
					button.setStyleShadow();
				}
			// Each button sits 150 pixels right of the panel and 28 below its unscrolled row top.
			button.configure(x + 150, y + offsetY + rowHeight * i + 28, PanelRenderer.spareTexture117, button.text);
			entryButtons.add(button);
			// firstButtonY ends up holding the width of the first row button, which drawEntry
			// subtracts when centring the icon.
			if(firstButtonY == 0)
				firstButtonY = button.width;
		}

		layoutButtons(buttons);
		scrollBar25.setBounds(x + width - 20 + gap5, y + offsetY - 1, innerHeight - gap5);
	}

	/**
	 * Puts one row's button in the state a rank above 1 gives: received label, action 9, shadow
	 * style. paramByte must be a valid row index.
	 */
	public void setSlotDisabled(byte paramByte)
	{
		Widget button = (Widget)entryButtons.get(paramByte);
		button.text = TextResources.ReceivedLabel;
		button.actionType = 9;
		button.setStyleShadow();
	}

	public void onRelease(int paramInt1, int paramInt2)
	{
		// Actions 7, 8 and 9 become cases 0, 1 and 2; every action, handled or not, then reaches
		// super.onRelease.
		switch(paramInt1 - 7)
		{
		case 0: // '\0'
			if(paramInt2 != -1)
				selectedIndex = paramInt2;
			SocialEntry friendEntry = (SocialEntry)items.get(selectedIndex);
			PetPanel petInstance = new PetPanel(kind, friendEntry);
			petInstance.show(MainCanvas.selectSecondarySwatchScreen);
			break;

		case 1: // '\001'
			selectedIndex = paramInt2;
			friendEntry = (SocialEntry)items.get(selectedIndex);
			// Cases 1 and 2 send the same message, with only the low 8 bits of the entry uid.
			MessageSender.getInstance().sendByteOne((byte)friendEntry.uid);
			break;

		case 2: // '\002'
			selectedIndex = paramInt2;
			friendEntry = (SocialEntry)items.get(selectedIndex);
			MessageSender.getInstance().sendByteOne((byte)friendEntry.uid);
			break;
		}
		super.onRelease(paramInt1, paramInt2);
	}

	public void onUse()
	{
		if(items.size() == 0)
			return;
		// The one-button info popup opens only for a non-empty list with a non-null entry at
		// selectedIndex.
		selectedItem = (SocialEntry)items.get(selectedIndex);
		if(selectedItem == null)
		{
			return;
		} else
		{
			ObjectList linkedList = new ObjectList();
			linkedList.add(useButton);
			MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, TextResources.InfoLabel);
			return;
		}
	}

	public void onSelect()
	{
		ObjectList linkedList = new ObjectList();
		String str = TextResources.MenuLabel;
		if(items.size() > 0)
		{
			selectedItem = (SocialEntry)items.get(selectedIndex);
			// Keyboard devices get the selected row's own button in the menu, while pointer
			// devices tap it inside the row.
			if(selectedItem != null && !MainCanvas.hasPointerEvents)
				linkedList.add((Widget)entryButtons.get(selectedIndex));
		}
		MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, str);
	}

	public void paint(Painter g)
	{
		if(background != null)
			background.paint(g);
		// While the chat box is the active game state, only the background is drawn.
		if(MainCanvas.gameState == MainCanvas.chatBox)
			return;
		MainCanvas.resetClip(g);
		drawHeader(g);
		inputField.draw(g, inputField.posX, inputField.posY);
		int i = x + 20;
		int j = y + offsetY;
		drawBorder(g);
		if(!loading)
		{
			if(selectedIndex >= 0)
				drawSelectionHighlight(g, i, j - 1, width - 40);
			for(int k = 0; k < items.size(); k++)
			{
				// A row is drawn only when, after shifting by the scroll target, it lies within
				// one row height of the visible band.
				if(j - scrollBar.target + rowHeight >= offsetY + y && j - scrollBar.target - rowHeight <= offsetY + innerHeight + y)
					drawEntry(g, (SocialEntry)items.get(k), i, j, k, width - 40);
				j += rowHeight;
			}

		} else
		{
			// While loading, a spinner replaces the rows, and its frame advances once every 6
			// frames.
			Dialog.spinner.draw(MainCanvas.frameCounter / 6 % Dialog.spinner.frameCount, x + width / 2, j + rowHeight, 0, 3, g);
		}
		MainCanvas.resetClip(g);
		if(scrollBar.maxPosition > 0)
			scrollBar25.draw(g);
		if(buttons != null)
		{
			for(int l = 0; l < buttons.size(); l++)
			{
				Widget button1 = (Widget)buttons.get(l);
				button1.draw(g, button1.posX, button1.posY);
			}

		}
		if(rightButton != null)
			rightButton.draw(g, rightButton.posX, rightButton.posY);
	}

	public void drawEntry(Painter g, SocialEntry friendEntry, int i, int j, int paramInt3, int k)
	{
		int l = 0;
		if(friendEntry == null)
			return;
		g.setColor(0xffd8ba89);
		g.fillRect(i, j, k, 48);
		g.setColor(0xffaf9169);
		g.fillRect(i + 2, j + 2, k - 4, 11);
		PanelRenderer.drawTextStyled(g, (new StringBuilder()).append(TextResources.AccumulatedTopUpLabel).append(" ").append(MainGameScreen.formatNumber(friendEntry.icon.index)).append(" ").append(TextResources.ExtolLabel).toString(), i + k / 2, j + 2, 2, (byte)5);
		if(MainCanvas.hasPointerEvents)
			((Widget)entryButtons.get(paramInt3)).draw(g);
		// The icon is centred in the space the row leaves: with k = 120, labelWidth 93 and no
		// pointer, l = 27 / 2 = 13. A negative result is clamped to 0.
		if(MainCanvas.hasPointerEvents)
			l = (k - labelWidth - firstButtonY) - 5;
		else
			l = k - labelWidth;
		l /= 2;
		if(l < 0)
			l = 0;
		// The icon is drawn focused and clipped only when its band, 16 to 45 pixels below the
		// scrolled row top, lies wholly inside the list area.
		if(selectedIndex == paramInt3 && (j - scrollBar.target) + 16 > y + offsetY && (j - scrollBar.target) + 16 + 29 < (y + offsetY + innerHeight) - gap5)
		{
			g.setClip(i + l, j, labelWidth + 1, rowHeight);
			friendEntry.icon.focused = true;
			friendEntry.icon.drawExtra(g, i + l, j + 2 + 14);
			drawBorder(g);
		} else
		{
			friendEntry.icon.focused = false;
			friendEntry.icon.drawExtra(g, i + l, j + 2 + 14);
		}
	}

	public void drawSelectionHighlight(Painter g, int i, int j, int k)
	{
		g.setColor(0xffb62222);
		g.drawRect(i - 1, j + selectedIndex * rowHeight, k + 1, 49);
	}

	public void drawHeader(Painter g)
	{
		PanelRenderer.drawPaperPanel(g, x, y, width, height, 0);
		g.setColor(0xfff3b74e);
		g.fillRoundRect(x + 20, y + 16, width - 40, 16);
		PanelRenderer.drawOutlinedText(g, title, x + width / 2, y + 18, 2, 6, 5);
		PanelRenderer.drawOutlinedText(g, (new StringBuilder()).append(TextResources.ExtolLabel).append(" :").toString(), x + width / 2 - 2, y + 37, 1, 1, 7);
		Fonts.mediumFont.drawText(g, MainGameScreen.formatNumber(selectedIndex6), x + width / 2 + 2, y + 38, 0);
	}

	public void tick()
	{
		// Every tick reinitialises each row icon's tables and syncs the drawn scroll bar with the
		// scroll target and range.
		super.tick();
		for(int i = 0; i < items.size(); i++)
			((SocialEntry)items.get(i)).icon.initTables();

		scrollBar25.setRatio(scrollBar.target, scrollBar.maxPosition);
	}

	public void handleHover()
	{
		scrollBar.sampleMain();
		if(MainCanvas.hasPointerEvents)
		{
			if(leftButton != null)
			{
				if(leftButton.hasPosition())
					leftButton.updateInput();
				else
				if(MainCanvas.isClickInArea(0, (GameCanvas.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
					leftButton.activate();
			}
			if(rightButton != null)
			{
				if(rightButton.hasPosition())
					rightButton.updateInput();
				else
				if(MainCanvas.isClickInArea(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), (GameCanvas.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
					rightButton.activate();
			}
			if(centerButton != null)
			{
				if(centerButton.hasPosition())
					centerButton.updateInput();
				else
				if(MainCanvas.isClickInArea(GameCanvas.centerX - MainCanvas.itemHeight, (GameCanvas.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10))
					centerButton.activate();
			}
		}
		if(buttons != null)
		{
			for(int i = 0; i < buttons.size(); i++)
				((Widget)buttons.get(i)).updateInput();

		}
		for(int j = 0; j < entryButtons.size(); j++)
		{
			// Uses the constructor's position shifted up by the scroll target, so the buttons
			// follow their rows.
			int k = (y + offsetY + rowHeight * j + 28) - scrollBar.target;
			((Widget)entryButtons.get(j)).draw(x + 150, k);
		}

		if(MainCanvas.pointerTapped)
			if(items.size() > 0 && MainCanvas.isPointerInArea(x, y + offsetY, width, innerHeight))
			{
				MainCanvas.pointerTapped = false;
				// For example, a tap 40 pixels below the list top with scroll target 60 gives (40
				// + 60) / 53 = row 1. Tapping the already selected row calls onUse instead.
				int l = (MainCanvas.pointerY - (y + offsetY) + scrollBar.target) / rowHeight;
				if(l >= 0 && l < items.size())
					if(selectedIndex != l)
						selectedIndex = l;
					else
						onUse();
			}
	}

	public void layoutList()
	{
		// The scroll range is the content height beyond the list area plus 2. The start position
		// puts the bottom of the selected row at mid-height.
		int i = (items.size() * rowHeight - innerHeight) + 2;
		scrollBar = new SliderState(x + 20, y + MainCanvas.headerHeight, width - 40, innerHeight, i, true);
		scrollBar.setPosition((selectedIndex + 1) * rowHeight - innerHeight / 2);
	}

	public static void initStaticFields()
	{
	}

	public static void cinitclone()
	{
		Loader.ensureLoaded(114);
		initStaticFields();
	}

	public static void clears()
	{
		instance = null;
	}

	/**
	 * Number shown after the header label, taken from the constructor.
	 */
	private int selectedIndex6;
	private ObjectList entryButtons;
	private int firstButtonY;
	private HealthBar scrollBar25;
	public static ItemListPanel5 instance = null;
	private int labelWidth;

	/**
	 * Registers the class id and runs the static setup when the class is loaded.
	 */
	static 
	{
		Static.regClass(118);
		cinitclone();
	} 
}
