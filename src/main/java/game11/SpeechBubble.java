/*
 * Shows a speech bubble centred above a screen point, holding wrapped text, an animated item strip
 * from the image cache, or an Item object. setText, setItem and setContent pick the mode, the
 * content size and the lifetime, and each arms the pop-up offset. draw renders the bubble on each
 * call and moves it toward its resting place, and tickExpired counts the lifetime down. Every
 * bubble draws its corners and tail from the shared static sprites array, which clears releases.
 */
package game11;

// 
// 文本显示气泡
// 
public final class SpeechBubble extends InterfaceDrawer{
	private byte mode;				//显示方式 0文字 1物品图片 2物品对象
	private int lifetime;			//存活时间
	private int posX; 				//坐标
	private int posY;
	private short itemId;			//物品显示
	private Item contentView;		//存储物品类对象
	private String[] lines;			//对话数据
	public int width;				//尺寸
	private int height;	
	private int fadeOffset;			//显示时有个弹出效果
	private int[] colors;
	private boolean expirable;		//为true时存活时间耗尽才判定过期
	
	public static TileSheet[] sprites;

	static {
		Static.regClass(89);
		cinitclone();
	}

	public static void initSprites() {
		sprites = new TileSheet[2];
	}

	public static void cinitclone() {
		StaticInit.ensureLoaded(125);
		initSprites();
	}

	public SpeechBubble(){
		posX = Screen.centerX;
		posY = Screen.centerY;
		expirable = true;
		colors = new int[] { 0xff331c34, 0xffffbe6c }; //颜色
		mode = 0;
	}

	public final void setText(String src,boolean tick){		//设置文字
		expirable = true;
		mode = 0;
		src = src.trim();
		width = Fonts.FontRenderer.textWidth(src);	// 计算文字占的像素宽度
		// The wrap width is held between 20 and 100 pixels, so text measuring 150 pixels wraps
		// into lines no wider than 100.
		if( width > 100 )		//文字太长 限定像素宽度
			width = 100;
		else if ( width < 20 )	//文字太短 限定像素宽度
			width = 20;
		// draw subtracts 2 on each call, so the bubble rises through offsets 6, 4, 2 and 0 over
		// four draws.
		fadeOffset = 8;
		
		lines = Fonts.FontRenderer.wrapText(src,width);	//按宽度把文字拆成多行
		height = lines.length*MainCanvas.lineHeight;
		
		//控制显示时间
		if(lines.length <= 2) lifetime = 100;
		else lifetime = 160;
	}

	public final void setItem(short itemId){
		expirable = true;
		mode = 1;
		width = 22;
		height = 22;
		fadeOffset = 8;
		this.itemId = itemId;
		lifetime = 200;
	}

	public final void setContent(short classId, byte crc, short data){
		expirable = true;
		mode = 2;
		width = 22;
		height = 22;
		fadeOffset = 8;
		contentView = new Item( crc, classId, classId );
		contentView.count = data;
		lifetime = 100;
		
	}
	/**
	 * 绘制气泡，弹出时逐帧上移
	 */
	public final void draw(Painter g){
		// This runs before the position is computed, so even the first drawn frame is already 2
		// pixels higher than the armed offset.
		if( fadeOffset > 0)
			fadeOffset-=2;
		try{
			int drawY = posY - height + fadeOffset;
			int drawX = posX - (width>>1);
			
			// Two crossed rectangles leave the four corners open for the corner tiles: the outer
			// colour gets a 3-pixel margin and the fill colour a 2-pixel margin.
			g.setColor(colors[0]);
			g.fillRect(drawX-3, drawY, width+6, height);
			g.fillRect(drawX, drawY - 3, width, height + 6);
			g.setColor(colors[1]);
			g.fillRect(drawX, drawY - 2, width, height + 4);	// 画上下左右边框
			g.fillRect(drawX - 2, drawY, width + 4, height);
			
			g.drawTile(sprites[0], 0, 0, 3, 3, 0, drawX - 3, drawY - 3, 0); // 上左
			g.drawTile(sprites[0], 0, 3, 3, 3, 0, drawX + width, drawY - 3, 0); // 上右
			g.drawTile(sprites[0], 0, 9, 3, 3, 0, drawX - 3, drawY + height, 0); // 下左
			g.drawTile(sprites[0], 0, 6, 3, 3, 0, drawX + width, drawY + height, 0); // 下右
			g.drawImage(sprites[1], drawX + (width >> 1) - 3, drawY + height+2, 0);
			if(mode == 0){
				if (lines != null) {
					for (int i = 0; i < lines.length; i++)
						Fonts.FontRenderer.drawText(g, lines[i], drawX+(width>>1), drawY + 1 + i*MainCanvas.lineHeight, 2);
				}
			}else if(mode == 1){
				FrameInfo info;
				int drawNumber = 1;
				int drawItem = 0;

				info = ImageCache.get(itemId, ImageCache.ITEM_POOL, (short)9000 );
				// A scale of -1 marks a strip that has not been measured yet. The frame count is
				// then stored as height/24, because 20*24/20 is 24.
				if(info.frame != null && info.scale == -1){	//显示物品
					info.height = (short)TileSheet.tileRows(info.frame.image);
					info.width = (short)TileSheet.tileColumns(info.frame.image);
					info.scale = (short)(info.height/(20*24/20));
				}
				// An unmeasured scale of -1 would give 0 frames, so the count is forced to 1 to
				// avoid a modulo by zero.
				if((drawNumber = info.scale+1) == 0 ) drawNumber = 1;
				drawItem = ( MainCanvas.frameCounter/8 ) % drawNumber;
				// With a scale of 3, the frame index cycles 0 to 3 every 8 counter ticks, and 3 is
				// clamped to 2.
				if(drawItem >= info.scale)
					drawItem = info.scale - 1;
				
				g.drawFrame(info.frame, 0, drawItem*24,24,24,0,drawX+(width>>1), drawY + (height>>1), 3);
			}else if(mode == 2){	//显示物品
				if(contentView != null)
					contentView.drawItemDefault(g, drawX+(width>>1), drawY + (height>>1), 22,(byte)0);
				
			}
			

			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public final void setPosition(int x,int y){
		posX = x;
		posY = y;
	}
	
	/**
	 * The countdown runs on every call. The bubble is reported as expired only once the lifetime
	 * reaches 0 and expirable is set.
	 */
	public final boolean tickExpired(){
		this.lifetime--;
		if( this.lifetime <= 0 ){
			if(expirable)
				return true;
		}
			
		return false;
	}
	
	public static void clears(){
		sprites = null;
	}


}
