/*
 * Shows the inventory items with range 0 or more and type 1 as a scrolling list in the left
 * column, with two item slots and a rate label to the right. The constructor sizes the panel from
 * the screen, fills entries from Player.inventory, and builds the scrollbar, buttons and slot
 * positions. Key and pointer handlers move selectedIndex, refreshSelection clamps it and passes
 * the name to nameScroller, and onAction sends item actions through PacketSender3. paint uses
 * clipList to draw rows in list space, then resets the painter for the header, slots, widgets and
 * banner.
 */
package game25;

public final class ChapterListScreen extends UpgradeMenu {
	
	//{{fields
	private ObjectList entries;
	
	/**
	 * Pixel height of one list row. It is used for drawing, hit testing and scroll targets, so all
	 * three must use the same value.
	 */
	private int rowHeight;
	
	/**
	 * Horizontal inset of rows and text. It is also part of the text y offset and the clip height
	 * in clipList.
	 */
	private int width;
	
	/**
	 * Replaced later in the constructor by a scroller whose width is the space left for the name.
	 */
	private TextScroller nameScroller;
	
	public static ChapterListScreen instance;
	//}}
	
	static {
		Static.regClass(129);
		cinitclone();
	}
	
	//{{public constructors
		public ChapterListScreen() {
			entries = new ObjectList((byte)0);
			rowHeight = 34;
			width = 5;
			nameScroller = new TextScroller(0);
			menuType = 9;
			title = GameText.listTitle;
			id = 0;
			xOffset = 10;
			panelWidth = 290;
			sH = 180;
			columnWidth = panelWidth / 2;
			// Computed before the screen clamps below, so these use 290 and 180: columnWidth 145,
			// columnHeight 180 - 30 = 150.
			columnHeight = sH - xOffset * 3;
			slotSize = 24;
			if (GameMain.touchMode) {
				slotSize = 28;
			}
			if (panelWidth > LoopCanvas.screenWidth) {
				panelWidth = LoopCanvas.screenWidth;
			}
			if (sH > LoopCanvas.screenHeight - (GameMain.headerHeight << 1)) {
				sH = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
			}
			panelX = LoopCanvas.centerX - panelWidth / 2;
			panelY = LoopCanvas.centerY - sH / 2 + 5;
			xStart = panelX + 5;
			yStart = panelY + 20;
			infoX = xStart + columnWidth + 4;
			entries.clear();
			// Only items with range >= 0 and type 1 are listed. The list is filled once here, and
			// later inventory changes reach it only through syncSelected.
			for (int i = 0; i < Player.inventory.size(); i++) {
				InventoryItem bestSlot;
				if ((bestSlot = (InventoryItem)Player.inventory.get(i)).range >= 0 && bestSlot.type == 1) {
					entries.add(bestSlot);
				}
			}
			// Scrollable pixels beyond the visible column. For example, 6 entries give 6*34 - 150
			// + 10 = 64. The value is negative when the entries fit.
			int contentHeight = entries.size() * rowHeight - columnHeight + 10;
			scrollBar = new Scrollbar(panelX, panelY + 30, panelWidth, columnHeight, contentHeight, true);
			cancelButton = new Widget(GameText.backLabel, -1, this);
			closeButton = new Widget(GameText.selectLabel, 0, this);
			actionButton = new Widget(GameText.confirmLabel, 1, this);
			// In touch mode the buttons are placed as widgets on screen. Otherwise they become
			// soft keys.
			if (GameMain.touchMode) {
				actionButton.place(panelX + columnWidth + (panelWidth - xOffset * 3 - columnWidth) / 2 + slotSize / 2, panelY + sH - Widget.defaultHeight / 2 - 5, null, actionButton.label);
				cancelButton.place(panelX + panelWidth - 15, panelY - 15 + 10 + 8, HudPanel.closeIcon, "");
				closeButton = InterfacePanel.decorateButton(closeButton, 1);
				widgets.add(cancelButton);
				widgets.add(actionButton);
				widgets.add(closeButton);
				if (GameMain.isKeyNavigation()) {
					cancelTarget = cancelButton;
					confirmTarget = closeButton;
					middleTarget = actionButton;
				}
			} else {
				rightSoftKey = cancelButton;
				leftSoftKey = closeButton;
				middleSoftKey = actionButton;
			}
			// The space right of the list is split into sixths. With 290 wide that is
			// (290-30-145)/6 = 19, so slot 0 is 19 px past the column and slot 1 is 4*19 = 76 px
			// further, both centred vertically.
			int slotX = panelX + columnWidth + (panelWidth - xOffset * 3 - columnWidth) / 6;
			int r = panelY + sH / 2 - slotSize / 2;
			int[][] array;
			(array = new int[2][])[0] = new int[2];
			(array[0])[0] = slotX;
			(array[0])[1] = r;
			array[1] = new int[2];
			(array[1])[0] = slotX + (((panelWidth - xOffset * 3 - columnWidth) / 6) << 2);
			(array[1])[1] = r;
			slotPositions = array;
			// Name width is 145 - 34 - 10 = 101 px, leaving room for the icon square.
			nameScroller = new TextScroller(columnWidth - rowHeight - 10);
			resetSelectedSlots();
		}
	//}}
	
