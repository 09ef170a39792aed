/*
 * A world entity drawn in layers: back effects and item layer 0, then item layers 1 and 2 with an
 * animated icon and a numbered overlay, then item layer 3 with a body strip and front effects.
 * Position, facing, bob and body-size fields come from Collider. onShow is the per-frame step: it
 * ages and moves effects, runs the cooldown, applies a random vertical bob, and once the cooldown
 * is spent snaps y to PacketHandlers.cooldownTicks. Images and sprite sheets are static, shared by
 * all instances and released by clears.
 */
package game23;

public final class Enemy extends Collider {
	public static int offsetY;
	public short mapIndex = -1;
	private boolean animating = true;
	public boolean visible = true;
	public boolean locked = false;
	public int halfWidth = 12;
	private byte spriteIndex = 2;
	public static LoadedImage shadowImage;
	public static LoadedImage bodyImage;
	public static LoadedImage alternateImage;
	public static LoadedImage alternateBodyImage;
	public static SpriteSheet sprites;
	public static SpriteSheet effectSprites;
	public static SpriteSheet unusedSprites;
	public static SpriteSheet unusedSprites2;
	public static SpriteSheet altSprites;
	/**
	 * Holds Sprite effects. Those with colorIndex -1 are drawn by paintEffects behind the body;
	 * those with colorIndex 0 or above are drawn by paintBody in front.
	 */
	public ObjectList effects23 = new ObjectList((byte)0);
	/**
	 * Entries 0 to 3 are passed to ItemSprite.drawItem as layers 0 to 3, so a non-null array needs
	 * at least four entries. A null array skips those layers.
	 */
	public short[] frames5 = new short[] {0,1,2,3};
	/**
	 * Counted down once per updateEffects call; respawn sets it back to 40.
	 */
	private int cooldown = 40;

	public int floatX;
	public int floatY;
	public int floatLife;
	public int floatSpeed;
	private int lastFrameTick = 0;
	private int frameIndex14 = 0;

	static {
		Static.regClass(12);
		cinitclone();
	}

	public static void cinitclone() {
		ClassInit.mark(85);
		initOffset();
	}

	public static void initOffset() {
		offsetY = 12;
	}

	/**
	 * Any direction other than 2 is stored as 0. x is shifted halfWidth toward the facing side:
	 * posX+12 for 2, posX-12 otherwise.
	 */
	public Enemy(short id, int posX, int posY, byte direction) {
		bodyWidth = 100;
		bodyHeight = 70;	
		groundOffset = -50;
		bobStep = 3;
		
		this.id = id;

		
		y = posY;
		
		groundY = posY + groundOffset;
		jumpHeight = 0;

		
		facing = (byte) (direction == 2 ? 2 : 0);
		x = posX + (direction == 2 ? halfWidth : -halfWidth);

		kind = 1;
		refreshFromMap();
	}

	/**
	 * Copies the gear's hitPoints into mapIndex, which paintBadge uses as the icon key. While
	 * battleManager is the main screen the old value is kept.
	 */
	public void refreshFromMap() {
		Character2 e;
		if((e = Character2.findById(id, (byte) 0)) != null && e.gear != null) {
			if(GameCanvas.mainScreen == GameCanvas.battleManager){
				return;
			}
			mapIndex = e.gear.hitPoints;
		}
	}

	public void setFrames(short[] frames, byte spriteIndex) {
		this.frames5 = frames;
		this.spriteIndex = spriteIndex;
	}

	public void renderIfVisible(ScaledGraphics g) {
		if(visible) {
			paintEffects(g);
					
			paintBadge(g);		

			paintStatus(g);		
		}
	}
	
	/**
	 * updateEffects runs first, so the cooldown is already decremented before it is tested here.
	 */
	public void onShow() {
		updateEffects();

		updateBob();
		if(cooldown <= 0) {
			y = PacketHandlers.cooldownTicks;
		}
		groundY = y + groundOffset;

	}


	public void respawn(int posX, int posY, int jumpHeight, byte facing) {
		y = posY;
		this.jumpHeight = jumpHeight;
		this.facing = (byte) (facing == 2 ? 2 : 0);
		x = posX + (facing == 2 ? halfWidth : -halfWidth);
		startFloat(0, 0);
		cooldown = 40;
	}

	public void paintEffects(ScaledGraphics g) {
		Sprite a;
		SpriteSheet sheet;
		// Each effect's tile is age / alpha % tileCount, so alpha is ticks per tile. With alpha 3
		// and age 7, tile 2 is shown. Frame -1 effects follow the enemy, 37 px to the facing side,
		// instead of their stored position.
		for(int i = 0; i < effects23.size(); i++) {
			a = (Sprite) effects23.get(i);
			if(a.colorIndex != -1) continue;
			if(a.frame == 2) {
				effectSprites.drawTile(a.age / a.alpha % effectSprites.tileCount, a.x, a.y, a.scaleX, 3, g);
			} else if(a.frame == -1) {
				sheet = sprites;
				if(SkyScene.firstSegmentDone) sheet = altSprites;
				sheet.drawTile(a.age / a.alpha % sheet.tileCount, x + (facing == 2 ? 37 : -37), y + (jumpHeight / 2) + Enemy.offsetY - 3, facing, 3, g);
			} else {
				sheet = sprites;
				if(SkyScene.firstSegmentDone) sheet = altSprites;
				sheet.drawTile(a.age / a.alpha % sheet.tileCount, a.x, a.y, a.scaleX, 3, g);
			}
		}
					
		if(frames5 != null) {
			ItemSprite.drawItem(g, frames5[0],  0, x, y, jumpHeight, facing);
		}
	}

