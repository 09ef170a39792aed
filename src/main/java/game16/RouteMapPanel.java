/*
 * Draws a fixed-size box centred on the screen over the parent screen, with a polyline through a
 * static list of route points, a marker image, an optional icon and a label at each point, and a
 * close widget. The route points are class-wide: the static initialiser fills them through
 * initRoutePoints, and clears() nulls them. Paint indexes labels and markerIds with the same index
 * as routePoints, so both arrays must hold at least as many entries as there are points. The close
 * widget reports action -1 to handleAction, which returns to the parent's parent or dismisses the
 * message box.
 */
package game16;

public final class RouteMapPanel extends Screen2 {
	private int originX;
	private int originY;
	private int width;
	private int height;
	/**
	 * Offsets from originX/originY, one {x, y} pair per point; shared by every instance and null
	 * after clears() until initRoutePoints runs again.
	 */
	private static int[][] routePoints;
	public String[] labels;
	/**
	 * Parallel to routePoints; -1 means no icon and picks frame 1 of the marker image instead of
	 * frame 0.
	 */
	public short[] markerIds;
	/**
	 * Stays null until the first paint, so the image is only loaded once the panel is shown.
	 */
	private SpriteFrames mapImage;
	private Widget closeButton;
	public String title;
	private ItemList widgets = new ItemList();
	public static RouteMapPanel instance;

	public RouteMapPanel() {
		this.title = "";
		this.width = 260;
		this.height = 215;
		// Centres the 260x215 box; with centerX 160 and centerY 120, originX is 30 and originY is
		// 12.
		this.originX = GameCanvas.centerX - this.width / 2;
		this.originY = GameCanvas.centerY - this.height / 2;
		this.closeButton = new Widget(UiText.CloseButton, -1, this);
		this.widgets.add(this.closeButton);
		// With pointer input the close widget sits 13 px in from the top-right corner; otherwise
		// it is handed to the inherited fireImages field instead of being placed.
		if (GameCanvas2.hasPointerEvents) {
			this.closeButton
					.configure(this.originX + this.width - 13, this.originY + 13, MenuPanel.fontNormal, "");
		} else {
			this.fireImages = this.closeButton;
		}

	}

	public void paint(Painter g) {
		if (this.parent != null) {
			this.parent.paint(g);
		}

		GameCanvas2.setClipToScreen(g);
		Draw.drawBox(g, this.originX, this.originY, this.width, this.height, 0);
		Draw.drawTitle(g, this.title, GameCanvas.centerX, this.originY - 20, 2, 6, 5);

		// Starting at 1 lets each pass join point i to point i-1, so twelve points give eleven
		// segments.
		for(int i = 1; i < routePoints.length; ++i) {
			g.setColor(-65536);
			g.drawLine(
					this.originX + routePoints[i][0],
					this.originY + routePoints[i][1],
					this.originX + routePoints[i - 1][0],
					this.originY + routePoints[i - 1][1]
			);
		}

		for(int i = 0; i < routePoints.length; ++i) {
			// the marker image is loaded on the first pass and drawn from the next frame on
			if (this.mapImage == null) {
				this.mapImage = new SpriteFrames(ScaledImage.loadScaled("/interface/kham_hanh_trinh.png"), 2);
			} else if (this.markerIds[i] == -1) {
				this.mapImage.draw(1, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
			} else {
				this.mapImage.draw(0, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
			}

			Sprite icon;
			// The icon is drawn only when the point has an id and the loader returns a sprite
			// whose image is already present; otherwise that frame just shows the marker.
			if (this.markerIds[i] != -1
					&& (icon = ImageLoader.loadIcon(
					this.markerIds[i],
					ImageLoader.pvpIcons,
					(short)2000
			)) != null
					&& icon.image != null) {
				g.drawImage(icon.image, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 3);
			}

			// Points low in the box (y 175 or more, here {90,175} and {210,180}) put the label 13
			// px below the point; every other label goes 23 px above so it stays inside the box.
			if (routePoints[i][1] >= 175) {
				Fonts.FontRenderer.drawString(
						g,
						this.labels[i],
						this.originX + routePoints[i][0],
						this.originY + routePoints[i][1] + 13,
						2
				);
			} else {
				Fonts.FontRenderer.drawString(
						g,
						this.labels[i],
						this.originX + routePoints[i][0],
						this.originY + routePoints[i][1] - 23,
						2
				);
			}
		}

		for(int i = 0; i < this.widgets.size(); ++i) {
			Widget widget = (Widget)this.widgets.get(i);
			widget.draw(g, widget.posX, widget.posY);
		}

	}

	public void handleAction(int action, int i) {
		switch(action) {
		// -1 is the id given to the close widget in the constructor.
		case -1:
			if (this.parent != null) {
				this.parent.openFrom(this.parent.parent);
			} else {
				GameCanvas2.messageBox.dismiss();
			}
		default:
		}
	}

	/**
	 * Lets every widget process the input before the inherited handling runs.
	 */
	public void releaseButtons() {
		if (this.widgets != null) {
			for(int i = 0; i < this.widgets.size(); ++i) {
				((Widget)this.widgets.get(i)).handleInput();
			}
		}

		super.releaseButtons();
	}

	public static void initRoutePoints() {
		routePoints = new int[][] {
				{50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95},
				{210, 125}, {160, 155}, {210, 180}
		};
	}

	/**
	 * paint needs routePoints again afterwards, so initRoutePoints or cinitclone must run before
	 * the panel is shown once more.
	 */
	public static void clears() {
		instance = null;
		routePoints = null;
	}

	static {
		Static.regClass(132);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.addValue(44);
		// Fills the static route points as soon as the class is initialised, before any instance
		// can paint.
		initRoutePoints();
	}
}
