/*
 * A sprite-sheet animation that stores a bitmap, a frame size, a frame count and how many frames
 * sit in one column. The constructors either take a SpriteImage or load one by sprite id through
 * SpriteLoader, then divide the image's unscaled size by the frame size to count frames. If the
 * bitmap is still missing, the first draw call only loads it and recomputes the sizes. Later calls
 * cut one frame out with Painter.drawRegion.
 */
package game14;

public final class Animation {

	public int width;

	public int height;

	/**
	 * Stays 1 until an image is measured, and the draw methods skip any frame outside 0 to
	 * frameCount - 1.
	 */
	public int frameCount = 1;

	/**
	 * Frames stacked down one column of the sheet. drawGrid and drawSequence put frame n in column
	 * n / columns and row n % columns.
	 */
	public int columns = 1;

	/**
	 * Number of whole columns that drawGrid skips. Only the byte-offset constructor sets it.
	 */
	private int frameOffset = 0;

	public SpriteImage bitmap;

	private int spriteId = -1;

	/**
	 * When true, loadBitmap and getBitmap read SpriteLoader.fireImages instead of moveImages. It
	 * is set only when GameCanvas.lowGraphic is on.
	 */
	private boolean alternate = false;

	/**
	 * Marks that frameCount was given. A lazy load in a draw method then works out width and
	 * height from frameCount, not frameCount from the size.
	 */
	private boolean fixedSize = false;

