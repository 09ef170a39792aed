/*
 * Holds one tile map and the objects placed on it. loadMap reads the size, theme and tile bytes
 * and derives a walkability code for each tile. loadObjects places object definitions from
 * itemCache onto the shared layer lists and marks their footprints in walkable. drawTiles paints
 * the visible tiles from the theme's sprite sheets, and findPath searches a grid built from
 * walkable. Object definitions arrive through loadItemDefs or loadItemDef, and objects whose
 * definition is still inactive wait in overlays until updateMovers finds it active. Most lists and
 * tables are static and shared by every instance.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap {
    public static ObjectList bgSprite;
    public static StringMap itemCache;
    /**
     * Six lists indexed by an actor's layer 0 to 5; the constructor refills them, loadObjects
     * clears and fills them and sorts each by depth.
     */
    public static ObjectList[] layers;
    /**
     * Gates whose actor layer is -1 wait here until updateMovers finds their definition active.
     */
    private static ObjectList overlays;
    /**
     * Two bytes per theme: the entry at theme*2 is the lowest tile id drawn from the animated
     * sheet, and the next entry is the exclusive upper bound.
     */
    public static byte[] terrainData;
    public static short[] regionIds;
    public static short[][] regionTable;
    public static int[] defaultLevels;
    
    public int regionId;
    public int mapWidth; // 地形宽
    public int mapHeight; // 地形高
    public int originX;
    public int originY;
    /**
     * Cell count of the current map, used as the index bound in getWalkable.
     */
    private int tileCount;

    /**
     * Computed once per instance from the static tileSize; for example, a 240-pixel-wide screen
     * with 24-pixel tiles gives 11.
     */
    public int viewTilesX = GameScreen.screenWidth / TileMap.tileSize + 1;
    public int viewTilesY = GameScreen.screenHeight / TileMap.tileSize + 1;
    public int pixelWidth; // 总宽
    public int pixelHeight; // 总高
    public int pendingCount;

    public static int currentTheme;
    public static int tileSize;
    /**
     * Raw tile ids in row-major order, index y*mapWidth+x; drawTiles subtracts one, so id 0 draws
     * nothing from the main sheet.
     */
    private int[] tileIds;
    /**
     * Same row-major layout as tileIds; each cell holds 0, 1 or 2, and markBlocked and markRegion
     * overwrite cells with 1.
     */
    public int[] walkable;
    /**
     * Indexed [x][y], unlike walkable. During a search -1 is impassable, 0 is unvisited and any
     * value from 1 up is a step label, with the start labelled 1.
     */
    private byte[][] gridFlags;
    /**
     * Loaded lazily by drawTiles and reset to null on every theme change, so each new theme's
     * sheet is fetched on the next draw.
     */
    private static SpriteFrame mainOverlay;
    private static SpriteFrame animOverlay;

    public static int bonusCount;
    public static int bonusLimit;
    public static int lastTick;
    public static byte versionMajor;
    public static byte pathMode;
    public static byte flagC;
    public static byte flagD;

    private static String[] nameTable;
    public static String[] names;
    public static boolean loaded;
    public static int pendingLoads;
    static {
        Static.regClass(36);
        cinitclone();
    }

    public static void cinitclone() {
        IntegerRegistry.register(16);
        initDefaults();
    }

    public static void initDefaults() {
        bgSprite = new ObjectList((byte) 0);
	itemCache = new StringMap();
	layers = new ObjectList[6];
	overlays = new ObjectList();

        // Elements not set stay 0, so the table is {5, 4, 1, 0}.
        int[] levels = new int[4];
        levels[0] = 5;
        levels[1] = 4;
        levels[2] = 1;
        defaultLevels = levels;

        // Starting at -1 makes the first loadMap with any non-negative theme byte take the
        // theme-change branch.
        currentTheme = -1;
        tileSize = 24;

        bonusCount = 0;
        bonusLimit = 0;
        lastTick = 0;
        versionMajor = 0;
        pathMode = 0;

        // loadNames replaces this table with the names read from its stream.
        nameTable = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};

        loaded = true;
        pendingLoads = 0;
    }
    /**
     * The lists are static, so building a new instance discards every object placed by an earlier
     * one.
     */
    public TileMap() {
	for (int i = 0; i < layers.length; i++) {
	    layers[i] = new ObjectList();
	}
    }

    /**
     * Reads width, height and theme as signed bytes, then width*height tile bytes in row-major
     * order. A read failure is printed and leaves the fields set so far in place.
     */
    public final void loadMap(byte[] data) {
	try {
	    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
	    DataInputStream input = new DataInputStream(byteStream);
	    mapWidth = input.readByte();
	    mapHeight = input.readByte();
	    byte theme = input.readByte();
	    if (currentTheme != theme) {
		currentTheme = theme;
		mainOverlay = null;
		animOverlay = null;

		// For example, theme 3 reads terrainData[6] as the lower bound and terrainData[7] as the
		// upper bound.
		minTileId = terrainData[currentTheme << 1];
		maxTileId = terrainData[(currentTheme << 1) + 1];
		Sprites.loadSprite((short) currentTheme, (short) 20);

		// Themes 11 and 14 use command 1 and all others use 0; effects are reloaded only when that
		// value actually changes.
		if ((currentTheme == 11) || (currentTheme == 14)) {
		    if (GameScene2.lastCommand != 1) {
			GameScene2.lastCommand = 1;
			Effect.reloadEffects();
		    }
		    GameScene2.lastCommand = 1;
		} else {
		    if (GameScene2.lastCommand != 0) {
			GameScene2.lastCommand = 0;
			Effect.reloadEffects();
		    }
		    GameScene2.lastCommand = 0;
		}
	    }
	    pixelWidth = mapWidth * tileSize;
	    pixelHeight = mapHeight * tileSize;
	    // The largest camera offset; for example, 30 tiles of 24 pixels with a 240-pixel screen
	    // gives 720 - 240 = 480.
	    originX = pixelWidth - GameScreen.screenWidth;
	    originY = pixelHeight - GameScreen.screenHeight;

	    MenuScreen.cache.follow(
		originX,
		originY,
		GameScene.session.posX - GameScreen.centerX,
		GameScene.session.posY - GameScreen.centerY);
	    tileIds = new int[mapWidth * mapHeight];
	    walkable = new int[mapWidth * mapHeight];

	    gridFlags = new byte[mapWidth][];
	    for (int i = 0; i < mapWidth; i++) {
		gridFlags[i] = new byte[mapHeight];
	    }
	    tileCount = mapWidth * mapHeight;

	    // Classifies each id. With min 10 and max 20, id 0 or 25 gives 1, id 15 gives 2 and id 5
	    // gives 0.
	    for (int i = 0; i < mapWidth * mapHeight; i++) {
		byte tileId = input.readByte();
		tileIds[i] = tileId;
		if ((tileId >= maxTileId) || (tileId == 0)) {
		    walkable[i] = 1;
		} else if (tileId >= minTileId) {
		    walkable[i] = 2;
		} else {
		    walkable[i] = 0;
		}
	    } 
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Stream layout: a short count, then per object an id, grid x and grid y as shorts. When the
     * map is not locked, a second section of string pairs follows.
     */
    public final void loadObjects(byte[] data) {
	int i;
	for (i = 0; i < layers.length; i++) {
	    layers[i].clear();
	}
	overlays.clear();
	try {
	    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
	    DataInputStream in = new DataInputStream(byteStream);
	    short count = in.readShort();
	    for (i = 0; i < count; i++) {
		Actor actor;
		// The coordinate shorts are still consumed so the next record starts at the right offset.
		if ((actor = getItemDef(in.readShort())) == null) {
		    in.readShort();
		    in.readShort();
		} else {
                    short gridX = in.readShort();
                    short gridY = in.readShort();
		    // While locked, only layer-2 objects, objects with footprint offsets and definitions
		    // not yet active are placed.
		    if (!Game.isLocked()
			|| (actor.layer == 2)
			|| (actor.frames.length > 0)
			|| (!actor.active)) {
			Gate gate =
			    new Gate(
				actor.spriteId,
				actor.imageId,
				actor.width,
				actor.height,
				actor.frames,
				actor.layer);
			// Objects with image 312 whose loop index is a multiple of 4 start with state28 set to
			// 1, and the rest with 0.
			if (actor.imageId == 312) {
			    gate.state28 = 0;
			    if (i % 4 == 0) {
				gate.state28 = 1;
			    }
			}
			markBlocked(gridX, gridY, actor.frames);
			gate.setPosition(
			    gridX * tileSize,
			    gridY * tileSize);
			// Layer 6 objects still mark their footprint and get a template but go into no list.
			if (actor.layer == -1) {
			    overlays.add(gate);
			} else {
			    gate.getTemplate();
			    if (actor.layer != 6) {
				layers[actor.layer].add(gate);
			    }
			}
		    }
		}
	    }
	    short otherCount;
	    // While locked this section is not read at all.
	    if (!Game.isLocked()) {
		if ((otherCount = in.readShort()) > 0) {
		    for (i = 0; i < otherCount; i++) {
			// Each string is a length byte followed by one byte per character, widened to a char.
			byte nameLength = in.readByte();
			String first = "";
			for (int j = 0; j < nameLength; j++) {
			    first =
				new StringBuffer(String.valueOf(first))
				    .append((char) in.readByte())
				    .toString();
			}
			byte secondLength = in.readByte();
			String second = "";
			for (int j = 0; j < secondLength; j++) {
			    second =
				new StringBuffer(String.valueOf(second))
				    .append((char) in.readByte())
				    .toString();
			}
			// Only the second string of each pair becomes a node; the first is read just to
			// advance the stream.
			layers[3].add(GameScene.createNamedNode(second));
		    }
		}
	    }
	    for (i = 0; i < layers.length; i++) {
		MathUtil.sortByDepth(layers[i]);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private int minTileId;
    private int maxTileId;
    public final void drawTiles(Painter g) {
	if (AutoLoginPrompt.visible) {
	    AutoLoginPrompt.drawHighlight(g);
	    return;
	}
	// Visible tile range with a one-tile margin before and two tiles past the view. For example,
	// camera x 100 gives startX 100/24-1 = 3, and with viewTilesX 11, endX is 16, clamped to
	// mapWidth.
	int startX = (MenuScreen.cache.x / tileSize) - 1;
	int startY = (MenuScreen.cache.y / tileSize) - 1;
	if (startX < 0) {
	    startX = 0;
	}
	if (startY < 0) {
	    startY = 0;
	}
	int endX = startX + viewTilesX + 2;
	int endY = startY + viewTilesY + 2;
	if (endX > mapWidth) {
	    endX = mapWidth;
	}
	if (endY > mapHeight) {
	    endY = mapHeight;
	}
	// While the animated sheet is missing, a load is tried on every frame unless overlays are
	// hidden.
	if ((animOverlay == null) || (animOverlay.image == null)) {
	    if (!Game.hideOverlays) {
		animOverlay = Sprites.loadSprite((short) currentTheme, (short) 70);
	    }
	}
	if ((mainOverlay != null) && (mainOverlay.image != null)) {
	    int x;
	    int y;
	    for (x = startX; x < endX; x++) {
		for (y = startY; y < endY; y++) {
		    int index;
		    if ((index = y * mapWidth + x) >= tileIds.length) {
		    } else {
			// Ids are stored one-based, so id 0 becomes -1, which the last branch skips.
			int tile = tileIds[index] - 1;
			// animated tiles switch frame sets every 14 ticks and are hidden in between
			if ((!Game.hideOverlays)
			    && (currentTheme == 3)
			    && (tile >= 35)
			    && (tile <= 37)
			    && ((Game.tick % 14) < 7)) {
			    // Ticks 0 to 6 of each 14-tick period draw from the animated sheet, alternating
			    // sets between even and odd periods. Ticks 7 to 13 fall through to the main-sheet
			    // branch.
			    int frameOffset = 0;
			    if ((Game.tick / 14) % 2 == 0) {
				frameOffset = 3;
			    }
			    if ((animOverlay != null)
				&& (animOverlay.image != null)) {
				LoadedImage tileImage;
				tileImage = animOverlay.image;
				// The sheet holds 10 tiles per column. For example, tile 36 in an even period
				// gives index 3+1 = 4, so column 0 and row 4.
				int srcX = (frameOffset + tile - 35) / 10;
				int srcY = (frameOffset + tile - 35) % 10;
				int size = tileSize;
				g.drawRegion(
				    tileImage,
				    srcX * size,
				    srcY * size,
				    size,
				    size,
				    0,
				    x * tileSize,
				    y * tileSize,
				    0);
			    }
			} else if ((!Game.hideOverlays)
				&& (tile >= minTileId - 1)
				&& (tile < maxTileId - 1)
				&& ((Game.tick % 14) < 7)
				&& (currentTheme != 3)) {
			    // The offset is the size of one frame set, so the second set follows the first.
			    // With min 10 and max 14, tile 11 maps to index 2 in odd periods and 6 in even
			    // ones.
			    int frameOffset = 0;
			    if ((Game.tick / 14) % 2
				== 0) {
				frameOffset =
				    maxTileId - minTileId;
			    }
			    if ((animOverlay != null)
				&& (animOverlay.image
				    != null)) {
				g.drawRegion(
				    animOverlay.image,
				    ((frameOffset
					+ tile
					- (minTileId
					    - 1))
					/ 10)
					* tileSize,
				    ((frameOffset
					+ tile
					- (minTileId
					    - 1))
					% 10)
					* tileSize,
				    tileSize,
				    tileSize,
				    0,
				    x * tileSize,
				    y * tileSize,
				    0);
			    }
			} else {
			    if (tile >= 0) {
				if ((mainOverlay != null)
				    && (mainOverlay.image != null)) {
				    LoadedImage tileImage;
				    tileImage =
					mainOverlay.image;
				    // For example, tile 23 sits in column 2, row 3 of the main sheet.
				    int srcX = tile / 10;
				    int srcY = tile % 10;
				    int size = tileSize;
				    g.drawRegion(
					tileImage,
					srcX * size,
					srcY * size,
					size,
					size,
					0,
					x * tileSize,
					y * tileSize,
					0);
				}
			    }
			}
		    }
		}
	    }
	    TargetAssist.drawIndicator(g);
	} else {
	    // Until the main sheet is loaded, the frame only gets a solid fill over the view and the
	    // load is retried on each call.
	    mainOverlay = Sprites.loadSprite((short) currentTheme, (short) 20);
	    g.setColor(-1331884);
	    g.fillRect(
		MenuScreen.cache.x,
		MenuScreen.cache.y,
		GameScreen.screenWidth,
		GameScreen.screenHeight);
	}
    }

    /**
     * Takes pixel coordinates and returns the walkable code of the tile under them, or 1 outside
     * the map. For example, (50, 30) with 24-pixel tiles reads index mapWidth+2.
     */
    public final int getWalkable(int x, int y) {
	int index;
	if ((index = y / tileSize * mapWidth + x / tileSize)
	    > tileCount) {
	    return 1;
	} else if ( (x < 0)
		    || (x >= originX + GameScreen.screenWidth)
		    || (y < 0)
		    || (y >= originY + GameScreen.screenHeight)) {
	    return 1;
	} else {
	    return walkable[index];
	}
    }

    /**
     * A cache miss stores an inactive actor under the id's decimal string and sends a request for
     * it. The first miss while none are pending sets pendingLoads to 1001, and each further miss
     * adds one.
     */
    private static Actor getItemDef(short id) {
	Actor actor;
	if ((actor = (Actor)itemCache.get(String.valueOf(id))) == null) {
	    (actor = new Actor(id)).active = false;
	    itemCache.put(String.valueOf(id), actor);
	    MessageSender.getInstance().sendByteShort5((byte) 98, id);
            if (pendingLoads == 0) {
		pendingLoads = 1000;
	    }
	    pendingLoads++;
	}
	return actor;
    }

    /**
     * Offsets are tile deltas from (x, y); entries that land outside the map are ignored.
     */
    private void markBlocked(int x, int y, int[][] offsets) {
	try {
	    for (int i = 0; i < offsets.length; i++) {
		if ( (x + offsets[i][0] >= 0)
		    && (x + offsets[i][0] < mapWidth)
		    && (y + offsets[i][1] >= 0)
		    && (y + offsets[i][1] < mapHeight)) {
		    walkable[
			(y + offsets[i][1]) * mapWidth
			    + (x + offsets[i][0])] =
			1;
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returns the next value without changing versionMajor.
     */
    public static byte nextVersion() {
	return (byte) (versionMajor + 1);
    }
    public static boolean isUnitOffset(int value) {
        if ((value == -1) || (value == 1)) {
            return true;
        } else {
            return false;
        }
    }

    private int searchSteps;
    private int searchNodes;
    /**
     * In path mode 4, a failed or over-long first pass that avoided vehicles is retried once with
     * pass 1, which skips the vehicle blocking.
     */
    public final short[] findPath(int startX, int startY, int targetX, int targetY, int maxLength, Character character) {
	short[] path = findPathInternal(startX, startY, targetX, targetY, maxLength, character, 0);
        if ((pathMode == 4) && ((path == null) || (path.length > maxLength))) {
            path = findPathInternal(startX, startY, targetX, targetY, maxLength, character, 1);
	}
        return path;
    }

    /**
     * Returns null when the start is within one tile of the target or off the map. Otherwise it
     * returns either a path from target to start or an all-zero array whose length is at least
     * maxLength+1, which signals failure.
     */
    private short[] findPathInternal(int startX, int startY, int targetX, int targetY, int maxLength, Character character, int pass) {
	int startTileX;
	int startTileY;
	int targetTileX;
	int targetTileY;
	int currentX;
	int currentY;
        short startXS;
        short startYS;
	short currentDist;
	int gridWidth;
        int gridHeight;
	int iteration;
	if (Character.pixelDistance(
	    startX * tileSize,
	    startY * tileSize,
	    targetX * tileSize,
	    targetY * tileSize)
	    <= tileSize) {
	    return null;
	} else if ((startX < 0)
	    || (startY < 0)
	    || (startX >= mapWidth)
	    || (startY >= mapHeight)) {
	    return null;
	} else {
	    searchSteps = 0;
	    searchNodes = 0;
	    startTileX = startX;
	    startTileY = startY;
	    targetTileX = targetX;
	    targetTileY = targetY;
	    // Rebuilds the search grid of Game.map from walkable. A character with a nonzero pathFlag
	    // treats every cell as free.
	    for (int x = 0; x < Game.map.gridFlags.length; x++) {
		for (int y = 0; y < Game.map.gridFlags[x].length; y++) {
		    int index = (y + 0) * Game.map.mapWidth + (x + 0);
		    if (index < Game.map.walkable.length) {
			if ( (character.pathFlag == 0)
			    && ( (Game.map.walkable[index] == 1)
				|| (Game.map.walkable[index] == -1))) {
			    Game.map.gridFlags[x][y] = -1;
			} else {
			    Game.map.gridFlags[x][y] = 0;
			}
		    }
		}
	    }
            if ((pathMode == 4) && (pass == 0)) {
                // block the area around other characters' vehicles
                for (int i = 0; i < GameScene.entities.size(); i++) {
                    Character entity;
                    if ( ((entity = (Character)GameScene.entities.get(i)) != character)
                         && (entity.vehicle != null)
                         && ((entity.vehicle).speciesId == (entity).speciesId)) {
                        Vehicle vehicle;
		        (vehicle = entity.vehicle).effectX =
			vehicle.posX
			    - (vehicle.facing == 2
				? vehicle.sideOffset - 15
                                : -vehicle.sideOffset + 15)
			    - 14;
                        vehicle.effectDuration = 90;
		        vehicle.effectY = vehicle.posY - 6;
		        vehicle.effectSpeed = 12;
                        int centerX = entity.vehicle.effectX, centerY = entity.vehicle.effectY;
                        int spanX = entity.vehicle.effectDuration, spanY = entity.vehicle.effectSpeed;
                        int w = spanX, h = spanY;
                        int baseX = centerX, baseY = centerY;
                        // Samples a 90 by 12 pixel box centred on the vehicle every 24 pixels,
                        // always including the far edge. Width 90 samples at 0, 24, 48, 72 and 90,
                        // and height 12 samples at 0 and 12.
                        for (int a = 0; a <= w;) {
                            for (int b = 0; b <= h;) {
                                int cx = baseX - w / 2 + a;
                                int cy = baseY - h / 2 + b;
                                if (b != h && b + 24 > h) {
                                    b = h;
                                } else {
                                    b += 24;
                                }
                                if (cx >= 0 && cx < this.pixelWidth && cy >= 0 && cy < this.pixelHeight) {
                                    // Sampled points are converted to cells with a fixed 24-pixel
                                    // divisor.
                                    this.gridFlags[cx / 24][cy / 24] = -1;
                                }
                            }
                            if (a != w && a + 24 > w) {
                                a = w;
                            } else {
                                a += 24;
                            }
                        }
                    }
                }
            }
	    currentX = startTileX;
	    currentY = startTileY;
	    startXS = (short) startTileX;
	    startYS = (short) startTileY;
            // The start cell is labelled 1, so its first ring of neighbours gets 2.
            currentDist = 2;
	    Game.map.gridFlags[startTileX][startTileY] = 1;
	    gridWidth = Game.map.gridFlags.length;
	    gridHeight = Game.map.gridFlags[0].length;
	    iteration = 0;
	}
	// A hard cap of 1000 steps ends searches that never reach the target.
	while (++iteration <= 1000) {
	    int bestX = -1;
	    int bestY = -1;
	    // Each free neighbour is labelled with the current distance; the one with the smallest
	    // Manhattan distance to the target becomes the next cell, with ties kept in the order
	    // right, left, down, up.
	    if ( (currentX + 1 < gridWidth)
		&& (Game.map.gridFlags[currentX + 1][currentY] == 0)) {
                Game.map.gridFlags[currentX + 1][currentY] = (byte) currentDist;
		bestX = currentX + 1;
		bestY = currentY;
	    }
	    if ( (currentX - 1 >= 0)
		&& (Game.map.gridFlags[currentX - 1][currentY] == 0)) {
                Game.map.gridFlags[currentX - 1][currentY] = (byte) currentDist;
		if ( (bestX == -1)
		    || ( MathUtil.manhattanDistance(
			    bestX,
			    bestY,
			    targetTileX,
			    targetTileY)
			> MathUtil.manhattanDistance(
			    currentX - 1,
			    currentY,
			    targetTileX,
			    targetTileY))) {
		    bestX = currentX - 1;
		    bestY = currentY;
		}
	    }
	    if ( (currentY + 1 < gridHeight)
		&& (Game.map.gridFlags[currentX][currentY + 1] == 0)) {
                Game.map.gridFlags[currentX][currentY + 1] = (byte) currentDist;
		if ( (bestX == -1)
		    || ( MathUtil.manhattanDistance(
			    bestX,
			    bestY,
			    targetTileX,
			    targetTileY)
			> MathUtil.manhattanDistance(
			    currentX,
			    currentY + 1,
			    targetTileX,
			    targetTileY))) {
		    bestX = currentX;
		    bestY = currentY + 1;
		}
	    }
	    if ( (currentY - 1 >= 0)
		&& (Game.map.gridFlags[currentX][currentY - 1] == 0)) {
                Game.map.gridFlags[currentX][currentY - 1] =
		    (byte) currentDist;
		if ( (bestX == -1)
		    || ( MathUtil.manhattanDistance(
			    bestX,
			    bestY,
			    targetTileX,
			    targetTileY)
			> MathUtil.manhattanDistance(
			    currentX,
			    currentY - 1,
			    targetTileX,
			    targetTileY))) {
		    bestX = currentX;
		    bestY = currentY - 1;
		}
	    }
	    int stalled = -1;
	    if (bestX != -1) {
		stalled = 0;
		currentX = bestX;
		currentY = bestY;
	    } else {
		// With no free neighbour, the far-away position makes almost any frontier cell below look
		// better in the scan.
		currentY = 1000;
		currentX = 1000;
	    }
	    // continue from the most promising cell that still borders free cells
	    for (short sx = 0; sx < gridWidth; sx = (short) (sx + 1)) {
		for (short sy = 0;
		    sy < gridHeight;
		    sy = (short) (sy + 1)) {
		    // A labelled cell qualifies when it still touches a free cell and its label plus
		    // Manhattan distance beats the current cell's; the search then resumes from it with
		    // its own label.
		    if (Game.map.gridFlags[sx][sy] > 1) {
			byte[][] grid = Game.map.gridFlags;
                        short cy = sy, cx = sx;
			if ((((cx + 1 < grid.length) && (grid[cx + 1][cy] == 0))
                            || ((cx - 1 >= 0) && (grid[cx - 1][cy] == 0))
                            || ((cy + 1 < grid[cx].length) && (grid[cx][cy + 1] == 0))
                            || ((cy - 1 >= 0) && (grid[cx][cy - 1] == 0)))
			    && (Game.map.gridFlags[sx][sy]
			    + MathUtil.manhattanDistance(
				sx,
				sy,
				targetTileX,
				targetTileY)
			    < currentDist
			    + MathUtil.manhattanDistance(
				currentX,
				currentY,
				targetTileX,
				targetTileY))) {
			    currentX = sx;
			    currentY = sy;
			    currentDist = (short) Game.map.gridFlags[sx][sy];
			    stalled = 0;
			}
		    }
		}
	    }
	    if ( (currentX == targetTileX) && (currentY == targetTileY)) { // path exists
		// Labels are bytes and cannot exceed 127, so reaching the target this deep is reported as
		// failure.
		if (currentDist >= 127) {
		    short[] path = new short[maxLength + 1];
		    return path;
		}
		int pathIndex = 0;
		// The path holds currentDist entries: index 0 is the target and the last is the start.
		short[] path = new short[currentDist];
		try {
		    // walk back to the start along decreasing distances
		    while (true) {
			// Each step is packed as (x << 8) + y; for example, tile (3, 5) becomes 773.
			path[pathIndex] = (short) ((currentX << 8) + currentY);
			if ( (currentX + 1 < gridWidth)
			    && (Game.map.gridFlags[currentX + 1][currentY]
				== Game.map.gridFlags[currentX][currentY] - 1)) {
			    currentX = (short) (currentX + 1);
			} else if ( (currentX - 1 >= 0)
			    && (Game.map.gridFlags[currentX - 1][currentY]
				== Game.map.gridFlags[currentX][currentY] - 1)) {
			    currentX = (short) (currentX - 1);
			} else if ( (currentY + 1 < gridHeight)
			    && (Game.map.gridFlags[currentX][currentY + 1]
				== Game.map.gridFlags[currentX][currentY] - 1)) {
			    currentY = (short) (currentY + 1);
			} else if ( (currentY - 1 >= 0)
			    && (Game.map.gridFlags[currentX][currentY - 1]
				== Game.map.gridFlags[currentX][currentY] - 1)) {
			    currentY = (short) (currentY - 1);
			}
			// The start's slot is written directly because the loop stops before storing it.
			if ( (currentX == startXS)
			    && (currentY == startYS)) {
			    path[currentDist - 1] =
				(short) ((startTileX << 8) + startTileY);
			    return path;
			}
			pathIndex++;
		    }
		} catch (Exception e) {
		    // Any index error while walking back is reported as the failure array.
		    short[] failed = new short[maxLength + 1];
		    return failed;
		}
	    }
	    // No neighbour was labelled and no frontier cell qualified, so the target cannot be
	    // reached.
	    if (stalled != 0) {
		short[] path = new short[maxLength + 1];
		return path;
	    }
	    // The returned length is maxLength+1, which findPath counts as too long.
	    if (++currentDist > maxLength) {
		short[] path = new short[currentDist];
		return path;
	    }
	}
	short[] path = new short[maxLength + 1];
	return path;
    }

    /**
     * Marks walkable cells under a pixel box centred on (x, y), sampling every 24 pixels offset by
     * 13. With x 100 and width 48, the samples are 89 and 113, so tiles 3 and 4.
     */
    public final void markRegion(int x, int y, int width, int height) {
	for (int i = 0; i < width / 24; i++) {
	    for (int j = 0; j < height / 24; j++) {
		int tx = x - width / 2 + i * 24 + 13;
		int ty = y - height / 2 + j * 24 + 13;
		if (tx >= 0
		    && tx < pixelWidth
		    && ty >= 0
		    && ty < pixelHeight) {
		    walkable[(ty / 24) * mapWidth + (tx / 24)] = 1;
		}
	    }
	}
    }

    public final boolean containsRegion() {
	for (int i = 0; i < regionIds.length; i++) {
	    if (regionId == regionIds[i]) {
		return true;
	    }
	}
	return false;
    }

    /**
     * A null stream sends a request instead. Otherwise it reads a short count of UTF strings and,
     * when more is set, a version short passed to Account.loadVerdata. Read failures are ignored
     * silently.
     */
    public static void loadNames(DataInputStream in, boolean more) {
	if (in == null) {
	    MessageSender.getInstance().sendActionByte((byte) 6);
	} else {
	    try {
		short count;
		nameTable = new String[count = in.readShort()];
		for (int i = 0; i < count; i++) {
		    nameTable[i] = in.readUTF();
		}
		if (more) {
		    MessageSender.stateShort8 = in.readShort();
		    Account.loadVerdata(MessageSender.stateShort8, "VerdataNameMap");
		}
		in.close();
	    } catch (Exception e) {}
	}
    }

    /**
     * An index past the end yields an empty string.
     */
    public static String getName(int index) {
	if (index >= nameTable.length) {
	    return "";
	}
	return nameTable[index];
    }

    /**
     * Definitions carry no id of their own: each is cached under its position 0 to count-1. A
     * record is sprite short, layer byte, width and height shorts, then an offset count byte and
     * that many x and y byte pairs. A version short follows the list.
     */
    public static void loadItemDefs(DataInputStream in) {
	try {
	    short count = in.readShort();
	    for (short i = 0; i < count; i = (short) (i + 1)) {
		short spriteId = in.readShort();
		byte layer = in.readByte();
		short width = in.readShort();
		short height = in.readShort();
		byte offsetCount;
		int[][] offsets = new int[offsetCount = in.readByte()][];
		for (int j = 0; j < offsetCount; j++) {
		    offsets[j] = new int[2];
		    offsets[j][0] = in.readByte();
		    offsets[j][1] = in.readByte();
		}
		itemCache.put(
		    String.valueOf(i),
		    new Actor(i, spriteId, width, height, offsets, layer));
	    }
	    MessageSender.stateShort11 = in.readShort();
	    Account.loadVerdata(
		MessageSender.stateShort11,
		"VerdataItemMap");
	    in.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Same record layout as loadItemDefs but preceded by an explicit id; it replaces any cached
     * entry, including an inactive one.
     */
    public static void loadItemDef(DataInputStream in) {
	try {
	    short id = in.readShort();
	    short spriteId = in.readShort();
	    byte layer = in.readByte();
	    short width = in.readShort();
	    short height = in.readShort();
	    byte offsetCount;
	    int[][] offsets = new int[offsetCount = in.readByte()][];
	    for (int i = 0; i < offsetCount; i++) {
		offsets[i] = new int[2];
		offsets[i][0] = in.readByte();
		offsets[i][1] = in.readByte();
	    }
	    itemCache.put(
		String.valueOf(id),
		new Actor(id, spriteId, width, height, offsets, layer));
	    in.close();
	} catch (Exception e) {}
    }

    /**
     * Each waiting gate whose definition is now active is rebuilt from that definition at the same
     * pixel position and placed on its layer, unless the lock filter rejects it. It leaves
     * overlays either way.
     */
    public final void updateMovers() {
	int i;
	for (i = 0; i < overlays.size(); i++) {
	    Gate gate;
	    Actor actor;
	    if ( (actor = getItemDef(
		(gate = (Gate)overlays.get(i)).spriteId)).active) {
		if (!Game.isLocked()
		    || (actor.layer == 2)
		    || (actor.frames.length > 0)) {
		    Gate copy =
			new Gate(
			    gate.spriteId,
			    actor.imageId,
			    actor.width,
			    actor.height,
			    actor.frames,
			    actor.layer);
		    markBlocked(
			gate.posX / 24,
			gate.posY / 24,
			actor.frames);
		    copy.setPosition(
			gate.posX,
			gate.posY);
		    copy.getTemplate();
		    if (actor.imageId == 312) {
			copy.state28 = 0;
			if (i % 4 == 0) {
			    copy.state28 = 1;
			}
		    }
		    if (copy.layer != 6) {
			layers[copy.layer].add(copy);
		    }
		}
		overlays.removeAt(i);
		// Stepping back keeps the element shifted into slot i from being skipped.
		i--;
	    }
	}
    }

    public static byte increment(byte b) {
	return (byte) (b + 1);
    }

    /**
     * Resets every static to null or zero. initDefaults must run again before any instance is
     * built, since the constructor reads layers.
     */
    public static void clears() {
	bgSprite = null;
	itemCache = null;
	layers = null;
	overlays = null;
	terrainData = null;
	regionIds = null;
	regionTable = null;
	defaultLevels = null;
	currentTheme = 0;
	tileSize = 0;
	mainOverlay = null;
	animOverlay = null;
	bonusCount = 0;
	bonusLimit = 0;
	lastTick = 0;
	versionMajor = 0;
	pathMode = 0;
	flagC = 0;
	flagD = 0;
	nameTable = null;
	names = null;
	loaded = false;
	pendingLoads = 0;
    }
}
