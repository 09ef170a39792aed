/*
 * Shows a scrollable list of MenuItem rows with a close button, plus a receive-gift button while
 * the selected row's rarity is typeB. open sizes and centres the panel and builds the scrollbar
 * and buttons. onUpdate then steps the scrollbar, handles taps in updateHover and keys in
 * triggerOption, and either can change the selection held in gap2. refreshFocus rebuilds the
 * button list from that selection, and draw paints the rows inside the clipped, scrolled area that
 * paintHighlight sets up.
 */
package game11;

public final class ListDialog extends MessagePanel2
{
	/**
	 * Static, so open replaces the rows for every instance; clears sets it to null.
	 */
	public static ObjectList entries;
	private Button okButton;
	
	static
	{
		// Registers the class with Static under id 1, then runs the cinitclone set-up so entries
		// starts as an empty list.
		Static.regClass(1);
		cinitclone();
	}
	
	public static void initEntries()
	{
		entries = new ObjectList((byte) 0);
	}
	
	public static void cinitclone()
	{
		ClassInit.require(40);
		initEntries();
	}
	
	public final void open(String title, ObjectList entries)
	{
		ListDialog.entries.clear();
		ListDialog.entries  = entries;
		// Here x and y hold the panel's size (260 by 180, clamped to the screen with 26 pixels
		// kept free below), while width and height hold its top-left corner; on a 480 by 320
		// screen that gives width 110 and height 83.
		x = 260;
		y = 180;
		
		if (x > GameView.screenWidth)
		{
			x = GameView.screenWidth;
		}
		
		if (y > GameView.screenHeight - 26)
		{
			y = GameView.screenHeight - 26;
		}
		
		width = GameView.screenWidth / 2 - x / 2;
		height = GameView.screenHeight / 2 - y / 2 + 13;
		rowHeight = 46;
		this.title = title;
		// The scroll range is the row height total minus the visible band of y - 60 pixels: 5 rows
		// give 230 - 120 = 110.
		scrollBar = new Scrollbar(width, height + 38, x, y - 40, entries.size() * rowHeight - (y - 60), false);
		// Id 13 is handled in onClick; the button is not added to items here, and only
		// refreshFocus adds it.
		okButton = new Button(GameText.receiveGiftLabel, 13, this);
		okButton = InterfaceDrawer.positionOption(okButton, 0);
		closeButton = new Button(GameText.closeLabel, -1, this);
		
		// Key-only devices start on row 0, and refreshFocus then shows the gift button if that row
		// allows it.
		if (!MainCanvas.hasPointerEvents)
		{
			gap2 = 0;
			previousButton = closeButton;
			closeButton = InterfaceDrawer.positionOption(closeButton, 2);
			refreshFocus();
		}
		else
		{
			if (MainCanvas.canShowTouchUi())
			{
				gap2 = 0;
			}
			else
			{
				// Pointer mode without touch UI starts with no row selected.
				gap2 = -1;
			}
			
			closeButton.setPosition(width + x / 2 + 72, height - 14, InfoPanel.frameTop, "");
			
			// Without frame art, the title is drawn 19 pixels lower, so the close button moves
			// down by the same amount.
			if (InterfaceDrawer.frameParts == null)
			{
				 closeButton.posY += 19;
			}
				
		}
		
		defaultButton = closeButton;
		items.add(closeButton);
	}
	
	public final void onClick(int type, int direction)
	{
		switch (type)
		{
		case 13:
			// Sends the selected row index as one byte.
			CommandSender.getInstance().sendOneOneByte((byte) gap2);
			break;
			
		case -1:
			MainCanvas.closeAllScreens();
		}
	}
	
