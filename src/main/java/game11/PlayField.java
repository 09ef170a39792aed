/*
 * Runs a diagonally scrolling scene from static state: update advances the scroll and the object
 * lists once per tick, and draw paints backdrop columns, ground tiles, objects and the local
 * player from that state. The active flag picks one of two variants. When true, the slope descends
 * to the right and the player walks by itself. When false, the slope rises to the right and the
 * scene adds bubbles, drop effects, key-driven commands, a countdown bar and action buttons.
 * resetState must run before draw or update, because clears nulls the lists and frameCycle; sprite
 * sheets load on the first draw.
 */
package game11;

public final class PlayField {

    /**
     * Eight sheets filled by loadSprites; index 5 is tiled down each column, index 6 holds
     * 48-pixel-tall rows picked by frameCycle, and indexes 3 and 4 are bubble bodies.
     */
    public static TileSheet[] sprites;
    /**
     * Animated in place by updateFloaters and drawn relative to the wrapped scroll origin, so they
     * move with the tiles but jump back every 48 pixels of scroll.
     */
    public static ObjectList floaters;
    public static ObjectList bonuses;
    /**
     * Bubbles spawned past the right edge; they are drawn and moved only when active is false,
     * though setMode(1) can add one in either variant.
     */
    public static ObjectList spawnQueue;
    /**
     * Short-lived effects emitted near the player during stages 1 and 11 and removed once their
     * animation step reaches frameCycle's length.
     */
    public static ObjectList dropQueue;
    /**
     * Short-lived effects spawned at random points on the slope and carried left with the scroll.
     */
    public static ObjectList fallers;
    public static int spareCounter;
    public static int baseY;
    private static int scrollX;
    private static int scrollY;
    /**
     * Countdown length in the units of lastFrameMillis; startTime is the moment it is measured
     * from.
     */
    public static int timeLimit;
    /**
     * Number of draw calls skipped after triggerHit; update is not affected.
     */
    private static int pauseTicks;
    /**
     * Updates to wait before the timer-expiry command may be sent again.
     */
    public static int delayTicks;
    public static long startTime;
    /**
     * Base y for new bubbles; resetState sets it to four fifths of the screen height rounded down
     * to a multiple of 4, so a height of 320 gives 256.
     */
    public static int floorY;
    /**
     * A third of the screen width, used only to shift the y of spawned bubbles.
     */
    public static int columns;
    /**
     * Pixels the scene moves left per update; fallers and bubbles subtract the same amount from
     * tileX.
     */
    public static int scrollSpeed;
    /**
     * Row indices into sprites[6] for a five-step animation; its length is also the lifetime limit
     * for fallers, drops and bubble bursts.
     */
    private static int[] frameCycle;
    /**
     * Selects which variant draw and update run; resetState sets it false, so that variant is the
     * default.
     */
    public static boolean active;
    /**
     * Screen row for the HUD buttons; the countdown bar sits 20 pixels above it.
     */
    public static int lineY;
    /**
     * Updates left before another random bubble may spawn; it is set to 70 after each spawn.
     */
    private static int spawnCooldown;

    // register with the runtime, then run the static setup
    static {
        Static.regClass(21);
        cinitclone();
    }

    /**
     * Recreates all five lists and recomputes the layout values from the current screen size;
     * sprites, the scroll offsets, baseY, timeLimit and startTime keep their values.
     */
    public static void resetState() {
        floaters = new ObjectList((byte) 0);
        bonuses = new ObjectList((byte) 0);
        spawnQueue = new ObjectList((byte) 0);
        dropQueue = new ObjectList((byte) 0);
        fallers = new ObjectList((byte) 0);
        pauseTicks = 0;
        delayTicks = 0;
        columns = GameView.screenWidth / 3;
        floorY = (GameView.screenHeight / 5) << 2;
        scrollSpeed = 6;
        frameCycle = new int[]{
            2, 0, 1, 2, 3
        };
        active = false;
        lineY = GameView.screenHeight - 20;
        spawnCooldown = 0;
    }

    /**
     * Marks initialization with the tracker before filling the state; the static block calls it
     * when the class loads.
     */
    public static void cinitclone() {
        InitTracker.mark(89);
        resetState();
    }

