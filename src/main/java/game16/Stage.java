/*
 * Runs an event scene whose state is all static. resetScene allocates the object lists and the
 * fixed path tables. loadLevel loads the images and fills the lists around the anchor (baseX,
 * baseY). Each frame, update advances the scene and render draws it. The player's soundTimer
 * selects the phase: 0 walks the main path, 1 wanders and sends held direction keys as packets, 2
 * is a fall started by setPhase, and 3 walks the alternate path. The camera follows the player
 * until failed is set, and clears nulls everything, so resetScene and loadLevel must run again
 * before the next frame.
 */
package game16;

/**
 * The Type Stage runs a scrolling mini-event scene.
 * It manages scrolling sprites (clouds, birds, enemies),
 * player movement along predefined paths,
 * and phase transitions.
 */
public final class Stage {

    // =====================================
    // 1) Configuration Fields
    // =====================================
    private static int baseX;
    /**
     * baseY is the bottom reference line: loadLevel sets it to 700 - 120 = 580, and clouds, hills,
     * birds, sea tiles and enemies are all placed relative to it.
     */
    private static int baseY;
    /**
     * Horizontal span of the scene from baseX; with baseX 140 and sceneWidth 170, the two cloud
     * columns sit at x 141 and 309.
     */
    private static int sceneWidth;
    /**
     * Height of the scrolling band above baseY; in update, sprites whose y drops below baseY -
     * worldHeight (580 - 504 = 76) are wrapped or removed.
     */
    private static int worldHeight;
    /**
     * Index into pathScreen of the point the player is heading for; it must be below
     * pathScreen.length whenever aimAtPath reads it.
     */
    private static int pathIndex;
    /**
     * loadLevel sets this to 700 and it feeds vertical positions: path, coin, star and sky y
     * values are all derived from it, while screenHeight (480) supplies the x widths.
     */
    private static int screenWidth;
    private static int screenHeight;

    // =====================================
    // 2) Dynamic Lists of Game Objects
    // =====================================
    private static ItemList clouds;         // floating cloud sprites
    private static ItemList hills;          // scrolling hill sprites
    private static ItemList birds;          // animated bird flocks
    private static ItemList enemies;        // enemy objects
    private static ItemList seaObjects;     // bottom-edge wave tiles
    private static ItemList stars;          // scattered stars/effects
    /**
     * flip chooses the layer: bullets with flip 0 are drawn after the player, and any other value
     * draws them before it.
     */
    private static ItemList bullets;        // falling projectiles
    /**
     * Filled by setPhase(2) with debris and drawn after the player, using cells of enemySprite.
     */
    private static ItemList effects;        // temporary FX sprites
    /**
     * Three rows told apart by frame 0, 1 or 2, which also indexes gotoImages; they are drawn only
     * in phase 3, row 0 behind the player and rows 1 and 2 in front.
     */
    private static ItemList coins;          // coin objects for "goto" prompts

    // =====================================
    // 3) Sprite Frames & Images
    // =====================================
    private static SpriteFrames cloudSprite;
    private static SpriteFrames tileSprite;
    private static SpriteFrames birdSprite;
    private static SpriteFrames bushSprite;
    private static SpriteFrames enemySprite;
    private static SpriteFrames waveSprite;
    private static SpriteFrames foamSprite;

    /**
     * Indexed by a bullet's frame, which spawning keeps below 3, the length resetScene gives this
     * array.
     */
    private static ScaledImage[] cloudImages;
    private static ScaledImage[] gotoImages;

    // Tile animation patterns
    private static int[] tileFramesA;
    /**
     * Both patterns hold seven entries for the seven-tile loops in render: a left cap, five
     * middles and a right cap. tileFramesB's frames are spaced by 2 because render adds 0 or 1 to
     * animate them.
     */
    private static int[] tileFramesB;

    // =====================================
    // 4) Path Coordinates
    // =====================================
    private static int[][] pathPoints;   // main path coords
    /**
     * Holds whichever path is active in world coordinates: loadLevel builds it from pathPoints,
     * and setPhase(3) rebuilds it from pathAlt.
     */
    private static int[][] pathScreen;   // screen-based coords
    private static int[][] pathAlt;      // alternate path coords

    // =====================================
    // 5) Runtime State
    // =====================================
    public static boolean started;  // gameplay has begun
    public static boolean failed;   // camera no longer follows the player
    /**
     * Counts update calls since loadLevel; it drives the difficulty steps and the start of bullet
     * spawning after 1000.
     */
    private static int frameCounter;
    /**
     * Subtracted from 30 to form the bound of the bullet spawn draw.
     */
    private static int difficulty;

    static {
        Static.regClass(61);
        // Class initialisation ends here, so the lists and path tables exist before any other
        // static method of the class runs.
        cinitclone();
    }

    // =====================================
    // 6) Initialization
    // =====================================

    public static void resetScene() {
        // define base offsets
        baseX = 140;
        // Provisional anchor taken from the canvas height; loadLevel replaces it with 580.
        baseY = GameCanvas.screenHeight - 100;

        pathIndex = 0;

        // object lists
        clouds       = new ItemList((byte) 0);
        // The lists are replaced rather than cleared, and loadLevel calls clear() on them, so
        // resetScene has to run before loadLevel.
        hills        = new ItemList((byte) 0);
        birds        = new ItemList((byte) 0);
        enemies      = new ItemList((byte) 0);
        seaObjects   = new ItemList((byte) 0);
        stars        = new ItemList((byte) 0);
        bullets      = new ItemList((byte) 0);
        effects      = new ItemList((byte) 0);
        coins        = new ItemList((byte) 0);

        // sprite/frame arrays
        cloudImages  = new ScaledImage[3];
        // loadLevel loops over these lengths, so three cloud and three goto images are loaded.
        gotoImages   = new ScaledImage[3];
        tileFramesA  = new int[]{0, 1,1,1,1,1, 2};
        tileFramesB  = new int[]{0, 2,2,2,2,2, 4};

        // Scene-unit path: loadLevel keeps each x and maps y to 670 - y, so (180, 90) becomes
        // (180, 580).
        pathPoints   = new int[][]{
            {180,  90}, {220, 120}, {200, 190},
            {244, 270}, {184, 320}
        };

        // Used only by setPhase(3), where (244, 420) and (184, 600) map to (244, 250) and (184,
        // 70).
        pathAlt      = new int[][]{
            {244, 420}, {184, 600}
        };

        started = false;
        failed  = false;
        frameCounter = 0;
    }

