/*
 * Shows a scrolling list of message rows in a fixed 260 by 180 panel centred on the screen, where
 * x and y hold the panel's size and width and height its top-left corner. open installs the list
 * and buttons. Each frame, onTick moves the scroller, handles pointer taps in updateButtons and
 * direction keys in pressKeyButton, and draw paints the rows. contentHeight serves as the selected
 * row index, with -1 meaning no selection, and refreshButtons shows the receive button only while
 * a friend-type row is selected.
 */
package game25;

public final class ItemListScreen extends Dialog {
	/**
	 * Shared by every instance. open calls clear on the current list before replacing it, so it
	 * must be non-null when open runs; the static initialiser sets it through resetItems.
	 */
	public static ObjectList items;
	private Widget okButton;

	public static void resetItems() {
		items = new ObjectList((byte) 0);
	}

	static {
		Static.regClass(1);
		cinitclone();
	}
	public static void cinitclone() {
		IntRegistry.add(40);
		resetItems();
	}

	public final void open(String infoText, ObjectList list) {
		items.clear();
		items = list;
		x = 260;
		y = 180;
		// Caps the size at the screen, keeping 26 pixels free vertically, before the size is used
		// to centre the panel.
		if (x > Display.screenWidth)
			x = Display.screenWidth;
		if (y > Display.screenHeight - 26)
			y = Display.screenHeight - 26;
		// With a 480 by 320 screen, width = 240 - 130 = 110 and height = 160 - 90 + 13 = 83.
		width = Display.screenWidth / 2 - x / 2;
		height = Display.screenHeight / 2 - y / 2 + 13;
		rowHeight = 46;
		titleText = infoText;
		// The scroll range is the total row height minus the visible list height y - 60. For
		// example, five rows give 5 * 46 - 120 = 110 pixels.
		scroller = new Scrollbar(width, height + 38, x, y - 40, list.size() * rowHeight - (y - 60), false);
		okButton = new Widget(GameText.receiveGiftLabel, 13, this);
		okButton = InterfacePanel.styleWidget(okButton, 0);
		confirmButton = new Widget(GameText.closeLabel, -1, this);
		// Without pointer input, the first row starts selected and the close button also acts as
		// the back button. With pointer input, the first row is preselected only when touch UI is
		// available; otherwise nothing is selected.
		if (!GameMain.hasPointerEvents) {
			contentHeight = 0;
			backButton = confirmButton;
			confirmButton = InterfacePanel.styleWidget(confirmButton, 2);
			refreshButtons();
		} else {
			if (GameMain.canShowTouchUi())
				contentHeight = 0;
			else
				contentHeight = -1;
			confirmButton.configure(width + x / 2 + 72, height - 14, HudPanel.normalFont, "");
			if (InterfacePanel.panelImages == null)
				confirmButton.originY += 19;
		}
		// Cancel and close both refer to the same widget, whose id -1 closes all dialogs in
		// onRelease.
		cancelButton = confirmButton;
		children.add(confirmButton);
	}

	public final void onRelease(int id, int k) {
		switch (id) {
			default :
				break;
			case -1 :
				GameMain.closeAllDialogs();
				break;
			case 13 :
				// Sends the selected row index, narrowed to a byte.
				PacketSender3.getInstance().sendByteF((byte) contentHeight);
				break;
		}
	}

