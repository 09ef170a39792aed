/*
 * Lists trade entries and sends the player's trade actions to the server. The constructor maps the
 * view index to a panel kind and builds the button set. onCardsChanged then supplies the list,
 * rebuilds the scroll range and buttons, and reselects when this panel is the screen's selected
 * one. Selection moves through activateSlot, drawSlotIcons and selectItem, which fix selectedItem,
 * its comparison lines and, in view 3, the per-listing buttons. Once a selection has gone five
 * reset ticks without change, tickIdle sets idle and onIdleExpired places the detail popup that
 * drawPanel shows. onDrag turns each button action into one MessageSender call built from the
 * selected item.
 */
package game13;

public final class TradePanel extends CardPanel {

	private ObjectList items;
	private ScrollBar scroll;
	private Item selectedItem;
	private ObjectList itemButtons = new ObjectList();
	private ObjectList itemActions = new ObjectList();
	private Widget sellButton, buyButton, upgradeButton, closeButton, okButton, cancelButton, priceLabel;
	private ListMenu screen;
	
	public TradePanel(String label, ListMenu screen, byte index) {
		this.screen = screen;
		this.label = label;
		this.items = null;
		this.selectedIndex = index;
		// Indices 0 to 6 each set a kind; any other index keeps the inherited kind.
		if(selectedIndex == 0){
			this.kind = 9;
		}else if(selectedIndex == 1){
			this.kind = 10;
		}else if(selectedIndex == 2){
			this.kind = 11;
		}else if(selectedIndex == 3){
			this.kind = 7;
		}
		else if(selectedIndex == 4){
			this.kind = 0;
		}else if(selectedIndex == 5){
			this.kind = 12;
		}
		else if(selectedIndex == 6){
			this.kind = 13;
		}
		panelLeftMargin = 28;
		if(lowDetail)
			panelLeftMargin = 32;
		menuX = 44;
		int itemCount = 0;
		if(items != null)
			itemCount = items.size();
		// items is still null here, so the range is -innerHeight + moveStep*3; onCardsChanged
		// builds the real scroll bar once the list arrives.
		int scrollMax = itemCount * menuX - innerHeight + moveStep * 3;
		this.scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, scrollMax, true);
		