    public static void cinitclone() {
        Loader.addValue(36);
        resetScene();
    }

    // =====================================
    // 7) Level Load
    // =====================================
    public static void loadLevel() {
        // Assume screen dims are predetermined
        screenWidth  = 700;
        screenHeight = 480;
        baseX        = 140;
        // This anchor replaces resetScene's canvas-based value and fixes the y values used later:
        // sea rows at 576 and 600, enemies entering at 620, and clouds wrapping back to 556.
        baseY        = screenWidth - 120;
        sceneWidth   = 170;
        // 504 is 21 rows of 24 px, which sets the number of cloud rows below.
        worldHeight  = 504;

        // Load sprite frames
        cloudSprite  = new SpriteFrames(ScaledImage.loadScaled("/bg/eff_sky0.png"), 24, 24);
        // Each sheet is cut into cells of the given width and height; each sheet's frameCount
        // bounds the animation indexes used in render and update.
        tileSprite   = new SpriteFrames(ScaledImage.loadScaled("/bg/eff_sky1.png"), 24, 24);
        birdSprite   = new SpriteFrames(ScaledImage.loadScaled("/bg/eff_sky2.png"), 36, 32);
        bushSprite   = new SpriteFrames(ScaledImage.loadScaled("/bg/eff_sky3.png"), 24, 24);
        enemySprite  = new SpriteFrames(ScaledImage.loadScaled("/bg/eff_sky4.png"), 24, 24);
        waveSprite   = new SpriteFrames(ScaledImage.loadScaled("/bg/sea1.png"),      24, 24);
        foamSprite   = new SpriteFrames(ScaledImage.loadScaled("/bg/sea2.png"),      24, 24);
        new SpriteFrames(ScaledImage.loadScaled("/bg/redline6.png"), 48, 48);

        // Load cloud and goto images
        for (int i = 0; i < cloudImages.length; i++) {
            // Files are named by index, cloud0 to cloud2 and goto0 to goto2.
            cloudImages[i] = ScaledImage.loadScaled("/bg/cloud" + i + ".png");
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = ScaledImage.loadScaled("/bg/goto" + i + ".png");
        }

        // 1) Clouds
        clouds.clear();
        // Runs for i = 0 to 21 inclusive, adding a left and a right cloud per row, 44 in all,
        // stacked 24 px apart from y 556 up to 52.
        for (int i = 0; i <= worldHeight / 24; i++) {
            MovingSprite leftCloud = new MovingSprite(baseX + 1, baseY - 24 - i * 24);
            leftCloud.flip   = 0x02;
            // A start value below twice frameCount offsets each cloud's animation, because render
            // shows frame (ticks / 2) % frameCount.
            leftCloud.ticks  = MathUtil.nextInt(cloudSprite.frameCount * 2);
            leftCloud.velocityY = -8;
            clouds.add(leftCloud);

            // The right column sits at 140 - 1 + 170 = 309 with flip 0, mirroring the left
            // column's 0x02.
            MovingSprite rightCloud = new MovingSprite(baseX - 1 + sceneWidth, baseY - 24 - i * 24);
            rightCloud.flip  = 0x00;
            rightCloud.ticks = MathUtil.nextInt(cloudSprite.frameCount * 2);
            rightCloud.velocityY = -8;
            clouds.add(rightCloud);
        }

        // 2) Hills
        hills.clear();
        // Creates GameCanvas.screenHeight / 60 hills: the first at baseY - 15, and each later one
        // 80 * i plus up to 40 px higher.
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            MovingSprite hill = new MovingSprite(baseX + 12, baseY - 15);
            if (i > 0) {
                hill.posY -= (80 * i + MathUtil.nextInt(40));
            }
            // frame 0 marks a permanent hill that update wraps back to the bottom; hills spawned
            // in update use frame 1 and are removed instead.
            hill.frame = 0;
            hill.velocityY = -8;
            hills.add(hill);
        }

