/*
 * Implements the locally controlled player character. Each frame, onShow slides the player around
 * walls and pushes it out of blocked tiles, then handles death, path following, auto-potions,
 * auto-attack, auto-pickup, target choice, buff countdowns and an automatic return-to-anchor
 * sequence, and finally hands over to the base class. tick handles the mounted lane-runner scene
 * separately. Static fields hold state for the whole session: inventory lists, the action-slot
 * bars, buff icons, the auto-target mode and its anchor point. initStaticState fills them when the
 * class loads, and clears resets them to null or zero. Slot presses and auto-skill use reach
 * useEquipment, which checks cooldown, map area, mana and blocking effects before starting a
 * ChaseBehavior.
 */
package game23;

import java.util.Enumeration;

public final class Player2
        extends PlayerBase {

    /**
     * Counts consecutive findNearestTarget calls that found no monster; a successful search resets
     * it to 0.
     */
    private int idleTicks = 0;
    /**
     * Set by initStaticState and cleared by clears. While false, handleInput ignores movement
     * keys; the first onShow with no active path sets it and records the home position.
     */
    public static boolean initialized;
    /**
     * When set, slot presses go to the server instead of being cast locally, the nameplate is
     * hidden, the idle animation stays on frame 0 and the auto features in onShow are skipped.
     */
    public static boolean dead;
    /**
     * A value of 0 turns auto-targeting off. Any positive value lets onShow call autoAttack, and
     * the value 2 makes autoAttack take exactly one slot in rotation per call. setTargetMode only
     * ever switches it between 0 and defaultMode.
     */
    public static byte targetMode;
    public static byte activeBar;
    public static byte autoMode;
    /**
     * The value that setTargetMode(true) copies into targetMode; initStaticState starts it at 1.
     */
    public static byte defaultMode;
    /**
     * When non-zero, a dead player sends a one-byte message each time reviveTimer runs out.
     */
    public static byte reviveEnabled;
    public static byte autoTargetId;
    /**
     * Maximum distance for auto-targeting, cycling and loot pickup. selectTarget drops an existing
     * target only beyond targetRange + 29999.
     */
    public static int targetRange;
    public static int spareCounter;
    public static int spareLimit;
    public static int spareTimer;
    /**
     * Holds Gear items. findAutoPotion and the send* helpers scan it, and its size is compared
     * with inventoryLimit.
     */
    public static ObjectList inventory;
    public static ObjectList storage;
    public static ObjectList auctionItems;
    public static ObjectList mailItems;
    /**
     * allies is read by isAttackable for stance 1. Writers fill pendingAllies, and the next onShow
     * copies it into a fresh allies array and nulls it, so the list is swapped whole between
     * frames.
     */
    public static short[] allies;
    public static short[] pendingAllies;
    public static byte[] slotFlags;
    public static byte[] slotLevels;
    /**
     * Indexed [bar][slot]. The constructor builds 2 bars of 6 SlotHolders, and activeBar selects
     * the row used for casting.
     */
    public static SlotHolder[][] actionSlots;
    /**
     * Six touch-only slots, rebuilt from learnedSpells by refreshQuickSlots; entries may be null.
     */
    public static SlotHolder[] quickSlots;
    /**
     * Maps string keys to BuffIcon. onShow counts each icon's remaining time down by the real
     * milliseconds elapsed.
     */
    public static KeyValueStore buffIcons;
    public static ImageLoader[] iconImages;
    public static short[] spareShorts;
    public static ObjectList learnedSpells;
    public static ObjectList activeNpcs;
    public static ObjectList recentHits;
    public static ObjectList spareList;
    public static byte spareMode;
    public static byte sparePercent;
    public static byte spareFlag;
    public static byte spareFlag2;
    public static String noticeText;
    public static String logText;
    public static boolean spareBool;
    public static short spareShort1;
    public static short spareShort2;
    public static Npc activeNpc;
    public static Rental[] rentalSlots;
    /**
     * Index into Character2.spawnPoints of the destination last picked by updateRoaming; the next
     * pick tries to avoid it.
     */
    public static int lastPatternIndex;
    /**
     * When the inventory reaches this many items, the auto-pickup block sets cannotEscape.
     */
    public static int inventoryLimit;
    public static int spareLimit2;
    public static int spareId1;
    public static int spareId2;
    public static short spareShort3;
    public static short spareShort4;
    public static short spareShort5;
    public static short spareShort6;
    public static short spareShort7;
    public static short spareShort8;
    public static ObjectList passiveSkills;
    public static ObjectList reserveA;
    public static ObjectList reserveB;
    /**
     * warmupTicks counts frames until warmupDone turns true after 61 frames; clears rewinds both.
     */
    private static boolean warmupDone;
    private static int warmupTicks;
    public static int[][] skillTable;
    public static String[] labelTexts;
    public static boolean autoPotionOn;
    public static boolean autoPickupOn;
    /**
     * Player position recorded when auto-targeting switches on. autoAttack walks back toward it,
     * and the questState sequence paths to it.
     */
    public static int anchorX;
    public static int anchorY;
    /**
     * True while autoAttack is walking back to the anchor instead of fighting.
     */
    private static boolean pathing;
    /**
     * Leash radius in pixels around the anchor; autoAttack adds 150 and 250 to it for its wider
     * thresholds.
     */
    private static int pathRange;
    public static short passiveBonusA;
    public static short passiveBonusB;
    /**
     * Per-mille reduction of timed buff durations in showBuff, recomputed by updatePassiveBonus.
     */
    private static short damageReduction;
    /**
     * Frames left until the next revive message while dead; reloaded to 100 after each send.
     */
    private static short reviveTimer;
    /**
     * Per-mille surcharge applied to every mana cost by adjustCost; negative values lower costs.
     */
    public static short costBonus;

    /**
     * Gives every static field its starting value and allocates fresh lists, so it must run before
     * onShow or any static helper touches inventory, buffIcons or the other collections. The
     * static initializer calls it once, and it has to be called again after clears.
     */
    public static void initStaticState() {
        initialized = true;
        Player2.dead = false;
        Player2.targetMode = 0;
        Player2.activeBar = 0;
        Player2.autoMode = 0;
        Player2.defaultMode = 1;
        Player2.reviveEnabled = 0;
        Player2.autoTargetId = -1;
        Player2.targetRange = 29999;
        Player2.spareLimit = 10;
        Player2.spareTimer = 0;
        inventory = new ObjectList((byte) 0);
        storage = new ObjectList((byte) 0);
        auctionItems = new ObjectList((byte) 0);
        mailItems = new ObjectList((byte) 0);
        allies = new short[5];
        slotFlags = new byte[4];
        slotLevels = new byte[4];
        buffIcons = new KeyValueStore();
        iconImages = new ImageLoader[5];
        learnedSpells = new ObjectList((byte) 0);
        activeNpcs = new ObjectList((byte) 0);
        recentHits = new ObjectList((byte) 0);
        spareList = new ObjectList((byte) 0);
        Player2.spareMode = 0;
        Player2.sparePercent = 10;
        Player2.spareFlag = 0;
        Player2.noticeText = "";
        Player2.logText = "";
        Player2.spareBool = false;
        Player2.spareShort1 = 0;
        Player2.spareShort2 = -1;
        Player2.activeNpc = null;
        rentalSlots = new Rental[2];
        Player2.lastPatternIndex = 0;
        Player2.inventoryLimit = 40;
        Player2.spareLimit2 = 10;
        Player2.spareId1 = -1;
        Player2.spareId2 = -1;
        Player2.spareShort3 = 0;
        Player2.spareShort4 = 0;
        Player2.spareShort5 = 0;
        Player2.spareShort6 = 0;
        Player2.spareShort7 = 0;
        Player2.spareShort8 = 0;
        passiveSkills = new ObjectList((byte) 0);
        reserveA = new ObjectList((byte) 0);
        reserveB = new ObjectList((byte) 0);
        // Two rows of seven ints; the first row lists fixed values and the second starts zeroed.
        skillTable = new int[][]{{0, 2, 3, 4, 10, 11, 14}, new int[7]};
        labelTexts = new String[]{"", "", "", "", "", ""};
        autoPotionOn = true;
        autoPickupOn = true;
        pathing = false;
        pathRange = 250;
        passiveBonusA = 0;
        passiveBonusB = 0;
        damageReduction = 0;
        reviveTimer = 100;
        Player2.costBonus = 0;
        horse = null;
        int[] jumpTable = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 1, 1};
        laneChangeRequested = false;
        horseStage = 0;
        cannotEscape = false;
        rotationIndex = 0;
        targetDistance = 0;
        questState = (byte) 0;
        questTicks = 0;
    }

    static {
        // Runs when the class loads, so the static state is ready before the first Player2 is
        // constructed.
        Static.regClass(67);
        cinitclone();
    }

    public static void cinitclone() {
        IntCollector.add(27);
        Player2.initStaticState();
    }

    /**
     * Once exiting is set, onShow counts exitTicks; from the 88th frame onward, each frame turns
     * auto-targeting off on the state manager and sends status 3.
     */
    public int exitTicks = 0;
    public boolean exiting = false;
    /**
     * When non-null, drawAll paints this enemy's effects, badge and status around the player and
     * bobs the player sprite by verticalSpeed.
     */
    public static Enemy horse;
    /**
     * Runner lanes run from 0 to 3, and a lane's y is RunnerScene.spawnBaseY - 48 + lane * 24.
     * targetLane is where the player wants to be and currentLane where the slide began.
     */
    public int targetLane = 2;

    public int currentLane = 2;
    /**
     * laneSwitchTicks counts the frames left in a lane slide; laneCooldown blocks random lane
     * wandering for 50 frames after a switch.
     */
    private int laneSwitchTicks = 0;
    private int laneCooldown = 0;
    public int horseTicks = 0;

    /**
     * In tick, horseState 0 or 2 dodges obstacles, while 1 stops in front of one.
     */
    public int horseState = 0;
    public static boolean laneChangeRequested;

    /**
     * Runner progress shared by tick: 0 running, 1 backing off, 2 finishing, 11 after reporting,
     * 12 riding off screen.
     */
    public static int horseStage;
    public int spareTicks = 0;

    /**
     * Cached potion choices for health (A) and mana (B). onShow searches again when the cache is
     * empty, used up, or 500 frames old.
     */
    public Gear autoPotionA;
    public Gear autoPotionB;
    private int potionTicksA = 0;
    private int potionTicksB = 0;
    /**
     * Set when the inventory is full. It stops type 3 loot from being picked up, and while set,
     * the 200-frame check shows the full-inventory message and skips the auto block.
     */
    public static boolean cannotEscape;
    public boolean moveRequested = false;
    private int moveCounter = 0;
    /**
     * Each entry holds the press order of one direction key (left, up, right, down), or -1 if the
     * key is not held; the highest stamp decides the direction.
     */
    private int[] moveKeys = new int[]{-1, -1, -1, -1};
    /**
     * Index in GameScreen2.entities where the next selectTarget scan starts, so equally good
     * candidates are visited in turn.
     */
    private int targetScanOffset = 0;
    /**
     * Time of the last skill fired by autoAttack; later calls wait until 500 ms have passed.
     */
    private long lastPotionTime = 0L;

    /**
     * Next action-slot index autoAttack tries; wraps modulo the bar length.
     */
    public static int rotationIndex;

    /**
     * Target of the last type3 1 or 4 cast. autoAttack skips its leash check while that target is
     * still selected.
     */
    public Character2 lastAttackTarget = null;
    private int pathWaitTicks = 0;

    private static int targetDistance;

    /**
     * tickTime eases down to the player's minTickTime in steps of tickStep; tickStep is 0 when no
     * easing is in progress.
     */
    public static long tickTime;
    private static long tickStep;

    /**
     * Automatic return sequence: 0 decides, 1 starts a path to the anchor, 2 waits for arrival, 5
     * keeps auto-targeting alive, 4 is idle.
     */
    public static byte questState;
    private static int questTicks;

    /**
     * Creates a 100/100 player in the middle of the screen. It also reallocates the static
     * actionSlots and quickSlots, so constructing a second Player2 wipes the shared slot bars.
     */
    public Player2() {
        this.bodyHeight = 52;
        this.bodyWidth = 26;
        this.setHitBox(7, 7);
        this.x = GameScreen.screenWidth / 2;
        this.y = GameScreen.screenHeight / 2;
        this.health = 100;
        this.mana = 100;
        this.maxHealth = 100;
        this.maxMana = 100;
        this.stamina = 0;
        this.comboCount = 0;
        this.state = 0;
        actionSlots = new SlotHolder[2][];
        quickSlots = new SlotHolder[6];
        for (int i = 0; i < actionSlots.length; ++i) {
            actionSlots[i] = new SlotHolder[6];
            for (int j = 0; j < actionSlots[i].length; ++j) {
                actionSlots[i][j] = new SlotHolder();
            }
        }
        this.slotBindings = new short[]{4, 5, 6, 7};
        this.slotCounts = new int[2];
        this.combatFlags = 0;
    }

    /**
     * Draws the player unless viewMode is 1. In state 4 it shows a grave plus the walking sprite,
     * or in spirit mode an animated spirit sprite; otherwise the normal body. A nameplate follows
     * for a living player.
     */
    @Override
    public final void drawSelf(Painter g) {
        if (GameScreen2.viewMode == 1) {
            return;
        }
        if (this.state == 4) {
            if (!this.spiritMode) {
                g.drawImage(Character2.graveImage, this.renderX + 1, this.renderY, 3);
                this.drawWalking(g, this.renderX, this.renderY - this.renderOffset);
            } else {
                if (TileMap.pathMode != 4) {
                    this.drawShadow(g, this.x);
                }
                // The spirit frame advances every 5 ticks: frameIndex 23 with a 4-frame sheet
                // gives 23 / 5 % 4 = 0, and frameIndex 27 gives 5 % 4 = 1. verticalSpeed / 10 adds
                // a small horizontal offset.
                g.drawRegion(PanelRenderer.spiritSheet.image, 0, this.frameIndex / 5 % PanelRenderer.spiritSheet.frameCount * PanelRenderer.spiritSheet.frameWidth, PanelRenderer.spiritSheet.frameHeight, PanelRenderer.spiritSheet.frameWidth - 2 + this.verticalSpeed / 10, 0, this.x - 4, this.y - this.jumpHeight, 36);
            }
        } else {
            this.drawBody(g, 0);
        }
        if (!Player2.dead && GameScreen2.particlesEnabled != 1) {
            this.drawNameplate(g, (byte) 0, 0);
        }
        // Prints the current "x - y" coordinates under the player when GameScreen2.allowEquip is
        // set.
        if (GameScreen2.allowEquip) {
            Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(this.x)).append(" - ").append(this.y).toString(), this.x, this.y + 5, 2);
        }
    }

    /**
     * Layers the player in a fixed back-to-front order: back, shadow or mount, lower layer, body,
     * the other entities, walking sprite, mount status, upper and front layers. Changing the order
     * changes what overlaps what.
     */
    @Override
    public final void drawAll(Painter g) {
        this.drawBack(g);
        // Vertical draw position. A mounted, non-jumping player bobs by verticalSpeed / 10 instead
        // of by jumpHeight.
        int py = this.y - this.jumpHeight;
        if (horse != null) {
            horse.paintEffects(g);
            if (this.jumpHeight == 0) {
                py = this.y - this.verticalSpeed / 10;
            }
            horse.paintBadge(g);
        } else if (!this.hidden) {
            this.drawShadow(g, this.x - this.spriteOffset);
        }
        if (!this.hidden) {
            this.drawLowerLayer(g, this.x - this.spriteOffset, py);
            this.drawBodyLayer(g);
            int count = GameScreen2.entities.size();
            // Other entities are drawn from last to first at count * 7 pixels right of the player,
            // and count drops only for drawn entities. With [A, player, B], B is drawn at +21 and
            // A at +14. Each one also takes on the player's facing.
            for (int i = GameScreen2.entities.size() - 1; i >= 0; --i) {
                Character2 entity = (Character2) GameScreen2.entities.get(i);
                if (entity == this) continue;
                entity.spriteDir = this.spriteDir;
                entity.drawAt(g, this.x - this.spriteOffset + count * 7, py);
                --count;
            }
            this.drawWalking(g, this.x - this.spriteOffset, py);
        }
        if (horse != null) {
            horse.paintStatus(g);
        }
        if (!this.hidden) {
            this.drawUpperLayer(g, this.x - this.spriteOffset, py);
            this.drawFrontLayer(g);
        }
    }

    /**
     * Per-frame update of the local player. The order matters: motion is resolved and corrected
     * first, then death, path following and the auto features, and super.onShow runs last so it
     * sees the final dx, dy and state.
     */
    @Override
    public final void onShow() {
        GameHud.tick();
        if (this.skillRate != 0) {
            this.updateBehavior();
        }
        this.checkStuck();
        // While a type 1 or 8 skill or a sheet-1 effect is active, the player cannot move. Any
        // chase keeps engaging and the walking path is dropped.
        if (this.isBusy()) {
            this.dx = 0;
            this.dy = 0;
            if (this.state == 1) {
                this.state = 0;
            }
            if (this.activeChase != null) {
                if (this.activeChase.finished) {
                    this.activeChase = null;
                } else {
                    this.activeChase.engage();
                    // The hint cooldown restarts only when a new hint period begins, not on every
                    // busy frame.
                    if (this.hintFrames <= 0) {
                        this.hintCooldown = 20;
                    }
                    this.hintFrames = 150;
                }
            }
            if (this.path != null) {
                this.path = null;
            }
            // Holding skill 1 keeps the player facing its previous direction.
            if (this.hasSkill((short) 1)) {
                this.direction = this.lastDirection;
            }
        }
        this.updateMovement();
        if (this.state != 2 && !this.returning) {
            if (this.skillRate == 0) {
                // When the next step lands on a tile of walkability 1, the move is turned into a
                // slide along the wall. Tiles of value 0 or 2 count as open.
                if (GameCanvas.loginScreen.getWalkable(this.x + this.dx, this.y + this.dy) == 1) {
                    // blocked: try to slide around the obstacle
                    Character2 mover = this;
                    TileMap map = GameCanvas.loginScreen;
                    int nextX = mover.x + mover.dx;
                    // Tile index of the destination point; % widthTiles gives its column. With
                    // widthTiles 50, column 3 on row 2 gives 103, and 103 % 50 = 3, which guards
                    // the left and right map edges.
                    int tileIndex = (mover.y + mover.dy) / TileMap.tileSize * map.widthTiles + nextX / TileMap.tileSize;
                    // Vertical move: try sliding left if the neighbouring column is open at both
                    // the destination row and the current row, otherwise right. If neither is
                    // open, the vertical motion is dropped.
                    if (mover.dy != 0) {
                        if (tileIndex % GameCanvas.loginScreen.widthTiles > 0 && (GameCanvas.loginScreen.getWalkable(mover.x + mover.dx
                                - TileMap.tileSize, mover.y + mover.dy) == 0
                                || GameCanvas.loginScreen.getWalkable(mover.x + mover.dx - TileMap.tileSize,
                                mover.y + mover.dy) == 2) && (GameCanvas.loginScreen.getWalkable(mover.x + mover.dx
                                - TileMap.tileSize, mover.y) == 0 || GameCanvas.loginScreen.getWalkable(mover.x
                                + mover.dx - TileMap.tileSize, mover.y) == 2)) {
                            mover.dx = -mover.moveSpeed;
                            mover.direction = 0;
                            mover.dy = 0;
                        } else if (tileIndex % GameCanvas.loginScreen.widthTiles < GameCanvas.loginScreen.widthTiles - 1
                                && (GameCanvas.loginScreen.getWalkable(mover.x + mover.dx + TileMap.tileSize,
                                mover.y + mover.dy) == 0 || GameCanvas.loginScreen.getWalkable(mover.x + mover.dx
                                + TileMap.tileSize, mover.y + mover.dy) == 2)
                                && (GameCanvas.loginScreen.getWalkable(mover.x + mover.dx + TileMap.tileSize, mover.y)
                                == 0 || GameCanvas.loginScreen.getWalkable(mover.x + mover.dx + TileMap.tileSize,
                                mover.y) == 2)) {
                            mover.dx = mover.moveSpeed;
                            mover.direction = 2;
                            mover.dy = 0;
                        } else {
                            mover.dy = 0;
                        }
                    } else if (mover.dx != 0) {
                        if (GameCanvas.loginScreen.getWalkable(mover.x + mover.dx,
                                mover.y + mover.dy - TileMap.tileSize) != 0
                                && GameCanvas.loginScreen.getWalkable(mover.x + mover.dx,
                                mover.y + mover.dy - TileMap.tileSize) != 2
                                || GameCanvas.loginScreen.getWalkable(mover.x, mover.y + mover.dy - TileMap.tileSize)
                                != 0 && GameCanvas.loginScreen.getWalkable(mover.x,
                                mover.y + mover.dy - TileMap.tileSize) != 2) {
                            if ((GameCanvas.loginScreen.getWalkable(mover.x + mover.dx,
                                    mover.y + mover.dy + TileMap.tileSize) == 0
                                    || GameCanvas.loginScreen.getWalkable(mover.x + mover.dx,
                                    mover.y + mover.dy + TileMap.tileSize) == 2)
                                    && (GameCanvas.loginScreen.getWalkable(mover.x,
                                    mover.y + mover.dy + TileMap.tileSize) == 0
                                    || GameCanvas.loginScreen.getWalkable(mover.x,
                                    mover.y + mover.dy + TileMap.tileSize) == 2)) {
                                mover.dy = mover.moveSpeed;
                                mover.direction = 3;
                            }
                        } else {
                            mover.dy = -mover.moveSpeed;
                            mover.direction = 1;
                        }
                        mover.dx = 0;
                    }
                    // A fully blocked player returns to idle, unless it is in state 4.
                    if (mover.dx == 0 && mover.dy == 0 && mover.state != 4) {
                        mover.state = 0;
                    }
                } else if (TileMap.pathMode == 4) {
                    Character2 mover = this;
                    Character2 blocked = this;
                    if (mover.mount != null && mover.id == mover.mount.id) {
                        mover.mount.moveStep(mover.dx, mover.dy);
                        for (int i = 0; i < GameScreen2.entities.size(); i++) {
                            Character2 other;
                            if ((other = (Character2) GameScreen2.entities.get(i)) != mover && other.mount != null
                                    && other.id == other.mount.id
                                    && Character2.isNearView(other.x, other.y, 50, 50)) {
                                other.mount.moveStep(0, 0);
                                if (TrigMath.intersects(mover.mount, other.mount) && (mover.dx > 0
                                        && mover.x < other.x || mover.dx < 0 && mover.x > other.x
                                        || mover.dy > 0 && mover.y <= other.y
                                        || mover.dy < 0 && mover.y > other.y)) {
                                    if (blocked.state != 4) {
                                        blocked.state = 0;
                                    }
                                    blocked.dx = 0;
                                    blocked.dy = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // If the player ends up standing still on a blocked tile, it searches in a spiral
                // for an open spot. Positions are multiplied by 1000 before adding the TrigMath
                // offsets and divided back afterwards.
                if (this.dx == 0 && this.dy == 0
                        && TileMap.isUnitStep(GameCanvas.loginScreen.getWalkable(this.x, this.y))) {
                    // stuck inside a blocked tile: search outward in a spiral for a free spot
                    int radius = 24;
                    int baseX = this.x * 1000;
                    int baseY = this.y * 1000;
                    int angle = 0;
                    int found;
                    do {
                        found = 0;
                        int px = baseX + TrigMath.cos(angle) * radius;
                        int py = baseY + TrigMath.sin(angle) * radius;
                        int tile;
                        if (px >= 0 && py >= 0
                                && ((tile = GameCanvas.loginScreen.getWalkable(px / 1000, py / 1000)) == 0 || tile == 2)) {
                            this.x = px / 1000;
                            this.y = py / 1000;
                            this.resetMotion();
                            found = 1;
                        }
                        // Each ring tries angles 0, 44, ... 352 (nine samples), then the radius
                        // grows by 24. The loop exits only once an open tile with non-negative
                        // coordinates is found.
                        angle += 44;
                        if (angle >= 360) {
                            angle = 0;
                            radius += 24;
                        }
                    } while (found == 0);
                }
            }
        }
        if (TileMap.pathMode == 3) {
            this.updateRoaming();
        }
        // At zero health the player drops its chase and path, turns auto-targeting off and clears
        // the gear list. deathTicks counts frames in this state, and die runs from the 40th frame
        // on.
        if (this.health <= 0) {
            this.health = 0;
            this.mana = 0;
            if (this.state != 4) {
                if (this.queuedChase != null) {
                    this.queuedChase = null;
                }
                if (this.activeChase != null) {
                    this.activeChase.finished = true;
                }
                if (this.path != null) {
                    this.path = null;
                }
                Player2.setTargetMode(false);
                PvpScreen.gearList.clear();
                this.updateViewState();
                this.deathTicks += 1L;
                if (this.deathTicks >= 40L) {
                    this.die((Character2) null);
                }
            }
            // reviveTimer counts from 100 to 0, so with revive enabled a message goes out once
            // every 101 frames while dead.
            if (reviveEnabled != 0) {
                if (reviveTimer <= 0) {
                    GameMessageSender.getInstance().sendOneByte();
                    reviveTimer = 100;
                } else {
                    --reviveTimer;
                }
            }
        }
        // Path entries pack the tile x in the high byte and the tile y in the low byte. Entry
        // 0x0305 targets the centre of tile (3, 5). The next waypoint is taken only once the
        // current one is within moveSpeed on both axes.
        if (this.path != null) {
            if (TrigMath.abs(this.x - this.targetX) <= this.moveSpeed && TrigMath.abs(this.y - this.targetY) <= this.moveSpeed) {
                if (this.moveCount > this.path.length - 1) {
                    this.moveCount = 0;
                    this.path = null;
                } else {
                    byte tileX = (byte) (this.path[this.moveCount] >> 8);
                    byte tileY = (byte) this.path[this.moveCount];
                    this.targetX = tileX * TileMap.tileSize + TileMap.tileSize / 2;
                    this.targetY = tileY * TileMap.tileSize + TileMap.tileSize / 2;
                    ++this.moveCount;
                }
            }
            this.moveTowardTarget();
        } else if (!initialized) {
            initialized = true;
            this.homeX = this.x;
            this.homeY = this.y;
        }
        GameHud.updatePlayer(this);
        if (pendingAllies != null) {
            allies = new short[pendingAllies.length];
            for (int i = 0; i < pendingAllies.length; ++i) {
                Player2.allies[i] = pendingAllies[i];
            }
            pendingAllies = null;
        }
        // Every 20 frames in pathMode 4, mounted players who stand still and overlap the local
        // player's mount are nudged away. One who has moved at least 48 px since its last nudge is
        // sent up to 48 px in a random direction; otherwise it returns to its previous spot.
        if (TileMap.pathMode == 4 && this.mount != null && this.mount.id == this.id && GameCanvas.frameCount % 20 == 0) {
            Character2 leader = this;
            this.mount.moveStep(0, 0);
            for (int i = 0; i < GameScreen2.entities.size(); ++i) {
                Character2 c = (Character2) GameScreen2.entities.get(i);
                if (c == leader || c.mount == null || c.mount.id != c.id || c.dx != 0 || c.dy != 0)
                    continue;
                c.mount.moveStep(0, 0);
                if (TrigMath.intersects(leader.mount, c.mount)) {
                    if (TrigMath.abs(c.prevX - c.x) >= 48 || TrigMath.abs(c.prevY - c.y) >= 48) {
                        int x = 0;
                        int y = 0;
                        // Up to four random offsets of 24 to 48 px are tried, retrying while
                        // isUnitStep reports the tile. If all four fail, the last candidate is
                        // used anyway.
                        for (int k = 0; k < 4; ++k) {
                            x = c.x + TrigMath.randomInRange(24, 48);
                            y = c.y + TrigMath.randomInRange(24, 48);
                            if (TileMap.isUnitStep(GameCanvas.loginScreen.getWalkable(x, y))) continue;
                            break;
                        }
                        c.targetX = x;
                        c.targetY = y;
                        c.prevX = c.x;
                        c.prevY = c.y;
                        continue;
                    }
                    c.targetX = c.prevX;
                    c.targetY = c.prevY;
                    c.prevX = c.x;
                    c.prevY = c.y;
                }
            }
        }
        // Target selection and softkey views are refreshed every frame before the auto features
        // read GameScreen2.target.
        this.selectTarget(false);
        this.updateViewState();
        ++this.potionTicksA;
        ++this.potionTicksB;
        autoBlock:
        {
            // Auto features run only for a living player not in state 4; otherwise auto-targeting
            // is switched off.
            if (this.state != 4 && this.health > 0 && !Player2.dead) {
                if (autoPotionOn) {
                    // Potion types 1 and 2 are handled the same way: use the cached potion while
                    // it has uses left, and search again when it is empty or the cache is 500
                    // frames old.
                    if (this.needsPotion((byte) 1)) {
                        if (this.autoPotionA == null || this.autoPotionA.current <= 0 || this.potionTicksA >= 500) {
                            this.autoPotionA = Player2.findAutoPotion((byte) 1);
                            this.potionTicksA = 0;
                        }
                        if (this.autoPotionA != null && this.autoPotionA.current > 0) {
                            this.autoPotionA.onTick();
                        }
                    }
                    if (this.needsPotion((byte) 2)) {
                        if (this.autoPotionB == null || this.autoPotionB.current <= 0 || this.potionTicksB >= 500) {
                            this.autoPotionB = Player2.findAutoPotion((byte) 2);
                            this.potionTicksB = 0;
                        }
                        if (this.autoPotionB != null && this.autoPotionB.current > 0) {
                            this.autoPotionB.onTick();
                        }
                    }
                }
                // Auto-attack needs a positive targetMode, PvP enabled, and the player not in
                // state 2. In autoMode 1, every fifth frame the configured entries flagged 1 are
                // tried, and the loop stops at the first cast that succeeds.
                if (targetMode > 0 && this.state != 2 && PvpScreen.pvpEnabled) {
                    this.autoAttack(targetMode == 2);
                    if (autoMode == 1 && SettingsPanel.itemEntries != null && GameCanvas.frameCount % 5 == 1) {
                        for (int i = 0; i < SettingsPanel.itemEntries.length; ++i) {
                            Equipment equipment;
                            if (SettingsPanel.itemEntries[i][1] != 1 || (equipment = Equipment.findById(SettingsPanel.itemEntries[i][0])) == null || !(Player2.adjustCost(equipment.damage) <= this.mana) || !BuffIcon.getBuff(equipment.buffId).isExpired() || !this.useEquipment(equipment)) continue;
                            break;
                        }
                    }
                }
                // Every 200 frames the inventory is checked. A full inventory sets cannotEscape;
                // if it was already set, the message is shown and the rest of the auto block,
                // pickup included, is skipped.
                if (autoPickupOn) {
                    Character2 picker = this;
                    if (GameCanvas.frameCount % 200 == 0) {
                        if (Player2.cannotEscape) {
                            PvpScreen.showMessage(GameText.inventoryFullMsg, Fonts.messageFont);
                            break autoBlock;
                        }
                        if (Player2.inventory.size() >= Player2.inventoryLimit) {
                            Player2.cannotEscape = true;
                        }
                    }
                    for (int i = 0; i < GameScreen2.entities.size(); ++i) {
                        boolean loot;
                        Character2 e = (Character2) GameScreen2.entities.get(i);
                        // Entities already requested, or carrying a targetFlag, are skipped so
                        // each loot request is sent only once.
                        if (e == null || e.lootRequested || e.targetFlag != null) continue;
                        loot = false;
                        if (e.labelIndex != "") {
                            loot = false;
                        } else if (e.type == 5 || e.type == 7) {
                            loot = true;
                        } else if (e.type == 4 || e.type == 3) {
                            Character2 e4 = e;
                            // Type 4 with subType 5 is picked only when selections[2] is 0.
                            // Otherwise selections[1] decides: 3 never, 0 always, 2 only subType
                            // 4, 1 only subType 6. Type 3 needs free space and selections[0] other
                            // than 3, and is picked if selections[0] is 0 or the subType exceeds
                            // it: with selections[0] = 1, subType 2 is taken and subType 1 is not.
                            loot = e.type == 4 ? (e4.subType == 5 ? ChoicePanel.selections[2] == 0 : (ChoicePanel.selections[1] == 3 ? false : (ChoicePanel.selections[1] == 0 ? true : (e4.subType == 4 && ChoicePanel.selections[1] == 2 ? true : (e4.subType == 6 && ChoicePanel.selections[1] == 1 ? true : false))))) : (e4.type == 3 && !Player2.cannotEscape && ChoicePanel.selections[0] != 3 ? ChoicePanel.selections[0] == 0 || e4.subType > ChoicePanel.selections[0] : false);
                        }
                        if (loot && Character2.distance(picker.x, picker.y, e.x, e.y) < Player2.targetRange) {
                            GameMessageSender.getInstance().sendShortByteAlt(e.id, e.type);
                            e.lootRequested = true;
                        }
                    }
                }
            } else {
                Player2.setTargetMode(false);
            }
        }
        // A returning player moves by updateMovement2 with no path and stops returning within
        // moveSpeed of its target. Otherwise an idle player with no path keeps seeking a spot for
        // its chase.
        if (this.returning) {
            this.updateMovement2();
            if (this.path != null) {
                this.path = null;
            }
            if (TrigMath.abs(this.x - this.targetX) < this.moveSpeed && TrigMath.abs(this.y - this.targetY) < this.moveSpeed) {
                this.returning = false;
            }
        } else if (this.path == null && this.activeChase != null) {
            if (this.activeChase.finished) {
                this.activeChase = null;
            } else {
                this.activeChase.seekSpot();
            }
        }
        // Each icon loses the real milliseconds since its last update (1000 with 40 ms elapsed
        // becomes 960), and counting stops once it reaches -150 or below.
        Enumeration buffKeys = buffIcons.keys();
        while (buffKeys.hasMoreElements()) {
            String key = (String) buffKeys.nextElement();
            BuffIcon icon = (BuffIcon) buffIcons.get(key);
            if (icon.remaining <= -150) continue;
            icon.remaining = (int) (icon.remaining - (GameCanvas.lastTimeMillis - icon.timestamp));
            icon.timestamp = GameCanvas.lastTimeMillis;
        }
        if (!warmupDone) {
            ++warmupTicks;
            if (warmupTicks > 60) {
                warmupDone = true;
                warmupTicks = 0;
            }
        }
        if (GameScreen2.paused && this.state != 2) {
            GameScreen2.paused = false;
        }
        Character2 timer = this;
        // tickTime slides down to minTickTime. The first frame only computes the step, a tenth of
        // the gap but at least 100; later frames subtract it. A gap of 3000 gives a step of 300; a
        // gap of 500 gives 50, raised to 100.
        if (Player2.tickTime > timer.minTickTime) {
            PvpScreen.countdownStart = 60;
            PvpScreen.countdownValue = 0;
            if (Player2.tickStep == 0L) {
                Player2.tickStep = (Player2.tickTime - timer.minTickTime) / 10L;
                if (Player2.tickStep < 100L) {
                    Player2.tickStep = 100L;
                }
            } else {
                Player2.tickTime -= Player2.tickStep;
                if (Player2.tickTime <= timer.minTickTime) {
                    Player2.tickTime = timer.minTickTime;
                    Player2.tickStep = 0L;
                }
            }
        } else {
            Player2.tickTime = timer.minTickTime;
            Player2.tickStep = 0L;
        }
        // Runs once per session after questState is reset. It walks to a recorded anchor (path
        // limit 200), enables auto-targeting on the nearest monster, logs the event, then every
        // 200 frames re-enables auto-targeting until the mode matches defaultMode.
        if (questState != 4) {
            if (questState == 0) {
                questTicks = 0;
                if (!GameCanvas.loginScreen.isSpecialTile()) {
                    if (Player2.anchorX != 0 && Player2.anchorY != 0) {
                        questState = 1;
                    } else {
                        questState = 4;
                    }
                } else {
                    questState = 4;
                }
            } else if (questState == 1) {
                ResourceLoader.refreshResources();
                GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
                GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
                this.path = GameCanvas.loginScreen.findPath(Player2.anchorX / TileMap.tileSize, Player2.anchorY / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 200, this);
                questState = 2;
            } else if (questState == 2) {
                if (this.path == null) {
                    this.findNearestTarget();
                    Player2.setTargetMode(true);
                    questState = 5;
                    logText = new StringBuffer(String.valueOf(logText)).append(GameText.disconnectedAutoLoginMsg).append(GameCanvas.getGameTime()).append("\n").toString();
                    GameCanvas.friendList.showMessage(GameText.systemLabel, "", logText, (byte) 1, false);
                }
            } else if (questState == 5 && ++questTicks % 200 == 0) {
                // Up to 10 searches for a type 1 target before auto-targeting is switched back on.
                if (Player2.targetMode != Player2.defaultMode) {
                    int i = 0;
                    do {
                        ++i;
                        this.findNearestTarget();
                    } while (i != 10 && (GameScreen2.target == null || GameScreen2.target.type != 1));
                    Player2.setTargetMode(true);
                    questTicks = 0;
                } else {
                    questState = 4;
                }
            }
        }
        if (this.exiting) {
            ++this.exitTicks;
            if (this.exitTicks > 87) {
                GameCanvas.stateManager.setTargetMode(false);
                GameMessageSender.getInstance().sendBanhStatus((byte) 3);
            }
        }
        super.onShow();
        // Keeps ResourceLoader.recentTick from falling below 500 after the base update.
        if (ResourceLoader.recentTick < 500) {
            ResourceLoader.recentTick = 500;
        }
    }

    /**
     * Runner-scene step, used only while mounted. It moves the player, slides between lanes, emits
     * mount effects and reacts to obstacles near the spawn line. updateBlink and moveTowardTarget2
     * run last unless an obstacle check returns early.
     */
    public final void tick() {
        if (this.mount != null) {
            this.y += this.dy;
            this.x += this.dx;
            if (this.laneCooldown > 0) {
                --this.laneCooldown;
            }
            // A lane change slides 4 px per frame for 6 frames, 24 px in all, which is one lane.
            // currentLane is updated at once and random wandering is paused for 50 frames.
            if (this.targetLane != this.currentLane) {
                this.laneSwitchTicks = 6;
                if (this.targetLane > this.currentLane) {
                    this.dy = 4;
                } else {
                    this.dy = -4;
                }
                this.currentLane = this.targetLane;
                this.laneCooldown = 50;
            }
            // On a requested change the player first snaps to its lane (if no slide is running),
            // then moves one lane: edges 0 and 3 always step inward, and middle lanes go up or
            // down at random.
            if (Player2.laneChangeRequested) {
                if (this.laneSwitchTicks == 0) {
                    this.y = RunnerScene.spawnBaseY - 48 + this.currentLane * 24;
                }
                if (this.targetLane == 0) {
                    this.targetLane = 1;
                } else if (this.targetLane == 3) {
                    this.targetLane = 2;
                } else if (TrigMath.randomBelow(2) == 0) {
                    ++this.targetLane;
                } else {
                    --this.targetLane;
                }
                Player2.laneChangeRequested = false;
            }
            if (this.mount != null) {
                this.mount.moveTo(this.x, this.y, 0, (byte) this.spriteDir);
            }
            if (this.dy != 0) {
                this.mount.tickMotion();
            }
            if (this.laneSwitchTicks > 0) {
                --this.laneSwitchTicks;
                // When the slide ends the y position is snapped to the exact lane line, which
                // removes any drift from the per-frame steps.
                if (this.laneSwitchTicks == 0) {
                    this.dy = 0;
                    this.y = RunnerScene.spawnBaseY - 48 + this.currentLane * 24;
                }
            }
            // Mount effects: one every 8 frames, one facing the other way on about a quarter of
            // frames, and another every 6 frames.
            if (GameCanvas.frameCount % 8 == 0) {
                this.mount.emitEffect(this.x, this.y, -1, (byte) this.spriteDir, -3);
            }
            if (TrigMath.randomBelow(4) == 0) {
                this.mount.emitEffect(this.x, this.y, 0, (byte) (this.spriteDir == 0 ? 2 : 0), -3);
            }
            if (GameCanvas.frameCount % 6 == 0) {
                this.mount.emitEffect(this.x, this.y, 2, (byte) this.spriteDir, -3);
            }
            if (this.mount != null) {
                this.mount.tickFrame();
            }
            // When settled and off cooldown in horseState 0, there is a 1 in 120 chance per frame
            // to wander one lane.
            if (this.laneCooldown <= 0 && TrigMath.randomBelow(120) == 0 && this.currentLane == this.targetLane && this.horseState == 0) {
                if (this.targetLane == 0) {
                    this.targetLane = 1;
                } else if (this.targetLane == 3) {
                    this.targetLane = 2;
                } else if (TrigMath.randomBelow(2) == 0) {
                    ++this.targetLane;
                } else {
                    --this.targetLane;
                }
            }
            // An obstacle in the target lane whose x + health lies strictly between spawnSpacing +
            // 80 and + 120 requests a dodge. The tick then ends early.
            if (this.horseState == 0 || this.horseState == 2) {
                for (int i = 0; i < RunnerScene.obstacles.size(); ++i) {
                    Sprite obstacle = (Sprite) RunnerScene.obstacles.get(i);
                    if (obstacle.scaleX != this.targetLane || obstacle.x + obstacle.health <= RunnerScene.spawnSpacing + 80 || obstacle.x + obstacle.health >= RunnerScene.spawnSpacing + 120) continue;
                    Player2.laneChangeRequested = true;
                    return;
                }
                // Stage 2 ends after 100 ticks or once no obstacles remain. Scrolling stops and
                // the player rides right at 5 px per frame; once it is past screenWidth - 50, the
                // scene is paused briefly each frame.
                if (Player2.horseStage == 2) {
                    ++this.horseTicks;
                    if (RunnerScene.obstacles.size() == 0 || this.horseTicks > 100) {
                        Player2.horseStage = 12;
                        RunnerScene.scrollSpeed = 0;
                        GameScreen2.localPlayer.dx = 5;
                    }
                }
                if (Player2.horseStage == 12 && this.x > GameScreen.screenWidth - 50) {
                    RunnerScene.pauseBriefly();
                }
            } else if (this.horseState == 1) {
                if (Player2.horseStage == 0) {
                    for (int i = 0; i < RunnerScene.obstacles.size(); ++i) {
                        Sprite obstacle = (Sprite) RunnerScene.obstacles.get(i);
                        if (obstacle.scaleX != this.targetLane || obstacle.x + obstacle.health <= RunnerScene.spawnSpacing + 50 || obstacle.x + obstacle.health >= RunnerScene.spawnSpacing + 65) continue;
                        Player2.horseStage = 1;
                        RunnerScene.scrollSpeed = 0;
                        GameScreen2.localPlayer.dx = -3;
                        if (this.currentLane < 2) {
                            GameScreen2.localPlayer.dy = 1;
                            return;
                        }
                        GameScreen2.localPlayer.dy = -1;
                        return;
                    }
                } else if (Player2.horseStage == 1 && this.x < 0) {
                    GameMessageSender.getInstance().sendShortByteAlt((byte) 1, (byte) 0);
                    Player2.horseStage = 11;
                }
            }
        }
        this.updateBlink();
        this.moveTowardTarget2(this.motionTarget);
    }

    /**
     * Compares the integer percentage with the slider thresholds: health 30 of 120 is 25%, which
     * triggers at a threshold of 30. Health potions are never wanted on map tiles 986 and 985.
     * maxHealth and maxMana must be non-zero.
     */
    private boolean needsPotion(byte type) {
        if (type == 1) {
            if (GameCanvas.loginScreen.tileId == 986 || GameCanvas.loginScreen.tileId == 985) {
                return false;
            }
            return this.health * 100 / this.maxHealth <= SliderPanel.musicVolume;
        }
        if (type == 2) {
            return this.mana * 100 / this.maxMana <= SliderPanel.sfxVolume;
        }
        return false;
    }

    /**
     * Chooses among type 4 items matching flagE that have uses left. toggleValue 0 keeps the
     * lowest pivotY, 1 the highest, and any other value keeps the first match. On ties, the
     * earlier item stays.
     */
    private static Gear findAutoPotion(byte flagE) {
        Gear best = null;
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Gear item = (Gear) Player2.inventory.get(i);
            if (item.type != 4 || flagE != item.flagE || item.current <= 0) continue;
            if (best != null) {
                if (SliderPanel.toggleValue == 0 && item.pivotY < best.pivotY) {
                    best = item;
                    continue;
                }
                if (SliderPanel.toggleValue != 1 || item.pivotY <= best.pivotY) continue;
                best = item;
                continue;
            }
            best = item;
        }
        return best;
    }

    /**
     * Roaming mode for pathMode 3. It pins the two softkey views, sends mode 0 every 125 frames,
     * and now and then walks to a random spawn point different from the last one (up to 10 tries).
     * Auto-targeting is off while walking and comes back on once the path is gone.
     */
    public final void updateRoaming() {
        if (GameCanvas.stateManager.primaryView != GameCanvas.stateManager.menuSettings || GameCanvas.stateManager.secondaryView != GameCanvas.stateManager.menuChat) {
            GameCanvas.stateManager.primaryView = GameCanvas.stateManager.menuSettings;
            GameCanvas.stateManager.secondaryView = GameCanvas.stateManager.menuChat;
            this.pendingView = null;
        }
        if (GameCanvas.frameCount % 125 == 0) {
            GameMessageSender.getInstance().sendByteMode((byte) 0);
        }
        // A new destination is considered on frames divisible by 75, or whenever none has been
        // requested yet, with a 1 in 3 chance, and never in state 2.
        if ((GameCanvas.frameCount % 75 == 0 || !this.moveRequested) && TrigMath.randomBelow(3) == 0 && this.state != 2) {
            GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
            GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
            if (GameScreen2.localPlayer.path != null) {
                GameScreen2.localPlayer.moveCount = 1;
            }
            int i = 0;
            while (i < 10) {
                int pick = TrigMath.randomBelow(Character2.spawnPoints.length);
                if (pick != Player2.lastPatternIndex) {
                    Player2.lastPatternIndex = pick;
                    break;
                }
                ++i;
            }
            this.path = GameCanvas.loginScreen.findPath(Character2.spawnPoints[Player2.lastPatternIndex][0], Character2.spawnPoints[Player2.lastPatternIndex][1], GameScreen2.localPlayer.x / TileMap.tileSize, GameScreen2.localPlayer.y / TileMap.tileSize, 200, this);
            Player2.targetMode = 0;
            this.moveRequested = true;
        }
        if (this.path == null) {
            Player2.setTargetMode(true);
        }
    }

    /**
     * Reads keys each frame outside pathMode 3 and while skillRate is 0. Movement needs a living,
     * initialized player with no path; slot, menu and minimap keys are handled afterwards.
     */
    public final void handleInput() {
        if (TileMap.pathMode != 3 && this.skillRate == 0) {
            if (!Player2.dead) {
                boolean moving = false;
                if (this.state != 4 && this.state != 2 && this.state != 3 && Player2.initialized && this.path == null && this.health > 0) {
                    this.dx = 0;
                    this.dy = 0;
                    // Newly pressed keys get increasing stamps. Holding left (stamp 0) and then
                    // pressing up (stamp 1) walks up; releasing up falls back to left. The counter
                    // restarts when no key is held.
                    for (int i = 0; i < 4; ++i) {
                        if (GameCanvas.isMoveKeyDown(i)) {
                            if (this.moveKeys[i] != -1) continue;
                            this.moveKeys[i] = this.moveCounter;
                            ++this.moveCounter;
                            continue;
                        }
                        this.moveKeys[i] = -1;
                    }
                    int mx = -1;
                    int dir = -1;
                    for (int i = 0; i < this.moveKeys.length; ++i) {
                        if (this.moveKeys[i] <= mx) continue;
                        mx = this.moveKeys[i];
                        dir = i;
                    }
                    if (dir >= 0) {
                        int i = dir;
                        Character2 walker = this;
                        switch (i) {
                            // Cases 0 and 2 walk left and right and set the facing. Cases 1 and 3
                            // move vertically without changing the facing, using walkSpeed instead
                            // of moveSpeed in pathMode 4.
                            case 0: {
                                walker.state = 1;
                                walker.direction = 0;
                                walker.dx = -walker.moveSpeed;
                                walker.dy = 0;
                                break;
                            }
                            case 1: {
                                walker.state = 1;
                                if (TileMap.pathMode == 4) {
                                    walker.dy = -walker.walkSpeed;
                                } else {
                                    walker.dy = -walker.moveSpeed;
                                }
                                walker.dx = 0;
                                break;
                            }
                            case 2: {
                                walker.state = 1;
                                walker.direction = 2;
                                walker.dx = walker.moveSpeed;
                                walker.dy = 0;
                                break;
                            }
                            case 3: {
                                walker.state = 1;
                                if (TileMap.pathMode == 4) {
                                    walker.dy = walker.walkSpeed;
                                } else {
                                    walker.dy = walker.moveSpeed;
                                }
                                walker.dx = 0;
                            }
                        }
                    } else {
                        this.moveCounter = 0;
                    }
                    // travelTicks counts idle frames unless it is -1. Any key movement resets it,
                    // turns auto-targeting off and drops the active chase.
                    if (this.dx == 0 && this.dy == 0) {
                        if (this.travelTicks != -1) {
                            ++this.travelTicks;
                        }
                    } else {
                        moving = true;
                        this.travelTicks = 0;
                        Player2.setTargetMode(false);
                    }
                }
                if (moving) {
                    this.activeChase = null;
                }
                if (GameCanvas.isActionDown(6) && GameScreen2.target != null) {
                    GameCanvas.releaseAction(6);
                    if (!GameCanvas.loginScreen.isSpecialTile()) {
                        GameScreen2.hud.onSelect(2);
                    }
                }
                if (GameCanvas.isActionDown(8)) {
                    GameCanvas.releaseAction(8);
                    GameCanvas.stateManager.menuRunToggle.activate();
                }
            }
            // Actions 1, 3, 5, 7 and 9 fire slots 0 to 4; only the first held one counts per
            // frame, and activateSlot clears the input itself.
            if (GameCanvas.isActionDown(1)) {
                this.activateSlot(0);
            } else if (GameCanvas.isActionDown(3)) {
                this.activateSlot(1);
            } else if (GameCanvas.isActionDown(5)) {
                this.activateSlot(2);
            } else if (GameCanvas.isActionDown(7)) {
                this.activateSlot(3);
            } else if (GameCanvas.isActionDown(9)) {
                this.activateSlot(4);
            }
            if (GameCanvas.isActionDown(10)) {
                GameCanvas.releaseAction(10);
                GameCanvas.stateManager.menuOptions.activate();
            }
            if (GameCanvas.keyTyped[40] || GameCanvas.touchEnabled && GameCanvas.keyTyped[12]) {
                GameCanvas.clearKeyTyped(40);
                GameCanvas.clearKeyTyped(12);
                GameCanvas.stateManager.menuMinimap.activate();
            }
            if (GameCanvas.keyTyped[41] || GameCanvas.touchEnabled && GameCanvas.keyTyped[13]) {
                GameCanvas.clearKeyTyped(41);
                GameCanvas.clearKeyTyped(13);
                GameCanvas.stateManager.menuHeader.activate();
            }
            if (GameCanvas.isActionDown(4)) {
                GameCanvas.releaseAction(4);
                if (GameCanvas.touchEnabled) {
                    PvpScreen.openPvpMenu();
                } else {
                    this.openMenu((byte) 4);
                }
            }
            // Each of these actions opens one menu and ends input handling for the frame.
            if (GameCanvas.isTouchAllowed()) {
                if (GameCanvas.isActionDown(11)) {
                    GameCanvas.releaseAction(11);
                    this.openMenu((byte) 11);
                    return;
                }
                if (GameCanvas.isActionDown(12)) {
                    GameCanvas.releaseAction(12);
                    this.openMenu((byte) 12);
                    return;
                }
                if (GameCanvas.isActionDown(13)) {
                    GameCanvas.releaseAction(13);
                    this.openMenu((byte) 13);
                    return;
                }
                if (GameCanvas.isActionDown(14)) {
                    GameCanvas.releaseAction(14);
                    this.openMenu((byte) 14);
                    return;
                }
                if (GameCanvas.isActionDown(16)) {
                    GameCanvas.releaseAction(16);
                    this.openMenu((byte) 16);
                    return;
                }
                if (GameCanvas.isActionDown(15)) {
                    GameCanvas.releaseAction(15);
                    GameCanvas.stateManager.menuMusic.activate();
                }
            }
        }
    }

    /**
     * Tells the server, stops the player and clears input, then opens the HUD menu. When the HUD
     * becomes the main screen, kind 11 selects entry 0, 16 entry 1, 13 entry 2, 14 entry 3, 12
     * entry 4, and 4 entry 5 but only when the menu has 6 items.
     */
    private void openMenu(byte kind) {
        GameMessageSender.getInstance().sendEmptyAction2();
        GameCanvas.mainMenu.setSelectedFlag((byte) 0);
        GameCanvas.hud.setState(GameCanvas.stateManager);
        this.resetMotion();
        GameCanvas.resetInput();
        if (GameCanvas.mainScreen == GameCanvas.hud) {
            if (kind == 11) {
                GameCanvas.hud.menuSelection = 0;
            } else if (kind == 12) {
                GameCanvas.hud.menuSelection = 4;
            } else if (kind == 13) {
                GameCanvas.hud.menuSelection = 2;
            } else if (kind == 14) {
                GameCanvas.hud.menuSelection = 3;
            } else if (kind == 16) {
                GameCanvas.hud.menuSelection = 1;
            } else if (kind == 4 && GameCanvas.hud.menuItems.size() == 6) {
                GameCanvas.hud.menuSelection = 5;
            }
            GameCanvas.hud.refreshLayout();
            GameCanvas.hud.menuPanel.applyDefaults();
        }
    }

    /**
     * First drops a target that is a dead or spirit type 1 entity, or one far beyond range. Then,
     * if no target is left and the player is not in state 2 or 4, it scans the entities in a
     * circle starting at targetScanOffset. Higher priority wins at any distance; equal priority
     * wins only when strictly nearer.
     */
    public final void selectTarget(boolean skipWorldBoss) {
        int pri;
        if (ResourceLoader.active) {
            return;
        }
        if (GameScreen2.target != null && (GameScreen2.target.type == 1 && (GameScreen2.target.state == 4 || GameScreen2.target.spiritMode) || Character2.distance(GameScreen2.target.x, GameScreen2.target.y, this.x, this.y) > Player2.targetRange + 29999)) {
            GameScreen2.target = null;
            GameCanvas.stateManager.overlayView = null;
            if (PvpScreen.targetLocked) {
                PvpScreen.targetLocked = false;
            }
        }
        if (this.state != 2 && this.state != 4) {
            if (GameScreen2.target == null) {
                int count = GameScreen2.entities.size();
                // Clamps the start index when the entity list has shrunk, so the modulo scan stays
                // in bounds.
                if (count > 0 && this.targetScanOffset > count - 1) {
                    this.targetScanOffset = count - 1;
                }
                int bestDist = 1000;
                int bestPri = -1;
                Character2 best = null;
                int start = this.targetScanOffset;
                for (int i = 0; i < count; ++i) {
                    int d2;
                    Character2 c2 = (Character2) GameScreen2.entities.get((i + start) % count);
                    if ((d2 = Character2.distance(c2.x, c2.y, this.x, this.y)) > Player2.targetRange) continue;
                    pri = -1;
                    byte kind = c2.type;
                    // Priority by type: 2 ranks 3, types 3 and 4 rank 2, 1 ranks 1, 0 ranks 0, and
                    // anything else -1. A type 3 at 400 px beats a type 1 at 100 px.
                    switch (kind) {
                        case 0: {
                            pri = 0;
                            break;
                        }
                        case 1: {
                            pri = 1;
                            break;
                        }
                        case 2: {
                            pri = 3;
                            break;
                        }
                        case 3:
                        case 4: {
                            pri = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // When skipWorldBoss is true, type 2 entities are skipped. Candidates of
                    // priority -1 are taken only within 1000 px, since bestDist starts there.
                    if (pri < bestPri || Player2.isNotTargetable(c2) || c2.type == 2 && skipWorldBoss || d2 >= bestDist && pri <= bestPri) continue;
                    best = c2;
                    bestDist = d2;
                    this.targetScanOffset = (i + start) % count;
                    bestPri = pri;
                }
                if (best != null) {
                    GameScreen2.target = best;
                    if (!GameCanvas.touchEnabled) {
                        GameCanvas.stateManager.overlayView = GameScreen2.target.getPendingItem();
                    }
                }
            }
        }
    }

    /**
     * Excludes the local player, the current target, offscreen entities, type 10, and dead or
     * spirit entities other than type 0.
     */
    private static boolean isNotTargetable(Character2 c) {
        return c == GameScreen2.localPlayer || (c.state == 4 || c.spiritMode) && c.type != 0 || c.offscreen || GameScreen2.target != null && c == GameScreen2.target || c.type == 10;
    }

    /**
     * Moves the target to the next candidate in range and switches auto-targeting off. At stance 0
     * it first looks for a type 0 entity after the current target, then for others after it, then
     * wraps from the start. With no current target the whole list is scanned from index 0.
     */
    public final void cycleTarget() {
        Character2 entity;
        Player2.setTargetMode(false);
        if (this.state == 2) {
            return;
        }
        int start = -1;
        if (GameScreen2.target != null) {
            for (int i = 0; i < GameScreen2.entities.size(); ++i) {
                entity = (Character2) GameScreen2.entities.get(i);
                if (entity != GameScreen2.target) continue;
                start = i;
                break;
            }
        }
        if (this.stance == 0) {
            if (start >= 0) {
                for (int i = start; i < GameScreen2.entities.size(); ++i) {
                    entity = (Character2) GameScreen2.entities.get(i);
                    if (entity.type != 0 || Player2.isNotTargetable(entity) || !(Character2.distance(entity.x, entity.y, this.x, this.y) < Player2.targetRange)) continue;
                    GameScreen2.target = entity;
                    if (!GameCanvas.touchEnabled) {
                        GameCanvas.stateManager.overlayView = GameScreen2.target.getPendingItem();
                    }
                    return;
                }
            } else {
                start = GameScreen2.entities.size();
            }
        }
        if (start >= 0) {
            for (int i = start; i < GameScreen2.entities.size(); ++i) {
                entity = (Character2) GameScreen2.entities.get(i);
                if (Player2.isNotTargetable(entity) || this.stance == 0 && entity.type == 0 || !(Character2.distance(entity.x, entity.y, this.x, this.y) < Player2.targetRange)) continue;
                GameScreen2.target = entity;
                if (!GameCanvas.touchEnabled) {
                    GameCanvas.stateManager.overlayView = GameScreen2.target.getPendingItem();
                }
                return;
            }
        } else {
            start = GameScreen2.entities.size();
        }
        for (int i = 0; i < start; ++i) {
            entity = (Character2) GameScreen2.entities.get(i);
            if (Player2.isNotTargetable(entity) || this.stance == 0 && entity.type == 0 || !(Character2.distance(entity.x, entity.y, this.x, this.y) < Player2.targetRange)) continue;
            GameScreen2.target = entity;
            if (!GameCanvas.touchEnabled) {
                GameCanvas.stateManager.overlayView = GameScreen2.target.getPendingItem();
            }
            return;
        }
    }

    /**
     * Nearest living type 1 entity with no loot request, within 1.5 times targetRange (300 px for
     * a range of 200). On success it becomes GameScreen2.target.
     */
    private void findNearestTarget() {
        int dd = Player2.targetRange * 3 / 2;
        Character2 target = null;
        for (int i = 0; i < GameScreen2.entities.size(); ++i) {
            Character2 e = (Character2) GameScreen2.entities.get(i);
            if (e == null) continue;
            if (e.state == 4) continue;
            if (e.lootRequested) continue;
            if (e.type == 10 || e.type != 1) continue;
            int d = Character2.distance(this.x, this.y, e.x, e.y);
            if (d >= dd) continue;
            dd = d;
            target = e;
        }
        if (target != null) {
            GameScreen2.target = target;
            this.idleTicks = 0;
            return;
        }
        ++this.idleTicks;
    }

    /**
     * A dead player's presses are recorded in recentHits (the last 4 are kept) and sent to the
     * server. A living one ticks a slot item, casts a usable slot skill, or otherwise passes the
     * slot to the current target.
     */
    public final void activateSlot(int slot) {
        GameCanvas.resetInput();
        if (Player2.dead) {
            MotionState r = new MotionState();
            r.width = slot;
            Player2.recentHits.add(r);
            if (Player2.recentHits.size() > 4) {
                Player2.recentHits.removeAt(0);
            }
            GameMessageSender.getInstance().sendByteOnlyB((byte) slot);
            return;
        }
        if (this.state != 2 && this.state != 4 && this.health > 0) {
            SlotHolder entry = Player2.actionSlots[Player2.activeBar][slot];
            if (entry.item != null) {
                entry.item.onTick();
            } else if (entry.player == null || !entry.player.canQueue || GameCanvas.loginScreen.isSpecialTile() || !this.canUseSlot(entry)) {
                if (GameScreen2.target != null) {
                    GameScreen2.target.useSkillSlot(slot);
                }
            } else {
                this.useSlotItem(entry);
            }
        } else {
            return;
        }
    }

    /**
     * Casts the quick slot's skill if the slot is filled and canUseSlot allows it; other cases do
     * nothing.
     */
    public final void activateQuickSlot(int n) {
        GameCanvas.resetInput();
        if (this.state != 2 && this.state != 4 && this.health > 0) {
            SlotHolder player = Player2.quickSlots[n];
            if (player == null) {
                return;
            }
            if (player.player == null || GameCanvas.loginScreen.isSpecialTile() || !this.canUseSlot(player)) {
                return;
            }
            this.useSlotItem(player);
        } else {
            return;
        }
    }

    /**
     * Only type3 2 skills pass. Variants 1 and 2 are always usable, and variant 3 needs an
     * attackable current target. The slot's itemId must resolve to an Equipment.
     */
    private boolean canUseSlot(SlotHolder entry) {
        Equipment data = Equipment.findById(entry.player.itemId);
        Equipment equipment = data;
        if (data.type3 != 2) {
            return false;
        }
        if (equipment.variant == 1 || equipment.variant == 2) {
            return true;
        }
        if (equipment.variant == 3) {
            return this.isAttackable(GameScreen2.target);
        }
        return false;
    }

    /**
     * Casts the first ready, affordable skill on the active bar, tried in the order 2, 0, 1, 3, 4,
     * 5.
     */
    public final void autoUseSkill() {
        if (this.state == 4 || this.health <= 0) {
            return;
        }
        for (int i = 0; i < Player2.actionSlots[0].length; ++i) {
            int slot = i;
            if (i == 0) {
                slot = 2;
            } else if (i <= 2) {
                slot = i - 1;
            }
            SlotHolder entry = Player2.actionSlots[Player2.activeBar][slot];
            if (entry.player == null) continue;
            Equipment data = Equipment.findById(entry.player.itemId);
            if (!BuffIcon.getBuff(data.buffId).isExpired()) continue;
            if (this.mana >= Player2.adjustCost(data.damage)) {
                this.useSlotItem(entry);
                return;
            }
        }
    }

    /**
     * Common cast path. It checks the cooldown, the map area (type3 1 is refused in pathMode 4 and
     * type3 4 outside it) and mana, and refuses silently while a type 1 or 5 skill or a sheet-1
     * effect is active. It then builds the target list and the Command2 and starts a
     * ChaseBehavior.
     */
    private boolean useEquipment(Equipment data) {
        int cost;
        if (data == null) {
            return false;
        }
        VariantHelper.applyVariant(data);
        // Auto targeting is turned on before any check, so even a failed cast enables it. After the
        // area message the cast is refused.
        Player2.setTargetMode(true);
        if (!BuffIcon.getBuff(data.buffId).isExpired()) {
            return false;
        }
        if (TileMap.pathMode == 4 && data.type3 == 1 || TileMap.pathMode != 4 && data.type3 == 4) {
            PvpScreen.showMessage(GameText.skillAreaMsg, Fonts.messageFont);
            return false;
        }
        cost = Player2.adjustCost(data.damage);
        if (this.mana < cost) {
            PvpScreen.showMessage(GameText.notEnoughEnergyMsg, Fonts.messageFont);
            return false;
        }
        boolean armorEffect = false;
        for (int i = 0; i < this.skills.size(); ++i) {
            CombatEvent skill = (CombatEvent) this.skills.get(i);
            if (skill.type != 1 && skill.type != 5) continue;
            armorEffect = true;
            break;
        }
        if (!armorEffect) {
            for (int i = 0; i < this.effects.size(); ++i) {
                Animation effect = (Animation) this.effects.get(i);
                if (effect == null) continue;
                if (effect.sheetId != 1) continue;
                armorEffect = true;
                break;
            }
        }
        if (armorEffect) {
            return false;
        }
        new ObjectList();
        Equipment equip = data;
        ObjectList targets = new ObjectList();
        // Non-support skills need a target. They add up to rank6 targets in total, counting the
        // primary: entities of the same type that can be assisted, are attackable, and stand
        // within 240 px of the primary. With rank6 = 3, that is the target plus two neighbours.
        if (equip.type3 != 2) {
            if (GameScreen2.target == null) {
                return false;
            }
            targets.add(new SpriteData(GameScreen2.target.id, GameScreen2.target.type));
            byte center = GameScreen2.target.type;
            for (int i = 0; i < GameScreen2.entities.size() && targets.size() < equip.rank6; ++i) {
                Character2 support = (Character2) GameScreen2.entities.get(i);
                if (support.type != center || support == GameScreen2.target || !ResourceLoader.canAssist(support) || !this.isAttackable(support)) continue;
                if (!(Character2.distance(GameScreen2.target.x, GameScreen2.target.y, support.x, support.y) <= 240)) continue;
                targets.add(new SpriteData(support.id, center));
            }
        } else {
            if (equip.variant == 1 || equip.variant == 2 || equip.variant == 2) {
                targets.add(new SpriteData(this.id, this.type));
            }
            if (GameScreen2.target != null && (equip.variant == 2 && GameScreen2.target.type == 0 || equip.variant == 3)) {
                targets.add(new SpriteData(GameScreen2.target.id, GameScreen2.target.type));
            }
        }
        // In pathMode 3 each target's centre is set from its health: maxHealth 500 and health 300
        // give (50, 250, 0).
        if (TileMap.pathMode == 3) {
            for (int i = 0; i < targets.size(); ++i) {
                SpriteData tdata = (SpriteData) targets.get(i);
                Character2 actor = Character2.findActor((int) tdata.type, tdata.flag);
                if (actor == null) continue;
                tdata.setCenter(actor.maxHealth / 10, actor.health - actor.maxHealth / 10, 0);
            }
        }
        Equipment source = data;
        Command2 curSkill;
        if (data == null) {
            curSkill = null;
        } else {
            Command2 s = new Command2(source.skillId, source.level);
            if (source.type3 == 2) {
                s.setEffect((byte) 1, (short) 46, (short) 0);
            }
            // The cast range is the equipment weight plus 100, and the mana cost is stored as the
            // priority.
            s.range = source.weight + 100;
            s.duration = source.duration;
            s.buffId = source.buffId;
            s.priority = source.damage;
            s.animationId = source.flags;
            s.effectValue = source.effectValue;
            curSkill = s;
        }
        if (curSkill == null || targets.size() == 0) {
            return false;
        }
        if (data.type3 == 1 || data.type3 == 4) {
            this.lastAttackTarget = GameScreen2.target;
        }
        // The chase walks into range and fires later. With skill 8 active it is marked finished at
        // once, so the next busy or idle check drops it.
        this.activeChase = new ChaseBehavior(this, targets, curSkill);
        this.activeChase.seekSpot();
        if (this.hasSkill((short) 8)) {
            this.activeChase.finished = true;
        }
        return true;
    }

    /**
     * Per-mille surcharge with integer truncation: a cost of 200 with costBonus 150 becomes 200 +
     * 30 = 230.
     */
    public static int adjustCost(int cost) {
        return cost + cost * Player2.costBonus / 1000;
    }

    public final void activateSlotIndex(int index) {
        this.useSlotItem(Player2.actionSlots[Player2.activeBar][index]);
    }

    private void useSlotItem(SlotHolder entry) {
        if (entry.player == null) {
            return;
        }
        Equipment data = Equipment.findById(entry.player.itemId);
        this.useEquipment(data);
    }

    /**
     * Chooses the softkey and overlay views for the state manager: pinned views in pathMode 3, the
     * close-inventory view for a dead player on most maps, minimap and header otherwise, and reset
     * or speed views in viewMode 1. Views are reassigned only when they differ.
     */
    private void updateViewState() {
        if (GameScreen2.viewMode == 0) {
            if (GameCanvas.mainScreen == GameCanvas.stateManager) {
                if (TileMap.pathMode == 3) {
                    if (GameCanvas.stateManager.primaryView != GameCanvas.stateManager.menuSettings || GameCanvas.stateManager.secondaryView != GameCanvas.stateManager.menuChat) {
                        GameCanvas.stateManager.primaryView = GameCanvas.stateManager.menuSettings;
                        GameCanvas.stateManager.secondaryView = GameCanvas.stateManager.menuChat;
                        this.pendingView = null;
                        return;
                    }
                } else if (this.state == 4) {
                    boolean ok = TileMap.pathMode != 1 && TileMap.pathMode != 2 && TileMap.pathMode != 10 && TileMap.pathMode != 11;
                    if (ok) {
                        if (!GameCanvas.touchEnabled) {
                            if (GameCanvas.stateManager.primaryView != GameCanvas.stateManager.menuCloseInventory) {
                                GameCanvas.stateManager.primaryView = GameCanvas.stateManager.menuCloseInventory;
                                return;
                            }
                        } else if (GameCanvas.stateManager.overlayView != GameCanvas.stateManager.menuCloseInventory) {
                            GameCanvas.stateManager.overlayView = GameCanvas.stateManager.menuCloseInventory;
                            // On touch screens the refreshed close-inventory panel replaces the
                            // stored one, so both references stay the same object.
                            GameCanvas.stateManager.menuCloseInventory = PanelRenderer.refresh(GameCanvas.stateManager.menuCloseInventory, 0);
                            return;
                        }
                    }
                } else if (!GameCanvas.touchEnabled) {
                    if (GameCanvas.stateManager.primaryView != GameCanvas.stateManager.menuMinimap) {
                        GameCanvas.stateManager.primaryView = GameCanvas.stateManager.menuMinimap;
                    }
                    if (GameCanvas.stateManager.secondaryView != GameCanvas.stateManager.menuHeader) {
                        GameCanvas.stateManager.secondaryView = GameCanvas.stateManager.menuHeader;
                        return;
                    }
                } else if (GameCanvas.stateManager.overlayView == GameCanvas.stateManager.menuCloseInventory || GameCanvas.stateManager.overlayView == GameCanvas.stateManager.menuAbout) {
                    GameCanvas.stateManager.overlayView = null;
                    return;
                }
            }
        } else if (GameScreen2.viewMode == 1) {
            if (GameCanvas.stateManager.primaryView != GameCanvas.stateManager.menuReset) {
                GameCanvas.stateManager.primaryView = GameCanvas.stateManager.menuReset;
            }
            if (GameCanvas.stateManager.secondaryView != GameCanvas.stateManager.menuSpeedAlt) {
                GameCanvas.stateManager.secondaryView = GameCanvas.stateManager.menuSpeedAlt;
            }
            if (GameCanvas.stateManager.overlayView != null) {
                GameCanvas.stateManager.overlayView = null;
            }
        }
    }

    /**
     * Attack rules. Null, active or dead entities, and everyone on special tiles, are never
     * attackable. Type 1 can be hit unless it is a boss sharing the player's stance, and type 2
     * never can. Team rules come next, then stance rules.
     */
    public final boolean isAttackable(Character2 c) {
        block16: {
            block14: {
                block15: {
                    block12: {
                        block13: {
                            if (c == null || c.isActive() || c.state == 4) break block12;
                            if (GameCanvas.loginScreen.isSpecialTile()) {
                                return false;
                            }
                            if (c.type != 1) break block13;
                            if (c.isBoss() && this.stance == c.stance) {
                                return false;
                            }
                            return true;
                        }
                        if (c.type == 2) {
                            return false;
                        }
                        // In team play, an entity on the same team whose teamId is this player's
                        // id is protected. Teams 0 and 1 may hit team 2, and team 2 may hit anyone
                        // with a team.
                        if (this.team != -1) {
                            if (c.team == this.team && c.teamId == this.id) {
                                return false;
                            }
                            if ((this.team == 0 || this.team == 1) && c.team == 2) {
                                return true;
                            }
                            if (this.team == 2 && c.team != -1) {
                                return true;
                            }
                        }
                        if (c.hideTimer < 0) {
                            return false;
                        }
                        // A negative hideTimer protects the entity. Stance 0 on either side, or
                        // stance 1 on the target, allows the attack, and stance 2 allows any
                        // target with a non-negative stance.
                        if (this.stance == 0) {
                            return true;
                        }
                        if (c.stance == 0) {
                            return true;
                        }
                        if (c.stance == 1) {
                            return true;
                        }
                        if (this.stance == 2 && c.stance >= 0) {
                            return true;
                        }
                        // Stance 3 refuses targets wielding a weapon with the same imageId, and
                        // otherwise needs a non-negative target stance.
                        if (this.stance != 3) break block14;
                        boolean sameWeapon = this.weaponItem == null ? false : (c.weaponItem == null ? false : this.weaponItem.imageId == c.weaponItem.imageId);
                        if (!sameWeapon) break block15;
                    }
                    return false;
                }
                if (c.stance < 0) {
                    return false;
                }
                return true;
            }
            // Stance 4 and above refuses negative or equal stances and roles 2 and 3. Below stance
            // 4 only stance 1 remains, and it may attack only ids listed in allies.
            if (this.stance < 4) break block16;
            if (c.stance < 0) {
                return false;
            }
            if (c.stance == this.stance) {
                return false;
            }
            if (c.role == 2 || c.role == 3) {
                return false;
            }
            return true;
        }
        if (this.stance != 1) {
            return false;
        }
        for (int i = 0; i < Player2.allies.length; ++i) {
            if (c.id != Player2.allies[i]) continue;
            return true;
        }
        return false;
    }

    /**
     * Locks attack animations for 70 idle frames. Leading targets of type 1 whose centerY is at
     * most zero advance one matching NPC option counter (kind 1, rangeMin equal to the monster's
     * targetId, extra below rangeMax). Any exception in that lookup is ignored.
     */
    public final void applySkill(Command2 data, ObjectList targets) {
        this.attackLock = 70;
        if (GameScreen2.pendingActionIndex == 2) {
            TutorialHint.resumeFlow(false);
        }
        for (int i = 0; i < targets.size(); ++i) {
            SpriteData sdata = (SpriteData) targets.get(i);
            if (sdata.flag != 1) break;
            if (sdata.centerY <= 0) {
                try {
                    int j;
                    Monster mon = (Monster) Character2.findActor(sdata.type, (byte) 1);
                    if (mon != null) {
                        Npc openNpc = null;
                        boolean breakAll = false;
                        // Category 1 NPCs are searched; the last one with a matching option wins,
                        // unless a type 1 NPC matches first, which ends the search.
                        for (j = 0; j < Player2.activeNpcs.size() && !breakAll; ++j) {
                            Npc npc = (Npc) Player2.activeNpcs.get(j);
                            if (npc.category != 1) continue;
                            for (int k = 0; k < npc.options.size(); ++k) {
                                KeyBinding option = (KeyBinding) npc.options.get(k);
                                if (option.kind != 1 || option.rangeMin != mon.targetId || option.extra >= option.rangeMax) continue;
                                openNpc = npc;
                                if (npc.type == 1) {
                                    breakAll = true;
                                }
                                break;
                            }
                        }
                        if (openNpc != null) {
                            for (j = 0; j < openNpc.options.size(); ++j) {
                                KeyBinding option = (KeyBinding) openNpc.options.get(j);
                                if (option.kind != 1 || option.rangeMin != mon.targetId || option.extra >= option.rangeMax) continue;
                                ++option.extra;
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }
        // Reuses an idle, unlocked steering effect of the same kind aimed at the local player, by
        // retargeting and locking it. ShooterStage is told whether a new effect is needed.
        boolean isNewSkill = true;
        for (int i = 0; i < GameScreen2.effects.size(); ++i) {
            Steering effect = (Steering) GameScreen2.effects.get(i);
            if (effect.startX != 0 || effect.locked || effect.paused || effect.type != data.kind || effect.frameSpan != -1 || effect.target == null) continue;
            if (effect.target != GameScreen2.localPlayer) continue;
            effect.setTargets(targets);
            effect.arrived = false;
            effect.locked = true;
            isNewSkill = false;
            break;
        }
        ShooterStage.applyTargets(targets, this, isNewSkill);
    }

    /**
     * A skill takes precedence over an item for the slot. The slot bar is redrawn except in
     * pathMode 4.
     */
    public static void setSlotItem(int slot, Command2 skill, Gear item) {
        if (skill != null) {
            Player2.actionSlots[Player2.activeBar][slot].setPlayer(skill, skill.castDelay);
        } else if (item != null) {
            Player2.actionSlots[Player2.activeBar][slot].setItem(item);
        }
        if (TileMap.pathMode != 4) {
            SlotBar.refresh();
        }
    }

    /**
     * Touch screens only. Clears the six quick slots and refills them in order with learned
     * support skills (type3 2) whose usesLeft is not negative, stopping at six.
     */
    public static void refreshQuickSlots() {
        if (!GameCanvas.touchEnabled) {
            return;
        }
        if (Player2.learnedSpells == null) {
            return;
        }
        if (Player2.quickSlots == null) {
            Player2.quickSlots = new SlotHolder[6];
        }
        for (int i = 0; i < Player2.quickSlots.length; ++i) {
            Player2.quickSlots[i] = null;
        }
        int slotIndex = 0;
        for (int i = 0; i < Player2.learnedSpells.size(); ++i) {
            Equipment equip = (Equipment) Player2.learnedSpells.get(i);
            if (equip.usesLeft >= 0 && equip.type3 == 2) {
                Command2 skill = new Command2(equip.skillId, equip.level);
                Player2.quickSlots[slotIndex] = new SlotHolder();
                skill.buffId = equip.buffId;
                Player2.quickSlots[slotIndex].setPlayer(skill, equip.slotId);
                ++slotIndex;
            }
            if (slotIndex == 6) {
                return;
            }
        }
    }

    /**
     * Timed buffs get +50% with skill 8, then lose damageReduction per mille: 2000 becomes 3000,
     * then 2400 with a reduction of 200. All durations are at least 500 ms, and 10 ms are added.
     */
    public static void showBuff(int buffId, int duration, boolean isPermanent, byte slotType) {
        BuffIcon bon = BuffIcon.getBuff(buffId);
        if (!isPermanent) {
            if (GameScreen2.localPlayer.hasSkill((short) 8)) {
                duration += duration / 2;
            }
            duration -= duration * Player2.damageReduction / 1000;
        }
        if (duration < 500) {
            duration = 500;
        }
        bon.timestamp = GameCanvas.lastTimeMillis;
        bon.remaining = duration + 10;
        bon.duration = duration + 10;
        bon.type = slotType;
    }

    public final void spendMana(int cost) {
        this.mana -= Player2.adjustCost(cost);
    }

    /**
     * Fires at most one auto skill per 500 ms, and only with no chase running. It first enforces
     * the leash around the anchor, then keeps a valid player target or picks the nearest monster,
     * then tries the rotation.
     */
    public final void autoAttack(boolean nextChar) {
        if (!ResourceLoader.active) {
            int tick = GameCanvas.frameCount;
            if (0 == 0 && GameCanvas.lastTimeMillis - this.lastPotionTime > 500L && this.activeChase == null) {
                if (Player2.pathing) {
                    // Walking back ends within two tiles of the anchor. A new path is requested
                    // only when standing idle, and paths longer than 80 steps are rejected.
                    if (Character2.distance(this.x, this.y, Player2.anchorX, Player2.anchorY) <= TileMap.tileSize << 1) {
                        Player2.pathing = false;
                    }
                    if (this.path == null && this.state == 0) {
                        GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
                        GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
                        this.path = GameCanvas.loginScreen.findPath(Player2.anchorX / TileMap.tileSize, Player2.anchorY / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 80, this);
                        if (this.path != null && this.path.length > 80) {
                            this.path = null;
                        }
                    }
                } else if (this.lastAttackTarget == null || GameScreen2.target == null || this.lastAttackTarget != GameScreen2.target) {
                    // walk back to the anchor when the fight drifts too far from it
                    if ((Player2.targetDistance = Character2.distance(this.x, this.y, Player2.anchorX, Player2.anchorY)) <= Player2.pathRange + 250) {
                        if (Player2.targetDistance > Player2.pathRange + 150 && (GameScreen2.target == null
                                || GameScreen2.target.health > GameScreen2.target.maxHealth / 10
                                || GameScreen2.target.defensiveMode == 0)) {
                            Player2.pathing = true;
                        } else if (Player2.targetDistance > Player2.pathRange && (GameScreen2.target == null || GameScreen2.target.health
                                > GameScreen2.target.maxHealth - GameScreen2.target.maxHealth / 20
                                || GameScreen2.target.defensiveMode == 0)) {
                            Player2.pathing = true;
                        }
                    } else {
                        Player2.pathing = true;
                    }
                }
                // While walking back no skill fires; after 200 consecutive calls the walk is
                // abandoned.
                if (Player2.pathing) {
                    ++this.pathWaitTicks;
                    if (this.pathWaitTicks > 200) {
                        Player2.pathing = false;
                    }
                    return;
                }
                this.pathWaitTicks = 0;
                Character2 current;
                if ((current = GameScreen2.target) != null && current.type == 0 && (this.lastAttackTarget == null || this.lastAttackTarget.type == 0)) {
                    if (!this.isAttackable(current)) {
                        Player2.targetMode = 0;
                        return;
                    }
                } else {
                    // Without a usable monster target, the nearest one is selected, action 24 is
                    // sent for it, and the target is locked.
                    if (current == null || current.isActive() || current.type != 1 || current.spiritMode || current.health <= 0) {
                        this.findNearestTarget();
                        if (GameScreen2.target != null) {
                            if (GameScreen2.target.type != 1) {
                                return;
                            }
                            GameScreen2.sendAction((short) 24, 0, GameScreen2.target.x, GameScreen2.target.y,
                                    GameScreen2.target.id, GameScreen2.target.type, (byte) 0, null);
                            PvpScreen.targetLocked = true;
                        }
                    }
                    Character2 chosen;
                    if ((chosen = GameScreen2.target) == null || chosen.type != 1) {
                        return;
                    }
                }
                // Normal mode tries each slot from rotationIndex and resumes after the one used.
                // With nextChar, only slot rotationIndex % len is tried, and the next index comes
                // from GameHud.rollOffset.
                int len = Player2.actionSlots[0].length;
                for (int i = 0; i < len; ++i) {
                    int s = (i + Player2.rotationIndex) % len;
                    if (nextChar) {
                        s = Player2.rotationIndex % len;
                        Player2.rotationIndex = GameHud.rollOffset();
                    }
                    SlotHolder entry;
                    Equipment data;
                    if ((entry = Player2.actionSlots[Player2.activeBar][s]).player != null && BuffIcon.getBuff(entry.player.buffId).isExpired()
                            && (data = Equipment.findById(entry.player.itemId)) != null && data.type3 != 2
                            && Player2.adjustCost(data.damage) <= this.mana) {
                        GameScreen2.target.useSkillSlot(s);
                        this.lastPotionTime = GameCanvas.lastTimeMillis;
                        if (!nextChar) {
                            Player2.rotationIndex = s + 1;
                        }
                        return;
                    }
                    if (nextChar) {
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * true switches to defaultMode and records the anchor at the local player's position, but only
     * when the mode actually changes. false turns a positive mode off.
     */
    public static void setTargetMode(boolean useDefault) {
        if (useDefault) {
            if (Player2.targetMode == Player2.defaultMode) {
                return;
            }
            Player2.targetMode = Player2.defaultMode;
            Player2.anchorX = GameScreen2.localPlayer.x;
            Player2.anchorY = GameScreen2.localPlayer.y;
            return;
        }
        if (Player2.targetMode <= 0) {
            return;
        }
        Player2.targetMode = 0;
    }

    private boolean hasSkill(short type) {
        for (int i = 0; i < this.skills.size(); ++i) {
            CombatEvent ev = (CombatEvent) this.skills.get(i);
            if (ev.type != type) continue;
            return true;
        }
        return false;
    }

    /**
     * True while a type 1 or 8 skill or a sheet-1 effect is active; onShow then freezes movement.
     */
    public final boolean isBusy() {
        boolean b = false;
        for (int i = 0; i < this.skills.size(); ++i) {
            CombatEvent ev = (CombatEvent) this.skills.get(i);
            if (ev.type != 1 && ev.type != 8) continue;
            b = true;
            break;
        }
        if (!b) {
            for (int i = 0; i < this.effects.size(); ++i) {
                Animation effect = (Animation) this.effects.get(i);
                if (effect == null) continue;
                if (effect.sheetId != 1) continue;
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * For skillRate 1, walks to the pending point offset (-24, +24), or else (+24, +24), within 20
     * steps; skillRate 3 uses -48 on y. If neither path fits, the player is placed at the first
     * spot at once.
     */
    public final void startWalkPath() {
        this.targetX = this.x;
        this.targetY = this.y;
        if (this.skillRate == 1) {
            int ptx = this.pendingX - 24;
            int pty = this.pendingY + 24;
            this.path = GameCanvas.loginScreen.findPath(ptx / TileMap.tileSize, pty / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 20, this);
            if (this.path == null || this.path.length > 20) {
                int altX = this.pendingX + 24;
                int altY = this.pendingY + 24;
                this.path = GameCanvas.loginScreen.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 20, this);
            }
            if (this.path == null || this.path.length > 20) {
                this.path = null;
                this.x = this.pendingX - 24;
                this.y = this.pendingY + 24;
                return;
            }
        } else if (this.skillRate == 3) {
            int ptx = this.pendingX - 24;
            int pty = this.pendingY - 48;
            this.path = GameCanvas.loginScreen.findPath(ptx / TileMap.tileSize, pty / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 20, this);
            if (this.path == null || this.path.length > 20) {
                int altX = this.pendingX + 24;
                int altY = this.pendingY - 48;
                this.path = GameCanvas.loginScreen.findPath(altX / TileMap.tileSize, altY / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 20, this);
            }
            if (this.path == null || this.path.length > 20) {
                this.path = null;
                this.x = this.pendingX - 24;
                this.y = this.pendingY - 48;
            }
        }
    }

    /**
     * Paths to the pending point within 20 steps; if that fails, the player is placed there at
     * once.
     */
    public final void startMoveTo() {
        this.targetX = this.x;
        this.targetY = this.y;
        int ptx = this.pendingX;
        int pty = this.pendingY;
        this.path = GameCanvas.loginScreen.findPath(ptx / TileMap.tileSize, pty / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 20, this);
        GameScreen2.localPlayer.moveCount = 1;
        if (this.path == null || this.path.length > 20) {
            this.path = null;
            this.x = this.pendingX;
            this.y = this.pendingY;
        }
    }

    public final void resetScroll() {
        if (Viewport.smoothScroll) {
            Viewport view = GameCanvas.viewport;
            Viewport.scrollSmoothly(GameCanvas.viewport.centerX, GameCanvas.viewport.centerY);
        } else {
            Viewport view = GameCanvas.viewport;
            Viewport.scrollTo(GameCanvas.viewport.centerX, GameCanvas.viewport.centerY);
        }
        this.scrollTicks = 0;
    }

    /**
     * Paths to the pixel point within 30 steps. There is no fallback, so path may end up null.
     */
    public final void moveTo(int ptx, int pty) {
        this.targetX = this.x;
        this.targetY = this.y;
        this.path = GameCanvas.loginScreen.findPath(ptx / TileMap.tileSize, pty / TileMap.tileSize, this.x / TileMap.tileSize, this.y / TileMap.tileSize, 30, this);
        GameScreen2.localPlayer.moveCount = 1;
    }

    /**
     * Reports every type 7 item; the leading byte is 1 for the inventory and 2 for storage.
     */
    public static void sendInventoryMaterials() {
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Gear item = (Gear) Player2.inventory.get(i);
            if (item.type != 7) continue;
            GameMessageSender.getInstance().sendByteShortByteShort((byte) 1, item.itemId, item.type, item.current);
        }
    }

    public static void sendStorageMaterials() {
        for (int i = 0; i < Player2.storage.size(); ++i) {
            Gear item = (Gear) Player2.storage.get(i);
            if (item.type != 7) continue;
            GameMessageSender.getInstance().sendByteShortByteShort((byte) 2, item.itemId, item.type, item.current);
        }
    }

    /**
     * Reports type 4 items with ids 44 to 79 or 362 to 367.
     */
    public static void sendInventoryGems() {
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Gear item = (Gear) Player2.inventory.get(i);
            if (item.type != 4 || item.itemId < 44 || item.itemId > 79 && (item.itemId < 362 || item.itemId > 367)) continue;
            GameMessageSender.getInstance().sendByteShortByteShort((byte) 1, item.itemId, item.type, item.current);
        }
    }

    public static void sendStorageGems() {
        for (int i = 0; i < Player2.storage.size(); ++i) {
            Gear item = (Gear) Player2.storage.get(i);
            if (item.type != 4 || item.itemId < 44 || item.itemId > 79 && (item.itemId < 362 || item.itemId > 367)) continue;
            GameMessageSender.getInstance().sendByteShortByteShort((byte) 2, item.itemId, item.type, item.current);
        }
    }

    /**
     * Forgets held-key order so movement does not resume from stale key stamps.
     */
    public final void resetMotion() {
        this.moveKeys = new int[]{-1, -1, -1, -1};
        super.resetMotion();
    }

    /**
     * Counts attackLock down, wraps the idle frame index, and holds frame 0 while dead.
     */
    public final void updateIdleFrame() {
        if (this.attackLock > 0) {
            --this.attackLock;
        }
        if (this.frameIndex > idleFrames.length - 1) {
            this.frameIndex = 0;
        }
        if (Player2.dead) {
            this.frameIndex = 0;
        }
        this.frame = idleFrames[this.frameIndex];
    }

    /**
     * The reduction is the sum of both bonuses: 50 + 100 gives 150, which is 15%. Bonus B is
     * zeroed when no passive skills are held.
     */
    public static void updatePassiveBonus() {
        if (Player2.passiveSkills.size() == 0) {
            Player2.passiveBonusB = 0;
        }
        Player2.damageReduction = (short) (Player2.passiveBonusB + Player2.passiveBonusA);
    }

    /**
     * Drops at most one charge per call and advances the reference time by exactly one second, so
     * a long gap drains one charge per frame until caught up.
     */
    public final void checkTimeout() {
        if (this.chargesLeft > 0 && (int) (GameCanvas.lastTimeMillis - this.chargeTimeMs) > 1000) {
            --this.chargesLeft;
            this.chargeTimeMs += 1000L;
        }
    }

    /**
     * Applies an effect to the player alone, passing its current health, and makes any pending
     * chase engage first.
     */
    public final void castSkill(byte div, short animId, short coolId) {
        if (this.activeChase != null) {
            this.activeChase.engage();
        }
        ObjectList targets = new ObjectList();
        SpriteData data = new SpriteData(this.id, this.type);
        data.setCenter(0, this.health, 0);
        targets.add(data);
        Command2 skill = new Command2((short) -1, animId);
        skill.setEffect(div, animId, coolId);
        this.applyLocalSkill(skill, targets);
    }

    /**
     * Replaces any wearable of the same kind; the index steps back after each removal so the
     * shifted entry is checked. The replaced kind's gear icons are hidden, and the new sprite gets
     * a thumbnail and a permanent buff.
     */
    public final void addEffectSprite(EffectSprite sprite) {
        for (int i = 0; i < this.wearables.size(); ++i) {
            if (((EffectSprite) this.wearables.get(i)).kind != sprite.kind) continue;
            this.wearables.removeAt(i);
            short kind = sprite.kind;
            for (int j = 0; j < PvpScreen.gearList.size(); ++j) {
                Gear item = (Gear) PvpScreen.gearList.get(j);
                if (item.type != 9 || item.itemId != kind) continue;
                item.hidden = true;
            }
            --i;
        }
        sprite.attachTo(this);
        this.wearables.add(sprite);
        Gear item = new Thumbnail(sprite.startX, sprite.kind, 1000);
        PvpScreen.addGear(item);
        Player2.showBuff(item.attackPower, sprite.delay, true, (byte) 0);
    }

    /**
     * Sets every static field to zero, false or null, including defaultMode and targetRange.
     * Collections stay null until initStaticState runs again, and onShow and the static helpers
     * dereference them.
     */
    public static void clears() {
        Player2.initialized = false;
        Player2.dead = false;
        Player2.targetMode = 0;
        Player2.activeBar = 0;
        Player2.autoMode = 0;
        Player2.defaultMode = 0;
        Player2.reviveEnabled = 0;
        Player2.autoTargetId = 0;
        Player2.targetRange = 0;
        Player2.spareCounter = 0;
        Player2.spareLimit = 0;
        Player2.spareTimer = 0;
        Player2.inventory = null;
        Player2.storage = null;
        Player2.auctionItems = null;
        Player2.mailItems = null;
        Player2.allies = null;
        Player2.pendingAllies = null;
        Player2.slotFlags = null;
        Player2.slotLevels = null;
        Player2.actionSlots = null;
        Player2.quickSlots = null;
        Player2.buffIcons = null;
        Player2.iconImages = null;
        Player2.spareShorts = null;
        Player2.learnedSpells = null;
        Player2.activeNpcs = null;
        Player2.recentHits = null;
        Player2.spareList = null;
        Player2.spareMode = 0;
        Player2.sparePercent = 0;
        Player2.spareFlag = 0;
        Player2.spareFlag2 = 0;
        Player2.noticeText = null;
        Player2.logText = null;
        Player2.spareBool = false;
        Player2.spareShort1 = 0;
        Player2.spareShort2 = 0;
        Player2.activeNpc = null;
        Player2.rentalSlots = null;
        Player2.lastPatternIndex = 0;
        Player2.inventoryLimit = 0;
        Player2.spareLimit2 = 0;
        Player2.spareId1 = 0;
        Player2.spareId2 = 0;
        Player2.spareShort3 = 0;
        Player2.spareShort4 = 0;
        Player2.spareShort5 = 0;
        Player2.spareShort6 = 0;
        Player2.spareShort7 = 0;
        Player2.spareShort8 = 0;
        Player2.passiveSkills = null;
        Player2.reserveA = null;
        Player2.reserveB = null;
        Player2.warmupDone = false;
        Player2.warmupTicks = 0;
        Player2.skillTable = null;
        Player2.labelTexts = null;
        Player2.autoPotionOn = false;
        Player2.autoPickupOn = false;
        Player2.anchorX = 0;
        Player2.anchorY = 0;
        Player2.pathing = false;
        Player2.pathRange = 0;
        Player2.passiveBonusA = 0;
        Player2.passiveBonusB = 0;
        Player2.damageReduction = 0;
        Player2.reviveTimer = 0;
        Player2.costBonus = 0;
        Player2.horse = null;
        Player2.laneChangeRequested = false;
        Player2.horseStage = 0;
        Player2.cannotEscape = false;
        Player2.rotationIndex = 0;
        Player2.targetDistance = 0;
        Player2.tickTime = 0L;
        Player2.tickStep = 0L;
        Player2.questState = (byte) 0;
        Player2.questTicks = 0;
    }
}
