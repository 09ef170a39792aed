/*
 * A drawable map character built from four item layers (frames2) plus a tint layer. It bobs
 * vertically at random and owns a list of short-lived MovingSprite effects. Each frame, reset
 * advances the effects, the bob and a 40-tick timer; once the timer runs out, posY is taken from
 * PacketHandlers.counter. renderWidgets draws in a fixed order: effects marked -1 and layer 0,
 * then layers 1 and 2 with an optional level overlay and the tint, then layer 3, the glow strip
 * and the other effects. Sprite sheets and yOffset are static, shared by every player, and
 * released by clears.
 */
package game12;

public final class Player extends MapEntity {
	
	/**
	 * Live effects; each is removed by updateEffects6 once its tickCount reaches minX.
	 */
	public ObjectList effects5 = new ObjectList((byte) 0);
	/**
	 * Level of the equipped item, -1 while unknown; it selects the overlay drawn in paintOverlay.
	 */
	public short level = -1;
    /**
     * Set by spawnEffect; clearEffects uses it to mark the existing effects only once per spawn.
     */
    private boolean effectsPending = true;
    public boolean active3 = true;
    public boolean hidden = false;
    /**
     * Counts down from 40 in updateEffects6; while it is positive, reset leaves posY as the
     * constructor or reset(x, y, ...) set it.
     */
    private int timer = 40;
    /**
     * Animation state of a multi-frame level overlay: the tick of the last frame step and the
     * current frame.
     */
    private int lastFrameTick;
    private int frameIndex;
	public int shakeTime;
	
	public Player(short id, int x, int y, byte direction) {
		width = 100;
		height = 70;
		shadowOffset = -50;
		bobSpeed = 3;
        this.id = id;
        posY = y;
        shadowY = y + shadowOffset;
        bobOffset = 0;
        facing = (byte) (direction == 2 ? 2 : 0);
        // posX is shifted by halfWidth, added when direction is 2 and subtracted otherwise.
        posX = x + (direction == 2 ? halfWidth : -halfWidth);
        kind7 = 1;
        refreshLevel();
	}
	
	public final void refreshLevel() {
		Character2 c;
		// The level changes only outside the level scene, and only when a character with this id
		// has an equipped item; otherwise the old value stays.
		if ((c = Character2.findByType(id, (byte) 0)) != null && c.equippedItem != null && MainCanvas.currentScene != MainCanvas.levelScene)
			level = c.equippedItem.level;
	}
	
	public final void setFrames(short[] frames, byte tintIndex) {
		frames2 = frames;
		tintIndex_ = tintIndex;
	}
	
	public final void renderWidgets(CanvasPainter canvas) {
		if (active3) {
			paintEffects(canvas);
			paintOverlay(canvas);
			paintBase(canvas);
		}
	}
	
	/**
	 * Effects and the timer advance first, so on the tick the timer reaches zero posY already
	 * comes from PacketHandlers.counter; shadowY then follows posY.
	 */
	public final void reset() {
		updateEffects6();
		updateSmoke();
        if (timer <= 0)
		    posY = PacketHandlers.counter;
        shadowY = posY + shadowOffset;
	}
	
	public final void reset(int x, int y, int bob, byte direction) {
		posY = y;
        bobOffset = bob;
        facing = (byte) (direction == 2 ? 2 : 0);
        posX = x + (direction == 2 ? halfWidth : -halfWidth);
		setDrawPosition(0, 0);
		// Restarting the timer holds the new posY for 40 more updates.
		timer = 40;
	}
	