    /**
     * Stores the mode on the local player. Mode 1 queues a bubble at once, like the random spawn
     * in update but with no cooldown or stage check. Mode 2 moves Hero2 to stage 2 and resets the
     * lane index. Any other value only stores the mode.
     */
    public static void setMode(byte mode) {
        GameScene.localPlayer.mode = mode;
        if (mode == 1) {
            SpriteState b = new SpriteState();
            b.hitPoints = GameScene.localPlayer.laneTarget;
            // The bubble starts just past the right edge on its lane's row; for example, width
            // 240, height 320 and lane 1 give y = 256 - 48 + 24 - (160 / 48) * 10 = 202.
            b.x = GameView.screenWidth + 48;
            b.y = floorY - 48 + b.hitPoints * 24
                    - ((GameView.screenWidth - columns) / 48) * 10;
            // damage offsets the body sheet index from 3 in drawBubble.
            b.damage = MathUtil.randomInt(2);
            spawnQueue.add(b);
        } else if (mode == 2) {
            Hero2.stage = 2;
            GameScene.localPlayer.laneIndex = 0;
        }
    }

    /**
     * Paints one frame: backdrop and ground use the wrapped scroll origin, while fallers, bubbles
     * and bonuses carry their own scroll in tileX and tileY.
     */
    public static void draw(Painter g) {
        int i;
        // After triggerHit, the next five calls return here without painting anything.
        if (pauseTicks > 0) {
            --pauseTicks;
            return;
        }
        if (active) {
            if (MainCanvas.musicPlayer != null) {
                MainCanvas.musicPlayer.draw(g);
            }
            if (sprites == null) {
                loadSprites();
            }
            // Enough 48-pixel columns to cover the width after a left shift of up to 47 pixels; a
            // width of 240 gives 7 columns spanning 336 pixels.
            int n2 = GameView.screenWidth / 48 + 2;
            // scrollX only decreases, so Java's remainder keeps ox in -47..0 and keeps oy within 9
            // of baseY. After every 48 pixels of scroll, both return to the same values. Because
            // scrollY is scrollX * 5 / 24, a 24-pixel shift moves oy by 5, which matches the
            // 10-pixel step per column.
            int ox = 0 + (scrollX % 48);
            int oy = baseY + (scrollY % 10);
            // Each column's 128-pixel-tall backdrop strip sits above its ground edge, 10 pixels
            // lower per column to the right.
            for (int k2 = 0; k2 < n2; ++k2) {
                g.drawImage(
                        sprites[2],
                        0, 0, 48, 128,
                        2,
                        ox + k2 * 48,
                        oy - 128 + k2 * 10,
                        0);
            }
            // sx only grows, so sx % 3 * 24 cycles the source x through 0, 24 and 48 across
            // consecutive tiles; the pattern follows screen position, not scroll.
            int sx = 0;
            for (int k2 = 0; k2 < n2; ++k2) {
                g.drawImage(
                        sprites[5],
                        sx % 3 * 24, 0, 48, 24,
                        0,
                        ox + k2 * 48,
                        oy + k2 * 10 - 6,
                        0);
                // Number of tiles stacked under the column's top tile; because the loop uses <=,
                // it draws tilesDown + 1 tiles.
                int tilesDown = (GameView.screenHeight - oy + k2 * 10 + 6) / 24;
                for (int j2 = 0; j2 <= tilesDown; ++j2) {
                    g.drawImage(
                            sprites[5],
                            ++sx % 3 * 24, 0, 48, 24,
                            0,
                            ox + k2 * 48,
                            oy + k2 * 10 - 6 + (j2 + 1) * 24,
                            0);
                }
                ++sx;
            }
            // In this variant, floaters use sprites[7], with damage selecting the 24-pixel frame
            // row.
            for (int k2 = 0; k2 < floaters.size(); ++k2) {
                SpriteState fl =
                        (SpriteState) floaters.get(k2);
                g.drawImage(
                        sprites[7],
                        0, fl.damage * 24, 24, 24,
                        0,
                        ox + fl.x,
                        oy + fl.y - 24,
                        0);
            }
            // Only active bonuses are drawn; accelX and accelY add the drift built up by
            // updateGhosts.
            for (int k2 = 0; k2 < bonuses.size(); ++k2) {
                SpriteState g2 =
                        (SpriteState) bonuses.get(k2);
                if (g2.active) {
                    g.drawImage(
                            sprites[7],
                            0, g2.damage * 24, 24, 24,
                            0,
                            g2.tileX + g2.x + g2.accelX,
                            g2.tileY + g2.y + g2.accelY,
                            0);
                }
            }
            // Each faller draws the frameCycle row for its current step, offset by its own scroll
            // in tileX and tileY.
            for (int k2 = 0; k2 < fallers.size(); ++k2) {
                SpriteState f2 =
                        (SpriteState) fallers.get(k2);
                g.drawImage(
                        sprites[6],
                        0, frameCycle[f2.speed] * 48, 48, 48,
                        0,
                        f2.x + f2.tileX,
                        f2.y + f2.tileY - 3,
                        33);
            }
            // The player is drawn last in this variant, over all the scenery.
            GameScene.localPlayer.draw(g);
        } else {
            if (sprites == null) {
                loadSprites();
            }
            if (MainCanvas.musicPlayer != null) {
                MainCanvas.musicPlayer.draw(g);
            }
            int n2 = GameView.screenWidth / 48 + 2;
            int ox = 0 + (scrollX % 48);
            int oy = baseY + (scrollY % 10);
            // Backdrop columns are 10 pixels higher per column, so the slope rises to the right;
            // here the whole sheet is drawn rather than a 48 by 128 region.
            for (i = 0; i < n2; ++i) {
                g.drawImage(
                        sprites[2],
                        ox + i * 48,
                        oy - 128 - i * 10,
                        0);
            }
            int sx = 0;
            for (i = 0; i < n2; ++i) {
                g.drawImage(
                        sprites[5],
                        sx % 3 * 24, 0, 48, 24,
                        0,
                        ox + i * 48,
                        oy - i * 10 - 6,
                        0);
                // Distance from the column's top tile to the screen bottom in 24-pixel tiles; for
                // example, height 320, oy 200 and column 2 give (320 - 200 + 20 + 6) / 24 = 6, and
                // the <= loop then draws 7 tiles.
                int tilesDown = (GameView.screenHeight - oy + i * 10 + 6)
                                / 24;
                for (int j2 = 0; j2 <= tilesDown; ++j2) {
                    g.drawImage(
                            sprites[5],
                            ++sx % 3 * 24, 0, 48, 24,
                            0,
                            ox + i * 48,
                            oy - i * 10 - 6 + (j2 + 1) * 24,
                            0);
                }
                ++sx;
            }
            // In this variant, floaters use sprites[0] and bonuses use sprites[1].
            for (i = 0; i < floaters.size(); ++i) {
                SpriteState fl =
                        (SpriteState) floaters.get(i);
                g.drawImage(
                        sprites[0],
                        0, fl.damage * 24, 24, 24,
                        0,
                        ox + fl.x,
                        oy + fl.y - 24,
                        0);
            }
            for (i = 0; i < bonuses.size(); ++i) {
                SpriteState g2 =
                        (SpriteState) bonuses.get(i);
                if (g2.active) {
                    g.drawImage(
                            sprites[1],
                            0, g2.damage * 24, 24, 24,
                            0,
                            g2.tileX + g2.x + g2.accelX,
                            g2.tileY + g2.y + g2.accelY,
                            0);
                }
            }
            // Bubbles whose lane index is below laneCurrent are drawn before the player and the
            // rest after it, so the player appears between them.
            for (i = 0; i < spawnQueue.size(); ++i) {
                SpriteState b =
                        (SpriteState) spawnQueue.get(i);
                if (b.hitPoints < GameScene.localPlayer.laneCurrent) {
                    drawBubble(g, b);
                }
            }
            for (i = 0; i < fallers.size(); ++i) {
                SpriteState f2 =
                        (SpriteState) fallers.get(i);
                g.drawImage(
                        sprites[6],
                        0, frameCycle[f2.speed] * 48, 48, 48,
                        0,
                        f2.x + f2.tileX,
                        f2.y + f2.tileY - 3,
                        33);
            }
            GameScene.localPlayer.draw(g);
            for (i = 0; i < spawnQueue.size(); ++i) {
                SpriteState b =
                        (SpriteState) spawnQueue.get(i);
                if (b.hitPoints >= GameScene.localPlayer.laneCurrent) {
                    drawBubble(g, b);
                }
            }
            // Drops are drawn at their own x and y with no scroll offset; advance in update moves
            // them.
            for (i = 0; i < dropQueue.size(); ++i) {
                SpriteState d2 =
                        (SpriteState) dropQueue.get(i);
                g.drawImage(
                        sprites[6],
                        0, frameCycle[d2.speed] * 48, 48, 48,
                        0,
                        d2.x,
                        d2.y,
                        33);
            }
            // The HUD appears only once buttons exist: a countdown bar, then one slot per button.
            if (ServerPacketHandler.buttons != null) {
                g.setColor(0);
                g.drawRect(
                        GameView.centerX - 40 - 1,
                        lineY - 20 - 1,
                        81,
                        8);
                // Time remaining in lastFrameMillis units; it goes negative once time is up.
                int v =
                        (int) (timeLimit - (MainCanvas.lastFrameMillis - startTime));
                // Clamped to zero only while timerState is 1; otherwise the negative value reaches
                // paintStatBox.
                if (v <= 0
                        && GameScene.localPlayer.timerState == 1) {
                    v = 0;
                }
                GameHud.paintStatBox(
                        g,
                        (byte) 1,
                        v,
                        timeLimit,
                        GameView.centerX - 40,
                        lineY - 20,
                        0,
                        7,
                        80, 4,
                        false, 0, false, 0);
                // Centres the row: with 4 buttons and a slot size of 24, startX is centerX - 48,
                // so buttons sit at offsets -48, -24, 0 and 24. An even count therefore sits half
                // a slot left of centre, while an odd count is centred.
                int startX = GameView.centerX
                         - ServerPacketHandler.buttons.length / 2
                                 * GameHud.pvpSlotSize;
                int count = ServerPacketHandler.buttons.length;
                for (i = 0; i < count; ++i) {
                    int sox = i;
                    // Picks the unlockIcon piece: source x 0 for the first slot, two slots in for
                    // the last, and the middle piece otherwise; a single button gets the first
                    // piece.
                    int bgIdxX = GameHud.pvpSlotSize;
                    if (sox == 0) {
                        bgIdxX = 0;
                    } else if (sox == count - 1) {
                        bgIdxX = GameHud.pvpSlotSize << 1;
                    }
                    g.drawImage(
                            InterfaceDrawer.unlockIcon,
                            bgIdxX,
                            0,
                            GameHud.pvpSlotSize,
                            GameHud.pvpSlotSize,
                            0,
                            startX + i * GameHud.pvpSlotSize
                                    - GameHud.pvpSlotSize / 2,
                            lineY - GameHud.pvpSlotSize / 2,
                            0);
                    g.drawImage(
                            ServerPacketHandler.buttons[i],
                            startX + i * GameHud.pvpSlotSize,
                            lineY,
                            3);
                    // Slots with an index up to actionCount get the minimizeIcon overlay;
                    // actionCount rises by one per key command sent in update, so with actionCount
                    // 0 slot 0 is already covered.
                    if (sox <= Hero2.actionCount) {
                        g.drawImage(
                                InterfaceDrawer.minimizeIcon,
                                0,
                                0,
                                GameHud.pvpSlotSize,
                                GameHud.pvpSlotSize,
                                0,
                                startX + i * GameHud.pvpSlotSize
                                        - GameHud.pvpSlotSize
                                                / 2,
                                lineY - GameHud.pvpSlotSize / 2,
                                0);
                    }
                }
            }
            // On pointer devices, the direction pad is drawn, and the fire icon marks the
            // direction chosen in handleTouch until selectionTimer runs out.
            if (MainCanvas.hasPointerEvents) {
                g.drawImage(
                        GameHud.moveImages[0],
                        GameHud.centerX,
                        GameHud.centerY,
                        3);
                for (i = 0; i < 4; ++i) {
                    if (GameHud.selectionTimer > 0
                            && GameScene.sceneDirs.directionIds[i]
                                    == GameHud.selectedTarget) {
                        GameHud.paintFireIcon(g, i);
                    }
                }
            }
        }
    }

