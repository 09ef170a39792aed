/*
 * Runs a player-controlled character every frame. reset() handles movement with wall sliding and
 * unsticking, path following, death, automatic item use, auto-pickup requests, buff timers, a
 * clock catch-up and a return-home stage machine, then calls Character.reset(). Most session data
 * is static and shared by every instance: item lists, skill slots, ranges, auto-play settings and
 * a home position. initStatics() fills that data, clears() empties it, and the constructor
 * replaces the skill slot arrays. Keys reach castSkill through handleInput and useSkillSlot, while
 * selectTarget, nextTarget and stopMoving choose GameWorld.target. updateAnimation also has a
 * separate lane-racing mode that steers a mounted character around RaceTrack obstacles.
 */
package game13;

import java.util.Enumeration;

/**
 * Static fields hold state shared by every instance; the instance fields hold input, race, leash
 * and timer state for one character.
 */
public final class Player2 extends Character {
    /**
     * reset() sets this on the first frame with no path and records startX/startY at that moment;
     * handleInput moves the character only once it is true.
     */
    public static boolean introDone;
    public static boolean inMenu;
    /**
     * Zero means auto-attack is off; reset() calls autoAttack whenever it is positive, and a value
     * of 2 makes autoAttack try one rotating skill per call.
     */
    public static byte autoMoveState;
    /**
     * Selects the first index of skillSlots; the constructor builds two sets, so valid values are
     * 0 and 1.
     */
    public static byte skillSet;
    /**
     * When 1, reset() tries to auto-cast items enabled in OptionsPanel.itemStates on every fifth
     * frame.
     */
    public static byte autoTargetMode;
    /**
     * The value setAutoTarget(true) copies into autoMoveState; stage state 5 compares against it
     * to decide whether auto play is still on.
     */
    public static byte defaultMode;
    /**
     * When nonzero, a dead character sends one message each time bonusTimer runs out.
     */
    public static byte hasBonus;
    public static byte lastMode;
    /**
     * Counts consecutive stopMoving calls that found no monster; a successful search sets it back
     * to zero.
     */
    private int searchMisses = 0;
    /**
     * Radius for automatic target choice, target cycling and auto-pickup; selectTarget only drops
     * an existing target beyond sightRange + 29999.
     */
    public static int sightRange;
    public static int maxRange;
    public static int startLevel;
    public static int coins;
    /**
     * Holds Item objects: findBestTarget picks kind 4 entries from it, sendBagItems and
     * sendBagPotions report from it, and auto-pickup compares its size with routeLimit.
     */
    public static ObjectList allyUnits;
    /**
     * Read by sendStorageItems and sendStoragePotions, which report its items with source code 2.
     */
    public static ObjectList enemyUnits;
    public static ObjectList neutralUnits;
    public static ObjectList unitPool;
    /**
     * Server ids that canAttack accepts as targets while pkMode is 1.
     */
    public static short[] allyIds;
    /**
     * Staging array: reset() copies it element by element into a new allyIds and then sets it back
     * to null, so a new list takes effect on the next frame.
     */
    public static short[] pendingAllyIds;
    public static byte[] skillKeys;
    public static byte[] skillCooldowns;
    /**
     * Indexed [skillSet][slot]; the constructor allocates 2 sets of 6 slots, and because the field
     * is static each new instance replaces the slots of every other.
     */
    public static InventorySlot[][] skillSlots;
    /**
     * Six quick-cast entries rebuilt by rebuildQuickSlots; entries can be null and useQuickSlot
     * ignores those.
     */
    public static InventorySlot[] quickSlots;
    /**
     * Maps a String key to a BuffIcon; reset() counts each icon's remaining time down by the clock
     * time that has passed.
     */
    public static ObjectTable statusMap;
    public static ImageLoader[] spellEffects;
    public static short[] savedIds;
    public static ObjectList learnedSpells;
    /**
     * Holds NpcEntry records that onCast searches for kill objectives to advance.
     */
    public static ObjectList equipmentSets;
    /**
     * While inMenu, useSkillSlot appends KeyPress records here and trims the list to the newest
     * four.
     */
    public static ObjectList projectiles;
    public static ObjectList hitEffects;
    public static byte tierA;
    public static byte tierB;
    public static byte tierC;
    public static byte tierD;
    public static String chatTitle;
    public static String chatLog;
    public static boolean gameOver;
    public static short minLevel;
    public static short maxLevel;
    public static NpcEntry currentQuest;
    public static CountdownEvent[] questSlots;
    /**
     * Index into Actor3.wanderPoints; updateAi picks a different one each time it starts a wander.
     */
    public static int routeIndex;
    /**
     * Once allyUnits holds this many entries, auto-pickup sets bossSpawned and stops asking for
     * drops.
     */
    public static int routeLimit;
    public static int routeStep;
    public static int lastTargetId;
    public static int lastItemId;
    public static short statA;
    public static short statB;
    public static short statC;
    public static short statD;
    public static short statE;
    public static short statF;
    /**
     * When empty, updateBonus drops bonusStep to zero.
     */
    public static ObjectList goldBag;
    public static ObjectList expBag;
    public static ObjectList itemBag;
    /**
     * Set once introTimer passes 60 frames; never cleared again within reset().
     */
    private static boolean introTimeoutDone;
    private static int introTimer;
    /**
     * Two rows of seven values; the second row starts as zeros.
     */
    public static int[][] levelTable;
    public static String[] menuLabels;
    public static boolean musicOn;
    public static boolean autoPickup;
    /**
     * Anchor written by setAutoTarget(true); autoAttack keeps the character within a leash of it
     * and the stage machine paths back to it.
     */
    public static int homeX;
    public static int homeY;
    /**
     * True while autoAttack is walking back to home; cleared within two tiles of home or after 200
     * frames of trying.
     */
    private static boolean returningHome;
    /**
     * Base leash radius in world units used by autoAttack.
     */
    private static int homeRange;
    /**
     * bonusBase plus bonusStep gives bonusPercent.
     */
    public static short bonusBase;
    public static short bonusStep;
    /**
     * Reduction in thousandths that addPlayerObject applies to non-fixed durations.
     */
    private static short bonusPercent;
    /**
     * Frame countdown between the messages a dead character sends while hasBonus is set; it
     * restarts at 100.
     */
    private static short bonusTimer;
    /**
     * Surcharge in thousandths that adjustCost adds to every energy price.
     */
    public static short costPercent;
    /**
     * Frames since messageShown was set; beyond 87, reset() resets client state and sends byte
     * command 3 on each frame while messageShown stays true.
     */
    public int messageTicks = 0;
    public boolean messageShown = false;
    /**
     * When set, paint draws its effects, body and overlay around this character instead of the
     * plain back layer.
     */
    public static Player guardPet;
    /**
     * Lane the racing character heads for, from 0 to 3; updateAnimation moves laneCurrent to it
     * over six frames.
     */
    public int laneTarget = 2;
    public int laneCurrent = 2;
    /**
     * Frames left in a lane change; when it reaches zero, vertical speed stops and posY snaps to
     * the lane line.
     */
    private int moveTimer = 0;
    /**
     * Frames after a lane change during which random lane changes are suppressed.
     */
    private int cooldown = 0;
    public int waitCount = 0;
    /**
     * Race behaviour: 0 and 2 dodge obstacles, 1 backs away from the first obstacle it meets.
     */
    public int side = 0;
    /**
     * Static, so it is shared by every racer; the first updateAnimation that sees it true picks a
     * new lane and clears it.
     */
    public static boolean turnPending;
    /**
     * Race phase: 0 running, 1 backing off (side 1), 2 waiting for the track to clear, 11 result
     * sent, 12 driving to the finish.
     */
    public static int mazeState;
    public int counter = 0;
    /**
     * Health item found by findBestTarget for tier 1 and used while health is low; it is searched
     * again when empty or after 500 frames.
     */
    public Item attackPath;
    public Item defendPath;
    /**
     * Frames since attackPath was last searched; defendPath uses bubbleTimerB the same way.
     */
    private int bubbleTimerA = 0;
    private int bubbleTimerB = 0;
    public static boolean bossSpawned;
    /**
     * False until updateAi starts its first wander, which forces that first search to skip the
     * 75-frame wait.
     */
    public boolean searched = false;
    /**
     * Next press stamp; handleInput resets it to 0 when no direction key is held.
     */
    private int keyCounter = 0;
    /**
     * One press stamp per direction (left, up, right, down), or -1 when the key is up; the highest
     * stamp marks the newest key.
     */
    private int[] keyOrder = {-1, -1, -1, -1};
    /**
     * Index where the next selectTarget scan starts, so repeated scans rotate through
     * GameWorld.players.
     */
    private int lastIndex = 0;
    /**
     * Clock time of the last skill autoAttack fired; it waits 500 ms after that.
     */
    private long lastActionTime = 0L;
    /**
     * Slot where autoAttack starts its next skill search; it is taken modulo the slot count.
     */
    public static int rotation;
    /**
     * Target of the last attack-type cast; autoAttack re-checks the leash only when the current
     * target differs from it.
     */
    public Actor3 lastTarget = null;
    /**
     * Frames spent returning home; at 201 autoAttack gives up the return.
     */
    private int blockedTicks = 0;
    private static int targetDist;
    /**
     * Displayed clock value, which reset() moves down toward serverTime in steps instead of
     * jumping.
     */
    public static long clockTicks;
    /**
     * Step size for clockTicks, fixed when a catch-up starts; zero means no catch-up is in
     * progress.
     */
    private static long clockStep;
    /**
     * Return-home stage: 0 decide, 1 plan path, 2 walking, 5 periodic re-targeting, 4 finished.
     */
    public static byte stageState;
    private static int stageTicks;

    static {
        // The class is registered before cinitclone assigns the static defaults.
        Static.regClass(67);
        cinitclone();
    }

    /**
     * Assigns the static defaults and fresh lists; skillSlots, quickSlots, pendingAllyIds and
     * savedIds are left to the constructor and other code.
     */
    public static void initStatics() {
        introDone = true;
        inMenu = false;
        autoMoveState = 0;
        skillSet = 0;
        autoTargetMode = 0;
        defaultMode = 1;
        hasBonus = 0;
        lastMode = -1;
        // Together with the extra 29999 in selectTarget, an existing target is only dropped beyond
        // 59998 units.
        sightRange = 29999;
        startLevel = 10;
        coins = 0;
        allyUnits = new ObjectList((byte) 0);
        enemyUnits = new ObjectList((byte) 0);
        neutralUnits = new ObjectList((byte) 0);
        unitPool = new ObjectList((byte) 0);
        allyIds = new short[5];
        skillKeys = new byte[4];
        skillCooldowns = new byte[4];
        statusMap = new ObjectTable();
        spellEffects = new ImageLoader[5];
        learnedSpells = new ObjectList((byte) 0);
        equipmentSets = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        hitEffects = new ObjectList((byte) 0);
        tierA = 0;
        tierB = 10;
        tierC = 0;
        chatTitle = "";
        chatLog = "";
        gameOver = false;
        minLevel = 0;
        // A maxLevel below minLevel leaves the level range unset until other code assigns it.
        maxLevel = -1;
        currentQuest = null;
        questSlots = new CountdownEvent[2];
        routeIndex = 0;
        routeLimit = 40;
        routeStep = 10;
        lastTargetId = -1;
        lastItemId = -1;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
        statE = 0;
        statF = 0;
        goldBag = new ObjectList((byte) 0);
        expBag = new ObjectList((byte) 0);
        itemBag = new ObjectList((byte) 0);
        // The second row comes from new int[7], so it starts as seven zeros.
        levelTable = new int[][]{{0, 2, 3, 4, 10, 11, 14}, new int[7]};
        menuLabels = new String[]{"", "", "", "", "", ""};
        musicOn = true;
        autoPickup = true;
        returningHome = false;
        homeRange = 250;
        bonusBase = 0;
        bonusStep = 0;
        bonusPercent = 0;
        bonusTimer = 100;
        costPercent = 0;
        guardPet = null;
        int[] costs = new int[10];
        costs[2] = 1;
        costs[3] = 1;
        costs[4] = 2;
        costs[5] = 2;
        costs[6] = 2;
        costs[7] = 2;
        costs[8] = 1;
        costs[9] = 1;
        turnPending = false;
        mazeState = 0;
        bossSpawned = false;
        rotation = 0;
        targetDist = 0;
        stageState = 0;
        stageTicks = 0;
    }

