/*
 * Runs the locally controlled character. Its static fields are session-wide: the bag and storage
 * lists, the skill slots, cooldown timers, auto-play settings and a small return state machine.
 * initDefaults fills them and clears empties them. Each frame, update() handles stuns, slides the
 * character along blocked tiles, frees it when stuck, handles death, follows the packed tile path,
 * separates vehicles, drinks potions, assists with skills, picks up loot, drains timers and
 * advances the state machine, then hands over to Agent.update. handleInput turns keys into
 * movement and menu actions, and updateAi drives the lane-switching vehicle game over RaceTrack
 * obstacles. autoSelectTarget, cycleTarget and findNearestEnemy set GameScreen.targetPlayer, which
 * useSpecial, updateSeek and canAttack then read to build and start casts.
 */
package game17;

import java.util.Enumeration;

/**
 * Instance fields hold this character's movement, lane, AI and timer counters. The static fields
 * are shared with every instance and with other classes, and they are only valid between
 * initDefaults and clears.
 */
public final class Player2 extends Agent {
    /**
     * Counts frames while lapped is set. From the 88th such frame on, update disables the game
     * cursor and sends race status 3 on every frame.
     */
    public int idleTicks = 0;
	public boolean lapped = false;
    /**
     * Cleared by clears. On the first update with no path afterwards, the current position is
     * stored as home and the flag is set again. handleInput also refuses direction input while it
     * is false.
     */
    public static boolean startSet;
    public static boolean paused;
    /**
     * Zero means auto-assist is off. Any positive value lets update call updateSeek, and the value
     * 2 selects single-slot mode there. setAutoMode copies defaultAction into it or resets it to
     * 0.
     */
    public static byte pendingAction;
    public static byte slotSet;
    public static byte mode;
    /**
     * The value auto mode switches pendingAction to. Race state 5 compares pendingAction against
     * it to tell whether auto mode has been turned off since.
     */
    public static byte defaultAction;
    /**
     * When nonzero and hp has reached zero, update sends respawn requests spaced by the cooldown
     * counter.
     */
    public static byte bonusActive;
    public static byte lastAction;
    private int noTargetCount = 0;
    /**
     * Radius used for loot pickup and target searches. autoSelectTarget drops a target only beyond
     * sightRange + 29999, and findNearestEnemy searches up to 1.5 times this value.
     */
    public static int sightRange;
    public static int scoreBonus;
    public static int maxSpeedLevel;
    public static int coinCount;
    public static ObjectList itemList;
    public static ObjectList itemListB;
    public static ObjectList itemListC;
    public static ObjectList itemListD;
    /**
     * Ids that canAttack accepts as enemies in pkMode 1. update replaces it with an
     * element-by-element copy of pendingEnemyIds whenever that staging array is set.
     */
    public static short[] enemyIds;
    /**
     * Staging array for a new enemy list. The next update copies it into enemyIds and then nulls
     * it, so it is applied only once.
     */
    public static short[] pendingEnemyIds;
    public static byte[] keyStates;
    public static byte[] prevKeyStates;
    /**
     * Two rows of six slots, and slotSet picks the active row. Each constructor call builds a new
     * set, and since the field is static the newest character's slots replace any earlier ones.
     */
    public static Slot[][] slots;
    /**
     * Six touch-screen slots filled by rebuildQuickSlots. Unused entries stay null, which
     * useQuickSlot checks for.
     */
    public static Slot[] quickSlots;
    /**
     * Maps String keys to Cooldown timers. update lowers each timer by the milliseconds elapsed
     * since its startTime until it reaches -150 or below.
     */
    public static ObjectMap effectTable;
    public static Effect[] effects;
    public static short[] savedSlots;
    public static ObjectList skillList;
    public static ObjectList questList;
    /**
     * While paused, useSlot queues KeyPress records here and keeps only the newest four.
     */
    public static ObjectList keyQueue;
    public static ObjectList auxList;
    public static byte cfgA;
    public static byte cfgB;
    public static byte cfgC;
    public static byte cfgD;
    public static String statusText;
    public static String logText;
    public static boolean finished;
    public static short bestTime;
    public static short bestScore;
    public static Quest pendingEvent;
    public static TimedTask[] shopItems;
    public static int lastPickIndex;
    /**
     * Once itemList holds this many entries, the 200-frame bag check in update sets bagFull.
     */
    public static int bagCapacity;
    public static int attackRange;
    public static int targetId;
    public static int lastTargetId;
    public static short bonusA;
    public static short bonusB;
    public static short bonusC;
    public static short bonusD;
    public static short bonusE;
    public static short bonusF;
    public static ObjectList upgradesA;
    public static ObjectList upgradesB;
    public static ObjectList upgradesC;
    /**
     * Set by update after 61 frames in which it was false, together with refreshCounter, which
     * only counts while the flag is clear.
     */
    private static boolean needsRefresh;
    private static int refreshCounter;
    public static int[][] laneTable;
    public static String[] labels;
    public static boolean autoTarget;
    public static boolean autoFire;
    /**
     * Home point for auto mode. setAutoMode(true) stamps it with the local player's position,
     * updateSeek walks back toward it when the character strays, and race state 1 paths to it.
     */
    public static int goalX;
    public static int goalY;
    /**
     * True while updateSeek is walking back toward goalX/goalY instead of attacking. It drops
     * after 200 seeking ticks or within two tiles of the goal.
     */
    private static boolean seekingGoal;
    /**
     * Base distance from the goal used by updateSeek's walk-back rules. The thresholds are this
     * value, this plus 150 and this plus 250.
     */
    private static int seekRange;
    public static short bonusBase;
    public static short bonusStep;
    /**
     * Per-mille cut applied to non-exact cooldown durations in startCooldown. updatePenalty
     * recomputes it as bonusStep + bonusBase.
     */
    private static short penalty;
    /**
     * Frames between respawn requests while dead with bonusActive set. It reloads to 100 after
     * each request.
     */
    private static short cooldown;
    /**
     * Per-mille surcharge on mana costs, applied through scaleCost.
     */
    public static short difficulty;
    public static Player partner;
    /**
     * Lanes 0 to 3 in the vehicle game. A lane's y position is RaceTrack.laneBaseY - 48 + lane *
     * 24. When targetLane differs from currentLane, updateAi starts a lane change.
     */
    public int targetLane = 2;
    public int currentLane = 2;
    /**
     * Frames left in a lane change. Six frames at a vertical speed of 4 px cover exactly the 24 px
     * lane spacing, after which y is snapped to the lane's position.
     */
    private int turnTimer = 0;
    /**
     * Set to 50 frames after each lane change. Random lane changes in updateAi wait until it
     * reaches zero.
     */
    private int moveTimer = 0;
    public int blockedTicks = 0;
    /**
     * Vehicle AI style. Modes 0 and 2 dodge obstacles in the target lane, mode 1 stops short of
     * them, and only mode 0 also changes lanes at random.
     */
    public int aiMode = 0;
    public static boolean turnRequested;
    /**
     * Phase of the vehicle game's ending. Phases 2 and 12 belong to the dodge modes, and phases 0,
     * 1 and 11 to the stopping mode.
     */
    public static int aiPhase;
    public int stuckCount = 0;
    /**
     * Cached refill cards for hp (kind 1) and mp (kind 2). They are looked up again when the
     * cached card is empty or when its timer reaches 500 frames.
     */
    public Card nitroA;
    public Card nitroB;
    private int timerA = 0;
    private int timerB = 0;
    public static boolean bagFull;
    public boolean hasRoute = false;
    /**
     * laneCounter stamps the order in which direction keys were pressed. laneStates holds one
     * stamp per direction, with -1 for a released key, and handleInput lets the highest stamp win.
     */
    private int laneCounter = 0;
    private int[] laneStates = {-1, -1, -1, -1};
    /**
     * Index in GameScreen.players where the last automatic target was found. The next scan starts
     * there, so candidates that tie keep the earlier choice.
     */
    private int targetIndex = 0;
    /**
     * Time of the last successful assist cast. updateSeek waits at least 500 ms after it.
     */
    private long lastAssistTime = 0L;
    /**
     * Slot index where the next multi-slot assist scan starts, so successive casts rotate through
     * the slot row.
     */
    public static int assistCursor;
    /**
     * The target held when the last targeted skill was cast. updateSeek uses it to tell whether
     * the character is still engaged with the same target.
     */
    public Player3 lastTarget = null;
    private int seekTicks = 0;
    private static int goalDistance;
    /**
     * Displayed time value that update lowers toward syncTime in steps of timeDrain, instead of
     * jumping straight to it.
     */
    public static long timeLeft;
    private static long timeDrain;
    /**
     * Return-to-goal state machine stepped in update. 0 decides, 1 starts the path, 2 waits for
     * the path to end, 5 keeps re-enabling auto mode every 200 frames, and 4 is idle.
     */
    public static byte raceState;
    private static int stateTicks;

    static {  Static.regClass(0x43);  cinitclone();  }

    /**
     * Resets every static field to its starting value. Lists and arrays are newly created,
     * sightRange starts at 29999, bagCapacity at 40, seekRange at 250 and the respawn cooldown at
     * 100.
     */
    public static void initDefaults() {
        startSet = true;
        paused = false;
        pendingAction = (byte) 0;
        slotSet = (byte) 0;
        mode = (byte) 0;
        defaultAction = (byte) 1;
        bonusActive = (byte) 0;
        lastAction = (byte) -1;
        sightRange = 29999;
        maxSpeedLevel = 10;
        coinCount = 0;
        itemList = new ObjectList((byte) 0);
        itemListB = new ObjectList((byte) 0);
        itemListC = new ObjectList((byte) 0);
        itemListD = new ObjectList((byte) 0);
        enemyIds = new short[5];
        keyStates = new byte[4];
        prevKeyStates = new byte[4];
        effectTable = new ObjectMap();
        effects = new Effect[5];
        skillList = new ObjectList((byte) 0);
        questList = new ObjectList((byte) 0);
        keyQueue = new ObjectList((byte) 0);
        auxList = new ObjectList((byte) 0);
        cfgA = (byte) 0;
        cfgB = (byte) 10;
        cfgC = (byte) 0;
        statusText = "";
        logText = "";
        finished = false;
        bestTime = 0;
        bestScore = -1;
        pendingEvent = null;
        shopItems = new TimedTask[2];
        lastPickIndex = 0;
        bagCapacity = 40;
        attackRange = 10;
        targetId = -1;
        lastTargetId = -1;
        bonusA = (short) 0;
        bonusB = (short) 0;
        bonusC = (short) 0;
        bonusD = (short) 0;
        bonusE = (short) 0;
        bonusF = (short) 0;
        upgradesA = new ObjectList((byte) 0);
        upgradesB = new ObjectList((byte) 0);
        upgradesC = new ObjectList((byte) 0);
        laneTable = new int[][] { { 0, 2, 3, 4, 10, 11, 14 },  new int[7] };
        labels = new String[] { "", "", "", "", "", "" };
        autoTarget = true;
        autoFire = true;
        seekingGoal = false;
        seekRange = 250;
        bonusBase = (short) 0;
        bonusStep = (short) 0;
        penalty = (short) 0;
        cooldown = (short) 100;
        difficulty = (short) 0;
        partner = null;
        int[] laneWeights = new int[] { 0, 0, 1, 1, 2, 2, 2, 2, 1, 1 };
        turnRequested = false;
        aiPhase = 0;
        bagFull = false;
        assistCursor = 0;
        goalDistance = 0;
        raceState = 0;
        stateTicks = 0;
    }

    /**
     * Runs from the class's static initializer: it registers with Loader and then applies the
     * defaults, so the static lists exist before any instance is built.
     */
    public static void cinitclone() {
        Loader.addValue(27);
        initDefaults();
    }

