/*
 * Models the locally controlled character and keeps most of the session's shared game state in
 * static fields: item lists, skill slots, cooldown icons, targeting anchors, lane-runner flags and
 * a short mission sequence. Each frame update() resolves tile collisions, handles an emptied
 * health pool, follows a queued tile path, runs the automatic item, combat and marking routines,
 * counts down cooldowns and then hands over to the superclass. handleKeys() turns held keys into
 * velocity, skill use and menu actions. Skill use flows from useSkill, autoCast or think into
 * castWith and tryCast, which build an ActionRequest and a MoveTask, and performCast later credits
 * quest kills and binds the pending effect. The static initializer runs initStatics, and clears()
 * nulls that state again, so initStatics must run before the lists are read anew.
 */
package game26;

import java.util.Enumeration;

public final class Player extends AgentBehavior {

    /**
     * When false, the next update() with no queued path sets it and records anchorX/anchorY at the
     * current spot; handleKeys reads direction keys only while it is true.
     */
    public static boolean started;

    /**
     * While true, useSkill records message particles instead of casting, direction keys are
     * ignored, the name tag is not drawn and updateFrame holds animation frame 0.
     */
    public static boolean paused;

    /**
     * Zero means automatic combat is off; setCommand(true) copies defaultMode into it, and update
     * calls think with shuffling when it equals 2.
     */
    public static byte commandMode;

    /**
     * Row of skills used by every slot lookup; the constructor allocates two rows, so valid values
     * are 0 and 1.
     */
    public static byte page;

    /**
     * When 1, update tries the equipment listed in OptionsScene.entries on every fifth frame and
     * stops at the first that casts.
     */
    public static byte autoTarget;

    /**
     * Value setCommand(true) gives commandMode; mission step 5 treats commandMode == defaultMode
     * as combat still being on.
     */
    public static byte defaultMode;

    /**
     * Nonzero makes update send a flag packet at intervals set by alarmTimer while hp is at or
     * below zero.
     */
    public static byte alarm;

    public static byte lastCommand;

    /**
     * Counts consecutive findNearestEnemy calls that found nothing; a successful search resets it
     * to zero.
     */
    private int idleTicks = 0;

    /**
     * Radius for target scans and marking; pickTarget drops a target only beyond sightRange +
     * 29999, and findNearestEnemy searches one and a half times as far.
     */
    public static int sightRange;

    public static int unusedA;

    public static int unusedB;

    public static int unusedC;

    /**
     * InventoryItem list searched by findFreeUnit and reported by sendUnitEquipment and
     * sendUnitPotions; once its size reaches maxUnits the auto-marking sets gameOver.
     */
    public static ObjectList units;

    /**
     * InventoryItem list reported by sendAllyEquipment and sendAllyPotions with side byte 2.
     */
    public static ObjectList allies;

    public static ObjectList enemies;

    public static ObjectList neutrals;

    /**
     * Ids canAttack accepts when the player's targetType is 1; update replaces it from
     * pendingTeamIds.
     */
    public static short[] teamIds;

    /**
     * Staging array: update copies it element by element into a new teamIds and then nulls it, so
     * a new list takes effect on the next frame.
     */
    public static short[] pendingTeamIds;

    public static byte[] keyBuffer;

    public static byte[] keyState;

    /**
     * Built by the constructor as two rows of six slots and indexed as skills[page][slot]; a slot
     * holds either an item or a skill entity.
     */
    public static InventorySlot[][] skills;

    /**
     * Six entries filled by rebuildQuickSlots; entries stay null until then, and those past the
     * last qualifying skill stay null after it.
     */
    public static InventorySlot[] quickSlots;

    /**
     * BuffIcon objects keyed by String; update lowers each countdown by the milliseconds elapsed
     * since its expireTime.
     */
    public static ObjectTable cooldowns;

    public static ImageLoader[] towers;

    public static short[] unusedD;

    /**
     * Equipment list scanned by rebuildQuickSlots for quick-bar skills.
     */
    public static ObjectList inventory;

    /**
     * DialogOption quests whose kill objectives performCast advances.
     */
    public static ObjectList formations;

    /**
     * Particles recorded by useSkill while paused, trimmed to the four most recent.
     */
    public static ObjectList messages;

    public static ObjectList unusedP;

    public static byte unusedE;

    public static byte gold;

    public static byte maxGold;

    public static byte unusedF;

    public static String log;

    /**
     * Text shown in the system dialog; the mission sequence appends one line each time it reaches
     * step 5.
     */
    public static String debugLog;

    public static boolean victory;

    public static short unusedH;

    public static short unusedI;

    public static DialogOption unusedJ;

    public static Timer[] unusedK;

    /**
     * Index into wanderTargets chosen by retarget, which tries up to ten draws to find one
     * differing from the previous pick.
     */
    public static int pickIndex;

    /**
     * Size of units at which the auto-marking turns gameOver on; initStatics sets 40.
     */
    public static int maxUnits;

    public static int minUnits;

    public static int unusedL;

    public static int unusedM;

    public static short bonusA;

    public static short bonusB;

    public static short bonusC;

    public static short bonusD;

    public static short bonusE;

    public static short bonusF;

    /**
     * While this list is empty, updateBonus zeroes upgradeBase.
     */
    public static ObjectList upgrades;

    public static ObjectList unusedN;

    public static ObjectList unusedO;

    /**
     * Set once blinkTimer passes 60; from then on update stops counting blinkTimer.
     */
    private static boolean blink;

    private static int blinkTimer;

    public static int[][] spawnTable;

    public static String[] names;

    /**
     * Enables the automatic use of type-4 items from units when health or mana falls to the
     * LevelSliderPage thresholds.
     */
    public static boolean autoBuild;

    /**
     * Enables the periodic units-full check and the marking of nearby entities in update.
     */
    public static boolean autoAttack;

    /**
     * Anchor for combat mode, set together with targetY3 by setCommand(true) from the session's
     * position; think walks back toward it and mission step 1 paths to it.
     */
    public static int targetX3;

    public static int targetY3;

    /**
     * True while think is walking back to the anchor; cleared on arrival within two tiles or after
     * 200 frames of chasing.
     */
    private static boolean chasing;

    /**
     * Base leash radius for think; a distance past chaseRange + 250 starts a chase without further
     * checks.
     */
    private static int chaseRange;

    public static short upgradeLevel;

    public static short upgradeBase;

    /**
     * Sum of upgradeBase and upgradeLevel written by updateBonus; showDamage cuts cooldown
     * durations by this many thousandths.
     */
    private static short upgradeBonus;

    /**
     * Frames left before the next alarm packet; reset to 100 after each send.
     */
    private static short alarmTimer;

    /**
     * Thousandths added to every skill cost by scaledCost.
     */
    public static short difficultyBonus;

    /**
     * Counts updates after exiting is set; once it passes 87, every further update sends the exit
     * status.
     */
    public int exitTimer = 0;

    public boolean exiting = false;

    /**
     * When set, renderLayers draws it in three layers around the player's body and switches the
     * body bob to animTick.
     */
    public static Character mount;

    /**
     * Lane runner: lane the player is heading for, 0 to 3; lastLane is the lane it currently sits
     * in, and moveStep slides between them.
     */
    public int lane = 2;

    public int lastLane = 2;

    /**
     * Remaining ticks of a lane slide; six ticks at 4 pixels cover the 24-pixel lane spacing.
     */
    private int moveTimer = 0;

    /**
     * Ticks after a lane change before moveStep may pick a random one; set to 50 on each change.
     */
    private int laneCooldown = 0;

    /**
     * Ticks spent in phase 2; after 100 the run ends even with enemies left.
     */
    public int waitTicks = 0;

    /**
     * Lane mode: 0 allows random lane changes and dodging, 2 dodges without random changes, 1
     * stops and backs off at the first close enemy.
     */
    public int mode = 0;

    /**
     * Set when an enemy is close ahead in the current lane; the next moveStep moves one lane aside
     * and clears it.
     */
    public static boolean turnRequest;

    /**
     * Lane run phase: 2 waits for enemies to clear, 12 exits right and restarts, 0 and 1 belong to
     * mode 1, and 11 follows the retreat packet.
     */
    public static int phase;

    public int fleeTicks = 0;

    /**
     * Item chosen by findFreeUnit for category 1 and ticked while canUseSkill(1) holds; re-chosen
     * when empty, missing or after 500 updates.
     */
    public InventoryItem shootSound;

    /**
     * Same as shootSound for category 2, driven by the mana threshold.
     */
    public InventoryItem hitSound;

    /**
     * Updates since shootSound was last chosen; hitTimer does the same for hitSound.
     */
    private int shootTimer = 0;

    private int hitTimer = 0;

    /**
     * Set when units reaches maxUnits; then every 200th frame shows the full message and skips
     * marking, and type-3 entities stop qualifying for marking.
     */
    public static boolean gameOver;

    /**
     * False until retarget first plans a wander path; while false, retarget may plan one on any
     * frame.
     */
    public boolean searching = false;

    /**
     * Increasing stamp handed to each newly pressed direction key; reset to zero when none is
     * held.
     */
    private int keyCounter = 0;

    /**
     * Press stamp per direction (left, up, right, down), or -1 while the key is up; the highest
     * stamp decides the move.
     */
    private int[] keyTimes = {-1, -1, -1, -1};

    /**
     * Entity index where the next pickTarget scan starts, left at the last chosen target so the
     * scan meets it first among equally good candidates.
     */
    private int scanIndex = 0;

    /**
     * Time of think's last cast; think waits until more than 500 ms have passed.
     */
    private long lastCastTime = 0L;

    /**
     * Slot where think starts its next skill search.
     */
    public static int nextSkill;

    /**
     * Target remembered by tryCast for skill kinds 1 and 4; think compares it with the current
     * target.
     */
    public Character2 lastTarget = null;

    /**
     * Frames spent chasing; think ends a chase after 200.
     */
    private int chaseTimer = 0;

    private static int targetDistance;

    /**
     * Displayed value that update walks down toward clockBase in steps of clockStep.
     */
    public static long clock;

    private static long clockStep;

    /**
     * Mission step: 0 decides, 1 plans the path to the anchor, 2 waits for it to be walked, 5
     * keeps combat on, 4 ends the sequence.
     */
    public static byte mission;

    /**
     * Frames spent in step 5; that step acts on every 200th.
     */
    private static int missionTicks;

    static {
        // Runs once when the class is loaded, so the static state is in place before the first
        // instance or static call.
        Static.regClass(67);
        cinitclone();
    }

