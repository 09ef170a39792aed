/*
 * Draws a speech-style bubble above a point, holding wrapped text, an animated item sprite or a
 * Gear picture. One of setText, setItem or setPicture chooses the mode and sizes the box, and
 * setPosition sets the anchor. Each frame, renderIfVisible draws the bubble and isExpired counts
 * down its lifetime. The static sprites array gets two empty slots at class load, and clears drops
 * it.
 */
package game23;

public final class MessageBubble extends PanelRenderer {

	private int posX = ScreenConfig.defaultX;
	private int posY = ScreenConfig.defaultY;
	private int padding;
	private int height;
	public int width;
	private int lifetime;
	private short itemId;
	private String[] lines;
	public static LoadedImage[] sprites;
	private boolean active = true;
	private byte mode = 0;
	private Gear picture;
	/**
	 * colors[0] paints the outer border and colors[1] the fill drawn just inside it.
	 */
	private int[] colors = { -13427660, -16788 };

	static {
		Static.regClass(89);
		cinitclone();
	}

	public static void loadSprites() {
		sprites = new LoadedImage[2];
	}

	public static void cinitclone() {
		Initializer.run(125);
		loadSprites();
	}

	public MessageBubble() {
	}

	public final void setText(String text, boolean flag) {
		this.active = true;
		this.mode = 0;
		String trimmed = text.trim();
		this.width = Fonts.defaultFont.measureWidth(trimmed);
		// Width is clamped to 20..100, so a 150-pixel message wraps at 100 and a 5-pixel one still
		// gets a 20-wide box.
		if (this.width > 100) {
			this.width = 100;
		} else if (this.width < 20) {
			this.width = 20;
		}

		// Starting padding at 8 and removing 2 per render makes the bubble slide up 8 pixels over
		// four frames.
		this.padding = 8;
		this.lines = Fonts.defaultFont.wrapText(trimmed, this.width);
		this.height = this.lines.length * GameCanvas.lineHeight;
		// One or two lines stay for 100 ticks and three or more for 160.
		if (this.lines.length <= 2) {
			this.lifetime = 100;
		} else {
			this.lifetime = 160;
		}
	}

	public final void setItem(short item) {
		this.active = true;
		this.mode = 1;
		this.width = 22;
		this.height = 22;
		this.padding = 8;
		this.itemId = item;
		this.lifetime = 200;
	}

	public final void setPicture(short id, byte type, short current) {
		this.active = true;
		this.mode = 2;
		this.width = 22;
		this.height = 22;
		this.padding = 8;
		this.picture = new Gear(type, id, id);
		this.picture.current = current;
		this.lifetime = 100;
	}

	public final void renderIfVisible(ScaledGraphics g) {
		if (this.padding > 0) {
			this.padding -= 2;
		}

		try {
			// The bubble's bottom edge sits at posY, and it is centred horizontally on posX.
			int top = this.posY - this.height + this.padding;
			int left = this.posX - this.width / 2;
			g.setColor(this.colors[0]);
			// Two crossed rectangles 3 pixels larger, then two 2 pixels larger in the fill colour,
			// leave a 1-pixel border with notched corners that the 3x3 sprite regions below fill.
			g.fillRect(left - 3, top, this.width + 6, this.height);
			g.fillRect(left, top - 3, this.width, this.height + 6);
			g.setColor(this.colors[1]);
			g.fillRect(left, top - 2, this.width, this.height + 4);
			g.fillRect(left - 2, top, this.width + 4, this.height);
			g.drawRegion(sprites[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
			g.drawRegion(sprites[0], 0, 3, 3, 3, 0, left + this.width, top - 3, 0);
			g.drawRegion(sprites[0], 0, 9, 3, 3, 0, left - 3, top + this.height, 0);
			g.drawRegion(sprites[0], 0, 6, 3, 3, 0, left + this.width, top + this.height, 0);
			g.drawImage(sprites[1], left + this.width / 2 - 3, top + this.height + 2, 0);
			int index;
			if (this.mode != 0) {
				SpriteInfo info;
				if (this.mode == 1) {
					// A scale of -1 means the frame count is not yet known, so it is set from the
					// strip height: a 72-pixel strip gives 72 / 24 = 3 frames.
					if ((info = ImageCache.getSpriteInfo(this.itemId, ImageCache.fallbackId, (short) 9000))
							.image != null && info.scale == -1) {
						SpriteInfo target = info;
						if (info.image != null) {
							target.imageHeight = (short) LoadedImage.scaledHeight(target.image.image);
							target.width = (short) LoadedImage.scaledWidth(target.image.image);
							target.scale = (short) (target.imageHeight / 24);
						}
					}

					// A scale of -1 would make the modulus 0, so it is forced to 1.
					if ((index = info.scale + 1) == 0) {
						index = 1;
					}

					int frame;
					// The modulus is scale + 1, so the result can reach scale and is clamped. With
					// scale 3, values 0..3 come out, and 3 becomes 2.
					if ((frame = GameCanvas.frameCount / 8 % index) >= info.scale) {
						frame = info.scale - 1;
					}

				g.drawRegion(info.image, 0, frame * 24, 24, 24, 0, left + this.width / 2,
						top + this.height / 2, 3);
				} else if (this.mode == 2 && this.picture != null) {
					this.picture.drawSlot(g, left + this.width / 2, top + this.height / 2, (short) 22,
							(byte) 0);
				}
			} else if (this.lines != null) {
				for (index = 0; index < this.lines.length; ++index) {
					Fonts.defaultFont.drawText(g, this.lines[index], left + this.width / 2,
							top + 1 + index * GameCanvas.lineHeight, 2);
				}
			}
		} catch (Exception e) {
			// Drawing errors are printed and swallowed, so one bad bubble does not abort the
			// frame.
			e.printStackTrace();
		}
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	/**
	 * Each call uses up one tick, so call it once per frame. It returns true only while active.
	 */
	public final boolean isExpired() {
		--this.lifetime;
		if (this.lifetime <= 0 && this.active) {
			return true;
		}
		return false;
	}

	public static void clears() {
		sprites = null;
	}

}
