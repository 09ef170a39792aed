/*
 * Slices a sprite sheet into equally sized frames and draws one frame by index through
 * GfxContext.drawRegion. Constructors either take a SizedImage or take a sprite id that is
 * resolved through ImageCache, and then derive frameCount, and sometimes the frame size, from the
 * image's scaled dimensions. A sprite that fails to load leaves the geometry at its defaults. Each
 * draw method retries the load, recomputes the geometry and skips drawing on that call. drawFrame
 * reads a vertical strip, while drawIndexedFrame and drawOffsetFrame walk a grid of columns.
 */
package game13;

public final class Animation {

	public int frameWidth, frameHeight;

	public int frameCount = 1;

	public int columns = 1;

	/**
	 * Added to the frame in drawOffsetFrame in whole multiples of columns, which selects a later
	 * block of frames.
	 */
	private int frameOffset = 0;

	public SizedImage sprite;

	/**
	 * Stays -1 unless a constructor taking an id sets it; loadSprite casts it to short for the
	 * cache lookup.
	 */
	private int spriteId = -1;

	/**
	 * Makes loadSprite and getSprite fetch from ImageCache.hiResSprites instead of normalSprites;
	 * only the constructors taking two frame sizes set it.
	 */
	private boolean hiRes = false;

	/**
	 * When true, a sprite loaded late recomputes width and height from the image and the fixed
	 * frameCount instead of recounting frames.
	 */
	private boolean fixedSize = false;

	public Animation(final SizedImage sprite, int frameWidth, final int frameHeight) {
		this.sprite = sprite;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Frames are stacked vertically, and integer division drops any partial frame: a 64-high
		// sheet with 16-high frames gives 4.
		this.frameCount = SizedImage.scaledHeight(sprite.image) / frameHeight;
	}

	public Animation(final SizedImage sprite, int frameWidth, final int frameHeight, final byte columns) {
		this.sprite = sprite;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = 5;
		this.frameCount = SizedImage.scaledWidth(this.sprite.image) / frameWidth * 5;
	}

	public Animation(final int spriteId, final int frameWidth, final int frameHeight) {
		this.spriteId = spriteId;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		sprite = loadSprite();
		// On a failed load, frameCount and columns keep their default of 1 until a draw call
		// retries the load.
		if (sprite == null || sprite.image == null) {
			return;
		}
		frameCount = SizedImage.scaledHeight(sprite.image) / frameHeight;
		columns = frameCount;
	}

	public Animation(final SizedImage sprite, final int frames) {
		this.sprite = sprite;
		frameCount = frames;
		columns = frameCount;
		frameWidth = SizedImage.scaledWidth(this.sprite.image);
		// Frame size comes from the sheet: a 32x96 image split into 3 frames gives 32x32 frames.
		frameHeight = SizedImage.scaledHeight(this.sprite.image) / frames;
	}

	public Animation(final int spriteId, final int frames) {
		this.spriteId = spriteId;
		frameCount = frames;
		columns = frameCount;
		sprite = loadSprite();
		fixedSize = true;
		if (sprite == null || sprite.image == null) {
			return;
		}
		frameWidth = SizedImage.scaledWidth(sprite.image);
		frameHeight = SizedImage.scaledHeight(sprite.image) / frames;
	}

	public Animation(final int spriteId,
			final int lowDenseFrameWidth,
			final int lowDenseFrameHeight,
			final int highDenseFrameWidth,
			final int highDenseFrameHeight) {
		this.spriteId = spriteId;
		if (GameScreen3.lowGraphics) {
			frameWidth = highDenseFrameWidth;
			frameHeight = highDenseFrameHeight;
			hiRes = true;
		} else {
			frameWidth = lowDenseFrameWidth;
			frameHeight = lowDenseFrameHeight;
		}
		sprite = loadSprite();
		if (sprite == null || sprite.image == null) {
			return;
		}
		frameCount = SizedImage.scaledHeight(sprite.image) / frameHeight;
		columns = frameCount;
	}

	public Animation(final int spriteId, final int frameWidth, final int frameHeight, final int columns) {
		setup(spriteId, frameWidth, frameHeight, columns);
	}

	public Animation(final SizedImage sprite,
			final int spriteId,
			final int frameWidth,
			final int frameHeight) {
		this.spriteId = spriteId;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = 1;
		this.sprite = sprite;
		if (this.sprite == null || this.sprite.image == null) {
			return;
		}
		this.frameCount = SizedImage.scaledWidth(this.sprite.image) / frameWidth;
	}

	public Animation(final int spriteId,
			final int frameWidth,
			final int frameHeight,
			final byte columns,
			final byte frameOffset) {
		this.frameOffset = frameOffset;
		setup(spriteId, frameWidth, frameHeight, columns);
	}

	private void setup(final int spriteId,
			final int frameWidth,
			final int frameHeight,
			final int columns) {
		this.spriteId = spriteId;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = columns;
		sprite = loadSprite();
		if (sprite == null || sprite.image == null) {
			return;
		}
		// Sheet width divided by frame width, times columns: a 64-wide sheet with 16-wide frames
		// and columns 3 gives 12 frames.
		frameCount = SizedImage.scaledWidth(sprite.image) / frameWidth * columns;
	}

