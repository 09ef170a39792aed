/*
 * Builds a panel listing the shop items whose weight is non-negative and whose equipped flag is 1,
 * and lets keys or the pointer pick a row. The constructor sizes the panel to the screen, fills
 * items9, then creates the scroller, buttons, two slot positions and the scrolling label, and
 * calls allocateSlots last. onPress sends a packet for the selected row (action 0) or for the
 * first slot (action 1), and onConfirm copies the two bonus values from LocalPlayer.shopItems back
 * into the matching listed entry. drawCursorFrame sets the clip and translation, so rows are drawn
 * in list coordinates starting at 0, and handleSlotClicks maps the pointer back through the same
 * origin.
 */
package game14;

/**
 * Shop listing rendered as a scrollable item sheet.
 *
 * Entries are drawn row by row inside a clipped window; the selected row's name
 * is shown through a scrolling text label.
 */
public final class ShopScreen extends BuildingPanel
{
	private ObjectList items9;
		private int rowHeight;
		private int padding;
		private ScrollingText description;
		public static ShopScreen instance;
	
		static {
			Static.regClass(129);
			cinitclone();
		}
	
		public ShopScreen() {
			super();
			this.items9 = new ObjectList((byte) 0);
			this.rowHeight = 34;
			this.padding = 5;
			this.description = new ScrollingText(0);
			this.phase = 0;
			this.title = TextResources.SkillStrengthen;
			this.panelType = 9;
			this.margin = 10;
			this.width = 290;
			this.height = 180;
			// Both grid sizes come from the unclamped 290x180 size, so gridWidth is 145 and
			// gridHeight is 150 (180 - 3*10) even when the screen clamps below shrink width or
			// height.
			this.gridWidth = this.width / 2;
			this.gridHeight = this.height - this.margin * 3;
			this.cellSize = 24;
			if (GameCanvas.touchScreen) {
				this.cellSize = 28;
			}
			if (this.width > GameLoopCanvas.screenWidth) {
				this.width = GameLoopCanvas.screenWidth;
			}
			// The height may not exceed the screen height less two top bars, since topBarHeight <<
			// 1 is twice topBarHeight.
			if (this.height > GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1)) {
				this.height = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
			}
			// The panel is centred on the screen and then moved down 5 pixels, e.g. width 290 with
			// centerX 160 gives x = 15.
			this.x = GameLoopCanvas.centerX - this.width / 2;
			this.y = GameLoopCanvas.centerY - this.height / 2 + 5;
			this.gridX = this.x + 5;
			this.gridY = this.y + 20;
			this.labelX = this.gridX + this.gridWidth + 4;
			this.items9.removeAll();
	
			for (int i = 0; i < LocalPlayer.shopItems.size(); ++i) {
				final Equipment item;
				final Equipment item2 = item = (Equipment) LocalPlayer.shopItems.get(i);
				// item and item2 refer to the same entry, so both conditions test one object;
				// entries that pass are added to items9 as they are, in shop order.
				if (item.weight >= 0 && item2.equipped == 1) {
					this.items9.add(item2);
				}
			}
	
			// The scroll length is the list height less the visible grid plus 10, e.g. 5 rows give
			// 170 - 150 + 10 = 30; with 3 rows it is negative (102 - 150 + 10 = -38).
			final int scrollLength = this.items9.size() * this.rowHeight - this.gridHeight + 10;
			this.scrollBar = new Scroller(this.x, this.y + 30, this.width, this.gridHeight, scrollLength, true);
			this.statusButton = new Button(TextResources.Close, -1, this);
			this.actionButton = new Button(TextResources.PutIn, 0, this);
			this.confirmButton = new Button(TextResources.Upgrade, 1, this);
			// On touch screens the buttons become children that are drawn and polled here;
			// otherwise they are only assigned to the key focus fields.
			if (GameCanvas.touchScreen) {
				// With touch, cellSize is 28, so at full size the spare width right of the grid is
				// 290 - 30 - 145 = 115, and the button x is x + 145 + 57 + 14.
				this.confirmButton.setLayout(this.x + this.gridWidth + (this.width - this.margin * 3 - this.gridWidth) / 2 + this.cellSize / 2, this.y + this.height - Button.defaultHeight / 2 - 5,
						null, this.confirmButton.label);
				this.statusButton.setLayout(this.x + this.width - 15, this.y - 15 + 10 + 8, InfoPanel.buttonA, "");
				this.actionButton = WidgetRenderer.positionTab(this.actionButton, 1);
				this.children.add(this.statusButton);
				this.children.add(this.confirmButton);
				this.children.add(this.actionButton);
				if (GameCanvas.canUseTouch()) {
					this.touchStatusFocus = this.statusButton;
					this.touchActionFocus = this.actionButton;
					this.touchConfirmFocus = this.confirmButton;
				}
			}
			else {
				this.statusFocus = this.statusButton;
				this.actionFocus = this.actionButton;
				this.confirmFocus = this.confirmButton;
			}
	
