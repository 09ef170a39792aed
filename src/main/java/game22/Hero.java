/*
 * Drives the locally controlled character each frame. reset runs the main update: combat freeze,
 * tile-collision sliding, death and respawn timing, path following, target choice, potion use,
 * auto-battle, auto-requesting nearby units, countdowns and a small resume state machine, then
 * hands over to the superclass. handleInput turns held direction keys and action keys into
 * velocity, slot use and menu commands. Casting flows from useSlot, autoCast and autoAttack into
 * tryCast, which gathers targets and starts a MonsterAI, with canAttack deciding hostility. Most
 * state is static and shared with the game, and moveMount runs the separate lane runner mode.
 */
package game22;

import java.util.Enumeration;

// The player-controlled hero: input handling, targeting, auto-battle and the lane runner mode.
public final class Hero extends Creature3 {
    /**
     * Set true by initDefaults and false by clears; when reset finds it false with no path, it
     * sets it true and records the current position as homeX/homeY.
     */
    public static boolean started;
    /**
     * While true, handleInput skips movement and useSlot only records the pressed slot in trail
     * and sends it instead of casting.
     */
    public static boolean dead;
    /**
     * setAutoState only ever writes 0 or autoDefault; reset calls autoAttack in manual mode when
     * the value equals 2.
     */
    public static byte autoState; // 0 = off, otherwise the active auto-battle mode
    /**
     * Row index into spellSlots, so every slot lookup uses spellSlots[slotSet][slot].
     */
    public static byte slotSet;
    /**
     * When 1, reset's auto-battle step also tries roster entries flagged 1 on every fifth frame.
     */
    public static byte autoType;
    /**
     * The value setAutoState(true) installs into autoState.
     */
    public static byte autoDefault;
    /**
     * Nonzero enables the periodic respawn request that reset sends while hp is zero.
     */
    public static byte bonusLevel;
    public static byte lastSlot;
    private int idleTicks = 0;
    /**
     * Radius for picking targets and auto-requesting units; findTarget only drops a kept target
     * beyond sightRange + 29999, and findNearestEnemy searches one and a half times this radius.
     */
    public static int sightRange;
    public static int rangeBonus;
    public static int maxLevel;
    public static int scoreCount;
    /**
     * Read as Item entries by findPotion, applyBonusStats and spawnTowers; its size is also
     * compared with unitCap to end auto-requesting.
     */
    public static ObjectList allUnits;
    /**
     * Item entries whose type 7 and tower entries are sent with side 2 rather than 1.
     */
    public static ObjectList enemyUnits;
    public static ObjectList effects;
    public static ObjectList missiles;
    public static short[] allies;
    public static short[] pendingAllies;
    public static byte[] slotFlags;
    public static byte[] slotTimers;
    public static Selection[][] spellSlots; // [slot set][slot]
    /**
     * Six entries rebuilt by refreshQuickSlots on pointer devices; a null entry makes useQuickSlot
     * do nothing.
     */
    public static Selection[] quickSlots;
    /**
     * Maps keys to StatusBadge countdowns that reset decrements by elapsed milliseconds each
     * frame.
     */
    public static ObjectMap labels;
    public static Resources[] panels;
    public static short[] stats;
    /**
     * Creature entries scanned by refreshQuickSlots to fill quickSlots.
     */
    public static ObjectList buildings;
    /**
     * NpcEntry tasks whose kill counters onPacket advances when a monster target is reported with
     * no hit points left.
     */
    public static ObjectList ghosts;
    /**
     * Last slot keys pressed while dead, trimmed to four by useSlot.
     */
    public static ObjectList trail;
    public static ObjectList wards;
    public static byte gold;
    public static byte lives;
    public static byte rank;
    public static byte tier;
    public static String nameText;
    public static String logText;
    public static boolean victory;
    public static short killCount;
    public static short lastKiller;
    public static NpcEntry activeTech;
    public static Team[] teams;
    public static int wave;
    /**
     * Once allUnits reaches this size, the auto-request step sets autoSpawnDone on its next
     * 200-frame check.
     */
    public static int unitCap;
    public static int buildCap;
    public static int lastTarget;
    public static int lastSpell;
    public static short atkBoost;
    public static short defBoost;
    public static short speedBoost;
    public static short hpBoost;
    public static short cooldownBoost;
    public static short costBoost;
    public static ObjectList reserve;
    public static ObjectList shop;
    public static ObjectList bank;
    /**
     * Becomes true once reset has counted more than 60 frames in warmupTicks.
     */
    private static boolean warmedUp;
    private static int warmupTicks;
    public static int[][] spawnTable;
    public static String[] messages;
    public static boolean autoBuild;
    public static boolean autoSpawn;
    /**
     * targetX2/targetY2 form the auto-battle anchor: setAutoState stores the player position here
     * when auto mode switches on, autoAttack retreats towards it, and the phaseState machine paths
     * to it.
     */
    public static int targetX2;
    public static int targetY2;
    /**
     * retreating makes autoAttack walk back to the anchor instead of fighting; retreatDist (250 by
     * default) is the base distance from which the retreat thresholds are measured.
     */
    private static boolean retreating;
    private static int retreatDist;
    /**
     * upgradeLevel plus upgradeTemp gives costReduction, a per-mille cut applied to cooldowns by
     * applySlotBonus.
     */
    public static short upgradeLevel;
    public static short upgradeTemp;
    private static short costReduction;
    /**
     * Frames left before the next respawn request; counts down from 100, so a request goes out
     * every 101 frames while dead with bonusLevel set.
     */
    private static short respawnDelay;
    /**
     * Per-mille surcharge added by spendCost to every energy cost.
     */
    public static short bonusPercent;
    /**
     * escapeTicks counts frames while escaping is true; after 87 of them reset disables the chat
     * box and sends the exit message.
     */
    public int escapeTicks = 0;
    public boolean escaping = false;
    public static Companion companion;
    /**
     * Runner lanes run 0 to 3; laneTarget is where the rider is heading and laneCurrent the lane
     * the last switch began towards.
     */
    public int laneTarget = 2;
    public int laneCurrent = 2;
    /**
     * moveTicks counts down a lane switch in progress; moveDelay blocks random lane drift for 50
     * frames after a switch.
     */
    private int moveTicks = 0;
    private int moveDelay = 0;
    public int phaseTicks = 0;
    /**
     * Runner behaviour: 0 drifts between lanes and swerves around obstacles, 2 swerves but does
     * not drift, 1 stops and backs off when an obstacle is close.
     */
    public int runnerMode = 0;
    /**
     * Set when an obstacle sits in the rider's lane; moveMount consumes it by picking an adjacent
     * lane.
     */
    public static boolean turnPending;
    /**
     * Runner progress: 0 and 2 while running, 1 while backing off, 12 after the run ends walking
     * right, 11 after the result is sent.
     */
    public static int phase;
    public int pathIndex = 0;
    /**
     * Potions chosen by findPotion for groups 1 and 2; each choice is re-evaluated when it runs
     * out or after 500 frames on its timer.
     */
    public Item mainSpell;
    public Item altSpell;
    private int mainTimer = 0;
    private int altTimer = 0;
    public static boolean autoSpawnDone;
    /**
     * Set once clearWorldEntities has planned its first wander path, after which new paths are
     * only planned on frames divisible by 75.
     */
    public boolean hasSpellTarget = false;
    /**
     * Counter handed out to each newly pressed direction key so the press order in laneRoutes can
     * be compared.
     */
    private int laneCounter = 0;
    private int[] laneRoutes = { -1, -1, -1, -1 }; // press order per direction key, -1 = not held
    /**
     * Entity index where findTarget starts its circular scan; it is moved to the last chosen
     * target so scans rotate.
     */
    private int targetIndex = 0;
    /**
     * autoAttack acts at most once per 500 milliseconds measured from this time.
     */
    private long lastActionTime = 0L;
    /**
     * Slot where autoAttack's rotation resumes; in manual mode it is replaced by
     * HudManager.getMode().
     */
    public static int nextSlot;
    /**
     * Target remembered by tryCast for single-target skills; while it equals WorldScreen.target,
     * autoAttack skips its distance-based retreat checks.
     */
    public Creature4 previousTarget = null;
    private int retreatTicks = 0;
    private static int distToTarget;
    /**
     * frameTime is eased down to timeFloor in steps of timeDebt, one step per frame.
     */
    public static long frameTime;
    private static long timeDebt;
    /**
     * Resume state machine run by reset: 0 decides, 1 plans a path to the anchor, 2 waits for
     * arrival, 5 keeps auto mode on, 4 is finished.
     */
    public static byte phaseState;
    private static int stateTicks;

    static {
        // Registers the class and then runs cinitclone, which resets all static state through
        // initDefaults.
        Static.regClass(67);
        cinitclone();
    }

    /**
     * Puts every static field back to its starting value; clears is the teardown counterpart and
     * also zeroes frameTime, timeDebt, tier, rangeBonus, stats and pendingAllies, which this
     * method leaves untouched.
     */
    public static void initDefaults() {
        started = true;
        dead = false;
        autoState = 0;
        slotSet = 0;
        autoType = 0;
        autoDefault = 1;
        bonusLevel = 0;
        lastSlot = -1;
        // Large enough that findTarget and findNearestEnemy accept almost any distance until the
        // value is changed.
        sightRange = 29999;
        maxLevel = 10;
        scoreCount = 0;
        allUnits = new ObjectList((byte) 0);
        enemyUnits = new ObjectList((byte) 0);
        effects = new ObjectList((byte) 0);
        missiles = new ObjectList((byte) 0);
        allies = new short[5];
        slotFlags = new byte[4];
        slotTimers = new byte[4];
        labels = new ObjectMap();
        panels = new Resources[5];
        buildings = new ObjectList((byte) 0);
        ghosts = new ObjectList((byte) 0);
        trail = new ObjectList((byte) 0);
        wards = new ObjectList((byte) 0);
        gold = 0;
        lives = 10;
        rank = 0;
        nameText = "";
        logText = "";
        victory = false;
        killCount = 0;
        lastKiller = -1;
        activeTech = null;
        teams = new Team[2];
        wave = 0;
        unitCap = 40;
        buildCap = 10;
        lastTarget = -1;
        lastSpell = -1;
        atkBoost = 0;
        defBoost = 0;
        speedBoost = 0;
        hpBoost = 0;
        cooldownBoost = 0;
        costBoost = 0;
        reserve = new ObjectList((byte) 0);
        shop = new ObjectList((byte) 0);
        bank = new ObjectList((byte) 0);
        // Row 0 becomes {0, 2, 3, 4, 10, 11, 14} (index 0 keeps the array default 0); row 1 is
        // seven zeros.
        spawnTable = new int[2][];
        int[] nArr;
        int[] iArr = new int[7];
        iArr[1] = 2;
        iArr[2] = 3;
        iArr[3] = 4;
        iArr[4] = 10;
        iArr[5] = 11;
        iArr[6] = 14;
        spawnTable[0] = iArr;
        spawnTable[1] = new int[7];
        messages = new String[]{"", "", "", "", "", ""};
        autoBuild = true;
        autoSpawn = true;
        retreating = false;
        retreatDist = 250;
        upgradeLevel = 0;
        upgradeTemp = 0;
        costReduction = 0;
        respawnDelay = 100;
        bonusPercent = 0;
        companion = null;
        nArr = new int[10];
        nArr[2] = 1;
        nArr[3] = 1;
        nArr[4] = 2;
        nArr[5] = 2;
        nArr[6] = 2;
        nArr[7] = 2;
        nArr[8] = 1;
        nArr[9] = 1;
        turnPending = false;
        phase = 0;
        autoSpawnDone = false;
        nextSlot = 0;
        distToTarget = 0;
        phaseState = 0;
        stateTicks = 0;
    }

