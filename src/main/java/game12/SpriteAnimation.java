/*
 * Cuts frames out of a sprite sheet and draws one at a time. Each constructor derives tile size,
 * frame count and tiles per column either from the image dimensions or from the sizes passed in.
 * Sheets loaded by id come from SpriteCache, using the large cache when the large variant is
 * chosen. When no image is available yet, the draw methods retry the load and fill in the
 * geometry, but draw nothing on that call.
 */
package game12;

public final class SpriteAnimation {
	public int tileWidth;
	public int tileHeight;
	/**
	 * These defaults of one frame and one tile per column remain when construction ends early
	 * because no image loaded.
	 */
	public int frameCount = 1;
	public int columns = 1;
	/**
	 * Counted in whole columns: drawFrameStep adds frameOffset * columns to the frame.
	 */
	private int frameOffset = 0;
	public GameImage sprite;

	private int spriteId = -1;
	private boolean largeSprite = false;
	private boolean scaled = false;

	public SpriteAnimation(GameImage image, int width, int height) {
		this.sprite = image;
		this.tileWidth = width;
		this.tileHeight = height;
		// Vertical strip: an image 120 pixels high with 40-pixel tiles yields 3 frames. Leftover
		// pixels from the integer division are ignored.
		this.frameCount = GameImage.scaledHeight(image.image) / height;
	}

	public SpriteAnimation(GameImage sprite, int width, int height,
			byte grid) {
		this.sprite = sprite;
		this.tileWidth = width;
		this.tileHeight = height;
		// A grid of five tiles per column, so the frame count is five times the number of tile
		// columns across the image width.
		this.columns = 5;
		this.frameCount = this.columns
				* (GameImage.scaledWidth(this.sprite.image) / width);
	}

	public SpriteAnimation(int spriteId, int width, int height) {
		this.spriteId = spriteId;
		this.tileWidth = width;
		this.tileHeight = height;
		this.sprite = this.loadSprite();
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		this.frameCount = GameImage.scaledHeight(this.sprite.image) / height;
		// columns equals frameCount, so the grid draw methods treat the sheet as one vertical
		// strip (frame / columns is 0).
		this.columns = this.frameCount;
	}

	public SpriteAnimation(GameImage image, int frames) {
		this.sprite = image;
		this.frameCount = frames;
		this.columns = this.frameCount;
		this.tileWidth = GameImage.scaledWidth(this.sprite.image);
		this.tileHeight = GameImage.scaledHeight(this.sprite.image) / frames;
	}

	public SpriteAnimation(int spriteId, int frameCount) {
		this.spriteId = spriteId;
		this.frameCount = frameCount;
		this.columns = this.frameCount;
		this.sprite = this.loadSprite();
		// Marks the tile size as derived from the image, so the lazy loaders recompute width and
		// height instead of the frame count. A 64 by 192 image with 3 frames gives 64 by 64 tiles.
		this.scaled = true;
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		this.tileWidth = GameImage.scaledWidth(this.sprite.image);
		this.tileHeight = GameImage.scaledHeight(this.sprite.image) / frameCount;
	}

	public SpriteAnimation(int spriteId, int normalWidth,
			int normalHeight, int largeWidth, int largeHeight) {
		this.spriteId = spriteId;
		// lowGraphic picks the large dimensions and switches loading to SpriteCache.largeCache.
		if (MainCanvas.lowGraphic) {
			this.tileWidth = largeWidth;
			this.tileHeight = largeHeight;
			this.largeSprite = true;
		} else {
			this.tileWidth = normalWidth;
			this.tileHeight = normalHeight;
		}

		this.sprite = this.loadSprite();
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		this.frameCount = GameImage.scaledHeight(this.sprite.image)
				/ this.tileHeight;
		this.columns = this.frameCount;
	}

	public SpriteAnimation(int spriteId, int width, int height, int rows) {
		this.init(spriteId, width, height, rows);
	}

	public SpriteAnimation(GameImage image, int spriteId, int width, int height) {
		this.spriteId = spriteId;
		this.tileWidth = width;
		this.tileHeight = height;
		this.columns = 1;
		this.sprite = image;
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		// Horizontal strip with one tile per column, so frames are counted across the width.
		this.frameCount = GameImage.scaledWidth(this.sprite.image) / width;
	}

	public SpriteAnimation(int spriteId, int tileWidth, int tileHeight,
			byte columns, byte frameOffset) {
		this.frameOffset = frameOffset;
		this.init(spriteId, tileWidth, tileHeight, columns);
	}

	private void init(int spriteId, int width, int height, int rows) {
		this.spriteId = spriteId;
		this.tileWidth = width;
		this.tileHeight = height;
		this.columns = rows;
		this.sprite = this.loadSprite();
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		// rows tiles are stacked in each column, multiplied by the number of columns that fit
		// across the width. For example, 3 rows on a 200-wide image with 50-wide tiles gives 12
		// frames.
		this.frameCount = rows
				* (GameImage.scaledWidth(this.sprite.image) / width);
	}

