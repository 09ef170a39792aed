/*
 * Shows one page of ranked entries and lets the player page through them, refresh them, or, in the
 * reorder mode (action 15 given to the constructor, kind 15 elsewhere), reassign ranks and submit
 * the list. The constructor sets up soft keys for that mode, and onConfirm and onSelect build
 * context menus from the same buttons, whose action ids 12 to 17 onClick handles. Paging and
 * refresh return early from onClick, skipping SelectionDialog.onClick, while the other actions
 * fall through to it. drawEntry renders each row as a rank cell plus a name cell, with an animated
 * frame for special kinds or a slot icon and style icons otherwise.
 */
package game11;

public final class SlotPanel extends SelectionDialog {

	private Button increaseButton, decreaseButton, confirmButton2,
			listButton, clearButton;
	/**
	 * Zero-based page index: drawFrame shows level + 1, and paging requests send level ± 1.
	 */
	private byte level;
	public static SlotPanel instance;
	/**
	 * Both fields are shared by every row, so all animated frames step together, and the interval
	 * check in drawEntry lets only one row advance frameIndex per interval.
	 */
	private int lastFrameTime, frameIndex;

	static {
		Static.regClass(119);
		cinitclone();
	}

	public SlotPanel(byte action, ObjectList items, String title, byte currentIndex) {
		super(action, items, title, 200, 180);
		lastFrameTime = frameIndex = 0;
		level = currentIndex;
		increaseButton = new Button(GameText.nextPageLabel, 12, this);
		decreaseButton = new Button(GameText.previousPageLabel, 13, this);
		this.confirmButton2 = new Button(GameText.updateLabel, 14, this);
		listButton = new Button(GameText.sortLabel, 15, this);
		clearButton = new Button(GameText.doneLabel, 17, this);
		// In pointer mode inputField is placed above the frame and doubles as the right soft key.
		if (MainCanvas.hasPointerEvents == true) {
			inputField.setPosition(0+(index + 20 + panelX - 34), 0+(screenX - 10), InfoPanel.frameTop, "");
			rightOption = inputField;
		}

		if (action == 15) {
			listButton = InterfaceDrawer.positionOption(listButton, 0);
			clearButton = InterfaceDrawer.positionOption(clearButton, 1);
			this.centerOption = listButton;
			this.leftOption = clearButton;
			this.widgets.clear();
			this.widgets.add(this.inputField);
			if (MainCanvas.hasPointerEvents == false) {
				this.widgets.add(this.listButton);
			}
			this.widgets.add(this.clearButton);
		} else {
			// Modes other than 15 keep the inherited widgets and only lay them out.
			layoutWidgets(MainCanvas.bottomBarHeight + 12, this.widgets);
		}
	}
	public final void onClick(int action, int i)
	{
		switch (action) {
		case 12:
			// The request carries 3, the kind and the target page; returning here skips
			// super.onClick.
			CommandSender.getInstance().sendThreeBytes((byte) 3,this.kind, (byte) (level + 1));
			return;
		case 13:
			CommandSender.getInstance().sendThreeBytes((byte) 3,this.kind, (byte) (level - 1));
			return;
		case 14:
			MainCanvas.gameState.panelHost.loadPanelImages();
			this.animating = true;
			return;
		case 16: {
			if (selectedEntry == null) break;
			// Swaps ranks: if the selected entry has rank 4 and position 1 is chosen, the entry
			// holding rank 1 takes 4 and the selected entry takes 1.
			int i1 = selectedEntry.rank;

			for (int i2 = 0; i2 < entries.size(); i2++) {
				SocialEntry c1 = (SocialEntry) entries.get(i2);
				if (c1.rank == i) {
					c1.rank = i1;
				}
			}

			selectedEntry.rank = i;
			break;
		}

		case 17: {
			// The entries go through MathUtil.shuffle before sendPetListAlt sends them, and then
			// inputField is activated.
			MathUtil.shuffle(entries);
			CommandSender.getInstance().sendPetListAlt(entries);
			this.inputField.activate();
			break;
		}
		case 15: {
			this.buildItemButtons();
			break;
		}
		default:
			break;
		}
		super.onClick(action, i);
	}
	private void buildItemButtons() {
		if (this.selectedEntry != null) {
			ObjectList vBtn = new ObjectList();
			int i1 = this.entries.size();

			for (int i2 = 0; i2 < i1; i2++) {
				// The label shows the 1-based position while the param is the 0-based rank that
				// action 16 assigns.
				vBtn.add(new Button(GameText.rankPositionLabel+""+(i2 + 1), 16,
								i2, this));
			}
			MainCanvas.menuPanel.openMenu(vBtn, 2, GameText.sortLabel);
		}
	}

	
	public final void onSelect()
	{
		if (entries.size() == 0) return;
		selectedEntry = (SocialEntry) entries.get(selectedRow);
		// In reorder mode a selection always opens the position menu instead of the entry menu.
		if (this.kind == 15) {
				this.buildItemButtons();
				return;
			} 		
		// The local player's own entry gets no menu; otherwise the menu opens only if slot 1 or
		// kind 2 added a button.
		if ((selectedEntry!= null)&&(selectedEntry.uid != GameScene.localPlayer.playerId))
		{
			ObjectList c1=new ObjectList();
			if(selectedEntry.slot==1)	c1.add(this.selectButton);
			if(this.kind==2)	c1.add(this.closeButton);
			if(c1.size()>0)	MainCanvas.tutorialPanel.openMenu(c1, 2,selectedEntry.name); 
		}

	}
	
