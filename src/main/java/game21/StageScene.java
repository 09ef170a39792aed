/*
 * Builds and runs a scrolling sky scene on its own 480x700 surface. loadAssets fills the effect
 * lists with Mover objects and puts the local player at the start of the outbound waypoint path.
 * Each frame, update moves every list, spawns new effects and steers the player, and render paints
 * sea, shaft, effects, player and HUD from back to front. The player's unusedPublicInt holds the
 * phase: 0 follows the outbound waypoints, 1 wanders and takes direction input, 2 is a launched
 * fall, and 3 follows the alternate waypoints that setState installs. All state is static;
 * initialize creates the lists that loadAssets refills and clears nulls them, so initialize must
 * run again before loadAssets after clears.
 */
package game21;

/**
 * Scrolling sky scene on its own fixed-size surface: the local player is steered along fixed waypoints while
 * sky, sea and cloud effects animate around a central shaft, with a second waypoint set for the final phase.
 */
public final class StageScene {
    // =====================================================================
    //  State
    // =====================================================================

    private static int originX;                            // horizontal origin of the field
    /**
     * Set twice: initialize derives it from the canvas height minus 100, then loadAssets sets it
     * to 700 - 120 = 580 on the scene surface.
     */
    private static int groundY;                            // baseline / ground y-coordinate
    private static int segmentWidth;                   // width of the path segment
    private static int screenHeight; private static int screenWidth; // reference coordinate space
    /**
     * Effects that rise above groundY - viewHeight (580 - 504 = 76 after loadAssets) are wrapped
     * back down or removed in update.
     */
    private static int viewHeight;                     // vertical span of background scrolling
    /**
     * Counted up once per update; at 1000 cloud puffs start, and exactly at 2000, 2500 and 3500
     * the difficulty is raised.
     */
    private static int frameCount;                     // frame counter for timed difficulty growth
    /**
     * difficulty is subtracted from 30 to give the puff spawn odds, so 0 means 1 in 30 per frame
     * and 20 means 1 in 10.
     */
    private static int pathIndex; private static int difficulty;    // current waypoint index and stage difficulty
    /**
     * Set in update when pathIndex first becomes 1 during phase 0; reset by loadAssets and clears.
     */
    public static boolean reachedSecondWaypoint;   // second waypoint reached
    /**
     * Set by setState(2), or in phase 3 when the camera target reaches its upper limit; update
     * stops calling follow while it is true.
     */
    public static boolean playerClamped;               // camera no longer follows the player
    /**
     * hitLeft is passed to draw as the transform, so the two wall columns can face opposite ways;
     * tickCount drives the animation frame.
     */
    private static ObjectList flyers;                // flying overlay elements along the shaft edges
    /**
     * Rows with hitRight 0 are recycled to the bottom when they leave the top; rows with hitRight
     * 1 are removed instead.
     */
    private static ObjectList rowTiles;              // rows of sky tiles rising through the shaft
    private static ObjectList fallingItems;                 // rising sky particles inside the shaft
    private static ObjectList particles;                 // small rising particles from below the shaft
    private static ObjectList seaTiles;                   // animated tiles in the simulated ocean band
    private static ObjectList wavePieces;         // decorative wave texture pieces
    private static ObjectList puffs;                // cloud puffs drifting down from the top of the view
    /**
     * Only setState(2) adds to this list, and update never moves them, so they stay where they
     * were placed.
     */
    private static ObjectList sparkles;               // particles drawn in front of the player
    /**
     * hitRight selects the gotoImages entry and decides which render pass draws the marker.
     */
    private static ObjectList markers;             // "goto" sprites drawn in the final-phase band
    private static SpriteImage[] cloudImages;           // cloud puff sprites
    private static SpriteImage[] gotoImages;           // "goto" prompt sprites
    private static int[] tileFrames;        // frame indices for sky tile strips
    private static int[] skyFrames;      // frame indices for sky background strip
    private static int[][] waypoints;      // outbound waypoints (y measured upward from the ground line)
    /**
     * Holds the active path; loadAssets fills it from waypoints, and setState(3) replaces it with
     * the converted alternate set.
     */
    private static int[][] scaledWaypoints; // waypoints converted to screen space
    /**
     * Converted by setState(3) with the same rule as waypoints: {244, 420} becomes (244, 700 - 30
     * - 420 = 250).
     */
    private static int[][] alternateWaypoints; // waypoints used during the final phase
    private static AnimatedSprite skyEffect0;
    private static AnimatedSprite skyEffect1;
    private static AnimatedSprite skyEffect2;
    private static AnimatedSprite skyEffect3;
    private static AnimatedSprite skyEffect4;
    private static AnimatedSprite seaSprite1;
    private static AnimatedSprite seaSprite2;

    static { Static.regClass(61); cinitclone(); }