    /**
     * type is stored in minY and picks where the effect starts. Type 0 uses a random offset from
     * nextIntInRange(20, 48) to the facing side, type 1 a signed jitter around the half-width
     * point, and type 2 the half-width point.
     */
    public final void spawnEffect(int x, int y, int type, byte frame, int speed) {
    	effectsPending = true;
        // With low graphics no effect is created, but effectsPending is still set.
        if (!MainCanvas.lowGraphic) {
        	MovingSprite mr = new MovingSprite();
        	mr.minY = type;
        	// Type -1 records the player's position, but it is drawn at the player's current
        	// position each frame, 37 pixels to the facing side.
        	if (type == -1) {
        		mr.posX = posX;
        		mr.posY = posY;
        		mr.velocityX = speed;
        		mr.maxY = 3;
        	} else if (type == 0) {
        		int i2 = MathUtil.nextIntInRange(20, 48);
        		mr.posX = x + (facing == 2 ? i2 : -i2);
        		mr.posY = y + bobOffset / 2 + yOffset - 3;
        		mr.velocityX = speed;
                mr.maxY = 2;
        	} else if (type == 1) {
        		int i2 = MathUtil.nextSignedInt(30);
        		mr.posX = x + (facing == 2 ? halfWidth : -halfWidth) + i2;
        		mr.posY = y + yOffset - 3 + bobOffset / 2;
                mr.velocityX = speed;
                mr.maxY = 3;
        	} else if (type == 2) {
                mr.posX = x + (facing == 2 ? halfWidth : -halfWidth);
                mr.posY = y + yOffset - 4 + bobOffset / 2;
                mr.velocityX = speed;
                mr.maxY = 3;
                // animFrame -1 makes paintEffects draw this puff with the back layer instead of
                // paintBody.
                mr.animFrame = -1;
        	}
        	mr.frameCount = frame;
        	// Lifetime is seven updates per animation step: maxY 3 lasts 21 updates and maxY 2
        	// lasts 14.
        	mr.minX = 7 * mr.maxY;
            effects5.add(mr);
        }
    }
    
    public static void resetBodyOffset() {
		yOffset = 12;
	}

    public static void cinitclone() {
		InitRegistry.register(85);
		resetBodyOffset();
	}
	
    public final void paintShadow(CanvasPainter canvas) {
		canvas.drawRegion(shadowImage, 0, 0, 59, 39, facing, posX, posY + yOffset - 6 - bobOffset, 33);
    }
	
	public final void paintBase(CanvasPainter canvas) {
		// dayTime stays 0 unless a visible dialog exists. It then equals MainCanvas.dayTimeMode,
		// which makes paintBody skip the front effects, since it draws them only when the two
		// differ.
		byte dayTime = 0;
		if (MainCanvas.dialog != null && MainCanvas.dialog.visible)
			dayTime = MainCanvas.dayTimeMode;
		paintBody(canvas, dayTime);
	}
	
	public final void paintBody(CanvasPainter canvas, byte dayTime) {
		if (frames2 != null)
			Item.drawItem(canvas, frames2[3], 3, posX, posY, bobOffset, facing);
        if (!MainCanvas.lowGraphic) {
        	if (dayTime == 0) {
        		// Two-frame 78x12 glow strip that switches frame every 12 ticks. After a
        		// checkpoint the flash variant is used, and it is hidden when the main player's
        		// fruitState is 2.
        		if (StageScene.reachedCheckpoint) {
            		if (GameScene2.player.fruitState != 2) {
            			canvas.drawRegion(flashSprite, 0, 12 * (MainCanvas.tickCounter / 12 % 2), 78, 12, facing, posX, posY + yOffset + 2, 3);
            		}
            	} else {
            		canvas.drawRegion(normalSprite, 0, 12 * (MainCanvas.tickCounter / 12 % 2), 78, 12, facing, posX, posY + yOffset + 2, 3);
            	}
        	} else {
        		canvas.drawRegion(altSprite, 0, 12 * (MainCanvas.tickCounter / 12 % 2), 78, 12, facing, posX, posY + yOffset + 2, 3);
            }
        }
        if (dayTime != MainCanvas.dayTimeMode) {
            for (int i = 0; i < effects5.size(); i++) {
            	MovingSprite effect = (MovingSprite) effects5.get(i);
                // Only effects not marked -1 are drawn here; the -1 ones are drawn by
                // paintEffects.
                if (effect.animFrame >= 0) {
                	if (effect.minY == 2) {
                		// The frame is tickCount / maxY wrapped by the sheet length; tickCount 7
                		// with maxY 3 gives step 2.
                		smokeSheet.drawFrame(effect.tickCount / effect.maxY % smokeSheet.frameCount, effect.posX, effect.posY, effect.frameCount, 3, canvas);
                	} else if (effect.minY == -1) {
                		SpriteAnimation sheet = effectSheet;
                		if (StageScene.reachedCheckpoint)
                			sheet = altEffectSheet;
                		sheet.drawFrame(effect.tickCount / effect.maxY % sheet.frameCount, posX + (facing == 2 ? 37 : -37), posY + bobOffset / 2 + yOffset - 3, facing, 3, canvas);
                	} else {
                		SpriteAnimation sheet = effectSheet;
                		if (StageScene.reachedCheckpoint)
                			sheet = altEffectSheet;
                		sheet.drawFrame(effect.tickCount / effect.maxY % sheet.frameCount, effect.posX, effect.posY, effect.frameCount, 3, canvas);
                	}
                }
            }
        }
	}
	
