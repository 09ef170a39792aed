package game18;

public final class SlotMenu extends DialogPanel {

	ObjectList slots;

	private Item selected;

    private ObjectList selectedIcon;
    private int popupX;
    private int popupY;
    private int popupWidth = 100;
    private int popupHeight = 40;
    int popupSide;
	
	public final void onDrag(int buttonId, int index) {

        switch (buttonId) {

        // Sends the selected slot's code and category, then closes. A null slot does nothing.
        case 3:

            Item groupedIcon;
            groupedIcon = (Item) slots
                    .get(columnWidth);

            if (groupedIcon != null) {

                OutgoingPackets.getInstance()
                        .sendShortByteC(groupedIcon.code,
                                groupedIcon.category);

                MainCanvas.closeAll();
            }

            return;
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

        // Only the visible rows are drawn, plus one row of margin on each side, e.g. target 100,
        // rowHeight 40, height 200 gives rows 1 to 7.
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
            // The two rowHeight / 2 terms cancel, so the top is y + 1 + l * rowHeight.
            int boxY = y + 1 + rowHeight / 2 - rowHeight / 2 + l * rowHeight;
            int boxWidth = rowHeight - 3;
            int boxHeight = rowHeight - 3;
            g.setColor(0xfffaf3d4);
            // Straight edges are drawn outside the box and corner pixels one step inside, which
            // gives a rounded outline.
            g.fillRect(boxX + 1, boxY - 1, boxWidth - 2, 1);
            g.fillRect(boxX + 1, boxY + boxHeight, boxWidth - 2, 1);
            g.fillRect(boxX - 1, boxY + 1, 1, boxHeight - 2);
            g.fillRect(boxX + boxWidth, boxY + 1, 1, boxHeight - 2);
            g.fillRect(boxX, boxY, 1, 1);
            g.fillRect(boxX + boxWidth - 1, boxY, 1, 1);
            g.fillRect(boxX, boxY + boxHeight - 1, 1, 1);
            g.fillRect(boxX + boxWidth - 1, boxY + boxHeight - 1, 1, 1);

            // The selected slot gets a white inner frame and a red outer frame.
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
		MainCanvas.resetClipToScreen(g);

        // The popup is drawn after the clip reset, so it may extend past the list.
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

	/**
	 * Key moves are read before pointer taps here.
	 */
	public final void onReset() {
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
			scrollbar.setValue((columnWidth + 1) * rowHeight - width / 2);
		}

		

		super.activateSelected();
		activateKeyed();
	}

	public final void updateWidgets() {

		scrollbar.trackDragPrimary();

        if (MainCanvas.isClickedIn(x, y, width, height)) {

			int j = (int) (MainCanvas.pointerY - y + scrollbar.target)
					/ rowHeight;

			// Tapping the already selected slot confirms it. Tapping another slot only selects it.
			if (j == columnWidth) {

                confirmButton.performAction();
			} else if (j >= 0 && j < slots.size()) {

				columnWidth = j;
                updatePopup();
			}
			MainCanvas.pointerTapped = false;
		}

        // A tap outside the list fires the footer button.
        if (MainCanvas.pointerTapped
				&& !MainCanvas.isPointerIn(x, y, width, height)) {

            footerButton.performAction();

		}

	}

	public final void updatePopup() {
		if (columnWidth >= 0 && columnWidth < slots.size()) {
			Item selected = (Item) slots.get(columnWidth);

            if (selected != null) {
                this.selected = selected;

                this.selectedIcon = Item.computeUpgradeDiff(this.selected);
				// The popup sits right of the list, or left when popupSide is 0. For example,
				// rowHeight 40 and popupWidth 100 give offsets of 130 and -92.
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

                if (infoIcon != null) {
                    panelWidth = infoIcon.width;
                    panelHeight = infoIcon.height;
				}

                popupX = anchorX - panelWidth / 2;
                // The right edge is clamped first and the left edge second, so the 8 px left
                // margin wins on panels wider than the screen.
                if (popupX + panelWidth > GameCanvas.screenWidth
						- (4 << 1)) {
                    popupX = GameCanvas.screenWidth - panelWidth
							- (4 << 1);
                }
                if (popupX < (4 << 1)) {
                    popupX = (4 << 1);
				}

                // The bottom limit keeps 8 px clear above the top bar height.
                int maxY = GameCanvas.screenHeight - MainCanvas.topBarHeight - (4 << 1);
                popupY = anchorY;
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

            // Outside the slot range the popup is hidden. A null slot keeps the previous popup.
            selected = null;
		}
	}

}
