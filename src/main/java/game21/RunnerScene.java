/*
 * Drives a scrolling scene held entirely in static state, in one of two modes chosen by active.
 * Each update moves scrollX left by scrollSpeed, derives a vertical parallax at 5 px per 24 px,
 * animates, spawns and culls movers in five lists, and handles input and a countdown. Draw then
 * paints sloped background columns, the movers, the local player and, outside active mode, a HUD.
 * initState must run before update or draw, which the static initializer does, and again after
 * clears, because clears nulls all five lists.
 */
package game21;

public final class RunnerScene {

    /**
     * Eight sprites loaded lazily by loadImages on first use; slot 5 is tiled under each column
     * and slot 6 holds 48 px animation rows.
     */
    public static SpriteImage[] backgroundImages;

    public static ObjectList frontEntities;
    public static ObjectList bonusEntities;
    public static ObjectList mainEntities;
    public static ObjectList pickups;
    public static ObjectList obstacles;

    public static int sceneWidth;
    public static int baseY;
    /**
     * update only subtracts scrollSpeed from it, so it is zero or negative and scrollX % 48 falls
     * in -47..0, shifting the tile grid left by up to one tile.
     */
    private static int scrollX;

    /**
     * Vertical shift tied to scrollX at 5 px per 24 px, the same 10 px per 48 px slope as the tile
     * columns; draw uses it modulo 10 so the rows repeat every tile.
     */
    private static int parallaxY;
    /**
     * With startTime, the remaining time is countdown - (lastTickTime - startTime); the HUD bar
     * shows it and mode 0 of update checks it.
     */
    public static int countdown;
    /**
     * Set to 5 by onCollision; each draw call while it is positive paints nothing and counts it
     * down.
     */
    private static int cooldownFrames;
    /**
     * After a timeout message, update skips the countdown check for this many updates.
     */
    public static int pauseFrames;

    public static long startTime;
    /**
     * (screenHeight / 5) * 4 via the shift, e.g. 256 on a 320-high screen; base height for placing
     * new main entities.
     */
    public static int spawnBaseX;
    public static int spawnSpacing;
    public static int scrollSpeed;

    /**
     * Animation row for each step; a mover's speedCap indexes it, so speedCap must stay below 5
     * whenever it is used for drawing.
     */
    private static int[] frameSequence;
    public static boolean active;
    public static int bottomY;

    /**
     * Updates left before another main entity may spawn; set to 70 after each spawn.
     */
    private static int spawnCooldown;

    /**
     * Rebuilds the lists and derives spawn geometry from the current screen size, so screen sizes
     * must be known first; scrollX, parallaxY, countdown, startTime and the images are left as
     * they are.
     */
    public static void initState() {
        frontEntities = new ObjectList((byte) 0);
        bonusEntities = new ObjectList((byte) 0);
        mainEntities = new ObjectList((byte) 0);
        pickups = new ObjectList((byte) 0);
        obstacles = new ObjectList((byte) 0);

        spawnBaseX = GameCanvas.screenHeight / 5 << 2;
        spawnSpacing = GameCanvas.screenWidth / 3;
        scrollSpeed = 6;

        frameSequence = new int[] { 2, 0, 1, 2, 3 };
        active = false;
        bottomY = GameCanvas.screenHeight - 20;

        spawnCooldown = 0;
        cooldownFrames = 0;
        pauseFrames = 0;
    }

    /**
     * Mode 1 immediately spawns a main entity just off the right edge in the player's target lane,
     * placed as the random spawn in update does; mode 2 sets the global phase to 2 and zeroes the
     * player's wait.
     */
    public static void setMode(byte mode) {
        BattleScreen.localPlayer.mode = mode;
        if (mode == 1) {
            Mover mover = new Mover();
            mover.hitLeft = BattleScreen.localPlayer.laneTarget;
            mover.x = GameCanvas.screenWidth + 48;
            // Each lane adds 24 px; e.g. width 240, height 320, lane 1: (256 - 48 + 24) - (160 /
            // 48) * 10 = 232 - 30 = 202.
            mover.y = (spawnBaseX - 48 + (mover.hitLeft * 24))
                    - (((GameCanvas.screenWidth - spawnSpacing) / 48) * 10);
            mover.hitRight = MathUtil.randomInt(2);
            mainEntities.add(mover);
        } else {
            if (mode == 2) {
                PlayerUnit.phase = 2;
                BattleScreen.localPlayer.waitTicks = 0;
            }
        }
    }

