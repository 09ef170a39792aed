/*
 * Runs a side-scrolling scene as static state. Each frame, update moves the scroll, the animated
 * decorations, the spawned items, the input and a countdown, and render draws that state back. The
 * active flag switches both methods between two modes. In the scripted mode the player moves by
 * itself; in the interactive mode direction presses and a timeout are sent through PacketSender3.
 * The lists and tables are built by initState, which the static initializer runs. clears drops
 * them, so initState must run again before the next update or render, since both dereference the
 * lists.
 */
package game17;

public final class GameScene {
    /**
     * Vertical anchor of the sloped ground: tile tops, bubbles and reset flag entries are all
     * placed relative to it.
     */
    public static int baseY;
    /**
     * Decreases by scrollSpeed on every update and is reset only by clears; render uses it modulo
     * 48, the tile width.
     */
    private static int scrollOffset;
    /**
     * Vertical shift that keeps the scroll on the ground slope of 5 pixels per 24, the same as 10
     * per 48-pixel tile; update negates it in the interactive mode so the slope rises the other
     * way.
     */
    private static int scrollPhase;
    /**
     * Number of render calls still to skip; pauseGame sets it to 5, and update keeps running
     * meanwhile.
     */
    private static int pauseFrames;
    /**
     * Updates left before the timeout packet may be sent again.
     */
    public static int cooldown;
    /**
     * Measured against GameCanvas2.lastUpdateMillis, so timeLimit and the remaining time are in
     * that clock's unit.
     */
    public static long startTime;
    /**
     * Set to four fifths of the screen height; used only in the y formula for new falling items.
     */
    public static int spawnX;
    /**
     * One third of the screen width, likewise used only in the falling-item y formula.
     */
    public static int spawnY;
    public static int scrollSpeed;
    /**
     * Frame rows, 48 pixels each, for bubble, effect and item animations; an animation is over
     * once its startTick reaches the length, 5.
     */
    private static int[] frameSequence;
    public static Picture[] images;
    public static boolean active;
    /**
     * topRow and flaggedRow entries stay in the list and cycle their frames; fallingItems, effects
     * and bubbles are added and removed by update.
     */
    public static ObjectList topRow;
    public static ObjectList flaggedRow;
    public static int timeLimit;
    public static ObjectList fallingItems;
    public static ObjectList effects;
    public static ObjectList bubbles;
    /**
     * Updates to wait after a falling item spawns before another may spawn.
     */
    private static int spawnDelay;
    public static int reserved;
    /**
     * Y of the cell row; the timer bar is drawn 20 pixels above it.
     */
    public static int groundY;

    static {
        // Runs when the class loads, so the lists exist before the first update or render.
        Static.regClass(21);
        cinitclone();
    }

    public static void initState() {
        topRow = new ObjectList((byte) 0);
        flaggedRow = new ObjectList((byte) 0);
        fallingItems = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        bubbles = new ObjectList((byte) 0);
        pauseFrames = 0;
        cooldown = 0;
        // Example on a 240x320 screen: spawnX = 320 / 5 * 4 = 256 and spawnY = 240 / 3 = 80.
        spawnX = TouchGameCanvas.screenHeight / 5 * 4;
        spawnY = TouchGameCanvas.screenWidth / 3;
        scrollSpeed = 6;
        frameSequence = new int[] {2, 0, 1, 2, 3};
        active = false;
        groundY = TouchGameCanvas.screenHeight - 20;
        spawnDelay = 0;
    }

    public static void cinitclone() {
        InitTracker.record(89);
        initState();
    }

    /**
     * Mode 1 spawns one falling item at once, placed the same way as the random spawn in update.
     * Mode 2 moves Player2 to phase 2 and clears the blocked counter. Any other value only stores
     * the mode; mode 0 is what enables the timeout check in update.
     */
    public static void setMode(byte mode) {
        GameScreen.gameState.aiMode = mode;
        if (mode == 1) {
            Mover2 m = new Mover2();
            m.speed = GameScreen.gameState.targetLane;
            m.x = TouchGameCanvas.screenWidth + 48;
            // Lane 1 on a 240x320 screen: 256 - 48 + 24 - ((240 - 80) / 48) * 10 = 232 - 3 * 10 =
            // 202, so each lane sits 24 pixels lower.
            m.y = spawnX - 48 + m.speed * 24 - ((TouchGameCanvas.screenWidth - spawnY) / 48) * 10;
            m.lastY = MathUtil.randomBelow( 2);
            fallingItems.add(m);
        } else if (mode == 2) {
            Player2.aiPhase = 2;
            GameScreen.gameState.blockedTicks = 0;
        }
    }

