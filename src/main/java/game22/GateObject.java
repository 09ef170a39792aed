/*
 * Draws a map object as an optional effect followed by either a shared gate image or the object's
 * own cached sprite. state24 picks the effect: 0 draws frame 0 steadily; 1 draws steadily until
 * frame 140 of each 200-frame cycle, then only on frames 190 and 195, and goes back to steady at
 * frame 199. The FrameSequence is created on the first drawInfo call and is drawn only from the
 * next call onward. Objects with defId 259 or 263 show the shared image while WorldScreen.gateOpen
 * is false.
 */
package game22;

public final class GateObject extends MapObject {
	public GateObject(short id, short subId, int x, int y, int[][] frames, byte layer) {
		super(id, subId, x, y, frames, layer);
		this.state24 = -1;
		this.blinkPhase3 = 0;
		this.type = 0;
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
		// baseY is kept equal to the new posY.
		this.baseY = y;
	}

	public final void drawInfo(Painter g) {
		SpriteFrame frame = this.loadData();
		// A negative state24, which is the default of -1, draws no effect.
		if(this.state24 >= 0) {
			Painter painter = g;
			switch(this.state24) {
			case 0:
				if(this.effect == null) {
					this.effect = new FrameSequence(391, 28, 13);
				} else {
					this.effect.drawFrame(0, this.posX + this.offsetX + 11, this.posY + this.altitude + 14, 0, 3, painter);
				}
				break;
			case 1:
				if(this.effect == null) {
					this.effect = new FrameSequence(391, 28, 13);
				} else {
					if(this.blinkPhase3 == 0) {
						this.effect.drawFrame(0, this.posX + this.offsetX + 11, this.posY + this.altitude + 14, 0, 3, painter);
						if(MainCanvas.frameCounter % 200 == 140) {
							this.blinkPhase3 = 1;
						}
						break;
					}

					if(MainCanvas.frameCounter % 200 == 190 || MainCanvas.frameCounter % 200 == 195) {
						this.effect.drawFrame(0, this.posX + this.offsetX + 11, this.posY + this.altitude + 14, 0, 3, painter);
					}

					if(MainCanvas.frameCounter % 200 == 199) {
						this.blinkPhase3 = 0;
					}
				}
			}
		}

		if(!WorldScreen.gateOpen && (this.defId == 259 || this.defId == 263)) {
			// The gate image is static, so it is loaded once and shared by every gate until
			// clearStaticState drops it.
			if(gateImage == null) {
				gateImage = Picture.loadFromResource("/bg/gate.png");
			}

			g.drawImage(gateImage, this.posX + this.offsetX, this.posY + this.altitude, 0);
		} else if(frame.image != null) {
			g.drawImage(frame.image, this.posX + this.offsetX, this.posY + this.altitude, 0);
		}

	}

	public final SpriteFrame loadData() {
		return ImageCache.getSprite(this.defId, ImageCache.sprites, (short)0);
	}

	public static void reset23() {}

	static {
		Static.regClass(18);
		initStaticState();
	}

	private static Picture gateImage;
	public byte state24 = -1;
	private FrameSequence effect;
	private byte blinkPhase3 = 0;

	public static void initStaticState() {
		IntList.add(41);
		reset23();
	}

	public static void clearStaticState() {
		gateImage = null;
	}
}