    /**
     * Draws a bubble in three layers: its body sheet chosen by damage; a sprites[6] loop that
     * alternates rows 2 and 3 every 3 frames; and, while active, the frameCycle burst, shifted 3
     * pixels right per step.
     */
    private static void drawBubble(Painter g, SpriteState b) {
        if (sprites == null) {
            loadSprites();
        }
        g.drawImage(
                sprites[3 + b.damage],
                b.x + b.tileX,
                b.y + b.tileY + 10,
                33);
        g.drawImage(
                sprites[6],
                0, (2 + (MainCanvas.frameCounter / 3) % 2) * 48, 48, 48,
                0,
                b.x + b.tileX - 24 + 6,
                b.y + b.tileY + 14,
                33);
        if (b.active) {
            g.drawImage(
                    sprites[6],
                    0, frameCycle[b.speed] * 48, 48, 48,
                    0,
                    b.x + b.tileX - 24 + b.speed * 3,
                    b.y + b.tileY + 14,
                    33);
        }
    }

    /**
     * Index 5 loads b03.png, and each other index loads the redline image with its own number, so
     * all eight files are read in one call.
     */
    private static void loadSprites() {
        sprites = new TileSheet[8];
        for (int k2 = 0; k2 < sprites.length; ++k2) {
            if (k2 == 5) {
                sprites[k2] = TileSheet.loadScaled("/bg/b03.png");
            } else {
                sprites[k2] =
                        TileSheet.loadScaled(
                                "/bg/redline" + k2 + ".png");
            }
        }
    }

