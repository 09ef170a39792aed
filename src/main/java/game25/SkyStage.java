/*
 * Runs one vertical-climb stage in which the session player follows a fixed path of waypoints up a
 * sky column, with sea, cloud, bird and fish effects animating around it. Static initialisation
 * calls reset to create empty lists and arrays. loadLevel then fills them from fixed geometry and
 * aims the player at the first waypoint. Each tick, update moves and respawns scenery, walks the
 * waypoint list by session state, sends direction input, feeds a tracked unit and scrolls the
 * view, and render paints everything back to front before the HUD. setState switches the player
 * into falling (2) or return (3) mode, and clears nulls every field, so reset has to run again
 * before loadLevel can be used.
 */
package game25;

/**
 * Sky stage. The player climbs through a sequence of waypoints inside a rising
 * column while sea, cloud, bird and fish effects animate around it.
 */
public final class SkyStage {

    private static int areaX;       // Sky background area left
    /**
     * Acts as the column's base line: column effects start near areaY and rise until they pass
     * areaY - areaHeight, which is 580 - 504 = 76 after loadLevel.
     */
    private static int areaY;       // Sky background area top
    private static int areaWidth;   // Sky background width
    private static int areaHeight;  // Sky background height

    // Screen dimensions
    private static int screenHeight; // 700
    /**
     * Stage-space size set by loadLevel, separate from the LoopCanvas size; the view scroll range
     * is the difference between the two.
     */
    private static int screenWidth;  // 480

    // Entity lists
    private static ObjectList skyObjects;   // Column edge effects
    private static ObjectList cloudList;    // Clouds
    private static ObjectList birdList;     // Flying birds
    private static ObjectList fishList;     // Jumping fish
    private static ObjectList waveList;     // Sea waves (below player)
    private static ObjectList foamList;     // Sea foam at the bottom of the stage
    /**
     * Falling clouds: entries with mode 0 are painted above the player, and any other mode below
     * the sky column.
     */
    private static ObjectList floatList;    // Falling clouds
    /**
     * Filled only by setState(2) and painted just after the player.
     */
    private static ObjectList frontList;    // Fish drawn in front of the player
    /**
     * Each marker's damage indexes gotoImages; type 0 is drawn behind the sky column, types 1 and
     * 2 in front of the player.
     */
    private static ObjectList markerList;   // Goto markers at the top of the stage

    // Sprite assets
    private static game25.SpriteSheet skyEffect0;  // 24x24 sky effect (column edges)
    private static game25.SpriteSheet skyEffect1;  // 24x24 sky effect (clouds)
    private static game25.SpriteSheet skyEffect2;  // 36x32 sky effect (birds)
    private static game25.SpriteSheet skyEffect3;  // 24x24 sky effect (top bar)
    private static game25.SpriteSheet skyEffect4;  // 24x24 sky effect (fish)
    private static game25.SpriteSheet seaWave1;    // 24x24 sea wave
    private static game25.SpriteSheet seaWave2;    // 24x24 sea wave variant
    private static game25.GameImage[] cloudImages; // Falling cloud images
    private static game25.GameImage[] gotoImages;  // Goto marker images

    // Static arrays
    private static int[] cloudFrameOffsets; // {0, 1, 1, 1, 1, 1, 2}
    /**
     * Even base frames for the seven top-bar tiles; render adds 0 or 1 so that each tile toggles
     * between a pair of frames.
     */
    private static int[] topBarFrameOffsets; // {0, 2, 2, 2, 2, 2, 4}
    /**
     * Pairs of {x, height above base}; loadLevel turns a height h into y = (screenHeight - 30) -
     * h, so {180, 90} becomes {180, 580}.
     */
    private static int[][] levelWaypoints;  // Array of target points
    /**
     * The path update is currently walking, either the climb or the return path; rebuilt by
     * loadLevel and by setState(3).
     */
    private static int[][] activeWaypoints; // Runtime waypoint list
    private static int[][] returnWaypoints; // Waypoints for return trip
    /**
     * Index of the current target in activeWaypoints; once it equals the array length, the path is
     * finished.
     */
    private static int waypointIndex;
    /**
     * Becomes true in update the first time the climb advances past waypoint 0.
     */
    public static boolean firstWaypointReached;
    /**
     * Set by setState(2), or in state 3 when view.limitX reaches 85; while it is true, update no
     * longer makes the view follow the player.
     */
    public static boolean fellBelowSea;

    // Timer
    private static int elapsedTicks;
    /**
     * Subtracted from 30 in the falling-cloud odds, so a value of 20 turns the per-tick chance
     * from 1 in 30 into 1 in 10.
     */
    private static int difficulty;

    static {
        Static.regClass(61);
        // Runs reset at class load, so the lists and image arrays exist before loadLevel fills
        // them.
        cinitclone();
    }

