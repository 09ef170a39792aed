/*
 * Shows a modal list of reward rows held in the static items list. Each TextLabel row has an icon,
 * a label, an x/y count and a badge or scrolling text chosen by its priority. open sizes and
 * centres the dialog, swaps in the list and builds the scroll bar and buttons. reset then handles
 * pointer taps before move keys. A row with priority ALIGN_CENTER can be claimed by tapping it or
 * through the confirm button, and both send its index with sendByteH.
 */
package game13;

public final class ItemListScreen extends Dialog {

	public static ObjectList items;
	private Widget confirmButton;
	
	public static void initItems() {
		items = new ObjectList((byte) 0);
	}

	public final void open(String title, ObjectList items2) {
		items.clear();
		ItemListScreen.items = items2;
		int popupWidth = 260;
		int popupHeight = 180;
		width = popupWidth;
		height = popupHeight;
		// Fits the dialog to the screen, leaving 26 pixels of height spare and shifting it 13
		// down. With screen height 200, height becomes 174 and posY becomes 100 - 87 + 13 = 26.
		if (width > GameScreen2.screenWidth) {
			width = GameScreen2.screenWidth;
		}
		if (height > GameScreen2.screenHeight - 26) {
			height = GameScreen2.screenHeight - 26;
		}
		posX = GameScreen2.screenWidth / 2 - width / 2;
		posY = GameScreen2.screenHeight / 2 - height / 2 + 13;
		rowHeight = 46;
		this.title = title;
		// The scroll range is the total row height minus the content height, height - 60. Five
		// rows of 46 in a 180-high dialog give 230 - 120 = 110.
		scrollBar = new ScrollBar(posX, posY + 38, width, height - 40, items2.size() * rowHeight - (height - 60), false);
		// Codes 13 and -1 are the actions handled in onDrag.
		confirmButton = new Widget(GameStrings.receiveGift, 13, this);
		confirmButton = PanelPainter.attachSlot(confirmButton, 0);
		cancelButton = new Widget(GameStrings.close, -1, this);
		// On pointer devices a row starts selected only while the layout is visible. The close
		// button sits near the top-right and drops 19 pixels without frame sprites, matching where
		// drawPanel puts the title.
		if (GameScreen3.hasPointerEvents) {
			if (GameScreen3.isLayoutVisible()) {
				selectedIndex = 0;
			} else {
				selectedIndex = -1;
			}
			cancelButton.configure(posX + width / 2 + 72, posY - 14, CardPanel.smallSprite, "");
			if (PanelPainter.frameSprites == null) {
				cancelButton.posY += 19;
			}
		} else {
			selectedIndex = 0;
			fireImages = cancelButton;
			cancelButton = PanelPainter.attachSlot(cancelButton, 2);
			refreshWidgets();
		}
		pvpIcons = cancelButton;
		// This branch skipped refreshWidgets, so the close button is added here.
		if (GameScreen3.hasPointerEvents) {
			this.widgets.add(cancelButton);
		}
	}

	public final void onDrag(int actionType, int itemId) {
		switch (actionType) {
		case -1:
			GameScreen3.clearDialogs();
			break;
		case 13:
			MessageSender.getInstance().sendByteH((byte) selectedIndex);
			break;
		default:
			break;
		}
	}

