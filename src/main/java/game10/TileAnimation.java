package game10;

/*
 * A sprite sheet of animation frames.
 *
 * Can be loaded by image resource ID, lazily on first draw, or from an
 * existing ScaledImage. Frames are laid out in a grid: a frame index
 * selects a column (index / columns) and a row (index % columns).
 */
public final class TileAnimation
{
	/** Width of each animation frame in pixels. */
	public int frameWidth;
	/** Height of each animation frame in pixels. */
	public int frameHeight;
	/** Total number of frames available in this sprite sheet. */
	public int frameCount = 1;
	/** Number of frame rows per sheet column. */
    public int columns = 1;
    /** Frame offset applied by drawFrame, in blocks of 'columns' frames. */
    private int frameOffset = 0;
	
	public ScaledImage image;
	/** Sprite id used for loading the image. */
	private int imageId = -1;
	/** Whether the low-graphics frame dimensions and sheet set are used. */
    private boolean lowGraphicsMode = false;
    /** Whether frame width and height are derived from the image on lazy load. */
    private boolean deriveFrameSize = false;
	
	public TileAnimation(ScaledImage scaled, int width, int height)
	{		
		this.image = scaled;
		this.frameWidth = width;
		this.frameHeight = height;
		this.frameCount = ScaledImage.scaledHeight(scaled.image) / height;
	}

	public TileAnimation(ScaledImage image, int frameWidth, int frameHeight, byte unused)
	{
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = 5;
		this.frameCount = ScaledImage.scaledWidth(this.image.image) / frameWidth * 5;
	}
	
	public TileAnimation(int id, int width, int height)
	{
		this.imageId = id;
		this.frameWidth = width;
		this.frameHeight = height;
		this.image = loadImage();
		
		if (this.image == null || this.image.image == null) return;
		
		this.frameCount = ScaledImage.scaledHeight(this.image.image) / height;
		this.columns = frameCount;
	}
	
	public TileAnimation(ScaledImage scaled, int numFrames)
	{
		this.image = scaled;
		this.frameCount = numFrames;
		this.columns = frameCount;

		this.frameWidth = ScaledImage.scaledWidth(this.image.image);
		this.frameHeight = ScaledImage.scaledHeight(this.image.image) / numFrames;
	}

	public TileAnimation(int id, int numFrames)
	{
		this.imageId = id;
		this.frameCount = numFrames;
		this.columns = frameCount;
		this.image = loadImage();
		this.deriveFrameSize = true;

		if (this.image == null || this.image.image == null) return;

		this.frameWidth = ScaledImage.scaledWidth(this.image.image);
		this.frameHeight = ScaledImage.scaledHeight(this.image.image) / numFrames;
	}
	
	public TileAnimation(int id, int normW, int frameHeight, int lowW, int lowH)
	{	
		this.imageId = id;
	
		if (GameCanvas.lowGraphics)
		{
			this.frameWidth = lowW;
			this.frameHeight = lowH;
			this.lowGraphicsMode = true;
		}
		else
		{
			this.frameWidth = normW;
			this.frameHeight = frameHeight;
		}
		this.image = loadImage();
		
		if (this.image == null || this.image.image == null) return;

		this.frameCount = ScaledImage.scaledHeight(this.image.image) / this.frameHeight;
		this.columns = frameCount;
	}

	public TileAnimation(ScaledImage scaled, int id, int width, int height)
	{
		this.imageId = id;
		this.frameWidth = width;
		this.frameHeight = height;
		this.columns = 1;
		
		this.image = scaled;
		
		if (this.image == null || this.image.image == null) return;

		this.frameCount = ScaledImage.scaledWidth(this.image.image) / width;
	}
	
	public TileAnimation(int id, int width, int height, int numColumns)
	{
		configure(id, width, height, numColumns);
	}

	public TileAnimation(int id, int width, int height, byte numColumns,
			byte offset)
	{
		this.frameOffset = offset;
		configure(id, width, height, numColumns);
	}
	
	private void configure(int id, int width, int height, int numColumns)
	{
		this.imageId = id;
		this.frameWidth = width;
		this.frameHeight = height;
		this.columns = numColumns;
		this.image = loadImage();
		
		if (this.image == null || this.image.image == null) return;
		
		this.frameCount = ScaledImage.scaledWidth(this.image.image) / width * numColumns;
	}

