/*
 * Holds the locally controlled hero: a Creature subclass plus the static session state it shares
 * with the rest of the client, such as inventory lists, action slots, auto-play settings and a
 * saved home point. update() runs once per frame. It freezes the hero while busy, then slides
 * around blocked tiles, handles death, follows routes, uses potions and skills, picks up drops,
 * counts down buff icons, smooths the server clock and steps a return-home state machine.
 * handleInput() turns held keys into velocity and sends slot and menu keys to their handlers.
 * Targeting goes through GameWorld.targetPlayer, which chooseTarget, retargetNext,
 * findNearestTarget and autoMove all read and write. initStatics fills the statics from the static
 * initializer and clears nulls them, so the list-based methods fail on null between a clears call
 * and the next initStatics.
 */
package unnamed;

import java.util.Enumeration;

public final class Hero extends Creature {
    /**
     * Once false, the next update with no route records the current position in
     * lastStopX/lastStopY and sets this back to true; handleInput only turns keys into movement
     * while it is true.
     */
    public static boolean introShown;
    /**
     * When set, useSlot only records and sends the slot index, the auto features and status icons
     * are skipped, and advanceAnimFrame pins the animation to frame 0.
     */
    public static boolean demoMode;
    /**
     * 0 means auto-play is off; setAutoHome copies autoMoveDefault into it, and update passes
     * singleSlot = true to autoMove when the value is 2.
     */
    public static byte autoMoveMode;
    /**
     * Row index into actionSlots, which the constructor builds with two rows.
     */
    public static byte currentSlotSet;
    /**
     * When 1, update tries the enabled skills from OptionsScreen.itemSelections on every fifth
     * frame while auto-play runs.
     */
    public static byte autoTarget;
    public static byte autoMoveDefault;
    /**
     * Nonzero makes update send a respawn request while hp is zero, spaced by the bonusTimer
     * countdown.
     */
    public static byte rageMode;
    public static byte lastSelection;
    /**
     * Counts findNearestTarget calls that found nothing; a successful search resets it to 0.
     */
    private int idleTicks = 0;
    /**
     * Distance limit used for auto-targeting, cycling targets and auto-pickup; chooseTarget also
     * drops a target only past this plus 29999.
     */
    public static int sightRange;
    public static int reserveLimit;
    public static int pathLimit;
    public static int killCount;
    public static ObjectList itemList;
    public static ObjectList bankList;
    public static ObjectList mailList;
    public static ObjectList friendList;
    /**
     * Ids checked by canAttack when the hero's team is 1; update replaces the array with
     * pendingAllyIds when that is set.
     */
    public static short[] allyIds;
    /**
     * Staged ids that the next update copies into a fresh allyIds array before setting this back
     * to null.
     */
    public static short[] pendingAllyIds;
    public static byte[] keyBuffer;
    public static byte[] keyHistory;
    /**
     * Indexed [slot set][slot]; the constructor creates 2 sets of 6 slots each.
     */
    public static Slot[][] actionSlots;
    /**
     * Six quick slots that refreshQuickSlots rebuilds from shopList; entries may stay null.
     */
    public static Slot[] quickSlots;
    /**
     * Maps String keys to BuffIcon objects whose remaining time update counts down every frame.
     */
    public static ObjectTable cooldownTable;
    public static ImageLoader[] effectSlots;
    public static short[] extraIds;
    public static ObjectList shopList;
    public static ObjectList skillGroups;
    /**
     * In demo mode useSlot keeps the last four slot presses here as Particles, dropping the
     * oldest.
     */
    public static ObjectList packetQueue;
    public static ObjectList storageList;
    public static byte wakeLevel;
    public static byte maxNoise;
    public static byte mood;
    public static byte tint;
    public static String chatLog;
    public static String debugLog;
    public static boolean gameOver;
    public static short speedMod;
    public static short lastTarget;
    public static MenuEntry2 activeTrade;
    public static RentalItem[] tradeSlots;
    public static int lastAnimIndex;
    public static int maxCarry;
    public static int carryLimit;
    public static int lockedSlot;
    public static int lockedTarget;
    public static short bonusHealth;
    public static short bonusAttack;
    public static short bonusDefense;
    public static short bonusSpeed;
    public static short bonusLuck;
    public static short bonusMagic;
    public static ObjectList equipList;
    public static ObjectList bagList;
    public static ObjectList vaultList;
    /**
     * resetCounter climbs once per frame until it passes 60; then resetFlag is set and the counter
     * returns to 0. Only clears sets the flag back to false.
     */
    private static boolean resetFlag;
    private static int resetCounter;
    public static int[][] mapTable;
    public static String[] labels;
    /**
     * Turns on automatic potion use in update.
     */
    public static boolean autoBuyEnabled;
    /**
     * Turns on automatic pickup of nearby drops in update, together with the carry-limit check.
     */
    public static boolean autoAttackEnabled;
    /**
     * Home point in pixels, recorded by setAutoHome; a zero in either coordinate makes the
     * phaseState machine skip the trip home.
     */
    public static int homeXCoord;
    public static int homeYCoord;
    /**
     * True while autoMove is steering back toward the home point instead of using skills.
     */
    private static boolean returningHome;
    /**
     * Leash radius in pixels around home; autoMove adds 150 and 250 to it for its wider
     * thresholds.
     */
    private static int homeRadius;
    public static short armorBonus;
    public static short armorBase;
    /**
     * Per-mille cut applied to non-fixed durations in setTimer; updateArmor sets it to armorBase +
     * armorBonus.
     */
    private static short armorReduction;
    /**
     * Frames left before the next respawn request while dead with rageMode on; it restarts at 100.
     */
    private static short bonusTimer;
    /**
     * Per-mille surcharge added to energy costs by applyMarkup.
     */
    public static short priceMarkup;
    /**
     * Frames counted since timedOut became true; past 87 update stops the chat panel and sends a
     * game result.
     */
    public int timeoutTicks = 0;
    public boolean timedOut = false;
    public static PlayerSprite mount3;
    /**
     * Lane the rider is heading to in updateRider; lanes run from 0 to 3 and lie 24 pixels apart.
     */
    public int targetLane = 2;
    public int currentLane = 2;
    /**
     * Frames left in a lane change; when it reaches 0 the rider's posY is snapped to the lane
     * line.
     */
    private int laneTicks = 0;
    /**
     * Frames after a lane change during which no random lane drift is allowed.
     */
    private int laneCooldown = 0;
    public int stepCount = 0;
    /**
     * Selects the rider behaviour in updateRider: 0 and 2 dodge obstacles, 1 waits for an obstacle
     * and then backs away.
     */
    public int moveMode = 0;
    /**
     * Set when an obstacle is found ahead in the current lane; the next updateRider call picks an
     * adjacent lane and clears it.
     */
    public static boolean laneFlip;
    /**
     * Rider minigame stage; updateRider reads stages 0, 1, 2 and 12 and writes 1, 11 and 12.
     */
    public static int phase;
    public int waitTicks = 0;
    /**
     * Cached health potion for auto-use; update searches for a new one when this is null, empty or
     * 500 frames old.
     */
    public Item routeA;
    /**
     * Cached energy potion, handled like routeA with its own frame counter.
     */
    public Item routeB;
    private int routeTicksA = 0;
    private int routeTicksB = 0;
    public static boolean forceEndGame;
    /**
     * Until the first search, updateSpawning may pick a destination on any frame instead of only
     * every 75th.
     */
    public boolean hasSearched = false;
    private int pathIndex = 0;
    /**
     * Per direction key 0 to 3, the order number given when the key was first seen held, or -1
     * while it is up; pathIndex hands out the numbers.
     */
    private int[] slotCooldowns = {-1, -1, -1, -1};
    /**
     * Player index where the next chooseTarget scan starts, so scans resume from the last winner.
     */
    private int targetCursor = 0;
    /**
     * Frame time of the last auto skill use; autoMove waits more than 500 ms after it before
     * acting again.
     */
    private long lastUseTime = 0L;
    /**
     * Slot where autoMove starts its next rotation.
     */
    public static int rotationIndex;
    /**
     * Target of the last tier10 1 or 4 skill; autoMove skips the home-distance check while it
     * still matches GameWorld.targetPlayer.
     */
    public Character lastTargetRef = null;
    /**
     * autoMove calls spent returning home; past 200 it gives up returning.
     */
    private int holdTicks = 0;
    private static int homeDistance;
    /**
     * Displayed clock value that update eases toward serverTime in steps of timeLagStep.
     */
    public static long timeLag;
    private static long timeLagStep;
    /**
     * Return-home state: 0 decide, 1 plan a route, 2 wait for arrival, 5 retarget every 200
     * frames, 4 done.
     */
    public static byte phaseState;
    private static int phaseTicks;

    static {
        // The static initializer ends in cinitclone, so the statics hold initStatics defaults
        // before any Hero is built.
        Static.regClass(67);
        cinitclone();
    }

    /**
     * Resets every static to its starting value and allocates new lists and arrays, so anything
     * held in the old ones is dropped; lastSelection, lastTarget, lockedSlot and lockedTarget use
     * -1 as their "none" value.
     */
    public static void initStatics() {
        introShown = true;
        demoMode = false;
        autoMoveMode = 0;
        currentSlotSet = 0;
        autoTarget = 0;
        autoMoveDefault = 1;
        rageMode = 0;
        lastSelection = -1;
        sightRange = 29999;
        pathLimit = 10;
        killCount = 0;
        itemList = new ObjectList((byte) 0);
        bankList = new ObjectList((byte) 0);
        mailList = new ObjectList((byte) 0);
        friendList = new ObjectList((byte) 0);
        allyIds = new short[5];
        keyBuffer = new byte[4];
        keyHistory = new byte[4];
        cooldownTable = new ObjectTable();
        effectSlots = new ImageLoader[5];
        shopList = new ObjectList((byte) 0);
        skillGroups = new ObjectList((byte) 0);
        packetQueue = new ObjectList((byte) 0);
        storageList = new ObjectList((byte) 0);
        wakeLevel = 0;
        maxNoise = 10;
        mood = 0;
        chatLog = "";
        debugLog = "";
        gameOver = false;
        speedMod = 0;
        lastTarget = -1;
        activeTrade = null;
        tradeSlots = new RentalItem[2];
        lastAnimIndex = 0;
        maxCarry = 40;
        carryLimit = 10;
        lockedSlot = -1;
        lockedTarget = -1;
        bonusHealth = 0;
        bonusAttack = 0;
        bonusDefense = 0;
        bonusSpeed = 0;
        bonusLuck = 0;
        bonusMagic = 0;
        equipList = new ObjectList((byte) 0);
        bagList = new ObjectList((byte) 0);
        vaultList = new ObjectList((byte) 0);
        // The first row of mapTable holds 0, 2, 3, 4, 10, 11 and 14 at indices 0 to 6; the second
        // row is seven zeros.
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
        mapTable = table;
        labels = new String[]{"", "", "", "", "", ""};
        autoBuyEnabled = true;
        autoAttackEnabled = true;
        returningHome = false;
        homeRadius = 250;
        armorBonus = 0;
        armorBase = 0;
        armorReduction = 0;
        bonusTimer = 100;
        priceMarkup = 0;
        mount3 = null;
        int[] laneWeights = new int[10];
        laneWeights[2] = 1;
        laneWeights[3] = 1;
        laneWeights[4] = 2;
        laneWeights[5] = 2;
        laneWeights[6] = 2;
        laneWeights[7] = 2;
        laneWeights[8] = 1;
        laneWeights[9] = 1;
        laneFlip = false;
        phase = 0;
        forceEndGame = false;
        rotationIndex = 0;
        homeDistance = 0;
        phaseState = 0;
        phaseTicks = 0;
    }

    /**
     * Runs the Loader.addValue(27) call and then restores every static default.
     */
    public static void cinitclone() {
        Loader.addValue(27);
        initStatics();
    }

