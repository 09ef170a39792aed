/*
 * Runs one frame of the scene in two halves. update scrolls the strip, spawns and retires
 * MovingSprite entries in five shared static lists, reads keys 0 to 3 and sends requests through
 * MessageSender. render then draws those lists over a tiled, slanted ground strip. Both halves
 * branch on bonusMode, which drops key handling, flyers and bursts in favour of an automatically
 * driven player. The lists, frameCycle and the layout values come from resetState, which the
 * static initializer runs and clears undoes; handleTouch turns a tap on the direction pad into a
 * pressed key, and resume skips the next five render calls.
 */
package game12;

// Scrolling scene: a moving ground strip, sprite lists spawned at random and a
// countdown bar with a row of icons. When bonusMode is set the player moves on
// its own instead.
public final class GameScene {
    /**
     * Eight images filled lazily by loadSprites. Index 2 is drawn above the strip and 5 tiles the
     * strip body. Indices 0 and 1 (normal mode) or 7 (bonus mode) animate bonus items and hazards,
     * 3 and 4 are flyer bodies, and 6 is a sheet of 48-pixel frames indexed through frameCycle.
     */
    public static GameImage[] sprites;
    /**
     * Items drawn at fixed strip positions; updateBonusItems only steps their animation row minY,
     * and nothing in this class adds to or removes from this list.
     */
    public static ObjectList bonusItems;
    /**
     * Drawn only while selected; updateHazards moves them along the slope through scaleX and
     * scaleY, and nothing in this class adds to this list.
     */
    public static ObjectList hazards;
    /**
     * Each flyer keeps its lane in frameCount; render compares that with the player's current lane
     * to draw it behind or in front of the player.
     */
    public static ObjectList flyers;
    /**
     * Short animations spawned near the player in normal mode; each one moves by advance and is
     * removed after the last frameCycle step.
     */
    public static ObjectList bursts;
    /**
     * Holds short-lived animations spawned at random along the strip in both modes, each removed
     * once its maxY runs past frameCycle.
     */
    public static ObjectList coins;
    public static int spare;
    // y offset of the ground strip
    public static int baseY;
    /**
     * Falls by scrollSpeed on every update and is reset only by clears; render uses it modulo 48,
     * one tile width.
     */
    private static int scrollOffset;
    /**
     * Vertical shift matching the strip's slope of 5 pixels per 24 across, recomputed from
     * scrollOffset on each update; its sign differs between the two modes.
     */
    private static int scrollPhase;
    // countdown length, measured against MainCanvas.lastTickTime - startTime
    public static int remainingTime;
    /**
     * Render calls still to skip; resume sets it to 5.
     */
    private static int pauseTicks;
    // frames to wait before the countdown request may be sent again
    public static int cooldown;
    // time the countdown started
    public static long startTime;
    // base y for new flyers
    public static int spawnBaseX;
    // screenWidth / 3
    public static int spawnGap;
    // scroll speed per frame
    public static int scrollSpeed;
    /**
     * Frame rows of sprites[6] in play order; an animation ends when its step index maxY reaches
     * the length, 5.
     */
    private static int[] frameCycle;
    // true while the automatically moving variant is active
    public static boolean bonusMode;
    // y of the countdown bar and the icon row
    public static int groundY;
    // frames until the next flyer can spawn
    private static int spawnCooldown;

    /**
     * Rebuilds the five lists empty and takes the layout from GameScreen's size at call time.
     */
    public static void resetState() {
        bonusItems = new ObjectList((byte) 0);
        hazards = new ObjectList((byte) 0);
        flyers = new ObjectList((byte) 0);
        bursts = new ObjectList((byte) 0);
        coins = new ObjectList((byte) 0);
        pauseTicks = 0;
        cooldown = 0;
        // Four fifths of the screen height, rounded down to a multiple of four: a height of 320
        // gives 64 << 2 = 256.
        spawnBaseX = (GameScreen.screenHeight / 5) << 2;
        spawnGap = GameScreen.screenWidth / 3;
        scrollSpeed = 6;
        frameCycle = new int[]{2, 0, 1, 2, 3};
        bonusMode = false;
        groundY = GameScreen.screenHeight - 20;
        spawnCooldown = 0;
    }

