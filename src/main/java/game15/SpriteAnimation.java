/*
 * A map-placed animated sprite built from a ";"-separated definition, whose frames come from the
 * shared SpriteSet.cache. On a cache miss, loadFrames caches an empty placeholder and sends a
 * request through PacketSender2. decodeFrames later stores the decoded set under the same key, and
 * reset keeps reloading every 50 calls until a set with an image appears. Once loaded, reset
 * advances the frame each call and applies one of the loop modes, while paint draws the current
 * frame's parts only while playing is true.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation extends Sprite
{
	private SpriteSet frames;
	
	/**
	 * Counts calls spent on the last frame in loop mode 0.
	 */
	private int passCount = 0;
	
	private boolean playing = true;
	
	/**
	 * Chooses the end-of-sequence behavior in reset; modes 0 to 4 are handled.
	 */
	private int loopMode;
	
	/**
	 * Meaning depends on the mode: calls to wait in mode 0, seconds in mode 2, and the N of a
	 * one-in-N restart chance in mode 4.
	 */
	private int loopLimit;
	
	/**
	 * Time of the last mode 2 restart, taken from GameMain.lastTickMillis.
	 */
	private long lastTick;
	
	private int resumeIndex = -1;
	
	private int resumeCheck = -1;
	
	/**
	 * Counts reset calls made while no frame image is loaded.
	 */
	private int retryTimer;
	
	public static void initStatics()
	{
	}
	
	public static void cinitclone()
	{
		InitTrace.enter(106);
		initStatics();
	}
	
	/**
	 * The fields in order are typeId, ownerId, tile x, tile y, pixel offsets x and y, loopMode and
	 * loopLimit. Tile coordinates are multiplied by TileMap.tileSize, so x = 4 becomes 4*tileSize
	 * pixels. ownerId doubles as the frame set key.
	 */
	public SpriteAnimation(String s)
	{
		kind = 1;
		String as[] = Fonts.split(s, ";");
		typeId = Short.parseShort(as[0]);
		ownerId = Short.parseShort(as[1]);
		x = Integer.parseInt(as[2]) * TileMap.tileSize;
		y = Integer.parseInt(as[3]) * TileMap.tileSize;
		offsetX = Integer.parseInt(as[4]);
		offsetY = Integer.parseInt(as[5]);
		loopMode = Integer.parseInt(as[6]);
		loopLimit = Integer.parseInt(as[7]);
		width = 70;
		height = 70;
		baseY = y;
		frames = loadFrames(ownerId);
		lastTick = GameMain.lastTickMillis;
		playing = true;
	}
	
	@Override
	public final void paint(Painter g)
	{
		if(frames == null || frames.image == null)
			return;
		if(!playing)
			return;
		// Maps the animation step to a frame, then draws each part that has a region entry under
		// its kind. Parts with no entry are skipped.
		short index = frames.indices[frameIndex];
		int len = frames.frames[index].parts.length;
		for(int i = 0; i < len; i++)
		{
			ByteQuintet frame;
			if((frame = (ByteQuintet) frames.entries.get(String.valueOf(frames.frames[index].parts[i].kind))) != null)
			{
				g.drawRegion(frames.image, frame.second, frame.third, frame.fourth, frame.fifth, 0, x + offsetX + frames.frames[index].parts[i].x, y + offsetY + frames.frames[index].parts[i].y, 0);
			}
		}
	}
	
	/**
	 * Advances one frame per call until the last one, then applies loopMode. A one-frame sequence
	 * goes straight to the loop handling.
	 */
	@Override
	public final void reset()
	{
		if(frames == null || frames.image == null)
		{
			retryTimer++;
			if(retryTimer > 50)
			{
				retryTimer = 0;
				frames = loadFrames(ownerId);
			}
			return;
		}
		if(frameIndex >= frames.indices.length - 1)
		{
			switch(loopMode)
			{
			// Stays hidden on the last frame for loopLimit calls, then restarts from frame 0. With
			// loopLimit 3, the third call restarts it.
			case 0:
				passCount++;
				playing = false;
				if(passCount >= loopLimit)
				{
					passCount = 0;
					playing = true;
					frameIndex = 0;
				}
				break;
			
			case 1:
				frameIndex = 0;
				return;
				
			// Hidden. Only on every fifth game frame does it check whether more than loopLimit
			// whole seconds have passed since lastTick, and only then does it restart.
			case 2:
				playing = false;
				if(GameMain.frameCounter % 5 == 0 && (GameMain.lastTickMillis - lastTick) / 1000 > loopLimit)
				{
					lastTick = GameMain.lastTickMillis;
					frameIndex = 0;
					playing = true;
				}
				break;
			// Holds the last frame on screen indefinitely.
			case 3:
				
				break;
			// Restarts with a one-in-loopLimit chance; a loopLimit of 1 or less restarts every
			// call. Both paths end in a return, the restart path by falling into default.
			case 4:
				if(MathUtil.nextBelow(loopLimit) == 0)
				{
					frameIndex = 0;
					if(resumeIndex < 0 || MathUtil.nextBelow(resumeCheck) != 0 || !isOnScreen())
						return;
				} else
				{
					return;
				}
			default:
				return;
			}
		} else
		{
			frameIndex++;
		}
	}
	
	/**
	 * Caches the empty placeholder before returning it, so later misses for the same id find it
	 * and send no further request.
	 */
	private static SpriteSet loadFrames(short frameId)
	{
		SpriteSet details;
		if((details = (SpriteSet) SpriteSet.cache.get(String.valueOf(frameId))) == null)
		{
			details = new SpriteSet();
			PacketSender2.getInstance().sendShortSix(frameId);
			SpriteSet.cache.put(String.valueOf(frameId), details);
		}
		return details;
	}
	
	/**
	 * Returns null and leaves the cache untouched if parsing throws. On success it replaces any
	 * placeholder under the same id, and instances picking it up through reset's retry can then
	 * paint.
	 */
	public static SpriteSet decodeFrames(byte data[])
	{
		SpriteSet details = null;
		try
		{
			// id, then a length-prefixed frame table, then the remaining image bytes
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			short frameId = dis.readShort();
			byte dataBuf[] = new byte[dis.readShort()];
			dis.read(dataBuf);
			ByteArrayInputStream dataStream = new ByteArrayInputStream(dataBuf);
			DataInputStream dataDis = new DataInputStream(dataStream);
			byte body[] = new byte[dis.available()];
			dis.read(body);
			details = new SpriteSet(dataDis, body);
			SpriteSet.cache.put(String.valueOf(frameId), details);
		} catch(Exception e)
		{
		}
		return details;
	}
	
	public static void clears()
	{
	}
	
	static
	{
		Static.regClass(23);
		cinitclone();
	}
	
}
