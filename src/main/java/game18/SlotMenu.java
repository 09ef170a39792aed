/*
 * Shows a narrow scrolling column of Item slots beside a slot, plus a detail card for the selected
 * item. show must run first with a non-empty list to place the column, scroller and buttons. The
 * selection lives in columnWidth (-1 means none). Every change goes through updatePopup, which
 * caches the item, its upgrade differences and the card position that draw uses. Confirming, by
 * the id 3 button or by tapping the selected row again, sends the item's code and category and
 * closes all menus. A tap outside the column triggers the close button.
 */
package game18;

public final class SlotMenu extends DialogPanel {

	ObjectList slots;

	private Item selected;

    /**
     * Upgrade differences from Item.computeUpgradeDiff, passed to the detail card.
     */
    private ObjectList selectedIcon;
    private int popupX;
    private int popupY;
    /**
     * popupWidth sets the card's anchor offset, and both values go to drawCardDetail, while
     * placement uses the item's own size.
     */
    private int popupWidth = 100;
    private int popupHeight = 40;
    /**
     * A value of 0 puts the column and card left of the slot, and any other value puts them right.
     */
    int popupSide;
	
	/**
	 * Moved in from the sibling copies, whose keypad screens hold this body inline. The list opens
	 * beside the slot at (x, y): right of it for side 2, left of it for side 0, at most five rows.
	 */
	public final void show(ObjectList slots, int x, int y, int size, int side) {
		this.popupSide = side;
		this.slots = slots;
		// A null or empty list leaves the panel with no scroller or buttons.
		if (this.slots != null && this.slots.size() != 0) {
			this.footerButton = new Button(UiText.closeLabel, -1, this);
			this.footerButton = PanelRenderer.positionWidget(this.footerButton, 2);
			this.confirmButton = new Button(UiText.equipmentLabel, 3, this);
			this.confirmButton = PanelRenderer.positionWidget(this.confirmButton, 0);
			this.width = size;
			// Height is capped at five rows: size 40 with seven slots gives 200, with a scroll
			// range of 280 - 200 = 80.
			this.height = this.slots.size() * size;
			if (this.height > size * 5) {
				this.height = size * 5;
			}
			this.x = x + size + 2;
			if (side == 0) {
				this.x = x - size - 4;
			}
			this.y = y - this.height / 2;
			// The column is centred on the slot's y, then kept 2 pixels from the top and from the
			// top bar.
			if (this.y < 2) {
				this.y = 2;
			}
			if (this.y + this.height + 2 > GameCanvas.screenHeight - MainCanvas.topBarHeight) {
				this.y = GameCanvas.screenHeight - this.height - 2 - MainCanvas.topBarHeight;
			}
			this.scrollbar = new DragScroller(this.x, this.y, this.width, this.height, this.slots.size() * size - this.height, true);
			this.rowHeight = size;
			// Keyboard devices select row 0 and wire key navigation between the equip and close
			// buttons.
			if (MainCanvas.keyboardAvailable()) {
				this.columnWidth = 0;
				this.updatePopup();
				this.rightWidget = this.footerButton;
				this.centerWidget = this.confirmButton;
				this.lowerWidget = this.rightWidget;
				this.topWidget = this.confirmButton;
			} else {
				this.columnWidth = -1;
			}
		}
	}

	public final void onDrag(int buttonId, int index) {

        switch (buttonId) {

        case 3:

            Item groupedIcon;
            groupedIcon = (Item) slots
                    .get(columnWidth);

            // A null slot sends nothing and keeps the menu open.
            if (groupedIcon != null) {

                OutgoingPackets.getInstance()
                        .sendShortByteC(groupedIcon.code,
                                groupedIcon.category);

                MainCanvas.closeAll();
            }

            return;
        // Other ids, such as -1 for the close button, go to the base class.
        default:
            super.onDrag(buttonId, index);
            return;
        }
	}

	public final void draw(Canvas2D g) {
		
		MainCanvas.resetClipToScreen(g);
		
		PanelRenderer.drawFramedBox(g, x - 2, y - 2, width + 2, height + 2,
                (byte) 1, 2);

        g.setClip(x, y, width, height);
        g.translate(0, -scrollbar.target);

        // Only rows near the window are drawn, from one before the first visible row to two past
        // the last. Target 50, rowHeight 40 and height 200 give rows 0 to 6, and indices outside
        // the list are skipped.
        for (int l = scrollbar.target / rowHeight
				- 1; l < scrollbar.target
						/ rowHeight - 1 + height
                        / rowHeight + 2; l++) {

            if (l < 0 || l >= slots.size())

				continue;

            Item groupedIcon;
            groupedIcon = (Item) slots
                    .get(l);

            groupedIcon.drawFrame(g, x + rowHeight / 2, y + rowHeight / 2
                    + l * rowHeight, rowHeight - 3);


			groupedIcon
					.drawEnchanted(g, x + rowHeight / 2,
                            y + rowHeight
							/ 2 + l * rowHeight, rowHeight
									- 2);

            groupedIcon.drawItemLevel(g, x + rowHeight / 2,
					y + rowHeight / 2 + l
                            * rowHeight, rowHeight - 2, (byte) 1);

            // rounded outline around the slot
            int boxX = x + 1;
            // The half-row terms cancel, so boxY is the row top plus 1. Four edges shifted one
            // pixel outward plus four corner pixels form a rounded square.
            int boxY = y + 1 + rowHeight / 2 - rowHeight / 2 + l * rowHeight;
            int boxWidth = rowHeight - 3;
            int boxHeight = rowHeight - 3;
            g.setColor(0xfffaf3d4);
            g.fillRect(boxX + 1, boxY - 1, boxWidth - 2, 1);
            g.fillRect(boxX + 1, boxY + boxHeight, boxWidth - 2, 1);
            g.fillRect(boxX - 1, boxY + 1, 1, boxHeight - 2);
            g.fillRect(boxX + boxWidth, boxY + 1, 1, boxHeight - 2);
            g.fillRect(boxX, boxY, 1, 1);
            g.fillRect(boxX + boxWidth - 1, boxY, 1, 1);
            g.fillRect(boxX, boxY + boxHeight - 1, 1, 1);
            g.fillRect(boxX + boxWidth - 1, boxY + boxHeight - 1, 1, 1);

            // The selected row adds a white inner square and a red outer border.
            if (l == columnWidth) {

                g.setColor(0xffffffff);
				g.drawRect(x + 1, y + rowHeight / 2 - rowHeight / 2 + 1
                        + l * rowHeight, rowHeight - 4,
						rowHeight - 4);

                // border
                g.setColor(0xffdb0432);
				g.drawRect(x, y + rowHeight / 2 - rowHeight / 2
                        + l * rowHeight, rowHeight - 2,
						rowHeight - 2);


			}

		}
		// The card and buttons are drawn unclipped, so they can extend past the column.
		MainCanvas.resetClipToScreen(g);

        if (selected != null) {
            InfoPanel.drawCardDetail(g, selected, selectedIcon,
					(byte) 0, popupX,
                    popupY, popupWidth,
                    popupHeight, false, null, 0);
		}

        if (!MainCanvas.listMenu.visible) {
			drawWidgets(g);
		}

        if (items != null) {
            for (int l = 0; l < items.size(); l++) {
                Button widget = (Button) items
						.get(l);
				widget.draw(g, widget.posX, widget.posY);
			}
		}

	}

