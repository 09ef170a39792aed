/*
 * A map entity that plays a cached sprite model frame by frame, with a loop mode deciding what
 * happens after the last frame. The constructor parses a semicolon-separated definition and asks
 * loadModel for the model. That model may be an empty placeholder until parseModel caches the real
 * data under the same id. Each reset call advances one frame or applies the loop rule, and
 * renderWidgets draws the current frame's parts. While the model has no layout, reset retries the
 * cache lookup instead.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimator extends MapEntity {
	private SpriteData model;
	private int loopsDone = 0;
	private boolean playing = true;
	private int loopMode;
	private int loopCount;
	private long lastLoopTime;
	private int triggerIndex = -1;
	private int triggerChance = -1;
	private int reloadTicks;

	/**
	 * The fields, in order, are type id, template id, tile x, tile y, x and y draw offsets, loop
	 * mode and loop count. Tile coordinates are multiplied by WorldMap.tileSize, and depth follows
	 * the resulting y.
	 */
	public SpriteAnimator(String definition) {
		entityKind = 1;
		String parts[] = Fonts.split(definition, ";");
		typeId = Short.parseShort(parts[0]);
		templateId = Short.parseShort(parts[1]);
		posX = Integer.parseInt(parts[2]) * WorldMap.tileSize;
		posY = Integer.parseInt(parts[3]) * WorldMap.tileSize;
		offsetX = Integer.parseInt(parts[4]);
		offsetY = Integer.parseInt(parts[5]);
		loopMode = Integer.parseInt(parts[6]);
		loopCount = Integer.parseInt(parts[7]);
		width = 70;
		height = 70;
		depth = posY;
		model = loadModel(templateId);
		lastLoopTime = MainCanvas.lastTickTime;
		playing = true;
	}

	public final void renderWidgets(CanvasPainter g) {
		// Nothing is drawn while the model's data is absent, the model has no frames or a loop mode
		// has hidden the sprite.
		if (model == null || model.layout == null || model.offsets.length == 0 || !playing)
			return;
		// offsets maps the frame index to a group. Each part of that group is drawn at the entity
		// position plus offsetX/offsetY plus the part's own offset, and a part whose key has no
		// ShadeSet record is skipped.
		short frame = model.offsets[frameIndex];
		int partCount = model.groups[frame].parts.length;
		for (int j = 0; j < partCount; j++) {
			ShadeSet shade = (ShadeSet) model.records.get(new StringBuffer().append(model.groups[frame].parts[j].key)
					.toString());
			if (shade != null) {
				g.drawRegion(model.layout, shade.shade1, shade.shade2, shade.shade3, shade.shade4, 0, posX + offsetX
						+ model.groups[frame].parts[j].offsetX, posY + offsetY + model.groups[frame].parts[j].offsetY, 0);
			}
		}

	}

	public final void reset() {
		// Without model data no frame advances. After more than 50 such calls the model is fetched
		// from the cache again, which picks up data that parseModel has stored since the
		// constructor ran.
		if (model == null || model.layout == null) {
			reloadTicks++;
			if (reloadTicks > 50) {
				reloadTicks = 0;
				model = loadModel(templateId);
			}
			return;
		}
		// At the last frame the loop mode decides what happens; before it, the frame advances by
		// one.
		if (frameIndex >= model.offsets.length - 1) {
			switch (loopMode) {
			default:
				break;

			case 4:
				// In mode 4, each call at the end restarts at frame 0 with a 1-in-loopCount
				// chance; otherwise the last frame is held.
				if (MathUtil.nextInt(loopCount) != 0) {
					return;
				}
				frameIndex = 0;
				if (triggerIndex < 0 || MathUtil.nextInt(triggerChance) != 0 || !isOnScreen()) {
					return;
				}
				break;

			case 3:
				// Mode 3 holds the last frame, while mode 1 jumps straight back to frame 0.
				return;

			case 1:
				frameIndex = 0;
				return;

			case 2:
				// Mode 2 hides the sprite. On every fifth tick it restarts once more than
				// loopCount units have passed since the last restart, measured as the lastTickTime
				// difference divided by 1000.
				playing = false;
				if (MainCanvas.tickCounter % 5 == 0 && (MainCanvas.lastTickTime - lastLoopTime) / 1000L > loopCount) {
					lastLoopTime = MainCanvas.lastTickTime;
					frameIndex = 0;
					playing = true;
				}
				return;

			case 0:
				// Mode 0 hides the sprite and counts end calls. With loopCount 3, the third call
				// resets the counter, shows the sprite and restarts at frame 0.
				loopsDone++;
				playing = false;
				if (loopsDone >= loopCount) {
					loopsDone = 0;
					playing = true;
					frameIndex = 0;
				}
				return;
			}
			return;
		} else {
			frameIndex++;
			return;
		}
	}

	// Caches an empty model and requests its data when it is not known yet.
	private static SpriteData loadModel(short id) {
		// The key is the id's decimal string, the same key parseModel stores under. Because the
		// placeholder sits in the cache, the request is sent only once per id.
		SpriteData data;
		if ((data = (SpriteData) SpriteData.cache.get(String.valueOf(id))) == null) {
			data = new SpriteData();
			MessageSender.getInstance().sendShortSeven(id);
			SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), data);
		}
		return data;
	}

	public static SpriteData parseModel(byte bytes[]) {
		SpriteData data = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			DataInputStream in = new DataInputStream(input);
			// The layout is a short id, a short header length, that many header bytes, and then
			// all remaining bytes as the body. The result replaces any placeholder under that id;
			// on an exception nothing is cached and null is returned.
			short id = in.readShort();
			byte header[] = new byte[in.readShort()];
			in.read(header);
			ByteArrayInputStream headerInput = new ByteArrayInputStream(header);
			DataInputStream headerIn = new DataInputStream(headerInput);
			byte rest[] = new byte[in.available()];
			in.read(rest);
			data = new SpriteData(headerIn, rest);
			SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), data);
		} catch (Exception ex) {
		}
		return data;
	}

	public static void placeholder() {
	}

	public static void clears() {
	}

	public static void cinitclone() {
		// The static block runs this on class load after Static.regClass.
		Loader.addValue(106);
		placeholder();
	}

	static {
		Static.regClass(23);
		cinitclone();
	}
}