    /**
     * Advances one tick of the chosen variant; draw only reads the state set here.
     */
    public static void update() {
        int i;
        if (active) {
            if (MainCanvas.musicPlayer != null) {
                MainCanvas.musicPlayer.update();
            }
            // scrollX is decremented in place and scrollY follows the slope; for example, scrollX
            // -48 gives scrollY -10, one column's 10-pixel step.
            scrollY = (scrollX -= scrollSpeed) * 5 / 24;
            updateFloaters();
            updateGhosts();
            // A random gate adds a faller on the slope; x 96 gives y = baseY + 20.
            if (MathUtil.randomInt(10) == 0) {
                SpriteState f2 = new SpriteState();
                f2.x = 0 + MathUtil.randomInt(GameView.screenWidth);
                f2.y = baseY + (f2.x / 24) * 5;
                fallers.add(f2);
            }
            for (i = 0; i < fallers.size(); ++i) {
                SpriteState f2 =
                        (SpriteState) fallers.get(i);
                // tileX carries the faller left with the scroll, and tileY keeps it on the slope.
                SpriteState spriteState = f2;
                spriteState.tileX -= scrollSpeed;
                f2.tileY = f2.tileX * 5 / 24;
                // The animation advances every other frame. When it reaches frameCycle's length,
                // the faller is removed and i steps back, so the element shifted into that slot is
                // not skipped.
                if (MainCanvas.frameCounter % 2 == 0) {
                    ++f2.speed;
                }
                if (f2.speed >= frameCycle.length) {
                    fallers.remove(f2);
                    --i;
                }
            }
            // The player is driven automatically: 3 pixels right per tick, with velY switched
            // between 0 and 1 at random on every tenth frame.
            Actor g2 = GameScene.localPlayer;
            g2.velX = 3;
            if (MainCanvas.frameCounter % 10 == 0
                    && MathUtil.randomInt(4) == 0) {
                if (g2.velY == 0) {
                    g2.velY = 1;
                } else {
                    g2.velY = 0;
                }
            }
            g2.posY += g2.velY;
            g2.posX += g2.velX;
            // If there is a mount, it is moved to the player every tick and given extra moveTo
            // targets on frames divisible by 8 and by 6 and on random ticks; moveToTarget runs
            // after all of them.
            if (g2.rideMount != null) {
                g2.rideMount.moveTo(
                        g2.posX,
                        g2.posY,
                        0,
                        (byte) g2.direction);
            }
            if (g2.velY != 0 && g2.rideMount != null) {
                g2.rideMount.offsetTarget();
            }
            if (MainCanvas.frameCounter % 8 == 0 && g2.rideMount != null) {
                g2.rideMount.moveTo(
                        g2.posX,
                        g2.posY,
                        -1,
                        (byte) g2.direction,
                        -3);
            }
            if (MathUtil.randomInt(4) == 0 && g2.rideMount != null) {
                g2.rideMount.moveTo(
                        g2.posX,
                        g2.posY,
                        0,
                        (byte) (g2.direction == 0
                                ? 2 : 0),
                        -3);
            }
            if (MainCanvas.frameCounter % 6 == 0 && g2.rideMount != null) {
                g2.rideMount.moveTo(
                        g2.posX,
                        g2.posY,
                        2,
                        (byte) g2.direction,
                        -3);
            }
            if (g2.rideMount != null) {
                g2.rideMount.moveToTarget();
            }
            g2.updateBlink();
            g2.updateSpeech(g2.moveRange);
            // In stage 12, coming within 50 pixels of the right edge sends the command once,
            // because the stage then changes to 22.
            if (
                Hero2.stage == 12
                && g2.posX > GameView.screenWidth - 50) {
                CommandSender.getInstance().sendTwoBytes((byte) 2, (byte) 0);
                Hero2.stage = 22;
            }
        } else {
            if (MainCanvas.musicPlayer != null) {
                MainCanvas.musicPlayer.update();
            }
            // selectionTimer counts down here, which ends the fire icon started by handleTouch.
            if (GameHud.selectionTimer > 0) {
                --GameHud.selectionTimer;
            }
            // The slope is negated here: scrollX -48 gives scrollY 10, so oy moves down as the
            // scene scrolls left.
            scrollY = -((scrollX -= scrollSpeed) * 5) / 24;
            updateFloaters();
            updateGhosts();
            // Drops move through advance, step their animation every other frame, and are removed
            // after the last frameCycle entry.
            for (i = 0; i < dropQueue.size(); ++i) {
                SpriteState d2 =
                        (SpriteState) dropQueue.get(i);
                d2.advance();
                if (MainCanvas.frameCounter % 2 == 0) {
                    ++d2.speed;
                }
                if (d2.speed >= frameCycle.length) {
                    dropQueue.remove(d2);
                    --i;
                }
            }
            for (i = 0; i < fallers.size(); ++i) {
                SpriteState f2 =
                        (SpriteState) fallers.get(i);
                SpriteState spriteState2 = f2;
                spriteState2.tileX -= scrollSpeed;
                // Uses the same slope sign as scrollY in this variant.
                f2.tileY = -(f2.tileX * 5) / 24;
                if (MainCanvas.frameCounter % 2 == 0) {
                    ++f2.speed;
                }
                if (f2.speed >= frameCycle.length) {
                    fallers.remove(f2);
                    --i;
                }
            }
            // Bubbles spawn only in Hero2 stage 0 and at most once per 71 updates, because the
            // cooldown blocks the gate for the next 70.
            if (spawnCooldown > 0) {
                --spawnCooldown;
            } else if (
                MathUtil.randomInt(80) == 0
                && Hero2.stage == 0) {
                spawnCooldown = 70;
                SpriteState b2 = new SpriteState();
                b2.hitPoints = GameScene.localPlayer.laneTarget;
                b2.x = GameView.screenWidth + 48;
                b2.y = floorY - 48 + b2.hitPoints * 24
                        - ((GameView.screenWidth - columns) / 48)
                                * 10;
                b2.damage = MathUtil.randomInt(2);
                spawnQueue.add(b2);
            }
            // Bubbles scroll like fallers. An idle bubble may start a burst at random; the burst
            // steps every third frame and ends at frameCycle's length.
            for (i = 0; i < spawnQueue.size(); ++i) {
                SpriteState b2 =
                        (SpriteState) spawnQueue.get(i);
                SpriteState spriteState3 = b2;
                spriteState3.tileX -= scrollSpeed;
                b2.tileY = -(b2.tileX * 5) / 24;
                if (b2.active) {
                    if (MainCanvas.frameCounter % 3 == 0) {
                        ++b2.speed;
                        if (b2.speed >= frameCycle.length) {
                            b2.active = false;
                        }
                    }
                } else if (MathUtil.randomInt(4) == 0) {
                    b2.speed = 0;
                    b2.active = true;
                }
                // Removed once off the left edge: the bubble spawns at width + 48, so a tileX
                // below -(width + 72) puts its screen x below -24; a width of 240 gives a limit of
                // -312.
                if (b2.tileX < -(GameView.screenWidth + 72)) {
                    spawnQueue.remove(b2);
                    --i;
                }
            }
            GameScene.localPlayer.updateFollower();
            // At most one key group is sent per tick, checked in the order 1, 2, 3, 0; each send
            // clears that group and counts toward actionCount for the button overlay.
            if (MainCanvas.isKeyGroupHeld(1)) {
                CommandSender.getInstance().sendTwoBytes((byte) 0, (byte) 1);
                MainCanvas.clearKeyGroup(1);
                ++Hero2.actionCount;
            } else if (MainCanvas.isKeyGroupHeld(2)) {
                CommandSender.getInstance().sendTwoBytes((byte) 0, (byte) 2);
                MainCanvas.clearKeyGroup(2);
                ++Hero2.actionCount;
            } else if (MainCanvas.isKeyGroupHeld(3)) {
                CommandSender.getInstance().sendTwoBytes((byte) 0, (byte) 3);
                MainCanvas.clearKeyGroup(3);
                ++Hero2.actionCount;
            } else if (MainCanvas.isKeyGroupHeld(0)) {
                CommandSender.getInstance().sendTwoBytes((byte) 0, (byte) 0);
                MainCanvas.clearKeyGroup(0);
                ++Hero2.actionCount;
            }
            // During stages 1 and 11, drops are emitted near the player at random, copying its
            // velocity.
            if (
                (Hero2.stage == 1
                 || Hero2.stage == 11)
                && MathUtil.randomInt(3) == 0) {
                SpriteState d2 = new SpriteState();
                d2.x =
                        GameScene.localPlayer.posX
                        + 10 + MathUtil.randomOffset(
                                    30);
                d2.y =
                        GameScene.localPlayer.posY
                        + 18 + MathUtil.randomOffset(
                                    4);
                d2.velX = GameScene.localPlayer.velX;
                d2.velY = GameScene.localPlayer.velY;
                dropQueue.add(d2);
            }
            // Fallers here use the negated slope: x 96 gives y = baseY - 20.
            if (MathUtil.randomInt(10) == 0) {
                SpriteState f2 = new SpriteState();
                f2.x = 0 + MathUtil.randomInt(GameView.screenWidth);
                f2.y = baseY - (f2.x / 24) * 5;
                fallers.add(f2);
            }
            // Timer expiry is checked only in mode 0; the return skips only this check, since
            // nothing follows it.
            if (GameScene.localPlayer.mode == 0) {
                if (delayTicks > 0) {
                    --delayTicks;
                    return;
                }
                long rem =
                        timeLimit
                        - (MainCanvas.lastFrameMillis - startTime);
                // On expiry, the command is sent and then held off for 40 updates, so it repeats
                // every 41 updates while time stays up.
                if (rem <= 0L) {
                    CommandSender.getInstance().sendTwoBytes(
                            (byte) 0,
                            (byte) 10);
                    delayTicks = 40;
                }
            }
        }
    }

