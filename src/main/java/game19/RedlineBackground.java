/*
 * Runs a diagonally scrolling background scene entirely in static state. reset() builds five
 * sprite lists, update() advances the scroll and every list once per tick, and draw() renders
 * them. alternateMode picks between two branches whose ground slopes in opposite directions. The
 * normal branch also spawns obstacles, sends action presses and an expired-countdown message over
 * the network, and draws an item row and a touch pad. The alternate branch moves
 * GameView.localPlayer itself. clears() nulls the lists, so reset() must run again before the next
 * update or draw.
 */
package game19;

public final class RedlineBackground {

    /**
     * Filled lazily by loadImages with eight entries; draw and drawMover both load it on first
     * use.
     */
    public static GameImage[] images;
    public static ObjectList trailSprites;
    public static ObjectList flashSprites;
    public static ObjectList obstacles;
    public static ObjectList pickups;
    public static ObjectList decorations;
    public static int offsetX;
    public static int baseY;
    /**
     * Decreases by scrollSpeed each update; draw uses only scrollX % 48, so the ground tiles
     * repeat every 48 px.
     */
    private static int scrollX;
    /**
     * Derived from scrollX each update; draw uses only scrollY % 10 to offset the ground
     * vertically.
     */
    private static int scrollY;
    /**
     * Time budget in the same units as GameMain.lastTickMillis; the remaining time is countdown -
     * (lastTickMillis - startTime).
     */
    public static int countdown;
    /**
     * While positive, each draw call consumes one tick and draws nothing.
     */
    private static int pauseTicks;
    /**
     * Ticks to wait before the expired-countdown message can be sent again.
     */
    public static int cooldown;
    public static long startTime;
    public static int spawnBaseY;
    public static int spawnRange;
    public static int scrollSpeed;
    /**
     * Maps an animation step (a Mover2's armor, 0 to 4) to a frame row of images[6]; reaching its
     * length ends the animation.
     */
    private static int[] frameSequence;
    public static boolean alternateMode;
    public static int bottomY;
    /**
     * Ticks left before another random obstacle can spawn.
     */
    private static int spawnCooldown;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void reset() {
        trailSprites = new ObjectList((byte) 0);
        flashSprites = new ObjectList((byte) 0);
        obstacles = new ObjectList((byte) 0);
        pickups = new ObjectList((byte) 0);
        decorations = new ObjectList((byte) 0);
        pauseTicks = 0;
        cooldown = 0;
        // Division binds before the shift, so this is four fifths of the height: a height of 320
        // gives 320 / 5 = 64, then 64 << 2 = 256.
        spawnBaseY = MainCanvas.screenHeight / 5 << 2;
        spawnRange = MainCanvas.screenWidth / 3;
        scrollSpeed = 6;
        frameSequence = new int[]{2, 0, 1, 2, 3};
        alternateMode = false;
        bottomY = MainCanvas.screenHeight - 20;
        spawnCooldown = 0;
    }

    public static void cinitclone() {
        InitOrder.mark(89);
        reset();
    }

    public static void setState(byte state) {
        // State 1 spawns one obstacle at once; state 2 moves Hero.stage to 2 and zeroes the
        // player's waitCounter.
        GameView.localPlayer.patrolMode = state;
        if (state == 1) {
            Mover2 mover = new Mover2();
            mover.level = GameView.localPlayer.laneTarget;
            // Starts 48 px past the right edge, so the obstacle scrolls into view.
            mover.posX = MainCanvas.screenWidth + 48;
            // Places the obstacle on its lane: each level adds 24 px. Example: width 240 and
            // spawnRange 80 give (160 / 48) * 10 = 30, so level 1 with spawnBaseY 256 lands at 256
            // - 48 + 24 - 30 = 202.
            mover.posY = spawnBaseY - 48 + mover.level * 24 - ((MainCanvas.screenWidth - spawnRange) / 48) * 10;
            // Later selects images[3] or images[4] in drawMover.
            mover.maxHealth = MathUtil.randomBelow(2);
            obstacles.add(mover);
            return;
        }
        if (state == 2) {
            Hero.stage = 2;
            GameView.localPlayer.waitCounter = 0;
        }
    }