    public static void render(GraphicsWrapper g) {
        // While a pause is pending the whole frame is skipped, overlay included.
        if (pauseFrames > 0) {
            pauseFrames--;
            return;
        }
        if (active) {
            if (GameCanvas2.overlay != null) {
                GameCanvas2.overlay.paint(g);
            }
            if (images == null) {
                loadImages();
            }
            // Two extra tiles cover the part-tile left by the scroll: a 240-wide screen gives 5 +
            // 2 = 7 columns of 48.
            int segments = TouchGameCanvas.screenWidth / 48 + 2;
            // scrollOffset is never positive, so Java's remainder lies in -47..0 and the first
            // column starts at or left of the screen edge.
            int px = 0 + scrollOffset % 48;
            int py = baseY + scrollPhase % 10;
            int i;
            for (i = 0; i < segments; ++i) {
                // In the scripted mode each column's top steps down 10 pixels, matching the
                // positive scrollPhase used there.
                g.drawRegion(images[2], 0, 0, 48, 128, 2, px + i * 48, py - 128 + 10 * i, 0);
            }
            // i counts every floor tile drawn, so i % 3 * 24 cycles the source x through 0, 24 and
            // 48 and neighbouring tiles differ.
            i = 0;
            for (int col = 0; col < segments; ++col) {
                g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, px + col * 48, py + 10 * col - 6, 0);
                // Stacks 24-pixel floor rows under the column's top tile toward the screen bottom;
                // one extra row is added by the <= bound.
                for (int row = 0; row <= (TouchGameCanvas.screenHeight - py + col * 10 + 6) / 24; ++row) {
                    ++i;
                    g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, px + col * 48, py + 10 * col - 6 + 24 * (row + 1), 0);
                }
                ++i;
            }
            int j;
            Mover2 m;
            // lastY selects a 24-pixel frame row; updateTopRow keeps it in 0..6.
            for (j = 0; j < topRow.size(); ++j) {
                m = (Mover2) topRow.get(j);
                g.drawRegion(images[7], 0, m.lastY * 24, 24, 24, 0, px + m.x, py + m.y - 24, 0);
            }
            for (j = 0; j < flaggedRow.size(); ++j) {
                m = (Mover2) flaggedRow.get(j);
                // Flagged entries are drawn only while dirty, at their own base plus path offset
                // and without the scroll offset.
                if (m.dirty) {
                    g.drawRegion(images[7], 0, m.lastY * 24, 24, 24, 0, m.width + m.x + m.pathLength, m.height + m.y + m.pathStep, 0);
                }
            }
            Mover2 bm;
            for (j = 0; j < bubbles.size(); ++j) { // bubbles
                bm = (Mover2) bubbles.get(j);
                // startTick is used as an index here, so it must stay below frameSequence.length;
                // update removes a bubble as soon as it reaches the length.
                g.drawRegion(images[6], 0, frameSequence[bm.startTick] * 48, 48, 48, 0, bm.x + bm.width, bm.y + bm.height - 3, 33);
            }
            GameScreen.gameState.paint(g);
            return;
        }
        // The interactive mode draws the same ground with the slope rising to the right, matching
        // the negated scrollPhase set in update.
        if (images == null) {
            loadImages();
        }
        if (GameCanvas2.overlay != null) {
            GameCanvas2.overlay.paint(g);
        }
        int segments = TouchGameCanvas.screenWidth / 48 + 2;
        int cols = 0 + scrollOffset % 48;
        int gridRow = baseY + scrollPhase % 10;
        int i;
        for (i = 0; i < segments; ++i) {
            g.drawImage(images[2], cols + 48 * i, gridRow - 128 - 10 * i, 0);
        }
        i = 0;
        for (int col = 0; col < segments; ++col) {
            g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, cols + col * 48, gridRow - col * 10 - 6, 0);
            for (int row = 0; row <= (TouchGameCanvas.screenHeight - gridRow + col * 10 + 6) / 24; ++row) {
                ++i;
                g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, cols + 48 * col, gridRow - col * 10 - 6 + 24 * (row + 1), 0);
            }
            ++i;
        }
        int j;
        Mover2 m;
        for (j = 0; j < topRow.size(); ++j) {
            m = (Mover2) topRow.get(j);
            g.drawRegion(images[0], 0, m.lastY * 24, 24, 24, 0, cols + m.x, gridRow + m.y - 24, 0);
        }
        for (j = 0; j < flaggedRow.size(); ++j) {
            m = (Mover2) flaggedRow.get(j);
            if (m.dirty) {
                g.drawRegion(images[1], 0, m.lastY * 24, 24, 24, 0, m.x + m.width + m.pathLength, m.y + m.height + m.pathStep, 0);
            }
        }
        // Items in lanes above the player's current lane are drawn before the player, so they
        // appear behind it.
        for (j = 0; j < fallingItems.size(); ++j) {
            m = (Mover2) fallingItems.get(j);
            if (m.speed < GameScreen.gameState.currentLane) {
                renderItem(g, m);
            }
        }
        for (j = 0; j < bubbles.size(); ++j) { // bubbles
            Mover2 bm = (Mover2) bubbles.get(j);
            g.drawRegion(images[6], 0, frameSequence[bm.startTick] * 48, 48, 48, 0, bm.x + bm.width, bm.y + bm.height - 3, 33);
        }
        // The player is painted between the two item passes; items in its lane or lower are drawn
        // on top.
        GameScreen.gameState.paint(g);
        for (j = 0; j < fallingItems.size(); ++j) {
            m = (Mover2) fallingItems.get(j);
            if (m.speed >= GameScreen.gameState.currentLane) {
                renderItem(g, m);
            }
        }
        for (j = 0; j < effects.size(); ++j) {
            m = (Mover2) effects.get(j);
            g.drawRegion(images[6], 0, frameSequence[m.startTick] * 48, 48, 48, 0, m.x, m.y, 33);
        }
        if (PacketHandler2.entityTypes != null) {
            g.setColor(0);
            g.drawRect(TouchGameCanvas.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
            // Time left in the clock unit of lastUpdateMillis; it goes negative once the limit has
            // passed.
            int remaining = (int)(timeLimit - (GameCanvas2.lastUpdateMillis - startTime));
            // Clamped to 0 only when stuckCount is 1; otherwise a negative value is passed to the
            // panel.
            if (remaining <= 0 && GameScreen.gameState.stuckCount == 1) {
                remaining = 0;
            }
            PvpScreen.drawPanelBox(g, (byte)1, remaining, timeLimit, TouchGameCanvas.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
            // Centres the cells: with 4 entries and cellSize 16, startX = centerX - 2 * 16 =
            // centerX - 32.
            int startX = TouchGameCanvas.centerX - PacketHandler2.entityTypes.length / 2 * PvpScreen.cellSize;
            int count = PacketHandler2.entityTypes.length;
            for (int idx = 0; idx < count; ++idx) {
                int x = idx;
                int sub = PvpScreen.cellSize;
                // The first cell takes its background from x 0 of the strip, the last from 2 *
                // cellSize, the rest from cellSize; with a single entry the first case wins.
                if (x == 0) {
                    sub = 0;
                } else if (x == count - 1) {
                    sub = PvpScreen.cellSize << 1;
                }
                g.drawRegion(PanelRenderer.image22, sub, 0, PvpScreen.cellSize, PvpScreen.cellSize, 0, startX + idx * PvpScreen.cellSize - PvpScreen.cellSize / 2, groundY - PvpScreen.cellSize / 2, 0);
                g.drawImage(PacketHandler2.entityTypes[idx], startX + idx * PvpScreen.cellSize, groundY, 3);
                // Every entry whose index is at most Player2.lastTargetId gets the extra overlay;
                // update raises that id once per direction sent.
                if (x <= Player2.lastTargetId) {
                    g.drawRegion(PanelRenderer.image11, 0, 0, PvpScreen.cellSize, PvpScreen.cellSize, 0, startX + idx * PvpScreen.cellSize - PvpScreen.cellSize / 2, groundY - PvpScreen.cellSize / 2, 0);
                }
            }
        }
        if (GameCanvas2.touchEnabled) {
            g.drawImage(PvpScreen.pvpMoveFrames[0], PvpScreen.moveBaseX, PvpScreen.moveBaseY, 3);
            for (int i2 = 0; i2 < 4; ++i2) {
                // The pressed direction is drawn only while moveCooldown is positive: handleTouch
                // sets it to 3 and update counts it down.
                if (PvpScreen.moveCooldown > 0 && GameScreen.hud.directionOrder[i2] == PvpScreen.pendingMoveDir) {
                    PvpScreen.drawMoveButton(g, i2);
                }
            }
        }
    }

    /**
     * Draws a falling item relative to its scroll offset: its body, then a two-frame animation
     * under it, and then, while dirty, a sequence frame that drifts 3 pixels right per step.
     */
    private static void renderItem(GraphicsWrapper g, Mover2 m) {
        if (images == null) {
            loadImages();
        }
        // lastY is picked at spawn with randomBelow(2) and offsets the image index from 3.
        g.drawImage(images[3 + m.lastY], m.x + m.width, m.y + m.height + 10, 33);
        // (2 + frameCounter / 3 % 2) holds frame 2 for three counts and frame 3 for the next
        // three: counts 0 to 2 give 2, counts 3 to 5 give 3.
        g.drawRegion(images[6], 0, (2 + GameCanvas2.frameCounter / 3 % 2) * 48, 48, 48, 0, m.x + m.width - 24 + 6, m.y + m.height + 14, 33);
        if (m.dirty) {
            g.drawRegion(images[6], 0, frameSequence[m.startTick] * 48, 48, 48, 0, m.x + m.width - 24 + m.startTick * 3, m.y + m.height + 14, 33);
        }
    }

    /**
     * Loads the eight images on first use; clears sets images to null, so the next draw loads them
     * again. Index 5 is the floor tile strip and comes from a different file.
     */
    private static void loadImages() {
        images = new Picture[8];
        for (int i = 0; i < images.length; ++i) {
            if (i == 5) {
                images[i] = Picture.loadFromResource("/bg/b03.png");
            } else {
                images[i] = Picture.loadFromResource("/bg/redline" + i + ".png");
            }
        }
    }

    /**
     * Advances one frame. Both modes scroll, animate the rows and move bubbles. The scripted mode
     * then moves the player on its own. The interactive mode also runs effects, spawns and removes
     * falling items, sends direction input and checks the time limit.
     */
    public static void update() {
        if (active) {
            int i;
            Mover2 m;
            if (GameCanvas2.overlay != null) {
                GameCanvas2.overlay.update();
            }
            scrollOffset -= scrollSpeed;
            // Turns the horizontal scroll into the slope's vertical shift: scrollOffset -24 gives
            // -5.
            scrollPhase = scrollOffset * 5 / 24;
            updateTopRow();
            updateFlags();
            if (MathUtil.randomBelow( 10) == 0) {
                m = new Mover2();
                m.x = 0 + MathUtil.randomBelow( TouchGameCanvas.screenWidth);
                m.y = baseY + m.x / 24 * 5;
                bubbles.add(m);
            }
            for (i = 0; i < bubbles.size(); ++i) {
                m = (Mover2) bubbles.get(i);
                // width holds the bubble's scroll offset; height recomputes the matching slope
                // shift from it each step.
                m.width -= scrollSpeed;
                m.height = m.width * 5 / 24;
                if (GameCanvas2.frameCounter % 2 == 0) {
                    ++m.startTick;
                }
                // The list shrinks on removal, so i steps back to avoid skipping the next bubble.
                if (m.startTick >= frameSequence.length) {
                    bubbles.remove(m);
                    --i;
                }
            }
            Player3 p = GameScreen.gameState;
            // Scripted motion: a fixed 3 pixels right per update, with velocityY toggled between 0
            // and 1 on a random roll at most every tenth frame.
            p.velocityX = 3;
            if (GameCanvas2.frameCounter % 10 == 0 && MathUtil.randomBelow( 4) == 0) {
                if (p.velocityY == 0) {
                    p.velocityY = 1;
                } else {
                    p.velocityY = 0;
                }
            }
            p.y += p.velocityY;
            p.x += p.velocityX;
            if (p.agent != null) {
                p.agent.spawnParticle(p.x, p.y, 0, (byte)p.showOthers);
            }
            if (p.velocityY != 0 && p.agent != null) {
                p.agent.applyModeOffset();
            }
            if (GameCanvas2.frameCounter % 8 == 0 && p.agent != null) {
                p.agent.spawnParticleAt(p.x, p.y, -1, (byte)p.showOthers, -3);
            }
            if (MathUtil.randomBelow( 4) == 0 && p.agent != null) {
                p.agent.spawnParticleAt(p.x, p.y, 0, (byte)(p.showOthers == 0 ? 2 : 0), -3);
            }
            if (GameCanvas2.frameCounter % 6 == 0 && p.agent != null) {
                p.agent.spawnParticleAt(p.x, p.y, 2, (byte)p.showOthers, -3);
            }
            if (p.agent != null) {
                p.agent.aimAtGoal();
            }
            p.refreshStatus();
            p.updateSeek(p.featureFlag244);
            // Once the scripted player in phase 12 nears the right edge, the packet is sent and
            // the phase changes to 22, so it goes out only once.
            if (Player2.aiPhase == 12 && p.x > TouchGameCanvas.screenWidth - 50) {
                PacketSender3.getInstance().sendTwoBytesB((byte)2, (byte)0);
                Player2.aiPhase = 22;
            }
            return;
        }
        Mover2 m;
        if (GameCanvas2.overlay != null) {
            GameCanvas2.overlay.update();
        }
        if (PvpScreen.moveCooldown > 0) {
            --PvpScreen.moveCooldown;
        }
        scrollOffset -= scrollSpeed;
        // The sign is flipped relative to the scripted mode; bubbles, items and their spawn y use
        // the same flipped slope.
        scrollPhase = -(scrollOffset * 5) / 24;
        updateTopRow();
        updateFlags();
        for (int i = 0; i < effects.size(); ++i) { // effects list
            m = (Mover2) effects.get(i);
            m.step();
            if (GameCanvas2.frameCounter % 2 == 0) {
                ++m.startTick;
            }
            if (m.startTick >= frameSequence.length) {
                effects.remove(m);
                --i;
            }
        }
        for (int i = 0; i < bubbles.size(); ++i) { // bubbles
            m = (Mover2) bubbles.get(i);
            m.width -= scrollSpeed;
            m.height = -(m.width * 5) / 24;
            if (GameCanvas2.frameCounter % 2 == 0) {
                ++m.startTick;
            }
            if (m.startTick >= frameSequence.length) {
                bubbles.remove(m);
                --i;
            }
        }
        // After a spawn no new item can appear for 70 updates; after that a random roll decides
        // each update, and only while Player2.aiPhase is 0.
        if (spawnDelay > 0) {
            --spawnDelay;
        } else if (MathUtil.randomBelow( 80) == 0 && Player2.aiPhase == 0) {
            spawnDelay = 70;
            m = new Mover2();
            m.speed = GameScreen.gameState.targetLane;
            m.x = TouchGameCanvas.screenWidth + 48;
            m.y = spawnX - 48 + m.speed * 24 - ((TouchGameCanvas.screenWidth - spawnY) / 48) * 10;
            m.lastY = MathUtil.randomBelow( 2);
            fallingItems.add(m);
        }
        for (int i = 0; i < fallingItems.size(); ++i) {
            m = (Mover2) fallingItems.get(i);
            m.width -= scrollSpeed;
            m.height = -(m.width * 5) / 24;
            // A dirty item advances its sequence every third frame and stops when the sequence
            // ends; an idle item restarts it at frame 0 on a random roll.
            if (m.dirty) {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    ++m.startTick;
                    if (m.startTick >= frameSequence.length) {
                        m.dirty = false;
                    }
                }
            } else if (MathUtil.randomBelow( 4) == 0) {
                m.startTick = 0;
                m.dirty = true;
            }
            // Removed once fully off the left edge. On a 240-wide screen it spawns at x 288 and
            // goes when width < -312, which means it is drawn left of -24.
            if (m.width < -(TouchGameCanvas.screenWidth + 72)) {
                fallingItems.remove(m);
                --i;
            }
        }
        GameScreen.gameState.updateAi();
        // Directions are checked in the order 1, 2, 3, 0 and only the first one pressed is sent
        // and cleared each update; every send advances lastTargetId.
        if (GameCanvas2.isDirectionPressed(1)) {
            PacketSender3.getInstance().sendTwoBytesB((byte)0, (byte)1);
            GameCanvas2.clearDirection(1);
            ++Player2.lastTargetId;
        } else if (GameCanvas2.isDirectionPressed(2)) {
            PacketSender3.getInstance().sendTwoBytesB((byte)0, (byte)2);
            GameCanvas2.clearDirection(2);
            ++Player2.lastTargetId;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            PacketSender3.getInstance().sendTwoBytesB((byte)0, (byte)3);
            GameCanvas2.clearDirection(3);
            ++Player2.lastTargetId;
        } else if (GameCanvas2.isDirectionPressed(0)) {
            PacketSender3.getInstance().sendTwoBytesB((byte)0, (byte)0);
            GameCanvas2.clearDirection(0);
            ++Player2.lastTargetId;
        }
        // In phases 1 and 11, effects may spawn near the player and copy its velocity so they
        // drift with it.
        if ((Player2.aiPhase == 1 || Player2.aiPhase == 11) && MathUtil.randomBelow( 3) == 0) {
            Mover2 m2 = new Mover2();
            m2.x = GameScreen.gameState.x + 10 + MathUtil.randomNonZero( 30);
            m2.y = GameScreen.gameState.y + 18 + MathUtil.randomNonZero( 4);
            m2.velocityX = GameScreen.gameState.velocityX;
            m2.velocityY = GameScreen.gameState.velocityY;
            effects.add(m2);
        }
        if (MathUtil.randomBelow( 10) == 0) {
            m = new Mover2();
            m.x = 0 + MathUtil.randomBelow( TouchGameCanvas.screenWidth);
            m.y = baseY - m.x / 24 * 5;
            bubbles.add(m);
        }
        // Only in aiMode 0. Once time runs out the timeout packet is sent, and then sent again
        // every 41 updates while time stays out, because of the 40-update cooldown.
        if (GameScreen.gameState.aiMode == 0) {
            if (cooldown > 0) {
                --cooldown;
            } else {
                long remaining = timeLimit - (GameCanvas2.lastUpdateMillis - startTime);
                if (remaining <= 0) {
                    PacketSender3.getInstance().sendTwoBytesB((byte)0, (byte)10);
                    cooldown = 40;
                }
            }
        }
    }

    /**
     * Animates flagged entries. A dirty entry moves along the slope while its frame climbs to 7.
     * At 7 the frame goes back to 0 and the entry either restarts from the base or goes idle,
     * which a random roll decides. An idle entry starts again from the base on a random roll.
     */
    private static void updateFlags() {
        for (int i = 0; i < flaggedRow.size(); ++i) { // flaggedRow
            Mover2 m = (Mover2) flaggedRow.get(i);
            ++m.stepCount;
            // Idle entries with width 0 have their base and path offsets reset at the start of
            // each step.
            if (m.width == 0 && !m.dirty) {
                m.width = 0;
                m.height = baseY;
                m.pathLength = 0;
                m.pathStep = 0;
            }
            if (m.dirty) {
                // lastY advances on every third step, so frames 0 to 6 take about 21 steps before
                // the wrap at 7.
                if (m.stepCount % 3 == 0) {
                    ++m.lastY;
                }
                // Moves 3 pixels left per step along the slope: after 21 steps pathLength is -63
                // and pathStep is 315 / 24 = 13.
                m.pathLength -= 3;
                m.pathStep = -(m.pathLength * 5) / 24;
            } else if (MathUtil.randomBelow( 100) == 0) {
                m.dirty = true;
                m.width = 0;
                m.height = baseY;
                m.pathLength = 0;
                m.pathStep = 0;
            }
            if (m.lastY >= 7) {
                m.lastY = 0;
                if (MathUtil.randomBelow( 100) == 0) {
                    m.dirty = true;
                    m.width = 0;
                    m.height = baseY;
                    m.pathLength = 0;
                    m.pathStep = 0;
                } else {
                    m.dirty = false;
                }
            }
        }
    }

    /**
     * Like updateFlags but without movement. Idle entries start on a random roll with
     * randomBelow(5), and after frame 6 they wrap to 0 and continue on randomBelow(3).
     */
    private static void updateTopRow() {
        for (int i = 0; i < topRow.size(); ++i) {
            Mover2 m = (Mover2) topRow.get(i);
            ++m.stepCount;
            if (m.dirty) {
                if (m.stepCount % 3 == 0) {
                    ++m.lastY;
                }
            } else if (MathUtil.randomBelow( 5) == 0) {
                m.dirty = true;
            }
            if (m.lastY >= 7) {
                m.lastY = 0;
                if (MathUtil.randomBelow( 3) == 0) {
                    m.dirty = true;
                } else {
                    m.dirty = false;
                }
            }
        }
    }

    /**
     * Turns a tap on the move pad into a direction and records it as a pending key press plus a
     * 3-frame highlight.
     */
    public static void handleTouch() {
        // The pad's hit area is a square of side 4 * moveStep centred on (moveBaseX, moveBaseY).
        if (GameCanvas2.pointerTapped && GameCanvas2.wasPressStartIn(PvpScreen.moveBaseX - 2 * PvpScreen.moveStep, PvpScreen.moveBaseY - 2 * PvpScreen.moveStep, PvpScreen.moveStep << 2, PvpScreen.moveStep << 2)) {
            int idx;
            int angle = MathUtil.atan2(GameCanvas2.pointerX - PvpScreen.moveBaseX, GameCanvas2.pointerY - PvpScreen.moveBaseY);
            // The angle of the tap from the pad centre falls into one of four 90-degree sectors,
            // bounded at 45, 135, 225 and 315; anything outside the three ranges checked becomes
            // index 1.
            if (angle > 45 && angle <= 135) {
                idx = 3;
            } else if (angle > 135 && angle <= 225) {
                idx = 0;
            } else if (angle > 225 && angle <= 315) {
                idx = 2;
            } else {
                idx = 1;
            }
            // Other pending key presses are cleared first, so only the direction chosen below
            // stays flagged, and the tap is consumed.
            GameCanvas2.clearAllKeyJustPressed();
            GameCanvas2.pointerDown = true;
            GameCanvas2.pointerTapped = false;
            // hud.directionOrder maps the pad sector to the direction value that is stored and
            // highlighted.
            PvpScreen.pendingMoveDir = GameScreen.hud.directionOrder[idx];
            PvpScreen.moveCooldown = 3;
            GameCanvas2.keyJustPressed[PvpScreen.pendingMoveDir] = true;
        }
    }

    /**
     * Skips the next 5 render calls after the layout is rebuilt.
     */
    public static void pauseGame() {
        PacketHandler2.setupLayout(true);
        pauseFrames = 5;
    }

    /**
     * Releases the images and lists and zeroes the state; initState must run before the next
     * update or render.
     */
    public static void clears() {
        images = null;
        topRow = null;
        flaggedRow = null;
        fallingItems = null;
        effects = null;
        bubbles = null;
        reserved = 0;
        baseY = 0;
        scrollOffset = 0;
        scrollPhase = 0;
        timeLimit = 0;
        pauseFrames = 0;
        cooldown = 0;
        startTime = 0L;
        spawnX = 0;
        spawnY = 0;
        scrollSpeed = 0;
        frameSequence = null;
        active = false;
        groundY = 0;
        spawnDelay = 0;
    }
}
