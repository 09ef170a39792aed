/*
 * Runs a vertical stage scene. A column of rising sky effects, clouds, birds and dust sits above a
 * strip of animated bushes and grass, with falling cloud images, sign rows, the player
 * (GameScene2.session), a possible pet and a HUD timer bar. Everything is kept in static fields.
 * initScene allocates the lists and fixed tables, and it runs from the static initializer through
 * initClass. loadAssets then loads images, fills the lists and places the player at the first
 * route point. After that, update advances one tick and paint draws one frame. session.idleCount
 * selects the player mode: 0 follows the route, 1 wanders and sends direction input, 2 is thrown
 * back, and 3 follows the alternate route. setState switches between these modes, and clears nulls
 * all state.
 */
package game14;

public final class StageScene
{

    /**
     * Left x of the sky column; its right edge is originX + spanWidth.
     */
    private static int originX;
    /**
     * Ground y of the column; sprites spawn just above or below it and are recycled at baseY -
     * spanHeight.
     */
    private static int baseY;
    private static int spanWidth;
    private static int spanHeight;
    /**
     * Index into routePoints of the point the player is heading for; it can equal
     * routePoints.length once the route is finished.
     */
    private static int routeIndex;
    /**
     * Set to 700 by loadAssets and used in y arithmetic throughout, for example baseY = 700 - 120
     * = 580 and route y = 700 - 30 - height.
     */
    private static int viewWidth;
    /**
     * Set to 480 by loadAssets and used as the x extent of the grass grid and the bottom colour
     * band.
     */
    private static int viewHeight;

    private static ObjectList  skyEffects;
    private static ObjectList  cloudList;
    private static ObjectList  birdList;
    private static ObjectList  dustList;
    private static ObjectList  bushList;
    private static ObjectList  grassList;
    private static ObjectList  coinList;
    private static ObjectList  frontList;
    private static ObjectList  signList;
    private static Animation   sparkleSprite;
    private static Animation   digitSprite;
    private static Animation   starSprite;
    private static Animation   tailSprite;
    private static Animation   bubbleSprite;
    private static Animation   seaSprite1;
    private static Animation   seaSprite2;
    private static SpriteImage[] cloudImages;
    private static SpriteImage[] gotoImages;
    /**
     * Per-column frame indices for the seven 24-pixel tiles of a cloud row (A) and of the column
     * floor (B).
     */
    private static int[]       pulseFramesA;
    private static int[]       pulseFramesB;
    /**
     * Route points as {x, height above the player start}, converted to screen y by loadAssets.
     */
    private static int[][]     stagePoints;
    private static int[][]     routePoints;
    /**
     * Second route in the same {x, height} form, used once setState(3) is called.
     */
    private static int[][]     routePointsAlt;
    public  static boolean     routeStarted;
    public  static boolean     goalReached;

    /**
     * Ticks since loadAssets; it gates coin spawning and raises difficultyLevel.
     */
    private static int frameCounter;
    /**
     * Subtracted from 30 to form the coin spawn divisor: a level of 0 gives a 1-in-30 chance per
     * tick, and 20 gives 1 in 10.
     */
    private static int difficultyLevel;

    /**
     * Allocates the sprite lists, the image arrays and the fixed point tables. loadAssets only
     * empties these lists, so this must have run first; it runs again only through initClass after
     * clears.
     */
    public static void initScene()
    {
        originX = 140;
        baseY = GameLoopCanvas.screenHeight - 100;
        routeIndex = 0;
        skyEffects = new ObjectList((byte)0);
        cloudList = new ObjectList((byte)0);
        birdList = new ObjectList((byte)0);
        dustList = new ObjectList((byte)0);
        bushList = new ObjectList((byte)0);
        grassList = new ObjectList((byte)0);
        coinList = new ObjectList((byte)0);
        frontList = new ObjectList((byte)0);
        signList = new ObjectList((byte)0);
        cloudImages = new SpriteImage[3];
        gotoImages = new SpriteImage[3];
        pulseFramesA = new int[] { 0, 1, 1, 1, 1, 1, 2 };
        pulseFramesB = new int[] { 0, 2, 2, 2, 2, 2, 4 };
        stagePoints = new int[][] {
                { 180, 90 }, { 220, 120 }, { 200, 190 }, { 244, 270 },
                { 184, 320 }
        };
        routePointsAlt = new int[][] { { 244, 420 }, { 184, 600 } };
        routeStarted = false;
        goalReached = false;
        frameCounter = 0;
    }

    /**
     * Runs initClass when the class loads, so the lists and tables exist before any other static
     * method runs.
     */
    static
    {
        Static.regClass(61);
        initClass();
    }

    public static void initClass()
    {
        Loader.add(36);
        initScene();
    }

    // ── Initialization ──────────────────────────────────────────────