    /**
     * Static-initializer entry point; calling it again after clears() recreates the lists and
     * defaults that initStatics covers.
     */
    public static void cinitclone() {
        IntValueHolder.addValue(27);
        initStatics();
    }

    /**
     * Starts at the screen centre with 100 health and energy out of 100 each, and builds the
     * shared slot arrays.
     */
    public Player2() {
        nameHeight = 52;
        nameHeightHalf = 26;
        setBounds(7, 7);
        posX = GameScreen2.screenWidth / 2;
        posY = GameScreen2.screenHeight / 2;
        health = 100;
        energy = 100;
        maxHealth = 100;
        maxEnergy = 100;
        scoreB = 0;
        scoreA = 0;
        state = 0;
        // Two skill sets, each with six pre-filled empty InventorySlot objects, so lookups never
        // meet a null slot.
        skillSlots = new InventorySlot[2][];
        quickSlots = new InventorySlot[6];
        for (int set = 0; set < skillSlots.length; set++) {
            skillSlots[set] = new InventorySlot[6];
            for (int slot = 0; slot < skillSlots[set].length; slot++) {
                skillSlots[set][slot] = new InventorySlot();
            }
        }
        frameSequence = new short[]{4, 5, 6, 7};
        counters = new int[2];
        scoreC = 0;
    }

    /**
     * Nothing is drawn in view mode 1; state 4 is the dead branch.
     */
    public final void drawPanel(GfxContext g) {
        if (GameWorld.viewMode == 1) {
            return;
        }
        // Before deathDone, the sprite and layer are drawn at the shadow position lifted by liftY;
        // after it, a looping death animation is drawn.
        if (state == 4) {
            if (!deathDone) {
                g.drawImage(Actor3.sprite, shadowX + 1, shadowY, 3);
                paintLayer(g, shadowX, shadowY - liftY);
            } else {
                if (GameMap.pathMode != 4) {
                    drawBack(g, posX);
                }
                // Each animation row lasts five ticks: with frame 23 and frameCount 4, 23 / 5 = 4
                // and 4 % 4 = 0 picks row 0. The drawn height shrinks by 2 and grows with
                // bobOffset / 10.
                g.drawRegion(PanelPainter.deathAnimation.image, 0,
                        frame / 5 % PanelPainter.deathAnimation.frameCount * PanelPainter.deathAnimation.frameHeight,
                        PanelPainter.deathAnimation.frameWidth,
                        PanelPainter.deathAnimation.frameHeight - 2 + bobOffset / 10, 0, posX - 4,
                        posY - knockback, 36);
            }
        } else {
            render(g, 0);
        }
        // The name tag is hidden while a menu is open or clip mode 1 is on.
        if (!inMenu && GameWorld.hasClipBounds != 1) {
            drawName(g, (byte) 0, 0);
        }
        if (GameWorld.showDebugText) {
            Fonts.labelFont.drawText(g, posX + " - " + posY, posX, posY + 5, 2);
        }
    }

    /**
     * Drawing order matters: sprite, pet effects, body or back layer, highlight and shadow, other
     * players, own layer, pet overlay, then footer and top effects.
     */
    public final void paint(GfxContext g) {
        drawSpriteAt(g);
        int drawY = posY - knockback;
        // With a pet, drawY follows the bob offset unless knockback is already lifting the
        // character.
        if (guardPet != null) {
            guardPet.drawEffects(g);
            if (knockback == 0) {
                drawY = posY - bobOffset / 10;
            }
            guardPet.drawBody(g);
        } else if (!dead) {
            drawBack(g, posX - offsetX);
        }
        if (!dead) {
            drawHighlight(g, posX - offsetX, drawY);
            drawShadow(g);
            // Other players are drawn to the right at steps of 7, furthest first. With three
            // players including this one, the loop visits indices 2 and 1 at offsets 21 and 14,
            // and index 0 is skipped if it is this instance.
            int offset = GameWorld.players.size();
            for (int i = GameWorld.players.size() - 1; i >= 0; i--) {
                Actor3 other;
                // Each drawn player is also given this character's facing, which changes its state
                // and not just how it is drawn.
                if ((other = (Actor3) GameWorld.players.get(i)) != this) {
                    other.facing = facing;
                    other.renderAt(g, posX - offsetX + offset * 7, drawY);
                    offset--;
                }
            }
            paintLayer(g, posX - offsetX, drawY);
        }
        if (guardPet != null) {
            guardPet.drawOverlay(g);
        }
        if (!dead) {
            drawFooter(g, posX - offsetX, drawY);
            drawEffectsTop(g);
        }
    }

