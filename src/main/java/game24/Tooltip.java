/*
 * A popup bubble that shows either wrapped text, an animated item icon, or an item with a count,
 * anchored above a point. Each setter picks the content kind, size and lifetime, and setPosition
 * sets the anchor. drawWidgets paints the bubble each frame while sliding it up. isExpired counts
 * the lifetime down, so it is meant to be called once per frame. The sprites array must hold a
 * corner sheet and a pointer image before anything is drawn.
 */
package game24;

import game10.Static;

public final class Tooltip extends InterfaceDrawer {

	private int x = GameScreen.centerX;
	private int y = GameScreen.centerY;
	private int yShift;
	private int height;
	public int width;
	private int lifetime;
	private short itemId;
	private String[] lines;
	public static LoadedImage[] sprites;
	private boolean active = true;
	private byte type = 0;
	private Item sprite;
	private int[] colors = { 0xFF331C34, 0xFFFFBE6C };

	static {
		Static.regClass(89);
		cinitclone();
	}

	public static void initSprites() {
		Tooltip.sprites = new LoadedImage[2];
	}

	public static void cinitclone() {
		Preloader.load(125);
		initSprites();
	}

	/**
	 * Width is clamped to 20..100 pixels, and the text is wrapped to it, so height grows with the
	 * line count. Text of three or more lines stays up for 160 ticks instead of 100.
	 */
	public final void setText(String text, boolean highlight) {
		this.active = true;
		this.type = 0;
		text = text.trim();
		this.width = Fonts.FontRenderer.measureWidth(text);

		if (this.width > 100) {
			this.width = 100;
		} else if (this.width < 20) {
			this.width = 20;
		}

		this.yShift = 8;
		this.lines = Fonts.FontRenderer.wrapText(text, this.width);
		this.height = this.lines.length * Game.lineHeight;

		if (this.lines.length > 2) {
			this.lifetime = 160;
		} else {
			this.lifetime = 100;
		}
	}

	public final void setItem(short itemId) {
		this.active = true;
		this.type = 1;
		this.width = 22;
		this.height = 22;
		this.yShift = 8;
		this.itemId = itemId;
		this.lifetime = 200;
	}

	public final void setSprite(short itemId, byte sign, short count) {
		this.active = true;
		this.type = 2;
		this.width = 22;
		this.height = 22;
		this.yShift = 8;
		this.sprite = new Item(sign, itemId, itemId);
		this.sprite.count = count;
		this.lifetime = 100;
	}

	public final void drawWidgets(Painter painter) {
		// Each setter resets yShift to 8, and it drops by 2 per draw, so the bubble rises into
		// place over four frames.
		if (this.yShift > 0) {
			this.yShift -= 2;
		}

		Painter rend = painter;
		try {
			int monkey = this.y - this.height + this.yShift;
			int cat = this.x - this.width / 2;
			rend.setColor(this.colors[0]);
			// Two outer-colour rectangles form a cross with a 3 px border, and two inner-colour
			// ones form a 2 px cross inside it. The 3x3 corner pieces, taken from rows 0, 3, 9 and
			// 6 of sprites[0], round off the corners.
			rend.fillRect(cat - 3, monkey, this.width + 6, this.height);
			rend.fillRect(cat, monkey - 3, this.width, this.height + 6);
			rend.setColor(this.colors[1]);
			rend.fillRect(cat, monkey - 2, this.width, this.height + 4);
			rend.fillRect(cat - 2, monkey, this.width + 4, this.height);
			rend.drawRegion(sprites[0], 0, 0, 3, 3, 0, cat - 3, monkey - 3, 0);
			rend.drawRegion(sprites[0], 0, 3, 3, 3, 0, cat + this.width, monkey - 3, 0);
			rend.drawRegion(sprites[0], 0, 9, 3, 3, 0, cat - 3, monkey + this.height, 0);
			rend.drawRegion(sprites[0], 0, 6, 3, 3, 0, cat + this.width, monkey + this.height, 0);
			rend.drawImage(sprites[1], cat + this.width / 2 - 3, monkey + this.height + 2, 0);

			if (this.type != 0) {
				if (this.type == 1) {
					SpriteFrame sfp;
					if ((sfp = Sprites.getSprite(this.itemId, Sprites.itemSprites, (short) 9000)).image != null && sfp.ratio == -1) {
						// frame count not computed yet: derive it from the image size
						SpriteFrame spr;
						if ((spr = sfp).image != null) {
							spr.height = (short) LoadedImage.scaledHeight(spr.image.image);
							spr.width = (short) LoadedImage.scaledWidth(spr.image.image);
							spr.ratio = (short) (spr.height / 24);
						}
					}

					int size;
					// A ratio of -1 would give size 0, so it is forced to 1 to avoid a modulo by
					// zero.
					if ((size = sfp.ratio + 1) == 0) {
						size = 1;
					}

					// The frame advances every 8 ticks. With ratio 3 (a 72 px image), size is 4
					// and anim runs 0..3, and 3 is clamped to frame 2.
					int anim = Game.tick / 8 % size;

					if (anim >= sfp.ratio) {
						anim = sfp.ratio - 1;
					}

					rend.drawRegion(sfp.image, 0, anim * 24, 24, 24, 0, cat + this.width / 2, monkey + this.height / 2, 3);
				} else if (this.type == 2 && this.sprite != null) {
					this.sprite.drawWithLevelDefault(rend, cat + this.width / 2, monkey + this.height / 2, 22, (byte) 0);
				}
			} else if (this.lines != null) {
				for (int b = 0; b < this.lines.length; ++b) {
					Fonts.FontRenderer.drawText(rend, this.lines[b], cat + this.width / 2, monkey + 1 + b * Game.lineHeight, 2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The count falls on every call. It returns true only once it reaches zero while active is
	 * set.
	 */
	public final boolean isExpired() {
		--this.lifetime;
		return this.lifetime <= 0 && this.active;
	}

	public static void clears() {
		Tooltip.sprites = null;
	}
}
