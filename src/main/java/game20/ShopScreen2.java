/*
 * Shows a scrolling list of shop items with a non-negative rank and item type 1 on the left, two
 * item slots on the right, and sends server requests from three buttons. The constructor fixes the
 * whole layout from a 290 by 180 panel clamped to the screen and copies the matching items from
 * Hero.shopItems into items32, the list that selectedIndex indexes. Selection moves by keys in
 * activateShortcut or by pointer in updateHover, and clampSelection keeps the index in range and
 * feeds the item name to descriptionBox. drawAll paints the list inside a clip and translation set
 * by paintBorder, then resets them for the slots, buttons and effects, and applyUpgrades copies
 * refreshed rate values back into the listed item.
 */
package game20;

public final class ShopScreen2 extends UpgradePanel {

	private ObjectList items32 = new ObjectList((byte) 0);

	private int rowHeight = 34;
	private int leftMargin = 5;
	
	private TextBubble descriptionBox = new TextBubble(0);

	public static ShopScreen2 instance75;

	static {
		Static.regClass(129);
		cinitclone();
	}

	public ShopScreen2()
	{
		upgradeType = 9;
		
		titleText = GameText.skillEnhanceLabel;
		state = 0;
		
		slotPadding  = 10;
		
		width = 290;
		height = 180;
		
		// gridWidth and gridHeight are taken from the unclamped size, 145 and 150, and do not
		// shrink with a smaller screen.
		gridWidth = width/2;
		
		gridHeight =  ( height - slotPadding*3 );
		
		cellSize = 24;
		
		if ( MainCanvas.largeFont ) {
			cellSize = 28;
		}
		
		if ( width > GameCanvas.screenWidth ) {
			width = GameCanvas.screenWidth;
		}
		if ( height > GameCanvas.screenHeight - (MainCanvas.bottomMargin*2) ) {
			height = GameCanvas.screenHeight  - (MainCanvas.bottomMargin*2);
		}
		
		panelX = GameCanvas.centerX - width/2;
		panelY = GameCanvas.centerY - height/2 + 5; 
		
		gridX = panelX + 5;
		gridY = panelY + 20;
		
		textX = gridX + gridWidth + 4;
		
		items32.clear();
		
		for ( int i = 0 ; i < Hero.shopItems.size(); ++i) {
			Item3 item = (Item3)Hero.shopItems.get(i);
			
			if ( item.rank < 0 || item.itemType !=1)
				continue;
			
			items32.add(item);
		}
		
		// Scroll range for the list: 8 items give 8*34 - 150 + 10 = 132.
		int contentH = items32.size() * rowHeight - gridHeight + 10;
		
		scrollBar = new Scroller(panelX, panelY + 30, width, gridHeight, contentH, true);
		
		closeButton = new ActionButton(GameText.closeLabel, -1, this);
		actionButton = new ActionButton(GameText.putIntoLabel, 0, this);
		confirmButton = new ActionButton(GameText.upgradeLabel, 1, this);
		
		// Only the large-font layout places the buttons itself and adds them to children, which
		// drawAll and updateHover walk; otherwise they are handed to the base panel's button
		// roles.
		if ( MainCanvas.largeFont) {
			
			confirmButton.setup(panelX + gridWidth + (width - slotPadding*3 - gridWidth)/2 + cellSize/2,
					panelY + height - ActionButton.defaultHeight/2 - 5,null,confirmButton.label);
			
			closeButton.setup(panelX + width - 15, panelY - 15 + 10 + 8, BattlePanel.closeIcon, "");
			
			actionButton = PanelRenderer.placeWidget(actionButton,1);
			
			children.add(closeButton);
			children.add(confirmButton);
			children.add(actionButton);
			
			if ( MainCanvas.usesPointerInput() ) {
				
				cornerButton = closeButton;
				
				sideButton = actionButton;
				
				footButton = confirmButton;
			}
		
		}else {
			secondaryButton = closeButton;
			primaryButton = actionButton;
			tertiaryButton = confirmButton;
		}
		
		
		// Two slots across the right area, whose width is 290 - 30 - 145 = 115: slot 0 at panelX +
		// 145 + 19 and slot 1 at panelX + 240, both vertically centred (panelY + 78 with 24 px
		// cells).
		slotPositions = new int[][] {
				
				{ 
					panelX + gridWidth + (width - slotPadding*3 - gridWidth)/6, 
					panelY + height / 2 - cellSize/2},
				{ 
					panelX + gridWidth + (width - slotPadding*3 - gridWidth)/6 + 
					((width - slotPadding*3 - gridWidth)/6) * 4 ,
					panelY + height / 2 - cellSize/2},
					
		}; 

		// Text width for a row, after the 34 px icon column and margins: 145 - 34 - 10 = 101.
		descriptionBox = new TextBubble(gridWidth - rowHeight - 10);
		
		initSlots();
	}

	
	public final void initSlots() {
		slotItems = new Item[slotPositions.length];
	}
	
