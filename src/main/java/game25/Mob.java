/*
 * Client-side game entity built on InterfacePanel. It holds position, velocity, health, equipment
 * ids and animation state for one character or creature, advances that state each tick and paints
 * it as a stack of sprite parts. Each tick, onTick moves the mob by vx/vy and ages its bubble,
 * effects, conditions, overlays, eyes, mount hover and health-bar drain. advanceAnimation,
 * updateWander or advanceFrame then turn the current state into a frame number. paint draws the
 * marker, the shadow or mount, the effects and conditions behind, the body through paintBody and
 * paintLayers, and then the front layers; paintLayers places each equipment part by the static
 * partOffsets table indexed with that frame. Equipment changes go through setWearing,
 * updateWearing, setCapeId and setWeaponId, and refreshLook recomputes height and head offset from
 * the ids, while initTables builds the static tables at class load and clears releases them.
 */
package game25;

/**
 * Several methods here have empty bodies: onAction, onActionDone, onDeath, onHit, onSignal,
 * onMove, onEffect, onIdle, onIdleTimeout, onAlert, onMessage, onSpawn, updateAll, paintBackground
 * and paintOverlay. They do nothing unless a subclass overrides them. onTick calls onIdleTimeout,
 * handleEvent calls onMove and castEffect calls onAction, so any reaction to those calls has to
 * come from an override.
 */
public class Mob extends InterfacePanel {
   public String greeting = "";
   public String name = "";
   /**
    * Chat text waiting to be shown; updateBubble passes it to say on the next tick and then clears
    * it.
    */
   public String pendingChat = null;
   public String description = "";
   public String title = "";
   public static String[] nameTable;
   public static int mobCount;
   public short index;
   public short typeId;
   public short serverId;
   public short actionParam;
   public int[][] frameTable;
   public int[] altIdleFrames;
   public short[] frameIds;
   public int[] frameDelays;
   public MenuEntry[] menu;
   public byte faction;
   /**
    * Equipment ids, where -1 means none. getPartSlot maps draw parts 0 to 6 to capeId, legsId,
    * bodyId, hatId, shieldId, weaponId and extraId, and DataCache resolves each non-negative id.
    */
   public short capeId = -1;
   public short bodyId = -1;
   public short legsId = -1;
   public short hatId = -1;
   public short weaponId = -1;
   public short shieldId = -1;
   public short extraId = -1;
   /**
    * Restore point written by setWearing before applyTransform runs; restoreWearing copies these
    * ids back.
    */
   private short prevCapeId = -1;
   private short prevBodyId = -1;
   private short prevLegsId = -1;
   private short prevWeaponId = -1;
   public int x;
   public int y;
   /**
    * Pending spawn point recorded by loadSpawn; -1 means nothing is pending, and returnToSpawn
    * puts both back to -1 after one use.
    */
   private int spawnX = -1;
   private int spawnY = -1;
   public int drawOffsetX;
   /**
    * Pixels above ground. Painting subtracts it from y for body, name and icons, and updateJump
    * lets it fall back to 0.
    */
   public int jumpHeight;
   public int hitCount;
   public int hitTimer;
   /**
    * Hover phase while riding, stepped by hoverSpeed in updateMountFx. paint uses hoverOffset / 10
    * as the body's vertical offset.
    */
   public int hoverOffset;
   public int hoverSpeed;
   public int vx;
   public int vy;
   public int width;
   public int height;
   public int speed;
   public int verticalSpeed;
   public int attackRange;
   public int sightRange;
   public int frame;
   /**
    * When not -1, paintLayers draws this frame instead of the requested one for two calls and then
    * resets it; onTick sets 7 when swapTimer runs out.
    */
   public int frameOverride = -1;
   public int targetX;
   public int targetY;
   public int minX;
   public int maxX;
   public int wanderDir;
   public int minY;
   public int maxY;
   public int weight;
   public int armor;
   public int damage;
   public int pushX;
   public int damageMin;
   public int damageMax;
   /**
    * Width of the details box; it is 60 until measureLabel sets it to at least 74.
    */
   private int labelBoxWidth = 60;
   public int labelWidth;
   /**
    * Counts down in onTick and stops at -1. resetPath retargets home only on the tick it reads
    * exactly 0, and revive disables it by setting -1.
    */
   public int resetTimer = 0;
   private int walkSoundTimer;
   public int rank;
   public int killCount = 0;
   public int cooldown;
   public int leftScore;
   public int rightScore;
   public int shadowOffsetY = 0;
   private int blinkTicks;
   public int maxHealth = 50;
   public int knockX;
   public int knockY;
   public int knockZ;
   public int knockVX;
   public int knockVY;
   public int hp;
   /**
    * Health drawn by the bar in paintDetailsAt. onTick lets it fall toward hp after a delay but
    * raises it to hp at once.
    */
   public int displayedHp;
   public int mp;
   public int maxHp;
   public int maxMp;
   public int level;
   public int guildId;
   public int honor;
   public int fame;
   public int points;
   public int bigLevel;
   public int killStreak;
   public int statusLevel = -1;
   /**
    * Animation state read by advanceAnimation: 0 idle sequence, 1 walk sequence, 2 controller
    * frames, 3 handed to onJumpEnd, 4 entered by die (frame 38), 5 frame 60.
    */
   public int state;
   /**
    * Steering direction set by moveToTarget, steerX and steerY: 0 toward smaller x, 1 toward
    * smaller y, 2 toward larger x, 3 toward larger y.
    */
   public int dir;
   /**
    * Horizontal facing, 0 or 2. A value of 2 mirrors the parts and shifts the marker and shadow to
    * the other side.
    */
   public int facing;
   public int deathCount;
   /**
    * Counts direction flicks in adjustDirection; 25 is a lockout value that decays by one per call
    * that does not flick.
    */
   private int flickCount = 0;
   public int regen;
   public int regenRate = 0;
   public int randomSeed;
   public int actionTimer;
   public int teleportTimer;
   public int swapTimer;
   /**
    * Consecutive idle animation steps, capped at 100 and reset by any other state; paintBody
    * starts revealing wings from 35.
    */
   private int idleCount = 0;
   public int comboCount;
   public int frameIndex;
   public int bubbleOffset = 30;
   private int warpTimer = 0;
   /**
    * Seconds the safe icon stays after safeStart; expireSafe sets it to 0 once that time has
    * passed.
    */
   public int safeTimer;
   public long safeStart = 0L;
   public long lastTick = 0L;
   public int respawnTime = 60;
   /**
    * Countdown shown above the name while positive; onTick stops lowering it once it reaches -1.
    */
   public int timerSeconds = -1;
   public byte rankIndex = 0;
   public EffectData effectData;
   public Mob owner;
   public Group group;
   public static GameImage sheet;
   private static GameImage shadowSmall;
   private static GameImage shadowLarge;
   public StringMap valueMap = new StringMap();
   public SpeechBubble bubble;
   public PathWalker pathWalker = null;
   public Controller controller;
   private byte footstepCounter;
   public byte nameColor;
   public byte auraLevel = 0;
   public byte petType = -1;
   public byte headOffset = 0;
   public byte hpBarStyle;
   public byte classId;
   public byte kind;
   public byte soundColor;
   public byte defaultBar;
   public byte statusIcon = -1;
   public byte secondaryIcon = -1;
   public byte questState;
   public byte killable;
   public byte attackState;
   public byte effectNoEffect = 0;
   public byte effectDirect = 0;
   public byte busyState;
   public byte effectShake;
   public byte effectSound;
   public byte displayMode = 0;
   public byte customLook;
   public byte soundFull;
   public byte overheadMode = 0;
   public byte soundDistorted = 0;
   public byte hatMode = 0;
   public byte weaponClass = 0;
   public byte stance = 0;
   private byte eyeOffsetX;
   private byte eyeOffsetY;
   private byte eyeType;
   public byte wingLevel = 0;
   public byte topBadge = -1;
   public byte bottomBadge = -1;
   public byte specialMode = -1;
   public long spawnTime;
   public long knockTicks;
   /**
    * Selects which axis updateSteer tries first: x when set, y when clear. adjustDirection flips
    * it.
    */
   private boolean toggleDir;
   public boolean teleporting;
   public boolean showHat = true;
   public boolean hasMenu = false;
   public boolean showLegs = true;
   public boolean hasAltFrames = false;
   public boolean activeMode = false;
   public boolean knockedBack = false;
   private boolean hideShield = false;
   public boolean knockDone = false;
   public boolean outOfBounds = false;
   public boolean persistent = false;
   public boolean selected = false;
   public boolean flagged;
   public boolean keepWalking;
   public short[] pathNodes;
   public short[] randomOffsets;
   public ObjectList statusList = new ObjectList((byte)0);
   public ObjectList specialEffects = new ObjectList((byte)0);
   public ObjectList conditions = new ObjectList((byte)0);
   public ObjectList buffs = new ObjectList((byte)0);
   private ObjectList overlays = new ObjectList((byte)0);
   public byte tier = 0;
   public int coins = 0;
   public int gems = 0;
   public long lastActionTime = 0L;
   public int energy = 0;
   public int stamina = 0;
   /**
    * Shared by every mob; initRandomOffsets replaces the whole array.
    */
   public static int[][] wobbleOffsets;
   public EntityDef def;
   public PartyInfo partyInfo;
   public Mount mount;
   public ObjectList auraEffects = new ObjectList();
   private int lastBobTick = 0;
   private int bobFrame = 0;
   private int lastFacing = 0;
   public int idleTime = 0;
   /**
    * Time base for the timerSeconds countdown; onTick advances it in exact 1000 ms steps.
    */
   public long lastStamp;
   private int spawnTimer = 0;
   private int jumpVelocity;
   private static int[][][] partOffsets;
   public int[] idleFrames;
   public int[] walkFrames;
   public int[] attackFrames;
   private static byte[][] headShifts;
   private static SpriteSheet[] wingSprites;
   public int weaponFrameCount;
   private int frameOverrideTicks;
   private int bodyFrameCount;
   private int bodyAnimRow;
   private int bodyAnimCol;
   public int headFrameCount;
   private int hatAnimCol;
   private int hatAnimRow;
   private int blinkState;
   private int legsFrameCount;
   private int hatFrameCount;
   private SpriteSheet extraSprite;
   private SpriteFrame weaponSprite;
   private SpriteFrame headSprite;
   private SpriteFrame bodySprite;
   private SpriteFrame legsSprite;
   private SpriteFrame hatSprite;
   private int[][] animTable;
   private int extraOffsetX;
   private int extraOffsetY;
   private int extraFrameCount;
   private int extraState;
   private int extraFrame;
   public static short[] wingIds;
   private short weaponSpriteId;
   private short bodySpriteId;
   private short legsSpriteId;
   private short hatSpriteId;
   public static short[] blinkCapeIds;
   private int[] partOrderRight;
   private int[] partOrderLeft;
   public static short[] hatlessIds;
   private static int[] wearingParts;
   public static short[] tallBodyIds;
   public static short[] glowCapeIds;
   /**
    * Set by refreshLook for capes listed in glowCapeIds; it keeps part 0 from moving with
    * headOffset.
    */
   private boolean headNoOffset;
   private boolean transformed;
   private int actionCount;
   private int controllerTicks;
   private int blinkDelay;
   /**
    * Blink phase. Values 0 and 1 select the eye row drawn, and 2 hides the eye overlay until
    * blinkDelay calls have passed.
    */
   private int eyeState;
   private int eyeTicks;
   public byte emotion;
   public byte emotionFrame;
   /**
    * Points taken from displayedHp per tick; the largest value reached during one drain is kept
    * until the bar catches up.
    */
   private int drainStep;
   private int drainTicks;
   public int homeY;
   public int homeX;

   static {
      // Runs once when the class loads, and cinitclone then builds the static tables. This way
      // partOffsets, headShifts and the id lists exist before any instance paints.
      Static.regClass(139);
      cinitclone();
   }