    /**
     * Initialise static defaults for the sky-voyage layout and effect lists.
     */
    public static void initialize() {
        originX = 140;
        // Provisional value; loadAssets later sets groundY again from the 700-pixel scene height.
        groundY = GameCanvas.screenHeight - 100;
        pathIndex = 0;
        // The lists are created only here; loadAssets clears and refills them without creating
        // them, so it depends on this method having run.
        flyers = new ObjectList((byte) 0);
        rowTiles = new ObjectList((byte) 0);
        fallingItems = new ObjectList((byte) 0);
        particles = new ObjectList((byte) 0);
        seaTiles = new ObjectList((byte) 0);
        wavePieces = new ObjectList((byte) 0);
        puffs = new ObjectList((byte) 0);
        sparkles = new ObjectList((byte) 0);
        markers = new ObjectList((byte) 0);
        // Three entries each, matching the cloud0..2 and goto0..2 images that loadAssets loads by
        // index.
        cloudImages = new SpriteImage[3];
        gotoImages = new SpriteImage[3];
        // Seven entries, one per 24-pixel cell across the 170-wide shaft (7 * 24 = 168); the first
        // and last entries differ from the five middle ones, giving distinct edge cells.
        tileFrames = new int[] { 0, 1, 1, 1, 1, 1, 2 };
        // render adds 0 or 1 to each of these values, so every cell alternates between two
        // adjacent frames.
        skyFrames = new int[] { 0, 2, 2, 2, 2, 2, 4 };
        // Five points as {x, height}; loadAssets converts height to screen y as 700 - 30 - height,
        // so {180, 90} becomes (180, 580).
        waypoints = new int[][] { { 180, 90 }, { 220, 120 }, { 200, 190 }, { 244, 270 }, { 184, 320 } };
        alternateWaypoints = new int[][] { { 244, 420 }, { 184, 600 } };
        reachedSecondWaypoint = false;
        playerClamped = false;
        frameCount = 0;
    }

    /**
     * Runs from the static initializer after Loader.ensureInit(36), so the defaults exist as soon
     * as the class loads.
     */
    public static void cinitclone() { Loader.ensureInit(36); initialize(); }

    // =====================================================================
    //  Asset loading and setup
    // =====================================================================

