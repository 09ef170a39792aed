package game22;

/**
 * Static scrolling background and sky scene.
 *
 * Maintains object lists for sky tiles, clouds, birds, effects, sea waves,
 * bubbles, drifting clouds and goto markers. The player sprite follows a
 * waypoint path; a second waypoint set is used in path mode 3.
 *
 * The `draw` method renders the sea band, sky band, objects, the player
 * sprite, the timer bar with icon slots and the touch direction pad.
 */
public final class Scenery {
    // ───── Background geometry ─────
    /** Base render X/Y for the sky background band. */
    private static int baseX;
    private static int baseY;
    /** Width and height of the sky background band. */
    private static int areaWidth;
    private static int areaHeight;

    /** Current waypoint index into scaledPath. */
    private static int pathIndex;
    /** Scene dimensions used for positioning bubbles and objects. */
    private static int screenWidth;
    private static int screenHeight;

    // ───── Scene object lists ─────
    /** Sky tile objects scrolling upward. */
    private static ObjectList skyObjects;
    /** Cloud tile objects scrolling upward. */
    private static ObjectList cloudObjects;
    /** Bird objects scrolling upward. */
    private static ObjectList birdObjects;
    /** Effect objects drawn behind the player. */
    private static ObjectList pickupObjects;
    /** Sea wave surface objects. */
    private static ObjectList seaWaveObjects;
    /** Background bubble objects. */
    private static ObjectList bubbleObjects;
    /** Drifting cloud objects. */
    private static ObjectList hazardObjects;
    /** Effect objects drawn in front of the player. */
    private static ObjectList frontItemObjects;
    /** Goto marker objects. */
    private static ObjectList gotoMarkers;

    /** Sky tile frame strip. */
    private static FrameSequence skySprite;
    /** Cloud tile frame strip. */
    private static FrameSequence cloudSprite;
    /** Bird sprite frame strip. */
    private static FrameSequence birdSprite;
    /** Star sprite frame strip. */
    private static FrameSequence starSprite;
    /** Effect sprite frame strip. */
    private static FrameSequence itemSprite;
    /** First sea frame strip. */
    private static FrameSequence seaSprite1;
    /** Second sea frame strip. */
    private static FrameSequence seaSprite2;
    /** Cloud images. */
    private static Picture[] cloudImages;
    /** Goto marker images. */
    private static Picture[] gotoImages;

    /** Frame index for each column of a cloud row. */
    private static int[] cloudOffsets;
    /** Frame indices for each star in the background band. */
    private static int[] starOffsets;

    /** Waypoints of the default path. */
    private static int[][] pathPoints;
    /** Waypoint positions in scene coordinates (y = screenWidth - 30 - point y). */
    private static int[][] scaledPath;
    /** Waypoints of the alternative path used in path mode 3. */
    private static int[][] altPathPoints;

    // ───── State flags ─────
    /** True after the player reaches the first waypoint. */
    public static boolean checkpointReached;
    /** When true, the camera stops following the player. */
    public static boolean playerClamped;
    /** Frame counter for difficulty scaling and random spawning. */
    private static int frameCounter;
    /** Spawn-rate bonus, raised to 10/15/20 at frames 2000/2500/3500. */
    private static int difficultyLevel;

    static {
        // Registration happens before cinitclone, so the lists exist as soon as the class is
        // loaded.
        Static.regClass(61);
        cinitclone();
    }

    /**
     * Reset all scenery state to defaults.
     */
    public static void reset() {
        baseX = 140;
        // loadAssets later replaces this with 580.
        baseY = GameCanvas.screenHeight - 100;
        pathIndex = 0;
        skyObjects = new ObjectList((byte) 0);
        cloudObjects = new ObjectList((byte) 0);
        birdObjects = new ObjectList((byte) 0);
        pickupObjects = new ObjectList((byte) 0);
        seaWaveObjects = new ObjectList((byte) 0);
        bubbleObjects = new ObjectList((byte) 0);
        hazardObjects = new ObjectList((byte) 0);
        frontItemObjects = new ObjectList((byte) 0);
        gotoMarkers = new ObjectList((byte) 0);
        cloudImages = new Picture[3];
        gotoImages = new Picture[3];
        int[] a = new int[7];
        a[1] = 1; a[2] = 1; a[3] = 1; a[4] = 1; a[5] = 1; a[6] = 2;
        cloudOffsets = a;
        int[] b = new int[7];
        b[1] = 2; b[2] = 2; b[3] = 2; b[4] = 2; b[5] = 2; b[6] = 4;
        starOffsets = b;
        pathPoints = new int[][] { {180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320} };
        altPathPoints = new int[][] { {244, 420}, {184, 600} };
        checkpointReached = false;
        playerClamped = false;
        frameCounter = 0;
    }

    /**
     * Called from the static initializer; passes 36 to IntList and resets state.
     */
    public static void cinitclone() {
        IntList.add(36);
        reset();
    }

