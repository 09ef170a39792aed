/*
 * Draws a fixed route of 12 stations on a centred 260x215 panel, joining them in array order with
 * red lines and marking each with an icon, an optional cached sprite and a name. Callers must fill
 * stationIds and stationNames with at least 12 entries before the first draw, and the static
 * stations table must have been built by initStations since the last clearStatics. A single
 * widget, id -1, returns to the previous screen.
 */
package game23;

public final class RouteMapPanel extends Screen2 {

	public String title = "";
	public static RouteMapPanel instance;
	private int left;
	private int top;
	private int width;
	private int height;
	private static int[][] stations;
	private SpriteSheet mapIcon;
	private Widget pointer;
	private ObjectList pointers = new ObjectList();
	public String[] stationNames;
	public short[] stationIds;

	static {
		Static.regClass(132);
		initStatics();
	}

	/**
	 * Coordinates are relative to the panel's top-left corner.
	 */
	public static void initStations() {
		stations = new int[][] { { 50, 55 }, { 60, 105 }, { 45, 155 },
				{ 90, 175 }, { 110, 125 }, { 100, 75 }, { 150, 45 },
				{ 210, 55 }, { 165, 95 }, { 210, 125 }, { 160, 155 },
				{ 210, 180 } };
	}

	public static void initStatics() {
		IntCollector.add(44);
		initStations();
	}

	public RouteMapPanel() {
		width = 260;
		height = 215;
		left = GameScreen.centerX - width / 2;
		top = GameScreen.centerY - height / 2;
		pointer = new Widget(GameText.closeLabel, -1, this);
		pointers.add(pointer);
		if (GameCanvas.touchEnabled)
			pointer.place(left + width - 13, top + 13, ItemPanel.headerFont, "");
		else
			fireImages = pointer;
	}

	public final void renderIfVisible(ScaledGraphics graphics) {
		if (previous != null)
			previous.renderIfVisible(graphics);
		GameCanvas.applyCamera(graphics);
		PanelRenderer.drawPanelWithTabs(graphics, left, top, width, height, 0);
		PanelRenderer.drawOutlinedText(graphics, title, GameScreen.centerX,
									   top - 20, 2, 6, 5);
		// Starting at 1 draws 11 segments, each from a station to the one before it.
		for (int i = 1; i < stations.length; i++) {
			graphics.setColor(0xffff0000);
			graphics.drawLine(left + stations[i][0], top + stations[i][1], left
					+ stations[i - 1][0], top + stations[i - 1][1]);
		}
		for (int i = 0; i < stations.length; i++) {
			// the sheet is loaded lazily, on the first pass, and drawn on that pass too
			if (mapIcon == null)
				mapIcon = new SpriteSheet(
						LoadedImage.loadResource("/interface/kham_hanh_trinh.png"), 2);
			// Id -1 gets tile 1 and no sprite; any other id gets tile 0 plus its cached sprite
			// when one is available.
			if (stationIds[i] == -1)
				mapIcon.drawTile(1, left + stations[i][0], top
						+ stations[i][1], 0, 3, graphics);
			else
				mapIcon.drawTile(0, left + stations[i][0], top
						+ stations[i][1], 0, 3, graphics);
			if (stationIds[i] != -1) {
				SpriteInfo sprite = SpriteCache.fetch(stationIds[i],
						SpriteCache.pvpIcons, (short) 2000);
				if (sprite != null && sprite.image != null)
					graphics.drawImage(sprite.image, left + stations[i][0],
							top + stations[i][1], 3);
			}
			// Stations at y 175 or more put their name 13 pixels below; the rest put it 23 above,
			// so {90, 175} is labelled at top + 188.
			if (stations[i][1] >= 175)
				Fonts.FontRenderer.drawText(graphics, stationNames[i],
						left + stations[i][0], top + stations[i][1] + 13, 2);
			else
				Fonts.FontRenderer.drawText(graphics, stationNames[i],
						left + stations[i][0], top + stations[i][1] - 23, 2);
		}
		for (int i = 0; i < pointers.size(); i++) {
			Widget slot = (Widget) pointers.get(i);
			slot.draw(graphics, slot.x, slot.y);
		}
	}

	public final void onRelease(int slot, int i1) {
		switch (slot) {
		case -1:
			if (previous != null)
				previous.enterFrom(previous.previous);
			else
				GameCanvas.stateManager.goBack();
			break;
		}
	}

	public final void updateSlots() {
		if (pointers != null) {
			for (int i = 0; i < pointers.size(); i++) {
				Widget slot = (Widget) pointers.get(i);
				slot.update();
			}
		}
		// Own widgets are updated before the base class's slots.
		super.updateSlots();
	}

	public static void clearStatics() {
		instance = null;
		stations = null;
	}

}
