/*
 * Runs a self-contained animated scene around a vertical column whose lower-left corner is (baseX,
 * baseY). loadAssets loads sprite sheets, fills several ObjectLists with Mover2 decorations and
 * sends the shared GameScreen.gameState player toward the first of a list of step points. Each
 * update moves, recycles and randomly spawns decorations, then advances the player according to
 * gameState.stuckCount, which acts as the phase number and which setPhase switches. render then
 * draws the layers back to front, followed by a HUD in screen positions. clears resets every
 * static field, so initState must run again before loadAssets, update or render.
 */
package game17;

/**
 * Animated stage scene: a sky column with rising effects above the sea, with
 * the player walking along a fixed list of step points.
 */
public final class GameStage {
    /**
     * Left edge and bottom of the column. loadAssets overwrites the value that initState gives
     * baseY, using 700 - 120 = 580.
     */
    private static int baseX;
    private static int baseY;
    private static int sceneWidth;
    /**
     * Height in pixels of the column above baseY. A decoration that rises past baseY - scrollRange
     * is either wrapped back to the bottom or removed.
     */
    private static int scrollRange;
    /**
     * Index in stepPixels of the point the player is walking toward. Once the path is done, update
     * leaves it equal to stepPixels.length.
     */
    private static int stepIndex;
    /**
     * Scene size that loadAssets fixes at 480 by 700. The visible area comes separately from
     * TouchGameCanvas.screenWidth and TouchGameCanvas.screenHeight.
     */
    private static int screenHeight;
    private static int screenWidth;
    private static ObjectList stars;
    private static ObjectList hazes;
    private static ObjectList birds;
    private static ObjectList fireflies;
    private static ObjectList waves;
    private static ObjectList waterTiles;
    private static ObjectList cloudPuffs;
    private static ObjectList sparkles;
    private static ObjectList gotoSigns;
    private static TiledSprite starSprite;
    private static TiledSprite hazeSprite;
    private static TiledSprite birdSprite;
    private static TiledSprite groundSprite;
    private static TiledSprite sparkleSprite;
    private static TiledSprite waveSprite;
    private static TiledSprite seaSprite;
    private static Picture[] cloudImages;
    private static Picture[] gotoImages;
    /**
     * Frame index for each of the seven 24-pixel cells in a haze row.
     */
    private static int[] bushOffsets;
    /**
     * Base frame for each of the seven ground cells. render adds 0 or 1 to it, switching every two
     * frames.
     */
    private static int[] groundPattern;
    /**
     * Pairs of x and height above the floor line at screenHeight - 30. loadAssets turns them into
     * stepPixels, and setPhase(3) swaps in stepPositionsAlt.
     */
    private static int[][] stepPositions;
    private static int[][] stepPixels;
    private static int[][] stepPositionsAlt;
    public static boolean started;
    /**
     * While true, update stops moving the view to follow the player.
     */
    public static boolean scrollLocked;
    /**
     * Frames counted since the last reset. It drives the difficulty steps and holds back cloud
     * puffs until frame 1000.
     */
    private static int frameCount;
    /**
     * Subtracted from 30 to set the per-frame odds of a new cloud puff: 1 in 30 at 0, 1 in 10 at
     * 20.
     */
    private static int difficulty;

    static {
        Static.regClass(61);
        cinitclone();
    }

    public static void initState() {
        // Builds empty lists and the fixed tables, which loadAssets later fills and places.
        // cinitclone calls this from the static initializer, so the lists exist as soon as the
        // class loads.
        baseX = 140;
        baseY = TouchGameCanvas.screenHeight - 100;
        stepIndex = 0;
        stars = new ObjectList((byte) 0);
        hazes = new ObjectList((byte) 0);
        birds = new ObjectList((byte) 0);
        fireflies = new ObjectList((byte) 0);
        waves = new ObjectList((byte) 0);
        waterTiles = new ObjectList((byte) 0);
        cloudPuffs = new ObjectList((byte) 0);
        sparkles = new ObjectList((byte) 0);
        gotoSigns = new ObjectList((byte) 0);
        cloudImages = new Picture[3];
        gotoImages = new Picture[3];
        // New int arrays start at zero, so element 0 stays 0. The result is {0,1,1,1,1,1,2}: left
        // end frame, middle frame, right end frame.
        int[] offsets = new int[7];
        offsets[1] = 1;
        offsets[2] = 1;
        offsets[3] = 1;
        offsets[4] = 1;
        offsets[5] = 1;
        offsets[6] = 2;
        bushOffsets = offsets;
        // Same layout as bushOffsets, giving {0,2,2,2,2,2,4} as the ground cells' base frames.
        int[] pattern = new int[7];
        pattern[1] = 2;
        pattern[2] = 2;
        pattern[3] = 2;
        pattern[4] = 2;
        pattern[5] = 2;
        pattern[6] = 4;
        groundPattern = pattern;
        stepPositions = new int[][]{{180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}};
        stepPositionsAlt = new int[][]{{244, 420}, {184, 600}};
        started = false;
        scrollLocked = false;
        frameCount = 0;
    }

    public static void cinitclone() {
        Loader.addValue(36);
        initState();
    }