	public final void onReset() {
		// The scroller is null when show received an empty list.
		if (scrollbar != null)
			scrollbar.settle();
		activateSelected();
		updateWidgets();

	}

	public final void activateSelected() {

		boolean changed = false;

		if (MainCanvas.isActionHeld(1)) {
			columnWidth--;
			MainCanvas.releaseAction(1);
            changed = true;
		} else if (MainCanvas.isActionHeld(3)) {
			columnWidth++;
			MainCanvas.releaseAction(3);
            changed = true;
		}

        if (changed) {
			columnWidth = PanelRenderer.clamp(columnWidth, slots.size() - 1, false);
            updatePopup();
			// Each step re-centres on the selection: rowHeight 40, height 200 and row 3 give 160 -
			// 100 = 60.
			scrollbar.setValue((columnWidth + 1) * rowHeight - height / 2);
		}

		

		super.activateSelected();
		activateKeyed();
	}

	public final void updateWidgets() {

		scrollbar.trackDragPrimary();

        if (MainCanvas.isClickedIn(x, y, width, height)) {

			int j = (MainCanvas.pointerY - y + scrollbar.target)
					/ rowHeight;

			// Tapping the row that is already selected confirms it instead of reselecting it.
			if (j == columnWidth) {

                confirmButton.performAction();
			} else if (j >= 0 && j < slots.size()) {

				columnWidth = j;
                updatePopup();
			}
			// Clearing the tap stops the outside-tap check below from firing for the same tap.
			MainCanvas.pointerTapped = false;
		}

        if (MainCanvas.pointerTapped
				&& !MainCanvas.isPointerIn(x, y, width, height)) {

            footerButton.performAction();

		}

	}

	/**
	 * An invalid selection clears selected so that no card is drawn. A null slot keeps the
	 * previous card.
	 */
	public final void updatePopup() {
		if (columnWidth >= 0 && columnWidth < slots.size()) {
			Item selected = (Item) slots.get(columnWidth);

            if (selected != null) {
                this.selected = selected;

                this.selectedIcon = Item.computeUpgradeDiff(this.selected);
				// Card centre offset from the column: with rowHeight 40 and popupWidth 100, the
				// right side gives 80 + 50 = 130 and the left gives -40 - 50 - 2 = -92.
				int offset = rowHeight * 2 + popupWidth / 2;

                if (popupSide == 0) {
                    offset = -rowHeight - popupWidth / 2 - 2;
				}
                int baseX = x + offset;
                int baseY = y;

                Item infoIcon = this.selected;
                int anchorX = baseX;
                int anchorY = baseY;
                int panelWidth = popupWidth;
                int panelHeight = popupHeight;

                // infoIcon is the selected item, so the card takes that item's width and height.
                if (infoIcon != null) {
                    panelWidth = infoIcon.width;
                    panelHeight = infoIcon.height;
				}

                // The card is centred on the anchor and clamped to an 8-pixel margin. The left
                // clamp runs last, so a card wider than the screen minus 16 starts at 8.
                popupX = anchorX - panelWidth / 2;
                if (popupX + panelWidth > GameCanvas.screenWidth
						- (4 << 1)) {
                    popupX = GameCanvas.screenWidth - panelWidth
							- (4 << 1);
                }
                if (popupX < (4 << 1)) {
                    popupX = (4 << 1);
				}

                int maxY = GameCanvas.screenHeight - MainCanvas.topBarHeight - (4 << 1);
                popupY = anchorY;
                // The card starts at the column top and is pushed up to end 8 pixels above the top
                // bar, then kept at least 8 pixels below the top.
                if (popupY + panelHeight > maxY) {
                    popupY = GameCanvas.screenHeight
                            - MainCanvas.topBarHeight - panelHeight
							- (4 << 1);
                }
                if (popupY < (4 << 1)) {
                    popupY = (4 << 1);
				}

			}
		} else {

            selected = null;
		}
	}

}
