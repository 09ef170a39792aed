/*
 * Paged list dialog whose rows show a rank cell and an entry body, with the drawing and popup
 * buttons chosen by the list kind. Page buttons request the next or previous page by sending the
 * kind and the new page index. Kind 15 instead lets the user reorder rows by swapping cost values,
 * then sorts and sends the whole list. Icon animation state lives in two fields shared by all
 * rows.
 */
package game21;

public final class SlotSelectPanel extends MenuDialog
{

	public SlotSelectPanel(byte type, ObjectList items, String title, byte level)
	{
		super(type, items, title, 200, 180);
		lastAnimTime = 0;
		animFrame = 0;
		// level is the zero-based page index; the header shows level + 1.
		this.level = level;
		upButton = new Widget(TextResources.NextPageLabel, 12, this);
		downButton = new Widget(TextResources.PreviousPageLabel, 13, this);
		closeButton23 = new Widget(TextResources.UpdateLabel, 14, this);
		confirmButton = new Widget(TextResources.SortLabel, 15, this);
		deleteButton5 = new Widget(TextResources.DoneLabel, 17, this);
		// With pointer input the input field sits above the title at the right and also serves as
		// the right button.
		if(MainCanvas.hasPointerEvents)
		{
			inputField.configure((x + 20 + width) - 34, y - 10, CardPanel.titleFont, "");
			rightButton = inputField;
		}
		// Kind 15 gets its own positioned buttons and a rebuilt button list, leaving out the
		// confirm button on pointer devices.
		if(type == 15)
		{
			confirmButton = PanelRenderer.positionComponent(confirmButton, 0);
			deleteButton5 = PanelRenderer.positionComponent(deleteButton5, 1);
			centerButton = confirmButton;
			leftButton = deleteButton5;
			buttons.clear();
			buttons.add(inputField);
			if(!MainCanvas.hasPointerEvents)
				buttons.add(confirmButton);
			buttons.add(deleteButton5);
		} else
		{
			layoutButtons(MainCanvas.headerHeight + 12, buttons);
		}
	}

	public void onRelease(int paramInt1, int paramInt2)
	{
		// Actions 12 to 17 map to cases 0 to 5. Cases 0 to 2 return before super.onRelease, and
		// the rest reach it.
		switch(paramInt1 - 12)
		{
		case 0: // '\0'
			MessageSender.getInstance().sendThreeBytes((byte)3, kind, (byte)(level + 1));
			return;

		case 1: // '\001'
			MessageSender.getInstance().sendThreeBytes((byte)3, kind, (byte)(level - 1));
			return;

		case 2: // '\002'
			MainCanvas.selectSecondarySwatchScreen.panel.open();
			// After opening the other screen's panel, this panel is marked loading.
			loading = true;
			return;

		case 3: // '\003'
			addNumberedSlots();
			break;

		case 4: // '\004'
			// Action 16 comes from a numbered position button whose param is its zero-based
			// position. For example, with selected cost 4 and position 2 chosen (param 1), the row
			// with cost 1 gets 4 and the selected row gets 1.
			if(selectedItem == null)
				break;
			int i = selectedItem.cost;
			for(int j = 0; j < items.size(); j++)
			{
				SocialEntry friendEntry = (SocialEntry)items.get(j);
				if(friendEntry.cost == paramInt2)
					friendEntry.cost = i;
			}

			selectedItem.cost = paramInt2;
			break;

		case 5: // '\005'
			// The list is sorted before it is sent, then the input field is activated.
			MathUtil.sortList(items);
			MessageSender.getInstance().sendItemList(items);
			inputField.activate();
			break;
		}
		super.onRelease(paramInt1, paramInt2);
	}

	/**
	 * Offers one button per row, labelled 1 up to the list size, each carrying its zero-based
	 * index under action 16.
	 */
	private void addNumberedSlots()
	{
		if(selectedItem == null)
		{
			return;
		} else
		{
			ObjectList linkedList = new ObjectList();
			int i = items.size();
			for(int j = 0; j < i; j++)
				linkedList.add(new Widget((new StringBuilder()).append(TextResources.RankPositionLabel).append(j + 1).toString(), 16, j, this));

			MainCanvas.leftPanel.openPanel(linkedList, 2, TextResources.SortLabel);
			return;
		}
	}