    /**
     * Starts the hero at the screen centre with 100 hp and energy; it also rebuilds the static
     * actionSlots and quickSlots, so a new Hero replaces all slot assignments.
     */
    public Hero() {
        spriteHeight = 52;
        spriteWidth = 26;
        setBounds(7, 7);
        posX = GameLoop.screenWidth / 2;
        posY = GameLoop.screenHeight / 2;
        hp = 100;
        energy = 100;
        maxHp = 100;
        maxEnergy = 100;
        bonusPoints = 0;
        moveDelay = 0;
        state = 0;
        // Two sets of six empty Slots; quickSlots gets six null entries for refreshQuickSlots to
        // fill.
        actionSlots = new Slot[2][];
        quickSlots = new Slot[6];
        for (int set = 0; set < actionSlots.length; set++) {
            actionSlots[set] = new Slot[6];
            for (int slot = 0; slot < actionSlots[set].length; slot++) {
                actionSlots[set][slot] = new Slot();
            }
        }
        frameOrder = new short[]{4, 5, 6, 7};
        frameOffsets = new int[2];
        comboCount = 0;
    }

    /**
     * Draws the overlays above the hero and skips everything in view mode 1.
     */
    public final void drawWidgets(Painter painter) {
        if (GameWorld.viewMode == 1) {
            return;
        }
        // In state 4 a hero that is not flying is drawn as the hand image plus sprite; a flying
        // one gets its name, except in path mode 4, and a ghost-sheet frame.
        if (state == 4) {
            if (!flying) {
                painter.drawImage(Character.handImage, renderX + 1, renderY, 3);
                drawSprite(painter, renderX, renderY - renderOffset);
            } else {
                if (GameMap.pathMode != 4) {
                    drawNameAt(painter, posX);
                }
                // The ghost column advances every five animation steps: animIndex 12 with 4
                // columns gives 12 / 5 = 2, 2 % 4 = 2, so the source x is 2 * cellWidth; the drawn
                // width also grows by pendingOffset / 10.
                painter.drawRegion(InterfaceRenderer.ghostSheet.image, 0,
                        animIndex / 5 % InterfaceRenderer.ghostSheet.columnCount * InterfaceRenderer.ghostSheet.cellWidth,
                        InterfaceRenderer.ghostSheet.cellY, InterfaceRenderer.ghostSheet.cellWidth - 2 + pendingOffset / 10, 0,
                        posX - 4, posY - jumpHeight, 36);
            }
        } else {
            drawTag(painter, 0);
        }
        // Status icons are left out in demo mode and when GameWorld.statusIconMode is 1.
        if (!demoMode && GameWorld.statusIconMode != 1) {
            drawStatusIcons(painter, (byte) 0, 0);
        }
        // Debug mode prints the position as "x - y" just below the hero.
        if (GameWorld.debugCoords) {
            Fonts.smallFont.drawText(painter,
                    new StringBuffer(String.valueOf(posX)).append(" - ").append(posY).toString(), posX,
                    posY + 5, 2);
        }
    }

    /**
     * Paints the hero in layers: frame, mount effects and parts, name, label, health bar,
     * followers, sprite, current mount frame, then shadow and overlay.
     */
    public final void paintWorld(Painter painter) {
        drawFrame(painter);
        // With a mount and no jump, the bounce offset pendingOffset / 10 replaces jumpHeight.
        int drawY = posY - jumpHeight;
        if (mount3 != null) {
            mount3.paintEffects(painter);
            if (jumpHeight == 0) {
                drawY = posY - pendingOffset / 10;
            }
            mount3.paintParts(painter);
        } else if (!hidden) {
            drawNameAt(painter, posX - attackRange);
        }
        if (!hidden) {
            drawLabel(painter, posX - attackRange, drawY);
            drawHealthBar(painter);
            // Followers are every other character in GameWorld.players, drawn before the hero so
            // they appear behind it. Offsets count down from the list size: with 3 characters and
            // the hero at index 0, index 2 is drawn at +21 px and index 1 at +14 px.
            int order = GameWorld.players.size();
            for (int i = GameWorld.players.size() - 1; i >= 0; i--) {
                Character follower;
                if ((follower = (Character) GameWorld.players.get(i)) != this) {
                    // Followers copy the hero's facing so the group turns together.
                    follower.facing = facing;
                    follower.drawFollower(painter, posX - attackRange + order * 7, drawY);
                    order--;
                }
            }
            drawSprite(painter, posX - attackRange, drawY);
        }
        if (mount3 != null) {
            mount3.paintCurrent(painter);
        }
        if (!hidden) {
            drawShadow(painter, posX - attackRange, drawY);
            drawOverlay(painter);
        }
    }

