/*
 * Loads a tile map and its placed objects from byte arrays and supports drawing, walkability
 * lookups and path finding over it. loadMap reads the map size, a level byte and one tile byte per
 * cell, and turns each tile into a walk flag using the per-level thresholds in levelTable.
 * loadObjects then reads object placements, resolves each through the static definitionCache,
 * marks its footprint blocked in walkFlags, and files it into a layer or the pending list. Because
 * markBlocked writes into arrays that loadMap allocates, loadMap must run first. drawTiles blits
 * the visible tile window, findPath searches a grid seeded from walkFlags, and initDefaults and
 * clears set and drop the shared static state.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class WorldMap {
	
	public static ObjectList spriteLayerA;

	public static ObjectTable definitionCache;

	/**
	 * Six object lists indexed by a definition's slot; slot -1 goes to pendingObjects instead, and
	 * slot 6 is never added to any layer.
	 */
	public static ObjectList[] layers;

	/**
	 * Objects whose definition slot is -1; refreshPending re-examines them and moves the visible
	 * ones into layers.
	 */
	private static ObjectList pendingObjects;

	/**
	 * Two bytes per level: index level*2 holds highLevelMin and index level*2+1 holds
	 * highLevelMax.
	 */
	public static byte[] levelTable;

	public static short[] regionIds;

	public static short[][] tileData;

	public static int[] defaultCounts;

	public int regionId;

	public int sizeX;

	public int sizeY;

	public int offsetX;

	public int offsetY;

	/**
	 * Equal to sizeX*sizeY after loadMap; getTileFlag uses it as an index bound.
	 */
	private int tileCount;

	/**
	 * Screen width in whole tiles plus one; drawTiles adds this to the first visible column.
	 */
	public int viewTilesX;

	public int viewTilesY;

	public int pixelWidth;

	public int pixelHeight;

	public int flags;

	public static int currentLevel;

	public static int tileSize;

	private int[] tileIds;

	/**
	 * Row-major, indexed y*sizeX+x: 0 free, 1 blocked, 2 a tile in the [highLevelMin,
	 * highLevelMax) range.
	 */
	public int[] walkFlags;

	/**
	 * Indexed [x][y]; during a search -1 is blocked, 0 unvisited, and any other value is the step
	 * at which the tile was reached, with 1 at the start.
	 */
	private byte[][] pathGrid;

	/**
	 * Tile sheet that drawTiles loads lazily; loadMap sets it to null on a level change so the new
	 * level's sheet gets fetched.
	 */
	private static ModelRef baseSprite;

	private static ModelRef overlaySprite;

	public static int stateA;

	public static int stateB;

	public static int stateC;

	public static byte modeA;

	public static byte modeB;

	public static byte modeC;

	public static byte modeD;

	private static String[] names;

	public static String[] labels;

	public static boolean ready;

	private int highLevelMax;

	private int highLevelMin;

	/**
	 * Jumps to 1000 on the first unknown definition and then counts up, so the first request
	 * leaves it at 1001.
	 */
	public static int loadCount;

	private int pathNodes;

	private int pathSteps;

	static {
		Static.regClass(36);
		initClass();
	}

	public static void initDefaults() {
		spriteLayerA = new ObjectList((byte) 0);
		definitionCache = new ObjectTable();
		layers = new ObjectList[6];
		pendingObjects = new ObjectList();
		defaultCounts = new int[]{5, 4, 1, 0};
		// Starting at -1 makes the first loadMap always take the level-change branch.
		currentLevel = -1;
		tileSize = 24;
		stateA = 0;
		stateB = 0;
		stateC = 0;
		modeA = 0;
		modeB = 0;
		names =
			new String[]{
				"aa",
				"bb",
				"cc",
				"dd",
				"ee",
				"ff"};
		ready = true;
		loadCount = 0;
	}

	public static void initClass() {
		Loader.addValue(16);
		initDefaults();
	}

	/**
	 * Each layer slot gets a fresh list, replacing any list from an earlier instance; with a
	 * 240-pixel screen and 24-pixel tiles, viewTilesX is 11.
	 */
	public WorldMap() {
		viewTilesX = LoopCanvas.screenWidth / tileSize + 1;
		viewTilesY = LoopCanvas.screenHeight / tileSize + 1;
		for (int i = 0; i < layers.length; i++) {
			layers[i] = new ObjectList();
		}
	}

	/**
	 * Stream layout is byte sizeX, byte sizeY, byte level, then sizeX*sizeY tile bytes in
	 * row-major order; a read failure is printed and leaves the arrays as filled so far.
	 */
	public final void loadMap(byte[] data) {
		try {
			var inputstream = new ByteArrayInputStream(data);
			var datainputstream = new DataInputStream(inputstream);
			sizeX = datainputstream.readByte();
			sizeY = datainputstream.readByte();
			byte level = datainputstream.readByte();
			// GameStage.currentAction is set to 1 for levels 11 and 14 and to 0 otherwise, and
			// ImageLoader.reload runs only when that value actually changes.
			if (currentLevel != level) {
				currentLevel = level;
				baseSprite = null;
				overlaySprite = null;
				// For level 3 this reads levelTable[6] and levelTable[7].
				highLevelMin = levelTable[currentLevel << 1];
				highLevelMax = levelTable[(currentLevel << 1) + 1];
				// The result is not stored here; drawTiles assigns baseSprite from this same call.
				Cache.loadModel((short) currentLevel, (short) 20);
				if ((currentLevel == 11) || (currentLevel == 14)) {
					if (GameStage.currentAction != 1) {
						GameStage.currentAction = 1;
						ImageLoader.reload();
					}
					GameStage.currentAction = 1;
				} else {
					if (GameStage.currentAction != 0) {
						GameStage.currentAction = 0;
						ImageLoader.reload();
					}
					GameStage.currentAction = 0;
				}
			}
			pixelWidth = sizeX * tileSize;
			pixelHeight = sizeY * tileSize;
			// How far the view can scroll: a 30-tile map at 24 pixels gives 720, minus a 240-pixel
			// screen leaves 480.
			offsetX = pixelWidth - LoopCanvas.screenWidth;
			offsetY = pixelHeight - LoopCanvas.screenHeight;
			Screen.cachedResource.setView(
				offsetX,
				offsetY,
				GameScene2.session.x - LoopCanvas.centerX,
				GameScene2.session.y - LoopCanvas.centerY);
			tileIds = new int[sizeX * sizeY];
			walkFlags = new int[sizeX * sizeY];
			pathGrid = new byte[sizeX][];
			for (int i = 0; i < sizeX; i++) {
				pathGrid[i] = new byte[sizeY];
			}
			tileCount = sizeX * sizeY;
			for (int i = 0; i < sizeX * sizeY; i++) {
				byte byteval = datainputstream.readByte();
				tileIds[i] = byteval;
				// Tile 0, or any tile at or above highLevelMax, is blocked. For example, with min
				// 40 and max 50, tile 45 gives 2, tile 52 gives 1 and tile 10 gives 0.
				if ((byteval >= highLevelMax) || (byteval == 0)) {
					walkFlags[i] = 1;
				} else if (byteval >= highLevelMin) {
					walkFlags[i] = 2;
				} else {
					walkFlags[i] = 0;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Layers and pendingObjects are cleared first.
	 */
	public final void loadObjects(byte[] bt) {
		for (int i = 0; i < layers.length; i++) {
			layers[i].clear();
		}
		pendingObjects.clear();
		// Layout is a short count, then per object a definition id, a tile x and a tile y as
		// shorts; after that, outside low-graphics mode, come a short count of records, each with
		// two byte-length-prefixed strings.
		try {
			var unit = new ByteArrayInputStream(bt);
			var dataInputStream = new DataInputStream(unit);
			short sh = dataInputStream.readShort();
			for (int i = 0; i < sh; i++) {
				GameObject tileDefinition =
					getDefinition(dataInputStream.readShort());
				if (tileDefinition == null) {
					// The two coordinate shorts are still consumed so the next record starts at
					// the right offset.
					dataInputStream.readShort();
					dataInputStream.readShort();
				} else {
					short sh1 = dataInputStream.readShort();
					short sh2 = dataInputStream.readShort();
					// In low-graphics mode, visible objects that have no frames and a slot other
					// than 2 are dropped, and their footprint is not marked blocked.
					if (PirateGame.isLowGraphic()
						&& (tileDefinition.slot != 2)
						&& (tileDefinition.frames.length <= 0)
						&& tileDefinition.visible) {
						continue;
					}
					var gateTile =
						new GateTile(
							tileDefinition.spriteId,
							tileDefinition.imageId,
							tileDefinition.attrA,
							tileDefinition.attrB,
							tileDefinition.frames,
							tileDefinition.slot);
					// For image 312, every fourth record index (0, 4, 8, ...) gets effectMode 1,
					// counting skipped records too.
					if (tileDefinition.imageId == 312) {
						gateTile.effectMode = 0;
						if (i % 4 == 0) {
							gateTile.effectMode = 1;
						}
					}
					// Takes tile coordinates, while setPosition below takes pixels.
					markBlocked(sh1, sh2, tileDefinition.frames);
					gateTile.setPosition(sh1 * tileSize, sh2 * tileSize);
					if (tileDefinition.slot == -1) {
						pendingObjects.add(gateTile);
					} else {
						gateTile.getTileData();
						if (tileDefinition.slot != 6) {
							layers[tileDefinition.slot].add(gateTile);
						}
					}
				}
			}
			short maxCount;
			// In low-graphics mode the trailing count is never read; the stream is abandoned at
			// this point anyway.
			if (!PirateGame.isLowGraphic()
				&& ((maxCount = dataInputStream.readShort()) > 0)) {
				for (int i = 0; i < maxCount; i++) {
					byte length = dataInputStream.readByte();
					// Each byte becomes one char. Only the second string is passed on to
					// parseName.
					String str1 = "";
					for (int i1 = 0; i1 < length; i1++) {
						str1 =
							str1
								+ ((char) dataInputStream.readByte());
					}
					length = dataInputStream.readByte();
					String str2 = "";
					for (int i1 = 0; i1 < length; i1++) {
						str2 =
							str2
								+ ((char) dataInputStream.readByte());
					}
					TemporaryObject effectObject =
						GameScene2.parseName(str2);
					layers[3].add(effectObject);
				}
			}
			// Sorting runs once, after every add, so each layer is ordered by depth for drawing.
			for (int i = 0; i < layers.length; i++) {
				MathUtil.sortByDepth(layers[i]);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Draws the tiles in view, one tile of margin before the view and up to two tiles after it,
	 * clamped to the map; with viewX 100 and 24-pixel tiles the first column is 3, and with
	 * viewTilesX 11 the loop runs to column 16 or to sizeX.
	 */
	public final void drawTiles(GraphicsWrapper imageobserver) {
		if (AutoLoginHint.overlayVisible) {
			AutoLoginHint.drawOverlay(imageobserver);
			return;
		}
		int i = (Screen.cachedResource.viewX / tileSize) - 1;
		int j = (Screen.cachedResource.viewY / tileSize) - 1;
		if (i < 0) {
			i = 0;
		}
		if (j < 0) {
			j = 0;
		}
		int k = ((i + viewTilesX) + 1) + 1;
		int l = ((j + viewTilesY) + 1) + 1;
		if (k > sizeX) {
			k = sizeX;
		}
		if (l > sizeY) {
			l = sizeY;
		}
		// The overlay sheet holds the animated frames and is never requested in low-graphics mode.
		if (((overlaySprite == null) || (overlaySprite.model == null))
			&& !PirateGame.lowGraphic) {
			overlaySprite =
				Cache.loadModel(
					(short) currentLevel,
					(short) 70);
		}
		// Nothing is drawn until the base sheet is loaded; until then the view is filled with a
		// solid colour and the sheet is requested again each frame.
		if ((baseSprite != null) && (baseSprite.model != null)) {
			for (int i1 = i; i1 < k; i1++) {
				for (int j1 = j; j1 < l; j1++) {
					int k1;
					if ((k1 = (j1 * sizeX) + i1) < tileIds.length) {
						// Tile ids are 1-based, so id 0 gives slot -1 and draws nothing.
						int slot = tileIds[k1] - 1;
						// On level 3, slots 35 to 37 come from the overlay sheet during 7 of every
						// 14 frames; at other times, or on other levels, the later branches apply.
						if (!PirateGame.lowGraphic
							&& (currentLevel == 3)
							&& (slot >= 35)
							&& (slot <= 37)
							&& ((PirateGame.frameCounter % 14) < 7)) {
							// Alternate 14-frame blocks shift the frame by 3. Slot 36 with shift 3
							// gives index 4, which is column 0 and row 4, so srcX is 0 and srcY is
							// 96.
							int srcY = 0;
							if (((PirateGame.frameCounter / 14) % 2) == 0) {
								srcY = 3;
							}
							if ((overlaySprite != null)
								&& (overlaySprite.model != null)) {
								var imageholder =
									overlaySprite.model;
								int srcX =
									((((srcY + slot)
										- 35)
										/ 10)
										* tileSize);
								srcY =
									((((srcY + slot)
										- 35)
										% 10)
										* tileSize);
								int width = tileSize;
								int height = tileSize;
								imageobserver.drawRegion(
									imageholder,
									srcX,
									srcY,
									width,
									height,
									0x0,
									i1
										* tileSize,
									j1
										* tileSize,
									0);
							}
						} else if (!PirateGame.lowGraphic
							&& (slot
								>= (highLevelMin - 1))
							&& (slot
								< (highLevelMax - 1))
							&& ((PirateGame.frameCounter % 14) < 7)
							&& (currentLevel != 3)) {
							// Slot range [highLevelMin-1, highLevelMax-1) equals tile ids [min,
							// max). With min 40 and max 50, tile 45 is slot 44 and index 5, or
							// index 15 with the offset, which is column 1 and row 5.
							int frameOffset = 0;
							if (((PirateGame.frameCounter / 14) % 2) == 0) {
								frameOffset =
									highLevelMax
										- highLevelMin;
							}
							if ((overlaySprite != null)
								&& (overlaySprite.model != null)) {
								var imageholder =
									overlaySprite.model;
								int srcX =
									((((frameOffset + slot)
										- (highLevelMin - 1))
										/ 10)
										* tileSize);
								int srcY =
									((((frameOffset + slot)
										- (highLevelMin - 1))
										% 10)
										* tileSize);
								int width = tileSize;
								int height = tileSize;
								imageobserver.drawRegion(
									imageholder,
									srcX,
									srcY,
									width,
									height,
									0x0,
									i1
										* tileSize,
									j1
										* tileSize,
									0);
							}
						} else if ((slot >= 0)
							&& (baseSprite != null)
							&& (baseSprite.model != null)) {
							var imageholder =
								baseSprite.model;
							// The sheet is laid out in columns of ten tiles: slot 23 is column 2
							// and row 3, so srcX is 48 and srcY is 72.
							int srcX =
								(slot / 10) * tileSize;
							int srcY =
								(slot % 10) * tileSize;
							int width = tileSize;
							int height = tileSize;
							imageobserver.drawRegion(
								imageholder,
								srcX,
								srcY,
								width,
								height,
								0x0,
								i1 * tileSize,
								j1 * tileSize,
								0);
						}
					}
				}
			}
			RadarController.draw(imageobserver);
		} else {
			baseSprite =
				Cache.loadModel((short) currentLevel, (short) 20);
			imageobserver.setColor(-1331884);
			imageobserver.fillRect(
				Screen.cachedResource.viewX,
				Screen.cachedResource.viewY,
				LoopCanvas.screenWidth,
				LoopCanvas.screenHeight);
		}
	}

	/**
	 * Takes pixel coordinates and returns 1 for points outside the map's pixel area or past
	 * tileCount; offsetX plus the screen width equals pixelWidth. Point (50, 30) reads index
	 * sizeX+2.
	 */
	public final int getTileFlag(int i, int j) {
		int k;
		if (((k = ((j / tileSize) * sizeX) + (i / tileSize)) > tileCount)
			|| (i < 0)
			|| (i >= (offsetX + LoopCanvas.screenWidth))
			|| (j < 0)
			|| (j >= (offsetY + LoopCanvas.screenHeight))) {
			return 1;
		}
		return walkFlags[k];
	}

	/**
	 * Definitions are keyed by the decimal string of the id. An unknown id is cached at once as an
	 * invisible placeholder, so the request packet (type 98) goes out only once per id.
	 */
	private static GameObject getDefinition(short i) {
		GameObject tileDefinition;
		if ((tileDefinition = (GameObject)
			definitionCache.get(String.valueOf(i))) == null) {
			tileDefinition = new GameObject(i);
			tileDefinition.visible = false;
			definitionCache.put(String.valueOf(i), tileDefinition);
			PacketSender2.getInstance().sendByteShort((byte) 98, i);
			if (loadCount == 0) {
				loadCount = 1000;
			}
			loadCount++;
		}
		return tileDefinition;
	}

	/**
	 * Offsets are relative to the anchor tile, and cells off the map are skipped. Anchor (5, 7)
	 * with offset (1, -1) blocks index 6*sizeX+6.
	 */
	private void markBlocked(int i, int j, int[][] ai) {
		try {
			for (int k = 0; k < ai.length; k++) {
				if (((i + ai[k][0]) >= 0)
					&& ((i + ai[k][0]) < sizeX)
					&& ((j + ai[k][1]) >= 0)
					&& ((j + ai[k][1]) < sizeY)) {
					walkFlags[((j + ai[k][1]) * sizeX)
						+ (i + ai[k][0])] =
						1;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static byte nextMode() {
		return (byte) (modeA + 1);
	}

	public static boolean isUnitStep(int i) {
		if ((i == -1) || (i == 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Start (i, j) and goal (k, l) are in tiles, and i1 is the step limit. When modeB is 4, a null
	 * result or one longer than i1 triggers a retry with note 1, which leaves other characters'
	 * target areas unblocked.
	 */
	public final short[] findPath(int i, int j, int k, int l, int i1,
		GameCharacter character) {
		short[] ai =
			findPathInternal(i, j, k, l, i1, character, 0);
		if ((modeB == 4) && ((ai == null) || (ai.length > i1))) {
			ai =
				findPathInternal(
					i,
					j,
					k,
					l,
					i1,
					character,
					1);
		}
		return ai;
	}

	/**
	 * Returns null when the start is within one tile of the goal or off the map. Otherwise it
	 * returns packed tiles from the goal back to the start, or a zero-filled array longer than i1,
	 * which callers read as too long.
	 */
	private short[] findPathInternal(int i, int j, int k,
		int l, int i1, GameCharacter character, int note) {
		if (GameCharacter.distanceBetween(
			i * tileSize,
			j * tileSize,
			k * tileSize,
			l * tileSize) <= tileSize) {
			return null;
		}
		if ((i < 0)
			|| (j < 0)
			|| (i >= sizeX)
			|| (j >= sizeY)) {
			return null;
		}
		pathNodes = 0;
		pathSteps = 0;
		int i2 = i;
		int j2 = j;
		int k2 = k;
		int l2 = l;
		// Reset the search grid: -1 marks blocked tiles, 0 free ones
		for (int k1 = 0;
			k1 < PirateGame.worldMap.pathGrid.length;
			k1++) {
			for (int l1 = 0;
				l1 < PirateGame.worldMap.pathGrid[k1].length;
				l1++) {
				int i22;
				if ((i22 =
					((l1 + 0)
						* PirateGame.worldMap.sizeX)
						+ (k1 + 0)) < PirateGame.worldMap.walkFlags.length) {
					// Only pathMode 0 treats flags 1 and -1 as walls; flag-2 tiles are always
					// free, and other modes treat every tile as free.
					if ((character.pathMode == 0)
						&& ((PirateGame.worldMap.walkFlags[i22] == 1)
							|| (PirateGame.worldMap.walkFlags[i22]
								== (-1)))) {
						PirateGame.worldMap.pathGrid[k1][l1] =
							(byte) -1;
					} else {
						PirateGame.worldMap.pathGrid[k1][l1] = 0;
					}
				}
			}

		}

		if ((modeB == 4) && (note == 0)) {
			// Block the area occupied by the targets of other characters
			for (int n = 0; n < GameScene2.characters.size(); n++) {
				GameCharacter character1;
				if (((character1 = (GameCharacter)
					GameScene2.characters
						.get(n)) != character)
					&& (character1
						.target != null)
					&& (character1
						.target
						.id == character1
							.id)) {
					// Fields on the target are written first and then read back as a
					// 90-by-12-pixel rectangle centred on bubbleX, bubbleY.
					var target = character1.target;
					target.bubbleX =
						target.x
							- (target.facing == 2
								? (target.halfWidth
									- 15)
								: ((-target.halfWidth)
									+ 15))
							- 14;
					target.bubbleTimer = 90;
					target.bubbleY =
						target.y - 6;
					target.bubbleFrame = 12;
					int j1 = character1.target.bubbleX;
					int k1 = character1.target.bubbleY;
					int l1 = character1.target.bubbleTimer;
					int i22 = character1.target.bubbleFrame;
					int j3 = 0;
					// Samples run every 24 pixels plus the far edge, so j3 takes 0, 24, 48, 72 and
					// 90, and k3 takes 0 and 12.
					while (j3 <= l1) {
						int k3 = 0;
						while (k3 <= i22) {
							int j22 =
								j1 - (l1 / 2) + j3;
							int k22 =
								k1 - (i22 / 2) + k3;
							if ((k3 != i22)
								&& ((k3 + 24) > i22)) {
								k3 = i22;
							} else {
								k3 += 24;
							}
							if ((j22 >= 0)
								&& (j22 < pixelWidth)
								&& (k22 >= 0)
								&& (k22 < pixelHeight)) {
								// Divides by 24 to get a tile from a pixel.
								pathGrid[j22 / 24][k22 / 24] = -1;
							}
						}
						if ((j3 != l1)
							&& ((j3 + 24) > l1)) {
							j3 = l1;
						} else {
							j3 += 24;
						}
					}

				}

			}

		}
		int l3 = i2;
		int i4 = j2;
		short word0 = (short) i2;
		short word1 = (short) j2;
		// The start holds 1, so the first expansion writes step 2.
		PirateGame.worldMap.pathGrid[i2][j2] =
			(byte) 1;
		short step = 2;
		int k4 = PirateGame.worldMap.pathGrid.length;
		int l4 = PirateGame.worldMap.pathGrid[0].length;
		// At most 1000 rounds. Each round stamps every free neighbour of the current tile with
		// step and moves to the one with the smallest Manhattan distance to the goal; ties keep
		// the first in the order +x, -x, +y, -y.
		for (int j4 = 0; ++j4 <= 1000;) {
			int i5 = -1;
			int j5 = -1;
			if (((l3 + 1) < k4)
				&& (PirateGame.worldMap.pathGrid[l3 + 1][i4] == 0)) {
				PirateGame.worldMap.pathGrid[l3 + 1][i4] =
					(byte) step;
				i5 = l3 + 1;
				j5 = i4;
			}
			if (((l3 - 1) >= 0)
				&& (PirateGame.worldMap.pathGrid[l3 - 1][i4] == 0)) {
				PirateGame.worldMap.pathGrid[l3 - 1][i4] = (byte) step;
				if ((i5 == -1)
					|| (MathUtil.manhattanDistance(i5, j5, k2, l2) > MathUtil.manhattanDistance(l3 - 1, i4, k2, l2))) {
					i5 = l3 - 1;
					j5 = i4;
				}
			}
			if (((i4 + 1) < l4)
				&& (PirateGame.worldMap.pathGrid[l3][i4 + 1] == 0)) {
				PirateGame.worldMap.pathGrid[l3][i4 + 1] = (byte) step;
				if ((i5 == -1)
					|| (MathUtil.manhattanDistance(i5, j5, k2, l2) > MathUtil.manhattanDistance(l3, i4 + 1, k2, l2))) {
					i5 = l3;
					j5 = i4 + 1;
				}
			}
			if (((i4 - 1) >= 0)
				&& (PirateGame.worldMap.pathGrid[l3][i4 - 1] == 0)) {
				PirateGame.worldMap.pathGrid[l3][i4 - 1] = (byte) step;
				if ((i5 == -1)
					|| (MathUtil.manhattanDistance(i5, j5, k2, l2) > MathUtil.manhattanDistance(l3, i4 - 1, k2, l2))) {
					i5 = l3;
					j5 = i4 - 1;
				}
			}
			boolean flag = true;
			if (i5 != -1) {
				flag = false;
				l3 = i5;
				i4 = j5;
			} else {
				// With no neighbour free, the far sentinel makes almost any frontier tile win the
				// scan below.
				i4 = 1000;
				l3 = 1000;
			}
			// Pick the visited tile with a free neighbour that looks closest to the goal
			for (short word2 = 0; word2 < k4; word2++) {
				for (short word3 = 0;
					word3 < l4;
					word3++) {
					// Cells at 1 or less are walls, unvisited cells or the start, so the start is
					// never chosen again. A cell wins when its value plus its distance to the goal
					// beats step plus the current tile's distance, and step then drops to that
					// cell's value.
					if (PirateGame.worldMap.pathGrid[word2][word3] <= 1) {
						continue;
					}
					byte[][] abyte0 = PirateGame.worldMap.pathGrid;
					boolean hasFreeNeighbour =
						(((word2 + 1) < abyte0.length)
							&& (abyte0[word2 + 1][word3] == 0))
						|| (((word2 - 1) >= 0)
							&& (abyte0[word2 - 1][word3] == 0))
						|| (((word3 + 1) < abyte0[word2].length)
							&& (abyte0[word2][word3 + 1] == 0))
						|| (((word3 - 1) >= 0)
							&& (abyte0[word2][word3 - 1] == 0));
					if (hasFreeNeighbour
						&& (PirateGame.worldMap.pathGrid[word2][word3]
							+ MathUtil.manhattanDistance(word2, word3, k, l))
							< (step + MathUtil
								.manhattanDistance(
									l3,
									i4,
									k,
									l))) {
						l3 = word2;
						i4 = word3;
						step =
							(short) PirateGame.worldMap.pathGrid[word2][word3];
						flag = false;
					}
				}

			}

			if ((l3 == k)
				&& (i4 == l)) {
				// Grid cells are bytes, so step numbers from 128 would wrap.
				if (step >= 127) {
					return new short[(i1 + 1)];
				}
				int i6 = 0;
				// Each entry packs x in the high byte and y in the low byte, so tile (3, 5)
				// becomes 773. The walk follows neighbours whose value is one less, and the last
				// slot is set to the start.
				short[] path = new short[step];
				try {
					// Walk back along decreasing step values to the start
					while (true) {
						path[i6] =
							(short) ((l3 << 8) + i4);
						if (((l3 + 1) < k4)
							&& (PirateGame.worldMap.pathGrid[l3
								+ 1][i4] == (PirateGame.worldMap.pathGrid[l3][i4] - 1))) {
							l3++;
						} else if (((l3 - 1) >= 0)
							&& (PirateGame.worldMap.pathGrid[l3
								- 1][i4] == (PirateGame.worldMap.pathGrid[l3][i4] - 1))) {
							l3--;
						} else if (((i4 + 1) < l4)
							&& (PirateGame.worldMap.pathGrid[l3][i4
								+ 1] == (PirateGame.worldMap.pathGrid[l3][i4] - 1))) {
							i4++;
						} else if (((i4 - 1) >= 0)
							&& (PirateGame.worldMap.pathGrid[l3][i4
								- 1] == (PirateGame.worldMap.pathGrid[l3][i4] - 1))) {
							i4--;
						}
						if ((l3 == word0) && (i4 == word1)) {
							path[step - 1] =
								(short) ((i << 8) + j);
							return path;
						}
						i6++;
					}
				} catch (Exception _ex) {
					return new short[(i1 + 1)];
				}
			}
			// Neither a neighbour nor a frontier tile was chosen, so the search is stuck.
			if (flag) {
				return new short[(i1 + 1)];
			}
			// Exceeding the limit returns an array of length step, which is longer than i1.
			if (++step > i1) {
				return new short[step];
			}
		}

		return new short[(i1 + 1)];
	}

	/**
	 * (i, j) is a pixel centre and k by l a pixel size, sampled every 24 pixels from 13 pixels
	 * inside the corner. A 48-by-24 area at (100, 100) blocks tiles (3, 4) and (4, 4); a size
	 * under 24 marks nothing.
	 */
	public final void markArea(int i, int j, int k, int l) {
		for (int i1 = 0; i1 < (k / 24); i1++) {
			for (int j1 = 0; j1 < (l / 24); j1++) {
				int k1 = ((i - (k / 2)) + (i1 * 24)) + 13;
				int l1 = ((j - (l / 2)) + (j1 * 24)) + 13;
				if ((k1 >= 0)
					&& (k1 < pixelWidth)
					&& (l1 >= 0)
					&& (l1 < pixelHeight)) {
					walkFlags[((l1 / 24) * sizeX)
						+ (k1 / 24)] =
						1;
				}
			}
		}
	}

	public final boolean isCurrentRegion() {
		for (int i = 0; i < regionIds.length; i++) {
			if (regionId == regionIds[i]) {
				return true;
			}
		}
		return false;
	}

	public static void loadNames(DataInputStream datainputstream,
		boolean flag) {
		// A null stream sends request byte 6 instead of reading.
		if (datainputstream == null) {
			PacketSender2.getInstance().sendByte((byte) 6);
			return;
		}
		try {
			short word0;
			// The array is replaced before the strings are read, so a failure midway leaves nulls,
			// and such errors are ignored.
			names = new String[(word0 =
				datainputstream.readShort())];
			for (int i = 0; i < word0; i++) {
				names[i] = datainputstream.readUTF();
			}
			// Only when flag is set does a trailing version short follow; it is stored both in
			// PacketSender2 and in VersionStore.
			if (flag) {
				VersionStore.putMap(
					PacketSender2.nameMapVersion =
						datainputstream.readShort(),
					"VerdataNameMap");
			}
			datainputstream.close();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	public static String getName(int i) {
		if (i >= names.length) {
			return "";
		}
		return names[i];
	}

	/**
	 * Each record holds a short, a byte, two shorts, a byte count n and n pairs of signed bytes.
	 * The id is the record's position, so ids run from 0 to count-1, and a version short ends the
	 * stream.
	 */
	public static void loadItems(DataInputStream datainputstream) {
		try {
			short word0 = datainputstream.readShort();
			for (short word1 = 0; word1 < word0; word1++) {
				short word2 = datainputstream.readShort();
				byte byte0 = datainputstream.readByte();
				short word3 = datainputstream.readShort();
				short word4 = datainputstream.readShort();
				byte byte1 = datainputstream.readByte();
				int ai[][] = new int[byte1][];
				for (int i = 0; i < byte1; i++) {
					ai[i] = new int[2];
					ai[i][0] = datainputstream.readByte();
					ai[i][1] = datainputstream.readByte();
				}

				definitionCache.put(
					String.valueOf(word1),
					new GameObject(
						word1,
						word2,
						word3,
						word4,
						ai,
						byte0));
			}

			VersionStore.putMap(
				PacketSender2.itemMapVersion = datainputstream.readShort(),
				"VerdataItemMap");
			datainputstream.close();
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void loadItem(DataInputStream datainputstream) {
		try {
			// Unlike loadItems, the id comes first in the stream, and the entry replaces any
			// cached one, including a placeholder.
			short word0 = datainputstream.readShort();
			short word1 = datainputstream.readShort();
			byte byte0 = datainputstream.readByte();
			short word2 = datainputstream.readShort();
			short word3 = datainputstream.readShort();
			byte byte1 = datainputstream.readByte();
			int ai[][] = new int[byte1][];
			for (int i = 0; i < byte1; i++) {
				ai[i] = new int[2];
				ai[i][0] = datainputstream.readByte();
				ai[i][1] = datainputstream.readByte();
			}

			definitionCache.put(
				String.valueOf(word0),
				new GameObject(
					word0,
					word1,
					word2,
					word3,
					ai,
					byte0));
			datainputstream.close();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	public final void refreshPending() {
		for (int i = 0; i < pendingObjects.size(); i++) {
			GateTile effectObject;
			GameObject tileDefinition;
			// Definitions that are still invisible keep the object pending; getDefinition sends no
			// new request for them because their ids are already cached.
			if (!(tileDefinition =
				getDefinition((effectObject =
					((GateTile) pendingObjects
						.get(i))).spriteId)).visible) {
				continue;
			}
			// The low-graphics filter is the same as in loadObjects, but a dropped object is still
			// removed from the pending list.
			if (!PirateGame.isLowGraphic()
				|| (tileDefinition.slot == 2)
				|| (tileDefinition.frames.length > 0)) {
				var gateTile =
					new GateTile(
						effectObject.spriteId,
						tileDefinition.imageId,
						tileDefinition.attrA,
						tileDefinition.attrB,
						tileDefinition.frames,
						tileDefinition.slot);
				markBlocked(
					effectObject.x / 24,
					effectObject.y / 24,
					tileDefinition.frames);
				gateTile.setPosition(effectObject.x, effectObject.y);
				gateTile.getTileData();
				if (tileDefinition.imageId == 312) {
					gateTile.effectMode = 0;
					if (i % 4 == 0) {
						gateTile.effectMode = 1;
					}
				}
				if (gateTile.slot != 6) {
					layers[gateTile.slot].add(gateTile);
				}
			}
			// Decrementing i keeps the loop on the element that shifted into this index.
			pendingObjects.removeAt(i);
			i--;
		}

	}

	public static byte increment(byte byte0) {
		return (byte) (byte0 + 1);
	}

	/**
	 * After this call, initDefaults must run again before any use: the constructor divides by
	 * tileSize and reads layers, and the loaders use definitionCache.
	 */
	public static void clears() {
		spriteLayerA = null;
		definitionCache = null;
		layers = null;
		pendingObjects = null;
		levelTable = null;
		regionIds = null;
		tileData = null;
		defaultCounts = null;
		currentLevel = 0;
		tileSize = 0;
		baseSprite = null;
		overlaySprite = null;
		stateA = 0;
		stateB = 0;
		stateC = 0;
		modeA = 0;
		modeB = 0;
		modeC = 0;
		modeD = 0;
		names = null;
		labels = null;
		ready = false;
		loadCount = 0;
	}
}
