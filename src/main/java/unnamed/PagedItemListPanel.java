/*
 * Shows entries in pages of ten: pageIndex picks the window, selectedIndex is the row within it,
 * and the absolute entry is selectedIndex + pageIndex * 10. kind picks the title, the row text,
 * and which of the three request buttons onMenu leaves out. Actions 12 and 13 move the page, then
 * reset the selection, recompute paging with updatePaging and refresh the list. Actions 14–16 send
 * requests, and action 20 sends one for the selected entry. updatePaging must run after every
 * change to pageIndex or items, because layoutList, triggerWidget and drawHeader read itemsOnPage
 * and pageCount.
 */
package unnamed;

public final class PagedItemListPanel extends ListPanel {

	public static PagedItemListPanel instance;
	
	private Widget nextButton;
	private Widget prevButton;
	private Widget menuButton;
	private Widget helpButton;
	private Widget closeButton36;
	
	private ObjectList buttons = new ObjectList();
	
	private byte pageIndex;
	private int pageCount;
	private int itemsOnPage;
	private int hiddenButtonIndex;
	
	static 
	{
		Static.regClass(112);
		cinitclone();
	}
	
	public PagedItemListPanel(byte kind, ObjectList items) {
		super(kind, items, "", 190, 180);
		// Kinds other than 0 and 3 keep the title given to the super constructor.
		if (kind == 0) {
		    title = TextResources.textWantedList;
		} else if (kind == 3) {
		    title = TextResources.textWantedIssued;
		}
		
		pageIndex = 0;
		// Row pitch of 42 drives layout, drawing, visibility and the selection rectangle; each row
		// frame is 39 tall, leaving a 3 pixel gap.
		gap = 42;
		emptyText = TextResources.textEmptyList;
		
		// Paging must exist before any layout reads itemsOnPage.
		updatePaging();
		// Indexes into buttons (menuButton, helpButton, closeButton36); for example kind 3 hides
		// helpButton. Any other kind keeps the field default 0 and hides menuButton.
		switch (this.kind) {
		case 0:
			hiddenButtonIndex = 0;
			break;
		case 3:
			hiddenButtonIndex = 1;
			break;
		case 4:
			hiddenButtonIndex = 2;
			break;
		}
		
		nextButton = new Widget(TextResources.textNextPage, 12, this);
		prevButton = new Widget(TextResources.textPrevPage, 13, this);
		// Retargeted so that choosing selectButton from the menu reaches the case 20 branch
		// instead of the inherited action.
		selectButton.actionId = 20;
		menuButton = new Widget(TextResources.textList, 14, this);
		helpButton = new Widget(TextResources.textIssued, 15, this);
		closeButton36 = new Widget(TextResources.textClaimed, 16, this);
		buttons.add(menuButton);
		buttons.add(helpButton);
		buttons.add(closeButton36);
		
	    if (MainCanvas.hasPointerEvents) {
            // Places the floating close button at x = originX + width - 14, just above the panel
            // top.
            closeButton.configure(originX + 20 + width - 34, originY - 10, MenuPanel.imageSetA, "");
            extraWidget = closeButton;
        }
        
        layoutButtons(widgets);
		
        // drawItem reads pvpNewImages[3], so the images must be loaded before the first paint.
        if (GameScreen.pvpNewImages == null) {
            GameScreen.loadPvpImages();
        }
	}
	
	public void onRelease(int key, int index) {
        boolean changed = false;
        byte oldPageIndex = pageIndex;
		switch (key) {
		
		case 12:
		    // If the clamped index equals the old one, the page did not move, so a last-page
		    // notice is shown and changed stays false.
		    pageIndex = (byte) InterfaceRenderer.clampIndex(++pageIndex, pageCount - 1, false);
		    if (oldPageIndex == pageIndex) {
                MainCanvas.showDialog(TextResources.textLastPage, new ObjectList(), true);
            } else {
                changed = true;
            }
		    break;
		    
		case 13:
		    // Same pattern backwards: no movement means the first page is already showing.
		    pageIndex = (byte) InterfaceRenderer.clampIndex(--pageIndex, pageCount - 1, false);
            if (oldPageIndex == pageIndex) {
                MainCanvas.showDialog(TextResources.textFirstPage, new ObjectList(), true);
            } else {
                changed = true;
            }
		    break;
		    
		case 14:
			MessageSender.getInstance().sendBuff((byte) 0, (short) -1);
			break;
			
		case 15:
			MessageSender.getInstance().sendBuff((byte) 3, (short) -1);
			break;
			
		case 16:
			MessageSender.getInstance().sendWanted((byte) 4, (short) -1, (byte) 0);
			break;
			
		case 20:
			if (kind == 0) {
				// The key is narrowed to short. Kinds other than 0 and 3 send nothing, and the
				// return skips super.onRelease.
				MessageSender.getInstance().sendWanted((byte) 1, (short) selectedItem.key, (byte) 0);
			} else if (kind == 3) {
				MessageSender.getInstance().sendWanted((byte) 5, (short) selectedItem.key, (byte) 0);
			}
			return;
			
        default:
            break;
	
		}
		
		// Only an actual page change resets the row to 0 and repaginates. Every other key,
		// including 14–16 and a blocked page turn, is also passed to ListPanel.
		if (changed) {
		    selectedIndex = 0;
	        updatePaging();
	        refreshList();
		} else {
            super.onRelease(key, index);
        }
		
	}
	