    public static void loadAssets() {
        // The scene uses a fixed 480x700 surface independent of the device canvas; with these
        // values the shaft spans x 140 to 310 and the ground line sits at y 580.
        screenHeight = 700;
        screenWidth = 480;
        originX = 140;
        groundY = screenHeight - 120;
        segmentWidth = 170;
        viewHeight = 504;
        skyEffect0 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/eff_sky0.png"), 24, 24);
        skyEffect1 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/eff_sky1.png"), 24, 24);
        skyEffect2 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/eff_sky2.png"), 36, 32);
        skyEffect3 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/eff_sky3.png"), 24, 24);
        skyEffect4 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/eff_sky4.png"), 24, 24);
        seaSprite1 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/sea1.png"), 24, 24);
        seaSprite2 = new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/sea2.png"), 24, 24);
        new AnimatedSprite(
                SpriteImage.loadFromResource("/bg/redline6.png"), 48, 48);
        int k;
        for (k = 0; k < cloudImages.length; k++)
            cloudImages[k] = SpriteImage.loadFromResource("/bg/cloud" + k + ".png");
        for (k = 0; k < gotoImages.length; k++)
            gotoImages[k] = SpriteImage.loadFromResource("/bg/goto" + k + ".png");
        flyers.clear();
        // Two columns of flyers sit just inside the shaft walls at x 141 and 309, stacked every 24
        // px; viewHeight / 24 = 21 gives rows 0 through 21, so 22 per side and 44 in all.
        for (int i = 0; i <= viewHeight / 24; i++) {
            Mover m0 = new Mover(originX + 1, groundY - 24 - i * 24);
            m0.hitLeft = 2;
            // A random start below twice the frame count lines up with render's tickCount / 2
            // frame choice, so the columns do not animate in step.
            m0.tickCount = MathUtil.randomInt(skyEffect0.frameCount << 1);
            m0.dy = -8;
            flyers.add(m0);
            m0 = new Mover(originX - 1 + segmentWidth, groundY - 24 - i * 24);
            m0.hitLeft = 0;
            m0.tickCount = MathUtil.randomInt(skyEffect0.frameCount << 1);
            m0.dy = -8;
            flyers.add(m0);
        }
        rowTiles.clear();
        // The number of rows depends on the device canvas height / 60; the first row sits at
        // groundY - 15 and each later row is about 80 px higher, plus 0 to 39 px of random jitter.
        for (int z = 0; z < GameCanvas.screenHeight / 60; z++) {
            Mover m1 = new Mover(originX + 12, groundY - 15);
            if (z > 0)
                m1.y -= z * 80 + MathUtil.randomInt(40);
            m1.hitRight = 0;
            m1.dy = -8;
            rowTiles.add(m1);
        }
        fallingItems.clear();
        for (int c = 0; c < GameCanvas.screenHeight / 60; c++) {
            // Items start at random x across the shaft with a 24 px margin on both sides, and at
            // random heights within the scrolling span.
            Mover m2 = new Mover(originX - 24 + MathUtil.randomInt(segmentWidth + 48),
                    groundY - 15 - MathUtil.randomInt(viewHeight));
            m2.hitRight = 0;
            m2.dy = -MathUtil.randomRange(7, 12);
            fallingItems.add(m2);
        }
        particles.clear();
        // Twelve particles start 40 px below the ground line. The shaft plus margin is split into
        // thirds of (170 + 36) / 3 = 68 px. The left third drifts right, the right third gets a
        // mirrored transform and a random non-zero dx, and the middle third drifts left. hitRight
        // selects the sprite row.
        for (int col = 0; col < 12; col++) {
            Mover m3 = new Mover(originX - 24 + MathUtil.randomInt(segmentWidth + 48), groundY + 40);
            if (m3.x - originX < (segmentWidth + 36) / 3) {
                m3.hitRight = 1;
                m3.hitLeft = 0;
                m3.dx = 2;
            } else if (m3.x - originX > (segmentWidth + 36) / 3 << 1) {
                m3.hitRight = 1;
                m3.hitLeft = 2;
                m3.dx = MathUtil.randomNonZero(2);
            } else {
                m3.hitRight = 0;
                m3.hitLeft = 0;
                m3.dx = -2;
            }
            m3.dy = -7;
            particles.add(m3);
        }
        seaTiles.clear();
        // Sea tiles are laid on a 24-pixel grid that starts two cells left of originX: (140 / 24 -
        // 2) * 24 = 72. The two main rows sit at 580 / 24 * 24 = 576 and 600.
        for (int m = 0; m < segmentWidth / MapRegion.tileSize + 5; m++) {
            Mover m4 = new Mover((originX / 24 - 2) * 24 + m * 24, groundY / 24 * 24);
            // Because of precedence this is randomInt((frameCount + 1) * 2), so some tiles start
            // past their last frame and stay hidden until update restarts them.
            m4.hitRight = MathUtil.randomInt(seaSprite1.frameCount + 1 << 1);
            // One tile in five gets transform 0, and the rest get 2.
            m4.hitLeft = (MathUtil.randomInt(5) == 0) ? 0 : 2;
            seaTiles.add(m4);
            m4 = new Mover((originX / 24 - 2) * 24 + m * 24, (groundY / 24 + 1) * 24);
            m4.hitRight = MathUtil.randomInt(seaSprite1.frameCount + 1 << 1);
            m4.hitLeft = (MathUtil.randomInt(5) == 0) ? 0 : 2;
            seaTiles.add(m4);
            // The first and last columns get no third row. The row above the sea is added only for
            // columns 1, 2 and segmentWidth / tileSize onward, which leaves the middle columns
            // without it.
            if (m != 0 && m != segmentWidth / MapRegion.tileSize + 4) {
                m4 = new Mover((originX / 24 - 2) * 24 + m * 24, (groundY / 24 + 2) * 24);
                m4.hitRight = MathUtil.randomInt(seaSprite1.frameCount + 1 << 1);
                m4.hitLeft = (MathUtil.randomInt(5) == 0) ? 0 : 2;
                seaTiles.add(m4);
                if (m > 2 && m < segmentWidth / MapRegion.tileSize) {
                    continue;
                }
                m4 = new Mover((originX / 24 - 2) * 24 + m * 24, (groundY / 24 - 1) * 24);
                m4.hitRight = MathUtil.randomInt(seaSprite1.frameCount + 1 << 1);
                m4.hitLeft = (MathUtil.randomInt(5) == 0) ? 0 : 2;
                seaTiles.add(m4);
            }
        }
        wavePieces.clear();
        // Wave pieces form a grid across the full 480 width and the bottom 160 px. The counter
        // starts at 0 to 13, speedCap 0 (one in six) selects sea1 and any other value selects
        // sea2, and hitLeft 0 flips the piece.
        for (int p = 0; p <= screenWidth / MapRegion.tileSize; p++) {
            for (int j = 0; j <= 160 / MapRegion.tileSize; j++) {
                Mover m5 = new Mover(p * MapRegion.tileSize, screenHeight - 160 + j * MapRegion.tileSize);
                m5.hitRight = MathUtil.randomInt(14);
                m5.speedCap = MathUtil.randomInt(6);
                m5.hitLeft = MathUtil.randomInt(5);
                m5.dx = 0;
                m5.dy = 0;
                wavePieces.add(m5);
            }
        }
        puffs.clear();
        sparkles.clear();
        scaledWaypoints = new int[waypoints.length][2];
        int i2;
        for (i2 = 0; i2 < waypoints.length; i2++) {
            scaledWaypoints[i2] = new int[2];
            scaledWaypoints[i2][0] = waypoints[i2][0];
            scaledWaypoints[i2][1] = screenHeight - 30 - waypoints[i2][1];
        }
        // Three marker rows at y 100, 89 and 80, spaced 45, 86 and 70 px so that each covers the
        // 480 width; hitRight 0 draws behind the shaft in render, and 1 and 2 draw in front.
        for (i2 = 0; i2 <= 10; i2++) {
            Mover ui = new Mover(i2 * 45, screenHeight - 30 - 550 - 20);
            ui.hitRight = 0;
            markers.add(ui);
        }
        for (i2 = 0; i2 <= 5; i2++) {
            Mover ui = new Mover(i2 * 86, screenHeight - 30 - 550 - 6 - 25);
            ui.hitRight = 1;
            markers.add(ui);
        }
        for (i2 = 0; i2 <= 6; i2++) {
            Mover ui = new Mover(i2 * 70, screenHeight - 30 - 550 - 20 - 20);
            ui.hitRight = 2;
            markers.add(ui);
        }
        MainCanvas.secondaryScreen.id = null;
        pathIndex = 0;
        BattleScreen.localPlayer.setTargetTile(2, 2);
        BattleScreen.localPlayer.posX = 50;
        BattleScreen.localPlayer.posY = screenHeight - 30;
        BattleScreen.localPlayer.motion = 2;
        BattleScreen.localPlayer.facing = 2;
        // The mount copies the player's id, position, facing and frames at load time.
        BattleScreen.localPlayer.mount = new Enemy(BattleScreen.localPlayer.id, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY,
                (byte) BattleScreen.localPlayer.facing);
        BattleScreen.localPlayer.mount.setFrames(BattleScreen.localPlayer.frames, BattleScreen.localPlayer.frameMode);
        BattleScreen.localPlayer.targetX = scaledWaypoints[pathIndex][0];
        BattleScreen.localPlayer.targetY = scaledWaypoints[pathIndex][1];
        BattleScreen.localPlayer.hasTarget = true;
        BaseScreen.cachedBitmap.cameraX = 0;
        BaseScreen.cachedBitmap.cameraY = 0;
        // The first two arguments are the scene size minus the canvas size on each axis; the last
        // two put the player at the canvas centre.
        BaseScreen.cachedBitmap.setLimits(screenWidth - GameCanvas.screenWidth, screenHeight - GameCanvas.screenHeight,
                BattleScreen.localPlayer.posX - GameCanvas.centerX, BattleScreen.localPlayer.posY - GameCanvas.centerY);
        reachedSecondWaypoint = false;
        playerClamped = false;
        frameCount = 0;
        difficulty = 0;
        // Zeroing the countdown and start time resets the timer bar that render draws while
        // PartyInfo.entries is set.
        RunnerScene.countdown = 0;
        RunnerScene.startTime = 0L;
    }

