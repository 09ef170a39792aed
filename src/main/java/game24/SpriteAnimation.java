/*
 * Plays a tile-placed animation whose frame data arrives later. The constructor parses a text
 * record and fetches the frame set through a shared table. That table holds an empty placeholder
 * until parseSpriteSet stores decoded data under the same id. reset advances frameTick once per
 * call and applies the loop mode at the last frame, and drawWidgets paints the current frame while
 * playing.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation extends Entity {

	private int loopCount;
	private boolean playing;
	private int loopMode;
	private int loopLimit;
	private long lastTick;
	private int jumpTarget;
	private int jumpCheck;
	private int retryCount;
	private SpriteData spriteSet;

	public static void initStatics() {
	}

	public static void cinitclone() {
		IntegerRegistry.register(106);
		initStatics();
	}

	/**
	 * Expects eight ';'-separated fields: sprite id, image id, tile column and row (times
	 * TileMap.tileSize), pixel offsets, loop mode and loop limit. Example: "1;7;3;2;0;0;1;0" sits
	 * at 3 * tileSize and loops continuously.
	 */
	public SpriteAnimation(String data) {

		this.loopCount = 0;
		this.playing = true;
		this.jumpTarget = -1;
		this.jumpCheck = -1;
		super.type = 1;
		String[] fields = Fonts.split(data, ";");
		super.spriteId = Short.parseShort(fields[0]);
		super.imageId = Short.parseShort(fields[1]);
		super.posX = Integer.parseInt(fields[2]) * TileMap.tileSize;
		super.posY = Integer.parseInt(fields[3]) * TileMap.tileSize;
		super.offsetX = Integer.parseInt(fields[4]);
		super.offsetY = Integer.parseInt(fields[5]);
		this.loopMode = Integer.parseInt(fields[6]);
		this.loopLimit = Integer.parseInt(fields[7]);
		super.width = 70;
		super.height = 70;
		super.depth = super.posY;
		this.spriteSet = loadSpriteSet(super.imageId);
		this.lastTick = Game.currentTime;
		this.playing = true;

	}

	public final void drawWidgets(Painter g) {
		if (this.spriteSet == null || this.spriteSet.decoded == null) {
			return;
		}
		if (this.playing) {
			// flags maps the tick to a frame group. Each piece is looked up by name in entries and
			// drawn at position plus offsets; pieces without an entry are skipped.
			short frameIdx = this.spriteSet.flags[super.frameTick];
			int count = this.spriteSet.groups[frameIdx].frames.length;
			for (int i = 0; i < count; ++i) {
				ByteBlock rect;
				if ((rect = (ByteBlock) this.spriteSet.entries
						.get(new StringBuffer().append(
								this.spriteSet.groups[frameIdx].frames[i].name)
								.toString())) != null) {
					g.drawRegion(
							this.spriteSet.decoded,
							rect.alpha,
							rect.beta,
							rect.gamma,
							rect.delta,
							0,
							super.posX
									+ super.offsetX
									+ this.spriteSet.groups[frameIdx].frames[i].x,
							super.posY
									+ super.offsetY
									+ this.spriteSet.groups[frameIdx].frames[i].y,
							0);
				}
			}
		}
	}

	public final void reset() {
		if (this.spriteSet == null || this.spriteSet.decoded == null) {
			// Until the image is decoded, every 51st call re-reads the table, picking up the
			// object parseSpriteSet stored there.
			++this.retryCount;
			if (this.retryCount > 50) {
				this.retryCount = 0;
				this.spriteSet = loadSpriteSet(super.imageId);
			}
			return;
		}
		if (super.frameTick >= this.spriteSet.flags.length - 1) {
			switch (this.loopMode) {
				// Mode 0 hides the animation on the last frame and restarts at frame 0 on the
				// loopLimit-th call; with 3, the third call restarts it.
				case 0 : {
					++this.loopCount;
					this.playing = false;
					if (this.loopCount >= this.loopLimit) {
						this.loopCount = 0;
						this.playing = true;
						super.frameTick = 0;
					}
					return;
				}
				case 1 : {
					super.frameTick = 0;
					return;
				}
				// Mode 2 hides it and, checking only every fifth game frame, restarts once whole
				// seconds since lastTick exceed loopLimit. For example, 3999 ms against a limit of
				// 3 still waits.
				case 2 : {
					this.playing = false;
					if (Game.frameCount % 5 == 0
							&& (Game.currentTime - this.lastTick) / 1000L > this.loopLimit) {
						this.lastTick = Game.currentTime;
						super.frameTick = 0;
						this.playing = true;
					}
					return;
				}
				case 3 : {
					return;
				}
				case 4 : {
					// Mode 4 restarts with a 1 in loopLimit chance, and on every call when
					// loopLimit is 1 or less.
					if (MathUtil.randomBelow(this.loopLimit) == 0) {
						super.frameTick = 0;
						if (this.jumpTarget >= 0
								&& MathUtil.randomBelow(this.jumpCheck) == 0
								&& this.isOnScreen()) {
							break;
						}
					}
					break;
				}
			}
		} else {
			++super.frameTick;
		}
	}

	// Returns the cached sprite set, creating an empty one and requesting its data when missing
	private static SpriteData loadSpriteSet(short setId) {
		SpriteData spriteSet;
		if ((spriteSet = (SpriteData) SpriteData.table
				.get(String.valueOf(setId))) == null) {
			spriteSet = new SpriteData();
			MessageSender.getInstance().sendShortCmd2(setId);
			SpriteData.table.put(new StringBuffer(String.valueOf(setId))
					.toString(), spriteSet);
		}
		return spriteSet;
	}

	public static SpriteData parseSpriteSet(byte[] rawData) {
		SpriteData set = null;
		try {
			DataInputStream in;
			short id = (in = new DataInputStream(
					new ByteArrayInputStream(rawData))).readShort();
			int len = in.readShort();
			byte[] headerData = new byte[len];
			in.read(headerData);
			DataInputStream headerStream = new DataInputStream(
					new ByteArrayInputStream(headerData));
			len = in.available();
			byte[] bodyData = new byte[len];
			in.read(bodyData);
			set = new SpriteData(headerStream, bodyData);
			SpriteData.table.put(new StringBuffer(String.valueOf(id))
					.toString(), set);
		} catch (Exception ex) {
		}
		return set;
	}

	public static void clears() {
	}

	static {
		Static.regClass(23);
		cinitclone();
	}

}
