/*
 * A static stage scene that builds, animates and draws a vertical column area. Edge strips, cloud
 * rows, rain and sparks scroll upward inside it, while sea tiles and foam cycle animation frames
 * below it, and clouds begin falling from above after a while. The class loader runs initialize,
 * which creates the lists and path points, before loadLevel clears and refills them; after that,
 * update advances one frame and render draws it. GameScene2.player.tickA selects the player mode:
 * 0 walks the path, 1 wanders and sends key presses, 2 falls, and 3 walks the retry path, and
 * setState switches between them. clears nulls all state, so initialize must run again before
 * reuse.
 */
package game12;

public final class StageScene {

    /**
     * Left x of the column area; loadLevel sets it to 140, and most sprite positions are offsets
     * from it.
     */
    private static int originX;
    /**
     * Bottom of the column. initialize derives it from GameScreen.screenHeight, but loadLevel
     * overrides it with 700 - 120 = 580.
     */
    private static int floorY;
    /**
     * Column width (170) and height (504). Scrolling objects leave at floorY - areaHeight, which
     * is 76 after loadLevel.
     */
    private static int areaWidth;
    private static int areaHeight;
    /**
     * Index into pathTargets of the waypoint the player is walking to. It equals
     * pathTargets.length once the path is finished, which is why every lookup checks it first.
     */
    private static int pathIndex;
    /**
     * Stage size set by loadLevel (480 x 700). It is distinct from GameScreen's size, which is the
     * viewport that the camera moves over this stage.
     */
    private static int screenHeight;
    private static int screenWidth;

    /**
     * Each list holds MovingSprite objects whose fields are reused as counters. maxY is usually an
     * animation counter or variant, maxX a frame offset, and frameCount is passed as drawFrame's
     * fourth argument rather than holding a count.
     */
    private static ObjectList skyObjects;
    private static ObjectList cloudObjects;
    private static ObjectList rainObjects;
    private static ObjectList sparkObjects;
    private static ObjectList seaFoamObjects;
    private static ObjectList waterTileObjects;
    /**
     * Clouds falling from above the camera, spawned by update after 1000 frames. A frameCount of 0
     * draws them in front of the column, and any other value draws them behind it.
     */
    private static ObjectList floatingCloudObjects;
    /**
     * Filled only by setState(2) with three sprites around the player; render draws them over the
     * player.
     */
    private static ObjectList foamObjects;
    /**
     * Three rows of markers; each marker's maxY picks its image from gotoImages.
     */
    private static ObjectList gotoMarkerObjects;

    private static SpriteAnimation skySheet;
    private static SpriteAnimation cloudSheet;
    private static SpriteAnimation rainSheet;
    private static SpriteAnimation bushSheet;
    private static SpriteAnimation sparkSheet;
    private static SpriteAnimation seaSheet1;
    private static SpriteAnimation seaSheet2;

    private static GameImage[] cloudImages;
    private static GameImage[] gotoImages;

    /**
     * Frame per 24-px cell of a seven-cell cloud row: a left cap, five middle cells and a right
     * cap.
     */
    private static int[] cloudFrames;
    /**
     * Base frame per bush cell. render adds tickCounter / 2 % 2, so the middle cells alternate
     * between frames 2 and 3, and the last cell between 4 and 5.
     */
    private static int[] bushFrames;

    /**
     * Pairs of x and height above the start line. loadLevel maps each to (x, screenHeight - 30 -
     * height), e.g. {180, 90} becomes (180, 580).
     */
    private static int[][] pathPoints;
    private static int[][] pathTargets;
    /**
     * Waypoints that setState(3) uses in place of pathPoints; {244, 420} maps to (244, 250), and
     * {184, 600} to (184, 70).
     */
    private static int[][] retryPathPoints;

    /**
     * Set once the player reaches the first waypoint in mode 0; loadLevel and clears reset it.
     */
    public static boolean reachedCheckpoint;
    /**
     * Set by setState(2) or when mode 3 hits the camera limit; while true, update stops moving the
     * camera after the player.
     */
    public static boolean gameOver;
    private static int elapsedFrames;
    /**
     * Stepped to 10, 15 and 20 at frames 2000, 2500 and 3500. The falling-cloud test draws from
     * nextInt(30 - difficultyLevel), so the chance rises from 1 in 30 toward 1 in 10.
     */
    private static int difficultyLevel;

    static {
        // Runs once on class load, so the lists and path points exist before the first loadLevel
        // call.
        Static.regClass(61);
        initClass();
    }

    /**
     * Creates empty containers and fixed tables and resets the flags. loadLevel depends on the
     * lists created here, since it only clears and refills them.
     */
    public static void initialize() {
        originX = 140;
        floorY = GameScreen.screenHeight - 100;
        pathIndex = 0;

        skyObjects = new ObjectList((byte) 0);
        cloudObjects = new ObjectList((byte) 0);
        rainObjects = new ObjectList((byte) 0);
        sparkObjects = new ObjectList((byte) 0);
        seaFoamObjects = new ObjectList((byte) 0);
        waterTileObjects = new ObjectList((byte) 0);
        floatingCloudObjects = new ObjectList((byte) 0);
        foamObjects = new ObjectList((byte) 0);
        gotoMarkerObjects = new ObjectList((byte) 0);

        // Three images each, loaded by loadLevel from the files numbered 0 to 2.
        cloudImages = new GameImage[3];
        gotoImages = new GameImage[3];

        cloudFrames = new int[7];
        cloudFrames[1] = 1;
        cloudFrames[2] = 1;
        cloudFrames[3] = 1;
        cloudFrames[4] = 1;
        cloudFrames[5] = 1;
        cloudFrames[6] = 2;

        bushFrames = new int[7];
        bushFrames[1] = 2;
        bushFrames[2] = 2;
        bushFrames[3] = 2;
        bushFrames[4] = 2;
        bushFrames[5] = 2;
        bushFrames[6] = 4;

        pathPoints = new int[][]{
            {180, 90},
            {220, 120},
            {200, 190},
            {244, 270},
            {184, 320}
        };

        // Only two retry waypoints, so mode 3 finishes after two advances.
        retryPathPoints = new int[][]{
            {244, 420},
            {184, 600}
        };

        reachedCheckpoint = false;
        gameOver = false;
        elapsedFrames = 0;
    }