    // =====================================================================
    //  Frame loop
    // =====================================================================

    public static void render(Painter g) {
        int i;
        // Fills the bottom 200 px of the surface (y 500 to 700) with a solid colour under the sea
        // sprites.
        g.setColor(-12410121);
        g.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (MainCanvas.cursorImage != null)
            MainCanvas.cursorImage.paint(g);
        for (i = 0; i < wavePieces.size(); i++) {
            Mover wp = (Mover) wavePieces.get(i);
            // A piece is hidden while hitRight / 2 is 7 or more, and stays hidden until update's
            // 1-in-10 restart, so the pieces flicker on and off at random.
            if (wp.hitRight / 2 < 7)
                if (wp.speedCap == 0) {
                    seaSprite1.draw(wp.hitRight / 2, wp.x, wp.y, (wp.hitLeft == 0) ? 2 : 0, 0, g);
                } else {
                    seaSprite2.draw((3 + wp.hitRight / 2) % seaSprite2.frameCount, wp.x, wp.y,
                            (wp.hitLeft == 0) ? 2 : 0, 0, g);
                }
        }
        for (i = 0; i < seaTiles.size(); i++) {
            Mover st = (Mover) seaTiles.get(i);
            // A tile is hidden once its counter passes the last frame, and shows again when update
            // restarts it.
            if (st.hitRight / 2 < seaSprite1.frameCount) {
                seaSprite1.draw(st.hitRight / 2, st.x, st.y, st.hitLeft, 0, g);
            }
        }
        for (i = 0; i < puffs.size(); i++) {
            Mover pf = (Mover) puffs.get(i);
            // Puffs with non-zero hitLeft are drawn here, behind the shaft; those with hitLeft 0
            // are drawn later, in front of the player.
            if (pf.hitLeft != 0) {
                g.drawImage(cloudImages[pf.hitRight], pf.x, pf.y, 3);
            }
        }
        // Phase 3 only: a 40 px band at y 700 - 30 - 550 - 60 = 60, spanning the view width from
        // cameraX, with the row-0 markers on it.
        if (BattleScreen.localPlayer.unusedPublicInt == 3) {
            g.setColor(-2492417);
            g.fillRect(BaseScreen.cachedBitmap.cameraX, screenHeight - 30 - 550 - 60, GameCanvas.screenWidth, 40);
            for (i = 0; i < markers.size(); i++) {
                Mover ui = (Mover) markers.get(i);
                if (ui.hitRight == 0 && (ui.x + 25 > BaseScreen.cachedBitmap.cameraX
                        || ui.x - 25 < BaseScreen.cachedBitmap.cameraX + GameCanvas.screenWidth))
                    g.drawImage(gotoImages[0], ui.x, ui.y, 0);
            }
        }
        g.setColor(-11221251);
        // Fills the shaft interior from x 143, 164 px wide, and from y 76 down to 76 + 480 = 556,
        // which leaves the bottom cell row to skyEffect3.
        g.fillRect(originX + 3, groundY - viewHeight, segmentWidth - 6, viewHeight - 24);
        for (i = 0; i < 7; i++) {
            // frameCounter / 2 % 2 flips between 0 and 1 every two frames, which alternates each
            // cell between skyFrames[i] and the next frame.
            skyEffect3.draw(skyFrames[i] + MainCanvas.frameCounter / 2 % 2, originX + 1 + i * 24,
                    groundY - 24, 0, 0, g);
        }
        for (i = 0; i < flyers.size(); i++) {
            Mover fl = (Mover) flyers.get(i);
            // tickCount / 2 advances the frame every second update, and the modulo keeps it within
            // the sheet.
            skyEffect0.draw(fl.tickCount / 2 % skyEffect0.frameCount, fl.x, fl.y, fl.hitLeft,
                    3, g);
        }
        for (i = 0; i < rowTiles.size(); i++) {
            Mover rt = (Mover) rowTiles.get(i);
            for (int j = 0; j < 7; j++) {
                // Each row tile is drawn as a seven-cell strip using the tileFrames layout.
                skyEffect1.draw(tileFrames[j], rt.x + j * 24, rt.y, 0, 3, g);
            }
        }
        for (i = 0; i < fallingItems.size(); i++) {
            Mover dr = (Mover) fallingItems.get(i);
            skyEffect2.draw(dr.tickCount / 2 % skyEffect2.frameCount, dr.x, dr.y, 0,
                    3, g);
        }
        for (i = 0; i < particles.size(); i++) {
            Mover pa = (Mover) particles.get(i);
            // The frame is hitRight * 4 + speedCap, so hitRight selects a four-frame row and
            // speedCap the step; for example, hitRight 1 with speedCap 2 gives frame 6.
            skyEffect4.draw((pa.hitRight << 2) + pa.speedCap, pa.x, pa.y, pa.hitLeft,
                    3, g);
        }
        // The player is painted after the shaft effects, so sparkles, front puffs and the upper
        // markers overlay it.
        BattleScreen.localPlayer.paintFront(g);
        for (i = 0; i < sparkles.size(); i++) {
            Mover sp = (Mover) sparkles.get(i);
            skyEffect4.draw((sp.hitRight << 2) + sp.speedCap, sp.x, sp.y, sp.hitLeft,
                    3, g);
        }
        for (i = 0; i < puffs.size(); i++) {
            Mover pf = (Mover) puffs.get(i);
            if (pf.hitLeft == 0) {
                g.drawImage(cloudImages[pf.hitRight], pf.x, pf.y, 3);
            }
        }
        if (BattleScreen.localPlayer.unusedPublicInt == 3) {
            for (i = 0; i < markers.size(); i++) {
                Mover ui = (Mover) markers.get(i);
                if (ui.hitRight != 0 && (ui.x + 45 > BaseScreen.cachedBitmap.cameraX
                        || ui.x - 45 < BaseScreen.cachedBitmap.cameraX + GameCanvas.screenWidth))
                    g.drawImage(gotoImages[ui.hitRight], ui.x, ui.y, 0);
            }
        }
        MainCanvas.resetClip(g);
        if (PartyInfo.entries != null) {
            g.setColor(0);
            g.drawRect(GameCanvas.centerX - 41, RunnerScene.bottomY - 21, 81, 8);
            // Remaining time is the countdown minus the time elapsed since startTime; for example,
            // countdown 10000 with 4000 elapsed leaves 6000 of 10000. It is clamped to 0 only in
            // phase 1.
            int remaining = (int) (RunnerScene.countdown - (MainCanvas.lastTickTime - RunnerScene.startTime));
            if (remaining <= 0 && BattleScreen.localPlayer.unusedPublicInt == 1) {
                remaining = 0;
            }
            MainGameScreen.drawProgress(g, (byte) 1, remaining, RunnerScene.countdown, GameCanvas.centerX - 40, RunnerScene.bottomY - 20, 0, 7, 80, 4,
                    false, 0, false, 0);
            // portrait strip: the frame image holds left, middle and right slot parts side by side
            int startX = GameCanvas.centerX - PartyInfo.entries.length / 2 * MainGameScreen.slotSize;
            int count = PartyInfo.entries.length;
            for (int j = 0; j < count; j++) {
                int frameX = MainGameScreen.slotSize;
                // The first slot uses the left part and the last slot uses the part at 2 *
                // slotSize; with a single entry, j == 0 wins and the left part is used.
                if (j == 0) {
                    frameX = 0;
                } else if (j == count - 1) {
                    frameX = MainGameScreen.slotSize << 1;
                }
                SpriteImage frame = PanelRenderer.spareSprite22;
                int size = MainGameScreen.slotSize;
                g.drawRegion(frame, frameX, 0, size, size, 0, startX + j * MainGameScreen.slotSize - MainGameScreen.slotSize / 2,
                        RunnerScene.bottomY - MainGameScreen.slotSize / 2, 0);
                g.drawImage(PartyInfo.entries[j], startX + j * MainGameScreen.slotSize, RunnerScene.bottomY, 3);
                // Slots 0 through PlayerUnit.unusedIntB get the mark overlay; update increments
                // that value once for each direction press in phase 1.
                if (j <= PlayerUnit.unusedIntB) {
                    SpriteImage mark = PanelRenderer.spareSprite11;
                    int markSize = MainGameScreen.slotSize;
                    g.drawRegion(mark, 0, 0, markSize, markSize, 0, startX + j * MainGameScreen.slotSize - MainGameScreen.slotSize / 2,
                            RunnerScene.bottomY - MainGameScreen.slotSize / 2, 0);
                }
            }
        }
        // On pointer devices, the pad frame is drawn and any key matching activeDirection is
        // highlighted while toastTimer is positive; update decrements toastTimer at the end of
        // each frame.
        if (MainCanvas.hasPointerEvents) {
            g.drawImage(MainGameScreen.frameImages[0], MainGameScreen.baseX, MainGameScreen.baseY, 3);
            for (i = 0; i < 4; i++) {
                if (MainGameScreen.toastTimer > 0 && BattleScreen.hud.directionKeys[i] == MainGameScreen.activeDirection) {
                    MainGameScreen.drawDirectionKey(g, i);
                }
            }
        }
    }

