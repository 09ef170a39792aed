/*
 * Describes a sprite-sheet animation: the sheet, frame size, frame count and layout, with
 * constructors that either take a TileSheet or load one from ImageCache by id. draw reads frames
 * from one vertical strip, while drawOffset and drawFrame read strips of columns frames placed
 * side by side. A draw call that finds no sheet loads it, derives the missing sizes or count, and
 * draws nothing, so drawing starts on the next call.
 */
package game11;

public final class Animation
{
	public int frameWidth;
	
	public int frameHeight;
	
	public int frameCount = 1;
	
	public int columns = 1;
	
	private int frameOffset = 0;
	
	public TileSheet sprite;
	
	private int spriteId = -1;
	
	private boolean highDetail = false;
	
	/**
	 * Set only by the (id, x) constructor; it tells the draw methods to rebuild width and height
	 * from the sheet and frameCount rather than recount frames.
	 */
	private boolean dynamicSize = false;
	
	public Animation(TileSheet sheet, int w, int h)
	{
		this.sprite = sheet;
		this.frameWidth = w;
		this.frameHeight = h;
		
		// Frames are stacked vertically: a sheet with 96 tile rows and h of 32 gives 3 frames, and
		// an h of 0 throws ArithmeticException.
		this.frameCount = TileSheet.tileRows(this.sprite.image) / h;		
	}
	
	public Animation(TileSheet sheet, int w, int h, byte x)
	{
		this.sprite = sheet;
		this.frameWidth = w;
		this.frameHeight = h;
		
		// The layout is fixed at 5 frames per strip, and integer division happens before the
		// multiply, so 100 tile columns with w of 30 gives 3 * 5 = 15 frames.
		this.columns = 5;
		this.frameCount = TileSheet.tileColumns(this.sprite.image) / w * 5;
	}
	
	public Animation(int id, int w, int h)
	{
		this.spriteId = id;
		this.frameWidth = w;
		this.frameHeight = h;
		
		this.sprite = this.loadSprite();
		
		if (this.sprite != null && this.sprite.image != null)
		{
			this.frameCount = TileSheet.tileRows(this.sprite.image) / h;
			this.columns = this.frameCount;
		}
	}
	
	public Animation(TileSheet sheet, int x)
	{
		this.sprite = sheet;
		this.frameCount = x;
		this.columns = this.frameCount;
		
		this.frameWidth = TileSheet.tileColumns(this.sprite.image);
		this.frameHeight = TileSheet.tileRows(this.sprite.image) / x;
	}
	
	public Animation(int id, int x)
	{
		this.spriteId = id;
		this.frameCount = x;
		this.columns = this.frameCount;
		
		this.sprite = this.loadSprite();
		
		this.dynamicSize = true;
		
		if (this.sprite != null && this.sprite.image != null)
		{
			this.frameWidth = TileSheet.tileColumns(this.sprite.image);
			this.frameHeight = TileSheet.tileRows(this.sprite.image) / x;
		}
	}
	
	public Animation(int id, int wl, int hl, int wh, int hh)
	{
		this.spriteId = id;
		
		// When MainCanvas.lowGraphic is set, the second size pair is used and highDetail makes
		// loadSprite read from ImageCache.highDetailImages; otherwise the first pair and
		// lowDetailImages are used.
		if (MainCanvas.lowGraphic)
		{
			this.frameWidth = wh;
			this.frameHeight = hh;
			this.highDetail = true;
		}
		else
		{
			this.frameWidth = wl;
			this.frameHeight = hl;
		}
		
		// This runs after highDetail is decided, because loadSprite uses that flag to pick the
		// image table.
		this.sprite = this.loadSprite();
		
		if (this.sprite != null && this.sprite.image != null)
		{
			this.frameCount = TileSheet.tileRows(this.sprite.image) / this.frameHeight;
			this.columns = this.frameCount;
		}
	}
	
	public Animation(int id, int w, int h, int b)
	{
		this.configure(id, w, h, b);
	}
	
	public Animation(TileSheet sheet, int id, int w, int h)
	{
		this.spriteId = id;
		this.frameWidth = w;
		this.frameHeight = h;
		this.columns = 1;
		this.sprite = sheet;
		
		if (this.sprite != null && this.sprite.image != null)
			this.frameCount = TileSheet.tileColumns(this.sprite.image) / w;
	}
	
	public Animation(int id, int w, int h, byte b, byte off)
	{
		this.frameOffset = off;
		this.configure(id, w, h, b);
	}
	
	public Animation(int id, int wl, int hl, int wh, int hh, int cols)
	{
		this.spriteId = id;
		
		if (MainCanvas.lowGraphic)
		{
			this.frameWidth = wh;
			this.frameHeight = hh;
			this.highDetail = true;
		}
		else
		{
			this.frameWidth = wl;
			this.frameHeight = hl;
		}
		this.columns = cols;
		this.sprite = this.loadSprite();
		
		if (this.sprite != null && this.sprite.image != null)
			this.frameCount = TileSheet.tileColumns(this.sprite.image) / this.frameWidth * cols;
	}
	
