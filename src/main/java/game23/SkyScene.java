/*
 * Runs a vertical sky scene in which the local player follows a fixed waypoint path up the screen
 * and then waits inside a scrolling column of cloud, rain and bird sprites. All state is static:
 * the static initializer runs initState, which builds empty lists and the waypoint tables.
 * loadResources then fills the sprite lists, places the player and sets the camera. After that,
 * update advances one tick and paint draws it. The player's state picks the behaviour: 0 walks the
 * waypoints, 1 idles and sends move keys, 2 falls after a launch, and 3 walks the goal path.
 * setState switches between states, and clears resets every field.
 */
package game23;

public final class SkyScene {

    /**
     * Bottom-left anchor of the scrolling column; loadResources sets (140, 580) for the 480x700
     * scene, replacing the screen-relative value from initState.
     */
    private static int mapOriginX;
    private static int mapOriginY;
    /**
     * Column width and height. Their difference from the anchor, mapOriginY - mapBottom = 580 -
     * 504 = 76, is the top edge where rising sprites wrap or are dropped.
     */
    private static int mapRight;
    private static int mapBottom;
    /**
     * Used only as the index of the player's current waypoint in gridCoords, in both the start
     * path and the goal path.
     */
    private static int waveFrame;
    private static int screenW;
    private static int screenH;
    private static ObjectList bgTiles;
    private static ObjectList layer1Sprites;
    private static ObjectList rainDrops;
    private static ObjectList birdSprites;
    private static ObjectList waveSprites;
    private static ObjectList waterSprites;
    private static ObjectList itemSprites;
    private static ObjectList layer3Sprites;
    private static ObjectList effectSprites;
    private static SpriteSheet bgTileSheet;
    private static SpriteSheet cloudSheet;
    private static SpriteSheet flagSheet;
    private static SpriteSheet effectSheet;
    private static SpriteSheet itemSheet;
    private static SpriteSheet waveSheetA;
    private static SpriteSheet waveSheetB;
    private static LoadedImage[] bgTileImages;
    private static LoadedImage[] flagImages;
    /**
     * Per-column tile indices for the seven 24-px cells of each cloud row and of the flag row; the
     * first and last entries differ from the five middle ones.
     */
    private static int[] tileIndex;
    private static int[] flagIndex;
    /**
     * gridOffset and goalCoords hold waypoints measured up from the floor; gridCoords is the
     * active path in scene coordinates, built from gridOffset in loadResources and from goalCoords
     * in setState(3).
     */
    private static int[][] gridOffset;
    private static int[][] gridCoords;
    private static int[][] goalCoords;
    /**
     * started turns true when the first waypoint is reached. completed stops the camera following
     * the player; it is set on launch (state 2) or when the state-3 camera limit reaches the top.
     */
    public static boolean started;
    public static boolean completed;
    /**
     * Counts update calls since loadResources; it starts item spawning after 1000 and raises
     * difficulty at 2000, 2500 and 3500.
     */
    private static int tick;
    private static int difficulty;

    static {
        // Registration runs before cinitclone, so the lists and tables exist before any other
        // method of the class is called.
        Static.regClass(61);
        cinitclone();
    }

    /**
     * Allocates the empty sprite lists, image arrays and waypoint tables and resets the flags. It
     * loads no sheets and leaves mapRight and mapBottom unset, so loadResources must run before
     * paint or update.
     */
    public static void initState() {
        mapOriginX = 140;
        mapOriginY = GameScreen.screenHeight - 100;
        waveFrame = 0;
        bgTiles = new ObjectList();
        layer1Sprites = new ObjectList();
        rainDrops = new ObjectList();
        birdSprites = new ObjectList();
        waveSprites = new ObjectList();
        waterSprites = new ObjectList();
        itemSprites = new ObjectList();
        layer3Sprites = new ObjectList();
        effectSprites = new ObjectList();
        bgTileImages = new LoadedImage[3];
        flagImages = new LoadedImage[3];
        tileIndex = new int[]{0, 1, 1, 1, 1, 1, 2};
        flagIndex = new int[]{0, 2, 2, 2, 2, 2, 4};

        gridOffset = new int[][]{{180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}};
        goalCoords = new int[][]{{244, 420}, {184, 600}};
        started = false;
        completed = false;
        tick = 0;
    }

    public static void cinitclone() {
        IntCollector.add(36);
        initState();
    }