    public static void update() {
        frameCount++;
        // Equality checks fire exactly once each as the counter passes 2000, 2500 and 3500.
        if (frameCount == 2000) {
            difficulty = 10;
        } else if (frameCount == 2500) {
            difficulty = 15;
        } else if (frameCount == 3500) {
            difficulty = 20;
        }
        int i;
        for (i = 0; i < flyers.size(); i++) {
            Mover fl = (Mover) flyers.get(i);
            fl.y += fl.dy;
            fl.tickCount++;
            // Flyers rise 8 px per frame; once above y 76 they wrap to groundY - 24, which gives
            // endless columns.
            if (fl.y < groundY - viewHeight) {
                fl.y = groundY - 24;
            }
        }
        for (i = 0; i < rowTiles.size(); i++) {
            Mover rt = (Mover) rowTiles.get(i);
            rt.y += rt.dy;
            rt.tickCount++;
            if (rt.y < groundY - viewHeight)
                if (rt.hitRight == 0) {
                    rt.y = groundY - 15;
                } else {
                    // The i-- keeps the loop index on the element that slid into the removed slot.
                    rowTiles.removeAt(i--);
                }
        }
        for (i = 0; i < fallingItems.size(); i++) {
            Mover dr = (Mover) fallingItems.get(i);
            dr.y += dr.dy;
            dr.tickCount++;
            if (dr.y < groundY - viewHeight) {
                fallingItems.removeAt(i--);
            }
        }
        for (i = 0; i < particles.size(); i++) {
            Mover pa = (Mover) particles.get(i);
            pa.y += pa.dy;
            pa.x += pa.dx;
            pa.tickCount++;
            // speedCap follows tickCount through 1, 2, 3, holds at 3, then falls 2, 1, 0, which
            // fades the particle in and out within its four-frame row.
            if (pa.tickCount < 4) {
                pa.speedCap = pa.tickCount;
            } else if (pa.tickCount <= 6) {
                pa.speedCap = 3;
            } else if (pa.tickCount > 6 && pa.tickCount < 10) {
                pa.speedCap = 9 - pa.tickCount;
            } else {
                pa.speedCap = 0;
            }
            // Starting at groundY + 40 and rising 7 px per frame, a particle passes groundY - 24
            // (64 px up) on its 10th update and is removed, so particles from loadAssets live ten
            // updates.
            if (pa.y < groundY - 24) {
                particles.removeAt(i--);
            }
        }
        for (i = 0; i < seaTiles.size(); i++) {
            Mover st = (Mover) seaTiles.get(i);
            st.hitRight++;
            // Once past its last frame, a tile has a 1-in-4 chance each frame to restart, with a
            // fresh 1-in-5 transform choice.
            if (st.hitRight / 2 >= seaSprite1.frameCount && MathUtil.randomInt(4) == 0) {
                st.hitRight = 0;
                st.hitLeft = (MathUtil.randomInt(5) == 0) ? 0 : 2;
            }
        }
        for (i = 0; i < wavePieces.size(); i++) {
            Mover wp = (Mover) wavePieces.get(i);
            wp.hitRight++;
            // Wave pieces restart with a 1-in-10 chance and pick a new sprite variant and flip.
            if (wp.hitRight / 2 >= seaSprite1.frameCount && MathUtil.randomInt(10) == 0) {
                wp.hitRight = 0;
                wp.speedCap = MathUtil.randomInt(6);
                wp.hitLeft = MathUtil.randomInt(5);
            }
        }
        for (i = 0; i < puffs.size(); i++) {
            Mover pf = (Mover) puffs.get(i);
            pf.update();
            // Puffs are dropped once more than 50 px left of the camera or 15 px below the canvas
            // bottom.
            if (pf.x < BaseScreen.cachedBitmap.cameraX - 50 || pf.y > BaseScreen.cachedBitmap.cameraY + GameCanvas.screenHeight + 15) {
                puffs.removeAt(i--);
            }
        }
        if (MathUtil.randomInt(20) == 0) {
            // Spawned rows start at originX + 18, 6 px right of the initial rows, and have
            // hitRight 1 so they are removed at the top rather than recycled.
            Mover rt = new Mover(originX + 18, groundY - 15);
            rt.hitRight = 1;
            rt.dy = -MathUtil.randomRange(6, 10);
            rowTiles.add(rt);
        }
        if (MathUtil.randomInt(5) == 0) {
            Mover dr = new Mover(originX + 18 + MathUtil.randomInt(segmentWidth - 36), groundY - 15 - MathUtil.randomInt(10));
            dr.hitRight = 0;
            dr.dy = -MathUtil.randomRange(7, 12);
            fallingItems.add(dr);
        }
        if (MathUtil.randomInt(3) == 0) {
            // A burst of randomRange(2, 4) particles is added; these drift at dx ±1, slower than
            // the ±2 used in loadAssets.
            for (int n = MathUtil.randomRange(2, 4), j = 0; j < n; j++) {
                Mover pa = new Mover(originX - 24 + MathUtil.randomInt(segmentWidth + 48), groundY + 40);
                if (pa.x - originX < (segmentWidth + 36) / 3) {
                    pa.hitRight = 1;
                    pa.hitLeft = 0;
                    pa.dx = 1;
                } else if (pa.x - originX > (segmentWidth + 36) / 3 << 1) {
                    pa.hitRight = 1;
                    pa.hitLeft = 2;
                    pa.dx = MathUtil.randomNonZero(2);
                } else {
                    pa.hitRight = 0;
                    pa.hitLeft = 0;
                    pa.dx = -1;
                }
                pa.dy = -7;
                particles.add(pa);
            }
        }
        if (frameCount > 1000) {
            // The spawn odds are 1 in 30, then 1 in 20 from frame 2000, 1 in 15 from 2500 and 1 in
            // 10 from 3500. Each puff enters 10 px above the camera and drifts down 2 px per
            // frame.
            if (MathUtil.randomInt(30 - difficulty) == 0) {
                Mover mk = new Mover();
                mk.x = BaseScreen.cachedBitmap.cameraX + 10 + MathUtil.randomInt(GameCanvas.screenWidth);
                mk.y = BaseScreen.cachedBitmap.cameraY - 10;
                mk.dx = -MathUtil.randomInt(2);
                mk.dy = 2;
                mk.hitRight = MathUtil.randomInt(3);
                mk.hitLeft = MathUtil.randomInt(4);
                puffs.add(mk);
            }
        }
        if (BattleScreen.localPlayer.unusedPublicInt == 0) {
            // Reaching within 10 px on both axes advances the path; after the fifth waypoint the
            // player stops and moves to phase 1.
            if (pathIndex < scaledWaypoints.length && MathUtil.abs(BattleScreen.localPlayer.posX - scaledWaypoints[pathIndex][0]) < 10
                    && MathUtil.abs(BattleScreen.localPlayer.posY - scaledWaypoints[pathIndex][1]) < 10) {
                pathIndex++;
                if (pathIndex >= scaledWaypoints.length) {
                    BattleScreen.localPlayer.dx = 0;
                    BattleScreen.localPlayer.dy = 0;
                    BattleScreen.localPlayer.unusedPublicInt = 1;
                } else {
                    updateTarget();
                    if (pathIndex == 1) {
                        reachedSecondWaypoint = true;
                        BattleScreen.localPlayer.setTargetTile(4, 4);
                    }
                }
            }
        } else if (BattleScreen.localPlayer.unusedPublicInt == 1) {
            if (MathUtil.abs(BattleScreen.localPlayer.posX - BattleScreen.localPlayer.targetX) < 4 && MathUtil.abs(BattleScreen.localPlayer.posY - BattleScreen.localPlayer.targetY) < 4
                    && MathUtil.randomInt(25) == 0) {
                // Once near the target, a 1-in-25 chance per frame picks a new targetX from
                // originX + 20 up to just below originX + 114, that is 160 to 253.
                BattleScreen.localPlayer.targetX = originX + 20 + MathUtil.randomInt(segmentWidth - 76);
            }
        } else if (BattleScreen.localPlayer.unusedPublicInt == 3) {
            if (pathIndex < scaledWaypoints.length && MathUtil.abs(BattleScreen.localPlayer.posX - scaledWaypoints[pathIndex][0]) < 10
                    && MathUtil.abs(BattleScreen.localPlayer.posY - scaledWaypoints[pathIndex][1]) < 10) {
                pathIndex++;
                if (pathIndex < scaledWaypoints.length) {
                    updateTarget();
                }
            }
            // Limits the camera's target y to 700 - 30 - 540 - 45 = 85 and stops further follow
            // calls.
            if (BaseScreen.cachedBitmap.targetY <= screenHeight - 30 - 540 - 45) {
                BaseScreen.cachedBitmap.targetY = screenHeight - 30 - 540 - 45;
                playerClamped = true;
            }
        }
        if (BattleScreen.localPlayer.unusedPublicInt == 1) {
            // The else-if chain sends at most one press per frame, checking groups 1, 2, 3 and
            // then 0. It sends the bytes (3, group), clears that group and increments the mark
            // count.
            if (MainCanvas.isGroupPressed(1)) {
                MessageSender.getInstance().sendTwoBytesAlt((byte) 3, (byte) 1);
                MainCanvas.clearGroup(1);
                PlayerUnit.unusedIntB++;
            } else if (MainCanvas.isGroupPressed(2)) {
                MessageSender.getInstance().sendTwoBytesAlt((byte) 3, (byte) 2);
                MainCanvas.clearGroup(2);
                PlayerUnit.unusedIntB++;
            } else if (MainCanvas.isGroupPressed(3)) {
                MessageSender.getInstance().sendTwoBytesAlt((byte) 3, (byte) 3);
                MainCanvas.clearGroup(3);
                PlayerUnit.unusedIntB++;
            } else if (MainCanvas.isGroupPressed(0)) {
                MessageSender.getInstance().sendTwoBytesAlt((byte) 3, (byte) 0);
                MainCanvas.clearGroup(0);
                PlayerUnit.unusedIntB++;
            }
        }
        PlayerUnit local = BattleScreen.localPlayer;
        // The search runs each frame until mount2.flipped is true. flipped becomes true only when
        // the mount was newly created from the entity whose id matches the first bonusList entry
        // and that entity has both frames and equipment.
        if (PlayerUnit.mount2 == null || !PlayerUnit.mount2.flipped) {
            for (i = BattleScreen.entities.size() - 1; i >= 0; i--) {
                Character ch = (Character) BattleScreen.entities.get(i);
                if (PlayerUnit.bonusList.size() > 0 && ((SocialEntry) PlayerUnit.bonusList.get(0)).uid == ch.id) {
                    boolean ok = true;
                    if (PlayerUnit.mount2 == null) {
                        PlayerUnit.mount2 = new Enemy(ch.id, ch.posX, ch.posY, (byte) ch.facing);
                    } else {
                        ok = false;
                    }
                    if (ch.frames != null) {
                        PlayerUnit.mount2.setFrames(ch.frames, ch.frameMode);
                    } else {
                        ok = false;
                    }
                    if (ch.equipped != null) {
                        PlayerUnit.mount2.iconIndex = ch.equipped.mode;
                    } else {
                        ok = false;
                    }
                    PlayerUnit.mount2.flipped = ok;
                }
            }
        }
        if (PlayerUnit.mount2 != null) {
            if (PlayerUnit.mount2 != null) {
                // The mount is repositioned on the player every frame before its trail effects are
                // added.
                PlayerUnit.mount2.reset(local.posX, local.posY, 0, (byte) local.facing);
            }
            if (local.dy != 0) {
                PlayerUnit.mount2.markEffectsStale();
            }
            if (local.unusedPublicInt != 2) {
                // Outside phase 2, the trail gets one effect every 8th frame, one with mirrored
                // facing on a 1-in-4 chance, and one every 6th frame.
                if (MainCanvas.frameCounter % 8 == 0) {
                    PlayerUnit.mount2.addEffect(local.posX, local.posY, -1, (byte) local.facing, -3);
                }
                if (MathUtil.randomInt(4) == 0) {
                    PlayerUnit.mount2.addEffect(local.posX, local.posY, 0, (byte) ((local.facing == 0) ? 2 : 0), -3);
                }
                if (MainCanvas.frameCounter % 6 == 0) {
                    PlayerUnit.mount2.addEffect(local.posX, local.posY, 2, (byte) local.facing, -3);
                }
            }
            PlayerUnit.mount2.updateEffects14();
        }
        if (local.unusedPublicInt == 0) {
            local.chooseDirection();
            local.posY += local.dy;
            local.posX += local.dx;
        } else if (local.unusedPublicInt == 1) {
            local.chooseDirection();
            local.posY += local.dy;
            local.posX += local.dx;
        } else if (local.unusedPublicInt == 2) {
            // Phase 2 skips steering; dy grows by 1 per frame up to 10, so from setState's -12 the
            // player rises for twelve frames and then falls.
            local.posY += local.dy;
            local.posX += local.dx;
            if (local.dy < 10) {
                local.dy++;
            }
        } else if (local.unusedPublicInt == 3) {
            local.chooseDirection();
            local.posY += local.dy;
            local.posX += local.dx;
        }
        if (!playerClamped) {
            // The camera aims to keep the player centred horizontally and two thirds of the canvas
            // height down from its top edge.
            BaseScreen.cachedBitmap.follow(BattleScreen.localPlayer.posX - GameCanvas.screenWidth / 2, BattleScreen.localPlayer.posY - (GameCanvas.screenHeight / 3 << 1));
        }
        // Player housekeeping and the camera update run after the position change so they see this
        // frame's movement.
        local.updateBlink();
        local.updateBuffs();
        local.updateEffects();
        BaseScreen.cachedBitmap.update();
        if (MainGameScreen.toastTimer > 0) {
            MainGameScreen.toastTimer--;
        }
    }

