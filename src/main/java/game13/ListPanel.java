/*
 * Shows the local player's equipment set entries as a scrolling list of rows, each with a category
 * icon, a title line and a label line. startBattle sizes the scroll range from the entry count and
 * selects row 0 when the layout is visible. After that, activateSlot (keys) and drawSlotIcons
 * (taps) move the selected row, and reset advances scrolling once per frame for drawPanel to
 * paint. selectRow keeps current and the two ScrollingText marquees in step with turnState, and
 * action 0 opens a Dialog for current.
 */
package game13;

public final class ListPanel extends CardPanel {
	private ScrollBar scroll;
	private NpcEntry current;
	public static Widget header;
	/**
	 * Marquees for the selected row's title and label; drawPanel uses their scrollPos offsets only
	 * while one of them is scrolling.
	 */
	private ScrollingText nameText = new ScrollingText(0);
	private ScrollingText valueText = new ScrollingText(0);

	private ScrollBar2 scrollBar = new ScrollBar2(); 

	private int visibleRows = 0;

	public static boolean dirty;
	
	public static void resetDirty() {
		dirty = false;
	}
	
	public static void cinitclone() {
		IntValueHolder.addValue(70);
		resetDirty();
	}

	static { Static.regClass(79); cinitclone(); }

	public ListPanel(String label) {
		this.label = label;
		scroll = new ScrollBar();
		kind = 4;
		menuX = 32;
		if(lowDetail)
			menuX = 36;
		header = new Widget(GameStrings.display,0,this);
		// These widths match the x offsets drawPanel uses, moveStep+16+14 for the title and
		// moveStep+16+20 for the label, so each marquee fills the rest of the row.
		nameText = new ScrollingText(innerWidth - (moveStep + 16 + 14));
		valueText = new ScrollingText(innerWidth - (moveStep + 16 + 20));
		// menuX is the row pitch here; the extra row covers a partly visible row at the bottom,
		// e.g. 200 / 32 + 1 = 7 rows.
		visibleRows = innerHeight / menuX + 1;

	}

	@Override
	public final void startBattle () {
		// Content height past the viewport plus padding, e.g. 10 entries at 32 with innerHeight
		// 200 and moveStep 8 give 320 - 200 + 24 = 144; few entries make this negative, and
		// drawPanel then hides the scroll bar.
		int scrollMax = Player2.equipmentSets.size() * menuX - innerHeight + moveStep * 3;
		scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, scrollMax, true);
		scrollBar.configure(buttonX + innerWidth + moveStep, buttonY + moveStep / 2, innerHeight - (moveStep<<1));
		
