/*
 * Describes a sprite sheet cut into equal tiles and draws one tile at a time through
 * Painter.drawRegion. Constructors set tile size, column count and frame count, either from a
 * given Picture or by fetching one from ImageCache by sprite id. MainCanvas.lowGraphics chooses
 * between the small and large dimensions and caches. If no image was available, each draw method
 * retries the load, recomputes the geometry and returns without drawing, so drawing starts on the
 * next call. drawFrame treats the sheet as one vertical strip, while drawFrameAt and
 * drawOffsetFrame walk a grid column by column.
 */
package game22;

public final class FrameSequence {
	public int tileWidth;
	public int tileHeight;
	/**
	 * Defaults to 1 and stays 1 when a sprite-id constructor gets no image.
	 */
	public int frameCount = 1;
	/**
	 * Frames stacked down each sheet column in the grid draw methods; frame i sits in column i /
	 * columns at row i % columns.
	 */
	public int columns = 1;

	/**
	 * Whole sheet columns that drawOffsetFrame skips before counting frames.
	 */
	private int frameOffset = 0;
	public Picture image;
	private int spriteId = -1;
	/**
	 * Set only when lowGraphics picked the large dimensions, so that loads use largeCache instead
	 * of smallCache.
	 */
	private boolean large = false;
	/**
	 * Marks a sequence built from a frame count, whose tile size is derived from the image rather
	 * than the frame count from the tile size.
	 */
	private boolean fixedSize = false;

	public FrameSequence(Picture image, int frameW, int frameH) {
		this.image = image;
		tileWidth = frameW;
		tileHeight = frameH;
		// Vertical strip: a 64-pixel-high image with 16-pixel tiles gives 4 frames.
		frameCount = Picture.scaledHeight(image.image) / tileHeight;
	}

	public FrameSequence(Picture image, int frameW, int frameH, byte row) {
		this.image = image;
		tileWidth = frameW;
		tileHeight = frameH;
		columns = 5;
		// Five frames per column, so a 100-pixel-wide sheet of 20-pixel tiles gives 5 columns
		// times 5, which is 25 frames.
		frameCount = (Picture.scaledWidth(image.image) / tileWidth) * columns;
	}

	public FrameSequence(int spriteId, int frameW, int frameH) {
		this.spriteId = spriteId;
		tileWidth = frameW;
		tileHeight = frameH;
		image = loadImage();
		// When the cache yields nothing, frameCount and columns keep their default of 1 and the
		// draw methods retry the load later.
		if ((image != null) && (image.image != null)) {
			frameCount = Picture.scaledHeight(image.image) / tileHeight;
			columns = frameCount;
		}
	}

	public FrameSequence(Picture image, int count) {
		this.image = image;
		frameCount = count;
		columns = frameCount;
		tileWidth = Picture.scaledWidth(image.image);
		// Integer division: a 50-pixel-high image split into 4 frames gives 12-pixel tiles, and
		// the last 2 rows are never drawn.
		tileHeight = Picture.scaledHeight(image.image) / frameCount;
	}

	public FrameSequence(int spriteId, int count) {
		this.spriteId = spriteId;
		frameCount = count;
		columns = frameCount;
		image = loadImage();
		fixedSize = true;
		if ((image != null) && (image.image != null)) {
			tileWidth = Picture.scaledWidth(image.image);
			tileHeight = Picture.scaledHeight(image.image) / frameCount;
		}
	}

	public FrameSequence(int spriteId, int smallW, int smallH, int largeW, int largeH) {
		this.spriteId = spriteId;
		// lowGraphics picks the large tile size and flags the sequence so that loads go to the
		// large cache.
		if (MainCanvas.lowGraphics) {
			tileWidth = largeW;
			tileHeight = largeH;
			large = true;
		} else {
			tileWidth = smallW;
			tileHeight = smallH;
		}
		image = loadImage();
		if ((image != null) && (image.image != null)) {
			frameCount = Picture.scaledHeight(image.image) / tileHeight;
			columns = frameCount;
		}
	}

	public FrameSequence(int spriteId, int frameW, int frameH, int columnCount) {
		configure(spriteId, frameW, frameH, columnCount);
	}

	public FrameSequence(Picture image, int spriteId, int frameW, int frameH) {
		this.spriteId = spriteId;
		tileWidth = frameW;
		tileHeight = frameH;
		columns = 1;
		this.image = image;
		if ((image != null) && (image.image != null)) {
			// Horizontal strip with columns 1, so drawFrameAt reads frame i from x = i *
			// tileWidth, y = 0.
			frameCount = Picture.scaledWidth(image.image) / tileWidth;
		}
	}

