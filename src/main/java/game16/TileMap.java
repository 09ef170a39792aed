/*
 * Keeps one tile map and the objects placed on it. loadMap turns a byte grid into tile image
 * indices and walk flags. loadObjects fills six shared draw layers with gates built from cached
 * object definitions; definitions that are not yet cached are requested from the server, and
 * flushPending places the waiting gates once their definitions become active. drawMap paints only
 * the visible tiles, swapping some of them for two-frame animated versions, and findPath runs a
 * labelled grid search over walk flags. The layers, definition cache, current level and sprites
 * are static and shared by every instance, so loadMap must run before loadObjects and before any
 * pathfinding.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap {

    public static ItemList objectList;
    /**
     * Keyed by the object id as a string. loadItems and loadItem store full definitions here, and
     * getItemDef stores inactive placeholders for ids it has not seen.
     */
    public static ObjectTable itemCache; // cache untuk item
    /**
     * Six draw lists indexed by a definition's variant. They are static, so every instance shares
     * them. loadObjects clears them, refills them and sorts each one.
     */
    public static ItemList[] layers; // layer map
    /**
     * Holds gates whose definition had variant -1. flushPending retries them and removes each one
     * whose definition has become active.
     */
    private static ItemList pending; // item yang belum dimuat
    /**
     * Holds two entries per level, read at index level*2 for the first animated tile id and
     * level*2+1 for the bound just past the last one.
     */
    public static byte[] levelBounds; // batas tile animasi per level (awal, akhir)
    public static short[] visibleIds; // daftar id map
    public static short[][] tileTable;
    /**
     * Defaults to {5, 4, 1, 0}; the fourth slot keeps its zero.
     */
    public static int[] spawnCounts;
    
    // Instance variable declarations
    public int mapId; // id map
    public int tilesX; // jumlah tile horizontal
    public int tilesY; // jumlah tile vertikal (kolom)
    public int offsetX; // offset x dari pixel view
    public int offsetY; // offset y dari pixel view
    private int tileCount;
    /**
     * Fixed when the instance is built. For example, a 240-pixel-wide screen with 24-pixel tiles
     * gives 240/24+1 = 11 columns.
     */
    public int viewTilesX = GameCanvas.screenWidth / TileMap.tileSize + 1; // baris dan kolom terlihat X - LEBAR LAYAR
    public int viewTilesY = GameCanvas.screenHeight / TileMap.tileSize + 1; // baris dan kolom terlihat Y - TINGGI LAYAR
    public int pixelWidth; // lebar map dalam pixel
    public int pixelHeight; // tinggi map dalam pixel
    public int markerCount;
    
    public static int currentLevel;
    public static int tileSize;
    
    // Instance variable declarations
    private int[] tileIds; // index gambar tile map
    /**
     * Stored row-major at index y*tilesX + x. markBlocked and markArea also write 1, and
     * findPathInternal treats both 1 and -1 as walls.
     */
    public int[] walkFlags; // 0 = bisa dilalui, 1 = terhalang, 2 = tile animasi
    
    // Instance variable declarations
    private byte[][] pathGrid; // grid pencarian jalur
    
    /**
     * Static and lazily reloaded by drawMap. loadMap sets it to null whenever the level changes,
     * so the sheet of the old level is never drawn.
     */
    private static Sprite groundTiles; // cache gambar tile map
    private static Sprite overlayTiles; // gambar tile animasi
    public static int stateA;
    public static int stateB;
    public static int stateC;
    /**
     * nextPhase reads this value without changing it.
     */
    public static byte phase;
    /**
     * The value 4 makes findPath treat other characters' mounts as obstacles on its first pass and
     * allows a second pass without them.
     */
    public static byte pathMode;
    public static byte stateD;
    public static byte stateE;
    /**
     * Starts with six placeholder strings until loadNames replaces the whole array.
     */
    private static String[] nameTable;
    public static String[] labels;
    public static boolean ready;
    /**
     * Copied from levelBounds only when loadMap sees a new level, so an instance that loads the
     * level already current keeps its previous values.
     */
    private int tileEnd; // batas akhir tile animasi
    private int tileStart; // batas awal tile animasi
    /**
     * getItemDef raises this from 0 to 1001 on the first definition request and adds one for each
     * request after that.
     */
    public static int loadCount; // counter muat 
    private int searchCount;
    private int searchSteps;

    static {
        Static.regClass(36); // Register class with static registry
        // Sets the static defaults when the class loads, so the constructor finds the layers array
        // and drawMap finds a nonzero tileSize.
        cinitclone();
    }
    
    /**
     * Resets the shared map state. currentLevel starts at -1, so the first map loaded at any level
     * from 0 upward sets up its sprites and animation bounds. markArea, flushPending and the mount
     * marking in findPathInternal use the literal 24 instead of tileSize, so the two must stay
     * equal.
     */
    public static void initDefaults() {
        objectList = new ItemList((byte) 0);
        itemCache = new ObjectTable();
        layers = new ItemList[6];
        pending = new ItemList();
        int[] counts = new int[4];
        counts[0] = 5;
        counts[1] = 4;
        counts[2] = 1;
        spawnCounts = counts;
        currentLevel = -1;
        tileSize = 24;
        stateA = 0;
        stateB = 0;
        stateC = 0;
        phase = 0;
        pathMode = 0;
        nameTable = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
        ready = true;
        loadCount = 0;
    }

    public static void cinitclone() {
        Loader.addValue(16);
        initDefaults();
    }
    
    /**
     * Because layers is static, each new instance replaces the shared lists with empty ones and
     * drops the gates an earlier instance had placed.
     */
    public TileMap() {
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new ItemList();
        }
    }
    
    // Method to load map data
    public final void loadMap(byte[] data) {
    
    try {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(byteStream);
        
        tilesX = in.readByte();
        tilesY = in.readByte();
        byte level = in.readByte();
        // Sprite and bound setup runs only on a level change. For level 2 it reads levelBounds[4]
        // and levelBounds[5].
        if (TileMap.currentLevel != level) {
            TileMap.currentLevel = level;
            groundTiles = null;
            overlayTiles = null;
            tileStart = TileMap.levelBounds[TileMap.currentLevel << 1];
            tileEnd = TileMap.levelBounds[(TileMap.currentLevel << 1) + 1];
            // Starts loading the ground sheet for the new level and discards the returned sprite;
            // drawMap loads it again and keeps it.
            ImageLoader.loadSprite((short) TileMap.currentLevel, (short) 20);
            // Levels 11 and 14 use image slot 1 and every other level uses slot 0.
            // ImageLoader2.reloadImages runs only when the slot actually changes.
            if (TileMap.currentLevel == 11 || TileMap.currentLevel == 14) {
                if (GameScreen3.selectedSlot != 1) {
                    GameScreen3.selectedSlot = 1;
                    ImageLoader2.reloadImages();
                }
                GameScreen3.selectedSlot = 1;
            } else {
            	if (GameScreen3.selectedSlot != 0) {
                    GameScreen3.selectedSlot = 0;
                    ImageLoader2.reloadImages();
                }
                GameScreen3.selectedSlot = 0;
            }
        }
        pixelWidth = tilesX * TileMap.tileSize;
        pixelHeight = tilesY * TileMap.tileSize;
        // These are the largest scroll offsets. They go negative when the map is smaller than the
        // screen.
        offsetX = pixelWidth - GameCanvas.screenWidth;
        offsetY = pixelHeight - GameCanvas.screenHeight;
        // Passes the scroll limits and a view origin that puts the player at the screen centre.
        Screen2.cache.follow(offsetX, offsetY, GameScene2.playerState.posX - GameCanvas.centerX, GameScene2.playerState.posY - GameCanvas.centerY);

        tileIds = new int[tilesX * tilesY];
        this.walkFlags = new int[tilesX * tilesY];
        // pathGrid is allocated per column, with tilesX arrays of tilesY bytes each.
        pathGrid = new byte[tilesX][];
        for (int i = 0; i < tilesX; ++i) {
            pathGrid[i] = new byte[tilesY];
        }
        tileCount = tilesX * tilesY;
        for (int i = 0; i < tilesX * tilesY; ++i) {
            byte tileId = in.readByte();
            tileIds[i] = tileId;
            // Classifies each tile id. With tileStart 30 and tileEnd 40: id 0 gives 1 (blocked),
            // id 5 gives 0 (walkable), id 35 gives 2 (animated) and id 45 gives 1. A negative byte
            // gives 0 when tileStart is not negative.
            if ((tileId < tileEnd && tileId != 0) ) {
             
            if(tileId >= tileStart)
            walkFlags[i] = 2;
			else
			walkFlags[i] = 0;
				
		} else {
                    walkFlags[i] = 1;
                 
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    
}
    
    
    /**
     * Reads a short count and then, for each record, a short object id followed by short tile
     * coordinates x and y. When graphics are not low, it then reads a short count of text entries,
     * each made of a length-prefixed name and a length-prefixed text. In low graphics that
     * trailing section is never read.
     */
    public final void loadObjects(byte[] data) {
        int count;
        int extraCount;
        for (count = 0; count < layers.length; ++count) {
            layers[count].clear();
        }
        // The pending list is cleared together with the layers, so gates still waiting from the
        // previous map are dropped.
        pending.clear();
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            count = in.readShort();
            for (int i = 0; i < count; ++i) {
                GameObject def;
                if ((def = getItemDef(in.readShort())) == null) {
                    // Consumes the two coordinates so the next record stays aligned.
                    in.readShort();
                    in.readShort();
                } else {
                    short posX = in.readShort();
                    short posY = in.readShort();
                    // In low graphics only three kinds of object are kept: those with variant 2,
                    // those that block tiles, and definitions that are not yet active.
                    if (!GameCanvas2.isLowGraphic() || def.variant == 2 || def.pathPoints.length > 0 || !def.active) {
                        // The gate copies the definition's fields. The coordinates read from the
                        // stream are applied below, converted from tiles to pixels.
                        Gate gate = new Gate(def.typeCode, def.templateId, def.spawnX, def.spawnY, def.pathPoints, def.variant);
                        // For template 312, the records at indices 0, 4, 8 and so on get state11 =
                        // 1. i counts every record in the stream, including those that were
                        // dropped.
                        if (def.templateId == 312) {
                            gate.state11 = 0;
                            if (i % 4 == 0) {
                                gate.state11 = 1;
                            }
                        }
                        // Writes into walkFlags, so loadMap must already have sized it for this
                        // map.
                        markBlocked(posX, posY, def.pathPoints);
                        gate.setPosition(posX * TileMap.tileSize, posY * TileMap.tileSize);
                        // Variant -1 sends the gate to the pending list, 6 builds it without
                        // drawing it, and 0 to 5 picks a layer. Any other value throws, which ends
                        // the whole load in the catch below.
                        if (def.variant != -1) {
                            gate.getTemplate();
                            if (def.variant != 6) {
                                layers[def.variant].add(gate);
                            }
                        } else {
                            pending.add(gate);
                        }
                    }
                }
            }
            if (!GameCanvas2.isLowGraphic() && (extraCount = in.readShort()) > 0) {
                for (int i = 0; i < extraCount; ++i) {
                    byte nameLength = in.readByte();
                    String name = "";
                    for (int j = 0; j < nameLength; ++j) {
                        // Each byte becomes one char through a signed cast, so the strings are not
                        // decoded as UTF-8. The name is read only to keep the stream aligned.
                        name = new StringBuffer(String.valueOf(name)).append((char) in.readByte()).toString();
                    }
                    byte textLength = in.readByte();
                    String text = "";
                    for (int j = 0; j < textLength; ++j) {
                        text = new StringBuffer(String.valueOf(text)).append((char) in.readByte()).toString();
                    }
                    // Every text entry goes to layer 3.
                    layers[3].add(GameScene2.createTask(text));
                }
            }
            // Each layer is sorted once, after all inserts, so the draw order comes from
            // sortDrawables and not from the order in the file.
            for (int i = 0; i < layers.length; ++i) {
				MathUtil.sortDrawables(layers[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void drawMap(Painter painter) {
        if (AutoLogin.active) {
            AutoLogin.drawOverlay(painter);
            return;
        }
        // Covers one tile before the view origin through viewTiles+2 tiles past it, clamped to the
        // map. For example, viewX 100 gives a first column of 100/24-1 = 3, and maxX = 3+11+2 =
        // 16, capped at tilesX.
        int x = Screen2.cache.viewX / TileMap.tileSize - 1;
        int y = Screen2.cache.viewY / TileMap.tileSize - 1;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int maxX = x + viewTilesX + 2;
        int maxY = y + viewTilesY + 2;
        if (maxX > tilesX) {
            maxX = tilesX;
        }
        if (maxY > tilesY) {
            maxY = tilesY;
        }
        if ((overlayTiles == null || overlayTiles.image == null) && !GameCanvas2.lowGraphic) {
            overlayTiles = ImageLoader.loadSprite((short) TileMap.currentLevel, (short) 70);
        }
        // While the ground sheet is missing, this starts loading it, fills the view with a solid
        // colour and skips the tiles for this frame.
        if (groundTiles == null || groundTiles.image == null) {
            groundTiles = ImageLoader.loadSprite((short) TileMap.currentLevel, (short) 20);
            painter.setColor(-1331884);
            painter.fillRect(Screen2.cache.viewX, Screen2.cache.viewY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
        while (x < maxX) {
            for (int y2 = y; y2 < maxY; ++y2) {
                int index;
                // The bounds check guards against view math that reaches past the grid.
                if ((index = y2 * tilesX + x) < tileIds.length) {
                    // Stored ids are one-based, so id 0 becomes -1 and is never drawn as ground.
                    int tile = tileIds[index] - 1;
                    // Level 3 animates stored ids 36 to 38 on its own schedule. In frames 0 to 6
                    // of each 14-frame cycle the overlay frame is drawn; in frames 7 to 13 the
                    // plain ground tile is drawn.
                    if (!GameCanvas2.lowGraphic && TileMap.currentLevel == 3 && tile >= 35 && tile <= 37 && GameCanvas2.frameCounter % 14 < 7) {
                        int frameShift = 0;
                        // On even cycles the overlay frame is shifted by 3. At frameCounter 5
                        // (cycle 0) the shift is 3, so tile 36 maps to overlay index 4, which is
                        // srcX 0 and srcY 96. At frameCounter 19 (cycle 1) the shift is 0.
                        if (GameCanvas2.frameCounter / 14 % 2 == 0) {
                            frameShift = 3;
                        }
                        // If the overlay is not loaded yet, this cell is left undrawn for the
                        // frame, because the ground branch is not taken.
                        if (overlayTiles != null && overlayTiles.image != null) {
                        	ScaledImage image = overlayTiles.image;
                        	int srcX = (frameShift + tile - 35) / 10 * TileMap.tileSize;
                        	int srcY = (frameShift + tile - 35) % 10 * TileMap.tileSize;
                        	int size = TileMap.tileSize;
                        	painter.drawRegion(image, srcX, srcY, size, size, 0, x * TileMap.tileSize, y2 * TileMap.tileSize, 0);
                        }
                    } else if (!GameCanvas2.lowGraphic && tile >= tileStart - 1 && tile < tileEnd - 1 && GameCanvas2.frameCounter % 14 < 7 && TileMap.currentLevel != 3) {
                    	int frameShift = 0;
                    	if (GameCanvas2.frameCounter / 14 % 2 == 0) {
                    		frameShift = tileEnd - tileStart;
                        }
                    	if (overlayTiles != null && overlayTiles.image != null) {
                        	ScaledImage image = overlayTiles.image;
                        	int srcX = (frameShift + tile - (tileStart - 1)) / 10 * TileMap.tileSize;
                        	int srcY = (frameShift + tile - (tileStart - 1)) % 10 * TileMap.tileSize;
                        	int size = TileMap.tileSize;
                        	painter.drawRegion(image, srcX, srcY, size, size, 0, x * TileMap.tileSize, y2 * TileMap.tileSize, 0);
                        }
                    } else {
                    	if (tile >= 0 && groundTiles != null && groundTiles.image != null) {
                        	ScaledImage image = groundTiles.image;
                        	// The sheets are laid out ten tiles per column. Tile 23 is at column 2
                        	// and row 3, so srcX 48 and srcY 72.
                        	int srcX = tile / 10 * TileMap.tileSize;
                        	int srcY = tile % 10 * TileMap.tileSize;
                        	int size = TileMap.tileSize;
                        	painter.drawRegion(image, srcX, srcY, size, size, 0, x * TileMap.tileSize, y2 * TileMap.tileSize, 0);
                        }
                    }
                }
            }
            ++x;
        }
        // The cursor is drawn after the tiles so it appears on top of them.
        CursorTargeter.draw(painter);
    }
    
    /**
     * Converts pixel coordinates to a tile and returns 1 (blocked) for any point outside the map,
     * since offsetX + screenWidth equals pixelWidth. For example, x 50 and y 30 on a map 10 tiles
     * wide read index 1*10+2 = 12.
     */
    public final int getWalkFlag(int x, int y) {
        int value;
        if ((value = y / TileMap.tileSize * tilesX + x / TileMap.tileSize) > tileCount || x < 0 || x >= offsetX + GameCanvas.screenWidth || y < 0 || y >= offsetY + GameCanvas.screenHeight) {
            return 1;
        }
        return walkFlags[value];
    }
    
    /**
     * On a cache miss, this caches an inactive placeholder before sending command 98 with the id,
     * so each id is requested only once. The method therefore never returns null, and callers must
     * check active.
     */
    private static GameObject getItemDef(short objId) {
        GameObject objItem;
        if ((objItem = (GameObject) itemCache.get(String.valueOf(objId))) == null) {
            objItem = new GameObject(objId);
            objItem.active = false;
            itemCache.put(String.valueOf(objId), objItem);
            PacketSender packetSender = PacketSender.getInstance();
            byte command = (byte) 98;
            packetSender.sendByteShortCmdB(command, objId);
            if (loadCount == 0) {
                loadCount = 1000;
            }
            ++loadCount;
        }
        return objItem;
    }
    
    /**
     * Offsets are relative to the origin tile, and offsets that fall outside the map are skipped.
     * For example, origin (5,5) with offsets {0,0} and {1,0} blocks tiles (5,5) and (6,5). A null
     * offset array throws, and the error is only printed.
     */
    private void markBlocked(int x, int y, int[][] pathPoints) {
        try {
            for (int i = 0; i < pathPoints.length; ++i) {
                if (x + pathPoints[i][0] >= 0 && x + pathPoints[i][0] < tilesX && y + pathPoints[i][1] >= 0 && y + pathPoints[i][1] < tilesY) {
                    walkFlags[(y + pathPoints[i][1]) * tilesX + (x + pathPoints[i][0])] = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Method to get the phase after the current one
    public static byte nextPhase() {
        // Return the current phase plus one without changing it
        return (byte) (phase + 1);
    }
    
    public static boolean isUnitStep(int delta) {
        // Check if delta is exactly -1 or 1
        if (delta == -1 || delta == 1) {
            return true;
        }
        // Return false for all other values
        return false;
    }
    
    // Pathfinding method for character movement
    public final short[] findPath(int startX, int startY, int endX, int endY, int maxDistance, Character2 character) {
        // First attempt with mode 0
        short[] result = findPathInternal(startX, startY, endX, endY, maxDistance, character, 0);
	if (pathMode == 4 && (result == null || result.length > maxDistance)) {
            // Second attempt with mode 1 if first fails or exceeds max distance
            result = findPathInternal(startX, startY, endX, endY, maxDistance, character, 1);
        }
        return result;
    }

    // Internal method for pathfinding with mode parameter
    private short[] findPathInternal(int startX, int startY, int endX, int endY,
                                     int maxDistance, Character2 character, int mode) {
        // Returns null when Character2.getDistance puts start and end no more than one tile apart.
        if (Character2.getDistance(startX * TileMap.tileSize, startY * TileMap.tileSize,
                                   endX * TileMap.tileSize, endY * TileMap.tileSize) <= TileMap.tileSize) {
            return null;
        }
        if (startX >= 0 && startY >= 0 && startX < tilesX && startY < tilesY) {
            // Reset search counters
            searchCount = 0;
            searchSteps = 0;
            // Store original coordinates
            int originX = startX;
            int originY = startY;
            int targetX = endX;
            int targetY = endY;
            // Rebuilds the search grid from the walk flags of GameCanvas2.clockPanel. For
            // characters with pathType 0, flags 1 and -1 become walls; for any other pathType
            // every cell starts open.
            for (int col = 0; col < GameCanvas2.clockPanel.pathGrid.length; ++col) {
                for (int row = 0; row < GameCanvas2.clockPanel.pathGrid[col].length; ++row) {
                    int index;
                    if ((index = (row + 0) * GameCanvas2.clockPanel.tilesX + (col + 0)) < GameCanvas2.clockPanel.walkFlags.length) {
                        if (character.pathType == 0 && (GameCanvas2.clockPanel.walkFlags[index] == 1 || GameCanvas2.clockPanel.walkFlags[index] == -1)) {
                            GameCanvas2.clockPanel.pathGrid[col][row] = -1;
                        } else {
                            GameCanvas2.clockPanel.pathGrid[col][row] = 0;
                        }
                    }
                }
            }
            // Mode 0 in pathMode 4 sets each other mount's flash fields and uses them as a
            // 90-by-12 pixel box around flashX and flashY. These marks go into this instance's own
            // pathGrid.
            if (TileMap.pathMode == 4 && mode == 0) {
                for (int i = 0; i < GameScene2.actors.size(); ++i) {
                    Character2 otherCharacter;
                    if ((otherCharacter = (Character2) GameScene2.actors.get(i)) != character && otherCharacter.mount != null && otherCharacter.mount.level == otherCharacter.level) {
                        otherCharacter.mount.flashX = otherCharacter.mount.posX - (otherCharacter.mount.facingDir == 2 ? otherCharacter.mount.facingOffset - 15 : -otherCharacter.mount.facingOffset + 15) - 14;
                        otherCharacter.mount.flashTimer = 90;
                        otherCharacter.mount.flashY = otherCharacter.mount.posY - 6;
                        otherCharacter.mount.flashSpeed = 12;
                        int mountX = otherCharacter.mount.flashX;
                        int mountY = otherCharacter.mount.flashY;
                        int mountWidth = otherCharacter.mount.flashTimer;
                        int mountHeight = otherCharacter.mount.flashSpeed;
                        // Mark the area of the other character as obstacle
                        int areaX = mountX;
                        int areaY = mountY;
                        int areaWidth = mountWidth;
                        int areaHeight = mountHeight;
                        int dx = 0;
                        // Samples the box every 24 pixels and clamps the last sample to its edge.
                        // A width of 90 samples dx = 0, 24, 48, 72 and 90; a height of 12 samples
                        // dy = 0 and 12.
                        while (dx <= areaWidth) {
                            int dy = 0;
                            while (dy <= areaHeight) {
                                int px = areaX - areaWidth / 2 + dx;
                                int py = areaY - areaHeight / 2 + dy;
                                if (dy != areaHeight && dy + 24 > areaHeight) {
                                    if (dy + 24 > areaHeight) {
                                        dy = areaHeight;
                                    }
                                } else {
                                    dy += 24;
                                }
                                if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
                                    this.pathGrid[px / 24][py / 24] = -1;
                                }
                            }
                            if (dx != areaWidth && dx + 24 > areaWidth) {
                                if (dx + 24 > areaWidth) {
                                    dx = areaWidth;
                                }
                            } else {
                                dx += 24;
                            }
                        }
                    }
                }
            }
            int curX = originX;
            int curY = originY;
            short originTileX = (short) originX;
            short originTileY = (short) originY;
            // The start is labelled 1. Each new cell gets its parent's label plus one, which lets
            // the trace-back follow labels downward.
            GameCanvas2.clockPanel.pathGrid[originX][originY] = 1;
            short step = 2;
            int gridWidth = GameCanvas2.clockPanel.pathGrid.length;
            int gridHeight = GameCanvas2.clockPanel.pathGrid[0].length;
            int iterations = 0;
            while (++iterations <= 1000) {
                int nextX = -1;
                int nextY = -1;
                // Labels every open neighbour with the current step and moves to the one nearest
                // the target by MathUtil.manhattanDistance. Ties keep the first neighbour in the
                // order +x, -x, +y, -y.
                if (curX + 1 < gridWidth && GameCanvas2.clockPanel.pathGrid[curX + 1][curY] == 0) {
                    GameCanvas2.clockPanel.pathGrid[curX + 1][curY] = (byte) step;
                    nextX = curX + 1;
                    nextY = curY;
                }
                if (curX - 1 >= 0 && GameCanvas2.clockPanel.pathGrid[curX - 1][curY] == 0) {
                    GameCanvas2.clockPanel.pathGrid[curX - 1][curY] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX - 1, curY, targetX, targetY)) {
                        nextX = curX - 1;
                        nextY = curY;
                    }
                }
                if (curY + 1 < gridHeight && GameCanvas2.clockPanel.pathGrid[curX][curY + 1] == 0) {
                    GameCanvas2.clockPanel.pathGrid[curX][curY + 1] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY + 1, targetX, targetY)) {
                        nextX = curX;
                        nextY = curY + 1;
                    }
                }
                if (curY - 1 >= 0 && GameCanvas2.clockPanel.pathGrid[curX][curY - 1] == 0) {
                    GameCanvas2.clockPanel.pathGrid[curX][curY - 1] = (byte) step;
                    if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY - 1, targetX, targetY)) {
                        nextX = curX;
                        nextY = curY - 1;
                    }
                }
                int stuck = -1;
                if (nextX != -1) {
                    stuck = 0;
                    curX = nextX;
                    curY = nextY;
                } else {
                    // A dead end moves the cursor to 1000,1000, so the frontier scan below will
                    // replace it with any open cell.
                    curY = 1000;
                    curX = 1000;
                }
                // Continue from the best frontier cell that still has an unvisited neighbour
                for (short scanX = 0; scanX < gridWidth; ++scanX) {
                    for (short scanY = 0; scanY < gridHeight; ++scanY) {
                        if (GameCanvas2.clockPanel.pathGrid[scanX][scanY] > 1) {
                            byte[][] grid = GameCanvas2.clockPanel.pathGrid;
                            short cellY = scanY;
                            short cellX = scanX;
                            if ((scanX + 1 < grid.length && grid[cellX + 1][cellY] == 0)
                                    || (cellX - 1 >= 0 && grid[cellX - 1][cellY] == 0)
                                    || (cellY + 1 < grid[cellX].length && grid[cellX][cellY + 1] == 0)
                                    || (cellY - 1 >= 0 && grid[cellX][cellY - 1] == 0)) {
                                if (GameCanvas2.clockPanel.pathGrid[scanX][scanY] + MathUtil.manhattanDistance(scanX, scanY, targetX, targetY)
                                        < step + MathUtil.manhattanDistance(curX, curY, targetX, targetY)) {
                                    curX = scanX;
                                    curY = scanY;
                                    step = (short) GameCanvas2.clockPanel.pathGrid[scanX][scanY];
                                    stuck = 0;
                                }
                            }
                        }
                    }
                }
                if (curX == targetX && curY == targetY) {
                    // Labels are bytes, so a step of 127 or more cannot be traced back and is
                    // reported as a failure.
                    if (step >= 127) {
                        // Path too long
                        return new short[maxDistance + 1];
                    }
                    // Traces back from the target by stepping to a neighbour whose label is one
                    // lower, packing each cell as (x<<8)+y; target (3,2) packs to 770. path[0] is
                    // the target and path[step-1] is the start. A trace that stalls overruns the
                    // array and returns a failure.
                    int pathIndex = 0;
                    short[] path = new short[step];
                    try {
                        while (true) {
                            path[pathIndex] = (short) ((curX << 8) + curY);
                            if (curX + 1 < gridWidth && GameCanvas2.clockPanel.pathGrid[curX + 1][curY] == GameCanvas2.clockPanel.pathGrid[curX][curY] - 1) {
                                curX = (short) (curX + 1);
                            } else if (curX - 1 >= 0 && GameCanvas2.clockPanel.pathGrid[curX - 1][curY] == GameCanvas2.clockPanel.pathGrid[curX][curY] - 1) {
                                curX = (short) (curX - 1);
                            } else if (curY + 1 < gridHeight && GameCanvas2.clockPanel.pathGrid[curX][curY + 1] == GameCanvas2.clockPanel.pathGrid[curX][curY] - 1) {
                                curY = (short) (curY + 1);
                            } else if (curY - 1 >= 0 && GameCanvas2.clockPanel.pathGrid[curX][curY - 1] == GameCanvas2.clockPanel.pathGrid[curX][curY] - 1) {
                                curY = (short) (curY - 1);
                            }
                            if (curX == originTileX && curY == originTileY) {
                                path[step - 1] = (short) ((originX << 8) + originY);
                                return path;
                            }
                            ++pathIndex;
                        }
                    } catch (Exception e) {
                        return new short[maxDistance + 1];
                    }
                }
                // stuck stays -1 only when neither the neighbour step nor the frontier scan found
                // a cell to continue from.
                if (stuck != 0) {
                    return new short[maxDistance + 1];
                }
                // Once a path would be longer than maxDistance, the search stops and returns an
                // array of length maxDistance+1.
                if (++step > maxDistance) {
                    return new short[step];
                }
            }
            // The search gives up after 1000 iterations.
            return new short[maxDistance + 1];
        }
        return null;
    }
    
    /**
     * Blocks the tiles under a box centred on the given pixel point, sampling 13 pixels into each
     * 24-pixel cell. Centre (100,100) with width 48 and height 24 samples pixels (89,101) and
     * (113,101), which blocks tiles (3,4) and (4,4). Sizes below 24 block nothing.
     */
    public final void markArea(int centerX, int centerY, int areaWidth, int areaHeight) {
        for (int col = 0; col < areaWidth / 24; ++col) {
            for (int row = 0; row < areaHeight / 24; ++row) {
                int pixelX = centerX - areaWidth / 2 + col * 24 + 13;
                int pixelY = centerY - areaHeight / 2 + row * 24 + 13;
                if (pixelX >= 0 && pixelX < pixelWidth && pixelY >= 0 && pixelY < pixelHeight) {
                    walkFlags[pixelY / 24 * tilesX + pixelX / 24] = 1;
                }
            }
        }
    }
    
    /**
     * Does a linear scan of visibleIds, which must already be set.
     */
    public final boolean containsId() {
        for (int i = 0; i < visibleIds.length; ++i) {
            if (mapId == visibleIds[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null stream sends request 6 and returns, so this method both asks for the names and
     * receives them. The name list is a short count followed by UTF strings, and when Verdata is
     * true a trailing short is stored in PacketSender.valueD. On failure it returns silently, with
     * nameTable possibly holding nulls.
     */
    public static void loadNames(DataInputStream in, boolean Verdata) {
       if (in==null) {
    	   PacketSender packetSender = PacketSender.getInstance();
           byte command = (byte) 6;
           packetSender.sendByte(command);
           return;
       }
       try {
           short count = in.readShort();
           nameTable = new String[count];
           for (int i = 0; i < count; ++i) {
               nameTable[i] = in.readUTF();
           }
           
           if (Verdata) {
               PacketSender.valueD = in.readShort();
               ClientUtils.reportLoaded(PacketSender.valueD, "VerdataNameMap");
           }
       
           in.close();
               
         
       } catch (Exception e) {
           return;
       }
    }

    /**
     * Indices past the end return an empty string; a negative index throws.
     */
    public static String getName(int index) {
        if (index >= nameTable.length) {
            return "";
        }
        return nameTable[index];
    }
    
    /**
     * Each record holds a short, a byte variant, two shorts, a byte count and that many signed
     * byte pairs of tile offsets. The record's id is its position in the list, not a value read
     * from the stream. A trailing short is stored in PacketSender.valueG. Entries replace any
     * cached placeholder with the same key.
     */
    public static void loadItems(DataInputStream in) {
        try {
            short count = in.readShort();
            for (short i = 0; i < count; ++i) {
                short animateY = in.readShort();
                byte variant = in.readByte();
                short guid3 = in.readShort();
                short defX = in.readShort();
                byte listSize = in.readByte();
                int[][] pathPoints = new int[listSize][];
                for (int j = 0; j < listSize; ++j) {
                    pathPoints[j] = new int[2];
                    pathPoints[j][0] = in.readByte();
                    pathPoints[j][1] = in.readByte();
                }
                itemCache.put(String.valueOf(i), new GameObject(i, animateY, guid3, defX, pathPoints, variant));
            }
            
            PacketSender.valueG = in.readShort();
            ClientUtils.reportLoaded(PacketSender.valueG, "VerdataItemMap");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same record layout as loadItems, but preceded by an explicit short id. Failures are ignored
     * silently.
     */
    public static void loadItem(DataInputStream in) {
        try {
            short value = in.readShort();
            short animateY = in.readShort();
            byte variant = in.readByte();
            short guid3 = in.readShort();
            short defX = in.readShort();
            byte listSize = in.readByte();
            int[][] pathPoints = new int[listSize][];
            for (int j = 0; j < listSize; ++j) {
                pathPoints[j] = new int[2];
                pathPoints[j][0] = in.readByte();
                pathPoints[j][1] = in.readByte();
            }
            itemCache.put(String.valueOf(value), new GameObject(value, animateY, guid3, defX, pathPoints, variant));
            in.close();
        } catch (Exception e) {
            return; 
        }
    }

	/**
	 * Places each pending gate whose cached definition is now active. Tiles are blocked from the
	 * gate's pixel position divided by 24, and the gate leaves the list even when low graphics
	 * skips building it. Inactive definitions stay pending for a later call.
	 */
	public final void flushPending() {
		for (int i = 0; i < pending.size(); ++i) {
			Gate gate;
			GameObject objItem;
			if ((objItem = getItemDef((gate = (Gate) pending.get(i)).typeCode)).active) {
				if (!GameCanvas2.isLowGraphic() || objItem.variant == 2 || objItem.pathPoints.length > 0) {
					Gate gate2 = new Gate(gate.typeCode, objItem.templateId, objItem.spawnX, objItem.spawnY, objItem.pathPoints, objItem.variant);
					markBlocked(gate.posX / 24, gate.posY / 24, objItem.pathPoints);
					gate2.setPosition(gate.posX, gate.posY);
					gate2.getTemplate();
					if (objItem.templateId == 312) {
						gate2.state11 = 0;
						if (i % 4 == 0) {
							gate2.state11 = 1;
						}
					}
					if (gate2.variant != 6) {
						layers[gate2.variant].add(gate2);
					}
				}
				// Decrementing i keeps the loop on the element that moved into the removed slot.
				pending.removeAt(i);
				--i;
			}
		}
	}

    
    public static byte plusOne(byte value) {
        return (byte) (value + 1);
    }

    
    
 // Clear method to set all fields to default values
    public static void clears() {
        objectList = null;
        itemCache = null;
        layers = null;
        pending = null;
        levelBounds = null;
        visibleIds = null;
        tileTable = null;
        spawnCounts = null;
        currentLevel = 0;
        tileSize = 0;
        groundTiles = null;
        overlayTiles = null;
        stateA = 0;
        stateB = 0;
        stateC = 0;
        phase = 0;
        pathMode = 0;
        stateD = 0;
        stateE = 0;
        nameTable = null;
        labels = null;
        ready = false;
        loadCount = 0;
    }
    
}