		if(GameScreen3.isLayoutVisible()) {
			turnState = 0;
			if(Player2.equipmentSets.size() > 0) {
			selectRow(turnState);
			if(current != null)
				centerButton = current.getDefaultIcon();
			}else
				centerButton = null;
			upperButton = centerButton;
		} else {
			turnState = -1;
		}
	}



	@Override
	public final void onDrag(int action, int option) {
		switch(action){
		case 0:
			if(current == null)
				return;
			openSelected();
			break;
		}
	}



	@Override
	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		PanelPainter.drawTwoToneBox(g, buttonX, buttonY, innerWidth, innerHeight - moveStep, (byte) 0,4);
		paintFrame(g);
		
		// Starts at the first row under scroll.target. itemY is in content coordinates because
		// paintFrame has already translated by -scroll.target, e.g. target 70 with pitch 32 starts
		// at row 2, itemY = moveStep*2 + 64.
		for(int row = scroll.target / menuX, endRow = row + visibleRows, itemY = moveStep*2 + menuX * row; row < endRow; ++row, itemY += menuX) {
			if(row >= 0  && row < Player2.equipmentSets.size()) {
				NpcEntry entry = (NpcEntry)Player2.equipmentSets.get(row);	
				PanelPainter.widget69.draw(entry.category+1, moveStep + 16 +6, itemY + menuX / 4, 0, 3, g);

				// Text is drawn plainly unless this is the selected row, a marquee is scrolling,
				// the screen is flagged and the scroll has settled on its target.
				if(!nameText.scrolling && !valueText.scrolling || turnState != row || !Screen.isFlagged() || scroll.target != scroll.value) {
					 if(entry.category == 0) {
						 Fonts.headerFont.draw(g,GameStrings.newQuest + (entry.type == 0 ? entry.getTypeLabel() : ""), moveStep + 16 + 14, itemY -2, 0);
					 }else{
						Fonts.bodyFont.draw(g,entry.locationName + entry.getTypeLabel(), moveStep + 16 + 14, itemY-2, 0);
					 }
						
					Fonts.labelFont.draw(g, entry.label, moveStep + 16 + 20, itemY + GameScreen3.rowHeight - 2 - 2, 0);
				}else{
					// Clips to the marquee width so the shifted text does not spill over the icon;
					// paintFrame afterwards restores the list clip and translation.
					g.setClip(moveStep + 16 + 14, itemY-2, nameText.maxWidth, menuX);
					if(entry.category == 0) {
						Fonts.headerFont.draw(g,GameStrings.newQuest + (entry.type == 0 ? entry.getTypeLabel() : ""), moveStep + 16 + 14 -nameText.scrollPos, itemY - 2, 0);
					}else{
						Fonts.bodyFont.draw(g, entry.locationName + entry.getTypeLabel(), moveStep + 16 + 14 - nameText.scrollPos, itemY - 2, 0);
					}
					Fonts.labelFont.draw(g, entry.label, moveStep + 16 + 20 - valueText.scrollPos, itemY + GameScreen3.rowHeight - 2  - 2, 0);
					paintFrame(g);
				}
				if (turnState == row && Screen.isFlagged()){
					 // The pointer's x moves back by frameCounter/2 mod 3 pixels, so it shifts
					 // every two frames.
					 g.drawRegion(PanelPainter.cachedSprite8,  0, 0, 12, 16, 4, moveStep + 16 - GameScreen3.frameCounter/2%3 , itemY + 4, 10);
				}	
			}
		}
		if(Screen.isFlagged()){
			super.drawPanel(g);
			if(this.scroll.maxValue > 0)
				scrollBar.draw(g);
		}
	}
	
	private final void paintFrame(GfxContext g) {
		GameScreen3.setupViewport(g);
		// Clips to the list area above the bottom moveStep band.
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - moveStep - 1);
		g.translate(buttonX, buttonY);
		g.translate(0, -this.scroll.target);
	}

	@Override
	public final void reset() {
		scroll.smooth();
		scrollBar.updateScroll(scroll.target, this.scroll.maxValue);
		nameText.step();
		valueText.step();
		
	}

	@Override
	public final void drawSlotIcons() {
		this.scroll.updateFast();
		if(GameScreen3.pointerTap && Player2.equipmentSets.size() > 0) {
			if(GameScreen3.isPointerAt(buttonX, buttonY, innerWidth, innerHeight)) {
				int row;
				// Converts the tap's y into a content row by adding the scroll target, e.g.
				// pointerY - buttonY = 50 with target 70 and pitch 32 gives row 3.
				if((row = (GameScreen3.pointerY - (buttonY) +this.scroll.target) / menuX) >=0 && row < Player2.equipmentSets.size()) {
				if(row == this.turnState)
					this.openSelected();
				else
					this.turnState = row;
					this.selectRow(turnState);
				centerButton = current.getDefaultIcon();
				}
				GameScreen3.pointerTap = false;
			}
		}
		
		super.drawSlotIcons();
	}

	@Override
	public final void activateSlot() {
		boolean moved = false;
		if (GameScreen3.isMoveKeyHeld(1)) {
			this.turnState--;
			GameScreen3.clearMoveKeys(1);
			moved = true;
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			this.turnState++;
			GameScreen3.clearMoveKeys(3);
			moved = true;
		}

		if(GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2)){
			Screen.setStateByte((byte)0);
			GameScreen3.clearMoveKeys(0);
			GameScreen3.clearMoveKeys(2);
		}
		if(moved) {
			// Keeps turnState inside the entry range before it is used as a list index.
			this.turnState = PanelPainter.clampIndex(turnState, Player2.equipmentSets.size() - 1, false);
			selectRow(turnState);
			if(current != null) {
				centerButton = current.getDefaultIcon();
				upperButton = centerButton;
			}
			if(GameScreen3.isLayoutVisible())
				scroll.setValue((this.turnState + 1) * this.menuX - this.innerHeight / 2);
		}
		super.activateSlot();
	}


	private void selectRow(int row){	
		current = (NpcEntry)Player2.equipmentSets.get(row);
		if(current != null) {
			// Category 0 entries show GameStrings.newQuest as the title, as drawPanel does.
			String s =  current.locationName + current.getTypeLabel();
			if(current.category == 0)
				s = GameStrings.newQuest;
			nameText.start(s, Fonts.nameFont);
			valueText.start(current.label, Fonts.FontRenderer);
		}
	}



	private void openSelected(){
		Dialog dialog = new Dialog();
		dialog.showInfo(current, false);
		GameScreen3.setActiveDialog(dialog);
	}

	/**
	 * Releases the shared header widget and clears the shared dirty flag.
	 */
	public static void clears(){
		header = null;
		dirty = false;
	}
}
