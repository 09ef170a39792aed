/*
 * Drives the player's own character: the per-frame update in reset moves it with tile-based
 * sliding and unsticking, handles death and respawn, follows paths, runs auto-potions, auto-fight
 * and auto-pickup, ticks cooldowns and steps a goal-travel state machine before handing over to
 * the superclass. handleInput, activateSlot and the targeting methods turn keys and slots into
 * motion, target changes and casts. Casts go through castSkill, which checks cooldown, MP and
 * blocking statuses, builds a target list and a Skill, and installs a SkillCast as pathTask. Most
 * shared state is static: the skill slot pages, inventories, cooldown table, auto modes and goal
 * point are read and written by many methods and by other classes. The static initializer
 * registers the class, then cinitclone requires bootstrap step 27 before initStatics sets
 * defaults; clears nulls the same statics, so initStatics must run again before they are used.
 */
package game19;

import java.util.Enumeration;

public final class Hero extends Vehicle {
    /**
     * Set true by initStatics and false by clears; when false, reset records the current position
     * as home on the first frame without a path, and handleInput ignores direction keys until it
     * is set.
     */
    public static boolean started;
    /**
     * While set, activateSlot queues the slot press instead of using it, handleInput skips
     * movement, tickAnimation holds frame 0 and reset turns auto-fight off.
     */
    public static boolean paused;
    /**
     * Zero turns auto-fight off; reset calls autoFight while this is above zero, and a value of 2
     * makes autoFight pick skill slots at random instead of in rotation.
     */
    public static byte moveMode;
    /**
     * Selects which page of skillSlots the slot methods read.
     */
    public static byte slotIndex;
    /**
     * When 1, reset also walks the AutoSkillConfig list every fifth frame while auto-fight runs.
     */
    public static byte autoAttack;
    /**
     * The mode setMoveMode(true) switches to; the goal state machine compares moveMode with it to
     * decide whether to keep hunting.
     */
    public static byte defaultMoveMode;
    /**
     * Non-zero makes reset send a respawn request while hp is zero, paced by saveTimer.
     */
    public static byte specialMode;
    public static byte lastMode;
    /**
     * Counts consecutive findNearestEnemy calls that found nothing; reset to zero on a hit.
     */
    private int idleTicks;
    /**
     * Threshold compared against Character.distanceSq results for targeting, pickup and leash
     * checks; findNearestEnemy widens it by half and autoTarget drops a target beyond this plus
     * 29999.
     */
    public static int sightRange;
    public static int extraRange;
    public static int turnDelay;
    public static int tickCount;
    public static ObjectList inventoryA;
    public static ObjectList inventoryB;
    public static ObjectList equipment;
    public static ObjectList buffs;
    /**
     * IDs canAttack treats as hostile when this hero's pkMode is 1.
     */
    public static short[] allyIds;
    /**
     * When non-null, reset copies it into a fresh allyIds array on the next frame and then clears
     * it.
     */
    public static short[] pendingAllyIds;
    public static byte[] keyCodes;
    public static byte[] keyModes;
    /**
     * Indexed as [page][slot]; each Hero constructor replaces it with two pages of six empty
     * slots.
     */
    public static Slot[][] skillSlots;
    /**
     * Touch-mode slots; rebuildQuickSlots fills them from the front and leaves the rest null,
     * which activateQuickSlot checks for.
     */
    public static Slot[] quickSlots;
    /**
     * Maps string keys to Cooldown entries whose remaining time reset counts down each frame.
     */
    public static ObjectTable cooldownTable;
    public static Loader[] loaders;
    public static short[] effectIds;
    public static ObjectList skillBar;
    public static ObjectList skillList;
    /**
     * Slot presses made while paused; activateSlot keeps at most four, dropping the oldest.
     */
    public static ObjectList pendingEvents;
    public static ObjectList pendingTargets;
    public static byte hudMode;
    public static byte hudRows;
    public static byte hudCols;
    public static byte hudFlags;
    public static String playerName;
    public static String logText;
    public static boolean busy;
    public static short minLevel;
    public static short maxLevel;
    public static Quest tradeOffer;
    public static TimedItem[] windows;
    public static int wanderIndex;
    public static int inventoryCap;
    public static int maxCount;
    public static int lockedTarget;
    public static int lockedIndex;
    public static short statA;
    public static short statB;
    public static short statC;
    public static short statD;
    public static short statE;
    public static short statF;
    /**
     * When this is empty, updateBonus zeroes bonusAccum before deriving discountPermille.
     */
    public static ObjectList queuedItems;
    public static ObjectList hiddenItems;
    public static ObjectList lockedItems;
    /**
     * Set once timeoutTicks passes 60; nothing in this class clears it except clears.
     */
    private static boolean timeoutOn;
    private static int timeoutTicks;
    public static int[][] graphTable;
    public static String[] labels;
    public static boolean autoSkill;
    public static boolean autoPickup;
    /**
     * Goal point in pixels: setMoveMode(true) moves it to the player's position, autoFight leashes
     * fighting to it, and the goal state machine treats goalX and goalY both zero as no goal.
     */
    public static int goalX;
    public static int goalY;
    /**
     * True while autoFight is walking the hero back toward the goal instead of fighting.
     */
    private static boolean pathBlocked;
    /**
     * Base of the three leash bands in autoFight: searchRadius, +150 and +250, all compared with
     * distanceSq to the goal.
     */
    private static int searchRadius;
    public static short bonusBase;
    public static short bonusAccum;
    /**
     * Cooldown reduction in thousandths, applied by startCooldown to non-fixed cooldowns and set
     * by updateBonus.
     */
    private static short discountPermille;
    /**
     * Frames left before the next respawn request while dead with specialMode set; reloaded to 100
     * after each request.
     */
    private static short saveTimer;
    /**
     * Extra MP cost in thousandths, added by costWithBonus.
     */
    public static short bonusPermille;
    /**
     * Frames since logoutPending was set; past 87 the game view stops and a quit is sent.
     */
    public int logoutCounter;
    public boolean logoutPending;
    public static Creature mount;
    /**
     * Lane indices 0 to 3 for the lane run: laneTarget is where the hero wants to be, laneCurrent
     * where the lane-change animation is heading.
     */
    public int laneTarget;
    public int laneCurrent;
    /**
     * Frames left in the current six-frame lane change.
     */
    private int laneCooldown;
    /**
     * Frames before a random lane change is allowed again, loaded with 50 on each change.
     */
    private int laneTimer;
    /**
     * Frames spent in lane stage 2 before forcing the exit.
     */
    public int waitCounter;
    /**
     * Lane behaviour: 0 and 2 dodge obstacles, 0 also changes lane at random, and 1 runs the
     * stop-and-back-off sequence.
     */
    public int patrolMode;
    /**
     * Raised when an obstacle is found ahead in laneTarget; the next updateLaneRun snaps to the
     * lane and picks an adjacent one.
     */
    public static boolean flipped;
    /**
     * Lane run progress: patrolMode 1 goes 0 to 1 to 11, the other modes go from 2 to 12 and then
     * finish.
     */
    public static int stage;
    public int stepCounter;
    /**
     * Cached HP potion (pathA) and MP potion (pathB) for auto-use; re-searched when gone, empty or
     * after 500 frames.
     */
    public Item pathA;
    public Item pathB;
    /**
     * Frames since pathA and pathB were last looked up.
     */
    private int timerA;
    private int timerB;
    public static boolean spawnDone;
    public boolean wanderReady;
    private int tick;
    /**
     * Per direction key, the tick at which it was pressed, or -1 when released; the largest stamp
     * wins.
     */
    private int[] keyPressTicks;
    /**
     * Entity index autoTarget starts its circular scan from, moved to the last chosen target.
     */
    private int scanStart;
    /**
     * Game.now when autoFight last fired a skill; the next one waits until more than 500 of those
     * units have passed.
     */
    private long lastMoveTime;
    /**
     * Next skill slot for sequential auto-fight, or the random value for random auto-fight.
     */
    public static int rotation;
    /**
     * Target a cast with targetMode 1 or 4 was aimed at; autoFight compares it with the current
     * target for its leash check.
     */
    public Character followTarget;
    /**
     * Frames autoFight has stayed leashed; past 200 the leash is dropped.
     */
    private int pathCounter;
    /**
     * Last squared distance from the hero to the goal, measured in autoFight.
     */
    private static int goalDist;
    /**
     * Score shown by the HUD; when the real score drops below it, reset lowers it step by step.
     */
    public static long rankTime;
    /**
     * Per-frame step used to lower rankTime; zero when no animation is running.
     */
    private static long rankDelta;
    /**
     * Goal-travel state: 0 check, 1 plan, 2 walking, 5 hunting, 4 idle.
     */
    public static byte stateMachine;
    /**
     * Frames counted in state 5, used to rescan every 200 frames.
     */
    private static int stateTicks3;

    /**
     * Sets each static field to its starting value; lastMode and maxLevel start at -1, hudRows at
     * 10, inventoryCap at 40, searchRadius at 250 and saveTimer at 100, and all lists are created
     * empty.
     */
    public static void initStatics() {
        started = true;
        paused = false;
        moveMode = 0;
        slotIndex = 0;
        autoAttack = 0;
        defaultMoveMode = 1;
        specialMode = 0;
        lastMode = -1;
        sightRange = 29999;
        turnDelay = 10;
        tickCount = 0;
        inventoryA = new ObjectList((byte)0);
        inventoryB = new ObjectList((byte)0);
        equipment = new ObjectList((byte)0);
        buffs = new ObjectList((byte)0);
        allyIds = new short[5];
        keyCodes = new byte[4];
        keyModes = new byte[4];
        cooldownTable = new ObjectTable();
        loaders = new Loader[5];
        skillBar = new ObjectList((byte)0);
        skillList = new ObjectList((byte)0);
        pendingEvents = new ObjectList((byte)0);
        pendingTargets = new ObjectList((byte)0);
        hudMode = 0;
        hudRows = 10;
        hudCols = 0;
        playerName = "";
        logText = "";
        busy = false;
        minLevel = 0;
        maxLevel = -1;
        tradeOffer = null;
        windows = new TimedItem[2];
        wanderIndex = 0;
        inventoryCap = 40;
        maxCount = 10;
        lockedTarget = -1;
        lockedIndex = -1;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
        statE = 0;
        statF = 0;
        queuedItems = new ObjectList((byte)0);
        hiddenItems = new ObjectList((byte)0);
        lockedItems = new ObjectList((byte)0);
        // Two rows of seven: the first holds fixed values, the second starts zeroed.
        graphTable = new int[][] { { 0, 2, 3, 4, 10, 11, 14 }, new int[7] };
        labels = new String[] { "", "", "", "", "", "" };
        autoSkill = true;
        autoPickup = true;
        pathBlocked = false;
        searchRadius = 250;
        bonusBase = 0;
        bonusAccum = 0;
        discountPermille = 0;
        saveTimer = 100;
        bonusPermille = 0;
        mount = null;
        int[] deltas = new int[10];
        deltas[2] = 1;
        deltas[3] = 1;
        deltas[4] = 2;
        deltas[5] = 2;
        deltas[6] = 2;
        deltas[7] = 2;
        deltas[8] = 1;
        deltas[9] = 1;
        flipped = false;
        stage = 0;
        spawnDone = false;
        rotation = 0;
        goalDist = 0;
        stateMachine = 0;
        stateTicks3 = 0;
    }

    /**
     * Requires bootstrap step 27 before the statics get their defaults; called from the static
     * initializer.
     */
    public static void cinitclone() {
        Bootstrap.require(27);
        initStatics();
    }