    /**
     * Loads every sheet and image, then fills each sprite list with a randomized first frame, so
     * the scene looks already in motion. It also places the player at the foot of the path and
     * points it at the first waypoint. It needs the lists and arrays from initState, because it
     * reads bgTileImages.length and gridOffset.
     */
    public static void loadResources() {
        screenH = 700;
        screenW = 480;
        mapOriginX = 140;
        mapOriginY = screenH - 120;
        mapRight = 170;
        mapBottom = 504;
        bgTileSheet = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky0.png"), 24, 24);
        cloudSheet = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky1.png"), 24, 24);
        effectSheet = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky2.png"), 36, 32);
        flagSheet = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky3.png"), 24, 24);
        itemSheet = new SpriteSheet(LoadedImage.loadResource("/bg/eff_sky4.png"), 24, 24);
        waveSheetA = new SpriteSheet(LoadedImage.loadResource("/bg/sea1.png"), 24, 24);
        waveSheetB = new SpriteSheet(LoadedImage.loadResource("/bg/sea2.png"), 24, 24);
        new SpriteSheet(LoadedImage.loadResource("/bg/redline6.png"), 48, 48);

        for (int i = 0; i < bgTileImages.length; i++) {
            bgTileImages[i] = LoadedImage.loadResource("/bg/cloud" + i + ".png");
        }

        for (int i = 0; i < flagImages.length; i++) {
            flagImages[i] = LoadedImage.loadResource("/bg/goto" + i + ".png");
        }

        bgTiles.clear();
        // 504 / 24 = 21, so the loop makes 22 rows with two tiles each (44 tiles), stacked from y
        // 556 up to y 52.
        int maxRows = mapBottom / 24;
        for (int i = 0; i <= maxRows; i++) {
            // The left edge tile sits at x 141 and its partner at 140 - 1 + 170 = 309; they get
            // different transform values (2 and 0).
            Sprite tile = new Sprite(mapOriginX + 1, mapOriginY - 24 - i * 24);
            tile.scaleX = 2;
            // A random age in [0, 2 * tileCount) gives each tile its own animation phase, because
            // paint draws tile age / 2 % tileCount.
            tile.age = RandomUtil.randomBelow(bgTileSheet.tileCount << 1);
            tile.velocityY = -8;
            bgTiles.add(tile);

            tile = new Sprite(mapOriginX - 1 + mapRight, mapOriginY - 24 - i * 24);
            tile.scaleX = 0;
            tile.age = RandomUtil.randomBelow(bgTileSheet.tileCount << 1);
            tile.velocityY = -8;
            bgTiles.add(tile);
        }

        layer1Sprites.clear();
        // One cloud row per 60 px of screen height. The first sits at y 565, and each later one is
        // raised by i * 80 plus up to 39 more, so the rows start spread up the column.
        int cloudCount = GameScreen.screenHeight / 60;
        for (int i = 0; i < cloudCount; i++) {
            Sprite cloud = new Sprite(mapOriginX + 12, mapOriginY - 15);
            if (i > 0) {
                cloud.y -= i * 80 + RandomUtil.randomBelow(40);
            }

            cloud.frame = 0;
            cloud.velocityY = -8;
            layer1Sprites.add(cloud);
        }

        rainDrops.clear();
        cloudCount = GameScreen.screenHeight / 60;
        for (int i = 0; i < cloudCount; i++) {
            // Drops start anywhere from x 116 across mapRight + 48 pixels and up to mapBottom
            // above the base. Each rises at 7 to 12 px per tick until update removes it at the top
            // edge.
            Sprite cloud = new Sprite(mapOriginX - 24 + RandomUtil.randomBelow(mapRight + 48), mapOriginY - 15 - RandomUtil.randomBelow(mapBottom));
            cloud.frame = 0;
            cloud.velocityY = -RandomUtil.randomInRange(7, 12);
            rainDrops.add(cloud);
        }

        birdSprites.clear();

        for (int i = 0; i < 12; i++) {
            Sprite bird = new Sprite(mapOriginX - 24 + RandomUtil.randomBelow(mapRight + 48), mapOriginY + 40);
            // The column is split into thirds of (170 + 36) / 3 = 68 px. A bird at x - 140 below
            // 68 drifts right at 2; above 68 << 1 = 136 it uses frame 1 with transform 2 and
            // randomNonZero(2); between the two it uses frame 0 and drifts left at 2.
            if (bird.x - mapOriginX < (mapRight + 36) / 3) {
                bird.frame = 1;
                bird.scaleX = 0;
                bird.velocityX = 2;
            } else if (bird.x - mapOriginX > (mapRight + 36) / 3 << 1) {
                bird.frame = 1;
                bird.scaleX = 2;
                bird.velocityX = RandomUtil.randomNonZero(2);
            } else {
                bird.frame = 0;
                bird.scaleX = 0;
                bird.velocityX = -2;
            }

            bird.velocityY = -7;
            birdSprites.add(bird);
        }

        waveSprites.clear();

        // Wave tiles snap to a 24-px grid starting two cells left of the column, at x (140 / 24 -
        // 2) * 24 = 72. Rows are at y 576 and 600.
        for (int i = 0; i < mapRight / TileMap.tileSize + 5; i++) {
            Sprite wave = new Sprite((mapOriginX / 24 - 2) * 24 + i * 24, mapOriginY / 24 * 24);
            // Frames run up to 2 * tileCount + 1. Paint skips any frame whose half reaches
            // tileCount, so some waves start hidden.
            wave.frame = RandomUtil.randomBelow(waveSheetA.tileCount + 1 << 1);
            wave.scaleX = RandomUtil.randomBelow(5) == 0 ? 0 : 2;
            waveSprites.add(wave);
            wave = new Sprite((mapOriginX / 24 - 2) * 24 + i * 24, (mapOriginY / 24 + 1) * 24);
            wave.frame = RandomUtil.randomBelow(waveSheetA.tileCount + 1 << 1);
            wave.scaleX = RandomUtil.randomBelow(5) == 0 ? 0 : 2;
            waveSprites.add(wave);
            // The first and last columns get no third row at y 624. Only the first three columns
            // and the columns from mapRight / tileSize on also get a row above, at y 552.
            if (i != 0 && i != mapRight / TileMap.tileSize + 4) {

                wave = new Sprite((mapOriginX / 24 - 2) * 24 + i * 24, (mapOriginY / 24 + 2) * 24);
                wave.frame = RandomUtil.randomBelow(waveSheetA.tileCount + 1 << 1);
                wave.scaleX = RandomUtil.randomBelow(5) == 0 ? 0 : 2;
                waveSprites.add(wave);
                if (i <= 2 || i >= mapRight / TileMap.tileSize) {
                    wave = new Sprite((mapOriginX / 24 - 2) * 24 + i * 24, (mapOriginY / 24 - 1) * 24);
                    wave.frame = RandomUtil.randomBelow(waveSheetA.tileCount + 1 << 1);
                    wave.scaleX = RandomUtil.randomBelow(5) == 0 ? 0 : 2;
                    waveSprites.add(wave);
                }
            }
        }

        waterSprites.clear();

        // A grid of water tiles covers the full width from y 540 down to the screen bottom.
        for (int i = 0; i <= screenW / TileMap.tileSize; i++) {
            for (int j = 0; j <= 160 / TileMap.tileSize; j++) {
                Sprite sprite = new Sprite(i * TileMap.tileSize, screenH - 160 + j * TileMap.tileSize);
                // Frame gives the animation step. Alpha chooses the sheet in paint (0 means sheet
                // A, anything else means sheet B). scaleX only matters as zero or non-zero.
                sprite.frame = RandomUtil.randomBelow(14);
                sprite.alpha = RandomUtil.randomBelow(6);
                sprite.scaleX = RandomUtil.randomBelow(5);
                sprite.velocityX = 0;
                sprite.velocityY = 0;
                waterSprites.add(sprite);
            }
        }

        itemSprites.clear();

        layer3Sprites.clear();

        int waypointCount = gridOffset.length;
        gridCoords = new int[waypointCount][2];

        // waypoints are given as offsets from the bottom of the scene
        for (int i = 0; i < gridOffset.length; i++) {
            gridCoords[i] = new int[2];
            gridCoords[i][0] = gridOffset[i][0];
            // For example, offset (180, 90) becomes (180, 700 - 30 - 90 = 580) and (184, 320)
            // becomes (184, 350). The five points climb through y 580, 550, 480, 400 and 350.
            gridCoords[i][1] = screenH - 30 - gridOffset[i][1];
        }

        // Three horizontal rows drawn only in state 3. Frame 0 is 11 sprites every 45 px at y 100,
        // frame 1 is 6 sprites every 86 px at y 89, and frame 2 is 7 sprites every 70 px at y 80.
        // Each frame picks flagImages[frame] in paint.
        for (int i = 0; i <= 10; i++) {
            Sprite sprite = new Sprite(i * 45, screenH - 30 - 550 - 20);
            sprite.frame = 0;
            effectSprites.add(sprite);
        }

        for (int i = 0; i <= 5; i++) {
            Sprite sprite = new Sprite(i * 86, screenH - 30 - 550 - 6 - 25);
            sprite.frame = 1;
            effectSprites.add(sprite);
        }

        for (int i = 0; i <= 6; i++) {
            Sprite sprite = new Sprite(i * 70, screenH - 30 - 550 - 20 - 20);
            sprite.frame = 2;
            effectSprites.add(sprite);
        }

        GameCanvas.menuScreen.id = null;
        waveFrame = 0;
        // The player starts at (50, 670) in state 0 with a mount built from its own id, position
        // and facing, and copies its frames so both draw alike.
        GameScreen2.localPlayer.setPosition(2, 2);
        GameScreen2.localPlayer.x = 50;
        GameScreen2.localPlayer.y = screenH - 30;
        GameScreen2.localPlayer.moveMode = 2;
        GameScreen2.localPlayer.facing = 2;
        GameScreen2.localPlayer.mount = new Enemy(GameScreen2.localPlayer.id, GameScreen2.localPlayer.x, GameScreen2.localPlayer.y, (byte) GameScreen2.localPlayer.facing);
        GameScreen2.localPlayer.mount.setFrames(GameScreen2.localPlayer.frames, GameScreen2.localPlayer.frameMode);
        // waveFrame is 0 here, so the first target is gridCoords[0] = (180, 580).
        GameScreen2.localPlayer.targetX = gridCoords[waveFrame][0];
        GameScreen2.localPlayer.targetY = gridCoords[waveFrame][1];
        GameScreen2.localPlayer.hasTarget = true;

        Screen2.sharedResource.cameraX = 0;
        Screen2.sharedResource.cameraY = 0;
        // Camera bounds are the scene size minus the screen size, with a start position that
        // centres the player.
        Screen2.sharedResource.setBounds(screenW - GameScreen.screenWidth, screenH - GameScreen.screenHeight, GameScreen2.localPlayer.x - GameScreen.centerX, GameScreen2.localPlayer.y - GameScreen.centerY);
        started = false;
        completed = false;
        tick = 0;
        difficulty = 0;
        RunnerScene.timerLimit = 0;
        RunnerScene.startTime = 0L;
    }

