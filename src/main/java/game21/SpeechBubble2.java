/*
 * Shows a bubble above a screen point holding wrapped text, an animated item image, or an item
 * with a count. One of the three setters picks the mode in kind, sizes the box, resets a drop-in
 * bounce offset and sets a lifetime in ticks. paint eases the bounce toward zero and draws the
 * box, corners and tail from the shared sprites. isExpired counts the lifetime down once per call.
 */
package game21;

public final class SpeechBubble2 extends PanelRenderer{
		private int posX = GameCanvas.centerX;
		private int posY = GameCanvas.centerY;
		private int bounce;
		private int height;
		public int width;
		private int lifetime;
		private short itemId;
		private String[] lines;
		public static SpriteImage[] sprites;
		private boolean expirable = true;
		private byte kind = 0;
		private Item content;
		private int[] colors = new int[]{ -13427660, -16788};

		public static void initSprites() {
			sprites = new SpriteImage[2];
		}


		/**
		 * Width is the trimmed text width clamped to 20..100, so 150-pixel text wraps within 100.
		 * Height is one row per wrapped line.
		 */
		public final void setText(String s, boolean b) {
			this.expirable = true;
			this.kind = 0;
			s = s.trim();
			this.width = FontRenderer.font.stringWidth(s);
			if (this.width > 100) {
				this.width = 100;
			} else if (this.width < 20) {
				this.width = 20;
			}

			// paint subtracts 2 before drawing, so the bubble is drawn 6, 4, 2, then 0 pixels low
			// and settles after four frames.
			this.bounce = 8;
			this.lines = FontRenderer.font.wrapLines(s, this.width);
			this.height = this.lines.length * MainCanvas.rowHeight;
			if (this.lines.length <= 2) {
				this.lifetime = 100;
			} else {
				this.lifetime = 160;
			}
		}

		public final void setItem(short id) {
			this.expirable = true;
			this.kind = 1;
			this.width = 22;
			this.height = 22;
			this.bounce = 8;
			this.itemId = id;
			this.lifetime = 200;
		}

		public final void setSpriteContent(short itemId, byte n, short qtd) {
			this.expirable = true;
			this.kind = 2;
			this.width = 22;
			this.height = 22;
			this.bounce = 8;
			this.content = new Item(n, itemId, itemId);
			this.content.count = qtd;
			this.lifetime = 100;
		}

		public final void paint(Painter g) {
			if (this.bounce > 0) {
				this.bounce -= 2;
			}

			try {
				// The box sits fully above posY, centred on posX.
				int y = this.posY - this.height + this.bounce;
				int x = this.posX - this.width / 2;
				// Two overlapping rectangles per colour form a plus shape, with a 3-pixel outer
				// border and a 2-pixel inner one. The 3x3 corner sprites below fill the open
				// corners.
				g.setColor(this.colors[0]);
				g.fillRect(x - 3, y, this.width + 6, this.height);
				g.fillRect(x, y - 3, this.width, this.height + 6);
				g.setColor(this.colors[1]);
				g.fillRect(x, y - 2, this.width, this.height + 4);
				g.fillRect(x - 2, y, this.width + 4, this.height);
				g.drawRegion(sprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
				g.drawRegion(sprites[0], 0, 3, 3, 3, 0, x + this.width, y - 3, 0);
				g.drawRegion(sprites[0], 0, 9, 3, 3, 0, x - 3, y + this.height, 0);
				g.drawRegion(sprites[0], 0, 6, 3, 3, 0, x + this.width, y + this.height, 0);
				g.drawImage(sprites[1], x + this.width / 2 - 3, y + this.height + 2, 0);
				if (this.kind != 0) {
					if (this.kind == 1) {
						ImageRef itemImage;
						// A scale of -1 means the frame count is not yet cached. It is computed
						// once from image height / 24, so a 72-pixel strip gives 3.
						if ((itemImage = SpriteCache.load(
								(short) this.itemId, SpriteCache.itemImages, (short) 9000)).image != null
								&& itemImage.scale == -1) {
							ImageRef imgRef = itemImage;
							if (itemImage.image != null) {
								// frames are stacked vertically, 24 pixels each
								imgRef.height = (short) SpriteImage.scaledHeight(imgRef.image.image);
								imgRef.width = (short) SpriteImage.scaledWidth(imgRef.image.image);
								imgRef.scale = (short) (imgRef.height / 24);
							}
						}

						int n;
						// This keeps the modulus from being zero while scale is still -1.
						if ((n = itemImage.scale + 1) == 0) {
							n = 1;
						}

						// The frame advances every 8 ticks and is clamped to the last frame. With
						// scale 3, tick 24 gives 3 % 4 = 3, which is clamped to 2.
						if ((n = MainCanvas.frameCounter / 8 % n) >= itemImage.scale) {
							n = itemImage.scale - 1;
						}

						g.drawRegion(
								itemImage.image,
								0,
								n * 24,
								24,
								24,
								0,
								x + this.width / 2,
								y + this.height / 2,
								3);
						return;
					}

					if (this.kind == 2 && this.content != null) {
						this.content.drawWithCount(g, x + this.width / 2, y + this.height / 2, 22,
								(byte) 0);
						return;
					}

					return;
				}

				if (this.lines != null) {
					for (int i = 0; i < this.lines.length; i++) {
						FontRenderer.font.drawString(g, this.lines[i], x + this.width / 2, y + 1
								+ i * MainCanvas.rowHeight, 2);
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		public final void setPosition(int x, int y) {
			this.posX = x;
			this.posY = y;
		}

		public final boolean isExpired() {
			// This is meant to be called once per tick, so a lifetime of 100 reports expiry on the
			// 100th call.
			--this.lifetime;
			if (this.lifetime <= 0 && this.expirable) {
				return true;
			}
			return false;
		}

		public static void clears() {
			sprites = null;
		}

		static {
			Static.regClass(89);
			cinitclone();
		}

		public static void cinitclone() {
			Loader.prepare((int)125);
			initSprites();
		}
}