    public static void initClass() {
        Loader.addValue(36);
        initialize();
    }

    /**
     * Builds the level: loads sprite sheets and images, seeds every effect list, converts the path
     * and places the player and camera at the start. It needs the lists from initialize to be
     * non-null.
     */
    public static void loadLevel() {
        // Fixed stage size. With floorY = 580 and areaHeight = 504, the column's top edge is at y
        // = 76.
        screenHeight = 700;
        screenWidth = 480;
        originX = 140;
        floorY = screenHeight - 120;
        areaWidth = 170;
        areaHeight = 504;

        // Cell sizes are 24x24 except the rain sheet's 36x32, and the drawing code places sprites
        // on the same 24-px grid.
        skySheet = new SpriteAnimation(GameImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        cloudSheet = new SpriteAnimation(GameImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        rainSheet = new SpriteAnimation(GameImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        bushSheet = new SpriteAnimation(GameImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        sparkSheet = new SpriteAnimation(GameImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        seaSheet1 = new SpriteAnimation(GameImage.loadResource("/bg/sea1.png"), 24, 24);
        seaSheet2 = new SpriteAnimation(GameImage.loadResource("/bg/sea2.png"), 24, 24);
        new SpriteAnimation(GameImage.loadResource("/bg/redline6.png"), 48, 48);

        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = GameImage.loadResource("/bg/cloud" + i + ".png");
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = GameImage.loadResource("/bg/goto" + i + ".png");
        }

        // Two edge strips of 24-px cells running up the column: areaHeight / 24 = 21, so i runs 0
        // to 21 and gives 22 pairs. Each gets a random start tick so the cells do not animate in
        // step.
        skyObjects.clear();
        for (int i = 0; i <= areaHeight / 24; i++) {
            MovingSprite left = new MovingSprite(originX + 1, floorY - 24 - i * 24);
            left.frameCount = 2;
            left.tickCount = MathUtil.nextInt(skySheet.frameCount << 1);
            left.velocityY = -8;
            skyObjects.add(left);

            MovingSprite right = new MovingSprite(originX - 1 + areaWidth, floorY - 24 - i * 24);
            right.frameCount = 0;
            right.tickCount = MathUtil.nextInt(skySheet.frameCount << 1);
            right.velocityY = -8;
            skyObjects.add(right);
        }

        // One looping cloud row per 60 px of viewport height. The first starts at floorY - 15, and
        // each later row sits i * 80 px higher plus a random jitter. maxY = 0 marks it as looping,
        // so update wraps it back down instead of removing it.
        cloudObjects.clear();
        for (int i = 0; i < GameScreen.screenHeight / 60; i++) {
            MovingSprite cloud = new MovingSprite(originX + 12, floorY - 15);
            if (i > 0) {
                cloud.posY -= i * 80 + MathUtil.nextInt(40);
            }
            cloud.maxY = 0;
            cloud.velocityY = -8;
            cloudObjects.add(cloud);
        }

        rainObjects.clear();
        for (int i = 0; i < GameScreen.screenHeight / 60; i++) {
            // Rain starts scattered across the column plus 24 px on each side and anywhere up its
            // height, so the effect looks already running on the first frame.
            MovingSprite rain = new MovingSprite(originX - 24 + MathUtil.nextInt(areaWidth + 48), floorY - 15 - MathUtil.nextInt(areaHeight));
            rain.maxY = 0;
            rain.velocityY = -MathUtil.nextIntInRange(7, 12);
            rainObjects.add(rain);
        }

        // Twelve sparks start 40 px below floorY. The column plus 36 px is split into thirds of
        // (170 + 36) / 3 = 68 px. Offsets below 68 drift right with maxY 1, offsets above 136 get
        // maxY 1, flip argument 2 and a random signed x speed, and the middle third drifts left
        // with maxY 0.
        sparkObjects.clear();
        for (int i = 0; i < 12; i++) {
            MovingSprite spark = new MovingSprite(originX - 24 + MathUtil.nextInt(areaWidth + 48), floorY + 40);
            if (spark.posX - originX < (areaWidth + 36) / 3) {
                spark.maxY = 1;
                spark.frameCount = 0;
                spark.velocityX = 2;
            } else if (spark.posX - originX > ((areaWidth + 36) / 3) << 1) {
                spark.maxY = 1;
                spark.frameCount = 2;
                spark.velocityX = MathUtil.nextSignedInt(2);
            } else {
                spark.maxY = 0;
                spark.frameCount = 0;
                spark.velocityX = -2;
            }
            // At -7 per update a spark passes floorY - 24 on its 10th update (40 - 70 = -30), just
            // as its fade counter in update returns to 0.
            spark.velocityY = -7;
            sparkObjects.add(spark);
        }

        seaFoamObjects.clear();
        // Foam cells sit on the 24-px grid. x starts at (140 / 24 - 2) * 24 = 72, and rows sit at
        // 576 and 600, with a third row at 624 except in the first and last column.
        for (int i = 0; i < areaWidth / WorldMap.tileSize + 5; i++) {
            MovingSprite foam1 = new MovingSprite((originX / 24 - 2) * 24 + i * 24, (floorY / 24) * 24);
            // + binds tighter than <<, so this is nextInt((frameCount + 1) * 2). A start of maxY /
            // 2 == frameCount is past the last frame, so some cells begin hidden.
            foam1.maxY = MathUtil.nextInt(seaSheet1.frameCount + 1 << 1);
            // When nextInt(5) returns 0, drawFrame gets 0 instead of 2 as its fourth argument,
            // which varies the cells.
            foam1.frameCount = MathUtil.nextInt(5) == 0 ? 0 : 2;
            seaFoamObjects.add(foam1);

            MovingSprite foam2 = new MovingSprite((originX / 24 - 2) * 24 + i * 24, (floorY / 24 + 1) * 24);
            foam2.maxY = MathUtil.nextInt(seaSheet1.frameCount + 1 << 1);
            foam2.frameCount = MathUtil.nextInt(5) == 0 ? 0 : 2;
            seaFoamObjects.add(foam2);

            if (i != 0 && i != areaWidth / WorldMap.tileSize + 4) {
                MovingSprite foam3 = new MovingSprite((originX / 24 - 2) * 24 + i * 24, (floorY / 24 + 2) * 24);
                foam3.maxY = MathUtil.nextInt(seaSheet1.frameCount + 1 << 1);
                foam3.frameCount = MathUtil.nextInt(5) == 0 ? 0 : 2;
                seaFoamObjects.add(foam3);

                // extra row above the water line only near both edges
                if (i <= 2 || i >= areaWidth / WorldMap.tileSize) {
                    MovingSprite foam4 = new MovingSprite((originX / 24 - 2) * 24 + i * 24, (floorY / 24 - 1) * 24);
                    foam4.maxY = MathUtil.nextInt(seaSheet1.frameCount + 1 << 1);
                    foam4.frameCount = MathUtil.nextInt(5) == 0 ? 0 : 2;
                    seaFoamObjects.add(foam4);
                }
            }
        }

        waterTileObjects.clear();
        // A grid of water tiles covering the stage width and the bottom 160 px. Each tile has a
        // random counter, sheet choice (maxX 0 uses seaSheet1, other values use seaSheet2) and
        // flip, so the tiles animate out of step.
        for (int i = 0; i <= screenWidth / WorldMap.tileSize; i++) {
            for (int j = 0; j <= 160 / WorldMap.tileSize; j++) {
                MovingSprite water = new MovingSprite(i * WorldMap.tileSize, screenHeight - 160 + j * WorldMap.tileSize);
                water.maxY = MathUtil.nextInt(14);
                water.maxX = MathUtil.nextInt(6);
                water.frameCount = MathUtil.nextInt(5);
                water.velocityX = 0;
                water.velocityY = 0;
                waterTileObjects.add(water);
            }
        }

        floatingCloudObjects.clear();
        foamObjects.clear();

        // Converts path heights to stage y, e.g. {244, 270} becomes (244, 400); the player starts
        // at y = 670, which is screenHeight - 30.
        pathTargets = new int[pathPoints.length][2];
        for (int i = 0; i < pathPoints.length; i++) {
            pathTargets[i] = new int[]{pathPoints[i][0], screenHeight - 30 - pathPoints[i][1]};
        }

        // Marker rows for mode 3. There are 11 row-0 markers 45 px apart at y = 100, 6 row-1
        // markers 86 px apart at y = 89 and 7 row-2 markers 70 px apart at y = 80.
        for (int i = 0; i <= 10; i++) {
            MovingSprite marker = new MovingSprite(i * 45, screenHeight - 30 - 550 - 20);
            marker.maxY = 0;
            gotoMarkerObjects.add(marker);
        }
        for (int i = 0; i <= 5; i++) {
            MovingSprite marker = new MovingSprite(i * 86, screenHeight - 30 - 550 - 6 - 25);
            marker.maxY = 1;
            gotoMarkerObjects.add(marker);
        }
        for (int i = 0; i <= 6; i++) {
            MovingSprite marker = new MovingSprite(i * 70, screenHeight - 30 - 550 - 20 - 20);
            marker.maxY = 2;
            gotoMarkerObjects.add(marker);
        }

        MainCanvas.chatScene.pendingEvents = null;
        pathIndex = 0;
        // Places the player at (50, 670) and rebuilds its avatar from the same id, position and
        // facing. The first target is pathTargets[0] = (180, 580), which starts mode 0 walking.
        GameScene2.player.setPose(2, 2);
        GameScene2.player.posX = 50;
        GameScene2.player.posY = screenHeight - 30;
        GameScene2.player.moveMode = 2;
        GameScene2.player.facing = 2;
        Player heroSprite = new Player(GameScene2.player.id, GameScene2.player.posX, GameScene2.player.posY, (byte) GameScene2.player.facing);
        GameScene2.player.avatar = heroSprite;
        GameScene2.player.avatar.setFrames(GameScene2.player.frames, GameScene2.player.frameMode);
        GameScene2.player.targetX = pathTargets[pathIndex][0];
        GameScene2.player.targetY = pathTargets[pathIndex][1];
        GameScene2.player.hasTarget = true;

        // Resets the camera, then passes the stage size minus the viewport size and a start offset
        // that centres the player.
        Screen2.pendingDialog.cameraX = 0;
        Screen2.pendingDialog.cameraY = 0;
        Screen2.pendingDialog.setBounds(screenWidth - GameScreen.screenWidth, screenHeight - GameScreen.screenHeight,
            GameScene2.player.posX - GameScreen.centerX, GameScene2.player.posY - GameScreen.centerY);
        // Resets the flags and timer so a replayed level starts from frame 0 at difficulty 0.
        gameOver = false;
        reachedCheckpoint = false;
        elapsedFrames = 0;
        difficultyLevel = 0;
        GameScene.remainingTime = 0;
        GameScene.startTime = 0L;
    }

    /**
     * Draws the layers in this order: sea background, water tiles and foam, back clouds, the
     * mode-3 band, the column with bushes, edge strips, cloud rows, rain and sparks, then the
     * player, fall sparks, front clouds, marker rows 1 and 2, widgets, the timer strip and touch
     * buttons.
     */
    public static void render(CanvasPainter painter) {
        painter.setColor(-12410121);
        painter.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (MainCanvas.background != null) {
            MainCanvas.background.render(painter);
        }

        for (int i = 0; i < waterTileObjects.size(); i++) {
            MovingSprite tile = (MovingSprite) waterTileObjects.get(i);
            // Tiles draw only while counter / 2 < 7; update lets the counter climb past this and
            // keeps the tile hidden until a random reset.
            if (tile.maxY / 2 < 7) {
                if (tile.maxX == 0) {
                    seaSheet1.drawFrame(tile.maxY / 2, tile.posX, tile.posY,
                        tile.frameCount == 0 ? 2 : 0, 0, painter);
                } else {
                    // seaSheet2 tiles start three frames in and wrap by the sheet's frame count.
                    seaSheet2.drawFrame((3 + tile.maxY / 2) % seaSheet2.frameCount, tile.posX, tile.posY,
                        tile.frameCount == 0 ? 2 : 0, 0, painter);
                }
            }
        }

        for (int i = 0; i < seaFoamObjects.size(); i++) {
            MovingSprite foam = (MovingSprite) seaFoamObjects.get(i);
            // Foam is hidden once its counter passes the sheet's last frame, which gives random
            // gaps between animation cycles.
            if (foam.maxY / 2 < seaSheet1.frameCount) {
                seaSheet1.drawFrame(foam.maxY / 2, foam.posX, foam.posY, foam.frameCount, 0, painter);
            }
        }

        for (int i = 0; i < floatingCloudObjects.size(); i++) {
            MovingSprite cloud = (MovingSprite) floatingCloudObjects.get(i);
            if (cloud.frameCount != 0) {
                painter.drawImage(cloudImages[cloud.maxY], cloud.posX, cloud.posY, 3);
            }
        }

        // In mode 3, draws a 40-px band at y = 700 - 30 - 550 - 60 = 60 across the viewport, plus
        // the row-0 markers behind the column.
        if (GameScene2.player.tickA == 3) {
            painter.setColor(-2492417);
            painter.fillRect(Screen2.pendingDialog.cameraX, screenHeight - 30 - 550 - 60, GameScreen.screenWidth, 40);
            for (int i = 0; i < gotoMarkerObjects.size(); i++) {
                MovingSprite marker = (MovingSprite) gotoMarkerObjects.get(i);
                if (marker.maxY == 0 && (marker.posX + 25 > Screen2.pendingDialog.cameraX
                    || marker.posX - 25 < Screen2.pendingDialog.cameraX + GameScreen.screenWidth)) {
                    painter.drawImage(gotoImages[0], marker.posX, marker.posY, 0);
                }
            }
        }

        painter.setColor(-11221251);
        // Fills the column interior inset 3 px on each side, from y = 76 down to floorY - 24,
        // where the bush row begins.
        painter.fillRect(originX + 3, floorY - areaHeight, areaWidth - 6, areaHeight - 24);

        // Seven 24-px bush cells cover 168 of the column's 170 px.
        for (int i = 0; i < 7; i++) {
            bushSheet.drawFrame(bushFrames[i] + MainCanvas.tickCounter / 2 % 2, originX + 1 + i * 24,
                floorY - 24, 0, 0, painter);
        }

        for (int i = 0; i < skyObjects.size(); i++) {
            MovingSprite hill = (MovingSprite) skyObjects.get(i);
            // Frame advances every second update because tickCount / 2 is used. The left strip
            // passes 2 and the right strip 0 as the fourth argument.
            skySheet.drawFrame(hill.tickCount / 2 % skySheet.frameCount, hill.posX, hill.posY,
                hill.frameCount, 3, painter);
        }

        for (int i = 0; i < cloudObjects.size(); i++) {
            MovingSprite cloud = (MovingSprite) cloudObjects.get(i);
            for (int j = 0; j < 7; j++) {
                cloudSheet.drawFrame(cloudFrames[j], cloud.posX + j * 24, cloud.posY, 0, 3, painter);
            }
        }

        for (int i = 0; i < rainObjects.size(); i++) {
            MovingSprite rain = (MovingSprite) rainObjects.get(i);
            rainSheet.drawFrame(rain.tickCount / 2 % rainSheet.frameCount, rain.posX, rain.posY, 0, 3, painter);
        }

        for (int i = 0; i < sparkObjects.size(); i++) {
            MovingSprite spark = (MovingSprite) sparkObjects.get(i);
            // The sheet has four frames per row: maxY picks the row and maxX the fade step that
            // update sets from tickCount.
            sparkSheet.drawFrame((spark.maxY << 2) + spark.maxX, spark.posX, spark.posY,
                spark.frameCount, 3, painter);
        }

        // Drawn after the sparks and before the fall sparks and front clouds, so the player sits
        // between those layers.
        GameScene2.player.renderWithPeers(painter);

        for (int i = 0; i < foamObjects.size(); i++) {
            MovingSprite foam = (MovingSprite) foamObjects.get(i);
            sparkSheet.drawFrame((foam.maxY << 2) + foam.maxX, foam.posX, foam.posY,
                foam.frameCount, 3, painter);
        }

        for (int i = 0; i < floatingCloudObjects.size(); i++) {
            MovingSprite cloud = (MovingSprite) floatingCloudObjects.get(i);
            if (cloud.frameCount == 0) {
                painter.drawImage(cloudImages[cloud.maxY], cloud.posX, cloud.posY, 3);
            }
        }

        if (GameScene2.player.tickA == 3) {
            for (int i = 0; i < gotoMarkerObjects.size(); i++) {
                MovingSprite marker = (MovingSprite) gotoMarkerObjects.get(i);
                if (marker.maxY != 0 && (marker.posX + 45 > Screen2.pendingDialog.cameraX
                    || marker.posX - 45 < Screen2.pendingDialog.cameraX + GameScreen.screenWidth)) {
                    painter.drawImage(gotoImages[marker.maxY], marker.posX, marker.posY, 0);
                }
            }
        }

        MainCanvas.renderWidgets(painter);

        if (PacketHandlers.entries != null) {
            painter.setColor(0);
            painter.drawRect(GameScreen.centerX - 40 - 1, GameScene.groundY - 20 - 1, 81, 8);
            // Bar length is the time left: remainingTime minus the time since startTime. E.g.
            // remainingTime 5000, startTime 1000 and lastTickTime 3000 give 3000. The length is
            // forced to 0 only in mode 1.
            int timerWidth = (int) (GameScene.remainingTime - (MainCanvas.lastTickTime - GameScene.startTime));
            if (timerWidth <= 0 && GameScene2.player.tickA == 1) {
                timerWidth = 0;
            }
            BattleScreen.drawStatBox(painter, (byte) 1, timerWidth, GameScene.remainingTime,
                GameScreen.centerX - 40, GameScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            // Centres the strip on centerX. With 5 entries and cellSize 20, startX = centerX - (5
            // / 2) * 20 = centerX - 40.
            int startX = GameScreen.centerX - PacketHandlers.entries.length / 2 * BattleScreen.cellSize;
            int count = PacketHandlers.entries.length;
            for (int i = 0; i < count; i++) {
                int imgX = i;
                // first and last slots use the end-cap frames of the strip
                int imgY = BattleScreen.cellSize;
                if (imgX == 0) {
                    imgY = 0;
                } else if (imgX == count - 1) {
                    imgY = BattleScreen.cellSize << 1;
                }
                // imgY is used as the source x in the sprite strip: 0 for the left cap, cellSize
                // for the middle and 2 * cellSize for the right cap. A single entry gets only the
                // left cap.
                painter.drawRegion(InterfaceRenderer.spareSprite22, imgY, 0, BattleScreen.cellSize, BattleScreen.cellSize,
                    0, startX + i * BattleScreen.cellSize - BattleScreen.cellSize / 2,
                    GameScene.groundY - BattleScreen.cellSize / 2, 0);
                painter.drawImage(PacketHandlers.entries[i],
                    startX + i * BattleScreen.cellSize, GameScene.groundY, 3);
                // Slots up to Player2.lastId2 get an overlay; update raises lastId2 by one for
                // each key press sent in mode 1.
                if (imgX <= Player2.lastId2) {
                    painter.drawRegion(InterfaceRenderer.spareSprite11, 0, 0, BattleScreen.cellSize, BattleScreen.cellSize,
                        0, startX + i * BattleScreen.cellSize - BattleScreen.cellSize / 2,
                        GameScene.groundY - BattleScreen.cellSize / 2, 0);
                }
            }
        }

        if (MainCanvas.touchEnabled) {
            painter.drawImage(BattleScreen.moveImages[0], BattleScreen.originX, BattleScreen.originY, 3);
            for (int i = 0; i < 4; i++) {
                // While the cooldown runs, highlights the move buttons whose slot id matches the
                // selected slot.
                if (BattleScreen.cooldownTimer > 0 && GameScene2.renderer.spareSprite27[i] == BattleScreen.selectedSlotId) {
                    BattleScreen.paintMoveButton(painter, i);
                }
            }
        }
    }

    /**
     * Advances one frame in this order: difficulty, scrolling lists, spawns, path and mode logic,
     * key sends, pet sync, player movement, camera. The player moves before the camera follows, so
     * the camera uses this frame's position.
     */
    public static void update() {
        elapsedFrames++;
        // The exact-equality checks make each step happen once, at the single frame where the
        // count matches.
        if (elapsedFrames == 2000) {
            difficultyLevel = 10;
        } else if (elapsedFrames == 2500) {
            difficultyLevel = 15;
        } else if (elapsedFrames == 3500) {
            difficultyLevel = 20;
        }

        for (int i = 0; i < skyObjects.size(); i++) {
            MovingSprite hill = (MovingSprite) skyObjects.get(i);
            MovingSprite movingSprite = hill;
            movingSprite.posY += movingSprite.velocityY;
            movingSprite.tickCount++;
            // Edge cells move up 8 px per update and wrap to floorY - 24 once above the column
            // top, forming an endless conveyor.
            if (movingSprite.posY < floorY - areaHeight) {
                movingSprite.posY = floorY - 24;
            }
        }

        for (int i = 0; i < cloudObjects.size(); i++) {
            MovingSprite cloud = (MovingSprite) cloudObjects.get(i);
            MovingSprite movingSprite = cloud;
            movingSprite.posY += movingSprite.velocityY;
            movingSprite.tickCount++;
            if (movingSprite.posY < floorY - areaHeight) {
                // Only looping rows from loadLevel (maxY 0) wrap back down. Rows spawned in update
                // have maxY 1 and are removed.
                if (movingSprite.maxY == 0) {
                    movingSprite.posY = floorY - 15;
                } else {
                    cloudObjects.removeAt(i);
                    // Stepping i back after removeAt re-reads the element that shifted into slot
                    // i; without it, that element would skip its update. The same pattern is used
                    // in the other loops.
                    i--;
                }
            }
        }

        for (int i = 0; i < rainObjects.size(); i++) {
            MovingSprite rain = (MovingSprite) rainObjects.get(i);
            MovingSprite movingSprite = rain;
            movingSprite.posY += movingSprite.velocityY;
            movingSprite.tickCount++;
            if (movingSprite.posY < floorY - areaHeight) {
                rainObjects.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < sparkObjects.size(); i++) {
            MovingSprite spark = (MovingSprite) sparkObjects.get(i);
            MovingSprite movingSprite = spark;
            movingSprite.posY += movingSprite.velocityY;
            movingSprite.posX += movingSprite.velocityX;
            movingSprite.tickCount++;
            // Fade counter by tick: ticks 1 to 3 give 1 to 3, ticks 4 to 6 hold 3, ticks 7 to 9
            // give 2, 1, 0, and later ticks give 0.
            if (movingSprite.tickCount < 4) {
                movingSprite.maxX = movingSprite.tickCount;
            } else if (movingSprite.tickCount <= 6) {
                movingSprite.maxX = 3;
            } else if (movingSprite.tickCount > 6 && movingSprite.tickCount < 10) {
                movingSprite.maxX = 9 - movingSprite.tickCount;
            } else {
                movingSprite.maxX = 0;
            }
            if (movingSprite.posY < floorY - 24) {
                sparkObjects.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < seaFoamObjects.size(); i++) {
            MovingSprite foam = (MovingSprite) seaFoamObjects.get(i);
            MovingSprite movingSprite = foam;
            movingSprite.maxY++;
            // After the last frame the cell stays hidden until a 1-in-4 draw resets it with a
            // fresh flip.
            if (movingSprite.maxY / 2 >= seaSheet1.frameCount && MathUtil.nextInt(4) == 0) {
                movingSprite.maxY = 0;
                movingSprite.frameCount = MathUtil.nextInt(5) == 0 ? 0 : 2;
            }
        }

        for (int i = 0; i < waterTileObjects.size(); i++) {
            MovingSprite water = (MovingSprite) waterTileObjects.get(i);
            MovingSprite movingSprite = water;
            movingSprite.maxY++;
            // Water reuses seaSheet1's frame count for its reset, waits on a 1-in-10 draw and
            // rerolls both sheet choice and flip.
            if (movingSprite.maxY / 2 >= seaSheet1.frameCount && MathUtil.nextInt(10) == 0) {
                movingSprite.maxY = 0;
                movingSprite.maxX = MathUtil.nextInt(6);
                movingSprite.frameCount = MathUtil.nextInt(5);
            }
        }

        for (int i = 0; i < floatingCloudObjects.size(); i++) {
            MovingSprite cloud = (MovingSprite) floatingCloudObjects.get(i);
            cloud.update();
            // Falling clouds are dropped once 50 px left of the camera or 15 px below the viewport
            // bottom.
            if (cloud.posX < Screen2.pendingDialog.cameraX - 50
                || cloud.posY > Screen2.pendingDialog.cameraY + GameScreen.screenHeight + 15) {
                floatingCloudObjects.removeAt(i);
                i--;
            }
        }

        // About one update in 20 adds a cloud row with maxY 1, so it is removed rather than
        // wrapped at the top.
        if (MathUtil.nextInt(20) == 0) {
            MovingSprite cloud = new MovingSprite(originX + 18, floorY - 15);
            cloud.maxY = 1;
            cloud.velocityY = -MathUtil.nextIntInRange(6, 10);
            cloudObjects.add(cloud);
        }

        if (MathUtil.nextInt(5) == 0) {
            // New rain starts inside the column, inset 18 px on each side, just above the floor.
            MovingSprite rain = new MovingSprite(originX + 18 + MathUtil.nextInt(areaWidth - 36), floorY - 15 - MathUtil.nextInt(10));
            rain.maxY = 0;
            rain.velocityY = -MathUtil.nextIntInRange(7, 12);
            rainObjects.add(rain);
        }

        if (MathUtil.nextInt(3) == 0) {
            // Spawned sparks use the same thirds as loadLevel but drift only 1 px sideways instead
            // of 2.
            int squirtCount = MathUtil.nextIntInRange(2, 4);
            for (int i = 0; i < squirtCount; i++) {
                MovingSprite spark = new MovingSprite(originX - 24 + MathUtil.nextInt(areaWidth + 48), floorY + 40);
                if (spark.posX - originX < (areaWidth + 36) / 3) {
                    spark.maxY = 1;
                    spark.frameCount = 0;
                    spark.velocityX = 1;
                } else if (spark.posX - originX > ((areaWidth + 36) / 3) << 1) {
                    spark.maxY = 1;
                    spark.frameCount = 2;
                    spark.velocityX = MathUtil.nextSignedInt(2);
                } else {
                    spark.maxY = 0;
                    spark.frameCount = 0;
                    spark.velocityX = -1;
                }
                spark.velocityY = -7;
                sparkObjects.add(spark);
            }
        }

        // falling clouds start after a while and get more frequent with difficulty
        if (elapsedFrames > 1000 && MathUtil.nextInt(30 - difficultyLevel) == 0) {
            // At difficulty 0 the test is nextInt(30) == 0, and at 20 it becomes nextInt(10) == 0,
            // but no clouds fall before frame 1001.
            MovingSprite cloud = new MovingSprite();
            int rand1 = MathUtil.nextInt(GameScreen.screenWidth);
            cloud.posX = Screen2.pendingDialog.cameraX + 10 + rand1;
            cloud.posY = Screen2.pendingDialog.cameraY - 10;
            cloud.velocityX = -MathUtil.nextInt(2);
            cloud.velocityY = 2;
            // maxY picks one of the three cloud images, and frameCount decides whether render
            // draws it in front of or behind the column.
            cloud.maxY = MathUtil.nextInt(3);
            cloud.frameCount = MathUtil.nextInt(4);
            floatingCloudObjects.add(cloud);
        }

        if (GameScene2.player.tickA == 0) {
            // Mode 0 advances when the player is within 10 px of the waypoint on both axes. After
            // the last waypoint it stops the player and switches to mode 1; reaching index 1 sets
            // the checkpoint and a new pose.
            if (pathIndex < pathTargets.length && MathUtil.abs(GameScene2.player.posX - pathTargets[pathIndex][0]) < 10
                && MathUtil.abs(GameScene2.player.posY - pathTargets[pathIndex][1]) < 10) {
                pathIndex++;
                if (pathIndex >= pathTargets.length) {
                    GameScene2.player.velX = 0;
                    GameScene2.player.velY = 0;
                    GameScene2.player.tickA = 1;
                } else {
                    alignHeroToPath();
                    if (pathIndex == 1) {
                        reachedCheckpoint = true;
                        GameScene2.player.setPose(4, 4);
                    }
                }
            }
        } else if (GameScene2.player.tickA == 1) {
            // Mode 1 idles near the target. Once within 4 px, a 1-in-25 draw picks a new x from
            // originX + 20 + nextInt(94), which starts at 160; y is left unchanged.
            if (MathUtil.abs(GameScene2.player.posX - GameScene2.player.targetX) < 4
                && MathUtil.abs(GameScene2.player.posY - GameScene2.player.targetY) < 4
                && MathUtil.nextInt(25) == 0) {
                int rand1 = MathUtil.nextInt(areaWidth - 76);
                GameScene2.player.targetX = originX + 20 + rand1;
            }
        } else if (GameScene2.player.tickA == 3) {
            if (pathIndex < pathTargets.length && MathUtil.abs(GameScene2.player.posX - pathTargets[pathIndex][0]) < 10
                && MathUtil.abs(GameScene2.player.posY - pathTargets[pathIndex][1]) < 10) {
                pathIndex++;
                if (pathIndex < pathTargets.length) {
                    alignHeroToPath();
                }
            }
            // Mode 3 ends when the camera's minimum y reaches 700 - 30 - 540 - 45 = 85. It clamps
            // the value there and sets gameOver, which freezes camera following.
            if (Screen2.pendingDialog.cameraMinY <= screenHeight - 30 - 540 - 45) {
                Screen2.pendingDialog.cameraMinY = screenHeight - 30 - 540 - 45;
                gameOver = true;
            }
        }

        if (GameScene2.player.tickA == 1) {
            // In mode 1 at most one key is sent per update, checked in the order 1, 2, 3, 0. Each
            // key is sent as a byte pair with 3, then consumed, and lastId2 advances.
            if (MainCanvas.isKeyPressed(1)) {
                MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 1);
                MainCanvas.consumeKey(1);
                Player2.lastId2++;
            } else if (MainCanvas.isKeyPressed(2)) {
                MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 2);
                MainCanvas.consumeKey(2);
                Player2.lastId2++;
            } else if (MainCanvas.isKeyPressed(3)) {
                MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 3);
                MainCanvas.consumeKey(3);
                Player2.lastId2++;
            } else if (MainCanvas.isKeyPressed(0)) {
                MessageSender.getInstance().sendBytePairAlt((byte) 3, (byte) 0);
                MainCanvas.consumeKey(0);
                Player2.lastId2++;
            }
        }

        Player2 hero = GameScene2.player;
        // Syncs the pet from the entity whose id matches the first listF entry's uid. hidden
        // becomes true only when the pet is newly created and the peer has both frames and stats;
        // once hidden is true, this scan stops on later updates.
        if (Player2.pet == null || !Player2.pet.hidden) {
            for (int i = GameScene2.entities.size() - 1; i >= 0; i--) {
                Character2 peer = (Character2) GameScene2.entities.get(i);
                if (Player2.listF.size() > 0 && ((ChatMessage) Player2.listF.get(0)).uid == peer.id) {
                    boolean petHidden = true;
                    if (Player2.pet == null) {
                        Player2.pet = new Player(peer.id, peer.posX, peer.posY, (byte) peer.facing);
                    } else {
                        petHidden = false;
                    }
                    if (peer.frames != null) {
                        Player2.pet.setFrames(peer.frames, peer.frameMode);
                    } else {
                        petHidden = false;
                    }
                    if (peer.stats != null) {
                        Player2.pet.level = peer.stats.level;
                    } else {
                        petHidden = false;
                    }
                    Player2.pet.hidden = petHidden;
                }
            }
        }

        if (Player2.pet != null) {
            if (Player2.pet != null) {
                // The pet is reset to the player's position and facing each update, and its
                // effects are cleared while the player moves vertically.
                Player2.pet.reset(hero.posX, hero.posY, 0, (byte) hero.facing);
            }
            if (hero.velY != 0) {
                Player2.pet.clearEffects();
            }
            // Outside mode 2, spawns pet effects every 8 ticks, on a 1-in-4 draw with facing
            // swapped (0 becomes 2, anything else becomes 0), and every 6 ticks.
            if (hero.tickA != 2) {
                if (MainCanvas.tickCounter % 8 == 0) {
                    Player2.pet.spawnEffect(hero.posX, hero.posY, -1, (byte) hero.facing, -3);
                }
                if (MathUtil.nextInt(4) == 0) {
                    Player2.pet.spawnEffect(hero.posX, hero.posY, 0, (byte) (hero.facing == 0 ? 2 : 0), -3);
                }
                if (MainCanvas.tickCounter % 6 == 0) {
                    Player2.pet.spawnEffect(hero.posX, hero.posY, 2, (byte) hero.facing, -3);
                }
            }
            Player2.pet.updateEffects6();
        }

        // Modes 0, 1 and 3 call moveToward before applying velocity. Mode 2 only applies velocity,
        // raising velY by 1 up to 10. From setState's -12 the player rises for 12 updates, then
        // falls at a speed capped at 10.
        if (hero.tickA == 0) {
            hero.moveToward();
            hero.posY += hero.velY;
            hero.posX += hero.velX;
        } else if (hero.tickA == 1) {
            hero.moveToward();
            hero.posY += hero.velY;
            hero.posX += hero.velX;
        } else if (hero.tickA == 2) {
            hero.posY += hero.velY;
            hero.posX += hero.velX;
            if (hero.velY < 10) {
                hero.velY++;
            }
        } else if (hero.tickA == 3) {
            hero.moveToward();
            hero.posY += hero.velY;
            hero.posX += hero.velX;
        }

        if (!gameOver) {
            // Keeps the player horizontally centred and two thirds down the viewport; (h / 3) << 1
            // is (h / 3) * 2, e.g. 212 for a height of 320.
            Screen2.pendingDialog.follow(GameScene2.player.posX - GameScreen.screenWidth / 2, GameScene2.player.posY - (GameScreen.screenHeight / 3 << 1));
        }

        hero.updateBlink();
        hero.updateEffects();
        hero.updateOverlays();
        Screen2.pendingDialog.update();
        // Counts the cooldown down one per update to 0; render highlights buttons only while it is
        // above 0.
        if (BattleScreen.cooldownTimer > 0) {
            BattleScreen.cooldownTimer--;
        }
    }

    /**
     * Callers must keep pathIndex below pathTargets.length; both call sites check this first.
     */
    public static void alignHeroToPath() {
        GameScene2.player.targetX = pathTargets[pathIndex][0];
        GameScene2.player.targetY = pathTargets[pathIndex][1];
        GameScene2.player.hasTarget = true;
    }

    /**
     * Sets the player mode. State 2 launches the player up-left at (-8, -12), resets an avatar
     * effect, ends the game and scatters three sparks within 15 px horizontally and 5 px
     * vertically. State 3 swaps in the retry waypoints, (244, 250) then (184, 70), and targets the
     * first at once; other states only set the mode.
     */
    public static void setState(byte state) {
        GameScene2.player.tickA = state;
        if (state == 2) {
            GameScene2.player.velY = -12;
            GameScene2.player.velX = -8;
            GameScene2.player.avatar.effects5.reset();
            gameOver = true;
            for (int i = 0; i < 3; i++) {
                MovingSprite spark = new MovingSprite();
                spark.posX = GameScene2.player.posX + MathUtil.nextSignedInt(15);
                spark.posY = GameScene2.player.posY + MathUtil.nextSignedInt(5);
                foamObjects.add(spark);
            }
        } else if (state == 3) {
            pathIndex = 0;
            pathTargets = new int[retryPathPoints.length][2];
            for (int i = 0; i < retryPathPoints.length; i++) {
                pathTargets[i] = new int[]{retryPathPoints[i][0], screenHeight - 30 - retryPathPoints[i][1]};
            }
            GameScene2.player.targetX = pathTargets[pathIndex][0];
            GameScene2.player.targetY = pathTargets[pathIndex][1];
        }
    }

    /**
     * Resets every field to zero, false or null. After this, loadLevel, render and update throw
     * NullPointerException on the null lists or arrays until initialize runs again.
     */
    public static void clears() {
        originX = 0;
        floorY = 0;
        areaWidth = 0;
        areaHeight = 0;
        pathIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        skyObjects = null;
        cloudObjects = null;
        rainObjects = null;
        sparkObjects = null;
        seaFoamObjects = null;
        waterTileObjects = null;
        floatingCloudObjects = null;
        foamObjects = null;
        gotoMarkerObjects = null;
        skySheet = null;
        cloudSheet = null;
        rainSheet = null;
        bushSheet = null;
        sparkSheet = null;
        seaSheet1 = null;
        seaSheet2 = null;
        cloudImages = null;
        gotoImages = null;
        cloudFrames = null;
        bushFrames = null;
        pathPoints = null;
        pathTargets = null;
        retryPathPoints = null;
        reachedCheckpoint = false;
        gameOver = false;
        elapsedFrames = 0;
        difficultyLevel = 0;
    }

}