		// buttonX is recentred only after the scroll bar above is built from the old value; the
		// scroll bar from onCardsChanged uses the new one.
		buttonX = screen.baseY + panelWidth8 / 2 - innerWidth / 2 + 10;
		this.startBattle();
		this.initButtons();
		
	}

	
	private void initButtons() {
		this.priceLabel = new Widget(GameStrings.plus, 8, this);
		
		this.itemButtons.clear();
		// With no list, only the update button is shown. View 3 creates cancel, sell and close
		// buttons but leaves itemButtons empty, because updateButtons adds them per listing. Other
		// views show buy and the page button.
		if(this.items == null) {
			this.okButton = new Widget(GameStrings.update, 2, this);
			PanelPainter.attachSlot(okButton, 0);
			this.itemButtons.add(this.okButton);
			// The soft-key slots are bound only without pointer input; upperButton and
			// lowerRightButton are set either way.
			if(!GameScreen3.hasPointerEvents)
				this.centerButton = this.okButton;
			this.upperButton = this.okButton;
			
		}else if(selectedIndex == 3){
			this.cancelButton = new Widget(GameStrings.xp, 3, this);
			PanelPainter.attachSlot(cancelButton, 0);
			this.sellButton = new Widget(GameStrings.sell, 6, this);
			PanelPainter.attachSlot(this.sellButton, 1);
			this.closeButton = new Widget(GameStrings.stopSelling, 5, this);
			PanelPainter.attachSlot(this.closeButton, 1);
		}else{
			this.buyButton = new Widget(GameStrings.buy, 0, this);
			PanelPainter.attachSlot(this.buyButton, 0);
			this.upgradeButton = new Widget(GameStrings.pageLabel, 1, this);
			PanelPainter.attachSlot(this.upgradeButton, 1);
			this.itemButtons.add(this.buyButton);
			this.itemButtons.add(this.upgradeButton);
			
			if(!GameScreen3.hasPointerEvents) {
				this.leftButton = this.upgradeButton;
				this.centerButton = this.buyButton;
			}
			this.lowerRightButton = this.upgradeButton;
			this.upperButton = this.buyButton;
		}
	}


	@Override
	public final void onDrag(int action, int option) {
		switch(action){
		case 0:
			if(selectedItem == null)
				return;
			// Every action sends the same message shape: a code, this view's index, the item's
			// decay and type where an item is needed, and a count of 1.
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)0, selectedIndex, selectedItem.decay, selectedItem.type,(short)1);
			break;
		case 1:
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)8, selectedIndex, (short) 0,(byte)0,(short)1);
			break;
			
		case 2:
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)9, selectedIndex, (short) 0,(byte)0,(short)1);
			break;
		case 3:
			if(selectedItem == null)
				return;
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)5, selectedIndex, selectedItem.decay, selectedItem.type,(short)1);
			break;
		case 4:
			if(selectedItem == null)
				return;
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)7, selectedIndex, selectedItem.decay, selectedItem.type,(short)1);
			break;
		case 5:
			if(selectedItem == null)
				return;
			MessageSender.getInstance().sendByteByteShortByteShortB((byte)6, selectedIndex, selectedItem.decay, selectedItem.type,(short)1);
			break;
		case 6:
			if(selectedItem == null)
				return;
			// Code 11 goes only for type 3 items; other types get the store hint instead.
			if(selectedItem.type == 3) {
				MessageSender.getInstance().sendByteByteShortByteShortB((byte)11, selectedIndex, selectedItem.decay, selectedItem.type,(short)1);
			}else {
				GameScreen3.showMessage(GameStrings.storeHint);
			}
			break;
		case 8:
			if(selectedItem != null) {
				// Looks up the player's own copy of the item by its lookupKey as a string. Option
				// 0 compares against that copy's upgrade level, and option 1 clears the price back
				// to the plain comparison, with the label showing the other item's level.
				Item stored = (Item)GameWorld.localPlayer.stats.get(selectedItem.lookupKey + "");
				if(option == 0) {
					TradeState.selectedPrice = stored.upgradeLevel;
					
					itemActions = Item.compareStats(selectedItem, TradeState.selectedPrice);
					this.priceLabel.text = "  +"+selectedItem.upgradeLevel;
					this.priceLabel.subKind = 1;
				}else if(option == 1) {
					TradeState.selectedPrice = 0;
					itemActions = Item.compareStats(selectedItem);
					this.priceLabel.text = "  +"+stored.upgradeLevel;
					this.priceLabel.subKind = 0;
				}
			}
		
			break;
		}
	}


	@Override
	public final void startBattle() {
		this.initButtons();
		// When the layout is hidden, turnState -1 leaves no row highlighted and no item selected.
		if(GameScreen3.isLayoutVisible()) {
			this.turnState = 0;
			this.selectItem();
		} else {
			this.turnState = -1;
		}
	}

	@Override
	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		PanelPainter.drawTwoToneBox(g, buttonX, buttonY, innerWidth, innerHeight - moveStep, (byte) 0,4);
		int top = moveStep;
		if(this.itemButtons != null && GameScreen3.noDialogOpen() && (Screen.isFlagged() ||  GameScreen3.hasPointerEvents)){
			for(int i = 0; i < this.itemButtons.size(); ++i) {
				Widget button;
				(button = (Widget)this.itemButtons.get(i)).render(g, button.posX, button.posY);
			}
		}
		if(this.items != null) {
			GameScreen3.setupViewport(g);
			g.setClip(buttonX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - moveStep - 1);
			g.translate(buttonX, buttonY);
			g.translate(0, -scroll.target);
			// Paints one row above and extra rows below the visible window and skips indices
			// outside the list, e.g. target 100, pitch 44 and innerHeight 200 give rows 1 to 7
			// starting at rowY = top + 44.
			int firstRow = scroll.target / menuX - 1;
			int lastRow = firstRow + innerHeight / menuX + 3;
			int rowY = top + menuX * firstRow;
			for(int row = firstRow; row < lastRow; ++row) {
			if(row < 0 || row >= items.size()) {rowY += menuX;continue;}
				g.setColor(-2701384);
				g.drawRect(2, rowY + 1, innerWidth - 5, menuX - 2);
				if(turnState == row && Screen.isFlagged()) {
					g.setColor(-1);
					g.drawRect(3, rowY + 2, innerWidth - 7, menuX - 4);
				}

				Item item;
				(item = (Item) items.get(row)).drawItem(g, 2+panelLeftMargin / 2, rowY + panelLeftMargin / 2 +1, panelLeftMargin);
				if(item.type == 3) {
					PanelPainter.secondaryFont(item.subType).draw(g, item.baseName ,2 + panelLeftMargin+2, rowY + panelLeftMargin /2-3, 0);
				}else {
					String countText = item.charges +"";
					// Type 4 items with itemId 0 get an M suffix on the count.
					if(item.type == 4 && item.itemId == 0)
						countText+="M";
					PanelPainter.secondaryFont(item.subType).draw(g, countText+" x "+item.baseName, 2 + panelLeftMargin + 2, rowY + panelLeftMargin / 2 - 3, 0);
				}
				Fonts.valueFont.draw(g, GameStrings.price+" "+PanelPainter.formatDecimal((long) item.sortKey),2 + top, rowY + panelLeftMargin, 0);
			
				// In view 3, a listing with bonusGroup other than 1 shows its status text if the
				// index fits tradeStatuses; bonusGroup 1 listings, and all rows in other views,
				// show the live countdown.
				if(selectedIndex == 3 && item.bonusGroup != 1) {
					if(item.bonusGroup >=0 && item.bonusGroup < GameStrings.tradeStatuses.length )
					Fonts.valueFont.draw(g, GameStrings.tradeStatuses[item.bonusGroup], 2 + innerWidth - 6, rowY + panelLeftMargin, 1);
				
				}else {
					item.counter.drawCount(g, Fonts.labelFont, 2 + innerWidth - 32, rowY + panelLeftMargin);
				}
				rowY += menuX;
			}
			GameScreen3.setupViewport(g);
			// The detail popup appears only after tickIdle has set idle for the current selection.
			if(idle && Screen.isFlagged() && this.selectedItem != null) {
				this.drawCardAt(g, selectedItem, itemActions, this.popupX, this.popupY, false, null, TradeState.selectedPrice);
				if(this.priceLabel != null)
					this.priceLabel.renderAt(g, priceLabel.posX, priceLabel.posY);
			}

		}else {
			Fonts.bodyFont.draw(g, GameStrings.noData, 2 + innerWidth/2, top+panelLeftMargin + 2, 2);
			GameScreen3.setupViewport(g);
			
		}
		
		BattleScreen.drawBarRow(g, GameScreen2.centerX - BattleScreen.barWidth / 2, 0+GameWorld.hudOffsetY, false,0);
	}

	@Override
	public final void reset() {
		if(items != null)
		for(int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			item.counter.tick();
			// A bonusGroup 1 listing whose countdown has run out becomes group 3, so drawPanel
			// shows its status text and updateButtons gives it the cancel buttons on the next
			// selection.
			if(item.counter.remaining <= 0 && item.bonusGroup == 1 )
				item.bonusGroup = 3;
			
		}
		this.scroll.smooth();
		if(selectedItem != null) {
			tickIdle();
			// When the selected item's selected flag is set, the selection is dropped and rebuilt
			// from turnState.
			if(selectedItem.selected)  {
				selectedItem = null;
				selectItem();
			}
		}
		
	}
	
	public final void tickIdle() {
		// Counts consecutive calls without idle; on the fifth, e.g. idleTicks going 1 to 5, it
		// sets idle and calls onIdleExpired once. While idle, the counter stays at 0.
		if(!idle) {
			idleTicks++;
			if(idleTicks>=5) {
				idle = true;
				onIdleExpired();
			}
		}else
			idleTicks = 0;
	}


	@Override
	public final void activateSlot() {
		
		if(GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2)){
			Screen.setStateByte((byte)0);
			GameScreen3.clearMoveKeys(0);
			GameScreen3.clearMoveKeys(2);
		}
		boolean moved = false;
		int prev = turnState;
		if(GameScreen3.isMoveKeyHeld(1)){
			this.turnState--;
			GameScreen3.clearMoveKeys(1);
			moved = true;
		}else if(GameScreen3.isMoveKeyHeld(3)){
			this.turnState++;
			GameScreen3.clearMoveKeys(3);
			moved = true;
		}
		// With no list, no row can be selected whatever keys were pressed.
		if(this.items == null)
			this.turnState = -1;
		else if(moved){
			this.turnState = PanelPainter.clampIndex(this.turnState, this.items.size() - 1, false);
			if(prev != turnState && turnState >=0){
				if(GameScreen3.isLayoutVisible()) {
					// Centres the new row, plus half a row after the first, e.g. row 3 at pitch 44
					// with innerHeight 200 gives 132 - 100 + 22 = 54.
					int scrollTo = this.turnState * menuX - this.innerHeight / 2;
					if(this.turnState > 0)
						scrollTo += menuX / 2;
					this.scroll.setValue(scrollTo);
				}
				selectItem();
				// Hides the popup again so the idle timer starts over for the new item.
				idle = false;
			}
		}
		super.activateSlot();
		activateSideSlot();
	}


	@Override
	public final void drawSlotIcons() {
		this.scroll.updateFast();
		if(GameScreen3.pointerTap && this.items != null && this.items.size() > 0) {
			if(GameScreen3.isPointerAt(buttonX, buttonY, innerWidth, innerHeight)) {
				int row;
				// A tap on the selected row changes nothing. Another row is passed to selectItem,
				// which clamps it to the list, so taps below the last row pick the last item.
				if((row = (GameScreen3.pointerY - (buttonY) +this.scroll.target) / menuX) == this.turnState)
					this.turnState = row;
				else{
					this.turnState = row;
					this.selectItem();
				}
				GameScreen3.pointerTap = false;
			}
		}
		
		
		if(this.itemButtons != null) {
			for(int i = 0; i < this.itemButtons.size(); ++i){
				((Widget)this.itemButtons.get(i)).updateInput();
			}
		}
		
		if(idle && priceLabel != null)
			priceLabel.updateInput();
		
		super.drawSlotIcons();
	}
	
	
	public final void onIdleExpired() {
		placePopup(selectedItem, buttonX+panelWidth8 + 24, buttonY+2);
		if(GameScreen3.hasPointerEvents){
			TradeState.selectedPrice = 0;
			
			
			// Only type 3 items whose quality matches the local owner id, or is zero or less, get
			// the upgrade label.
			if(this.selectedItem != null && this.selectedItem.type == 3 && (this.selectedItem.quality == GameWorld.localPlayer.ownerId || this.selectedItem.quality <= 0)) {
				Item stored = (Item)GameWorld.localPlayer.stats.get(this.selectedItem.lookupKey+"");
				if(this.selectedItem.upgradeLevel != stored.upgradeLevel) {
				this.priceLabel = new Widget(GameStrings.plus, 8, 0, this);
					// Sets the label near the popup's lower right, using the item's height less
					// its scroll overflow.
					int offsetY = this.selectedItem.height - this.selectedItem.scrollOverflow;
					this.priceLabel.configure(this.popupX +  this.selectedItem.maxWidth -10, this.popupY + offsetY - 10, PanelPainter.widget116, "  +"+stored.upgradeLevel);
				}else {
					// Parking the label at -50, -50 with empty text hides it without dropping the
					// widget.
					this.priceLabel.configure(-50, -50, PanelPainter.widget116, "");
				}
				
			}else {
				if(this.priceLabel != null)
					this.priceLabel.configure(-50, -50, PanelPainter.widget116, "");
			}
		}
	}
	
	
	public final void onPrepare() {
		if(this.items == null)
		return;
		Item item;
		// Follows a change at turnState without recomputing itemActions; a selection must already
		// exist.
		if((item = (Item)this.items.get(turnState)) != null && selectedItem != null && item != selectedItem) {
			selectedItem = item;
		idle = false;
		}
	}
	
	private void selectItem(){
		if(this.items == null)
			return;
		idle = false;
		// Clamps before indexing so an out-of-range turnState from a tap or a new list still picks
		// an item.
		this.turnState = PanelPainter.clampIndex(this.turnState, this.items.size() - 1, false);
		this.selectedItem = (Item)this.items.get(turnState);
		if(selectedIndex == 3)
			updateButtons();
		
		this.itemActions = Item.compareStats(selectedItem);
		
	}
	
	// rebuilds the action buttons for the selected listing in the own-offers view
	private void updateButtons(){
		if(selectedIndex != 3) 
			return;
		this.itemButtons.clear();
		if(!GameScreen3.hasPointerEvents) {
			this.centerButton = null;
			this.leftButton = null;
			this.rightButton = null;
		}
		this.lowerRightButton = null;
		this.upperButton = null;
		if(this.selectedItem == null)
			return;
		
		// Buttons depend on bonusGroup: 1 gives close; 0, 3 and 4 give cancel plus sell for type 3
		// items; 2 gives cancel only; any other value leaves no buttons.
		if(this.selectedItem.bonusGroup == 1) {
			this.itemButtons.add(this.closeButton);
			if(!GameScreen3.hasPointerEvents)
				this.leftButton = this.closeButton;
			this.lowerRightButton = this.closeButton;
		}
			if(this.selectedItem.bonusGroup == 0 || this.selectedItem.bonusGroup == 3 || this.selectedItem.bonusGroup == 4){
				this.itemButtons.add(this.cancelButton);
				if(this.selectedItem.type == 3)
					this.itemButtons.add(this.sellButton);
				if(!GameScreen3.hasPointerEvents) {
					if(this.selectedItem.type == 3)
						this.leftButton = this.sellButton;
					this.centerButton = this.cancelButton;
				}
				if(this.selectedItem.type == 3)
					this.lowerRightButton = this.sellButton;
				this.upperButton = this.cancelButton;
			}
			if(this.selectedItem.bonusGroup == 2) {
				this.itemButtons.add(this.cancelButton);
				if(!GameScreen3.hasPointerEvents)
					this.centerButton = this.cancelButton;
				this.upperButton = this.cancelButton;
			}
	}
	
	public final void onCardsChanged(ObjectList items){
		this.items = items;
		int itemCount = 0;
		if(this.items != null)
			itemCount = this.items.size();
		// Same range formula as the constructor, now using the real item count.
		int scrollMax = itemCount * menuX - innerHeight + moveStep * 3;
		this.scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, scrollMax, true);
		initButtons();
		// Only the panel currently selected in the ListMenu reselects its row and rebuilds the
		// listing buttons; others wait for their own startBattle.
		if(this == screen.selected){
			startBattle();
			this.updateButtons();
		}
	}
}
