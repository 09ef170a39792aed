/*
 * Draws a scrollable grid of items in `columns` columns, each a square cell HudScreen.cursorX
 * pixels wide, and tracks the chosen slot in status. The constructor sizes and centres the grid
 * and its DragScroller, and markOpen prepares the selection. reset runs the per-frame scrolling,
 * idle-popup and selection-restore logic. activateSlot (keys) and updateSlots (touch) move the
 * selection and feed scrollToSelection or setActionButtons, which turn the subclass's loadItems
 * list into buttons. The loadItems, createButton, drawing and tick hooks do nothing here and are
 * meant for subclasses.
 */
package game19;

public class ItemGrid extends HudScreen
{
	public ObjectList items;
	public ObjectList tempItems;
	/**
	 * Buttons drawn and polled on pointer devices. setActionButtons may make this the caller's own
	 * list, so a later clear() empties that list too.
	 */
	private ObjectList widgets;
	public Item selectedItem;
	/**
	 * Lets reset re-select an item by kind and typeId once restoreSelection is raised; reset
	 * clears the flag.
	 */
	public static Item lastSelectedItem;
	public static boolean restoreSelection;
	/**
	 * Read only by markOpen: on devices without virtual keys, the value 101 keeps slot 0 selected.
	 */
	public byte pendingKey;
	public MenuItem primaryButton;
	public MenuItem secondaryButton;
	public PromptDialog quantityInput;
	/**
	 * Column count shared by all grids. It must be nonzero before construction because layout and
	 * drawing divide by it; resetState sets it to 5 and clears sets it to 0.
	 */
	public static int columns;
	public static int savedColumns;
	public DragScroller scroll;
	public ProgressBar scrollBar;
	/**
	 * Drops by one per reset call and stops at zero.
	 */
	public int cooldown;
	public static ItemGrid current;

	static 
	{
		Static.regClass(80);
		cinitclone();
	}

	public static void resetState()
	{
		restoreSelection = false;
		columns = 5;
		needsRebuild = false;
	}

	public static void cinitclone() 
	{
		IntRegistry.addValue(97);
		resetState();
	}
	
	public ItemGrid(String name, ObjectList list, int count, int anchorX)
	{
		scrollBar = new ProgressBar();
		cooldown = 0;
		current = this;
		pendingKey = 0;
		items = new ObjectList((byte)0);
		tempItems = new ObjectList((byte)0);
		widgets = new ObjectList();
		this.name = name;
		items = list;
		// Centres the grid in the panel relative to anchorX. For example, cursorX 30 with 5
		// columns gives innerWidth 150; with panelWidth29 200 and anchorX 0, buttonX = 0 + 100 -
		// 75 + 10 = 35.
		innerWidth = HudScreen.cursorX * columns;
		buttonX = anchorX + HudScreen.panelWidth29 / 2 - innerWidth / 2 + 10;
		buttonY = HudScreen.originY + 32;
		elapsed = count;
		// The scroll range is the height of all rows minus the visible height. For example, 12
		// slots in 5 columns make 3 rows, giving 3 * cursorX - innerHeight + listRows.
		int rows = ((count - 1) / columns + 1) * HudScreen.cursorX - innerHeight + listRows;
		scroll = new DragScroller(buttonX, buttonY, innerWidth, innerHeight, rows, true);
		// Places the scrollbar just right of the grid, shortened by listRows at each end.
		scrollBar.setBounds(buttonX + innerWidth + listRows, buttonY + listRows / 2, innerHeight - (listRows << 1));
	}	
	
	public final void markOpen()
	{
		popupShown = false;
		idleTicks = 0;
		// Sorting waits until markOpen and runs once per needsRebuild request.
		if (needsRebuild)
		{
			items = Item.sortItems(items);
			needsRebuild = false;
		}
		// Devices with virtual keys always start on slot 0; otherwise nothing is selected unless
		// pendingKey asks for slot 0.
		if (GameMain.usesVirtualKeys()) 
		{
			status = 0;
			if (items.size() > 0)
				setActionButtons(loadItems());
		} 
		else 
		{
			status = -1;
			setActionButtons(null);
			selectedItem = null;
			if (pendingKey == 101)
			{
				status = 0;
				if (items.size() > 0)
					setActionButtons(loadItems());
			}
		}
	}	
	
