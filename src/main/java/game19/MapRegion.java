/*
 * Holds one tile map and the objects placed on it. loadMapData decodes the tile grid and derives a
 * walk flag for each tile. loadObjects places definition-backed objects into six shared draw
 * layers and blocks the tiles they cover. draw paints the visible tiles from a sprite sheet with
 * two-frame animation, and findPath runs a grid search over the walk flags. Object definitions
 * live in a static string-keyed cache, filled in bulk by loadDefinitions, singly by
 * loadDefinition, or with disabled placeholders on a miss. Most state is static and shared, so
 * initFields must run before any instance is built, and loadObjects relies on the sizes and flags
 * set by loadMapData.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MapRegion {

    public static ObjectList staticLayer;
    /**
     * Maps the decimal string of an object id to its MapObject; getDefinition adds disabled
     * placeholders here on a miss, and the loaders overwrite entries by key.
     */
    public static ObjectTable definitionCache;
    /**
     * Six draw lists indexed by a definition's layer index (0 to 5); each constructor call
     * replaces them with fresh lists, and loadObjects sorts each one after filling it.
     */
    public static ObjectList[] layers;
    /**
     * Objects whose definition has layer index -1; they wait here until flushPending finds their
     * definition enabled and moves them into a layer.
     */
    private static ObjectList dynamicObjects;
    /**
     * Two bytes per level: entry level*2 is the lowest and level*2+1 the bound of the tile ids
     * that get walk flag 2 and overlay animation; it must be assigned before a level change in
     * loadMapData.
     */
    public static byte[] terrainInfo;
    /**
     * Ids for which isLocked returns true; initFields does not set it, so it must be assigned
     * before isLocked is called.
     */
    public static short[] excludedIds;
    public static short[][] extraTables;
    public static int[] ranges;
    public int currentId;
    public int sizeX;
    public int sizeY;
    /**
     * Largest scroll position: map pixel size minus screen size, so offsetX + screen width equals
     * pixelWidth.
     */
    public int offsetX;
    public int offsetY;
    private int tileCount;
    /**
     * Number of whole tiles across the screen plus one for a partial tile; this divides by
     * tileSize, so initFields must have set it to a non-zero value first.
     */
    public int viewTilesX = MainCanvas.screenWidth / MapRegion.tileSize + 1;
    public int viewTilesY = MainCanvas.screenHeight / MapRegion.tileSize + 1;
    public int pixelWidth;
    public int pixelHeight;
    public int mapFlags;
    /**
     * Row-major tile ids, index y * sizeX + x, one signed byte each from the map data.
     */
    private int tileIds[];
    /**
     * Same indexing as tileIds: 0 is walkable, 1 is blocked (also set by markBlocked and
     * markArea), and 2 is a tile inside the terrainInfo range; findPath also treats -1 as blocked.
     */
    public int walkFlags[];
    /**
     * Indexed [x][y], unlike the flat arrays; during a search -1 is blocked, 0 is unvisited, 1 is
     * the start and 2 or more is the step at which a cell was reached.
     */
    private byte pathGrid[][];
    public static int currentLevel;
    public static int tileSize;
    private static SpriteSlot mainSprite;
    private static SpriteSlot overlaySprite;
    public static int sceneFlagA;
    public static int sceneFlagB;
    public static int sceneFlagC;
    public static byte rotation;
    public static byte pathMode;
    public static byte wallMode;
    public static byte floorMode;
    private static String names[];
    public static String labels[];
    public static boolean ready;
    private int maxTileType;
    private int minTileType;
    public static int loadCount;
    private int searchSteps;
    private int searchCost;


    /**
     * Each new instance swaps in empty lists for the shared layers, so objects loaded through an
     * older instance stop being drawn; layers must already be allocated by initFields.
     */
    public MapRegion() {
        for (int i = 0; i < MapRegion.layers.length; i++) {
            MapRegion.layers[i] = new ObjectList();
        }
    }

    /**
     * Header is three bytes (width, height and level in tiles), followed by sizeX * sizeY tile
     * bytes; any read error is printed and leaves the arrays partly filled.
     */
    public final void loadMapData(byte mapData[]) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(mapData);
            DataInputStream in = new DataInputStream(byteStream);
            sizeX = in.readByte();
            sizeY = in.readByte();
            byte level = in.readByte();
            // The level-dependent setup runs only when the level changes: cached sprites are
            // dropped so draw refetches them, and the animated tile range is reread from
            // terrainInfo.
            if (MapRegion.currentLevel != level) {
                MapRegion.currentLevel = level;
                MapRegion.mainSprite = null;
                MapRegion.overlaySprite = null;
                minTileType = MapRegion.terrainInfo[MapRegion.currentLevel << 1];
                maxTileType = MapRegion.terrainInfo[(MapRegion.currentLevel << 1) + 1];
                SpriteCache.get((short) MapRegion.currentLevel, (short) 20);
                // Levels 11 and 14 use asset slot 1 and all others slot 0; assets are reloaded
                // only when the slot actually changes.
                if (MapRegion.currentLevel == 11 || MapRegion.currentLevel == 14) {
                    if (PlayState.selectedSlot != 1) {
                        PlayState.selectedSlot = 1;
                        Loader.reloadAssets();
                    }
                    PlayState.selectedSlot = 1;
                } else {
                    if (PlayState.selectedSlot != 0) {
                        PlayState.selectedSlot = 0;
                        Loader.reloadAssets();
                    }
                    PlayState.selectedSlot = 0;
                }
            }
            pixelWidth = sizeX * MapRegion.tileSize;
            pixelHeight = sizeY * MapRegion.tileSize;
            offsetX = pixelWidth - MainCanvas.screenWidth;
            offsetY = pixelHeight - MainCanvas.screenHeight;
            MenuScreen.cachedState.update(offsetX, offsetY, GameView.localPlayer.x - MainCanvas.centerX, GameView.localPlayer.y - MainCanvas.centerY);
            // The grids are reallocated on every call, so walk flags blocked by objects from the
            // previous map are discarded and loadObjects must run again.
            tileIds = new int[sizeX * sizeY];
            walkFlags = new int[sizeX * sizeY];
            pathGrid = new byte[sizeX][];
            for (int i = 0; i < sizeX; i++) {
                pathGrid[i] = new byte[sizeY];
            }
            tileCount = sizeX * sizeY;
            for (int j = 0; j < sizeX * sizeY; j++) {
                byte tileValue = in.readByte();
                tileIds[j] = tileValue;
                // Example with min 30 and max 40: tile 0 or 45 gives 1, tile 35 gives 2, tile 10
                // gives 0; a byte read as negative falls below min and gives 0 when min is
                // positive.
                if (tileValue >= maxTileType || tileValue == 0) {
                    walkFlags[j] = 1;
                } else if (tileValue >= minTileType) {
                    walkFlags[j] = 2;
                } else {
                    walkFlags[j] = 0;
                }
            }
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Records are three shorts each (object id, tile x, tile y) after a count; an optional label
     * section follows, and it is read only when graphics are not low.
     */
    public final void loadObjects(byte objectData[]) {
        for (int i = 0; i < MapRegion.layers.length; i++) {
            MapRegion.layers[i].clear();
        }
        MapRegion.dynamicObjects.clear();
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(objectData);
            DataInputStream in = new DataInputStream(byteStream);
            short count = in.readShort();
            for (int i = 0; i < count; i++) {
                short objectId = in.readShort();
                MapObject def = getDefinition(objectId);
                if (def == null) {
                    // The coordinates are still consumed so the next record starts at the right
                    // offset.
                    in.readShort();
                    in.readShort();
                    continue;
                }
                short x1 = in.readShort();
                short y1 = in.readShort();
                // In low-graphics mode, objects are kept only when they are on layer 2, block
                // tiles, or still have a disabled (placeholder) definition; anything else is
                // skipped and does not block its tiles.
                if (!GameMain.isLowGraphics() || def.layerIndex == 2 || (def.points.length > 0) || !def.enabled) {
                    GateObject gate = new GateObject(def.typeId, def.objectId, def.width, def.height, def.points, def.layerIndex);
                    if (def.objectId == 312) {
                        gate.animPhase = 0;
                        // Object 312 alternates its start phase by record position: records 0, 4,
                        // 8 and so on start at phase 1, the rest at 0.
                        if (i % 4 == 0) {
                            gate.animPhase = 1;
                        }
                    }
                    markBlocked(x1, y1, def.points);
                    gate.setPosition(x1 * MapRegion.tileSize, y1 * MapRegion.tileSize);
                    if (def.layerIndex == -1) {
                        MapRegion.dynamicObjects.add(gate);
                    } else {
                        gate.getTemplate();
                        // Layer 6 objects are built and block tiles but are never stored, because
                        // the layers array holds only indices 0 to 5.
                        if (def.layerIndex != 6) {
                            MapRegion.layers[def.layerIndex].add(gate);
                        }
                    }
                }
            }
            short labelCount;
            String labelName;
            String label;
            // When graphics are low, the count is not read because of the short-circuit, so the
            // label bytes are simply left unread at the end.
            if (!GameMain.isLowGraphics() && (labelCount = in.readShort()) > 0) {
                for (int i = 0; i < labelCount; i++) {
                    byte nameLen = in.readByte();
                    labelName = "";
                    for (int j = 0; j < nameLen; j++) {
                        // Each byte becomes one char, so only single-byte text survives; the name
                        // is read to keep the stream aligned, but only the label text is used, as
                        // a layer 3 overlay.
                        labelName = new StringBuffer(String.valueOf(labelName)).append((char) in.readByte()).toString();
                    }
                    byte labelLen = in.readByte();
                    label = "";
                    for (int k = 0; k < labelLen; k++) {
                        label = new StringBuffer(String.valueOf(label)).append((char) in.readByte()).toString();
                    }
                    MapRegion.layers[3].add(GameView.createOverlay(label));
                }
            }
            for (int i = 0; i < MapRegion.layers.length; i++) {
                MathUtil.sortObjects(MapRegion.layers[i]);
            }
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Paints only the tiles under the cached view, with one spare tile on each side; while the
     * main sheet is still loading it fills the screen with a flat colour and skips the tiles.
     */
    public final void draw(ScreenGraphics g) {
        if (AutoLoginState.active) {
            AutoLoginState.drawSelection(g);
            return;
        }
        // Example with tileSize 24, viewX 100 and a 240-pixel screen: startX is 100/24 - 1 = 3,
        // viewTilesX is 11, and endX is 3 + 11 + 2 = 16, then clamped to sizeX.
        int startX = MenuScreen.cachedState.viewX / MapRegion.tileSize - 1;
        int startY = MenuScreen.cachedState.viewY / MapRegion.tileSize - 1;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        int endX = startX + viewTilesX + 2;
        int endY = startY + viewTilesY + 2;
        if (endX > sizeX) {
            endX = sizeX;
        }
        if (endY > sizeY) {
            endY = sizeY;
        }
        if ((MapRegion.overlaySprite == null || MapRegion.overlaySprite.sprite == null) && !GameMain.lowGraphics) {
            MapRegion.overlaySprite = SpriteCache.get((short) MapRegion.currentLevel, (short) 70);
        }
        if (MapRegion.mainSprite == null || MapRegion.mainSprite.sprite == null) {
            MapRegion.mainSprite = SpriteCache.get((short) MapRegion.currentLevel, (short) 20);
            g.setColor(-1331884);
            g.fillRect(MenuScreen.cachedState.viewX, MenuScreen.cachedState.viewY, MainCanvas.screenWidth, MainCanvas.screenHeight);
            return;
        }
        // startX is reused as the column counter, so it no longer holds the first column after
        // this loop.
        for (; startX < endX; startX++) {
            for (int y = startY; y < endY; y++) {
                int idx;
                if ((idx = y * sizeX + startX) >= tileIds.length) {
                    continue;
                }
                // Stored ids are one-based; id 0 gives -1 and is not drawn.
                int tileType = tileIds[idx] - 1;
                // Animation runs for the first 7 of every 14 frames, and the overlay frame set
                // alternates each 14-frame period via shift; for the other 7 frames these tiles
                // fall through to the main sheet.
                if (!GameMain.lowGraphics && MapRegion.currentLevel == 3 && tileType >= 35 && tileType <= 37 && GameMain.frameCounter % 14 < 7) {
                    int shift = 0;
                    if ((GameMain.frameCounter / 14) % 2 == 0) {
                        shift = 3;
                    }
                    if (MapRegion.overlaySprite != null && MapRegion.overlaySprite.sprite != null) {
                        // Level 3 uses overlay tiles 0 to 2, or 3 to 5 when shifted; the sheet
                        // stores 10 tiles per column, so a tile's source column is its index / 10
                        // and its row is index % 10.
                        g.drawRegion(MapRegion.overlaySprite.sprite,
                                (shift + tileType - 35) / 10 * MapRegion.tileSize,
                                (shift + tileType - 35) % 10 * MapRegion.tileSize,
                                MapRegion.tileSize, MapRegion.tileSize,
                                0, startX * MapRegion.tileSize, y * MapRegion.tileSize,
                                0);
                    }
                } else if (!GameMain.lowGraphics && tileType >= minTileType - 1 && tileType < maxTileType - 1 && GameMain.frameCounter % 14 < 7 && MapRegion.currentLevel != 3) {
                    int shift = 0;
                    if ((GameMain.frameCounter / 14) % 2 == 0) {
                        // The second animation frame of each tile sits one range width further on,
                        // at index tileType - (min - 1) + (max - min).
                        shift = maxTileType - minTileType;
                    }
                    if (MapRegion.overlaySprite != null && MapRegion.overlaySprite.sprite != null) {
                        g.drawRegion(MapRegion.overlaySprite.sprite,
                                (shift + tileType - (minTileType - 1)) / 10 * MapRegion.tileSize,
                                (shift + tileType - (minTileType - 1)) % 10 * MapRegion.tileSize,
                                MapRegion.tileSize, MapRegion.tileSize,
                                0, startX * MapRegion.tileSize, y * MapRegion.tileSize,
                                0);
                    }
                } else if (tileType >= 0 && MapRegion.mainSprite != null && MapRegion.mainSprite.sprite != null) {
                    // Example: tileType 23 is cut from source x = 2 * 24 = 48 and y = 3 * 24 = 72
                    // when tileSize is 24.
                    g.drawRegion(MapRegion.mainSprite.sprite,
                            tileType / 10 * MapRegion.tileSize,
                            tileType % 10 * MapRegion.tileSize,
                            MapRegion.tileSize, MapRegion.tileSize,
                            0, startX * MapRegion.tileSize, y * MapRegion.tileSize,
                            0);
                }
            }
        }
        MapOverlay.draw(g);
    }

    /**
     * Takes pixel coordinates; anything outside the map reports 1 (blocked). Example with tileSize
     * 24: pixel (50, 30) is tile (2, 1), at index sizeX + 2.
     */
    public final int getWalkFlag(int x, int y) {
        int idx;
        if ((idx = (y / MapRegion.tileSize) * sizeX + x / MapRegion.tileSize) > tileCount || x < 0 || x >= offsetX + MainCanvas.screenWidth || y < 0 || y >= offsetY + MainCanvas.screenHeight) {
            return 1;
        } else {
            return walkFlags[idx];
        }
    }

    /**
     * Never returns null: a miss caches a disabled placeholder and sends a request with the id, so
     * each unknown id is requested only once until its entry is replaced. loadCount jumps to 1000
     * on the first miss and rises by one per miss, giving 1001, 1002 and so on.
     */
    private static MapObject getDefinition(short objectId) {
        MapObject def;
        if ((def = (MapObject) MapRegion.definitionCache.get(String.valueOf(objectId))) == null) {
            def = new MapObject(objectId);
            def.enabled = false;
            MapRegion.definitionCache.put(String.valueOf(objectId), def);
            PacketSender2.getInstance().sendByteShortOp5((byte) 98, objectId);
            if (MapRegion.loadCount == 0) {
                MapRegion.loadCount = 1000;
            }
            MapRegion.loadCount++;
        }
        return def;
    }

    /**
     * Points are tile offsets from (x1, y1); any offset landing outside the map is ignored.
     * Example: base (5, 3) with point (1, -1) blocks tile (6, 2), index 2 * sizeX + 6.
     */
    private void markBlocked(int x1, int y1, int points[][]) {
        try {
            for (int i = 0; i < points.length; i++) {
                if (x1 + points[i][0] >= 0 && x1 + points[i][0] < sizeX && y1 + points[i][1] >= 0 && y1 + points[i][1] < sizeY) {
                    walkFlags[(y1 + points[i][1]) * sizeX + x1 + points[i][0]] = 1;
                }
            }
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Computes the next value without storing it; a byte cast wraps 127 to -128.
     */
    public static byte nextRotation() {
        return (byte) (MapRegion.rotation + 1);
    }

    public static boolean isUnitDelta(int delta) {
        if (delta == -1 || delta == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Coordinates are in tiles. In path mode 4, the first pass also treats tiles near other
     * entities' mounts as blocked; if that finds nothing within maxStep, a second pass retries
     * without them. Failures return a zero-filled array of maxStep + 1 entries, so callers detect
     * them by length.
     */
    public final short[] findPath(int x, int y, int targetX, int targetY, int maxStep, Character actor) {
        short[] path = findPathImpl(x, y, targetX, targetY, maxStep, actor, 0);
        if (pathMode == 4 && (path == null || path.length > maxStep)) {
            path = findPathImpl(x, y, targetX, targetY, maxStep, actor, 1);
        }
        return path;
    }

    private short[] findPathImpl(int x, int y, int targetX, int targetY, int maxStep, Character actor, int pass) {
        // Returns null when the target is within one tile's distance or the start lies off the
        // map.
        if (Character.distance(x * MapRegion.tileSize, y * MapRegion.tileSize, targetX * MapRegion.tileSize, targetY * MapRegion.tileSize) <= MapRegion.tileSize) {
            return null;
        }
        if (x < 0 || y < 0 || x >= sizeX || y >= sizeY) {
            return null;
        }
        searchSteps = 0;
        searchCost = 0;
        int startX = x;
        int startY = y;
        int goalX = targetX;
        int goalY = targetY;

        for (int gx = 0; gx < GameMain.worldMap.pathGrid.length; gx++) {
            for (int gy = 0; gy < GameMain.worldMap.pathGrid[gx].length; gy++) {
                int idx;
                if ((idx = (gy + 0) * GameMain.worldMap.sizeX + (gx + 0)) < GameMain.worldMap.walkFlags.length) {
                    // Actors whose walkMode is non-zero ignore the walk flags, and every cell
                    // starts free for them.
                    if (actor.walkMode == 0) {
                        if (GameMain.worldMap.walkFlags[idx] == 1 || GameMain.worldMap.walkFlags[idx] == -1) {
                            GameMain.worldMap.pathGrid[gx][gy] = -1;
                            continue;
                        }
                    }
                    GameMain.worldMap.pathGrid[gx][gy] = 0;
                }
            }
        }

        if (MapRegion.pathMode == 4 && pass == 0) {
            for (int e = 0; e < GameView.entities.size(); e++) {
                Character other;
                // Only entities whose mount's id equals their own id are considered.
                if ((other = (Character) GameView.entities.get(e)) != actor && other.mount != null && other.mount.id == other.id) {
                    Creature mount;
                    (mount = other.mount).labelX = mount.x - (mount.facing == 2 ? mount.halfSpan - 15 : -mount.halfSpan + 15) - 14;
                    mount.labelTime = 90;
                    mount.labelY = mount.y - 6;
                    mount.labelFrames = 12;

                    // marks an area on the pathfinding grid as occupied
                    int labelX = other.mount.labelX;
                    int labelY = other.mount.labelY;
                    int labelTime = other.mount.labelTime;
                    int labelFrames = other.mount.labelFrames;
                    // The label values are reused as a 90 by 12 pixel box centred on (labelX,
                    // labelY); the 24 below matches tileSize as set by initFields.
                    int spanX = labelTime;
                    int spanY = labelFrames;
                    int baseY = labelY;
                    int baseX = labelX;
                    int px = 0;
                    while (px <= spanX) {
                        int cellY = 0;
                        while (cellY <= spanY) {
                            int cellX = baseX + -spanX / 2 + px;
                            int cellY1 = baseY + -spanY / 2 + cellY;
                            // The sample steps by 24 but is clamped to the far edge once, so the
                            // edge is always sampled. For spanY 12 the rows sampled are 0 and 12;
                            // for spanX 90 the columns are 0, 24, 48, 72 and 90.
                            if (cellY != spanY && cellY + 24 > spanY) {
                                if (cellY + 24 > spanY) {
                                    cellY = spanY;
                                }
                            } else {
                                cellY += 24;
                            }
                            if (cellX < 0 || cellX >= pixelWidth || cellY1 < 0 || cellY1 >= pixelHeight) {
                                continue;
                            }
                            pathGrid[cellX / 24][cellY1 / 24] = -1;
                        }
                        if (px != spanX && px + 24 > spanX) {
                            if (px + 24 > spanX) {
                                px = spanX;
                            }
                        } else {
                            px += 24;
                        }
                    }
                }
            }

        }
        int curX;
        int curY;
        curX = curY = startX;
        curY = startY;
        // steps and cost hold the start column and row, which the walk-back tests to know it has
        // arrived.
        short steps = (short) startX;
        short cost = (short) startY;
        GameMain.worldMap.pathGrid[startX][startY] = 1;
        short step = 2;
        int width = GameMain.worldMap.pathGrid.length;
        int height = GameMain.worldMap.pathGrid[0].length;
        int iteration = 0;
        do {
            // The 1000-iteration cap bounds the search on large or closed maps and falls through
            // to the failure array.
            if (++iteration > 1000) {
                break;
            }
            int bestX = -1;
            int bestY = -1;
            // Every free neighbour is stamped with the current step, and the one closest to the
            // goal by Manhattan distance becomes the next cell. On a tie the earlier one wins, in
            // the order +x, -x, +y, -y.
            if (curX + 1 < width && GameMain.worldMap.pathGrid[curX + 1][curY] == 0) {
                GameMain.worldMap.pathGrid[curX + 1][curY] = (byte) step;
                bestX = curX + 1;
                bestY = curY;
            }
            if (curX - 1 >= 0 && GameMain.worldMap.pathGrid[curX - 1][curY] == 0) {
                GameMain.worldMap.pathGrid[curX - 1][curY] = (byte) step;
                if (bestX == -1 || MathUtil.manhattanDistance(bestX, bestY, goalX, goalY) > MathUtil.manhattanDistance(curX - 1, curY, goalX, goalY)) {
                    bestX = curX - 1;
                    bestY = curY;
                }
            }
            if (curY + 1 < height && GameMain.worldMap.pathGrid[curX][curY + 1] == 0) {
                GameMain.worldMap.pathGrid[curX][curY + 1] = (byte) step;
                if (bestX == -1 || MathUtil.manhattanDistance(bestX, bestY, goalX, goalY) > MathUtil.manhattanDistance(curX, curY + 1, goalX, goalY)) {
                    bestX = curX;
                    bestY = curY + 1;
                }
            }
            if (curY - 1 >= 0 && GameMain.worldMap.pathGrid[curX][curY - 1] == 0) {
                GameMain.worldMap.pathGrid[curX][curY - 1] = (byte) step;
                if (bestX == -1 || MathUtil.manhattanDistance(bestX, bestY, goalX, goalY) > MathUtil.manhattanDistance(curX, curY - 1, goalX, goalY)) {
                    bestX = curX;
                    bestY = curY - 1;
                }
            }
            boolean noBest = true;
            if (bestX != -1) {
                noBest = false;
                curX = bestX;
                curY = bestY;
            } else {
                // With no free neighbour, the current cell is parked far outside the grid, so the
                // rescan below picks any stamped cell that still touches a free one.
                curY = 1000;
                curX = 1000;
            }

            // This rescan lets the search back up: a stamped cell that still has a free neighbour
            // replaces the current cell when its step plus goal distance is smaller, and step
            // restarts from that cell's value. Ties keep the earlier cell, because the comparison
            // is strict.
            for (short ix = 0; ix < width; ix++) {
                for (short iy = 0; iy < height; iy++) {
                    if (GameMain.worldMap.pathGrid[ix][iy] > 1) {
                        int x1 = iy;
                        int y1 = ix;
                        boolean hasNeighbor = false;
                        byte[][] layer;
                        hasNeighbor = ((ix + 1 < (layer = GameMain.worldMap.pathGrid).length && layer[y1 + 1][x1] == 0) ? true :
                                (y1 - 1 >= 0 && layer[y1 - 1][x1] == 0) ? true :
                                        (x1 + 1 < layer[y1].length && layer[y1][x1 + 1] == 0) ? true :
                                                (x1 - 1 >= 0 && layer[y1][x1 - 1] == 0));

                        if (hasNeighbor) {
                            if (GameMain.worldMap.pathGrid[ix][iy] + MathUtil.manhattanDistance(ix, iy, goalX, goalY) < step + MathUtil.manhattanDistance(curX, curY, goalX, goalY)) {
                                curX = ix;
                                curY = iy;
                                step = (short) GameMain.worldMap.pathGrid[ix][iy];
                                noBest = false;
                            }
                        }
                    }
                }
            }
            if (curX == goalX && curY == goalY) {
                // Steps are stored in a byte grid, so a path needing 127 or more steps is reported
                // as failed.
                if (step >= 127) {
                    return new short[maxStep + 1];
                }
                int pathIdx = 0;
                short path[] = new short[step];
                try {
                    // walk back along descending step values to the start cell
                    do {
                        // Cells are packed as (x << 8) + y, e.g. tile (5, 7) becomes 1287. The
                        // goal comes first, and the start is written in the last slot, step - 1.
                        path[pathIdx] = (short) ((curX << 8) + curY);
                        if (curX + 1 < width && GameMain.worldMap.pathGrid[curX + 1][curY] == GameMain.worldMap.pathGrid[curX][curY] - 1) {
                            curX = (short) (curX + 1);
                        } else if (curX - 1 >= 0 && GameMain.worldMap.pathGrid[curX - 1][curY] == GameMain.worldMap.pathGrid[curX][curY] - 1) {
                            curX = (short) (curX - 1);
                        } else if (curY + 1 < height && GameMain.worldMap.pathGrid[curX][curY + 1] == GameMain.worldMap.pathGrid[curX][curY] - 1) {
                            curY = (short) (curY + 1);
                        } else if (curY - 1 >= 0 && GameMain.worldMap.pathGrid[curX][curY - 1] == GameMain.worldMap.pathGrid[curX][curY] - 1) {
                            curY = (short) (curY - 1);
                        }
                        if (curX == steps && curY == cost) {
                            path[step - 1] = (short) ((startX << 8) + startY);
                            return path;
                        }
                        pathIdx++;
                    } while (true);
                } catch (Exception _ex) {
                    return new short[maxStep + 1];
                }
            }
            if (noBest) {
                return new short[maxStep + 1];
            }
            // Running out of steps returns step entries, which equals maxStep + 1, the same
            // failure shape.
            if (++step > maxStep) {
                return new short[step];
            }
        } while (true);
        return new short[maxStep + 1];
    }

    /**
     * Takes a pixel box centred on (centerX, centerY) and blocks the tile under each 24-pixel
     * sample, offset by 13 toward the cell middle. A box narrower than 24 pixels marks nothing.
     * Example: centre 120 with width 48 samples x 109 and 133, which are tiles 4 and 5.
     */
    public final void markArea(int centerX, int centerY, int width, int height) {
        for (int cx = 0; cx < width / 24; cx++) {
            for (int cy = 0; cy < height / 24; cy++) {
                int tx = centerX - width / 2 + cx * 24 + 13;
                int ty = centerY - height / 2 + cy * 24 + 13;
                if (tx < 0 || tx >= pixelWidth || ty < 0 || ty >= pixelHeight) {
                    continue;
                }
                walkFlags[(ty / 24) * sizeX + tx / 24] = 1;
            }
        }
    }

    public final boolean isLocked() {
        for (int i = 0; i < MapRegion.excludedIds.length; i++) {
            if (currentId == MapRegion.excludedIds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null stream sends a tagged request instead of reading. Otherwise it reads a count, then
     * that many UTF strings, and, when z is set, a version short saved under the name-map key.
     * Errors are swallowed, and names may be left with null entries.
     */
    public static void loadNames(DataInputStream stream2, boolean z) {
        if (stream2 == null) {
            PacketSender2.getInstance().sendByteTagged((byte) 6);
            return;
        }
        try {
            short count;
            MapRegion.names = new String[count = stream2.readShort()];
            for (int i = 0; i < count; i++) {
                MapRegion.names[i] = stream2.readUTF();
            }
            if (z) {
                PacketSender2.cachedShortD = stream2.readShort();
                ConfigLoader.saveVersion(PacketSender2.cachedShortD, "VerdataNameMap");
            }
            stream2.close();
        } catch (Exception _ex) {
        }
    }

    /**
     * Indices past the end give an empty string; the index must not be negative.
     */
    public static String getName(int index) {
        if (index >= MapRegion.names.length) {
            return "";
        } else {
            return MapRegion.names[index];
        }
    }

    /**
     * Each record's key is its position in the stream, not a stored id. After the records, a
     * version short is saved under the item-map key. Point offsets are signed bytes.
     */
    public static void loadDefinitions(DataInputStream stream2) {
        try {
            short count = stream2.readShort();
            for (short i = 0; i < count; i++) {
                short typeId = stream2.readShort();
                byte docking = stream2.readByte();
                short v1 = stream2.readShort();
                short v2 = stream2.readShort();
                int points[][] = new int[stream2.readByte()][];
                for (int j = 0; j < points.length; j++) {
                    points[j] = new int[2];
                    points[j][0] = stream2.readByte();
                    points[j][1] = stream2.readByte();
                }

                MapRegion.definitionCache.put(String.valueOf(i), new MapObject(i, typeId, v1, v2, points, docking));
            }
            PacketSender2.cachedShortG = stream2.readShort();
            ConfigLoader.saveVersion(PacketSender2.cachedShortG, "VerdataItemMap");
            stream2.close();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads a single record carrying its own id and replaces any cached entry for it, including a
     * placeholder made by getDefinition; errors are swallowed.
     */
    public static void loadDefinition(DataInputStream stream2) {
        try {
            short objectId = stream2.readShort();
            short typeId = stream2.readShort();
            byte docking = stream2.readByte();
            short v1 = stream2.readShort();
            short v2 = stream2.readShort();
            int points[][] = new int[stream2.readByte()][];
            for (int i = 0; i < points.length; i++) {
                points[i] = new int[2];
                points[i][0] = stream2.readByte();
                points[i][1] = stream2.readByte();
            }

            MapRegion.definitionCache.put(String.valueOf(objectId), new MapObject(objectId, typeId, v1, v2, points, docking));
            stream2.close();
        } catch (Exception _ex) {
        }
    }

    /**
     * Looking up a definition here can itself create a placeholder and send a request. Objects
     * whose definitions are enabled are placed or dropped depending on the graphics setting, and
     * are removed in either case. Pixel positions become tiles by dividing by 24. Phase for object
     * 312 follows the index in this list.
     */
    public final void flushPending() {
        for (int i = 0; i < MapRegion.dynamicObjects.size(); i++) {
            GateObject obj = (GateObject) MapRegion.dynamicObjects.get(i);
            MapObject def = getDefinition(obj.typeId);
            if (def.enabled) {
                if (!GameMain.isLowGraphics() || def.layerIndex == 2 || (def.points.length > 0)) {
                    GateObject gate = new GateObject(obj.typeId, def.objectId, def.width, def.height, def.points, def.layerIndex);
                    markBlocked(obj.x / 24, obj.y / 24, def.points);
                    gate.setPosition(obj.x, obj.y);
                    gate.getTemplate();
                    if (def.objectId == 312) {
                        gate.animPhase = 0;
                        if (i % 4 == 0) {
                            gate.animPhase = 1;
                        }
                    }
                    if (gate.layerIndex != 6) {
                        MapRegion.layers[gate.layerIndex].add(gate);
                    }
                }
                MapRegion.dynamicObjects.removeAt(i);
                // Stepping i back keeps the element shifted into slot i from being skipped.
                i--;
            }
        }

    }

    /**
     * The argument is a copy, so this returns the value plus one, wrapped to a byte, and the
     * caller's variable is unchanged.
     */
    public static byte increment(byte bval) {
        return ++bval;
    }

    /**
     * After this, initFields must run again before an instance is built or drawn: with layers null
     * the constructor fails, and with tileSize 0 the pixel-to-tile divisions throw.
     */
    public static void clears() {
        staticLayer = null;
        definitionCache = null;
        layers = null;
        dynamicObjects = null;
        terrainInfo = null;
        excludedIds = null;
        extraTables = null;
        ranges = null;
        currentLevel = 0;
        tileSize = 0;
        mainSprite = null;
        overlaySprite = null;
        sceneFlagA = 0;
        sceneFlagB = 0;
        sceneFlagC = 0;
        rotation = 0;
        pathMode = 0;
        wallMode = 0;
        floorMode = 0;
        names = null;
        labels = null;
        ready = false;
        loadCount = 0;
    }

    public static void initFields() {
        MapRegion.staticLayer = new ObjectList((byte) 0);
        MapRegion.definitionCache = new ObjectTable();
        // Only the array is made here; the lists inside it come from the constructor.
        MapRegion.layers = new ObjectList[6];
        MapRegion.dynamicObjects = new ObjectList();
        MapRegion.ranges = (new int[]{5, 4, 1, 0});
        // Level -1 makes the first loadMapData take the level-change path unless the map itself
        // reports -1.
        MapRegion.currentLevel = -1;
        MapRegion.tileSize = 24;
        MapRegion.sceneFlagA = 0;
        MapRegion.sceneFlagB = 0;
        MapRegion.sceneFlagC = 0;
        MapRegion.rotation = 0;
        MapRegion.pathMode = 0;
        // Placeholder names serve getName until loadNames replaces the array.
        MapRegion.names = (new String[]{"aa", "bb", "cc", "dd", "ee", "ff"});
        MapRegion.ready = true;
        MapRegion.loadCount = 0;
    }

    public static void cinitclone() {
        IntRegistry.addValue(16);
        initFields();
    }

    static {
        // Runs once when the class loads, so the shared fields are ready before the first instance
        // is built.
        Static.regClass(36);
        cinitclone();
    }
}