    /**
     * Draws back to front: sea fill and water, waves, behind-the-column items, the state-3 sky
     * band, the column with its edge, cloud, rain and bird sprites, then the player, launch
     * particles, front items and the state-3 foreground images. The HUD comes last, after
     * applyCamera.
     */
    public static void paint(ScaledGraphics g) {
        g.setColor(0xff42a2f7);
        g.fillRect(0, screenH - 200, screenW, 200);
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.draw(g);
        }

        for (int i = 0; i < waterSprites.size(); i++) {
            Sprite sprite = (Sprite) waterSprites.get(i);

            // Water tiles show only for frames 0 to 13. Sheet B is offset by three tiles and wraps
            // with % tileCount, so any frame stays in range.
            if (sprite.frame / 2 < 7) {
                if (sprite.alpha == 0) {
                    waveSheetA.drawTile(sprite.frame / 2, sprite.x, sprite.y, sprite.scaleX == 0 ? 2 : 0, 0, g);
                } else {
                    waveSheetB.drawTile((3 + sprite.frame / 2) % waveSheetB.tileCount, sprite.x, sprite.y, sprite.scaleX == 0 ? 2 : 0, 0, g);
                }
            }
        }

        for (int i = 0; i < waveSprites.size(); i++) {
            Sprite sprite = (Sprite) waveSprites.get(i);
            // Hidden while frame / 2 has run past the sheet. update restarts the frame with a
            // one-in-four roll per tick, which gives each wave a random pause.
            if (sprite.frame / 2 < waveSheetA.tileCount) {
                waveSheetA.drawTile(sprite.frame / 2, sprite.x, sprite.y, sprite.scaleX, 0, g);
            }
        }