    /**
     * The order matters: the busy freeze and collision sliding set velX/velY before
     * Creature.update runs at the end, and targeting runs before the auto features that read
     * GameWorld.targetPlayer.
     */
    public final void update() {
        Game.tick();
        if (movementKind != 0) {
            updateBehavior2();
        }
        checkStateTimeout();
        // While busy, velocity is zeroed, walking state 1 falls back to 0, the route is dropped
        // and a running movement is cancelled with busyTicks set to 150; flashTicks is only
        // restarted once busyTicks has run out, so a long freeze does not keep restarting the
        // flash.
        if (isBusy()) {
            velX = 0;
            velY = 0;
            if (state == 1) {
                state = 0;
            }
            if (movement != null) {
                if (movement.finished) {
                    movement = null;
                } else {
                    movement.cancel();
                    if (busyTicks <= 0) {
                        flashTicks = 20;
                    }
                    busyTicks = 150;
                }
            }
            if (route != null) {
                route = null;
            }
            // Effect type 1 also snaps direction back to defaultFacing.
            if (hasEffect((short) 1)) {
                direction = defaultFacing;
            }
        }
        updateStatusTimers();
        // Collision is skipped in state 2 and while recalling, and the sliding only applies when
        // movementKind is 0.
        if (state != 2 && !recalling) {
            if (movementKind == 0) {
                // tileAt value 1 blocks movement; the checks below treat 0 and 2 as walkable.
                if (MainCanvas.questPanel.tileAt(this.posX + this.velX, this.posY + this.velY) == 1) {
                    // Blocked: try to slide around the obstacle.
                    Character mover = this;
                    GameMap map = MainCanvas.questPanel;
                    int nextX = mover.posX + mover.velX;
                    // Only the column of tileIndex is used, to see whether a column exists to the
                    // left or right; with tileSize 24 and mapWidth 50, a next position of (30, 50)
                    // gives row 2, column 1 and index 101, so a left slide may be tried.
                    int tileIndex = (mover.posY + mover.velY) / GameMap.tileSize * map.mapWidth + nextX / GameMap.tileSize;
                    // A blocked vertical move slides one step left if both the tile beside the
                    // target and the tile beside the hero are walkable, otherwise right under the
                    // same rule, otherwise the vertical move is dropped.
                    if (mover.velY != 0) {
                        if (tileIndex % MainCanvas.questPanel.mapWidth > 0
                                && (MainCanvas.questPanel.tileAt(mover.posX + mover.velX - GameMap.tileSize,
                                mover.posY + mover.velY) == 0
                                || MainCanvas.questPanel.tileAt(mover.posX + mover.velX - GameMap.tileSize,
                                mover.posY + mover.velY) == 2)
                                && (MainCanvas.questPanel.tileAt(mover.posX + mover.velX - GameMap.tileSize,
                                mover.posY) == 0
                                || MainCanvas.questPanel.tileAt(mover.posX + mover.velX - GameMap.tileSize,
                                mover.posY) == 2)) {
                            mover.velX = -mover.stepSize;
                            mover.direction = 0;
                            mover.velY = 0;
                        } else if (tileIndex % MainCanvas.questPanel.mapWidth < MainCanvas.questPanel.mapWidth - 1
                                && (MainCanvas.questPanel.tileAt(mover.posX + mover.velX + GameMap.tileSize,
                                mover.posY + mover.velY) == 0
                                || MainCanvas.questPanel.tileAt(mover.posX + mover.velX + GameMap.tileSize,
                                mover.posY + mover.velY) == 2)
                                && (MainCanvas.questPanel.tileAt(mover.posX + mover.velX + GameMap.tileSize,
                                mover.posY) == 0
                                || MainCanvas.questPanel.tileAt(mover.posX + mover.velX + GameMap.tileSize,
                                mover.posY) == 2)) {
                            mover.velX = mover.stepSize;
                            mover.direction = 2;
                            mover.velY = 0;
                        } else {
                            mover.velY = 0;
                        }
                    } else if (mover.velX != 0) {
                        if (MainCanvas.questPanel.tileAt(mover.posX + mover.velX,
                                mover.posY + mover.velY - GameMap.tileSize) != 0
                                && MainCanvas.questPanel.tileAt(mover.posX + mover.velX,
                                mover.posY + mover.velY - GameMap.tileSize) != 2
                                || MainCanvas.questPanel.tileAt(mover.posX, mover.posY + mover.velY - GameMap.tileSize) != 0
                                && MainCanvas.questPanel.tileAt(mover.posX,
                                mover.posY + mover.velY - GameMap.tileSize) != 2) {
                            if ((MainCanvas.questPanel.tileAt(mover.posX + mover.velX,
                                    mover.posY + mover.velY + GameMap.tileSize) == 0
                                    || MainCanvas.questPanel.tileAt(mover.posX + mover.velX,
                                    mover.posY + mover.velY + GameMap.tileSize) == 2)
                                    && (MainCanvas.questPanel.tileAt(mover.posX,
                                    mover.posY + mover.velY + GameMap.tileSize) == 0
                                    || MainCanvas.questPanel.tileAt(mover.posX,
                                    mover.posY + mover.velY + GameMap.tileSize) == 2)) {
                                mover.velY = mover.stepSize;
                                mover.direction = 3;
                            }
                        } else {
                            mover.velY = -mover.stepSize;
                            mover.direction = 1;
                        }
                        mover.velX = 0;
                    }
                    // If sliding left no velocity, walking ends, unless the hero is in state 4.
                    if (mover.velX == 0 && mover.velY == 0 && mover.state != 4) {
                        mover.state = 0;
                    }
                } else if (GameMap.pathMode == 4) {
                    Character rider = this;
                    Character blocked = this;
                    if (rider.mount != null && rider.id == rider.mount.ownerId) {
                        rider.mount.moveTo(rider.velX, rider.velY);
                        for (int i = 0; i < GameWorld.players.size(); i++) {
                            Character other;
                            if ((other = (Character) GameWorld.players.get(i)) != rider && other.mount != null
                                    && other.id == other.mount.ownerId
                                    && Character.isNear(other.posX, other.posY, 50, 50)) {
                                other.mount.moveTo(0, 0);
                                if (MathUtil.rectanglesOverlap(rider.mount, other.mount) && (rider.velX > 0
                                        && rider.posX < other.posX || rider.velX < 0 && rider.posX > other.posX
                                        || rider.velY > 0 && rider.posY <= other.posY
                                        || rider.velY < 0 && rider.posY > other.posY)) {
                                    if (blocked.state != 4) {
                                        blocked.state = 0;
                                    }
                                    blocked.velX = 0;
                                    blocked.velY = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The hero has stopped on a tile that GameMap.isUnitDirection accepts, so it
                // searches outward for a walkable tile.
                if (this.velX == 0 && this.velY == 0
                        && GameMap.isUnitDirection(MainCanvas.questPanel.tileAt(this.posX, this.posY))) {
                    // Stuck on a blocked tile: search outwards in rings for a walkable spot.
                    int radius = 24;
                    // Coordinates are scaled by 1000 so the cos/sin product times the radius can
                    // be added and then divided back to pixels.
                    int originX = this.posX * 1000;
                    int originY = this.posY * 1000;
                    int angle = 0;
                    int found;
                    do {
                        found = 0;
                        int probeX = originX + MathUtil.cos(angle) * radius;
                        int probeY = originY + MathUtil.sin(angle) * radius;
                        int tile;
                        if (probeX >= 0 && probeY >= 0
                                && ((tile = MainCanvas.questPanel.tileAt(probeX / 1000, probeY / 1000)) == 0 || tile == 2)) {
                            this.posX = probeX / 1000;
                            this.posY = probeY / 1000;
                            this.stopMoving();
                            found = 1;
                        }
                        // Nine probes per ring at 44-degree steps (0 to 352); after a full ring
                        // the radius grows by 24. The loop only exits once a probe at non-negative
                        // coordinates lands on tile 0 or 2.
                        angle += 44;
                        if (angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while (found == 0);
                }
            }
        }
        // Path mode 3 picks and walks to spawn sites each frame through updateSpawning.
        if (GameMap.pathMode == 3) {
            this.updateSpawning();
        }
        // At zero hp the hero is clamped to 0 hp and energy. Unless already in state 4 it drops
        // queued actions, movement, route and auto-home, and counts deathTicks; from 40 frames on
        // it calls onKilledBy(null).
        if (this.hp <= 0) {
            this.hp = 0;
            this.energy = 0;
            if (this.state != 4) {
                if (this.queuedAction != null) {
                    this.queuedAction = null;
                }
                if (this.movement != null) {
                    this.movement.finished = true;
                }
                if (this.route != null) {
                    this.route = null;
                }
                setAutoHome(false);
                GameScreen.effectQueue.clear();
                this.syncView();
                this.deathTicks += 1L;
                if (this.deathTicks >= 40L) {
                    this.onKilledBy((Character) null);
                }
            }
            // While dead with rageMode on, a respawn request goes out every 100 frames.
            if (rageMode != 0) {
                if (bonusTimer <= 0) {
                    MessageSender.getInstance().sendRespawnRequest();
                    bonusTimer = 100;
                } else {
                    bonusTimer--;
                }
            }
        }
        // When the hero is within stepSize of the current waypoint on both axes, the next route
        // entry becomes the target.
        if (this.route != null) {
            if (MathUtil.abs(this.posX - this.targetX) <= this.stepSize
                    && MathUtil.abs(this.posY - this.targetY) <= this.stepSize) {
                // Past the last entry the route is dropped and the index reset, so route == null
                // means arrival.
                if (this.routeIndex > this.route.length - 1) {
                    this.routeIndex = 0;
                    this.route = null;
                } else {
                    // Each entry packs the tile x in the high byte and the tile y in the low byte,
                    // and the target is the tile centre: entry 773 (3 * 256 + 5) with tileSize 24
                    // gives x 3 * 24 + 12 = 84 and y 5 * 24 + 12 = 132.
                    byte tileX = (byte) (this.route[this.routeIndex] >> 8);
                    byte tileY = (byte) this.route[this.routeIndex];
                    this.targetX = tileX * GameMap.tileSize + GameMap.tileSize / 2;
                    this.targetY = tileY * GameMap.tileSize + GameMap.tileSize / 2;
                    this.routeIndex++;
                }
            }
            this.followRoute();
        } else if (!introShown) {
            introShown = true;
            this.lastStopX = this.posX;
            this.lastStopY = this.posY;
        }
        Game.update(this);
        // Staged ally ids are copied into a new array, so canAttack uses the new list from this
        // frame on.
        if (pendingAllyIds != null) {
            allyIds = new short[pendingAllyIds.length];
            for (int i = 0; i < pendingAllyIds.length; i++) {
                allyIds[i] = pendingAllyIds[i];
            }
            pendingAllyIds = null;
        }
        // Every 20th frame in path mode 4, mounted players standing still whose mount overlaps the
        // hero's are nudged away, so mounts do not stay stacked.
        if (GameMap.pathMode == 4 && this.mount != null && this.mount.ownerId == this.id
                && MainCanvas.frameCounter % 20 == 0) {
            Character owner = this;
            this.mount.moveTo(0, 0);
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Character other;
                if ((other = (Character) GameWorld.players.get(i)) != owner && other.mount != null
                        && other.mount.ownerId == other.id && other.velX == 0 && other.velY == 0) {
                    other.mount.moveTo(0, 0);
                    if (MathUtil.rectanglesOverlap(owner.mount, other.mount)) {
                        // A player already 48 or more pixels from its anchor spawnX2/spawnY2 gets
                        // a random nearby target. Up to four tries avoid tiles accepted by
                        // GameMap.isUnitDirection, and the last try is kept even if it fails.
                        // Otherwise the player is sent back to its anchor; either way the anchor
                        // becomes its current position.
                        if (MathUtil.abs(other.spawnX2 - other.posX) >= 48
                                || MathUtil.abs(other.spawnY2 - other.posY) >= 48) {
                            int newX = 0;
                            int newY = 0;
                            for (int attempt = 0; attempt < 4; attempt++) {
                                newX = other.posX + MathUtil.randomSignedRange(24, 48);
                                newY = other.posY + MathUtil.randomSignedRange(24, 48);
                                if (!GameMap.isUnitDirection(MainCanvas.questPanel.tileAt(newX, newY))) {
                                    break;
                                }
                            }
                            other.targetX = newX;
                            other.targetY = newY;
                            other.spawnX2 = other.posX;
                            other.spawnY2 = other.posY;
                            continue;
                        }
                        other.targetX = other.spawnX2;
                        other.targetY = other.spawnY2;
                        other.spawnX2 = other.posX;
                        other.spawnY2 = other.posY;
                    }
                }
            }
        }
        // Auto-targeting and soft-key refresh run every frame before the auto features, which rely
        // on the current target.
        chooseTarget(false);
        syncView();
        routeTicksA++;
        this.routeTicksB++;
        // Labelled so the inventory-full branch can skip the remaining auto features for this
        // frame.
        autoBlock: {
            // The auto features run only while alive, not in state 4 and not in demo mode;
            // otherwise auto-play is turned off.
            if (this.state != 4 && this.hp > 0 && !demoMode) {
                if (autoBuyEnabled) {
                    // A cached potion is reused until it runs out or is 500 frames old; then
                    // findPotion looks again.
                    if (this.needsPotion((byte) 1)) {
                        if (this.routeA == null || this.routeA.quantity <= 0 || this.routeTicksA >= 500) {
                            this.routeA = findPotion((byte) 1);
                            this.routeTicksA = 0;
                        }
                        if (this.routeA != null && this.routeA.quantity > 0) {
                            this.routeA.onRelease();
                        }
                    }
                    if (this.needsPotion((byte) 2)) {
                        if (this.routeB == null || this.routeB.quantity <= 0 || this.routeTicksB >= 500) {
                            this.routeB = findPotion((byte) 2);
                            this.routeTicksB = 0;
                        }
                        if (this.routeB != null && this.routeB.quantity > 0) {
                            this.routeB.onRelease();
                        }
                    }
                }
                // Auto-play runs while autoMoveMode is set, the hero is not in state 2 and
                // GameScreen.toggleOn holds; mode 2 uses the single-slot rotation.
                if (autoMoveMode > 0 && this.state != 2 && GameScreen.toggleOn) {
                    this.autoMove(autoMoveMode == 2);
                    // The for loop has an empty body: its condition skips entries that are not
                    // enabled, unknown, too costly or on cooldown, or whose tryUseSkill call
                    // failed. It stops at the first skill that starts, so at most one fires per
                    // pass.
                    if (autoTarget == 1 && OptionsScreen.itemSelections != null && MainCanvas.frameCounter % 5 == 1) {
                        Equipment skill;
                        for (int i = 0; i < OptionsScreen.itemSelections.length && (OptionsScreen.itemSelections[i][1] != 1
                                || (skill = Equipment.findById(OptionsScreen.itemSelections[i][0])) == null
                                || applyMarkup(skill.attack3) > this.energy || !BuffIcon.getIcon(skill.buffId).isExpired()
                                || !this.tryUseSkill(skill)); i++) {}
                    }
                }
                if (autoAttackEnabled) {
                    Character looter = this;
                    // Every 200 frames the carry limit is checked; once forceEndGame is set, that
                    // check only shows the inventory-full message and skips the pickup scan.
                    if (MainCanvas.frameCounter % 200 == 0) {
                        if (forceEndGame) {
                            GameScreen.showMessage(TextResources.msgInventoryFull, Fonts.defaultFont);
                            break autoBlock;
                        }
                        if (itemList.size() >= maxCarry) {
                            forceEndGame = true;
                        }
                    }
                    // Each character not yet looted and without a dialog is tested for pickup; a
                    // nonempty speech excludes it, kinds 5 and 7 are always wanted, and kinds 3
                    // and 4 follow the ChoiceMenu filters.
                    for (int i = 0; i < GameWorld.players.size(); i++) {
                        Character drop;
                        if ((drop = (Character) GameWorld.players.get(i)) != null && !drop.looted && drop.dialog == null) {
                            int wanted = 0;
                            if (drop.speech != "") {
                                wanted = 0;
                            } else if (drop.kind != 5 && drop.kind != 7) {
                                if (drop.kind == 4 || drop.kind == 3) {
                                    Character candidate = drop;
                                    int accept;
                                    // For kind 4, tier 5 is allowed only when selectedIndex[2] is
                                    // 0; other tiers follow selectedIndex[1]: 0 allows all, 2 only
                                    // tier 4, 1 only tier 6, and 3 none. With selectedIndex[1] = 2
                                    // a tier 6 drop is rejected.
                                    if (drop.kind == 4) {
                                        if (candidate.tier == 5) {
                                            if (ChoiceMenu.selectedIndex[2] == 0) {
                                                accept = 1;
                                            } else {
                                                accept = 0;
                                            }
                                        } else if (ChoiceMenu.selectedIndex[1] != 3) {
                                            if (ChoiceMenu.selectedIndex[1] == 0) {
                                                accept = 1;
                                            } else if (candidate.tier == 4 && ChoiceMenu.selectedIndex[1] == 2) {
                                                accept = 1;
                                            } else if (candidate.tier == 6 && ChoiceMenu.selectedIndex[1] == 1) {
                                                accept = 1;
                                            } else {
                                                accept = 0;
                                            }
                                        } else {
                                            accept = 0;
                                        }
                                    } else if (candidate.kind == 3 && !forceEndGame && ChoiceMenu.selectedIndex[0] != 3) {
                                        if (ChoiceMenu.selectedIndex[0] == 0) {
                                            accept = 1;
                                        } else if (candidate.tier > ChoiceMenu.selectedIndex[0]) {
                                            accept = 1;
                                        } else {
                                            accept = 0;
                                        }
                                    } else {
                                        accept = 0;
                                    }
                                    if (accept != 0) {
                                        wanted = 1;
                                    }
                                }
                            } else {
                                wanted = 1;
                            }
                            // Marking the drop looted ensures each one is requested only once.
                            if (wanted != 0
                                    && Character.distanceBetween(looter.posX, looter.posY, drop.posX, drop.posY) < sightRange) {
                                MessageSender.getInstance().sendInteract(drop.id, drop.kind);
                                drop.looted = true;
                            }
                        }
                    }
                }
            } else {
                setAutoHome(false);
            }
        }
        // While recalling, the hero walks straight to its target with no route and stops recalling
        // once within stepSize.
        if (recalling) {
            walkToTarget();
            if (route != null) {
                route = null;
            }
            if (MathUtil.abs(posX - targetX) < stepSize && MathUtil.abs(posY - targetY) < stepSize) {
                recalling = false;
            }
        } else if (route == null && movement != null) {
            if (movement.finished) {
                movement = null;
            } else {
                movement.run();
            }
        }
        // Each icon with more than -150 remaining loses the time since its startTime, and
        // startTime moves forward so that time is not counted again. Remaining 1000 with startTime
        // 5000 at frame time 5250 becomes 750. Once at -150 or less the icon is left alone.
        Enumeration keys = cooldownTable.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            BuffIcon icon;
            if ((icon = (BuffIcon) cooldownTable.get(key)).remaining > -150) {
                icon.remaining = (int) (icon.remaining - (MainCanvas.lastFrameTime - icon.startTime));
                icon.startTime = MainCanvas.lastFrameTime;
            }
        }
        // resetCounter climbs by one per frame until it passes 60; then resetFlag is set.
        if (!resetFlag && ++resetCounter > 60) {
            resetFlag = true;
            resetCounter = 0;
        }
        if (GameWorld.stateChangeFlag && state != 2) {
            GameWorld.stateChangeFlag = false;
        }
        Character timed = this;
        // While the displayed clock is ahead of serverTime, the slide is held and the clock eases
        // down. The first frame only sets the step to a tenth of the gap, at least 100. Later
        // frames subtract it until serverTime is reached: a gap of 3000 takes ten frames of 300, a
        // gap of 500 five frames of 100.
        if (timeLag > timed.serverTime) {
            GameScreen.slideDelay = 60;
            GameScreen.anchorX = 0;
            if (timeLagStep == 0L) {
                if ((timeLagStep = (timeLag - timed.serverTime) / 10L) < 100L) {
                    timeLagStep = 100L;
                }
            } else if ((timeLag -= timeLagStep) <= timed.serverTime) {
                timeLag = timed.serverTime;
                timeLagStep = 0L;
            }
        } else {
            timeLag = timed.serverTime;
            timeLagStep = 0L;
        }
        // The return-home machine starts only outside safe zones and with both home coordinates
        // nonzero; otherwise it ends at state 4 at once.
        if (phaseState != 4) {
            if (phaseState == 0) {
                phaseTicks = 0;
                if (!MainCanvas.questPanel.isSafeZone()) {
                    if (homeXCoord != 0 && homeYCoord != 0) {
                        phaseState = 1;
                    } else {
                        phaseState = 4;
                    }
                } else {
                    phaseState = 4;
                }
            } else if (phaseState == 1) {
                // State 1 plans a route of up to 200 steps between the home tile and the hero's
                // tile; the route-following code above then walks it.
                AutoAttack.resetFlags();
                GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                this.route = MainCanvas.questPanel.findPath(homeXCoord / GameMap.tileSize, homeYCoord / GameMap.tileSize,
                        this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 200, this);
                phaseState = 2;
            } else if (phaseState == 2) {
                if (this.route == null) {
                    this.findNearestTarget();
                    setAutoHome(true);
                    phaseState = 5;
                    String log = debugLog;
                    debugLog = new StringBuffer(String.valueOf(log)).append(TextResources.msgDisconnectedAutoLogin)
                            .append(MainCanvas.getGameTimeText()).append("\n").toString();
                    MainCanvas.messageDialog.show(TextResources.textSystem, "", debugLog, (byte) 1, false);
                }
            } else if (phaseState == 5 && ++phaseTicks % 200 == 0) {
                if (autoMoveMode != autoMoveDefault) {
                    int tries = 0;
                    do {
                        tries++;
                        this.findNearestTarget();
                    } while (tries != 10 && (GameWorld.targetPlayer == null || GameWorld.targetPlayer.kind != 1));
                    setAutoHome(true);
                    phaseTicks = 0;
                } else {
                    phaseState = 4;
                }
            }
        }
        // Past 87 timed-out frames the chat panel is stopped and result 3 is sent again on every
        // frame after that.
        if (timedOut) {
            timeoutTicks++;
            if (timeoutTicks > 87) {
                MainCanvas.chatPanel.setRunning(false);
                MessageSender.getInstance().sendGameResult((byte) 3);
            }
        }
        // Creature.update runs after all velocity changes above; AutoAttack.holdTicks is then kept
        // at 500 or more.
        super.update();
        if (AutoAttack.holdTicks < 500) {
            AutoAttack.holdTicks = 500;
        }
    }

    /**
     * Moves the rider through four lanes 24 pixels apart; lane n sits at spawnBaseX - 48 + n * 24,
     * so lane 2 is exactly at spawnBaseX.
     */
    public final void updateRider() {
        if (mount != null) {
            posY += velY;
            posX += velX;
            if (laneCooldown > 0) {
                laneCooldown--;
            }
            // A lane change moves 4 pixels per frame for 6 frames, one lane of 24 pixels, then
            // snaps to the lane line and blocks random drift for 50 frames.
            if (targetLane != currentLane) {
                laneTicks = 6;
                if (targetLane > currentLane) {
                    velY = 4;
                } else {
                    velY = -4;
                }
                currentLane = targetLane;
                laneCooldown = 50;
            }
            // After an obstacle, the edge lanes 0 and 3 step inward and the middle lanes move one
            // lane up or down at random.
            if (laneFlip) {
                if (laneTicks == 0) {
                    posY = GameScene.spawnBaseX - 48 + currentLane * 24;
                }
                if (targetLane == 0) {
                    targetLane = 1;
                } else if (targetLane == 3) {
                    targetLane = 2;
                } else if (MathUtil.randomBelow(2) == 0) {
                    targetLane++;
                } else {
                    targetLane--;
                }
                laneFlip = false;
            }
            if (mount != null) {
                mount.updatePosition(posX, posY, 0, (byte) facing);
            }
            if (velY != 0) {
                mount.tickEffects();
            }
            if (laneTicks > 0) {
                laneTicks--;
                if (laneTicks == 0) {
                    velY = 0;
                    posY = GameScene.spawnBaseX - 48 + currentLane * 24;
                }
            }
            if (MainCanvas.frameCounter % 8 == 0) {
                mount.spawnParticle(posX, posY, -1, (byte) facing, -3);
            }
            // Extra trail particles: one every 8th frame, one on a random quarter of frames facing
            // the other way, and one every 6th frame.
            if (MathUtil.randomBelow(4) == 0) {
                mount.spawnParticle(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
            }
            if (MainCanvas.frameCounter % 6 == 0) {
                mount.spawnParticle(posX, posY, 2, (byte) facing, -3);
            }
            if (mount != null) {
                mount.resetEffects();
            }
            // With no cooldown, a settled lane and moveMode 0, there is a 1-in-120 chance per
            // frame of drifting to an adjacent lane.
            if (laneCooldown <= 0 && MathUtil.randomBelow(120) == 0 && currentLane == targetLane && moveMode == 0) {
                if (targetLane == 0) {
                    targetLane = 1;
                } else if (targetLane == 3) {
                    targetLane = 2;
                } else if (MathUtil.randomBelow(2) == 0) {
                    targetLane++;
                } else {
                    targetLane--;
                }
            }
            if (moveMode == 0 || moveMode == 2) {
                // The piece's frameCount is compared with the lane; a piece whose right edge is 80
                // to 120 pixels past spawnRange in the target lane triggers a dodge, and the early
                // return skips updateBlink and applyMoveKind for this frame.
                for (int i = 0; i < GameScene.fallingPieces.size(); i++) {
                    Mover mover;
                    if ((mover = (Mover) GameScene.fallingPieces.get(i)).frameCount == targetLane
                            && mover.x + mover.width > GameScene.spawnRange + 80
                            && mover.x + mover.width < GameScene.spawnRange + 120) {
                        laneFlip = true;
                        return;
                    }
                }
                // In phase 2 the run ends once no pieces remain or after 100 frames; phase 12
                // stops scrolling and sends the player right at 5 pixels per frame, and the scene
                // restarts once the hero is within 50 pixels of the right edge.
                if (phase == 2) {
                    stepCount++;
                    if (GameScene.fallingPieces.size() == 0 || stepCount > 100) {
                        phase = 12;
                        GameScene.scrollSpeed = 0;
                        GameWorld.localPlayer.velX = 5;
                    }
                }
                if (phase == 12 && posX > GameLoop.screenWidth - 50) {
                    GameScene.restartAfterDelay();
                }
            } else if (moveMode == 1) {
                // In moveMode 1, a piece 50 to 65 pixels past spawnRange in the lane starts phase
                // 1: scrolling stops and the player backs left at 3 pixels per frame, drifting
                // down from lanes 0 to 1 and up from lanes 2 to 3.
                if (phase == 0) {
                    for (int i = 0; i < GameScene.fallingPieces.size(); i++) {
                        Mover mover;
                        if ((mover = (Mover) GameScene.fallingPieces.get(i)).frameCount == targetLane
                                && mover.x + mover.width > GameScene.spawnRange + 50
                                && mover.x + mover.width < GameScene.spawnRange + 65) {
                            phase = 1;
                            GameScene.scrollSpeed = 0;
                            GameWorld.localPlayer.velX = -3;
                            if (currentLane < 2) {
                                GameWorld.localPlayer.velY = 1;
                                return;
                            }
                            GameWorld.localPlayer.velY = -1;
                            return;
                        }
                    }
                } else if (phase == 1 && posX < 0) {
                    MessageSender.getInstance().sendInteract((byte) 1, (byte) 0);
                    phase = 11;
                }
            }
        }
        // These run even without a mount.
        updateBlink();
        applyMoveKind(moveKind);
    }

    /**
     * Tests integer percentages: hp 30 of 120 is 25%, which triggers a health potion at a
     * threshold of 30. The thresholds are read from SliderMenu.musicVolume and
     * SliderMenu.effectsVolume. Two specific map tile ids never allow health potions, and any type
     * other than 1 or 2 returns false.
     */
    private boolean needsPotion(byte type) {
        if (type == 1) {
            if (MainCanvas.questPanel.tileId == 986 || MainCanvas.questPanel.tileId == 985) {
                return false;
            }
            if (hp * 100 / maxHp <= SliderMenu.musicVolume) {
                return true;
            }
        } else if (type == 2 && energy * 100 / maxEnergy <= SliderMenu.effectsVolume) {
            return true;
        }
        return false;
    }

    /**
     * Picks a category-4 item whose isEquipped equals the type and that has stock. displayMode 0
     * prefers the smallest offset, 1 the largest, and any other mode keeps the first match; ties
     * keep the earlier item. Returns null when none fits.
     */
    private static Item findPotion(byte type) {
        Item best = null;
        for (int i = 0; i < itemList.size(); i++) {
            Item item;
            if ((item = (Item) itemList.get(i)).category2 == 4 && type == item.isEquipped && item.quantity > 0 && (best == null
                    || SliderMenu.displayMode == 0 && item.offset < best.offset
                    || SliderMenu.displayMode == 1 && item.offset > best.offset)) {
                best = item;
            }
        }
        return best;
    }

    /**
     * Keeps the minigame soft keys in place and sends a heartbeat every 125 frames.
     */
    public final void updateSpawning() {
        if (MainCanvas.chatPanel.moveImages != MainCanvas.chatPanel.menuMinigameLeft
                || MainCanvas.chatPanel.fireImages != MainCanvas.chatPanel.menuMinigameRight) {
            MainCanvas.chatPanel.moveImages = MainCanvas.chatPanel.menuMinigameLeft;
            MainCanvas.chatPanel.fireImages = MainCanvas.chatPanel.menuMinigameRight;
            currentCommand = null;
        }
        if (MainCanvas.frameCounter % 125 == 0) {
            MessageSender.getInstance().sendHeartbeat((byte) 0);
        }
        // On a 1-in-3 chance every 75th frame, or on any frame before the first search, a new
        // spawn site is chosen.
        if ((MainCanvas.frameCounter % 75 == 0 || !hasSearched) && MathUtil.randomBelow(3) == 0 && state != 2) {
            GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
            GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
            if (GameWorld.localPlayer.route != null) {
                GameWorld.localPlayer.routeIndex = 1;
            }
            // Up to ten random draws look for a site other than the previous one; if all ten
            // repeat it, the previous site is used again.
            for (int i = 0; i < 10; i++) {
                int site;
                if ((site = MathUtil.randomBelow(Character.spawnSites.length)) != lastAnimIndex) {
                    lastAnimIndex = site;
                    break;
                }
            }
            route = MainCanvas.questPanel.findPath(Character.spawnSites[lastAnimIndex][0], Character.spawnSites[lastAnimIndex][1],
                    GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 200,
                    this);
            autoMoveMode = 0;
            hasSearched = true;
        }
        // With no route, auto-play is turned on, which records the current position as home if it
        // was off.
        if (route == null) {
            setAutoHome(true);
        }
    }

    /**
     * Only used outside path mode 3 with movementKind 0; the slot and menu keys work in demo mode
     * as well, while movement does not.
     */
    public final void handleInput() {
        if (GameMap.pathMode != 3 && movementKind == 0) {
            if (!demoMode) {
                int moved = 0;
                // Keys only move the hero when it is alive, not in states 2, 3 or 4, after the
                // intro position has been recorded and with no route to follow.
                if (state != 4 && state != 2 && state != 3 && introShown && route == null && hp > 0) {
                    velX = 0;
                    velY = 0;
                    // Record the order in which the direction keys were pressed.
                    for (int key = 0; key < 4; key++) {
                        if (MainCanvas.isKeyHeld(key)) {
                            if (this.slotCooldowns[key] == -1) {
                                this.slotCooldowns[key] = this.pathIndex;
                                this.pathIndex++;
                            }
                        } else {
                            this.slotCooldowns[key] = -1;
                        }
                    }
                    // The key pressed most recently wins: hold right (order 0), press up (order 1)
                    // and the hero goes up; release up and it goes right again. With no key held
                    // the counter restarts at 0.
                    int latestOrder = -1;
                    int latestKey = -1;
                    for (int key = 0; key < this.slotCooldowns.length; key++) {
                        if (this.slotCooldowns[key] > latestOrder) {
                            latestOrder = this.slotCooldowns[key];
                            latestKey = key;
                        }
                    }
                    if (latestKey >= 0) {
                        int pressed = latestKey;
                        Character walker = this;
                        switch (pressed) {
                            case 0:
                                walker.state = 1;
                                walker.direction = 0;
                                walker.velX = -walker.stepSize;
                                walker.velY = 0;
                                break;
                            // Up and down leave direction unchanged and use stepSizeAlt in path
                            // mode 4.
                            case 1:
                                walker.state = 1;
                                if (GameMap.pathMode == 4) {
                                    walker.velY = -walker.stepSizeAlt;
                                } else {
                                    walker.velY = -walker.stepSize;
                                }
                                walker.velX = 0;
                                break;
                            case 2:
                                walker.state = 1;
                                walker.direction = 2;
                                walker.velX = walker.stepSize;
                                walker.velY = 0;
                                break;
                            case 3:
                                walker.state = 1;
                                if (GameMap.pathMode == 4) {
                                    walker.velY = walker.stepSizeAlt;
                                } else {
                                    walker.velY = walker.stepSize;
                                }
                                walker.velX = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        this.pathIndex = 0;
                    }
                    // An idleCounter of -1 turns idle counting off; moving resets it, turns
                    // auto-play off and drops any movement controller.
                    if (velX == 0 && velY == 0) {
                        if (idleCounter != -1) {
                            idleCounter++;
                        }
                    } else {
                        moved = 1;
                        idleCounter = 0;
                        setAutoHome(false);
                    }
                }
                if (moved != 0) {
                    movement = null;
                }
                // Key 6 opens action tab 2 for the current target, but not in a safe zone.
                if (MainCanvas.isKeyPressed(6) && GameWorld.targetPlayer != null) {
                    MainCanvas.consumeKey(6);
                    if (!MainCanvas.questPanel.isSafeZone()) {
                        GameWorld.actionMenu.openTab(2);
                    }
                }
                if (MainCanvas.isKeyPressed(8)) {
                    MainCanvas.consumeKey(8);
                    MainCanvas.chatPanel.menuQuick.activate();
                }
            }
            // Keys 1, 3, 5, 7 and 9 map to slots 0 to 4; the else-if chain allows one slot per
            // frame.
            if (MainCanvas.isKeyPressed(1)) {
                useSlot(0);
            } else if (MainCanvas.isKeyPressed(3)) {
                useSlot(1);
            } else if (MainCanvas.isKeyPressed(5)) {
                useSlot(2);
            } else if (MainCanvas.isKeyPressed(7)) {
                useSlot(3);
            } else if (MainCanvas.isKeyPressed(9)) {
                useSlot(4);
            }
            if (MainCanvas.isKeyPressed(10)) {
                MainCanvas.consumeKey(10);
                MainCanvas.chatPanel.menuMap.activate();
            }
            // keyActive 12 and 13 only count when pointer events are available.
            if (MainCanvas.keyActive[40] || MainCanvas.hasPointerEvents && MainCanvas.keyActive[12]) {
                MainCanvas.clearKeyActive(40);
                MainCanvas.clearKeyActive(12);
                MainCanvas.chatPanel.menuWalk.activate();
            }
            if (MainCanvas.keyActive[41] || MainCanvas.hasPointerEvents && MainCanvas.keyActive[13]) {
                MainCanvas.clearKeyActive(41);
                MainCanvas.clearKeyActive(13);
                MainCanvas.chatPanel.menuTalk.activate();
            }
            // Key 4 tells GameScreen about the menu on pointer devices and opens the main menu
            // otherwise.
            if (MainCanvas.isKeyPressed(4)) {
                MainCanvas.consumeKey(4);
                if (MainCanvas.hasPointerEvents) {
                    GameScreen.notifyMenu();
                } else {
                    openMainMenu((byte) 4);
                }
            }
            // Each touch menu key opens the main menu on its tab, and the return limits this to
            // one key per frame.
            if (MainCanvas.isTouchUiReady()) {
                if (MainCanvas.isKeyPressed(11)) {
                    MainCanvas.consumeKey(11);
                    openMainMenu((byte) 11);
                    return;
                }
                if (MainCanvas.isKeyPressed(12)) {
                    MainCanvas.consumeKey(12);
                    openMainMenu((byte) 12);
                    return;
                }
                if (MainCanvas.isKeyPressed(13)) {
                    MainCanvas.consumeKey(13);
                    openMainMenu((byte) 13);
                    return;
                }
                if (MainCanvas.isKeyPressed(14)) {
                    MainCanvas.consumeKey(14);
                    openMainMenu((byte) 14);
                    return;
                }
                if (MainCanvas.isKeyPressed(16)) {
                    MainCanvas.consumeKey(16);
                    openMainMenu((byte) 16);
                    return;
                }
                if (MainCanvas.isKeyPressed(15)) {
                    MainCanvas.consumeKey(15);
                    MainCanvas.chatPanel.menuReport.activate();
                }
            }
        }
    }

    /**
     * Sends the menu-opened message, stops the hero and clears input before showing the menu. Tabs
     * are only set when the menu became the main screen: 11 gives 0, 16 gives 1, 13 gives 2, 14
     * gives 3, 12 gives 4, and 4 gives 5 only when six tabs exist.
     */
    private void openMainMenu(byte key) {
        MessageSender.getInstance().sendMenuOpened();
        MainCanvas.inventoryButton.setState((byte) 0);
        MainCanvas.mainMenu.attach(MainCanvas.chatPanel);
        stopMoving();
        MainCanvas.resetInput();
        if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
            if (key == 11) {
                MainCanvas.mainMenu.selectedTab = 0;
            } else if (key == 12) {
                MainCanvas.mainMenu.selectedTab = 4;
            } else if (key == 13) {
                MainCanvas.mainMenu.selectedTab = 2;
            } else if (key == 14) {
                MainCanvas.mainMenu.selectedTab = 3;
            } else if (key == 16) {
                MainCanvas.mainMenu.selectedTab = 1;
            } else if (key == 4 && MainCanvas.mainMenu.tabs.size() == 6) {
                MainCanvas.mainMenu.selectedTab = 5;
            }
            MainCanvas.mainMenu.refreshTabs();
            MainCanvas.mainMenu.tabView.layout();
        }
    }

    /**
     * Does nothing while AutoAttack is enabled.
     */
    public final void chooseTarget(boolean skipNpcs) {
        if (AutoAttack.enabled) {
            return;
        }
        // A kind 1 target that is dead or flying is dropped, as is any target more than sightRange
        // + 29999 away.
        if (GameWorld.targetPlayer != null && (GameWorld.targetPlayer.kind == 1
                && (GameWorld.targetPlayer.state == 4 || GameWorld.targetPlayer.flying)
                || Character.distanceBetween(GameWorld.targetPlayer.posX, GameWorld.targetPlayer.posY, posX, posY)
                > sightRange + 29999)) {
            GameWorld.targetPlayer = null;
            MainCanvas.chatPanel.otherImages = null;
            if (GameScreen.pendingSelect) {
                GameScreen.pendingSelect = false;
            }
        }
        // A new target is only chosen outside states 2 and 4 and when none is held.
        if (state != 2 && state != 4) {
            if (GameWorld.targetPlayer == null) {
                int count = GameWorld.players.size();
                // Keeps the scan start within the list after characters leave.
                if (targetCursor > count - 1) {
                    targetCursor = count - 1;
                }
                int bestDistance = 1000;
                int bestPriority = -1;
                Character best = null;
                int start = targetCursor;
                // One pass over all players, starting at targetCursor and wrapping around.
                for (int i = 0; i < count; i++) {
                    Character candidate;
                    int distance;
                    if ((distance = Character.distanceBetween((candidate = (Character) GameWorld.players.get((i + start) % count)).posX,
                            candidate.posY, posX, posY)) <= sightRange) {
                        byte kind = candidate.kind;
                        int priority = -1;
                        // Kind 2 ranks 3, kinds 3 and 4 rank 2, kind 1 ranks 1, kind 0 ranks 0,
                        // and other kinds rank -1.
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
                        // A higher rank wins at any distance and an equal rank wins only when
                        // closer: a kind 0 at 50 px loses to a kind 2 at 300 px. Rank -1
                        // candidates also need to be closer than 1000. skipNpcs leaves out kind 2.
                        if (priority >= bestPriority && !isIgnored(candidate) && (candidate.kind != 2 || !skipNpcs)
                                && (distance < bestDistance || rank > bestPriority)) {
                            best = candidate;
                            bestDistance = distance;
                            targetCursor = (i + start) % count;
                            bestPriority = rank;
                        }
                    }
                }
                if (best != null) {
                    GameWorld.targetPlayer = best;
                    if (!MainCanvas.hasPointerEvents) {
                        MainCanvas.chatPanel.otherImages = GameWorld.targetPlayer.getLinkedMenu();
                    }
                }
            }
        }
    }

    /**
     * Rules out the local player, dead or flying characters except kind 0, characters that left
     * the screen, the current target and kind 10.
     */
    private static boolean isIgnored(Character character) {
        if (character == GameWorld.localPlayer || ((character.state == 4 || character.flying) && character.kind != 0)
                || character.leftScreen || (GameWorld.targetPlayer != null && character == GameWorld.targetPlayer)
                || character.kind == 10) {
            return true;
        }
        return false;
    }

    /**
     * Moves the target forward to the next eligible character and wraps around to the start of the
     * list.
     */
    public final void retargetNext() {
        setAutoHome(false);
        if (state == 2) {
            return;
        }
        int start = -1;
        if (GameWorld.targetPlayer != null) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                if ((Character) GameWorld.players.get(i) == GameWorld.targetPlayer) {
                    start = i;
                    break;
                }
            }
        }
        // For team 0, kind 0 characters from the current target onward are tried first; the
        // current target is skipped by isIgnored.
        if (team == 0) {
            if (start >= 0) {
                for (int i = start; i < GameWorld.players.size(); i++) {
                    Character character;
                    if ((character = (Character) GameWorld.players.get(i)).kind == 0 && !isIgnored(character)
                            && Character.distanceBetween(character.posX, character.posY, posX, posY) < sightRange) {
                        GameWorld.targetPlayer = character;
                        if (!MainCanvas.hasPointerEvents) {
                            MainCanvas.chatPanel.otherImages = GameWorld.targetPlayer.getLinkedMenu();
                        }
                        return;
                    }
                }
            } else {
                // With no current target, start becomes the list size, so the forward pass is
                // empty and the wrap pass covers everyone.
                start = GameWorld.players.size();
            }
        }
        // Forward pass from the current target; for team 0 it takes only characters that are not
        // kind 0.
        if (start >= 0) {
            for (int i = start; i < GameWorld.players.size(); i++) {
                Character character;
                if (!isIgnored(character = (Character) GameWorld.players.get(i)) && (team != 0 || character.kind != 0)
                        && Character.distanceBetween(character.posX, character.posY, posX, posY) < sightRange) {
                    GameWorld.targetPlayer = character;
                    if (!MainCanvas.hasPointerEvents) {
                        MainCanvas.chatPanel.otherImages = GameWorld.targetPlayer.getLinkedMenu();
                    }
                    return;
                }
            }
        } else {
            start = GameWorld.players.size();
        }
        // Wrap pass over the entries before start.
        for (int i = 0; i < start; i++) {
            Character character;
            if (!isIgnored(character = (Character) GameWorld.players.get(i)) && (team != 0 || character.kind != 0)
                    && Character.distanceBetween(character.posX, character.posY, posX, posY) < sightRange) {
                GameWorld.targetPlayer = character;
                if (!MainCanvas.hasPointerEvents) {
                    MainCanvas.chatPanel.otherImages = GameWorld.targetPlayer.getLinkedMenu();
                }
                return;
            }
        }
    }

    /**
     * Only live, unlooted kind 1 characters count. The limit starts at 1.5 times sightRange (44998
     * by default) and shrinks to each closer hit, so the nearest wins and ties keep the earlier
     * one.
     */
    private void findNearestTarget() {
        int cap = sightRange * 3 / 2;
        Character closest = null;
        for (int i = 0; i < GameWorld.players.size(); i++) {
            Character c;
            int d;
            if ((c = (Character) GameWorld.players.get(i)) != null && c.state != 4 && !c.looted
                    && c.kind != 10 && c.kind == 1
                    && (d = Character.distanceBetween(posX, posY, c.posX, c.posY)) < cap) {
                cap = d;
                closest = c;
            }
        }
        if (closest != null) {
            GameWorld.targetPlayer = closest;
            idleTicks = 0;
            return;
        }
        idleTicks++;
    }

    public final void useSlot(int n) {
        MainCanvas.resetInput();
        // Demo mode records and sends the slot index without acting on it.
        if (demoMode) {
            Particle particle;
            (particle = new Particle()).baseX = n;
            packetQueue.add(particle);
            if (packetQueue.size() > 4) {
                packetQueue.remove(0);
            }
            MessageSender.getInstance().sendSlotUse((byte) n);
            return;
        }
        if (state != 2 && state != 4 && hp > 0) {
            Slot slot;
            // An item in the slot is used first; a ready skill usable outside safe zones comes
            // next; otherwise the slot index goes to the current target's receiveSkill.
            if ((slot = actionSlots[currentSlotSet][n]).item != null) {
                slot.item.onRelease();
                return;
            }
            if (slot.entity != null && slot.entity.ready && !MainCanvas.questPanel.isSafeZone() && canUseSlot(slot)) {
                useSlotAction(slot);
                return;
            }
            if (GameWorld.targetPlayer != null) {
                GameWorld.targetPlayer.receiveSkill(n);
            }
        }
    }

    public final void useQuickSlot(int n) {
        MainCanvas.resetInput();
        if (state != 2 && state != 4 && hp > 0) {
            Slot slot;
            // refreshQuickSlots can leave slots empty, so null entries are ignored; n must lie in
            // 0 to 5.
            if ((slot = quickSlots[n]) == null) {
                return;
            }
            if (slot.entity != null && !MainCanvas.questPanel.isSafeZone() && canUseSlot(slot)) {
                useSlotAction(slot);
            }
        }
    }

    /**
     * Only tier10 2 equipment qualifies: subTypes 1 and 2 always, subType 3 only against an
     * attackable target. Everything else returns false, so useSlot falls through to the target.
     */
    private boolean canUseSlot(Slot slot) {
        Equipment equipment;
        if ((equipment = Equipment.findById(slot.entity.equipId)).tier10 == 2) {
            if (equipment.subType == 1 || equipment.subType == 2) {
                return true;
            }
            if (equipment.subType == 3) {
                return canAttack(GameWorld.targetPlayer);
            }
        }
        return false;
    }

    public final void autoUseSlot() {
        if (state != 4 && hp > 0) {
            // Tries the slots in the order 2, 0, 1, 3, 4, 5 and uses the first one that is off
            // cooldown and affordable.
            for (int i = 0; i < actionSlots[0].length; i++) {
                int n = i;
                if (i == 0) {
                    n = 2;
                } else if (i <= 2) {
                    n = i - 1;
                }
                Slot slot;
                Equipment equipment;
                if ((slot = actionSlots[currentSlotSet][n]).entity != null
                        && BuffIcon.getIcon((equipment = Equipment.findById(slot.entity.equipId)).buffId).isExpired()
                        && energy >= applyMarkup(equipment.attack3)) {
                    useSlotAction(slot);
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when a MovementController is started. Auto-play is turned on even when the
     * skill is then refused.
     */
    private boolean tryUseSkill(Equipment equipment) {
        if (equipment == null) {
            return false;
        }
        IconTables.remapId(equipment);
        setAutoHome(true);
        if (!BuffIcon.getIcon(equipment.buffId).isExpired()) {
            return false;
        }
        // A tier10 that does not fit the map mode shows a message, but the cast continues.
        if (GameMap.pathMode == 4 && equipment.tier10 == 1 || GameMap.pathMode != 4 && equipment.tier10 == 4) {
            GameScreen.showMessage(TextResources.msgNoCombineQty_ignored, Fonts.defaultFont);
        }
        // The cost includes the priceMarkup surcharge.
        if (energy < applyMarkup(equipment.attack3)) {
            GameScreen.showMessage(TextResources.msgNotEnoughEnergy, Fonts.defaultFont);
            return false;
        }
        // The cast is refused while any effect has type 1 or 5 or any skill effect has variant 1.
        Character character = this;
        int i = 0;
        int blocked;
        while (true) {
            if (i >= character.skills.size()) {
                int j = 0;
                while (true) {
                    if (j >= character.effects.size()) {
                        blocked = 0;
                        break;
                    }
                    SkillEffect skillEffect;
                    if ((skillEffect = (SkillEffect) character.effects.get(j)) != null && skillEffect.variant == 1) {
                        blocked = 1;
                        break;
                    }
                    j++;
                }
                break;
            }
            Effect effect;
            if ((effect = (Effect) character.skills.get(i)).type == 1 || effect.type == 5) {
                blocked = 1;
                break;
            }
            i++;
        }
        if (blocked != 0) {
            return false;
        }
        new ObjectList();
        Equipment skillRef = equipment;
        ObjectList targets = new ObjectList();
        // Skills other than tier10 2 need a target. Up to maxTargets characters go in the list:
        // the target first, then other attackable characters of its kind within 240 pixels of it.
        if (skillRef.tier10 != 2) {
            if (GameWorld.targetPlayer == null) {
                return false;
            }
            targets.add(new EntityRenderData(GameWorld.targetPlayer.id, GameWorld.targetPlayer.kind));
            byte targetKind = GameWorld.targetPlayer.kind;
            for (int j = 0; j < GameWorld.players.size() && targets.size() < skillRef.maxTargets; j++) {
                Character other;
                if ((other = (Character) GameWorld.players.get(j)).kind == targetKind && other != GameWorld.targetPlayer
                        && AutoAttack.canAttack(other) && this.canAttack(other) && Character.distanceBetween(GameWorld.targetPlayer.posX,
                        GameWorld.targetPlayer.posY, other.posX, other.posY) <= 240) {
                    targets.add(new EntityRenderData(other.id, targetKind));
                }
            }
        } else {
            // Support skills add the hero for subTypes 1 and 2, and the target for subType 3 or
            // for subType 2 on a kind 0 target.
            if (skillRef.subType == 1 || skillRef.subType == 2 || skillRef.subType == 2) {
                targets.add(new EntityRenderData(this.id, this.kind));
            }
            if (GameWorld.targetPlayer != null
                    && (skillRef.subType == 2 && GameWorld.targetPlayer.kind == 0 || skillRef.subType == 3)) {
                targets.add(new EntityRenderData(GameWorld.targetPlayer.id, GameWorld.targetPlayer.kind));
            }
        }
        ObjectList objectList = targets;
        // In path mode 3 each target's entry records a tenth of its max hp and its hp less that
        // tenth: maxHp 500 and hp 300 give 50 and 250.
        if (GameMap.pathMode == 3) {
            for (int k = 0; k < objectList.size(); k++) {
                EntityRenderData entityRenderData;
                Character hit;
                if ((hit = Character.findEntity((int) (entityRenderData = (EntityRenderData) objectList.get(k)).typeId,
                        entityRenderData.flags)) != null) {
                    entityRenderData.setPosition(hit.maxHp / 10, hit.hp - hit.maxHp / 10, 0);
                }
            }
        }
        Equipment equipmentRef = equipment;
        EffectData built;
        if (equipment == null) {
            built = null;
        } else {
            EffectData current = new EffectData(equipmentRef.itemCode, equipmentRef.spriteId);
            if (equipmentRef.tier10 == 2) {
                current.configure((byte) 1, (short) 46, (short) 0);
            }
            // The effect lasts the equipment delay plus 100; its cost, power, icon, kind and level
            // are copied from the equipment.
            current.duration = equipmentRef.delay + 100;
            current.power = equipmentRef.power;
            current.iconId = equipmentRef.buffId;
            current.cost = equipmentRef.attack3;
            current.effectKind = equipmentRef.effectKind;
            current.level = equipmentRef.level;
            built = current;
        }
        EffectData effectData = built;
        // An empty target list means nothing is cast.
        if (built != null && objectList.size() != 0) {
            // Tier10 1 and 4 remember the target so autoMove can tell that it is still fighting
            // the same enemy.
            if (equipment.tier10 == 1 || equipment.tier10 == 4) {
                lastTargetRef = GameWorld.targetPlayer;
            }
            movement = new MovementController(this, objectList, effectData);
            movement.run();
            // With effect type 8 the movement runs once and is marked finished at once.
            if (hasEffect((short) 8)) {
                movement.finished = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Per-mille surcharge with truncation: 200 at markup 150 gives 200 + 30000 / 1000 = 230, while
     * 5 gives 5 + 750 / 1000 = 5.
     */
    public static int applyMarkup(int n) {
        return n + n * priceMarkup / 1000;
    }

    public final void useActionSlot(int n) {
        // Unlike useSlot, this skips the state, hp and safe-zone checks and leaves the energy and
        // cooldown checks to tryUseSkill.
        useSlotAction(actionSlots[currentSlotSet][n]);
    }

    private void useSlotAction(Slot slot) {
        if (slot.entity == null) {
            return;
        }
        tryUseSkill(Equipment.findById(slot.entity.equipId));
    }

    /**
     * Sets the soft-key menus for the view mode and screen; every assignment is guarded so it only
     * writes when the value changes.
     */
    private void syncView() {
        if (GameWorld.viewMode == 0) {
            if (MainCanvas.mainScreen == MainCanvas.chatPanel) {
                if (GameMap.pathMode == 3) {
                    if (MainCanvas.chatPanel.moveImages != MainCanvas.chatPanel.menuMinigameLeft
                            || MainCanvas.chatPanel.fireImages != MainCanvas.chatPanel.menuMinigameRight) {
                        MainCanvas.chatPanel.moveImages = MainCanvas.chatPanel.menuMinigameLeft;
                        MainCanvas.chatPanel.fireImages = MainCanvas.chatPanel.menuMinigameRight;
                        currentCommand = null;
                    }
                } else if (state == 4) {
                    // In state 4 the revive key is shown except in path modes 1, 2, 10 and 11;
                    // pointer devices place it in otherImages and reposition it.
                    if (GameMap.pathMode != 1 && GameMap.pathMode != 2 && GameMap.pathMode != 10
                            && GameMap.pathMode != 11) {
                        if (!MainCanvas.hasPointerEvents) {
                            if (MainCanvas.chatPanel.moveImages != MainCanvas.chatPanel.menuRevive) {
                                MainCanvas.chatPanel.moveImages = MainCanvas.chatPanel.menuRevive;
                            }
                        } else if (MainCanvas.chatPanel.otherImages != MainCanvas.chatPanel.menuRevive) {
                            MainCanvas.chatPanel.otherImages = MainCanvas.chatPanel.menuRevive;
                            MainCanvas.chatPanel.menuRevive = InterfaceRenderer.positionWidget(MainCanvas.chatPanel.menuRevive, 0);
                        }
                    }
                } else if (!MainCanvas.hasPointerEvents) {
                    if (MainCanvas.chatPanel.moveImages != MainCanvas.chatPanel.menuWalk) {
                        MainCanvas.chatPanel.moveImages = MainCanvas.chatPanel.menuWalk;
                    }
                    if (MainCanvas.chatPanel.fireImages != MainCanvas.chatPanel.menuTalk) {
                        MainCanvas.chatPanel.fireImages = MainCanvas.chatPanel.menuTalk;
                    }
                } else if (MainCanvas.chatPanel.otherImages == MainCanvas.chatPanel.menuRevive
                        || MainCanvas.chatPanel.otherImages == MainCanvas.chatPanel.menuTarget) {
                    MainCanvas.chatPanel.otherImages = null;
                }
            }
        } else if (GameWorld.viewMode == 1) {
            if (MainCanvas.chatPanel.moveImages != MainCanvas.chatPanel.menuCutsceneLeft) {
                MainCanvas.chatPanel.moveImages = MainCanvas.chatPanel.menuCutsceneLeft;
            }
            if (MainCanvas.chatPanel.fireImages != MainCanvas.chatPanel.menuCutsceneRight) {
                MainCanvas.chatPanel.fireImages = MainCanvas.chatPanel.menuCutsceneRight;
            }
            if (MainCanvas.chatPanel.otherImages != null) {
                MainCanvas.chatPanel.otherImages = null;
            }
        }
    }

    /**
     * Rules are checked in order and the first match decides. Dead, active, null and safe-zone
     * targets are refused; kind 1 is refused only when targetable and on the hero's team; kind 2
     * never.
     */
    public final boolean canAttack(Character character) {
        if (character == null || character.isActive() || character.state == 4) {
            return false;
        }
        if (MainCanvas.questPanel.isSafeZone()) {
            return false;
        }
        if (character.kind == 1) {
            if (character.canBeTargeted() && team == character.team) {
                return false;
            }
            return true;
        }
        if (character.kind == 2) {
            return false;
        }
        // Faction rules: the hero's own summons are refused, factions 0 and 1 may attack faction
        // 2, and faction 2 may attack any faction.
        if (faction != -1) {
            if (character.faction == faction && character.masterId == id) {
                return false;
            }
            if ((faction == 0 || faction == 1) && character.faction == 2) {
                return true;
            }
            if (faction == 2 && character.faction != -1) {
                return true;
            }
        }
        // A negative threat shields a character from the team rules below.
        if (character.threat < 0) {
            return false;
        }
        // Team rules: team 0 attacks everyone, and characters on team 0 or 1 are open to all; team
        // 2 attacks any non-negative team.
        if (team == 0) {
            return true;
        }
        if (character.team == 0) {
            return true;
        }
        if (character.team == 1) {
            return true;
        }
        if (team == 2 && character.team >= 0) {
            return true;
        }
        // Team 3 attacks non-negative teams unless both sides carry weapons of the same
        // weaponType; a missing weapon counts as different.
        if (team == 3) {
            Character other = character;
            int sameWeapon;
            if (weapon == null) {
                sameWeapon = 0;
            } else if (other.weapon == null) {
                sameWeapon = 0;
            } else if (weapon.weaponType != other.weapon.weaponType) {
                sameWeapon = 0;
            } else {
                sameWeapon = 1;
            }
            if (sameWeapon == 0 && character.team >= 0) {
                return true;
            }
        }
        // Teams 4 and up attack other non-negative teams, except characters with role 2 or 3.
        if (team >= 4 && character.team >= 0 && character.team != team && character.role != 2 && character.role != 3) {
            return true;
        }
        // Team 1 attacks only characters listed in allyIds.
        if (team == 1) {
            for (int i = 0; i < allyIds.length; i++) {
                if (character.id == allyIds[i]) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Records progress for hits and hands the targets to an idle projectile before applying
     * damage.
     */
    public final void onEffectHit(EffectData effectData, ObjectList list) {
        animTimer = 70;
        if (GameWorld.frozenView == 2) {
            ViewControl.setFrozen(false);
        }
        EntityRenderData data;
        // Scans the leading entries with flags 1 and stops at the first entry with other flags.
        for (int i = 0; i < list.size() && (data = (EntityRenderData) list.get(i)).flags == 1; i++) {
            if (data.positionY <= 0) {
                try {
                    Npc entity;
                    if ((entity = (Npc) Character.findEntity(data.typeId, (byte) 1)) != null) {
                        MenuEntry2 found = null;
                        int done = 0;
                        // A group with status 1 matches when it has an unfinished type 1 unit for
                        // this npc's definitionId. A category 1 group ends the search; otherwise
                        // later matches replace earlier ones. The first unfinished unit in the
                        // chosen group then gets one more count, and any exception in this lookup
                        // is ignored.
                        for (int j = 0; j < skillGroups.size() && done == 0; j++) {
                            MenuEntry2 menuEntry2;
                            if ((menuEntry2 = (MenuEntry2) skillGroups.get(j)).status == 1) {
                                for (int k = 0; k < menuEntry2.panel.size(); k++) {
                                    Unit unit;
                                    if ((unit = (Unit) menuEntry2.panel.get(k)).type == 1
                                            && unit.widthUnits == entity.definitionId && unit.depthUnits < unit.heightUnits) {
                                        found = menuEntry2;
                                        if (menuEntry2.category == 1) {
                                            done = 1;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (found != null) {
                            for (int l = 0; l < found.panel.size(); l++) {
                                Unit unit;
                                if ((unit = (Unit) found.panel.get(l)).type == 1 && unit.widthUnits == entity.definitionId
                                        && unit.depthUnits < unit.heightUnits) {
                                    unit.depthUnits++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {}
            }
        }
        boolean notify = true;
        int n = 0;
        // The first idle projectile of the same type owned by the local player, with no focus
        // target, takes the targets. Notification is then turned off for applyDamage.
        while (n < GameWorld.projectiles.size()) {
            Chaser chaser;
            if ((chaser = (Chaser) GameWorld.projectiles.get(n)).active != 0 || chaser.dirty || chaser.locked
                    || chaser.type != effectData.type || chaser.focusTarget != -1 || chaser.layer == null
                    || chaser.layer != GameWorld.localPlayer) {
                n++;
                continue;
            }
            chaser.attachTargets(list);
            chaser.pending = false;
            chaser.dirty = true;
            notify = false;
            break;
        }
        BossStage.applyDamage(list, this, notify);
    }

    /**
     * Effect data takes priority over an item; with both null the slot is unchanged but the config
     * is still saved outside path mode 4.
     */
    public static void assignSlot(int n, EffectData effectData, Item item) {
        if (effectData != null) {
            actionSlots[currentSlotSet][n].setEntity(effectData, effectData.variant);
        } else if (item != null) {
            actionSlots[currentSlotSet][n].setItem(item);
        }
        if (GameMap.pathMode != 4) {
            ConfigSaver.saveConfig();
        }
    }

    /**
     * Only on pointer devices. Clears all six quick slots, then fills them in shopList order with
     * tier10 2 entries whose durationMs is zero or more: three such entries fill slots 0 to 2 and
     * leave 3 to 5 null.
     */
    public static void refreshQuickSlots() {
        if (!MainCanvas.hasPointerEvents) {
            return;
        }
        if (shopList == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new Slot[6];
        }
        for (int i = 0; i < quickSlots.length; i++) {
            quickSlots[i] = null;
        }
        int n = 0;
        for (int j = 0; j < shopList.size(); j++) {
            Equipment equipment;
            if ((equipment = (Equipment) shopList.get(j)).durationMs >= 0 && equipment.tier10 == 2) {
                EffectData effectData = new EffectData(equipment.itemCode, equipment.spriteId);
                quickSlots[n] = new Slot();
                effectData.iconId = equipment.buffId;
                quickSlots[n].setEntity(effectData, equipment.quantity2);
                n++;
            }
            if (n == 6) {
                return;
            }
        }
    }

    /**
     * Unless fixed, status 8 adds 50% and armorReduction removes its per-mille share: 2000 becomes
     * 3000, then 2700 at reduction 100. The result is raised to 500 at least, and 10 is added when
     * stored, so 300 ends as 510.
     */
    public static void setTimer(int iconId, int duration, boolean fixed, byte type) {
        BuffIcon icon = BuffIcon.getIcon(iconId);
        if (!fixed) {
            if (GameWorld.localPlayer.hasStatus((short) 8)) {
                duration += duration / 2;
            }
            duration -= duration * armorReduction / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        icon.startTime = MainCanvas.lastFrameTime;
        icon.remaining = duration + 10;
        icon.duration = duration + 10;
        icon.type = type;
    }

    /**
     * Applies the markup; no lower bound is enforced here.
     */
    public final void spendEnergy(int n) {
        energy -= applyMarkup(n);
    }

    /**
     * Does nothing while AutoAttack is enabled, runs at most once per 500 ms after a skill use,
     * and waits while a movement controller is active.
     */
    public final void autoMove(boolean singleSlot) {
        if (!AutoAttack.enabled) {
            int frame = MainCanvas.frameCounter;
            if (0 == 0 && MainCanvas.lastFrameTime - lastUseTime > 500L && movement == null) {
                // Returning home ends within two tiles of home. A route is planned only when idle
                // with no route, and routes longer than 80 steps are discarded.
                if (returningHome) {
                    if (Character.distanceBetween(this.posX, this.posY, homeXCoord, homeYCoord) <= GameMap.tileSize << 1) {
                        returningHome = false;
                    }
                    if (this.route == null && this.state == 0) {
                        GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                        GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                        this.route = MainCanvas.questPanel.findPath(homeXCoord / GameMap.tileSize, homeYCoord / GameMap.tileSize,
                                this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 80, this);
                        if (this.route != null && this.route.length > 80) {
                            this.route = null;
                        }
                    }
                } else if (this.lastTargetRef == null || GameWorld.targetPlayer == null
                        || this.lastTargetRef != GameWorld.targetPlayer) {
                    // With the default radius 250: beyond 500 px the hero always heads home.
                    // Beyond 400 px it heads home unless the target is at 10% hp or less with a
                    // nonzero kindLevel. Beyond 250 px it heads home only with no target, a target
                    // above 95% hp, or kindLevel 0. At 300 px with the target at 80%, it stays.
                    if ((homeDistance = Character.distanceBetween(this.posX, this.posY, homeXCoord, homeYCoord))
                            <= homeRadius + 250) {
                        if (homeDistance > homeRadius + 150 && (GameWorld.targetPlayer == null
                                || GameWorld.targetPlayer.hp > GameWorld.targetPlayer.maxHp / 10
                                || GameWorld.targetPlayer.kindLevel == 0)) {
                            returningHome = true;
                        } else if (homeDistance > homeRadius && (GameWorld.targetPlayer == null
                                || GameWorld.targetPlayer.hp > GameWorld.targetPlayer.maxHp - GameWorld.targetPlayer.maxHp / 20
                                || GameWorld.targetPlayer.kindLevel == 0)) {
                            returningHome = true;
                        }
                    } else {
                        returningHome = true;
                    }
                }
                // No skills are used while returning, and the return is abandoned after 200 such
                // calls.
                if (returningHome) {
                    holdTicks++;
                    if (holdTicks > 200) {
                        returningHome = false;
                    }
                    return;
                }
                holdTicks = 0;
                Character character;
                // A kind 0 target is kept only while attackable; otherwise auto-play stops, but
                // the home point is kept.
                if ((character = GameWorld.targetPlayer) != null && character.kind == 0
                        && (lastTargetRef == null || lastTargetRef.kind == 0)) {
                    if (!canAttack(character)) {
                        autoMoveMode = 0;
                        return;
                    }
                } else {
                    // Any other target must be a live, non-flying kind 1; if it is not, the
                    // nearest one is chosen and announced with event 24.
                    if (character == null || character.isActive() || character.kind != 1 || character.flying
                            || character.hp <= 0) {
                        findNearestTarget();
                        if (GameWorld.targetPlayer != null) {
                            if (GameWorld.targetPlayer.kind != 1) {
                                return;
                            }
                            GameWorld.postEvent((short) 24, 0, GameWorld.targetPlayer.posX, GameWorld.targetPlayer.posY,
                                    GameWorld.targetPlayer.id, GameWorld.targetPlayer.kind, (byte) 0, null);
                            GameScreen.pendingSelect = true;
                        }
                    }
                    Character current;
                    if ((current = GameWorld.targetPlayer) == null || current.kind != 1) {
                        return;
                    }
                }
                int length = actionSlots[0].length;
                // The normal rotation starts at rotationIndex: from 4 with six slots it tries 4,
                // 5, 0, 1, 2, 3, and using slot 5 makes the next start 6 % 6 = 0. Single-slot mode
                // tries only the current slot and advances through Game.nextSlotIndex whether or
                // not it fires.
                for (int i = 0; i < length; i++) {
                    int slotIndex = (i + rotationIndex) % length;
                    if (singleSlot) {
                        slotIndex = rotationIndex % length;
                        rotationIndex = Game.nextSlotIndex();
                    }
                    Slot slot;
                    Equipment equipment;
                    if ((slot = actionSlots[currentSlotSet][slotIndex]).entity != null
                            && BuffIcon.getIcon(slot.entity.iconId).isExpired()
                            && (equipment = Equipment.findById(slot.entity.equipId)) != null && equipment.tier10 != 2
                            && applyMarkup(equipment.attack3) <= energy) {
                        GameWorld.targetPlayer.receiveSkill(slotIndex);
                        lastUseTime = MainCanvas.lastFrameTime;
                        if (!singleSlot) {
                            rotationIndex = slotIndex + 1;
                        }
                        return;
                    }
                    if (singleSlot) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Enabling records home only when the mode actually changes, so repeated calls keep the first
     * home point. Disabling leaves the home coordinates in place.
     */
    public static void setAutoHome(boolean enable) {
        if (enable) {
            if (autoMoveMode != autoMoveDefault) {
                autoMoveMode = autoMoveDefault;
                homeXCoord = GameWorld.localPlayer.posX;
                homeYCoord = GameWorld.localPlayer.posY;
            }
        } else if (autoMoveMode > 0) {
            autoMoveMode = 0;
        }
    }

    private boolean hasEffect(short type) {
        for (int i = 0; i < skills.size(); i++) {
            if (((Effect) skills.get(i)).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Busy means an effect of type 1 or 8 or a skill effect with variant 1; update freezes the
     * hero while this holds.
     */
    public final boolean isBusy() {
        for (int i = 0; i < skills.size(); i++) {
            Effect effect;
            if ((effect = (Effect) skills.get(i)).type == 1 || effect.type == 8) {
                return true;
            }
        }
        for (int j = 0; j < effects.size(); j++) {
            SkillEffect skillEffect;
            if ((skillEffect = (SkillEffect) effects.get(j)) != null && skillEffect.variant == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resetting the target to the current position makes update pick up the first waypoint on its
     * next frame. For movementKind 1 it tries 24 px left and 24 px below the route limit point,
     * then the right-hand spot, each within 20 steps. If both fail, the hero is placed at the left
     * spot directly. movementKind 3 does the same 48 px above.
     */
    public final void applyOffset() {
        targetX = posX;
        targetY = posY;
        if (movementKind == 1) {
            int n = routeLimitX - 24;
            int n2 = routeLimitY + 24;
            route = MainCanvas.questPanel.findPath(n / GameMap.tileSize, n2 / GameMap.tileSize,
                    posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            if (route == null || route.length > 20) {
                int n3 = routeLimitX + 24;
                int n4 = routeLimitY + 24;
                route = MainCanvas.questPanel.findPath(n3 / GameMap.tileSize, n4 / GameMap.tileSize,
                        posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            }
            if (route == null || route.length > 20) {
                route = null;
                posX = routeLimitX - 24;
                posY = routeLimitY + 24;
            }
        } else if (movementKind == 3) {
            int n = routeLimitX - 24;
            int n2 = routeLimitY - 48;
            route = MainCanvas.questPanel.findPath(n / GameMap.tileSize, n2 / GameMap.tileSize,
                    posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            if (route == null || route.length > 20) {
                int n3 = routeLimitX + 24;
                int n4 = routeLimitY - 48;
                route = MainCanvas.questPanel.findPath(n3 / GameMap.tileSize, n4 / GameMap.tileSize,
                        posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            }
            if (route == null || route.length > 20) {
                route = null;
                posX = routeLimitX - 24;
                posY = routeLimitY - 48;
            }
        }
    }

    /**
     * Plans a route of up to 20 steps to the route limit point and places the hero there directly
     * if no short route exists.
     */
    public final void moveToTarget3() {
        targetX = posX;
        targetY = posY;
        int n = routeLimitX;
        int n2 = routeLimitY;
        route = MainCanvas.questPanel.findPath(n / GameMap.tileSize, n2 / GameMap.tileSize, posX / GameMap.tileSize,
                posY / GameMap.tileSize, 20, this);
        GameWorld.localPlayer.routeIndex = 1;
        if (route == null || route.length > 20) {
            route = null;
            posX = routeLimitX;
            posY = routeLimitY;
        }
    }

    /**
     * Applies the storage panel's two values through the alternate or normal path and then clears
     * pendingStorage.
     */
    public final void markFinished() {
        if (StoragePanel.useAlternate) {
            StoragePanel panel = MainCanvas.storagePanel;
            StoragePanel.applyAlternate(MainCanvas.storagePanel.primaryValue, MainCanvas.storagePanel.secondaryValue);
        } else {
            StoragePanel panel = MainCanvas.storagePanel;
            StoragePanel.apply(MainCanvas.storagePanel.primaryValue, MainCanvas.storagePanel.secondaryValue);
        }
        pendingStorage = 0;
    }

    /**
     * Does not move the hero directly: it plans a route of up to 30 steps to pixel (n, n2) and
     * leaves route null if none is found.
     */
    public final void setPosition(int n, int n2) {
        targetX = posX;
        targetY = posY;
        route = MainCanvas.questPanel.findPath(n / GameMap.tileSize, n2 / GameMap.tileSize, posX / GameMap.tileSize,
                posY / GameMap.tileSize, 30, this);
        GameWorld.localPlayer.routeIndex = 1;
    }

    /**
     * Sends every category 7 stack in the carried list, tagged with source 1.
     */
    public static void notifyItems() {
        for (int i = 0; i < itemList.size(); i++) {
            Item item;
            if ((item = (Item) itemList.get(i)).category2 == 7) {
                MessageSender.getInstance().sendItemStack((byte) 1, item.itemId, item.category2, item.quantity);
            }
        }
    }

    /**
     * Same as notifyItems for the bank list, tagged with source 2.
     */
    public static void notifyBank() {
        for (int i = 0; i < bankList.size(); i++) {
            Item item;
            if ((item = (Item) bankList.get(i)).category2 == 7) {
                MessageSender.getInstance().sendItemStack((byte) 2, item.itemId, item.category2, item.quantity);
            }
        }
    }

    /**
     * Sends category 4 carried stacks whose ids fall in 44 to 79 or 362 to 367, both inclusive.
     */
    public static void notifyItemsRange() {
        for (int i = 0; i < itemList.size(); i++) {
            Item item;
            if ((item = (Item) itemList.get(i)).category2 == 4
                    && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                MessageSender.getInstance().sendItemStack((byte) 1, item.itemId, item.category2, item.quantity);
            }
        }
    }

    /**
     * Same id ranges as notifyItemsRange, for the bank list.
     */
    public static void notifyBankRange() {
        for (int i = 0; i < bankList.size(); i++) {
            Item item;
            if ((item = (Item) bankList.get(i)).category2 == 4
                    && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                MessageSender.getInstance().sendItemStack((byte) 2, item.itemId, item.category2, item.quantity);
            }
        }
    }

    /**
     * Clearing the key-order table makes keys still held register again in key index order on the
     * next handleInput.
     */
    public final void stopMoving() {
        slotCooldowns = new int[]{-1, -1, -1, -1};
        super.stopMoving();
    }

    /**
     * Counts down animTimer, wraps the index back to 0 past the sequence end, and forces frame 0
     * in demo mode.
     */
    public final void advanceAnimFrame() {
        if (animTimer > 0) {
            animTimer--;
        }
        if (animIndex > animSequence.length - 1) {
            animIndex = 0;
        }
        if (demoMode) {
            animIndex = 0;
        }
        animFrame = animSequence[animIndex];
    }

    /**
     * An empty equipment list zeroes armorBase, so only armorBonus counts then.
     */
    public static void updateArmor() {
        if (equipList.size() == 0) {
            armorBase = 0;
        }
        armorReduction = (short) (armorBase + armorBonus);
    }

    /**
     * Takes one ammo per second; ammoTime moves by 1000 per call, so a backlog is worked off one
     * unit per call.
     */
    public final void updateBody() {
        if (ammo > 0 && (int) (MainCanvas.lastFrameTime - ammoTime) > 1000) {
            ammo--;
            ammoTime += 1000L;
        }
    }

    /**
     * Casts an effect on the hero alone, with the entry carrying its current hp, after cancelling
     * any running movement.
     */
    public final void sendAction(byte type, short spriteId, short amount) {
        if (movement != null) {
            movement.cancel();
        }
        ObjectList list = new ObjectList();
        EntityRenderData entityRenderData;
        (entityRenderData = new EntityRenderData(id, kind)).setPosition(0, hp, 0);
        list.add(entityRenderData);
        EffectData effectData;
        (effectData = new EffectData((short) -1, spriteId)).configure(type, spriteId, amount);
        castEffect(effectData, list);
    }

    /**
     * An effect replaces earlier ones of the same type: they are removed, with i-- so the
     * following entry is not skipped, and their queued icons (category 9 with the same id) are
     * marked stackable. The new effect's timer is fixed, so armor and status changes do not alter
     * its duration.
     */
    public final void addEffect(SpecialEffect specialEffect) {
        for (int i = 0; i < statusEffects.size(); i++) {
            if (((SpecialEffect) statusEffects.get(i)).type == specialEffect.type) {
                statusEffects.remove(i);
                short type = specialEffect.type;
                for (int j = 0; j < GameScreen.effectQueue.size(); j++) {
                    Item item;
                    if ((item = (Item) GameScreen.effectQueue.get(j)).category2 == 9 && item.itemId == type) {
                        item.isStackable = true;
                    }
                }
                i--;
            }
        }
        specialEffect.apply(this);
        statusEffects.add(specialEffect);
        Item icon;
        GameScreen.addIcon(icon = new EffectSprite(specialEffect.spriteIndex, specialEffect.type, 1000));
        setTimer(icon.level, specialEffect.duration, true, (byte) 0);
    }

    /**
     * Zeroes or nulls every static, including values that initStatics sets otherwise, such as
     * sightRange, introShown and the lists; initStatics must run again before any Hero method that
     * touches them.
     */
    public static void clears() {
        introShown = false;
        demoMode = false;
        autoMoveMode = 0;
        currentSlotSet = 0;
        autoTarget = 0;
        autoMoveDefault = 0;
        rageMode = 0;
        lastSelection = 0;
        sightRange = 0;
        reserveLimit = 0;
        pathLimit = 0;
        killCount = 0;
        itemList = null;
        bankList = null;
        mailList = null;
        friendList = null;
        allyIds = null;
        pendingAllyIds = null;
        keyBuffer = null;
        keyHistory = null;
        actionSlots = null;
        quickSlots = null;
        cooldownTable = null;
        effectSlots = null;
        extraIds = null;
        shopList = null;
        skillGroups = null;
        packetQueue = null;
        storageList = null;
        wakeLevel = 0;
        maxNoise = 0;
        mood = 0;
        tint = 0;
        chatLog = null;
        debugLog = null;
        gameOver = false;
        speedMod = 0;
        lastTarget = 0;
        activeTrade = null;
        tradeSlots = null;
        lastAnimIndex = 0;
        maxCarry = 0;
        carryLimit = 0;
        lockedSlot = 0;
        lockedTarget = 0;
        bonusHealth = 0;
        bonusAttack = 0;
        bonusDefense = 0;
        bonusSpeed = 0;
        bonusLuck = 0;
        bonusMagic = 0;
        equipList = null;
        bagList = null;
        vaultList = null;
        resetFlag = false;
        resetCounter = 0;
        mapTable = null;
        labels = null;
        autoBuyEnabled = false;
        autoAttackEnabled = false;
        homeXCoord = 0;
        homeYCoord = 0;
        returningHome = false;
        homeRadius = 0;
        armorBonus = 0;
        armorBase = 0;
        armorReduction = 0;
        bonusTimer = 0;
        priceMarkup = 0;
        mount3 = null;
        laneFlip = false;
        phase = 0;
        forceEndGame = false;
        rotationIndex = 0;
        homeDistance = 0;
        timeLag = 0L;
        timeLagStep = 0L;
        phaseState = 0;
        phaseTicks = 0;
    }
}