    /**
     * Load all scene assets: sky sprites, background images, goto markers,
     * and scenery object lists; compute scaled path points and reset the
     * player and camera.
     */
    public static void loadAssets() {
        // Requires reset() to have run first, because the lists and the cloudImages/gotoImages
        // arrays are created there and clears() sets them to null. From here on, screenWidth (700)
        // is the scene's vertical extent and screenHeight (480) its horizontal one, as the sea
        // band, the bubble grid and the waypoint maths show.
        screenWidth = 700;
        screenHeight = 480;
        baseX = 140;
        // 700 - 120 = 580. The band then spans y 76 (baseY - areaHeight) to 580.
        baseY = screenWidth - 120;
        areaWidth = 170;
        areaHeight = 504;

        skySprite   = new FrameSequence(Picture.loadFromResource("/bg/eff_sky0.png"), 24, 24);
        cloudSprite = new FrameSequence(Picture.loadFromResource("/bg/eff_sky1.png"), 24, 24);
        birdSprite  = new FrameSequence(Picture.loadFromResource("/bg/eff_sky2.png"), 36, 32);
        starSprite  = new FrameSequence(Picture.loadFromResource("/bg/eff_sky3.png"),  24, 24);
        itemSprite  = new FrameSequence(Picture.loadFromResource("/bg/eff_sky4.png"),  24, 24);
        seaSprite1  = new FrameSequence(Picture.loadFromResource("/bg/sea1.png"),      24, 24);
        seaSprite2  = new FrameSequence(Picture.loadFromResource("/bg/sea2.png"),      24, 24);
        new FrameSequence(Picture.loadFromResource("/bg/redline6.png"), 48, 48);

        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = Picture.loadFromResource("/bg/cloud" + i + ".png");
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = Picture.loadFromResource("/bg/goto" + i + ".png");
        }

        // Sky tile objects: two columns of tiles ascending from baseY
        skyObjects.clear();
        // 504 / 24 = 21, so there are 22 rows of two tiles, one at each edge of the band.
        // hitPoints (2 on the left, 0 on the right) is passed to drawFrame as its transform.
        for (int row = 0; row <= areaHeight / 24; row++) {
            SpriteState s = new SpriteState(baseX + 1, baseY - 24 - row * 24);
            s.hitPoints = 2;
            // A random start phase in [0, 2 × frameCount) keeps the tiles from animating in step;
            // draw divides ticks by 2.
            s.ticks = MathUtils.randomBelow(skySprite.frameCount << 1);
            s.velocityY = -8;
            skyObjects.add(s);
            s = new SpriteState(baseX - 1 + areaWidth, baseY - 24 - row * 24);
            s.hitPoints = 0;
            s.ticks = MathUtils.randomBelow(skySprite.frameCount << 1);
            s.velocityY = -8;
            skyObjects.add(s);
        }

