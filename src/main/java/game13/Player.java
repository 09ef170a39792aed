/*
 * Places a character on the map, offset from its spawn point by halfWidth in the direction it
 * faces, and lets it bob up and down. Each frame, reset moves the short-lived effect movers along,
 * counts down the cooldown and advances the bob. Once the cooldown reaches zero, it also makes
 * posY follow PacketHandler.counter. drawing happens in three passes. drawEffects draws the movers
 * whose frame is -1 behind sprite layer 0. drawBody draws layers 1 and 2, an optional icon and the
 * face. drawOverlay draws layer 3, a ground strip and the movers whose frame is zero or above.
 * markEffectsDone moves every mover into the back pass.
 */
package game13;

public final class Player extends MapObject
{
	public short mapIndex = -1;
	private boolean needsRefresh = true;
	public boolean active4 = true;
	public boolean hidden = false;
	public int halfWidth = 12;
	public static int bodyHeight;
	private byte faceIndex = 2;
	public static SizedImage shadowImage;
	public static SizedImage idleImage;
	public static SizedImage attackImage;
	public static SizedImage chatImage;
	public static Animation effectSheet;
	public static Animation hitSheet;
	public static Animation reserveSheetA;
	public static Animation reserveSheetB;
	public static Animation altEffectSheet;
	public ObjectList effects7 = new ObjectList((byte) 0);
	public int emoteX;
	public int emoteY;
	public int emoteTimer;
	public int emoteFrame;
	public short[] frameIds = new short[] { 0, 1, 2, 3 };
	private int cooldown = 40;
	private int lastFrameTime = 0;
	private int frameIndex = 0;

	public Player(short id, int x, int y, byte facing)
	{
		hitWidth = 100;
		nameHeight = 70;
		offsetY = -50;
		bobSpeed = 3;
		serverId = id;
		posY = y;
		baseY = y + offsetY;
		knockback = 0;
		moveDirection = (byte) (facing == 2 ? 2 : 0);
		// Facing 2 puts posX 12 px to the right of x. Any other facing puts it 12 px to the left
		// and sets moveDirection to 0.
		posX = x + (facing == 2 ? halfWidth : -halfWidth);
		mode = 1;
		refreshTile();
	}

	public final void refreshTile()
	{
		Actor3 actor;
		// mapIndex changes only when the actor exists, has item info, and the main scene is not
		// the skill bar. Otherwise it keeps its value, which starts at -1.
		if ((actor = Actor3.findByServerId(serverId, (byte) 0)) != null
				&& actor.itemInfo != null)
		{
			if (GameScreen3.mainScene != GameScreen3.skillBar)
				mapIndex = actor.itemInfo.mapTile;
		}
	}

	public final void setFrames(short[] frames, byte face)
	{
		// Each draw pass reads frames[0] to frames[3], so a non-null array needs at least four
		// entries.
		frameIds = frames;
		faceIndex = face;
	}

	public final void drawPanel(Graphics2 canvas)
	{
		if (active4)
		{
			drawEffects(canvas);
			drawBody(canvas);
			drawOverlay(canvas);
		}
	}

	public final void reset()
	{
		updateEffects8();
		updateBob();
		// placeAt sets the cooldown to 40, and updateEffects8 lowers it by one each call, so posY
		// follows the counter after 40 calls.
		if (cooldown <= 0)
		{
			posY = PacketHandler.counter;
		}
		baseY = posY + offsetY;
	}

	public final void placeAt(int posX, int posY, int knockback, byte facing)
	{
		this.posY = posY;
		this.knockback = knockback;
		moveDirection = (byte) (facing == 2 ? 2 : 0);
		this.posX = posX + (facing == 2 ? halfWidth : -halfWidth);
		setEmote(0, 0);
		cooldown = 40;
	}

