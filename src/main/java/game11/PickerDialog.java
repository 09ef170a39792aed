/*
 * Shows a scrollable column of Item slots from items3, with an info popup beside the selected
 * item; option id 3 sends that item's code and type and closes all screens. onUpdate steps the
 * scrollbar and then runs triggerOption for keys and updateHover for taps. Both call placePopup,
 * which caches the selected item, its stat changes and an on-screen popup rectangle that draw
 * later uses. Here width and height hold the list's left and top edges, and x and y hold its size.
 */
package game11;

public final class PickerDialog extends MessagePanel2
{
	private ObjectList selectedLabel;
	/**
	 * 0 places the popup left of the list; any other value places it to the right.
	 */
	int anchorSide;
	/**
	 * Starts at 100 by 40; placePopup uses popupWidth to offset the popup centre, but sizes the
	 * popup itself from the item's infoWidth and infoHeight.
	 */
	private int popupWidth;
	private int popupHeight;
	private int popupX;
	private int popupY;
	private Item selectedItem;
	ObjectList items3;
	
	{
		this.popupWidth = 100;
		this.popupHeight = 40;
	}
	
	public final void onClick(int type, int direction)
	{
		switch (type)
		{
		case 3:
			Item item;
			
			// If the slot is null, nothing is sent and the dialog stays open.
			if ((item = (Item) items3.get(gap2)) != null)
			{
				CommandSender.getInstance().sendByteByteBeta(item.code, item.type);
				MainCanvas.closeAllScreens();
			}
			
			break;

		default:
			super.onClick(type, direction);
		}
	}
	