    public static void cinitclone() {
        IntList.add(27);
        initDefaults();
    }

    /**
     * Builds a 26 by 52 hero at the screen centre with 100 hp and 100 energy, and replaces the
     * static spellSlots with two rows of six empty Selection objects, so creating a Hero discards
     * any previous slot setup.
     */
    public Hero() {
        height = 52;
        width = 26;
        setSpeed(7, 7);
        posX = GameCanvas.screenWidth / 2;
        posY = GameCanvas.screenHeight / 2;
        hp = 100;
        startHp = 100;
        hpCap = 100;
        baseHpCap = 100;
        attackPower = 0;
        toggleSound = 0;
        state = 0;
        spellSlots = new Selection[2][];
        quickSlots = new Selection[6];
        for (int i = 0; i < spellSlots.length; i++) {
            spellSlots[i] = new Selection[6];
            for (int j = 0; j < spellSlots[i].length; j++) {
                spellSlots[i][j] = new Selection();
            }
        }
        spriteIds = new short[]{4, 5, 6, 7};
        offsets = new int[2];
        rangeMode = 0;
    }

    /**
     * Draws nothing in world mode 1; in state 4 it draws either the corpse or the stunned
     * animation, then the name and status unless dead or raining is 1, and optionally the
     * coordinates.
     */
    public final void drawInfo(Painter g) {
        if (WorldScreen.mode == 1) {
            return;
        }
        if (state == 4) {
            if (!stunned) {
                g.drawImage(Creature4.sheetMain, corpseX + 1, corpseY, 3);
                drawSprite(g, corpseX, corpseY - corpseOffset);
            } else {
                if (TileMap.pathMode != 4) {
                    drawAt(g, posX);
                }
                // The source column advances one cell of width stunSprite.flag every five frames
                // and wraps after stunSprite.left cells; for example frameIndex 12 with 4 cells
                // selects cell 2.
                g.drawRegion(InterfaceDrawer.stunSprite.frames, 0,
                        (frameIndex / 5 % InterfaceDrawer.stunSprite.left) * InterfaceDrawer.stunSprite.flag,
                        InterfaceDrawer.stunSprite.typeId, InterfaceDrawer.stunSprite.flag - 2 + (bobOffset / 10), 0,
                        posX - 4, posY - altitude, 36);
            }
        } else {
            drawFull(g, 0);
        }
        if (!dead && WorldScreen.raining != 1) {
            drawNameAndStatus(g, (byte) 0, 0);
        }
        if (WorldScreen.debugCoords) {
            Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(posX)).append(" - ").append(posY).toString(),
                    posX, posY + 5, 2);
        }
    }

    /**
     * Draws the hero or its companion, then, unless hidden, the overlays, auras, items carried by
     * the other entities and the hero sprite, finishing with the overlays that go underneath and
     * after.
     */
    public final void renderAll(Painter g) {
        drawSelectionMarker(g);
        // jY is the drawing baseline lifted by altitude; when a companion is present and altitude
        // is 0 it uses the bob offset instead, so the rider bobs with the companion.
        int jY = posY - altitude;
        if (companion != null) {
            companion.renderAll(g);
            if (altitude == 0) {
                jY = posY - (bobOffset / 10);
            }
            companion.drawStatusIcons(g);
        } else if (!hidden) {
            drawAt(g, posX - offsetX);
        }
        if (!hidden) {
            drawOverlays(g, posX - offsetX, jY);
            drawAuras(g);
            // Each other entity is forced to the hero's facing and drawn 7 pixels apart, counting
            // down from the entity count: with three entities including the hero, the two others
            // are drawn at offsets 21 and 14.
            int offset = WorldScreen.entities.size();
            for (int i = WorldScreen.entities.size() - 1; i >= 0; i--) {
                Creature4 pr = (Creature4) WorldScreen.entities.get(i);
                if (pr != this) {
                    pr.facing = this.facing;
                    pr.drawEquipped(g, ((posX - offsetX) + (offset * 7)), jY);
                    offset--;
                }
            }
            drawSprite(g, posX - offsetX, jY);
        }
        if (companion != null) {
            companion.tickSprites();
        }
        if (!hidden) {
            drawUnderOverlays(g, posX - offsetX, jY);
            drawOverlaysAfter(g);
        }
    }

    /**
     * Main per-frame update; the order matters because collision, death and path steps adjust
     * velX, velY and state before super.reset runs at the end and applies them.
     */
    public final void reset() {
        HudManager.tick();
        if (spawnMode != 0) {
            tickSpawnMode();
        }
        updateSpawning();
        // A combat effect freezes the hero: velocity is zeroed, walking drops to idle, any trade
        // is cancelled, the path is dropped, and effect 1 also forces moveDir back to defaultDir.
        if (isInCombat()) {
            velX = 0;
            velY = 0;
            if (state == 1) {
                state = 0;
            }
            if (trade != null) {
                if (trade.done) {
                    trade = null;
                } else {
                    trade.cancel();
                    // The flash frame is only restarted if the previous flash has run out, so
                    // repeated cancels do not keep resetting it while flashTimer is reset to 150
                    // each time.
                    if (flashTimer <= 0) {
                        overrideFrame = 20;
                    }
                    flashTimer = 150;
                }
            }
            if (path != null) {
                path = null;
            }
            if (hasEffect((short) 1)) {
                moveDir = defaultDir;
            }
        }
        updateState();
        if (state != 2 && !returning) {
            if (spawnMode == 0) {
                // Tile value 1 at the next position blocks movement; tiles 0 and 2 count as
                // walkable in the probes below.
                if (MainCanvas.friendPanel.tileAt(posX + velX, posY + velY) == 1) {
                    // Blocked ahead: try to slide around the obstacle.
                    TileMap map = MainCanvas.friendPanel;
                    int nextX = posX + velX;
                    // tileIndex is row * columns + column of the destination; its remainder by
                    // columns is the column, used to keep left and right probes inside the map.
                    // With tileSize 24 and 20 columns, destination (30, 50) gives row 2, column 1,
                    // index 41, so a left probe is allowed.
                    int tileIndex = (posY + velY) / TileMap.tileSize * map.columns + nextX / TileMap.tileSize;
                    // Moving vertically into a wall: step sideways left if both the destination
                    // row and the current row are open to the left, else right under the same
                    // test, otherwise just stop the vertical motion.
                    if (velY != 0) {
                        if (tileIndex % map.columns > 0
                                && (map.tileAt(posX + velX - TileMap.tileSize, posY + velY) == 0
                                        || map.tileAt(posX + velX - TileMap.tileSize, posY + velY) == 2)
                                && (map.tileAt(posX + velX - TileMap.tileSize, posY) == 0
                                        || map.tileAt(posX + velX - TileMap.tileSize, posY) == 2)) {
                            velX = -walkSpeed;
                            moveDir = 0;
                            velY = 0;
                        } else if (tileIndex % map.columns < map.columns - 1
                                && (map.tileAt(posX + velX + TileMap.tileSize, posY + velY) == 0
                                        || map.tileAt(posX + velX + TileMap.tileSize, posY + velY) == 2)
                                && (map.tileAt(posX + velX + TileMap.tileSize, posY) == 0
                                        || map.tileAt(posX + velX + TileMap.tileSize, posY) == 2)) {
                            velX = walkSpeed;
                            moveDir = 2;
                            velY = 0;
                        } else {
                            velY = 0;
                        }
                    } else if (velX != 0) {
                        // Moving horizontally: if either the destination or the current column is
                        // closed above, try sliding down when both are open below; otherwise slide
                        // up. Horizontal speed is cleared in every case.
                        if (map.tileAt(posX + velX, posY + velY - TileMap.tileSize) != 0
                                && map.tileAt(posX + velX, posY + velY - TileMap.tileSize) != 2
                                || map.tileAt(posX, posY + velY - TileMap.tileSize) != 0
                                        && map.tileAt(posX, posY + velY - TileMap.tileSize) != 2) {
                            if ((map.tileAt(posX + velX, posY + velY + TileMap.tileSize) == 0
                                    || map.tileAt(posX + velX, posY + velY + TileMap.tileSize) == 2)
                                    && (map.tileAt(posX, posY + velY + TileMap.tileSize) == 0
                                            || map.tileAt(posX, posY + velY + TileMap.tileSize) == 2)) {
                                velY = walkSpeed;
                                moveDir = 3;
                            }
                        } else {
                            velY = -walkSpeed;
                            moveDir = 1;
                        }
                        velX = 0;
                    }
                    // When no slide was possible the walk state ends, but a dead hero keeps state
                    // 4.
                    if (velX == 0 && velY == 0 && state != 4) {
                        state = 0;
                    }
                } else if (TileMap.pathMode == 4) {
                    // In path mode 4 while riding its own mount, the hero's mount box moves first
                    // and is tested against other riders on screen; movement is cancelled only
                    // when heading towards the overlapped rider, for example velX > 0 with the
                    // other rider further right.
                    if (mount != null && id == mount.id) {
                        mount.moveBy(velX, velY);
                        for (int i = 0; i < WorldScreen.entities.size(); i++) {
                            Creature4 other = (Creature4) WorldScreen.entities.get(i);
                            if (other != this && other.mount != null && other.id == other.mount.id
                                    && Creature4.isOnScreen(other.posX, other.posY, 50, 50)) {
                                other.mount.moveBy(0, 0);
                                if (MathUtils.overlaps(mount, other.mount) && (velX > 0 && posX < other.posX
                                        || velX < 0 && posX > other.posX || velY > 0 && posY <= other.posY
                                        || velY < 0 && posY > other.posY)) {
                                    if (state != 4) {
                                        state = 0;
                                    }
                                    velX = 0;
                                    velY = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (velX == 0 && velY == 0 && TileMap.isSolid(MainCanvas.friendPanel.tileAt(posX, posY))) {
                    // Standing inside a solid tile: search outward in growing rings for a free spot.
                    int radius = 24;
                    // Coordinates are kept scaled by 1000 and combined with the trig results
                    // before dividing back to pixels for the tile test.
                    int baseX = posX * 1000;
                    int baseY = posY * 1000;
                    int angle = 0;
                    boolean found;
                    do {
                        found = false;
                        int x = baseX + MathUtils.cos(angle) * radius;
                        int y = baseY + MathUtils.sin(angle) * radius;
                        int tile;
                        if (x >= 0 && y >= 0
                                && ((tile = MainCanvas.friendPanel.tileAt(x / 1000, y / 1000)) == 0 || tile == 2)) {
                            posX = x / 1000;
                            posY = y / 1000;
                            stopMoving();
                            found = true;
                        }
                        // Nine probes per ring at 44 degree steps (0 to 352); after that the angle
                        // wraps and the radius grows by 24, so the search widens until a walkable
                        // tile with non-negative coordinates is found.
                        angle += 44;
                        if (angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while (!found);
                }
            }
        }
        // Path mode 3 hands movement decisions to clearWorldEntities every frame.
        if (TileMap.pathMode == 3) {
            clearWorldEntities();
        }
        // Both hp and energy are clamped at zero; the first branch runs every frame until the
        // state becomes 4, counting deadTicks so respawnAt(null) fires once 40 frames have
        // accumulated.
        if (hp <= 0) {
            hp = 0;
            startHp = 0;
            if (state != 4) {
                if (followTarget != null) {
                    followTarget = null;
                }
                if (trade != null) {
                    trade.done = true;
                }
                if (path != null) {
                    path = null;
                }
                setAutoState(false);
                GameMapScreen.bagItems.clear();
                syncCamera();
                // deadTicks keeps growing across frames while this branch runs, so respawnAt is
                // called on every frame from the fortieth onward while the state is still not 4.
                deadTicks += 1L;
                if (deadTicks >= 40L) {
                    respawnAt((Creature4) null);
                }
            }
            // With bonusLevel set, respawnDelay counts 100 down to 0, then a respawn request is
            // sent and the counter restarts.
            if (bonusLevel != 0) {
                if (respawnDelay <= 0) {
                    PacketSender3.getInstance().sendRespawn();
                    respawnDelay = 100;
                } else {
                    respawnDelay--;
                }
            }
        }
        if (path != null) {
            // A waypoint counts as reached when the hero is within one walk step on both axes;
            // only then is the next path entry decoded, and the path is dropped once pathStep
            // passes its last index.
            if (MathUtils.abs(posX - targetX) <= walkSpeed && MathUtils.abs(posY - targetY) <= walkSpeed) {
                if (pathStep > path.length - 1) {
                    pathStep = 0;
                    path = null;
                } else {
                    // Each path step packs the tile column in the high byte and the row in the low byte.
                    byte nextX = (byte) (path[pathStep] >> 8);
                    byte nextY = (byte) path[pathStep];
                    // Targets are tile centres: with tileSize 24, entry 0x0503 gives column 5 and
                    // row 3, so the target becomes (132, 84).
                    targetX = (nextX * TileMap.tileSize) + (TileMap.tileSize / 2);
                    targetY = (nextY * TileMap.tileSize) + (TileMap.tileSize / 2);
                    pathStep++;
                }
            }
            tickMovement();
        } else if (!started) {
            started = true;
            homeX = posX;
            homeY = posY;
        }
        HudManager.updatePlayer(this);
        // Replacement ally ids are staged in pendingAllies and copied into a fresh allies array
        // here, so canAttack only sees a new list at frame boundaries.
        if (pendingAllies != null) {
            allies = new short[pendingAllies.length];
            for (int i2 = 0; i2 < pendingAllies.length; i2++) {
                allies[i2] = pendingAllies[i2];
            }
            pendingAllies = null;
        }
        // Every 20th frame, stationary riders whose mounts overlap the hero's mount are nudged:
        // one that has moved at least 48 pixels from its previous spot gets a random point 24 to
        // 48 pixels down and right, else it is sent back to its previous spot.
        if (TileMap.pathMode == 4 && mount != null && mount.id == id
                && MainCanvas.frameCounter % 20 == 0) {
            mount.moveBy(0, 0);
            for (int i3 = 0; i3 < WorldScreen.entities.size(); i3++) {
                Creature4 pi = (Creature4) WorldScreen.entities.get(i3);
                if (pi != this && pi.mount != null && pi.mount.id == pi.id && pi.velX == 0 && pi.velY == 0) {
                    pi.mount.moveBy(0, 0);
                    if (MathUtils.overlaps(mount, pi.mount)) {
                        if (MathUtils.abs(pi.prevX - pi.posX) >= 48 || MathUtils.abs(pi.prevY - pi.posY) >= 48) {
                            int newX = 0;
                            int newY = 0;
                            // Up to four random points are tried; the first non-solid one is kept,
                            // and if all four are solid the last one is used.
                            for (int attempt = 0; attempt < 4; attempt++) {
                                newX = pi.posX + MathUtils.randomRange(24, 48);
                                newY = pi.posY + MathUtils.randomRange(24, 48);
                                if (!TileMap.isSolid(MainCanvas.friendPanel.tileAt(newX, newY))) {
                                    break;
                                }
                            }
                            pi.targetX = newX;
                            pi.targetY = newY;
                            pi.prevX = pi.posX;
                            pi.prevY = pi.posY;
                            continue;
                        }
                        pi.targetX = pi.prevX;
                        pi.targetY = pi.prevY;
                        pi.prevX = pi.posX;
                        pi.prevY = pi.posY;
                    }
                }
            }
        }
        // Target selection runs before auto-battle so autoAttack sees this frame's target.
        findTarget(false);
        syncCamera();
        mainTimer++;
        altTimer++;
        // Labelled block so the auto-request step can leave all the remaining alive-only work at
        // once.
        spawnCheck: {
            if (state != 4 && hp > 0 && !dead) {
                // Potion use: each group is only attempted while its canCast threshold holds, the
                // chosen item is refreshed when empty or after 500 frames, and it is used every
                // frame the threshold holds.
                if (autoBuild) {
                    if (canCast((byte) 1)) {
                        if (mainSpell == null || mainSpell.quantity <= 0 || mainTimer >= 500) {
                            mainSpell = findPotion((byte) 1);
                            mainTimer = 0;
                        }
                        if (mainSpell != null && mainSpell.quantity > 0) {
                            mainSpell.onUse();
                        }
                    }
                    if (canCast((byte) 2)) {
                        if (altSpell == null || altSpell.quantity <= 0 || altTimer >= 500) {
                            altSpell = findPotion((byte) 2);
                            altTimer = 0;
                        }
                        if (altSpell != null && altSpell.quantity > 0) {
                            altSpell.onUse();
                        }
                    }
                }
                // Auto-battle needs auto mode on, a state other than 2 and the help screen already
                // shown; autoState 2 runs the single-slot manual variant.
                if (autoState > 0 && state != 2 && GameMapScreen.helpShown) {
                    autoAttack(autoState == 2);
                    // Roster skills are tried on frames where the counter leaves remainder 1 by 5;
                    // the first entry flagged 1 that is affordable, off cooldown and accepted by
                    // tryCast ends the loop.
                    if (autoType == 1 && Quest.rosterList != null && MainCanvas.frameCounter % 5 == 1) {
                        for (int i5 = 0; i5 < Quest.rosterList.length; i5++) {
                            if (Quest.rosterList[i5][1] == 1) {
                                Creature entry = Creature.findById(Quest.rosterList[i5][0]);
                                if (entry != null && spendCost(entry.costStat) <= startHp
                                        && StatusBadge.getBadge(entry.badgeKind).isLow() && tryCast(entry)) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (autoSpawn) {
                    // Only on every 200th frame: if requesting is already marked done, the
                    // full-inventory message is shown and the rest of the block is skipped for
                    // that frame; otherwise reaching unitCap marks it done.
                    if (MainCanvas.frameCounter % 200 == 0) {
                        if (autoSpawnDone) {
                            GameMapScreen.showMessage(GameTextTable.inventoryFullMessage, Fonts.messageFont);
                            break spawnCheck;
                        }
                        if (allUnits.size() >= unitCap) {
                            autoSpawnDone = true;
                        }
                    }
                    for (int i7 = 0; i7 < WorldScreen.entities.size(); i7++) {
                        Creature4 pi2 = (Creature4) WorldScreen.entities.get(i7);
                        // Only entities not yet requested (animLock) and without a leader are
                        // considered; setting animLock below makes each one requested at most
                        // once.
                        if (pi2 != null && !pi2.animLock && pi2.leader == null) {
                            boolean ok = false;
                            if (pi2.tag != "") {
                                ok = false;
                            } else if (pi2.kind == 5 || pi2.kind == 7) {
                                ok = true;
                            } else if (pi2.kind == 4 || pi2.kind == 3) {
                                // For kind 4, grade 5 qualifies only while levels[2] is 0;
                                // otherwise levels[1] selects: 0 accepts all, 1 only grade 6, 2
                                // only grade 4, 3 none.
                                if (pi2.kind == 4) {
                                    if (pi2.grade == 5) {
                                        ok = SpawnRules.levels[2] == 0;
                                    } else if (SpawnRules.levels[1] != 3) {
                                        if (SpawnRules.levels[1] == 0) {
                                            ok = true;
                                        } else if (pi2.grade == 4 && SpawnRules.levels[1] == 2) {
                                            ok = true;
                                        } else if (pi2.grade == 6 && SpawnRules.levels[1] == 1) {
                                            ok = true;
                                        } else {
                                            ok = false;
                                        }
                                    } else {
                                        ok = false;
                                    }
                                } else if (pi2.kind != 3 || autoSpawnDone || SpawnRules.levels[0] == 3) {
                                    ok = false;
                                } else if (SpawnRules.levels[0] == 0) {
                                    ok = true;
                                } else if (pi2.grade > SpawnRules.levels[0]) {
                                    ok = true;
                                } else {
                                    ok = false;
                                }
                            }
                            if (ok && Creature4.distance(posX, posY, pi2.posX, pi2.posY) < sightRange) {
                                PacketSender3.getInstance().sendTargetRequest(pi2.id, pi2.kind);
                                pi2.animLock = true;
                            }
                        }
                    }
                }
            } else {
                setAutoState(false);
            }
        }
        // While returning, the path is discarded every frame in favour of returnHome, and
        // returning ends once within one walk step of the target on both axes.
        if (returning) {
            returnHome();
            if (path != null) {
                path = null;
            }
            if (MathUtils.abs(posX - targetX) < walkSpeed && MathUtils.abs(posY - targetY) < walkSpeed) {
                returning = false;
            }
        } else if (path == null && trade != null) {
            if (trade.done) {
                trade = null;
            } else {
                trade.chase();
            }
        }
        // Each badge loses the milliseconds elapsed since its timestamp, e.g. value 1000 with 40
        // ms elapsed becomes 960; a badge stops updating once it reaches -150 or below.
        Enumeration en = labels.keys();
        while (en.hasMoreElements()) {
            StatusBadge sl = (StatusBadge) labels.get((String) en.nextElement());
            if (sl.value > -150) {
                sl.value = (int) (sl.value - (MainCanvas.lastTimeMillis - sl.timestamp));
                sl.timestamp = MainCanvas.lastTimeMillis;
            }
        }
        if (!warmedUp) {
            warmupTicks++;
            if (warmupTicks > 60) {
                warmedUp = true;
                warmupTicks = 0;
            }
        }
        if (WorldScreen.lockedView && state != 2) {
            WorldScreen.lockedView = false;
        }
        // Ease the displayed value down towards the real one.
        if (frameTime > timeFloor) {
            GameMapScreen.bannerTicks = 60;
            GameMapScreen.bannerIndex = 0;
            // The first frame above the floor only sets the step to a tenth of the excess (at
            // least 100) and shows the banner; later frames subtract it. From 5000 with floor 2000
            // the step is 300 and the floor is reached ten frames later.
            if (timeDebt == 0) {
                timeDebt = (frameTime - timeFloor) / 10;
                if (timeDebt < 100) {
                    timeDebt = 100;
                }
            } else {
                frameTime -= timeDebt;
                if (frameTime <= timeFloor) {
                    frameTime = timeFloor;
                    timeDebt = 0;
                }
            }
        } else {
            frameTime = timeFloor;
            timeDebt = 0;
        }
        if (phaseState != 4) {
            // State 0 needs an open tile and a nonzero anchor on both axes to proceed to 1;
            // otherwise the machine finishes at 4.
            if (phaseState == 0) {
                stateTicks = 0;
                if (!MainCanvas.friendPanel.isCurrentTileBlocked()) {
                    if (!(targetX2 == 0 || targetY2 == 0)) {
                        phaseState = 1;
                    } else {
                        phaseState = 4;
                    }
                } else {
                    phaseState = 4;
                }
            } else if (phaseState == 1) {
                AutoMoveController.onTick();
                WorldScreen.player.targetX = WorldScreen.player.posX;
                WorldScreen.player.targetY = WorldScreen.player.posY;
                // findPath takes the destination tile first and the current tile second, with 200
                // as its limit.
                path = MainCanvas.friendPanel.findPath(targetX2 / TileMap.tileSize, targetY2 / TileMap.tileSize,
                        (posX / TileMap.tileSize), (posY / TileMap.tileSize), 200, this);
                phaseState = 2;
            } else if (phaseState == 2) {
                // Arrival is detected by the path being cleared; auto mode is then switched on
                // near the nearest monster and a timestamped line is appended to logText and
                // shown.
                if (path == null) {
                    findNearestEnemy();
                    setAutoState(true);
                    phaseState = 5;
                    logText = new StringBuffer(String.valueOf(logText))
                            .append(GameTextTable.disconnectAutoLoginMessage).append(MainCanvas.getClockText())
                            .append("\n").toString();
                    MainCanvas.popupPanel.showText(GameTextTable.systemLabel, "", logText, (byte) 1, false);
                }
            } else if (phaseState == 5) {
                // Every 200 frames, if auto mode has been turned off, up to ten nearest-enemy
                // searches are run until the target is kind 1, and auto mode is switched back on;
                // if it is still on, the machine finishes.
                stateTicks++;
                if (stateTicks % 200 == 0) {
                    if (autoState != autoDefault) {
                        int i8 = 0;
                        do {
                            i8++;
                            findNearestEnemy();
                        } while (i8 != 10 && (WorldScreen.target == null || WorldScreen.target.kind != 1));
                        setAutoState(true);
                        stateTicks = 0;
                    } else {
                        phaseState = 4;
                    }
                }
            }
        }
        if (escaping) {
            escapeTicks++;
            // Once the count passes 87, the chat box is disabled and the exit message is sent
            // again on every later frame while escaping stays true.
            if (escapeTicks > 87) {
                MainCanvas.chatBox.setEnabled(false);
                PacketSender3.getInstance().sendExit((byte) 3);
            }
        }
        // Superclass update runs after all hero adjustments; the cursor position is clamped to at
        // least 500 afterwards.
        super.reset();
        if (AutoMoveController.cursorX < 500) {
            AutoMoveController.cursorX = 500;
        }
    }

    /**
     * Lane runner step: applies velocity, manages lane switches and swerves, emits particles, and
     * advances the run phase; obstacle and back-off checks may return early, skipping the
     * animation update at the end.
     */
    public final void moveMount() {
        if (mount != null) {
            posY += velY;
            posX += velX;
            if (moveDelay > 0) {
                moveDelay--;
            }
            // A lane change moves 4 pixels a frame for 6 frames, exactly the 24-pixel lane
            // spacing, and blocks random drift for 50 frames.
            if (laneTarget != laneCurrent) {
                moveTicks = 6;
                if (laneTarget > laneCurrent) {
                    velY = 4;
                } else {
                    velY = -4;
                }
                laneCurrent = laneTarget;
                moveDelay = 50;
            }
            if (turnPending) {
                if (moveTicks == 0) {
                    // Lane y is laneTop - 48 + lane * 24, so lane 0 sits 48 pixels above laneTop
                    // and lane 3 24 pixels below it.
                    posY = (RunnerScene.laneTop - 48) + (laneCurrent * 24);
                }
                // The swerve goes to an adjacent lane: lanes 0 and 3 are forced inward, middle
                // lanes pick up or down at random.
                if (laneTarget == 0) {
                    laneTarget = 1;
                } else if (laneTarget == 3) {
                    laneTarget = 2;
                } else if (MathUtils.randomBelow(2) == 0) {
                    laneTarget++;
                } else {
                    laneTarget--;
                }
                turnPending = false;
            }
            if (mount != null) {
                mount.moveTo(posX, posY, 0, (byte) facing);
            }
            if (velY != 0) {
                mount.drawLane();
            }
            // When the switch finishes, vertical speed stops and y is snapped to the lane line to
            // remove rounding drift.
            if (moveTicks > 0) {
                moveTicks--;
                if (moveTicks == 0) {
                    velY = 0;
                    posY = (RunnerScene.laneTop - 48) + (laneCurrent * 24);
                }
            }
            if (MainCanvas.frameCounter % 8 == 0) {
                mount.emitParticle(posX, posY, -1, (byte) facing, -3);
            }
            if (MathUtils.randomBelow(4) == 0) {
                mount.emitParticle(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
            }
            if (MainCanvas.frameCounter % 6 == 0) {
                mount.emitParticle(posX, posY, 2, (byte) facing, -3);
            }
            if (mount != null) {
                mount.drawTrail();
            }
            // In mode 0 a settled rider has a 1 in 120 chance per frame to drift to an adjacent
            // lane once moveDelay has run out.
            if (moveDelay <= 0 && MathUtils.randomBelow(120) == 0 && laneCurrent == laneTarget && runnerMode == 0) {
                if (laneTarget == 0) {
                    laneTarget = 1;
                } else if (laneTarget == 3) {
                    laneTarget = 2;
                } else if (MathUtils.randomBelow(2) == 0) {
                    laneTarget++;
                } else {
                    laneTarget--;
                }
            }
            if (runnerMode == 0 || runnerMode == 2) {
                for (int i2 = 0; i2 < RunnerScene.incoming.size(); i2++) {
                    SpriteState p = (SpriteState) RunnerScene.incoming.get(i2);
                    // An obstacle counts when it is in the target lane and its leading edge is 80
                    // to 120 pixels past baseY (exclusive); a swerve is then queued for the next
                    // frame.
                    if (p.hitPoints == laneTarget && p.x + p.frameCount > RunnerScene.baseY + 80
                            && p.x + p.frameCount < RunnerScene.baseY + 120) {
                        turnPending = true;
                        return;
                    }
                }
                // Phase 2 ends when no obstacles remain or after 100 frames: scrolling stops and
                // the player walks right at 5 pixels a frame until within 50 pixels of the right
                // edge, which restarts the scene.
                if (phase == 2) {
                    phaseTicks++;
                    if (RunnerScene.incoming.size() == 0 || phaseTicks > 100) {
                        phase = 12;
                        RunnerScene.scrollSpeed = 0;
                        WorldScreen.player.velX = 5;
                    }
                }
                if (phase == 12 && posX > GameCanvas.screenWidth - 50) {
                    RunnerScene.restart();
                }
            } else if (runnerMode == 1) {
                if (phase == 0) {
                    for (int i3 = 0; i3 < RunnerScene.incoming.size(); i3++) {
                        SpriteState p2 = (SpriteState) RunnerScene.incoming.get(i3);
                        // Mode 1 uses a closer window, 50 to 65 pixels past baseY; the rider stops
                        // scrolling, backs left at 3 pixels a frame and drifts towards the middle
                        // lanes.
                        if (p2.hitPoints == laneTarget && p2.x + p2.frameCount > RunnerScene.baseY + 50
                                && p2.x + p2.frameCount < RunnerScene.baseY + 65) {
                            phase = 1;
                            RunnerScene.scrollSpeed = 0;
                            WorldScreen.player.velX = -3;
                            if (laneCurrent < 2) {
                                WorldScreen.player.velY = 1;
                                return;
                            }
                            WorldScreen.player.velY = -1;
                            return;
                        }
                    }
                } else if (phase == 1 && posX < 0) {
                    PacketSender3.getInstance().sendRunnerResult((byte) 1, (byte) 0);
                    phase = 11;
                }
            }
        }
        updateAnimation();
        tickAnimation(animStep);
    }

    /**
     * Group 1 compares hp as a percentage of hpCap with Difficulty.modeIndexA (never on the two
     * listed maps); group 2 compares energy against baseHpCap with modeIndexB. For example hp 30
     * of 120 is 25 percent, which passes a threshold of 30. Integer division rounds down.
     */
    private boolean canCast(byte slot) {
        if (slot == 1) {
            if (MainCanvas.friendPanel.mapId == 986 || MainCanvas.friendPanel.mapId == 985) {
                return false;
            }
            if (((hp * 100) / hpCap) <= Difficulty.modeIndexA) {
                return true;
            }
        } else if (slot == 2 && ((startHp * 100) / baseHpCap) <= Difficulty.modeIndexB) {
            return true;
        }
        return false;
    }

    /**
     * Picks among type-4 items of the group with quantity left: sortMode 0 prefers the smallest
     * sortKey, 1 the largest, any other mode the first found. Ties keep the earlier item; null
     * when none qualify.
     */
    private static Item findPotion(byte group) {
        Item best = null;
        for (int i = 0; i < allUnits.size(); i++) {
            Item it = (Item) allUnits.get(i);
            if (it.type == 4 && group == it.group && it.quantity > 0) {
                if (best == null) {
                    best = it;
                } else if (Difficulty.sortMode == 0 && it.sortKey < best.sortKey) {
                    best = it;
                } else if (Difficulty.sortMode == 1 && it.sortKey > best.sortKey) {
                    best = it;
                }
            }
        }
        return best;
    }

    /**
     * Automatic wandering used in path mode 3: restores the default soft keys, sends a keep-alive
     * every 125 frames, and plans walks between spawn offsets, switching auto mode on whenever no
     * walk is in progress.
     */
    public final void clearWorldEntities() {
        if (!(MainCanvas.chatBox.leftCommand == MainCanvas.chatBox.defaultX
                && MainCanvas.chatBox.rightCommand == MainCanvas.chatBox.defaultY)) {
            MainCanvas.chatBox.leftCommand = MainCanvas.chatBox.defaultX;
            MainCanvas.chatBox.rightCommand = MainCanvas.chatBox.defaultY;
            selected = null;
        }
        if (MainCanvas.frameCounter % 125 == 0) {
            PacketSender3.getInstance().sendKeepAlive((byte) 0);
        }
        // A new walk is planned with a 1 in 3 chance on frames divisible by 75, or on any frame
        // before the first walk, and never in state 2.
        if ((MainCanvas.frameCounter % 75 == 0 || !hasSpellTarget) && MathUtils.randomBelow(3) == 0 && state != 2) {
            WorldScreen.player.targetX = WorldScreen.player.posX;
            WorldScreen.player.targetY = WorldScreen.player.posY;
            if (WorldScreen.player.path != null) {
                WorldScreen.player.pathStep = 1;
            }
            // Up to ten random draws look for an offset index different from the current one in
            // wave; if all ten match, the same index is reused.
            for (int i = 0; i < 10; i++) {
                int next = MathUtils.randomBelow(Creature4.spawnOffsets.length);
                if (next != wave) {
                    wave = next;
                    break;
                }
            }
            path = MainCanvas.friendPanel.findPath(Creature4.spawnOffsets[wave][0],
                    Creature4.spawnOffsets[wave][1], (WorldScreen.player.posX / TileMap.tileSize),
                    (WorldScreen.player.posY / TileMap.tileSize), 200, this);
            // Auto mode is dropped while walking; the path == null check below turns it back on
            // after arrival.
            autoState = 0;
            hasSpellTarget = true;
        }
        if (path == null) {
            setAutoState(true);
        }
    }

    /**
     * Ignored in path mode 3 and while a spawn mode is active. Movement keys are read only when
     * idle-capable (not states 2, 3 or 4), started, not following a path and alive; action keys
     * are handled afterwards.
     */
    public final void handleInput() {
        if (TileMap.pathMode != 3 && spawnMode == 0) {
            int i;
            if (!dead) {
                boolean needClear = false;
                if (state != 4 && state != 2 && state != 3 && started && path == null && hp > 0) {
                    velX = 0;
                    velY = 0;
                    // A key keeps its press number while held and loses it on release, so the
                    // largest number is always the most recently pressed key still down. Holding
                    // right (0) then up (1) moves up; releasing up resumes right.
                    for (i = 0; i < 4; i++) {
                        if (MainCanvas.isGroupPressed(i)) {
                            if (laneRoutes[i] == -1) {
                                laneRoutes[i] = laneCounter;
                                laneCounter++;
                            }
                        } else {
                            laneRoutes[i] = -1;
                        }
                    }
                    int highest = -1;
                    int highestSlot = -1;
                    for (i = 0; i < laneRoutes.length; i++) {
                        if (laneRoutes[i] > highest) {
                            highest = laneRoutes[i];
                            highestSlot = i;
                        }
                    }
                    // The most recently pressed direction key wins.
                    if (highestSlot >= 0) {
                        switch (highestSlot) {
                            case 0:
                                state = 1;
                                moveDir = 0;
                                velX = -walkSpeed;
                                velY = 0;
                                break;
                            case 1:
                                state = 1;
                                if (TileMap.pathMode == 4) {
                                    velY = -runSpeed;
                                } else {
                                    velY = -walkSpeed;
                                }
                                velX = 0;
                                break;
                            case 2:
                                state = 1;
                                moveDir = 2;
                                velX = walkSpeed;
                                velY = 0;
                                break;
                            case 3:
                                state = 1;
                                if (TileMap.pathMode == 4) {
                                    velY = runSpeed;
                                } else {
                                    velY = walkSpeed;
                                }
                                velX = 0;
                                break;
                        }
                    } else {
                        // With no keys held the counter restarts, keeping press numbers small.
                        laneCounter = 0;
                    }
                    // Standing still counts up score unless it is -1; any movement resets it to 0,
                    // turns auto mode off and drops the pending trade.
                    if (velX == 0 && velY == 0) {
                        if (score != -1) {
                            score++;
                        }
                    } else {
                        needClear = true;
                        score = 0;
                        setAutoState(false);
                    }
                }
                if (needClear) {
                    trade = null;
                }
                if (MainCanvas.isActionPressed(6) && WorldScreen.target != null) {
                    MainCanvas.clearAction(6);
                    if (!MainCanvas.friendPanel.isCurrentTileBlocked()) {
                        WorldScreen.statusPanel.open(2);
                    }
                }
                if (MainCanvas.isActionPressed(8)) {
                    MainCanvas.clearAction(8);
                    MainCanvas.chatBox.settingsItem.activate();
                }
            }
            // At most one slot key is used per frame, in this priority order; useSlot clears input
            // itself.
            if (MainCanvas.isActionPressed(1)) {
                useSlot(0);
            } else if (MainCanvas.isActionPressed(3)) {
                useSlot(1);
            } else if (MainCanvas.isActionPressed(5)) {
                useSlot(2);
            } else if (MainCanvas.isActionPressed(7)) {
                useSlot(3);
            } else if (MainCanvas.isActionPressed(9)) {
                useSlot(4);
            }
            if (MainCanvas.isActionPressed(10)) {
                MainCanvas.clearAction(10);
                MainCanvas.chatBox.bagItem.activate();
            }
            // Keys 40 and 41 open the inventory and chat menu; on pointer devices keys 12 and 13
            // do the same, and both codes are cleared either way.
            if (MainCanvas.keyPressed[40] || (MainCanvas.hasPointerEvents && MainCanvas.keyPressed[12])) {
                MainCanvas.clearKeyPressedAt(40);
                MainCanvas.clearKeyPressedAt(12);
                MainCanvas.chatBox.inventoryItem.activate();
            }
            if (MainCanvas.keyPressed[41] || (MainCanvas.hasPointerEvents && MainCanvas.keyPressed[13])) {
                MainCanvas.clearKeyPressedAt(41);
                MainCanvas.clearKeyPressedAt(13);
                MainCanvas.chatBox.chatMenuItem.activate();
            }
            // On pointer devices action 4 rebuilds the menu instead of opening a tab.
            if (MainCanvas.isActionPressed(4)) {
                MainCanvas.clearAction(4);
                if (MainCanvas.hasPointerEvents) {
                    GameMapScreen.refreshMenu();
                } else {
                    castHotkey((byte) 4);
                }
            }
            if (!MainCanvas.shouldShowSoftKeys()) {
                return;
            }
            if (MainCanvas.isActionPressed(11)) {
                MainCanvas.clearAction(11);
                castHotkey((byte) 11);
            } else if (MainCanvas.isActionPressed(12)) {
                MainCanvas.clearAction(12);
                castHotkey((byte) 12);
            } else if (MainCanvas.isActionPressed(13)) {
                MainCanvas.clearAction(13);
                castHotkey((byte) 13);
            } else if (MainCanvas.isActionPressed(14)) {
                MainCanvas.clearAction(14);
                castHotkey((byte) 14);
            } else if (MainCanvas.isActionPressed(16)) {
                MainCanvas.clearAction(16);
                castHotkey((byte) 16);
            } else if (MainCanvas.isActionPressed(15)) {
                MainCanvas.clearAction(15);
                MainCanvas.chatBox.followItem.activate();
            }
        }
    }

    /**
     * Sends the system code, switches to the chat box screen, stops the hero and clears input; if
     * the main screen is uiRoot, the key selects its tab: 11 gives 0, 16 gives 1, 13 gives 2, 14
     * gives 3, 12 gives 4, and 4 gives 5 only when six cached items exist.
     */
    private void castHotkey(byte key) {
        PacketSender3.getInstance().sendSystemCode();
        MainCanvas.menuScreen.setMode((byte) 0);
        MainCanvas.uiRoot.setScreen(MainCanvas.chatBox);
        stopMoving();
        MainCanvas.resetInput();
        if (MainCanvas.mainScreen == MainCanvas.uiRoot) {
            if (key == 11) {
                MainCanvas.uiRoot.spareItems = 0;
            } else if (key == 12) {
                MainCanvas.uiRoot.spareItems = 4;
            } else if (key == 13) {
                MainCanvas.uiRoot.spareItems = 2;
            } else if (key == 14) {
                MainCanvas.uiRoot.spareItems = 3;
            } else if (key == 16) {
                MainCanvas.uiRoot.spareItems = 1;
            } else if (key == 4 && MainCanvas.uiRoot.cachedItems.size() == 6) {
                MainCanvas.uiRoot.spareItems = 5;
            }
            MainCanvas.uiRoot.tickBase();
            MainCanvas.uiRoot.labels.refresh();
        }
    }

    /**
     * Skipped entirely while AutoMoveController is enabled. A kind-1 target that is dead or
     * stunned, or any target far beyond sightRange, is dropped first; a new target is only
     * searched for when none remains and the hero is not in state 2 or 4.
     */
    public final void findTarget(boolean skipRange) {
        if (AutoMoveController.enabled) {
            return;
        }
        if (WorldScreen.target != null && (WorldScreen.target.kind == 1
                && (WorldScreen.target.state == 4 || WorldScreen.target.stunned)
                || Creature4.distance(WorldScreen.target.posX, WorldScreen.target.posY, posX, posY)
                        > sightRange + 29999)) {
            WorldScreen.target = null;
            MainCanvas.chatBox.selectedOverlay = null;
            if (GameMapScreen.hasTargetSelected) {
                GameMapScreen.hasTargetSelected = false;
            }
        }
        if (state != 2 && state != 4) {
            if (WorldScreen.target == null) {
                int listSize = WorldScreen.entities.size();
                if (targetIndex > listSize - 1 || targetIndex < 0) {
                    targetIndex = listSize - 1;
                }
                // Kind priorities are 0 for kind 0, 1 for kind 1, 2 for kinds 3 and 4, 3 for kind
                // 2, and -1 otherwise. A higher priority always wins; equal priority needs a
                // shorter distance, starting below 1000. A kind-1 at 800 loses to a kind-2 at 1500
                // within sight.
                int bestDist = 1000;
                int bestPriority = -1;
                int start = targetIndex;
                Creature4 bestTarget = null;
                for (int i = 0; i < listSize; i++) {
                    Creature4 c = (Creature4) WorldScreen.entities.get((i + start) % listSize);
                    int dist = Creature4.distance(c.posX, c.posY, posX, posY);
                    if (dist <= sightRange) {
                        int priority = -1;
                        switch (c.kind) {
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
                        // skipRange excludes kind 2 from the search.
                        if (priority >= bestPriority && !isBadTarget(c) && (c.kind != 2 || !skipRange)
                                && (dist < bestDist || priority > bestPriority)) {
                            bestTarget = c;
                            bestDist = dist;
                            targetIndex = (i + start) % listSize;
                            bestPriority = priority;
                        }
                    }
                }
                if (bestTarget != null) {
                    WorldScreen.target = bestTarget;
                    if (!MainCanvas.hasPointerEvents) {
                        MainCanvas.chatBox.selectedOverlay = WorldScreen.target.getInfo();
                    }
                }
            }
        }
    }

    /**
     * Rejects the player, dead or stunned entities unless kind 0, removed ones, the current target
     * and kind 10.
     */
    private static boolean isBadTarget(Creature4 c) {
        if (c != WorldScreen.player && (c.state != 4 && !c.stunned || c.kind == 0) && !c.removed
                && (WorldScreen.target == null || c != WorldScreen.target) && c.kind != 10) {
            return false;
        }
        return true;
    }

    /**
     * Moves the target to the next suitable entity after the current one, wrapping round to the
     * start. With rankIcon 0 kind-0 entities are tried first from the current index onward, and
     * then only non-kind-0 entities are eligible; otherwise any kind qualifies.
     */
    public final void retarget() {
        setAutoState(false);
        if (state == 2) {
            return;
        }
        int startIdx = -1;
        if (WorldScreen.target != null) {
            for (int backupIndex = 0; backupIndex < WorldScreen.entities.size(); backupIndex++) {
                if ((Creature4) WorldScreen.entities.get(backupIndex) == WorldScreen.target) {
                    startIdx = backupIndex;
                    break;
                }
            }
        }
        if (rankIcon == 0) {
            if (startIdx >= 0) {
                for (int j = startIdx; j < WorldScreen.entities.size(); j++) {
                    Creature4 pi = (Creature4) WorldScreen.entities.get(j);
                    if (pi.kind == 0 && !isBadTarget(pi)
                            && Creature4.distance(pi.posX, pi.posY, posX, posY) < sightRange) {
                        WorldScreen.target = pi;
                        if (!MainCanvas.hasPointerEvents) {
                            MainCanvas.chatBox.selectedOverlay = WorldScreen.target.getInfo();
                        }
                        return;
                    }
                }
            } else {
                // Without a current target, the forward scans start at the list end and find
                // nothing, so only the wrap-around scan from index 0 runs.
                startIdx = WorldScreen.entities.size();
            }
        }
        if (startIdx >= 0) {
            for (int k = startIdx; k < WorldScreen.entities.size(); k++) {
                Creature4 pi2 = (Creature4) WorldScreen.entities.get(k);
                if (!isBadTarget(pi2) && (rankIcon != 0 || pi2.kind != 0)
                        && Creature4.distance(pi2.posX, pi2.posY, posX, posY) < sightRange) {
                    WorldScreen.target = pi2;
                    if (!MainCanvas.hasPointerEvents) {
                        MainCanvas.chatBox.selectedOverlay = WorldScreen.target.getInfo();
                    }
                    return;
                }
            }
        } else {
            startIdx = WorldScreen.entities.size();
        }
        for (int m = 0; m < startIdx; m++) {
            Creature4 pi3 = (Creature4) WorldScreen.entities.get(m);
            if (!isBadTarget(pi3) && (rankIcon != 0 || pi3.kind != 0)
                    && Creature4.distance(pi3.posX, pi3.posY, posX, posY) < sightRange) {
                WorldScreen.target = pi3;
                if (!MainCanvas.hasPointerEvents) {
                    MainCanvas.chatBox.selectedOverlay = WorldScreen.target.getInfo();
                }
                return;
            }
        }
    }

    /**
     * Nearest live kind-1 entity not animLocked within one and a half sight ranges, e.g. 300 for
     * sightRange 200; idleTicks counts consecutive searches that found none.
     */
    private void findNearestEnemy() {
        int bestDist = (sightRange * 3) / 2;
        Creature4 best = null;
        for (int i = 0; i < WorldScreen.entities.size(); i++) {
            Creature4 c = (Creature4) WorldScreen.entities.get(i);
            if (!(c == null || c.state == 4 || c.animLock || c.kind == 10 || c.kind != 1)) {
                int d = Creature4.distance(posX, posY, c.posX, c.posY);
                if (d < bestDist) {
                    bestDist = d;
                    best = c;
                }
            }
        }
        if (best != null) {
            WorldScreen.target = best;
            idleTicks = 0;
        } else {
            idleTicks++;
        }
    }

    /**
     * Item slots are used directly; ready self-targeting skills are cast here; anything else is
     * passed to the current target's castSlotTarget, which receives the slot index.
     */
    public final void useSlot(int slot) {
        MainCanvas.resetInput();
        if (dead) {
            MovingPoint entry = new MovingPoint();
            entry.originX = slot;
            trail.add(entry);
            if (trail.size() > 4) {
                trail.removeAt(0);
            }
            PacketSender3.getInstance().sendSlotKey((byte) slot);
            return;
        }
        if (state != 2 && state != 4 && hp > 0) {
            Selection slotData = spellSlots[slotSet][slot];
            if (slotData.item != null) {
                slotData.item.onUse();
                return;
            }
            // canUse only accepts targetMode 2 entries, so targeted skills always take the
            // castSlotTarget route.
            if (slotData.widget != null && slotData.widget.ready && !MainCanvas.friendPanel.isCurrentTileBlocked()
                    && canUse(slotData)) {
                castFromSlot(slotData);
                return;
            }
            if (WorldScreen.target != null) {
                WorldScreen.target.castSlotTarget(slot);
            }
        }
    }

    /**
     * Like useSlot but for the pointer-device quick slots, which hold only skills and do not check
     * widget readiness.
     */
    public final void useQuickSlot(int slot) {
        MainCanvas.resetInput();
        if (!(state == 2 || state == 4 || hp <= 0)) {
            Selection slotData = quickSlots[slot];
            if (slotData == null) {
                return;
            }
            if (slotData.widget != null && !MainCanvas.friendPanel.isCurrentTileBlocked()
                    && canUse(slotData)) {
                castFromSlot(slotData);
            }
        }
    }

    /**
     * True only for targetMode 2 entries: subKinds 1 and 2 always, subKind 3 only when the current
     * target is attackable.
     */
    private boolean canUse(Selection s) {
        Creature entry = Creature.findById(s.widget.creatureId);
        if (entry.targetMode == 2) {
            if (entry.subKind == 1 || entry.subKind == 2) {
                return true;
            }
            if (entry.subKind == 3) {
                return canAttack(WorldScreen.target);
            }
        }
        return false;
    }

    /**
     * Casts the first slot of the active set, in the fixed order, whose cooldown badge is low and
     * whose cost fits the current energy, then stops.
     */
    public final void autoCast() {
        if (!(state == 4 || hp <= 0)) {
            for (int i = 0; i < spellSlots[0].length; i++) {
                // Slot order tried: 2, 0, 1, 3, 4, 5.
                int slotIndex = i;
                if (i == 0) {
                    slotIndex = 2;
                } else if (i <= 2) {
                    slotIndex = i - 1;
                }
                Selection slot = spellSlots[slotSet][slotIndex];
                if (slot.widget != null) {
                    Creature entry = Creature.findById(slot.widget.creatureId);
                    if (StatusBadge.getBadge(entry.badgeKind).isLow() && startHp >= spendCost(entry.costStat)) {
                        castFromSlot(slot);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Turns auto mode on before any check, so a rejected cast still leaves it enabled. Rejects
     * skills on cooldown, skills unsuited to the current path mode, unaffordable skills, and casts
     * while a status of kind 1 or 5 or a layer-1 animation is active.
     */
    private boolean tryCast(Creature entry) {
        if (entry == null) {
            return false;
        }
        ItemIdRemap.remapItemId(entry);
        setAutoState(true);
        if (!StatusBadge.getBadge(entry.badgeKind).isLow()) {
            return false;
        }
        if (TileMap.pathMode == 4 && entry.targetMode == 1 || TileMap.pathMode != 4 && entry.targetMode == 4) {
            GameMapScreen.showMessage(GameTextTable.skillSeaOnlyMessage, Fonts.messageFont);
            return false;
        }
        if (startHp < spendCost(entry.costStat)) {
            GameMapScreen.showMessage(GameTextTable.notEnoughEnergyMessage, Fonts.messageFont);
            return false;
        }
        boolean busy = false;
        for (int i = 0; i < statuses.size(); i++) {
            Buff tm = (Buff) statuses.get(i);
            if (tm.kind == 1 || tm.kind == 5) {
                busy = true;
                break;
            }
        }
        if (!busy) {
            for (int i2 = 0; i2 < extraLayers.size(); i2++) {
                SpriteAnimation2 ch = (SpriteAnimation2) extraLayers.get(i2);
                if (ch != null && ch.layer == 1) {
                    busy = true;
                    break;
                }
            }
        }
        if (busy) {
            return false;
        }
        new ObjectList();
        ObjectList targets = new ObjectList();
        // Targeted skills need a current target; up to maxTargets - 1 more entities of the same
        // kind that pass the ally and attack checks and stand within 240 pixels of it are added,
        // so maxTargets 3 hits the target plus at most two others.
        if (entry.targetMode != 2) {
            if (WorldScreen.target == null) {
                return false;
            }
            targets.add(new SpriteInfo(WorldScreen.target.id, WorldScreen.target.kind));
            byte tkind = WorldScreen.target.kind;
            for (int i = 0; i < WorldScreen.entities.size() && targets.size() < entry.maxTargets; i++) {
                Creature4 candidate = (Creature4) WorldScreen.entities.get(i);
                if (candidate.kind == tkind && candidate != WorldScreen.target && AutoMoveController.isAlly(candidate)
                        && canAttack(candidate) && Creature4.distance(WorldScreen.target.posX,
                                WorldScreen.target.posY, candidate.posX, candidate.posY) <= 240) {
                    targets.add(new SpriteInfo(candidate.id, tkind));
                }
            }
        } else {
            // Self-directed skills add the hero for subKinds 1 and 2, and the current target for
            // subKind 2 with a kind-0 target or for subKind 3; an empty list ends the cast with
            // false.
            if (entry.subKind == 1 || entry.subKind == 2 || entry.subKind == 2) {
                targets.add(new SpriteInfo(id, kind));
            }
            if (WorldScreen.target != null
                    && (entry.subKind == 2 && WorldScreen.target.kind == 0 || entry.subKind == 3)) {
                targets.add(new SpriteInfo(WorldScreen.target.id, WorldScreen.target.kind));
            }
        }
        if (TileMap.pathMode == 3) {
            for (int i2 = 0; i2 < targets.size(); i2++) {
                SpriteInfo ci = (SpriteInfo) targets.get(i2);
                Creature4 target = Creature4.findByIdAndType((int) ci.typeId, ci.flag);
                if (target != null) {
                    // In path mode 3 each target's values are preset from its stats: hpCap 500 and
                    // hp 300 give 50 and 250.
                    ci.setValues(target.hpCap / 10, target.hp - target.hpCap / 10, 0);
                }
            }
        }
        Command2 cmd;
        if (entry == null) {
            cmd = null;
        } else {
            Command2 built = new Command2(entry.spriteId, entry.iconId);
            if (entry.targetMode == 2) {
                built.setArgs((byte) 1, (short) 46, (short) 0);
            }
            // The command's delay is the skill delay plus 100, and self-directed skills get fixed
            // args (1, 46, 0).
            built.delay = entry.delay + 100;
            built.effectId = entry.effectId;
            built.badgeKind = entry.badgeKind;
            built.cost = entry.costStat;
            built.targetType = entry.targetType;
            built.power = entry.power;
            cmd = built;
        }
        if (cmd != null && targets.size() != 0) {
            if (entry.targetMode == 1 || entry.targetMode == 4) {
                previousTarget = WorldScreen.target;
            }
            // The MonsterAI carries out the cast; effect 8 marks it done immediately after its
            // first chase step.
            trade = new MonsterAI(this, targets, cmd);
            trade.chase();
            if (hasEffect((short) 8)) {
                trade.done = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds bonusPercent per mille, truncated: cost 200 with bonusPercent 150 becomes 230, and a
     * negative bonus lowers the cost.
     */
    public static int spendCost(int v) {
        return v + ((v * bonusPercent) / 1000);
    }

    public final void castSlot(int idx) {
        castFromSlot(spellSlots[slotSet][idx]);
    }

    private void castFromSlot(Selection node) {
        if (node.widget == null) {
            return;
        }
        tryCast(Creature.findById(node.widget.creatureId));
    }

    /**
     * Chooses the chat box soft keys and overlay for the current situation rather than moving any
     * camera: defaults in path mode 3, the dead command when in state 4 outside path modes 1, 2,
     * 10 and 11, inventory and chat menu for key devices, and the alternate pair in world mode 1.
     */
    private void syncCamera() {
        if (WorldScreen.mode == 0) {
            if (MainCanvas.mainScreen == MainCanvas.chatBox) {
                if (TileMap.pathMode == 3) {
                    if (!(MainCanvas.chatBox.leftCommand == MainCanvas.chatBox.defaultX
                            && MainCanvas.chatBox.rightCommand == MainCanvas.chatBox.defaultY)) {
                        MainCanvas.chatBox.leftCommand = MainCanvas.chatBox.defaultX;
                        MainCanvas.chatBox.rightCommand = MainCanvas.chatBox.defaultY;
                        selected = null;
                        return;
                    }
                } else if (state == 4) {
                    boolean ready;
                    if (TileMap.pathMode == 1 || TileMap.pathMode == 2 || TileMap.pathMode == 10
                            || TileMap.pathMode == 11) {
                        ready = false;
                    } else {
                        ready = true;
                    }
                    if (ready) {
                        if (!MainCanvas.hasPointerEvents) {
                            if (MainCanvas.chatBox.leftCommand != MainCanvas.chatBox.deadCommand) {
                                MainCanvas.chatBox.leftCommand = MainCanvas.chatBox.deadCommand;
                                return;
                            }
                        } else if (MainCanvas.chatBox.selectedOverlay != MainCanvas.chatBox.deadCommand) {
                            MainCanvas.chatBox.selectedOverlay = MainCanvas.chatBox.deadCommand;
                            // On pointer devices the dead command becomes the overlay and is
                            // repositioned through InterfaceDrawer before being stored back.
                            MainCanvas.chatBox.deadCommand = InterfaceDrawer.positionWidget(MainCanvas.chatBox.deadCommand, 0);
                            return;
                        }
                    }
                } else if (!MainCanvas.hasPointerEvents) {
                    if (MainCanvas.chatBox.leftCommand != MainCanvas.chatBox.inventoryItem) {
                        MainCanvas.chatBox.leftCommand = MainCanvas.chatBox.inventoryItem;
                    }
                    if (MainCanvas.chatBox.rightCommand != MainCanvas.chatBox.chatMenuItem) {
                        MainCanvas.chatBox.rightCommand = MainCanvas.chatBox.chatMenuItem;
                        return;
                    }
                } else if (MainCanvas.chatBox.selectedOverlay == MainCanvas.chatBox.deadCommand
                        || MainCanvas.chatBox.selectedOverlay == MainCanvas.chatBox.menuCommand) {
                    MainCanvas.chatBox.selectedOverlay = null;
                    return;
                }
            }
        } else if (WorldScreen.mode == 1) {
            if (MainCanvas.chatBox.leftCommand != MainCanvas.chatBox.altLeftCommand) {
                MainCanvas.chatBox.leftCommand = MainCanvas.chatBox.altLeftCommand;
            }
            if (MainCanvas.chatBox.rightCommand != MainCanvas.chatBox.altRightCommand) {
                MainCanvas.chatBox.rightCommand = MainCanvas.chatBox.altRightCommand;
            }
            if (MainCanvas.chatBox.selectedOverlay != null) {
                MainCanvas.chatBox.selectedOverlay = null;
            }
        }
    }

    /**
     * Hostility rules in order: no target while standing on a blocked tile; kind-1 entities are
     * attackable unless draggable and of the hero's rankIcon; kind 2 never; badge rules next;
     * negative levels never; then rankIcon decides.
     */
    public final boolean canAttack(Creature4 p) {
        if (p != null && !p.isActive() && p.state != 4) {
            if (MainCanvas.friendPanel.isCurrentTileBlocked()) {
                return false;
            }
            if (p.kind == 1) {
                if (p.canDrag() && rankIcon == p.rankIcon) {
                    return false;
                }
                return true;
            }
            if (p.kind == 2) {
                return false;
            }
            // With a badge, entities with the same badge owned by the hero are excluded; badges 0
            // and 1 may attack badge 2, and badge 2 may attack any badged entity.
            if (badgeIcon != -1) {
                if (p.badgeIcon == badgeIcon && p.ownerId == id) {
                    return false;
                }
                if ((badgeIcon == 0 || badgeIcon == 1) && p.badgeIcon == 2) {
                    return true;
                }
                if (badgeIcon == 2 && p.badgeIcon != -1) {
                    return true;
                }
            }
            if (p.level < 0) {
                return false;
            }
            // rankIcon 0 attacks anyone; targets of rank 0 or 1 are always open; rank 2 attacks
            // any non-negative rank; rank 3 spares its own clan; ranks 4 and up attack other
            // non-negative ranks whose stance is not 2 or 3; rank 1 only ids listed in allies.
            if (rankIcon == 0) {
                return true;
            }
            if (p.rankIcon == 0) {
                return true;
            }
            if (p.rankIcon == 1) {
                return true;
            }
            if (rankIcon == 2 && p.rankIcon >= 0) {
                return true;
            }
            if (rankIcon == 3) {
                boolean sameClan = clan != null && p.clan != null && clan.id == p.clan.id;
                if (!sameClan && p.rankIcon >= 0) {
                    return true;
                }
            }
            if (rankIcon >= 4 && p.rankIcon >= 0 && p.rankIcon != rankIcon && p.stance != 2 && p.stance != 3) {
                return true;
            }
            if (rankIcon == 1) {
                for (int i = 0; i < allies.length; i++) {
                    if (p.id == allies[i]) {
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
     * Called when a command resolves: gives 70 frames of shield, advances the tutorial in camera
     * mode 2, records monster kills against quest tasks, then hands damage to Stage.
     */
    public final void onPacket(Command2 spell, ObjectList allTargets) {
        shieldTicks = 70;
        if (WorldScreen.cameraMode == 2) {
            TutorialHint.advanceTutorial(false);
        }
        for (int i = 0; i < allTargets.size(); i++) {
            SpriteInfo ti = (SpriteInfo) allTargets.get(i);
            // Only the leading run of entries with flag 1 is examined; the first other entry ends
            // the kill scan.
            if (ti.flag != 1) {
                break;
            }
            if (ti.top <= 0) {
                try {
                    Monster m = (Monster) Creature4.findByIdAndType(ti.typeId, (byte) 1);
                    if (m != null) {
                        // Count the kill towards the first open quest goal for this monster type.
                        NpcEntry group = null;
                        boolean isFriend = false;
                        // The scan keeps the last mode-1 task with an open goal for this monster
                        // type, except that a match in a type-1 task ends it early; a goal is open
                        // while width is below top.
                        for (int j = 0; j < ghosts.size() && !isFriend; j++) {
                            NpcEntry task = (NpcEntry) ghosts.get(j);
                            if (task.mode == 1) {
                                for (int k = 0; k < task.menu.size(); k++) {
                                    CodeEntry attr = (CodeEntry) task.menu.get(k);
                                    if (attr.kind == 1 && attr.left == m.typeId && attr.width < attr.top) {
                                        group = task;
                                        if (task.type == 1) {
                                            isFriend = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (group != null) {
                            for (int j2 = 0; j2 < group.menu.size(); j2++) {
                                CodeEntry attr2 = (CodeEntry) group.menu.get(j2);
                                if (attr2.kind == 1 && attr2.left == m.typeId && attr2.width < attr2.top) {
                                    attr2.width++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        boolean found = true;
        int i2 = 0;
        // The first idle projectile of the same kind fired by the player and not yet aimed takes
        // over the targets and is paused; found ends up false only in that case, and that flag
        // goes to applyDamage.
        while (i2 < WorldScreen.projectiles.size()) {
            PathSteerer msl = (PathSteerer) WorldScreen.projectiles.get(i2);
            if (msl.tickCount != 0 || msl.paused || msl.blocked || msl.kind != spell.kind || msl.targetSlot != -1
                    || msl.targetA == null || msl.targetA != WorldScreen.player) {
                i2++;
                continue;
            }
            msl.attach(allTargets);
            msl.finished = false;
            msl.paused = true;
            found = false;
            break;
        }
        Stage.applyDamage(allTargets, this, found);
    }

    /**
     * A widget takes precedence over an item when both are given; the log is flushed except in
     * path mode 4.
     */
    public static void issueSlotCommand(int index, Command2 currentWidget, Item currentItem) {
        if (currentWidget != null) {
            spellSlots[slotSet][index].setWidget(currentWidget, currentWidget.commandId);
        } else if (currentItem != null) {
            spellSlots[slotSet][index].setItem(currentItem);
        }
        if (TileMap.pathMode != 4) {
            Logger.flush();
        }
    }

    /**
     * Pointer devices only: clears all six quick slots and refills them in order with targetMode 2
     * entries of non-negative level from buildings, stopping at six.
     */
    public static void refreshQuickSlots() {
        if (MainCanvas.hasPointerEvents && buildings != null) {
            if (quickSlots == null) {
                quickSlots = new Selection[6];
            }
            for (int i = 0; i < quickSlots.length; i++) {
                quickSlots[i] = null;
            }
            int count = 0;
            for (int i2 = 0; i2 < buildings.size(); i2++) {
                Creature st = (Creature) buildings.get(i2);
                if (st.level >= 0 && st.targetMode == 2) {
                    Command2 sp = new Command2(st.spriteId, st.iconId);
                    quickSlots[count] = new Selection();
                    sp.badgeKind = st.badgeKind;
                    quickSlots[count].setWidget(sp, st.commandId);
                    count++;
                }
                if (count == 6) {
                    return;
                }
            }
        }
    }

    /**
     * Starts a cooldown on the badge. Unless skipReduction is set, effect 8 lengthens it by half
     * and costReduction shortens it per mille; the result is raised to at least 500 and stored
     * plus 10. 2000 with effect 8 and costReduction 100 gives 3000, then 2700, stored as 2710.
     */
    public static void applySlotBonus(int badgeKind, int time, boolean skipReduction, byte kind) {
        StatusBadge sl = StatusBadge.getBadge(badgeKind);
        if (!skipReduction) {
            if (WorldScreen.player.hasEffect((short) 8)) {
                time += time / 2;
            }
            time -= (time * costReduction) / 1000;
        }
        if (time < 500) {
            time = 500;
        }
        sl.timestamp = MainCanvas.lastTimeMillis;
        sl.value = time + 10;
        sl.max = time + 10;
        sl.kind = kind;
    }

    /**
     * Energy is held in startHp, and costs include the spendCost surcharge.
     */
    public final void consumeCost(int amount) {
        startHp -= spendCost(amount);
    }

    /**
     * Auto-battle step, run at most once per 500 ms and only while no trade is active. It first
     * handles retreat towards the anchor, then keeps or picks a target, then casts one ready
     * affordable targeted skill through the target's castSlotTarget.
     */
    public final void autoAttack(boolean manual) {
        if (!AutoMoveController.enabled) {
            if (MainCanvas.lastTimeMillis - lastActionTime > 500L && trade == null) {
                if (retreating) {
                    // Retreat ends within two tiles of the anchor; a return path is planned only
                    // while idle and discarded if it needs more than 80 steps.
                    if (Creature4.distance(posX, posY, targetX2, targetY2) <= TileMap.tileSize << 1) {
                        retreating = false;
                    }
                    if (path == null && state == 0) {
                        WorldScreen.player.targetX = WorldScreen.player.posX;
                        WorldScreen.player.targetY = WorldScreen.player.posY;
                        path = MainCanvas.friendPanel.findPath(targetX2 / TileMap.tileSize,
                                targetY2 / TileMap.tileSize, posX / TileMap.tileSize, posY / TileMap.tileSize, 80,
                                this);
                        if (path != null && path.length > 80) {
                            path = null;
                        }
                    }
                } else if (previousTarget == null || WorldScreen.target == null
                        || previousTarget != WorldScreen.target) {
                    // Head back to the anchor point when straying too far from it.
                    distToTarget = Creature4.distance(posX, posY, targetX2, targetY2);
                    // Beyond retreatDist + 250 the hero always retreats. Beyond + 150 it retreats
                    // unless the target is at a tenth of its hp or less and in combat; beyond
                    // retreatDist unless the target has lost more than a twentieth of its hp and
                    // is in combat. With retreatDist 250, 450 pixels away retreats unless the
                    // target is nearly dead and fighting.
                    if (distToTarget <= retreatDist + 250) {
                        if (distToTarget > retreatDist + 150 && (WorldScreen.target == null
                                || WorldScreen.target.hp > WorldScreen.target.hpCap / 10
                                || WorldScreen.target.combatTicks == 0)) {
                            retreating = true;
                        } else if (distToTarget > retreatDist && (WorldScreen.target == null
                                || WorldScreen.target.hp > WorldScreen.target.hpCap - WorldScreen.target.hpCap / 20
                                || WorldScreen.target.combatTicks == 0)) {
                            retreating = true;
                        }
                    } else {
                        retreating = true;
                    }
                }
                if (retreating) {
                    // A retreat is abandoned after 200 throttled calls so the hero cannot stay
                    // stuck walking back.
                    retreatTicks++;
                    if (retreatTicks > 200) {
                        retreating = false;
                    }
                    return;
                }
                retreatTicks = 0;
                Creature4 current = WorldScreen.target;
                // A kind-0 target is kept only while attackable; if it is not, auto mode switches
                // off.
                if (current != null && current.kind == 0 && (previousTarget == null || previousTarget.kind == 0)) {
                    if (!canAttack(current)) {
                        autoState = 0;
                        return;
                    }
                } else {
                    // Otherwise a live, inactive, unstunned kind-1 target is required; a new
                    // nearest one is selected and announced, and anything else stops this step.
                    if (current == null || current.isActive() || current.kind != 1 || current.stunned
                            || current.hp <= 0) {
                        findNearestEnemy();
                        if (WorldScreen.target != null) {
                            if (WorldScreen.target.kind != 1) {
                                return;
                            }
                            WorldScreen.setPendingTarget((short) 24, 0, WorldScreen.target.posX,
                                    WorldScreen.target.posY, WorldScreen.target.id, WorldScreen.target.kind,
                                    (byte) 0, null);
                            GameMapScreen.hasTargetSelected = true;
                        }
                    }
                    if (WorldScreen.target == null || WorldScreen.target.kind != 1) {
                        return;
                    }
                }
                int length = spellSlots[0].length;
                for (int i = 0; i < length; i++) {
                    // Normal mode tries every slot starting at nextSlot and resumes after the cast
                    // one; manual mode tries only slot nextSlot mod 6 and replaces nextSlot from
                    // HudManager, returning after that single attempt.
                    int slotIndex = (i + nextSlot) % length;
                    if (manual) {
                        slotIndex = nextSlot % length;
                        nextSlot = HudManager.getMode();
                    }
                    Selection widget = spellSlots[slotSet][slotIndex];
                    Creature match;
                    if (widget.widget != null && StatusBadge.getBadge(widget.widget.badgeKind).isLow()
                            && (match = Creature.findById(widget.widget.creatureId)) != null
                            && match.targetMode != 2 && spendCost(match.costStat) <= startHp) {
                        WorldScreen.target.castSlotTarget(slotIndex);
                        lastActionTime = MainCanvas.lastTimeMillis;
                        if (!manual) {
                            nextSlot = slotIndex + 1;
                        }
                        return;
                    }
                    if (manual) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Enabling only acts on a change, storing the player's position as the new anchor; disabling
     * leaves a zero state alone.
     */
    public static void setAutoState(boolean enabled) {
        if (enabled) {
            if (autoState != autoDefault) {
                autoState = autoDefault;
                targetX2 = WorldScreen.player.posX;
                targetY2 = WorldScreen.player.posY;
            }
        } else if (autoState > 0) {
            autoState = 0;
        }
    }

    private boolean hasEffect(short effectId) {
        for (int i = 0; i < statuses.size(); i++) {
            if (((Buff) statuses.get(i)).kind == effectId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combat means a status of kind 1 or 8 or any layer-1 animation; reset freezes movement while
     * this holds.
     */
    public final boolean isInCombat() {
        for (int i = 0; i < statuses.size(); i++) {
            Buff status = (Buff) statuses.get(i);
            if (status.kind == 1 || status.kind == 8) {
                return true;
            }
        }
        for (int i = 0; i < extraLayers.size(); i++) {
            SpriteAnimation2 layer = (SpriteAnimation2) extraLayers.get(i);
            if (layer != null && layer.layer == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the hero out beside a spawn point: mode 1 tries below-left then below-right, mode 3
     * above-left then above-right (48 pixels up), each within 20 steps; if neither works it is
     * placed at the left-hand spot directly.
     */
    public final void applyModeOffset() {
        targetX = posX;
        targetY = posY;
        if (spawnMode == 1) {
            int checkX = spawnX - 24;
            int checkY = spawnY + 24;
            path = MainCanvas.friendPanel.findPath((checkX / TileMap.tileSize), (checkY / TileMap.tileSize),
                    (posX / TileMap.tileSize), (posY / TileMap.tileSize), 20, this);
            if (path == null || path.length > 20) {
                int offsetX2 = spawnX + 24;
                int offsetY2 = spawnY + 24;
                path = MainCanvas.friendPanel.findPath((offsetX2 / TileMap.tileSize),
                        (offsetY2 / TileMap.tileSize), (posX / TileMap.tileSize), (posY / TileMap.tileSize), 20,
                        this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = spawnX - 24;
                posY = spawnY + 24;
            }
        } else if (spawnMode == 3) {
            int checkX2 = spawnX - 24;
            int checkY2 = spawnY - 48;
            path = MainCanvas.friendPanel.findPath((checkX2 / TileMap.tileSize),
                    (checkY2 / TileMap.tileSize), (posX / TileMap.tileSize), (posY / TileMap.tileSize), 20, this);
            if (path == null || path.length > 20) {
                int offsetX3 = spawnX + 24;
                int offsetY3 = spawnY - 48;
                path = MainCanvas.friendPanel.findPath((offsetX3 / TileMap.tileSize),
                        (offsetY3 / TileMap.tileSize), (posX / TileMap.tileSize), (posY / TileMap.tileSize), 20,
                        this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = spawnX - 24;
                posY = spawnY - 48;
            }
        }
    }

    /**
     * Paths to the spawn point within 20 steps, starting at the second path entry, or places the
     * hero there when no short path exists.
     */
    public final void syncDisplayToTarget() {
        targetX = posX;
        targetY = posY;
        int checkX = spawnX;
        int checkY = spawnY;
        path = MainCanvas.friendPanel.findPath((checkX / TileMap.tileSize), (checkY / TileMap.tileSize),
                (posX / TileMap.tileSize), (posY / TileMap.tileSize), 20, this);
        WorldScreen.player.pathStep = 1;
        if (path == null || path.length > 20) {
            path = null;
            posX = spawnX;
            posY = spawnY;
        }
    }

    /**
     * Passes the pointer position to the drag or press handler depending on whether a drag is in
     * progress, then clears timeWaited.
     */
    public final void onTick() {
        if (PacketHandlers.dragging) {
            PacketHandlers.handleDrag(MainCanvas.connection.pointerX, MainCanvas.connection.pointerY);
        } else {
            PacketHandlers.handlePress(MainCanvas.connection.pointerX, MainCanvas.connection.pointerY);
        }
        timeWaited = 0;
    }

    /**
     * Paths towards the given pixel position with a limit of 30, starting at the second path
     * entry; the path may be null if none is found.
     */
    public final void setDisplayPos(int x, int y) {
        targetX = posX;
        targetY = posY;
        path = MainCanvas.friendPanel.findPath((x / TileMap.tileSize), (y / TileMap.tileSize), (posX / TileMap.tileSize),
                (posY / TileMap.tileSize), 30, this);
        WorldScreen.player.pathStep = 1;
    }

    /**
     * Sends a use request for every type-7 item; side 1 is used for allUnits and side 2 for
     * enemyUnits in the next method.
     */
    public static void applyBonusStats() {
        for (int i = 0; i < allUnits.size(); i++) {
            Item item = (Item) allUnits.get(i);
            if (item.type == 7) {
                PacketSender3.getInstance().sendItemUse((byte) 1, item.itemId, item.type, item.quantity);
            }
        }
    }

    public static void applyBonusStatsEnemy() {
        for (int i = 0; i < enemyUnits.size(); i++) {
            Item item = (Item) enemyUnits.get(i);
            if (item.type == 7) {
                PacketSender3.getInstance().sendItemUse((byte) 2, item.itemId, item.type, item.quantity);
            }
        }
    }

    /**
     * Sends type-4 items whose ids fall in the two listed ranges, inclusive at both ends.
     */
    public static void spawnTowers() {
        for (int i = 0; i < allUnits.size(); i++) {
            Item item = (Item) allUnits.get(i);
            if (item.type == 4 && ((item.itemId >= 44 && item.itemId <= 79)
                    || (item.itemId >= 362 && item.itemId <= 367))) {
                PacketSender3.getInstance().sendItemUse((byte) 1, item.itemId, item.type, item.quantity);
            }
        }
    }

    public static void spawnEnemyTowers() {
        for (int i = 0; i < enemyUnits.size(); i++) {
            Item item = (Item) enemyUnits.get(i);
            if (item.type == 4 && ((item.itemId >= 44 && item.itemId <= 79)
                    || (item.itemId >= 362 && item.itemId <= 367))) {
                PacketSender3.getInstance().sendItemUse((byte) 2, item.itemId, item.type, item.quantity);
            }
        }
    }

    /**
     * Forgets the key press order so a still-held key must be pressed again to count as the
     * newest.
     */
    public final void stopMoving() {
        laneRoutes = new int[]{-1, -1, -1, -1};
        super.stopMoving();
    }

    /**
     * Counts down the shield, wraps an out-of-range frame index to 0, holds frame 0 while dead,
     * then selects the frame.
     */
    public final void idleFrame() {
        if (shieldTicks > 0) {
            shieldTicks--;
        }
        if (frameIndex > frameList.length - 1) {
            frameIndex = 0;
        }
        if (dead) {
            frameIndex = 0;
        }
        frame = frameList[frameIndex];
    }

    /**
     * upgradeTemp only counts while reserve holds entries; the sum is the per-mille cooldown cut
     * used by applySlotBonus.
     */
    public static void updateCostReduction() {
        if (reserve.size() == 0) {
            upgradeTemp = 0;
        }
        costReduction = (short) (upgradeTemp + upgradeLevel);
    }

    /**
     * At most one second is consumed per call, and lastSafeMs advances by exactly 1000, so after a
     * 3500 ms gap three later calls each take one more tick.
     */
    public final void tickSafeTimer() {
        if (safeTimer > 0 && ((int) (MainCanvas.lastTimeMillis - lastSafeMs)) > 1000) {
            safeTimer--;
            lastSafeMs += 1000L;
        }
    }

    /**
     * Cancels any pending trade and applies a command to the hero alone, with its current hp as
     * the target value.
     */
    public final void sendEffect(byte msg, short spellId, short p1) {
        if (trade != null) {
            trade.cancel();
        }
        ObjectList d = new ObjectList();
        SpriteInfo target = new SpriteInfo(id, kind);
        target.setValues(0, hp, 0);
        d.add(target);
        Command2 sp = new Command2((short) -1, spellId);
        sp.setArgs(msg, spellId, p1);
        applyCommand(sp, d);
    }

    /**
     * Replaces any overlay of the same type, marking matching type-9 bag items dirty; i is stepped
     * back because removeAt shifts the next element into the current index. The new overlay gets a
     * bag item and a cooldown badge for its duration with no reduction, still floored at 500.
     */
    public final void addOverlay(ParticleEffect entry) {
        for (int i = 0; i < overlays.size(); i++) {
            ParticleEffect at = (ParticleEffect) overlays.get(i);
            if (at.type == entry.type) {
                overlays.removeAt(i);
                short type = entry.type;
                for (int k = 0; k < GameMapScreen.bagItems.size(); k++) {
                    Item item = (Item) GameMapScreen.bagItems.get(k);
                    if (item.type == 9 && item.itemId == type) {
                        item.dirty = true;
                    }
                }
                i--;
            }
        }
        entry.layoutForScreen(this);
        overlays.add(entry);
        Item item2 = new TimedItem(entry.sprite, entry.type, 1000);
        GameMapScreen.addItem(item2);
        applySlotBonus(item2.cooldownId, entry.duration, true, (byte) 0);
    }

    /**
     * Tears down all static state, nulling lists and arrays; initDefaults must run before the hero
     * is used again, and unlike it this leaves started false.
     */
    public static void clears() {
        started = false;
        dead = false;
        autoState = 0;
        slotSet = 0;
        autoType = 0;
        autoDefault = 0;
        bonusLevel = 0;
        lastSlot = 0;
        sightRange = 0;
        rangeBonus = 0;
        maxLevel = 0;
        scoreCount = 0;
        allUnits = null;
        enemyUnits = null;
        effects = null;
        missiles = null;
        allies = null;
        pendingAllies = null;
        slotFlags = null;
        slotTimers = null;
        spellSlots = null;
        quickSlots = null;
        labels = null;
        panels = null;
        stats = null;
        buildings = null;
        ghosts = null;
        trail = null;
        wards = null;
        gold = 0;
        lives = 0;
        rank = 0;
        tier = 0;
        nameText = null;
        logText = null;
        victory = false;
        killCount = 0;
        lastKiller = 0;
        activeTech = null;
        teams = null;
        wave = 0;
        unitCap = 0;
        buildCap = 0;
        lastTarget = 0;
        lastSpell = 0;
        atkBoost = 0;
        defBoost = 0;
        speedBoost = 0;
        hpBoost = 0;
        cooldownBoost = 0;
        costBoost = 0;
        reserve = null;
        shop = null;
        bank = null;
        warmedUp = false;
        warmupTicks = 0;
        spawnTable = null;
        messages = null;
        autoBuild = false;
        autoSpawn = false;
        targetX2 = 0;
        targetY2 = 0;
        retreating = false;
        retreatDist = 0;
        upgradeLevel = 0;
        upgradeTemp = 0;
        costReduction = 0;
        respawnDelay = 0;
        bonusPercent = 0;
        companion = null;
        turnPending = false;
        phase = 0;
        autoSpawnDone = false;
        nextSlot = 0;
        distToTarget = 0;
        frameTime = 0L;
        timeDebt = 0L;
        phaseState = 0;
        stateTicks = 0;
    }
}
