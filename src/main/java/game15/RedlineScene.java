/*
 * Runs one stage as two per-tick calls: update advances scroll counters, animates and expires the
 * five object lists and turns input into packets, while render draws from the same static state.
 * Both branch on sideScrolling: the side-scrolling branch shows only scenery, decorations,
 * obstacles and the player, while the normal branch adds enemies, pickups, the timer and slot HUD
 * and the touch pad. Positions follow a slope of 5 pixels per 24 across, matching backdrop columns
 * stepped 10 per 48. The static block runs init; after clears, init must run again before either
 * call.
 */
package game15;

/**
 * Scrolling "redline" stage: background tiles, animated decorations,
 * approaching enemies, a timed key sequence and an optional touch pad.
 */
public final class RedlineScene {

    /**
     * Animated ground lines, drawn every frame whether active or not; only updateRedlines changes
     * their frames.
     */
    public static ObjectList redlines;
    /**
     * Decorations that drift only while active and are drawn only then.
     */
    public static ObjectList floaters;
    /**
     * Enemies added by handleEvent code 1 or by the random spawn in update, and removed once they
     * pass the left edge.
     */
    public static ObjectList enemies;
    /**
     * Trail objects spawned near the player in phases 1 and 11; each is removed after five
     * animation steps.
     */
    public static ObjectList pickups;
    /**
     * Randomly placed animations that scroll with the ground and are removed after one pass
     * through frameCycle.
     */
    public static ObjectList obstacles;
    /**
     * Index 5 is the ground tile, 2 the backdrop strip, 0 and 1 the normal-mode lines and
     * floaters, 7 both of those in side-scrolling mode, 3 and 4 enemy bodies, 6 the 48-pixel
     * animation sheet.
     */
    public static ScaledImage[] images;
    /**
     * baseY is the line the scroll offset is added to; init sets neither field.
     */
    public static int viewHeight, baseY;
    /**
     * scrollX only decreases, by scrollSpeed per update; scrollOffset is its 5/24 slope value,
     * with opposite sign in the two modes, and render uses them only modulo 48 and 10.
     */
    private static int scrollX, scrollOffset;
    /**
     * Timer length, compared with GameMain.lastTickMillis minus startTime.
     */
    public static int timeLimit;
    /**
     * Number of upcoming render calls that draw nothing.
     */
    private static int hitPauseTicks;
    /**
     * Ticks left before the expired-timer packet may be sent again.
     */
    public static int cooldown;
    public static long startTime;
    /**
     * spawnX is the screen height divided by 5 then shifted left 2: height 320 gives 64 << 2 =
     * 256. laneSpacing is a third of the width; both feed the enemy spawn y.
     */
    public static int spawnX, laneSpacing;
    public static int scrollSpeed;
    public static boolean sideScrolling;
    /**
     * Maps animation steps 0..4 to 48-pixel rows of images[6]; a step equal to its length ends the
     * animation.
     */
    private static int[] frameCycle;
    /**
     * Baseline of the slot HUD, 20 pixels above the screen bottom.
     */
    public static int groundY;
    /**
     * Ticks left before update may roll for another enemy spawn.
     */
    private static int spawnDelay;

    static {
        Static.regClass(21);
        cinitclone();
    }

    /** Reset the stage to its starting state. */
    public static void init() {
        redlines = new ObjectList((byte) 0);
        floaters = new ObjectList((byte) 0);
        enemies = new ObjectList((byte) 0);
        pickups = new ObjectList((byte) 0);
        obstacles = new ObjectList((byte) 0);
        hitPauseTicks = 0;
        cooldown = 0;
        spawnX = GameScreen2.screenHeight / 5 << 2;
        laneSpacing = GameScreen2.screenWidth / 3;
        scrollSpeed = 6;
        frameCycle = new int[]{2, 0, 1, 2, 3};
        sideScrolling = false;
        groundY = GameScreen2.screenHeight - 20;
        spawnDelay = 0;
    }

    public static void cinitclone() {
        ClassInit.register(89);
        init();
    }