	public final void drawEffects(Graphics2 canvas)
	{
		for (int i = 0; i < effects7.size(); i++)
		{
			Mover2 mover;
			if ((mover = (Mover2) effects7.get(i)).frame != -1)
				continue;
			if (mover.originY == 2)
			{
				// The animation frame is steps / maxY, taken modulo the frame count. With maxY 3
				// and steps 7, this gives frame 2.
				hitSheet
						.draw(mover.steps / mover.maxY % hitSheet.frameCount,
								mover.x, mover.y, mover.width,
								3, canvas);
			}
			else if (mover.originY == -1)
			{
				Animation sheet = effectSheet;
				if (StageBackground.firstPathReached)
					sheet = altEffectSheet;
				// Type -1 is drawn attached to the player, 37 px ahead in the facing direction,
				// and ignores the mover's own x and y.
				sheet.draw(mover.steps / mover.maxY % sheet.frameCount, posX
						+ (moveDirection == 2 ? 37 : -37), posY
						+ knockback / 2 + bodyHeight - 3, moveDirection, 3, canvas);
			}
			else
			{
				Animation sheet = effectSheet;
				if (StageBackground.firstPathReached)
					sheet = altEffectSheet;
				sheet.draw(mover.steps / mover.maxY % sheet.frameCount,
						mover.x, mover.y, mover.width, 3, canvas);
			}
		}
		if (frameIds != null)
		{
			Creature.drawSprite(canvas, frameIds[0], 0, posX, posY, knockback, moveDirection);
		}
	}

	// 人物
	public final void drawBody(Graphics2 canvas)
	{
		short buffer = mapIndex;
		if (this.frameIds != null)
		{
			Creature.drawSprite(canvas, this.frameIds[1], 1, this.posX, this.posY,this.knockback, this.moveDirection);
			Creature.drawSprite(canvas, this.frameIds[2], 2, this.posX, this.posY,this.knockback, this.moveDirection);
			ImageHandle info;
			if (buffer >= 0 && (info = Consumable.getNameInfo(buffer)) != null
					&& info.image != null)
			{
				// wobble switches between 0 and 1 every 6 frames. This places the icon 15 or 16 px
				// ahead of the body.
				int wobble = GameScreen3.frameCounter / 6 % 2;
				int offset = -(16 - wobble);
				if (this.moveDirection == 2)
					offset = 16 - wobble;
				// A scale of -1 means it has not been worked out yet, so it is computed on first
				// use.
				if (info.scale == -1)
					info.updateScale();
				if (info.scale <= 1)
				{
					canvas.drawImage(info.image, this.posX + offset, this.posY - 30 - this.knockback, 3);
				}
				else
				{
					// When scale is above 1, the image is a vertical strip of square frames, each
					// width pixels high. Each frame advances once more than 3 frames have passed,
					// and the last frame waits more than 15. With scale 4, frames 0 to 2 each show
					// for about 4 frames and frame 3 for about 16.
					int delay;
					if (this.frameIndex >= info.scale - 1)
						delay = 15;
					else
						delay = 3;
					if (MathUtil.abs(GameScreen3.frameCounter
							- this.lastFrameTime) > delay)
					{
						this.frameIndex += 1;
						if (this.frameIndex >= info.scale)
							this.frameIndex = 0;
						this.lastFrameTime = GameScreen3.frameCounter;
					}
					canvas.drawRegion(info.image, 0, this.frameIndex
							* info.width, info.width, info.width, 0,
							this.posX + offset, this.posY - 30
									- this.knockback, 3);
				}
			}
			byte faceIndex = this.faceIndex;
			// A face index of -1 falls back to face 3. The face is drawn as layer faceIndex + 100.
			if (this.faceIndex == -1)
				faceIndex = 3;
			Creature.drawSprite(canvas, (short) 0, faceIndex + 100, this.posX, this.posY,this.knockback, this.moveDirection);
		}
	}

	public final void drawShadow(Graphics2 canvas)
	{
		canvas.drawRegion(shadowImage, 0, 0, 59, 39, moveDirection, posX,
				posY + bodyHeight - 6 - knockback,
				33);
	}