	public final void draw(Painter g)
	{
		MainCanvas.beginDraw(g);
		InterfaceDrawer.drawTab(g, width - 2, height - 2, x + 2, y + 2, (byte) 1, 2);
		g.setClip(width, height, x, y);
		g.translate(0, -scrollBar.target);
		
		// Visits only the rows near the view, from one above to two past it: with scroll 100,
		// rowHeight 40 and y 200, that is i 1 to 7. The bounds check skips indices outside the
		// list.
		for (int i = (scrollBar.target / rowHeight - 1), i2 = i + y / rowHeight + 2; i < i2; i++)
		{
			if (i >= 0 && i < items3.size())
			{
				Item item = (Item) items3.get(i);
				item.drawItemDefault(g, width + rowHeight / 2, height + rowHeight / 2 + i * rowHeight, rowHeight - 3);
				item.drawWithLevel(g, width + rowHeight / 2, height + rowHeight / 2 + i * rowHeight, rowHeight - 2);
				item.drawItemDefault(g, width + rowHeight / 2, height + rowHeight / 2 + i * rowHeight, rowHeight - 2, 1);

				int x = width + 1;
				int y = height + 1 + rowHeight / 2 - rowHeight / 2 + i * rowHeight;
				int w = rowHeight - 3;
				int h = rowHeight - 3;
				
				// Slot border with cut corners
				g.setColor(0xfffaf3d4);
				g.fillRect(x + 1, y - 1, w - 2, 1);
				g.fillRect(x + 1, y + h, w - 2, 1);
				g.fillRect(x - 1, y + 1, 1, h - 2);
				g.fillRect(x + w, y + 1, 1, h - 2);
				g.fillRect(x, y, 1, 1);
				g.fillRect(x + w - 1, y, 1, 1);
				g.fillRect(x, y + h - 1, 1, 1);
				g.fillRect(x + w - 1, y + h - 1, 1, 1);
				
				// The selected slot gets a white inner frame and a red outer frame.
				if (i == gap2)
				{
					g.setColor(0xffffffff);
					g.drawRect(width + 1, height + rowHeight / 2 - rowHeight / 2 + 1 + i * rowHeight, rowHeight - 4, rowHeight - 4);
					g.setColor(0xffdb0432);
					g.drawRect(width, height + rowHeight / 2 - rowHeight / 2 + i * rowHeight, rowHeight - 2, rowHeight - 2);
				}
			}
		}

		MainCanvas.beginDraw(g);
		
		if (selectedItem != null)
		{
			InfoPanel.drawUnit(g, selectedItem, selectedLabel, (byte) 0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
		}
		
		if (!MainCanvas.menuPanel.x)
		{
			this.drawOverlay(g);
		}

		if (items != null)
		{
			for (int i2 = 0; i2 < items.size(); i2++)
			{
				Button button;
				((Button) (button = (Button) items.get(i2))).draw(g, button.posX, button.posY);
			}
		}
	}
	
	public final void onUpdate()
	{
		if (scrollBar != null)
		{
			scrollBar.step();
		}
		
		triggerOption();
		updateHover();
	}
	
	public final void triggerOption()
	{
		int keyGroup;
		
		if (MainCanvas.isKeyGroupHeld(1))
		{
			gap2--;
			MainCanvas.clearKeyGroup(1);
			keyGroup = 1;
		}
		else if (MainCanvas.isKeyGroupHeld(3))
		{
			gap2++;
			MainCanvas.clearKeyGroup(3);
			keyGroup = 1;
		}
		else
		{
			keyGroup = 0;
		}
		
		if (keyGroup != 0)
		{
			gap2 = InterfaceDrawer.wrapClamp(this.gap2, this.items3.size() - 1, false);
			
			placePopup();
			
			// Scrolls so the selected row's bottom lands at the middle of the list height.
			scrollBar.setPosition((gap2 + 1) * rowHeight - y / 2);
		}
		
		super.triggerOption();
		updateSelection();
	}
	
	public final void updateHover()
	{
		scrollBar.updatePrimary();
		
		int i;
		
		if (MainCanvas.isPointerClickedIn(width, height, x, y))
		{
			// Tapping the row that is already selected activates secondaryButton; tapping any
			// other valid row selects it and moves the popup.
			if ((i = (MainCanvas.pointerY - height + scrollBar.target) / rowHeight) == gap2)
			{
				secondaryButton.activate();
			}
			else if (i >= 0 && i < items3.size())
			{
				gap2 = i;
				this.placePopup();
			}
			
			MainCanvas.pointerClicked = false;
		}
		
		// Taps inside the list were consumed above, so only a tap outside reaches here and closes
		// the dialog.
		if (MainCanvas.pointerClicked && !MainCanvas.isPointerAt(width, height, x, y))
		{
			closeButton.activate();
		}
	}
	
	public final void placePopup()
	{
		if (gap2 >= 0 && gap2 < items3.size())
		{
			Item item;
			
			if ((item = (Item) items3.get(gap2)) != null)
			{
				selectedItem = item;
				selectedLabel = Item.getStatChanges(selectedItem);
				// With rowHeight 40, the popup centre is 92 pixels left of the list for side 0, or
				// 130 pixels right of it otherwise.
				int xx = anchorSide == 0 ? -rowHeight - popupWidth / 2 - 2 : (rowHeight << 1) + popupWidth / 2;
				
				// Center the popup beside the list and keep it on screen
				int popupCenterX = width + xx;
				int popupW = popupWidth;
				int popupH = popupHeight;
				
				if (selectedItem != null)
				{
					popupW = selectedItem.infoWidth;
					popupH = selectedItem.infoHeight;
				}
				
				popupX = popupCenterX - popupW / 2;
				
				// Keeps an 8-pixel margin; the right clamp runs first, so a popup wider than the
				// screen ends up pinned at x 8.
				if (popupX + popupW > GameView.screenWidth - 8)
				{
					popupX = GameView.screenWidth - popupW - 8;
				}
				
				if (popupX < 8)
				{
					popupX = 8;
				}
				
				popupY = height;
				
				// The bottom limit also leaves room for MainCanvas.linkH.
				if (popupY + popupH > GameView.screenHeight - MainCanvas.linkH - 8)
				{
					popupY = GameView.screenHeight - MainCanvas.linkH - popupH - 8;
				}
				
				if (popupY < 8)
				{
					popupY = 8;
				}
			}
		}
		else
		{
			// Clearing this stops draw from showing the popup.
			selectedItem = null;
		}
	}
}
