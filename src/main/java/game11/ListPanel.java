/*
 * Shows a scrollable list of social entries, where each row has a bonus caption, the owner's drawn
 * background and a per-row button. The button's label and action come from the owner's cost: view
 * (7), receive (8) or claimed (9). The constructor builds those buttons once in itemViews, in the
 * same order as entries, so resetItem, onConfirm, drawEntry and updateHover all find a row's
 * button by its index. onClick turns the button actions into opening a PartyPanel or sending a
 * command with the entry uid, then passes the action on to SelectionDialog. scrollBar4 only
 * mirrors the inherited scrollBar: onUpdate copies its target and maximum into it each update.
 */
package game11;

public final class ListPanel extends SelectionDialog {
	/**
	 * Holds the constructor's kind argument and is used only as the number shown in drawFrame;
	 * onClick passes the inherited kind field to PartyPanel, not this one.
	 */
	private int kind5 = 0;
	private ObjectList itemViews = new ObjectList();
	/**
	 * Stays 0 until the constructor stores the first row button's boxWidth here; drawEntry
	 * subtracts it in pointer mode to leave room for that button.
	 */
	private int firstItemY = 0;
	private ScrollBar scrollBar4 = new ScrollBar();
	private int labelWidth = 93;
	public static ListPanel instance;

	static {
		Static.regClass(118);
		cinitclone();
	}

	public static void clears() {instance = null;}

	public ListPanel(ObjectList items, int kind) {
		super((byte) 0, items, GameText.topUpAchievementLabel,200,180) ;
		kind5=kind;
		// Without pointer input the width is capped at 160 and index is recomputed so the panel
		// stays horizontally centred on GameView.centerX.
		if (!MainCanvas.hasPointerEvents) {
			if (panelX > 160) panelX = 160;
			index = GameView.centerX-panelX/2;
		}
		anchorY = 55;
		rowHeight = 53;
		listHeight = panelWidth - anchorY-10;
		// The inherited widgets are replaced: in keyboard mode confirmButton and inputField become
		// widgets, while in pointer mode inputField is only positioned near the title bar and draw
		// paints it directly.
		widgets.clear();
		if (MainCanvas.hasPointerEvents == false) {
			this.widgets.add(confirmButton);
		} 
		if (MainCanvas.hasPointerEvents) {
			inputField.setPosition(0+index + 20 + panelX - 36, 8+screenX + 16, InfoPanel.frameTop, "");
		} else {
			widgets.add(this.inputField);
		}
		// Param -1 tells onClick case 7 to keep the current selectedRow instead of overwriting it.
		selectButton.actionId=7;
		selectButton.actionParam=-1;
		for(int i1=0 ; i1<entries.size() ; i1++)
		{
			SocialEntry c2=(SocialEntry) entries.get(i1);
			Button c3;
			if(c2.owner.cost==0)	c3=new Button(GameText.viewLabel,7,i1,this);
			else if(c2.owner.cost==1)	
			{
				c3=new Button(GameText.receiveLabel,8,i1,this);
				c3.setDimStyle();
			}	
			else
			{
				c3=new Button(GameText.claimedLabel,9,i1,this);
				c3.setHighlightStyle();
			}	
			// Each button sits 28 pixels below its row's top at x = index + 150; updateHover
			// recomputes the same y minus the scroll offset so hit tests follow scrolling.
			c3.setPosition(150+index,28+screenX+anchorY+rowHeight*i1, InterfaceDrawer.cachedFontAx,c3.label);
			itemViews.add(c3);
			if(firstItemY==0)	firstItemY=c3.boxWidth;
		}
		setItems(widgets);
		scrollBar4.setBounds(20+index + panelX - 40 + padding, anchorY + screenX - 1, listHeight - padding);
	}
	
	public final void resetItem(byte index)
	{
		// Only the button changes, to the claimed label, action 9 and the highlighted style; the
		// entry's owner.cost is untouched, so a rebuilt panel labels the row from cost again.
		Button c1=(Button) itemViews.get(index);
		c1.label=GameText.claimedLabel;
		c1.actionId=9;
		c1.setHighlightStyle();
	}
	
	public final void onClick(int actionId, int param)
	{
		switch(actionId)
		{
		case 7: {
			// A row button passes its own row index, while selectButton passes -1 and so opens the
			// row already selected.
			if (param != -1){
				selectedRow = param;
			}
			SocialEntry c1=(SocialEntry) entries.get(selectedRow);
			new PartyPanel(kind,c1).open(MainCanvas.gameState);
			break;
		}
		case 8: {
			selectedRow = param;
			SocialEntry c1=(SocialEntry) entries.get(selectedRow);
			// The uid is truncated to a byte before sending; actions 8 and 9 send the same command
			// for their row.
			CommandSender.getInstance().sendByteEighteen((byte) c1.uid);
			break;
		}
		case 9: {
			selectedRow= param;
			SocialEntry c1=(SocialEntry) entries.get(selectedRow);
			CommandSender.getInstance().sendByteEighteen((byte) c1.uid);
			break;
		}
		default:
			break;
		}
		// Reached after every case, including unknown action ids, so SelectionDialog still handles
		// its own actions.
		super.onClick(actionId, param);
	}
	
