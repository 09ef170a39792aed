/*
 * Holds one tile map and the objects placed on it. loadRegion parses a byte grid into tile ids and
 * walk flags. loadObjects puts object instances into six static layers and marks their footprint
 * tiles blocked, and drawTiles draws only the visible window of tiles from a ground sheet and an
 * overlay sheet. findPath runs a distance-stamping grid search over a grid rebuilt from walk flags
 * on each call. Object definitions live in a shared static table keyed by decimal id string; an
 * unknown id gets a placeholder and a request, and objects whose layer is -1 wait in a deferred
 * list until flushDeferred places them. loadRegion must run before loadObjects, because footprint
 * marking writes into the walkFlags array that loadRegion allocates.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MapRegion {

	public static ObjectList floorLayer;
	public static KeyValueTable itemDefinitions;
	/**
	 * Indexed by MapObject.layer (0 to 5); each MapObject constructor call replaces every slot
	 * with a fresh list, so all instances share the newest lists.
	 */
	public static ObjectList[] layers;
    /**
     * Gates whose definition had layer -1 when loaded; flushDeferred drains the ones whose
     * definitions have since become visible.
     */
    private static ObjectList deferredObjects;
    /**
     * Two entries per map type: index type*2 holds minType and type*2+1 holds maxType, so type 3
     * reads indices 6 and 7.
     */
    public static byte[] typeBounds;
    public static short[] knownRegionIds;
    public static short[][] tileOverlays;
    public static int[] levelCounts;
    public int regionId;
    public int sizeX;
    public int sizeY;
    public int offsetX;
    public int offsetY;
    private int tileCount;
    /**
     * Whole tiles across the screen plus one; a 240-pixel-wide screen with 24-pixel tiles gives
     * 11.
     */
    public int viewTilesX = GameCanvas.screenWidth / MapRegion.tileSize + 1;
    public int viewTilesY = GameCanvas.screenHeight / MapRegion.tileSize + 1;
    public int pixelWidth;
    public int pixelHeight;
    public int unusedCounter;
    public static int currentType;
    public static int tileSize;
    /**
     * Row-major, index y*sizeX+x, holding the raw signed tile byte; 0 means no ground tile.
     */
    private int[] tileIds;
    /**
     * Same indexing as tileIds: 0 walkable, 1 blocked, 2 for tiles in [minType, maxType);
     * pathfinding treats 1 and -1 as walls.
     */
    public int[] walkFlags;
    /**
     * Indexed [x][y], the transpose of tileIds; search scratch where -1 is a wall, 0 unvisited and
     * values of 1 or more are distance stamps.
     */
    private byte[][] pathGrid;
    private static ImageRef groundImage;
    private static ImageRef overlayImage;
    public static int statusA;
    public static int statusB;
    public static int statusC;
    public static byte cycle;
    public static byte pathMode;
    public static byte statusD;
    public static byte statusE;
    private static String[] names;
    public static String[] namesCopy;
    public static boolean ready;
    private int maxType;
    private int minType;
    public static int loadCount;
    private int pathSteps;
    private int pathNodes;

    static {
        // Registers the class and ensures class 16 is initialised before the statics below are
        // built.
        Static.regClass(36);
        cinitclone();
    }

    public static void initStatics() {
        floorLayer = new ObjectList((byte) 0);
        itemDefinitions = new KeyValueTable();
        layers = new ObjectList[6];
        deferredObjects = new ObjectList();
        levelCounts = new int[] {
            5, 4, 1, 0
        };
        // -1 matches no real type, so the first loadRegion always counts as a type change and
        // loads bounds and sprites.
        currentType = -1;
        tileSize = 24;
        statusA = 0;
        statusB = 0;
        statusC = 0;
        cycle = 0;
        pathMode = 0;
        names = new String[] { "aa", "bb", "cc", "dd", "ee", "ff" };
        ready = true;
        loadCount = 0;
    }

    public static void cinitclone() {
        ClassInit.ensure(16);
        initStatics();
    }

    public MapRegion() {
        for (int i = 0; i < layers.length; ++i) {
            layers[i] = new ObjectList();
        }
    }

    /**
     * 加载地图
     */
    public final void loadRegion(byte[] mapData) {
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(mapData);
            DataInputStream dis = new DataInputStream(bin);
            // Layout: signed bytes sizeX, sizeY and map type, then sizeX*sizeY tile bytes row by
            // row; sizes above 127 would read as negative.
            sizeX = dis.readByte();
            sizeY = dis.readByte();
            byte newType = dis.readByte();
            // Only a type change drops the cached sheets (drawTiles refetches them), reloads the
            // type bounds and prefetches sheet 20.
            if (currentType != newType) {
                currentType = newType;
                groundImage = null;
                overlayImage = null;
                minType = typeBounds[currentType << 1];
                maxType = typeBounds[(currentType << 1) + 1];
                SpriteCache.getSprite((short)currentType, (short) 20);
                // Types 11 and 14 set pendingAction to 1 and all others set 0; Renderer.refresh
                // runs only when the value actually changes.
                if (currentType == 11 || currentType == 14) {
                    if (PlayState.pendingAction != 1) {
                        PlayState.pendingAction = 1;
                        Renderer.refresh();
                    }
                    PlayState.pendingAction = 1;
                } else {
                    if (PlayState.pendingAction != 0) {
                        PlayState.pendingAction = 0;
                        Renderer.refresh();
                    }
                    PlayState.pendingAction = 0;
                }
            }
            // A 40x30 map gives 960x720 pixels; on a 240x320 screen the offsets are 720 and 400,
            // the largest scroll positions.
            pixelWidth = sizeX * tileSize;
            pixelHeight = sizeY * tileSize;
            offsetX = pixelWidth - GameCanvas.screenWidth;
            offsetY = pixelHeight - GameCanvas.screenHeight;
            // Passes the scroll limits and a camera origin that puts the local player at the
            // screen centre.
            BaseScreen.cachedBitmap.setView(offsetX, offsetY, BattleScreen.localPlayer.posX - GameCanvas.centerX, BattleScreen.localPlayer.posY - GameCanvas.centerY);
            tileIds = new int[sizeX * sizeY];
            walkFlags = new int[sizeX * sizeY];
            pathGrid = new byte[sizeX][];
            for (int i = 0; i < sizeX; ++i) {
                pathGrid[i] = new byte[sizeY];
            }
            tileCount = sizeX * sizeY;
            for (int i = 0; i < sizeX * sizeY; ++i) {
                byte tile = dis.readByte();
                tileIds[i] = tile;
                // With minType 30 and maxType 40: tile 35 gives flag 2, tile 40 or 0 gives 1, and
                // tile 5 gives 0.
                if (tile >= maxType || tile == 0) {
                    walkFlags[i] = 1;
                } else if (tile >= minType) {
                    walkFlags[i] = 2;
                } else {
                    walkFlags[i] = 0;
                }
            }
        } catch (Exception e) {
            // A truncated stream ends here with the arrays only partly filled and no error
            // reported to the caller.
            e.printStackTrace();
        }
    }

    // 加载地图item
    public final void loadObjects(byte[] objData) {
        int i;
        // Clearing first stops a reload from stacking objects on top of the previous map's.
        for (i = 0; i < layers.length; ++i) {
            layers[i].clear();
        }
        deferredObjects.clear();
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(objData);
            DataInputStream dis = new DataInputStream(bin);
            // Record layout: short count, then per object three shorts: definition id, tile x,
            // tile y.
            int objCount = dis.readShort();
            for (i = 0; i < objCount; ++i) {
                short itemId = dis.readShort();
                MapObject mapObj;
                if ((mapObj = getItemDef(itemId)) == null) {
                    dis.readShort();
                    dis.readShort();
                } else {
                    short pixelX = dis.readShort();
                    short pixelY = dis.readShort();
                    // In low-graphics mode, visible objects off layer 2 with no footprint offsets
                    // are skipped entirely: they neither block tiles nor get drawn.
                    if (MainCanvas.isLowGraphic() && mapObj.layer != 2 && mapObj.frames.length <= 0 && mapObj.visible) continue;
                    Gate gate = new Gate(mapObj.typeId, mapObj.targetId, mapObj.extraX, mapObj.extraY, mapObj.frames, mapObj.layer);
                    // targetId 为 312 的对象按序号交替动画状态
                    if (mapObj.targetId == 312) {
                        // The record index drives this, so records 0, 4, 8 and so on get state 1
                        // and the rest 0.
                        gate.animState = (byte)(i % 4 == 0 ? 1 : 0);
                    }
                    // Footprints are marked before the layer checks, so deferred and layer-6
                    // objects still block tiles.
                    markBlockedTiles(pixelX, pixelY, mapObj.frames);
                    // Map data gives tile coordinates; tile (5,3) becomes pixel (120,72).
                    gate.setPosition(pixelX * tileSize, pixelY * tileSize);
                    if (mapObj.layer == -1) {
                        // layer 为 -1 的对象先暂存，之后由 MapRegion.flushDeferred() 统一处理
                        deferredObjects.add(gate);
                        continue;
                    }
                    gate.getSpriteInfo();
                    // Layer 6 has no list (indices run 0 to 5), so these objects only block tiles.
                    if (mapObj.layer == 6) continue;
                    layers[mapObj.layer].add(gate);
                }
            }
            // Name entries are read only outside low-graphics mode. Each has a length-prefixed
            // byte string that is read and discarded, then a second one decoded into a Gate on
            // layer 3; each byte becomes one char.
            if (!MainCanvas.isLowGraphic() && (objCount = dis.readShort()) > 0) {
                String s = "";
                for (i = 0; i < objCount; ++i) {
                    byte nameLen = dis.readByte();
                    s = "";
                    for (int j = 0; j < nameLen; ++j) {
                        s = new StringBuffer(String.valueOf(s)).append((char)dis.readByte()).toString();
                    }
                    nameLen = dis.readByte();
                    String name = "";
                    for (int j = 0; j < nameLen; ++j) {
                        name = new StringBuffer(String.valueOf(name)).append((char)dis.readByte()).toString();
                    }
                    Gate gate = BattleScreen.decodeName(name);
                    layers[3].add(gate);
                }
            }
            // Runs MathUtil.flushList on each layer once all objects are in.
            for (i = 0; i < layers.length; ++i) {
                MathUtil.flushList(layers[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将整体地图进行分层绘制和动画处理
    public final void drawTiles(Painter c) {
        int x;
        int y;
        // While the AutoLoginHelper overlay is visible it replaces the whole map drawing.
        if (AutoLoginHelper.visible) {
            AutoLoginHelper.drawOverlay(c);
            return;
        }
        // ------计算可见区域的起始点和结束点
        // 起点
        int startX = BaseScreen.cachedBitmap.viewX / tileSize - 1;
        int startY = BaseScreen.cachedBitmap.viewY / tileSize - 1;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        // 结束点
        int endX = (startX + viewTilesX) + 2;
        int endY = (startY + viewTilesY) + 2;
        if (endX > sizeX) {
            endX = sizeX;
        }
        if (endY > sizeY) {
            endY = sizeY;
        }
        // 获取动画
        if ((overlayImage == null || overlayImage.image == null) && !MainCanvas.lowGraphic) {
            overlayImage = SpriteCache.getSprite((short)currentType, (short) 70);
        }
        // Until the ground sheet is loaded, the view is filled with one colour and no tiles are
        // drawn this frame.
        if (groundImage == null || groundImage.image == null) {
            groundImage = SpriteCache.getSprite((short)currentType, (short) 20);
            c.setColor(-1331884);
            c.fillRect(BaseScreen.cachedBitmap.viewX, BaseScreen.cachedBitmap.viewY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
        for (x = startX; x < endX; ++x) {
            for (y = startY; y < endY; ++y) {
            	int idx = y * sizeX + x;
                if (idx >= tileIds.length) continue;
                // Tile bytes are 1-based sheet indices; tile 0 becomes -1 and is skipped below.
                int tileId = tileIds[idx] - 1;
                // On map type 3, sheet tiles 35 to 37 come from the overlay sheet for the first 7
                // of every 14 frames; every other 14-frame period shifts 3 frames further in. Tile
                // 36 with skip 3 gives n=4, so sx 0 and sy 96.
                if (!MainCanvas.lowGraphic && currentType == 3 && tileId >= 35 && tileId <= 37 && MainCanvas.frameCounter % 14 < 7) {
                    int skip = 0;
                    if (MainCanvas.frameCounter / 14 % 2 == 0) {
                        skip = 3;
                    }
                    if (overlayImage == null || overlayImage.image == null) continue;
                    SpriteImage img = overlayImage.image;
                    int sx = (skip + tileId - 35) / 10 * tileSize;
                    int sy = (skip + tileId - 35) % 10 * tileSize;
                    int size = tileSize;
                    c.drawRegion(img, sx, sy, size,size, 0, x * tileSize, y * tileSize, 0);
                    continue;
                }
                // Other types animate sheet indices [minType-1, maxType-1) the same way, shifting
                // by the range width; min 31, max 41, tile 32, skip 10 gives n=12, so sx 24 and sy
                // 48.
                if (!MainCanvas.lowGraphic && tileId >= minType - 1 && tileId < maxType - 1 && MainCanvas.frameCounter % 14 < 7 && currentType != 3) {
                    int skip2 = 0;
                    if (MainCanvas.frameCounter / 14 % 2 == 0) {
                        skip2 = maxType - minType;
                    }
                    if (overlayImage == null || overlayImage.image == null) continue;
                    SpriteImage img = overlayImage.image;
                    int sx2 = (skip2 + tileId - (minType - 1)) / 10 * tileSize;
                    int sy2 = (skip2 + tileId - (minType - 1)) % 10 * tileSize;
                    int size = tileSize;
                    c.drawRegion(img, sx2, sy2, size, size, 0, x * tileSize, y * tileSize, 0);
                    continue;
                }
                if (tileId < 0 || groundImage == null || groundImage.image == null) continue;
                SpriteImage img = groundImage.image;
                // Sheets hold 10 tiles per column: tile 23 is column 2, row 3, so sx 48 and sy 72.
                // Animated tiles fall through to here during the other 7 frames.
                int sx = tileId / 10 * tileSize;
                int sy = tileId % 10 * tileSize;
                int size = tileSize;
                c.drawRegion(img, sx, sy, size, size, 0, x * tileSize, y * tileSize, 0);
            }
        }
        TargetPicker.drawRange(c);
    }

    /**
     * Converts pixel coordinates to a tile flag; (50,30) on a 40-wide map is index 1*40+2 = 42.
     * Anything outside the map reports 1, blocked.
     */
    public final int getWalkFlag(int screenX, int screenY) {
        int index;
        if ((index = screenY / tileSize * sizeX + screenX / tileSize) <= tileCount && screenX >= 0 && screenX < offsetX + GameCanvas.screenWidth && screenY >= 0 && screenY < offsetY + GameCanvas.screenHeight) {
            return walkFlags[index];
        }
        return 1;
    }

    /**
     * On a miss, a placeholder with visible false is stored so later lookups don't request again,
     * and request code 98 goes out for the id. loadCount jumps to 1000 on the first miss, so
     * misses count as 1001, 1002 and so on.
     */
    private static MapObject getItemDef(short itemId) {
        MapObject mapObj;
        if ((mapObj = (MapObject) itemDefinitions.get(String.valueOf(itemId))) == null) {
            mapObj = new MapObject(itemId);
            mapObj.visible = false;
            itemDefinitions.put(String.valueOf(itemId), mapObj);
            // 请求加载该地图Item
            MessageSender.getInstance().sendByteShortCode48((byte) 98, itemId);
            if (loadCount == 0) {
                loadCount = 1000;
            }
            ++loadCount;
        }
        return mapObj;
    }

    /**
     * Offsets are tile pairs relative to (px,py); px 5 with {0,0},{1,0} blocks tiles 5 and 6 on
     * row py. Cells outside the map are skipped.
     */
    private void markBlockedTiles(int px, int py, int[][] offsets) {
        try {
            for (int i = 0; i < offsets.length; ++i) {
                if (px + offsets[i][0] < 0 || px + offsets[i][0] >= sizeX || py + offsets[i][1] < 0 || py + offsets[i][1] >= sizeY) continue;
                walkFlags[(py + offsets[i][1]) * sizeX + (px + offsets[i][0])] = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns cycle+1 without storing it; 127 wraps to -128.
     */
    public static byte nextCycle() {
        return (byte) (cycle + 1);
    }

    public static boolean isUnitStep(int i) {
        if (i == -1 || i == 1) {
            return true;
        }
        return false;
    }

    /**
     * Tries mode 0 first. When pathMode is 4 and that gives null or more than maxSteps entries, it
     * retries in mode 1, which leaves out the mount boxes. Failure arrays are maxSteps+1 long, so
     * they trigger the retry.
     */
    public final short[] findPath(int startX, int startY, int goalX, int goalY, int maxSteps, Character mover) {
        short[] result = findPathInternal(startX, startY, goalX, goalY, maxSteps, mover, 0);
        if (pathMode == 4 && (result == null || result.length > maxSteps)) {
            result = findPathInternal(startX, startY, goalX, goalY, maxSteps, mover, 1);
        }
        return result;
    }

    private short[] findPathInternal(int startX, int startY, int goalX, int goalY, int maxSteps, Character mover, int mode) {
        int cur;
        boolean blocked;
        int k;
        int cy;
        int cx;
        // Returns null when start and goal are within one tile of each other, or the start lies
        // outside the map.
        if (Character.rectDistance(startX * MapRegion.tileSize, startY * MapRegion.tileSize, goalX * MapRegion.tileSize, goalY * MapRegion.tileSize) <= MapRegion.tileSize) {
            return null;
        }
        if (startX < 0 || startY < 0 || startX >= sizeX || startY >= sizeY) {
            return null;
        }
        pathSteps = 0;
        pathNodes = 0;
        int originX = startX;
        int originY = startY;
        
        // <每次寻路，根据扫描生成一份0，1地形过程
        for (int x = 0; x < MainCanvas.listScreen.pathGrid.length; ++x) {
            for (int y = 0; y < MainCanvas.listScreen.pathGrid[x].length; ++y) {
                if ((cur = (y + 0) * MainCanvas.listScreen.sizeX + (x + 0)) >= MainCanvas.listScreen.walkFlags.length) continue;
                MainCanvas.listScreen.pathGrid[x][y] = mover.blocking == 0 && (MainCanvas.listScreen.walkFlags[cur] == 1 || MainCanvas.listScreen.walkFlags[cur] == -1) ? (byte)-1 : 0;
            }
        }
        // Each other entity riding its own mount (mount id equals entity id) gets a 90x12-pixel
        // box beside the mount, offset by facing, stored in the mount's shake fields and stamped
        // as walls.
        if (pathMode == 4 && mode == 0) {
            for (int i = 0; i < BattleScreen.entities.size(); ++i) {
                Character entity = (Character) BattleScreen.entities.get(i);
                if (entity == mover || entity.mount == null || entity.mount.id != entity.id) continue;
                entity.mount.shakeX = entity.mount.posX - (entity.mount.facing == 2 ? entity.mount.halfWidth - 15 : -entity.mount.halfWidth + 15) - 14;
                entity.mount.shakeTime = 90;
                entity.mount.shakeY = entity.mount.posY - 6;
                entity.mount.shakeStep = 12;
                cx = entity.mount.shakeX;
                cy = entity.mount.shakeY;
                int w = entity.mount.shakeTime;
                int h = entity.mount.shakeStep;
                int x = 0;
                while (x <= w) {
                	int y = 0;
                    while (y <= h) {
                    	int px = cx - w / 2 + x;
                    	int py = cy - h / 2 + y;

                        // Steps 24 pixels but clamps the last step onto the edge: for h 12 it
                        // samples 0 and 12, and for w 90 it samples 0, 24, 48, 72 and 90.
                        if (y != h && y + 24 > h) {
                            y = h;
                        } else {
                            y += 24;
                        }

                        if (px < 0 || px >= pixelWidth || py < 0 || py >= pixelHeight) {
                            continue;
                        }

                        pathGrid[px / 24][py / 24] = -1;
                    }

                    boolean xClamped = x != w && x + 24 > w;
                    x = xClamped ? w : (x + 24);
                }
            }
        }
        
        // >转换为0,1的地图
        
        
        // <A* path finding
        cx = startX;
        cy = startY;
        short originDist = (short)startX;
        short originDist2 = (short)startY;
        // The start is stamped 1; cells opened in a round get currentDistance, which starts at 2.
        MainCanvas.listScreen.pathGrid[startX][startY] = 1;
        short currentDistance = 2;
        int lenX = MainCanvas.listScreen.pathGrid.length;
        int lenY = MainCanvas.listScreen.pathGrid[0].length;
        
        // 最多迭代1000次
        for (int i = 0; ++i <= 1000;) {
            k = -1;
            cur = -1;
            // 1. 有路线就走
            if (cx + 1 < lenX && MainCanvas.listScreen.pathGrid[cx + 1][cy] == 0) {
                MainCanvas.listScreen.pathGrid[cx + 1][cy] = (byte)currentDistance;
                k = cx + 1;
                cur = cy;
            }
            if (cx - 1 >= 0 && MainCanvas.listScreen.pathGrid[cx - 1][cy] == 0) {
                MainCanvas.listScreen.pathGrid[cx - 1][cy] = (byte)currentDistance;
                if (k == -1 || MathUtil.manhattanDistance(k, cur, goalX, goalY) > MathUtil.manhattanDistance(cx - 1, cy, goalX, goalY)) {
                    k = cx - 1;
                    cur = cy;
                }
            }
            if (cy + 1 < lenY && MainCanvas.listScreen.pathGrid[cx][cy + 1] == 0) {
                MainCanvas.listScreen.pathGrid[cx][cy + 1] = (byte)currentDistance;
                if (k == -1 || MathUtil.manhattanDistance(k, cur, goalX, goalY) > MathUtil.manhattanDistance(cx, cy + 1, goalX, goalY)) {
                    k = cx;
                    cur = cy + 1;
                }
            }
            if (cy - 1 >= 0 && MainCanvas.listScreen.pathGrid[cx][cy - 1] == 0) {
                MainCanvas.listScreen.pathGrid[cx][cy - 1] = (byte)currentDistance;
                if (k == -1 || MathUtil.manhattanDistance(k, cur, goalX, goalY) > MathUtil.manhattanDistance(cx, cy - 1, goalX, goalY)) {
                    k = cx;
                    cur = cy - 1;
                }
            }
            blocked = true;
            if (k != -1) {
                blocked = false;
                cx = k;
                cy = cur;
            } else {
            	// With no neighbour to open, the cursor is parked far away so the frontier scan
            	// below almost surely replaces it.
            	cx = (cy = 1000);
            }
            // Scans stamped cells (above 1) that still touch an open cell. It jumps to one whose
            // stamp plus distance to the goal beats the cursor's, and takes that cell's stamp as
            // currentDistance. blocked stays true only if neither step found a move.
            for (short cellX = 0; cellX < lenX; ++cellX) {
                for (short cellY = 0; cellY < lenY; ++cellY) {
                    boolean neighborsOpen;
                    if (MainCanvas.listScreen.pathGrid[cellX][cellY] <= 1) continue;
                    byte[][] grid = MainCanvas.listScreen.pathGrid;
                    short colIdx = cellY;
                    short rowIdx = cellX;
                    neighborsOpen =
                    (cellX + 1 < grid.length && grid[rowIdx + 1][colIdx] == 0 ||
                     rowIdx - 1 >= 0 && grid[rowIdx - 1][colIdx] == 0 ||
                     colIdx + 1 < grid[rowIdx].length && grid[rowIdx][colIdx + 1] == 0 ||
                     colIdx - 1 >= 0 && grid[rowIdx][colIdx - 1] == 0);
                    if (!neighborsOpen) continue;
                    if (MainCanvas.listScreen.pathGrid[cellX][cellY] + MathUtil.manhattanDistance(cellX, cellY, goalX, goalY) < currentDistance + MathUtil.manhattanDistance(cx, cy, goalX, goalY)) {
                        cx = cellX;
                        cy = cellY;
                        currentDistance = (short)MainCanvas.listScreen.pathGrid[cellX][cellY];
                        blocked = false;
                    }
                }
            }
            if (cx == goalX && cy == goalY) break;
            if (blocked) {
                // A dead end returns a zeroed array of maxSteps+1 entries, which callers treat as
                // too long.
                return new short[maxSteps + 1];
            }
            // Once the distance passes maxSteps, the zeroed array returned has exactly maxSteps+1
            // entries.
            if (++currentDistance <= maxSteps) continue;
            return new short[currentDistance];
        }
        // 迭代次数用尽仍未到达目标
        if (cx != goalX || cy != goalY) {
            return new short[maxSteps + 1];
        }
        // Stamps are bytes, so distances of 127 or more can't be stored and traced back.
        if (currentDistance >= 127) {
            return new short[maxSteps + 1];
        }
        // Traces back from the goal through neighbours stamped one lower, packing each cell as
        // x<<8|y; (5,7) becomes 1287. result[0] is the goal, and the last slot gets the start once
        // it is reached.
        int step = 0;
        short[] result = new short[currentDistance];
        try {
            do {
                result[step] = (short)((cx << 8) + cy);
                if (cx + 1 < lenX && MainCanvas.listScreen.pathGrid[cx + 1][cy] == MainCanvas.listScreen.pathGrid[cx][cy] - 1) {
                    cx = (short)(cx + 1);
                } else if (cx - 1 >= 0 && MainCanvas.listScreen.pathGrid[cx - 1][cy] == MainCanvas.listScreen.pathGrid[cx][cy] - 1) {
                    cx = (short)(cx - 1);
                } else if (cy + 1 < lenY && MainCanvas.listScreen.pathGrid[cx][cy + 1] == MainCanvas.listScreen.pathGrid[cx][cy] - 1) {
                    cy = (short)(cy + 1);
                } else if (cy - 1 >= 0 && MainCanvas.listScreen.pathGrid[cx][cy - 1] == MainCanvas.listScreen.pathGrid[cx][cy] - 1) {
                    cy = (short)(cy - 1);
                }
                if (cx != originDist || cy != originDist2) continue;
                result[currentDistance - 1] = (short)((originX << 8) + originY);
                return result;
            } while (++step <= 1000);
        } catch (Exception e) {
            return new short[maxSteps + 1];
        }
        return result;
        // >A* path finding 
    }

    /**
     * Blocks the tiles under a box of cols x rows pixels centred on (centerX,centerY), sampling
     * near each 24-pixel cell's middle. cols 48 and rows 24 at (100,100) sample (89,101) and
     * (113,101), tiles (3,4) and (4,4). Sizes under 24 mark nothing.
     */
    public final void markBlockedArea(int centerX, int centerY, int cols, int rows) {
        for (int col = 0; col < cols / 24; ++col) {
            for (int row = 0; row < rows / 24; ++row) {
                int px = centerX - cols / 2 + col * 24 + 13;
                int py = centerY - rows / 2 + row * 24 + 13;
                if (px < 0 || px >= pixelWidth || py < 0 || py >= pixelHeight) continue;
                walkFlags[py / 24 * sizeX + px / 24] = 1;
            }
        }
    }

    public final boolean containsRegionId() {
        for (int i = 0; i < knownRegionIds.length; ++i) {
            if (regionId != knownRegionIds[i]) continue;
            return true;
        }
        return false;
    }

    public static void loadNames(DataInputStream dis, boolean isGenerating) {
        // With no stream it sends request code 6 and leaves the names unchanged.
        if (dis == null) {
            MessageSender.getInstance().sendByte((byte)6);
            return;
        }
        try {
            // Layout: short count, then that many UTF strings; the array is replaced before
            // reading, so a failure leaves it partly filled.
            names = new String[dis.readShort()];
            for (int i = 0; i < names.length; ++i) {
                names[i] = dis.readUTF();
            }
            // Only in this mode is a trailing short read into MessageSender.counter8 and logged.
            if (isGenerating) {
                MessageSender.counter8 = dis.readShort();
                Logger.log(MessageSender.counter8, "VerdataNameMap");
            }
            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    public static String getName(int index) {
        // Indices past the end give ""; the check does not guard negative indices.
        if (index >= names.length) {
            return "";
        }
        return names[index];
    }

    /**
     * Bulk layout: short count, then per record: type short, body byte, front and effectType
     * shorts, a byte pair count, then that many byte pairs. Keys are the record's position, not
     * read from the stream, and a trailing short goes into counter11.
     */
    public static void loadItemDefs(DataInputStream dis) {
        try {
            short count = dis.readShort();
            for (short i = 0; i < count; ++i) {
                int w;
                int h;
                short type = dis.readShort();
                byte body = dis.readByte();
                short front = dis.readShort();
                short effectType = dis.readShort();
                int[][] overlays = new int[w = dis.readByte()][];
                for (h = 0; h < w; ++h) {
                    overlays[h] = new int[2];
                    overlays[h][0] = dis.readByte();
                    overlays[h][1] = dis.readByte();
                }

                itemDefinitions.put(String.valueOf(i), new MapObject(i, type, front, effectType, overlays, body));
            }
            MessageSender.counter11 = dis.readShort();
            Logger.log(MessageSender.counter11, "VerdataItemMap");
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same record layout as loadItemDefs but with an explicit leading id, so it overwrites any
     * placeholder getItemDef stored for that id.
     */
    public static void loadItemDef(DataInputStream dis) {
        try {
            short itemId = dis.readShort();
            short type = dis.readShort();
            byte body = dis.readByte();
            short front = dis.readShort();
            short effectType = dis.readShort();
            int[][] overlays = new int[dis.readByte()][];
            for (int h = 0; h < overlays.length; ++h) {
                overlays[h] = new int[2];
                overlays[h][0] = dis.readByte();
                overlays[h][1] = dis.readByte();
            }

            itemDefinitions.put(String.valueOf(itemId), new MapObject(itemId, type, front, effectType, overlays, body));
            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 将暂存的地图物品放入各层，已处理的从暂存列表移除
     */
    public final void flushDeferred() {
        // Definitions still not visible stay queued for a later call. Every other entry is
        // removed, including those skipped in low-graphics mode; the i-- keeps the index in step
        // with the removal, so the i%4 below counts list positions, which shift.
        for (int i = 0; i < deferredObjects.size(); ++i) {
            Gate gate;
            MapObject mapObj;
            if (!(mapObj = getItemDef((gate = (Gate)deferredObjects.get(i)).typeId)).visible) continue;
            if (!MainCanvas.isLowGraphic() || mapObj.layer == 2 || mapObj.frames.length > 0) {
                Gate gate2 = new Gate(gate.typeId, mapObj.targetId, mapObj.extraX, mapObj.extraY, mapObj.frames, mapObj.layer);
                // Deferred gates hold pixel positions, so they are divided by 24 back into tiles.
                markBlockedTiles(gate.posX / 24, gate.posY / 24, mapObj.frames);
                gate2.setPosition(gate.posX, gate.posY);
                gate2.getSpriteInfo();
                if (mapObj.targetId == 312) {
                    gate2.animState = (byte)(i % 4 == 0 ? 1 : 0);
                }
                if (gate2.layer != 6) {
                    layers[gate2.layer].add(gate2);
                }
            }
            deferredObjects.remove(i);
            --i;
        }
    }

    /**
     * Byte addition wraps: 127 becomes -128.
     */
    public static byte incrementByte(byte value) {
        return (byte)(value + 1);
    }

    /**
     * Nulls or zeroes every static; initStatics must run again before any MapRegion method is
     * used, since layers is null and tileSize is 0.
     */
    public static void clears() {
        floorLayer = null;
        itemDefinitions = null;
        layers = null;
        deferredObjects = null;
        typeBounds = null;
        knownRegionIds = null;
        tileOverlays = null;
        levelCounts = null;
        currentType = 0;
        tileSize = 0;
        groundImage = null;
        overlayImage = null;
        statusA = 0;
        statusB = 0;
        statusC = 0;
        cycle = 0;
        pathMode = 0;
        statusD = 0;
        statusE = 0;
        names = null;
        namesCopy = null;
        ready = false;
        loadCount = 0;
    }
}