	public final void paintOverlay(CanvasPainter canvas) {
		short equipLevel = level;
		if (frames2 != null) {
		    Item.drawItem(canvas, frames2[1], 1, posX, posY, bobOffset, facing);
            Item.drawItem(canvas, frames2[2], 2, posX, posY, bobOffset, facing);
            SpriteHandle over;
            if (equipLevel >= 0 && (over = InventoryItem.getOverlaySprite(equipLevel)) != null && over.sprite != null) {
                // The overlay sits 16 pixels to the facing side and moves by one pixel every 6
                // ticks: xOff is -16 or -15 when not facing 2, and 16 or 15 when facing 2.
                int xOff = -(16 - MainCanvas.tickCounter / 6 % 2);
                if (facing == 2) xOff = 16 - MainCanvas.tickCounter / 6 % 2;
                // frameCount -1 means the frames are not computed yet, so they are filled in on
                // first use.
                if (over.frameCount == -1) over.computeFrames();
                if (over.frameCount <= 1) {
                	canvas.drawImage(over.sprite, posX + xOff, posY - 30 - bobOffset, 3);
                } else {
                	int i2;
                	// The last frame is held for more than 15 ticks and the others for more than
                	// 3, which pauses the loop before it restarts. abs keeps frames stepping if
                	// tickCounter drops below lastFrameTick.
                	if (frameIndex >= over.frameCount - 1) {
                		i2 = 15;
                	} else
                		i2 = 3;
                	if (MathUtil.abs(MainCanvas.tickCounter - lastFrameTick) > i2) {
                		frameIndex++;
                        if (frameIndex >= over.frameCount) {
                        	frameIndex = 0;
                        }
                        lastFrameTick = MainCanvas.tickCounter;
                    }
                	// Frames are square and stacked vertically, spriteWidth pixels apart.
                	canvas.drawRegion(over.sprite, 0, frameIndex * over.spriteWidth, over.spriteWidth, over.spriteWidth, 0, posX + xOff, posY - 30 - bobOffset, 3);
                }
            }
            byte sel = tintIndex_;
            // tintIndex_ -1 falls back to tint 3, drawn with layer id sel + 100.
            if (tintIndex_ == -1)
            	sel = 3;
            Item.drawItem(canvas, (short) 0, sel + 100, posX, posY, bobOffset, facing);
		}
	}
	
	/**
	 * About once in 40 calls the bob direction is picked again at random. bobValue is turned back
	 * once it rises above 0 or falls below -30, so bobOffset = bobValue / 10 stays at roughly -3
	 * to 0.
	 */
	public final void updateSmoke() {
		if (MathUtil.nextInt(40) == 0) {
			if (MathUtil.nextInt(2) == 0) {
				bobSpeed = 3;
			} else {
				bobSpeed = -3;
			}
		}
		if (bobValue > 0 && bobSpeed > 0) {
			bobSpeed = -3;
		} else if (bobValue < -30 && bobSpeed < 0) {
			bobSpeed = 3;
		}
		bobValue += bobSpeed;
		bobOffset = bobValue / 10;
	}
	