	public void onUse()
	{
		if(items.size() == 0)
			return;
		selectedItem = (SocialEntry)items.get(selectedIndex);
		// Kind 15 goes straight to the position chooser, even for the local player's row.
		if(kind == 15)
		{
			addNumberedSlots();
			return;
		}
		if(selectedItem == null || selectedItem.uid == BattleScreen.localPlayer.id)
			return;
		ObjectList linkedList = new ObjectList();
		if(selectedItem.prevMode == 1)
			linkedList.add(useButton);
		if(kind == 2)
			linkedList.add(closeButton);
		// The popup opens only when at least one button applies.
		if(linkedList.size() > 0)
			MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, selectedItem.name);
	}

	public void onSelect()
	{
		ObjectList linkedList = new ObjectList();
		String str = TextResources.MenuLabel;
		if(items.size() > 0)
		{
			selectedItem = (SocialEntry)items.get(selectedIndex);
			if(selectedItem != null && !MainCanvas.hasPointerEvents)
			{
				linkedList.add(useButton);
				str = selectedItem.name;
			}
		}
		// These kinds get page buttons; kind 2 gets the update button, and kind 15 the sort
		// button.
		if(kind == 7 || kind == 6 || kind == 4 || kind == 11 || kind == 12 || kind == 13 || kind == 14 || kind == 17 || kind == 16)
		{
			linkedList.add(upButton);
			linkedList.add(downButton);
		} else
		if(kind == 2)
		{
			linkedList.add(closeButton23);
			if(!MainCanvas.hasPointerEvents)
				linkedList.add(closeButton);
		} else
		if(kind == 15)
			linkedList.add(confirmButton);
		MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, str);
	}

	public void drawEntry(Painter g, SocialEntry portrait, int i, int j, int paramInt3, int k)
	{
		if(portrait == null)
			return;
		g.setColor(0xffb4956a);
		g.fillRect(i, j - 1, 28, 29);
		// Body cell width is width minus 92, leaving 60 pixels free on the right.
		g.fillRect(i + 32, j - 1, (width - 32) - 60, 29);
		g.setColor(0xff8f7c5c);
		g.fillRect(i + 1, j, 26, 27);
		g.fillRect(i + 32 + 1, j, (width - 34) - 60, 27);
		int rowY = j;
		int l = i;
		SocialEntry rowEntry = portrait;
		Painter rowPainter = g;
		// In the rank cell, kind 15 and costs of 10 or more show cost + 1 as text. Costs 0 to 2
		// use their own icon frame, and 3 to 9 share frame 3.
		if(kind == 15)
			Fonts.largeFont.drawText(rowPainter, (new StringBuilder()).append(rowEntry.cost + 1).toString(), l + 14, rowY + 8, 2);
		else
		if(rowEntry.cost < 10)
		{
			// the rank icons are loaded on first use; that frame draws no icon
			if(PanelRenderer.spareTexture100 == null)
				PanelRenderer.spareTexture100 = new AnimatedSprite(SpriteImage.loadFromResource("/interface/icontop.png"), 24, 24);
			else
			if(rowEntry.cost < 3)
				PanelRenderer.spareTexture100.draw(rowEntry.cost, l + 14, rowY + 14, 0, 3, rowPainter);
			else
				PanelRenderer.spareTexture100.draw(3, l + 14, rowY + 14, 0, 3, rowPainter);
		} else
		{
			Fonts.largeFont.drawText(rowPainter, (new StringBuilder()).append(rowEntry.cost + 1).toString(), l + 14, rowY + 8, 2);
		}
		i += 32;
		// Icon images hold scale square frames stacked vertically; a scale of -1 triggers a
		// refresh first.
		if(isSpecialType(kind))
		{
			ImageRef iconRef;
			if((iconRef = Item2.getIconInfo(portrait.worldId)) != null && iconRef.image != null)
			{
				if(iconRef.scale == -1)
					iconRef.refreshScaled();
				if(iconRef.scale <= 1)
				{
					g.drawImage(iconRef.image, i + 10, j + 8, 3);
				} else
				{
					int l5;
					// The last frame is held for more than 15 frames and the others for more than
					// 3, so with scale 4 frames 0 to 2 pass quickly and frame 3 pauses.
					if(animFrame >= iconRef.scale - 1)
						l5 = 15;
					else
						l5 = 3;
					if(MathUtil.abs(MainCanvas.frameCounter - lastAnimTime) > l5)
					{
						animFrame++;
						if(animFrame >= iconRef.scale)
							animFrame = 0;
						lastAnimTime = MainCanvas.frameCounter;
					}
					g.drawRegion(iconRef.image, 0, (animFrame % iconRef.scale) * iconRef.width, iconRef.width, iconRef.width, 0, i + 10, j + 8, 3);
				}
			}
			Fonts.mediumFont.drawText(g, portrait.name, i + 20, j + 2, 0);
			Fonts.smallFont.drawText(g, portrait.label, i + 2, j + 1 + MainCanvas.rowHeight, 0);
		} else
		if(kind == 15)
		{
			String s = portrait.name;
			if(portrait.pending)
				PanelRenderer.drawOutlinedText(g, s, i + 31 + 20, j, 2, 0, 7);
			else
				Fonts.mediumFont.drawText(g, s, i + 30 + 20, j, 2);
			Fonts.smallFont.drawText(g, portrait.label, i + 25 + 25, j + MainCanvas.rowHeight, 2);
		} else
		{
			String s = portrait.name;
			PanelRenderer.spareTexture77.draw(portrait.prevMode, i + 25, j + 5, 0, 3, g);
			if(portrait.pending)
				PanelRenderer.drawOutlinedText(g, s, i + 31, j, 0, 0, 7);
			else
				Fonts.mediumFont.drawText(g, s, i + 30, j, 0);
			Fonts.smallFont.drawText(g, portrait.label, i + 25, j + MainCanvas.rowHeight, 0);
			Character.drawOffsetEntry(g, portrait.offsetX, portrait.offsetY, portrait.offsetZ, i + 10, j + rowHeight / 2 + 32, 0);
		}
	}

	public void drawHeader(Painter g)
	{
		// The frame covers 20 pixels above y, where the pointer layout places the input field.
		PanelRenderer.drawFramedPanel(g, x, y - 20, width, height + 20, 1);
		Fonts.titleFont.drawText(g, title, x + width / 2, y + MainCanvas.headerHeight / 2 + 3, 2);
		// Kind 15 shows no page number.
		if(kind != 15)
			Fonts.mediumFont.drawText(g, (new StringBuilder()).append(TextResources.PagePrefix).append(level + 1).toString(), x + width / 2, y + height - MainCanvas.headerHeight / 2 - 20, 2);
	}

	public void drawSelectionHighlight(Painter g, int i, int j, int paramInt3)
	{
		g.setColor(0xffb62222);
		// Covers the rank cell and body cell of the selected row.
		g.fillRect(i, j + selectedIndex * rowHeight, 29, 30);
		g.fillRect(i + 31, j + selectedIndex * rowHeight, width - 32 - 60 + 1, 30);
	}

	/**
	 * True only for kinds 6, 11, 12, 13 and 14, whose rows draw an item icon, name and label
	 * instead of a mode icon and offset.
	 */
	public static boolean isSpecialType(byte b)
	{
		if(b != 6 && b != 11 && b != 12 && b != 14 && b != 13)
			return false;
		return true;
	}

	public static void initStaticFields()
	{
	}

	public static void cinitclone()
	{
		Loader.ensureLoaded(49);
		initStaticFields();
	}

	public static void clears()
	{
		instance = null;
	}

	private Widget upButton;
	private Widget downButton;
	private Widget closeButton23;
	private Widget confirmButton;
	private Widget deleteButton5;
	private byte level;
	/**
	 * Frame counter value at the last icon frame change, used with animFrame by every row.
	 */
	private int lastAnimTime;
	private int animFrame;
	public static SlotSelectPanel instance = null;

	static 
	{
		Static.regClass(119);
		cinitclone();
	} 
}