    public static void draw(ScreenGraphics g) {
        // Skipping the whole frame while pauseTicks is positive leaves the previous picture on
        // screen.
        if (pauseTicks > 0) { pauseTicks--; return; }
        if (alternateMode) {
            ScreenGraphics g1 = g;
            // Two extra columns cover the partial columns at both ends created by the scroll
            // offset.
            int cols = MainCanvas.screenWidth / 48 + 2;
            // scrollX only decreases from zero, so Java's remainder here is 0 or negative (-47 to
            // 0), shifting the columns left. Example: scrollX -100 gives startX -4.
            int startX = 0 + (scrollX % 48);
            int startY = baseY + (scrollY % 10);

            if (GameMain.animationA != null) GameMain.animationA.draw(g1);
            if (images == null) loadImages();
            // In this branch each column sits 10 px lower than the one to its left, so the ground
            // falls to the right.
            for (int i = 0; i < cols; i++) {
                g1.drawRegion(images[2], 0, 0, 48, 128, 2, startX + i * 48, startY - 128 + i * 10, 0);
            }
            // idx keeps counting across all columns, so (idx % 3) * 24 cycles the three source
            // offsets of images[5] and neighbouring tiles differ.
            int idx = 0;
            for (int i = 0; i < cols; i++) {
                g1.drawRegion(images[5], (idx % 3) * 24, 0, 48, 24, 0, startX + i * 48, startY + i * 10 - 6, 0);
                // Adds rows under the top tile of the column until the screen bottom is passed.
                for (int j = 0; j <= (MainCanvas.screenHeight - startY + i * 10 + 6) / 24; j++) {
                    idx++;
                    g1.drawRegion(images[5], (idx % 3) * 24, 0, 48, 24, 0, startX + i * 48, startY + i * 10 - 6 + (j + 1) * 24, 0);
                }
                idx++;
            }
            for (int i = 0; i < trailSprites.size(); i++) {
                Mover2 trail = (Mover2) trailSprites.get(i);
                // Trails use the 48 px wrapping offset, so they stay fixed against the ground
                // tiles. maxHealth picks a 24 px frame row from 0 to 6.
                g1.drawRegion(images[7], 0, 24 * trail.maxHealth, 24, 24, 0, startX + trail.posX, startY + trail.posY - 24, 0);
            }
            for (int i = 0; i < flashSprites.size(); i++) {
                Mover2 flash = (Mover2) flashSprites.get(i);
                // Flashes are drawn only while their hidden flag is set. Position is the anchor
                // (homeX, homeY) plus the base position plus the slide offset (tileX, tileY).
                if (flash.hidden) g1.drawRegion(images[7], 0, 24 * flash.maxHealth, 24, 24, 0, flash.homeX + flash.posX + flash.tileX, flash.homeY + flash.posY + flash.tileY, 0);
            }
            for (int i = 0; i < decorations.size(); i++) {
                Mover2 deco = (Mover2) decorations.get(i);
                // Each decoration shows the frame row given by frameSequence[armor], 48 px tall, 3
                // px above its scrolled position.
                g1.drawRegion(images[6], 0, frameSequence[deco.armor] * 48, 48, 48, 0, deco.posX + deco.homeX, deco.posY + deco.homeY - 3, 33);
            }
            GameView.localPlayer.drawPanel(g1);
        } else {
            if (images == null) loadImages();
            if (GameMain.animationA != null) GameMain.animationA.draw((g));
            int cols = MainCanvas.screenWidth / 48 + 2;
            int startX = 0 + (scrollX % 48);
            int startY = baseY + (scrollY % 10);
            for (int i = 0; i < cols; i++) {
                // Here each column rises 10 px per step to the right, the mirror of the alternate
                // branch.
                g.drawImage(images[2], startX + i * 48, startY - 128 - i * 10, 0);
            }
            int idx = 0;
            for (int i = 0; i < cols; i++) {
                g.drawRegion(images[5], (idx % 3) * 24, 0, 48, 24, 0, startX + i * 48, startY - i * 10 - 6, 0);
                // The top tile of column i is at startY - i*10 - 6, so (screenHeight - that top) /
                // 24 rows, plus the top tile, reach the screen bottom. Example: height 320, startY
                // 200, i = 2 gives (320 - 200 + 20 + 6) / 24 = 6 more rows.
                for (int j = 0; j <= (MainCanvas.screenHeight - startY + i * 10 + 6) / 24; j++) {
                    idx++;
                    g.drawRegion(images[5], (idx % 3) * 24, 0, 48, 24, 0, startX + i * 48, startY - i * 10 - 6 + (j + 1) * 24, 0);
                }
                idx++;
            }
            for (int i = 0; i < trailSprites.size(); i++) {
                Mover2 trail = (Mover2) trailSprites.get(i);
                // Same layout as the alternate branch, but trails use images[0] and flashes use
                // images[1].
                g.drawRegion(images[0], 0, 24 * trail.maxHealth, 24, 24, 0, startX + trail.posX, startY + trail.posY - 24, 0);
            }
            for (int i = 0; i < flashSprites.size(); i++) {
                Mover2 flash = (Mover2) flashSprites.get(i);
                if (flash.hidden) g.drawRegion(images[1], 0, 24 * flash.maxHealth, 24, 24, 0, flash.homeX + flash.posX + flash.tileX, flash.homeY + flash.posY + flash.tileY, 0);
            }
            // obstacles in lanes behind the player are drawn before it, the rest after
            for (int i = 0; i < obstacles.size(); i++) {
                Mover2 obstacle = (Mover2) obstacles.get(i);
                if (obstacle.level < GameView.localPlayer.laneCurrent) drawMover(g, obstacle);
            }
            for (int i = 0; i < decorations.size(); i++) {
                Mover2 deco = (Mover2) decorations.get(i);
                g.drawRegion(images[6], 0, frameSequence[deco.armor] * 48, 48, 48, 0, deco.posX + deco.homeX, deco.posY + deco.homeY - 3, 33);
            }
            // Drawing the player's panel between the two obstacle passes gives the lane depth
            // order.
            GameView.localPlayer.drawPanel(g);
            for (int i = 0; i < obstacles.size(); i++) {
                Mover2 obstacle = (Mover2) obstacles.get(i);
                if (obstacle.level >= GameView.localPlayer.laneCurrent) drawMover(g, obstacle);
            }
            for (int i = 0; i < pickups.size(); i++) {
                Mover2 pickup = (Mover2) pickups.get(i);
                // Pickups are drawn at their own position without an anchor, so their movement
                // comes only from advance().
                g.drawRegion(images[6], 0, frameSequence[pickup.armor] * 48, 48, 48, 0, pickup.posX, pickup.posY, 33);
            }
            if (PacketHandlers.cachedItems != null) {
                g.setColor(0);
                // The outline is one pixel larger than the 80 by 4 bar on each side.
                g.drawRect(MainCanvas.centerX - 40 - 1, bottomY - 20 - 1, 81, 8);
                // Milliseconds left; the bar shrinks as it drops toward zero.
                int fill = (int) (countdown - (GameMain.lastTickMillis - startTime));
                // Zero is forced only when stepCounter is 1; otherwise a negative value is passed
                // on unchanged.
                if (fill <= 0 && GameView.localPlayer.stepCounter == 1) fill = 0;
                PlayScreen.drawStatRow(g, (byte) 1, fill, countdown,
                        MainCanvas.centerX - 40, bottomY - 20, 0, 7,
                        80, 4, false, 0, false, 0);
                ScreenGraphics g1 = g;
                // The integer division happens first. Example: 5 items of cellSize 16 give 5 / 2 *
                // 16 = 32, so the centre item (index 2) lands on centerX.
                int x = MainCanvas.centerX - PacketHandlers.cachedItems.length / 2 * PlayScreen.cellSize;
                int count = PacketHandlers.cachedItems.length;
                for (int i = 0; i < count; i++) {
                    int index = i;
                    int srcX = PlayScreen.cellSize;
                    // The first cell takes the left cap of sprite22, the last takes the right cap
                    // at 2 * cellSize, and the rest take the middle. A single item counts as the
                    // first.
                    if (index == 0) {
                        srcX = 0;
                    } else if (index == count - 1) {
                        srcX = PlayScreen.cellSize << 1;
                    }
                    g1.drawRegion(UiRenderer.sprite22, srcX, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0,
                            x + i * PlayScreen.cellSize - PlayScreen.cellSize / 2, bottomY - PlayScreen.cellSize / 2, 0);
                    g1.drawImage(PacketHandlers.cachedItems[i], x + i * PlayScreen.cellSize, bottomY, 3);
                    // Hero.lockedIndex rises by one for each action sent in update, so overlays
                    // fill the row from the left.
                    if (index <= Hero.lockedIndex) {
                        g1.drawRegion(UiRenderer.sprite11, 0, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0,
                                x + i * PlayScreen.cellSize - PlayScreen.cellSize / 2, bottomY - PlayScreen.cellSize / 2, 0);
                    }
                }
            }
            if (GameMain.hasPointer) {
                g.drawImage(PlayScreen.moveImages[0], PlayScreen.moveOriginX, PlayScreen.moveOriginY, 3);
                for (int i = 0; i < 4; i++) {
                    // Highlights only the direction point whose id was chosen in handleTouch, and
                    // only during the 3-tick selectionTimer.
                    if (PlayScreen.selectionTimer > 0 && GameView.hudRenderer.directionOrder[i] == PlayScreen.selectedId) {
                        PlayScreen.drawDirectionPoint(g, i);
                    }
                }
            }
        }
    }