	public FrameSequence(int spriteId, int frameW, int frameH, byte columnCount, byte offset) {
		// Set before configure runs; the frame count that configure computes does not include the
		// offset.
		frameOffset = offset;
		configure(spriteId, frameW, frameH, columnCount);
	}

	private void configure(int spriteId, int frameW, int frameH, int columnCount) {
		this.spriteId = spriteId;
		tileWidth = frameW;
		tileHeight = frameH;
		columns = columnCount;
		image = loadImage();
		if ((image != null) && (image.image != null)) {
			frameCount = (Picture.scaledWidth(image.image) / tileWidth) * columns;
		}
	}

	public FrameSequence(int spriteId, int smallW, int smallH, int largeW, int largeH, int columnCount) {
		this.spriteId = spriteId;
		if (MainCanvas.lowGraphics) {
			tileWidth = largeW;
			tileHeight = largeH;
			large = true;
		} else {
			tileWidth = smallW;
			tileHeight = smallH;
		}
		columns = columnCount;
		image = loadImage();
		if ((image != null) && (image.image != null)) {
			frameCount = (Picture.scaledWidth(image.image) / tileWidth) * columnCount;
		}
	}

	public final void drawFrame(int frameIndex, int posX, int posY, int mode, int anchor, Painter graphics) {
		// Lazy load: a successful load only fixes the geometry, and this call draws nothing.
		if (image == null) {
			image = loadImage();
			if ((image != null) && (image.image != null)) {
				if (fixedSize) {
					tileWidth = Picture.scaledWidth(image.image);
					tileHeight = Picture.scaledHeight(image.image) / frameCount;
					return;
				}

				// Recomputes as a vertical strip, which is the layout drawFrame reads.
				frameCount = Picture.scaledHeight(image.image) / tileHeight;
				columns = frameCount;
				return;
			}
		} else if ((frameIndex >= 0) && (frameIndex < frameCount)) {
			// Out-of-range indices are ignored; the source x is always 0 and y steps by
			// tileHeight.
			graphics.drawRegion(image, 0, frameIndex * tileHeight, tileWidth, tileHeight, mode, posX, posY, anchor);
		}
	}

	public final Picture getImage() {
		if (image != null) {
			return image;
		}
		if (large) {
			image = ImageCache.get((short) spriteId, ImageCache.largeCache, (short) 25000).image;
		} else {
			image = ImageCache.get((short) spriteId, ImageCache.smallCache, (short) 24000).image;
		}
		return image;
	}

	/**
	 * Unlike getImage, this does not store the result in image; each caller assigns it.
	 */
	private Picture loadImage() {
		if (large) {
			return ImageCache.get((short) spriteId, ImageCache.largeCache, (short) 25000).image;
		}
		return ImageCache.get((short) spriteId, ImageCache.smallCache, (short) 24000).image;
	}

	public final void drawOffsetFrame(int frameIndex, int posX, int posY, int mode, int anchor, Painter graphics) {
		// Example: frameOffset 2 and columns 3 turn frame 1 into v 7, which is drawn from sheet
		// column 2, row 1.
		int v = frameIndex + (frameOffset * columns);
		if (image == null) {
			image = loadImage();
			if ((image != null) && (image.image != null)) {
				if (fixedSize) {
					tileWidth = Picture.scaledWidth(image.image);
					tileHeight = Picture.scaledHeight(image.image) / frameCount;
					return;
				}

				// Recomputes with the grid formula that the grid draw methods read.
				frameCount = (Picture.scaledWidth(image.image) / tileWidth) * columns;
				return;
			}
		} else if ((v >= 0) && (v < frameCount)) {
			graphics.drawRegion(image, (v / columns) * tileWidth, (v % columns) * tileHeight, tileWidth, tileHeight, mode, posX, posY, anchor);
		}
	}

	public final void drawFrameAt(int frameIndex, int posX, int posY, int mode, int anchor, Painter graphics) {
		if (image == null) {
			image = loadImage();
			if ((image != null) && (image.image != null)) {
				if (fixedSize) {
					tileWidth = Picture.scaledWidth(image.image);
					tileHeight = Picture.scaledHeight(image.image) / frameCount;
					return;
				}

				frameCount = (Picture.scaledWidth(image.image) / tileWidth) * columns;
				return;
			}
		} else if ((frameIndex >= 0) && (frameIndex < frameCount)) {
			// Example: with columns 3, frame 4 comes from x = 1 * tileWidth, y = 1 * tileHeight.
			graphics.drawRegion(image, (frameIndex / columns) * tileWidth, (frameIndex % columns) * tileHeight, tileWidth, tileHeight, mode, posX, posY, anchor);
		}
	}
}