    /**
     * The active branch draws only background, front and bonus movers, obstacles and the player;
     * the other branch adds main entities layered around the player, pickups, the HUD and the
     * touch pad.
     */
    public static void draw(Painter painter) {
        // Drawing is skipped entirely for the frames left after onCollision.
        if (cooldownFrames > 0) {
            cooldownFrames--;
            return;
        }
        if (active) {
            Painter g = painter;
            if (MainCanvas.cursorImage != null) {
                MainCanvas.cursorImage.paint(painter);
            }
            if (backgroundImages == null) {
                loadImages();
            }
            // Two extra columns cover the gap opened by a negative startX and the partial column
            // at the right edge.
            int tiles = (GameCanvas.screenWidth / 48) + 2;
            // e.g. scrollX = -50 gives startX = -2, so columns sit at -2, 46, 94 and so on.
            int startX = 0 + (scrollX % 48);
            int baseRow = baseY + (parallaxY % 10);

            for (int i = 0; i < tiles; i++) {
                // In this branch each column sits 10 px lower than the one before, the mirror of
                // the other branch's rising slope.
                g.drawRegion(backgroundImages[2], 0, 0, 48, 128, 2,
                        startX + (i * 48), baseRow - 128 + (i * 10), 0);
            }

            int tileIndex = 0;
            for (int col = 0; col < tiles; col++) {
                // Source x cycles 0, 24, 48 through tileIndex, which keeps counting across columns
                // so neighbouring stacks are not in step.
                g.drawRegion(backgroundImages[5], (tileIndex % 3) * 24, 0, 48, 24,
                        0, startX + (col * 48), baseRow + (col * 10) - 6, 0);

                for (int r = 0; r <= ((GameCanvas.screenHeight - baseRow) + (col * 10) + 6) / 24; r++) {
                    tileIndex++;
                    g.drawRegion(backgroundImages[5], (tileIndex % 3) * 24, 0, 48, 24,
                            0, startX + (col * 48), (baseRow + (col * 10) - 6) + ((r + 1) * 24), 0);
                }
                tileIndex++;
            }

            for (int i = 0; i < frontEntities.size(); i++) {
                Mover mover = (Mover) frontEntities.get(i);
                // Front movers scroll with the tile grid via startX; hitRight picks the 24 px
                // frame row.
                g.drawRegion(backgroundImages[7], 0, mover.hitRight * 24, 24, 24, 0,
                        startX + mover.x, baseRow + mover.y - 24, 0);
            }

            for (int i = 0; i < bonusEntities.size(); i++) {
                Mover mover = (Mover) bonusEntities.get(i);
                // Bonus movers show only while done, at origin plus position plus their
                // accumulated drift.
                if (mover.done) {
                    g.drawRegion(backgroundImages[7], 0, mover.hitRight * 24, 24, 24, 0,
                            mover.maxX + mover.x + mover.width,
                            mover.maxY + mover.y + mover.height, 0);
                }
            }

            for (int i = 0; i < obstacles.size(); i++) {
                Mover mover = (Mover) obstacles.get(i);
                // speedCap picks a 48 px row through frameSequence; update removes the obstacle
                // once speedCap reaches 5, before it can index past the end.
                g.drawRegion(backgroundImages[6], 0, frameSequence[mover.speedCap] * 48, 48, 48, 0,
                        mover.x + mover.maxX, mover.y + mover.maxY - 3, 33);
            }

            // The active branch ends after the player, with no HUD or touch pad.
            BattleScreen.localPlayer.paint(painter);
            return;
        }
        if (backgroundImages == null) {
            loadImages();
        }
        if (MainCanvas.cursorImage != null) {
            MainCanvas.cursorImage.paint(painter);
        }
        int tiles = (GameCanvas.screenWidth / 48) + 2;
        int startX = 0 + (scrollX % 48);
        int baseRow = baseY + (parallaxY % 10);
        int i;
        for (i = 0; i < tiles; i++) {
            // Column tops rise 10 px per 48 px column here, matching the negative parallax update
            // uses in this mode.
            painter.drawImage(backgroundImages[2], startX + (i * 48),
                    baseRow - (i * 10) - 128, 0);
        }
        int tileIndex = 0;
        for (i = 0; i < tiles; i++) {
            painter.drawRegion(backgroundImages[5], (tileIndex % 3) * 24, 0, 48, 24, 0, startX + (i * 48), baseRow - (i * 10) - 6, 0);

            // e.g. screen height 320, baseRow 200, column 2: top at 200 - 20 - 6 = 174, bound (120
            // + 20 + 6) / 24 = 6, so seven tiles follow the top one, the last at 174 + 7 * 24 =
            // 342, past the bottom.
            for (int r = 0; r <= ((GameCanvas.screenHeight - baseRow) + (i * 10) + 6) / 24; r++) {
                tileIndex++;
                painter.drawRegion(backgroundImages[5], (tileIndex % 3) * 24, 0, 48, 24, 0, startX + (i * 48), (baseRow - (i * 10) - 6) + ((r + 1) * 24), 0);

            }
            tileIndex++;
        }

        for (i = 0; i < frontEntities.size(); i++) {
            Mover mover = (Mover) frontEntities.get(i);
            // Uses sprite 0 here and sprite 1 for bonus movers, where the active branch uses
            // sprite 7 for both.
            painter.drawRegion(backgroundImages[0], 0, mover.hitRight * 24, 24, 24, 0,
                    startX + mover.x, baseRow + mover.y - 24, 0);
        }
        for (i = 0; i < bonusEntities.size(); i++) {
            Mover mover = (Mover) bonusEntities.get(i);
            if (mover.done) {
                painter.drawRegion(backgroundImages[1], 0, mover.hitRight * 24, 24, 24, 0,
                        mover.maxX + mover.x + mover.width,
                        mover.maxY + mover.y + mover.height, 0);
            }
        }

        // entities in lanes behind the player are drawn before it, the rest after
        for (i = 0; i < mainEntities.size(); i++) {
            Mover mover = (Mover) mainEntities.get(i);
            if (mover.hitLeft < BattleScreen.localPlayer.laneCurrent) {
                drawEntity(painter, mover);
            }
        }
        for (i = 0; i < obstacles.size(); i++) {
            Mover mover = (Mover) obstacles.get(i);
            painter.drawRegion(backgroundImages[6], 0, frameSequence[mover.speedCap] * 48, 48, 48, 0,
                    mover.x + mover.maxX, mover.y + mover.maxY - 3, 33);
        }

        // The player is drawn after obstacles and between the two main-entity passes.
        BattleScreen.localPlayer.paint(painter);

        for (i = 0; i < mainEntities.size(); i++) {
            Mover mover = (Mover) mainEntities.get(i);
            if (mover.hitLeft >= BattleScreen.localPlayer.laneCurrent) {
                drawEntity(painter, mover);
            }
        }

        // Pickups are drawn at raw x, y without the maxX/maxY scroll offset that obstacles get.
        for (i = 0; i < pickups.size(); i++) {
            Mover mover = (Mover) pickups.get(i);
            painter.drawRegion(backgroundImages[6], 0, frameSequence[mover.speedCap] * 48, 48, 48, 0,
                    mover.x, mover.y, 33);
        }

        // The HUD appears only once PacketHandler2.entries is set.
        if (PacketHandler2.entries != null) {
            painter.setColor(0);
            // The outline sits one pixel outside the 80 by 4 bar drawn below.
            painter.drawRect(GameCanvas.centerX - 40 - 1, bottomY - 20 - 1, 81, 8);

            // Remaining time; it can go negative, and is held at 0 only when the player's
            // unusedPublicInt is 1.
            int value = (int) (countdown - (MainCanvas.lastTickTime - startTime));
            if (value <= 0 && BattleScreen.localPlayer.unusedPublicInt == 1) {
                value = 0;
            }
            MainGameScreen.drawPvpBar(painter,
                    (byte) 1, value, countdown, GameCanvas.centerX - 40, bottomY - 20,
                    0, 7, 80, 4, false, 0, false, 0);

            Painter g = painter;
            // Centres the row: e.g. five entries with cellSize 16 start at centerX - 32 and the
            // last sits at centerX + 32.
            int startMarker = GameCanvas.centerX - (PacketHandler2.entries.length / 2) * MainGameScreen.cellSize;
            int totalCount = PacketHandler2.entries.length;
            i = 0;
            for (int i2 = 0; i2 < totalCount; i2++) {
                i = i2;
                int sx = MainGameScreen.cellSize;
                // Frame column is 0 for the first cell, 2 * cellSize for the last and cellSize
                // between; a single entry takes column 0.
                if (i == 0) {
                    sx = 0;
                } else {
                    if (i == totalCount - 1) {
                        sx = MainGameScreen.cellSize << 1;
                    }
                }
                g.drawRegion(PanelRenderer.spareSprite22, sx, 0,
                        MainGameScreen.cellSize, MainGameScreen.cellSize, 0,
                        startMarker + (i * MainGameScreen.cellSize) - (MainGameScreen.cellSize / 2),
                        bottomY - (MainGameScreen.cellSize / 2), 0);
                g.drawImage(PacketHandler2.entries[i], startMarker + (i * MainGameScreen.cellSize), bottomY, 3);
                // Cells up to PlayerUnit.unusedIntB get the overlay; update raises that value by
                // one for each input message it sends.
                if (i <= PlayerUnit.unusedIntB) {
                    g.drawRegion(PanelRenderer.spareSprite11, 0, 0, MainGameScreen.cellSize, MainGameScreen.cellSize, 0,
                            startMarker + (i * MainGameScreen.cellSize) - (MainGameScreen.cellSize / 2), bottomY - (MainGameScreen.cellSize / 2), 0);
                }
            }
        }
        // On pointer devices the pad is drawn, and the direction chosen by handleTouch is
        // highlighted while pressTimer is positive.
        if (MainCanvas.hasPointerEvents) {
            painter.drawImage(MainGameScreen.moveImages[0], MainGameScreen.baseX, MainGameScreen.baseY, 3);
            for (i = 0; i < 4; i++) {
                if (MainGameScreen.pressTimer > 0 && BattleScreen.hud.directionKeys[i] == MainGameScreen.selectedKey) {
                    MainGameScreen.drawPvpIcon(painter, i);
                }
            }
        }
    }