	public final void onConfirm()
	{
		ObjectList vBtn = new ObjectList();
		String str2 = GameText.menuLabel;
		if (entries.size() > 0) {
			selectedEntry = (SocialEntry) entries.get(selectedRow);
			if ((selectedEntry != null) && (!MainCanvas.hasPointerEvents)) {
				vBtn.add(this.selectButton);
				str2 = selectedEntry.name;
			}
		}

		// Paging kinds get next and previous buttons, kind 2 gets update plus close in keyboard
		// mode, and kind 15 gets sort.
		if ((kind == 7) || (kind == 6) || (kind == 4) || (kind == 11)
						|| (kind == 12) || (kind == 13) || (kind == 14)
						|| (kind == 17) || (kind == 16)) {
			vBtn.add(this.increaseButton);
			vBtn.add(this.decreaseButton);
		} else if (kind == 2) {
			vBtn.add(this.confirmButton2);
			if (MainCanvas.hasPointerEvents == false) {
				vBtn.add(this.closeButton);
			}
		} else if (kind == 15) {
			vBtn.add(this.listButton);
		}

		MainCanvas.tutorialPanel.openMenu (vBtn, 2, str2);
	}
   public final void drawEntry(Painter g, SocialEntry e, int x, int y, int i, int j)
	{
		if(e==null)	return;
		g.setColor(-4942486);
		// The two outer fills form the rank cell (28 wide) and the name cell; the inner fills are
		// inset by one pixel.
		g.fillRect(0+x, 0+y - 1, 0+28, 0+29);
		g.fillRect(0+x + 32, 0+y - 1, 0+panelX - 32 - 60, 0+29);
		g.setColor(-7373732);
		g.fillRect(0+x + 1, 0+y, 0+26, 0+27);
		g.fillRect(0+x + 32 + 1, 0+y, 0+panelX - 34 - 60, 0+27);
		if (kind == 15) {
			Fonts.numberFont.drawText(g, new StringBuffer().append(e.rank + 1).toString(), x + 14, y + 8,  2);
		} else if (e.rank < 10) {
			// The icon sheet is loaded on first use, and the call that loads it draws no icon for
			// that row.
			if(InterfaceDrawer.cachedFontAg==null)
			{
				InterfaceDrawer.cachedFontAg = new Animation(TileSheet.loadScaled("/interface/icontop.png"), 24, 24);
			}
			else if(e.rank<3)
				InterfaceDrawer.cachedFontAg.draw(e.rank, x + 14, y + 14, 0, 3, g);
			else 	InterfaceDrawer.cachedFontAg.draw(3, x + 14, y + 14, 0, 3, g);
		} else {
			Fonts.numberFont.drawText(g, new StringBuffer().append(e.rank + 1).toString(), x + 14, y + 8,  2);
		}

		x += 32;

		if (isSpecialType(kind)) {
			FrameInfo c1 = Item2.findNormal(e.world);

			if ((c1 != null) && (c1.frame != null)) {
				if (c1.scale == -1)
					c1.refreshScale();
				if (c1.scale > 1) {
					int i2;
					// The last frame is held for more than 15 ticks and the others for more than
					// 3, then frameIndex wraps to 0.
					if (frameIndex >= c1.scale - 1)
						i2 = 15;
					else
						i2 = 3;

					if (MathUtil.absDelta(MainCanvas.frameCounter - lastFrameTime) > i2) {
						frameIndex += 1;
						if (frameIndex >= c1.scale)
							frameIndex = 0;
						lastFrameTime = MainCanvas.frameCounter;
					}

					g.drawFrameRegion(c1.frame, 0, (frameIndex % c1.scale) * c1.width,
									c1.width, c1.width, 0, 10 + x, 8 + y, 3);
				} else {
					g.drawImage(c1.frame, 10 + x, 8 + y, 3);
				}
			}
			//name
			Fonts.textFont.drawText(g, e.name, x + 20, y + 2, 0);
			
			Fonts.FontRenderer.drawText(g, e.previousName, x + 2, y + 1+MainCanvas.lineHeight, 0);
		} 
		else
		{
			// Reorder rows show only a centred name and previous name, and return before the slot
			// and style icons.
			if (kind == 15){
				String name = e.name;
				if (e.muted) {
					InterfaceDrawer.drawOutlinedText(g,name, x+31+20, y, 2, 0, 7);
				} else {
					Fonts.textFont.drawText( g, name, x+30+20, y, 2);
				}
				Fonts.FontRenderer.drawText(g, e.previousName, x+25+25, y +MainCanvas.lineHeight, 2);
				return;
			}
		
			String name = e.name;
			InterfaceDrawer.cachedFontJ.draw(e.slot, x+25, y+5, 0, 3, g);
			
			if (e.muted) {
				InterfaceDrawer.drawOutlinedText(g,name, x+31, y, 0, 0, 7);
			} else {
				Fonts.textFont.drawText( g, name, x+30, y, 0);
			}
			Fonts.FontRenderer.drawText(g, e.previousName, x+25, y +MainCanvas.lineHeight, 0);
			Actor.drawStyleIcons(g, e.styleA, e.styleB, e.styleC, 10+x, y+rowHeight/2+32, 0);
		}
	}
	public static boolean isSpecialType(byte i)
	{
		if((i==6)||(i==11)||(i==12)||(i==14)||(i==13))	return true;
		return false;
	}
	public final void drawRow(Painter g, int x, int y, int j)
	{
		g.setColor(-4840926);
		// Fills the rank and name cells of the selected row one pixel larger than drawEntry's
		// outer fills.
		g.fillRect(0+x, 0+y + selectedRow * rowHeight, 0+29, 0+30);
		g.fillRect(0+x + 31, 0+y + selectedRow * rowHeight, 0+(panelX - 32 - 60+1), 0+30);
	}
	
	public final void drawFrame(Painter g)
	{
		// The frame starts 20 pixels above screenX and is 20 taller than panelWidth, which makes
		// room for the title.
		InterfaceDrawer.drawPanelFrame(g,index,  screenX-20, panelX, panelWidth+20, 1);
		Fonts.titleFont.drawText(g, title,  index + panelX / 2,  screenX + MainCanvas.bottomBarHeight / 2+3, 2);
		// The page number is hidden in reorder mode, where paging buttons are never offered.
		if (kind != 15) {
			Fonts.textFont.drawText( g, new StringBuffer().append(GameText.pageLabel).append(level + 1).toString(),  index + panelX / 2,  screenX
							+ panelWidth - MainCanvas.bottomBarHeight / 2-20, 2);
		}
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		IntList.add(49);
		initStatics();
	}

	public static void clears() {instance = null;}

}