    /**
     * Moves each active bonus along the slope: accelX loses 3 per update, accelY follows at 5/24,
     * and damage steps every third frame as the sprite row. When damage reaches 7, it wraps to 0
     * and the bonus either restarts from x 0 at baseY or goes idle; idle bonuses restart at
     * random. One pass is about 21 updates and ends with accelX near -63.
     */
    private static void updateGhosts() {
        for (int i = 0; i < bonuses.size(); ++i) {
            SpriteState g =
                    (SpriteState) bonuses.get(i);
            g.frame++;
            // An idle bonus with tileX 0 is put back at baseY with no offset.
            if (g.tileX == 0 && !g.active) {
                g.tileX = 0;
                g.tileY = baseY;
                g.accelX = 0;
                g.accelY = 0;
            }
            if (g.active) {
                if (g.frame % 3 == 0) {
                    g.damage++;
                }
                g.accelX -= 3;
                g.accelY = -(g.accelX * 5) / 24;
            } else if (MathUtil.randomInt(100) == 0) {
                g.active = true;
                g.tileX = 0;
                g.tileY = baseY;
                g.accelX = 0;
                g.accelY = 0;
            }
            if (g.damage >= 7) {
                g.damage = 0;
                if (MathUtil.randomInt(100) == 0) {
                    g.active = true;
                    g.tileX = 0;
                    g.tileY = baseY;
                    g.accelX = 0;
                    g.accelY = 0;
                } else {
                    g.active = false;
                }
            }
        }
    }