	public void onSelect() {
		
		if (items.size() == 0) {
			return;
		}
		
		// Converts the page-relative row to an absolute index; page 2, row 3 reads entry 23.
		selectedItem = (MessageEntry) items.get(selectedIndex + pageIndex * 10);
		if (selectedItem != null) {
			ObjectList actions = new ObjectList();
			actions.add(selectButton);
			MainCanvas.partyMenu.open(actions, 2, selectedItem.owner.name);
		}
		
	}
	
	public void onMenu() {
		
		ObjectList actions = new ObjectList();
		String title = TextResources.textMenu;
		
		// An empty list still gets a menu with the paging and request buttons, titled textMenu.
		if (items.size() > 0) {
			selectedItem = (MessageEntry) items.get(selectedIndex + pageIndex * 10);
			if (selectedItem != null) {
				actions.add(selectButton);
				title = selectedItem.owner.name;
			}
		}
		
		actions.add(nextButton);
		actions.add(prevButton);
		for (int i = 0; i < buttons.size(); ++i) {
			if (i == hiddenButtonIndex) {
				continue;
			}
			actions.add(buttons.get(i));
		}
		
		MainCanvas.partyMenu.open(actions, 2, title);
		
	}
	
	public void drawWidgets(Painter g) {
		
		if (label != null)	label.paint(g);

	    // On the register screen only the label is painted.
	    if (MainCanvas.mainScreen == MainCanvas.registerScreen) return;
		
	    MainCanvas.translateView(g);
	    
		drawHeader(g);
		
		g.setClip(originX, originY + MainCanvas.topBarHeight + rowPadding, width, listHeight - rowPadding);
		// Content is clipped to the list area and shifted up by the scroll offset, so rows are
		// laid out in unscrolled coordinates.
		g.translate(0, -scrollBar.displayValue);
		
		int x = originX + 30;
		int y = originY + MainCanvas.topBarHeight + 10;
		
		if (showingPreview) {
			
			// The spinner advances one frame every 6 ticks of frameCounter.
			PopupWindow.spinner.drawFrame(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, originX + width / 2, y + gap, 0, 3, g);
			
		} else if (items.size() == 0) {
			
			Fonts.FontRenderer.drawString(g, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);

        } else {
		
			if (selectedIndex >= 0) {
				drawSelection(g, x, y - 2, width - 40);
			}
			
			// only the ten entries of the current page, skipping rows scrolled out of view
			for (int i = 0; i < 10; i++) {
				
			    // A row is drawn only if it lies within one gap of the visible band; drawItem
			    // skips null entries.
			    if (y - scrollBar.displayValue + gap >= MainCanvas.topBarHeight + originY 
			        && y - scrollBar.displayValue - gap <= MainCanvas.topBarHeight + listHeight + originY) {
			        drawItem(g, (MessageEntry) items.get(i + pageIndex * 10), x, y, i, width - 60);
			    }
			    y += gap;
			}
			
		}
		
		MainCanvas.translateView(g);
		
		
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); ++i) {
				Widget button = (Widget) widgets.get(i);
				button.draw(g, button.x, button.y);
			}
		}
		
		if (extraWidget != null)	extraWidget.draw(g, extraWidget.x, extraWidget.y);
	}
	
	public void drawItem(Painter g, MessageEntry entry, int x, int y, int index, int width) {
		
		if (entry == null) return;
		// Uses the panel's own width, not the width parameter, so every frame is width - 61 wide.
		InterfaceRenderer.drawRoundedFrame(g, x + 1, y, this.width - 61, 39);
		
		// Shifts the text column 42 px right past the avatar; it is restored before the icons and
		// avatar are drawn.
		x += 42;
		Fonts.smallFont.drawString(g, entry.owner.name, x, y + 1, 0);
		
		if (kind == 0) {
		    Fonts.FontRenderer.drawString(g, new StringBuffer(String.valueOf(TextResources.textBy)).append(": ").append(entry.name).toString(), x, y + MainCanvas.lineHeight - 2, 0);
		} else if (kind == 3) {
		    Fonts.FontRenderer.drawString(g, new StringBuffer(String.valueOf(TextResources.textGet)).append(": ").append(entry.tag).toString(), x, y + MainCanvas.lineHeight - 2, 0);
		}
		
		InterfaceRenderer.glyphSet80.drawFrame(0, x - 1, y + (MainCanvas.lineHeight << 1) - 6, 0, 0, g);
		Fonts.FontRenderer.drawString(g, InterfaceRenderer.formatAmount((long) entry.owner.gold), x + 12, y + (MainCanvas.lineHeight << 1) - 5, 0);
		
		x -= 42;
		
		// For kind 3, entries with bias 1 get a marker centred in the row.
		if (kind == 3 && entry.bias == 1) {
		    g.drawImage(InterfaceRenderer.sprite130, x + (this.width - 60) / 2 - 7, y + 1, 0);
		}
		
		if (kind == 0) {
		    // Kind 0 picks one of two 7×7 source cells, at y 14 for state 0 and y 7 otherwise.
		    if (entry.state == 0) {
		        g.drawRegion(GameScreen.pvpNewImages[3], 0, 14, 7, 7, 0, x + this.width - 60 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
		    } else {
		        g.drawRegion(GameScreen.pvpNewImages[3], 0, 7, 7, 7, 0, x + this.width - 60 - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
		    }
		}
				
		Character.drawAvatar(g, entry.owner.hairColor, entry.owner.shirtColor, entry.owner.pantsColor, x + 21, y + (gap / 2) + 35 - 4, 0);
		
		g.drawRegion(GameScreen.smallIcon, 0, 22, 10, 11, 0, x + 11, y + (MainCanvas.lineHeight << 1) - 3, 0);
		Fonts.FontRenderer.drawString(g, new StringBuffer(String.valueOf(entry.owner.level)).toString(), x + 24, y + (MainCanvas.lineHeight << 1) - 5, 0);
		
	}
	
	public void drawHeader(Painter g) {
		
		InterfaceRenderer.drawPanelFrame(g, originX, originY - 20, width, height + 20, 1);
		Fonts.titleFont.drawString(g, title, originX + width / 2, originY + MainCanvas.topBarHeight / 2 + 3, 2);
		
		// Shows a 1-based page; pageIndex 0 of 3 pages reads "1/3".
		Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(TextResources.textPageLabel)).append(pageIndex + 1).append("/").append(pageCount).toString(), originX + width / 2, originY + height - MainCanvas.topBarHeight / 2 - 20, 2);
		
	}
	
	public void drawSelection(Painter g, int x, int y, int rowWidth) {
	    g.setColor(0xffb62222);
	    // Row-relative, so selectedIndex 2 puts the rectangle at y + 85.
	    g.drawRect(x, y + selectedIndex * gap + 1, width - 60, gap - 2);
	}
	
	public void triggerWidget() {
		super.triggerWidget();
		// After the inherited handling, the row is kept within the current page's itemsOnPage
		// entries.
		selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, itemsOnPage - 1, false);
	}
	
	public void updateHover() {
		super.updateHover();
	}
	
	public void layoutList() {
        // Scroll range is the page's rows minus the visible height plus both paddings; ten rows
        // contribute 420 px.
        int overflow = itemsOnPage * gap - listHeight + (rowPadding << 1);
        scrollBar = new Scroller(originX, originY + MainCanvas.topBarHeight, width, listHeight, overflow, true);
        // Centres the selected row; row 0 asks for 42 - listHeight / 2.
        scrollBar.setValue((selectedIndex + 1) * gap - listHeight / 2);
    }
	
	// ten entries per page
	private void updatePaging() {
            // Entries remaining from the page start, bounded by 10; with 23 items, page 0 gives 10
            // and page 2 gives 3.
            itemsOnPage = items.size() - pageIndex * 10;
            itemsOnPage = InterfaceRenderer.clampIndex(itemsOnPage, itemsOnPage >= 10 ? 10 : itemsOnPage, false);
            
            // Ceiling division: 23 items give 3 pages and 20 give 2. An empty list gives 0, which
            // is forced to 1 so the header reads "1/1".
            pageCount = items.size() / 10 + ((items.size() % 10 != 0) ? 1 : 0);
            if (pageCount == 0) pageCount = 1;
	}
	
	public void layoutButtonsAt(int index, ObjectList widgets) {
		originX = originX;
		super.layoutButtonsAt(index, widgets);
		originX = originX;
	}
	
	public static void resetStatics() {}
	
	public static void cinitclone() {
		Loader.addValue(122);
		resetStatics();
	}
	
	public static void clears() {
		instance = null;
	}
	
}
