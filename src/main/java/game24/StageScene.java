/*
 * Runs and paints a scrolling stage in one of two modes chosen by isBonusStage, with all state
 * kept in static fields shared by reset, update, draw and their helpers. reset creates the
 * particle lists and frameSequence that update and draw read, and class loading runs it through
 * initRegistry. Each update shifts scrollX, derives waveOffset, ages and spawns particles and
 * moves GameScene.session, and the normal mode also sends key presses and a time-out message
 * through MessageSender. draw paints the backdrop, sloped ground strips, particles and the
 * session, and the normal mode adds a timer bar, an icon row and a touch overlay.
 */
package game24;

public final class StageScene {

    /**
     * Eight images that loadFrames fills on first use. Index 5 comes from b03.png and every other
     * index i comes from redline<i>.png.
     */
    public static LoadedImage[] tiles;
    /**
     * Each list holds only Particle2 objects. reset recreates all five lists empty.
     */
    public static ObjectList sparks;
    public static ObjectList bubbles;
    public static ObjectList enemies;

    public static ObjectList pickups;
    public static ObjectList debris;
    public static int spawnTick;
    /**
     * Vertical origin of the ground strips and of new bubbles and debris. Within this class, only
     * clears assigns it.
     */
    public static int baseY;
    /**
     * Only update and clears change this. update subtracts scrollSpeed each call and reset leaves
     * it alone, so it keeps falling across rounds. draw takes scrollX % 48, which Java keeps zero
     * or negative, so strips start between 0 and 47 pixels left of the screen edge.
     */
    private static int scrollX;
    /**
     * Equals scrollX times 5/24, with the sign flipped in the normal mode. With scrollSpeed 6,
     * after four updates scrollX is -24, giving -5 in the bonus mode and 5 in the normal mode.
     */
    private static int waveOffset;
    /**
     * The time left is timeLeft - (Game.gameTime - startTime), in Game.gameTime units.
     */
    public static int timeLeft;
    /**
     * While this is positive, each draw call paints nothing and only counts it down.
     */
    private static int pauseFrames;
    /**
     * Updates to wait before the time-out message may be sent again.
     */
    public static int messageCooldown;
    public static long startTime;
    public static int spawnBaseY;
    public static int spawnRangeY;
    public static int scrollSpeed;
    /**
     * Maps an animation step (sheetHeight) to a 48-pixel frame row of tiles[6]. Its length of 5
     * also sets how many steps debris, pickups and enemy flashes last.
     */
    private static int[] frameSequence;
    public static boolean isBonusStage;
    public static int hudY;
    /**
     * While positive, update counts this down and spawns no enemy.
     */
    private static int spawnCooldown;

    public static void reset() {
        sparks = new ObjectList((byte) 0);
        bubbles = new ObjectList((byte) 0);
        enemies = new ObjectList((byte) 0);
        pickups = new ObjectList((byte) 0);
        debris = new ObjectList((byte) 0);
        // scrollX, waveOffset, baseY, timeLeft, startTime and tiles are left as they are.
        pauseFrames = 0;
        messageCooldown = 0;
        // Four fifths of the screen height, rounded down to a multiple of 4. A height of 320 gives
        // 64 << 2 = 256.
        spawnBaseY = (GameScreen.screenHeight / 5) << 2;
        spawnRangeY = GameScreen.screenWidth / 3;
        scrollSpeed = 6;
        // Element 1 keeps the array default of 0, so the sequence becomes {2, 0, 1, 2, 3}.
        int[] sequence = new int[5];
        sequence[0] = 2;
        sequence[2] = 1;
        sequence[3] = 2;
        sequence[4] = 3;
        frameSequence = sequence;
        isBonusStage = false;
        // The HUD icon row sits 20 pixels above the bottom, and the timer bar sits 20 more above
        // that.
        hudY = GameScreen.screenHeight - 20;
        spawnCooldown = 0;
    }