        // Cloud rows spaced upward from baseY
        cloudObjects.clear();
        // A screen height of 320 gives 5 rows. Row i sits i × 80 plus up to 39 pixels above the
        // first row.
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            SpriteState s = new SpriteState(baseX + 12, baseY - 15);
            if (i > 0) {
                s.y -= i * 80 + MathUtils.randomBelow(40);
            }
            s.offsetX = 0;
            s.velocityY = -8;
            cloudObjects.add(s);
        }

        // Birds scattered over the band
        birdObjects.clear();
        for (int i = 0; i < GameCanvas.screenHeight / 60; i++) {
            SpriteState s = new SpriteState(baseX - 24 + MathUtils.randomBelow(areaWidth + 48),
                baseY - 15 - MathUtils.randomBelow(areaHeight));
            s.offsetX = 0;
            s.velocityY = -MathUtils.randomRange(7, 12);
            birdObjects.add(s);
        }

        // Effect objects; kind and drift depend on which third of the band they start in
        pickupObjects.clear();
        for (int i = 0; i < 12; i++) {
            SpriteState s = new SpriteState(baseX - 24 + MathUtils.randomBelow(areaWidth + 48), baseY + 40);
            // (170 + 36) / 3 = 68. An x - baseX below 68 is the left third and above 136 is the
            // right third. x itself spans baseX - 24 to baseX + 193.
            if (s.x - baseX < (areaWidth + 36) / 3) {
                // Left third
                s.offsetX = 1;
                s.hitPoints = 0;
                // Left-third effects drift right and middle ones drift left. Effects spawned in
                // update use half this drift (±1).
                s.velocityX = 2;
            } else if (s.x - baseX > ((areaWidth + 36) / 3) << 1) {
                // Right third
                s.offsetX = 1;
                s.hitPoints = 2;
                s.velocityX = MathUtils.randomSigned(2);
            } else {
                // Middle third
                s.offsetX = 0;
                s.hitPoints = 0;
                s.velocityX = -2;
            }
            s.velocityY = -7;
            pickupObjects.add(s);
        }

        // Sea wave objects: rows of waves around baseY
        seaWaveObjects.clear();
        for (int i = 0; i < areaWidth / TileMap.tileSize + 5; i++) {
            // Positions snap to a 24-pixel grid. With baseX 140 and baseY 580, the first wave sits
            // at (72, 576).
            SpriteState s1 = new SpriteState((baseX / 24 - 2) * 24 + i * 24, baseY / 24 * 24);
            // Precedence makes this (frameCount + 1) << 1, so offsetX can reach 2 × frameCount +
            // 1. A wave whose offsetX / 2 already equals frameCount starts hidden, which staggers
            // the rows.
            s1.offsetX = MathUtils.randomBelow(seaSprite1.frameCount + 1 << 1);
            s1.hitPoints = (MathUtils.randomBelow(5) == 0) ? 0 : 2;
            seaWaveObjects.add(s1);
            SpriteState s2 = new SpriteState((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 1) * 24);
            s2.offsetX = MathUtils.randomBelow(seaSprite1.frameCount + 1 << 1);
            s2.hitPoints = (MathUtils.randomBelow(5) == 0) ? 0 : 2;
            seaWaveObjects.add(s2);
            // The row below skips the first and last columns. The row above exists only for the
            // first three columns and from column areaWidth / tileSize onward.
            if (i != 0 && i != areaWidth / TileMap.tileSize + 4) {
                SpriteState s3 = new SpriteState((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 2) * 24);
                s3.offsetX = MathUtils.randomBelow(seaSprite1.frameCount + 1 << 1);
                s3.hitPoints = (MathUtils.randomBelow(5) == 0) ? 0 : 2;
                seaWaveObjects.add(s3);
                if (i <= 2 || i >= areaWidth / TileMap.tileSize) {
                    SpriteState s4 = new SpriteState((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 - 1) * 24);
                    s4.offsetX = MathUtils.randomBelow(seaSprite1.frameCount + 1 << 1);
                    s4.hitPoints = (MathUtils.randomBelow(5) == 0) ? 0 : 2;
                    seaWaveObjects.add(s4);
                }
            }
        }

        // Background bubble objects: grid of decorative bubbles
        bubbleObjects.clear();
        for (int i = 0; i <= screenHeight / TileMap.tileSize; i++) {
            for (int j = 0; j <= 160 / TileMap.tileSize; j++) {
                // The grid covers x from 0 to 480 and y from 540 down, inside the sea band drawn
                // from y 500.
                SpriteState s = new SpriteState(i * TileMap.tileSize, screenWidth - 160 + j * TileMap.tileSize);
                s.offsetX = MathUtils.randomBelow(14);
                s.rangeValue = MathUtils.randomBelow(6);
                s.hitPoints = MathUtils.randomBelow(5);
                s.velocityX = 0;
                s.velocityY = 0;
                bubbleObjects.add(s);
            }
        }

        hazardObjects.clear();
        frontItemObjects.clear();

        // Compute scaled path points (relative to the scene bottom)
        scaledPath = new int[pathPoints.length][2];
        for (int i = 0; i < pathPoints.length; i++) {
            scaledPath[i] = new int[2];
            scaledPath[i][0] = pathPoints[i][0];
            // Flips y against the 700-pixel vertical extent: the first waypoint {180, 90} becomes
            // (180, 700 - 30 - 90) = (180, 580).
            scaledPath[i][1] = screenWidth - 30 - pathPoints[i][1];
        }

        // Goto markers in three rows
        int markerBaseY = screenWidth - 30 - 550 - 20;
        for (int i = 0; i <= 10; i++) {
            SpriteState s = new SpriteState(i * 45, markerBaseY);
            s.offsetX = 0;
            gotoMarkers.add(s);
        }
        markerBaseY = screenWidth - 30 - 550 - 6 - 25;
        for (int i = 0; i <= 5; i++) {
            SpriteState s = new SpriteState(i * 86, markerBaseY);
            s.offsetX = 1;
            gotoMarkers.add(s);
        }
        markerBaseY = screenWidth - 30 - 550 - 20 - 20;
        for (int i = 0; i <= 6; i++) {
            SpriteState s = new SpriteState(i * 70, markerBaseY);
            s.offsetX = 2;
            gotoMarkers.add(s);
        }

        // Reset player and camera state
        MainCanvas.waitingScreen.friendList = null;
        pathIndex = 0;
        WorldScreen.player.setSpeed(2, 2);
        WorldScreen.player.posX = 50;
        // The player starts at y 670, below the first waypoint at (180, 580).
        WorldScreen.player.posY = screenWidth - 30;
        WorldScreen.player.moveDir = 2;
        WorldScreen.player.facing = 2;
        // mount is rebuilt on every load from the player's id, position and facing.
        WorldScreen.player.mount = new PlayerSprite(
            WorldScreen.player.id, WorldScreen.player.posX,
            WorldScreen.player.posY, (byte) WorldScreen.player.facing);
        WorldScreen.player.mount.setFrames(
            WorldScreen.player.spriteIds, WorldScreen.player.badgeIcon);
        WorldScreen.player.targetX = scaledPath[pathIndex][0];
        WorldScreen.player.targetY = scaledPath[pathIndex][1];
        WorldScreen.player.targetSet = true;
        MenuScreen.cachedView.viewX = 0;
        MenuScreen.cachedView.viewY = 0;
        // The first two arguments are the scene extent (480 by 700) minus the screen size.
        MenuScreen.cachedView.setBounds(
            screenHeight - GameCanvas.screenWidth,
            screenWidth - GameCanvas.screenHeight,
            WorldScreen.player.posX - GameCanvas.centerX,
            WorldScreen.player.posY - GameCanvas.centerY);
        checkpointReached = false;
        playerClamped = false;
        frameCounter = 0;
        difficultyLevel = 0;
        RunnerScene.timeLimit = 0;
        RunnerScene.startTime = 0L;
    }

    /**
     * Render the scene: sea band, bubbles, waves, sky band objects,
     * player sprite, goto markers, the timer bar with icon slots and
     * the touch direction pad.
     *
     * @param g the painter
     */
    public static void draw(Painter g) {
        // Sea band
        g.setColor(0xFF42A2F7);
        // The sea band runs from y 500 to 700 across the full 480-pixel width.
        g.fillRect(0, screenWidth - 200, screenHeight, 200);

        if (MainCanvas.spriteSetA != null) {
            MainCanvas.spriteSetA.drawInfo(g);
        }

        // Background bubbles
        for (int i = 0; i < bubbleObjects.size(); i++) {
            SpriteState bob = (SpriteState) bubbleObjects.get(i);
            // offsetX starts between 0 and 13, so every bubble is visible at first. rangeValue 0
            // (1 in 6) picks seaSprite1; otherwise seaSprite2 is used, shifted by three frames.
            if (bob.offsetX / 2 < 7) {
                if (bob.rangeValue == 0) {
                    seaSprite1.drawFrame(bob.offsetX / 2, bob.x, bob.y,
                        bob.hitPoints == 0 ? 2 : 0, 0, g);
                } else {
                    seaSprite2.drawFrame((3 + bob.offsetX / 2) % seaSprite2.frameCount,
                        bob.x, bob.y, bob.hitPoints == 0 ? 2 : 0, 0, g);
                }
            }
        }

        // Sea wave surface tiles
        for (int i = 0; i < seaWaveObjects.size(); i++) {
            SpriteState wave = (SpriteState) seaWaveObjects.get(i);
            if (wave.offsetX / 2 < seaSprite1.frameCount) {
                seaSprite1.drawFrame(wave.offsetX / 2, wave.x, wave.y, wave.hitPoints, 0, g);
            }
        }

        // Drifting clouds behind the band
        for (int i = 0; i < hazardObjects.size(); i++) {
            SpriteState cloud = (SpriteState) hazardObjects.get(i);
            // Clouds with non-zero hitPoints go behind the band. Those with hitPoints 0 are drawn
            // after the player.
            if (cloud.hitPoints != 0) {
                g.drawImage(cloudImages[cloud.offsetX], cloud.x, cloud.y, 3);
            }
        }

        // Goto band and first marker row, only in path mode 3
        if (WorldScreen.player.pathIndex == 3) {
            g.setColor(0xFFD9F7FF);
            // This band covers y 60 to 100, directly above the first marker row.
            g.fillRect(MenuScreen.cachedView.viewX,
                screenWidth - 30 - 550 - 60, GameCanvas.screenWidth, 40);
            for (int i = 0; i < gotoMarkers.size(); i++) {
                SpriteState marker = (SpriteState) gotoMarkers.get(i);
                // Row 0 is drawn behind the sky band. Rows 1 and 2 are drawn after the player,
                // further down.
                if (marker.offsetX == 0) {
                    if (marker.x + 25 > MenuScreen.cachedView.viewX
                            || marker.x - 25 < MenuScreen.cachedView.viewX + GameCanvas.screenWidth) {
                        g.drawImage(gotoImages[0], marker.x, marker.y, 0);
                    }
                }
            }
        }

        // Sky background fill
        g.setColor(0xFF54C6FD);
        // The fill starts at baseY - areaHeight (76) and is 480 tall, so it ends at 556, where the
        // star row is drawn. Three pixels are left free at each side for the edge tiles.
        g.fillRect(baseX + 3, baseY - areaHeight, areaWidth - 6, areaHeight - 24);

        // Background stars
        for (int i = 0; i < 7; i++) {
            // starOffsets {0,2,2,2,2,2,4} plus a 0/1 toggle every two frames. The two end stars
            // use their own frame pairs; the five middle stars share frames 2 and 3.
            starSprite.drawFrame(
                starOffsets[i] + MainCanvas.frameCounter / 2 % 2,
                baseX + 1 + i * 24, baseY - 24, 0, 0, g);
        }

        // Sky tiles
        for (int i = 0; i < skyObjects.size(); i++) {
            SpriteState sky = (SpriteState) skyObjects.get(i);
            skySprite.drawFrame(sky.ticks / 2 % skySprite.frameCount,
                sky.x, sky.y, sky.hitPoints, 3, g);
        }

        // Cloud rows (7 cloud chunks per object)
        for (int i = 0; i < cloudObjects.size(); i++) {
            SpriteState cloudObj = (SpriteState) cloudObjects.get(i);
            for (int j = 0; j < 7; j++) {
                // cloudOffsets {0,1,1,1,1,1,2}: frames 0 and 2 cap the ends of a 7 × 24 =
                // 168-pixel row, and frame 1 fills the middle.
                cloudSprite.drawFrame(cloudOffsets[j],
                    cloudObj.x + j * 24, cloudObj.y, 0, 3, g);
            }
        }

        // Birds
        for (int i = 0; i < birdObjects.size(); i++) {
            SpriteState bird = (SpriteState) birdObjects.get(i);
            birdSprite.drawFrame(bird.ticks / 2 % birdSprite.frameCount,
                bird.x, bird.y, 0, 3, g);
        }

        // Effects behind the player
        for (int i = 0; i < pickupObjects.size(); i++) {
            SpriteState fx = (SpriteState) pickupObjects.get(i);
            // offsetX selects a group of four frames and rangeValue the step within it; offsetX 1
            // with rangeValue 3 gives frame 7.
            itemSprite.drawFrame((fx.offsetX << 2) + fx.rangeValue, fx.x, fx.y, fx.hitPoints, 3, g);
        }

        // Player character sprite
        WorldScreen.player.renderAll(g);

        // Front-layer effects
        for (int i = 0; i < frontItemObjects.size(); i++) {
            SpriteState fx = (SpriteState) frontItemObjects.get(i);
            itemSprite.drawFrame((fx.offsetX << 2) + fx.rangeValue, fx.x, fx.y, fx.hitPoints, 3, g);
        }

        // Drifting clouds in front
        for (int i = 0; i < hazardObjects.size(); i++) {
            SpriteState cloud = (SpriteState) hazardObjects.get(i);
            if (cloud.hitPoints == 0) {
                g.drawImage(cloudImages[cloud.offsetX], cloud.x, cloud.y, 3);
            }
        }

        // Remaining goto marker rows in path mode 3
        if (WorldScreen.player.pathIndex == 3) {
            for (int i = 0; i < gotoMarkers.size(); i++) {
                SpriteState marker = (SpriteState) gotoMarkers.get(i);
                if (marker.offsetX != 0) {
                    if (marker.x + 45 > MenuScreen.cachedView.viewX
                            || marker.x - 45 < MenuScreen.cachedView.viewX + GameCanvas.screenWidth) {
                        g.drawImage(gotoImages[marker.offsetX], marker.x, marker.y, 0);
                    }
                }
            }
        }

        MainCanvas.resetClip(g);

        // ── Timer bar and icon slots ──
        if (IconHolder.mapId != null) {
            g.setColor(0);
            g.drawRect(GameCanvas.centerX - 40 - 1, RunnerScene.groundY - 20 - 1, 81, 8);
            // Despite its name this is the time left. A timeLimit of 30000 with 12000 ms gone
            // gives 18000. It is floored at 0 only in path mode 1.
            int elapsed = (int) (RunnerScene.timeLimit - (MainCanvas.lastTimeMillis - RunnerScene.startTime));
            if (elapsed <= 0 && WorldScreen.player.pathIndex == 1) {
                elapsed = 0;
            }
            GameMapScreen.drawPanelBar(g, (byte) 1, elapsed, RunnerScene.timeLimit,
                GameCanvas.centerX - 40, RunnerScene.groundY - 20, 0, 7, 80, 4,
                false, 0, false, 0);

            // Icon slots; slots up to Hero.lastSpell get the overlay
            int startX = GameCanvas.centerX - IconHolder.mapId.length / 2 * GameMapScreen.slotWidth;
            int count = IconHolder.mapId.length;
            for (int i = 0; i < count; i++) {
                int srcX = GameMapScreen.slotWidth;
                // The first slot takes the left piece, the last takes the right piece and the rest
                // take the middle. A single slot gets the left piece because i == 0 is tested
                // first.
                if (i == 0) {
                    srcX = 0;
                } else if (i == count - 1) {
                    srcX = GameMapScreen.slotWidth << 1;
                }
                g.drawRegion(InterfaceDrawer.spriteSlot22, srcX, 0,
                    GameMapScreen.slotWidth, GameMapScreen.slotWidth, 0,
                    startX + i * GameMapScreen.slotWidth - GameMapScreen.slotWidth / 2,
                    RunnerScene.groundY - GameMapScreen.slotWidth / 2, 0);
                g.drawImage(IconHolder.mapId[i],
                    startX + i * GameMapScreen.slotWidth, RunnerScene.groundY, 3);
                // Every group key handled in path mode 1 raises Hero.lastSpell, so one more slot
                // gets the overlay.
                if (i <= Hero.lastSpell) {
                    g.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0,
                        GameMapScreen.slotWidth, GameMapScreen.slotWidth, 0,
                        startX + i * GameMapScreen.slotWidth - GameMapScreen.slotWidth / 2,
                        RunnerScene.groundY - GameMapScreen.slotWidth / 2, 0);
                }
            }
        }

        // Touch direction pad
        if (MainCanvas.hasPointerEvents) {
            g.drawImage(GameMapScreen.moveImages[0], GameMapScreen.centerX, GameMapScreen.centerY, 3);
            for (int i = 0; i < 4; i++) {
                if (GameMapScreen.selectTimer > 0
                        && WorldScreen.mapScreen.directionKeys[i] == GameMapScreen.selectedId) {
                    GameMapScreen.paintDirectionArrow(g, i);
                }
            }
        }
    }

    /**
     * Update all scenery objects: sky tiles, clouds and birds move upward;
     * effects drift and animate; sea waves and bubbles cycle; drifting
     * clouds scroll; the player follows the waypoint path of the current
     * path mode. Spawn rates grow with the frame count.
     */
    public static void update() {
        // Difficulty scaling by frame count milestones
        frameCounter++;
        // Each equality test fires once, at that exact frame. reset() leaves difficultyLevel
        // untouched; loadAssets sets it to zero.
        if (frameCounter == 2000) {
            difficultyLevel = 10;
        } else if (frameCounter == 2500) {
            difficultyLevel = 15;
        } else if (frameCounter == 3500) {
            difficultyLevel = 20;
        }

        // Scroll sky tiles upward
        for (int i = 0; i < skyObjects.size(); i++) {
            SpriteState sky = (SpriteState) skyObjects.get(i);
            sky.y += sky.velocityY;
            sky.ticks++;
            // Tiles are recycled rather than removed: one above y 76 jumps back to baseY - 24
            // (556), so both columns stay filled.
            if (sky.y < baseY - areaHeight) {
                sky.y = baseY - 24;
            }
        }

        // Scroll cloud rows upward (respawn or remove when above the band)
        for (int i = 0; i < cloudObjects.size(); i++) {
            SpriteState cloud = (SpriteState) cloudObjects.get(i);
            cloud.y += cloud.velocityY;
            cloud.ticks++;
            if (cloud.y < baseY - areaHeight) {
                // offsetX 0 marks the rows built in loadAssets, which loop forever. Rows spawned
                // in update carry offsetX 1 and are dropped instead.
                if (cloud.offsetX == 0) {
                    cloud.y = baseY - 15;
                } else {
                    cloudObjects.removeAt(i);
                    i--;
                }
            }
        }

        // Scroll birds upward (remove when above the band)
        for (int i = 0; i < birdObjects.size(); i++) {
            SpriteState bird = (SpriteState) birdObjects.get(i);
            bird.y += bird.velocityY;
            bird.ticks++;
            if (bird.y < baseY - areaHeight) {
                birdObjects.removeAt(i);
                i--;
            }
        }

        // Update effects: move, animate the frame, remove above the band
        for (int i = 0; i < pickupObjects.size(); i++) {
            SpriteState fx = (SpriteState) pickupObjects.get(i);
            fx.y += fx.velocityY;
            fx.x += fx.velocityX;
            fx.ticks++;
            // Effect animation steps: ticks 1 to 3 give steps 1 to 3, ticks 4 to 6 hold step 3,
            // and ticks 7 to 9 give 2, 1 and 0.
            if (fx.ticks < 4) {
                fx.rangeValue = fx.ticks;
            } else if (fx.ticks <= 6) {
                fx.rangeValue = 3;
            } else if (fx.ticks > 6 && fx.ticks < 10) {
                fx.rangeValue = 9 - fx.ticks;
            } else {
                fx.rangeValue = 0;
            }
            // An effect starting at baseY + 40 (620) with velocityY -7 is at 550 after 10 updates,
            // which is below 556, so it is removed as its animation returns to 0.
            if (fx.y < baseY - 24) {
                pickupObjects.removeAt(i);
                i--;
            }
        }

        // Cycle sea wave animations
        for (int i = 0; i < seaWaveObjects.size(); i++) {
            SpriteState wave = (SpriteState) seaWaveObjects.get(i);
            wave.offsetX++;
            // A finished wave stays hidden until a 1-in-4 roll restarts it with a new transform: 0
            // one time in five, otherwise 2.
            if (wave.offsetX / 2 >= seaSprite1.frameCount) {
                if (MathUtils.randomBelow(4) == 0) {
                    wave.offsetX = 0;
                    wave.hitPoints = (MathUtils.randomBelow(5) == 0) ? 0 : 2;
                }
            }
        }

        // Cycle bubble animations
        for (int i = 0; i < bubbleObjects.size(); i++) {
            SpriteState bob = (SpriteState) bubbleObjects.get(i);
            bob.offsetX++;
            // Bubbles are drawn only while offsetX / 2 < 7. After finishing, a bubble idles unseen
            // until a 1-in-10 roll resets it with a new sprite choice and transform.
            if (bob.offsetX / 2 >= seaSprite1.frameCount) {
                if (MathUtils.randomBelow(10) == 0) {
                    bob.offsetX = 0;
                    bob.rangeValue = MathUtils.randomBelow(6);
                    bob.hitPoints = MathUtils.randomBelow(5);
                }
            }
        }

        // Move drifting clouds and remove them when off-screen
        for (int i = 0; i < hazardObjects.size(); i++) {
            SpriteState cloudHazard = (SpriteState) hazardObjects.get(i);
            cloudHazard.advance();
            // Removed once 50 pixels left of the view or 15 pixels below its bottom.
            if (cloudHazard.x < MenuScreen.cachedView.viewX - 50
                    || cloudHazard.y > MenuScreen.cachedView.viewY + GameCanvas.screenHeight + 15) {
                hazardObjects.removeAt(i);
                i--;
            }
        }

        // Random spawns
        if (MathUtils.randomBelow(20) == 0) {
            // One in 20 updates adds a cloud row with offsetX 1, which is removed rather than
            // recycled once above the band.
            SpriteState s = new SpriteState(baseX + 18, baseY - 15);
            s.offsetX = 1;
            s.velocityY = -MathUtils.randomRange(6, 10);
            cloudObjects.add(s);
        }
        if (MathUtils.randomBelow(5) == 0) {
            SpriteState s = new SpriteState(
                baseX + 18 + MathUtils.randomBelow(areaWidth - 36),
                baseY - 15 - MathUtils.randomBelow(10));
            s.offsetX = 0;
            s.velocityY = -MathUtils.randomRange(7, 12);
            birdObjects.add(s);
        }
        // One in three updates adds a burst of effects at baseY + 40.
        if (MathUtils.randomBelow(3) == 0) {
            int count = MathUtils.randomRange(2, 4);
            for (int i = 0; i < count; i++) {
                SpriteState s = new SpriteState(
                    baseX - 24 + MathUtils.randomBelow(areaWidth + 48), baseY + 40);
                if (s.x - baseX < (areaWidth + 36) / 3) {
                    s.offsetX = 1;
                    s.hitPoints = 0;
                    s.velocityX = 1;
                } else if (s.x - baseX > ((areaWidth + 36) / 3) << 1) {
                    s.offsetX = 1;
                    s.hitPoints = 2;
                    s.velocityX = MathUtils.randomSigned(2);
                } else {
                    s.offsetX = 0;
                    s.hitPoints = 0;
                    s.velocityX = -1;
                }
                s.velocityY = -7;
                pickupObjects.add(s);
            }
        }

        // Spawn drifting clouds (probability scaled by difficulty)
        if (frameCounter > 1000) {
            // The chance per update is 1 in (30 - difficultyLevel): 1/30 from frame 1001, then
            // 1/20, 1/15 and 1/10 from frames 2000, 2500 and 3500.
            if (MathUtils.randomBelow(30 - difficultyLevel) == 0) {
                SpriteState cloud = new SpriteState();
                cloud.x = MenuScreen.cachedView.viewX + 10
                    + MathUtils.randomBelow(GameCanvas.screenWidth);
                cloud.y = MenuScreen.cachedView.viewY - 10;
                cloud.velocityX = -MathUtils.randomBelow(2);
                cloud.velocityY = 2;
                // offsetX indexes cloudImages, which holds 3 images; keep this bound in step with
                // that array.
                cloud.offsetX = MathUtils.randomBelow(3);
                // hitPoints 0 (one in four) puts the cloud in front of the player.
                cloud.hitPoints = MathUtils.randomBelow(4);
                hazardObjects.add(cloud);
            }
        }

        // Move player along the waypoint path of the current path mode
        if (WorldScreen.player.pathIndex == 0) {
            if (pathIndex < scaledPath.length) {
                // A waypoint counts as reached within 10 pixels on both axes. Passing waypoint 0
                // sets checkpointReached and raises the speed from 2 to 4.
                if (MathUtils.abs(WorldScreen.player.posX - scaledPath[pathIndex][0]) < 10
                    && MathUtils.abs(WorldScreen.player.posY - scaledPath[pathIndex][1]) < 10) {
                    pathIndex++;
                    if (pathIndex >= scaledPath.length) {
                        // Path complete: switch to path mode 1
                        WorldScreen.player.velocityX = 0;
                        WorldScreen.player.velocityY = 0;
                        WorldScreen.player.pathIndex = 1;
                    } else {
                        setPathTarget();
                        if (pathIndex == 1) {
                            checkpointReached = true;
                            WorldScreen.player.setSpeed(4, 4);
                        }
                    }
                }
            }
        } else if (WorldScreen.player.pathIndex == 1) {
            // Once the target is reached, now and then pick a new random target x
            if (MathUtils.abs(WorldScreen.player.posX - WorldScreen.player.targetX) < 4
                && MathUtils.abs(WorldScreen.player.posY - WorldScreen.player.targetY) < 4) {
                if (MathUtils.randomBelow(25) == 0) {
                    // The new targetX falls between baseX + 20 and baseX + 20 + areaWidth - 77,
                    // that is 160 to 253. targetY stays unchanged.
                    WorldScreen.player.targetX = baseX + 20
                        + MathUtils.randomBelow(areaWidth - 76);
                }
            }
        } else if (WorldScreen.player.pathIndex == 3) {
            // Alternative path
            if (pathIndex < scaledPath.length) {
                if (MathUtils.abs(WorldScreen.player.posX - scaledPath[pathIndex][0]) < 10
                    && MathUtils.abs(WorldScreen.player.posY - scaledPath[pathIndex][1]) < 10) {
                    pathIndex++;
                    if (pathIndex < scaledPath.length) {
                        setPathTarget();
                    }
                }
            }
            // Clamp the camera limit and stop following the player
            if (MenuScreen.cachedView.viewLimitY <= screenWidth - 30 - 540 - 45) {
                MenuScreen.cachedView.viewLimitY = screenWidth - 30 - 540 - 45;
                playerClamped = true;
            }
        }

        // Group key presses send a packet and advance Hero.lastSpell
        if (WorldScreen.player.pathIndex == 1) {
            // The else-if chain handles at most one group per update, in the order 1, 2, 3, 0. A
            // press that is not handled is not cleared, so it is taken on a later update.
            if (MainCanvas.isGroupPressed(1)) {
                PacketSender3.getInstance().sendByteByteAlt((byte) 3, (byte) 1);
                MainCanvas.clearGroup(1);
                Hero.lastSpell++;
            } else if (MainCanvas.isGroupPressed(2)) {
                PacketSender3.getInstance().sendByteByteAlt((byte) 3, (byte) 2);
                MainCanvas.clearGroup(2);
                Hero.lastSpell++;
            } else if (MainCanvas.isGroupPressed(3)) {
                PacketSender3.getInstance().sendByteByteAlt((byte) 3, (byte) 3);
                MainCanvas.clearGroup(3);
                Hero.lastSpell++;
            } else if (MainCanvas.isGroupPressed(0)) {
                PacketSender3.getInstance().sendByteByteAlt((byte) 3, (byte) 0);
                MainCanvas.clearGroup(0);
                Hero.lastSpell++;
            }
        }

        // Build the vehicle sprite from the entity matching the first reserve message
        if (Hero.vehicle == null || !Hero.vehicle.highlighted) {
            // highlighted becomes true only in the pass that creates the vehicle and also finds
            // both spriteIds and clan. A vehicle created in an earlier pass gets its frames
            // refreshed every update while highlighted is false, but is never highlighted here.
            for (int i = WorldScreen.entities.size() - 1; i >= 0; i--) {
                Creature4 entity = (Creature4) WorldScreen.entities.get(i);
                if (Hero.reserve.size() > 0 && ((Message) Hero.reserve.get(0)).key == entity.id) {
                    boolean success = true;
                    if (Hero.vehicle == null) {
                        Hero.vehicle = new PlayerSprite(
                            entity.id, entity.posX, entity.posY, (byte) entity.facing);
                    } else {
                        success = false;
                    }
                    if (entity.spriteIds != null) {
                        Hero.vehicle.setFrames(entity.spriteIds, entity.badgeIcon);
                    } else {
                        success = false;
                    }
                    if (entity.clan != null) {
                        Hero.vehicle.breathCode = entity.clan.kind;
                    } else {
                        success = false;
                    }
                    Hero.vehicle.highlighted = success;
                }
            }
        }

        // Update the vehicle sprite and its effects
        Hero runner = WorldScreen.player;
        if (Hero.vehicle != null) {
            if (Hero.vehicle != null) {
                Hero.vehicle.reposition(runner.posX, runner.posY, 0, (byte) runner.facing);
            }
            PlayerSprite pet = Hero.vehicle;
            // Any vertical movement clears the effect flags.
            if (runner.velocityY != 0) {
                pet.clearEffectFlags();
            }
            if (runner.pathIndex != 2) {
                // Every 8th frame adds an effect with third argument -1, and every 6th frame one
                // with 2. A 1-in-4 roll adds one with 0 and the facing turned (0 becomes 2,
                // anything else becomes 0).
                if (MainCanvas.frameCounter % 8 == 0) {
                    pet.addEffect(runner.posX, runner.posY, -1, (byte) runner.facing, -3);
                }
                if (MathUtils.randomBelow(4) == 0) {
                    pet.addEffect(runner.posX, runner.posY, 0,
                        (byte) ((runner.facing == 0) ? 2 : 0), -3);
                }
                if (MainCanvas.frameCounter % 6 == 0) {
                    pet.addEffect(runner.posX, runner.posY, 2, (byte) runner.facing, -3);
                }
            }
            pet.updateEffects();
        }

        // Move the player according to the path mode
        Hero player = runner;
        if (player.pathIndex == 0) {
            player.chooseMove();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        } else if (player.pathIndex == 1) {
            player.chooseMove();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        } else if (player.pathIndex == 2) {
            player.posY += player.velocityY;
            player.posX += player.velocityX;
            // Gravity: starting from -12, the player rises for 12 updates and then falls, with the
            // fall speed capped at 10 per update.
            if (player.velocityY < 10) {
                player.velocityY++;
            }
        } else if (player.pathIndex == 3) {
            player.chooseMove();
            player.posY += player.velocityY;
            player.posX += player.velocityX;
        }

        // Follow player with camera
        if (!playerClamped) {
            // Keeps the player at mid-width and two thirds down. With a 480-pixel-high screen, the
            // view top is posY - 320.
            MenuScreen.cachedView.follow(
                WorldScreen.player.posX - GameCanvas.screenWidth / 2,
                WorldScreen.player.posY - (GameCanvas.screenHeight / 3 << 1));
        }
        player.updateBlink();
        player.tickSprites();
        player.tickOverlays();
        MenuScreen.cachedView.refresh();

        // Decay arrow highlight timer
        if (GameMapScreen.selectTimer > 0) {
            GameMapScreen.selectTimer--;
        }
    }

    /**
     * Set the player's movement target to the current waypoint.
     */
    public static void setPathTarget() {
        WorldScreen.player.targetX = scaledPath[pathIndex][0];
        WorldScreen.player.targetY = scaledPath[pathIndex][1];
        WorldScreen.player.targetSet = true;
    }

    /**
     * Set the player's path mode.
     * Mode 2: the player is launched with an upward velocity and the camera stops following.
     * Mode 3: restart the waypoint path with the alternative points.
     *
     * @param arg the new path mode
     */
    public static void draw(byte arg) {
        WorldScreen.player.pathIndex = arg;
        if (arg == 2) {
            // Launches the player up and to the left. In mode 2, update applies only velocity and
            // gravity and never calls chooseMove, so waypoints are ignored.
            WorldScreen.player.velocityY = -12;
            WorldScreen.player.velocityX = -8;
            WorldScreen.player.mount.effectList.clear();
            // The camera stops following here and resumes only after loadAssets or reset.
            playerClamped = true;
            for (int i = 0; i < 3; i++) {
                SpriteState s = new SpriteState();
                s.x = WorldScreen.player.posX + MathUtils.randomSigned(15);
                s.y = WorldScreen.player.posY + MathUtils.randomSigned(5);
                frontItemObjects.add(s);
            }
        } else if (arg == 3) {
            // Alternative path
            pathIndex = 0;
            scaledPath = new int[altPathPoints.length][2];
            for (int i = 0; i < altPathPoints.length; i++) {
                scaledPath[i] = new int[2];
                scaledPath[i][0] = altPathPoints[i][0];
                // The alternative waypoints become (244, 250) and (184, 70).
                scaledPath[i][1] = screenWidth - 30 - altPathPoints[i][1];
            }
            WorldScreen.player.targetX = scaledPath[pathIndex][0];
            WorldScreen.player.targetY = scaledPath[pathIndex][1];
        }
    }

    /**
     * Reset all static fields to defaults.
     */
    public static void clears() {
        baseX = 0;
        baseY = 0;
        areaWidth = 0;
        areaHeight = 0;
        pathIndex = 0;
        screenWidth = 0;
        screenHeight = 0;
        skyObjects = null;
        cloudObjects = null;
        birdObjects = null;
        pickupObjects = null;
        seaWaveObjects = null;
        bubbleObjects = null;
        hazardObjects = null;
        frontItemObjects = null;
        gotoMarkers = null;
        skySprite = null;
        cloudSprite = null;
        birdSprite = null;
        starSprite = null;
        itemSprite = null;
        seaSprite1 = null;
        seaSprite2 = null;
        cloudImages = null;
        gotoImages = null;
        cloudOffsets = null;
        starOffsets = null;
        pathPoints = null;
        scaledPath = null;
        altPathPoints = null;
        checkpointReached = false;
        playerClamped = false;
        frameCounter = 0;
        difficultyLevel = 0;
    }
}
