/*
 * Draws a centred panel with a fixed path of twelve points joined by line segments. Each point
 * gets a route icon, an optional stage image picked from stageIds and a text from labels. The
 * point table is static; initRoute fills it when the class loads and clears drops it. The one
 * close widget, id -1, is handled in onRelease.
 */
package game25;

public final class RouteMap extends BaseScreen {
	private SpriteSheet routeIcon;
	private int left;
	private int top;
	private int width;
	private int height;
	/**
	 * draw reads labels[i] and stageIds[i] for every route point, so both arrays need at least
	 * twelve entries; a stage id of -1 means no stage image.
	 */
	public String[] labels;
	public short[] stageIds;
	public String title = "";
	private Widget closeButton;
	private ObjectList buttons = new ObjectList();
	// Bead positions along the route, relative to the panel's top left corner
	private static int[][] routePoints;
	public static RouteMap instance = null;

	public static void initRoute() {
		routePoints = new int[][]{{50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95}, {210, 125}, {160, 155}, {210, 180}};
	}

	public RouteMap() {
		// The panel is 260x215 and centred on the canvas, so left is centerX - 130 and top is
		// centerY - 107.
		this.width = 260;
		this.height = 215;
		this.left = LoopCanvas.centerX - this.width / 2;
		this.top = LoopCanvas.centerY - this.height / 2;
		this.closeButton = new Widget(GameText.closeLabel, -1, this);
		this.buttons.add(this.closeButton);
		// With pointer input the close widget sits 13 pixels in from the top right corner;
		// otherwise it goes into the inherited fireImages field instead of being placed.
		if (GameMain.hasPointerEvents) {
			this.closeButton.configure(this.left + this.width - 13, this.top + 13, HudPanel.normalFont, "");
		} else {
			this.fireImages = this.closeButton;
		}
	}

	public final void draw(Painter g) {
		if (this.overlay != null) {
			this.overlay.draw(g);
		}
		GameMain.applyCameraOffset(g);
		InterfacePanel.drawPanelFrame(g, this.left, this.top, this.width, this.height, 0);
		InterfacePanel.drawTitle(g, this.title, LoopCanvas.centerX, this.top - 20, 2, 6, 5);
		// Starting at 1 links each point to the one before it, which gives eleven segments for
		// twelve points.
		for (int i = 1; i < RouteMap.routePoints.length; ++i) {
			g.setColor(-65536);
			g.drawLine(this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1], this.left + RouteMap.routePoints[i - 1][0], this.top + RouteMap.routePoints[i - 1][1]);
		}
		for (int i = 0; i < RouteMap.routePoints.length; ++i) {
			// The sheet is loaded on first use; frame 1 marks a point without a stage id
			if (this.routeIcon == null) {
				this.routeIcon = new SpriteSheet(GameImage.loadScaled("/interface/kham_hanh_trinh.png"), 2);
			}
			if (this.stageIds[i] == -1) {
				this.routeIcon.drawFrame(1, this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1], 0, 3, g);
			} else {
				this.routeIcon.drawFrame(0, this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1], 0, 3, g);
			}
			SpriteFrame stageFrame;
			if (this.stageIds[i] != -1 && (stageFrame = ImageCache.getFrame(this.stageIds[i], ImageCache.pvpIcons, (short)2000)) != null && stageFrame.img != null) {
				g.drawSprite(stageFrame.img, this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1], 3);
			}
			// Points with a y of 175 or more get their label 13 pixels below, and the rest get it
			// 23 pixels above; of the twelve, only {90,175} and {210,180} go below.
			if (RouteMap.routePoints[i][1] >= 175) {
				Fonts.FontRenderer.drawText(g, this.labels[i], this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1] + 13, 2);
				continue;
			}
			Fonts.FontRenderer.drawText(g, this.labels[i], this.left + RouteMap.routePoints[i][0], this.top + RouteMap.routePoints[i][1] - 23, 2);
		}
		for (int i = 0; i < this.buttons.size(); ++i) {
			Widget c2 = (Widget)this.buttons.get(i);
			c2.drawAtOrigin(g, c2.originX, c2.originY);
		}
	}

	public final void onRelease(int a, int b) {
		switch (a) {
			// Id -1 is the close widget made in the constructor.
			case -1: {
				if (this.overlay != null) {
					this.overlay.show(this.overlay.parent);
				} else {
					GameMain.chatPanel.close();
				}
				break;
			}
		}
	}

	public final void updateButtons() {
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Widget)this.buttons.get(i)).updateInput();
			}
		}
		super.updateButtons();
	}

	/**
	 * After this, initRoute must run again before the next draw, since draw indexes routePoints.
	 */
	public static void clears() {
		RouteMap.instance = null;
		RouteMap.routePoints = null;
	}

	static {
		Static.regClass(132);
		cinitclone();
	}

	public static void cinitclone() {
		IntRegistry.add(44);
		RouteMap.initRoute();
	}
}
