package game15;

// Scrolling backdrop, ambient entities and route-following logic for a scripted stage
public final class StageBackground {

    private static int originX;        // Left edge of the scrolling play column
    private static int originY;        // Bottom Y of the scrolling play column (base level)
    private static int sceneSpan;      // Horizontal width of the column
    private static int sceneHeight;    // Vertical height of the column
    private static int worldHeight;    // World extent along Y
    private static int worldWidth;     // World extent along X
    private static int routeIndex;               // Current waypoint index in the active path
    private static ObjectList clouds;       // Rising tiles along both column edges (MovingEntity)
    private static ObjectList bushes;       // Rising tile rows inside the column (MovingEntity)
    private static ObjectList birds;        // Rising sprites scattered in the column (MovingEntity)
    private static ObjectList fish;         // Rising, drifting sprites drawn below the player (MovingEntity)
    private static ObjectList waves;        // Sea wave tiles around the column base (MovingEntity)
    private static ObjectList stars;        // Animated sea tiles in the bottom band (MovingEntity)
    private static ObjectList bullets;      // Falling projectile entities (MovingEntity)
    private static ObjectList foreground;   // Sprites drawn over the player (MovingEntity)
    private static ObjectList groundItems;  // Items drawn only in phase 3 (MovingEntity)
    private static TileSprite cloudSheet;   // eff_sky0.png
    private static TileSprite bushSheet;    // eff_sky1.png
    private static TileSprite birdSheet;    // eff_sky2.png
    private static TileSprite topTileSheet; // eff_sky3.png: top border row tiles
    private static TileSprite fishSheet;    // eff_sky4.png
    private static TileSprite seaSheet1;    // sea1.png: water wave tile variant 1
    private static TileSprite seaSheet2;    // sea2.png: water wave tile variant 2
    private static ScaledImage[] cloudImages;  // cloud0.png-cloud2.png: projectile sprites
    private static ScaledImage[] gotoImages;   // goto0.png-goto2.png: phase-3 item sprites
    private static int[] bushFrames;    // Fixed frame indices for the 7 tiles of a bush row
    private static int[] topTileFrames; // Base frame indices for the top border row
    private static int[][] routePoints;    // Base waypoint list; Y is measured up from the floor line
    private static int[][] activeRoute;    // Active waypoint pairs [x, y] in world coordinates
    private static int[][] altRoutePoints; // Waypoints used once phase 3 starts
    public static boolean stageBegun;  // Set true when the first waypoint is reached
    public static boolean stageEnded;  // Set true when the camera is clamped or phase 2 starts
    private static int frameCount;           // Frame counter driving the difficulty steps
    private static int difficulty;              // Raises the projectile spawn chance

    static {
        Static.regClass(61);
        cinitclone();
    }

    public static void initDefaults() {
        originX = 140;
        // loadStage replaces this with worldHeight - 120.
        originY = GameScreen2.screenHeight - 100;
        routeIndex = 0;                         // Start at the first waypoint
        clouds = new ObjectList();
        bushes = new ObjectList();
        birds = new ObjectList();
        fish = new ObjectList();
        waves = new ObjectList();
        stars = new ObjectList();
        bullets = new ObjectList();
        foreground = new ObjectList();
        groundItems = new ObjectList();
        cloudImages = new ScaledImage[3];              // 3 projectile variants (cloud0-2)
        gotoImages = new ScaledImage[3];               // 3 item variants (goto0-2)
        int[] frames = new int[7];
        frames[1] = 1;
        frames[2] = 1;
        frames[3] = 1;
        frames[4] = 1;
        frames[5] = 1;
        frames[6] = 2;
        bushFrames = frames;             // Fixed frame indices for 7 bush slots
        int[] tileFrames = new int[7];
        tileFrames[1] = 2;
        tileFrames[2] = 2;
        tileFrames[3] = 2;
        tileFrames[4] = 2;
        tileFrames[5] = 2;
        tileFrames[6] = 4;
        topTileFrames = tileFrames;          // Frame index offsets for the top border row
        routePoints = new int[][]{
            {180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}
        };
        altRoutePoints = new int[][]{
            {244, 420}, {184, 600}
        };
        stageBegun = false;
        stageEnded = false;
        frameCount = 0;
    }

    public static void cinitclone() {
        IntList.add(36);
        initDefaults();
    }

