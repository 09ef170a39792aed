/*
 * Places an animation on the map from a semicolon-separated record, draws the current frame's
 * parts from shared frame data, and advances frames each tick according to a play mode. Frame data
 * comes through loadFrames, which caches an empty placeholder and sends a request for the key.
 * parseFrames later decodes the reply and stores a new object under the same key. onTick keeps
 * re-reading the cache while the tile set is missing, and both draw and onTick skip their work
 * until that data arrives.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite extends MapSprite
{
	/**
	 * Shared cache entry for targetId, possibly an empty placeholder; parseFrames stores a new
	 * object rather than filling this one.
	 */
	private MapData frames;
	/**
	 * Counts ticks spent at the last frame in play mode 0.
	 */
	private int repeatCount = 0;
	private boolean active = true;
	/**
	 * Chooses the end-of-animation behaviour in onTick; values outside 0 to 4 hold the last frame.
	 */
	private int playMode;
	/**
	 * Read differently per mode: end ticks in mode 0, whole seconds in mode 2, a one-in-delay
	 * chance per tick in mode 4.
	 */
	private int delay;
	private long lastTime;
	private int triggerIndex = -1;
	private int triggerCount = -1;
	private int retryCount;
	
	static {
		Static.regClass(23);
		initClass();
	}
	
	public static void initStatic(){
	}
	
	public static void initClass(){
		IntRegistry.add(106);
		initStatic();
	}

	public AnimatedSprite(final String record) {
		this.kind = 1;
		// The record has eight fields: sprite id, frame key, tile column, tile row, x offset, y
		// offset, play mode, delay. Fewer fields or non-numeric values throw out of the
		// constructor.
		final String[] array = Fonts.split(record, ";");
		this.spriteId = Short.parseShort(array[0]);
		this.targetId = Short.parseShort(array[1]);
		// Tile coordinates become pixels, e.g. column 3 becomes 3 * Config.tileSize; sortKey then
		// copies the pixel y.
		this.posX = Integer.parseInt(array[2]) * Config.tileSize;
		this.posY = Integer.parseInt(array[3]) * Config.tileSize;
		this.horizontalOffset = Integer.parseInt(array[4]);
		this.verticalOffset = Integer.parseInt(array[5]);
		this.playMode = Integer.parseInt(array[6]);
		this.delay = Integer.parseInt(array[7]);
		this.width = 70;
		this.height = 70;
		this.sortKey = this.posY;
		// May be a placeholder without a tile set; onTick re-checks the cache until real data
		// appears.
		this.frames = loadFrames(this.targetId);
		this.lastTime = GameMain.lastTimeMillis;
		this.active = true;
	}

	@Override
	public void draw(final Painter painter) {
		// Nothing is drawn while data is loading or while a play mode has hidden the sprite.
		if (this.frames == null || this.frames.tileSet == null || !this.active) {
			return;
		}
		// frameIndex selects an entry in indexes, which names the group whose parts make up this
		// frame.
		final short n = this.frames.indexes[this.frameIndex];
		for (int length = this.frames.groups[n].parts.length, i = 0; i < length; ++i) {
			final ByteRecord record;
			// Parts whose key has no record are skipped; each part is placed at the sprite
			// position plus its offsets plus the part's own x and y.
			if ((record = (ByteRecord) this.frames.records.get(new StringBuffer().append(this.frames.groups[n].parts[i].key).toString())) != null) {
				painter.drawRegion(this.frames.tileSet, record.second, record.third, record.fourth, record.fifth, 0,
						this.posX + this.horizontalOffset + this.frames.groups[n].parts[i].x,
						this.posY + this.verticalOffset + this.frames.groups[n].parts[i].y, 0);
			}
		}
	}

	@Override
	public void onTick() {
		if (this.frames == null || this.frames.tileSet == null) {
			// Frames not available yet: request them again every 50 ticks
			++this.retryCount;
			// loadFrames sends only when the cache lacks the key, so this re-read mainly picks up
			// the object parseFrames stored over the placeholder; the check runs on every 51st
			// tick.
			if (this.retryCount > 50) {
				this.retryCount = 0;
				this.frames = loadFrames(this.targetId);
			}
			return;
		}
		// Advances one frame per tick; at the last index the play mode decides what happens.
		if (this.frameIndex >= this.frames.indexes.length - 1) {
			switch (this.playMode) {
			// With delay 3 the sprite is hidden for two end ticks and restarts from frame 0 on the
			// third.
			case 0: {
				++this.repeatCount;
				this.active = false;
				if (this.repeatCount >= this.delay) {
					this.repeatCount = 0;
					this.active = true;
					this.frameIndex = 0;
					break;
				}
				break;
			}
			case 1: {
				this.frameIndex = 0;
				break;
			}
			// Elapsed whole seconds must exceed delay, checked only when frameCounter is a
			// multiple of 5; with delay 2 that needs at least 3000 ms.
			case 2: {
				this.active = false;
				if (GameMain.frameCounter % 5 == 0 && (GameMain.lastTimeMillis - this.lastTime) / 1000L > this.delay) {
					this.lastTime = GameMain.lastTimeMillis;
					this.frameIndex = 0;
					this.active = true;
					break;
				}
				break;
			}
			case 3: {
				break;
			}
			case 4: {
				// randomInt returns 0 whenever delay <= 1, so such a delay restarts the animation
				// every tick.
				if (MathUtil.randomInt(this.delay) == 0) {
					this.frameIndex = 0;
					if (this.triggerIndex >= 0 && MathUtil.randomInt(this.triggerCount) == 0 && this.collidesWithPlayer()) {
						break;
					}
					break;
				}
				break;
			}
			default: {
				break;
			}
			}
		} else {
			++this.frameIndex;
		}
	}

	private static MapData loadFrames(final short key) {
		MapData value;
		// Cache keys are the key's decimal string, the same form parseFrames uses.
		if ((value = (MapData) MapData.cache.get(String.valueOf(key))) == null) {
			final short n = key;
			// The placeholder is cached before returning, so later calls find it and do not send
			// again.
			value = new MapData();
			PacketSender3.getInstance().sendShortF(n);
			MapData.cache.put(new StringBuffer(String.valueOf(key)).toString(), value);
		}
		return value;
	}

	// Layout: id, header length, header bytes, then the remaining image bytes
	public static MapData parseFrames(final byte[] data) {
		MapData value = null;
		try {
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			final DataInputStream dataInputStream;
			final short short1 = (dataInputStream = new DataInputStream(byteArrayInputStream)).readShort();
			// The length is a signed short, so a length above 32767 reads negative, allocation
			// throws and null is returned.
			final byte[] array = new byte[dataInputStream.readShort()];
			dataInputStream.read(array);
			final ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(array);
			final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream2);
			final byte[] array2 = new byte[dataInputStream.available()];
			dataInputStream.read(array2);
			value = new MapData(dataInputStream2, array2);
			// This replaces any placeholder for the id, so sprites holding the old object see the
			// data only after re-reading the cache.
			MapData.cache.put(new StringBuffer(String.valueOf(short1)).toString(), value);
			return value;
		} catch (final Exception ex) {
			return value;
		}
	}

	public static void clearStatics() {
	}
}