    /**
     * Stores the phase on the session. Phase 1 also spawns one enemy in the session's target lane,
     * the same way update's random spawn does. Phase 2 sets Player.stage to 2 and clears the
     * session's wait count. Any other value only stores the phase.
     */
    public static void setMode(byte mode) {
        GameScene.session.phase = mode;
        if (mode == 1) {

            Particle2 particle;
            (particle = new Particle2()).spriteWidth = GameScene.session.laneTarget;
            particle.posX = GameScreen.screenWidth + 48;
            // Lane offsets are 24 pixels apart. With spawnBaseY 256, width 240 and spawnRangeY 80,
            // (240-80)/48*10 is 30, so lane 1 gives 256 - 48 + 24 - 30 = 202.
            particle.posY = spawnBaseY - 48 + particle.spriteWidth * 24 - (GameScreen.screenWidth - spawnRangeY) / 48 * 10;
            particle.alpha = MathUtil.randomBelow(2);
            enemies.add(particle);
        } else if (mode == 2) {
            Player.stage = 2;
            GameScene.session.waitCount = 0;
        }
    }

    public static void draw(Painter painter) {

        // restartRound sets this, so for five calls the previous frame's contents are not
        // repainted.
        if (pauseFrames > 0) {
            pauseFrames--;
        } else {
            if (isBonusStage) {
                Painter out = painter;
                if (Game.backdrop != null) {
                    Game.backdrop.drawWidgets(out);
                }
                if (tiles == null) {
                    loadFrames();
                }
                // Two extra columns keep the screen covered after the strip start shifts left by
                // up to 47 pixels. A width of 240 gives 7 columns spanning 336 pixels.
                int count = GameScreen.screenWidth / 48 + 2;
                int baseX = 0 + (scrollX % 48);
                // waveOffset % 10 ranges from -9 to 9 because Java keeps the sign. This adds a
                // vertical shift to the whole ground.
                int baseY = StageScene.baseY + (waveOffset % 10);
                for (int col = 0; col < count; col++) {
                    // In this mode each column sits 10 pixels lower than the one to its left. 10
                    // per 48 is the same ratio as the 5/24 used for particle offsets, so particles
                    // follow the slope.
                    out.drawRegion(tiles[2], 0, 0, 48, 128, 2, baseX + col * 48, baseY - 128 + col * 10, 0);
                }
                // tileIndex % 3 * 24 cycles the source x through 0, 24 and 48, so stacked and
                // neighbouring ground tiles vary.
                int tileIndex = 0;
                for (int row = 0; row < count; row++) {
                    out.drawRegion(tiles[5], tileIndex % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY + row * 10 - 6, 0);
                    // Stacks enough 24-pixel tiles below each top tile to reach the bottom of the
                    // screen.
                    for (int rep = 0; rep <= (GameScreen.screenHeight - baseY + row * 10 + 6) / 24; rep++) {
                        tileIndex++;
                        out.drawRegion(tiles[5], tileIndex % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY + row * 10 - 6 + (rep + 1) * 24, 0);
                    }
                    tileIndex++;
                }
                // Sparks are placed relative to the scrolled strip origin. alpha picks a 24-pixel
                // frame row, from 0 to 6.
                for (int row = 0; row < sparks.size(); row++) {
                    Particle2 particle = (Particle2) sparks.get(row);
                    out.drawRegion(tiles[7], 0, particle.alpha * 24, 24, 24, 0, baseX + particle.posX, baseY + particle.posY - 24, 0);
                }
                // Only active bubbles (mirrored set) are painted. Their position adds the spawn
                // point, the scroll offset in frame and duration, and the drift in baseWidth and
                // baseHeight.
                for (int row = 0; row < bubbles.size(); row++) {
                    Particle2 particle;
                    if ((particle = (Particle2) bubbles.get(row)).mirrored) {
                        out.drawRegion(tiles[7], 0, particle.alpha * 24, 24, 24, 0, particle.frame + particle.posX + particle.baseWidth, particle.duration + particle.posY + particle.baseHeight, 0);
                    }
                }

                // The anchor here and for every other tiles[6] frame is 33, while the ground and
                // sparks use 0.
                for (int row = 0; row < debris.size(); row++) {
                    Particle2 particle = (Particle2) debris.get(row);
                    out.drawRegion(tiles[6], 0, frameSequence[particle.sheetHeight] * 48, 48, 48, 0, particle.posX + particle.frame, particle.posY + particle.duration - 3, 33);
                }
                // The session is painted last here. This mode paints no enemies, pickups or HUD.
                GameScene.session.drawWidgets(out);


            } else {

                if (tiles == null) {
                    loadFrames();
                }
                if (Game.backdrop != null) {
                    Game.backdrop.drawWidgets(painter);
                }


                int count = GameScreen.screenWidth / 48 + 2;
                int baseX = 0 + (scrollX % 48);
                int baseY = StageScene.baseY + (waveOffset % 10);
                for (int col = 0; col < count; col++) {
                    // In this mode each column rises 10 pixels per step to the right, the reverse
                    // of the bonus slope.
                    painter.drawImage(tiles[2], baseX + col * 48, baseY - 128 - col * 10, 0);
                }
                int tileIndex = 0;
                for (int row = 0; row < count; row++) {
                    painter.drawRegion(tiles[5], tileIndex % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY - row * 10 - 6, 0);
                    for (int rep = 0; rep <= (GameScreen.screenHeight - baseY + row * 10 + 6) / 24; rep++) {
                        tileIndex++;
                        painter.drawRegion(tiles[5], tileIndex % 3 * 24, 0, 48, 24, 0, baseX + row * 48, baseY - row * 10 - 6 + (rep + 1) * 24, 0);
                    }
                    tileIndex++;
                }

                for (int row = 0; row < sparks.size(); row++) {
                    Particle2 particle = (Particle2) sparks.get(row);
                    painter.drawRegion(tiles[0], 0, particle.alpha * 24, 24, 24, 0, baseX + particle.posX, baseY + particle.posY - 24, 0);
                }
                for (int row = 0; row < bubbles.size(); row++) {
                    Particle2 particle;
                    if ((particle = (Particle2) bubbles.get(row)).mirrored) {
                        painter.drawRegion(tiles[1], 0, particle.alpha * 24, 24, 24, 0, particle.frame + particle.posX + particle.baseWidth, particle.duration + particle.posY + particle.baseHeight, 0);
                    }
                }

                // enemies behind the session's lane are drawn before its widgets, the rest after
                for (int row = 0; row < enemies.size(); row++) {
                    Particle2 particle;
                    if ((particle = (Particle2) enemies.get(row)).spriteWidth < GameScene.session.laneCurrent) {
                        drawEnemy(painter, particle);
                    }
                }
                // Debris is painted between the two enemy passes, so it always stays behind the
                // session.
                for (int row = 0; row < debris.size(); row++) {
                    Particle2 particle = (Particle2) debris.get(row);
                    painter.drawRegion(tiles[6], 0, frameSequence[particle.sheetHeight] * 48, 48, 48, 0, particle.posX + particle.frame, particle.posY + particle.duration - 3, 33);
                }
                GameScene.session.drawWidgets(painter);

                for (int row = 0; row < enemies.size(); row++) {
                    Particle2 particle;
                    if ((particle = (Particle2) enemies.get(row)).spriteWidth >= GameScene.session.laneCurrent) {
                        drawEnemy(painter, particle);
                    }
                }
                // Pickups are painted after the session, so they appear in front of it.
                for (int row = 0; row < pickups.size(); row++) {
                    Particle2 particle = (Particle2) pickups.get(row);
                    painter.drawRegion(tiles[6], 0, frameSequence[particle.sheetHeight] * 48, 48, 48, 0, particle.posX, particle.posY, 33);
                }
                // The timer bar and icon row appear only while PacketHandlers.entries is set.
                if (PacketHandlers.entries != null) {
                    painter.setColor(0);
                    // The outline sits one pixel outside the 80-by-4 bar that renderPlayerCard
                    // draws at centerX-40, hudY-20.
                    painter.drawRect(GameScreen.centerX - 40 - 1, hudY - 20 - 1, 40 * 2 + 1, 8);
                    int remaining = (int) (timeLeft - (Game.gameTime - startTime));
                    // The value is clamped to 0 only when the session's unusedCount is 1.
                    // Otherwise a negative value is passed on.
                    if (remaining <= 0 && GameScene.session.unusedCount == 1) {
                        remaining = 0;
                    }
                    MapScreen.renderPlayerCard(painter, (byte) 1, remaining, timeLeft, GameScreen.centerX - 40, hudY - 20, 0, 7, 80, 4, false, 0, false, 0);


                    Painter out = painter;
                    // Shifts the row left by half the entry count in icons. With 5 entries,
                    // iconSize 16 and centerX 120, startX is 88 and the icons sit at 88, 104, 120,
                    // 136 and 152.
                    int startX = GameScreen.centerX - (PacketHandlers.entries.length / 2) * MapScreen.iconSize;
                    int length = PacketHandlers.entries.length;
                    for (int k = 0; k < length; k++) {
                        int idx = k;
                        int w = MapScreen.iconSize;
                        // Picks the source frame of sprite22: x 0 for the first slot, x 2*iconSize
                        // for the last, and iconSize for the slots between.
                        if (idx == 0) {
                            w = 0;
                        } else if (idx == length - 1) {
                            w = MapScreen.iconSize << 1;
                        }
                        LoadedImage icon = InterfaceDrawer.sprite22;
                        int s = MapScreen.iconSize;
                        // The frame's top-left corner sits half an icon up and left of the point
                        // where the entry image is drawn with anchor 3.
                        out.drawRegion(icon, w, 0, s, s, 0, startX + k * MapScreen.iconSize - MapScreen.iconSize / 2, hudY - MapScreen.iconSize / 2, 0);
                        out.drawImage(PacketHandlers.entries[k], startX + k * MapScreen.iconSize, hudY, 3);
                        // update raises Player.targetB by one per direction key press, so each
                        // press marks one more icon. When targetB is 1, icons 0 and 1 get the
                        // overlay.
                        if (idx <= Player.targetB) {
                            LoadedImage overlay = InterfaceDrawer.sprite11;
                            int s2 = MapScreen.iconSize;
                            out.drawRegion(overlay, 0, 0, s2, s2, 0, startX + k * MapScreen.iconSize - MapScreen.iconSize / 2, hudY - MapScreen.iconSize / 2, 0);
                        }
                    }
                }

                if (Game.drawOverlay) {
                    painter.drawImage(MapScreen.moveImages[0], MapScreen.targetX, MapScreen.targetY, 3);
                    for (int row = 0; row < 4; row++) {
                        // handleTouch sets targetTimer to 3 and update counts it down, so a
                        // matching shot shows for about three updates.
                        if (MapScreen.targetTimer > 0 && GameScene.hud.shotDirs[row] == MapScreen.targetDir) {
                            MapScreen.renderShot(painter, row);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints one enemy in three layers: body, a two-frame base and, while active, a flash.
     */
    private static void drawEnemy(Painter painter, Particle2 particle) {
        if (tiles == null) {
            loadFrames();
        }
        // alpha is 0 or 1 at spawn, so the body comes from tiles[3] or tiles[4].
        painter.drawImage(tiles[3 + particle.alpha], particle.posX + particle.frame, particle.posY + particle.duration + 10, 33);
        // frameCount / 3 % 2 switches between rows 2 and 3 every three frames. Frames 0 to 2 use
        // row 2 and frames 3 to 5 use row 3.
        painter.drawRegion(tiles[6], 0, (2 + Game.frameCount / 3 % 2) * 48, 48, 48, 0, particle.posX + particle.frame - 24 + 6, particle.posY + particle.duration + 14, 33);
        if (particle.mirrored) {
            // The flash moves 3 pixels right with each sheetHeight step, from 0 to 12.
            painter.drawRegion(tiles[6], 0, frameSequence[particle.sheetHeight] * 48, 48, 48, 0, particle.posX + particle.frame - 24 + particle.sheetHeight * 3, particle.posY + particle.duration + 14, 33);
        }
    }

    /**
     * Runs lazily from draw and drawEnemy. After clears nulls tiles, the next paint loads them
     * again.
     */
    private static void loadFrames() {
        tiles = new LoadedImage[8];
        for (int i = 0; i < tiles.length; i++) {
            if (i == 5) {
                tiles[i] = LoadedImage.loadResource("/bg/b03.png");
            } else {
                tiles[i] = LoadedImage.loadResource(new StringBuffer().append("/bg/redline").append(i).append(".png").toString());
            }
        }
    }

    public static void update() {

        if (isBonusStage) {
            if (Game.backdrop != null) {
                Game.backdrop.tick();
            }
            // In the bonus mode waveOffset has the same sign as scrollX, which matches the
            // downward ground slope.
            waveOffset = (scrollX -= scrollSpeed) * 5 / 24;
            updateSparks();
            updateBubbles();
            // Each update has a 1-in-10 chance to add debris at a random x on the slope. Integer
            // division makes the height step every 24 pixels: posX 100 gives 100/24*5 = 20 below
            // baseY.
            if (MathUtil.randomBelow(10) == 0) {
                Particle2 drop;
                (drop = new Particle2()).posX = 0 + MathUtil.randomBelow(GameScreen.screenWidth);
                drop.posY = baseY + drop.posX / 24 * 5;
                debris.add(drop);
            }
            // Debris drifts left with the scroll, and its duration keeps it on the slope.
            // sheetHeight rises every second frame, so it is removed after five steps, about ten
            // frames. i-- revisits the slot that the next element shifts into.
            for (int i = 0; i < debris.size(); i++) {
                Particle2 particle = (Particle2) debris.get(i);
                Particle2 current = particle;
                particle.frame -= scrollSpeed;
                current.duration = current.frame * 5 / 24;
                if (Game.frameCount % 2 == 0) {
                    current.sheetHeight++;
                }
                if (current.sheetHeight >= frameSequence.length) {
                    debris.remove(current);
                    i--;
                }
            }
            Hero player;
            (player = GameScene.session).velocityX = 3;
            if (Game.frameCount % 10 == 0 && MathUtil.randomBelow(4) == 0) {
                if (player.velocityY == 0) {
                    player.velocityY = 1;
                } else {
                    player.velocityY = 0;
                }
            }
            player.posY += player.velocityY;
            player.posX += player.velocityX;
            // Every chaser call is skipped when the session has no chaser.
            if (player.chaser != null) {
                player.chaser.emit(player.posX, player.posY, 0, (byte) player.facing);
            }
            if (player.velocityY != 0 && player.chaser != null) {
                player.chaser.offsetTarget();
            }
            if (Game.frameCount % 8 == 0 && player.chaser != null) {
                player.chaser.emit(player.posX, player.posY, -1, (byte) player.facing, -3);
            }
            if (MathUtil.randomBelow(4) == 0 && player.chaser != null) {
                // The facing value passed here is 2 when the session faces 0, and 0 otherwise.
                player.chaser.emit(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
            }
            if (Game.frameCount % 6 == 0 && player.chaser != null) {
                player.chaser.emit(player.posX, player.posY, 2, (byte) player.facing, -3);
            }
            if (player.chaser != null) {
                player.chaser.snapToGoal();
            }
            player.updateBlink();
            player.aiStep(player.autoAttackEnabled);
            // Sends the pair once, because moving to stage 22 makes this test false on later
            // updates.
            if (Player.stage == 12 && player.posX > GameScreen.screenWidth - 50) {
                MessageSender.getInstance().sendBytePair2((byte) 2, (byte) 0);
                Player.stage = 22;
            }
        } else {
            if (Game.backdrop != null) {
                Game.backdrop.tick();
            }
            if (MapScreen.targetTimer > 0) {
                MapScreen.targetTimer--;
            }
            // The sign is flipped to match the rising ground of the normal mode. scrollX -48 gives
            // 240/24 = 10.
            waveOffset = -((scrollX -= scrollSpeed) * 5) / 24;
            updateSparks();
            updateBubbles();
            // Pickups first move by their own step and then age like debris. They disappear once
            // sheetHeight reaches 5.
            for (int i = 0; i < pickups.size(); i++) {
                Particle2 particle;
                (particle = (Particle2) pickups.get(i)).step();
                if (Game.frameCount % 2 == 0) {
                    particle.sheetHeight++;
                }
                if (particle.sheetHeight >= frameSequence.length) {
                    pickups.remove(particle);
                    i--;
                }
            }
            for (int i = 0; i < debris.size(); i++) {
                Particle2 particle = (Particle2) debris.get(i);
                Particle2 current = particle;
                particle.frame -= scrollSpeed;
                current.duration = -(current.frame * 5) / 24;
                if (Game.frameCount % 2 == 0) {
                    current.sheetHeight++;
                }
                if (current.sheetHeight >= frameSequence.length) {
                    debris.remove(current);
                    i--;
                }
            }
            // After a spawn, 70 updates pass with no spawn. After that, each update has a 1-in-80
            // chance, but only while Player.stage is 0.
            if (spawnCooldown > 0) {
                spawnCooldown--;
            } else if (MathUtil.randomBelow(80) == 0 && Player.stage == 0) {
                spawnCooldown = 70;
                Particle2 particle;
                (particle = new Particle2()).spriteWidth = GameScene.session.laneTarget;
                // New enemies start 48 pixels beyond the right edge.
                particle.posX = GameScreen.screenWidth + 48;
                particle.posY = spawnBaseY - 48 + particle.spriteWidth * 24 - (GameScreen.screenWidth - spawnRangeY) / 48 * 10;
                particle.alpha = MathUtil.randomBelow(2);
                enemies.add(particle);
            }
            for (int i = 0; i < enemies.size(); i++) {
                Particle2 particle = (Particle2) enemies.get(i);
                Particle2 current = particle;
                particle.frame -= scrollSpeed;
                current.duration = -(current.frame * 5) / 24;
                // A flashing enemy advances one step every third frame and stops after five steps,
                // about 15 frames. An idle one starts flashing again with a 1-in-4 chance per
                // update.
                if (current.mirrored) {
                    if (Game.frameCount % 3 == 0) {
                        current.sheetHeight++;
                        if (current.sheetHeight >= frameSequence.length) {
                            current.mirrored = false;
                        }
                    }
                } else if (MathUtil.randomBelow(4) == 0) {
                    current.sheetHeight = 0;
                    current.mirrored = true;
                }
                // Because posX starts at width + 48, this removes an enemy once its drawn x falls
                // below -24. With width 240, that happens when frame drops below -312.
                if (current.frame < -(GameScreen.screenWidth + 72)) {
                    enemies.remove(current);
                    i--;
                }
            }
            GameScene.session.moveOnLane();
            // At most one key is handled per update, checked in the order 1, 2, 3, 0. Each sends
            // the pair (0, key), consumes the key and marks one more HUD icon.
            if (Game.wasPressed(1)) {
                MessageSender.getInstance().sendBytePair2((byte) 0, (byte) 1);
                Game.consumeKey(1);
                Player.targetB++;
            } else if (Game.wasPressed(2)) {
                MessageSender.getInstance().sendBytePair2((byte) 0, (byte) 2);
                Game.consumeKey(2);
                Player.targetB++;
            } else if (Game.wasPressed(3)) {
                MessageSender.getInstance().sendBytePair2((byte) 0, (byte) 3);
                Game.consumeKey(3);
                Player.targetB++;
            } else if (Game.wasPressed(0)) {
                MessageSender.getInstance().sendBytePair2((byte) 0, (byte) 0);
                Game.consumeKey(0);
                Player.targetB++;
            }
            // In stages 1 and 11 the session throws off pickups near its position at a 1-in-3
            // rate. They take the session's current velocity.
            if ((Player.stage == 1 || Player.stage == 11) && MathUtil.randomBelow(3) == 0) {
                Particle2 particle;
                (particle = new Particle2()).posX = GameScene.session.posX + 10 + MathUtil.randomNonZero(30);
                particle.posY = GameScene.session.posY + 18 + MathUtil.randomNonZero(4);
                particle.velocityX = GameScene.session.velocityX;
                particle.velocityY = GameScene.session.velocityY;
                pickups.add(particle);
            }
            if (MathUtil.randomBelow(10) == 0) {
                Particle2 particle;
                (particle = new Particle2()).posX = 0 + MathUtil.randomBelow(GameScreen.screenWidth);
                // Normal-mode debris sits above baseY, following the rising slope.
                particle.posY = baseY - particle.posX / 24 * 5;
                debris.add(particle);
            }
            // Once time runs out in phase 0, the time-out pair is sent and the countdown restarts
            // at 40, so the message repeats every 41 updates until the phase changes.
            if (GameScene.session.phase == 0) {
                if (messageCooldown > 0) {
                    messageCooldown--;
                } else if (timeLeft - (Game.gameTime - startTime) <= 0) {
                    MessageSender.getInstance().sendBytePair2((byte) 0, (byte) 10);
                    messageCooldown = 40;
                }
            }
        }

    }

    /**
     * A bubble is active while mirrored is set. It then steps alpha through frames 0 to 6 and
     * drifts left and up along the slope.
     */
    private static void updateBubbles() {
        for (int i = 0; i < bubbles.size(); i++) {
            Particle2 particle = (Particle2) bubbles.get(i);
            Particle2 current = particle;
            particle.tickCount++;
            // This keeps an idle bubble whose frame is 0 anchored at baseY with zero drift.
            if (current.frame == 0 && !current.mirrored) {
                current.frame = 0;
                current.duration = baseY;
                current.baseWidth = 0;
                current.baseHeight = 0;
            }
            if (current.mirrored) {
                if (current.tickCount % 3 == 0) {
                    current.alpha++;
                }
                // Drift grows 3 pixels left per update, and height follows the 5/24 slope. After 8
                // updates baseWidth is -24 and baseHeight is 5.
                current.baseWidth -= 3;
                current.baseHeight = -(current.baseWidth * 5) / 24;
            } else if (MathUtil.randomBelow(100) == 0) {
                current.mirrored = true;
                current.frame = 0;
                current.duration = baseY;
                current.baseWidth = 0;
                current.baseHeight = 0;
            }
            // When the last frame is done, the bubble restarts at once with a 1-in-100 chance and
            // otherwise goes idle. tickCount keeps running either way.
            if (current.alpha >= 7) {
                current.alpha = 0;
                if (MathUtil.randomBelow(100) == 0) {
                    current.mirrored = true;
                    current.frame = 0;
                    current.duration = baseY;
                    current.baseWidth = 0;
                    current.baseHeight = 0;
                } else {
                    current.mirrored = false;
                }
            }
        }
    }

    /**
     * Sparks use the same active flag and 7-frame cycle as bubbles but never move. An idle spark
     * activates with a 1-in-5 chance per update, and a finished one restarts with a 1-in-3 chance.
     */
    private static void updateSparks() {
        for (int i = 0; i < sparks.size(); i++) {
            Particle2 particle = (Particle2) sparks.get(i);
            Particle2 current = particle;
            particle.tickCount++;
            if (current.mirrored) {
                if (current.tickCount % 3 == 0) {
                    current.alpha++;
                }
            } else if (MathUtil.randomBelow(5) == 0) {
                current.mirrored = true;
            }
            if (current.alpha >= 7) {
                current.alpha = 0;
                if (MathUtil.randomBelow(3) == 0) {
                    current.mirrored = true;
                } else {
                    current.mirrored = false;
                }
            }
        }
    }

    public static void handleTouch() {
        // A pending touch counts only inside a square of side 4*hitRadius centred on the target
        // point.
        if (Game.touchPending && Game.isInside(MapScreen.targetX - 2 * MapScreen.hitRadius, MapScreen.targetY - 2 * MapScreen.hitRadius, MapScreen.hitRadius << 2, MapScreen.hitRadius << 2)) {
            int angle;
            int dir;
            // The angle is sorted into four 90-degree bands: 45 to 135 gives 3, 135 to 225 gives
            // 0, 225 to 315 gives 2, and anything else gives 1. For example, 180 gives slot 0.
            if ((angle = MathUtil.atan2(Game.pointerX - MapScreen.targetX, Game.pointerY - MapScreen.targetY)) > 45 && angle <= 135) {
                dir = 3;
            } else if (angle > 135 && angle <= 225) {
                dir = 0;
            } else if (angle > 225 && angle <= 315) {
                dir = 2;
            } else {
                dir = 1;
            }
            Game.clearKeyHeld();
            Game.selectionMade = true;
            Game.touchPending = false;
            // The slot goes through the HUD's shotDirs, so the stored direction is shotDirs[dir]
            // and not dir itself. That direction is then locked and shown for three updates.
            MapScreen.targetDir = GameScene.hud.shotDirs[dir];
            MapScreen.targetTimer = 3;
            Game.dirLocked[MapScreen.targetDir] = true;
        }
    }

    /**
     * The five-frame pause keeps draw from painting while the new layout is set up.
     */
    public static void restartRound() {
        PacketHandlers.setupLayout(true);
        pauseFrames = 5;
    }

    /**
     * After this, reset must run again before update or draw, because both read the lists and
     * frameSequence.
     */
    public static void clears() {
        tiles = null;
        sparks = null;
        bubbles = null;
        enemies = null;

        pickups = null;
        debris = null;
        spawnTick = 0;
        baseY = 0;
        scrollX = 0;
        waveOffset = 0;
        timeLeft = 0;
        pauseFrames = 0;
        messageCooldown = 0;
        startTime = 0L;
        spawnBaseY = 0;
        spawnRangeY = 0;
        scrollSpeed = 0;
        frameSequence = null;
        isBonusStage = false;
        hudY = 0;
        spawnCooldown = 0;
    }


    static {

        Static.regClass(21);

        initRegistry();
    }

    /**
     * Class loading calls this, so the lists and frameSequence are ready before the first update
     * or draw.
     */
    public static void initRegistry() {
        IntegerRegistry.register(89);

        reset();
    }
}