        for (int i = 0; i < itemSprites.size(); i++) {
            Sprite sprite = (Sprite) itemSprites.get(i);

            // Items with non-zero scaleX draw here behind the column. Those with scaleX 0 draw
            // after the player, so roughly a quarter of the items pass in front.
            if (sprite.scaleX != 0) {
                g.drawImage(bgTileImages[sprite.frame], sprite.x, sprite.y, 3);
            }
        }

        // In state 3, a 40-px pale band is drawn at y 700 - 30 - 550 - 60 = 60 across the visible
        // width, behind the frame-0 images.
        if (GameScreen2.localPlayer.state == 3) {
            g.setColor(0xffd9f7ff);
            g.fillRect(Screen2.sharedResource.cameraX, screenH - 30 - 550 - 60, GameScreen.screenWidth, 40);

            for (int i = 0; i < effectSprites.size(); i++) {
                Sprite sprite = (Sprite) effectSprites.get(i);

                if (sprite.frame == 0 && (sprite.x + 25 > Screen2.sharedResource.cameraX || sprite.x - 25 < Screen2.sharedResource.cameraX + GameScreen.screenWidth)) {
                    g.drawImage(flagImages[0], sprite.x, sprite.y, 0);
                }
            }
        }

        g.setColor(0xff54c6fd);
        // The column body covers (143, 76) with width 164 and height 480, inside the two edge-tile
        // columns.
        g.fillRect(mapOriginX + 3, mapOriginY - mapBottom, mapRight - 6, mapBottom - 24);

        for (int i = 0; i < 7; i++) {
            // frameCount / 2 % 2 toggles between tiles index and index + 1 every two frames, so
            // flagIndex {0,2,...,4} animates pairs 0/1, 2/3 and 4/5.
            flagSheet.drawTile(flagIndex[i] + GameCanvas.frameCount / 2 % 2, mapOriginX + 1 + i * 24, mapOriginY - 24, 0, 0, g);
        }

        for (int i = 0; i < bgTiles.size(); i++) {
            Sprite tile = (Sprite) bgTiles.get(i);
            bgTileSheet.drawTile(tile.age / 2 % bgTileSheet.tileCount, tile.x, tile.y, tile.scaleX, 3, g);
        }

        for (int i = 0; i < layer1Sprites.size(); i++) {
            Sprite sprite = (Sprite) layer1Sprites.get(i);

            // Each cloud sprite is drawn as a row of seven cloud tiles, 168 px wide, starting at
            // its own x.
            for (int j = 0; j < 7; j++) {
                cloudSheet.drawTile(tileIndex[j], sprite.x + j * 24, sprite.y, 0, 3, g);
            }
        }

        for (int i = 0; i < rainDrops.size(); i++) {
            Sprite drop = (Sprite) rainDrops.get(i);
            effectSheet.drawTile(drop.age / 2 % effectSheet.tileCount, drop.x, drop.y, 0, 3, g);
        }

        for (int i = 0; i < birdSprites.size(); i++) {
            Sprite bird = (Sprite) birdSprites.get(i);
            // Each bird owns four consecutive tiles chosen by frame (0 to 3 or 4 to 7), and alpha
            // picks the fade step within them.
            itemSheet.drawTile((bird.frame << 2) + bird.alpha, bird.x, bird.y, bird.scaleX, 3, g);
        }

        // The player is drawn between the bird layer and layer3Sprites, so the launch particles
        // from setState(2) appear in front of it.
        GameScreen2.localPlayer.drawPlayer(g);

        for (int i = 0; i < layer3Sprites.size(); i++) {
            Sprite bird = (Sprite) layer3Sprites.get(i);
            itemSheet.drawTile((bird.frame << 2) + bird.alpha, bird.x, bird.y, bird.scaleX, 3, g);
        }