    /**
     * Builds a hero centred on the screen with 100 HP and MP, a 26 by 52 sprite and a 7 by 7 hit
     * box, and resets all per-instance timers and lane state.
     */
    public Hero() {
        this.idleTicks = 0;
        this.logoutCounter = 0;
        this.logoutPending = false;
        this.laneTarget = 2;
        this.laneCurrent = 2;
        this.laneCooldown = 0;
        this.laneTimer = 0;
        this.waitCounter = 0;
        this.patrolMode = 0;
        this.stepCounter = 0;
        this.timerA = 0;
        this.timerB = 0;
        this.wanderReady = false;
        this.tick = 0;
        // All four keys start released, so no direction wins until one is pressed.
        this.keyPressTicks = new int[] { -1, -1, -1, -1 };
        this.scanStart = 0;
        this.lastMoveTime = 0L;
        this.followTarget = null;
        this.pathCounter = 0;
        this.spriteHeight = 52;
        this.spriteWidth = 26;
        this.setHitBox(7, 7);
        this.x = MainCanvas.screenWidth / 2;
        this.y = MainCanvas.screenHeight / 2;
        this.hp = 100;
        this.mp = 100;
        this.maxHp = 100;
        this.maxMp = 100;
        this.exp = 0;
        this.comboStep = 0;
        this.state = 0;
        // These slot arrays are static, so building another Hero replaces every slot the previous
        // one held.
        Hero.skillSlots = new Slot[2][];
        Hero.quickSlots = new Slot[6];
        for (int slot = 0; slot < Hero.skillSlots.length; ++slot) {
            Hero.skillSlots[slot] = new Slot[6];
            for (int element = 0; element < Hero.skillSlots[slot].length; ++element) {
                Hero.skillSlots[slot][element] = new Slot();
            }
        }
        this.frameTable = new short[] { 4, 5, 6, 7 };
        this.stepOffsets = new int[2];
        this.gold = 0;
    }

    /**
     * Draws the hero unless a scene is playing; in state 4 it draws the sheet and layers until the
     * fade ends, then the body plus the animated revive effect, and otherwise the normal sprites.
     */
    public final void drawPanel(final ScreenGraphics screenGraphics) {
        if (GameView.sceneMode == 1) {
            return;
        }
        if (this.state == 4) {
            if (!this.fadeDone) {
                screenGraphics.drawImage(Character.sheet, this.drawX + 1, this.drawY, 3);
                this.drawLayers(screenGraphics, this.drawX, this.drawY - this.drawHeight);
            }
            else {
                if (MapRegion.pathMode != 4) {
                    this.drawAt(screenGraphics, this.x);
                }
                // Frame index is animTick / 5 wrapped by the frame count: animTick 23 with 4
                // frames gives 4 % 4 = 0, so the region starts at y 0; the drawn height is two
                // less than the frame height plus verticalSpeed / 10.
                screenGraphics.drawRegion(Ui.reviveEffect.image, 0, this.animTick / 5 % Ui.reviveEffect.frameCount * Ui.reviveEffect.height, Ui.reviveEffect.width, Ui.reviveEffect.height - 2 + this.verticalSpeed / 10, 0, this.x - 4, this.y - this.jumpHeight, 36);
            }
        }
        else {
            this.drawAll(screenGraphics, 0);
        }
        if (!Hero.paused && GameView.weatherType != 1) {
            this.drawBubbles(screenGraphics, (byte)0, 0);
        }
        // Debug overlay prints the hero's x and y under the sprite.
        if (GameView.debugInfo) {
            Fonts.defaultFont.drawString(screenGraphics, new StringBuffer(String.valueOf(this.x)).append(" - ").append(this.y).toString(), this.x, this.y + 5, 2);
        }
    }

    /**
     * Draws the body, or the mount and its decorations when mounted, then the name tag and the
     * other entities in a row beside the hero, all at the name-tag height n.
     */
    public final void renderSprites(final ScreenGraphics screenGraphics) {
        this.drawBasic(screenGraphics);
        // With a mount and no jump the height follows verticalSpeed / 10 instead of jumpHeight.
        int n = this.y - this.jumpHeight;
        if (Hero.mount != null) {
            Hero.mount.renderSprites(screenGraphics);
            if (this.jumpHeight == 0) {
                n = this.y - this.verticalSpeed / 10;
            }
            Hero.mount.drawMount(screenGraphics);
        }
        else if (!this.stunned) {
            this.drawAt(screenGraphics, this.x - this.hitWidth);
        }
        if (!this.stunned) {
            this.drawNameTag(screenGraphics, this.x - this.hitWidth, n);
            this.updateDrift(screenGraphics);
            // Each entity other than the hero is drawn 7 px further left than the previous one,
            // starting at entity count times 7: with three entities and the hero at index 0, index
            // 2 goes at +21 and index 1 at +14, each turned to the hero's facing.
            int offset = GameView.entities.size();
            for (int i = GameView.entities.size() - 1; i >= 0; --i) {
                final Character c = (Character)GameView.entities.elementAt(i);
                if (c != this) {
                    c.facing = this.facing;
                    c.drawFrame(screenGraphics, this.x - this.hitWidth + offset * 7, n);
                    --offset;
                }
            }
            this.drawLayers(screenGraphics, this.x - this.hitWidth, n);
        }
        if (Hero.mount != null) {
            Hero.mount.drawSideIcons(screenGraphics);
        }
        if (!this.stunned) {
            this.drawOverlay(screenGraphics, this.x - this.hitWidth, n);
            this.drawEffects(screenGraphics);
        }
    }