	public Animation(final int spriteId,
			final int lowDenseFrameWidth,
			final int lowDenseFrameHeight,
			final int highDenseFrameWidth,
			final int highDenseFrameHeight,
			final int columns) {
		this.spriteId = spriteId;
		if (GameScreen3.lowGraphics) {
			frameWidth = highDenseFrameWidth;
			frameHeight = highDenseFrameHeight;
			hiRes = true;
		} else {
			frameWidth = lowDenseFrameWidth;
			frameHeight = lowDenseFrameHeight;
		}
		this.columns = columns;
		sprite = loadSprite();
		if (sprite == null || sprite.image == null) {
			return;
		}
		frameCount = SizedImage.scaledWidth(sprite.image) / frameWidth * columns;
	}

	public final void drawFrame(final int frame,
			final int x,
			final int y,
			final int transform,
			final int anchor,
			final GfxContext gfx) {
		// A null sprite here means the earlier load failed. This call retries the load and
		// rebuilds the geometry but draws nothing, so drawing starts on the next call.
		if (sprite == null) {
			sprite = loadSprite();
			if (sprite == null || sprite.image == null) {
				return;
			}
			if (fixedSize) {
				frameWidth = SizedImage.scaledWidth(sprite.image);
				frameHeight = SizedImage.scaledHeight(sprite.image) / frameCount;
			} else {
				frameCount = SizedImage.scaledHeight(sprite.image) / frameHeight;
				columns = frameCount;
			}
			return;
		}
		if (frame < 0 || frame >= frameCount) {
			return;
		}
		// The source rectangle starts at the left edge, frame * frameHeight down the strip.
		gfx.drawRegion(this.sprite, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
	}

	/**
	 * Unlike loadSprite, stores the fetched image in sprite, so later calls skip the cache lookup.
	 */
	public final SizedImage getSprite() {
		if (this.sprite != null) {
			return this.sprite;
		}
		if (hiRes) {
			this.sprite = ImageCache.fetch((short) this.spriteId, ImageCache.hiResSprites, (short) 25000).sized;
		} else {
			this.sprite = ImageCache.fetch((short) this.spriteId, ImageCache.normalSprites, (short) 24000).sized;
		}
		return this.sprite;
	}

	private SizedImage loadSprite() {
		if (hiRes) {
			return ImageCache.fetch((short) this.spriteId, ImageCache.hiResSprites, (short) 25000).sized;
		}
		return ImageCache.fetch((short) this.spriteId, ImageCache.normalSprites, (short) 24000).sized;
	}

	public final void drawOffsetFrame(final int frame,
			final int x,
			final int y,
			final int transform,
			final int anchor,
			final GfxContext gfx) {
		// frameOffset skips whole groups of columns frames: with columns 4 and frameOffset 2,
		// frame 1 becomes index 9.
		final int index = frame + frameOffset * columns;
		if (sprite == null) {
			sprite = loadSprite();
			if (sprite == null || sprite.image == null) {
				return;
			}
			if (fixedSize) {
				frameWidth = SizedImage.scaledWidth(sprite.image);
				frameHeight = SizedImage.scaledHeight(sprite.image) / frameCount;
			} else {
				frameCount = SizedImage.scaledWidth(sprite.image) / frameWidth * columns;
			}
			return;
		}
		// The bounds check uses the offset index, so the offset uses up part of frameCount.
		if (index < 0 || index >= frameCount) {
			return;
		}
		// index / columns picks the horizontal cell and index % columns the vertical one: with
		// columns 4 and 16x16 frames, index 9 reads from (32, 16).
		gfx.drawRegion(
				this.sprite,
				index / columns * frameWidth,
				index % columns * frameHeight,
				frameWidth,
				frameHeight,
				transform,
				x,
				y,
				anchor);
	}

	public final void drawIndexedFrame(final int frame,
			final int x,
			final int y,
			final int transform,
			final int anchor,
			final GfxContext gfx) {
		if (sprite == null) {
			sprite = loadSprite();
			if (sprite == null || sprite.image == null) {
				return;
			}
			if (fixedSize) {
				frameWidth = SizedImage.scaledWidth(sprite.image);
				frameHeight = SizedImage.scaledHeight(sprite.image) / frameCount;
			} else {
				frameCount = SizedImage.scaledWidth(sprite.image) / frameWidth * columns;
			}
			return;
		}
		if (frame < 0 || frame >= frameCount) {
			return;
		}
		// Uses the same grid mapping as drawOffsetFrame but without the offset: frame 5 with
		// columns 4 and 16x16 frames reads from (16, 16).
		gfx.drawRegion(
				this.sprite,
				frame / columns * frameWidth,
				frame % columns * frameHeight,
				frameWidth,
				frameHeight,
				transform,
				x,
				y,
				anchor);
	}

}
