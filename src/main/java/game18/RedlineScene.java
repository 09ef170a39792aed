/*
 * Runs a sloped side-scrolling lane scene entirely through static state. reset() builds five
 * entity lists and the spawn geometry, update() advances scroll, entities, spawns and input once
 * per tick, and render() draws that state back to front. The bonusMode flag picks one of two
 * branches. In the auto-run branch the player moves right by itself and the background slopes the
 * other way. In the normal race, taps or held keys are sent as outgoing packets, and a time bar, a
 * slot row and a touch pad are drawn. Sprites load lazily on the first draw.
 */
package game18;

public final class RedlineScene
{
    /**
     * Indexed 0 to 7 by loadImages. render and renderEntry reload them whenever this is null, so
     * setting it to null forces a reload.
     */
    public static ScalableImage[] sprites;
    public static ObjectList fastEntities;
    public static ObjectList slowEntities;
    public static ObjectList movers;
    public static ObjectList sparks;
    public static ObjectList rocks;
    public static int pendingSpawns;
    public static int baseY;
    /**
     * Decreases by scrollSpeed each tick. Only its remainder modulo 48 reaches the screen, as the
     * column offset.
     */
    private static int scrollOffset;
    /**
     * Derived each tick as scrollOffset times 5/24, which is 10 pixels per 48-pixel column. That
     * matches the 10-pixel step between background columns. render uses only its remainder modulo
     * 10.
     */
    private static int parallaxOffset;
    /**
     * A budget in milliseconds, measured from timeStart against MainCanvas.lastTickMillis. In this
     * class both values are only read, or zeroed by clears().
     */
    public static int timeLeft;
    /**
     * While positive, each render call only decrements it and draws nothing.
     */
    private static int pauseTicks;
    /**
     * Gap in ticks between repeated time-up messages sent by update.
     */
    public static int cooldownTicks;
    public static long timeStart;
    public static int spawnBaseX;
    public static int spawnRangeY;
    public static int scrollSpeed;
    /**
     * Maps an animation step, held in an entity's speed field from 0 to 4, to a 48-pixel row of
     * sprites[6]. Its length of 5 is where rocks and sparks are removed and movers hide.
     */
    private static int[] frameSequence;
    public static boolean bonusMode;
    public static int bottomY;
    /**
     * Minimum number of ticks between random mover spawns. It is set to 70 after each spawn.
     */
    private static int spawnDelay;
    /**
     * Creates empty lists and recomputes the spawn geometry from the screen size at the time of
     * the call. baseY, scrollOffset, timeLeft and timeStart are left unchanged.
     */
    public static void reset() {
        fastEntities = new ObjectList((byte)0);
        slowEntities = new ObjectList((byte)0);
        movers = new ObjectList((byte)0);
        sparks = new ObjectList((byte)0);
        rocks = new ObjectList((byte)0);
        pauseTicks = 0;
        cooldownTicks = 0;
        // Example: a screen height of 320 gives (320/5) << 2 = 256. A width of 240 then gives a
        // spawnRangeY of 80.
        spawnBaseX = (GameCanvas.screenHeight / 5) << 2;
        spawnRangeY = GameCanvas.screenWidth / 3;
        scrollSpeed = 6;
        frameSequence = new int[] { 2, 0, 1, 2, 3 };
        bonusMode = false;
        bottomY = GameCanvas.screenHeight - 20;
        spawnDelay = 0;
    }
    public static void cinitclone() {
        Class229.add(89);
        reset();
    }
    /**
     * Stores the mode on the local player. Mode 1 places one mover at once in the player's lane,
     * using the same formula as the random spawn in update. Mode 2 sets script step 2 and zeroes
     * the patrol count. Any other value only stores the mode.
     */
    public static void setMode(byte mode) {
        GameScene.localPlayer.patrolMode = mode;
        if (mode == 1) {
            final MovingEntity mover = new MovingEntity();
            mover.level = GameScene.localPlayer.laneIndex;
            mover.posX = GameCanvas.screenWidth + 48;
            // With width 240 and spawnBaseX 256, this is 256 - 48 + level*24 - (240-80)/48*10 =
            // 178 + 24*level. Each lane therefore sits 24 pixels lower than the one before.
            mover.posY = spawnBaseX - 48 + mover.level * 24 - (GameCanvas.screenWidth - spawnRangeY) / 48 * 10;
            // Life 0 or 1 selects sprites[3] or sprites[4] as the body in renderEntry.
            mover.life = Trig.randomBelow(2);
            movers.add(mover);
        }
        else if (mode == 2) {
            HeroUnit.scriptStep = 2;
            GameScene.localPlayer.patrolCount = 0;
        }
    }
    public static void render(final Canvas2D graphics) {
        // Each paused call uses up one tick and returns before any drawing. update is not gated by
        // this counter.
        if (pauseTicks > 0) {
            --pauseTicks;
            return;
        }
        if (bonusMode) {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.draw(graphics);
            }
            if (RedlineScene.sprites == null) {
                loadImages();
            }
            // Two extra columns cover the partial columns at both edges. For example, a 240-pixel
            // screen gives 240/48 + 2 = 7.
            final int columnCount = GameCanvas.screenWidth / 48 + 2;
            // scrollOffset only falls, so Java's remainder lies in -47..0, and the row starts up
            // to one column left of the screen. For example, -50 % 48 = -2.
            int columnX = 0 + RedlineScene.scrollOffset % 48;
            final int groundY = RedlineScene.baseY + RedlineScene.parallaxOffset % 10;
            for (int i = 0; i < columnCount; ++i) {
                // Each auto-run column sits 10 pixels lower than the one to its left, the reverse
                // of the normal branch.
                graphics.drawRegion(RedlineScene.sprites[2], 0, 0, 48, 128, 2, columnX + i * 48, groundY - 128 + i * 10, 0);
            }
            // Keeps counting across all columns, so the three 24-pixel source slices cycle through
            // the fill instead of restarting in each column.
            int tileIndex = 0;
            for (int j = 0; j < columnCount; ++j) {
                graphics.drawRegion(RedlineScene.sprites[5], tileIndex % 3 * 24, 0, 48, 24, 0, columnX + j * 48, groundY + j * 10 - 6, 0);
                // Draws enough 24-pixel rows to reach the screen bottom from this column's top
                // tile. The <= adds one row to cover the remainder.
                for (int k = 0; k <= (GameCanvas.screenHeight - groundY + j * 10 + 6) / 24; ++k) {
                    ++tileIndex;
                    graphics.drawRegion(RedlineScene.sprites[5], tileIndex % 3 * 24, 0, 48, 24, 0, columnX + j * 48, groundY + j * 10 - 6 + (k + 1) * 24, 0);
                }
                ++tileIndex;
            }
            for (int l = 0; l < RedlineScene.fastEntities.size(); ++l) {
                final MovingEntity fastEntity = (MovingEntity)RedlineScene.fastEntities.get(l);
                graphics.drawRegion(RedlineScene.sprites[7], 0, fastEntity.life * 24, 24, 24, 0, columnX + fastEntity.posX, groundY + fastEntity.posY - 24, 0);
            }
            for (int i = 0; i < RedlineScene.slowEntities.size(); ++i) {
                final MovingEntity slowEntity;
                // Placed from its own anchor and drift fields, not from columnX, so the column
                // scroll does not move it.
                if ((slowEntity = (MovingEntity)RedlineScene.slowEntities.get(i)).visible) {
                    graphics.drawRegion(RedlineScene.sprites[7], 0, slowEntity.life * 24, 24, 24, 0, slowEntity.hitWidth + slowEntity.posX + slowEntity.frameWidth, slowEntity.hitHeight + slowEntity.posY + slowEntity.frameHeight, 0);
                }
            }
            for (int i = 0; i < RedlineScene.rocks.size(); ++i) {
                final MovingEntity rock = (MovingEntity)RedlineScene.rocks.get(i);
                // The rock's speed field is its animation step. hitWidth and hitHeight hold the
                // scroll it has built up along the slope since it spawned.
                graphics.drawRegion(RedlineScene.sprites[6], 0, RedlineScene.frameSequence[rock.speed] * 48, 48, 48, 0, rock.posX + rock.hitWidth, rock.posY + rock.hitHeight - 3, 33);
            }
            GameScene.localPlayer.draw(graphics);
            return;
        }
        if (RedlineScene.sprites == null) {
            loadImages();
        }
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.draw(graphics);
        }
        final int columnCount = GameCanvas.screenWidth / 48 + 2;
        int columnX = 0 + RedlineScene.scrollOffset % 48;
        final int groundY = RedlineScene.baseY + RedlineScene.parallaxOffset % 10;
        for (int column = 0; column < columnCount; ++column) {
            // Columns rise 10 pixels per step to the right, matching the 5/24 parallax slope.
            graphics.drawImage(RedlineScene.sprites[2], columnX + column * 48, groundY - 128 - column * 10, 0);
        }
        int tileIndex = 0;
        for (int column = 0; column < columnCount; ++column) {
            graphics.drawRegion(RedlineScene.sprites[5], tileIndex % 3 * 24, 0, 48, 24, 0, columnX + column * 48, groundY - column * 10 - 6, 0);
            for (int row = 0; row <= (GameCanvas.screenHeight - groundY + column * 10 + 6) / 24; ++row) {
                ++tileIndex;
                graphics.drawRegion(RedlineScene.sprites[5], tileIndex % 3 * 24, 0, 48, 24, 0, columnX + column * 48, groundY - column * 10 - 6 + (row + 1) * 24, 0);
            }
            ++tileIndex;
        }
        // Drawn whatever their visible flag. In updateFastEntities that flag only gates frame
        // advance.
        for (int i = 0; i < RedlineScene.fastEntities.size(); ++i) {
            final MovingEntity fastEntity = (MovingEntity)RedlineScene.fastEntities.get(i);
            graphics.drawRegion(RedlineScene.sprites[0], 0, fastEntity.life * 24, 24, 24, 0, columnX + fastEntity.posX, groundY + fastEntity.posY - 24, 0);
        }
        for (int i = 0; i < RedlineScene.slowEntities.size(); ++i) {
            final MovingEntity slowEntity;
            if ((slowEntity = (MovingEntity)RedlineScene.slowEntities.get(i)).visible) {
                graphics.drawRegion(RedlineScene.sprites[1], 0, slowEntity.life * 24, 24, 24, 0, slowEntity.hitWidth + slowEntity.posX + slowEntity.frameWidth, slowEntity.hitHeight + slowEntity.posY + slowEntity.frameHeight, 0);
            }
        }
        // Movers in lanes below the player's last lane are drawn before the player and the rest
        // after, which layers the player between lanes.
        for (int i = 0; i < RedlineScene.movers.size(); ++i) {
            final MovingEntity mover;
            if ((mover = (MovingEntity)RedlineScene.movers.get(i)).level < GameScene.localPlayer.lastLane) {
                renderEntry(graphics, mover);
            }
        }
        for (int i = 0; i < RedlineScene.rocks.size(); ++i) {
            final MovingEntity rock = (MovingEntity)RedlineScene.rocks.get(i);
            graphics.drawRegion(RedlineScene.sprites[6], 0, RedlineScene.frameSequence[rock.speed] * 48, 48, 48, 0, rock.posX + rock.hitWidth, rock.posY + rock.hitHeight - 3, 33);
        }
        GameScene.localPlayer.draw(graphics);
        for (int i = 0; i < RedlineScene.movers.size(); ++i) {
            final MovingEntity mover;
            if ((mover = (MovingEntity)RedlineScene.movers.get(i)).level >= GameScene.localPlayer.lastLane) {
                renderEntry(graphics, mover);
            }
        }
        // Sparks use absolute positions and are drawn above the player and every mover.
        for (int i = 0; i < RedlineScene.sparks.size(); ++i) {
            final MovingEntity spark = (MovingEntity)RedlineScene.sparks.get(i);
            graphics.drawRegion(RedlineScene.sprites[6], 0, RedlineScene.frameSequence[spark.speed] * 48, 48, 48, 0, spark.posX, spark.posY, 33);
        }
        if (PacketHandlers.slotEntries != null) {
            graphics.setColor(0);
            graphics.drawRect(GameCanvas.centerX - 40 - 1, RedlineScene.bottomY - 20 - 1, 81, 8);
            int remaining;
            // Remaining time can fall below zero and is clamped to 0 only when the player's
            // idleCount is 1. For example, timeLeft 30000 with 31000 ms elapsed gives -1000, which
            // otherwise reaches drawItemBar unchanged.
            if ((remaining = (int)(RedlineScene.timeLeft - (MainCanvas.lastTickMillis - RedlineScene.timeStart))) <= 0 && GameScene.localPlayer.idleCount == 1) {
                remaining = 0;
            }
            MapScreen.drawItemBar(graphics, (byte)1, remaining, RedlineScene.timeLeft, GameCanvas.centerX - 40, RedlineScene.bottomY - 20, 0, 7, 80, 4, false, 0, false, 0);
            // Centres the row. With 5 slots and a cellSize of 24, rowX is centerX - 48, so slot 2
            // lands on centerX.
            final int rowX = GameCanvas.centerX - PacketHandlers.slotEntries.length / 2 * MapScreen.cellSize;
            for (int length = PacketHandlers.slotEntries.length, slot = 0; slot < length; ++slot) {
                // frame piece: left end, middle or right end of the slot row
                int pieceX = MapScreen.cellSize;
                if (slot == 0) {
                    pieceX = 0;
                }
                else if (slot == length - 1) {
                    pieceX = MapScreen.cellSize << 1;
                }
                graphics.drawRegion(PanelRenderer.iconSprite22, pieceX, 0, MapScreen.cellSize, MapScreen.cellSize, 0, rowX + slot * MapScreen.cellSize - MapScreen.cellSize / 2, RedlineScene.bottomY - MapScreen.cellSize / 2, 0);
                graphics.drawImage(PacketHandlers.slotEntries[slot], rowX + slot * MapScreen.cellSize, RedlineScene.bottomY, 3);
                // Slots up to enemyIndex get the extra marker overlay. update raises enemyIndex by
                // one for each direction it sends.
                if (slot <= HeroUnit.enemyIndex) {
                    graphics.drawRegion(PanelRenderer.iconSprite11, 0, 0, MapScreen.cellSize, MapScreen.cellSize, 0, rowX + slot * MapScreen.cellSize - MapScreen.cellSize / 2, RedlineScene.bottomY - MapScreen.cellSize / 2, 0);
                }
            }
        }
        if (MainCanvas.hasPointerEvents) {
            graphics.drawImage(MapScreen.padImages[0], MapScreen.moveCenterX, MapScreen.moveCenterY, 3);
            for (int direction = 0; direction < 4; ++direction) {
                // Highlights only the pad direction that maps to the target handleTouch chose,
                // while its 3-tick timer lasts.
                if (MapScreen.selectTimer > 0 && GameScene.hud.directionOrder[direction] == MapScreen.selectedTarget) {
                    MapScreen.renderSlotDirection(graphics, direction);
                }
            }
        }
    }
    /**
     * Draws a mover in three layers. First comes its body sprite, 3 or 4 by life. Next is a loop
     * over rows 2 and 3 of sprites[6] that switches every 3 ticks. Last, while visible, its own
     * animation step is drawn, shifted 3 pixels right per step.
     */
    private static void renderEntry(final Canvas2D g, final MovingEntity mover) {
        if (RedlineScene.sprites == null) {
            loadImages();
        }
        g.drawImage(RedlineScene.sprites[3 + mover.life], mover.posX + mover.hitWidth, mover.posY + mover.hitHeight + 10, 33);
        g.drawRegion(RedlineScene.sprites[6], 0, (2 + MainCanvas.tickCounter / 3 % 2) * 48, 48, 48, 0, mover.posX + mover.hitWidth - 24 + 6, mover.posY + mover.hitHeight + 14, 33);
        if (mover.visible) {
            g.drawRegion(RedlineScene.sprites[6], 0, RedlineScene.frameSequence[mover.speed] * 48, 48, 48, 0, mover.posX + mover.hitWidth - 24 + mover.speed * 3, mover.posY + mover.hitHeight + 14, 33);
        }
    }
    /**
     * Index 5 comes from a shared background sheet, and every other index from its numbered
     * redline file.
     */
    private static void loadImages() {
        RedlineScene.sprites = new ScalableImage[8];
        for (int i = 0; i < RedlineScene.sprites.length; ++i) {
            if (i == 5) {
                RedlineScene.sprites[i] = ScalableImage.loadResource("/bg/b03.png");
            }
            else {
                RedlineScene.sprites[i] = ScalableImage.loadResource("/bg/redline" + i + ".png");
            }
        }
    }
    /**
     * Advances one tick. Both branches scroll, age the fast and slow entities, and add and age
     * rocks. The parallax formula flips sign between the branches to match their opposite
     * background slopes.
     */
    public static void update() {
        if (RedlineScene.bonusMode) {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.update();
            }
            RedlineScene.scrollOffset -= RedlineScene.scrollSpeed;
            // Without the minus sign, the parallax falls as scrollOffset falls, which tilts the
            // auto-run background downward to the right.
            RedlineScene.parallaxOffset = RedlineScene.scrollOffset * 5 / 24;
            updateFastEntities();
            updateSlowEntities();
            // About one tick in ten adds a rock at a random x, placed on the slope. For example, x
            // 100 gives 100/24*5 = 20 pixels below baseY.
            if (Trig.randomBelow(10) == 0) {
                final MovingEntity rock = new MovingEntity();
                rock.posX = 0 + Trig.randomBelow(GameCanvas.screenWidth);
                rock.posY = RedlineScene.baseY + rock.posX / 24 * 5;
                RedlineScene.rocks.add(rock);
            }
            for (int i = 0; i < RedlineScene.rocks.size(); ++i) {
                final MovingEntity rock = (MovingEntity)RedlineScene.rocks.get(i);
                rock.hitWidth -= RedlineScene.scrollSpeed;
                rock.hitHeight = rock.hitWidth * 5 / 24;
                if (MainCanvas.tickCounter % 2 == 0) {
                    ++rock.speed;
                }
                // A rock's speed rises every other tick, so it reaches step 5 and is removed after
                // about 10 ticks. The index steps back because removal shifts later items down.
                if (rock.speed >= RedlineScene.frameSequence.length) {
                    RedlineScene.rocks.remove(rock);
                    --i;
                }
            }
            final Actor localPlayer;
            (localPlayer = GameScene.localPlayer).dx = 3;
            if (MainCanvas.tickCounter % 10 == 0 && Trig.randomBelow(4) == 0) {
                if (localPlayer.dy == 0) {
                    localPlayer.dy = 1;
                }
                else {
                    localPlayer.dy = 0;
                }
            }
            localPlayer.y += localPlayer.dy;
            localPlayer.x += localPlayer.dx;
            if (localPlayer.mount != null) {
                // Keeps the mount on the player each tick. Effect bursts fire every 8th and every
                // 6th tick, plus a 1 in 4 chance each tick of a burst in the other facing.
                localPlayer.mount.respawn(localPlayer.x, localPlayer.y, 0, (byte)localPlayer.facing);
                if (localPlayer.dy != 0) {
                    localPlayer.mount.clearEffectFlags();
                }
                if (MainCanvas.tickCounter % 8 == 0) {
                    localPlayer.mount.spawnEffect(localPlayer.x, localPlayer.y, -1, (byte)localPlayer.facing, -3);
                }
                if (Trig.randomBelow(4) == 0) {
                    localPlayer.mount.spawnEffect(localPlayer.x, localPlayer.y, 0, (byte)((localPlayer.facing == 0) ? 2 : 0), -3);
                }
                if (MainCanvas.tickCounter % 6 == 0) {
                    localPlayer.mount.spawnEffect(localPlayer.x, localPlayer.y, 2, (byte)localPlayer.facing, -3);
                }
                localPlayer.mount.moveToTarget();
            }
            localPlayer.updateBlink();
            localPlayer.updateSpeech(localPlayer.speechTicks);
            // Moving to step 22 makes this message go out only once.
            if (HeroUnit.scriptStep == 12 && localPlayer.x > GameCanvas.screenWidth - 50) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte)2, (byte)0);
                HeroUnit.scriptStep = 22;
            }
            return;
        }
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.update();
        }
        // The highlight timer counts down only in the normal branch.
        if (MapScreen.selectTimer > 0) {
            --MapScreen.selectTimer;
        }
        RedlineScene.scrollOffset -= RedlineScene.scrollSpeed;
        RedlineScene.parallaxOffset = -(RedlineScene.scrollOffset * 5) / 24;
        updateFastEntities();
        updateSlowEntities();
        for (int j = 0; j < RedlineScene.sparks.size(); ++j) {
            final MovingEntity spark = (MovingEntity)RedlineScene.sparks.get(j);
            // Sparks move by their own velocity and, like rocks, are removed after five animation
            // steps.
            spark.advance();
            if (MainCanvas.tickCounter % 2 == 0) {
                ++spark.speed;
            }
            if (spark.speed >= RedlineScene.frameSequence.length) {
                RedlineScene.sparks.remove(spark);
                --j;
            }
        }
        for (int k = 0; k < RedlineScene.rocks.size(); ++k) {
            final MovingEntity rock = (MovingEntity)RedlineScene.rocks.get(k);
            rock.hitWidth -= RedlineScene.scrollSpeed;
            // The offset follows the slope, so moving 48 pixels left gives hitHeight -(-48*5)/24 =
            // 10, ten pixels lower.
            rock.hitHeight = -(rock.hitWidth * 5) / 24;
            if (MainCanvas.tickCounter % 2 == 0) {
                ++rock.speed;
            }
            if (rock.speed >= RedlineScene.frameSequence.length) {
                RedlineScene.rocks.remove(rock);
                --k;
            }
        }
        // Spawns need three things at once: the 70-tick delay after the previous spawn has run
        // out, a 1 in 80 chance this tick, and script step 0.
        if (RedlineScene.spawnDelay > 0) {
            --RedlineScene.spawnDelay;
        }
        else if (Trig.randomBelow(80) == 0 && HeroUnit.scriptStep == 0) {
            RedlineScene.spawnDelay = 70;
            final MovingEntity mover = new MovingEntity();
            mover.level = GameScene.localPlayer.laneIndex;
            mover.posX = GameCanvas.screenWidth + 48;
            // Uses the same lane geometry as setMode and starts 48 pixels beyond the right edge.
            mover.posY = RedlineScene.spawnBaseX - 48 + mover.level * 24 - (GameCanvas.screenWidth - RedlineScene.spawnRangeY) / 48 * 10;
            mover.life = Trig.randomBelow(2);
            RedlineScene.movers.add(mover);
        }
        for (int l = 0; l < RedlineScene.movers.size(); ++l) {
            final MovingEntity mover = (MovingEntity)RedlineScene.movers.get(l);
            mover.hitWidth -= RedlineScene.scrollSpeed;
            mover.hitHeight = -(mover.hitWidth * 5) / 24;
            // A visible mover steps its animation every third tick and hides after the last step.
            // A hidden one has a 1 in 4 chance each tick to restart from step 0.
            if (mover.visible) {
                if (MainCanvas.tickCounter % 3 == 0) {
                    ++mover.speed;
                    if (mover.speed >= RedlineScene.frameSequence.length) {
                        mover.visible = false;
                    }
                }
            }
            else if (Trig.randomBelow(4) == 0) {
                mover.speed = 0;
                mover.visible = true;
            }
            // Example at width 240: a mover spawned at x 288 is dropped once hitWidth drops below
            // -312, so its drawn x is under -24. At scrollSpeed 6 that takes 53 ticks.
            if (mover.hitWidth < -(GameCanvas.screenWidth + 72)) {
                RedlineScene.movers.remove(mover);
                --l;
            }
        }
        GameScene.localPlayer.updateLaneRace();
        // At most one held action is sent per tick, checked in the order 1, 2, 3, 0. It is
        // released right after sending, and each one advances the slot marker count drawn in
        // render.
        if (MainCanvas.isActionHeld(1)) {
            OutgoingPackets.getInstance().sendTwoBytesAlt((byte)0, (byte)1);
            MainCanvas.releaseAction(1);
            ++HeroUnit.enemyIndex;
        }
        else if (MainCanvas.isActionHeld(2)) {
            OutgoingPackets.getInstance().sendTwoBytesAlt((byte)0, (byte)2);
            MainCanvas.releaseAction(2);
            ++HeroUnit.enemyIndex;
        }
        else if (MainCanvas.isActionHeld(3)) {
            OutgoingPackets.getInstance().sendTwoBytesAlt((byte)0, (byte)3);
            MainCanvas.releaseAction(3);
            ++HeroUnit.enemyIndex;
        }
        else if (MainCanvas.isActionHeld(0)) {
            OutgoingPackets.getInstance().sendTwoBytesAlt((byte)0, (byte)0);
            MainCanvas.releaseAction(0);
            ++HeroUnit.enemyIndex;
        }
        // During script steps 1 and 11, about one tick in three adds a spark near the player. The
        // spark copies the player's velocity so it drifts with the player.
        if ((HeroUnit.scriptStep == 1 || HeroUnit.scriptStep == 11) && Trig.randomBelow(3) == 0) {
            final MovingEntity spark = new MovingEntity();
            spark.posX = GameScene.localPlayer.x + 10 + Trig.randomNonZero(30);
            spark.posY = GameScene.localPlayer.y + 18 + Trig.randomNonZero(4);
            spark.velX = GameScene.localPlayer.dx;
            spark.velY = GameScene.localPlayer.dy;
            RedlineScene.sparks.add(spark);
        }
        if (Trig.randomBelow(10) == 0) {
            final MovingEntity rock = new MovingEntity();
            rock.posX = 0 + Trig.randomBelow(GameCanvas.screenWidth);
            // Mirrors the auto-run rock placement on the opposite slope, so x 100 sits 20 pixels
            // above baseY.
            rock.posY = RedlineScene.baseY - rock.posX / 24 * 5;
            RedlineScene.rocks.add(rock);
        }
        // The timeout check runs only in patrol mode 0. Once time is up the message is sent, then
        // again every 41 ticks (40 countdown ticks plus the checking tick) for as long as time
        // stays up.
        if (GameScene.localPlayer.patrolMode == 0) {
            if (RedlineScene.cooldownTicks > 0) {
                --RedlineScene.cooldownTicks;
                return;
            }
            if (RedlineScene.timeLeft - (MainCanvas.lastTickMillis - RedlineScene.timeStart) <= 0L) {
                OutgoingPackets.getInstance().sendTwoBytesAlt((byte)0, (byte)10);
                RedlineScene.cooldownTicks = 40;
            }
        }
    }
    /**
     * A visible slow entity drifts 3 pixels left per tick along the slope and cycles seven frames
     * (rows 0 to 6), one every three of its own ticks. When a cycle ends it stays visible only at
     * 1 in 100 odds, restarting from the anchor. A hidden one reappears at the same odds.
     */
    private static void updateSlowEntities() {
        for (int i = 0; i < RedlineScene.slowEntities.size(); ++i) {
            final MovingEntity slowEntity = (MovingEntity)RedlineScene.slowEntities.get(i);
            ++slowEntity.ticks;
            // Zero hitWidth resets an idle entity to the baseline anchor.
            if (!slowEntity.visible && slowEntity.hitWidth == 0) {
                slowEntity.hitWidth = 0;
                slowEntity.hitHeight = RedlineScene.baseY;
                slowEntity.frameWidth = 0;
                slowEntity.frameHeight = 0;
            }
            if (slowEntity.visible) {
                if (slowEntity.ticks % 3 == 0) {
                    ++slowEntity.life;
                }
                slowEntity.frameWidth -= 3;
                // For example, after 24 visible ticks frameWidth is -72 and frameHeight is 360/24
                // = 15.
                slowEntity.frameHeight = -(slowEntity.frameWidth * 5) / 24;
            }
            else if (Trig.randomBelow(100) == 0) {
                slowEntity.visible = true;
                slowEntity.hitWidth = 0;
                slowEntity.hitHeight = RedlineScene.baseY;
                slowEntity.frameWidth = 0;
                slowEntity.frameHeight = 0;
            }
            if (slowEntity.life >= 7) {
                slowEntity.life = 0;
                if (Trig.randomBelow(100) == 0) {
                    slowEntity.visible = true;
                    slowEntity.hitWidth = 0;
                    slowEntity.hitHeight = RedlineScene.baseY;
                    slowEntity.frameWidth = 0;
                    slowEntity.frameHeight = 0;
                }
                else {
                    slowEntity.visible = false;
                }
            }
        }
    }
    /**
     * Uses the same seven-frame cycle as the slow entities but with no movement and higher odds. A
     * hidden entity shows again at 1 in 5 per tick, and it stays visible at 1 in 3 when the cycle
     * wraps at 7.
     */
    private static void updateFastEntities() {
        for (int i = 0; i < RedlineScene.fastEntities.size(); ++i) {
            final MovingEntity fastEntity = (MovingEntity)RedlineScene.fastEntities.get(i);
            ++fastEntity.ticks;
            if (fastEntity.visible) {
                if (fastEntity.ticks % 3 == 0) {
                    ++fastEntity.life;
                }
            }
            else if (Trig.randomBelow(5) == 0) {
                fastEntity.visible = true;
            }
            if (fastEntity.life >= 7) {
                fastEntity.life = 0;
                if (Trig.randomBelow(3) == 0) {
                    fastEntity.visible = true;
                }
                else {
                    fastEntity.visible = false;
                }
            }
        }
    }
    /**
     * Turns a tap on the pad into a held key. The tap must fall in a square of side 4*moveRadius
     * centred on the pad. Its angle then picks one of four 90-degree sectors, which the HUD's
     * direction order maps to a key index.
     */
    public static void handleTouch() {
        if (MainCanvas.pointerTapped && MainCanvas.isPressIn(MapScreen.moveCenterX - 2 * MapScreen.moveRadius, MapScreen.moveCenterY - 2 * MapScreen.moveRadius, MapScreen.moveRadius << 2, MapScreen.moveRadius << 2)) {
            final int atan2Degrees = Trig.atan2Degrees(MainCanvas.pointerX - MapScreen.moveCenterX, MainCanvas.pointerY - MapScreen.moveCenterY);
            int direction;
            // The sectors are (45,135] giving 3, (135,225] giving 0 and (225,315] giving 2. Every
            // other angle, including those up to 45 and above 315, gives 1.
            if (atan2Degrees > 45 && atan2Degrees <= 135) {
                direction = 3;
            }
            else if (atan2Degrees > 135 && atan2Degrees <= 225) {
                direction = 0;
            }
            else if (atan2Degrees > 225 && atan2Degrees <= 315) {
                direction = 2;
            }
            else {
                direction = 1;
            }
            // Clearing held keys first leaves only this direction held, and resetting
            // pointerTapped consumes the tap so it is handled once. selectTimer drives the 3-tick
            // highlight in render.
            MainCanvas.clearHeldKeys();
            MainCanvas.pointerPressed = true;
            MainCanvas.pointerTapped = false;
            MapScreen.selectedTarget = GameScene.hud.directionOrder[direction];
            MapScreen.selectTimer = 3;
            MainCanvas.keyHeld[MapScreen.selectedTarget] = true;
        }
    }
    /**
     * Rebuilds the layout and skips drawing on the next five render calls.
     */
    public static void pauseGame() {
        PacketHandlers.setupLayout(true);
        RedlineScene.pauseTicks = 5;
    }
    /**
     * Returns every static field to its zero value, including the lists and frameSequence. reset()
     * must run again before the next update or render, since both read those lists.
     */
    public static void clears() {
        RedlineScene.sprites = null;
        RedlineScene.fastEntities = null;
        RedlineScene.slowEntities = null;
        RedlineScene.movers = null;
        RedlineScene.sparks = null;
        RedlineScene.rocks = null;
        RedlineScene.pendingSpawns = 0;
        RedlineScene.baseY = 0;
        RedlineScene.scrollOffset = 0;
        RedlineScene.parallaxOffset = 0;
        RedlineScene.timeLeft = 0;
        RedlineScene.pauseTicks = 0;
        RedlineScene.cooldownTicks = 0;
        RedlineScene.timeStart = 0L;
        RedlineScene.spawnBaseX = 0;
        RedlineScene.spawnRangeY = 0;
        RedlineScene.scrollSpeed = 0;
        RedlineScene.frameSequence = null;
        RedlineScene.bonusMode = false;
        RedlineScene.bottomY = 0;
        RedlineScene.spawnDelay = 0;
    }
    static {
        // Class loading registers with Static and Class229 and then runs reset(), so the lists
        // exist from first use.
        Static.regClass(21);
        cinitclone();
    }
}