	public final void onMouseUp(int i, int type) {
		switch ( i ) {
		// Close hides an open popup first and tears down the world scene only when there is none.
		case -1:
			
			if ( popup != null ) {
				popup.setVisible(popup.active);
			} else {
				MainCanvas.worldScene.tearDown();
				
			}
			break;
		case 0:
			if ( selectedIndex >= 0 && selectedIndex < items32.size() ) {
				Item item = (Item3)items32.get(selectedIndex);
				
				PacketSender2.getInstance().sendFourFieldsC((byte) 9, item.itemId, (byte) 104, (short) 0);
			}
			break;
		case 1:
			
			
			// The upgrade request is sent only when slot 0 holds an item.
			if ( slotItems[0] != null ) {
				PacketSender2.getInstance().sendFourFieldsC(
						(byte) 12
						, 
						slotItems[0].itemId,
						slotItems[0].category,
						(short)0
						);
			}
			
			break;
		
		}
		
	}

	public final void drawAll(Painter vg) {
		
		if ( popup != null ) {
			popup.paint(vg);
		}
		
		MainCanvas.beginFrame(vg);
		
		
		drawHeader(vg);
		
		paintBorder(vg);
		
		int py = 0;
		
		// Only rows near the viewport are drawn: targetPosition 100 gives startI 1 and endI 1 + 4
		// + 2 = 7; other rows only advance py.
		int startI = scrollBar.targetPosition / rowHeight - 1;
		
		int endI = startI + gridHeight / rowHeight + 2;
	
		
		// The highlight is drawn before the rows so icons and text sit on top of it.
		if ( selectedIndex >= 0 && selectedIndex < items32.size() ) {
			vg.setColor(0xffe0c088);
			
			vg.fillRect(leftMargin + 2, (selectedIndex * rowHeight + 2) , gridWidth - 3, rowHeight - 4);
			
			vg.fillRect(leftMargin + gridWidth - 1, (selectedIndex * rowHeight + 3) , 1, rowHeight - 5);
		}
		
		for ( int i = 0 ; i < items32.size(); ++i) {
			
			if ( i < startI || i > endI ) {
				py += rowHeight;
				continue;
			} 
			
			Item3 item = (Item3)items32.get(i);
			
			String text = item.baseName;
			
			item.renderItem(vg, leftMargin + rowHeight/2, (py + rowHeight / 2));
			
			
			if ( i == 0 ) {
				vg.setColor( 0xffddc39d);
				vg.fillRect( leftMargin+1 , py-1 , 
						gridWidth-1, 2);
					
					vg.fillRect( leftMargin+1 + gridWidth -1 , py , 
						 	1 , 2);
			}
			
			vg.setColor( 0xffddc39d);
			vg.fillRect( leftMargin+1 , py+rowHeight-1 , 
					gridWidth-1, 2);
				
				vg.fillRect( leftMargin+1 + gridWidth -1 , py -1 + rowHeight+1 , 
					 	1 , 2);
				
			
			// The selected row's name scrolls by descriptionBox.offset inside a clip, and
			// paintBorder then restores the list clip and translation for the rows that follow.
			if ( selectedIndex ==  i && descriptionBox.active ){
				vg.setClipRect(leftMargin + rowHeight + leftMargin, py, descriptionBox.maxWidth, rowHeight);
				
				Fonts.itemFont.drawString(vg, text, leftMargin + rowHeight + leftMargin - descriptionBox.offset, py + leftMargin / 2 + 1, 0);
				paintBorder(vg);
			} else {
				Fonts.itemFont.drawString(vg, text, leftMargin + rowHeight + leftMargin, py + leftMargin / 2 + 1, 0);
			}
			
			
			
			Fonts.FontRenderer.drawString(vg,
					new StringBuffer(String.valueOf(GameText.rateLabel)).append(
						item.rarity
						).append(" + ").append(
						item.minLevel
							).append("%"  ).toString(),
							leftMargin + rowHeight + leftMargin, py + leftMargin / 2 + MainCanvas.lineHeight + 1, 0);
			
			py += rowHeight;
		}
		
		// Resets the list clip and translation so the rest is drawn in screen coordinates.
		MainCanvas.beginFrame(vg);
		
		{
			BattleScreen.drawHudButton(vg,-BattleScreen.screenButtonX+8,
					-BattleScreen.buttonY+3);
			drawEffects(vg, -1);
			drawSlots(vg);
			drawStats(vg);
			
			if ( children != null && MainCanvas.hasOverlay() ) {
				for ( int i = 0; i < children.size(); ++i ) {
					ActionButton button = (ActionButton)children.get(i);
					button.draw(vg,button.anchorX,button.anchorY);
				}
			}
			drawBase(vg);
			
			
		}
		

		BattleScreen.drawRewardRow(vg, GameCanvas.centerX - BattleScreen.panelWidth / 2, WorldScene.uiOffsetY, true, 0);
		
		drawEffects(vg, 0);
	}
	
