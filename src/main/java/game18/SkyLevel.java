/*
 * Runs a scripted sky-column scene: an animated sea, rising birds, clouds and puffs, and the local
 * player, who follows fixed route points, then hovers and sends one packet per action input, and
 * can be launched off or sent along a second route. Static init and reset() allocate the lists and
 * tables, and loadAssets() loads sprites, seeds every list and places the player and camera. After
 * that, update() advances one tick and render() draws it, both working on the same static fields.
 * The player's idleCount field holds the phase: update() itself only moves it from 0 to 1, while
 * other values arrive through setState(). clears() nulls all of this state, so reset() must run
 * again before the other methods are used.
 */
package game18;

public final class SkyLevel {
    static {
        Static.regClass(61);
        initClass();
    }

    /**
     * Left edge of the sky column; birds, tiles, drops and sea tiles are all placed relative to
     * it, and both reset() and loadAssets() set it to 140.
     */
    private static int baseX;
    /**
     * Bottom of the sky column. reset() derives it from the canvas height, but loadAssets()
     * overwrites it with screenWidth - 120, which is 580.
     */
    private static int baseY;
    /**
     * Width of the sky column (170 after loadAssets); the right bird column sits at baseX - 1 +
     * spanWidth, which is 309.
     */
    private static int spanWidth;
    /**
     * Height that column entities travel; anything rising above baseY - blockHeight (76 after
     * loadAssets) wraps or is removed.
     */
    private static int blockHeight;
    /**
     * Index into routeScreenPoints of the point the player is heading for; advanceRoute() reads it
     * unchecked, so it must be below the array length there.
     */
    private static int routeIndex;
    /**
     * Used as the level's vertical extent: baseY, the player's start line (screenWidth - 30 = 670)
     * and every route and marker y are derived from it.
     */
    private static int screenWidth;
    /**
     * Used as the level's horizontal extent: the sea fill width and the reed columns span it.
     */
    private static int screenHeight;
    /**
     * Two columns of birds rising along the column edges; they wrap back to the bottom and are
     * never removed, so the list keeps its size.
     */
    private static ObjectList birds;
    /**
     * Rows of cloud tiles; entries with life 0 wrap back to the bottom, and entries with life 1,
     * spawned by update(), are removed at the top.
     */
    private static ObjectList clouds;
    private static ObjectList smallClouds;
    /**
     * Short-lived puffs rising from below baseY; life picks a row of four bubbleSprite frames and
     * speed picks the frame within that row.
     */
    private static ObjectList drops;
    /**
     * Fixed sea tiles under the column; life is an animation counter, and a tile is drawn only
     * while life / 2 is below seaSprite1.frameCount.
     */
    private static ObjectList seaWaves;
    /**
     * Tile grid across the bottom 160 pixels; speed 0 draws from seaSprite1, and any other value
     * draws from seaSprite2.
     */
    private static ObjectList reeds;
    /**
     * Falling images that appear after tick 1000; life indexes cloudImages, and spriteX 0 draws a
     * coin in front of the player, any other value behind the column.
     */
    private static ObjectList coins;
    /**
     * Sparks added by setState(2); render() draws them like drops, but update() never moves or
     * removes them.
     */
    private static ObjectList bubbles;
    /**
     * Three rows of images shown only in phase 3; life selects both the row and the gotoImages
     * entry.
     */
    private static ObjectList markers;
    private static FrameSequence birdSprite;
    private static FrameSequence hillSprite;
    private static FrameSequence cloudSprite;
    private static FrameSequence skyTileSprite;
    private static FrameSequence bubbleSprite;
    private static FrameSequence seaSprite1;
    private static FrameSequence seaSprite2;
    /**
     * Three images indexed by a coin's life; reset() must size this array, because loadAssets()
     * loops over its length.
     */
    private static ScalableImage[] cloudImages;
    private static ScalableImage[] gotoImages;
    /**
     * Frame for each tile of a seven-tile row: caps at both ends and a repeated middle frame.
     * skyTileIndices2 uses even frames, so adding a 0/1 blink selects a pair.
     */
    private static int[] skyTileIndices;
    private static int[] skyTileIndices2;
    /**
     * Route stored as (x, height above the start line); loadAssets() turns each entry into a
     * screen point with y = screenWidth - 30 - height, so {180, 90} becomes (180, 580).
     */
    private static int[][] routePoints;
    private static int[][] routeScreenPoints;
    /**
     * Second route, used by setState(3); with the same conversion, {244, 420} becomes (244, 250).
     */
    private static int[][] routePoints2;
    /**
     * Set when the player reaches the first route point, the same moment its speed goes from 2 to
     * 4.
     */
    public static boolean started;
    /**
     * While true, update() stops aiming the camera at the player, so the camera stays at its last
     * aim.
     */
    public static boolean reachedEnd;
    /**
     * Counts update() calls since loadAssets(); coins appear only after 1000, and difficulty steps
     * at 2000, 2500 and 3500.
     */
    private static int tick;
    private static int difficulty;