    /**
     * Animates floaters in place: active ones step damage every third frame and idle ones start at
     * random; when damage reaches 7, it wraps to 0 and a random draw decides whether the loop
     * continues.
     */
    private static void updateFloaters() {
        for (int i = 0; i < floaters.size(); ++i) {
            SpriteState fl =
                    (SpriteState) floaters.get(i);
            fl.frame++;
            if (fl.active) {
                if (fl.frame % 3 == 0) {
                    fl.damage++;
                }
            } else if (MathUtil.randomInt(5) == 0) {
                fl.active = true;
            }
            if (fl.damage >= 7) {
                fl.damage = 0;
                if (MathUtil.randomInt(3) == 0) {
                    fl.active = true;
                } else {
                    fl.active = false;
                }
            }
        }
    }

    /**
     * Turns a click that started inside the direction pad into a held direction key; the pad is a
     * square of side 4 * moveStep centred on the HUD centre.
     */
    public static void handleTouch() {
        if (MainCanvas.pointerClicked && MainCanvas.wasPointerStartIn(
                    GameHud.centerX - 2 * GameHud.moveStep,
                    GameHud.centerY - 2 * GameHud.moveStep,
                    GameHud.moveStep << 2,
                    GameHud.moveStep << 2)) {
            int dx = MainCanvas.pointerX - GameHud.centerX;
            int dy = MainCanvas.pointerY - GameHud.centerY;
            // The angle is split into four 90-degree sectors: 90 gives direction 3, 180 gives 0,
            // 270 gives 2, and angles of 45 or less or above 315 give 1.
            int deg = MathUtil.angleOf(dx, dy);
            int dir;
            if (deg > 45 && deg <= 135) {
                dir = 3;
            } else if (deg > 135 && deg <= 225) {
                dir = 0;
            } else if (deg > 225 && deg <= 315) {
                dir = 2;
            } else {
                dir = 1;
            }
            // Clearing the other keys and the click flag consumes the tap, so only the chosen key
            // is down, and draw shows its fire icon for three ticks.
            MainCanvas.clearKeyDown();
            MainCanvas.pointerPressed = true;
            MainCanvas.pointerClicked = false;
            GameHud.selectedTarget =
                    GameScene.sceneDirs.directionIds[dir];
            GameHud.selectionTimer = 3;
            MainCanvas.keyDown[GameHud.selectedTarget] = true;
        }
    }

    /**
     * Passes on a screen layout call and suppresses the next five draw calls.
     */
    public static void triggerHit() {
        ServerPacketHandler.layoutScreen(true);
        pauseTicks = 5;
    }

    /**
     * Releases all state: the lists and frameCycle become null, so resetState must run before the
     * next draw or update, and sprites reload on the next draw.
     */
    public static void clears() {
        sprites = null;
        floaters = null;
        bonuses = null;
        spawnQueue = null;
        dropQueue = null;
        fallers = null;
        spareCounter = 0;
        baseY = 0;
        scrollX = 0;
        scrollY = 0;
        timeLimit = 0;
        pauseTicks = 0;
        delayTicks = 0;
        startTime = 0L;
        floorY = 0;
        columns = 0;
        scrollSpeed = 0;
        frameCycle = null;
        active = false;
        lineY = 0;
        spawnCooldown = 0;
    }
}