    /**
     * Stores the mode on the player. Mode 1 spawns one flyer on the player's target lane right
     * away, the same way update does but without touching spawnCooldown. Mode 2 sets Player2.stage
     * to 2 and zeroes the player's waitTicks2.
     */
    public static void setMode(byte mode) {
        GameScene2.player.modeKind = mode;
        if (mode == 1) {
            MovingSprite obstacle;
            int level;
            (obstacle = new MovingSprite()).frameCount =
                    level = GameScene2.player.laneTarget;
            // Starts one tile beyond the right edge so the flyer slides in.
            obstacle.posX = GameScreen.screenWidth + 48;
            // Places the flyer on its lane along the slanted strip. With spawnBaseX 256, lane 2,
            // width 240 and spawnGap 80: 256 - 48 + 48 - (160 / 48) * 10 = 256 - 30 = 226.
            obstacle.posY = spawnBaseX - 48 + (level * 24) -
                    ((GameScreen.screenWidth - spawnGap) / 48) * 10;
            // Either 0 or 1, which chooses body image 3 or 4 in drawEntry.
            obstacle.minY = MathUtil.nextInt(2);
            flyers.add(obstacle);
            return;
        }
        if (mode == 2) {
            Player2.stage = 2;
            GameScene2.player.waitTicks2 = 0;
        }
    }

    public static void render(CanvasPainter graphics) {
        // Draws nothing, and counts down, for the frames set by resume.
        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }

        if (bonusMode) {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.render(graphics);
            }
            if (sprites == null) loadSprites();
            int tiles;
            int bgXOff;
            int bgYOff;
            // scrollOffset only falls, so the remainder lies between -47 and 0 and the first tile
            // starts at or left of the screen edge.
            bgXOff = 0 + (scrollOffset % 48);
            bgYOff = baseY + (scrollPhase % 10);
            // Two extra tiles cover the gap left by the negative offset and the right edge: a
            // width of 240 gives 5 + 2 = 7 tiles.
            tiles = (GameScreen.screenWidth / 48) + 2;

            for (int tile = 0; tile < tiles; ++tile) {
                // In bonus mode each column sits 10 pixels lower than the one to its left, the
                // same 5/24 slope that coins and hazards follow.
                graphics.drawRegion(
                        sprites[2],
                        0,
                        0,
                        48,
                        128,
                        2,
                        bgXOff + (tile * 48),
                        (bgYOff - 128) + (tile * 10),
                        0
                );
            }

            // Counts every body tile drawn across all columns; taken modulo 3, it picks the
            // 24-pixel source offset so that neighbouring tiles vary.
            int bgIndex = 0;
            for (int tile = 0; tile < tiles; ++tile) {
                graphics.drawRegion(
                        sprites[5],
                        (bgIndex % 3) * 24,
                        0,
                        48,
                        24,
                        0,
                        bgXOff + (tile * 48),
                        (bgYOff + (tile * 10)) - 6,
                        0
                );

                // Rows needed to reach the bottom from this column's top cap. With height 320,
                // bgYOff 200 and column 0 this is (120 + 6) / 24 = 5, and the loop below draws six
                // rows because it runs while i <= bodyTiles.
                int bodyTiles = (((GameScreen.screenHeight - bgYOff) + (tile * 10)) + 6) / 24;
                for (int i = 0; i <= bodyTiles; ++i) {
                    ++bgIndex;
                    graphics.drawRegion(
                            sprites[5],
                            (bgIndex % 3) * 24,
                            0,
                            48,
                            24,
                            0,
                            bgXOff + (tile * 48),
                            ((bgYOff + (tile * 10)) - 6) + ((i + 1) * 24),
                            0
                    );
                }
                ++bgIndex;
            }

            // minY selects the 24-pixel animation row; positions are relative to the scrolled
            // strip.
            for (int i = 0; i < bonusItems.size(); ++i) {
                MovingSprite item = (MovingSprite) bonusItems.get(i);
                graphics.drawRegion(
                        sprites[7],
                        0,
                        item.minY * 24,
                        24,
                        24,
                        0,
                        bgXOff + item.posX,
                        (bgYOff + item.posY) - 24,
                        0
                );
            }

