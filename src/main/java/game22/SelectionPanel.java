/*
 * Lists the NpcEntry rows held in Hero.ghosts, one row every marginX pixels, inside a
 * drag-scrolled area, and opens a PopupPanel with the detail of the chosen row. Keys
 * (activateCurrent) and pointer taps (updateWidgets) both move hitState and call selectIndex,
 * which loads selectedRow and restarts the name and tooltip marquees with its text. reset advances
 * the scroller, scrollbar and marquees once per frame, and drawInfo paints only the rows near the
 * scroll offset. markVisible sizes the scroller from the current list length, so it belongs after
 * the list has its rows.
 */
package game22;

/**
 * Scrollable list panel of entries; selecting an entry opens its detail popup.
 */
public final class SelectionPanel extends GamePanel {
	
	/**
	 * The constructor's instance has no bounds; markVisible replaces it with one sized to the
	 * list.
	 */
	private DragScroller scroll;
	/**
	 * Null until selectIndex runs; openDetail and the default-button lookups read it.
	 */
	private NpcEntry selectedRow;
	
	/**
	 * Shared by every instance: each constructor replaces it and clears() drops it.
	 */
	public static ButtonWidget displayButton = null;
	
	public static boolean dirty = false;
	
	private MarqueeText nameBar;
	private MarqueeText priceBar;
	private ScrollBar tip;
	/**
	 * One extra row covers a partly visible row, e.g. innerHeight 200 and marginX 32 give 200/32+1
	 * = 7.
	 */
	private int visibleRows; // Rows that fit in the panel at once
	
	static {
		Static.regClass(79);
		cinitclone();
	}
	
	public static void resetFlags() {
		dirty = false;
		return;
	}
	
	public static void cinitclone() {
		IntList.add(70);
		resetFlags();
		return;
	}
	
	public SelectionPanel(String title) {
		
		this.nameBar = new MarqueeText(0);
		this.priceBar = new MarqueeText(0);
		this.tip = new ScrollBar();
		this.visibleRows = 0;
		
		this.label = title;
		this.scroll = new DragScroller();
		this.kind = 4;
		// Row height is 32 pixels, or 36 when the hint is shown; visibleRows and all row positions
		// depend on it.
		this.marginX = 32;
		
		if (showHint) {
			this.marginX = 36;
		}
		
		displayButton = new ButtonWidget(GameTextTable.displayLabel, 0, this);
		// Marquee widths are innerWidth minus the x where each text is drawn in drawInfo
		// (maxLines+16+14 for the name, maxLines+16+20 for the tooltip), so scrolled text ends at
		// the panel edge.
		this.nameBar = new MarqueeText(innerWidth - (maxLines + 16 + 14));
		this.priceBar = new MarqueeText(innerWidth - (maxLines + 16 + 20));
		this.visibleRows = innerHeight / marginX + 1;
		
	}
	
	public final void markVisible() {
		
		// Scroll range is the list height minus the view plus 3*maxLines of padding, e.g. 10 rows
		// * 32 - 200 + 3*8 = 144; it is negative when the list fits, and drawInfo then hides the
		// scrollbar.
		int maxOffset = Hero.ghosts.size() * marginX - innerHeight + maxLines * 3;
		this.scroll = new DragScroller(titleX, titleY, innerWidth, innerHeight, maxOffset, true);
		this.tip.setBounds(titleX + innerWidth + maxLines, titleY + maxLines / 2, innerHeight - (maxLines << 1));
		
		// With soft keys the first row is highlighted and its default button becomes the center
		// and top widget; otherwise hitState -1 leaves nothing highlighted.
		if (MainCanvas.shouldShowSoftKeys()) {
			this.hitState = 0;
			if (Hero.ghosts.size() > 0) {
				selectIndex(this.hitState);
				if (selectedRow != null) {
					this.centerWidget = selectedRow.getDefaultButton();
				}
			} else {
				this.centerWidget = null;
			}
			this.topWidget = this.centerWidget;
			return;
		}
		
		this.hitState = -1;
	}
	
	/**
	 * Only action 0 does anything, opening the detail of the selected row.
	 */
	public final void handleDrag(int direction, int threshold) {
		
		switch (direction) {
			
			case 0: {
				if (this.selectedRow == null) {
					return;
				}
				this.openDetail();
				return;
			}
		}
		
	}
	