    /**
     * Draws sprite 3 + hitRight, then a row of sprite 6 alternating between rows 2 and 3 every
     * three frames, then, while done, the frameSequence frame shifted right 3 px per step.
     */
    private static void drawEntity(Painter g, Mover mover) {
        if (backgroundImages == null) {
            loadImages();
        }
        g.drawImage(backgroundImages[3 + mover.hitRight],
                mover.x + mover.maxX, mover.y + mover.maxY + 10, 33);

        g.drawRegion(backgroundImages[6], 0, (2 + ((MainCanvas.frameCounter / 3) % 2)) * 48, 48, 48, 0,
                (mover.x + mover.maxX) - 24 + 6, mover.y + mover.maxY + 14, 33);
        if (mover.done) {
            // Indexing holds because update sets speedCap to 0 whenever it turns done on and turns
            // done off once speedCap reaches 5.
            g.drawRegion(backgroundImages[6], 0, frameSequence[mover.speedCap] * 48, 48, 48,
                    0, (mover.x + mover.maxX) - 24 + (mover.speedCap * 3),
                    mover.y + mover.maxY + 14, 33);
        }
    }

    /**
     * Fills all eight slots: slot 5 from b03.png and every other slot i from redline followed by
     * i.
     */
    private static void loadImages() {
        backgroundImages = new SpriteImage[8];
        for (int i = 0; i < backgroundImages.length; i++) {
            if (i == 5) {
                backgroundImages[i] = SpriteImage.loadFromResource("/bg/b03.png");
            } else {
                backgroundImages[i] = SpriteImage.loadFromResource(new StringBuffer().append("/bg/redline").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Both branches scroll, animate front and bonus movers and spawn and age obstacles; only the
     * active branch moves the player directly, while the other handles main entities, pickups,
     * input and the countdown.
     */
    public static void update() {
        if (active) {
            if (MainCanvas.cursorImage != null) {
                MainCanvas.cursorImage.advance();
            }
            scrollX -= scrollSpeed;
            // A positive ratio here and a negative one in the other branch, matching the opposite
            // tile slopes in draw.
            parallaxY = scrollX * 5 / 24;
            animateFront();
            animateBonus();
            if (MathUtil.randomInt(10) == 0) {
                Mover mover = new Mover();
                // The new obstacle lies on the sloped line: e.g. x = 96 gives y = baseY + 20.
                mover.x = 0 + MathUtil.randomInt(GameCanvas.screenWidth);
                mover.y = baseY + ((mover.x / 24) * 5);
                obstacles.add(mover);
            }
            for (int i = 0; i < obstacles.size(); i++) {
                Mover mover = (Mover) obstacles.get(i);
                // Obstacles drift with the scroll through maxX while x and y stay fixed.
                mover.maxX -= scrollSpeed;
                mover.maxY = (mover.maxX * 5) / 24;
                if (MainCanvas.frameCounter % 2 == 0) {
                    mover.speedCap++;
                }
                // speedCap rises on even frames and the obstacle goes at 5; i-- keeps the element
                // that shifts into slot i from being skipped.
                if (mover.speedCap >= frameSequence.length) {
                    obstacles.remove(mover);
                    i--;
                }
            }

            Character player = BattleScreen.localPlayer;
            // The player moves right 3 px per update, and bobStep, toggled when frameCounter % 10
            // == 0 and randomInt(4) returns 0, adds 0 or 1 px downward.
            player.driftX = 3;
            if (MainCanvas.frameCounter % 10 == 0 && MathUtil.randomInt(4) == 0) {
                if (player.bobStep == 0) {
                    player.bobStep = 1;
                } else {
                    player.bobStep = 0;
                }
            }
            player.posY += player.bobStep;
            player.posX += player.driftX;
            if (player.mount != null) {
                player.mount.setPose(player.posX, player.posY, 0, (byte) player.facing);
            }
            if (player.bobStep != 0 && player.mount != null) {
                player.mount.offsetAim();
            }
            if (MainCanvas.frameCounter % 8 == 0 && player.mount != null) {
                player.mount.setPose(player.posX, player.posY, -1, (byte) player.facing, -3);
            }
            if (MathUtil.randomInt(4) == 0 && player.mount != null) {
                player.mount.setPose(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
            }
            if (MainCanvas.frameCounter % 6 == 0 && player.mount != null) {
                player.mount.setPose(player.posX, player.posY, 2, (byte) player.facing, -3);
            }
            if (player.mount != null) {
                player.mount.aimAtDestination();
            }
            player.updateBlink();
            player.findByIndex(player.targetIndex);
            // Phase 12 becomes 22 on the first update with posX past screenWidth - 50, so the
            // message is sent once.
            if (PlayerUnit.phase == 12) {
                if (player.posX > GameCanvas.screenWidth - 50) {
                    MessageSender.getInstance().sendTwoBytesAlt((byte) 2, (byte) 0);
                    PlayerUnit.phase = 22;
                }
            }
            return;
        }

        if (MainCanvas.cursorImage != null) {
            MainCanvas.cursorImage.advance();
        }
        // Counts down the touch highlight that handleTouch starts at 3.
        if (MainGameScreen.pressTimer > 0) {
            MainGameScreen.pressTimer--;
        }
        scrollX -= scrollSpeed;
        // e.g. scrollX = -24 gives 5 and -48 gives 10, which draw takes modulo 10.
        parallaxY = -(scrollX * 5) / 24;
        animateFront();
        animateBonus();
        for (int i = 0; i < pickups.size(); i++) {
            Mover mover = (Mover) pickups.get(i);
            // Each pickup advances and then ages like an obstacle, removed once speedCap reaches
            // 5.
            mover.advance();
            if (MainCanvas.frameCounter % 2 == 0) {
                mover.speedCap++;
            }
            if (mover.speedCap >= frameSequence.length) {
                pickups.remove(mover);
                i--;
            }
        }
        for (int i = 0; i < obstacles.size(); i++) {
            Mover mover = (Mover) obstacles.get(i);

            mover.maxX -= scrollSpeed;
            // e.g. maxX = -48 gives maxY = 10, the rise of one tile column.
            mover.maxY = -(mover.maxX * 5) / 24;
            if (MainCanvas.frameCounter % 2 == 0) {
                mover.speedCap++;
            }
            if (mover.speedCap >= frameSequence.length) {
                obstacles.remove(mover);
                i--;
            }
        }
        // No spawn is tried while the cooldown runs; afterwards a spawn needs randomInt(80) to
        // return 0 and phase 0.
        if (spawnCooldown > 0) {
            spawnCooldown--;
        } else {
            if (MathUtil.randomInt(80) == 0 && PlayerUnit.phase == 0) {
                spawnCooldown = 70;
                Mover mover = new Mover();
                mover.hitLeft = BattleScreen.localPlayer.laneTarget;
                mover.x = GameCanvas.screenWidth + 48;
                mover.y = (spawnBaseX - 48 + (mover.hitLeft * 24))
                        - (((GameCanvas.screenWidth - spawnSpacing) / 48) * 10);
                mover.hitRight = MathUtil.randomInt(2);
                mainEntities.add(mover);
            }
        }
        for (int i = 0; i < mainEntities.size(); i++) {
            Mover mover = (Mover) mainEntities.get(i);

            mover.maxX -= scrollSpeed;
            mover.maxY = -(mover.maxX * 5) / 24;
            // Done entities step through frameSequence once every three frames and switch off at
            // its end; idle ones restart with speedCap reset to 0 when randomInt(4) returns 0.
            if (mover.done) {
                if (MainCanvas.frameCounter % 3 == 0) {
                    mover.speedCap++;
                    if (mover.speedCap >= frameSequence.length) {
                        mover.done = false;
                    }
                }
            } else {
                if (MathUtil.randomInt(4) == 0) {
                    mover.speedCap = 0;
                    mover.done = true;
                }
            }
            // Removed once scrolled well past the left edge, e.g. maxX below -312 on a 240-wide
            // screen.
            if (mover.maxX < -(GameCanvas.screenWidth + 72)) {
                mainEntities.remove(mover);
                i--;
            }
        }
        BattleScreen.localPlayer.updateLane();

        // Groups are tested in the order 1, 2, 3, 0, so at most one message goes out per update;
        // each sent group is cleared and counted in unusedIntB for the HUD.
        if (MainCanvas.isGroupPressed(1)) {
            MessageSender.getInstance().sendTwoBytesAlt((byte) 0, (byte) 1);
            MainCanvas.clearGroup(1);

            PlayerUnit.unusedIntB = PlayerUnit.unusedIntB + 1;
        } else if (MainCanvas.isGroupPressed(2)) {
            MessageSender.getInstance().sendTwoBytesAlt((byte) 0, (byte) 2);
            MainCanvas.clearGroup(2);

            PlayerUnit.unusedIntB = PlayerUnit.unusedIntB + 1;
        } else if (MainCanvas.isGroupPressed(3)) {
            MessageSender.getInstance().sendTwoBytesAlt((byte) 0, (byte) 3);
            MainCanvas.clearGroup(3);

            PlayerUnit.unusedIntB = PlayerUnit.unusedIntB + 1;
        } else if (MainCanvas.isGroupPressed(0)) {
            MessageSender.getInstance().sendTwoBytesAlt((byte) 0, (byte) 0);
            MainCanvas.clearGroup(0);

            PlayerUnit.unusedIntB = PlayerUnit.unusedIntB + 1;
        }
        // In phase 1 or 11, trail pickups spawn near the player and take its drift and bob as
        // their velocity.
        if ((PlayerUnit.phase == 1 || PlayerUnit.phase == 11) && MathUtil.randomInt(3) == 0) {
            Mover mover = new Mover();
            mover.x = (BattleScreen.localPlayer.posX + 10)
                    + MathUtil.randomNonZero(30);
            mover.y = (BattleScreen.localPlayer.posY + 18) + MathUtil.randomNonZero(4);
            mover.dx = BattleScreen.localPlayer.driftX;
            mover.dy = BattleScreen.localPlayer.bobStep;
            pickups.add(mover);
        }
        if (MathUtil.randomInt(10) == 0) {
            Mover mover = new Mover();
            mover.x = 0 + MathUtil.randomInt(GameCanvas.screenWidth);
            // Subtracting here keeps obstacle spawns on the rising slope of this branch.
            mover.y = baseY - ((mover.x / 24) * 5);
            obstacles.add(mover);
        }
        // Once time runs out, a timeout message is sent and pauseFrames holds the check off for 40
        // updates, so it repeats every 41 updates while time stays expired.
        if (BattleScreen.localPlayer.mode == 0) {
            if (pauseFrames > 0) {
                pauseFrames--;
                return;
            }
            // Holds the time elapsed since startTime; the remaining time is countdown minus it.
            long timeRemaining = MainCanvas.lastTickTime - startTime;
            if (countdown - timeRemaining <= 0L) {
                MessageSender.getInstance().sendTwoBytesAlt((byte) 0, (byte) 10);
                pauseFrames = 40;
            }
        }
    }

    /**
     * While done, hitRight advances one frame per three ticks and the mover drifts left 3 px per
     * update and up 5 px per 24; at frame 7 it relaunches from (0, baseY) only when randomInt(100)
     * returns 0, and otherwise goes idle.
     */
    private static void animateBonus() {
        for (int i = 0; i < bonusEntities.size(); i++) {
            Mover mover = (Mover) bonusEntities.get(i);
            mover.tickCount++;
            // An idle entry with no origin yet is placed at (0, baseY) with no offset.
            if (mover.maxX == 0 && !mover.done) {
                mover.maxX = 0;
                mover.maxY = baseY;
                mover.width = 0;
                mover.height = 0;
            }
            if (mover.done) {
                if (mover.tickCount % 3 == 0) {
                    mover.hitRight++;
                }
                mover.width -= 3;
                // e.g. after 24 updates width is -72 and height 15.
                mover.height = -(mover.width * 5) / 24;
            } else {
                // An idle mover launches with a fresh origin and zero drift when randomInt(100)
                // returns 0.
                if (MathUtil.randomInt(100) == 0) {
                    mover.done = true;
                    mover.maxX = 0;
                    mover.maxY = baseY;
                    mover.width = 0;
                    mover.height = 0;
                }
            }
            // Only the done path advances hitRight, so this wraps at the end of a done cycle.
            if (mover.hitRight >= 7) {
                mover.hitRight = 0;
                if (MathUtil.randomInt(100) == 0) {
                    mover.done = true;
                    mover.maxX = 0;
                    mover.maxY = baseY;
                    mover.width = 0;
                    mover.height = 0;
                } else {
                    mover.done = false;
                }
            }
        }
    }

    /**
     * Runs the same frame cycle as animateBonus without movement: idle movers start when
     * randomInt(5) returns 0, and a finished cycle repeats when randomInt(3) returns 0.
     */
    private static void animateFront() {
        for (int i = 0; i < frontEntities.size(); i++) {
            Mover mover = (Mover) frontEntities.get(i);
            mover.tickCount++;
            if (mover.done) {
                if (mover.tickCount % 3 == 0) {
                    mover.hitRight++;
                }
            } else {
                if (MathUtil.randomInt(5) == 0) {
                    mover.done = true;
                }
            }
            if (mover.hitRight >= 7) {
                mover.hitRight = 0;
                if (MathUtil.randomInt(3) == 0) {
                    mover.done = true;
                } else {
                    mover.done = false;
                }
            }
        }
    }

    /**
     * Turns a tap that starts in a square of side 4 * touchRadius centred on the pad into one
     * direction key press, and consumes the tap.
     */
    public static void handleTouch() {
        if (MainCanvas.pointerTapped
                && MainCanvas.isStartInArea(
                MainGameScreen.baseX - (MainGameScreen.touchRadius * 2), MainGameScreen.baseY - (MainGameScreen.touchRadius * 2),
                MainGameScreen.touchRadius << 2, MainGameScreen.touchRadius << 2)) {
            int angle = MathUtil.atan2Degrees(MainCanvas.pointerX - MainGameScreen.baseX, MainCanvas.pointerY - MainGameScreen.baseY);
            int direction;

            // Quarters of 90 degrees: 45 < a <= 135 gives 3, up to 225 gives 0, up to 315 gives 2,
            // and every other angle, exactly 45 included, gives 1.
            if (angle > 45 && angle <= 135) {
                direction = 3;
            } else if (angle > 135 && angle <= 225) {
                direction = 0;
            } else if (angle > 225 && angle <= 315) {
                direction = 2;
            } else {
                direction = 1;
            }
            // All keys are cleared first so only the chosen direction is pressed; pressTimer 3
            // keeps its pad icon lit for three updates.
            MainCanvas.clearAllKeys();
            MainCanvas.pointerPressedFlag = true;
            MainCanvas.pointerTapped = false;
            MainGameScreen.selectedKey = BattleScreen.hud.directionKeys[direction];
            MainGameScreen.pressTimer = 3;
            MainCanvas.keyPressed[MainGameScreen.selectedKey] = true;
        }
    }

    /**
     * Relayouts PacketHandler2 and blanks the next five draw calls.
     */
    public static void onCollision() {
        PacketHandler2.setupLayout(true);
        cooldownFrames = 5;
    }

    /**
     * Unlike initState, this also drops the loaded images and zeroes scrollX, countdown and
     * startTime.
     */
    public static void clears() {
        backgroundImages = null;
        frontEntities = null;
        bonusEntities = null;
        mainEntities = null;
        pickups = null;
        obstacles = null;
        sceneWidth = 0;
        baseY = 0;
        scrollX = 0;
        parallaxY = 0;
        countdown = 0;
        cooldownFrames = 0;
        pauseFrames = 0;
        startTime = 0L;
        spawnBaseX = 0;
        spawnSpacing = 0;
        scrollSpeed = 0;
        frameSequence = null;
        active = false;
        bottomY = 0;
        spawnCooldown = 0;
    }

    static {
        Static.regClass(21);
        initStatics();
    }

    /**
     * The static initializer calls this, so the lists exist as soon as the class loads.
     */
    public static void initStatics() {
        ClassRegistry.register(89);

        initState();
    }
}