    public static void loadAssets()
    {
        // With these values the column spans x 140 to 310 and y 76 (baseY - spanHeight) to 580.
        viewWidth = 700;
        viewHeight = 480;
        originX = 140;
        baseY = viewWidth - 120;
        spanWidth = 170;
        spanHeight = 504;
        
        sparkleSprite = new Animation(SpriteImage
                .loadResource("/bg/eff_sky0.png"), 24, 24);
        digitSprite = new Animation(SpriteImage
                .loadResource("/bg/eff_sky1.png"), 24, 24);
        starSprite = new Animation(SpriteImage
                .loadResource("/bg/eff_sky2.png"), 36, 32);
        tailSprite = new Animation(SpriteImage
                .loadResource("/bg/eff_sky3.png"), 24, 24);
        bubbleSprite = new Animation(SpriteImage
                .loadResource("/bg/eff_sky4.png"), 24, 24);
        seaSprite1 = new Animation(SpriteImage
                .loadResource("/bg/sea1.png"), 24, 24);
        seaSprite2 = new Animation(SpriteImage
                .loadResource("/bg/sea2.png"), 24, 24);
        new Animation(SpriteImage
                .loadResource("/bg/redline6.png"), 48, 48);
        
        // Loads cloud0.png to cloud2.png; coins index this array with fadeLimit in the range 0 to
        // 2.
        for (int i = 0; i < cloudImages.length; ++i)
            cloudImages[i] = SpriteImage
                    .loadResource(new StringBuffer()
                            .append("/bg/cloud").append(i).append(".png")
                            .toString());
        
        // Loads goto0.png to goto2.png, and each sign row uses its fadeLimit as the index.
        for (int i = 0; i < gotoImages.length; ++i)
            gotoImages[i] = SpriteImage
                    .loadResource(new StringBuffer()
                            .append("/bg/goto").append(i).append(".png")
                            .toString());
        skyEffects.removeAll();

        // spanHeight / 24 = 21, so 22 rows of two sparkles stacked upward from y 556, one on each
        // inner edge with different draw flags. A random frameCount below twice the frame count
        // gives each sparkle its own animation phase.
        for (int i = 0; i <= spanHeight / 24; ++i) {
            MovingSprite s = new MovingSprite(originX + 1, baseY - 24 - i
                    * 24);
            s.spriteFrame = 2;
            s.frameCount = TrigMath.randomBelow(sparkleSprite.frameCount << 1);
            s.velocityY = -8;
            skyEffects.add(s);
            s = new MovingSprite(originX - 1 + spanWidth, baseY - 24 - i
                    * 24);
            s.spriteFrame = 0;
            s.frameCount = TrigMath.randomBelow(sparkleSprite.frameCount << 1);
            s.velocityY = -8;
            skyEffects.add(s);
        }

        cloudList.removeAll();

        // These clouds get fadeLimit 0, so update wraps them back to the ground instead of
        // removing them. The first sits at the ground and each later one is raised by i*80 plus up
        // to 40 pixels.
        for (int i = 0; i < GameLoopCanvas.screenHeight / 60; ++i) {
            MovingSprite s = new MovingSprite(originX + 12, baseY - 15);
            if (i > 0) s.posY -= i * 80 + TrigMath.randomBelow(40);
            s.fadeLimit = 0;
            s.velocityY = -8;
            cloudList.add(s);
        }

        birdList.removeAll();

        // Birds are scattered across the column plus a 24-pixel margin on each side, at random
        // heights within spanHeight.
        for (int i = 0; i < GameLoopCanvas.screenHeight / 60; ++i) {
            MovingSprite s = new MovingSprite(originX - 24
                    + TrigMath.randomBelow(spanWidth + 48), baseY - 15
                    - TrigMath.randomBelow(spanHeight));
            s.fadeLimit = 0;
            s.velocityY = -TrigMath.randomRange(7, 12);
            birdList.add(s);
        }

        dustList.removeAll();

        // Dust splits on (spanWidth + 36) / 3 = 68, and the upper bound (68 << 1) is 136, because
        // the shift binds after the division. posX - originX falls in -24..193: below 68 it drifts
        // right at 2, above 136 it gets a random nonzero x speed, and otherwise it drifts left at
        // 2.
        for (int i = 0; i < 12; ++i) {
            MovingSprite s = new MovingSprite(originX - 24
                    + TrigMath.randomBelow(spanWidth + 48), baseY + 40);
            if (s.posX - originX < (spanWidth + 36) / 3) {
                s.fadeLimit = 1;
                s.spriteFrame = 0;
                s.velocityX = 2;
            }
            else if (s.posX - originX > (spanWidth + 36) / 3 << 1) {
                s.fadeLimit = 1;
                s.spriteFrame = 2;
                s.velocityX = TrigMath.randomNonZero(2);
            }
            else {
                s.fadeLimit = 0;
                s.spriteFrame = 0;
                s.velocityX = -2;
            }
            s.velocityY = -7;
            dustList.add(s);
        }

        bushList.removeAll();

        // The column count is spanWidth / TileMap.tileSize + 5, while x steps by a fixed 24 from
        // (140/24 - 2) * 24 = 72. Rows sit at the ground tile y and one tile below. A third row is
        // added except in the first and last columns, and a row above only for i <= 2 or i >=
        // spanWidth / tileSize.
        for (int i = 0; i < spanWidth / TileMap.tileSize + 5; ++i) {
            MovingSprite s = new MovingSprite((originX / 24 - 2) * 24 + i
                    * 24, baseY / 24 * 24);
            // fadeLimit is an animation counter (frame = fadeLimit / 2), seeded below (frameCount
            // + 1) << 1. A seed past the last frame starts the bush hidden until update restarts
            // it.
            s.fadeLimit = TrigMath.randomBelow(seaSprite1.frameCount + 1 << 1);
            s.spriteFrame = TrigMath.randomBelow(5) == 0 ? 0 : 2;
            bushList.add(s);
            s = new MovingSprite((originX / 24 - 2) * 24 + i * 24,
                    (baseY / 24 + 1) * 24);
            s.fadeLimit = TrigMath.randomBelow(seaSprite1.frameCount + 1 << 1);
            s.spriteFrame = TrigMath.randomBelow(5) == 0 ? 0 : 2;
            bushList.add(s);
            if (i != 0
                    && i != spanWidth / TileMap.tileSize + 4) {
                s = new MovingSprite((originX / 24 - 2) * 24 + i * 24,
                        (baseY / 24 + 2) * 24);
                s.fadeLimit = TrigMath
                        .randomBelow(seaSprite1.frameCount + 1 << 1);
                s.spriteFrame = TrigMath.randomBelow(5) == 0 ? 0 : 2;
                bushList.add(s);
                if (i <= 2 || i >= spanWidth / TileMap.tileSize) {
                    s = new MovingSprite((originX / 24 - 2) * 24 + i
                            * 24, (baseY / 24 - 1) * 24);
                    s.fadeLimit = TrigMath
                            .randomBelow(seaSprite1.frameCount + 1 << 1);
                    s.spriteFrame = TrigMath.randomBelow(5) == 0 ? 0 : 2;
                    bushList.add(s);
                }
            }
        }

        grassList.removeAll();

        // Grid of 24-pixel cells from y 540 downward, across the x extent viewHeight. fadeLimit is
        // its animation counter, and maxHitPoints picks seaSprite1 when 0 or seaSprite2 otherwise.
        // spriteFrame 0 (1 in 5) picks draw flag 2.
        for(int i = 0; i <= viewHeight / TileMap.tileSize; ++i) {
            for(int j = 0; j <= 160 / TileMap.tileSize; ++j) {
                MovingSprite s = new MovingSprite(i * TileMap.tileSize, viewWidth - 160 + j * TileMap.tileSize);
                s.fadeLimit = TrigMath.randomBelow(14);
                s.maxHitPoints = TrigMath.randomBelow(6);
                s.spriteFrame   = TrigMath.randomBelow(5);
                s.velocityX     = 0;
                s.velocityY     = 0;
                grassList.add(s);
            }
        }

        coinList.removeAll();
        frontList.removeAll();
        // Turns each {x, height} into {x, 670 - height}: {180, 90} becomes (180, 580) and {184,
        // 320} becomes (184, 350).
        routePoints = new int[stagePoints.length][2];

        for (int i = 0; i < stagePoints.length; ++i) {
            routePoints[i] = new int[] { stagePoints[i][0], stagePoints[i][1] };
            routePoints[i] = new int[] {
                    routePoints[i][0],
                    viewWidth - 30 - routePoints[i][1] };
        }

        // Three sign rows: fadeLimit 0 has 11 signs 45 apart at y 100, fadeLimit 1 has 6 signs 86
        // apart at y 89, and fadeLimit 2 has 7 signs 70 apart at y 80. paint draws row 0 behind
        // the column and the other two in front.
        for (int i = 0; i <= 10; ++i) {
            MovingSprite s = new MovingSprite(i * 45, viewWidth - 30 - 550
                    - 20);
            s.fadeLimit = 0;
            signList.add(s);
        }

        for (int i = 0; i <= 5; ++i) {
            MovingSprite s = new MovingSprite(i * 86, viewWidth - 30 - 550
                    - 6 - 25);
            s.fadeLimit = 1;
            signList.add(s);
        }

        for (int i = 0; i <= 6; ++i) {
            MovingSprite s = new MovingSprite(i * 70, viewWidth - 30 - 550
                    - 20 - 20);
            s.fadeLimit = 2;
            signList.add(s);
        }

        GameCanvas.waitScreen.pendingScreen = null;
        routeIndex = 0;
        // Places the player at (50, 670) facing 2, rebuilds its Unit from the current type and
        // frames, and aims it at the first route point.
        GameScene2.session.setAnimation(2, 2);
        GameScene2.session.posX = 50;
        GameScene2.session.posY = viewWidth - 30;
        GameScene2.session.touchScreen = 2;
        GameScene2.session.facing = 2;
        GameScene2.session.unit = new Unit(GameScene2.session.typeId,
                GameScene2.session.posX, GameScene2.session.posY,
                (byte)GameScene2.session.facing);
        GameScene2.session.unit.setFrames(GameScene2.session.frames,
                GameScene2.session.frameMode);
        GameScene2.session.targetX = routePoints[routeIndex][0];
        GameScene2.session.targetY = routePoints[routeIndex][1];
        GameScene2.session.hasTarget = true;
        MenuScreen.sharedPanel.offsetX = 0;
        MenuScreen.sharedPanel.offsetY = 0;
        // Gives the panel the scene size minus the screen size, plus an offset that centres the
        // player on screen.
        MenuScreen.sharedPanel.setView(viewHeight - GameLoopCanvas.screenWidth,
                viewWidth - GameLoopCanvas.screenHeight,
                GameScene2.session.posX - GameLoopCanvas.centerX,
                GameScene2.session.posY - GameLoopCanvas.centerY);
        routeStarted = false;
        goalReached = false;
        frameCounter = 0;
        difficultyLevel = 0;
        GameScene.timeLeft = 0;
        GameScene.startTime = 0L;
    }

