/*
 * A singleton menu screen that draws a centred panel with a header of two values and a scrollable
 * list of Player2.buffs entries, each shown as a label and a gauge. updateViewport builds the
 * scroller from the current list size, and drawing, ticking and input all read that scroller, so
 * it must run before them. Up and down keys move selectedIndex and scroll it into view, while a
 * tap picks the row under the pointer. Choosing an entry sends its x field through PacketSender,
 * and clears drops the cached instance so getInstance builds a fresh one.
 */
package game10;

public final class ItemListPanel4 extends MenuScreen {
	private static ItemListPanel4 instance;

	/**
	 * The panel starts at the screen size minus a 10-pixel margin, and the constructor then caps
	 * it at 180 by 240.
	 */
	private int panelWidth = FrameCanvas.screenWidth - 10;
	private int panelHeight = FrameCanvas.screenHeight - 10;
	private int panelX, panelY;
	private int rowHeight;
	private int selectedIndex;
	private Scroller2 viewport;
	private MenuItem2 titleLabel;
	
	public static ItemListPanel4 getInstance() {
		if (instance == null) {
			instance = new ItemListPanel4();
		}
		return instance;
	}

	public ItemListPanel4() {
		if (panelWidth > 180) {
			panelWidth = 180;
		}
		if (panelHeight > 240) {
			panelHeight = 240;
		}
		panelX = FrameCanvas.centerX - panelWidth / 2;
		panelY = FrameCanvas.centerY - panelHeight / 2;
		rowHeight = 24;
		// Rows are 24 pixels tall with touch input and 20 without it.
		if (!GameCanvas.touchEnabled) {
			rowHeight = 20;
		}
		titleLabel = new MenuItem2(GameTexts.closeLabel, 0, this);
		if (GameCanvas.touchEnabled) {
			// The close button is given a position near the panel's top-right corner only on touch
			// devices.
			titleLabel.setContent(panelX - 14 + panelWidth, panelY + 14, InfoPanel2.bodyPanel, "");
		}
		pvpIcons = titleLabel;
		fireImages = titleLabel;
	}

	/**
	 * Only index 0 has an action, and n2 is ignored.
	 */
	public final void onMove(final int index, final int n2) {
		switch (index) {
		case 0:
			GameCanvas.playerInfo.connectToBackupServer();
			break;
		}
	}
	
	public final void updateViewport() {
		// The panel shrinks to hold the entries plus two header rows and a quarter row, e.g. 3
		// entries at rowHeight 20 give 5*20+5=105, and it is never enlarged again here.
		if (panelHeight > (Player2.buffs.size() + 2) * rowHeight + rowHeight / 4) {
			panelHeight = (Player2.buffs.size() + 2) * rowHeight + rowHeight / 4;
		}
		// The scroll range is the list height minus the visible height below the header, so it is
		// zero or negative when every row fits.
		viewport = new Scroller2(panelX, panelY + (GameCanvas.bottomBarHeight << 1), panelWidth, panelHeight - (GameCanvas.bottomBarHeight << 1),
				Player2.buffs.size() * rowHeight - (panelHeight - (GameCanvas.bottomBarHeight << 1)), true);
	}