	public void paintBadge(ScaledGraphics g) {
		if(frames5 == null) return;
		ItemSprite.drawItem(g, frames5[1], 1, x, y, jumpHeight, facing);		
		ItemSprite.drawItem(g, frames5[2], 2, x, y, jumpHeight, facing);
		
		SpriteInfo image = null;
		if(mapIndex >= 0 && (image = Item.lookupLargeIcon(mapIndex)) != null) {
			if(image.image != null) {
				// mo alternates 0 and 1 every 6 frames, so the icon sways one pixel. For example,
				// when facing 2, offX is 16 or 15.
				int mo = GameCanvas.frameCount / 6 % 2;
				int offX =  - (16 - mo);
				if(facing == 2) offX = 16 - mo;
				if(image.scale == -1) {
					image.updateScale();
				} 
				// A scale above 1 is treated as a vertical strip of scale square frames, each
				// width by width, cycled by frameIndex14.
				if(image.scale <= 1) {
					g.drawImage(image.image, x + offX, y - 30 - jumpHeight, 3);
				} else {
					
					// Each frame holds for more than 3 frame ticks, and the last one for more than
					// 15, before wrapping to frame 0.
					int delay = 3;
					if(frameIndex14 >= image.scale - 1) {
						delay = 15;
					}
					if(TrigMath.abs(GameCanvas.frameCount - lastFrameTick) > delay) {
						frameIndex14++;
						if(frameIndex14 >= image.scale) {
							frameIndex14 = 0;
						}
						lastFrameTick = GameCanvas.frameCount;
					}
					g.drawRegion(image.image, 0, frameIndex14 * (image.width), image.width, image.width, 0, x + offX, y - 30 - jumpHeight, 3);

				}
			}
		}
		// -1 is drawn as overlay 3, so the drawItem layer is 100 + 3 = 103.
		byte spriteIndex = this.spriteIndex;
		if(this.spriteIndex == -1) spriteIndex = 3;

		ItemSprite.drawItem(g, (short) 0, 100 + spriteIndex, x, y, jumpHeight, facing);
	}

	public void paintShadow(ScaledGraphics g) {
		g.drawRegion(shadowImage, 0, 0, 59, 39, facing, x, y + Enemy.offsetY - 6 - jumpHeight, 33);
		


	}

	public void paintStatus(ScaledGraphics g) {
		// Night tinting applies only while the shop view is open; otherwise time stays 0.
		byte night = 0;
		if(GameCanvas.shopView != null && GameCanvas.shopView.open) night = GameCanvas.nightHour;
		paintBody(g, night);
	}

	public void paintBody(ScaledGraphics g, byte time) {
		if(frames5 != null) {
			ItemSprite.drawItem(g, frames5[3], 3, x, y, jumpHeight, facing);
		}

		if(!GameCanvas.lowGraphics) {
			// The body strip has two 12-px rows that alternate every 12 frames. After the first
			// sky segment, the alternate body is used and is hidden while the local player's
			// breakthroughState is 2.
			if(time == 0) {
				if(SkyScene.firstSegmentDone) {
					if(GameScreen2.localPlayer.breakthroughState != 2)
						g.drawRegion(alternateBodyImage, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, facing, x, y + Enemy.offsetY + 1 + 1, 3);
				} else {
					g.drawRegion(bodyImage, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, facing, x, y + Enemy.offsetY + 1 + 1, 3);
				}
			} else {
				g.drawRegion(alternateImage, 0, 12 * (GameCanvas.frameCount / 12 % 2), 78, 12, facing, x, y + Enemy.offsetY + 1 + 1, 3);
			}
		}

		Sprite a;

		// Front effects are skipped whenever time equals GameCanvas.nightHour, which includes
		// every open-shop call from paintStatus.
		if(time == GameCanvas.nightHour) return;
		SpriteSheet sheet;
		for(int i = 0; i < effects23.size(); i++) {
			a = (Sprite) effects23.get(i);
			if(a.colorIndex < 0) continue;
			if(a.frame == 2) {
				effectSprites.drawTile(a.age / a.alpha % effectSprites.tileCount, a.x, a.y, a.scaleX, 3, g);
			} else if(a.frame == -1) {
				sheet = sprites;
				if(SkyScene.firstSegmentDone) sheet = altSprites;
				sheet.drawTile(a.age / a.alpha % sheet.tileCount, x + (facing == 2 ? 37 : -37), y + (jumpHeight / 2) + Enemy.offsetY - 3, facing, 3, g);
			} else {
				sheet = sprites;
				if(SkyScene.firstSegmentDone) sheet = altSprites;
				sheet.drawTile(a.age / a.alpha % sheet.tileCount, a.x, a.y, a.scaleX, 3, g);
			}
		}

	}