    /**
     * Gives every static its starting value and allocates fresh lists; cinitclone calls it and
     * clears() undoes it.
     */
    public static void initStatics() {
        started = true;
        paused = false;
        commandMode = 0;
        page = 0;
        autoTarget = 0;
        defaultMode = 1;
        alarm = 0;
        lastCommand = -1;
        sightRange = 29999;
        unusedB = 10;
        unusedC = 0;
        units = new ObjectList((byte) 0);
        allies = new ObjectList((byte) 0);
        enemies = new ObjectList((byte) 0);
        neutrals = new ObjectList((byte) 0);
        teamIds = new short[5];
        keyBuffer = new byte[4];
        keyState = new byte[4];
        cooldowns = new ObjectTable();
        towers = new ImageLoader[5];
        inventory = new ObjectList((byte) 0);
        formations = new ObjectList((byte) 0);
        messages = new ObjectList((byte) 0);
        unusedP = new ObjectList((byte) 0);
        unusedE = 0;
        gold = 10;
        maxGold = 0;
        log = "";
        debugLog = "";
        victory = false;
        unusedH = 0;
        unusedI = -1;
        unusedJ = null;
        unusedK = new Timer[2];
        pickIndex = 0;
        maxUnits = 40;
        minUnits = 10;
        unusedL = -1;
        unusedM = -1;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        bonusE = 0;
        bonusF = 0;
        upgrades = new ObjectList((byte) 0);
        unusedN = new ObjectList((byte) 0);
        unusedO = new ObjectList((byte) 0);
        // Two rows of seven ints; only the first row gets nonzero entries, the second stays all
        // zeros.
        int[][] table = new int[2][];
        int[] firstRow = new int[7];
        firstRow[1] = 2;
        firstRow[2] = 3;
        firstRow[3] = 4;
        firstRow[4] = 10;
        firstRow[5] = 11;
        firstRow[6] = 14;
        table[0] = firstRow;
        table[1] = new int[7];
        spawnTable = table;
        names = new String[]{"", "", "", "", "", ""};
        autoBuild = true;
        autoAttack = true;
        chasing = false;
        chaseRange = 250;
        upgradeLevel = 0;
        upgradeBase = 0;
        upgradeBonus = 0;
        alarmTimer = 100;
        difficultyBonus = 0;
        mount = null;
        int[] unusedTable = new int[10];
        unusedTable[2] = 1;
        unusedTable[3] = 1;
        unusedTable[4] = 2;
        unusedTable[5] = 2;
        unusedTable[6] = 2;
        unusedTable[7] = 2;
        unusedTable[8] = 1;
        unusedTable[9] = 1;
        turnRequest = false;
        phase = 0;
        gameOver = false;
        nextSkill = 0;
        targetDistance = 0;
        mission = 0;
        missionTicks = 0;
    }

    /**
     * Calls Registry.init(27) before initStatics; the static initializer uses this entry point.
     */
    public static void cinitclone() {
        Registry.init(27);
        initStatics();
    }

