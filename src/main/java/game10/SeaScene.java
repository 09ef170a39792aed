/*
 * Runs a vertical flight scene kept entirely in static fields: a walled shaft with scrolling
 * clouds, strips, birds and kites, a sea band along the bottom, falling images, and the local
 * player steered along a list of waypoints. initScene runs once from the static initializer and
 * allocates the lists and route tables; loadSprites must follow it before any update or render,
 * because it loads every image, fills the lists and converts the route into scene coordinates.
 * After that, update advances one tick and render draws the layers back to front. Both branch on
 * GameScene.localPlayer.ticksAlive, which setState and update use as the scene's phase (0
 * climbing, 1 hovering at the end, 2 falling, 3 second route). clears nulls everything, so
 * initScene and loadSprites have to run again before the next update or render.
 */
package game10;

/**
 * Every member is static, so there is one scene at a time, and it shares the player, camera
 * (MenuScreen.sharedResource) and HUD state with GameScene, BattleView and ScrollScene.
 */
public final class SeaScene {

    // shaft layout and scene size
    private static int spawnX;
    /**
     * Bottom of the shaft; initScene derives it from the device height, but loadSprites overwrites
     * it with 700 - 120 = 580.
     */
    private static int baseY;
    private static int spawnWidth;
    /**
     * Shaft height; 504 is 21 rows of 24 px, so the shaft spans y 76 to 580.
     */
    private static int spawnHeight;
    /**
     * Index into routePoints of the waypoint the player is heading for; it is left equal to
     * routePoints.length once the last point is passed.
     */
    private static int routeIndex;
    /**
     * Scene size used for layout, fixed at 480x700 by loadSprites and distinct from
     * FrameCanvas.screenWidth/screenHeight, which are the device view.
     */
    private static int screenHeight;
    private static int screenWidth;

    // sprite lists
    private static ObjectList farClouds;
    private static ObjectList grassStrips;
    private static ObjectList sparrows;
    private static ObjectList kites;
    private static ObjectList seaWaves;
    private static ObjectList seaSpray;
    private static ObjectList fishes;
    private static ObjectList foam;
    private static ObjectList goalMarkers;

    // effect sprites
    private static TileAnimation cloudSprite;
    private static TileAnimation starSprite;
    private static TileAnimation birdSprite;
    private static TileAnimation horizonSprite;
    private static TileAnimation sparkleSprite;
    private static TileAnimation seaSprite1;
    private static TileAnimation seaSprite2;

    // decoration images
    private static ScaledImage[] fishImages;
    private static ScaledImage[] gotoImages;
    private static int[] grassFrames;
    private static int[] horizonFrames;

    // flight route (screen-relative positions converted at init)
    private static int[][] routeLayout;
    private static int[][] routePoints;
    private static int[][] routeBackup;

    // progress state
    public static boolean firstWaypointReached;
    public static boolean endReached;
    private static int tickCount;
    private static int difficulty;

    static {
        Static.regClass(61);
        cinitclone();
    }


    public static void initScene() {
        spawnX = 140;
        baseY = FrameCanvas.screenHeight - 100;
        routeIndex = 0;
        farClouds = new ObjectList((byte) 0);
        grassStrips = new ObjectList((byte) 0);
        sparrows = new ObjectList((byte) 0);
        kites = new ObjectList((byte) 0);
        seaWaves = new ObjectList((byte) 0);
        seaSpray = new ObjectList((byte) 0);
        fishes = new ObjectList((byte) 0);
        foam = new ObjectList((byte) 0);
        goalMarkers = new ObjectList((byte) 0);
        fishImages = new ScaledImage[3];
        gotoImages = new ScaledImage[3];
        // Frame index per 24 px tile across a strip: tile 0 uses frame 0, tiles 1 to 5 frame 1,
        // and tile 6 frame 2.
        int[] grass = new int[7];
        grass[1] = 1;
        grass[2] = 1;
        grass[3] = 1;
        grass[4] = 1;
        grass[5] = 1;
        grass[6] = 2;
        grassFrames = grass;
        // Base frame per horizon tile; render adds 0 or 1 by tick count, so tiles 1 to 5 alternate
        // between frames 2 and 3 and tile 6 between 4 and 5.
        int[] horizon = new int[7];
        horizon[1] = 2;
        horizon[2] = 2;
        horizon[3] = 2;
        horizon[4] = 2;
        horizon[5] = 2;
        horizon[6] = 4;
        horizonFrames = horizon;
        // Waypoints as x and height above the start line; loadSprites turns the height into y =
        // screenHeight - 30 - h, e.g. {180, 90} becomes (180, 580).
        routeLayout = new int[][]{{180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}};
        // Second route used by setState(3), converted the same way: {244, 420} becomes (244, 250).
        routeBackup = new int[][]{{244, 420}, {184, 600}};
        firstWaypointReached = false;
        endReached = false;
        tickCount = 0;
    }

    /**
     * Called from the static initializer, so the lists and route tables exist as soon as the class
     * is loaded.
     */
    public static void cinitclone() {
        IntList.addValue(36);
        initScene();
    }