    /**
     * Builds a 26 by 52 character centred on the screen with 100 hp and mp. It also rebuilds the
     * shared slot rows with empty Slot objects.
     */
    public Player2() {
        height = 52;
        width = 26;
        setSpeed(7, 7);
        x = Touch.screenWidth / 2;
        y = Touch.screenHeight / 2;
        hp = 100;
        mp = 100;
        maxHp = 100;
        maxMp = 100;
        hintCounter = 0;
        aimMode = 0;
        state = 0;
        slots = new Slot[2][];
        quickSlots = new Slot[6];
        // Every cell gets its own Slot, so later assign calls never find a null in the two main
        // rows.
        for (int row = 0; row < slots.length; row++) {
            slots[row] = new Slot[6];
            for (int col = 0; col < slots[row].length; col++) slots[row][col] = new Slot();
        }
        idleFrames = new short[] { 4, 5, 6, 7 };
        idleTimes = new int[2];
        effectLayer = 0;
    }

    /**
     * Draws nothing in view mode 1. In state 4 it draws either a bubble sprite with the body
     * raised by bubbleOffset, or a ghost whose sheet row moves every 5 animation frames and whose
     * height grows by animTick / 10. Any other state draws frame 0 normally.
     */
    public final void paint(GraphicsWrapper g) {
        if (GameScreen.viewMode == 1) return;
        if (state == 4) {
            if (!ghost) {
                g.drawImage(Player3.spriteSheet, bubbleX + 1, bubbleY, 3);
                drawBody(g, bubbleX, bubbleY - bubbleOffset);
            }
            else {
                if (MapRegion.pathMode != 4) drawNameplate(g, x);
                g.drawRegion(Resources.ghostSprite.image, 0, animIndex / 5 % Resources.ghostSprite.columns * Resources.ghostSprite.cellHeight, Resources.ghostSprite.cellWidth, Resources.ghostSprite.cellHeight - 2 + animTick / 10, 0, x - 4, y - drawOffsetY, 36);
            }
        }
        else this.drawFrame(g, 0);
        // The indicator is skipped while paused and when weather type 1 is active. The coordinate
        // overlay is a debug display switched by GameScreen.showCoordinates.
        if (!paused && GameScreen.weatherType != 1) this.drawIndicator(g, (byte) 0, 0);
        if (GameScreen.showCoordinates) Fonts.labelFont.drawShadowText(g, new StringBuffer(String.valueOf(x)).append(" - ").append(y).toString(), x, y + 5, 2);
    }

    /**
     * Layers are drawn in a fixed order: base, partner effects or nameplate, label and badge, the
     * other player entries, body, partner's current sprite, and finally overlay and footer. Hidden
     * characters skip everything except the base and partner layers.
     */
    public final void drawSprite(GraphicsWrapper g) {
        drawBase(g);
        int labelY = y - drawOffsetY;
        if (partner != null) {
            partner.paintEffects(g);
            // With a partner and no vertical draw offset, the label follows the partner's bob of
            // animTick / 10 pixels.
            if (drawOffsetY == 0) labelY = y - animTick / 10;
            partner.paintIcon(g);
        }
        else if (!hidden) drawNameplate(g, x - drawOffsetX);
        if (!hidden) {
            drawLabel(g, x - drawOffsetX, labelY);
            drawBadge(g);
            int count = GameScreen.players.size();
            // Other entries are drawn to the right, each 7 px closer than the previous one, and
            // take this character's facing. Example: with three players, one of them this, the
            // first other one is drawn 21 px right and the next 14 px right.
            for (int idx = GameScreen.players.size() - 1; idx >= 0; idx--) {
                Player3 other;
                if ((other = (Player3) GameScreen.players.get(idx)) != this) {
                    other.faceDir = faceDir;
                    other.draw(g, x - drawOffsetX + count * 7, labelY);
                    count--;
                }
            }
            drawBody(g, x - drawOffsetX, labelY);
        }
        if (partner != null) partner.paintCurrent(g);
        if (!hidden) {
            drawOverlay(g, x - drawOffsetX, labelY);
            drawFooter(g);
        }
    }