	/**
	 * After a removal, i is stepped back so the element that shifted into slot i is not skipped.
	 */
	public void updateEffects() {
		Sprite a;
		for(int i = 0; i < effects23.size(); i++) {
			a = (Sprite) effects23.get(i);
			a.x += a.velocityX;
			a.age++;
			if(a.age >= a.lifetime) {
				effects23.remove(a);
				i--;
			}
		}
		if(cooldown > 0) cooldown--;

	}


	/**
	 * On each call there is a 1-in-40 chance of picking a random bob direction. The step then
	 * reverses at the bounds, so verticalSpeed stays about -33..3 and jumpHeight = verticalSpeed /
	 * 10 stays -3..0; for example, -25 gives -2.
	 */
	public void updateBob() {
		if(TrigMath.randomBelow(40) == 0) {
			if(TrigMath.randomBelow(2) ==  0) {
				bobStep = 3;
			} else {
				bobStep = -3;
			}
		}
		if(verticalSpeed > 0 && bobStep > 0) {
			bobStep = -3;
		} else if(verticalSpeed < -30 && bobStep < 0) {
			bobStep = 3;
		}
		verticalSpeed += bobStep;
		jumpHeight =  verticalSpeed / 10;
	}

	/**
	 * animating is set even in low-graphics mode, where no effect is made. lifetime = 7 * alpha
	 * gives seven tiles per effect: 14 ticks at alpha 2, 21 at alpha 3. Frame -1 starts at the
	 * enemy's own x,y and ignores posX/posY.
	 */
	public void spawnEffect(int posX, int posY, int frame, byte tile, int d) {
		animating = true;
		if(GameCanvas.lowGraphics) return;
		Sprite effect = new Sprite();
		effect.frame = frame;
		if(frame == -1) {
			effect.x = x;
			effect.y = y;
			effect.velocityX = d;
			effect.alpha = 3;
		} else if(frame == 0) {	
			int offX = TrigMath.randomInRange(20, 48);
	
			effect.x = posX + (facing == 2 ? offX : -offX);
			effect.y = posY + Enemy.offsetY - 3 + (jumpHeight / 2);
			effect.velocityX = d;
			effect.alpha = 2;
		} else if(frame == 1) {	
			int offX = TrigMath.randomNonZero(30);

			effect.x = posX + (facing == 2 ? halfWidth : -halfWidth) + offX;
			effect.y = posY + Enemy.offsetY - 3  + (jumpHeight / 2);
			effect.velocityX = d;
			effect.alpha = 3;
		} else if(frame == 2) {	
			effect.x = posX + (facing == 2 ? halfWidth : -halfWidth);
			effect.y = posY + Enemy.offsetY - 4  + (jumpHeight / 2);
			effect.velocityX = d;
			effect.alpha = 3;
			effect.colorIndex = -1;
		}
		effect.scaleX = tile;
		effect.lifetime = 7 * effect.alpha;
		effects23.add(effect);
	}

	/**
	 * Moves every current effect to the back layer. Because animating is then cleared, this
	 * happens at most once until the next spawnEffect.
	 */
	public void clearEffects() {
		if(animating) {
			for(int i = 0; i < effects23.size(); i++) {
				((Sprite)effects23.get(i)).colorIndex = -1;
			}
		}
		animating = false;
	}

	/**
	 * Facing 2 gives floatX = x - 32 + offX; otherwise x - 28 + offX. floatLife and floatSpeed are
	 * only set here.
	 */
	public void startFloat(int offX, int offY) {
		floatX = x - (facing == 2 ? halfWidth - 10 : -halfWidth + 10) - 30 + offX;
		floatLife = 60;
		floatY = y + offY;
		floatSpeed = 8;
	}

	/**
	 * True when the body box overlaps a screen-sized rectangle at Screen2.sharedResource's x,y,
	 * edges inclusive. The box is bodyWidth wide, centred on x + hitboxOffsetX, and bodyHeight
	 * tall, ending 10 px below y + jumpHeight.
	 */
	public boolean collidesWithPlayer() {
		if(x + hitboxOffsetX + bodyWidth / 2 >= Screen2.sharedResource.x && x + hitboxOffsetX - bodyWidth / 2 <= Screen2.sharedResource.x + GameScreen.screenWidth && y + jumpHeight + 10 >= Screen2.sharedResource.y && y + jumpHeight + 10 - bodyHeight <= Screen2.sharedResource.y + GameScreen.screenHeight) return true;
	
		return false;
	}

	/**
	 * Releases the shared images and sheets. offsetY becomes 0 here; initOffset restores it to 12.
	 */
	public static void clears() {
		offsetY = 0;
		shadowImage = null;
		bodyImage = null;
		alternateImage = null;
		alternateBodyImage = null;
		sprites = null;
		effectSprites = null;
		unusedSprites = null;
		unusedSprites2 = null;
		altSprites = null;
	}
}
