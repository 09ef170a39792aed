/*
 * Represents a world character: it holds position and movement, combat and display stats,
 * equipment item ids, and timers, and paints a layered body from per-frame offset tables. Each
 * tick, update() moves the actor and advances timers, effects, buffs, the ridden mount and
 * particles, while updateAnimation() or advanceFrame() turns the current state into a frame index.
 * paint() draws the shadow or mount, rear particles and effects, the body parts through
 * paintParts(), then the front layers. Equipment ids arrive through setWearing, updateWearing,
 * setHead and setWing; getPartSlot turns them into ItemDefinition entries, and refreshBody
 * recomputes height and head offset from them. The static tables are built by initTables from the
 * static initializer and must exist before any painting, while clears() drops them again.
 */
package game11;

public class Actor extends InterfaceDrawer {
    public String title = "";
    public String name = "";
    public String pendingMessage = null;
    public String subtitle = "";
    public String talkLabel = "";
    public static String[] labels;
    public static int instanceCount;
    public short playerId;
    public short templateId;
    public short npcId;
    public short classId;
    public int[][] frameSequences;
    public int[] idleFrames;
    public short[] skillIds;
    public int[] skillLevels;
    public Projectile[] projectiles;
    public byte stance;
    /**
     * Equipment ids default to -1, meaning nothing worn: getPartSlot and drawEquipmentLayers only
     * look an id up in ItemDefinition when it is zero or greater, so a negative id leaves that
     * body part undrawn.
     */
    public short headId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short weaponId = -1;
    public short wingId = -1;
    public short capeId = -1;
    public short backItemId = -1;
    /**
     * Snapshot of the real outfit taken by setWearing; restoreWearing copies these back after a
     * temporary costume from a looping Effect has replaced head, body, legs and wing.
     */
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedWingId = -1;
    public int posX;
    public int posY;
    /**
     * Server-reported position stored by loadPendingPosition; -1 on either axis means nothing is
     * pending, and applyPendingPosition consumes it and resets both to -1.
     */
    private int pendingX = -1;
    private int pendingY = -1;
    public int drawOffsetX;
    public int jumpHeight;
    public int hitWidth;
    public int pivotX;
    /**
     * Mount bob amount, swung by updateMount in steps of bounceStep between about 0 and -54; paint
     * lowers the rider by bounce / 10, so at -54 the body sits 5 pixels lower.
     */
    public int bounce;
    public int bounceStep;
    public int velX;
    public int velY;
    public int radius;
    public int height;
    public int walkSpeed;
    public int runSpeed;
    public int attackPower;
    public int defense;
    public int frame;
    /**
     * Frame forced onto the body for exactly two paintParts calls before it reverts to -1; update
     * sets it to 7 on the tick hurtTimer reaches zero.
     */
    public int animOverride = -1;
    public int targetX;
    public int targetY;
    public int homeX;
    public int homeY;
    public int facing;
    public int gold;
    public int exp;
    public int trophies;
    public int killCount;
    public int deathCount;
    public int pushSpeed;
    public int wanderTimer;
    public int sleepTimer;
    /**
     * Width of the info banner in paintInfoPanel; measureName recalculates it from the name and
     * never lets it fall below 74.
     */
    private int barWidth = 60;
    public int nameWidth;
    /**
     * Counts down once per update while it is zero or more; followPath sends the actor back to
     * originX/originY on the tick it reads exactly 0, and -1 disables that return.
     */
    public int targetResetTimer = 0;
    private int idleCounter;
    public int displayNumber;
    public int buffTimer = 0;
    public int pkTimer;
    public int scoreLeft;
    public int scoreRight;
    public int shadowOffsetY = 0;
    private int strikeTimer;
    public int sightRange = 50;
    public int launchX;
    public int launchY;
    public int launchArc;
    public int launchSpeed;
    public int launchGravity;
    /**
     * Hit points shown on the bar; update drains it toward hp instead of jumping, so damage is
     * visible for a moment.
     */
    public int hp;
    public int shownHp;
    public int mp;
    public int maxHp;
    public int maxMp;
    public int level;
    public int strength;
    public int agility;
    public int vitality;
    public int spirit;
    public int rebirthLevel;
    public int critChance;
    /**
     * Level shown as an icon next to the name; paintName only draws it for values 0 to 99, and -1
     * hides it.
     */
    public int statusLevel = -1;
    /**
     * Movement state as used here: 0 stands, 1 walks, 2 plays actionEffect, 3 calls finishAttack,
     * 4 is the knock-back launch with frame 38, and 5 holds frame 60.
     */
    public int state;
    /**
     * Axis of the last step chosen by the walking code: 0 left, 1 up, 2 right, 3 down, as set by
     * moveTowardTarget and stepHorizontal/stepVertical.
     */
    public int moveDirection;
    /**
     * Facing used for drawing; 2 mirrors every part (transform 2, anchor 24, offsets subtracted)
     * and any other value draws unmirrored.
     */
    public int direction;
    public int respawnTimer;
    /**
     * Counts recent axis toggles in onDirectionInput; once it reaches 10 it jumps to 25, locking
     * further toggles until it decays below 12.
     */
    private int turnCount = 0;
    public int stunTimer;
    public int flashTimer = 0;
    public int spawnDelay;
    public int attackCooldown;
    public int hideTimer;
    public int hurtTimer;
    private int idleTicks = 0;
    public int killStreak;
    public int animCounter;
    public int chatOffset = 30;
    /**
     * When above zero it counts down in update; the actor jumps to targetX/targetY when it reaches
     * 1 and becomes visible again at 0.
     */
    private int teleportTimer = 0;
    public int safeTimer;
    /**
     * Millisecond timestamp that safeTimer is measured from; checkSafeTime clears safeTimer once
     * more than safeTimer seconds have passed since this value.
     */
    public long safeStart = 0L;
    public long lastActionTime = 0L;
    public int respawnDelay = 60;
    /**
     * Seconds countdown shown above the name; update takes one off per 1000 ms of
     * MainCanvas.lastFrameMillis, and -1 switches the countdown off.
     */
    public int pointsLeft = -1;
    public byte ownerType = 0;
    public Action currentAction;
    public Actor owner;
    public Party party;
    public static TileSheet shadowImage;
    private static TileSheet shadowImage2;
    private static TileSheet shadowImage3;
    public KeyValueTable properties = new KeyValueTable();
    public SpeechBubble speechBubble;
    public Task task = null;
    public ActionEffect actionEffect;
    private byte stepCount;
    public byte teamColor;
    public byte starCount = 0;
    public byte guildRank = -1;
    public byte headOffsetY = 0;
    public byte barStyle;
    public byte race;
    public byte actorType;
    public byte gender;
    public byte nameColor;
    public byte pkIcon = -1;
    public byte rankIcon = -1;
    public byte questStatus;
    public byte pkMode;
    public byte mode;
    public byte titleId = 0;
    public byte titleColor = 0;
    public byte inCombat;
    public byte shirtId;
    public byte dirMode;
    public byte capeMode = 0;
    public byte useOwnParts;
    public byte specialMode;
    public byte nameStyle = 0;
    public byte alertMode = 0;
    public byte weaponMode = 0;
    public byte weaponType = 0;
    public byte handOffset = 0;
    private byte eyeOffsetX;
    private byte eyeOffsetY;
    private byte eyeStyle;
    public byte auraLevel = 0;
    public byte topIcon = -1;
    public byte bottomIcon = -1;
    public byte effectType = -1;
    public long startTime;
    public long launchTime;
    private boolean horizontalFirst;
    public boolean hidden;
    public boolean showWeapon = true;
    public boolean canTrade = false;
    public boolean legsVisible = true;
    public boolean useIdleFrames = false;
    public boolean canTalk = false;
    public boolean launched = false;
    private boolean hideCape = false;
    public boolean landed = false;
    public boolean removed = false;
    public boolean active = false;
    public boolean hasTarget = false;
    public boolean selected;
    public boolean keepWalking;
    public short[] pathNodes;
    public short[] randomFrames;
    /**
     * Effect objects attached through addEffect; at most one per Effect id, since addEffect drops
     * any earlier one with the same id.
     */
    public ObjectList statusEffects = new ObjectList((byte) 0);
    public ObjectList effects = new ObjectList((byte) 0);
    /**
     * AnimationEvent buffs keyed by pathStep; addBuff keeps one per id, and updateBuffs removes
     * them once they report locked.
     */
    public ObjectList skills = new ObjectList((byte) 0);
    public ObjectList effectQueue = new ObjectList((byte) 0);
    /**
     * SteeringBehavior particles spawned by the effectType 1 body; update steps them and drops
     * finished ones, and paintParticles draws them by hitCount layer.
     */
    private ObjectList effectList = new ObjectList((byte) 0);
    public byte bubbleColor = 0;
    public int comboCount = 0;
    public int comboStep = 0;
    public long comboTime = 0L;
    public int hitTotal = 0;
    public int missTotal = 0;
    public static int[][] frameOffsets;
    public Unit clanInfo;
    public Pet pet;
    public Mount rideMount;
    /**
     * SkillEffect overlays drawn around the body; any entry of type 2 makes paintCharacter skip
     * the body parts entirely.
     */
    public ObjectList particles = new ObjectList();
    /**
     * Frame counter value and current frame for an animated clan icon, advanced only inside
     * paintClanIcon.
     */
    private int clanIconTime = 0;
    private int clanIconFrame = 0;
    /**
     * Direction handed to the mount; update only refreshes it outside states 2 and 4, so the mount
     * keeps its heading during actions and knock-back.
     */
    private int lastDirection = 0;
    public int ageTicks = 0;
    public long lastPointTime;
    private int spawnTimer = 0;
    private int jumpVelocity;
    // per frame and body part: sprite slot, x offset, y offset
    private static int[][][] offsetTable;
    /**
     * Frame lists indexed by animCounter, one entry per tick; repeats hold a frame longer, so
     * walkFrameTable shows frames 2 to 7 for three ticks each and loops every 18 ticks.
     */
    public int[] standFrames;
    public int[] walkFrameTable;
    public int[] runFrameTable;
    // per race: x/y weapon shift pairs for each frame
    private static byte[][] shadowTable;
    /**
     * Ten lazily created aura animations: indices 0 to 3 hold the back layer for aura levels 1 to
     * 4, level 5 uses indices 2 to 4, and indices 5 to 9 hold the front layer for levels 1 to 5.
     */
    private static Animation[] auraSprites;
    /**
     * Frame count of the wing effect strip; 0 means the strip has not been measured yet, and
     * paintParts measures it on the next wing draw. setWing resets it.
     */
    public int hatFrameCount;
    private int animLastTick;
    private int bodyFrameTime;
    private int bodyFrameSet;
    private int bodyFrameIndex;
    public int hatFrameTime;
    /**
     * Row and position in frameTimings for the back effect, kept apart from
     * bodyFrameSet/bodyFrameIndex so the two effects animate independently.
     */
    private int blinkIndex;
    private int blinkSet;
    /**
     * Phase of the head idle effect run by updateIdleEffect: 0 waiting, 1 and 2 showing strip rows
     * 0 and 1.
     */
    private int effectFrames;
    private int weaponFrameCount;
    private int legFrameTime;
    private Animation extraOwner;
    private CachedImage extraEffect;
    private CachedImage hatEffect;
    private CachedImage bodyEffect;
    private CachedImage legEffect;
    private CachedImage weaponEffect;
    /**
     * Five frame sequences into a three-frame effect strip, stepped once every 4 frames; when one
     * runs out, paintParts picks another at random so body, leg and back glows do not repeat in a
     * fixed loop.
     */
    private int[][] frameTimings;
    private int effectOffsetX;
    private int effectOffsetY;
    private int effectCount;
    private int effectTimer;
    private int effectFrame;
    public static short[] hatItemIds;
    /**
     * Fallback effect ids set by setWingEffect, setBodyEffect, setLegEffect and setBackEffect;
     * each starts at -1, which turns its effect off.
     */
    private short defaultWeaponId;
    private short defaultBodyId;
    private short defaultLegsId;
    private short defaultHatId;
    public static short[] idleItemIds;
    /**
     * Drawing order of the seven parts (0 head, 1 legs, 2 body, 3 weapon, 4 cape, 5 wing, 6 back
     * item): slotOrderA faces one way with the weapon over the wing and cape, while slotOrderB
     * puts the weapon and back item under the head, cape and wing.
     */
    private int[] slotOrderA;
    private int[] slotOrderB;
    public static short[] noLegsItemIds;
    /**
     * Offset rows used by drawEquipmentLayers for head, wing and cape, in that order.
     */
    private static int[] layerIndices;
    public static short[] hideHeadIds;
    public static short[] hiddenHairIds;
    /**
     * True when headId is in hiddenHairIds; paintParts then leaves the head row out of the
     * headOffsetY lift that tall bodies apply.
     */
    private boolean hideHead;
    /**
     * True while a looping Effect costume is worn; refreshBody then uses the normal height, and
     * the body effect strip is not drawn.
     */
    private boolean usingTemp;
    /**
     * actionTicks caps an action at 200 ticks in updateActionEffect; actionCycle counts finished
     * actions of the local player modulo 3.
     */
    private int actionCycle;
    private int actionTicks;
    /**
     * Blink state machine: blinkPhase 0 and 1 pick the eye row, 2 means eyes are not overdrawn,
     * blinkTicks counts within a phase, and blinkDelay is the random wait before the next blink.
     */
    private int blinkDelay;
    private int blinkPhase;
    private int blinkTicks;
    public byte handPosY;
    public byte handFrame;
    private int hpDropStep;
    /**
     * Speed and delay of the hp bar drain in update: hpDropTicks counts ticks since the drop
     * started, and hpDropStep is the amount removed per tick after the first 10.
     */
    private int hpDropTicks;
    /**
     * Home point set by resetPosition; followPath returns here when targetResetTimer reaches 0.
     */
    public int originY;
    public int originX;

    static {
        // The static tables are built when the class loads, so offsetTable and shadowTable exist
        // before any instance paints; clears() nulls them, and then initTables must run again.
        Static.regClass(139);
        cinitclone();
    }