    /**
     * Allocates fresh empty lists, the image arrays and the waypoint tables, and clears the flags
     * and timer. Sprite sheets, areaWidth, areaHeight and the screen sizes stay as they are until
     * loadLevel sets them; the areaY set here is overwritten there with 580.
     */
    public static void reset() {
        areaX = 140;
        areaY = LoopCanvas.screenHeight - 100;
        waypointIndex = 0;

        // Initialize entity lists
        skyObjects = new ObjectList((byte) 0);
        cloudList = new ObjectList((byte) 0);
        birdList = new ObjectList((byte) 0);
        fishList = new ObjectList((byte) 0);
        waveList = new ObjectList((byte) 0);
        foamList = new ObjectList((byte) 0);
        floatList = new ObjectList((byte) 0);
        frontList = new ObjectList((byte) 0);
        markerList = new ObjectList((byte) 0);

        // Initialize images
        cloudImages = new game25.GameImage[3];
        gotoImages = new game25.GameImage[3];

        // Initialize arrays
        cloudFrameOffsets = new int[]{0, 1, 1, 1,1,1,2};
        topBarFrameOffsets = new int[]{0, 2, 2, 2,2,2,4};

        // Heights rise from 90 to 320, so every successive climb target is higher on screen: y
        // runs 580, 550, 480, 400, 350.
        levelWaypoints = new int[][]{
            {180, 90},
            {220, 120},
            {200, 190},
            {244, 270},
            {184, 320}
        };

        // With screenHeight 700 these become y 250 and 70, continuing the path above the climb's
        // last point.
        returnWaypoints = new int[][]{
            {244, 420},
            {184, 600}
        };

        firstWaypointReached = false;
        fellBelowSea = false;
        elapsedTicks = 0;
    }

    public static void cinitclone() {
        ClassInit.touch(36);
        reset();
    }

    /**
     * Needs the lists and the cloud and goto image arrays that reset creates; it clears each list
     * before refilling it, so calling it again rebuilds the stage without duplicates.
     */
    public static void loadLevel() {
        // Screen base dimensions
        screenHeight = 700;
        screenWidth = 480;

        // Calculate sky background area
        areaX = 140;
        areaY = screenHeight - 120; // 580
        // 504 is 21 tiles of 24 px, so the column loop below places 22 edge tiles on each side.
        areaWidth = 170;
        areaHeight = 504;

        // Load sprite sheets with scaled dimensions
        skyEffect0 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/eff_sky0.png"), 24, 24);
        skyEffect1 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/eff_sky1.png"), 24, 24);
        skyEffect2 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/eff_sky2.png"), 36, 32);
        skyEffect3 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/eff_sky3.png"), 24, 24);
        skyEffect4 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/eff_sky4.png"), 24, 24);
        seaWave1 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/sea1.png"), 24, 24);
        seaWave2 = new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/sea2.png"), 24, 24);
        new game25.SpriteSheet(game25.GameImage.loadScaled("/bg/redline6.png"), 48, 48);

        // Load overlay images
        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = game25.GameImage.loadScaled("/bg/cloud" + i + ".png");
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = game25.GameImage.loadScaled("/bg/goto" + i + ".png");
        }

        // Initialize column edge effects on both sides of the sky area
        skyObjects.clear();
        // Tiles stack upward from areaY - 24 = 556 to 556 - 21 * 24 = 52; the left side uses mode
        // 2 and the right side mode 0, and render passes that mode straight to draw.
        for (int col = 0; col <= areaHeight / 24; col++) {
            // Left column
            game25.EntityExt obj = new game25.EntityExt(areaX + 1, areaY - 24 - col * 24);
            obj.mode = 2;
            // A random starting counter desynchronises the tiles, because render shows frame
            // (counter / 2) % frameCount.
            obj.counter = game25.MathUtil.randomInt(skyEffect0.frameCount << 1);
            obj.velocityY = -8;
            skyObjects.add(obj);

            // Right column
            obj = new game25.EntityExt(areaX - 1 + areaWidth, areaY - 24 - col * 24);
            obj.mode = 0;
            obj.counter = game25.MathUtil.randomInt(skyEffect0.frameCount << 1);
            obj.velocityY = -8;
            skyObjects.add(obj);
        }

        // Initialize clouds (80 pixel spacing)
        cloudList.clear();
        // Cloud 0 sits at areaY - 15, and each later cloud i sits i * 80 px higher plus a random
        // extra from randomInt(40); for example, i = 3 places it 240 px or more above.
        for (int i = 0; i < LoopCanvas.screenHeight / 60; i++) {
            game25.EntityExt cloud = new game25.EntityExt(areaX + 12, areaY - 15);
            if (i > 0) {
                cloud.y -= i * 80 + game25.MathUtil.randomInt(40);
            }
            // Damage 0 marks a cloud that update recycles to the bottom; clouds spawned in update
            // carry 1 and are removed instead.
            cloud.damage = 0; // Normal cloud
            cloud.velocityY = -8;
            cloudList.add(cloud);
        }

        // Initialize birds
        birdList.clear();
        // Birds start anywhere along the column height, with x spreading 24 px past each side of
        // the area.
        for (int i = 0; i < LoopCanvas.screenHeight / 60; i++) {
            game25.EntityExt bird = new game25.EntityExt(areaX - 24 + game25.MathUtil.randomInt(areaWidth + 48),
                    areaY - 15 - game25.MathUtil.randomInt(areaHeight));
            bird.damage = 0; // Normal bird
            bird.velocityY = -game25.MathUtil.randomRange(7, 12);
            birdList.add(bird);
        }

        // Initialize fish (from sea at lower portion)
        fishList.clear();
        for (int i = 0; i < 12; i++) {
            game25.EntityExt fish = new game25.EntityExt(areaX - 24 + game25.MathUtil.randomInt(areaWidth + 48),
                    areaY + 40);
            // third is (170 + 36) / 3 = 68. A fish at offset x - areaX below 68 moves right as
            // type 1, one above 136 is type 1 with mode 2 and a random nonzero x speed, and the
            // middle band is type 0 moving left; for example, offset 100 falls in the middle band.
            int third = (areaWidth + 36) / 3;
            if (fish.x - areaX < third) {
                fish.damage = 1; // Different fish type
                fish.mode = 0;
                fish.velocityX = 2;
            } else if (fish.x - areaX > third << 1) {
                fish.damage = 1; // Different fish type
                fish.mode = 2;
                fish.velocityX = game25.MathUtil.randomNonZero(2);
            } else {
                fish.damage = 0; // Normal fish
                fish.mode = 0;
                fish.velocityX = -2;
            }
            // Starting at areaY + 40 and rising 7 px per tick, a fish passes areaY - 24 on tick 10
            // (64 / 7), just as its subType animation returns to 0.
            fish.velocityY = -7;
            fishList.add(fish);
        }