	public final void drawPanel(ScreenGraphics g)
	{
		GameMain.resetGraphics(g);
		UiRenderer.drawBorderedBox(g, buttonX, buttonY, innerWidth, innerHeight - listRows, (byte)0, 3);
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - listRows);
		g.translate(buttonX, buttonY);
		// After this translate, y values are content positions, and row r starts at r * cursorX.
		g.translate(0, - scroll.target);
		for (int index = 0; index < items.size(); index++) 
		{
            // Draws only rows that overlap the visible window by more than two pixels: the row's
            // bottom minus 2 must reach scroll.target, and its top plus 2 must fit within the
            // visible height.
            if (index / columns * HudScreen.cursorX + HudScreen.cursorX / 2 + HudScreen.cursorX / 2 - 2 >= scroll.target && index / columns * HudScreen.cursorX + HudScreen.cursorX / 2 - HudScreen.cursorX / 2 + 2 <= scroll.target + (innerHeight - 1 - listRows)) 
            {
            	Item item;
                // Kinds 3, 102 and 103 get a sprite under the icon.
                if ((item = (Item)items.get(index)).kind == 3 || item.kind == 102 || item.kind == 103)
                	item.drawSprite(g, (index % columns) * HudScreen.cursorX + HudScreen.cursorX / 2, (index / columns) * HudScreen.cursorX + HudScreen.cursorX / 2, HudScreen.cursorX);
                item.drawIcon(g, (index % columns) * HudScreen.cursorX + HudScreen.cursorX / 2, (index / columns) * HudScreen.cursorX + HudScreen.cursorX / 2, HudScreen.cursorX);
                if (item.kind == 4 && kind == 0) 
                {
                    Cooldown.getOrCreate(item.cooldown).draw(g, (index % columns) * HudScreen.cursorX + 1, (index / columns) * HudScreen.cursorX + 1, HudScreen.cursorX - 1);
                }
                // The overlay hook receives the cell's bottom-right corner.
                drawItemOverlay(g, item, (index % columns) * HudScreen.cursorX + HudScreen.cursorX - 1, (index / columns) * HudScreen.cursorX + HudScreen.cursorX - 1);
                if (status == index && MenuScreen.isFlagSet()) 
                {
                    g.setColor(-1);
                    g.drawRect((index % columns) * HudScreen.cursorX + 1, (index / columns) * HudScreen.cursorX + 1, HudScreen.cursorX - 2, HudScreen.cursorX - 2);
                    if (!GameMain.smallScreen)
                        g.drawRect((index % columns) * HudScreen.cursorX + 2, (index / columns) * HudScreen.cursorX + 2, HudScreen.cursorX - 4, HudScreen.cursorX - 4);
                }
            }
		}
		// Pads the last row with placeholder cells, still in scrolled coordinates; for example,
		// elapsed 12 in 5 columns fills slots 12 to 14.
		if (elapsed % columns != 0)
			for (int index = elapsed; index < elapsed + (columns - elapsed % columns); index++)
				g.drawRegion(UiRenderer.sprite11, 0, 0, HudScreen.cursorX - 1, HudScreen.cursorX - 1, 0, (index % columns) * HudScreen.cursorX + 1, (index / columns) * HudScreen.cursorX + 1, 0);
		g.setColor(-2701384);
		// Draws columns - 1 vertical separators spanning all rows, then rows + 1 horizontal lines.
		for (int index = 0; index < columns - 1; index++)
			g.fillRect(HudScreen.cursorX + index * HudScreen.cursorX, 1, 1, HudScreen.cursorX * ((elapsed - 1) / columns + 1));
		for (int index = 0; index <= (elapsed - 1) / columns + 1; index++)
			g.fillRect(1, index * HudScreen.cursorX, innerWidth - 1, 1);
		GameMain.resetGraphics(g);
		g.setColor(-9811158);
		g.drawRect(buttonX, buttonY + 2, 0, innerHeight - listRows - 4);
		drawHeader(g, HudScreen.originX + 22, HudScreen.originY + HudScreen.panelHeight28 - 22);
		if (MenuScreen.isFlagSet())
		{
			if (scroll.maxPosition > 0)
				scrollBar.draw(g);
			if (popupShown && selectedItem != null)
			{
				drawEntry(g, selectedItem, tempItems, popupX, popupY, false, null, ShopTab.selectedCount);
				if (secondaryButton != null)
					secondaryButton.drawWithOffset(g, secondaryButton.posX, secondaryButton.posY);
			}
			// Pointer buttons are hidden while another screen is open.
			if (widgets != null && GameMain.isNoScreenOpen()) 
				for (int index = 0; index < widgets.size(); index++) 
				{
					MenuItem button;
					(button = (MenuItem)widgets.get(index)).drawAt(g, button.posX, button.posY);
				}
			super.drawPanel(g);
		}
	}
	
	public void drawItemOverlay(ScreenGraphics g, Item item, int x, int y) { }

	public void drawHeader(ScreenGraphics g, int x, int y) { }
	
	public final void reset()
	{
		int oldTarget = scroll.target;
		scroll.updateY();
		scrollBar.setProgress(scroll.target, scroll.maxPosition);
		// When the scroll is still and not being dragged, the idle timer advances for the selected
		// item; any scroll movement hides the popup.
		if (scroll.target == oldTarget && !scroll.dragging) 
		{
			if (selectedItem != null)
				tickIdle();
		} 
		else
			popupShown = false;
		// Items with hasFooter are not kept selected; scrollToSelection then clamps status and
		// rebuilds the buttons.
		if (selectedItem != null && selectedItem.hasFooter) 
		{
			selectedItem = null;
			scrollToSelection();
		}
		if (restoreSelection)
		{
			restoreSelection = false;
			if (this.selectedItem != null && lastSelectedItem != null) 
			{
				// Matches on kind and typeId rather than identity, so the selection follows the
				// same item after items is replaced or sorted; onLoad then switches selectedItem
				// to it.
				for (int index = 0; index < this.items.size(); index++) 
				{
					Item item;
					if ((item = (Item)this.items.get(index)).kind == lastSelectedItem.kind && item.typeId == lastSelectedItem.typeId) 
					{
						this.status = index;
						this.onLoad();
						break;
					}
		        }
			}
		}
		onTick();
		if (cooldown > 0)
			cooldown--;
	}

	public void onTick() { }
	
	public final void activateSlot()
	{
		int moved = 0;
		// Handles one direction per call and clears that action so it does not repeat on the next
		// frame.
		if (GameMain.isActionDown(0)) 
		{	
			// In the first column, left sets the MenuScreen flag to 0 instead of wrapping to the
			// previous row.
			if (status % columns == 0)
				MenuScreen.setFlag((byte)0);
			else 
				status--;
			GameMain.clearAction(0);
			moved = 1;
		} 
		else if (GameMain.isActionDown(2)) 
		{
			// There is no upper bound here; scrollToSelection clamps status afterwards.
			status++;
			GameMain.clearAction(2);
			moved = 1;
		} 
		else if (GameMain.isActionDown(1)) 
		{
			if (status >= columns)
				status -= columns;
			GameMain.clearAction(1);
			moved = 1;
		}
		else if (GameMain.isActionDown(3)) 
		{
			// Moves down only if a slot exists a full row below; with 12 items in 5 columns, slot
			// 6 moves to 11 but slot 7 stays.
			if (status < items.size() - columns)
				status += columns;
			GameMain.clearAction(3);
			moved = 1;
		}
		// Scroll position and buttons update only after a move.
		if(moved != 0)
			scrollToSelection();
		super.activateSlot();
		afterNavigation();
	}
	
	public final void updateSlots() 
	{
		scroll.handleTouch();
		if (GameMain.isReleaseInside(buttonX, buttonY, innerWidth, innerHeight)) 
		{
			// Converts the release point to a slot, taking the column from x and the row from y
			// plus the scroll offset. For example, cursorX 30, 5 columns, a point 70 px right and
			// 40 px down, and target 30 give 2 + 2 * 5 = 12.
			int index = (GameMain.pointerX - buttonX) / HudScreen.cursorX + ((GameMain.pointerY - buttonY + scroll.target) / HudScreen.cursorX) * columns;
			int count = items.size();
			if (index >= 0 && index < count) 
			{
				// Consumes the release so later handlers ignore it.
				GameMain.pointerReleased = false;
				// A second tap on the selected slot runs its primary button; a tap on another slot
				// only selects it.
				if (index == status)
				{
					new StringBuffer("menu perform id ").append(status);
					primaryButton.activate();
				}
				else
				{
					popupShown = false;
					status = index;
					setActionButtons(loadItems());
				}
				if (!MenuScreen.isFlagSet())
					MenuScreen.setFlag((byte)1);
			} 
			else 
			{
				// A tap past the last item clears the selection and its buttons.
				selectedItem = null;
				popupShown = false;
				status = -1;
				setActionButtons(null);
			}
		}
		if (widgets != null) 
			for (int index = 0; index < widgets.size(); index++)
				((MenuItem)widgets.get(index)).updateInput();
		if (popupShown && secondaryButton != null)
			secondaryButton.updateInput();
		super.updateSlots();
	}
	
	public ObjectList loadItems() 
	{
		return null;
	}
	
	public final void setActionButtons(ObjectList list) 
	{
		// Both key-slot references and the widget list are cleared first, so a null list leaves no
		// buttons at all.
		moveImages = null;
		otherImages = null;
		widgets.clear();
		if (list == null)
			return;
		MenuItem header;
		if ((header = createButton()) != null)
			list.add(header);
		// With more than two entries, only primaryButton is exposed, placed at slot 0 on pointer
		// devices; the list entries themselves are not shown.
		if (list.size() > 2) 
		{
			if (GameMain.hasPointer) 
			{
				primaryButton = UiRenderer.positionSlot(primaryButton, 0);
				widgets.add(primaryButton);
				mainButton = primaryButton;
			} 
			else
				otherImages = primaryButton;
		} 
		else if (GameMain.hasPointer) 
		{
			// Each of up to two entries gets a slot; the first becomes mainButton and the second
			// pvpBars.
			widgets = list;
			for (int index = 0; index < widgets.size(); index++) 
			{
				MenuItem button = UiRenderer.positionSlot((MenuItem)widgets.get(index), index);
				if (index == 0)
					mainButton = button;
				if (index == 1)
					pvpBars = button;
			}
		} 
		else 
			for (int index = 0; index < list.size(); index++) 
			{
				// Without a pointer, the first two entries go to otherImages and moveImages.
				MenuItem button = (MenuItem)list.get(index);
				if (index == 0)
					otherImages = button;
				if (index == 1)
					moveImages = button;
			}
	}
	
	public MenuItem createButton() 
	{
		return null;
	}
	
	public final void onIdleExpired()
	{			
		// Puts the popup right of the panel, just below the selected row on screen; for example,
		// status 7 in 5 columns is row 1, so y = buttonY + 2 * cursorX - scroll.target + 4.
		placePopup(selectedItem, buttonX + HudScreen.panelWidth29, buttonY + (status / columns + 1) * HudScreen.cursorX - scroll.target + 4);
		if (GameMain.hasPointer)
			afterDraw();
	}

	public void afterDraw() { }
	
	public final void onLoad()
	{
		Item item;
		// Only replaces an existing, different selection; with no current selection nothing
		// changes.
		if((item = (Item)items.get(status)) != null && selectedItem != null && item != selectedItem)
		{
			selectedItem = item;
			popupShown = false;
		}
	}
	
	/**
	 * Set elsewhere to ask for a re-sort, which markOpen performs before clearing the flag.
	 */
	public static boolean needsRebuild;
	
	public final void scrollToSelection()
	{
		popupShown = false;
		status = UiRenderer.clampIndex(status, items.size() - 1, false);
		// Scrolls so the selected row's bottom edge sits at the middle of the visible height.
		scroll.setPosition((status / columns + 1) * HudScreen.cursorX - innerHeight / 2);
		// Buttons are rebuilt only for a non-negative index.
		if(status >= 0)
			setActionButtons(loadItems());
	}
	
	/**
	 * Zeroes columns, so resetState must run before another grid is built.
	 */
	public static void clears() {
		lastSelectedItem = null;
		restoreSelection = false;
		columns = 0;
		savedColumns = 0;
		needsRebuild = false;
		current = null;
	}
	
}