	public Animation(final SpriteImage bitmap, final int width, final int height) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		// Vertical strip: an image 96 pixels high with height 32 gives 3 frames, and integer
		// division drops any leftover rows.
		frameCount = SpriteImage.unscaledHeight(this.bitmap.image)
				/ height;
	}

	public Animation(final SpriteImage bitmap, final int width,
			final int height, byte b) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		// Five frames per column, and frameCount counts whole columns across the image. An image
		// 60 wide with width 20 gives 3 * 5 = 15 frames.
		columns = 5;
		frameCount = SpriteImage.unscaledWidth(this.bitmap.image)
				/ width * columns;
	}

	public Animation(final int spriteId, final int width, final int height) {
		this.spriteId = spriteId;
		this.width = width;
		this.height = height;
		// alternate is still false here, so the sprite comes from moveImages. A missing image
		// leaves frameCount at 1 until a draw call loads it.
		bitmap = loadBitmap();
		if (bitmap == null || bitmap.image == null)
			return;
		frameCount = SpriteImage.unscaledHeight(
				bitmap.image)
				/ height;
		// Set equal to frameCount so that drawSequence sees one column holding every frame.
		columns = frameCount;
	}

	public Animation(final SpriteImage bitmap, final int frames) {
		this.bitmap = bitmap;
		frameCount = frames;
		columns = frameCount;
		width = SpriteImage.unscaledWidth(
				this.bitmap.image);
		// Frame height is the image height split evenly over the given frame count.
		this.height = SpriteImage.unscaledHeight(this.bitmap.image)
				/ frames;
	}

	public Animation(final int spriteId, final int frames) {
		this.spriteId = spriteId;
		frameCount = frames;
		columns = frameCount;
		bitmap = loadBitmap();
		// Set before the null check so that a later lazy load still derives width and height.
		fixedSize = true;
		if (bitmap == null || bitmap.image == null)
			return;
		width = SpriteImage.unscaledWidth(bitmap.image);
		this.height = SpriteImage.unscaledHeight(bitmap.image)
				/ frames;
	}

	public Animation(final int spriteId, final int width, final int height,
			final int gridWidth, final int gridHeight) {
		this.spriteId = spriteId;
		// In low-graphic mode the grid size replaces the normal size, and alternate switches
		// loading to fireImages.
		if (GameCanvas.lowGraphic) {
			this.width = gridWidth;
			this.height = gridHeight;
			alternate = true;
		} else {
			this.width = width;
			this.height = height;
		}
		bitmap = loadBitmap();
		if (bitmap == null || bitmap.image == null)
			return;
		// Divides by this.height, which is whichever size the branch above chose.
		frameCount = SpriteImage.unscaledHeight(bitmap.image)
				/ this.height;
		columns = frameCount;
	}

	public Animation(final int spriteId, final int width, final int height,
			final int gridColumns) {
		init(spriteId, width, height, gridColumns);
	}

	public Animation(final SpriteImage bitmap, final int id, final int width,
			final int height) {
		spriteId = id;
		this.width = width;
		this.height = height;
		columns = 1;
		this.bitmap = bitmap;
		if (this.bitmap == null || this.bitmap.image == null)
			return;
		// Horizontal strip with one frame per column, so drawGrid places frame n at x = n * width,
		// y = 0.
		frameCount = SpriteImage.unscaledWidth(
				this.bitmap.image)
				/ width;
	}

	public Animation(final int spriteId, final int width, final int height,
			final byte gridColumns, final byte frameOffset) {
		// Set before init, which leaves it alone, so drawGrid can use it.
		this.frameOffset = frameOffset;
		init(spriteId, width, height, gridColumns);
	}

	private void init(final int spriteId, final int width, final int height,
			final int gridColumns) {
		this.spriteId = spriteId;
		this.width = width;
		this.height = height;
		columns = gridColumns;
		bitmap = loadBitmap();
		if (bitmap == null || bitmap.image == null)
			return;
		frameCount = SpriteImage.unscaledWidth(
				bitmap.image)
				/ width * gridColumns;
	}

	public Animation(final int spriteId, final int width, final int height,
			final int gridWidth, final int gridHeight, final int gridColumns) {
		this.spriteId = spriteId;
		if (GameCanvas.lowGraphic) {
			this.width = gridWidth;
			this.height = gridHeight;
			alternate = true;
		} else {
			this.width = width;
			this.height = height;
		}
		columns = gridColumns;
		bitmap = loadBitmap();
		if (bitmap == null || bitmap.image == null)
			return;
		frameCount = SpriteImage.unscaledWidth(
				bitmap.image)
				/ this.width * gridColumns;
	}

	/**
	 * Chooses the image set the same way as loadBitmap, but stores the result in bitmap so later
	 * calls and the draw methods reuse it.
	 */
	public final SpriteImage getBitmap() {
		if (bitmap != null)
			return bitmap;
		if (alternate)
			bitmap = SpriteLoader.getSprite((short) spriteId,
					SpriteLoader.fireImages, (short) 25000).image;
		else
			bitmap = SpriteLoader.getSprite((short) spriteId,
					SpriteLoader.moveImages, (short) 24000).image;

		return bitmap;
	}

	private SpriteImage loadBitmap() {
		return alternate ? SpriteLoader.getSprite((short) spriteId,
				SpriteLoader.fireImages, (short) 25000).image : SpriteLoader
				.getSprite((short) spriteId, SpriteLoader.moveImages,
						(short) 24000).image;
	}

	/**
	 * Draws from a vertical strip at y = frame * height. A call that finds bitmap null only loads
	 * it and fixes the sizes, drawing nothing, so the frame shows from the next call on.
	 */
	public final void draw(int frame, final int x, final int y,
			final int scale, final int anchor, final Painter g) {
		if (bitmap == null) {
			bitmap = loadBitmap();
			if (bitmap == null || bitmap.image == null)
				return;
			if (fixedSize) {
				width = SpriteImage.unscaledWidth(bitmap.image);
				height = SpriteImage.unscaledHeight(bitmap.image)
						/ frameCount;
				return;
			}
			// This branch assumes a vertical strip, whereas drawGrid and drawSequence count
			// columns across the width.
			frameCount = SpriteImage.unscaledHeight(
					bitmap.image)
					/ height;
			columns = frameCount;
			return;
		} else {
			if (frame < 0 || frame >= frameCount)
				return;
			g.drawRegion(bitmap, 0, frame * height, width,
					height, scale, x, y, anchor);
		}
	}

	public final void drawGrid(final int page, final int x, final int y,
			final int scale, final int anchor, final Painter g) {
		// With columns 5, frameOffset 1 and page 2, n = 7, drawn at x = 7 / 5 * width = width and
		// y = 7 % 5 * height = 2 * height.
		final int n = page + frameOffset * columns;
		if (bitmap == null) {
			bitmap = loadBitmap();
			if (bitmap == null || bitmap.image == null)
				return;
			if (fixedSize) {
				width = SpriteImage.unscaledWidth(bitmap.image);
				height = SpriteImage.unscaledHeight(bitmap.image)
						/ frameCount;
				return;
			}
			frameCount = SpriteImage.unscaledWidth(
					bitmap.image)
					/ width * columns;
			return;
		} else {
			if (n < 0 || n >= frameCount)
				return;
			g.drawRegion(bitmap, n / columns * width, n % columns
					* height, width, height, scale, x, y, anchor);
		}
	}

	/**
	 * Uses the same column-major mapping as drawGrid but with no frameOffset.
	 */
	public final void drawSequence(final int frame, final int x, final int y,
			final int scale, final int anchor, final Painter g) {
		if (bitmap == null) {
			bitmap = loadBitmap();
			if (bitmap == null || bitmap.image == null)
				return;
			if (fixedSize) {
				width = SpriteImage.unscaledWidth(bitmap.image);
				height = SpriteImage.unscaledHeight(bitmap.image)
						/ frameCount;
				return;
			}
			frameCount = SpriteImage.unscaledWidth(
					bitmap.image)
					/ width * columns;
			return;
		} else {
			if (frame < 0 || frame >= frameCount)
				return;
			g.drawRegion(bitmap, frame / columns * width, frame % columns
					* height, width, height, scale, x, y, anchor);
		}
	}
}