        // Initialize sea waves (24px spacing)
        waveList.clear();
        // x starts at (140 / 24 - 2) * 24 = 72 with 24 px steps, and the first row's y is 580 / 24
        // * 24 = 576.
        for (int i = 0; i < areaWidth / game25.TileMap.tileSize + 5; i++) {
            // Row at areaY
            game25.EntityExt wave = new game25.EntityExt((areaX / 24 - 2) * 24 + i * 24, areaY / 24 * 24);
            // + binds tighter than <<, so the start phase is in [0, (frameCount + 1) * 2); render
            // skips a wave while damage / 2 is at or past frameCount.
            wave.damage = game25.MathUtil.randomInt(seaWave1.frameCount + 1 << 1);
            // Mode 0 is chosen one time in five and 2 otherwise; render uses it as the draw
            // transform.
            wave.mode = game25.MathUtil.randomInt(5) == 0 ? 0 : 2;
            waveList.add(wave);

            // Row at areaY + 24
            wave = new game25.EntityExt((areaX / 24 - 2) * 24 + i * 24, (areaY / 24 + 1) * 24);
            wave.damage = game25.MathUtil.randomInt(seaWave1.frameCount + 1 << 1);
            wave.mode = game25.MathUtil.randomInt(5) == 0 ? 0 : 2;
            waveList.add(wave);

            // The third row leaves out the first and last columns.
            if (i != 0 && i != areaWidth / game25.TileMap.tileSize + 4) {
                // Row at areaY + 48
                wave = new game25.EntityExt((areaX / 24 - 2) * 24 + i * 24, (areaY / 24 + 2) * 24);
                wave.damage = game25.MathUtil.randomInt(seaWave1.frameCount + 1 << 1);
                wave.mode = game25.MathUtil.randomInt(5) == 0 ? 0 : 2;
                waveList.add(wave);

                // Row at areaY - 24, only outside the column
                if (i <= 2 || i >= areaWidth / game25.TileMap.tileSize) {
                    wave = new game25.EntityExt((areaX / 24 - 2) * 24 + i * 24, (areaY / 24 - 1) * 24);
                    wave.damage = game25.MathUtil.randomInt(seaWave1.frameCount + 1 << 1);
                    wave.mode = game25.MathUtil.randomInt(5) == 0 ? 0 : 2;
                    waveList.add(wave);
                }
            }
        }

        // Initialize sea foam (grid at the bottom of the stage)
        foamList.clear();
        // Both bounds are inclusive, which adds one extra column and one extra row past the 480 x
        // 160 strip at the stage bottom.
        for (int col = 0; col <= screenWidth / game25.TileMap.tileSize; col++) {
            for (int row = 0; row <= 160 / game25.TileMap.tileSize; row++) {
                game25.EntityExt foam = new game25.EntityExt(col * game25.TileMap.tileSize,
                        screenHeight - 160 + row * game25.TileMap.tileSize);
                // Random phase 0..13 gives draw frames 0..6 in render, subType 0 picks seaWave1
                // and any other value seaWave2, and mode 0 selects transform 2.
                foam.damage = game25.MathUtil.randomInt(14);
                foam.subType = game25.MathUtil.randomInt(6);
                foam.mode = game25.MathUtil.randomInt(5);
                foam.velocityX = 0;
                foam.velocityY = 0;
                foamList.add(foam);
            }
        }

        // Initialize floating objects
        floatList.clear();
        frontList.clear();

        // Build runtime waypoints from the level path
        activeWaypoints = new int[levelWaypoints.length][2];
        for (int i = 0; i < levelWaypoints.length; i++) {
            activeWaypoints[i] = new int[2];
            activeWaypoints[i][0] = levelWaypoints[i][0];
            activeWaypoints[i][1] = (screenHeight - 30) - levelWaypoints[i][1];
        }

        // Position goto markers
        for (int i = 0; i <= 10; i++) {
            game25.EntityExt marker = new game25.EntityExt(i * 45, (screenHeight - 30) - 550 - 20);
            marker.damage = 0;
            markerList.add(marker);
        }
        for (int i = 0; i <= 5; i++) {
            game25.EntityExt marker1 = new game25.EntityExt(i * 86, ((screenHeight - 30) - 550) - 6 - 25);
            marker1.damage = 1;
            markerList.add(marker1);
        }
        for (int i = 0; i <= 6; i++) {
            game25.EntityExt marker2 = new game25.EntityExt(i * 70, ((screenHeight - 30) - 550) - 20 - 20);
            marker2.damage = 2;
            markerList.add(marker2);
        }

        GameMain.auctionScreen.selected = null;

        // Initialize player state
        waypointIndex = 0;
        GameScreen.session.setPose(2, 2);

        // The start y of 670 is height 0 of the path, so the first target, at height 90, lies 90
        // px above the player.
        GameScreen.session.posX = 50;
        GameScreen.session.posY = screenHeight - 30;

        GameScreen.session.facing = 2;
        GameScreen.session.direction = 2;