    /** Loads all scene sprites and places decoration entities. */
    public static void loadAssets() {
        // A column 170 wide holds the seven 24-pixel ground cells that render draws from baseX +
        // 1, which span 168 pixels.
        screenHeight = 700;
        screenWidth = 480;
        baseX = 140;
        baseY = screenHeight - 120;
        sceneWidth = 170;
        scrollRange = 504;
        starSprite = new TiledSprite(Picture.loadFromResource("/bg/eff_sky0.png"), 24, 24);
        hazeSprite = new TiledSprite(Picture.loadFromResource("/bg/eff_sky1.png"), 24, 24);
        birdSprite = new TiledSprite(Picture.loadFromResource("/bg/eff_sky2.png"), 36, 32);
        groundSprite = new TiledSprite(Picture.loadFromResource("/bg/eff_sky3.png"), 24, 24);
        sparkleSprite = new TiledSprite(Picture.loadFromResource("/bg/eff_sky4.png"), 24, 24);
        waveSprite = new TiledSprite(Picture.loadFromResource("/bg/sea1.png"), 24, 24);
        seaSprite = new TiledSprite(Picture.loadFromResource("/bg/sea2.png"), 24, 24);
        new TiledSprite(Picture.loadFromResource("/bg/redline6.png"), 48, 48);
        // The array lengths of 3 set by initState decide which files load: cloud0 to cloud2 and
        // goto0 to goto2.
        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = Picture.loadFromResource(new StringBuffer("/bg/cloud").append(i).append(".png").toString());
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = Picture.loadFromResource(new StringBuffer("/bg/goto").append(i).append(".png").toString());
        }
        stars.clear();
        // scrollRange / 24 = 21, so 22 rows of paired movers are stacked every 24 pixels upward
        // from baseY - 24, 44 in all. The two movers in each pair differ only in x and in speed,
        // which render passes to TiledSprite.draw as its fourth argument. A random stepCount below
        // twice the frame count staggers their animation phase, because render divides stepCount
        // by 2.
        for (int i = 0; i <= scrollRange / 24; i++) {
            Mover2 mover;
            (mover = new Mover2(baseX + 1, baseY - 24 - i * 24)).speed = 2;
            mover.stepCount = MathUtil.randomBelow(starSprite.frameCount << 1);
            mover.velocityY = -8;
            stars.add(mover);
            Mover2 moverB;
            (moverB = new Mover2(baseX - 1 + sceneWidth, baseY - 24 - i * 24)).speed = 0;
            moverB.stepCount = MathUtil.randomBelow(starSprite.frameCount << 1);
            moverB.velocityY = -8;
            stars.add(moverB);
        }
        hazes.clear();
        // One haze row per 60 pixels of visible height. The first row sits at baseY - 15, and row
        // i is raised by i * 80 plus a random amount below 40. lastY 0 marks these rows to wrap
        // rather than be removed in update.
        for (int i = 0; i < TouchGameCanvas.screenHeight / 60; i++) {
            Mover2 mover = new Mover2(baseX + 12, baseY - 15);
            if (i > 0) {
                mover.y -= i * 80 + MathUtil.randomBelow(40);
            }
            mover.lastY = 0;
            mover.velocityY = -8;
            hazes.add(mover);
        }
        birds.clear();
        // Birds start at random points across the column, widened by 24 pixels on each side, and
        // at random heights within scrollRange. Each rises at its own speed from
        // MathUtil.randomRange(7, 12).
        for (int i = 0; i < TouchGameCanvas.screenHeight / 60; i++) {
            Mover2 mover;
            (mover = new Mover2(baseX - 24 + MathUtil.randomBelow(sceneWidth + 48), baseY - 15 - MathUtil.randomBelow(scrollRange))).lastY = 0;
            mover.velocityY = -MathUtil.randomRange(7, 12);
            birds.add(mover);
        }
        fireflies.clear();
        // Splits the start x into thirds of (170 + 36) / 3 = 68. Below 68 past baseX a firefly
        // drifts right; above 136 it gets speed 2 and a random non-zero drift; in the middle it
        // drifts left. For example, x - baseX = 100 falls in the middle third and gives lastY 0
        // and velocityX -2.
        for (int i = 0; i < 12; i++) {
            Mover2 mover;
            if ((mover = new Mover2(baseX - 24 + MathUtil.randomBelow(sceneWidth + 48), baseY + 40)).x - baseX < (sceneWidth + 36) / 3) {
                mover.lastY = 1;
                mover.speed = 0;
                mover.velocityX = 2;
            } else if (mover.x - baseX > (sceneWidth + 36) / 3 << 1) {
                mover.lastY = 1;
                mover.speed = 2;
                mover.velocityX = MathUtil.randomNonZero(2);
            } else {
                mover.lastY = 0;
                mover.speed = 0;
                mover.velocityX = -2;
            }
            mover.velocityY = -7;
            fireflies.add(mover);
        }
        waves.clear();
        // Columns begin two 24-pixel cells left of baseX, snapped to the grid: (140 / 24 - 2) * 24
        // = 72. Rows sit at baseY snapped down, 576, and at 600. A third row at 624 is skipped in
        // the first and last columns. A row above at 552 appears only in the first three columns
        // and in the columns from sceneWidth / MapRegion.tileSize on.
        for (int i = 0; i < sceneWidth / MapRegion.tileSize + 5; i++) {
            Mover2 mover;
            (mover = new Mover2((baseX / 24 - 2) * 24 + i * 24, baseY / 24 * 24)).lastY = MathUtil.randomBelow(waveSprite.frameCount + 1 << 1);
            mover.speed = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            waves.add(mover);
            Mover2 moverB;
            (moverB = new Mover2((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 1) * 24)).lastY = MathUtil.randomBelow(waveSprite.frameCount + 1 << 1);
            moverB.speed = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            waves.add(moverB);
            if (i != 0 && i != sceneWidth / MapRegion.tileSize + 4) {
                Mover2 moverC;
                (moverC = new Mover2((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 + 2) * 24)).lastY = MathUtil.randomBelow(waveSprite.frameCount + 1 << 1);
                moverC.speed = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                waves.add(moverC);
                if (i <= 2 || i >= sceneWidth / MapRegion.tileSize) {
                    Mover2 moverD;
                    (moverD = new Mover2((baseX / 24 - 2) * 24 + i * 24, (baseY / 24 - 1) * 24)).lastY = MathUtil.randomBelow(waveSprite.frameCount + 1 << 1);
                    moverD.speed = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                    waves.add(moverD);
                }
            }
        }
        waterTiles.clear();
        // Fills the bottom 160 pixels of the whole scene width with water tiles, starting at y =
        // 540. startTick chooses the sheet in render, and speed chooses the transform argument.
        for (int i = 0; i <= screenWidth / MapRegion.tileSize; i++) {
            for (int j = 0; j <= 160 / MapRegion.tileSize; j++) {
                Mover2 mover;
                (mover = new Mover2(i * MapRegion.tileSize, screenHeight - 160 + j * MapRegion.tileSize)).lastY = MathUtil.randomBelow(14);
                mover.startTick = MathUtil.randomBelow(6);
                mover.speed = MathUtil.randomBelow(5);
                mover.velocityX = 0;
                mover.velocityY = 0;
                waterTiles.add(mover);
            }
        }
        cloudPuffs.clear();
        sparkles.clear();
        int count;
        // Converts heights to scene y. For example, {180, 90} becomes (180, 700 - 30 - 90) = (180,
        // 580).
        stepPixels = new int[count = stepPositions.length][2];
        for (int i = 0; i < stepPositions.length; i++) {
            stepPixels[i] = new int[2];
            stepPixels[i][0] = stepPositions[i][0];
            stepPixels[i][1] = screenHeight - 30 - stepPositions[i][1];
        }
        // Three rows of signs, with lastY choosing the gotoImages entry. lastY 0 goes every 45
        // pixels at y = 100, lastY 1 every 86 pixels at y = 89, and lastY 2 every 70 pixels at y =
        // 80. render draws row 0 behind the column and the others in front.
        for (int i = 0; i <= 10; i++) {
            Mover2 mover;
            (mover = new Mover2(i * 45, screenHeight - 30 - 550 - 20)).lastY = 0;
            gotoSigns.add(mover);
        }
        for (int i = 0; i <= 5; i++) {
            Mover2 mover;
            (mover = new Mover2(i * 86, screenHeight - 30 - 550 - 6 - 25)).lastY = 1;
            gotoSigns.add(mover);
        }
        for (int i = 0; i <= 6; i++) {
            Mover2 mover;
            (mover = new Mover2(i * 70, screenHeight - 30 - 550 - 20 - 20)).lastY = 2;
            gotoSigns.add(mover);
        }
        GameCanvas2.sceneCache.entries = null;
        stepIndex = 0;
        GameScreen.gameState.setSpeed(2, 2);
        // Places the player on the floor line at (50, 670), the line that stepPositions heights
        // are measured from. It then builds a fresh Player card there and aims at stepPixels[0],
        // the same target fields that loadStep updates later.
        GameScreen.gameState.x = 50;
        GameScreen.gameState.y = screenHeight - 30;
        GameScreen.gameState.pose = 2;
        GameScreen.gameState.direction = 2;
        GameScreen.gameState.card = new Player(GameScreen.gameState.id, GameScreen.gameState.x, GameScreen.gameState.y, (byte) GameScreen.gameState.direction);
        GameScreen.gameState.card.setFrames(GameScreen.gameState.frames, GameScreen.gameState.frameMode);
        GameScreen.gameState.targetX = stepPixels[stepIndex][0];
        GameScreen.gameState.targetY = stepPixels[stepIndex][1];
        GameScreen.gameState.hasTarget = true;
        Screen.cachedView.viewX = 0;
        Screen.cachedView.viewY = 0;
        // Gives the view its scrollable extent, the scene size minus the visible size, together
        // with an offset of the player position minus TouchGameCanvas.centerX and centerY.
        Screen.cachedView.setBounds(screenWidth - TouchGameCanvas.screenWidth, screenHeight - TouchGameCanvas.screenHeight,
                GameScreen.gameState.x - TouchGameCanvas.centerX, GameScreen.gameState.y - TouchGameCanvas.centerY);
        started = false;
        scrollLocked = false;
        frameCount = 0;
        difficulty = 0;
        GameScene.timeLimit = 0;
        GameScene.startTime = 0L;
    }

    /** Draws the scene, the player and the HUD overlays. */
    public static void render(GraphicsWrapper g) {
        // Layers are drawn back to front in scene coordinates, starting with a band over the
        // bottom 200 pixels, from y = 500 to 700.
        g.setColor(-12410121);
        g.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (GameCanvas2.backdrop != null) {
            GameCanvas2.backdrop.paint(g);
        }
        for (int i = 0; i < waterTiles.size(); i++) {
            Mover2 mover = (Mover2) waterTiles.get(i);
            // A tile is drawn only while lastY / 2 is below 7, so it stays hidden after tick 13
            // until update resets it. startTick 0 uses the wave frame lastY / 2. Any other value
            // uses seaSprite, offset by 3 and wrapped to its frame count.
            if (mover.lastY / 2 < 7) {
                if (mover.startTick == 0) {
                    waveSprite.draw(mover.lastY / 2, mover.x, mover.y, mover.speed == 0 ? 2 : 0, 0, g);
                } else {
                    seaSprite.draw((3 + mover.lastY / 2) % seaSprite.frameCount, mover.x, mover.y, mover.speed == 0 ? 2 : 0, 0, g);
                }
            }
        }
        for (int i = 0; i < waves.size(); i++) {
            Mover2 mover = (Mover2) waves.get(i);
            // A wave vanishes once lastY / 2 passes its last frame. It stays hidden until update's
            // random reset, which leaves pauses between ripples.
            if (mover.lastY / 2 < waveSprite.frameCount) {
                waveSprite.draw(mover.lastY / 2, mover.x, mover.y, mover.speed, 0, g);
            }
        }
        // Puffs with non-zero speed draw here, behind the column. Puffs with speed 0 are drawn
        // later, in front of the player.
        for (int i = 0; i < cloudPuffs.size(); i++) {
            Mover2 mover = (Mover2) cloudPuffs.get(i);
            if (mover.speed != 0) {
                g.drawImage(cloudImages[mover.lastY], mover.x, mover.y, 3);
            }
        }
        // In phase 3 a 40-pixel band is drawn at y = 700 - 30 - 550 - 60 = 60 across the visible
        // width from viewX, and row 0 signs are drawn behind the column.
        if (GameScreen.gameState.stuckCount == 3) {
            g.setColor(-2492417);
            g.fillRect(Screen.cachedView.viewX, screenHeight - 30 - 550 - 60, TouchGameCanvas.screenWidth, 40);
            for (int i = 0; i < gotoSigns.size(); i++) {
                Mover2 mover = (Mover2) gotoSigns.get(i);
                if (mover.lastY == 0 && (mover.x + 25 > Screen.cachedView.viewX || mover.x - 25 < Screen.cachedView.viewX + TouchGameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[0], mover.x, mover.y, 0);
                }
            }
        }
        g.setColor(-11221251);
        // Fills the column inset 3 pixels on each side, from baseY - scrollRange down to baseY -
        // 24. This leaves the bottom 24-pixel row for the ground cells drawn next.
        g.fillRect(baseX + 3, baseY - scrollRange, sceneWidth - 6, scrollRange - 24);
        for (int i = 0; i < 7; i++) {
            // For example, cell 6 alternates between frames 4 and 5 every two frames of
            // GameCanvas2.frameCounter.
            groundSprite.draw(groundPattern[i] + GameCanvas2.frameCounter / 2 % 2, baseX + 1 + i * 24, baseY - 24, 0, 0, g);
        }
        for (int i = 0; i < stars.size(); i++) {
            Mover2 mover = (Mover2) stars.get(i);
            // Each sprite frame is held for two updates because stepCount is halved. The fourth
            // argument is each star's speed.
            starSprite.draw(mover.stepCount / 2 % starSprite.frameCount, mover.x, mover.y, mover.speed, 3, g);
        }
        for (int i = 0; i < hazes.size(); i++) {
            Mover2 mover = (Mover2) hazes.get(i);
            for (int j = 0; j < 7; j++) {
                // Each haze mover is drawn as a row of seven cells using the bushOffsets frames.
                hazeSprite.draw(bushOffsets[j], mover.x + j * 24, mover.y, 0, 3, g);
            }
        }
        for (int i = 0; i < birds.size(); i++) {
            Mover2 mover = (Mover2) birds.get(i);
            birdSprite.draw(mover.stepCount / 2 % birdSprite.frameCount, mover.x, mover.y, 0, 3, g);
        }
        for (int i = 0; i < fireflies.size(); i++) {
            Mover2 mover = (Mover2) fireflies.get(i);
            // The frame is (lastY << 2) + startTick, so lastY 0 uses frames 0 to 3 and lastY 1
            // uses frames 4 to 7. update moves startTick up and back down over a firefly's life.
            sparkleSprite.draw((mover.lastY << 2) + mover.startTick, mover.x, mover.y, mover.speed, 3, g);
        }
        // The player is drawn between the fireflies and the sparkles, so sparkles and speed-0
        // cloud puffs cover it.
        GameScreen.gameState.drawSprite(g);
        for (int i = 0; i < sparkles.size(); i++) {
            Mover2 mover = (Mover2) sparkles.get(i);
            sparkleSprite.draw((mover.lastY << 2) + mover.startTick, mover.x, mover.y, mover.speed, 3, g);
        }
        for (int i = 0; i < cloudPuffs.size(); i++) {
            Mover2 mover;
            if ((mover = (Mover2) cloudPuffs.get(i)).speed == 0) {
                g.drawImage(cloudImages[mover.lastY], mover.x, mover.y, 3);
            }
        }
        if (GameScreen.gameState.stuckCount == 3) {
            for (int i = 0; i < gotoSigns.size(); i++) {
                Mover2 mover;
                if ((mover = (Mover2) gotoSigns.get(i)).lastY != 0 && (mover.x + 45 > Screen.cachedView.viewX || mover.x - 45 < Screen.cachedView.viewX + TouchGameCanvas.screenWidth)) {
                    g.drawImage(gotoImages[mover.lastY], mover.x, mover.y, 0);
                }
            }
        }
        // Everything after this call is placed at TouchGameCanvas and GameScene positions rather
        // than scene positions.
        GameCanvas2.resetTranslation(g);
        if (PacketHandler2.entityTypes != null) {
            g.setColor(0);
            g.drawRect(TouchGameCanvas.centerX - 40 - 1, GameScene.groundY - 20 - 1, 81, 8);
            int remaining;
            // Time left is timeLimit minus the elapsed time since startTime. It is clamped to 0
            // only in phase 1; in other phases a negative value is passed on to drawPanelBox.
            if ((remaining = (int) (GameScene.timeLimit - (GameCanvas2.lastUpdateMillis - GameScene.startTime))) <= 0 && GameScreen.gameState.stuckCount == 1) {
                remaining = 0;
            }
            PvpScreen.drawPanelBox(g, (byte) 1, remaining, GameScene.timeLimit, TouchGameCanvas.centerX - 40, GameScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            GraphicsWrapper gfx = g;
            // Centres the icon strip on centerX. For example, with 5 icons and a cell size of 32,
            // startX = centerX - 64, and the icon centres fall at -64, -32, 0, 32 and 64.
            int startX = TouchGameCanvas.centerX - PacketHandler2.entityTypes.length / 2 * PvpScreen.cellSize;
            int count = PacketHandler2.entityTypes.length;
            for (int k = 0; k < count; k++) {
                int index = k;
                int srcX = PvpScreen.cellSize;
                // Picks the left cap cell for the first icon, the right cap cell for the last icon
                // and the middle cell otherwise. With a single icon the first case wins.
                if (index == 0) {
                    srcX = 0;
                } else if (index == count - 1) {
                    srcX = PvpScreen.cellSize << 1;
                }
                Picture img = PanelRenderer.image22;
                int cell = PvpScreen.cellSize;
                gfx.drawRegion(img, srcX, 0, cell, cell, 0, startX + k * cell - cell / 2, GameScene.groundY - cell / 2, 0);
                gfx.drawImage(PacketHandler2.entityTypes[k], startX + k * cell, GameScene.groundY, 3);
                // Icons up to Player2.lastTargetId get the image11 overlay. update raises that id
                // on each direction press in phase 1.
                if (index <= Player2.lastTargetId) {
                    Picture img2 = PanelRenderer.image11;
                    int cell2 = PvpScreen.cellSize;
                    gfx.drawRegion(img2, 0, 0, cell2, cell2, 0, startX + k * cell - cell / 2, GameScene.groundY - cell / 2, 0);
                }
            }
        }
        if (GameCanvas2.touchEnabled) {
            g.drawImage(PvpScreen.pvpMoveFrames[0], PvpScreen.moveBaseX, PvpScreen.moveBaseY, 3);
            for (int i = 0; i < 4; i++) {
                // While the cooldown runs, the slots whose direction matches pendingMoveDir are
                // redrawn. update counts moveCooldown down by one each frame.
                if (PvpScreen.moveCooldown > 0 && GameScreen.hud.directionOrder[i] == PvpScreen.pendingMoveDir) {
                    PvpScreen.drawMoveButton(g, i);
                }
            }
        }
    }

    /** Advances the decorations, the player's path and the partner's effects by one frame. */
    public static void update() {
        // Each step fires once, only on exact equality, because frameCount only grows until a
        // reset: 10 at frame 2000, 15 at 2500 and 20 at 3500.
        if (++frameCount == 2000) {
            difficulty = 10;
        } else if (frameCount == 2500) {
            difficulty = 15;
        } else if (frameCount == 3500) {
            difficulty = 20;
        }
        for (int i = 0; i < stars.size(); i++) {
            Mover2 mover = (Mover2) stars.get(i);
            Mover2 m = mover;
            mover.y += m.velocityY;
            m.stepCount++;
            // With baseY 580 and scrollRange 504, a star that passes y = 76 jumps back to 556. It
            // rises 8 pixels per frame.
            if (m.y < baseY - scrollRange) {
                m.y = baseY - 24;
            }
        }
        for (int i = 0; i < hazes.size(); i++) {
            Mover2 mover = (Mover2) hazes.get(i);
            Mover2 m = mover;
            mover.y += m.velocityY;
            m.stepCount++;
            if (m.y < baseY - scrollRange) {
                // Rows from loadAssets (lastY 0) wrap to the bottom, while rows spawned in update
                // (lastY 1) are removed. The i-- makes the loop revisit index i after removeAt.
                if (m.lastY == 0) {
                    m.y = baseY - 15;
                } else {
                    hazes.removeAt(i);
                    i--;
                }
            }
        }
        for (int i = 0; i < birds.size(); i++) {
            Mover2 mover = (Mover2) birds.get(i);
            Mover2 m = mover;
            mover.y += m.velocityY;
            m.stepCount++;
            if (m.y < baseY - scrollRange) {
                birds.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < fireflies.size(); i++) {
            Mover2 mover = (Mover2) fireflies.get(i);
            Mover2 m = mover;
            mover.y += m.velocityY;
            m.x += m.velocityX;
            m.stepCount++;
            // startTick rises 1, 2, 3, holds 3 for stepCount 4 to 6, then falls 2, 1, 0 for
            // stepCount 7 to 9.
            if (m.stepCount < 4) {
                m.startTick = m.stepCount;
            } else if (m.stepCount <= 6) {
                m.startTick = 3;
            } else if (m.stepCount > 6 && m.stepCount < 10) {
                m.startTick = 9 - m.stepCount;
            } else {
                m.startTick = 0;
            }
            // A firefly starting at baseY + 40 and rising 7 pixels per frame passes baseY - 24 on
            // its tenth update. That gives it a short life that matches the fade.
            if (m.y < baseY - 24) {
                fireflies.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < waves.size(); i++) {
            Mover2 mover = (Mover2) waves.get(i);
            Mover2 m = mover;
            m.lastY++;
            // Once lastY / 2 passes the last frame, each frame has a 1 in 4 chance to restart the
            // wave with a new random speed. For example, with 4 frames a wave is visible for ticks
            // 0 to 7 and idle from 8.
            if (m.lastY / 2 >= waveSprite.frameCount && MathUtil.randomBelow(4) == 0) {
                m.lastY = 0;
                m.speed = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            }
        }
        for (int i = 0; i < waterTiles.size(); i++) {
            Mover2 mover = (Mover2) waterTiles.get(i);
            Mover2 m = mover;
            m.lastY++;
            // Uses the same restart test with 1 in 10 odds. It also re-chooses the sheet through
            // startTick and the transform through speed.
            if (m.lastY / 2 >= waveSprite.frameCount && MathUtil.randomBelow(10) == 0) {
                m.lastY = 0;
                m.startTick = MathUtil.randomBelow(6);
                m.speed = MathUtil.randomBelow(5);
            }
        }
        for (int i = 0; i < cloudPuffs.size(); i++) {
            Mover2 mover;
            (mover = (Mover2) cloudPuffs.get(i)).step();
            // A puff is dropped once it is more than 50 pixels left of the view or more than 15
            // pixels below the view's bottom.
            if (mover.x < Screen.cachedView.viewX - 50 || mover.y > Screen.cachedView.viewY + TouchGameCanvas.screenHeight + 15) {
                cloudPuffs.removeAt(i);
                i--;
            }
        }
        // Random spawns each frame: a removable haze row at 1 in 20, a bird inside the column at 1
        // in 5, and at 1 in 3 a burst of MathUtil.randomRange(2, 4) fireflies. Burst fireflies
        // drift half as fast sideways as those from loadAssets.
        if (MathUtil.randomBelow(20) == 0) {
            Mover2 mover;
            (mover = new Mover2(baseX + 18, baseY - 15)).lastY = 1;
            mover.velocityY = -MathUtil.randomRange(6, 10);
            hazes.add(mover);
        }
        if (MathUtil.randomBelow(5) == 0) {
            Mover2 mover;
            (mover = new Mover2(baseX + 18 + MathUtil.randomBelow(sceneWidth - 36), baseY - 15 - MathUtil.randomBelow(10))).lastY = 0;
            mover.velocityY = -MathUtil.randomRange(7, 12);
            birds.add(mover);
        }
        if (MathUtil.randomBelow(3) == 0) {
            int n = MathUtil.randomRange(2, 4);
            for (int j = 0; j < n; j++) {
                Mover2 mover;
                if ((mover = new Mover2(baseX - 24 + MathUtil.randomBelow(sceneWidth + 48), baseY + 40)).x - baseX < (sceneWidth + 36) / 3) {
                    mover.lastY = 1;
                    mover.speed = 0;
                    mover.velocityX = 1;
                } else if (mover.x - baseX > (sceneWidth + 36) / 3 << 1) {
                    mover.lastY = 1;
                    mover.speed = 2;
                    mover.velocityX = MathUtil.randomNonZero(2);
                } else {
                    mover.lastY = 0;
                    mover.speed = 0;
                    mover.velocityX = -1;
                }
                mover.velocityY = -7;
                fireflies.add(mover);
            }
        }
        // Puffs begin just above the top of the view at a random x across it. lastY indexes one of
        // the three cloudImages, and speed 0 puts the puff in front of the player.
        if (frameCount > 1000 && MathUtil.randomBelow(30 - difficulty) == 0) {
            Mover2 mover;
            (mover = new Mover2()).x = Screen.cachedView.viewX + 10 + MathUtil.randomBelow(TouchGameCanvas.screenWidth);
            mover.y = Screen.cachedView.viewY - 10;
            mover.velocityX = -MathUtil.randomBelow(2);
            mover.velocityY = 2;
            mover.lastY = MathUtil.randomBelow(3);
            mover.speed = MathUtil.randomBelow(4);
            cloudPuffs.add(mover);
        }
        if (GameScreen.gameState.stuckCount == 0) {
            // Phase 0 advances when the player is within 10 pixels on both axes of the current
            // point. For example, (183, 575) against (180, 580) gives differences of 3 and 5, so
            // stepIndex moves on. Passing the last point stops the player and enters phase 1.
            // Reaching point 1 sets started and raises the speed to 4.
            if (stepIndex < stepPixels.length && MathUtil.abs(GameScreen.gameState.x - stepPixels[stepIndex][0]) < 10 && MathUtil.abs(GameScreen.gameState.y - stepPixels[stepIndex][1]) < 10) {
                if (++stepIndex >= stepPixels.length) {
                    GameScreen.gameState.velocityX = 0;
                    GameScreen.gameState.velocityY = 0;
                    GameScreen.gameState.stuckCount = 1;
                } else {
                    loadStep();
                    if (stepIndex == 1) {
                        started = true;
                        GameScreen.gameState.setSpeed(4, 4);
                    }
                }
            }
        } else if (GameScreen.gameState.stuckCount == 1) {
            // Once within 4 pixels of its target, the player has a 1 in 25 chance each frame to
            // pick a new targetX. With baseX 140 and sceneWidth 170 that is 160 plus
            // MathUtil.randomBelow(94); targetY is kept.
            if (MathUtil.abs(GameScreen.gameState.x - GameScreen.gameState.targetX) < 4 && MathUtil.abs(GameScreen.gameState.y - GameScreen.gameState.targetY) < 4 && MathUtil.randomBelow(25) == 0) {
                GameScreen.gameState.targetX = baseX + 20 + MathUtil.randomBelow(sceneWidth - 76);
            }
        } else if (GameScreen.gameState.stuckCount == 3) {
            // Phase 3 walks the alternate list the same way but has no end action; the length
            // guard keeps stepIndex in range. Then viewMinX is clamped at 700 - 30 - 540 - 45 =
            // 85, and scrolling is locked.
            if (stepIndex < stepPixels.length && MathUtil.abs(GameScreen.gameState.x - stepPixels[stepIndex][0]) < 10 && MathUtil.abs(GameScreen.gameState.y - stepPixels[stepIndex][1]) < 10 && ++stepIndex < stepPixels.length) {
                loadStep();
            }
            if (Screen.cachedView.viewMinX <= screenHeight - 30 - 540 - 45) {
                Screen.cachedView.viewMinX = screenHeight - 30 - 540 - 45;
                scrollLocked = true;
            }
        }
        if (GameScreen.gameState.stuckCount == 1) {
            // At most one press is handled per frame, checked in the order 1, 2, 3, 0. Each press
            // sends the pair (3, direction), clears the press and raises lastTargetId.
            if (GameCanvas2.isDirectionPressed(1)) {
                PacketSender3.getInstance().sendTwoBytesB((byte) 3, (byte) 1);
                GameCanvas2.clearDirection(1);
                Player2.lastTargetId++;
            } else if (GameCanvas2.isDirectionPressed(2)) {
                PacketSender3.getInstance().sendTwoBytesB((byte) 3, (byte) 2);
                GameCanvas2.clearDirection(2);
                Player2.lastTargetId++;
            } else if (GameCanvas2.isDirectionPressed(3)) {
                PacketSender3.getInstance().sendTwoBytesB((byte) 3, (byte) 3);
                GameCanvas2.clearDirection(3);
                Player2.lastTargetId++;
            } else if (GameCanvas2.isDirectionPressed(0)) {
                PacketSender3.getInstance().sendTwoBytesB((byte) 3, (byte) 0);
                GameCanvas2.clearDirection(0);
                Player2.lastTargetId++;
            }
        }
        Player2 player = GameScreen.gameState;
        // Scans the players for the one whose id matches the slot of the first upgradesA entry.
        // The partner is created on the first match. disabled becomes true only when the partner
        // was created on this pass and that entity has both frames and an item. Until then, every
        // frame repeats the scan and refreshes frames and icon.
        if (Player2.partner == null || !Player2.partner.disabled) {
            for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
                Player3 entity = (Player3) GameScreen.players.get(i);
                if (Player2.upgradesA.size() > 0 && ((FriendEntry) Player2.upgradesA.get(0)).slot == entity.id) {
                    boolean ready = true;
                    if (Player2.partner == null) {
                        Player2.partner = new Player(entity.id, entity.x, entity.y, (byte) entity.direction);
                    } else {
                        ready = false;
                    }
                    if (entity.frames != null) {
                        Player2.partner.setFrames(entity.frames, entity.frameMode);
                    } else {
                        ready = false;
                    }
                    if (entity.item != null) {
                        Player2.partner.iconId = entity.item.rawType;
                    } else {
                        ready = false;
                    }
                    Player2.partner.disabled = ready;
                }
            }
        }
        if (Player2.partner != null) {
            if (Player2.partner != null) {
                // Each frame the partner moves to the player. Any vertical motion marks its
                // effects done.
                Player2.partner.reset(player.x, player.y, 0, (byte) player.direction);
            }
            if (player.velocityY != 0) {
                Player2.partner.markEffectsDone();
            }
            // Outside phase 2, effects are spawned every 8th frame and every 6th frame. A third
            // effect comes at 1 in 4 odds facing the other way: direction 0 becomes 2, and any
            // other direction becomes 0.
            if (player.stuckCount != 2) {
                if (GameCanvas2.frameCounter % 8 == 0) {
                    Player2.partner.spawnEffect(player.x, player.y, -1, (byte) player.direction, -3);
                }
                if (MathUtil.randomBelow(4) == 0) {
                    Player2.partner.spawnEffect(player.x, player.y, 0, (byte) (player.direction == 0 ? 2 : 0), -3);
                }
                if (GameCanvas2.frameCounter % 6 == 0) {
                    Player2.partner.spawnEffect(player.x, player.y, 2, (byte) player.direction, -3);
                }
            }
            Player2.partner.updateEffects();
        }
        if (player.stuckCount == 0) {
            player.stepMovement();
            player.y += player.velocityY;
            player.x += player.velocityX;
        } else if (player.stuckCount == 1) {
            player.stepMovement();
            player.y += player.velocityY;
            player.x += player.velocityX;
        } else if (player.stuckCount == 2) {
            // Phase 2 skips stepMovement and applies gravity. Starting from setPhase's -12,
            // velocityY reaches the cap of 10 after 22 frames.
            player.y += player.velocityY;
            player.x += player.velocityX;
            if (player.velocityY < 10) {
                player.velocityY++;
            }
        } else if (player.stuckCount == 3) {
            player.stepMovement();
            player.y += player.velocityY;
            player.x += player.velocityX;
        }
        if (!scrollLocked) {
            // Keeps the player horizontally centred and two thirds of the way down the view. For
            // example, with a visible height of 800 the offset is (800 / 3) * 2 = 532.
            Screen.cachedView.setScroll(GameScreen.gameState.x - TouchGameCanvas.screenWidth / 2, GameScreen.gameState.y - (TouchGameCanvas.screenHeight / 3 << 1));
        }
        // Animation, timers and flags update after the position, so they see this frame's
        // movement.
        player.updateAnimation();
        player.updateTimers();
        player.updateFlags();
        Screen.cachedView.update();
        if (PvpScreen.moveCooldown > 0) {
            PvpScreen.moveCooldown--;
        }
    }

    public static void loadStep() {
        // Copies the point at stepIndex into the player's target. Callers must check that
        // stepIndex < stepPixels.length first, as update does.
        GameScreen.gameState.targetX = stepPixels[stepIndex][0];
        GameScreen.gameState.targetY = stepPixels[stepIndex][1];
        GameScreen.gameState.hasTarget = true;
    }

    public static void setPhase(byte mode) {
        // Modes other than 2 and 3 only set stuckCount.
        GameScreen.gameState.stuckCount = mode;
        if (mode == 2) {
            // Launches the player up and to the left, clears its card effects and freezes the
            // view. It also adds three sparkles at random non-zero offsets around the player.
            GameScreen.gameState.velocityY = -12;
            GameScreen.gameState.velocityX = -8;
            GameScreen.gameState.card.effects.clear();
            scrollLocked = true;
            for (int i = 0; i < 3; i++) {
                Mover2 mover;
                (mover = new Mover2()).x = GameScreen.gameState.x + MathUtil.randomNonZero(15);
                mover.y = GameScreen.gameState.y + MathUtil.randomNonZero(5);
                sparkles.add(mover);
            }
            return;
        }
        if (mode == 3) {
            stepIndex = 0;
            int count;
            // Rebuilds the path from the alternate list. {244, 420} becomes (244, 250), and {184,
            // 600} becomes (184, 70).
            stepPixels = new int[count = stepPositionsAlt.length][2];
            for (int i = 0; i < stepPositionsAlt.length; i++) {
                stepPixels[i] = new int[2];
                stepPixels[i][0] = stepPositionsAlt[i][0];
                stepPixels[i][1] = screenHeight - 30 - stepPositionsAlt[i][1];
            }
            GameScreen.gameState.targetX = stepPixels[stepIndex][0];
            GameScreen.gameState.targetY = stepPixels[stepIndex][1];
            return;
        }
    }

    /** Releases all scene objects. */
    public static void clears() {
        // Everything becomes zero, false or null. initState must run before loadAssets, since
        // loadAssets reads the lists and arrays that initState creates.
        baseX = 0;
        baseY = 0;
        sceneWidth = 0;
        scrollRange = 0;
        stepIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        stars = null;
        hazes = null;
        birds = null;
        fireflies = null;
        waves = null;
        waterTiles = null;
        cloudPuffs = null;
        sparkles = null;
        gotoSigns = null;
        starSprite = null;
        hazeSprite = null;
        birdSprite = null;
        groundSprite = null;
        sparkleSprite = null;
        waveSprite = null;
        seaSprite = null;
        cloudImages = null;
        gotoImages = null;
        bushOffsets = null;
        groundPattern = null;
        stepPositions = null;
        stepPixels = null;
        stepPositionsAlt = null;
        started = false;
        scrollLocked = false;
        frameCount = 0;
        difficulty = 0;
    }
}