	public final void drawAllSlots(final ScreenGraphics graphics) {
		if (parent != null) {
			parent.drawAllSlots(graphics);
		}
		GameCanvas.translateCamera(graphics);
		BoardPainter.drawBackPanel(graphics, panelX, panelY, panelWidth, panelHeight);
		int i = panelY + rowHeight;
		int n = 25;
		if (!GameCanvas.lowGraphics) {
			n = BoardPainter.font102.frameWidth / 2;
			BoardPainter.font104.drawFrame(0, panelX + panelWidth / 2 - n - 12, i, 0, 3, graphics);
			BoardPainter.font104.drawFrame(1, panelX + panelWidth / 2 + n + 12, i, 0, 3, graphics);
			BoardPainter.font102.drawFrame((GameCanvas.serverType == 0) ? 0 : 1, panelX + panelWidth / 2, i, 0, 3, graphics);
		} else {
			Fonts.titleFont.drawText(graphics, GameTexts.proficiencyLabel, panelX + panelWidth / 2, i, 2);
		}
		Fonts.labelFont.drawText(graphics, new StringBuffer().append(GameScene.emptyText.viewMode).toString(), panelX + panelWidth / 2 - n - 12 + 1, i - 5, 2);
		Fonts.valueFont.drawText(graphics, new StringBuffer().append(Player2.score).toString(), panelX + panelWidth / 2 + n + 12 + 1, i - 5, 2);
		int n2 = i + (rowHeight + rowHeight / 4);
		if (Player2.buffs != null) {
			graphics.setClip(panelX, n2 - rowHeight / 4, panelWidth, panelHeight - (GameCanvas.bottomBarHeight << 1) - rowHeight / 4);
			if (viewport.maxPosition != 0) {
				graphics.translate(0, -viewport.targetPosition);
			}
			int n3;
			// Drawing starts two rows above the scroll position and stops one row past a full
			// panel, e.g. targetPosition 100, rowHeight 20 and panelHeight 240 draw rows 3 to 15.
			if ((n3 = viewport.targetPosition / rowHeight - 2) < 0) {
				n3 = 0;
			}
			int n4;
			if ((n4 = panelHeight / rowHeight + 1 + n3) >= Player2.buffs.size()) {
				n4 = Player2.buffs.size();
			}
			n2 += n3 * rowHeight;
			for (int j = n3; j < n4; ++j) {
				final Vec3 vec3 = (Vec3) Player2.buffs.get(j);
				Fonts.titleFont.drawText(graphics, new StringBuffer().append(Item.itemTypes[vec3.x].weight).append(": ").toString(), panelX + 80, n2 - 4, 1);
				boolean b = false;
				if (j == selectedIndex && GameCanvas.isTouchAllowed()) {
					b = true;
				}
				BattleView.drawGauge(graphics, panelX + 80, n2 - 4, panelWidth - 90, vec3.y, vec3.z, b);
				n2 += rowHeight;
			}
		}
		// This resets the scroll translation so the corner image and button are drawn unshifted.
		GameCanvas.translateCamera(graphics);
		if (!GameCanvas.lowGraphics && BoardPainter.bgBImages != null) {
			graphics.drawImage(BoardPainter.bgBImages[8], panelX + panelWidth - 36, panelY + panelHeight - 36, 0);
		}
		if (GameCanvas.touchEnabled) {
			titleLabel.draw(graphics, titleLabel.centerX, titleLabel.centerY);
		} else {
			super.drawSlots(graphics);
		}
	}

	public final void onTick() {
		if (viewport.maxPosition > 0) {
			viewport.settle();
		}
		if (parent != null) {
			parent.onTick();
		}
	}

	public final void activateSlot() {
		boolean b = false;
		if (GameCanvas.isSkillHeld(1)) {
			--selectedIndex;
			b = true;
			GameCanvas.clearSkillKeys(1);
		} else if (GameCanvas.isSkillHeld(3)) {
			++selectedIndex;
			b = true;
			GameCanvas.clearSkillKeys(3);
		} else if (GameCanvas.keyState[5]) {
			GameCanvas.clearKey(5);
			selectItem(selectedIndex);
		}
		if (b) {
			selectedIndex = BoardPainter.clampIndex(selectedIndex, Player2.buffs.size() - 1, false);
			if (viewport.maxPosition > 0) {
				// The scroller is moved so that the selected row sits about half a view below the
				// top.
				viewport.setPosition(selectedIndex * rowHeight - viewport.targetY / 2);
			}
		}
		super.activateSlot();
	}

	public final void updateSlotTimers() {
		if (viewport.maxPosition > 0) {
			viewport.update();
		}
		super.updateSlotTimers();
		if (GameCanvas.pointerReleased) {
			// The first row's hit area begins one and a half rows below the panel top, e.g. panelY
			// 40 and rowHeight 24 give 76.
			final int n = panelY + (rowHeight << 1) - rowHeight / 2;
			if (GameCanvas.isPointerAt(panelX, panelY, panelWidth, panelHeight)) {
				// row under the pointer, taking the scroll offset into account
				final int n2;
				// Integer division truncates toward zero, so a tap above the first row is rejected
				// before dividing.
				if (GameCanvas.pointerY >= n - viewport.targetPosition && (n2 = (GameCanvas.pointerY - (n - viewport.targetPosition)) / rowHeight) >= 0 && n2 < Player2.buffs.size()) {
					selectedIndex = n2;
					// A tap sends the choice only while Player2.score is positive, unlike the
					// select key.
					if (Player2.score > 0) {
						selectItem(selectedIndex);
					}
				}
				// The release is consumed only when it lands inside the panel, so taps outside
				// still reach other handlers.
				GameCanvas.pointerReleased = false;
			}
		}
	}

	private static void selectItem(final int n) {
		// An out-of-range index, such as one from an empty list, sends nothing.
		if (n >= 0 && n < Player2.buffs.size()) {
			final Vec3 vec3 = (Vec3) Player2.buffs.get(n);
			PacketSender.getInstance().sendZeroShortH((short) vec3.x);
		}
	}

	static {
		Static.regClass(124);
		cinitclone();
	}

	public static void initHook() {
	}

	public static void cinitclone() {
		IntList.addValue(50);
		initHook();
	}

	public static void clears() {
		instance = null;
	}

}