    // ── Rendering ───────────────────────────────────────────────────

    public static void paint(Painter g)
    {
        // Fills a band 200 tall from y 500 across x 0..480 under the grass.
        g.setColor(0xFF42A2F7);
        g.fillRect(0, viewWidth - 200, viewHeight, 200);
        
        if (GameCanvas.stringTableA != null)
            GameCanvas.stringTableA.drawOverlay(g);
        
        for (int i = 0; i < grassList.size(); ++i) {
            MovingSprite s = (MovingSprite)grassList.get(i);
            
            // A grass cell is hidden while its counter is 14 or more, which leaves a pause until
            // update restarts it. seaSprite2 cells start three frames in and wrap modulo its frame
            // count.
            if (s.fadeLimit / 2 < 7)
                if(s.maxHitPoints == 0) {
                    seaSprite1.draw(s.fadeLimit / 2, s.posX, s.posY,
                    s.spriteFrame == 0 ? 2 : 0, 0, g);
                } else {
                    seaSprite2.draw(
                    (3 + s.fadeLimit / 2) % seaSprite2.frameCount, s.posX,
                    s.posY, s.spriteFrame == 0 ? 2 : 0, 0, g);
                }
        }
        
        for (int i = 0; i < bushList.size(); ++i) {
            MovingSprite s = (MovingSprite) bushList.get(i);
            // Bushes draw only while their counter is within the animation, so a finished bush
            // stays hidden until it restarts.
            if (s.fadeLimit / 2 < seaSprite1.frameCount)
            seaSprite1.draw(s.fadeLimit / 2, s.posX, s.posY, s.spriteFrame,
                    0, g);
        }

        for (int i = 0; i < coinList.size(); ++i) {
            MovingSprite s = (MovingSprite) coinList.get(i);
            // Coins with spriteFrame 1 to 3 draw behind the column; spriteFrame 0, about a quarter
            // of spawns, draws in front of the player below.
            if (s.spriteFrame != 0)
            g.drawImage(cloudImages[s.fadeLimit], s.posX, s.posY, 3);
        }
        
        // In mode 3 a pale band 40 tall at y 60 is laid across the screen at the camera x, and
        // row-0 signs are drawn over it.
        if (GameScene2.session.idleCount == 3) {
            g.setColor(0xFFD9F7FF);
            g.fillRect(MenuScreen.sharedPanel.offsetX,
                     viewWidth - 30 - 550 - 60, GameLoopCanvas.screenWidth, 40);
            for (int i = 0; i < signList.size(); ++i) {
                MovingSprite s = (MovingSprite) signList.get(i);
                if (s.fadeLimit != 0 || s.posX + 25 <= MenuScreen.sharedPanel.offsetX
                        && s.posX - 25 >= MenuScreen.sharedPanel.offsetX
                                + GameLoopCanvas.screenWidth)
                    continue;
                g.drawImage(gotoImages[0], s.posX, s.posY, 0);
            }
        }
        
        g.setColor(0xFF54C6FD);
        // Inner fill of the column, 3 pixels in from each edge and ending one tile above the
        // ground.
        g.fillRect(originX + 3, baseY - spanHeight, spanWidth - 6, spanHeight - 24);

        // The seven floor tiles take their frame from pulseFramesB plus 0 or 1, alternating every
        // two global frames.
        for (int i = 0; i < 7; ++i)
            tailSprite.draw(pulseFramesB[i] + GameCanvas.frameCount / 2 % 2,
                    originX + 1 + i * 24, baseY - 24, 0, 0, g);

        for (int i = 0; i < skyEffects.size(); ++i) {
            MovingSprite s = (MovingSprite) skyEffects.get(i);
            // Dividing frameCount by 2 holds each frame for two ticks, wrapped to the sheet
            // length.
            sparkleSprite.draw(s.frameCount / 2 % sparkleSprite.frameCount, s.posX,
                    s.posY, s.spriteFrame, 3, g);
        }

        for (int i = 0; i < cloudList.size(); ++i) {
            MovingSprite s = (MovingSprite) cloudList.get(i);
            // Each cloud entry is drawn as a seven-tile row starting at its x.
            for (int j = 0; j < 7; ++j)
                digitSprite.draw(pulseFramesA[j], s.posX + j
                        * 24, s.posY, 0, 3, g);
        }

        for (int i = 0; i < birdList.size(); ++i) {
            MovingSprite s = (MovingSprite) birdList.get(i);
            starSprite.draw(s.frameCount / 2 % starSprite.frameCount, s.posX, s.posY,
                    0, 3, g);
        }

        for (int i = 0; i < dustList.size(); ++i) {
            MovingSprite s = (MovingSprite) dustList.get(i);
            // Frame = fadeLimit * 4 + maxHitPoints: fadeLimit picks a four-frame strip, and update
            // ramps maxHitPoints within it.
            bubbleSprite.draw((s.fadeLimit << 2)
                    + s.maxHitPoints, s.posX, s.posY, s.spriteFrame, 3,
                    g);
        }
        
        // The player is drawn between the background layers above and the front dust, coins and
        // signs below.
        GameScene2.session.render(g);

        for (int i = 0; i < frontList.size(); ++i) {
            MovingSprite s = (MovingSprite) frontList.get(i);
            bubbleSprite.draw((s.fadeLimit << 2)
                    + s.maxHitPoints, s.posX, s.posY, s.spriteFrame, 3,
                    g);
        }

        for (int i = 0; i < coinList.size(); ++i) {
            MovingSprite s = (MovingSprite) coinList.get(i);
            if (s.spriteFrame == 0)
                g.drawImage(cloudImages[s.fadeLimit], s.posX, s.posY, 3);
        }

        if (GameScene2.session.idleCount == 3)
            for (int i = 0; i < signList.size(); ++i) {
                MovingSprite s = (MovingSprite) signList.get(i);
                // The second and third sign rows use gotoImages[1] and gotoImages[2].
                if (s.fadeLimit == 0
                        || s.posX + 45 <= MenuScreen.sharedPanel.offsetX
                        && s.posX - 45 >= MenuScreen.sharedPanel.offsetX
                                + GameLoopCanvas.screenWidth)
                    continue;
                g.drawImage(gotoImages[s.fadeLimit], s.posX, s.posY, 0);
            }

        GameCanvas.applyCamera(g);
        // The HUD timer and entry row appear only while PacketHandlers.entries is set.
        if (PacketHandlers.entries != null) {

            g.setColor(0);
            g.drawRect(GameLoopCanvas.centerX - 40 - 1,
                    GameScene.floorY - 20 - 1, 81, 8);
            
            // Remaining time is the budget minus the time since startTime: a budget of 10000
            // started at 1000, with the last frame at 4000, leaves 7000.
            int timeLeft = (int)(GameScene.timeLeft - (GameCanvas.lastFrameTime - GameScene.startTime));

            // In mode 1 a spent timer is clamped to 0 before the bar is drawn.
            if (timeLeft <= 0 && GameScene2.session.idleCount == 1)
                timeLeft = 0;
            
            GameScreen.paintBar(g, (byte) 1, timeLeft, GameScene.timeLeft,
                            GameLoopCanvas.centerX - 40, GameScene.floorY - 20,
                            0, 7, 80, 4, false, 0, false, 0);
            
            Painter gSub = g;
            // Centres the row of cells on centerX by shifting left by half the entry count in
            // whole cells.
            int startX = GameLoopCanvas.centerX - PacketHandlers.entries.length / 2 * GameScreen.cellWidth;

            int numEntries = PacketHandlers.entries.length;
            for (int index = 0; index < numEntries; ++index) {
                int frameIndex = index;
                int frameBase = GameScreen.cellWidth;

                // Picks the left cap, middle or right cap of cachedSprite22 by its x offset. A
                // single entry gets the left cap because index 0 is tested first.
                if (frameIndex == 0)
                    frameBase = 0;
                else if (frameIndex == numEntries - 1) {
                    frameBase = GameScreen.cellWidth << 1;
                }

                gSub.drawRegion(WidgetRenderer.cachedSprite22, frameBase, 0,
                        GameScreen.cellWidth, GameScreen.cellWidth, 0, startX + index * GameScreen.cellWidth
                                - GameScreen.cellWidth / 2,
                        GameScene.floorY - GameScreen.cellWidth / 2, 0);
                gSub.drawImage(PacketHandlers.entries[index], startX
                                + index * GameScreen.cellWidth,
                        GameScene.floorY, 3);

                
                // Cells up to Player.lastTargetIdx get the cachedSprite11 overlay; update raises
                // that index each time a direction is sent in mode 1.
                if (frameIndex <= Player.lastTargetIdx)
                    gSub.drawRegion(WidgetRenderer.cachedSprite11, 0, 0,
                        GameScreen.cellWidth, GameScreen.cellWidth, 0, startX + index * GameScreen.cellWidth
                                - GameScreen.cellWidth / 2,
                                GameScene.floorY - GameScreen.cellWidth / 2, 0);
            }
        }

        if (GameCanvas.touchScreen) {
            g.drawImage(GameScreen.moveImages[0], GameScreen.centerX, GameScreen.centerY, 3);

            // Redraws a direction slot while selectTimer is running and that slot's direction
            // matches selectedId.
            for (int i = 0; i < 4; ++i) {
                if (GameScreen.selectTimer <= 0
                        || GameScene2.hud.directions[i] != GameScreen.selectedId)
                    continue;
                GameScreen.paintSlot(g, i);
            }
            return;
        }
    }