   /**
    * Rebuilds every static lookup table and zeroes mobCount. It is the only place the part tables,
    * wing slots and id lists are created, so it must run again after clears before any mob is
    * painted or dressed.
    */
   public static void initTables() {
      mobCount = 0;
      // Default wobble pairs; initRandomOffsets later replaces this shared array for all mobs at
      // once.
      wobbleOffsets = new int[][] {{5, 10}, {18, 9}, {24, 12}};
      // Indexed as [frame][layer][k]: 62 frames by 7 layers, each holding {index into the part's
      // CacheSlot.slots, x offset, y offset}. paintLayers adds the slot's own dx/dy on top. For
      // frame 0 and layer 2, the sprite is slots[0] drawn at x - 8 + dx, y - 30 + dy, or at x + 8
      // - dx when mirrored. Every frame number produced by idle, walk, state or controller logic
      // must therefore stay within 0..61.
      partOffsets = new int[][][] {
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
      // One row per classId 2 to 5, read as headShifts[classId - 2]. Each row holds 62 (dx, dy)
      // pairs, one per frame, at [frame * 2] and [frame * 2 + 1]. paintLayers uses them only for
      // the hat part while headOffset is non-zero and classId is not 0 or 1. For example, classId
      // 2 in frame 1 shifts the hat 0 px sideways and 3 px up.
      headShifts = new byte[][] {
         {0, -3, 0, -3, 0, -5, 0, -5, 0, -5,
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
          0, -5, 0, -5},
         {-1, -2, -1, -2, -3, -5, -2, -10, -2, -5,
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
          -2, -4, -5, -5},
         {0, -9, 0, -9, 0, -7, 0, -7, 0, -7,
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
          0, 9, 0, 6},
         {2, -6, 2, -6, -4, -4, -4, -4, -1, -5,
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
          -4, -4, -4, -6}};
      // Ten sheets shared by all mobs and loaded lazily; slot s is always loaded with id 371 + s.
      // Back wings use slot wingLevel - 1 for levels 1 to 4 and slots 2 to 4 for level 5. Front
      // wings use slot wingLevel + 4.
      wingSprites = new SpriteSheet[10];
      byte[][] emptyShifts = {new byte[0], new byte[0], new byte[0]};
      wingIds = new short[] {798, 799, 801, 802};
      blinkCapeIds = new short[] {815};
      hatlessIds = new short[] {803, 804, 805, 806};
      // Layers drawn by drawWearingParts, in order: layer 0 for the cape id, layer 5 for the
      // weapon and layer 4 for the shield.
      wearingParts = new int[] {0, 5, 4};
      // Bodies that refreshLook treats as tall (headOffset -6, height 62). 950, 963 and 972 are
      // listed too, but they take an earlier branch that sets height 72 instead.
      tallBodyIds = new short[] {719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
      glowCapeIds = new short[] {893, 889};
      new StringMap();
   }

   /**
    * Reserves class data and then calls initTables; the static initializer calls it.
    */
   public static void cinitclone() {
      ClassData.reserve(20);
      initTables();
   }

   /**
    * Sets the per-instance frame sequences and draw orders. Each entry of idleFrames, walkFrames
    * and attackFrames is a partOffsets frame for one animation step, so walkFrames holds each pose
    * 2 to 7 for three steps. eyeState starts at 2 with blinkDelay 0, so the first updateEyes call
    * moves straight into the visible eye phase.
    */
   public Mob() {
      this.idleFrames = new int[] {0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
      this.walkFrames = new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
      this.attackFrames = new int[] {8, 8, 10, 10, 10, 10};
      int[][] unusedFrameSets = new int[][] {
         {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0},
         {0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1},
         {0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41}};
      this.weaponFrameCount = 0;
      this.frameOverrideTicks = 0;
      this.bodyFrameCount = 0;
      this.bodyAnimRow = 0;
      this.bodyAnimCol = 0;
      this.headFrameCount = 0;
      this.hatAnimCol = 0;
      this.hatAnimRow = 0;
      this.blinkState = 0;
      this.legsFrameCount = 0;
      this.hatFrameCount = 0;
      this.extraSprite = null;
      this.weaponSprite = null;
      this.headSprite = null;
      this.bodySprite = null;
      this.legsSprite = null;
      this.hatSprite = null;
      // Rows of sub-frame indices (0..2) for the body, legs and hat overlay sheets. paintLayers
      // steps one column every four frames and jumps to a random row when a row ends. Each value
      // appears twice in a row, so a sub-frame stays for eight frames. A value at or above the
      // sheet's measured frame count falls back to the plain part.
      this.animTable = new int[][] {
         {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
         {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
         {0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0},
         {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
         {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0}};
      this.weaponSpriteId = -1;
      this.bodySpriteId = -1;
      this.legsSpriteId = -1;
      this.hatSpriteId = -1;
      // Back-to-front draw order of parts 0 to 6 when drawing unmirrored; partOrderLeft is the
      // order when mirrored. Each array lists every part once, and part 6 reuses layer 3's
      // offsets.
      this.partOrderRight = new int[] {1, 2, 0, 5, 4, 3, 6};
      this.partOrderLeft = new int[] {1, 2, 3, 6, 0, 5, 4};
      this.headNoOffset = false;
      this.transformed = false;
      this.actionCount = 0;
      this.controllerTicks = 0;
      this.eyeState = 2;
      this.emotion = 0;
      this.drainStep = 0;
      this.drainTicks = 0;
   }

   /**
    * Handles a menu choice on this mob. Action 0 builds the list of quest entries tied to this
    * mob, but the first entry of type 2 met during the scan instead closes the menu and updates
    * that entry's link target, and nothing is shown. Action 1 does the same link update for the
    * entry whose id is param, if one exists. Actions 2 and 3 send sendTargetShort with this index
    * and hide the menu, actions 4 and 5 send sendShortK, and other values do nothing.
    */
   public final void performAction(int action, int param) {
      switch(action) {
      case 0: {
         ObjectList quests = this.getQuests();
         ObjectList options = new ObjectList();
         for(int i = 0; i < quests.size(); ++i) {
            LocationEntry entry = (LocationEntry)quests.get(i);
            if(entry.type == 2) {
               GameMain.menuPanel.visible = false;
               GameMain.menuPanel.selectedNode = null;
               entry.updateLinkTarget(this.index);
               return;
            }

            // The label is entry.index, followed by getKindLabel() only when entry.kind is 0.
            Widget menuItem = new Widget((new StringBuffer(String.valueOf(entry.index))).append(entry.kind == 0 ? entry.getKindLabel() : "").toString(), 1, entry.entryId, this);
            // Entries located at this mob get an icon frame of entry.type + 1.
            if(entry.locationId == this.index) {
               menuItem.setSpriteWithOffsets(InterfacePanel.icon69, 1, entry.type + 1, 3);
            } else if(entry.type == 2 && entry.linkId == this.index) {
               menuItem.setSpriteWithOffsets(InterfacePanel.icon69, 1, 2, 3);
            }

            options.add(menuItem);
         }

         // Reached only when no type-2 entry was found in the scan.
         GameMain.tipPanel.showOptions(options, 2, GameText.questLabel);
         return;
      }
      case 1: {
         LocationEntry entry;
         if((entry = LocationEntry.findById((short)param)) != null) {
            entry.updateLinkTarget(this.index);
            return;
         }
         break;
      }
      case 2:
         PacketSender3.getInstance().sendTargetShort(this.index);
         GameMain.menuPanel.visible = false;
         return;
      case 3:
         PacketSender3.getInstance().sendTargetShort(this.index);
         GameMain.menuPanel.visible = false;
         return;
      case 4:
         PacketSender3.getInstance().sendShortK(this.index);
         return;
      case 5:
         PacketSender3.getInstance().sendShortK(this.index);
         break;
      default:
         break;
      }
   }

   public void paintBackground(Painter g) {
   }

   public void paintOverlay(Painter g) {
   }

   /**
    * Draws the highlight sprite at the mob's position. When this mob is GameScreen.target it also
    * paints the name in mode 0. The color starts at defaultBar, becomes 4 for a friend with the
    * same name, and becomes 6 when the index is in Player.ignoredIds. The ignore check runs
    * second, so it wins over the friend color.
    */
   public void drawHighlight(Painter g) {
      g.drawSprite(InterfacePanel.slotImage46, this.x, this.y, 33);
      if(GameScreen.target != null && this == GameScreen.target) {
         byte color = this.defaultBar;
         if(Player.friends.size() > 0) {
            for(int i = 0; i < Player.friends.size(); ++i) {
               if(((ChatItem)Player.friends.get(i)).name.compareTo(this.name) == 0) {
                  color = 4;
                  break;
               }
            }
         }

         if(Player.ignoredIds.length > 0) {
            for(int i = 0; i < Player.ignoredIds.length; ++i) {
               if(this.index == Player.ignoredIds[i]) {
                  color = 6;
               }
            }
         }

         this.paintName(g, color, 0);
      }
   }

   /**
    * Animated marker shown only in view mode 0 for the current target. It sits 2 px right of x, or
    * 2 px left when facing is 2, matching the default shadow.
    */
   public final void drawMarker(Painter g) {
      if(GameScreen.viewMode == 0 && this == GameScreen.target) {
         int shift = 2;
         if(this.facing == 2) {
            shift = -2;
         }

         InterfacePanel.icon89.draw(GameMain.animFrame % InterfacePanel.icon89.frameCount, this.x + shift, this.y, 0, 3, g);
      }
   }

   public final void paintShadow(Painter g, int x) {
      this.paintShadow(g, x, this.y);
   }

   /**
    * Default shadow from the shared sheet image at the given point, shifted 2 px the same way as
    * drawMarker.
    */
   public final void paintShadow(Painter g, int x, int y) {
      int shift = 2;
      if(this.facing == 2) {
         shift = -2;
      }

      g.drawSprite(sheet, x + shift, y, 3);
   }

   /**
    * Shadow chosen by type, always drawn at this.y + dy with the x the caller passes. Types 2 and
    * 3 load their image on first use and keep it in a static field. Type 4 draws the left 18×10
    * region of sheet twice, the second copy mirrored, so the halves meet at x. Types outside 0..4
    * draw nothing.
    */
   public final void paintShadow(Painter g, int x, int dy, int type) {
      if(type == 0) {
         g.drawSprite(sheet, x, this.y + dy, 3);
         return;
      }

      if(type == 1) {
         g.drawSprite(InterfacePanel.slotImage20, x, this.y + dy, 3);
         return;
      }

      if(type == 2) {
         if(shadowSmall == null) {
            shadowSmall = ImageLoader.load("/shadow2.png");
         }

         g.drawSprite(shadowSmall, x, this.y + dy, 3);
         return;
      }

      if(type == 3) {
         try {
            if(shadowLarge == null) {
               shadowLarge = ImageLoader.load("/shadow3.png");
            }

            g.drawSprite(shadowLarge, x, this.y + dy, 3);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }

      if(type == 4) {
         g.drawRegion(sheet, 0, 0, 18, 10, 0, x - 9, this.y + dy, 3);
         g.drawRegion(sheet, 0, 0, 18, 10, 2, x + 9, this.y + dy, 3);
      }
   }

   public final void drawBody(Painter g, int x, int y) {
      this.paintBody(g, x, y);
   }

   /**
    * Full draw, back to front: marker, mount or shadow, overlays of layer -1, effects and
    * conditions behind, the body, the mount's front, then overlays of layer 0 with front effects
    * and conditions. While teleporting, the shadow, body and every effect layer are skipped, but a
    * mount still draws. The body is raised by jumpHeight. On the ground while riding it uses
    * hoverOffset / 10 instead, which for hoverOffset between about -54 and 4 moves it 0 to 5 px
    * down.
    */
   public final void paint(Painter g, int shadowType) {
      this.drawMarker(g);
      int bodyY = this.y - this.jumpHeight;
      // Riding counts only while isInteracting() holds and the mount carries this mob's index;
      // otherwise the mount is ignored for drawing.
      if(this.isInteracting() && this.mount != null && this.mount.index == this.index) {
         this.mount.paintUnder(g);
         if(this.jumpHeight == 0) {
            bodyY = this.y - this.hoverOffset / 10;
         }

         this.mount.paintMount(g);
      } else if(!this.teleporting) {
         if(this.kind == 1) {
            this.paintShadow(g, this.x - this.drawOffsetX, this.shadowOffsetY, shadowType);
         } else {
            this.paintShadow(g, this.x - this.drawOffsetX);
         }
      }

      if(!this.teleporting) {
         this.paintOverlays(g, -1);
         this.paintEffectsBehind(g, this.x - this.drawOffsetX, bodyY);
         this.paintConditionsBehind(g);
         this.paintBody(g, this.x - this.drawOffsetX, bodyY);
      }

      if(this.isInteracting() && this.mount != null && this.mount.index == this.index) {
         this.mount.paintOver(g);
      }

      if(!this.teleporting) {
         this.paintOverlays(g, 0);
         this.paintEffectsFront(g, this.x - this.drawOffsetX, bodyY);
         this.paintConditions(g);
      }
   }

   /**
    * Draws only the marker and the ground layer (mount, or shadow type 0), with no body and no
    * effects.
    */
   public final void paintSimple(Painter g) {
      this.drawMarker(g);
      if(this.isInteracting() && this.mount != null && this.mount.index == this.index) {
         this.mount.paintUnder(g);
         this.mount.paintMount(g);
      } else if(!this.teleporting) {
         if(this.kind == 1) {
            this.paintShadow(g, this.x - this.drawOffsetX, this.shadowOffsetY, 0);
         } else {
            this.paintShadow(g, this.x - this.drawOffsetX);
         }
      }

      if(this.isInteracting() && this.mount != null && this.mount.index == this.index) {
         this.mount.paintOver(g);
      }
   }

   /**
    * Effects in state -1 draw their layer here, behind the body. paintEffectsFront draws the rest,
    * so each effect's layer is drawn once per paint.
    */
   public final void paintEffectsBehind(Painter g, int x, int y) {
      for(int i = 0; i < this.specialEffects.size(); ++i) {
         SpecialEffect effect = (SpecialEffect)this.specialEffects.get(i);
         if(effect.state == -1) {
            effect.paintLayer(g, x, y);
         }
      }
   }

   /**
    * Besides the front layers, every effect's paintOverlay runs here, whatever its state.
    */
   public final void paintEffectsFront(Painter g, int x, int y) {
      for(int i = 0; i < this.specialEffects.size(); ++i) {
         SpecialEffect effect = (SpecialEffect)this.specialEffects.get(i);
         if(effect.state != -1) {
            effect.paintLayer(g, x, y);
         }

         effect.paintOverlay(g, x, y);
      }
   }

   /**
    * Conditions whose layer is not -1 draw in front of the body; paintConditionsBehind handles
    * layer -1.
    */
   public final void paintConditions(Painter g) {
      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition cond = (Condition)this.conditions.get(i);
         if(cond.layer != -1) {
            cond.draw(g);
         }
      }
   }

   /**
    * Layer -1 conditions draw behind the body. drawOverlay runs for every condition in this pass,
    * so overlays also end up behind the body.
    */
   public final void paintConditionsBehind(Painter g) {
      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition cond = (Condition)this.conditions.get(i);
         if(cond.layer == -1) {
            cond.draw(g);
         }

         cond.drawOverlay(g);
      }
   }

   /**
    * Draws the name label and, when mode is 0 or more, the icons above the head. The label appears
    * only when trade is allowed, when this is the session or target mob, or when mode is negative,
    * which forces it. All label drawing sits inside the soundOn-or-forced branch, so with soundOn
    * off a normal call draws no label; paintIcons then draws the clan icon instead. Mode 1 draws
    * with style 7, and mode 0 with overheadMode 1 draws an outlined label.
    */
   public void paintName(Painter g, byte color, int mode) {
      if(GameScreen.isBlocked((byte)0)) {
         return;
      }

      if(GameScreen.allowTrade || GameScreen.session != null && this == GameScreen.session || GameScreen.target != null && this == GameScreen.target || mode < 0) {
         int lift = 0;
         if(this.state == 4) {
            lift = 5;
         }

         // Label baseline: y 200, height 52 and no jump give 200 - 52 - 18 = 130, or 135 in state
         // 4.
         int nameY = this.y - this.jumpHeight - this.height - 18 + lift;
         String text = this.name;
         if(GameScreen.blockNpcs) {
            // With blockNpcs set, the index and current frame are appended to the name.
            text = (new StringBuffer(String.valueOf(this.name))).append(" ").append(this.index).append(" f=").append(this.frame).toString();
         }

         // With allowFollow, kind-0 mobs show their rank number instead of the name.
         if(GameScreen.allowFollow && this.kind == 0 && mode >= 0) {
            text = (new StringBuffer(String.valueOf(this.rank))).toString();
         }

         int shift = 0;
         if(GameScreen.soundOn || mode < 0) {
            // icons is a bit set. 1 adds the clan icon when def exists and the screen is the
            // animator or modeFlag is not 4; 2 adds the status icon for statusLevel 0..99. With
            // one icon the label shifts 10 px away from it, and with both the icons move 10 px
            // further out while the label stays centered. halfWidth is measured on the name even
            // when text differs, and it becomes 0 when the viewer cannot see this mob.
            int icons = 0;
            if(this.def != null && (GameMain.currentScreen == GameMain.animator || TileMap.modeFlag != 4)) {
               icons = 1;
            }

            if(this.statusLevel < 100 && this.statusLevel >= 0 && mode >= 0) {
               icons += 2;
            }

            if(icons > 0) {
               int halfWidth = Fonts.nameFont.stringWidth(this.name) / 2;
               if(!this.isVisibleToPlayer() && mode >= 0) {
                  halfWidth = 0;
               }

               if(icons == 1) {
                  shift = 10;
                  this.paintClanIcon(g, this.x - halfWidth, nameY + 5);
               } else if(icons == 2) {
                  shift = -10;
                  this.paintStatusIcon(g, this.x + halfWidth, nameY + 6);
               } else if(icons == 3) {
                  this.paintStatusIcon(g, this.x + halfWidth + 10, nameY + 6);
                  this.paintClanIcon(g, this.x - halfWidth - 10, nameY + 5);
               }
            }

            if(this.isVisibleToPlayer() || mode < 0) {
               // Friend (4) and ignore (6) colors apply only to other mobs in normal mode while
               // allowFollow is off; here a match stops the scan.
               if(mode >= 0 && !GameScreen.allowFollow && this != GameScreen.session) {
                  if(Player.friends.size() > 0) {
                     for(int i = 0; i < Player.friends.size(); ++i) {
                        if(((ChatItem)Player.friends.get(i)).name.compareTo(this.name) == 0) {
                           color = 4;
                           break;
                        }
                     }
                  }

                  if(Player.ignoredIds.length > 0) {
                     for(int i = 0; i < Player.ignoredIds.length; ++i) {
                        if(this.index == Player.ignoredIds[i]) {
                           color = 6;
                           break;
                        }
                     }
                  }
               }

               if(GameScreen.allowFollow && this.kind == 0 && mode >= 0) {
                  color = this.nameColor;
               }

               // Duel-state players get the plain name font: kind 0, no cooldown, statusIcon
               // 11..13, allowDuel on. Otherwise the font depends on mode, overheadMode and
               // lowGraphic.
               if(GameScreen.allowDuel && this.kind == 0 && mode >= 0 && this.cooldown <= 0 && this.statusIcon >= 11 && this.statusIcon <= 13) {
                  Fonts.nameFont.drawText(g, text, this.x + shift, nameY, 2);
               } else if(mode == 1) {
                  InterfacePanel.drawText(g, text, this.x + shift, nameY, 2, color, 7);
               } else if(this.overheadMode == 1 && mode == 0) {
                  InterfacePanel.drawTextOutline(g, text, this.x + shift, nameY, -1);
               } else if(GameMain.lowGraphic) {
                  InterfacePanel.fontByColor(color).drawText(g, text, this.x + shift, nameY, 2);
               } else {
                  InterfacePanel.drawText(g, text, this.x + shift, nameY, 2, color);
               }

               if(mode >= 0) {
                  this.paintAura(g, this.x + shift, nameY + 14);
               }

               // Countdown above the name while timerSeconds is positive; onTick lowers it once
               // per second.
               if(this.timerSeconds > 0) {
                  InterfacePanel.drawText(g, BattleScreen.formatTime(this.timerSeconds), this.x + shift, nameY - 15, 2, (byte)5);
               }
            }
         }
      }

      if(mode >= 0) {
         this.paintIcons(g);
      }
   }

   /**
    * Stacks up to two badges at x, y. A value of 0 animates through three 15 px rows; values 1..3
    * pick fixed rows 3 to 5 (row = value + 2); other values draw nothing. A top badge of 0 lifts
    * the bottom one by 14 px, and 1..3 lift it by 12 px. Top strips are 63 px wide from
    * textureImages[0], bottom strips 52 px from textureImages[1].
    */
   public final void paintBadges(Painter g, int y, int x) {
      int offset = 0;
      if(this.topBadge >= 0) {
         if(this.topBadge == 0) {
            g.drawRegion(InterfacePanel.textureImages[0], 0, GameMain.animFrame % 3 * 15, 63, 15, 0, x, y, 3);
            offset += 14;
         } else if(this.topBadge > 0 && this.topBadge <= 3) {
            g.drawRegion(InterfacePanel.textureImages[0], 0, (this.topBadge + 2) * 15, 63, 15, 0, x, y, 3);
            offset += 12;
         }
      }

      if(this.bottomBadge >= 0) {
         if(this.bottomBadge == 0) {
            g.drawRegion(InterfacePanel.textureImages[1], 0, GameMain.animFrame % 3 * 15, 52, 15, 0, x, y - offset, 3);
            return;
         }

         if(this.bottomBadge > 0 && this.bottomBadge <= 3) {
            g.drawRegion(InterfacePanel.textureImages[1], 0, (this.bottomBadge + 2) * 15, 52, 15, 0, x, y - offset, 3);
         }
      }
   }

   /**
    * Outside modeFlag 11 every mob is visible. Under 11, the session mob is visible, and so is
    * every mob when there is no session. Any other mob is visible only when it and the session
    * both have a def with the same itemId.
    */
   private boolean isVisibleToPlayer() {
      if(TileMap.modeFlag != 11) {
         return true;
      }

      if(GameScreen.session != null && GameScreen.session != this) {
         if(this.def != null && GameScreen.session.def != null) {
            return GameScreen.session.def.itemId == this.def.itemId;
         }

         return false;
      }

      return true;
   }

   /**
    * Draws auraLevel icons 6 px apart, centered on x; level 3 puts them at x - 6, x and x + 6.
    * highlight runs 0..9, one step per 4 frames, and icon i shows the second frame of its pair
    * when highlight equals i. The highlight therefore sweeps left to right and then rests for 10 -
    * auraLevel steps. frameSet chooses the pair and changes every 20 frames.
    */
   private void paintAura(Painter g, int x, int y) {
      if(this.auraLevel > 0) {
         byte highlight = (byte)(GameMain.frameCounter % 40 / 4);
         byte frameSet = (byte)(GameMain.frameCounter / 20 % (InterfacePanel.icon96.frameCount / 2));
         for(int i = 0; i < this.auraLevel; ++i) {
            InterfacePanel.icon96.draw((frameSet << 1) + (highlight == i ? 1 : 0), x - (this.auraLevel - 1) * 3 + i * 6, y, 0, 3, g);
         }
      }
   }

   /**
    * Lays out a row of icons above the head. offsetX starts at 8 and is first reduced by half of
    * each icon's advance (8 or 9 per icon, 10 for the clan icon); each drawn icon then advances
    * it, which keeps the row near x. Example: only statusIcon 12 gives 8 - 9 = -1, so the icon is
    * drawn at x - 1. Any secondary, status or safe icon lifts the badges by 14 px.
    */
   public final void paintIcons(Painter g) {
      int offsetX = 8;
      int iconY = this.y - this.height - this.jumpHeight - 25;
      int badgeLift = 0;
      // In modeFlag 11 the row sits 3 px higher.
      if(TileMap.modeFlag == 11) {
         iconY -= 3;
      }

      if(this.secondaryIcon >= 0 && this.secondaryIcon <= 2) {
         offsetX -= 8;
      }

      if(this.statusIcon >= 0) {
         if(this.statusIcon > 10) {
            offsetX -= 9;
         } else {
            offsetX -= 8;
         }
      }

      if(this.safeTimer > 0) {
         offsetX -= 8;
      }

      // The clan icon moves here from the name line when soundOn is off, and it is drawn 10 px
      // lower.
      if(!GameScreen.soundOn && this.def != null) {
         offsetX -= 10;
         iconY += 10;
         this.paintClanIcon(g, this.x + offsetX, iconY);
         offsetX += 16;
      }

      if(this.secondaryIcon >= 0 && this.secondaryIcon <= 2) {
         InterfacePanel.icon68.draw(this.secondaryIcon, this.x + offsetX, iconY, 0, 3, g);
         offsetX += 16;
         badgeLift = 14;
      }

      if(this.statusIcon >= 0) {
         if(this.statusIcon > 10) {
            // icon67 is loaded the first time it is needed, and that frame skips drawing it. After
            // that the frame is (statusIcon - 11) * 3 plus a 0..2 cycle stepping every 6 frames,
            // so statusIcon 12 cycles frames 3 to 5.
            if(InterfacePanel.icon67 == null) {
               InterfacePanel.icon67 = ImageLoader.loadSized("/interface/iconpk2.png", 16, 16);
            } else {
               InterfacePanel.icon67.draw((this.statusIcon - 11) * 3 + GameMain.frameCounter / 6 % 3, this.x + offsetX, iconY - 1, 0, 3, g);
            }

            offsetX += 18;
         } else {
            // statusIcon 0..10 use icon66 frame statusIcon * 3 plus a 0..2 cycle stepping every 4
            // frames.
            InterfacePanel.icon66.draw(this.statusIcon * 3 + GameMain.frameCounter / 4 % 3, this.x + offsetX, iconY + 1, 0, 3, g);
            offsetX += 16;
         }

         badgeLift = 14;
      }

      if(this.safeTimer > 0) {
         // The safe icon image is loaded the same lazy way, so its first frame is skipped.
         if(InterfacePanel.slotImage32 == null) {
            InterfacePanel.slotImage32 = GameImage.loadScaled("/interface/safe.png");
         } else {
            g.drawSprite(InterfacePanel.slotImage32, this.x + offsetX, iconY, 3);
         }

         badgeLift = 14;
      }

      this.paintBadges(g, iconY - badgeLift - 2, this.x);
   }

   /**
    * Draws the clan icon for def.modelId; both callers check that def is non-null first. A
    * positive flagsC adds an animated frame from row flagsC - 1 of icon93. Weight 0 or 1 draws a
    * colored bar behind the icon, at least 15 px wide. A multi-frame icon is a vertical strip of
    * square frames of icon.width; it steps every 3 frames and holds the last frame for 15.
    * bobFrame and lastBobTick belong to the mob, so the timing carries over if the icon changes.
    */
   private void paintClanIcon(Painter g, int x, int y) {
      SpriteFrame icon;
      if((icon = ItemDefinition.getDefinition(this.def.modelId)) != null && icon.image != null) {
         if(this.def.flagsC > 0) {
            InterfacePanel.icon93.drawFrame((this.def.flagsC - 1) * InterfacePanel.icon93.columns + GameMain.frameCounter / 3 % InterfacePanel.icon93.columns, x, y, 0, 3, g);
         }

         int color = -1;
         if(this.def.weight == 0) {
            color = 10;
         } else if(this.def.weight == 1) {
            color = 2;
         }

         icon.refreshSize();
         if(color != -1) {
            Item.pointsLayer.drawBar(x - 1, y, color, icon.width <= 15 ? 15 : icon.width + 2, g, 0);
         }

         if(icon.frameCount == -1) {
            icon.refreshFrameCount();
         }

         if(icon.frameCount <= 1) {
            g.drawSprite(icon.image, x, y + 1, 3);
            return;
         }

         int delay;
         if(this.bobFrame >= icon.frameCount - 1) {
            delay = 15;
         } else {
            delay = 3;
         }

         // abs keeps the stepping going even if frameCounter restarts below lastBobTick.
         if(MathUtil.abs(GameMain.frameCounter - this.lastBobTick) > delay) {
            ++this.bobFrame;
            if(this.bobFrame >= icon.frameCount) {
               this.bobFrame = 0;
            }

            this.lastBobTick = GameMain.frameCounter;
         }

         g.drawRegion(icon.image, 0, this.bobFrame * icon.width, icon.width, icon.width, 0, x, y + 1, 3);
      }
   }

   /**
    * Level 0 plays frames 0..3 and then holds 0: frameCounter / 6 % 10 gives steps 0..9, and steps
    * above 3 fall back to 0. Level 1 plays 4..6 the same way, level 2 shows frame 7, other levels
    * below 10 frame 8, and 10 or more frame 9.
    */
   private void paintStatusIcon(Painter g, int x, int y) {
      if(this.statusLevel == 0) {
         int animFrame;
         if((animFrame = GameMain.frameCounter / 6 % 10) > 3) {
            animFrame = 0;
         }

         InterfacePanel.icon106.draw(animFrame, x, y, 0, 3, g);
         return;
      }

      if(this.statusLevel == 1) {
         int animFrame;
         if((animFrame = GameMain.frameCounter / 6 % 10) > 2) {
            animFrame = 0;
         }

         InterfacePanel.icon106.draw(animFrame + 4, x, y, 0, 3, g);
         return;
      }

      if(this.statusLevel == 2) {
         InterfacePanel.icon106.draw(7, x, y, 0, 3, g);
         return;
      }

      if(this.statusLevel < 10) {
         InterfacePanel.icon106.draw(8, x, y, 0, 3, g);
         return;
      }

      InterfacePanel.icon106.draw(9, x, y, 0, 3, g);
   }

   /**
    * Paints the mob standing and unmirrored at an arbitrary point: aura back layer, back wings,
    * parts, front wings, aura front layer. Unlike paintBody, wings show whenever wingLevel is
    * positive. The frame cycles through idleFrames by frameCounter only when animate is set.
    */
   public final void paintPreview(Painter g, int x, int y, boolean animate) {
      this.paintAuraEffects(g, x, y, 1);
      this.paintWingsBack(g, x + 1, y);
      int animFrame = this.idleFrames[0];
      if(animate) {
         animFrame = this.idleFrames[GameMain.frameCounter % this.idleFrames.length];
      }

      this.updateEyes();
      this.paintLayers(g, x, y, animFrame, 0, animate);
      this.paintWingsFront(g, x + 1, y + 1);
      this.paintAuraEffects(g, x, y, 0);
   }

   /**
    * Paints only the layered parts, with the frame and direction chosen by the caller (direction 2
    * mirrors). It advances the eye cycle once per call.
    */
   public final void paintFrame(Painter g, int x, int y, int direction, int animFrame) {
      this.updateEyes();
      this.paintLayers(g, x, y, animFrame, direction, true);
   }

   /**
    * Time-driven update that runs every tick regardless of which animation step is used: idle
    * timeout, timers, movement, bubble, effects, eyes, conditions, mount hover, health-bar drain,
    * knockback, overlays, special-mode emitters, aura effects and the countdown.
    */
   public void onTick() {
      if(this.busyState != 0) {
         // idleTime counts only while busyState is non-zero; every 250 such ticks onIdleTimeout
         // fires and the count restarts.
         ++this.idleTime;
         if(this.idleTime >= 250) {
            this.onIdleTimeout();
            this.idleTime = 0;
         }
      }

      // When swapTimer runs out, frame 7 is forced for the next two paintLayers calls.
      if(this.swapTimer > 0) {
         --this.swapTimer;
         if(this.swapTimer == 0) {
            this.frameOverride = 7;
         }
      }

      // resetTimer stops at -1; resetPath reacts only on the one tick where it is 0.
      if(this.resetTimer >= 0) {
         --this.resetTimer;
      }

      // Velocity is applied before the bubble is re-anchored, so the bubble follows the new
      // position.
      this.x += this.vx;
      this.y += this.vy;
      this.updateBubble(this.bubbleOffset);
      if(this.warpTimer > 0) {
         --this.warpTimer;
         if(this.warpTimer == 1) {
            this.x = this.targetX;
            this.y = this.targetY;
         }

         if(this.warpTimer == 0) {
            this.teleporting = false;
         }
      }

      this.updateSpecialEffects();
      this.updateEyes();
      this.updateConditions();
      // While riding, mount particles and hover advance. lastFacing freezes in states 2 and 4, and
      // no trail particle is added in state 2. A busy mob standing where walkableAt returns 0 gets
      // speed 7/7 and its busyState cleared.
      if(this.isInteracting() && this.mount != null && this.mount.index == this.index) {
         this.mount.updateParticles();
         this.updateMountFx();
         if(this.state != 2 && this.state != 4) {
            this.lastFacing = this.facing;
         }

         if(this.state != 2) {
            this.mount.addParticle(this.x, this.y, this.hoverOffset / 10, (byte)this.lastFacing);
         }

         if(this.busyState != 0 && GameMain.map.walkableAt(this.x, this.y) == 0) {
            this.setMoveSpeed(7, 7);
            this.busyState = 0;
         }
      }

      // the shown health bar drains towards the real value
      if(this.displayedHp > this.hp) {
         // drainStep starts at 20 and grows to a tenth of the gap when that is larger, and the bar
         // waits 10 ticks before moving. Example: displayedHp 500 and hp 100 give a step of 40;
         // from tick 11 it falls 40 per tick and reaches 100 on tick 20. An overshoot below hp is
         // set back to hp by the else branch on the next tick.
         ++this.drainTicks;
         if(this.drainStep <= 0) {
            this.drainStep = 20;
         }

         if(this.drainStep < (this.displayedHp - this.hp) / 10) {
            this.drainStep = (this.displayedHp - this.hp) / 10;
         }

         if(this.drainTicks > 10) {
            this.displayedHp -= this.drainStep;
         }
      } else {
         this.displayedHp = this.hp;
         this.drainStep = 0;
         this.drainTicks = 0;
      }

      this.updateKnockback();
      if(this.state == 1) {
         ++this.walkSoundTimer;
         if(this.walkSoundTimer >= 20) {
            this.walkSoundTimer = 0;
            if(this != GameScreen.session) {
               MathUtil.randomInt(5);
            }
         }
      }

      // Checked only every tenth frame, so the safe icon can outlast its time by up to ten frames.
      if(GameMain.frameCounter % 10 == 0) {
         this.expireSafe();
      }

      // Finished overlays are removed in place, and i steps back so the element that moves into
      // the slot is not skipped.
      for(int i = 0; i < this.overlays.size(); ++i) {
         Overlay overlay = (Overlay)this.overlays.get(i);
         overlay.update();
         if(overlay.done) {
            this.overlays.remove(i);
            --i;
         }
      }

      // specialMode 1, which refreshLook sets for bodies 810 and 813, emits overlay effects. While
      // idle it adds one effect 161 after a random wait of 10 + MathUtil.randomInt(25) ticks;
      // while walking it adds effect 160 every second frame. classId 4 passes 1 instead of 0 as
      // the second argument.
      switch(this.specialMode) {
      case 1:
         if(this.state == 0) {
            --this.spawnTimer;
            if(this.spawnTimer < 0) {
               this.spawnTimer = 10 + MathUtil.randomInt(25);
               this.overlays.add(GameScreen.createEffect((short)161, (byte)(this.classId == 4 ? 1 : 0), this.x, this.y, this.index, this.kind, (byte)this.dir, this));
            }
            break;
         }

         if(this.state == 1 && GameMain.frameCounter % 2 == 0) {
            this.overlays.add(GameScreen.createEffect((short)160, (byte)(this.classId == 4 ? 1 : 0), this.x, this.y, this.index, this.kind, (byte)this.dir, this));
         }
         break;
      default:
         break;
      }

      // Aura effects step their frame, and finished ones are removed with the same index
      // step-back.
      for(int i = 0; i < this.auraEffects.size(); ++i) {
         AnimatedSprite2 effect;
         if((effect = (AnimatedSprite2)this.auraEffects.get(i)) != null) {
            effect.advanceFrame();
            if(effect.finished) {
               this.auraEffects.remove(i);
               --i;
            }
         }
      }

      // Lowers timerSeconds once per full second since lastStamp and advances lastStamp by exactly
      // 1000 ms, so leftover milliseconds are not lost. After a stall it catches up one second per
      // tick, and it stops after reaching -1.
      if(this.timerSeconds >= 0 && GameMain.lastTimeMillis - this.lastStamp >= 1000L) {
         this.lastStamp += 1000L;
         --this.timerSeconds;
      }
   }

   /**
    * Layer 1 calls drawOverlay and is painted behind the body; layer 0 calls drawFrame and is
    * painted in front. Null entries are skipped.
    */
   private void paintAuraEffects(Painter g, int x, int y, int layer) {
      for(int i = 0; i < this.auraEffects.size(); ++i) {
         AnimatedSprite2 effect;
         if((effect = (AnimatedSprite2)this.auraEffects.get(i)) != null) {
            if(layer == 0) {
               effect.drawFrame(g, x, y, this.height);
            }

            if(layer == 1) {
               effect.drawOverlay(g, x, y, this.height);
            }
         }
      }
   }

   /**
    * Draws only overlays whose layer matches; paint passes -1 before the body and 0 after it.
    */
   private void paintOverlays(Painter g, int layer) {
      for(int i = 0; i < this.overlays.size(); ++i) {
         Overlay overlay;
         if((overlay = (Overlay)this.overlays.get(i)).layer == layer) {
            overlay.draw(g);
         }
      }
   }

   /**
    * Clears safeTimer once the whole seconds since safeStart exceed it. With safeTimer 5 the
    * division reads 5 up to 5999 ms and 6 at 6000 ms, so the icon lasts about 6 seconds.
    */
   public void expireSafe() {
      if(this.safeTimer > 0 && (GameMain.lastTimeMillis - this.safeStart) / 1000L > (long)this.safeTimer) {
         this.safeTimer = 0;
      }
   }

   /**
    * Tick for mobs that roam across the screen: it moves, steers, picks frames like
    * advanceAnimation and sometimes chooses a new goal. With a mount, an idle mob has a 1 in 20
    * chance per tick to target a point 40..120 px away, with y clamped to Screen.height - 170 .. -
    * 100. Without a mount, a 1 in 40 chance either starts a controller action or a walk with y
    * clamped to Screen.height - 70 .. Screen.height. The goal lies to the right when wanderDir is
    * negative and to the left otherwise, and the mob becomes outOfBounds once 30 px beyond the far
    * edge.
    */
   public final void updateWander() {
      this.x += this.vx;
      this.y += this.vy;
      this.updateSteer();
      ++this.frameIndex;
      switch(this.state) {
      case 0:
         this.idleFrame();
         break;
      case 1: {
         int[] frames = this.walkFrames;
         if(this.isInteracting() && this.mount != null) {
            frames = this.idleFrames;
         }

         if(this.frameIndex > frames.length - 1) {
            this.frameIndex = 0;
         }

         // Walking ends when there is no velocity and no path nodes remain; unlike
         // advanceAnimation, keepWalking is not checked here.
         if(this.vx == 0 && this.vy == 0 && this.pathNodes == null) {
            this.state = 0;
            this.frameIndex = 0;
         }

         this.frame = frames[this.frameIndex];
         break;
      }
      case 2:
         this.updatePath();
         break;
      default:
         break;
      }

      this.updateFacing();
      if(this.vx == 0 && this.vy == 0 && this.state == 1) {
         this.state = 0;
         this.frameIndex = 0;
      }

      if(this.mount != null) {
         if(this.state == 0 && MathUtil.randomInt(20) == 0) {
            int range = MathUtil.randomRange(40, 120);
            this.targetX = this.x + (this.wanderDir < 0 ? range : -range);
            this.targetY = this.y + MathUtil.randomSigned(24, 48);
            if(this.targetY < Screen.height - 170) {
               this.targetY = Screen.height - 170;
            }

            if(this.targetY > Screen.height - 100) {
               this.targetY = Screen.height - 100;
            }

            this.state = 1;
         }
      } else if(this.state == 0 && MathUtil.randomInt(40) == 0) {
         // Half of these idle rolls start a controller action built from actionParam; stopMoving
         // runs first so the action plays in place.
         if(MathUtil.randomInt(2) == 0) {
            EffectData data = new EffectData((short)0, this.actionParam);
            this.controller = new Controller(data, this);
            this.stopMoving();
            this.state = 2;
         } else {
            int range = MathUtil.randomRange(40, 120);
            this.targetX = this.x + (this.wanderDir < 0 ? range : -range);
            this.targetY = this.y + MathUtil.randomSigned(24, 48);
            if(this.targetY < Screen.height - 70) {
               this.targetY = Screen.height - 70;
            }

            if(this.targetY > Screen.height) {
               this.targetY = Screen.height;
            }

            this.state = 1;
         }
      }

      if(this.wanderDir < 0 && this.x > Screen.width + 30) {
         this.outOfBounds = true;
         return;
      }

      if(this.wanderDir > 0 & this.x < -30) {
         this.outOfBounds = true;
      }
   }

   /**
    * Runs in state 4 until knockDone, for 20 ticks after die. Horizontal speed grows by 2 per tick
    * in its own direction, vertical speed stays -12, and knockZ rises by 10. Example: starting at
    * +12, the first tick moves 14 px and the 20th moves 52 px, 660 px in all. Over the same span
    * knockY changes by -240 and knockZ reaches 200.
    */
   public final void updateKnockback() {
      if(this.state == 4 && !this.knockDone) {
         if(this.knockVX > 0) {
            this.knockVX += 2;
         } else {
            this.knockVX -= 2;
         }

         this.knockX += this.knockVX;
         this.knockY += this.knockVY;
         this.knockZ += 10;
         this.knockTicks += 1L;
         if(this.knockTicks >= 20L) {
            this.knockDone = true;
            this.knockTicks = 0L;
         }
      }
   }

   /**
    * Moves hoverOffset by ±4 per tick and reverses it above 0 and below -50, with a 1 in 40 chance
    * per tick of a random direction. Turning at the bottom emits one particle. Walking adds
    * particles every 8th and 6th frame plus a random 1 in 8; standing adds a random 1 in 20. Any
    * vertical velocity marks the existing particles done.
    */
   public void updateMountFx() {
      if(MathUtil.randomInt(40) == 0) {
         if(MathUtil.randomInt(2) == 0) {
            this.hoverSpeed = 4;
         } else {
            this.hoverSpeed = -4;
         }
      }

      if(this.hoverOffset > 0 && this.hoverSpeed > 0) {
         this.hoverSpeed = -4;
      } else if(this.hoverOffset < -50 && this.hoverSpeed < 0) {
         this.hoverSpeed = 4;
         if(this.state == 1) {
            this.mount.addParticleAt(this.x, this.y, 0, (byte)(this.facing == 0 ? 2 : 0), 0);
         } else {
            this.mount.addParticleAt(this.x, this.y, 1, (byte)0, 0);
         }
      }

      this.hoverOffset += this.hoverSpeed;
      if(this.state == 1) {
         if(GameMain.frameCounter % 8 == 0) {
            this.mount.addParticleAt(this.x, this.y, -1, (byte)this.facing, 0);
         }

         if(MathUtil.randomInt(8) == 0) {
            this.mount.addParticleAt(this.x, this.y, 0, (byte)(this.facing == 0 ? 2 : 0), 0);
         }

         if(GameMain.frameCounter % 6 == 0) {
            this.mount.addParticleAt(this.x, this.y, 2, (byte)this.facing, 0);
         }
      } else if(MathUtil.randomInt(20) == 0) {
         this.mount.addParticleAt(this.x, this.y, 1, (byte)0, 0);
      }

      if(this.vy != 0) {
         this.mount.markParticlesDone();
      }
   }

   /**
    * Finished conditions are removed during the scan; removing a type-15 condition re-spaces the
    * remaining ones.
    */
   public final void updateConditions() {
      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition cond = (Condition)this.conditions.get(i);
         cond.update();
         if(cond.finished) {
            this.conditions.remove(cond);
            --i;
            if(cond.type == 15) {
               this.refreshConditions();
            }
         }
      }
   }

   /**
    * An expired effect that was visible undoes the transformed look and sends castEffect(3, 166,
    * 0) through onAction before it is dropped. Expired invisible effects are simply removed.
    */
   public final void updateSpecialEffects() {
      for(int i = 0; i < this.specialEffects.size(); ++i) {
         SpecialEffect effect;
         (effect = (SpecialEffect)this.specialEffects.get(i)).update();
         if(effect.expired) {
            if(effect.visible) {
               this.restoreWearing();
               this.castEffect((byte)3, (short)166, (short)0);
            }

            this.specialEffects.remove(effect);
            --i;
         }
      }
   }

   /**
    * Flushes pendingChat into the bubble and re-anchors the bubble offset px above the head each
    * tick. The bubble is dropped once expired, or when a kind-1 mob is in state 4.
    */
   public final void updateBubble(int offset) {
      if(this.pendingChat != null) {
         this.say(this.pendingChat);
         this.pendingChat = null;
      }

      if(this.bubble != null) {
         this.bubble.setAnchor(this.x, this.y - this.height - offset);
         if(this.bubble.isExpired() || this.kind == 1 && this.state == 4) {
            this.bubble = null;
         }
      }
   }

   /**
    * Lets a raised jumpHeight fall, with velocity decreasing by 2 per tick. Passing below 0
    * mirrors it back up with zero velocity, and anything under 3 lands at 0. Example from 10: 8,
    * then 4, then -2, which becomes 2 and lands at 0 in the same call.
    */
   public final void updateJump() {
      if(this.jumpHeight > 0) {
         this.jumpVelocity -= 2;
         this.jumpHeight += this.jumpVelocity;
      }

      if(this.jumpHeight < 0) {
         this.jumpHeight = -this.jumpHeight;
         this.jumpVelocity = 0;
      }

      if(this.jumpHeight < 3) {
         this.jumpHeight = 0;
      }
   }

   /**
    * Applies a decaying shove: pushX is added and then halved each tick while the mob is active
    * and the new x stays inside the map. Example: 10 moves the mob 10, 5, 2 and 1 px. When pushX
    * reaches 0 the target becomes the new position, so steering does not pull the mob back. A push
    * that would leave the map is held unchanged.
    */
   public final void updatePush() {
      if(!this.isInactive() && this.pushX != 0 && this.x + this.pushX > 0 && this.x + this.pushX < GameMain.map.pixelWidth) {
         this.x += this.pushX;
         this.pushX /= 2;
         if(this.pushX == 0) {
            this.targetX = this.x;
            this.targetY = this.y;
         }
      }
   }

   /**
    * A step of +1 or -1 stops the mob, flips which axis updateSteer tries first and counts a
    * flick. The tenth flick jumps flickCount to 25, and from 12 upward further flicks are refused.
    * Every refused or other call lowers the count by one, so 14 calls must pass after that lockout
    * before flicking works again. Busy mobs ignore this entirely.
    */
   public final void adjustDirection(int step) {
      if(this.busyState != 0) {
         return;
      }

      if(step != 1 && step != -1 || this.flickCount >= 12) {
         if(this.flickCount > 0) {
            --this.flickCount;
         }
      } else {
         this.vx = 0;
         this.vy = 0;
         this.toggleDir = !this.toggleDir;
         ++this.flickCount;
         if(this.flickCount >= 10) {
            this.flickCount = 25;
         }
      }
   }

   /**
    * Uses marginX on both sides, half of marginY above and one and a half times marginY below the
    * view. With both margins 40, y counts from focus.y - 20 to focus.y + Screen.height + 60.
    */
   public static boolean isOnScreen(int x, int y, int marginX, int marginY) {
      return x >= Camera.focus.x - marginX && x <= Camera.focus.x + Screen.width + marginX && y >= Camera.focus.y - marginY / 2 && y <= Camera.focus.y + Screen.height + marginY * 3 / 2;
   }

   /**
    * Same test with the mob's own size as margins: its width sideways, its full height above and
    * 1.5 heights below.
    */
   public static boolean isOnScreen(Mob mob) {
      return mob.x >= Camera.focus.x - mob.width && mob.x <= Camera.focus.x + Screen.width + mob.width && mob.y >= Camera.focus.y - mob.height && mob.y <= Camera.focus.y + Screen.height + mob.height * 3 / 2;
   }

   public static int distance(int x1, int y1, int x2, int y2) {
      return hypot(x1 - x2, y1 - y2);
   }

   /**
    * Squares and sum are computed in int before MathUtil.sqrt. Components below 32768 in magnitude
    * keep x * x + y * y within int range; for 3 and 4, the value passed is 25.
    */
   public static int hypot(int x, int y) {
      return MathUtil.sqrt(x * x + y * y);
   }

   /**
    * Scans entities from the end, so the last listed match wins. Kind 10 matches on serverId and
    * every other kind on index. If the match is flagged outOfBounds, the search returns null
    * instead of looking further.
    */
   public static Mob findMob(int mobId, byte kind) {
      for(int i = GameScreen.entities.size() - 1; i >= 0; --i) {
         Mob mob;
         if(i != GameScreen.entities.size() && (mob = (Mob)GameScreen.entities.get(i)) != null && mob.kind == kind) {
            short id = mob.index;
            if(kind == 10) {
               id = mob.serverId;
            }

            if(id == mobId) {
               if(mob.outOfBounds) {
                  return null;
               }

               return mob;
            }
         }
      }

      return null;
   }

   /**
    * Creates the bubble on first use. Text for which PacketSender3.parseEtId returns something
    * other than -1 shows as an item; other text shows as plain text. The anchor here is 30 px
    * above the head, and updateBubble re-anchors with bubbleOffset each tick.
    */
   public final void say(String text) {
      if(this.bubble == null) {
         this.bubble = new SpeechBubble();
      }

      short etId;
      if((etId = PacketSender3.parseEtId(text)) == -1) {
         this.bubble.setText(text, true);
      } else {
         this.bubble.setItem(etId);
      }

      this.bubble.setAnchor(this.x, this.y - this.height - 30);
   }

   /**
    * Sets velocity for one axis at a time, x first. While the x gap exceeds speed it moves
    * horizontally at speed, then vertically, and once both gaps are at most speed it stops without
    * snapping. Example: speed 4, x 10 and targetX 13 skip to the y check and leave a 3 px gap. It
    * only sets vx and vy; onTick or updateWander applies them.
    */
   public final void moveToTarget() {
      if(MathUtil.abs(this.x - this.targetX) > this.speed) {
         this.vy = 0;
         this.state = 1;
         if(MathUtil.abs(this.x - this.targetX) > this.speed) {
            if(this.x > this.targetX) {
               this.vx = -this.speed;
               this.dir = 0;
               return;
            }

            this.vx = this.speed;
            this.dir = 2;
            return;
         }

         this.vx = this.targetX - this.x;
         return;
      }

      if(MathUtil.abs(this.y - this.targetY) > this.speed) {
         this.vx = 0;
         this.state = 1;
         if(MathUtil.abs(this.y - this.targetY) > this.speed) {
            if(this.y > this.targetY) {
               if(this.isInteracting()) {
                  this.vy = -this.verticalSpeed;
               } else {
                  this.vy = -this.speed;
               }

               this.dir = 1;
               return;
            }

            // Downward moves use verticalSpeed under the first three conditions of isInteracting
            // but without its TileMap.ready clause; upward moves use isInteracting itself.
            if(TileMap.modeFlag != 4 && this.busyState == 0 && GameMain.currentScreen != GameMain.tradeScreen) {
               this.vy = this.speed;
            } else {
               this.vy = this.verticalSpeed;
            }

            this.dir = 3;
            return;
         }

         this.vy = this.targetY - this.y;
         return;
      }

      this.vx = 0;
      this.vy = 0;
   }

   /**
    * Out-of-bounds mobs, and kind-0 mobs not marked persistent, are inactive; updatePush does
    * nothing for them.
    */
   public final boolean isInactive() {
      return this.outOfBounds || this.kind == 0 && !this.persistent;
   }

   /**
    * Makes the current position both target and home, so a later resetPath has nowhere to go.
    */
   public final void resetToPosition() {
      this.targetX = this.x;
      this.targetY = this.y;
      this.homeX = this.x;
      this.homeY = this.y;
      this.vx = 0;
      this.vy = 0;
   }

   /**
    * Stops movement, cancels a teleport and enters state 4. On the first call since creation or
    * revive it also starts the knockback: 12 px per tick away from other (to the right when other
    * is null or lies to the left) and -12 vertically. Effect 82 is placed 10 px toward the push
    * direction. Further calls leave a running knockback alone.
    */
   public void die(Mob other) {
      this.stopAndSettle();
      if(this.teleporting) {
         this.teleporting = false;
      }

      if(this.state != 4) {
         this.state = 4;
      }

      if(!this.knockedBack) {
         this.knockedBack = true;
         this.knockDone = false;
         this.knockTicks = 0L;
         this.knockX = this.x;
         this.knockY = this.y;
         this.knockVY = -12;
         this.knockZ = 0;
         if(other == null || other.x < this.x) {
            this.knockVX = 12;
            GameScreen.addEffectAt((short)82, 0, this.x + 10, this.y, (byte)2, this);
            return;
         }

         this.knockVX = -12;
         GameScreen.addEffectAt((short)82, 0, this.x - 10, this.y, (byte)0, this);
      }
   }

   /**
    * Cancels movement, targets the current position and restarts the frame index. States 2, 3 and
    * 4 keep their state; any other state becomes idle.
    */
   public void stopAndSettle() {
      this.frameIndex = 0;
      this.vy = 0;
      this.vx = 0;
      this.targetX = this.x;
      this.targetY = this.y;
      if(this.state != 2 && this.state != 4 && this.state != 3) {
         this.state = 0;
      }
   }

   public final void stopMoving() {
      this.vy = 0;
      this.vx = 0;
      this.targetX = this.x;
      this.targetY = this.y;
   }

   /**
    * Chooses one axis per tick: x first when toggleDir is set, y first otherwise. A gap of at
    * least speed moves at speed, and anything smaller counts as arrived on that axis. When both
    * axes have arrived, velocity becomes zero without snapping.
    */
   public final void updateSteer() {
      if(this.toggleDir) {
         if(MathUtil.abs(this.x - this.targetX) >= this.speed) {
            this.steerX();
            return;
         }

         if(MathUtil.abs(this.y - this.targetY) >= this.speed) {
            this.steerY();
            return;
         }

         this.vx = 0;
         this.vy = 0;
         return;
      }

      if(MathUtil.abs(this.y - this.targetY) >= this.speed) {
         this.steerY();
         return;
      }

      if(MathUtil.abs(this.x - this.targetX) >= this.speed) {
         this.steerX();
         return;
      }

      this.vx = 0;
      this.vy = 0;
   }

   /**
    * The >= test lets a gap exactly equal to speed close in one step; updateSteer calls this only
    * when the gap is at least speed.
    */
   private void steerX() {
      this.vy = 0;
      this.state = 1;
      if(MathUtil.abs(this.x - this.targetX) >= this.speed) {
         if(this.x >= this.targetX) {
            this.vx = -this.speed;
            this.dir = 0;
            return;
         }

         this.vx = this.speed;
         this.dir = 2;
         return;
      }

      this.vx = this.targetX - this.x;
   }

   /**
    * Unlike moveToTarget, both directions use verticalSpeed whenever isInteracting() is true.
    */
   private void steerY() {
      this.vx = 0;
      this.state = 1;
      if(MathUtil.abs(this.y - this.targetY) >= this.speed) {
         if(this.y > this.targetY) {
            if(this.isInteracting()) {
               this.vy = -this.verticalSpeed;
            } else {
               this.vy = -this.speed;
            }

            this.dir = 1;
            return;
         }

         if(this.isInteracting()) {
            this.vy = this.verticalSpeed;
         } else {
            this.vy = this.speed;
         }

         this.dir = 3;
         return;
      }

      this.vy = this.targetY - this.y;
   }

   public void onAction(EffectData eventData, ObjectList targets) {
   }

   public void onActionDone(EffectData eventData, ObjectList targets) {
   }

   /**
    * Clears statuses, effects and conditions, restores the saved look, refills hp and mp, returns
    * to idle and disables resetTimer. It clears knockedBack so a later die starts a new knockback,
    * and the session mob also sends its coordinates.
    */
   public void revive() {
      this.knockedBack = false;
      this.statusList.clear();
      this.specialEffects.clear();
      this.conditions.clear();
      this.restoreWearing();
      this.state = 0;
      this.resetTimer = -1;
      this.mp = this.maxMp;
      this.hp = this.maxHp;
      GameScreen.addEffectFull((short)83, 0, 0, 0, this.index, this.kind, (byte)this.dir, this);
      if(this == GameScreen.session) {
         PacketSender3.getInstance();
         PacketSender3.sendCoordinates((short)this.x, (short)this.y);
      }
   }

   /**
    * Draws the details box at the right screen edge: name, level and health bar, or map labels.
    * The box is 45 px tall with a left-right score when statusIcon is 11..13 and 36 px otherwise.
    * It moves 5 px inward when GameMain.showBackground is set.
    */
   public void paintDetailsAt(Painter g, int x, int y) {
      int barShift = 0;
      int barMode = 3;
      int edge = 0;
      if(GameMain.showBackground) {
         edge = 5;
      }

      if(this.statusIcon >= 11 && this.statusIcon <= 13) {
         InterfacePanel.drawBox(g, Screen.width - this.labelBoxWidth - 4 - edge, y - 1, this.labelBoxWidth, 45);
         Fonts.rightFont.drawText(g, (new StringBuffer()).append(this.leftScore).toString(), Screen.width - this.labelBoxWidth / 2 - 3 - 4 - edge, y + 32, 1);
         Fonts.leftFont.drawText(g, (new StringBuffer()).append(this.rightScore).toString(), Screen.width - this.labelBoxWidth / 2 - 3 + 4 - edge, y + 32, 0);
         Fonts.dashFont.drawText(g, "-", Screen.width - this.labelBoxWidth / 2 - 3 - edge, y + 32, 2);
      } else {
         InterfacePanel.drawBox(g, Screen.width - this.labelBoxWidth - 4 - edge, y - 1, this.labelBoxWidth, 36);
      }

      int barStyle = 102;
      if(GameMain.smallScreen && this.kind != 2) {
         // On small screens, mobs other than kind 2 get a single line of name and level, and the
         // bar style stays 102.
         InterfacePanel.drawText(g, (new StringBuffer(String.valueOf(this.name))).append(" (").append(this.level).append(")").toString(), x + 48, y, 1);
         y += 13;
      } else {
         String text = this.name;
         if(this.getKind() == 99) {
            text = (new StringBuffer(String.valueOf(GameText.regionLabel))).append(" ").append(TileMap.nextModeByte()).toString();
         }

         if(this.kind != 2) {
            int color = 0;
            int diff;
            // Kind-1 mobs above the session mob's level get a color by the gap: 1-2 levels color
            // 5, 3-4 color 3, 5 or more color 6. This needs GameScreen.session to be set.
            if(this.kind == 1 && (diff = this.level - GameScreen.session.level) > 0) {
               if(diff <= 2) {
                  color = 5;
               } else if(diff <= 4) {
                  color = 3;
               } else {
                  color = 6;
               }
            }

            barMode = 2;
            InterfacePanel.drawText(g, text, Screen.width - this.labelBoxWidth / 2 - 3 - edge, y + 1, 2, (byte)color);
            y += GameMain.lineHeight;
            // From level 100 the level is shown as bigLevel beside an icon, and the health bar
            // switches to style 106.
            if(this.level >= 100) {
               g.drawRegion(BattleScreen.bonusStatusIcon, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
               InterfacePanel.drawText(g, (new StringBuffer()).append(this.bigLevel).toString(), x - 1, y - 3, 2, (byte)1);
               barStyle = 106;
            } else {
               InterfacePanel.drawText(g, (new StringBuffer(String.valueOf(GameText.levelAbbrev))).append(this.level).toString(), x - 6, y - 3, 2);
            }
         } else {
            barShift = 14;
            InterfacePanel.drawText(g, text, Screen.width - this.labelBoxWidth / 2 - 3 - edge, y + 1, 2);
            y += GameMain.lineHeight;
         }
      }

      // These checks use getKind(), which subclasses can override, while the name branch above
      // reads the kind field. 99 shows a bar of TileMap.counterB over counterC and stops. Other
      // kinds except 0 and 2 show hp over maxHp with displayedHp as the lagging value, and kinds 0
      // and 2 list TileMap.labels, raised 3 px when there are two or more.
      if(this.getKind() == 99) {
         g.setColor(-3426402);
         g.fillRect(x + 8 - barShift - 2, y - 1, 46, 8);
         BattleScreen.paintStatBox(g, (byte)102, TileMap.counterB, TileMap.counterC, x + 8 - barShift - 1, y, 10, 6, 44, barMode, false, this.displayedHp, false, 0);
         return;
      }

      if(this.getKind() != 0 && this.getKind() != 2) {
         g.setColor(-3426402);
         g.fillRect(x + 9 - barShift - 2, y - 2, 46, 8);
         BattleScreen.paintStatBox(g, GameMain.lowGraphic ? (byte)104 : (byte)barStyle, this.hp, this.maxHp, x + 9 - barShift - 1, y - 1, 10, 6, 44, barMode, false, this.displayedHp, false, this.hpBarStyle);
      } else if(TileMap.labels != null) {
         int lift = 0;
         if(TileMap.labels.length >= 2) {
            lift = 3;
         }

         for(int i = 0; i < TileMap.labels.length; ++i) {
            InterfacePanel.drawText(g, TileMap.labels[i], x + 17, y - lift + (GameMain.lineHeight - lift) * i, (byte)0);
         }
      }
   }

   /**
    * Body with optional wings and aura effects, back to front: back wings, aura layer 1, parts,
    * front wings, aura layer 0.
    */
   public final void paintBody(Painter g, int x, int y) {
      boolean wings = false;
      int wingShift = 1;
      // Wings fade in while standing still. From idleCount 35 to 39 they show when idleCount % 3
      // is not 2 (hidden at 35 and 38), and from 40 they stay. wingLevel 4 or more shows them at
      // all times.
      if(this.idleCount >= 40 || this.idleCount > 34 && this.idleCount % 3 != 2 || this.wingLevel >= 4) {
         if(this.facing == 2) {
            wingShift = -1;
         }

         wings = true;
      }

      if(wings) {
         this.paintWingsBack(g, x + wingShift, y);
      }

      this.paintAuraEffects(g, x, y, 1);
      boolean covered = false;
      // An aura effect of level 2 replaces the figure: the parts are skipped while one is present,
      // though wings and both aura layers still draw.
      for(int i = 0; i < this.auraEffects.size(); ++i) {
         AnimatedSprite2 effect;
         if((effect = (AnimatedSprite2)this.auraEffects.get(i)) != null && effect.level == 2) {
            covered = true;
            break;
         }
      }

      if(!covered) {
         this.paintLayers(g, x, y, this.frame, this.facing, true);
      }

      if(wings) {
         this.paintWingsFront(g, x + wingShift, y + 1);
      }

      this.paintAuraEffects(g, x, y, 0);
   }

   /**
    * Back wing sheets. wingLevel 5 draws three layers from slots 4, 3 and 2; any other level draws
    * one layer from slot wingLevel - 1. A sheet that is missing or not yet loaded is created, and
    * that layer draws nothing this frame.
    */
   private void paintWingsBack(Painter g, int x, int y) {
      if(this.wingLevel > 0) {
         int animFrame = GameMain.frameCounter / 5 % 3;
         int lift = 0;
         if(this.wingLevel == 5) {
            for(int i = 2; i >= 0; --i) {
               if(wingSprites[i + 2] != null && wingSprites[i + 2].image != null && wingSprites[i + 2].image.image != null) {
                  // Each wingLevel-5 layer skips a frame with a 1 in 10 chance, which makes the
                  // wings flicker.
                  if(MathUtil.randomInt(10) != 2) {
                     // For a raised head (headOffset non-zero), the bottom 8 rows of the current
                     // frame are drawn at y and the full frame 6 px higher.
                     if(this.headOffset != 0) {
                        lift = 6;
                        g.drawRegion(wingSprites[i + 2].image, 0, wingSprites[i + 2].frameHeight - 8 + animFrame * wingSprites[i + 2].frameHeight, wingSprites[i + 2].frameWidth, 8, this.facing, x, y, 33);
                     }

                     wingSprites[i + 2].draw(animFrame, x, y - lift, this.facing, 33, g);
                  }
               } else {
                  wingSprites[i + 2] = new SpriteSheet(i + 373, 3);
               }
            }
            return;
         }

         if(wingSprites[this.wingLevel - 1] == null || wingSprites[this.wingLevel - 1].image == null || wingSprites[this.wingLevel - 1].image.image == null) {
            wingSprites[this.wingLevel - 1] = new SpriteSheet(370 + this.wingLevel, 3);
            return;
         }

         if(this.headOffset != 0) {
            lift = 6;
            g.drawRegion(wingSprites[this.wingLevel - 1].image, 0, wingSprites[this.wingLevel - 1].frameHeight - 8 + animFrame * wingSprites[this.wingLevel - 1].frameHeight, wingSprites[this.wingLevel - 1].frameWidth, 8, this.facing, x, y, 33);
         }

         wingSprites[this.wingLevel - 1].draw(animFrame, x, y - lift, this.facing, 33, g);
      }
   }

   /**
    * Front wing sheet in slot wingLevel + 4, loaded on first use. Its frame comes from
    * GameMain.animFrame rather than frameCounter / 5, so front and back wings can be out of step.
    */
   private void paintWingsFront(Painter g, int x, int y) {
      if(this.wingLevel > 0) {
         int animFrame = GameMain.animFrame % 3;
         if(wingSprites[5 + this.wingLevel - 1] == null || wingSprites[5 + this.wingLevel - 1].image == null || wingSprites[5 + this.wingLevel - 1].image.image == null) {
            wingSprites[5 + this.wingLevel - 1] = new SpriteSheet(375 + this.wingLevel, 3);
            return;
         }

         if(this.headOffset != 0) {
            g.drawRegion(wingSprites[5 + this.wingLevel - 1].image, 0, wingSprites[5 + this.wingLevel - 1].frameHeight - 8 + animFrame * wingSprites[5 + this.wingLevel - 1].frameHeight, wingSprites[5 + this.wingLevel - 1].frameWidth, 8, this.facing, x, y, 33);
         }

         wingSprites[5 + this.wingLevel - 1].draw(animFrame, x, y, this.facing, 33, g);
      }
   }

   /**
    * Composes the figure from up to seven equipment parts in the draw order for its direction.
    * Each part's sprite comes from its CacheSlot and is placed by partOffsets for the frame, plus
    * per-class hat shifts and headOffset. Animated overlay sheets for weapon, body, legs, head and
    * hat can replace the plain sprite, eyes are drawn over part 0, and bodies in wingIds get an
    * extra sheet last. frame must index partOffsets (0..61).
    */
   public final void paintLayers(Painter g, int x, int y, int frame, int direction, boolean animate) {
      int transform = direction == 2 ? 2 : 0;
      if(this.frameOverride != -1) {
         frame = this.frameOverride;
         ++this.frameOverrideTicks;
         if(this.frameOverrideTicks >= 2) {
            this.frameOverrideTicks = 0;
            this.frameOverride = -1;
         }
      }

      int anchor = 0;
      int eyeTransform = 0;
      int[] order;
      int eyeShiftX;
      // Unmirrored drawing uses partOrderRight, anchor 0 and eyes 3 + eyeOffsetX right of the
      // part. Mirrored drawing (direction 2) uses partOrderLeft, anchor 24, a mirrored eye strip
      // and eyes at -8 - eyeOffsetX.
      if(transform == 0) {
         order = this.partOrderRight;
         eyeShiftX = 3 + this.eyeOffsetX;
      } else {
         order = this.partOrderLeft;
         anchor = 24;
         eyeTransform = 2;
         eyeShiftX = -8 - this.eyeOffsetX;
      }

      for(int i = 0; i < order.length; ++i) {
         int part = order[i];
         CacheSlot slot;
         pick: {
            // other players in the chat screen on low graphics use stock parts
            if(this != GameScreen.session && GameMain.isLowGraphicMode() && GameMain.chatPanel != null && GameMain.currentScreen == GameMain.chatPanel) {
               CacheSlot found = null;
               short partId;
               // Kind 1 with customLook keeps its own parts. Other kind-1 mobs use part ids 8, 10
               // and 9 for parts 0, 1 and 2, keep their hat, and drop parts 4 to 6.
               if(this.kind == 1) {
                  if(this.customLook != 0) {
                     slot = this.getPartSlot(part);
                     break pick;
                  }

                  if(part == 0) {
                     partId = 8;
                  } else if(part == 1) {
                     partId = 10;
                  } else if(part == 2) {
                     partId = 9;
                  } else if(part == 3) {
                     partId = this.hatId;
                  } else {
                     partId = -1;
                  }
               } else if(part == 0) {
                  partId = 0;
               } else {
                  switch(this.classId) {
                  case 1:
                     if(part == 1) {
                        partId = 4;
                     } else if(part == 2) {
                        partId = 3;
                     } else if(part == 5) {
                        partId = 1;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  case 2:
                     if(part == 1) {
                        partId = 27;
                     } else if(part == 2) {
                        partId = 26;
                     } else if(part == 5) {
                        partId = 24;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  case 3:
                     if(part == 1) {
                        partId = 31;
                     } else if(part == 2) {
                        partId = 30;
                     } else if(part == 5) {
                        partId = 28;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  case 4:
                     if(part == 1) {
                        partId = 35;
                     } else if(part == 2) {
                        partId = 34;
                     } else if(part == 5) {
                        partId = 32;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  case 5:
                     if(part == 1) {
                        partId = 39;
                     } else if(part == 2) {
                        partId = 38;
                     } else if(part == 5) {
                        partId = 36;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  default:
                     if(part == 1) {
                        partId = 4;
                     } else if(part == 2) {
                        partId = 3;
                     } else if(part == 5) {
                        partId = 1;
                     } else if(part == 3) {
                        partId = this.hatId;
                     } else {
                        partId = -1;
                     }
                     break;
                  }
               }

               if(partId >= 0) {
                  found = DataCache.getOrCreateEntry(partId);
               }

               slot = found;
            } else {
               slot = this.getPartSlot(part);
            }
         }

         // Part 6 borrows layer 3's offsets, so it sits where the hat does.
         int layer = part;
         if(part == 6) {
            layer = 3;
         }

         // With displayMode 0 and hideShield set, one hand item is hidden depending on swapTimer:
         // layer 5 while swapTimer is 0 or less, layer 4 while it is positive. Parts without a
         // cached slot are skipped.
         if((this.displayMode != 0 || !this.hideShield || (this.swapTimer > 0 || layer != 5) && (this.swapTimer <= 0 || layer != 4)) && slot != null && slot.slots != null) {
            // Position is the anchor point plus the partOffsets entry plus the slot's own dx/dy;
            // mirroring negates the x terms.
            int drawY = y + partOffsets[frame][layer][2] + slot.slots[partOffsets[frame][layer][0]].dy;
            int drawX;
            if(transform == 0) {
               drawX = x + partOffsets[frame][layer][1] + slot.slots[partOffsets[frame][layer][0]].dx;
            } else {
               drawX = x - partOffsets[frame][layer][1] - slot.slots[partOffsets[frame][layer][0]].dx;
            }

            // Per-class, per-frame hat shift from headShifts, applied only to raised heads;
            // mirroring negates the x part.
            if(part == 3 && this.headOffset != 0 && this.classId != 1 && this.classId != 0) {
               if(transform == 0) {
                  drawX += headShifts[this.classId - 2][frame << 1];
               } else {
                  drawX -= headShifts[this.classId - 2][frame << 1];
               }

               drawY += headShifts[this.classId - 2][(frame << 1) + 1];
            }

            // headOffset moves layers 0, 4 and 5 but not 1, 2 or 3; capes in glowCapeIds keep
            // layer 0 in place through headNoOffset.
            if((layer == 0 || layer == 5 || layer == 4) && (layer != 0 || !this.headNoOffset)) {
               drawY += this.headOffset;
            }

            // The weapon is raised 20 px and pulled 5 px back for the three bodies that
            // refreshLook gives height 72.
            if(layer == 5 && (this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972)) {
               drawY -= 20;
               if(transform == 0) {
                  drawX -= 5;
               } else {
                  drawX += 5;
               }
            }

            // headSpriteFor advances the blink cycle as a side effect and runs once per drawn
            // part, so blink timing counts part draws rather than frames.
            short weaponSpr = this.weaponSpriteFor();
            short bodySpr = this.bodySpriteFor();
            short legsSpr = this.legsSpriteId;
            short hatSpr = this.hatSpriteId;
            short headSpr = this.headSpriteFor();
            boolean plain = true;
            layers: {
               // An overlay that draws sets plain to false, and the plain part is then not drawn.
               // Each overlay has a frame count of 0 until first use, and that pass only measures.
               // It sets the frame height from the base part (a third of the sheet for the hat),
               // takes frame count = sheet height / frame height, and draws the plain part
               // instead.
               if(part == 5 && weaponSpr >= 0 && isDrawablePart(frame)) {
                  if(this.weaponSprite == null || this.weaponSprite.image == null) {
                     this.weaponSprite = ImageCache.getFrame(weaponSpr, ImageCache.KIND_EFFECT, (short)23000);
                  }

                  SpriteFrame base;
                  if(this.weaponSprite.image != null && (base = ImageCache.getFrame(slot.slots[partOffsets[frame][layer][0]].index, ImageCache.KIND_BODY, (short)10000)).image != null) {
                     if(this.weaponFrameCount == 0) {
                        this.weaponSprite.image.width = GameImage.scaledWidth(base.image.image);
                        this.weaponSprite.image.height = GameImage.scaledHeight(base.image.image);
                        this.weaponFrameCount = GameImage.scaledHeight(this.weaponSprite.image.image) / this.weaponSprite.image.height;
                     } else if(GameMain.animFrame % (this.weaponFrameCount + 1) < this.weaponFrameCount) {
                        g.drawRegion(this.weaponSprite.image, 0, this.weaponSprite.image.height * (GameMain.animFrame % (this.weaponFrameCount + 1)), this.weaponSprite.image.width, this.weaponSprite.image.height, transform, drawX, drawY, anchor);
                        plain = false;
                     }
                  }
               } else {
                  // Body and legs share bodyAnimRow and bodyAnimCol, which advance only in this
                  // branch, once every 4 frames, jumping to a random row at the end of a row.
                  // Their overlays show only in frames 0 and 1, and the body overlay not while
                  // transformed.
                  if(part == 2 && bodySpr >= 0) {
                     if(GameMain.frameCounter % 4 == 0) {
                        ++this.bodyAnimCol;
                     }

                     if(this.bodyAnimCol >= this.animTable[this.bodyAnimRow].length) {
                        this.bodyAnimCol = 0;
                        this.bodyAnimRow = MathUtil.randomInt(this.animTable.length);
                     }

                     // break layers skips the legs, head and hat checks for the body part whether
                     // or not the overlay drew.
                     if((frame == 0 || frame == 1) && !this.transformed) {
                        if(this.bodySprite == null || this.bodySprite.image == null) {
                           this.bodySprite = ImageCache.getFrame(bodySpr, ImageCache.KIND_EFFECT, (short)23000);
                        }

                        SpriteFrame base;
                        if(this.bodySprite.image != null && (base = ImageCache.getFrame(slot.slots[partOffsets[frame][layer][0]].index, ImageCache.KIND_BODY, (short)10000)).image != null) {
                           if(this.bodyFrameCount == 0) {
                              this.bodySprite.image.width = GameImage.scaledWidth(this.bodySprite.image.image);
                              this.bodySprite.image.height = GameImage.scaledHeight(base.image.image);
                              this.bodyFrameCount = GameImage.scaledHeight(this.bodySprite.image.image) / this.bodySprite.image.height;
                           } else if(this.animTable[this.bodyAnimRow][this.bodyAnimCol] < this.bodyFrameCount) {
                              g.drawRegion(this.bodySprite.image, 0, this.bodySprite.image.height * this.animTable[this.bodyAnimRow][this.bodyAnimCol], this.bodySprite.image.width, this.bodySprite.image.height, transform, drawX, drawY, anchor);
                              plain = false;
                           }
                        }
                        break layers;
                     }
                  }

                  if(part == 1 && legsSpr >= 0 && (frame == 0 || frame == 1)) {
                     if(this.legsSprite == null || this.legsSprite.image == null) {
                        this.legsSprite = ImageCache.getFrame(legsSpr, ImageCache.KIND_EFFECT, (short)23000);
                     }

                     SpriteFrame base;
                     if(this.legsSprite.image != null && (base = ImageCache.getFrame(slot.slots[partOffsets[frame][layer][0]].index, ImageCache.KIND_BODY, (short)10000)).image != null) {
                        if(this.legsFrameCount == 0) {
                           this.legsSprite.image.width = GameImage.scaledWidth(this.legsSprite.image.image);
                           this.legsSprite.image.height = GameImage.scaledHeight(base.image.image);
                           this.legsFrameCount = GameImage.scaledHeight(this.legsSprite.image.image) / this.legsSprite.image.height;
                        } else if(this.animTable[this.bodyAnimRow][this.bodyAnimCol] < this.legsFrameCount) {
                           g.drawRegion(this.legsSprite.image, 0, this.legsSprite.image.height * this.animTable[this.bodyAnimRow][this.bodyAnimCol], this.legsSprite.image.width, this.legsSprite.image.height, transform, drawX, drawY, anchor);
                           plain = false;
                        }
                     }
                  } else if(part == 0 && headSpr >= 0 && frame <= 7) {
                     if(this.headSprite == null || this.headSprite.image == null) {
                        this.headSprite = ImageCache.getFrame(headSpr, ImageCache.KIND_EFFECT, (short)23000);
                     }

                     SpriteFrame base;
                     if(this.headSprite.image != null && (base = ImageCache.getFrame(slot.slots[partOffsets[frame][layer][0]].index, ImageCache.KIND_BODY, (short)10000)).image != null) {
                        if(this.headFrameCount == 0) {
                           this.headSprite.image.width = GameImage.scaledWidth(base.image.image);
                           this.headSprite.image.height = GameImage.scaledHeight(base.image.image);
                           this.headFrameCount = GameImage.scaledHeight(this.headSprite.image.image) / this.headSprite.image.height;
                        } else if(this.blinkState > 0) {
                           g.drawRegion(this.headSprite.image, 0, this.headSprite.image.height * (this.blinkState - 1), this.headSprite.image.width, this.headSprite.image.height, transform, drawX, drawY, anchor);
                           plain = false;
                        }
                     }
                  } else if((part == 3 && this.extraId == -1 || part == 6 && this.extraId != -1) && hatSpr >= 0) {
                     if(GameMain.frameCounter % 4 == 0) {
                        ++this.hatAnimCol;
                     }

                     if(this.hatAnimCol >= this.animTable[this.hatAnimRow].length) {
                        this.hatAnimCol = 0;
                        this.hatAnimRow = MathUtil.randomInt(this.animTable.length);
                     }

                     if(frame == 0 || frame == 1) {
                        if(this.hatSprite == null || this.hatSprite.image == null) {
                           this.hatSprite = ImageCache.getFrame(hatSpr, ImageCache.KIND_EFFECT, (short)23000);
                        }

                        if(this.hatSprite.image != null && ImageCache.getFrame(slot.slots[partOffsets[frame][layer][0]].index, ImageCache.KIND_BODY, (short)10000).image != null) {
                           if(this.hatFrameCount == 0) {
                              this.hatSprite.image.width = GameImage.scaledWidth(this.hatSprite.image.image);
                              this.hatSprite.image.height = GameImage.scaledHeight(this.hatSprite.image.image) / 3;
                              this.hatFrameCount = GameImage.scaledHeight(this.hatSprite.image.image) / this.hatSprite.image.height;
                           } else if(this.animTable[this.hatAnimRow][this.hatAnimCol] < this.hatFrameCount) {
                              g.drawRegion(this.hatSprite.image, 0, this.hatSprite.image.height * this.animTable[this.hatAnimRow][this.hatAnimCol], this.hatSprite.image.width, this.hatSprite.image.height, transform, drawX, drawY, anchor);
                              plain = false;
                           }
                        }
                     }
                  }
               }
            }

            if(plain) {
               SpriteRect.drawSprite(g, slot.slots[partOffsets[frame][layer][0]].index, drawX, drawY, transform, anchor);
            }

            // Eyes are a 5×5 cell of slotImage14 at column eyeType and row eyeState, placed 6 +
            // eyeOffsetY px below the top of part 0. They are hidden in low graphics, in frames
            // isDrawablePart rejects, for eyeType -1 and during the blink pause (eyeState 2).
            // Capes 770 and 769 (the latter only above screen scale 1) add a second 2 px strip
            // offset sideways.
            if(!GameMain.lowGraphic && animate && isDrawablePart(frame) && layer == 0 && this.eyeType >= 0 && this.eyeState < 2) {
               g.drawRegion(InterfacePanel.slotImage14, this.eyeType * 5, this.eyeState * 5, 5, 5, eyeTransform, drawX + eyeShiftX, drawY + 6 + this.eyeOffsetY, 0);
               if(this.capeId == 770) {
                  g.drawRegion(InterfacePanel.slotImage14, this.eyeType * 5 + 2, this.eyeState * 5, 2, 5, eyeTransform, drawX + eyeShiftX + (this.facing == 0 ? -3 : 6), drawY + 6 + this.eyeOffsetY, 0);
               } else if(this.capeId == 769 && Painter.screenScale > 1) {
                  g.drawRegion(InterfacePanel.slotImage14, this.eyeType * 5 + 2, this.eyeState * 5, 2, 5, eyeTransform, drawX + eyeShiftX + (this.facing == 0 ? -2 : 5), drawY + 6 + this.eyeOffsetY, 0);
               }
            }
         }
      }

      short wingSpr;
      // Bodies in wingIds get an extra sheet drawn after all parts at x ± 3, y - 47. The first
      // call only creates the sheet and returns.
      if((wingSpr = this.getWingSpriteId()) >= 0) {
         if(this.extraSprite == null) {
            this.extraSprite = new SpriteSheet(wingSpr, this.extraFrameCount);
            return;
         }

         int wingX = x + this.extraOffsetX;
         if(this.facing == 2) {
            wingX = x - this.extraOffsetX;
         }

         this.extraSprite.draw(this.extraFrame, wingX, y + this.extraOffsetY, this.facing, 3, g);
      }
   }

   /**
    * Frames 17, 18, 53, 58 and 59 are excluded from the weapon overlay and the eye overlay; every
    * other frame passes.
    */
   private static boolean isDrawablePart(int frame) {
      return frame != 17 && frame != 18 && frame != 53 && frame != 58 && frame != 59;
   }

   /**
    * Returns 384 for bodies in wingIds and -1 otherwise. A match also sets the extra sheet's
    * offsets and four-frame count. On every fifth frame it advances extraFrame through 0..3 with a
    * 5 in 6 chance, so each call can move the animation.
    */
   private short getWingSpriteId() {
      for(int i = 0; i < wingIds.length; ++i) {
         if(this.bodyId == wingIds[i]) {
            this.extraOffsetX = 3;
            this.extraOffsetY = -47;
            this.extraFrameCount = 4;
            this.extraState = 0;
            if(GameMain.frameCounter % 5 == 0 && MathUtil.randomInt(6) != 0) {
               ++this.extraFrame;
               if(this.extraFrame >= 4) {
                  this.extraFrame = 0;
               }
            }

            return 384;
         }
      }

      return -1;
   }

   /**
    * Twelve weapon ids map to fixed overlay sprites 200 to 211; any other weapon uses
    * weaponSpriteId, where -1 means none.
    */
   private short weaponSpriteFor() {
      switch(this.weaponId) {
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
         return this.weaponSpriteId;
      }
   }

   /**
    * Bodies 719, 748 and 756 map to fixed overlay sprites 301, 300 and 302; any other body uses
    * bodySpriteId.
    */
   private short bodySpriteFor() {
      switch(this.bodyId) {
      case 719:
         return 301;
      case 748:
         return 300;
      case 756:
         return 302;
      default:
         return this.bodySpriteId;
      }
   }

   /**
    * Returns 303 when capeId is in blinkCapeIds and -1 otherwise. Each matching call advances a
    * blink machine. State 0 waits more than 400 calls, then moves to 1 with a 1 in 60 chance per
    * call. State 1 moves to 2 after more than 4 calls, state 2 returns to 0 after more than 120
    * calls with a 1 in 30 chance, and any other value resets to 0.
    */
   private short headSpriteFor() {
      for(int i = 0; i < blinkCapeIds.length; ++i) {
         if(this.capeId == blinkCapeIds[i]) {
            ++this.blinkTicks;
            if(this.blinkState == 0) {
               if(this.blinkTicks > 400 && MathUtil.randomInt(60) == 0) {
                  this.blinkState = 1;
                  this.blinkTicks = 0;
               }
            } else if(this.blinkState == 1) {
               if(this.blinkTicks > 4) {
                  this.blinkState = 2;
                  this.blinkTicks = 0;
               }
            } else if(this.blinkState != 2 || this.blinkTicks > 120 && MathUtil.randomInt(30) == 0) {
               this.blinkState = 0;
               this.blinkTicks = 0;
            }

            return 303;
         }
      }

      return -1;
   }

   /**
    * Maps a draw part to its equipped id and resolves it through DataCache; a negative id gives
    * null, which paintLayers skips. Legs need showLegs. Part 3 needs showHat and either hatMode 1
    * or an extraId outside hatlessIds. Part 4 shows with displayMode 0, or with any mode except 1
    * while hideShield is set. Part 6 needs hatMode 0, and showHat as well when extraId is in
    * hatlessIds.
    */
   private CacheSlot getPartSlot(int part) {
      CacheSlot slot = null;
      short partId = -1;
      switch(part) {
      case 0:
         partId = this.capeId;
         break;
      case 1:
         if(this.showLegs) {
            partId = this.legsId;
         }
         break;
      case 2:
         partId = this.bodyId;
         break;
      case 3:
         if(this.showHat && (this.hatMode == 1 || this.isNotHatless())) {
            partId = this.hatId;
         }
         break;
      case 4:
         if(this.displayMode != 1 && (this.displayMode == 0 || this.hideShield)) {
            partId = this.shieldId;
         }
         break;
      case 5:
         partId = this.weaponId;
         break;
      case 6:
         if(this.isNotHatless()) {
            if(this.hatMode == 0) {
               partId = this.extraId;
            }
            break;
         }

         if(this.showHat && this.hatMode == 0) {
            partId = this.extraId;
         }
         break;
      default:
         break;
      }

      if(partId >= 0) {
         slot = DataCache.getOrCreateEntry(partId);
      }

      return slot;
   }

   /**
    * False when extraId is one of hatlessIds; true otherwise, including when extraId is -1.
    */
   private boolean isNotHatless() {
      for(int i = 0; i < hatlessIds.length; ++i) {
         if(this.extraId == hatlessIds[i]) {
            return false;
         }
      }

      return true;
   }

   /**
    * Draws one item's part at frame-0 offsets, unmirrored with anchor 0. Negative ids or items
    * without slots draw nothing, and part must be a layer from 0 to 6.
    */
   public static void drawSlotSprite(Painter g, int id, int part, int x, int y) {
      CacheSlot found = null;
      if(id >= 0) {
         found = DataCache.getOrCreateEntry((short)id);
      }

      CacheSlot slot = found;
      if(found != null && slot.slots != null) {
         int offsetY = partOffsets[0][part][2];
         SpriteRect.drawSprite(g, slot.slots[partOffsets[0][part][0]].index, x + partOffsets[0][part][1] + slot.slots[partOffsets[0][part][0]].dx, y + offsetY + slot.slots[partOffsets[0][part][0]].dy, 0, 0);
      }
   }

   /**
    * The shield is passed only in displayMode 0. The base y is y + 38, so the negative frame-0
    * offsets put the parts near y; the cape, for example, lands at y - 4 plus its slot dy.
    */
   public void paintWearing(Painter g, int x, int y, int transform) {
      short shield = -1;
      if(this.displayMode == 0) {
         shield = this.shieldId;
      }

      drawWearingParts(g, this.capeId, this.weaponId, shield, x, y + 38, transform);
   }

   /**
    * Draws the cape, weapon and shield at frame-0 offsets of layers 0, 5 and 4. Mirrored drawing
    * negates the x terms and uses anchor 24, and negative ids are skipped.
    */
   public static void drawWearingParts(Painter g, short cape, short weapon, short shield, int x, int y, int transform) {
      for(int i = 0; i < 3; ++i) {
         int part = wearingParts[i];
         CacheSlot slot = null;
         if(i == 0 && cape >= 0) {
            slot = DataCache.getOrCreateEntry(cape);
         } else if(i == 1 && weapon >= 0) {
            slot = DataCache.getOrCreateEntry(weapon);
         } else if(i == 2 && shield >= 0) {
            slot = DataCache.getOrCreateEntry(shield);
         }

         if(slot != null && slot.slots != null) {
            if(transform == 0) {
               SpriteRect.drawSprite(g, slot.slots[partOffsets[0][part][0]].index, x + partOffsets[0][part][1] + slot.slots[partOffsets[0][part][0]].dx, y + partOffsets[0][part][2] + slot.slots[partOffsets[0][part][0]].dy, transform, 0);
            } else {
               SpriteRect.drawSprite(g, slot.slots[partOffsets[0][part][0]].index, x - partOffsets[0][part][1] - slot.slots[partOffsets[0][part][0]].dx, y + partOffsets[0][part][2] + slot.slots[partOffsets[0][part][0]].dy, transform, 24);
            }
         }
      }
   }

   public void onSpawn() {
   }

   /**
    * Opens the dialog list with the greeting, a title widget and, when getQuests is not empty, a
    * widget labelled with GameText.questLabel.
    */
   public final void showOptions() {
      ObjectList options;
      (options = new ObjectList()).add(new Widget(this.title, 2, this));
      if(this.getQuests().size() > 0) {
         options.add(new Widget(GameText.questLabel, 0, this));
      }

      GameMain.tipPanel.showDialogList(options, this.greeting, this.index, this.kind, false, 0, false);
   }

   /**
    * Entries of Player.locations located at or linked to this mob's index, in list order.
    */
   private ObjectList getQuests() {
      ObjectList quests = new ObjectList();
      for(int i = 0; i < Player.locations.size(); ++i) {
         LocationEntry entry;
         if((entry = (LocationEntry)Player.locations.get(i)).locationId == this.index || entry.linkId == this.index) {
            quests.add(entry);
         }
      }

      return quests;
   }

   public Widget createHeader() {
      return null;
   }

   /**
    * Puts back the ids saved by setWearing, clears transformed and recomputes the look. setCapeId
    * and setWeaponId also reset their cached overlay sheets.
    */
   public final void restoreWearing() {
      this.setCapeId(this.prevCapeId);
      this.bodyId = this.prevBodyId;
      this.legsId = this.prevLegsId;
      this.setWeaponId(this.prevWeaponId);
      this.transformed = false;
      this.refreshLook();
   }

   /**
    * Applies a full equipment array: index 0 hat, 1 shield (0 means none and becomes -1), 3 body,
    * 5 legs; cape and weapon are kept. The current ids are saved as the restore point before
    * applyTransform may swap in a transform look, so restoreWearing returns to the untransformed
    * equipment. The array needs at least six entries.
    */
   public final void setWearing(short[] parts) {
      this.hatId = parts[0];
      this.shieldId = parts[1];
      if(this.shieldId == 0) {
         this.shieldId = -1;
      }

      this.bodyId = parts[3];
      this.legsId = parts[5];
      this.prevCapeId = this.capeId;
      this.prevBodyId = this.bodyId;
      this.prevLegsId = this.legsId;
      this.prevWeaponId = this.weaponId;
      (new StringBuffer("setWearing name=")).append(this.name).append(" ").append(this.hatId).append("  ").append(this.shieldId).append("  ").append(this.bodyId).append("  ").append(this.legsId).append("  ").append(this.weaponId).append("  ").append(this.capeId);
      this.applyTransform();
      // For classId 4 every hat id maps to a weaponClass, unknown ones to 0. For classId 2 unknown
      // hats leave weaponClass unchanged.
      if(this.classId == 4) {
         switch(this.hatId) {
         case 6:
         case 227:
         case 463:
            this.weaponClass = 0;
            break;
         case 177:
         case 246:
            this.weaponClass = 2;
            break;
         case 182:
            this.weaponClass = 1;
            break;
         case 262:
            this.weaponClass = 3;
            break;
         case 467:
            this.weaponClass = 4;
            break;
         default:
            this.weaponClass = 0;
            break;
         }
      } else if(this.classId == 2) {
         switch(this.hatId) {
         case 5:
         case 225:
         case 244:
         case 260:
         case 461:
            this.weaponClass = 0;
            break;
         case 183:
            this.weaponClass = 1;
            break;
         case 465:
            this.weaponClass = 2;
            break;
         default:
            break;
         }
      }

      this.refreshLook();
   }

   /**
    * Sets capeId, restarts head-overlay measuring and fetches the head sheet for blink capes; the
    * headSpriteFor call also advances the blink counter once. It drops the cached weapon sheet,
    * which paintLayers fetches again when needed.
    */
   public final void setCapeId(short id) {
      this.capeId = id;
      this.headFrameCount = 0;
      short headSpr = this.headSpriteFor();
      this.weaponSprite = null;
      if(headSpr >= 0) {
         this.headSprite = ImageCache.getFrame(headSpr, ImageCache.KIND_EFFECT, (short)23000);
      }

      // Eye settings are fixed per cape, with separate values for Painter.screenScale of 1 or less
      // and above 1. Any other cape, or shieldId 460, sets eyeType -1, and no eyes are drawn.
      if(this.shieldId != 460 && (this.capeId == 0 || this.capeId == 487 || this.capeId == 488 || this.capeId == 489 || this.capeId == 573 || this.capeId == 574 || this.capeId == 575 || this.capeId == 614 || this.capeId == 769 || this.capeId == 770 || this.capeId == 768 || this.capeId == 731)) {
         if(Painter.screenScale <= 1) {
            if(this.capeId == 573) {
               this.eyeOffsetX = 3;
               this.eyeOffsetY = 0;
               this.eyeType = 0;
            } else if(this.capeId == 574) {
               this.eyeOffsetX = 1;
               this.eyeOffsetY = -1;
               this.eyeType = 1;
            } else if(this.capeId == 575) {
               this.eyeOffsetX = 1;
               this.eyeOffsetY = 0;
               this.eyeType = 0;
            } else if(this.capeId != 731 && this.capeId != 614) {
               if(this.capeId == 768) {
                  this.eyeOffsetX = 5;
                  this.eyeOffsetY = -2;
                  this.eyeType = 3;
               } else if(this.capeId == 769) {
                  this.eyeOffsetX = 1;
                  this.eyeOffsetY = -1;
                  this.eyeType = 4;
               } else if(this.capeId == 770) {
                  this.eyeOffsetX = 1;
                  this.eyeOffsetY = 0;
                  this.eyeType = 0;
               } else {
                  this.eyeOffsetX = 0;
                  this.eyeOffsetY = 0;
                  this.eyeType = 0;
               }
            } else {
               this.eyeOffsetX = 2;
               this.eyeOffsetY = -1;
               this.eyeType = 2;
            }
         } else if(this.capeId == 573) {
            this.eyeOffsetX = 2;
            this.eyeOffsetY = 0;
            this.eyeType = 0;
         } else if(this.capeId == 574) {
            this.eyeOffsetX = 0;
            this.eyeOffsetY = 0;
            this.eyeType = 1;
         } else if(this.capeId == 575) {
            this.eyeOffsetX = 0;
            this.eyeOffsetY = -1;
            this.eyeType = 0;
         } else if(this.capeId != 731 && this.capeId != 614) {
            if(this.capeId == 768) {
               this.eyeOffsetX = 4;
               this.eyeOffsetY = -2;
               this.eyeType = 3;
            } else if(this.capeId == 769) {
               this.eyeOffsetX = 1;
               this.eyeOffsetY = -1;
               this.eyeType = 4;
            } else if(this.capeId == 770) {
               this.eyeOffsetX = 1;
               this.eyeOffsetY = -1;
               this.eyeType = 0;
            } else {
               this.eyeOffsetX = 0;
               this.eyeOffsetY = 0;
               this.eyeType = 0;
            }
         } else {
            this.eyeOffsetX = 0;
            this.eyeOffsetY = -1;
            this.eyeType = 2;
         }
      } else {
         this.eyeType = -1;
      }
   }

   /**
    * Resets weaponFrameCount so the next paint re-measures the new weapon's overlay sheet before
    * animating it.
    */
   public final void setWeaponId(short id) {
      this.weaponFrameCount = 0;
      this.weaponId = id;
      short weaponSpr = this.weaponSpriteFor();
      this.weaponSprite = null;
      if(weaponSpr >= 0) {
         this.weaponSprite = ImageCache.getFrame(weaponSpr, ImageCache.KIND_EFFECT, (short)23000);
      }
   }

   /**
    * Recomputes values that depend on the look and drops the cached body overlay and extra sheet
    * so they are rebuilt. For kind 0, bodies 950, 963 and 972 get height 72 and keep their earlier
    * headOffset. Other tall bodies get headOffset -6 and height 62, with 748 setting hideShield
    * and 798 preloading the extra sheet. Everything else, and any transformed look, gets
    * headOffset 0 and height 52, while other kinds keep both values.
    */
   public final void refreshLook() {
      this.extraSprite = null;
      this.specialMode = -1;
      this.bodyFrameCount = 0;
      this.bodySprite = null;
      boolean tall = false;
      for(int i = 0; i < tallBodyIds.length; ++i) {
         if(this.bodyId == tallBodyIds[i]) {
            tall = true;
         }
      }

      this.headNoOffset = false;
      for(int i = 0; i < glowCapeIds.length; ++i) {
         if(this.capeId == glowCapeIds[i]) {
            this.headNoOffset = true;
         }
      }

      if(this.kind == 0) {
         this.hideShield = false;
         if(!this.transformed) {
            if(this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972) {
               this.height = 72;
            } else if(tall) {
               this.headOffset = -6;
               this.height = 62;
               if(this.bodyId == 748) {
                  this.hideShield = true;
               }

               short wingSpr;
               if(this.bodyId == 798 && (wingSpr = this.getWingSpriteId()) >= 0) {
                  this.extraSprite = new SpriteSheet(wingSpr, this.extraFrameCount);
               }
            } else {
               this.headOffset = 0;
               this.height = 52;
            }
         } else {
            this.headOffset = 0;
            this.height = 52;
         }

         // Bodies 810 and 813 enable specialMode 1, which makes onTick emit trail effects.
         if(this.bodyId == 810 || this.bodyId == 813) {
            this.specialMode = 1;
         }

         short bodySpr;
         if((bodySpr = this.bodySpriteFor()) != -1) {
            this.bodySprite = ImageCache.getFrame(bodySpr, ImageCache.KIND_EFFECT, (short)23000);
         }
      }

      (new StringBuffer("body ")).append(this.bodyId).append(" lechYHead = ").append(this.headOffset).append(" hone = ").append(this.height);
   }

   /**
    * Sets cape, body, legs and hat from indices 0 to 3 without saving a restore point or calling
    * refreshLook, so height and headOffset stay as they were.
    */
   public final void setWearingPartial(short[] parts) {
      this.setCapeId(parts[0]);
      this.bodyId = parts[1];
      this.legsId = parts[2];
      this.hatId = parts[3];
   }

   /**
    * Takes the first visible, unexpired special effect and puts on its head, body and legs ids
    * with no weapon, marking the look transformed. With no such effect nothing changes.
    */
   public final void applyTransform() {
      for(int i = 0; i < this.specialEffects.size(); ++i) {
         SpecialEffect effect;
         if((effect = (SpecialEffect)this.specialEffects.get(i)).visible && !effect.expired) {
            this.setCapeId(effect.transformHead);
            this.bodyId = effect.transformBody;
            this.legsId = effect.transformLegs;
            this.setWeaponId((short)-1);
            this.transformed = true;
            this.refreshLook();
            return;
         }
      }
   }

   /**
    * Partial change where negative entries leave a part alone: index 0 hat, 1 shield, 3 body, 5
    * legs, 6 cape, 7 weapon, so the array needs at least eight entries. A shield value of -2
    * clears both shield and weapon and ignores index 7, and a shield of 0 also means none. The
    * restore point, height and headOffset are not touched.
    */
   public final void updateWearing(short[] parts) {
      if(parts[0] >= 0) {
         this.hatId = parts[0];
      }

      if(parts[1] == -2) {
         this.shieldId = -1;
      } else if(parts[1] >= 0) {
         this.shieldId = parts[1];
         if(this.shieldId == 0) {
            this.shieldId = -1;
         }
      }

      if(parts[3] >= 0) {
         this.bodyId = parts[3];
      }

      if(parts[5] >= 0) {
         this.legsId = parts[5];
      }

      if(parts[1] == -2) {
         this.setWeaponId((short)-1);
      } else if(parts[7] >= 0) {
         this.setWeaponId(parts[7]);
      }

      if(parts[6] >= 0) {
         this.setCapeId(parts[6]);
      }
   }

   public void onDeath() {
   }

   public void onHit(int value) {
   }

   public void onSignal(byte signal) {
   }

   public final void setMoveSpeed(int speed, int verticalSpeed) {
      this.speed = speed;
      this.verticalSpeed = verticalSpeed;
   }

   /**
    * Event 2 snaps a mob within 100 px of a map edge onto that edge and keeps the old x as target.
    * Event 1 starts a teleport that hides the body until advanceAnimation counts teleportTimer
    * down from 6; a visual effect is added only when trade is allowed. Event 3 finds the current
    * map's row in TileMap.tileIds and calls onMove with row[2], an x and row[4]. A map without a
    * row does nothing.
    */
   public final void handleEvent(byte event) {
      if(event == 2) {
         if(this.x < 100) {
            this.targetX = this.x;
            this.x = 0;
            return;
         }

         if(this.x > GameMain.map.pixelWidth - 100) {
            this.targetX = this.x;
            this.x = GameMain.map.pixelWidth;
         }
      } else if(event == 1) {
         this.teleporting = true;
         this.teleportTimer = 6;
         if(GameScreen.allowTrade) {
            GameScreen.addEffectFull((short)32, 0, this.x, this.y, this.index, this.kind, (byte)this.facing, null);
         }
      } else if(event == 3) {
         int posX = 0;
         int row = -1;
         for(int i = 0; i < TileMap.tileIds.length; ++i) {
            if(TileMap.tileIds[i][0] == GameMain.map.currentId) {
               posX = TileMap.tileIds[i][3];
               row = i;
               break;
            }
         }

         if(row == -1) {
            return;
         }

         // x is row[3] unless renderables exist; then it is the last renderable's x plus row[5]
         // times a spacing of 40, or 20 above 6 entries, or 5 above 10. The last renderable must
         // be a Mount.
         if(GameScreen.renderables.size() > 0) {
            int spacing = 40;
            if(GameScreen.renderables.size() > 6) {
               spacing = 20;
            }

            if(GameScreen.renderables.size() > 10) {
               spacing = 5;
            }

            if(GameScreen.renderables.size() > 0) {
               ObjectList list = GameScreen.renderables;
               Mob last = (Mount)list.get(list.size() - 1);
               if(row != -1) {
                  posX = last.x + TileMap.tileIds[row][5] * spacing;
               }
            }
         }

         this.onMove((byte)TileMap.tileIds[row][2], posX, TileMap.tileIds[row][4]);
      }
   }

   /**
    * Animation step for ordinary mobs. It counts idle steps for the wing reveal (up to 100, reset
    * in any other state), then sets frame by state. State 4 shows frame 38, lets the jump fall and
    * returns early. Outside states 2 and 4 it then updates facing and jump, shows hat and legs
    * again and counts down a teleport: from teleportTimer 6, teleporting clears on the seventh
    * call.
    */
   public final void advanceAnimation() {
      ++this.frameIndex;
      if(this.state != 0) {
         this.idleCount = 0;
      } else if(this.idleCount < 100) {
         ++this.idleCount;
      }

      switch(this.state) {
      case 0:
         this.idleFrame();
         break;
      case 1: {
         int[] frames = this.walkFrames;
         if(this.isInteracting() && this.mount != null) {
            frames = this.idleFrames;
         } else if(GameMain.frameCounter % 3 == 0) {
            // Every third frame while walking: a splash for persistent mobs where walkableAt
            // returns 0, and a trail for wingLevel 5. footstepCounter numbers these and wraps
            // after 100.
            if(GameMain.map.walkableAt(this.x, this.y) == 0 && this.persistent) {
               GameScreen.addSplash(this.x, this.y, this.facing, this.footstepCounter++);
            }

            if(this.wingLevel == 5) {
               ++this.footstepCounter;
               GameScreen.addTrail(this.x, this.y + 4, this.facing);
            }

            if(this.footstepCounter > 100) {
               this.footstepCounter = 0;
            }
         }

         if(this.frameIndex > frames.length - 1) {
            this.frameIndex = 0;
         }

         if(this.vx == 0 && this.vy == 0 && this.pathNodes == null && !this.keepWalking) {
            this.state = 0;
            this.frameIndex = 0;
         }

         this.frame = frames[this.frameIndex];
         break;
      }
      case 2:
         this.updatePath();
         break;
      case 3:
         this.onJumpEnd();
         break;
      case 4:
         this.frame = 38;
         this.updateJump();
         return;
      case 5:
         this.frame = 60;
         break;
      default:
         break;
      }

      this.updateFacing();
      if(this.state != 2) {
         this.updateJump();
         if(!this.showHat) {
            this.showHat = true;
         }

         if(!this.showLegs) {
            this.showLegs = true;
         }

         if(this.teleporting) {
            if(this.teleportTimer > 0) {
               --this.teleportTimer;
               return;
            }

            this.teleporting = false;
         }
      }
   }

   /**
    * Wraps frameIndex to 0 past the end of idleFrames and takes the pose from it; subclasses may
    * override.
    */
   public void idleFrame() {
      if(this.frameIndex > this.idleFrames.length - 1) {
         this.frameIndex = 0;
      }

      this.frame = this.idleFrames[this.frameIndex];
   }

   /**
    * Animation step for mobs driven by per-state frameTable rows; with no table it only counts.
    * With useState the row follows the current state (altIdleFrames when hasAltFrames and idle);
    * without it, a ridden walk uses row 0. When the row runs out frameIndex restarts, and states 2
    * and 3 return to idle, so those rows play once. A walk with no velocity also drops to idle,
    * and actionTimer counts down.
    */
   public final void advanceFrame(boolean useState) {
      ++this.frameIndex;
      if(this.frameTable == null) {
         return;
      }

      int anim = this.state;
      if(this.isInteracting() && this.mount != null && this.state == 1) {
         anim = 0;
      }

      boolean ended = false;
      if(useState) {
         if(this.hasAltFrames && this.state == 0) {
            if(this.frameIndex > this.altIdleFrames.length - 1) {
               ended = true;
            }
         } else if(this.frameIndex > this.frameTable[this.state].length - 1) {
            ended = true;
         }
      } else if(this.frameIndex > this.frameTable[anim].length - 1) {
         ended = true;
      }

      if(ended) {
         this.frameIndex = 0;
         if(this.state == 3 || this.state == 2) {
            this.state = 0;
            this.vx = 0;
            this.vy = 0;
         }
      }

      if(this.state == 1 && this.vx == 0 && this.vy == 0) {
         this.state = 0;
         this.frameIndex = 0;
      }

      if(this.actionTimer > 0) {
         --this.actionTimer;
      }
   }

   /**
    * While a controller is set, its next frame becomes frame. A -1 answer, or 200 ticks with this
    * controller, ends the action: the controller is dropped and the mob settles to idle. Without a
    * controller nothing changes here.
    */
   public void updatePath() {
      if(this.controller != null) {
         ++this.controllerTicks;
         int nextFrame;
         if((nextFrame = this.controller.nextFrame()) == -1 || this.controllerTicks >= 200) {
            if(GameScreen.session != null && this == GameScreen.session) {
               ++this.actionCount;
               if(this.actionCount >= 3) {
                  this.actionCount = 0;
               }
            }

            this.controller = null;
            this.state = 0;
            this.stopAndSettle();
            this.controllerTicks = 0;
            return;
         }

         this.frame = nextFrame;
      }
   }

   /**
    * facing takes only 0 or 2. For dir 1 and 2 it first follows targetX relative to x and is left
    * alone when they are equal. dir 0 and 2 then force it, and dir 3 keeps the last facing.
    */
   public final void updateFacing() {
      if(this.dir == 1 || this.dir == 2) {
         if(this.targetX > this.x) {
            this.facing = 2;
         } else if(this.targetX < this.x) {
            this.facing = 0;
         }
      }

      if(this.dir == 0 && this.facing == 2) {
         this.facing = 0;
         return;
      }

      if(this.dir == 2 && this.facing == 0) {
         this.facing = 2;
      }
   }

   /**
    * Default handling of state 3 from advanceAnimation: go straight back to idle.
    */
   public void onJumpEnd() {
      this.state = 0;
   }

   /**
    * Summarises this mob's quest entries into questState with priority 3 > 1 > 2 > 0. An entry
    * here of type 2 gives 3 and stops the scan, type 0 gives 1 and type 1 gives 2. An entry that
    * only links here gives 2 if nothing was found yet. Example: type 1 then type 0 give 2 then 1,
    * and a later type 2 makes it 3.
    */
   public final void updateQuestState() {
      this.questState = 0;
      for(int i = 0; i < Player.locations.size(); ++i) {
         LocationEntry entry;
         if((entry = (LocationEntry)Player.locations.get(i)).locationId == this.index) {
            if(this.questState == 0) {
               if(entry.type == 0) {
                  this.questState = 1;
               }

               if(entry.type == 1) {
                  this.questState = 2;
               }

               if(entry.type == 2) {
                  this.questState = 3;
               }
            } else if(this.questState == 1) {
               if(entry.type == 2) {
                  this.questState = 3;
               }
            } else if(this.questState == 2) {
               if(entry.type == 0) {
                  this.questState = 1;
               }

               if(entry.type == 2) {
                  this.questState = 3;
               }
            }
         } else if(entry.linkId == this.index && this.questState == 0) {
            this.questState = 2;
         }

         if(this.questState == 3) {
            return;
         }
      }
   }

   /**
    * Eye cycle for the overlay in paintLayers. The session mob keeps row 1 while Player.paused.
    * Otherwise, in the open phase, calls 2 to 5 show row 1 and the rest row 0. At the eighth call
    * the overlay pauses (eyeState 2) for MathUtil.randomRange(50, 100) calls, or (20, 70) for
    * classId 4, then the cycle restarts.
    */
   public final void updateEyes() {
      if(this == GameScreen.session && Player.paused) {
         this.eyeState = 1;
         return;
      }

      if(this.eyeState < 2) {
         ++this.eyeTicks;
         if(this.eyeTicks > 1 && this.eyeTicks < 6) {
            this.eyeState = 1;
         } else {
            this.eyeState = 0;
         }

         if(this.eyeTicks >= 8) {
            this.eyeTicks = 0;
            this.eyeState = 2;
            if(this.classId != 4) {
               this.blinkDelay = MathUtil.randomRange(50, 100);
               return;
            }

            this.blinkDelay = MathUtil.randomRange(20, 70);
         }
      } else {
         ++this.eyeTicks;
         if(this.eyeTicks >= this.blinkDelay) {
            this.eyeTicks = 0;
            this.eyeState = 0;
         }
      }
   }

   /**
    * Replaces every existing effect of the same type, stepping i back after each removal, then
    * starts the new effect's timer with this mob and appends it.
    */
   public void addSpecialEffect(SpecialEffect effect) {
      for(int i = 0; i < this.specialEffects.size(); ++i) {
         if(((SpecialEffect)this.specialEffects.get(i)).type == effect.type) {
            this.specialEffects.remove(i);
            --i;
         }
      }

      effect.startTimer(this);
      this.specialEffects.add(effect);
   }

   /**
    * Sets randomSeed and rebuilds the static wobbleOffsets from OffsetData.table[0], with each
    * value moved by MathUtil.randomNonZero(2). Because the array is static, the result applies to
    * every mob. The source may hold at most 3 rows of at most 2 values.
    */
   public final void initRandomOffsets() {
      this.randomOffsets = new short[] {21, 34, 38};
      wobbleOffsets = new int[3][];
      this.randomSeed = MathUtil.randomInt(70);
      for(int i = 0; i < OffsetData.table[0].length; ++i) {
         wobbleOffsets[i] = new int[2];
         for(int j = 0; j < OffsetData.table[0][i].length; ++j) {
            wobbleOffsets[i][j] = OffsetData.table[0][i][j] + MathUtil.randomNonZero(2);
         }
      }
   }

   /**
    * Kind used by paintDetailsAt for its bar choice; 1 here, and an override returning 99 selects
    * the map counter bar.
    */
   public int getKind() {
      return 1;
   }

   /**
    * Adds a condition but keeps a longer one already running. If the first condition of the same
    * type has more remaining than duration, the call returns; with equal or less it is replaced.
    * Example: remaining 50 and duration 30 keep the old one, while duration 80 replaces it. A
    * type-15 condition re-spaces the group.
    */
   public final void addCondition(short type, short duration) {
      int i = 0;
      while(i < this.conditions.size()) {
         Condition cond;
         if((cond = (Condition)this.conditions.get(i)).type != type) {
            ++i;
            continue;
         }

         if(cond.getRemaining() > duration) {
            return;
         }

         this.conditions.remove(cond);
         break;
      }

      Overlay newCond = new Condition(this, type, duration);
      this.conditions.add(newCond);
      if(newCond.type == 15) {
         this.refreshConditions();
      }
   }

   /**
    * When resetTimer is exactly 0 it retargets home. Within speed of the target on both axes it
    * stops there without snapping, except in states 2, 3 and 4. Otherwise updateSteer sets the
    * next step's velocity.
    */
   public final void resetPath() {
      if(this.resetTimer == 0) {
         this.targetX = this.homeX;
         this.targetY = this.homeY;
      }

      if(this.x == this.targetX && this.y == this.targetY) {
         return;
      }

      if(MathUtil.abs(this.x - this.targetX) <= this.speed && MathUtil.abs(this.y - this.targetY) <= this.speed) {
         if(this.state != 2 && this.state != 3 && this.state != 4) {
            this.targetX = this.x;
            this.targetY = this.y;
            this.vx = 0;
            this.vy = 0;
            this.state = 0;
         }
         return;
      }

      this.updateSteer();
   }

   public void updateAll() {
   }

   public void onMove(byte mode, int x, int y) {
   }

   /**
    * attackState 2 and 3 block attacks; every other value allows them.
    */
   public final boolean isAttackable() {
      return this.attackState != 2 && this.attackState != 3;
   }

   public int getGroup() {
      return -1;
   }

   /**
    * Label width is the name width in widthFont plus 8, rounded up to even; the box adds 6 and is
    * at least 74. Example: 61 gives 69, then 70, and a box of 76; 50 gives 58 and the minimum 74.
    */
   public final void measureLabel() {
      this.labelWidth = Fonts.widthFont.stringWidth(this.name) + 8;
      this.labelWidth += this.labelWidth % 2;
      this.labelBoxWidth = this.labelWidth + 6;
      if(this.labelBoxWidth < 74) {
         this.labelBoxWidth = 74;
      }
   }

   /**
    * True when modeFlag is 4, busyState is non-zero, the trade screen is current, or TileMap is
    * not ready in modeFlag 5, 8 or 12. Riding, mount drawing, walk frames while mounted and
    * vertical speed all depend on it.
    */
   private boolean isInteracting() {
      if(TileMap.modeFlag != 4 && this.busyState == 0 && GameMain.currentScreen != GameMain.tradeScreen && (TileMap.ready || TileMap.modeFlag != 5 && TileMap.modeFlag != 8 && TileMap.modeFlag != 12)) {
         return false;
      }

      return true;
   }

   /**
    * Builds a one-target list with this mob's index, kind and current hp. It dispatches
    * EffectData(-1, effectId) with the given type and value to onAction, which does nothing unless
    * overridden.
    */
   public void castEffect(byte type, short effectId, short value) {
      ObjectList targets = new ObjectList();
      Unit target;
      (target = new Unit(this.index, this.kind)).setPoint(0, this.hp, 0);
      targets.add(target);
      EffectData data;
      (data = new EffectData((short)-1, effectId)).setData(type, effectId, value);
      this.onAction(data, targets);
   }

   /**
    * Forward scan for kind-10 entities by serverId. Unlike findMob it returns a match even when
    * outOfBounds, and it casts every entity to Mob.
    */
   public static Mob findObjectById(short id) {
      for(int i = 0; i < GameScreen.entities.size(); ++i) {
         Mob mob;
         if((mob = (Mob)GameScreen.entities.get(i)).kind == 10 && mob.serverId == id) {
            return mob;
         }
      }

      return null;
   }

   /**
    * Records the spawn point from GameScreen.findSpawn; when none is found, the previous values
    * stay.
    */
   public final void loadSpawn() {
      SpawnPoint spawn;
      if((spawn = GameScreen.findSpawn(this.index, this.kind)) != null) {
         this.spawnX = spawn.x;
         this.spawnY = spawn.y;
      }
   }

   /**
    * One-shot return. If a spawn point is pending and distance() to it is more than 48, it plays
    * effect 56 and moves there with the target set to match. In both cases the pending point is
    * then cleared.
    */
   public final void returnToSpawn() {
      if(this.spawnX >= 0 && this.spawnY >= 0) {
         if(distance(this.x, this.y, this.spawnX, this.spawnY) > 48) {
            GameScreen.addEffectFull((short)56, 0, this.x, this.y, this.index, this.kind, (byte)this.dir, this);
            this.targetX = this.spawnX;
            this.targetY = this.spawnY;
            this.x = this.spawnX;
            this.y = this.spawnY;
         }

         this.spawnX = -1;
         this.spawnY = -1;
      }
   }

   public void onEffect(short effectId, short value, byte mode) {
   }

   public void onIdle() {
   }

   public void onIdleTimeout() {
   }

   public void onAlert() {
   }

   public void onMessage(Message message) {
   }

   /**
    * Accepts -1 or ids from 300 up as the custom body overlay; other values are ignored. Either
    * way the overlay is re-measured and fetched again from the current choice. bodySpriteFor's
    * fixed mappings take precedence over this id.
    */
   public final void setBodySprite(short id) {
      if(id == -1 || id >= 300) {
         this.bodySpriteId = id;
      }

      this.bodyFrameCount = 0;
      short bodySpr;
      if((bodySpr = this.bodySpriteFor()) != -1) {
         this.bodySprite = ImageCache.getFrame(bodySpr, ImageCache.KIND_EFFECT, (short)23000);
      }
   }

   /**
    * Same rules as setBodySprite for the legs overlay, which paintLayers shows only in frames 0
    * and 1.
    */
   public final void setLegsSprite(short id) {
      if(id == -1 || id >= 300) {
         this.legsSpriteId = id;
      }

      this.legsFrameCount = 0;
      short legsSpr;
      if((legsSpr = this.legsSpriteId) != -1) {
         this.legsSprite = ImageCache.getFrame(legsSpr, ImageCache.KIND_EFFECT, (short)23000);
      }
   }

   /**
    * Same rules for the hat overlay, whose sheet paintLayers splits into three frames.
    */
   public final void setHatSprite(short id) {
      if(id == -1 || id >= 300) {
         this.hatSpriteId = id;
      }

      this.hatFrameCount = 0;
      short hatSpr;
      if((hatSpr = this.hatSpriteId) != -1) {
         this.hatSprite = ImageCache.getFrame(hatSpr, ImageCache.KIND_EFFECT, (short)23000);
      }
   }

   /**
    * Takes any id, unlike the body, legs and hat setters, and weaponSpriteFor's fixed mappings
    * still take precedence. weaponFrameCount is reset only in setWeaponId.
    */
   public final void setWeaponSprite(short id) {
      this.weaponSpriteId = id;
      short weaponSpr = this.weaponSpriteFor();
      this.weaponSprite = null;
      if(weaponSpr >= 0) {
         this.weaponSprite = ImageCache.getFrame(weaponSpr, ImageCache.KIND_EFFECT, (short)23000);
      }
   }

   public boolean isSelectable() {
      return false;
   }

   /**
    * With two or more type-15 conditions, the first two of them get offsets -7 and +7. With one,
    * it goes back to 0.
    */
   private void refreshConditions() {
      if(this.conditions.size() == 0) {
         return;
      }

      // Collects type-15 conditions in list order; a third or later one keeps whatever offset it
      // already had.
      ObjectList matching = new ObjectList();
      for(int i = 0; i < this.conditions.size(); ++i) {
         Condition cond;
         if((cond = (Condition)this.conditions.get(i)).type == 15) {
            matching.add(cond);
         }
      }

      if(matching.size() >= 2) {
         ((Condition)matching.get(0)).setOffset(-7);
         ((Condition)matching.get(1)).setOffset(7);
         return;
      }

      if(matching.size() > 0) {
         ((Condition)matching.get(0)).setOffset(0);
      }
   }

   /**
    * Nulls all static state. initTables must run again before painting, dressing or drawing wings,
    * because those index these tables.
    */
   public static void clears() {
      nameTable = null;
      mobCount = 0;
      sheet = null;
      shadowSmall = null;
      shadowLarge = null;
      wobbleOffsets = null;
      partOffsets = null;
      headShifts = null;
      wingSprites = null;
      wingIds = null;
      blinkCapeIds = null;
      hatlessIds = null;
      wearingParts = null;
      tallBodyIds = null;
      glowCapeIds = null;
   }
}