    /**
     * Per-frame update. It runs the frame and warp updates, blocking effects, position and
     * collision, AI, death, path following, sync, auto play, buff and clock timers and the stage
     * machine, then calls super.reset().
     */
    public final void reset() {
        GameUpdater.updateFrame();
        if (warpMode != 0) {
            updateMode();
        }
        checkTimeout();
        // Effect type 1 or 8, or debuff type 1, freezes movement, drops walking back to idle and
        // abandons any path.
        if (hasBlockingState()) {
            velX = 0;
            velY = 0;
            if (state == 1) {
                state = 0;
            }
            // An unfinished behavior is interrupted; frameOverride is set only when lootTimer had
            // already run out, and the timer restarts at 150.
            if (behavior != null) {
                if (behavior.finished) {
                    behavior = null;
                } else {
                    behavior.interact();
                    if (lootTimer <= 0) {
                        frameOverride = 20;
                    }
                    lootTimer = 150;
                }
            }
            if (path != null) {
                path = null;
            }
            // Effect type 1 keeps the previous facing instead of the one input set.
            if (hasEffect((short) 1)) {
                moveDirection = lastDirection;
            }
        }
        updatePosition();
        // Tile collision is skipped while in state 2 or while steering with pathing.
        if (state != 2 && !pathing) {
            if (warpMode == 0) {
                // Tile value 1 blocks; every passability test below treats only 0 and 2 as open.
                if (GameScreen3.friendList.getTileAt(posX + velX, posY + velY) == 1) {
                    // blocked: try to slide around the obstacle
                    int nextX = posX + velX;
                    // Row-major tile index of the next position; the index modulo width gives its
                    // column, which stops sliding past the left or right map edge.
                    int tile = (posY + velY) / GameMap.tileSize * GameScreen3.friendList.width
                            + nextX / GameMap.tileSize;
                    if (velY != 0) {
                        // Moving vertically into a wall: slide left if both the cell left of the
                        // destination and the cell left of the current spot are open. Otherwise
                        // slide right under the same test, and if neither side is open just cancel
                        // the vertical move.
                        if (tile % GameScreen3.friendList.width > 0
                                && (GameScreen3.friendList.getTileAt(posX + velX - GameMap.tileSize, posY + velY) == 0
                                || GameScreen3.friendList.getTileAt(posX + velX - GameMap.tileSize, posY + velY) == 2)
                                && (GameScreen3.friendList.getTileAt(posX + velX - GameMap.tileSize, posY) == 0
                                || GameScreen3.friendList.getTileAt(posX + velX - GameMap.tileSize, posY) == 2)) {
                            velX = -moveStep;
                            moveDirection = 0;
                            velY = 0;
                        } else if (tile % GameScreen3.friendList.width < GameScreen3.friendList.width - 1
                                && (GameScreen3.friendList.getTileAt(posX + velX + GameMap.tileSize, posY + velY) == 0
                                || GameScreen3.friendList.getTileAt(posX + velX + GameMap.tileSize, posY + velY) == 2)
                                && (GameScreen3.friendList.getTileAt(posX + velX + GameMap.tileSize, posY) == 0
                                || GameScreen3.friendList.getTileAt(posX + velX + GameMap.tileSize, posY) == 2)) {
                            velX = moveStep;
                            moveDirection = 2;
                            velY = 0;
                        } else {
                            velY = 0;
                        }
                    } else if (velX != 0) {
                        // Moving horizontally into a wall: if the cell above either the
                        // destination or the current spot is closed, slide down when both cells
                        // below are open; otherwise slide up. Horizontal speed is dropped in every
                        // case, so a closed space both above and below stops the character.
                        if (GameScreen3.friendList.getTileAt(posX + velX, posY + velY - GameMap.tileSize) != 0
                                && GameScreen3.friendList.getTileAt(posX + velX, posY + velY - GameMap.tileSize) != 2
                                || GameScreen3.friendList.getTileAt(posX, posY + velY - GameMap.tileSize) != 0
                                && GameScreen3.friendList.getTileAt(posX, posY + velY - GameMap.tileSize) != 2) {
                            if ((GameScreen3.friendList.getTileAt(posX + velX, posY + velY + GameMap.tileSize) == 0
                                    || GameScreen3.friendList.getTileAt(posX + velX, posY + velY + GameMap.tileSize) == 2)
                                    && (GameScreen3.friendList.getTileAt(posX, posY + velY + GameMap.tileSize) == 0
                                    || GameScreen3.friendList.getTileAt(posX, posY + velY + GameMap.tileSize) == 2)) {
                                velY = moveStep;
                                moveDirection = 3;
                            }
                        } else {
                            velY = -moveStep;
                            moveDirection = 1;
                        }
                        velX = 0;
                    }
                    // A fully cancelled move returns a living character to idle.
                    if (velX == 0 && velY == 0 && state != 4) {
                        state = 0;
                    }
                } else if (GameMap.pathMode == 4) {
                    // Mount collision applies only when the mount carries this character's id.
                    // Another mounted player within 50×50 of view stops the move only if it lies
                    // ahead in the direction of travel, so backing away from an overlap is
                    // allowed.
                    if (mount != null && serverId == mount.serverId) {
                        mount.moveBy(velX, velY);
                        for (int i = 0; i < GameWorld.players.size(); i++) {
                            Actor3 other;
                            if ((other = (Actor3) GameWorld.players.get(i)) != this && other.mount != null
                                    && other.serverId == other.mount.serverId
                                    && Actor3.isInView(other.posX, other.posY, 50, 50)) {
                                other.mount.moveBy(0, 0);
                                if (MathUtil.rectsOverlap(mount, other.mount) && (velX > 0 && posX < other.posX
                                        || velX < 0 && posX > other.posX
                                        || velY > 0 && posY <= other.posY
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
                // stuck inside a solid tile: search outward in rings for a free spot
                if (velX == 0 && velY == 0 && GameMap.isUnitOffset(GameScreen3.friendList.getTileAt(posX, posY))) {
                    // Positions are scaled by 1000 so the MathUtil.cos and MathUtil.sin products
                    // can be added and then divided back to tiles.
                    int radius = 24;
                    int baseX = posX * 1000;
                    int baseY = posY * 1000;
                    int angle = 0;
                    boolean found;
                    // Samples angles 0, 44 … 352 on a ring, then widens the radius by 24 and
                    // starts again; the loop ends only when it finds an open tile at non-negative
                    // coordinates.
                    do {
                        found = false;
                        int x = baseX + MathUtil.cos(angle) * radius;
                        int y = baseY + MathUtil.sin(angle) * radius;
                        int tile;
                        if (x >= 0 && y >= 0
                                && ((tile = GameScreen3.friendList.getTileAt(x / 1000, y / 1000)) == 0 || tile == 2)) {
                            posX = x / 1000;
                            posY = y / 1000;
                            resetState();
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
        // Path mode 3 hands control to updateAi instead of player input.
        if (GameMap.pathMode == 3) {
            updateAi();
        }
        // Health is clamped at zero; energy is zeroed too.
        if (health <= 0) {
            health = 0;
            energy = 0;
            // Until state 4, each dead frame clears target, behavior and path, turns auto play off
            // and empties the reward list; die() is called once deathTimer reaches 40.
            if (state != 4) {
                if (pendingTarget != null) {
                    pendingTarget = null;
                }
                if (behavior != null) {
                    behavior.finished = true;
                }
                if (path != null) {
                    path = null;
                }
                setAutoTarget(false);
                BattleScreen.rewardList.clear();
                updateCameraMode();
                deathTimer += 1L;
                if (deathTimer >= 40L) {
                    die((Actor3) null);
                }
            }
            // With hasBonus set, a message goes out once every 101 dead frames (100 countdown
            // frames plus the send frame).
            if (hasBonus != 0) {
                if (bonusTimer <= 0) {
                    MessageSender.getInstance().sendOne();
                    bonusTimer = 100;
                } else {
                    bonusTimer--;
                }
            }
        }
        // Path entries pack a tile x in the high byte and a tile y in the low byte, each cast to a
        // signed byte. The character aims at the tile centre; entry 0x0503 with tileSize 24 gives
        // target (132, 84).
        if (path != null) {
            if (MathUtil.abs(posX - targetX) <= moveStep && MathUtil.abs(posY - targetY) <= moveStep) {
                // The next waypoint is taken only after reaching the current one within moveStep;
                // past the last entry the path is dropped.
                if (pathIndex > path.length - 1) {
                    pathIndex = 0;
                    path = null;
                } else {
                    byte tileX = (byte) (path[pathIndex] >> 8);
                    byte tileY = (byte) path[pathIndex];
                    targetX = tileX * GameMap.tileSize + GameMap.tileSize / 2;
                    targetY = tileY * GameMap.tileSize + GameMap.tileSize / 2;
                    pathIndex++;
                }
            }
            moveTowardTarget();
        } else if (!introDone) {
            // Happens once, on the first frame without a path, recording where free movement
            // began.
            introDone = true;
            startX = posX;
            startY = posY;
        }
        GameUpdater.syncPlayer(this);
        // The copy ensures later changes to the staged array do not reach allyIds.
        if (pendingAllyIds != null) {
            allyIds = new short[pendingAllyIds.length];
            for (int i = 0; i < pendingAllyIds.length; i++) {
                allyIds[i] = pendingAllyIds[i];
            }
            pendingAllyIds = null;
        }
        // Every 20 frames, stationary mounted players overlapping this character's mount are moved
        // apart.
        if (GameMap.pathMode == 4 && mount != null && mount.serverId == serverId
                && GameScreen3.frameCounter % 20 == 0) {
            mount.moveBy(0, 0);
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Actor3 other;
                if ((other = (Actor3) GameWorld.players.get(i)) != this && other.mount != null
                        && other.mount.serverId == other.serverId && other.velX == 0 && other.velY == 0) {
                    other.mount.moveBy(0, 0);
                    if (MathUtil.rectsOverlap(mount, other.mount)) {
                        // A player that has moved 48 or more since prevX/prevY gets a random
                        // nearby spot, tried up to four times to avoid unit-offset tiles; the last
                        // try is used even if it fails. Otherwise it is sent back to its previous
                        // position.
                        if (MathUtil.abs(other.prevX - other.posX) >= 48
                                || MathUtil.abs(other.prevY - other.posY) >= 48) {
                            int x = 0;
                            int y = 0;
                            for (int attempt = 0; attempt < 4; attempt++) {
                                x = other.posX + MathUtil.randomRangeSigned(24, 48);
                                y = other.posY + MathUtil.randomRangeSigned(24, 48);
                                if (!GameMap.isUnitOffset(GameScreen3.friendList.getTileAt(x, y))) {
                                    break;
                                }
                            }
                            other.targetX = x;
                            other.targetY = y;
                            other.prevX = other.posX;
                            other.prevY = other.posY;
                            continue;
                        }
                        other.targetX = other.prevX;
                        other.targetY = other.prevY;
                        other.prevX = other.posX;
                        other.prevY = other.posY;
                    }
                }
            }
        }
        // Target selection and menu updates run each frame before the automation below.
        selectTarget(false);
        updateCameraMode();
        bubbleTimerA++;
        bubbleTimerB++;
        // Labelled so that the bossSpawned banner can skip the rest of the automation for this
        // frame.
        checks:
        {
            // Automation runs only for a living character outside menus; otherwise auto play is
            // switched off.
            if (state != 4 && health > 0 && !inMenu) {
                // While musicOn is set, health and energy items are consumed when the slider
                // thresholds are crossed.
                if (musicOn) {
                    if (canUseSkill((byte) 1)) {
                        // The chosen item is kept while it has charges, and searched again when
                        // empty or after 500 frames, so a better item appearing later is found
                        // within that time.
                        if (attackPath == null || attackPath.charges <= 0 || bubbleTimerA >= 500) {
                            attackPath = findBestTarget((byte) 1);
                            bubbleTimerA = 0;
                        }
                        if (attackPath != null && attackPath.charges > 0) {
                            attackPath.onUse();
                        }
                    }
                    if (canUseSkill((byte) 2)) {
                        if (defendPath == null || defendPath.charges <= 0 || bubbleTimerB >= 500) {
                            defendPath = findBestTarget((byte) 2);
                            bubbleTimerB = 0;
                        }
                        if (defendPath != null && defendPath.charges > 0) {
                            defendPath.onUse();
                        }
                    }
                }
                // Auto-attack also requires BattleScreen.soundOn and no state 2.
                if (autoMoveState > 0 && state != 2 && BattleScreen.soundOn) {
                    autoAttack(autoMoveState == 2);
                    // Each itemStates row holds an item id and an enabled flag; the first enabled
                    // item that is affordable, off cooldown and accepted by castSkill ends the
                    // scan.
                    if (autoTargetMode == 1 && OptionsPanel.itemStates != null && GameScreen3.frameCounter % 5 == 1) {
                        ItemInfo info;
                        for (int i = 0; i < OptionsPanel.itemStates.length; i++) {
                            if (OptionsPanel.itemStates[i][1] == 1
                                    && (info = ItemInfo.findById(OptionsPanel.itemStates[i][0])) != null
                                    && adjustCost(info.price) <= energy
                                    && BuffIcon.getIcon(info.buffId).isExpired()
                                    && castSkill(info)) {
                                break;
                            }
                        }
                    }
                }
                if (autoPickup) {
                    // Every 200 frames: once bossSpawned is set a banner is shown and automation
                    // stops for the frame; otherwise reaching routeLimit items sets it.
                    if (GameScreen3.frameCounter % 200 == 0) {
                        if (bossSpawned) {
                            BattleScreen.setBannerText(GameStrings.lootNotice, Fonts.defaultFont);
                            break checks;
                        }
                        if (allyUnits.size() >= routeLimit) {
                            bossSpawned = true;
                        }
                    }
                    // Requests pickup of actors not yet collected and without an owner.
                    for (int i = 0; i < GameWorld.players.size(); i++) {
                        Actor3 other;
                        if ((other = (Actor3) GameWorld.players.get(i)) != null && !other.collected
                                && other.ownerId == null) {
                            boolean collectable = false;
                            // Actors with a non-empty speech string are not collected.
                            if (other.speech != "") {
                                collectable = false;
                            } else if (other.kind != 5 && other.kind != 7) {
                                // Kinds 5 and 7 are always collected, kinds 3 and 4 go through the
                                // ChoicePanel filters, and any other kind is skipped.
                                if (other.kind == 4 || other.kind == 3) {
                                    boolean wanted;
                                    if (other.kind == 4) {
                                        // Kind 4: tier 5 follows selections[2] (0 means yes).
                                        // Other tiers follow selections[1]: 0 all, 2 only tier 4,
                                        // 1 only tier 6, 3 none.
                                        if (other.tier == 5) {
                                            wanted = ChoicePanel.selections[2] == 0;
                                        } else if (ChoicePanel.selections[1] != 3) {
                                            if (ChoicePanel.selections[1] == 0) {
                                                wanted = true;
                                            } else if (other.tier == 4 && ChoicePanel.selections[1] == 2) {
                                                wanted = true;
                                            } else if (other.tier == 6 && ChoicePanel.selections[1] == 1) {
                                                wanted = true;
                                            } else {
                                                wanted = false;
                                            }
                                        } else {
                                            wanted = false;
                                        }
                                    } else if (other.kind == 3 && !bossSpawned && ChoicePanel.selections[0] != 3) {
                                        // Kind 3 is skipped once bossSpawned is set or when
                                        // selections[0] is 3. Value 0 takes all, otherwise only
                                        // tiers above it: selections[0] = 1 takes tier 2 and up.
                                        if (ChoicePanel.selections[0] == 0) {
                                            wanted = true;
                                        } else if (other.tier > ChoicePanel.selections[0]) {
                                            wanted = true;
                                        } else {
                                            wanted = false;
                                        }
                                    } else {
                                        wanted = false;
                                    }
                                    if (wanted) {
                                        collectable = true;
                                    }
                                }
                            } else {
                                collectable = true;
                            }
                            // Marking the actor collected stops the same pickup request from going
                            // out on later frames.
                            if (collectable
                                    && Actor3.distanceBetween(posX, posY, other.posX, other.posY) < sightRange) {
                                MessageSender.getInstance().sendBytePairA(other.serverId, other.kind);
                                other.collected = true;
                            }
                        }
                    }
                }
            } else {
                setAutoTarget(false);
            }
        }
        // During steering any grid path is discarded; steering ends once both axes are closer than
        // moveStep to the target.
        if (pathing) {
            steer();
            if (path != null) {
                path = null;
            }
            if (MathUtil.abs(posX - targetX) < moveStep && MathUtil.abs(posY - targetY) < moveStep) {
                pathing = false;
            }
        } else if (path == null && behavior != null) {
            // A behavior advances only when no grid path is active, and a finished one is
            // released.
            if (behavior.finished) {
                behavior = null;
            } else {
                behavior.step();
            }
        }
        // Buff timers count down in clock milliseconds. With remaining 1000, startTime 5000 and
        // clock 5250, remaining becomes 750 and startTime 5250; an icon stops updating once it
        // falls to -150.
        Enumeration keys = statusMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            BuffIcon icon;
            if ((icon = (BuffIcon) statusMap.get(key)).remaining > -150) {
                icon.remaining = (int) (icon.remaining - (GameScreen3.lastClockMillis - icon.startTime));
                icon.startTime = GameScreen3.lastClockMillis;
            }
        }
        // Fires once, after 61 frames.
        if (!introTimeoutDone && ++introTimer > 60) {
            introTimeoutDone = true;
            introTimer = 0;
        }
        // Free camera only survives in state 2.
        if (GameWorld.freeCamera && state != 2) {
            GameWorld.freeCamera = false;
        }
        // the displayed clock catches up with the server time in steps
        if (clockTicks > serverTime) {
            // The catch-up starts on its first frame by only computing a step of a tenth of the
            // gap, at least 100. From 5000 toward 2000 it steps 300 for ten frames; a gap of 500
            // steps 100 for five.
            BattleScreen.barHoldTimer = 60;
            BattleScreen.spareInt = 0;
            if (clockStep == 0L) {
                if ((clockStep = (clockTicks - serverTime) / 10L) < 100L) {
                    clockStep = 100L;
                }
            } else if ((clockTicks -= clockStep) <= serverTime) {
                // The last step may overshoot, so the value is snapped to serverTime and the step
                // cleared.
                clockTicks = serverTime;
                clockStep = 0L;
            }
        } else {
            clockTicks = serverTime;
            clockStep = 0L;
        }
        // Stage machine for returning home; state 4 is the resting state and skips it.
        if (stageState != 4) {
            if (stageState == 0) {
                stageTicks = 0;
                // A return is planned only on unrestricted maps with a non-zero home.
                if (!GameScreen3.friendList.isRestricted()) {
                    if (homeX != 0 && homeY != 0) {
                        stageState = 1;
                    } else {
                        stageState = 4;
                    }
                } else {
                    stageState = 4;
                }
            } else if (stageState == 1) {
                // Clearing the target first makes the path follower take the first waypoint at
                // once; the path is searched from the current tile to home with a limit of 200.
                BattleStage.reset();
                GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                path = GameScreen3.friendList.findPath(homeX / GameMap.tileSize, homeY / GameMap.tileSize,
                        posX / GameMap.tileSize, posY / GameMap.tileSize, 200, this);
                stageState = 2;
            } else if (stageState == 2) {
                // A null path means the walk ended or no path was found. Either way the character
                // picks a monster, turns auto play on and appends a timestamped return notice to
                // chatLog.
                if (path == null) {
                    stopMoving();
                    setAutoTarget(true);
                    stageState = 5;
                    String log = chatLog;
                    chatLog = new StringBuffer(String.valueOf(log)).append(GameStrings.returnNotice)
                            .append(GameScreen3.formatGameClock()).append("\n").toString();
                    GameScreen3.hudLayer.postMessage(GameStrings.system, "", chatLog, (byte) 1, false);
                }
            } else if (stageState == 5 && ++stageTicks % 200 == 0) {
                // Every 200 frames, if auto play was switched off, calls stopMoving up to ten
                // times, stopping early once the target is a kind 1 actor, and turns auto play
                // back on. If auto play is still on, the stage ends.
                if (autoMoveState != defaultMode) {
                    int tries = 0;
                    do {
                        tries++;
                        stopMoving();
                    } while (tries != 10 && (GameWorld.target == null || GameWorld.target.kind != 1));
                    setAutoTarget(true);
                    stageTicks = 0;
                } else {
                    stageState = 4;
                }
            }
        }
        if (messageShown) {
            messageTicks++;
            // Repeats on every frame after the threshold until messageShown is cleared elsewhere.
            if (messageTicks > 87) {
                GameScreen3.clientState.reset(false);
                MessageSender.getInstance().sendByteCommand((byte) 3);
            }
        }
        // Runs after all of the above so the superclass sees this frame's state.
        super.reset();
        // Keeps BattleStage.delay at 500 or more.
        if (BattleStage.delay < 500) {
            BattleStage.delay = 500;
        }
    }

    /**
     * Lane-racing movement runs only while mounted; animation always advances afterwards unless a
     * branch returns early.
     */
    public final void updateAnimation() {
        if (mount != null) {
            posY += velY;
            posX += velX;
            if (cooldown > 0) {
                cooldown--;
            }
            // A lane change moves 4 units for 6 frames, which is 24 units, the same as the lane
            // spacing.
            if (laneTarget != laneCurrent) {
                moveTimer = 6;
                if (laneTarget > laneCurrent) {
                    velY = 4;
                } else {
                    velY = -4;
                }
                laneCurrent = laneTarget;
                cooldown = 50;
            }
            // Picks a lane next to laneCurrent's target: edges turn inward (0 to 1, 3 to 2) and
            // middle lanes go up or down at random. If no change is in progress, posY is first
            // snapped to the lane line.
            if (turnPending) {
                if (moveTimer == 0) {
                    // Lane lines sit at laneTop - 48 + lane × 24, so lane 2 is laneTop and lane 0
                    // is 48 above it.
                    posY = RaceTrack.laneTop - 48 + laneCurrent * 24;
                }
                if (laneTarget == 0) {
                    laneTarget = 1;
                } else if (laneTarget == 3) {
                    laneTarget = 2;
                } else if (MathUtil.randomBelow(2) == 0) {
                    laneTarget++;
                } else {
                    laneTarget--;
                }
                turnPending = false;
            }
            if (mount != null) {
                mount.place(posX, posY, 0, (byte) facing);
            }
            // The mount bounces only while moving between lanes.
            if (velY != 0) {
                mount.bounce();
            }
            if (moveTimer > 0) {
                moveTimer--;
                if (moveTimer == 0) {
                    velY = 0;
                    posY = RaceTrack.laneTop - 48 + laneCurrent * 24;
                }
            }
            // Trail particles come out every 8th frame, on one frame in four at random, and every
            // 6th frame.
            if (GameScreen3.frameCounter % 8 == 0) {
                mount.emit(posX, posY, -1, (byte) facing, -3);
            }
            if (MathUtil.randomBelow(4) == 0) {
                mount.emit(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
            }
            if (GameScreen3.frameCounter % 6 == 0) {
                mount.emit(posX, posY, 2, (byte) facing, -3);
            }
            if (mount != null) {
                mount.updateTrail();
            }
            // With the cooldown over and no change in progress, a side-0 racer changes lane on
            // about one frame in 120.
            if (cooldown <= 0 && MathUtil.randomBelow(120) == 0 && laneCurrent == laneTarget && side == 0) {
                if (laneTarget == 0) {
                    laneTarget = 1;
                } else if (laneTarget == 3) {
                    laneTarget = 2;
                } else if (MathUtil.randomBelow(2) == 0) {
                    laneTarget++;
                } else {
                    laneTarget--;
                }
            }
            if (side == 0 || side == 2) {
                // An obstacle in the target lane between 80 and 120 units past scrollX triggers a
                // turn. The early return also skips the frame and animation update for this frame.
                for (int i = 0; i < RaceTrack.obstacles.size(); i++) {
                    Obstacle obstacle;
                    if ((obstacle = (Obstacle) RaceTrack.obstacles.get(i)).lane == laneTarget
                            && obstacle.x + obstacle.offsetX > RaceTrack.scrollX + 80
                            && obstacle.x + obstacle.offsetX < RaceTrack.scrollX + 120) {
                        turnPending = true;
                        return;
                    }
                }
                // In phase 2, once the track has no obstacles or 100 frames have passed, the track
                // stops and the character drives right at 5 per frame.
                if (mazeState == 2) {
                    waitCount++;
                    if (RaceTrack.obstacles.size() == 0 || waitCount > 100) {
                        mazeState = 12;
                        RaceTrack.speed = 0;
                        GameWorld.localPlayer.velX = 5;
                    }
                }
                // The finish fires once the character is within 50 of the right screen edge.
                if (mazeState == 12 && posX > GameScreen2.screenWidth - 50) {
                    RaceTrack.finish();
                }
            } else if (side == 1) {
                // A side-1 racer meeting an obstacle between 50 and 65 units past scrollX stops
                // the track and backs off left at 3 per frame. It drifts down from lanes 0 and 1
                // and up from lanes 2 and 3.
                if (mazeState == 0) {
                    for (int i = 0; i < RaceTrack.obstacles.size(); i++) {
                        Obstacle obstacle;
                        if ((obstacle = (Obstacle) RaceTrack.obstacles.get(i)).lane == laneTarget
                                && obstacle.x + obstacle.offsetX > RaceTrack.scrollX + 50
                                && obstacle.x + obstacle.offsetX < RaceTrack.scrollX + 65) {
                            mazeState = 1;
                            RaceTrack.speed = 0;
                            GameWorld.localPlayer.velX = -3;
                            if (laneCurrent < 2) {
                                GameWorld.localPlayer.velY = 1;
                                return;
                            }
                            GameWorld.localPlayer.velY = -1;
                            return;
                        }
                    }
                } else if (mazeState == 1 && posX < 0) {
                    // After leaving the screen on the left, the result is sent once and the phase
                    // moves on so it is not sent again.
                    MessageSender.getInstance().sendRaceResult((byte) 1, (byte) 0);
                    mazeState = 11;
                }
            }
        }
        advanceFrame();
        setAnimation(animationId);
    }

    /**
     * Kind 1 tests health and kind 2 tests energy as whole percentages against the slider values.
     * Health 30 of 120 gives 25, which passes a threshold of 30; any other kind returns false.
     */
    private boolean canUseSkill(byte kind) {
        if (kind == 1) {
            if (GameScreen3.friendList.currentId == 986 || GameScreen3.friendList.currentId == 985) {
                return false;
            }
            // Health items are never auto-used on maps 986 and 985.
            if (health * 100 / maxHealth <= SliderPanel.firstValue) {
                return true;
            }
        } else if (kind == 2 && energy * 100 / maxEnergy <= SliderPanel.secondValue) {
            return true;
        }
        return false;
    }

    /**
     * Among kind 4 items with charges and a matching bonusTier, slider mode 0 picks the smallest
     * bonusValue and mode 1 the largest. Any other mode keeps the first match, and ties keep the
     * earlier item.
     */
    private static Item findBestTarget(byte tier) {
        Item best = null;
        for (int i = 0; i < allyUnits.size(); i++) {
            Item item;
            if ((item = (Item) allyUnits.get(i)).kind == 4 && tier == item.bonusTier && item.charges > 0
                    && (best == null
                    || SliderPanel.mode == 0 && item.bonusValue < best.bonusValue
                    || SliderPanel.mode == 1 && item.bonusValue > best.bonusValue)) {
                best = item;
            }
        }
        return best;
    }

    /**
     * AI driver used in path mode 3: it keeps menus in sync, sends a periodic select message,
     * wanders between points and falls back to auto play when idle.
     */
    public final void updateAi() {
        if (GameScreen3.clientState.x != GameScreen3.clientState.lastX
                || GameScreen3.clientState.y != GameScreen3.clientState.lastY) {
            GameScreen3.clientState.x = GameScreen3.clientState.lastX;
            GameScreen3.clientState.y = GameScreen3.clientState.lastY;
            labelCache = null;
        }
        // Sent every 125 frames.
        if (GameScreen3.frameCounter % 125 == 0) {
            MessageSender.getInstance().sendByteSelect((byte) 0);
        }
        // A wander starts with a one-in-three chance on every 75th frame, or on the first call
        // before searched is set, and never in state 2.
        if ((GameScreen3.frameCounter % 75 == 0 || !searched) && MathUtil.randomBelow(3) == 0 && state != 2) {
            GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
            GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
            if (GameWorld.localPlayer.path != null) {
                GameWorld.localPlayer.pathIndex = 1;
            }
            // Up to ten random picks look for a point other than the current one; if all ten match
            // it, the current point is reused.
            for (int i = 0; i < 10; i++) {
                int next;
                if ((next = MathUtil.randomBelow(Actor3.wanderPoints.length)) != routeIndex) {
                    routeIndex = next;
                    break;
                }
            }
            // findPath takes the destination tile first and the start tile second, with a limit of
            // 200; auto play is paused for the walk.
            path = GameScreen3.friendList.findPath(Actor3.wanderPoints[routeIndex][0],
                    Actor3.wanderPoints[routeIndex][1], GameWorld.localPlayer.posX / GameMap.tileSize,
                    GameWorld.localPlayer.posY / GameMap.tileSize, 200, this);
            autoMoveState = 0;
            searched = true;
        }
        // Once the wander path is done or was never found, auto play is switched back on.
        if (path == null) {
            setAutoTarget(true);
        }
    }

    /**
     * Reads input only outside AI path mode 3 and while not warping.
     */
    public final void handleInput() {
        if (GameMap.pathMode != 3 && warpMode == 0) {
            if (!inMenu) {
                boolean moved = false;
                // Direction keys move the character only while it is alive, idle or walking, past
                // the intro and not on a path.
                if (state != 4 && state != 2 && state != 3 && introDone && path == null && health > 0) {
                    velX = 0;
                    velY = 0;
                    // remember the order in which direction keys were pressed
                    for (int dir = 0; dir < 4; dir++) {
                        // A key gets a stamp when first seen held and loses it on release. Holding
                        // left (stamp 0) then up (stamp 1) moves up, and releasing up resumes
                        // left.
                        if (GameScreen3.isMoveKeyHeld(dir)) {
                            if (keyOrder[dir] == -1) {
                                keyOrder[dir] = keyCounter;
                                keyCounter++;
                            }
                        } else {
                            keyOrder[dir] = -1;
                        }
                    }
                    int latest = -1;
                    int direction = -1;
                    for (int dir = 0; dir < keyOrder.length; dir++) {
                        if (keyOrder[dir] > latest) {
                            latest = keyOrder[dir];
                            direction = dir;
                        }
                    }
                    // Directions 0 to 3 are left, up, right and down. Vertical moves keep the
                    // current facing, and path mode 4 uses runStep for them.
                    if (direction >= 0) {
                        switch (direction) {
                            case 0:
                                state = 1;
                                moveDirection = 0;
                                velX = -moveStep;
                                velY = 0;
                                break;
                            case 1:
                                state = 1;
                                if (GameMap.pathMode == 4) {
                                    velY = -runStep;
                                } else {
                                    velY = -moveStep;
                                }
                                velX = 0;
                                break;
                            case 2:
                                state = 1;
                                moveDirection = 2;
                                velX = moveStep;
                                velY = 0;
                                break;
                            case 3:
                                state = 1;
                                if (GameMap.pathMode == 4) {
                                    velY = runStep;
                                } else {
                                    velY = moveStep;
                                }
                                velX = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        keyCounter = 0;
                    }
                    // spawnBudget counts idle frames unless it is -1; any movement zeroes it and
                    // switches auto play off.
                    if (velX == 0 && velY == 0) {
                        if (spawnBudget != -1) {
                            spawnBudget++;
                        }
                    } else {
                        moved = true;
                        spawnBudget = 0;
                        setAutoTarget(false);
                    }
                }
                if (moved) {
                    behavior = null;
                }
                // Key 6 opens tab 2 for the current target, except on restricted maps.
                if (GameScreen3.isKeyActive(6) && GameWorld.target != null) {
                    GameScreen3.clearSkillKeys(6);
                    if (!GameScreen3.friendList.isRestricted()) {
                        GameWorld.hud.showTab(2);
                    }
                }
                if (GameScreen3.isKeyActive(8)) {
                    GameScreen3.clearSkillKeys(8);
                    GameScreen3.clientState.actionPanel.activate();
                }
            }
            // Keys 1, 3, 5, 7 and 9 map to skill slots 0 to 4; only the first active one is
            // handled per frame.
            if (GameScreen3.isKeyActive(1)) {
                useSkillSlot(0);
            } else if (GameScreen3.isKeyActive(3)) {
                useSkillSlot(1);
            } else if (GameScreen3.isKeyActive(5)) {
                useSkillSlot(2);
            } else if (GameScreen3.isKeyActive(7)) {
                useSkillSlot(3);
            } else if (GameScreen3.isKeyActive(9)) {
                useSkillSlot(4);
            }
            if (GameScreen3.isKeyActive(10)) {
                GameScreen3.clearSkillKeys(10);
                GameScreen3.clientState.shopItem.activate();
            }
            // The soft keys 40 and 41, or 12 and 13 on pointer devices, open the two menus; both
            // codes are cleared so one press acts once.
            if (GameScreen3.keyHeld[40] || GameScreen3.hasPointerEvents && GameScreen3.keyHeld[12]) {
                GameScreen3.clearKeyHold(40);
                GameScreen3.clearKeyHold(12);
                GameScreen3.clientState.leftMainMenu.activate();
            }
            if (GameScreen3.keyHeld[41] || GameScreen3.hasPointerEvents && GameScreen3.keyHeld[13]) {
                GameScreen3.clearKeyHold(41);
                GameScreen3.clearKeyHold(13);
                GameScreen3.clientState.menuSelectItem.activate();
            }
            // Key 4 opens the battle menu on pointer devices and the item panel otherwise.
            if (GameScreen3.isKeyActive(4)) {
                GameScreen3.clearSkillKeys(4);
                if (GameScreen3.hasPointerEvents) {
                    BattleScreen.openMenu();
                } else {
                    useItem((byte) 4);
                }
            }
            // While the layout is visible, at most one panel key is handled per frame because each
            // one returns.
            if (GameScreen3.isLayoutVisible()) {
                if (GameScreen3.isKeyActive(11)) {
                    GameScreen3.clearSkillKeys(11);
                    useItem((byte) 11);
                    return;
                }
                if (GameScreen3.isKeyActive(12)) {
                    GameScreen3.clearSkillKeys(12);
                    useItem((byte) 12);
                    return;
                }
                if (GameScreen3.isKeyActive(13)) {
                    GameScreen3.clearSkillKeys(13);
                    useItem((byte) 13);
                    return;
                }
                if (GameScreen3.isKeyActive(14)) {
                    GameScreen3.clearSkillKeys(14);
                    useItem((byte) 14);
                    return;
                }
                if (GameScreen3.isKeyActive(16)) {
                    GameScreen3.clearSkillKeys(16);
                    useItem((byte) 16);
                    return;
                }
                if (GameScreen3.isKeyActive(15)) {
                    GameScreen3.clearSkillKeys(15);
                    GameScreen3.clientState.craftItem.activate();
                }
            }
        }
    }

    /**
     * Sends a message, resets input and character state, and puts the button bar in front. If it
     * became the main scene, the key chooses the tab: 11→0, 16→1, 13→2, 14→3, 12→4, and 4→5 only
     * when six buttons exist.
     */
    private void useItem(byte key) {
        MessageSender.getInstance().sendEmptyC();
        GameScreen3.playerData.refresh((byte) 0);
        GameScreen3.buttonBar.attachTo(GameScreen3.clientState);
        resetState();
        GameScreen3.resetInput();
        if (GameScreen3.mainScene == GameScreen3.buttonBar) {
            if (key == 11) {
                GameScreen3.buttonBar.activeIndex = 0;
            } else if (key == 12) {
                GameScreen3.buttonBar.activeIndex = 4;
            } else if (key == 13) {
                GameScreen3.buttonBar.activeIndex = 2;
            } else if (key == 14) {
                GameScreen3.buttonBar.activeIndex = 3;
            } else if (key == 16) {
                GameScreen3.buttonBar.activeIndex = 1;
            } else if (key == 4 && GameScreen3.buttonBar.buttonList.size() == 6) {
                GameScreen3.buttonBar.activeIndex = 5;
            }
            GameScreen3.buttonBar.update();
            GameScreen3.buttonBar.menuThird.showNextPage();
        }
    }

    /**
     * Drops a target that is dead or extremely far away. When there is no target, picks the best
     * actor in sightRange by kind priority, then by distance. skipNpcs leaves out kind 2.
     */
    public final void selectTarget(boolean skipNpcs) {
        // No target changes while a battle stage is busy.
        if (BattleStage.busy) {
            return;
        }
        if (GameWorld.target != null && (GameWorld.target.kind == 1
                && (GameWorld.target.state == 4 || GameWorld.target.deathDone)
                || Actor3.distanceBetween(GameWorld.target.posX, GameWorld.target.posY, posX, posY)
                > sightRange + 29999)) {
            GameWorld.target = null;
            GameScreen3.clientState.otherImages = null;
            if (BattleScreen.targetChosen) {
                BattleScreen.targetChosen = false;
            }
        }
        // Automatic choice only happens in states other than 2 and 4.
        if (state != 2 && state != 4 && GameWorld.target == null) {
            int count = GameWorld.players.size();
            // Keeps the scan start valid after the player list shrinks; with an empty list the
            // loop does not run.
            if (lastIndex > count - 1) {
                lastIndex = count - 1;
            }
            int bestDistance = 1000;
            int bestPriority = -1;
            Actor3 best = null;
            int start = lastIndex;
            for (int i = 0; i < count; i++) {
                Actor3 other;
                int distance;
                if ((distance = Actor3.distanceBetween(
                        (other = (Actor3) GameWorld.players.get((i + start) % count)).posX,
                        other.posY, posX, posY)) <= sightRange) {
                    // Priority by kind: 0→0, 1→1, 3 and 4→2, 2→3, and anything else -1.
                    int priority = -1;
                    switch (other.kind) {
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
                    // A higher priority wins at any distance; equal priority wins only when
                    // closer, and the first candidate must be within 1000. A kind 2 actor at 900
                    // beats a monster at 300.
                    if (priority >= bestPriority && !isBlocked(other) && (other.kind != 2 || !skipNpcs)
                            && (distance < bestDistance || priority > bestPriority)) {
                        best = other;
                        bestDistance = distance;
                        // The scan position is remembered so the next scan starts from the last
                        // pick.
                        lastIndex = (i + start) % count;
                        bestPriority = priority;
                    }
                }
            }
            if (best != null) {
                GameWorld.target = best;
                if (!GameScreen3.hasPointerEvents) {
                    GameScreen3.clientState.otherImages = GameWorld.target.getChatInfo();
                }
            }
        }
    }

    /**
     * Returns false only for an actor other than GameWorld.localPlayer that is alive (or kind 0),
     * on screen, not the current target and not kind 10. Excluding the current target makes
     * cycling always move on.
     */
    private static boolean isBlocked(Actor3 other) {
        if (other != GameWorld.localPlayer && (other.state != 4 && !other.deathDone || other.kind == 0)
                && !other.offscreen && (GameWorld.target == null || other != GameWorld.target)
                && other.kind != 10) {
            return false;
        }
        return true;
    }

    /**
     * Cycles the target forward through GameWorld.players, wrapping to the start, and switches
     * auto play off.
     */
    public final void nextTarget() {
        setAutoTarget(false);
        if (state == 2) {
            return;
        }
        int start = -1;
        if (GameWorld.target != null) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                if (GameWorld.players.get(i) == GameWorld.target) {
                    start = i;
                    break;
                }
            }
        }
        // In pkMode 0, kind 0 actors from the current position onward are tried first, and the
        // general passes below then leave kind 0 out.
        if (pkMode == 0) {
            if (start >= 0) {
                for (int i = start; i < GameWorld.players.size(); i++) {
                    Actor3 other;
                    if ((other = (Actor3) GameWorld.players.get(i)).kind == 0 && !isBlocked(other)
                            && Actor3.distanceBetween(other.posX, other.posY, posX, posY) < sightRange) {
                        GameWorld.target = other;
                        if (!GameScreen3.hasPointerEvents) {
                            GameScreen3.clientState.otherImages = GameWorld.target.getChatInfo();
                        }
                        return;
                    }
                }
            } else {
                // With no current target, setting start to the list size skips the forward pass so
                // the wrap pass covers the whole list.
                start = GameWorld.players.size();
            }
        }
        if (start >= 0) {
            for (int i = start; i < GameWorld.players.size(); i++) {
                Actor3 other;
                if (!isBlocked(other = (Actor3) GameWorld.players.get(i)) && (pkMode != 0 || other.kind != 0)
                        && Actor3.distanceBetween(other.posX, other.posY, posX, posY) < sightRange) {
                    GameWorld.target = other;
                    if (!GameScreen3.hasPointerEvents) {
                        GameScreen3.clientState.otherImages = GameWorld.target.getChatInfo();
                    }
                    return;
                }
            }
        } else {
            start = GameWorld.players.size();
        }
        // The wrap pass covers the part before the current target.
        for (int i = 0; i < start; i++) {
            Actor3 other;
            if (!isBlocked(other = (Actor3) GameWorld.players.get(i)) && (pkMode != 0 || other.kind != 0)
                    && Actor3.distanceBetween(other.posX, other.posY, posX, posY) < sightRange) {
                GameWorld.target = other;
                if (!GameScreen3.hasPointerEvents) {
                    GameScreen3.clientState.otherImages = GameWorld.target.getChatInfo();
                }
                return;
            }
        }
    }

    /**
     * Makes the nearest living, uncollected kind 1 actor within 1.5 × sightRange the target (300
     * for a range of 200). If none is found, the existing target stays and searchMisses grows.
     */
    private void stopMoving() {
        int nearest = sightRange * 3 / 2;
        Actor3 found = null;
        for (int i = 0; i < GameWorld.players.size(); i++) {
            Actor3 other;
            int distance;
            if ((other = (Actor3) GameWorld.players.get(i)) != null && other.state != 4 && !other.collected
                    && other.kind != 10 && other.kind == 1
                    && (distance = Actor3.distanceBetween(posX, posY, other.posX, other.posY)) < nearest) {
                nearest = distance;
                found = other;
            }
        }
        if (found != null) {
            GameWorld.target = found;
            searchMisses = 0;
            return;
        }
        searchMisses++;
    }

    /**
     * slot must lie within 0..5, the size of each skill set.
     */
    public final void useSkillSlot(int slot) {
        GameScreen3.resetInput();
        // In a menu, the key is recorded (newest four kept) and sent to the server instead of
        // acting.
        if (inMenu) {
            KeyPress press;
            (press = new KeyPress()).slot = slot;
            projectiles.add(press);
            if (projectiles.size() > 4) {
                projectiles.remove(0);
            }
            MessageSender.getInstance().sendSkillKey((byte) slot);
            return;
        }
        // Order of preference: an item in the slot, then an enabled castable skill on an
        // unrestricted map, then the target's own handler for the slot.
        if (state != 2 && state != 4 && health > 0) {
            InventorySlot entry;
            if ((entry = skillSlots[skillSet][slot]).item != null) {
                entry.item.onUse();
                return;
            }
            if (entry.skill != null && entry.skill.enabled && !GameScreen3.friendList.isRestricted()
                    && canCastSlot(entry)) {
                castSlot(entry);
                return;
            }
            if (GameWorld.target != null) {
                GameWorld.target.onSkillKey(slot);
            }
        }
    }

    /**
     * Quick slots cast without the enabled check used for skill slots; empty entries do nothing.
     */
    public final void useQuickSlot(int slot) {
        GameScreen3.resetInput();
        if (state != 2 && state != 4 && health > 0) {
            InventorySlot entry;
            if ((entry = quickSlots[slot]) == null) {
                return;
            }
            if (entry.skill != null && !GameScreen3.friendList.isRestricted() && canCastSlot(entry)) {
                castSlot(entry);
            }
        }
    }

    /**
     * Only support skills (type 2) pass: target modes 1 and 2 always, mode 3 only with an
     * attackable target. All other types return false, so useSkillSlot passes them on to the
     * target's handler.
     */
    private boolean canCastSlot(InventorySlot entry) {
        ItemInfo info;
        if ((info = ItemInfo.findById(entry.skill.infoId)).type == 2) {
            if (info.targetMode == 1 || info.targetMode == 2) {
                return true;
            }
            if (info.targetMode == 3) {
                return canAttack(GameWorld.target);
            }
        }
        return false;
    }

    /**
     * Casts the first skill that is off cooldown and affordable, for a living character.
     */
    public final void castFirstReady() {
        if (state != 4 && health > 0) {
            for (int i = 0; i < skillSlots[0].length; i++) {
                // the middle slot is tried first
                int index = i;
                // Visiting order is slot 2, 0, 1, then 3, 4, 5.
                if (i == 0) {
                    index = 2;
                } else if (i <= 2) {
                    index = i - 1;
                }
                InventorySlot entry;
                ItemInfo info;
                if ((entry = skillSlots[skillSet][index]).skill != null
                        && BuffIcon.getIcon((info = ItemInfo.findById(entry.skill.infoId)).buffId).isExpired()
                        && energy >= adjustCost(info.price)) {
                    castSlot(entry);
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when a Behavior was created for at least one target.
     */
    private boolean castSkill(ItemInfo info) {
        if (info == null) {
            return false;
        }
        // The cast is recorded and auto play switched on before any check, so even refused casts
        // do both.
        CastLog.record(info);
        setAutoTarget(true);
        // A skill still on cooldown is refused without a message.
        if (!BuffIcon.getIcon(info.buffId).isExpired()) {
            return false;
        }
        // The wrong-map banner is only a warning; the cast continues.
        if (GameMap.pathMode == 4 && info.type == 1 || GameMap.pathMode != 4 && info.type == 4) {
            BattleScreen.setBannerText(GameStrings.wrongMapNotice, Fonts.defaultFont);
        }
        if (energy < adjustCost(info.price)) {
            BattleScreen.setBannerText(GameStrings.noEnergyNotice, Fonts.defaultFont);
            return false;
        }
        // no casting while stunned or silenced
        boolean disabled = false;
        // Effect types 1 and 5, or debuff type 1, prevent casting.
        for (int i = 0; i < effects.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) effects.get(i)).type == 1 || effect.type == 5) {
                disabled = true;
                break;
            }
        }
        if (!disabled) {
            for (int i = 0; i < debuffs.size(); i++) {
                Debuff debuff;
                if ((debuff = (Debuff) debuffs.get(i)) != null && debuff.type == 1) {
                    disabled = true;
                    break;
                }
            }
        }
        if (disabled) {
            return false;
        }
        new ObjectList();
        ObjectList targets = new ObjectList();
        // Non-support casts need a current target and are refused without one.
        // Extra targets share its kind, are visible and attackable, and lie within 240 of it.
        // maxTargets includes the primary target, so 3 means the target plus two more.
        if (info.type != 2) {
            if (GameWorld.target == null) {
                return false;
            }
            targets.add(new SpriteData(GameWorld.target.serverId, GameWorld.target.kind));
            byte targetKind = GameWorld.target.kind;
            // The scan stops as soon as maxTargets entries are collected.
            for (int i = 0; i < GameWorld.players.size() && targets.size() < info.maxTargets; i++) {
                Actor3 other;
                if ((other = (Actor3) GameWorld.players.get(i)).kind == targetKind && other != GameWorld.target
                        && BattleStage.isVisible(other) && canAttack(other)
                        && Actor3.distanceBetween(GameWorld.target.posX, GameWorld.target.posY, other.posX,
                        other.posY) <= 240) {
                    targets.add(new SpriteData(other.serverId, targetKind));
                }
            }
        } else {
            // Support modes 1 and 2 include the caster; mode 2 also includes a kind 0 target, and
            // mode 3 includes a target of any kind.
            if (info.targetMode == 1 || info.targetMode == 2 || info.targetMode == 2) {
                targets.add(new SpriteData(serverId, kind));
            }
            if (GameWorld.target != null
                    && (info.targetMode == 2 && GameWorld.target.kind == 0 || info.targetMode == 3)) {
                targets.add(new SpriteData(GameWorld.target.serverId, GameWorld.target.kind));
            }
        }
        // In path mode 3 each target's expected result is set in advance: a tenth of max health,
        // and health minus that tenth. Max 500 with health 320 gives 50 and 270.
        if (GameMap.pathMode == 3) {
            for (int i = 0; i < targets.size(); i++) {
                SpriteData entry;
                Actor3 actor;
                if ((actor = Actor3.findActor((int) (entry = (SpriteData) targets.get(i)).id, entry.kind)) != null) {
                    entry.setPlacement(actor.maxHealth / 10, actor.health - actor.maxHealth / 10, 0);
                }
            }
        }
        Command2 command = null;
        if (info != null) {
            command = new Command2(info.id, info.level);
            // Support casts carry action 1 with value 46.
            if (info.type == 2) {
                command.setAction((byte) 1, (short) 46, (short) 0);
            }
            // The delay adds 100 to the cast time.
            command.delay = info.castTime + 100;
            command.effectId = info.effectId;
            command.buffId = info.buffId;
            command.cost = info.price;
            command.animation = info.animation;
            command.sound = info.sound;
        }
        if (command != null && targets.size() != 0) {
            // Attack types 1 and 4 remember the target for autoAttack's leash check.
            if (info.type == 1 || info.type == 4) {
                lastTarget = GameWorld.target;
            }
            behavior = new Behavior(this, targets, command);
            // The first step runs at once; with effect 8 the behavior is marked finished after
            // that single step.
            behavior.step();
            if (hasEffect((short) 8)) {
                behavior.finished = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds a surcharge in thousandths with integer division. Cost 40 at 250 gives 40 + 10 = 50,
     * and cost 3 at 250 stays 3.
     */
    public static int adjustCost(int cost) {
        return cost + cost * costPercent / 1000;
    }

    public final void castSlotAt(int slot) {
        castSlot(skillSlots[skillSet][slot]);
    }

    /**
     * Empty slots are ignored; whether the cast succeeded is not reported.
     */
    private void castSlot(InventorySlot entry) {
        if (entry.skill == null) {
            return;
        }
        castSkill(ItemInfo.findById(entry.skill.infoId));
    }

    /**
     * Chooses which menu objects clientState shows for the current view mode, life state and input
     * type.
     */
    private void updateCameraMode() {
        if (GameWorld.viewMode == 0) {
            if (GameScreen3.mainScene == GameScreen3.clientState) {
                // In path mode 3 the last saved menus are restored and the label cache cleared.
                if (GameMap.pathMode == 3) {
                    if (GameScreen3.clientState.x != GameScreen3.clientState.lastX
                            || GameScreen3.clientState.y != GameScreen3.clientState.lastY) {
                        GameScreen3.clientState.x = GameScreen3.clientState.lastX;
                        GameScreen3.clientState.y = GameScreen3.clientState.lastY;
                        labelCache = null;
                    }
                } else if (state == 4) {
                    // A dead character gets the death menu, except in path modes 1, 2, 10 and 11.
                    if (GameMap.pathMode != 1 && GameMap.pathMode != 2 && GameMap.pathMode != 10
                            && GameMap.pathMode != 11) {
                        if (!GameScreen3.hasPointerEvents) {
                            if (GameScreen3.clientState.x != GameScreen3.clientState.deathMenu) {
                                GameScreen3.clientState.x = GameScreen3.clientState.deathMenu;
                            }
                        } else if (GameScreen3.clientState.otherImages != GameScreen3.clientState.deathMenu) {
                            // On pointer devices the current death menu is shown and deathMenu is
                            // replaced by PanelPainter.cycle's result.
                            GameScreen3.clientState.otherImages = GameScreen3.clientState.deathMenu;
                            GameScreen3.clientState.deathMenu = PanelPainter.cycle(GameScreen3.clientState.deathMenu, 0);
                        }
                    }
                } else if (!GameScreen3.hasPointerEvents) {
                    // Alive without pointer input, the main menu pair is shown; on pointer
                    // devices, a leftover death or target menu is removed.
                    if (GameScreen3.clientState.x != GameScreen3.clientState.leftMainMenu) {
                        GameScreen3.clientState.x = GameScreen3.clientState.leftMainMenu;
                    }
                    if (GameScreen3.clientState.y != GameScreen3.clientState.menuSelectItem) {
                        GameScreen3.clientState.y = GameScreen3.clientState.menuSelectItem;
                    }
                } else if (GameScreen3.clientState.otherImages == GameScreen3.clientState.deathMenu
                        || GameScreen3.clientState.otherImages == GameScreen3.clientState.targetMenu) {
                    GameScreen3.clientState.otherImages = null;
                }
            }
        } else if (GameWorld.viewMode == 1) {
            // View mode 1 shows its own menu pair and clears the extra images.
            if (GameScreen3.clientState.x != GameScreen3.clientState.viewLeftMenu) {
                GameScreen3.clientState.x = GameScreen3.clientState.viewLeftMenu;
            }
            if (GameScreen3.clientState.y != GameScreen3.clientState.viewRightMenu) {
                GameScreen3.clientState.y = GameScreen3.clientState.viewRightMenu;
            }
            if (GameScreen3.clientState.otherImages != null) {
                GameScreen3.clientState.otherImages = null;
            }
        }
    }

    /**
     * Rules are checked in order and the first that decides wins: null, protected or dead targets
     * and restricted maps refuse, monsters are allowed unless they are party members with the same
     * pkMode, and kind 2 is always refused.
     */
    public final boolean canAttack(Actor3 other) {
        if (other != null && !other.isProtected() && other.state != 4) {
            if (GameScreen3.friendList.isRestricted()) {
                return false;
            }
            if (other.kind == 1) {
                if (other.isInParty() && pkMode == other.pkMode) {
                    return false;
                }
                return true;
            }
            if (other.kind == 2) {
                return false;
            }
            // With a team set, members led by this character are spared; teams 0 and 1 may attack
            // team 2, and team 2 may attack any team.
            if (team != -1) {
                if (other.team == team && other.leaderId == serverId) {
                    return false;
                }
                if ((team == 0 || team == 1) && other.team == 2) {
                    return true;
                }
                if (team == 2 && other.team != -1) {
                    return true;
                }
            }
            // A negative rank is never attackable by the rules below.
            if (other.rank < 0) {
                return false;
            }
            // pkMode 0 may attack anyone who reached this point; any mode may attack targets in pk
            // mode 0 or 1.
            if (pkMode == 0) {
                return true;
            }
            if (other.pkMode == 0) {
                return true;
            }
            if (other.pkMode == 1) {
                return true;
            }
            // Mode 2 attacks any non-negative mode; mode 3 does the same outside its own guild.
            if (pkMode == 2 && other.pkMode >= 0) {
                return true;
            }
            if (pkMode == 3) {
                boolean sameGuild = guild != null && other.guild != null && guild.id == other.guild.id;
                if (!sameGuild && other.pkMode >= 0) {
                    return true;
                }
            }
            // Modes 4 and up attack other non-negative modes whose status is not 2 or 3.
            if (pkMode >= 4 && other.pkMode >= 0 && other.pkMode != pkMode && other.status != 2
                    && other.status != 3) {
                return true;
            }
            // Mode 1 attacks only ids listed in allyIds.
            if (pkMode == 1) {
                for (int i = 0; i < allyIds.length; i++) {
                    if (other.serverId == allyIds[i]) {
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
     * Handles a finished cast: screen feedback, quest kill progress, completion of a matching
     * pending task, then sending the result.
     */
    public final void onCast(Command2 command, ObjectList targets) {
        fadeTicks = 70;
        if (GameWorld.controlMode == 2) {
            ScreenEffect.flash(false);
        }
        SpriteData entry;
        // Stops at the first entry that is not kind 1, so only a leading run of monster entries is
        // checked.
        for (int i = 0; i < targets.size() && (entry = (SpriteData) targets.get(i)).kind == 1; i++) {
            // Errors during quest counting are ignored so the cast result is still sent.
            if (entry.health <= 0) {
                // quest kill counting is best effort
                try {
                    Monster monster;
                    if ((monster = (Monster) Actor3.findActor(entry.id, (byte) 1)) != null) {
                        NpcEntry quest = null;
                        boolean exclusive = false;
                        // Active quests with an open kill objective for this monster type are
                        // searched. A later match replaces an earlier one unless a priority 1
                        // quest is found, which ends the search; with two ordinary matches, the
                        // second gets the kill.
                        for (int j = 0; j < equipmentSets.size() && !exclusive; j++) {
                            NpcEntry candidate;
                            if ((candidate = (NpcEntry) equipmentSets.get(j)).status == 1) {
                                for (int k = 0; k < candidate.objectives.size(); k++) {
                                    Objective objective;
                                    if ((objective = (Objective) candidate.objectives.get(k)).type == 1
                                            && objective.targetId == monster.typeId
                                            && objective.progress < objective.goal) {
                                        quest = candidate;
                                        if (candidate.priority == 1) {
                                            exclusive = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Only the first open matching objective gains one kill.
                        if (quest != null) {
                            for (int j = 0; j < quest.objectives.size(); j++) {
                                Objective objective;
                                if ((objective = (Objective) quest.objectives.get(j)).type == 1
                                        && objective.targetId == monster.typeId
                                        && objective.progress < objective.goal) {
                                    objective.progress++;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
        boolean fresh = true;
        int i = 0;
        while (i < GameWorld.activeTasks.size()) {
            Task task;
            // The first open task of the same command type, untargeted and cast by
            // GameWorld.localPlayer, takes these targets and is marked done.
            if ((task = (Task) GameWorld.activeTasks.get(i)).state != 0 || task.done || task.cancelled
                    || task.type != command.type || task.targetId != -1 || task.caster == null
                    || task.caster != GameWorld.localPlayer) {
                i++;
                continue;
            }
            task.setTargets(targets);
            task.pending = false;
            task.done = true;
            fresh = false;
            break;
        }
        // fresh tells the sender whether no pending task took the targets.
        CastSender.send(targets, this, fresh);
    }

    /**
     * A command takes precedence over an item; with both null the slot is left unchanged but still
     * refreshed.
     */
    public static void assignSlot(int slot, Command2 command, Item item) {
        if (command != null) {
            skillSlots[skillSet][slot].setSkill(command, command.icon);
        } else if (item != null) {
            skillSlots[skillSet][slot].setItem(item);
        }
        // The skill bar is not refreshed in path mode 4.
        if (GameMap.pathMode != 4) {
            SkillBar.refresh();
        }
    }

    public static void rebuildQuickSlots() {
        // Rebuilt only on pointer devices and only when learnedSpells exists.
        if (!GameScreen3.hasPointerEvents) {
            return;
        }
        if (learnedSpells == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new InventorySlot[6];
        }
        // All six entries are cleared first, so unused entries stay null.
        for (int i = 0; i < quickSlots.length; i++) {
            quickSlots[i] = null;
        }
        int count = 0;
        for (int i = 0; i < learnedSpells.size(); i++) {
            ItemInfo info;
            // Support spells with a non-negative slot are added in list order, and filling stops
            // at six.
            if ((info = (ItemInfo) learnedSpells.get(i)).slot >= 0 && info.type == 2) {
                Command2 command = new Command2(info.id, info.level);
                quickSlots[count] = new InventorySlot();
                command.buffId = info.buffId;
                quickSlots[count].setSkill(command, info.icon);
                count++;
            }
            if (count == 6) {
                return;
            }
        }
    }

    /**
     * Starts a buff timer. Non-fixed durations grow by half under effect 8 and then shrink by
     * bonusPercent in thousandths.
     */
    public static void addPlayerObject(int iconId, int duration, boolean fixed, byte kind) {
        BuffIcon icon = BuffIcon.getIcon(iconId);
        if (!fixed) {
            if (GameWorld.localPlayer.hasEffect((short) 8)) {
                duration += duration / 2;
            }
            // 2000 with effect 8 becomes 3000; at 200 it loses 600, giving 2400.
            duration -= duration * bonusPercent / 1000;
        }
        // Durations below 500 are raised to 500, fixed ones included.
        if (duration < 500) {
            duration = 500;
        }
        icon.startTime = GameScreen3.lastClockMillis;
        // Both values get 10 extra, so 2400 is stored as 2410.
        icon.remaining = duration + 10;
        icon.total = duration + 10;
        icon.kind = kind;
    }

    /**
     * Deducts the surcharged cost from energy, not from health.
     */
    public final void takeDamage(int cost) {
        energy -= adjustCost(cost);
    }

    /**
     * Fires one attack skill at most per call, keeping the character near home and picking a
     * monster when needed.
     */
    public final void autoAttack(boolean nextSkill) {
        if (!BattleStage.busy) {
            // Waits 500 ms after the last fired skill and does nothing while a behavior runs.
            if (GameScreen3.lastClockMillis - lastActionTime > 500L && behavior == null) {
                if (returningHome) {
                    // Returning ends within two tiles of home; the walk uses a path of at most 80
                    // steps, and a longer one is discarded.
                    if (Actor3.distanceBetween(posX, posY, homeX, homeY) <= GameMap.tileSize << 1) {
                        returningHome = false;
                    }
                    if (path == null && state == 0) {
                        GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
                        GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
                        path = GameScreen3.friendList.findPath(homeX / GameMap.tileSize, homeY / GameMap.tileSize,
                                posX / GameMap.tileSize, posY / GameMap.tileSize, 80, this);
                        if (path != null && path.length > 80) {
                            path = null;
                        }
                    }
                } else if (lastTarget == null || GameWorld.target == null || lastTarget != GameWorld.target) {
                    // The leash is checked only when the target changed. Beyond homeRange + 250
                    // the character always returns.
                    if ((targetDist = Actor3.distanceBetween(posX, posY, homeX, homeY)) <= homeRange + 250) {
                        // With homeRange 250, beyond 400 it keeps fighting only an engaged target
                        // at 10% health or less; beyond 250 only an engaged target below 95%
                        // health.
                        if (targetDist > homeRange + 150 && (GameWorld.target == null
                                || GameWorld.target.health > GameWorld.target.maxHealth / 10
                                || GameWorld.target.combatState == 0)) {
                            returningHome = true;
                        } else if (targetDist > homeRange && (GameWorld.target == null
                                || GameWorld.target.health
                                > GameWorld.target.maxHealth - GameWorld.target.maxHealth / 20
                                || GameWorld.target.combatState == 0)) {
                            returningHome = true;
                        }
                    } else {
                        returningHome = true;
                    }
                }
                // While returning no skill fires; after 200 frames of this the return is
                // abandoned.
                if (returningHome) {
                    blockedTicks++;
                    if (blockedTicks > 200) {
                        returningHome = false;
                    }
                    return;
                }
                blockedTicks = 0;
                Actor3 target;
                // A player target (kind 0) only needs to pass canAttack, and failing switches auto
                // play off.
                if ((target = GameWorld.target) != null && target.kind == 0
                        && (lastTarget == null || lastTarget.kind == 0)) {
                    if (!canAttack(target)) {
                        autoMoveState = 0;
                        return;
                    }
                } else {
                    // Otherwise a usable monster is required; without one, the nearest monster is
                    // targeted and action 24 is sent for it.
                    if (target == null || target.isProtected() || target.kind != 1 || target.deathDone
                            || target.health <= 0) {
                        stopMoving();
                        if (GameWorld.target != null) {
                            if (GameWorld.target.kind != 1) {
                                return;
                            }
                            GameWorld.sendAction((short) 24, 0, GameWorld.target.posX, GameWorld.target.posY,
                                    GameWorld.target.serverId, GameWorld.target.kind, (byte) 0, null);
                            BattleScreen.targetChosen = true;
                        }
                    }
                    Actor3 current;
                    if ((current = GameWorld.target) == null || current.kind != 1) {
                        return;
                    }
                }
                // Normal mode tries slots starting at rotation and wrapping. Only off-cooldown,
                // affordable, non-support skills fire, and the target's handler does the firing.
                int length = skillSlots[0].length;
                for (int i = 0; i < length; i++) {
                    int index = (i + rotation) % length;
                    // In nextSkill mode only slot rotation % length is tried, rotation comes from
                    // GameUpdater.nextRotation, and the loop ends after one try.
                    if (nextSkill) {
                        index = rotation % length;
                        rotation = GameUpdater.nextRotation();
                    }
                    InventorySlot entry;
                    ItemInfo info;
                    if ((entry = skillSlots[skillSet][index]).skill != null
                            && BuffIcon.getIcon(entry.skill.buffId).isExpired()
                            && (info = ItemInfo.findById(entry.skill.infoId)) != null && info.type != 2
                            && adjustCost(info.price) <= energy) {
                        GameWorld.target.onSkillKey(index);
                        lastActionTime = GameScreen3.lastClockMillis;
                        // The next search starts after the fired slot; the value can equal length,
                        // which the modulo wraps to 0.
                        if (!nextSkill) {
                            rotation = index + 1;
                        }
                        return;
                    }
                    if (nextSkill) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Home is reset to GameWorld.localPlayer's position only when auto play actually turns on, so
     * repeated enables keep the first anchor.
     */
    public static void setAutoTarget(boolean enable) {
        if (enable) {
            if (autoMoveState != defaultMode) {
                autoMoveState = defaultMode;
                homeX = GameWorld.localPlayer.posX;
                homeY = GameWorld.localPlayer.posY;
            }
        } else if (autoMoveState > 0) {
            autoMoveState = 0;
        }
    }

    private boolean hasEffect(short type) {
        for (int i = 0; i < effects.size(); i++) {
            if (((StatusEffect) effects.get(i)).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocking means effect type 1 or 8, or debuff type 1, which differs from the 1 and 5 set
     * castSkill checks.
     */
    public final boolean hasBlockingState() {
        for (int i = 0; i < effects.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) effects.get(i)).type == 1 || effect.type == 8) {
                return true;
            }
        }
        for (int i = 0; i < debuffs.size(); i++) {
            Debuff debuff;
            if ((debuff = (Debuff) debuffs.get(i)) != null && debuff.type == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks off a door tile after warping. Setting the target to the current position makes the
     * path follower take the first waypoint at once.
     */
    public final void walkOut() {
        targetX = posX;
        targetY = posY;
        // Warp mode 1 tries the tile below-left of the door, then below-right, each with a 20-step
        // limit. If both fail, the character is placed below-left directly.
        if (warpMode == 1) {
            int x = doorX - 24;
            int y = doorY + 24;
            path = GameScreen3.friendList.findPath(x / GameMap.tileSize, y / GameMap.tileSize,
                    posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int otherX = doorX + 24;
                int otherY = doorY + 24;
                path = GameScreen3.friendList.findPath(otherX / GameMap.tileSize, otherY / GameMap.tileSize,
                        posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = doorX - 24;
                posY = doorY + 24;
            }
        } else if (warpMode == 3) {
            // Warp mode 3 does the same above the door, 48 up; other modes only reset the target.
            int x = doorX - 24;
            int y = doorY - 48;
            path = GameScreen3.friendList.findPath(x / GameMap.tileSize, y / GameMap.tileSize,
                    posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int otherX = doorX + 24;
                int otherY = doorY - 48;
                path = GameScreen3.friendList.findPath(otherX / GameMap.tileSize, otherY / GameMap.tileSize,
                        posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = doorX - 24;
                posY = doorY - 48;
            }
        }
    }

    /**
     * Walks onto the door tile within 20 steps, or is placed on it directly.
     */
    public final void walkToDoor() {
        targetX = posX;
        targetY = posY;
        int x = doorX;
        int y = doorY;
        path = GameScreen3.friendList.findPath(x / GameMap.tileSize, y / GameMap.tileSize,
                posX / GameMap.tileSize, posY / GameMap.tileSize, 20, this);
        // Following starts from the second path entry.
        GameWorld.localPlayer.pathIndex = 1;
        if (path == null || path.length > 20) {
            path = null;
            posX = doorX;
            posY = doorY;
        }
    }

    public final void resetView() {
        if (MapView.zoomed) {
            MapView.zoomTo(GameScreen3.mapView.centerX, GameScreen3.mapView.centerY);
        } else {
            MapView.centerOn(GameScreen3.mapView.centerX, GameScreen3.mapView.centerY);
        }
        viewOffset = 0;
    }

    /**
     * Walks toward a world position within 30 steps; there is no fallback, so the path may stay
     * null.
     */
    public final void walkTo(int x, int y) {
        targetX = posX;
        targetY = posY;
        path = GameScreen3.friendList.findPath(x / GameMap.tileSize, y / GameMap.tileSize,
                posX / GameMap.tileSize, posY / GameMap.tileSize, 30, this);
        GameWorld.localPlayer.pathIndex = 1;
    }

    /**
     * Reports kind 7 items from allyUnits with source 1.
     */
    public static void sendBagItems() {
        for (int i = 0; i < allyUnits.size(); i++) {
            Item item;
            if ((item = (Item) allyUnits.get(i)).kind == 7) {
                MessageSender.getInstance().sendItemInfo((byte) 1, item.itemId, item.kind, item.charges);
            }
        }
    }

    /**
     * Reports kind 7 items from enemyUnits with source 2.
     */
    public static void sendStorageItems() {
        for (int i = 0; i < enemyUnits.size(); i++) {
            Item item;
            if ((item = (Item) enemyUnits.get(i)).kind == 7) {
                MessageSender.getInstance().sendItemInfo((byte) 2, item.itemId, item.kind, item.charges);
            }
        }
    }

    /**
     * Reports kind 4 items from allyUnits whose ids fall in 44..79 or 362..367.
     */
    public static void sendBagPotions() {
        for (int i = 0; i < allyUnits.size(); i++) {
            Item item;
            if ((item = (Item) allyUnits.get(i)).kind == 4
                    && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                MessageSender.getInstance().sendItemInfo((byte) 1, item.itemId, item.kind, item.charges);
            }
        }
    }

    /**
     * Same id filter as sendBagPotions, read from enemyUnits with source 2.
     */
    public static void sendStoragePotions() {
        for (int i = 0; i < enemyUnits.size(); i++) {
            Item item;
            if ((item = (Item) enemyUnits.get(i)).kind == 4
                    && (item.itemId >= 44 && item.itemId <= 79 || item.itemId >= 362 && item.itemId <= 367)) {
                MessageSender.getInstance().sendItemInfo((byte) 2, item.itemId, item.kind, item.charges);
            }
        }
    }

    /**
     * Clearing the press stamps means keys still held are stamped again, in order, on the next
     * input frame.
     */
    public final void resetState() {
        keyOrder = new int[]{-1, -1, -1, -1};
        super.resetState();
    }

    /**
     * The frame index wraps to 0 past the end of frameTable and stays at 0 while a menu is open.
     */
    public final void idleAnimate() {
        if (fadeTicks > 0) {
            fadeTicks--;
        }
        if (frame > frameTable.length - 1) {
            frame = 0;
        }
        if (inMenu) {
            frame = 0;
        }
        displayFrame = frameTable[frame];
    }

    /**
     * A base of 100 with a step of 50 gives 150; an empty goldBag drops the step so the value
     * becomes 100.
     */
    public static void updateBonus() {
        if (goldBag.size() == 0) {
            bonusStep = 0;
        }
        bonusPercent = (short) (bonusStep + bonusBase);
    }

    /**
     * Loses one charge per second of clock time.
     */
    public final void updateTimers() {
        if (charges > 0 && (int) (GameScreen3.lastClockMillis - lastChargeTime) > 1000) {
            charges--;
            // Advancing by exactly 1000 rather than to the current clock lets a 3500 ms lag take
            // three charges over the next three frames.
            lastChargeTime += 1000L;
        }
    }

    /**
     * Interrupts any behavior, then queues a command with id -1 aimed at this character at its
     * current health.
     */
    public final void performAction(byte action, short skill, short value) {
        if (behavior != null) {
            behavior.interact();
        }
        ObjectList targets = new ObjectList();
        SpriteData self;
        (self = new SpriteData(serverId, kind)).setPlacement(0, health, 0);
        targets.add(self);
        Command2 command;
        (command = new Command2((short) -1, skill)).setAction(action, skill, value);
        enqueueCommand(command, targets);
    }

    public final void addSpawnEffect(Effect effect) {
        for (int i = 0; i < particles.size(); i++) {
            // Removes every particle of the same type, stepping the index back after each removal,
            // and marks matching kind 9 rewards as selected.
            if (((Effect) particles.get(i)).type == effect.type) {
                particles.remove(i);
                short type = effect.type;
                for (int j = 0; j < BattleScreen.rewardList.size(); j++) {
                    Item item;
                    if ((item = (Item) BattleScreen.rewardList.get(j)).kind == 9 && item.itemId == type) {
                        item.selected = true;
                    }
                }
                i--;
            }
        }
        // The new effect is placed relative to this character before it is stored.
        effect.setOffset(this);
        particles.add(effect);
        Item reward;
        // A reward entry with value 1000 is added, and its sprite offset starts a fixed timer for
        // the effect's duration.
        BattleScreen.addRewardItem(reward = new Plant(effect.variant, effect.type, 1000));
        addPlayerObject(reward.spriteOffset, effect.duration, true, (byte) 0);
    }

    /**
     * Zeroes or nulls every static field; reset() and most other methods need initStatics (through
     * cinitclone) to run again before use. Defaults differ from initStatics, for example
     * defaultMode 0 and introDone false.
     */
    public static void clears() {
        Player2.introDone = false;
        Player2.inMenu = false;
        Player2.autoMoveState = 0;
        Player2.skillSet = 0;
        Player2.autoTargetMode = 0;
        Player2.defaultMode = 0;
        Player2.hasBonus = 0;
        Player2.lastMode = 0;
        Player2.sightRange = 0;
        Player2.maxRange = 0;
        Player2.startLevel = 0;
        Player2.coins = 0;
        Player2.allyUnits = null;
        Player2.enemyUnits = null;
        Player2.neutralUnits = null;
        Player2.unitPool = null;
        Player2.allyIds = null;
        Player2.pendingAllyIds = null;
        Player2.skillKeys = null;
        Player2.skillCooldowns = null;
        Player2.skillSlots = null;
        Player2.quickSlots = null;
        Player2.statusMap = null;
        Player2.spellEffects = null;
        Player2.savedIds = null;
        Player2.learnedSpells = null;
        Player2.equipmentSets = null;
        Player2.projectiles = null;
        Player2.hitEffects = null;
        Player2.tierA = 0;
        Player2.tierB = 0;
        Player2.tierC = 0;
        Player2.tierD = 0;
        Player2.chatTitle = null;
        Player2.chatLog = null;
        Player2.gameOver = false;
        Player2.minLevel = 0;
        Player2.maxLevel = 0;
        Player2.currentQuest = null;
        Player2.questSlots = null;
        Player2.routeIndex = 0;
        Player2.routeLimit = 0;
        Player2.routeStep = 0;
        Player2.lastTargetId = 0;
        Player2.lastItemId = 0;
        Player2.statA = 0;
        Player2.statB = 0;
        Player2.statC = 0;
        Player2.statD = 0;
        Player2.statE = 0;
        Player2.statF = 0;
        Player2.goldBag = null;
        Player2.expBag = null;
        Player2.itemBag = null;
        Player2.introTimeoutDone = false;
        Player2.introTimer = 0;
        Player2.levelTable = null;
        Player2.menuLabels = null;
        Player2.musicOn = false;
        Player2.autoPickup = false;
        Player2.homeX = 0;
        Player2.homeY = 0;
        Player2.returningHome = false;
        Player2.homeRange = 0;
        Player2.bonusBase = 0;
        Player2.bonusStep = 0;
        Player2.bonusPercent = 0;
        Player2.bonusTimer = 0;
        Player2.costPercent = 0;
        Player2.guardPet = null;
        Player2.turnPending = false;
        Player2.mazeState = 0;
        Player2.bossSpawned = false;
        Player2.rotation = 0;
        Player2.targetDist = 0;
        Player2.clockTicks = 0L;
        Player2.clockStep = 0L;
        Player2.stageState = 0;
        Player2.stageTicks = 0;
    }
}