    // ── Background animation ────────────────────────────────────────

    public static void update()
    {
        // Difficulty steps at ticks 2000, 2500 and 3500; coins only start after tick 1000.
        if (++frameCounter == 2000)
            difficultyLevel = 10;
        else if (frameCounter == 2500)
            difficultyLevel = 15;
        else if (frameCounter == 3500) {
            difficultyLevel = 20;
        }
        
        for (int i = 0; i < skyEffects.size(); ++i) {
            MovingSprite entry = (MovingSprite) skyEffects.get(i);
            entry.posY += entry.velocityY;
            ++entry.frameCount;
            // Sparkles climb 8 pixels per tick and jump back to one tile above ground once above
            // the column top at y 76.
            if (entry.posY < baseY - spanHeight)
                entry.posY = baseY - 24;
        }

        for (int i = 0; i < cloudList.size(); ++i) {
            MovingSprite entry = (MovingSprite) cloudList.get(i);
            entry.posY += entry.velocityY;
            ++entry.frameCount;
            // Initial clouds (fadeLimit 0) wrap to the ground, and spawned ones (fadeLimit 1) are
            // removed. The --i revisits the slot that the next element shifts into.
            if (entry.posY < baseY - spanHeight)
                if (entry.fadeLimit == 0)
                    entry.posY = baseY - 15;
                else {
                    cloudList.removeAt(i);
                    --i;
                }
        }

        for (int i = 0; i < birdList.size(); ++i) {
            MovingSprite entry = (MovingSprite) birdList.get(i);
            entry.posY += entry.velocityY;
            ++entry.frameCount;
            if (entry.posY < baseY - spanHeight) {
                birdList.removeAt(i);
                --i;
            }
        }

        for (int i = 0; i < dustList.size(); ++i) {
            MovingSprite entry = (MovingSprite) dustList.get(i);
            entry.posY += entry.velocityY;
            entry.posX += entry.velocityX;
            ++entry.frameCount;
            // maxHitPoints ramps with frameCount: 1, 2, 3, then 3 while frameCount is 4 to 6, then
            // 2, 1, 0 for 7 to 9, and 0 from 10 on.
            if (entry.frameCount < 4)
                entry.maxHitPoints = entry.frameCount;
            else if (entry.frameCount <= 6)
                entry.maxHitPoints = 3;
            else if (entry.frameCount > 6 && entry.frameCount < 10)
                entry.maxHitPoints = 9 - entry.frameCount;
            else
                entry.maxHitPoints = 0;
            // Dust starts at baseY + 40 and rises 7 per tick. After 9 ticks it is at baseY - 23,
            // which is kept; after 10 it is at baseY - 30 and is removed.
            if (entry.posY < baseY - 24) {
                dustList.removeAt(i);
                --i;
            }
        }

        for (int i = 0; i < bushList.size(); ++i) {
            MovingSprite entry = (MovingSprite) bushList.get(i);
            ++entry.fadeLimit;
            // Once a bush's animation has run past the end, each tick has a 1-in-4 chance to
            // restart it with newly rolled draw flags.
            if (entry.fadeLimit / 2 >= seaSprite1.frameCount
                    && TrigMath.randomBelow(4) == 0) {
                entry.fadeLimit = 0;
                entry.spriteFrame = TrigMath.randomBelow(5) == 0 ? 0 : 2;
            }
        }

        for (int i = 0; i < grassList.size(); ++i) {
            MovingSprite entry = (MovingSprite) grassList.get(i);
            ++entry.fadeLimit;
            // Finished grass restarts with a 1-in-10 chance per tick and rolls its sprite choice
            // and flags again.
            if (entry.fadeLimit / 2 >= seaSprite1.frameCount
                    && TrigMath.randomBelow(10) == 0) {
                entry.fadeLimit         = 0;
                entry.maxHitPoints      = TrigMath.randomBelow(6);
                entry.spriteFrame       = TrigMath.randomBelow(5);
            }
        }

        for (int i = 0; i < coinList.size(); ++i) {
            MovingSprite entry = (MovingSprite) coinList.get(i);
            entry.advanceFrame();
            // Coins are dropped once they drift 50 pixels left of the camera or fall 15 pixels
            // past the bottom of the screen.
            if (entry.posX < MenuScreen.sharedPanel.offsetX - 50
                    || entry.posY > MenuScreen.sharedPanel.offsetY
                            + GameLoopCanvas.screenHeight + 15) {
                coinList.removeAt(i);
                --i;
            }
        }

        // A 1-in-20 chance per tick to add a temporary cloud (fadeLimit 1) that rises at a random
        // speed and is removed at the top.
        if (TrigMath.randomBelow(20) == 0) {
            MovingSprite s = new MovingSprite(originX + 18, baseY - 15);
            s.fadeLimit = 1;
            s.velocityY = -TrigMath.randomRange(6, 10);
            cloudList.add(s);
        }

        if (TrigMath.randomBelow(5) == 0) {
            MovingSprite s = new MovingSprite(originX + 18
                    + TrigMath.randomBelow(spanWidth - 36), baseY - 15
                    - TrigMath.randomBelow(10));
            s.fadeLimit = 0;
            s.velocityY = -TrigMath.randomRange(7, 12);
            birdList.add(s);
        }

        // A 1-in-3 chance per tick to add a burst of randomRange(2, 4) dust particles, using the
        // same thirds as loadAssets but with speeds of 1.
        if (TrigMath.randomBelow(3) == 0) {
            int dustCount = TrigMath.randomRange(2, 4);
            for (int i = 0; i < dustCount; ++i) {
                MovingSprite s = new MovingSprite(originX - 24
                        + TrigMath.randomBelow(spanWidth + 48), baseY + 40);
                if (s.posX - originX < (spanWidth + 36) / 3) {
                    s.fadeLimit     = 1;
                    s.spriteFrame   = 0;
                    s.velocityX     = 1;
                }
                else if (s.posX - originX > (spanWidth + 36) / 3 << 1) {
                    s.fadeLimit     = 1;
                    s.spriteFrame   = 2;
                    s.velocityX     = TrigMath.randomNonZero(2);
                }
                else {
                    s.fadeLimit     = 0;
                    s.spriteFrame   = 0;
                    s.velocityX     = -1;
                }
                s.velocityY = -7;
                dustList.add(s);
            }
        }
        
        if (frameCounter > 1000
                && TrigMath.randomBelow(30 - difficultyLevel) == 0) {
            MovingSprite coin = new MovingSprite();
            // Coins appear 10 pixels above the camera top, at a random x across the screen, and
            // fall at 2 with a slight leftward drift. Their image index is 0 to 2 and their layer
            // value is 0 to 3.
            coin.posX = MenuScreen.sharedPanel.offsetX + 10
                    + TrigMath.randomBelow(GameLoopCanvas.screenWidth);
            coin.posY = MenuScreen.sharedPanel.offsetY - 10;
            coin.velocityX = -TrigMath.randomBelow(2);
            coin.velocityY = 2;
            coin.fadeLimit = TrigMath.randomBelow(3);
            coin.spriteFrame = TrigMath.randomBelow(4);
            coinList.add(coin);
        }

        if (GameScene2.session.idleCount == 0) {
            // In mode 0 the route point counts as reached within 10 pixels on both axes. Passing
            // the last point stops the player and switches to mode 1; otherwise the player is
            // retargeted. Reaching index 1 marks routeStarted and changes the animation.
            if (routeIndex < routePoints.length
                    && TrigMath.absValue(GameScene2.session.posX
                            - routePoints[routeIndex][0]) < 10
                    && TrigMath.absValue(GameScene2.session.posY
                            - routePoints[routeIndex][1]) < 10) {
                ++routeIndex;

                if (routeIndex >= routePoints.length) {
                    GameScene2.session.velocityX = 0;
                    GameScene2.session.velocityY = 0;
                    GameScene2.session.idleCount = (byte) 1;
                }
                else {
                    resetRoute();
                    if (routeIndex == 1) {
                        routeStarted = true;
                        GameScene2.session.setAnimation(4, 4);
                    }
                }
            }
        }
        else if (GameScene2.session.idleCount == 1) {
            // In mode 1, once the player is within 4 pixels of its target, each tick has a 1-in-25
            // chance to pick a new target x from originX + 20 up to 76 short of the right edge.
            if (TrigMath.absValue(GameScene2.session.posX - GameScene2.session.targetX) < 4
                    && TrigMath.absValue(GameScene2.session.posY - GameScene2.session.targetY) < 4
                    && TrigMath.randomBelow(25) == 0)
            {
                GameScene2.session.targetX = originX + 20
                        + TrigMath.randomBelow(spanWidth - 76);
            }
        }
        else if (GameScene2.session.idleCount == 3) {
            // Mode 3 follows the alternate route without switching modes at its end.
            if (routeIndex < routePoints.length
                    && TrigMath.absValue(GameScene2.session.posX - routePoints[routeIndex][0]) < 10
                    && TrigMath.absValue(GameScene2.session.posY - routePoints[routeIndex][1]) < 10)
            {
                ++routeIndex;
                if (routeIndex < routePoints.length)
                    resetRoute();
            }
            
            // Once the camera's limitY reaches 700 - 30 - 540 - 45 = 85 or less, it is pinned
            // there and goalReached stops the camera from following the player.
            if (MenuScreen.sharedPanel.limitY <= viewWidth - 30 - 540 - 45)
            {
                MenuScreen.sharedPanel.limitY = viewWidth - 30 - 540 - 45;
                goalReached = true;
            }
        }

        if (GameScene2.session.idleCount == 1) {
            // Only one held direction is handled per tick, checked in the order 1, 2, 3, 0. Each
            // one sends message 3 with the direction, clears the key so it is not resent, and
            // advances the lit HUD cell count.
            if (GameCanvas.isDirectionHeld(1)) {
                PacketSender2.getInstance().sendTwoBytesB((byte) 3, (byte) 1);
                GameCanvas.clearDirectionKeys(1);
                ++Player.lastTargetIdx;
            }
            else if (GameCanvas.isDirectionHeld(2)) {
                PacketSender2.getInstance().sendTwoBytesB((byte) 3, (byte) 2);
                GameCanvas.clearDirectionKeys(2);
                ++Player.lastTargetIdx;
            }
            else if (GameCanvas.isDirectionHeld(3)) {
                PacketSender2.getInstance().sendTwoBytesB((byte) 3, (byte) 3);
                GameCanvas.clearDirectionKeys(3);
                ++Player.lastTargetIdx;
            }
            else if (GameCanvas.isDirectionHeld(0)) {
                PacketSender2.getInstance().sendTwoBytesB((byte) 3, (byte) 0);
                GameCanvas.clearDirectionKeys(0);
                ++Player.lastTargetIdx;
            }
        }

        Player session;
        session = GameScene2.session;

        // While there is no enabled pet, the entities are scanned from the end for one whose
        // typeId matches the key of the first inventory entry. enabled ends true only when this
        // pass created the Unit and that entity had both frames and an iconSource.
        if (Player.pet == null || !Player.pet.enabled) {
            for (int i = GameScene2.entities.size() - 1; i >= 0; --i) {
                Character entity = (Character) GameScene2.entities.get(i);
                if (Player.inventory.size() > 0
                        && ((ChatMessage) Player.inventory.get(0)).key == entity.typeId) {
                    boolean valid = true;
                    if (Player.pet == null)
                        Player.pet = new Unit(entity.typeId,
                                entity.posX, entity.posY, (byte)entity.facing);
                    else
                        valid = false;

                    if (entity.frames != null)
                        Player.pet.setFrames(entity.frames,
                                entity.frameMode);
                    else
                        valid = false;

                    if (entity.iconSource != null)
                        Player.pet.iconId = entity.iconSource.iconId;
                    else
                        valid = false;

                    Player.pet.enabled = valid;
                }
            }
        }

        if (Player.pet != null) {
            if (Player.pet != null)
                Player.pet.reposition(session.posX, session.posY,
                        0, (byte)session.facing);
            if (session.velocityY != 0)
                Player.pet.markEffectsDone();
            // Outside mode 2 the pet adds effects on a cadence: every 8 frames, every 6 frames,
            // and with a 1-in-4 chance per tick using the opposite facing.
            if (session.idleCount != 2) {
                if (GameCanvas.frameCount % 8 == 0)
                    Player.pet.addEffect(session.posX,
                            session.posY, -1,
                            (byte)session.facing,
                            -3);
                if (TrigMath.randomBelow(4) == 0)
                    Player.pet.addEffect(session.posX,
                            session.posY, 0,
                            (byte) (session.facing == 0 ? 2 : 0),
                            -3);
                if (GameCanvas.frameCount % 6 == 0)
                    Player.pet.addEffect(session.posX,
                            session.posY, 2,
                            (byte)session.facing,
                            -3);
            }
            Player.pet.updateEffects();
        }

        if (session.idleCount == 0) {
            session.advance();
            session.posY += session.velocityY;
            session.posX += session.velocityX;
        }
        else if (session.idleCount == 1) {
            session.advance();
            session.posY += session.velocityY;
            session.posX += session.velocityX;
        }
        else if (session.idleCount == 2) {
            // Mode 2 skips advance and adds 1 to velocityY each tick up to 10. From the -12 set by
            // setState, the player rises, then falls at 10 after 22 ticks.
            session.posY += session.velocityY;
            session.posX += session.velocityX;
            if (session.velocityY < 10) ++session.velocityY;
        }
        else if (session.idleCount == 3) {
            session.advance();
            session.posY += session.velocityY;
            session.posX += session.velocityX;
        }
        
        // Keeps the player centred horizontally and two thirds of the way down the screen: a
        // screen height of 320 puts it at 106 << 1 = 212.
        if (!goalReached)
            MenuScreen.sharedPanel.scrollTo(GameScene2.session.posX - GameLoopCanvas.screenWidth / 2,
                    GameScene2.session.posY
                            - (GameLoopCanvas.screenHeight / 3 << 1));
        
        session.updateAnimation();
        session.updateInventory();
        session.updateBuffs();
        MenuScreen.sharedPanel.update();
        if (GameScreen.selectTimer > 0) --GameScreen.selectTimer;
    }