    /**
     * Draws a body image picked by maxHealth, then an under-layer from images[6] that switches
     * between rows 2 and 3 every 3 frames. While hidden is set, it adds an overlay frame that
     * moves 3 px right per animation step.
     */
    private static void drawMover(ScreenGraphics g, Mover2 mover) {
        if (images == null) loadImages();
        g.drawImage(images[3 + mover.maxHealth], mover.posX + mover.homeX, mover.posY + mover.homeY + 10, 33);
        g.drawRegion(images[6], 0, 48 * (2 + (GameMain.frameCounter / 3) % 2), 48, 48, 0, mover.posX + mover.homeX - 24 + 6, mover.posY + mover.homeY + 14, 33);
        if (mover.hidden) {
            g.drawRegion(images[6], 0, frameSequence[mover.armor] * 48, 48, 48, 0, mover.posX + mover.homeX - 24 + mover.armor * 3, mover.posY + mover.homeY + 14, 33);
        }
    }

    private static void loadImages() {
        // Index 5 comes from a separate file; the other seven are loaded by number from the
        // redline set.
        images = new GameImage[8];
        for (int i = 0; i < images.length; i++) {
            if (i == 5) {
                images[i] = GameImage.loadResource("/bg/b03.png");
            } else {
                images[i] = GameImage.loadResource("/bg/redline" + i + ".png");
            }
        }
    }