	public final void drawInfo(Painter g) {
		
		MainCanvas.resetClip(g);
		InterfaceDrawer.drawSlotFrame(g, titleX, titleY, innerWidth, (innerHeight - maxLines), (byte)0, 4);
		
		clipPanel(g);
		
		int scaledBaseX = maxLines << 1;
		int scaledMaxLines = maxLines + 16;
		
		// Drawing starts at the first row under the scroll offset, e.g. offset 100 and marginX 32
		// give row 3 at y = 2*maxLines + 96 before the -offset translation from clipPanel.
		int targetIndex = scroll.targetOffset / marginX;
		int endIndex = targetIndex + visibleRows;
		int rowY = scaledBaseX + marginX * targetIndex;
		
		while (targetIndex < endIndex) {
			if (targetIndex >= 0 && targetIndex < Hero.ghosts.size()) {
				final NpcEntry info = (NpcEntry)Hero.ghosts.get(targetIndex);
				
				InterfaceDrawer.labelSlot69.drawLabel(info.mode + 1, scaledMaxLines + 6, rowY + marginX / 4, 0, 3, g);
				
				// The marquees scroll only on the highlighted row and only once the scroller has
				// settled (targetOffset equals offset); the clip narrows to the name marquee
				// width, and clipPanel then restores the panel clip for the remaining rows.
				if ((nameBar.running || priceBar.running) && hitState == targetIndex && MenuScreen.isFlagSet() && scroll.targetOffset == scroll.offset) {
					g.setClip(scaledMaxLines + 14, rowY - 2, nameBar.threshold, marginX);
					
					// Mode 0 rows show the new-quest label, with the type label appended only when
					// type is 0.
					if (info.mode == 0) {
						Fonts.titleFont.drawText(g, new StringBuffer(String.valueOf(GameTextTable.newQuestLabel)).append(info.type == 0 ? info.getTypeLabel() : "").toString(), scaledMaxLines + 14 - nameBar.offset, rowY - 2, 0);
					} else {
						Fonts.textFont.drawText(g, new StringBuffer(String.valueOf(info.label)).append(info.getTypeLabel()).toString(), scaledMaxLines + 14 - nameBar.offset, rowY - 2, 0);
					}
					
					Fonts.iconFont.drawText(g, info.tooltip, scaledMaxLines + 20 - priceBar.offset, rowY + MainCanvas.rowHeight - 2 - 2, 0);
					clipPanel(g);
				} else {
					if (info.mode == 0) {
						Fonts.titleFont.drawText(g, new StringBuffer(String.valueOf(GameTextTable.newQuestLabel)).append(info.type == 0 ? info.getTypeLabel() : "").toString(), scaledMaxLines + 14, rowY - 2, 0);
					} else {
						Fonts.textFont.drawText(g, new StringBuffer(String.valueOf(info.label)).append(info.getTypeLabel()).toString(), scaledMaxLines + 14, rowY - 2, 0);
					}
					
					Fonts.iconFont.drawText(g, info.tooltip, scaledMaxLines + 20, rowY + MainCanvas.rowHeight - 2 - 2, 0);
				}
				
				if (hitState == targetIndex && MenuScreen.isFlagSet()) {
					// The cursor x shifts by frameCounter/2 % 3, so it steps through 0, 1 and 2
					// pixels left and changes every second frame.
					g.drawRegion(InterfaceDrawer.spriteSlot8, 0, 0, 12, 16, 4, scaledMaxLines - MainCanvas.frameCounter / 2 % 3, rowY + 4, 10);
				}
			}
			
			rowY += marginX;
			++targetIndex;
		}
		
		if (MenuScreen.isFlagSet()) {
			super.drawInfo(g);
			if (scroll.maxOffset > 0) {
				tip.draw(g);
			}
		}
	}
	
	/**
	 * Clips to the inner area minus a bottom strip of maxLines, then translates so rows are drawn
	 * at panel-relative y shifted up by the scroll offset.
	 */
	private void clipPanel(final Painter g) {
		MainCanvas.resetClip(g);
		
		g.setClip(titleX - 1, titleY + 1, innerWidth + 2, innerHeight - 1 - maxLines - 1);
		g.translate(titleX, titleY);
		g.translate(0, -scroll.targetOffset);
	}
	