            // Unselected hazards are hidden. The drawn spot adds the base frameWidth/frameHeight,
            // the item's own position and its scale drift.
            for (int i = 0; i < hazards.size(); ++i) {
                MovingSprite hazard2 = (MovingSprite) hazards.get(i);
                if (hazard2.selected) {
                    graphics.drawRegion(
                            sprites[7],
                            0,
                            hazard2.minY * 24,
                            24,
                            24,
                            0,
                            hazard2.frameWidth + hazard2.posX + hazard2.scaleX,
                            hazard2.frameHeight + hazard2.posY + hazard2.scaleY,
                            0
                    );
                }
            }

            // maxY walks frameCycle, which maps each step to a 48-pixel row of sprites[6].
            for (int i = 0; i < coins.size(); ++i) {
                MovingSprite coin = (MovingSprite) coins.get(i);
                graphics.drawRegion(
                        sprites[6],
                        0,
                        frameCycle[coin.maxY] * 48,
                        48,
                        48,
                        0,
                        coin.posX + coin.frameWidth,
                        (coin.posY + coin.frameHeight) - 3,
                        33
                );
            }

            // Bonus mode ends here, so flyers, bursts, the countdown bar and the touch controls
            // are not drawn.
            GameScene2.player.renderWidgets(graphics);
            return;
        }

        if (sprites == null) loadSprites();
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.render(graphics);
        }

        int bgXOff;
        int bgYOff;
        bgXOff = 0 + (scrollOffset % 48);
        bgYOff = baseY + (scrollPhase % 10);

        int tiles = (GameScreen.screenWidth / 48) + 2;

        // In normal mode each column sits 10 pixels higher than the one on its left, so the strip
        // rises to the right, matching the negated slope used for coins and flyers in update.
        for (int tile = 0; tile < tiles; ++tile) {
            graphics.drawImage(
                    sprites[2],
                    bgXOff + (tile * 48),
                    (bgYOff - 128) - (tile * 10),
                    0
            );
        }

        int bgIndex = 0;
        for (int tile = 0; tile < tiles; ++tile) {
            graphics.drawRegion(
                    sprites[5],
                    (bgIndex % 3) * 24,
                    0,
                    48,
                    24,
                    0,
                    bgXOff + (tile * 48),
                    (bgYOff - (tile * 10)) - 6,
                    0
            );

            int bodyTiles = (((GameScreen.screenHeight - bgYOff) + (tile * 10)) + 6) / 24;
            for (int i = 0; i <= bodyTiles; ++i) {
                ++bgIndex;
                graphics.drawRegion(
                        sprites[5],
                        (bgIndex % 3) * 24,
                        0,
                        48,
                        24,
                        0,
                        bgXOff + (tile * 48),
                        ((bgYOff - (tile * 10)) - 6) + ((i + 1) * 24),
                        0
                );
            }
            ++bgIndex;
        }

        for (int i = 0; i < bonusItems.size(); ++i) {
            MovingSprite item = (MovingSprite) bonusItems.get(i);
            graphics.drawRegion(
                    sprites[0],
                    0,
                    item.minY * 24,
                    24,
                    24,
                    0,
                    bgXOff + item.posX,
                    (bgYOff + item.posY) - 24,
                    0
            );
        }

        for (int i = 0; i < hazards.size(); ++i) {
            MovingSprite hazard2 = (MovingSprite) hazards.get(i);
            if (hazard2.selected) {
                graphics.drawRegion(
                        sprites[1],
                        0,
                        hazard2.minY * 24,
                        24,
                        24,
                        0,
                        hazard2.frameWidth + hazard2.posX + hazard2.scaleX,
                        hazard2.frameHeight + hazard2.posY + hazard2.scaleY,
                        0
                );
            }
        }

        // Flyers with a lane number below the player's current lane are drawn before the player so
        // it covers them; the rest follow after renderWidgets.
        for (int i = 0; i < flyers.size(); ++i) {
            MovingSprite obstacle = (MovingSprite) flyers.get(i);
            if (obstacle.frameCount < GameScene2.player.laneCurrent) {
                drawEntry(graphics, obstacle);
            }
        }

        for (int i = 0; i < coins.size(); ++i) {
            MovingSprite coin = (MovingSprite) coins.get(i);
            graphics.drawRegion(
                    sprites[6],
                    0,
                    frameCycle[coin.maxY] * 48,
                    48,
                    48,
                    0,
                    coin.posX + coin.frameWidth,
                    (coin.posY + coin.frameHeight) - 3,
                    33
            );
        }

        GameScene2.player.renderWidgets(graphics);

        for (int i = 0; i < flyers.size(); ++i) {
            MovingSprite obstacle = (MovingSprite) flyers.get(i);
            if (obstacle.frameCount >= GameScene2.player.laneCurrent) {
                drawEntry(graphics, obstacle);
            }
        }

        // Bursts are drawn at posX/posY alone, without the frameWidth/frameHeight scroll terms
        // used for coins.
        for (int i = 0; i < bursts.size(); ++i) {
            MovingSprite effect = (MovingSprite) bursts.get(i);
            graphics.drawRegion(
                    sprites[6],
                    0,
                    frameCycle[effect.maxY] * 48,
                    48,
                    48,
                    0,
                    effect.posX,
                    effect.posY,
                    33
            );
        }

        // The countdown bar and the icon row appear only while PacketHandlers.entries is set.
        if (PacketHandlers.entries != null) {
            graphics.setColor(0);
            graphics.drawRect(GameScreen.centerX - 40 - 1, (groundY - 20) - 1, 81, 8);
            // Time left is remainingTime minus the time elapsed since startTime: 30000 with 12000
            // elapsed leaves 18000. The result can go negative.
            int reviveBar = (int) (remainingTime - (MainCanvas.lastTickTime - startTime));
            // Clamped to zero only when the player's tickA is 1; otherwise a negative value is
            // passed on to drawStatBox.
            if (reviveBar <= 0 && GameScene2.player.tickA == 1) {
                reviveBar = 0;
            }
            BattleScreen.drawStatBox(
                    graphics,
                    (byte) 1,
                    reviveBar,
                    remainingTime,
                    GameScreen.centerX - 40,
                    groundY - 20,
                    0,
                    7,
                    80,
                    4,
                    false,
                    0,
                    false,
                    0
            );

            CanvasPainter g2 = graphics;
            // Centres the row on centerX. Five icons of size 16 with centerX 120 start at 120 - 2
            // * 16 = 88, giving centres at 88, 104, 120, 136 and 152.
            int iconLeft = GameScreen.centerX
                    - ((PacketHandlers.entries.length / 2) * BattleScreen.cellSize);
            int iconCount = PacketHandlers.entries.length;
            for (int i = 0; i < iconCount; ++i) {
                int iconX = i;
                int srcX = BattleScreen.cellSize;
                // The first and last frames take the left and right end pieces of the frame sprite
                // and the rest take the middle piece. A single icon gets the left piece because
                // the first test wins.
                if (iconX == 0) {
                    srcX = 0;
                } else if (iconX == iconCount - 1) {
                    srcX = BattleScreen.cellSize << 1;
                }

                g2.drawRegion(
                        InterfaceRenderer.iconFrameSprite,
                        srcX,
                        0,
                        BattleScreen.cellSize,
                        BattleScreen.cellSize,
                        0,
                        (iconLeft + i * BattleScreen.cellSize) - BattleScreen.cellSize / 2,
                        groundY - BattleScreen.cellSize / 2,
                        0
                );
                g2.drawImage(
                        PacketHandlers.entries[i],
                        iconLeft + i * BattleScreen.cellSize,
                        groundY,
                        3
                );
                // Covers every icon whose index is at most Player2.lastId2, which update raises by
                // one for each key it sends.
                if (iconX <= Player2.lastId2) {
                    g2.drawRegion(
                            InterfaceRenderer.iconOverlaySprite,
                            0,
                            0,
                            BattleScreen.cellSize,
                            BattleScreen.cellSize,
                            0,
                            (iconLeft + i * BattleScreen.cellSize) - BattleScreen.cellSize / 2,
                            groundY - BattleScreen.cellSize / 2,
                            0
                    );
                }
            }
        }

        // With touch enabled, draws the direction pad and highlights the button whose key
        // handleTouch selected, for as long as cooldownTimer keeps counting down.
        if (MainCanvas.touchEnabled) {
            graphics.drawImage(
                    BattleScreen.moveImages[0],
                    BattleScreen.originX,
                    BattleScreen.originY,
                    3
            );

            for (int direction = 0; direction < 4; ++direction) {
                if (BattleScreen.cooldownTimer > 0
                        && GameScene2.renderer.directionKeys[direction]
                        == BattleScreen.selectedSlotId) {
                    BattleScreen.paintMoveButton(graphics, direction);
                }
            }
        }
    }

    /**
     * Draws one flyer: its body image, a flame frame that alternates beneath it, and, while
     * selected, the frameCycle animation shifted 3 pixels right per step.
     */
    private static void drawEntry(CanvasPainter graphics, MovingSprite entry) {
        if (sprites == null) loadSprites();

        graphics.drawImage(
                sprites[3 + entry.minY],
                entry.posX + entry.frameWidth,
                entry.posY + entry.frameHeight + 10,
                33
        );

        // Switches between rows 2 and 3 every three ticks: tickCounter 7 gives 2 + (2 % 2) = 2,
        // and tickCounter 9 gives 2 + (3 % 2) = 3.
        int flameFrame = 2 + ((MainCanvas.tickCounter / 3) % 2);
        graphics.drawRegion(
                sprites[6],
                0,
                flameFrame * 48,
                48,
                48,
                0,
                (entry.posX + entry.frameWidth) - 24 + 6,
                entry.posY + entry.frameHeight + 14,
                33
        );

        if (entry.selected) {
            graphics.drawRegion(
                    sprites[6],
                    0,
                    frameCycle[entry.maxY] * 48,
                    48,
                    48,
                    0,
                    (entry.posX + entry.frameWidth) - 24 + entry.maxY * 3,
                    entry.posY + entry.frameHeight + 14,
                    33
            );
        }
    }

    /**
     * Loads all eight images at once on first use; index 5 comes from b03.png and every other
     * index from redline followed by that index.
     */
    private static void loadSprites() {
        sprites = new GameImage[8];
        for (int i = 0; i < sprites.length; ++i) {
            if (i == 5) {
                sprites[i] = GameImage.loadResource("/bg/b03.png");
            } else {
                sprites[i] = GameImage.loadResource(
                        new StringBuffer().append("/bg/redline").append(i).append(".png").toString()
                );
            }
        }
    }

    /**
     * Advances one frame. The bonus branch returns early, so key sends, flyer spawns, bursts and
     * the countdown request happen only in normal mode.
     */
    public static void update() {
        if (bonusMode) {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.tick();
            }
            scrollOffset -= scrollSpeed;
            // Negative while scrolling, so render shifts the strip up by 0 to 9 pixels, which
            // matches the downward bonus slope.
            scrollPhase = (scrollOffset * 5) / 24;

            MovingSprite projectile2;

            updateBonusItems();
            updateHazards();

            // occasionally add a new coin sprite
            if (MathUtil.nextInt(10) == 0) {
                (projectile2 = new MovingSprite()).posX = 0 + MathUtil.nextInt(GameScreen.screenWidth);
                // Puts the new coin on the downward-sloping strip at a random x: an x of 120 lands
                // 25 pixels below baseY.
                projectile2.posY = baseY + (projectile2.posX / 24) * 5;
                coins.add(projectile2);
            }
            // Removing a coin shifts the later ones down, so the index is stepped back once to
            // avoid skipping the next one.
            int scrolled = 0;
            while (scrolled < coins.size()) {
                projectile2 = (MovingSprite) coins.get(scrolled);
                projectile2.frameWidth -= scrollSpeed;
                // frameWidth falls by scrollSpeed each frame, and frameHeight keeps the coin on
                // the slope, moving up as it drifts left.
                projectile2.frameHeight = (projectile2.frameWidth * 5) / 24;
                if (MainCanvas.tickCounter % 2 == 0) {
                    ++projectile2.maxY;
                }
                // maxY rises every other tick, so a coin lasts about ten frames before it passes
                // the five frameCycle steps.
                if (projectile2.maxY >= frameCycle.length) {
                    coins.remove(projectile2);
                    --scrolled;
                }
                ++scrolled;
            }

            // constant forward speed; the vertical speed is toggled at random
            Character2 auto;
            (auto = GameScene2.player).velX = 3;
            // On every tenth tick, a 1 in 4 roll flips velY between 0 and 1.
            if (MainCanvas.tickCounter % 10 == 0 && MathUtil.nextInt(4) == 0) {
                if (auto.velY == 0) {
                    auto.velY = 1;
                } else {
                    auto.velY = 0;
                }
            }
            auto.posY += auto.velY;
            auto.posX += auto.velX;
            if (auto.bot != null) {
                auto.bot.emit(auto.posX, auto.posY, 0, (byte) auto.facing);
            }
            if (auto.velY != 0 && auto.bot != null) {
                auto.bot.offsetTargetForMode();
            }
            if (MainCanvas.tickCounter % 8 == 0 && auto.bot != null) {
                auto.bot.emit(auto.posX, auto.posY, -1, (byte) auto.facing, -3);
            }
            if (MathUtil.nextInt(4) == 0 && auto.bot != null) {
                auto.bot.emit(auto.posX, auto.posY, 0, (byte) (auto.facing == 0 ? 2 : 0), -3);
            }
            if (MainCanvas.tickCounter % 6 == 0 && auto.bot != null) {
                auto.bot.emit(auto.posX, auto.posY, 2, (byte) auto.facing, -3);
            }
            if (auto.bot != null) {
                auto.bot.setTargetToGoal();
            }
            auto.updateBlink();
            auto.seekTarget(auto.allowFollow);

            // Once the player comes within 50 pixels of the right edge during stage 12, sends (2,
            // 0) and moves to stage 22, so the message goes out only once.
            if (Player2.stage == 12 && auto.posX > GameScreen.screenWidth - 50) {
                MessageSender.getInstance().sendBytePairAlt((byte) 2, (byte) 0);
                Player2.stage = 22;
            }
            return;
        }

        MovingSprite projectile;
        int i;

        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.tick();
        }

        // Counts down the highlight time that handleTouch sets.
        if (BattleScreen.cooldownTimer > 0) {
            --BattleScreen.cooldownTimer;
        }

        scrollOffset -= scrollSpeed;
        // Positive while scrolling: after 24 pixels of scroll it is 5 and after 48 it is 10, which
        // modulo 10 is 0 again, so the strip repeats every tile.
        scrollPhase = -((scrollOffset * 5) / 24);

        updateBonusItems();
        updateHazards();

        // scroll + update effects
        for (i = 0; i < bursts.size(); ++i) {
            (projectile = (MovingSprite) bursts.get(i)).advance();
            // Each burst moves first, then its animation step advances on even ticks; stepping i
            // back after a removal keeps the next burst from being skipped.
            if (MainCanvas.tickCounter % 2 == 0) {
                ++projectile.maxY;
            }
            if (projectile.maxY >= frameCycle.length) {
                bursts.remove(projectile);
                --i;
            }
        }
        i = 0;
        while (i < coins.size()) {
            projectile = (MovingSprite) coins.get(i);
            projectile.frameWidth -= scrollSpeed;
            // Negated slope for normal mode, so these sprites sink as they drift left along the
            // rising strip.
            projectile.frameHeight = -(projectile.frameWidth * 5) / 24;
            if (MainCanvas.tickCounter % 2 == 0) {
                ++projectile.maxY;
            }
            if (projectile.maxY >= frameCycle.length) {
                coins.remove(projectile);
                --i;
            }
            ++i;
        }

        // occasionally spawn a flyer on the player's lane, at most once per 70 frames
        if (spawnCooldown > 0) {
            --spawnCooldown;
        } else if (MathUtil.nextInt(80) == 0 && Player2.stage == 0) {
            spawnCooldown = 70;
            MovingSprite obstacle;
            int level;
            (obstacle = new MovingSprite()).frameCount =
                    level = GameScene2.player.laneTarget;
            obstacle.posX = GameScreen.screenWidth + 48;
            obstacle.posY = spawnBaseX - 48 + (level * 24) -
                    ((GameScreen.screenWidth - spawnGap) / 48) * 10;
            obstacle.minY = MathUtil.nextInt(2);
            flyers.add(obstacle);
        }
        i = 0;
        while (i < flyers.size()) {
            projectile = (MovingSprite) flyers.get(i);
            projectile.frameWidth -= scrollSpeed;
            projectile.frameHeight = -(projectile.frameWidth * 5) / 24;
            // A selected flyer steps its animation every third tick and is deselected once past
            // the last step; an idle one restarts from step 0 with a chance of 1 in 4.
            if (projectile.selected) {
                if (MainCanvas.tickCounter % 3 == 0) {
                    ++projectile.maxY;
                    if (projectile.maxY >= frameCycle.length) {
                        projectile.selected = false;
                    }
                }
            } else if (MathUtil.nextInt(4) == 0) {
                projectile.maxY = 0;
                projectile.selected = true;
            }
            // Removed once fully past the left edge. Since it started at width + 48, a width of
            // 240 gives a threshold of -312, which is crossed after 53 frames at speed 6.
            if (projectile.frameWidth < -(GameScreen.screenWidth + 72)) {
                flyers.remove(projectile);
                --i;
            }
            ++i;
        }

        // Player movement runs after all the scenery has scrolled and before keys are read.
        GameScene2.player.updatePosition();

        // Only the first held key in the order 1, 2, 3, 0 is sent each frame, as the byte pair (0,
        // key). triggerKey runs after the send, and lastId2 counts the sends for the icon overlay.
        if (MainCanvas.isKeyHeld(1)) {
            MessageSender.getInstance().sendBytePairAlt((byte) 0, (byte) 1);
            MainCanvas.triggerKey(1);
            Player2.lastId2++;
        } else if (MainCanvas.isKeyHeld(2)) {
            MessageSender.getInstance().sendBytePairAlt((byte) 0, (byte) 2);
            MainCanvas.triggerKey(2);
            Player2.lastId2++;
        } else if (MainCanvas.isKeyHeld(3)) {
            MessageSender.getInstance().sendBytePairAlt((byte) 0, (byte) 3);
            MainCanvas.triggerKey(3);
            Player2.lastId2++;
        } else if (MainCanvas.isKeyHeld(0)) {
            MessageSender.getInstance().sendBytePairAlt((byte) 0, (byte) 0);
            MainCanvas.triggerKey(0);
            Player2.lastId2++;
        }

        // During stages 1 and 11, about one frame in three adds a burst near the player, offset 10
        // right and 18 down with random jitter, carrying the player's velocity.
        if ((Player2.stage == 1 || Player2.stage == 11) &&
                MathUtil.nextInt(3) == 0) {
            MovingSprite particle;
            (particle = new MovingSprite()).posX = GameScene2.player.posX + 10 +
                    MathUtil.nextSignedInt(30);
            particle.posY = GameScene2.player.posY + 18 + MathUtil.nextSignedInt(4);
            particle.velocityX = GameScene2.player.velX;
            particle.velocityY = GameScene2.player.velY;
            bursts.add(particle);
        }
        // Decorations go on the rising strip: an x of 120 lands 25 pixels above baseY.
        if (MathUtil.nextInt(10) == 0) {
            MovingSprite decoration;
            (decoration = new MovingSprite()).posX = 0 + MathUtil.nextInt(GameScreen.screenWidth);
            decoration.posY = baseY - (decoration.posX / 24) * 5;
            coins.add(decoration);
        }

        // when the countdown runs out, send (0, 10) and wait 40 frames before
        // sending it again
        if (GameScene2.player.modeKind == 0) {
            if (cooldown > 0) {
                --cooldown;
            } else if (remainingTime - (MainCanvas.lastTickTime - startTime) <= 0L) {
                MessageSender.getInstance().sendBytePairAlt((byte) 0, (byte) 10);
                cooldown = 40;
            }
        }
    }

    /**
     * Steps each hazard one frame. An active hazard advances its animation row every third tick
     * and drifts 3 pixels left per frame along the slope. An idle one starts with a chance of 1 in
     * 100, restarting from frameWidth 0 and frameHeight baseY. After row 6 the row wraps to 0 and
     * the hazard carries on only after another 1 in 100 roll, so render only ever sees rows 0 to
     * 6.
     */
    private static void updateHazards() {
        MovingSprite entry;
        int i = 0;
        while (i < hazards.size()) {
            entry = (MovingSprite) hazards.get(i);
            ++entry.tickCount;
            // An idle hazard at frameWidth 0 has its base put back at the start of the strip, so
            // it appears there when next started.
            if (!entry.selected && entry.frameWidth == 0) {
                entry.frameWidth = 0;
                entry.frameHeight = baseY;
                entry.scaleX = 0;
                entry.scaleY = 0;
            }
            if (entry.selected) {
                if (entry.tickCount % 3 == 0) {
                    ++entry.minY;
                }
                entry.scaleX -= 3;
                entry.scaleY = -(entry.scaleX * 5) / 24;
            } else if (MathUtil.nextInt(100) == 0) {
                entry.selected = true;
                entry.frameWidth = 0;
                entry.frameHeight = baseY;
                entry.scaleX = 0;
                entry.scaleY = 0;
            }
            if (entry.minY >= 7) {
                entry.minY = 0;
                if (MathUtil.nextInt(100) == 0) {
                    entry.selected = true;
                    entry.frameWidth = 0;
                    entry.frameHeight = baseY;
                    entry.scaleX = 0;
                    entry.scaleY = 0;
                } else {
                    entry.selected = false;
                }
            }
            ++i;
        }
    }

    /**
     * Runs the same cycle as updateHazards but without movement: idle items start with a chance of
     * 1 in 5 and carry on past row 6 with a chance of 1 in 3.
     */
    private static void updateBonusItems() {
        MovingSprite projectile;
        int i = 0;
        while (i < bonusItems.size()) {
            projectile = (MovingSprite) bonusItems.get(i);
            ++projectile.tickCount;
            if (projectile.selected) {
                if (projectile.tickCount % 3 == 0) {
                    ++projectile.minY;
                }
            } else if (MathUtil.nextInt(5) == 0) {
                projectile.selected = true;
            }
            if (projectile.minY >= 7) {
                projectile.minY = 0;
                if (MathUtil.nextInt(3) == 0) {
                    projectile.selected = true;
                } else {
                    projectile.selected = false;
                }
            }
            ++i;
        }
    }

    /**
     * Turns a tap inside the pad square into one of four directions, maps that direction through
     * the renderer's directionKeys and presses the resulting key for update to send.
     */
    public static void handleTouch() {
        int direction;

        // The square is four orbit radii wide and centred on the pad origin: a radius of 20 gives
        // an 80 by 80 box starting 40 pixels left of and above the origin.
        if (MainCanvas.pointerClicked &&
                MainCanvas.isPointerInRect(
                        BattleScreen.originX - BattleScreen.orbitRadius * 2,
                        BattleScreen.originY - BattleScreen.orbitRadius * 2,
                        BattleScreen.orbitRadius << 2,
                        BattleScreen.orbitRadius << 2
                )) {
            int angle = MathUtil.atan2(
                    MainCanvas.pointerX - BattleScreen.originX,
                    MainCanvas.pointerY - BattleScreen.originY
            );
            // Angles above 45 and up to 315 split into three quarter ranges; every other angle,
            // including exactly 45, falls to direction 1.
            if (angle > 45 && angle <= 135) {
                direction = 3;
            } else if (angle > 135 && angle <= 225) {
                direction = 0;
            } else if (angle > 225 && angle <= 315) {
                direction = 2;
            } else {
                direction = 1;
            }

            // Clears all other keys first so only the chosen one is held, and consumes the click
            // so one tap presses once.
            MainCanvas.clearAllKeys();
            MainCanvas.pointerPressed = true;
            MainCanvas.pointerClicked = false;
            BattleScreen.selectedSlotId = GameScene2.renderer.directionKeys[direction];
            // Keeps the pad button highlighted for three updates.
            BattleScreen.cooldownTimer = 3;
            MainCanvas.keyPressed[BattleScreen.selectedSlotId] = true;
        }
    }

    /**
     * Rebuilds the PacketHandlers layout and skips the next five render calls.
     */
    public static void resume() {
        PacketHandlers.initLayout(true);
        pauseTicks = 5;
    }

    /**
     * Drops every list and image and zeroes all state. The lists and frameCycle stay null until
     * resetState runs again, so render and update need that call first; sprites reload on their
     * own.
     */
    public static void clears() {
        sprites = null;
        bonusItems = null;
        hazards = null;
        flyers = null;
        bursts = null;
        coins = null;
        spare = 0;
        baseY = 0;
        scrollOffset = 0;
        scrollPhase = 0;
        remainingTime = 0;
        pauseTicks = 0;
        cooldown = 0;
        startTime = 0L;
        spawnBaseX = 0;
        spawnGap = 0;
        scrollSpeed = 0;
        frameCycle = null;
        bonusMode = false;
        groundY = 0;
        spawnCooldown = 0;
    }

    static {
        // Registers the class and runs cinitclone, which calls resetState, when the class is first
        // loaded.
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(89);
        resetState();
    }
}