			// The spare width right of the grid (115 at full size) is split into sixths: the first
			// slot starts one sixth past the grid (19) and the second four sixths further (19 << 2
			// = 76), both vertically centred.
			final int firstX = this.x + this.gridWidth + (this.width - this.margin * 3 - this.gridWidth) / 6;
			final int firstY = this.y + this.height / 2 - this.cellSize / 2;
			final int slotCount = 2;
			this.slotPositions = new int[2][2];
			this.slotPositions[0][0] = firstX;
			this.slotPositions[0][1] = firstY;
			this.slotPositions[1][0] = firstX + ((this.width - this.margin * 3 - this.gridWidth) / 6 << 2);
			this.slotPositions[1][1] = firstY;
	
			// The label's view width is the row width less the icon square and 10 pixels, e.g. 145
			// - 34 - 10 = 101, which is the text area to the right of each icon.
			this.description = new ScrollingText(this.gridWidth - this.rowHeight - 10);
			// This must come after slotPositions is set, because allocateSlots sizes its array
			// from slotPositions.length.
			this.allocateSlots();
		}
	
		@Override
		public final void allocateSlots() {
			// Each call replaces the static BuildingPanel.slotItems with an empty array of one
			// entry per slot position, so items held by an earlier panel are dropped.
			BuildingPanel.slotItems = new Item[this.slotPositions.length];
		}
	
		@Override
		public final void onPress(final int n, final int n2) {
			switch (n) {
			// Close returns to the parent panel (showing the parent's own parent) when there is
			// one; otherwise it re-enters the game state.
			case -1: {
				if (this.parent != null) {
					this.parent.show(this.parent.parent);
					return;
				}
				GameCanvas.gameState.enter();
				break;
			}
			case 0: {
				// With no row selected (-1) or an index past the end, the action sends nothing.
				if (this.selected < 0 || this.selected >= this.items9.size()) {
					break;
				}
				final Item itemByIndex = (Equipment) this.items9.get(this.selected);
				PacketSender2.getInstance().sendFourD((byte) 9, itemByIndex.typeId, (byte) 104, (short) 0);
				break;
			}
			case 1: {
				// Only the first slot is read; if it is empty, nothing is sent.
				if (BuildingPanel.slotItems[0] != null) {
					PacketSender2.getInstance().sendFourD((byte) 12, BuildingPanel.slotItems[0].typeId,
							BuildingPanel.slotItems[0].category, (short) 0);
				}
				break;
			}
			}
		}
	
		@Override
		public void drawOverlay(final Painter g) {
			if (this.parent != null) {
				this.parent.drawOverlay(g);
			}
			// The frame is drawn in camera space first; drawCursorFrame then clips to the grid and
			// moves the origin to the scrolled list top.
			GameCanvas.applyCamera(g);
			this.drawFrame(g);
			this.drawCursorFrame(g);
			final int rowX = this.padding;
			int rowY = 0;
			// One extra row is kept on each side of the visible range, e.g. target 100 gives
			// firstRow 100/34 - 1 = 1 and lastRow 150/34 + 2 + 1 = 7.
			final int firstRow = this.scrollBar.target / this.rowHeight - 1;
			final int lastRow = this.gridHeight / this.rowHeight + 2 + firstRow;
			if (this.selected >= 0 && this.selected < this.items9.size()) {
				g.setColor(-2047864);
				// The highlight is painted before the rows, so icons and text draw over it.
				g.fillRect(this.padding + 2, this.selected * this.rowHeight + 2, this.gridWidth - 3, this.rowHeight - 4);
				g.fillRect(this.padding + this.gridWidth - 1, this.selected * this.rowHeight + 3, 1, this.rowHeight - 5);
			}
			for (int i = 0; i < this.items9.size(); ++i) {
				// only rows near the visible part of the list are drawn
				if (i >= firstRow && i <= lastRow) {
					final Equipment entry = (Equipment) this.items9.get(i);
					final String name = entry.baseName;
					entry.drawIcon(g, rowX + this.rowHeight / 2, rowY + this.rowHeight / 2);
					// Only the first row draws a top border; every row draws its own bottom
					// border, so no edge between two rows is drawn twice.
					if (i == 0) {
						g.setColor(-2243683);
						g.fillRect(rowX + 1, rowY - 1, this.gridWidth - 1, 2);
						g.fillRect(rowX + 1 + this.gridWidth - 1, rowY, 1, 2);
					}
					g.setColor(-2243683);
					g.fillRect(rowX + 1, rowY + this.rowHeight - 1, this.gridWidth - 1, 2);
					g.fillRect(rowX + 1 + this.gridWidth - 1, rowY + this.rowHeight, 1, 2);
					// While the selected name scrolls, the clip is narrowed to the label's view
					// and the name is shifted left by the label offset; drawCursorFrame is then
					// called again to restore the list clip and translation for the bonus line.
					if (this.selected == i && this.description.scrolling) {
						g.setClip(rowX + this.rowHeight + this.padding, rowY, this.description.viewWidth, this.rowHeight);
						Fonts.itemNameFont.drawString(g, name, rowX + this.rowHeight + this.padding - this.description.offset,
								rowY + this.padding / 2 + 1, 0);
						this.drawCursorFrame(g);
					}
					else {
						Fonts.itemNameFont.drawString(g, name, rowX + this.rowHeight + this.padding, rowY + this.padding / 2 + 1, 0);
					}
					// The second line shows the entry's spriteCol and spriteRow as "label +
					// value%", the two values that onConfirm refreshes.
					Fonts.itemInfoFont.drawString(g,
							new StringBuffer(String.valueOf(TextResources.BonusLabel)).append(entry.spriteCol).append(" + ")
									.append(entry.spriteRow).append("%").toString(),
							rowX + this.rowHeight + this.padding, rowY + this.padding / 2 + GameCanvas.lineHeight + 1, 0);
				}
				// rowY advances for skipped rows too, so a drawn row always sits at index *
				// rowHeight.
				rowY += this.rowHeight;
			}
			// The camera is re-applied so the menu button, slots, stats and child buttons are
			// drawn unscrolled and unclipped by the list.
			GameCanvas.applyCamera(g);
			GameScreen.paintMenuButton(g, -GameScreen.menuX + 8, -GameScreen.menuY + 3);
			this.drawEffects(g, -1);
			this.drawSlots5(g);
			this.drawStats(g);
			if (this.children != null && GameCanvas.isNoPopupOpen()) {
				for (int i = 0; i < this.children.size(); ++i) {
					final Button b3;
					final Button b2 = b3 = (Button) this.children.get(i);
					b2.draw(g, b3.x, b2.y);
				}
			}
			this.drawBase(g);
			GameScreen.paintStatus(g, GameLoopCanvas.centerX - GameScreen.barWidth / 2,
					0 + GameScene2.statusOffset, true, 0);
			this.drawEffects(g, 0);
		}
	
		public void drawStats(final Painter g) {
			Fonts.titleFont.drawString(g,
					new StringBuffer(String.valueOf(TextResources.RatioLabel)).append("50%")
							.toString(),
					this.labelX, this.gridY, 0);
		}
	
		private void drawCursorFrame(final Painter g) {
			GameCanvas.applyCamera(g);
			// On screen, row i's top is at y + 25 + i*rowHeight - target, the same origin the
			// pointer hit test in handleSlotClicks subtracts.
			g.setClip(this.x + 2, this.y + 20 + 2, this.gridWidth + 4, this.gridHeight - 1 - this.padding - 1 + 5);
			g.translate(this.x, this.y + 25);
			g.translate(0, -this.scrollBar.target);
		}
	
		@Override
		public final void clearState() {
			if (this.parent != null) {
				this.parent.clearState();
			}
			this.scrollBar.applyInertia();
			// Each projectile advances once per call; a blocked one is removed and i is stepped
			// back so the next entry, which shifts into its place, is not skipped.
			for (int i = 0; i < this.projectiles.size(); ++i) {
				final SteeringAgent projectile;
				(projectile = (SteeringAgent) this.projectiles.get(i)).advance();
				if (projectile.blocked) {
					this.projectiles.remove(projectile);
					--i;
				}
			}
			this.updateCraft();
			this.description.updateScroll();
		}
	
		@Override
		public final void updateState() {
			this.updateCraft();
		}
	
		@Override
		public void activateSlot() {
			// Key input is only handled in phase 0.
			if (this.phase != 0) {
				return;
			}
			boolean b = false;
			if (GameCanvas.isDirectionHeld(1)) {
				--this.selected;
				// Clearing the held key limits a press to a single row step.
				GameCanvas.clearDirectionKeys(1);
				b = true;
			}
			else if (GameCanvas.isDirectionHeld(3)) {
				++this.selected;
				GameCanvas.clearDirectionKeys(3);
				b = true;
			}
			if (b) {
				// This scrolls the selected row to the middle of the grid, e.g. row 3 gives 102 -
				// 75 + 17 = 44, while row 0 gives -75 with no half-row added.
				int target = this.selected * this.rowHeight - this.gridHeight / 2;
				if (this.selected > 0) {
					target += this.rowHeight / 2;
				}
				this.scrollBar.setPosition(target);
				this.selectIndex();
			}
			this.updateBase();
			this.refreshSelection();
		}
	
		public void selectIndex() {
			this.selected = WidgetRenderer.clampIndex(this.selected, this.items9.size() - 1, false);
			// The range check covers indexes still outside 0..size-1, such as with an empty list,
			// where the upper bound given to clampIndex is -1.
			if (this.selected >= 0 && this.selected < this.items9.size()) {
				final Equipment equipment;
				final Equipment equipment2 = equipment = (Equipment) this.items9.get(this.selected);
				this.description.startScroll(equipment2.baseName, Fonts.titleFont);
			}
		}
	
		@Override
		public void handleSlotClicks() {
			if (this.phase != 0) {
				return;
			}
			this.scrollBar.updateDrag();
			if (GameCanvas.isPointerClickedIn(this.x, this.gridY, this.gridWidth, this.gridHeight)) {
				// The pointer is mapped into list space, e.g. pointerY = y + 75 with target 20
				// gives (50 + 20)/34 = 2. Because gridY is y + 20, a tap in the 5-pixel band above
				// the list origin still truncates to row 0.
				final int n = (GameCanvas.pointerY - (this.y + 25) + this.scrollBar.target) / this.rowHeight;
				final int size = this.items9.size();
				if (n >= 0 && n < size) {
					GameCanvas.pointerMoved = false;
					stack_view: {
						// Tapping the row that is already selected activates actionButton (created
						// with action id 0) instead of reselecting it.
						if (n == this.selected) {
							this.actionButton.activate();
							break stack_view;
						}
						this.tooltipShown = false;
						this.selected = n;
						this.selectIndex();
					}
				}
				else {
					// A tap in the grid below the last row clears the selection.
					this.tooltipShown = false;
					this.selected = -1;
				}
			}
			if (this.children != null) {
				for (int i = 0; i < this.children.size(); ++i) {
					((Button) this.children.get(i)).updateMouse();
				}
			}
			this.handleBaseClick();
		}
	
		@Override
		public void onConfirm() {
			final Item item3;
			// Nothing changes when the first slot is empty.
			if ((item3 = BuildingPanel.slotItems[0]) == null) {
				return;
			}
	
			Equipment equip = null;
			for (int i = 0; i < LocalPlayer.shopItems.size(); ++i) {
				final Equipment equipment;
				// Only the first shop item with the slot item's typeId is used.
				if ((equipment = (Equipment) LocalPlayer.shopItems.get(i)).typeId == item3.typeId) {
					equip = equipment;
					break;
				}
			}
			if (equip == null) {
				return;
			}
	
			// Only the first listed entry with that typeId is updated, then the method returns; if
			// none matches, nothing changes.
			for (int j = 0; j < this.items9.size(); ++j) {
				Equipment equipment2;
				if ((equipment2 = (Equipment) this.items9.get(j)).typeId == item3.typeId) {
					equipment2.spriteCol = equip.spriteCol;
					equipment2.spriteRow = equip.spriteRow;
					return;
				}
			}
		}
	
		public static void initCache2() {
		}
	
	public static void cinitclone() {
			Loader.add(51);
		initCache2();
	}
	
	public static void clears() {
		instance = null;
	}
}
