/*
 * Loads one tile map from a byte array into a per-cell walkability array, then places map objects
 * from a second byte array into six shared draw layers. It also draws the visible tiles and runs a
 * grid path search. loadMap must run first, because it allocates the tile, walkability and search
 * arrays and sets the size fields that drawTiles, getTileAt, markArea and findPath read. The
 * object definition cache, the layers, the pending list, the current map type and both tile
 * sprites are static, so all instances share them. An object whose definition is not cached yet is
 * placed as a disabled placeholder, and a request for that definition is sent through Bus;
 * relocatePending later places the pending objects whose definitions have become enabled. Path
 * search greedily labels cells with step numbers toward the target, then walks back along falling
 * labels to build the route.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class WorldMap {
    /**
     * Tile id per cell in row-major order (index y * width + x), stored as the signed byte read
     * from the map data.
     */
    private int[] tileIds;
    /**
     * Movement class per cell, same indexing as tileIds: 0 open, 1 blocked, 2 for ids in the range
     * [sizeLow, sizeHigh); markBlocked and markArea also write 1 here.
     */
    public int[] walkable;
    public int width;
    public int height;
    /**
     * Search grid indexed [x][y], the transpose of walkable: -1 blocked, 0 unvisited, 1 the start
     * cell, and values of 2 or more give the step at which the search reached a cell.
     */
    private byte[][] pathGrid;
    public int offsetX;
    /**
     * Set by loadMap to pixel size minus screen size, so offsetX + screenWidth equals pixelWidth,
     * which getTileAt uses as its right edge.
     */
    public int offsetY;
    public int pixelWidth;
    public int pixelHeight;
    public int regionId;
    public int lastRegion;
    /**
     * Cell count width * height, used by getTileAt as an upper bound on the index.
     */
    private int tileCount;
    /**
     * Frame 20 of the current map type, cleared when the type changes and loaded lazily by
     * drawTiles.
     */
    private static FrameRef groundSprite;
    /**
     * Frame 70 of the current map type, which holds the alternate frames for animated tiles; it is
     * only requested when low graphics is off.
     */
    private static FrameRef overlaySprite;
    public static ObjectList tileSet;
    /**
     * Six object lists indexed by entity kind; NPCs parsed in loadObjects also go into index 3.
     */
    public static ObjectList[] layers;
    /**
     * Entity definitions keyed by the decimal string of their id, filled by loadItemDefs,
     * loadItemDef and getEntity placeholders.
     */
    public static ObjectMap itemCache;
    /**
     * Gates whose entity kind is -1, held without a sprite until relocatePending resolves them.
     */
    private static ObjectList pending;
    /**
     * Two bytes per map type: entry 2*type is read as sizeLow and entry 2*type+1 as sizeHigh.
     */
    public static byte[] offsetTable;
    private int sizeHigh;
    /**
     * Lower bound of the animated tile-id range for the current type; sizeHigh above is the
     * exclusive upper bound.
     */
    private int sizeLow;
    public static short[] knownIds;
    public static int currentType;
    public static int tileSize;
    public static short[][] pairTable;
    public static int[] layerOrder;
    public static int mode;
    public static int phase;
    public static int tick;
    public static byte shift;
    /**
     * When 4, findPath's first pass also blocks cells under other characters' sprites and retries
     * without them if that fails.
     */
    public static byte pathMode;
    public static byte spareA;
    public static byte spareB;
    /**
     * Name table replaced by loadNames; getName returns "" for indexes past its end.
     */
    private static String[] verdataNames;
    public static String[] extraNames;
    public static boolean ready;
    /**
     * Jumps to 1000 on the first definition request, then counts one more for each new id
     * requested.
     */
    public static int loadCounter;
    private int searchSteps;
    private int nodeCount;
    /**
     * Tiles across the screen plus one, computed once at construction, so tileSize must already be
     * set; with a 240-pixel screen and tileSize 24 this gives 240 / 24 + 1 = 11.
     */
    public int viewTilesX = GameCanvas.screenWidth / tileSize + 1;
    public int viewTilesY = GameCanvas.screenHeight / tileSize + 1;

    static {
        // Runs once when the class loads; cinitclone then calls initialize, so tileSize and the
        // static collections exist before any instance's field initializers divide by tileSize.
        Static.regClass(36);
        cinitclone();
    }

    /**
     * Resets statics to defaults; layers gets six empty slots that only the constructor fills, and
     * offsetTable, knownIds and pairTable are left unset here, so loadMap and containsId rely on
     * them being assigned before use.
     */
    public static void initialize() {
        tileSet = new ObjectList((byte) 0);
        itemCache = new ObjectMap();
        layers = new ObjectList[6];
        pending = new ObjectList();
        layerOrder = new int[]{5, 4, 1, 0};
        currentType = -1;
        tileSize = 24;
        mode = 0;
        phase = 0;
        tick = 0;
        shift = 0;
        pathMode = 0;
        verdataNames = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
        ready = true;
        loadCounter = 0;
    }

    public static void cinitclone() {
        ClassRegistry.register(16);
        initialize();
    }

    /**
     * Replaces every shared layer with a fresh empty list, so constructing another map drops the
     * objects placed for the previous one.
     */
    public WorldMap() {
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new ObjectList();
        }
    }

    /**
     * Reads width, height and map type as single bytes, then width * height tile-id bytes in
     * row-major order; any exception is printed and swallowed, leaving the fields set up to that
     * point.
     */
    public final void loadMap(byte[] mapData) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(mapData);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            this.width = dataInputStream.readByte();
            this.height = dataInputStream.readByte();
            byte byte0 = dataInputStream.readByte();
            // Work tied to the map type runs only when the type changes; loading another map of
            // the same type keeps the cached sprites and tile-id bounds.
            if (currentType != byte0) {
                currentType = byte0;
                groundSprite = null;
                overlaySprite = null;
                // For example, map type 3 reads offsetTable[6] into sizeLow and offsetTable[7]
                // into sizeHigh.
                this.sizeLow = offsetTable[currentType << 1];
                this.sizeHigh = offsetTable[(currentType << 1) + 1];
                ImageLoader.loadFrame((short) currentType, (short) 20);
                // Types 11 and 14 use slot 1 and every other type uses slot 0;
                // ImageLoader2.refresh runs only when the slot actually changes.
                if (currentType == 11 || currentType == 14) {
                    if (GameScreen.selectedSlot != 1) {
                        GameScreen.selectedSlot = 1;
                        ImageLoader2.refresh();
                    }
                    GameScreen.selectedSlot = 1;
                } else {
                    if (GameScreen.selectedSlot != 0) {
                        GameScreen.selectedSlot = 0;
                        ImageLoader2.refresh();
                    }
                    GameScreen.selectedSlot = 0;
                }
            }
            // Example: a 30 x 20 map at tileSize 24 is 720 x 480 pixels, so on a 240 x 320 screen
            // offsetX is 480 and offsetY is 160.
            this.pixelWidth = this.width * tileSize;
            this.pixelHeight = this.height * tileSize;
            this.offsetX = this.pixelWidth - GameCanvas.screenWidth;
            this.offsetY = this.pixelHeight - GameCanvas.screenHeight;
            // Passes the scroll limits and a view origin that puts the local player at the screen
            // centre.
            ScreenState.sharedBuffer.setViewport(this.offsetX, this.offsetY,
                    WorldScene.localPlayer.x - GameCanvas.centerX,
                    WorldScene.localPlayer.y - GameCanvas.centerY);
            this.tileIds = new int[this.width * this.height];
            this.walkable = new int[this.width * this.height];
            // Outer index is x, so pathGrid has width columns, each height cells long.
            this.pathGrid = new byte[this.width][];

            for (int x = 0; x < this.width; x++) {
                this.pathGrid[x] = new byte[this.height];
            }

            this.tileCount = this.width * this.height;

            for (int i = 0; i < this.width * this.height; i++) {
                byte tileId = dataInputStream.readByte();
                this.tileIds[i] = tileId;
                // Tile 0 and ids at or above sizeHigh are blocked; for example, with sizeLow 30
                // and sizeHigh 33, id 31 becomes 2, id 40 becomes 1 and id 5 becomes 0.
                if (tileId >= this.sizeHigh || tileId == 0) {
                    this.walkable[i] = 1;
                } else if (tileId >= this.sizeLow) {
                    this.walkable[i] = 2;
                } else {
                    this.walkable[i] = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears every layer and the pending list, then reads a short object count followed by an id,
     * x and y short for each object, with x and y in tiles; failures are printed and the objects
     * read so far stay placed.
     */
    public final void loadObjects(byte[] objectData) {
        for (int i = 0; i < layers.length; i++) {
            layers[i].clear();
        }
        pending.clear();

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(objectData);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            short objectCount = dataInputStream.readShort();

            for (int i = 0; i < objectCount; i++) {
                Entity entity = getEntity(dataInputStream.readShort());
                if (entity == null) {
                    dataInputStream.readShort();
                    dataInputStream.readShort();
                } else {
                    short posX = dataInputStream.readShort();
                    short posY = dataInputStream.readShort();
                    // Under low graphics only kind-2 objects, objects with blocking offsets, and
                    // placeholders whose definition is still disabled are kept; the ones skipped
                    // have no offsets, so skipping them changes no walkability.
                    if (!MainCanvas.isLowGraphic() || entity.kind == 2 || entity.effects.length > 0 || !entity.enabled) {
                        Gate gate = new Gate(entity.typeId, entity.itemId, entity.anchorX, entity.anchorY, entity.effects, entity.kind);
                        // Entity 312 gets state 1 on every fourth object by read order (i = 0, 4,
                        // 8, ...) and state 0 otherwise.
                        if (entity.itemId == 312) {
                            gate.state = 0;
                            if (i % 4 == 0) {
                                gate.state = 1;
                            }
                        }

                        // Blocking goes into walkable now, even for objects that wait in pending,
                        // so movement rules hold before their sprites load.
                        markBlocked(posX, posY, entity.effects);
                        // Stored positions are tile coordinates; the gate is positioned in pixels.
                        gate.setPosition(posX * tileSize, posY * tileSize);
                        // Kind -1 waits in pending without a sprite; kind 6 loads its sprite but
                        // joins no layer; any other kind indexes layers directly, so it must lie
                        // between 0 and 5.
                        if (entity.kind == -1) {
                            pending.add(gate);
                        } else {
                            gate.getSprite();
                            if (entity.kind != 6) {
                                layers[entity.kind].add(gate);
                            }
                        }
                    }
                }
            }

            // The NPC section is read only in normal graphics; under low graphics any remaining
            // bytes are left unread.
            if (!MainCanvas.isLowGraphic()) {
                short npcCount = dataInputStream.readShort();
                if (npcCount > 0) {
                    for (int i = 0; i < npcCount; i++) {
                        // Each string is a one-byte length followed by that many bytes, each
                        // widened to a char; npcData is parsed by WorldScene.fromString into layer
                        // 3.
                        byte nameLen = dataInputStream.readByte();
                        String name = "";

                        int j;
                        for (j = 0; j < nameLen; j++) {
                            name = name + (char) dataInputStream.readByte();
                        }

                        byte dataLen = dataInputStream.readByte();
                        String npcData = "";

                        for (j = 0; j < dataLen; j++) {
                            npcData = npcData + (char) dataInputStream.readByte();
                        }

                        layers[3].add(WorldScene.fromString(npcData));
                    }
                }
            }

            // Sorting happens after all additions, including NPCs, so each layer is in priority
            // order for drawing.
            for (int i = 0; i < layers.length; i++) {
                MathUtil.sortByPriority(layers[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws only the AutoLogin overlay while it is visible; otherwise it draws the tiles under the
     * viewport, with one tile of margin before it and two beyond.
     */
    public final void drawTiles(Painter painter) {
        if (AutoLogin.visible) {
            AutoLogin.drawOverlay(painter);
        } else {
            // Example: viewport x 100 gives startX 100 / 24 - 1 = 3, and endX becomes 3 + 11 + 2 =
            // 16, clipped to the map width.
            int startX = ScreenState.sharedBuffer.x / tileSize - 1;
            int startY = ScreenState.sharedBuffer.y / tileSize - 1;
            if (startX < 0) {
                startX = 0;
            }
            if (startY < 0) {
                startY = 0;
            }

            int endX = startX + this.viewTilesX + 2;
            int endY = startY + this.viewTilesY + 2;
            if (endX > this.width) {
                endX = this.width;
            }
            if (endY > this.height) {
                endY = this.height;
            }
            // The overlay is requested again on each frame until it has a sprite, and never under
            // low graphics.
            if (overlaySprite == null || overlaySprite.sprite == null) {
                if (!MainCanvas.lowGraphic) {
                    overlaySprite = ImageLoader.loadFrame((short) currentType, (short) 70);
                }
            }
            // Until the ground sprite exists, each frame requests frame 20 again and fills the
            // screen at the viewport origin with a solid colour, so tiles appear on the first
            // frame after it loads.
            if (groundSprite != null && groundSprite.sprite != null) {
                // startX itself is the column counter here, so it ends equal to endX.
                for (; startX < endX; startX++) {
                    for (int y = startY; y < endY; y++) {
                        int tileIndex = y * this.width + startX;
                        if (tileIndex < this.tileIds.length) {
                            // Stored ids are 1-based, so tile 0 becomes -1 and is drawn by none of
                            // the branches.
                            int tileId = this.tileIds[tileIndex] - 1;
                            // In frames 0 to 6 of each 14-frame cycle, animated tiles come from
                            // the overlay, and the offset toggles every other cycle; in frames 7
                            // to 13 they fall through to the ground sprite, giving three looks in
                            // turn. Example: tileId 36 at frameCounter 28 gives offset 3 and index
                            // 4, so the source is x 0, y 96, since sheets hold ten frames per
                            // column.
                            if (!MainCanvas.lowGraphic && currentType == 3 && tileId >= 35 && tileId <= 37
                                    && MainCanvas.frameCounter % 14 < 7) {
                                // animated tiles of map type 3 alternate between two frames
                                int frameOffset = 0;
                                if (MainCanvas.frameCounter / 14 % 2 == 0) {
                                    frameOffset = 3;
                                }

                                if (overlaySprite != null && overlaySprite.sprite != null) {
                                    painter.drawRegion(
                                            overlaySprite.sprite,
                                            (frameOffset + tileId - 35) / 10 * tileSize,
                                            (frameOffset + tileId - 35) % 10 * tileSize,
                                            tileSize,
                                            tileSize,
                                            0,
                                            startX * tileSize,
                                            y * tileSize,
                                            0
                                    );
                                }
                            } else if (!MainCanvas.lowGraphic && tileId >= this.sizeLow - 1 && tileId < this.sizeHigh - 1
                                    && MainCanvas.frameCounter % 14 < 7 && currentType != 3) {
                                // For other types the animated zero-based ids are [sizeLow-1,
                                // sizeHigh-1), and the offset equals the range length, so the
                                // overlay holds two runs of frames; with sizeLow 30 and sizeHigh
                                // 33, ids 29 to 31 use offset 3 on even cycles.
                                int frameOffset = 0;
                                if (MainCanvas.frameCounter / 14 % 2 == 0) {
                                    frameOffset = this.sizeHigh - this.sizeLow;
                                }

                                if (overlaySprite != null && overlaySprite.sprite != null) {
                                    painter.drawRegion(
                                            overlaySprite.sprite,
                                            (frameOffset + tileId - (this.sizeLow - 1)) / 10 * tileSize,
                                            (frameOffset + tileId - (this.sizeLow - 1)) % 10 * tileSize,
                                            tileSize,
                                            tileSize,
                                            0,
                                            startX * tileSize,
                                            y * tileSize,
                                            0
                                    );
                                }
                            } else if (tileId >= 0 && groundSprite != null && groundSprite.sprite != null) {
                                // Ground frames are laid out ten per column: tileId 23 comes from
                                // source x 2 * 24 = 48, y 3 * 24 = 72.
                                painter.drawRegion(
                                        groundSprite.sprite,
                                        tileId / 10 * tileSize,
                                        tileId % 10 * tileSize,
                                        tileSize,
                                        tileSize,
                                        0,
                                        startX * tileSize,
                                        y * tileSize,
                                        0
                                );
                            }
                        }
                    }
                }
                // Drawn after all tiles so the range appears above them.
                AutoAim.drawRange(painter);
            } else {
                groundSprite = ImageLoader.loadFrame((short) currentType, (short) 20);
                painter.setColor(-1331884);
                painter.fillRect(ScreenState.sharedBuffer.x, ScreenState.sharedBuffer.y, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        }
    }

    /**
     * Converts pixel coordinates to a walkability class; points outside the map's pixel area count
     * as blocked (1). Example: (50, 30) on a 30-wide map reads index 1 * 30 + 2 = 32.
     */
    public final int getTileAt(int worldX, int worldY) {
        int tileIndex = worldY / tileSize * this.width + worldX / tileSize;
        return tileIndex <= this.tileCount && worldX >= 0 && worldX < this.offsetX + GameCanvas.screenWidth && worldY >= 0 && worldY < this.offsetY + GameCanvas.screenHeight ? this.walkable[tileIndex] : 1;
    }

    /**
     * On a cache miss it caches a disabled placeholder, so each unknown id sends message 98
     * through Bus only once and later lookups return the same object.
     */
    private static Entity getEntity(short entityId) {
        Entity entity = (Entity) itemCache.get(entityId + "");
        if (entity == null) {
            entity = new Entity(entityId);
            entity.enabled = false;
            itemCache.put(entityId + "", entity);
            Bus.getInstance().sendByteShortE((byte) 98, entityId);
            if (loadCounter == 0) {
                loadCounter = 1000;
            }
            loadCounter++;
        }

        return entity;
    }

    /**
     * Offsets are (dx, dy) tile pairs relative to (x, y); cells off the map are skipped. Example:
     * (5, 7) with offsets {0,0} and {1,0} on a 30-wide map blocks indexes 215 and 216.
     */
    private void markBlocked(int x, int y, int[][] offsets) {
        try {
            for (int i = 0; i < offsets.length; i++) {
                if (x + offsets[i][0] >= 0 && x + offsets[i][0] < this.width && y + offsets[i][1] >= 0 && y + offsets[i][1] < this.height) {
                    this.walkable[(y + offsets[i][1]) * this.width + x + offsets[i][0]] = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns shift plus one without storing it; 127 wraps to -128.
     */
    public static byte nextShift() {
        return (byte) (shift + 1);
    }

    public static boolean isUnitStep(int dx) {
        return dx == -1 || dx == 1;
    }

    /**
     * Failure results are zero-filled arrays longer than maxSteps, so in pathMode 4 a null or
     * overlong first result triggers a second pass that ignores other characters. Null means the
     * target is within one tile or the start is off the map.
     */
    public final short[] findPath(int startX, int startY, int targetX, int targetY, int maxSteps, Character character) {
        short[] path = this.findPathInternal(startX, startY, targetX, targetY, maxSteps, character, 0);
        if (pathMode == 4 && (path == null || path.length > maxSteps)) {
            path = this.findPathInternal(startX, startY, targetX, targetY, maxSteps, character, 1);
        }

        return path;
    }

    /**
     * Greedy best-first search on pathGrid; on success it returns cells packed as (x << 8) + y,
     * starting with the target and ending with the start.
     */
    private short[] findPathInternal(int startX, int startY, int targetX, int targetY, int maxSteps, Character character, int pass) {
        // Distance is checked in pixels, so a target in a neighbouring tile counts as reached and
        // gives no path.
        if (Character.distanceBetween(startX * tileSize, startY * tileSize, targetX * tileSize, targetY * tileSize) <= tileSize) {
            return null;
        }

        // Only the start is range-checked; the search reads and writes the grid of
        // MainCanvas.currentMap.
        if (startX >= 0 && startY >= 0 && startX < this.width && startY < this.height) {
            this.searchSteps = 0;
            this.nodeCount = 0;

            // reset the search grid: blocked cells are -1, free cells 0
            for (int i = 0; i < MainCanvas.currentMap.pathGrid.length; i++) {
                for (int j = 0; j < MainCanvas.currentMap.pathGrid[i].length; j++) {
                    int cellIndex = (j + 0) * MainCanvas.currentMap.width + (i + 0);
                    if (cellIndex < MainCanvas.currentMap.walkable.length) {
                        // A character with a nonzero pathFlag sees every cell as free.
                        if (character.pathFlag == 0
                                && (MainCanvas.currentMap.walkable[cellIndex] == 1 || MainCanvas.currentMap.walkable[cellIndex] == -1)) {
                            MainCanvas.currentMap.pathGrid[i][j] = -1;
                        } else {
                            MainCanvas.currentMap.pathGrid[i][j] = 0;
                        }
                    }
                }
            }

            if (pathMode == 4 && pass == 0) {
                // block the areas covered by other characters' own sprites (a sprite holds its owner's id)
                for (int i = 0; i < WorldScene.entities.size(); i++) {
                    Character other = (Character) WorldScene.entities.get(i);
                    // The cells blocked are those under a 90 x 12 pixel box centred on each
                    // matching sprite's shadow point, whose fields are rewritten here first.
                    if (other != character && other.sprite != null && other.sprite.teamId == other.teamId) {
                        PlayerSprite sprite = other.sprite;
                        // The box is shifted toward the sprite's facing side: direction 2 uses
                        // halfWidth - 15, and any other direction uses its negation.
                        sprite.shadowX = sprite.x - (sprite.direction == 2 ? sprite.halfWidth - 15 : -sprite.halfWidth + 15) - 14;
                        sprite.shadowDuration = 90;
                        sprite.shadowY = sprite.y - 6;
                        sprite.shadowSize = 12;
                        int shadowLeft = other.sprite.shadowX;
                        int shadowTop = other.sprite.shadowY;
                        int shadowWidth = other.sprite.shadowDuration;
                        int shadowHeight = other.sprite.shadowSize;
                        int dx = 0;
                        // Samples every 24 pixels and then the far edge: for width 90 the x
                        // offsets are 0, 24, 48, 72 and 90, and for height 12 the y offsets are 0
                        // and 12; each sampled pixel inside the map blocks its cell.
                        while (dx <= shadowWidth) {
                            int dy = 0;
                            while (dy <= shadowHeight) {
                                int x = shadowLeft - shadowWidth / 2 + dx;
                                int y = shadowTop - shadowHeight / 2 + dy;
                                if (dy != shadowHeight && dy + 24 > shadowHeight) {
                                    if (dy + 24 > shadowHeight) {
                                        dy = shadowHeight;
                                    }
                                } else {
                                    dy += 24;
                                }
                                if (x >= 0 && x < this.pixelWidth && y >= 0 && y < this.pixelHeight) {
                                    this.pathGrid[x / 24][y / 24] = -1;
                                }
                            }
                            if (dx != shadowWidth && dx + 24 > shadowWidth) {
                                if (dx + 24 > shadowWidth) {
                                    dx = shadowWidth;
                                }
                            } else {
                                dx += 24;
                            }
                        }
                    }
                }
            }

            int currentX = startX;
            int currentY = startY;
            short originX = (short) startX;
            short originY = (short) startY;
            // The start is labelled 1, so the first ring of neighbours gets step 2.
            MainCanvas.currentMap.pathGrid[startX][startY] = 1;
            short step = 2;
            int columns = MainCanvas.currentMap.pathGrid.length;
            int rows = MainCanvas.currentMap.pathGrid[0].length;
            int iteration = 0;
            // The loop stops after 1000 expansions so an unreachable target still returns.
            while (++iteration <= 1000) {
                int nextX = -1;
                int nextY = -1;
                // Every free neighbour is labelled with the current step; the one nearest the
                // target by Manhattan distance is picked next, ties going to the earlier check in
                // the order +x, -x, +y, -y.
                if (currentX + 1 < columns && MainCanvas.currentMap.pathGrid[currentX + 1][currentY] == 0) {
                    MainCanvas.currentMap.pathGrid[currentX + 1][currentY] = (byte) step;
                    nextX = currentX + 1;
                    nextY = currentY;
                }
                if (currentX - 1 >= 0 && MainCanvas.currentMap.pathGrid[currentX - 1][currentY] == 0) {
                    MainCanvas.currentMap.pathGrid[currentX - 1][currentY] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(currentX - 1, currentY, targetX, targetY)) {
                        nextX = currentX - 1;
                        nextY = currentY;
                    }
                }
                if (currentY + 1 < rows && MainCanvas.currentMap.pathGrid[currentX][currentY + 1] == 0) {
                    MainCanvas.currentMap.pathGrid[currentX][currentY + 1] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(currentX, currentY + 1, targetX, targetY)) {
                        nextX = currentX;
                        nextY = currentY + 1;
                    }
                }
                if (currentY - 1 >= 0 && MainCanvas.currentMap.pathGrid[currentX][currentY - 1] == 0) {
                    MainCanvas.currentMap.pathGrid[currentX][currentY - 1] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(currentX, currentY - 1, targetX, targetY)) {
                        nextX = currentX;
                        nextY = currentY - 1;
                    }
                }
                int stuck = -1;
                if (nextX != -1) {
                    stuck = 0;
                    currentX = nextX;
                    currentY = nextY;
                } else {
                    // With no free neighbour the current cell moves to (1000, 1000), whose large
                    // distance lets any frontier cell win the scan below; if none does, stuck
                    // stays -1 and the search fails.
                    currentY = 1000;
                    currentX = 1000;
                }

                // pick the best frontier cell that still has an unvisited neighbour
                for (short cellX = 0; cellX < columns; cellX++) {
                    for (short cellY = 0; cellY < rows; cellY++) {
                        if (MainCanvas.currentMap.pathGrid[cellX][cellY] > 1) {
                            byte[][] grid = MainCanvas.currentMap.pathGrid;
                            boolean hasFreeNeighbor = cellX + 1 < grid.length && grid[cellX + 1][cellY] == 0
                                    || cellX - 1 >= 0 && grid[cellX - 1][cellY] == 0
                                    || cellY + 1 < grid[cellX].length && grid[cellX][cellY + 1] == 0
                                    || cellY - 1 >= 0 && grid[cellX][cellY - 1] == 0;
                            if (hasFreeNeighbor
                                    && MainCanvas.currentMap.pathGrid[cellX][cellY] + MathUtil.manhattanDistance(cellX, cellY, targetX, targetY)
                                    < step + MathUtil.manhattanDistance(currentX, currentY, targetX, targetY)) {
                                currentX = cellX;
                                currentY = cellY;
                                step = (short) MainCanvas.currentMap.pathGrid[cellX][cellY];
                                stuck = 0;
                            }
                        }
                    }
                }

                if (currentX == targetX && currentY == targetY) {
                    // Labels are stored as bytes, so steps of 127 or more cannot be traced back
                    // and count as failure.
                    if (step >= 127) {
                        return new short[maxSteps + 1];
                    }
                    int index = 0;
                    // Example: cell (5, 7) is stored as (5 << 8) + 7 = 1287.
                    short[] path = new short[step];
                    try {
                        // walk back along decreasing step values to the start
                        while (true) {
                            path[index] = (short) ((currentX << 8) + currentY);
                            if (currentX + 1 < columns
                                    && MainCanvas.currentMap.pathGrid[currentX + 1][currentY] == MainCanvas.currentMap.pathGrid[currentX][currentY] - 1) {
                                currentX = (short) (currentX + 1);
                            } else if (currentX - 1 >= 0
                                    && MainCanvas.currentMap.pathGrid[currentX - 1][currentY] == MainCanvas.currentMap.pathGrid[currentX][currentY] - 1) {
                                currentX = (short) (currentX - 1);
                            } else if (currentY + 1 < rows
                                    && MainCanvas.currentMap.pathGrid[currentX][currentY + 1] == MainCanvas.currentMap.pathGrid[currentX][currentY] - 1) {
                                currentY = (short) (currentY + 1);
                            } else if (currentY - 1 >= 0
                                    && MainCanvas.currentMap.pathGrid[currentX][currentY - 1] == MainCanvas.currentMap.pathGrid[currentX][currentY] - 1) {
                                currentY = (short) (currentY - 1);
                            }
                            if (currentX == originX && currentY == originY) {
                                path[step - 1] = (short) ((startX << 8) + startY);
                                return path;
                            }
                            index++;
                        }
                    } catch (Exception e) {
                        // Any exception during the walk back, such as the index running past the
                        // array, is reported as a failure result.
                        return new short[maxSteps + 1];
                    }
                }
                if (stuck != 0) {
                    return new short[maxSteps + 1];
                }
                // step grows by one per iteration, and past maxSteps the zero array of that length
                // still exceeds maxSteps, so findPath treats it as failure.
                if (++step > maxSteps) {
                    return new short[step];
                }
            }
            return new short[maxSteps + 1];
        } else {
            return null;
        }
    }

    /**
     * Blocks width / 24 by height / 24 cells of a pixel box centred on (centerX, centerY),
     * sampling 13 pixels into each 24-pixel cell. Example: centre (120, 120), size 48 x 24 samples
     * (109, 121) and (133, 121), blocking cells (4, 5) and (5, 5).
     */
    public final void markArea(int centerX, int centerY, int width, int height) {
        for (int col = 0; col < width / 24; col++) {
            for (int row = 0; row < height / 24; row++) {
                int worldX = centerX - width / 2 + col * 24 + 13;
                int worldY = centerY - height / 2 + row * 24 + 13;
                if (worldX >= 0 && worldX < this.pixelWidth && worldY >= 0 && worldY < this.pixelHeight) {
                    this.walkable[worldY / 24 * this.width + worldX / 24] = 1;
                }
            }
        }
    }

    /**
     * Linear scan of knownIds for this map's regionId; knownIds must be set before calling.
     */
    public final boolean containsId() {
        for (int i = 0; i < knownIds.length; i++) {
            if (this.regionId == knownIds[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null stream sends message 6 through Bus instead. Otherwise it reads a short count and that
     * many UTF strings, replacing the table. Read errors are ignored, which can leave null
     * entries.
     */
    public static void loadNames(DataInputStream stream, boolean appendMap) {
        if (stream == null) {
            Bus.getInstance().sendByte((byte) 6);
        } else {
            try {
                short nameCount = stream.readShort();
                verdataNames = new String[nameCount];

                for (int i = 0; i < nameCount; i++) {
                    verdataNames[i] = stream.readUTF();
                }

                if (appendMap) {
                    // The short read here is stored in Bus.counterD and passed with the table
                    // label to ConfigLoader.loadTable.
                    Bus.counterD = stream.readShort();
                    ConfigLoader.loadTable(Bus.counterD, "VerdataNameMap");
                }

                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Indexes past the end give ""; a negative index throws.
     */
    public static String getName(int index) {
        return index >= verdataNames.length ? "" : verdataNames[index];
    }

    /**
     * Each record is an index short, kind byte, two shorts, an offset count byte and that many
     * (dx, dy) byte pairs; entries are keyed by record order, so record n defines id n and
     * replaces any placeholder with that key.
     */
    public static void loadItemDefs(DataInputStream stream) {
        try {
            short count = stream.readShort();

            for (short i = 0; i < count; i++) {
                short itemIndex = stream.readShort();
                byte kind = stream.readByte();
                short typeId = stream.readShort();
                short frameId = stream.readShort();
                int[][] offsets = new int[stream.readByte()][];

                for (int j = 0; j < offsets.length; j++) {
                    offsets[j] = new int[2];
                    offsets[j][0] = stream.readByte();
                    offsets[j][1] = stream.readByte();
                }

                itemCache.put(String.valueOf(i), new Entity(i, itemIndex, typeId, frameId, offsets, kind));
            }

            // A trailing short stored in Bus.counterG is passed with the item table label to
            // ConfigLoader.loadTable.
            Bus.counterG = stream.readShort();
            ConfigLoader.loadTable(Bus.counterG, "VerdataItemMap");
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One record with an explicit id ahead of the same layout as loadItemDefs; it overwrites any
     * cached entry, including a placeholder, and read errors are silently ignored.
     */
    public static void loadItemDef(DataInputStream stream) {
        try {
            short itemId = stream.readShort();
            short itemIndex = stream.readShort();
            byte kind = stream.readByte();
            short typeId = stream.readShort();
            short frameId = stream.readShort();
            int[][] offsets = new int[stream.readByte()][];

            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = new int[2];
                offsets[i][0] = stream.readByte();
                offsets[i][1] = stream.readByte();
            }

            itemCache.put(String.valueOf(itemId), new Entity(itemId, itemIndex, typeId, frameId, offsets, kind));
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Resolves pending gates whose cached definition is now enabled, positioning new gates at the
     * same pixel spot with x / 24 and y / 24 as tile coordinates for blocking. Disabled ones stay
     * for a later call.
     */
    public final void relocatePending() {
        for (int i = 0; i < pending.size(); i++) {
            Gate gate = (Gate) pending.get(i);
            Entity entity = getEntity(gate.typeId);
            // getEntity finds the existing cache entry here, so no new request is sent for an id
            // already seen.
            if (entity.enabled) {
                if (!MainCanvas.isLowGraphic() || entity.kind == 2 || entity.effects.length > 0) {
                    Gate placed = new Gate(gate.typeId, entity.itemId, entity.anchorX, entity.anchorY, entity.effects, entity.kind);
                    this.markBlocked(gate.x / 24, gate.y / 24, entity.effects);
                    placed.setPosition(gate.x, gate.y);
                    placed.getSprite();
                    // The every-fourth rule uses the position in the pending list, not the
                    // original read order.
                    if (entity.itemId == 312) {
                        placed.state = 0;
                        if (i % 4 == 0) {
                            placed.state = 1;
                        }
                    }

                    if (placed.kind != 6) {
                        layers[placed.kind].add(placed);
                    }
                }

                // The entry is removed even when low graphics filtered it out, and i-- makes the
                // loop revisit the element that shifted into this slot.
                pending.removeAt(i--);
            }
        }
    }

    /**
     * Adds one with byte wraparound: 127 becomes -128.
     */
    public static byte plusOne(byte value) {
        return (byte) (value + 1);
    }

    /**
     * Releases all shared state; afterwards tileSize is 0 and layers is null, so initialize must
     * run again before a WorldMap can be constructed or objects loaded.
     */
    public static void clears() {
        tileSet = null;
        itemCache = null;
        layers = null;
        pending = null;
        offsetTable = null;
        knownIds = null;
        pairTable = null;
        layerOrder = null;
        currentType = 0;
        tileSize = 0;
        groundSprite = null;
        overlaySprite = null;
        mode = 0;
        phase = 0;
        tick = 0;
        shift = 0;
        pathMode = 0;
        spareA = 0;
        spareB = 0;
        verdataNames = null;
        extraNames = null;
        ready = false;
        loadCounter = 0;
    }
}