	public final void onSelect() {
		// An empty list returns before the get, which would otherwise be given selectedRow with
		// nothing to index.
		if (entries.size() == 0) return;
		selectedEntry = (SocialEntry)entries.get(selectedRow);
		if (selectedEntry != null)
		{
			ObjectList c1=new ObjectList();
			c1.add(this.selectButton);
			MainCanvas.tutorialPanel.openMenu(c1, 2, GameText.infoLabel);
		}

	}

	/**
	 * In pointer mode the row's button is not added, so the menu opens empty, titled with the menu
	 * label.
	 */
	public final void onConfirm() {
		ObjectList vBtn = new ObjectList();
		String str2 = GameText.menuLabel;
		if (entries.size() > 0) {
			selectedEntry = (SocialEntry)entries.get(selectedRow);
			if ((selectedEntry != null) && (!MainCanvas.hasPointerEvents)) {
				vBtn.add((Button)itemViews.get(selectedRow));
			}
		}
		MainCanvas.tutorialPanel.openMenu (vBtn, 2, str2); 
	}
	
	public final void draw(Painter g)
	{
		if (name != null) name.draw(g);
		// While the background screen is current only name is drawn, and the frame and list are
		// skipped.
		if (MainCanvas.currentScreen == MainCanvas.background) return;
		
		MainCanvas.drawBackdrop(g);
		drawFrame(g);
		
		inputField.draw(g, 0+inputField.posX, inputField.posY);

		int i1 = index + 20;
		int i2 = anchorY + screenX;

		drawSelection(g);

		// Rows are drawn only while not animating; otherwise a spinner frame advancing every 6
		// ticks is shown instead of the list.
		if (animating == false) {
			if (selectedRow >= 0) drawRow(g, i1, i2 - 1, panelX - 40);
			for (int i3 = 0; i3 < entries.size(); i3++) {
				// A row is drawn only if its scrolled y is within one rowHeight of the list
				// window's top or bottom, so partially visible rows are kept.
				if (((i2 - this.scrollBar.target + rowHeight >= anchorY + screenX) && (i2 - this.scrollBar.target - rowHeight <= anchorY
								+ listHeight + screenX))) {
					drawEntry(g, (SocialEntry) entries.get(i3), i1, i2, i3,
							panelX - 40);
				}
				i2 += rowHeight;
			}
		} else
			MessagePanel2.spinnerSprite.draw((MainCanvas.frameCounter / 6) % MessagePanel2.spinnerSprite.frameCount,
							index + panelX / 2, i2 + rowHeight, 0, 3, g);

		MainCanvas.drawBackdrop(g);

		if (this.scrollBar.maxPosition > 0) this.scrollBar4.draw(g);

		if (widgets != null)
			for (int i4 = 0; i4 < widgets.size(); i4++) {
				Button vBtn = (Button) widgets.get(i4);
				vBtn.draw(g, 0+vBtn.posX, vBtn.posY);
			}

		if (rightOption != null)
			rightOption.draw(g, 0+rightOption.posX, rightOption.posY);
	}
   public final void drawEntry(Painter g, SocialEntry e, int x, int y, int i, int j)
	{
		if(e==null)	return;
		g.setColor(-2573687);
		g.fillRect(0+x, 0+y, 0+j, 0+48);
		g.setColor(-5271191);
		g.fillRect(0+2+x, 0+2+y, 0+j-4, 0+11);
		InterfaceDrawer.drawShadowTextFont(g, GameText.topUpAccumulateLabel+" "+GameHud.formatNumber(e.owner.bonus)+" "+GameText.extolLabel, (j / 2)+x, y+2,  2, (byte) 5);
		if (MainCanvas.hasPointerEvents) {
			Button vBtn = (Button) this.itemViews.get(i);
			vBtn.draw(g);
		}

		int i3;
		if (MainCanvas.hasPointerEvents) {
			// With j = 120 and labelWidth 93, keyboard mode centres the label at offset (120-93)/2
			// = 13; in pointer mode, with a 40-wide button, (120-93-40-5)/2 = -9 is clamped to 0
			// below.
			i3 = (j - this.labelWidth - this.firstItemY - 5) / 2;
		} else
			i3 = (j - this.labelWidth) / 2;

		if (i3 < 0) i3 = 0;

		// The selected style applies only when the label band (16 to 45 below y after scrolling)
		// lies fully inside the list window.
		if ((selectedRow == i) && ((y - scrollBar.target + 16 > screenX + anchorY))
						&& ((y - scrollBar.target + 16 + 29 < screenX
								+ anchorY + listHeight - padding))) {
			g.setClip(0+x + i3, 0+y, 0+(this.labelWidth + 1), 0+rowHeight);
			// owner.code is set before drawBackground on both branches, so the owner draws in the
			// selected or plain style for this row.
			e.owner.code = true;
			e.owner.drawBackground(g, 0+x + i3, y + 2 + 14);
			drawSelection(g);
		} else {
			e.owner.code = false;
			e.owner.drawBackground(g, 0+x + i3, y + 2 + 14);
		}
	}
	public final void drawRow(Painter g, int x, int y, int j)
	{
		g.setColor(-4840926);
		// Outlines the selected row 49 high, one more than the 48-pixel row fill drawn in
		// drawEntry.
		g.drawRect(0+x - 1, 0+y + selectedRow * rowHeight, 0+j+ 1, 0+49);
	}
	