	public final void drawOverlay(Graphics2 canvas)
	{
		byte top = 0;
		if (GameScreen3.slotA != null && GameScreen3.slotA.textWidth)
		{
			// depth is 0 unless slotA exists and its textWidth flag is set.
			top = GameScreen3.nightHourDefault;
		}
		drawLayers(canvas, top);
	}

	public final void drawLayers(Graphics2 canvas, byte depth)
	{
		if (frameIds != null)
		{
			Creature.drawSprite(canvas, frameIds[3], 3, posX, posY, knockback, moveDirection);
		}
		if (!GameScreen3.lowGraphics)
		{
			// Draws a 78x12 strip that switches between rows 0 and 12 every 12 frames. Depth 0
			// uses chatImage once the first path has been reached and the local player's status is
			// not 2, and uses idleImage before that. Any other depth uses attackImage.
			if (depth == 0)
			{
				if (StageBackground.firstPathReached)
				{
					if (GameWorld.localPlayer.status != 2)
						canvas.drawRegion(chatImage,
								0,
								12 * (GameScreen3.frameCounter / 12 % 2), 78, 12,
								moveDirection, posX, posY + bodyHeight + 2,
								3);
				}
				else
				{
					canvas.drawRegion(idleImage, 0,
							12 * (GameScreen3.frameCounter / 12 % 2), 78, 12,
							moveDirection, posX, posY + bodyHeight + 2,
							3);
				}
			}
			else
			{
				canvas.drawRegion(attackImage, 0, 12 * (GameScreen3.frameCounter / 12 % 2),
						78, 12, moveDirection, posX, posY + bodyHeight + 2,
						3);
			}
		}
		// At this depth the movers in the front pass are left out.
		if (depth == GameScreen3.nightHourDefault)
			return;
		for (int i = 0; i < effects7.size(); i++)
		{
			Mover2 mover;
			if ((mover = (Mover2) effects7.get(i)).frame < 0)
				continue;
			if (mover.originY == 2)
			{
				hitSheet.draw(mover.steps / mover.maxY % hitSheet.frameCount,
						mover.x, mover.y, mover.width, 3, canvas);
			}
			else if (mover.originY == -1)
			{
				Animation sheet = effectSheet;
				if (StageBackground.firstPathReached)
					sheet = altEffectSheet;
				sheet.draw(mover.steps / mover.maxY % sheet.frameCount, posX
						+ (moveDirection == 2 ? 37 : -37), posY
						+ knockback / 2 + bodyHeight - 3, moveDirection, 3, canvas);
			}
			else
			{
				Animation sheet = effectSheet;
				if (StageBackground.firstPathReached)
					sheet = altEffectSheet;
				sheet.draw(mover.steps / mover.maxY % sheet.frameCount,
						mover.x, mover.y, mover.width, 3, canvas);
			}
		}
	}

	public final void updateEffects8()
	{
		for (int i = 0; i < effects7.size(); i++)
		{
			Mover2 mover = (Mover2) effects7.get(i);
			mover.x += mover.dx;
			mover.steps += 1;
			// A mover's lifetime originX is set to 7 * maxY in addEffect. With maxY 3 it lasts 21
			// steps, which cycles frames 0 to 6. The i-- keeps the loop on the element that moves
			// into the removed slot.
			if (mover.steps >= mover.originX)
			{
				effects7.remove(mover);
				i--;
			}
		}
		if (cooldown > 0)
			cooldown -= 1;
	}

	public final void updateBob()
	{
		if (MathUtil.randomBelow(40) == 0)
		{
			if (MathUtil.randomBelow(2) == 0)
			{
				bobSpeed = 3;
			}
			else
			{
				bobSpeed = -3;
			}
		}
		// bobOffset bounces between about 3 and -33. It reverses on crossing either bound, and
		// every call has a 1-in-40 chance of picking a random direction.
		if (bobOffset > 0 && bobSpeed > 0)
		{
			bobSpeed = -3;
		}
		else if (bobOffset < -30 && bobSpeed < 0)
		{
			bobSpeed = 3;
		}
		bobOffset += bobSpeed;
		// Integer division turns this into a knockback from 0 down to about -3.
		knockback = bobOffset / 10;
	}

