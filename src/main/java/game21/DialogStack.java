/*
 * Shows a list of CardPanel items with the selected item's panel beside it, plus a shared set of
 * floating Seeker items that are stepped and drawn on top. In state 0 the keys move through the
 * list. In state 1 the keys go to the selected CardPanel, and the close button reads Back.
 * setItems must supply a non-empty list before enter, because enter and updateSelection read items
 * at selectedIndex.
 */
package game21;

public final class DialogStack extends BaseScreen {

	public static boolean needsRefresh = false;

	public DialogStack(int originX)
	{
		this.originX = originX;
		
		layoutMode = 0;
		
		closeButton = new Widget(TextResources.CloseLabel, 0, this);
		
		int cursorX = this.originX + 22 + ((CardPanel.panelWidth40-22)/2) - (CardPanel.panelWidth40/4)*3/2 + (CardPanel.panelWidth40/4)*3,
		
		cursorY = CardPanel.panelTop+7+8;
		// The derived position is applied only when pointer events exist.
		if (MainCanvas.hasPointerEvents) {
			closeButton.configure(cursorX, cursorY, CardPanel.titleFont, "");
		}

		activeWidget = closeButton;
		focusedWidget = closeButton;

	}

	public final void enter(BaseScreen prev) {
		
		// Key devices start in list navigation, while pointer devices go straight into the item's
		// own mode.
		if (!MainCanvas.hasPointerEvents) {		
			state = 0;
			updateSelection();
			resetFocus();
		} else {
			state = 1;
			updateSelection();
			selectedItem.resetMode();
		}
		super.enter(prev);
	}
	
	public final void resetMode()
	{
		MainCanvas.drawY = 2;
	}

    public final void onRelease(int whichButton, int itemIndex)
    {
		switch (whichButton) {
			case 0:
				// With a pointer, this button always leaves and re-enters the screen below with
				// its own previous. With keys, it first backs out of state 1 and leaves only from
				// state 0.
				if (MainCanvas.hasPointerEvents) {
					previous.enter( previous.previous );
					
					if (BattleScreen.lastAction == 16) {
						BattleScreen.addEvent(16, 1);
					}
										
				} else {
					if (state == 0) {
						previous.enter( previous.previous );
					} else
					if (state == 1){
						state = 0;
					}
				}
				
				break;
		}
    }

    public final void setItems(ObjectList items)
    {
    	this.items = items;
    	// Only the first call picks an item. Later calls keep the existing selectedItem and
    	// selectedIndex.
    	if (selectedItem == null && this.items.size() > 0) {
    		selectedItem = (CardPanel) this.items.get(0);
    		selectedIndex = 0;
    	}
    }
	
	public final void paint(Painter g)
	{
		if (previous != null) {
			previous.paint(g);
		}
		MainCanvas.resetClip(g);
		
			
		CardPanel.drawFrame(g, originX, highlighted, (byte)0);
		CardPanel.drawInventoryList(g, originX, items, selectedIndex);
		
		MainGameScreen.drawHud(g, -MainGameScreen.hudOffset + 8, 0);
		super.paint(g);
		
		if (selectedItem != null) {
			selectedItem.paint(g);
			
			if (selectedItem.kind == 2) {
				if (MainCanvas.hasPointerEvents) {
					closeButton.draw(g, closeButton.posX, closeButton.posY);
				}
			}
		}
		
		// children is static, so floating items added through addItem appear in whichever
		// DialogStack is painting. Armed or blocked ones are skipped here and in tick.
		for (int i = 0; i < children.size(); i++) {
			Seeker milon;
			if ((milon = (Seeker)children.get(i)) != null && !milon.armed && !milon.blocked) {
				milon.draw(g);
				
			}
		}
	}
	
	public final void tick()
	{
		CardPanel.animFrame++;
		if (previous != null) {
			previous.tick();
		}
		
		if (!MainCanvas.hasPointerEvents) {
			if (state == 0) {
				if (closeButton.text != TextResources.CloseLabel) {
					closeButton.text = TextResources.CloseLabel;
				}
			} else if (state == 1) {
				if (closeButton.text != TextResources.BackLabel) {
					closeButton.text = TextResources.BackLabel;
				}
			}
		}

		if (selectedItem != null) {
			selectedItem.tick();
			
			// needsRefresh is cleared before onShow, so each request triggers one refresh.
			if (needsRefresh) {
				needsRefresh = false;
				selectedItem.onShow();
			}		
		}

		for (int i = 0; i < children.size(); i++) {
			Seeker milon;
			if ((milon = (Seeker)children.get(i)) != null && !milon.armed && !milon.blocked) {
				milon.step();
			}
		}
	}
	
