/*
 * Models one figure on the map (position, target-driven movement, animation state, hit points,
 * equipment part ids and attached effects) and paints it as a stack of part sprites. Each tick,
 * update moves the figure by its velocity and ages its effects. updateState, or updateWander for
 * wandering figures, advances the pose index kept in frame, and moveTowardTarget and moveToTarget
 * turn targetX/targetY into that velocity. Drawing runs drawCharacter → drawSprite → drawLayers,
 * which places each part by looking up the pose in the static frameTable and weaponOffsets that
 * initTables builds from the static initializer. Equipment changes go through setWearing,
 * updateWearing, setBase and setHair, and refreshAppearance recomputes height, head offset and
 * effect images afterwards. The static tables are shared by every instance, and clears() nulls
 * them, so initTables has to run again before any figure is drawn.
 */
package game24;

/**
 * Most fields are public and written by code outside this class. The empty hooks (onBeginAction,
 * onSpawn, onHit, onDeath, onAction, onEvent and others), together with getDisplayType, getSubtype
 * and isSpecial, give base behaviour that subclasses can override.
 */
public class Character extends InterfaceDrawer {
    public String menuTitle = "";
    public String name = "";
    /**
     * Set from outside and shown by the next updateSpeech call, which then clears it.
     */
    public String pendingSpeech = null;
    public String title = "";
    public String actionLabel = "";
    public static String[] staticNames;
    public static int staticCount;
    public short speciesId;
    public short groupId;
    /**
     * Matched instead of speciesId for kind 10 in findByIdAndKind and findMonster.
     */
    public short monsterId;
    /**
     * Action id wrapped in an ActionEvent when updateWander randomly starts a scripted idle action
     * (state 2).
     */
    public short idleActionId;
    /**
     * Frame lists per state. updateAnim only reads their lengths to wrap frameTick, and while this
     * is null it returns right after advancing frameTick.
     */
    public int[][] stateFrames;
    public int[] idleFrames;
    public short[] extraIds;
    public int[] extraValues;
    public Enemy[] enemies;
    public byte rank;
    /**
     * Part ids for the drawn layers. -1 means no part, because getPart looks up only non-negative
     * ids.
     */
    public short baseId = -1;
    public short bodyId = -1;
    public short faceId = -1;
    public short weaponId = -1;
    public short hairId = -1;
    public short hatId = -1;
    public short shieldId = -1;
    /**
     * Snapshot of base, body, face and hair taken in setWearing before any transform.
     * restoreWearing puts it back when a transforming sprite effect ends.
     */
    private short savedBaseId = -1;
    private short savedBodyId = -1;
    private short savedFaceId = -1;
    private short savedHairId = -1;
    public int posX;
    public int posY;
    /**
     * Corrected position recorded by syncTeleport. -1 in either coordinate means nothing is
     * pending.
     */
    private int teleportX = -1;
    private int teleportY = -1;
    /**
     * Subtracted from posX to get the x passed to the sprite, shadow and effect drawing in
     * drawCharacter and drawBody.
     */
    public int halfWidth;
    /**
     * Height above the ground in pixels, subtracted from posY when drawing. updateLift pulls it
     * back to 0.
     */
    public int lift;
    public int shadowWidth;
    public int shadowHeight;
    /**
     * Mount bob. swayAngle moves by swaySpeed (±4) on each updateSway call, and starting from 0 it
     * stays within -52..4. swayAngle / 10, which goes to the mount and sets the rider's y shift,
     * therefore lies in -5..0.
     */
    public int swayAngle;
    public int swaySpeed;
    /**
     * Added to posX/posY on every update and updateWander call.
     */
    public int velocityX;
    public int velocityY;
    /**
     * Horizontal margin used by isVisibleInView.
     */
    public int halfBodyWidth;
    /**
     * Sprite height in pixels, used to place the name label, status icons and speech above the
     * head. refreshAppearance sets it to 52, 62 or 72 for kind 0.
     */
    public int height;
    /**
     * Pixels per tick. runSpeed replaces walkSpeed for vertical moves in the mounted view, and for
     * downward moves in moveToTarget on ride maps.
     */
    public int walkSpeed;
    public int runSpeed;
    public int aiTimer;
    public int moveTimer;
    /**
     * Pose index into frameTable (0..61) that drawSprite draws. The animation updaters write it.
     */
    public int frame;
    /**
     * -1 when off. Otherwise drawLayers draws this pose instead of the requested one for two
     * calls, then resets it. It is set to 7 when stunTimer runs out.
     */
    public int overrideFrame = -1;
    public int targetX;
    public int targetY;
    public int wanderMinX;
    public int wanderMaxX;
    /**
     * The sign picks the wander direction in updateWander. Negative walks toward larger x and is
     * removed past the right screen edge; positive does the opposite.
     */
    public int wanderDir;
    public int idleTimer;
    public int hitStun;
    public int deathTimer;
    public int fadeTimer;
    public int knockX;
    public int knockVel;
    public int flinchTimer;
    public int recoilTimer;
    private int nameWidth = 60;
    public int nameBoxWidth;
    /**
     * Counts down by one per update until it reaches -1. updateHome treats the update where it
     * equals 0 as the signal to head back to homeX/homeY.
     */
    public int targetTimer = 0;
    private int walkTicks;
    public int labelNumber;
    public int flashTimer = 0;
    public int cooldownTick;
    public int teamScore;
    public int enemyScore;
    public int shadowOffsetY = 0;
    private int headEffectTicks;
    public int maxMp = 50;
    public int deathX;
    public int deathY;
    public int deathHeight;
    public int deathVelX;
    public int deathVelY;
    /**
     * hpDisplay trails hp downward for the bar animation in update, and jumps straight up when hp
     * rises.
     */
    public int hp;
    public int hpDisplay;
    public int mp;
    public int maxHp;
    public int fullMp;
    public int level;
    public int exp;
    public int gold;
    public int invincibleTimer;
    public int mana;
    public int prestige;
    public int hitCount;
    /**
     * -1 means none. Values 0..99 draw a debuff icon beside the name (see drawDebuffIcon).
     */
    public int debuffLevel = -1;
    /**
     * 0 stands, 1 walks, 2 plays a scripted action, 3 resets, 4 is knocked out (knockOut), and 5
     * holds pose 60. updateState dispatches on it.
     */
    public int state;
    /**
     * Last movement direction as set by the move helpers: 0 for negative x, 1 for negative y, 2
     * for positive x, 3 for positive y.
     */
    public int moveDir;
    /**
     * 0 or 2. Facing 2 mirrors every drawn part and flips its x offsets.
     */
    public int facing;
    public int attackCount;
    /**
     * Limits how often handleTurn may flip horizontalFirst; see handleTurn.
     */
    private int turnCount = 0;
    public int idleDelay;
    public int comboCount = 0;
    public int spawnPhase;
    public int actionDelay;
    public int hideTimer;
    public int stunTimer;
    /**
     * Updates spent in state 0, capped at 100. drawSprite shows the aura once it reaches 40.
     */
    private int idleTicks = 0;
    public int frameDelay;
    public int frameTick;
    public int speechOffsetY = 30;
    /**
     * Counts down in update. At 1 the figure is placed on its target, and at 0 it is unhidden.
     */
    private int returnTimer = 0;
    /**
     * Duration in seconds counted from safeStartMs. updateSafeTime zeroes it once it is exceeded,
     * which removes its icon.
     */
    public int safeTime;
    public long safeStartMs = 0L;
    public long lastTickMs = 0L;
    public int respawnTime = 60;
    /**
     * -1 when off. While it is 0 or more, update decrements it once per second of Game.time
     * measured from countdownMs, and drawLabel shows the remaining time while it is above 0.
     */
    public int buffTimer = -1;
    public byte targetType = 0;
    public ActionEvent pendingAction;
    public Character leader;
    public PathAgent pathAgent;
    public static LoadedImage shadowImage;
    private static LoadedImage shadowImage2;
    private static LoadedImage shadowImage3;
    public StringMap stateMap = new StringMap();
    public Tooltip tooltip;
    public QuestMarker questMarker = null;
    public EventHolder eventHolder;
    private byte stepCounter;
    public byte labelColor;
    public byte starCount = 0;
    public byte groupIndex = -1;
    public byte headOffsetY = 0;
    public byte barStyle;
    public byte jobId;
    public byte kind;
    public byte subKind;
    public byte nameColor;
    /**
     * -1 hides the PK icon. Values 0..10 pick an animated pkIcons row and values above 10 use the
     * badge sheet; 11..13 also switch the info panel to team and enemy scores.
     */
    public byte pkState = -1;
    /**
     * Only 0..2 draw a rank icon.
     */
    public byte rankIcon = -1;
    /**
     * Summary (0..3) of this figure's quests, computed by updateFriendState.
     */
    public byte friendState;
    public byte teamId;
    public byte deadState;
    public byte emoteId = 0;
    public byte formCode = 0;
    public byte rideState;
    public byte vipLevel;
    public byte wingTier;
    /**
     * 0 shows the hat and 1 hides it; any other value shows it only with partialBody. Both
     * drawLayers and getPart read it.
     */
    public byte hatHideMode = 0;
    public byte customLook;
    public byte subType;
    public byte labelStyle = 0;
    public byte petType = 0;
    /**
     * For shields listed in noCloakIds, 0 draws the shield and 1 draws the weapon. Other shields
     * are drawn only while this is 0, and the weapon is drawn with them either way.
     */
    public byte backMode = 0;
    /**
     * Derived from weaponId in setWearing for jobs 2 and 4.
     */
    public byte weaponType = 0;
    public byte weaponLevel = 0;
    /**
     * Eye overlay placement and sheet column, chosen by setBase. eyeStyle -1 turns the overlay
     * off.
     */
    private byte eyeOffsetX;
    private byte eyeOffsetY;
    private byte eyeStyle;
    /**
     * 0 means none, and 1..5 pick the aura sheets used by drawAuraBack and drawAuraFront. Level 4
     * or above keeps the aura on even while moving, and level 5 also leaves aura trails while
     * walking.
     */
    public byte auraLevel = 0;
    /**
     * -1 hides the icon; 0 animates it, and 1..3 pick fixed rows (see drawEventIcons).
     */
    public byte eventIconA = -1;
    public byte eventIconB = -1;
    /**
     * -1 means none; 1 makes update spawn trail effects. refreshAppearance resets it from the body
     * id.
     */
    public byte trailType = -1;
    public long lastPingMs;
    public long deathFlyTicks;
    /**
     * Which axis moveTowardTarget closes first. handleTurn toggles it.
     */
    private boolean horizontalFirst;
    public boolean hidden;
    public boolean showWeapon = true;
    public boolean showShield = false;
    public boolean showFace = true;
    public boolean useIdleFrames = false;
    public boolean locked = false;
    public boolean dying = false;
    /**
     * Set by refreshAppearance for body 748. With hatHideMode 0 it hides the hair, except while
     * stunned, and hides the hat while stunned.
     */
    private boolean partialBody = false;
    /**
     * Set once updateDeathFly has run its 20 steps.
     */
    public boolean fallDone = false;
    public boolean removed = false;
    public boolean inWorld = false;
    public boolean invisible = false;
    public boolean blinking;
    public boolean keepWalking;
    /**
     * While non-null, the figure stays in the walking state even with zero velocity.
     */
    public short[] movePath;
    public short[] statusIds;
    /**
     * spriteEffects carry transforms (applyTransform) and are drawn around the body. statusEffects
     * are timed statuses. trailEffects are aged in update and drawn by drawTrails.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public ObjectList spriteEffects = new ObjectList((byte) 0);
    public ObjectList statusEffects = new ObjectList((byte) 0);
    public ObjectList pendingEffects = new ObjectList((byte) 0);
    private ObjectList trailEffects = new ObjectList((byte) 0);
    public byte effectState = 0;
    public int animIndex = 0;
    public int animCount = 0;
    public long lastAutoTime = 0L;
    public int effectX = 0;
    public int effectY = 0;
    /**
     * Shared by all instances. initTables fills fixed pairs, and each initSpawn call replaces them
     * with jittered copies.
     */
    public static int[][] spawnOffsets;
    public GuildInfo guild;
    public ChatSource chatSource;
    public Vehicle mount;
    public ObjectList overlays = new ObjectList();
    /**
     * Per-instance animation clock and frame for the guild icon in drawGuildIcon.
     */
    private int guildIconTick = 0;
    private int guildIconFrame = 0;
    /**
     * Facing passed to the mount. It is frozen in states 2 and 4, so the mount keeps its last
     * direction there.
     */
    private int mountFacing = 0;
    /**
     * Counts updates while riding and fires onRideTimeout every 250.
     */
    public int rideTicks = 0;
    /**
     * Time base for the once-per-second buffTimer countdown. It advances in exact 1000 ms steps,
     * so it should start at the Game.time when buffTimer is set.
     */
    public long countdownMs;
    /**
     * Updates left until the next standing trail effect.
     */
    private int trailTimer = 0;
    /**
     * Vertical velocity used by updateLift.
     */
    private int liftVelocity;
    // [pose][part] -> {frame index, x offset, y offset}
    private static int[][][] frameTable;
    /**
     * Per-tick pose lists. standFrames alternates poses 0 and 1, and walkFrames holds poses 2..7
     * for three ticks each.
     */
    public int[] standFrames;
    public int[] walkFrames;
    public int[] attackFrames;
    // per job (from job 2 on): x/y weapon shift for each pose
    private static byte[][] weaponOffsets;
    /**
     * Ten aura sheets loaded on first use. Slots 0..3 hold the back layer for levels 1..4, slots
     * 2..4 the three back layers of level 5, and slots 5..9 the front layer for levels 1..5.
     */
    private static SpriteSheet[] auraSprites;
    /**
     * The *EffectFrames counts stay 0 until the first draw measures the effect strip; after that
     * drawLayers animates it. Changing an effect resets the count to 0.
     */
    public int hairEffectFrames;
    private int overrideTicks;
    private int bodyEffectFrames;
    /**
     * Current sequence and position in glowSequences for the body and face glow.
     * weaponGlowSeq/weaponGlowPos do the same for the weapon.
     */
    private int glowSeq;
    private int glowPos;
    public int headEffectFrames;
    private int weaponGlowPos;
    private int weaponGlowSeq;
    /**
     * 0 draws no head effect; 1 and 2 draw strip rows 0 and 1. getHeadEffectId advances it.
     */
    private int headEffectState;
    private int faceEffectFrames;
    private int weaponEffectFrames;
    /**
     * Cached effect images, loaded on demand and reloaded when set to null.
     */
    private SpriteSheet extraEffect;
    private ImageData hairEffect;
    private ImageData headEffect;
    private ImageData bodyEffect;
    private ImageData faceEffect;
    private ImageData weaponEffect;
    /**
     * Glow row sequences with values 0..2. drawLayers advances them on ticks divisible by 4.
     */
    private int[][] glowSequences;
    /**
     * Extra animated sheet drawn over listed bodies. getExtraEffectId sets these fields.
     */
    private int extraOffsetX;
    private int extraOffsetY;
    private int extraFrameCount;
    private int extraMode;
    private int extraFrame;
    /**
     * Bodies that get the extra sheet from getExtraEffectId.
     */
    public static short[] extraEffectBodyIds;
    private short hairEffectId;
    private short bodyEffectId;
    private short faceEffectId;
    private short weaponEffectId;
    /**
     * Base ids that get the head effect from getHeadEffectId.
     */
    public static short[] effectBaseIds;
    /**
     * Part drawing order for facing 0 (A) and for the mirrored facing (B). Part numbers are
     * getPart indices.
     */
    private int[] drawOrderA;
    private int[] drawOrderB;
    /**
     * Shields that getPart treats separately; see backMode.
     */
    public static short[] noCloakIds;
    /**
     * frameTable rows that drawPaperdollParts uses for base, hair and hat.
     */
    private static int[] partOrder;
    /**
     * Bodies that raise the head by 6 px and get height 62 in refreshAppearance; bodies 950, 963
     * and 972 get 72 instead.
     */
    public static short[] tallBodyIds;
    /**
     * Bases whose head part ignores headOffsetY.
     */
    public static short[] fixedHeadIds;
    private boolean fixedHead;
    /**
     * True while a sprite effect's base, body and face replace the worn ones.
     */
    private boolean transformed;
    /**
     * actionCount cycles 0..2 for GameScene.session's scripted actions. actionTicks caps a
     * scripted action at 200 updates.
     */
    private int actionCount;
    private int actionTicks;
    /**
     * Blink cycle. blinkState 0 or 1 selects row 0 or 1 of the eye image; 2 draws no overlay while
     * waiting blinkInterval ticks.
     */
    private int blinkInterval;
    private int blinkState;
    private int blinkTicks;
    public byte drawMode;
    public byte drawVariant;
    /**
     * Step size and delay counter for the hpDisplay slide in update.
     */
    private int hpDropStep;
    private int hpDropTicks;
    /**
     * Position saved by saveHome. updateHome returns the figure there.
     */
    public int homeY;
    public int homeX;

    static {
        // Runs when the class loads, so the tables exist before any instance is drawn.
        Static.regClass(139);
        cinitclone();
    }