    public final void update() {
        // PositionSender.tick runs first, before any movement, each frame.
        PositionSender.tick();
        if (moveMode != 0) updateTimers();
        updateMotion();
        // A stun stops movement and drops a walking state back to idle. An unfinished pending walk
        // is cancelled and the path timer held at 150; the hint timer is set to 20 only if that
        // timer had already run out. While status 1 is active, the current facing is also copied
        // into lastFacing.
        if (isStunned()) {
            velocityX = 0;
            velocityY = 0;
            if (state == 1) state = 0;
            if (pendingWalk != null) {
                if (pendingWalk.finished) {
                    pendingWalk = null;
                }
                else {
                    pendingWalk.cancel();
                    if (pathTimer <= 0) hintTimer = 20;
                    pathTimer = 150;
                }
            }
            if (path != null) path = null;
            if (hasStatusEffect((short) 1)) lastFacing = facing;
        }

        updateState();

        // Collision sliding runs only for free movement (moveMode 0) when not in state 2 and not
        // returning home.
        if (state != 2 && !returning) {
            if (moveMode == 0) {
                // Tile flag 1 at the next position means blocked. In the neighbour checks below,
                // flags 0 and 2 count as passable.
                if (Game.map.getTileFlag(this.x + this.velocityX, this.y + this.velocityY) == 1) {
                    MapRegion map = Game.map;
                    int nextX = this.x + this.velocityX;
                    // tileIndex is the next tile's row * sizeX + column, and only its column
                    // (tileIndex % sizeX) is read below. It keeps the left slide off column 0 and
                    // the right slide off the last column. Example: sizeX 40 with the next point
                    // in column 0 means no left slide is tried.
                    int tileIndex = (this.y + this.velocityY) / MapRegion.tileSize * map.sizeX + nextX / MapRegion.tileSize;
                    // Moving vertically into a blocked tile: slide left if the column to the left
                    // is open at both the next row and the current row, otherwise test the right
                    // column the same way. If neither is open, only the vertical speed is dropped.
                    if (this.velocityY != 0) {
                        if (tileIndex % Game.map.sizeX > 0 && (Game.map.getTileFlag(this.x + this.velocityX - MapRegion.tileSize, this.y + this.velocityY) == 0
                                || Game.map.getTileFlag(this.x + this.velocityX - MapRegion.tileSize, this.y + this.velocityY) == 2)
                                && (Game.map.getTileFlag(this.x + this.velocityX - MapRegion.tileSize, this.y) == 0
                                        || Game.map.getTileFlag(this.x + this.velocityX - MapRegion.tileSize, this.y) == 2)) {
                            this.velocityX = -this.walkSpeed;
                            this.lastFacing = 0;
                            this.velocityY = 0;
                        }
                        else if (tileIndex % Game.map.sizeX < Game.map.sizeX - 1 && (Game.map.getTileFlag(this.x + this.velocityX + MapRegion.tileSize, this.y + this.velocityY) == 0
                                || Game.map.getTileFlag(this.x + this.velocityX + MapRegion.tileSize, this.y + this.velocityY) == 2)
                                && (Game.map.getTileFlag(this.x + this.velocityX + MapRegion.tileSize, this.y) == 0
                                        || Game.map.getTileFlag(this.x + this.velocityX + MapRegion.tileSize, this.y) == 2)) {
                            this.velocityX = this.walkSpeed;
                            this.lastFacing = 2;
                            this.velocityY = 0;
                        }
                        else this.velocityY = 0;
                    }
                    else if (this.velocityX != 0) {
                        // Moving horizontally into a blocked tile: if the row above is blocked at
                        // either the next or the current x, turn down when the row below is open
                        // at both; otherwise turn up. Horizontal speed is then always zeroed, so
                        // with no open side the character stops.
                        if ((Game.map.getTileFlag(this.x + this.velocityX, this.y + this.velocityY - MapRegion.tileSize) != 0
                                && Game.map.getTileFlag(this.x + this.velocityX, this.y + this.velocityY - MapRegion.tileSize) != 2)
                                || (Game.map.getTileFlag(this.x, this.y + this.velocityY - MapRegion.tileSize) != 0
                                        && Game.map.getTileFlag(this.x, this.y + this.velocityY - MapRegion.tileSize) != 2)) {
                            if ((Game.map.getTileFlag(this.x + this.velocityX, this.y + this.velocityY + MapRegion.tileSize) == 0
                                    || Game.map.getTileFlag(this.x + this.velocityX, this.y + this.velocityY + MapRegion.tileSize) == 2)
                                    && (Game.map.getTileFlag(this.x, this.y + this.velocityY + MapRegion.tileSize) == 0
                                            || Game.map.getTileFlag(this.x, this.y + this.velocityY + MapRegion.tileSize) == 2)) {
                                this.velocityY = this.walkSpeed;
                                this.lastFacing = 3;
                            }
                        }
                        else {
                            this.velocityY = -this.walkSpeed;
                            this.lastFacing = 1;
                        }
                        this.velocityX = 0;
                    }
                    // A slide that found no opening leaves both speeds at zero, and the walking
                    // state is then reset to idle unless the character is in state 4.
                    if (this.velocityX == 0 && this.velocityY == 0 && this.state != 4) this.state = 0;
                }
                else if (MapRegion.pathMode == 4) {
                    // Only a character driving its own vehicle (vehicle id equal to its own id)
                    // looks ahead. Its vehicle box is shifted by the current velocity and tested
                    // against each on-screen, self-driven other vehicle, whose offset is reset to
                    // zero. Moving toward an overlapping one stops this character, and the first
                    // such hit ends the scan.
                    if (this.vehicle != null && this.id == this.vehicle.id) {
                        this.vehicle.setOffset(this.velocityX, this.velocityY);
                        for (int idx = 0; idx < GameScreen.players.size(); idx++) {
                            Player3 other;
                            if ((other = (Player3) GameScreen.players.get(idx)) != this && other.vehicle != null
                                    && other.id == other.vehicle.id && Player3.isOnScreen(other.x, other.y, 50, 50)) {
                                other.vehicle.setOffset(0, 0);
                                if (MathUtil.rectanglesIntersect(this.vehicle, other.vehicle)
                                        && ((this.velocityX > 0 && this.x < other.x) || (this.velocityX < 0 && this.x > other.x)
                                                || (this.velocityY > 0 && this.y <= other.y) || (this.velocityY < 0 && this.y > other.y))) {
                                    if (this.state != 4) this.state = 0;
                                    this.velocityX = 0;
                                    this.velocityY = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Stuck inside a blocked tile: search outward in growing circles for a free tile.
                if (this.velocityX == 0 && this.velocityY == 0 && MapRegion.isBlocked(Game.map.getTileFlag(this.x, this.y))) {
                    // Positions are scaled by 1000 and divided back whenever a candidate tile is
                    // tested. Each ring starts 24 units out and samples every 44 degrees (0 to
                    // 352, nine points), and the radius grows by 24 after each full ring.
                    // Candidates with a negative coordinate are skipped, and the first one on a
                    // flag 0 or 2 tile becomes the new position and resets the path.
                    int radius = 24;
                    int baseX = this.x * 1000;
                    int baseY = this.y * 1000;
                    int angle = 0;
                    int found;
                    do {
                        found = 0;
                        int candX = baseX + MathUtil.cos(angle) * radius;
                        int candY = baseY + MathUtil.sin(angle) * radius;
                        int flag;
                        if (candX >= 0 && candY >= 0
                                && ((flag = Game.map.getTileFlag(candX / 1000, candY / 1000)) == 0 || flag == 2)) {
                            this.x = candX / 1000;
                            this.y = candY / 1000;
                            this.resetPath();
                            found = 1;
                        }
                        angle += 44;
                        if (angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while (found == 0);
                }
            }
        }

        // In path mode 3 the character is driven by updateAutopilot every frame, in addition to
        // the steps above.
        if (MapRegion.pathMode == 3) this.updateAutopilot();
        // At zero hp, hp and mp are clamped to 0. Unless already in state 4, the pending target,
        // pending walk, path, auto mode and HUD icons are dropped. deadTimer counts these frames,
        // and from the 40th on the target is cleared.
        if (this.hp <= 0) {
            this.hp = 0;
            this.mp = 0;
            if (this.state != 4) {
                if (this.pendingTarget != null) this.pendingTarget = null;
                if (this.pendingWalk != null) this.pendingWalk.finished = true;
                if (this.path != null) this.path = null;
                setAutoMode(false);
                Hud.icons.clear();
                this.updateSoftKeys();
                this.deadTimer += 1L;
                if (this.deadTimer >= 40L) this.clearTarget((Player3) null);
            }
            // With bonusActive set, a respawn request goes out when cooldown has counted down to
            // zero, and it then reloads to 100. Requests therefore repeat every 101 frames while
            // hp stays at zero.
            if (bonusActive != 0) {
                if (cooldown <= 0) {
                    PacketSender3.getInstance().requestRespawn();
                    cooldown = 100;
                }
                else {
                    cooldown--;
                }
            }
        }
        // Path entries are consumed only once the character is within walkSpeed of the current
        // waypoint on both axes. After the last entry the path is cleared and lastTick is reset to
        // 0. advancePath runs on every frame that has a path.
        if (this.path != null) {
            if (MathUtil.abs(this.x - this.destX) <= this.walkSpeed && MathUtil.abs(this.y - this.destY) <= this.walkSpeed) {
                if (this.lastTick > this.path.length - 1) {
                    this.lastTick = 0;
                    this.path = null;
                }
                else {
                    // Each entry packs the tile column in its high byte and the row in its low
                    // byte, and the waypoint is that tile's centre. Example: tileSize 24 and entry
                    // 0x0305 give destX = 3 * 24 + 12 = 84 and destY = 5 * 24 + 12 = 132.
                    byte stepX = (byte) (this.path[this.lastTick] >> 8);
                    byte stepY = (byte) this.path[this.lastTick];
                    this.destX = stepX * MapRegion.tileSize + MapRegion.tileSize / 2;
                    this.destY = stepY * MapRegion.tileSize + MapRegion.tileSize / 2;
                    this.lastTick++;
                }
            }
            this.advancePath();
        }
        else if (!startSet) {
            startSet = true;
            this.homeX = this.x;
            this.homeY = this.y;
        }
        PositionSender.updatePlayerPosition(this);
        // The new enemy list is copied element by element and the staging array is dropped, so it
        // applies only once.
        if (pendingEnemyIds != null) {
            enemyIds = new short[pendingEnemyIds.length];
            for (int i = 0; i < pendingEnemyIds.length; i++) enemyIds[i] = pendingEnemyIds[i];
            pendingEnemyIds = null;
        }
        // Every 20th frame in path mode 4, stationary self-driven vehicles that overlap this one
        // are moved apart. prevX/prevY hold the position they were last sent from.
        if (MapRegion.pathMode == 4 && this.vehicle != null && this.vehicle.id == this.id && Game.frameCounter % 20 == 0) {
            this.vehicle.setOffset(0, 0);
            for (int idx = 0; idx < GameScreen.players.size(); idx++) {
                Player3 other;
                if ((other = (Player3) GameScreen.players.get(idx)) != this && other.vehicle != null
                        && other.vehicle.id == other.id && other.velocityX == 0 && other.velocityY == 0) {
                    other.vehicle.setOffset(0, 0);
                    if (MathUtil.rectanglesIntersect(this.vehicle, other.vehicle)) {
                        // A vehicle at least 48 px from its previous position on either axis gets
                        // a new destination offset by MathUtil.randomSignedRange(24, 48) on each
                        // axis. Up to four tries look for an unblocked tile, and if all four are
                        // blocked the last try is used anyway.
                        if (MathUtil.abs(other.prevX - other.x) >= 48 || MathUtil.abs(other.prevY - other.y) >= 48) {
                            int wanderX = 0;
                            int wanderY = 0;
                            for (int attempt = 0; attempt < 4; attempt++) {
                                wanderX = other.x + MathUtil.randomSignedRange(24, 48);
                                wanderY = other.y + MathUtil.randomSignedRange(24, 48);
                                if (!MapRegion.isBlocked(Game.map.getTileFlag(wanderX, wanderY))) {
                                    break;
                                }
                            }
                            other.destX = wanderX;
                            other.destY = wanderY;
                            other.prevX = other.x;
                            other.prevY = other.y;
                            continue;
                        }
                        // A vehicle still near its previous position is sent back there. In both
                        // cases the previous position is then set to the current one.
                        other.destX = other.prevX;
                        other.destY = other.prevY;
                        other.prevX = other.x;
                        other.prevY = other.y;
                    }
                }
            }
        }
        // Automatic targeting runs every frame. It keeps the current target unless that target has
        // become invalid.
        autoSelectTarget(false);
        updateSoftKeys();
        // These per-frame counters make the potion lookups in the block below run again after 500
        // frames even while the cached card still has charges.
        timerA++;
        this.timerB++;
        // The labelled block lets the full-bag notice skip the rest of the pickup logic for that
        // frame.
        autoBlock: {
            if (this.state != 4 && this.hp > 0 && !paused) {
                if (autoTarget) {
                    // Auto-potion: when hp or mp is at or below its percentage threshold, the
                    // cached card of that kind is refreshed if needed and used. Example: hp 30 of
                    // 120 is 25 percent, so it triggers with an hp threshold of 30.
                    if (this.canCharge((byte) 1)) {
                        if (this.nitroA == null || this.nitroA.count <= 0 || this.timerA >= 500) {
                            this.nitroA = findNitro((byte) 1);
                            this.timerA = 0;
                        }
                        if (this.nitroA != null && this.nitroA.count > 0) {
                            this.nitroA.use();
                        }
                    }
                    if (this.canCharge((byte) 2)) {
                        if (this.nitroB == null || this.nitroB.count <= 0 || this.timerB >= 500) {
                            this.nitroB = findNitro((byte) 2);
                            this.timerB = 0;
                        }
                        if (this.nitroB != null && this.nitroB.count > 0) {
                            this.nitroB.use();
                        }
                    }
                }
                // Auto-assist runs only while the HUD toggle is on and the character is not in
                // state 2. The value 2 asks updateSeek for single-slot casting.
                if (pendingAction > 0 && this.state != 2 && Hud.toggleOn) {
                    this.updateSeek(pendingAction == 2);
                    // In mode 1, every fifth frame also goes through the shortcut bar. Entries
                    // whose second field is 1 hold a skill id in their first field, and each must
                    // pass the mana (scaled by scaleCost), cooldown and useSpecial checks to
                    // count.
                    if (mode == 1 && ShortcutBar.entries != null && Game.frameCounter % 5 == 1) {
                        ItemEntry skill;
                        // Stops at the first shortcut whose skill could be used.
                        for (int idx = 0; idx < ShortcutBar.entries.length && (ShortcutBar.entries[idx][1] != 1
                                || (skill = ItemEntry.findById(ShortcutBar.entries[idx][0])) == null
                                || scaleCost(skill.manaCost) > this.mp || !Cooldown.get(skill.cooldownId).isReady()
                                || !this.useSpecial(skill)); idx++) {}
                    }
                }
                if (autoFire) {
                    // Every 200th frame checks the bag. Once bagFull is set, that frame shows the
                    // full-inventory notice and skips the pickup scan, while the other frames
                    // still scan.
                    if (Game.frameCounter % 200 == 0) {
                        if (bagFull) {
                            Hud.setTitle(UiStrings.inventoryFullMessage, Fonts.noticeFont);
                            break autoBlock;
                        }
                        if (itemList.size() >= bagCapacity) bagFull = true;
                    }
                    for (int idx = 0; idx < GameScreen.players.size(); idx++) {
                        Player3 other;
                        // Only entries not yet collected and not carried by anyone are considered
                        // for pickup.
                        if ((other = (Player3) GameScreen.players.get(idx)) != null && !other.collected && other.carrier == null) {
                            boolean flag = false;
                            if (other.tag != "") flag = false;
                            else if (other.type != 5 && other.type != 7) {
                                if (other.type == 4 || other.type == 3) {
                                    Player3 candidate = other;
                                    boolean ok;
                                    if (other.type == 4) {
                                        if (candidate.subType == 5) ok = LootFilter.selections[2] == 0;
                                        else if (LootFilter.selections[1] != 3) {
                                            if (LootFilter.selections[1] == 0) ok = true;
                                            else if (candidate.subType == 4 && LootFilter.selections[1] == 2) ok = true;
                                            else if (candidate.subType == 6 && LootFilter.selections[1] == 1) ok = true;
                                            else ok = false;
                                        }
                                        else ok = false;
                                    }
                                    else if (candidate.type == 3 && !bagFull && LootFilter.selections[0] != 3) {
                                        if (LootFilter.selections[0] == 0) ok = true;
                                        else if (candidate.subType > LootFilter.selections[0]) ok = true;
                                        else ok = false;
                                    }
                                    else ok = false;
                                    if (ok) flag = true;
                                }
                            }
                            else flag = true;
                            // A wanted item within sightRange is requested once and marked
                            // collected, so later frames do not send the pickup again.
                            if (flag && Player3.distance(this.x, this.y, other.x, other.y) < sightRange) {
                                PacketSender3.getInstance().sendPickup(other.id, other.type);
                                other.collected = true;
                            }
                        }
                    }
                }
            }
            else {
                // Dead, in state 4 or paused: auto-assist is switched off.
                setAutoMode(false);
            }
        }
        // Returning home walks straight toward the destination with no path, and ends once both
        // axes are strictly within walkSpeed.
        if (returning) {
            moveToDestination();
            if (path != null) path = null;
            if (MathUtil.abs(x - destX) < walkSpeed && MathUtil.abs(y - destY) < walkSpeed) returning = false;
        }
        else if (path == null && pendingWalk != null) {
            if (pendingWalk.finished) {
                pendingWalk = null;
            }
            else pendingWalk.step();
        }
        // Each timer is lowered by the milliseconds since its last update, and startTime is moved
        // forward so the same time is not counted twice. Timers at or below -150 stop changing.
        Enumeration enumeration = effectTable.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Cooldown timer;
            if ((timer = (Cooldown) effectTable.get(key)).timeLeft > -150) {
                timer.timeLeft -= (Game.lastUpdateMillis - timer.startTime);
                timer.startTime = Game.lastUpdateMillis;
            }
        }
        // refreshCounter counts only while needsRefresh is false, so the flag is raised on the
        // 61st such frame.
        if (!needsRefresh && ++refreshCounter > 60) {
            needsRefresh = true;
            refreshCounter = 0;
        }
        // The follow lock is released on any frame not in state 2.
        if (GameScreen.followLocked && state != 2) GameScreen.followLocked = false;
        // A displayed time above syncTime eases down. The first frame only works out the step, a
        // tenth of the gap with a minimum of 100, and later frames subtract it until the value
        // reaches syncTime. Example: a gap of 5000 gives steps of 500 and arrives on the eleventh
        // frame. A value at or below syncTime snaps to it at once.
        if (timeLeft > this.syncTime) {
            Hud.barDelay = 60;
            Hud.unusedCounter = 0;
            if (timeDrain == 0L) {
                if ((timeDrain = (timeLeft - this.syncTime) / 10L) < 100L) {
                    timeDrain = 100L;
                }
            }
            else if ((timeLeft -= timeDrain) <= this.syncTime) {
                timeLeft = this.syncTime;
                timeDrain = 0L;
            }
        }
        else {
            timeLeft = this.syncTime;
            timeDrain = 0L;
        }
        if (raceState != 4) {
            // State 0 goes to state 1 only outside special regions and when both goal coordinates
            // are nonzero; otherwise it goes straight to idle state 4.
            if (raceState == 0) {
                stateTicks = 0;
                if (!Game.map.isSpecialRegion()) {
                    if (goalX != 0 && goalY != 0) raceState = 1;
                    else raceState = 4;
                }
                else raceState = 4;
            }
            else if (raceState == 1) {
                // State 1 starts the walker, resets the local player's destination to its current
                // spot, and requests a path of at most 200 steps from the current tile to the goal
                // tile.
                AutoWalker.start();
                Player3 leader = GameScreen.localPlayer;
                leader.destX = leader.x;
                Player3 follower = GameScreen.localPlayer;
                follower.destY = follower.y;
                this.path = Game.map.findPath(goalX / MapRegion.tileSize, goalY / MapRegion.tileSize,
                        this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 200, this);
                raceState = 2;
            }
            else if (raceState == 2) {
                // State 2 waits until the path has been used up. It then picks the nearest enemy,
                // turns auto mode on, appends a timestamped line to logText and shows the whole
                // log in the message box.
                if (this.path == null) {
                    this.findNearestEnemy();
                    setAutoMode(true);
                    raceState = 5;
                    String text = logText;
                    logText = new StringBuffer(String.valueOf(text)).append(UiStrings.autoReturnMessage).append(Game.getGameClock())
                            .append("\n").toString();
                    Game.messageBox.show(UiStrings.systemLabel, "", logText, (byte) 1, false);
                }
            }
            else if (raceState == 5 && ++stateTicks % 200 == 0) {
                // In state 5, every 200th frame checks whether auto mode is still on. If it is
                // off, up to ten searches try to obtain a type 1 target and auto mode is turned
                // back on. If it is still on, the machine goes idle.
                if (pendingAction != defaultAction) {
                    int attempts = 0;
                    do {
                        attempts++;
                        this.findNearestEnemy();
                    } while (attempts != 10 && (GameScreen.targetPlayer == null || GameScreen.targetPlayer.type != 1));
                    setAutoMode(true);
                    stateTicks = 0;
                }
                else {
                    raceState = 4;
                }
            }
        }
        if (this.lapped) {
            this.idleTicks++;
            if (this.idleTicks > 87) {
                Game.gameScreen.setCursorActive(false);
                PacketSender3.getInstance().sendRaceStatus((byte) 3);
            }
        }
        // The base update runs after all of this character's own logic. The walker marker is then
        // kept at a size of at least 500.
        super.update();
        if (AutoWalker.markerSize < 500) {
            AutoWalker.markerSize = 500;
        }
    }

    /**
     * Runs the vehicle lane game for the frame. Position advances by velocity first, then lane
     * changes, the vehicle sprite and particles are updated, then obstacle reactions, and finally
     * effects and animation frames. An early return after an obstacle reaction skips the last two
     * for that frame.
     */
    public final void updateAi() {
        if (vehicle != null) {
            y += velocityY;
            x += velocityX;
            if (moveTimer > 0) {
                moveTimer--;
            }
            // A new target lane starts a 6-frame move at 4 px per frame toward it, and currentLane
            // is updated at once. moveTimer then blocks random lane changes for 50 frames.
            if (targetLane != currentLane) {
                turnTimer = 6;
                if (targetLane > currentLane) {
                    velocityY = 4;
                }
                else {
                    velocityY = -4;
                }
                currentLane = targetLane;
                moveTimer = 50;
            }
            // A requested turn first snaps y to the current lane if no move is in progress. It
            // then aims at a neighbouring lane: lane 0 turns to 1, lane 3 turns to 2, and middle
            // lanes go up or down at random.
            if (turnRequested) {
                if (turnTimer == 0) {
                    y = RaceTrack.laneBaseY - 48 + currentLane * 24;
                }
                if (targetLane == 0) {
                    targetLane = 1;
                }
                else if (targetLane == 3) {
                    targetLane = 2;
                }
                else if (MathUtil.randomBelow(2) == 0) {
                    targetLane++;
                }
                else {
                    targetLane--;
                }
                turnRequested = false;
            }
            if (vehicle != null) {
                vehicle.moveTo(x, y, 0, (byte) faceDir);
            }
            if (velocityY != 0) {
                vehicle.tilt();
            }
            if (turnTimer > 0) {
                turnTimer--;
                if (turnTimer == 0) {
                    velocityY = 0;
                    y = RaceTrack.laneBaseY - 48 + currentLane * 24;
                }
            }
            // Exhaust particles: one every 8 frames, one every 6 frames, and on about one frame in
            // four a particle facing the opposite way.
            if (Game.frameCounter % 8 == 0) {
                vehicle.emit(x, y, -1, (byte) faceDir, -3);
            }
            if (MathUtil.randomBelow(4) == 0) {
                vehicle.emit(x, y, 0, (byte) (faceDir == 0 ? 2 : 0), -3);
            }
            if (Game.frameCounter % 6 == 0) {
                vehicle.emit(x, y, 2, (byte) faceDir, -3);
            }
            if (vehicle != null) {
                vehicle.animate();
            }
            // A settled vehicle in mode 0 changes lane by itself with a 1 in 120 chance per frame,
            // using the same edge rules as a requested turn.
            if (moveTimer <= 0 && MathUtil.randomBelow(120) == 0 && currentLane == targetLane && aiMode == 0) {
                if (targetLane == 0) {
                    targetLane = 1;
                }
                else if (targetLane == 3) {
                    targetLane = 2;
                }
                else if (MathUtil.randomBelow(2) == 0) {
                    targetLane++;
                }
                else {
                    targetLane--;
                }
            }
            if (aiMode == 0 || aiMode == 2) {
                // An obstacle in the target lane whose right edge lies between trackX + 80 and
                // trackX + 120 requests a turn. The method returns at once, so at most one turn is
                // requested per frame.
                for (int idx = 0; idx < RaceTrack.obstacles.size(); idx++) {
                    Particle item;
                    if ((item = (Particle) RaceTrack.obstacles.get(idx)).lane == targetLane
                            && item.x + item.width > RaceTrack.trackX + 80
                            && item.x + item.width < RaceTrack.trackX + 120) {
                        turnRequested = true;
                        return;
                    }
                }
                // Phase 2 counts frames. With no obstacles left, or after more than 100 frames, it
                // moves to phase 12: scrolling stops and the local player drives right at 5 px per
                // frame until it is within 50 px of the right screen edge, which finishes the
                // race.
                if (aiPhase == 2) {
                    blockedTicks++;
                    if (RaceTrack.obstacles.size() == 0 || blockedTicks > 100) {
                        aiPhase = 12;
                        RaceTrack.scrollSpeed = 0;
                        GameScreen.localPlayer.velocityX = 5;
                    }
                }
                if (aiPhase == 12 && x > Touch.screenWidth - 50) {
                    RaceTrack.finish();
                }
            }
            else if (aiMode == 1) {
                // In mode 1, an obstacle whose right edge is between trackX + 50 and trackX + 65
                // stops the scrolling. The local player backs off left at 3 px per frame and
                // drifts one pixel per frame down in lanes 0 and 1, or up otherwise. Leaving the
                // screen's left edge then reports the result once and moves to phase 11.
                if (aiPhase == 0) {
                    for (int idx = 0; idx < RaceTrack.obstacles.size(); idx++) {
                        Particle item;
                        if ((item = (Particle) RaceTrack.obstacles.get(idx)).lane == targetLane
                                && item.x + item.width > RaceTrack.trackX + 50
                                && item.x + item.width < RaceTrack.trackX + 65) {
                            aiPhase = 1;
                            RaceTrack.scrollSpeed = 0;
                            GameScreen.localPlayer.velocityX = -3;
                            if (currentLane < 2) {
                                GameScreen.localPlayer.velocityY = 1;
                                return;
                            }
                            GameScreen.localPlayer.velocityY = -1;
                            return;
                        }
                    }
                }
                else if (aiPhase == 1 && x < 0) {
                    PacketSender3.getInstance().sendRaceResult((byte) 1, (byte) 0);
                    aiPhase = 11;
                }
            }
        }
        updateEffects();
        updateFrames(frameDelay);
    }

    /**
     * Kind 1 compares hp and kind 2 compares mp as an integer percentage against the AutoSettings
     * threshold, counting equality as a yes. Kind 1 is always refused in two specific regions.
     * Example: mp 45 of 200 is 22 percent, which triggers with an mp threshold of 25.
     */
    private boolean canCharge(byte kind) {
        if (kind == 1) {
            if (Game.map.regionId == 986 || Game.map.regionId == 985) {
                return false;
            }
            if (hp * 100 / maxHp <= AutoSettings.hpThreshold) {
                return true;
            }
        }
        else if (kind == 2 && mp * 100 / maxMp <= AutoSettings.mpThreshold) {
            return true;
        }
        return false;
    }

    /**
     * Looks for type 4 cards with charges whose level matches the kind. potionOrder 0 keeps the
     * lowest value, 1 the highest, and any other order keeps the first match. Ties keep the
     * earlier card, and null means none were found.
     */
    private static Card findNitro(byte kind) {
        Card best = null;
        for (int idx = 0; idx < itemList.size(); idx++) {
            Card candidate;
            if ((candidate = (Card) itemList.get(idx)).type == 4 && kind == candidate.level && candidate.count > 0 && (best == null
                    || AutoSettings.potionOrder == 0 && candidate.value < best.value
                    || AutoSettings.potionOrder == 1 && candidate.value > best.value)) {
                best = candidate;
            }
        }
        return best;
    }

    public final void updateAutopilot() {
        // Makes sure the run commands are on the soft keys and drops any popup handle when it has
        // to switch them.
        if (Game.gameScreen.leftMenu != Game.gameScreen.menuRun || Game.gameScreen.secondaryMenu != Game.gameScreen.menuRunAlt) {
            GameScreen screen = Game.gameScreen;
            screen.leftMenu = screen.menuRun;
            GameScreen screenAlt = Game.gameScreen;
            screenAlt.secondaryMenu = screenAlt.menuRunAlt;
            popupHandle = null;
        }
        if (Game.frameCounter % 125 == 0) {
            PacketSender3.getInstance().sendAutoPing((byte) 0);
        }
        // On every 75th frame, or while no route has been set, a new route is chosen with a 1 in 3
        // chance unless the character is in state 2. Up to ten random draws try to pick a spawn
        // point different from the previous one; if all ten repeat it, the previous one is used
        // again.
        if ((Game.frameCounter % 75 == 0 || !hasRoute) && MathUtil.randomBelow(3) == 0 && state != 2) {
            Player3 local = GameScreen.localPlayer;
            local.destX = local.x;
            Player3 localAlt = GameScreen.localPlayer;
            localAlt.destY = localAlt.y;
            if (GameScreen.localPlayer.path != null) {
                GameScreen.localPlayer.lastTick = 1;
            }
            for (int idx = 0; idx < 10; idx++) {
                int pick;
                if ((pick = MathUtil.randomBelow(Player3.spawnPoints.length)) != lastPickIndex) {
                    lastPickIndex = pick;
                    break;
                }
            }
            // The route runs from the local player's tile to the chosen spawn point, limited to
            // 200 steps. Choosing one switches auto-assist off until the path is used up, after
            // which auto mode is turned back on.
            path = Game.map.findPath(Player3.spawnPoints[lastPickIndex][0], Player3.spawnPoints[lastPickIndex][1],
                    GameScreen.localPlayer.x / MapRegion.tileSize, GameScreen.localPlayer.y / MapRegion.tileSize, 200,
                    this);
            pendingAction = 0;
            hasRoute = true;
        }
        if (path == null) {
            setAutoMode(true);
        }
    }

    public final void handleInput() {
        // Movement and action keys work only outside path mode 3 and with free movement (moveMode
        // 0). Slot, social, inventory, home and menu keys also work while paused.
        if (MapRegion.pathMode != 3 && moveMode == 0) {
            if (!paused) {
                boolean pressed = false;
                if (state != 4 && state != 2 && state != 3 && startSet && path == null && hp > 0) {
                    velocityX = 0;
                    velocityY = 0;
                    // The most recently pressed direction wins.
                    for (int idx = 0; idx < 4; idx++) {
                        if (Game.isDirectionPressed(idx)) {
                            // A key held since the last frame keeps its old stamp, and a newly
                            // pressed key gets the next counter value. Example: hold left (stamp
                            // 0), then press up (stamp 1), and up wins until it is released, when
                            // left takes over again.
                            if (this.laneStates[idx] == -1) {
                                this.laneStates[idx] = this.laneCounter;
                                this.laneCounter++;
                            }
                        }
                        else {
                            this.laneStates[idx] = -1;
                        }
                    }
                    int bestOrder = -1;
                    int bestLane = -1;
                    for (int idx = 0; idx < this.laneStates.length; idx++) {
                        if (this.laneStates[idx] > bestOrder) {
                            bestOrder = this.laneStates[idx];
                            bestLane = idx;
                        }
                    }
                    // Directions 0 to 3 are left, up, right and down. Only horizontal moves change
                    // lastFacing, and vertical moves use runSpeed in path mode 4. With no key
                    // held, the counter restarts at 0.
                    if (bestLane >= 0) {
                        int lane = bestLane;
                        switch (lane) {
                            case 0:
                                this.state = 1;
                                this.lastFacing = 0;
                                this.velocityX = -this.walkSpeed;
                                this.velocityY = 0;
                                break;
                            case 1:
                                this.state = 1;
                                if (MapRegion.pathMode == 4) {
                                    this.velocityY = -this.runSpeed;
                                }
                                else {
                                    this.velocityY = -this.walkSpeed;
                                }
                                this.velocityX = 0;
                                break;
                            case 2:
                                this.state = 1;
                                this.lastFacing = 2;
                                this.velocityX = this.walkSpeed;
                                this.velocityY = 0;
                                break;
                            case 3:
                                this.state = 1;
                                if (MapRegion.pathMode == 4) {
                                    this.velocityY = this.runSpeed;
                                }
                                else {
                                    this.velocityY = this.walkSpeed;
                                }
                                this.velocityX = 0;
                                break;
                            default:
                                break;
                        }
                    }
                    else {
                        this.laneCounter = 0;
                    }
                    // Idle frames are counted in waitTicks unless it is -1. Any movement resets it
                    // to 0, switches auto-assist off and drops the pending action.
                    if (velocityX == 0 && velocityY == 0) {
                        if (waitTicks != -1) {
                            waitTicks++;
                        }
                    }
                    else {
                        pressed = true;
                        waitTicks = 0;
                        setAutoMode(false);
                    }
                }
                if (pressed) {
                    pendingWalk = null;
                }
                // Key 6 with a target presses HUD button 2, except in special regions. Keys 6 and
                // 8 are cleared when handled so they fire once.
                if (Game.isKeyPressed(6) && GameScreen.targetPlayer != null) {
                    Game.clearKey(6);
                    if (!Game.map.isSpecialRegion()) {
                        GameScreen.hud.onButtonPressed(2);
                    }
                }
                if (Game.isKeyPressed(8)) {
                    Game.clearKey(8);
                    Game.gameScreen.menuPrayer.press();
                }
            }
            // Only the first pressed key in the order 1, 3, 5, 7, 9 triggers a slot, mapped to
            // slots 0 to 4. useSlot then clears all input.
            if (Game.isKeyPressed(1)) {
                useSlot(0);
            }
            else if (Game.isKeyPressed(3)) {
                useSlot(1);
            }
            else if (Game.isKeyPressed(5)) {
                useSlot(2);
            }
            else if (Game.isKeyPressed(7)) {
                useSlot(3);
            }
            else if (Game.isKeyPressed(9)) {
                useSlot(4);
            }
            if (Game.isKeyPressed(10)) {
                Game.clearKey(10);
                Game.gameScreen.menuSocial.press();
            }
            // With touch enabled, codes 12 and 13 act as second sources for inventory and home.
            // Both codes are cleared so one press does not fire twice.
            if (Game.keyJustPressedArr[40] || Game.touchEnabled && Game.keyJustPressedArr[12]) {
                Game.clearKeyJustPressed(40);
                Game.clearKeyJustPressed(12);
                Game.gameScreen.menuInventory.press();
            }
            if (Game.keyJustPressedArr[41] || Game.touchEnabled && Game.keyJustPressedArr[13]) {
                Game.clearKeyJustPressed(41);
                Game.clearKeyJustPressed(13);
                Game.gameScreen.menuHome.press();
            }
            if (Game.isKeyPressed(4)) {
                Game.clearKey(4);
                if (Game.touchEnabled) {
                    Hud.refresh();
                }
                else {
                    openMenu((byte) 4);
                }
            }
            // With touch controls on, keys 11 to 14 and 16 open a menu tab and return at once, so
            // at most one of them is handled per frame. Key 15 opens the bank.
            if (Game.isTouchControlOn()) {
                if (Game.isKeyPressed(11)) {
                    Game.clearKey(11);
                    openMenu((byte) 11);
                    return;
                }
                if (Game.isKeyPressed(12)) {
                    Game.clearKey(12);
                    openMenu((byte) 12);
                    return;
                }
                if (Game.isKeyPressed(13)) {
                    Game.clearKey(13);
                    openMenu((byte) 13);
                    return;
                }
                if (Game.isKeyPressed(14)) {
                    Game.clearKey(14);
                    openMenu((byte) 14);
                    return;
                }
                if (Game.isKeyPressed(16)) {
                    Game.clearKey(16);
                    openMenu((byte) 16);
                    return;
                }
                if (Game.isKeyPressed(15)) {
                    Game.clearKey(15);
                    Game.gameScreen.menuBank.press();
                }
            }
        }
    }

    /**
     * Tells the server, resets the overlay, opens the menu screen, resets the path and held-key
     * stamps, and clears input. The tab is chosen only if the screen switch actually happened: 11
     * gives tab 0, 16 tab 1, 13 tab 2, 14 tab 3, 12 tab 4, and 4 gives tab 5 only when there are
     * six tabs.
     */
    private void openMenu(byte key) {
        PacketSender3.getInstance().sendMenuOpen();
        Game.overlay.reset((byte) 0);
        Game.menuScreen.open(Game.gameScreen);
        resetPath();
        Game.clearInput();
        if (Game.currentScreen == Game.menuScreen) {
            if (key == 11) {
                Game.menuScreen.selectedTab = 0;
            }
            else if (key == 12) {
                Game.menuScreen.selectedTab = 4;
            }
            else if (key == 13) {
                Game.menuScreen.selectedTab = 2;
            }
            else if (key == 14) {
                Game.menuScreen.selectedTab = 3;
            }
            else if (key == 16) {
                Game.menuScreen.selectedTab = 1;
            }
            else if (key == 4 && Game.menuScreen.tabs.size() == 6) {
                Game.menuScreen.selectedTab = 5;
            }
            Game.menuScreen.rebuild();
            Game.menuScreen.itemView.scrollToTop();
        }
    }

    /**
     * Does nothing while the walker is busy. A type 1 target that is dead or a ghost, or any
     * target farther than sightRange + 29999, is dropped together with its command. A new one is
     * chosen only when there is no target and the character is not in state 2 or 4.
     */
    public final void autoSelectTarget(boolean excludeNpcs) {
        if (AutoWalker.busy) {
            return;
        }
        if (GameScreen.targetPlayer != null && (GameScreen.targetPlayer.type == 1
                && (GameScreen.targetPlayer.state == 4 || GameScreen.targetPlayer.ghost)
                || Player3.distance(GameScreen.targetPlayer.x, GameScreen.targetPlayer.y, x, y)
                > sightRange + 29999)) {
            GameScreen.targetPlayer = null;
            Game.gameScreen.middleMenu = null;
            if (Hud.targetLocked) {
                Hud.targetLocked = false;
            }
        }
        if (state != 2 && state != 4) {
            if (GameScreen.targetPlayer == null) {
                int count = GameScreen.players.size();
                if (targetIndex > count - 1) {
                    targetIndex = count - 1;
                }
                int bestDistance = 1000;
                int bestIndex = 0;
                int bestPriority = -1;
                Player3 best = null;
                // The scan starts at targetIndex and wraps around the list. Priority is type 2
                // highest (3), then types 3 and 4 (2), type 1 (1), type 0 (0), and -1 for others.
                // A candidate wins if its priority is not lower and it is either closer or of
                // higher priority. Example: a type 1 at 400 then a type 2 at 900 gives the type 2;
                // a later type 1 at 100 loses on priority.
                for (int idx = 0; idx < count; idx++) {
                    Player3 candidate;
                    int distance;
                    if ((distance = Player3.distance((candidate = (Player3) GameScreen.players.get((idx + targetIndex) % count)).x,
                            candidate.y, x, y)) <= sightRange) {
                        byte kind = candidate.type;
                        int priority = -1;
                        switch (kind) {
                            case 0:
                                priority = 0;
                                break;
                            case 1:
                                priority = 1;
                                break;
                            case 2:
                                priority = 3;
                                break;
                            case 3:
                            case 4:
                                priority = 2;
                                break;
                            default:
                                break;
                        }
                        int rank = priority;
                        if (priority >= bestPriority && !isIgnored(candidate) && (candidate.type != 2 || !excludeNpcs)
                                && (distance < bestDistance || rank > bestPriority)) {
                            best = candidate;
                            bestDistance = distance;
                            bestIndex = (idx + targetIndex) % count;
                            bestPriority = rank;
                        }
                    }
                }
                if (best != null) {
                    targetIndex = bestIndex;
                    GameScreen.targetPlayer = best;
                    if (!Game.touchEnabled) {
                        Game.gameScreen.middleMenu = GameScreen.targetPlayer.getTargetCommand();
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Returns false, meaning the entry may be targeted, only for an entry that is not the local
     * player, is alive or not a ghost (type 0 passes even when dead), is not untargetable, is not
     * type 10, and is not already the current target. Treating the current target as ignored makes
     * cycling move on to a different entry.
     */
    private static boolean isIgnored(Player3 candidate) {
        if (candidate != GameScreen.localPlayer && (candidate.state != 4 && !candidate.ghost || candidate.type == 0)
                && !candidate.untargetable
                && (GameScreen.targetPlayer == null || candidate != GameScreen.targetPlayer) && candidate.type != 10) {
            return false;
        }
        return true;
    }

    /**
     * Moves on to the next valid target after the current one's index. In pkMode 0 it first tries
     * type 0 entries from there, then other types up to the end, then wraps from index 0 to the
     * old index. Without a current target, start is set to the list size so the wrap-around scan
     * covers the whole list.
     */
    public final void cycleTarget() {
        setAutoMode(false);
        if (state == 2) {
            return;
        }
        int start = -1;
        if (GameScreen.targetPlayer != null) {
            for (int idx = 0; idx < GameScreen.players.size(); idx++) {
                if ((Player3) GameScreen.players.get(idx) == GameScreen.targetPlayer) {
                    start = idx;
                    break;
                }
            }
        }
        if (pkMode == 0) {
            if (start >= 0) {
                for (int idx = start; idx < GameScreen.players.size(); idx++) {
                    Player3 candidate;
                    if ((candidate = (Player3) GameScreen.players.get(idx)).type == 0 && !isIgnored(candidate)
                            && Player3.distance(candidate.x, candidate.y, x, y) < sightRange) {
                        GameScreen.targetPlayer = candidate;
                        if (!Game.touchEnabled) {
                            Game.gameScreen.middleMenu = GameScreen.targetPlayer.getTargetCommand();
                        }
                        return;
                    }
                }
            }
            else {
                start = GameScreen.players.size();
            }
        }
        if (start >= 0) {
            for (int idx = start; idx < GameScreen.players.size(); idx++) {
                Player3 candidate;
                if (!isIgnored(candidate = (Player3) GameScreen.players.get(idx)) && (pkMode != 0 || candidate.type != 0)
                        && Player3.distance(candidate.x, candidate.y, x, y) < sightRange) {
                    GameScreen.targetPlayer = candidate;
                    if (!Game.touchEnabled) {
                        Game.gameScreen.middleMenu = GameScreen.targetPlayer.getTargetCommand();
                    }
                    return;
                }
            }
        }
        else {
            start = GameScreen.players.size();
        }
        for (int idx = 0; idx < start; idx++) {
            Player3 candidate;
            if (!isIgnored(candidate = (Player3) GameScreen.players.get(idx)) && (pkMode != 0 || candidate.type != 0)
                    && Player3.distance(candidate.x, candidate.y, x, y) < sightRange) {
                GameScreen.targetPlayer = candidate;
                if (!Game.touchEnabled) {
                    Game.gameScreen.middleMenu = GameScreen.targetPlayer.getTargetCommand();
                }
                return;
            }
        }
    }

    /**
     * Picks the nearest living, uncollected type 1 entry strictly closer than 1.5 times
     * sightRange; for example sightRange 200 searches up to 300. The current target is left
     * unchanged when nothing qualifies, and noTargetCount records the miss.
     */
    private void findNearestEnemy() {
        int bestDistance = sightRange * 3 / 2;
        Player3 best = null;
        for (int idx = 0; idx < GameScreen.players.size(); idx++) {
            Player3 candidate;
            int distance;
            if ((candidate = (Player3) GameScreen.players.get(idx)) != null && candidate.state != 4 && !candidate.collected
                    && candidate.type != 10 && candidate.type == 1
                    && (distance = Player3.distance(x, y, candidate.x, candidate.y)) < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        if (best != null) {
            GameScreen.targetPlayer = best;
            noTargetCount = 0;
            return;
        }
        noTargetCount++;
    }

    /**
     * While paused, the press is queued (newest four kept) and sent to the server instead.
     * Otherwise a card in the active row's slot is used first, then a self-castable skill outside
     * special regions, and failing both the slot is forwarded to the current target.
     */
    public final void useSlot(int slot) {
        Game.clearInput();
        if (paused) {
            KeyPress press;
            (press = new KeyPress()).slot = slot;
            keyQueue.add(press);
            if (keyQueue.size() > 4) {
                keyQueue.removeAt(0);
            }
            PacketSender3.getInstance().sendSlotUse((byte) slot);
            return;
        }
        if (state != 2 && state != 4 && hp > 0) {
            Slot entry;
            if ((entry = slots[slotSet][slot]).card != null) {
                entry.card.use();
                return;
            }
            if (entry.skill != null && entry.skill.selfCastable && !Game.map.isSpecialRegion() && canSelfCast(entry)) {
                castFromSlot(entry);
                return;
            }
            if (GameScreen.targetPlayer != null) {
                GameScreen.targetPlayer.onSlotUsed(slot);
            }
            return;
        }
    }

    /**
     * Quick slots hold only skills, and an empty slot does nothing.
     */
    public final void useQuickSlot(int slot) {
        Game.clearInput();
        if (state != 2 && state != 4 && hp > 0) {
            Slot entry;
            if ((entry = quickSlots[slot]) == null) {
                return;
            }
            if (entry.skill != null && !Game.map.isSpecialRegion() && canSelfCast(entry)) {
                castFromSlot(entry);
            }
            return;
        }
    }

    /**
     * Only self-kind skills (targetKind 2) qualify. Target modes 1 and 2 always pass, and mode 3
     * passes only when the current target can be attacked.
     */
    private boolean canSelfCast(Slot entry) {
        ItemEntry skill;
        if ((skill = ItemEntry.findById(entry.skill.skillId)).targetKind == 2) {
            if (skill.targetMode == 1 || skill.targetMode == 2) {
                return true;
            }
            if (skill.targetMode == 3) {
                return canAttack(GameScreen.targetPlayer);
            }
        }
        return false;
    }

    /**
     * Slots are tried in the order 2, 0, 1, 3, 4, 5. The first one whose skill is off cooldown and
     * affordable at the scaled mana cost is cast.
     */
    public final void castFirstReady() {
        if (state != 4 && hp > 0) {
            for (int idx = 0; idx < slots[0].length; idx++) {
                int slotIndex = idx;
                if (idx == 0) {
                    slotIndex = 2;
                }
                else if (idx <= 2) {
                    slotIndex = idx - 1;
                }
                Slot entry;
                ItemEntry skill;
                if ((entry = slots[slotSet][slotIndex]).skill != null
                        && Cooldown.get((skill = ItemEntry.findById(entry.skill.skillId)).cooldownId).isReady()
                        && mp >= scaleCost(skill.manaCost)) {
                    castFromSlot(entry);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Records the skill as recently used and turns auto mode on before any check, so a rejected
     * cast still leaves both done. The checks are cooldown, path-mode restriction, mana and
     * blocking statuses; each failure returns false, and some show a HUD notice.
     */
    private boolean useSpecial(ItemEntry skill) {
        if (skill == null) {
            return false;
        }
        RecentSkills.add(skill);
        setAutoMode(true);
        if (!Cooldown.get(skill.cooldownId).isReady()) {
            return false;
        }
        if (MapRegion.pathMode == 4 && skill.targetKind == 1 || MapRegion.pathMode != 4 && skill.targetKind == 4) {
            Hud.setTitle(UiStrings.skillBlockedMessage, Fonts.noticeFont);
            return false;
        }
        if (mp < scaleCost(skill.manaCost)) {
            Hud.setTitle(UiStrings.notEnoughMpMessage, Fonts.noticeFont);
            return false;
        }
        // Status kinds 1 or 5, or any aura of kind 1, block casting. This set differs from
        // isStunned's, which uses status kinds 1 and 8.
        int statusIdx = 0;
        int blocked;
        while (true) {
            if (statusIdx >= this.statuses.size()) {
                int auraIdx = 0;
                while (true) {
                    if (auraIdx >= this.auras.size()) {
                        blocked = 0;
                        break;
                    }
                    Aura aura;
                    if ((aura = (Aura) this.auras.get(auraIdx)) != null && aura.kind == 1) {
                        blocked = 1;
                        break;
                    }
                    auraIdx++;
                }
                break;
            }
            SkillEffect status;
            if ((status = (StatusEffect) this.statuses.get(statusIdx)).kind == 1 || status.kind == 5) {
                blocked = 1;
                break;
            }
            statusIdx++;
        }
        if (blocked != 0) {
            return false;
        }
        new ObjectList();
        ItemEntry info = skill;
        ObjectList targets = new ObjectList();
        // Skills that are not self-kind need a target. Other entries of the same type are added
        // while the count stays under maxTargets, provided they are on screen, attackable and
        // within 240 px of the main target.
        if (info.targetKind != 2) {
            if (GameScreen.targetPlayer == null) {
                return false;
            }
            targets.add(new TargetEntry(GameScreen.targetPlayer.id, GameScreen.targetPlayer.type));
            byte targetType = GameScreen.targetPlayer.type;
            for (int idx = 0; idx < GameScreen.players.size() && targets.size() < info.maxTargets; idx++) {
                Player3 other;
                if ((other = (Player3) GameScreen.players.get(idx)).type == targetType && other != GameScreen.targetPlayer
                        && AutoWalker.isOnScreen(other) && this.canAttack(other) && Player3.distance(GameScreen.targetPlayer.x,
                        GameScreen.targetPlayer.y, other.x, other.y) <= 240) {
                    targets.add(new TargetEntry(other.id, targetType));
                }
            }
        }
        else {
            // Self-kind skills add the caster for target modes 1 and 2. They also add the current
            // target for mode 3, or for mode 2 when the target is type 0.
            if (info.targetMode == 1 || info.targetMode == 2 || info.targetMode == 2) {
                targets.add(new TargetEntry(this.id, this.type));
            }
            if (GameScreen.targetPlayer != null && (info.targetMode == 2 && GameScreen.targetPlayer.type == 0 || info.targetMode == 3)) {
                targets.add(new TargetEntry(GameScreen.targetPlayer.id, GameScreen.targetPlayer.type));
            }
        }
        ObjectList castTargets = targets;
        // In path mode 3 each target entry gets a preset hit of a tenth of its maxHp. Example:
        // maxHp 500 and hp 320 give damage 50 and 270 remaining.
        if (MapRegion.pathMode == 3) {
            for (int idx = 0; idx < castTargets.size(); idx++) {
                TargetEntry entry;
                Player3 found;
                if ((found = Player3.find((int) (entry = (TargetEntry) castTargets.get(idx)).id, entry.type)) != null) {
                    entry.setDamage(found.maxHp / 10, found.hp - found.maxHp / 10, 0);
                }
            }
        }
        ItemEntry source = skill;
        SkillCast cast;
        if (skill == null) {
            cast = null;
        }
        else {
            // The cast copies the skill's data with its range widened by 100. Self-kind casts also
            // get effect 1 with value 46.
            SkillCast built = new SkillCast(source.id, source.level);
            if (source.targetKind == 2) {
                built.setEffect((byte) 1, (short) 46, (short) 0);
            }
            built.range = source.castRange + 100;
            built.effectId = source.effectId;
            built.cooldownId = source.cooldownId;
            built.manaCost = source.manaCost;
            built.areaSize = source.areaSize;
            built.animation = source.animation;
            cast = built;
        }
        SkillCast finalCast = cast;
        // The action starts with one immediate step. Status 8 marks it finished right after that
        // step. True is returned only when a cast was actually started.
        if (cast != null && castTargets.size() != 0) {
            if (skill.targetKind == 1 || skill.targetKind == 4) {
                lastTarget = GameScreen.targetPlayer;
            }
            pendingWalk = new SkillAction(this, castTargets, finalCast);
            pendingWalk.step();
            if (hasStatusEffect((short) 8)) {
                pendingWalk.finished = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds difficulty per mille to a mana cost, rounding down the surcharge. Example: cost 40 with
     * difficulty 250 gives 40 + 10 = 50, while cost 3 gives 3 + 0 = 3.
     */
    public static int scaleCost(int cost) {
        return cost + cost * difficulty / 1000;
    }

    public final void castSlot(int slot) {
        castFromSlot(slots[slotSet][slot]);
    }

    /**
     * Empty slots are ignored. The slot's skill id is looked up and passed to useSpecial, whose
     * result is not used here.
     */
    private void castFromSlot(Slot entry) {
        if (entry.skill == null) {
            return;
        }
        useSpecial(ItemEntry.findById(entry.skill.skillId));
    }

    /**
     * Keeps the soft-key commands in line with the view mode, path mode and state. Each command is
     * assigned only when it differs, and most branches return after their first change, so a
     * second mismatch is corrected on a later frame.
     */
    private void updateSoftKeys() {
        if (GameScreen.viewMode == 0) {
            if (Game.currentScreen == Game.gameScreen) {
                if (MapRegion.pathMode == 3) {
                    if (Game.gameScreen.leftMenu != Game.gameScreen.menuRun
                            || Game.gameScreen.secondaryMenu != Game.gameScreen.menuRunAlt) {
                        GameScreen screen = Game.gameScreen;
                        screen.leftMenu = screen.menuRun;
                        GameScreen screenAlt = Game.gameScreen;
                        screenAlt.secondaryMenu = screenAlt.menuRunAlt;
                        popupHandle = null;
                        return;
                    }
                }
                else if (state == 4) {
                    // In state 4 the revive command is offered except in path modes 1, 2, 10 and
                    // 11. It goes on the left key without touch, or as the middle command with
                    // touch, in which case it is refreshed when set.
                    if (MapRegion.pathMode != 1 && MapRegion.pathMode != 2 && MapRegion.pathMode != 10
                            && MapRegion.pathMode != 11) {
                        if (!Game.touchEnabled) {
                            if (Game.gameScreen.leftMenu != Game.gameScreen.menuRevive) {
                                GameScreen screen = Game.gameScreen;
                                screen.leftMenu = screen.menuRevive;
                                return;
                            }
                        }
                        else if (Game.gameScreen.middleMenu != Game.gameScreen.menuRevive) {
                            GameScreen screen = Game.gameScreen;
                            screen.middleMenu = screen.menuRevive;
                            GameScreen screenAlt = Game.gameScreen;
                            screenAlt.menuRevive = Resources.refreshCommand(screenAlt.menuRevive, 0);
                            return;
                        }
                    }
                }
                else if (!Game.touchEnabled) {
                    if (Game.gameScreen.leftMenu != Game.gameScreen.menuInventory) {
                        GameScreen screen = Game.gameScreen;
                        screen.leftMenu = screen.menuInventory;
                    }
                    if (Game.gameScreen.secondaryMenu != Game.gameScreen.menuHome) {
                        GameScreen screen = Game.gameScreen;
                        screen.secondaryMenu = screen.menuHome;
                        return;
                    }
                }
                else if (Game.gameScreen.middleMenu == Game.gameScreen.menuRevive
                        || Game.gameScreen.middleMenu == Game.gameScreen.menuCancel) {
                    Game.gameScreen.middleMenu = null;
                    return;
                }
            }
        }
        else if (GameScreen.viewMode == 1) {
            if (Game.gameScreen.leftMenu != Game.gameScreen.menuBack) {
                GameScreen screen = Game.gameScreen;
                screen.leftMenu = screen.menuBack;
            }
            if (Game.gameScreen.secondaryMenu != Game.gameScreen.menuExit) {
                GameScreen screen = Game.gameScreen;
                screen.secondaryMenu = screen.menuExit;
            }
            if (Game.gameScreen.middleMenu != null) {
                Game.gameScreen.middleMenu = null;
            }
        }
    }

    /**
     * Null, dead or state 4 targets are refused, and nothing is attackable in special regions.
     * Type 1 is attackable unless protected with the same pk mode, and type 2 never is. Faction 2
     * fights any other faction, while factions 0 and 1 fight faction 2, and own summons are
     * spared. After that, a negative threat level refuses.
     */
    public final boolean canAttack(Player3 other) {
        if (other != null && !other.isDead() && other.state != 4) {
            if (Game.map.isSpecialRegion()) {
                return false;
            }
            if (other.type == 1) {
                if (other.isProtected() && pkMode == other.pkMode) {
                    return false;
                }
                return true;
            }
            if (other.type == 2) {
                return false;
            }
            if (faction != -1) {
                if (other.faction == faction && other.ownerId == id) {
                    return false;
                }
                if ((faction == 0 || faction == 1) && other.faction == 2) {
                    return true;
                }
                if (faction == 2 && other.faction != -1) {
                    return true;
                }
            }
            if (other.threatLevel < 0) {
                return false;
            }
            // PK rules in order: pkMode 0 allows all, and a target with pk mode 0 or 1 is always
            // allowed. Mode 2 allows any non-negative target mode. Mode 3 allows targets outside
            // the caster's party. Mode 4 and up allows other non-negative modes without protection
            // 2 or 3. Mode 1 otherwise allows only ids listed in enemyIds.
            if (pkMode == 0) {
                return true;
            }
            if (other.pkMode == 0) {
                return true;
            }
            if (other.pkMode == 1) {
                return true;
            }
            if (pkMode == 2 && other.pkMode >= 0) {
                return true;
            }
            if (pkMode == 3) {
                Player3 candidate = other;
                // Evaluates to 1 only when both sides have a party and the party ids match;
                // otherwise 0, meaning not in the same party.
                if ((party == null ? 0 : candidate.party == null ? 0 : party.id != candidate.party.id ? 0 : 1)
                        == 0 && other.pkMode >= 0) {
                    return true;
                }
            }
            if (pkMode >= 4 && other.pkMode >= 0 && other.pkMode != pkMode && other.protection != 2 && other.protection != 3) {
                return true;
            }
            if (pkMode == 1) {
                for (int idx = 0; idx < enemyIds.length; idx++) {
                    if (other.id == enemyIds[idx]) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * castTimer is held at 70 and a mode 2 dialog is dismissed. The loop stops at the first entry
     * that is not type 1, so only leading type 1 entries are checked for kills.
     */
    public final void applyCast(SkillCast cast, ObjectList targets) {
        castTimer = 70;
        if (GameScreen.dialogMode == 2) {
            DialogBox.dismiss(false);
        }
        TargetEntry entry;
        for (int idx = 0; idx < targets.size() && (entry = (TargetEntry) targets.get(idx)).type == 1; idx++) {
            if (entry.hp <= 0) {
                try {
                    Monster monster;
                    if ((monster = (Monster) Player3.find(entry.id, (byte) 1)) != null) {
                        Quest matched = null;
                        int done = 0;
                        // For each killed monster, an active quest (status 1) with an unfinished
                        // kill objective for its template is searched for. A priority 1 match ends
                        // the search, otherwise the last match wins. Example: matching quests A
                        // and B both at priority 0 give B; if A had priority 1, A is chosen. Any
                        // exception here is caught, so the rest of the cast continues.
                        for (int q = 0; q < questList.size() && done == 0; q++) {
                            Quest quest;
                            if ((quest = (Quest) questList.get(q)).status == 1) {
                                for (int o = 0; o < quest.objectives.size(); o++) {
                                    QuestObjective objective;
                                    if ((objective = (QuestObjective) quest.objectives.get(o)).kind == 1
                                            && objective.targetId == monster.templateId && objective.progress < objective.required) {
                                        matched = quest;
                                        if (quest.priority == 1) {
                                            done = 1;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (matched != null) {
                            // Only the first unfinished matching objective of the chosen quest
                            // gains one kill.
                            for (int o = 0; o < matched.objectives.size(); o++) {
                                QuestObjective objective;
                                if ((objective = (QuestObjective) matched.objectives.get(o)).kind == 1 && objective.targetId == monster.templateId
                                        && objective.progress < objective.required) {
                                    objective.progress++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
        boolean notify = true;
        int idx = 0;
        // The first idle, unapplied, uncancelled effect of the same kind owned by the local player
        // and without a target takes these targets. Claiming one turns off the resolver's
        // notification.
        while (idx < GameScreen.skillEffects.size()) {
            SkillEffect effect;
            if ((effect = (SkillEffect) GameScreen.skillEffects.get(idx)).stage != 0 || effect.applied || effect.cancelled
                    || effect.kind != cast.kind || effect.targetId != -1 || effect.owner == null || effect.owner != GameScreen.localPlayer) {
                idx++;
                continue;
            }
            effect.setTargets(targets);
            effect.waiting = false;
            effect.applied = true;
            notify = false;
            break;
        }
        CastResolver.resolve(targets, this, notify);
    }

    /**
     * A cast takes precedence over a card, and with neither the slot is left as it was. The skill
     * bar view is refreshed except in path mode 4.
     */
    public static void assignSlot(int slot, SkillCast cast, Card card) {
        if (cast != null) {
            slots[slotSet][slot].assign(cast, cast.iconIndex);
        }
        else if (card != null) {
            slots[slotSet][slot].assign(card);
        }
        if (MapRegion.pathMode != 4) {
            SkillBarView.refresh();
        }
    }

    /**
     * Touch only. All six quick slots are emptied, then filled in skill-list order with self-kind
     * skills that have a sort index of 0 or more, stopping at six.
     */
    public static void rebuildQuickSlots() {
        if (!Game.touchEnabled) {
            return;
        }
        if (skillList == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new Slot[6];
        }
        for (int idx = 0; idx < quickSlots.length; idx++) {
            quickSlots[idx] = null;
        }
        int filled = 0;
        for (int idx = 0; idx < skillList.size(); idx++) {
            ItemEntry skill;
            if ((skill = (ItemEntry) skillList.get(idx)).sortIndex >= 0 && skill.targetKind == 2) {
                SkillCast cast = new SkillCast(skill.id, skill.level);
                quickSlots[filled] = new Slot();
                cast.cooldownId = skill.cooldownId;
                quickSlots[filled].assign(cast, skill.iconIndex);
                filled++;
            }
            if (filled == 6) {
                return;
            }
        }
    }

    /**
     * Non-exact durations grow by half under status 8 and are then cut by penalty per mille. Every
     * duration is raised to at least 500, and 10 is added before storing. Example: 2000 under
     * status 8 becomes 3000, and penalty 100 makes it 2700, stored as 2710.
     */
    public static void startCooldown(int cooldownId, int duration, boolean exact, byte kind) {
        Cooldown timer = Cooldown.get(cooldownId);
        if (!exact) {
            if (GameScreen.localPlayer.hasStatus((short) 8)) {
                duration += duration / 2;
            }
            duration -= duration * penalty / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        timer.startTime = Game.lastUpdateMillis;
        timer.timeLeft = duration + 10;
        timer.total = duration + 10;
        timer.kind = kind;
    }

    /**
     * Uses the same scaled cost as the casting checks, so the amount spent matches the amount
     * required.
     */
    public final void spendMp(int cost) {
        mp -= scaleCost(cost);
    }

    /**
     * Skipped while the walker is busy, within 500 ms of the last assist, or while an action is
     * pending. It either walks back toward the goal or picks a slot skill for the current target.
     */
    public final void updateSeek(boolean single) {
        if (!AutoWalker.busy) {
            if (Game.lastUpdateMillis - lastAssistTime > 500L && pendingWalk == null) {
                if (seekingGoal) {
                    // Seeking ends within two tiles of the goal. While idle without a path, it
                    // requests a route of at most 80 steps and drops any longer result.
                    if (Player3.distance(this.x, this.y, goalX, goalY) <= MapRegion.tileSize << 1) {
                        seekingGoal = false;
                    }
                    if (this.path == null && this.state == 0) {
                        Player3 local = GameScreen.localPlayer;
                        local.destX = local.x;
                        Player3 localAlt = GameScreen.localPlayer;
                        localAlt.destY = localAlt.y;
                        this.path = Game.map.findPath(goalX / MapRegion.tileSize, goalY / MapRegion.tileSize,
                                this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 80, this);
                        if (this.path != null && this.path.length > 80) {
                            this.path = null;
                        }
                    }
                }
                else if (this.lastTarget == null || GameScreen.targetPlayer == null || this.lastTarget != GameScreen.targetPlayer) {
                    // When not engaged with lastTarget, the goal distance decides. Beyond
                    // seekRange + 250 it always seeks. Beyond +150 it seeks unless the target is
                    // at or below a tenth of its hp and has aggro. Beyond seekRange it seeks
                    // unless the target is at or below 95 percent and has aggro. Example:
                    // seekRange 250 and distance 320 with the target at 96 percent seeks.
                    if ((goalDistance = Player3.distance(this.x, this.y, goalX, goalY)) <= seekRange + 250) {
                        if (goalDistance > seekRange + 150 && (GameScreen.targetPlayer == null
                                || GameScreen.targetPlayer.hp > GameScreen.targetPlayer.maxHp / 10
                                || GameScreen.targetPlayer.aggro == 0)) {
                            seekingGoal = true;
                        }
                        else if (goalDistance > seekRange && (GameScreen.targetPlayer == null || GameScreen.targetPlayer.hp
                                > GameScreen.targetPlayer.maxHp - GameScreen.targetPlayer.maxHp / 20
                                || GameScreen.targetPlayer.aggro == 0)) {
                            seekingGoal = true;
                        }
                    }
                    else {
                        seekingGoal = true;
                    }
                }
                // Seeking frames return early. After more than 200 of them in a row, seeking is
                // abandoned so attacking can resume.
                if (seekingGoal) {
                    seekTicks++;
                    if (seekTicks > 200) {
                        seekingGoal = false;
                    }
                    return;
                }
                seekTicks = 0;
                Player3 target;
                // A type 0 target, while the previous one was also type 0 or absent, is kept only
                // if attackable, and otherwise auto-assist stops. Any other case re-acquires a
                // living type 1 enemy, announces it with action 24 and locks it.
                if ((target = GameScreen.targetPlayer) != null && target.type == 0 && (lastTarget == null || lastTarget.type == 0)) {
                    if (!canAttack(target)) {
                        pendingAction = 0;
                        return;
                    }
                }
                else {
                    if (target == null || target.isDead() || target.type != 1 || target.ghost || target.hp <= 0) {
                        findNearestEnemy();
                        if (GameScreen.targetPlayer != null) {
                            if (GameScreen.targetPlayer.type != 1) {
                                return;
                            }
                            GameScreen.sendAction((short) 24, 0, GameScreen.targetPlayer.x, GameScreen.targetPlayer.y,
                                    GameScreen.targetPlayer.id, GameScreen.targetPlayer.type, (byte) 0, null);
                            Hud.targetLocked = true;
                        }
                    }
                    Player3 current;
                    if ((current = GameScreen.targetPlayer) == null || current.type != 1) {
                        return;
                    }
                }
                // Multi-slot mode tries every slot starting at assistCursor and moves the cursor
                // past the one cast. Example: six slots and cursor 4 try 4, 5, 0 and so on; a cast
                // from slot 0 sets the cursor to 1. Single mode tries just one slot, taking the
                // next cursor from PositionSender.nextSlot.
                int length = slots[0].length;
                for (int idx = 0; idx < length; idx++) {
                    int slotIndex = (idx + assistCursor) % length;
                    if (single) {
                        slotIndex = assistCursor % length;
                        assistCursor = PositionSender.nextSlot();
                    }
                    Slot entry;
                    ItemEntry skill;
                    if ((entry = slots[slotSet][slotIndex]).skill != null && Cooldown.get(entry.skill.cooldownId).isReady()
                            && (skill = ItemEntry.findById(entry.skill.skillId)) != null && skill.targetKind != 2
                            && scaleCost(skill.manaCost) <= mp) {
                        GameScreen.targetPlayer.onSlotUsed(slotIndex);
                        lastAssistTime = Game.lastUpdateMillis;
                        if (!single) {
                            assistCursor = slotIndex + 1;
                        }
                        return;
                    }
                    if (single) {
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Enabling sets pendingAction and stamps the goal only when pendingAction differs from
     * defaultAction, so enabling again does not move the goal. Disabling only resets a positive
     * value.
     */
    public static void setAutoMode(boolean enable) {
        if (enable) {
            if (pendingAction != defaultAction) {
                pendingAction = defaultAction;
                goalX = GameScreen.localPlayer.x;
                goalY = GameScreen.localPlayer.y;
                return;
            }
        }
        else if (pendingAction > 0) {
            pendingAction = 0;
        }
    }

    private boolean hasStatusEffect(short kind) {
        for (int idx = 0; idx < statuses.size(); idx++) {
            if (((StatusEffect) statuses.get(idx)).kind == kind) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status kinds 1 or 8, or any aura of kind 1, count as a stun.
     */
    public final boolean isStunned() {
        for (int idx = 0; idx < statuses.size(); idx++) {
            SkillEffect status;
            if ((status = (StatusEffect) statuses.get(idx)).kind == 1 || status.kind == 8) {
                return true;
            }
        }
        for (int idx = 0; idx < auras.size(); idx++) {
            Aura aura;
            if ((aura = (Aura) auras.get(idx)) != null && aura.kind == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mode 1 aims 24 px left and 24 px below the anchor, or 24 px right when that fails. Mode 3
     * aims 48 px above instead. Routes longer than 20 steps count as failures, and if both fail
     * the character is placed directly on the first spot.
     */
    public final void moveBesideAnchor() {
        destX = x;
        destY = y;
        if (moveMode == 1) {
            int targetX = anchorX - 24;
            int targetY = anchorY + 24;
            path = Game.map.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize,
                    x / MapRegion.tileSize, y / MapRegion.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int altX = anchorX + 24;
                int altY = anchorY + 24;
                path = Game.map.findPath(altX / MapRegion.tileSize, altY / MapRegion.tileSize,
                        x / MapRegion.tileSize, y / MapRegion.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                x = anchorX - 24;
                y = anchorY + 24;
                return;
            }
        }
        else if (moveMode == 3) {
            int targetX = anchorX - 24;
            int targetY = anchorY - 48;
            path = Game.map.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize,
                    x / MapRegion.tileSize, y / MapRegion.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int altX = anchorX + 24;
                int altY = anchorY - 48;
                path = Game.map.findPath(altX / MapRegion.tileSize, altY / MapRegion.tileSize,
                        x / MapRegion.tileSize, y / MapRegion.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                x = anchorX - 24;
                y = anchorY - 48;
            }
        }
    }

    /**
     * Routes to the anchor tile with a limit of 20 steps. With no route, or a longer one, the
     * character is placed on the anchor at once.
     */
    public final void moveToAnchor() {
        destX = x;
        destY = y;
        int targetX = anchorX;
        int targetY = anchorY;
        path = Game.map.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize, x / MapRegion.tileSize,
                y / MapRegion.tileSize, 20, this);
        GameScreen.localPlayer.lastTick = 1;
        if (path == null || path.length > 20) {
            path = null;
            x = anchorX;
            y = anchorY;
        }
    }

    public final void togglePanel() {
        if (Panel.expanded) {
            Panel.collapse(Game.panel.posX, Game.panel.posY);
        }
        else {
            Panel.expand(Game.panel.posX, Game.panel.posY);
        }
        panelTimer = 0;
    }

    /**
     * Resetting the destination to the current position makes the new path supply the next
     * waypoint. Paths are limited to 30 steps, and the walk starts from the path's second entry
     * via lastTick = 1.
     */
    public final void walkTo(int targetX, int targetY) {
        destX = x;
        destY = y;
        path = Game.map.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize, x / MapRegion.tileSize,
                y / MapRegion.tileSize, 30, this);
        GameScreen.localPlayer.lastTick = 1;
    }

    /**
     * Reports every type 7 bag item with location code 1. The storage version below uses code 2.
     */
    public static void sendBagSpecials() {
        for (int idx = 0; idx < itemList.size(); idx++) {
            Card card;
            if ((card = (Card) itemList.get(idx)).type == 7) {
                PacketSender3.getInstance().sendItemInfo((byte) 1, card.itemId, card.type, card.count);
            }
        }
    }

    public static void sendStorageSpecials() {
        for (int idx = 0; idx < itemListB.size(); idx++) {
            Card card;
            if ((card = (Card) itemListB.get(idx)).type == 7) {
                PacketSender3.getInstance().sendItemInfo((byte) 2, card.itemId, card.type, card.count);
            }
        }
    }

    /**
     * Reports type 4 bag items whose ids fall in two fixed ranges.
     */
    public static void sendBagPotions() {
        for (int idx = 0; idx < itemList.size(); idx++) {
            Card card;
            if ((card = (Card) itemList.get(idx)).type == 4
                    && (card.itemId >= 44 && card.itemId <= 79 || card.itemId >= 362 && card.itemId <= 367)) {
                PacketSender3.getInstance().sendItemInfo((byte) 1, card.itemId, card.type, card.count);
            }
        }
    }

    public static void sendStoragePotions() {
        for (int idx = 0; idx < itemListB.size(); idx++) {
            Card card;
            if ((card = (Card) itemListB.get(idx)).type == 4
                    && (card.itemId >= 44 && card.itemId <= 79 || card.itemId >= 362 && card.itemId <= 367)) {
                PacketSender3.getInstance().sendItemInfo((byte) 2, card.itemId, card.type, card.count);
            }
        }
    }

    /**
     * Clears the held-key stamps as well as the base path, so a key held before the reset starts a
     * fresh press order.
     */
    public final void resetPath() {
        laneStates = new int[]{-1, -1, -1, -1};
        super.resetPath();
    }

    /**
     * Counts the cast pose down and wraps the frame index back to 0. While paused, the first frame
     * is shown.
     */
    public final void tickAnimation() {
        if (castTimer > 0) {
            castTimer--;
        }
        if (animIndex > frameSequence.length - 1) {
            animIndex = 0;
        }
        if (paused) {
            animIndex = 0;
        }
        currentFrame = frameSequence[animIndex];
    }

    /**
     * Without any upgradesA entries the step bonus is dropped, so the cooldown penalty falls back
     * to bonusBase alone.
     */
    public static void updatePenalty() {
        if (upgradesA.size() == 0) {
            bonusStep = 0;
        }
        penalty = (short) (bonusStep + bonusBase);
    }

    /**
     * lastSecondTick moves forward by exactly 1000 ms per decrement, so timing does not drift. A
     * long gap is caught up one second per call.
     */
    public final void tickTimers() {
        if (secondsLeft > 0 && (int) (Game.lastUpdateMillis - lastSecondTick) > 1000) {
            secondsLeft--;
            lastSecondTick += 1000L;
        }
    }

    /**
     * Cancels any pending action and applies a skill-less cast (skill id -1) to the caster alone,
     * with its current hp preset in the target entry.
     */
    public final void applySelfEffect(byte kind, short effect, short value) {
        if (pendingWalk != null) {
            pendingWalk.cancel();
        }
        ObjectList targets = new ObjectList();
        TargetEntry selfEntry;
        (selfEntry = new TargetEntry(id, type)).setDamage(0, hp, 0);
        targets.add(selfEntry);
        SkillCast cast;
        (cast = new SkillCast((short) -1, effect)).setEffect(kind, effect, value);
        castOn(cast, targets);
    }

    /**
     * Any existing buff with the same id is removed and its type 9 HUD icons are marked expired;
     * idx is stepped back so the entry after a removal is still checked. The new buff gets an icon
     * and an exact cooldown, so no penalty or status scaling applies.
     */
    public final void addBuff(Buff buff) {
        for (int idx = 0; idx < buffs.size(); idx++) {
            if (((Buff) buffs.get(idx)).id == buff.id) {
                buffs.removeAt(idx);
                short buffId = buff.id;
                for (int iconIdx = 0; iconIdx < Hud.icons.size(); iconIdx++) {
                    Card icon;
                    if ((icon = (Card) Hud.icons.get(iconIdx)).type == 9 && icon.itemId == buffId) {
                        icon.expired = true;
                    }
                }
                idx--;
            }
        }
        buff.apply(this);
        buffs.add(buff);
        Card icon;
        Hud.addIcon(icon = new BuffCard(buff.iconId, buff.id, 1000));
        startCooldown(icon.cooldownId, buff.duration, true, (byte) 0);
    }

    /**
     * Zeroes every static field and nulls the lists and arrays. Code here that reads them, such as
     * the pickup scan's itemList.size(), needs initDefaults first. startSet becomes false, so the
     * next pathless update records a new home position.
     */
    public static void clears() {
        startSet = false;
        paused = false;
        pendingAction = 0;
        slotSet = 0;
        mode = 0;
        defaultAction = 0;
        bonusActive = 0;
        lastAction = 0;
        sightRange = 0;
        scoreBonus = 0;
        maxSpeedLevel = 0;
        coinCount = 0;
        itemList = null;
        itemListB = null;
        itemListC = null;
        itemListD = null;
        enemyIds = null;
        pendingEnemyIds = null;
        keyStates = null;
        prevKeyStates = null;
        slots = null;
        quickSlots = null;
        effectTable = null;
        effects = null;
        savedSlots = null;
        skillList = null;
        questList = null;
        keyQueue = null;
        auxList = null;
        cfgA = 0;
        cfgB = 0;
        cfgC = 0;
        cfgD = 0;
        statusText = null;
        logText = null;
        finished = false;
        bestTime = 0;
        bestScore = 0;
        pendingEvent = null;
        shopItems = null;
        lastPickIndex = 0;
        bagCapacity = 0;
        attackRange = 0;
        targetId = 0;
        lastTargetId = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        bonusE = 0;
        bonusF = 0;
        upgradesA = null;
        upgradesB = null;
        upgradesC = null;
        needsRefresh = false;
        refreshCounter = 0;
        laneTable = null;
        labels = null;
        autoTarget = false;
        autoFire = false;
        goalX = 0;
        goalY = 0;
        seekingGoal = false;
        seekRange = 0;
        bonusBase = 0;
        bonusStep = 0;
        penalty = 0;
        cooldown = 0;
        difficulty = 0;
        partner = null;
        turnRequested = false;
        aiPhase = 0;
        bagFull = false;
        assistCursor = 0;
        goalDistance = 0;
        timeLeft = 0L;
        timeDrain = 0L;
        raceState = 0;
        stateTicks = 0;
    }
}