	public final void handleKeyPress()
	{
		if (state == 0) {
			int oldIndex = selectedIndex;
			if (MainCanvas.isGroupPressed(1)) {
				selectedIndex--;
				MainCanvas.clearGroup(1);
			} else if (MainCanvas.isGroupPressed(3)) {
				selectedIndex++;
				MainCanvas.clearGroup(3);
			}
			// Left or right switches to state 1 even if up or down moved the index in the same
			// frame.
			if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
				state = 1;
				selectedItem.resetMode();
				MainCanvas.clearGroup(0);
				MainCanvas.clearGroup(2);
			}
			if (oldIndex != selectedIndex) {
				CardPanel.animFrame = 0;
				// The index is bounded before updateSelection reads items with it. animFrame
				// restarts so the new item's animation begins from frame 0.
				selectedIndex = PanelRenderer.clamp(selectedIndex, items.size()-1, true);
                updateSelection();
                resetFocus();
                selectedItem.resetMode();
			}
		} else {
			if (selectedItem != null) {
				selectedItem.handleKeyPress();
			}
			// If the item's handler leaves state at 0, focus goes back to the close button.
			if (state == 0) {
	            resetFocus();
			}
		}
		
		super.handleKeyPress();
		handleShortcut();
	}
	
	public final void handleHover()
	{
		int initX = this.originX + 22 - (CardPanel.rowHeight/2);
		int initY = CardPanel.panelTop+36 - (CardPanel.rowHeight/2);
		// If the list would run past the panel's bottom, it is centred on the panel instead of
		// starting at panelTop + 36.
		if (initY + (items.size() * CardPanel.rowHeight) > CardPanel.panelTop + CardPanel.panelHeight38) {
			initY = CardPanel.panelTop + (CardPanel.panelHeight38/2) - (items.size() * CardPanel.rowHeight/2);
		}
					
		if (MainCanvas.isClickInArea(initX, initY, CardPanel.rowHeight, CardPanel.rowHeight * items.size())) {
			// Example with rowHeight 20: a pointer 45 pixels below initY gives row 2.
			int y = (MainCanvas.pointerY - initY) / CardPanel.rowHeight;

			int numSlots = items.size();
			if (y >= 0 && y < numSlots) {
				// Clearing pointerTapped stops the same tap from being handled again further on.
				MainCanvas.pointerTapped = false;
				if (y != selectedIndex) {
					selectedIndex = y;
					updateSelection();
					selectedItem.resetMode();
				}
				if (!BaseScreen.isFlagSet()) {
					BaseScreen.setFlag((byte)0x1);
				}
			}
		}

		if (selectedItem != null) {
			selectedItem.handleHover();
		}
		
		super.handleHover();
	}
	
	public final void updateSelection()
	{
		// selectedIndex must already be inside items.
		selectedItem = (CardPanel) items.get(selectedIndex);
	}
	
	private void resetFocus()
	{
		handler = null;
		activeMenu = null;
		
		activeWidget = closeButton;
		if (selectedItem != null) {
			handler = selectedItem.getHandler();
		}
	}
	
    public static void addItem(String effect, int value, int sound, AnimatedSprite sprite, int variant) {
    	
    	FloatingItem item = new FloatingItem(effect, value, sound, 10, sprite, variant);
        
        // Reuse a free slot if there is one, otherwise append
        int slot = BattleScreen.findEmptySlot(children);
        if (slot == children.size()) {
            children.add(item);
        } else {
        	children.set(item, slot);
        }
        
    }

    public final void setSubmenu(byte index, ObjectList submenu)
    {
    	// index is checked against the item count but matched against each panel's cursor. Only
    	// the first match gets the submenu.
    	if (index < 0 || index >= items.size()) {
    		return;
    	}
    	
    	CardPanel panel;
    	for (int i = 0; i < items.size(); i++) {
    		if ((panel = (CardPanel) items.get(i)).cursor == index) {
    			panel.setItems(submenu);
    			break;
    		}
    	}

    }

	public  int originX = 0;
	public ObjectList items = new ObjectList((byte) 0);
	private Widget closeButton;
	
	private static ObjectList children;

	public byte state = 0;
	private byte layoutMode;
	public int selectedIndex = 0;
	public CardPanel selectedItem = null;
	
	
	public boolean highlighted = false;
	
	/**
	 * children stays null after clears until resetStatics builds a new empty list.
	 */
	public static void clears() {
		children = null;
		needsRefresh = false;
	}
	
	static {
		Static.regClass(106);
		cinitclone();
	}

	public static void resetStatics() {
		needsRefresh = false;
		children = new ObjectList((byte) 0);
	}

	public static void cinitclone() {
		StaticInit.mark(38);
		resetStatics();
	}
}