	public final void draw(Painter g)
	{
		InterfaceDrawer.drawPanelFrame(g, width, height, x, y, 0);
		
		if (InterfaceDrawer.frameParts == null)
		{
			InterfaceDrawer.drawOutlinedText(g, title,  width + x / 2, height, 2, 0, 8);
		}
		else
		{
			InterfaceDrawer.drawOutlinedText(g, title,  width + x / 2, height - 19, 2, 0, 8);
		}
		
		int xx = width + 30;
		int yy = height + 38;
		int ww = x - 60;
		paintHighlight(g);

		for (int i = 0; i < entries.size(); i++)
		{
			g.setColor(0xffa28d68);
			
			if (gap2 == i)
			{
				g.setColor(0xffb47d33);
				// The selected row gets a darker one-pixel border and a lighter fill.
				g.fillRect(xx - 1, yy + 5 - 1, ww + 2, rowHeight - 10 + 2);
				g.setColor(0xffe0cf98);
			}
			
			g.fillRect(xx, yy + 5, ww, rowHeight - 10);
			g.drawImage(InterfaceDrawer.buttonIconE, xx + 2 + 16, yy + rowHeight / 2, 3);
			MenuItem menuItem = (MenuItem) entries.get(i);
			short itemId = menuItem.itemId;
			
			if (menuItem.rarity == MenuItem.typeA)
			{
				// typeA rows show icon 19 in place of their own item icon.
				itemId = 19;
			}
			
			FrameInfo frameInfo;
			
			if ((frameInfo = ImageCache.get(itemId, ImageCache.cache, (short) 9000)).frame != null)
			{
				g.drawImage(frameInfo.frame,  xx + 2 + 16, yy + rowHeight / 2, 3);
			}
			
			g.setColor(0xffc9a978);
			
			if (gap2 == i)
			{
				g.setColor(0xfff6e8b0);
			}
			
			g.fillRect(xx + 40, yy + 5 + 4, ww - 44, 12);
			
			if (menuItem.rarity == MenuItem.typeA)
			{
				Fonts.smallFont.drawText(g, GameText.finalAchievementLabel, xx + 42, yy + 9, 0);
			}
			else
			{
				Fonts.smallFont.drawText(g, menuItem.name, xx + 42, yy + 9, 0);
				Fonts.FontRenderer.drawText(g, menuItem.height +  "/" +  menuItem.width, xx + ww - 6, yy + 9, 1);
			}

			// The second text line is drawn only when its scrolled baseline falls inside the
			// visible band.
			if (-scrollBar.target + yy + 12 + 12 > height + 38 - 2 && -scrollBar.target + yy + 12 + 12 < height + 38 - 2 + y - 70)
			{
				if (menuItem.offsetY > 0 && menuItem.rarity == 0)
				{
					g.setClip(xx + 40, yy + 5 + 12, ww - 44, 20);
					// Scrolls the text left by frameCounter mod offsetY, so it restarts every
					// offsetY frames; paintHighlight then reapplies the list clip after the
					// narrower one.
					Fonts.FontRenderer.drawText(g, menuItem.iconName, xx + 55 - MainCanvas.frameCounter % menuItem.offsetY, yy + 12 + 12, 0);
					paintHighlight(g);
				}
				else if (menuItem.rarity == MenuItem.typeB)
				{
					// Each rarity uses a different 28 by 15 slice of buttonIconF, taken at y 0, 15
					// or 30.
					g.drawImageRegion(InterfaceDrawer.buttonIconF, 0, 0, 28, 15, 0, xx + ww - 20, yy + 30, 3);
					Fonts.titleFont.drawText(g, GameText.receiveGiftLabel, xx + ww - 30, yy + 25, 1);
				}
				else if (menuItem.rarity == MenuItem.typeC)
				{
					g.drawImageRegion(InterfaceDrawer.buttonIconF, 0, 15, 28, 15, 0, xx + ww - 20, yy + 30, 3);
					Fonts.boldFont.drawText(g, GameText.receivedGiftLabel, xx + ww - 30, yy + 25, 1);
				}
				else if (menuItem.rarity == MenuItem.typeA)
				{
					g.drawImageRegion(InterfaceDrawer.buttonIconF, 0, 30, 28, 15, 0, xx + ww - 20, yy + 30, 3);
					Fonts.boldFont.drawText(g, GameText.lockLabel, xx + ww - 30, yy + 25, 1);
				}
				else
				{
					Fonts.FontRenderer.drawText(g, menuItem.iconName, xx + 42, yy + 12 + 12, 0);
				}
			}
			
			yy += rowHeight;
			
			// Separators go between rows only, not after the last one.
			if (i < entries.size() - 1)
			{
				g.setColor(0xffd8ba89);
				g.fillRect(xx + 6, yy - 1, ww - 12, 2);
			}
		}

		// Called before the buttons so they are drawn without the list clip and scroll offset.
		MainCanvas.beginDraw(g);

		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				Button button;
				((Button) (button = (Button) items.get(i))).draw(g, button.posX, button.posY);
			}
		}
	}
	
	// Clips to the list area and applies the scroll offset
	private void paintHighlight(Painter g)
	{
		MainCanvas.beginDraw(g);
		// Pads the row area by 2 pixels on each side; the height matches the y - 60 band that the
		// scrollbar uses.
		g.setClip(width + 30 - 2, height + 38 - 2, x - 60 + 4, y - 60);
		g.translate(0, -scrollBar.target);
	}
	
	public final void onUpdate()
	{
		scrollBar.step();
		updateHover();
		triggerOption();
		
		if (MainCanvas.hasPointerEvents && MainCanvas.dragging && gap2 != -1)
		{
			// Dragging to scroll drops the selection so no row stays highlighted.
			gap2 = -1;
		}
	}
	
	public final void updateHover()
	{
		scrollBar.updatePrimary();
	
		if (MainCanvas.pointerClicked && entries.size() > 0)
		{
			int xx = width + 30;
			int yy = height + 38;
			
			if (MainCanvas.isPointerAt(xx, yy, x - 60, y - 60))
			{
				int index;
				
				// Row index is (pointerY - listTop + scroll) / rowHeight; with a top of 121, a
				// pointer at 200 and scroll 50, that gives 129 / 46 = 2.
				if ((index = (MainCanvas.pointerY - yy + scrollBar.target) / rowHeight) >= 0 && index < entries.size())
				{
					int i = index;
					
					// Tapping a typeB row sends its index at once, without needing the OK button.
					if (((MenuItem) entries.get(i)).rarity == MenuItem.typeB)
					{
						CommandSender.getInstance().sendOneOneByte((byte) i);
					}
					
					gap2 = index;
				}
				
				// Consumes the tap so later handling in this frame does not see it.
				MainCanvas.pointerClicked = false;
			}
		}

		super.updateHover();
	}
	
	public final void triggerOption()
	{
		int actionKeyReleased;

		if (MainCanvas.isKeyGroupHeld(1))
		{
			gap2--;
			// Clearing the key group makes one press move the selection by exactly one row.
			MainCanvas.clearKeyGroup(1);
			actionKeyReleased = 1;
		}
		else if (MainCanvas.isKeyGroupHeld(3))
		{
			gap2++;
			MainCanvas.clearKeyGroup(3);
			actionKeyReleased = 1;
		}
		else
		{
			actionKeyReleased = 0;
		}
		
		if (actionKeyReleased != 0)
		{
			gap2 = InterfaceDrawer.wrapClamp(gap2, entries.size() - 1, false);
			
			refreshFocus();
			
			if (MainCanvas.canShowTouchUi())
			{
				// Scrolls so the selected row's bottom sits mid-band: row 3 gives 4 * 46 - 60 =
				// 124.
				scrollBar.setPosition((gap2 + 1) * rowHeight - (y - 60) / 2);
			}
		}

		updateSelection();
		
		if (!MainCanvas.hasPointerEvents)
		{
			handleInputSuper();
		}		
	}
	
	private void refreshFocus()
	{
		this.items.clear();
		
		// An out-of-range selection leaves focus as it was and shows only the close button.
		if (this.gap2 >= 0 && this.gap2 < entries.size())
		{
			if (((MenuItem) entries.get(this.gap2)).rarity == MenuItem.typeB)
			{
				activeButton = this.focusedButton = this.okButton;
				this.items.add(this.okButton);
			}
			else
			{
				activeButton = focusedButton = null;
			}
		}
		
		// The close button is always added last.
		this.items.add(closeButton);
	}
	
	public static void clears()
	{
		entries = null;
	}
}