	public final void paintEffects(CanvasPainter canvas) {
		for (int i = 0; i < effects5.size(); i++) {
			MovingSprite effect = (MovingSprite) effects5.get(i);
			if (effect.animFrame == -1) {
				if (effect.minY == 2) {
					smokeSheet.drawFrame(effect.tickCount / effect.maxY % smokeSheet.frameCount, effect.posX, effect.posY, effect.frameCount, 3, canvas);
				} else if (effect.minY == -1) {
					SpriteAnimation sheet = effectSheet;
            		if (StageScene.reachedCheckpoint)
            			sheet = altEffectSheet;
            		sheet.drawFrame(effect.tickCount / effect.maxY % sheet.frameCount, posX + (facing == 2 ? 37 : -37), posY + bobOffset / 2 + yOffset - 3, facing, 3, canvas);
				} else {
					SpriteAnimation sheet = effectSheet;
            		if (StageScene.reachedCheckpoint)
            			sheet = altEffectSheet;
            		sheet.drawFrame(effect.tickCount / effect.maxY % sheet.frameCount, effect.posX, effect.posY, effect.frameCount, 3, canvas);
				}
			}
		}
		if (frames2 != null)
			Item.drawItem(canvas, frames2[0], 0, posX, posY, bobOffset, facing);
	}

	public final void updateEffects6() {
		for (int i = 0; i < effects5.size(); i++) {
			MovingSprite effect = (MovingSprite) effects5.get(i);
			effect.posX += effect.velocityX;
			effect.tickCount++;
			// The index is stepped back after a removal so the loop reads the same position again.
			if (effect.tickCount >= effect.minX) {
				effects5.remove(effect);
				i--;
			}
		}
		if (timer > 0)
			timer--;
	}
	
    /**
     * Once after a spawn, every effect is marked -1 so all are drawn by paintEffects with the back
     * layer; later calls do nothing until spawnEffect sets the flag again.
     */
    public final void clearEffects() {
    	if (effectsPending) {
            for (int i2 = 0; i2 < effects5.size(); i2++) {
                ((MovingSprite) effects5.get(i2)).animFrame = -1;
            }
    	}
        effectsPending = false;
    }
	
	/**
	 * With halfWidth 12, drawX is posX - 32 + dx when facing 2 and posX - 28 + dx otherwise. The
	 * call also sets shakeTime to 60 and shakeAmount to 8.
	 */
	public final void setDrawPosition(int dx, int dy) {
		drawX = posX - (facing == 2 ? halfWidth - 10 : -halfWidth + 10) - 30 + dx;
		shakeTime = 60;
		drawY = posY + dy;
		shakeAmount = 8;
	}
	
	/**
	 * Box test against the view of Screen2.pendingDialog. The box is width wide and centred on
	 * posX + offsetX, and height tall ending at posY + bobOffset + 10; touching an edge counts as
	 * visible.
	 */
	public final boolean isOnScreen() {
        if (posX + offsetX + width / 2 >= Screen2.pendingDialog.viewX &&
                posX + offsetX - width / 2 <= Screen2.pendingDialog.viewX + GameScreen.screenWidth &&
                posY + bobOffset + 10 >= Screen2.pendingDialog.viewY &&
                posY + bobOffset + 10 - height <= Screen2.pendingDialog.viewY + GameScreen.screenHeight) {
            return true;
        }
        return false;
	}
	
	/**
	 * Releases the shared images and sheets. yOffset stays 0 until resetBodyOffset or cinitclone
	 * sets it back to 12.
	 */
	public static void clears() {
		yOffset = 0;
		shadowImage = null;
		normalSprite = null;
		altSprite = null;
		flashSprite = null;
		effectSheet = null;
		smokeSheet = null;
		sparkSheet = null;
		unusedSheet = null;
		altEffectSheet = null;
	}
	
	/**
	 * Item ids for layers 0 to 3, drawn in that order around the effects.
	 */
	public short[] frames2 = new short[] {
			0,
			1,
			2,
			3
		};
	private byte tintIndex_ = 2;
	public int halfWidth = 12;
	/**
	 * Static, so one vertical body offset is shared by every player.
	 */
	public static int yOffset = 0;
	public int drawX;
	public int drawY;
	public int shakeAmount;
	
	public static GameImage shadowImage;
	public static GameImage normalSprite;
	public static GameImage altSprite;
	public static GameImage flashSprite;
	public static SpriteAnimation effectSheet;
	public static SpriteAnimation smokeSheet;
	public static SpriteAnimation sparkSheet;
	public static SpriteAnimation unusedSheet;
	public static SpriteAnimation altEffectSheet;

	static {
		Static.regClass(12);
		cinitclone();
	}
}