	/**
	 * Shared by the two constructors that give strips of b frames; frameCount is the number of
	 * strips across times b.
	 */
	private void configure(int id, int w, int h, int b)
	{
		this.spriteId = id;
		this.frameWidth = w;
		this.frameHeight = h;
		this.columns = b;
		this.sprite = this.loadSprite();
		
		if (this.sprite != null && this.sprite.image != null)
			this.frameCount = TileSheet.tileColumns(this.sprite.image) / w * b;
	}
	
	/**
	 * Draws frame index from a single vertical strip at source x 0 and y index * frameHeight;
	 * indices outside 0 to frameCount - 1 draw nothing.
	 */
	public final void draw(int index, int x, int y, int ySpan, int mirror, Painter g)
	{
		if (this.sprite == null)
		{
			this.sprite = this.loadSprite();
			
			if (this.sprite == null || this.sprite.image == null)
				return;
			
			// A sheet from the (id, x) constructor keeps its frame count and recomputes sizes; any
			// other sheet keeps its sizes and recounts frames by rows.
			if (this.dynamicSize)
			{
				this.frameWidth = TileSheet.tileColumns(this.sprite.image);
				this.frameHeight = TileSheet.tileRows(this.sprite.image) / this.frameCount;
			}
			else
			{
				this.frameCount = TileSheet.tileRows(this.sprite.image) / this.frameHeight;
				this.columns = this.frameCount;
			}
		}
		else if (index >= 0 && index < this.frameCount)
			g.drawTile(this.sprite, 0, index * this.frameHeight, this.frameWidth, this.frameHeight, ySpan, x, y, mirror);
	}
	
	/**
	 * Unlike loadSprite, this caches the result in sprite, so later calls skip ImageCache.
	 */
	public final TileSheet getSprite()
	{
		if (this.sprite != null)
			return this.sprite;
		
		if (this.highDetail)
			this.sprite = ImageCache.get((short) this.spriteId, ImageCache.highDetailImages, 
					(short) 25000).sheet;
		else
			this.sprite = ImageCache.get((short) this.spriteId, ImageCache.lowDetailImages, 
					(short) 24000).sheet;
		return this.sprite;
	}
	
	private TileSheet loadSprite()
	{
		if (this.highDetail)
			return ImageCache.get((short) this.spriteId, ImageCache.highDetailImages, 
					(short) 25000).sheet;
		else
			return ImageCache.get((short) this.spriteId, ImageCache.lowDetailImages, 
					(short) 24000).sheet;
	}
	
	/**
	 * With columns of 5, index 7 reads source x 7 / 5 * frameWidth = frameWidth and y 7 % 5 *
	 * frameHeight = 2 * frameHeight.
	 */
	public final void drawOffset(int index, int x, int y, int ySpan, int mirror, Painter g)
	{
		// The offset is applied before the bounds check, so an offset that moves the index to
		// frameCount or beyond draws nothing.
		index += this.frameOffset * this.columns;
		
		if (this.sprite == null)
		{
			this.sprite = this.loadSprite();
			
			if (this.sprite == null || this.sprite.image == null)
				return;
			
			if (this.dynamicSize)
			{
				this.frameWidth = TileSheet.tileColumns(this.sprite.image);
				this.frameHeight = TileSheet.tileRows(this.sprite.image) / this.frameCount;
			}
			else
				this.frameCount = TileSheet.tileColumns(this.sprite.image) / this.frameWidth * this.columns;
		}
		else if (index >= 0 && index < this.frameCount)
			g.drawTile(this.sprite, index / this.columns * this.frameWidth, index % this.columns * this.frameHeight, this.frameWidth, 
					this.frameHeight, ySpan, x, y, mirror);
	}

	public final void drawFrame(int index, int x, int y, int ySpan, int mirror, Painter g)
	{
		if (this.sprite == null)
		{
			this.sprite = this.loadSprite();
			
			if (this.sprite == null || this.sprite.image == null)
				return;
			
			if (this.dynamicSize)
			{
				this.frameWidth = TileSheet.tileColumns(this.sprite.image);
				this.frameHeight = TileSheet.tileRows(this.sprite.image) / this.frameCount;
			}
			else
				this.frameCount = TileSheet.tileColumns(this.sprite.image) / this.frameWidth * this.columns;
		}
		else if (index >= 0 && index < this.frameCount)
			g.drawTile(this.sprite, index / this.columns * this.frameWidth, index % this.columns * this.frameHeight, this.frameWidth, 
					this.frameHeight, ySpan, x, y, mirror);			
	}
}