        for (int i = 0; i < itemSprites.size(); i++) {
            Sprite sprite = (Sprite) itemSprites.get(i);

            if (sprite.scaleX == 0) {
                g.drawImage(bgTileImages[sprite.frame], sprite.x, sprite.y, 3);
            }
        }

        if (GameScreen2.localPlayer.state == 3) {
            for (int i = 0; i < effectSprites.size(); i++) {
                Sprite part = (Sprite) effectSprites.get(i);

                if (part.frame != 0 && (part.x + 45 > Screen2.sharedResource.cameraX || part.x - 45 < Screen2.sharedResource.cameraX + GameScreen.screenWidth)) {
                    g.drawImage(flagImages[part.frame], part.x, part.y, 0);
                }
            }
        }

        // Everything after this call is drawn as HUD, not as scene content.
        GameCanvas.applyCamera(g);

        if (PacketHandlers.slots != null) {
            g.setColor(0);
            g.drawRect(GameScreen.centerX - 40 - 1, RunnerScene.floorY - 20 - 1, 81, 8);
            // Remaining time is the limit minus the milliseconds since startTime; in state 1 it is
            // clamped at zero so the gauge never goes negative.
            int gaugeValue = (int) (RunnerScene.timerLimit - (GameCanvas.lastTimeMillis - RunnerScene.startTime));

            if (gaugeValue <= 0 && GameScreen2.localPlayer.state == 1) {
                gaugeValue = 0;
            }

            PvpScreen.drawGauge(g, (byte) 1, gaugeValue, RunnerScene.timerLimit, GameScreen.centerX - 40, RunnerScene.floorY - 20, 0, 7, 80, 4, false, 0, false, 0);
            // Slots are centred on centerX; with five slots, startX is centerX - 2 * slotSize.
            int startX = GameScreen.centerX - PacketHandlers.slots.length / 2 * PvpScreen.slotSize;

            for (int i = 0, count = PacketHandlers.slots.length; i < count; i++) {
                int frame = i;
                int offset = PvpScreen.slotSize;
                // The first slot draws the left piece of sprite22 at offset 0 and the last draws
                // the right piece at 2 * slotSize; the others use the middle piece.
                if (frame == 0) {
                    offset = 0;
                } else if (frame == count - 1) {
                    offset = PvpScreen.slotSize << 1;
                }

                g.drawRegion(PanelRenderer.sprite22, offset, 0, PvpScreen.slotSize, PvpScreen.slotSize, 0, startX + i * PvpScreen.slotSize - PvpScreen.slotSize / 2, RunnerScene.floorY - PvpScreen.slotSize / 2, 0);
                g.drawImage(PacketHandlers.slots[i], startX + i * PvpScreen.slotSize, RunnerScene.floorY, 3);

                // Every slot with an index up to actionCount gets the sprite11 overlay; with
                // actionCount 2, slots 0, 1 and 2 are marked.
                if (frame <= Player2.actionCount) {
                    g.drawRegion(PanelRenderer.sprite11, 0, 0, PvpScreen.slotSize, PvpScreen.slotSize, 0, startX + i * PvpScreen.slotSize - PvpScreen.slotSize / 2, RunnerScene.floorY - PvpScreen.slotSize / 2, 0);
                }
            }
        }