	public final void drawFrame(Painter g)
	{
		InterfaceDrawer.drawPanelBorder(g, index,  screenX, panelX, panelWidth, 0);
		g.setColor(-805042);
		g.fillRoundRect(0+index + 20, 0+screenX + 16, 0+panelX - 40, 0+16);//fill for title
		//draw title
		InterfaceDrawer.drawOutlinedText(g, title, index + panelX / 2, screenX + 18, 2, 6, 5);
		InterfaceDrawer.drawOutlinedText(g, new StringBuffer().append(GameText.extolLabel).append(" :").toString(), index + panelX / 2-2, screenX + 37, 1, 1,7);

		Fonts.textFont.drawText(g, GameHud.formatNumber(kind5),index + panelX / 2+2, screenX + 38, 0);
	}
	
	public final void onUpdate()
	{
		super.onUpdate();
		for(int i1=0 ; i1<entries.size() ; i1++)
		{
			SocialEntry c2=(SocialEntry) entries.get(i1);
			// initCaches runs for every entry's owner on each update.
			c2.owner.initCaches();
		}
		scrollBar4.updateThumb(scrollBar.target, scrollBar.maxPosition);
	}
	public final void updateHover()
	{
		scrollBar.updatePrimary();
		if (MainCanvas.hasPointerEvents) {
			if (leftOption != null)
				if (leftOption.isPositioned()) {
					leftOption.updateInput();
				} else if (MainCanvas
						.isPointerClickedIn(0,
								GameView.screenHeight
										- MainCanvas.bottomBarHeight - 5,
								MainCanvas.itemSize << 1,
								MainCanvas.bottomBarHeight
										+ 10)) {
					leftOption.activate();
				}
			if (rightOption != null)
				if (rightOption.isPositioned()) {
					rightOption.updateInput();
				} else if (MainCanvas.isPointerClickedIn(
						GameView.screenWidth
								- (MainCanvas.itemSize << 1),
						GameView.screenHeight
								- MainCanvas.bottomBarHeight - 5,
						MainCanvas.itemSize << 1,
						MainCanvas.bottomBarHeight + 10)) {
					rightOption.activate();
				}
			if (centerOption != null)
				if (centerOption.isPositioned()) {
					centerOption.updateInput();
				} else if (MainCanvas.isPointerClickedIn(
						GameView.centerX - MainCanvas.itemSize,
						GameView.screenHeight
								- MainCanvas.bottomBarHeight - 5,
						MainCanvas.itemSize << 1,
						MainCanvas.bottomBarHeight + 10)) {
					centerOption.activate();
				}
		}

		if (widgets != null) {
			for (int i2 = 0; i2 < widgets.size(); i2++) {
				Button vBtn = (Button) widgets.get(i2);
				vBtn.updateInput();
			}
		}
		for(int i=0 ;i<itemViews.size() ; i++)
		{
			// Same y as the constructor's button placement, shifted up by the scroll target.
			int i1=screenX+anchorY+rowHeight*i + 28 - scrollBar.target;
			Button c2=(Button) itemViews.get(i);
			c2.updateMouse(150+index,i1);
		}
		if (MainCanvas.pointerClicked && (entries.size() > 0)
						&& MainCanvas.isPointerAt(index,
								screenX + anchorY, panelX, listHeight)) {
			MainCanvas.pointerClicked = false;
			int i3;
			// The tapped row is (pointerY - list top + scroll) / rowHeight; with pointerY 200,
			// list top 120 and scroll 30, (200-120+30)/53 = 2.
			if ((i3 = (MainCanvas.pointerY - (screenX + anchorY) + scrollBar.target)
							/ rowHeight) >= 0
							&& i3 < entries.size()) {
				// The first tap on a row selects it and a second tap on the same row runs
				// onSelect.
				if (this.selectedRow != i3)
					selectedRow = i3;
				else
					this.onSelect();
			}
		}
	}
	
	public final void rebuildScroll() {
		// The maximum scroll is the content height minus the window height plus 2; with 5 rows of
		// 53 and a listHeight of 115, that is 265-115+2 = 152.
		int i1 = entries.size() * rowHeight - listHeight + 2;
		this.scrollBar = new Scrollbar(index + 20, screenX + anchorY, panelX - 40,
						listHeight, i1, true);
		// Positions the scroll so the bottom of the selected row sits half a window down, roughly
		// centring it.
		scrollBar.setPosition((this.selectedRow + 1) * rowHeight - listHeight
						/ 2);
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		IntList.add(114);
		initStatics();
	}
}
