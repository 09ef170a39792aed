/*
 * Splits a loaded sprite sheet into frames of equal size and draws one frame by index. Each
 * constructor sets width, height and columns, then derives frameCount from the image size using
 * integer division. Sheets given by id are fetched through ImageLoader.lookup, using the high-res
 * or low-res cache. If the image is missing at first, a later draw call loads it and works out the
 * sizes; that call draws nothing. drawTile reads frames stacked in one column, while drawIndex and
 * drawOffset fill columns frames down each column of the sheet before moving right.
 */
package game15;

public final class TileSprite {
	public int width, height;
	public int frameCount = 1;
    public int columns  = 1;
    private int frameOffset = 0;
    public ScaledImage sprite;
    private int spriteId = -1;
    private boolean highRes = false;
    private boolean scaled = false;
  
    
	public TileSprite(ScaledImage sprite, int width, int height) {
		this.sprite = sprite;
		this.width = width;
		this.height = height;
		// Frames are stacked vertically, so a sheet 64 pixels tall with a height of 16 gives 4
		// frames; any leftover rows are dropped.
		frameCount =  ScaledImage.scaledHeight(sprite.image) / height;
 	}
    
	/**
	 * Columns is fixed at five, and frameCount is five times the number of frame widths across the
	 * sheet.
	 */
	public TileSprite(ScaledImage sprite, int width, int height, byte f) {
		this.sprite = sprite;
		this.width = width;
		this.height = height;
 		this.columns  = 5;
		frameCount = ( ScaledImage.scaledWidth(sprite.image) / width) *5;
 	}
	
	public TileSprite(int spriteId, int width, int height) {
		this.spriteId = spriteId;
		this.width = width;
		this.height = height;
		// If loading fails here, frameCount stays at 1 and the draw methods try again later.
		sprite=loadSprite();
		if (sprite==null || sprite.image==null) return;
		frameCount = ScaledImage.scaledHeight(sprite.image) / height;
		 columns  = this.frameCount;
	}
	
	public TileSprite(ScaledImage sprite,int frameCount) {
		this.sprite = sprite;
		this.frameCount = frameCount;
		 columns  = this.frameCount;
		width =  ScaledImage.scaledWidth(sprite.image);
		height =  ScaledImage.scaledHeight(sprite.image)/frameCount;
	}
	/**
	 * Marks the tile so that a delayed load takes width and height from the image, not frameCount.
	 */
	public TileSprite(int spriteId,int frameCount) {
		this.spriteId = spriteId;
	     this.frameCount = frameCount;
		columns  = this.frameCount;
	     sprite=loadSprite();
	     scaled=true;
	if (sprite==null || sprite.image==null) return;

	width =  ScaledImage.scaledWidth(sprite.image);
	height =  ScaledImage.scaledHeight(sprite.image)/frameCount;
	}
	public TileSprite(int spriteId, int width, int height,int highWidth,int highHeight) {
		this.spriteId = spriteId;
		// When lowGraphic is set, the second size pair and the high-res cache are used.
		if (GameMain.lowGraphic) {
			this.width = highWidth;
			this.height = highHeight;
			highRes = true;
		} else {
			this.width = width;
			this.height = height;
		}
		sprite=loadSprite();
		if (sprite!=null && sprite.image!=null) {
			frameCount =  ScaledImage.scaledHeight(sprite.image) / this.height;
			columns  = frameCount;
		}
	}
	public TileSprite(int spriteId, int width, int height,int columns) {
		setup(spriteId, width, height, columns);
	}
	public TileSprite(final ScaledImage sprite, int spriteId,int width, int height) {
		this.spriteId = spriteId;
		this.width = width;
		this.height = height;
		 columns = 1;
 		this.sprite=sprite;
 		if (sprite==null || sprite.image==null) return;
		// Frames are counted across the width of the sheet, in a single row.
		frameCount =  ScaledImage.scaledWidth(sprite.image) / width;
	}
  	public TileSprite(int spriteId, int width, int height,byte columns, byte frameOffset) {
 		this.frameOffset=frameOffset;
		setup(spriteId, width, height, columns);
	}
	public TileSprite(int spriteId, int width, int height,int highWidth,int highHeight,int columns) {
		this.spriteId = spriteId;
		if (GameMain.lowGraphic) {
			this.width = highWidth;
			this.height = highHeight;
			highRes = true;
		} else {
			this.width = width;
			this.height = height;
		}
		this.columns = columns;
		sprite=loadSprite();
		// For example, a sheet 96 wide with width 32 and columns 4 gives 3 times 4, which is 12
		// frames.
		if (sprite!=null && sprite.image!=null) frameCount =  ScaledImage.scaledWidth(sprite.image) / this.width * columns;
	}
	/**
	 * Shared by the constructors that take columns: it loads at once and counts columns frames for
	 * each frame width across the sheet.
	 */
	private void setup(int spriteId, int width, int height, int columns) {
		this.spriteId = spriteId;
		this.width = width;
		this.height = height;
		this.columns = columns;
		sprite=loadSprite();
		if (sprite==null || sprite.image==null) return;
		frameCount = ( ScaledImage.scaledWidth(sprite.image) / width) * columns;
	}
	