	public SpriteAnimation(int spriteId, int normalWidth,
			int normalHeight, int largeWidth, int largeHeight, int rows) {
		this.spriteId = spriteId;
		if (MainCanvas.lowGraphic) {
			this.tileWidth = largeWidth;
			this.tileHeight = largeHeight;
			this.largeSprite = true;
		} else {
			this.tileWidth = normalWidth;
			this.tileHeight = normalHeight;
		}

		this.columns = rows;
		this.sprite = this.loadSprite();
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}

		this.frameCount = rows
				* (GameImage.scaledWidth(this.sprite.image) / this.tileWidth);
	}

	public final void drawFrame(int frame, int x, int y, int overflowX,
			int overflowY, CanvasPainter painter) {
		if (this.sprite == null) {
			this.sprite = this.loadSprite();
			if (this.sprite != null && this.sprite.image != null) {
				if (this.scaled) {
					this.tileWidth = GameImage.scaledWidth(this.sprite.image);
					this.tileHeight = GameImage.scaledHeight(this.sprite.image)
							/ this.frameCount;
				} else {
					this.frameCount = GameImage.scaledHeight(this.sprite.image)
							/ this.tileHeight;
					this.columns = this.frameCount;
				}
			}
		} else {
			// Frames outside 0..frameCount-1 are skipped. The source rectangle starts at x 0 and y
			// frame * tileHeight.
			if (frame >= 0 && frame < this.frameCount) {
				painter.drawRegion(this.sprite, 0, frame * this.tileHeight,
						this.tileWidth, this.tileHeight, overflowX, x, y,
						overflowY);
			}

		}
	}

	/**
	 * Unlike loadSprite, stores the loaded image in the field so later calls reuse it.
	 */
	public final GameImage getSprite() {
		if (this.sprite != null) {
			return this.sprite;
		} else {
			if (this.largeSprite) {
				this.sprite = SpriteCache.get((short) this.spriteId,
						SpriteCache.largeCache, (short) 25000).image;
			} else {
				this.sprite = SpriteCache.get((short) this.spriteId,
						SpriteCache.cache, (short) 24000).image;
			}

			return this.sprite;
		}
	}

	private GameImage loadSprite() {
		return this.largeSprite ? SpriteCache.get((short) this.spriteId,
				SpriteCache.largeCache, (short) 25000).image : SpriteCache.get(
				(short) this.spriteId, SpriteCache.cache, (short) 24000).image;
	}

	public final void drawFrameStep(int frame, int x, int y,
			int overflowX, int overflowY, CanvasPainter painter) {
		frame += this.frameOffset * this.columns;
		if (this.sprite == null) {
			this.sprite = this.loadSprite();
			if (this.sprite == null || this.sprite.image == null) {
				return;
			}

			// Returns after recomputing the geometry, so the first call after a failed load draws
			// nothing.
			if (this.scaled) {
				this.tileWidth = GameImage.scaledWidth(this.sprite.image);
				this.tileHeight = GameImage.scaledHeight(this.sprite.image)
						/ this.frameCount;
				return;
			}

			this.frameCount = this.columns
					* (GameImage.scaledWidth(this.sprite.image) / this.tileWidth);
			return;
		}

		if (frame >= 0 && frame < this.frameCount) {
			// Grid lookup: the source x is frame / columns tiles and y is frame % columns tiles.
			// With 4 tiles per column, frame 6 is taken from column 1, row 2.
			painter.drawRegion(this.sprite, frame / this.columns * this.tileWidth,
					frame % this.columns * this.tileHeight, this.tileWidth,
					this.tileHeight, overflowX, x, y, overflowY);
		}

	}

	/**
	 * Same lazy load and grid lookup as drawFrameStep, but without applying frameOffset.
	 */
	public final void drawFrameIndex(int frameIndex, int x, int y,
			int overflowX, int overflowY, CanvasPainter painter) {
		if (this.sprite == null) {
			this.sprite = this.loadSprite();
			if (this.sprite != null && this.sprite.image != null) {
				if (this.scaled) {
					this.tileWidth = GameImage.scaledWidth(this.sprite.image);
					this.tileHeight = GameImage.scaledHeight(this.sprite.image)
							/ this.frameCount;
				} else {
					this.frameCount = this.columns
							* (GameImage.scaledWidth(this.sprite.image) / this.tileWidth);
				}
			}
		} else {
			if (frameIndex >= 0 && frameIndex < this.frameCount) {
				painter.drawRegion(this.sprite, frameIndex / this.columns
						* this.tileWidth, frameIndex % this.columns
						* this.tileHeight, this.tileWidth, this.tileHeight,
						overflowX, x, y, overflowY);
			}

		}
	}
}
