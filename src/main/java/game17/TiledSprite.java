/*
 * Cuts a sprite sheet into equal frames, using either a given Picture or one fetched from
 * ImageCache by sourceId. Each constructor either takes a frame size and derives frameCount from
 * the image, or takes a count and derives the frame size. If no image was available, each draw
 * method loads it on first use, recomputes the sizes and draws nothing on that call. draw reads
 * frames from a single vertical strip. drawFrame and drawWithOffset lay frames down a column,
 * columns frames per column, before moving one frame width to the right.
 */
package game17;

public final class TiledSprite {
	public int width;
	public int height;
	public int frameCount;
	public int columns;
	private int offset;
	public Picture image;
	private int sourceId;
	private boolean large;
	private boolean sizeByCount;

	public TiledSprite(Picture picture, int frameWidth, int frameHeight) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.image = picture;
		this.width = frameWidth;
		this.height = frameHeight;
		// Vertical strip: a 128-pixel-high image with 32-pixel frames gives 4 frames.
		this.frameCount = Picture.getScaledHeight(picture.mytest) / frameHeight;
	}

	public TiledSprite(Picture picture, int frameWidth, int frameHeight, byte marker) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.image = picture;
		this.width = frameWidth;
		this.height = frameHeight;
		this.columns = 5;
		// With 5 frames per column, an 80-pixel-wide image and 16-pixel frames give 5 columns of
		// 5, that is 25 frames.
		this.frameCount = Picture.getScaledWidth(this.image.mytest) / frameWidth * 5;
	}

	public TiledSprite(int id, int frameWidth, int frameHeight) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		// If the image cannot be loaded now, frameCount stays 1 until a draw method loads it.
		this.sourceId = id;
		this.width = frameWidth;
		this.height = frameHeight;
		this.image = this.loadImage();
		if (this.image != null && this.image.mytest != null) {
			this.frameCount = Picture.getScaledHeight(this.image.mytest) / frameHeight;
			// Setting columns equal to frameCount makes the grid layout used by drawFrame collapse
			// to one vertical strip: frame / columns is 0 and y is frame * height.
			this.columns = this.frameCount;
		}
	}

	public TiledSprite(Picture picture, int count) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.image = picture;
		this.frameCount = count;
		this.columns = this.frameCount;
		this.width = Picture.getScaledWidth(this.image.mytest);
		// A 32x128 image split into 4 frames gives 32x32 frames.
		this.height = Picture.getScaledHeight(this.image.mytest) / count;
	}

	public TiledSprite(int id, int count) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.sourceId = id;
		this.frameCount = count;
		this.columns = this.frameCount;
		this.image = this.loadImage();
		// Marks the size as count-derived, so a late load in a draw method recomputes width and
		// height instead of frameCount. Until then both stay 0.
		this.sizeByCount = true;
		if (this.image != null && this.image.mytest != null) {
			this.width = Picture.getScaledWidth(this.image.mytest);
			this.height = Picture.getScaledHeight(this.image.mytest) / count;
		}
	}

	public TiledSprite(int id, int normalWidth, int normalHeight, int largeWidth, int largeHeight) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.sourceId = id;
		// When lowGraphic is set, the large sizes are used and large is set, which makes loadImage
		// and getImage read ImageCache.largeImages.
		if (GameCanvas2.lowGraphic) {
			this.width = largeWidth;
			this.height = largeHeight;
			this.large = true;
		} else {
			this.width = normalWidth;
			this.height = normalHeight;
		}

		this.image = this.loadImage();
		if (this.image != null && this.image.mytest != null) {
			this.frameCount = Picture.getScaledHeight(this.image.mytest) / this.height;
			this.columns = this.frameCount;
		}
	}

	public TiledSprite(int id, int normalWidth, int normalHeight, int largeWidth, int largeHeight, int cols) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.sourceId = id;
		if (GameCanvas2.lowGraphic) {
			this.width = largeWidth;
			this.height = largeHeight;
			this.large = true;
		} else {
			this.width = normalWidth;
			this.height = normalHeight;
		}

		this.columns = cols;
		this.image = this.loadImage();
		if (this.image != null && this.image.mytest != null) {
			// The number of frame-width columns in the image times the frames per column; for
			// example, 64 / 16 * 3 gives 12.
			this.frameCount = Picture.getScaledWidth(this.image.mytest) / this.width * cols;
		}
	}

	public TiledSprite(int id, int frameWidth, int frameHeight, int cols) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.setup(id, frameWidth, frameHeight, cols);
	}

	public TiledSprite(Picture picture, int id, int frameWidth, int frameHeight) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		this.sourceId = id;
		this.width = frameWidth;
		this.height = frameHeight;
		// With one frame per column, drawFrame lays these frames out as a horizontal strip at x =
		// frame * width, y = 0.
		this.columns = 1;
		this.image = picture;
		if (this.image != null && this.image.mytest != null) {
			this.frameCount = Picture.getScaledWidth(this.image.mytest) / frameWidth;
		}
	}

	public TiledSprite(int id, int frameWidth, int frameHeight, byte cols, byte frameOffset) {
		this.frameCount = 1;
		this.columns = 1;
		this.offset = 0;
		this.sourceId = -1;
		this.large = false;
		this.sizeByCount = false;
		// Applied only by drawWithOffset, which skips whole columns of frames.
		this.offset = frameOffset;
		this.setup(id, frameWidth, frameHeight, cols);
	}

	private void setup(int id, int frameWidth, int frameHeight, int cols) {
		this.sourceId = id;
		this.width = frameWidth;
		this.height = frameHeight;
		this.columns = cols;
		this.image = this.loadImage();
		if (this.image != null && this.image.mytest != null) {
			// If the image is missing, frameCount keeps its value of 1 until a draw method reloads
			// it.
			this.frameCount = Picture.getScaledWidth(this.image.mytest) / frameWidth * cols;
		}
	}

	public final void draw(int frame, int x, int y, int transform, int anchor, GraphicsWrapper g) {
		if (this.image == null) {
			this.image = this.loadImage();
			if (this.image != null && this.image.mytest != null) {
				// A count-derived sprite keeps its count and recomputes the frame size; any other
				// sprite recomputes frameCount from height as a vertical strip.
				if (this.sizeByCount) {
					this.width = Picture.getScaledWidth(this.image.mytest);
					this.height = Picture.getScaledHeight(this.image.mytest) / this.frameCount;
				} else {
					this.frameCount = Picture.getScaledHeight(this.image.mytest) / this.height;
					this.columns = this.frameCount;
				}
			}

		} else {
			// Frames outside 0 to frameCount - 1 are skipped silently.
			if (frame >= 0 && frame < this.frameCount) {
				g.drawRegion(this.image, 0, frame * this.height, this.width, this.height, transform, x, y, anchor);
			}

		}
	}

	/**
	 * Returns the held image, or fetches it from the same cache as loadImage and keeps it for
	 * later calls.
	 */
	public final Picture getImage() {
		if (this.image != null) {
			return this.image;
		} else {
			if (this.large) {
				this.image = ImageCache.get((short) this.sourceId, ImageCache.largeImages, (short) '\u61a8').image;
			} else {
				this.image = ImageCache.get((short) this.sourceId, ImageCache.normalImages, (short) '\u5dc0').image;
			}

			return this.image;
		}
	}

	private Picture loadImage() {
		return this.large ? ImageCache.get((short) this.sourceId, ImageCache.largeImages, (short) '\u61a8').image : ImageCache.get((short) this.sourceId, ImageCache.normalImages, (short) '\u5dc0').image;
	}

	public final void drawWithOffset(int frame, int x, int y, int transform, int anchor, GraphicsWrapper g) {
		// The offset counts whole columns: with offset 2 and columns 4, frame 1 becomes frame 9.
		frame += this.offset * this.columns;
		if (this.image == null) {
			this.image = this.loadImage();
			if (this.image != null && this.image.mytest != null) {
				if (this.sizeByCount) {
					this.width = Picture.getScaledWidth(this.image.mytest);
					this.height = Picture.getScaledHeight(this.image.mytest) / this.frameCount;
				} else {
					this.frameCount = Picture.getScaledWidth(this.image.mytest) / this.width * this.columns;
				}
			}

		} else {
			if (frame >= 0 && frame < this.frameCount) {
				// With columns 5 and 16x16 frames, frame 7 is read from x = 1 * 16 = 16, y = 2 *
				// 16 = 32.
				g.drawRegion(this.image, frame / this.columns * this.width, frame % this.columns * this.height, this.width, this.height, transform, x, y, anchor);
			}

		}
	}

	/**
	 * Works like drawWithOffset but without the column offset; after a late load it computes
	 * frameCount from width and columns rather than as a vertical strip.
	 */
	public final void drawFrame(int frame, int x, int y, int transform, int anchor, GraphicsWrapper g) {
		if (this.image == null) {
			this.image = this.loadImage();
			if (this.image != null && this.image.mytest != null) {
				if (this.sizeByCount) {
					this.width = Picture.getScaledWidth(this.image.mytest);
					this.height = Picture.getScaledHeight(this.image.mytest) / this.frameCount;
				} else {
					this.frameCount = Picture.getScaledWidth(this.image.mytest) / this.width * this.columns;
				}
			}

		} else {
			if (frame >= 0 && frame < this.frameCount) {
				g.drawRegion(this.image, frame / this.columns * this.width, frame % this.columns * this.height, this.width, this.height, transform, x, y, anchor);
			}

		}
	}
}
