/*
 * Runs a side-scrolling sequence whose ground shifts 10 px vertically for every 48 px across,
 * descending to the right in demo mode and rising to the right otherwise. All state is static:
 * init, run at class load, builds the lists and screen-derived constants, update advances scroll,
 * sprite lifetimes and spawning once per call, and render draws that state back to front. Images
 * load lazily on first draw. In normal mode update also sends skill and timeout commands through
 * PacketSender, handleTouch turns a release on the touch pad into a key, and restart blanks five
 * frames.
 */
package game10;

public final class ScrollScene {
    public static ScaledImage[] images;
    public static ObjectList leftItems;
    public static ObjectList bonusItems;
    public static ObjectList enemies;
    public static ObjectList effects;
    public static ObjectList coins;
    public static int frameCount;
    /**
     * Ground reference y: render offsets the ground from it, and coins and bonus items are placed
     * relative to it; init leaves it unchanged.
     */
    public static int baseY;
    /**
     * Only decreases, by scrollSpeed per update in both modes; render uses just its remainder mod
     * 48, so the ground repeats every 48 px.
     */
    private static int scrollOffsetX;
    /**
     * Follows scrollOffsetX along the slope at 5/24 px per px (10 per 48-px column); it is
     * positive in normal mode and negative in demo mode while scrollOffsetX is negative.
     */
    private static int scrollOffsetY;
    /**
     * timeLeft and startTime give the countdown: remaining = timeLeft - (GameCanvas.lastFrameTime
     * - startTime), in the units of lastFrameTime.
     */
    public static int timeLeft;
    /**
     * Number of render calls still to skip entirely; only render decrements it.
     */
    private static int pauseFrames;
    /**
     * Update calls to wait after the timeout command before the clock is checked again.
     */
    public static int cooldown;
    public static long startTime;
    /**
     * Reference height for the y of spawned enemies.
     */
    public static int floorY;
    /**
     * A third of the screen width; it only enters the enemy y formula.
     */
    public static int spawnSpacing;
    public static int scrollSpeed;
    /**
     * Source-row sequence for 48-px animation frames; its length, 5, bounds the lifetime in steps
     * of coins, effects and enemy flashes.
     */
    private static int[] frameIndices;
    /**
     * Selects the auto-walking, downward-sloping branch in render and update.
     */
    public static boolean demoMode;
    public static int groundY;
    /**
     * Update calls left before another random enemy spawn may happen.
     */
    private static int spawnDelay;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void init() {
        leftItems = new ObjectList((byte) 0);
        bonusItems = new ObjectList((byte) 0);
        enemies = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        coins = new ObjectList((byte) 0);
        pauseFrames = 0;
        cooldown = 0;
        // Four fifths of the height, rounded down to a multiple of 4: a height of 320 gives 64 <<
        // 2 = 256.
        floorY = (FrameCanvas.screenHeight / 5) << 2;
        spawnSpacing = FrameCanvas.screenWidth / 3;
        scrollSpeed = 6;
        frameIndices = new int[] {2, 0, 1, 2, 3};
        demoMode = false;
        // Baseline for the countdown bar and the ball row, 20 px above the bottom.
        groundY = FrameCanvas.screenHeight - 20;
        spawnDelay = 0;
    }

    public static void cinitclone() {
        ClassRegistry.require(89);
        init();
    }

    /**
     * Stores mode as the player's stage; stage 0 is the only one for which update checks the
     * countdown. Mode 1 places one enemy at once in the player's lane, skipping the spawnDelay and
     * phase checks of the random spawner; mode 2 moves Player2 to phase 2 and zeroes the player's
     * waitTicks.
     */
    public static void setMode(byte mode) {
        GameScene.player.stage = mode;
        if(mode == 1) {
            MovingSprite enemy;
            (enemy = new MovingSprite()).lane = GameScene.player.lane;
            enemy.x = FrameCanvas.screenWidth + 48;
            // Starts just past the right edge and drops 24 px per lane. On a 240x320 screen floorY
            // is 256 and spawnSpacing 80, so (240 - 80) / 48 * 10 = 30; lane 0 then gives y = 256
            // - 48 - 30 = 178 and lane 1 gives 202.
            enemy.y = floorY - 48 + enemy.lane * 24 - (FrameCanvas.screenWidth - spawnSpacing) / 48 * 10;
            enemy.frame = MathUtil.randomBelow(2);
            enemies.add(enemy);
        } else if(mode == 2) {
            Player2.phase = 2;
            GameScene.player.waitTicks = 0;
        }

    }