    /**
     * Needs initScene to have run, since it sizes its image loops from fishImages and gotoImages
     * and clears the lists it allocated; the lists are emptied before refilling so a reload does
     * not stack duplicates.
     */
    public static void loadSprites() {
        screenHeight = 700;
        screenWidth = 480;
        spawnX = 140;
        baseY = screenHeight - 120;
        spawnWidth = 170;
        spawnHeight = 504;

        cloudSprite = new TileAnimation(ScaledImage.loadFromResource("/bg/eff_sky0.png"), 24, 24);
        starSprite = new TileAnimation(ScaledImage.loadFromResource("/bg/eff_sky1.png"), 24, 24);
        birdSprite = new TileAnimation(ScaledImage.loadFromResource("/bg/eff_sky2.png"), 36, 32);
        horizonSprite = new TileAnimation(ScaledImage.loadFromResource("/bg/eff_sky3.png"), 24, 24);
        sparkleSprite = new TileAnimation(ScaledImage.loadFromResource("/bg/eff_sky4.png"), 24, 24);
        seaSprite1 = new TileAnimation(ScaledImage.loadFromResource("/bg/sea1.png"), 24, 24);
        seaSprite2 = new TileAnimation(ScaledImage.loadFromResource("/bg/sea2.png"), 24, 24);
        new TileAnimation(ScaledImage.loadFromResource("/bg/redline6.png"), 48, 48);
        // Three images, so the random phase 0 to 2 that update gives each falling sprite is always
        // a valid index here.
        for(int i = 0; i < fishImages.length; ++i) {
            fishImages[i] = ScaledImage.loadFromResource("/bg/cloud" + i + ".png");
        }

        for(int i = 0; i < gotoImages.length; ++i) {
            gotoImages[i] = ScaledImage.loadFromResource("/bg/goto" + i + ".png");
        }

        farClouds.clear();

        int row;
        MovingSprite sprite;
        int spriteX;
        // 504 / 24 = 21, so 22 rows of cloud pairs are placed, one just inside the left wall at x
        // 141 and one at the right wall at 140 - 1 + 170 = 309, with the left one mirrored through
        // flip 2.
        for(row = 0; row <= spawnHeight / 24; ++row) {
            spriteX = spawnX + 1;
            int spriteY = baseY - 24 - row * 24;
            (sprite = new MovingSprite(spriteX, spriteY)).flip = 2;
            // Random start in [0, 2 * frames) so the wall tiles do not animate in lockstep; render
            // shows frameCount / 2 mod frames.
            sprite.frameCount = MathUtil.randomBelow(cloudSprite.frameCount << 1);
            // All wall clouds rise 8 px per tick, and update wraps each one back to the bottom
            // when it leaves the top, giving an endless scroll.
            sprite.velocityY = -8;
            farClouds.add(sprite);
            spriteX = spawnX - 1 + spawnWidth;
            spriteY = baseY - 24 - row * 24;
            (sprite = new MovingSprite(spriteX, spriteY)).flip = 0;
            sprite.frameCount = MathUtil.randomBelow(cloudSprite.frameCount << 1);
            sprite.velocityY = -8;
            farClouds.add(sprite);
        }

        grassStrips.clear();

        // Strip count follows the device height; the first sits at baseY - 15 = 565 and each later
        // one is raised row * 80 plus up to 39 px, e.g. row 2 lands between 366 and 405.
        for(row = 0; row < FrameCanvas.screenHeight / 60; ++row) {
            MovingSprite strip = new MovingSprite(spawnX + 12, baseY - 15);
            if (row > 0) {
                strip.y -= row * 80 + MathUtil.randomBelow(40);
            }
            // Phase 0 marks a permanent strip that update recycles to the bottom; strips spawned
            // later in update get phase 1 and are removed instead.
            strip.phase = 0;
            strip.velocityY = -8;
            grassStrips.add(strip);
        }

        sparrows.clear();

        // Birds start anywhere from 24 px outside either wall (x 116 up to 333) and at any height
        // inside the shaft, each rising at its own speed from randomRange(7, 12).
        for(row = 0; row < FrameCanvas.screenHeight / 60; ++row) {
            (sprite = new MovingSprite(spawnX - 24 + MathUtil.randomBelow(spawnWidth + 48), baseY - 15 - MathUtil.randomBelow(spawnHeight)))
                    .phase = 0;
            sprite.velocityY = -MathUtil.randomRange(7, 12);
            sparrows.add(sprite);
        }


        kites.clear();

        // Twelve kites start at baseY + 40 = 620, below the shaft floor; rising 7 px per tick they
        // pass baseY - 24 = 556 on the tenth update and are removed then.
        for(row = 0; row < 12; ++row) {
            MovingSprite kite;
            // left third drifts right, right third drifts randomly, middle drifts left
            if ((kite = new MovingSprite(spawnX - 24 + MathUtil.randomBelow(spawnWidth + 48), baseY + 40)).x - spawnX < (spawnWidth + 36) / 3) {
                kite.phase = 1;
                kite.flip = 0;
                kite.velocityX = 2;
            } else if (kite.x - spawnX > (spawnWidth + 36) / 3 << 1) {
                kite.phase = 1;
                kite.flip = 2;
                kite.velocityX = MathUtil.randomNonZero(2);
            } else {
                kite.phase = 0;
                kite.flip = 0;
                kite.velocityX = -2;
            }

            kite.velocityY = -7;
            kites.add(kite);
        }

        seaWaves.clear();

        // Wave columns start two tiles left of the shaft at (140 / 24 - 2) * 24 = 72; every column
        // gets rows at y 576 and 600, inner columns add 624, and only the outer inner columns also
        // add one at 552.
        for(row = 0; row < spawnWidth / MapRegion.tileSize + 5; ++row) {
            MovingSprite wave;
            (wave = new MovingSprite((spawnX / 24 - 2) * 24 + row * 24, baseY / 24 * 24)).phase = MathUtil.randomBelow(seaSprite1.frameCount + 1 << 1);
            // One wave in five gets flip 0, the rest flip 2, and update rerolls this on each
            // restart.
            wave.flip = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add(wave);
            (wave = new MovingSprite((spawnX / 24 - 2) * 24 + row * 24, (baseY / 24 + 1) * 24)).phase = MathUtil.randomBelow(seaSprite1.frameCount + 1 << 1);
            wave.flip = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add(wave);
            if (row != 0 && row != spawnWidth / MapRegion.tileSize + 4) {
                (wave = new MovingSprite((spawnX / 24 - 2) * 24 + row * 24, (baseY / 24 + 2) * 24)).phase = MathUtil.randomBelow(seaSprite1.frameCount + 1 << 1);
                wave.flip = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                seaWaves.add(wave);
                if (row <= 2 || row >= spawnWidth / MapRegion.tileSize) {
                    (wave = new MovingSprite((spawnX / 24 - 2) * 24 + row * 24, (baseY / 24 - 1) * 24)).phase = MathUtil.randomBelow(seaSprite1.frameCount + 1 << 1);
                    wave.flip = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                    seaWaves.add(wave);
                }
            }
        }


        seaSpray.clear();

        int column;
        // Fills a grid of tiles across the whole scene width over the bottom 160 px, starting at y
        // 540.
        for(row = 0; row <= screenWidth / MapRegion.tileSize; ++row) {
            for(column = 0; column <= 160 / MapRegion.tileSize; ++column) {
                MovingSprite spray;
                (spray = new MovingSprite(row * MapRegion.tileSize, screenHeight - 160 + column * MapRegion.tileSize)).phase = MathUtil.randomBelow(14);
                // Variant 0 (one in six) draws from seaSprite1, any other value from seaSprite2.
                spray.variant = MathUtil.randomBelow(6);
                // Flip is 0 to 4, but render only maps 0 to transform 2 and treats the rest as 0.
                spray.flip = MathUtil.randomBelow(5);
                spray.velocityX = 0;
                spray.velocityY = 0;
                seaSpray.add(spray);
            }
        }

        fishes.clear();
        foam.clear();

        // Built as a converted copy so routeLayout stays untouched and a later loadSprites call
        // converts from the same source.
        routePoints = new int[routeLayout.length][2];

        for(row = 0; row < routeLayout.length; ++row) {
            routePoints[row] = new int[2];
            routePoints[row][0] = routeLayout[row][0];
            routePoints[row][1] = screenHeight - 30 - routeLayout[row][1];
        }

        // Eleven phase 0 markers 45 px apart at y 700 - 30 - 550 - 20 = 100; the next two loops
        // add six phase 1 markers 86 px apart at y 89 and seven phase 2 markers 70 px apart at y
        // 80, and render uses phase as the gotoImages index.
        for(row = 0; row <= 10; ++row) {
            MovingSprite marker = new MovingSprite(row * 45, screenHeight - 30 - 550 - 20);
            marker.phase = 0;
            goalMarkers.add(marker);
        }

        for(row = 0; row <= 5; ++row) {
            MovingSprite marker;
            (marker = new MovingSprite(row * 86, screenHeight - 30 - 550 - 6 - 25)).phase = 1;
            goalMarkers.add(marker);
        }

        for(row = 0; row <= 6; ++row) {
            (sprite = new MovingSprite(row * 70, screenHeight - 30 - 550 - 20 - 20)).phase = 2;
            goalMarkers.add(sprite);
        }

        GameCanvas.loginScreen.content = null;
        routeIndex = 0;
        // Player starts at (50, 670) in climbing state and heads for the first waypoint, (180,
        // 580).
        GameScene.localPlayer.setAnimation(2, 2);
        GameScene.localPlayer.x = 50;
        GameScene.localPlayer.y = screenHeight - 30;
        GameScene.localPlayer.moveType = 2;
        GameScene.localPlayer.facing = 2;
        // The body is rebuilt from the player's current id, position and facing, so the
        // assignments above must come first.
        GameScene.localPlayer.body = new Player(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte)GameScene.localPlayer.facing);
        GameScene.localPlayer.body.setFrames(GameScene.localPlayer.frames, GameScene.localPlayer.frameRate);
        GameScene.localPlayer.targetX = routePoints[routeIndex][0];
        GameScene.localPlayer.targetY = routePoints[routeIndex][1];
        GameScene.localPlayer.dirty = true;
        MenuScreen.sharedResource.x = 0;
        MenuScreen.sharedResource.y = 0;
        // Passes the scene size minus the device view and an offset that puts the player at the
        // view centre.
        MenuScreen.sharedResource.setBounds(screenWidth - FrameCanvas.screenWidth, screenHeight - FrameCanvas.screenHeight, GameScene.localPlayer.x - FrameCanvas.centerX, GameScene.localPlayer.y - FrameCanvas.centerY);
        firstWaypointReached = false;
        endReached = false;
        tickCount = 0;
        difficulty = 0;
        // Resets the countdown that render turns into the timer bar.
        ScrollScene.timeLeft = 0;
        ScrollScene.startTime = 0L;
    }

    // ===== render =====
    public static void render(ScreenGraphics g) {
        // Draws back to front: sea band, spray, waves, rear fish images, phase 0 goal markers,
        // shaft fill, horizon, wall clouds, strips, birds and kites, then the player, foam, front
        // fish images and the remaining markers, and last the timer, ball row and touch pad after
        // GameCanvas.translateCamera.
        g.setColor(-12410121);
        g.fillRect(0, screenHeight - 200, screenWidth, 200);

        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.draw(g);
        }

        for(int i = 0; i < seaSpray.size(); ++i) {
            MovingSprite spray = (MovingSprite)seaSpray.get(i);
            // Cells past half-phase 7 are skipped, so a spray tile vanishes between update's
            // random restarts and the sea twinkles.
            if (spray.phase / 2 < 7) {
                if (spray.variant == 0) {
                    seaSprite1.draw(spray.phase / 2, spray.x, spray.y, spray.flip == 0 ? 2 : 0, 0, g);
                } else {
                    // seaSprite2 starts three frames in and wraps modulo its own frame count, e.g.
                    // half-phase 5 gives frame 8 mod frameCount.
                    seaSprite2.draw((3 + spray.phase / 2) % seaSprite2.frameCount, spray.x, spray.y, spray.flip == 0 ? 2 : 0, 0, g);
                }
            }
        }

        for(int i = 0; i < seaWaves.size(); ++i) {
            MovingSprite wave = (MovingSprite)seaWaves.get(i);
            // A wave with phase / 2 at or past frameCount stays hidden until update resets its
            // phase to 0.
            if (wave.phase / 2 < seaSprite1.frameCount) {
                seaSprite1.draw(wave.phase / 2, wave.x, wave.y, wave.flip, 0, g);
            }
        }

        // fishes with a non-zero flip are drawn behind the player
        for(int i = 0; i < fishes.size(); ++i) {
            MovingSprite fish;
            if ((fish = (MovingSprite)fishes.get(i)).flip != 0) {
                g.drawImage(fishImages[fish.phase], fish.x, fish.y, 3);
            }
        }

        int index;
        MovingSprite marker;
        // Only in state 3 is the goal band shown: a 40 px strip at y 700 - 30 - 550 - 60 = 60,
        // starting at the camera x and as wide as the device view.
        if (GameScene.localPlayer.ticksAlive == 3) {
            g.setColor(-2492417);
            g.fillRect(MenuScreen.sharedResource.x, screenHeight - 30 - 550 - 60, FrameCanvas.screenWidth, 40);

            for(index = 0; index < goalMarkers.size(); ++index) {
                if ((marker = (MovingSprite)goalMarkers.get(index)).phase == 0 && (marker.x + 25 > MenuScreen.sharedResource.x || marker.x - 25 < MenuScreen.sharedResource.x + FrameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[0], marker.x, marker.y, 0);
                }
            }
        }

        g.setColor(-11221251);
        // Shaft interior is inset 3 px from each wall: x 143, width 164, from y 76 down 480 px.
        g.fillRect(spawnX + 3, baseY - spawnHeight, spawnWidth - 6, spawnHeight - 24);

        for(index = 0; index < 7; ++index) {
            // tickCounter / 2 % 2 yields 0, 0, 1, 1, so each horizon tile switches frame every two
            // ticks.
            horizonSprite.draw(horizonFrames[index] + GameCanvas.tickCounter / 2 % 2, spawnX + 1 + index * 24, baseY - 24, 0, 0, g);
        }

        for(index = 0; index < farClouds.size(); ++index) {
            MovingSprite cloud = (MovingSprite)farClouds.get(index);
            cloudSprite.draw(cloud.frameCount / 2 % cloudSprite.frameCount, cloud.x, cloud.y, cloud.flip, 3, g);
        }

        for(index = 0; index < grassStrips.size(); ++index) {
            MovingSprite strip = (MovingSprite)grassStrips.get(index);

            for(int tile = 0; tile < 7; ++tile) {
                starSprite.draw(grassFrames[tile], strip.x + tile * 24, strip.y, 0, 3, g);
            }
        }

        for(index = 0; index < sparrows.size(); ++index) {
            MovingSprite sparrow = (MovingSprite)sparrows.get(index);
            birdSprite.draw(sparrow.frameCount / 2 % birdSprite.frameCount, sparrow.x, sparrow.y, 0, 3, g);
        }

        for(index = 0; index < kites.size(); ++index) {
            MovingSprite kite = (MovingSprite)kites.get(index);
            // Kite frame is row (phase << 2) plus column variant, where update cycles variant
            // through 0 to 3; e.g. phase 1 with variant 3 draws frame 7.
            sparkleSprite.draw((kite.phase << 2) + kite.variant, kite.x, kite.y, kite.flip, 3, g);
        }

        // Player is drawn after the shaft decorations, so it always appears over them.
        GameScene.localPlayer.drawAll(g);

        for(index = 0; index < foam.size(); ++index) {
            MovingSprite bubble = (MovingSprite)foam.get(index);
            sparkleSprite.draw((bubble.phase << 2) + bubble.variant, bubble.x, bubble.y, bubble.flip, 3, g);
        }

        for(index = 0; index < fishes.size(); ++index) {
            if ((marker = (MovingSprite)fishes.get(index)).flip == 0) {
                g.drawImage(fishImages[marker.phase], marker.x, marker.y, 3);
            }
        }

        if (GameScene.localPlayer.ticksAlive == 3) {
            for(index = 0; index < goalMarkers.size(); ++index) {
                if ((marker = (MovingSprite)goalMarkers.get(index)).phase != 0 && (marker.x + 45 > MenuScreen.sharedResource.x || marker.x - 45 < MenuScreen.sharedResource.x + FrameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[marker.phase], marker.x, marker.y, 0);
                }
            }
        }

        GameCanvas.translateCamera(g);

        if (PacketHandlers.menuEntries != null) {
            g.setColor(0);
            // An 81x8 outline one pixel outside the 80x4 bar drawn below, both centred on the view
            // at groundY - 20.
            g.drawRect(FrameCanvas.centerX - 40 - 1, ScrollScene.groundY - 20 - 1, 81, 8);
            // Time left is timeLeft minus the time since startTime, e.g. timeLeft 5000, startTime
            // 1000 and lastFrameTime 3500 give 2500.
            int remaining = (int)(ScrollScene.timeLeft - (GameCanvas.lastFrameTime - ScrollScene.startTime));
            // Clamped to zero only in state 1; in other states a negative value reaches
            // drawInfoBar as is.
            if (remaining <= 0 && GameScene.localPlayer.ticksAlive == 1) {
                remaining = 0;
            }

            BattleView.drawInfoBar(g, (byte)1, remaining, ScrollScene.timeLeft, FrameCanvas.centerX - 40, ScrollScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            ScreenGraphics screen = g;
            // Balls are centred by integer division, e.g. 5 entries with ballSize 20 start at
            // centerX - 40 and sit at -40, -20, 0, 20 and 40.
            int startX = FrameCanvas.centerX - PacketHandlers.menuEntries.length / 2 * BattleView.ballSize;
            int count = PacketHandlers.menuEntries.length;

            for(int i = 0; i < count; ++i) {
                int slot = i;
                int frameX = BattleView.ballSize;
                // Source x in the frame strip is 0 for the first ball, 2 * ballSize for the last
                // and ballSize for those between; with a single entry the first-slot case wins.
                if (slot == 0) {
                    frameX = 0;
                } else if (slot == count - 1) {
                    frameX = BattleView.ballSize << 1;
                }

                ScaledImage frame = BoardPainter.image22;
                int size = BattleView.ballSize;
                screen.drawRegion(frame, frameX, 0, size, size, 0, startX + i * BattleView.ballSize - BattleView.ballSize / 2, ScrollScene.groundY - BattleView.ballSize / 2, 0);
                screen.drawImage(PacketHandlers.menuEntries[i], startX + i * BattleView.ballSize, ScrollScene.groundY, 3);
                // Balls up to Player2.targetIndexB get the image11 overlay; update raises that
                // index by one per skill key accepted in state 1.
                if (slot <= Player2.targetIndexB) {
                    frame = BoardPainter.image11;
                    size = BattleView.ballSize;
                    screen.drawRegion(frame, 0, 0, size, size, 0, startX + i * BattleView.ballSize - BattleView.ballSize / 2, ScrollScene.groundY - BattleView.ballSize / 2, 0);
                }
            }
        }

        // The touch pad is drawn, and a direction button is highlighted while selectTimer is
        // positive and its slot in directionOrder matches selectedTarget.
        if (GameCanvas.touchEnabled) {
            g.drawImage(BattleView.moveImages[0], BattleView.baseX, BattleView.baseY, 3);

            for(int i = 0; i < 4; ++i) {
                if (BattleView.selectTimer > 0 && GameScene.hud.directionOrder[i] == BattleView.selectedTarget) {
                    BattleView.drawMoveButton(g, i);
                }
            }

        }
    }

    // ===== update =====
    public static void update() {
        // One scene tick: steps every decoration, spawns new ones, moves the player by state,
        // handles skill keys, keeps the ghost copy in step and moves the camera.
        int index;
        MovingSprite sprite;
        // Difficulty changes only on those exact ticks (2000, 2500, 3500), raising the
        // falling-image spawn chance of 1 / (30 - difficulty) from 1/30 to 1/20, 1/15 and then
        // 1/10.
        if (++tickCount == 2000) {
            difficulty = 10;
        } else if (tickCount == 2500) {
            difficulty = 15;
        } else if (tickCount == 3500) {
            difficulty = 20;
        }

        for(index = 0; index < farClouds.size(); ++index) {
            sprite = (MovingSprite)farClouds.get(index);
            sprite.y += sprite.velocityY;
            sprite.frameCount++;
            // Clouds leaving the top (y below 76) jump back to 556, so the 22 rows keep the walls
            // covered.
            if (sprite.y < baseY - spawnHeight) {
                sprite.y = baseY - 24;
            }
        }

        for(index = 0; index < grassStrips.size(); ++index) {
            sprite = (MovingSprite)grassStrips.get(index);
            sprite.y += sprite.velocityY;
            sprite.frameCount++;

            // Permanent strips wrap to 565 and temporary ones are removed; index is stepped back
            // so the element that moves into this slot is not skipped.
            if (sprite.y < baseY - spawnHeight) {
                if (sprite.phase == 0) {
                    sprite.y = baseY - 15;
                } else {
                    grassStrips.removeAt(index);
                    --index;
                }
            }
        }

        for(index = 0; index < sparrows.size(); ++index) {
            sprite = (MovingSprite)sparrows.get(index);
            sprite.y += sprite.velocityY;
            sprite.frameCount++;
            // Birds are removed at the top rather than wrapped; the spawn below replaces them at
            // one in five ticks.
            if (sprite.y < baseY - spawnHeight) {
                sparrows.removeAt(index);
                --index;
            }
        }

        for(index = 0; index < kites.size(); ++index) {
            MovingSprite kite = (MovingSprite)kites.get(index);
            kite.y += kite.velocityY;
            kite.x += kite.velocityX;
            kite.frameCount++;
            // opening frames 0..3, hold, then close back to 0
            if (kite.frameCount < 4) {
                kite.variant = kite.frameCount;
            } else if (kite.frameCount <= 6) {
                kite.variant = 3;
            } else if (kite.frameCount > 6 && kite.frameCount < 10) {
                kite.variant = 9 - kite.frameCount;
            } else {
                kite.variant = 0;
            }

            // At 7 px per tick from y 620, the tenth update takes a kite to 550, under the 556
            // limit, so removal lines up with the end of the ten-tick open and close cycle.
            if (kite.y < baseY - 24) {
                kites.removeAt(index);
                --index;
            }
        }

        for(index = 0; index < seaWaves.size(); ++index) {
            MovingSprite wave = (MovingSprite)seaWaves.get(index);
            wave.phase++;


            // A finished wave waits, with a one in four chance per tick to restart with a fresh
            // flip.
            if (wave.phase / 2 >= seaSprite1.frameCount && MathUtil.randomBelow(4) == 0) {
                wave.phase = 0;
                wave.flip = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            }
        }

        for(index = 0; index < seaSpray.size(); ++index) {
            MovingSprite spray = (MovingSprite)seaSpray.get(index);
            spray.phase++;
            // Spray restarts only once phase / 2 reaches seaSprite1.frameCount, then with a one in
            // ten chance per tick, rerolling its variant and flip.
            if (spray.phase / 2 >= seaSprite1.frameCount && MathUtil.randomBelow(10) == 0) {
                spray.phase = 0;
                spray.variant = MathUtil.randomBelow(6);
                spray.flip = MathUtil.randomBelow(5);
            }
        }

        for(index = 0; index < fishes.size(); ++index) {
            MovingSprite fish;
            (fish = (MovingSprite)fishes.get(index)).step();
            // Falling images are dropped once 50 px left of the camera or 15 px below the bottom
            // of the view.
            if (fish.x < MenuScreen.sharedResource.x - 50 || fish.y > MenuScreen.sharedResource.y + FrameCanvas.screenHeight + 15) {
                fishes.removeAt(index);
                --index;
            }
        }

        // One tick in twenty adds a temporary strip (phase 1) at spawnX + 18 rising at
        // randomRange(6, 10).
        if (MathUtil.randomBelow(20) == 0) {
            sprite = new MovingSprite(spawnX + 18, baseY - 15);
            sprite.phase = 1;
            sprite.velocityY = -MathUtil.randomRange(6, 10);
            grassStrips.add(sprite);
        }

        if (MathUtil.randomBelow(5) == 0) {
            // New birds appear only inside the shaft, x from 158 up to 291, within 10 px of the
            // floor.
            sprite = new MovingSprite(spawnX + 18 + MathUtil.randomBelow(spawnWidth - 36), baseY - 15 - MathUtil.randomBelow(10));
            sprite.phase = 0;
            sprite.velocityY = -MathUtil.randomRange(7, 12);
            sparrows.add(sprite);
        }

        // One tick in three launches a group of randomRange(2, 4) kites, sorted into the same
        // three bands as in loadSprites but drifting only 1 px sideways.
        if (MathUtil.randomBelow(3) == 0) {
            int kiteCount = MathUtil.randomRange(2, 4);

            for(int i = 0; i < kiteCount; ++i) {
                sprite = new MovingSprite(spawnX - 24 + MathUtil.randomBelow(spawnWidth + 48), baseY + 40);
                if (sprite.x - spawnX < (spawnWidth + 36) / 3) {
                    sprite.phase = 1;
                    sprite.flip = 0;
                    sprite.velocityX = 1;
                } else if (sprite.x - spawnX > (spawnWidth + 36) / 3 << 1) {
                    sprite.phase = 1;
                    sprite.flip = 2;
                    sprite.velocityX = MathUtil.randomNonZero(2);
                } else {
                    sprite.phase = 0;
                    sprite.flip = 0;
                    sprite.velocityX = -1;
                }

                sprite.velocityY = -7;
                kites.add(sprite);
            }
        }

        if (tickCount > 1000 && MathUtil.randomBelow(30 - difficulty) == 0) {
            sprite = new MovingSprite();
            // Spawned just above the view at a random x across its width, falling 2 px per tick
            // and drifting left by 0 or 1 px.
            sprite.x = MenuScreen.sharedResource.x + 10 + MathUtil.randomBelow(FrameCanvas.screenWidth);
            sprite.y = MenuScreen.sharedResource.y - 10;
            sprite.velocityX = -MathUtil.randomBelow(2);
            sprite.velocityY = 2;
            sprite.phase = MathUtil.randomBelow(3);
            sprite.flip = MathUtil.randomBelow(4);
            fishes.add(sprite);
        }

        if (GameScene.localPlayer.ticksAlive == 0) {
            // A waypoint counts as reached within 10 px on both axes; after the last one the
            // player stops and enters state 1 without updateRoute, so its target stays on the
            // final point.
            if (routeIndex < routePoints.length && MathUtil.abs(GameScene.localPlayer.x - routePoints[routeIndex][0]) < 10 && MathUtil.abs(GameScene.localPlayer.y - routePoints[routeIndex][1]) < 10) {
                ++routeIndex;
                if (routeIndex >= routePoints.length) {
                    GameScene.localPlayer.velocityX = 0;
                    GameScene.localPlayer.velocityY = 0;
                    GameScene.localPlayer.ticksAlive = 1;
                } else {
                    updateRoute();
                    // Reaching index 1 sets firstWaypointReached and switches animation, and since
                    // routeIndex only rises this happens once per route.
                    if (routeIndex == 1) {
                        firstWaypointReached = true;
                        GameScene.localPlayer.setAnimation(4, 4);
                    }
                }
            }
        } else if (GameScene.localPlayer.ticksAlive == 1) {
            // Once the hover target is reached within 4 px, there is a one in 25 chance per tick
            // to pick a new x in 160 to 253 (spawnX + 20 plus randomBelow(94)); y is unchanged.
            if (MathUtil.abs(GameScene.localPlayer.x - GameScene.localPlayer.targetX) < 4 && MathUtil.abs(GameScene.localPlayer.y - GameScene.localPlayer.targetY) < 4 && MathUtil.randomBelow(25) == 0) {
                GameScene.localPlayer.targetX = spawnX + 20 + MathUtil.randomBelow(spawnWidth - 76);
            }
        } else if (GameScene.localPlayer.ticksAlive == 3) {
            // State 3 walks the routeBackup points the same way, but after the last one the state
            // is not changed and the final target stays.
            if (routeIndex < routePoints.length && MathUtil.abs(GameScene.localPlayer.x - routePoints[routeIndex][0]) < 10 && MathUtil.abs(GameScene.localPlayer.y - routePoints[routeIndex][1]) < 10) {
                ++routeIndex;
                if (routeIndex < routePoints.length) {
                    updateRoute();
                }
            }

            // cameraY is held at 700 - 30 - 540 - 45 = 85; setting endReached also stops the
            // centerOn call below, so the view freezes there.
            if (MenuScreen.sharedResource.cameraY <= screenHeight - 30 - 540 - 45) {
                MenuScreen.sharedResource.cameraY = screenHeight - 30 - 540 - 45;
                endReached = true;
            }
        }

        // Only the first held key in the order 1, 2, 3, 0 is handled per tick; it sends (3, key),
        // clears that key and advances targetIndexB.
        if (GameScene.localPlayer.ticksAlive == 1) {
            if (GameCanvas.isSkillHeld(1)) {
                PacketSender.getInstance().sendTwoBytesB((byte)3, (byte)1);
                GameCanvas.clearSkillKeys(1);
                ++Player2.targetIndexB;
            } else if (GameCanvas.isSkillHeld(2)) {
                PacketSender.getInstance().sendTwoBytesB((byte)3, (byte)2);
                GameCanvas.clearSkillKeys(2);
                ++Player2.targetIndexB;
            } else if (GameCanvas.isSkillHeld(3)) {
                PacketSender.getInstance().sendTwoBytesB((byte)3, (byte)3);
                GameCanvas.clearSkillKeys(3);
                ++Player2.targetIndexB;
            } else if (GameCanvas.isSkillHeld(0)) {
                PacketSender.getInstance().sendTwoBytesB((byte)3, (byte)0);
                GameCanvas.clearSkillKeys(0);
                ++Player2.targetIndexB;
            }
        }

        Player2 player = GameScene.localPlayer;
        // Scans entities from last to first for the id at the head of pendingDrops; hidden ends up
        // true only when this pass created the ghost and the entity had frames and spriteInfo, and
        // once hidden is true the scan is skipped.
        if (Player2.ghost == null || !Player2.ghost.hidden) {
            for(int i = GameScene.entities.size() - 1; i >= 0; --i) {
                Actor entity = (Actor)GameScene.entities.get(i);
                if (Player2.pendingDrops.size() > 0 && ((SocialEntry)Player2.pendingDrops.get(0)).key == entity.id) {
                    boolean complete = true;
                    if (Player2.ghost == null) {
                        Player2.ghost = new Player(entity.id, entity.x, entity.y, (byte)entity.facing);
                    } else {
                        complete = false;
                    }

                    if (entity.frames != null) {
                        Player2.ghost.setFrames(entity.frames, entity.frameRate);
                    } else {
                        complete = false;
                    }

                    if (entity.spriteInfo != null) {
                        Player2.ghost.spriteId = entity.spriteInfo.spriteId;
                    } else {
                        complete = false;
                    }

                    Player2.ghost.hidden = complete;
                }
            }
        }

        if (Player2.ghost != null) {
            if (Player2.ghost != null) {
                // The ghost is moved onto the player's position and facing every tick, whatever
                // the player's state.
                Player2.ghost.respawn(player.x, player.y, 0, (byte)player.facing);
            }

            // Any vertical motion expires the ghost's current effects.
            if (player.velocityY != 0) {
                Player2.ghost.expireEffects();
            }

            // While the player is not falling, effects are spawned every 8th tick with -1,
            // randomly one tick in four with 0 and the opposite facing, and every 6th tick with 2.
            if (player.ticksAlive != 2) {
                if (GameCanvas.tickCounter % 8 == 0) {
                    Player2.ghost.spawnEffect(player.x, player.y, -1, (byte)player.facing, -3);
                }

                if (MathUtil.randomBelow(4) == 0) {
                    Player2.ghost.spawnEffect(player.x, player.y, 0, (byte)(player.facing == 0 ? 2 : 0), -3);
                }

                if (GameCanvas.tickCounter % 6 == 0) {
                    Player2.ghost.spawnEffect(player.x, player.y, 2, (byte)player.facing, -3);
                }
            }

            Player2.ghost.advanceEffects();
        }

        // States 0, 1 and 3 steer with moveTowardTarget and then apply velocity; state 2 ignores
        // the target and only applies velocity.
        if (player.ticksAlive == 0) {
            player.moveTowardTarget();
            player.y += player.velocityY;
            player.x += player.velocityX;
        } else if (player.ticksAlive == 1) {
            player.moveTowardTarget();
            player.y += player.velocityY;
            player.x += player.velocityX;
        } else if (player.ticksAlive == 2) {
            player.y += player.velocityY;
            player.x += player.velocityX;
            // Falling adds 1 to velocityY per tick up to 10, so setState's launch at -12 reaches
            // 10 after 22 ticks.
            if (player.velocityY < 10) {
                ++player.velocityY;
            }
        } else if (player.ticksAlive == 3) {
            player.moveTowardTarget();
            player.y += player.velocityY;
            player.x += player.velocityX;
        }

        if (!endReached) {
            // Keeps the player horizontally centred and two thirds of the view height from the
            // top: (h / 3) << 1, e.g. 400 for a 600 px view.
            MenuScreen.sharedResource.centerOn(GameScene.localPlayer.x - FrameCanvas.screenWidth / 2, GameScene.localPlayer.y - (FrameCanvas.screenHeight / 3 << 1));
        }

        player.updateMovement();
        player.updateTimers();
        player.updateStatus();
        MenuScreen.sharedResource.update();
        // selectTimer counts down to 0 here, which ends render's button highlight.
        if (BattleView.selectTimer > 0) {
            --BattleView.selectTimer;
        }
    }

    // ===== helpers =====
    public static void updateRoute() {
        // Copies the current waypoint into the player's target; callers must keep routeIndex below
        // routePoints.length, as update checks before calling.
        GameScene.localPlayer.targetX = routePoints[routeIndex][0];
        GameScene.localPlayer.targetY = routePoints[routeIndex][1];
        GameScene.localPlayer.dirty = true;
    }

    /**
     * The byte is stored as the player's state. State 2 launches the player up and left, clears
     * body effects, freezes the camera via endReached and adds three foam sprites at randomNonZero
     * offsets. State 3 swaps in the routeBackup route from index 0 and targets (244, 250). Any
     * other value is only stored.
     */
    public static void setState(byte state) {
        GameScene.localPlayer.ticksAlive = state;
        if (state == 2) {
            GameScene.localPlayer.velocityY = -12;
            GameScene.localPlayer.velocityX = -8;
            GameScene.localPlayer.body.effects.clear();
            endReached = true;

            for(int i = 0; i < 3; ++i) {
                MovingSprite sprite = new MovingSprite();
                sprite.x = GameScene.localPlayer.x + MathUtil.randomNonZero(15);
                sprite.y = GameScene.localPlayer.y + MathUtil.randomNonZero(5);
                foam.add(sprite);
            }
        } else {
            if (state == 3) {
                routeIndex = 0;
                // The array is sized by routeBackup, and every entry is filled here.
                routePoints = new int[routeBackup.length][2];

                for(int i = 0; i < routeBackup.length; ++i) {
                    routePoints[i] = new int[2];
                    routePoints[i][0] = routeBackup[i][0];
                    routePoints[i][1] = screenHeight - 30 - routeBackup[i][1];
                }

                // Target is set directly without updateRoute, so dirty is left as it was.
                GameScene.localPlayer.targetX = routePoints[routeIndex][0];
                GameScene.localPlayer.targetY = routePoints[routeIndex][1];
            }

        }
    }

    public static void clears() {
        // Resets every field to zero, false or null; any later update or render would fail on the
        // null lists and sprites until initScene and loadSprites run again.
        spawnX = 0;
        baseY = 0;
        spawnWidth = 0;
        spawnHeight = 0;
        routeIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        farClouds = null;
        grassStrips = null;
        sparrows = null;
        kites = null;
        seaWaves = null;
        seaSpray = null;
        fishes = null;
        foam = null;
        goalMarkers = null;
        cloudSprite = null;
        starSprite = null;
        birdSprite = null;
        horizonSprite = null;
        sparkleSprite = null;
        seaSprite1 = null;
        seaSprite2 = null;
        fishImages = null;
        gotoImages = null;
        grassFrames = null;
        horizonFrames = null;
        routeLayout = null;
        routePoints = null;
        routeBackup = null;
        firstWaypointReached = false;
        endReached = false;
        tickCount = 0;
        difficulty = 0;
    }
}