    /**
     * Restores the tables and empty lists that loadAssets() depends on; it loads no images and
     * does not touch the player.
     */
    public static void reset() {
        baseX = 140;
        baseY = GameCanvas.screenHeight - 100;
        routeIndex = 0;
        birds = new ObjectList();
        clouds = new ObjectList();
        smallClouds = new ObjectList();
        drops = new ObjectList();
        seaWaves = new ObjectList();
        reeds = new ObjectList();
        coins = new ObjectList();
        bubbles = new ObjectList();
        markers = new ObjectList();
        cloudImages = new ScalableImage[3];
        gotoImages = new ScalableImage[3];
        skyTileIndices = new int[] { 0, 1, 1, 1, 1, 1, 2 };
        skyTileIndices2 = new int[] { 0, 2, 2, 2, 2, 2, 4 };
        routePoints = new int[][] { { 180, 90 }, { 220, 120 }, { 200, 190 }, { 244, 270 }, { 184, 320 } };
        routePoints2 = new int[][] { { 244, 420 }, { 184, 600 } };
        started = false;
        reachedEnd = false;
        tick = 0;
    }

    /**
     * Apart from the registration call, only reset() runs, so all scene state starts empty until
     * loadAssets().
     */
    public static void initClass() {
        Class229.add(36);
        reset();
    }