    public static void update() {
        if (!alternateMode) {
            int endX;
            if (GameMain.animationA != null) GameMain.animationA.update();
            if (PlayScreen.selectionTimer > 0) PlayScreen.selectionTimer--;
            // the ground scrolls diagonally: 5 px vertically per 24 px horizontally
            scrollX -= (scrollSpeed);
            scrollY = -(scrollX * 5) / 24;
            updateTrailSprites();
            updateFlashSprites();
            for (int i = 0; i < pickups.size(); i++) {
                Mover2 pickup = (Mover2) pickups.get(i);
                pickup.advance();
                if (GameMain.frameCounter % 2 == 0) pickup.armor++;
                // Stepping i back after a removal keeps the next element from being skipped. With
                // armor advancing on even frames only, an item lasts about ten ticks.
                if (pickup.armor >= frameSequence.length) { pickups.remove(pickup); i--; }
            }
            for (int i = 0; i < decorations.size(); i++) {
                Mover2 deco = (Mover2) decorations.get(i);
                deco.homeX -= scrollSpeed;
                // Uses the same slope as the ground, so decorations stay on it as they scroll.
                deco.homeY = -(deco.homeX * 5) / 24;
                if (GameMain.frameCounter % 2 == 0) deco.armor++;
                if (deco.armor >= frameSequence.length) { decorations.remove(deco); i--; }
            }
            // Decrementing and rolling are exclusive, so no spawn can happen during the 70-tick
            // cooldown. A spawn also needs Hero.stage 0 and randomBelow(80) to return 0.
            if (spawnCooldown > 0) { spawnCooldown--; } else if (MathUtil.randomBelow(80) == 0 && Hero.stage == 0) {
                spawnCooldown = 70;
                Mover2 mover = new Mover2();
                mover.level = GameView.localPlayer.laneTarget;
                mover.posX = MainCanvas.screenWidth + 48;
                mover.posY = spawnBaseY - 48 + mover.level * 24 - ((MainCanvas.screenWidth - spawnRange) / 48) * 10;
                mover.maxHealth = MathUtil.randomBelow(2);
                obstacles.add(mover);
            }
            for (int i = 0; i < obstacles.size(); i++) {
                Mover2 obstacle = (Mover2) obstacles.get(i);
                obstacle.homeX -= scrollSpeed;
                obstacle.homeY = -(obstacle.homeX * 5) / 24;
                // While hidden is set, the overlay steps every third frame and stops once it
                // passes the end of frameSequence. Otherwise, a 1-in-4 roll starts it again from
                // step 0.
                if (obstacle.hidden) {
                    if (GameMain.frameCounter % 3 == 0) { obstacle.armor++; if (obstacle.armor >= frameSequence.length) obstacle.hidden = false; }
                } else if (MathUtil.randomBelow(4) == 0) { obstacle.armor = 0; obstacle.hidden = true; }
                // The obstacle starts at screenWidth + 48, so removal happens once posX + homeX
                // falls below 48 - 72 = -24, which is 24 px past the left edge.
                if (obstacle.homeX < -(MainCanvas.screenWidth + 72)) { obstacles.remove(obstacle); i--; }
            }
            GameView.localPlayer.updateCompanion();
            // At most one action is sent per tick, checked in the order 1, 2, 3, 0. Clearing the
            // action stops it from repeating, and each send locks one more item cell in draw.
            if (GameMain.isActionDown(1)) {
                Network.getInstance().sendByteGroupAlt((byte) 0, (byte) 1); GameMain.clearAction(1); Hero.lockedIndex++;
            } else if (GameMain.isActionDown(2)) {
                Network.getInstance().sendByteGroupAlt((byte) 0, (byte) 2); GameMain.clearAction(2); Hero.lockedIndex++;
            } else if (GameMain.isActionDown(3)) {
                Network.getInstance().sendByteGroupAlt((byte) 0, (byte) 3); GameMain.clearAction(3); Hero.lockedIndex++;
            } else if (GameMain.isActionDown(0)) {
                Network.getInstance().sendByteGroupAlt((byte) 0, (byte) 0); GameMain.clearAction(0); Hero.lockedIndex++;
            }
            // In stages 1 and 11, pickups spawn near the player with the player's current
            // velocity, so they drift along with it.
            if ((Hero.stage == 1 || Hero.stage == 11) && MathUtil.randomBelow(3) == 0) {
                Mover2 obj = new Mover2();
                obj.posX = GameView.localPlayer.x + 10 + MathUtil.randomNonZero(30);
                obj.posY = GameView.localPlayer.y + 18 + MathUtil.randomNonZero(4);
                obj.velX = GameView.localPlayer.dx;
                obj.velY = GameView.localPlayer.dy;
                pickups.add(obj);
            }
            if (MathUtil.randomBelow(10) == 0) {
                Mover2 mover = new Mover2();
                endX = 0 + MathUtil.randomBelow(MainCanvas.screenWidth);
                mover.posX = endX;
                // The integer division makes the height step every 24 px. Example: posX 100 gives
                // (100 / 24) * 5 = 20, so posY = baseY - 20.
                mover.posY = baseY - (endX / 24) * 5;
                decorations.add(mover);
            }
            if (GameView.localPlayer.patrolMode == 0) {
                // The return ends update early while the cooldown runs; nothing else remains in
                // this branch.
                if (cooldown > 0) { cooldown--; return; }
                if (countdown - (GameMain.lastTickMillis - startTime) <= 0L) {
                    Network.getInstance().sendByteGroupAlt((byte) 0, (byte) 10);
                    // After the message, 40 ticks are skipped, so the message repeats at most once
                    // every 41 ticks while the time stays expired.
                    cooldown = 40;
                }
            }
        } else {
            if (GameMain.animationA != null) GameMain.animationA.update();
            scrollX -= (scrollSpeed);
            // The sign is flipped from the normal branch, matching this branch's downward ground
            // slope.
            scrollY = (scrollX * 5) / 24;
            updateTrailSprites();
            updateFlashSprites();
            if (MathUtil.randomBelow(10) == 0) {
                Mover2 mover = new Mover2();
                mover.posX = 0 + MathUtil.randomBelow(MainCanvas.screenWidth);
                mover.posY = baseY + (mover.posX / 24) * 5;
                decorations.add(mover);
            }
            for (int i = 0; i < decorations.size(); i++) {
                Mover2 deco = (Mover2) decorations.get(i);
                deco.homeX -= scrollSpeed;
                deco.homeY = (deco.homeX * 5) / 24;
                if (GameMain.frameCounter % 2 == 0) deco.armor++;
                if (deco.armor >= frameSequence.length) { decorations.remove(deco); i--; }
            }
            Character player = GameView.localPlayer;
            // In this mode the player moves itself: 3 px right per tick, with dy switching between
            // 0 and 1 on a 1-in-4 roll every tenth frame.
            player.dx = 3;
            if (GameMain.frameCounter % 10 == 0 && MathUtil.randomBelow(4) == 0) {
                if (player.dy == 0) { player.dy = 1; } else { player.dy = 0; }
            }
            player.y += player.dy;
            player.x += player.dx;
            // Each mount call runs only when a mount is attached.
            if (player.mount != null) player.mount.emit(player.x, player.y, 0, (byte) player.facing);
            if (player.mount != null && player.dy != 0) player.mount.moveToTarget();
            if (player.mount != null && GameMain.frameCounter % 8 == 0) player.mount.emit(player.x, player.y, -1, (byte) player.facing, -3);
            if (player.mount != null && MathUtil.randomBelow(4) == 0) player.mount.emit(player.x, player.y, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
            if (player.mount != null && GameMain.frameCounter % 6 == 0) player.mount.emit(player.x, player.y, 2, (byte) player.facing, -3);
            if (player.mount != null) player.mount.offsetToTarget();
            player.updateBlink();
            player.setLowDetail(player.lowDetail);
            // Setting stage 22 makes the message go out once when the player nears the right edge.
            if (Hero.stage == 12 && player.x > MainCanvas.screenWidth - 50) {
                Network.getInstance().sendByteGroupAlt((byte) 2, (byte) 0);
                Hero.stage = 22;
            }
        }
    }

    private static void updateFlashSprites() {
        for (int i = 0; i < flashSprites.size(); i++) {
            Mover2 flash = (Mover2) flashSprites.get(i);
            flash.ticks++;
            // A flash not yet anchored on baseY is anchored at the left edge.
            if (flash.homeX == 0 && flash.homeY != baseY) { flash.homeX = 0; flash.homeY = baseY; flash.tileX = 0; flash.tileY = 0; }
            // An active flash steps its frame every 3 ticks and slides 3 px left per tick along
            // the ground slope. Example: tileX -24 gives tileY 5.
            if (flash.hidden) {
                if (flash.ticks % 3 == 0) flash.maxHealth++;
                flash.tileX -= 3;
                flash.tileY = -(flash.tileX * 5) / 24;
            } else if (MathUtil.randomBelow(100) == 0) { flash.hidden = true; flash.homeX = 0; flash.homeY = baseY; flash.tileX = 0; flash.tileY = 0; }
            // After frame 6 the frame wraps to 0. The flash goes on only on a further 1-in-100
            // roll, which also resets its position.
            if (flash.maxHealth >= 7) {
                flash.maxHealth = 0;
                if (MathUtil.randomBelow(100) == 0) { flash.hidden = true; flash.homeX = 0; flash.homeY = baseY; flash.tileX = 0; flash.tileY = 0; }
                else { flash.hidden = false; }
            }
        }
    }

    private static void updateTrailSprites() {
        for (int i = 0; i < trailSprites.size(); i++) {
            Mover2 trail = (Mover2) trailSprites.get(i);
            trail.ticks++;
            // An active trail steps its frame every 3 ticks; an idle one starts again on a 1-in-5
            // roll each tick.
            if (trail.hidden) { if (trail.ticks % 3 == 0) trail.maxHealth++; }
            else if (MathUtil.randomBelow(5) == 0) { trail.hidden = true; }
            // After frame 6 the frame wraps to 0, and the trail stays active only on a 1-in-3
            // roll.
            if (trail.maxHealth >= 7) {
                trail.maxHealth = 0;
                if (MathUtil.randomBelow(3) == 0) trail.hidden = true;
                else trail.hidden = false;
            }
        }
    }

    public static void handleTouch() {
        // Accepts a released tap inside a square 4 * moveRadius wide, centred on the move pad.
        if (GameMain.pointerReleased && GameMain.isTapInside(PlayScreen.moveOriginX - PlayScreen.moveRadius * 2, PlayScreen.moveOriginY - PlayScreen.moveRadius * 2, PlayScreen.moveRadius << 2, PlayScreen.moveRadius << 2)) {
            int dir;
            int angle = MathUtil.atan2(GameMain.pointerX - PlayScreen.moveOriginX, GameMain.pointerY - PlayScreen.moveOriginY);
            // Splits the angle into four 90-degree sectors: (45,135] gives 3, (135,225] gives 0,
            // (225,315] gives 2, and anything else gives 1.
            if (angle > 45 && angle <= 135) dir = 3;
            else if (angle > 135 && angle <= 225) dir = 0;
            else if (angle > 225 && angle <= 315) dir = 2;
            else dir = 1;
            // Clears other keys, then marks the pointer as pressed and not released, so this tap
            // is not handled again.
            GameMain.clearPressedKeys();
            GameMain.pointerPressed = true;
            GameMain.pointerReleased = false;
            PlayScreen.selectedId = GameView.hudRenderer.directionOrder[dir];
            // Counted down in update and read by draw to highlight the chosen direction for 3
            // ticks.
            PlayScreen.selectionTimer = 3;
            GameMain.keyPressed[PlayScreen.selectedId] = true;
        }
    }

    public static void pause() {
        PacketHandlers.initScrollLayers(true);
        // draw skips its next 5 calls.
        pauseTicks = 5;
    }

    public static void clears() {
        // After this, reset() must run before update or draw, since both read the lists.
        images = null;
        trailSprites = null;
        flashSprites = null;
        obstacles = null;
        pickups = null;
        decorations = null;
        offsetX = 0;
        baseY = 0;
        scrollX = 0;
        scrollY = 0;
        countdown = 0;
        pauseTicks = 0;
        cooldown = 0;
        startTime = 0L;
        spawnBaseY = 0;
        spawnRange = 0;
        scrollSpeed = 0;
        frameSequence = null;
        alternateMode = false;
        bottomY = 0;
        spawnCooldown = 0;
    }
}
