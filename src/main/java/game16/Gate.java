package game16;

public final class Gate extends GameObject
{
	private static ScaledImage gateImage;	public byte state11 = -1;
	
	private SpriteFrames animation;
	
	static {
		Static.regClass(18);
		cinitclone();
	}


	public Gate(short x, short y, int width, int height, int[][] waypoints, byte direction)
	{
		super(x, y, width, height, waypoints, direction);
		this.kind = 0;
	} 
	 
	 
	
	
	
	public final void setPosition(int x, int y)
	{
		this.posX = x;
		this.posY = y;
		this.baseY = y;
	}
	
		 private byte blink=0;
		 
	
		 
	 
	  
	  public final void paint11(Painter g)
		{
			Sprite tmpl = getTemplate();
			
			if (state11 >= 0)
			{
				switch (state11)
				{
					case 0:
						// The animation is created on the first call and drawn from the next one on
						if (animation == null) {
							animation = new SpriteFrames(391, 28, 13);
							break;
						}
						animation.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, g);
						break;

					case 1:
						if (animation == null) {
							animation = new SpriteFrames(391, 28, 13);
							break;
						}
					          if (blink == 0)
                    {
                    	animation.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, g);
                    	if (GameCanvas2.frameCounter % 200 == 140) {
                        blink = 1;
                    	}
                    }else
                    {
                      if (GameCanvas2.frameCounter % 200 == 190 || GameCanvas2.frameCounter % 200 == 195){
                      	animation.draw(0, posX + offsetX + 11, posY + offsetY + 14, 0, 3, g);
                      }
                      if (GameCanvas2.frameCounter % 200 == 199) {
                      	blink = 0;
                      	}

                    }
						break;
	        
	        
				}
			}			
			
			
			
			if (!GameScene2.flagO && (this.templateId == 259 || this.templateId == 263))
			{
				if (gateImage == null)
				{
					gateImage = ScaledImage.loadScaled("/bg/gate.png");
				}
				g.drawImage(gateImage, (int)posX + this.offsetX, (int)posY + this.offsetY, 0);
			}
			else if (tmpl.image != null)
			{
				g.drawImage(tmpl.image, (int)posX + this.offsetX, (int)posY + this.offsetY, 0);
			}
		}
	
	
	
	
	public final Sprite getTemplate()
	{
		return ImageLoader.load(this.templateId, ImageLoader.spriteCache, (short) 0);
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		InitTracker.mark(41);
		initStatics();
	}

	public static void clears() {
		gateImage = null;
	}

	// === Field Descriptions ===
	// gateImage → Static scaled image drawn for templates 259 and 263.
	// state11   → Overlay animation mode: 0 draws every frame, 1 blinks.

	// === Method Descriptions ===
	// paint11(g)  → Draws the overlay animation, then the gate image or the template image.
	// getTemplate → Quick utility that retrieves a cached sprite.
}
