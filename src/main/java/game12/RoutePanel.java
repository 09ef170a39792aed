/*
 * Draws a fixed route map: the twelve points in routePoints, given as offsets from the frame's
 * top-left corner, are joined in order by red lines. Each point gets a marker, an optional icon
 * and a name. Callers fill title, stopNames and stopIds before painting, and both arrays need at
 * least twelve entries, one per point. The only button closes the panel by handing control to the
 * parent's parent or to the player state.
 */
package game12;

public final class RoutePanel extends Widget {
	private int originX;
	private int originY;
	private int width;
	private int height;
	/**
	 * Twelve x,y offsets inside the 260 by 215 frame. They are built by initRoute at class load
	 * and nulled by clears(), so initRoute must run again before the next paint.
	 */
	private static int[][] routePoints;

	public static RoutePanel instance;
	private SpriteAnimation routeIcon;
	private MenuEntry closeButton;
	private ObjectList widgets = new ObjectList();
	public String title;
	/**
	 * Index i labels point i. In stopIds, -1 means no icon and selects marker frame 1 instead of
	 * 0.
	 */
	public String[] stopNames;
	public short[] stopIds;

	static {
		Static.regClass(132);
		cinitclone();
	}

	public static void initRoute() {
		routePoints = new int[][] { { 50, 55 }, { 60, 105 }, { 45, 155 }, { 90, 175 }, { 110, 125 }, { 100, 75 }, { 150, 45 }, { 210, 55 }, { 165, 95 }, { 210, 125 }, { 160, 155 }, { 210, 180 } };
	}

	public static void cinitclone() {
		ClassInit.track(44);
		initRoute();
	}

	public RoutePanel() {
		this.title = "";
		this.height = 215;
		this.width = 260;
		this.originX = GameScreen.centerX - this.width / 2;
		this.originY = GameScreen.centerY - this.height / 2;
		closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
		this.widgets.add(this.closeButton);
		if (MainCanvas.touchEnabled) {
			closeButton.configure(this.originX + this.width - 13, this.originY + 13, ItemSlotPanel.fontSmall, "");
		} else {
			this.fireImages = this.closeButton;
		}
	}

	public final void renderWidgets(CanvasPainter g) {
		if (this.parent != null) {
			this.parent.renderWidgets(g);
		}
		MainCanvas.renderFrame(g);

		Theme.drawFrame(g, this.originX, this.originY, this.width, this.height, 0);
		// The title is centered 20 pixels above the frame.
		Theme.drawTextOutlined(g, this.title, GameScreen.centerX, this.originY - 20, 2, 6, 5);
		int i;
		for (i = 1; i < routePoints.length; i++) {
			// Opaque red in ARGB. Each pass joins point i-1 to point i, 11 segments in all.
			g.setColor(0xffff0000);
			g.drawLine(this.originX + RoutePanel.routePoints[i][0],
					this.originY + RoutePanel.routePoints[i][1],
					this.originX + RoutePanel.routePoints[i - 1][0],
					this.originY + RoutePanel.routePoints[i - 1][1]);
			// path between stops
		}
		// draw markers at each stop
		for (i = 0; i < routePoints.length; i++) {
			// The two-frame marker strip loads on the first pass, so point 0 gets no marker on the
			// very first paint.
			if (this.routeIcon == null) {
				routeIcon = new SpriteAnimation(GameImage.loadResource("/interface/kham_hanh_trinh.png"), 2);
			} else {
				if (stopIds[i] == -1) {
					this.routeIcon.drawFrame(1, this.originX + RoutePanel.routePoints[i][0], this.originY + RoutePanel.routePoints[i][1], 0, 3, g);
				} else {
					this.routeIcon.drawFrame(0, this.originX + RoutePanel.routePoints[i][0], this.originY + RoutePanel.routePoints[i][1], 0, 3, g);
				}
			}
			SpriteHandle cacheData;
			// The icon is looked up by stop id in the pvpIcons cache; a null handle or sprite just
			// skips it.
			if (stopIds[i] != -1 && (cacheData = SpriteCache.lookup(stopIds[i], SpriteCache.pvpIcons, (short) 2000)) != null && cacheData.sprite != null) {
				g.drawImage(cacheData.sprite, this.originX + RoutePanel.routePoints[i][0], this.originY + RoutePanel.routePoints[i][1], 3);
			}
			// Names go 13 pixels below points in the bottom 40 pixels of the frame (y 175 or more,
			// which here are points 3 and 11). All other names go 23 pixels above their point.
			if (RoutePanel.routePoints[i][1] >= this.height - 40) {
				Fonts.FontRenderer.drawString(g, this.stopNames[i],this.originX + RoutePanel.routePoints[i][0],this.originY + RoutePanel.routePoints[i][1] + 13, 2);
			} else {
				Fonts.FontRenderer.drawString(g, this.stopNames[i],this.originX + RoutePanel.routePoints[i][0],this.originY + RoutePanel.routePoints[i][1] - 23, 2);
			}
		}
		for (i = 0; i < this.widgets.size(); i++) {
			MenuEntry entry;
			(entry = (MenuEntry) this.widgets.get(i)).draw(g, entry.x, entry.y);
		}
		return;
	}

	public final void onRelease(int ID, int dir) {
		switch (ID) {
		// ID -1 is the close button created in the constructor.
		case -1: 
			if (this.parent != null) {
				this.parent.attachTo(this.parent.parent);
				return;
			}
			MainCanvas.playerState.activate();
			break;
		}
	}

	@Override
	public final void tickWidgets() {
		if (widgets != null) {
			for (int i = 0; i < this.widgets.size(); i++) {
				((MenuEntry) this.widgets.get(i)).update();
			}
		}
		// Base widget ticking runs after the close button update.
		super.tickWidgets();
	}

	public static void clears() {
		// Also drops the route table; see routePoints.
		instance = null;
		routePoints = null;
	}
}
