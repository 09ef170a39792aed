package game13;

public final class Tooltip extends PanelPainter {

	private int posX = GameScreen2.centerX;
	private int posY = GameScreen2.centerY;
	/**
	 * Vertical offset that shrinks by 2 on each drawPanel call until it reaches 0, so a newly set
	 * tooltip starts lower and rises into place over the first few frames.
	 */
	private int padding;
	private int height;
	public int width;
	/**
	 * Frames left before update reports expiry; each setter picks its own starting value.
	 */
	private int ttl;
	private short itemId;
	private String[] lines;
	public static SizedImage[] sprites;
	private boolean ready = true;
	/**
	 * Selects the content drawn: 0 draws wrapped text lines, 1 draws an item icon, 2 draws a
	 * widget.
	 */
	private byte mode = 0;
	private Item widget;
	/**
	 * Index 0 is the outer border colour, index 1 the inner fill.
	 */
	private int[] colors = { 0xFF331C34, 0xFFFFBE6C };

	static {
		Static.regClass(89);
		initStatics();
	}

	public static void initSprites() {
		sprites = new SizedImage[2];
	}

	public static void initStatics() {
		IntValueHolder.addValue( 125);
		initSprites();
	}

	public final void setText(String text, boolean ign) {
		this.ready = true;
		this.mode = 0;
		text = text.trim();
		this.width = Fonts.FontRenderer.measureWidth(text);
		// Width is clamped to 20..100 pixels, so text measuring 150 wraps into lines no wider than
		// 100.
		if (this.width > 100) {
			this.width = 100;
		} else if (this.width < 20) {
			this.width = 20;
		}
		this.padding = 8;
		this.lines = Fonts.FontRenderer.wrapText(text, this.width);
		this.height = this.lines.length * GameScreen3.rowHeight;
		// Up to two lines get 100 frames; three or more get 160.
		if (this.lines.length <= 2) {
			this.ttl = 100;
		} else {
			this.ttl = 160;
		}
	}

	public final void setItem(short id) {
		this.ready = true;
		this.mode = 1;
		this.width = 22;
		this.height = 22;
		this.padding = 8;
		this.itemId = id;
		this.ttl = 200;
	}

	public final void setWidget(short w1, byte w2, short w3) {
		this.ready = true;
		this.mode = 2;
		this.width = 22;
		this.height = 22;
		this.padding = 8;
		this.widget = new Item(w2, w1, w1);
		this.widget.charges = w3;
		this.ttl = 100;
	}

	public final void drawPanel(GfxContext gc) {
		if (this.padding > 0) {
			this.padding -= 2;
		}

		try {
			int y = this.posY - this.height + this.padding;
			int x = this.posX - this.width / 2;
			gc.setColor(this.colors[0]);
			// Two overlapping rectangles form a plus shape whose 3x3 corners stay empty; the
			// corner sprites below fill them.
			gc.fillRect(x - 3, y, this.width + 6, this.height);
			gc.fillRect(x, y - 3, this.width, this.height + 6);

			gc.setColor(this.colors[1]);
			gc.fillRect(x, y - 2, this.width, this.height + 4);
			gc.fillRect(x - 2, y, this.width + 4, this.height);

			// sprites[0] holds 3x3 corner tiles stacked vertically at offsets 0, 3, 6 and 9.
			gc.drawRegion(sprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
			gc.drawRegion(sprites[0], 0, 3, 3, 3, 0, x + this.width, y - 3, 0);
			gc.drawRegion(sprites[0], 0, 9, 3, 3, 0, x - 3, y + this.height, 0);
			gc.drawRegion(sprites[0], 0, 6, 3, 3, 0, x + this.width, y + this.height, 0);
			
			gc.drawImage(sprites[1], x + this.width/2 - 3, y + this.height + 2, 0);

			if (this.mode == 0) {
				if (this.lines != null) {
					for (int i = 0; i < this.lines.length; i++) {
						Fonts.FontRenderer.drawText(gc, this.lines[i], x + this.width / 2, y + 1 + i * GameScreen3.rowHeight, 2);
					}
				}
			} else if (this.mode == 1) {
				ImageHandle h = ImageCache.get(this.itemId, ImageCache.itemIcons, (short) 9000);
				int frames;
				if (h.image != null && h.scale == -1) {
					h.calcImageSizes();
				}
				// A scale of -1 would give zero frames, so it is raised to 1 to avoid division by
				// zero.
				if ((frames = (h.scale + 1)) == 0) {
					++frames;
				}
				// Advances one icon frame every 8 ticks; with scale 3, frames is 4 and index 3 is
				// clamped to 2.
				int sc = GameScreen3.frameCounter / 8 % frames;
				if (sc >= h.scale) {
					sc = h.scale - 1;
				}
				gc.drawRegion(h.image, 0, sc * 24, 24, 24, 0, x + this.width / 2, y + this.height / 2, 3);
			} else if (this.mode == 2) {
				if (this.widget != null) {
					this.widget.drawFull(gc, x + this.width / 2, y + this.height / 2, 22, (byte) 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public final boolean update() {
		this.ttl--;
		// Reports expiry once ttl reaches zero or below while ready is set.
		return this.ttl <= 0 && this.ready ? true : false;
	}

	public static void clearSprites() {
		sprites = null;
	}
}
