/*
 * Holds the position, looks, animation and status of one world entity, and draws it as a stack of
 * equipment layers. Each tick, update (or updateWalker for wandering entities) moves it by speed1
 * and speed2, runs its timers and advances its effects, buffs, particles and auras.
 * updateAnimation then picks the pose index stored in frame. paint draws the shadow or mount, the
 * back effects, the body layers through paintLayers, and the front effects. Equipment ids change
 * through setWearing, updateWearing, setHead and setWing; refreshBody must follow a body change so
 * heights and effect sheets are recomputed. The static tables are filled by loadStaticTables and
 * nulled by clears.
 */
package game20;

public class Character extends PanelRenderer {
    public String title = "";
    public String name = "";
    /**
     * Text placed here is shown through say at the next updateSpeech and then set back to null, so
     * a bubble requested between ticks appears one update later.
     */
    public String pendingSpeech = null;
    public String description = "";
    public String actionLabel = "";
    public static String[] commandNames;
    public static int instanceCount;
    /**
     * Key that find matches for every kind except 10. Quest entries compare it as giver or
     * receiver, and Hero.partyIds compare it for the party name colour.
     */
    public short id;
    public short templateId;
    /**
     * Key used instead of id for entities of kind 10, both in find and in findByUid.
     */
    public short uid;
    public short skillId;
    /**
     * Frame lists indexed by state; advanceFrame only wraps animIndex against them and returns
     * early while this is null. altIdleFrames replaces the state-0 list when useAltIdle is set and
     * advanceFrame is asked to use the state.
     */
    public int[][] stateFrames;
    public int[] altIdleFrames;
    public short[] itemIds;
    public int[] itemCounts;
    public BodyPart[] bodyParts;
    public byte partCount;
    /**
     * Equipped part ids per slot; -1 marks an empty slot, and partFor and the event costume only
     * fetch parts for ids of zero or more.
     */
    public short headId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short weaponId = -1;
    public short wingId = -1;
    public short maskId = -1;
    public short offhandId = -1;
    /**
     * Snapshot of the worn look, taken by setWearing before any transform is applied;
     * restoreWearing copies it back when a transforming effect ends and on revive.
     */
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedWingId = -1;
    public int posX;
    public int posY;
    /**
     * Position fetched by loadPendingPosition and consumed once by applyPendingPosition, which
     * then sets both to -1; a negative value means nothing is pending.
     */
    private int pendingX;
    private int pendingY;
    public int drawOffsetX;
    /**
     * Pixels the figure is lifted above posY; paint and paintName subtract it, and updateJump
     * brings it back down to 0.
     */
    public int jumpHeight;
    public int baseX;
    public int baseY;
    /**
     * Mount bob in tenths of a pixel. paint subtracts rideBob / 10 from posY, so rideBob -50 draws
     * the rider 5 pixels lower. rideBobStep is the per-tick change of ±4, reversed by
     * updateRideBob at the ends of the range.
     */
    public int rideBob;
    public int rideBobStep;
    /**
     * Per-tick displacement added to posX and posY by update and updateWalker; the movement
     * helpers set at most one of the two to a non-zero value at a time.
     */
    public int speed1;
    public int speed2;
    public int collisionWidth;
    public int bodyHeight;
    /**
     * Step per tick along one axis, and also the arrival threshold: moveToTarget and stepToTarget
     * stop once the gap on each axis is below it. moveSpeedFast replaces it for vertical steps
     * while riding.
     */
    public int moveSpeed;
    public int moveSpeedFast;
    public int attackRange;
    public int sightRange;
    /**
     * Pose index into the first dimension of frameOffsetTable, chosen each tick from the idle,
     * walk or controller frames, or fixed at 38 or 60 by some states.
     */
    public int frame;
    /**
     * Pose that overrides frame for two paintLayers calls and then resets to -1; update sets it to
     * 7 when teleportTimer runs out.
     */
    public int forcedFrame = -1;
    public int targetPosX;
    public int targetPosY;
    public int spawnX;
    public int spawnY;
    public int driftDir;
    public int aggroRange;
    public int exp;
    public int maxExp;
    public int damageMin;
    public int damageMax;
    public int pushX;
    public int pushY;
    public int score;
    /**
     * Width of the info panel; measureName derives it from the name width and never lets it fall
     * below 74.
     */
    private int panelWidth = 60;
    public int nameWidth;
    /**
     * Ticks left before updateReturn sends the entity back to homeX, homeY. update counts it down
     * while it is zero or more, so it passes 0 once and then rests at -1; revive sets it to -1
     * directly.
     */
    public int returnTimer = 0;
    private int walkTicks;
    public int debugValue;
    public int killStreak = 0;
    public int arenaTimer;
    public int killCount;
    public int deathCount;
    public int shadowOffsetY = 0;
    private int blinkTicks;
    public int energy = 50;
    public int deathX;
    public int deathY;
    public int deathRise;
    public int deathVelX;
    public int deathVelY;
    /**
     * Value drawn on the hp bar. update lowers it toward hp in steps after a delay, and snaps it
     * straight to hp when hp is equal or higher.
     */
    public int hp;
    public int shownHp;
    public int mp;
    public int maxHp;
    public int maxMp;
    public int level;
    public int strength;
    public int agility;
    public int intellect;
    public int vitality;
    public int starLevel;
    public int potential;
    /**
     * Level shown as a signal icon beside the name. Only values from 0 to 99 show an icon, so -1
     * hides it.
     */
    public int signalLevel = -1;
    /**
     * Activity: 0 idle, 1 walking, 2 running a Controller, 3 ending an attack through endAttack, 4
     * dying with the death flight and pose 38, 5 held on pose 60. resetMovement and updateReturn
     * leave states 2, 3 and 4 in place.
     */
    public int state;
    /**
     * Direction of the current step, as set by moveToTarget, stepX and stepY: 0 moving left, 2
     * right, 1 up and 3 down.
     */
    public int moveDir;
    /**
     * Drawing direction, 0 or 2. With 2 the layers are drawn mirrored (transform 2), and
     * horizontal offsets and the draw anchor change to match.
     */
    public int facing;
    public int lastDir;
    /**
     * Counts recent axis swaps in toggleAxis. On reaching 10 it jumps to 25, so further swaps are
     * refused until enough other calls bring it back below 12.
     */
    private int axisToggleCount = 0;
    public int attackTimer;
    public int comboCount = 0;
    public int idleSeed;
    public int actionTimer;
    public int hideTimer;
    public int teleportTimer;
    private int idleTicks = 0;
    public int lastFrame;
    public int animIndex;
    public int speechOffset = 30;
    /**
     * Counts down in update. At 1 the entity jumps to targetPosX, targetPosY, and at 0 it is shown
     * again.
     */
    private int reappearTimer = 0;
    /**
     * Number of seconds, measured from safeStart in milliseconds, for which the safe icon shows;
     * updateSafeTime clears it once they have passed.
     */
    public int safeTime;
    public long safeStart = 0L;
    public long lastHitTime = 0L;
    public int respawnDelay = 60;
    /**
     * Seconds left on the timer drawn above the name, with -1 meaning off. update lowers it by one
     * for each full second since countdownStart.
     */
    public int countdown = -1;
    public byte pkMode = 0;
    public Action routeAction;
    public Character leader;
    public EntityData entityData;
    public static Picture shadowSmall;
    private static Picture shadowMedium;
    private static Picture shadowLarge;
    public ObjectMap statusMap = new ObjectMap();
    public Tooltip tooltip;
    public Bubble bubble = null;
    public Controller controller;
    /**
     * Sequence number passed with each footprint; it wraps to 0 once it passes 100.
     */
    private byte footstepCount;
    public byte debugColor;
    public byte starCount = 0;
    public byte team = -1;
    public byte headOffsetY = 0;
    public byte barStyle;
    public byte classType;
    /**
     * Entity category. Kind 1 uses the styled shadow and level-coloured names, kind 10 is looked
     * up by uid, kind 2 shows no level in the info panel, and only kind 0 has its body height
     * recomputed in refreshBody.
     */
    public byte kind;
    public byte nation;
    public byte nameColor;
    public byte pkRank = -1;
    public byte rankIcon = -1;
    public byte questState;
    public byte actionType;
    /**
     * Relations 2 and 3 make isSelectable return false; every other value is selectable.
     */
    public byte relation;
    public byte vipLevel = 0;
    public byte titleType = 0;
    public byte mountId;
    public byte petType;
    public byte guildRank;
    /**
     * Controls the mask slot in partFor: 0 shows the mask, 1 never does, and other values show it
     * only while hideExtras is set. paintPortrait passes the mask only for 0.
     */
    public byte maskMode = 0;
    public byte customLook;
    public byte emoteType;
    public byte nameStyle = 0;
    public byte channel = 0;
    public byte weaponMode = 0;
    public byte weaponStyle = 0;
    public byte wingStyle = 0;
    private byte eyeOffsetX;
    private byte eyeOffsetY;
    private byte eyeType;
    public byte auraLevel = 0;
    /**
     * Rows chosen for the two status icons above the head: -1 hides an icon, 0 animates through
     * the first three rows, and 1 to 3 select a fixed row.
     */
    public byte statusIconTop = -1;
    public byte statusIconBottom = -1;
    /**
     * refreshBody sets this to 1 for two bodies, which makes update spawn trailing particle
     * effects; -1 turns the trail off.
     */
    public byte particleMode = -1;
    public long createdTime;
    public long deathTicks;
    /**
     * When true, stepToTarget closes the horizontal gap before the vertical one; toggleAxis flips
     * it.
     */
    private boolean horizontalFirst;
    public boolean hidden;
    public boolean showWeapon = true;
    public boolean selected = false;
    public boolean showLegs = true;
    public boolean useAltIdle = false;
    public boolean frozen = false;
    public boolean deathStarted = false;
    /**
     * Set by refreshBody for one tall body. With maskMode 0 it hides the wing layer in
     * paintLayers, or the mask layer while teleporting.
     */
    private boolean hideExtras = false;
    public boolean deathDone = false;
    public boolean offscreen = false;
    /**
     * A kind-0 entity with this set is not treated as gone by isGone, and it leaves footprints on
     * tile type 0 while walking.
     */
    public boolean leavesFootprints = false;
    public boolean invincible = false;
    public boolean loaded;
    public boolean keepWalking;
    public short[] pathWaypoints;
    public short[] emoteIds;
    /**
     * effects holds Effect2 objects and buffList holds Animation buffs; both are updated each tick
     * and lose their entries when those finish or expire. revive clears effectList, effects and
     * buffList together.
     */
    public ObjectList effectList = new ObjectList((byte) 0);
    public ObjectList effects = new ObjectList((byte) 0);
    public ObjectList buffList = new ObjectList((byte) 0);
    public ObjectList animations = new ObjectList((byte) 0);
    /**
     * Particles spawned through particleMode. update advances and removes them, and paintParticles
     * draws them behind the body (delay -1) or in front of it (delay 0).
     */
    private ObjectList steerings = new ObjectList((byte) 0);
    public byte effectState = 0;
    public int effectValue = 0;
    public int effectTarget = 0;
    public long effectTime = 0L;
    public int chargeValue = 0;
    public int chargeMax = 0;
    public static int[][] spawnOffsets;
    public ClanInfo clan;
    public PlayerStats stats;
    public Pet pet;
    /**
     * SpriteAnimation auras around the body, advanced in update and removed when finished;
     * paintAuras draws their back and front passes.
     */
    public ObjectList animList = new ObjectList();
    private int clanIconTick = 0;
    private int clanIconFrame = 0;
    private int rideFacing = 0;
    public int rideTicks = 0;
    public long countdownStart;
    private int particleTimer = 0;
    private int jumpVelocity;
    /**
     * Shared by all instances and set to null by clears. paintLayers, paintPart and paintPortrait
     * index it by pose and layer.
     */
    private static int[][][] frameOffsetTable;
    public int[] idleFrames;
    public int[] walkFrames;
    public int[] sideFrames;
    /**
     * Read only when headOffsetY is non-zero and classType is 2 or more; the row is classType - 2,
     * so each class type needs its own row.
     */
    private static byte[][] attachOffsets;
    /**
     * Aura sprites created lazily. Back sprites for levels 1 to 4 sit at level - 1 and level 5
     * uses indices 2 to 4; front sprites sit at 5 + level - 1, so ten slots cover levels up to 5.
     */
    private static SpriteFrames[] auraSprites;
    public int wingFrameCount;
    private int forcedFrameTicks;
    private int bodyFxFrames;
    private int blinkPattern;
    private int blinkStep;
    public int headFxFrames;
    private int weaponBlinkStep;
    private int weaponBlinkPattern;
    private int headBlinkStage;
    private int legFxFrames;
    private int weaponFxFrames;
    private SpriteFrames overlaySprite;
    private CachedImage wingFx;
    private CachedImage headFx;
    private CachedImage bodyFx;
    private CachedImage legFx;
    private CachedImage weaponFx;
    /**
     * Frame sequences shared by the body, leg and weapon effects. A step advances every fourth
     * game tick, and a new pattern is picked at random when one ends.
     */
    private int[][] blinkPatterns;
    private int overlayOffsetX;
    private int overlayOffsetY;
    private int overlayFrames;
    private int overlayMode;
    private int overlayFrame;
    public static short[] overlayIds;
    private short wingFxId;
    private short bodyFxId;
    private short legFxId;
    private short weaponFxId;
    public static short[] blinkIds;
    /**
     * Slot draw order. A (facing 0) draws legs, body, head, wing, mask, weapon, offhand; B
     * (mirrored) moves the weapon and offhand before the head, wing and mask so they end up
     * underneath.
     */
    private int[] layerOrderA;
    private int[] layerOrderB;
    public static short[] noOffhandIds;
    private static int[] layerIndices;
    public static short[] tallBodyIds;
    public static short[] fixedHeadIds;
    /**
     * Set by refreshBody when the head is one of fixedHeadIds; such heads ignore headOffsetY in
     * paintLayers.
     */
    private boolean fixedHead;
    /**
     * True while a transforming effect dictates the look. It suppresses the tall-body adjustments
     * in refreshBody and the body effect in paintLayers.
     */
    private boolean transformed;
    private int controllerRuns;
    private int controllerTicks;
    private int blinkInterval;
    /**
     * 0 and 1 select which eye row is drawn. 2 means no eyes are drawn while updateBlink waits out
     * blinkInterval ticks. The constructor starts it at 2, so the first blink comes after a wait.
     */
    private int eyeState;
    private int eyeTicks;
    public byte auxFlag;
    public byte auxMode;
    /**
     * Step size and delay counter for draining shownHp; both reset to 0 once shownHp has caught up
     * with hp.
     */
    private int hpDrainStep;
    private int hpDrainTicks;
    public int homeY;
    public int homeX;

    static {
        // Registration runs first, then cinitclone fills the tables once when the class loads.
        Static.regClass(139);
        cinitclone();
    }

