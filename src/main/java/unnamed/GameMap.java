/*
 * Keeps the tile map of the current level and the objects placed on it. loadMap parses a byte blob
 * into tile ids and a walkability code per tile. loadObjects places object sprites into six static
 * draw layers and blocks the tiles under their footprints. drawTiles paints the visible tiles,
 * animated in two phases. Object definitions are cached in itemDefMap: an unknown id gets an
 * inactive placeholder and a request, and its sprite waits in pendingSprites until spawnPending
 * finds the definition active. findPath runs a greedy grid search over the walkability codes, and
 * loadMap must run first because it allocates the arrays the other methods read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class GameMap
{
    public static ObjectList pool;
    /**
     * Keyed by the decimal string of the object id; filled by loadItemDefs and loadItemDef, and by
     * getItemDef with inactive placeholders.
     */
    public static ObjectTable itemDefMap;
    /**
     * Six draw lists, indexed by an object's variant; loadObjects also adds decoded text to index
     * 3. Each GameMap constructor replaces all six with empty lists, so every instance shares
     * them.
     */
    public static ObjectList[] layers;
    /**
     * Gate sprites whose definition had variant -1 when placed; spawnPending rebuilds them once
     * that definition is active.
     */
    private static ObjectList pendingSprites;
    /**
     * Two bytes per level: index 2*level holds the lowest and 2*level+1 the bound above the
     * highest tile value that is walkable and animated, so level 3 reads indexes 6 and 7.
     */
    public static byte[] levelParams;
    public static short[] solidIds;
    public static short[][] extraTiles;
    public static int[] layerOrder;
    public int tileId;
    public int mapWidth;
    public int mapHeight;
    /**
     * Largest camera scroll, map pixel size minus screen size; offsetX plus screen width equals
     * pixelWidth, which walkabilityAt uses as its right edge.
     */
    public int offsetX;
    public int offsetY;
    private int tileCount;
    /**
     * Screen width in whole tiles plus one, to cover a partly visible column; e.g. a 240-pixel
     * screen gives 240/24+1 = 11.
     */
    public int viewTilesX;
    public int viewTilesY;
    public int pixelWidth;
    public int pixelHeight;
    public int tickCounter;
    /**
     * Starts at -1 after initStatics, so the first loadMap always counts as a level change and
     * loads that level's images and tile range.
     */
    public static int currentLevel;
    /**
     * Pixel size of a tile; findPathInternal, blockArea and spawnPending divide by a literal 24
     * instead, which matches this start value.
     */
    public static int tileSize;
    /**
     * Raw signed tile bytes in row-major order, index y*mapWidth+x.
     */
    private int[] tileIds;
    /**
     * Same layout as tileIds; 2 marks the animated range, 0 other open tiles and 1 blocked tiles,
     * and markFootprint and blockArea write 1.
     */
    public int[] walkable;
    /**
     * Column-major ([x][y]) search labels: -1 blocked, 0 unvisited, 1 the start and higher values
     * the step count at which a cell was labelled.
     */
    private byte[][] pathGrid;
    /**
     * Tileset (image type 20) and overlay (type 70) of the current level; both are dropped when
     * the level changes and refetched by drawTiles.
     */
    private static CachedImage tilesetImage;
    private static CachedImage overlayImage;
    public static int counterA;
    public static int counterB;
    public static int counterC;
    public static byte phase;
    public static byte pathMode;
    public static byte flagA;
    public static byte flagB;
    private static String[] names;
    public static String[] labels;
    public static boolean ready;
    /**
     * Set only when loadMap sees a new level; read by loadMap and drawTiles to pick the walkable
     * and animated tile range.
     */
    private int maxTileIndex;
    private int minTileIndex;
    public static int loadCounter;
    private int pathX;
    private int pathY;
    
    static {
        Static.regClass(36);
        cinitclone();
    }
    
    /**
     * Start values for every static; the constructor needs layers and the tile maths need a
     * nonzero tileSize, so this must run again after clears.
     */
    public static void initStatics() {
        GameMap.pool = new ObjectList((byte)0);
        GameMap.itemDefMap = new ObjectTable();
        GameMap.layers = new ObjectList[6];
        GameMap.pendingSprites = new ObjectList();
        GameMap.layerOrder = new int[] { 5, 4, 1, 0 };
        GameMap.currentLevel = -1;
        GameMap.tileSize = 24;
        GameMap.counterA = 0;
        GameMap.counterB = 0;
        GameMap.counterC = 0;
        GameMap.phase = 0;
        GameMap.pathMode = 0;
        GameMap.names = new String[] { "aa", "bb", "cc", "dd", "ee", "ff" };
        GameMap.ready = true;
        GameMap.loadCounter = 0;
    }
    
    public static void cinitclone() {
        Loader.addValue(16);
        initStatics();
    }
    
    /**
     * The view size is fixed when the map is built, so a later screen size change is not picked
     * up. Recreating the static layer lists drops every sprite an earlier instance placed.
     */
    public GameMap() {
        this.viewTilesX = GameLoop.screenWidth / GameMap.tileSize + 1;
        this.viewTilesY = GameLoop.screenHeight / GameMap.tileSize + 1;
        for (int i = 0; i < GameMap.layers.length; ++i) {
            GameMap.layers[i] = new ObjectList();
        }
    }
    
    /**
     * Reads width, height and level bytes, then width*height tile bytes. Negative sizes or a level
     * without a full pair in levelParams make it return before this map is touched. A short blob
     * throws inside the loop; the exception is printed and the arrays stay partly filled.
     */
    public final void loadMap(final byte[] data) {
        try {
            final ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            final DataInputStream dataStream = new DataInputStream(byteStream);
            final byte width = dataStream.readByte();
            final byte height = dataStream.readByte();
            final byte level = dataStream.readByte();
            // (level << 1) + 1 is the index of the level's second parameter; e.g. level 5 needs
            // levelParams.length of at least 12.
            if (width < 0 || height < 0 || level < 0 || (level << 1) + 1 >= GameMap.levelParams.length) {
                return;
            }
            this.mapWidth = width;
            this.mapHeight = height;
            // Images and tile range only change with the level, so another map of the same level
            // keeps the cached tileset.
            if (GameMap.currentLevel != level) {
                GameMap.currentLevel = level;
                GameMap.tilesetImage = null;
                GameMap.overlayImage = null;
                this.minTileIndex = GameMap.levelParams[GameMap.currentLevel << 1];
                this.maxTileIndex = GameMap.levelParams[(GameMap.currentLevel << 1) + 1];
                // Requests the tileset ahead of the first draw; drawTiles keeps asking the cache
                // until its image is present.
                ImageCache.getCachedImage((short)GameMap.currentLevel, (short)20);
                // Levels 11 and 14 need pendingFlag 1, every other level 0; ImageLoader.reload
                // runs only when the flag actually changes.
                if (GameMap.currentLevel == 11 || GameMap.currentLevel == 14) {
                    if (GameScene2.pendingFlag != 1) {
                        GameScene2.pendingFlag = 1;
                        ImageLoader.reload();
                    }
                    GameScene2.pendingFlag = 1;
                }
                else {
                    if (GameScene2.pendingFlag != 0) {
                        GameScene2.pendingFlag = 0;
                        ImageLoader.reload();
                    }
                    GameScene2.pendingFlag = 0;
                }
            }
            // Example: a 40x30 map is 960x720 pixels, and on a 240x320 screen the scroll limits
            // become 720 and 400.
            this.pixelWidth = this.mapWidth * GameMap.tileSize;
            this.pixelHeight = this.mapHeight * GameMap.tileSize;
            this.offsetX = this.pixelWidth - GameLoop.screenWidth;
            this.offsetY = this.pixelHeight - GameLoop.screenHeight;
            // The camera is set only after the scroll limits are computed, since scrollTo takes
            // them along with the player position less the screen centre.
            MenuPanel2.cachedSprites.scrollTo(this.offsetX, this.offsetY, GameWorld.localPlayer.posX - GameLoop.centerX, GameWorld.localPlayer.posY - GameLoop.centerY);
            this.tileIds = new int[this.mapWidth * this.mapHeight];
            this.walkable = new int[this.mapWidth * this.mapHeight];
            // Unlike tileIds and walkable, pathGrid is indexed [x][y].
            this.pathGrid = new byte[this.mapWidth][];
            for (int x = 0; x < this.mapWidth; ++x) {
                this.pathGrid[x] = new byte[this.mapHeight];
            }
            this.tileCount = this.mapWidth * this.mapHeight;
            // readByte is signed. Values in [minTileIndex, maxTileIndex) give 2, other nonzero
            // values below that, negative ones too, give 0, and 0 or too-high values give 1.
            // walkabilityAt returns 1 off the map, and findPath blocks it.
            for (int i = 0; i < this.mapWidth * this.mapHeight; ++i) {
                final byte tileValue = dataStream.readByte();
                this.tileIds[i] = tileValue;
                if (tileValue < this.maxTileIndex && tileValue != 0) {
                    if (tileValue >= this.minTileIndex) {
                        this.walkable[i] = 2;
                    }
                    else {
                        this.walkable[i] = 0;
                    }
                }
                else {
                    this.walkable[i] = 1;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads a short count, then per object an id, a tile x and a tile y, all shorts; then, outside
     * low-graphics mode, a short count of text entries, each two strings with a byte length
     * prefix. Layers and the pending list are emptied first, so the blob replaces every object of
     * the previous map.
     */
    public final void loadObjects(final byte[] data) {
        for (int i = 0; i < GameMap.layers.length; ++i) {
            GameMap.layers[i].clear();
        }
        GameMap.pendingSprites.clear();
        try {
            final ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            final DataInputStream in = new DataInputStream(byteStream);
            for (short count = in.readShort(), j = 0; j < count; ++j) {
                final WorldObject obj;
                if ((obj = getItemDef(in.readShort())) == null) {
                    // Both coordinates are still consumed so the next record stays aligned.
                    in.readShort();
                    in.readShort();
                }
                else {
                    final short x = in.readShort();
                    final short y = in.readShort();
                    // In low-graphics mode an object is kept only if it goes in layer 2, has a
                    // footprint, or its definition is still an inactive placeholder from
                    // getItemDef.
                    if (!MainCanvas.isLowGraphicsMode() || obj.variant == 2 || obj.bounds.length > 0 || !obj.active) {
                        final MapGateObject sprite = new MapGateObject(obj.objectId, obj.spriteId, obj.width, obj.height, obj.bounds, obj.variant);
                        // Sprite 312 staggers its animation: records 0, 4, 8 and so on start in
                        // state 1, the rest in state 0.
                        if (obj.spriteId == 312) {
                            sprite.animState = 0;
                            if (j % 4 == 0) {
                                sprite.animState = 1;
                            }
                        }
                        // Footprint offsets are relative to the object's tile; the covered tiles
                        // become blocked even when the sprite only goes to pendingSprites.
                        this.markFootprint(x, y, obj.bounds);
                        sprite.setPosition(x * GameMap.tileSize, y * GameMap.tileSize);
                        // Variant -1 means no layer yet, so the sprite waits unloaded. Variants
                        // outside 0..5 are loaded but added to no layer.
                        if (obj.variant == -1) {
                            GameMap.pendingSprites.add(sprite);
                        }
                        else {
                            sprite.loadTemplate();
                            if (obj.variant >= 0 && obj.variant < GameMap.layers.length) {
                                GameMap.layers[obj.variant].add(sprite);
                            }
                        }
                    }
                }
            }
            final short nameCount;
            // In low-graphics mode this section is not read at all; a count of 0 or less also
            // skips it.
            if (!MainCanvas.isLowGraphicsMode() && (nameCount = in.readShort()) > 0) {
                for (int j = 0; j < nameCount; ++j) {
                    // Lengths are signed bytes, so a length byte above 127 is negative and gives
                    // an empty string. Each byte is cast straight to a char, so bytes above 127
                    // become chars from U+FF80 up.
                    final byte len = in.readByte();
                    String first = "";
                    for (int k = 0; k < len; ++k) {
                        first = new StringBuffer(String.valueOf(first)).append((char)in.readByte()).toString();
                    }
                    final byte len2 = in.readByte();
                    String second = "";
                    for (int k = 0; k < len2; ++k) {
                        second = new StringBuffer(String.valueOf(second)).append((char)in.readByte()).toString();
                    }
                    // Only the second string is kept; the first is read just to advance the
                    // stream.
                    GameMap.layers[3].add(GameWorld.decodeText(second));
                }
            }
            // Each layer is sorted once after all inserts; sprites that spawnPending adds later
            // are appended without another sort.
            for (int i = 0; i < GameMap.layers.length; ++i) {
                MathUtil.sortNodes(GameMap.layers[i]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws only the tiles near the camera, column by column. A tile's value minus one is its cell
     * in a sheet of ten cells per column: cell 23 comes from source x 2*24 = 48 and y 3*24 = 72.
     * The plain tileset branch skips cell -1, which comes from tile value 0.
     */
    public final void drawTiles(final Painter painter) {
        // While auto-login is active, only the target highlight is drawn, not the map.
        if (AutoLoginState.autoLoginActive) {
            AutoLoginState.drawTargetHighlight(painter);
            return;
        }
        // One tile of margin on the low side and two past the view on the high side, clamped to
        // the map; e.g. camera x 100 gives start column 100/24-1 = 3 and, with 11 view columns,
        // end column 16.
        int startX = MenuPanel2.cachedSprites.x / GameMap.tileSize - 1;
        int startY = MenuPanel2.cachedSprites.y / GameMap.tileSize - 1;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        int endX = startX + this.viewTilesX + 2;
        int endY = startY + this.viewTilesY + 2;
        if (endX > this.mapWidth) {
            endX = this.mapWidth;
        }
        if (endY > this.mapHeight) {
            endY = this.mapHeight;
        }
        // The overlay holds the alternate frames of animated tiles and is not fetched in
        // low-graphics mode.
        if ((GameMap.overlayImage == null || GameMap.overlayImage.image == null) && !MainCanvas.lowGraphic) {
            GameMap.overlayImage = ImageCache.getCachedImage((short)GameMap.currentLevel, (short)70);
        }
        // Until the tileset is loaded, the frame is a solid fill over the screen area, and every
        // call asks the cache again.
        if (GameMap.tilesetImage == null || GameMap.tilesetImage.image == null) {
            GameMap.tilesetImage = ImageCache.getCachedImage((short)GameMap.currentLevel, (short)20);
            painter.setColor(-1331884);
            painter.fillRect(MenuPanel2.cachedSprites.x, MenuPanel2.cachedSprites.y, GameLoop.screenWidth, GameLoop.screenHeight);
            return;
        }
        while (startX < endX) {
            for (int ty = startY; ty < endY; ++ty) {
                final int index;
                if ((index = ty * this.mapWidth + startX) < this.tileIds.length) {
                    final int tileIndex = this.tileIds[index] - 1;
                    // Animation runs in 14-frame halves: in frames 0 to 6 of each 14 the overlay
                    // cell is drawn, otherwise the plain tileset cell. Level 3 animates only cells
                    // 35 to 37, using overlay cells 0 to 2 or 3 to 5 on alternate 14-frame cycles.
                    if (!MainCanvas.lowGraphic && GameMap.currentLevel == 3 && tileIndex >= 35 && tileIndex <= 37 && MainCanvas.frameCounter % 14 < 7) {
                        int offset = 0;
                        if (MainCanvas.frameCounter / 14 % 2 == 0) {
                            offset = 3;
                        }
                        if (GameMap.overlayImage == null || GameMap.overlayImage.image == null) {
                            // With no overlay image the tile is left undrawn for this frame; the
                            // tileset is not used as a fallback.
                            continue;
                        }
                        final GameImage tileImage = GameMap.overlayImage.image;
                        final int n = (offset + tileIndex - 35) / 10;
                        final int tileSize = GameMap.tileSize;
                        final int n2 = (offset + tileIndex - 35) % 10;
                        final int tileSize2 = GameMap.tileSize;
                        final int tileSize3 = GameMap.tileSize;
                        painter.drawRegion(tileImage, n * tileSize, n2 * tileSize2, tileSize3, tileSize3, 0, startX * GameMap.tileSize, ty * GameMap.tileSize, 0);
                    }
                    else if (!MainCanvas.lowGraphic && tileIndex >= this.minTileIndex - 1 && tileIndex < this.maxTileIndex - 1 && MainCanvas.frameCounter % 14 < 7 && GameMap.currentLevel != 3) {
                        int offset = 0;
                        if (MainCanvas.frameCounter / 14 % 2 == 0) {
                            offset = this.maxTileIndex - this.minTileIndex;
                        }
                        if (GameMap.overlayImage == null || GameMap.overlayImage.image == null) {
                            continue;
                        }
                        final GameImage tileImage = GameMap.overlayImage.image;
                        final int n3 = (offset + tileIndex - (this.minTileIndex - 1)) / 10;
                        final int tileSize4 = GameMap.tileSize;
                        final int n4 = (offset + tileIndex - (this.minTileIndex - 1)) % 10;
                        final int tileSize5 = GameMap.tileSize;
                        final int tileSize6 = GameMap.tileSize;
                        painter.drawRegion(tileImage, n3 * tileSize4, n4 * tileSize5, tileSize6, tileSize6, 0, startX * GameMap.tileSize, ty * GameMap.tileSize, 0);
                    }
                    else if (tileIndex >= 0 && GameMap.tilesetImage != null && GameMap.tilesetImage.image != null) {
                        final GameImage tileImage = GameMap.tilesetImage.image;
                        final int n5 = tileIndex / 10;
                        final int tileSize7 = GameMap.tileSize;
                        final int n6 = tileIndex % 10;
                        final int tileSize8 = GameMap.tileSize;
                        final int tileSize9 = GameMap.tileSize;
                        painter.drawRegion(tileImage, n5 * tileSize7, n6 * tileSize8, tileSize9, tileSize9, 0, startX * GameMap.tileSize, ty * GameMap.tileSize, 0);
                    }
                }
            }
            ++startX;
        }
        // Auto-attack markers are drawn over the finished tiles.
        AutoAttack.draw(painter);
    }
    
    /**
     * Takes pixel coordinates. Example: (50, 30) on a 20-wide map is tile (2, 1), index 1*20+2 =
     * 22. Any point outside the map's pixel area reads as 1, the same code used for blocked tiles,
     * so the map edge acts as a wall.
     */
    public final int walkabilityAt(final int x, final int y) {
        final int index;
        if ((index = y / GameMap.tileSize * this.mapWidth + x / GameMap.tileSize) <= this.tileCount && x >= 0 && x < this.offsetX + GameLoop.screenWidth && y >= 0 && y < this.offsetY + GameLoop.screenHeight) {
            return this.walkable[index];
        }
        return 1;
    }
    
    /**
     * Never returns null. An unknown id gets an inactive placeholder that is cached at once, so
     * request 98 goes out only once per id while the placeholder stays in the map. loadCounter
     * jumps from 0 to 1000 on the first request and then counts up, so after that first request it
     * holds 1001.
     */
    private static WorldObject getItemDef(final short id) {
        WorldObject item;
        if ((item = (WorldObject)GameMap.itemDefMap.get(String.valueOf(id))) == null) {
            item = new WorldObject(id);
            item.active = false;
            GameMap.itemDefMap.put(String.valueOf(id), item);
            MessageSender.getInstance().sendObject((byte)98, id);
            if (GameMap.loadCounter == 0) {
                GameMap.loadCounter = 1000;
            }
            ++GameMap.loadCounter;
        }
        return item;
    }
    
    /**
     * x and y are tile coordinates; each offset pair is added to them, and tiles off the map are
     * skipped. A null footprint or an unallocated walkable array throws, and the exception is only
     * printed.
     */
    private void markFootprint(final int x, final int y, final int[][] footprint) {
        try {
            for (int k = 0; k < footprint.length; ++k) {
                if (x + footprint[k][0] >= 0 && x + footprint[k][0] < this.mapWidth && y + footprint[k][1] >= 0 && y + footprint[k][1] < this.mapHeight) {
                    this.walkable[(y + footprint[k][1]) * this.mapWidth + (x + footprint[k][0])] = 1;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the next phase without storing it; the byte cast wraps 127 to -128.
     */
    public static byte nextPhase() {
        return (byte)(GameMap.phase + 1);
    }
    
    public static boolean isUnitDirection(final int d) {
        return d == -1 || d == 1;
    }
    
    /**
     * Callers must handle null (start already within a tile of the goal, or start off the map) and
     * a result longer than maxLength, which means no path. The retry runs only in pathMode 4,
     * after pass 0 found nothing usable.
     */
    public final short[] findPath(final int startX, final int startY, final int endX, final int endY, final int maxLength, final Character target) {
        short[] path = this.findPathInternal(startX, startY, endX, endY, maxLength, target, 0);
        // Second pass does not block the areas around other players' mounts
        if (GameMap.pathMode == 4 && (path == null || path.length > maxLength)) {
            path = this.findPathInternal(startX, startY, endX, endY, maxLength, target, 1);
        }
        return path;
    }
    
    // Grid search on the shared path grid; a found path holds packed (x << 8) + y steps,
    // an array longer than maxLength means no usable path
    private short[] findPathInternal(final int startX, final int startY, final int endX, final int endY, final int maxLength, final Character target, final int pass) {
        // If the start and goal are at most one tile apart in pixel rect distance, there is
        // nothing to walk.
        if (Character.rectDistance(startX * GameMap.tileSize, startY * GameMap.tileSize, endX * GameMap.tileSize, endY * GameMap.tileSize) <= GameMap.tileSize) {
            return null;
        }
        // Only the start is range-checked; a goal off the map is never reached, so that search
        // ends in the failure array.
        if (startX < 0 || startY < 0 || startX >= this.mapWidth || startY >= this.mapHeight) {
            return null;
        }
        this.pathX = 0;
        this.pathY = 0;
        final int sx = startX;
        final int sy = startY;
        final int ex = endX;
        final int ey = endY;
        // Walkable codes 0 and 2 open a cell; a target whose pathFlag is not 0 ignores blocking
        // entirely. This grid is read through MainCanvas.gameMap, while the mount step writes
        // this.pathGrid, so the two agree only when this instance is that map.
        for (int x = 0; x < MainCanvas.gameMap.pathGrid.length; ++x) {
            for (int y = 0; y < MainCanvas.gameMap.pathGrid[x].length; ++y) {
                final int idx;
                if ((idx = (y + 0) * MainCanvas.gameMap.mapWidth + (x + 0)) < MainCanvas.gameMap.walkable.length) {
                    if (target.pathFlag == 0 && (MainCanvas.gameMap.walkable[idx] == 1 || MainCanvas.gameMap.walkable[idx] == -1)) {
                        MainCanvas.gameMap.pathGrid[x][y] = -1;
                    }
                    else {
                        MainCanvas.gameMap.pathGrid[x][y] = 0;
                    }
                }
            }
        }
        if (GameMap.pathMode == 4 && pass == 0) {
            // Block the area around each other player's own mount
            for (int i = 0; i < GameWorld.players.size(); ++i) {
                final Character p;
                if ((p = (Character)GameWorld.players.get(i)) != target && p.mount != null && p.mount.id == p.id) {
                    final PlayerSprite mount = p.mount;
                    // These values are written to the mount's labelX, labelY, labelTime and
                    // labelFade fields and then read back as the centre and the 90 by 12 pixel
                    // size of the box to block.
                    final int n = mount.posX - ((mount.facing == 2) ? (mount.offsetX - 15) : (-mount.offsetX + 15)) - 14;
                    p.mount.labelX = n;
                    p.mount.labelTime = 90;
                    final PlayerSprite mount2 = p.mount;
                    final int n2 = mount2.posY - 6;
                    p.mount.labelY = n2;
                    p.mount.labelFade = 12;
                    final int n3 = p.mount.labelX;
                    final int n4 = p.mount.labelY;
                    final int n5 = p.mount.labelTime;
                    final int n6 = p.mount.labelFade;
                    final int n7 = n5;
                    final int n8 = n4;
                    final int n9 = n3;
                    // Samples the box every 24 pixels and clamps the last step to the far edge so
                    // that edge is covered. For width 90 the x offsets are 0, 24, 48, 72 and 90,
                    // i.e. -45 to 45 about the centre. For height 12 the y offsets are 0 and 12,
                    // because ty is computed before oy is stepped.
                    int ox = 0;
                    while (ox <= n7) {
                        int oy = 0;
                        while (oy <= n6) {
                            final int tx = n9 - n7 / 2 + ox;
                            final int ty = n8 - n6 / 2 + oy;
                            if (oy != n6 && oy + 24 > n6) {
                                if (oy + 24 > n6) {
                                    oy = n6;
                                }
                            }
                            else {
                                oy += 24;
                            }
                            if (tx >= 0 && tx < this.pixelWidth && ty >= 0 && ty < this.pixelHeight) {
                                final int n10 = tx / 24;
                                final int n11 = ty / 24;
                                this.pathGrid[n10][n11] = -1;
                            }
                        }
                        if (ox != n7 && ox + 24 > n7) {
                            if (ox + 24 > n7) {
                                ox = n7;
                            }
                        }
                        else {
                            ox += 24;
                        }
                    }
                }
            }
        }
        // The start gets label 1, and each round labels the open neighbours of the current cell
        // with dist.
        int curX = sx;
        int curY = sy;
        final short startShortX = (short)sx;
        final short startShortY = (short)sy;
        MainCanvas.gameMap.pathGrid[sx][sy] = 1;
        short dist = 2;
        final int gridW = MainCanvas.gameMap.pathGrid.length;
        final int gridH = MainCanvas.gameMap.pathGrid[0].length;
        int iter = 0;
        // Each round moves to the newly labelled neighbour nearest the goal by Manhattan distance;
        // ties keep the first found in the order +x, -x, +y, -y. At most 1000 rounds run.
        while (++iter <= 1000) {
            int nextX = -1;
            int nextY = -1;
            if (curX + 1 < gridW && MainCanvas.gameMap.pathGrid[curX + 1][curY] == 0) {
                MainCanvas.gameMap.pathGrid[curX + 1][curY] = (byte)dist;
                nextY = curY;
                nextX = curX + 1;
            }
            if (curX - 1 >= 0 && MainCanvas.gameMap.pathGrid[curX - 1][curY] == 0) {
                MainCanvas.gameMap.pathGrid[curX - 1][curY] = (byte)dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, ex, ey) > MathUtil.manhattanDistance(curX - 1, curY, ex, ey)) {
                    nextX = curX - 1;
                    nextY = curY;
                }
            }
            if (curY + 1 < gridH && MainCanvas.gameMap.pathGrid[curX][curY + 1] == 0) {
                MainCanvas.gameMap.pathGrid[curX][curY + 1] = (byte)dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, ex, ey) > MathUtil.manhattanDistance(curX, curY + 1, ex, ey)) {
                    nextX = curX;
                    nextY = curY + 1;
                }
            }
            if (curY - 1 >= 0 && MainCanvas.gameMap.pathGrid[curX][curY - 1] == 0) {
                MainCanvas.gameMap.pathGrid[curX][curY - 1] = (byte)dist;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, ex, ey) > MathUtil.manhattanDistance(curX, curY - 1, ex, ey)) {
                    nextX = curX;
                    nextY = curY - 1;
                }
            }
            boolean changed = false;
            if (nextX != -1) {
                changed = true;
                curX = nextX;
                curY = nextY;
            }
            else {
                // With no open neighbour, the current cell is parked at (1000, 1000), whose huge
                // goal distance lets any frontier cell in the scan below win.
                curY = 1000;
                curX = 1000;
            }
            // Looks for labelled cells that still touch an open cell, reading bs[gx±1][gy] and
            // bs[gx][gy±1]. The search jumps to the cell whose label plus goal distance beats the
            // current cell's and resumes there with that label as dist, which lets the greedy walk
            // back out of dead ends.
            for (short gx = 0; gx < gridW; ++gx) {
                for (short gy = 0; gy < gridH; ++gy) {
                    if (MainCanvas.gameMap.pathGrid[gx][gy] > 1) {
                        final byte[][] bs = MainCanvas.gameMap.pathGrid;
                        final short x2 = (short)gy;
                        final short y2 = (short)gx;
                        boolean valid = false;
                        if (gx + 1 < bs.length && bs[y2 + 1][x2] == 0) {
                            valid = true;
                        }
                        else if (y2 - 1 >= 0 && bs[y2 - 1][x2] == 0) {
                            valid = true;
                        }
                        else if (x2 + 1 < bs[y2].length && bs[y2][x2 + 1] == 0) {
                            valid = true;
                        }
                        else if (x2 - 1 >= 0 && bs[y2][x2 - 1] == 0) {
                            valid = true;
                        }
                        if (valid && MainCanvas.gameMap.pathGrid[gx][gy] + MathUtil.manhattanDistance(gx, gy, ex, ey) < dist + MathUtil.manhattanDistance(curX, curY, ex, ey)) {
                            curX = gx;
                            curY = gy;
                            dist = (short)MainCanvas.gameMap.pathGrid[gx][gy];
                            changed = true;
                        }
                    }
                }
            }
            if (curX == ex && curY == ey) {
                // Labels are bytes, so a path of 127 or more steps cannot be traced back and is
                // reported as failure.
                if (dist >= 127) {
                    return new short[maxLength + 1];
                }
                // Traces back from the goal, each time stepping to a neighbour labelled one less,
                // so path[0] is the goal and path[dist-1] the start. Example: start (2,3) and goal
                // (4,3) on open ground label (3,3) 2 and (4,3) 3, giving [1027, 771, 515]. Map
                // sizes are positive bytes, so coordinates fit the 8-bit packing.
                final short[] path = new short[dist];
                int pathIndex = 0;
                try {
                    while (true) {
                        path[pathIndex] = (short)(curX << 8 | curY);
                        if (curX + 1 < gridW && MainCanvas.gameMap.pathGrid[curX + 1][curY] == MainCanvas.gameMap.pathGrid[curX][curY] - 1) {
                            curX = (short)(curX + 1);
                        }
                        else if (curX - 1 >= 0 && MainCanvas.gameMap.pathGrid[curX - 1][curY] == MainCanvas.gameMap.pathGrid[curX][curY] - 1) {
                            curX = (short)(curX - 1);
                        }
                        else if (curY + 1 < gridH && MainCanvas.gameMap.pathGrid[curX][curY + 1] == MainCanvas.gameMap.pathGrid[curX][curY] - 1) {
                            curY = (short)(curY + 1);
                        }
                        else if (curY - 1 >= 0 && MainCanvas.gameMap.pathGrid[curX][curY - 1] == MainCanvas.gameMap.pathGrid[curX][curY] - 1) {
                            curY = (short)(curY - 1);
                        }
                        if (curX == startShortX && curY == startShortY) {
                            break;
                        }
                        ++pathIndex;
                    }
                }
                catch (Exception e) {
                    // An index past the array's end during trace-back lands here and is reported
                    // as failure.
                    return new short[maxLength + 1];
                }
                path[dist - 1] = (short)(sx << 8 | sy);
                return path;
            }
            // No move and no frontier jump means the reachable area is used up.
            if (!changed) {
                return new short[maxLength + 1];
            }
            // Once dist passes maxLength, the returned array is longer than maxLength, which
            // callers read as failure.
            if (++dist > maxLength) {
                return new short[dist];
            }
        }
        return new short[maxLength + 1];
    }
    
    /**
     * Takes a pixel box centred on (x, y) and blocks the tile under each sample point: one point
     * per whole 24 pixels of w and h, starting 13 pixels in from the top-left corner. Example: x
     * 100, w 48 samples px 89 and 113, tiles 3 and 4; a w under 24 blocks nothing.
     */
    public final void blockArea(final int x, final int y, final int w, final int h) {
        for (int cx = 0; cx < w / 24; ++cx) {
            for (int cy = 0; cy < h / 24; ++cy) {
                final int px = x - w / 2 + cx * 24 + 13;
                final int py = y - h / 2 + cy * 24 + 13;
                if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
                    final int[] walkable = this.walkable;
                    final int n = py / 24 * this.mapWidth + px / 24;
                    final int n2 = 1;
                    walkable[n] = n2;
                }
            }
        }
    }
    
    /**
     * Linear scan; solidIds must be set before the call.
     */
    public final boolean isSolidId() {
        for (int i = 0; i < GameMap.solidIds.length; ++i) {
            if (this.tileId == GameMap.solidIds[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null stream sends byte code 6 instead and leaves names unchanged. Otherwise names is
     * replaced with a short count of UTF strings; with verdata, a trailing short goes to
     * MessageSender.pendingShort8 and is saved as VerdataNameMap. Errors are swallowed, so a
     * failed read can leave names partly filled and the stream open.
     */
    public static void loadNames(final DataInputStream stream, final boolean verdata) {
        if (stream == null) {
            MessageSender.getInstance().sendByteCode((byte)6);
            return;
        }
        try {
            final short count;
            GameMap.names = new String[count = stream.readShort()];
            for (int i = 0; i < count; ++i) {
                GameMap.names[i] = stream.readUTF();
            }
            if (verdata) {
                ConfigSaver.save(MessageSender.pendingShort8 = stream.readShort(), "VerdataNameMap");
            }
            stream.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Out-of-range indexes return an empty string instead of throwing; names is set by initStatics
     * but is null after clears.
     */
    public static String getName(final int index) {
        if (index < 0 || index >= GameMap.names.length) {
            return "";
        }
        return GameMap.names[index];
    }
    
    /**
     * Ids are implicit: the i-th record is stored under key i and replaces any placeholder with
     * that id. Each record holds a sprite id short, a variant byte, width and height shorts, a
     * byte count, then that many signed (dx, dy) byte pairs. The trailing short goes to
     * pendingShort11 and is saved as VerdataItemMap; after an error, the records already read stay
     * stored.
     */
    public static void loadItemDefs(final DataInputStream stream) {
        try {
            final short count = stream.readShort();
            for (short i = 0; i < count; ++i) {
                final short spriteId = stream.readShort();
                final byte variant = stream.readByte();
                final short width = stream.readShort();
                final short height = stream.readShort();
                final byte boundsCount;
                final int[][] bounds = new int[boundsCount = stream.readByte()][];
                for (int j = 0; j < boundsCount; ++j) {
                    bounds[j] = new int[2];
                    bounds[j][0] = stream.readByte();
                    bounds[j][1] = stream.readByte();
                }
                GameMap.itemDefMap.put(String.valueOf(i), new WorldObject(i, spriteId, width, height, bounds, variant));
            }
            ConfigSaver.save(MessageSender.pendingShort11 = stream.readShort(), "VerdataItemMap");
            stream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same record layout as loadItemDefs, but with an explicit id short first and no trailing
     * short; storing under that id replaces any placeholder. Errors are swallowed silently.
     */
    public static void loadItemDef(final DataInputStream stream) {
        try {
            final short id = stream.readShort();
            final short spriteId = stream.readShort();
            final byte variant = stream.readByte();
            final short width = stream.readShort();
            final short height = stream.readShort();
            final byte boundsCount;
            final int[][] bounds = new int[boundsCount = stream.readByte()][];
            for (int k = 0; k < boundsCount; ++k) {
                bounds[k] = new int[2];
                bounds[k][0] = stream.readByte();
                bounds[k][1] = stream.readByte();
            }
            GameMap.itemDefMap.put(String.valueOf(id), new WorldObject(id, spriteId, width, height, bounds, variant));
            stream.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Each pending gate whose definition is now active is rebuilt from it at the stored pixel
     * position, loaded and added to its variant's layer. It then leaves the list whether or not
     * low-graphics mode let it be built; inactive ones wait for a later call.
     */
    public final void spawnPending() {
        for (int i = 0; i < GameMap.pendingSprites.size(); ++i) {
            MapGateObject gate;
            final WorldObject def;
            if ((def = getItemDef((gate = (MapGateObject)GameMap.pendingSprites.get(i)).objectId)).active) {
                if (!MainCanvas.isLowGraphicsMode() || def.variant == 2 || def.bounds.length > 0) {
                    final MapGateObject sprite = new MapGateObject(gate.objectId, def.spriteId, def.width, def.height, def.bounds, def.variant);
                    // Turns the pixel position back into tile coordinates for the footprint,
                    // reversing the tileSize multiply done in loadObjects.
                    this.markFootprint(gate.posX / 24, gate.posY / 24, def.bounds);
                    sprite.setPosition(gate.posX, gate.posY);
                    sprite.loadTemplate();
                    if (def.spriteId == 312) {
                        sprite.animState = 0;
                        // The every-fourth rule here counts positions in pendingSprites, not the
                        // original record index.
                        if (i % 4 == 0) {
                            sprite.animState = 1;
                        }
                    }
                    if (sprite.variant >= 0 && sprite.variant < GameMap.layers.length) {
                        GameMap.layers[sprite.variant].add(sprite);
                    }
                }
                GameMap.pendingSprites.removeAt(i);
                // i is stepped back after removeAt so the loop checks slot i again.
                --i;
            }
        }
    }
    
    /**
     * Adds one with byte wrap, so 127 becomes -128.
     */
    public static byte increment(final byte value) {
        return (byte)(value + 1);
    }
    
    /**
     * Drops the static references. Afterwards layers and names are null and tileSize is 0, so the
     * constructor, getName and every tile division fail until initStatics runs again.
     */
    public static void clears() {
        GameMap.pool = null;
        GameMap.itemDefMap = null;
        GameMap.layers = null;
        GameMap.pendingSprites = null;
        GameMap.levelParams = null;
        GameMap.solidIds = null;
        GameMap.extraTiles = null;
        GameMap.layerOrder = null;
        GameMap.currentLevel = 0;
        GameMap.tileSize = 0;
        GameMap.tilesetImage = null;
        GameMap.overlayImage = null;
        GameMap.counterA = 0;
        GameMap.counterB = 0;
        GameMap.counterC = 0;
        GameMap.phase = 0;
        GameMap.pathMode = 0;
        GameMap.flagA = 0;
        GameMap.flagB = 0;
        GameMap.names = null;
        GameMap.labels = null;
        GameMap.ready = false;
        GameMap.loadCounter = 0;
    }
}