	public final void drawPanel(GfxContext g) {
		PanelPainter.drawTiledPanel(g, posX, posY, width, height, 0);
		if (PanelPainter.frameSprites == null) {
			PanelPainter.drawOutlinedText(g, title, posX + width / 2, posY, 2, 0, 8);
		} else {
			PanelPainter.drawOutlinedText(g, title, posX + width / 2, posY - 19, 2, 0, 8);
		}
		// The content area is inset 30 pixels at the sides and 38 at the top, the same area
		// drawSlotIcons hit-tests.
		int cX = posX + 30;
		int cY = posY + 38;
		int cW = width - 60;
		drawFrame(g);
		for (int j1 = 0; j1 < items.size(); j1++) {
			g.setColor(-6124184);
			if (selectedIndex == j1) {
				g.setColor(-4948685);
				g.fillRect(cX - 1, cY + 5 - 1, cW + 2, rowHeight - 10 + 2);
				g.setColor(-2044008);
			}
			g.fillRect(cX, cY + 5, cW, rowHeight - 10);
			g.drawImage(PanelPainter.slotIconBackground, cX + 2 + 16, cY + rowHeight / 2, 3);
			TextLabel item = (TextLabel) items.get(j1);
			short itemId = item.sortKey;
			// Locked rows show icon 19 and the locked text instead of their own icon and label.
			if (item.priority == TextLabel.ALIGN_NONE) {
				itemId = 19;
			}
			ImageHandle imageItem = ImageCache.getImage(itemId, ImageCache.defaultSet, (short) 9000);
			if (imageItem.image != null) {
				g.drawImage(imageItem.image, cX + 2 + 16, cY + rowHeight / 2, 3);
			}
			g.setColor(-3561096);
			if (selectedIndex == j1) g.setColor(-595792);
			g.fillRect(cX + 40, cY + 5 + 4, cW - 44, 12);
			if (item.priority == TextLabel.ALIGN_NONE) {
				Fonts.labelFont.drawText(g, GameStrings.lockedReward, cX + 42, cY + 9, 0);
			} else {
				Fonts.labelFont.drawText(g, item.label, cX + 42, cY + 9, 0);
				Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(item.x)).append("/").append(item.y).toString(), cX + cW - 6, cY + 9, 1);
			}
			// The second line is drawn only while its scrolled y lies inside the visible strip.
			if (-scrollBar.target + cY + 12 + 12 > posY + 38 - 2 && -scrollBar.target + cY + 12 + 12 < posY + 38 - 2 + height - 70) {
				// Priority 0 text scrolls left by frameCounter % textWidth under a narrower clip,
				// so 250 % 120 shifts it 10 pixels. drawFrame then restores the list clip and
				// offset.
				if (item.textWidth > 0 && item.priority == 0) {
					g.setClip(cX + 40, cY + 5 + 12, cW - 44, 20);
					Fonts.FontRenderer.drawText(g, item.key, cX + 55 - GameScreen3.frameCounter % item.textWidth, cY + 12 + 12, 0);
					drawFrame(g);
				} else if (item.priority == TextLabel.ALIGN_CENTER) {
					// The badge sprite holds 15-pixel bands at 0, 15 and 30 for the claimable,
					// received and locked rows.
					g.drawRegion(PanelPainter.statusBadgeSprite, 0, 0, 28, 15, 0, cX + cW - 20, cY + 30, 3);
					Fonts.iconFont.drawText(g, GameStrings.receiveGift, cX + cW - 30, cY + 25, 1);
				} else if (item.priority == TextLabel.ALIGN_RIGHT) {
					g.drawRegion(PanelPainter.statusBadgeSprite, 0, 15, 28, 15, 0, cX + cW - 20, cY + 30, 3);
					Fonts.headerFont.drawText(g, GameStrings.alreadyReceived, cX + cW - 30, cY + 25, 1);
				} else if (item.priority == TextLabel.ALIGN_NONE) {
					g.drawRegion(PanelPainter.statusBadgeSprite, 0, 30, 28, 15, 0, cX + cW - 20, cY + 30, 3);
					Fonts.headerFont.drawText(g, GameStrings.lock, cX + cW - 30, cY + 25, 1);
				} else {
					Fonts.FontRenderer.drawText(g, item.key, cX + 42, cY + 12 + 12, 0);
				}
			}
			cY += rowHeight;
			// Dividers go only between rows, not after the last.
			if (j1 < items.size() - 1) {
				g.setColor(-2573687);
				g.fillRect(cX + 6, cY - 1, cW - 12, 2);
			}
		}
		GameScreen3.setupViewport(g);
		if (widgets != null) {
			for (int i2 = 0; i2 < widgets.size(); i2++) {
				Widget gButton = (Widget) widgets.get(i2);
				gButton.render(g, gButton.posX, gButton.posY);
			}
		}
	}

	/**
	 * Clips to the content area widened by 2 pixels per side and applies the scroll offset. It is
	 * reapplied after any narrower clip.
	 */
	private void drawFrame(GfxContext g) {
		GameScreen3.setupViewport(g);
		g.setClip(posX + 30 - 2, posY + 38 - 2, width - 60 + 4, height - 60);
		g.translate(0, -scrollBar.target);
	}

	public final void reset() {
		scrollBar.smooth();
		drawSlotIcons();
		activateSlot();
		// On pointer devices, starting a drag clears the selection.
		if (GameScreen3.hasPointerEvents && GameScreen3.dragStarted && selectedIndex != -1) {
			selectedIndex = -1;
		}
	}

	public final void drawSlotIcons() {
		scrollBar.updateFast();
		if (GameScreen3.pointerTap && items.size() > 0) {
			int cX = posX + 30;
			int cY = posY + 38;
			int cW = width - 60;
			int cH = height - 60;
			if (GameScreen3.isPointerAt(cX, cY, cW, cH)) {
				int index = (GameScreen3.pointerY - cY + scrollBar.target) / rowHeight;
				if (index >= 0 && index < items.size()) {
					// A tap on a claimable row sends its index at once, the same message the
					// confirm button sends.
					if (((TextLabel) items.get(index)).priority == TextLabel.ALIGN_CENTER) {
						MessageSender.getInstance().sendByteH((byte) index);
					}
					selectedIndex = index;
				}
				// Only taps inside the content area are consumed, and the rest still reach
				// super.drawSlotIcons.
				GameScreen3.pointerTap = false;
			}
		}
		super.drawSlotIcons();
	}

	public final void activateSlot() {
		boolean flag = false;
		if (GameScreen3.isMoveKeyHeld(1)) {
			flag = true;
			selectedIndex--;
			GameScreen3.clearMoveKeys(1);
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			flag = true;
			selectedIndex++;
			GameScreen3.clearMoveKeys(3);
		}
		if (flag) {
			selectedIndex = PanelPainter.clampIndex(selectedIndex, items.size() - 1, false);
			refreshWidgets();
			if (GameScreen3.isLayoutVisible()) {
				// Centres the selection within the content height, height - 60, but only while the
				// layout is visible.
				scrollBar.setValue((selectedIndex + 1) * rowHeight - (height - 60) / 2);
			}
		}
		updateButtons();
		if (!GameScreen3.hasPointerEvents) {
			clearOverlay();
		}
	}

	private void refreshWidgets() {
		this.widgets.clear();
		// Without a valid selection, otherImages and activeWidget keep their old values. The close
		// button is always added last.
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			if (((TextLabel) items.get(selectedIndex)).priority == TextLabel.ALIGN_CENTER) {
				otherImages = confirmButton;
				activeWidget = confirmButton;
				this.widgets.add(confirmButton);
			} else {
				otherImages = null;
				activeWidget = null;
			}
		}
		this.widgets.add(cancelButton);
	}

	/**
	 * open calls items.clear(), so items must be set again, as initItems does, before the next
	 * open.
	 */
	public static void clearItems() {
		items = null;
	}

    static {
        Static.regClass(1);
        initStatics();
    }
    
	/**
	 * Runs from the static initializer, so an empty list exists before the first open.
	 */
	public static void initStatics() {
		IntValueHolder.addValue(40);
		initItems();
	}
}
