/*
 * Draws a map object's optional effect sprite, then its image. Most objects use a template sprite;
 * objects 259 and 263 use a shared gate image instead. The effect is created lazily on the first
 * draw. The gate image is loaded once into a static field, which clears() releases.
 */
package game19;

/**
 * Map object that can draw an effect sprite over itself:
 *   0 = effect drawn every frame, 1 = effect blinks.
 * Objects 259 and 263 draw the gate image unless GameView.unused is set.
 */
public final class GateObject extends MapObject {
	private static GameImage gateImage;
	private SpriteFrames effect;
	public byte effectState = -1;
	private byte blinkPhase = 0;

	static {
		Static.regClass(18);
		cinitclone();
	}

	public GateObject(final short tileX, final short tileY, final int width, final int height,
							final int[][] shape, final byte layer) {
		super(tileX, tileY, width, height, shape, layer);
		this.category = 0;
	}

	/** Places the object; baseY follows y. */
	public final void setPosition(final int worldX, final int worldY) {
		this.x = worldX;
		this.y = worldY;
		this.baseY = worldY;
	}

	public final void drawPanel(final ScreenGraphics g) {
		final SpriteSlot spr = getTemplate();
		if (this.effectState >= 0) {
			switch (this.effectState) {
				case 0:
					// The frame that creates the effect draws nothing; the effect first appears on
					// the next call.
					if (this.effect == null) {
						this.effect = new SpriteFrames(391, 28, 13);
					} else {
						this.effect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
					}
					break;
				case 1:
					if (this.effect == null) {
						this.effect = new SpriteFrames(391, 28, 13);
					} else {
						if (this.blinkPhase == 0) {
							this.effect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
							// The blink cycle is 200 frames long: after frame 140 of a cycle the
							// effect is hidden, it flashes on frames 190 and 195, and it returns
							// to steady display after frame 199.
							if (GameMain.frameCounter % 200 == 140) {
								this.blinkPhase = 1;
							}
							break;
						}
						if (GameMain.frameCounter % 200 == 190 || GameMain.frameCounter % 200 == 195) {
							this.effect.draw(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
						}
						if (GameMain.frameCounter % 200 == 199) {
							this.blinkPhase = 0;
						}
					}
					break;
				default:
					break;
			}
		}
		// A missing template sprite leaves only the effect drawn.
		if (GameView.unused || (this.objectId != 259 && this.objectId != 263)) {
			if (spr.sprite != null) {
				g.drawImage(spr.sprite, this.x + this.offsetX, this.y + this.offsetY, 0);
			}
			return;
		}
		if (gateImage == null) {
			gateImage = GameImage.loadResource("/bg/gate.png");
		}
		g.drawImage(gateImage, this.x + this.offsetX, this.y + this.offsetY, 0);
	}

	/** Lookup sprite template by objectId. */
	public final SpriteSlot getTemplate() {
		return SpriteCache.getSlot(this.objectId, SpriteCache.slots, (short) 0);
	}

	public static void loadAssets() {
	}

	public static void cinitclone() {
		IntRegistry.addValue(41);
		loadAssets();
	}

	public static void clears() {
		gateImage = null;
	}
}
