/*
 * Shows a centred, scrollable reward list with one 46-pixel row per Entry in the shared static
 * items27 list. setup must run first: it sizes the panel, builds the scroller and both buttons,
 * and picks the starting selection in columnWidth (-1 means none). Each frame, onReset settles the
 * scroller, handles taps in updateWidgets and up/down keys in activateSelected. draw paints the
 * rows shifted by the scroll target. Picking a kindFirst row, by a tap or by the id 13 button,
 * sends its index through OutgoingPackets, and id -1 closes all menus.
 */
package game18;

public final class ItemMenu extends DialogPanel {

    /**
     * Shared by every instance and replaced whole by setup. resetItems gives it an empty list and
     * clears sets it to null. setup clears the old list first, so it needs a non-null value here.
     */
    public static ObjectList items27;
    private Button closeButton;

	
	public static void resetItems() {
		items27 = new ObjectList((byte) 0);
	}

    static {
		Static.regClass(1);
		initStatics();
	}

	public static void initStatics() {
		Class229.add(40);
        resetItems();
	}
		
	public final void setup(String string, ObjectList itemsNew) {
		items27.clear();
		items27 = itemsNew;
		width = 260;
		height = 180;
		if (width > GameCanvas.screenWidth)
			width = GameCanvas.screenWidth;
		// The 26-pixel margin (13 << 1) matches the 13-pixel downward shift of y below. A clamped
		// panel then runs exactly from y = 26 to the bottom of the screen.
		if (height > GameCanvas.screenHeight - (13 << 1))
			height = GameCanvas.screenHeight - (13 << 1);
		x = GameCanvas.screenWidth / 2 - width / 2;
		y = GameCanvas.screenHeight / 2 - height / 2 + 13;
		rowHeight = 46;
		titleText = string;
		// Scroll range is the list height minus the visible band of height - 60. With five rows
		// and height 180 that is 230 - 120 = 110, and a short list gives a negative range.
		scrollbar = new DragScroller(x, y + 38, width, height - 40, items27
                .size()
				* rowHeight - (height - 60), false);
		// This button carries the gift label and id 13, and refreshFocus offers it only while a
		// kindFirst row is selected.
		closeButton = new Button(UiText.receiveGiftLabel, 13, this);
		closeButton = PanelRenderer.positionWidget(closeButton, 0);
		footerButton = new Button(UiText.closeLabel, -1, this);
		// Key-only devices start on row 0 and let refreshFocus build the button list. Pointer
		// devices select row 0 only when a keyboard exists and pin the close button near the
		// top-right corner.
		if (!MainCanvas.hasPointerEvents) {
			columnWidth = 0;
			rightWidget = footerButton;
			footerButton = PanelRenderer.positionWidget(footerButton, 2);
			refreshFocus();
		} else {

			if (MainCanvas.keyboardAvailable())
				columnWidth = 0;
			else
				columnWidth = -1;
            
			footerButton.configure(x + width / 2 + 72, y - 14,
					InfoPanel.fontSmall, "");

                    // Without panel sprites, draw puts the title 19 pixels lower, so the button
                    // moves down with it.
                    if (PanelRenderer.panelSprites == null) {
                footerButton.posY += 19;
                    }

		}
		footerButton = footerButton;
		// refreshFocus is not called on this path, so the close button is added here.
		if (MainCanvas.hasPointerEvents) {
			items.add(footerButton);
		}
		
	}

	public final void onDrag(int buttonId, int index) {

		switch (buttonId) {
		case 13:

        // Sends the current selection cast to a byte, the same message a tap on a kindFirst row
        // sends.
        OutgoingPackets.getInstance().sendByteOneFirst((byte) columnWidth);

			return;
		case -1:
			MainCanvas.closeAll();
			return;
		}
		
	}

