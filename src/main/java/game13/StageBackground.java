/*
 * Runs a scripted stage scene: a tall column with rising layered sprites, a sea strip along the
 * bottom, and the local player walking a fixed path of waypoints. resetState, which the static
 * initializer runs, creates the lists and tables. loadSprites then loads images, seeds every layer
 * on a fixed 480 by 700 stage, and places the player at the first waypoint's start. update
 * advances one tick: it moves and recycles layers, spawns new items at random, steps the player's
 * state machine, and scrolls the camera. render draws the layers back to front, and setPhase
 * switches the player into falling or alternate-path movement.
 */
package game13;

public final class StageBackground {
    /**
     * Together with areaWidth and areaHeight, this marks the bottom-left of the column the rising
     * layers live in; items start near originY and are recycled or removed once y drops below
     * originY - areaHeight.
     */
    private static int originX; // origin X
    private static int originY; // origin Y
    private static int areaWidth; // area width
    private static int areaHeight; // area height
    /**
     * Indexes pathTargets. It advances in update when the player is within 10 pixels of the
     * current target, and resets to 0 in loadSprites and setPhase(3).
     */
    private static int pathIndex; // current path point index
    /**
     * These hold the fixed stage size set in loadSprites, which is separate from the GameScreen2
     * viewport size; camera bounds are the stage size minus the viewport size.
     */
    private static int screenHeight; // screen height
    private static int screenWidth; // screen width
    /**
     * Every list holds Mover2 objects whose fields are reused per layer: steps drives the
     * animation frame, width is passed as drawRegion's fourth argument or picks the draw pass, and
     * originY is a frame counter or a kind flag depending on the list.
     */
    private static ObjectList fallingParticles; // falling particles
    private static ObjectList cloudStrips; // cloud strips
    private static ObjectList floatingSprites; // floating sprites
    private static ObjectList movingSprites; // moving sprites
    private static ObjectList seaWaves; // sea waves
    private static ObjectList foamTiles; // foam tiles
    /**
     * originY selects one of the three cloudImages. width 0 draws the item after the player, and
     * any other value draws it before.
     */
    private static ObjectList thrownItems; // thrown items
    private static ObjectList frontSprites; // front layer sprites
    /**
     * originY 0, 1 or 2 selects the gotoImages entry. Markers are drawn only while the player's
     * state is 3: row 0 before the player, rows 1 and 2 after.
     */
    private static ObjectList gateMarkers; // gate markers
    private static Animation starSprite; // star sprite
    private static Animation cloudSprite; // cloud sprite
    private static Animation birdSprite; // bird sprite
    private static Animation headerSprite; // header sprite
    private static Animation sparkleSprite; // sparkle sprite
    private static Animation seaSprite1; // sea sprite 1
    private static Animation seaSprite2; // sea sprite 2
    private static SizedImage[] cloudImages; // cloud images
    private static SizedImage[] gotoImages; // goto images
    /**
     * Each table has seven entries, one per 24-pixel tile of a seven-tile strip.
     */
    private static int[] cloudFrames; // cloud frame indices
    private static int[] headerFrames; // header frame indices
    /**
     * Each point holds an x and a height above the ground line. loadSprites turns them into
     * pathTargets with y = screenHeight - 30 - height.
     */
    private static int[][] pathPoints; // path points
    private static int[][] pathTargets; // path target points
    private static int[][] altPathPoints; // alt path points
    /**
     * Set once the player reaches the first waypoint in state 0.
     */
    public static boolean firstPathReached; // first path reached flag
    /**
     * Once set, update stops the camera from following the player.
     */
    public static boolean playerFell; // player fell flag
    /**
     * Thrown items spawn only after frame 1000. difficultyLevel rises to 10, 15 and 20 at frames
     * 2000, 2500 and 3500, which raises the spawn chance from 1 in 30 to 1 in 20, 1 in 15 and 1 in
     * 10.
     */
    private static int frameCount; // frame counter
    private static int difficultyLevel; // difficulty level

    /**
     * Creates the empty lists and three-slot image arrays that loadSprites fills, so it must run
     * before loadSprites. The originY set here is overwritten there with screenHeight - 120.
     */
    public static void resetState() {
        originX = 140; // origin X
        originY = GameScreen2.screenHeight - 100; // origin Y
        pathIndex = 0; // path index
        fallingParticles = new ObjectList((byte) 0); // falling particles
        cloudStrips = new ObjectList((byte) 0); // cloud strips
        floatingSprites = new ObjectList((byte) 0); // floating sprites
        movingSprites = new ObjectList((byte) 0); // moving sprites
        seaWaves = new ObjectList((byte) 0); // sea waves
        foamTiles = new ObjectList((byte) 0); // foam tiles
        thrownItems = new ObjectList((byte) 0); // thrown items
        frontSprites = new ObjectList((byte) 0); // front sprites
        gateMarkers = new ObjectList((byte) 0); // gate markers
        cloudImages = new SizedImage[3]; // cloud images
        gotoImages = new SizedImage[3]; // goto images
        // Gives cloud strips the frames {0,1,1,1,1,1,2}: a distinct first and last tile, with
        // identical tiles between them.
        int[] offsets = new int[7]; // offset array
        offsets[1] = 1; // offset 1
        offsets[2] = 1; // offset 2
        offsets[3] = 1; // offset 3
        offsets[4] = 1; // offset 4
        offsets[5] = 1; // offset 5
        offsets[6] = 2; // offset 6
        cloudFrames = offsets; // cloud frames
        // Gives the header the frames {0,2,2,2,2,2,4}. render adds (frameCounter / 2) % 2, so each
        // tile alternates between two frames every two counter ticks.
        int[] offsets2 = new int[7]; // offset2 array
        offsets2[1] = 2; // offset2 1
        offsets2[2] = 2; // offset2 2
        offsets2[3] = 2; // offset2 3
        offsets2[4] = 2; // offset2 4
        offsets2[5] = 2; // offset2 5
        offsets2[6] = 4; // offset2 6
        headerFrames = offsets2; // header frames
        pathPoints = new int[][] { /* path points */{ 180, 90 }, { 220, 120 }, { 200, 190 }, { 244, 270 }, { 184, 320 } }; // path points
        // setPhase(3) uses these in place of pathPoints.
        altPathPoints = new int[][] { /* alt path points */{ 244, 420 }, { 184, 600 } }; // alt path points
        firstPathReached = false; // first path reached
        playerFell = false; // player fell
        frameCount = 0; // frame count
    }

