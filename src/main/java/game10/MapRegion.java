/*
 * Holds one tile map. loadLevel reads the grid header and tile bytes, gives each tile a walkable
 * code and switches sprites when the level id changes. loadObjects then places map objects into
 * six static draw layers and blocks their footprint tiles. Object definitions live in a static
 * cache keyed by code: an unknown code gets an inactive placeholder and a request through
 * PacketSender, and objects waiting on one stay parked until flushPending finds the definition
 * active. draw renders the visible tiles with a two-frame animation for one tile-id range, tileAt
 * answers walkability for a pixel point, and findPath runs a labelled grid search over pathGrid.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Instances keep per-map grids (tileIds, walkable, pathGrid), while layers, the definition cache
 * and the sprite references are static and shared by all instances.
 */
public final class MapRegion {

    /**
     * Replaces each slot of the static layers array with an empty list, so building a second
     * instance also empties the layers the first one sees; layers must be non-null, which holds
     * after initStatics but not after clears.
     */
    public MapRegion() {
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new ObjectList();
        }
    }

    public void loadLevel(byte[] bytes) {
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
            DataInputStream dataInput = new DataInputStream(bin);
            // The header is three signed bytes (width, height, level id), followed by width*height
            // tile bytes with x varying fastest, matching the index y*width+x used in draw.
            width = dataInput.readByte();
            height = dataInput.readByte();
            byte levelId = dataInput.readByte();
            // Sprites and tile limits reload only when the level id changes; nulling both sprite
            // references makes draw load them lazily.
            if (currentLevel != levelId) {
                currentLevel = levelId;
                tileSprites = null;
                overlaySprites = null;
                // levelBounds stores two bytes per level, the low limit at 2*level and the high
                // limit at 2*level+1, so level 5 reads indices 10 and 11.
                tileLimitLow = levelBounds[(currentLevel << 1)];
                tileLimitHigh = levelBounds[1 + (currentLevel << 1)];
                SpriteLoader.load((short) currentLevel, (short) 20);
                // Levels 11 and 14 use lastKey 1 and all others use 0; ImageLoader.reload runs
                // only when that value actually changes.
                if ((currentLevel == 11) || (currentLevel == 14)) {
                    if (GameScreen.lastKey != 1) {
                        GameScreen.lastKey = 1;
                        ImageLoader.reload();
                    }
                    GameScreen.lastKey =  1;
                } else {
                    if (GameScreen.lastKey != 0) {
                        GameScreen.lastKey = 0;
                        ImageLoader.reload();
                    }
                    GameScreen.lastKey =  0;

                }
            }
            // offsetX and offsetY are the largest scroll offsets: with tileSize 24, a 40-tile-wide
            // map is 960 pixels, and on a 240-pixel screen that gives offsetX 720.
            pixelWidth = width * tileSize;
            pixelHeight = height * tileSize;
            offsetX = pixelWidth - FrameCanvas.screenWidth;
            offsetY = pixelHeight - FrameCanvas.screenHeight;
            // Resets the shared view with the scroll limits and a view origin centred on the
            // player.
            MenuScreen.sharedResource.reset(offsetX, offsetY, GameScene.player.posX - FrameCanvas.centerX, GameScene.player.posY - FrameCanvas.centerY);
            // The grids are rebuilt on every call, even when the level id is unchanged; pathGrid
            // is indexed [x][y], while the flat arrays use y*width+x.
            tileIds = new int[width * height];
            walkable = new int[width * height];
            pathGrid = new byte[width][];
            for (int i = 0; i < width; i++) {
                pathGrid[i] = new byte[height];
            }
            tileCount = width * height;
            for (int i = 0; i < (width * height); i++) {
                byte tileId = dataInput.readByte();
                tileIds[i] = tileId;
                // Walkable codes are 0 for open, 1 for tile 0 or ids at or above the high limit,
                // and 2 for ids in [low, high). With low 30 and high 40, tiles 0 and 45 give 1, 35
                // gives 2 and 12 gives 0. readByte is signed, so stored bytes above 127 arrive
                // negative and fall into the last branch when the low limit is positive.
                if ((tileId >= tileLimitHigh) || (tileId == 0)) {
                    walkable[i] = 1;
                } else if (tileId >= tileLimitLow) {
                    walkable[i] = 2;
                } else {
                    walkable[i] = 0;
                }

            }
        } catch (Exception ex) {
            // On a truncated stream the exception is only printed; tiles not yet read after
            // allocation keep id 0 and walkable 0.
            ex.printStackTrace();
        }
    }

    /**
     * Needs loadLevel first, because markBlocked writes into the walkable array sized from width
     * and height. The stream holds a short object count, then for each object a short definition
     * code and short tile x and y, then a short effect count, which is read only outside
     * low-graphics mode.
     */
    public void loadObjects(byte[] arrayOfByte) {
        // The layers and the pending list are emptied first, so objects from the previous map do
        // not carry over.
        for (int j = 0; j < layers.length; j++) {
            layers[j].clear();
        }
        pendingLayer.clear();
        try {
            ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
            DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
            short s1 = localDataInputStream.readShort();
            for (int n = 0; n < s1; n++) {
                // getObjectDef returns the cached definition, or an inactive placeholder while it
                // requests the real one.
                MapTrigger objectDefinition = getObjectDef(localDataInputStream.readShort());
                if (objectDefinition == null) {
                    localDataInputStream.readShort();
                    localDataInputStream.readShort();
                } else {
                    short poseX = localDataInputStream.readShort();
                    short poseY = localDataInputStream.readShort();
                    // In low-graphics mode, only objects on layer 2, objects with a footprint, or
                    // objects whose definition is still inactive are placed; the rest are dropped
                    // after their coordinates are read.
                    if ((!(GameCanvas.isLowGraphics())) || (objectDefinition.state3 == 2) || (objectDefinition.positions.length > 0) || (!objectDefinition.active)) {
                        GateObject gateObj = new GateObject(objectDefinition.typeId, objectDefinition.sourceId, objectDefinition.sizeX, objectDefinition.sizeY, objectDefinition.positions, objectDefinition.state3);
                        // Source 312 objects alternate their effect by position in the stream:
                        // entries 0, 4, 8 and so on get effectType 1, and the rest get 0.
                        if (objectDefinition.sourceId == 312) {
                            gateObj.effectType = 0;
                            if (n % 4 == 0) {
                                gateObj.effectType = 1;
                            }
                        }
                        // Footprint blocking is applied to pending objects as well, before their
                        // definition arrives.
                        markBlocked(poseX, poseY, objectDefinition.positions);
                        gateObj.setPosition(poseX * tileSize, poseY * tileSize);
                        // A state3 of -1 parks the object in pendingLayer until flushPending sees
                        // its definition active. Other values index layers 0 to 5, and 6 adds the
                        // object to no layer although its footprint stays blocked.
                        if (objectDefinition.state3 == -1) {
                            pendingLayer.add(gateObj);
                        } else {
                            gateObj.getImageData();
                            if (objectDefinition.state3 != 6) {
                                layers[objectDefinition.state3].add(gateObj);
                            }

                        }

                    }
                }
            }
            if (!(GameCanvas.isLowGraphics())) {
                short effectCount = localDataInputStream.readShort();
                if (effectCount > 0) {
                    for (int i = 0; i < effectCount; i++) {
                        // Each string is a signed byte length followed by that many bytes, each
                        // widened to a char. The first string is read only to advance the stream;
                        // the second names the effect added to layer 3.
                        int j = localDataInputStream.readByte();
                        String s2 = "";
                        for (int k = 0; k < j; k++) {
                            s2 = s2 + (char) localDataInputStream.readByte();
                        }
                        byte b1 = localDataInputStream.readByte();
                        String s3 = "";
                        for (int m = 0; m < b1; m++) {
                            s3 = s3 + (char) localDataInputStream.readByte();
                        }
                        layers[3].add(GameScene.createEffect(s3));
                    }
                }
            }
            // Layers are sorted once, after all objects are added; the sort runs in low-graphics
            // mode as well.
            for (int k = 0; k < layers.length; k++) {
                MathUtil.sortLayer(layers[k]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void draw(ScreenGraphics screenGraphics) {
        // While AutoClicker is active, its overlay replaces all map and actor drawing.
        if (AutoClicker.active) {
            AutoClicker.drawOverlay(screenGraphics);
            return;
        }
        // The visible range starts one tile before the view and ends two tiles past the screen
        // size, clamped to the map. With viewX 100, tileSize 24 and a 240-pixel screen, startX =
        // 100/24 - 1 = 3, viewTilesX = 11 and endX = 16.
        int startX = MenuScreen.sharedResource.viewX / tileSize - 1;
        int startY = MenuScreen.sharedResource.viewY / tileSize - 1;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        int endX = startX + viewTilesX + 2;
        int endY = startY + viewTilesY + 2;
        if (endX > width) {
            endX = width;
        }
        if (endY > height) {
            endY = height;
        }
        // The overlay sheet (kind 70) holds the animation frames and is loaded only outside
        // low-graphics mode. Both sheets load lazily and retry each frame until their sprite
        // exists.
        if (((overlaySprites == null) || (overlaySprites.sprite == null)) && (!GameCanvas.lowGraphics)) {
            overlaySprites = SpriteLoader.load((short) currentLevel, (short) 70);
        }
        // Until the tile sheet is ready, the view is filled with one solid colour and nothing else
        // is drawn, actors included.
        if ((tileSprites == null) || (tileSprites.sprite == null)) {
            tileSprites = SpriteLoader.load((short) currentLevel, (short) 20);
            screenGraphics.setColor(-1331884);
            screenGraphics.fillRect(MenuScreen.sharedResource.viewX, MenuScreen.sharedResource.viewY, FrameCanvas.screenWidth, FrameCanvas.screenHeight);
            return;
        }
        for (int tx = startX; tx < endX; tx++) {
            for (int ty = startY; ty < endY; ty++) {
                // spriteId is tileId - 1, so tile 0 gives -1 and the plain branch skips it.
                int tileIndex = ty * width + tx;
                if (tileIndex < tileIds.length) {
                    int spriteId = tileIds[tileIndex] - 1;
                    // Animation runs on a 14-tick cycle: ticks 0-6 of each cycle draw an overlay
                    // frame and ticks 7-13 the normal tile. The frame offset applies when
                    // tickCounter/14 is even, so over 28 ticks the order is offset, plain, no
                    // offset, plain. Level 3 animates only sprites 35-37, which map to overlay
                    // cells 0-2 or 3-5.
                    if ((!GameCanvas.lowGraphics) && (currentLevel == 3) && (spriteId >= 35) && (spriteId <= 37) && (GameCanvas.tickCounter % 14 < 7)) {
                        int frame = 0;
                        if ((GameCanvas.tickCounter / 14 % 2) == 0) {
                            frame = 3;
                        }
                        if ((overlaySprites != null) && (overlaySprites.sprite != null)) {
                            ScaledImage anim = overlaySprites.sprite;
                            screenGraphics.drawRegion(anim, ((frame + spriteId) - 35) / 10 * tileSize, ((frame + spriteId) - 35) % 10 * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                        }
                    } else if ((!GameCanvas.lowGraphics) && (spriteId >= (tileLimitLow - 1)) && (spriteId < (tileLimitHigh - 1)) && (GameCanvas.tickCounter % 14 < 7) && (currentLevel != 3)) {
                        // Other levels animate tile ids in [low, high), the walkable-2 range, with
                        // the second frame set shifted by high - low; with low 30 and high 34,
                        // tile 31 maps to overlay cell 1 or 5.
                        int frame = 0;
                        if ((GameCanvas.tickCounter / 14 % 2) == 0) {
                            frame = tileLimitHigh - tileLimitLow;
                        }
                        if ((overlaySprites != null) && (overlaySprites.sprite != null)) {
                            ScaledImage anim = overlaySprites.sprite;
                            screenGraphics.drawRegion(anim, ((frame + spriteId) - (tileLimitLow - 1)) / 10 * tileSize, ((frame + spriteId) - (tileLimitLow - 1)) % 10 * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                        }
                    } else if ((spriteId >= 0) && (tileSprites != null) && (tileSprites.sprite != null)) {
                        ScaledImage tileImg = tileSprites.sprite;
                        // Sheets hold ten tiles per column: sprite k sits at x = (k/10)*tileSize,
                        // y = (k%10)*tileSize, so k = 23 with tileSize 24 is at (48, 72).
                        screenGraphics.drawRegion(tileImg, spriteId / 10 * tileSize, spriteId % 10 * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                    }

                }
            }
        }
        // Actors are drawn over the tiles once the whole grid is done.
        ActorDraw.draw(screenGraphics);
    }

    /**
     * Takes pixel coordinates. A point outside the map's pixel area returns 1, the blocked code;
     * offsetX + screenWidth equals pixelWidth, so x must stay below the map's pixel width. With
     * width 40, the point (50, 30) maps to index 2 + 1*40 = 42.
     */
    public int tileAt(int x, int y) {
        int index = x / tileSize + y / tileSize * width;
        if ((index > tileCount) || (x < 0) || (x >= offsetX + FrameCanvas.screenWidth) || (y < 0) || (y >= offsetY + FrameCanvas.screenHeight)) {
            return 1;
        }
        return walkable[index];
    }

    /**
     * Cache keys are the decimal string of the code. On a miss, an inactive placeholder is cached
     * before the request (command 98) is sent, so a code is requested once while its entry stays
     * cached; loadObjectDef later overwrites the entry. loadCount jumps to 1000 on the first miss
     * and then counts each miss, so the first miss leaves it at 1001.
     */
    private static MapTrigger getObjectDef(short code) {
        MapTrigger mapTrigger = (MapTrigger) objectCache.get(String.valueOf(code));
        if (mapTrigger == null) {
            mapTrigger = new MapTrigger(code);
            mapTrigger.active = false;
            objectCache.put(String.valueOf(code), mapTrigger);
            PacketSender.getInstance().sendShortE((byte) 98, code);
            if (loadCount == 0) {
                loadCount = 1000;
            }
            loadCount++;
        }
        return mapTrigger;
    }

    /**
     * offsets holds [dx, dy] tile pairs relative to (poseX, poseY). Each cell inside the map
     * becomes walkable 1, and cells off the map are skipped one by one. Pose (5, 7) with offset
     * (1, -1) and width 40 sets index 6 + 6*40 = 246.
     */
    private void markBlocked(int poseX, int poseY, int[][] offsets) {
        try {
            for (int i = 0; i < offsets.length; i++) {
                if (((poseX + offsets[i][0]) >= 0) && ((poseX + offsets[i][0]) < (width)) && ((poseY + offsets[i][1]) >= 0) && ((poseY + offsets[i][1]) < (height))) {
                    walkable[poseX + (poseY + offsets[i][1]) * width + offsets[i][0]] = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Byte arithmetic wraps, so a lastCode of 127 gives -128; lastCode itself is not changed.
     */
    public static byte nextCode() {
        return (byte) (lastCode + 1);
    }

    public static boolean isUnitStep(int value) {
        if ((value == -1) || (value == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Both attempts signal failure with a zero-filled array longer than maxDepth, and return null
     * when the start is out of range or already within a tile of the target. With pathMode 4, a
     * failed first attempt is retried without blocking the areas around other entities.
     */
    public short[] findPath(int startX, int startY, int targetX, int targetY, int maxDepth, Player3 actor) {
        short[] path = findPathAttempt(startX, startY, targetX, targetY, maxDepth, actor, 0);
        if ((pathMode == 4) && ((path == null) || (path.length > maxDepth))) {
            path = findPathAttempt(startX, startY, targetX, targetY, maxDepth, actor, 1);
        }
        return path;
    }

    // Grid search from the start tile towards the target tile; the returned path holds (x << 8) + y per step.
    private short[] findPathAttempt(int startX, int startY, int targetX, int targetY, int maxDepth, Player3 actor, int attempt) {
        // Compares pixel positions with Player3.distance; two tiles at most one tile apart produce
        // no path.
        if (Player3.distance(startX * tileSize, startY * tileSize, targetX * tileSize, targetY * tileSize) <= tileSize) {
            return null;
        }

        if ((startX < 0) || (startY < 0)) {
            return null;
        }

        if ((startX >= width) || (startY >= height)) {
            return null;
        }

        this.pathSteps = 0;
        this.pathCost = 0;

        // Cell labels are -1 for a wall, 0 for unvisited, 1 for the start, and 2 or more for the
        // step at which a cell was reached. Only actors with moveType 0 treat walkable 1 and -1
        // cells as walls; other move types see every cell as open. The grid read here is
        // GameCanvas.worldScreen's, which need not be this instance's.
        for (int i = 0; i < GameCanvas.worldScreen.pathGrid.length; i++) {
            for (int j = 0; j < GameCanvas.worldScreen.pathGrid[i].length; j++) {
                int index = j * GameCanvas.worldScreen.width + i;
                if (index < GameCanvas.worldScreen.walkable.length) {
                    if ((actor.moveType == 0) && ((GameCanvas.worldScreen.walkable[index] == 1) || (GameCanvas.worldScreen.walkable[index] == -1))) {
                        GameCanvas.worldScreen.pathGrid[i][j] = -1;
                    } else {
                        GameCanvas.worldScreen.pathGrid[i][j] = 0;
                    }
                }
            }
        }

        // Only the first attempt in pathMode 4 blocks the areas around other entities whose
        // attachment id matches their own id.
        if ((pathMode == 4) && (attempt == 0)) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Player3 other = (Player3) GameScene.entities.get(i);
                if ((other != actor) && (other.attachment != null) && (other.attachment.id == other.id)) {
                    // Writes the bubble position, timer and radius onto each such attachment as a
                    // side effect, then reuses those values as an area centred on (bubbleX,
                    // bubbleY), 90 pixels wide and 12 high.
                    other.attachment.bubbleX = other.attachment.posX - (other.attachment.showPlayerNames == 2 ? other.attachment.halfWidth - 15 : -other.attachment.halfWidth + 15) - 14;
                    other.attachment.bubbleTimer = 90;
                    other.attachment.bubbleY = other.attachment.posY - 6;
                    other.attachment.bubbleRadius = 12;
                    int areaX = other.attachment.bubbleX;
                    int areaY = other.attachment.bubbleY;
                    int areaWidth = other.attachment.bubbleTimer;
                    int areaHeight = other.attachment.bubbleRadius;
                    // walk the area in tile steps, always visiting its far edge
                    int dx = 0;
                    // With a width of 90, dx takes 0, 24, 48 and 72, then clamps to 90; a height
                    // of 12 gives dy 0 and 12. Each sampled point uses dx and dy from before their
                    // update.
                    while (dx <= areaWidth) {
                        int dy = 0;
                        while (dy <= areaHeight) {
                            int px = areaX - areaWidth / 2 + dx;
                            int py = areaY - areaHeight / 2 + dy;
                            if (dy != areaHeight && dy + 24 > areaHeight) {
                                dy = areaHeight;
                            } else {
                                dy += 24;
                            }
                            if ((px >= 0) && (px < pixelWidth) && (py >= 0) && (py < pixelHeight)) {
                                // Cells here are 24 pixels, the tileSize that initStatics sets.
                                pathGrid[px / 24][py / 24] = -1;
                            }
                        }
                        if (dx != areaWidth && dx + 24 > areaWidth) {
                            dx = areaWidth;
                        } else {
                            dx += 24;
                        }
                    }
                }
            }
        }

        int curX = startX;
        int curY = startY;
        short originX = (short) startX;
        short originY = (short) startY;
        // Step labels are stored as bytes, so labels above 127 cannot be held; the goal check
        // rejects any path whose step is 127 or more.
        GameCanvas.worldScreen.pathGrid[startX][startY] = 1;
        short step = 2;
        int cols = GameCanvas.worldScreen.pathGrid.length;
        int rows = GameCanvas.worldScreen.pathGrid[0].length;
        int iterations = 0;

        // Each pass labels the current cell's unvisited 4-neighbours with step and moves greedily
        // to the one with the smallest Manhattan distance to the target; on a tie, the earlier of
        // +x, -x, +y, -y is kept.
        while (++iterations <= 1000) {
            int nextX = -1;
            int nextY = -1;
            if (curX + 1 < cols && GameCanvas.worldScreen.pathGrid[curX + 1][curY] == 0) {
                GameCanvas.worldScreen.pathGrid[curX + 1][curY] = (byte) step;
                nextX = curX + 1;
                nextY = curY;
            }

            if (curX - 1 >= 0 && GameCanvas.worldScreen.pathGrid[curX - 1][curY] == 0) {
                GameCanvas.worldScreen.pathGrid[curX - 1][curY] = (byte) step;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX - 1, curY, targetX, targetY)) {
                    nextX = curX - 1;
                    nextY = curY;
                }
            }

            if (curY + 1 < rows && GameCanvas.worldScreen.pathGrid[curX][curY + 1] == 0) {
                GameCanvas.worldScreen.pathGrid[curX][curY + 1] = (byte) step;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY + 1, targetX, targetY)) {
                    nextX = curX;
                    nextY = curY + 1;
                }
            }

            if (curY - 1 >= 0 && GameCanvas.worldScreen.pathGrid[curX][curY - 1] == 0) {
                GameCanvas.worldScreen.pathGrid[curX][curY - 1] = (byte) step;
                if (nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, targetX, targetY) > MathUtil.manhattanDistance(curX, curY - 1, targetX, targetY)) {
                    nextX = curX;
                    nextY = curY - 1;
                }
            }

            boolean progressed = false;
            if (nextX != -1) {
                progressed = true;
                curX = nextX;
                curY = nextY;
            } else {
                // When no neighbour is left, the current cell is moved far outside the grid, so
                // the scan below picks any open labelled cell.
                curY = 1000;
                curX = 1000;
            }

            // pick the most promising visited cell that still borders an unvisited one
            for (short gx = 0; gx < cols; gx++) {
                for (short gy = 0; gy < rows; gy++) {
                    // A candidate is taken only when its label plus its Manhattan distance is
                    // strictly below the current cell's sum. The last improvement in x-then-y
                    // order therefore wins, and step is rewound to that cell's label.
                    if (GameCanvas.worldScreen.pathGrid[gx][gy] > 1) {
                        byte[][] grid = GameCanvas.worldScreen.pathGrid;
                        boolean open = (gx + 1 < grid.length && grid[gx + 1][gy] == 0)
                                || (gx - 1 >= 0 && grid[gx - 1][gy] == 0)
                                || (gy + 1 < grid[gx].length && grid[gx][gy + 1] == 0)
                                || (gy - 1 >= 0 && grid[gx][gy - 1] == 0);
                        if (open && GameCanvas.worldScreen.pathGrid[gx][gy] + MathUtil.manhattanDistance(gx, gy, targetX, targetY)
                                < step + MathUtil.manhattanDistance(curX, curY, targetX, targetY)) {
                            curX = gx;
                            curY = gy;
                            step = (short) GameCanvas.worldScreen.pathGrid[gx][gy];
                            progressed = true;
                        }
                    }
                }
            }

            // At the target, step equals the target's label.
            if (curX == targetX && curY == targetY) {
                if (step >= 127) {
                    return new short[maxDepth + 1];
                }
                int index = 0;
                // Backtracking follows neighbours whose label is one lower: path[0] is the target
                // and path[step - 1] the start, each packed as (x << 8) + y, so (5, 3) becomes
                // 1283. If no lower neighbour exists, index keeps growing until the array write
                // throws and the catch returns the failure array.
                short[] path = new short[step];
                try {
                    while (true) {
                        path[index] = (short) ((curX << 8) + curY);
                        if (curX + 1 < cols && GameCanvas.worldScreen.pathGrid[curX + 1][curY] == GameCanvas.worldScreen.pathGrid[curX][curY] - 1) {
                            curX = (short) (curX + 1);
                        } else if (curX - 1 >= 0 && GameCanvas.worldScreen.pathGrid[curX - 1][curY] == GameCanvas.worldScreen.pathGrid[curX][curY] - 1) {
                            curX = (short) (curX - 1);
                        } else if (curY + 1 < rows && GameCanvas.worldScreen.pathGrid[curX][curY + 1] == GameCanvas.worldScreen.pathGrid[curX][curY] - 1) {
                            curY = (short) (curY + 1);
                        } else if (curY - 1 >= 0 && GameCanvas.worldScreen.pathGrid[curX][curY - 1] == GameCanvas.worldScreen.pathGrid[curX][curY] - 1) {
                            curY = (short) (curY - 1);
                        }

                        if (curX == originX && curY == originY) {
                            path[step - 1] = (short) ((startX << 8) + startY);
                            return path;
                        }

                        index++;
                    }
                } catch (Exception ex) {
                    return new short[maxDepth + 1];
                }
            }

            if (!progressed) {
                return new short[maxDepth + 1];
            }

            // step rises once per pass; going past maxDepth ends the search with an array of
            // length step.
            if (++step > maxDepth) {
                return new short[step];
            }
        }
        // Reached after 1000 passes.
        return new short[maxDepth + 1];
    }

    /**
     * The parameters width and height give the pixel area and shadow the fields, while this.width
     * is the row stride. The method samples width/24 by height/24 points, 13 pixels into each
     * 24-pixel cell from the top-left, so a dimension under 24 marks nothing. At (100, 100) with
     * 48 by 24, the points are x 89 and 113 at y 101, which are cells (3, 4) and (4, 4).
     */
    public void markBlockedArea(int x, int y, int width, int height) {
        for (int i = 0; i < width / 24; i++) {
            for (int j = 0; j < height / 24; j++) {
                int px = x - width / 2 + i * 24 + 13;
                int py = y - height / 2 + j * 24 + 13;
                if ((px >= 0) && (px < pixelWidth) && (py >= 0) && (py < pixelHeight)) {
                    walkable[((py / 24 * this.width) + px / 24)] = 1;
                }
            }
        }
    }

    /**
     * Linear scan of blockedIds for currentId.
     */
    public boolean isBlocked() {
        for (int i = 0; i < blockedIds.length; i++) {
            if (currentId == blockedIds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null stream sends a one-byte request (command 7, value 6) instead of loading. The stream
     * holds a short count, that many UTF strings, and then, when verbose, a short version saved
     * under the name-map key. On a read error the method stops quietly, and the new names array
     * keeps null after the last string read.
     */
    public static void loadNames(DataInputStream dataInput, boolean verbose) {
        if (dataInput == null) {
            PacketSender.getInstance().sendByteCmd7((byte) 6);
            return;
        }
        try {
            int size = dataInput.readShort();
            names = new String[size];
            for (int i = 0; i < size; i++) {
                names[i] = dataInput.readUTF();
            }
            if (verbose) {
                PacketSender.stateShortEight = dataInput.readShort();
                Account.saveVersion(PacketSender.stateShortEight, "VerdataNameMap");
            }
            dataInput.close();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * An index at or past the end gives an empty string; a negative index is not checked, so
     * callers must not pass one.
     */
    public static String getName(int index) {
        if (index >= names.length) {
            return "";
        }
        return names[index];
    }

    /**
     * Entries are keyed by their position in the stream, 0 to count - 1, not by a code read from
     * it. Each record is short ck, byte ns, short wt, short stWt, byte n, then n signed byte pairs
     * of footprint offsets; a trailing short version is stored and saved.
     */
    public static void loadObjectDefs(DataInputStream dataInput) {
        try {
            short count = dataInput.readShort();
            for (short i = 0; i < count; i++) {
                short ck = dataInput.readShort();
                byte ns = dataInput.readByte();
                short wt = dataInput.readShort();
                short stWt = dataInput.readShort();
                int size = dataInput.readByte();
                int[][] positions = new int[size][];
                for (int j = 0; j < size; j++) {
                    positions[j] = new int[2];
                    positions[j][0] = dataInput.readByte();
                    positions[j][1] = dataInput.readByte();
                }
                // The constructor takes the fields in a different order than they are read, with
                // ns last.
                objectCache.put(String.valueOf(i), new MapTrigger(i, ck, wt, stWt, positions, ns));
            }
            PacketSender.stateShortEleven = dataInput.readShort();
            Account.saveVersion(PacketSender.stateShortEleven, "VerdataItemMap");
            dataInput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the same record as loadObjectDefs, prefixed by its own short key, and replaces any
     * placeholder for that key so flushPending can place the objects waiting on it. Read errors
     * are ignored.
     */
    public static void loadObjectDef(DataInputStream dataInput) {
        try {
            short key = dataInput.readShort();
            short ck = dataInput.readShort();
            byte ns = dataInput.readByte();
            short wt = dataInput.readShort();
            short stWt = dataInput.readShort();
            int size = dataInput.readByte();
            int[][] positions = new int[size][];
            for (int j = 0; j < size; j++) {
                positions[j] = new int[2];
                positions[j][0] = dataInput.readByte();
                positions[j][1] = dataInput.readByte();
            }
            objectCache.put(String.valueOf(key), new MapTrigger(key, ck, wt, stWt, positions, ns));
            dataInput.close();
        } catch (Exception localException) {
        }
    }

    /**
     * Each pending object is looked up again by typeId and stays pending while its definition is
     * inactive. Once the definition is active, the object is removed and placed under the same
     * low-graphics filter as loadObjects, with pixel positions divided by 24 to find its footprint
     * tile. Unlike loadObjects, this does not re-sort the layers.
     */
    public void flushPending() {
        for (int i = 0; i < pendingLayer.size(); i++) {
            GateObject gateObj = (GateObject) pendingLayer.get(i);
            MapTrigger objectDefinition = getObjectDef(gateObj.typeId);
            if (objectDefinition.active) {
                if ((!(GameCanvas.isLowGraphics())) || (objectDefinition.state3 == 2) || (objectDefinition.positions.length > 0)) {
                    GateObject newObj = new GateObject(gateObj.typeId, objectDefinition.sourceId, objectDefinition.sizeX, objectDefinition.sizeY, objectDefinition.positions, objectDefinition.state3);
                    markBlocked(gateObj.posX / 24, gateObj.posY / 24, objectDefinition.positions);
                    newObj.setPosition(gateObj.posX, gateObj.posY);
                    newObj.getImageData();
                    if (objectDefinition.sourceId == 312) {
                        newObj.effectType = 0;
                        if (i % 4 == 0) {
                            newObj.effectType = 1;
                        }
                    }
                    if (newObj.state3 != 6) {
                        layers[newObj.state3].add(newObj);
                    }
                }
                pendingLayer.removeAt(i);
                // Steps back after removal so the element shifted into slot i is not skipped.
                i--;
            }
        }
    }

    /**
     * Wraps 127 to -128.
     */
    public static byte incrementByte(byte value) {
        return (byte) (value + 1);
    }

    public static ObjectList overlayLayer;
    public static ObjectMap objectCache;
    /**
     * Six draw layers indexed by a definition's state3, shared by all instances.
     */
    public static ObjectList[] layers;
    /**
     * Objects whose definition state3 is -1, waiting for flushPending.
     */
    private static ObjectList pendingLayer;
    /**
     * Two bytes per level id: the low and high tile-id limits.
     */
    public static byte[] levelBounds;
    public static short[] blockedIds;
    public static short[][] tableData;
    public static int[] priorities;
    public int currentId;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    private int tileCount;
    /**
     * Tiles needed to cover the screen, plus one for a partial tile; computed once per instance
     * from the screen size and tileSize.
     */
    public int viewTilesX = FrameCanvas.screenWidth / tileSize + 1;
    public int viewTilesY = FrameCanvas.screenHeight / tileSize + 1;
    public int pixelWidth;
    public int pixelHeight;
    public int reserved;
    /**
     * Set to -1 by initStatics, so the first loadLevel with a non-negative id counts as a level
     * change.
     */
    public static int currentLevel;
    public static int tileSize;
    private int[] tileIds;
    /**
     * Walkable codes: 0 open, 1 blocked, 2 animated range, stored at y*width+x.
     */
    public int[] walkable;
    /**
     * Indexed [x][y]; holds the scratch labels for findPathAttempt.
     */
    private byte[][] pathGrid;
    private static SpriteRef tileSprites;
    private static SpriteRef overlaySprites;
    public static int selectedFlag;
    public static int selectedX;
    public static int selectedY;
    public static byte lastCode;
    public static byte pathMode;
    public static byte spareByte1;
    public static byte spareByte2;
    private static String[] names;
    public static String[] labels;
    public static boolean ready;
    private int tileLimitHigh;
    private int tileLimitLow;
    public static int loadCount;

    private int pathSteps;
    private int pathCost;

    static {
        // Runs once when the class initialises and sets the static defaults through initStatics.
        Static.regClass(36);
        initStaticState();
    }

    /**
     * Gives layers six empty slots, which the constructor fills; levelBounds, blockedIds,
     * tableData and labels are not set here.
     */
    public static void initStatics() {
        overlayLayer = new ObjectList((byte) 0);
        objectCache = new ObjectMap();
        layers = new ObjectList[6];
        pendingLayer = new ObjectList();
        priorities = new int[]{5, 4, 1, 0};
        currentLevel = -1;
        tileSize = 24;
        selectedFlag = 0;
        selectedX = 0;
        selectedY = 0;
        lastCode = 0;
        pathMode = 0;
        names = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
        ready = true;
        loadCount = 0;
    }

    public static void initStaticState() {
        IntList.addValue(16);
        initStatics();
    }

    /**
     * Resets the statics to null or zero, leaving tileSize 0 and layers null, so initStatics must
     * run again before any instance is built or drawn.
     */
    public static void clears() {
        overlayLayer = null;
        objectCache = null;
        layers = null;
        pendingLayer = null;
        levelBounds = null;
        blockedIds = null;
        tableData = null;
        priorities = null;
        currentLevel = 0;
        tileSize = 0;
        tileSprites = null;
        overlaySprites = null;
        selectedFlag = 0;
        selectedX = 0;
        selectedY = 0;
        lastCode = 0;
        pathMode = 0;
        spareByte1 = 0;
        spareByte2 = 0;
        names = null;
        labels = null;
        ready = false;
        loadCount = 0;
    }
}