	public final void reset() {
		this.scroll.applyMomentum();
		
		// Keeps the scrollbar thumb in step with the scroll offset after momentum is applied.
		this.tip.setValue(scroll.targetOffset, scroll.maxOffset);
		
		this.nameBar.advance();
		
		MarqueeText marqueeText;
		
		// Price marquee tick: once tick passes 10 the offset grows by speed every frame and wraps
		// to 0 at maxOffset; a stopped marquee is held at offset 0.
		marqueeText = this.priceBar;
		if (marqueeText.running) {
			marqueeText.tick++;
			if (marqueeText.tick > 10) {
				marqueeText.offset += marqueeText.speed;
							}
							if (marqueeText.offset >= marqueeText.maxOffset) {
								marqueeText.offset = 0;
								marqueeText.tick = 0;
							}
						} else {
							marqueeText.offset = 0;
							marqueeText.tick = 0;
						}
			}
	
	public final void activateCurrent() {
		
		boolean moved = false;
		
		// Group 1 moves the highlight up and group 3 moves it down; clearing the group keeps one
		// press from repeating next frame.
		if (MainCanvas.isGroupPressed(1)) {
			this.hitState--;
			MainCanvas.clearGroup(1);
			moved = true;
		} else if (MainCanvas.isGroupPressed(3)) {
			this.hitState++;
			MainCanvas.clearGroup(3);
			moved = true;
		}
		
		// Groups 0 and 2 are consumed here and only call setFlagForCurrent(0).
		if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
			MenuScreen.setFlagForCurrent((byte)0);
			MainCanvas.clearGroup(0);
			MainCanvas.clearGroup(2);
		}
		
		if (moved) {
			this.hitState = InterfaceDrawer.clamp(this.hitState, Hero.ghosts.size() - 1, false);
			this.selectIndex(this.hitState);
			if (selectedRow != null) {
				this.centerWidget = selectedRow.getDefaultButton();
				this.topWidget = this.centerWidget;
			}
			if (MainCanvas.shouldShowSoftKeys()) { // Scroll the selected row toward the middle
				// Scrolls so the row below the highlight sits at mid-view, e.g. hitState 4,
				// marginX 32, innerHeight 200 give 5*32 - 100 = 60.
				this.scroll.setOffset((this.hitState + 1) * marginX - innerHeight / 2);
			}
		}
		
		super.activateCurrent();
		return;
	}
	
	public final void updateWidgets() {
		this.scroll.updateDragPrimary();
		
		if (MainCanvas.pointerClicked && Hero.ghosts.size() > 0 && MainCanvas.pointerIn(titleX, titleY, innerWidth, innerHeight)) {
			int clickedIndex;
			// Row under the pointer, using the same 2*maxLines top padding as drawInfo, e.g.
			// pointer 90 below titleY, offset 64, maxLines 8, marginX 32 give (90+64-16)/32 = 4.
			clickedIndex = (MainCanvas.pointerY - titleY + this.scroll.targetOffset - (maxLines << 1)) / marginX;
			if (clickedIndex >= 0 && clickedIndex < Hero.ghosts.size()) {
				// A tap on the highlighted row opens its detail; a tap on another row only moves
				// the highlight there.
				if (clickedIndex == this.hitState) {
					this.openDetail();
				} else {
					this.hitState = clickedIndex;
				}
				this.selectIndex(clickedIndex);
				this.centerWidget = selectedRow.getDefaultButton();
			}
			MainCanvas.pointerClicked = false;
		}
		
		super.updateWidgets();
		return;
	}
	
	private void selectIndex(int index) {
		this.selectedRow = (NpcEntry)Hero.ghosts.get(index);
		if (this.selectedRow != null) {
			String label = new StringBuffer(String.valueOf(selectedRow.label)).append(selectedRow.getTypeLabel()).toString();
			if (this.selectedRow.mode == 0) {
				// Mode 0 entries show the new-quest label instead of their own name and type.
				label = GameTextTable.newQuestLabel;
			}
			this.nameBar.start(label, Fonts.labelFont);
			this.priceBar.start(selectedRow.tooltip, Fonts.FontRenderer);
		}
		return;
	}
	
	private void openDetail() {
		// The popup shows the row selected at the time of the call, so selectIndex has to run
		// before it.
		PopupPanel detail = new PopupPanel();
		detail.showEntry(selectedRow, false);
		
		MainCanvas.setScreen(detail);
		return;
	}
	
	/**
	 * Drops the shared button and flag.
	 */
	public static void clears() {
		displayButton = null;
		dirty = false;
		return;
	}
}