    /**
     * Per-frame update, called before the superclass update at its end. Order matters: AI runs
     * before motion is zeroed for busy states, collision adjusts dx and dy before endFrame applies
     * them, death handling runs before path stepping, and auto actions and the goal state machine
     * read the target that autoTarget has just refreshed.
     */
    public final void reset() {
        PlayScreen.beginFrame();
        if (this.timeLeft != 0) {
            this.resetBaseOffset();
        }
        this.updateAi();
        // While busy, all motion is cancelled and any cast in progress keeps stepping; stateTicks
        // is held at 150, and blinkTicks is set to 20 only when stateTicks had already run out.
        if (this.isBusy()) {
            this.dx = 0;
            this.dy = 0;
            if (this.state == 1) {
                this.state = 0;
            }
            if (this.pathTask != null) {
                if (this.pathTask.done) {
                    this.pathTask = null;
                }
                else {
                    this.pathTask.step();
                    if (this.stateTicks <= 0) {
                        this.blinkTicks = 20;
                    }
                    this.stateTicks = 150;
                }
            }
            if (this.path != null) {
                this.path = null;
            }
            // Status type 1 also turns the hero back to its default direction.
            if (this.hasStatus((short)1)) {
                this.direction = this.defaultDirection;
            }
        }
        this.updateCooldown();
        // Wall sliding runs only when the hero is not in state 2, not returning home and not in a
        // timed state.
        if (this.state != 2 && !this.returningHome) {
            if (this.timeLeft == 0) {
                // Tile type 1 at the next position blocks the move. The tile index is row * sizeX
                // + column: with tileSize 24 and sizeX 50, next position (100, 60) is row 2,
                // column 4, index 104, and 104 % 50 = 4 > 0 means a column exists to the left.
                if (Game.worldMap.tileAt(this.x + this.dx, this.y + this.dy) == 1) {
                    final MapRegion worldMap = Game.worldMap;
                    final int nextX = this.x + this.dx;
                    final int tile = (this.y + this.dy) / MapRegion.tileSize * worldMap.sizeX + nextX / MapRegion.tileSize;
                    // A blocked vertical move becomes a sidestep: left if the tiles one column
                    // left at both the new and the current row are type 0 or 2, else right under
                    // the same test, else vertical motion just stops.
                    if (this.dy != 0) {
                        if (tile % Game.worldMap.sizeX > 0
                                && (Game.worldMap.tileAt(this.x + this.dx - MapRegion.tileSize, this.y + this.dy) == 0
                                || Game.worldMap.tileAt(this.x + this.dx - MapRegion.tileSize, this.y + this.dy) == 2)
                                && (Game.worldMap.tileAt(this.x + this.dx - MapRegion.tileSize, this.y) == 0
                                || Game.worldMap.tileAt(this.x + this.dx - MapRegion.tileSize, this.y) == 2)) {
                            this.dx = -this.speed;
                            this.direction = 0;
                            this.dy = 0;
                        }
                        else if (tile % Game.worldMap.sizeX < Game.worldMap.sizeX - 1
                                && (Game.worldMap.tileAt(this.x + this.dx + MapRegion.tileSize, this.y + this.dy) == 0
                                || Game.worldMap.tileAt(this.x + this.dx + MapRegion.tileSize, this.y + this.dy) == 2)
                                && (Game.worldMap.tileAt(this.x + this.dx + MapRegion.tileSize, this.y) == 0
                                || Game.worldMap.tileAt(this.x + this.dx + MapRegion.tileSize, this.y) == 2)) {
                            this.dx = this.speed;
                            this.direction = 2;
                            this.dy = 0;
                        }
                        else {
                            this.dy = 0;
                        }
                    }
                    else if (this.dx != 0) {
                        if (Game.worldMap.tileAt(this.x + this.dx, this.y + this.dy - MapRegion.tileSize) != 0
                                && Game.worldMap.tileAt(this.x + this.dx, this.y + this.dy - MapRegion.tileSize) != 2
                                || Game.worldMap.tileAt(this.x, this.y + this.dy - MapRegion.tileSize) != 0
                                && Game.worldMap.tileAt(this.x, this.y + this.dy - MapRegion.tileSize) != 2) {
                            if ((Game.worldMap.tileAt(this.x + this.dx, this.y + this.dy + MapRegion.tileSize) == 0
                                    || Game.worldMap.tileAt(this.x + this.dx, this.y + this.dy + MapRegion.tileSize) == 2)
                                    && (Game.worldMap.tileAt(this.x, this.y + this.dy + MapRegion.tileSize) == 0
                                    || Game.worldMap.tileAt(this.x, this.y + this.dy + MapRegion.tileSize) == 2)) {
                                this.dy = this.speed;
                                this.direction = 3;
                            }
                        }
                        else {
                            this.dy = -this.speed;
                            this.direction = 1;
                        }
                        this.dx = 0;
                    }
                    if (this.dx == 0 && this.dy == 0 && this.state != 4) {
                        this.state = 0;
                    }
                }
                else if (MapRegion.pathMode == 4) {
                    if (this.partner != null && this.id == this.partner.id) {
                        this.partner.walkTo(this.dx, this.dy);
                        for (int i = 0; i < GameView.entities.size(); i++) {
                            Character other;
                            if ((other = (Character)GameView.entities.elementAt(i)) != this && other.partner != null
                                    && other.id == other.partner.id
                                    && Character.isNear(other.x, other.y, 50, 50)) {
                                other.partner.walkTo(0, 0);
                                if (MathUtil.overlaps(this.partner, other.partner) && (this.dx > 0
                                        && this.x < other.x || this.dx < 0 && this.x > other.x
                                        || this.dy > 0 && this.y <= other.y
                                        || this.dy < 0 && this.y > other.y)) {
                                    if (this.state != 4) {
                                        this.state = 0;
                                    }
                                    this.dx = 0;
                                    this.dy = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Standing on a blocked tile: spiral outwards until a walkable tile is found.
                if (this.dx == 0 && this.dy == 0
                        && MapRegion.isBlocked(Game.worldMap.tileAt(this.x, this.y))) {
                    // The search works in thousandths of a pixel so the sin and cos products can
                    // be added before dividing by 1000. Each ring tries angles 0, 44, …, 352 (nine
                    // probes), then widens by 24: after 352 the angle would reach 396, so it wraps
                    // to 0 and the radius becomes 48. Probes with a negative coordinate are
                    // skipped, and the loop runs until a probe lands on tile 0 or 2.
                    int radius = 24;
                    int fixedX = this.x * 1000;
                    int fixedY = this.y * 1000;
                    int angle = 0;
                    boolean found;
                    do {
                        found = false;
                        int probeX = fixedX + MathUtil.cos(angle) * radius;
                        int probeY = fixedY + MathUtil.sin(angle) * radius;
                        int probeTile;
                        if (probeX >= 0 && probeY >= 0
                                && ((probeTile = Game.worldMap.tileAt(probeX / 1000, probeY / 1000)) == 0 || probeTile == 2)) {
                            this.x = probeX / 1000;
                            this.y = probeY / 1000;
                            this.resetMotion();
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
        // Path mode 3 hands control to autoPlay.
        if (MapRegion.pathMode == 3) {
            this.autoPlay();
        }
        // At zero HP, MP is also zeroed. Outside state 4, pending work and auto-fight are
        // cancelled and notices cleared, and after 40 such frames respawn is called.
        if (this.hp <= 0) {
            this.hp = 0;
            this.mp = 0;
            if (this.state != 4) {
                if (this.pendingSummon != null) {
                    this.pendingSummon = null;
                }
                if (this.pathTask != null) {
                    this.pathTask.done = true;
                }
                if (this.path != null) {
                    this.path = null;
                }
                setMoveMode(false);
                Hud.notices.removeAllElements();
                this.syncCameraMode();
                this.deadTicks += 1L;
                if (this.deadTicks >= 40L) {
                    this.respawn((Character)null);
                }
            }
            // saveTimer counts 100 down to 0 and the next frame sends the request, so with
            // specialMode set requests go out every 101 frames.
            if (Hero.specialMode != 0) {
                if (Hero.saveTimer <= 0) {
                    Network.get().requestRespawn();
                    Hero.saveTimer = 100;
                }
                else {
                    Hero.saveTimer--;
                }
            }
        }
        // Once the hero is within one speed step of the current waypoint on both axes, the next
        // packed step becomes the new waypoint; past the last step the path is dropped.
        if (this.path != null) {
            if (MathUtil.abs(this.x - this.targetX) <= this.speed
                    && MathUtil.abs(this.y - this.targetY) <= this.speed) {
                if (this.pathIndex > this.path.length - 1) {
                    this.pathIndex = 0;
                    this.path = null;
                }
                else {
                    // Each path step packs the tile column in the high byte and the row in the low byte.
                    byte tileX = (byte)(this.path[this.pathIndex] >> 8);
                    byte tileY = (byte)this.path[this.pathIndex];
                    // Waypoints are tile centres: column 10 with tileSize 24 gives x = 240 + 12 =
                    // 252.
                    this.targetX = tileX * MapRegion.tileSize + MapRegion.tileSize / 2;
                    this.targetY = tileY * MapRegion.tileSize + MapRegion.tileSize / 2;
                    this.pathIndex++;
                }
            }
            this.followPath();
        }
        else if (!Hero.started) {
            Hero.started = true;
            this.homeX = this.x;
            this.homeY = this.y;
        }
        PlayScreen.endFrame(this);
        // Copies the pending ally list element by element, then clears it so the copy happens
        // once.
        if (Hero.pendingAllyIds != null) {
            Hero.allyIds = new short[Hero.pendingAllyIds.length];
            for (int i = 0; i < Hero.pendingAllyIds.length; i++) {
                Hero.allyIds[i] = Hero.pendingAllyIds[i];
            }
            Hero.pendingAllyIds = null;
        }
        // Every 20 frames in path mode 4, each stationary self-partnered character overlapping the
        // hero's partner is moved. If it has strayed 48 px or more from its last mark, it goes 24
        // to 48 px right and down, retrying up to four times for an unblocked tile and using the
        // last try even if blocked; otherwise it goes back to its mark. Either way the mark moves
        // to its current position.
        if (MapRegion.pathMode == 4 && this.partner != null && this.partner.id == this.id
                && Game.frameCount % 20 == 0) {
            this.partner.walkTo(0, 0);
            for (int i = 0; i < GameView.entities.size(); i++) {
                Character other;
                if ((other = (Character)GameView.entities.elementAt(i)) != this && other.partner != null
                        && other.partner.id == other.id && other.dx == 0 && other.dy == 0) {
                    other.partner.walkTo(0, 0);
                    if (MathUtil.overlaps(this.partner, other.partner)) {
                        if (MathUtil.abs(other.lastX - other.x) >= 48
                                || MathUtil.abs(other.lastY - other.y) >= 48) {
                            int newX = 0;
                            int newY = 0;
                            for (int tries = 0; tries < 4; tries++) {
                                newX = other.x + MathUtil.randomRange(24, 48);
                                newY = other.y + MathUtil.randomRange(24, 48);
                                if (!MapRegion.isBlocked(Game.worldMap.tileAt(newX, newY))) {
                                    break;
                                }
                            }
                            other.targetX = newX;
                            other.targetY = newY;
                            other.lastX = other.x;
                            other.lastY = other.y;
                            continue;
                        }
                        other.targetX = other.lastX;
                        other.targetY = other.lastY;
                        other.lastX = other.x;
                        other.lastY = other.y;
                    }
                }
            }
        }
        this.autoTarget(false);
        this.syncCameraMode();
        this.timerA++;
        this.timerB++;
        // Labelled so the bag-full toast can skip the rest of this frame's auto actions.
        autoActions: {
            if (this.state != 4 && this.hp > 0 && !Hero.paused) {
                // Auto-potions: when HP or MP is at or below its configured percentage, the cached
                // potion is refreshed if it is missing, empty or at least 500 frames old, then one
                // is used if any remains.
                if (Hero.autoSkill) {
                    if (this.canUseSlot((byte)1)) {
                        if (this.pathA == null || this.pathA.count <= 0 || this.timerA >= 500) {
                            this.pathA = findPotion((byte)1);
                            this.timerA = 0;
                        }
                        if (this.pathA != null && this.pathA.count > 0) {
                            this.pathA.use();
                        }
                    }
                    if (this.canUseSlot((byte)2)) {
                        if (this.pathB == null || this.pathB.count <= 0 || this.timerB >= 500) {
                            this.pathB = findPotion((byte)2);
                            this.timerB = 0;
                        }
                        if (this.pathB != null && this.pathB.count > 0) {
                            this.pathB.use();
                        }
                    }
                }
                // Auto-fight runs only when a mode is set, the hero is not in state 2 and the HUD
                // switch is on.
                if (Hero.moveMode > 0 && this.state != 2 && Hud.autoEnabled) {
                    this.autoFight(Hero.moveMode == 2);
                    // Each config row is [skill id, enabled]; the loop skips a row that is
                    // disabled, unknown, too costly for current MP, cooling down, or fails
                    // castSkill.
                    if (Hero.autoAttack == 1 && AutoSkillConfig.skills != null && Game.frameCount % 5 == 1) {
                        SkillInfo info;
                        // Stops at the first enabled auto-skill that could be cast.
                        for (int i = 0; i < AutoSkillConfig.skills.length && (AutoSkillConfig.skills[i][1] != 1
                                || (info = SkillInfo.find(AutoSkillConfig.skills[i][0])) == null
                                || costWithBonus(info.cost) > this.mp || !Cooldown.get(info.cooldownId).isReady()
                                || !this.castSkill(info)); i++) {}
                    }
                }
                // Every 200 frames: if the bag was already flagged full, show the toast and skip
                // the rest of the auto actions for this frame; otherwise flag it when inventoryA
                // has reached inventoryCap.
                if (Hero.autoPickup) {
                    if (Game.frameCount % 200 == 0) {
                        if (Hero.spawnDone) {
                            Hud.toast(Texts.bagFull, Fonts.toastStyle);
                            break autoActions;
                        }
                        if (Hero.inventoryA.size() >= Hero.inventoryCap) {
                            Hero.spawnDone = true;
                        }
                    }
                    // Picks up drops not yet claimed or carried. Kinds 5 and 7 are left; kinds
                    // other than 3, 4, 5 and 7 are taken. Kind 4 with subKind 5 follows rules[2]
                    // == 0, and other kind 4 follows rules[1]: 0 takes all, 1 only subKind 6, 2
                    // only subKind 4, 3 none. Kind 3 is refused once the bag is flagged full;
                    // otherwise rules[0] 0 takes all, 3 none, and any other value takes subKind
                    // above it, so rules[0] = 1 takes subKind 2 but not 1.
                    for (int i = 0; i < GameView.entities.size(); i++) {
                        Character drop;
                        if ((drop = (Character)GameView.entities.elementAt(i)) != null && !drop.claimed && drop.carrier == null) {
                            boolean pick = false;
                            if (drop.name != "") {
                                pick = false;
                            }
                            else if (drop.kind != 5 && drop.kind != 7) {
                                if (drop.kind == 4 || drop.kind == 3) {
                                    boolean allowed;
                                    if (drop.kind == 4) {
                                        if (drop.subKind == 5) {
                                            allowed = PickupConfig.rules[2] == 0;
                                        }
                                        else if (PickupConfig.rules[1] != 3) {
                                            if (PickupConfig.rules[1] == 0) {
                                                allowed = true;
                                            }
                                            else if (drop.subKind == 4 && PickupConfig.rules[1] == 2) {
                                                allowed = true;
                                            }
                                            else if (drop.subKind == 6 && PickupConfig.rules[1] == 1) {
                                                allowed = true;
                                            }
                                            else {
                                                allowed = false;
                                            }
                                        }
                                        else {
                                            allowed = false;
                                        }
                                    }
                                    else if (drop.kind == 3 && !Hero.spawnDone && PickupConfig.rules[0] != 3) {
                                        if (PickupConfig.rules[0] == 0) {
                                            allowed = true;
                                        }
                                        else if (drop.subKind > PickupConfig.rules[0]) {
                                            allowed = true;
                                        }
                                        else {
                                            allowed = false;
                                        }
                                    }
                                    else {
                                        allowed = false;
                                    }
                                    if (allowed) {
                                        pick = true;
                                    }
                                }
                            }
                            else {
                                pick = true;
                            }
                            // Marking the drop claimed stops the same request going out again on
                            // later frames.
                            if (pick && Character.distanceSq(this.x, this.y, drop.x, drop.y) < Hero.sightRange) {
                                Network.get().sendAction(drop.id, drop.kind);
                                drop.claimed = true;
                            }
                        }
                    }
                }
            }
            else {
                // Dead, in state 4 or paused: auto-fight is switched off.
                setMoveMode(false);
            }
        }
        // While returning home, returnStep drives the move and any path is dropped; the return
        // ends within one speed step of the target on both axes.
        if (this.returningHome) {
            this.returnStep();
            if (this.path != null) {
                this.path = null;
            }
            if (MathUtil.abs(this.x - this.targetX) < this.speed && MathUtil.abs(this.y - this.targetY) < this.speed) {
                this.returningHome = false;
            }
        }
        else if (this.path == null && this.pathTask != null) {
            if (this.pathTask.done) {
                this.pathTask = null;
            }
            else {
                this.pathTask.update();
            }
        }
        // Cooldowns count down by the time since their last update until remaining reaches -150 or
        // below: remaining 1000 with startTime 5000 at now 5300 becomes 700 with startTime 5300.
        Enumeration enumeration = Hero.cooldownTable.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            Cooldown cooldown;
            if ((cooldown = (Cooldown)Hero.cooldownTable.get(key)).remaining > -150) {
                cooldown.remaining = (int)(cooldown.remaining - (Game.now - cooldown.startTime));
                cooldown.startTime = Game.now;
            }
        }
        // Arms timeoutOn once, 61 frames after it was last cleared.
        if (!Hero.timeoutOn && ++Hero.timeoutTicks > 60) {
            Hero.timeoutOn = true;
            Hero.timeoutTicks = 0;
        }
        if (GameView.targetChanged && this.state != 2) {
            GameView.targetChanged = false;
        }
        // When the shown rank score is above the real score, it falls in steps while the HUD
        // blinks. The first frame only sets the step to a tenth of the gap, at least 100; later
        // frames subtract it and snap to the score on reaching it. A gap of 3000 gives steps of
        // 300 over ten frames, while a gap of 500 is raised to steps of 100 over five.
        if (Hero.rankTime > this.score) {
            Hud.rankBlink = 60;
            Hud.rankFrame = 0;
            if (Hero.rankDelta == 0L) {
                if ((Hero.rankDelta = (Hero.rankTime - this.score) / 10L) < 100L) {
                    Hero.rankDelta = 100L;
                }
            }
            else if ((Hero.rankTime -= Hero.rankDelta) <= this.score) {
                Hero.rankTime = this.score;
                Hero.rankDelta = 0L;
            }
        }
        else {
            Hero.rankTime = this.score;
            Hero.rankDelta = 0L;
        }
        // Travel to the goal point: 0 check, 1 plan path, 2 walking, 5 hunting there, 4 idle.
        if (Hero.stateMachine != 4) {
            // State 0 plans a trip only outside safe maps and only when a goal point is set;
            // otherwise it goes idle.
            if (Hero.stateMachine == 0) {
                Hero.stateTicks3 = 0;
                if (!Game.worldMap.isSafe()) {
                    if (Hero.goalX != 0 && Hero.goalY != 0) {
                        Hero.stateMachine = 1;
                    }
                    else {
                        Hero.stateMachine = 4;
                    }
                }
                else {
                    Hero.stateMachine = 4;
                }
            }
            else if (Hero.stateMachine == 1) {
                // findPath takes the destination tile first, then the start tile, then a limit of
                // 200; radar targets and the player's current waypoint are cleared so the new path
                // starts cleanly.
                Radar.clearTargets();
                GameView.player.targetX = GameView.player.x;
                GameView.player.targetY = GameView.player.y;
                this.path = Game.worldMap.findPath(Hero.goalX / MapRegion.tileSize, Hero.goalY / MapRegion.tileSize,
                        this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 200, this);
                Hero.stateMachine = 2;
            }
            else if (Hero.stateMachine == 2) {
                // A null path means arrival, including when planning found no route: the hero
                // targets the nearest monster, re-enables auto-fight and logs the arrival time.
                if (this.path == null) {
                    this.findNearestEnemy();
                    setMoveMode(true);
                    Hero.stateMachine = 5;
                    String previous = Hero.logText;
                    Hero.logText = new StringBuffer(String.valueOf(previous)).append(Texts.arrivedAt).append(Game.clockText())
                            .append("\n").toString();
                    Game.dialogBox.show(Texts.travelLog, "", Hero.logText, (byte)1, false);
                }
            }
            else if (Hero.stateMachine == 5 && ++Hero.stateTicks3 % 200 == 0) {
                if (Hero.moveMode != Hero.defaultMoveMode) {
                    int tries = 0;
                    do {
                        tries++;
                        this.findNearestEnemy();
                    } while (tries != 10 && (GameView.target == null || GameView.target.kind != 1));
                    setMoveMode(true);
                    Hero.stateTicks3 = 0;
                }
                else {
                    Hero.stateMachine = 4;
                }
            }
        }
        // Once logout is pending, the 88th frame and every one after it stop the game view and
        // send quit code 3.
        if (this.logoutPending) {
            this.logoutCounter++;
            if (this.logoutCounter > 87) {
                Game.gameView.setRunning(false);
                Network.get().sendQuit((byte)3);
            }
        }
        // Superclass update runs last so it sees the motion and state settled above; the radar
        // distance is then held at 500 or more.
        super.reset();
        if (Radar.viewDistance < 500) {
            Radar.viewDistance = 500;
        }
    }

    /**
     * One frame of the lane-run minigame. Lanes 0 to 3 sit 24 px apart at y = laneTop - 48 + lane
     * * 24, so lane 2 is at laneTop. A lane change moves 4 px a frame for 6 frames, exactly one
     * lane, then snaps to the lane's y. The partner is placed on the hero and trails dust.
     * Obstacle checks set the next lane or advance stage, and an early return on a found obstacle
     * skips updatePhysics for that frame.
     */
    public final void updateLaneRun() {
        if (this.partner != null) {
            this.y += this.dy;
            this.x += this.dx;
            if (this.laneTimer > 0) {
                this.laneTimer--;
            }
            // Starting a lane change: laneCurrent jumps to the target at once while the 6-frame
            // slide and 50-frame random-change lockout begin.
            if (this.laneTarget != this.laneCurrent) {
                this.laneCooldown = 6;
                if (this.laneTarget > this.laneCurrent) {
                    this.dy = 4;
                }
                else {
                    this.dy = -4;
                }
                this.laneCurrent = this.laneTarget;
                this.laneTimer = 50;
            }
            // After an obstacle warning, the hero snaps into lane unless mid-change, then picks an
            // adjacent lane: lanes 0 and 3 bounce inward, lanes 1 and 2 go up or down at random.
            if (Hero.flipped) {
                if (this.laneCooldown == 0) {
                    this.y = LaneGame.laneTop - 48 + this.laneCurrent * 24;
                }
                if (this.laneTarget == 0) {
                    this.laneTarget = 1;
                }
                else if (this.laneTarget == 3) {
                    this.laneTarget = 2;
                }
                else if (MathUtil.random(2) == 0) {
                    this.laneTarget++;
                }
                else {
                    this.laneTarget--;
                }
                Hero.flipped = false;
            }
            if (this.partner != null) {
                this.partner.placeAt(this.x, this.y, 0, (byte)this.facing);
            }
            if (this.dy != 0) {
                this.partner.returnBesideAnchor();
            }
            if (this.laneCooldown > 0) {
                this.laneCooldown--;
                if (this.laneCooldown == 0) {
                    this.dy = 0;
                    this.y = LaneGame.laneTop - 48 + this.laneCurrent * 24;
                }
            }
            // Dust: every 8th frame behind, on a 1-in-4 random frame facing the other way, and
            // every 6th frame ahead.
            if (Game.frameCount % 8 == 0) {
                this.partner.spawnDust(this.x, this.y, -1, (byte)this.facing, -3);
            }
            if (MathUtil.random(4) == 0) {
                this.partner.spawnDust(this.x, this.y, 0, (byte)(this.facing == 0 ? 2 : 0), -3);
            }
            if (Game.frameCount % 6 == 0) {
                this.partner.spawnDust(this.x, this.y, 2, (byte)this.facing, -3);
            }
            if (this.partner != null) {
                this.partner.returnToAnchor();
            }
            // When settled in its lane with the lockout over, patrol mode 0 wanders to an adjacent
            // lane with a 1-in-120 chance per frame.
            if (this.laneTimer <= 0 && MathUtil.random(120) == 0 && this.laneCurrent == this.laneTarget && this.patrolMode == 0) {
                if (this.laneTarget == 0) {
                    this.laneTarget = 1;
                }
                else if (this.laneTarget == 3) {
                    this.laneTarget = 2;
                }
                else if (MathUtil.random(2) == 0) {
                    this.laneTarget++;
                }
                else {
                    this.laneTarget--;
                }
            }
            // Warns when an obstacle in the target lane has its right edge between 80 and 120 px
            // past scrollX.
            if (this.patrolMode == 0 || this.patrolMode == 2) {
                for (int i = 0; i < LaneGame.obstacles.size(); i++) {
                    Obstacle obstacle;
                    if ((obstacle = (Obstacle)LaneGame.obstacles.elementAt(i)).lane == this.laneTarget
                            && obstacle.x + obstacle.width > LaneGame.scrollX + 80
                            && obstacle.x + obstacle.width < LaneGame.scrollX + 120) {
                        Hero.flipped = true;
                        return;
                    }
                }
                // Stage 2 ends when no obstacles remain or after 100 waiting frames: scrolling
                // stops and the player walks right at 5 px a frame; within 50 px of the right
                // screen edge the run finishes.
                if (Hero.stage == 2) {
                    this.waitCounter++;
                    if (LaneGame.obstacles.size() == 0 || this.waitCounter > 100) {
                        Hero.stage = 12;
                        LaneGame.speed = 0;
                        GameView.player.dx = 5;
                    }
                }
                if (Hero.stage == 12 && this.x > MainCanvas.screenWidth - 50) {
                    LaneGame.finish();
                }
            }
            else if (this.patrolMode == 1) {
                // Patrol mode 1 stops when an obstacle's right edge is 50 to 65 px past scrollX,
                // then backs left and drifts toward the middle lanes; once off the left edge it
                // sends action 1 and moves to stage 11.
                if (Hero.stage == 0) {
                    for (int i = 0; i < LaneGame.obstacles.size(); i++) {
                        Obstacle obstacle;
                        if ((obstacle = (Obstacle)LaneGame.obstacles.elementAt(i)).lane == this.laneTarget
                                && obstacle.x + obstacle.width > LaneGame.scrollX + 50
                                && obstacle.x + obstacle.width < LaneGame.scrollX + 65) {
                            Hero.stage = 1;
                            LaneGame.speed = 0;
                            GameView.player.dx = -3;
                            if (this.laneCurrent < 2) {
                                GameView.player.dy = 1;
                                return;
                            }
                            GameView.player.dy = -1;
                            return;
                        }
                    }
                }
                else if (Hero.stage == 1 && this.x < 0) {
                    Network.get().sendAction((byte)1, (byte)0);
                    Hero.stage = 11;
                }
            }
        }
        this.updatePhysics();
        this.applyMotion(this.motion);
    }

    /**
     * Type 1 asks whether HP is at or below the HP threshold percent, type 2 the same for MP. The
     * percentage is integer: 45 of 120 HP gives 37, which passes a threshold of 40. Type 1 is
     * refused on maps 986 and 985.
     */
    private boolean canUseSlot(final byte b) {
        if (b == 1) {
            if (Game.worldMap.mapId == 986 || Game.worldMap.mapId == 985) {
                return false;
            }
            if (this.hp * 100 / this.maxHp <= PotionConfig.hpThreshold) {
                return true;
            }
        }
        else if (b == 2 && this.mp * 100 / this.maxMp <= PotionConfig.mpThreshold) {
            return true;
        }
        return false;
    }

    /**
     * Returns a kind 4 item of the given potion type with stock left: order 0 prefers the smallest
     * amount, order 1 the largest, and with any other order the first found is kept. Equal amounts
     * keep the earlier item.
     */
    private static Item findPotion(byte type) {
        Item best = null;
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryA.elementAt(i)).kind == 4 && type == item.potionType && item.count > 0 && (best == null
                    || PotionConfig.order == 0 && item.amount < best.amount
                    || PotionConfig.order == 1 && item.amount > best.amount)) {
                best = item;
            }
        }
        return best;
    }

    /**
     * Automatic play: keeps the auto soft keys installed, pings every 125 frames, and on the first
     * call or any 75th frame has a one-in-three chance to walk to a random waypoint. Auto-fight is
     * off during the walk and on again once no path remains.
     */
    public final void autoPlay() {
        if (Game.gameView.leftCommand != Game.gameView.cmdAutoLeft || Game.gameView.rightCommand != Game.gameView.cmdAutoRight) {
            Game.gameView.leftCommand = Game.gameView.cmdAutoLeft;
            Game.gameView.rightCommand = Game.gameView.cmdAutoRight;
            this.selectedCommand = null;
        }
        if (Game.frameCount % 125 == 0) {
            Network.get().sendPing((byte)0);
        }
        if ((Game.frameCount % 75 == 0 || !this.wanderReady) && MathUtil.random(3) == 0 && this.state != 2) {
            GameView.player.targetX = GameView.player.x;
            GameView.player.targetY = GameView.player.y;
            if (GameView.player.path != null) {
                GameView.player.pathIndex = 1;
            }
            // Up to ten draws for a waypoint different from the current one; if every draw repeats
            // it, the old index stays.
            for (int i = 0; i < 10; i++) {
                int next;
                if ((next = MathUtil.random(Character.waypoints.length)) != Hero.wanderIndex) {
                    Hero.wanderIndex = next;
                    break;
                }
            }
            // Waypoints are passed straight to findPath as tile coordinates, while the start is
            // converted from pixels.
            this.path = Game.worldMap.findPath(Character.waypoints[Hero.wanderIndex][0], Character.waypoints[Hero.wanderIndex][1],
                    GameView.player.x / MapRegion.tileSize, GameView.player.y / MapRegion.tileSize, 200,
                    this);
            Hero.moveMode = 0;
            this.wanderReady = true;
        }
        if (this.path == null) {
            setMoveMode(true);
        }
    }

    /**
     * Reads input each frame outside path mode 3 and timed states. Movement keys apply only when
     * not paused, not in states 2 to 4, started, without a path and alive; the slot, command and
     * menu keys below also work while paused.
     */
    public final void handleInput() {
        if (MapRegion.pathMode != 3 && this.timeLeft == 0) {
            if (!Hero.paused) {
                boolean moved = false;
                if (this.state != 4 && this.state != 2 && this.state != 3 && Hero.started && this.path == null && this.hp > 0) {
                    this.dx = 0;
                    this.dy = 0;
                    // The most recently pressed direction key wins.
                    for (int dir = 0; dir < 4; dir++) {
                        if (Game.isHeld(dir)) {
                            if (this.keyPressTicks[dir] == -1) {
                                this.keyPressTicks[dir] = this.tick;
                                this.tick++;
                            }
                        }
                        else {
                            this.keyPressTicks[dir] = -1;
                        }
                    }
                    int latest = -1;
                    int latestDir = -1;
                    for (int dir = 0; dir < this.keyPressTicks.length; dir++) {
                        if (this.keyPressTicks[dir] > latest) {
                            latest = this.keyPressTicks[dir];
                            latestDir = dir;
                        }
                    }
                    if (latestDir >= 0) {
                        switch (latestDir) {
                            case 0:
                                this.state = 1;
                                this.direction = 0;
                                this.dx = -this.speed;
                                this.dy = 0;
                                break;
                            case 1:
                                this.state = 1;
                                // Path mode 4 uses climbSpeed for vertical movement.
                                if (MapRegion.pathMode == 4) {
                                    this.dy = -this.climbSpeed;
                                }
                                else {
                                    this.dy = -this.speed;
                                }
                                this.dx = 0;
                                break;
                            case 2:
                                this.state = 1;
                                this.direction = 2;
                                this.dx = this.speed;
                                this.dy = 0;
                                break;
                            case 3:
                                this.state = 1;
                                if (MapRegion.pathMode == 4) {
                                    this.dy = this.climbSpeed;
                                }
                                else {
                                    this.dy = this.speed;
                                }
                                this.dx = 0;
                                break;
                            default:
                                break;
                        }
                    }
                    else {
                        this.tick = 0;
                    }
                    // idleCount of -1 stays put; any other value counts still frames, and movement
                    // resets it and turns auto-fight off.
                    if (this.dx == 0 && this.dy == 0) {
                        if (this.idleCount != -1) {
                            this.idleCount++;
                        }
                    }
                    else {
                        moved = true;
                        this.idleCount = 0;
                        setMoveMode(false);
                    }
                }
                // Manual movement cancels any cast or task in progress.
                if (moved) {
                    this.pathTask = null;
                }
                if (Game.isPressed(6) && GameView.target != null) {
                    Game.consumeKey(6);
                    if (!Game.worldMap.isSafe()) {
                        GameView.partyPanel.open(2);
                    }
                }
                if (Game.isPressed(8)) {
                    Game.consumeKey(8);
                    Game.gameView.cmdChat.execute();
                }
            }
            // Keys 1, 3, 5, 7 and 9 map to slots 0 to 4, at most one per frame; activateSlot
            // clears the keys itself.
            if (Game.isPressed(1)) {
                this.activateSlot(0);
            }
            else if (Game.isPressed(3)) {
                this.activateSlot(1);
            }
            else if (Game.isPressed(5)) {
                this.activateSlot(2);
            }
            else if (Game.isPressed(7)) {
                this.activateSlot(3);
            }
            else if (Game.isPressed(9)) {
                this.activateSlot(4);
            }
            if (Game.isPressed(10)) {
                Game.consumeKey(10);
                Game.gameView.cmdFriends.execute();
            }
            // Keys 40 and 41, or 12 and 13 in touch mode, open the menu and map; both codes of
            // each pair are released so the command fires once.
            if (Game.keyStates[40] || Game.touchMode && Game.keyStates[12]) {
                Game.releaseKey(40);
                Game.releaseKey(12);
                Game.gameView.cmdMenu.execute();
            }
            if (Game.keyStates[41] || Game.touchMode && Game.keyStates[13]) {
                Game.releaseKey(41);
                Game.releaseKey(13);
                Game.gameView.cmdMap.execute();
            }
            if (Game.isPressed(4)) {
                Game.consumeKey(4);
                if (Game.touchMode) {
                    Hud.openChat();
                }
                else {
                    this.useSpecialAction((byte)4);
                }
            }
            // The first menu hotkey found opens its tab and ends input handling for this frame.
            if (Game.isMenuKeysEnabled()) {
                if (Game.isPressed(11)) {
                    Game.consumeKey(11);
                    this.useSpecialAction((byte)11);
                    return;
                }
                if (Game.isPressed(12)) {
                    Game.consumeKey(12);
                    this.useSpecialAction((byte)12);
                    return;
                }
                if (Game.isPressed(13)) {
                    Game.consumeKey(13);
                    this.useSpecialAction((byte)13);
                    return;
                }
                if (Game.isPressed(14)) {
                    Game.consumeKey(14);
                    this.useSpecialAction((byte)14);
                    return;
                }
                if (Game.isPressed(16)) {
                    Game.consumeKey(16);
                    this.useSpecialAction((byte)16);
                    return;
                }
                if (Game.isPressed(15)) {
                    Game.consumeKey(15);
                    Game.gameView.cmdQuests.execute();
                }
            }
        }
    }

    /**
     * Tells the server, stops sound channel 0, opens the menu over the game view, stops the hero
     * and clears keys; the tab is chosen only if the menu actually became the current screen. Key
     * 4 selects tab 5 only when the menu has six tabs.
     */
    private void useSpecialAction(final byte b) {
        Network.get().sendMenuOpen();
        Game.soundPlayer.stop((byte)0);
        Game.menuScreen.open(Game.gameView);
        this.resetMotion();
        Game.clearKeys();
        if (Game.currentScreen == Game.menuScreen) {
            if (b == 11) {
                Game.menuScreen.tab = 0;
            }
            else if (b == 12) {
                Game.menuScreen.tab = 4;
            }
            else if (b == 13) {
                Game.menuScreen.tab = 2;
            }
            else if (b == 14) {
                Game.menuScreen.tab = 3;
            }
            else if (b == 16) {
                Game.menuScreen.tab = 1;
            }
            else if (b == 4 && Game.menuScreen.tabs.size() == 6) {
                Game.menuScreen.tab = 5;
            }
            Game.menuScreen.refresh();
            Game.menuScreen.listView.reset();
        }
    }

    /**
     * Clears the target when it is a kind 1 character in state 4 or faded, or farther than
     * sightRange + 29999; then, outside states 2 and 4 and with no target, picks one.
     */
    public final void autoTarget(boolean skipNpcs) {
        if (Radar.locked) {
            return;
        }
        if (GameView.target != null && (GameView.target.kind == 1
                && (GameView.target.state == 4 || GameView.target.fadeDone)
                || Character.distanceSq(GameView.target.x, GameView.target.y, this.x, this.y)
                > Hero.sightRange + 29999)) {
            GameView.target = null;
            Game.gameView.centerCommand = null;
            if (Hud.autoTargetOn) {
                Hud.autoTargetOn = false;
            }
        }
        if (this.state != 2 && this.state != 4) {
            if (GameView.target == null) {
                // Scans all entities circularly from scanStart. Rank: kind 2 is 3, kinds 3 and 4
                // are 2, kind 1 is 1, kind 0 is 0, others -1. A candidate wins with an equal or
                // higher rank that is either closer or ranked higher. bestDist starts at 1000, so
                // any ranked entity in sight beats no choice, but a rank -1 entity needs distance
                // below 1000. skipNpcs leaves out kind 2.
                int count = GameView.entities.size();
                if (this.scanStart > count - 1) {
                    this.scanStart = count - 1;
                }
                int bestDist = 1000;
                int bestRank = -1;
                Character best = null;
                int start = this.scanStart;
                for (int i = 0; i < count; i++) {
                    Character c = (Character)GameView.entities.elementAt((i + start) % count);
                    int dist;
                    if ((dist = Character.distanceSq(c.x, c.y, this.x, this.y)) <= Hero.sightRange) {
                        byte kind = c.kind;
                        int rank = -1;
                        switch (kind) {
                            case 0:
                                rank = 0;
                                break;
                            case 1:
                                rank = 1;
                                break;
                            case 2:
                                rank = 3;
                                break;
                            case 3:
                            case 4:
                                rank = 2;
                                break;
                            default:
                                break;
                        }
                        if (rank >= bestRank && !isExcluded(c) && (c.kind != 2 || !skipNpcs) && (dist < bestDist || rank > bestRank)) {
                            best = c;
                            bestDist = dist;
                            this.scanStart = (i + start) % count;
                            bestRank = rank;
                        }
                    }
                }
                if (best != null) {
                    GameView.target = best;
                    if (!Game.touchMode) {
                        Game.gameView.centerCommand = GameView.target.targetCommand();
                    }
                }
            }
        }
    }

    /**
     * True when c cannot be chosen: the player, the current target, invulnerable, kind 10, or a
     * non-kind 0 character in state 4 or faded.
     */
    private static boolean isExcluded(Character c) {
        if (c != GameView.player && (c.state != 4 && !c.fadeDone || c.kind == 0) && !c.invulnerable
                && (GameView.target == null || c != GameView.target) && c.kind != 10) {
            return false;
        }
        return true;
    }

    /**
     * Cycles to the next target in range. With pkMode 0 it first looks for kind 0 from the current
     * target's index onward; then it takes any eligible non-kind 0 (any kind with another pkMode)
     * from that index, then wraps from 0 up to it. With no target, start becomes the list size, so
     * only the wrap-around scan of the whole list runs. The current target is excluded, so the
     * choice moves on.
     */
    public final void retargetNearby() {
        setMoveMode(false);
        if (this.state == 2) {
            return;
        }
        int start = -1;
        if (GameView.target != null) {
            for (int i = 0; i < GameView.entities.size(); i++) {
                if ((Character)GameView.entities.elementAt(i) == GameView.target) {
                    start = i;
                    break;
                }
            }
        }
        if (this.pkMode == 0) {
            if (start >= 0) {
                for (int i = start; i < GameView.entities.size(); i++) {
                    Character c;
                    if ((c = (Character)GameView.entities.elementAt(i)).kind == 0 && !isExcluded(c)
                            && Character.distanceSq(c.x, c.y, this.x, this.y) < Hero.sightRange) {
                        GameView.target = c;
                        if (!Game.touchMode) {
                            Game.gameView.centerCommand = GameView.target.targetCommand();
                        }
                        return;
                    }
                }
            }
            else {
                start = GameView.entities.size();
            }
        }
        if (start >= 0) {
            for (int i = start; i < GameView.entities.size(); i++) {
                Character c;
                if (!isExcluded(c = (Character)GameView.entities.elementAt(i)) && (this.pkMode != 0 || c.kind != 0)
                        && Character.distanceSq(c.x, c.y, this.x, this.y) < Hero.sightRange) {
                    GameView.target = c;
                    if (!Game.touchMode) {
                        Game.gameView.centerCommand = GameView.target.targetCommand();
                    }
                    return;
                }
            }
        }
        else {
            start = GameView.entities.size();
        }
        for (int i = 0; i < start; i++) {
            Character c;
            if (!isExcluded(c = (Character)GameView.entities.elementAt(i)) && (this.pkMode != 0 || c.kind != 0)
                    && Character.distanceSq(c.x, c.y, this.x, this.y) < Hero.sightRange) {
                GameView.target = c;
                if (!Game.touchMode) {
                    Game.gameView.centerCommand = GameView.target.targetCommand();
                }
                return;
            }
        }
    }

    /**
     * Targets the closest kind 1 character that is not in state 4 or claimed, within 1.5 times
     * sightRange (29999 gives 44998); a miss only counts up idleTicks.
     */
    private void findNearestEnemy() {
        int bestDist = Hero.sightRange * 3 / 2;
        Character nearest = null;
        for (int i = 0; i < GameView.entities.size(); i++) {
            Character c;
            int dist;
            if ((c = (Character)GameView.entities.elementAt(i)) != null && c.state != 4 && !c.claimed
                    && c.kind != 10 && c.kind == 1
                    && (dist = Character.distanceSq(this.x, this.y, c.x, c.y)) < bestDist) {
                bestDist = dist;
                nearest = c;
            }
        }
        if (nearest != null) {
            GameView.target = nearest;
            this.idleTicks = 0;
            return;
        }
        this.idleTicks++;
    }

    /**
     * While paused the press is queued and sent to the server. Otherwise an item in the slot is
     * used first, then a ready self-targeted skill outside safe maps; failing both, the press goes
     * to the current target's receiveSkill.
     */
    public final void activateSlot(final int n) {
        Game.clearKeys();
        if (Hero.paused) {
            InputEvent event;
            (event = new InputEvent()).slot = n;
            Hero.pendingEvents.addElement(event);
            if (Hero.pendingEvents.size() > 4) {
                Hero.pendingEvents.removeElementAt(0);
            }
            Network.get().sendKey((byte)n);
            return;
        }
        if (this.state != 2 && this.state != 4 && this.hp > 0) {
            Slot slot;
            if ((slot = Hero.skillSlots[Hero.slotIndex][n]).item != null) {
                slot.item.use();
                return;
            }
            if (slot.skill != null && slot.skill.ready && !Game.worldMap.isSafe() && this.canCastNow(slot)) {
                this.castFromSlot(slot);
                return;
            }
            if (GameView.target != null) {
                GameView.target.receiveSkill(n);
            }
        }
    }

    /**
     * Touch quick slot: casts its skill outside safe maps when canCastNow allows; empty slots do
     * nothing.
     */
    public final void activateQuickSlot(int n) {
        Game.clearKeys();
        if (this.state != 2 && this.state != 4 && this.hp > 0) {
            Slot slot;
            if ((slot = Hero.quickSlots[n]) == null) {
                return;
            }
            if (slot.skill != null && !Game.worldMap.isSafe() && this.canCastNow(slot)) {
                this.castFromSlot(slot);
            }
        }
    }

    /**
     * Only self-targeted skills (targetMode 2) qualify: scopes 1 and 2 always, scope 3 only when
     * the current target can be attacked.
     */
    private boolean canCastNow(Slot slot) {
        SkillInfo info;
        if ((info = SkillInfo.find(slot.skill.skillId)).targetMode == 2) {
            if (info.targetScope == 1 || info.targetScope == 2) {
                return true;
            }
            if (info.targetScope == 3) {
                return this.canAttack(GameView.target);
            }
        }
        return false;
    }

    /**
     * Casts the first skill on the current page that is ready and affordable, checking slots in
     * the order 2, 0, 1, 3, 4, 5.
     */
    public final void tryAutoSkills() {
        if (this.state != 4 && this.hp > 0) {
            for (int i = 0; i < Hero.skillSlots[0].length; i++) {
                int slotNo = i;
                if (i == 0) {
                    slotNo = 2;
                }
                else if (i <= 2) {
                    slotNo = i - 1;
                }
                Slot slot;
                SkillInfo info;
                if ((slot = Hero.skillSlots[Hero.slotIndex][slotNo]).skill != null
                        && Cooldown.get((info = SkillInfo.find(slot.skill.skillId)).cooldownId).isReady()
                        && this.mp >= costWithBonus(info.cost)) {
                    this.castFromSlot(slot);
                    return;
                }
            }
        }
    }

    /**
     * Tries to cast info and reports whether a cast started. The hint and auto-fight switch happen
     * even if it then fails; failures are cooldown, MP below the adjusted cost, status 1 or 5,
     * condition kind 1, no target for targeted skills, or no targets at all. A targetMode
     * unsuitable for the path mode only shows a toast.
     */
    private boolean castSkill(SkillInfo info) {
        if (info == null) {
            return false;
        }
        SkillHints.show(info);
        setMoveMode(true);
        if (!Cooldown.get(info.cooldownId).isReady()) {
            return false;
        }
        if (MapRegion.pathMode == 4 && info.targetMode == 1 || MapRegion.pathMode != 4 && info.targetMode == 4) {
            Hud.toast(Texts.cannotTargetHint, Fonts.toastStyle);
        }
        if (this.mp < costWithBonus(info.cost)) {
            Hud.toast(Texts.notEnoughMp, Fonts.toastStyle);
            return false;
        }
        boolean blocked = false;
        for (int i = 0; i < this.statusList.size(); i++) {
            GameTask status;
            if ((status = (StatusTask)this.statusList.elementAt(i)).type == 1 || status.type == 5) {
                blocked = true;
                break;
            }
        }
        if (!blocked) {
            for (int i = 0; i < this.conditions.size(); i++) {
                Condition condition;
                if ((condition = (Condition)this.conditions.elementAt(i)) != null && condition.kind == 1) {
                    blocked = true;
                    break;
                }
            }
        }
        if (blocked) {
            return false;
        }
        new ObjectList();
        ObjectList targets = new ObjectList();
        if (info.targetMode != 2) {
            // Needs GameView.target, and is refused without it. Extra targets are the same kind,
            // within 240 of the main target, in sight and attackable, up to maxTargets in total.
            if (GameView.target == null) {
                return false;
            }
            targets.addElement(new TargetInfo(GameView.target.id, GameView.target.kind));
            byte kind = GameView.target.kind;
            for (int i = 0; i < GameView.entities.size() && targets.size() < info.maxTargets; i++) {
                Character c;
                if ((c = (Character)GameView.entities.elementAt(i)).kind == kind && c != GameView.target
                        && Radar.isInSight(c) && this.canAttack(c) && Character.distanceSq(GameView.target.x,
                        GameView.target.y, c.x, c.y) <= 240) {
                    targets.addElement(new TargetInfo(c.id, kind));
                }
            }
        }
        else {
            if (info.targetScope == 1 || info.targetScope == 2 || info.targetScope == 2) {
                targets.addElement(new TargetInfo(this.id, this.kind));
            }
            if (GameView.target != null && (info.targetScope == 2 && GameView.target.kind == 0 || info.targetScope == 3)) {
                targets.addElement(new TargetInfo(GameView.target.id, GameView.target.kind));
            }
        }
        // In path mode 3 each target's values are preset locally: a maxHp of 500 and hp of 300
        // give 50 and 250.
        if (MapRegion.pathMode == 3) {
            for (int i = 0; i < targets.size(); i++) {
                TargetInfo target;
                Character c;
                if ((c = Character.find((int)(target = (TargetInfo)targets.elementAt(i)).id, target.type)) != null) {
                    target.setValues(c.maxHp / 10, c.hp - c.maxHp / 10, 0);
                }
            }
        }
        Skill skill;
        if (info == null) {
            skill = null;
        }
        else {
            // Builds the Skill from its info with castTime raised by 100; self-targeted skills
            // also get effect (1, 46, 0).
            Skill built = new Skill(info.id, info.effect);
            if (info.targetMode == 2) {
                built.setEffect((byte)1, (short)46, (short)0);
            }
            built.castTime = info.castTime + 100;
            built.animation = info.animation;
            built.cooldownId = info.cooldownId;
            built.cost = info.cost;
            built.power = info.power;
            built.sound = info.sound;
            skill = built;
        }
        // The cast becomes pathTask and takes its first step at once; status 8 marks it done at
        // the same time.
        if (skill != null && targets.size() != 0) {
            if (info.targetMode == 1 || info.targetMode == 4) {
                this.followTarget = GameView.target;
            }
            this.pathTask = new SkillCast(this, targets, skill);
            this.pathTask.update();
            if (this.hasStatus((short)8)) {
                this.pathTask.done = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds bonusPermille thousandths with integer division: cost 40 at 250 gives 40 + 10 = 50,
     * cost 7 at 100 stays 7.
     */
    public static int costWithBonus(int cost) {
        return cost + cost * Hero.bonusPermille / 1000;
    }

    public final void castSlot(int n) {
        this.castFromSlot(Hero.skillSlots[Hero.slotIndex][n]);
    }

    /**
     * Empty slots are ignored; the cast result is discarded.
     */
    private void castFromSlot(final Slot slot) {
        if (slot.skill == null) {
            return;
        }
        this.castSkill(SkillInfo.find(slot.skill.skillId));
    }

    /**
     * Sets the soft-key commands for the current scene. In the game view, path mode 3 uses the
     * auto commands, state 4 outside path modes 1, 2, 10 and 11 shows revive (centre in touch
     * mode, left otherwise), otherwise menu and map keys are shown, or touch mode clears a
     * leftover revive or target-info centre. Scene mode 1 shows the skip keys with no centre
     * command.
     */
    private void syncCameraMode() {
        if (GameView.sceneMode == 0) {
            if (Game.currentScreen == Game.gameView) {
                if (MapRegion.pathMode == 3) {
                    if (Game.gameView.leftCommand != Game.gameView.cmdAutoLeft
                            || Game.gameView.rightCommand != Game.gameView.cmdAutoRight) {
                        Game.gameView.leftCommand = Game.gameView.cmdAutoLeft;
                        Game.gameView.rightCommand = Game.gameView.cmdAutoRight;
                        this.selectedCommand = null;
                        return;
                    }
                }
                else if (this.state == 4) {
                    if (MapRegion.pathMode != 1 && MapRegion.pathMode != 2 && MapRegion.pathMode != 10
                            && MapRegion.pathMode != 11) {
                        if (!Game.touchMode) {
                            if (Game.gameView.leftCommand != Game.gameView.cmdRevive) {
                                Game.gameView.leftCommand = Game.gameView.cmdRevive;
                                return;
                            }
                        }
                        else if (Game.gameView.centerCommand != Game.gameView.cmdRevive) {
                            Game.gameView.centerCommand = Game.gameView.cmdRevive;
                            Game.gameView.cmdRevive = Ui.refreshCommand(Game.gameView.cmdRevive, 0);
                            return;
                        }
                    }
                }
                else if (!Game.touchMode) {
                    if (Game.gameView.leftCommand != Game.gameView.cmdMenu) {
                        Game.gameView.leftCommand = Game.gameView.cmdMenu;
                    }
                    if (Game.gameView.rightCommand != Game.gameView.cmdMap) {
                        Game.gameView.rightCommand = Game.gameView.cmdMap;
                        return;
                    }
                }
                else if (Game.gameView.centerCommand == Game.gameView.cmdRevive
                        || Game.gameView.centerCommand == Game.gameView.cmdTargetInfo) {
                    Game.gameView.centerCommand = null;
                    return;
                }
            }
        }
        else if (GameView.sceneMode == 1) {
            if (Game.gameView.leftCommand != Game.gameView.cmdSkip) {
                Game.gameView.leftCommand = Game.gameView.cmdSkip;
            }
            if (Game.gameView.rightCommand != Game.gameView.cmdSkipRight) {
                Game.gameView.rightCommand = Game.gameView.cmdSkipRight;
            }
            if (Game.gameView.centerCommand != null) {
                Game.gameView.centerCommand = null;
            }
        }
    }

    /**
     * Checked in order: null, dead, state 4 and safe maps refuse. Kind 1 is attackable unless
     * protected and in the hero's pkMode, and kind 2 never is. Factions come next: own-faction
     * characters owned by the hero refuse, factions 0 and 1 attack 2, and 2 attacks any faction.
     * Negative alignment refuses. Then pkMode rules: hero mode 0 or target mode 0 or 1 allow; mode
     * 2 allows non-negative modes, mode 3 the same outside the hero's guild, modes 4 and up any
     * other non-negative mode whose status is not 2 or 3, and mode 1 only listed allies.
     */
    public final boolean canAttack(Character c) {
        if (c != null && !c.isDead() && c.state != 4) {
            if (Game.worldMap.isSafe()) {
                return false;
            }
            if (c.kind == 1) {
                if (c.isProtected() && this.pkMode == c.pkMode) {
                    return false;
                }
                return true;
            }
            if (c.kind == 2) {
                return false;
            }
            if (this.faction != -1) {
                if (c.faction == this.faction && c.ownerId == this.id) {
                    return false;
                }
                if ((this.faction == 0 || this.faction == 1) && c.faction == 2) {
                    return true;
                }
                if (this.faction == 2 && c.faction != -1) {
                    return true;
                }
            }
            if (c.alignment < 0) {
                return false;
            }
            if (this.pkMode == 0) {
                return true;
            }
            if (c.pkMode == 0) {
                return true;
            }
            if (c.pkMode == 1) {
                return true;
            }
            if (this.pkMode == 2 && c.pkMode >= 0) {
                return true;
            }
            if (this.pkMode == 3) {
                boolean sameGuild = this.guild != null && c.guild != null && this.guild.id == c.guild.id;
                if (!sameGuild && c.pkMode >= 0) {
                    return true;
                }
            }
            if (this.pkMode >= 4 && c.pkMode >= 0 && c.pkMode != this.pkMode && c.status != 2 && c.status != 3) {
                return true;
            }
            if (this.pkMode == 1) {
                for (int i = 0; i < Hero.allyIds.length; i++) {
                    if (c.id == Hero.allyIds[i]) {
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
     * Runs when a cast lands: sets the 70-frame cast cooldown, advances kill objectives for
     * targets whose hp left is zero or below, completes a waiting quest task for this skill, then
     * resolves the hit.
     */
    public final void onSkillHit(Skill skill, ObjectList targets) {
        this.castCooldown = 70;
        if (GameView.vibrationMode == 2) {
            Vibration.setEnabled(false);
        }
        TargetInfo target;
        // Only the leading run of type 1 targets is examined; the first target of another type
        // ends the loop.
        for (int i = 0; i < targets.size() && (target = (TargetInfo)targets.elementAt(i)).type == 1; i++) {
            if (target.hpLeft <= 0) {
                try {
                    Monster monster;
                    if ((monster = (Monster)Character.find(target.id, (byte)1)) != null) {
                        Quest match = null;
                        boolean done = false;
                        // Each active quest with an unmet kill objective for this monster kind
                        // replaces the match, so the last one wins unless a priority-1 quest turns
                        // up, which stops the search. Only the first unmet matching objective of
                        // the chosen quest advances, and any exception here is swallowed.
                        for (int q = 0; q < Hero.skillList.size() && !done; q++) {
                            Quest quest;
                            if ((quest = (Quest)Hero.skillList.elementAt(q)).status == 1) {
                                for (int o = 0; o < quest.objectives.size(); o++) {
                                    Objective objective;
                                    if ((objective = (Objective)quest.objectives.elementAt(o)).kind == 1
                                            && objective.targetId == monster.kindId && objective.progress < objective.required) {
                                        match = quest;
                                        if (quest.priority == 1) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (match != null) {
                            for (int o = 0; o < match.objectives.size(); o++) {
                                Objective objective;
                                if ((objective = (Objective)match.objectives.elementAt(o)).kind == 1 && objective.targetId == monster.kindId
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
        // The first stage 0, unfinished, uncancelled task of this skill's type, at step -1 and
        // owned by the player, takes the targets and finishes; notify is then false for the
        // resolver.
        boolean notify = true;
        int i = 0;
        while (i < GameView.quests.size()) {
            GameTask task;
            if ((task = (GameTask)GameView.quests.elementAt(i)).stage != 0 || task.finished || task.cancelled
                    || task.type != skill.id || task.step != -1 || task.owner == null || task.owner != GameView.player) {
                i++;
                continue;
            }
            task.addTargets(targets);
            task.pending = false;
            task.finished = true;
            notify = false;
            break;
        }
        CastResolver.resolve(targets, this, notify);
    }

    /**
     * Puts a skill, or else an item, into a slot on the current page; the skill bar view is
     * refreshed except in path mode 4.
     */
    public static void assignSlot(int n, Skill skill, Item item) {
        if (skill != null) {
            Hero.skillSlots[Hero.slotIndex][n].setSkill(skill, skill.icon);
        }
        else if (item != null) {
            Hero.skillSlots[Hero.slotIndex][n].setItem(item);
        }
        if (MapRegion.pathMode != 4) {
            SkillBarView.refresh();
        }
    }

    /**
     * Touch mode only: clears all six quick slots, then fills them in order with skill bar entries
     * of order 0 or more that target self, stopping at six.
     */
    public static void rebuildQuickSlots() {
        if (!Game.touchMode) {
            return;
        }
        if (Hero.skillBar == null) {
            return;
        }
        if (Hero.quickSlots == null) {
            Hero.quickSlots = new Slot[6];
        }
        for (int i = 0; i < Hero.quickSlots.length; i++) {
            Hero.quickSlots[i] = null;
        }
        int filled = 0;
        for (int i = 0; i < Hero.skillBar.size(); i++) {
            SkillInfo info;
            if ((info = (SkillInfo)Hero.skillBar.elementAt(i)).order >= 0 && info.targetMode == 2) {
                Skill skill = new Skill(info.id, info.effect);
                Hero.quickSlots[filled] = new Slot();
                skill.cooldownId = info.cooldownId;
                Hero.quickSlots[filled].setSkill(skill, info.icon);
                filled++;
            }
            if (filled == 6) {
                return;
            }
        }
    }

    /**
     * Non-fixed durations grow by half under status 8, then shrink by discountPermille: 2000
     * becomes 3000, then 2700 at a discount of 100. Every duration is raised to at least 500 and
     * stored plus 10, so 2700 is stored as 2710 and 400 as 510.
     */
    public static void startCooldown(int cooldownId, int duration, boolean fixed, byte type) {
        Cooldown cooldown = Cooldown.get(cooldownId);
        if (!fixed) {
            if (GameView.player.hasStatus((short)8)) {
                duration += duration / 2;
            }
            duration -= duration * Hero.discountPermille / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        cooldown.startTime = Game.now;
        cooldown.remaining = duration + 10;
        cooldown.total = duration + 10;
        cooldown.type = type;
    }

    public final void spendMp(int cost) {
        this.mp -= costWithBonus(cost);
    }

    /**
     * Leashed auto-fight. It waits until more than 500 time units after the last skill and no
     * running task. While leashed it walks back toward the goal with paths up to 80 steps,
     * releasing within tileSize << 1. Otherwise, unless the current target is the one followed, it
     * measures the goal distance: beyond searchRadius + 250 it leashes; beyond +150 it leashes
     * unless the target has aggro and at most a tenth of its HP; beyond searchRadius unless it has
     * aggro and is hurt by more than a twentieth.
     */
    public final void autoFight(boolean randomOrder) {
        if (!Radar.locked) {
            if (Game.now - this.lastMoveTime > 500L && this.pathTask == null) {
                if (Hero.pathBlocked) {
                    if (Character.distanceSq(this.x, this.y, Hero.goalX, Hero.goalY) <= MapRegion.tileSize << 1) {
                        Hero.pathBlocked = false;
                    }
                    if (this.path == null && this.state == 0) {
                        GameView.player.targetX = GameView.player.x;
                        GameView.player.targetY = GameView.player.y;
                        this.path = Game.worldMap.findPath(Hero.goalX / MapRegion.tileSize, Hero.goalY / MapRegion.tileSize,
                                this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 80, this);
                        if (this.path != null && this.path.length > 80) {
                            this.path = null;
                        }
                    }
                }
                else if (this.followTarget == null || GameView.target == null || this.followTarget != GameView.target) {
                    if ((Hero.goalDist = Character.distanceSq(this.x, this.y, Hero.goalX, Hero.goalY)) <= Hero.searchRadius + 250) {
                        if (Hero.goalDist > Hero.searchRadius + 150 && (GameView.target == null
                                || GameView.target.hp > GameView.target.maxHp / 10
                                || GameView.target.aggro == 0)) {
                            Hero.pathBlocked = true;
                        }
                        else if (Hero.goalDist > Hero.searchRadius && (GameView.target == null || GameView.target.hp
                                > GameView.target.maxHp - GameView.target.maxHp / 20
                                || GameView.target.aggro == 0)) {
                            Hero.pathBlocked = true;
                        }
                    }
                    else {
                        Hero.pathBlocked = true;
                    }
                }
                // A leash lasting past 200 frames is dropped so the hero does not stay stuck.
                if (Hero.pathBlocked) {
                    this.pathCounter++;
                    if (this.pathCounter > 200) {
                        Hero.pathBlocked = false;
                    }
                    return;
                }
                this.pathCounter = 0;
                Character target;
                // A kind 0 target is fought only if attackable, else auto-fight stops; otherwise a
                // dead or unsuitable target is replaced by the nearest monster and command 24 is
                // sent for it.
                if ((target = GameView.target) != null && target.kind == 0 && (this.followTarget == null || this.followTarget.kind == 0)) {
                    if (!this.canAttack(target)) {
                        Hero.moveMode = 0;
                        return;
                    }
                }
                else {
                    if (target == null || target.isDead() || target.kind != 1 || target.fadeDone || target.hp <= 0) {
                        this.findNearestEnemy();
                        if (GameView.target != null) {
                            if (GameView.target.kind != 1) {
                                return;
                            }
                            GameView.sendCommand((short)24, 0, GameView.target.x, GameView.target.y,
                                    GameView.target.id, GameView.target.kind, (byte)0, null);
                            Hud.autoTargetOn = true;
                        }
                    }
                    Character current;
                    if ((current = GameView.target) == null || current.kind != 1) {
                        return;
                    }
                }
                // Sequential mode tries slots from rotation onward and stores the slot after the
                // one used: with six slots and rotation 4, a ready slot 5 makes rotation 6, so the
                // next scan starts at 0. Random mode checks a single slot, rotation % length,
                // draws a new rotation and returns whether or not it cast.
                int length = Hero.skillSlots[0].length;
                for (int i = 0; i < length; i++) {
                    int slotNo = (i + Hero.rotation) % length;
                    if (randomOrder) {
                        slotNo = Hero.rotation % length;
                        Hero.rotation = PlayScreen.nextRandom();
                    }
                    Slot slot;
                    SkillInfo info;
                    if ((slot = Hero.skillSlots[Hero.slotIndex][slotNo]).skill != null && Cooldown.get(slot.skill.cooldownId).isReady()
                            && (info = SkillInfo.find(slot.skill.skillId)) != null && info.targetMode != 2
                            && costWithBonus(info.cost) <= this.mp) {
                        GameView.target.receiveSkill(slotNo);
                        this.lastMoveTime = Game.now;
                        if (!randomOrder) {
                            Hero.rotation = slotNo + 1;
                        }
                        return;
                    }
                    if (randomOrder) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Turning on sets the default mode and moves the goal to the player's position, unless already
     * in the default mode; turning off zeroes the mode.
     */
    public static void setMoveMode(final boolean b) {
        if (b) {
            if (Hero.moveMode != Hero.defaultMoveMode) {
                Hero.moveMode = Hero.defaultMoveMode;
                Hero.goalX = GameView.player.x;
                Hero.goalY = GameView.player.y;
                return;
            }
        }
        else if (Hero.moveMode > 0) {
            Hero.moveMode = 0;
        }
    }

    private boolean hasStatus(short type) {
        for (int i = 0; i < this.statusList.size(); i++) {
            if (((StatusTask)this.statusList.elementAt(i)).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Busy means status 1 or 8, or a condition of kind 1; castSkill blocks on status 1 or 5
     * instead.
     */
    public final boolean isBusy() {
        for (int i = 0; i < this.statusList.size(); i++) {
            GameTask status;
            if ((status = (StatusTask)this.statusList.elementAt(i)).type == 1 || status.type == 8) {
                return true;
            }
        }
        for (int i = 0; i < this.conditions.size(); i++) {
            Condition condition;
            if ((condition = (Condition)this.conditions.elementAt(i)) != null && condition.kind == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to a spot beside the anchor: with timeLeft 1 it tries 24 px left and below, then right
     * and below; with timeLeft 3, 24 px left or right and 48 px above. If neither has a path of 20
     * steps or fewer, it jumps straight to the left spot. Other timeLeft values only stop the hero
     * where it is.
     */
    public final void returnBesideAnchor() {
        this.targetX = this.x;
        this.targetY = this.y;
        if (this.timeLeft == 1) {
            int leftX = this.anchorX - 24;
            int belowY = this.anchorY + 24;
            this.path = Game.worldMap.findPath(leftX / MapRegion.tileSize, belowY / MapRegion.tileSize,
                    this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
            if (this.path == null || this.path.length > 20) {
                int rightX = this.anchorX + 24;
                int rightBelowY = this.anchorY + 24;
                this.path = Game.worldMap.findPath(rightX / MapRegion.tileSize, rightBelowY / MapRegion.tileSize,
                        this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
            }
            if (this.path == null || this.path.length > 20) {
                this.path = null;
                this.x = this.anchorX - 24;
                this.y = this.anchorY + 24;
                return;
            }
        }
        else if (this.timeLeft == 3) {
            int leftX = this.anchorX - 24;
            int aboveY = this.anchorY - 48;
            this.path = Game.worldMap.findPath(leftX / MapRegion.tileSize, aboveY / MapRegion.tileSize,
                    this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
            if (this.path == null || this.path.length > 20) {
                int rightX = this.anchorX + 24;
                int rightAboveY = this.anchorY - 48;
                this.path = Game.worldMap.findPath(rightX / MapRegion.tileSize, rightAboveY / MapRegion.tileSize,
                        this.x / MapRegion.tileSize, this.y / MapRegion.tileSize, 20, this);
            }
            if (this.path == null || this.path.length > 20) {
                this.path = null;
                this.x = this.anchorX - 24;
                this.y = this.anchorY - 48;
            }
        }
    }

    /**
     * Paths back to the anchor in at most 20 steps and resets the player's pathIndex to 1; without
     * such a path the hero jumps onto the anchor.
     */
    public final void returnToAnchor() {
        this.targetX = this.x;
        this.targetY = this.y;
        int destX = this.anchorX;
        int destY = this.anchorY;
        this.path = Game.worldMap.findPath(destX / MapRegion.tileSize, destY / MapRegion.tileSize, this.x / MapRegion.tileSize,
                this.y / MapRegion.tileSize, 20, this);
        GameView.player.pathIndex = 1;
        if (this.path == null || this.path.length > 20) {
            this.path = null;
            this.x = this.anchorX;
            this.y = this.anchorY;
        }
    }

    /**
     * Recentres the on-screen joystick, moving it if shown and resetting it otherwise, and ends
     * any drag.
     */
    public final void centerJoystick() {
        if (Joystick.visible) {
            Joystick.moveTo(Game.joystick.centerX, Game.joystick.centerY);
        }
        else {
            Joystick.resetTo(Game.joystick.centerX, Game.joystick.centerY);
        }
        this.joystickDrag = 0;
    }

    /**
     * Plans a path of up to 30 steps to a pixel position; there is no fallback when none is found.
     */
    public final void walkTo(int destX, int destY) {
        this.targetX = this.x;
        this.targetY = this.y;
        this.path = Game.worldMap.findPath(destX / MapRegion.tileSize, destY / MapRegion.tileSize, this.x / MapRegion.tileSize,
                this.y / MapRegion.tileSize, 30, this);
        GameView.player.pathIndex = 1;
    }

    /**
     * Sends each kind 7 item in inventoryA with source 1; the stored variant below sends
     * inventoryB with source 2.
     */
    public static void reportKeyItems() {
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryA.elementAt(i)).kind == 7) {
                Network.get().sendItemInfo((byte)1, item.id, item.kind, item.count);
            }
        }
    }

    public static void reportStoredKeyItems() {
        for (int i = 0; i < Hero.inventoryB.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryB.elementAt(i)).kind == 7) {
                Network.get().sendItemInfo((byte)2, item.id, item.kind, item.count);
            }
        }
    }

    /**
     * Same as the key item report, for kind 4 items with ids 44 to 79 or 362 to 367.
     */
    public static void reportPotions() {
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryA.elementAt(i)).kind == 4
                    && (item.id >= 44 && item.id <= 79 || item.id >= 362 && item.id <= 367)) {
                Network.get().sendItemInfo((byte)1, item.id, item.kind, item.count);
            }
        }
    }

    public static void reportStoredPotions() {
        for (int i = 0; i < Hero.inventoryB.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryB.elementAt(i)).kind == 4
                    && (item.id >= 44 && item.id <= 79 || item.id >= 362 && item.id <= 367)) {
                Network.get().sendItemInfo((byte)2, item.id, item.kind, item.count);
            }
        }
    }

    /**
     * Also forgets which direction keys were pressed, so a key still held after the reset counts
     * as newly pressed.
     */
    public final void resetMotion() {
        this.keyPressTicks = new int[] { -1, -1, -1, -1 };
        super.resetMotion();
    }

    /**
     * Wraps animTick to 0 past the last frame and holds frame 0 while paused; castCooldown counts
     * down here too.
     */
    public final void tickAnimation() {
        if (this.castCooldown > 0) {
            this.castCooldown--;
        }
        if (this.animTick > this.frames.length - 1) {
            this.animTick = 0;
        }
        if (Hero.paused) {
            this.animTick = 0;
        }
        this.currentFrame = this.frames[this.animTick];
    }

    /**
     * discountPermille is bonusBase plus bonusAccum, and bonusAccum drops to zero whenever the
     * queue is empty.
     */
    public static void updateBonus() {
        if (Hero.queuedItems.size() == 0) {
            Hero.bonusAccum = 0;
        }
        Hero.discountPermille = (short)(Hero.bonusAccum + Hero.bonusBase);
    }

    /**
     * Drains one stamina point per call once more than 1000 time units have passed; staminaTime
     * advances by 1000 rather than jumping to now, so a long gap is paid off one point per call.
     */
    public final void tickStamina() {
        if (this.stamina > 0 && (int)(Game.now - this.staminaTime) > 1000) {
            this.stamina--;
            this.staminaTime += 1000L;
        }
    }

    /**
     * Steps any task in progress, then applies a one-off skill with id -1 and the given effect to
     * the hero alone, passing its current HP.
     */
    public final void castOnSelf(byte effectType, short effect, short value) {
        if (this.pathTask != null) {
            this.pathTask.step();
        }
        ObjectList targets = new ObjectList();
        TargetInfo self;
        (self = new TargetInfo(this.id, this.kind)).setValues(0, this.hp, 0);
        targets.addElement(self);
        Skill skill;
        (skill = new Skill((short)-1, effect)).setEffect(effectType, effect, value);
        this.applySkill(skill, targets);
    }

    /**
     * Replaces any buff with the same id, expiring its kind 9 HUD notice; i is stepped back after
     * each removal so the next buff is not skipped. The new buff is applied, listed and shown with
     * a notice whose fixed cooldown runs for the buff's duration, at least 500.
     */
    public final void addBuff(BuffInfo buff) {
        for (int i = 0; i < this.buffList.size(); i++) {
            if (((BuffInfo)this.buffList.elementAt(i)).id == buff.id) {
                this.buffList.removeElementAt(i);
                short buffId = buff.id;
                for (int n = 0; n < Hud.notices.size(); n++) {
                    Item notice;
                    if ((notice = (Item)Hud.notices.elementAt(n)).kind == 9 && notice.id == buffId) {
                        notice.expired = true;
                    }
                }
                i--;
            }
        }
        buff.apply(this);
        this.buffList.addElement(buff);
        Item notice;
        Hud.addNotice(notice = new BuffNotice(buff.icon, buff.id, 1000));
        startCooldown(notice.cooldownId, buff.duration, true, (byte)0);
    }

    /**
     * Resets every static to zero, false or null, so lists and slot arrays must be rebuilt by
     * initStatics before the class is used again; started is left false here.
     */
    public static void clears() {
        Hero.started = false;
        Hero.paused = false;
        Hero.moveMode = 0;
        Hero.slotIndex = 0;
        Hero.autoAttack = 0;
        Hero.defaultMoveMode = 0;
        Hero.specialMode = 0;
        Hero.lastMode = 0;
        Hero.sightRange = 0;
        Hero.extraRange = 0;
        Hero.turnDelay = 0;
        Hero.tickCount = 0;
        Hero.inventoryA = null;
        Hero.inventoryB = null;
        Hero.equipment = null;
        Hero.buffs = null;
        Hero.allyIds = null;
        Hero.pendingAllyIds = null;
        Hero.keyCodes = null;
        Hero.keyModes = null;
        Hero.skillSlots = null;
        Hero.quickSlots = null;
        Hero.cooldownTable = null;
        Hero.loaders = null;
        Hero.effectIds = null;
        Hero.skillBar = null;
        Hero.skillList = null;
        Hero.pendingEvents = null;
        Hero.pendingTargets = null;
        Hero.hudMode = 0;
        Hero.hudRows = 0;
        Hero.hudCols = 0;
        Hero.hudFlags = 0;
        Hero.playerName = null;
        Hero.logText = null;
        Hero.busy = false;
        Hero.minLevel = 0;
        Hero.maxLevel = 0;
        Hero.tradeOffer = null;
        Hero.windows = null;
        Hero.wanderIndex = 0;
        Hero.inventoryCap = 0;
        Hero.maxCount = 0;
        Hero.lockedTarget = 0;
        Hero.lockedIndex = 0;
        Hero.statA = 0;
        Hero.statB = 0;
        Hero.statC = 0;
        Hero.statD = 0;
        Hero.statE = 0;
        Hero.statF = 0;
        Hero.queuedItems = null;
        Hero.hiddenItems = null;
        Hero.lockedItems = null;
        Hero.timeoutOn = false;
        Hero.timeoutTicks = 0;
        Hero.graphTable = null;
        Hero.labels = null;
        Hero.autoSkill = false;
        Hero.autoPickup = false;
        Hero.goalX = 0;
        Hero.goalY = 0;
        Hero.pathBlocked = false;
        Hero.searchRadius = 0;
        Hero.bonusBase = 0;
        Hero.bonusAccum = 0;
        Hero.discountPermille = 0;
        Hero.saveTimer = 0;
        Hero.bonusPermille = 0;
        Hero.mount = null;
        Hero.flipped = false;
        Hero.stage = 0;
        Hero.spawnDone = false;
        Hero.rotation = 0;
        Hero.goalDist = 0;
        Hero.rankTime = 0L;
        Hero.rankDelta = 0L;
        Hero.stateMachine = 0;
        Hero.stateTicks3 = 0;
    }

    static {
        // Registers class 67 before the defaults are set by cinitclone.
        Static.regClass(67);
        cinitclone();
    }
}
