/*
 * Runs a stage scene held entirely in static state. loadLevel lays out pools of Mover2 objects
 * (wall rings, rising tile rows, floating sprites, leaves, sea waves, water splashes, markers)
 * around a column whose corner is baseX/baseY, and puts the local player at the start of a fixed
 * route. update advances every pool each frame, spawns new objects at random, moves the player
 * according to its stepCounter mode (0 route, 1 waiting for actions, 2 thrown, 3 alternate route)
 * and drives the camera held in StageProgress.cachedState. draw paints the pools back to front
 * around the player, then the countdown bar, item slots and pointer controls. setState switches
 * modes from outside, and clears nulls all state, so initialize has to run again before loadLevel.
 */
package game19;

public final class StageScreen {
    /**
     * Left edge and bottom of the column the effects run in; loadLevel sets them to 140 and 580,
     * and every pool position is derived from these two.
     */
    private static int baseX;
    private static int baseY;
    /**
     * Width (170) and height (504) of the column as set by loadLevel; rising objects are wrapped
     * or removed once posY drops below baseY - spanY, which is 76.
     */
    private static int spanX;
    private static int spanY;
    /**
     * Index into scaledRoute of the point the player is walking toward; it can equal
     * scaledRoute.length once the route is done, so every read is guarded by a length check or
     * made right after an increment that stayed in range.
     */
    private static int routeIndex;
    /**
     * loadLevel sets this to 700 and uses it for vertical positions (baseY, the route flip, the
     * sea band), while screenHeight, 480, is used for horizontal extents such as the background
     * fill width and the splash grid columns.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Each pool reuses Mover2's generic fields in its own way: maxHealth serves as a frame
     * counter, image index or keep/remove flag, level as a draw transform or layer choice, and
     * armor as a frame offset or sheet choice.
     */
    private static ObjectList skyEffects;
    private static ObjectList groundTiles;
    private static ObjectList floatingEffects;
    private static ObjectList fallingLeaves;
    private static ObjectList seaWaves;
    private static ObjectList waterSplashes;
    private static ObjectList cloudItems;
    private static ObjectList sparkles;
    private static ObjectList gotoMarkers;
    private static SpriteFrames skyRingSprite;
    private static SpriteFrames skyTileSprite;
    private static SpriteFrames skyBirdSprite;
    private static SpriteFrames skyRowSprite;
    private static SpriteFrames leafSprite;
    private static SpriteFrames seaSprite;
    private static SpriteFrames seaFoamSprite;
    /**
     * Three images loaded as /bg/cloudN.png; a cloud's maxHealth, 0 to 2, indexes this array.
     */
    private static GameImage[] cloudImages;
    /**
     * Indexed by a marker's maxHealth, which is 0, 1 or 2 for the three marker rows.
     */
    private static GameImage[] gotoImages;
    /**
     * Frame for each of the seven 24-pixel tiles in a row: an end frame at each side and a shared
     * middle frame; tileStepsB uses even frames so that adding 0 or 1 animates every column.
     */
    private static int[] tileStepsA;
    private static int[] tileStepsB;
    private static int[][] routePoints;
    private static int[][] scaledRoute;
    private static int[][] altRoutePoints;
    /**
     * Set when the player reaches the first route point; cleared by loadLevel.
     */
    public static boolean routeStarted;
    /**
     * While false, update makes the camera follow the player; setState(2) and the mode 3 camera
     * clamp set it, which stops the following.
     */
    public static boolean playerAtFloor;
    /**
     * Frames since loadLevel; raises difficultyLevel and gates cloud spawning.
     */
    private static int frameCount;
    /**
     * Subtracted from 30 to form the cloud spawn odds, so it must stay below 30; update only ever
     * sets it to 10, 15 or 20.
     */
    private static int difficultyLevel;

    static {
        // Runs on first use of the class, so the pools and route tables exist before loadLevel
        // touches them.
        Static.regClass(0x3d);
        cinitclone();
    }

    /**
     * Creates empty pools and the fixed tables and resets the flags; the baseX and baseY set here
     * are overwritten by loadLevel, and routePoints and altRoutePoints must exist before loadLevel
     * or setState(3) copy them.
     */
    public static void initialize() {
        StageScreen.baseX = 140;
        StageScreen.baseY = MainCanvas.screenHeight - 100;
        StageScreen.routeIndex = 0;
        StageScreen.skyEffects = new ObjectList();
        StageScreen.groundTiles = new ObjectList();
        StageScreen.floatingEffects = new ObjectList();
        StageScreen.fallingLeaves = new ObjectList();
        StageScreen.seaWaves = new ObjectList();
        StageScreen.waterSplashes = new ObjectList();
        StageScreen.cloudItems = new ObjectList();
        StageScreen.sparkles = new ObjectList();
        StageScreen.gotoMarkers = new ObjectList();
        StageScreen.cloudImages = new GameImage[3];
        StageScreen.gotoImages = new GameImage[3];
        StageScreen.tileStepsA = new int[]{0, 1, 1, 1, 1, 1, 2};
        StageScreen.tileStepsB = new int[]{0, 2, 2, 2, 2, 2, 4};
        StageScreen.routePoints = new int[][] { {0xb4, 0x5a}, {0xdc, 0x78}, {0xc8, 0xbe}, {0xf4, 0x10e}, {0xb8, 320} };
        StageScreen.altRoutePoints = new int[][] { {0xf4, 0x1a4}, {0xb8, 0x258} };
        StageScreen.routeStarted = false;
        StageScreen.playerAtFloor = false;
        StageScreen.frameCount = 0;
    }

    public static void cinitclone() {
        // ClassInit is asked to load another registered class before this one's state is built.
        ClassInit.ensureLoaded(0x24);
        initialize();
    }