    /**
     * Builds the shared lookup tables. cinitclone calls it, and it must run again after clears().
     */
    public static void initTables() {
        staticCount = 0;
        spawnOffsets = new int[][]{{5, 10}, {18, 9}, {24, 12}};
        // 62 poses × 7 parts. The row index is the pose stored in frame, and the column is the
        // part (drawLayers maps part 6 to column 3).
        int[][][] frameTable = new int[62][][];
        frameTable[0] = new int[][]{{0, -5, -42}, {0, -11, -18}, {0, -8, -30}, {0, -15, -39}, {0, -9, -44}, {0, -8, -44}, {0, -29, -57}};
        frameTable[1] = new int[][]{{0, -5, -41}, {0, -11, -18}, {0, -8, -29}, {0, -15, -38}, {0, -9, -43}, {0, -8, -43}, {0, -29, -57}};
        frameTable[2] = new int[][]{{0, -11, -40}, {1, -18, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}};
        frameTable[3] = new int[][]{{0, -11, -41}, {2, -6, -18}, {2, -7, -30}, {2, -14, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}};
        frameTable[4] = new int[][]{{0, -11, -43}, {3, -6, -22}, {3, -17, -37}, {3, -17, -45}, {0, -15, -45}, {0, -14, -45}, {0, -29, -57}};
        frameTable[5] = new int[][]{{0, -11, -41}, {4, -14, -20}, {3, -17, -35}, {4, -17, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}};
        frameTable[6] = new int[][]{{0, -11, -42}, {5, -5, -19}, {2, -7, -31}, {2, -14, -44}, {0, -15, -44}, {0, -14, -44}, {0, -29, -57}};
        frameTable[7] = new int[][]{{0, -11, -44}, {6, -9, -23}, {4, -13, -35}, {5, -17, -46}, {0, -15, -46}, {0, -14, -46}, {0, -29, -57}};
        frameTable[8] = new int[][]{{1, -7, -40}, {7, -12, -17}, {5, -15, -29}, {6, -22, -47}, {0, -11, -42}, {0, -10, -42}, {0, -29, -57}};
        frameTable[9] = new int[][]{{1, -7, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -11, -41}, {0, -10, -41}, {0, -29, -57}};
        frameTable[10] = new int[][]{{3, -6, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -10, -41}, {0, -9, -41}, {0, -29, -57}};
        frameTable[11] = new int[][]{{2, -7, -42}, {6, -9, -18}, {5, -15, -31}, {7, -22, -43}, {0, -11, -44}, {0, -10, -44}, {0, -29, -57}};
        frameTable[12] = new int[][]{{1, -7, -41}, {5, -4, -16}, {5, -15, -30}, {8, -22, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[13] = new int[][]{{1, -10, -41}, {8, -17, -18}, {2, -6, -30}, {9, -18, -32}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        frameTable[14] = new int[][]{{1, -10, -42}, {6, -8, -18}, {2, -6, -31}, {9, -18, -33}, {0, -14, -44}, {0, -13, -44}, {0, -29, -57}};
        frameTable[15] = new int[][]{{2, -13, -39}, {9, -21, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        frameTable[16] = new int[][]{{2, -13, -39}, {14, -9, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        frameTable[17] = new int[][]{{4, -13, -40}, {9, -21, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        frameTable[18] = new int[][]{{4, -13, -40}, {14, -9, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        frameTable[19] = new int[][]{{1, -10, -41}, {8, -17, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        frameTable[20] = new int[][]{{1, -10, -41}, {6, -8, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        frameTable[21] = new int[][]{{1, -10, -41}, {8, -17, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        frameTable[22] = new int[][]{{1, -10, -41}, {6, -8, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        frameTable[23] = new int[][]{{1, -12, -39}, {8, -17, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}};
        frameTable[24] = new int[][]{{1, -12, -39}, {6, -8, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}};
        frameTable[25] = new int[][]{{2, -10, -40}, {9, -21, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        frameTable[26] = new int[][]{{2, -10, -40}, {14, -9, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        frameTable[27] = new int[][]{{1, -5, -44}, {10, -21, -27}, {12, -9, -32}, {16, -16, -41}, {0, -9, -46}, {0, -8, -46}, {0, -29, -57}};
        frameTable[28] = new int[][]{{2, -7, -44}, {11, -23, -29}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        frameTable[29] = new int[][]{{2, -7, -44}, {12, -28, -25}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        frameTable[30] = new int[][]{{2, -7, -44}, {13, -17, -37}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        frameTable[31] = new int[][]{{1, -7, -41}, {8, -17, -18}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[32] = new int[][]{{1, -7, -41}, {14, -9, -17}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[33] = new int[][]{{1, -4, -41}, {8, -17, -18}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        frameTable[34] = new int[][]{{1, -4, -41}, {14, -9, -17}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        frameTable[35] = new int[][]{{1, -7, -41}, {8, -17, -18}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[36] = new int[][]{{1, -7, -41}, {14, -9, -17}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[37] = new int[][]{{1, -4, -41}, {8, -17, -18}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        frameTable[38] = new int[][]{{1, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        frameTable[39] = new int[][]{{2, -7, -41}, {8, -17, -18}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[40] = new int[][]{{2, -7, -41}, {14, -9, -17}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        frameTable[41] = new int[][]{{2, -2, -41}, {9, -19, -18}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}};
        frameTable[42] = new int[][]{{2, -2, -41}, {14, -8, -17}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}};
        frameTable[43] = new int[][]{{1, -13, -39}, {1, -18, -17}, {10, -5, -32}, {14, 3, -50}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        frameTable[44] = new int[][]{{1, -13, -40}, {2, -6, -18}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}};
        frameTable[45] = new int[][]{{1, -13, -42}, {3, -6, -22}, {10, -5, -35}, {14, 3, -53}, {0, -17, -44}, {0, -16, -44}, {0, -29, -57}};
        frameTable[46] = new int[][]{{1, -13, -40}, {4, -14, -19}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}};
        frameTable[47] = new int[][]{{1, -13, -41}, {5, -5, -19}, {10, -5, -34}, {14, 3, -52}, {0, -17, -43}, {0, -16, -43}, {0, -29, -57}};
        frameTable[48] = new int[][]{{1, -13, -44}, {6, -9, -23}, {10, -5, -37}, {14, 3, -55}, {0, -17, -46}, {0, -16, -46}, {0, -29, -57}};
        frameTable[49] = new int[][]{{3, -3, -41}, {8, -17, -18}, {17, -14, -34}, {21, -19, -48}, {0, -7, -43}, {0, -6, -43}, {0, -29, -57}};
        frameTable[50] = new int[][]{{3, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        frameTable[51] = new int[][]{{3, -4, -42}, {5, -5, -19}, {17, -15, -35}, {21, -20, -49}, {0, -8, -44}, {0, -7, -44}, {0, -29, -57}};
        frameTable[52] = new int[][]{{2, -13, -39}, {1, -18, -17}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        frameTable[53] = new int[][]{{4, -13, -40}, {1, -18, -17}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        frameTable[54] = new int[][]{{2, -10, -40}, {1, -18, -17}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        frameTable[55] = new int[][]{{0, -17, -44}, {11, -23, -29}, {4, -19, -35}, {5, -23, -46}, {0, -21, -46}, {0, -20, -46}, {0, -29, -57}};
        frameTable[56] = new int[][]{{2, -15, -44}, {12, -28, -25}, {4, -18, -34}, {5, -22, -45}, {0, -19, -46}, {0, -18, -46}, {0, -29, -57}};
        frameTable[57] = new int[][]{{2, -20, -43}, {12, -28, -25}, {6, -26, -32}, {10, -8, -35}, {0, -24, -45}, {0, -23, -45}, {0, -29, -57}};
        frameTable[58] = new int[][]{{4, -19, -44}, {12, -28, -25}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}};
        frameTable[59] = new int[][]{{4, -19, -44}, {11, -23, -29}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}};
        frameTable[60] = new int[][]{{1, -11, -40}, {14, -9, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}};
        frameTable[61] = new int[][]{{1, -8, -42}, {0, -11, -18}, {5, -16, -31}, {6, -23, -49}, {0, -12, -44}, {0, -11, -44}, {0, -29, -57}};
        Character.frameTable = frameTable;
        // One row per job from 2 to 5, at index jobId - 2. Each row holds 124 bytes, an x,y pair
        // for each of the 62 poses, so pose p uses indices 2p and 2p + 1.
        byte[][] weaponOffsets = new byte[4][];
        weaponOffsets[0] = new byte[]{
                0, -3, 0, -3, 0, -5, 0, -5, 0, -5,
                0, -5, 0, -5, 0, -5, 0, -5, 0, -5,
                0, -5, 0, -5, 0, -5, 3, -6, 3, -6,
                0, 0, 0, 0, 0, 0, 0, 0, 0, -11,
                0, -11, -1, -9, -1, -9, -2, -8, -2, -8,
                0, 0, 0, 0, 0, -5, 0, -5, 0, -5,
                0, -5, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, -2, -8, -2, -8,
                -2, -8, -2, -8, -2, -8, -2, -8, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, -5, 0, -5, 0, 0, 0, 0, 0, 0,
                0, -5, 0, -5};
        weaponOffsets[1] = new byte[]{
                -1, -2, -1, -2, -3, -5, -2, -10, -2, -5,
                -2, -6, 0, -9, 0, -9, -6, -5, -6, -5,
                -6, -5, -5, -5, -5, -5, -2, -4, -2, -4,
                -2, -7, -2, -7, 0, 0, 0, 0, 0, -9,
                0, -9, 0, 0, 0, 0, -2, -5, -2, -5,
                -2, -7, -2, -7, -2, -5, -2, -5, -2, -5,
                -2, -5, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, -2, -5, -2, -5,
                -2, -5, -2, -5, -2, -5, -2, -5, 0, 0,
                0, 0, 0, 0, -2, -7, 0, 0, -2, -7,
                0, -9, 0, -9, 0, 0, 0, 0, 0, 0,
                -2, -4, -5, -5};
        weaponOffsets[2] = new byte[]{
                0, -9, 0, -9, 0, -7, 0, -7, 0, -7,
                0, -7, 0, -7, 0, -9, 0, -6, 0, -6,
                0, -6, 0, -8, 0, -7, -5, -11, -5, -11,
                0, 0, 0, 0, 0, 0, 0, 0, 0, -7,
                0, -7, 0, -7, 0, -7, 0, -6, 0, -6,
                0, 0, 0, 0, -2, -7, -2, -7, -2, -7,
                -2, -7, -3, -5, -3, -5, -1, -5, -1, -5,
                -3, -6, -3, -6, -3, -6, -3, -6, -2, -6,
                -2, -6, 0, -5, 0, -5, 0, -6, 0, -6,
                0, -6, 0, -6, 0, -6, 0, -6, -3, -6,
                -3, -6, -3, -6, 0, 0, 0, 0, 0, 0,
                0, -6, 0, -6, 0, 0, 0, 0, 0, 0,
                0, 9, 0, 6};
        weaponOffsets[3] = new byte[]{
                2, -6, 2, -6, -4, -4, -4, -4, -1, -5,
                -1, -5, -4, -4, -3, -6, -4, -6, -4, -6,
                -4, -6, -4, -6, -4, -6, -3, -6, -3, -6,
                -4, -6, -4, -6, 0, 0, 0, 0, 0, -9,
                0, -9, 0, 0, 0, 0, 4, -2, 4, -2,
                0, 0, 0, 0, -2, -6, -2, -6, -2, -6,
                -2, -6, -2, -6, -2, -6, -1, -5, -1, -5,
                -1, -6, -1, -6, -2, -6, -2, -6, 0, -5,
                0, -5, -1, -5, -1, -5, 4, -2, 4, -2,
                4, -2, 4, -2, 4, -2, 4, -2, -2, -6,
                -2, -6, -2, -6, -4, -6, 0, 0, 0, 0,
                -3, -6, -3, -6, -4, -6, 0, 0, 0, 0,
                -4, -4, -4, -6};
        Character.weaponOffsets = weaponOffsets;
        // Filled on first use by drawAuraBack and drawAuraFront.
        auraSprites = new SpriteSheet[10];
        byte[][] emptyOffsets = {new byte[0], new byte[0], new byte[0]};
        // The appearance helpers scan these id lists linearly, so entry order does not matter.
        extraEffectBodyIds = new short[]{798, 799, 801, 802};
        effectBaseIds = new short[]{815};
        noCloakIds = new short[]{803, 804, 805, 806};
        partOrder = new int[]{0, 5, 4};
        tallBodyIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        fixedHeadIds = new short[]{893, 889};
        new StringMap();
    }

    /**
     * Registers sprites, then builds the static tables.
     */
    public static void cinitclone() {
        Sprites.register(20);
        initTables();
    }

    /**
     * Sets up per-instance animation lists and effect state. blinkState 2 starts each figure in
     * the waiting phase of the blink cycle.
     */
    public Character() {
        // 13 ticks: pose 0 for 4, pose 1 for 5, then pose 0 for 4.
        standFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
        // 18 ticks: poses 2..7, three ticks each.
        walkFrames = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        attackFrames = new int[]{8, 8, 10, 10, 10, 10};
        int[][] frameSequences = new int[3][];
        frameSequences[0] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
                1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
                1, 1, 1, 1, 0, 0, 0, 0};
        frameSequences[1] = new int[]{0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
                27, 29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1};
        frameSequences[2] = new int[]{0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39,
                39, 41, 41, 41};
        hairEffectFrames = 0;
        overrideTicks = 0;
        bodyEffectFrames = 0;
        glowSeq = 0;
        glowPos = 0;
        headEffectFrames = 0;
        weaponGlowPos = 0;
        weaponGlowSeq = 0;
        headEffectState = 0;
        faceEffectFrames = 0;
        weaponEffectFrames = 0;
        extraEffect = null;
        hairEffect = null;
        headEffect = null;
        bodyEffect = null;
        faceEffect = null;
        weaponEffect = null;
        // Values are rows of a three-row glow strip. drawLayers picks one sequence at random
        // whenever the current one ends.
        int[][] sequences = new int[5][];
        sequences[0] = new int[]{0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        sequences[1] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        sequences[2] = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0};
        sequences[3] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        sequences[4] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0};
        glowSequences = sequences;
        hairEffectId = -1;
        bodyEffectId = -1;
        faceEffectId = -1;
        weaponEffectId = -1;
        // The mirrored order draws the weapon (3) and shield (6) before head, hat and hair instead
        // of after them.
        drawOrderA = new int[]{1, 2, 0, 5, 4, 3, 6};
        drawOrderB = new int[]{1, 2, 3, 6, 0, 5, 4};
        fixedHead = false;
        transformed = false;
        actionCount = 0;
        actionTicks = 0;
        blinkState = 2;
        drawMode = 0;
        hpDropStep = 0;
        hpDropTicks = 0;
    }

    /**
     * Handles menu choices: i is the action code and i1 the selected id for code 1. Codes 0 and 1
     * go to quests, 2 and 3 send a target message and close the dialog, and 4 and 5 call
     * sendShortTwoByte with speciesId.
     */
    public final void onMenuSelect(int i, int i1) {
        switch (i) {
            case 0: {
                ObjectList quests = collectQuests();
                ObjectList widgets = new ObjectList();
                // The first quest of type 2 is selected at once, and the list built so far is
                // dropped.
                for (int idx = 0; idx < quests.size(); idx++) {
                    Npc npc;
                    if ((npc = (Npc) quests.get(idx)).type == 2) {
                        Game.dialogMenu.visible = false;
                        Game.dialogMenu.target = null;
                        npc.onSelect(speciesId);
                        return;
                    }
                    ActionButton button = new ActionButton(new StringBuffer(String.valueOf(npc.nameText))
                            .append(npc.kind == 0 ? npc.getTypeName() : "").toString(), 1, npc.code, this);
                    // The figure's own quests get an icon chosen by quest type.
                    if (npc.id == speciesId) {
                        button.setIconOffsets(InterfaceDrawer.questIcons, 1, npc.type + 1, 3);
                    } else if (npc.type == 2 && npc.linkedId == speciesId) {
                        button.setIconOffsets(InterfaceDrawer.questIcons, 1, 2, 3);
                    }
                    widgets.add(button);
                }
                Game.choiceMenu.show(widgets, 2, GameTexts.questLabel);
                return;
            }
            case 1: {
                Npc npc;
                // Unknown ids do nothing.
                if ((npc = Npc.findById((short) i1)) != null) {
                    npc.onSelect(speciesId);
                    return;
                }
                break;
            }
            case 2:
                MessageSender.getInstance().sendTargetShort(speciesId);
                Game.dialogMenu.visible = false;
                return;
            case 3:
                MessageSender.getInstance().sendTargetShort(speciesId);
                Game.dialogMenu.visible = false;
                return;
            case 4:
                MessageSender.getInstance().sendShortTwoByte(speciesId);
                return;
            case 5:
                MessageSender.getInstance().sendShortTwoByte(speciesId);
                break;
            default:
                break;
        }
    }

    public void drawBackground(Painter g) {
    }

    public void drawForeground(Painter g) {
    }

    /**
     * Draws the ground marker, and draws the name label only while this figure is the selected
     * target. The label colour turns 4 for names in Player.enemies and 6 for speciesIds in
     * Player.allies; the ally check wins because it runs last.
     */
    public void draw(Painter g) {
        g.drawImage(InterfaceDrawer.groundMarker, posX, posY, 33);
        if (GameScene.target != null && this == GameScene.target) {
            byte color = nameColor;
            if (Player.enemies.size() > 0) {
                for (int i = 0; i < Player.enemies.size(); i++) {
                    if (((SocialEntry) Player.enemies.get(i)).name.compareTo(name) == 0) {
                        color = 4;
                        break;
                    }
                }
            }
            if (Player.allies.length > 0) {
                for (int i = 0; i < Player.allies.length; i++) {
                    if (speciesId == Player.allies[i]) {
                        color = 6;
                    }
                }
            }
            drawLabel(g, color, 0);
        }
    }

    /**
     * Animated ring under the selected target, shifted +2 px, or -2 px when mirrored (facing 2).
     */
    public final void drawSelectionRing(Painter g) {
        if (GameScene.viewMode == 0 && this == GameScene.target) {
            int i1 = 2;
            if (facing == 2) {
                i1 = -2;
            }
            InterfaceDrawer.selectionRing.drawFrame(Game.animTick % InterfaceDrawer.selectionRing.frameCount,
                    posX + i1, posY, 0, 3, g);
        }
    }

    public final void drawShadowAt(Painter painter, int i) {
        drawShadowBase(painter, i, posY);
    }

    /**
     * Uses the same ±2 px shift as the selection ring, so the shadow matches the mirrored sprite.
     */
    public final void drawShadowBase(Painter painter, int i, int i1) {
        int i3 = 2;
        if (facing == 2) {
            i3 = -2;
        }
        painter.drawImage(shadowImage, i + i3, i1, 3);
    }

    /**
     * type picks the shadow: 0 the shared image, 1 the alternative, and 2 and 3 images loaded on
     * first use. Type 4 draws the left 18×10 region of the shared image twice, 9 px either side of
     * i, the second with transform 2 (the one drawLayers uses for mirrored parts). Other types
     * draw nothing.
     */
    public final void drawShadow(Painter painter, int i, int i1, int type) {
        if (type == 0) {
            painter.drawImage(shadowImage, i, posY + i1, 3);
            return;
        }
        if (type == 1) {
            painter.drawImage(InterfaceDrawer.altShadow, i, posY + i1, 3);
            return;
        }
        if (type == 2) {
            if (shadowImage2 == null) {
                shadowImage2 = ImageLoader.loadImage("/shadow2.png");
            }
            painter.drawImage(shadowImage2, i, posY + i1, 3);
            return;
        }
        if (type == 3) {
            try {
                if (shadowImage3 == null) {
                    shadowImage3 = ImageLoader.loadImage("/shadow3.png");
                }
                painter.drawImage(shadowImage3, i, posY + i1, 3);
                return;
            } catch (Exception _ex) {
                _ex.printStackTrace();
                return;
            }
        }
        if (type == 4) {
            painter.drawRegion(shadowImage, 0, 0, 18, 10, 0, i - 9, posY + i1, 3);
            painter.drawRegion(shadowImage, 0, 0, 18, 10, 2, i + 9, posY + i1, 3);
        }
    }

    public final void drawEntity(Painter painter, int i, int i1) {
        drawSprite(painter, i, i1);
    }

    /**
     * Full draw in layer order: ring, then mount or shadow, back trails and sprite effects,
     * statuses with layer -1, the body, mount effects, front trails and effects, and finally the
     * other statuses. i is the shadow type used for kind 1.
     */
    public final void drawCharacter(Painter painter, int i) {
        drawSelectionRing(painter);
        // Base y for the body. Lifted figures rise by lift; on a mount at ground level, the sway
        // moves the rider 0..5 px down with the mount instead.
        int mountLift = posY - lift;
        // The mount is drawn here only when it belongs to this figure (same speciesId) and the
        // mounted view is active; otherwise a shadow is drawn.
        if (isMountedView() && mount != null && mount.speciesId == speciesId) {
            mount.paintParticles(painter);
            if (lift == 0) {
                mountLift = posY - swayAngle / 10;
            }
            mount.paintAnimation(painter);
        } else if (!hidden) {
            if (kind == 1) {
                drawShadow(painter, posX - halfWidth, shadowOffsetY, i);
            } else {
                drawShadowAt(painter, posX - halfWidth);
            }
        }
        if (!hidden) {
            drawTrails(painter, -1);
            drawEffectsBack(painter, posX - halfWidth, mountLift);
            drawStatusFront(painter);
            drawSprite(painter, posX - halfWidth, mountLift);
        }
        if (isMountedView() && mount != null && mount.speciesId == speciesId) {
            mount.paintEffects(painter);
        }
        if (!hidden) {
            drawTrails(painter, 0);
            drawEffectsFront(painter, posX - halfWidth, mountLift);
            drawStatusBack(painter);
        }
    }

    /**
     * Draws only the ground part of drawCharacter (ring, mount or shadow, and mount effects),
     * without the body.
     */
    public final void drawBody(Painter painter) {
        drawSelectionRing(painter);
        if (isMountedView() && mount != null && mount.speciesId == speciesId) {
            mount.paintParticles(painter);
            mount.paintAnimation(painter);
        } else if (!hidden) {
            if (kind == 1) {
                drawShadow(painter, posX - halfWidth, shadowOffsetY, 0);
            } else {
                drawShadowAt(painter, posX - halfWidth);
            }
        }
        if (isMountedView() && mount != null && mount.speciesId == speciesId) {
            mount.paintEffects(painter);
        }
    }

    /**
     * Effects with mode -1 go behind the body. drawEffectsFront draws the rest, plus each effect's
     * front part.
     */
    public final void drawEffectsBack(Painter painter, int i, int i1) {
        for (int i2 = 0; i2 < spriteEffects.size(); i2++) {
            SpriteEffect spriteeffect;
            if ((spriteeffect = (SpriteEffect) spriteEffects.get(i2)).mode == -1) {
                spriteeffect.draw(painter, i, i1);
            }
        }
    }

    public final void drawEffectsFront(Painter painter, int i, int i1) {
        for (int i2 = 0; i2 < spriteEffects.size(); i2++) {
            SpriteEffect spriteeffect;
            if ((spriteeffect = (SpriteEffect) spriteEffects.get(i2)).mode != -1) {
                spriteeffect.draw(painter, i, i1);
            }
            spriteeffect.drawFront(painter, i, i1);
        }
    }

    /**
     * Statuses with layer -1 are drawn by drawStatusFront before the body; the rest are drawn here
     * after it.
     */
    public final void drawStatusBack(Painter painter) {
        for (int i1 = 0; i1 < statusEffects.size(); i1++) {
            StatusEffect status;
            if ((status = (StatusEffect) statusEffects.get(i1)).layer != -1) {
                status.draw(painter);
            }
        }
    }

    public final void drawStatusFront(Painter painter) {
        for (int i1 = 0; i1 < statusEffects.size(); i1++) {
            StatusEffect status;
            if ((status = (StatusEffect) statusEffects.get(i1)).layer == -1) {
                status.draw(painter);
            }
            status.drawOverlay(painter);
        }
    }

    /**
     * byte0 is the name colour and i the mode. A negative i forces the name and head info and
     * skips the status icons, 1 draws outlined text, and 0 is the normal label.
     */
    public void drawLabel(Painter painter, byte byte0, int i) {
        if (GameScene.isLabelHidden((byte) 0)) {
            return;
        }
        // Names show for everyone only with showAllNames; otherwise only for GameScene.session,
        // for the target, or when forced.
        if (GameScene.showAllNames || GameScene.session != null && this == GameScene.session
                || GameScene.target != null && this == GameScene.target || i < 0) {
            int k2 = 0;
            if (state == 4) {
                k2 = 5;
            }
            // Label baseline above the head. Example: posY 200, lift 0 and height 52 give 130;
            // knocked out (state 4), it sits 5 px lower at 135.
            int note_y = posY - lift - height - 18 + k2;
            String s = name;
            if (GameScene.showIds) {
                s = new StringBuffer(String.valueOf(name)).append(" ").append(speciesId).append(" f=").append(frame)
                        .toString();
            }
            if (GameScene.showScores && kind == 0 && i >= 0) {
                s = String.valueOf(labelNumber);
            }
            int middle = 0;
            if (GameScene.showHeadInfo || i < 0) {
                // k1 is a bit set: 1 for a guild icon and 2 for a debuff icon. With one icon the
                // name shifts 10 px away from it; with both, the name stays centred and the icons
                // move 10 px further out.
                int k1 = 0;
                if (guild != null && (Game.currentScreen == Game.worldScreen || TileMap.mapType != 4)) {
                    k1 = 1;
                }
                if (debuffLevel < 100 && debuffLevel >= 0 && i >= 0) {
                    k1 += 2;
                }
                if (k1 > 0) {
                    // Icons sit at the name's edges. When the guild is hidden on map type 11, they
                    // collapse to the centre x.
                    int k_name_w = Fonts.nameFont.stringWidth(name) / 2;
                    if (!canSeeGuild() && i >= 0) {
                        k_name_w = 0;
                    }
                    if (k1 == 1) {
                        middle = 10;
                        drawGuildIcon(painter, posX - k_name_w, note_y + 5);
                    } else if (k1 == 2) {
                        middle = -10;
                        drawDebuffIcon(painter, posX + k_name_w, note_y + 6);
                    } else if (k1 == 3) {
                        drawDebuffIcon(painter, posX + k_name_w + 10, note_y + 6);
                        drawGuildIcon(painter, posX - k_name_w - 10, note_y + 5);
                    }
                }
                if (canSeeGuild() || i < 0) {
                    // Relation colours apply only to other figures in the normal label. Here too
                    // the ally colour (6) overrides the enemy colour (4).
                    if (i >= 0 && !GameScene.showScores && this != GameScene.session) {
                        if (Player.enemies.size() > 0) {
                            for (int i2 = 0; i2 < Player.enemies.size(); i2++) {
                                if (((SocialEntry) Player.enemies.get(i2)).name.compareTo(name) == 0) {
                                    byte0 = 4;
                                    break;
                                }
                            }
                        }
                        if (Player.allies.length > 0) {
                            for (int i2 = 0; i2 < Player.allies.length; i2++) {
                                if (speciesId == Player.allies[i2]) {
                                    byte0 = 6;
                                    break;
                                }
                            }
                        }
                    }
                    // Score mode uses the figure's own labelColor.
                    if (GameScene.showScores && kind == 0 && i >= 0) {
                        byte0 = labelColor;
                    }
                    // In PK name mode, figures with pkState 11..13 and no cooldown use the plain
                    // name font.
                    if (GameScene.pkNameMode && kind == 0 && i >= 0 && cooldownTick <= 0 && pkState >= 11
                            && pkState <= 13) {
                        Fonts.nameFont.drawText(painter, s, posX + middle, note_y, 2);
                    } else if (i == 1) {
                        InterfaceDrawer.drawOutlinedText(painter, s, posX + middle, note_y, 2, byte0, 7);
                    } else if (labelStyle == 1 && i == 0) {
                        InterfaceDrawer.drawShadowedText(painter, s, posX + middle, note_y, -1);
                    } else if (Game.lowDetail) {
                        InterfaceDrawer.getOutlineFont(byte0).drawText(painter, s, posX + middle, note_y, 2);
                    } else {
                        InterfaceDrawer.drawColoredText(painter, s, posX + middle, note_y, 2, byte0);
                    }
                    // Stars go 14 px below the name, and the buff countdown 15 px above it.
                    if (i >= 0) {
                        drawStars(painter, posX + middle, note_y + 14);
                    }
                    if (buffTimer > 0) {
                        InterfaceDrawer.drawColoredText(painter, MapScreen.formatTime(buffTimer), posX + middle,
                                note_y - 15, 2, (byte) 5);
                    }
                }
            }
        }
        if (i >= 0) {
            drawStatusIcons(painter);
        }
    }

    /**
     * Note the argument order: y comes before x. The sheets use 15 px rows: value 0 cycles rows
     * 0..2 with animTick, and 1..3 show fixed rows 3..5. When A is drawn, B moves up 14 px for an
     * animated A or 12 px for a fixed one.
     */
    public final void drawEventIcons(Painter g, int y, int x) {
        int offY = 0;
        if (eventIconA >= 0) {
            if (eventIconA == 0) {
                g.drawRegion(InterfaceDrawer.eventIconImages[0], 0, Game.animTick % 3 * 15, 63, 15, 0, x, y, 3);
                offY += 14;
            } else if (eventIconA > 0 && eventIconA <= 3) {
                g.drawRegion(InterfaceDrawer.eventIconImages[0], 0, (eventIconA + 2) * 15, 63, 15, 0, x, y, 3);
                offY += 12;
            }
        }
        if (eventIconB >= 0) {
            if (eventIconB == 0) {
                g.drawRegion(InterfaceDrawer.eventIconImages[1], 0, Game.animTick % 3 * 15, 52, 15, 0, x, y - offY, 3);
                return;
            }
            if (eventIconB > 0 && eventIconB <= 3) {
                g.drawRegion(InterfaceDrawer.eventIconImages[1], 0, (eventIconB + 2) * 15, 52, 15, 0, x, y - offY, 3);
            }
        }
    }

    /**
     * Outside map type 11, guilds are always visible. On that map a guild shows only when
     * GameScene.session is null or is this figure, or when both figures have guilds with equal
     * guildId.
     */
    private boolean canSeeGuild() {
        if (TileMap.mapType != 11) {
            return true;
        }
        if (GameScene.session != null && GameScene.session != this) {
            if (guild != null && GameScene.session.guild != null) {
                if (GameScene.session.guild.guildId == guild.guildId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * blinkIndex runs 0..9 over 40 ticks and highlights the star with that index using the odd
     * frame. frameRow steps every 20 ticks through the sheet's row pairs. Stars are 6 px apart and
     * centred on x, so three stars land at x - 6, x and x + 6.
     */
    private void drawStars(Painter g, int x, int y) {
        if (starCount > 0) {
            byte blinkIndex = (byte) (Game.tick % 40 / 4);
            byte frameRow = (byte) (Game.tick / 20 % (InterfaceDrawer.starIcons.frameCount / 2));
            for (int i = 0; i < starCount; i++) {
                InterfaceDrawer.starIcons.drawFrame((frameRow << 1) + (blinkIndex == i ? 1 : 0),
                        x - (starCount - 1) * 3 + i * 6, y, 0, 3, g);
            }
        }
    }

    /**
     * i2 starts at 8, and each icon to be drawn first subtracts half its width, so the row ends up
     * centred on posX. Example: rank, PK (≤10) and timer icons give 8 - 24 = -16, so they draw at
     * posX - 16, posX and posX + 16.
     */
    public final void drawStatusIcons(Painter g) {
        int i2 = 8;
        int i5 = posY - height - lift - 25;
        int j = 0;
        if (TileMap.mapType == 11) {
            i5 -= 3;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            i2 -= 8;
        }
        if (pkState >= 0) {
            if (pkState > 10) {
                i2 -= 9;
            } else {
                i2 -= 8;
            }
        }
        if (safeTime > 0) {
            i2 -= 8;
        }
        // Without head info, the guild icon joins this row, and the row moves 10 px down.
        if (!GameScene.showHeadInfo && guild != null) {
            i2 -= 10;
            i5 += 10;
            drawGuildIcon(g, posX + i2, i5);
            i2 += 16;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            InterfaceDrawer.rankIcons.drawFrame(rankIcon, posX + i2, i5, 0, 3, g);
            i2 += 16;
            j = 14;
        }
        if (pkState >= 0) {
            if (pkState > 10) {
                // Sheets and images missing here are loaded on first use and appear from the next
                // draw.
                if (InterfaceDrawer.pkBadgeIcons == null) {
                    InterfaceDrawer.pkBadgeIcons = ImageLoader.loadSheet("/interface/iconpk2.png", 16, 16);
                } else {
                    // Three frames per PK state, advancing every 6 ticks, or every 4 ticks for the
                    // small icons.
                    InterfaceDrawer.pkBadgeIcons.drawFrame((pkState - 11) * 3 + Game.tick / 6 % 3, posX + i2, i5 - 1,
                            0, 3, g);
                }
                i2 += 18;
            } else {
                InterfaceDrawer.pkIcons.drawFrame(pkState * 3 + Game.tick / 4 % 3, posX + i2, i5 + 1, 0, 3, g);
                i2 += 16;
            }
            // j lifts the event icons above this row whenever a rank, PK or timer icon is drawn.
            j = 14;
        }
        if (safeTime > 0) {
            if (InterfaceDrawer.safeIcon == null) {
                InterfaceDrawer.safeIcon = LoadedImage.loadResource("/interface/safe.png");
            } else {
                g.drawImage(InterfaceDrawer.safeIcon, posX + i2, i5, 3);
            }
            j = 14;
        }
        drawEventIcons(g, i5 - j - 2, posX);
    }

    /**
     * Draws the guild rank animation, a coloured bar for sides 0 and 1, then the guild icon. The
     * bar is 15 px wide for icons up to 15 px wide and width + 2 otherwise (16 → 18).
     */
    private void drawGuildIcon(Painter g, int i, int i1) {
        ImageData c;
        if ((c = GuildIcons.getIcon(guild.iconId)) != null && c.frame != null) {
            if (guild.rank > 0) {
                InterfaceDrawer.guildRankIcons.drawIndexed((guild.rank - 1) * InterfaceDrawer.guildRankIcons.columns
                        + Game.tick / 3 % InterfaceDrawer.guildRankIcons.columns, i, i1, 0, 3, g);
            }
            int n = -1;
            if (guild.side == 0) {
                n = 10;
            } else if (guild.side == 1) {
                n = 2;
            }
            c.refreshSize();
            if (n != -1) {
                BarRenderer.badgeBar.drawBar(i - 1, i1, n, c.width <= 15 ? 15 : c.width + 2, g, 0);
            }
            // Frame k is read at y = k × width as a width × width square.
            if (c.frameCount == -1) {
                c.countFrames();
            }
            if (c.frameCount <= 1) {
                g.drawImage(c.frame, i, i1 + 1, 3);
                return;
            }
            int k4;
            // When drawn every tick, each frame holds until more than 3 ticks have passed and the
            // last frame until more than 15, so 4 frames cycle as roughly 4, 4, 4 and 16 ticks.
            if (guildIconFrame >= c.frameCount - 1) {
                k4 = 15;
            } else {
                k4 = 3;
            }
            if (MathUtil.abs(Game.tick - guildIconTick) > k4) {
                guildIconFrame++;
                if (guildIconFrame >= c.frameCount) {
                    guildIconFrame = 0;
                }
                guildIconTick = Game.tick;
            }
            g.drawRegion(c.frame, 0, guildIconFrame * c.width, c.width, c.width, 0, i, i1 + 1, 3);
        }
    }

    /**
     * Level 0 plays frames 0..3, then rests on frame 0 for the remaining 6 of every 10 six-tick
     * steps. Level 1 plays frames 4..6 and rests on 4. Level 2 shows 7, levels 3..9 show 8, and
     * higher levels show 9.
     */
    private void drawDebuffIcon(Painter g, int x, int y) {
        if (debuffLevel == 0) {
            int ic;
            if ((ic = Game.tick / 6 % 10) > 3) {
                ic = 0;
            }
            InterfaceDrawer.debuffIcons.drawFrame(ic, x, y, 0, 3, g);
            return;
        }
        if (debuffLevel == 1) {
            int ic;
            if ((ic = Game.tick / 6 % 10) > 2) {
                ic = 0;
            }
            InterfaceDrawer.debuffIcons.drawFrame(ic + 4, x, y, 0, 3, g);
            return;
        }
        if (debuffLevel == 2) {
            InterfaceDrawer.debuffIcons.drawFrame(7, x, y, 0, 3, g);
            return;
        }
        if (debuffLevel < 10) {
            InterfaceDrawer.debuffIcons.drawFrame(8, x, y, 0, 3, g);
            return;
        }
        InterfaceDrawer.debuffIcons.drawFrame(9, x, y, 0, 3, g);
    }

    /**
     * Draws a standalone figure at (i, i1) facing 0: back overlays and aura, then the standing
     * pose, then front aura and overlays. The pose animates through standFrames when pose is true
     * and uses its first entry otherwise.
     */
    public final void drawFull(Painter g, int i, int i1, boolean pose) {
        drawOverlays(g, i, i1, 1);
        drawAuraBack(g, i + 1, i1);
        int j = standFrames[0];
        if (pose) {
            j = standFrames[Game.tick % standFrames.length];
        }
        updateBlink();
        drawLayers(g, i, i1, j, 0, pose);
        drawAuraFront(g, i + 1, i1 + 1);
        drawOverlays(g, i, i1, 0);
    }

    /**
     * Draws the layers in an explicit pose index and facing, with eyes.
     */
    public final void drawWithFrame(Painter painter, int i, int i1, int facingDir, int pose) {
        updateBlink();
        drawLayers(painter, i, i1, pose, facingDir, true);
    }

    /**
     * Per-tick update for every figure. Velocity is applied before updateSpeech, so the bubble
     * follows the new position. Mount sway runs only when the mount belongs to this figure.
     */
    public void update() {
        if (rideState != 0) {
            rideTicks++;
            if (rideTicks >= 250) {
                onRideTimeout();
                rideTicks = 0;
            }
        }
        if (stunTimer > 0) {
            stunTimer--;
            // A stun that has just ended shows pose 7 for the next two layer draws.
            if (stunTimer == 0) {
                overrideFrame = 7;
            }
        }
        // Stops at -1, so updateHome sees 0 during one update only.
        if (targetTimer >= 0) {
            targetTimer--;
        }
        posX += velocityX;
        posY += velocityY;
        updateSpeech(speechOffsetY);
        if (returnTimer > 0) {
            returnTimer--;
            if (returnTimer == 1) {
                posX = targetX;
                posY = targetY;
            }
            if (returnTimer == 0) {
                hidden = false;
            }
        }
        updateSpriteEffects();
        updateBlink();
        updateStatuses();
        if (isMountedView() && mount != null && mount.speciesId == speciesId) {
            mount.updateParticles();
            updateSway();
            // The facing sent to the mount is held in the scripted (2) and knocked-out (4) states,
            // and the mount pose is not refreshed during scripted actions.
            if (state != 2 && state != 4) {
                mountFacing = facing;
            }
            if (state != 2) {
                mount.setPose(posX, posY, swayAngle / 10, (byte) mountFacing);
            }
            // Riding ends, and speed resets to 7/7, when the figure stands on a tile of type 0.
            if (rideState != 0 && Game.map.getTileType(posX, posY) == 0) {
                setSpeed(7, 7);
                rideState = 0;
            }
        }
        // the shown hp bar slides down towards the real hp
        if (hpDisplay > this.hp) {
            // Example: hpDisplay 1000 and hp 0 give step max(20, 1000/10) = 100; the bar holds for
            // 10 updates, then drops 100 per update. hpDropTicks resets only once hpDisplay is no
            // longer above hp, so hits that land before the bar catches up slide without a new
            // delay.
            this.hpDropTicks++;
            if (this.hpDropStep <= 0) {
                this.hpDropStep = 20;
            }
            if (this.hpDropStep < (this.hpDisplay - this.hp) / 10) {
                this.hpDropStep = (this.hpDisplay - this.hp) / 10;
            }
            if (this.hpDropTicks > 10) {
                this.hpDisplay -= this.hpDropStep;
            }
        } else {
            this.hpDisplay = this.hp;
            this.hpDropStep = 0;
            this.hpDropTicks = 0;
        }
        updateDeathFly();
        if (state == 1) {
            walkTicks++;
            if (walkTicks >= 20) {
                walkTicks = 0;
                if (this != GameScene.session) {
                    MathUtil.randomBelow(5);
                }
            }
        }
        // Expiry of the safeTime timer is checked every 10th tick.
        if (Game.tick % 10 == 0) {
            updateSafeTime();
        }
        // Finished trail effects are removed in place; i-- revisits the index that the next entry
        // slid into.
        for (int i = 0; i < this.trailEffects.size(); i++) {
            TimedEffect c;
            (c = (TimedEffect) this.trailEffects.get(i)).update();
            if (c.done) {
                this.trailEffects.removeAt(i);
                i--;
            }
        }
        // With trail type 1, a standing figure spawns effect 161 after a wait of 10 +
        // randomBelow(25) updates, and a walking figure spawns effect 160 on every even tick.
        // jobId 4 uses variant 1.
        switch (this.trailType) {
            case 1:
                if (this.state == 0) {
                    this.trailTimer--;
                    if (this.trailTimer < 0) {
                        this.trailTimer = 10 + MathUtil.randomBelow(25);
                        this.trailEffects.add(GameScene.createEffect((short) 161, (byte) (this.jobId == 4 ? 1 : 0),
                                this.posX, this.posY, this.speciesId, this.kind, (byte) this.moveDir, this));
                    }
                    break;
                }
                if (this.state == 1 && Game.tick % 2 == 0) {
                    this.trailEffects.add(GameScene.createEffect((short) 160, (byte) (this.jobId == 4 ? 1 : 0),
                            this.posX, this.posY, this.speciesId, this.kind, (byte) this.moveDir, this));
                }
                break;
            default:
                break;
        }
        for (int i2 = 0; i2 < this.overlays.size(); i2++) {
            SkillEffect c3;
            if ((c3 = (SkillEffect) this.overlays.get(i2)) != null) {
                c3.advanceFrame();
                if (c3.finished) {
                    this.overlays.removeAt(i2);
                    i2--;
                }
            }
        }
        // countdownMs moves in exact 1000 ms steps, so a late update still counts every whole
        // second, one per update.
        if (buffTimer >= 0 && Game.time - countdownMs >= 1000L) {
            countdownMs += 1000L;
            buffTimer--;
        }
    }

    /**
     * mode 1 draws each overlay's back layer and mode 0 its base layer; other modes draw nothing.
     */
    private void drawOverlays(Painter painter, int i, int y, int mode) {
        for (int i2 = 0; i2 < overlays.size(); i2++) {
            SkillEffect skilleffect;
            if ((skilleffect = (SkillEffect) overlays.get(i2)) != null) {
                if (mode == 0) {
                    skilleffect.drawAtBase(painter, i, y, height);
                }
                if (mode == 1) {
                    skilleffect.drawBackLayer(painter, i, y, height);
                }
            }
        }
    }

    /**
     * Layer -1 is drawn behind the body and layer 0 in front of it (see drawCharacter).
     */
    private void drawTrails(Painter g, int layer) {
        for (int i = 0; i < trailEffects.size(); i++) {
            TimedEffect trail;
            if ((trail = (TimedEffect) trailEffects.get(i)).layer == layer) {
                trail.draw(g);
            }
        }
    }

    /**
     * Example: safeTime 5 clears once 6000 ms have passed, because whole elapsed seconds must
     * exceed it (5999 ms counts as 5).
     */
    public void updateSafeTime() {
        if (safeTime > 0 && (Game.time - safeStartMs) / 1000L > safeTime) {
            safeTime = 0;
        }
    }

    /**
     * Update for a wandering figure: it moves, re-aims, animates by state, then sometimes picks a
     * new goal. Without a mount, a standing figure may start a scripted idle action (state 2) or a
     * walk. The walk target is randomRange(40, 120) px along the wander direction and
     * randomRangeSigned(24, 48) px in y, clamped to the bottom 70 px of the screen, or to 100..170
     * px above the bottom when mounted.
     */
    public final void updateWander() {
        posX += velocityX;
        posY += velocityY;
        moveTowardTarget();
        frameTick++;
        switch (this.state) {
            case 0:
                this.updateStanding();
                break;
            case 1: {
                int[] frames = this.walkFrames;
                // Mounted figures cycle the stand list while walking.
                if (this.isMountedView() && this.mount != null) {
                    frames = this.standFrames;
                }
                if (this.frameTick > frames.length - 1) {
                    this.frameTick = 0;
                }
                // A walking figure with no velocity and no path falls back to standing.
                if (this.velocityX == 0 && this.velocityY == 0 && this.movePath == null) {
                    this.state = 0;
                    this.frameTick = 0;
                }
                this.frame = frames[this.frameTick];
                break;
            }
            case 2:
                this.updateScripted();
                break;
            default:
                break;
        }
        updateFacing();
        if (velocityX == 0 && velocityY == 0 && state == 1) {
            state = 0;
            frameTick = 0;
        }
        if (mount != null) {
            if (state == 0 && MathUtil.randomBelow(20) == 0) {
                int randDx = MathUtil.randomRange(40, 120);
                targetX = posX + (wanderDir < 0 ? randDx : -randDx);
                targetY = posY + MathUtil.randomRangeSigned(24, 48);
                if (targetY < GameScreen.screenHeight - 170) {
                    targetY = GameScreen.screenHeight - 170;
                }
                if (targetY > GameScreen.screenHeight - 100) {
                    targetY = GameScreen.screenHeight - 100;
                }
                state = 1;
            }
        } else if (state == 0 && MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                ActionEvent eventanim = new ActionEvent((short) 0, idleActionId);
                eventHolder = new EventHolder(eventanim, this);
                stopMoving();
                state = 2;
            } else {
                int randDx = MathUtil.randomRange(40, 120);
                targetX = posX + (wanderDir < 0 ? randDx : -randDx);
                targetY = posY + MathUtil.randomRangeSigned(24, 48);
                if (targetY < GameScreen.screenHeight - 70) {
                    targetY = GameScreen.screenHeight - 70;
                }
                if (targetY > GameScreen.screenHeight) {
                    targetY = GameScreen.screenHeight;
                }
                state = 1;
            }
        }
        // The figure is marked removed once it is 30 px past the screen edge it is walking toward.
        if (wanderDir < 0 && posX > GameScreen.screenWidth + 30) {
            removed = true;
            return;
        }
        if ((wanderDir > 0) & (posX < -30)) {
            removed = true;
        }
    }

    /**
     * Death flight: horizontal speed grows by 2 per update in the starting direction, y moves by
     * deathVelY, and deathHeight rises by 10, for 20 updates. From knockOut's 12 and -12, x
     * travels 14 + 16 + … + 52 = 660 px, y moves -240 px, and height reaches 200.
     */
    public final void updateDeathFly() {
        if (state == 4 && !fallDone) {
            if (deathVelX > 0) {
                deathVelX += 2;
            } else {
                deathVelX -= 2;
            }
            deathX += deathVelX;
            deathY += deathVelY;
            deathHeight += 10;
            deathFlyTicks += 1L;
            if (deathFlyTicks >= 20L) {
                fallDone = true;
                deathFlyTicks = 0L;
            }
        }
    }

    /**
     * Now and then picks a random sway direction, and bounces once the angle passes 0 or -50. It
     * emits mount particles at the low bounce and while walking (every 8th and 6th tick, plus
     * random ones). Any vertical velocity calls the mount's onClimb.
     */
    public void updateSway() {
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                swaySpeed = 4;
            } else {
                swaySpeed = -4;
            }
        }
        if (swayAngle > 0 && swaySpeed > 0) {
            swaySpeed = -4;
        } else if (swayAngle < -50 && swaySpeed < 0) {
            swaySpeed = 4;
            if (state == 1) {
                mount.emitParticle(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            } else {
                mount.emitParticle(posX, posY, 1, (byte) 0, 0);
            }
        }
        swayAngle += swaySpeed;
        if (state == 1) {
            if (Game.tick % 8 == 0) {
                mount.emitParticle(posX, posY, -1, (byte) facing, 0);
            }
            if (MathUtil.randomBelow(8) == 0) {
                mount.emitParticle(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            }
            if (Game.tick % 6 == 0) {
                mount.emitParticle(posX, posY, 2, (byte) facing, 0);
            }
        } else if (MathUtil.randomBelow(20) == 0) {
            mount.emitParticle(posX, posY, 1, (byte) 0, 0);
        }
        if (velocityY != 0) {
            mount.onClimb();
        }
    }

    /**
     * Expired statuses are removed in place. Losing an id 15 status re-spreads the remaining ones.
     */
    public final void updateStatuses() {
        for (int i1 = 0; i1 < statusEffects.size(); i1++) {
            StatusEffect status = (StatusEffect) statusEffects.get(i1);
            TimedEffect effect = status;
            status.update();
            if (effect.expired) {
                statusEffects.remove(effect);
                i1--;
                if (effect.id == 15) {
                    layoutStatusFlags();
                }
            }
        }
    }

    /**
     * An expiring active effect restores the worn look and reports action 3/166 through sendAction
     * before it is removed.
     */
    public final void updateSpriteEffects() {
        for (int i = 0; i < spriteEffects.size(); i++) {
            SpriteEffect effect;
            (effect = (SpriteEffect) spriteEffects.get(i)).advance();
            if (effect.expired) {
                if (effect.active) {
                    restoreWearing();
                    sendAction((byte) 3, (short) 166, (short) 0);
                }
                spriteEffects.remove(effect);
                i--;
            }
        }
    }

    /**
     * i is the bubble's gap above the head; update passes speechOffsetY, which defaults to 30.
     * Bubbles are dropped when finished, or for kind 1 figures once they are knocked out.
     */
    public final void updateSpeech(int i) {
        if (pendingSpeech != null) {
            showSpeech(pendingSpeech);
            pendingSpeech = null;
        }
        if (tooltip != null) {
            tooltip.setPosition(posX, posY - height - i);
            if (tooltip.isDone() || kind == 1 && state == 4) {
                tooltip = null;
            }
        }
    }

    /**
     * Falls under a constant pull. With liftVelocity 0 and lift 20, the next values are 18, 14, 8
     * and then 0. A negative result is mirrored and its velocity cleared, and anything under 3
     * snaps to 0.
     */
    public final void updateLift() {
        if (lift > 0) {
            liftVelocity -= 2;
            lift += liftVelocity;
        }
        if (lift < 0) {
            lift = -lift;
            liftVelocity = 0;
        }
        if (lift < 3) {
            lift = 0;
        }
    }

    /**
     * Knockback halves on each call and moves the figure only while the new x stays strictly
     * inside the map. Example: 16 moves 16, 8, 4, 2 and 1 px, 31 px in all. When it reaches 0 the
     * target is reset to the new spot, so movement toward the target does not pull the figure
     * back.
     */
    public final void applyKnockback() {
        if (!isRemovable() && knockVel != 0 && posX + knockVel > 0 && posX + knockVel < Game.map.pixelWidth) {
            posX += knockVel;
            knockVel /= 2;
            if (knockVel == 0) {
                targetX = posX;
                targetY = posY;
            }
        }
    }

    /**
     * An i of 1 or -1 stops the figure and swaps the axis order. After 10 swaps turnCount jumps to
     * 25, and any call while it is 12 or more only decrements it, so 14 more calls pass before
     * swapping resumes. Ignored while riding.
     */
    public final void handleTurn(int i) {
        if (rideState != 0) {
            return;
        }
        if (i != 1 && i != -1 || turnCount >= 12) {
            if (turnCount > 0) {
                turnCount--;
            }
        } else {
            velocityX = 0;
            velocityY = 0;
            horizontalFirst = !horizontalFirst;
            turnCount++;
            if (turnCount >= 10) {
                turnCount = 25;
            }
        }
    }

    /**
     * padX widens both sides. Vertically the view allows padY / 2 above and padY × 1.5 below, e.g.
     * padY 40 gives 20 and 60.
     */
    public static boolean isOnScreen(int x, int y, int padX, int padY) {
        if (x >= Camera.current.x - padX && x <= Camera.current.x + GameScreen.screenWidth + padX
                && y >= Camera.current.y - padY / 2 && y <= Camera.current.y + GameScreen.screenHeight + padY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Like isOnScreen, with halfBodyWidth as the x margin, but the full height is allowed above
     * the view and 1.5 times height below it.
     */
    public static boolean isVisibleInView(Character c) {
        if (c.posX >= Camera.current.x - c.halfBodyWidth
                && c.posX <= Camera.current.x + GameScreen.screenWidth + c.halfBodyWidth
                && c.posY >= Camera.current.y - c.height
                && c.posY <= Camera.current.y + GameScreen.screenHeight + c.height * 3 / 2) {
            return true;
        }
        return false;
    }

    public static int distanceBetween(int x1, int y1, int x2, int y2) {
        return distance(x1 - x2, y1 - y2);
    }

    /**
     * The squares are summed in int, so sums past Integer.MAX_VALUE wrap before MathUtil.sqrt; (3,
     * 4) gives sqrt(25).
     */
    public static int distance(int dx, int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Scans from the last entry of GameScene.entities, matching monsterId for kind 10 and
     * speciesId otherwise. The first match decides: if it is removed, the result is null even when
     * an earlier entry would match.
     */
    public static Character findByIdAndKind(int id, byte kind) {
        for (int idx = GameScene.entities.size() - 1; idx >= 0; idx--) {
            if (idx == GameScene.entities.size()) {
                continue;
            }
            Character c;
            if ((c = (Character) GameScene.entities.get(idx)) == null || c.kind != kind) {
                continue;
            }
            short s = c.speciesId;
            if (kind == 10) {
                s = c.monsterId;
            }
            if (s != id) {
                continue;
            }
            if (c.removed) {
                return null;
            }
            return c;
        }
        return null;
    }

    /**
     * Text that findEmoteIndex recognises shows an item instead of the string. An existing tooltip
     * is reused.
     */
    public final void showSpeech(String s) {
        if (tooltip == null) {
            tooltip = new Tooltip();
        }
        short s1;
        if ((s1 = MessageSender.findEmoteIndex(s)) == -1) {
            tooltip.setText(s, true);
        } else {
            tooltip.setItem(s1);
        }
        tooltip.setPosition(posX, posY - height - 30);
    }

    /**
     * Closes the x gap first, then the y gap. A gap counts only when it exceeds walkSpeed, so with
     * walkSpeed 4 a 3 px x gap moves straight on to y. Downward moves use runSpeed on map type 4,
     * while riding or on the ride screen; upward moves use it when isMountedView is true. When
     * both gaps are small, it stops without changing state.
     */
    public final void moveToTarget() {
        if (MathUtil.abs(posX - targetX) > walkSpeed) {
            velocityY = 0;
            state = 1;
            if (MathUtil.abs(posX - targetX) > walkSpeed) {
                if (posX > targetX) {
                    velocityX = -walkSpeed;
                    moveDir = 0;
                    return;
                }
                velocityX = walkSpeed;
                moveDir = 2;
                return;
            }
            velocityX = targetX - posX;
            return;
        }
        if (MathUtil.abs(posY - targetY) > walkSpeed) {
            velocityX = 0;
            state = 1;
            if (MathUtil.abs(posY - targetY) > walkSpeed) {
                if (posY > targetY) {
                    if (isMountedView()) {
                        velocityY = -runSpeed;
                    } else {
                        velocityY = -walkSpeed;
                    }
                    moveDir = 1;
                    return;
                }
                if (TileMap.mapType != 4 && rideState == 0 && Game.currentScreen != Game.rideScreen) {
                    velocityY = walkSpeed;
                } else {
                    velocityY = runSpeed;
                }
                moveDir = 3;
                return;
            }
            velocityY = targetY - posY;
            return;
        }
        velocityX = 0;
        velocityY = 0;
    }

    /**
     * True for removed figures and for kind 0 figures that are not in the world.
     */
    public final boolean isRemovable() {
        if (!removed && (kind != 0 || inWorld)) {
            return false;
        }
        return true;
    }

    /**
     * Makes the current spot both the target and the home that updateHome returns to.
     */
    public final void saveHome() {
        targetX = posX;
        targetY = posY;
        homeX = posX;
        homeY = posY;
        velocityX = 0;
        velocityY = 0;
    }

    /**
     * c is the attacker. The figure flies away from it, to the right when c is null or to its
     * left, and effect 82 plays on that side. Only the first call in a life starts the flight;
     * respawn clears dying.
     */
    public void knockOut(Character c) {
        stopAction();
        if (hidden) {
            hidden = false;
        }
        if (state != 4) {
            state = 4;
        }
        if (!dying) {
            dying = true;
            fallDone = false;
            deathFlyTicks = 0L;
            deathX = posX;
            deathY = posY;
            deathVelY = -12;
            deathHeight = 0;
            if (c == null || c.posX < posX) {
                deathVelX = 12;
                GameScene.addEffectSimple((short) 82, 0, posX + 10, posY, (byte) 2, this);
                return;
            }
            deathVelX = -12;
            GameScene.addEffectSimple((short) 82, 0, posX - 10, posY, (byte) 0, this);
        }
    }

    /**
     * States 2, 3 and 4 are left unchanged; any other state becomes 0.
     */
    public void stopAction() {
        frameTick = 0;
        velocityY = 0;
        velocityX = 0;
        targetX = posX;
        targetY = posY;
        if (state != 2 && state != 4 && state != 3) {
            state = 0;
        }
    }

    /**
     * Unlike stopAction, this leaves state and frameTick alone.
     */
    public final void stopMoving() {
        velocityY = 0;
        velocityX = 0;
        targetX = posX;
        targetY = posY;
    }

    /**
     * Gaps of at least walkSpeed are closed one axis at a time, in the order given by
     * horizontalFirst. Smaller remainders are left, so walkSpeed 4 from x 100 to 110 stops at 108.
     * Only velocity is set here; update or updateWander applies it.
     */
    public final void moveTowardTarget() {
        if (horizontalFirst) {
            if (MathUtil.abs(posX - targetX) >= walkSpeed) {
                moveHorizontal();
                return;
            }
            if (MathUtil.abs(posY - targetY) >= walkSpeed) {
                moveVertical();
                return;
            }
            velocityX = 0;
            velocityY = 0;
            return;
        }
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            moveVertical();
            return;
        }
        if (MathUtil.abs(posX - targetX) >= walkSpeed) {
            moveHorizontal();
            return;
        }
        velocityX = 0;
        velocityY = 0;
    }

    private void moveHorizontal() {
        velocityY = 0;
        state = 1;
        if (MathUtil.abs(posX - targetX) >= walkSpeed) {
            if (posX >= targetX) {
                velocityX = -walkSpeed;
                moveDir = 0;
                return;
            }
            velocityX = walkSpeed;
            moveDir = 2;
            return;
        }
        velocityX = targetX - posX;
    }

    /**
     * In the mounted view, runSpeed is used in both directions.
     */
    private void moveVertical() {
        velocityX = 0;
        state = 1;
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            if (posY > targetY) {
                if (isMountedView()) {
                    velocityY = -runSpeed;
                } else {
                    velocityY = -walkSpeed;
                }
                moveDir = 1;
                return;
            }
            if (isMountedView()) {
                velocityY = runSpeed;
            } else {
                velocityY = walkSpeed;
            }
            moveDir = 3;
            return;
        }
        velocityY = targetY - posY;
    }

    public void onBeginAction(ActionEvent event, ObjectList targets) {
    }

    public void onEndAction(ActionEvent event, ObjectList targets) {
    }

    /**
     * Clears every effect list, restores the worn look, refills hp and mp, and plays effect 83.
     * For GameScene.session it also sends the position.
     */
    public void respawn() {
        dying = false;
        effects.clear();
        spriteEffects.clear();
        statusEffects.clear();
        restoreWearing();
        state = 0;
        targetTimer = -1;
        mp = fullMp;
        hp = maxHp;
        GameScene.addEffectTyped((short) 83, 0, 0, 0, speciesId, kind, (byte) moveDir, this);
        if (this == GameScene.session) {
            MessageSender.getInstance();
            MessageSender.setCoordinates((short) posX, (short) posY);
        }
    }

    /**
     * Target panel at the right screen edge, nameWidth wide. It is 45 px tall with team scores for
     * pkState 11..13 and 36 px otherwise, and shifts 5 px left when Game.panelShifted is set. i is
     * the x used for level text and bars, i1 the top y.
     */
    public void drawInfoPanel(Painter g, int i, int i1) {
        int i2 = 0;
        int level_fix = 3;
        int mask_flag = 0;
        if (Game.panelShifted) {
            mask_flag = 5;
        }
        if (pkState >= 11 && pkState <= 13) {
            InterfaceDrawer.drawPanel(g, GameScreen.screenWidth - nameWidth - 4 - mask_flag, i1 - 1, nameWidth, 45);
            Fonts.hpFont.drawText(g, new StringBuffer().append(teamScore).toString(),
                    GameScreen.screenWidth - nameWidth / 2 - 3 - 4 - mask_flag, i1 + 32, 1);
            Fonts.levelFont.drawText(g, new StringBuffer().append(enemyScore).toString(),
                    GameScreen.screenWidth - nameWidth / 2 - 3 + 4 - mask_flag, i1 + 32, 0);
            Fonts.separatorFont.drawText(g, "-", GameScreen.screenWidth - nameWidth / 2 - 3 - mask_flag, i1 + 32, 2);
        } else {
            InterfaceDrawer.drawPanel(g, GameScreen.screenWidth - nameWidth - 4 - mask_flag, i1 - 1, nameWidth, 36);
        }
        int color_idx = 102;
        if (Game.showLevels && kind != 2) {
            InterfaceDrawer.drawPlainText(g,
                    new StringBuffer(String.valueOf(name)).append(" (").append(level).append(")").toString(),
                    i + 48, i1, 1);
            i1 += 13;
        } else {
            String s = name;
            if (getDisplayType() == 99) {
                s = new StringBuffer(String.valueOf(GameTexts.zoneLabel)).append(" ").append(TileMap.getZoneName())
                        .toString();
            }
            if (kind != 2) {
                int color_mask = 0;
                int level_delta;
                // Monsters (kind 1) above GameScene.session's level are tinted: 1–2 levels above
                // get colour 5, 3–4 get 3, and 5 or more get 6; level 12 against 9 gives 3. Needs
                // GameScene.session to be set.
                if (kind == 1 && (level_delta = level - GameScene.session.level) > 0) {
                    if (level_delta <= 2) {
                        color_mask = 5;
                    } else if (level_delta <= 4) {
                        color_mask = 3;
                    } else {
                        color_mask = 6;
                    }
                }
                level_fix = 2;
                InterfaceDrawer.drawColoredText(g, s, GameScreen.screenWidth - nameWidth / 2 - 3 - mask_flag, i1 + 1, 2,
                        (byte) color_mask);
                i1 += Game.lineHeight;
                if (level >= 100) {
                    g.drawRegion(MapScreen.levelBadge, 0, 22, 10, 11, 0, i - 14, i1 + 5, 3);
                    InterfaceDrawer.drawColoredText(g, new StringBuffer().append(prestige).toString(), i - 1, i1 - 3, 2,
                            (byte) 1);
                    color_idx = 106;
                } else {
                    InterfaceDrawer.drawPlainText(g,
                            new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(level).toString(), i - 6,
                            i1 - 3, 2);
                }
            } else {
                i2 = 14;
                InterfaceDrawer.drawPlainText(g, s, GameScreen.screenWidth - nameWidth / 2 - 3 - mask_flag, i1 + 1, 2);
                i1 += Game.lineHeight;
            }
        }
        // Display type 99 shows the zone bar, types 0 and 2 show map info lines, and the others
        // show the hp card with the sliding hpDisplay.
        if (getDisplayType() == 99) {
            g.setColor(-3426402);
            g.fillRect(i + 8 - i2 - 2, i1 - 1, 46, 8);
            MapScreen.renderPlayerCard(g, (byte) 102, TileMap.zoneValue, TileMap.zoneMax, i + 8 - i2 - 1, i1, 10, 6, 44,
                    level_fix, false, hpDisplay, false, 0);
            return;
        }
        if (getDisplayType() != 0 && getDisplayType() != 2) {
            g.setColor(-3426402);
            g.fillRect(i + 9 - i2 - 2, i1 - 2, 46, 8);
            MapScreen.renderPlayerCard(g, Game.lowDetail ? (byte) 104 : (byte) color_idx, hp, maxHp, i + 9 - i2 - 1,
                    i1 - 1, 10, 6, 44, level_fix, false, hpDisplay, false, barStyle);
        } else if (TileMap.infoLines != null) {
            int key_gap = 0;
            // Two or more lines are packed 3 px tighter.
            if (TileMap.infoLines.length >= 2) {
                key_gap = 3;
            }
            for (int ky = 0; ky < TileMap.infoLines.length; ky++) {
                InterfaceDrawer.drawStyledText(g, TileMap.infoLines[ky], i + 17,
                        i1 - key_gap + (Game.lineHeight - key_gap) * ky, (byte) 0);
            }
        }
    }

    /**
     * The aura shows after 40 idle updates, blinks in from 35 (on at 36, 37 and 39, off when
     * idleTicks % 3 is 2), or always shows at auraLevel 4 and above. It is drawn 1 px right, or 1
     * px left when mirrored.
     */
    public final void drawSprite(Painter g, int i, int i1) {
        int auraShown = 0;
        int auraDir = 1;
        if (idleTicks >= 40 || idleTicks > 34 && idleTicks % 3 != 2 || auraLevel >= 4) {
            if (facing == 2) {
                auraDir = -1;
            }
            auraShown = 1;
        }
        if (auraShown != 0) {
            drawAuraBack(g, i + auraDir, i1);
        }
        drawOverlays(g, i, i1, 1);
        // a type 2 overlay replaces the body
        int bodyHidden;
        if (overlays.size() != 0) {
            int idx = 0;
            while (true) {
                if (idx >= this.overlays.size()) {
                    bodyHidden = 0;
                    break;
                }
                SkillEffect overlay;
                if ((overlay = (SkillEffect) this.overlays.get(idx)) != null && overlay.type == 2) {
                    bodyHidden = 1;
                    break;
                }
                idx++;
            }
        } else {
            bodyHidden = 0;
        }
        if (bodyHidden == 0) {
            drawLayers(g, i, i1, frame, facing, true);
        }
        if (auraShown != 0) {
            drawAuraFront(g, i + auraDir, i1 + 1);
        }
        drawOverlays(g, i, i1, 0);
    }

    /**
     * Level 5 draws three back sheets (slots 4, 3 and 2), each skipped on draws where
     * randomBelow(10) returns 2. Levels 1..4 use slot level - 1. Missing sheets are created here
     * and drawn from the next call. On raised heads (headOffsetY ≠ 0), the sheet's bottom 8 px
     * strip is drawn at the base and the full frame 6 px higher.
     */
    private void drawAuraBack(Painter g, int i, int i1) {
        if (auraLevel > 0) {
            int auraFrame = Game.tick / 5 % 3;
            int raise = 0;
            if (auraLevel == 5) {
                for (int k = 2; k >= 0; k--) {
                    if (auraSprites[k + 2] != null && auraSprites[k + 2].frame != null
                            && auraSprites[k + 2].frame.image != null) {
                        if (MathUtil.randomBelow(10) != 2) {
                            if (headOffsetY != 0) {
                                raise = 6;
                                g.drawRegion(auraSprites[k + 2].frame, 0,
                                        auraSprites[k + 2].frameHeight - 8 + auraFrame * auraSprites[k + 2].frameHeight,
                                        auraSprites[k + 2].frameWidth, 8, facing, i, i1, 33);
                            }
                            auraSprites[k + 2].drawFrame(auraFrame, i, i1 - raise, facing, 33, g);
                        }
                    } else {
                        auraSprites[k + 2] = new SpriteSheet(k + 373, 3);
                    }
                }
                return;
            }
            if (auraSprites[auraLevel - 1] == null || auraSprites[auraLevel - 1].frame == null
                    || auraSprites[auraLevel - 1].frame.image == null) {
                auraSprites[auraLevel - 1] = new SpriteSheet(370 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                raise = 6;
                g.drawRegion(auraSprites[auraLevel - 1].frame, 0,
                        auraSprites[auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[auraLevel - 1].frameHeight,
                        auraSprites[auraLevel - 1].frameWidth, 8, facing, i, i1, 33);
            }
            auraSprites[auraLevel - 1].drawFrame(auraFrame, i, i1 - raise, facing, 33, g);
        }
    }

    /**
     * Front sheet in slot 5 + level - 1, with the frame taken from animTick. For raised heads the
     * bottom strip is repeated, but the frame is not lifted.
     */
    private void drawAuraFront(Painter g, int i, int i1) {
        if (auraLevel > 0) {
            int auraFrame = Game.animTick % 3;
            if (auraSprites[5 + auraLevel - 1] == null || auraSprites[5 + auraLevel - 1].frame == null
                    || auraSprites[5 + auraLevel - 1].frame.image == null) {
                auraSprites[5 + auraLevel - 1] = new SpriteSheet(375 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                g.drawRegion(auraSprites[5 + auraLevel - 1].frame, 0,
                        auraSprites[5 + auraLevel - 1].frameHeight - 8
                                + auraFrame * auraSprites[5 + auraLevel - 1].frameHeight,
                        auraSprites[5 + auraLevel - 1].frameWidth, 8, facing, i, i1, 33);
            }
            auraSprites[5 + auraLevel - 1].drawFrame(auraFrame, i, i1, facing, 33, g);
        }
    }

    /**
     * Draws each part in the facing's order, at frameTable[pose][part] plus the slot's own offset.
     * Mirrored draws subtract the x offsets and use anchor 24. Example, pose 0 head: row {0, -5,
     * -42} puts slot 0's image at x - 5 + slot.x, y - 42 + slot.y, or at x + 5 - slot.x when
     * mirrored.
     */
    public final void drawLayers(Painter g, int x, int y, int pose, int dir, boolean showEyes) {
        int transform = dir == 2 ? 2 : 0;
        // overrideFrame wins for two calls, counted per call rather than per tick.
        if (overrideFrame != -1) {
            pose = overrideFrame;
            overrideTicks++;
            if (overrideTicks >= 2) {
                overrideTicks = 0;
                overrideFrame = -1;
            }
        }
        int anchor = 0;
        int eyeTransform = 0;
        int[] order;
        int eyeShift;
        if (transform == 0) {
            order = drawOrderA;
            eyeShift = 3 + eyeOffsetX;
        } else {
            order = drawOrderB;
            anchor = 24;
            eyeTransform = 2;
            eyeShift = -8 - eyeOffsetX;
        }
        for (int k = 0; k < order.length; k++) {
            int part = order[k];
            int partIndex = part;
            Slot partData;
            lookup: {
                // in the arena other characters are drawn in uniform parts
                if (this != GameScene.session && Game.isArenaActive() && Game.arenaScreen != null
                        && Game.currentScreen == Game.arenaScreen) {
                    // Uniform ids: kind 1 uses 8, 10 and 9 for parts 0–2 unless customLook is set.
                    // Other kinds use 0 for the head and job-specific ids for parts 1, 2 and 5.
                    // The weapon stays, and every remaining part gets -1 and is not drawn.
                    Slot uniform = null;
                    short uniformId;
                    if (this.kind == 1) {
                        if (this.customLook != 0) {
                            partData = this.getPart(partIndex);
                            break lookup;
                        }
                        if (partIndex == 0) {
                            uniformId = 8;
                        } else if (partIndex == 1) {
                            uniformId = 10;
                        } else if (partIndex == 2) {
                            uniformId = 9;
                        } else if (partIndex == 3) {
                            uniformId = this.weaponId;
                        } else {
                            uniformId = -1;
                        }
                    } else if (partIndex == 0) {
                        uniformId = 0;
                    } else {
                        switch (this.jobId) {
                            case 1:
                                if (partIndex == 1) {
                                    uniformId = 4;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 3;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 1;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                            case 2:
                                if (partIndex == 1) {
                                    uniformId = 27;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 26;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 24;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                            case 3:
                                if (partIndex == 1) {
                                    uniformId = 31;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 30;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 28;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                            case 4:
                                if (partIndex == 1) {
                                    uniformId = 35;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 34;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 32;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                            case 5:
                                if (partIndex == 1) {
                                    uniformId = 39;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 38;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 36;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                            default:
                                if (partIndex == 1) {
                                    uniformId = 4;
                                    break;
                                }
                                if (partIndex == 2) {
                                    uniformId = 3;
                                    break;
                                }
                                if (partIndex == 5) {
                                    uniformId = 1;
                                    break;
                                }
                                if (partIndex == 3) {
                                    uniformId = this.weaponId;
                                    break;
                                }
                                uniformId = -1;
                                break;
                        }
                    }
                    if (uniformId >= 0) {
                        uniform = CacheManager.getOrCreate(uniformId);
                    }
                    partData = uniform;
                } else {
                    partData = this.getPart(partIndex);
                }
            }
            Slot slot = partData;
            // The shield (part 6) shares the weapon's table column.
            int tablePart = part;
            if (part == 6) {
                tablePart = 3;
            }
            // With hatHideMode 0 and partialBody, the hair is skipped unless stunned, and the hat
            // is skipped while stunned. A missing slot skips the part.
            if ((hatHideMode != 0 || !partialBody || (stunTimer > 0 || tablePart != 5) && (stunTimer <= 0 || tablePart != 4))
                    && slot != null && slot.slots != null) {
                int drawY = y + frameTable[pose][tablePart][2] + slot.slots[frameTable[pose][tablePart][0]].y;
                int drawX;
                if (transform == 0) {
                    drawX = x + frameTable[pose][tablePart][1] + slot.slots[frameTable[pose][tablePart][0]].x;
                } else {
                    drawX = x - frameTable[pose][tablePart][1] - slot.slots[frameTable[pose][tablePart][0]].x;
                }
                // Weapon-only shift for raised bodies of jobs 2..5, read from row jobId - 2 at 2 ×
                // pose and 2 × pose + 1 (pose 8 reads indices 16 and 17). Mirrored draws negate
                // the x shift, and the shield (part 6) is not shifted.
                if (part == 3 && headOffsetY != 0 && jobId != 1 && jobId != 0) {
                    if (transform == 0) {
                        drawX += weaponOffsets[jobId - 2][pose << 1];
                    } else {
                        drawX -= weaponOffsets[jobId - 2][pose << 1];
                    }
                    drawY += weaponOffsets[jobId - 2][(pose << 1) + 1];
                }
                // Head, hat and hair move with headOffsetY, so -6 raises them 6 px on tall bodies.
                // fixedHead keeps the head in place.
                if ((tablePart == 0 || tablePart == 5 || tablePart == 4) && (tablePart != 0 || !fixedHead)) {
                    drawY += headOffsetY;
                }
                // Bodies 950, 963 and 972 lift the hair 20 px and move it 5 px left when
                // unmirrored, right when mirrored.
                if (tablePart == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972)) {
                    drawY -= 20;
                    if (transform == 0) {
                        drawX -= 5;
                    } else {
                        drawX += 5;
                    }
                }
                // getHairEffectId and getHeadEffectId run once per drawn part, and getHeadEffectId
                // advances its state on every call.
                short hairFx = getHairEffectId();
                short bodyFx = getBodyEffectId();
                short faceFx = faceEffectId;
                short weaponFx = weaponEffectId;
                short headFx = getHeadEffectId();
                int drawPlain = 1;
                effects: {
                    // Hair effect. The first pass only measures it (frame size from the plain hair
                    // image, frame count from strip height / height, e.g. 96 / 32 → 3) and draws
                    // the plain hair. After that it shows frame animTick % (n + 1) when that is
                    // below n, so with 3 frames, ticks 0–2 show the effect and tick 3 the plain
                    // hair.
                    if (part == 5 && hairFx >= 0 && hasEyes(pose)) {
                        if (hairEffect == null || hairEffect.frame == null) {
                            hairEffect = EffectImages.load(hairFx, EffectImages.effectGroup, (short) 23000);
                        }
                        ImageData partImage;
                        if (hairEffect.frame != null && (partImage = EffectImages.load(
                                slot.slots[frameTable[pose][tablePart][0]].imageId, EffectImages.partGroup,
                                (short) 10000)).frame != null) {
                            if (hairEffectFrames == 0) {
                                hairEffect.frame.width = LoadedImage.getImageWidth(partImage.frame.image);
                                hairEffect.frame.height = LoadedImage.getImageHeight(partImage.frame.image);
                                hairEffectFrames = LoadedImage.getImageHeight(hairEffect.frame.image)
                                        / hairEffect.frame.height;
                            } else if (Game.animTick % (hairEffectFrames + 1) < hairEffectFrames) {
                                g.drawRegion(hairEffect.frame, 0,
                                        hairEffect.frame.height * (Game.animTick % (hairEffectFrames + 1)),
                                        hairEffect.frame.width, hairEffect.frame.height, transform, drawX, drawY, anchor);
                                drawPlain = 0;
                            }
                        }
                    } else {
                        // The body glow advances on ticks divisible by 4 and picks a random
                        // sequence when one ends. It draws only in poses 0 and 1 and not while
                        // transformed. The strip keeps its own width but takes the body's height,
                        // and a sequence value at or above the frame count falls back to the plain
                        // body.
                        if (part == 2 && bodyFx >= 0) {
                            if (Game.tick % 4 == 0) {
                                glowPos++;
                            }
                            if (glowPos >= glowSequences[glowSeq].length) {
                                glowPos = 0;
                                glowSeq = MathUtil.randomBelow(glowSequences.length);
                            }
                            if ((pose == 0 || pose == 1) && !transformed) {
                                if (bodyEffect == null || bodyEffect.frame == null) {
                                    bodyEffect = EffectImages.load(bodyFx, EffectImages.effectGroup, (short) 23000);
                                }
                                ImageData partImage;
                                if (bodyEffect.frame != null && (partImage = EffectImages.load(
                                        slot.slots[frameTable[pose][tablePart][0]].imageId, EffectImages.partGroup,
                                        (short) 10000)).frame != null) {
                                    if (bodyEffectFrames == 0) {
                                        bodyEffect.frame.width = LoadedImage.getImageWidth(bodyEffect.frame.image);
                                        bodyEffect.frame.height = LoadedImage.getImageHeight(partImage.frame.image);
                                        bodyEffectFrames = LoadedImage.getImageHeight(bodyEffect.frame.image)
                                                / bodyEffect.frame.height;
                                    } else if (glowSequences[glowSeq][glowPos] < bodyEffectFrames) {
                                        g.drawRegion(bodyEffect.frame, 0,
                                                bodyEffect.frame.height * glowSequences[glowSeq][glowPos],
                                                bodyEffect.frame.width, bodyEffect.frame.height, transform, drawX, drawY,
                                                anchor);
                                        drawPlain = 0;
                                    }
                                }
                                break effects;
                            }
                        }
                        // The face glow reads glowSeq and glowPos, which only the body branch
                        // above advances.
                        if (part == 1 && faceFx >= 0 && (pose == 0 || pose == 1)) {
                            if (faceEffect == null || faceEffect.frame == null) {
                                faceEffect = EffectImages.load(faceFx, EffectImages.effectGroup, (short) 23000);
                            }
                            ImageData partImage;
                            if (faceEffect.frame != null && (partImage = EffectImages.load(
                                    slot.slots[frameTable[pose][tablePart][0]].imageId, EffectImages.partGroup,
                                    (short) 10000)).frame != null) {
                                if (faceEffectFrames == 0) {
                                    faceEffect.frame.width = LoadedImage.getImageWidth(faceEffect.frame.image);
                                    faceEffect.frame.height = LoadedImage.getImageHeight(partImage.frame.image);
                                    faceEffectFrames = LoadedImage.getImageHeight(faceEffect.frame.image)
                                            / faceEffect.frame.height;
                                } else if (glowSequences[glowSeq][glowPos] < faceEffectFrames) {
                                    g.drawRegion(faceEffect.frame, 0,
                                            faceEffect.frame.height * glowSequences[glowSeq][glowPos],
                                            faceEffect.frame.width, faceEffect.frame.height, transform, drawX, drawY,
                                            anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if (part == 0 && headFx >= 0 && pose <= 7) {
                            if (headEffect == null || headEffect.frame == null) {
                                headEffect = EffectImages.load(headFx, EffectImages.effectGroup, (short) 23000);
                            }
                            ImageData partImage;
                            if (headEffect.frame != null && (partImage = EffectImages.load(
                                    slot.slots[frameTable[pose][tablePart][0]].imageId, EffectImages.partGroup,
                                    (short) 10000)).frame != null) {
                                if (headEffectFrames == 0) {
                                    headEffect.frame.width = LoadedImage.getImageWidth(partImage.frame.image);
                                    headEffect.frame.height = LoadedImage.getImageHeight(partImage.frame.image);
                                    headEffectFrames = LoadedImage.getImageHeight(headEffect.frame.image)
                                            / headEffect.frame.height;
                                } else if (headEffectState > 0) {
                                    g.drawRegion(headEffect.frame, 0, headEffect.frame.height * (headEffectState - 1),
                                            headEffect.frame.width, headEffect.frame.height, transform, drawX, drawY,
                                            anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if ((part == 3 && shieldId == -1 || part == 6 && shieldId != -1) && weaponFx >= 0) {
                            if (Game.tick % 4 == 0) {
                                weaponGlowPos++;
                            }
                            if (weaponGlowPos >= glowSequences[weaponGlowSeq].length) {
                                weaponGlowPos = 0;
                                weaponGlowSeq = MathUtil.randomBelow(glowSequences.length);
                            }
                            if (pose == 0 || pose == 1) {
                                if (weaponEffect == null || weaponEffect.frame == null) {
                                    weaponEffect = EffectImages.load(weaponFx, EffectImages.effectGroup, (short) 23000);
                                }
                                if (weaponEffect.frame != null && EffectImages.load(
                                        slot.slots[frameTable[pose][tablePart][0]].imageId, EffectImages.partGroup,
                                        (short) 10000).frame != null) {
                                    if (weaponEffectFrames == 0) {
                                        weaponEffect.frame.width = LoadedImage.getImageWidth(weaponEffect.frame.image);
                                        weaponEffect.frame.height = LoadedImage.getImageHeight(weaponEffect.frame.image)
                                                / 3;
                                        weaponEffectFrames = LoadedImage.getImageHeight(weaponEffect.frame.image)
                                                / weaponEffect.frame.height;
                                    } else if (glowSequences[weaponGlowSeq][weaponGlowPos] < weaponEffectFrames) {
                                        g.drawRegion(weaponEffect.frame, 0,
                                                weaponEffect.frame.height * glowSequences[weaponGlowSeq][weaponGlowPos],
                                                weaponEffect.frame.width, weaponEffect.frame.height, transform, drawX,
                                                drawY, anchor);
                                        drawPlain = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                // Any branch that drew no effect frame draws the plain part.
                if (drawPlain != 0) {
                    Frame.drawImage(g, slot.slots[frameTable[pose][tablePart][0]].imageId, drawX, drawY, transform,
                            anchor);
                }
                // Eye overlay: a 5 × 5 cell at column eyeStyle and row blinkState, drawn only
                // while blinkState is 0 or 1. Bases 770 and 769 (the latter only at Painter.scale
                // > 1) add a 2 px strip placed by facing.
                if (!Game.lowDetail && showEyes && hasEyes(pose) && tablePart == 0 && eyeStyle >= 0 && blinkState < 2) {
                    g.drawRegion(InterfaceDrawer.eyeImage, eyeStyle * 5, blinkState * 5, 5, 5, eyeTransform,
                            drawX + eyeShift, drawY + 6 + eyeOffsetY, 0);
                    if (baseId == 770) {
                        g.drawRegion(InterfaceDrawer.eyeImage, eyeStyle * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeShift + (facing == 0 ? -3 : 6), drawY + 6 + eyeOffsetY, 0);
                    } else if (baseId == 769 && Painter.scale > 1) {
                        g.drawRegion(InterfaceDrawer.eyeImage, eyeStyle * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeShift + (facing == 0 ? -2 : 5), drawY + 6 + eyeOffsetY, 0);
                    }
                }
            }
        }
        short extraId;
        // The extra sheet is created on the first call and drawn from the next. Mirrored figures
        // subtract extraOffsetX.
        if ((extraId = getExtraEffectId()) >= 0) {
            if (extraEffect == null) {
                extraEffect = new SpriteSheet(extraId, extraFrameCount);
                return;
            }
            int extraX = x + extraOffsetX;
            if (facing == 2) {
                extraX = x - extraOffsetX;
            }
            extraEffect.drawFrame(extraFrame, extraX, y + extraOffsetY, facing, 3, g);
        }
    }

    /**
     * Poses 17, 18, 53, 58 and 59 skip the eye overlay and the hair effect.
     */
    private static boolean hasEyes(int pose) {
        if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
            return true;
        }
        return false;
    }

    /**
     * For listed bodies it returns the sheet id and also sets the sheet's offsets and frame count.
     * On ticks divisible by 5 it advances extraFrame through 0..3 unless randomBelow(6) returns 0,
     * and every call has this side effect.
     */
    private short getExtraEffectId() {
        for (int i = 0; i < extraEffectBodyIds.length; i++) {
            if (bodyId == extraEffectBodyIds[i]) {
                extraOffsetX = 3;
                extraOffsetY = -47;
                extraFrameCount = 4;
                extraMode = 0;
                if (Game.tick % 5 == 0 && MathUtil.randomBelow(6) != 0) {
                    extraFrame++;
                    if (extraFrame >= 4) {
                        extraFrame = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    /**
     * Listed hair ids map to fixed effects that override setHairEffect; other ids fall back to
     * hairEffectId.
     */
    private short getHairEffectId() {
        switch (hairId) {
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
                return hairEffectId;
        }
    }

    /**
     * Bodies 719, 748 and 756 have fixed effects; others use the id from setBodyEffect.
     */
    private short getBodyEffectId() {
        switch (bodyId) {
            case 719:
                return 301;
            case 748:
                return 300;
            case 756:
                return 302;
            default:
                return bodyEffectId;
        }
    }

    /**
     * State machine counted in calls, not ticks. After more than 400 calls in state 0, each
     * further call enters state 1 when randomBelow(60) returns 0. State 1 turns into 2 on its
     * fifth call. State 2 ends, after more than 120 calls, when randomBelow(30) returns 0. Returns
     * 303 for listed bases and -1 otherwise.
     */
    private short getHeadEffectId() {
        for (int i = 0; i < effectBaseIds.length; i++) {
            if (baseId == effectBaseIds[i]) {
                headEffectTicks++;
                if (headEffectState == 0) {
                    if (headEffectTicks > 400 && MathUtil.randomBelow(60) == 0) {
                        headEffectState = 1;
                        headEffectTicks = 0;
                    }
                } else if (headEffectState == 1) {
                    if (headEffectTicks > 4) {
                        headEffectState = 2;
                        headEffectTicks = 0;
                    }
                } else if (headEffectState != 2 || headEffectTicks > 120 && MathUtil.randomBelow(30) == 0) {
                    headEffectState = 0;
                    headEffectTicks = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Returns the cached slot for part i, or null when the part is hidden or its id is negative.
     * The weapon needs showWeapon and either backMode 1 or a shield outside noCloakIds. The hat
     * shows for hatHideMode 0, or for values other than 1 with partialBody. See backMode for the
     * shield.
     */
    private Slot getPart(int i) {
        Slot c = null;
        short s = -1;
        switch (i) {
            case 0:
                s = baseId;
                break;
            case 1:
                if (showFace) {
                    s = faceId;
                }
                break;
            case 2:
                s = bodyId;
                break;
            case 3:
                if (showWeapon && (backMode == 1 || isRegularShield())) {
                    s = weaponId;
                }
                break;
            case 4:
                if (hatHideMode != 1 && (hatHideMode == 0 || partialBody)) {
                    s = hatId;
                }
                break;
            case 5:
                s = hairId;
                break;
            case 6:
                if (isRegularShield()) {
                    if (backMode == 0) {
                        s = shieldId;
                    }
                    break;
                }
                if (showWeapon && backMode == 0) {
                    s = shieldId;
                }
                break;
            default:
                break;
        }
        if (s >= 0) {
            c = CacheManager.getOrCreate(s);
        }
        return c;
    }

    /**
     * Also true for shieldId -1, since -1 is not listed.
     */
    private boolean isRegularShield() {
        for (int i = 0; i < noCloakIds.length; i++) {
            if (shieldId == noCloakIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws part id i unmirrored at (i2, i3), using pose 0's row i1 of frameTable. Negative ids
     * draw nothing.
     */
    public static void drawPart(Painter g, int i, int i1, int i2, int i3) {
        Slot part = null;
        if (i >= 0) {
            part = CacheManager.getOrCreate((short) i);
        }
        Slot slot = part;
        if (part != null && slot.slots != null) {
            int offsetY = frameTable[0][i1][2];
            Frame.drawImage(g, slot.slots[frameTable[0][i1][0]].imageId,
                    i2 + frameTable[0][i1][1] + slot.slots[frameTable[0][i1][0]].x,
                    i3 + offsetY + slot.slots[frameTable[0][i1][0]].y, 0, 0);
        }
    }

    /**
     * Draws only head, hair and, when hatHideMode is 0, the hat, 38 px lower than i1.
     */
    public void drawPaperdoll(Painter painter, int i, int i1, int i2) {
        short hat_draw_id = -1;
        if (hatHideMode == 0) {
            hat_draw_id = hatId;
        }
        drawPaperdollParts(painter, baseId, hairId, hat_draw_id, i, i1 + 38, i2);
    }

    /**
     * partOrder maps the three ids (s base, s1 hair, s2 hat) to rows 0, 5 and 4 of pose 0. i2 is
     * the transform; any non-zero value mirrors the parts and uses anchor 24.
     */
    public static void drawPaperdollParts(Painter painter, short s, short s1, short s2, int i, int i1, int i2) {
        for (int i3 = 0; i3 < 3; i3++) {
            int i4 = partOrder[i3];
            Slot c1 = null;
            if (i3 == 0 && s >= 0) {
                c1 = CacheManager.getOrCreate(s);
            } else if (i3 == 1 && s1 >= 0) {
                c1 = CacheManager.getOrCreate(s1);
            } else if (i3 == 2 && s2 >= 0) {
                c1 = CacheManager.getOrCreate(s2);
            }
            if (c1 == null || c1.slots == null) {
                continue;
            }
            if (i2 == 0) {
                Frame.drawImage(painter, c1.slots[frameTable[0][i4][0]].imageId,
                        i + frameTable[0][i4][1] + c1.slots[frameTable[0][i4][0]].x,
                        i1 + frameTable[0][i4][2] + c1.slots[frameTable[0][i4][0]].y, i2, 0);
            } else {
                Frame.drawImage(painter, c1.slots[frameTable[0][i4][0]].imageId,
                        i - frameTable[0][i4][1] - c1.slots[frameTable[0][i4][0]].x,
                        i1 + frameTable[0][i4][2] + c1.slots[frameTable[0][i4][0]].y, i2, 24);
            }
        }
    }

    public void onIdleHook() {
    }

    /**
     * Button code 2 leads to onMenuSelect case 2. A quest button (code 0) is added only when
     * collectQuests finds any.
     */
    public final void showActionMenu() {
        ObjectList widgets;
        (widgets = new ObjectList()).add(new ActionButton(actionLabel, 2, this));
        if (collectQuests().size() > 0) {
            widgets.add(new ActionButton(GameTexts.questLabel, 0, this));
        }
        Game.choiceMenu.showForEntity(widgets, menuTitle, speciesId, kind, false, 0, false);
    }

    /**
     * Collects the quests whose id or linkedId equals speciesId.
     */
    private ObjectList collectQuests() {
        ObjectList list = new ObjectList();
        for (int i = 0; i < Player.quests.size(); i++) {
            Npc npc;
            if ((npc = (Npc) Player.quests.get(i)).id == speciesId || npc.linkedId == speciesId) {
                list.add(npc);
            }
        }
        return list;
    }

    public ActionButton createActionButton() {
        return null;
    }

    /**
     * Weapon and hat are not part of the snapshot and stay as they are. The hair goes through
     * setHair so its effect is reloaded.
     */
    public final void restoreWearing() {
        setBase(savedBaseId);
        bodyId = savedBodyId;
        faceId = savedFaceId;
        setHair(savedHairId);
        transformed = false;
        refreshAppearance();
    }

    /**
     * equipSlots: 0 weapon, 1 hat (0 means none), 3 body, 5 face. The snapshot for restoreWearing
     * is taken before applyTransform, so an active transform does not overwrite it.
     */
    public final void setWearing(short[] equipSlots) {
        weaponId = equipSlots[0];
        hatId = equipSlots[1];
        if (hatId == 0) {
            hatId = -1;
        }
        bodyId = equipSlots[3];
        faceId = equipSlots[5];
        savedBaseId = baseId;
        savedBodyId = bodyId;
        savedFaceId = faceId;
        savedHairId = hairId;
        new StringBuffer("setWearing name=").append(name).append(" ").append(weaponId).append("  ").append(hatId)
                .append("  ").append(bodyId).append("  ").append(faceId).append("  ").append(hairId).append("  ")
                .append(baseId);
        applyTransform();
        // weaponType: job 4 maps listed weapons to 0..4 and anything else to 0. Job 2 maps listed
        // weapons to 0..2 and keeps the previous value otherwise.
        if (jobId == 4) {
            switch (this.weaponId) {
                case 6:
                case 227:
                case 463:
                    this.weaponType = 0;
                    break;
                case 177:
                case 246:
                    this.weaponType = 2;
                    break;
                case 182:
                    this.weaponType = 1;
                    break;
                case 262:
                    this.weaponType = 3;
                    break;
                case 467:
                    this.weaponType = 4;
                    break;
                default:
                    this.weaponType = 0;
                    break;
            }
        } else if (this.jobId == 2) {
            switch (this.weaponId) {
                case 5:
                case 225:
                case 244:
                case 260:
                case 461:
                    this.weaponType = 0;
                    break;
                case 183:
                    this.weaponType = 1;
                    break;
                case 465:
                    this.weaponType = 2;
                    break;
                default:
                    break;
            }
        }
        refreshAppearance();
    }

    /**
     * Resets the head effect measurement, steps getHeadEffectId once, and drops the hair effect
     * image so drawLayers reloads it. The eye overlay settings depend on the base and on
     * Painter.scale. With hat 460 or an unlisted base, eyeStyle becomes -1 and no eyes are drawn.
     */
    public final void setBase(short bodyIdx) {
        baseId = bodyIdx;
        headEffectFrames = 0;
        short headFx = getHeadEffectId();
        hairEffect = null;
        if (headFx >= 0) {
            headEffect = EffectImages.load(headFx, EffectImages.effectGroup, (short) 23000);
        }
        if (hatId != 460 && (this.baseId == 0 || this.baseId == 487 || this.baseId == 488 || this.baseId == 489
                || this.baseId == 573 || this.baseId == 574 || this.baseId == 575 || this.baseId == 614
                || this.baseId == 769 || this.baseId == 770 || this.baseId == 768 || this.baseId == 731)) {
            if (Painter.scale <= 1) {
                if (this.baseId == 573) {
                    this.eyeOffsetX = 3;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.baseId == 574) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 1;
                    return;
                }
                if (this.baseId == 575) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.baseId == 731 || this.baseId == 614) {
                    this.eyeOffsetX = 2;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 2;
                    return;
                }
                if (this.baseId == 768) {
                    this.eyeOffsetX = 5;
                    this.eyeOffsetY = -2;
                    this.eyeStyle = 3;
                    return;
                }
                if (this.baseId == 769) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 4;
                    return;
                }
                if (this.baseId == 770) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                this.eyeOffsetX = 0;
                this.eyeOffsetY = 0;
                this.eyeStyle = 0;
                return;
            } else {
                if (this.baseId == 573) {
                    this.eyeOffsetX = 2;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.baseId == 574) {
                    this.eyeOffsetX = 0;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 1;
                    return;
                }
                if (this.baseId == 575) {
                    this.eyeOffsetX = 0;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.baseId == 731 || this.baseId == 614) {
                    this.eyeOffsetX = 0;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 2;
                    return;
                }
                if (this.baseId == 768) {
                    this.eyeOffsetX = 4;
                    this.eyeOffsetY = -2;
                    this.eyeStyle = 3;
                    return;
                }
                if (this.baseId == 769) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 4;
                    return;
                }
                if (this.baseId == 770) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 0;
                    return;
                }
                this.eyeOffsetX = 0;
                this.eyeOffsetY = 0;
                this.eyeStyle = 0;
                return;
            }
        } else {
            this.eyeStyle = -1;
            return;
        }
    }

    /**
     * Resets the hair effect measurement and loads the effect for the new hair, or leaves it null.
     */
    public final void setHair(short hairIdx) {
        hairEffectFrames = 0;
        hairId = hairIdx;
        short hairFx = getHairEffectId();
        hairEffect = null;
        if (hairFx >= 0) {
            hairEffect = EffectImages.load(hairFx, EffectImages.effectGroup, (short) 23000);
        }
    }

    /**
     * For kind 0 only, sets height and headOffsetY. Bodies 950/963/972 get height 72 with
     * headOffsetY unchanged, other tall bodies 62 and -6, and all others, or any figure while
     * transformed, 52 and 0. fixedHead is set for every kind; partialBody, trailType 1 and the
     * body effect image only for kind 0.
     */
    public final void refreshAppearance() {
        extraEffect = null;
        trailType = -1;
        bodyEffectFrames = 0;
        bodyEffect = null;
        int t = 0;
        for (int j = 0; j < tallBodyIds.length; j++) {
            if (bodyId == tallBodyIds[j]) {
                t = 1;
            }
        }
        fixedHead = false;
        for (int i = 0; i < fixedHeadIds.length; i++) {
            if (baseId == fixedHeadIds[i]) {
                fixedHead = true;
            }
        }
        if (kind == 0) {
            partialBody = false;
            if (!transformed) {
                if (bodyId == 950 || bodyId == 963 || bodyId == 972) {
                    height = 72;
                } else if (t != 0) {
                    headOffsetY = -6;
                    height = 62;
                    if (bodyId == 748) {
                        partialBody = true;
                    }
                    short part;
                    // Body 798 creates its extra sheet now instead of on the first draw.
                    if (bodyId == 798 && (part = getExtraEffectId()) >= 0) {
                        extraEffect = new SpriteSheet(part, extraFrameCount);
                    }
                } else {
                    headOffsetY = 0;
                    height = 52;
                }
            } else {
                headOffsetY = 0;
                height = 52;
            }
            if (bodyId == 810 || bodyId == 813) {
                trailType = 1;
            }
            short bodyFx;
            if ((bodyFx = getBodyEffectId()) != -1) {
                bodyEffect = EffectImages.load(bodyFx, EffectImages.effectGroup, (short) 23000);
            }
        }
        new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(headOffsetY).append(" hone = ")
                .append(height);
    }

    /**
     * equipSlots: 0 base, 1 body, 2 face, 3 weapon. No snapshot is taken and refreshAppearance is
     * not called here.
     */
    public final void setWearingFrom(short[] equipSlots) {
        setBase(equipSlots[0]);
        bodyId = equipSlots[1];
        faceId = equipSlots[2];
        weaponId = equipSlots[3];
    }

    /**
     * Only the first active, unexpired sprite effect applies. It replaces base, body and face,
     * removes the hair, and marks the figure transformed.
     */
    public final void applyTransform() {
        for (int i1 = 0; i1 < spriteEffects.size(); i1++) {
            SpriteEffect spriteeffect;
            if (!(spriteeffect = (SpriteEffect) spriteEffects.get(i1)).active || spriteeffect.expired) {
                continue;
            }
            setBase(spriteeffect.baseId);
            bodyId = spriteeffect.bodyId;
            faceId = spriteeffect.faceId;
            setHair((short) -1);
            transformed = true;
            refreshAppearance();
            return;
        }
    }

    /**
     * Negative entries leave a slot unchanged. A hat of -2 clears both hat and hair, and a hat of
     * 0 means none. Slot 6 is the base and slot 7 the hair, so the array needs at least 8 entries.
     * refreshAppearance is not called.
     */
    public final void updateWearing(short[] aword1) {
        if (aword1[0] >= 0) {
            weaponId = aword1[0];
        }
        if (aword1[1] == -2) {
            hatId = -1;
        } else if (aword1[1] >= 0) {
            hatId = aword1[1];
            if (hatId == 0) {
                hatId = -1;
            }
        }
        if (aword1[3] >= 0) {
            bodyId = aword1[3];
        }
        if (aword1[5] >= 0) {
            faceId = aword1[5];
        }
        if (aword1[1] == -2) {
            setHair((short) -1);
        } else if (aword1[7] >= 0) {
            setHair(aword1[7]);
        }
        if (aword1[6] >= 0) {
            setBase(aword1[6]);
        }
    }

    public void onSpawn() {
    }

    public void onHit(int i) {
    }

    public void onState(byte byte0) {
    }

    public final void setSpeed(int i, int i1) {
        walkSpeed = i;
        runSpeed = i1;
    }

    /**
     * byte0 2 snaps a figure within 100 px of a map edge onto the edge and keeps targetX at the
     * old x (posX 1950 on a 2000 px map becomes 2000, with target 1950). byte0 1 hides it for 6
     * updateState calls. byte0 3 finds the current map in TileMap.regionTable and calls onAction
     * with columns 2 and 4 and an x. That x is column 3, or, when mounts exist, the last mount's x
     * plus column 5 times 40, 20 for 7–10 mounts, or 5 for more than 10.
     */
    public final void handleEvent(byte byte0) {
        if (byte0 == 2) {
            if (posX < 100) {
                targetX = posX;
                posX = 0;
                return;
            }
            if (posX > Game.map.pixelWidth - 100) {
                targetX = posX;
                posX = Game.map.pixelWidth;
                return;
            }
        } else if (byte0 == 1) {
            hidden = true;
            hideTimer = 6;
            if (GameScene.showAllNames) {
                GameScene.addEffectTyped((short) 32, 0, posX, posY, speciesId, kind, (byte) facing, null);
                return;
            }
        } else if (byte0 == 3) {
            int i = 0;
            int i1 = -1;
            for (int ii = 0; ii < TileMap.regionTable.length; ii++) {
                if (TileMap.regionTable[ii][0] == Game.map.mapId) {
                    i = TileMap.regionTable[ii][3];
                    i1 = ii;
                    break;
                }
            }
            if (i1 == -1) {
                return;
            }
            if (GameScene.mounts.size() > 0) {
                int k = 40;
                if (GameScene.mounts.size() > 6) {
                    k = 20;
                }
                if (GameScene.mounts.size() > 10) {
                    k = 5;
                }
                if (GameScene.mounts.size() > 0) {
                    ObjectList owList = GameScene.mounts;
                    Character vp = (Vehicle) owList.get(owList.size() - 1);
                    if (i1 != -1) {
                        i = vp.posX + TileMap.regionTable[i1][5] * k;
                    }
                }
            }
            onAction((byte) TileMap.regionTable[i1][2], i, TileMap.regionTable[i1][4]);
        }
    }

    /**
     * Per-tick animation update for most figures. idleTicks counts standing updates up to 100 and
     * resets in any other state.
     */
    public final void updateState() {
        frameTick++;
        if (state != 0) {
            idleTicks = 0;
        } else if (idleTicks < 100) {
            idleTicks++;
        }
        switch (state) {
            case 0:
                updateStanding();
                break;
            case 1: {
                int[] waFrames = walkFrames;
                if (isMountedView() && mount != null) {
                    waFrames = standFrames;
                } else if (Game.tick % 3 == 0) {
                    if (Game.map.getTileType(posX, posY) == 0 && inWorld) {
                        GameScene.spawnFootprint(posX, posY, facing, stepCounter++);
                    }
                    if (auraLevel == 5) {
                        int i3 = posX;
                        int j3 = posY + 4;
                        int k3 = facing;
                        stepCounter++;
                        GameScene.spawnAuraTrail(i3, j3, k3);
                    }
                    if (stepCounter > 100) {
                        stepCounter = 0;
                    }
                }
                if (frameTick > waFrames.length - 1) {
                    frameTick = 0;
                }
                // keepWalking holds the walk state even without velocity or a path.
                if (velocityX == 0 && velocityY == 0 && movePath == null && !keepWalking) {
                    state = 0;
                    frameTick = 0;
                }
                frame = waFrames[frameTick];
                break;
            }
            case 2:
                updateScripted();
                break;
            case 3:
                resetState();
                break;
            // Knocked out: only pose 38 and the lift update; facing and the visibility resets
            // below are skipped.
            case 4:
                frame = 38;
                updateLift();
                return;
            case 5:
                frame = 60;
                break;
            default:
                break;
        }
        updateFacing();
        // Outside scripted actions, a hidden weapon or face comes back, and a hidden figure
        // reappears once hideTimer runs out.
        if (state != 2) {
            updateLift();
            if (!showWeapon) {
                showWeapon = true;
            }
            if (!showFace) {
                showFace = true;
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

    public void updateStanding() {
        if (frameTick > standFrames.length - 1) {
            frameTick = 0;
        }
        frame = standFrames[frameTick];
    }

    /**
     * flag chooses the list whose length wraps frameTick: idleFrames when standing with
     * useIdleFrames, otherwise the current state's list. Without flag, a mounted walker uses the
     * standing list. At the wrap, states 2 and 3 end and the figure stops. stateFrames needs an
     * entry for every state used.
     */
    public final void updateAnim(boolean flag) {
        frameTick++;
        if (stateFrames == null) {
            return;
        }
        int i1 = state;
        if (isMountedView() && mount != null && state == 1) {
            i1 = 0;
        }
        boolean flag1 = false;
        if (flag) {
            if (useIdleFrames && state == 0) {
                if (frameTick > idleFrames.length - 1) {
                    flag1 = true;
                }
            } else if (frameTick > stateFrames[state].length - 1) {
                flag1 = true;
            }
        } else if (frameTick > stateFrames[i1].length - 1) {
            flag1 = true;
        }
        if (flag1) {
            frameTick = 0;
            if (state == 3 || state == 2) {
                state = 0;
                velocityX = 0;
                velocityY = 0;
            }
        }
        if (state == 1 && velocityX == 0 && velocityY == 0) {
            state = 0;
            frameTick = 0;
        }
        if (actionDelay > 0) {
            actionDelay--;
        }
    }

    /**
     * The action ends when nextFrame returns -1 or after 200 updates. At each end,
     * GameScene.session cycles actionCount through 0..2.
     */
    public void updateScripted() {
        if (eventHolder != null) {
            actionTicks++;
            int i2;
            if ((i2 = eventHolder.nextFrame()) == -1 || actionTicks >= 200) {
                if (GameScene.session != null && this == GameScene.session) {
                    actionCount++;
                    if (actionCount >= 3) {
                        actionCount = 0;
                    }
                }
                eventHolder = null;
                state = 0;
                stopAction();
                actionTicks = 0;
                return;
            }
            frame = i2;
        }
    }

    /**
     * For moveDir 1 and 2, facing follows targetX. Then moveDir 0 forces facing 0 and moveDir 2
     * forces 2; moveDir 3 leaves facing alone.
     */
    public final void updateFacing() {
        if (moveDir == 1 || moveDir == 2) {
            if (targetX > posX) {
                facing = 2;
            } else if (targetX < posX) {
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

    public void resetState() {
        state = 0;
    }

    /**
     * 0 means none. A type 2 quest for this id gives 3 and stops the scan at once. Type 0 gives 1
     * and beats 2, type 1 gives 2 only from 0, and a linked quest gives 2 only from 0. Example:
     * own quests of type 1 then type 0 end at 1.
     */
    public final void updateFriendState() {
        friendState = 0;
        for (int i = 0; i < Player.quests.size(); i++) {
            Npc npc;
            if ((npc = (Npc) Player.quests.get(i)).id == speciesId) {
                if (friendState == 0) {
                    if (npc.type == 0) {
                        friendState = 1;
                    }
                    if (npc.type == 1) {
                        friendState = 2;
                    }
                    if (npc.type == 2) {
                        friendState = 3;
                    }
                } else if (friendState == 1) {
                    if (npc.type == 2) {
                        friendState = 3;
                    }
                } else if (friendState == 2) {
                    if (npc.type == 0) {
                        friendState = 1;
                    }
                    if (npc.type == 2) {
                        friendState = 3;
                    }
                }
            } else if (npc.linkedId == speciesId && friendState == 0) {
                friendState = 2;
            }
            if (friendState == 3) {
                return;
            }
        }
    }

    /**
     * Called from update and from each drawFull and drawWithFrame call, so blink speed depends on
     * the number of calls. One blink lasts 8 calls, with calls 2–5 on row 1 and the rest on row 0.
     * Then state 2 waits randomRange(50, 100) calls, or randomRange(20, 70) for job 4.
     */
    public final void updateBlink() {
        if (this == GameScene.session && Player.eyesClosed) {
            blinkState = 1;
            return;
        }
        if (blinkState < 2) {
            blinkTicks++;
            if (blinkTicks > 1 && blinkTicks < 6) {
                blinkState = 1;
            } else {
                blinkState = 0;
            }
            if (blinkTicks >= 8) {
                blinkTicks = 0;
                blinkState = 2;
                if (jobId != 4) {
                    blinkInterval = MathUtil.randomRange(50, 100);
                    return;
                }
                blinkInterval = MathUtil.randomRange(20, 70);
                return;
            }
        } else {
            blinkTicks++;
            if (blinkTicks >= blinkInterval) {
                blinkTicks = 0;
                blinkState = 0;
            }
        }
    }

    /**
     * Any existing effect of the same type is replaced. The new one is attached before it is added
     * to the list.
     */
    public void addSpriteEffect(SpriteEffect effect) {
        for (int i = 0; i < spriteEffects.size(); i++) {
            if (((SpriteEffect) spriteEffects.get(i)).type == effect.type) {
                spriteEffects.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        spriteEffects.add(effect);
    }

    /**
     * Replaces the shared static spawnOffsets, which affects every figure, with spawnTable[0] plus
     * randomOffset(2) jitter. spawnTable[0] may have at most 3 rows of at most 2 values.
     */
    public final void initSpawn() {
        statusIds = new short[]{21, 34, 38};
        spawnOffsets = new int[3][];
        spawnPhase = MathUtil.randomBelow(70);
        for (int i = 0; i < SpawnData.spawnTable[0].length; i++) {
            spawnOffsets[i] = new int[2];
            for (int j = 0; j < SpawnData.spawnTable[0][i].length; j++) {
                spawnOffsets[i][j] = SpawnData.spawnTable[0][i][j] + MathUtil.randomOffset(2);
            }
        }
    }

    /**
     * The base class returns 1, which selects the hp card in drawInfoPanel; 99 and 0/2 select the
     * other layouts.
     */
    public int getDisplayType() {
        return 1;
    }

    /**
     * An existing status with the same id is kept if its remaining time exceeds duration and
     * replaced otherwise. 10 left against 5 new keeps the old one; 10 against 10, or against 20,
     * replaces it.
     */
    public final void addStatus(short statusId, short duration) {
        for (int index = 0; index < statusEffects.size(); ) {
            StatusEffect status;
            if ((status = (StatusEffect) statusEffects.get(index)).id != statusId) {
                index++;
                continue;
            }
            if (status.getRemaining() > duration) {
                return;
            }
            statusEffects.remove(status);
            break;
        }
        TimedEffect status = new StatusEffect(this, statusId, duration);
        statusEffects.add(status);
        if (status.id == 15) {
            layoutStatusFlags();
        }
    }

    /**
     * When targetTimer is 0, the target becomes home. Within walkSpeed on both axes the figure
     * stops, except in states 2, 3 and 4; otherwise only the velocity is set.
     */
    public final void updateHome() {
        if (targetTimer == 0) {
            targetX = homeX;
            targetY = homeY;
        }
        if (posX == targetX && posY == targetY) {
            return;
        }
        if (MathUtil.abs(posX - targetX) <= walkSpeed && MathUtil.abs(posY - targetY) <= walkSpeed) {
            if (state != 2 && state != 3 && state != 4) {
                targetX = posX;
                targetY = posY;
                velocityX = 0;
                velocityY = 0;
                state = 0;
            }
            return;
        }
        moveTowardTarget();
    }

    public void onDeath() {
    }

    public void onAction(byte byte0, int i, int i1) {
    }

    /**
     * deadState 2 and 3 count as dead, every other value as alive.
     */
    public final boolean isAlive() {
        if (deadState != 2 && deadState != 3) {
            return true;
        }
        return false;
    }

    public int getSubtype() {
        return -1;
    }

    /**
     * The box width is the text width + 8, rounded up to even; the panel adds 6 and is at least
     * 74. Text 51 → 59 → 60 → 66 → 74; text 80 → 88 → 94.
     */
    public final void updateNameWidth() {
        nameBoxWidth = Fonts.panelFont.stringWidth(name) + 8;
        nameBoxWidth += nameBoxWidth % 2;
        nameWidth = nameBoxWidth + 6;
        if (nameWidth < 74) {
            nameWidth = 74;
        }
    }

    /**
     * True on map type 4, while riding, on the ride screen, or on map types 5, 8 and 12 unless
     * TileMap.mountDisabled is set.
     */
    private boolean isMountedView() {
        if (TileMap.mapType != 4 && rideState == 0 && Game.currentScreen != Game.rideScreen
                && (TileMap.mountDisabled || TileMap.mapType != 5 && TileMap.mapType != 8 && TileMap.mapType != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Packs this figure (id, kind, hp) as the only target and passes it to onBeginAction, which is
     * empty in this class.
     */
    public void sendAction(byte actionByte, short aParam, short bParam) {
        ObjectList targets = new ObjectList();
        MapObject mapobject;
        (mapobject = new MapObject(speciesId, kind)).setValues(0, hp, 0);
        targets.add(mapobject);
        ActionEvent actionevent;
        (actionevent = new ActionEvent((short) -1, aParam)).setData(actionByte, aParam, bParam);
        onBeginAction(actionevent, targets);
    }

    /**
     * Unlike findByIdAndKind, this scans from the front and also returns removed figures.
     */
    public static Character findMonster(short s) {
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Character character;
            if ((character = (Character) GameScene.entities.get(i)).kind == 10 && character.monsterId == s) {
                return character;
            }
        }
        return null;
    }

    public final void syncTeleport() {
        TeleportInfo info;
        if ((info = GameScene.findTeleport(speciesId, kind)) != null) {
            teleportX = info.x;
            teleportY = info.y;
        }
    }

    /**
     * A recorded position more than 48 px away teleports the figure with effect 56; closer
     * positions are ignored. The pending value is cleared either way.
     */
    public final void checkTeleport() {
        if (teleportX < 0 || teleportY < 0) {
            return;
        }
        if (distanceBetween(posX, posY, teleportX, teleportY) > 48) {
            GameScene.addEffectTyped((short) 56, 0, posX, posY, speciesId, kind, (byte) moveDir, this);
            targetX = teleportX;
            targetY = teleportY;
            posX = teleportX;
            posY = teleportY;
        }
        teleportX = -1;
        teleportY = -1;
    }

    public void onEvent(short s, short s1, byte byte0) {
    }

    public void onLoad() {
    }

    public void onRideTimeout() {
    }

    public void onRemove() {
    }

    public void onIconUpdate(IconDefinition icon) {
    }

    /**
     * Accepts -1 or ids of 300 and up; other ids leave the current one in place. Bodies with fixed
     * effects (see getBodyEffectId) keep those regardless.
     */
    public final void setBodyEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            bodyEffectId = effectId;
        }
        bodyEffectFrames = 0;
        short fx;
        if ((fx = this.getBodyEffectId()) != -1) {
            this.bodyEffect = EffectImages.load(fx, EffectImages.effectGroup, (short) 23000);
        }
    }

    /**
     * Same id rule as setBodyEffect; measuring restarts on the next draw.
     */
    public final void setFaceEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            faceEffectId = effectId;
        }
        faceEffectFrames = 0;
        short fx;
        if ((fx = this.faceEffectId) != -1) {
            this.faceEffect = EffectImages.load(fx, EffectImages.effectGroup, (short) 23000);
        }
    }

    /**
     * Same id rule. The weapon strip is always split into 3 rows.
     */
    public final void setWeaponEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            weaponEffectId = effectId;
        }
        weaponEffectFrames = 0;
        short fx;
        if ((fx = this.weaponEffectId) != -1) {
            this.weaponEffect = EffectImages.load(fx, EffectImages.effectGroup, (short) 23000);
        }
    }

    /**
     * Accepts any id, but listed hair ids keep their own effect.
     */
    public final void setHairEffect(short effectId) {
        hairEffectId = effectId;
        short fx = getHairEffectId();
        hairEffect = null;
        if (fx >= 0) {
            hairEffect = EffectImages.load(fx, EffectImages.effectGroup, (short) 23000);
        }
    }

    public boolean isSpecial() {
        return false;
    }

    /**
     * With two or more id 15 statuses, the first two of them are spread ±7 px. With one, it is
     * centred.
     */
    private void layoutStatusFlags() {
        if (statusEffects.size() == 0) {
            return;
        }
        ObjectList flags = new ObjectList();
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect status;
            if ((status = (StatusEffect) statusEffects.get(i)).id == 15) {
                flags.add(status);
            }
        }
        if (flags.size() >= 2) {
            ((StatusEffect) flags.get(0)).setOffsetX(-7);
            ((StatusEffect) flags.get(1)).setOffsetX(7);
            return;
        }
        if (flags.size() > 0) {
            ((StatusEffect) flags.get(0)).setOffsetX(0);
        }
    }

    /**
     * Releases the shared statics. initTables, through cinitclone, must run before figures are
     * drawn again. Shadow types 2 and 3 reload their images on demand, but shadowImage stays null
     * until it is reassigned.
     */
    public static void clears() {
        staticNames = null;
        staticCount = 0;
        shadowImage = null;
        shadowImage2 = null;
        shadowImage3 = null;
        spawnOffsets = null;
        frameTable = null;
        weaponOffsets = null;
        auraSprites = null;
        extraEffectBodyIds = null;
        effectBaseIds = null;
        noCloakIds = null;
        partOrder = null;
        tallBodyIds = null;
        fixedHeadIds = null;
    }
}
