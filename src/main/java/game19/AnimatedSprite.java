/*
 * Animated map object. The constructor parses a semicolon-separated record and takes its frame set
 * from SpriteData.cache; if the set is absent it requests it and caches an empty placeholder.
 * reset moves one frame per call and applies the play mode at the last frame; while the set has no
 * bitmap, it retries the cache lookup every 51 calls instead. fromBytes fills the same cache
 * entry, and a later retry picks it up.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite extends MapObject {
	private int loopCount = 0;					 //ticks waited on the last frame in play mode 0
	private int triggerIndex = -1;
	private int reloadCounter;					 //ticks waited while the frame set is missing
	private int triggerDelay = -1;

	private SpriteData frameSet; //frame data for animation
	private int playMode; //animation play mode: 0=pause loopLimit ticks, 1=repeat, 2=pause loopLimit seconds, 3=stop on last frame, 4=restart at random
	private int loopLimit; //pause length or restart chance, depending on the play mode

	/**
	 * Set false during the pauses of play modes 0 and 2, so drawPanel hides the sprite during
	 * those pauses.
	 */
	private boolean playing = true;
	private long lastTime;

	public static void init() {
	}

static {
		Static.regClass(23);
		cinitclone();
	}

	public static void cinitclone() {
		IntRegistry.addValue(106);
		init();
	}

public static void clears() {
	}

	/**
	 * Fields by position: typeId, objectId, tile column, tile row, x offset, y offset, play mode,
	 * loop limit; for example, column 3 gives x = 3 * tileSize. A record with fewer than eight
	 * fields, or a non-numeric field, throws.
	 */
	public AnimatedSprite(String data) {
		type = 1;
		String[] parts = Fonts.split(data, ";");
		typeId = Short.parseShort(parts[0]);
		objectId = Short.parseShort(parts[1]);
		x = Integer.parseInt(parts[2]) * MapRegion.tileSize;
		y = Integer.parseInt(parts[3]) * MapRegion.tileSize;
		offsetX = Integer.parseInt(parts[4]);
		offsetY = Integer.parseInt(parts[5]);
		playMode = Integer.parseInt(parts[6]);
		loopLimit = Integer.parseInt(parts[7]);
		hitWidth = 70;
		hitHeight = 70;
		depth = y;
		 this.frameSet = loadFrameSet(objectId);
		 lastTime =  GameMain.lastTickMillis;
		 playing = true;
	}

	public final void drawPanel(ScreenGraphics g) {
		if (frameSet == null || frameSet.bitmap == null || !playing) {
			return;
		}
		// frameIndex picks an entry of offsets, and that entry is the frame id. Each part's
		// offsetY, as a string, is the records key of its source rectangle; parts with no record
		// are skipped.
		int frameId = frameSet.offsets[frameIndex];
		int cnt = frameSet.frames[frameId].parts.length;
		for (int i = 0; i < cnt; i++) {
			FiveBytes imgData = (FiveBytes) frameSet.records
					.get("" + frameSet.frames[frameId].parts[i].offsetY);
			if (imgData != null) {
				g.drawRegion(frameSet.bitmap, imgData.second, imgData.third,
						imgData.fourth, imgData.fifth, 0, x + offsetX
								+ frameSet.frames[frameId].parts[i].imageIndex,
						y + offsetY + frameSet.frames[frameId].parts[i].offsetX,
						0);
			}
		}
	}

	@Override
	public final void reset() {
		if (frameSet == null || frameSet.bitmap == null) {
			reloadCounter++;
			if (reloadCounter > 50) {
				reloadCounter = 0;
				frameSet = loadFrameSet(objectId);
			}
			return;
		} else {
			if (frameIndex >= frameSet.offsets.length - 1) {
				switch (playMode) {
				case 3:
					break;
				// Counts calls spent hidden on the last frame. With loopLimit 3, the first two
				// calls hide the sprite and the third shows it again at frame 0.
				case 0:
					loopCount++;
					playing = false;
					if (loopCount >= loopLimit) {
						loopCount = 0;
						playing = true;
						frameIndex = 0;
					}
					break;
				case 2:
					//Still need to delay..
					playing = false;
					// Checked only when frameCounter is a multiple of 5. Whole seconds are
					// compared, so with loopLimit 2 it restarts only after at least 3000 ms.
					if (GameMain.frameCounter%5==0 && (GameMain.lastTickMillis - lastTime )/ 1000 > loopLimit) {
						lastTime = GameMain.lastTickMillis;
						frameIndex = 0;
						playing = true;
					}
					break;
				case 1:
					frameIndex = 0;
					break;
				// Restarts with a chance of one in loopLimit per call; a loopLimit of 1 or less
				// makes randomBelow return 0, so it restarts every call.
				case 4:
					//Restarts at random
					if (MathUtil.randomBelow(loopLimit) == 0) {
						frameIndex = 0;
						if (triggerIndex>=0 && MathUtil.randomBelow(triggerDelay)==0 && collidesWithPlayer())
							break;
					}
					break;
				}
			
			} else {
				frameIndex++;
			}
		}
	}

	private static SpriteData loadFrameSet(short objectId) {
		SpriteData frameSet = (SpriteData) SpriteData.cache.get(String.valueOf(objectId));
		if (frameSet == null) {
			// Caches an empty placeholder while the frame data is requested
			frameSet = new SpriteData();
			PacketSender2.getInstance().sendShortOp6(objectId);
			SpriteData.cache.put(new StringBuffer(String.valueOf(objectId))
					.toString(), frameSet);
		}
		return frameSet;
	}

	/**
	 * Layout: a short id, a short metadata length, that many metadata bytes, then all remaining
	 * bytes as image data. An exception thrown before the cache put leaves the cache unchanged and
	 * returns null.
	 */
	public static SpriteData fromBytes(byte[] m) {
		SpriteData spriteData = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(m);
			DataInputStream dis = new DataInputStream(bais);

			short id = dis.readShort();
			int compressLen = dis.readShort();
			byte[] meta = new byte[compressLen];
			dis.read(meta);
			ByteArrayInputStream metaBais = new ByteArrayInputStream(meta);
			DataInputStream metaDis = new DataInputStream(metaBais);

			byte[] imageBuffer = new byte[dis.available()];
			dis.read(imageBuffer);
			spriteData = new SpriteData(metaDis, imageBuffer);
			SpriteData.cache.put(new StringBuffer(String.valueOf(id))
					.toString(), spriteData);
		} catch (Exception e) {

		}

		return spriteData;
	}
}