    // Loads the sprite sheets, populates all entity lists and places the player at the route start
    public static void loadStage() {
        // These overwrite the values from initDefaults. originY becomes 700 - 120 = 580, so the
        // column spans y 76 to 580.
        worldHeight = 700;
        worldWidth = 480;
        originX = 140;                                           // Left edge of the column
        originY = worldHeight - 120;                             // Base level: 120 units above the world bottom
        sceneSpan = 170;
        sceneHeight = 504;

        // Load and slice all sprite sheets for this stage
        cloudSheet = new TileSprite(ScaledImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        bushSheet = new TileSprite(ScaledImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        birdSheet = new TileSprite(ScaledImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        topTileSheet = new TileSprite(ScaledImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        fishSheet = new TileSprite(ScaledImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        seaSheet1 = new TileSprite(ScaledImage.loadResource("/bg/sea1.png"), 24, 24);       // Wave variant 1
        seaSheet2 = new TileSprite(ScaledImage.loadResource("/bg/sea2.png"), 24, 24);       // Wave variant 2
        new TileSprite(ScaledImage.loadResource("/bg/redline6.png"), 48, 48);               // Loaded but not kept

        // Load projectile and item images
        int i;
        for (i = 0; i < cloudImages.length; ++i) {
            cloudImages[i] = ScaledImage.loadResource(new StringBuffer().append("/bg/cloud").append(i).append(".png").toString());
        }
        for (i = 0; i < gotoImages.length; ++i) {
            gotoImages[i] = ScaledImage.loadResource(new StringBuffer().append("/bg/goto").append(i).append(".png").toString());
        }

        // --- Spawn the edge tiles on both sides of the column ---
        clouds.clear();
        // 504 / 24 = 21, and the loop runs to 21 inclusive. Each edge gets 22 tiles, from y 556 up
        // to 52, just past the column top at 76.
        int colCount = sceneHeight / 24;      // Number of rows that fit in the column height

        for (i = 0; i <= colCount; ++i) {
            MovingEntity cloud = new MovingEntity(originX + 1, originY - 24 - i * 24);
            cloud.healthPoints = 2;                            // Flip mode for the left edge
            // A start in 0 .. 2 * frameCount - 1 gives each tile a random first frame, since draw
            // shows stepCount / 2 % frameCount.
            cloud.stepCount = MathUtil.nextBelow(cloudSheet.frameCount << 1);
            cloud.velocityY = -8;                             // Scroll upward at 8 units/tick
            clouds.add(cloud);

            // 140 - 1 + 170 = 309, mirroring the left edge at 141 across the column.
            MovingEntity cloud2 = new MovingEntity(originX - 1 + sceneSpan, originY - 24 - i * 24); // Right edge
            cloud2.healthPoints = 0;                           // No flip for the right edge
            cloud2.stepCount = MathUtil.nextBelow(cloudSheet.frameCount << 1);
            cloud2.velocityY = -8;
            clouds.add(cloud2);
        }

        // --- Spawn the initial bush rows, staggered upward ---
        bushes.clear();
        int colCount2 = GameScreen2.screenHeight / 60;

        for (i = 0; i < colCount2; ++i) {
            MovingEntity bush = new MovingEntity(originX + 12, originY - 15);
            if (i > 0) {
                // Bush i starts between i * 80 and i * 80 + 39 units above originY - 15.
                bush.posY -= i * 80 + MathUtil.nextBelow(40);  // Stagger subsequent bushes upward
            }
            bush.ammo = 0;                                      // Static spawn type
            bush.velocityY = -8;                               // Rise at 8 units/tick
            bushes.add(bush);
        }

        // --- Spawn initial birds scattered across the column height ---
        birds.clear();
        int colCount3 = GameScreen2.screenHeight / 60;

        for (i = 0; i < colCount3; ++i) {
            // x spans 116..333, wider than the column by 24 on each side. y lies anywhere up to
            // sceneHeight above originY - 15.
            MovingEntity bird = new MovingEntity(originX - 24 + MathUtil.nextBelow(sceneSpan + 48), originY - 15 - MathUtil.nextBelow(sceneHeight));
            bird.ammo = 0;                                      // Static spawn type
            bird.velocityY = -MathUtil.randomRange(7, 12);     // Varied rise speeds
            birds.add(bird);
        }

        // --- Spawn the initial fish below the column base ---
        fish.clear();
        for (i = 0; i < 12; ++i) {
            // The offset posX - originX spans -24 to 193 here. With sceneSpan 170 the band edges
            // are 206 / 3 = 68 and 68 << 1 = 136, so offsets below 68 drift right, above 136 pick
            // a random sign, and the rest drift left.
            MovingEntity fishItem = new MovingEntity(originX - 24 + MathUtil.nextBelow(sceneSpan + 48), originY + 40);

            // Drift direction by horizontal band:
            // left third drifts right, right third drifts randomly, middle drifts left
            if (fishItem.posX - originX < (sceneSpan + 36) / 3) {
                fishItem.ammo = 1;
                fishItem.healthPoints = 0;
                fishItem.velocityX = 2;                        // Drift right
            } else if (fishItem.posX - originX > (sceneSpan + 36) / 3 << 1) {
                fishItem.ammo = 1;
                fishItem.healthPoints = 2;
                fishItem.velocityX = MathUtil.randomNonZeroSigned(2);
            } else {
                fishItem.ammo = 0;
                fishItem.healthPoints = 0;
                fishItem.velocityX = -2;                       // Drift left
            }
            fishItem.velocityY = -7;                           // Rise at 7 units/tick
            fish.add(fishItem);
        }

        // --- Lay out the wave tiles around the column base ---
        waves.clear();
        int waveTiles = sceneSpan / TileMap.tileSize + 5;
        for (i = 0; i < waveTiles; ++i) {
            // Columns start two tiles left of the column, snapped to the 24 grid: (140 / 24 - 2) *
            // 24 = 72. With originY 580 the rows sit at 576 and 600, the third row at 624 and the
            // fourth at 552.
            MovingEntity wave = new MovingEntity((originX / 24 - 2) * 24 + i * 24, originY / 24 * 24);
            // By precedence the bound is (frameCount + 1) << 1, one frame pair past the animation.
            // A tile may therefore start hidden, because draw shows a wave only while ammo / 2 <
            // frameCount.
            wave.ammo = MathUtil.nextBelow(seaSheet1.frameCount + 1 << 1);
            wave.healthPoints = MathUtil.nextBelow(5) == 0 ? 0 : 2;
            waves.add(wave);
            MovingEntity wave2 = new MovingEntity((originX / 24 - 2) * 24 + i * 24, (originY / 24 + 1) * 24);
            wave2.ammo = MathUtil.nextBelow(seaSheet1.frameCount + 1 << 1);
            wave2.healthPoints = MathUtil.nextBelow(5) == 0 ? 0 : 2;
            waves.add(wave2);
            // sceneSpan / TileMap.tileSize + 4 is the last column index, waveTiles - 1.
            if (i != 0 && i != sceneSpan / TileMap.tileSize + 4) {
                // Outermost columns get no third row
                MovingEntity wave3 = new MovingEntity((originX / 24 - 2) * 24 + i * 24, (originY / 24 + 2) * 24);
                wave3.ammo = MathUtil.nextBelow(seaSheet1.frameCount + 1 << 1);
                wave3.healthPoints = MathUtil.nextBelow(5) == 0 ? 0 : 2;
                waves.add(wave3);
                if (i <= 2 || i >= sceneSpan / TileMap.tileSize) {
                    // Columns outside the play column also get a row above the base
                    MovingEntity wave4 = new MovingEntity((originX / 24 - 2) * 24 + i * 24, (originY / 24 - 1) * 24);
                    wave4.ammo = MathUtil.nextBelow(seaSheet1.frameCount + 1 << 1);
                    wave4.healthPoints = MathUtil.nextBelow(5) == 0 ? 0 : 2;
                    waves.add(wave4);
                }
            }
        }

        // --- Fill the bottom band with randomly animated sea tiles ---
        stars.clear();
        int starCols = worldWidth / TileMap.tileSize;       // Columns across the world width
        int starRows = 160 / TileMap.tileSize;           // Rows in the 160-unit bottom band

        // The inclusive bounds add one extra column and row, so tiles reach the world's right edge
        // and the bottom of the 160-unit band.
        for (i = 0; i <= starCols; ++i) {
            int j;
            for (j = 0; j <= starRows; ++j) {
                MovingEntity star = new MovingEntity(i * TileMap.tileSize, worldHeight - 160 + j * TileMap.tileSize);
                // Draw shows ammo values 0 to 13 (ammo / 2 < 7), so every tile starts visible.
                star.ammo = MathUtil.nextBelow(14);        // Random animation step (0-13)
                star.score = MathUtil.nextBelow(6);       // Sheet selector: 0 uses sea1, others sea2
                star.healthPoints = MathUtil.nextBelow(5);            // Flip selector
                star.velocityX = 0;
                star.velocityY = 0;
                stars.add(star);
            }
        }
        bullets.clear();
        foreground.clear();

        // Convert route points to world coordinates
        activeRoute = new int[routePoints.length][2];
        for (i = 0; i < routePoints.length; ++i) {
            activeRoute[i] = new int[2];
            activeRoute[i][0] = routePoints[i][0];                          // X: direct copy
            // With worldHeight 700 the floor line is 670. (180, 90) becomes (180, 580) and (184,
            // 320) becomes (184, 350), so the route climbs from the spawn point (50, 670).
            activeRoute[i][1] = worldHeight - 30 - routePoints[i][1];       // Y: measured up from the floor line
        }

        // Phase-3 items in three rows (ammo selects the goto image)
        for (i = 0; i <= 10; ++i) {
            // Row heights are 700 - 30 - 550 - 20 = 100 for ammo 0, 89 for ammo 1 and 80 for ammo
            // 2. X steps of 45, 86 and 70 give 11, 6 and 7 items, the last at 450, 430 and 420.
            MovingEntity item = new MovingEntity(i * 45, worldHeight - 30 - 550 - 20);
            item.ammo = 0;
            groundItems.add(item);
        }
        for (i = 0; i <= 5; ++i) {
            MovingEntity item = new MovingEntity(i * 86, worldHeight - 30 - 550 - 6 - 25);
            item.ammo = 1;
            groundItems.add(item);
        }
        for (i = 0; i <= 6; ++i) {
            MovingEntity item = new MovingEntity(i * 70, worldHeight - 30 - 550 - 20 - 20);
            item.ammo = 2;
            groundItems.add(item);
        }

        // Place the player at the start and set the first waypoint
        GameMain.chatScene.chatTargets = null;
        routeIndex = 0;                             // Reset waypoint tracker

        GameScreen3.localPlayer.setAnimation(2, 2);
        GameScreen3.localPlayer.x = 50;                        // Player spawns near left edge
        GameScreen3.localPlayer.y = worldHeight - 30;          // Player spawns on the floor line
        GameScreen3.localPlayer.stance = 2;
        GameScreen3.localPlayer.direction = 2;
        // Rebuild the character sprite composite for this new position+direction
        GameScreen3.localPlayer.character = new Character(GameScreen3.localPlayer.id, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, (byte) GameScreen3.localPlayer.direction);
        // setSprites runs on the fresh Character, so the player's wearing is reapplied on every
        // load.
        GameScreen3.localPlayer.character.setSprites(GameScreen3.localPlayer.wearing, GameScreen3.localPlayer.spriteFlags);

        // Set the first waypoint as the player's movement target
        GameScreen3.localPlayer.targetX = activeRoute[routeIndex][0];
        GameScreen3.localPlayer.targetY = activeRoute[routeIndex][1];
        GameScreen3.localPlayer.hasTarget = true;

        // Reset camera bounds to allow full-scene scrolling for this stage
        BaseScreen.sharedCache.cameraX = 0;
        BaseScreen.sharedCache.cameraY = 0;
        BaseScreen.sharedCache.setBounds(worldWidth - GameScreen2.screenWidth,
            worldHeight - GameScreen2.screenHeight,
            GameScreen3.localPlayer.x - GameScreen2.centerX,
            GameScreen3.localPlayer.y - GameScreen2.centerY);

        stageBegun = false;
        stageEnded = false;
        frameCount = 0;                                // Reset frame counter
        difficulty = 0;                   // Start at base difficulty level
        RedlineScene.timeLimit = 0;               // Clear RedlineScene countdown timer
        RedlineScene.startTime = 0L;              // Clear RedlineScene start timestamp
    }

    // Renders the stage layers, the player, the phase-3 items and the HUD overlays
    public static void draw(Painter g) {

        // Fill the bottom band with the base color
        g.setColor(-12410121);
        // This band runs from 500 to 700, behind the sea tiles that start at 540.
        g.fillRect(0, worldHeight - 200, worldWidth, 200);

        if (GameMain.leftPanel != null) {
            GameMain.leftPanel.paint(g);
        }

        int idx;
        MovingEntity entity;

        // Animated sea tiles in the bottom band
        for (idx = 0; idx < stars.size(); ++idx) {
            entity = (MovingEntity) stars.get(idx);
            // Halving ammo changes the frame every 2 updates. score 0 (1 in 6 at restart) uses
            // sea1; other values use sea2 shifted by 3 frames. healthPoints 0 (1 in 5) selects
            // transform 2.
            if (entity.ammo / 2 < 7) {                              // Animation frame (ammo divided by 2 for speed)
                if (entity.score == 0) {
                    seaSheet1.drawTile(entity.ammo / 2, entity.posX, entity.posY,
                        entity.healthPoints == 0 ? 2 : 0, 0, g);
                } else {
                    seaSheet2.drawTile((3 + entity.ammo / 2) % seaSheet2.frameCount,
                        entity.posX, entity.posY, entity.healthPoints == 0 ? 2 : 0, 0, g);
                }
            }
        }

        // Wave tiles around the column base
        for (idx = 0; idx < waves.size(); ++idx) {
            entity = (MovingEntity) waves.get(idx);
            // Only render wave tiles that haven't finished their animation
            if (entity.ammo / 2 < seaSheet1.frameCount) {
                seaSheet1.drawTile(entity.ammo / 2, entity.posX, entity.posY, entity.healthPoints, 0, g);
            }
        }

        // Projectiles with non-zero healthPoints are drawn behind the column
        for (idx = 0; idx < bullets.size(); ++idx) {
            entity = (MovingEntity) bullets.get(idx);
            if (entity.healthPoints != 0) {
                // Spawns give healthPoints 0..3, so about 3 in 4 projectiles fall behind the
                // column and 1 in 4 over the player.
                g.drawImage(cloudImages[entity.ammo], entity.posX, entity.posY, 3);
            }
        }

        // Phase 3: draw the strip and the first item row
        if (GameScreen3.localPlayer.frames == 3) {
            // The strip and item row 0 are drawn before the column fill, so the column covers
            // them. Rows 1 and 2 are drawn after the player.
            g.setColor(-2492417);
            // The 40-high strip spans y 60 to 99 (700 - 30 - 550 - 60 = 60). It starts at cameraX,
            // so it covers the screen width wherever the camera is.
            g.fillRect(BaseScreen.sharedCache.cameraX, worldHeight - 30 - 550 - 60, GameScreen2.screenWidth, 40);
            for (idx = 0; idx < groundItems.size(); ++idx) {
                entity = (MovingEntity) groundItems.get(idx);
                if (entity.ammo == 0 && (entity.posX + 25 > BaseScreen.sharedCache.cameraX
                    || entity.posX - 25 < BaseScreen.sharedCache.cameraX + GameScreen2.screenWidth)) {
                    g.drawImage(gotoImages[0], entity.posX, entity.posY, 0);
                }
            }
        }

        // Fill the column interior
        g.setColor(-11221251);
        // This covers x 143 to 306 and y 76 to 555. It stops at originY - 24, where the top border
        // row is drawn.
        g.fillRect(originX + 3, originY - sceneHeight, sceneSpan - 6, sceneHeight - 24);

        int i;
        // Animated top border row
        for (i = 0; i < 7; ++i) {
            // topTileFrames holds even bases {0, 2, 2, 2, 2, 2, 4}. Adding frameCounter / 2 % 2
            // switches each tile between base and base + 1 every 2 frames.
            topTileSheet.drawTile(topTileFrames[i] + GameMain.frameCounter / 2 % 2,
                originX + 1 + i * 24, originY - 24, 0, 0, g);
        }

        // Edge tiles
        for (idx = 0; idx < clouds.size(); ++idx) {
            MovingEntity cloudEntity = (MovingEntity) clouds.get(idx);
            cloudSheet.drawTile(cloudEntity.stepCount / 2 % cloudSheet.frameCount,
                cloudEntity.posX, cloudEntity.posY, cloudEntity.healthPoints, 3, g);
        }

        // Bush rows (each bush entity draws 7 tiles)
        for (idx = 0; idx < bushes.size(); ++idx) {
            MovingEntity bushEntity = (MovingEntity) bushes.get(idx);
            for (i = 0; i < 7; ++i) {
                // bushFrames {0, 1, 1, 1, 1, 1, 2} gives a left end, five middles and a right end,
                // 7 * 24 = 168 units across.
                bushSheet.drawTile(bushFrames[i], bushEntity.posX + i * 24, bushEntity.posY, 0, 3, g);
            }
        }

        // Birds
        for (idx = 0; idx < birds.size(); ++idx) {
            MovingEntity birdEntity = (MovingEntity) birds.get(idx);
            birdSheet.drawTile(birdEntity.stepCount / 2 % birdSheet.frameCount,
                birdEntity.posX, birdEntity.posY, 0, 3, g);
        }
        for (idx = 0; idx < fish.size(); ++idx) {
            MovingEntity fishEntity = (MovingEntity) fish.get(idx);
            // ammo picks a row of four frames and score the frame within it; ammo 1 with score 2
            // draws frame (1 << 2) + 2 = 6.
            fishSheet.drawTile((fishEntity.ammo << 2) + fishEntity.score,
                fishEntity.posX, fishEntity.posY, fishEntity.healthPoints, 3, g);
        }

        // Render the local player character on top of the background layers
        GameScreen3.localPlayer.renderAll(g);

        // Foreground sprites drawn over the player
        for (idx = 0; idx < foreground.size(); ++idx) {
            MovingEntity fgFish = (MovingEntity) foreground.get(idx);
            fishSheet.drawTile((fgFish.ammo << 2) + fgFish.score,
                fgFish.posX, fgFish.posY, fgFish.healthPoints, 3, g);
        }

        // Projectiles with zero healthPoints are drawn above the player
        for (idx = 0; idx < bullets.size(); ++idx) {
            entity = (MovingEntity) bullets.get(idx);
            if (entity.healthPoints == 0) {
                g.drawImage(cloudImages[entity.ammo], entity.posX, entity.posY, 3);
            }
        }

        // Phase 3: draw the remaining item rows
        if (GameScreen3.localPlayer.frames == 3) {
            for (idx = 0; idx < groundItems.size(); ++idx) {
                entity = (MovingEntity) groundItems.get(idx);
                if (entity.ammo != 0 && (entity.posX + 45 > BaseScreen.sharedCache.cameraX
                    || entity.posX - 45 < BaseScreen.sharedCache.cameraX + GameScreen2.screenWidth)) {
                    g.drawImage(gotoImages[entity.ammo], entity.posX, entity.posY, 0);
                }
            }
        }

        // Apply the world-space camera offset for all subsequent screen-space overlays
        GameMain.applyCamera(g);

        // Countdown bar and entry icons
        if (PacketHandler2.entries != null) {
            // Draw a black border around the progress bar
            g.setColor(0);
            // The 81 by 8 outline starts one unit left of and above the 80-wide bar at centerX -
            // 40, groundY - 20.
            g.drawRect(GameScreen2.centerX - 40 - 1, RedlineScene.groundY - 20 - 1, 81, 8);

            // Calculate remaining time for the countdown bar
            int remainingTime = (int) (RedlineScene.timeLimit - (GameMain.lastTickMillis - RedlineScene.startTime));
            // The clamp to 0 applies only in phase 1. In other phases an expired timer passes a
            // negative value to the bar.
            if (remainingTime <= 0 && GameScreen3.localPlayer.frames == 1) {
                remainingTime = 0;
            }
            GameScreen.drawProgressBar(g, (byte) 1, remainingTime, RedlineScene.timeLimit,
                GameScreen2.centerX - 40, RedlineScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);

            // Draw each entry in a frame slot and mark the slots up to the focus index
            int startX = GameScreen2.centerX - PacketHandler2.entries.length / 2 * GameScreen.iconSize;
            // Icons are drawn centred at startX + k * iconSize. The frame tile is drawn half an
            // icon left and above, so it surrounds the icon. With 5 entries startX = centerX - 2 *
            // iconSize, centring the strip. With 4 entries the strip sits half an icon left of
            // centre.
            int count = PacketHandler2.entries.length;
            for (int k = 0; k < count; ++k) {
                // Left cap, middle or right cap of the frame strip
                int frameX = GameScreen.iconSize;
                // frameX picks a slice of slotFrameImage: 0 for the left cap, iconSize for the
                // middle, 2 * iconSize for the right cap. A single entry gets the left cap because
                // k == 0 is tested first.
                if (k == 0) {
                    frameX = 0;
                } else if (k == count - 1) {
                    frameX = GameScreen.iconSize << 1;
                }
                g.drawRegion(PanelRenderer.slotFrameImage, frameX, 0,
                    GameScreen.iconSize, GameScreen.iconSize, 0,
                    startX + k * GameScreen.iconSize - GameScreen.iconSize / 2,
                    RedlineScene.groundY - GameScreen.iconSize / 2,
                    0);
                g.drawImage(PacketHandler2.entries[k], startX + k * GameScreen.iconSize, RedlineScene.groundY, 3);
                // Slots 0 through focusId get the mark, so focusId + 1 slots are marked.
                if (k <= Player.focusId) {
                    g.drawRegion(PanelRenderer.slotMarkImage, 0, 0,
                        GameScreen.iconSize, GameScreen.iconSize, 0,
                        startX + k * GameScreen.iconSize - GameScreen.iconSize / 2,
                        RedlineScene.groundY - GameScreen.iconSize / 2,
                        0);
                }
            }
        }
        if (GameMain.touchEnabled) {
            g.drawImage(GameScreen.petMoveImages[0], GameScreen.petX, GameScreen.petY, 3);

            // Draw the notice for the slot matching the popup slot while the timer runs
            for (i = 0; i < 4; ++i) {
                if (GameScreen.noticeTimer > 0) {
                    if (GameScreen3.slotState.slotIds[i] == GameScreen.popupSlot) {
                        GameScreen.drawSlotNotice(g, i);
                    }
                }
            }
        }
    }

    // Advances entity animations, spawns new entities, follows the route and runs the phase logic
    public static void update() {

        // Advance the global frame counter and set difficulty milestones
        ++frameCount;
        // The equality tests work because frameCount rises by exactly 1 per update. Each milestone
        // fires once, and difficulty keeps its last value until loadStage resets it.
        if (frameCount == 2000) {
            difficulty = 10;
        } else if (frameCount == 2500) {
            difficulty = 15;
        } else if (frameCount == 3500) {
            difficulty = 20;
        }

        int i;
        MovingEntity entity;

        // Edge tiles: rise and wrap back to originY-24 when they pass the top
        for (i = 0; i < clouds.size(); ++i) {
            entity = (MovingEntity) clouds.get(i);
            entity.posY += entity.velocityY;
            ++entity.stepCount;
            if (entity.posY < originY - sceneHeight) {
                // The column top is originY - sceneHeight = 76. A tile passing it reappears at
                // 556, the top border row's height, so the 22 tiles per edge keep cycling.
                entity.posY = originY - 24;
            }
        }

        // Bushes: rise and wrap; remove type-1 bushes that leave the top
        for (i = 0; i < bushes.size(); ++i) {
            entity = (MovingEntity) bushes.get(i);
            entity.posY += entity.velocityY;
            ++entity.stepCount;
            if (entity.posY < originY - sceneHeight) {
                if (entity.ammo == 0) {
                    // Initial rows wrap back to their spawn height, so their number stays constant
                    // for the stage.
                    entity.posY = originY - 15;
                } else {
                    bushes.removeAt(i);                // Remove dynamically spawned bushes
                    // Stepping i back re-reads the slot that removeAt filled with the next
                    // element.
                    --i;
                }
            }
        }

        // Birds: rise and remove when they leave the top
        for (i = 0; i < birds.size(); ++i) {
            entity = (MovingEntity) birds.get(i);
            entity.posY += entity.velocityY;
            ++entity.stepCount;
            if (entity.posY < originY - sceneHeight) {
                birds.removeAt(i);
                --i;
            }
        }

        // Fish: rise, drift horizontally, advance the animation, and remove past the top row
        MovingEntity fishEntity;
        for (i = 0; i < fish.size(); ++i) {
            fishEntity = (MovingEntity) fish.get(i);
            fishEntity.posY += fishEntity.velocityY;
            fishEntity.posX += fishEntity.velocityX;
            ++fishEntity.stepCount;

            // Assign animation frame based on step count
            if (fishEntity.stepCount < 4) {
                // For a fish whose stepCount starts at 0, the count is already incremented here.
                // Over updates 1 to 9 score runs 1, 2, 3, 3, 3, 3, 2, 1, 0. Spawned at originY +
                // 40 and rising 7 a tick, the fish passes originY - 24 on update 10 (620 - 70 =
                // 550 < 556) and is removed then.
                fishEntity.score = fishEntity.stepCount;                 // Frames 0-3
            } else if (fishEntity.stepCount <= 6) {
                fishEntity.score = 3;                   // Hold frame 3
            } else if (fishEntity.stepCount > 6 && fishEntity.stepCount < 10) {
                fishEntity.score = 9 - fishEntity.stepCount;             // Frames 2-0
            } else {
                fishEntity.score = 0;
            }

            if (fishEntity.posY < originY - 24) {
                fish.removeAt(i);
                --i;
            }
        }

        // Waves: advance animation frame; randomly restart once finished
        for (i = 0; i < waves.size(); ++i) {
            entity = (MovingEntity) waves.get(i);
            ++entity.ammo;
            // 25% chance per frame to restart once the animation has finished
            if (entity.ammo / 2 >= seaSheet1.frameCount && MathUtil.nextBelow(4) == 0) {
                // A finished wave is not drawn until this reset. The 1 in 4 draw gives each wave a
                // pause of 4 updates on average before it plays again.
                entity.ammo = 0;                                        // Reset to first animation frame
                entity.healthPoints = MathUtil.nextBelow(5) == 0 ? 0 : 2; // Randomize flip state
            }
        }

        // Bottom-band tiles: advance animation; randomly restart once finished
        for (i = 0; i < stars.size(); ++i) {
            entity = (MovingEntity) stars.get(i);
            ++entity.ammo;
            // 10% chance per frame to restart once the animation has finished
            if (entity.ammo / 2 >= seaSheet1.frameCount && MathUtil.nextBelow(10) == 0) {
                // A finished tile stays hidden once ammo / 2 reaches 7. The restart waits for ammo
                // / 2 to reach seaSheet1.frameCount, and after that each update has a 1 in 10
                // chance.
                entity.ammo = 0;
                entity.score = MathUtil.nextBelow(6);
                entity.healthPoints = MathUtil.nextBelow(5);
            }
        }

        // Bullets: advance position, remove off-screen bullets
        for (i = 0; i < bullets.size(); ++i) {
            entity = (MovingEntity) bullets.get(i);
            entity.doPhysics();
            // Remove bullets that are too far left or below the visible area
            if (entity.posX < BaseScreen.sharedCache.cameraX - 50 || entity.posY > BaseScreen.sharedCache.cameraY + GameScreen2.screenHeight + 15) {
                // Projectiles start 10 above the camera, fall 2 a tick and drift left by 0 or 1,
                // so only the left and bottom exits are tested.
                bullets.removeAt(i);
                --i;
            }
        }

        // 5% chance per frame to add a single rising bush
        if (MathUtil.nextBelow(20) == 0) {
            MovingEntity newBush = new MovingEntity(originX + 18, originY - 15);
            newBush.ammo = 1;                                       // Dynamic spawn type (removed when off-screen)
            newBush.velocityY = -MathUtil.randomRange(6, 10);      // Random rise speed
            bushes.add(newBush);
        }

        // 20% chance per frame to add a bird
        if (MathUtil.nextBelow(5) == 0) {
            // x falls in 158..291, keeping 18 units inside each column edge. y starts 15 to 24
            // units above originY.
            MovingEntity newBird = new MovingEntity(originX + 18 + MathUtil.nextBelow(sceneSpan - 36), originY - 15 - MathUtil.nextBelow(10));
            newBird.ammo = 0;
            newBird.velocityY = -MathUtil.randomRange(7, 12);      // Random rise speed
            birds.add(newBird);
        }

        // 33% chance per frame to add a small group of fish
        if (MathUtil.nextBelow(3) == 0) {
            int fishCount = MathUtil.randomRange(2, 4);
            for (int f = 0; f < fishCount; ++f) {
                fishEntity = new MovingEntity(originX - 24 + MathUtil.nextBelow(sceneSpan + 48), originY + 40);

                // Same bands as in loadStage, but new fish drift 1 a tick instead of 2.
                if (fishEntity.posX - originX < (sceneSpan + 36) / 3) {
                    fishEntity.ammo = 1;
                    fishEntity.healthPoints = 0;
                    fishEntity.velocityX = 1;
                } else if (fishEntity.posX - originX > (sceneSpan + 36) / 3 << 1) {
                    fishEntity.ammo = 1;
                    fishEntity.healthPoints = 2;
                    fishEntity.velocityX = MathUtil.randomNonZeroSigned(2);
                } else {
                    fishEntity.ammo = 0;
                    fishEntity.healthPoints = 0;
                    fishEntity.velocityX = -1;
                }
                fishEntity.velocityY = -7;
                fish.add(fishEntity);
            }
        }

        // Projectile spawn after the first 1000 frames; the chance rises with difficulty
        if (frameCount > 1000 && MathUtil.nextBelow(30 - difficulty) == 0) {
            // The bound 30 - difficulty gives a chance of 1 in 30 from frame 1001, 1 in 20 from
            // 2000, 1 in 15 from 2500 and 1 in 10 from 3500. difficulty must stay below 30 for the
            // bound to stay positive.
            MovingEntity bullet = new MovingEntity();
            bullet.posX = BaseScreen.sharedCache.cameraX + 10 + MathUtil.nextBelow(GameScreen2.screenWidth);
            bullet.posY = BaseScreen.sharedCache.cameraY - 10;
            bullet.velocityX = -MathUtil.nextBelow(2);         // Drift leftward or not at all
            bullet.velocityY = 2;                                       // Fall downward
            bullet.ammo = MathUtil.nextBelow(3);        // cloudImages[] index
            bullet.healthPoints = MathUtil.nextBelow(4);         // Layer: 0 draws above the player
            bullets.add(bullet);
        }

        // --- Player phase state machine ---

        if (GameScreen3.localPlayer.frames == 0) {
            // Phase 0: advance to the next waypoint when close enough, switch to phase 1 after the last
            if (routeIndex < activeRoute.length
                && MathUtil.abs(GameScreen3.localPlayer.x - activeRoute[routeIndex][0]) < 10
                && MathUtil.abs(GameScreen3.localPlayer.y - activeRoute[routeIndex][1]) < 10) {
                // With the five base waypoints, routeIndex 1 marks the first arrival and
                // routeIndex 5 ends the route, stopping the player and entering phase 1.
                // setNextWaypoint is only called while routeIndex is still in range.
                ++routeIndex;
                if (routeIndex >= activeRoute.length) {
                    GameScreen3.localPlayer.velX = 0;
                    GameScreen3.localPlayer.velY = 0;
                    GameScreen3.localPlayer.frames = 1;
                } else {
                    setNextWaypoint();
                    if (routeIndex == 1) {              // First waypoint reached = stage begun
                        stageBegun = true;
                        GameScreen3.localPlayer.setAnimation(4, 4);
                    }
                }
            }
        } else if (GameScreen3.localPlayer.frames == 1) {
            // Phase 1: once at the target, occasionally pick a new X inside the column
            if (MathUtil.abs(GameScreen3.localPlayer.x - GameScreen3.localPlayer.targetX) < 4
                && MathUtil.abs(GameScreen3.localPlayer.y - GameScreen3.localPlayer.targetY) < 4
                && MathUtil.nextBelow(25) == 0) {
                // The new target X lies in 160..253 (originX + 20 plus 0..93). Only X changes, so
                // the player keeps the height of the last waypoint. The 1 in 25 draw happens only
                // while the player is within 4 units of its target.
                GameScreen3.localPlayer.targetX = originX + 20 + MathUtil.nextBelow(sceneSpan - 76);
            }

        } else if (GameScreen3.localPlayer.frames == 3) {
            // Phase 3: follow the alternative route; clamp the camera and end the stage at the top
            if (routeIndex < activeRoute.length
                && MathUtil.abs(GameScreen3.localPlayer.x - activeRoute[routeIndex][0]) < 10
                && MathUtil.abs(GameScreen3.localPlayer.y - activeRoute[routeIndex][1]) < 10
                && ++routeIndex < activeRoute.length) {
                // The increment sits inside the condition, so routeIndex only advances when the
                // waypoint is within 10 units on both axes. After the last waypoint routeIndex
                // equals the route length, the first clause stops further checks, and the player
                // keeps its last target (184, 70).
                setNextWaypoint();
            }

            // The line is 700 - 30 - 540 - 45 = 85. Once the camera bottom reaches it, the camera
            // is pinned there and stageEnded stops the camera from following the player in later
            // updates.
            if (BaseScreen.sharedCache.cameraBottom <= worldHeight - 30 - 540 - 45) {
                BaseScreen.sharedCache.cameraBottom = worldHeight - 30 - 540 - 45;
                stageEnded = true;
            }
        }

        // Phase 1: report each held direction once and advance the focus index
        if (GameScreen3.localPlayer.frames == 1) {
            // Only one direction is handled per update, checked in the order 1, 2, 3, 0. Releasing
            // it right after sending means a held key is reported once, and each report moves
            // focusId one slot further.
            if (GameMain.isDirectionHeld(1)) {
                PacketSender2.getInstance().sendBytePairB((byte) 3, (byte) 1);
                GameMain.releaseDirection(1);
                ++Player.focusId;
            } else if (GameMain.isDirectionHeld(2)) {
                PacketSender2.getInstance().sendBytePairB((byte) 3, (byte) 2);
                GameMain.releaseDirection(2);
                ++Player.focusId;
            } else if (GameMain.isDirectionHeld(3)) {
                PacketSender2.getInstance().sendBytePairB((byte) 3, (byte) 3);
                GameMain.releaseDirection(3);
                ++Player.focusId;
            } else if (GameMain.isDirectionHeld(0)) {
                PacketSender2.getInstance().sendBytePairB((byte) 3, (byte) 0);
                GameMain.releaseDirection(0);
                ++Player.focusId;
            }
        }
        Player player = GameScreen3.localPlayer;     // Local shorthand reference

        // Build the overlay character from the player whose id matches the first upgrade entry
        if (Player.overlay == null || !Player.overlay.dead) {
            // The search runs while no overlay exists or it is not yet marked complete. dead
            // becomes true only on the pass that creates the overlay with both wearing and
            // skinData present. On later passes sprites and skin are reapplied but dead is set
            // false, so the search repeats every update.
            for (i = GameScreen3.players.size() - 1; i >= 0; --i) {
                OtherPlayer other = (OtherPlayer) GameScreen3.players.get(i);
                // Only the first upgrades entry is matched. With an empty list no player matches
                // and no overlay is built.
                if (Player.upgrades.size() > 0 && ((ChatEntry) Player.upgrades.get(0)).entryId == other.id) {
                    boolean valid = true;
                    // Create the overlay character if it doesn't exist yet
                    if (Player.overlay == null) {
                        Player.overlay = new Character(other.id, other.x, other.y, (byte) other.direction);
                    } else {
                        valid = false;
                    }
                    if (other.wearing != null) {
                        Player.overlay.setSprites(other.wearing, other.spriteFlags);
                    } else {
                        valid = false;
                    }
                    if (other.skinData != null) {
                        Player.overlay.skinIndex = other.skinData.skinIndex;
                    } else {
                        valid = false;
                    }
                    Player.overlay.dead = valid;                        // true once fully built
                }
            }
        }

        // Update the overlay character: sync its position to the local player and spawn trail effects
        if (Player.overlay != null) {
            if (Player.overlay != null) {
                Player.overlay.reset(player.x, player.y, 0, (byte) player.direction);
            }
            if (player.velY != 0) {
                // Any vertical motion marks the current effects expired before this update's
                // effects are spawned.
                Player.overlay.markEffectsExpired();
            }

            // Outside phase 2, spawn trailing effects
            if (player.frames != 2) {
                // Three trail streams: one effect every 8th frame, one every 6th frame, and a
                // random one on 1 in 4 updates. The random one is given direction 2 when the
                // player's direction is 0, and 0 for any other.
                if (GameMain.frameCounter % 8 == 0) {
                    Player.overlay.spawnEffect(player.x, player.y, -1, (byte) player.direction, -3);
                }
                if (MathUtil.nextBelow(4) == 0) {
                    Player.overlay.spawnEffect(player.x, player.y, 0, (byte) (player.direction == 0 ? 2 : 0), -3);
                }
                if (GameMain.frameCounter % 6 == 0) {
                    Player.overlay.spawnEffect(player.x, player.y, 2, (byte) player.direction, -3);
                }
            }
            Player.overlay.updateEffects10();
        }
        // Phases 0, 1 and 3 steer with moveTowardTarget before applying velocity. Phase 2 skips
        // steering and applies gravity instead.
        if (player.frames == 0) {
            // Phase 0: move toward the target
            player.moveTowardTarget();
            player.y += player.velY;
            player.x += player.velX;

        } else if (player.frames == 1) {
            // Phase 1: move toward the target
            player.moveTowardTarget();
            player.y += player.velY;
            player.x += player.velX;

        } else if (player.frames == 2) {
            // Phase 2: apply gravity
            player.y += player.velY;
            player.x += player.velX;
            if (player.velY < 10) {
                ++player.velY;                              // Accelerate downward up to 10
            }

        } else if (player.frames == 3) {
            // Phase 3: move toward the target
            player.moveTowardTarget();
            player.y += player.velY;
            player.x += player.velX;
        }

        // Follow the player with the camera until the stage has ended
        if (!stageEnded) {
            // The camera keeps the player horizontally centred and two thirds of the way down the
            // screen; screenHeight / 3 << 1 is (screenHeight / 3) * 2.
            BaseScreen.sharedCache.follow(GameScreen3.localPlayer.x - GameScreen2.screenWidth / 2,
                GameScreen3.localPlayer.y - (GameScreen2.screenHeight / 3 << 1));
        }

        player.updateBlink();
        player.updateScripts();
        player.updateWidgets();

        BaseScreen.sharedCache.update();

        // Decay the notice timer
        if (GameScreen.noticeTimer > 0) {
            --GameScreen.noticeTimer;
        }
    }

    // Sets the player's movement target to the current waypoint in the active route
    public static void setNextWaypoint() {
        GameScreen3.localPlayer.targetX = activeRoute[routeIndex][0];
        GameScreen3.localPlayer.targetY = activeRoute[routeIndex][1];
        GameScreen3.localPlayer.hasTarget = true;
    }

    // Switches the player to a new phase
    public static void setPhase(byte phase) {
        // frames carries the phase read by update and draw: 0 follows the route, 1 wanders inside
        // the column, 2 is the launch, 3 follows the alternative route.
        GameScreen3.localPlayer.frames = phase;

        if (phase == 2) {
            // Phase 2: launch the player up and to the left and lock the camera
            GameScreen3.localPlayer.velY = -12;
            // velY starts at -12 and the phase-2 branch of update adds 1 per tick up to 10. The
            // player rises for 12 updates, then falls at up to 10 a tick.
            GameScreen3.localPlayer.velX = -8;
            GameScreen3.localPlayer.character.effects.clear();
            stageEnded = true;
            for (int i = 0; i < 3; ++i) {
                MovingEntity spark = new MovingEntity();
                spark.posX = GameScreen3.localPlayer.x + MathUtil.randomNonZeroSigned(15);
                spark.posY = GameScreen3.localPlayer.y + MathUtil.randomNonZeroSigned(5);
                foreground.add(spark);
            }
            return;
        }
        if (phase == 3) {
            // Phase 3: replace the route with the alternative path
            routeIndex = 0;
            // loadStage rebuilds activeRoute from routePoints, so this switch lasts only until the
            // next load.
            activeRoute = new int[altRoutePoints.length][2];

            for (int i = 0; i < altRoutePoints.length; ++i) {
                activeRoute[i] = new int[2];
                activeRoute[i][0] = altRoutePoints[i][0];
                // Same conversion as the base route: (244, 420) becomes (244, 250) and (184, 600)
                // becomes (184, 70).
                activeRoute[i][1] = worldHeight - 30 - altRoutePoints[i][1];
            }

            GameScreen3.localPlayer.targetX = activeRoute[routeIndex][0];
            GameScreen3.localPlayer.targetY = activeRoute[routeIndex][1];
        }
    }

    /**
     * The lists are nulled here and loadStage calls clear() on them, so initDefaults must run
     * again before the next loadStage.
     */
    public static void clears() {
        originX = 0;
        originY = 0;
        sceneSpan = 0;
        sceneHeight = 0;
        routeIndex = 0;
        worldHeight = 0;
        worldWidth = 0;
        clouds = null;
        bushes = null;
        birds = null;
        fish = null;
        waves = null;
        stars = null;
        bullets = null;
        foreground = null;
        groundItems = null;
        cloudSheet = null;
        bushSheet = null;
        birdSheet = null;
        topTileSheet = null;
        fishSheet = null;
        seaSheet1 = null;
        seaSheet2 = null;
        cloudImages = null;
        gotoImages = null;
        bushFrames = null;
        topTileFrames = null;
        routePoints = null;
        activeRoute = null;
        altRoutePoints = null;
        stageBegun = false;
        stageEnded = false;
        frameCount = 0;
        difficulty = 0;
    }
}