    /**
     * Apply a stage event to the local player. Code 1 spawns an enemy in the
     * player's lane, code 2 switches the game phase to 2.
     */
    public static void handleEvent(byte code) {
        // The code is stored for every value, not just 1 and 2; update checks the timer only while
        // it is 0.
        GameScreen3.localPlayer.stage = code;
        if (code == 1) {
            // Unlike the spawn in update, this one ignores spawnDelay and Player.phase.
            SceneObject threat = new SceneObject();
            threat.lane = GameScreen3.localPlayer.lane;
            threat.x = GameScreen2.screenWidth + 48;
            // With width 240 and height 320, spawnX is 256, laneSpacing 80 and (240-80)/48*10 =
            // 30, so y = 178 + lane*24, 202 for lane 1.
            threat.y = spawnX - 48 + threat.lane * 24 - (GameScreen2.screenWidth - laneSpacing) / 48 * 10;
            threat.frame = MathUtil.nextBelow(2);
            enemies.add(threat);
        } else if (code == 2) {
            Player.phase = 2;
            GameScreen3.localPlayer.waitTicks = 0;
        }
    }

    /** Render the full stage: backdrop, tiles, pickups, actors, enemies and the touch pad. */
    public static void render(Painter g) {
        // During a hit pause each call only decrements the counter and draws nothing.
        if (hitPauseTicks > 0) {
            hitPauseTicks--;

        } else {
            // Side-scrolling cut-scene: scenery, decorations and player only, no enemies or HUD.
            if (sideScrolling) {
                Painter g2 = g;
                if (GameMain.leftPanel != null) {
                    GameMain.leftPanel.paint(g2);
                }
                if (images == null) {
                    loadImages();
                }
                // One column more on each side than fits: width 240 gives 7 columns, covering the
                // partial column that the scroll shift exposes.
                int cols = GameScreen2.screenWidth / 48 + 2;
                // scrollX is negative and Java's % keeps the dividend's sign, so x0 lies in -47..0
                // and the first column starts at or left of the screen edge.
                int x0 = 0 + scrollX % 48;
                int y0 = baseY + scrollOffset % 10;
                // Backdrop strips step 10 pixels down per column here; the normal branch steps
                // them up.
                for (int i = 0; i < cols; i++) {
                    g2.drawRegion(images[2], 0, 0, 48, 128, 2, x0 + i * 48, y0 - 128 + i * 10, 0);
                }
                // tileIndex runs on across columns, so the three source offsets 0, 24 and 48 are
                // staggered between columns instead of lining up in rows.
                int tileIndex = 0;
                for (int col = 0; col < cols; col++) {
                    g2.drawRegion(images[5], tileIndex % 3 * 24, 0, 48, 24, 0, x0 + col * 48, y0 + col * 10 - 6, 0);
                    for (int k = 0; k <= (GameScreen2.screenHeight - y0 + col * 10 + 6) / 24; k++) {
                        tileIndex++;
                        g2.drawRegion(images[5], tileIndex % 3 * 24, 0, 48, 24, 0, x0 + col * 48, y0 + col * 10 - 6 + (k + 1) * 24, 0);
                    }
                    tileIndex++;
                }
                int j;
                // Lines are placed relative to the scrolled origin and drawn regardless of active,
                // so an idle line shows the frame it stopped on.
                for (j = 0; j < redlines.size(); j++) {
                    SceneObject line = (SceneObject) redlines.get(j);
                    g2.drawRegion(images[7], 0, line.frame * 24, 24, 24, 0, x0 + line.x, y0 + line.y - 24, 0);
                }
                for (j = 0; j < floaters.size(); j++) {
                    SceneObject pillar = (SceneObject) floaters.get(j);
                    // Floaters use absolute screen positions, not the scrolled origin, and are
                    // hidden while inactive.
                    if (pillar.active) {
                        g2.drawRegion(images[7], 0, pillar.frame * 24, 24, 24, 0, pillar.offsetX + pillar.x + pillar.liftX,
                                pillar.offsetY + pillar.y + pillar.liftY, 0);
                    }
                }
                for (j = 0; j < obstacles.size(); j++) {
                    SceneObject ob = (SceneObject) obstacles.get(j);
                    g2.drawRegion(images[6], 0, frameCycle[ob.animStep] * 48, 48, 48, 0, ob.x + ob.offsetX, ob.y + ob.offsetY - 3, 33);
                }
                // The player is drawn last and the method returns, so enemies, pickups, the HUD
                // and the touch pad appear only in the normal branch.
                GameScreen3.localPlayer.paint(g2);
                return;
            }
            if (images == null) {
                loadImages();
            }
            if (GameMain.leftPanel != null) {
                GameMain.leftPanel.paint(g);
            }
            int cols = GameScreen2.screenWidth / 48 + 2;
            int rows = 0 + scrollX % 48;
            // scrollOffset is non-negative in this mode, so srcY lies in baseY..baseY+9.
            int srcY = baseY + scrollOffset % 10;
            for (int i = 0; i < cols; i++) {
                // Strips rise 10 pixels per column, the same direction as the negative slope used
                // by scrollOffset and offsetY in this mode.
                g.drawImage(images[2], rows + i * 48, srcY - 128 - i * 10, 0);
            }
            int tileIndex = 0;
            for (int col = 0; col < cols; col++) {
                g.drawRegion(images[5], tileIndex % 3 * 24, 0, 48, 24, 0, rows + col * 48, srcY - col * 10 - 6, 0);
                // Enough tiles to pass the screen bottom: the distance below this column's top
                // tile, over 24, plus one; height 320, srcY 200 and col 2 give 146/24 = 6, so
                // seven tiles below the top one.
                for (int k = 0; k <= (GameScreen2.screenHeight - srcY + col * 10 + 6) / 24; k++) {
                    tileIndex++;
                    g.drawRegion(images[5], tileIndex % 3 * 24, 0, 48, 24, 0, rows + col * 48, srcY - col * 10 - 6 + (k + 1) * 24, 0);
                }
                tileIndex++;
            }
            int i;
            for (i = 0; i < redlines.size(); i++) {
                SceneObject line = (SceneObject) redlines.get(i);
                g.drawRegion(images[0], 0, line.frame * 24, 24, 24, 0, rows + line.x, srcY + line.y - 24, 0);
            }
            for (i = 0; i < floaters.size(); i++) {
                SceneObject pillar = (SceneObject) floaters.get(i);
                if (pillar.active) {
                    g.drawRegion(images[1], 0, pillar.frame * 24, 24, 24, 0, pillar.offsetX + pillar.x + pillar.liftX,
                            pillar.offsetY + pillar.y + pillar.liftY, 0);
                }
            }
            // Lower lanes have smaller y, so enemies there are drawn before the player and the
            // rest after it, keeping nearer enemies in front.
            for (i = 0; i < enemies.size(); i++) {
                SceneObject pursuer3 = (SceneObject) enemies.get(i);
                if (pursuer3.lane < GameScreen3.localPlayer.targetLane) {
                    renderSprite(g, pursuer3);
                }
            }
            for (i = 0; i < obstacles.size(); i++) {
                SceneObject ob2 = (SceneObject) obstacles.get(i);
                g.drawRegion(images[6], 0, frameCycle[ob2.animStep] * 48, 48, 48, 0, ob2.x + ob2.offsetX, ob2.y + ob2.offsetY - 3, 33);
            }
            GameScreen3.localPlayer.paint(g);
            for (i = 0; i < enemies.size(); i++) {
                SceneObject pursuer4 = (SceneObject) enemies.get(i);
                if (pursuer4.lane >= GameScreen3.localPlayer.targetLane) {
                    renderSprite(g, pursuer4);
                }
            }
            for (i = 0; i < pickups.size(); i++) {
                SceneObject t = (SceneObject) pickups.get(i);
                g.drawRegion(images[6], 0, frameCycle[t.animStep] * 48, 48, 48, 0, t.x, t.y, 33);
            }
            // The HUD appears only while PacketHandler2.entries is set, with one image per slot.
            if (PacketHandler2.entries != null) {
                g.setColor(0);
                g.drawRect(GameScreen2.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
                // Holds the time remaining, not elapsed: timeLimit 5000, startTime 1000 and
                // lastTickMillis 3000 give 3000. It is clamped to 0 only when the player's frames
                // is 1, so otherwise a negative value reaches initLayout.
                int barElapsed = (int) (timeLimit - (GameMain.lastTickMillis - startTime));
                if (barElapsed <= 0 && GameScreen3.localPlayer.frames == 1) {
                    barElapsed = 0;
                }
                GameScreen.initLayout(g, (byte) 1, barElapsed, timeLimit, GameScreen2.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
                // Centres an odd count on centerX: 5 entries, slotSize 16 and centerX 120 give
                // slot centres 88, 104, 120, 136, 152; an even count sits half a slot left of
                // centre.
                int x0 = GameScreen2.centerX - PacketHandler2.entries.length / 2 * GameScreen.slotSize;
                int count = PacketHandler2.entries.length;
                for (int slot = 0; slot < count; slot++) {
                    int f = slot;
                    int sx = GameScreen.slotSize;
                    // Source column is 0 for the first slot, 2*slotSize for the last and slotSize
                    // between; a single slot takes the first-slot column.
                    if (f == 0) {
                        sx = 0;
                    } else if (f == count - 1) {
                        sx = GameScreen.slotSize << 1;
                    }
                    ScaledImage slotImg = PanelRenderer.panelImage22;
                    int slotSize = GameScreen.slotSize;
                    g.drawRegion(slotImg, sx, 0, slotSize, slotSize, 0, x0 + slot * GameScreen.slotSize - GameScreen.slotSize / 2, groundY - GameScreen.slotSize / 2, 0);
                    g.drawImage(PacketHandler2.entries[slot], x0 + slot * GameScreen.slotSize, groundY, 3);
                    // Slots up to Player.focusId get the tick overlay; update raises focusId by
                    // one for each direction it sends.
                    if (f <= Player.focusId) {
                        ScaledImage tickImg = PanelRenderer.panelImage11;
                        int tickSize = GameScreen.slotSize;
                        g.drawRegion(tickImg, 0, 0, tickSize, tickSize, 0, x0 + slot * GameScreen.slotSize - GameScreen.slotSize / 2, groundY - GameScreen.slotSize / 2, 0);
                    }
                }
            }
            // The direction whose key handleTouch selected is highlighted while selectTicks,
            // counted down by update, stays positive.
            if (GameMain.touchEnabled) {
                g.drawImage(GameScreen.petMoveImages[0], GameScreen.originX, GameScreen.originY, 3);
                for (int key = 0; key < 4; key++) {
                    if (GameScreen.selectTicks > 0 && GameScreen3.keyMap.keys[key] == GameScreen.selectedKey) {
                        GameScreen.initLayout(g, key);
                    }
                }

            }
        }
    }

    private static void renderSprite(Painter g, SceneObject mob) {
        if (images == null) {
            loadImages();
        }
        // frame is 0 or 1 at spawn, choosing body image 3 or 4, shifted by the scroll held in
        // offsetX and offsetY.
        g.drawImage(images[3 + mob.frame], mob.x + mob.offsetX, mob.y + mob.offsetY + 10, 33);

        // This overlay alternates between rows 2 and 3 of the sheet every three frames, whether or
        // not the enemy is active.
        g.drawRegion(images[6], 0, (2 + GameMain.frameCounter / 3 % 2) * 48, 48, 48, 0, mob.x + mob.offsetX - 24 + 6, mob.y + mob.offsetY + 14, 33);

        if (mob.active) {
            // While active, the frameCycle animation plays and slides 3 pixels right per step.
            g.drawRegion(images[6], 0, frameCycle[mob.animStep] * 48, 48, 48, 0, mob.x + mob.offsetX - 24 + mob.animStep * 3, mob.y + mob.offsetY + 14, 33);

        }
    }

    /**
     * Builds all eight images; index 5 comes from a separately named file, the rest from names
     * numbered by index.
     */
    private static void loadImages() {
        images = new ScaledImage[8];
        for (int i = 0; i < images.length; i++) {
            if (i == 5) {
                images[i] = ScaledImage.loadResource("/bg/b03.png");
            } else {
                images[i] = ScaledImage.loadResource(new StringBuffer("/bg/redline").append(i).append(".png").toString());
            }

        }
    }

    /** Drive scrolling, spawns and player input for the stage. */
    public static void update() {
        int i;
        if (sideScrolling) {
            if (GameMain.leftPanel != null) {
                GameMain.leftPanel.handleMouse();
            }
            // Same scroll step as normal mode, but scrollOffset keeps scrollX's sign here, so the
            // slope runs the other way.
            scrollX -= scrollSpeed;
            scrollOffset = scrollX * 5 / 24;
            updateRedlines();
            updateFloaters();
            // About one tick in ten adds an obstacle at a random x on the slope: x 100 gives y =
            // baseY + 100/24*5 = baseY + 20.
            if (MathUtil.nextBelow(10) == 0) {
                SceneObject o = new SceneObject();
                o.x = 0 + MathUtil.nextBelow(GameScreen2.screenWidth);
                o.y = baseY + o.x / 24 * 5;
                obstacles.add(o);
            }
            // Removing at i and then decrementing i keeps the loop from skipping the element that
            // shifts into slot i; steps advance on even frames, so an obstacle lasts about ten
            // ticks.
            for (i = 0; i < obstacles.size(); i++) {
                SceneObject o = (SceneObject) obstacles.get(i);
                o.offsetX -= scrollSpeed;
                o.offsetY = o.offsetX * 5 / 24;
                if (GameMain.frameCounter % 2 == 0) {
                    o.animStep++;
                }
                if (o.animStep >= frameCycle.length) {
                    obstacles.remove(o);
                    i--;
                }
            }
            Character2 localPlayer = GameScreen3.localPlayer;
            // The player walks right 3 pixels per tick; every tenth frame, with chance 1 in 4,
            // velY toggles between 0 and 1.
            localPlayer.velX = 3;
            if (GameMain.frameCounter % 10 == 0 && MathUtil.nextBelow(4) == 0) {
                if (localPlayer.velY == 0) {
                    localPlayer.velY = 1;
                } else {
                    localPlayer.velY = 0;
                }
            }
            localPlayer.y += localPlayer.velY;
            localPlayer.x += localPlayer.velX;
            if (localPlayer.mover != null) {
                localPlayer.mover.emit(localPlayer.x, localPlayer.y, 0, (byte) localPlayer.facing);
            }
            if (localPlayer.velY != 0 && localPlayer.mover != null) {
                localPlayer.mover.aimWithOffset();
            }
            if (GameMain.frameCounter % 8 == 0 && localPlayer.mover != null) {
                localPlayer.mover.emit(localPlayer.x, localPlayer.y, -1, (byte) localPlayer.facing, -3);
            }
            if (MathUtil.nextBelow(4) == 0 && localPlayer.mover != null) {
                localPlayer.mover.emit(localPlayer.x, localPlayer.y, 0, (byte) (localPlayer.facing == 0 ? 2 : 0), -3);
            }
            if (GameMain.frameCounter % 6 == 0 && localPlayer.mover != null) {
                localPlayer.mover.emit(localPlayer.x, localPlayer.y, 2, (byte) localPlayer.facing, -3);
            }
            if (localPlayer.mover != null) {
                localPlayer.mover.aimAtDestination();
            }
            localPlayer.updateBlink();
            localPlayer.findById(localPlayer.id);
            // In phase 12, coming within 50 pixels of the right edge sends one packet, and the
            // move to phase 22 stops it repeating.
            if (Player.phase == 12) {
                if (localPlayer.x > GameScreen2.screenWidth - 50) {
                    PacketSender2.getInstance().sendBytePairB((byte) 2, (byte) 0);
                    Player.phase = 22;
                }
            }
            return;
        }
        if (GameMain.leftPanel != null) {
            GameMain.leftPanel.handleMouse();
        }
        // handleTouch sets this to 3, so the touched direction stays highlighted for three ticks.
        if (GameScreen.selectTicks > 0) {
            GameScreen.selectTicks--;
        }
        scrollX -= scrollSpeed;
        scrollOffset = -(scrollX * 5) / 24;
        updateRedlines();
        updateFloaters();
        // Pickups move by their own velocity through advance and expire after five animation
        // steps, as obstacles do.
        for (i = 0; i < pickups.size(); i++) {
            SceneObject t = (SceneObject) pickups.get(i);
            t.advance();
            if (GameMain.frameCounter % 2 == 0) {
                t.animStep++;
            }
            if (t.animStep >= frameCycle.length) {
                pickups.remove(t);
                i--;
            }
        }
        for (i = 0; i < obstacles.size(); i++) {
            SceneObject o = (SceneObject) obstacles.get(i);
            o.offsetX -= scrollSpeed;
            o.offsetY = -(o.offsetX * 5) / 24;
            if (GameMain.frameCounter % 2 == 0) {
                o.animStep++;
            }
            if (o.animStep >= frameCycle.length) {
                obstacles.remove(o);
                i--;
            }
        }
        // A spawn needs the delay at zero and then a 1 in 80 roll; only phase 0 spawns, and each
        // spawn restarts the 70-tick delay.
        if (spawnDelay > 0) {
            spawnDelay--;
        } else if (MathUtil.nextBelow(80) == 0) {
            if (Player.phase == 0) {
                spawnDelay = 70;
                SceneObject mob = new SceneObject();
                mob.lane = GameScreen3.localPlayer.lane;
                mob.x = GameScreen2.screenWidth + 48;
                mob.y = spawnX - 48 + mob.lane * 24 - (GameScreen2.screenWidth - laneSpacing) / 48 * 10;
                mob.frame = MathUtil.nextBelow(2);
                enemies.add(mob);
            }
        }
        // Enemies scroll with the ground; their animation steps every third frame, and once
        // stopped it restarts with chance 1 in 4 per tick.
        for (i = 0; i < enemies.size(); i++) {
            SceneObject mob = (SceneObject) enemies.get(i);
            mob.offsetX -= scrollSpeed;
            mob.offsetY = -(mob.offsetX * 5) / 24;
            if (mob.active) {
                if (GameMain.frameCounter % 3 == 0) {
                    mob.animStep++;
                    if (mob.animStep >= frameCycle.length) {
                        mob.active = false;
                    }
                }
            } else if (MathUtil.nextBelow(4) == 0) {
                mob.animStep = 0;
                mob.active = true;
            }
            // Spawned at screenWidth + 48, an enemy is dropped once its x falls below -24: width
            // 240 at speed 6 drops it after 53 ticks, when offsetX is -318 < -312.
            if (mob.offsetX < -(GameScreen2.screenWidth + 72)) {
                enemies.remove(mob);
                i--;
            }
        }
        GameScreen3.localPlayer.moveInLane();
        // At most one direction is sent per tick, checked in the order 1, 2, 3, 0, and each one
        // sent advances focusId for the HUD tick marks.
        if (GameMain.isDirectionHeld(1)) {
            PacketSender2.getInstance().sendBytePairB((byte) 0, (byte) 1);
            GameMain.releaseDirection(1);
            Player.focusId++;
        } else if (GameMain.isDirectionHeld(2)) {
            PacketSender2.getInstance().sendBytePairB((byte) 0, (byte) 2);
            GameMain.releaseDirection(2);
            Player.focusId++;
        } else if (GameMain.isDirectionHeld(3)) {
            PacketSender2.getInstance().sendBytePairB((byte) 0, (byte) 3);
            GameMain.releaseDirection(3);
            Player.focusId++;
        } else if (GameMain.isDirectionHeld(0)) {
            PacketSender2.getInstance().sendBytePairB((byte) 0, (byte) 0);
            GameMain.releaseDirection(0);
            Player.focusId++;
        }
        // In phases 1 and 11, one tick in three adds a pickup just right of and below the player,
        // moving with the player's velocity.
        if (Player.phase == 1 || Player.phase == 11) {
            if (MathUtil.nextBelow(3) == 0) {
                SceneObject t2 = new SceneObject();
                t2.x = GameScreen3.localPlayer.x + 10 + MathUtil.randomNonZeroSigned(30);
                t2.y = GameScreen3.localPlayer.y + 18 + MathUtil.randomNonZeroSigned(4);
                t2.velX = GameScreen3.localPlayer.velX;
                t2.velY = GameScreen3.localPlayer.velY;
                pickups.add(t2);
            }
        }
        // Obstacles here sit on the opposite slope: x 100 gives y = baseY - 20.
        if (MathUtil.nextBelow(10) == 0) {
            SceneObject o3 = new SceneObject();
            o3.x = 0 + MathUtil.nextBelow(GameScreen2.screenWidth);
            o3.y = baseY - o3.x / 24 * 5;
            obstacles.add(o3);
        }
        // The timer is checked only at stage 0; once it has run out the packet is resent every 41
        // ticks, 40 cooldown ticks plus the tick that sends.
        if (GameScreen3.localPlayer.stage == 0) {
            if (cooldown > 0) {
                cooldown--;

            } else {
                if (timeLimit - (GameMain.lastTickMillis - startTime) <= 0L) {
                    PacketSender2.getInstance().sendBytePairB((byte) 0, (byte) 10);
                    cooldown = 40;
                }
                return;
            }
        }
    }

    /**
     * Nothing here changes offsetX, so an inactive floater at offsetX 0 is put back at baseY with
     * no lift on every tick.
     */
    private static void updateFloaters() {
        for (int i = 0; i < floaters.size(); i++) {
            SceneObject pillar = (SceneObject) floaters.get(i);
            pillar.ticks++;
            if (pillar.offsetX == 0 && !pillar.active) {
                pillar.offsetX = 0;
                pillar.offsetY = baseY;
                pillar.liftX = 0;
                pillar.liftY = 0;
            }
            // Active floaters step a frame every third tick and drift 3 pixels left per tick with
            // liftY on the 5/24 slope: after 24 ticks liftX is -72 and liftY 15.
            if (pillar.active) {
                if (pillar.ticks % 3 == 0) {
                    pillar.frame++;
                }
                pillar.liftX -= 3;
                pillar.liftY = -(pillar.liftX * 5) / 24;
            } else if (MathUtil.nextBelow(100) == 0) {
                pillar.active = true;
                pillar.offsetX = 0;
                pillar.offsetY = baseY;
                pillar.liftX = 0;
                pillar.liftY = 0;
            }
            // A run covers frames 0..6, 21 ticks; it then restarts with chance 1 in 100, the same
            // chance an idle floater has of starting each tick.
            if (pillar.frame >= 7) {
                pillar.frame = 0;
                if (MathUtil.nextBelow(100) == 0) {
                    pillar.active = true;
                    pillar.offsetX = 0;
                    pillar.offsetY = baseY;
                    pillar.liftX = 0;
                    pillar.liftY = 0;
                } else {
                    pillar.active = false;
                }
            }
        }
    }

    /**
     * Redlines never move: an idle line starts with chance 1 in 5 per tick, steps a frame every
     * third tick through 0..6, and after wrapping continues with chance 1 in 3.
     */
    private static void updateRedlines() {
        for (int i = 0; i < redlines.size(); i++) {
            SceneObject line = (SceneObject) redlines.get(i);
            line.ticks++;
            if (line.active) {
                if (line.ticks % 3 == 0) {
                    line.frame++;
                }
            } else if (MathUtil.nextBelow(5) == 0) {
                line.active = true;
            }
            if (line.frame >= 7) {
                line.frame = 0;
                if (MathUtil.nextBelow(3) == 0) {
                    line.active = true;
                } else {
                    line.active = false;
                }
            }
        }
    }

    /** Map a release inside the touch pad to the fired compass direction. */
    public static void handleTouch() {
        if (GameMain.pointerReleased) {
            // Only a release whose press began inside the square of side 4*radius centred on the
            // pad origin counts.
            if (GameMain.isPressStartInRect(GameScreen.originX - 2 * GameScreen.radius,
                    GameScreen.originY - 2 * GameScreen.radius, GameScreen.radius << 2, GameScreen.radius << 2)) {
                int angle = MathUtil.atan2(GameMain.pointerX - GameScreen.originX, GameMain.pointerY - GameScreen.originY);
                int dir;
                // The angle from MathUtil.atan2 is split at 45, 135, 225 and 315; any angle not
                // above 45 or above 315 falls to direction 1.
                if (angle > 45 && angle <= 135) {
                    dir = 3;
                } else if (angle > 135 && angle <= 225) {
                    dir = 0;
                } else if (angle > 225 && angle <= 315) {
                    dir = 2;
                } else {
                    dir = 1;
                }
                // Key states are cleared and the release consumed before the chosen key is marked
                // held, so only the touched direction's key is set in GameMain.keyState.
                GameMain.clearKeyStates();
                GameMain.pointerPressed = true;
                GameMain.pointerReleased = false;
                GameScreen.selectedKey = GameScreen3.keyMap.keys[dir];
                GameScreen.selectTicks = 3;
                GameMain.keyState[GameScreen.selectedKey] = true;
            }
        }
    }

    /** Rebuild the HUD layout and skip drawing for the next five frames. */
    public static void triggerHit() {
        PacketHandler2.setupLayout(true);
        // The five skipped frames are counted down by render, not by update.
        hitPauseTicks = 5;
    }

    /** Release every asset handle and scratch counter held by the stage. */
    public static void clears() {
        // This leaves every list and frameCycle null, so init must run again before render or
        // update; images reload on the next render.
        images = null;
        redlines = null;
        floaters = null;
        enemies = null;
        pickups = null;
        obstacles = null;
        viewHeight = 0;
        baseY = 0;
        scrollX = 0;
        scrollOffset = 0;
        timeLimit = 0;
        hitPauseTicks = 0;
        cooldown = 0;
        startTime = 0L;
        spawnX = 0;
        laneSpacing = 0;
        scrollSpeed = 0;
        frameCycle = null;
        sideScrolling = false;
        groundY = 0;
        spawnDelay = 0;
    }
}