    /**
     * Requires resetState first, because it reads cloudImages.length and clears lists that
     * resetState allocates. With the stage at 480 by 700, the column spans x 140 to 310 and y 76
     * to 580.
     */
    public static void loadSprites() {
        screenHeight = 700; // screen height
        screenWidth = 480; // screen width
        originX = 140; // origin X
        originY = screenHeight - 120; // origin Y
        areaWidth = 170; // area width
        areaHeight = 504; // area height
        starSprite = new Animation(SizedImage.loadScaled("/bg/eff_sky0.png"), 24, 24);
        cloudSprite = new Animation(SizedImage.loadScaled("/bg/eff_sky1.png"), 24, 24);
        birdSprite = new Animation(SizedImage.loadScaled("/bg/eff_sky2.png"), 36, 32);
        headerSprite = new Animation(SizedImage.loadScaled("/bg/eff_sky3.png"), 24, 24);
        sparkleSprite = new Animation(SizedImage.loadScaled("/bg/eff_sky4.png"), 24, 24);
        seaSprite1 = new Animation(SizedImage.loadScaled("/bg/sea1.png"), 24, 24);
        seaSprite2 = new Animation(SizedImage.loadScaled("/bg/sea2.png"), 24, 24);
        new Animation(SizedImage.loadScaled("/bg/redline6.png"), 48, 48);
        // Loads cloud0 to cloud2 and goto0 to goto2, one per slot of the three-slot arrays.
        for (int i = 0; i < cloudImages.length; i++) {
            cloudImages[i] = SizedImage.loadScaled(new StringBuffer().append("/bg/cloud").append(i).append(".png").toString());
        }
        for (int i = 0; i < gotoImages.length; i++) {
            gotoImages[i] = SizedImage.loadScaled(new StringBuffer().append("/bg/goto").append(i).append(".png").toString());
        }
        fallingParticles.clear();
        // Builds two columns of rising stars, one pixel inside each side of the column, with one
        // row per 24 pixels: 504 / 24 = 21, so i runs from 0 to 21, giving 22 rows and 44 movers.
        for (int i = 0; i <= areaHeight / 24; i++) {
            Mover2 mover;
            mover = new Mover2(originX + 1, originY - 24 - (i * 24));
            mover.width = 2;
            // A random start in 0 to 2 * frameCount - 1 desynchronizes the frame, since render
            // shows (steps / 2) % frameCount.
            mover.steps = MathUtil.randomBelow(starSprite.frameCount << 1);
            mover.dy = -8;
            fallingParticles.add((Object) mover);
            Mover2 mover1;
            mover1 = new Mover2((originX - 1 + areaWidth), (originY - 24 - (i * 24)));
            mover1.width = 0;
            mover1.steps = MathUtil.randomBelow(starSprite.frameCount << 1);
            mover1.dy = -8;
            fallingParticles.add((Object) mover1);
        }
        cloudStrips.clear();
        // The first strip starts at the column bottom, and each later one sits 80 pixels higher
        // plus up to 39 pixels of jitter. originY 0 marks these strips as permanent, so update
        // wraps them instead of removing them.
        for (int i = 0; i < (GameScreen2.screenHeight / 60); i++) {
            Mover2 mover = new Mover2((originX + 12), (originY - 15));
            if (i > 0) {
                mover.y -= ((i * 80) + MathUtil.randomBelow(40));
            }
            mover.originY = 0;
            mover.dy = -8;
            cloudStrips.add((Object) mover);
        }
        floatingSprites.clear();
        for (int i = 0; i < (GameScreen2.screenHeight / 60); i++) {
            Mover2 mover;
            // The x range extends 24 pixels past each side of the column, and y is anywhere in its
            // height. Speed is an upward step between 7 and 12 pixels per tick.
            mover = new Mover2((originX - 24 + MathUtil.randomBelow(areaWidth + 48)), (originY - 15 - MathUtil.randomBelow(areaHeight)));
            mover.originY = 0;
            mover.dy = (-MathUtil.randomRange(7, 12));
            floatingSprites.add((Object) mover);
        }
        movingSprites.clear();
        for (int i = 0; i < 12; i++) {
            Mover2 mover;
            mover = new Mover2((originX - 24 + MathUtil.randomBelow(areaWidth + 48)), originY + 40);
            // Splits x - originX into thirds of (170 + 36) / 3 = 68. Below 68, the sprite drifts
            // right with row 1. Above 136, it gets a random nonzero dx with row 1. Otherwise it
            // drifts left with row 0. For example, x = originX + 100 falls in the middle third, so
            // originY = 0 and dx = -2.
            if ((mover.x - originX) < ((areaWidth + 36) / 3)) {
                mover.originY = 1;
                mover.width = 0;
                mover.dx = 2;
            } else if ((mover.x - originX) > (((areaWidth + 36) / 3) << 1)) {
                mover.originY = 1;
                mover.width = 2;
                mover.dx = MathUtil.randomNonZero(2);
            } else {
                mover.originY = 0;
                mover.width = 0;
                mover.dx = (-2);
            }
            mover.dy = -7;
            movingSprites.add((Object) mover);
        }
        seaWaves.clear();
        for (int i = 0; i < ((areaWidth / GameMap.tileSize) + 5); i++) {
            Mover2 mover;
            // Lays out the grid on 24-pixel cells, starting two cells left of the column: (140 /
            // 24 - 2) * 24 = 72. The rows sit at 576 and 600, with 624 and 552 added below.
            mover = new Mover2((originX / 24 - 2) * 24 + i * 24, (originY / 24) * 24);
            // A counter range of up to 2 * (frameCount + 1) lets some waves start past their last
            // frame, so they stay hidden until update restarts them.
            mover.originY = MathUtil.randomBelow((seaSprite1.frameCount + 1) << 1);
            // One in five waves gets 0, and the rest get 2.
            mover.width = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add((Object) mover);
            Mover2 mover1;
            mover1 = new Mover2((originX / 24 - 2) * 24 + i * 24, (originY / 24 + 1) * 24);
            mover1.originY = MathUtil.randomBelow((seaSprite1.frameCount + 1) << 1);
            mover1.width = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            seaWaves.add((Object) mover1);
            // The first and last columns get no third row. The row above the top is added only for
            // columns 1 and 2 and for columns from areaWidth / tileSize onward.
            if (i != 0 && i != ((areaWidth / GameMap.tileSize) + 4)) {
                Mover2 mover2;
                mover2 = new Mover2((originX / 24 - 2) * 24 + i * 24, (originY / 24 + 2) * 24);
                mover2.originY = MathUtil.randomBelow((seaSprite1.frameCount + 1) << 1);
                mover2.width = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                seaWaves.add((Object) mover2);
                if (i <= 2 || i >= (areaWidth / GameMap.tileSize)) {
                    Mover2 mover3;
                    mover3 = new Mover2((originX / 24 - 2) * 24 + i * 24, (originY / 24 - 1) * 24);
                    mover3.originY = MathUtil.randomBelow((seaSprite1.frameCount + 1) << 1);
                    mover3.width = MathUtil.randomBelow(5) == 0 ? 0 : 2;
                    seaWaves.add((Object) mover3);
                }
            }
        }
        foamTiles.clear();
        // Covers the full stage width and its bottom 160 pixels. render shows a tile only while
        // originY / 2 < 7, picks seaSprite1 when maxY is 0 (one in six), and passes 2 when width
        // is 0, otherwise 0.
        for (int i = 0; i <= (screenWidth / GameMap.tileSize); i++) {
            for (int j = 0; j <= (160 / GameMap.tileSize); j++) {
                Mover2 mover;
                mover = new Mover2(i * GameMap.tileSize, screenHeight - 160 + j * GameMap.tileSize);
                mover.originY = MathUtil.randomBelow(14);
                mover.maxY = MathUtil.randomBelow(6);
                mover.width = MathUtil.randomBelow(5);
                mover.dx = 0;
                mover.dy = 0;
                foamTiles.add((Object) mover);
            }
        }
        thrownItems.clear();
        frontSprites.clear();
        // Converts waypoints to stage coordinates against the ground line at screenHeight - 30.
        // For example, {180, 90} becomes (180, 580).
        pathTargets = new int[pathPoints.length][2];
        for (int i = 0; i < pathPoints.length; i++) {
            pathTargets[i] = new int[2];
            pathTargets[i][0] = pathPoints[i][0];
            pathTargets[i][1] = (screenHeight - 30 - pathPoints[i][1]);
        }
        // Three marker rows at y = 100, 89 and 80 on the 700-pixel stage. They hold 11 markers
        // spaced 45 apart, 6 spaced 86 apart, and 7 spaced 70 apart, each spanning about the stage
        // width.
        for (int i = 0; i <= 10; i++) {
            Mover2 mover;
            mover = new Mover2(i * 45, screenHeight - 30 - 550 - 20);
            mover.originY = 0;
            gateMarkers.add((Object) mover);
        }
        for (int i = 0; i <= 5; i++) {
            Mover2 mover;
            mover = new Mover2(i * 86, screenHeight - 30 - 550 - 6 - 25);
            mover.originY = 1;
            gateMarkers.add((Object) mover);
        }
        for (int i = 0; i <= 6; i++) {
            Mover2 mover;
            mover = new Mover2(i * 70, screenHeight - 30 - 550 - 20 - 20);
            mover.originY = 2;
            gateMarkers.add((Object) mover);
        }
        GameScreen3.loginScreen.players = null;
        pathIndex = 0;
        // Starts the player on the ground at (50, 670) facing 2. It gets a new mount Player built
        // from its own id and position and sharing its frames, with the first waypoint as its
        // target.
        GameWorld.localPlayer.setAnimState(2, 2);
        GameWorld.localPlayer.posX = 50;
        GameWorld.localPlayer.posY = screenHeight - 30;
        GameWorld.localPlayer.moveDirection = 2;
        GameWorld.localPlayer.facing = 2;
        GameWorld.localPlayer.mount = new Player(GameWorld.localPlayer.serverId, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY, (byte) GameWorld.localPlayer.facing);
        GameWorld.localPlayer.mount.setFrames(GameWorld.localPlayer.frames, GameWorld.localPlayer.frameSet);
        GameWorld.localPlayer.targetX = pathTargets[pathIndex][0];
        GameWorld.localPlayer.targetY = pathTargets[pathIndex][1];
        GameWorld.localPlayer.hasTarget = true;
        Screen.cache.camX = 0;
        Screen.cache.camY = 0;
        // Passes the stage-minus-viewport extents, 480 - viewport width and 700 - viewport height,
        // together with the player's offset from the viewport centre.
        Screen.cache.setBounds((screenWidth - GameScreen2.screenWidth), (screenHeight - GameScreen2.screenHeight), (GameWorld.localPlayer.posX - GameScreen2.centerX), (GameWorld.localPlayer.posY - GameScreen2.centerY));
        firstPathReached = false;
        playerFell = false;
        frameCount = 0;
        difficultyLevel = 0;
        // Zeroes the timer inputs that render uses to compute the remaining time for the bar.
        RedlineScene.timeLeft = 0;
        RedlineScene.startTime = 0L;
    }