	/**
	 * When sprite is null the call only loads the image and sets the sizes, and nothing is drawn
	 * until the next call; an index outside 0 to frameCount-1 is skipped.
	 */
	public final void drawTile(final int index, final int x, final int y, final int rotate,final int anchor,  final Painter painter) {
		if (sprite==null) {
			sprite=loadSprite();
			if (sprite==null || sprite.image==null) return;
			if (scaled) {
				width =  ScaledImage.scaledWidth(sprite.image);
				height =  ScaledImage.scaledHeight(sprite.image)/frameCount;
			} else {
				frameCount =  ScaledImage.scaledHeight(sprite.image) / height;
				columns  = frameCount;
			}
		} else  if (index >= 0 && index < frameCount)  painter.drawRegion(sprite, 0,index * height,  width, height,rotate, x, y,anchor);
	 }
	
	 
	/**
	 * Keeps the looked-up image, unlike loadSprite, so later calls reuse it.
	 */
	public final ScaledImage getSprite() {
		if (sprite!=null) return sprite;
		if (highRes) sprite=ImageLoader.lookup((short)spriteId,ImageLoader.highResCache,(short)25000).scaledImage;
		else sprite=ImageLoader.lookup((short)spriteId,ImageLoader.lowResCache,(short)24000).scaledImage;
		return sprite;
	}
	
	/**
	 * Looks the image up again on every call, and it is the draw methods that store the result.
	 */
	private ScaledImage loadSprite() {
		if (highRes) return ImageLoader.lookup((short)spriteId,ImageLoader.highResCache,(short)25000).scaledImage;
		return ImageLoader.lookup((short)spriteId,ImageLoader.lowResCache,(short)24000).scaledImage;
	 }
	
	public final void drawOffset(final int index, final int x, final int y, final int rotate,final int anchor,  final Painter painter) {
		// The offset skips whole groups of columns frames; with frameOffset 2, columns 4 and index
		// 1, frame 9 is drawn.
		final int i = frameOffset*columns + index;
		if (sprite==null) {
			sprite=loadSprite();
			if (sprite==null || sprite.image==null) return;
			if (scaled) {
				width =  ScaledImage.scaledWidth(sprite.image);
				height =  ScaledImage.scaledHeight(sprite.image)/frameCount;
			} else {
			frameCount = ( ScaledImage.scaledWidth(sprite.image) / width) * columns;
			}
		} else  if (i >= 0 && i < frameCount)  painter.drawRegion(sprite, (i / columns) * width,(i % columns) * height,  width, height,rotate, x, y,anchor);
	 }
	
	 /**
	  * Frame 7 with columns 5 is read from x = 1*width, y = 2*height, because the frames fill a
	  * column top to bottom before moving right.
	  */
	 public final void drawIndex(int index, int x, int y, int rotate, int anchor,final Painter g) {
 		if (sprite==null) {
			sprite=loadSprite();
			if (sprite==null || sprite.image==null) return;
			if (scaled) {
				width = ScaledImage.scaledWidth(sprite.image);
 				height =ScaledImage.scaledHeight(sprite.image)/frameCount;
			} else {
				frameCount = ( ScaledImage.scaledWidth(sprite.image) / width) * columns;
			}
		} else if (index >= 0 && index < frameCount) g.drawRegion(sprite,(index / columns) * width,(index % columns) * height,width,height, rotate, x, y, anchor);
	 }
}
