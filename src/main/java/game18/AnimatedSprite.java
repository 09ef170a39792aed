package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Sprite that steps through frames of a shared LayoutData. Each onReset call moves one frame
 * forward, and playMode decides what happens after the last frame.
 */
public final class AnimatedSprite extends Sprite {
	/* Animation playing mode */
	private int playMode;

	/* Loop count, duration in seconds or chance, depending on play mode */
	private int frameDelay;

	/* Current loop count */
	private int loopCount = 0;

	/* Clock time of the last timed restart */
	private long lastSwitchTime;

	/* Play status */
	private boolean playing = true;

	/* Index of frame for start playing immediate when frame is reach */
	private int triggerIndex = -1;

	/* If triggering frame is reach, then start playing by chance */
	private int triggerDelay = -1;

	/* Animation data */
	private LayoutData animation;

	// Clock when attempting to reload the animation if it could not be
	// obtained
	private int reloadTimer;

	/* Initialize class */
	static {
		Static.regClass(23);
		initStatics();
	}

	/* Do nothing. */
	public static void prepare() {
	}

	/* Init static variable */
	public static void initStatics() {
		Class229.add(106);
		AnimatedSprite.prepare();
	}

	/* Get a sprite with id and tile coordinate, need to decode sprite info. */
	public AnimatedSprite(String data) {
		// Needs at least eight semicolon-separated fields in this order: sprite id, image id, tile
		// x, tile y, offset x, offset y, play mode, frame delay. A missing or non-numeric field
		// throws.
		String[] keys = Fonts.split(data, ";");
		/* Sprite id */
		this.spriteId = Short.parseShort(keys[0]);
		/* Image id. This image composes of many sub images. */
		imageId = Short.parseShort(keys[1]);
		// Tile coordinates are turned into pixels here.
		x = TileMap.tileSize * Integer.parseInt(keys[2]);
		y = TileMap.tileSize * Integer.parseInt(keys[3]);
		/* Sub-sprite coordinate as relative of top-left corner of sprite */
		attackOffset = Integer.parseInt(keys[4]);
		jumpHeight = Integer.parseInt(keys[5]);
		width = 70;
		height = 70;
		// Depth follows y, so sprites lower on the map get a larger depth.
		depth = y;
		/* Play mode type constant. */
		playMode = Integer.parseInt(keys[6]);
		/* Play duration or count for the mode */
		frameDelay = Integer.parseInt(keys[7]);
		// The placeholder returned here has a null layout until the requested data is read, so
		// draw and onReset do nothing until then.
		animation = loadAnimation(imageId);
		lastSwitchTime = MainCanvas.lastTickMillis;
		playing = true;
		/* Type of sprite */
		kind14 = 1;
	}

	/* Draw sprite with current frame. */
	public final void draw(Canvas2D canvas) {
		if ((animation == null) || (animation.layout == null)) {
			return;
		}
		// Paused modes hide the sprite completely instead of holding a frame.
		if (!playing) {
			return;
		}

		short frameId = animation.offsets[animTick];

		/* Trace to frame group struct for this tick */
		int numPiece = animation.frameGroups[frameId].parts.length;

		/* Draw sub images */
		for (int i = 0; i < numPiece; i++) {
			ByteTuple info;
			// A part whose key has no region record is skipped, and the rest of the frame is still
			// drawn.
			if ((info = (ByteTuple) animation.recordsByKey
					.get(animation.frameGroups[frameId].parts[i].kind + "")) == null) {
				continue;
			}
			canvas.drawRegion(animation.layout, info.valueB, info.valueC,
					info.valueD, info.valueE, 0, x
							+ attackOffset
							+ animation.frameGroups[frameId].parts[i].left, y
							+ jumpHeight
							+ animation.frameGroups[frameId].parts[i].top, 0);
		}
	}