        // 3) Birds
        birds.clear();
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            // x runs from 24 px left of the scene to 24 px past its right edge, and y is spread
            // over the whole worldHeight band, so the birds start already scattered.
            MovingSprite bird = new MovingSprite(
                baseX - 24 + MathUtil.nextInt(sceneWidth + 48),
                baseY - 15 - MathUtil.nextInt(worldHeight)
            );
            bird.frame   = 0;
            bird.velocityY = -MathUtil.nextRange(7, 12);
            birds.add(bird);
        }

        // 4) Enemies
        enemies.clear();
        for (int i = 0; i < 12; i++) {
            MovingSprite enemy = new MovingSprite(
                baseX - 24 + MathUtil.nextInt(sceneWidth + 48),
                baseY + 40
            );

            // Decide random movement direction
            if (enemy.posX - baseX < (sceneWidth + 36) / 3) {
                enemy.frame     = 1;
                enemy.flip      = 0x00;
                enemy.velocityX = 2;
            }
            else if (enemy.posX - baseX > ((sceneWidth + 36) / 3) << 1) {
                enemy.frame     = 1;
                enemy.flip      = 0x02;
                enemy.velocityX = MathUtil.nextNonZero(2);
            }
            else {
                enemy.frame     = 0;
                enemy.flip      = 0x00;
                enemy.velocityX = -2;
            }

            // At -7 per update from y 620, an enemy drops below 556 after 10 updates (620 - 70 =
            // 550), and update then removes it.
            enemy.velocityY = -7;
            enemies.add(enemy);
        }

        // 5) Sea waves at bottom
        seaObjects.clear();
        // Columns start at x (140 / 24 - 2) * 24 = 72 and step 24 px, sceneWidth / tileSize + 5 of
        // them, overhanging the scene on both sides; each column gets tiles at y 576 and 600.
        for (int i = 0; i < sceneWidth / TileMap.tileSize + 5; i++) {
            MovingSprite waveTile = new MovingSprite(
                (baseX / 24 - 2) * 24 + i * 24,
                baseY / 24 * 24
            );
            // The start frame can reach 2 * frameCount + 1, so frame / 2 may already equal
            // frameCount; render skips such tiles until update restarts them, which staggers when
            // each wave appears.
            waveTile.frame = MathUtil.nextInt((waveSprite.frameCount + 1) << 1);
            // flip is 0 when nextInt(5) returns 0 and mirrored (0x02) otherwise.
            waveTile.flip  = (MathUtil.nextInt(5) == 0) ? 0x00 : 0x02;
            seaObjects.add(waveTile);

            MovingSprite waveBelow = new MovingSprite(
                (baseX / 24 - 2) * 24 + i * 24,
                (baseY / 24 + 1) * 24
            );
            waveBelow.frame = MathUtil.nextInt((waveSprite.frameCount + 1) << 1);
            waveBelow.flip  = (MathUtil.nextInt(5) == 0) ? 0x00 : 0x02;
            seaObjects.add(waveBelow);

            // Columns other than the first and the last (index sceneWidth / tileSize + 4) get a
            // third tile at y 624. Of those, columns with i <= 2 or i >= sceneWidth / tileSize
            // also get one at y 552; with a tileSize of 24 that is columns 1, 2 and 7 to 10.
            if (i != 0 && i != sceneWidth / TileMap.tileSize + 4) {
                MovingSprite wave2 = new MovingSprite(
                    (baseX / 24 - 2) * 24 + i * 24,
                    (baseY / 24 + 2) * 24
                );
                wave2.frame = MathUtil.nextInt((waveSprite.frameCount + 1) << 1);
                wave2.flip  = (MathUtil.nextInt(5) == 0) ? 0x00 : 0x02;
                seaObjects.add(wave2);

                if (i <= 2 || i >= sceneWidth / TileMap.tileSize) {
                    MovingSprite wave3 = new MovingSprite(
                        (baseX / 24 - 2) * 24 + i * 24,
                        (baseY / 24 - 1) * 24
                    );
                    wave3.frame = MathUtil.nextInt((waveSprite.frameCount + 1) << 1);
                    wave3.flip  = (MathUtil.nextInt(5) == 0) ? 0x00 : 0x02;
                    seaObjects.add(wave3);
                }
            }
        }

        // 6) Stars
        stars.clear();
        // Builds a fixed grid, inclusive at both ends: x = i * tileSize across 0 to 480, and y =
        // 540 + j * tileSize. Velocities are zero, so only the animation fields change.
        for (int i = 0; i <= screenHeight / TileMap.tileSize; i++) {
            for (int j = 0; j <= 160 / TileMap.tileSize; j++) {
                MovingSprite star = new MovingSprite(
                    i * TileMap.tileSize,
                    screenWidth - 160 + j * TileMap.tileSize
                );
                // frame below 14 keeps frame / 2 under render's limit of 7; variant 0 selects
                // waveSprite and other values foamSprite, and flip 0 is drawn mirrored.
                star.frame     = MathUtil.nextInt(14);
                star.variant   = MathUtil.nextInt(6);
                star.flip      = MathUtil.nextInt(5);
                star.velocityX = 0;
                star.velocityY = 0;
                stars.add(star);
            }
        }

        // 7) Bullets / Effects
        bullets.clear();
        // Bullets and effects start empty; update spawns bullets after frame 1000, and setPhase(2)
        // adds effects.
        effects.clear();

        // Scale path coordinates
        pathScreen = new int[pathPoints.length][2];
        for (int i = 0; i < pathPoints.length; i++) {
            pathScreen[i] = new int[2];
            // x from 'pathPoints[i][0]', y inverted from bottom
            pathScreen[i][0] = pathPoints[i][0];
            pathScreen[i][1] = screenWidth - 30 - pathPoints[i][1];
        }

        // Prepare coins or goto icons
        for (int i = 0; i <= 10; i++) {
            // Frame 0 row: 11 coins at x 0, 45 up to 450, at y 700 - 30 - 550 - 20 = 100.
            MovingSprite coin = new MovingSprite(i * 45, screenWidth - 30 - 550 - 20);
            coin.frame = 0;
            coins.add(coin);
        }

        for (int i = 0; i <= 5; i++) {
            // Frame 1 row: 6 coins 86 px apart at y 700 - 30 - 550 - 6 - 25 = 89.
            MovingSprite coin = new MovingSprite(i * 86, screenWidth - 30 - 550 - 6 - 25);
            coin.frame = 1;
            coins.add(coin);
        }

        for (int i = 0; i <= 6; i++) {
            // Frame 2 row: 7 coins 70 px apart at y 80.
            MovingSprite coin = new MovingSprite(i * 70, screenWidth - 30 - 550 - 20 - 20);
            coin.frame = 2;
            coins.add(coin);
        }

        // Disable chat dialogues
        GameCanvas2.chatScreen.dialogItems = null;

        // Player initial state
        pathIndex = 0;
        GameScene2.playerState.setAction(2, 2);
        // The player starts at (50, 670), left of and below the first path point (180, 580).
        GameScene2.playerState.posX = 50;
        GameScene2.playerState.posY = screenWidth - 30;
        GameScene2.playerState.direction = 2;
        GameScene2.playerState.facing    = 2;
        // The mount is a Character built from the player's own id, position and facing, and it is
        // given the same parts.
        GameScene2.playerState.mount = new Character(
            GameScene2.playerState.id,
            GameScene2.playerState.posX,
            GameScene2.playerState.posY,
            (byte) GameScene2.playerState.facing
        );
        GameScene2.playerState.mount.setParts(
            GameScene2.playerState.parts,
            GameScene2.playerState.partsType
        );

        // The first path point becomes the target through optionStatus and optionEmotes; aimAtPath
        // and phase 1 later change the same fields.
        GameScene2.playerState.optionStatus = pathScreen[pathIndex][0];
        GameScene2.playerState.optionEmotes = pathScreen[pathIndex][1];
        GameScene2.playerState.hasTarget    = true;

        // Camera bounds
        Screen2.cache.camX = 0;
        Screen2.cache.camY = 0;
        // The first two arguments are the scene size minus the canvas size (480 minus canvas
        // width, 700 minus canvas height); the last two put the player at the canvas centre.
        Screen2.cache.setBounds(
            (screenHeight - GameCanvas.screenWidth), 
            (screenWidth - GameCanvas.screenHeight),
            GameScene2.playerState.posX - GameCanvas.centerX,
            GameScene2.playerState.posY - GameCanvas.centerY
        );

        // Zeroing the counters restarts difficulty and bullet spawning; zero timeLeft and
        // startTime feed render's timer bar.
        started = false;
        failed  = false;
        frameCounter = 0;
        difficulty   = 0;
        GameScene.timeLeft  = 0;
        GameScene.startTime = 0L;
    }

    // =====================================
    // 8) Rendering
    // =====================================
    public static void render(Painter painter) {
        // Sky background
        painter.setColor(-12410121); 
        // Sky band at y 700 - 200 = 500, 480 wide and 200 tall, covering the bottom 200 px of the
        // scene.
        painter.fillRect(0, screenWidth - 200, screenHeight, 200);
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.render(painter);
        }

        // Stars
        for (int i = 0; i < stars.size(); i++) {
            MovingSprite star = (MovingSprite) stars.get(i);
            // Stars whose frame has reached 14 stay hidden until update restarts them.
            if (star.frame / 2 < 7) {
                // Variant 0 uses the wave sheet; other variants use the foam sheet shifted by 3
                // and wrapped by its frameCount, so frame 4 gives cell (3 + 2) % frameCount. A
                // stored flip of 0 draws as 0x02.
                if (star.variant == 0) {
                    waveSprite.draw(
                        star.frame / 2, 
                        star.posX, 
                        star.posY,
                        star.flip == 0 ? 0x02 : 0x00,
                        0, 
                        painter
                    );
                } else {
                    foamSprite.draw(
                        (3 + star.frame / 2) % foamSprite.frameCount,
                        star.posX, 
                        star.posY,
                        star.flip == 0 ? 0x02 : 0x00,
                        0, 
                        painter
                    );
                }
            }
        }

        // Sea waves
        for (int i = 0; i < seaObjects.size(); i++) {
            MovingSprite wave = (MovingSprite) seaObjects.get(i);
            // Tiles whose frame has run past the last cell stay hidden until update restarts them.
            if (wave.frame / 2 < waveSprite.frameCount) {
                waveSprite.draw(wave.frame / 2, wave.posX, wave.posY, wave.flip, 0, painter);
            }
        }

        // Bullets behind
        for (int i = 0; i < bullets.size(); i++) {
            MovingSprite bullet = (MovingSprite) bullets.get(i);
            // Non-zero flip puts the bullet in this layer, before the player; flip 0 bullets are
            // drawn after it.
            if (bullet.flip != 0) {
                painter.drawImage(cloudImages[bullet.frame], bullet.posX, bullet.posY, 0x03);
            }
        }

        // "Goto" coins behind the player if sound mode = 3
        if (GameScene2.playerState.soundTimer == 3) {
            // Phase 3 only: draws a 40 px band at y 700 - 30 - 550 - 60 = 60, one canvas wide from
            // the camera x, behind the frame 0 coin row at y 100.
            painter.setColor(-2492417);
            painter.fillRect(
                Screen2.cache.camX,
                (screenWidth - 30 - 550 - 60),
                GameCanvas.screenWidth,
                40
            );
            for (int i = 0; i < coins.size(); i++) {
                MovingSprite coin = (MovingSprite) coins.get(i);
                if (coin.frame == 0) {
                    if (coin.posX + 25 > Screen2.cache.camX || 
                        coin.posX - 25 < Screen2.cache.camX + GameCanvas.screenWidth) {
                        painter.drawImage(gotoImages[0], coin.posX, coin.posY, 0);
                    }
                }
            }
        }

        // Ground
        painter.setColor(-11221251);
        // Ground from x 143 and y 76, 164 wide and 480 tall; it ends at y 556, leaving the bottom
        // 24 px row to the bush tiles.
        painter.fillRect(baseX + 3, baseY - worldHeight, sceneWidth - 6, worldHeight - 24);

        // Ground tile pattern B
        for (int px = 0; px < 7; px++) {
            // Seven tiles span x 141 onward at y 556. (frameCounter / 2) % 2 adds 0 or 1, so the
            // left cap shows cell 0 on counters 0 and 1 and cell 1 on counters 2 and 3.
            bushSprite.draw(
                tileFramesB[px] + (GameCanvas2.frameCounter / 2) % 2,
                baseX + 1 + px * 24,
                baseY - 24,
                0, 0, 
                painter
            );
        }

        // Clouds
        for (int i = 0; i < clouds.size(); i++) {
            MovingSprite cloud = (MovingSprite) clouds.get(i);
            // Clouds animate at half speed from ticks, which update increments.
            cloudSprite.draw(
                (cloud.ticks / 2) % cloudSprite.frameCount,
                cloud.posX, 
                cloud.posY, 
                cloud.flip, 
                3, 
                painter
            );
        }

        // Hills
        for (int i = 0; i < hills.size(); i++) {
            MovingSprite hill = (MovingSprite) hills.get(i);
            // Each hill is a strip of seven tiles 24 px apart, patterned by tileFramesA, spanning
            // 168 px from its posX.
            for (int j = 0; j < 7; j++) {
                tileSprite.draw(
                    tileFramesA[j], 
                    hill.posX + j * 24,
                    hill.posY,
                    0, 
                    3,
                    painter
                );
            }
        }

        // Birds
        for (int i = 0; i < birds.size(); i++) {
            MovingSprite bird = (MovingSprite) birds.get(i);
            birdSprite.draw(
                (bird.ticks / 2) % birdSprite.frameCount,
                bird.posX, 
                bird.posY, 
                0, 
                3,
                painter
            );
        }

        // Enemies
        for (int i = 0; i < enemies.size(); i++) {
            MovingSprite enemy = (MovingSprite) enemies.get(i);
            // frame selects a row of four cells and variant the cell within it; for example frame
            // 1 with variant 2 draws cell 6.
            enemySprite.draw(
                (enemy.frame << 2) + enemy.variant,
                enemy.posX, 
                enemy.posY, 
                enemy.flip, 
                3,
                painter
            );
        }

        // Player
        GameScene2.playerState.paintOver(painter);

        // Effects
        for (int i = 0; i < effects.size(); i++) {
            MovingSprite effect = (MovingSprite) effects.get(i);
            // Drawn after the player with the enemy sheet, using the same frame * 4 + variant cell
            // rule.
            enemySprite.draw(
                (effect.frame << 2) + effect.variant,
                effect.posX, 
                effect.posY, 
                effect.flip, 
                3,
                painter
            );
        }

        // Bullets in front
        for (int i = 0; i < bullets.size(); i++) {
            MovingSprite bullet = (MovingSprite) bullets.get(i);
            // Only flip 0 bullets land in front, one of the four values that spawning picks.
            if (bullet.flip == 0) {
                painter.drawImage(cloudImages[bullet.frame], bullet.posX, bullet.posY, 0x03);
            }
        }

        // Additional "Goto" prompts in front
        if (GameScene2.playerState.soundTimer == 3) {
            // Phase 3 front layer: the frame 1 and frame 2 rows use gotoImages[1] and [2] and are
            // drawn after the player, so they overlap it.
            for (int i = 0; i < coins.size(); i++) {
                MovingSprite coin = (MovingSprite) coins.get(i);
                if (coin.frame != 0) {
                    if (coin.posX + 45 > Screen2.cache.camX || 
                        coin.posX - 45 < Screen2.cache.camX + GameCanvas.screenWidth) {
                        painter.drawImage(gotoImages[coin.frame], coin.posX, coin.posY, 0);
                    }
                }
            }
        }

        // Dialog boxes
        GameCanvas2.drawDialogs(painter);

        // Cached quickslots if present
        if (PacketHandler.cachedSlots != null) {
            // Draw a timer bar
            painter.setColor(0x000000);
            // One-pixel outline, 81 by 8, around the 80-wide bar that drawPlayerCard draws from
            // centerX - 40.
            painter.drawRect(GameCanvas.centerX - 40 - 1, GameScene.screenBottom - 20 - 1, 81, 8);

            // Remaining time is the total minus the time elapsed since startTime; for example, a
            // total of 30000 with 12000 elapsed gives 18000. A result at or below zero becomes 0
            // only while soundTimer is 1.
            int timeLeft = (int)(GameScene.timeLeft - (GameCanvas2.lastTimeMillis - GameScene.startTime));
            if (timeLeft <= 0 && GameScene2.playerState.soundTimer == 1) {
                timeLeft = 0;
            }

            GameScreen2.drawPlayerCard(
                painter,
                (byte) 1,
                timeLeft,
                GameScene.timeLeft,
                GameCanvas.centerX - 40,
                GameScene.screenBottom - 20,
                0, 
                7,
                80,
                4,
                false, 
                0,
                false, 
                0
            );

            // Draw quick slots
            Painter p = painter;
            int totalSlots = PacketHandler.cachedSlots.length;
            // Slots are cellSize apart, starting half the count to the left of centre. With 3
            // slots the centres are centerX - cellSize, centerX and centerX + cellSize; with 4
            // they run from centerX - 2 * cellSize to centerX + cellSize.
            int baseStartX = GameCanvas.centerX - (totalSlots / 2) * GameScreen2.cellSize;

            for (int i = 0; i < totalSlots; i++) {
                int roundedX = i;
                int bgStartX = GameScreen2.cellSize;
                // The background sheet holds three cells side by side: x 0 for the first slot, 2 *
                // cellSize for the last, and cellSize for the rest. A single slot takes the first
                // cell because i == 0 is tested first.
                if (roundedX == 0) {
                    bgStartX = 0;
                } else if (roundedX == totalSlots - 1) {
                    bgStartX = GameScreen2.cellSize << 1;
                }

                // Draw the slot background
                p.drawRegion(
                    Draw.cellBack, 
                    bgStartX, 0, 
                    GameScreen2.cellSize, GameScreen2.cellSize,
                    0, 
                    baseStartX + i * GameScreen2.cellSize - GameScreen2.cellSize / 2,
                    GameScene.screenBottom - GameScreen2.cellSize / 2, 
                    0
                );

                // Draw the slot icon
                p.drawImage(
                    PacketHandler.cachedSlots[i],
                    baseStartX + i * GameScreen2.cellSize,
                    GameScene.screenBottom, 
                    0x03
                );

                // Draw cell frame if waypointY >= roundedX
                if (roundedX <= Player2.waypointY) {
                    // Slots 0 through Player2.waypointY get a frame; phase 1 raises waypointY on
                    // each handled key, so with waypointY 1 the first two slots are framed.
                    p.drawRegion(
                        Draw.cellFrame, 
                        0, 0, 
                        GameScreen2.cellSize, GameScreen2.cellSize, 
                        0,
                        baseStartX + i * GameScreen2.cellSize - GameScreen2.cellSize / 2, 
                        GameScene.screenBottom - GameScreen2.cellSize / 2, 
                        0
                    );
                }
            }
        }

        // Touch controls
        if (GameCanvas2.hasPointerEvents) {
            // Draws the touch pad at the pivot, then highlights a direction while targetTimer is
            // positive and that direction's key equals targetId; update counts targetTimer down.
            painter.drawImage(
                GameScreen2.moveImages[0], 
                GameScreen2.pivotX, 
                GameScreen2.pivotY, 
                0x03
            );

            for (int i = 0; i < 4; i++) {
                if (GameScreen2.targetTimer > 0 && 
                    GameScene2.hudRenderer.directionKeys[i] == GameScreen2.targetId) {
                    GameScreen2.drawMoveDirection(painter, i);
                }
            }
        }
    }

    // =====================================
    // 9) Object Updates
    // =====================================
    public static void update() {
        // Raise difficulty at fixed frame counts
        frameCounter++;
        // The thresholds are exact matches, so each fires once, stepping difficulty from 0 to 10,
        // 15 and 20 as the counter passes 2000, 2500 and 3500.
        if (frameCounter == 2000) {
            difficulty = 10;
        } else if (frameCounter == 2500) {
            difficulty = 15;
        } else if (frameCounter == 3500) {
            difficulty = 20;
        }

        //
        // 1) Update each object list (clouds, hills, birds, enemies, etc.)
        //

        // Clouds
        for (int i = 0; i < clouds.size(); i++) {
            MovingSprite cloud = (MovingSprite) clouds.get(i);
            cloud.posY += cloud.velocityY;
            cloud.ticks++;
            // A cloud at 80 moves to 72, which is below 76, so it jumps back to 556; this keeps
            // the columns scrolling without end.
            if (cloud.posY < baseY - worldHeight) {
                cloud.posY = baseY - 24;
            }
        }

        // Hills
        for (int i = 0; i < hills.size(); i++) {
            MovingSprite hill = (MovingSprite) hills.get(i);
            hill.posY += hill.velocityY;
            hill.ticks++;
            if (hill.posY < baseY - worldHeight) {
                // Permanent hills wrap to the bottom and spawned ones are removed; i-- makes the
                // loop revisit index i after removeAt, as in the other removal loops.
                if (hill.frame == 0) {
                    hill.posY = baseY - 15;
                } else {
                    hills.removeAt(i);
                    i--;
                }
            }
        }

        // Birds
        for (int i = 0; i < birds.size(); i++) {
            MovingSprite bird = (MovingSprite) birds.get(i);
            bird.posY += bird.velocityY;
            bird.ticks++;
            if (bird.posY < baseY - worldHeight) {
                birds.removeAt(i);
                i--;
            }
        }

        // Enemies
        for (int i = 0; i < enemies.size(); i++) {
            MovingSprite enemy = (MovingSprite) enemies.get(i);
            enemy.posY += enemy.velocityY;
            enemy.posX += enemy.velocityX;
            enemy.ticks++;

            // Animate enemy variant depending on ticks
            if (enemy.ticks < 4) {
                // ticks 0 to 3 use variant ticks, 4 to 6 hold 3, 7 to 9 count back through 2, 1
                // and 0, and from 10 on variant is 0. An enemy from y 620 is removed after its
                // tenth update, so it plays this cycle once.
                enemy.variant = enemy.ticks;
            }
            else if (enemy.ticks <= 6) {
                enemy.variant = 3;
            }
            else if (enemy.ticks > 6 && enemy.ticks < 10) {
                enemy.variant = 9 - enemy.ticks;
            }
            else {
                enemy.variant = 0;
            }

            // The removal line is baseY - 24 = 556, the top of the bush row, so enemies show only
            // between y 556 and 620.
            if (enemy.posY < baseY - 24) {
                enemies.removeAt(i);
                i--;
            }
        }

        // Sea objects
        for (int i = 0; i < seaObjects.size(); i++) {
            MovingSprite wave = (MovingSprite) seaObjects.get(i);
            wave.frame++;
            // A finished wave restarts only on a nextInt(4) == 0 draw, so it stays hidden for a
            // varying number of updates and gets a newly drawn flip.
            if (wave.frame / 2 >= waveSprite.frameCount 
                && MathUtil.nextInt(4) == 0) {
                wave.frame = 0;
                wave.flip  = (MathUtil.nextInt(5) == 0) ? 0x00 : 0x02;
            }
        }

        // Stars
        for (int i = 0; i < stars.size(); i++) {
            MovingSprite star = (MovingSprite) stars.get(i);
            star.frame++;
            // Once frame / 2 reaches waveSprite.frameCount, a nextInt(10) == 0 draw restarts the
            // star with a new variant and flip.
            if (star.frame / 2 >= waveSprite.frameCount 
                && MathUtil.nextInt(10) == 0) {
                star.frame   = 0;
                star.variant = MathUtil.nextInt(6);
                star.flip    = MathUtil.nextInt(5);
            }
        }

        // Bullets
        for (int i = 0; i < bullets.size(); i++) {
            MovingSprite bullet = (MovingSprite) bullets.get(i);
            // After tick, a bullet is dropped once it is more than 50 px left of the camera or
            // more than 15 px below the canvas bottom.
            bullet.tick();
            // Remove bullet if out of camera range
            if (bullet.posX < Screen2.cache.camX - 50 
                || bullet.posY > Screen2.cache.camY + GameCanvas.screenHeight + 15) {
                bullets.removeAt(i);
                i--;
            }
        }

        // Additional random spawning (hills, birds, enemies)...
        // Hills spawn sometimes
        if (MathUtil.nextInt(20) == 0) {
            // A frame 1 hill appears on a nextInt(20) == 0 draw, 6 px right of the permanent ones,
            // with a speed from nextRange(6, 10); it is removed when it passes y 76.
            MovingSprite hill = new MovingSprite(baseX + 18, baseY - 15);
            hill.frame = 1;
            hill.velocityY = -MathUtil.nextRange(6, 10);
            hills.add(hill);
        }

        // Birds sometimes spawn
        if (MathUtil.nextInt(5) == 0) {
            // New birds enter near the bottom, at y 556 to 565, and at least 18 px inside each
            // edge, unlike loadLevel's birds spread across the band.
            MovingSprite bird = new MovingSprite(
                baseX + 18 + MathUtil.nextInt(sceneWidth - 36),
                baseY - 15 - MathUtil.nextInt(10)
            );
            bird.frame = 0;
            bird.velocityY = -MathUtil.nextRange(7, 12);
            birds.add(bird);
        }

        // Additional enemies spawn with random number
        if (MathUtil.nextInt(3) == 0) {
            int howMany = MathUtil.nextRange(2, 4);
            for (int i = 0; i < howMany; i++) {
                MovingSprite enemy = new MovingSprite(
                    baseX - 24 + MathUtil.nextInt(sceneWidth + 48),
                    baseY + 40
                );

                // Same thirds rule as in loadLevel, but the side speeds here are 1 and -1 instead
                // of 2 and -2.
                if (enemy.posX - baseX < (sceneWidth + 36) / 3) {
                    enemy.frame     = 1;
                    enemy.flip      = 0x00;
                    enemy.velocityX = 1;
                }
                else if (enemy.posX - baseX > ((sceneWidth + 36) / 3) << 1) {
                    enemy.frame     = 1;
                    enemy.flip      = 0x02;
                    enemy.velocityX = MathUtil.nextNonZero(2);
                }
                else {
                    enemy.frame     = 0;
                    enemy.flip      = 0x00;
                    enemy.velocityX = -1;
                }
                enemy.velocityY = -7;
                enemies.add(enemy);
            }
        }

        // Spawn projectiles if frameCounter > 1000 (difficulty logic)
        if (frameCounter > 1000 && MathUtil.nextInt(30 - difficulty) == 0) {
            // Bullets start after frame 1000, and the bound 30 - difficulty shrinks to 20, 15 and
            // then 10, so bullets spawn more often. Each starts 10 px above the camera, between
            // camX + 10 and one canvas width further right, with velocityX 0 or -1 and velocityY
            // 2.
            MovingSprite bullet = new MovingSprite();
            bullet.posX      = Screen2.cache.camX + 10 + MathUtil.nextInt(GameCanvas.screenWidth);
            bullet.posY      = Screen2.cache.camY - 10;
            bullet.velocityX = -MathUtil.nextInt(2);
            bullet.velocityY = 2;
            bullet.frame     = MathUtil.nextInt(3);
            bullet.flip      = MathUtil.nextInt(4);
            bullets.add(bullet);
        }

        //
        // 2) Player movement in different "phases" (soundTimer = 0..3)
        //

        if (GameScene2.playerState.soundTimer == 0) {
            // Follow path
            if (pathIndex < pathScreen.length) {
                // A point counts as reached within 10 px on both axes; for example, (175, 585)
                // against (180, 580) qualifies. Passing the last point stops the player and enters
                // phase 1; otherwise the next point becomes the target, and reaching the first one
                // sets started and action 4.
                if (MathUtil.abs(GameScene2.playerState.posX - pathScreen[pathIndex][0]) < 10 &&
                    MathUtil.abs(GameScene2.playerState.posY - pathScreen[pathIndex][1]) < 10) {
                    pathIndex++;
                    if (pathIndex >= pathScreen.length) {
                        GameScene2.playerState.velX = 0;
                        GameScene2.playerState.velY = 0;
                        // Switch to phase 1
                        GameScene2.playerState.soundTimer = 1;
                    }
                    else {
                        aimAtPath();
                        if (pathIndex == 1) {
                            started = true;
                            GameScene2.playerState.setAction(4, 4);
                        }
                    }
                }
            }
        }
        else if (GameScene2.playerState.soundTimer == 1) {
            // Repeatedly go to random positions
            if (MathUtil.abs(GameScene2.playerState.posX - GameScene2.playerState.optionStatus) < 4 &&
                MathUtil.abs(GameScene2.playerState.posY - GameScene2.playerState.optionEmotes) < 4) {
                // Once within 4 px of the target, a nextInt(25) == 0 draw picks a new target x in
                // baseX + 20 plus less than sceneWidth - 76, that is 160 to 253; y stays the same.
                if (MathUtil.nextInt(25) == 0) {
                    GameScene2.playerState.optionStatus = baseX + 20 + MathUtil.nextInt(sceneWidth - 76);
                }
            }
        }
        else if (GameScene2.playerState.soundTimer == 3) {
            // Follow path
            if (pathIndex < pathScreen.length) {
                // Phase 3 follows the alternate path the same way, but reaching its end changes no
                // phase.
                if (MathUtil.abs(GameScene2.playerState.posX - pathScreen[pathIndex][0]) < 10 &&
                    MathUtil.abs(GameScene2.playerState.posY - pathScreen[pathIndex][1]) < 10) {
                    pathIndex++;
                    if (pathIndex < pathScreen.length) {
                        aimAtPath();
                    }
                }
            }
            // When camMaxY is at or below 700 - 30 - 540 - 45 = 85, it is pinned to 85 and failed
            // is set, which stops the camera following from then on.
            if (Screen2.cache.camMaxY <= screenWidth - 30 - 540 - 45) {
                Screen2.cache.camMaxY = screenWidth - 30 - 540 - 45;
                failed = true;
            }
        }

        // Keyboard input on phase1
        if (GameScene2.playerState.soundTimer == 1) {
            // Keys are checked in the order 1, 2, 3, 0, and only the first held one is handled per
            // update. It is sent as the pair (3, key), cleared through clearDirectionKeys, and
            // counted in Player2.waypointY, which frames the quick slots in render.
            if (GameCanvas2.isDirectionKeyHeld(1)) {
                PacketSender.getInstance().sendBytePairAlt((byte)3,(byte)1);
                GameCanvas2.clearDirectionKeys(1);
                Player2.waypointY++;
            } else if (GameCanvas2.isDirectionKeyHeld(2)) {
                PacketSender.getInstance().sendBytePairAlt((byte)3,(byte)2);
                GameCanvas2.clearDirectionKeys(2);
                Player2.waypointY++;
            } else if (GameCanvas2.isDirectionKeyHeld(3)) {
                PacketSender.getInstance().sendBytePairAlt((byte)3,(byte)3);
                GameCanvas2.clearDirectionKeys(3);
                Player2.waypointY++;
            } else if (GameCanvas2.isDirectionKeyHeld(0)) {
                PacketSender.getInstance().sendBytePairAlt((byte)3,(byte)0);
                GameCanvas2.clearDirectionKeys(0);
                Player2.waypointY++;
            }
        }

        // Manage pet logic
        Player2 player = GameScene2.playerState;
        boolean locked;
        // No matching happens once the pet is locked. Otherwise, each actor whose id equals the
        // key of the first shopItems entry feeds the pet: it is created on the first match. locked
        // becomes true only when this same pass created the pet and the actor had both parts and
        // regionInfo.
        locked = (Player2.pet != null && Player2.pet.locked);
        if (!locked) {
            for (int i = GameScene2.actors.size() - 1; i >= 0; i--) {
                Character2 obj = (Character2)GameScene2.actors.get(i);
                if (Player2.shopItems.size() > 0
                    && ((ChatEntry)Player2.shopItems.get(0)).key == obj.id) {
                    // Build the pet from the matching actor; locked once fully set up
                    boolean validPet = true;
                    if (Player2.pet == null) {
                        Player2.pet = new Character(obj.id, obj.posX, obj.posY, (byte)obj.facing);
                    }
                    else {
                        validPet = false;
                    }
                    if (obj.parts != null) {
                        Player2.pet.setParts(obj.parts, obj.partsType);
                    }
                    else {
                        validPet = false;
                    }
                    if (obj.regionInfo != null) {
                        Player2.pet.regionId = obj.regionInfo.regionId;
                    }
                    else {
                        validPet = false;
                    }
                    Player2.pet.locked = validPet;
                }
            }
        }

        if (Player2.pet != null) {
            if (Player2.pet != null) {
                // The pet is moved to the player's position every update, and its effects reset
                // while the player moves vertically.
                Player2.pet.setPosition(player.posX, player.posY, 0, (byte)player.facing);
            }
            if (player.velY != 0) {
                Player2.pet.resetEffects();
            }
            // Outside phase 2, extra setPosition calls run every 8th frame, on a nextInt(4) == 0
            // draw with the facing swapped, and every 6th frame, before updateEffects.
            if (player.soundTimer != 2) {
                if (GameCanvas2.frameCounter % 8 == 0) {
                    Player2.pet.setPosition(player.posX, player.posY, -1, (byte)player.facing, -3);
                }
                if (MathUtil.nextInt(4) == 0) {
                    Player2.pet.setPosition(player.posX, player.posY, 0, (byte)((player.facing == 0) ? 2 : 0), -3);
                }
                if (GameCanvas2.frameCounter % 6 == 0) {
                    Player2.pet.setPosition(player.posX, player.posY, 2, (byte)player.facing, -3);
                }
            }
            Player2.pet.updateEffects();
        }

        // Move the actual "playerState"
        if (player.soundTimer == 0) {
            // Phases 0, 1 and 3 call moveAlongPath and then add velX and velY to the position.
            player.moveAlongPath();
            player.posY += player.velY;
            player.posX += player.velX;
        }
        else if (player.soundTimer == 1) {
            player.moveAlongPath();
            player.posY += player.velY;
            player.posX += player.velX;
        }
        else if (player.soundTimer == 2) {
            // Phase 2 adds 1 to velY each update up to 10. Starting from setPhase's -12, the
            // player rises 12 + 11 + ... + 1 = 78 px over 12 updates, then falls faster each
            // update, while velX -8 carries it 8 px left per update.
            player.posY += player.velY;
            player.posX += player.velX;
            if (player.velY < 10) {
                player.velY++;
            }
        }
        else if (player.soundTimer == 3) {
            player.moveAlongPath();
            player.posY += player.velY;
            player.posX += player.velX;
        }

        // Adjust camera if not failed
        if (!failed) {
            // While the camera follows, the target keeps the player half a canvas width across and
            // two thirds of a canvas height down.
            Screen2.cache.setBounds(
                GameScene2.playerState.posX - GameCanvas.screenWidth / 2,
                GameScene2.playerState.posY - ((GameCanvas.screenHeight / 3) << 1)
            );
        }

        // Movement & triggers
        player.tickMovement();
        // Movement, buffs and effects tick after the camera target is set, and clamp runs after
        // them all.
        player.tickBuffs();
        player.tickEffects();

        // Camera clamp after changes
        Screen2.cache.clamp();

        // Adjust a potential target timer
        if (GameScreen2.targetTimer > 0) {
            // Counts down the touch highlight shown in render.
            GameScreen2.targetTimer--;
        }
    }

    /**
     * Aims the player at the current path index and marks it as having a target.
     */
    public static void aimAtPath() {
        // Callers check pathIndex < pathScreen.length first; a larger index would throw
        // ArrayIndexOutOfBoundsException here.
        GameScene2.playerState.optionStatus = pathScreen[pathIndex][0];
        GameScene2.playerState.optionEmotes = pathScreen[pathIndex][1];
        GameScene2.playerState.hasTarget    = true;
    }

    /**
     * Stores the phase that update and render read; modes 0 and 1 change nothing else, mode 2
     * starts the fall and mode 3 switches to the alternate path.
     */
    public static void setPhase(byte mode) {
        GameScene2.playerState.soundTimer = mode;
        if (mode == 2) {
            // Fall logic
            GameScene2.playerState.velY = -12;
            // Together with update's gravity step, -12 and -8 give the fall arc, and failed keeps
            // the camera from following it.
            GameScene2.playerState.velX = -8;
            GameScene2.playerState.mount.allies.tick();
            failed = true;
            // Debris sprites go to effects, drawn over the player
            for (int i = 0; i < 3; i++) {
                // Three debris sprites are placed within nextNonZero(15) px horizontally and
                // nextNonZero(5) px vertically of the player; render draws them after the player.
                MovingSprite debris = new MovingSprite();
                debris.posX = GameScene2.playerState.posX + MathUtil.nextNonZero(15);
                debris.posY = GameScene2.playerState.posY + MathUtil.nextNonZero(5);
                effects.add(debris);
            }
        } else if (mode == 3) {
            // Alternate path
            pathIndex = 0;
            // pathScreen is rebuilt from pathAlt, so phase 3's path following and aimAtPath now
            // read (244, 250) and (184, 70).
            pathScreen = new int[pathAlt.length][2];
            for (int i = 0; i < pathAlt.length; i++) {
                pathScreen[i] = new int[2];
                pathScreen[i][0] = pathAlt[i][0];
                pathScreen[i][1] = screenWidth - 30 - pathAlt[i][1];
            }
            // The first alternate point becomes the target; hasTarget is left as it was.
            GameScene2.playerState.optionStatus = pathScreen[pathIndex][0];
            GameScene2.playerState.optionEmotes = pathScreen[pathIndex][1];
        }
    }

    /**
     * Lists and sprites become null here, so resetScene and loadLevel must both run again before
     * update or render.
     */
    public static void clears() {
        baseX        = 0;
        baseY        = 0;
        sceneWidth   = 0;
        worldHeight  = 0;
        pathIndex    = 0;
        screenWidth  = 0;
        screenHeight = 0;
        clouds       = null;
        hills        = null;
        birds        = null;
        enemies      = null;
        seaObjects   = null;
        stars        = null;
        bullets      = null;
        effects      = null;
        coins        = null;
        cloudSprite  = null;
        tileSprite   = null;
        birdSprite   = null;
        bushSprite   = null;
        enemySprite  = null;
        waveSprite   = null;
        foamSprite   = null;
        cloudImages  = null;
        gotoImages   = null;
        tileFramesA  = null;
        tileFramesB  = null;
        pathPoints   = null;
        pathScreen   = null;
        pathAlt      = null;
        started      = false;
        failed       = false;
        frameCounter = 0;
        difficulty   = 0;
    }
}