    /**
     * Draws one frame from the static state and moves nothing; the only state it changes is the
     * pauseFrames countdown.
     */
    public static void render(ScreenGraphics g) {
        // While pauseFrames is positive the whole frame is skipped, so restart's value of 5 hides
        // five consecutive render calls.
        if(pauseFrames > 0) {
            --pauseFrames;
        } else if(demoMode) {
            if(GameCanvas.skillScreenA != null) {
                GameCanvas.skillScreenA.drawAllSlots(g);
            }

            if(images == null) {
                loadImages();
            }

            // Two extra columns cover the partial columns at both edges: a 240-px screen gives 240
            // / 48 + 2 = 7.
            int columns = FrameCanvas.screenWidth / 48 + 2;
            // scrollOffsetX only decreases, so its Java remainder lies in -47..0 and the columns
            // slide left, snapping back by 48 px once a full column has passed.
            int startX = 0 + scrollOffsetX % 48;
            int startY = baseY + scrollOffsetY % 10;

            int i;
            for(i = 0; i < columns; ++i) {
                // In demo mode each column sits 10 px lower than the one to its left, which gives
                // the downward slope.
                g.drawRegion(images[2], 0, 0, 48, 128, 2, startX + i * 48, startY - 128 + i * 10, 0);
            }

            int tile;
            // tile keeps counting across rows and columns, so the source x cycles through 0, 24
            // and 48 and neighbouring tiles vary.
            for(i = tile = 0; i < columns; ++i) {
                g.drawRegion(images[5], tile % 3 * 24, 0, 48, 24, 0, startX + i * 48, startY + i * 10 - 6, 0);

                for(int row = 0; row <= (FrameCanvas.screenHeight - startY + i * 10 + 6) / 24; ++row) {
                    ++tile;
                    g.drawRegion(images[5], tile % 3 * 24, 0, 48, 24, 0, startX + i * 48, startY + i * 10 - 6 + (row + 1) * 24, 0);
                }

                ++tile;
            }

            // Demo mode draws both item lists with images[7]; normal mode uses images[0] and
            // images[1].
            for(i = 0; i < leftItems.size(); ++i) {
                MovingSprite item = (MovingSprite)leftItems.get(i);
                g.drawRegion(images[7], 0, item.frame * 24, 24, 24, 0, startX + item.x, startY + item.y - 24, 0);
            }

            for(i = 0; i < bonusItems.size(); ++i) {
                MovingSprite bonus;
                // Only items whose travel run is active are drawn, placed by their own scroll and
                // travel values rather than by startX.
                if((bonus = (MovingSprite)bonusItems.get(i)).finished) {
                    g.drawRegion(images[7], 0, bonus.frame * 24, 24, 24, 0, bonus.scrollX + bonus.x + bonus.travelX, bonus.scrollY + bonus.y + bonus.travelY, 0);
                }
            }

            for(i = 0; i < coins.size(); ++i) {
                MovingSprite coin = (MovingSprite)coins.get(i);
                // A coin's source row comes from frameIndices at its frameIndex; update removes
                // the coin as soon as frameIndex reaches 5.
                g.drawRegion(images[6], 0, frameIndices[coin.frameIndex] * 48, 48, 48, 0, coin.x + coin.scrollX, coin.y + coin.scrollY - 3, 33);
            }

            // In demo mode the player is drawn over everything else.
            GameScene.player.drawAllSlots(g);
        } else {
            if(images == null) {
                loadImages();
            }

            if(GameCanvas.skillScreenA != null) {
                GameCanvas.skillScreenA.drawAllSlots(g);
            }

            int columns = FrameCanvas.screenWidth / 48 + 2;
            int startX = 0 + scrollOffsetX % 48;
            // In normal mode scrollOffsetY = -(scrollOffsetX * 5) / 24, so both remainders wrap
            // together: at scrollOffsetX -24, startX is -24 and startY is baseY + 5, and at -48
            // both offsets return to 0 with the ground one column further on.
            int startY = baseY + scrollOffsetY % 10;

            int i;
            for(i = 0; i < columns; ++i) {
                // Background columns stand 128 px tall on the ground line and rise 10 px per
                // column to the right.
                g.drawImage(images[2], startX + i * 48, startY - 128 - i * 10, 0);
            }

            int tile;
            for(i = tile = 0; i < columns; ++i) {
                g.drawRegion(images[5], tile % 3 * 24, 0, 48, 24, 0, startX + i * 48, startY - i * 10 - 6, 0);

                // The row count reaches from the top tile down to the screen bottom: height 320,
                // startY 200 and i 0 give (320 - 200 + 6) / 24 = 5, so rows 0..5 add six tiles
                // under the first.
                for(int row = 0; row <= (FrameCanvas.screenHeight - startY + i * 10 + 6) / 24; ++row) {
                    ++tile;
                    g.drawRegion(images[5], tile % 3 * 24, 0, 48, 24, 0, startX + i * 48, startY - i * 10 - 6 + (row + 1) * 24, 0);
                }

                ++tile;
            }

            for(i = 0; i < leftItems.size(); ++i) {
                MovingSprite item = (MovingSprite)leftItems.get(i);
                g.drawRegion(images[0], 0, item.frame * 24, 24, 24, 0, startX + item.x, startY + item.y - 24, 0);
            }

            for(i = 0; i < bonusItems.size(); ++i) {
                MovingSprite bonus;
                if((bonus = (MovingSprite)bonusItems.get(i)).finished) {
                    g.drawRegion(images[1], 0, bonus.frame * 24, 24, 24, 0, bonus.scrollX + bonus.x + bonus.travelX, bonus.scrollY + bonus.y + bonus.travelY, 0);
                }
            }

            // enemies in lanes behind the player are drawn first
            for(i = 0; i < enemies.size(); ++i) {
                MovingSprite enemy;
                if((enemy = (MovingSprite)enemies.get(i)).lane < GameScene.player.lastLane) {
                    drawSprite(g, enemy);
                }
            }

            for(i = 0; i < coins.size(); ++i) {
                MovingSprite coin = (MovingSprite)coins.get(i);
                g.drawRegion(images[6], 0, frameIndices[coin.frameIndex] * 48, 48, 48, 0, coin.x + coin.scrollX, coin.y + coin.scrollY - 3, 33);
            }

            GameScene.player.drawAllSlots(g);

            // Enemies in the player's last lane or nearer are drawn after the player, so they
            // overlap it.
            for(i = 0; i < enemies.size(); ++i) {
                MovingSprite enemy;
                if((enemy = (MovingSprite)enemies.get(i)).lane >= GameScene.player.lastLane) {
                    drawSprite(g, enemy);
                }
            }

            // Effects are drawn at their own x and y, without scroll offsets.
            for(i = 0; i < effects.size(); ++i) {
                MovingSprite effect = (MovingSprite)effects.get(i);
                g.drawRegion(images[6], 0, frameIndices[effect.frameIndex] * 48, 48, 48, 0, effect.x, effect.y, 33);
            }

            // The countdown bar and the ball row appear only while PacketHandlers.menuEntries is
            // set.
            if(PacketHandlers.menuEntries != null) {
                g.setColor(0);
                // The outline starts one pixel above and to the left of the bar origin used below.
                g.drawRect(FrameCanvas.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
                // Time elapsed since startTime is subtracted from timeLeft, so the result can go
                // negative.
                int remaining = (int)(timeLeft - (GameCanvas.lastFrameTime - startTime));
                // A negative value is clamped to 0 only while the player's ticksAlive is 1;
                // otherwise it is passed on unchanged.
                if(remaining <= 0 && GameScene.player.ticksAlive == 1) {
                    remaining = 0;
                }

                BattleView.drawInfoBar(g, (byte)1, remaining, timeLeft, FrameCanvas.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
                // Centres the row: 5 entries with ballSize 16 start at centerX - 32, so ball
                // positions run from centerX - 32 to centerX + 32.
                int ballsX = FrameCanvas.centerX - PacketHandlers.menuEntries.length / 2 * BattleView.ballSize;
                int count = PacketHandlers.menuEntries.length;

                for(int ball = 0; ball < count; ++ball) {
                    int sourceY = 0;
                    int sourceX = 0;
                    // first, middle and last balls use different frame pieces
                    if(ball == 0) {
                        sourceX = 0;
                    } else if(ball == count - 1) {
                        sourceX = BattleView.ballSize << 1;
                    } else {
                        sourceX = BattleView.ballSize;
                    }

                    // The frame is offset by half a ball in x and y from the ball's position.
                    g.drawRegion(BoardPainter.ballFrameImage, sourceX, sourceY, BattleView.ballSize, BattleView.ballSize, 0, ballsX + ball * BattleView.ballSize - BattleView.ballSize / 2, groundY - BattleView.ballSize / 2, 0);
                    g.drawImage(PacketHandlers.menuEntries[ball], ballsX + ball * BattleView.ballSize, groundY, 3);
                    // Balls up to Player2.targetIndexB get the fill overlay; update raises
                    // targetIndexB by one per skill command, so targetIndexB 1 fills balls 0 and
                    // 1.
                    if(ball <= Player2.targetIndexB) {
                        g.drawRegion(BoardPainter.ballFillImage, 0, sourceY, BattleView.ballSize, BattleView.ballSize, 0, ballsX + ball * BattleView.ballSize - BattleView.ballSize / 2, groundY - BattleView.ballSize / 2, 0);
                    }
                }
            }

            // The touch pad and its highlight appear only when touch input is enabled.
            if(GameCanvas.touchEnabled) {
                g.drawImage(BattleView.moveImages[0], BattleView.baseX, BattleView.baseY, 3);

                for(int button = 0; button < 4; ++button) {
                    // The button whose mapped target matches the last touched one is highlighted
                    // while selectTimer is positive; handleTouch sets it to 3 and update counts it
                    // down.
                    if(BattleView.selectTimer > 0 && GameScene.hud.directionOrder[button] == BattleView.selectedTarget) {
                        BattleView.drawMoveButton(g, button);
                    }
                }
            }
        }

    }

    /**
     * Draws one enemy in layers: the body from images[3 + frame], then an underlay from images[6]
     * that alternates rows 2 and 3 every three ticks, then the flash frame while the flash runs.
     * It loads the images itself if render has not.
     */
    private static void drawSprite(ScreenGraphics g, MovingSprite sprite) {
        if(images == null) {
            loadImages();
        }

        g.drawImage(images[3 + sprite.frame], sprite.x + sprite.scrollX, sprite.y + sprite.scrollY + 10, 33);
        g.drawRegion(images[6], 0, (2 + GameCanvas.tickCounter / 3 % 2) * 48, 48, 48, 0, sprite.x + sprite.scrollX - 24 + 6, sprite.y + sprite.scrollY + 14, 33);
        if(sprite.finished) {
            // The flash shifts 3 px right per frame step; update clears finished once frameIndex
            // reaches 5, which keeps the frameIndices lookup in range.
            g.drawRegion(images[6], 0, frameIndices[sprite.frameIndex] * 48, 48, 48, 0, sprite.x + sprite.scrollX - 24 + sprite.frameIndex * 3, sprite.y + sprite.scrollY + 14, 33);
        }
    }

    /**
     * Fills all eight slots: index 5 from /bg/b03.png and every other index i from
     * /bg/redline<i>.png.
     */
    private static void loadImages() {
        images = new ScaledImage[8];

        for(int i = 0; i < images.length; ++i) {
            if(i == 5) {
                images[i] = ScaledImage.loadFromResource("/bg/b03.png");
            } else {
                images[i] = ScaledImage.loadFromResource(new StringBuffer("/bg/redline").append(i).append(".png").toString());
            }
        }

    }

    /**
     * Advances the scene by one step; in both modes the scroll moves first and the item lists
     * follow, so render sees the new positions.
     */
    public static void update() {
        int i;
        if(demoMode) {
            if(GameCanvas.skillScreenA != null) {
                GameCanvas.skillScreenA.activateSideSlot();
            }

            // scrollOffsetX drops by scrollSpeed before the product is taken, so scrollOffsetY
            // follows the new value: -6 gives -30 / 24 = -1.
            scrollOffsetY = (scrollOffsetX -= scrollSpeed) * 5 / 24;
            updateBonus();
            updateEnemies();
            if(MathUtil.randomBelow(10) == 0) {
                MovingSprite coin;
                (coin = new MovingSprite()).x = 0 + MathUtil.randomBelow(FrameCanvas.screenWidth);
                // Coins start on the downward demo slope: x 96 gives y = baseY + 20.
                coin.y = baseY + coin.x / 24 * 5;
                coins.add(coin);
            }

            // Coins scroll with the ground and advance a frame every other tick, living until
            // frameIndex reaches 5, about ten ticks from 0.
            for(i = 0; i < coins.size(); ++i) {
                MovingSprite coin = (MovingSprite)coins.get(i);
                coin.scrollX -= scrollSpeed;
                coin.scrollY = coin.scrollX * 5 / 24;
                if(GameCanvas.tickCounter % 2 == 0) {
                    ++coin.frameIndex;
                }

                if(coin.frameIndex >= frameIndices.length) {
                    coins.remove(coin);
                    // Stepping back keeps the element that shifted into this index from being
                    // skipped.
                    --i;
                }
            }

            Player player;
            (player = GameScene.player).velocityX = 3;
            // Every tenth tick there is a 1-in-4 chance to toggle the vertical speed between 0 and
            // 1, so the walker drifts down in stretches.
            if(GameCanvas.tickCounter % 10 == 0 && MathUtil.randomBelow(4) == 0) {
                if(player.velocityY == 0) {
                    player.velocityY = 1;
                } else {
                    player.velocityY = 0;
                }
            }

            player.y += player.velocityY;
            player.x += player.velocityX;
            // Each hunter call is skipped when the player has no hunter.
            if(player.hunter != null) {
                player.hunter.addBolt(player.x, player.y, 0, (byte)player.facing);
            }

            if(player.hunter != null && player.velocityY != 0) {
                player.hunter.setOffsetTarget();
            }

            if(player.hunter != null && GameCanvas.tickCounter % 8 == 0) {
                player.hunter.addSpark(player.x, player.y, -1, (byte)player.facing, -3);
            }

            if(MathUtil.randomBelow(4) == 0 && player.hunter != null) {
                player.hunter.addSpark(player.x, player.y, 0, (byte)(player.facing == 0 ? 2 : 0), -3);
            }

            if(player.hunter != null && GameCanvas.tickCounter % 6 == 0) {
                player.hunter.addSpark(player.x, player.y, 2, (byte)player.facing, -3);
            }

            if(player.hunter != null) {
                player.hunter.snapTargetToGoal();
            }

            player.updateAnimation();
            player.autoPlay(player.autoPlayEnabled);
            // Once in phase 12, the walk ends when the player passes 50 px from the right edge;
            // command (2, 0) is sent, and phase 22 stops this from repeating.
            if(Player2.phase == 12 && player.x > FrameCanvas.screenWidth - 50) {
                PacketSender.getInstance().sendCommand((byte)2, (byte)0);
                Player2.phase = 22;
                return;
            }
        } else {
            if(GameCanvas.skillScreenA != null) {
                GameCanvas.skillScreenA.activateSideSlot();
            }

            // Counts down the touch highlight started by handleTouch.
            if(BattleView.selectTimer > 0) {
                --BattleView.selectTimer;
            }

            // Normal mode negates the product, so the ground rises to the right: scrollOffsetX -48
            // gives scrollOffsetY 10.
            scrollOffsetY = -((scrollOffsetX -= scrollSpeed) * 5) / 24;
            // updateBonus animates leftItems and updateEnemies animates bonusItems; the enemies
            // list is handled further down.
            updateBonus();
            updateEnemies();

            // Effects move by step and, like coins, are removed once frameIndex reaches 5.
            for(i = 0; i < effects.size(); ++i) {
                MovingSprite effect;
                (effect = (MovingSprite)effects.get(i)).step();
                if(GameCanvas.tickCounter % 2 == 0) {
                    ++effect.frameIndex;
                }

                if(effect.frameIndex >= frameIndices.length) {
                    effects.remove(effect);
                    // Stepping back keeps the shifted next element from being skipped.
                    --i;
                }
            }

            // Coins scroll with the ground, using the normal-mode sign.
            for(i = 0; i < coins.size(); ++i) {
                MovingSprite coin = (MovingSprite)coins.get(i);
                coin.scrollX -= scrollSpeed;
                coin.scrollY = -(coin.scrollX * 5) / 24;
                if(GameCanvas.tickCounter % 2 == 0) {
                    ++coin.frameIndex;
                }

                if(coin.frameIndex >= frameIndices.length) {
                    coins.remove(coin);
                    --i;
                }
            }

            // Random spawner: once the 70-call delay has run out, each call has a 1-in-80 chance,
            // and only in Player2 phase 0.
            if(spawnDelay > 0) {
                --spawnDelay;
            } else if(MathUtil.randomBelow(80) == 0 && Player2.phase == 0) {
                spawnDelay = 70;
                MovingSprite enemy;
                (enemy = new MovingSprite()).lane = GameScene.player.lane;
                enemy.x = FrameCanvas.screenWidth + 48;
                // Same placement as setMode(1); see the worked example there.
                enemy.y = floorY - 48 + enemy.lane * 24 - (FrameCanvas.screenWidth - spawnSpacing) / 48 * 10;
                enemy.frame = MathUtil.randomBelow(2);
                enemies.add(enemy);
            }

            for(i = 0; i < enemies.size(); ++i) {
                MovingSprite enemy = (MovingSprite)enemies.get(i);
                enemy.scrollX -= scrollSpeed;
                enemy.scrollY = -(enemy.scrollX * 5) / 24;
                // An enemy flash steps frameIndex every third tick and ends at 5; while idle, each
                // call has a 1-in-4 chance to restart it at 0.
                if(enemy.finished) {
                    if(GameCanvas.tickCounter % 3 == 0) {
                        ++enemy.frameIndex;
                        if(enemy.frameIndex >= frameIndices.length) {
                            enemy.finished = false;
                        }
                    }
                } else if(MathUtil.randomBelow(4) == 0) {
                    enemy.frameIndex = 0;
                    enemy.finished = true;
                }

                // Enemies start at x = screenWidth + 48, so this removes one once x + scrollX
                // drops below -24.
                if(enemy.scrollX < -(FrameCanvas.screenWidth + 72)) {
                    enemies.remove(enemy);
                    --i;
                }
            }

            GameScene.player.moveAlongLane();
            // Checks skills 1, 2, 3 and 0 in that order and sends only the first one held; each
            // send also advances targetIndexB, which render uses to fill the ball row.
            if(GameCanvas.isSkillHeld(1)) {
                PacketSender.getInstance().sendCommand((byte)0, (byte)1);
                GameCanvas.clearSkillKeys(1);
                ++Player2.targetIndexB;
            } else if(GameCanvas.isSkillHeld(2)) {
                PacketSender.getInstance().sendCommand((byte)0, (byte)2);
                GameCanvas.clearSkillKeys(2);
                ++Player2.targetIndexB;
            } else if(GameCanvas.isSkillHeld(3)) {
                PacketSender.getInstance().sendCommand((byte)0, (byte)3);
                GameCanvas.clearSkillKeys(3);
                ++Player2.targetIndexB;
            } else if(GameCanvas.isSkillHeld(0)) {
                PacketSender.getInstance().sendCommand((byte)0, (byte)0);
                GameCanvas.clearSkillKeys(0);
                ++Player2.targetIndexB;
            }

            // In phases 1 and 11, effects spawn near the player a third of the time and inherit
            // the player's velocity.
            if((Player2.phase == 1 || Player2.phase == 11) && MathUtil.randomBelow(3) == 0) {
                MovingSprite effect;
                (effect = new MovingSprite()).x = GameScene.player.x + 10 + MathUtil.randomNonZero(30);
                effect.y = GameScene.player.y + 18 + MathUtil.randomNonZero(4);
                effect.velocityX = GameScene.player.velocityX;
                effect.velocityY = GameScene.player.velocityY;
                effects.add(effect);
            }

            if(MathUtil.randomBelow(10) == 0) {
                MovingSprite coin;
                (coin = new MovingSprite()).x = 0 + MathUtil.randomBelow(FrameCanvas.screenWidth);
                // Normal-mode coins lie on the rising slope: x 96 gives y = baseY - 20.
                coin.y = baseY - coin.x / 24 * 5;
                coins.add(coin);
            }

            // The countdown is checked only in stage 0. After the timeout command, cooldown makes
            // the next 40 calls return here, so the command is resent at most once every 41 calls
            // while time stays up.
            if(GameScene.player.stage == 0) {
                if(cooldown > 0) {
                    --cooldown;
                    return;
                }

                if(timeLeft - (GameCanvas.lastFrameTime - startTime) <= 0L) {
                    PacketSender.getInstance().sendCommand((byte)0, (byte)10);
                    cooldown = 40;
                    return;
                }
            }
        }

    }

    /**
     * Animates bonusItems. An idle item has a 1-in-100 chance per call to start a run from baseY,
     * during which it moves 3 px left per call down the slope and steps frame every third call; at
     * frame 7 the run ends, or restarts with a 1-in-100 chance.
     */
    private static void updateEnemies() {
        for(int i = 0; i < bonusItems.size(); ++i) {
            MovingSprite item;
            (item = (MovingSprite)bonusItems.get(i)).frameCount++;
            if(!item.finished && item.scrollX == 0) {
                item.scrollX = 0;
                item.scrollY = baseY;
                item.travelX = 0;
                item.travelY = 0;
            }

            if(item.finished) {
                if(item.frameCount % 3 == 0) {
                    ++item.frame;
                }

                item.travelX -= 3;
                // travelY follows the normal-mode slope, so travelX -48 gives travelY 10; seven
                // frame steps take about 21 calls, roughly 63 px of travel.
                item.travelY = -(item.travelX * 5) / 24;
            } else if(MathUtil.randomBelow(100) == 0) {
                item.finished = true;
                item.scrollX = 0;
                item.scrollY = baseY;
                item.travelX = 0;
                item.travelY = 0;
            }

            if(item.frame >= 7) {
                item.frame = 0;
                if(MathUtil.randomBelow(100) == 0) {
                    item.finished = true;
                    item.scrollX = 0;
                    item.scrollY = baseY;
                    item.travelX = 0;
                    item.travelY = 0;
                } else {
                    item.finished = false;
                }
            }
        }

    }

    /**
     * Animates leftItems in place: an idle item starts with a 1-in-5 chance per call and steps
     * frame every third call; at frame 7 it wraps to 0 and keeps going with a 1-in-3 chance.
     */
    private static void updateBonus() {
        for(int i = 0; i < leftItems.size(); ++i) {
            MovingSprite item;
            (item = (MovingSprite)leftItems.get(i)).frameCount++;
            if(item.finished) {
                if(item.frameCount % 3 == 0) {
                    ++item.frame;
                }
            } else if(MathUtil.randomBelow(5) == 0) {
                item.finished = true;
            }

            if(item.frame >= 7) {
                item.frame = 0;
                if(MathUtil.randomBelow(3) == 0) {
                    item.finished = true;
                } else {
                    item.finished = false;
                }
            }
        }

    }

    /**
     * Acts only on a pointer release whose press began in a square of side 4 * slotSpacing centred
     * on BattleView.baseX, baseY.
     */
    public static void handleTouch() {
        if(GameCanvas.pointerReleased && GameCanvas.isPointerStartIn(BattleView.baseX - 2 * BattleView.slotSpacing, BattleView.baseY - 2 * BattleView.slotSpacing, BattleView.slotSpacing << 2, BattleView.slotSpacing << 2)) {
            int angle;
            int direction;
            // Angle bands (45, 135], (135, 225] and (225, 315] map to directions 3, 0 and 2;
            // everything else maps to 1.
            if((angle = MathUtil.atan2(GameCanvas.pointerX - BattleView.baseX, GameCanvas.pointerY - BattleView.baseY)) > 45 && angle <= 135) {
                direction = 3;
            } else if(angle > 135 && angle <= 225) {
                direction = 0;
            } else if(angle > 225 && angle <= 315) {
                direction = 2;
            } else {
                direction = 1;
            }

            // Clears other keys and consumes the release, so the next call does not handle it
            // again; it then presses the key mapped through hud.directionOrder and starts a
            // three-call highlight.
            GameCanvas.clearAllKeys();
            GameCanvas.pointerDown = true;
            GameCanvas.pointerReleased = false;
            BattleView.selectedTarget = GameScene.hud.directionOrder[direction];
            BattleView.selectTimer = 3;
            GameCanvas.keyState[BattleView.selectedTarget] = true;
        }

    }

    /**
     * Rebuilds the layout through PacketHandlers and hides the next five render calls.
     */
    public static void restart() {
        PacketHandlers.setupLayout(true);
        pauseFrames = 5;
    }

    /**
     * Resets every static field to its default; render and update use the lists and frameIndices,
     * so init must run again before either is called.
     */
    public static void clears() {
        images = null;
        leftItems = null;
        bonusItems = null;
        enemies = null;
        effects = null;
        coins = null;
        frameCount = 0;
        baseY = 0;
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        timeLeft = 0;
        pauseFrames = 0;
        cooldown = 0;
        startTime = 0L;
        floorY = 0;
        spawnSpacing = 0;
        scrollSpeed = 0;
        frameIndices = null;
        demoMode = false;
        groundY = 0;
        spawnDelay = 0;
    }
}