    /**
     * Later draws cover earlier ones. The order is: sea fill, slot panel, foam, waves, and thrown
     * items with nonzero width. In state 3 the band and row-0 markers come next, then the column
     * fill, header, stars, clouds, floating and moving sprites, and the player. After the player
     * come the front sprites, thrown items with width 0, state-3 marker rows 1 and 2, panels, the
     * timer and choice dots, and the move arrows.
     */
    public static void render(GfxContext g) {
        g.setColor(0xff42a2f7);
        g.fillRect(0, screenHeight - 200, screenWidth, 200);
        if (GameScreen3.slotA != null) {
            GameScreen3.slotA.drawPanel(g);
        }
        for (int i = 0; i < foamTiles.size(); i++) {
            Mover2 mover = (Mover2) foamTiles.get(i);
            // Because originY keeps counting until update randomly resets it, each tile shows for
            // seven two-tick frames and then stays hidden for a while.
            if (mover.originY / 2 < 7) {
                if (mover.maxY == 0) {
                    seaSprite1.drawRegion(mover.originY / 2, mover.x, mover.y, (mover.width == 0 ? 2 : 0), 0, g);
                } else {
                    // Adding 3 and wrapping by frameCount offsets these tiles' frames from the
                    // seaSprite1 tiles.
                    seaSprite2.drawRegion((3 + mover.originY / 2) % seaSprite2.frameCount, mover.x, mover.y, (mover.width == 0 ? 2 : 0), 0, g);
                }
            }
        }
        for (int i = 0; i < seaWaves.size(); i++) {
            Mover2 mover = (Mover2) seaWaves.get(i);
            // Waves whose counter has run past the last frame are skipped until update restarts
            // them.
            if (mover.originY / 2 < seaSprite1.frameCount) {
                seaSprite1.drawRegion(mover.originY / 2, mover.x, mover.y, mover.width, 0, g);
            }
        }
        for (int i = 0; i < thrownItems.size(); i++) {
            Mover2 mover = (Mover2) thrownItems.get(i);
            if (mover.width != 0) {
                g.drawImage(cloudImages[mover.originY], mover.x, mover.y, 3);
            }
        }
        if (GameWorld.localPlayer.state == 3) {
            g.setColor(0xffd9f7ff);
            g.fillRect(Screen.cache.camX, (screenHeight - 30 - 550 - 60), GameScreen2.screenWidth, 40);
            for (int i = 0; i < gateMarkers.size(); i++) {
                Mover2 mover = (Mover2) gateMarkers.get(i);
                if (mover.originY == 0 && ((mover.x + 25) > Screen.cache.camX || (mover.x - 25) < Screen.cache.camX + GameScreen2.screenWidth)) {
                    g.drawImage(gotoImages[0], mover.x, mover.y, 0);
                }
            }
        }
        g.setColor(0xff54c6fd);
        // Fills the column interior inset 3 pixels on each side, from originY - areaHeight down to
        // originY - 24, where the header strip begins.
        g.fillRect(originX + 3, originY - areaHeight, areaWidth - 6, areaHeight - 24);
        for (int i = 0; i < 7; i++) {
            // Seven 24-pixel tiles cover 168 of the 170-pixel width, starting one pixel in.
            headerSprite.drawRegion(headerFrames[i] + (GameScreen3.frameCounter / 2) % 2, originX + 1 + i * 24, originY - 24, 0, 0, g);
        }
        for (int i = 0; i < fallingParticles.size(); i++) {
            Mover2 mover = (Mover2) fallingParticles.get(i);
            starSprite.drawRegion((mover.steps / 2) % starSprite.frameCount, mover.x, mover.y, mover.width, 3, g);
        }
        for (int i = 0; i < cloudStrips.size(); i++) {
            Mover2 mover = (Mover2) cloudStrips.get(i);
            for (int j = 0; j < 7; j++) {
                // Draws each strip as seven tiles side by side, using cloudFrames for the two end
                // tiles and the middle ones.
                cloudSprite.drawRegion(cloudFrames[j], mover.x + j * 24, mover.y, 0, 3, g);
            }
        }
        for (int i = 0; i < floatingSprites.size(); i++) {
            Mover2 mover = (Mover2) floatingSprites.get(i);
            birdSprite.drawRegion((mover.steps / 2) % birdSprite.frameCount, mover.x, mover.y, 0, 3, g);
        }
        for (int i = 0; i < movingSprites.size(); i++) {
            Mover2 mover = (Mover2) movingSprites.get(i);
            // The frame is originY * 4 + maxY: the row chosen at spawn plus the 0 to 3 brightness
            // step that update sets from steps.
            sparkleSprite.drawRegion((mover.originY << 2) + mover.maxY, mover.x, mover.y, mover.width, 3, g);
        }
        GameWorld.localPlayer.paint(g);
        for (int i = 0; i < frontSprites.size(); i++) {
            Mover2 mover = (Mover2) frontSprites.get(i);
            sparkleSprite.drawRegion((mover.originY << 2) + mover.maxY, mover.x, mover.y, mover.width, 3, g);
        }
        for (int i = 0; i < thrownItems.size(); i++) {
            Mover2 mover = (Mover2) thrownItems.get(i);
            if (mover.width == 0) {
                g.drawImage(cloudImages[mover.originY], mover.x, mover.y, 3);
            }
        }
        if (GameWorld.localPlayer.state == 3) {
            for (int i = 0; i < gateMarkers.size(); i++) {
                Mover2 mover = (Mover2) gateMarkers.get(i);
                if (mover.originY != 0 && ((mover.x + 45) > Screen.cache.camX || (mover.x - 45) < Screen.cache.camX + GameScreen2.screenWidth)) {
                    g.drawImage(gotoImages[mover.originY], mover.x, mover.y, 0);
                }
            }
        }
        GameScreen3.drawPanel(g);
        if (PacketHandler.menuItems != null) {
            g.setColor(0);
            g.drawRect(GameScreen2.centerX - 40 - 1, RedlineScene.groundY - 20 - 1, 81, 8);
            // Remaining time is timeLeft minus the milliseconds elapsed since startTime. It is
            // clamped at 0 only in state 1.
            int i = (int) (RedlineScene.timeLeft - (GameScreen3.lastClockMillis - RedlineScene.startTime));
            if (i <= 0 && GameWorld.localPlayer.state == 1) {
                i = 0;
            }
            BattleScreen.drawCardPanel(g, (byte) 1, i, RedlineScene.timeLeft, GameScreen2.centerX - 40, RedlineScene.groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            GfxContext layer = g;
            // Centres the dots on centerX using integer division. For example, with 5 items and a
            // dotSize of 20, startX = centerX - 40. The background cell offset is 0 for the first
            // dot, 2 * dotSize for the last, and dotSize for the rest.
            int startX = GameScreen2.centerX - PacketHandler.menuItems.length / 2 * BattleScreen.dotSize;
            int length = PacketHandler.menuItems.length;
            for (int i2 = 0; i2 < length; i2++) {
                int idx = i2;
                int spacing = BattleScreen.dotSize;
                if (idx == 0) {
                    spacing = 0;
                } else if (idx == length - 1) {
                    spacing = BattleScreen.dotSize << 1;
                }
                layer.drawRegion(PanelPainter.cachedSprite22, spacing, 0, BattleScreen.dotSize, BattleScreen.dotSize, 0, startX + i2 * BattleScreen.dotSize - BattleScreen.dotSize / 2, RedlineScene.groundY - BattleScreen.dotSize / 2, 0);
                layer.drawImage(PacketHandler.menuItems[i2], startX + i2 * BattleScreen.dotSize, RedlineScene.groundY, 3);
                // Overlays indices 0 through choiceCount, so choiceCount + 1 dots are marked. With
                // choiceCount 0, only the first dot is marked.
                if (idx <= Player2.choiceCount) {
                    layer.drawRegion(PanelPainter.cachedSprite11, 0, 0, BattleScreen.dotSize, BattleScreen.dotSize, 0, startX + i2 * BattleScreen.dotSize - BattleScreen.dotSize / 2, RedlineScene.groundY - BattleScreen.dotSize / 2, 0);
                }
            }
        }
        if (GameScreen3.wideLayout) {
            g.drawImage(BattleScreen.moveSprites[0], BattleScreen.moveX, BattleScreen.moveY, 3);
            for (int i = 0; i < 4; i++) {
                // Arrows show only while selectTimer, which update counts down, is positive, and
                // only for directions whose order entry matches selectedTarget.
                if (BattleScreen.selectTimer > 0 && GameWorld.hud.directionOrder[i] == BattleScreen.selectedTarget) {
                    BattleScreen.drawMoveArrow(g, i);
                }
            }

        }
    }

    /**
     * Advances the scene one tick. It moves layers, spawns items, runs the player's path state
     * machine, handles input and the pet, integrates the player's position, and scrolls the
     * camera.
     */
    public static void update() {
        frameCount++; // frame count
        if (frameCount == 2000) {
            difficultyLevel = 10;
        } else if (frameCount == 2500) {
            difficultyLevel = 15;
        } else if (frameCount == 3500) {
            difficultyLevel = 20;
        }
        for (int i = 0; i < fallingParticles.size(); i++) {
            Mover2 mover = (Mover2) fallingParticles.get(i);
            mover.y += mover.dy;
            mover.steps++;
            // Stars wrap back to the header line instead of being removed, so their count stays
            // fixed.
            if (mover.y < originY - areaHeight) {
                mover.y = originY - 24;
            }
        }
        for (int i = 0; i < cloudStrips.size(); i++) {
            Mover2 mover = (Mover2) cloudStrips.get(i);
            mover.y += mover.dy;
            mover.steps++;
            if (mover.y < originY - areaHeight) {
                // Permanent strips (originY 0) wrap, and spawned ones are removed. i-- makes the
                // loop re-read slot i after removeAt.
                if (mover.originY == 0) {
                    mover.y = originY - 15;
                } else {
                    cloudStrips.removeAt(i);
                    i--;
                }
            }
        }
        for (int i = 0; i < floatingSprites.size(); i++) {
            Mover2 mover = (Mover2) floatingSprites.get(i);
            mover.y += mover.dy;
            mover.steps++;
            if (mover.y < originY - areaHeight) {
                floatingSprites.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < movingSprites.size(); i++) {
            Mover2 mover = (Mover2) movingSprites.get(i);
            mover.y += mover.dy;
            mover.x += mover.dx;
            mover.steps++;
            // steps is incremented first, so maxY follows 1, 2, 3, then holds at 3 for steps 4 to
            // 6, falls through 2, 1, 0 for steps 7 to 9, and is 0 after that.
            if (mover.steps < 4) {
                mover.maxY = mover.steps;
            } else if (mover.steps > 3 && mover.steps < 7) {
                mover.maxY = 3;
            } else if (mover.steps > 6 && mover.steps < 10) {
                mover.maxY = 9 - mover.steps;
            } else {
                mover.maxY = 0;
            }
            // Starting at originY + 40 and rising 7 per tick, a sprite passes originY - 24 on tick
            // 10 (40 - 70 = -30), just as its brightness reaches 0.
            if (mover.y < originY - 24) {
                movingSprites.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < seaWaves.size(); i++) {
            Mover2 mover = (Mover2) seaWaves.get(i);
            mover.originY++;
            // Once past the last frame, a wave has a one-in-four chance each tick to restart with
            // a new width.
            if (mover.originY / 2 >= seaSprite1.frameCount && MathUtil.randomBelow(4) == 0) {
                mover.originY = 0;
                mover.width = MathUtil.randomBelow(5) == 0 ? 0 : 2;
            }
        }
        for (int i = 0; i < foamTiles.size(); i++) {
            Mover2 mover = (Mover2) foamTiles.get(i);
            mover.originY++;
            // Foam restarts with a one-in-ten chance per tick and re-rolls both its sprite choice
            // and its width.
            if (mover.originY / 2 >= seaSprite1.frameCount && MathUtil.randomBelow(10) == 0) {
                mover.originY = 0;
                mover.maxY = MathUtil.randomBelow(6);
                mover.width = MathUtil.randomBelow(5);
            }
        }
        for (int i = 0; i < thrownItems.size(); i++) {
            Mover2 mover = (Mover2) thrownItems.get(i);
            mover.advance();
            // Removed once more than 50 pixels left of the camera or more than 15 pixels below the
            // viewport bottom.
            if (mover.x < Screen.cache.camX - 50 || mover.y > Screen.cache.camY + GameScreen2.screenHeight + 15) {
                thrownItems.removeAt(i);
                i--;
            }
        }
        // Adds non-permanent strips (originY 1) with a one-in-20 chance per tick, starting 18
        // pixels in and moving more slowly, at 6 to 10 pixels per tick.
        if (MathUtil.randomBelow(20) == 0) {
            Mover2 mover;
            mover = new Mover2((originX + 18), (originY - 15));
            mover.originY = 1;
            mover.dy = (-MathUtil.randomRange(6, 10));
            cloudStrips.add((Object) mover);
        }
        if (MathUtil.randomBelow(5) == 0) {
            Mover2 mover;
            mover = new Mover2((originX + 18 + MathUtil.randomBelow(areaWidth - 36)), (originY - 15 - MathUtil.randomBelow(10)));
            mover.originY = 0;
            mover.dy = (-MathUtil.randomRange(7, 12));
            floatingSprites.add((Object) mover);
        }
        // Spawns two to four moving sprites with a one-in-three chance per tick. Their horizontal
        // drift is ±1, half of the initial ±2.
        if (MathUtil.randomBelow(3) == 0) {
            int count = MathUtil.randomRange(2, 4); // count
            for (int i = 0; i < count; i++) {
                Mover2 mover;
                mover = new Mover2(originX - 24 + MathUtil.randomBelow(areaWidth + 48), (originY + 40));
                if ((mover.x - originX) < ((areaWidth + 36) / 3)) {
                    mover.originY = 1;
                    mover.width = 0;
                    mover.dx = 1;
                } else if ((mover.x - originX) > (((areaWidth + 36) / 3) << 1)) {
                    mover.originY = 1;
                    mover.width = 2;
                    mover.dx = MathUtil.randomNonZero(2);
                } else {
                    mover.originY = 0;
                    mover.width = 0;
                    mover.dx = (-1);
                }
                mover.dy = (-7);
                movingSprites.add((Object) mover);
            }
        }
        // Spawns items just above the viewport at a random x. Each falls 2 per tick and drifts
        // left by 0 or 1.
        if (frameCount > 1000 && MathUtil.randomBelow(30 - difficultyLevel) == 0) {
            Mover2 mover = new Mover2();
            mover.x = Screen.cache.camX + 10 + MathUtil.randomBelow(GameScreen2.screenWidth);
            mover.y = Screen.cache.camY - 10;
            mover.dx = (-MathUtil.randomBelow(2));
            mover.dy = 2;
            mover.originY = MathUtil.randomBelow(3);
            mover.width = MathUtil.randomBelow(4);
            thrownItems.add((Object) mover);
        }

        if (GameWorld.localPlayer.state == 0) {
            // State 0 walks the waypoints, each one reached within 10 pixels on both axes.
            // Reaching the last one stops the player and switches to state 1.
            if (pathIndex < pathTargets.length && MathUtil.abs(GameWorld.localPlayer.posX - pathTargets[pathIndex][0]) < 10
                    && MathUtil.abs(GameWorld.localPlayer.posY - pathTargets[pathIndex][1]) < 10) {
                if (++pathIndex >= pathTargets.length) {
                    GameWorld.localPlayer.velX = 0;
                    GameWorld.localPlayer.velY = 0;
                    GameWorld.localPlayer.state = 1;
                } else {
                    setTargetFromPath();
                    // pathIndex becomes 1 exactly when the first waypoint is reached.
                    if (pathIndex == 1) {
                        firstPathReached = true;
                        GameWorld.localPlayer.setAnimState(4, 4);
                    }
                }
            }
        } else if (GameWorld.localPlayer.state == 1) {
            // State 1 wanders: once within 4 pixels of the target, a one-in-25 chance per tick
            // picks a new targetX from 160 to 253 (originX + 20 plus 0 to 93).
            if (MathUtil.abs(GameWorld.localPlayer.posX - GameWorld.localPlayer.targetX) < 4
                    && MathUtil.abs(GameWorld.localPlayer.posY - GameWorld.localPlayer.targetY) < 4
                    && MathUtil.randomBelow(25) == 0) {
                GameWorld.localPlayer.targetX = originX + 20 + MathUtil.randomBelow(areaWidth - 76);
            }
        } else if (GameWorld.localPlayer.state == 3) {
            // State 3 follows the alternate path and stays at its last waypoint without changing
            // state.
            if (pathIndex < pathTargets.length && MathUtil.abs(GameWorld.localPlayer.posX - pathTargets[pathIndex][0]) < 10
                    && MathUtil.abs(GameWorld.localPlayer.posY - pathTargets[pathIndex][1]) < 10) {
                if (++pathIndex < pathTargets.length) {
                    setTargetFromPath();
                }
            }
            // The threshold is 700 - 30 - 540 - 45 = 85. Once minY reaches it, minY is pinned
            // there and playerFell stops the camera follow.
            if (Screen.cache.minY <= screenHeight - 30 - 540 - 45) {
                Screen.cache.minY = screenHeight - 30 - 540 - 45;
                playerFell = true;
            }
        }
        if (GameWorld.localPlayer.state == 1) {
            // Keys are checked in the order 1, 2, 3, 0. Only the first held key is sent and
            // cleared, so at most one choice is counted per tick.
            if (GameScreen3.isMoveKeyHeld(1)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 1);
                GameScreen3.clearMoveKeys(1);
                Player2.choiceCount++;
            } else if (GameScreen3.isMoveKeyHeld(2)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 2);
                GameScreen3.clearMoveKeys(2);
                Player2.choiceCount++;
            } else if (GameScreen3.isMoveKeyHeld(3)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 3);
                GameScreen3.clearMoveKeys(3);
                Player2.choiceCount++;
            } else if (GameScreen3.isMoveKeyHeld(0)) {
                MessageSender.getInstance().sendBytePairA((byte) 3, (byte) 0);
                GameScreen3.clearMoveKeys(0);
                Player2.choiceCount++;
            }
        }
        Player2 player0; // player
        player0 = GameWorld.localPlayer;
        // Scans players from the end for the actor whose serverId matches the first goldBag
        // entry's key. inMenu ends true only when the pet was created in this same pass and both
        // frames and mapInfo were present. Otherwise the scan runs again next tick, refreshing
        // frames and map index.
        if (Player2.guardPet == null || !Player2.guardPet.inMenu) {
            for (int i = GameWorld.players.size() - 1; i >= 0; i--) {
                Actor3 actor = (Actor3) GameWorld.players.get(i); // actor
                if (Player2.goldBag.size() > 0 && ((ChatEntry) Player2.goldBag.get(0)).key == actor.serverId) {
                    boolean flag = true; // flag
                    if (Player2.guardPet == null) {
                        Player2.guardPet = new Player(actor.serverId, actor.posX, actor.posY, (byte) actor.facing);
                    } else {
                        flag = false;
                    }
                    if (actor.frames != null) {
                        Player2.guardPet.setFrames(actor.frames, actor.frameSet);
                    } else {
                        flag = false;
                    }
                    if (actor.mapInfo != null) {
                        Player2.guardPet.mapIndex = actor.mapInfo.index;
                    } else {
                        flag = false;
                    }
                    Player2.guardPet.inMenu = flag;
                }
            }
        }
        // Keeps the pet on the player every tick. Outside state 2 it adds extra placeAt calls on
        // every eighth and sixth frame, plus one in four ticks with facing 0 swapped to 2 and any
        // other facing to 0.
        if (Player2.guardPet != null) {
            if (Player2.guardPet != null) {
                Player2.guardPet.placeAt(player0.posX, player0.posY, 0, (byte) player0.facing);
            }
            if (player0.velY != 0) {
                Player2.guardPet.updateEffects8();
            }
            if (player0.state != 2) {
                if (GameScreen3.frameCounter % 8 == 0) {
                    Player2.guardPet.placeAt(player0.posX, player0.posY, -1, (byte) player0.facing, -3);
                }
                if (MathUtil.randomBelow(4) == 0) {
                    Player2.guardPet.placeAt(player0.posX, player0.posY, 0, (byte) (player0.facing == 0 ? 2 : 0), -3);
                }
                if (GameScreen3.frameCounter % 6 == 0) {
                    Player2.guardPet.placeAt(player0.posX, player0.posY, 2, (byte) player0.facing, -3);
                }
            }
            Player2.guardPet.markEffectsDone();
        }
        // States 0, 1 and 3 steer and then apply velocity. State 2 skips steering and adds 1 to
        // velY per tick up to 10. From setPhase's -12, the player rises for 12 ticks and then
        // falls at up to 10 pixels per tick.
        if (player0.state == 0) {
            player0.steer();
            player0.posY += player0.velY;
            player0.posX += player0.velX;
        } else if (player0.state == 1) {
            player0.steer();
            player0.posY += player0.velY;
            player0.posX += player0.velX;
        } else if (player0.state == 2) {
            player0.posY += player0.velY;
            player0.posX += player0.velX;
            if (player0.velY < 10) {
                player0.velY++;
            }
        } else if (player0.state == 3) {
            player0.steer();
            player0.posY += player0.velY;
            player0.posX += player0.velX;
        }
        if (!playerFell) {
            // Keeps the player horizontally centred and two thirds of the way down the viewport.
            Screen.cache.scrollTo(GameWorld.localPlayer.posX - GameScreen2.screenWidth / 2, GameWorld.localPlayer.posY - GameScreen2.screenHeight / 3 * 2);
        }
        player0.updateBlink();
        player0.updateEffects();
        player0.updateWorldEffects();
        Screen.cache.refresh();
        if (BattleScreen.selectTimer > 0) {
            BattleScreen.selectTimer--;
        }
    }

