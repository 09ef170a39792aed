/*
 * Loads a tile map and its placed objects from byte arrays, draws the visible part of the map, and
 * searches grid paths across it. loadMap reads the size, a map type and one tile byte per cell,
 * and turns each tile byte into a walkability code using a per-type threshold pair. loadObjects
 * reads object placements, looks each one up in the shared itemDefs cache, marks the cells each
 * object covers as blocked, and sorts the object layers by depth. Objects whose definition has
 * layer -1 wait in pendingObjects until refreshObjects finds that definition active. drawTiles and
 * getTileAt rely on the arrays and sizes set by loadMap, so loadMap must run first.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class WorldMap {

    public static ObjectList spriteCache;
    /**
     * Object definitions keyed by the decimal string of their id; loadItemDefs and loadItemDef
     * fill it, and getItemDef adds placeholders for ids it has not seen.
     */
    public static ObjectMap itemDefs;
    /**
     * Six draw lists of placed Gate objects, indexed by a definition's layer; loadObjects clears
     * and refills them, and layer 3 also receives label tasks.
     */
    public static ObjectList[] layers;
    private static ObjectList pendingObjects;
    /**
     * Two entries per map type: index type*2 holds the low threshold and type*2+1 the high
     * threshold. loadMap indexes it, so it must be assigned before a map loads.
     */
    public static byte[] tileThresholdTable;
    public static short[] blockedIds;
    /**
     * Tile ids that isBlockedTile checks; nothing in this class assigns it.
     */
    public static short[][] blockedTables;
    public static int[] layerPriorities;
    public int tileId;
    public int mapWidth;
    public int mapHeight;
    /**
     * Largest scroll offset, equal to the map's pixel size minus the screen size; it goes negative
     * when the map is smaller than the screen.
     */
    public int originX;
    public int originY;
    private int tileTotal;
    /**
     * Number of tiles that fit on screen plus one; drawTiles widens this by two more for partly
     * visible edge tiles.
     */
    public int viewCols;
    public int viewRows;
    public int pixelWidth;
    public int pixelHeight;
    public int unusedCounter;
    /**
     * Type of the loaded map. It starts at -1, so the first loadMap with any other type runs the
     * type-change branch.
     */
    public static int mapType;
    /**
     * Tile edge in pixels. markArea and findPath also use the literal 24, so they assume this
     * value stays 24.
     */
    public static int tileSize;
    private int[] tileIds;
    /**
     * One code per cell at index y*mapWidth+x: 1 is blocked, 2 is a tile in the animated threshold
     * range, 0 is any other tile. findPath blocks only 1 and -1, so codes 0 and 2 are both
     * passable.
     */
    public int[] walkable;
    /**
     * Scratch grid for findPath, indexed [x][y]: -1 is blocked, 0 is unvisited, 1 is the start,
     * and 2 or more is the step value written during the search.
     */
    private byte[][] pathGrid;
    /**
     * Sprite handles shared by every instance; loadMap clears them on a type change and drawTiles
     * fetches them again when needed.
     */
    private static SpriteHandle floorTile;
    private static SpriteHandle overlayTile;
    public static int counterA;
    public static int counterB;
    public static int counterC;
    public static byte versionOffset;
    /**
     * When this is 4, findPath's first pass also blocks cells under other characters' attached
     * players.
     */
    public static byte pathMode;
    public static byte flagC;
    public static byte flagD;
    private static String[] names;
    public static String[] namesCopy;
    public static boolean ready;
    private int thresholdHigh;
    private int thresholdLow;
    /**
     * Counts placeholder definitions created by getItemDef; the first one moves it from 0 to 1001.
     */
    public static int loadCount;
    private int pathVisited;
    private int pathExpanded;

    /**
     * Restores the shared lists and counters to their starting values; the static block runs it
     * through initStaticData when the class loads.
     */
    public static void initStatics() {
        spriteCache = new ObjectList((byte) 0);
        itemDefs = new ObjectMap();
        layers = new ObjectList[6];
        pendingObjects = new ObjectList();
        layerPriorities = new int[]{
                5, 4, 1, 0
        };
        mapType = -1;
        tileSize = 24;
        counterA = 0;
        counterB = 0;
        counterC = 0;
        versionOffset = 0;
        pathMode = 0;
        names = new String[]{
                "aa", "bb", "cc", "dd", "ee", "ff"
        };
        ready = true;
        loadCount = 0;
    }

    static {
        // tileThresholdTable, blockedIds and blockedTables are not set during class loading; they
        // have to be assigned before the methods that read them run.
        Static.regClass(36);
        initStaticData();
    }

    public static void initStaticData() {
        Loader.addValue(16);

        initStatics();
    }

    /**
     * The visible grid size is fixed at construction, e.g. a 240 px wide screen gives 240/24+1 =
     * 11 columns. Because layers is static, building another WorldMap replaces and empties the
     * lists every instance shares.
     */
    public WorldMap() {
        viewCols = GameScreen.screenWidth / tileSize + 1;
        viewRows = GameScreen.screenHeight / tileSize + 1;
        for (int i = 0; i < layers.length; i++)
            layers[i] = new ObjectList();

    }

    /**
     * Byte layout: width, height, type, then width*height tile bytes in row-major order. An
     * exception, such as data that ends early, is printed and leaves the arrays partly filled.
     */
    public final void loadMap(byte[] data) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream reader = new DataInputStream(input);
            mapWidth = reader.readByte();
            mapHeight = reader.readByte();
            byte type = reader.readByte();
            // Type-dependent state is recomputed only when the type changes. For example, type 3
            // reads its thresholds from table entries 6 and 7.
            if (mapType != type) {
                mapType = type;
                floorTile = null;
                overlayTile = null;
                thresholdLow = tileThresholdTable[mapType << 1];
                thresholdHigh = tileThresholdTable[(mapType << 1) + 1];
                SpriteCache.getSprite((short) mapType, (short) 20);

                // Types 11 and 14 select slot 1 and every other type selects slot 0; assets are
                // reloaded only when the slot actually changes.
                if (mapType != 11 && mapType != 14) {
                    if (PlayScreen.selectedSlot != 0) {
                        PlayScreen.selectedSlot = 0;
                        AssetLoader.reloadAssets();
                    }

                    PlayScreen.selectedSlot = 0;
                } else {
                    if (PlayScreen.selectedSlot != 1) {
                        PlayScreen.selectedSlot = 1;
                        AssetLoader.reloadAssets();
                    }

                    PlayScreen.selectedSlot = 1;
                }
            }

            // For example, a 40x30 map on a 240x320 screen is 960x720 px, giving originX 720 and
            // originY 400.
            pixelWidth = mapWidth * tileSize;
            pixelHeight = mapHeight * tileSize;
            originX = pixelWidth - GameScreen.screenWidth;
            originY = pixelHeight - GameScreen.screenHeight;
            Widget.pendingDialog.setScroll(originX, originY, GameScene.player.posX - GameScreen.centerX,
                    GameScene.player.posY - GameScreen.centerY);
            tileIds = new int[mapWidth * mapHeight];
            walkable = new int[mapWidth * mapHeight];
            pathGrid = new byte[mapWidth][];
            for (int i = 0; i < mapWidth; i++)
                pathGrid[i] = new byte[mapHeight];

            tileTotal = mapWidth * mapHeight;
            // Tile 0, or any tile at or above thresholdHigh, gets code 1. Other tiles get 2 when
            // they are at or above thresholdLow and 0 otherwise. With thresholds 20 and 30: tile
            // 25 gives 2, tile 5 gives 0, and tiles 30 and 0 give 1.
            for (int i = 0; i < mapWidth * mapHeight; i++) {
                byte tile = reader.readByte();
                tileIds[i] = tile;
                if (tile < thresholdHigh && tile != 0) {
                    if (tile >= thresholdLow)
                        walkable[i] = 2;
                    else
                        walkable[i] = 0;
                } else {
                    walkable[i] = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout: a short count, then for each object a short definition id and short tile x and y.
     * Outside low graphics mode this is followed by a short label count and label pairs; each
     * string is a byte length followed by one byte per character.
     */
    public final void loadObjects(byte[] data) {
        for (int i = 0; i < layers.length; i++)
            layers[i].clear();
        pendingObjects.clear();

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream reader;
            short count = (reader = new DataInputStream(input)).readShort();
            for (int i = 0; i < count; i++) {
                MapEntity entity;
                if ((entity = getItemDef(reader.readShort())) == null) {
                    reader.readShort();
                    reader.readShort();
                } else {
                    short x = reader.readShort();
                    short y = reader.readShort();
                    // In low graphics mode, an object is placed only if it is on layer 2, covers
                    // at least one offset, or its definition is still a placeholder. Dropped
                    // objects also leave their cells unblocked.
                    if (!MainCanvas.isLowGraphic() || entity.layer == 2 || entity.frames.length > 0 || !entity.active) {
                        Gate gate = new Gate(entity.typeId, entity.templateId, entity.extraA, entity.extraB, entity.frames,
                                entity.layer);
                        // Template 312 gets mode 1 on every record whose index is divisible by 4
                        // (records 0, 4, 8, ...) and mode 0 on all others.
                        if (entity.templateId == 312) {
                            gate.mode = 0;
                            if (i % 4 == 0)
                                gate.mode = 1;
                        }
                        // Offsets are applied in tile coordinates before the Gate is positioned in
                        // pixels (tile times tileSize).
                        markBlocked(x, y, entity.frames);
                        gate.setPosition(x * tileSize, y * tileSize);
                        // Layer -1 objects wait in pendingObjects without getInfo. Layer 6 objects
                        // are set up but added to no list. Any other layer indexes layers
                        // directly, so it must lie between 0 and 5.
                        if (entity.layer == -1) {
                            pendingObjects.add(gate);
                        } else {
                            gate.getInfo();
                            if (entity.layer != 6)
                                layers[entity.layer].add(gate);
                        }
                    }
                }
            }

            short labelCount;
            // The label count is read only outside low graphics mode, so data read in low graphics
            // mode is expected to end after the objects. Only the second string of each pair names
            // the task added to layer 3.
            if (!MainCanvas.isLowGraphic() && (labelCount = reader.readShort()) > 0) {
                for (int i = 0; i < labelCount; i++) {
                    byte lengthA = reader.readByte();
                    String textA = "";
                    for (int i1 = 0; i1 < lengthA; i1++)
                        textA = (new StringBuffer(String.valueOf(textA))).append((char) reader.readByte()).toString();

                    byte lengthB = reader.readByte();
                    String textB = "";
                    for (int i1 = 0; i1 < lengthB; i1++)
                        textB = (new StringBuffer(String.valueOf(textB))).append((char) reader.readByte()).toString();

                    layers[3].add(GameScene.createNamedTask(textB));
                }
            }
            // The sort sits inside the try, so a stream that fails partway leaves the layers
            // unsorted.
            for (int i = 0; i < layers.length; i++) {
                MathUtil.sortByDepth(layers[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only the visible window, starting one tile before the scroll position, clamped to the
     * map. For example, scrollX 100 gives startX 100/24-1 = 3 and endX 3+viewCols+2. While
     * AutoLogin is active, only its overlay is drawn.
     */
    public final void drawTiles(CanvasPainter painter) {
        if (AutoLogin.active) {
            AutoLogin.drawOverlay(painter);
            return;
        }

        int startX = Widget.pendingDialog.scrollX / tileSize - 1;
        int startY = Widget.pendingDialog.scrollY / tileSize - 1;
        if (startX < 0)
            startX = 0;
        if (startY < 0)
            startY = 0;
        int endX = startX + viewCols + 2;
        int endY = startY + viewRows + 2;
        if (endX > mapWidth)
            endX = mapWidth;
        if (endY > mapHeight)
            endY = mapHeight;
        // The animated overlay sheet is fetched only outside low graphics mode. Until the floor
        // sheet has a sprite, a flat colour fills the screen area in place of tiles.
        if ((overlayTile == null || overlayTile.sprite == null) && !MainCanvas.lowGraphic)
            overlayTile = SpriteCache.getSprite((short) mapType, (short) 70);

        if (floorTile == null || floorTile.sprite == null) {
            floorTile = SpriteCache.getSprite((short) mapType, (short) 20);
            painter.setColor(-1331884);
            painter.fillRect(Widget.pendingDialog.scrollX, Widget.pendingDialog.scrollY, GameScreen.screenWidth,
                    GameScreen.screenHeight);
        } else {
            for (; startX < endX; startX++) {
                for (int py = startY; py < endY; py++) {
                    int index;
                    if ((index = py * mapWidth + startX) < tileIds.length) {
                        // Stored tile values are 1-based, so stored 0 becomes -1, which the final
                        // branch skips.
                        int tile = tileIds[index] - 1;
                        // Type 3 animates stored tiles 36 to 38. The overlay is shown during the
                        // first 7 of every 14 ticks, and the frame set switches between offset 3
                        // and 0 on alternate 14-tick periods. The rest of the time these tiles
                        // fall through to the floor sheet.
                        if (!MainCanvas.lowGraphic && mapType == 3 && tile >= 35 && tile <= 37 && MainCanvas.tickCounter % 14 < 7) {
                            int frameOffset = 0;
                            if (MainCanvas.tickCounter / 14 % 2 == 0)
                                frameOffset = 3;
                            if (overlayTile != null && overlayTile.sprite != null)
                                painter.drawRegion(overlayTile.sprite, (frameOffset + tile - 35) / 10 * tileSize,
                                        (frameOffset + tile - 35) % 10 * tileSize, tileSize, tileSize, 0,
                                        startX * tileSize, py * tileSize, 0);
                        } else if (!MainCanvas.lowGraphic && tile >= thresholdLow - 1 && tile < thresholdHigh - 1 &&
                                MainCanvas.tickCounter % 14 < 7 && mapType != 3) {
                            // Other types animate stored values thresholdLow to thresholdHigh-1,
                            // the cells loadMap coded 2. The second frame set is shifted by the
                            // width of that range. For example, with thresholds 20/30, stored 25
                            // uses overlay index 5, or 15 in the alternate period.
                            int frameOffset = 0;
                            if (MainCanvas.tickCounter / 14 % 2 == 0)
                                frameOffset = thresholdHigh - thresholdLow;
                            if (overlayTile != null && overlayTile.sprite != null)
                                painter.drawRegion(overlayTile.sprite, (frameOffset + tile - (thresholdLow - 1)) / 10 *
                                        tileSize, (frameOffset + tile - (thresholdLow - 1)) % 10 * tileSize,
                                        tileSize, tileSize, 0, startX * tileSize, py * tileSize, 0);
                        } else if (tile >= 0 && floorTile != null && floorTile.sprite != null)
                            painter.drawRegion(floorTile.sprite, tile / 10 * tileSize, tile % 10 * tileSize, tileSize,
                                    tileSize, 0, startX * tileSize, py * tileSize, 0);
                    }
                }
            }
            // Route assistance is drawn on top, and only on frames where the floor sheet was
            // ready.
            RouteAssist.draw(painter);
        }
    }

    /**
     * Converts pixel coordinates to a cell and returns its walkable code. Since
     * originX+screenWidth equals pixelWidth, any point outside the map's pixel area returns 1,
     * i.e. blocked.
     */
    public final int getTileAt(int x, int y) {
        int index;
        if ((index = y / tileSize * mapWidth + x / tileSize) <= tileTotal && x >= 0 && x < originX +
                GameScreen.screenWidth && y >= 0 && y < originY + GameScreen.screenHeight)
            return walkable[index];
        return 1;
    }

    /**
     * On a cache miss, a placeholder marked inactive is stored right away, so later misses for the
     * same id create no new entry and send no further message with code 98.
     */
    private static MapEntity getItemDef(short id) {
        MapEntity item;
        if ((item = (MapEntity) itemDefs.get(String.valueOf(id))) == null) {
            (item = new MapEntity(id)).active = false;
            itemDefs.put(String.valueOf(id), item);
            MessageSender.getInstance().sendByteShortD((byte) 98, id);
            // The first miss ever jumps the counter from 0 to 1001, and each later miss adds one.
            if (loadCount == 0)
                loadCount = 1000;
            loadCount++;
        }
        return item;
    }

    /**
     * Each offset is a [dx, dy] pair relative to tile (x, y). Cells outside the map are skipped,
     * e.g. x 0 with dx -1. An exception is printed and stops the remaining offsets.
     */
    private void markBlocked(int x, int y, int[][] offsets) {
        try {
            for (int i = 0; i < offsets.length; i++) {
                if (x + offsets[i][0] >= 0 && x + offsets[i][0] < mapWidth && y + offsets[i][1] >= 0 && y + offsets[i][1] <
                        mapHeight)
                    walkable[(y + offsets[i][1]) * mapWidth + (x + offsets[i][0])] = 1;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns versionOffset+1 without storing it; the byte cast wraps 127 to -128.
     */
    public static byte getNextVersionOffset() {
        return (byte) (versionOffset + 1);
    }

    /**
     * True only for -1 and 1.
     */
    public static boolean isUnitDelta(int i) {
        if (i != -1 && i != 1)
            return false;
        return true;
    }

    /**
     * The first pass includes the pathMode 4 rider blocking. If it returns null or an array longer
     * than maxLength, a second pass without that blocking is tried. Callers treat a length above
     * maxLength as failure.
     */
    public final short[] findPath(int startX, int startY, int goalX, int goalY, int maxLength, Character2 character) {
        short[] path = findPathInternal(startX, startY, goalX, goalY, maxLength, character, 0);
        if (pathMode == 4 && (path == null || path.length > maxLength))
            path = findPathInternal(startX, startY, goalX, goalY, maxLength, character, 1);

        return path;
    }

    private short[] findPathInternal(int startX, int startY, int goalX, int goalY, int maxLength, Character2 character, int pass) {
        // Returns null when the distance measure between the start and goal pixel positions is
        // within tileSize, or when the start lies off the map.
        if (Character2.distanceSquaredTo(startX * tileSize, startY * tileSize, goalX * tileSize, goalY * tileSize) <=
                tileSize)
            return null;
        if (startX < 0 || startY < 0 || startX >= mapWidth || startY >= mapHeight)
            return null;
        pathVisited = 0;
        pathExpanded = 0;
        int x = startX;
        int y = startY;
        int gx = goalX;
        int gy = goalY;
        // Resets every cell of MainCanvas.mapRenderer's grid, which is the grid the search reads
        // and writes. Characters with moveType 0 see cells coded 1 or -1 as blocked; any other
        // move type sees every cell as free.
        for (int xi = 0; xi < MainCanvas.mapRenderer.pathGrid.length; xi++) {
            for (int yi = 0; yi < MainCanvas.mapRenderer.pathGrid[xi].length; yi++) {
                int idx;
                if ((idx = (yi + 0) * MainCanvas.mapRenderer.mapWidth + (xi + 0)) < MainCanvas.mapRenderer.walkable.length) {
                    if (character.moveType == 0 && (MainCanvas.mapRenderer.walkable[idx] == 1 || MainCanvas.mapRenderer.walkable[idx] ==
                            -1))
                        MainCanvas.mapRenderer.pathGrid[xi][yi] = -1;
                    else
                        MainCanvas.mapRenderer.pathGrid[xi][yi] = 0;
                }
            }

        }

        if (pathMode == 4 && pass == 0) {
            // Block the area covered by other characters' attached players
            for (int e = 0; e < GameScene.entities.size(); e++) {
                Character2 other;
                if ((other = (Character2) GameScene.entities.get(e)) != character && other.attached != null && other.attached.
                        id == other.id) {
                    // The rider's draw position and its shakeTime and shakeAmount are overwritten
                    // here. They are then read back as the centre of a 90 x 12 pixel rectangle to
                    // block.
                    Player rider;
                    (rider = other.attached).drawX = rider.posX - (rider.facing == 2 ? rider.halfWidth - 15 : -rider.halfWidth +
                            15) - 14;
                    rider.shakeTime = 90;
                    rider.drawY = rider.posY - 6;
                    rider.shakeAmount = 12;
                    int px = other.attached.drawX;
                    int py = other.attached.drawY;
                    int pw = other.attached.shakeTime;
                    int ph = other.attached.shakeAmount;
                    int maxX = pw;
                    int cy = py;
                    int cx = px;
                    // Samples the rectangle every 24 px and always includes the far edge. For
                    // width 90, sx takes 0, 24, 48, 72 and 90; for height 12, sy takes 0 and 12.
                    // Each sample inside the map blocks this instance's cell at that point.
                    for (int sx = 0; sx <= maxX; sx = sx != maxX && sx + 24 > maxX ? maxX : sx + 24) {
                        for (int sy = 0; sy <= ph; sy = sy != ph && sy + 24 > ph ? ph : sy + 24) {
                            int tx = cx - maxX / 2 + sx;
                            int ty = cy - ph / 2 + sy;
                            if (tx < 0 || tx >= this.pixelWidth || ty < 0 || ty >= this.pixelHeight)
                                continue;
                            this.pathGrid[tx / 24][ty / 24] = -1;
                        }
                    }
                }
            }
        }
        // The start cell gets 1, and dist, the value stamped on newly reached cells, begins at 2.
        int curX = x;
        int curY = y;
        short startX16 = (short) x;
        short startY16 = (short) y;
        MainCanvas.mapRenderer.pathGrid[x][y] = 1;
        short dist = 2;
        int cols = MainCanvas.mapRenderer.pathGrid.length;
        int rows = MainCanvas.mapRenderer.pathGrid[0].length;
        // Spread distance values outward, stepping towards the neighbour closest to the goal
        for (int step = 0; ++step <= 1000; ) {
            // Each free neighbour of the current cell is stamped with dist. The neighbour closest
            // to the goal by Manhattan distance becomes the next cell; on a tie, the earlier one
            // in the order +x, -x, +y, -y is kept.
            int nextX = -1;
            int nextY = -1;
            if (curX + 1 < cols && MainCanvas.mapRenderer.pathGrid[curX + 1][curY] == 0) {
                MainCanvas.mapRenderer.pathGrid[curX + 1][curY] = (byte) dist;
                nextX = curX + 1;
                nextY = curY;
            }
            if (curX - 1 >= 0 && MainCanvas.mapRenderer.pathGrid[curX - 1][curY] == 0) {
                MainCanvas.mapRenderer.pathGrid[curX - 1][curY] = (byte) dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, gx, gy) > MathUtil.manhattanDistance(curX -
                        1, curY, gx, gy)) {
                    nextX = curX - 1;
                    nextY = curY;
                }
            }
            if (curY + 1 < rows && MainCanvas.mapRenderer.pathGrid[curX][curY + 1] == 0) {
                MainCanvas.mapRenderer.pathGrid[curX][curY + 1] = (byte) dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, gx, gy) > MathUtil.manhattanDistance(curX,
                        curY + 1, gx, gy)) {
                    nextX = curX;
                    nextY = curY + 1;
                }
            }
            if (curY - 1 >= 0 && MainCanvas.mapRenderer.pathGrid[curX][curY - 1] == 0) {
                MainCanvas.mapRenderer.pathGrid[curX][curY - 1] = (byte) dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, gx, gy) > MathUtil.manhattanDistance(curX,
                        curY - 1, gx, gy)) {
                    nextX = curX;
                    nextY = curY - 1;
                }
            }
            int moved = -1;
            if (nextX != -1) {
                moved = 0;
                curX = nextX;
                curY = nextY;
            } else {
                // With no free neighbour, the current cell moves to 1000,1000, so its huge score
                // lets the scan below pick any frontier cell.
                curY = 1000;
                curX = 1000;
            }
            // Scans every stamped cell that still borders a free cell. A cell whose value plus its
            // Manhattan distance to the goal beats dist plus the current cell's distance replaces
            // both. Example: current (5,5) at dist 6 with goal (9,5) scores 10, while a frontier
            // cell valued 3 at (7,6) scores 6 and takes over.
            for (short sx = 0; sx < cols; sx++) {
                for (short sy = 0; sy < rows; sy++) {
                    if (MainCanvas.mapRenderer.pathGrid[sx][sy] > 1) {
                        byte[][] grid = MainCanvas.mapRenderer.pathGrid;
                        short col = sy;
                        short row = sx;
                        boolean adjacent = (
                                (sx + 1 < grid.length && grid[row + 1][col] == 0) ? true :
                                        (row - 1 >= 0 && grid[row - 1][col] == 0) ? true :
                                                (col + 1 < grid[row].length && grid[row][col + 1] == 0) ? true :
                                                        (col - 1 >= 0 && grid[row][col - 1] == 0)
                        );
                        if (adjacent && MainCanvas.mapRenderer.pathGrid[sx][sy] + MathUtil.manhattanDistance(sx, sy, gx, gy) <
                                dist + MathUtil.manhattanDistance(curX, curY, gx, gy)) {
                            curX = sx;
                            curY = sy;
                            dist = MainCanvas.mapRenderer.pathGrid[sx][sy];
                            moved = 0;
                        }
                    }
                }
            }
            // Reaching the goal ends the search. Stamped values are bytes and wrap past 127, so
            // dist 127 or more is reported as failure.
            if (curX == gx && curY == gy) {
                if (dist >= 127) {
                    return new short[maxLength + 1];
                }
                // Walk back down the distance values; each entry packs x in the high byte and y in the low byte
                int pathIndex = 0;
                // The array length equals dist. Entries run from the goal back toward the start,
                // each step going to a neighbour valued one lower, and the last slot is set to the
                // start. For example, cell (3,2) packs to 3*256+2 = 770. If no neighbour is one
                // lower, pathIndex runs past the array and the catch returns failure.
                short[] path = new short[dist];
                try {
                    while (true) {
                        path[pathIndex] = (short) ((curX << 8) + curY);
                        if (curX + 1 < cols && MainCanvas.mapRenderer.pathGrid[curX + 1][curY] ==
                                MainCanvas.mapRenderer.pathGrid[curX][curY] - 1)
                            curX = (short) (curX + 1);
                        else
                        if (curX - 1 >= 0 && MainCanvas.mapRenderer.pathGrid[curX - 1][curY] ==
                                MainCanvas.mapRenderer.pathGrid[curX][curY] - 1)
                            curX = (short) (curX - 1);
                        else
                        if (curY + 1 < rows && MainCanvas.mapRenderer.pathGrid[curX][curY + 1] ==
                                MainCanvas.mapRenderer.pathGrid[curX][curY] - 1)
                            curY = (short) (curY + 1);
                        else
                        if (curY - 1 >= 0 && MainCanvas.mapRenderer.pathGrid[curX][curY - 1] ==
                                MainCanvas.mapRenderer.pathGrid[curX][curY] - 1)
                            curY = (short) (curY - 1);
                        if (curX == startX16 && curY == startY16)
                            break;
                        pathIndex++;
                    }
                    path[dist - 1] = (short) ((x << 8) + y);
                    return path;
                } catch (Exception e) {
                    return new short[maxLength + 1];
                }
            }
            // No neighbour step and no frontier cell was found, so the search reports failure.
            if (moved != 0)
                return new short[maxLength + 1];
            // dist grows by one each iteration; once it exceeds maxLength, the returned array has
            // length maxLength+1, signalling failure.
            if (++dist > maxLength)
                return new short[dist];
        }
        // Reached after 1000 iterations without finding the goal.
        return new short[maxLength + 1];
    }

    /**
     * Blocks the cells under a w x h pixel rectangle centred on (x, y), using one sample per full
     * 24 px placed 13 px into each step. For example, w 48 samples at x-24+13 and x+13. A w below
     * 24 samples nothing.
     */
    public final void markArea(int x, int y, int w, int h) {
        for (int i = 0; i < w / 24; i++)
            for (int j = 0; j < h / 24; j++) {
                int px = x - w / 2 + i * 24 + 13;
                int py = y - h / 2 + j * 24 + 13;
                if (px >= 0 && px < pixelWidth && py >= 0 && py < pixelHeight)
                    walkable[py / 24 * mapWidth + px / 24] = 1;
            }
    }

    /**
     * Linear search for this instance's tileId in blockedIds.
     */
    public final boolean isBlockedTile() {
        for (int i = 0; i < blockedIds.length; i++)
            if (tileId == blockedIds[i])
                return true;

        return false;
    }

    /**
     * A null stream sends a message with code 6 and leaves names unchanged. Otherwise it reads a
     * short count and that many modified-UTF strings, plus, when z is true, a trailing short that
     * is stored in MessageSender.reserved8 and recorded as the name map version. Read errors are
     * swallowed, leaving names partly filled.
     */
    public static void loadNames(DataInputStream stream, boolean z) {
        if (stream == null) {
            MessageSender.getInstance().sendByteValue((byte) 6);
            return;
        }
        try {
            short count;
            names = new String[count = stream.readShort()];
            int i = 0;
            do {
                if (i >= count) {
                    if (z)
                        Account.recordVersion(MessageSender.reserved8 = stream.readShort(), "VerdataNameMap");

                    stream.close();
                    return;
                }
                names[i] = stream.readUTF();
                i++;
            } while (true);
        } catch (Exception e) {
        }
    }

    /**
     * Indexes past the end return an empty string; i must not be negative.
     */
    public static String getName(int i) {
        if (i >= names.length)
            return "";
        return names[i];
    }

    /**
     * Layout: a short count, then for each definition a short, a byte layer, two shorts, a byte
     * offset count and that many [dx, dy] byte pairs. Ids are implicit: the loop index is used as
     * the key. A trailing short is recorded as the item map version, and errors are printed and
     * end the load.
     */
    public static void loadItemDefs(DataInputStream stream) {
        try {
            short count = stream.readShort();
            for (short w = 0; w < count; w++) {
                short templateId = stream.readShort();
                byte layer = stream.readByte();
                short templateId2 = stream.readShort();
                short templateId3 = stream.readShort();
                byte readByte;
                int[][] offsets = new int[readByte = stream.readByte()][];
                for (int i = 0; i < readByte; i++) {
                    offsets[i] = new int[2];
                    offsets[i][0] = stream.readByte();
                    offsets[i][1] = stream.readByte();
                }

                itemDefs.put(String.valueOf(w), new MapEntity(w, templateId, templateId2, templateId3, offsets, layer));
            }

            Account.recordVersion(MessageSender.reserved11 = stream.readShort(), "VerdataItemMap");
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same record as loadItemDefs with an explicit leading id. It replaces any cached
     * entry for that id, including a placeholder from getItemDef. Errors are ignored.
     */
    public static void loadItemDef(DataInputStream stream) {
        try {
            short id = stream.readShort();
            short templateId = stream.readShort();
            byte layer = stream.readByte();
            short templateId2 = stream.readShort();
            short templateId3 = stream.readShort();
            byte readByte;
            int[][] offsets = new int[readByte = stream.readByte()][];
            for (int i = 0; i < readByte; i++) {
                offsets[i] = new int[2];
                offsets[i][0] = stream.readByte();
                offsets[i][1] = stream.readByte();
            }

            itemDefs.put(String.valueOf(id), new MapEntity(id, templateId, templateId2, templateId3, offsets, layer));
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Places each pending gate whose definition is now active, using the same low graphics filter
     * (minus the placeholder case) and the same 312 mode rule, converting the pixel position back
     * to tiles for markBlocked. Active entries are removed whether or not they were placed, and i
     * is decremented after each removal so the entry that shifts into that slot is not skipped.
     */
    public final void refreshObjects() {
        for (int i = 0; i < pendingObjects.size(); i++) {
            Gate gate;
            MapEntity entity;
            if ((entity = getItemDef((gate = (Gate) pendingObjects.get(i)).typeId)).active) {
                if (!MainCanvas.isLowGraphic() || entity.layer == 2 || entity.frames.length > 0) {
                    Gate placed = new Gate(gate.typeId, entity.templateId, entity.extraA, entity.extraB, entity.frames,
                            entity.layer);
                    markBlocked(gate.posX / 24, gate.posY / 24, entity.frames);
                    placed.setPosition(gate.posX, gate.posY);
                    placed.getInfo();
                    if (entity.templateId == 312) {
                        placed.mode = 0;
                        if (i % 4 == 0)
                            placed.mode = 1;
                    }
                    if (placed.layer != 6)
                        layers[placed.layer].add(placed);
                }

                pendingObjects.remove(i);
                i--;
            }
        }
    }

    public static byte increment(byte b) {
        return (byte) (b + 1);
    }

    /**
     * Releases every shared reference and zeroes the counters. initStatics must run again before
     * the class is used, because tileSize is now 0 and layers is null.
     */
    public static void clears() {
        spriteCache = null;
        itemDefs = null;
        layers = null;
        pendingObjects = null;
        tileThresholdTable = null;
        blockedIds = null;
        blockedTables = null;
        layerPriorities = null;
        mapType = 0;
        tileSize = 0;
        floorTile = null;
        overlayTile = null;
        counterA = 0;
        counterB = 0;
        counterC = 0;
        versionOffset = 0;
        pathMode = 0;
        flagC = 0;
        flagD = 0;
        names = null;
        namesCopy = null;
        ready = false;
        loadCount = 0;
    }
}