	public final void drawStats(Painter c) {
		
		Fonts.statFont.drawString(c, 
		new StringBuffer(String.valueOf(	
		GameText.evilLevelLabel
		)).append("50%").toString(), textX, gridY, 0);
	}
	
	private void paintBorder( Painter vg ){
		MainCanvas.beginFrame(vg);
		
		// Clip and origin match the row math in updateHover, which also measures rows from panelY
		// + 25.
		vg.setClipRect(panelX+2,panelY+20+2,gridWidth+4,gridHeight-1-leftMargin-1+5);
	
		vg.translate(panelX,panelY + 25);
		
		vg.translate(  0, -scrollBar.targetPosition );
	}
	
	public final void tick() {
		
		if ( popup != null ) {
			popup.update();
		} 
		
		scrollBar.stepPhysics();
		
		for ( int i = 0; i < effects.size(); ++i ) {
			VisualEffect m = (VisualEffect)effects.get(i);
			m.advance();
			if ( m.hidden ) {
				effects.remove(m);
				// Steps back one index so the element that moved into the removed slot is not
				// skipped.
				--i;
			}
		}

		updateCompletion();

		
		descriptionBox.update();
	
	}

	public final void updateUpgrade() {
		updateCompletion();
	}

	public final void activateShortcut() {
		if (state != 0)
			return;

		boolean updated = false;
		
		if (MainCanvas.isKeyHeld(1)) {
			--selectedIndex;
			MainCanvas.consumeKey(1);
			
			updated = true;
		} else if (MainCanvas.isKeyHeld(3)) {
			++selectedIndex;
			MainCanvas.consumeKey(3);
			
			updated = true;
		}
		

		if ( updated  ) {
			// Aims to centre the row: index 4 gives 136 - 75 + 17 = 78; the unclamped index is
			// used because clamping follows.
			int selectedPosY = selectedIndex * rowHeight - gridHeight/2;
			if ( selectedIndex > 0 ) {
				selectedPosY += rowHeight/2;
			}
 			scrollBar.setPosition(
					selectedPosY
					);
			clampSelection();
		}
		
		updateBase();
		
		updateScroll();
		
	}

	public final void clampSelection() {
		
		selectedIndex =  PanelRenderer.clampOrWrap(selectedIndex, items32.size() - 1,false);
				
		if ( selectedIndex >= 0 && selectedIndex < items32.size() ) {
			Item item = (Item3)items32.get(selectedIndex);
			
			descriptionBox.show(item.baseName, Fonts.statFont);
		}
	}

	public final void updateHover() {
		
		if ( state != 0 )
			return;
		
		scrollBar.updateOnTick();
			
		if ( MainCanvas.isPointerInArea(
				panelX,
				gridY,

				gridWidth,
				gridHeight) ) {
			// With the list scrolled 0, a pointer 60 px below panelY + 25 picks row 60/34 = 1.
			int selIndex = (MainCanvas.pointerY - (panelY + 25) + scrollBar.targetPosition) / rowHeight;
	
			int itemCount = items32.size();
	
			if (selIndex >= 0 && selIndex < itemCount) {
				// Clears the release so the tap is not handled again elsewhere; tapping the
				// selected row again triggers the put-into action.
				MainCanvas.pointerReleased = false;
				
				if (selIndex == selectedIndex) {
					
					actionButton.activate();
					
					
				} else {
					popupShown = false;
					selectedIndex = selIndex;
					
					clampSelection();
					
				}
			} else {
				popupShown = false;
				selectedIndex = -1;
			}
			
		}

		
		if ( children != null ) {
			for ( int i = 0; i < children.size(); ++i ) {
				((ActionButton)children.get(i)).handleInput();
			}
		}
		
		
		updateBaseInput();
	}
	
	public final void applyUpgrades() {
		// Nothing changes when slot 0 is empty or its item id is not found in Hero.shopItems.
		if ( slotItems[0] == null )
			return;

		Item sourceItem = null;
		for (int i = 0; i < Hero.shopItems.size(); ++i) {

			Item item = (Item3) Hero.shopItems.get(i);

			if (item.itemId == slotItems[0].itemId) {
				sourceItem = item;
				break;
			}
		}

		if (sourceItem == null)
			return;

		for (int i = 0; i < items32.size(); ++i) {

			Item item = (Item3) items32.get(i);

			if (item.itemId == slotItems[0].itemId) {
				
				item.rarity = sourceItem.rarity;
				item.minLevel = sourceItem.minLevel;
				
				break;
			}
		}
	}

	public static void initHook() {
	}

	public static void cinitclone() {
		ClassRegistry.register(51);
		initHook();
	}

	public static void clears() {
		instance75 = null;
	}
}