    /**
     * Rebuilds the stage from scratch: fixes the stage size and column geometry, loads the sprite
     * sheets, refills every pool, rebuilds scaledRoute and resets the player and camera. Pools are
     * cleared rather than recreated, so initialize must have run first.
     */
    public static void loadLevel() {
        screenWidth = 0x2bc;
        screenHeight = 0x1e0;
        baseX = 140;
        // 700 - 120 gives 580, using the value just stored in screenWidth.
        baseY = screenWidth - 120;
        spanX = 0xaa;
        spanY = 0x1f8;
        // Each sheet is cut into frames of the given width and height; their frameCount values set
        // the random starting phases below.
        StageScreen.skyRingSprite = new SpriteFrames(GameImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        StageScreen.skyTileSprite = new SpriteFrames(GameImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        StageScreen.skyBirdSprite = new SpriteFrames(GameImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        StageScreen.skyRowSprite = new SpriteFrames(GameImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        StageScreen.leafSprite = new SpriteFrames(GameImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        StageScreen.seaSprite = new SpriteFrames(GameImage.loadResource("/bg/sea1.png"), 24, 24);
        StageScreen.seaFoamSprite = new SpriteFrames(GameImage.loadResource("/bg/sea2.png"), 24, 24);
        new SpriteFrames(GameImage.loadResource("/bg/redline6.png"), 48, 48);
        for (int i = 0; i < StageScreen.cloudImages.length; i++) {
            StageScreen.cloudImages[i] = GameImage.loadResource(new StringBuffer("/bg/cloud").append(i).append(".png").toString());
        }
        for (int i = 0; i < StageScreen.gotoImages.length; i++) {
            StageScreen.gotoImages[i] = GameImage.loadResource(new StringBuffer("/bg/goto").append(i).append(".png").toString());
        }
        StageScreen.skyEffects.clear();
        // With spanY 504 this runs 22 times (0 to 21), placing a ring on each wall every 24 pixels
        // from y 556 up to y 52: the left one at x 141 with transform 2, the right one at x 309
        // with transform 0. Random ticks put their animations out of step.
        for (int i = 0; i <= StageScreen.spanY / 24; i++) {
            Mover2 p = new Mover2(StageScreen.baseX + 1, StageScreen.baseY - 24 - i * 24);
            p.level = 2;
            p.ticks = MathUtil.randomBelow(StageScreen.skyRingSprite.frameCount << 1);
            p.stepY = -8;
            StageScreen.skyEffects.add(p);
            p = new Mover2((StageScreen.baseX - 1) + StageScreen.spanX, StageScreen.baseY - 24 - i * 24);
            p.level = 0;
            p.ticks = MathUtil.randomBelow(StageScreen.skyRingSprite.frameCount << 1);
            p.stepY = -8;
            StageScreen.skyEffects.add(p);
        }
        StageScreen.groundTiles.clear();
        // One tile row per 60 pixels of MainCanvas.screenHeight; the first starts at y 565 and
        // each later row is lifted by i * 80 plus up to 39 so the rows are unevenly spaced.
        // maxHealth 0 marks these rows as permanent: update wraps them instead of removing them.
        for (int i = 0; i < MainCanvas.screenHeight / 60; i++) {
            Mover2 p = new Mover2(StageScreen.baseX + 12, StageScreen.baseY - 15);
            if (i > 0) {
                p.posY -= (i * 80 + MathUtil.randomBelow(40));
            }
            p.maxHealth = 0;
            p.stepY = -8;
            StageScreen.groundTiles.add(p);
        }
        StageScreen.floatingEffects.clear();
        for (int i = 0; i < MainCanvas.screenHeight / 60; i++) {
            // x spans 116 to 333, 24 pixels past each wall, and y anywhere from 565 up to 62.
            Mover2 p = new Mover2((StageScreen.baseX - 24) + MathUtil.randomBelow(StageScreen.spanX + 48), (StageScreen.baseY - 15) - MathUtil.randomBelow(StageScreen.spanY));
            p.maxHealth = 0;
            p.stepY = -MathUtil.randomRange(7, 12);
            StageScreen.floatingEffects.add(p);
        }
        StageScreen.fallingLeaves.clear();
        for (int i = 0; i < 12; i++) {
            Mover2 p = new Mover2((StageScreen.baseX - 24) + MathUtil.randomBelow(StageScreen.spanX + 48), StageScreen.baseY + 40);
            // The span is split into thirds of (170 + 36) / 3 = 68 pixels measured from baseX:
            // under 68 drifts right by 2 using frame row 1, over 136 uses row 1 mirrored with a
            // randomNonZero(2) sideways step, and the middle drifts left by 2 using row 0. Leaves
            // start at y 620, below baseY.
            if (p.posX - StageScreen.baseX < (StageScreen.spanX + 36) / 3) {
                p.maxHealth = 1;
                p.level = 0;
                p.stepX = 2;
            } else if (p.posX - StageScreen.baseX > ((StageScreen.spanX + 36) / 3) << 1) {
                p.maxHealth = 1;
                p.level = 2;
                p.stepX = MathUtil.randomNonZero(2);
            } else {
                p.maxHealth = 0;
                p.level = 0;
                p.stepX = -2;
            }
            p.stepY = -7;
            StageScreen.fallingLeaves.add(p);
        }
        StageScreen.seaWaves.clear();
        // Columns start two cells left of the 24-pixel cell holding baseX, at (140 / 24 - 2) * 24
        // = 72, and rows sit at y 576 and 600 (580 rounded down to 24). The column count divides
        // by TileMap.tileSize, while the positions step by 24.
        for (int i = 0; i < StageScreen.spanX / TileMap.tileSize + 5; i++) {
            Mover2 p = new Mover2(((StageScreen.baseX / 24) - 2) * 24 + i * 24, (StageScreen.baseY / 24) * 24);
            // The counter runs at half speed, frame = maxHealth / 2; starting below 2 *
            // (frameCount + 1) staggers the waves, and a start past the last frame keeps the cell
            // hidden until update restarts it. level is passed as the draw transform: 0 for one
            // wave in five, 2 otherwise.
            p.maxHealth = MathUtil.randomBelow(StageScreen.seaSprite.frameCount + 1 << 1);
            p.level = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            StageScreen.seaWaves.add(p);
            p = new Mover2(((StageScreen.baseX / 24) - 2) * 24 + i * 24, ((StageScreen.baseY / 24) + 1) * 24);
            p.maxHealth = MathUtil.randomBelow(StageScreen.seaSprite.frameCount + 1 << 1);
            p.level = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            StageScreen.seaWaves.add(p);
            // The third row at y 624 skips the first and last columns, and the row above at y 552
            // is added only near both ends of the strip, which gives the ends a different outline.
            if (i != 0 && i != StageScreen.spanX / TileMap.tileSize + 4) {
                p = new Mover2(((StageScreen.baseX / 24) - 2) * 24 + i * 24, ((StageScreen.baseY / 24) + 2) * 24);
                p.maxHealth = MathUtil.randomBelow(StageScreen.seaSprite.frameCount + 1 << 1);
                p.level = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                StageScreen.seaWaves.add(p);
                if (i <= 2 || i >= StageScreen.spanX / TileMap.tileSize) {
                    p = new Mover2(((StageScreen.baseX / 24) - 2) * 24 + i * 24, ((StageScreen.baseY / 24) - 1) * 24);
                    p.maxHealth = MathUtil.randomBelow(StageScreen.seaSprite.frameCount + 1 << 1);
                    p.level = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                    StageScreen.seaWaves.add(p);
                }
            }
        }
        StageScreen.waterSplashes.clear();
        // Inclusive bounds make the grid reach x 480 and run from y 540 to 700. Each cell gets a
        // phase under 14 (frames 0 to 6), an armor value where 0 picks seaSprite and 1 to 5 pick
        // seaFoamSprite, and a level where 0 (one in five) picks the flipped transform.
        for (int i = 0; i <= StageScreen.screenHeight / TileMap.tileSize; i++) {
            for (int j = 0; j <= 160 / TileMap.tileSize; j++) {
                Mover2 p = new Mover2(i * TileMap.tileSize, (StageScreen.screenWidth - 160) + j * TileMap.tileSize);
                p.maxHealth = MathUtil.randomBelow(14);
                p.armor = MathUtil.randomBelow(6);
                p.level = MathUtil.randomBelow(5);
                p.stepX = 0;
                p.stepY = 0;
                StageScreen.waterSplashes.add(p);
            }
        }
        StageScreen.cloudItems.clear();
        StageScreen.sparkles.clear();
        StageScreen.gotoMarkers.clear();
        // Route y values are flipped against the stage: y becomes 700 - 30 - y, so the first point
        // (180, 90) turns into (180, 580) and the last (184, 320) into (184, 350); the player
        // starts at y 670, on the same 30-pixel line.
        StageScreen.scaledRoute = new int[StageScreen.routePoints.length][2];
        for (int i = 0; i < StageScreen.routePoints.length; i++) {
            StageScreen.scaledRoute[i] = new int[2];
            StageScreen.scaledRoute[i][0] = StageScreen.routePoints[i][0];
            StageScreen.scaledRoute[i][1] = screenWidth - 30 - StageScreen.routePoints[i][1];
        }
        // Three marker rows near the top of the stage: eleven image-0 markers every 45 pixels at y
        // 100, six image-1 markers every 86 at y 89, and seven image-2 markers every 70 at y 80.
        // draw shows them only in mode 3.
        for (int i = 0; i <= 10; i++) {
            Mover2 p = new Mover2(i * 45, (StageScreen.screenWidth - 30) - 550 - 20);
            p.maxHealth = 0;
            StageScreen.gotoMarkers.add(p);
        }
        for (int i = 0; i <= 5; i++) {
            Mover2 p = new Mover2(i * 86, ((StageScreen.screenWidth - 30) - 550 - 6) - 25);
            p.maxHealth = 1;
            StageScreen.gotoMarkers.add(p);
        }
        for (int i = 0; i <= 6; i++) {
            Mover2 p = new Mover2(i * 70, ((StageScreen.screenWidth - 30) - 550 - 20) - 20);
            p.maxHealth = 2;
            StageScreen.gotoMarkers.add(p);
        }
        GameMain.focusedCharacter.id = null;
        StageScreen.routeIndex = 0;
        // The player goes to (50, 670) facing 2, and a mount Creature is built with its id,
        // position, facing and sprite frames.
        GameView.localPlayer.setAnimation(2, 2);
        GameView.localPlayer.x = 50;
        GameView.localPlayer.y = StageScreen.screenWidth - 30;
        GameView.localPlayer.showPlayerNames = 2;
        GameView.localPlayer.facing = 2;
        GameView.localPlayer.mount = new Creature(GameView.localPlayer.id, GameView.localPlayer.x, GameView.localPlayer.y, (byte) GameView.localPlayer.facing);
        GameView.localPlayer.mount.setFrames(GameView.localPlayer.sprites, GameView.localPlayer.spriteMode);
        // Aims the player at the first route point; update advances routeIndex as each point is
        // reached.
        GameView.localPlayer.targetX = StageScreen.scaledRoute[StageScreen.routeIndex][0];
        GameView.localPlayer.targetY = StageScreen.scaledRoute[StageScreen.routeIndex][1];
        GameView.localPlayer.targetSet = true;
        StageProgress.cachedState.cameraX = 0;
        StageProgress.cachedState.cameraY = 0;
        // configure is given the stage size minus the view size on each axis (480 across, 700
        // down) and the player position offset by the view centre.
        StageProgress.cachedState.configure(StageScreen.screenHeight - MainCanvas.screenWidth, StageScreen.screenWidth - MainCanvas.screenHeight, GameView.localPlayer.x - MainCanvas.centerX, GameView.localPlayer.y - MainCanvas.centerY);
        StageScreen.routeStarted = false;
        StageScreen.playerAtFloor = false;
        StageScreen.frameCount = 0;
        StageScreen.difficultyLevel = 0;
        // Resets the countdown measured by the bar in draw.
        RedlineBackground.countdown = 0;
        RedlineBackground.startTime = 0L;
    }

    /**
     * Paints back to front: sea band, splashes and waves, back clouds, back markers, column
     * interior and tile rows, rising effects and leaves, then the player, sparkles, front clouds
     * and front markers, and last the scene overlay, countdown, item slots and pointer controls.
     * The order is the layering, so moving a block changes what covers what.
     */
    public static void draw(ScreenGraphics g) {
        g.setColor(-12410121);
        // Sea background band at x 0, y 500, 480 wide (screenHeight) and 200 high, reaching the
        // stage bottom at 700.
        g.fillRect(0, StageScreen.screenWidth - 200, StageScreen.screenHeight, 200);
        if (GameMain.sceneAnimation != null) {
            GameMain.sceneAnimation.drawPanel(g);
        }
        for (int i = 0; i < StageScreen.waterSplashes.size(); i++) {
            Mover2 e = (Mover2) StageScreen.waterSplashes.get(i);
            // Splashes past frame 6 stay hidden until update restarts them; in the foam sheet the
            // frame is offset by 3 and wrapped by its frameCount.
            if (e.maxHealth / 2 < 7) {
                if (e.armor == 0) {
                    StageScreen.seaSprite.draw(e.maxHealth / 2, e.posX, e.posY, e.level == 0 ? 2 : 0, 0, g);
                } else {
                    StageScreen.seaFoamSprite.draw((3 + e.maxHealth / 2) % StageScreen.seaFoamSprite.frameCount, e.posX, e.posY, e.level == 0 ? 2 : 0, 0, g);
                }
            }
        }
        for (int i = 0; i < StageScreen.seaWaves.size(); i++) {
            Mover2 e = (Mover2) StageScreen.seaWaves.get(i);
            if (e.maxHealth / 2 < StageScreen.seaSprite.frameCount) {
                StageScreen.seaSprite.draw(e.maxHealth / 2, e.posX, e.posY, e.level, 0, g);
            }
        }
        for (int i = 0; i < StageScreen.cloudItems.size(); i++) {
            Mover2 e = (Mover2) StageScreen.cloudItems.get(i);
            // Clouds with a nonzero level go behind the column and the player; level 0 clouds are
            // drawn in the later pass after the player.
            if (e.level != 0) {
                g.drawImage(StageScreen.cloudImages[e.maxHealth], e.posX, e.posY, 3);
            }
        }
        // In mode 3 a 40-pixel band at y 60 spans the view from cameraX, and the image-0 markers
        // are drawn over it, behind the column.
        if (GameView.localPlayer.stepCounter == 3) {
            g.setColor(-2492417);
            g.fillRect(StageProgress.cachedState.cameraX, (StageScreen.screenWidth - 30) - 550 - 60, MainCanvas.screenWidth, 40);
            for (int i = 0; i < StageScreen.gotoMarkers.size(); i++) {
                Mover2 e = (Mover2) StageScreen.gotoMarkers.get(i);
                if (e.maxHealth == 0) {
                    if (e.posX + 25 > StageProgress.cachedState.cameraX || e.posX - 25 < StageProgress.cachedState.cameraX + MainCanvas.screenWidth) {
                        g.drawImage(StageScreen.gotoImages[0], e.posX, e.posY, 0);
                    }
                }
            }
        }
        g.setColor(-11221251);
        // Column interior from x 143 to 307 and y 76 to 556: inset 3 pixels from each wall and
        // stopping at the tile row drawn next at baseY - 24.
        g.fillRect(StageScreen.baseX + 3, StageScreen.baseY - StageScreen.spanY, StageScreen.spanX - 6, StageScreen.spanY - 24);
        for (int i = 0; i < 7; i++) {
            // GameMain.frameCounter / 2 % 2 alternates 0 and 1 every two frames, so with
            // tileStepsB {0, 2, 2, 2, 2, 2, 4} the left tile shows frames 0/1, the middle ones 2/3
            // and the right one 4/5.
            StageScreen.skyRowSprite.draw(StageScreen.tileStepsB[i] + ((GameMain.frameCounter / 2) % 2), StageScreen.baseX + 1 + i * 24, StageScreen.baseY - 24, 0, 0, g);
        }
        for (int i = 0; i < StageScreen.skyEffects.size(); i++) {
            Mover2 e = (Mover2) StageScreen.skyEffects.get(i);
            // The frame advances every second tick, wrapped by frameCount, so rings created with
            // random ticks animate out of phase.
            StageScreen.skyRingSprite.draw((e.ticks / 2) % StageScreen.skyRingSprite.frameCount, e.posX, e.posY, e.level, 3, g);
        }
        for (int i = 0; i < StageScreen.groundTiles.size(); i++) {
            Mover2 e = (Mover2) StageScreen.groundTiles.get(i);
            for (int j = 0; j < 7; j++) {
                // Each row is seven 24-pixel tiles from posX, framed left end, five middles, right
                // end by tileStepsA.
                StageScreen.skyTileSprite.draw(StageScreen.tileStepsA[j], e.posX + j * 24, e.posY, 0, 3, g);
            }
        }
        for (int i = 0; i < StageScreen.floatingEffects.size(); i++) {
            Mover2 e = (Mover2) StageScreen.floatingEffects.get(i);
            StageScreen.skyBirdSprite.draw((e.ticks / 2) % StageScreen.skyBirdSprite.frameCount, e.posX, e.posY, 0, 3, g);
        }
        for (int i = 0; i < StageScreen.fallingLeaves.size(); i++) {
            Mover2 e = (Mover2) StageScreen.fallingLeaves.get(i);
            // maxHealth picks a row of four frames and armor, which update derives from the leaf's
            // age, picks the frame within it.
            StageScreen.leafSprite.draw((e.maxHealth << 2) + e.armor, e.posX, e.posY, e.level, 3, g);
        }
        // The player sits above the leaves and below the sparkles and front clouds.
        GameView.localPlayer.renderSprites(g);
        for (int i = 0; i < StageScreen.sparkles.size(); i++) {
            Mover2 e = (Mover2) StageScreen.sparkles.get(i);
            StageScreen.leafSprite.draw((e.maxHealth << 2) + e.armor, e.posX, e.posY, e.level, 3, g);
        }
        for (int i = 0; i < StageScreen.cloudItems.size(); i++) {
            Mover2 e = (Mover2) StageScreen.cloudItems.get(i);
            if (e.level == 0) {
                g.drawImage(StageScreen.cloudImages[e.maxHealth], e.posX, e.posY, 3);
            }
        }
        if (GameView.localPlayer.stepCounter == 3) {
            for (int i = 0; i < StageScreen.gotoMarkers.size(); i++) {
                Mover2 e = (Mover2) StageScreen.gotoMarkers.get(i);
                // Markers with images 1 and 2 are drawn in front of the player and clouds.
                if (e.maxHealth != 0) {
                    if (e.posX + 45 > StageProgress.cachedState.cameraX || e.posX - 45 < StageProgress.cachedState.cameraX + MainCanvas.screenWidth) {
                        g.drawImage(StageScreen.gotoImages[e.maxHealth], e.posX, e.posY, 0);
                    }
                }
            }
        }
        GameMain.paintScene(g);
        // The countdown bar and item strip appear only while PacketHandlers.cachedItems is
        // non-null.
        if (PacketHandlers.cachedItems != null) {
            g.setColor(0);
            g.drawRect(MainCanvas.centerX - 40 - 1, RedlineBackground.bottomY - 20 - 1, 81, 8);
            // Remaining time is the countdown minus the milliseconds elapsed since startTime: a
            // countdown of 10000 started 4000 ms ago gives 6000. Only in mode 1 is a negative
            // result held at zero.
            int t = (int) (RedlineBackground.countdown - (GameMain.lastTickMillis - RedlineBackground.startTime));
            if (t <= 0 && GameView.localPlayer.stepCounter == 1) {
                t = 0;
            }
            PlayScreen.drawStatRow(g, (byte) 1, t, RedlineBackground.countdown, MainCanvas.centerX - 40, RedlineBackground.bottomY - 20, 0, 7, 80, 4, false, 0, false, 0);
            ScreenGraphics gg = g;
            // Slots are cellSize apart starting len / 2 cells left of centre: 5 items with
            // cellSize 30 sit at centerX - 60 to centerX + 60, while an even count such as 4
            // reaches one cell further left than right.
            int startX = MainCanvas.centerX - PacketHandlers.cachedItems.length / 2 * PlayScreen.cellSize;
            int len = PacketHandlers.cachedItems.length;
            for (int i = 0; i < len; i++) {
                int shape = i;
                // left, middle or right frame of the slot strip
                int shapeCol = PlayScreen.cellSize;
                if (shape == 0) {
                    shapeCol = 0;
                } else if (shape == len - 1) {
                    shapeCol = PlayScreen.cellSize << 1;
                }
                // The frame is centred on the item's point by moving its corner half a cell up and
                // left.
                gg.drawRegion(UiRenderer.slotFrame, shapeCol, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, (startX + i * PlayScreen.cellSize) - (PlayScreen.cellSize / 2), RedlineBackground.bottomY - (PlayScreen.cellSize / 2), 0);
                gg.drawImage(PacketHandlers.cachedItems[i], startX + i * PlayScreen.cellSize, RedlineBackground.bottomY, 3);
                // Slots up to Hero.lockedIndex get the overlay; each action sent in mode 1 raises
                // lockedIndex by one, covering one more slot.
                if (shape <= Hero.lockedIndex) {
                    gg.drawRegion(UiRenderer.slotOverlay, 0, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, (startX + i * PlayScreen.cellSize) - (PlayScreen.cellSize / 2), RedlineBackground.bottomY - (PlayScreen.cellSize / 2), 0);
                }
            }
        }
        // The move pad and direction highlights are drawn only on pointer devices.
        if (!GameMain.hasPointer) {
            return;
        }
        g.drawImage(PlayScreen.moveImages[0], PlayScreen.moveOriginX, PlayScreen.moveOriginY, 3);
        for (int i = 0; i < 4; i++) {
            // Only the direction whose id matches PlayScreen.selectedId is highlighted, and only
            // while selectionTimer, counted down in update, is positive.
            if (PlayScreen.selectionTimer > 0 && GameView.hudRenderer.directions[i] == PlayScreen.selectedId) {
                PlayScreen.drawDirectionPoint(g, i);
            }
        }
    }

    /**
     * Advances one frame: difficulty, each pool's motion and recycling, random spawns, the route
     * or action logic of the player's mode, the dialog creature and its effects, player movement
     * and the camera. It relies on loadLevel having run, since it indexes scaledRoute and reads
     * sprite frame counts.
     */
    public static void update() {
        StageScreen.frameCount++;
        // Difficulty changes on exact frame numbers, so it rises only as frameCount passes 2000,
        // 2500 and 3500 one at a time.
        if (StageScreen.frameCount == 2000) {
            StageScreen.difficultyLevel = 10;
        } else if (StageScreen.frameCount == 2500) {
            StageScreen.difficultyLevel = 15;
        } else if (StageScreen.frameCount == 3500) {
            StageScreen.difficultyLevel = 20;
        }
        for (int i = 0; i < StageScreen.skyEffects.size(); i++) {
            Mover2 p = (Mover2) StageScreen.skyEffects.get(i);
            p.posY += p.stepY;
            p.ticks++;
            // Rings above y 76 jump back to y 556, so the walls keep scrolling without new
            // objects.
            if (p.posY < StageScreen.baseY - StageScreen.spanY) {
                p.posY = StageScreen.baseY - 24;
            }
        }
        for (int i = 0; i < StageScreen.groundTiles.size(); i++) {
            Mover2 p = (Mover2) StageScreen.groundTiles.get(i);
            p.posY += p.stepY;
            p.ticks++;
            if (p.posY < StageScreen.baseY - StageScreen.spanY) {
                // Rows from loadLevel (maxHealth 0) restart at y 565, while spawned rows
                // (maxHealth 1) are removed; removal shifts later items down, so i-- keeps the
                // next one from being skipped.
                if (p.maxHealth == 0) {
                    p.posY = StageScreen.baseY - 15;
                } else {
                    StageScreen.groundTiles.removeAt(i);
                    i--;
                }
            }
        }
        // floating effects are advanced twice per frame
        for (int i = 0; i < StageScreen.floatingEffects.size(); i++) {
            Mover2 p = (Mover2) StageScreen.floatingEffects.get(i);
            p.posY += p.stepY;
            p.ticks++;
            // Nothing wraps these, so the random spawn further down keeps the supply up.
            if (p.posY < StageScreen.baseY - StageScreen.spanY) {
                StageScreen.floatingEffects.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < StageScreen.floatingEffects.size(); i++) {
            Mover2 p = (Mover2) StageScreen.floatingEffects.get(i);
            p.posY += p.stepY;
            p.ticks++;
            if (p.posY < StageScreen.baseY - StageScreen.spanY) {
                StageScreen.floatingEffects.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < StageScreen.fallingLeaves.size(); i++) {
            Mover2 p = (Mover2) StageScreen.fallingLeaves.get(i);
            p.posY += p.stepY;
            p.posX += p.stepX;
            p.ticks++;
            // armor rises and falls with the leaf's age: ticks 1 to 3 give 1 to 3, ticks 4 to 6
            // hold 3, ticks 7 to 9 give 2, 1 and 0, and later ticks give 0.
            if (p.ticks < 4) {
                p.armor = p.ticks;
            } else if (p.ticks <= 6) {
                p.armor = 3;
            } else if (p.ticks > 6 && p.ticks < 10) {
                p.armor = 9 - p.ticks;
            } else {
                p.armor = 0;
            }
            // Leaves start at 620 and rise 7 per frame, so one is removed on its tenth update, at
            // y 550.
            if (p.posY < StageScreen.baseY - 24) {
                StageScreen.fallingLeaves.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < StageScreen.seaWaves.size(); i++) {
            Mover2 p = (Mover2) StageScreen.seaWaves.get(i);
            p.maxHealth++;
            // After its last frame a wave waits with one-in-four odds per frame, then restarts at
            // frame 0 with a new transform; the random wait keeps the waves from falling back into
            // step.
            if (p.maxHealth / 2 >= StageScreen.seaSprite.frameCount && MathUtil.randomBelow(4) == 0) {
                p.maxHealth = 0;
                p.level = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            }
        }
        for (int i = 0; i < StageScreen.waterSplashes.size(); i++) {
            Mover2 p = (Mover2) StageScreen.waterSplashes.get(i);
            p.maxHealth++;
            // Splashes restart with one-in-ten odds once past seaSprite's frame count, drawing a
            // new sheet choice and flip.
            if (p.maxHealth / 2 >= StageScreen.seaSprite.frameCount && MathUtil.randomBelow(10) == 0) {
                p.maxHealth = 0;
                p.armor = MathUtil.randomBelow(6);
                p.level = MathUtil.randomBelow(5);
            }
        }
        for (int i = 0; i < StageScreen.cloudItems.size(); i++) {
            Mover2 p = (Mover2) StageScreen.cloudItems.get(i);
            p.update();
            // Clouds are dropped once 50 pixels left of the camera or 15 below the bottom of the
            // view.
            if (p.posX < StageProgress.cachedState.cameraX - 50 || p.posY > StageProgress.cachedState.cameraY + MainCanvas.screenHeight + 15) {
                StageScreen.cloudItems.removeAt(i);
                i--;
            }
        }
        // One-in-twenty chance per frame of an extra tile row, marked maxHealth 1 so it is removed
        // rather than wrapped.
        if (MathUtil.randomBelow(20) == 0) {
            Mover2 p = new Mover2(StageScreen.baseX + 18, StageScreen.baseY - 15);
            p.maxHealth = 1;
            p.stepY = -MathUtil.randomRange(6, 10);
            StageScreen.groundTiles.add(p);
        }
        if (MathUtil.randomBelow(5) == 0) {
            // x starts at 158 and stays within the column's inner 134 pixels (170 - 36); y is up
            // to 9 above 565.
            Mover2 p = new Mover2((StageScreen.baseX + 18) + MathUtil.randomBelow(StageScreen.spanX - 36), (StageScreen.baseY - 15) - MathUtil.randomBelow(10));
            p.maxHealth = 0;
            p.stepY = -MathUtil.randomRange(7, 12);
            StageScreen.floatingEffects.add(p);
        }
        if (MathUtil.randomBelow(3) == 0) {
            // Same thirds as in loadLevel, but these leaves drift sideways one pixel per frame on
            // the left and middle instead of two.
            int count = MathUtil.randomRange(2, 4);
            for (int i = 0; i < count; i++) {
                Mover2 p = new Mover2((StageScreen.baseX - 24) + MathUtil.randomBelow(StageScreen.spanX + 48), StageScreen.baseY + 40);
                if (p.posX - StageScreen.baseX < (StageScreen.spanX + 36) / 3) {
                    p.maxHealth = 1;
                    p.level = 0;
                    p.stepX = 1;
                } else if (p.posX - StageScreen.baseX > ((StageScreen.spanX + 36) / 3) << 1) {
                    p.maxHealth = 1;
                    p.level = 2;
                    p.stepX = MathUtil.randomNonZero(2);
                } else {
                    p.maxHealth = 0;
                    p.level = 0;
                    p.stepX = -1;
                }
                p.stepY = -7;
                StageScreen.fallingLeaves.add(p);
            }
        }
        // Clouds start after frame 1000; the odds per frame are 1 in 30, then 1 in 20, 15 and 10
        // as difficultyLevel rises.
        if (StageScreen.frameCount > 1000 && MathUtil.randomBelow(30 - StageScreen.difficultyLevel) == 0) {
            Mover2 p = new Mover2();
            p.posX = StageProgress.cachedState.cameraX + 10 + MathUtil.randomBelow(MainCanvas.screenWidth);
            p.posY = StageProgress.cachedState.cameraY - 10;
            // stepX is 0 or -1 and stepY 2, so clouds drop down the view, some also drifting left;
            // maxHealth picks one of three images, and level 0 (one in four) puts the cloud in
            // front of the player.
            p.stepX = -MathUtil.randomBelow(2);
            p.stepY = 2;
            p.maxHealth = MathUtil.randomBelow(3);
            p.level = MathUtil.randomBelow(4);
            StageScreen.cloudItems.add(p);
        }
        if (GameView.localPlayer.stepCounter == 0) {
            // Mode 0: a point counts as reached within 10 pixels on both axes; reaching the last
            // one stops the player and enters mode 1, otherwise the next point becomes the target.
            if (StageScreen.routeIndex < StageScreen.scaledRoute.length && MathUtil.abs(GameView.localPlayer.x - StageScreen.scaledRoute[StageScreen.routeIndex][0]) < 10 && MathUtil.abs(GameView.localPlayer.y - StageScreen.scaledRoute[StageScreen.routeIndex][1]) < 10) {
                StageScreen.routeIndex++;
                if (StageScreen.routeIndex >= StageScreen.scaledRoute.length) {
                    GameView.localPlayer.dx = 0;
                    GameView.localPlayer.dy = 0;
                    GameView.localPlayer.stepCounter = 1;
                } else {
                    setRouteTarget();
                    // Reaching the first point sets routeStarted and switches from the animation
                    // set in loadLevel to animation 4.
                    if (StageScreen.routeIndex == 1) {
                        StageScreen.routeStarted = true;
                        GameView.localPlayer.setAnimation(4, 4);
                    }
                }
            }
        } else if (GameView.localPlayer.stepCounter == 1) {
            // Mode 1: once within 4 pixels of its target, the player sometimes (1 in 25 per frame)
            // picks a new x from 160 to 253 inside the column, keeping its y.
            if (MathUtil.abs(GameView.localPlayer.x - GameView.localPlayer.targetX) < 4 && MathUtil.abs(GameView.localPlayer.y - GameView.localPlayer.targetY) < 4 && MathUtil.randomBelow(25) == 0) {
                GameView.localPlayer.targetX = StageScreen.baseX + 20 + MathUtil.randomBelow(StageScreen.spanX - 76);
            }
        } else if (GameView.localPlayer.stepCounter == 3) {
            // Mode 3 walks the alternate route the same way but stays in mode 3 after the last
            // point.
            if (StageScreen.routeIndex < StageScreen.scaledRoute.length && MathUtil.abs(GameView.localPlayer.x - StageScreen.scaledRoute[StageScreen.routeIndex][0]) < 10 && MathUtil.abs(GameView.localPlayer.y - StageScreen.scaledRoute[StageScreen.routeIndex][1]) < 10) {
                StageScreen.routeIndex++;
                if (StageScreen.routeIndex < StageScreen.scaledRoute.length) {
                    setRouteTarget();
                }
            }
            // The camera target is held at y 85 (700 - 30 - 540 - 45); reaching it sets
            // playerAtFloor, so the follow call below stops moving the camera.
            if (StageProgress.cachedState.targetY <= (StageScreen.screenWidth - 30) - 540 - 45) {
                StageProgress.cachedState.targetY = (StageScreen.screenWidth - 30) - 540 - 45;
                StageScreen.playerAtFloor = true;
            }
        }
        if (GameView.localPlayer.stepCounter == 1) {
            // At most one action is taken per frame, checked in the order 1, 2, 3, 0; each sends
            // group 3 with the action number, clears the action so it is not sent again next
            // frame, and advances Hero.lockedIndex.
            if (GameMain.isActionDown(1)) {
                PacketSender2.getInstance().sendByteGroupAlt((byte) 3, (byte) 1);
                GameMain.clearAction(1);
                Hero.lockedIndex++;
            } else if (GameMain.isActionDown(2)) {
                PacketSender2.getInstance().sendByteGroupAlt((byte) 3, (byte) 2);
                GameMain.clearAction(2);
                Hero.lockedIndex++;
            } else if (GameMain.isActionDown(3)) {
                PacketSender2.getInstance().sendByteGroupAlt((byte) 3, (byte) 3);
                GameMain.clearAction(3);
                Hero.lockedIndex++;
            } else if (GameMain.isActionDown(0)) {
                PacketSender2.getInstance().sendByteGroupAlt((byte) 3, (byte) 0);
                GameMain.clearAction(0);
                Hero.lockedIndex++;
            }
        }
        Hero mount = GameView.localPlayer;
        // The first queued contact is matched against the entities from last to first, and the
        // dialog creature takes that entity's id, position, facing, sprites and equipment kind.
        // frozen becomes true only when the creature was created in this pass and both sprites and
        // equipment were present; otherwise the scan runs again next frame.
        if (Hero.dialog == null || !Hero.dialog.frozen) {
            for (int i = GameView.entities.size() - 1; i >= 0; i--) {
                Character other = (Character) GameView.entities.get(i);
                if (Hero.queuedItems.size() > 0 && ((Contact) Hero.queuedItems.get(0)).key == other.id) {
                    boolean ok = true;
                    if (Hero.dialog == null) {
                        Hero.dialog = new Creature(other.id, other.x, other.y, (byte) other.facing);
                    } else {
                        ok = false;
                    }
                    if (other.sprites != null) {
                        Hero.dialog.setFrames(other.sprites, other.spriteMode);
                    } else {
                        ok = false;
                    }
                    if (other.equipment != null) {
                        Hero.dialog.iconIndex = other.equipment.kind;
                    } else {
                        ok = false;
                    }
                    Hero.dialog.frozen = ok;
                }
            }
        }
        if (Hero.dialog != null) {
            if (Hero.dialog != null) {
                // The dialog creature follows the player's position and facing every frame, and
                // its effects expire whenever the player moves vertically.
                Hero.dialog.relocate(mount.x, mount.y, 0, (byte) mount.facing);
            }
            if (mount.dy != 0) {
                Hero.dialog.expireEffects();
            }
            // Outside mode 2 it emits trail effects every eight frames and every six frames, plus
            // a one-in-four random one facing 2 when the player faces 0, otherwise 0.
            if (mount.stepCounter != 2) {
                if (GameMain.frameCounter % 8 == 0) {
                    Hero.dialog.addEffect(mount.x, mount.y, -1, (byte) mount.facing, -3);
                }
                if (MathUtil.randomBelow(4) == 0) {
                    Hero.dialog.addEffect(mount.x, mount.y, 0, (byte) (mount.facing == 0 ? 2 : 0), -3);
                }
                if (GameMain.frameCounter % 6 == 0) {
                    Hero.dialog.addEffect(mount.x, mount.y, 2, (byte) mount.facing, -3);
                }
            }
            Hero.dialog.tickEffects();
        }
        // Modes 0, 1 and 3 steer toward targetX/targetY through stepTowardTarget before applying
        // dx and dy; mode 2 skips the steering.
        if (mount.stepCounter == 0) {
            mount.stepTowardTarget();
            mount.y += mount.dy;
            mount.x += mount.dx;
        } else if (mount.stepCounter == 1) {
            mount.stepTowardTarget();
            mount.y += mount.dy;
            mount.x += mount.dx;
        } else if (mount.stepCounter == 2) {
            mount.y += mount.dy;
            mount.x += mount.dx;
            // From setState's dy of -12 the player rises for twelve frames, 78 pixels in all (12 +
            // 11 + ... + 1), then falls faster by one per frame up to 10, while dx moves it 8 to
            // the left each frame.
            if (mount.dy < 10) {
                mount.dy++;
            }
        } else if (mount.stepCounter == 3) {
            mount.stepTowardTarget();
            mount.y += mount.dy;
            mount.x += mount.dx;
        }
        if (!StageScreen.playerAtFloor) {
            // The camera aims to keep the player centred across and two thirds of the way down the
            // view.
            StageProgress.cachedState.follow(GameView.localPlayer.x - (MainCanvas.screenWidth / 2), GameView.localPlayer.y - ((MainCanvas.screenHeight / 3) << 1));
        }
        mount.updateBlink();
        mount.updateStatusEffects();
        mount.updateEffects();
        StageProgress.cachedState.update();
        // Counts down the highlight time that draw checks.
        if (PlayScreen.selectionTimer > 0) {
            PlayScreen.selectionTimer--;
        }
    }

    /**
     * Aims the player at scaledRoute[routeIndex]; callers must keep routeIndex below
     * scaledRoute.length, as both route branches of update do.
     */
    public static void setRouteTarget() {
        GameView.localPlayer.targetX = StageScreen.scaledRoute[StageScreen.routeIndex][0];
        GameView.localPlayer.targetY = StageScreen.scaledRoute[StageScreen.routeIndex][1];
        GameView.localPlayer.targetSet = true;
    }

    /**
     * Sets the player's mode directly: mode 2 launches the player up and left with three sparkles
     * and stops camera following, mode 3 swaps in the alternate route, and other modes only store
     * the value.
     */
    public static void setState(byte state) {
        GameView.localPlayer.stepCounter = state;
        if (state == 2) {
            GameView.localPlayer.dy = -12;
            GameView.localPlayer.dx = -8;
            GameView.localPlayer.mount.effects.reset();
            StageScreen.playerAtFloor = true;
            for (int i = 0; i < 3; i++) {
                Mover2 p = new Mover2();
                p.posX = GameView.localPlayer.x + MathUtil.randomNonZero(15);
                p.posY = GameView.localPlayer.y + MathUtil.randomNonZero(5);
                StageScreen.sparkles.add(p);
            }
        } else if (state == 3) {
            StageScreen.routeIndex = 0;
            // Alternate points get the same flip, so (244, 420) becomes (244, 250) and (184, 600)
            // becomes (184, 70); walking restarts from the first of them.
            StageScreen.scaledRoute = new int[StageScreen.altRoutePoints.length][2];
            for (int i = 0; i < StageScreen.altRoutePoints.length; i++) {
                StageScreen.scaledRoute[i] = new int[2];
                StageScreen.scaledRoute[i][0] = StageScreen.altRoutePoints[i][0];
                StageScreen.scaledRoute[i][1] = (StageScreen.screenWidth - 30) - StageScreen.altRoutePoints[i][1];
            }
            GameView.localPlayer.targetX = StageScreen.scaledRoute[StageScreen.routeIndex][0];
            GameView.localPlayer.targetY = StageScreen.scaledRoute[StageScreen.routeIndex][1];
        }
    }

    /**
     * Zeroes and nulls every field; after it, loadLevel, draw and update fail on the null pools
     * and arrays until initialize runs again.
     */
    public static void clears() {
        StageScreen.baseX = 0;
        StageScreen.baseY = 0;
        StageScreen.spanX = 0;
        StageScreen.spanY = 0;
        StageScreen.routeIndex = 0;
        StageScreen.screenWidth = 0;
        StageScreen.screenHeight = 0;
        StageScreen.skyEffects = null;
        StageScreen.groundTiles = null;
        StageScreen.floatingEffects = null;
        StageScreen.fallingLeaves = null;
        StageScreen.seaWaves = null;
        StageScreen.waterSplashes = null;
        StageScreen.cloudItems = null;
        StageScreen.sparkles = null;
        StageScreen.gotoMarkers = null;
        StageScreen.skyRingSprite = null;
        StageScreen.skyTileSprite = null;
        StageScreen.skyBirdSprite = null;
        StageScreen.skyRowSprite = null;
        StageScreen.leafSprite = null;
        StageScreen.seaSprite = null;
        StageScreen.seaFoamSprite = null;
        StageScreen.cloudImages = null;
        StageScreen.gotoImages = null;
        StageScreen.tileStepsA = null;
        StageScreen.tileStepsB = null;
        StageScreen.routePoints = null;
        StageScreen.scaledRoute = null;
        StageScreen.altRoutePoints = null;
        StageScreen.routeStarted = false;
        StageScreen.playerAtFloor = false;
        StageScreen.frameCount = 0;
        StageScreen.difficultyLevel = 0;
    }
}