	public final void draw(Canvas2D g) {

		PanelRenderer.drawPanelFrame(g, x, y, width, height, 0);

        if (PanelRenderer.panelSprites == null) {
            PanelRenderer.drawGlowText(g, titleText, x + width / 2, y, 2, 0, 8);
        } else {
            PanelRenderer.drawGlowText(g, titleText, x + width / 2, y - 19,
					2, 0, 8);
        }
		
		// i is the row's left edge and k its width. j is the row top in scrolled content
		// coordinates and advances by rowHeight each row.
		int i = x + 30;
		int j = y + 38;
		int k = width - 60;

        paintFrame(g);

        for (int l = 0; l < items27.size(); l++) {
			g.setColor(0xffa28d68);
            // The selected row gets a darker one-pixel border and a lighter fill.
            if (columnWidth == l) {
				g.setColor(0xffb47d33);
				g.fillRect(i - 1, j + 5 - 1, k + 2, (rowHeight - 10) + 2);
				g.setColor(0xffe0cf98);
			}
			g.fillRect(i, j + 5, k, rowHeight - 10);

            Entry reward;
            reward = (Entry) items27
                    .get(l);

                g.drawImage(PanelRenderer.iconSprite41, i + 2 + 16, j + rowHeight / 2, 3);

            // kindNone entries ignore their flags, show picture 19 from the 9000 sprite set, and
            // use the achievement label and lock badge.
            short pictureId = reward.flags;

				if (reward.level == Entry.kindNone)
					pictureId = 19;

                SpriteFrame frame;
                frame = SpriteCache.getSprite(pictureId,
						SpriteCache.sprites9000, (short) 9000);

			if (frame.image != null)
				g.drawImage(frame.image, i + 2 + 16, j + rowHeight / 2, 3);

            // Item text background
            g.setColor(0xffc9a978);
            if (columnWidth == l)
				g.setColor(0xfff6e8b0);
			g.fillRect(i + 40, j + 5 + 4, k - 44, 12);

                if (reward.level == Entry.kindNone) {
                    Fonts.titleFont.drawText(g,
                            UiText.finalAchievementLabel, i + 42, j + 9, 0);
                } else {
                    Fonts.titleFont.drawText(g,
                            reward.name,
                            i + 42, j + 9, 0);
                    // Counter built as width/height, so width 3 and height 10 print "3/10" near
                    // the right edge.
                    Fonts.FontRenderer.drawText(g, new StringBuffer(
							String.valueOf(reward.width)).append("/")
                                    .append(reward.height).toString(),
						i + k - 6, j + 9, 1);
				}

            // The second text line sits at j + 24, and subtracting the scroll target gives its
            // screen y. It is drawn only between y + 36 and y + 36 + height - 70.
            if (-scrollbar.target + j + 12 + 12 > y + 38 - 2
                    && -scrollbar.target + j + 12 + 12 < y + 38 - 2
							+ height - 70) {
                if (reward.extent > 0 && reward.level == 0) {
					// A positive extent with level 0 makes a marquee. The start x drops one pixel
					// per tick and wraps every extent ticks, so extent 120 at tick 250 draws at i
					// + 55 - 10.
					g.setClip(i + 40, j + 5 + 12, k - 44, 20);

                    Fonts.FontRenderer.drawText(g,
                            reward.text,
                            i + 55 - MainCanvas.tickCounter
                                    % reward.extent,
							j + 12 + 12, 0);
					// Restores the list clip and scroll offset after the narrower marquee clip.
					paintFrame(g);

                } else if (reward.level == Entry.kindFirst) {
                    g.drawRegion(PanelRenderer.iconSprite42, 0, 0,
                            28, 15, 0, i + k - 20, j
                            + 30, 3);
                    Fonts.labelFont.drawText(g,
						UiText.receiveGiftLabel, i + k - 30,
						j + 25, 1);
                } else if (reward.level == Entry.kindSecond) {
                    g.drawRegion(PanelRenderer.iconSprite42, 0, 15,
                            28, 15, 0, i + k - 20, j
                            + 30, 3);
                    Fonts.statusFont.drawText(g,
						UiText.receivedLabel, i + k - 30, j + 25,
						1);
                } else if (reward.level == Entry.kindNone) {
                    g.drawRegion(PanelRenderer.iconSprite42, 0, 30,
                            28, 15, 0, i + k - 20, j
                            + 30, 3);
                    Fonts.statusFont.drawText(g,
						UiText.lockLabel, i + k - 30, j + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(g,
                            reward.text,
                            i + 42, j + 12 + 12, 0);
                }
			}
			j += rowHeight;
            // Dividers go only between rows, never after the last one.
            if (l < items27.size() - 1) {
				g.setColor(0xffd8ba89);
				g.fillRect(i + 6, j - 1, k - 12, 2);
			}
		}
		MainCanvas.resetClipToScreen(g);

        if (items != null) {
            for (int l = 0; l < items.size(); l++) {
                Button widget = (Button) items
						.get(l);
				widget.draw(g, widget.posX, widget.posY);
			}
		}

	}

    /**
     * draw uses this for the first clip and to restore it after a marquee. The clip is two pixels
     * wider than the rows on each side.
     */
    private void paintFrame(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        g.setClip(x + 30 - 2, y + 38 - 2,
				width - 60 + 4, height - 60);
        g.translate(0, -scrollbar.target);
	}

	public final void onReset() {
		// Order matters: settle, then taps, then keys. A pointer drag afterwards sets the
		// selection to -1, so no row stays highlighted.
		scrollbar.settle();
		updateWidgets();
		activateSelected();

        if (MainCanvas.hasPointerEvents) {
            if (MainCanvas.pointerDragging) {
            if (columnWidth != -1) {

                    columnWidth = -1;
                }
            }
        }
	}

	public final void updateWidgets() {

		scrollbar.trackDragPrimary();

        if (MainCanvas.pointerTapped
                && items27.size() > 0) {

			int j = x + 30;
			int k = y + 38;

            // Only taps inside the list band count. The row is the scrolled offset divided by 46,
            // so a tap 100 pixels into the band with scroll 0 picks row 2.
            if (MainCanvas.isPointerIn(j, k, width - 60, height - 60)) {

                int index
                        = (MainCanvas.pointerY
                                - k + scrollbar.target)
                        / rowHeight;

                if (index >= 0 && index < items27.size()) {

                    Entry reward = (Entry) items27
							.get(index);

					// Only kindFirst rows send a message, but any row in range becomes selected.
					if (reward.level == Entry.kindFirst) {

						byte selectedINdex = (byte) index;

                        OutgoingPackets.getInstance()
                                .sendByteOneFirst(selectedINdex);

					}
					columnWidth = index;

				}
                // A tap is consumed only inside the list area, which leaves outside taps for the
                // buttons handled by the base class.
                MainCanvas.pointerTapped = false;
			}

		}

		super.updateWidgets();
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
			// PanelRenderer.clamp bounds the stepped selection by the last index.
			columnWidth = PanelRenderer.clamp(columnWidth, items27
                    .size() - 1, false);
			refreshFocus();

			if (MainCanvas.keyboardAvailable()) {
				// With a keyboard the selected row is centred: height 180 and row 2 give 3*46 - 60
				// = 78.
				scrollbar.setValue((columnWidth + 1) * rowHeight - (height - 60)
						/ 2);
            }
		}

        activateKeyed();
        if (!MainCanvas.hasPointerEvents) {
            handleInputBase();
        }
	}

    /**
     * Rebuilds the focus list. The gift button is added and made centre and top widget only for a
     * selected kindFirst row, and the close button always goes last. An out-of-range selection
     * leaves the centre and top widgets unchanged.
     */
    private void refreshFocus() {

		items.clear();

        if (columnWidth >= 0 && columnWidth < items27.size()) {
            if (((Entry) items27
                    .get(columnWidth)).level == Entry.kindFirst) {

            	centerWidget = closeButton;
            	topWidget = closeButton;
                items.add(closeButton);

            } else {
                centerWidget = null;
                topWidget = null;
			}
		}

        items.add(footerButton);
	}


	/**
	 * resetItems must run again before the next setup.
	 */
	public static void clears() {
        items27 = null;
	}

}