    /**
     * Must follow reset(): it fills the lists that reset() allocated and sizes its image loops by
     * reset()'s arrays. It rebuilds every entity, places the player at (50, 670) in phase 2 and
     * zeroes the timer and counters, so calling it again restarts the scene.
     */
    public static void loadAssets() {
        screenWidth = 700;
        screenHeight = 480;
        baseX = 140;
        baseY = screenWidth - 120;
        spanWidth = 170;
        blockHeight = 504;
        birdSprite = new FrameSequence(ScalableImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        hillSprite = new FrameSequence(ScalableImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        cloudSprite = new FrameSequence(ScalableImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        skyTileSprite = new FrameSequence(ScalableImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        bubbleSprite = new FrameSequence(ScalableImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        seaSprite1 = new FrameSequence(ScalableImage.loadResource("/bg/sea1.png"), 24, 24);
        seaSprite2 = new FrameSequence(ScalableImage.loadResource("/bg/sea2.png"), 24, 24);
        new FrameSequence(ScalableImage.loadResource("/bg/redline6.png"), 48, 48);
        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = ScalableImage.loadResource(new StringBuffer().append("/bg/cloud").append(i)
                    .append(".png").toString());
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = ScalableImage.loadResource(new StringBuffer().append("/bg/goto").append(i)
                    .append(".png").toString());
        }
        birds.clear();
        // blockHeight / 24 = 21 and the bound is inclusive, so there are 22 rows of two birds,
        // stacked 24 pixels apart from y 556 up to 52.
        for (int i = 0; i <= blockHeight / 24; i++) {
            MovingEntity leftBird = new MovingEntity(baseX + 1, baseY - 24 - i * 24);
            leftBird.spriteX = 2;
            // A random start tick staggers the flap phase; the frame is ticks / 2 % frameCount, so
            // an offset below frameCount << 1 covers one full cycle.
            leftBird.ticks = Trig.randomBelow(birdSprite.frameCount << 1);
            leftBird.velY = -8;
            birds.add(leftBird);
            MovingEntity rightBird = new MovingEntity(baseX - 1 + spanWidth, baseY - 24 - i * 24);
            rightBird.spriteX = 0;
            rightBird.ticks = Trig.randomBelow(birdSprite.frameCount << 1);
            rightBird.velY = -8;
            birds.add(rightBird);
        }
        clouds.clear();
        // The first cloud starts at the bottom, and each later one is raised 80 pixels per index
        // plus a random jitter, so the rows begin spread up the column.
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            MovingEntity cloud = new MovingEntity(baseX + 12, baseY - 15);
            if (i > 0) {
                cloud.posY -= i * 80 + Trig.randomBelow(40);
            }
            cloud.life = 0;
            cloud.velY = -8;
            clouds.add(cloud);
        }
        smallClouds.clear();
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            MovingEntity smallCloud = new MovingEntity(baseX - 24 + Trig.randomBelow(spanWidth + 48), baseY - 15 - Trig.randomBelow(blockHeight));
            smallCloud.life = 0;
            smallCloud.velY = -Trig.randomInRange(7, 12);
            smallClouds.add(smallCloud);
        }
        drops.clear();
        for (int i = 0; i < 12; i++) {
            // Offsets from baseX are split by (spanWidth + 36) / 3 = 68: below 68 the puff drifts
            // right, above 136 it gets a random nonzero drift, and in between it drifts left. For
            // example, posX 300 has offset 160 and takes the right branch.
            MovingEntity drop = new MovingEntity(baseX - 24 + Trig.randomBelow(spanWidth + 48), baseY + 40);
            if (drop.posX - baseX < (spanWidth + 36) / 3) {
                drop.life = 1;
                drop.spriteX = 0;
                drop.velX = 2;
            } else if (drop.posX - baseX > ((spanWidth + 36) / 3) << 1) {
                drop.life = 1;
                drop.spriteX = 2;
                drop.velX = Trig.randomNonZero(2);
            } else {
                drop.life = 0;
                drop.spriteX = 0;
                drop.velX = -2;
            }
            drop.velY = -7;
            drops.add(drop);
        }
        seaWaves.clear();
        for (int i = 0; i < spanWidth / TileMap.tileSize + 5; i++) {
            // Columns start two tiles left of baseX, snapped to the 24-pixel grid: 140 / 24 = 5
            // gives a first x of 72, and 580 / 24 = 24 puts the top row at y 576.
            MovingEntity wave1 = new MovingEntity((baseX / 24 - 2) * 24 + i * 24, (baseY / 24) * 24);
            // Operator precedence makes this (frameCount + 1) << 1, so start counters cover the
            // whole draw cycle and can also begin just past it, where the tile is hidden.
            wave1.life = Trig.randomBelow(seaSprite1.frameCount + 1 << 1);
            wave1.spriteX = Trig.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add(wave1);
            MovingEntity wave2 = new MovingEntity((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 1) * 24);
            wave2.life = Trig.randomBelow(seaSprite1.frameCount + 1 << 1);
            wave2.spriteX = Trig.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add(wave2);
            // The third row skips the first and last columns, and the row above the top (y 552) is
            // added only at the outer columns, where i <= 2 or i >= spanWidth / tileSize.
            if (i != 0 && i != spanWidth / TileMap.tileSize + 4) {
                MovingEntity wave3 = new MovingEntity((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 2) * 24);
                wave3.life = Trig.randomBelow(seaSprite1.frameCount + 1 << 1);
                wave3.spriteX = Trig.randomBelow(5) == 0 ? 0 : 2;
                seaWaves.add(wave3);
                if (i <= 2 || i >= spanWidth / TileMap.tileSize) {
                    MovingEntity wave4 = new MovingEntity((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 - 1) * 24);
                    wave4.life = Trig.randomBelow(seaSprite1.frameCount + 1 << 1);
                    wave4.spriteX = Trig.randomBelow(5) == 0 ? 0 : 2;
                    seaWaves.add(wave4);
                }
            }
        }
        reeds.clear();
        // i walks x across screenHeight, the horizontal extent, and k walks y down the bottom 160
        // pixels starting at 540.
        for (int i = 0; i <= screenHeight / TileMap.tileSize; i++) {
            for (int k = 0; k <= 160 / TileMap.tileSize; k++) {
                MovingEntity reed = new MovingEntity(i * TileMap.tileSize, screenWidth - 160 + k * TileMap.tileSize);
                reed.life = Trig.randomBelow(14);
                reed.speed = Trig.randomBelow(6);
                reed.spriteX = Trig.randomBelow(5);
                reed.velX = 0;
                reed.velY = 0;
                reeds.add(reed);
            }
        }
        coins.clear();
        bubbles.clear();
        markers.clear();
        // Route points are converted into screen space here; setState(3) later replaces this array
        // with the second route.
        routeScreenPoints = new int[routePoints.length][2];
        for (int i = 0; i < routePoints.length; i++) {
            routeScreenPoints[i] = new int[2];
            routeScreenPoints[i][0] = routePoints[i][0];
            routeScreenPoints[i][1] = screenWidth - 30 - routePoints[i][1];
        }
        // Three marker rows: 11 with life 0 every 45 pixels at y 100, 6 with life 1 every 86
        // pixels at y 89, and 7 with life 2 every 70 pixels at y 80.
        for (int i = 0; i <= 10; i++) {
            MovingEntity marker = new MovingEntity(i * 45, screenWidth - 30 - 550 - 20);
            marker.life = 0;
            markers.add(marker);
        }
        for (int i = 0; i <= 5; i++) {
            MovingEntity marker = new MovingEntity(i * 86, screenWidth - 30 - 550 - 6 - 25);
            marker.life = 1;
            markers.add(marker);
        }
        for (int i = 0; i <= 6; i++) {
            MovingEntity marker = new MovingEntity(i * 70, screenWidth - 30 - 550 - 20 - 20);
            marker.life = 2;
            markers.add(marker);
        }
        MainCanvas.friendScreen.savedData = null;
        routeIndex = 0;
        // The player starts at speed 2 in phase 2, where update() only applies dx and dy with
        // gravity; update() never leaves phase 2 by itself, so setState() must move it on.
        GameScene.localPlayer.setSpeed(2, 2);
        GameScene.localPlayer.x = 50;
        GameScene.localPlayer.y = screenWidth - 30;
        GameScene.localPlayer.idleCount = 2;
        GameScene.localPlayer.facing = 2;
        // The mount is rebuilt from the player's own id, position, facing and frames; setState(2)
        // later clears its effects, so it must exist before that call.
        GameScene.localPlayer.mount = new PlayerSprite(GameScene.localPlayer.id, GameScene.localPlayer.x, GameScene.localPlayer.y, (byte) GameScene.localPlayer.facing);
        GameScene.localPlayer.mount.setFrames(GameScene.localPlayer.frameData, GameScene.localPlayer.frameFlag);
        // Aims the player at the first route point, (180, 580).
        GameScene.localPlayer.targetX = routeScreenPoints[routeIndex][0];
        GameScene.localPlayer.targetY = routeScreenPoints[routeIndex][1];
        GameScene.localPlayer.hasTarget = true;
        Screen.cache.curX = 0;
        Screen.cache.curY = 0;
        // The first two arguments take the level's 480 by 700 extent minus the viewport size; the
        // last two are the view origin that puts the player at the viewport centre.
        Screen.cache.setBounds(screenHeight - GameCanvas.screenWidth, screenWidth - GameCanvas.screenHeight, GameScene.localPlayer.x - GameCanvas.centerX, GameScene.localPlayer.y - GameCanvas.centerY);
        started = false;
        reachedEnd = false;
        tick = 0;
        difficulty = 0;
        // Zeroes the countdown that render() draws as a bar.
        RedlineScene.timeLeft = 0;
        RedlineScene.timeStart = 0L;
    }

    /**
     * Draws back to front in world coordinates: sea, reeds and waves, behind-coins, the phase-3
     * band and far markers, the column with its tiles, birds, clouds and puffs, then the player,
     * sparks, front coins and near markers. The HUD comes last, after the clip reset.
     */
    public static void render(Canvas2D g) {
        g.setColor(0xFF42A2F7);
        // The sea fill covers y 500 to 700 across the 480-pixel level width.
        g.fillRect(0, screenWidth - 200, screenHeight, 200);
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.draw(g);
        }
        for (int i = 0; i < reeds.size(); i++) {
            MovingEntity reed = (MovingEntity) reeds.get(i);
            // A reed stays hidden once life / 2 reaches 7, until update() randomly restarts it.
            if (reed.life / 2 < 7) {
                if (reed.speed == 0) {
                    seaSprite1.drawFrame(reed.life / 2, reed.posX, reed.posY,
                            reed.spriteX == 0 ? 2 : 0, 0, g);
                } else {
                    // Adding 3 offsets the second sheet's phase, so its tiles do not animate in
                    // step with the first sheet's.
                    seaSprite2.drawFrame((3 + reed.life / 2) % seaSprite2.frameCount, reed.posX, reed.posY,
                            reed.spriteX == 0 ? 2 : 0, 0, g);
                }
            }
        }
        for (int i = 0; i < seaWaves.size(); i++) {
            MovingEntity wave = (MovingEntity) seaWaves.get(i);
            // Waves past their last frame are skipped; together with the random restart in
            // update(), this gives each tile an irregular pause.
            if (wave.life / 2 < seaSprite1.frameCount) {
                seaSprite1.drawFrame(wave.life / 2, wave.posX, wave.posY, wave.spriteX, 0, g);
            }
        }
        for (int i = 0; i < coins.size(); i++) {
            MovingEntity coin = (MovingEntity) coins.get(i);
            // First of two coin passes: coins with nonzero spriteX are drawn here, behind the
            // column, and the pass after the player draws those with spriteX 0.
            if (coin.spriteX != 0) {
                g.drawImage(cloudImages[coin.life], coin.posX, coin.posY, 3);
            }
        }
        if (GameScene.localPlayer.idleCount == 3) {
            g.setColor(0xFFD9F7FF);
            // Pale band from y 60 to 100, drawn only in phase 3; it starts at the camera's x and
            // is one viewport wide, so it spans the view.
            g.fillRect(Screen.cache.curX, screenWidth - 30 - 550 - 60, GameCanvas.screenWidth, 40);
            for (int i = 0; i < markers.size(); i++) {
                MovingEntity marker = (MovingEntity) markers.get(i);
                if (marker.life == 0 && (marker.posX + 25 > Screen.cache.curX || marker.posX - 25 < Screen.cache.curX + GameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[0], marker.posX, marker.posY, 0);
                }
            }
        }
        g.setColor(0xFF54C6FD);
        // Column background from y 76 down to 556, inset 3 pixels on each side; the tile row below
        // it fills y 556 to 580.
        g.fillRect(baseX + 3, baseY - blockHeight, spanWidth - 6, blockHeight - 24);
        for (int i = 0; i < 7; i++) {
            // tickCounter / 2 % 2 toggles between 0 and 1 every two ticks, so each tile alternates
            // between an even frame and the frame after it.
            skyTileSprite.drawFrame(skyTileIndices2[i] + MainCanvas.tickCounter / 2 % 2,
                    baseX + 1 + i * 24, baseY - 24, 0, 0, g);
        }
        for (int i = 0; i < birds.size(); i++) {
            MovingEntity bird = (MovingEntity) birds.get(i);
            birdSprite.drawFrame(bird.ticks / 2 % birdSprite.frameCount, bird.posX, bird.posY,
                    bird.spriteX, 3, g);
        }
        for (int i = 0; i < clouds.size(); i++) {
            MovingEntity cloud = (MovingEntity) clouds.get(i);
            for (int k = 0; k < 7; k++) {
                // Each cloud entity is drawn as a full row of seven tiles in the cap-middle-cap
                // pattern, not as a single sprite.
                hillSprite.drawFrame(skyTileIndices[k], cloud.posX + k * 24, cloud.posY, 0, 3, g);
            }
        }
        for (int i = 0; i < smallClouds.size(); i++) {
            MovingEntity smallCloud = (MovingEntity) smallClouds.get(i);
            cloudSprite.drawFrame(smallCloud.ticks / 2 % cloudSprite.frameCount, smallCloud.posX, smallCloud.posY,
                    0, 3, g);
        }
        for (int i = 0; i < drops.size(); i++) {
            MovingEntity drop = (MovingEntity) drops.get(i);
            // Frame (life << 2) + speed: life 1 with speed 2 gives frame 6.
            bubbleSprite.drawFrame((drop.life << 2) + drop.speed, drop.posX, drop.posY, drop.spriteX,
                    3, g);
        }
        // The player is drawn above the column and puffs, and below the sparks, front coins and
        // near markers.
        GameScene.localPlayer.renderAll(g);
        for (int i = 0; i < bubbles.size(); i++) {
            MovingEntity bubble = (MovingEntity) bubbles.get(i);
            bubbleSprite.drawFrame((bubble.life << 2) + bubble.speed, bubble.posX, bubble.posY,
                    bubble.spriteX, 3, g);
        }
        for (int i = 0; i < coins.size(); i++) {
            MovingEntity coin = (MovingEntity) coins.get(i);
            if (coin.spriteX == 0) {
                g.drawImage(cloudImages[coin.life], coin.posX, coin.posY, 3);
            }
        }
        if (GameScene.localPlayer.idleCount == 3) {
            for (int i = 0; i < markers.size(); i++) {
                MovingEntity marker = (MovingEntity) markers.get(i);
                if (marker.life != 0 && (marker.posX + 45 > Screen.cache.curX || marker.posX - 45 < Screen.cache.curX + GameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[marker.life], marker.posX, marker.posY, 0);
                }
            }
        }
        MainCanvas.resetClipToScreen(g);
        if (PacketHandlers.slotEntries != null) {
            g.setColor(0);
            g.drawRect(GameCanvas.centerX - 40 - 1, RedlineScene.bottomY - 20 - 1, 81, 8);
            // Milliseconds left, computed as timeLeft minus the time elapsed since timeStart; it
            // is clamped at zero only in phase 1.
            int timerVal = (int) (RedlineScene.timeLeft - (MainCanvas.lastTickMillis - RedlineScene.timeStart));
            if (timerVal <= 0 && GameScene.localPlayer.idleCount == 1) {
                timerVal = 0;
            }
            MapScreen.drawItemBar(g, (byte) 1, timerVal, RedlineScene.timeLeft,
                    GameCanvas.centerX - 40, RedlineScene.bottomY - 20, 0, 7, 80, 4, false, 0, false, 0);
            Canvas2D c = g;
            // Integer halving centres the strip on a slot: with 5 slots, 5 / 2 = 2, so slot 2
            // lands on centerX.
            int x = GameCanvas.centerX - PacketHandlers.slotEntries.length / 2 * MapScreen.cellSize;
            int n = PacketHandlers.slotEntries.length;
            for (int i = 0; i < n; i++) {
                // first and last slot use the end-cap frames of the strip
                int frame = (i == 0) ? 0 : ((i == n - 1) ? (MapScreen.cellSize << 1) : MapScreen.cellSize);
                c.drawRegion(PanelRenderer.iconSprite22,
                        frame, 0, MapScreen.cellSize, MapScreen.cellSize, 0,
                        x + i * MapScreen.cellSize - MapScreen.cellSize / 2,
                        RedlineScene.bottomY - MapScreen.cellSize / 2, 0);
                c.drawImage(PacketHandlers.slotEntries[i], x + i * MapScreen.cellSize,
                        RedlineScene.bottomY, 3);
                // Slots up to enemyIndex get an overlay; update() raises enemyIndex once per
                // action sent in phase 1, so each input marks the next slot.
                if (i <= HeroUnit.enemyIndex) {
                    c.drawRegion(PanelRenderer.iconSprite11,
                            0, 0, MapScreen.cellSize, MapScreen.cellSize, 0,
                            x + i * MapScreen.cellSize - MapScreen.cellSize / 2,
                            RedlineScene.bottomY - MapScreen.cellSize / 2, 0);
                }
            }
        }
        // Pointer devices get an on-screen pad; a direction is highlighted while selectTimer is
        // positive and its directionOrder entry matches selectedTarget.
        if (MainCanvas.hasPointerEvents) {
            g.drawImage(MapScreen.padImages[0], MapScreen.moveCenterX, MapScreen.moveCenterY,
                    3);
            for (int i = 0; i < 4; i++) {
                if (MapScreen.selectTimer > 0 && GameScene.hud.directionOrder[i] == MapScreen.selectedTarget) {
                    MapScreen.renderSlotDirection(g, i);
                }
            }
        }
    }

    /**
     * Advances one frame: ambient entities, spawning, the player's phase logic, the follower
     * sprite, movement and then the camera. Must follow loadAssets(), which fills
     * routeScreenPoints and creates the player's mount.
     */
    public static void update() {
        tick++;
        // Difficulty changes only on these exact ticks. It shrinks the coin-spawn bound 30 -
        // difficulty from 30 to 20, 15 and finally 10, and it must stay below 30 to keep that
        // bound positive.
        if (tick == 2000) {
            difficulty = 10;
        } else if (tick == 2500) {
            difficulty = 15;
        } else if (tick == 3500) {
            difficulty = 20;
        }
        for (int i = 0; i < birds.size(); i++) {
            MovingEntity bird = (MovingEntity) birds.get(i);
            bird.posY += bird.velY;
            bird.ticks++;
            // Birds that pass y 76 wrap back to 556 instead of being removed.
            if (bird.posY < baseY - blockHeight) {
                bird.posY = baseY - 24;
            }
        }
        for (int i = 0; i < clouds.size(); i++) {
            MovingEntity cloud = (MovingEntity) clouds.get(i);
            cloud.posY += cloud.velY;
            cloud.ticks++;
            if (cloud.posY < baseY - blockHeight) {
                if (cloud.life == 0) {
                    cloud.posY = baseY - 15;
                } else {
                    // removeAt shifts later entries down, so i-- revisits the same index; without
                    // it, the next entry would be skipped this tick.
                    clouds.removeAt(i);
                    i--;
                }
            }
        }
        for (int i = 0; i < smallClouds.size(); i++) {
            MovingEntity smallCloud = (MovingEntity) smallClouds.get(i);
            smallCloud.posY += smallCloud.velY;
            smallCloud.ticks++;
            if (smallCloud.posY < baseY - blockHeight) {
                smallClouds.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < drops.size(); i++) {
            MovingEntity drop = (MovingEntity) drops.get(i);
            drop.posY += drop.velY;
            drop.posX += drop.velX;
            drop.ticks++;
            // speed traces a pulse: ticks 1 to 3 give 1 to 3, ticks 4 to 6 hold 3, ticks 7 to 9
            // give 2, 1 and 0, and later ticks give 0. Rising 7 pixels a tick from y 620, a puff
            // passes 556 on its tenth update, so it is removed as the pulse ends.
            if (drop.ticks < 4) {
                drop.speed = drop.ticks;
            } else if (drop.ticks <= 6) {
                drop.speed = 3;
            } else if (drop.ticks > 6 && drop.ticks < 10) {
                drop.speed = 9 - drop.ticks;
            } else {
                drop.speed = 0;
            }
            if (drop.posY < baseY - 24) {
                drops.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < seaWaves.size(); i++) {
            MovingEntity wave = (MovingEntity) seaWaves.get(i);
            wave.life++;
            // Once past its last frame, a wave stays hidden until a random restart, which also
            // re-draws its spriteX choice.
            if (wave.life / 2 >= seaSprite1.frameCount && Trig.randomBelow(4) == 0) {
                wave.life = 0;
                wave.spriteX = Trig.randomBelow(5) == 0 ? 0 : 2;
            }
        }
        for (int i = 0; i < reeds.size(); i++) {
            MovingEntity reed = (MovingEntity) reeds.get(i);
            reed.life++;
            // Reeds restart on a lower random chance than waves, and on restart they also re-pick
            // their sheet and their drawFrame argument.
            if (reed.life / 2 >= seaSprite1.frameCount && Trig.randomBelow(10) == 0) {
                reed.life = 0;
                reed.speed = Trig.randomBelow(6);
                reed.spriteX = Trig.randomBelow(5);
            }
        }
        for (int i = 0; i < coins.size(); i++) {
            MovingEntity coin = (MovingEntity) coins.get(i);
            coin.advance();
            // A coin is dropped once it is 50 pixels left of the view or 15 pixels below the
            // view's bottom, measured against the camera's current position.
            if (coin.posX < Screen.cache.curX - 50 || coin.posY > Screen.cache.curY + GameCanvas.screenHeight + 15) {
                coins.removeAt(i);
                i--;
            }
        }
        if (Trig.randomBelow(20) == 0) {
            // These clouds get life 1, so unlike the seeded ones they are removed at the top
            // instead of wrapping.
            MovingEntity cloudL = new MovingEntity(baseX + 18, baseY - 15);
            cloudL.life = 1;
            cloudL.velY = -Trig.randomInRange(6, 10);
            clouds.add(cloudL);
        }
        if (Trig.randomBelow(5) == 0) {
            MovingEntity cloudS = new MovingEntity(baseX + 18 + Trig.randomBelow(spanWidth - 36), baseY - 15 - Trig.randomBelow(10));
            cloudS.life = 0;
            cloudS.velY = -Trig.randomInRange(7, 12);
            smallClouds.add(cloudS);
        }
        if (Trig.randomBelow(3) == 0) {
            // Same thirds rule as in loadAssets(), but the side drifts are 1 instead of 2.
            int n = Trig.randomInRange(2, 4);
            for (int i = 0; i < n; i++) {
                MovingEntity drop = new MovingEntity(baseX - 24 + Trig.randomBelow(spanWidth + 48), baseY + 40);
                if (drop.posX - baseX < (spanWidth + 36) / 3) {
                    drop.life = 1;
                    drop.spriteX = 0;
                    drop.velX = 1;
                } else if (drop.posX - baseX > ((spanWidth + 36) / 3) << 1) {
                    drop.life = 1;
                    drop.spriteX = 2;
                    drop.velX = Trig.randomNonZero(2);
                } else {
                    drop.life = 0;
                    drop.spriteX = 0;
                    drop.velX = -1;
                }
                drop.velY = -7;
                drops.add(drop);
            }
        }
        // Coins start just above the view at a random x, fall 2 pixels a tick and drift left by
        // randomBelow(2).
        if (tick > 1000 && Trig.randomBelow(30 - difficulty) == 0) {
            MovingEntity coin = new MovingEntity();
            coin.posX = Screen.cache.curX + 10 + Trig.randomBelow(GameCanvas.screenWidth);
            coin.posY = Screen.cache.curY - 10;
            coin.velX = -Trig.randomBelow(2);
            coin.velY = 2;
            coin.life = Trig.randomBelow(3);
            coin.spriteX = Trig.randomBelow(4);
            coins.add(coin);
        }
        // Phase 0 follows the route, and arrival means within 10 pixels on both axes. Reaching the
        // first point starts the run at speed 4; reaching the last of the five points, (184, 350),
        // pushes routeIndex to 5, stops the player and enters phase 1.
        if (GameScene.localPlayer.idleCount == 0) {
            if (routeIndex < routeScreenPoints.length && Trig.abs(GameScene.localPlayer.x - routeScreenPoints[routeIndex][0]) < 10
                    && Trig.abs(GameScene.localPlayer.y - routeScreenPoints[routeIndex][1]) < 10) {
                if (++routeIndex >= routeScreenPoints.length) {
                    GameScene.localPlayer.dx = 0;
                    GameScene.localPlayer.dy = 0;
                    GameScene.localPlayer.idleCount = 1;
                } else {
                    advanceRoute();
                    if (routeIndex == 1) {
                        started = true;
                        GameScene.localPlayer.setSpeed(4, 4);
                    }
                }
            }
        } else if (GameScene.localPlayer.idleCount == 1) {
            // Phase 1 hovers: once the player is within 4 pixels of its target, a random draw
            // sometimes picks a new x inside the column starting at baseX + 20 = 160, and targetY
            // is kept.
            if (Trig.abs(GameScene.localPlayer.x - GameScene.localPlayer.targetX) < 4
                    && Trig.abs(GameScene.localPlayer.y - GameScene.localPlayer.targetY) < 4
                    && Trig.randomBelow(25) == 0) {
                GameScene.localPlayer.targetX = baseX + 20 + Trig.randomBelow(spanWidth - 76);
            }
        } else if (GameScene.localPlayer.idleCount == 3) {
            // Phase 3 follows the second route with no phase change at its end; routeIndex simply
            // stops advancing.
            if (routeIndex < routeScreenPoints.length && Trig.abs(GameScene.localPlayer.x - routeScreenPoints[routeIndex][0]) < 10
                    && Trig.abs(GameScene.localPlayer.y - routeScreenPoints[routeIndex][1]) < 10) {
                if (++routeIndex < routeScreenPoints.length) {
                    advanceRoute();
                }
            }
            // When the camera's aim rises to y 85 (700 - 30 - 540 - 45), it is pinned there and
            // reachedEnd stops further aiming.
            if (Screen.cache.targetY <= screenWidth - 30 - 540 - 45) {
                Screen.cache.targetY = screenWidth - 30 - 540 - 45;
                reachedEnd = true;
            }
        }
        if (GameScene.localPlayer.idleCount == 1) {
            // Per tick, only the first held action in the order 1, 2, 3, 0 is sent, and it is
            // released right after sending.
            if (MainCanvas.isActionHeld(1)) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte) 3, (byte) 1);
                MainCanvas.releaseAction(1);
                HeroUnit.enemyIndex++;
            } else if (MainCanvas.isActionHeld(2)) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte) 3, (byte) 2);
                MainCanvas.releaseAction(2);
                HeroUnit.enemyIndex++;
            } else if (MainCanvas.isActionHeld(3)) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte) 3, (byte) 3);
                MainCanvas.releaseAction(3);
                HeroUnit.enemyIndex++;
            } else if (MainCanvas.isActionHeld(0)) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte) 3, (byte) 0);
                MainCanvas.releaseAction(0);
                HeroUnit.enemyIndex++;
            }
        }
        HeroUnit player = GameScene.localPlayer;
        // While there is no follower, or the follower is not flashing, the entity list is scanned
        // for the id at the head of HeroUnit.upgrades, and that entity's frames and icon are
        // copied into HeroUnit.dialog.
        if (HeroUnit.dialog == null || !HeroUnit.dialog.flashing) {
            for (int i = GameScene.entities.size() - 1; i >= 0; i--) {
                Actor entity = (Actor) GameScene.entities.get(i);
                if (HeroUnit.upgrades.size() > 0 && ((MessageEntry) HeroUnit.upgrades.get(0)).id == entity.id) {
                    // flashing ends up true only when this pass created the dialog and the entity
                    // had both frameData and displayItem; otherwise the scan runs again on later
                    // ticks.
                    boolean copyEffects = true;
                    if (HeroUnit.dialog == null) {
                        HeroUnit.dialog = new PlayerSprite(entity.id, entity.x, entity.y, (byte) entity.facing);
                    } else {
                        copyEffects = false;
                    }
                    if (entity.frameData != null) {
                        HeroUnit.dialog.setFrames(entity.frameData, entity.frameFlag);
                    } else {
                        copyEffects = false;
                    }
                    if (entity.displayItem != null) {
                        HeroUnit.dialog.iconId = entity.displayItem.parentCode;
                    } else {
                        copyEffects = false;
                    }
                    HeroUnit.dialog.flashing = copyEffects;
                }
            }
        }
        // The follower is moved to the player every tick. Outside phase 2 it emits trail effects
        // every 8 and every 6 ticks, plus a random extra that uses the facing value 2 when the
        // player's facing is 0, and 0 otherwise.
        if (HeroUnit.dialog != null) {
            if (HeroUnit.dialog != null) {
                HeroUnit.dialog.respawn(player.x, player.y, 0, (byte) player.facing);
            }
            if (player.dy != 0) {
                HeroUnit.dialog.clearEffectFlags();
            }
            if (player.idleCount != 2) {
                if (MainCanvas.tickCounter % 8 == 0) {
                    HeroUnit.dialog.spawnEffect(player.x, player.y, -1, (byte) player.facing, -3);
                }
                if (Trig.randomBelow(4) == 0) {
                    HeroUnit.dialog.spawnEffect(player.x, player.y, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
                }
                if (MainCanvas.tickCounter % 6 == 0) {
                    HeroUnit.dialog.spawnEffect(player.x, player.y, 2, (byte) player.facing, -3);
                }
            }
            HeroUnit.dialog.updateEffects();
        }
        // Phases 0, 1 and 3 let chooseMove() set dx and dy. Phase 2 is ballistic: starting from
        // setState(2)'s dy of -12, dy grows by one a tick up to 10, so the player rises for 12
        // ticks and then falls.
        if (player.idleCount == 0) {
            player.chooseMove();
            player.y += player.dy;
            player.x += player.dx;
        } else if (player.idleCount == 1) {
            player.chooseMove();
            player.y += player.dy;
            player.x += player.dx;
        } else if (player.idleCount == 2) {
            player.y += player.dy;
            player.x += player.dx;
            if (player.dy < 10) {
                player.dy++;
            }
        } else if (player.idleCount == 3) {
            player.chooseMove();
            player.y += player.dy;
            player.x += player.dx;
        }
        // The camera is aimed so the player is centred horizontally and two-thirds of the way down
        // the view; with a 320-pixel-high view, 320 / 3 = 106, doubled to 212 pixels above the
        // player.
        if (!reachedEnd) {
            Screen.cache.setTarget(GameScene.localPlayer.x - GameCanvas.screenWidth / 2,
                    GameScene.localPlayer.y - ((GameCanvas.screenHeight / 3) << 1));
        }
        player.updateBlink();
        player.updateBuffs();
        player.updateFieldEffects();
        Screen.cache.animate();
        // Counts down the pad highlight that render() shows, stopping at zero.
        if (MapScreen.selectTimer > 0) {
            MapScreen.selectTimer--;
        }
    }

    /**
     * Points the player at routeScreenPoints[routeIndex]; callers must check that the index is in
     * range first, as update() does.
     */
    public static void advanceRoute() {
        GameScene.localPlayer.targetX = routeScreenPoints[routeIndex][0];
        GameScene.localPlayer.targetY = routeScreenPoints[routeIndex][1];
        GameScene.localPlayer.hasTarget = true;
    }

    /**
     * Sets the player's phase. State 2 launches the player up and left, clears the mount's
     * effects, freezes the camera and adds three sparks at random nonzero offsets around the
     * player. State 3 swaps in the second route, converted like the first, and aims at its first
     * point, (244, 250). Any other value only sets the phase. Needs loadAssets() first, for the
     * mount and the lists.
     */
    public static void setState(byte state) {
        GameScene.localPlayer.idleCount = state;
        if (state == 2) {
            GameScene.localPlayer.dy = -12;
            GameScene.localPlayer.dx = -8;
            GameScene.localPlayer.mount.effects.clear();
            reachedEnd = true;
            for (int i = 0; i < 3; i++) {
                MovingEntity spark = new MovingEntity();
                spark.posX = GameScene.localPlayer.x + Trig.randomNonZero(15);
                spark.posY = GameScene.localPlayer.y + Trig.randomNonZero(5);
                bubbles.add(spark);
            }
        } else if (state == 3) {
            routeIndex = 0;
            routeScreenPoints = new int[routePoints2.length][2];
            for (int i = 0; i < routePoints2.length; i++) {
                routeScreenPoints[i] = new int[2];
                routeScreenPoints[i][0] = routePoints2[i][0];
                routeScreenPoints[i][1] = screenWidth - 30 - routePoints2[i][1];
            }
            GameScene.localPlayer.targetX = routeScreenPoints[routeIndex][0];
            GameScene.localPlayer.targetY = routeScreenPoints[routeIndex][1];
        }
    }

    /**
     * Nulls every list, sprite and table and zeroes the counters; loadAssets(), render(), update()
     * and setState() all dereference these, so reset() must run before any of them is used again.
     */
    public static void clears() {
        baseX = 0;
        baseY = 0;
        spanWidth = 0;
        blockHeight = 0;
        routeIndex = 0;
        screenWidth = 0;
        screenHeight = 0;
        birds = null;
        clouds = null;
        smallClouds = null;
        drops = null;
        seaWaves = null;
        reeds = null;
        coins = null;
        bubbles = null;
        markers = null;
        birdSprite = null;
        hillSprite = null;
        cloudSprite = null;
        skyTileSprite = null;
        bubbleSprite = null;
        seaSprite1 = null;
        seaSprite2 = null;
        cloudImages = null;
        gotoImages = null;
        skyTileIndices = null;
        skyTileIndices2 = null;
        routePoints = null;
        routeScreenPoints = null;
        routePoints2 = null;
        started = false;
        reachedEnd = false;
        tick = 0;
        difficulty = 0;
    }
}
