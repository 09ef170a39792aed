/*
 * Draws a fixed twelve-stop route map: a red line through the stops in order, a marker at each
 * stop, an item sprite where a stop has one, a label per stop, and a single close button.
 * routePoints is shared static data, set by initStatics and cleared by clearStatics. labels and
 * itemIds are filled by callers and indexed by stop number.
 */
package game10;

public final class JourneyMapPanel extends MenuScreen {
	/**
	 * Stop positions relative to the panel's top-left corner, in route order.
	 */
	private static int[][] routePoints;
	/**
	 * Must hold at least as many entries as routePoints; in itemIds, an entry of -1 means the stop
	 * has no item.
	 */
	public String[] labels;
	public short[] itemIds;
	private Button closeButton;
	private int left, top, width, height;
	public String title = "";
	public static JourneyMapPanel instance;
	private TileAnimation routeIcon;
	private ObjectList buttons = new ObjectList();

	static {
		Static.regClass(132);
		initStatics();
	}

	public static void initRoute() {
		routePoints = new int[][]{
				{50, 55},{60, 105},{45, 155},{90, 175},{110, 125},{100, 75},{150, 45},{210, 55},
				{165, 95},{210, 125},{160, 155},{210, 180}
		};
	}

	public static void clearStatics() {
		instance = null;
		routePoints = null;
	}

	public static void initStatics() { IntList.addValue(44); initRoute(); }

	public JourneyMapPanel() {
		width = 260;
		height = 215;
		left = FrameCanvas.centerX - width / 2;
		top = FrameCanvas.centerY - height / 2;
		closeButton = new Button(GameTexts.closeLabel, -1, this);
		buttons.add(closeButton);
		if (GameCanvas.touchEnabled) {
			closeButton.setContent(left + width - 13, top + 13, Widget.headerPanel, "");
		} else {
			fireImages = closeButton;
		}
	}

	public final void drawAllSlots(ScreenGraphics g) {
		if (parent != null)
			parent.drawAllSlots(g);

		GameCanvas.translateCamera(g);
		BoardPainter.drawPanelBorder(g, left, top, width, height, 0);
		BoardPainter.drawOutlinedText(g, title, FrameCanvas.centerX, top - 20, 2, 6, 5);

		// Starts at 1 so that each segment joins a stop to the one before it.
		for (int j = 1; j < routePoints.length; ++j) {
			g.setColor(0xffff0000);
			g.drawLine(left + routePoints[j][0], top + routePoints[j][1], left + routePoints[j - 1][0], top + routePoints[j - 1][1]);
		}

		for (int i = 0; i < routePoints.length; ++i) {
			// The marker sheet loads on the first pass; frame 1 marks stops without an item, frame
			// 0 stops with one.
			if (routeIcon == null) {
				routeIcon = new TileAnimation(ScaledImage.loadFromResource("/interface/kham_hanh_trinh.png"), 2);
			} else if (itemIds[i] == -1) {
				routeIcon.draw(1, left + routePoints[i][0], top + routePoints[i][1], 0, 3, g);
			} else {
				routeIcon.draw(0, left + routePoints[i][0], top + routePoints[i][1], 0, 3, g);
			}

			if (itemIds[i] != -1) {
				SpriteRef sprite = SpriteLoader.loadSprite(itemIds[i], SpriteLoader.pvpIcons, (short) 2000);
				if (sprite != null && sprite.sprite != null)
					g.drawImage(sprite.sprite, left + routePoints[i][0], top + routePoints[i][1], 3);
			}

			// Only the two lowest stops (y 175 and 180) get their label 13 pixels below; all other
			// labels go 23 pixels above.
			if (routePoints[i][1] >= 175)
				Fonts.FontRenderer.drawText(g, labels[i], left + routePoints[i][0], top + routePoints[i][1] + 13, 2);
			else
				Fonts.FontRenderer.drawText(g, labels[i], left + routePoints[i][0], top + routePoints[i][1] - 23, 2);
		}

		for (int i = 0; i < buttons.size(); ++i) {
			Button btn = (Button) buttons.get(i);
			btn.draw(g, btn.centerX, btn.centerY);
		}
	}

	public final void onMove(int cmd, int a) {
		switch (cmd) {
		// -1 is the close button's id.
		case -1:
			if (parent != null)
				parent.open(parent.parent);
			else
				GameCanvas.playerInfo.show();
			break;
		}
	}

	public final void updateSlotTimers() {
		// Polls the buttons' input before the base screen's own update.
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				Button btn = (Button) buttons.get(i);
				btn.updateInput();
			}
		}
		super.updateSlotTimers();
	}
}
