/*
 * Parses a tile map and its placed objects from byte buffers, derives a passability flag per tile,
 * draws the visible tiles, and searches step-limited grid paths for movers. loadTerrain must run
 * first, because it sizes tileIds, tileFlags and pathGrid, which loadObjects, markBlocked,
 * drawRegion, getTileFlag and findPath all index. Object definitions live in the static
 * objectCache keyed by the id as a string. An unknown id gets an inactive placeholder and a
 * request packet, and its object waits in pendingObjects until flushPending rebuilds it. Layers,
 * sprites, regionType and the name tables are static, so every instance shares them.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MapRegion {

    static {
	Static.regClass(36);
	// cinitclone runs initStatics, which allocates the six-slot layers array that the constructor
	// fills, so it must run before any instance exists.
	cinitclone();
    }

    /**
     * Because layers is static, each new instance replaces the lists that every other instance
     * also sees.
     */
    public MapRegion() {
	for (int i5 = 0; i5 < layers.length; i5++) {
	    layers[i5] = new ObjectList();
	}
    }

    /**
     * Reads a byte width, a byte height and a byte region type, then one tile byte per cell in
     * row-major order (index y * sizeX + x).
     */
    public final void loadTerrain(byte[] mapData) {
	try {
	    ByteArrayInputStream bais = new ByteArrayInputStream(mapData);
	    DataInputStream dis = new DataInputStream(bais);
	    sizeX = (dis.readByte());
	    sizeY = (dis.readByte());
	    byte i8 = dis.readByte();
	    // Work that depends on the region type runs only when the type changes: the cached sprite
	    // sheets are dropped so drawRegion reloads them, and the thresholds come from the pair at
	    // floorThresholds[2 * type], e.g. type 3 reads entries 6 and 7.
	    if (regionType != i8) {
		regionType = (i8);
		objectSprites = null;
		overlaySprites = null;
		thresholdLow = (floorThresholds[(regionType << 1)]);
		thresholdHigh = (floorThresholds[(regionType << 1) + 1]);
		ImageCache.loadFrame((short) regionType, (short) 20);
		// Types 14 and 11 use phase 1 and every other type uses phase 0; Effect2.reset runs only
		// when the phase actually changes.
		if (regionType == 14 || regionType == 11) {
		    if (PlayScreen.phase != 1) {
			PlayScreen.phase = (1);
			Effect2.reset();
		    }
		    PlayScreen.phase = (1);
		} else {
		    if (PlayScreen.phase != 0) {
			PlayScreen.phase = (0);
			Effect2.reset();
		    }
		    PlayScreen.phase = (0);
		}
	    }
	    pixelWidth = (sizeX * tileSize);
	    pixelHeight = (sizeY * tileSize);
	    // Map size minus screen size, e.g. 40 tiles * 24 = 960 wide on a 240 wide screen gives
	    // 720.
	    originX = (pixelWidth - TouchGameCanvas.screenWidth);
	    originY = (pixelHeight - TouchGameCanvas.screenHeight);
	    Screen.cachedView.setView(originX, originY, (GameScreen.gameState.x - TouchGameCanvas.centerX), (GameScreen.gameState.y - TouchGameCanvas.centerY));
	    // Tile arrays are row-major, but pathGrid is indexed [x][y], so each column holds sizeY
	    // bytes.
	    tileIds = new int[sizeX * sizeY];
	    tileFlags = new int[sizeX * sizeY];
	    pathGrid = new byte[sizeX][];
	    for (int i9 = 0; i9 < sizeX; i9++) {
		pathGrid[i9] = new byte[sizeY];
	    }
	    tileCount = (sizeX * sizeY);
	    for (int i10 = 0; i10 < sizeX * sizeY; i10++) {
		byte i11 = dis.readByte();
		tileIds[i10] = (i11);
		// Tile 0 and ids at or above thresholdHigh give flag 1, ids in [thresholdLow,
		// thresholdHigh) give 2, and the rest give 0; with thresholds 30 and 40, tile 45 is 1, 35
		// is 2 and 12 is 0.
		if (i11 >= thresholdHigh || i11 == 0) {
		    tileFlags[i10] = (1);
		} else if (i11 >= thresholdLow) {
		    tileFlags[i10] = (2);
		} else {
		    tileFlags[i10] = (0);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The stream holds a short count, then a definition id, tile x and tile y as shorts for each
     * object, then, outside low-graphics mode, a short count of entries, each made of two
     * length-prefixed byte strings.
     */
    public final void loadObjects(byte[] i0) {
	for (int i1 = 0; i1 < layers.length; i1++) {
	    layers[i1].clear();
	}
	// Clearing first keeps a repeated load from stacking objects from the previous map.
	pendingObjects.clear();
	try {
	    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(i0));
	    short i3 = dis.readShort();
	    for (int i8 = 0; i8 < i3; i8++) {
		WorldObject worldObject = getObjectDef((dis.readShort()));
		if (worldObject == null) {
		    dis.readShort();
		    dis.readShort();
		} else {
		    short s4 = dis.readShort();
		    short s5 = dis.readShort();
		    // In low-graphics mode an object is kept only if its layer value is 2, it has blocking
		    // points, or its definition is still an inactive placeholder.
		    if (!GameCanvas2.isLowGraphic() || worldObject.state13 == 2 || worldObject.points.length > 0 || worldObject.active == false) {
			GateObject gateObject = new GateObject(worldObject.spriteId, worldObject.imageId, worldObject.offsetX, worldObject.offsetY, worldObject.points, worldObject.state13);
			// For image 312, objects at stream index 0, 4, 8 and so on start in animation state 1
			// and the rest in state 0.
			if (worldObject.imageId == 312) {
			    gateObject.animState = (0);
			    if (i8 % 4 == 0) {
				gateObject.animState = (1);
			    }
			}
			// Blocking points are tile offsets from the object's tile, applied before the object
			// is placed at tile * tileSize pixels.
			markBlocked(s4, s5, worldObject.points);
			gateObject.setPosition(s4 * tileSize, s5 * tileSize);
                            // A layer value of -1 parks the object for flushPending, a value of 6
                            // loads its frame but puts it in no layer, and any other value indexes
                            // layers directly, so it must be 0 to 5.
                            if (worldObject.state13 == -1) {
                                pendingObjects.add(gateObject);
                            } else {
                                gateObject.getFrame();
                                if (worldObject.state13 != 6) {
                                    layers[worldObject.state13].add(gateObject);
                                }
                            }
			
		    }
		}
	    }
	    if (!GameCanvas2.isLowGraphic()) {
		short i4 = dis.readShort();
		if (i4 > 0) {
		    for (int i5 = 0; i5 < i4; i5++) {
			int i6 = dis.readByte();
			String str = "";
			for (int i9 = 0; i9 < i6; i9++) {
			    // Each byte is widened to a char, so only single-byte characters come through as
			    // written.
			    str = (new StringBuffer(String.valueOf(str))).append((char) dis.readByte()).toString();
			}
			int i7 = dis.readByte();
			str = "";
			for (int i10 = 0; i10 < i7; i10++) {
			    str = (new StringBuffer(String.valueOf(str))).append((char) dis.readByte()).toString();
			}
			// Only the second string of each entry reaches createSlot, and the slot always goes
			// into layer 3.
			layers[3].add(GameScreen.createSlot(str));
		    }
		}
	    }
	    // Sorting happens once, after all objects are added, so each layer draws in depth order.
	    for (int i5 = 0; i5 < layers.length; i5++) {
		MathUtil.sortByDepth(layers[i5]);
	    }
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
    }

    public final void drawRegion(GraphicsWrapper g) {
	if (Background.active) {
	    Background.drawFlash(g);
	    return;
	}
	// The visible tile range starts one tile before the view; e.g. viewX 100 gives 100 / 24 - 1 =
	// 3, and the end, 3 + viewTilesX + 2, is clamped to sizeX.
	int i2 = (Screen.cachedView.viewX / tileSize) - 1;
	int i3 = (Screen.cachedView.viewY / tileSize) - 1;
	if (i2 < 0) {
	    i2 = (0);
	}
	if (i3 < 0) {
	    i3 = (0);
	}
	int i4 = i2 + viewTilesX + 2;
	int i5 = i3 + viewTilesY + 2;
	if (i4 > sizeX) {
	    i4 = (sizeX);
	}
	if (i5 > sizeY) {
	    i5 = (sizeY);
	}
	// Both sheets load lazily; the overlay sheet (frame 70) is skipped in low-graphics mode.
	if ((overlaySprites == null || overlaySprites.image == null) && (GameCanvas2.lowGraphic == false)) {
	    overlaySprites = ImageCache.loadFrame((short) regionType, (short) 70);
	}
	// Until the base sheet is loaded, the frame fills the screen with one solid color and skips
	// the tiles and the walk marker.
	if (objectSprites == null || objectSprites.image == null) {
	    objectSprites = ImageCache.loadFrame((short) regionType, (short) 20);
	    g.setColor(-1331884);
	    g.fillRect(Screen.cachedView.viewX, Screen.cachedView.viewY, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
	} else {
	    for (; i2 < i4; i2++) {
		for (int i6 = i3; i6 < i5; i6++) {
		    int i7;
		    if ((i7 = i6 * sizeX + i2) < tileIds.length) {
			// Stored ids are one-based, so id 0 becomes -1 and the plain branch's i8 >= 0 check
			// skips it.
			int i8 = tileIds[i7] - 1;
			// In region type 3, tiles 35 to 37 use the overlay sheet for 7 of every 14 frames, and
			// every other 14-frame block shifts by 3. At frame 5 (5 / 14 = 0, even) tile 36 maps
			// to index 4, which gives source x 0 and y 96; in other frames the tile falls through
			// to the base sheet.
			if (!GameCanvas2.lowGraphic && regionType == 3 && i8 >= 35 && i8 <= 37 && GameCanvas2.frameCounter % 14 < 7) {
			    int i9 = 0;
			    if (GameCanvas2.frameCounter / 14 % 2 == 0) {
				i9 = (3);
			    }
			    if (overlaySprites != null && overlaySprites.image != null) {
				Picture image = overlaySprites.image;
				int i11 = ((i9 + i8) - 35) / 10 * tileSize;
				int i13 = ((i9 + i8) - 35) % 10 * tileSize;
				int i14 = tileSize;
				g.drawRegion(image, i11, i13, i14, i14, 0, i2 * tileSize, i6 * tileSize, 0);
			    }
			} else if (!GameCanvas2.lowGraphic && i8 >= thresholdLow - 1 && i8 < thresholdHigh - 1 && GameCanvas2.frameCounter % 14 < 7 && regionType != 3) {
			    int i9 = 0;
			    if (GameCanvas2.frameCounter / 14 % 2 == 0) {
				i9 = thresholdHigh - thresholdLow;
			    }
			    if (overlaySprites != null && overlaySprites.image != null) {
				Picture image = overlaySprites.image;
				int i11 = (i9 + i8 - (thresholdLow - 1)) / 10 * tileSize;
				int i13 = (i9 + i8 - (thresholdLow - 1)) % 10 * tileSize;
				int i14 = tileSize;
				g.drawRegion(image, i11, i13, i14, i14, 0, i2 * tileSize, i6 * tileSize, 0);
			    }
			} else if (i8 >= 0 && objectSprites != null && objectSprites.image != null) {
			    Picture image = objectSprites.image;
			    // Sheets are laid out ten tiles per column: i8 / 10 picks the source x and i8 % 10
			    // the source y, e.g. 23 gives x 48, y 72.
			    int i11 = i8 / 10 * tileSize;
			    int i12 = i8 % 10 * tileSize;
			    int i13 = tileSize;
			    int i14 = tileSize;
			    g.drawRegion(image, i11, i12, i13, i14, 0, i2 * tileSize, i6 * tileSize, 0);
			}
		    }
		}
	    }

	    AutoWalker.drawMarker(g);
	}
    }

    /**
     * Takes pixel coordinates; e.g. (50, 30) reads index 30 / 24 * sizeX + 50 / 24 = sizeX + 2.
     * Points off the map return 1, the same flag as a blocked tile.
     */
    public final int getTileFlag(int i0, int i1) {
	int i2;
	if ((i2 = i1 / tileSize * sizeX + i0 / tileSize) <= tileCount && i0 >= 0 && i0 < originX + TouchGameCanvas.screenWidth && i1 >= 0 && i1 < originY + TouchGameCanvas.screenHeight) {
	    return tileFlags[i2];
	}
	return 1;
    }

    /**
     * On a miss it caches an inactive placeholder before sending request 98, so each id is
     * requested once. loadCount jumps to 1000 on the first miss and counts up from there (first
     * miss leaves 1001).
     */
    private static WorldObject getObjectDef(short s0) {
	WorldObject worldObject = (WorldObject) objectCache.get(String.valueOf(s0));
	if (worldObject == null) {
	    worldObject = new WorldObject(s0);
	    worldObject.active = (false);
	    objectCache.put(String.valueOf(s0), worldObject);
	    PacketSender3.getInstance().sendByteShortE((byte) 98, s0);
	    if (loadCount == 0) {
		loadCount = (1000);
	    }
	    loadCount++;
	}
	return worldObject;
    }

    /**
     * Offsets that land outside the map are skipped; e.g. an object at (5, 7) with points {0,0}
     * and {1,0} sets flag 1 on (5,7) and (6,7).
     */
    private void markBlocked(int i0, int i1, int[][] i2) {
	try {
	    for (int i4 = 0; i4 < i2.length; i4++) {
		if (i0 + i2[i4][0] >= 0 && i0 + i2[i4][0] < sizeX && i1 + i2[i4][1] >= 0 && i1 + i2[i4][1] < sizeY) {
		    tileFlags[(i1 + i2[i4][1]) * sizeX + (i0 + i2[i4][0])] = (1);
		}
	    }
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
    }
    public static ObjectList nodeList;
    public static ObjectMap objectCache;
    /**
     * Six shared draw lists, indexed by a definition's layer value.
     */
    public static ObjectList layers[];
    public int regionId;
    public int sizeX;
    public int sizeY;
    public int originX;
    public int originY;
    private int tileCount;
    private static ObjectList pendingObjects;
    /**
     * Fixed at construction from the screen size; a 240 wide screen with 24 pixel tiles gives 11.
     */
    public int viewTilesX = TouchGameCanvas.screenWidth / MapRegion.tileSize + 1;
    public int viewTilesY = TouchGameCanvas.screenHeight / MapRegion.tileSize + 1;
    public int pixelWidth;
    public int pixelHeight;
    public static byte[] floorThresholds;
    public static short[] specialRegionIds;
    public static short[][] regionTable;
    public static int directionCodes[];
    public int scratch;
    /**
     * Starting at -1 makes the first loadTerrain always see a type change.
     */
    public static int regionType;
    public static int tileSize;
    private int[] tileIds;
    /**
     * 0 for open tiles, 1 for blocked tiles (also set by markBlocked and markArea), 2 for tiles
     * inside the threshold band.
     */
    public int[] tileFlags;
    /**
     * During a search, -1 is a wall, 0 is unvisited, and a positive value is the step on which the
     * cell was reached, the start being 1.
     */
    private byte[][] pathGrid;
    private static AnimationFrame objectSprites;
    private static AnimationFrame overlaySprites;
    public static int animTick;
    public static int animPhase;
    public static int animCount;
    public static byte cycleIndex;
    public static byte pathMode;
    public static byte spareByteA;
    public static byte spareByteB;
    private static String names[];
    public static String loadedNames[];
    public static boolean ready;
    private int thresholdHigh;
    private int thresholdLow;
    public static int loadCount;

    public static void initStatics() {
	nodeList = new ObjectList((byte) 0);
	objectCache = new ObjectMap();
	layers = new ObjectList[6];
	pendingObjects = new ObjectList();
	directionCodes = new int[]{
	    5, 4, 1, 0
	};
	regionType = -1;
	tileSize = 24;
	animTick = 0;
	animPhase = 0;
	animCount = 0;
	cycleIndex = 0;
	pathMode = 0;
	names = new String[]{
	    "aa", "bb", "cc", "dd", "ee", "ff"
	};
	ready = (true);
	loadCount = 0;
    }

    public static void cinitclone() {
	Loader.addValue(16);
	MapRegion.initStatics();
    }

    private int searchCountA;
    private int searchCountB;

    /**
     * Byte arithmetic wraps, so 127 becomes -128.
     */
    public static byte increment(byte i0) {
	return (byte) (i0 + 1);
    }

    public static boolean isUnitDelta(int i0) {
	if (i0 == -1 || i0 == 1) {
	    return true;
	}
	return false;
    }

    /**
     * Returns cycleIndex + 1 without storing it.
     */
    public static byte nextCycle() {
	return (byte) (cycleIndex + 1);
    }

    /**
     * In pathMode 4 the first pass also walls off other players' bars, and a failed or too long
     * result is retried without them. Failures come back as arrays longer than maxSteps, which is
     * what the length check catches.
     */
    public final short[] findPath(int startTileX, int startTileY, int goalTileX, int goalTileY, int maxSteps, Player3 mover) {
	short[] path = findPathPass(startTileX, startTileY, goalTileX, goalTileY, maxSteps, mover, (byte) 0);
	if (pathMode == 4 && (path == null || path.length > maxSteps)) {
	    path = findPathPass(startTileX, startTileY, goalTileX, goalTileY, maxSteps, mover, (byte) 1);
	}
	return path;
    }

    /**
     * Returns null when the start is within one tile of the goal or off the map. A result lists
     * cells as (x << 8) + y from the goal back to the start, and the start is the last entry.
     * Failure is a zero-filled array longer than maxSteps.
     */
    private short[] findPathPass(int startTileX, int startTileY, int goalTileX, int goalTileY, int maxSteps, Player3 mover, int passType) {
	if (Player3.distanceBetween(startTileX * tileSize, startTileY * tileSize, goalTileX * tileSize, goalTileY * tileSize) <= tileSize) {
	    return null;
	}
	if (startTileX < 0 || startTileY < 0 || startTileX >= sizeX || startTileY >= sizeY) {
	    return null;
	}
	this.searchCountA = (0);
	this.searchCountB = (0);
	int i11 = startTileX;
	int i12 = startTileY;
	int i13 = goalTileX;
	int i14 = goalTileY;
	// The grid is rebuilt from tileFlags on each call. A mover with blockMode 0 treats flags 1 and
	// -1 as walls, and any other blockMode clears every cell.
	for (int i16 = 0; i16 < GameCanvas2.mapRegion.pathGrid.length; i16++) {
	    for (int i17 = 0; i17 < GameCanvas2.mapRegion.pathGrid[i16].length; i17++) {
		int i18;
		if ((i18 = (i17 + 0) * GameCanvas2.mapRegion.sizeX + (i16 + 0)) < GameCanvas2.mapRegion.tileFlags.length) {
		    if (mover.blockMode == 0 && (GameCanvas2.mapRegion.tileFlags[i18] == 1 || GameCanvas2.mapRegion.tileFlags[i18] == -1)) {
			GameCanvas2.mapRegion.pathGrid[i16][i17] = -1;
		    } else {
			GameCanvas2.mapRegion.pathGrid[i16][i17] = 0;
		    }
		}
	    }
	}
	// For each other player whose bar id matches, the bar box (90 by 12 pixels) is recomputed and
	// sampled every 24 pixels, with the last sample clamped to the edge. Width 90 samples 0, 24,
	// 48, 72 and 90; height 12 samples 0 and 12. Every sampled cell of this.pathGrid becomes a
	// wall.
	if (pathMode == 4 && passType == 0) {
	    for (int i16 = 0; i16 < GameScreen.players.size(); i16++) {
		Player3 player3 = (Player3) GameScreen.players.get(i16);
		if (player3 != mover && player3.attachedHud != null && player3.attachedHud.id == player3.id) {
		    Player hud = player3.attachedHud;
		    hud.healthBarX = hud.x - (hud.facing == 2 ? hud.halfSize - 15 : -hud.halfSize + 15) - 14;
		    hud.horizontalHealthBarWidth = (90);
		    hud.healthBarY = hud.y - 6;
		    hud.verticalHealthBarHeight = (12);
		    int i18 = player3.attachedHud.healthBarX;
		    int i19 = player3.attachedHud.healthBarY;
		    int i20 = player3.attachedHud.horizontalHealthBarWidth;
		    int i21 = player3.attachedHud.verticalHealthBarHeight;
		    int i25 = 24;
		    int i26 = 24;
		    int i22 = i18;
		    int i23 = i19;
		    int i24 = 0;
		    while (i24 <= i20) {
			int i30 = 0;
			while (i30 <= i21) {
			    int i31 = i22 - i20 / 2 + i24;
			    int i32 = i23 - i21 / 2 + i30;
			    if (i30 != i21 && i30 + i26 > i21) {
				if (i30 + i26 > i21) {
				    i30 = i21;
				}
			    } else {
				i30 += i26;
			    }
			    if (i31 >= 0 && i31 < this.pixelWidth && i32 >= 0 && i32 < this.pixelHeight) {
				this.pathGrid[i31 / 24][i32 / 24] = (-1);
			    }
			}
			if (i24 != i20 && i24 + i25 > i20) {
			    if (i24 + i25 > i20) {
				i24 = i20;
			    }
			} else {
			    i24 += i25;
			}
		    }
		}
	    }
	}
	int i14D = i11;
	int i15D = i12;
	int i20D = 0;
	short startX = (short) i11;
	short startY = (short) i12;
	short s21D = (short) i11;
	short s22D = (short) i12;
	// The start is step 1, and s28D holds the step stamped on newly reached neighbours.
	GameCanvas2.mapRegion.pathGrid[i11][i12] = 1;
	short s28D = 2;
	short s24D = (short) GameCanvas2.mapRegion.pathGrid.length;
	short s26D = (short) GameCanvas2.mapRegion.pathGrid[0].length;
	int i44D = 0;
	while (++i44D <= 1000) {
	    i15D = -1;
	    i14D = -1;
	    // Each round stamps the current cell's unvisited neighbours in the order +x, -x, +y, -y.
	    // It then moves to the one with the smallest Manhattan distance to the goal; on a tie the
	    // earlier neighbour is kept.
	    if (s21D + 1 < s24D && GameCanvas2.mapRegion.pathGrid[s21D + 1][s22D] == 0) {
		GameCanvas2.mapRegion.pathGrid[s21D + 1][s22D] = (byte) s28D;
		i15D = s21D + 1;
		i14D = s22D;
	    }
	    if (s21D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s21D - 1][s22D] == 0) {
		GameCanvas2.mapRegion.pathGrid[s21D - 1][s22D] = (byte) s28D;
		if (i15D == -1 || MathUtil.manhattanDistance(i15D, i14D, i13, i14) > MathUtil.manhattanDistance(s21D - 1, s22D, i13, i14)) {
		    i15D = s21D - 1;
		    i14D = s22D;
		}
	    }
	    if (s22D + 1 < s26D && GameCanvas2.mapRegion.pathGrid[s21D][s22D + 1] == 0) {
		GameCanvas2.mapRegion.pathGrid[s21D][s22D + 1] = (byte) s28D;
		if (i15D == -1 || MathUtil.manhattanDistance(i15D, i14D, i13, i14) > MathUtil.manhattanDistance(s21D, s22D + 1, i13, i14)) {
		    i15D = s21D;
		    i14D = s22D + 1;
		}
	    }
	    if (s22D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s21D][s22D - 1] == 0) {
		GameCanvas2.mapRegion.pathGrid[s21D][s22D - 1] = (byte) s28D;
		if (i15D == -1 || MathUtil.manhattanDistance(i15D, i14D, i13, i14) > MathUtil.manhattanDistance(s21D, s22D - 1, i13, i14)) {
		    i15D = s21D;
		    i14D = s22D - 1;
		}
	    }
	    boolean z31D = true;
	    if (i15D != -1) {
		z31D = false;
		s21D = (short) i15D;
		s22D = (short) i14D;
	    } else {
		// A dead end moves the current cell to (1000, 1000), so any frontier cell found by the
		// scan below scores lower.
		s22D = (short) 1000;
		s21D = (short) 1000;
	    }
	    // A full scan switches to any stamped cell with an unvisited neighbour whose step plus
	    // distance to the goal beats the current cell's, and takes its step. The start cell (value
	    // 1) is never chosen.
	    for (short s37D = 0; s37D < s24D; s37D++) {
		for (short s35D = 0; s35D < s26D; s35D++) {
		    if (GameCanvas2.mapRegion.pathGrid[s37D][s35D] > 1) {
			boolean z39D = false;
			if (s37D + 1 < GameCanvas2.mapRegion.pathGrid.length && GameCanvas2.mapRegion.pathGrid[s37D + 1][s35D] == 0) {
			    z39D = true;
			} else if (s37D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s37D - 1][s35D] == 0) {
			    z39D = true;
			} else if (s35D + 1 < GameCanvas2.mapRegion.pathGrid[s37D].length && GameCanvas2.mapRegion.pathGrid[s37D][s35D + 1] == 0) {
			    z39D = true;
			} else if (s35D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s37D][s35D - 1] == 0) {
			    z39D = true;
			}
			if (z39D && GameCanvas2.mapRegion.pathGrid[s37D][s35D] + MathUtil.manhattanDistance(s37D, s35D, i13, i14) < s28D + MathUtil.manhattanDistance(s21D, s22D, i13, i14)) {
			    s21D = s37D;
			    s22D = s35D;
			    s28D = (short) GameCanvas2.mapRegion.pathGrid[s37D][s35D];
			    z31D = false;
			}
		    }
		}
	    }
	    if (s21D == i13 && s22D == i14) {
		// Steps are stored in bytes, so a goal reached at step 127 or later is reported as
		// failure.
		if (s28D >= Byte.MAX_VALUE) {
		    return new short[maxSteps + 1];
		}
		i20D = 0;
		short[] path = new short[s28D];
		// Walk back along decreasing step values until the start is reached
		try {
		    // Walks back through neighbours holding exactly one less step, tried in the order +x,
		    // -x, +y, -y. Any exception during the walk returns the failure array.
		    do {
			path[i20D] = (short) ((s21D << 8) + s22D);
			if (s21D + 1 < s24D && GameCanvas2.mapRegion.pathGrid[s21D + 1][s22D] == GameCanvas2.mapRegion.pathGrid[s21D][s22D] - 1) {
			    s21D = (short) (s21D + 1);
			} else if (s21D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s21D - 1][s22D] == GameCanvas2.mapRegion.pathGrid[s21D][s22D] - 1) {
			    s21D = (short) (s21D - 1);
			} else if (s22D + 1 < s26D && GameCanvas2.mapRegion.pathGrid[s21D][s22D + 1] == GameCanvas2.mapRegion.pathGrid[s21D][s22D] - 1) {
			    s22D = (short) (s22D + 1);
			} else if (s22D - 1 >= 0 && GameCanvas2.mapRegion.pathGrid[s21D][s22D - 1] == GameCanvas2.mapRegion.pathGrid[s21D][s22D] - 1) {
			    s22D = (short) (s22D - 1);
			}
			if (s21D == startX && s22D == startY) {
			    path[s28D - 1] = (short) ((i11 << 8) + i12);
			    return path;
			}
			i20D++;
		    } while (true);
		} catch (Exception exception) {
		    return new short[maxSteps + 1];
		}
	    }
	    // The search fails when there is no neighbour to move to and no frontier cell wins the
	    // scan.
	    if (z31D) {
		return new short[maxSteps + 1];
	    }
	    s28D = (short) (s28D + 1);
	    // The step grows by one each round, so with maxSteps 20 the search stops when it reaches
	    // 21 and returns a length-21 array.
	    if (s28D > maxSteps) {
		return new short[s28D];
	    }
	}
	return new short[maxSteps + 1];
    }


    /**
     * Blocks a w by h pixel box centred on (i0, i1), sampling one point just past the middle of
     * each 24 pixel cell. A 48 by 24 box at (100, 100) samples (89, 101) and (113, 101), marking
     * tiles (3,4) and (4,4).
     */
    public final void markArea(int i0, int i1, int i2, int i3) {
	for (int i5 = 0; i5 < i2 / 24; i5++) {
	    for (int i6 = 0; i6 < i3 / 24; i6++) {
		int i7 = i0 - i2 / 2 + i5 * 24 + 24 / 2 + 1;
		int i8 = i1 - i3 / 2 + i6 * 24 + 24 / 2 + 1;
		if (i7 >= 0 && i7 < pixelWidth && i8 >= 0 && i8 < pixelHeight) {
		    tileFlags[i8 / 24 * sizeX + i7 / 24] = (1);
		}
	    }
	}
    }

    public final boolean isSpecialRegion() {
	for (int i1 = 0; i1 < specialRegionIds.length; i1++) {
	    if (regionId == specialRegionIds[i1]) {
		return true;
	    }
	}
	return false;
    }

    /**
     * A null stream only sends request byte 6. Otherwise it reads a short count and that many UTF
     * strings, and, if i1 is set, a map id that goes to lastPetSlot and Resources.load. Errors are
     * ignored, which can leave names partly null.
     */
    public static void loadNames(DataInputStream dis, boolean i1) {
	if (dis == null) {
	    PacketSender3.getInstance().sendByte((byte) 6);
	    return;
	}
	try {
	    int i2;
	    names = new String[i2 = dis.readShort()];
	    for (int i3 = 0; i3 < i2; i3++) {
		names[i3] = (dis.readUTF());
	    }
	    if (i1) {
		int mapId = (dis.readShort());
		PacketSender3.lastPetSlot = (mapId);
		Resources.load(mapId, "VerdataNameMap");
	    }
	    dis.close();
	} catch (Exception exception) {
	}
    }

    /**
     * Indices past the end give an empty string; a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getName(int i0) {
	if (i0 >= names.length) {
	    return "";
	}
	return names[i0];
    }

    /**
     * Each record is a short, a byte, the image and mask ids as shorts, and a byte count of x,y
     * byte pairs. It is cached under the loop index, not under an id from the stream. A trailing
     * short goes to lastBetType and Resources.load.
     */
    public static void loadObjectDefs(DataInputStream dis) {
	try {
	    short i1 = dis.readShort();
	    for (short i2 = 0; i2 < i1; i2 = ((short) (i2 + 1))) {
		short i3 = dis.readShort();
		byte i4 = dis.readByte();
		short imageId = dis.readShort();
		short maskId = dis.readShort();
		int[][] points = new int[dis.readByte()][];
		for (int i5 = 0; i5 < points.length; i5++) {
		    points[i5] = new int[2];
		    points[i5][0] = (dis.readByte());
		    points[i5][1] = (dis.readByte());
		}
		objectCache.put(String.valueOf(i2), new WorldObject(i2, i3, imageId, maskId, points, i4));
	    }
	    int i5 = dis.readShort();
	    PacketSender3.lastBetType = (i5);
	    Resources.load(i5, "VerdataItemMap");
	    dis.close();
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
    }

    /**
     * A single record cached under its first short, replacing any placeholder stored under that
     * key.
     */
    public static void loadObjectDef(DataInputStream dis) {
	try {
	    short i1 = dis.readShort();
	    short i2 = dis.readShort();
	    byte i3 = dis.readByte();
	    short i7 = dis.readShort();
	    short i6 = dis.readShort();
	    int[][] points = new int[dis.readByte()][];
	    for (int i5 = 0; i5 < points.length; i5++) {
		points[i5] = new int[2];
		points[i5][0] = (dis.readByte());
		points[i5][1] = (dis.readByte());
	    }
	    objectCache.put(String.valueOf(i1), new WorldObject(i1, i2, i7, i6, points, i3));
	    dis.close();
	} catch (Exception exception) {
	}
    }

    /**
     * Definitions that are still inactive stay queued. An active one is rebuilt at the same pixel
     * position with its tile blocking, and it leaves the queue even when low-graphics mode drops
     * it. The i1-- keeps the loop from skipping the element that shifts down after a removal.
     */
    public final void flushPending() {
	for (int i1 = 0; i1 < pendingObjects.size(); i1++) {
	    GateObject gateObject = (GateObject) pendingObjects.get(i1);
	    WorldObject worldObject = getObjectDef(gateObject.spriteId);
	    if (worldObject.active) {
		if (!GameCanvas2.isLowGraphic() || worldObject.state13 == 2 || worldObject.points.length > 0) {
		    GateObject gateObject1 = new GateObject(gateObject.spriteId, worldObject.imageId, worldObject.offsetX, worldObject.offsetY, worldObject.points, worldObject.state13);
		    markBlocked(gateObject.x / 24, gateObject.y / 24, worldObject.points);
		    gateObject1.setPosition(gateObject.x, gateObject.y);
		    gateObject1.getFrame();
		    if (worldObject.imageId == 312) {
			gateObject1.animState = (0);
			if (i1 % 4 == 0) {
			    gateObject1.animState = (1);
			}
		    }
		    if (gateObject1.state13 != 6) {
			layers[gateObject1.state13].add(gateObject1);
		    }
		}
		pendingObjects.removeAt(i1);
		i1--;
	    }
	}
    }

    /**
     * Nulls every shared structure; until initStatics runs again, the constructor and the loaders
     * would hit null layers or caches.
     */
    public static void clears() {
	nodeList = null;
	objectCache = null;
	layers = null;
	pendingObjects = null;
	floorThresholds = null;
	specialRegionIds = null;
	regionTable = null;
	directionCodes = null;
	regionType = 0;
	tileSize = 0;
	objectSprites = null;
	overlaySprites = null;
	animTick = 0;
	animPhase = 0;
	animCount = 0;
	cycleIndex = 0;
	pathMode = 0;
	spareByteA = 0;
	spareByteB = 0;
	names = null;
	loadedNames = null;
	ready = false;
	loadCount = 0;
    }
}