    /**
     * Requires pathIndex < pathTargets.length. Both callers check this after incrementing.
     */
    public static void setTargetFromPath() {
        GameWorld.localPlayer.targetX = pathTargets[pathIndex][0];
        GameWorld.localPlayer.targetY = pathTargets[pathIndex][1];
        GameWorld.localPlayer.hasTarget = true;
    }

    /**
     * Phase 2 launches the player up and left at (-8, -12), sets playerFell to freeze the camera,
     * and adds three front sprites within ±15 and ±5 pixels of the player. Phase 3 swaps in the
     * alternate path: {244, 420} becomes (244, 250) and {184, 600} becomes (184, 70). Any other
     * phase only sets the state.
     */
    public static void setPhase(byte phase) {
        GameWorld.localPlayer.state = phase;
        if (phase == 2) {
            GameWorld.localPlayer.velY = -12;
            GameWorld.localPlayer.velX = -8;
            GameWorld.localPlayer.mount.effects7.reset();
            playerFell = true;
            for (int i = 0; i < 3; i++) {
                Mover2 mover;
                mover = new Mover2();
                mover.x = GameWorld.localPlayer.posX + MathUtil.randomNonZero(15);
                mover.y = GameWorld.localPlayer.posY + MathUtil.randomNonZero(5);
                frontSprites.add(mover);
            }

        } else if (phase == 3) {
            pathIndex = 0;
            pathTargets = new int[altPathPoints.length][2];
            for (int i = 0; i < altPathPoints.length; i++) {
                pathTargets[i] = new int[2];
                pathTargets[i][0] = altPathPoints[i][0];
                pathTargets[i][1] = (screenHeight - 30 - altPathPoints[i][1]);
            }
            GameWorld.localPlayer.targetX = pathTargets[pathIndex][0];
            GameWorld.localPlayer.targetY = pathTargets[pathIndex][1];
        }
    }