    public static void updateTarget() {
        // Reads scaledWaypoints at pathIndex, so callers must keep pathIndex below the array
        // length.
        BattleScreen.localPlayer.targetX = scaledWaypoints[pathIndex][0];
        BattleScreen.localPlayer.targetY = scaledWaypoints[pathIndex][1];
        BattleScreen.localPlayer.hasTarget = true;
    }

    // =====================================================================
    //  State changes
    // =====================================================================

    public static void setState(byte st) {
        // Phase 2 launches the player up and left at dx -8, dy -12, stops camera follow and places
        // three sparkles near the player.
        BattleScreen.localPlayer.unusedPublicInt = st;
        if (st == 2) {
            BattleScreen.localPlayer.dy = -12;
            BattleScreen.localPlayer.dx = -8;
            BattleScreen.localPlayer.mount.effects19.tick();
            playerClamped = true;
            for (int i = 0; i < 3; i++) {
                Mover mk = new Mover();
                mk.x = BattleScreen.localPlayer.posX + MathUtil.randomNonZero(15);
                mk.y = BattleScreen.localPlayer.posY + MathUtil.randomNonZero(5);
                sparkles.add(mk);
            }
        } else if (st == 3) {
            // Phase 3 restarts the path on the alternate set: {184, 600} converts to (184, 70).
            // hasTarget keeps its earlier value.
            pathIndex = 0;
            scaledWaypoints = new int[alternateWaypoints.length][2];
            for (int i = 0; i < alternateWaypoints.length; i++) {
                scaledWaypoints[i] = new int[2];
                scaledWaypoints[i][0] = alternateWaypoints[i][0];
                scaledWaypoints[i][1] = screenHeight - 30 - alternateWaypoints[i][1];
            }
            BattleScreen.localPlayer.targetX = scaledWaypoints[pathIndex][0];
            BattleScreen.localPlayer.targetY = scaledWaypoints[pathIndex][1];
        }
    }

    public static void clears() {
        // Resets every field to zero, false or null; after this, initialize must run before
        // loadAssets or render can use the scene again.
        originX = 0;
        groundY = 0;
        segmentWidth = 0;
        viewHeight = 0;
        pathIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        flyers = null;
        rowTiles = null;
        fallingItems = null;
        particles = null;
        seaTiles = null;
        wavePieces = null;
        puffs = null;
        sparkles = null;
        markers = null;
        skyEffect0 = null;
        skyEffect1 = null;
        skyEffect2 = null;
        skyEffect3 = null;
        skyEffect4 = null;
        seaSprite1 = null;
        seaSprite2 = null;
        cloudImages = null;
        gotoImages = null;
        tileFrames = null;
        skyFrames = null;
        waypoints = null;
        scaledWaypoints = null;
        alternateWaypoints = null;
        reachedSecondWaypoint = false;
        playerClamped = false;
        frameCount = 0;
        difficulty = 0;
    }
}