	public final void addEffect(int x, int y, int type, byte width, int dx)
	{
		// This is set before the low-graphics return, so markEffectsDone still runs its pass even
		// when no mover was added.
		needsRefresh = true;
		if (GameScreen3.lowGraphics)
			return;
		Mover2 mover;
		(mover = new Mover2()).originY = type;
		if (type == -1)
		{
			mover.x = posX;
			mover.y = posY;
			mover.dx = dx;
			mover.maxY = 3;
		}
		else if (type == 0)
		{
			int offset;
			offset = MathUtil.randomRange(20, 48);
			mover.x = x + (moveDirection == 2 ? offset : -offset);
			mover.y = y + bodyHeight - 3 + knockback / 2;
			mover.dx = dx;
			mover.maxY = 2;
		}
		else if (type == 1)
		{
			int offset = MathUtil.randomNonZero(30);
			mover.x = x
					+ (moveDirection == 2 ? halfWidth : -halfWidth)
					+ (moveDirection == 2 ? offset : offset);
			mover.y = y + bodyHeight - 3 + knockback / 2;
			mover.dx = dx;
			mover.maxY = 3;
		}
		else if (type == 2)
		{
			mover.x = x + (moveDirection == 2 ? halfWidth : -halfWidth);
			mover.y = y + bodyHeight - 4 + knockback / 2;
			mover.dx = dx;
			mover.maxY = 3;
			// A type 2 mover starts with frame -1, so it is drawn in the back pass from the start.
			mover.frame = -1;
		}
		mover.width = width;
		// maxY is the number of steps per animation frame, and the mover lives for seven of those
		// frames.
		mover.originX = 7 * mover.maxY;
		effects7.add(mover);
	}

	public final void markEffectsDone()
	{
		// Only runs after addEffect. Every current mover is moved to the back pass, and the flag
		// is cleared.
		if (needsRefresh)
			for (int i = 0; i < effects7.size(); i++)
			{
				((Mover2) effects7.get(i)).frame = -1;
			}
		needsRefresh = false;
	}

	public final void setEmote(int offsetX, int offsetY)
	{
		// With halfWidth 12, facing 2 gives emoteX = posX - 32 + offsetX. Any other facing gives
		// posX - 28 + offsetX.
		emoteX = posX - (moveDirection == 2 ? halfWidth - 10 : -halfWidth + 10)
				- 30 + offsetX;
		emoteTimer = 60;
		emoteY = posY + offsetY;
		emoteFrame = 8;
	}

	public final boolean overlapsPlayer()
	{
		// Returns false when the 100 px wide box centred on posX + offsetX, or its vertical span
		// from posY + knockback + 10 up by nameHeight, lies wholly outside the screen rectangle
		// that starts at Screen.cache.
		if (posX + offsetX + hitWidth / 2 < Screen.cache.x
				|| posX + offsetX - hitWidth / 2 > Screen.cache.x
						+ GameScreen2.screenWidth
				|| posY + knockback + 10 < Screen.cache.y
				|| posY + knockback + 10 - nameHeight > Screen.cache.y
						+ GameScreen2.screenHeight)
			return false;
		return true;
	}
        
        public static void clears(){
                // Drops the shared sheets and sets the body height to 0. cinitclone sets it back
                // to 12.
                bodyHeight=0;
                shadowImage=null;
                 idleImage=null;
                 attackImage=null;
                 chatImage=null;
                 effectSheet=null;
                 hitSheet=null;
                 reserveSheetA=null;
                 reserveSheetB=null;
                 altEffectSheet=null;
        }

	public static void resetBodyHeight() {
		bodyHeight = 12;
	}

	public static void cinitclone() {
		IntValueHolder.addValue(85);
		resetBodyHeight();
	}

	static {
			Static.regClass(12);
			cinitclone();
	}
}