        if (GameCanvas.touchEnabled) {
            g.drawImage(PvpScreen.icons[0], PvpScreen.iconX, PvpScreen.iconY, 3);

            // While highlightTimer is above zero, the HUD slot whose id matches selectedSlot is
            // redrawn highlighted; update counts the timer down.
            for (int i = 0; i < 4; i++) {
                if (PvpScreen.highlightTimer > 0 && GameScreen2.hud.slotIds[i] == PvpScreen.selectedSlot) {
                    PvpScreen.drawSlot(g, i);
                }
            }
            return;
        }
    }

    /**
     * Runs one tick. It moves and recycles every decoration layer, spawns new ones at random,
     * advances the player's state machine and waypoint index, and handles input in state 1. It
     * also keeps the tracked enemy's trail on the player, moves the player by state and lets the
     * camera follow until completed.
     */
    public static void update() {
        tick++;
        // Difficulty only rises at these exact ticks, lowering the item roll from 30 to 20, 15 and
        // then 10.
        if (tick == 2000) {
            difficulty = 10;
        } else if (tick == 2500) {
            difficulty = 15;
        } else if (tick == 3500) {
            difficulty = 20;
        }

        for (int i = 0; i < bgTiles.size(); i++) {
            Sprite tile = (Sprite) bgTiles.get(i);

            tile.y += tile.velocityY;
            tile.age++;

            // Edge tiles wrap from the top edge (y 76) back to y 556, so the 44 tiles scroll
            // forever at 8 px per tick.
            if (tile.y < mapOriginY - mapBottom) {
                tile.y = mapOriginY - 24;
            }
        }

        for (int i = 0; i < layer1Sprites.size(); i++) {
            Sprite sprite = (Sprite) layer1Sprites.get(i);

            sprite.y += sprite.velocityY;
            sprite.age++;

            // The initial frame-0 cloud rows wrap to y 565; the frame-1 rows spawned below are
            // removed instead.
            if (sprite.y < mapOriginY - mapBottom) {
                if (sprite.frame == 0) {
                    sprite.y = mapOriginY - 15;
                } else {
                    // Stepping i back after removeAt keeps the element that shifted into slot i
                    // from being skipped.
                    layer1Sprites.removeAt(i);
                    i--;
                }
            }
        }

        for (int i = 0; i < rainDrops.size(); i++) {
            Sprite drop = (Sprite) rainDrops.get(i);

            drop.y += drop.velocityY;
            drop.age++;

            if (drop.y < mapOriginY - mapBottom) {
                rainDrops.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < birdSprites.size(); i++) {
            Sprite bird = (Sprite) birdSprites.get(i);

            bird.y += bird.velocityY;
            bird.x += bird.velocityX;
            bird.age++;

            // fade in, hold, then fade out
            if (bird.age < 4) {
                // Alpha follows age 1, 2, 3 to 1, 2, 3, holds at 3 for ages 4 to 6, and drops to
                // 2, 1, 0 for ages 7 to 9, then stays 0.
                bird.alpha = bird.age;
            } else if (bird.age <= 6) {
                bird.alpha = 3;
            } else if (bird.age > 6 && bird.age < 10) {
                bird.alpha = 9 - bird.age;
            } else {
                bird.alpha = 0;
            }

            // Birds start at y 620 and rise 7 px per tick, so they pass y 556 and are removed on
            // the tenth move (620 - 70 = 550), just as the fade reaches 0.
            if (bird.y < mapOriginY - 24) {
                birdSprites.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < waveSprites.size(); i++) {
            Sprite sprite = (Sprite) waveSprites.get(i);

            sprite.frame++;

            // A wave whose frame ran past the sheet restarts at 0 on a one-in-four roll with a new
            // transform; until then it stays hidden.
            if (sprite.frame / 2 >= waveSheetA.tileCount && RandomUtil.randomBelow(4) == 0) {
                sprite.frame = 0;
                sprite.scaleX = RandomUtil.randomBelow(5) == 0 ? 0 : 2;
            }
        }

        for (int i = 0; i < waterSprites.size(); i++) {
            Sprite sprite = (Sprite) waterSprites.get(i);

            sprite.frame++;

            // Water restarts on a one-in-ten roll and rerolls its sheet choice and transform.
            if (sprite.frame / 2 >= waveSheetA.tileCount && RandomUtil.randomBelow(10) == 0) {
                sprite.frame = 0;
                sprite.alpha = RandomUtil.randomBelow(6);
                sprite.scaleX = RandomUtil.randomBelow(5);
            }
        }

        for (int i = 0; i < itemSprites.size(); i++) {
            Sprite item = (Sprite) itemSprites.get(i);

            item.update();

            // Items are dropped once they leave 50 px past the camera's left side or 15 px below
            // its bottom.
            if (item.x < Screen2.sharedResource.cameraX - 50 || item.y > Screen2.sharedResource.cameraY + GameScreen.screenHeight + 15) {
                itemSprites.removeAt(i);
                i--;
            }
        }

        // A one-in-twenty roll adds a non-wrapping cloud row at x 158, rising at 6 to 10 px per
        // tick.
        if (RandomUtil.randomBelow(20) == 0) {
            Sprite spawnEffect = new Sprite(mapOriginX + 18, mapOriginY - 15);
            spawnEffect.frame = 1;
            spawnEffect.velocityY = -RandomUtil.randomInRange(6, 10);
            layer1Sprites.add(spawnEffect);
        }

        if (RandomUtil.randomBelow(5) == 0) {
            // New drops start between x 158 and 291 just above the base.
            Sprite drop = new Sprite(mapOriginX + 18 + RandomUtil.randomBelow(mapRight - 36), mapOriginY - 15 - RandomUtil.randomBelow(10));
            drop.frame = 0;
            drop.velocityY = -RandomUtil.randomInRange(7, 12);
            rainDrops.add(drop);
        }

        if (RandomUtil.randomBelow(3) == 0) {
            // On a one-in-three roll a burst of 2 to 4 birds is added. It uses the same thirds as
            // loadResources, but the outer left and middle birds drift at 1 px instead of 2.
            int count = RandomUtil.randomInRange(2, 4);

            for (int i = 0; i < count; i++) {
                Sprite bird = new Sprite(mapOriginX - 24 + RandomUtil.randomBelow(mapRight + 48), mapOriginY + 40);

                if (bird.x - mapOriginX < (mapRight + 36) / 3) {
                    bird.frame = 1;
                    bird.scaleX = 0;
                    bird.velocityX = 1;
                } else if (bird.x - mapOriginX > (mapRight + 36) / 3 << 1) {
                    bird.frame = 1;
                    bird.scaleX = 2;
                    bird.velocityX = RandomUtil.randomNonZero(2);
                } else {
                    bird.frame = 0;
                    bird.scaleX = 0;
                    bird.velocityX = -1;
                }

                bird.velocityY = -7;
                birdSprites.add(bird);
            }
        }

        // Items appear only after tick 1000. The roll shrinks from 30 to 10 as difficulty rises,
        // and items enter 10 px above the camera top.
        if (tick > 1000 && RandomUtil.randomBelow(30 - difficulty) == 0) {
            Sprite item = new Sprite();
            item.x = Screen2.sharedResource.cameraX + 10 + RandomUtil.randomBelow(GameScreen.screenWidth);
            item.y = Screen2.sharedResource.cameraY - 10;
            item.velocityX = -RandomUtil.randomBelow(2);
            item.velocityY = 2;
            item.frame = RandomUtil.randomBelow(3);
            item.scaleX = RandomUtil.randomBelow(4);
            itemSprites.add(item);
        }

        if (GameScreen2.localPlayer.state == 0) {
            // A waypoint counts as reached within 10 px on both axes; the length check stops
            // gridCoords being read past its end.
            if (waveFrame < gridCoords.length && RandomUtil.abs(GameScreen2.localPlayer.x - gridCoords[waveFrame][0]) < 10 && RandomUtil.abs(GameScreen2.localPlayer.y - gridCoords[waveFrame][1]) < 10) {
                waveFrame++;

                // After the fifth waypoint the player stops and enters state 1.
                if (waveFrame >= gridCoords.length) {
                    GameScreen2.localPlayer.dx = 0;
                    GameScreen2.localPlayer.dy = 0;
                    GameScreen2.localPlayer.state = 1;
                } else {
                    updatePathTarget();

                    // Reaching the first waypoint marks the run started and changes the player's
                    // position mode from 2 to 4.
                    if (waveFrame == 1) {
                        started = true;
                        GameScreen2.localPlayer.setPosition(4, 4);
                    }
                }
            }
        } else if (GameScreen2.localPlayer.state == 1) {
            // Once within 4 px of its target, the player rolls one in 25 for a new targetX in
            // [160, 254); targetY is left unchanged.
            if (RandomUtil.abs(GameScreen2.localPlayer.x - GameScreen2.localPlayer.targetX) < 4 && RandomUtil.abs(GameScreen2.localPlayer.y - GameScreen2.localPlayer.targetY) < 4 && RandomUtil.randomBelow(25) == 0) {
                GameScreen2.localPlayer.targetX = mapOriginX + 20 + RandomUtil.randomBelow(mapRight - 76);
            }
        } else if (GameScreen2.localPlayer.state == 3) {
            if (waveFrame < gridCoords.length && RandomUtil.abs(GameScreen2.localPlayer.x - gridCoords[waveFrame][0]) < 10 && RandomUtil.abs(GameScreen2.localPlayer.y - gridCoords[waveFrame][1]) < 10) {
                waveFrame++;

                if (waveFrame < gridCoords.length) {
                    updatePathTarget();
                }
            }

            // When the camera's vertical limit reaches 700 - 30 - 540 - 45 = 85, it is pinned
            // there and the run is marked completed.
            if (Screen2.sharedResource.limitY <= screenH - 30 - 540 - 45) {
                Screen2.sharedResource.limitY = screenH - 30 - 540 - 45;
                completed = true;
            }
        }

        if (GameScreen2.localPlayer.state == 1) {
            // At most one move key is handled per tick, checked in the order 1, 2, 3, 0. Each send
            // carries 3 and the key, releases the key and counts one action for the HUD slots.
            if (GameCanvas.isMoveKeyDown(1)) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 3, (byte) 1);
                GameCanvas.releaseMoveKey(1);
                Player2.actionCount++;
            } else if (GameCanvas.isMoveKeyDown(2)) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 3, (byte) 2);
                GameCanvas.releaseMoveKey(2);
                Player2.actionCount++;
            } else if (GameCanvas.isMoveKeyDown(3)) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 3, (byte) 3);
                GameCanvas.releaseMoveKey(3);
                Player2.actionCount++;
            } else if (GameCanvas.isMoveKeyDown(0)) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 3, (byte) 0);
                GameCanvas.releaseMoveKey(0);
                Player2.actionCount++;
            }
        }

        Player2 player = GameScreen2.localPlayer;

        // While no locked enemy exists, the entities are scanned from last to first for the one
        // whose id matches the oldest pending notice.
        if (Player2.trackedEnemy == null || !Player2.trackedEnemy.locked) {
            for (int i = GameScreen2.entities.size() - 1; i >= 0; i--) {
                Character2 entity = (Character2) GameScreen2.entities.get(i);

                if (Player2.pendingNotices.size() > 0 && ((Notice) Player2.pendingNotices.get(0)).id == entity.id) {
                    boolean ready = true;

                    // The enemy locks only if it is created in this pass and the entity already
                    // has frames and map info.
                    if (Player2.trackedEnemy == null) {
                        Player2.trackedEnemy = new Enemy(entity.id, entity.x, entity.y, (byte) entity.facing);
                    } else {
                        ready = false;
                    }

                    if (entity.frames != null) {
                        Player2.trackedEnemy.setFrames(entity.frames, entity.frameMode);
                    } else {
                        ready = false;
                    }

                    if (entity.mapInfo != null) {
                        Player2.trackedEnemy.mapIndex = entity.mapInfo.mapIndex;
                    } else {
                        ready = false;
                    }

                    Player2.trackedEnemy.locked = ready;
                }
            }
        }

        if (Player2.trackedEnemy != null) {
            if (Player2.trackedEnemy != null) {
                // The tracked enemy is moved onto the player every tick, so its effects trail from
                // the player's position.
                Player2.trackedEnemy.respawn(player.x, player.y, 0, (byte) player.facing);
            }

            if (player.dy != 0) {
                Player2.trackedEnemy.clearEffects();
            }

            // No trail effects are spawned while falling. Otherwise a backward effect comes every
            // 8th frame, a random opposite-facing one on a one-in-four roll, and another every 6th
            // frame.
            if (player.state != 2) {
                if (GameCanvas.frameCount % 8 == 0) {
                    Player2.trackedEnemy.spawnEffect(player.x, player.y, -1, (byte) player.facing, -3);
                }

                if (RandomUtil.randomBelow(4) == 0) {
                    Player2.trackedEnemy.spawnEffect(player.x, player.y, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
                }

                if (GameCanvas.frameCount % 6 == 0) {
                    Player2.trackedEnemy.spawnEffect(player.x, player.y, 2, (byte) player.facing, -3);
                }
            }

            Player2.trackedEnemy.updateEffects();
        }

        // States 0, 1 and 3 steer with stepTowardTarget before applying dx and dy.
        if (player.state == 0) {
            player.stepTowardTarget();
            player.y += player.dy;
            player.x += player.dx;
        } else if (player.state == 1) {
            player.stepTowardTarget();
            player.y += player.dy;
            player.x += player.dx;
        } else if (player.state == 2) {
            player.y += player.dy;
            player.x += player.dx;

            // A falling player gains 1 px per tick of downward speed up to 10; from the launch dy
            // of -12 it rises for 12 ticks and reaches full speed after 22.
            if (player.dy < 10) {
                player.dy++;
            }
        } else if (player.state == 3) {
            player.stepTowardTarget();
            player.y += player.dy;
            player.x += player.dx;
        }

        // The camera keeps the player half a screen from the left and two thirds of the screen
        // from the top until completed freezes it.
        if (!completed) {
            Screen2.sharedResource.setBounds(
                GameScreen2.localPlayer.x - GameScreen.screenWidth / 2,
                GameScreen2.localPlayer.y - (GameScreen.screenHeight / 3 << 1));
        }

        player.updateBlink();
        player.refreshStatus();
        player.updateVisuals();
        Screen2.sharedResource.refresh();

        // Counts down the HUD highlight started elsewhere, so it fades after a fixed number of
        // ticks.
        if (PvpScreen.highlightTimer > 0) {
            PvpScreen.highlightTimer--;
        }
    }

    /**
     * Points the player at gridCoords[waveFrame]; callers must first check that waveFrame is below
     * gridCoords.length.
     */
    public static void updatePathTarget() {
        GameScreen2.localPlayer.targetX = gridCoords[waveFrame][0];
        GameScreen2.localPlayer.targetY = gridCoords[waveFrame][1];
        GameScreen2.localPlayer.hasTarget = true;
    }

    /**
     * Sets the player's state and prepares the new one. State 2 launches the player up and to the
     * left, freezes the camera and adds particles; state 3 rebuilds the path from goalCoords and
     * restarts it at index 0.
     */
    public static void setState(byte nextState) {
        GameScreen2.localPlayer.state = nextState;

        if (nextState == 2) {
            // A push of -12 up and -8 left; update then pulls dy back by one per tick.
            GameScreen2.localPlayer.dy = -12;
            GameScreen2.localPlayer.dx = -8;
            GameScreen2.localPlayer.mount.effects23.onShow();
            completed = true;

            // Three launch particles are placed near the player, offset by randomNonZero(15)
            // horizontally and randomNonZero(5) vertically.
            for (int i = 0; i < 3; i++) {
                Sprite particle = new Sprite();
                particle.x = GameScreen2.localPlayer.x + RandomUtil.randomNonZero(15);
                particle.y = GameScreen2.localPlayer.y + RandomUtil.randomNonZero(5);
                layer3Sprites.add(particle);
            }
        } else if (nextState == 3) {
            waveFrame = 0;
            int segmentCount = goalCoords.length;
            // The array is sized from goalCoords, so every row is filled.
            // Goal y is measured up from the floor: (244, 420) becomes (244, 250) and (184, 600)
            // becomes (184, 70).
            gridCoords = new int[segmentCount][2];

            for (int i = 0; i < goalCoords.length; i++) {
                gridCoords[i] = new int[2];
                gridCoords[i][0] = goalCoords[i][0];
                gridCoords[i][1] = screenH - 30 - goalCoords[i][1];
            }

            // Only the target is moved; hasTarget keeps the value set earlier in the run.
            GameScreen2.localPlayer.targetX = gridCoords[waveFrame][0];
            GameScreen2.localPlayer.targetY = gridCoords[waveFrame][1];
        }
    }

    /**
     * Resets every field to zero, false or null. Lists and tables are then gone, so initState must
     * run again before loadResources, paint or update.
     */
    public static void clears() {
        mapOriginX = 0;
        mapOriginY = 0;
        mapRight = 0;
        mapBottom = 0;
        waveFrame = 0;
        screenW = 0;
        screenH = 0;
        bgTiles = null;
        layer1Sprites = null;
        rainDrops = null;
        birdSprites = null;
        waveSprites = null;
        waterSprites = null;
        itemSprites = null;
        layer3Sprites = null;
        effectSprites = null;
        bgTileSheet = null;
        cloudSheet = null;
        effectSheet = null;
        flagSheet = null;
        itemSheet = null;
        waveSheetA = null;
        waveSheetB = null;
        bgTileImages = null;
        flagImages = null;
        tileIndex = null;
        flagIndex = null;
        gridOffset = null;
        gridCoords = null;
        goalCoords = null;
        started = false;
        completed = false;
        tick = 0;
        difficulty = 0;
    }
}