	public TileAnimation(int id, int normW, int frameHeight, int lowW,
			int lowH, int numColumns)
	{
		this.imageId = id;

		if (GameCanvas.lowGraphics)
		{
			this.frameWidth = lowW;
			this.frameHeight = lowH;
			this.lowGraphicsMode = true;
		}
		else
		{
			this.frameWidth = normW;
			this.frameHeight = frameHeight;
		}
		this.columns = numColumns;
		this.image = loadImage();
		
		if (this.image == null || this.image.image == null) return;
		
		this.frameCount = ScaledImage.scaledWidth(this.image.image) / frameWidth * numColumns;
	}

	public final ScaledImage getImage()
    {
        if (this.image != null) return this.image;
        
        if (this.lowGraphicsMode) this.image = SpriteLoader.load((short)this.imageId, SpriteLoader.highResSheets, (short) 25000).scaled;
        else this.image = SpriteLoader.load((short)this.imageId, SpriteLoader.standardSheets, (short) 24000).scaled;

        return this.image;
    }

	private ScaledImage loadImage()
	{
		if (this.lowGraphicsMode) return SpriteLoader.load((short)this.imageId, SpriteLoader.highResSheets, (short) 25000).scaled;
		return SpriteLoader.load((short)this.imageId, SpriteLoader.standardSheets, (short) 24000).scaled;
	}
	
	public final void draw(int frame, int drawX, int drawY, int anchor, int modificationNumber, ScreenGraphics g)
	{
		if (this.image == null)
		{
			this.image = loadImage();
			
			if (this.image == null || this.image.image == null) return;
			
			if (this.deriveFrameSize)
			{
				this.frameWidth = ScaledImage.scaledWidth(image.image);
				this.frameHeight = ScaledImage.scaledHeight(image.image) / frameCount;
				return;
			}
			
			this.frameCount = ScaledImage.scaledHeight(this.image.image) / frameHeight;
			this.columns = frameCount;
			return;
		}
		if (frame >= 0 && frame < this.frameCount)
		{
			g.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, anchor, drawX, drawY, modificationNumber);
		}
	}

	public final void drawFrame(int number, int drawX, int drawY, int anchor, int modificationNumber, ScreenGraphics g)
	{
		// Local frame index shifted by the offset in blocks of 'columns' frames.
		int x = number + this.frameOffset * this.columns;
		
		if (this.image == null)
		{
			this.image = loadImage();
			if (this.image == null || this.image.image == null) return;
			
			if (this.deriveFrameSize)
			{
				this.frameWidth = ScaledImage.scaledWidth(image.image);
				this.frameHeight = ScaledImage.scaledHeight(image.image) / frameCount;
				return;
			}
			
			this.frameCount = ScaledImage.scaledWidth(image.image) / frameWidth * this.columns;
			return;
		}
		
		if (x >= 0 && x < this.frameCount)
		{
			g.drawRegion(this.image,
					x / this.columns * this.frameWidth,
					x % this.columns * this.frameHeight,
					this.frameWidth, this.frameHeight, anchor, drawX, drawY, modificationNumber);
		}
	}

    /**
     * Draws a specific frame of the sprite sheet by index:
     * the column is index / columns, the row is index % columns.
     */
	public final void drawFrameIndex(int index, int drawX, int drawY, int anchor, int modificationNumber, ScreenGraphics g)
	{
		if (this.image == null)
		{
			this.image = loadImage();
			
			if (this.image == null || this.image.image == null) return;
			
			if (this.deriveFrameSize)
			{
				this.frameWidth = ScaledImage.scaledWidth(image.image);
				this.frameHeight = ScaledImage.scaledHeight(image.image) / frameCount;
				return;
			}
			
			this.frameCount = ScaledImage.scaledWidth(image.image) / frameWidth * this.columns;
			return;
		}
		
		if (index >= 0 && index < this.frameCount)
		{
			g.drawRegion(this.image,
					index / this.columns * this.frameWidth,
					index % this.columns * this.frameHeight,
					this.frameWidth, this.frameHeight, anchor, drawX, drawY, modificationNumber);
		}
	}

}
