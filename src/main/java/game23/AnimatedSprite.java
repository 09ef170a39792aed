package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Map sprite that plays a frame animation on the canvas.
 */

final public class AnimatedSprite extends Entity {
	/**
	 * Tick-driven sprite whose animation data arrives asynchronously; until the image is present
	 * it neither draws nor advances.
	 */
	private SpriteData2 animation;
	private int loopCount;
	private boolean playing;
	private int loopMode;
	private int loopLimit;
	private long lastLoopTime;
	private int triggerIndex;
	private int triggerCheck;
	private int retryCounter;

	static {
		Static.regClass(23);
		cinitclone();
	}

	/**
	 * This constructor creates a new animation sprite from a configuration string. Format: "id;targetId;tileX;tileY;offsetX;offsetY;loopMode;loopLimit"
	 */
	public AnimatedSprite(String config) {
		// Initialize animation state
		loopCount = 0;
		playing = true;
		triggerIndex = -1;
		triggerCheck = -1;

		// Parse config: id;targetId;tileX;tileY;offsetX;offsetY;loopMode;loopLimit
		this.kind = 1;
		// The config needs at least eight fields. Fewer fields throw
		// ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		String[] parts = Fonts.split(config, ";");
		this.typeId = Short.parseShort(parts[0]);
		this.targetId = Short.parseShort(parts[1]);
		// Tile coordinates become pixels, while the offsets stay in pixels. For example, with a
		// tile size of 16, tileX 3 gives x 48.
		this.x = Integer.parseInt(parts[2]) * TileMap.tileSize;
		this.y = Integer.parseInt(parts[3]) * TileMap.tileSize;
		this.offsetX = Integer.parseInt(parts[4]);
		this.offsetY = Integer.parseInt(parts[5]);
		this.loopMode = Integer.parseInt(parts[6]);
		this.loopLimit = Integer.parseInt(parts[7]);
		this.bodyWidth = 70;
		this.bodyHeight = 70;
		// Depth ordering follows the pixel y, so lower sprites sort after higher ones.
		this.sortKey = this.y;

		// Load animation data
		this.animation = loadAnimation(this.targetId);
		// Mode 2's first wait is counted from construction.
		this.lastLoopTime = GameCanvas.lastTimeMillis;
		this.playing = true;
	}

	/**
	 * This renders all sprite parts if the animation is loaded and playing.
	 */
	public final void renderIfVisible(ScaledGraphics g) {
		if (this.animation != null && this.animation.image != null && this.playing) {
			// frameIndex walks the indices sequence; each entry selects which frame to draw.
			short frameIndex = this.animation.indices[this.frameIndex];
			int partCount = this.animation.frames[frameIndex].parts.length;

			for (int i = 0; i < partCount; i++) {
				// Regions are keyed by the decimal string of regionId. A part whose region is
				// absent is skipped instead of failing the frame.
				String partKey = new StringBuffer().append(this.animation.frames[frameIndex].parts[i].regionId).toString();
				PairRecord partRegion = (PairRecord)this.animation.entries.get(partKey);

				if (partRegion != null) {
					g.drawRegion(this.animation.image, partRegion.value1, partRegion.value2, partRegion.value3, partRegion.value4, 0,
							this.x + this.offsetX + this.animation.frames[frameIndex].parts[i].dx,
							this.y + this.offsetY + this.animation.frames[frameIndex].parts[i].dy,
							0);
				}
			}
		}
	}

	/**
	 * This advances animation frame and handles loop modes.
	 * Loop modes: 0=pause until loopLimit loops have passed, 1=forever, 2=time-based, 3=hold last frame, 4=random.
	 */
	public final void onShow() {
		// Every 51st call without an image, this rereads the cache. The placeholder stays cached,
		// so no second request is sent; this only picks up an entry that parseAnimation has since
		// stored.
		if (this.animation == null || this.animation.image == null) {
			this.retryCounter++;
			if (this.retryCounter > 50) {
				this.retryCounter = 0;
				this.animation = loadAnimation(this.targetId);
			}
			return;
		}

		// The end-of-sequence branch runs on every call while the last index is shown; frameIndex
		// only grows in the else branch.
		if (this.frameIndex >= this.animation.indices.length - 1) {
			switch (this.loopMode) {
				// Each end-of-sequence call hides the sprite and counts one. With loopLimit 3,
				// calls one and two stay hidden and call three restarts. A loopLimit of 1 or less
				// restarts at once.
				case 0:
					this.loopCount++;
					this.playing = false;
					if (this.loopCount >= this.loopLimit) {
						this.loopCount = 0;
						this.playing = true;
						this.frameIndex = 0;
					}
					break;
				case 1:
					this.frameIndex = 0;
					break;
				// Checked only when frameCount is a multiple of 5. Integer seconds must exceed
				// loopLimit, so loopLimit 2 restarts after at least 3000 ms.
				case 2:
					this.playing = false;
					// Check time elapsed
					if (GameCanvas.frameCount % 5 == 0) {
						long currentTime = GameCanvas.lastTimeMillis;
						if ((currentTime - this.lastLoopTime) / 1000L > this.loopLimit) {
							this.lastLoopTime = currentTime;
							this.frameIndex = 0;
							this.playing = true;
						}
					}
					break;
				// Holds the last frame while still drawing it. Unlisted mode values behave the
				// same way.
				case 3:
					break;
				// randomBelow returns 0 for a limit of 1 or less, so such a loopLimit restarts on
				// every end-of-sequence call.
				case 4:
					// Restart with a chance of 1 in loopLimit per update
					if (TrigMath.randomBelow(this.loopLimit) == 0) {
						this.frameIndex = 0;
						if (this.triggerIndex >= 0 && TrigMath.randomBelow(this.triggerCheck) == 0
								&& collidesWithPlayer()) {
							return;
						}
					}
			}
		} else {
			this.frameIndex++;
		}
	}

	/** This loads animation data from cache, or requests it and caches an empty placeholder. */
	private static SpriteData2 loadAnimation(short id) {
		// Caching the placeholder under the id means only the first miss for an id sends a
		// request.
		SpriteData2 data = (SpriteData2)SpriteData2.cache.get(String.valueOf(id));
		if (data == null) {
			short requestId = id;
			SpriteData2 newData = new SpriteData2();
			GameMessageSender.getInstance().sendShortOnlyAlt(requestId);
			data = newData;
			SpriteData2.cache.put(new StringBuffer(String.valueOf(id)).toString(), data);
		}
		return data;
	}

	/**
	 * This parses animation data packet.
	 * Format: [id:2][hdrLen:2][header][data...]
	 */
	public static SpriteData2 parseAnimation(byte[] packet) {
		SpriteData2 result = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(packet);
			DataInputStream dis = new DataInputStream(bis);

			short id = dis.readShort();
			// The header length is read as a signed 16-bit value.
			int headerLen = dis.readShort();

			byte[] header = new byte[headerLen];
			dis.read(header);
			ByteArrayInputStream headerStream = new ByteArrayInputStream(header);
			DataInputStream headerDis = new DataInputStream(headerStream);

			// Everything after the header becomes the frame data.
			byte[] data = new byte[dis.available()];
			dis.read(data);

			result = new SpriteData2(headerDis, data);
			SpriteData2.cache.put(new StringBuffer(String.valueOf(id)).toString(), result);
		} catch (Exception e) {
			// Silently fail on parse errors
		}
		return result;
	}

	public static void clears() {
	}

	public static void init() {
	}

	public static void cinitclone() {
		IntCollector.add(106);
		init();
	}
}