    /**
     * Fills the shared lookup tables and resets instanceCount. clears nulls the same fields, so
     * this must run again before anything draws after a clears call.
     */
    public static void loadStaticTables() {
        instanceCount = 0;
        // Default three {x, y} spawn offsets; randomizeSpawnOffsets replaces them with jittered
        // copies taken from SpawnData.
        spawnOffsets = new int[][]{{5, 10}, {18, 9}, {24, 12}};
        // per pose, per layer: {frame index, x offset, y offset}
        frameOffsetTable = new int[][][]{
                {{0, -5, -42}, {0, -11, -18}, {0, -8, -30}, {0, -15, -39}, {0, -9, -44}, {0, -8, -44}, {0, -29, -57}},
                {{0, -5, -41}, {0, -11, -18}, {0, -8, -29}, {0, -15, -38}, {0, -9, -43}, {0, -8, -43}, {0, -29, -57}},
                {{0, -11, -40}, {1, -18, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}},
                {{0, -11, -41}, {2, -6, -18}, {2, -7, -30}, {2, -14, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}},
                {{0, -11, -43}, {3, -6, -22}, {3, -17, -37}, {3, -17, -45}, {0, -15, -45}, {0, -14, -45}, {0, -29, -57}},
                {{0, -11, -41}, {4, -14, -20}, {3, -17, -35}, {4, -17, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}},
                {{0, -11, -42}, {5, -5, -19}, {2, -7, -31}, {2, -14, -44}, {0, -15, -44}, {0, -14, -44}, {0, -29, -57}},
                {{0, -11, -44}, {6, -9, -23}, {4, -13, -35}, {5, -17, -46}, {0, -15, -46}, {0, -14, -46}, {0, -29, -57}},
                {{1, -7, -40}, {7, -12, -17}, {5, -15, -29}, {6, -22, -47}, {0, -11, -42}, {0, -10, -42}, {0, -29, -57}},
                {{1, -7, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -11, -41}, {0, -10, -41}, {0, -29, -57}},
                {{3, -6, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -10, -41}, {0, -9, -41}, {0, -29, -57}},
                {{2, -7, -42}, {6, -9, -18}, {5, -15, -31}, {7, -22, -43}, {0, -11, -44}, {0, -10, -44}, {0, -29, -57}},
                {{1, -7, -41}, {5, -4, -16}, {5, -15, -30}, {8, -22, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{1, -10, -41}, {8, -17, -18}, {2, -6, -30}, {9, -18, -32}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}},
                {{1, -10, -42}, {6, -8, -18}, {2, -6, -31}, {9, -18, -33}, {0, -14, -44}, {0, -13, -44}, {0, -29, -57}},
                {{2, -13, -39}, {9, -21, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}},
                {{2, -13, -39}, {14, -9, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}},
                {{4, -13, -40}, {9, -21, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}},
                {{4, -13, -40}, {14, -9, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}},
                {{1, -10, -41}, {8, -17, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}},
                {{1, -10, -41}, {6, -8, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}},
                {{1, -10, -41}, {8, -17, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}},
                {{1, -10, -41}, {6, -8, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}},
                {{1, -12, -39}, {8, -17, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}},
                {{1, -12, -39}, {6, -8, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}},
                {{2, -10, -40}, {9, -21, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}},
                {{2, -10, -40}, {14, -9, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}},
                {{1, -5, -44}, {10, -21, -27}, {12, -9, -32}, {16, -16, -41}, {0, -9, -46}, {0, -8, -46}, {0, -29, -57}},
                {{2, -7, -44}, {11, -23, -29}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}},
                {{2, -7, -44}, {12, -28, -25}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}},
                {{2, -7, -44}, {13, -17, -37}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}},
                {{1, -7, -41}, {8, -17, -18}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{1, -7, -41}, {14, -9, -17}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{1, -4, -41}, {8, -17, -18}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}},
                {{1, -4, -41}, {14, -9, -17}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}},
                {{1, -7, -41}, {8, -17, -18}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{1, -7, -41}, {14, -9, -17}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{1, -4, -41}, {8, -17, -18}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}},
                {{1, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}},
                {{2, -7, -41}, {8, -17, -18}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{2, -7, -41}, {14, -9, -17}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}},
                {{2, -2, -41}, {9, -19, -18}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}},
                {{2, -2, -41}, {14, -8, -17}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}},
                {{1, -13, -39}, {1, -18, -17}, {10, -5, -32}, {14, 3, -50}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}},
                {{1, -13, -40}, {2, -6, -18}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}},
                {{1, -13, -42}, {3, -6, -22}, {10, -5, -35}, {14, 3, -53}, {0, -17, -44}, {0, -16, -44}, {0, -29, -57}},
                {{1, -13, -40}, {4, -14, -19}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}},
                {{1, -13, -41}, {5, -5, -19}, {10, -5, -34}, {14, 3, -52}, {0, -17, -43}, {0, -16, -43}, {0, -29, -57}},
                {{1, -13, -44}, {6, -9, -23}, {10, -5, -37}, {14, 3, -55}, {0, -17, -46}, {0, -16, -46}, {0, -29, -57}},
                {{3, -3, -41}, {8, -17, -18}, {17, -14, -34}, {21, -19, -48}, {0, -7, -43}, {0, -6, -43}, {0, -29, -57}},
                {{3, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}},
                {{3, -4, -42}, {5, -5, -19}, {17, -15, -35}, {21, -20, -49}, {0, -8, -44}, {0, -7, -44}, {0, -29, -57}},
                {{2, -13, -39}, {1, -18, -17}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}},
                {{4, -13, -40}, {1, -18, -17}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}},
                {{2, -10, -40}, {1, -18, -17}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}},
                {{0, -17, -44}, {11, -23, -29}, {4, -19, -35}, {5, -23, -46}, {0, -21, -46}, {0, -20, -46}, {0, -29, -57}},
                {{2, -15, -44}, {12, -28, -25}, {4, -18, -34}, {5, -22, -45}, {0, -19, -46}, {0, -18, -46}, {0, -29, -57}},
                {{2, -20, -43}, {12, -28, -25}, {6, -26, -32}, {10, -8, -35}, {0, -24, -45}, {0, -23, -45}, {0, -29, -57}},
                {{4, -19, -44}, {12, -28, -25}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}},
                {{4, -19, -44}, {11, -23, -29}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}},
                {{1, -11, -40}, {14, -9, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}},
                {{1, -8, -42}, {0, -11, -18}, {5, -16, -31}, {6, -23, -49}, {0, -12, -44}, {0, -11, -44}, {0, -29, -57}}};
        // weapon offsets per class type (starting at class 2): {x, y} pairs per pose
        attachOffsets = new byte[][]{
                new byte[]{0, -3, 0, -3, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5,
                        0, -5, 0, -5, 0, -5, 0, -5, 0, -5, 3, -6, 3, -6, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, -11, 0, -11, -1, -9, -1, -9, -2, -8,
                        -2, -8, 0, 0, 0, 0, 0, -5, 0, -5, 0, -5, 0, -5, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, -2, -8, -2, -8, -2, -8, -2, -8, -2, -8,
                        -2, -8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -5,
                        0, -5, 0, 0, 0, 0, 0, 0, 0, -5, 0, -5},
                new byte[]{-1, -2, -1, -2, -3, -5, -2, -10, -2, -5, -2, -6, 0, -9, 0, -9,
                        -6, -5, -6, -5, -6, -5, -5, -5, -5, -5, -2, -4, -2, -4, -2, -7,
                        -2, -7, 0, 0, 0, 0, 0, -9, 0, -9, 0, 0, 0, 0, -2, -5,
                        -2, -5, -2, -7, -2, -7, -2, -5, -2, -5, -2, -5, -2, -5, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, -2, -5, -2, -5, -2, -5, -2, -5, -2, -5,
                        -2, -5, 0, 0, 0, 0, 0, 0, -2, -7, 0, 0, -2, -7, 0, -9,
                        0, -9, 0, 0, 0, 0, 0, 0, -2, -4, -5, -5},
                new byte[]{0, -9, 0, -9, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -9,
                        0, -6, 0, -6, 0, -6, 0, -8, 0, -7, -5, -11, -5, -11, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, -7, 0, -7, 0, -7, 0, -7, 0, -6,
                        0, -6, 0, 0, 0, 0, -2, -7, -2, -7, -2, -7, -2, -7, -3, -5,
                        -3, -5, -1, -5, -1, -5, -3, -6, -3, -6, -3, -6, -3, -6, -2, -6,
                        -2, -6, 0, -5, 0, -5, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6,
                        0, -6, -3, -6, -3, -6, -3, -6, 0, 0, 0, 0, 0, 0, 0, -6,
                        0, -6, 0, 0, 0, 0, 0, 0, 0, 9, 0, 6},
                new byte[]{2, -6, 2, -6, -4, -4, -4, -4, -1, -5, -1, -5, -4, -4, -3, -6,
                        -4, -6, -4, -6, -4, -6, -4, -6, -4, -6, -3, -6, -3, -6, -4, -6,
                        -4, -6, 0, 0, 0, 0, 0, -9, 0, -9, 0, 0, 0, 0, 4, -2,
                        4, -2, 0, 0, 0, 0, -2, -6, -2, -6, -2, -6, -2, -6, -2, -6,
                        -2, -6, -1, -5, -1, -5, -1, -6, -1, -6, -2, -6, -2, -6, 0, -5,
                        0, -5, -1, -5, -1, -5, 4, -2, 4, -2, 4, -2, 4, -2, 4, -2,
                        4, -2, -2, -6, -2, -6, -2, -6, -4, -6, 0, 0, 0, 0, -3, -6,
                        -3, -6, -4, -6, 0, 0, 0, 0, -4, -4, -4, -6}};
        // All ten aura slots start empty; paintAuraBack and paintAuraFront create each one the
        // first time its level is drawn.
        auraSprites = new SpriteFrames[10];
        byte[][] identityOffsets = {new byte[0], new byte[0], new byte[0]};
        // Bodies in overlayIds get the animated overlay from overlayImageId, and heads in blinkIds
        // get the blinking effect from headEffectId.
        overlayIds = new short[]{798, 799, 801, 802};
        blinkIds = new short[]{815};
        // For offhands in this list, the weapon shows only in weaponMode 1 and the offhand only
        // when showWeapon is also set. Other offhands, including none (-1), show the weapon
        // whenever showWeapon is set and the offhand in weaponMode 0 regardless of showWeapon.
        noOffhandIds = new short[]{803, 804, 805, 806};
        // Table layers used by paintPortrait for head, wing and mask, in that order.
        layerIndices = new int[]{0, 5, 4};
        // Bodies listed in tallBodyIds raise the head and make the figure taller in refreshBody.
        // Heads in fixedHeadIds stay in place when that happens.
        tallBodyIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        fixedHeadIds = new short[]{893, 889};
        new ObjectMap();
    }

    public static void cinitclone() {
        IdRegistry.register(20);
        loadStaticTables();
    }

    /**
     * Sets the per-instance frame lists, blink patterns and layer orders, and marks every effect
     * slot unloaded with null images, zero measured frames and -1 ids.
     */
    public Character() {
        // Each pose repeats for several ticks. Idle holds pose 0, then pose 1 for five ticks, then
        // pose 0 again; walk advances through poses 2 to 7, three ticks each.
        idleFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
        walkFrames = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        sideFrames = new int[]{8, 8, 10, 10, 10, 10};
        int[][] frameSets = new int[3][];
        frameSets[0] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
                1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6,
                6, 1, 1, 1, 1, 0, 0, 0, 0};
        frameSets[1] = new int[]{0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
                27, 29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1};
        frameSets[2] = new int[]{0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39,
                39, 41, 41, 41};
        wingFrameCount = 0;
        forcedFrameTicks = 0;
        bodyFxFrames = 0;
        blinkPattern = 0;
        blinkStep = 0;
        headFxFrames = 0;
        weaponBlinkStep = 0;
        weaponBlinkPattern = 0;
        headBlinkStage = 0;
        legFxFrames = 0;
        weaponFxFrames = 0;
        overlaySprite = null;
        wingFx = null;
        headFx = null;
        bodyFx = null;
        legFx = null;
        weaponFx = null;
        // Each value is a frame row in an effect sheet. A row at or beyond the sheet's measured
        // frame count draws the plain part instead, so a two-frame sheet falls back to the plain
        // part on every 2.
        blinkPatterns = new int[][]{
                {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0}};
        wingFxId = -1;
        bodyFxId = -1;
        legFxId = -1;
        weaponFxId = -1;
        layerOrderA = new int[]{1, 2, 0, 5, 4, 3, 6};
        layerOrderB = new int[]{1, 2, 3, 6, 0, 5, 4};
        fixedHead = false;
        transformed = false;
        controllerRuns = 0;
        controllerTicks = 0;
        eyeState = 2;
        auxFlag = 0;
        hpDrainStep = 0;
        hpDrainTicks = 0;
    }

    /**
     * Handles menu buttons built by openMenu and by the quest list. Action 0 lists this entity's
     * quests, 1 selects one quest by key, 2 and 3 send one request and close the dialog, and 4 and
     * 5 send another request without closing it.
     */
    public final void onMenuAction(int action, int value) {
        switch (action) {
            case 0:
                {
                    // A quest ready to hand in (status 2) runs at once and closes the dialog
                    // instead of listing; any buttons already built for earlier entries are
                    // discarded.
                    ObjectList quests = collectQuests();
                    ObjectList buttons = new ObjectList();
                    for (int i = 0; i < quests.size(); i++) {
                        MenuEntry entry = (MenuEntry) quests.get(i);
                        if (entry.status == 2) {
                            MainCanvas.dialogPanel.visible = false;
                            MainCanvas.dialogPanel.activeItem = null;
                            entry.onSelect(id);
                            return;
                        }
                        // Entries of type 0 get their type label appended. Each button carries
                        // action 1 with the entry key, which matches case 1 below, where entries
                        // are looked up by key.
                        ActionButton button = new ActionButton(new StringBuffer(String.valueOf(entry.title))
                                .append(entry.type == 0 ? entry.getTypeLabel() : "").toString(), 1, entry.key, this);
                        // Quests this entity gives show icon frame status + 1 from the quest icon
                        // sheet.
                        if (entry.giverId == id) {
                            button.setIcon(PanelRenderer.questIcons, 1, entry.status + 1, 3);
                        } else if (entry.status == 2 && entry.receiverId == id) {
                            button.setIcon(PanelRenderer.questIcons, 1, 2, 3);
                        }
                        buttons.add(button);
                    }
                    MainCanvas.menuPanel.openDialog(buttons, 2, GameText.questLabel);
                    return;
                }
            case 1:
                {
                    // The value is narrowed to a short key; an unknown key falls through the
                    // switch and does nothing.
                    MenuEntry entry = MenuEntry.findByKey((short) value);
                    if (entry != null) {
                        entry.onSelect(id);
                        return;
                    }
                    break;
                }
            case 2:
                PacketSender2.getInstance().sendShortWithLeader(id);
                MainCanvas.dialogPanel.visible = false;
                return;
            case 3:
                PacketSender2.getInstance().sendShortWithLeader(id);
                MainCanvas.dialogPanel.visible = false;
                return;
            case 4:
                PacketSender2.getInstance().sendShortWithTwo(id);
                return;
            case 5:
                PacketSender2.getInstance().sendShortWithTwo(id);
                break;
            default:
                break;
        }
    }

    public void paintBehind(Painter g) {
    }

    public void paintAbove(Painter g) {
    }

    /**
     * Draws the halo under the entity and, for the focused one, its name in colour 4 for friends
     * or 6 for party members. The party check runs second, so it wins when both match.
     */
    public void paintFocus(Painter g) {
        g.drawImage(PanelRenderer.targetHalo, posX, posY, 33);
        if (WorldScene.focused != null && this == WorldScene.focused) {
            byte color = nameColor;
            if (Hero.friends.size() > 0) {
                for (int i = 0; i < Hero.friends.size(); i++) {
                    if (((Friend) Hero.friends.get(i)).name.compareTo(name) == 0) {
                        color = 4;
                        break;
                    }
                }
            }
            if (Hero.partyIds.length > 0) {
                for (int i = 0; i < Hero.partyIds.length; i++) {
                    if (id == Hero.partyIds[i]) {
                        color = 6;
                    }
                }
            }
            paintName(g, color, 0);
        }
    }

    public final void paintTargetMarker(Painter g) {
        // Only in select mode 0 and only for the focused entity. The marker is shifted 2 pixels
        // right, or left when facing is 2, and animates with paintTick.
        if (WorldScene.selectMode == 0 && this == WorldScene.focused) {
            int dx = 2;
            if (facing == 2) {
                dx = -2;
            }
            PanelRenderer.targetMarker.drawFrame(MainCanvas.paintTick % PanelRenderer.targetMarker.frameCount,
                    posX + dx, posY, 0, 3, g);
        }
    }

    public final void paintShadow(Painter g, int x) {
        paintShadow(g, x, posY);
    }

    /**
     * The small shadow is shifted by the same 2 pixels as the target marker, to the left when
     * facing is 2.
     */
    public final void paintShadow(Painter g, int x, int y) {
        int dx = 2;
        if (facing == 2) {
            dx = -2;
        }
        g.drawImage(shadowSmall, x + dx, y, 3);
    }

    /**
     * Style picks the shadow. 0 is the small one, 1 an alternate image, 2 and 3 load their own
     * images on first use, and 4 draws the small shadow twice, the right copy mirrored, at x - 9
     * and x + 9 for a wider shadow. Any other style draws nothing.
     */
    public final void paintShadow(Painter g, int x, int offsetY, int style) {
        if (style == 0) {
            g.drawImage(shadowSmall, x, posY + offsetY, 3);
            return;
        }
        if (style == 1) {
            g.drawImage(PanelRenderer.shadowAlt, x, posY + offsetY, 3);
            return;
        }
        if (style == 2) {
            if (shadowMedium == null) {
                shadowMedium = ImageLoader2.load("/shadow2.png");
            }
            g.drawImage(shadowMedium, x, posY + offsetY, 3);
            return;
        }
        if (style == 3) {
            // A failure loading or drawing the largest shadow is printed and nothing is drawn for
            // that call.
            try {
                if (shadowLarge == null) {
                    shadowLarge = ImageLoader2.load("/shadow3.png");
                }
                g.drawImage(shadowLarge, x, posY + offsetY, 3);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (style == 4) {
            g.drawRegion(shadowSmall, 0, 0, 18, 10, 0, x - 9, posY + offsetY, 3);
            g.drawRegion(shadowSmall, 0, 0, 18, 10, 2, x + 9, posY + offsetY, 3);
        }
    }

    public final void paintFigure(Painter g, int x, int y) {
        paintBody(g, x, y);
    }

    /**
     * Draws back to front: target marker; then the mount's back and body, or a shadow; back
     * particles, effects and buffs; the body; the mount's front; then front particles, effects and
     * buffs. A hidden entity keeps only the marker and the mount.
     */
    public final void paint(Painter g, int shadowStyle) {
        paintTargetMarker(g);
        // Riding on the ground replaces the jump lift with the mount bob; for example rideBob -40
        // draws the rider 4 pixels lower.
        int bodyY = posY - jumpHeight;
        // The mount is drawn only while riding is in effect and the pet's id equals this entity's
        // id.
        if (isRidingMode() && pet != null && pet.id == id) {
            pet.paintBack(g);
            if (jumpHeight == 0) {
                bodyY = posY - rideBob / 10;
            }
            pet.paintBody(g);
        } else if (!hidden) {
            if (kind == 1) {
                paintShadow(g, posX - drawOffsetX, shadowOffsetY, shadowStyle);
            } else {
                paintShadow(g, posX - drawOffsetX);
            }
        }
        if (!hidden) {
            paintParticles(g, -1);
            paintEffectsBack(g, posX - drawOffsetX, bodyY);
            paintBuffsBack(g);
            paintBody(g, posX - drawOffsetX, bodyY);
        }
        if (isRidingMode() && pet != null && pet.id == id) {
            pet.paintFront(g);
        }
        if (!hidden) {
            paintParticles(g, 0);
            paintEffectsFront(g, posX - drawOffsetX, bodyY);
            paintBuffsFront(g);
        }
    }

    /**
     * Ground pass of paint only: marker plus mount or shadow, with no body, effects or buffs.
     */
    public final void paintGround(Painter g) {
        paintTargetMarker(g);
        if (isRidingMode() && pet != null && pet.id == id) {
            pet.paintBack(g);
            pet.paintBody(g);
        } else if (!hidden) {
            if (kind == 1) {
                paintShadow(g, posX - drawOffsetX, shadowOffsetY, 0);
            } else {
                paintShadow(g, posX - drawOffsetX);
            }
        }
        if (isRidingMode() && pet != null && pet.id == id) {
            pet.paintFront(g);
        }
    }

    /**
     * Effects with layer -1 go behind the body. paintEffectsFront draws the rest, plus every
     * effect's overlay whatever its layer.
     */
    public final void paintEffectsBack(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            Effect2 effect = (Effect2) effects.get(i);
            if (effect.layer == -1) {
                effect.paint(g, x, y);
            }
        }
    }

    public final void paintEffectsFront(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            Effect2 effect = (Effect2) effects.get(i);
            if (effect.layer != -1) {
                effect.paint(g, x, y);
            }
            effect.paintOverlay(g, x, y);
        }
    }

    /**
     * Buffs with delay -1 are drawn in paintBuffsBack together with every buff's overlay; all
     * other buffs are drawn here, in front of the body.
     */
    public final void paintBuffsFront(Painter g) {
        for (int i = 0; i < buffList.size(); i++) {
            Animation buff = (Animation) buffList.get(i);
            if (buff.delay != -1) {
                buff.draw(g);
            }
        }
    }

    public final void paintBuffsBack(Painter g) {
        for (int i = 0; i < buffList.size(); i++) {
            Animation buff = (Animation) buffList.get(i);
            if (buff.delay == -1) {
                buff.draw(g);
            }
            buff.drawOverlay(g);
        }
    }

    /**
     * Draws the name, clan and signal icons, stars and countdown above the head, then the rank and
     * status icons. A negative mode forces the name past the global switches and skips friend
     * colouring, debug text, the signal icon, stars and the icon row. Mode 1 draws through a style
     * variant.
     */
    public void paintName(Painter g, byte color, int mode) {
        if (WorldScene.isBusy((byte) 0)) {
            return;
        }
        // With showAllNames every name shows; otherwise only the player, the focused entity, or a
        // call with a negative mode.
        if (WorldScene.showAllNames || WorldScene.player != null && this == WorldScene.player
                || WorldScene.focused != null && this == WorldScene.focused || mode < 0) {
            int deathLift = 0;
            if (state == 4) {
                deathLift = 5;
            }
            // The name sits 18 pixels above the top of the body and rises with a jump; in state 4
            // it drops 5 pixels.
            int nameY = posY - jumpHeight - bodyHeight - 18 + deathLift;
            String text = name;
            if (WorldScene.showIds) {
                text = new StringBuffer(String.valueOf(name)).append(" ").append(id).append(" f=")
                        .append(frame).toString();
            }
            // Debug values replace the name text for kind 0 in non-negative modes.
            if (WorldScene.showDebugValues && kind == 0 && mode >= 0) {
                text = new StringBuffer(String.valueOf(debugValue)).toString();
            }
            int shiftX = 0;
            if (WorldScene.showNames || mode < 0) {
                // 1 = clan icon, 2 = signal icon, 3 = both
                int icons = 0;
                // The clan icon is left out on map type 4 unless the world screen is current.
                if (clan != null && (MainCanvas.currentScreen == MainCanvas.worldScreen || MapState.type != 4)) {
                    icons = 1;
                }
                if (signalLevel < 100 && signalLevel >= 0 && mode >= 0) {
                    icons += 2;
                }
                // Icons flank the name. A clan icon alone sits at the name's left edge and the
                // name shifts 10 right; a signal alone sits at the right edge and the name shifts
                // 10 left; with both, the name stays centred and each icon moves 10 further out.
                // When the name is hidden, half-width is 0 so the icons close in on the centre.
                if (icons > 0) {
                    int halfWidth = Fonts.nameFont.getWidth(name) / 2;
                    if (!isNameVisible() && mode >= 0) {
                        halfWidth = 0;
                    }
                    if (icons == 1) {
                        shiftX = 10;
                        paintClanIcon(g, posX - halfWidth, nameY + 5);
                    } else if (icons == 2) {
                        shiftX = -10;
                        paintSignal(g, posX + halfWidth, nameY + 6);
                    } else if (icons == 3) {
                        paintSignal(g, posX + halfWidth + 10, nameY + 6);
                        paintClanIcon(g, posX - halfWidth - 10, nameY + 5);
                    }
                }
                if (isNameVisible() || mode < 0) {
                    // Friend and party colours apply only to entities other than the player in
                    // normal modes; the party loop runs second and wins.
                    if (mode >= 0 && !WorldScene.showDebugValues && this != WorldScene.player) {
                        if (Hero.friends.size() > 0) {
                            for (int i = 0; i < Hero.friends.size(); i++) {
                                if (((Friend) Hero.friends.get(i)).name.compareTo(name) == 0) {
                                    color = 4;
                                    break;
                                }
                            }
                        }
                        if (Hero.partyIds.length > 0) {
                            for (int i = 0; i < Hero.partyIds.length; i++) {
                                if (id == Hero.partyIds[i]) {
                                    color = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (WorldScene.showDebugValues && kind == 0 && mode >= 0) {
                        color = debugColor;
                    }
                    // Score-only mode draws arena ranks 11 to 13 in the plain name font once their
                    // arenaTimer has run out.
                    if (WorldScene.showScoreOnly && kind == 0 && mode >= 0 && arenaTimer <= 0 && pkRank >= 11
                            && pkRank <= 13) {
                        Fonts.nameFont.drawString(g, text, posX + shiftX, nameY, 2);
                    } else if (mode == 1) {
                        PanelRenderer.drawText(g, text, posX + shiftX, nameY, 2, color, 7);
                    } else if (nameStyle == 1 && mode == 0) {
                        PanelRenderer.drawOutlinedText(g, text, posX + shiftX, nameY, -1);
                    } else if (MainCanvas.classicStyle) {
                        PanelRenderer.fontFor(color).drawString(g, text, posX + shiftX, nameY, 2);
                    } else {
                        PanelRenderer.drawText(g, text, posX + shiftX, nameY, 2, color);
                    }
                    if (mode >= 0) {
                        paintStars(g, posX + shiftX, nameY + 14);
                    }
                    // Only a positive countdown is drawn, 15 pixels above the name and formatted
                    // by HUDPanel.formatTime.
                    if (countdown > 0) {
                        PanelRenderer.drawText(g, HUDPanel.formatTime(countdown), posX + shiftX, nameY - 15, 2,
                                (byte) 5);
                    }
                }
            }
        }
        // paintIcons also runs when the name itself is hidden, but never for negative modes.
        if (mode >= 0) {
            paintIcons(g);
        }
    }

    /**
     * Rows in each status sheet are 15 pixels tall. Value 0 cycles rows 0 to 2 with paintTick, and
     * values 1 to 3 pick rows 3 to 5; for example statusIconTop 2 reads from y 60. When both are
     * shown, the second icon is raised above the first by 14 pixels, or by 12 for a fixed row.
     */
    public final void paintStatusIcons(Painter g, int y, int x) {
        int lift = 0;
        if (statusIconTop >= 0) {
            if (statusIconTop == 0) {
                g.drawRegion(PanelRenderer.statusIcons[0], 0, MainCanvas.paintTick % 3 * 15, 63, 15, 0, x, y, 3);
                lift += 14;
            } else if (statusIconTop > 0 && statusIconTop <= 3) {
                g.drawRegion(PanelRenderer.statusIcons[0], 0, (statusIconTop + 2) * 15, 63, 15, 0, x, y, 3);
                lift += 12;
            }
        }
        if (statusIconBottom >= 0) {
            if (statusIconBottom == 0) {
                g.drawRegion(PanelRenderer.statusIcons[1], 0, MainCanvas.paintTick % 3 * 15, 52, 15, 0, x, y - lift,
                        3);
                return;
            }
            if (statusIconBottom > 0 && statusIconBottom <= 3) {
                g.drawRegion(PanelRenderer.statusIcons[1], 0, (statusIconBottom + 2) * 15, 52, 15, 0, x, y - lift, 3);
            }
        }
    }

    /**
     * Only map type 11 hides names. There a name shows for the player itself, when there is no
     * player, and for others who share the player's clan id; others without a clan on either side
     * are hidden.
     */
    private boolean isNameVisible() {
        if (MapState.type != 11) {
            return true;
        }
        if (WorldScene.player != null && WorldScene.player != this) {
            if (clan != null && WorldScene.player.clan != null) {
                if (WorldScene.player.clan.clanId == clan.clanId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * litStar runs from 0 to 9, one step every 4 ticks, and the star with that index draws the
     * second frame of its pair. Stars are 6 pixels apart and centred on x: three stars land at x -
     * 6, x and x + 6.
     */
    private void paintStars(Painter g, int x, int y) {
        if (starCount > 0) {
            byte litStar = (byte) (MainCanvas.gameTick % 40 / 4);
            byte starFrame = (byte) (MainCanvas.gameTick / 20 % (PanelRenderer.starIcons.frameCount / 2));
            for (int i = 0; i < starCount; i++) {
                PanelRenderer.starIcons.drawFrame((starFrame << 1) + (litStar == i ? 1 : 0),
                        x - (starCount - 1) * 3 + i * 6, y, 0, 3, g);
            }
        }
    }

    /**
     * Lays out the clan, rank, arena and safe icons in a row above the head. offsetX starts at 8
     * and is first reduced for each icon that will appear, then grows by each icon's width as it
     * is drawn. For example, a rank icon with pkRank 5 starts at -8, draws the rank there, moves
     * to 8 and draws the arena icon. lift marks that a row exists, so the status icons are drawn
     * above it.
     */
    public final void paintIcons(Painter g) {
        int offsetX = 8;
        int iconY = posY - bodyHeight - jumpHeight - 25;
        int lift = 0;
        if (MapState.type == 11) {
            iconY -= 3;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            offsetX -= 8;
        }
        if (pkRank >= 0) {
            if (pkRank > 10) {
                offsetX -= 9;
            } else {
                offsetX -= 8;
            }
        }
        if (safeTime > 0) {
            offsetX -= 8;
        }
        if (!WorldScene.showNames && clan != null) {
            offsetX -= 10;
            iconY += 10;
            paintClanIcon(g, posX + offsetX, iconY);
            offsetX += 16;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            PanelRenderer.rankIcons.drawFrame(rankIcon, posX + offsetX, iconY, 0, 3, g);
            offsetX += 16;
            lift = 14;
        }
        if (pkRank >= 0) {
            if (pkRank > 10) {
                // the large icon sheet is loaded on first use and drawn from the next frame on
                if (PanelRenderer.pkIconsLarge == null) {
                    PanelRenderer.pkIconsLarge = ImageLoader2.loadFrames("/interface/iconpk2.png", 16, 16);
                } else {
                    // Ranks from 11 up each own three frames in the large sheet; for example
                    // pkRank 12 cycles frames 3 to 5 every 6 ticks.
                    PanelRenderer.pkIconsLarge.drawFrame((pkRank - 11) * 3 + MainCanvas.gameTick / 6 % 3,
                            posX + offsetX, iconY - 1, 0, 3, g);
                }
                offsetX += 18;
            } else {
                PanelRenderer.pkIcons.drawFrame(pkRank * 3 + MainCanvas.gameTick / 4 % 3, posX + offsetX, iconY + 1,
                        0, 3, g);
                offsetX += 16;
            }
            lift = 14;
        }
        if (safeTime > 0) {
            // The safe icon follows the same rule: it loads on first use and is drawn from the
            // next call on.
            if (PanelRenderer.safeIcon == null) {
                PanelRenderer.safeIcon = Picture.load("/interface/safe.png");
            } else {
                g.drawImage(PanelRenderer.safeIcon, posX + offsetX, iconY, 3);
            }
            lift = 14;
        }
        paintStatusIcons(g, iconY - lift - 2, posX);
    }

    /**
     * Draws an optional animated rank frame and a role badge behind the clan picture, but only
     * once the icon and its picture are available. The picture may be a vertical strip of square
     * frames of icon.size pixels, counted once. Frames advance after more than 3 ticks, and the
     * last frame is held for more than 15.
     */
    private void paintClanIcon(Painter g, int x, int y) {
        CachedImage icon;
        if ((icon = ClanIcons.getIcon(clan.iconId)) != null && icon.picture != null) {
            if (clan.rank > 0) {
                // clanFrames holds one row per clan rank starting at rank 1 and steps one frame
                // every 3 ticks.
                PanelRenderer.clanFrames.drawFrameRegion((clan.rank - 1) * PanelRenderer.clanFrames.framesPerRow
                        + MainCanvas.gameTick / 3 % PanelRenderer.clanFrames.framesPerRow, x, y, 0, 3, g);
            }
            int frameColor = -1;
            if (clan.role == 0) {
                frameColor = 10;
            } else if (clan.role == 1) {
                frameColor = 2;
            }
            icon.touch();
            if (frameColor != -1) {
                // Role 0 gets badge colour 10 and role 1 colour 2; any other role draws no badge.
                // The badge is at least 15 wide, otherwise 2 wider than the icon.
                Badges.clanBadge.draw(x - 1, y, frameColor, icon.size <= 15 ? 15 : icon.size + 2, g, 0);
            }
            if (icon.frameCount == -1) {
                icon.countFrames();
            }
            if (icon.frameCount <= 1) {
                g.drawImage(icon.picture, x, y + 1, 3);
                return;
            }
            // the last frame is held longer than the others
            int delay;
            if (clanIconFrame >= icon.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }
            if (MathUtil.abs(MainCanvas.gameTick - clanIconTick) > delay) {
                clanIconFrame++;
                if (clanIconFrame >= icon.frameCount) {
                    clanIconFrame = 0;
                }
                clanIconTick = MainCanvas.gameTick;
            }
            g.drawRegion(icon.picture, 0, clanIconFrame * icon.size, icon.size, icon.size, 0, x, y + 1, 3);
        }
    }

    /**
     * Level 0 animates frames 0 to 3 and level 1 frames 4 to 6. Both then hold the first frame for
     * the rest of a ten-step cycle of 6 ticks each, which reads as a pause. Level 2 uses frame 7,
     * levels 3 to 9 frame 8, and 10 and above frame 9.
     */
    private void paintSignal(Painter g, int x, int y) {
        if (signalLevel == 0) {
            int iconFrame;
            if ((iconFrame = MainCanvas.gameTick / 6 % 10) > 3) {
                iconFrame = 0;
            }
            PanelRenderer.signalIcons.drawFrame(iconFrame, x, y, 0, 3, g);
            return;
        }
        if (signalLevel == 1) {
            int iconFrame;
            if ((iconFrame = MainCanvas.gameTick / 6 % 10) > 2) {
                iconFrame = 0;
            }
            PanelRenderer.signalIcons.drawFrame(iconFrame + 4, x, y, 0, 3, g);
            return;
        }
        if (signalLevel == 2) {
            PanelRenderer.signalIcons.drawFrame(7, x, y, 0, 3, g);
            return;
        }
        if (signalLevel < 10) {
            PanelRenderer.signalIcons.drawFrame(8, x, y, 0, 3, g);
            return;
        }
        PanelRenderer.signalIcons.drawFrame(9, x, y, 0, 3, g);
    }

    /**
     * Draws the figure at x, y rather than at posX, posY, with both aura passes and the level
     * aura. With animate off it holds the first idle pose, and paintLayers then skips the eyes.
     */
    public final void paintPreview(Painter g, int x, int y, boolean animate) {
        paintAuras(g, x, y, 1);
        paintAuraBack(g, x + 1, y);
        int pose = idleFrames[0];
        if (animate) {
            pose = idleFrames[MainCanvas.gameTick % idleFrames.length];
        }
        updateBlink();
        paintLayers(g, x, y, pose, 0, animate);
        paintAuraFront(g, x + 1, y + 1);
        paintAuras(g, x, y, 0);
    }

    /**
     * Draws a chosen pose and direction with no auras; the blink still advances on each call.
     */
    public final void paintPose(Painter g, int x, int y, int direction, int pose) {
        updateBlink();
        paintLayers(g, x, y, pose, direction, true);
    }

    /**
     * Advances every timer and attached object once per tick. posX and posY move by speed before
     * the speech bubble and the mount are repositioned, so both follow the new spot.
     */
    public void update() {
        // While mounted, onMountTick fires once every 250 ticks.
        if (mountId != 0) {
            rideTicks++;
            if (rideTicks >= 250) {
                onMountTick();
                rideTicks = 0;
            }
        }
        // When the teleport wait reaches 0, pose 7 is forced for the next two paintLayers calls.
        if (teleportTimer > 0) {
            teleportTimer--;
            if (teleportTimer == 0) {
                forcedFrame = 7;
            }
        }
        if (returnTimer >= 0) {
            returnTimer--;
        }
        posX += speed1;
        posY += speed2;
        updateSpeech(speechOffset);
        if (reappearTimer > 0) {
            reappearTimer--;
            if (reappearTimer == 1) {
                posX = targetPosX;
                posY = targetPosY;
            }
            if (reappearTimer == 0) {
                hidden = false;
            }
        }
        updateEffects();
        updateBlink();
        updateBuffs();
        // The mount follows with the current bob. It keeps the facing last chosen outside states 2
        // and 4, so it does not turn during an action or a death, and it stops following entirely
        // in state 2.
        if (isRidingMode() && pet != null && pet.id == id) {
            pet.updateMount();
            updateRideBob();
            if (state != 2 && state != 4) {
                rideFacing = facing;
            }
            if (state != 2) {
                pet.follow(posX, posY, rideBob / 10, (byte) rideFacing);
            }
            // Standing on tile type 0 ends the ride and sets both speeds to 7.
            if (mountId != 0 && MainCanvas.map.tileAt(posX, posY) == 0) {
                setSpeed(7, 7);
                mountId = 0;
            }
        }
        // the shown hp bar drains down toward the real value
        if (shownHp > hp) {
            // Draining begins after 10 ticks, with a step of at least 20 or a tenth of the gap,
            // whichever is larger; for example shownHp 500 over hp 100 drains by 40 per tick from
            // the 11th tick. The step never shrinks, so the bar can pass below hp, and the else
            // branch then snaps it back to hp.
            hpDrainTicks++;
            if (hpDrainStep <= 0) {
                hpDrainStep = 20;
            }
            if (hpDrainStep < (shownHp - hp) / 10) {
                hpDrainStep = (shownHp - hp) / 10;
            }
            if (hpDrainTicks > 10) {
                shownHp -= hpDrainStep;
            }
        } else {
            shownHp = hp;
            hpDrainStep = 0;
            hpDrainTicks = 0;
        }
        updateDeathFlight();
        if (state == 1) {
            walkTicks++;
            if (walkTicks >= 20) {
                walkTicks = 0;
                if (this != WorldScene.player) {
                    MathUtil.randomBelow(5);
                }
            }
        }
        // Safe time is checked only every tenth game tick.
        if (MainCanvas.gameTick % 10 == 0) {
            updateSafeTime();
        }
        // i is stepped back after a removal so the next particle, shifted into this index, is not
        // skipped.
        for (int i = 0; i < steerings.size(); i++) {
            SteeringBehaviour particle = (SteeringBehaviour) steerings.get(i);
            particle.update();
            if (particle.finished) {
                steerings.removeAt(i);
                i--;
            }
        }
        // With particleMode 1, an idle entity emits effect 161 after a random wait of 10 to 34
        // ticks, and a walking one emits effect 160 every other tick; classType 4 picks variant 1
        // of each.
        switch (particleMode) {
            case 1:
                if (state == 0) {
                    particleTimer--;
                    if (particleTimer < 0) {
                        particleTimer = 10 + MathUtil.randomBelow(25);
                        steerings.add(WorldScene.createEffect((short) 161, (byte) (classType == 4 ? 1 : 0), posX,
                                posY, id, kind, (byte) moveDir, this));
                    }
                    break;
                }
                if (state == 1 && MainCanvas.gameTick % 2 == 0) {
                    steerings.add(WorldScene.createEffect((short) 160, (byte) (classType == 4 ? 1 : 0), posX, posY,
                            id, kind, (byte) moveDir, this));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < animList.size(); i++) {
            SpriteAnimation aura;
            if ((aura = (SpriteAnimation) animList.get(i)) != null) {
                aura.update();
                if (aura.finished) {
                    animList.removeAt(i);
                    i--;
                }
            }
        }
        // Adding exactly 1000 to countdownStart, rather than resetting it to the current time,
        // keeps whole seconds from drifting; after a long stall the countdown catches up by one
        // second per tick.
        if (countdown >= 0 && MainCanvas.currentTimeMs - countdownStart >= 1000L) {
            countdownStart += 1000L;
            countdown--;
        }
    }

    /**
     * Layer 1 runs each aura's back pass and layer 0 its front pass, both scaled by bodyHeight.
     */
    private void paintAuras(Painter g, int x, int y, int layer) {
        for (int i = 0; i < animList.size(); i++) {
            SpriteAnimation aura;
            if ((aura = (SpriteAnimation) animList.get(i)) != null) {
                if (layer == 0) {
                    aura.draw(g, x, y, bodyHeight);
                }
                if (layer == 1) {
                    aura.drawBack(g, x, y, bodyHeight);
                }
            }
        }
    }

    /**
     * Draws the particles whose delay equals layer: -1 is the pass behind the body and 0 the pass
     * in front.
     */
    private void paintParticles(Painter g, int layer) {
        for (int i = 0; i < steerings.size(); i++) {
            SteeringBehaviour particle = (SteeringBehaviour) steerings.get(i);
            if (particle.delay == layer) {
                particle.draw(g);
            }
        }
    }

    /**
     * Clears safeTime once more than safeTime whole seconds have passed since safeStart; with
     * safeTime 30 it clears at the 31st second.
     */
    public void updateSafeTime() {
        if (safeTime > 0 && (MainCanvas.currentTimeMs - safeStart) / 1000L > safeTime) {
            safeTime = 0;
        }
    }

    /**
     * Tick for a wandering entity: moves it, steers toward the target, animates, and now and then
     * picks a new target or a random action. New targets lie 40 to 120 pixels away in the drift
     * direction and 24 to 48 lower. With a pet they are clamped to between 170 and 100 pixels
     * above the screen bottom; without one, to the lowest 70 pixels.
     */
    public final void updateWalker() {
        posX += speed1;
        posY += speed2;
        stepToTarget();
        animIndex++;
        switch (state) {
            case 0:
                updateIdleFrame();
                break;
            case 1:
                {
                    int[] frames = walkFrames;
                    // A rider keeps the idle frames while walking.
                    if (isRidingMode() && pet != null) {
                        frames = idleFrames;
                    }
                    if (animIndex > frames.length - 1) {
                        animIndex = 0;
                    }
                    // Walking ends as soon as both speeds are 0 and no path is set.
                    if (speed1 == 0 && speed2 == 0 && pathWaypoints == null) {
                        state = 0;
                        animIndex = 0;
                    }
                    frame = frames[animIndex];
                    break;
                }
            case 2:
                updateController();
                break;
            default:
                break;
        }
        updateFacing();
        if (speed1 == 0 && speed2 == 0 && state == 1) {
            state = 0;
            animIndex = 0;
        }
        if (pet != null) {
            if (state == 0 && MathUtil.randomBelow(20) == 0) {
                int distance = MathUtil.randomRange(40, 120);
                // A negative driftDir places targets to the right; any other value places them to
                // the left.
                targetPosX = posX + (driftDir < 0 ? distance : -distance);
                targetPosY = posY + MathUtil.random(24, 48);
                if (targetPosY < GameCanvas.screenHeight - 170) {
                    targetPosY = GameCanvas.screenHeight - 170;
                }
                if (targetPosY > GameCanvas.screenHeight - 100) {
                    targetPosY = GameCanvas.screenHeight - 100;
                }
                state = 1;
            }
        } else if (state == 0 && MathUtil.randomBelow(40) == 0) {
            // With no pet, half of these random picks start an action with skillId through a
            // Controller in state 2 instead of a walk.
            if (MathUtil.randomBelow(2) == 0) {
                Action action = new Action((short) 0, skillId);
                controller = new Controller(action, this);
                stopMoving();
                state = 2;
            } else {
                int distance = MathUtil.randomRange(40, 120);
                targetPosX = posX + (driftDir < 0 ? distance : -distance);
                targetPosY = posY + MathUtil.random(24, 48);
                if (targetPosY < GameCanvas.screenHeight - 70) {
                    targetPosY = GameCanvas.screenHeight - 70;
                }
                if (targetPosY > GameCanvas.screenHeight) {
                    targetPosY = GameCanvas.screenHeight;
                }
                state = 1;
            }
        }
        // Passing 30 pixels beyond the right edge while drifting right, or beyond -30 while
        // drifting left, marks the entity offscreen; find and isGone then treat it as gone.
        if (driftDir < 0 && posX > GameCanvas.screenWidth + 30) {
            offscreen = true;
            return;
        }
        if (driftDir > 0 & posX < -30) {
            offscreen = true;
        }
    }

    /**
     * While dying, deathVelX moves deathX away from the killer 2 pixels faster each tick, deathY
     * moves by the fixed deathVelY, and deathRise grows by 10. After 20 ticks deathDone ends the
     * flight. Starting from 12, x moves 14, 16 and so on up to 52, 660 pixels in total.
     */
    public final void updateDeathFlight() {
        if (state == 4 && !deathDone) {
            if (deathVelX > 0) {
                deathVelX += 2;
            } else {
                deathVelX -= 2;
            }
            deathX += deathVelX;
            deathY += deathVelY;
            deathRise += 10;
            deathTicks += 1L;
            if (deathTicks >= 20L) {
                deathDone = true;
                deathTicks = 0L;
            }
        }
    }

    /**
     * Swings rideBob between about 0 and -50 in steps of 4. The direction also flips at random one
     * tick in forty, and reaching the low end kicks up dust. Walking adds dust on fixed tick
     * intervals and at random; standing adds it only at random. Needs a pet, since every dust call
     * goes through it.
     */
    public void updateRideBob() {
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                rideBobStep = 4;
            } else {
                rideBobStep = -4;
            }
        }
        if (rideBob > 0 && rideBobStep > 0) {
            rideBobStep = -4;
        } else if (rideBob < -50 && rideBobStep < 0) {
            rideBobStep = 4;
            if (state == 1) {
                pet.spawnDust(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            } else {
                pet.spawnDust(posX, posY, 1, (byte) 0, 0);
            }
        }
        rideBob += rideBobStep;
        if (state == 1) {
            if (MainCanvas.gameTick % 8 == 0) {
                pet.spawnDust(posX, posY, -1, (byte) facing, 0);
            }
            if (MathUtil.randomBelow(8) == 0) {
                pet.spawnDust(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            }
            if (MainCanvas.gameTick % 6 == 0) {
                pet.spawnDust(posX, posY, 2, (byte) facing, 0);
            }
        } else if (MathUtil.randomBelow(20) == 0) {
            pet.spawnDust(posX, posY, 1, (byte) 0, 0);
        }
        if (speed2 != 0) {
            pet.onClimb();
        }
    }

    /**
     * When an expired buff of type 15 is removed, arrangeBuffs re-spreads those still present.
     */
    public final void updateBuffs() {
        for (int i = 0; i < buffList.size(); i++) {
            Animation buff = (Animation) buffList.get(i);
            buff.update();
            if (buff.expired) {
                buffList.remove(buff);
                i--;
                if (buff.type == 15) {
                    arrangeBuffs();
                }
            }
        }
    }

    /**
     * When a transforming effect finishes, the saved look is restored and skill 166 is played at
     * type 3 before the effect is removed.
     */
    public final void updateEffects() {
        for (int i = 0; i < effects.size(); i++) {
            Effect2 effect = (Effect2) effects.get(i);
            effect.update();
            if (effect.finished) {
                if (effect.transforms) {
                    restoreWearing();
                    playSkill((byte) 3, (short) 166, (short) 0);
                }
                effects.remove(effect);
                i--;
            }
        }
    }

    /**
     * Keeps the bubble lift pixels above the top of the body, and drops it once it is done or once
     * a kind-1 entity is in state 4.
     */
    public final void updateSpeech(int lift) {
        if (pendingSpeech != null) {
            say(pendingSpeech);
            pendingSpeech = null;
        }
        if (tooltip != null) {
            tooltip.setPosition(posX, posY - bodyHeight - lift);
            if (tooltip.isDone() || kind == 1 && state == 4) {
                tooltip = null;
            }
        }
    }

    /**
     * Gravity of 2 per tick, with a bounce. A negative height is mirrored and its velocity zeroed,
     * and any height under 3 settles to 0. From height 10 at velocity 0 it goes 8, 4, then -2,
     * which becomes 2 and settles to 0.
     */
    public final void updateJump() {
        if (jumpHeight > 0) {
            jumpVelocity -= 2;
            jumpHeight += jumpVelocity;
        }
        if (jumpHeight < 0) {
            jumpHeight = -jumpHeight;
            jumpVelocity = 0;
        }
        if (jumpHeight < 3) {
            jumpHeight = 0;
        }
    }

    /**
     * Knockback halves every tick and is skipped for gone entities or when it would leave the map.
     * pushX 8 moves 8, 4, 2 and 1 pixels; when it reaches 0 the target is reset to the current
     * spot so the entity does not walk back.
     */
    public final void applyPush() {
        if (!isGone() && pushX != 0 && posX + pushX > 0 && posX + pushX < MainCanvas.map.width) {
            posX += pushX;
            pushX /= 2;
            if (pushX == 0) {
                targetPosX = posX;
                targetPosY = posY;
            }
        }
    }

    /**
     * A step of exactly ±1 stops movement and swaps which axis stepToTarget closes first, counting
     * the swap; any other step, or a count of 12 or more, lowers the count by one. Ten swaps in a
     * row push the count to 25, so 14 lowering calls must pass before the next swap. Mounted
     * entities are never swapped.
     */
    public final void toggleAxis(int step) {
        if (mountId != 0) {
            return;
        }
        if (step != 1 && step != -1 || axisToggleCount >= 12) {
            if (axisToggleCount > 0) {
                axisToggleCount--;
            }
        } else {
            speed1 = 0;
            speed2 = 0;
            horizontalFirst = !horizontalFirst;
            axisToggleCount++;
            if (axisToggleCount >= 10) {
                axisToggleCount = 25;
            }
        }
    }

    /**
     * The vertical margin is uneven: half of marginY above the view and one and a half times it
     * below. With marginY 40, that is 20 pixels above and 60 below.
     */
    public static boolean isInView(int x, int y, int marginX, int marginY) {
        if (x >= Camera.target.x - marginX && x <= Camera.target.x + GameCanvas.screenWidth + marginX
                && y >= Camera.target.y - marginY / 2
                && y <= Camera.target.y + GameCanvas.screenHeight + marginY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Same test using the entity's own size: collisionWidth to either side, bodyHeight above and
     * 1.5 times bodyHeight below.
     */
    public static boolean isInView(Character c) {
        if (c.posX >= Camera.target.x - c.collisionWidth
                && c.posX <= Camera.target.x + GameCanvas.screenWidth + c.collisionWidth
                && c.posY >= Camera.target.y - c.bodyHeight
                && c.posY <= Camera.target.y + GameCanvas.screenHeight + c.bodyHeight * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Euclidean distance, rounded as MathUtil.sqrt rounds it.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        return length(x1 - x2, y1 - y2);
    }

    public static int length(int dx, int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Searches from the newest entry back, matching kind first and then uid for kind 10 or id for
     * others. An offscreen match returns null at once rather than searching further.
     */
    public static Character find(int id, byte kind) {
        for (int i = WorldScene.entities.size() - 1; i >= 0; i--) {
            Character c;
            if (i != WorldScene.entities.size() && (c = (Character) WorldScene.entities.get(i)) != null
                    && c.kind == kind) {
                short key = c.id;
                if (kind == 10) {
                    key = c.uid;
                }
                if (key == id) {
                    if (c.offscreen) {
                        return null;
                    }
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Text that parses to an emote id shows that icon; parseEtId returning -1 means plain text. An
     * existing bubble is reused.
     */
    public final void say(String text) {
        if (tooltip == null) {
            tooltip = new Tooltip();
        }
        short emoteId;
        if ((emoteId = PacketSender2.parseEtId(text)) == -1) {
            tooltip.setText(text, true);
        } else {
            tooltip.setIcon(emoteId);
        }
        tooltip.setPosition(posX, posY - bodyHeight - 30);
    }

    /**
     * Closes the horizontal gap first, then the vertical one, one axis per call. A gap of
     * moveSpeed or less counts as reached, and both speeds go to 0 once both axes are reached.
     * Upward steps use moveSpeedFast while riding; downward steps use it on map type 4, when
     * mounted, or in the arena.
     */
    public final void moveToTarget() {
        if (MathUtil.abs(posX - targetPosX) > moveSpeed) {
            speed2 = 0;
            state = 1;
            if (MathUtil.abs(posX - targetPosX) > moveSpeed) {
                if (posX > targetPosX) {
                    speed1 = -moveSpeed;
                    moveDir = 0;
                    return;
                }
                speed1 = moveSpeed;
                moveDir = 2;
                return;
            }
            speed1 = targetPosX - posX;
            return;
        }
        if (MathUtil.abs(posY - targetPosY) > moveSpeed) {
            speed1 = 0;
            state = 1;
            if (MathUtil.abs(posY - targetPosY) > moveSpeed) {
                if (posY > targetPosY) {
                    if (isRidingMode()) {
                        speed2 = -moveSpeedFast;
                    } else {
                        speed2 = -moveSpeed;
                    }
                    moveDir = 1;
                    return;
                }
                if (MapState.type != 4 && mountId == 0 && MainCanvas.currentScreen != MainCanvas.arenaScreen) {
                    speed2 = moveSpeed;
                } else {
                    speed2 = moveSpeedFast;
                }
                moveDir = 3;
                return;
            }
            speed2 = targetPosY - posY;
            return;
        }
        speed1 = 0;
        speed2 = 0;
    }

    /**
     * Gone means offscreen, or a kind-0 entity that does not leave footprints.
     */
    public final boolean isGone() {
        if (!offscreen && (kind != 0 || leavesFootprints)) {
            return false;
        }
        return true;
    }

    /**
     * Makes the current spot both the target and the home that updateReturn goes back to, and
     * stops movement.
     */
    public final void anchorHere() {
        targetPosX = posX;
        targetPosY = posY;
        homeX = posX;
        homeY = posY;
        speed1 = 0;
        speed2 = 0;
    }

    /**
     * Enters state 4 and, once per death, starts the flight away from the killer, with effect 82
     * spawned on that side. The flight goes right when the killer is to the left or missing,
     * otherwise left. revive clears deathStarted so the next death flies again.
     */
    public void startDeath(Character killer) {
        resetMovement();
        if (hidden) {
            hidden = false;
        }
        if (state != 4) {
            state = 4;
        }
        if (!deathStarted) {
            deathStarted = true;
            deathDone = false;
            deathTicks = 0L;
            deathX = posX;
            deathY = posY;
            deathVelY = -12;
            deathRise = 0;
            if (killer == null || killer.posX < posX) {
                deathVelX = 12;
                WorldScene.spawnEffect((short) 82, 0, posX + 10, posY, (byte) 2, this);
                return;
            }
            deathVelX = -12;
            WorldScene.spawnEffect((short) 82, 0, posX - 10, posY, (byte) 0, this);
        }
    }

    /**
     * Stops movement and targets the current spot; states 2, 3 and 4 are kept so actions and
     * deaths are not cut short.
     */
    public void resetMovement() {
        animIndex = 0;
        speed2 = 0;
        speed1 = 0;
        targetPosX = posX;
        targetPosY = posY;
        if (state != 2 && state != 4 && state != 3) {
            state = 0;
        }
    }

    /**
     * Same stop as resetMovement, but state and animIndex are left untouched.
     */
    public final void stopMoving() {
        speed2 = 0;
        speed1 = 0;
        targetPosX = posX;
        targetPosY = posY;
    }

    /**
     * Moves one axis per call, chosen by horizontalFirst. Unlike moveToTarget, a gap equal to
     * moveSpeed still moves. A gap smaller than moveSpeed on both axes stops movement without
     * snapping to the exact target.
     */
    public final void stepToTarget() {
        if (horizontalFirst) {
            if (MathUtil.abs(posX - targetPosX) >= moveSpeed) {
                stepX();
                return;
            }
            if (MathUtil.abs(posY - targetPosY) >= moveSpeed) {
                stepY();
                return;
            }
            speed1 = 0;
            speed2 = 0;
            return;
        }
        if (MathUtil.abs(posY - targetPosY) >= moveSpeed) {
            stepY();
            return;
        }
        if (MathUtil.abs(posX - targetPosX) >= moveSpeed) {
            stepX();
            return;
        }
        speed1 = 0;
        speed2 = 0;
    }

    /**
     * Sets a full horizontal step toward targetPosX and marks walking; when posX already equals
     * the target it steps left.
     */
    private void stepX() {
        speed2 = 0;
        state = 1;
        if (MathUtil.abs(posX - targetPosX) >= moveSpeed) {
            if (posX >= targetPosX) {
                speed1 = -moveSpeed;
                moveDir = 0;
                return;
            }
            speed1 = moveSpeed;
            moveDir = 2;
            return;
        }
        speed1 = targetPosX - posX;
    }

    /**
     * Vertical counterpart of stepX; riding uses moveSpeedFast in both directions.
     */
    private void stepY() {
        speed1 = 0;
        state = 1;
        if (MathUtil.abs(posY - targetPosY) >= moveSpeed) {
            if (posY > targetPosY) {
                if (isRidingMode()) {
                    speed2 = -moveSpeedFast;
                } else {
                    speed2 = -moveSpeed;
                }
                moveDir = 1;
                return;
            }
            if (isRidingMode()) {
                speed2 = moveSpeedFast;
            } else {
                speed2 = moveSpeed;
            }
            moveDir = 3;
            return;
        }
        speed2 = targetPosY - posY;
    }

    public void onActionStart(Action action, ObjectList targets) {
    }

    public void onActionHit(Action action, ObjectList targets) {
    }

    /**
     * Clears all effects and buffs, restores the saved look, idle state, and full hp and mp, and
     * spawns effect 83. For the player it also sends the position.
     */
    public void revive() {
        deathStarted = false;
        effectList.clear();
        effects.clear();
        buffList.clear();
        restoreWearing();
        state = 0;
        returnTimer = -1;
        mp = maxMp;
        hp = maxHp;
        WorldScene.spawnEffect((short) 83, 0, 0, 0, id, kind, (byte) moveDir, this);
        if (this == WorldScene.player) {
            PacketSender2.getInstance();
            PacketSender2.sendPosition((short) posX, (short) posY);
        }
    }

    /**
     * Draws the target panel at the right screen edge: the name, or name and level, a level badge,
     * and then an hp bar. Type 99 shows an event bar instead; types 0 and 2 show the map's info
     * lines. Arena ranks 11 to 13 get a taller panel showing kills, a dash and deaths.
     */
    public void paintInfoPanel(Painter g, int x, int y) {
        int shift = 0;
        int barMode = 3;
        int margin = 0;
        if (MainCanvas.compactPanel) {
            margin = 5;
        }
        if (pkRank >= 11 && pkRank <= 13) {
            PanelRenderer.drawPanel(g, GameCanvas.screenWidth - panelWidth - 4 - margin, y - 1, panelWidth, 45);
            Fonts.leftScoreFont.drawString(g, new StringBuffer().append(killCount).toString(),
                    GameCanvas.screenWidth - panelWidth / 2 - 3 - 4 - margin, y + 32, 1);
            Fonts.rightScoreFont.drawString(g, new StringBuffer().append(deathCount).toString(),
                    GameCanvas.screenWidth - panelWidth / 2 - 3 + 4 - margin, y + 32, 0);
            Fonts.separatorFont.drawString(g, "-", GameCanvas.screenWidth - panelWidth / 2 - 3 - margin, y + 32, 2);
        } else {
            PanelRenderer.drawPanel(g, GameCanvas.screenWidth - panelWidth - 4 - margin, y - 1, panelWidth, 36);
        }
        int barStyleId = 102;
        if (MainCanvas.showLevels && kind != 2) {
            PanelRenderer.drawText(g,
                    new StringBuffer(String.valueOf(name)).append(" (").append(level).append(")").toString(),
                    x + 48, y, 1);
            y += 13;
        } else {
            String label = name;
            if (getType() == 99) {
                label = new StringBuffer(String.valueOf(GameText.mapPrefix)).append(" ").append(MapState.getMapName())
                        .toString();
            }
            if (kind != 2) {
                int levelColor = 0;
                int levelGap;
                // For kind 1, the label colour warns about higher levels: 1 or 2 above the player
                // gives colour 5, 3 or 4 colour 3, and more colour 6.
                if (kind == 1 && (levelGap = level - WorldScene.player.level) > 0) {
                    if (levelGap <= 2) {
                        levelColor = 5;
                    } else if (levelGap <= 4) {
                        levelColor = 3;
                    } else {
                        levelColor = 6;
                    }
                }
                barMode = 2;
                PanelRenderer.drawText(g, label, GameCanvas.screenWidth - panelWidth / 2 - 3 - margin, y + 1, 2,
                        (byte) levelColor);
                y += MainCanvas.lineHeight;
                // From level 100, a star-level badge replaces the level text and the bar switches
                // to style 106.
                if (level >= 100) {
                    g.drawRegion(HUDPanel.levelIcons, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
                    PanelRenderer.drawText(g, new StringBuffer().append(starLevel).toString(), x - 1, y - 3, 2,
                            (byte) 1);
                    barStyleId = 106;
                } else {
                    PanelRenderer.drawText(g,
                            new StringBuffer(String.valueOf(GameText.levelPrefix)).append(level).toString(), x - 6,
                            y - 3, 2);
                }
            } else {
                shift = 14;
                PanelRenderer.drawText(g, label, GameCanvas.screenWidth - panelWidth / 2 - 3 - margin, y + 1, 2);
                y += MainCanvas.lineHeight;
            }
        }
        if (getType() == 99) {
            g.setColor(-3426402);
            g.fillRect(x + 8 - shift - 2, y - 1, 46, 8);
            HUDPanel.drawBar(g, (byte) 102, MapState.eventValue, MapState.eventMax, x + 8 - shift - 1, y, 10, 6, 44,
                    barMode, false, shownHp, false, 0);
            return;
        }
        if (getType() != 0 && getType() != 2) {
            g.setColor(-3426402);
            g.fillRect(x + 9 - shift - 2, y - 2, 46, 8);
            HUDPanel.drawBar(g, MainCanvas.classicStyle ? (byte) 104 : (byte) barStyleId, hp, maxHp,
                    x + 9 - shift - 1, y - 1, 10, 6, 44, barMode, false, shownHp, false, barStyle);
        } else if (MapState.infoLines != null) {
            // With two or more lines, the block moves up 3 pixels and the lines are packed 3
            // pixels closer together.
            int lift = 0;
            if (MapState.infoLines.length >= 2) {
                lift = 3;
            }
            for (int i = 0; i < MapState.infoLines.length; i++) {
                PanelRenderer.drawText(g, MapState.infoLines[i], x + 17,
                        y - lift + (MainCanvas.lineHeight - lift) * i, (byte) 0);
            }
        }
    }

    /**
     * Draws the auras, the body layers and the level aura. The level aura shows after 40 idle
     * ticks, flickers between 35 and 39 (shown at 36, 37 and 39), and always shows from auraLevel
     * 4. It is shifted 1 pixel right, or left when facing is 2.
     */
    public final void paintBody(Painter g, int x, int y) {
        boolean showAura = false;
        int auraDx = 1;
        if (idleTicks >= 40 || idleTicks > 34 && idleTicks % 3 != 2 || auraLevel >= 4) {
            if (facing == 2) {
                auraDx = -1;
            }
            showAura = true;
        }
        if (showAura) {
            paintAuraBack(g, x + auraDx, y);
        }
        paintAuras(g, x, y, 1);
        // an aura of type 2 replaces the body
        boolean covered = false;
        for (int i = 0; i < animList.size(); i++) {
            SpriteAnimation aura;
            if ((aura = (SpriteAnimation) animList.get(i)) != null && aura.type == 2) {
                covered = true;
                break;
            }
        }
        if (!covered) {
            paintLayers(g, x, y, frame, facing, true);
        }
        if (showAura) {
            paintAuraFront(g, x + auraDx, y + 1);
        }
        paintAuras(g, x, y, 0);
    }

    /**
     * Level 5 stacks three back sprites, drawn from index 4 down to 2, each skipped at random one
     * time in ten, which makes them flicker; levels 1 to 4 use a single sprite. A missing sprite
     * is created and drawing waits until the next call. With a raised head, the bottom 8 rows of
     * the frame are drawn at y and the whole frame 6 pixels higher, stretching it to the taller
     * body.
     */
    private void paintAuraBack(Painter g, int x, int y) {
        if (auraLevel > 0) {
            int auraFrame = MainCanvas.gameTick / 5 % 3;
            int lift = 0;
            if (auraLevel == 5) {
                for (int i = 2; i >= 0; i--) {
                    if (auraSprites[i + 2] != null && auraSprites[i + 2].sheet != null
                            && auraSprites[i + 2].sheet.image != null) {
                        if (MathUtil.randomBelow(10) != 2) {
                            if (headOffsetY != 0) {
                                lift = 6;
                                g.drawRegion(auraSprites[i + 2].sheet, 0,
                                        auraSprites[i + 2].frameHeight - 8 + auraFrame * auraSprites[i + 2].frameHeight,
                                        auraSprites[i + 2].frameWidth, 8, facing, x, y, 33);
                            }
                            auraSprites[i + 2].drawFrame(auraFrame, x, y - lift, facing, 33, g);
                        }
                    } else {
                        auraSprites[i + 2] = new SpriteFrames(i + 373, 3);
                    }
                }
                return;
            }
            if (auraSprites[auraLevel - 1] == null || auraSprites[auraLevel - 1].sheet == null
                    || auraSprites[auraLevel - 1].sheet.image == null) {
                auraSprites[auraLevel - 1] = new SpriteFrames(370 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                lift = 6;
                g.drawRegion(auraSprites[auraLevel - 1].sheet, 0,
                        auraSprites[auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[auraLevel - 1].frameHeight,
                        auraSprites[auraLevel - 1].frameWidth, 8, facing, x, y, 33);
            }
            auraSprites[auraLevel - 1].drawFrame(auraFrame, x, y - lift, facing, 33, g);
        }
    }

    /**
     * Front counterpart at index 5 + level - 1, animated by paintTick. The head-raise fill strip
     * is drawn, but the frame itself is not lifted.
     */
    private void paintAuraFront(Painter g, int x, int y) {
        if (auraLevel > 0) {
            int auraFrame = MainCanvas.paintTick % 3;
            if (auraSprites[5 + auraLevel - 1] == null || auraSprites[5 + auraLevel - 1].sheet == null
                    || auraSprites[5 + auraLevel - 1].sheet.image == null) {
                auraSprites[5 + auraLevel - 1] = new SpriteFrames(375 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                g.drawRegion(auraSprites[5 + auraLevel - 1].sheet, 0,
                        auraSprites[5 + auraLevel - 1].frameHeight - 8
                                + auraFrame * auraSprites[5 + auraLevel - 1].frameHeight,
                        auraSprites[5 + auraLevel - 1].frameWidth, 8, facing, x, y, 33);
            }
            auraSprites[5 + auraLevel - 1].drawFrame(auraFrame, x, y, facing, 33, g);
        }
    }

    /**
     * Draws the equipment layers for one pose. For each slot in order it resolves the part, places
     * its frame from frameOffsetTable plus the part's own frame offsets, applies tall-body and
     * weapon shifts, and swaps in an animated effect sheet where one applies. It then adds eyes
     * and the body overlay. Mirrored drawing negates horizontal offsets and anchors at 24.
     */
    public final void paintLayers(Painter g, int x, int y, int pose, int direction, boolean animate) {
        int transform = direction == 2 ? 2 : 0;
        // A forced pose wins for two calls and then clears itself.
        if (forcedFrame != -1) {
            pose = forcedFrame;
            forcedFrameTicks++;
            if (forcedFrameTicks >= 2) {
                forcedFrameTicks = 0;
                forcedFrame = -1;
            }
        }
        int anchor = 0;
        int eyeTransform = 0;
        int[] order;
        int eyeDx;
        if (transform == 0) {
            order = layerOrderA;
            eyeDx = 3 + eyeOffsetX;
        } else {
            order = layerOrderB;
            anchor = 24;
            eyeTransform = 2;
            eyeDx = -8 - eyeOffsetX;
        }
        for (int n = 0; n < order.length; n++) {
            int slot = order[n];
            ItemPart part;
            resolve: {
                // other players in event mode are drawn with the event costume
                if (this != WorldScene.player && MainCanvas.isEventMode() && MainCanvas.eventScreen != null
                        && MainCanvas.currentScreen == MainCanvas.eventScreen) {
                    ItemPart eventPart = null;
                    short partId;
                    // Kind 1 without a custom look uses fixed parts 8, 10 and 9 for head, legs and
                    // body. Other kinds get head 0 and class-specific legs, body and wing. Both
                    // keep their own weapon, and every other slot is left empty.
                    if (kind == 1) {
                        if (customLook != 0) {
                            part = partFor(slot);
                            break resolve;
                        }
                        if (slot == 0) {
                            partId = 8;
                        } else if (slot == 1) {
                            partId = 10;
                        } else if (slot == 2) {
                            partId = 9;
                        } else if (slot == 3) {
                            partId = weaponId;
                        } else {
                            partId = -1;
                        }
                    } else if (slot == 0) {
                        partId = 0;
                    } else {
                        switch (classType) {
                            case 1:
                                if (slot == 1) {
                                    partId = 4;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 3;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 1;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 2:
                                if (slot == 1) {
                                    partId = 27;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 26;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 24;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 3:
                                if (slot == 1) {
                                    partId = 31;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 30;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 28;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 4:
                                if (slot == 1) {
                                    partId = 35;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 34;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 32;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 5:
                                if (slot == 1) {
                                    partId = 39;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 38;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 36;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            default:
                                if (slot == 1) {
                                    partId = 4;
                                    break;
                                }
                                if (slot == 2) {
                                    partId = 3;
                                    break;
                                }
                                if (slot == 5) {
                                    partId = 1;
                                    break;
                                }
                                if (slot == 3) {
                                    partId = weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                        }
                    }
                    if (partId >= 0) {
                        eventPart = PartCache.get(partId);
                    }
                    part = eventPart;
                } else {
                    part = partFor(slot);
                }
            }
            // The offhand reuses the weapon's row in the table.
            int layer = slot;
            if (slot == 6) {
                layer = 3;
            }
            // With maskMode 0 and hideExtras set, the wing layer is skipped, or the mask layer
            // while teleporting; a missing part or frame list also skips the slot.
            if ((maskMode != 0 || !hideExtras || (teleportTimer > 0 || layer != 5) && (teleportTimer <= 0 || layer != 4))
                    && part != null && part.frames != null) {
                // Each table entry is {part frame, x, y}. For example pose 2, layer 1 uses the
                // part's frame 1 at (-18, -18), plus that frame's own offsets.
                int drawY = y + frameOffsetTable[pose][layer][2]
                        + part.frames[frameOffsetTable[pose][layer][0]].offsetY;
                int drawX;
                if (transform == 0) {
                    drawX = x + frameOffsetTable[pose][layer][1]
                            + part.frames[frameOffsetTable[pose][layer][0]].offsetX;
                } else {
                    drawX = x - frameOffsetTable[pose][layer][1]
                            - part.frames[frameOffsetTable[pose][layer][0]].offsetX;
                }
                // With a raised head, the weapon is shifted by a per-class, per-pose pair from
                // attachOffsets for class types 2 and up. Pose 3, for example, reads entries 6 and
                // 7 of the class's row.
                if (slot == 3 && headOffsetY != 0 && classType != 1 && classType != 0) {
                    if (transform == 0) {
                        drawX += attachOffsets[classType - 2][pose << 1];
                    } else {
                        drawX -= attachOffsets[classType - 2][pose << 1];
                    }
                    drawY += attachOffsets[classType - 2][(pose << 1) + 1];
                }
                // Head, wing and mask follow the raised head, except for a fixed head.
                if ((layer == 0 || layer == 5 || layer == 4) && (layer != 0 || !fixedHead)) {
                    drawY += headOffsetY;
                }
                // These three bodies draw the wing 20 pixels higher and 5 pixels to the left, or
                // to the right when mirrored.
                if (layer == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972)) {
                    drawY -= 20;
                    if (transform == 0) {
                        drawX -= 5;
                    } else {
                        drawX += 5;
                    }
                }
                // Effect ids are resolved again for every drawn layer; each headEffectId call also
                // advances the head blink counters.
                short wingEffect = wingEffectId();
                short bodyEffect = bodyEffectId();
                short legEffect = legFxId;
                short weaponEffect = weaponFxId;
                short headEffect = headEffectId();
                boolean plain = true;
                effects: {
                    // Wing effects apply in every pose that shows eyes. The first successful pass
                    // only measures the sheet: frame size from the base part, frame count from the
                    // sheet height. That pass leaves the plain part in place. Later passes cycle
                    // frames on paintTick with one extra slot showing the plain part, so 4 frames
                    // draw the effect on ticks 0 to 3 of every 5.
                    if (slot == 5 && wingEffect >= 0 && showsEyes(pose)) {
                        if (wingFx == null || wingFx.picture == null) {
                            wingFx = ImageCache.get(wingEffect, ImageCache.KIND_LARGE, (short) 23000);
                        }
                        CachedImage base;
                        if (wingFx.picture != null && (base = ImageCache.get(
                                part.frames[frameOffsetTable[pose][layer][0]].imageId, ImageCache.KIND_PART,
                                (short) 10000)).picture != null) {
                            if (wingFrameCount == 0) {
                                wingFx.picture.width = Picture.widthOf(base.picture.image);
                                wingFx.picture.height = Picture.heightOf(base.picture.image);
                                wingFrameCount = Picture.heightOf(wingFx.picture.image) / wingFx.picture.height;
                            } else if (MainCanvas.paintTick % (wingFrameCount + 1) < wingFrameCount) {
                                g.drawRegion(wingFx.picture, 0,
                                        wingFx.picture.height * (MainCanvas.paintTick % (wingFrameCount + 1)),
                                        wingFx.picture.width, wingFx.picture.height, transform, drawX, drawY, anchor);
                                plain = false;
                            }
                        }
                    } else {
                        // The body blink pattern steps on every call for a body with an effect. It
                        // only replaces the part in poses 0 and 1 while not transformed. Its frame
                        // width comes from the effect sheet and its height from the base part.
                        if (slot == 2 && bodyEffect >= 0) {
                            if (MainCanvas.gameTick % 4 == 0) {
                                blinkStep++;
                            }
                            if (blinkStep >= blinkPatterns[blinkPattern].length) {
                                blinkStep = 0;
                                blinkPattern = MathUtil.randomBelow(blinkPatterns.length);
                            }
                            if ((pose == 0 || pose == 1) && !transformed) {
                                if (bodyFx == null || bodyFx.picture == null) {
                                    bodyFx = ImageCache.get(bodyEffect, ImageCache.KIND_LARGE, (short) 23000);
                                }
                                CachedImage base;
                                if (bodyFx.picture != null && (base = ImageCache.get(
                                        part.frames[frameOffsetTable[pose][layer][0]].imageId, ImageCache.KIND_PART,
                                        (short) 10000)).picture != null) {
                                    if (bodyFxFrames == 0) {
                                        bodyFx.picture.width = Picture.widthOf(bodyFx.picture.image);
                                        bodyFx.picture.height = Picture.heightOf(base.picture.image);
                                        bodyFxFrames = Picture.heightOf(bodyFx.picture.image) / bodyFx.picture.height;
                                    } else if (blinkPatterns[blinkPattern][blinkStep] < bodyFxFrames) {
                                        g.drawRegion(bodyFx.picture, 0,
                                                bodyFx.picture.height * blinkPatterns[blinkPattern][blinkStep],
                                                bodyFx.picture.width, bodyFx.picture.height, transform, drawX, drawY,
                                                anchor);
                                        plain = false;
                                    }
                                }
                                break effects;
                            }
                        }
                        // Leg effects in poses 0 and 1 reuse the body's blink step and pattern
                        // rather than keeping their own.
                        if (slot == 1 && legEffect >= 0 && (pose == 0 || pose == 1)) {
                            if (legFx == null || legFx.picture == null) {
                                legFx = ImageCache.get(legEffect, ImageCache.KIND_LARGE, (short) 23000);
                            }
                            CachedImage base;
                            if (legFx.picture != null && (base = ImageCache.get(
                                    part.frames[frameOffsetTable[pose][layer][0]].imageId, ImageCache.KIND_PART,
                                    (short) 10000)).picture != null) {
                                if (legFxFrames == 0) {
                                    legFx.picture.width = Picture.widthOf(legFx.picture.image);
                                    legFx.picture.height = Picture.heightOf(base.picture.image);
                                    legFxFrames = Picture.heightOf(legFx.picture.image) / legFx.picture.height;
                                } else if (blinkPatterns[blinkPattern][blinkStep] < legFxFrames) {
                                    g.drawRegion(legFx.picture, 0,
                                            legFx.picture.height * blinkPatterns[blinkPattern][blinkStep],
                                            legFx.picture.width, legFx.picture.height, transform, drawX, drawY, anchor);
                                    plain = false;
                                }
                            }
                        } else if (slot == 0 && headEffect >= 0 && pose <= 7) {
                            if (headFx == null || headFx.picture == null) {
                                headFx = ImageCache.get(headEffect, ImageCache.KIND_LARGE, (short) 23000);
                            }
                            CachedImage base;
                            if (headFx.picture != null && (base = ImageCache.get(
                                    part.frames[frameOffsetTable[pose][layer][0]].imageId, ImageCache.KIND_PART,
                                    (short) 10000)).picture != null) {
                                if (headFxFrames == 0) {
                                    headFx.picture.width = Picture.widthOf(base.picture.image);
                                    headFx.picture.height = Picture.heightOf(base.picture.image);
                                    headFxFrames = Picture.heightOf(headFx.picture.image) / headFx.picture.height;
                                } else if (headBlinkStage > 0) {
                                    g.drawRegion(headFx.picture, 0, headFx.picture.height * (headBlinkStage - 1),
                                            headFx.picture.width, headFx.picture.height, transform, drawX, drawY,
                                            anchor);
                                    plain = false;
                                }
                            }
                        } else if ((slot == 3 && offhandId == -1 || slot == 6 && offhandId != -1)
                                && weaponEffect >= 0) {
                            // The weapon effect goes on the offhand slot when one is worn,
                            // otherwise on the weapon. It has its own blink pattern, and its sheet
                            // is always split into three rows of equal height.
                            if (MainCanvas.gameTick % 4 == 0) {
                                weaponBlinkStep++;
                            }
                            if (weaponBlinkStep >= blinkPatterns[weaponBlinkPattern].length) {
                                weaponBlinkStep = 0;
                                weaponBlinkPattern = MathUtil.randomBelow(blinkPatterns.length);
                            }
                            if (pose == 0 || pose == 1) {
                                if (weaponFx == null || weaponFx.picture == null) {
                                    weaponFx = ImageCache.get(weaponEffect, ImageCache.KIND_LARGE, (short) 23000);
                                }
                                if (weaponFx.picture != null && ImageCache.get(
                                        part.frames[frameOffsetTable[pose][layer][0]].imageId, ImageCache.KIND_PART,
                                        (short) 10000).picture != null) {
                                    if (weaponFxFrames == 0) {
                                        weaponFx.picture.width = Picture.widthOf(weaponFx.picture.image);
                                        weaponFx.picture.height = Picture.heightOf(weaponFx.picture.image) / 3;
                                        weaponFxFrames = Picture.heightOf(weaponFx.picture.image)
                                                / weaponFx.picture.height;
                                    } else if (blinkPatterns[weaponBlinkPattern][weaponBlinkStep] < weaponFxFrames) {
                                        g.drawRegion(weaponFx.picture, 0,
                                                weaponFx.picture.height
                                                        * blinkPatterns[weaponBlinkPattern][weaponBlinkStep],
                                                weaponFx.picture.width, weaponFx.picture.height, transform, drawX,
                                                drawY, anchor);
                                        plain = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // A slot whose effect drew nothing falls back to the plain part frame.
                if (plain) {
                    PartPainter.draw(g, part.frames[frameOffsetTable[pose][layer][0]].imageId, drawX, drawY,
                            transform, anchor);
                }
                // Eyes are 5 by 5 cells from eyesImage, taken at column eyeType and row eyeState
                // and placed relative to the head by eyeDx and eyeOffsetY. Two heads add a 2-pixel
                // strip beside them; one of them does so only at a scale above 1.
                if (!MainCanvas.classicStyle && animate && showsEyes(pose) && layer == 0 && eyeType >= 0
                        && eyeState < 2) {
                    g.drawRegion(PanelRenderer.eyesImage, eyeType * 5, eyeState * 5, 5, 5, eyeTransform,
                            drawX + eyeDx, drawY + 6 + eyeOffsetY, 0);
                    if (headId == 770) {
                        g.drawRegion(PanelRenderer.eyesImage, eyeType * 5 + 2, eyeState * 5, 2, 5, eyeTransform,
                                drawX + eyeDx + (facing == 0 ? -3 : 6), drawY + 6 + eyeOffsetY, 0);
                    } else if (headId == 769 && Painter.scale > 1) {
                        g.drawRegion(PanelRenderer.eyesImage, eyeType * 5 + 2, eyeState * 5, 2, 5, eyeTransform,
                                drawX + eyeDx + (facing == 0 ? -2 : 5), drawY + 6 + eyeOffsetY, 0);
                    }
                }
            }
        }
        // The overlay sprite is created on the first call and drawn from the next one on; its x
        // offset flips with facing.
        short overlayId;
        if ((overlayId = overlayImageId()) >= 0) {
            if (overlaySprite == null) {
                overlaySprite = new SpriteFrames(overlayId, overlayFrames);
                return;
            }
            int overlayX = x + overlayOffsetX;
            if (facing == 2) {
                overlayX = x - overlayOffsetX;
            }
            overlaySprite.drawFrame(overlayFrame, overlayX, y + overlayOffsetY, facing, 3, g);
        }
    }

    /**
     * Poses 17, 18, 53, 58 and 59 hide both the eyes and the wing effect.
     */
    private static boolean showsEyes(int pose) {
        if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
            return true;
        }
        return false;
    }

    /**
     * Returns sprite 384 for bodies in overlayIds and -1 otherwise. For listed bodies it also sets
     * the overlay placement and advances the overlay frame through 0 to 3, on every fifth game
     * tick with a five-in-six chance. paintLayers and refreshBody both call it, so the advance
     * happens per call.
     */
    private short overlayImageId() {
        for (int i = 0; i < overlayIds.length; i++) {
            if (bodyId == overlayIds[i]) {
                overlayOffsetX = 3;
                overlayOffsetY = -47;
                overlayFrames = 4;
                overlayMode = 0;
                if (MainCanvas.gameTick % 5 == 0 && MathUtil.randomBelow(6) != 0) {
                    overlayFrame++;
                    if (overlayFrame >= 4) {
                        overlayFrame = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    /**
     * Listed wings map to built-in effect sheets; any other wing falls back to wingFxId, which
     * setWingEffect sets.
     */
    private short wingEffectId() {
        switch (wingId) {
            case 714:
                return 200;
            case 715:
                return 201;
            case 716:
                return 202;
            case 717:
                return 203;
            case 718:
                return 204;
            case 771:
                return 205;
            case 772:
                return 206;
            case 773:
                return 207;
            case 774:
                return 208;
            case 775:
                return 209;
            case 776:
                return 210;
            case 777:
                return 211;
            default:
                return wingFxId;
        }
    }

    /**
     * Three bodies have built-in effect sheets; any other body falls back to bodyFxId from
     * setBodyEffect.
     */
    private short bodyEffectId() {
        switch (bodyId) {
            case 719:
                return 301;
            case 748:
                return 300;
            case 756:
                return 302;
            default:
                return bodyFxId;
        }
    }

    /**
     * Only heads in blinkIds return an effect, and each call also runs a blink cycle counted in
     * calls. After more than 400 calls, a 1-in-60 chance per call starts stage 1; stage 1 moves to
     * stage 2 after more than 4 calls; stage 2 returns to 0 after more than 120 calls with a
     * 1-in-30 chance per call.
     */
    private short headEffectId() {
        for (int i = 0; i < blinkIds.length; i++) {
            if (headId == blinkIds[i]) {
                blinkTicks++;
                if (headBlinkStage == 0) {
                    if (blinkTicks > 400 && MathUtil.randomBelow(60) == 0) {
                        headBlinkStage = 1;
                        blinkTicks = 0;
                    }
                } else if (headBlinkStage == 1) {
                    if (blinkTicks > 4) {
                        headBlinkStage = 2;
                        blinkTicks = 0;
                    }
                } else if (headBlinkStage != 2 || blinkTicks > 120 && MathUtil.randomBelow(30) == 0) {
                    headBlinkStage = 0;
                    blinkTicks = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Maps a slot to a cached part: 0 head, 1 legs when shown, 2 body, 3 weapon, 4 mask, 5 wing, 6
     * offhand. The slot stays empty when the id is negative or a visibility flag hides it.
     */
    private ItemPart partFor(int slot) {
        ItemPart part = null;
        short partId = -1;
        switch (slot) {
            case 0:
                partId = headId;
                break;
            case 1:
                if (showLegs) {
                    partId = legId;
                }
                break;
            case 2:
                partId = bodyId;
                break;
            case 3:
                if (showWeapon && (weaponMode == 1 || isStandardOffhand())) {
                    partId = weaponId;
                }
                break;
            case 4:
                if (maskMode != 1 && (maskMode == 0 || hideExtras)) {
                    partId = maskId;
                }
                break;
            case 5:
                partId = wingId;
                break;
            case 6:
                if (isStandardOffhand()) {
                    if (weaponMode == 0) {
                        partId = offhandId;
                    }
                    break;
                }
                if (showWeapon && weaponMode == 0) {
                    partId = offhandId;
                }
                break;
            default:
                break;
        }
        if (partId >= 0) {
            part = PartCache.get(partId);
        }
        return part;
    }

    /**
     * True unless the offhand is one of noOffhandIds; no offhand (-1) counts as standard.
     */
    private boolean isStandardOffhand() {
        for (int i = 0; i < noOffhandIds.length; i++) {
            if (offhandId == noOffhandIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws a single part by id in one layer of pose 0, unmirrored and anchored at 0; negative ids
     * and parts without frames draw nothing.
     */
    public static void paintPart(Painter g, int partId, int layer, int x, int y) {
        ItemPart found = null;
        if (partId >= 0) {
            found = PartCache.get((short) partId);
        }
        ItemPart part = found;
        if (found != null && part.frames != null) {
            int lift = frameOffsetTable[0][layer][2];
            PartPainter.draw(g, part.frames[frameOffsetTable[0][layer][0]].imageId,
                    x + frameOffsetTable[0][layer][1] + part.frames[frameOffsetTable[0][layer][0]].offsetX,
                    y + lift + part.frames[frameOffsetTable[0][layer][0]].offsetY, 0, 0);
        }
    }

    /**
     * Draws head, wing and mask only, with the origin moved 38 pixels down; the mask shows only in
     * maskMode 0.
     */
    public void paintPortrait(Painter g, int x, int y, int direction) {
        short mask = -1;
        if (maskMode == 0) {
            mask = maskId;
        }
        paintPortrait(g, headId, wingId, mask, x, y + 38, direction);
    }

    /**
     * Any direction other than 0 mirrors the horizontal offsets and is passed as the transform,
     * with anchor 24.
     */
    public static void paintPortrait(Painter g, short head, short wing, short mask, int x, int y, int direction) {
        for (int i = 0; i < 3; i++) {
            int layer = layerIndices[i];
            ItemPart part = null;
            if (i == 0 && head >= 0) {
                part = PartCache.get(head);
            } else if (i == 1 && wing >= 0) {
                part = PartCache.get(wing);
            } else if (i == 2 && mask >= 0) {
                part = PartCache.get(mask);
            }
            if (part != null && part.frames != null) {
                if (direction == 0) {
                    PartPainter.draw(g, part.frames[frameOffsetTable[0][layer][0]].imageId,
                            x + frameOffsetTable[0][layer][1] + part.frames[frameOffsetTable[0][layer][0]].offsetX,
                            y + frameOffsetTable[0][layer][2] + part.frames[frameOffsetTable[0][layer][0]].offsetY,
                            direction, 0);
                } else {
                    PartPainter.draw(g, part.frames[frameOffsetTable[0][layer][0]].imageId,
                            x - frameOffsetTable[0][layer][1] - part.frames[frameOffsetTable[0][layer][0]].offsetX,
                            y + frameOffsetTable[0][layer][2] + part.frames[frameOffsetTable[0][layer][0]].offsetY,
                            direction, 24);
                }
            }
        }
    }

    public void onInteract() {
    }

    /**
     * Builds the entity's menu. The action button comes first; a quest button is added when any of
     * the hero's quests name this entity, and it comes back as onMenuAction action 0.
     */
    public final void openMenu() {
        ObjectList buttons = new ObjectList();
        buttons.add(new ActionButton(actionLabel, 2, this));
        if (collectQuests().size() > 0) {
            buttons.add(new ActionButton(GameText.questLabel, 0, this));
        }
        MainCanvas.menuPanel.openDialog(buttons, title, id, kind, false, 0, false);
    }

    /**
     * Keeps the hero's quests in which this entity is the giver or the receiver, in their original
     * order.
     */
    private ObjectList collectQuests() {
        ObjectList list = new ObjectList();
        for (int i = 0; i < Hero.quests.size(); i++) {
            MenuEntry entry = (MenuEntry) Hero.quests.get(i);
            if (entry.giverId == id || entry.receiverId == id) {
                list.add(entry);
            }
        }
        return list;
    }

    public ActionButton getMenuButton() {
        return null;
    }

    /**
     * Reverts head, body, legs and wing to the setWearing snapshot, leaves weapon and mask as they
     * are, and recomputes body metrics.
     */
    public final void restoreWearing() {
        setHead(savedHeadId);
        bodyId = savedBodyId;
        legId = savedLegId;
        setWing(savedWingId);
        transformed = false;
        refreshBody();
    }

    /**
     * Reads the weapon from index 0, the mask from 1 (0 means none), the body from 3 and the legs
     * from 5; head and wing keep their current values. The snapshot is taken before
     * applyTransform, so a running transform can override the look without changing what
     * restoreWearing brings back.
     */
    public final void setWearing(short[] wearing) {
        weaponId = wearing[0];
        maskId = wearing[1];
        if (maskId == 0) {
            maskId = -1;
        }
        bodyId = wearing[3];
        legId = wearing[5];
        savedHeadId = headId;
        savedBodyId = bodyId;
        savedLegId = legId;
        savedWingId = wingId;
        new StringBuffer("setWearing name=").append(name).append(" ").append(weaponId).append("  ").append(maskId)
                .append("  ").append(bodyId).append("  ").append(legId).append("  ").append(wingId).append("  ")
                .append(headId);
        applyTransform();
        // weaponStyle is derived from the weapon id only for class types 4 and 2. Class 4 resets
        // unlisted weapons to style 0; class 2 keeps the previous style for them.
        if (classType == 4) {
            switch (weaponId) {
                case 6:
                case 227:
                case 463:
                    weaponStyle = 0;
                    break;
                case 177:
                case 246:
                    weaponStyle = 2;
                    break;
                case 182:
                    weaponStyle = 1;
                    break;
                case 262:
                    weaponStyle = 3;
                    break;
                case 467:
                    weaponStyle = 4;
                    break;
                default:
                    weaponStyle = 0;
                    break;
            }
        } else if (classType == 2) {
            switch (weaponId) {
                case 5:
                case 225:
                case 244:
                case 260:
                case 461:
                    weaponStyle = 0;
                    break;
                case 183:
                    weaponStyle = 1;
                    break;
                case 465:
                    weaponStyle = 2;
                    break;
                default:
                    break;
            }
        }
        refreshBody();
    }

    /**
     * Resets the head effect's measured frame count, reloads its sheet, and clears wingFx so
     * paintLayers reloads it. It then picks eye placement for heads with drawn eyes, using one set
     * of offsets at scale 1 or below and another above. Other heads, or mask 460, turn eyes off
     * with eyeType -1.
     */
    public final void setHead(short head) {
        headId = head;
        headFxFrames = 0;
        short effectId = headEffectId();
        wingFx = null;
        if (effectId >= 0) {
            headFx = ImageCache.get(effectId, ImageCache.KIND_LARGE, (short) 23000);
        }
        // eye placement for heads that show drawn eyes
        if (maskId != 460 && (headId == 0 || headId == 487 || headId == 488 || headId == 489 || headId == 573
                || headId == 574 || headId == 575 || headId == 614 || headId == 769 || headId == 770 || headId == 768
                || headId == 731)) {
            if (Painter.scale <= 1) {
                if (headId == 573) {
                    eyeOffsetX = 3;
                    eyeOffsetY = 0;
                    eyeType = 0;
                } else if (headId == 574) {
                    eyeOffsetX = 1;
                    eyeOffsetY = -1;
                    eyeType = 1;
                } else if (headId == 575) {
                    eyeOffsetX = 1;
                    eyeOffsetY = 0;
                    eyeType = 0;
                } else if (headId == 731 || headId == 614) {
                    eyeOffsetX = 2;
                    eyeOffsetY = -1;
                    eyeType = 2;
                } else if (headId == 768) {
                    eyeOffsetX = 5;
                    eyeOffsetY = -2;
                    eyeType = 3;
                } else if (headId == 769) {
                    eyeOffsetX = 1;
                    eyeOffsetY = -1;
                    eyeType = 4;
                } else if (headId == 770) {
                    eyeOffsetX = 1;
                    eyeOffsetY = 0;
                    eyeType = 0;
                } else {
                    eyeOffsetX = 0;
                    eyeOffsetY = 0;
                    eyeType = 0;
                }
            } else if (headId == 573) {
                eyeOffsetX = 2;
                eyeOffsetY = 0;
                eyeType = 0;
            } else if (headId == 574) {
                eyeOffsetX = 0;
                eyeOffsetY = 0;
                eyeType = 1;
            } else if (headId == 575) {
                eyeOffsetX = 0;
                eyeOffsetY = -1;
                eyeType = 0;
            } else if (headId == 731 || headId == 614) {
                eyeOffsetX = 0;
                eyeOffsetY = -1;
                eyeType = 2;
            } else if (headId == 768) {
                eyeOffsetX = 4;
                eyeOffsetY = -2;
                eyeType = 3;
            } else if (headId == 769) {
                eyeOffsetX = 1;
                eyeOffsetY = -1;
                eyeType = 4;
            } else if (headId == 770) {
                eyeOffsetX = 1;
                eyeOffsetY = -1;
                eyeType = 0;
            } else {
                eyeOffsetX = 0;
                eyeOffsetY = 0;
                eyeType = 0;
            }
            return;
        }
        eyeType = -1;
    }

    /**
     * Clears the measured wing frame count so the new sheet is measured again, and loads the
     * wing's effect sheet when one applies.
     */
    public final void setWing(short wing) {
        wingFrameCount = 0;
        wingId = wing;
        short effectId = wingEffectId();
        wingFx = null;
        if (effectId >= 0) {
            wingFx = ImageCache.get(effectId, ImageCache.KIND_LARGE, (short) 23000);
        }
    }

    /**
     * Recomputes look-dependent state after a body, head or transform change. Only kind 0 changes
     * bodyHeight and headOffsetY. Three bodies give height 72 and leave the head offset as it was;
     * other tall bodies raise the head 6 pixels with height 62; any other body, or a transformed
     * one, gives 52 with no raise.
     */
    public final void refreshBody() {
        overlaySprite = null;
        particleMode = -1;
        bodyFxFrames = 0;
        bodyFx = null;
        boolean tall = false;
        for (int i = 0; i < tallBodyIds.length; i++) {
            if (bodyId == tallBodyIds[i]) {
                tall = true;
            }
        }
        fixedHead = false;
        for (int i = 0; i < fixedHeadIds.length; i++) {
            if (headId == fixedHeadIds[i]) {
                fixedHead = true;
            }
        }
        if (kind == 0) {
            hideExtras = false;
            if (!transformed) {
                if (bodyId == 950 || bodyId == 963 || bodyId == 972) {
                    bodyHeight = 72;
                } else if (tall) {
                    headOffsetY = -6;
                    bodyHeight = 62;
                    if (bodyId == 748) {
                        hideExtras = true;
                    }
                    short overlayId;
                    if (bodyId == 798 && (overlayId = overlayImageId()) >= 0) {
                        overlaySprite = new SpriteFrames(overlayId, overlayFrames);
                    }
                } else {
                    headOffsetY = 0;
                    bodyHeight = 52;
                }
            } else {
                headOffsetY = 0;
                bodyHeight = 52;
            }
            // These two bodies turn on the particle trail that update spawns.
            if (bodyId == 810 || bodyId == 813) {
                particleMode = 1;
            }
            short effectId;
            if ((effectId = bodyEffectId()) != -1) {
                bodyFx = ImageCache.get(effectId, ImageCache.KIND_LARGE, (short) 23000);
            }
        }
        new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(headOffsetY).append(" hone = ")
                .append(bodyHeight);
    }

    /**
     * Sets head, body, legs and weapon from indices 0 to 3, without taking a snapshot or calling
     * refreshBody.
     */
    public final void setLook(short[] look) {
        setHead(look[0]);
        bodyId = look[1];
        legId = look[2];
        weaponId = look[3];
    }

    /**
     * Takes the look of the first running transforming effect, removes the wing, marks the entity
     * transformed and refreshes the body; with no such effect nothing changes.
     */
    public final void applyTransform() {
        for (int i = 0; i < effects.size(); i++) {
            Effect2 effect = (Effect2) effects.get(i);
            if (effect.transforms && !effect.finished) {
                setHead(effect.headId);
                bodyId = effect.bodyId;
                legId = effect.legId;
                setWing((short) -1);
                transformed = true;
                refreshBody();
                return;
            }
        }
    }

    /**
     * Partial update: a negative entry leaves its slot unchanged, except mask -2, which clears
     * both mask and wing. Head is index 6 and wing index 7. Unlike setWearing, it takes no
     * snapshot and does not call refreshBody.
     */
    public final void updateWearing(short[] wearing) {
        if (wearing[0] >= 0) {
            weaponId = wearing[0];
        }
        if (wearing[1] == -2) {
            maskId = -1;
        } else if (wearing[1] >= 0) {
            maskId = wearing[1];
            if (maskId == 0) {
                maskId = -1;
            }
        }
        if (wearing[3] >= 0) {
            bodyId = wearing[3];
        }
        if (wearing[5] >= 0) {
            legId = wearing[5];
        }
        if (wearing[1] == -2) {
            setWing((short) -1);
        } else if (wearing[7] >= 0) {
            setWing(wearing[7]);
        }
        if (wearing[6] >= 0) {
            setHead(wearing[6]);
        }
    }

    public void prepare() {
    }

    public void applyMode(int mode) {
    }

    public void applyFlag(byte flag) {
    }

    public final void setSpeed(int normal, int fast) {
        moveSpeed = normal;
        moveSpeedFast = fast;
    }

    /**
     * Event 2 snaps an entity within 100 pixels of a map edge onto that edge and keeps its old x
     * as the target. Event 1 hides it for 6 ticks, spawning effect 32 when all names are shown.
     * Event 3 places it in the queue described by this map's queueTable row.
     */
    public final void handleEvent(byte event) {
        if (event == 2) {
            if (posX < 100) {
                targetPosX = posX;
                posX = 0;
                return;
            }
            if (posX > MainCanvas.map.width - 100) {
                targetPosX = posX;
                posX = MainCanvas.map.width;
                return;
            }
        } else if (event == 1) {
            hidden = true;
            hideTimer = 6;
            if (WorldScene.showAllNames) {
                WorldScene.spawnEffect((short) 32, 0, posX, posY, id, kind, (byte) facing, null);
                return;
            }
        } else if (event == 3) {
            int queueX = 0;
            int row = -1;
            // Row columns used: 0 the map id, 2 the order, 3 the default x, 4 the y, and 5 a
            // multiplier for the spacing.
            for (int i = 0; i < MapState.queueTable.length; i++) {
                if (MapState.queueTable[i][0] == MainCanvas.map.id) {
                    queueX = MapState.queueTable[i][3];
                    row = i;
                    break;
                }
            }
            if (row == -1) {
                return;
            }
            // With followers present, x is measured from the last follower, with spacing 40, or 20
            // above 6 followers and 5 above 10. For example, 8 followers and a multiplier of -1
            // give the last follower's x minus 20.
            if (WorldScene.followers.size() > 0) {
                int spacing = 40;
                if (WorldScene.followers.size() > 6) {
                    spacing = 20;
                }
                if (WorldScene.followers.size() > 10) {
                    spacing = 5;
                }
                if (WorldScene.followers.size() > 0) {
                    ObjectList followers = WorldScene.followers;
                    Character last = (Pet) followers.get(followers.size() - 1);
                    if (row != -1) {
                        queueX = last.posX + MapState.queueTable[row][5] * spacing;
                    }
                }
            }
            onQueued((byte) MapState.queueTable[row][2], queueX, MapState.queueTable[row][4]);
            return;
        }
    }

    /**
     * Advances animIndex and picks frame by state. idleTicks counts up to 100 while idle and
     * drives the level aura in paintBody. Outside state 2 it also runs the jump, re-enables weapon
     * and legs, and counts down hiding. State 4 sets pose 38, runs the jump and returns early.
     */
    public final void updateAnimation() {
        animIndex++;
        if (state != 0) {
            idleTicks = 0;
        } else if (idleTicks < 100) {
            idleTicks++;
        }
        switch (state) {
            case 0:
                updateIdleFrame();
                break;
            case 1:
                {
                    int[] frames = walkFrames;
                    if (isRidingMode() && pet != null) {
                        frames = idleFrames;
                    } else if (MainCanvas.gameTick % 3 == 0) {
                        if (MainCanvas.map.tileAt(posX, posY) == 0 && leavesFootprints) {
                            WorldScene.addFootprint(posX, posY, facing, footstepCount++);
                        }
                        if (auraLevel == 5) {
                            int trailX = posX;
                            int trailY = posY + 4;
                            int trailDir = facing;
                            footstepCount++;
                            WorldScene.addTrail(trailX, trailY, trailDir);
                        }
                        if (footstepCount > 100) {
                            footstepCount = 0;
                        }
                    }
                    if (animIndex > frames.length - 1) {
                        animIndex = 0;
                    }
                    // keepWalking holds the walk animation even while both speeds are 0.
                    if (speed1 == 0 && speed2 == 0 && pathWaypoints == null && !keepWalking) {
                        state = 0;
                        animIndex = 0;
                    }
                    frame = frames[animIndex];
                    break;
                }
            case 2:
                updateController();
                break;
            case 3:
                endAttack();
                break;
            case 4:
                frame = 38;
                updateJump();
                return;
            case 5:
                frame = 60;
                break;
            default:
                break;
        }
        updateFacing();
        if (state != 2) {
            updateJump();
            if (!showWeapon) {
                showWeapon = true;
            }
            if (!showLegs) {
                showLegs = true;
            }
            if (hidden) {
                if (hideTimer > 0) {
                    hideTimer--;
                    return;
                }
                hidden = false;
            }
        }
    }

    /**
     * Wraps animIndex and reads the idle pose from it.
     */
    public void updateIdleFrame() {
        if (animIndex > idleFrames.length - 1) {
            animIndex = 0;
        }
        frame = idleFrames[animIndex];
    }

    /**
     * Steps animIndex against stateFrames; wrapping ends states 2 and 3 in idle with no speed.
     * With useState the current state's list is used, or altIdleFrames for idle when set. Without
     * it, a rider's walk is checked against the idle list. It never sets frame.
     */
    public final void advanceFrame(boolean useState) {
        animIndex++;
        if (stateFrames == null) {
            return;
        }
        int animState = state;
        if (isRidingMode() && pet != null && state == 1) {
            animState = 0;
        }
        boolean wrapped = false;
        if (useState) {
            if (useAltIdle && state == 0) {
                if (animIndex > altIdleFrames.length - 1) {
                    wrapped = true;
                }
            } else if (animIndex > stateFrames[state].length - 1) {
                wrapped = true;
            }
        } else if (animIndex > stateFrames[animState].length - 1) {
            wrapped = true;
        }
        if (wrapped) {
            animIndex = 0;
            if (state == 3 || state == 2) {
                state = 0;
                speed1 = 0;
                speed2 = 0;
            }
        }
        if (state == 1 && speed1 == 0 && speed2 == 0) {
            state = 0;
            animIndex = 0;
        }
        if (actionTimer > 0) {
            actionTimer--;
        }
    }

    /**
     * Plays the controller's frames until it returns -1 or 200 ticks pass, then drops it, resets
     * to idle and clears the tick count.
     */
    public void updateController() {
        if (controller != null) {
            controllerTicks++;
            int next;
            if ((next = controller.nextFrame()) == -1 || controllerTicks >= 200) {
                if (WorldScene.player != null && this == WorldScene.player) {
                    controllerRuns++;
                    if (controllerRuns >= 3) {
                        controllerRuns = 0;
                    }
                }
                controller = null;
                state = 0;
                resetMovement();
                controllerTicks = 0;
                return;
            }
            frame = next;
        }
    }

    /**
     * Vertical moves turn toward the target x. Horizontal moves face their direction: 0 for left
     * and 2 for right.
     */
    public final void updateFacing() {
        if (moveDir == 1 || moveDir == 2) {
            if (targetPosX > posX) {
                facing = 2;
            } else if (targetPosX < posX) {
                facing = 0;
            }
        }
        if (moveDir == 0 && facing == 2) {
            facing = 0;
            return;
        }
        if (moveDir == 2 && facing == 0) {
            facing = 2;
        }
    }

    public void endAttack() {
        state = 0;
    }

    /**
     * Summarises the hero's quests for this entity. It is 3 when a quest given here has status 2;
     * otherwise 1 when one has status 0; otherwise 2 for status 1 or for quests handed in here; 0
     * with none. The loop stops as soon as it reaches 3.
     */
    public final void updateQuestState() {
        questState = 0;
        for (int i = 0; i < Hero.quests.size(); i++) {
            MenuEntry entry = (MenuEntry) Hero.quests.get(i);
            if (entry.giverId == id) {
                if (questState == 0) {
                    if (entry.status == 0) {
                        questState = 1;
                    }
                    if (entry.status == 1) {
                        questState = 2;
                    }
                    if (entry.status == 2) {
                        questState = 3;
                    }
                } else if (questState == 1) {
                    if (entry.status == 2) {
                        questState = 3;
                    }
                } else if (questState == 2) {
                    if (entry.status == 0) {
                        questState = 1;
                    }
                    if (entry.status == 2) {
                        questState = 3;
                    }
                }
            } else if (entry.receiverId == id && questState == 0) {
                questState = 2;
            }
            if (questState == 3) {
                return;
            }
        }
    }

    /**
     * After the wait, eyeTicks 1 draws row 0, ticks 2 to 5 row 1, and ticks 6 and 7 row 0. At tick
     * 8 the eyes stop drawing for a random wait between 50 and 100 ticks, or between 20 and 70 for
     * class type 4. Hero.lockBlink pins the player's eyes on row 1.
     */
    public final void updateBlink() {
        if (this == WorldScene.player && Hero.lockBlink) {
            eyeState = 1;
            return;
        }
        if (eyeState < 2) {
            eyeTicks++;
            if (eyeTicks > 1 && eyeTicks < 6) {
                eyeState = 1;
            } else {
                eyeState = 0;
            }
            if (eyeTicks >= 8) {
                eyeTicks = 0;
                eyeState = 2;
                if (classType != 4) {
                    blinkInterval = MathUtil.randomRange(50, 100);
                    return;
                }
                blinkInterval = MathUtil.randomRange(20, 70);
                return;
            }
        } else {
            eyeTicks++;
            if (eyeTicks >= blinkInterval) {
                eyeTicks = 0;
                eyeState = 0;
            }
        }
    }

    /**
     * Removes every effect of the same type, attaches the new one to this entity and appends it.
     */
    public void addEffect(Effect2 effect) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect2) effects.get(i)).type == effect.type) {
                effects.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        effects.add(effect);
    }

    /**
     * Rebuilds the shared spawnOffsets from SpawnData, adding MathUtil.randomSigned(2) to each
     * value, and sets a random idleSeed below 70 and three emote ids. The table has three rows of
     * two values, so SpawnData.offsets[0] must not have more.
     */
    public final void randomizeSpawnOffsets() {
        emoteIds = new short[]{21, 34, 38};
        spawnOffsets = new int[3][];
        idleSeed = MathUtil.randomBelow(70);
        for (int i = 0; i < SpawnData.offsets[0].length; i++) {
            spawnOffsets[i] = new int[2];
            for (int j = 0; j < SpawnData.offsets[0][i].length; j++) {
                spawnOffsets[i][j] = SpawnData.offsets[0][i][j] + MathUtil.randomSigned(2);
            }
        }
    }

    /**
     * Base type 1. paintInfoPanel treats 99 as an event target, 0 and 2 as info-only, and any
     * other type with an hp bar.
     */
    public int getType() {
        return 1;
    }

    /**
     * An existing buff of the same type with a longer remaining duration is kept and the new one
     * dropped; otherwise the old one is replaced. Adding type 15 re-spreads those buffs.
     */
    public final void addBuff(short type, short duration) {
        int i = 0;
        while (i < buffList.size()) {
            Animation buff = (Animation) buffList.get(i);
            if (buff.type != type) {
                i++;
                continue;
            }
            if (buff.getDuration() > duration) {
                return;
            }
            buffList.remove(buff);
            break;
        }
        SteeringBehaviour added = new Animation(this, type, duration);
        buffList.add(added);
        if (added.type == 15) {
            arrangeBuffs();
        }
    }

    /**
     * When returnTimer reaches 0 the target becomes home. Within moveSpeed of the target on both
     * axes, the entity stops and idles unless in states 2 to 4; otherwise it steps one axis at a
     * time.
     */
    public final void updateReturn() {
        if (returnTimer == 0) {
            targetPosX = homeX;
            targetPosY = homeY;
        }
        if (posX == targetPosX && posY == targetPosY) {
            return;
        }
        if (MathUtil.abs(posX - targetPosX) <= moveSpeed && MathUtil.abs(posY - targetPosY) <= moveSpeed) {
            if (state != 2 && state != 3 && state != 4) {
                targetPosX = posX;
                targetPosY = posY;
                speed1 = 0;
                speed2 = 0;
                state = 0;
            }
            return;
        }
        stepToTarget();
    }

    public void detach() {
    }

    public void onQueued(byte order, int x, int y) {
    }

    public final boolean isSelectable() {
        if (relation != 2 && relation != 3) {
            return true;
        }
        return false;
    }

    public int getPortraitId() {
        return -1;
    }

    /**
     * Width is the text width plus 8, rounded up to an even number; the panel adds 6, with a floor
     * of 74. Text 81 wide gives 90 and a panel of 96; text 40 wide gives 48 and a panel of 74.
     */
    public final void measureName() {
        nameWidth = Fonts.panelFont.getWidth(name) + 8;
        nameWidth += nameWidth % 2;
        panelWidth = nameWidth + 6;
        if (panelWidth < 74) {
            panelWidth = 74;
        }
    }

    /**
     * True on map type 4, in the arena, while mounted, and on map types 5, 8 and 12 when mounts
     * are not allowed there. The riding paint paths also need a pet with this entity's id.
     */
    private boolean isRidingMode() {
        if (MapState.type != 4 && mountId == 0 && MainCanvas.currentScreen != MainCanvas.arenaScreen
                && (MapState.mountsAllowed || MapState.type != 5 && MapState.type != 8 && MapState.type != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Plays a skill locally by building one DamageInfo target for this entity with its current hp
     * and passing it to onActionStart, which is empty in this class.
     */
    public void playSkill(byte type, short skill, short level) {
        ObjectList targets = new ObjectList();
        DamageInfo damage = new DamageInfo(id, kind);
        damage.set(0, hp, 0);
        targets.add(damage);
        Action action = new Action((short) -1, skill);
        action.setup(type, skill, level);
        onActionStart(action, targets);
    }

    /**
     * Unlike find, searches from the oldest entry and returns offscreen entities as well.
     */
    public static Character findByUid(short uid) {
        for (int i = 0; i < WorldScene.entities.size(); i++) {
            Character c = (Character) WorldScene.entities.get(i);
            if (c.kind == 10 && c.uid == uid) {
                return c;
            }
        }
        return null;
    }

    public final void loadPendingPosition() {
        PositionRecord record;
        if ((record = WorldScene.findPosition(id, kind)) != null) {
            pendingX = record.x;
            pendingY = record.y;
        }
    }

    /**
     * Only a pending spot more than 48 pixels away teleports, with effect 56; smaller differences
     * are dropped. A pending spot at (100, 100) seen from (130, 140) is 50 pixels away and
     * teleports.
     */
    public final void applyPendingPosition() {
        if (pendingX >= 0 && pendingY >= 0) {
            if (distance(posX, posY, pendingX, pendingY) > 48) {
                WorldScene.spawnEffect((short) 56, 0, posX, posY, id, kind, (byte) moveDir, this);
                targetPosX = pendingX;
                targetPosY = pendingY;
                posX = pendingX;
                posY = pendingY;
            }
            pendingX = -1;
            pendingY = -1;
        }
    }

    public void onSkillEffect(short skill, short level, byte type) {
    }

    public void onSelected() {
    }

    public void onMountTick() {
    }

    public void onDeselected() {
    }

    public void onPacket(Packet packet) {
    }

    /**
     * Only -1 or ids of 300 and up are stored; other values keep the previous id but still reset
     * the measured frames and reload the sheet. A built-in body effect wins over the stored id.
     */
    public final void setBodyEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            bodyFxId = effectId;
        }
        bodyFxFrames = 0;
        short resolved;
        if ((resolved = bodyEffectId()) != -1) {
            bodyFx = ImageCache.get(resolved, ImageCache.KIND_LARGE, (short) 23000);
        }
    }

    /**
     * Same storing rule for the leg effect, which has no built-in ids; a stored -1 leaves the old
     * sheet loaded, but paintLayers skips it.
     */
    public final void setLegEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            legFxId = effectId;
        }
        legFxFrames = 0;
        short resolved;
        if ((resolved = legFxId) != -1) {
            legFx = ImageCache.get(resolved, ImageCache.KIND_LARGE, (short) 23000);
        }
    }

    /**
     * Same storing rule for the weapon effect; its sheet is split into three rows when it is
     * measured.
     */
    public final void setWeaponEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            weaponFxId = effectId;
        }
        weaponFxFrames = 0;
        short resolved;
        if ((resolved = weaponFxId) != -1) {
            weaponFx = ImageCache.get(resolved, ImageCache.KIND_LARGE, (short) 23000);
        }
    }

    /**
     * Stores any id, unlike the other effect setters; a built-in wing effect still takes
     * precedence.
     */
    public final void setWingEffect(short effectId) {
        wingFxId = effectId;
        short resolved = wingEffectId();
        wingFx = null;
        if (resolved >= 0) {
            wingFx = ImageCache.get(resolved, ImageCache.KIND_LARGE, (short) 23000);
        }
    }

    public boolean isSpecial() {
        return false;
    }

    // spreads two buffs of type 15 to both sides of the body
    private void arrangeBuffs() {
        // With two or more type-15 buffs, the first two are set 7 pixels left and right; a single
        // one is centred.
        if (buffList.size() == 0) {
            return;
        }
        ObjectList matching = new ObjectList();
        for (int i = 0; i < buffList.size(); i++) {
            Animation buff = (Animation) buffList.get(i);
            if (buff.type == 15) {
                matching.add(buff);
            }
        }
        if (matching.size() >= 2) {
            ((Animation) matching.get(0)).setOffsetX(-7);
            ((Animation) matching.get(1)).setOffsetX(7);
            return;
        }
        if (matching.size() > 0) {
            ((Animation) matching.get(0)).setOffsetX(0);
        }
    }

    /**
     * Nulls the shared tables and images. loadStaticTables must run again before any paint or
     * lookup reads them.
     */
    public static void clears() {
        commandNames = null;
        instanceCount = 0;
        shadowSmall = null;
        shadowMedium = null;
        shadowLarge = null;
        spawnOffsets = null;
        frameOffsetTable = null;
        attachOffsets = null;
        auraSprites = null;
        overlayIds = null;
        blinkIds = null;
        noOffhandIds = null;
        layerIndices = null;
        tallBodyIds = null;
        fixedHeadIds = null;
    }
}