	/* Done playing the given animation, do follow steps. */
	public final void onReset() {
		// A missing animation or layout means the data has not arrived yet. On the 51st failed
		// call the registry is read again, because readAnimation stores a new LayoutData object
		// rather than filling in the placeholder this field holds.
		if ((animation == null) || (animation.layout == null)) {
			/* Animation sprite data not available */
			reloadTimer++;
			if (reloadTimer > 50) {
				reloadTimer = 0;
				animation = loadAnimation(imageId);
			}
			return;
		}

		/* Animation has further states */
		if (animTick < animation.offsets.length - 1) {
			/* Continue the next animation */
			animTick++;
		} else {
			/* The animation has done, now play it again using its mode */
			switch (playMode) {
			case 0:
				/* Loop animation for certain duration */
				loopCount++;
				playing = false;
				if (loopCount >= frameDelay) {
					playing = true;
					loopCount = 0;
					animTick = 0;
				}
				break;
			// Mode 0 hides the sprite for frameDelay end-of-animation calls, then restarts. With
			// frameDelay 3, the first two calls leave it hidden and the third restarts from frame
			// 0.
			case 1:
				/* Loop animation for ever */
				animTick = 0;
				break;
			case 2:
				/* Policy to play for time duration */
				playing = false;
				// Mode 2 is only checked on every fifth tick and needs more than frameDelay whole
				// seconds. With frameDelay 2, at least 3000 ms must pass because of integer
				// division.
				if ((MainCanvas.tickCounter % 5 == 0)
						&& ((MainCanvas.lastTickMillis - lastSwitchTime) / 1000l > frameDelay)) {
					/* Update player time */
					lastSwitchTime = MainCanvas.lastTickMillis;

					/* Start to play the animation */
					animTick = 0;
					playing = true;
				}
				break;
			// Mode 3 stays on the last frame and keeps drawing it, since playing is left true.
			case 3:
				/*
				 * Play one time only, do not restart the animation although
				 * policy condition is met
				 */
				break;
			case 4:
				// Mode 4 restarts with a chance of 1 in frameDelay, and every time when frameDelay
				// is 1 or less. The break and the returns below both end the call without changing
				// playing.
				if (Trig.randomBelow(frameDelay) == 0) {
					/*
					 * Repeatedly display the frame by chance to make a blinking
					 * effect
					 */
					animTick = 0;

					/*
					 * If there is some triggering frame index and this is a
					 * such state and also in view, then start to play
					 */
					if ((triggerIndex >= 0)
							&& (Trig.randomBelow(triggerDelay) == 0)
							&& isInView()) {
						/* Time to play animation */
						break;
					} else {
						/* Still not meet condition so do nothing else */
						return;
					}
				} else {
					/* No start policy so do nothing */
					return;
				}
			// Other modes stay on the last frame.
			default:
				/* Unconditional start playing */
				break;
			}
		}
	}

	/*
	 * Get animation data from the cache, or request it if missing. Animation
	 * data is a collection of blocs with frame definition. Each frame consists
	 * of several sub-images blocs.
	 */
	private static LayoutData loadAnimation(short imageId) {
		LayoutData info;
		// The empty entry is stored right away, so each imageId is requested only once. Later
		// calls get the same placeholder back and send nothing.
		if ((info = (LayoutData) LayoutData.registry.get(imageId + "")) == null) {
			/* Not cached yet: create an empty entry and request the data */
			info = new LayoutData();

			/* Ask to get such layout */
			OutgoingPackets.getInstance().sendShortSix(imageId);
			LayoutData.registry.put(imageId + "", info);
		}
		return info;
	}

	/*
	 * Read textures description for animation. Layout has format with specific
	 * frames and overlay sub-images.
	 */
	public static LayoutData readAnimation(byte[] data) {
		LayoutData info = null;

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream mdis = new DataInputStream(bais);

			/* Read sprite id holds this definition */
			short layoutId = mdis.readShort();

			/* Read sub-sprites details coordinate */
			byte[] blocs = new byte[mdis.readShort()];
			mdis.read(blocs);

			/*
			 * Read layout info. Each block has coordinate of source region in
			 * normal size
			 */
			ByteArrayInputStream layoutInfoBais = new ByteArrayInputStream(
					blocs);

			/* Read block details coordinate */
			DataInputStream infoDis = new DataInputStream(layoutInfoBais);

			/* Read frame details */
			byte[] anims = new byte[mdis.available()];
			mdis.read(anims);

			/*
			 * Store layout information including layout details cached for quick
			 * reading
			 */
			info = new LayoutData(infoDis, anims);
			// This replaces any placeholder under the same id. Sprites still holding the old
			// object only pick it up on their reload in onReset.
			LayoutData.registry.put(layoutId + "", info);
		} catch (Exception error) {
		}
		return info;
	}

	/* Do nothing. */
	public static void clearStatics() {
	}
}