    /**
     * Places the player at the screen centre with 100 health and mana; because skills and
     * quickSlots are static, every new Player replaces the previous slot arrays.
     */
    public Player() {
        height    = 52;
        halfWidth = 26;
        setTile(7, 7);
        x = LoopCanvas.screenWidth / 2;
        y = LoopCanvas.screenHeight / 2;
        hp = mana = maxHp = maxMana = 100;
        armor = 0;
        flashTimer = 0;
        state = 0;
        // Two pages of six empty slots; quickSlots gets six null entries for rebuildQuickSlots to
        // fill.
        skills = new InventorySlot[2][];
        quickSlots = new InventorySlot[6];
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new InventorySlot[6];
            for (int j = 0; j < skills[i].length; j++)
                skills[i][j] = new InventorySlot();
        }
        walkFrames = new short[]{4, 5, 6, 7};
        frameTimes = new int[2];
        comboCount = 0;
    }

    /**
     * Zeroes or nulls every static, including the lists and slot arrays, so initStatics has to run
     * again before any method reads them.
     */
    public static void clears() {
        started = false;
        paused = false;
        commandMode = 0;
        page = 0;
        autoTarget = 0;
        defaultMode = 0;
        alarm = 0;
        lastCommand = 0;
        sightRange = 0;
        unusedA = 0;
        unusedB = 0;
        unusedC = 0;
        units = null;
        allies = null;
        enemies = null;
        neutrals = null;
        teamIds = null;
        pendingTeamIds = null;
        keyBuffer = null;
        keyState = null;
        skills = null;
        quickSlots = null;
        cooldowns = null;
        towers = null;
        unusedD = null;
        inventory = null;
        formations = null;
        messages = null;
        unusedP = null;
        unusedE = 0;
        gold = 0;
        maxGold = 0;
        unusedF = 0;
        log = null;
        debugLog = null;
        victory = false;
        unusedH = 0;
        unusedI = 0;
        unusedJ = null;
        unusedK = null;
        pickIndex = 0;
        maxUnits = 0;
        minUnits = 0;
        unusedL = 0;
        unusedM = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        bonusE = 0;
        bonusF = 0;
        upgrades = null;
        unusedN = null;
        unusedO = null;
        blink = false;
        blinkTimer = 0;
        spawnTable = null;
        names = null;
        autoBuild = false;
        autoAttack = false;
        targetX3 = 0;
        targetY3 = 0;
        chasing = false;
        chaseRange = 0;
        upgradeLevel = 0;
        upgradeBase = 0;
        upgradeBonus = 0;
        alarmTimer = 0;
        difficultyBonus = 0;
        mount = null;
        turnRequest = false;
        phase = 0;
        gameOver = false;
        nextSkill = 0;
        targetDistance = 0;
        clock = 0L;
        clockStep = 0L;
        mission = 0;
        missionTicks = 0;
    }

    /**
     * Draws nothing at all when GameScene2.viewMode is 1.
     */
    public final void render(GraphicsWrapper g) {
        if (GameScene2.viewMode == 1) return;
        // State 4 has two looks: grounded it draws the sprite sheet and body; flying it draws a
        // font85 frame that advances every five animFrame ticks and grows taller by animTick / 10.
        if (state == 4) {
            if (!flying) {
                g.drawImage(spriteSheet, drawX + 1, drawY, 3);
                drawBody(g, drawX, drawY - drawHeight);
            } else {
                if (WorldMap.modeB != 4) drawShadow(g, x);
                g.drawRegion(InterfaceDrawer.font85.sheet, 0, ((animFrame / 5) % InterfaceDrawer.font85.frameCount) * InterfaceDrawer.font85.frameHeight, InterfaceDrawer.font85.frameWidth, InterfaceDrawer.font85.frameHeight - 2 + animTick / 10, 0, x - 4, y - drawOffsetY, 36);
            }
        } else drawBase(g, 0);

        // The name tag is hidden while paused or when GameScene2.snowing is 1.
        if (!paused && GameScene2.snowing != 1)
            drawName(g, (byte) 0, 0);
        // When GameScene2.flagG is set, prints the position as "x - y" just below the player.
        if (GameScene2.flagG)
            Fonts.drawer.drawShadowText(g, new StringBuffer(String.valueOf(x)).append(" - ").append(y).toString(), x, y + 5, 2);
    }

    /**
     * Draws back to front: aura, mount back, shadow, lower body, held item, followers, body, mount
     * front, upper body and status, so each later layer covers the earlier ones.
     */
    public final void renderLayers(GraphicsWrapper g) {
        drawAura(g);
        int drawTop = y - drawOffsetY;
        if (mount != null) {
            mount.drawBack(g);
            // With a mount and no draw offset, the body bobs by animTick / 10 instead.
            if (drawOffsetY == 0) {
                drawTop = y - animTick / 10;
            }
            mount.drawMiddle(g);
        } else if (!invisible) {
            drawShadow(g, x - offsetX);
        }
        if (!invisible) {
            drawLowerBody(g, x - offsetX, drawTop);
            drawHeldItem(g);
            // Followers are spaced seven pixels apart to the right; slot starts at the entity
            // count and drops for each follower drawn. With three entities listed, the player
            // included, the first follower drawn from the end sits at +21 and the next at +14.
            int slot = GameScene2.entities.size();
            for (int i = GameScene2.entities.size() - 1; i >= 0; i--) {
                Character2 follower;
                if ((follower = (Character2) GameScene2.entities.get(i)) != this) {
                    // Followers take the player's direction so the group faces the same way.
                    follower.direction = direction;
                    follower.drawFollower(g, x - offsetX + slot * 7, drawTop);
                    slot--;
                }
            }
            drawBody(g, x - offsetX, drawTop);
        }
        if (mount != null) {
            mount.drawFront(g);
        }
        if (!invisible) {
            drawUpperBody(g, x - offsetX, drawTop);
            drawStatus(g);
        }
    }

    /**
     * One frame of player logic; super.update() runs last, after velocities, state and path have
     * been adjusted here.
     */
    public final void update() {
        HudOverlay.tick();
        if (warpMode != 0) updateMode();
        checkTimeout();
        // While a blocking buff or skill effect is active the player stands still, any path is
        // dropped and a pending move task is completed; the talk timer restarts at 150, and
        // alertTimer is set only when it had run out.
        if (isBusy()) {
            velocityX = velocityY = 0;
            if (state == 1)
                state = 0;
            if (moveTask != null) {
                if (moveTask.finished) {
                    moveTask = null;
                } else {
                    moveTask.complete();
                    if (talkTimer <= 0) alertTimer = 20;
                    talkTimer = 150;
                }
            }
            if (path != null) path = null;
            // Buff kind 1 also snaps facing back to defaultFacing.
            if (hasEffect((short) 1)) facing = defaultFacing;
        }
        updateState();
        // In these checks tile flags 0 and 2 count as open and 1 as blocked; running into a
        // blocked tile turns the move into a slide around the corner instead of a stop.
        if (state != 2 && !moving) {
            if (warpMode == 0) {
                if (PirateGame.map.getTileFlag(x + velocityX, y + velocityY) == 1) {
                    int nx = x + velocityX;
                    // The tile index is row * sizeX + column, so tile % sizeX is the column:
                    // column 0 stops the leftward slide from testing off the map, and sizeX - 1
                    // does the same on the right.
                    int tile = (y + velocityY) / WorldMap.tileSize * PirateGame.map.sizeX + nx / WorldMap.tileSize;
                    // Vertical move blocked: slide left if the tile to the left is open at both
                    // the target row and the current row, else right under the same test, else
                    // drop the vertical move.
                    if (velocityY != 0) {
                        if (tile % PirateGame.map.sizeX > 0 && (PirateGame.map.getTileFlag(x + velocityX - WorldMap.tileSize, y + velocityY) == 0 || PirateGame.map.getTileFlag(x + velocityX - WorldMap.tileSize, y + velocityY) == 2) && (PirateGame.map.getTileFlag(x + velocityX - WorldMap.tileSize, y) == 0 || PirateGame.map.getTileFlag(x + velocityX - WorldMap.tileSize, y) == 2)) {
                            velocityX = -moveSpeed;
                            facing = 0;
                            velocityY = 0;
                        } else if (tile % PirateGame.map.sizeX < PirateGame.map.sizeX - 1 && (PirateGame.map.getTileFlag(x + velocityX + WorldMap.tileSize, y + velocityY) == 0 || PirateGame.map.getTileFlag(x + velocityX + WorldMap.tileSize, y + velocityY) == 2) && (PirateGame.map.getTileFlag(x + velocityX + WorldMap.tileSize, y) == 0 || PirateGame.map.getTileFlag(x + velocityX + WorldMap.tileSize, y) == 2)) {
                            velocityX = moveSpeed;
                            facing = 2;
                            velocityY = 0;
                        } else {
                            velocityY = 0;
                        }
                    } else if (velocityX != 0) {
                        // Horizontal move blocked: if the tile above is closed at either the
                        // target or the current column, slide down when both tiles below are open;
                        // otherwise slide up. The horizontal speed is dropped in every case.
                        if (PirateGame.map.getTileFlag(x + velocityX, y + velocityY - WorldMap.tileSize) != 0 && PirateGame.map.getTileFlag(x + velocityX, y + velocityY - WorldMap.tileSize) != 2 || PirateGame.map.getTileFlag(x, y + velocityY - WorldMap.tileSize) != 0 && PirateGame.map.getTileFlag(x, y + velocityY - WorldMap.tileSize) != 2) {
                            if ((PirateGame.map.getTileFlag(x + velocityX, y + velocityY + WorldMap.tileSize) == 0 || PirateGame.map.getTileFlag(x + velocityX, y + velocityY + WorldMap.tileSize) == 2) && (PirateGame.map.getTileFlag(x, y + velocityY + WorldMap.tileSize) == 0 || PirateGame.map.getTileFlag(x, y + velocityY + WorldMap.tileSize) == 2)) {
                                velocityY = moveSpeed;
                                facing = 3;
                            }
                        } else {
                            velocityY = -moveSpeed;
                            facing = 1;
                        }
                        velocityX = 0;
                    }
                    // With nothing left to move, return to state 0 unless in state 4.
                    if (velocityX == 0 && velocityY == 0 && state != 4) state = 0;
                } else if (WorldMap.modeB == 4) {
                    if (agent != null && id == agent.id) {
                        agent.setPosition(velocityX, velocityY);
                        for (int i = 0; i < GameScene2.entities.size(); i++) {
                            Character2 other;
                            if ((other = (Character2) GameScene2.entities.get(i)) != this && other.agent != null
                                    && other.id == other.agent.id && Character2.isInArea(other.x, other.y, 50, 50)) {
                                other.agent.setPosition(0, 0);
                                if (MathUtil.rectanglesOverlap(agent, other.agent) && (velocityX > 0 && x < other.x || velocityX < 0 && x > other.x || velocityY > 0 && y <= other.y || velocityY < 0 && y > other.y)) {
                                    if (state != 4)
                                        state = 0;
                                    velocityX = 0;
                                    velocityY = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // standing on a blocked tile: search outward in a spiral for a free one
                if (velocityX == 0 && velocityY == 0 && WorldMap.isUnitStep(PirateGame.map.getTileFlag(x, y))) {
                    // Probes run in coordinates multiplied by 1000 and divide back to pixels only
                    // for the tile test. The angle steps by 44 and wraps at 360, giving nine
                    // probes per ring (0, 44, ..., 352) before the radius grows by 24; negative
                    // positions are skipped and the loop ends only once an open tile is found.
                    int radius = 24;
                    int baseX = x * 1000;
                    int baseY = y * 1000;
                    int angle = 0;
                    boolean found;
                    do {
                        found = false;
                        int px = baseX + MathUtil.cos(angle) * radius;
                        int py = baseY + MathUtil.sin(angle) * radius;
                        int flag;
                        if (px >= 0 && py >= 0 && ((flag = PirateGame.map.getTileFlag(px / 1000, py / 1000)) == 0 || flag == 2)) {
                            x = px / 1000;
                            y = py / 1000;
                            stopMoving();
                            found = true;
                        }
                        angle += 44;
                        if (angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while (!found);
                }
            }
        }
        if (WorldMap.modeB == 3) retarget();
        // With no health left: cancel queued and moving tasks, switch combat off, empty the HUD
        // inventory and count idleTime; knockback(null) is called on every frame once idleTime
        // reaches 40.
        if (hp <= 0) {
            hp = mana = 0;
            if (state != 4) {
                if (queuedTask != null)
                    queuedTask = null;
                if (moveTask != null)
                    moveTask.finished = true;
                if (path != null)
                    path = null;
                setCommand(false);
                PlayScreen.inventory.clear();
                followMouse();
                idleTime++;
                if (idleTime >= 40)
                    knockback((Character2) null);
            }
            // alarmTimer starts at 100 and drops once per frame, so the first flag goes out on the
            // 101st frame at zero health and later ones every 101 frames.
            if (alarm != 0) {
                if (alarmTimer <= 0) {
                    PacketSender2.getInstance().sendFlagOne();
                    alarmTimer = 100;
                } else {
                    alarmTimer--;
                }
            }
        }
        // Path entries pack a tile pair, high byte column and low byte row; spawnTotal indexes the
        // next entry. Once within moveSpeed of the current target the next tile centre becomes the
        // target; with a tile size of 24 the entry 0x0305 gives (84, 132). Past the last entry the
        // path is dropped.
        if (path != null) {
            if (MathUtil.abs(x - targetX) <= moveSpeed && MathUtil.abs(y - targetY) <= moveSpeed)
                if (spawnTotal > path.length - 1) {
                    spawnTotal = 0;
                    path = null;
                } else {
                    byte tileX = (byte) (path[spawnTotal] >> 8);
                    byte tileY = (byte) path[spawnTotal];
                    targetX = tileX * WorldMap.tileSize + WorldMap.tileSize / 2;
                    targetY = tileY * WorldMap.tileSize + WorldMap.tileSize / 2;
                    spawnTotal++;
                }
            moveTowardTarget();
        } else if (!started) {
            started = true;
            anchorX = x;
            anchorY = y;
        }
        HudOverlay.updatePosition(this);
        if (pendingTeamIds != null) {
            teamIds = new short[pendingTeamIds.length];
            for (int i = 0; i < pendingTeamIds.length; i++)
                teamIds[i] = pendingTeamIds[i];

            pendingTeamIds = null;
        }
        // Every 20th frame in map mode 4, idle agents overlapping the player are nudged: one that
        // moved at least 48 pixels since its last nudge gets a random nearby target, redrawn up to
        // four times to avoid step tiles with the last draw kept; any other is sent back to its
        // previous spot.
        if (WorldMap.modeB == 4 && agent != null && agent.id == id && PirateGame.frameCounter % 20 == 0) {
            agent.setPosition(0, 0);
            for (int i = 0; i < GameScene2.entities.size(); i++) {
                Character2 other;
                if ((other = (Character2) GameScene2.entities.get(i)) != this && other.agent != null && other.agent.id == other.id && other.velocityX == 0 && other.velocityY == 0) {
                    other.agent.setPosition(0, 0);
                    if (MathUtil.rectanglesOverlap(agent, other.agent)) {
                        if (MathUtil.abs(other.prevX - other.x) >= 48 || MathUtil.abs(other.prevY - other.y) >= 48) {
                            int newX = 0;
                            int newY = 0;
                            for (int attempt = 0; attempt < 4; attempt++) {
                                newX = other.x + MathUtil.randomSignedRange(24, 48);
                                newY = other.y + MathUtil.randomSignedRange(24, 48);
                                if (!WorldMap.isUnitStep(PirateGame.map.getTileFlag(newX, newY))) break;
                            }

                            other.targetX = newX;
                            other.targetY = newY;
                            other.prevX = other.x;
                            other.prevY = other.y;
                            continue;
                        }
                        other.targetX = other.prevX;
                        other.targetY = other.prevY;
                        other.prevX = other.x;
                        other.prevY = other.y;
                    }
                }
            }
        }
        // pickTarget and followMouse run before the automatic routines so those read a fresh
        // target and soft-key set.
        pickTarget(false);
        followMouse();
        shootTimer++;
        hitTimer++;
        // Labelled so the gameOver notice can leave the automatic routines without reaching the
        // marking loop.
        autoPlay:
        {
            if (state != 4 && hp > 0 && !paused) {
                // Health (category 1) and mana (category 2) items are used when canUseSkill
                // reports the level at or below the slider threshold; the chosen item is kept
                // until it runs out or 500 updates pass, then findFreeUnit picks again.
                if (autoBuild) {
                    if (canUseSkill((byte) 1)) {
                        if (shootSound == null || shootSound.quantity <= 0 || shootTimer >= 500) {
                            shootSound = findFreeUnit((byte) 1);
                            shootTimer = 0;
                        }
                        if (shootSound != null && shootSound.quantity > 0)
                            shootSound.onTick();
                    }
                    if (canUseSkill((byte) 2)) {
                        if (hitSound == null || hitSound.quantity <= 0 || hitTimer >= 500) {
                            hitSound = findFreeUnit((byte) 2);
                            hitTimer = 0;
                        }
                        if (hitSound != null && hitSound.quantity > 0)
                            hitSound.onTick();
                    }
                }
                // Automatic combat runs only while commandMode is on, the player is not in state 2
                // and PlayScreen.showHint is set; mode 2 makes think try one shuffled slot per
                // call.
                if (commandMode > 0 && state != 2 && PlayScreen.showHint) {
                    think(commandMode == 2);
                    if (autoTarget == 1 && OptionsScene.entries != null && PirateGame.frameCounter % 5 == 1) {
                        Equipment equip;
                        // The empty loop stops at the first entry whose [1] is 1, whose equipment
                        // exists, is affordable, is off cooldown and casts through tryCast;
                        // short-circuiting means tryCast runs only after the other tests pass.
                        for (int i = 0; i < OptionsScene.entries.length && (OptionsScene.entries[i][1] != 1 || (equip = Equipment.findById(OptionsScene.entries[i][0])) == null || scaledCost(equip.accuracy) > mana || !BuffIcon.obtain(equip.buffKind).isFinished() || !tryCast(equip)); i++)
                            ;
                    }
                }
                if (autoAttack) {
                    // Every 200th frame: if already full, show the notice and skip marking for
                    // this frame; otherwise turn gameOver on once units reaches maxUnits.
                    if (PirateGame.frameCounter % 200 == 0) {
                        if (gameOver) {
                            PlayScreen.showMessage(Strings.inventoryFullMessage, Fonts.messageStyle);
                            break autoPlay;
                        }
                        if (units.size() >= maxUnits)
                            gameOver = true;
                    }
                    for (int i = 0; i < GameScene2.entities.size(); i++) {
                        Character2 other = (Character2) GameScene2.entities.get(i);
                        // Each entity not yet marked and without an owner is judged: non-empty
                        // speech excludes it, types 5 and 7 always qualify, types 3 and 4 qualify
                        // through the OptionGridPage selections, and any other type never does.
                        if (other != null && !other.marked && other.owner == null) {
                            boolean mark = false;
                            if (other.speech != "") {
                                mark = false;
                            } else if (other.type != 5 && other.type != 7) {
                                if (other.type == 4 || other.type == 3) {
                                    boolean eligible = false;
                                    if (other.type == 4) {
                                        // Type 4 tier 5 follows selections[2], where 0 means take
                                        // it. Other tiers follow selections[1]: 0 takes all, 1
                                        // only tier 6, 2 only tier 4, 3 none.
                                        if (other.tier == 5) {
                                            eligible = OptionGridPage.selections[2] == 0;
                                        } else if (OptionGridPage.selections[1] != 3) {
                                            eligible = OptionGridPage.selections[1] == 0 || other.tier == 4 && OptionGridPage.selections[1] == 2 || other.tier == 6 && OptionGridPage.selections[1] == 1;
                                        }
                                    } else if (other.type == 3 && !gameOver && OptionGridPage.selections[0] != 3) {
                                        // Type 3 follows selections[0]: 0 takes all, 3 none, any
                                        // other value takes tiers above it; after gameOver no
                                        // type-3 entity qualifies.
                                        eligible = OptionGridPage.selections[0] == 0 || other.tier > OptionGridPage.selections[0];
                                    }
                                    if (eligible)
                                        mark = true;
                                }
                            } else {
                                mark = true;
                            }

                            // Qualifying entities inside sightRange are reported once and flagged
                            // marked, so later frames skip them.
                            if (mark && Character2.distance(x, y, other.x, other.y) < sightRange) {
                                PacketSender2.getInstance().sendShortByte2(other.id, other.type);
                                other.marked = true;
                            }
                        }
                    }
                }
            } else {
                // In state 4, with no health or while paused, combat mode is switched off.
                setCommand(false);
            }
        }
        // A direct move ends once within moveSpeed on both axes; any tile path is discarded while
        // it runs.
        if (moving) {
            continueMove();
            if (path != null) path = null;
            if (MathUtil.abs(x - targetX) < moveSpeed && MathUtil.abs(y - targetY) < moveSpeed) moving = false;
        } else if (path == null && moveTask != null) {
            if (moveTask.finished) moveTask = null;
            else moveTask.step();
        }
        // Counts each cooldown down by real elapsed time: countdown 1000 with expireTime 5000 and
        // lastTimeMillis 5040 becomes 960, and expireTime becomes 5040. Icons stop updating once
        // countdown is at or below -150.
        Enumeration keys = cooldowns.keys();
        String k;
        while (keys.hasMoreElements()) {
            k = (String) keys.nextElement();
            BuffIcon icon = (BuffIcon) cooldowns.get(k);
            if (icon.countdown > -150) {
                icon.countdown -= (PirateGame.lastTimeMillis - icon.expireTime);
                icon.expireTime = PirateGame.lastTimeMillis;
            }
        }
        if (!blink) {
            blinkTimer++;
            if (blinkTimer > 60) {
                blink = true;
                blinkTimer = 0;
            }
        }
        // GameScene2.paused is lifted on every frame unless the player is in state 2.
        if (GameScene2.paused && state != 2) GameScene2.paused = false;
        // Animates the clock down to clockBase: the first frame only sets the step to a tenth of
        // the gap, at least 100, while holding the message area. A gap of 5000 gives steps of 500
        // over ten frames; a gap of 500 gives 50, raised to 100, so five frames. The last step
        // snaps to clockBase.
        if (clock > clockBase) {
            PlayScreen.messageHold = 60;
            PlayScreen.messageCount = 0;
            if (clockStep == 0) {
                clockStep = (clock - clockBase) / 10;
                if (clockStep < 100) clockStep = 100;
            } else {
                clock -= clockStep;
                if (clock <= clockBase) {
                    clock = clockBase;
                    clockStep = 0;
                }
            }
        } else {
            clock = clockBase;
            clockStep = 0;
        }
        // Mission sequence: outside the current region and with an anchor set, it paths to the
        // anchor; after the path is walked it picks an enemy, switches combat on and logs a line;
        // afterwards every 200 frames it reinstates combat if it was turned off, and ends once
        // combat is still on.
        if (mission != 4) {
            if (mission == 0) {
                missionTicks = 0;
                if (!PirateGame.map.isCurrentRegion())
                    if (targetX3 != 0 && targetY3 != 0)
                        mission = 1;
                    else mission = 4;
                else mission = 4;
            } else if (mission == 1) {
                RadarController.onStart();
                GameScene2.session.targetX = GameScene2.session.x;
                GameScene2.session.targetY = GameScene2.session.y;
                // findPath takes the destination tile first and the start tile second, as walkTo
                // also passes them.
                path = PirateGame.map.findPath(targetX3 / WorldMap.tileSize, targetY3 / WorldMap.tileSize, x / WorldMap.tileSize, y / WorldMap.tileSize, 200, this);
                mission = 2;
            } else if (mission == 2) {
                // path becomes null once update walks past its last entry, which moves the
                // sequence on.
                if (path == null) {
                    findNearestEnemy();
                    setCommand(true);
                    mission = 5;
                    debugLog = new StringBuffer(String.valueOf(debugLog)).append(Strings.reloginMessage).append(PirateGame.getClockText()).append("\n").toString();
                    PirateGame.messageBox.showDialog(Strings.systemLabel, "", debugLog, (byte) 1, false);
                }
            } else if (mission == 5)
                if (++missionTicks % 200 == 0) {
                    // Up to ten searches for a type-1 target before combat is switched back on;
                    // finding none still re-enables it.
                    if (commandMode != defaultMode) {
                        int retry = 0;
                        do {
                            retry++;
                            findNearestEnemy();
                        } while (retry != 10 && (GameScene2.target == null || GameScene2.target.type != 1));
                        setCommand(true);
                        missionTicks = 0;
                    } else mission = 4;
                }
        }
        if (exiting) {
            exitTimer++;
            if (exitTimer > 87) {
                PirateGame.gameScene.setSelecting(false);
                PacketSender2.getInstance().sendVoteStatus((byte) 3);
            }
        }
        // The superclass update runs after all player logic, so it sees the adjusted velocities
        // and state.
        super.update();
        if (RadarController.unusedCounter < 500) RadarController.unusedCounter = 500;
    }

    /**
     * Lane runner step for a player with an agent: applies velocity, slides between four lanes 24
     * pixels apart, feeds the agent animation frames, and dodges or retreats from enemies by mode
     * and phase.
     */
    public final void moveStep() {
        if (agent != null) {
            y += velocityY;
            x += velocityX;
            if (laneCooldown > 0) laneCooldown--;
            // Runs at most once, since it sets lastLane to lane; a changed lane starts a six-tick
            // slide at 4 pixels per tick toward it and a 50-tick cooldown.
            for (; lane != lastLane; ) {
                moveTimer = 6;
                velocityY = lane > lastLane ? 4 : -4;
                lastLane = lane;
                laneCooldown = 50;
            }
            // A dodge request snaps y onto the settled lane unless sliding, then moves one lane
            // aside: lane 0 can only go to 1, lane 3 only to 2, middle lanes pick a side at
            // random. Lane y is groundY - 48 + lastLane * 24, so lanes 0 to 3 sit at groundY - 48,
            // - 24, + 0 and + 24.
            if (turnRequest) {
                if (moveTimer == 0) y = GameScene.groundY - 48 + lastLane * 24;
                if (lane == 0) {
                    lane++;
                } else if (lane == 3) {
                    lane--;
                } else if (MathUtil.nextIntBelow(2) == 0) lane++;
                else lane--;
                turnRequest = false;
            }
            if (agent != null) agent.moveTo(x, y, 0, (byte) direction);
            if (velocityY != 0) agent.applyModeOffset();
            // When the slide ends, y snaps exactly onto the new lane.
            if (moveTimer > 0) {
                moveTimer--;
                if (moveTimer == 0) {
                    velocityY = 0;
                    y = GameScene.groundY - 48 + lastLane * 24;
                }
            }
            // Agent frames are fed on every 8th and every 6th frame, plus a one-in-four random
            // frame with direction 0 swapped to 2 and any other to 0.
            if (PirateGame.frameCounter % 8 == 0) agent.setFrame(x, y, -1, (byte) direction, -3);
            if (MathUtil.nextIntBelow(4) == 0)
                agent.setFrame(x, y, 0, (byte) (direction == 0 ? ((byte) 2) : ((byte) 0)), -3);
            if (PirateGame.frameCounter % 6 == 0) agent.setFrame(x, y, 2, (byte) direction, -3);
            if (agent != null) agent.syncPosition();
            // In mode 0, with the cooldown over and no slide pending, each tick has a one-in-120
            // chance of drifting to a neighbouring lane.
            if (laneCooldown <= 0 && MathUtil.nextIntBelow(120) == 0 && lastLane == lane && mode == 0) {
                if (lane == 0) {
                    lane++;
                } else if (lane == 3) {
                    lane--;
                } else if (MathUtil.nextIntBelow(2) == 0) lane++;
                else lane--;
            }
            if (mode == 0 || mode == 2) {
                // An enemy in the same lane whose x + offset lies strictly between laneHeight + 80
                // and laneHeight + 120 triggers a dodge; the early return also skips
                // advanceTimeline for this tick.
                for (int i = 0; i < GameScene.enemies.size(); i++)
                    if (((MoveData) GameScene.enemies.get(i)).lane == lane && ((MoveData) GameScene.enemies.get(i)).x + ((MoveData) GameScene.enemies.get(i)).offset > GameScene.laneHeight + 80 && ((MoveData) GameScene.enemies.get(i)).x + ((MoveData) GameScene.enemies.get(i)).offset < GameScene.laneHeight + 120) {
                        turnRequest = true;
                        return;
                    }

                // Phase 2 ends when no enemies remain or after 100 ticks: scrolling stops and the
                // session moves right at 5 per tick until it passes screenWidth - 50, where the
                // run restarts.
                if (phase == 2) {
                    waitTicks++;
                    if (GameScene.enemies.size() == 0 || waitTicks > 100) {
                        phase = 12;
                        GameScene.scrollSpeed = 0;
                        GameScene2.session.velocityX = 5;
                    }
                }
                if (phase == 12 && x > LoopCanvas.screenWidth - 50)
                    GameScene.restart();
            } else if (mode == 1)
                if (phase == 0) {
                    // Mode 1 reacts to an enemy between laneHeight + 50 and + 65 in its lane by
                    // halting the scroll and backing left, drifting down from lanes 0 and 1 and up
                    // from lanes 2 and 3; once off the left edge it sends the result and enters
                    // phase 11.
                    for (int i = 0; i < GameScene.enemies.size(); i++)
                        if (((MoveData) GameScene.enemies.get(i)).lane == lane && ((MoveData) GameScene.enemies.get(i)).x + ((MoveData) GameScene.enemies.get(i)).offset > GameScene.laneHeight + 50 && ((MoveData) GameScene.enemies.get(i)).x + ((MoveData) GameScene.enemies.get(i)).offset < GameScene.laneHeight + 65) {
                            phase = 1;
                            GameScene.scrollSpeed = 0;
                            GameScene2.session.velocityX = -3;
                            if (lastLane < 2)
                                GameScene2.session.velocityY = 1;
                            else GameScene2.session.velocityY = -1;
                            return;
                        }
                } else if (phase == 1 && x < 0) {
                    PacketSender2.getInstance().sendBytePair2((byte) 1, (byte) 0);
                    phase = 11;
                }
        }
        advanceTimeline();
        canUseSkill(lastMode);
    }

    /**
     * Reports whether a recovery item should be used: skill 1 compares the health percentage with
     * the first slider level and is false in regions 985 and 986; skill 2 compares the mana
     * percentage with the second. Integer division applies, so mana 45 of 150 gives 30, true for a
     * level of 30.
     */
    private boolean canUseSkill(byte skill) {
        if (skill == 1) {
            if (PirateGame.map.regionId == 986 || PirateGame.map.regionId == 985) return false;
            if (hp * 100 / maxHp <= LevelSliderPage.firstLevel) return true;
        } else if (skill == 2 && mana * 100 / maxMana <= LevelSliderPage.secondLevel) {
            return true;
        }
        return false;
    }

    /**
     * Returns the type-4 item of the given category with quantity left: toggleMode 0 takes the
     * smallest offset, 1 the largest, and any other value keeps the first found. Null when none
     * qualifies.
     */
    private static InventoryItem findFreeUnit(byte side) {
        InventoryItem closest = null;
        for (int i = 0; i < units.size(); i++) {
            InventoryItem item = (InventoryItem) units.get(i);
            if (item.type == 4 && side == item.category && item.quantity > 0 && (closest == null || LevelSliderPage.toggleMode == 0 && item.offset < closest.offset || LevelSliderPage.toggleMode == 1 && item.offset > closest.offset))
                closest = item;
        }
        return closest;
    }

    /**
     * Wander routine for map mode 3: keeps the trade and inventory soft keys, pings the server
     * every 125 frames, and on every 75th frame, or any frame before the first plan, has a
     * one-in-three chance of walking to a new random entry of wanderTargets.
     */
    public final void retarget() {
        if (PirateGame.gameScene.leftAction != PirateGame.gameScene.buttonTrade || PirateGame.gameScene.rightAction != PirateGame.gameScene.buttonInventory) {
            PirateGame.gameScene.leftAction = PirateGame.gameScene.buttonTrade;
            PirateGame.gameScene.rightAction = PirateGame.gameScene.buttonInventory;
            pendingAction = null;
        }
        if (PirateGame.frameCounter % 125 == 0)
            PacketSender2.getInstance().sendByte10((byte) 0);
        if ((PirateGame.frameCounter % 75 == 0 || !searching) && MathUtil.nextIntBelow(3) == 0 && state != 2) {
            GameScene2.session.targetX = GameScene2.session.x;
            GameScene2.session.targetY = GameScene2.session.y;
            if (GameScene2.session.path != null)
                GameScene2.session.spawnTotal = 1;
            // Up to ten draws for an index different from the last; if all ten repeat it, the old
            // index is reused.
            for (int i = 0; i < 10; i++) {
                int index = MathUtil.nextIntBelow(wanderTargets.length);
                if (index != pickIndex) {
                    pickIndex = index;
                    break;
                }
            }

            path = PirateGame.map.findPath(wanderTargets[pickIndex][0], wanderTargets[pickIndex][1], GameScene2.session.x / WorldMap.tileSize, GameScene2.session.y / WorldMap.tileSize, 200, this);
            commandMode = 0;
            searching = true;
        }
        // With no path, combat mode is switched on until the next wander plan turns it off.
        if (path == null)
            setCommand(true);
    }

    /**
     * Reads input each frame; ignored in map mode 3 and while warping. Direction keys need the
     * player idle enough, while skill, button and menu keys are handled even when paused.
     */
    public final void handleKeys() {
        if (WorldMap.modeB == 3 || warpMode != 0)
            return;

        if (!paused) {
            boolean flag1 = false;
            // Direction keys are read only outside states 2, 3 and 4, after start-up, with no path
            // and with health left; velocity is cleared first so releasing every key stops the
            // player.
            if (state != 4 && state != 2 && state != 3 && started && path == null && hp > 0) {
                velocityX = 0;
                velocityY = 0;
                // remember the order in which direction keys were pressed
                for (int i = 0; i < 4; i++)
                    if (PirateGame.isMoveGroupHeld(i)) {
                        if (keyTimes[i] == -1) {
                            keyTimes[i] = keyCounter;
                            keyCounter++;
                        }
                    } else keyTimes[i] = -1;
                int keyToUse = -1;
                int lastKeyUsedTime = -1;
                // Picks the most recently pressed key still held: holding left (stamp 0) and then
                // up (stamp 1) moves up, and releasing up lets left win again.
                for (int i = 0; i < keyTimes.length; i++)
                    if (keyTimes[i] > lastKeyUsedTime) {
                        lastKeyUsedTime = keyTimes[i];
                        keyToUse = i;
                    }

                // Left and right also set facing; up and down keep the facing and use runSpeed in
                // map mode 4.
                if (keyToUse >= 0)
                    switch (keyToUse) {
                        case 0:
                            state = 1;
                            facing = 0;
                            velocityX = -moveSpeed;
                            velocityY = 0;
                            break;

                        case 1:
                            state = 1;
                            if (WorldMap.modeB == 4)
                                velocityY = -runSpeed;
                            else
                                velocityY = -moveSpeed;
                            velocityX = 0;
                            break;

                        case 2:
                            state = 1;
                            facing = 2;
                            velocityX = moveSpeed;
                            velocityY = 0;
                            break;

                        case 3:
                            state = 1;
                            if (WorldMap.modeB == 4)
                                velocityY = runSpeed;
                            else
                                velocityY = moveSpeed;
                            velocityX = 0;
                            break;
                    }
                else
                    keyCounter = 0;
                // frameIndex counts idle frames unless it is -1; any movement restarts it at 0,
                // switches combat off and cancels the move task.
                if (velocityX == 0 && velocityY == 0) {
                    if (frameIndex != -1) frameIndex++;
                } else {
                    flag1 = true;
                    frameIndex = 0;
                    setCommand(false);
                }
            }
            if (flag1)
                moveTask = null;

            // Action 6 with a target switches the HUD renderer to mode 2 outside the current
            // region.
            if (PirateGame.isActionHeld(6) && GameScene2.target != null) {
                PirateGame.clearActionKeys(6);
                if (!PirateGame.map.isCurrentRegion())
                    GameScene2.hudRenderer.setMode(2);
            }
            if (PirateGame.isActionHeld(8)) {
                PirateGame.clearActionKeys(8);
                PirateGame.gameScene.buttonRun.press();
            }
        }
        // Only the first held of actions 1, 3, 5, 7 and 9 fires, mapped to slots 0 to 4; useSkill
        // clears all input itself.
        if (PirateGame.isActionHeld(1))
            useSkill(0);
        else if (PirateGame.isActionHeld(3))
            useSkill(1);
        else if (PirateGame.isActionHeld(5))
            useSkill(2);
        else if (PirateGame.isActionHeld(7))
            useSkill(3);
        else if (PirateGame.isActionHeld(9))
            useSkill(4);
        if (PirateGame.isActionHeld(10)) {
            PirateGame.clearActionKeys(10);
            PirateGame.gameScene.buttonSkills.press();
        }

        // keyHit 40, or 12 with pointer events, presses Move; 41 or 13 presses Attack. Both codes
        // of a pair are cleared either way.
        if (PirateGame.keyHit[40] || PirateGame.hasPointerEvents && PirateGame.keyHit[12]) {
            PirateGame.clearKeyHit(40);
            PirateGame.clearKeyHit(12);
            PirateGame.gameScene.buttonMove.press();
        }
        if (PirateGame.keyHit[41] || PirateGame.hasPointerEvents && PirateGame.keyHit[13]) {
            PirateGame.clearKeyHit(41);
            PirateGame.clearKeyHit(13);
            PirateGame.gameScene.buttonAttack.press();
        }
        // Action 4 resets the PvP screen on pointer devices and calls castSkill(4) otherwise.
        if (PirateGame.isActionHeld(4)) {
            PirateGame.clearActionKeys(4);
            if (PirateGame.hasPointerEvents)
                PlayScreen.resetPvp();
            else
                castSkill((byte) 4);
        }
        // With the special key held, actions 11 to 16 go through castSkill and 15 presses Exit;
        // the first match returns, so one fires per frame.
        if (PirateGame.isSpecialHeld()) {
            if (PirateGame.isActionHeld(11)) {
                PirateGame.clearActionKeys(11);
                castSkill((byte) 11);
                return;
            }
            if (PirateGame.isActionHeld(12)) {
                PirateGame.clearActionKeys(12);
                castSkill((byte) 12);
                return;
            }
            if (PirateGame.isActionHeld(13)) {
                PirateGame.clearActionKeys(13);
                castSkill((byte) 13);
                return;
            }
            if (PirateGame.isActionHeld(14)) {
                PirateGame.clearActionKeys(14);
                castSkill((byte) 14);
                return;
            }
            if (PirateGame.isActionHeld(16)) {
                PirateGame.clearActionKeys(16);
                castSkill((byte) 16);
                return;
            }
            if (PirateGame.isActionHeld(15)) {
                PirateGame.clearActionKeys(15);
                PirateGame.gameScene.buttonExit.press();
            }
        }
    }

    /**
     * Opens the main menu bar from the game scene and, if it became the main screen, preselects
     * the entry for the key: 11 to 0, 16 to 1, 13 to 2, 14 to 3, 12 to 4, and 4 to 5 only when the
     * bar has six items.
     */
    private void castSkill(byte skill) {
        PacketSender2 sender = PacketSender2.getInstance();
        sender.sendSignal2();
        PirateGame.mainMenuItem.setSelectedIndex((byte) 0);
        PirateGame.mainMenuBar.enter(PirateGame.gameScene);
        stopMoving();
        PirateGame.clearAllInput();
        if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
            if (skill == 11)
                PirateGame.mainMenuBar.selectedAction = 0;
            else if (skill == 12)
                PirateGame.mainMenuBar.selectedAction = 4;
            else if (skill == 13)
                PirateGame.mainMenuBar.selectedAction = 2;
            else if (skill == 14)
                PirateGame.mainMenuBar.selectedAction = 3;
            else if (skill == 16)
                PirateGame.mainMenuBar.selectedAction = 1;
            else if (skill == 4 && PirateGame.mainMenuBar.menuItems.size() == 6)
                PirateGame.mainMenuBar.selectedAction = 5;
            PirateGame.mainMenuBar.refreshButtons();
            PirateGame.mainMenuBar.activeMenu.resetMode();
        }
    }

    /**
     * Keeps GameScene2.target valid and fills it when empty; with callPet true, type-2 entities
     * are left out. Does nothing while RadarController is active.
     */
    public final void pickTarget(boolean callPet) {
        if (RadarController.active) return;

        if (GameScene2.target != null) {
            // A type-1 target in state 4 or flying is dropped, as is any target beyond sightRange
            // + 29999.
            if (GameScene2.target.type == 1 && (GameScene2.target.state == 4 || GameScene2.target.flying) || Character2.distance(GameScene2.target.x, GameScene2.target.y, x, y) > sightRange + 29999) {
                GameScene2.target = null;
                PirateGame.gameScene.activeAction = null;
                if (PlayScreen.pendingTarget) {
                    PlayScreen.pendingTarget = false;
                }
            }
        }
        // In state 2 or 4 a stale target can still be dropped, but no new one is chosen.
        if (state == 2 || state == 4) return;
        if (GameScene2.target == null) {
            int count = GameScene2.entities.size();
            // Clamps scanIndex to the list; with an empty list it becomes -1 and the loop does not
            // run.
            if (scanIndex > count - 1)
                scanIndex = count - 1;
            int closest = 1000, priority = -1, bestIndex = scanIndex;
            Character2 bestTarget = null;
            for (int i = 0; i < count; i++) {
                Character2 entity = (Character2) GameScene2.entities.get((i + scanIndex) % count);
                int cost;
                if ((cost = Character2.distance(entity.x, entity.y, x, y)) <= sightRange) {
                    int thisPriority;
                    // Priority: type 2 is 3, types 3 and 4 are 2, type 1 is 1, type 0 is 0, others
                    // -1. A candidate must be within sightRange and rank at least as high as the
                    // best so far; closest starts at 1000. With type-3 entities at 100 and 80 and
                    // a type-1 at 20, the type-3 at 80 wins.
                    if ((thisPriority = ((byte) (entity.type == 1 ? 1 : entity.type == 0 ? 0 : entity.type == 2 ? 3 : (entity.type == 3 || entity.type == 4) ? 2 : -1))) >= priority) {
                        if (!isHostile(entity))
                            if (entity.type != 2 || !callPet)
                                // prefer a higher priority, otherwise the closer entity
                                if (cost < closest || thisPriority > priority) {
                                    bestTarget = entity;
                                    closest = cost;
                                    bestIndex = (i + scanIndex) % count;
                                    priority = thisPriority;
                                }
                    }
                }
            }
            if (bestTarget != null) {
                scanIndex = bestIndex;
                GameScene2.target = bestTarget;
                // On key-only devices the target's overlay becomes the active soft-key action.
                if (!PirateGame.hasPointerEvents)
                    PirateGame.gameScene.activeAction = GameScene2.target.getOverlay();
            }
        }
    }

    /**
     * Returns false only for entities that may be picked: not the session, in play (neither state
     * 4 nor flying, or of type 0), on screen, not the current target and not of type 10. Callers
     * skip every entity for which it returns true.
     */
    private static boolean isHostile(Character2 c) {
        if (c != GameScene2.session && (c.state != 4 && !c.flying || c.type == 0) && !c.offScreen
                && (GameScene2.target == null || c != GameScene2.target) && c.type != 10)
            return false;
        return true;
    }

    /**
     * Steps the target to the next eligible entity after the current one in list order, wrapping
     * to the start; combat mode is switched off first.
     */
    public final void autoSelect() {
        setCommand(false);
        if (state == 2) return;
        int start = -1;
        if (GameScene2.target != null) {
            for (int i = 0; i < GameScene2.entities.size(); i++)
                if ((Character2) GameScene2.entities.get(i) == GameScene2.target) {
                    start = i;
                    break;
                }

        }
        // With targetType 0, type-0 entities after the current target are tried first; then any
        // eligible entity after it, with type 0 excluded when targetType is 0; then the list from
        // the start up to the current target.
        if (targetType == 0) {
            if (start >= 0) {
                for (int i = start; i < GameScene2.entities.size(); i++) {
                    Character2 character = (Character2) GameScene2.entities.get(i);
                    if (character.type == 0 && !isHostile(character) && Character2.distance(character.x, character.y, x, y) < sightRange) {
                        GameScene2.target = character;
                        if (!PirateGame.hasPointerEvents)
                            PirateGame.gameScene.activeAction = GameScene2.target.getOverlay();
                        return;
                    }
                }
            } else start = GameScene2.entities.size();
        }
        if (start >= 0) {
            for (int i = start; i < GameScene2.entities.size(); i++) {
                Character2 character = (Character2) GameScene2.entities.get(i);
                if (!isHostile(character) && (targetType != 0 || character.type != 0) && Character2.distance(character.x, character.y, x, y) < sightRange) {
                    GameScene2.target = character;
                    if (!PirateGame.hasPointerEvents)
                        PirateGame.gameScene.activeAction = GameScene2.target.getOverlay();
                    return;
                }
            }
        } else start = GameScene2.entities.size();

        for (int i = 0; i < start; i++) {
            Character2 character = (Character2) GameScene2.entities.get(i);
            if (!isHostile(character) && (targetType != 0 || character.type != 0) && Character2.distance(character.x, character.y, x, y) < sightRange) {
                GameScene2.target = character;
                if (!PirateGame.hasPointerEvents)
                    PirateGame.gameScene.activeAction = GameScene2.target.getOverlay();
                return;
            }
        }
    }

    /**
     * Picks the closest type-1 entity not in state 4 and not marked, strictly within one and a
     * half sightRange (300 for a range of 200). The target is left unchanged when nothing
     * qualifies.
     */
    private void findNearestEnemy()
    {
        int closest = sightRange * 3 / 2;
        Character2 bestTarget = null;
        for (int i = 0; i < GameScene2.entities.size(); i++) {
            Character2 entity;
            if ((entity = (Character2) GameScene2.entities.get(i)) != null) {
                if (entity.state != 4 && !entity.marked && entity.type != 10) {
                    if (entity.type == 1) {
                        int cost = Character2.distance(x, y, entity.x, entity.y);
                        if (cost < closest) {
                            bestTarget = entity;
                            closest = cost;
                        }
                    }
                }
            }
        }
        if (bestTarget != null) {
            GameScene2.target = bestTarget;
            idleTicks = 0;
        } else idleTicks++;
    }

    /**
     * Fires slot idx of the current page. While paused it instead records the key as a message
     * particle, keeping the last four, and sends it.
     */
    public final void useSkill(int idx) {
        PirateGame.clearAllInput();
        if (paused) {
            Particle newMessage = new Particle();
            newMessage.kind = idx;
            messages.add(newMessage);
            if (messages.size() > 4) messages.removeAt(0);
            PacketSender2.getInstance().sendByte12((byte) idx);
        } else {
            if (state != 2 && state != 4 && hp > 0) {
                InventorySlot skill = skills[page][idx];
                // A slot with an item uses the item; a ready skill is cast outside the current
                // region when canCast allows; otherwise the target is asked to attack with this
                // slot index.
                if (skill.item != null) {
                    skill.item.onTick();
                    return;
                }
                if (skill.entity != null && skill.entity.ready && !PirateGame.map.isCurrentRegion() && canCast(skill))
                {
                    castWith(skill);
                    return;
                }
                if (GameScene2.target != null)
                    GameScene2.target.tryAttack(idx);
            }
        }
    }

    /**
     * Quick-bar variant of useSkill without the item and target-attack fallbacks; empty entries
     * are ignored.
     */
    public final void useQuickSlot(int idx) {
        PirateGame.clearAllInput();
        if (state == 2 || state == 4 || hp <= 0) return;
        InventorySlot slot = quickSlots[idx];
        if (slot == null) return;
        if (slot.entity != null && !PirateGame.map.isCurrentRegion() && canCast(slot)) {
            castWith(slot);
        }
    }

    /**
     * Only kind-2 equipment passes: subkinds 1 and 2 always, subkind 3 when canAttack accepts the
     * current target.
     */
    private boolean canCast(InventorySlot slot) {
        Equipment equip = Equipment.findById(slot.entity.itemId);
        if (equip.kind == 2) {
            if (equip.subKind == 1 || equip.subKind == 2) return true;
            if (equip.subKind == 3) return canAttack(GameScene2.target);
        }
        return false;
    }

    /**
     * Casts the first affordable slot whose cooldown is over, in the order 2, 0, 1, 3, 4, 5.
     */
    public final void autoCast() {
        if (state != 4 && hp > 0) {
            for (int i = 0; i < skills[0].length; i++) {
                int entity = i;
                if (i == 0)
                    entity = 2;
                else if (i <= 2)
                    entity = i - 1;
                InventorySlot skill = skills[page][entity];
                if (skill.entity != null) {
                    Equipment equip = Equipment.findById(skill.entity.itemId);
                    if (BuffIcon.obtain(equip.buffKind).isFinished() && mana >= scaledCost(equip.accuracy)) {
                        castWith(skill);
                        return;
                    }
                }
            }

        }
    }

    /**
     * Validates and starts a cast: refuses on cooldown, lack of mana or a blocking buff or effect,
     * gathers targets and starts a MoveTask with a built ActionRequest. Returns true only when the
     * task was started.
     */
    private boolean tryCast(Equipment equip) {
        if (equip == null)
            return false;
        ItemIconRemap.remapItem(equip);
        // Combat mode is switched on before any check, so a refused cast still leaves it on.
        setCommand(true);
        if (!BuffIcon.obtain(equip.buffKind).isFinished())
            return false;
        // Kind 1 in map mode 4, or kind 4 elsewhere, shows the sea-only message.
        if (WorldMap.modeB == 4 && equip.kind == 1 || WorldMap.modeB != 4 && equip.kind == 4) {
            PlayScreen.showMessage(Strings.seaOnlySkillMessage, Fonts.messageStyle);
        }
        if (mana < scaledCost(equip.accuracy)) {
            PlayScreen.showMessage(Strings.notEnoughEnergyMessage, Fonts.messageStyle);
            return false;
        }
        boolean cannotUse = false;
        int i;
        SkillEffect effect;
        Buff buff;
        // Buff kinds 1 and 5, or a skill effect at level 1, block casting.
        for (i = 0; i < buffList.size(); i++)
            if ((buff = (Buff) buffList.get(i)).kind == 1 || buff.kind == 5) {
                cannotUse = true;
                break;
            }
        if (!cannotUse)
            for (i = 0; i < skillEffects.size(); i++)
                if ((effect = (SkillEffect) skillEffects.get(i)) != null) {
                    if (effect.level == 1) {
                        cannotUse = true;
                        break;
                    }
                }
        if (cannotUse)
            return false;
        new ObjectList();
        ObjectList targets = new ObjectList();
        // Kind 2: subkinds 1 and 2 include the player, subkind 2 adds a type-0 target and subkind
        // 3 adds any target. Other kinds need a target and add others of its type within 240
        // pixels of it until tier9 targets are listed, the primary included.
        if (equip.kind == 2) {
            if (equip.subKind == 1 || equip.subKind == 2 || equip.subKind == 2)
                targets.add(new MapObject(id, type));
            if (GameScene2.target != null)
                if (equip.subKind == 2 && GameScene2.target.type == 0 || equip.subKind == 3)
                    targets.add(new MapObject(GameScene2.target.id, GameScene2.target.type));
        } else {
            Character2 character;
            if (GameScene2.target == null)
                return false;
            targets.add(new MapObject(GameScene2.target.id, GameScene2.target.type));
            byte cTargetType = GameScene2.target.type;
            for (i = 0; i < GameScene2.entities.size() && targets.size() < equip.tier9; i++)
                if ((character = (Character2) GameScene2.entities.get(i)).type == cTargetType && character != GameScene2.target && RadarController.canTarget(character) && canAttack(character) && Character2.distance(GameScene2.target.x, GameScene2.target.y, character.x, character.y) <= 240)
                    targets.add(new MapObject(character.id, cTargetType));
        }
        Character2 character;
        // In map mode 3 each target carries a tenth of its maxHp and its health after that much
        // damage: maxHp 500 and hp 300 give 50 and 250.
        if (WorldMap.modeB == 3) {
            MapObject mapObject;
            for (i = 0; i < targets.size(); i++)
                if ((character = Character2.findCharacter((int) (mapObject = (MapObject) targets.get(i)).id, mapObject.kind)) != null)
                    mapObject.setCoords(character.maxHp / 10, character.hp - character.maxHp / 10, 0);
        }
        ActionRequest action;
        if (equip == null) {
            action = null;
        } else {
            ActionRequest built = new ActionRequest(equip.id, equip.effectId);
            if (equip.kind == 2)
                built.setAction((byte) 1, (short) 46, (short) 0);
            // Kind-2 actions carry a preset action code; range is 100 more than the equipment
            // value.
            built.range = equip.range + 100;
            built.castTime = equip.castTime;
            built.buffKind = equip.buffKind;
            built.cost = equip.accuracy;
            built.power = equip.power;
            built.level = equip.level;
            action = built;
        }
        // A cast with no targets is refused.
        if (action == null || targets.size() == 0)
            return false;
        if (equip.kind == 1 || equip.kind == 4)
            lastTarget = GameScene2.target;
        // The task takes its first step at once; with buff 8 active it is marked finished straight
        // away.
        moveTask = new MoveTask(this, targets, action);
        moveTask.step();
        if (hasEffect((short) 8))
            moveTask.finished = true;
        return true;
    }

    /**
     * Adds difficultyBonus thousandths, truncated: cost 40 with bonus 250 gives 50, cost 3 with
     * bonus 100 stays 3.
     */
    public static int scaledCost(int cost) {
        return cost + cost * difficultyBonus / 1000;
    }

    public final void castSlot(int idx) {
        InventorySlot slot = skills[page][idx];
        castWith(slot);
    }

    /**
     * Empty slots are ignored; tryCast's result is discarded.
     */
    private void castWith(InventorySlot slot) {
        if (slot.entity == null) return;
        Equipment equip = Equipment.findById(slot.entity.itemId);
        tryCast(equip);
    }

    /**
     * Keeps soft-key actions matched to the view: map mode 3 uses trade and inventory, state 4
     * shows revive outside modes 1, 2, 10 and 11, key devices otherwise show move and attack, and
     * pointer devices clear a leftover revive or cancel. View mode 1 uses back and confirm with no
     * active action. Some branches return after one change and finish on a later frame.
     */
    private void followMouse() {
        if (GameScene2.viewMode == 0) {
            if (PirateGame.mainScreen == PirateGame.gameScene) {
                if (WorldMap.modeB == 3) {
                    if (PirateGame.gameScene.leftAction != PirateGame.gameScene.buttonTrade
                            || PirateGame.gameScene.rightAction != PirateGame.gameScene.buttonInventory) {
                        PirateGame.gameScene.leftAction = PirateGame.gameScene.buttonTrade;
                        PirateGame.gameScene.rightAction = PirateGame.gameScene.buttonInventory;
                        pendingAction = null;
                        return;
                    }
                } else if (state == 4) {
                    if (WorldMap.modeB != 1 && WorldMap.modeB != 2 && WorldMap.modeB != 10 && WorldMap.modeB != 11) {
                        if (!PirateGame.hasPointerEvents) {
                            if (PirateGame.gameScene.leftAction != PirateGame.gameScene.buttonRevive) {
                                PirateGame.gameScene.leftAction = PirateGame.gameScene.buttonRevive;
                                return;
                            }
                        } else if (PirateGame.gameScene.activeAction != PirateGame.gameScene.buttonRevive) {
                            PirateGame.gameScene.activeAction = PirateGame.gameScene.buttonRevive;
                            PirateGame.gameScene.buttonRevive = InterfaceDrawer.refreshButton(PirateGame.gameScene.buttonRevive, 0);
                            return;
                        }
                    }
                } else if (!PirateGame.hasPointerEvents) {
                    if (PirateGame.gameScene.leftAction != PirateGame.gameScene.buttonMove) {
                        PirateGame.gameScene.leftAction = PirateGame.gameScene.buttonMove;
                    }
                    if (PirateGame.gameScene.rightAction != PirateGame.gameScene.buttonAttack) {
                        PirateGame.gameScene.rightAction = PirateGame.gameScene.buttonAttack;
                        return;
                    }
                } else if (PirateGame.gameScene.activeAction == PirateGame.gameScene.buttonRevive
                        || PirateGame.gameScene.activeAction == PirateGame.gameScene.buttonCancel) {
                    PirateGame.gameScene.activeAction = null;
                    return;
                }
            }
        } else if (GameScene2.viewMode == 1) {
            if (PirateGame.gameScene.leftAction != PirateGame.gameScene.buttonBack) {
                PirateGame.gameScene.leftAction = PirateGame.gameScene.buttonBack;
            }
            if (PirateGame.gameScene.rightAction != PirateGame.gameScene.buttonConfirm) {
                PirateGame.gameScene.rightAction = PirateGame.gameScene.buttonConfirm;
            }
            if (PirateGame.gameScene.activeAction != null) {
                PirateGame.gameScene.activeAction = null;
            }
        }
    }

    /**
     * Decides whether c may be hit. Checks run in order and the first that applies decides, so
     * type 1 is judged before factions and factions before the targetType rules.
     */
    public final boolean canAttack(Character2 c) {
        if (c != null && !c.isInvulnerable() && c.state != 4) {
            // Inside the current region nothing can be attacked.
            if (PirateGame.map.isCurrentRegion()) {
                return false;
            }
            if (c.type == 1) {
                // Type-1 entities are hittable unless protected and sharing the player's
                // targetType.
                if (c.isProtected() && targetType == c.targetType) {
                    return false;
                }
                return true;
            }
            if (c.type == 2) {
                return false;
            }
            // Factions: never the player's own units of the same faction; factions 0 and 1 may hit
            // faction 2, and faction 2 may hit any entity with a faction.
            if (faction != -1) {
                if (c.faction == faction && c.ownerId == id) {
                    return false;
                }
                if ((faction == 0 || faction == 1) && c.faction == 2) {
                    return true;
                }
                if (faction == 2 && c.faction != -1) {
                    return true;
                }
            }
            if (c.aggression < 0) {
                return false;
            }
            // targetType rules: 0 hits all; an entity of targetType 0 or 1 is always hittable; 2
            // hits any non-negative targetType; 3 does so unless both share a clan; 4 and above
            // hit other non-negative targetTypes whose role is neither 2 nor 3; 1 otherwise hits
            // only ids in teamIds.
            if (targetType == 0) {
                return true;
            }
            if (c.targetType == 0) {
                return true;
            }
            if (c.targetType == 1) {
                return true;
            }
            if (targetType == 2 && c.targetType >= 0) {
                return true;
            }
            if (targetType == 3) {
                // sameClan is 1 only when both have a clan with the same id; a missing clan on
                // either side counts as different.
                int sameClan = clan == null ? 0 : c.clan == null ? 0 : clan.clanId != c.clan.clanId ? 0 : 1;
                if (sameClan == 0 && c.targetType >= 0) {
                    return true;
                }
            }
            if (targetType >= 4 && c.targetType >= 0 && c.targetType != targetType && c.role != 2 && c.role != 3) {
                return true;
            }
            if (targetType == 1) {
                for (int i = 0; i < teamIds.length; i++) {
                    if (c.id == teamIds[i]) {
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
     * Runs when a cast lands: credits kills to quests and hands the targets to a matching pending
     * effect, or launches new effects when none matches.
     */
    public final void performCast(ActionRequest action, ObjectList targets) {
        messageTimer = 70;
        if (GameScene2.vibrationMode == 2) {
            Vibrator.pulse(false);
        }
        MapObject target;
        // count kills toward active quest objectives
        for (int i = 0; i < targets.size() && (target = (MapObject) targets.get(i)).kind == 1; i++) {
            if (target.remainingHp <= 0) {
                try {
                    Monster monster;
                    if ((monster = (Monster) Character2.lookupCharacter(target.id, (byte) 1)) != null) {
                        DialogOption found = null;
                        boolean done = false;
                        // Searches active quests for an open kill objective on this monster
                        // template; a tracked quest ends the search, otherwise the last match
                        // wins. One objective of that quest then gains one progress. Any exception
                        // skips the rest for that target.
                        for (int q = 0; q < formations.size() && !done; q++) {
                            DialogOption quest;
                            if ((quest = (DialogOption) formations.get(q)).status == 1) {
                                for (int o = 0; o < quest.objectives.size(); o++) {
                                    Objective goal;
                                    if ((goal = (Objective) quest.objectives.get(o)).type == 1
                                            && goal.targetId == monster.templateId && goal.progress < goal.required) {
                                        found = quest;
                                        if (quest.tracked == 1) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (found != null) {
                            for (int o = 0; o < found.objectives.size(); o++) {
                                Objective goal;
                                if ((goal = (Objective) found.objectives.get(o)).type == 1 && goal.targetId == monster.templateId
                                        && goal.progress < goal.required) {
                                    goal.progress++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
        boolean unmatched = true;
        int i = 0;
        // The first effect of this skill cast by the session that is at stage 0, neither triggered
        // nor cancelled, and without a target index gets the targets; SkillLauncher is told
        // whether none matched.
        while (i < GameScene2.effects.size()) {
            EffectBase effect;
            if ((effect = (EffectBase) GameScene2.effects.get(i)).stage != 0 || effect.triggered || effect.cancelled
                    || effect.kind != action.skillId || effect.targetIndex != -1 || effect.caster == null
                    || effect.caster != GameScene2.session) {
                i++;
                continue;
            }
            effect.setTargets(targets);
            effect.pending = false;
            effect.triggered = true;
            unmatched = false;
            break;
        }
        SkillLauncher.launch(targets, this, unmatched);
    }

    /**
     * An action takes precedence over an item; the skill bar refreshes except in map mode 4.
     */
    public static void assignSlot(int index, ActionRequest action, InventoryItem item) {
        if (action != null) {
            skills[page][index].setAction(action, action.iconId);
        } else if (item != null) {
            skills[page][index].setItem(item);
        }
        if (WorldMap.modeB != 4) {
            SkillBar.refresh();
        }
    }

    /**
     * On pointer devices, refills the quick bar with up to six kind-2 equipment that have a
     * skillSlot, in inventory order; remaining entries stay null.
     */
    public static void rebuildQuickSlots() {
        if (!PirateGame.hasPointerEvents) {
            return;
        }
        if (inventory == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new InventorySlot[6];
        }
        for (int i = 0; i < quickSlots.length; i++) {
            quickSlots[i] = null;
        }
        int count = 0;
        for (int i = 0; i < inventory.size(); i++) {
            Equipment equip;
            if ((equip = (Equipment) inventory.get(i)).skillSlot >= 0 && equip.kind == 2) {
                ActionRequest action = new ActionRequest(equip.id, equip.effectId);
                quickSlots[count] = new InventorySlot();
                action.buffKind = equip.buffKind;
                quickSlots[count].setAction(action, equip.iconId);
                count++;
            }
            if (count == 6) {
                return;
            }
        }
    }

    /**
     * Starts the cooldown icon for buffKind. Unless fixed, buff 8 lengthens it by half and
     * upgradeBonus shortens it by thousandths; it never drops below 500 and gets 10 added. 2000
     * with buff 8 and bonus 100 becomes 3000, then 2700, stored as 2710.
     */
    public static void showDamage(int buffKind, int duration, boolean fixed, byte kind) {
        BuffIcon icon = BuffIcon.obtain(buffKind);
        if (!fixed) {
            if (GameScene2.session.hasEffect((short) 8)) {
                duration += duration / 2;
            }
            duration -= duration * upgradeBonus / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        icon.expireTime = PirateGame.lastTimeMillis;
        icon.countdown = duration + 10;
        icon.duration = duration + 10;
        icon.kind = kind;
    }

    /**
     * Charges the scaled cost against mana.
     */
    public final void spendGold(int amount) {
        mana -= scaledCost(amount);
    }

    /**
     * Automatic combat, run only after more than 500 ms since the last cast and with no move task:
     * it may walk back to the anchor, otherwise secures a type-1 target or a hittable type-0 one
     * and uses the next ready skill on it.
     */
    public final void think(boolean shuffle) {
        if (!RadarController.active) {
            if (PirateGame.lastTimeMillis - lastCastTime > 500L && moveTask == null) {
                if (chasing) {
                    // The chase ends within two tiles of the anchor; while standing still it paths
                    // back, dropping any plan longer than 80 steps.
                    if (Character2.distance(x, y, targetX3, targetY3) <= WorldMap.tileSize << 1) {
                        chasing = false;
                    }
                    if (path == null && state == 0) {
                        GameScene2.session.targetX = GameScene2.session.x;
                        GameScene2.session.targetY = GameScene2.session.y;
                        path = PirateGame.map.findPath(targetX3 / WorldMap.tileSize, targetY3 / WorldMap.tileSize,
                                x / WorldMap.tileSize, y / WorldMap.tileSize, 80, this);
                        if (path != null && path.length > 80) {
                            path = null;
                        }
                    }
                } else if (lastTarget == null || GameScene2.target == null || lastTarget != GameScene2.target) {
                    // drifted too far from the spot the auto mode started at: walk back
                    if ((targetDistance = Character2.distance(x, y, targetX3, targetY3)) <= chaseRange + 250) {
                        // With chaseRange 250: beyond 500 a chase always starts; beyond 400 it
                        // starts unless the target has threat and is down to a tenth of its
                        // health; beyond 250 only if the target is above 95 percent health or has
                        // no threat.
                        if (targetDistance > chaseRange + 150 && (GameScene2.target == null
                                || GameScene2.target.hp > GameScene2.target.maxHp / 10
                                || GameScene2.target.threat == 0)) {
                            chasing = true;
                        } else if (targetDistance > chaseRange && (GameScene2.target == null || GameScene2.target.hp
                                > GameScene2.target.maxHp - GameScene2.target.maxHp / 20
                                || GameScene2.target.threat == 0)) {
                            chasing = true;
                        }
                    } else {
                        chasing = true;
                    }
                }
                // A chase lasts at most 200 frames, then attacking resumes.
                if (chasing) {
                    chaseTimer++;
                    if (chaseTimer > 200) {
                        chasing = false;
                    }
                    return;
                }
                chaseTimer = 0;
                Character2 current;
                // A type-0 target is kept only while canAttack accepts it; otherwise combat mode
                // turns off.
                if ((current = GameScene2.target) != null && current.type == 0 && (lastTarget == null || lastTarget.type == 0)) {
                    if (!canAttack(current)) {
                        commandMode = 0;
                        return;
                    }
                } else {
                    // Otherwise a missing or invalid monster target is replaced by the nearest
                    // one, and GameScene2.requestAction is called with code 24 toward it.
                    if (current == null || current.isInvulnerable() || current.type != 1 || current.flying || current.hp <= 0) {
                        findNearestEnemy();
                        if (GameScene2.target != null) {
                            if (GameScene2.target.type != 1) {
                                return;
                            }
                            GameScene2.requestAction((short) 24, 0, GameScene2.target.x, GameScene2.target.y,
                                    GameScene2.target.id, GameScene2.target.type, (byte) 0, null);
                            PlayScreen.pendingTarget = true;
                        }
                    }
                    Character2 chosen;
                    if ((chosen = GameScene2.target) == null || chosen.type != 1) {
                        return;
                    }
                }
                // Without shuffle, slots are tried round the row from nextSkill and the first
                // ready, affordable non-kind-2 skill is used, with nextSkill moving past it: from
                // 4, if 4 is not ready and 5 is, 5 fires and the next call starts at 6 % 6 = 0.
                // With shuffle only slot nextSkill % 6 is tried and nextSkill is redrawn from
                // HudOverlay.
                int length = skills[0].length;
                for (int i = 0; i < length; i++) {
                    int slotIndex = (i + nextSkill) % length;
                    if (shuffle) {
                        slotIndex = nextSkill % length;
                        nextSkill = HudOverlay.nextIndex();
                    }
                    InventorySlot slot;
                    Equipment equip;
                    if ((slot = skills[page][slotIndex]).entity != null && BuffIcon.obtain(slot.entity.buffKind).isFinished()
                            && (equip = Equipment.findById(slot.entity.itemId)).kind != 2 && equip != null
                            && scaledCost(equip.accuracy) <= mana) {
                        GameScene2.target.tryAttack(slotIndex);
                        lastCastTime = PirateGame.lastTimeMillis;
                        if (!shuffle) {
                            nextSkill = slotIndex + 1;
                        }
                        return;
                    }
                    if (shuffle) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Switching on copies defaultMode and resets the anchor to the session's position only when
     * the mode changes, so repeated calls keep the first anchor.
     */
    public static void setCommand(boolean enable) {
        if (enable) {
            if (commandMode != defaultMode) {
                commandMode = defaultMode;
                targetX3 = GameScene2.session.x;
                targetY3 = GameScene2.session.y;
            }
        } else if (commandMode > 0) {
            commandMode = 0;
        }
    }

    private boolean hasEffect(short kind) {
        for (int i = 0; i < buffList.size(); i++) {
            if (((Buff) buffList.get(i)).kind == kind) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while a buff of kind 1 or 8 or a level-1 skill effect is active; update then freezes
     * movement.
     */
    public final boolean isBusy() {
        for (int i = 0; i < buffList.size(); i++) {
            Buff buff;
            if ((buff = (Buff) buffList.get(i)).kind == 1 || buff.kind == 8) {
                return true;
            }
        }
        for (int i = 0; i < skillEffects.size(); i++) {
            SkillEffect effect;
            if ((effect = (SkillEffect) skillEffects.get(i)) != null && effect.level == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks to a spot beside the portal: warp mode 1 tries 24 left and 24 below, then 24 right;
     * mode 3 uses 48 above instead. If neither path has at most 20 steps, the player is placed on
     * the left spot directly.
     */
    public final void walkToPortalSide() {
        targetX = x;
        targetY = y;
        if (warpMode == 1) {
            int leftX = portalX - 24;
            int leftY = portalY + 24;
            path = PirateGame.map.findPath(leftX / WorldMap.tileSize, leftY / WorldMap.tileSize,
                    x / WorldMap.tileSize, y / WorldMap.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int rightX = portalX + 24;
                int rightY = portalY + 24;
                path = PirateGame.map.findPath(rightX / WorldMap.tileSize, rightY / WorldMap.tileSize,
                        x / WorldMap.tileSize, y / WorldMap.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                x = portalX - 24;
                y = portalY + 24;
                return;
            }
        } else if (warpMode == 3) {
            int leftX = portalX - 24;
            int topY = portalY - 48;
            path = PirateGame.map.findPath(leftX / WorldMap.tileSize, topY / WorldMap.tileSize,
                    x / WorldMap.tileSize, y / WorldMap.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int rightX = portalX + 24;
                int rightTopY = portalY - 48;
                path = PirateGame.map.findPath(rightX / WorldMap.tileSize, rightTopY / WorldMap.tileSize,
                        x / WorldMap.tileSize, y / WorldMap.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                x = portalX - 24;
                y = portalY - 48;
            }
        }
    }

    /**
     * Paths to the portal itself; a plan longer than 20 steps is dropped and the player is placed
     * on the portal.
     */
    public final void walkToPortal() {
        targetX = x;
        targetY = y;
        int destX = portalX;
        int destY = portalY;
        path = PirateGame.map.findPath(destX / WorldMap.tileSize, destY / WorldMap.tileSize, x / WorldMap.tileSize,
                y / WorldMap.tileSize, 20, this);
        GameScene2.session.spawnTotal = 1;
        if (path == null || path.length > 20) {
            path = null;
            x = portalX;
            y = portalY;
        }
    }

    /**
     * Scrolls or jumps the viewport to its centre depending on Viewport.smooth, and restarts the
     * scroll delay.
     */
    public final void recenterView() {
        if (Viewport.smooth) {
            Viewport.scrollTo(PirateGame.viewport.centerX, PirateGame.viewport.centerY);
        } else {
            Viewport.jumpTo(PirateGame.viewport.centerX, PirateGame.viewport.centerY);
        }
        scrollDelay = 0;
    }

    /**
     * Plans a path of up to 30 steps to a pixel position; the target is reset to the current spot,
     * so update switches to the path's next entry on the next frame, and the session's path index
     * is set to 1.
     */
    public final void walkTo(int destX, int destY) {
        targetX = x;
        targetY = y;
        path = PirateGame.map.findPath(destX / WorldMap.tileSize, destY / WorldMap.tileSize, x / WorldMap.tileSize,
                y / WorldMap.tileSize, 30, this);
        GameScene2.session.spawnTotal = 1;
    }

    /**
     * Reports type-7 items of units with side byte 1.
     */
    public static void sendUnitEquipment() {
        for (int i = 0; i < units.size(); i++) {
            InventoryItem item;
            if ((item = (InventoryItem) units.get(i)).type == 7) {
                PacketSender2.getInstance().sendItem((byte) 1, item.id, item.type, item.quantity);
            }
        }
    }

    /**
     * Reports type-7 items of allies with side byte 2.
     */
    public static void sendAllyEquipment() {
        for (int i = 0; i < allies.size(); i++) {
            InventoryItem item;
            if ((item = (InventoryItem) allies.get(i)).type == 7) {
                PacketSender2.getInstance().sendItem((byte) 2, item.id, item.type, item.quantity);
            }
        }
    }

    /**
     * Reports type-4 items of units whose ids fall in 44 to 79 or 362 to 367.
     */
    public static void sendUnitPotions() {
        for (int i = 0; i < units.size(); i++) {
            InventoryItem item;
            if ((item = (InventoryItem) units.get(i)).type == 4
                    && (item.id >= 44 && item.id <= 79 || item.id >= 362 && item.id <= 367)) {
                PacketSender2.getInstance().sendItem((byte) 1, item.id, item.type, item.quantity);
            }
        }
    }

    /**
     * Same id ranges as sendUnitPotions, for allies with side byte 2.
     */
    public static void sendAllyPotions() {
        for (int i = 0; i < allies.size(); i++) {
            InventoryItem item;
            if ((item = (InventoryItem) allies.get(i)).type == 4
                    && (item.id >= 44 && item.id <= 79 || item.id >= 362 && item.id <= 367)) {
                PacketSender2.getInstance().sendItem((byte) 2, item.id, item.type, item.quantity);
            }
        }
    }

    /**
     * Forgets key press stamps so a key still held counts as a fresh press afterwards.
     */
    public final void stopMoving()
    {
        keyTimes = new int[]{-1, -1, -1, -1};
        super.stopMoving();
    }

    /**
     * Wraps animFrame past the end of animSequence and, while paused, holds frame 0.
     */
    public final void updateFrame() {
        if (messageTimer > 0)
            messageTimer--;
        if (animFrame > animSequence.length - 1)
            animFrame = 0;
        if (paused)
            animFrame = 0;
        frameId = animSequence[animFrame];
    }

    public static void updateBonus() {
        if (upgrades.size() == 0)
            upgradeBase = 0;
        upgradeBonus = (short) (upgradeBase + upgradeLevel);
    }

    /**
     * Takes one charge per second elapsed; lastChargeTime advances by exactly 1000, so a long gap
     * is worked off one charge per call: 2500 ms behind removes one now, one on the next call,
     * then stops at 500 ms behind.
     */
    public final void updateDirection() {
        if (charges > 0 && ((int) (PirateGame.lastTimeMillis - lastChargeTime) > 1000)) {
            charges--;
            lastChargeTime += 1000L;
        }
    }

    /**
     * Finishes any move task and starts a self-targeted action carrying the current health.
     */
    public final void playEffect(byte action, short effectId, short param) {
        if (moveTask != null)
            moveTask.complete();
        ObjectList targets = new ObjectList();
        MapObject self;
        (self = new MapObject(id, type)).setCoords(0, hp, 0);
        targets.add(self);
        ActionRequest request;
        (request = new ActionRequest((short) -1, effectId)).setAction(action, effectId, param);
        start(request, targets);
    }

    /**
     * Replaces an effect of the same type: the old one is removed, with i-- rechecking the shifted
     * index, and matching type-9 HUD items are flagged dirty; the new effect is attached, shown as
     * a HUD entity, and its cooldown starts from the effect lifetime without bonuses but at least
     * 500.
     */
    public final void addTrap(Effect effect) {
        for (int i = 0; i < effectList.size(); i++)
            if (((Effect) effectList.get(i)).type == effect.type) {
                effectList.removeAt(i);
                short type = effect.type;
                for (int j = 0; j < PlayScreen.inventory.size(); j++) {
                    InventoryItem item;
                    if ((item = (InventoryItem) PlayScreen.inventory.get(j)).type == 9 && item.id == type)
                        item.dirty = true;
                }
                i--;
            }

        effect.attach(this);
        effectList.add(effect);
        InventoryItem item;
        PlayScreen.addItem(item = new GraphicEntity(effect.width, effect.type, 1000));
        showDamage(item.cooldownId, effect.lifetime, true, (byte) 0);
    }
}
