/*
 * Cuts a sprite sheet into equal frames and draws one frame at a time through a Painter.
 * Constructors either take a SpriteImage directly or take an id that loadImage resolves through
 * SpriteCache, reading the large cache when the large flag is set. They then derive the frame
 * count or the frame size from the sheet's pixel dimensions. draw treats the sheet as one vertical
 * strip, while drawAt and drawIndexed treat it as side-by-side vertical strips of columns frames
 * each. When no image is held, a draw call loads it, recomputes the layout and returns without
 * drawing, so frames appear from the next call on.
 */
package game21;

public final class AnimatedSprite
{
	//~ Instance Fields
	
	public int frameWidth;

	public int frameHeight;

	/**
	 * Stays one until a constructor derives it from the sheet; every draw method ignores frames
	 * outside 0 to frameCount - 1.
	 */
	public int frameCount = 1;

	/**
	 * Frames per vertical strip in drawAt and drawIndexed, where frame f sits in strip f / columns
	 * at row f % columns.
	 */
	public int columns = 1;

	/**
	 * Number of whole strips that drawAt skips; it adds offset * columns to each frame index.
	 */
	private int offset = 0;

	public SpriteImage image;

	/**
	 * Stays -1 for sprites built from a SpriteImage; the id is cast to short for the SpriteCache
	 * lookup.
	 */
	private int spriteId = 0xFFFFFFFF;

	/**
	 * Set only by the constructors that pick low-graphic sizes, and it switches loadImage and
	 * getImage to SpriteCache.largeCache.
	 */
	private boolean large = false;
	/**
	 * When true, a lazy load in a draw method keeps frameCount and derives the frame width and
	 * height from the sheet instead.
	 */
	private boolean fixedSize = false;

	//~ Constructors
	
	public AnimatedSprite( SpriteImage spriteImage, int width, int height )
	{
		this.image = spriteImage;
		this.frameWidth = width;
		this.frameHeight = height;
		// Integer division drops any partial frame: a 64-pixel-high sheet with 20-pixel frames
		// gives 3 frames.
		this.frameCount = SpriteImage.height( this.image.image ) / height;
	}

	public AnimatedSprite( SpriteImage spriteImage, int width, int height, byte unused )
	{
		this.image = spriteImage;
		this.frameWidth = width;
		this.frameHeight = height;
		// Five frames per strip and one strip per frame width: a 96-pixel-wide sheet with 32-pixel
		// frames gives 3 * 5 = 15 frames.
		this.columns = 5;
		this.frameCount = ( ( SpriteImage.width( this.image.image ) / width ) * this.columns );
	}

	public AnimatedSprite( int imageId, int width, int height )
	{
		this.spriteId = imageId;
		this.frameWidth = width;
		this.frameHeight = height;
		this.image = loadImage();
		// A failed load leaves frameCount and columns at 1; a draw call retries the load only when
		// the image field itself is null.
		if( this.image == null || this.image.image == null )
		{
			return;
		}
		this.frameCount = SpriteImage.height( this.image.image ) / height;
		// Because columns equals frameCount, drawAt sees every frame in strip 0, which is the same
		// vertical layout that draw uses.
		this.columns = this.frameCount;
	}

	public AnimatedSprite( SpriteImage spriteImage, int count )
	{
		this.image = spriteImage;
		this.frameCount = count;
		this.columns = this.frameCount;
		// The whole sheet width is one frame, and the height is split evenly among count frames.
		this.frameWidth = SpriteImage.width( this.image.image );
		this.frameHeight = SpriteImage.height( this.image.image ) / count;
	}

	public AnimatedSprite( int imageId, int count )
	{
		this.spriteId = imageId;
		this.frameCount = count;
		this.columns = this.frameCount;
		this.image = loadImage();
		// Set before the load can fail, so a later lazy load keeps count and derives the sizes.
		this.fixedSize = true;
		if( this.image == null || this.image.image == null )
		{
			return;
		}
		this.frameWidth = SpriteImage.width( this.image.image );
		this.frameHeight = SpriteImage.height( this.image.image ) / count;
	}

	public AnimatedSprite( int imageId, int normalW, int normalH, int lowW, int lowH )
	{
		this.spriteId = imageId;
		if( MainCanvas.lowGraphic )
		{
			this.frameWidth = lowW;
			this.frameHeight = lowH;
			this.large = true;
		}
		else
		{
			this.frameWidth = normalW;
			this.frameHeight = normalH;
		}
		// Runs after large is set, so the cache chosen matches the sizes chosen above.
		this.image = loadImage();
		if( this.image == null || this.image.image == null )
		{
			return;
		}
		this.frameCount = SpriteImage.height( this.image.image ) / this.frameHeight;
		this.columns = this.frameCount;
	}

	public AnimatedSprite( int imageId, int width, int height, int columns )
	{
		configure( imageId, width, height, columns );
	}

	public AnimatedSprite( SpriteImage spriteImage, int imageId, int width, int height)
	{
		this.spriteId = imageId;
		this.frameWidth = width;
		this.frameHeight = height;
		this.columns = 1;
		this.image = spriteImage;
		if( this.image == null || this.image.image == null )
			return;
		// With columns 1 the frames sit side by side in one row, so drawAt reads frame f at x = f
		// * width.
		this.frameCount = ( SpriteImage.width( this.image.image ) / width );
	}

	public AnimatedSprite( int imageId, int width, int height, byte columns, byte offset )
	{
		// Set before configure, which leaves offset as it is.
		this.offset = offset;
		configure( imageId, width, height, columns );
	}

	//~ Methods