    /**
     * Fills the shared lookup tables. offsetTable has 62 frames of 7 rows, one row per body part
     * (part 6 reuses row 3), each row being {index into the item's slots, x offset, y offset} from
     * the actor's feet. Frame 0, row 0 is {0, -5, -42}: the head uses slot 0 and sits 5 px left of
     * and 42 px above the anchor before the slot's own offsets are added.
     */
    public static void initTables() {
        instanceCount = 0;
        // Three x/y pairs shared by every actor; randomizeSpawn replaces them with jittered copies
        // of Chaser.spawnTable.
        frameOffsets = new int[][]{{5, 10}, {18, 9}, {24, 12}};
        int[][][] offsets = new int[62][][];
        offsets[0] = new int[][]{{0, -5, -42}, {0, -11, -18}, {0, -8, -30}, {0, -15, -39}, {0, -9, -44}, {0, -8, -44}, {0, -29, -57}};
        offsets[1] = new int[][]{{0, -5, -41}, {0, -11, -18}, {0, -8, -29}, {0, -15, -38}, {0, -9, -43}, {0, -8, -43}, {0, -29, -57}};
        offsets[2] = new int[][]{{0, -11, -40}, {1, -18, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}};
        offsets[3] = new int[][]{{0, -11, -41}, {2, -6, -18}, {2, -7, -30}, {2, -14, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}};
        offsets[4] = new int[][]{{0, -11, -43}, {3, -6, -22}, {3, -17, -37}, {3, -17, -45}, {0, -15, -45}, {0, -14, -45}, {0, -29, -57}};
        offsets[5] = new int[][]{{0, -11, -41}, {4, -14, -20}, {3, -17, -35}, {4, -17, -43}, {0, -15, -43}, {0, -14, -43}, {0, -29, -57}};
        offsets[6] = new int[][]{{0, -11, -42}, {5, -5, -19}, {2, -7, -31}, {2, -14, -44}, {0, -15, -44}, {0, -14, -44}, {0, -29, -57}};
        offsets[7] = new int[][]{{0, -11, -44}, {6, -9, -23}, {4, -13, -35}, {5, -17, -46}, {0, -15, -46}, {0, -14, -46}, {0, -29, -57}};
        offsets[8] = new int[][]{{1, -7, -40}, {7, -12, -17}, {5, -15, -29}, {6, -22, -47}, {0, -11, -42}, {0, -10, -42}, {0, -29, -57}};
        offsets[9] = new int[][]{{1, -7, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -11, -41}, {0, -10, -41}, {0, -29, -57}};
        offsets[10] = new int[][]{{3, -6, -39}, {7, -12, -17}, {5, -15, -28}, {6, -22, -46}, {0, -10, -41}, {0, -9, -41}, {0, -29, -57}};
        offsets[11] = new int[][]{{2, -7, -42}, {6, -9, -18}, {5, -15, -31}, {7, -22, -43}, {0, -11, -44}, {0, -10, -44}, {0, -29, -57}};
        offsets[12] = new int[][]{{1, -7, -41}, {5, -4, -16}, {5, -15, -30}, {8, -22, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[13] = new int[][]{{1, -10, -41}, {8, -17, -18}, {2, -6, -30}, {9, -18, -32}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        offsets[14] = new int[][]{{1, -10, -42}, {6, -8, -18}, {2, -6, -31}, {9, -18, -33}, {0, -14, -44}, {0, -13, -44}, {0, -29, -57}};
        offsets[15] = new int[][]{{2, -13, -39}, {9, -21, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        offsets[16] = new int[][]{{2, -13, -39}, {14, -9, -18}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        offsets[17] = new int[][]{{4, -13, -40}, {9, -21, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        offsets[18] = new int[][]{{4, -13, -40}, {14, -9, -18}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        offsets[19] = new int[][]{{1, -10, -41}, {8, -17, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        offsets[20] = new int[][]{{1, -10, -41}, {6, -8, -18}, {8, -2, -46}, {12, -9, -55}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        offsets[21] = new int[][]{{1, -10, -41}, {8, -17, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        offsets[22] = new int[][]{{1, -10, -41}, {6, -8, -18}, {9, -2, -48}, {13, -4, -56}, {0, -14, -43}, {0, -13, -43}, {0, -29, -57}};
        offsets[23] = new int[][]{{1, -12, -39}, {8, -17, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}};
        offsets[24] = new int[][]{{1, -12, -39}, {6, -8, -18}, {10, -4, -32}, {14, 4, -50}, {0, -16, -41}, {0, -15, -41}, {0, -29, -57}};
        offsets[25] = new int[][]{{2, -10, -40}, {9, -21, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        offsets[26] = new int[][]{{2, -10, -40}, {14, -9, -18}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        offsets[27] = new int[][]{{1, -5, -44}, {10, -21, -27}, {12, -9, -32}, {16, -16, -41}, {0, -9, -46}, {0, -8, -46}, {0, -29, -57}};
        offsets[28] = new int[][]{{2, -7, -44}, {11, -23, -29}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        offsets[29] = new int[][]{{2, -7, -44}, {12, -28, -25}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        offsets[30] = new int[][]{{2, -7, -44}, {13, -17, -37}, {13, -12, -32}, {17, -17, -41}, {0, -11, -46}, {0, -10, -46}, {0, -29, -57}};
        offsets[31] = new int[][]{{1, -7, -41}, {8, -17, -18}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[32] = new int[][]{{1, -7, -41}, {14, -9, -17}, {14, -16, -29}, {18, -25, -42}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[33] = new int[][]{{1, -4, -41}, {8, -17, -18}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        offsets[34] = new int[][]{{1, -4, -41}, {14, -9, -17}, {15, -11, -34}, {19, -16, -47}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        offsets[35] = new int[][]{{1, -7, -41}, {8, -17, -18}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[36] = new int[][]{{1, -7, -41}, {14, -9, -17}, {16, -19, -30}, {20, -28, -43}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[37] = new int[][]{{1, -4, -41}, {8, -17, -18}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        offsets[38] = new int[][]{{1, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        offsets[39] = new int[][]{{2, -7, -41}, {8, -17, -18}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[40] = new int[][]{{2, -7, -41}, {14, -9, -17}, {18, -13, -29}, {22, -26, -31}, {0, -11, -43}, {0, -10, -43}, {0, -29, -57}};
        offsets[41] = new int[][]{{2, -2, -41}, {9, -19, -18}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}};
        offsets[42] = new int[][]{{2, -2, -41}, {14, -8, -17}, {19, -9, -29}, {23, -19, -39}, {0, -6, -43}, {0, -5, -43}, {0, -29, -57}};
        offsets[43] = new int[][]{{1, -13, -39}, {1, -18, -17}, {10, -5, -32}, {14, 3, -50}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        offsets[44] = new int[][]{{1, -13, -40}, {2, -6, -18}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}};
        offsets[45] = new int[][]{{1, -13, -42}, {3, -6, -22}, {10, -5, -35}, {14, 3, -53}, {0, -17, -44}, {0, -16, -44}, {0, -29, -57}};
        offsets[46] = new int[][]{{1, -13, -40}, {4, -14, -19}, {10, -5, -33}, {14, 3, -51}, {0, -17, -42}, {0, -16, -42}, {0, -29, -57}};
        offsets[47] = new int[][]{{1, -13, -41}, {5, -5, -19}, {10, -5, -34}, {14, 3, -52}, {0, -17, -43}, {0, -16, -43}, {0, -29, -57}};
        offsets[48] = new int[][]{{1, -13, -44}, {6, -9, -23}, {10, -5, -37}, {14, 3, -55}, {0, -17, -46}, {0, -16, -46}, {0, -29, -57}};
        offsets[49] = new int[][]{{3, -3, -41}, {8, -17, -18}, {17, -14, -34}, {21, -19, -48}, {0, -7, -43}, {0, -6, -43}, {0, -29, -57}};
        offsets[50] = new int[][]{{3, -4, -41}, {14, -9, -17}, {17, -15, -34}, {21, -20, -48}, {0, -8, -43}, {0, -7, -43}, {0, -29, -57}};
        offsets[51] = new int[][]{{3, -4, -42}, {5, -5, -19}, {17, -15, -35}, {21, -20, -49}, {0, -8, -44}, {0, -7, -44}, {0, -29, -57}};
        offsets[52] = new int[][]{{2, -13, -39}, {1, -18, -17}, {6, -19, -28}, {10, -1, -31}, {0, -17, -41}, {0, -16, -41}, {0, -29, -57}};
        offsets[53] = new int[][]{{4, -13, -40}, {1, -18, -17}, {7, -19, -29}, {11, 5, -17}, {1, -17, -42}, {1, -16, -42}, {0, -29, -57}};
        offsets[54] = new int[][]{{2, -10, -40}, {1, -18, -17}, {11, -18, -29}, {15, 5, -17}, {0, -14, -42}, {0, -13, -42}, {0, -29, -57}};
        offsets[55] = new int[][]{{0, -17, -44}, {11, -23, -29}, {4, -19, -35}, {5, -23, -46}, {0, -21, -46}, {0, -20, -46}, {0, -29, -57}};
        offsets[56] = new int[][]{{2, -15, -44}, {12, -28, -25}, {4, -18, -34}, {5, -22, -45}, {0, -19, -46}, {0, -18, -46}, {0, -29, -57}};
        offsets[57] = new int[][]{{2, -20, -43}, {12, -28, -25}, {6, -26, -32}, {10, -8, -35}, {0, -24, -45}, {0, -23, -45}, {0, -29, -57}};
        offsets[58] = new int[][]{{4, -19, -44}, {12, -28, -25}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}};
        offsets[59] = new int[][]{{4, -19, -44}, {11, -23, -29}, {7, -25, -33}, {11, -1, -21}, {1, -23, -46}, {1, -22, -46}, {0, -29, -57}};
        offsets[60] = new int[][]{{1, -11, -40}, {14, -9, -18}, {1, -11, -31}, {1, -18, -42}, {0, -15, -42}, {0, -14, -42}, {0, -29, -57}};
        offsets[61] = new int[][]{{1, -8, -42}, {0, -11, -18}, {5, -16, -31}, {6, -23, -49}, {0, -12, -44}, {0, -11, -44}, {0, -29, -57}};
        offsetTable = offsets;
        // Weapon shifts for races 2 to 5 (row race - 2), 124 bytes giving one x/y pair per frame
        // of offsetTable; paintParts only applies them to the weapon part while headOffsetY is
        // non-zero.
        byte[][] tables = new byte[4][];
        tables[0] = new byte[]{
            0, -3, 0, -3, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5, 0, -5,
            0, -5, 0, -5, 0, -5, 3, -6, 3, -6, 0, 0, 0, 0, 0, 0, 0, 0, 0, -11,
            0, -11, -1, -9, -1, -9, -2, -8, -2, -8, 0, 0, 0, 0, 0, -5, 0, -5, 0, -5,
            0, -5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, -2, -8, -2, -8, -2, -8, -2, -8, -2, -8, -2, -8, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -5, 0, -5, 0, 0, 0, 0, 0, 0,
            0, -5, 0, -5
        };
        tables[1] = new byte[]{
            -1, -2, -1, -2, -3, -5, -2, -10, -2, -5, -2, -6, 0, -9, 0, -9, -6, -5, -6, -5,
            -6, -5, -5, -5, -5, -5, -2, -4, -2, -4, -2, -7, -2, -7, 0, 0, 0, 0, 0, -9,
            0, -9, 0, 0, 0, 0, -2, -5, -2, -5, -2, -7, -2, -7, -2, -5, -2, -5, -2, -5,
            -2, -5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, -2, -5, -2, -5, -2, -5, -2, -5, -2, -5, -2, -5, 0, 0,
            0, 0, 0, 0, -2, -7, 0, 0, -2, -7, 0, -9, 0, -9, 0, 0, 0, 0, 0, 0,
            -2, -4, -5, -5
        };
        tables[2] = new byte[]{
            0, -9, 0, -9, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -9, 0, -6, 0, -6,
            0, -6, 0, -8, 0, -7, -5, -11, -5, -11, 0, 0, 0, 0, 0, 0, 0, 0, 0, -7,
            0, -7, 0, -7, 0, -7, 0, -6, 0, -6, 0, 0, 0, 0, -2, -7, -2, -7, -2, -7,
            -2, -7, -3, -5, -3, -5, -1, -5, -1, -5, -3, -6, -3, -6, -3, -6, -3, -6, -2, -6,
            -2, -6, 0, -5, 0, -5, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, -3, -6,
            -3, -6, -3, -6, 0, 0, 0, 0, 0, 0, 0, -6, 0, -6, 0, 0, 0, 0, 0, 0,
            0, 9, 0, 6
        };
        tables[3] = new byte[]{
            2, -6, 2, -6, -4, -4, -4, -4, -1, -5, -1, -5, -4, -4, -3, -6, -4, -6, -4, -6,
            -4, -6, -4, -6, -4, -6, -3, -6, -3, -6, -4, -6, -4, -6, 0, 0, 0, 0, 0, -9,
            0, -9, 0, 0, 0, 0, 4, -2, 4, -2, 0, 0, 0, 0, -2, -6, -2, -6, -2, -6,
            -2, -6, -2, -6, -2, -6, -1, -5, -1, -5, -1, -6, -1, -6, -2, -6, -2, -6, 0, -5,
            0, -5, -1, -5, -1, -5, 4, -2, 4, -2, 4, -2, 4, -2, 4, -2, 4, -2, -2, -6,
            -2, -6, -2, -6, -4, -6, 0, 0, 0, 0, -3, -6, -3, -6, -4, -6, 0, 0, 0, 0,
            -4, -4, -4, -6
        };
        shadowTable = tables;
        // Filled lazily by paintAuraBack and paintAuraFront the first time each aura level is
        // drawn.
        auraSprites = new Animation[10];
        byte[][] emptyTables = {new byte[0], new byte[0], new byte[0]};
        // Body ids that trigger the extra animation from getSpecialEffectId, drawn above the head
        // by paintParts.
        hatItemIds = new short[]{798, 799, 801, 802};
        // Head ids that run the idle effect from updateIdleEffect.
        idleItemIds = new short[]{815};
        // Back item ids for which canShowLegs returns false, which changes whether the weapon and
        // back item are drawn.
        noLegsItemIds = new short[]{803, 804, 805, 806};
        layerIndices = new int[]{0, 5, 4};
        // Body ids that refreshBody treats as tall: head raised by 6 and height 62 instead of 52.
        hideHeadIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        // Head ids that set hideHead, keeping the head part at its normal height on a tall body.
        hiddenHairIds = new short[]{893, 889};
        new KeyValueTable();
    }

    /**
     * Runs once from the static initializer before the tables are built.
     */
    public static void cinitclone() {
        InitHelper.prepare(20);
        initTables();
    }

    /**
     * Builds the per-instance frame tables and resets all animation and effect counters, so a new
     * actor starts with unmeasured effect strips and no cached effect images.
     */
    public Actor() {
        standFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
        walkFrameTable = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        runFrameTable = new int[]{8, 8, 10, 10, 10, 10};
        int[][] frameGroups = new int[3][];
        frameGroups[0] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
            1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
            1, 1, 1, 1, 0, 0, 0, 0};
        frameGroups[1] = new int[]{0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
            29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1};
        frameGroups[2] = new int[]{0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39,
            41, 41, 41};
        hatFrameCount = 0;
        animLastTick = 0;
        bodyFrameTime = 0;
        bodyFrameSet = 0;
        bodyFrameIndex = 0;
        hatFrameTime = 0;
        blinkIndex = 0;
        blinkSet = 0;
        effectFrames = 0;
        weaponFrameCount = 0;
        legFrameTime = 0;
        extraOwner = null;
        extraEffect = null;
        hatEffect = null;
        bodyEffect = null;
        legEffect = null;
        weaponEffect = null;
        // Each entry is a row of the three-frame effect strip (0 to 2); every value appears twice
        // because the index only advances every 4 frames, giving 8 frames per strip row.
        int[][] timings = new int[5][];
        timings[0] = new int[]{0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        timings[1] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        timings[2] = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0};
        timings[3] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0};
        timings[4] = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0};
        frameTimings = timings;
        defaultWeaponId = -1;
        defaultBodyId = -1;
        defaultLegsId = -1;
        defaultHatId = -1;
        slotOrderA = new int[]{1, 2, 0, 5, 4, 3, 6};
        slotOrderB = new int[]{1, 2, 3, 6, 0, 5, 4};
        hideHead = false;
        usingTemp = false;
        actionCycle = 0;
        actionTicks = 0;
        // Starts in the waiting phase with blinkDelay 0, so the first updateBlink call starts a
        // blink at once.
        blinkPhase = 2;
        handPosY = 0;
        hpDropStep = 0;
        hpDropTicks = 0;
    }

    /**
     * Dispatches clicks from the menus opened by openMenu: action 0 lists this actor's quests as
     * buttons, action 1 applies the quest whose code is value, and actions 2 to 5 send a command
     * carrying playerId to the server.
     */
    public final void onClick(int action, int value) {
        switch (action) {
            case 0:
                {
                    ObjectList options = getMenuOptions();
                    ObjectList buttons = new ObjectList();
                    for (int i = 0; i < options.size(); i++) {
                        MenuOption option;
                        // The first quest with category 2 is applied at once and the menu closed,
                        // so the list is never shown while such a quest exists for this actor.
                        if ((option = (MenuOption) options.get(i)).category == 2) {
                            MainCanvas.menuPanel.visible = false;
                            MainCanvas.menuPanel.selection = null;
                            option.applyNextText(playerId);
                            return;
                        }
                        Button button = new Button(new StringBuffer(String.valueOf(option.name))
                                .append(option.type == 0 ? option.getTypeLabel() : "").toString(), 1, option.code, this);
                        // Quests given at this actor get an icon cell chosen by category + 1.
                        if (option.locationId == playerId) {
                            button.setIcon(InterfaceDrawer.cachedFontD, 1, option.category + 1, 3);
                        } else if (option.category == 2 && option.linkedLocationId == playerId) {
                            button.setIcon(InterfaceDrawer.cachedFontD, 1, 2, 3);
                        }
                        buttons.add(button);
                    }
                    MainCanvas.tutorialPanel.showList(buttons, 2, GameText.questLabel);
                    return;
                }
            case 1:
                {
                    MenuOption option;
                    if ((option = MenuOption.findByCode((short) value)) != null) {
                        option.applyNextText(playerId);
                        return;
                    }
                    break;
                }
            case 2:
                CommandSender.getInstance().sendShortWithLevel(playerId);
                MainCanvas.menuPanel.visible = false;
                return;
            case 3:
                CommandSender.getInstance().sendShortWithLevel(playerId);
                MainCanvas.menuPanel.visible = false;
                return;
            case 4:
                CommandSender.getInstance().sendShortWithTwo(playerId);
                return;
            case 5:
                CommandSender.getInstance().sendShortWithTwo(playerId);
                break;
            default:
                break;
        }
    }

    public void paintUnder(Painter g) {}

    public void paintOver(Painter g) {}

    /**
     * Draws the ground marker at the feet, and for the selected NPC also the name, tinted 4 for a
     * friend or 6 for an ally; the ally check runs last, so an ally who is also a friend shows
     * color 6.
     */
    public void paintTargetMarker(Painter g) {
        g.drawImage(InterfaceDrawer.targetMarker, posX, posY, 33);
        if (GameScene.targetNpc != null && this == GameScene.targetNpc) {
            byte color = nameColor;
            if (Hero2.friendList.size() > 0) {
                for (int i = 0; i < Hero2.friendList.size(); i++) {
                    if (((SocialEntry) Hero2.friendList.get(i)).name.compareTo(name) == 0) {
                        color = 4;
                        break;
                    }
                }
            }
            if (Hero2.allies.length > 0) {
                for (int i = 0; i < Hero2.allies.length; i++) {
                    if (playerId == Hero2.allies[i]) {
                        color = 6;
                    }
                }
            }
            paintName(g, color, 0);
        }
    }

    /**
     * Only draws in selection mode 0 for the current target; the arrow is shifted 2 px toward the
     * facing side and cycles through the sheet by MainCanvas.frameSlot.
     */
    public final void paintSelectionArrow(Painter g) {
        if (GameScene.selectMode == 0 && this == GameScene.targetNpc) {
            int offset = 2;
            if (direction == 2) {
                offset = -2;
            }
            InterfaceDrawer.arrowSheet.paint(MainCanvas.frameSlot % InterfaceDrawer.arrowSheet.frameCount, posX + offset, posY, 0, 3, g);
        }
    }

    public final void paintShadow(Painter g, int x) {
        paintShadowAt(g, x, posY);
    }

    /**
     * Same 2 px facing shift as the selection arrow, so shadow and arrow stay aligned under a
     * mirrored body.
     */
    public final void paintShadowAt(Painter g, int x, int y) {
        int offset = 2;
        if (direction == 2) {
            offset = -2;
        }
        g.drawImage(shadowImage, x + offset, y, 3);
    }

    /**
     * Shadow variants for monsters: 0 small, 1 large, 2 and 3 images loaded on first use and kept
     * in statics, 4 an 18 px cut of the small shadow drawn twice, mirrored, at x - 9 and x + 9 to
     * form one wider shadow. Unknown styles draw nothing.
     */
    public final void paintShadowStyled(Painter g, int x, int yOffset, int style) {
        if (style == 0) {
            g.drawImage(shadowImage, x, posY + yOffset, 3);
            return;
        }
        if (style == 1) {
            g.drawImage(InterfaceDrawer.largeShadow, x, posY + yOffset, 3);
            return;
        }
        if (style == 2) {
            if (shadowImage2 == null) {
                shadowImage2 = ImageLoader.loadImage("/shadow2.png");
            }
            g.drawImage(shadowImage2, x, posY + yOffset, 3);
            return;
        }
        if (style == 3) {
            try {
                if (shadowImage3 == null) {
                    shadowImage3 = ImageLoader.loadImage("/shadow3.png");
                }
                g.drawImage(shadowImage3, x, posY + yOffset, 3);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (style == 4) {
            g.drawRegion(shadowImage, 0, 0, 18, 10, 0, x - 9, posY + yOffset, 3);
            g.drawRegion(shadowImage, 0, 0, 18, 10, 2, x + 9, posY + yOffset, 3);
        }
    }

    public final void paintBody(Painter g, int x, int y) {
        paintCharacter(g, x, y);
    }

    /**
     * Full draw order: selection arrow, then either the mount's back and body or a ground shadow,
     * then rear particles, rear effects and buffs, the character, the mount's front layer, and
     * finally the front particles, effects and buffs. A hidden actor only gets the arrow and the
     * mount.
     */
    public final void paint(Painter g, int shadowStyle) {
        paintSelectionArrow(g);
        // The body is lifted by jumpHeight; while riding on the ground the mount's bob replaces
        // it, e.g. bounce -40 gives posY + 4.
        int bodyY = posY - jumpHeight;
        if (isRidingMode() && rideMount != null && rideMount.playerId == playerId) {
            rideMount.paintBack(g);
            if (jumpHeight == 0) {
                bodyY = posY - bounce / 10;
            }
            rideMount.paintMount(g);
        } else if (!hidden) {
            if (actorType == 1) {
                paintShadowStyled(g, posX - drawOffsetX, shadowOffsetY, shadowStyle);
            } else {
                paintShadow(g, posX - drawOffsetX);
            }
        }
        if (!hidden) {
            paintParticles(g, -1);
            paintEffectsBehind(g, posX - drawOffsetX, bodyY);
            paintBuffsBehind(g);
            paintCharacter(g, posX - drawOffsetX, bodyY);
        }
        if (isRidingMode() && rideMount != null && rideMount.playerId == playerId) {
            rideMount.paintFront(g);
        }
        if (!hidden) {
            paintParticles(g, 0);
            paintEffectsFront(g, posX - drawOffsetX, bodyY);
            paintBuffsFront(g);
        }
    }

    /**
     * Draws the same ground layer as paint (arrow, mount or shadow) without any body, effects or
     * particles.
     */
    public final void paintShadowOnly(Painter g) {
        paintSelectionArrow(g);
        if (isRidingMode() && rideMount != null && rideMount.playerId == playerId) {
            rideMount.paintBack(g);
            rideMount.paintMount(g);
        } else if (!hidden) {
            if (actorType == 1) {
                paintShadowStyled(g, posX - drawOffsetX, shadowOffsetY, 0);
            } else {
                paintShadow(g, posX - drawOffsetX);
            }
        }
        if (isRidingMode() && rideMount != null && rideMount.playerId == playerId) {
            rideMount.paintFront(g);
        }
    }

    /**
     * Effects on layer -1 go under the body; paintEffectsFront draws the others after it.
     */
    public final void paintEffectsBehind(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) effects.get(i)).layer == -1) {
                effect.paint(g, x, y);
            }
        }
    }

    public final void paintEffectsFront(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) effects.get(i)).layer != -1) {
                effect.paint(g, x, y);
            }
            // paintOver runs for every effect in the front pass, whatever its layer.
            effect.paintOver(g, x, y);
        }
    }

    /**
     * Buffs with hitCount -1 belong to the rear pass in paintBuffsBehind; every other buff is
     * drawn here, after the body.
     */
    public final void paintBuffsFront(Painter g) {
        for (int i = 0; i < skills.size(); i++) {
            AnimationEvent buff;
            if ((buff = (AnimationEvent) skills.get(i)).hitCount != -1) {
                buff.paint(g);
            }
        }
    }

    public final void paintBuffsBehind(Painter g) {
        for (int i = 0; i < skills.size(); i++) {
            AnimationEvent buff;
            if ((buff = (AnimationEvent) skills.get(i)).hitCount == -1) {
                buff.paint(g);
            }
            // Every buff's overlay is drawn in the rear pass, under the body.
            buff.paintOverlay(g);
        }
    }

    /**
     * Draws the name, icons and stars above the head. It only draws when all names are shown, for
     * the local player, for the current target, or when mode is negative (a forced draw). mode 1
     * uses a styled shadow font, and negative mode skips the friend/ally colors and the icon row.
     * A global hide check returns before anything, including icons, is drawn.
     */
    public void paintName(Painter g, byte color, int mode) {
        if (GameScene.isNameHidden((byte) 0)) {
            return;
        }
        if (GameScene.showAllNames || GameScene.localPlayer != null && this == GameScene.localPlayer
                || GameScene.targetNpc != null && this == GameScene.targetNpc || mode < 0) {
            int launchShift = 0;
            if (state == 4) {
                launchShift = 5;
            }
            // Name baseline above the head: with posY 200, no jump and height 52 it sits at 200 -
            // 52 - 18 = 130, and a launched actor (state 4) drops 5 px lower.
            int nameY = posY - jumpHeight - height - 18 + launchShift;
            String text = name;
            if (GameScene.debugNames) {
                text = new StringBuffer(String.valueOf(name)).append(" ").append(playerId).append(" f=")
                        .append(frame).toString();
            }
            if (GameScene.showTeams && actorType == 0 && mode >= 0) {
                text = new StringBuffer(String.valueOf(displayNumber)).toString();
            }
            int nameShift = 0;
            if (GameScene.showIcons || mode < 0) {
                // Bit 1 marks a clan icon and bit 2 a status icon; a value of 3 places both, 10 px
                // further out on each side of the name.
                int icons = 0;
                if (clanInfo != null && (MainCanvas.currentScreen == MainCanvas.worldScreen || MapRegion.pathMode != 4)) {
                    icons = 1;
                }
                if (statusLevel < 100 && statusLevel >= 0 && mode >= 0) {
                    icons += 2;
                }
                if (icons > 0) {
                    // Icons hug the name's edges; when the name itself is hidden they collapse
                    // onto the centre.
                    int halfWidth = GameFont.defaultFont.stringWidth(name) / 2;
                    if (!isNameVisible() && mode >= 0) {
                        halfWidth = 0;
                    }
                    if (icons == 1) {
                        nameShift = 10;
                        paintClanIcon(g, posX - halfWidth, nameY + 5);
                    } else if (icons == 2) {
                        nameShift = -10;
                        paintStatusLevel(g, posX + halfWidth, nameY + 6);
                    } else if (icons == 3) {
                        paintStatusLevel(g, posX + halfWidth + 10, nameY + 6);
                        paintClanIcon(g, posX - halfWidth - 10, nameY + 5);
                    }
                }
                if (isNameVisible() || mode < 0) {
                    // Friends and allies are recolored only for other players in normal mode, and
                    // an ally overrides a friend because its loop runs second.
                    if (mode >= 0 && !GameScene.showTeams && this != GameScene.localPlayer) {
                        if (Hero2.friendList.size() > 0) {
                            for (int i = 0; i < Hero2.friendList.size(); i++) {
                                if (((SocialEntry) Hero2.friendList.get(i)).name.compareTo(name) == 0) {
                                    color = 4;
                                    break;
                                }
                            }
                        }
                        if (Hero2.allies.length > 0) {
                            for (int i = 0; i < Hero2.allies.length; i++) {
                                if (playerId == Hero2.allies[i]) {
                                    color = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (GameScene.showTeams && actorType == 0 && mode >= 0) {
                        color = teamColor;
                    }
                    // Font choice in priority order: plain default font for team-scored arena
                    // players, styled shadow for mode 1, outline for nameStyle 1, the palette font
                    // on low graphics, otherwise a shadowed font.
                    if (GameScene.showPkScores && actorType == 0 && mode >= 0 && pkTimer <= 0 && pkIcon >= 11 && pkIcon <= 13) {
                        GameFont.defaultFont.drawString(g, text, posX + nameShift, nameY, 2);
                    } else if (mode == 1) {
                        InterfaceDrawer.drawShadowTextStyled(g, text, posX + nameShift, nameY, 2, color, 7);
                    } else if (nameStyle == 1 && mode == 0) {
                        InterfaceDrawer.drawOutlinedText(g, text, posX + nameShift, nameY, -1);
                    } else if (MainCanvas.lowGraphic) {
                        InterfaceDrawer.getFont(color).drawString(g, text, posX + nameShift, nameY, 2);
                    } else {
                        InterfaceDrawer.drawShadowTextFont(g, text, posX + nameShift, nameY, 2, color);
                    }
                    if (mode >= 0) {
                        paintStars(g, posX + nameShift, nameY + 14);
                    }
                    // Shows the pointsLeft countdown as time 15 px above the name while it is
                    // positive.
                    if (pointsLeft > 0) {
                        InterfaceDrawer.drawShadowTextFont(g, GameHud.formatTime(pointsLeft), posX + nameShift, nameY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        if (mode >= 0) {
            paintIcons(g);
        }
    }

    /**
     * Stacks up to two emote icons at (x, y): topIcon 0 loops three 15 px rows by frameSlot, and
     * values 1 to 3 pick the fixed rows 3 to 5. bottomIcon uses the second sheet and moves up by
     * the height the top icon used. Values above 3 draw nothing.
     */
    public final void paintStatusIcons(Painter g, int y, int x) {
        int shift = 0;
        if (topIcon >= 0) {
            if (topIcon == 0) {
                g.drawRegion(InterfaceDrawer.emoteSheets[0], 0, MainCanvas.frameSlot % 3 * 15, 63, 15, 0, x, y, 3);
                shift += 14;
            } else if (topIcon > 0 && topIcon <= 3) {
                g.drawRegion(InterfaceDrawer.emoteSheets[0], 0, (topIcon + 2) * 15, 63, 15, 0, x, y, 3);
                shift += 12;
            }
        }
        if (bottomIcon >= 0) {
            if (bottomIcon == 0) {
                g.drawRegion(InterfaceDrawer.emoteSheets[1], 0, MainCanvas.frameSlot % 3 * 15, 52, 15, 0, x, y - shift, 3);
                return;
            }
            if (bottomIcon > 0 && bottomIcon <= 3) {
                g.drawRegion(InterfaceDrawer.emoteSheets[1], 0, (bottomIcon + 2) * 15, 52, 15, 0, x, y - shift, 3);
            }
        }
    }

    /**
     * In path mode 11 the names of other actors show only when both sides have clan info with the
     * same id; the local player and every other path mode always show names.
     */
    private boolean isNameVisible() {
        if (MapRegion.pathMode != 11) {
            return true;
        }
        if (GameScene.localPlayer != null && GameScene.localPlayer != this) {
            if (clanInfo != null && GameScene.localPlayer.clanInfo != null) {
                if (GameScene.localPlayer.clanInfo.id == clanInfo.id) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Draws starCount stars centred 6 px apart (three stars at x - 6, x, x + 6). The blink index
     * runs 0 to 9 over 40 frames, so star i lights when it equals i, and the sheet row changes
     * every 20 frames.
     */
    private void paintStars(Painter g, int x, int y) {
        if (starCount > 0) {
            byte blink = (byte) (MainCanvas.frameCounter % 40 / 4);
            byte sheetRow = (byte) (MainCanvas.frameCounter / 20 % (InterfaceDrawer.starSheet.frameCount / 2));
            for (int i = 0; i < starCount; i++) {
                InterfaceDrawer.starSheet.paint((sheetRow << 1) + (blink == i ? 1 : 0), x - (starCount - 1) * 3 + i * 6, y, 0, 3, g);
            }
            return;
        }
    }

    /**
     * Places the rank, PK and safe icons in one row above the head. x starts at 8 and is first
     * shifted left by about half of each icon that will be drawn, then advanced by each icon's
     * full width as it is painted, so the row stays roughly centred on posX. The emote icons go
     * above whatever height this row used.
     */
    public final void paintIcons(Painter g) {
        int x = 8;
        int y = posY - height - jumpHeight - 25;
        int iconHeight = 0;
        if (MapRegion.pathMode == 11) {
            y -= 3;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            x -= 8;
        }
        if (pkIcon >= 0) {
            if (pkIcon > 10) {
                x -= 9;
            } else {
                x -= 8;
            }
        }
        if (safeTimer > 0) {
            x -= 8;
        }
        if (!GameScene.showIcons && clanInfo != null) {
            x -= 10;
            y += 10;
            paintClanIcon(g, posX + x, y);
            x += 16;
        }
        if (rankIcon >= 0 && rankIcon <= 2) {
            InterfaceDrawer.rankSheet.paint(rankIcon, posX + x, y, 0, 3, g);
            x += 16;
            iconHeight = 14;
        }
        if (pkIcon >= 0) {
            if (pkIcon > 10) {
                // The large PK sheet and the safe icon are loaded on first request; that frame
                // only loads, and drawing starts on the next one.
                if (InterfaceDrawer.pkSheetLarge == null) {
                    InterfaceDrawer.pkSheetLarge = ImageLoader.loadSheet("/interface/iconpk2.png", 16, 16);
                } else {
                    InterfaceDrawer.pkSheetLarge.paint((pkIcon - 11) * 3 + MainCanvas.frameCounter / 6 % 3, posX + x, y - 1, 0, 3,
                            g);
                }
                x += 18;
            } else {
                InterfaceDrawer.pkSheet.paint(pkIcon * 3 + MainCanvas.frameCounter / 4 % 3, posX + x, y + 1, 0, 3, g);
                x += 16;
            }
            iconHeight = 14;
        }
        if (safeTimer > 0) {
            if (InterfaceDrawer.safeIcon == null) {
                InterfaceDrawer.safeIcon = TileSheet.load("/interface/safe.png");
            } else {
                g.drawImage(InterfaceDrawer.safeIcon, posX + x, y, 3);
            }
            iconHeight = 14;
        }
        paintStatusIcons(g, y - iconHeight - 2, posX);
    }

    /**
     * Draws the clan emblem only once ClanIcons has a loaded image for it. Clan level picks a row
     * of the level sheet animated every 3 frames, role 0 or 1 adds a colored box, and a
     * multi-frame emblem is cut from vertical frames of frameSize pixels.
     */
    private void paintClanIcon(Painter g, int x, int y) {
        CachedImage icon;
        if ((icon = ClanIcons.get(clanInfo.iconId)) != null && icon.image != null) {
            if (clanInfo.level > 0) {
                InterfaceDrawer.clanLevelSheet.paintCell((clanInfo.level - 1) * InterfaceDrawer.clanLevelSheet.columns
                        + MainCanvas.frameCounter / 3 % InterfaceDrawer.clanLevelSheet.columns, x, y, 0, 3, g);
            }
            int boxColor = -1;
            if (clanInfo.role == 0) {
                boxColor = 10;
            } else if (clanInfo.role == 1) {
                boxColor = 2;
            }
            icon.touch();
            if (boxColor != -1) {
                BoxRenderer.roundBox.draw(x - 1, y, boxColor, icon.frameSize <= 15 ? 15 : icon.frameSize + 2, g, 0);
            }
            if (icon.frameCount == -1) {
                icon.countFrames();
            }
            if (icon.frameCount <= 1) {
                g.drawImage(icon.image, x, y + 1, 3);
                return;
            }
            // the last frame of an animated icon is held longer
            int delay;
            // With 4 frames the emblem changes every 3 counter ticks and rests on frame 3 for 15
            // before wrapping to 0.
            if (clanIconFrame >= icon.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }
            if (MathUtil.abs(MainCanvas.frameCounter - clanIconTime) > delay) {
                clanIconFrame++;
                if (clanIconFrame >= icon.frameCount) {
                    clanIconFrame = 0;
                }
                clanIconTime = MainCanvas.frameCounter;
            }
            g.drawRegion(icon.image, 0, clanIconFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0, x, y + 1, 3);
        }
    }

    /**
     * Level 0 shows frames 1 to 3 for three of every ten 6-tick steps and frame 0 otherwise; level
     * 1 does the same with frames 4 to 6; level 2 is frame 7, levels 3 to 9 frame 8, and anything
     * else frame 9.
     */
    private void paintStatusLevel(Painter g, int x, int y) {
        if (statusLevel == 0) {
            int sheetFrame;
            if ((sheetFrame = MainCanvas.frameCounter / 6 % 10) > 3) {
                sheetFrame = 0;
            }
            InterfaceDrawer.statusSheet.paint(sheetFrame, x, y, 0, 3, g);
            return;
        }
        if (statusLevel == 1) {
            int sheetFrame;
            if ((sheetFrame = MainCanvas.frameCounter / 6 % 10) > 2) {
                sheetFrame = 0;
            }
            InterfaceDrawer.statusSheet.paint(sheetFrame + 4, x, y, 0, 3, g);
            return;
        }
        if (statusLevel == 2) {
            InterfaceDrawer.statusSheet.paint(7, x, y, 0, 3, g);
            return;
        }
        if (statusLevel < 10) {
            InterfaceDrawer.statusSheet.paint(8, x, y, 0, 3, g);
            return;
        }
        InterfaceDrawer.statusSheet.paint(9, x, y, 0, 3, g);
    }

    /**
     * Paints the standing pose outside the world, such as in a character window: auras behind, the
     * aura glow, parts and front auras at (x, y), with no shadow, effects or mount. When animate
     * is false the first stand frame is held.
     */
    public final void paintPreview(Painter g, int x, int y, boolean animate) {
        paintAuras(g, x, y, 1);
        paintAuraBack(g, x + 1, y);
        int previewFrame = standFrames[0];
        if (animate) {
            previewFrame = standFrames[MainCanvas.frameCounter % standFrames.length];
        }
        updateBlink();
        paintParts(g, x, y, previewFrame, 0, animate);
        paintAuraFront(g, x + 1, y + 1);
        paintAuras(g, x, y, 0);
    }

    public final void paintFrame(Painter g, int x, int y, int dir, int frameIndex) {
        updateBlink();
        paintParts(g, x, y, frameIndex, dir, true);
    }

    /**
     * Per-tick logic, and its order matters: velocity moves the actor before speech, teleport,
     * effects, blink and buffs update, so bubbles follow the new position. The mount follows
     * afterwards, the hp bar drains, launch physics and periodic timers advance, and finished
     * particles and skill effects are pruned.
     */
    public void update() {
        // While in combat, onPeriod fires once every 250 ticks.
        if (inCombat != 0) {
            ageTicks++;
            if (ageTicks >= 250) {
                onPeriod();
                ageTicks = 0;
            }
        }
        // When the hurt timer runs out, frame 7 is forced for two paintParts calls.
        if (hurtTimer > 0) {
            hurtTimer--;
            if (hurtTimer == 0) {
                animOverride = 7;
            }
        }
        if (targetResetTimer >= 0) {
            targetResetTimer--;
        }
        posX += velX;
        posY += velY;
        updateSpeech(chatOffset);
        if (teleportTimer > 0) {
            teleportTimer--;
            if (teleportTimer == 1) {
                posX = targetX;
                posY = targetY;
            }
            if (teleportTimer == 0) {
                hidden = false;
            }
        }
        updateEffects();
        updateBlink();
        updateBuffs();
        // The mount is only driven when it belongs to this player; leaving combat on a tile of
        // type 0 resets the speeds to 7 and clears inCombat.
        if (isRidingMode() && rideMount != null && rideMount.playerId == playerId) {
            rideMount.updateRide();
            updateMount();
            if (state != 2 && state != 4) {
                lastDirection = direction;
            }
            if (state != 2) {
                rideMount.follow(posX, posY, bounce / 10, (byte) lastDirection);
            }
            if (inCombat != 0 && MainCanvas.worldMap.getTile(posX, posY) == 0) {
                setSpeed(7, 7);
                inCombat = 0;
            }
        }
        // the shown hp bar drains toward the real hp
        if (shownHp > this.hp) {
            // With shownHp 500 and hp 200 the step becomes max(20, 300 / 10) = 30, and after 10
            // ticks of delay the bar falls 30 per tick; any overshoot is corrected next tick by
            // snapping to hp.
            this.hpDropTicks++;
            if (this.hpDropStep <= 0) {
                this.hpDropStep = 20;
            }
            if (this.hpDropStep < (this.shownHp - this.hp) / 10) {
                this.hpDropStep = (this.shownHp - this.hp) / 10;
            }
            if (this.hpDropTicks > 10) {
                this.shownHp -= this.hpDropStep;
            }
        } else {
            this.shownHp = this.hp;
            this.hpDropStep = 0;
            this.hpDropTicks = 0;
        }
        updateLaunch();
        if (state == 1) {
            idleCounter++;
            if (idleCounter >= 20) {
                idleCounter = 0;
                if (this != GameScene.localPlayer) {
                    MathUtil.random(5);
                }
            }
        }
        // The safe-time expiry is only checked on every tenth frame counter value.
        if (MainCanvas.frameCounter % 10 == 0) {
            checkSafeTime();
        }
        for (int i = 0; i < this.effectList.size(); i++) {
            SteeringBehavior particle;
            (particle = (SteeringBehavior) this.effectList.get(i)).step();
            if (particle.finished) {
                // Removing at i and stepping i back keeps the next element from being skipped.
                this.effectList.removeAt(i);
                i--;
            }
        }
        // effectType 1 is set by refreshBody for certain bodies: standing spawns particle 161
        // every 10 to 34 ticks, walking spawns particle 160 on every even frame, and race 4 passes
        // 1 as the variant flag.
        switch (this.effectType) {
            case 1:
                if (this.state == 0) {
                    this.spawnTimer--;
                    if (this.spawnTimer < 0) {
                        this.spawnTimer = 10 + MathUtil.random(25);
                        this.effectList.add(GameScene.createParticle((short) 161, (byte) (this.race == 4 ? 1 : 0), this.posX,
                                this.posY, this.playerId, this.actorType, (byte) this.moveDirection, this));
                    }
                    break;
                }
                if (this.state == 1 && MainCanvas.frameCounter % 2 == 0) {
                    this.effectList.add(GameScene.createParticle((short) 160, (byte) (this.race == 4 ? 1 : 0), this.posX,
                            this.posY, this.playerId, this.actorType, (byte) this.moveDirection, this));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < this.particles.size(); i++) {
            SkillEffect skillEffect;
            if ((skillEffect = (SkillEffect) this.particles.get(i)) != null) {
                skillEffect.update();
                if (skillEffect.finished) {
                    this.particles.removeAt(i);
                    i--;
                }
            }
        }
        if (pointsLeft >= 0 && MainCanvas.lastFrameMillis - lastPointTime >= 1000L) {
            // Advancing by exactly 1000 rather than to the current time lets a long frame catch up
            // one second per tick without losing any.
            lastPointTime += 1000L;
            pointsLeft--;
        }
    }

    /**
     * Layer 1 draws each skill effect's back part and layer 0 its front part, both at the body
     * height.
     */
    private void paintAuras(Painter g, int x, int y, int layer) {
        for (int i = 0; i < particles.size(); i++) {
            SkillEffect skillEffect;
            if ((skillEffect = (SkillEffect) particles.get(i)) != null) {
                if (layer == 0) {
                    skillEffect.paint(g, x, y, height);
                }
                if (layer == 1) {
                    skillEffect.paintBack(g, x, y, height);
                }
            }
        }
    }

    /**
     * Only particles whose hitCount equals the requested layer are drawn; paint uses -1 behind the
     * body and 0 in front.
     */
    private void paintParticles(Painter g, int layer) {
        for (int i = 0; i < effectList.size(); i++) {
            SteeringBehavior particle;
            if ((particle = (SteeringBehavior) effectList.get(i)).hitCount == layer) {
                particle.paint(g);
            }
        }
    }

    public void checkSafeTime() {
        if (safeTimer > 0 && (MainCanvas.lastFrameMillis - safeStart) / 1000L > safeTimer) {
            safeTimer = 0;
        }
    }

    /**
     * Wandering logic for decorative actors inside the screen area: it applies velocity, walks
     * toward the target, animates, and now and then picks a new random target or, without a mount,
     * a random action. Once the actor has crossed 30 px past the screen edge in its facing
     * direction it sets removed.
     */
    public final void updateWander() {
        posX += velX;
        posY += velY;
        stepTowardTarget();
        animCounter++;
        switch (this.state) {
            case 0:
                this.updateIdleFrame();
                break;
            case 1:
                {
                    int[] frames = this.walkFrameTable;
                    // Riding actors show the stand frames while moving.
                    if (this.isRidingMode() && this.rideMount != null) {
                        frames = this.standFrames;
                    }
                    if (this.animCounter > frames.length - 1) {
                        this.animCounter = 0;
                    }
                    if (this.velX == 0 && this.velY == 0 && this.pathNodes == null) {
                        this.state = 0;
                        this.animCounter = 0;
                    }
                    this.frame = frames[this.animCounter];
                    break;
                }
            case 2:
                this.updateActionEffect();
                break;
            default:
                break;
        }
        updateFacing();
        if (velX == 0 && velY == 0 && state == 1) {
            state = 0;
            animCounter = 0;
        }
        if (rideMount != null) {
            // With a mount there is a 1 in 20 chance per idle tick to pick a point 40 to 120 px
            // away toward the side given by facing, with y clamped to 100 to 170 px above the
            // screen bottom.
            if (state == 0 && MathUtil.random(20) == 0) {
                int distanceX = MathUtil.randomBetween(40, 120);
                targetX = posX + (facing < 0 ? distanceX : -distanceX);
                targetY = posY + MathUtil.randomOffset(24, 48);
                if (targetY < GameView.screenHeight - 170) {
                    targetY = GameView.screenHeight - 170;
                }
                if (targetY > GameView.screenHeight - 100) {
                    targetY = GameView.screenHeight - 100;
                }
                state = 1;
            }
        } else if (state == 0 && MathUtil.random(40) == 0) {
            if (MathUtil.random(2) == 0) {
                Action action = new Action((short) 0, classId);
                actionEffect = new ActionEffect(action, this);
                clearMovement();
                state = 2;
            } else {
                int distanceX = MathUtil.randomBetween(40, 120);
                targetX = posX + (facing < 0 ? distanceX : -distanceX);
                targetY = posY + MathUtil.randomOffset(24, 48);
                if (targetY < GameView.screenHeight - 70) {
                    targetY = GameView.screenHeight - 70;
                }
                if (targetY > GameView.screenHeight) {
                    targetY = GameView.screenHeight;
                }
                state = 1;
            }
        }
        if (facing < 0 && posX > GameView.screenWidth + 30) {
            removed = true;
            return;
        }
        if (((facing > 0 ? 1 : 0) & (posX < -30 ? 1 : 0)) != 0) {
            removed = true;
        }
    }

    /**
     * Knock-back flight for state 4: speed grows by 2 per tick away from zero, so 12 becomes 14,
     * 16 and so on while launchX accumulates it. launchY moves by launchGravity, launchArc rises
     * 10 per tick, and after 20 ticks the actor is marked landed.
     */
    public final void updateLaunch() {
        if (state == 4 && !landed) {
            if (launchSpeed > 0) {
                launchSpeed += 2;
            } else {
                launchSpeed -= 2;
            }
            launchX += launchSpeed;
            launchY += launchGravity;
            launchArc += 10;
            launchTime += 1L;
            if (launchTime >= 20L) {
                landed = true;
                launchTime = 0L;
            }
        }
    }

    /**
     * Mount bob: a 1 in 40 chance per tick picks a new direction, and bounce reverses at 0 and
     * below -50 in steps of 4, kicking up dust at the bottom. Walking adds dust on fixed frame
     * intervals and at random.
     */
    public void updateMount() {
        if (MathUtil.random(40) == 0) {
            if (MathUtil.random(2) == 0) {
                bounceStep = 4;
            } else {
                bounceStep = -4;
            }
        }
        if (bounce > 0 && bounceStep > 0) {
            bounceStep = -4;
        } else if (bounce < -50 && bounceStep < 0) {
            bounceStep = 4;
            if (state == 1) {
                rideMount.emitDust(posX, posY, 0, (byte) (direction == 0 ? 2 : 0), 0);
            } else {
                rideMount.emitDust(posX, posY, 1, (byte) 0, 0);
            }
        }
        bounce += bounceStep;
        if (state == 1) {
            if (MainCanvas.frameCounter % 8 == 0) {
                rideMount.emitDust(posX, posY, -1, (byte) direction, 0);
            }
            if (MathUtil.random(8) == 0) {
                rideMount.emitDust(posX, posY, 0, (byte) (direction == 0 ? 2 : 0), 0);
            }
            if (MainCanvas.frameCounter % 6 == 0) {
                rideMount.emitDust(posX, posY, 2, (byte) direction, 0);
            }
        } else if (MathUtil.random(20) == 0) {
            rideMount.emitDust(posX, posY, 1, (byte) 0, 0);
        }
        if (velY != 0) {
            rideMount.onVerticalMove();
        }
    }

    /**
     * Steps every buff and removes locked ones; removing a buff with pathStep 15 respaces the
     * remaining ones through layoutBuffs.
     */
    public final void updateBuffs() {
        for (int i = 0; i < skills.size(); i++) {
            AnimationEvent buff = (AnimationEvent) skills.get(i);
            SteeringBehavior base = buff;
            buff.step();
            if (base.locked) {
                skills.remove(base);
                i--;
                if (base.pathStep == 15) {
                    layoutBuffs();
                }
            }
        }
    }

    /**
     * Expired effects are removed; a looping one also restores the saved outfit and plays effect
     * 166 through applyAction, since it carried a temporary costume.
     */
    public final void updateEffects() {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect;
            (effect = (Effect) effects.get(i)).update();
            if (effect.expired) {
                if (effect.looping) {
                    restoreWearing();
                    playEffect((byte) 3, (short) 166, (short) 0);
                }
                effects.remove(effect);
                i--;
            }
        }
    }

    /**
     * A message queued in pendingMessage is shown on the next tick. The bubble follows the head at
     * the given offset and is dropped when finished or when a monster is launched.
     */
    public final void updateSpeech(int offset) {
        if (pendingMessage != null) {
            say(pendingMessage);
            pendingMessage = null;
        }
        if (speechBubble != null) {
            speechBubble.setPosition(posX, posY - height - offset);
            if (speechBubble.isFinished() || actorType == 1 && state == 4) {
                speechBubble = null;
            }
        }
    }

    /**
     * Ballistic settle: while jumpHeight is positive the velocity falls by 2 each tick, a negative
     * height is mirrored with velocity cleared, and anything under 3 px snaps to the ground.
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
     * Halves the push each tick, so 16 moves 16 + 8 + 4 + 2 + 1 = 31 px, then sets the target to
     * the stop point so walking does not pull the actor back. A push that would leave the map is
     * not applied.
     */
    public final void applyPush() {
        if (!isGone() && pushSpeed != 0 && posX + pushSpeed > 0 && posX + pushSpeed < MainCanvas.worldMap.pixelWidth) {
            posX += pushSpeed;
            pushSpeed /= 2;
            if (pushSpeed == 0) {
                targetX = posX;
                targetY = posY;
            }
        }
    }

    /**
     * Input of 1 or -1 swaps which axis stepTowardTarget walks first and stops the actor; the
     * tenth consecutive swap raises turnCount to 25. Every other input, and every input while it
     * is 12 or more, lowers it by 1, so after a lock 14 inputs are needed before swapping works
     * again. Ignored in combat.
     */
    public final void onDirectionInput(int dir) {
        if (inCombat != 0) {
            return;
        }
        if (dir != 1 && dir != -1 || turnCount >= 12) {
            if (turnCount > 0) {
                turnCount--;
            }
        } else {
            velX = 0;
            velY = 0;
            horizontalFirst = !horizontalFirst;
            turnCount++;
            if (turnCount >= 10) {
                turnCount = 25;
                return;
            }
        }
    }

    /**
     * The vertical margin is asymmetric: half of marginY above the view and one and a half times
     * marginY below it.
     */
    public static boolean isOnScreen(int x, int y, int marginX, int marginY) {
        if (x >= Camera.current.x - marginX && x <= Camera.current.x + GameView.screenWidth + marginX
                && y >= Camera.current.y - marginY / 2
                && y <= Camera.current.y + GameView.screenHeight + marginY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Uses the actor's radius as horizontal margin, its height above the view, and 1.5 times its
     * height below it.
     */
    public static boolean isVisible(Actor actor) {
        if (actor.posX >= Camera.current.x - actor.radius
                && actor.posX <= Camera.current.x + GameView.screenWidth + actor.radius
                && actor.posY >= Camera.current.y - actor.height
                && actor.posY <= Camera.current.y + GameView.screenHeight + actor.height * 3 / 2) {
            return true;
        }
        return false;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return length(x1 - x2, y1 - y2);
    }

    /**
     * Integer length through MathUtil.sqrt; dx and dy are squared in int, so the sum must stay
     * within int range.
     */
    public static int length(int dx, int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Searches entities from the end, matching npcId for type 10 and playerId otherwise; if the
     * first match is removed, the search returns null rather than looking further.
     */
    public static Actor find(int id, byte type) {
        for (int i = GameScene.entities.size() - 1; i >= 0; i--) {
            Actor actor;
            if (i != GameScene.entities.size() && (actor = (Actor) GameScene.entities.get(i)) != null
                    && actor.actorType == type) {
                short entityId = actor.playerId;
                if (type == 10) {
                    entityId = actor.npcId;
                }
                if (entityId == id) {
                    if (actor.removed) {
                        return null;
                    }
                    return actor;
                }
            }
        }
        return null;
    }

    /**
     * Text known to CommandSender as a phrase is shown through its phrase id, anything else as
     * free text; the bubble is reused if one exists.
     */
    public final void say(String text) {
        if (speechBubble == null) {
            speechBubble = new SpeechBubble();
        }
        short phraseId;
        if ((phraseId = CommandSender.findPhraseId(text)) == -1) {
            speechBubble.setText(text, true);
        } else {
            speechBubble.setPhrase(phraseId);
        }
        speechBubble.setPosition(posX, posY - height - 30);
    }

    /**
     * Walks one axis at a time, x first, by walkSpeed. Upward steps use runSpeed when isRidingMode
     * is true, and downward steps use runSpeed in path mode 4, in combat or on the login screen.
     * Within walkSpeed on both axes it stops.
     */
    public final void moveTowardTarget() {
        if (MathUtil.abs(posX - targetX) > walkSpeed) {
            velY = 0;
            state = 1;
            if (MathUtil.abs(posX - targetX) > walkSpeed) {
                if (posX > targetX) {
                    velX = -walkSpeed;
                    moveDirection = 0;
                    return;
                }
                velX = walkSpeed;
                moveDirection = 2;
                return;
            }
            velX = targetX - posX;
            return;
        }
        if (MathUtil.abs(posY - targetY) > walkSpeed) {
            velX = 0;
            state = 1;
            if (MathUtil.abs(posY - targetY) > walkSpeed) {
                if (posY > targetY) {
                    if (isRidingMode()) {
                        velY = -runSpeed;
                    } else {
                        velY = -walkSpeed;
                    }
                    moveDirection = 1;
                    return;
                }
                if (MapRegion.pathMode != 4 && inCombat == 0 && MainCanvas.currentScreen != MainCanvas.loginScreen) {
                    velY = walkSpeed;
                } else {
                    velY = runSpeed;
                }
                moveDirection = 3;
                return;
            }
            velY = targetY - posY;
            return;
        }
        velX = 0;
        velY = 0;
    }

    /**
     * Removed actors are gone, and so are players (type 0) that are not active; other types count
     * as present until removed.
     */
    public final boolean isGone() {
        if (!removed && (actorType != 0 || active)) {
            return false;
        }
        return true;
    }

    public final void resetPosition() {
        targetX = posX;
        targetY = posY;
        originX = posX;
        originY = posY;
        velX = 0;
        velY = 0;
    }

    /**
     * Knocks the actor away from the attacker: it flies right with speed 12 when the attacker is
     * to its left or absent, otherwise left with -12, and effect 82 spawns 10 px to that side. A
     * second call while already launched changes nothing.
     */
    public void launch(Actor attacker) {
        standStill();
        if (hidden) {
            hidden = false;
        }
        if (state != 4) {
            state = 4;
        }
        if (!launched) {
            launched = true;
            landed = false;
            launchTime = 0L;
            launchX = posX;
            launchY = posY;
            launchGravity = -12;
            launchArc = 0;
            if (attacker == null || attacker.posX < posX) {
                launchSpeed = 12;
                GameScene.spawnEffect((short) 82, 0, posX + 10, posY, (byte) 2, this);
                return;
            }
            launchSpeed = -12;
            GameScene.spawnEffect((short) 82, 0, posX - 10, posY, (byte) 0, this);
        }
    }

    /**
     * Stops motion and pins the target to the current position; states 2, 3 and 4 are kept so an
     * action or flight is not cut short.
     */
    public void standStill() {
        animCounter = 0;
        velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
        if (state != 2 && state != 4 && state != 3) {
            state = 0;
        }
    }

    public final void clearMovement() {
        velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
    }

    /**
     * horizontalFirst picks which axis is walked first, and an axis within walkSpeed of the target
     * counts as done, so a 3 px gap with walkSpeed 4 ends movement.
     */
    public final void stepTowardTarget() {
        if (horizontalFirst) {
            if (MathUtil.abs(posX - targetX) >= walkSpeed) {
                stepHorizontal();
                return;
            }
            if (MathUtil.abs(posY - targetY) >= walkSpeed) {
                stepVertical();
                return;
            }
            velX = 0;
            velY = 0;
            return;
        }
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            stepVertical();
            return;
        }
        if (MathUtil.abs(posX - targetX) >= walkSpeed) {
            stepHorizontal();
            return;
        }
        velX = 0;
        velY = 0;
    }

    private void stepHorizontal() {
        velY = 0;
        state = 1;
        if (MathUtil.abs(posX - targetX) >= walkSpeed) {
            if (posX >= targetX) {
                velX = -walkSpeed;
                moveDirection = 0;
                return;
            }
            velX = walkSpeed;
            moveDirection = 2;
            return;
        }
        velX = targetX - posX;
    }

    private void stepVertical() {
        velX = 0;
        state = 1;
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            if (posY > targetY) {
                if (isRidingMode()) {
                    velY = -runSpeed;
                } else {
                    velY = -walkSpeed;
                }
                moveDirection = 1;
                return;
            }
            if (isRidingMode()) {
                velY = runSpeed;
            } else {
                velY = walkSpeed;
            }
            moveDirection = 3;
            return;
        }
        velY = targetY - posY;
    }

    public void applyAction(Action action, ObjectList targets) {}

    public void previewAction(Action action, ObjectList targets) {}

    /**
     * Clears all effects and buffs, restores the saved outfit, refills hp and mp, and plays effect
     * 83; for the local player the position is also sent to the server.
     */
    public void revive() {
        launched = false;
        statusEffects.clear();
        effects.clear();
        skills.clear();
        restoreWearing();
        state = 0;
        targetResetTimer = -1;
        mp = maxMp;
        hp = maxHp;
        GameScene.spawnEffectFor((short) 83, 0, 0, 0, playerId, actorType, (byte) moveDirection, this);
        if (this == GameScene.localPlayer) {
            CommandSender.getInstance();
            CommandSender.sendPosition((short) posX, (short) posY);
        }
    }

    /**
     * Draws the top-right target panel. The banner is taller in PK arena modes (pkIcon 11 to 13)
     * to fit the two scores. The name line is followed by a level or rebirth line, then an hp bar,
     * a zone bar for kind 99, or the region name list for kinds 0 and 2.
     */
    public void paintInfoPanel(Painter g, int x, int y) {
        int textShift = 0;
        int barMode = 3;
        int margin = 0;
        if (MainCanvas.showTaiTho) {
            margin = 5;
        }
        if (pkIcon >= 11 && pkIcon <= 13) {
            InterfaceDrawer.drawBanner(g, GameView.screenWidth - barWidth - 4 - margin, y - 1, barWidth, 45);
            GameFont.leftScoreFont.drawString(g, new StringBuffer().append(scoreLeft).toString(),
                    GameView.screenWidth - barWidth / 2 - 3 - 4 - margin, y + 32, 1);
            GameFont.rightScoreFont.drawString(g, new StringBuffer().append(scoreRight).toString(),
                    GameView.screenWidth - barWidth / 2 - 3 + 4 - margin, y + 32, 0);
            GameFont.dashFont.drawString(g, "-", GameView.screenWidth - barWidth / 2 - 3 - margin, y + 32, 2);
        } else {
            InterfaceDrawer.drawBanner(g, GameView.screenWidth - barWidth - 4 - margin, y - 1, barWidth, 36);
        }
        int barType = 102;
        if (MainCanvas.smallScreen && actorType != 2) {
            InterfaceDrawer.drawShadowTextFont(g,
                    new StringBuffer(String.valueOf(name)).append(" (").append(level).append(")").toString(),
                    x + 48, y, 1);
            y += 13;
        } else {
            String text = name;
            if (getKind() == 99) {
                text = new StringBuffer(String.valueOf(GameText.zoneLabel)).append(" ").append(MapRegion.nextStep())
                        .toString();
            }
            if (actorType != 2) {
                int color = 0;
                int levelGap;
                // A monster's name is tinted by how far its level is above the local player's: 1
                // to 2 gives 5, 3 to 4 gives 3, more gives 6. This reads GameScene.localPlayer, so
                // a local player must exist when a monster panel is painted.
                if (actorType == 1 && (levelGap = level - GameScene.localPlayer.level) > 0) {
                    if (levelGap <= 2) {
                        color = 5;
                    } else if (levelGap <= 4) {
                        color = 3;
                    } else {
                        color = 6;
                    }
                }
                barMode = 2;
                InterfaceDrawer.drawShadowTextFont(g, text, GameView.screenWidth - barWidth / 2 - 3 - margin, y + 1, 2, (byte) color);
                y += MainCanvas.lineHeight;
                // From level 100 the rebirth level is shown with an icon and the bar switches to
                // type 106.
                if (level >= 100) {
                    g.drawRegion(GameHud.tradeIconSpecial, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
                    InterfaceDrawer.drawShadowTextFont(g, new StringBuffer().append(rebirthLevel).toString(), x - 1, y - 3, 2, (byte) 1);
                    barType = 106;
                } else {
                    InterfaceDrawer.drawShadowTextFont(g, new StringBuffer(String.valueOf(GameText.levelShortLabel)).append(level).toString(),
                            x - 6, y - 3, 2);
                }
            } else {
                textShift = 14;
                InterfaceDrawer.drawShadowTextFont(g, text, GameView.screenWidth - barWidth / 2 - 3 - margin, y + 1, 2);
                y += MainCanvas.lineHeight;
            }
        }
        if (getKind() == 99) {
            g.setColor(-3426402);
            g.fillRect(x + 8 - textShift - 2, y - 1, 46, 8);
            GameHud.drawBar(g, (byte) 102, MapRegion.flagA, MapRegion.flagB, x + 8 - textShift - 1, y, 10, 6, 44, barMode,
                    false, shownHp, false, 0);
            return;
        }
        if (getKind() != 0 && getKind() != 2) {
            g.setColor(-3426402);
            g.fillRect(x + 9 - textShift - 2, y - 2, 46, 8);
            GameHud.drawBar(g, MainCanvas.lowGraphic ? (byte) 104 : (byte) barType, hp, maxHp, x + 9 - textShift - 1, y - 1,
                    10, 6, 44, barMode, false, shownHp, false, barStyle);
        } else if (MapRegion.nameList != null) {
            int lineGap = 0;
            if (MapRegion.nameList.length >= 2) {
                lineGap = 3;
            }
            for (int i = 0; i < MapRegion.nameList.length; i++) {
                InterfaceDrawer.drawTextAt(g, MapRegion.nameList[i], x + 17, y - lineGap + (MainCanvas.lineHeight - lineGap) * i, (byte) 0);
            }
            return;
        }
    }

    /**
     * Draws the body with its glow and skill overlays. The glow appears after 40 idle ticks,
     * flickers before that (idle ticks 36, 37 and 39 are on, 35 and 38 off), and is always on at
     * aura level 4 and above.
     */
    public final void paintCharacter(Painter g, int x, int y) {
        int glowing = 0;
        int shift = 1;
        if (idleTicks >= 40 || idleTicks > 34 && idleTicks % 3 != 2 || auraLevel >= 4) {
            if (direction == 2) {
                shift = -1;
            }
            glowing = 1;
        }
        if (glowing != 0) {
            paintAuraBack(g, x + shift, y);
        }
        paintAuras(g, x, y, 1);
        int hideBody;
        // A skill effect of type 2 hides the body parts while the auras are still drawn.
        if (particles.size() != 0) {
            int i = 0;
            while (true) {
                if (i >= this.particles.size()) {
                    hideBody = 0;
                    break;
                }
                SkillEffect skillEffect;
                if ((skillEffect = (SkillEffect) this.particles.get(i)) != null && skillEffect.type == 2) {
                    hideBody = 1;
                    break;
                }
                i++;
            }
        } else {
            hideBody = 0;
        }
        if (hideBody == 0) {
            paintParts(g, x, y, frame, direction, true);
        }
        if (glowing != 0) {
            paintAuraFront(g, x + shift, y + 1);
        }
        paintAuras(g, x, y, 0);
    }

    /**
     * Aura levels 1 to 4 use one sprite at index level - 1, level 5 layers the sprites at indices
     * 4, 3 and 2, each skipped 1 time in 10 for a flicker. A sprite not yet loaded is created and
     * drawn from the next frame. On a tall body the bottom 8 px strip is drawn at the feet and the
     * rest lifted by 6, so the aura stays at the feet while covering the raised head. Levels above
     * 5 would index past the array.
     */
    private void paintAuraBack(Painter g, int x, int y) {
        if (auraLevel > 0) {
            int auraFrame = MainCanvas.frameCounter / 5 % 3;
            int lift = 0;
            if (auraLevel == 5) {
                for (int k = 2; k >= 0; k--) {
                    if (auraSprites[k + 2] != null && auraSprites[k + 2].sprite != null
                            && auraSprites[k + 2].sprite.frame != null) {
                        if (MathUtil.random(10) != 2) {
                            if (headOffsetY != 0) {
                                lift = 6;
                                g.drawRegion(auraSprites[k + 2].sprite, 0,
                                        auraSprites[k + 2].frameHeight - 8 + auraFrame * auraSprites[k + 2].frameHeight,
                                        auraSprites[k + 2].frameWidth, 8, direction, x, y, 33);
                            }
                            auraSprites[k + 2].paint(auraFrame, x, y - lift, direction, 33, g);
                        }
                    } else {
                        auraSprites[k + 2] = new Animation(k + 373, 3);
                    }
                }
                return;
            }
            if (auraSprites[auraLevel - 1] == null || auraSprites[auraLevel - 1].sprite == null
                    || auraSprites[auraLevel - 1].sprite.frame == null) {
                auraSprites[auraLevel - 1] = new Animation(370 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                lift = 6;
                g.drawRegion(auraSprites[auraLevel - 1].sprite, 0,
                        auraSprites[auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[auraLevel - 1].frameHeight,
                        auraSprites[auraLevel - 1].frameWidth, 8, direction, x, y, 33);
            }
            auraSprites[auraLevel - 1].paint(auraFrame, x, y - lift, direction, 33, g);
        }
    }

    private void paintAuraFront(Painter g, int x, int y) {
        if (auraLevel > 0) {
            // The front aura for level n lives at index 4 + n and follows the same lazy creation
            // and tall-body strip as the back layer.
            int auraFrame = MainCanvas.frameSlot % 3;
            if (auraSprites[5 + auraLevel - 1] == null || auraSprites[5 + auraLevel - 1].sprite == null
                    || auraSprites[5 + auraLevel - 1].sprite.frame == null) {
                auraSprites[5 + auraLevel - 1] = new Animation(375 + auraLevel, 3);
                return;
            }
            if (headOffsetY != 0) {
                g.drawRegion(auraSprites[5 + auraLevel - 1].sprite, 0,
                        auraSprites[5 + auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[5 + auraLevel - 1].frameHeight,
                        auraSprites[5 + auraLevel - 1].frameWidth, 8, direction, x, y, 33);
            }
            auraSprites[5 + auraLevel - 1].paint(auraFrame, x, y, direction, 33, g);
        }
    }

    /**
     * Draws the seven body parts for one frame. For each part in facing order it finds the item,
     * places it by offsetTable plus the item slot's own offset, and applies race, tall-body and
     * wing adjustments. It then draws either an animated effect strip or the plain sprite, and the
     * eyes over the head. A special body animation is drawn last.
     */
    public final void paintParts(Painter g, int x, int y, int frameIndex, int dir, boolean animate) {
        // Mirroring flips the sprite, uses anchor 24, and subtracts x offsets instead of adding
        // them.
        int trans = dir == 2 ? 2 : 0;
        if (animOverride != -1) {
            frameIndex = animOverride;
            animLastTick++;
            if (animLastTick >= 2) {
                animLastTick = 0;
                animOverride = -1;
            }
        }
        // The eye cell is placed from the head's anchor: 3 + eyeOffsetX to the right, or -8 -
        // eyeOffsetX when mirrored.
        int anchor = 0;
        int eyeTrans = 0;
        int[] order;
        int eyeShift;
        if (trans == 0) {
            order = slotOrderA;
            eyeShift = 3 + eyeOffsetX;
        } else {
            order = slotOrderB;
            anchor = 24;
            eyeTrans = 2;
            eyeShift = -8 - eyeOffsetX;
        }
        for (int i = 0; i < order.length; i++) {
            int part = order[i];
            int slot = part;
            SlotPool item;
            resolved: {
                // other players may be drawn with stock parts
                if (this != GameScene.localPlayer && MainCanvas.isSimpleMode() && MainCanvas.gameState != null
                        && MainCanvas.currentScreen == MainCanvas.gameState) {
                    SlotPool found = null;
                    short itemId;
                    if (this.actorType == 1) {
                        if (this.useOwnParts != 0) {
                            item = this.getPartSlot(slot);
                            break resolved;
                        }
                        if (slot == 0) {
                            itemId = 8;
                        } else if (slot == 1) {
                            itemId = 10;
                        } else if (slot == 2) {
                            itemId = 9;
                        } else if (slot == 3) {
                            itemId = this.weaponId;
                        } else {
                            itemId = -1;
                        }
                    } else if (slot == 0) {
                        itemId = 0;
                    } else {
                        switch (this.race) {
                            case 1:
                                if (slot == 1) {
                                    itemId = 4;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 3;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 1;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                            case 2:
                                if (slot == 1) {
                                    itemId = 27;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 26;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 24;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                            case 3:
                                if (slot == 1) {
                                    itemId = 31;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 30;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 28;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                            case 4:
                                if (slot == 1) {
                                    itemId = 35;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 34;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 32;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                            case 5:
                                if (slot == 1) {
                                    itemId = 39;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 38;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 36;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                            default:
                                if (slot == 1) {
                                    itemId = 4;
                                    break;
                                }
                                if (slot == 2) {
                                    itemId = 3;
                                    break;
                                }
                                if (slot == 5) {
                                    itemId = 1;
                                    break;
                                }
                                if (slot == 3) {
                                    itemId = this.weaponId;
                                    break;
                                }
                                itemId = -1;
                                break;
                        }
                    }
                    if (itemId >= 0) {
                        found = ItemDefinition.getEntry(itemId);
                    }
                    item = found;
                } else {
                    item = this.getPartSlot(slot);
                }
            }
            SlotPool partItem = item;
            int offsetRow = part;
            // The back item uses the weapon's offset row.
            if (part == 6) {
                offsetRow = 3;
            }
            // With capeMode 0 and hideCape set, the wing row is drawn only while hurt and the cape
            // row only while not hurt; any other cape mode always passes. Parts without slot data
            // are skipped.
            if ((capeMode != 0 || !hideCape || (hurtTimer > 0 || offsetRow != 5) && (hurtTimer <= 0 || offsetRow != 4))
                    && partItem != null && partItem.slots != null) {
                // For frame 0 and the head row {0, -5, -42}, the head sits at x - 5 and y - 42
                // plus slot 0's own offsets; mirrored, at x + 5 minus the slot's x offset.
                int partY = y + offsetTable[frameIndex][offsetRow][2]
                        + partItem.slots[offsetTable[frameIndex][offsetRow][0]].offsetY;
                int partX;
                if (trans == 0) {
                    partX = x + offsetTable[frameIndex][offsetRow][1]
                            + partItem.slots[offsetTable[frameIndex][offsetRow][0]].offsetX;
                } else {
                    partX = x - offsetTable[frameIndex][offsetRow][1]
                            - partItem.slots[offsetTable[frameIndex][offsetRow][0]].offsetX;
                }
                // On tall bodies the weapon of races 2 to 5 gets that race's per-frame shift from
                // shadowTable.
                if (part == 3 && headOffsetY != 0 && race != 1 && race != 0) {
                    if (trans == 0) {
                        partX += shadowTable[race - 2][frameIndex << 1];
                    } else {
                        partX -= shadowTable[race - 2][frameIndex << 1];
                    }
                    partY += shadowTable[race - 2][(frameIndex << 1) + 1];
                }
                // The head, cape and wing rows follow the tall-body lift, except the head when
                // hideHead is set.
                if ((offsetRow == 0 || offsetRow == 5 || offsetRow == 4) && (offsetRow != 0 || !hideHead)) {
                    partY += headOffsetY;
                }
                // For these three bodies the wing is raised 20 px and pulled 5 px back.
                if (offsetRow == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972)) {
                    partY -= 20;
                    if (trans == 0) {
                        partX -= 5;
                    } else {
                        partX += 5;
                    }
                }
                short wingEffectId = getWeaponEffectId();
                short bodyEffectId = getBodyEffectId();
                short legEffectId = defaultLegsId;
                short backEffectId = defaultHatId;
                short headEffectId = updateIdleEffect();
                int drawPlain = 1;
                drawn: {
                    // Wing strip: the first pass only measures the frame size from the part sprite
                    // and counts strip frames, and draws the plain sprite. After that, in each
                    // cycle of hatFrameCount + 1 frameSlot values the strip is shown for
                    // hatFrameCount of them and the plain wing for the last; with 4 strip frames,
                    // values 0 to 3 use the strip and 4 the plain sprite.
                    if (part == 5 && wingEffectId >= 0 && isShownPart(frameIndex)) {
                        if (extraEffect == null || extraEffect.image == null) {
                            extraEffect = ImageCache.get(wingEffectId, ImageCache.effectGroup, (short) 23000);
                        }
                        CachedImage partImage;
                        if (extraEffect.image != null && (partImage = ImageCache.get(partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex,
                                ImageCache.spriteGroup, (short) 10000)).image != null) {
                            if (hatFrameCount == 0) {
                                extraEffect.image.width = TileSheet.tileColumns(partImage.image.frame);
                                extraEffect.image.height = TileSheet.tileRows(partImage.image.frame);
                                hatFrameCount = TileSheet.tileRows(extraEffect.image.frame) / extraEffect.image.height;
                            } else if (MainCanvas.frameSlot % (hatFrameCount + 1) < hatFrameCount) {
                                g.drawRegion(extraEffect.image, 0,
                                        extraEffect.image.height * (MainCanvas.frameSlot % (hatFrameCount + 1)),
                                        extraEffect.image.width, extraEffect.image.height, trans, partX, partY, anchor);
                                drawPlain = 0;
                            }
                        }
                    } else {
                        // Body strip: bodyFrameIndex advances every 4 frames through one
                        // frameTimings row, and a new random row is chosen when one ends. It is
                        // only drawn on standing frames 0 and 1 and not while a costume is worn;
                        // the first pass measures the strip.
                        if (part == 2 && bodyEffectId >= 0) {
                            int frameNow = frameIndex;
                            if (MainCanvas.frameCounter % 4 == 0) {
                                this.bodyFrameIndex++;
                            }
                            if (this.bodyFrameIndex >= this.frameTimings[this.bodyFrameSet].length) {
                                this.bodyFrameIndex = 0;
                                this.bodyFrameSet = MathUtil.random(this.frameTimings.length);
                            }
                            if ((frameNow != 0 && frameNow != 1 ? 0 : 1) != 0 && !usingTemp) {
                                if (bodyEffect == null || bodyEffect.image == null) {
                                    bodyEffect = ImageCache.get(bodyEffectId, ImageCache.effectGroup, (short) 23000);
                                }
                                CachedImage partImage;
                                if (bodyEffect.image != null
                                        && (partImage = ImageCache.get(partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex,
                                        ImageCache.spriteGroup, (short) 10000)).image != null) {
                                    if (bodyFrameTime == 0) {
                                        bodyEffect.image.width = TileSheet.tileColumns(bodyEffect.image.frame);
                                        bodyEffect.image.height = TileSheet.tileRows(partImage.image.frame);
                                        bodyFrameTime = TileSheet.tileRows(bodyEffect.image.frame) / bodyEffect.image.height;
                                    } else if (frameTimings[bodyFrameSet][bodyFrameIndex] < bodyFrameTime) {
                                        g.drawRegion(bodyEffect.image, 0,
                                                bodyEffect.image.height * frameTimings[bodyFrameSet][bodyFrameIndex],
                                                bodyEffect.image.width, bodyEffect.image.height, trans, partX, partY, anchor);
                                        drawPlain = 0;
                                    }
                                }
                                break drawn;
                            }
                        }
                        // Leg strip on standing frames, driven by the same timing row as the body
                        // so the two glow together.
                        if (part == 1 && legEffectId >= 0 && (frameIndex != 0 && frameIndex != 1 ? 0 : 1) != 0) {
                            if (legEffect == null || legEffect.image == null) {
                                legEffect = ImageCache.get(legEffectId, ImageCache.effectGroup, (short) 23000);
                            }
                            CachedImage partImage;
                            if (legEffect.image != null
                                    && (partImage = ImageCache.get(partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex, ImageCache.spriteGroup,
                                    (short) 10000)).image != null) {
                                if (weaponFrameCount == 0) {
                                    legEffect.image.width = TileSheet.tileColumns(legEffect.image.frame);
                                    legEffect.image.height = TileSheet.tileRows(partImage.image.frame);
                                    weaponFrameCount = TileSheet.tileRows(legEffect.image.frame) / legEffect.image.height;
                                } else if (frameTimings[bodyFrameSet][bodyFrameIndex] < weaponFrameCount) {
                                    g.drawRegion(legEffect.image, 0,
                                            legEffect.image.height * frameTimings[bodyFrameSet][bodyFrameIndex],
                                            legEffect.image.width, legEffect.image.height, trans, partX, partY, anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if (part == 0 && headEffectId >= 0 && (frameIndex <= 7 ? 1 : 0) != 0) {
                            if (hatEffect == null || hatEffect.image == null) {
                                hatEffect = ImageCache.get(headEffectId, ImageCache.effectGroup, (short) 23000);
                            }
                            CachedImage partImage;
                            if (hatEffect.image != null
                                    && (partImage = ImageCache.get(partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex, ImageCache.spriteGroup,
                                    (short) 10000)).image != null) {
                                if (hatFrameTime == 0) {
                                    hatEffect.image.width = TileSheet.tileColumns(partImage.image.frame);
                                    hatEffect.image.height = TileSheet.tileRows(partImage.image.frame);
                                    hatFrameTime = TileSheet.tileRows(hatEffect.image.frame) / hatEffect.image.height;
                                } else if (effectFrames > 0) {
                                    g.drawRegion(hatEffect.image, 0, hatEffect.image.height * (effectFrames - 1),
                                            hatEffect.image.width, hatEffect.image.height, trans, partX, partY, anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if ((part == 3 && backItemId == -1 || part == 6 && backItemId != -1) && backEffectId >= 0) {
                            int frameNow = frameIndex;
                            if (MainCanvas.frameCounter % 4 == 0) {
                                this.blinkIndex++;
                            }
                            if (this.blinkIndex >= this.frameTimings[this.blinkSet].length) {
                                this.blinkIndex = 0;
                                this.blinkSet = MathUtil.random(this.frameTimings.length);
                            }
                            if ((frameNow != 0 && frameNow != 1 ? 0 : 1) != 0) {
                                if (weaponEffect == null || weaponEffect.image == null) {
                                    weaponEffect = ImageCache.get(backEffectId, ImageCache.effectGroup, (short) 23000);
                                }
                                if (weaponEffect.image != null && ImageCache.get(partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex,
                                        ImageCache.spriteGroup, (short) 10000).image != null) {
                                    if (legFrameTime == 0) {
                                        weaponEffect.image.width = TileSheet.tileColumns(weaponEffect.image.frame);
                                        weaponEffect.image.height = TileSheet.tileRows(weaponEffect.image.frame) / 3;
                                        legFrameTime = TileSheet.tileRows(weaponEffect.image.frame) / weaponEffect.image.height;
                                    } else if (frameTimings[blinkSet][blinkIndex] < legFrameTime) {
                                        g.drawRegion(weaponEffect.image, 0,
                                                weaponEffect.image.height * frameTimings[blinkSet][blinkIndex],
                                                weaponEffect.image.width, weaponEffect.image.height, trans, partX, partY, anchor);
                                        drawPlain = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                if (drawPlain != 0) {
                    FrameData.draw(g, partItem.slots[offsetTable[frameIndex][offsetRow][0]].spriteIndex, partX, partY, trans, anchor);
                }
                // eyes are drawn over the head part
                if (!MainCanvas.lowGraphic && animate && isShownPart(frameIndex) && offsetRow == 0 && eyeStyle >= 0 && blinkPhase < 2) {
                    g.drawRegion(InterfaceDrawer.settingsIcon, eyeStyle * 5, blinkPhase * 5, 5, 5, eyeTrans, partX + eyeShift, partY + 6 + eyeOffsetY, 0);
                    if (headId == 770) {
                        g.drawRegion(InterfaceDrawer.settingsIcon, eyeStyle * 5 + 2, blinkPhase * 5, 2, 5, eyeTrans,
                                partX + eyeShift + (direction == 0 ? -3 : 6), partY + 6 + eyeOffsetY, 0);
                    } else if (headId == 769 && Painter.scale > 1) {
                        g.drawRegion(InterfaceDrawer.settingsIcon, eyeStyle * 5 + 2, blinkPhase * 5, 2, 5, eyeTrans,
                                partX + eyeShift + (direction == 0 ? -2 : 5), partY + 6 + eyeOffsetY, 0);
                    }
                }
            }
        }
        short specialId;
        // The special animation is created on the first call and drawn from the next one, mirrored
        // around x by effectOffsetX.
        if ((specialId = getSpecialEffectId()) >= 0) {
            if (extraOwner == null) {
                extraOwner = new Animation(specialId, effectCount);
                return;
            }
            int effectX = x + effectOffsetX;
            if (direction == 2) {
                effectX = x - effectOffsetX;
            }
            extraOwner.paint(effectFrame, effectX, y + effectOffsetY, direction, 3, g);
        }
    }

    /**
     * Frames 17, 18, 53, 58 and 59 get neither the wing strip nor the eye overlay.
     */
    private static boolean isShownPart(int frameIndex) {
        if (frameIndex != 17 && frameIndex != 18 && frameIndex != 53 && frameIndex != 58 && frameIndex != 59) {
            return true;
        }
        return false;
    }

    /**
     * Besides returning the animation id for bodies in hatItemIds, it advances the shared
     * effectFrame (0 to 3) on every fifth frame counter value with a 5 in 6 chance, so each call
     * site also steps the animation.
     */
    private short getSpecialEffectId() {
        for (int i = 0; i < hatItemIds.length; i++) {
            if (bodyId == hatItemIds[i]) {
                effectOffsetX = 3;
                effectOffsetY = -47;
                effectCount = 4;
                effectTimer = 0;
                if (MainCanvas.frameCounter % 5 == 0 && MathUtil.random(6) != 0) {
                    effectFrame++;
                    if (effectFrame >= 4) {
                        effectFrame = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    /**
     * Known wings map to fixed effect ids; any other wing falls back to defaultWeaponId, which is
     * -1 (no effect) unless setWingEffect changed it.
     */
    private short getWeaponEffectId() {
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
                return defaultWeaponId;
        }
    }

    private short getBodyEffectId() {
        switch (bodyId) {
            case 719:
                return 301;
            case 748:
                return 300;
            case 756:
                return 302;
            default:
                return defaultBodyId;
        }
    }

    /**
     * Runs the head idle state machine and returns its strip id for heads in idleItemIds, or -1.
     * It counts calls, not time: after more than 400 calls a 1 in 60 chance starts phase 1, phase
     * 1 lasts 5 calls, and phase 2 ends with a 1 in 30 chance once 120 calls have passed.
     */
    private short updateIdleEffect() {
        for (int i = 0; i < idleItemIds.length; i++) {
            if (headId == idleItemIds[i]) {
                strikeTimer++;
                if (effectFrames == 0) {
                    if (strikeTimer > 400 && MathUtil.random(60) == 0) {
                        effectFrames = 1;
                        strikeTimer = 0;
                    }
                } else if (effectFrames == 1) {
                    if (strikeTimer > 4) {
                        effectFrames = 2;
                        strikeTimer = 0;
                    }
                } else if (effectFrames != 2 || strikeTimer > 120 && MathUtil.random(30) == 0) {
                    effectFrames = 0;
                    strikeTimer = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Maps a part index to the item to draw. Legs need legsVisible, and the weapon needs
     * showWeapon plus weaponMode 1 or a back item that allows it. The cape is shown for capeMode
     * 0, never for 1, and for other modes only with hideCape. The back item needs weaponMode 0 and
     * either an allowing back item or showWeapon.
     */
    private SlotPool getPartSlot(int part) {
        SlotPool item = null;
        short itemId = -1;
        switch (part) {
            case 0:
                itemId = headId;
                break;
            case 1:
                if (legsVisible) {
                    itemId = legId;
                }
                break;
            case 2:
                itemId = bodyId;
                break;
            case 3:
                if (showWeapon && (weaponMode == 1 || canShowLegs())) {
                    itemId = weaponId;
                }
                break;
            case 4:
                if (capeMode != 1 && (capeMode == 0 || hideCape)) {
                    itemId = capeId;
                }
                break;
            case 5:
                itemId = wingId;
                break;
            case 6:
                if (canShowLegs()) {
                    if (weaponMode == 0) {
                        itemId = backItemId;
                    }
                    break;
                }
                if (showWeapon && weaponMode == 0) {
                    itemId = backItemId;
                }
                break;
            default:
                break;
        }
        if (itemId >= 0) {
            item = ItemDefinition.getEntry(itemId);
        }
        return item;
    }

    /**
     * False when the worn back item is in noLegsItemIds, which hides the weapon unless weaponMode
     * is 1.
     */
    private boolean canShowLegs() {
        for (int i = 0; i < noLegsItemIds.length; i++) {
            if (backItemId == noLegsItemIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one item with frame 0's offsets for the given row, unmirrored, as used for single
     * equipment previews.
     */
    public static void drawStaticPart(Painter g, int itemId, int row, int x, int y) {
        SlotPool item = null;
        if (itemId >= 0) {
            item = ItemDefinition.getEntry((short) itemId);
        }
        SlotPool part = item;
        if (item != null && part.slots != null) {
            int offsetY = offsetTable[0][row][2];
            FrameData.draw(g, part.slots[offsetTable[0][row][0]].spriteIndex,
                    x + offsetTable[0][row][1] + part.slots[offsetTable[0][row][0]].offsetX,
                    y + offsetY + part.slots[offsetTable[0][row][0]].offsetY, 0, 0);
        }
    }

    /**
     * The portrait shows head, wing and cape (cape only in capeMode 0), shifted 38 px down so the
     * head fits the frame.
     */
    public void paintPortrait(Painter g, int x, int y, int dir) {
        short cape = -1;
        if (capeMode == 0) {
            cape = capeId;
        }
        drawEquipmentLayers(g, headId, wingId, cape, x, y + 38, dir);
    }

    /**
     * Draws head, then wing, then cape from frame 0's offsets, so the cape ends up on top; a dir
     * other than 0 mirrors the offsets and uses anchor 24.
     */
    public static void drawEquipmentLayers(Painter g, short head, short wing, short cape, int x, int y, int dir) {
        for (int i = 0; i < 3; i++) {
            int row = layerIndices[i];
            SlotPool item = null;
            if (i == 0 && head >= 0) {
                item = ItemDefinition.getEntry(head);
            } else if (i == 1 && wing >= 0) {
                item = ItemDefinition.getEntry(wing);
            } else if (i == 2 && cape >= 0) {
                item = ItemDefinition.getEntry(cape);
            }
            if (item != null && item.slots != null) {
                if (dir == 0) {
                    FrameData.draw(g, item.slots[offsetTable[0][row][0]].spriteIndex,
                            x + offsetTable[0][row][1] + item.slots[offsetTable[0][row][0]].offsetX,
                            y + offsetTable[0][row][2] + item.slots[offsetTable[0][row][0]].offsetY, dir, 0);
                } else {
                    FrameData.draw(g, item.slots[offsetTable[0][row][0]].spriteIndex,
                            x - offsetTable[0][row][1] - item.slots[offsetTable[0][row][0]].offsetX,
                            y + offsetTable[0][row][2] + item.slots[offsetTable[0][row][0]].offsetY, dir, 24);
                }
            }
        }
    }

    public void onRemoved() {}

    /**
     * Always offers the talk button, plus a quest button when any quest points at this actor; both
     * call back into onClick.
     */
    public final void openMenu() {
        ObjectList buttons;
        (buttons = new ObjectList()).add(new Button(talkLabel, 2, this));
        if (getMenuOptions().size() > 0) {
            buttons.add(new Button(GameText.questLabel, 0, this));
        }
        MainCanvas.tutorialPanel.showMenu(buttons, title, playerId, actorType, false, 0, false);
    }

    /**
     * Collects quests whose giver or linked location is this actor's playerId.
     */
    private ObjectList getMenuOptions() {
        ObjectList options = new ObjectList();
        for (int i = 0; i < Hero2.quests.size(); i++) {
            MenuOption option;
            if ((option = (MenuOption) Hero2.quests.get(i)).locationId == playerId || option.linkedLocationId == playerId) {
                options.add(option);
            }
        }
        return options;
    }

    public Button getTalkButton() {
        return null;
    }

    /**
     * Puts back the outfit saved by setWearing; going through setHead and setWing reloads their
     * effect images, and refreshBody then recomputes height.
     */
    public final void restoreWearing() {
        setHead(savedHeadId);
        bodyId = savedBodyId;
        legId = savedLegId;
        setWing(savedWingId);
        usingTemp = false;
        refreshBody();
    }

    /**
     * Takes the full outfit array: index 0 weapon, 1 cape (0 means none), 3 body, 5 legs. Head and
     * wing are not read from it, only snapshotted with the others for restoreWearing. An active
     * costume effect is applied after the snapshot, and weaponType is derived from the weapon for
     * races 4 and 2.
     */
    public final void setWearing(short[] parts) {
        weaponId = parts[0];
        capeId = parts[1];
        if (capeId == 0) {
            capeId = -1;
        }
        bodyId = parts[3];
        legId = parts[5];
        savedHeadId = headId;
        savedBodyId = bodyId;
        savedLegId = legId;
        savedWingId = wingId;
        new StringBuffer("setWearing name=").append(name).append(" ").append(weaponId).append("  ").append(capeId)
                .append("  ").append(bodyId).append("  ").append(legId).append("  ").append(wingId).append("  ")
                .append(headId);
        applyTempWearing();
        if (race == 4) {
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
        } else if (this.race == 2) {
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
        refreshBody();
    }

    /**
     * Changes the head and resets its effect measurement. It also clears the cached wing strip,
     * which paintParts reloads on its next wing draw. Listed heads get an eye position and style
     * that depends on the screen scale; all other heads, and any head while capeId is 460, get
     * eyeStyle -1 and no eye overlay.
     */
    public final void setHead(short id) {
        headId = id;
        hatFrameTime = 0;
        short headEffectId = updateIdleEffect();
        extraEffect = null;
        if (headEffectId >= 0) {
            hatEffect = ImageCache.get(headEffectId, ImageCache.effectGroup, (short) 23000);
        }
        // heads with visible eyes get an eye position and style
        if (capeId != 460 && (this.headId == 0 || this.headId == 487 || this.headId == 488 || this.headId == 489
                || this.headId == 573 || this.headId == 574 || this.headId == 575 || this.headId == 614
                || this.headId == 769 || this.headId == 770 || this.headId == 768 || this.headId == 731)) {
            if (Painter.scale <= 1) {
                if (this.headId == 573) {
                    this.eyeOffsetX = 3;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.headId == 574) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 1;
                    return;
                }
                if (this.headId == 575) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                if (this.headId != 731 && this.headId != 614) {
                    if (this.headId == 768) {
                        this.eyeOffsetX = 5;
                        this.eyeOffsetY = -2;
                        this.eyeStyle = 3;
                        return;
                    }
                    if (this.headId == 769) {
                        this.eyeOffsetX = 1;
                        this.eyeOffsetY = -1;
                        this.eyeStyle = 4;
                        return;
                    }
                    if (this.headId == 770) {
                        this.eyeOffsetX = 1;
                        this.eyeOffsetY = 0;
                        this.eyeStyle = 0;
                        return;
                    }
                    this.eyeOffsetX = 0;
                    this.eyeOffsetY = 0;
                    this.eyeStyle = 0;
                    return;
                }
                this.eyeOffsetX = 2;
                this.eyeOffsetY = -1;
                this.eyeStyle = 2;
                return;
            }
            if (this.headId == 573) {
                this.eyeOffsetX = 2;
                this.eyeOffsetY = 0;
                this.eyeStyle = 0;
                return;
            }
            if (this.headId == 574) {
                this.eyeOffsetX = 0;
                this.eyeOffsetY = 0;
                this.eyeStyle = 1;
                return;
            }
            if (this.headId == 575) {
                this.eyeOffsetX = 0;
                this.eyeOffsetY = -1;
                this.eyeStyle = 0;
                return;
            }
            if (this.headId != 731 && this.headId != 614) {
                if (this.headId == 768) {
                    this.eyeOffsetX = 4;
                    this.eyeOffsetY = -2;
                    this.eyeStyle = 3;
                    return;
                }
                if (this.headId == 769) {
                    this.eyeOffsetX = 1;
                    this.eyeOffsetY = -1;
                    this.eyeStyle = 4;
                    return;
                }
                if (this.headId == 770) {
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
            this.eyeOffsetX = 0;
            this.eyeOffsetY = -1;
            this.eyeStyle = 2;
            return;
        }
        this.eyeStyle = -1;
    }

    /**
     * Changing the wing resets the strip frame count and preloads the new wing's effect image.
     */
    public final void setWing(short id) {
        hatFrameCount = 0;
        wingId = id;
        short wingEffectId = getWeaponEffectId();
        extraEffect = null;
        if (wingEffectId >= 0) {
            extraEffect = ImageCache.get(wingEffectId, ImageCache.effectGroup, (short) 23000);
        }
    }

    /**
     * Recomputes body-dependent layout. It resets the special animation, effectType and the body
     * strip, and sets hideHead from the head. For players, tall bodies raise the head by 6 with
     * height 62, three large bodies get height 72, and others get height 52; a costume always uses
     * 52. It then sets effectType and the body effect.
     */
    public final void refreshBody() {
        extraOwner = null;
        effectType = -1;
        bodyFrameTime = 0;
        bodyEffect = null;
        int tall = 0;
        for (int i = 0; i < hideHeadIds.length; i++) {
            if (bodyId == hideHeadIds[i]) {
                tall = 1;
            }
        }
        hideHead = false;
        for (int i = 0; i < hiddenHairIds.length; i++) {
            if (headId == hiddenHairIds[i]) {
                hideHead = true;
            }
        }
        if (actorType == 0) {
            hideCape = false;
            if (!usingTemp) {
                if (bodyId == 950 || bodyId == 963 || bodyId == 972) {
                    height = 72;
                } else if (tall != 0) {
                    headOffsetY = -6;
                    height = 62;
                    if (bodyId == 748) {
                        hideCape = true;
                    }
                    short specialId;
                    if (bodyId == 798 && (specialId = getSpecialEffectId()) >= 0) {
                        extraOwner = new Animation(specialId, effectCount);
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
                effectType = 1;
            }
            short bodyEffectId;
            if ((bodyEffectId = getBodyEffectId()) != -1) {
                bodyEffect = ImageCache.get(bodyEffectId, ImageCache.effectGroup, (short) 23000);
            }
        }
        new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(headOffsetY).append(" hone = ")
                .append(height);
    }

    /**
     * Sets head, body, legs and weapon from a four-entry array without calling refreshBody, so
     * height and effects are left as before.
     */
    public final void setParts(short[] parts) {
        setHead(parts[0]);
        bodyId = parts[1];
        legId = parts[2];
        weaponId = parts[3];
    }

    /**
     * The first looping, unexpired effect dresses the actor in its head, body and legs with no
     * wing and sets usingTemp. The saved outfit is not touched, so restoreWearing can undo it.
     */
    public final void applyTempWearing() {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) effects.get(i)).looping && !effect.expired) {
                setHead(effect.headId);
                bodyId = effect.bodyId;
                legId = effect.legId;
                setWing((short) -1);
                usingTemp = true;
                refreshBody();
                return;
            }
        }
    }

    /**
     * Partial outfit update in setWearing's layout: negative entries leave a part unchanged, and a
     * cape of -2 removes both the cape and the wing. Index 6 is the head, index 7 the wing. Unlike
     * setWearing, nothing is snapshotted and refreshBody is not called.
     */
    public final void updateWearing(short[] parts) {
        if (parts[0] >= 0) {
            weaponId = parts[0];
        }
        if (parts[1] == -2) {
            capeId = -1;
        } else if (parts[1] >= 0) {
            capeId = parts[1];
            if (capeId == 0) {
                capeId = -1;
            }
        }
        if (parts[3] >= 0) {
            bodyId = parts[3];
        }
        if (parts[5] >= 0) {
            legId = parts[5];
        }
        if (parts[1] == -2) {
            setWing((short) -1);
        } else if (parts[7] >= 0) {
            setWing(parts[7]);
        }
        if (parts[6] >= 0) {
            setHead(parts[6]);
        }
    }

    public void onSelect() {}

    public void onEvent(int event) {}

    public void setMood(byte mood) {}

    public final void setSpeed(int walk, int run) {
        walkSpeed = walk;
        runSpeed = run;
    }

    /**
     * Type 2 snaps an actor within 100 px of a map edge onto that edge. Type 1 hides it for 6
     * ticks and, when all names are shown, spawns effect 32. Type 3 looks up the current map in
     * MapRegion.blockTable and calls enterFrom with its direction and y, placing x from the table
     * or behind the last follower.
     */
    public final void onMapEvent(byte type) {
        if (type == 2) {
            if (posX < 100) {
                targetX = posX;
                posX = 0;
                return;
            }
            if (posX > MainCanvas.worldMap.pixelWidth - 100) {
                targetX = posX;
                posX = MainCanvas.worldMap.pixelWidth;
                return;
            }
        } else if (type == 1) {
            hidden = true;
            hideTimer = 6;
            if (GameScene.showAllNames) {
                GameScene.spawnEffectFor((short) 32, 0, posX, posY, playerId, actorType, (byte) direction, null);
                return;
            }
        } else if (type == 3) {
            int spawnX = 0;
            int row = -1;
            for (int k = 0; k < MapRegion.blockTable.length; k++) {
                if (MapRegion.blockTable[k][0] == MainCanvas.worldMap.currentId) {
                    spawnX = MapRegion.blockTable[k][3];
                    row = k;
                    break;
                }
            }
            if (row == -1) {
                return;
            }
            if (GameScene.followers.size() > 0) {
                // Followers are spaced 40 px, 20 px above six, and 5 px above ten; with 8
                // followers, the last at x 300 and table column 5 at -1, the actor enters at 280.
                // The last follower is cast to Mount, so the list must hold mounts.
                int spacing = 40;
                if (GameScene.followers.size() > 6) {
                    spacing = 20;
                }
                if (GameScene.followers.size() > 10) {
                    spacing = 5;
                }
                if (GameScene.followers.size() > 0) {
                    ObjectList list = GameScene.followers;
                    Actor last = (Mount) list.get(list.size() - 1);
                    if (row != -1) {
                        spawnX = last.posX + MapRegion.blockTable[row][5] * spacing;
                    }
                }
            }
            enterFrom((byte) MapRegion.blockTable[row][2], spawnX, MapRegion.blockTable[row][4]);
            return;
        }
    }

    /**
     * Turns state into a frame each tick and counts idle ticks up to 100 for the glow in
     * paintCharacter. Walking on foot leaves footprints on tiles of type 0 and, at aura level 5,
     * trails every third frame. Outside actions it settles jumps and restores weapon and leg
     * visibility, then unhides after hideTimer runs out. State 4 returns early and skips all of
     * that.
     */
    public final void updateAnimation() {
        animCounter++;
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
                    int[] frames = walkFrameTable;
                    if (isRidingMode() && rideMount != null) {
                        frames = standFrames;
                    } else if (MainCanvas.frameCounter % 3 == 0) {
                        if (MainCanvas.worldMap.getTile(posX, posY) == 0 && active) {
                            GameScene.addFootprint(posX, posY, direction, stepCount++);
                        }
                        if (auraLevel == 5) {
                            int trailX = posX;
                            int trailY = posY + 4;
                            int trailDir = direction;
                            stepCount++;
                            GameScene.addTrail(trailX, trailY, trailDir);
                        }
                        if (stepCount > 100) {
                            stepCount = 0;
                        }
                    }
                    if (animCounter > frames.length - 1) {
                        animCounter = 0;
                    }
                    // Walking stops once velocity is zero with no path nodes, unless keepWalking
                    // holds the walk cycle.
                    if (velX == 0 && velY == 0 && pathNodes == null && !keepWalking) {
                        state = 0;
                        animCounter = 0;
                    }
                    frame = frames[animCounter];
                    break;
                }
            case 2:
                updateActionEffect();
                break;
            case 3:
                finishAttack();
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
            if (!legsVisible) {
                legsVisible = true;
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

    public void updateIdleFrame() {
        if (animCounter > standFrames.length - 1) {
            animCounter = 0;
        }
        frame = standFrames[animCounter];
    }

    /**
     * Frame counter for actors animated by frameSequences. When a sequence ends, action and attack
     * states fall back to idle. With fixedSequence the state's own sequence (or idleFrames when
     * useIdleFrames is set in idle) decides the end; otherwise a riding walker is timed on the
     * idle sequence. Also ticks attackCooldown down.
     */
    public final void advanceFrame(boolean fixedSequence) {
        animCounter++;
        if (frameSequences == null) {
            return;
        }
        int sequence = state;
        if (isRidingMode() && rideMount != null && state == 1) {
            sequence = 0;
        }
        int ended = 0;
        if (fixedSequence) {
            if (useIdleFrames && state == 0) {
                if (animCounter > idleFrames.length - 1) {
                    ended = 1;
                }
            } else if (animCounter > frameSequences[state].length - 1) {
                ended = 1;
            }
        } else if (animCounter > frameSequences[sequence].length - 1) {
            ended = 1;
        }
        if (ended != 0) {
            animCounter = 0;
            if (state == 3 || state == 2) {
                state = 0;
                velX = 0;
                velY = 0;
            }
        }
        if (state == 1 && velX == 0 && velY == 0) {
            state = 0;
            animCounter = 0;
        }
        if (attackCooldown > 0) {
            attackCooldown--;
        }
    }

    /**
     * Takes frames from actionEffect until it returns -1 or 200 ticks pass, then stands the actor
     * still; the local player's actionCycle rolls 0, 1, 2.
     */
    public void updateActionEffect() {
        if (actionEffect != null) {
            actionTicks++;
            int nextFrame;
            if ((nextFrame = actionEffect.nextFrame()) == -1 || actionTicks >= 200) {
                if (GameScene.localPlayer != null && this == GameScene.localPlayer) {
                    actionCycle++;
                    if (actionCycle >= 3) {
                        actionCycle = 0;
                    }
                }
                actionEffect = null;
                state = 0;
                standStill();
                actionTicks = 0;
                return;
            }
            frame = nextFrame;
        }
    }

    /**
     * For upward or rightward moves, direction follows the target's side; a leftward move forces
     * direction 0 and a rightward one direction 2. Downward moves keep the current facing.
     */
    public final void updateFacing() {
        if (moveDirection == 1 || moveDirection == 2) {
            if (targetX > posX) {
                direction = 2;
            } else if (targetX < posX) {
                direction = 0;
            }
        }
        if (moveDirection == 0 && direction == 2) {
            direction = 0;
            return;
        }
        if (moveDirection == 2 && direction == 0) {
            direction = 2;
        }
    }

    public void finishAttack() {
        state = 0;
    }

    /**
     * Sets the quest marker for this actor: 3 if it ends any quest, else 1 if it gives a category
     * 0 quest, else 2 for a category 1 quest or a linked location. Scanning stops once 3 is
     * reached.
     */
    public final void updateQuestStatus() {
        questStatus = 0;
        for (int i = 0; i < Hero2.quests.size(); i++) {
            MenuOption option;
            if ((option = (MenuOption) Hero2.quests.get(i)).locationId == playerId) {
                if (questStatus == 0) {
                    if (option.category == 0) {
                        questStatus = 1;
                    }
                    if (option.category == 1) {
                        questStatus = 2;
                    }
                    if (option.category == 2) {
                        questStatus = 3;
                    }
                } else if (questStatus == 1) {
                    if (option.category == 2) {
                        questStatus = 3;
                    }
                } else if (questStatus == 2) {
                    if (option.category == 0) {
                        questStatus = 1;
                    }
                    if (option.category == 2) {
                        questStatus = 3;
                    }
                }
            } else if (option.linkedLocationId == playerId && questStatus == 0) {
                questStatus = 2;
            }
            if (questStatus == 3) {
                return;
            }
        }
    }

    /**
     * Blinks last 8 ticks, with row 1 on ticks 2 to 5 and row 0 otherwise, then wait 50 to 99
     * ticks (race 4: 20 to 69) in phase 2. A paused local player holds row 1.
     */
    public final void updateBlink() {
        if (this == GameScene.localPlayer && Hero2.paused) {
            blinkPhase = 1;
            return;
        }
        if (blinkPhase < 2) {
            blinkTicks++;
            if (blinkTicks > 1 && blinkTicks < 6) {
                blinkPhase = 1;
            } else {
                blinkPhase = 0;
            }
            if (blinkTicks >= 8) {
                blinkTicks = 0;
                blinkPhase = 2;
                if (race != 4) {
                    blinkDelay = MathUtil.randomBetween(50, 100);
                    return;
                }
                blinkDelay = MathUtil.randomBetween(20, 70);
                return;
            }
        } else {
            blinkTicks++;
            if (blinkTicks >= blinkDelay) {
                blinkTicks = 0;
                blinkPhase = 0;
            }
        }
    }

    /**
     * Replaces any effect with the same id before attaching the new one, so an effect never stacks
     * with itself.
     */
    public void addEffect(Effect effect) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.get(i)).id == effect.id) {
                effects.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        effects.add(effect);
    }

    /**
     * Rebuilds the static frameOffsets from Chaser.spawnTable with random jitter, so every actor
     * shares the latest result, and picks a spawn delay of up to 69 ticks. spawnTable[0] must have
     * at most three rows of at most two values.
     */
    public final void randomizeSpawn() {
        randomFrames = new short[]{21, 34, 38};
        frameOffsets = new int[3][];
        spawnDelay = MathUtil.random(70);
        for (int i = 0; i < Chaser.spawnTable[0].length; i++) {
            frameOffsets[i] = new int[2];
            for (int j = 0; j < Chaser.spawnTable[0][i].length; j++) {
                frameOffsets[i][j] = Chaser.spawnTable[0][i][j] + MathUtil.randomSigned(2);
            }
        }
    }

    public int getKind() {
        return 1;
    }

    /**
     * A buff with the same id and a higher level is kept and the new one ignored; otherwise the
     * old one is removed and the new one added. Equal levels replace.
     */
    public final void addBuff(short id, short value) {
        int i = 0;
        while (i < skills.size()) {
            AnimationEvent buff;
            if ((buff = (AnimationEvent) skills.get(i)).pathStep != id) {
                i++;
                continue;
            }
            if (buff.getLevel() > value) {
                return;
            }
            skills.remove(buff);
            break;
        }
        SteeringBehavior created = new AnimationEvent(this, id, value);
        skills.add(created);
        if (created.pathStep == 15) {
            layoutBuffs();
        }
    }

    /**
     * Returns to the origin once targetResetTimer reaches 0. Within walkSpeed on both axes the
     * actor stops and idles, unless it is acting, attacking or launched.
     */
    public final void followPath() {
        if (targetResetTimer == 0) {
            targetX = originX;
            targetY = originY;
        }
        if (posX == targetX && posY == targetY) {
            return;
        }
        if (MathUtil.abs(posX - targetX) <= walkSpeed && MathUtil.abs(posY - targetY) <= walkSpeed) {
            if (state != 2 && state != 3 && state != 4) {
                targetX = posX;
                targetY = posY;
                velX = 0;
                velY = 0;
                state = 0;
            }
            return;
        }
        stepTowardTarget();
    }

    public void onArrive() {}

    public void enterFrom(byte dir, int x, int y) {}

    public final boolean canInteract() {
        if (mode != 2 && mode != 3) {
            return true;
        }
        return false;
    }

    public int getIconId() {
        return -1;
    }

    /**
     * Text width plus 8, rounded up to even: a 45 px name gives 54 with a 74 px banner (the
     * minimum), and a 70 px name gives 78 with an 84 px banner.
     */
    public final void measureName() {
        nameWidth = GameFont.nameFont.stringWidth(name) + 8;
        nameWidth += nameWidth % 2;
        barWidth = nameWidth + 6;
        if (barWidth < 74) {
            barWidth = 74;
        }
    }

    /**
     * True in path mode 4, in combat, on the login screen, or in path modes 5, 8 and 12 when
     * mounts are not allowed. Callers also check rideMount before using the mount.
     */
    private boolean isRidingMode() {
        if (MapRegion.pathMode != 4 && inCombat == 0 && MainCanvas.currentScreen != MainCanvas.loginScreen
                && (MapRegion.allowMounts || MapRegion.pathMode != 5 && MapRegion.pathMode != 8 && MapRegion.pathMode != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Plays an effect on itself by building an Action with one DamageInfo that carries the current
     * hp and passing it to applyAction, which subclasses implement.
     */
    public void playEffect(byte type, short effectId, short value) {
        ObjectList targets = new ObjectList();
        DamageInfo damage;
        (damage = new DamageInfo(playerId, actorType)).set(0, hp, 0);
        targets.add(damage);
        Action action;
        (action = new Action((short) -1, effectId)).setEffect(type, effectId, value);
        applyAction(action, targets);
    }

    /**
     * Returns the first type 10 actor with this npcId, removed or not, unlike find.
     */
    public static Actor findNpc(short id) {
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor actor;
            if ((actor = (Actor) GameScene.entities.get(i)).actorType == 10 && actor.npcId == id) {
                return actor;
            }
        }
        return null;
    }

    public final void loadPendingPosition() {
        PendingMove move;
        if ((move = GameScene.findPendingMove(playerId, actorType)) != null) {
            pendingX = move.x;
            pendingY = move.y;
        }
    }

    /**
     * A pending server position more than 48 px away teleports the actor with effect 56; a closer
     * one is discarded and the local walk continues. Either way the pending values are cleared.
     */
    public final void applyPendingPosition() {
        if (pendingX >= 0 && pendingY >= 0) {
            if (distance(posX, posY, pendingX, pendingY) > 48) {
                GameScene.spawnEffectFor((short) 56, 0, posX, posY, playerId, actorType, (byte) moveDirection, this);
                targetX = pendingX;
                targetY = pendingY;
                posX = pendingX;
                posY = pendingY;
            }
            pendingX = -1;
            pendingY = -1;
        }
    }

    public void onSkill(short skillId, short value, byte type) {}

    public void onAttack() {}

    public void onPeriod() {}

    public void onDeath() {}

    public void onMessage(Packet packet) {}

    /**
     * Only -1 or ids of 300 and up replace the fallback body effect; the strip is remeasured and
     * the effect for the current body preloaded in either case. The leg and back setters below
     * follow the same rule.
     */
    public final void setBodyEffect(short id) {
        if (id == -1 || id >= 300) {
            defaultBodyId = id;
        }
        bodyFrameTime = 0;
        short effectId;
        if ((effectId = this.getBodyEffectId()) != -1) {
            this.bodyEffect = ImageCache.get(effectId, ImageCache.effectGroup, (short) 23000);
        }
    }

    public final void setLegEffect(short id) {
        if (id == -1 || id >= 300) {
            defaultLegsId = id;
        }
        weaponFrameCount = 0;
        short effectId;
        if ((effectId = this.defaultLegsId) != -1) {
            this.legEffect = ImageCache.get(effectId, ImageCache.effectGroup, (short) 23000);
        }
    }

    public final void setBackEffect(short id) {
        if (id == -1 || id >= 300) {
            defaultHatId = id;
        }
        legFrameTime = 0;
        short effectId;
        if ((effectId = this.defaultHatId) != -1) {
            this.weaponEffect = ImageCache.get(effectId, ImageCache.effectGroup, (short) 23000);
        }
    }

    /**
     * Any id is accepted as the wing fallback; the cached strip is replaced by the effect for the
     * current wing, or cleared when there is none.
     */
    public final void setWingEffect(short id) {
        defaultWeaponId = id;
        short effectId = getWeaponEffectId();
        extraEffect = null;
        if (effectId >= 0) {
            extraEffect = ImageCache.get(effectId, ImageCache.effectGroup, (short) 23000);
        }
    }

    public boolean isSpecial() {
        return false;
    }

    // spreads two shield buffs to both sides
    private void layoutBuffs() {
        if (skills.size() == 0) {
            return;
        }
        ObjectList shields = new ObjectList();
        for (int i = 0; i < skills.size(); i++) {
            AnimationEvent buff;
            if ((buff = (AnimationEvent) skills.get(i)).pathStep == 15) {
                shields.add(buff);
            }
        }
        // Two or more shields are spread 7 px to each side and any beyond the second keep their
        // offset; a single shield is centred.
        if (shields.size() >= 2) {
            ((AnimationEvent) shields.get(0)).setOffset(-7);
            ((AnimationEvent) shields.get(1)).setOffset(7);
            return;
        }
        if (shields.size() > 0) {
            ((AnimationEvent) shields.get(0)).setOffset(0);
        }
    }

    /**
     * Drops the static images and tables; after this, initTables must run again before any actor
     * paints, since paintParts and drawEquipmentLayers index offsetTable directly.
     */
    public static void clears() {
        labels = null;
        instanceCount = 0;
        shadowImage = null;
        shadowImage2 = null;
        shadowImage3 = null;
        frameOffsets = null;
        offsetTable = null;
        shadowTable = null;
        auraSprites = null;
        hatItemIds = null;
        idleItemIds = null;
        noLegsItemIds = null;
        layerIndices = null;
        hideHeadIds = null;
        hiddenHairIds = null;
    }
}
