/*
 * Builds a fixed 260x215 wheel panel centred on the screen and loads the shared wheel images, with
 * slot 5 taken from the image cache. Releasing the close widget leaves the screen, and the two
 * numbered widget ids call sendByteThirteen. layoutWheel puts the first eight items on a ring of
 * radius 66 and any later items in opposite pairs on a ring of radius 32. paint retries the cached
 * image, draws the inherited view, and adds a "QUAY" label above the score.
 */
package game15;

public final class BonusScreen extends LuckyWheelScreen {
	public short imageId;
	public short score;
	public short bonus;
	public static BonusScreen instance;

	static {
		// Registration runs once when the class loads, before cinitclone adds its value to
		// IntList.
		Static.regClass(135);
		cinitclone();
	}
	
	public BonusScreen() {
		this.imageId = -1;
		this.score = 0;
		this.bonus = 0;
		this.state = 0;
		this.width = 260;
		this.height = 215;
		this.originX = GameMain.centerX - this.width / 2;
		this.originY = GameMain.centerY - this.height / 2;
		this.centerX = this.originX + 100;
		this.centerY = this.originY + this.height / 2 + 12;
		// With height 215 this is (215 - 25) / 5 + 5 = 43, the spacing used for the label and both
		// lucky buttons.
		this.rowHeight = (-25 + this.height) / 5 + 5;
		this.labelX = -40 + this.originX + this.width;
		this.labelY = this.originY + 15 + this.rowHeight;
		// images is static and shared with WheelScreen, which fills all six slots from resources,
		// so it is nulled here to make loadImages rebuild it and leave slot 5 for the cache.
		LuckyWheelScreen.images = null;
		this.loadImages();
		// imageId is still -1 at this point, so this call loads nothing; paint retries on every
		// frame.
		this.loadExtraImage();
		this.spinButton = new Widget(Texts.close, -1, this);
		this.lucky6Button = new Widget("", 2, 1, this);
		this.lucky7Button = new Widget("", 2, 2, this);
		this.lucky6Button.configure(this.labelX, this.labelY + (this.rowHeight << 1), this.lucky6Image, "");
		this.lucky7Button.configure(this.labelX, this.labelY + this.rowHeight * 3, this.lucky7Image, "");
		
		this.controls = new ObjectList();
		this.controls.add(this.lucky6Button);
		this.controls.add(this.lucky7Button);
		this.controls.add(this.spinButton);
		if(GameCanvas.touchEnabled) {
			int buttonX;
			// On touch screens the close button sits 13 px inside the panel's right edge but never
			// closer than 9 px to the screen edge.
			if((buttonX = this.originX + this.width - 13) > GameMain.screenWidth - 9) {
				buttonX = GameMain.screenWidth - 9;
			}
			
			this.spinButton.configure(buttonX, this.originY + 13, indi.headerFont, "");
		} else {
			PanelRenderer.placeWidget(this.spinButton, 2);
			this.defaultWidget = this.spinButton;
			this.selectedIndex = 1;
			this.lucky6Button.animated = true;
		}
		
		LuckyWheelScreen.checkBonus();
		this.prizes = null;
	}

	/**
	 * Id -1 closes the screen: when another screen is chained in next, linkTo is called on it with
	 * its successor; otherwise the HUD goes back.
	 */
	public final void onRelease(int id, int value) {
		switch(id) {
			case -1:
				if(this.next != null) {
					this.next.linkTo(this.next.next);
					return;
				}
				
				GameCanvas.hud.goBack();
				return;
			case 1:
				// Id 1 always sends the fixed byte 4 and ignores value, while id 2 forwards value
				// narrowed to a byte.
				PacketSender2.getInstance().sendByteThirteen((byte) 4);
				return;
			case 2:
				PacketSender2.getInstance().sendByteThirteen((byte) value);
				break;
			default:
				break;
		}
	}

	public final void layoutWheel() {
		for(int i = 0; i < LuckyWheelScreen.wheelItems.size(); ++i) {
			ItemTemplate item = (ItemTemplate) LuckyWheelScreen.wheelItems.get(i);
			if(i < 8) {
				// The cos and sin results are divided by 1000 and so treated as thousandths: at i
				// = 2 the angle is 90, so the item lands 66 px from the centre along y and not
				// along x.
				item.defaultStyle = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
				item.weight = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
			} else if(i % 2 == 0) {
				item.defaultStyle = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
				item.weight = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
			} else {
				item.defaultStyle = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
				item.weight = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
			}
		}
	}

	public final void loadImages() {
		if(LuckyWheelScreen.images == null) {
			LuckyWheelScreen.images = new ScaledImage[6];
			
			for(int i = 0; i < LuckyWheelScreen.images.length; ++i) {
				// slot 5 is loaded from the image cache instead
				if(i != 5) {
					LuckyWheelScreen.images[i] = ScaledImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
				}
			}
		}
		
		// All three sprites are created together, so lucky8Image being non-null means lucky6Image
		// and lucky7Image are set too.
		if(this.lucky8Image == null) {
			this.lucky8Image = new TileSprite(ScaledImage.loadResource("/interface/lucky8.png"), 37, 27);
			this.lucky6Image = new TileSprite(ScaledImage.loadResource("/interface/lucky6.png"), 40, 42);
			this.lucky7Image = new TileSprite(ScaledImage.loadResource("/interface/lucky7.png"), 40, 42);
		}
	}

	private void loadExtraImage() {
		SpriteHandle handle;
		// Slot 5 stays empty while the cache returns no handle, so the next call tries again.
		if(LuckyWheelScreen.images[5] == null && this.imageId != -1 && (handle = ImageCache.loadHandle(this.imageId, ImageCache.cacheKey, (short) 23000)) != null) {
			LuckyWheelScreen.images[5] = handle.image;
		}
	}

	public final void paint(Painter painter) {
		// This runs before super.paint so that an image arriving this frame is already in slot 5.
		this.loadExtraImage();
		super.paint(painter);
		Fonts.boldFont.drawString(painter, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
		PanelRenderer.drawTextOutline(painter, new StringBuffer().append(this.score).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
	}

	public final int getLuckyValue() {
		// This class only ever sets bonus to 0; other code must assign the public field.
		return this.bonus;
	}

	public static void initStatic() {
	}

	public static void cinitclone() {
		IntList.add(84);
		initStatic();
	}
	
	public static void clears() {
		instance = null;
	}
}