	private void configure( int imageId, int width, int height, int columns )
	{
		this.spriteId = imageId;
		this.frameWidth = width;
		this.frameHeight = height;
		this.columns = columns;
		this.image = loadImage();
		if( this.image == null || this.image.image == null )
		{
			return;
		}
		this.frameCount = ( ( SpriteImage.width( this.image.image ) / width ) * columns );
	}

	public AnimatedSprite( int imageId, int normalW, int normalH, int lowW, int lowH, int columns )
	{
		this.spriteId = imageId;
		if( MainCanvas.lowGraphic )
		{
			this.frameWidth = lowW;
			this.frameHeight = lowH;
			this.large = true;
		}
		else
		{
			this.frameWidth = normalW;
			this.frameHeight = normalH;
		}
		this.columns = columns;
		this.image = loadImage();
		if( this.image == null || this.image.image == null )
		{
			return;
		}
		this.frameCount = ( ( SpriteImage.width( this.image.image ) / this.frameWidth ) * columns );
	}

	public final void draw( int frame, int x, int y, int flags, int anchor, Painter g )
	{
		if( this.image == null )
		{
			this.image = loadImage();
			if( this.image == null || this.image.image == null )
			{
				return;
			}
			// Fixed-size sprites keep their count and derive their sizes; the others keep their
			// sizes and recount frames from the sheet height, the vertical strip that draw reads.
			if( this.fixedSize )
			{
				this.frameWidth = SpriteImage.width( this.image.image );
				this.frameHeight = SpriteImage.height( this.image.image ) / this.frameCount;
			}
			else
			{
				this.frameCount = SpriteImage.height( this.image.image ) / this.frameHeight;
				this.columns = this.frameCount;
			}
			// Returns even after a successful load, so nothing is drawn on this call.
			return;
		}
		if( 0 > frame || frame >= this.frameCount ) 
		{
			return;
		}
		final Painter painter = g;
		final SpriteImage image = this.image;
		final int srcX = 0;
		// One vertical strip: with 16-pixel frames, frame 3 starts at y = 48 and x is always 0.
		final int srcY = frame * this.frameHeight;
		final int width = this.frameWidth;
		final int height = this.frameHeight;
		painter.drawRegion( image, srcX, srcY, width, height, flags, x, y, anchor );
	}

	/**
	 * Returns the image, loading it from the cache if it hasn't been loaded yet.
	 */
	public final SpriteImage getImage()
	{
	    if( this.image != null )
	    {
	        return this.image;
	    }
	    // Unlike the draw methods, this load leaves the frame sizes and the frame count unchanged.
	    if( this.large )
	    {
	        this.image = SpriteCache.get( (short) this.spriteId, SpriteCache.largeCache, (short) 25000 ).image;
	    }
	    else
	    {
	        this.image = SpriteCache.get( (short) this.spriteId, SpriteCache.normalCache, (short) 24000 ).image;
	    }
	    return this.image;
	}

	/**
	 * Looks the id up in the cache picked by large without storing the result; callers assign it.
	 */
	private SpriteImage loadImage()
	{
		if( this.large )
		{
			return SpriteCache.get( (short) this.spriteId, SpriteCache.largeCache, (short) 25000 ).image;
		}
		return SpriteCache.get( (short) this.spriteId, SpriteCache.normalCache, (short) 24000 ).image;
	}

	public final void drawAt( int frame, int x, int y, int flags, int anchor, Painter g )
	{
		// offset selects a block of frames, each block one column set wide
		frame += this.offset * this.columns;
		if( this.image == null )
		{
			this.image = loadImage();
			if( this.image == null || this.image.image == null )
			{
				return;
			}
			if( this.fixedSize )
			{
				this.frameWidth = SpriteImage.width( this.image.image );
				this.frameHeight = SpriteImage.height( this.image.image ) / this.frameCount;
			}
			else
			{
				// The others recount frames from the sheet width times columns, which matches the
				// strip layout below and differs from draw, which counts by height.
				this.frameCount = ( ( SpriteImage.width( this.image.image ) / this.frameWidth ) * this.columns );
			}
			return;
		}
		if( 0 > frame || frame >= this.frameCount ) 
		{
			return;
		}
		final Painter painter2 = g;
		final SpriteImage image = this.image;
		// Example with columns 5 and 32x16 frames: frame 7 is in strip 1 at row 2, so srcX is 32
		// and srcY is 32.
		final int srcX = frame / this.columns * this.frameWidth;
		final int srcY = frame % this.columns * this.frameHeight;
		final int width = this.frameWidth;
		final int height = this.frameHeight;
		painter2.drawRegion( image, srcX, srcY, width, height, flags, x, y, anchor );
	}

	/**
	 * Uses the same layout and lazy loading as drawAt but adds no offset, so frame indexes are
	 * absolute.
	 */
	public final void drawIndexed( int frame, int x, int y, int flags, int anchor, Painter g )
	{
		if( this.image == null )
		{
			this.image = loadImage();
			if( this.image == null || this.image.image == null )
			{
				return;
			}
			if( this.fixedSize )
			{
				this.frameWidth = SpriteImage.width( this.image.image );
				this.frameHeight = SpriteImage.height( this.image.image ) / this.frameCount;
			}
			else
			{
				this.frameCount = ( ( SpriteImage.width( this.image.image ) / this.frameWidth ) * this.columns );
			}
			return;
		}
		if( 0 > frame || frame >= this.frameCount ) 
		{
			return;
		}
		final Painter painter2 = g;
		final SpriteImage image = this.image;
		final int srcX = frame / this.columns * this.frameWidth;
		final int srcY = frame % this.columns * this.frameHeight;
		final int width = this.frameWidth;
		final int height = this.frameHeight;
		painter2.drawRegion( image, srcX, srcY, width, height, flags, x, y, anchor );
	}
}