    /**
     * Drops all references and zeroes the counters. loadSprites cannot run again until resetState
     * has recreated the lists and arrays.
     */
    public static void clears() {
        originX = 0;
        originY = 0;
        areaWidth = 0;
        areaHeight = 0;
        pathIndex = 0;
        screenHeight = 0;
        screenWidth = 0;
        fallingParticles = null;
        cloudStrips = null;
        floatingSprites = null;
        movingSprites = null;
        seaWaves = null;
        foamTiles = null;
        thrownItems = null;
        frontSprites = null;
        gateMarkers = null;
        starSprite = null;
        cloudSprite = null;
        birdSprite = null;
        headerSprite = null;
        sparkleSprite = null;
        seaSprite1 = null;
        seaSprite2 = null;
        cloudImages = null;
        gotoImages = null;
        cloudFrames = null;
        headerFrames = null;
        pathPoints = null;
        altPathPoints = null;
        pathTargets = null;
        firstPathReached = false;
        playerFell = false;
        frameCount = 0;
        difficultyLevel = 0;
    }

    static {
        // Registration happens first, then cinitclone calls resetState, so the lists exist once
        // the class is loaded.
        Static.regClass(61);
        cinitclone();
    }

    /**
     * Run from the static initializer; it calls resetState after registering a value with
     * IntValueHolder.
     */
    public static void cinitclone() {
        IntValueHolder.addValue(36);
        resetState();
    }
}