        // The Unit mirrors the player's index, position and direction and takes over the session's
        // current route position.
        GameScreen.session.unit = new Unit(GameScreen.session.index, GameScreen.session.posX, GameScreen.session.posY,
                (byte)GameScreen.session.direction
        );
        GameScreen.session.unit.setRoute(
                GameScreen.session.route, GameScreen.session.routeIndex);

        // Set target to first waypoint
        GameScreen.session.targetX = activeWaypoints[waypointIndex][0];
        GameScreen.session.targetY = activeWaypoints[waypointIndex][1];
        GameScreen.session.targetSet = true;

        // Configure view
        BaseScreen.view.x = 0;
        BaseScreen.view.y = 0;
        // Passes the scroll range (stage size minus canvas size) and the player position offset by
        // the canvas centre.
        BaseScreen.view.setBounds(screenWidth - LoopCanvas.screenWidth, screenHeight - LoopCanvas.screenHeight,
                GameScreen.session.posX - LoopCanvas.centerX, GameScreen.session.posY - LoopCanvas.centerY);

        firstWaypointReached = false;
        fellBelowSea = false;
        elapsedTicks = 0;
        difficulty = 0;

        // Zeroing both values makes the HUD timer bar start from a zero countdown until
        // RedlineScene sets them.
        RedlineScene.countdown = 0;
        RedlineScene.startTime = 0L;
    }

    /**
     * Paints in layer order from sea, foam, waves, back clouds and type-0 markers, through the sky
     * column, edges, clouds, birds and fish, to the player, front fish, front clouds and type-1
     * and type-2 markers. The camera offset is applied next, and the timer bar, action slots and
     * move buttons, placed from LoopCanvas centre values, come last.
     */
    public static void render(game25.Painter g) {
        // Fill the sea area
        g.setColor(0xFF42A2F7);
        // The sea band covers y 500 to 700, the bottom 200 px of the stage.
        g.fillRect(0, screenHeight - 200, screenWidth, 200);

        if (GameMain.fontNormal != null) {
            GameMain.fontNormal.draw(g);
        }

        // Draw sea foam
        for (int i = 0; i < foamList.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)foamList.get(i);
            // Foam phases 0..13 map to frames 0..6; once update pushes damage to 14 or more, the
            // tile is hidden until its random restart.
            int frame = obj.damage / 2;
            if (frame < 7) {
                if (obj.subType == 0) {
                    seaWave1.draw(frame, obj.x, obj.y, obj.mode == 0 ? 2 : 0, 0, g);
                } else {
                    // seaWave2 starts three frames later and wraps by its own frame count, so it
                    // stays out of step with seaWave1 tiles.
                    seaWave2.draw((3 + frame) % seaWave2.frameCount, obj.x, obj.y, obj.mode == 0 ? 2 : 0, 0, g);
                }
            }
        }

        // Draw sea waves
        for (int i = 0; i < waveList.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)waveList.get(i);
            if (obj.damage / 2 < seaWave1.frameCount) {
                seaWave1.draw(obj.damage / 2, obj.x, obj.y, obj.mode, 0, g);
            }
        }

        // Draw float objects (background layer)
        for (int i = 0; i < floatList.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)floatList.get(i);
            // Any mode from 1 upward goes in this back layer, and mode 0 is painted over the
            // player further down.
            if (obj.mode != 0) {
                g.drawSprite(cloudImages[obj.damage], obj.x, obj.y, 3);
            }
        }

        // Draw goto markers
        if (GameScreen.session.state == 3) {
            g.setColor(0xFFD9F7FF);
            g.fillRect(BaseScreen.view.x, (screenHeight - 30) - 550 - 60, LoopCanvas.screenWidth, 40);

            for (int i = 0; i < markerList.size(); i++) {
                game25.EntityExt marker = (game25.EntityExt)markerList.get(i);
                if (marker.damage == 0 &&
                        (marker.x + 25 > BaseScreen.view.x || marker.x - 25 < BaseScreen.view.x + LoopCanvas.screenWidth)) {
                    g.drawSprite(gotoImages[0], marker.x, marker.y, 0);
                }
            }
        }

        // Draw sky background
        g.setColor(0xFF54C6FD);
        // The fill spans x 143 to 307 and y 76 to 556, ending exactly where the top-bar row at
        // areaY - 24 begins.
        g.fillRect(areaX + 3, areaY - areaHeight, areaWidth - 6, areaHeight - 24);

        // Draw top bar
        for (int i = 0; i < 7; i++) {
            skyEffect3.draw(topBarFrameOffsets[i] + (GameMain.frameCounter / 2) % 2,
                    areaX + 1 + i * 24, areaY - 24, 0, 0, g);
        }

        // Draw column edge effects
        for (int i = 0; i < skyObjects.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)skyObjects.get(i);
            // Halving counter holds each frame for two ticks.
            skyEffect0.draw((obj.counter / 2) % skyEffect0.frameCount,
                    obj.x, obj.y, obj.mode, 3, g);
        }

        // Draw clouds
        for (int i = 0; i < cloudList.size(); i++) {
            game25.EntityExt cloud = (game25.EntityExt)cloudList.get(i);
            for (int col = 0; col < 7; col++) {
                skyEffect1.draw(cloudFrameOffsets[col],
                        cloud.x + col * 24, cloud.y, 0, 3, g);
            }
        }

        // Draw birds
        for (int i = 0; i < birdList.size(); i++) {
            game25.EntityExt bird = (game25.EntityExt)birdList.get(i);
            skyEffect2.draw((bird.counter / 2) % skyEffect2.frameCount,
                    bird.x, bird.y, 0, 3, g);
        }

        // Draw fish
        for (int i = 0; i < fishList.size(); i++) {
            game25.EntityExt fish = (game25.EntityExt)fishList.get(i);
            // damage picks a four-frame strip and subType the step within it, so type 1 at subType
            // 3 draws frame 7.
            skyEffect4.draw((fish.damage << 2) + fish.subType,
                    fish.x, fish.y, fish.mode, 3, g);
        }

        // Draw player
        GameScreen.session.renderAll(g);

        // Draw front-layer fish
        for (int i = 0; i < frontList.size(); i++) {
            game25.EntityExt fish = (game25.EntityExt)frontList.get(i);
            skyEffect4.draw((fish.damage << 2) + fish.subType, fish.x, fish.y, fish.mode, 3, g);
        }

        // Draw float objects (foreground layer)
        for (int i = 0; i < floatList.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)floatList.get(i);
            if (obj.mode == 0) {
                g.drawSprite(cloudImages[obj.damage], obj.x, obj.y, 3);
            }
        }

        // Draw goto markers (foreground)
        if (GameScreen.session.state == 3) {
            for (int i = 0; i < markerList.size(); i++) {
                game25.EntityExt marker = (game25.EntityExt)markerList.get(i);
                if (marker.damage != 0 &&
                        (marker.x + 45 > BaseScreen.view.x || marker.x - 45 < BaseScreen.view.x + LoopCanvas.screenWidth)) {
                    g.drawSprite(gotoImages[marker.damage], marker.x, marker.y, 0);
                }
            }
        }

        GameMain.applyCameraOffset(g);

        // Timer bar and action slots
        if (PacketHandlers.panels != null) {
            g.setColor(0x000000);
            g.drawRect(LoopCanvas.centerX - 40 - 1, RedlineScene.playerY - 20 - 1, 81, 8);

            // Remaining milliseconds: for example, a countdown of 5000 with 1200 ms elapsed since
            // startTime leaves 3800.
            int barValue = (int)(RedlineScene.countdown - (GameMain.lastTimeMillis - RedlineScene.startTime));
            // The clamp to zero applies only in state 1.
            if (barValue <= 0 && GameScreen.session.state == 1) barValue = 0;

            BattleScreen.paintStatBox(g, (byte)1, barValue,
                    RedlineScene.countdown, LoopCanvas.centerX - 40, RedlineScene.playerY - 20,
                    0, 7, 80, 4, false, 0, false, 0);

            game25.Painter painter = g;
            // Centres the row on the canvas: with 5 panels the first slot is 2 cells left of
            // centreX, and slot i sits at slotStartX + i * cellSize.
            int slotStartX = LoopCanvas.centerX - (PacketHandlers.panels.length / 2) * BattleScreen.cellSize;
            int count = PacketHandlers.panels.length;
            for (int i = 0; i < count; i++) {
                // Pick the left, middle or right frame piece
                int slotColOffset = BattleScreen.cellSize;
                if (i == 0) {
                    slotColOffset = 0;
                } else if (i == count - 1) {
                    slotColOffset = BattleScreen.cellSize << 1;
                }
                painter.drawRegion(InterfacePanel.slotFrameImage, slotColOffset, 0,
                        BattleScreen.cellSize, BattleScreen.cellSize, 0,
                        slotStartX + i * BattleScreen.cellSize - BattleScreen.cellSize / 2,
                        RedlineScene.playerY - BattleScreen.cellSize / 2, 0);
                painter.drawSprite(PacketHandlers.panels[i], slotStartX + i * BattleScreen.cellSize,
                        RedlineScene.playerY, 3);

                // actionCount is raised by each direction sent in update; a value of 0 already
                // marks slot 0 and a value of 2 marks slots 0 to 2.
                if (i <= Player.actionCount) {
                    painter.drawRegion(InterfacePanel.slotDoneImage, 0, 0,
                            BattleScreen.cellSize, BattleScreen.cellSize, 0,
                            slotStartX + i * BattleScreen.cellSize - BattleScreen.cellSize / 2,
                            RedlineScene.playerY - BattleScreen.cellSize / 2, 0);
                }
            }
        }

        // On pointer devices the move icon is always shown, and a direction button is highlighted
        // only while selectTimer runs and its direction order matches selectedTarget.
        if (GameMain.hasPointerEvents) {
            g.drawSprite(BattleScreen.moveIcons[0], BattleScreen.moveButtonX, BattleScreen.moveButtonY, 3);
            for (int i = 0; i < 4; i++) {
                if (BattleScreen.selectTimer > 0 && GameScreen.hud.directionOrder[i] == BattleScreen.selectedTarget) {
                    BattleScreen.paintMoveButton(g, i);
                }
            }
        }
    }

    public static void update() {
        // Difficulty scaling
        elapsedTicks++;
        // The equality tests fire once at those exact ticks and the values persist, so difficulty
        // steps 0, 10, 15, 20 as the stage runs on.
        if (elapsedTicks == 2000) {
            difficulty = 10;
        } else if (elapsedTicks == 2500) {
            difficulty = 15;
        } else if (elapsedTicks == 3500) {
            difficulty = 20;
        }

        // Update column edge effects
        for (int i = 0; i < skyObjects.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)skyObjects.get(i);
            obj.y += obj.velocityY;
            obj.counter++;
            // Wrapping from above 76 back to 556 keeps the 22-tile edge stacks cycling as a
            // continuous stream.
            if (obj.y < areaY - areaHeight) {
                obj.y = areaY - 24;
            }
        }

        // Update clouds
        for (int i = 0; i < cloudList.size(); i++) {
            game25.EntityExt cloud = (game25.EntityExt)cloudList.get(i);
            cloud.y += cloud.velocityY;
            cloud.counter++;
            if (cloud.y < areaY - areaHeight) {
                // Only clouds from loadLevel (damage 0) are recycled; spawned ones are removed,
                // and the i-- keeps the loop on the same index after removal.
                if (cloud.damage == 0) {
                    cloud.y = areaY - 15;
                } else {
                    cloudList.removeAt(i);
                    i--;
                }
            }
        }

        // Update birds
        for (int i = 0; i < birdList.size(); i++) {
            game25.EntityExt bird = (game25.EntityExt)birdList.get(i);
            bird.y += bird.velocityY;
            bird.counter++;
            if (bird.y < areaY - areaHeight) {
                birdList.removeAt(i);
                i--;
            }
        }

        // Update fish
        for (int i = 0; i < fishList.size(); i++) {
            game25.EntityExt fish = (game25.EntityExt)fishList.get(i);
            fish.y += fish.velocityY;
            fish.x += fish.velocityX;
            fish.counter++;
            // Trace by counter: 1, 2, 3 give subType 1, 2, 3; 4 to 6 hold 3; 7, 8, 9 give 2, 1, 0;
            // from 10 on it stays 0.
            if (fish.counter < 4) {
                fish.subType = fish.counter;
            } else if (fish.counter <= 6) {
                fish.subType = 3;
            } else if (fish.counter > 6 && fish.counter < 10) {
                fish.subType = 9 - fish.counter;
            } else {
                fish.subType = 0;
            }
            if (fish.y < areaY - 24) {
                fishList.removeAt(i);
                i--;
            }
        }

        // Animate waves
        for (int i = 0; i < waveList.size(); i++) {
            game25.EntityExt wave = (game25.EntityExt)waveList.get(i);
            wave.damage++;
            // A wave keeps counting past its last frame (hidden in render), then restarts with a 1
            // in 4 chance each tick and picks a new transform.
            if (wave.damage / 2 >= seaWave1.frameCount && game25.MathUtil.randomInt(4) == 0) {
                wave.damage = 0;
                wave.mode = game25.MathUtil.randomInt(5) == 0 ? 0 : 2;
            }
        }

        // Animate foam
        for (int i = 0; i < foamList.size(); i++) {
            game25.EntityExt foam = (game25.EntityExt)foamList.get(i);
            foam.damage++;
            // Foam restarts less often (1 in 10 per tick) and also rerolls its sheet and transform
            // choice.
            if (foam.damage / 2 >= seaWave1.frameCount && game25.MathUtil.randomInt(10) == 0) {
                foam.damage = 0;
                foam.subType = game25.MathUtil.randomInt(6);
                foam.mode = game25.MathUtil.randomInt(5);
            }
        }

        // Update floating objects
        for (int i = 0; i < floatList.size(); i++) {
            game25.EntityExt obj = (game25.EntityExt)floatList.get(i);
            obj.step();
            // Falling clouds are dropped once more than 50 px left of the view or 15 px below its
            // bottom edge.
            if (obj.x < BaseScreen.view.x - 50 || obj.y > BaseScreen.view.y + LoopCanvas.screenHeight + 15) {
                floatList.removeAt(i);
                i--;
            }
        }

        // Spawn random cloud
        if (game25.MathUtil.randomInt(20) == 0) {
            // Spawned clouds get damage 1, so the update loop above removes them at the top
            // instead of recycling them.
            game25.EntityExt cloud = new game25.EntityExt(areaX + 18, areaY - 15);
            cloud.damage = 1;
            cloud.velocityY = -game25.MathUtil.randomRange(6, 10);
            cloudList.add(cloud);
        }

        // Spawn random bird
        if (game25.MathUtil.randomInt(5) == 0) {
            // New birds enter near the column base, kept 18 px inside each side of the area.
            game25.EntityExt bird = new game25.EntityExt(areaX + 18 + game25.MathUtil.randomInt(areaWidth - 36),
                    areaY - 15 - game25.MathUtil.randomInt(10));
            bird.damage = 0;
            bird.velocityY = -game25.MathUtil.randomRange(7, 12);
            birdList.add(bird);
        }

        // Spawn fish from sea
        if (game25.MathUtil.randomInt(3) == 0) {
            // Uses the same three x bands as loadLevel, but side fish move at 1 px per tick
            // instead of 2.
            int fishCount = game25.MathUtil.randomRange(2, 4);
            for (int i = 0; i < fishCount; i++) {
                game25.EntityExt fish = new game25.EntityExt(areaX - 24 + game25.MathUtil.randomInt(areaWidth + 48),
                        areaY + 40);
                int third = (areaWidth + 36) / 3;
                if (fish.x - areaX < third) {
                    fish.damage = 1;
                    fish.mode = 0;
                    fish.velocityX = 1;
                } else if (fish.x - areaX > third << 1) {
                    fish.damage = 1;
                    fish.mode = 2;
                    fish.velocityX = game25.MathUtil.randomNonZero(2);
                } else {
                    fish.damage = 0;
                    fish.mode = 0;
                    fish.velocityX = -1;
                }
                fish.velocityY = -7;
                fishList.add(fish);
            }
        }

        // Spawn falling clouds
        if (elapsedTicks > 1000 && game25.MathUtil.randomInt(30 - difficulty) == 0) {
            game25.EntityExt obj = new game25.EntityExt();
            obj.x = BaseScreen.view.x + 10 + game25.MathUtil.randomInt(LoopCanvas.screenWidth);
            obj.y = BaseScreen.view.y - 10;
            obj.velocityX = -game25.MathUtil.randomInt(2);
            obj.velocityY = 2;
            obj.damage = game25.MathUtil.randomInt(3);
            obj.mode = game25.MathUtil.randomInt(4);
            floatList.add(obj);
        }

        // State-specific updates
        if (GameScreen.session.state == 0) {
            // Following the climb path
            if (waypointIndex < activeWaypoints.length &&
                    game25.MathUtil.abs(GameScreen.session.posX - activeWaypoints[waypointIndex][0]) < 10 &&
                    game25.MathUtil.abs(GameScreen.session.posY - activeWaypoints[waypointIndex][1]) < 10) {
                // Arrival means within 9 px on both axes; the index then moves on to the next
                // climb point.
                waypointIndex++;
                // Passing the last of the five points stops the player and switches to state 1,
                // where sideways wandering takes over.
                if (waypointIndex >= activeWaypoints.length) {
                    GameScreen.session.velX = 0;
                    GameScreen.session.velY = 0;
                    GameScreen.session.state = 1;
                } else {
                    setNextWaypoint();
                    // An index of 1 means waypoint 0 has just been passed, so the flag and pose 4
                    // are set only once per climb.
                    if (waypointIndex == 1) {
                        firstWaypointReached = true;
                        GameScreen.session.setPose(4, 4);
                    }
                }
            }
        } else if (GameScreen.session.state == 1) {
            // Idle at the top, wander sideways
            if (game25.MathUtil.abs(GameScreen.session.posX - GameScreen.session.targetX) < 4 &&
                    game25.MathUtil.abs(GameScreen.session.posY - GameScreen.session.targetY) < 4 &&
                    game25.MathUtil.randomInt(25) == 0) {
                // Only after arriving within 3 px of the old target, and on a 1 in 25 chance, a
                // new x is picked inside the area starting at areaX + 20 (160); y is kept.
                GameScreen.session.targetX = areaX + 20 + game25.MathUtil.randomInt(areaWidth - 76);
            }
        } else if (GameScreen.session.state == 3) {
            // Returning
            if (waypointIndex < activeWaypoints.length &&
                    game25.MathUtil.abs(GameScreen.session.posX - activeWaypoints[waypointIndex][0]) < 10 &&
                    game25.MathUtil.abs(GameScreen.session.posY - activeWaypoints[waypointIndex][1]) < 10) {
                // On the return path, reaching the last point just leaves the index at the array
                // length, with no change of state.
                waypointIndex++;
                if (waypointIndex < activeWaypoints.length) {
                    setNextWaypoint();
                }
            }
            // 670 - 540 - 45 = 85; once limitX falls to 85 it is held there and the view stops
            // following the player.
            if (BaseScreen.view.limitX <= (screenHeight - 30) - 540 - 45) {
                BaseScreen.view.limitX = (screenHeight - 30) - 540 - 45;
                fellBelowSea = true;
            }
        }

        // Player input handling
        if (GameScreen.session.state == 1) {
            // Only one direction is handled per tick, checked in the order 1, 2, 3, 0. Clearing
            // its keys makes a held key count once, and each send raises actionCount for the HUD
            // slots.
            if (GameMain.isDirectionHeld(1)) {
                PacketSender3.getInstance().sendByteByteB((byte)3, (byte)1);
                GameMain.clearDirectionKeys(1);
                Player.actionCount++;
            } else if (GameMain.isDirectionHeld(2)) {
                PacketSender3.getInstance().sendByteByteB((byte)3, (byte)2);
                GameMain.clearDirectionKeys(2);
                Player.actionCount++;
            } else if (GameMain.isDirectionHeld(3)) {
                PacketSender3.getInstance().sendByteByteB((byte)3, (byte)3);
                GameMain.clearDirectionKeys(3);
                Player.actionCount++;
            } else if (GameMain.isDirectionHeld(0)) {
                PacketSender3.getInstance().sendByteByteB((byte)3, (byte)0);
                GameMain.clearDirectionKeys(0);
                Player.actionCount++;
            }
        }

        // Entity tracking
        game25.Player player = GameScreen.session;
        // Scans from the end for a mob whose index matches the first pending chat id. A Unit is
        // created only on the first match, and its dead flag ends up true only when it was just
        // created and the mob had both a route and a target, which then stops this scan on later
        // ticks.
        if (Player.trackedUnit == null || !Player.trackedUnit.dead) {
            for (int i = GameScreen.entities.size() - 1; i >= 0; i--) {
                Mob mob = (Mob)GameScreen.entities.get(i);
                if (Player.pendingChats.size() > 0 &&
                        ((ChatItem)Player.pendingChats.get(0)).chatId == mob.index) {
                    boolean found = true;
                    if (Player.trackedUnit == null) {
                        Player.trackedUnit = new Unit(mob.index, mob.posX, mob.posY,
                                (byte)mob.direction);
                    } else {
                        found = false;
                    }
                    if (mob.route != null) {
                        Player.trackedUnit.setRoute(mob.route, mob.routeIndex);
                    } else {
                        found = false;
                    }
                    if (mob.targetRef != null) {
                        Player.trackedUnit.targetId2 = mob.targetRef.id;
                    } else {
                        found = false;
                    }
                    Player.trackedUnit.dead = found;
                }
            }
        }

        // Tracked unit pose update
        if (Player.trackedUnit != null) {
            if (Player.trackedUnit != null) {
                // The Unit follows the player's position and direction every tick, and any
                // vertical speed marks its particles done.
                Player.trackedUnit.emitEffect(player.posX, player.posY, 0, (byte)player.direction);
            }
            if (player.velY != 0) {
                Player.trackedUnit.markParticlesDone();
            }
            if (player.state != 2) {
                // Outside state 2, three particle streams run: every 8th frame, a 1 in 4 chance
                // each tick with direction swapped between 0 and 2, and every 6th frame.
                if (GameMain.frameCounter % 8 == 0) {
                    Player.trackedUnit.emitParticle(player.posX, player.posY, -1, (byte)player.direction, -3);
                }
                if (game25.MathUtil.randomInt(4) == 0) {
                    Player.trackedUnit.emitParticle(player.posX, player.posY, 0,
                            (byte)(player.direction == 0 ? 2 : 0), -3);
                }
                if (GameMain.frameCounter % 6 == 0) {
                    Player.trackedUnit.emitParticle(player.posX, player.posY, 2, (byte)player.direction, -3);
                }
            }
            Player.trackedUnit.updateParticles();
        }

        // Player state movement
        if (player.state == 0) {
            // States 0, 1 and 3 let updateMovement steer the velocity before it is applied; state
            // 2 only applies it.
            player.updateMovement();
            player.posY += player.velY;
            player.posX += player.velX;
        } else if (player.state == 1) {
            player.updateMovement();
            player.posY += player.velY;
            player.posX += player.velX;
        } else if (player.state == 2) {
            player.posY += player.velY;
            player.posX += player.velX;
            // After setState(2) sets velY to -12 the player rises for 12 ticks, then falls faster
            // each tick until velY is held at 10 after 22 increments.
            if (player.velY < 10) player.velY++;
        } else if (player.state == 3) {
            player.updateMovement();
            player.posY += player.velY;
            player.posX += player.velX;
        }

        // View scroll (disabled if player fell below sea)
        if (!fellBelowSea) {
            // Aims the view so the player sits at the horizontal centre and two thirds down the
            // canvas; with a 600 px canvas, that is 400 px below the view top.
            BaseScreen.view.follow(GameScreen.session.posX - (LoopCanvas.screenWidth / 2),
                    GameScreen.session.posY - ((LoopCanvas.screenHeight / 3) << 1));
        }

        player.checkPlayerState();
        player.updateCooldowns();
        player.updateBuffs();
        BaseScreen.view.update();
        // Counts the selection highlight down to zero, one tick at a time.
        if (BattleScreen.selectTimer > 0) BattleScreen.selectTimer--;
    }

    /**
     * Callers must keep waypointIndex below activeWaypoints.length, since the entry is read
     * without a check.
     */
    public static void setNextWaypoint() {
        GameScreen.session.targetX = activeWaypoints[waypointIndex][0];
        GameScreen.session.targetY = activeWaypoints[waypointIndex][1];
        GameScreen.session.targetSet = true;
    }

    /**
     * State 2 launches the player up and to the left, clears the Unit's particles, stops view
     * following and adds three frontList entities scattered around the player. State 3 swaps in
     * the return path starting at index 0.
     */
    public static void setState(byte newState) {
        GameScreen.session.state = newState;
        if (newState == 2) {
            GameScreen.session.velY = -12;
            GameScreen.session.velX = -8;
            GameScreen.session.unit.particles.clear();
            fellBelowSea = true;
            game25.EntityExt obj;
            for (int i = 0; i < 3; i++) {
                obj = new game25.EntityExt();
                obj.x = GameScreen.session.posX + game25.MathUtil.randomNonZero(15);
                obj.y = GameScreen.session.posY + game25.MathUtil.randomNonZero(5);
                frontList.add(obj);
            }
        } else if (newState == 3) {
            waypointIndex = 0;
            activeWaypoints = new int[returnWaypoints.length][2];
            for (int i = 0; i < returnWaypoints.length; i++) {
                activeWaypoints[i] = new int[2];
                activeWaypoints[i][0] = returnWaypoints[i][0];
                // The return table converts to {244, 250} and {184, 70}, and the player is aimed
                // at the first of them.
                activeWaypoints[i][1] = (screenHeight - 30) - returnWaypoints[i][1];
            }
            GameScreen.session.targetX = activeWaypoints[waypointIndex][0];
            GameScreen.session.targetY = activeWaypoints[waypointIndex][1];
        }
    }

    /**
     * Drops every reference and zeroes the counters; the lists are null afterward, so loadLevel
     * cannot run until reset has rebuilt them.
     */
    public static void clears() {
        areaX = 0;
        areaY = 0;
        areaWidth = 0;
        areaHeight = 0;
        waypointIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        skyObjects = null;
        cloudList = null;
        birdList = null;
        fishList = null;
        waveList = null;
        foamList = null;
        floatList = null;
        frontList = null;
        markerList = null;
        skyEffect0 = null;
        skyEffect1 = null;
        skyEffect2 = null;
        skyEffect3 = null;
        skyEffect4 = null;
        seaWave1 = null;
        seaWave2 = null;
        cloudImages = null;
        gotoImages = null;
        cloudFrameOffsets = null;
        topBarFrameOffsets = null;
        levelWaypoints = null;
        activeWaypoints = null;
        returnWaypoints = null;
        firstWaypointReached = false;
        fellBelowSea = false;
        elapsedTicks = 0;
        difficulty = 0;
    }
}