	public final void draw(Painter g) {
		InterfacePanel.drawPanel(g, width, height, x, y, 0);
		if (InterfacePanel.panelImages == null)
			InterfacePanel.drawTitle(g, titleText, width + x / 2, height, 2, 0, 8);
		else
			InterfacePanel.drawTitle(g, titleText, width + x / 2, height - 19, 2, 0, 8);
		int rowX = width + 30;
		int rowY = height + 38;
		int rowWidth = x - 60;
		drawFrame(g);
		for (int row = 0; row < items.size(); row++) {
			g.setColor(0xFFA28D68);
			// The selected row gets a darker one-pixel border and a lighter fill.
			if (contentHeight == row) {
				g.setColor(0xFFB47D33);
				g.fillRect(rowX - 1, rowY + 5 - 1, rowWidth + 2, rowHeight - 10 + 2);
				g.setColor(0xFFE0CF98);
			}
			g.fillRect(rowX, rowY + 5, rowWidth, rowHeight - 10);
			g.drawSprite(InterfacePanel.slotImage, rowX + 2 + 16, rowY + rowHeight / 2, 3);
			MessageLine line;
			// The row's flags act as the icon id, except that typeNone rows always use icon 19.
			short iconId = (line = (MessageLine) items.get(row)).flags;
			if (line.iconType == MessageLine.typeNone)
				iconId = 19;
			SpriteFrame frame;
			if ((frame = ImageCache.getFrame(iconId, ImageCache.itemImages, (short) 9000)).image != null)
				g.drawSprite(frame.image, rowX + 2 + 16, rowY + rowHeight / 2, 3);
			g.setColor(0xFFC9A978);
			if (contentHeight == row)
				g.setColor(0xFFF6E8B0);
			g.fillRect(rowX + 40, rowY + 5 + 4, rowWidth - 44, 12);
			if (line.iconType == MessageLine.typeNone)
				Fonts.titleFont.drawText(g, GameText.finalAchievementLabel, rowX + 42, rowY + 9, 0);
			else {
				Fonts.titleFont.drawText(g, line.sender, rowX + 42, rowY + 9, 0);
				// Draws lineType/lineIndex right-aligned at the row's right edge.
				Fonts.FontRenderer.drawText(g, new StringBuffer().append(line.lineType).append("/").append(line.lineIndex).toString(), rowX + rowWidth - 6, rowY + 9, 1);
			}
			// only draw the second line while it lies inside the visible list area
			if (-scroller.targetPosition + rowY + 12 + 12 > height + 38 - 2 && -scroller.targetPosition + rowY + 12 + 12 < height + 38 - 2 + y - 70)
				if (line.textWidth > 0 && line.iconType == 0) {
					// long text scrolls through a clipped strip
					g.setClip(rowX + 40, rowY + 5 + 12, rowWidth - 44, 20);
					// The text start moves left as frameCounter grows and wraps every textWidth
					// frames. At frame 130 with textWidth 100, it starts 30 pixels left of rowX +
					// 55. drawFrame then restores the list clip, which the strip clip replaced.
					Fonts.FontRenderer.drawText(g, line.text, rowX + 55 - GameMain.frameCounter % line.textWidth, rowY + 12 + 12, 0);
					drawFrame(g);
				} else if (line.iconType == MessageLine.typeFriend) {
					g.drawRegion(InterfacePanel.statusBadgeImage, 0, 0, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
					Fonts.iconFont.drawText(g, GameText.receiveGiftLabel, rowX + rowWidth - 30, rowY + 25, 1);
				} else if (line.iconType == MessageLine.typeClan) {
					g.drawRegion(InterfacePanel.statusBadgeImage, 0, 15, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
					Fonts.badgeFont.drawText(g, GameText.receivedDoneLabel, rowX + rowWidth - 30, rowY + 25, 1);
				} else if (line.iconType == MessageLine.typeNone) {
					g.drawRegion(InterfacePanel.statusBadgeImage, 0, 30, 28, 15, 0, rowX + rowWidth - 20, rowY + 30, 3);
					Fonts.badgeFont.drawText(g, GameText.lockLabel, rowX + rowWidth - 30, rowY + 25, 1);
				} else
					Fonts.FontRenderer.drawText(g, line.text, rowX + 42, rowY + 12 + 12, 0);
			rowY += rowHeight;
			// Separators go between rows only, never after the last one.
			if (row < items.size() - 1) {
				g.setColor(0xFFD8BA89);
				g.fillRect(rowX + 6, rowY - 1, rowWidth - 12, 2);
			}
		}
		GameMain.applyCameraOffset(g);
		if (children != null)
			for (int index = 0; index < children.size(); index++) {
				Widget child;
				(child = (Widget) children.get(index)).drawAtOrigin(g, child.originX, child.originY);
			}
	}

	/**
	 * Clips to the list area widened by 2 pixels on each side and shifts drawing up by the scroll
	 * position. Rows therefore scroll inside a fixed window.
	 */
	private void drawFrame(Painter g) {
		GameMain.applyCameraOffset(g);
		g.setClip(width + 30 - 2, height + 38 - 2, x - 60 + 4, y - 60);
		g.translate(0, -scroller.targetPosition);
	}

	public final void onTick() {
		scroller.applyMomentum();
		updateButtons();
		pressKeyButton();
		// Any pointer drag drops the selection.
		if (GameMain.hasPointerEvents && GameMain.pointerDragging && contentHeight != -1)
			contentHeight = -1;
	}

	public final void updateButtons() {
		scroller.updateOnTick();
		if (GameMain.pointerClicked && items.size() > 0) {
			int listX = width + 30;
			int listY = height + 38;
			if (GameMain.isPointerInside(listX, listY, x - 60, y - 60)) {
				int row;
				// The row comes from the tap's offset within the scrolled list. A tap 50 pixels
				// below the list top with scroll 0 gives 50 / 46 = row 1.
				if ((row = (GameMain.pointerY - listY + scroller.targetPosition) / rowHeight) >= 0 && row < items.size()) {
					int clicked;
					// Tapping a friend-type row sends its index at once, without waiting for the
					// receive button.
					if (((MessageLine) items.get(clicked = row)).iconType == MessageLine.typeFriend)
						PacketSender3.getInstance().sendByteF((byte) clicked);
					contentHeight = row;
				}
				// Consumes the click so that later handlers this frame do not see it.
				GameMain.pointerClicked = false;
			}
		}
		super.updateButtons();
	}

	public final void pressKeyButton() {
		boolean moved = false;
		if (GameMain.isDirectionHeld(1)) {
			contentHeight--;
			GameMain.clearDirectionKeys(1);
			moved = true;
		} else if (GameMain.isDirectionHeld(3)) {
			contentHeight++;
			GameMain.clearDirectionKeys(3);
			moved = true;
		}
		if (moved) {
			// Keeps the selection within 0 to size - 1 after a key step.
			contentHeight = InterfacePanel.clampIndex(contentHeight, items.size() - 1, false);
			refreshButtons();
			if (GameMain.canShowTouchUi()) {
				// Centres the selected row in the 120-pixel view. Selecting row 2 scrolls to 3 *
				// 46 - 60 = 78.
				int scrollTarget = (contentHeight + 1) * rowHeight - (y - 60) / 2;
				scroller.setPosition(scrollTarget);
			}
		}
		updateFocus();
		if (!GameMain.hasPointerEvents)
			updateBase();
	}

	private void refreshButtons() {
		children.clear();
		// When the index is out of range, focus and active buttons keep their previous values.
		if (contentHeight >= 0 && contentHeight < items.size())
			if (((MessageLine) items.get(contentHeight)).iconType == MessageLine.typeFriend) {
				focusButton = okButton;
				activeButton = okButton;
				children.add(okButton);
			} else
				activeButton = focusButton = null;
		// The close button is always added, and it comes last.
		children.add(confirmButton);
	}

	public static void clears() {
		items = null;
	}
}