	//{{public methods
		public final void resetSelectedSlots() {
			// Replaces the shared static array with one empty entry per slot position, so every
			// slot is cleared.
			UpgradeMenu.selectedSlots = new Item[slotPositions.length];
		}
		/**
		 * Button -1 steps back one sub-menu level or closes the top chat panel. Button 0 sends
		 * action 9 for the selected row. Button 1 sends action 12 for the item in slot 0, if any.
		 */
		public final void onAction(int index, int button) {
			switch (index) {
				case -1:
					if (subMenu != null) {
						subMenu.setSubMenu(subMenu.subMenu);
						return;
					} else {
						GameMain.chatPanel.closeTop();
						return;
					}
				case 0:
					if (selectedIndex >= 0 && selectedIndex < entries.size()) {
						Item selected = (InventoryItem)entries.get(selectedIndex);
						PacketSender3.getInstance().sendItemAction((byte)9, selected.itemId, (byte)104, (short)0);
						return;
					}
					break;
				case 1:
					if (UpgradeMenu.selectedSlots[0] != null) {
						PacketSender3.getInstance().sendItemAction((byte)12, UpgradeMenu.selectedSlots[0].itemId, UpgradeMenu.selectedSlots[0].kind, (short)0);
					}
					break;
			}
		}
		public final void paint(Painter g) {
			if (subMenu != null) {
				subMenu.paint(g);
			}
			GameMain.resetPainter(g);
			paintFrame(g);
			clipList(g);
			Painter g2 = g;
			int itemX = this.width;
			int itemY = 0;
			// One row of margin above and two below the visible window. For example, offset 100
			// gives rows 100/34-1 = 1 through 150/34+2+1 = 7.
			int scrollTopItem = this.scrollBar.offset / this.rowHeight - 1;
			int bottomItem = this.columnHeight / this.rowHeight + 2 + scrollTopItem;
			if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
				Painter g3 = g2;
				g3.setColor(-2047864);
				// The highlight is drawn before the rows so that the icon and text paint over it.
				g3.fillRect(this.width + 2, this.selectedIndex * this.rowHeight + 2, this.columnWidth - 3, this.rowHeight - 4);
				g3.fillRect(this.width + this.columnWidth - 1, this.selectedIndex * this.rowHeight + 3, 1, this.rowHeight - 5);
			}
			for (int j = 0; j < this.entries.size(); j++) {
				if (j >= scrollTopItem && j <= bottomItem) {
					InventoryItem selected;
					String itemName;
					itemName = (selected = (InventoryItem)this.entries.get(j)).baseName;
					selected.paintIcon(g2, itemX + this.rowHeight / 2, itemY + this.rowHeight / 2);
					// Only the first row gets a top border. Each row draws its own bottom border.
					if (j == 0) {
						g2.setColor(-2243683);
						g2.fillRect(itemX + 1, itemY - 1, this.columnWidth - 1, 2);
						g2.fillRect(itemX + 1 + this.columnWidth - 1, itemY, 1, 2);
					}
					g2.setColor(-2243683);
					g2.fillRect(itemX + 1, itemY + this.rowHeight - 1, this.columnWidth - 1, 2);
					g2.fillRect(itemX + 1 + this.columnWidth - 1, itemY + this.rowHeight, 1, 2);
					// A selected name that is scrolling is clipped to the scroller width and
					// shifted by scrollX. clipList then restores the list clip and translation
					// that setClip replaced.
					if (this.selectedIndex == j && this.nameScroller.scrolling) {
						g2.setClip(itemX + this.rowHeight + this.width, itemY, this.nameScroller.maxWidth, this.rowHeight);
						Fonts.nameFont.drawString(g2, itemName, itemX + this.rowHeight + this.width - this.nameScroller.scrollX, itemY + this.width / 2 + 1, 0);
						this.clipList(g2);
					} else {
						Fonts.nameFont.drawString(g2, itemName, itemX + this.rowHeight + this.width, itemY + this.width / 2 + 1, 0);
					}
					Fonts.detailFont.drawString(g2, new StringBuffer(String.valueOf(GameText.bonusLabel)).append(selected.bonusValue).append(" + ").append(selected.bonusPercent).append("%").toString(), itemX + this.rowHeight + this.width, itemY + this.width / 2 + GameMain.lineHeight + 1, 0);
				}
				// itemY advances for every entry, even skipped ones, so visible rows keep their
				// j*rowHeight position.
				itemY += this.rowHeight;
			}
			// Drops the list clip and scroll translation before drawing panel-level parts.
			GameMain.resetPainter(g);
			BattleScreen.paintHeader(g, -BattleScreen.headerWidth + 8, -BattleScreen.headerHeight + 3);
			paintLayer(g, -1);
			paintSlots(g);
			paintContent(g);
			if (widgets != null && GameMain.isNoDialogOpen()) {
				for (int i = 0; i < widgets.size(); i++) {
					Widget bestSlot;
					(bestSlot = (Widget)widgets.get(i)).paintAt(g, bestSlot.x, bestSlot.y);
				}
			}
			paintParticles(g);
			BattleScreen.paintBanner(g, LoopCanvas.centerX - BattleScreen.bannerWidth / 2, 0 + GameScreen.topOffset, true, 0);
			paintLayer(g, 0);
		}
		public final void paintContent(Painter g) {
			Fonts.titleFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append("50%").toString(), infoX, yStart, 0);
		}
		private void clipList(Painter g) {
			GameMain.resetPainter(g);
			// The clip height works out to columnHeight - 2. The origin moves to panelY+25 and up
			// by the scroll offset, so row j sits at y = j*rowHeight.
			g.setClip(panelX + 2, panelY + 20 + 2, columnWidth + 4, columnHeight - 1 - width - 1 + 5);
			g.translate(panelX, panelY + 25);
			g.translate(0, -scrollBar.offset);
		}
		public final void update() {
			if (subMenu != null) {
				subMenu.update();
			}
			scrollBar.update();
			// After removing an arrived particle, i-- makes the next particle, now at the same
			// index, get stepped this frame.
			for (int i = 0; i < particles.size(); i++) {
				SteeringBody particle;
				(particle = (SteeringBody)particles.get(i)).step();
				if (particle.arrived) {
					particles.remove(particle);
					i--;
				}
			}
			refreshState();
			nameScroller.update();
		}
		public final void onRefresh() {
			refreshState();
		}
		public final void handleKeys() {
			// Input is handled only when id is 0.
			if (id != 0) {
				return;
			}
			boolean moved = false;
			if (GameMain.isDirectionHeld(1)) {
				selectedIndex--;
				GameMain.clearDirection(1);
				moved = true;
			} else if (GameMain.isDirectionHeld(3)) {
				selectedIndex++;
				GameMain.clearDirection(3);
				moved = true;
			}
			if (moved) {
				// Centres the new row in the column. Index 3 gives 102 - 75 + 17 = 44. The index
				// is still unclamped here, and refreshSelection clamps it next.
				int scrollY = selectedIndex * rowHeight - columnHeight / 2;
				if (selectedIndex > 0) {
					scrollY += rowHeight / 2;
				}
				scrollBar.scrollTo(scrollY);
				refreshSelection();
			}
			handleSlotKeys();
			updateButtons();
		}
		public final void refreshSelection() {
			// With an empty list the upper bound is -1, and the range check keeps the scroller
			// unchanged.
			if ((selectedIndex = InterfacePanel.clampIndex(selectedIndex, entries.size() - 1, false)) >= 0 && selectedIndex < entries.size()) {
				Item selected = (InventoryItem)entries.get(selectedIndex);
				nameScroller.setText(selected.baseName, Fonts.titleFont);
			}
		}
		public final void handlePointer() {
			if (id != 0) {
				return;
			}
			scrollBar.handleDrag();
			if (GameMain.isPointerClicked(panelX, yStart, columnWidth, columnHeight)) {
				// Converts the pointer to list space. With pointerY = panelY+25+50 and offset 40,
				// the row is 90/34 = 2.
				int bestSlot = (GameMain.pointerY - (panelY + 25) + scrollBar.offset) / rowHeight;
				int count = entries.size();
				if (bestSlot >= 0 && bestSlot < count) {
					// Consumes the click so the widget handlers below do not react to it too.
					// Tapping the selected row again acts as the select button.
					GameMain.pointerClicked = false;
					if (bestSlot == selectedIndex) {
						closeButton.activate();
					} else {
						detailShown = false;
						selectedIndex = bestSlot;
						refreshSelection();
					}
				} else {
					detailShown = false;
					selectedIndex = -1;
				}
			}
			if (widgets != null) {
				for (int j = 0; j < widgets.size(); j++) {
					((Widget)widgets.get(j)).handlePointer();
				}
			}
			handleSlotPointer();
		}
		/**
		 * Copies the bonus values of the slot 0 item from the live inventory onto the matching
		 * list entry, matched by itemId. It returns early if the slot is empty or the item is no
		 * longer in the inventory.
		 */
		public final void syncSelected() {
			if (UpgradeMenu.selectedSlots[0] == null) {
				return;
			}
			Item bestSlot = null;
			for (int i = 0; i < Player.inventory.size(); i++) {
				Item w;
				if ((w = (InventoryItem)Player.inventory.get(i)).itemId == UpgradeMenu.selectedSlots[0].itemId) {
					bestSlot = w;
					break;
				}
			}
			if (bestSlot == null) {
				return;
			}
			for (int i = 0; i < entries.size(); i++) {
				Item bestItem;
				if ((bestItem = (InventoryItem)entries.get(i)).itemId == UpgradeMenu.selectedSlots[0].itemId) {
					bestItem.bonusValue = bestSlot.bonusValue;
					bestItem.bonusPercent = bestSlot.bonusPercent;
					return;
				}
			}
		}
		public static void initStatics() {
		}
		public static void cinitclone() {
			StaticInit.begin(51);
			initStatics();
		}
		/**
		 * Drops the static instance reference.
		 */
		public static void clears() {
			instance = null;
		}
	//}}
	
}