    /**
     * Copies the current route point into the player target. routeIndex must be below
     * routePoints.length, which every caller checks first.
     */
    public static void resetRoute()
    {
        GameScene2.session.targetX = routePoints[routeIndex][0];
        GameScene2.session.targetY = routePoints[routeIndex][1];
        GameScene2.session.hasTarget = true;
    }

    /**
     * Sets the player mode. State 2 throws the player up and left, freezes the camera and adds
     * three front sprites around it. State 3 switches to routePointsAlt, converted with 670 -
     * height: (244, 420) becomes (244, 250) and (184, 600) becomes (184, 70).
     */
    public static void setState(byte state)
    {
        GameScene2.session.idleCount = state;
        if (state == 2) {
            GameScene2.session.velocityY = -12;
            GameScene2.session.velocityX = -8;
            GameScene2.session.unit.effects.clearState();
            goalReached = true;
            for (int i = 0; i < 3; ++i) {
                MovingSprite s = new MovingSprite();
                s.posX = GameScene2.session.posX
                        + TrigMath.randomNonZero(15);
                s.posY = GameScene2.session.posY
                        + TrigMath.randomNonZero(5);
                frontList.add(s);
            }
        }
        else if (state == 3) {
            routeIndex = 0;
            routePoints = new int[routePointsAlt.length][2];
            for (int i = 0; i < routePointsAlt.length; ++i) {
                routePoints[i] = new int[] { routePointsAlt[i][0],
                        routePointsAlt[i][1] };
                routePoints[i] = new int[] {
                        routePoints[i][0],
                        viewWidth - 30 - routePoints[i][1] };
            }
            GameScene2.session.targetX = routePoints[routeIndex][0];
            GameScene2.session.targetY = routePoints[routeIndex][1];
        }
    }

    /**
     * Resets every field to zero, false or null. paint and update cannot run afterwards until
     * initClass and loadAssets run again, because the static initializer does not rerun.
     */
    public static void clears()
    {
        originX = 0;
        baseY = 0;
        spanWidth = 0;
        spanHeight = 0;
        routeIndex = 0;
        viewWidth = 0;
        viewHeight = 0;
        skyEffects = null;
        cloudList = null;
        birdList = null;
        dustList = null;
        bushList = null;
        grassList = null;
        coinList = null;
        frontList = null;
        signList = null;
        sparkleSprite = null;
        digitSprite = null;
        starSprite = null;
        tailSprite = null;
        bubbleSprite = null;
        seaSprite1 = null;
        seaSprite2 = null;
        cloudImages = null;
        gotoImages = null;
        pulseFramesA = null;
        pulseFramesB = null;
        stagePoints = null;
        routePoints = null;
        routePointsAlt = null;
        routeStarted = false;
        goalReached = false;
        frameCounter = 0;
        difficultyLevel = 0;
    }
}
