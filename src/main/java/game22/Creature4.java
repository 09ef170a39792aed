package game22;

/**
 * Drawable creature: position and movement, tick state (idle, walk, path, one-shot, dying),
 * layered body-part drawing, name and icon labels, and the static tables those steps read.
 */
public class Creature4
  extends InterfaceDrawer
{
  public String label = "";
  public String name = "";
  public String pendingMessage = null;
  public String tag = "";
  public String caption = "";
  public static String[] names;
  public static int count;

  public short id;
  public short regionId;
  public short serverId;
  public short skinId;

  public int[][] frameTable;

  public int[] idleFrames;
  public short[] spriteIds;
  public int[] offsets;
  public Projectile[] parts;

  public byte gender;
  public short hatId = -1;
  public short bodyId = -1;
  public short headId = -1;
  public short legsId = -1;
  public short shieldId = -1;
  public short weaponId = -1;
  public short capeId = -1;
  private short savedHatId = -1;
  private short savedBodyId = -1;
  private short savedHeadId = -1;
  private short savedShieldId = -1;

  public int posX;
  public int posY;
  private int spawnX;
  private int spawnY;
  public int offsetX;
  public int altitude;
  public int spareA;
  public int spareB;
  public int bobOffset;
  public int bobStep;
  public int velX;
  public int velY;
  public int width;
  public int height;
  public int walkSpeed;
  public int runSpeed;
  public int spareC;
  public int spareD;
  public int frame;
  public int overrideFrame = -1;
  public int targetX;
  public int targetY;
  public int spareE;
  public int spareF;
  public int direction;
  public int spareG;
  public int spareH;
  public int spareI;
  public int spareJ;
  public int spareK;
  public int knockback;
  public int spareL;
  public int spareM;
  private int labelWidth = 60;
  public int textWidth;
  public int idleTimer = 0;
  private int ambientTimer;
  public int debugTag;
  public int loopCount = 0;
  public int cooldown;
  public int scoreWon;
  public int scoreLost;
  public int layer = 0;
  private int effectTimer;
  public int maxStamina = 50;
  public int animX;
  public int animY;
  public int animZ;
  public int animVelX;
  public int animVelY;
  public int hp;
  public int displayHp;
  public int startHp;
  public int hpCap;
  public int baseHpCap;
  public int level;
  public int spareN;
  public int spareO;
  public int spareP;
  public int spareQ;
  public int prestige;
  public int spareR;
  public int effectKind = -1;
  public int state;
  public int moveDir;
  public int facing;
  public int spareS;
  private int tapCount = 0;
  public int spareT;
  public int spareU = 0;
  public int wanderTimer;
  public int stunTimer;
  public int hitTimer;
  public int flashTimer;
  private int idleCount = 0;
  public int spareV;
  public int frameIndex;
  public int moveDelay = 30;
  private int teleportTimer = 0;
  public int safeTimer;
  public long lastSafeMs = 0L;
  public long spareW = 0L;
  public int spareX = 60;
  public int skull = -1;
  public byte spareY = 0;
  public Command2 pathing;
  public Creature4 owner;
  public Character equipment;
  public static Picture sheetMain;
  private static Picture shadowSmall;
  private static Picture shadowLarge;
  public ObjectMap chatBubble = new ObjectMap();
  public SpeechBubble2 speechBubble;
  public MonsterAI trade = null;
  public Actor2 walkPath;
  private byte dropCounter;
  public byte attackStyle;
  public byte rank = 0;
  public byte spareZ = -1;
  public byte hatOffsetY = 0;
  public byte spareAA;
  public byte appearance;
  public byte kind;
  public byte spareAB;
  public byte nameStyle;
  public byte rankIcon = -1;
  public byte badgeIcon = -1;
  public byte friendStatus;
  public byte spareAD;
  public byte selectState;
  public byte spareAF = 0;
  public byte spareAG = 0;
  public byte moveLocked;
  public byte spareAH;
  public byte spareAI;
  public byte hidden = 0;
  public byte forcedSlot;
  public byte spareAJ;
  public byte alternateText = 0;
  public byte spareAU = 0;
  public byte wearFlag = 0;
  public byte weaponType = 0;
  public byte spareAV = 0;
  private byte bodyLayerX;
  private byte layerOffsetY;
  private byte hatLayer;
  public byte stage = 0;
  public byte barTopKind = -1;
  public byte barBottomKind = -1;
  public byte effectId = -1;
  public long lastUpdate;
  public long animTicks;
  private boolean directionToggle;
  public boolean hidingNow;
  public boolean hasBody = true;
  public boolean frozen = false;
  public boolean hasHat = true;
  public boolean idleOnly = false;
  public boolean spareAK = false;
  public boolean deathHandled = false;
  private boolean flyingMode = false;
  public boolean deathFinished = false;
  public boolean removed = false;
  public boolean interactable = false;
  public boolean spareAM = false;
  public boolean animLock;
  public boolean holdFrame;
  public short[] path;
  public short[] pathDest;
  public ObjectList effects = new ObjectList((byte) 0);
  public ObjectList overlays = new ObjectList((byte) 0);
  public ObjectList statuses = new ObjectList((byte) 0);
  public ObjectList projectiles = new ObjectList((byte) 0);
  private ObjectList bubbles = new ObjectList((byte) 0);
  public byte spareAN = 0;
  public int spareAO = 0;
  public int spareAP = 0;
  public long spareAQ = 0L;
  public int spareAR = 0;
  public int spareAS = 0;
  public static int[][] spawnOffsets;
  public CharacterData clan;
  public Effects quest;
  public PlayerSprite mount;
  public ObjectList extraLayers = new ObjectList();
  private int lastFrameTick = 0;
  private int frameIdx = 0;
  private int lastDir = 0;
  public int tickCounter = 0;
  public long lastTickMs;
  private int drainTimer = 0;
  private int vertVel;
  private static int[][][] frameMeta;
  public int[] idleFrameList;
  public int[] walkFrames;
  public int[] runFrames;
  private static byte[][] stageOffsets;
  private static FrameSequence[] petSprites;
  public int hatFrame;
  private int overrideTicks;
  private int effectCol;
  private int hopRow;
  private int hopCol;
  public int sheenSlices;
  private int hatCount;
  private int hatIndex;
  private int blinkState;
  private int effectRow;
  private int hatSlices;
  private FrameSequence hatSprite;
  private SpriteFrame weaponImg;
  private SpriteFrame bodyImg;
  private SpriteFrame handsImg;
  private SpriteFrame shieldImg;
  private SpriteFrame capeImg;
  private int[][] sequences;
  private int hatOffsetX;
  private int hatOffsetYFix;
  private int hatAnimFrames;
  private int hatAnimRow;
  private int hatAnimFrame;
  public static short[] hatIds;
  private short weaponOverride;
  private short wearOverride;
  private short secondaryOverride;
  private short capeOverride;
  public static short[] blinkIds;
  private int[] layerOrderA;
  private int[] layerOrderB;
  public static short[] noHatIds;
  private static int[] partOrder;
  public static short[] longBodyIds;
  public static short[] shortBodyIds;
  private boolean hideBody;
  private boolean overrideActive;
  private int recentIndex;
  private int waitTicks;
  private int blinkDelay;
  private int blinkPhase;
  private int blinkTimer;
  public byte blinkStep;
  public byte spareAT;
  private int hpDrainStep;
  private int hpDrainTicks;
  public int homeY;
  public int homeX;

  static
  {
    Static.regClass(139);
    cinitclone();
  }

  /**
   * Rebuilds every static table from scratch; clears() undoes this.
   */
  public static void initStaticTables() {
    // Instance count restarts at 0.
    count = 0;
    // These default spawn offsets are overwritten by randomizeSpawn.
    spawnOffsets = new int[][] { { 5, 10 }, { 18, 9 }, { 24, 12 } };

    // per pose and body part: sprite frame, x offset, y offset
    int[][][] poses = new int[62][][];

    // Pose 0 is also the pose drawIcon and drawWearings use. For the hat part it puts slot 0 at x
    // - 5, y - 42 facing left, and at x + 5 when mirrored.
    int[][] pose0 = new int[7][];
    pose0[0] = new int[] { 0, -5, -42 }; pose0[1] = new int[] { 0, -11, -18 }; pose0[2] = new int[] { 0, -8, -30 };
    pose0[3] = new int[] { 0, -15, -39 }; pose0[4] = new int[] { 0, -9, -44 }; pose0[5] = new int[] { 0, -8, -44 };
    pose0[6] = new int[] { 0, -29, -57 };
    poses[0] = pose0;

    int[][] pose1 = new int[7][];
    pose1[0] = new int[] { 0, -5, -41 }; pose1[1] = new int[] { 0, -11, -18 }; pose1[2] = new int[] { 0, -8, -29 };
    pose1[3] = new int[] { 0, -15, -38 }; pose1[4] = new int[] { 0, -9, -43 }; pose1[5] = new int[] { 0, -8, -43 };
    pose1[6] = new int[] { 0, -29, -57 };
    poses[1] = pose1;

    int[][] pose2 = new int[7][];
    pose2[0] = new int[] { 0, -11, -40 }; pose2[1] = new int[] { 1, -18, -18 }; pose2[2] = new int[] { 1, -11, -31 };
    pose2[3] = new int[] { 1, -18, -42 }; pose2[4] = new int[] { 0, -15, -42 }; pose2[5] = new int[] { 0, -14, -42 };
    pose2[6] = new int[] { 0, -29, -57 };
    poses[2] = pose2;

    int[][] pose3 = new int[7][];
    pose3[0] = new int[] { 0, -11, -41 }; pose3[1] = new int[] { 2, -6, -18 }; pose3[2] = new int[] { 2, -7, -30 };
    pose3[3] = new int[] { 2, -14, -43 }; pose3[4] = new int[] { 0, -15, -43 }; pose3[5] = new int[] { 0, -14, -43 };
    pose3[6] = new int[] { 0, -29, -57 };
    poses[3] = pose3;

    int[][] pose4 = new int[7][];
    pose4[0] = new int[] { 0, -11, -43 }; pose4[1] = new int[] { 3, -6, -22 }; pose4[2] = new int[] { 3, -17, -37 };
    pose4[3] = new int[] { 3, -17, -45 }; pose4[4] = new int[] { 0, -15, -45 }; pose4[5] = new int[] { 0, -14, -45 };
    pose4[6] = new int[] { 0, -29, -57 };
    poses[4] = pose4;

    int[][] pose5 = new int[7][];
    pose5[0] = new int[] { 0, -11, -41 }; pose5[1] = new int[] { 4, -14, -20 }; pose5[2] = new int[] { 3, -17, -35 };
    pose5[3] = new int[] { 4, -17, -43 }; pose5[4] = new int[] { 0, -15, -43 }; pose5[5] = new int[] { 0, -14, -43 };
    pose5[6] = new int[] { 0, -29, -57 };
    poses[5] = pose5;

    int[][] pose6 = new int[7][];
    pose6[0] = new int[] { 0, -11, -42 }; pose6[1] = new int[] { 5, -5, -19 }; pose6[2] = new int[] { 2, -7, -31 };
    pose6[3] = new int[] { 2, -14, -44 }; pose6[4] = new int[] { 0, -15, -44 }; pose6[5] = new int[] { 0, -14, -44 };
    pose6[6] = new int[] { 0, -29, -57 };
    poses[6] = pose6;

    int[][] pose7 = new int[7][];
    pose7[0] = new int[] { 0, -11, -44 }; pose7[1] = new int[] { 6, -9, -23 }; pose7[2] = new int[] { 4, -13, -35 };
    pose7[3] = new int[] { 5, -17, -46 }; pose7[4] = new int[] { 0, -15, -46 }; pose7[5] = new int[] { 0, -14, -46 };
    pose7[6] = new int[] { 0, -29, -57 };
    poses[7] = pose7;

    int[][] pose8 = new int[7][];
    pose8[0] = new int[] { 1, -7, -40 }; pose8[1] = new int[] { 7, -12, -17 }; pose8[2] = new int[] { 5, -15, -29 };
    pose8[3] = new int[] { 6, -22, -47 }; pose8[4] = new int[] { 0, -11, -42 }; pose8[5] = new int[] { 0, -10, -42 };
    pose8[6] = new int[] { 0, -29, -57 };
    poses[8] = pose8;

    int[][] pose9 = new int[7][];
    pose9[0] = new int[] { 1, -7, -39 }; pose9[1] = new int[] { 7, -12, -17 }; pose9[2] = new int[] { 5, -15, -28 };
    pose9[3] = new int[] { 6, -22, -46 }; pose9[4] = new int[] { 0, -11, -41 }; pose9[5] = new int[] { 0, -10, -41 };
    pose9[6] = new int[] { 0, -29, -57 };
    poses[9] = pose9;

    int[][] pose10 = new int[7][];
    pose10[0] = new int[] { 3, -6, -39 }; pose10[1] = new int[] { 7, -12, -17 }; pose10[2] = new int[] { 5, -15, -28 };
    pose10[3] = new int[] { 6, -22, -46 }; pose10[4] = new int[] { 0, -10, -41 }; pose10[5] = new int[] { 0, -9, -41 };
    pose10[6] = new int[] { 0, -29, -57 };
    poses[10] = pose10;

    int[][] pose11 = new int[7][];
    pose11[0] = new int[] { 2, -7, -42 }; pose11[1] = new int[] { 6, -9, -18 }; pose11[2] = new int[] { 5, -15, -31 };
    pose11[3] = new int[] { 7, -22, -43 }; pose11[4] = new int[] { 0, -11, -44 }; pose11[5] = new int[] { 0, -10, -44 };
    pose11[6] = new int[] { 0, -29, -57 };
    poses[11] = pose11;

    int[][] pose12 = new int[7][];
    pose12[0] = new int[] { 1, -7, -41 }; pose12[1] = new int[] { 5, -4, -16 }; pose12[2] = new int[] { 5, -15, -30 };
    pose12[3] = new int[] { 8, -22, -42 }; pose12[4] = new int[] { 0, -11, -43 }; pose12[5] = new int[] { 0, -10, -43 };
    pose12[6] = new int[] { 0, -29, -57 };
    poses[12] = pose12;

    int[][] pose13 = new int[7][];
    pose13[0] = new int[] { 1, -10, -41 }; pose13[1] = new int[] { 8, -17, -18 }; pose13[2] = new int[] { 2, -6, -30 };
    pose13[3] = new int[] { 9, -18, -32 }; pose13[4] = new int[] { 0, -14, -43 }; pose13[5] = new int[] { 0, -13, -43 };
    pose13[6] = new int[] { 0, -29, -57 };
    poses[13] = pose13;

    int[][] pose14 = new int[7][];
    pose14[0] = new int[] { 1, -10, -42 }; pose14[1] = new int[] { 6, -8, -18 }; pose14[2] = new int[] { 2, -6, -31 };
    pose14[3] = new int[] { 9, -18, -33 }; pose14[4] = new int[] { 0, -14, -44 }; pose14[5] = new int[] { 0, -13, -44 };
    pose14[6] = new int[] { 0, -29, -57 };
    poses[14] = pose14;

    int[][] pose15 = new int[7][];
    pose15[0] = new int[] { 2, -13, -39 }; pose15[1] = new int[] { 9, -21, -18 }; pose15[2] = new int[] { 6, -19, -28 };
    pose15[3] = new int[] { 10, -1, -31 }; pose15[4] = new int[] { 0, -17, -41 }; pose15[5] = new int[] { 0, -16, -41 };
    pose15[6] = new int[] { 0, -29, -57 };
    poses[15] = pose15;

    int[][] pose16 = new int[7][];
    pose16[0] = new int[] { 2, -13, -39 }; pose16[1] = new int[] { 14, -9, -18 }; pose16[2] = new int[] { 6, -19, -28 };
    pose16[3] = new int[] { 10, -1, -31 }; pose16[4] = new int[] { 0, -17, -41 }; pose16[5] = new int[] { 0, -16, -41 };
    pose16[6] = new int[] { 0, -29, -57 };
    poses[16] = pose16;

    int[][] pose17 = new int[7][];
    pose17[0] = new int[] { 4, -13, -40 }; pose17[1] = new int[] { 9, -21, -18 }; pose17[2] = new int[] { 7, -19, -29 };
    pose17[3] = new int[] { 11, 5, -17 }; pose17[4] = new int[] { 1, -17, -42 }; pose17[5] = new int[] { 1, -16, -42 };
    pose17[6] = new int[] { 0, -29, -57 };
    poses[17] = pose17;

    int[][] pose18 = new int[7][];
    pose18[0] = new int[] { 4, -13, -40 }; pose18[1] = new int[] { 14, -9, -18 }; pose18[2] = new int[] { 7, -19, -29 };
    pose18[3] = new int[] { 11, 5, -17 }; pose18[4] = new int[] { 1, -17, -42 }; pose18[5] = new int[] { 1, -16, -42 };
    pose18[6] = new int[] { 0, -29, -57 };
    poses[18] = pose18;

    int[][] pose19 = new int[7][];
    pose19[0] = new int[] { 1, -10, -41 }; pose19[1] = new int[] { 8, -17, -18 }; pose19[2] = new int[] { 8, -2, -46 };
    pose19[3] = new int[] { 12, -9, -55 }; pose19[4] = new int[] { 0, -14, -43 }; pose19[5] = new int[] { 0, -13, -43 };
    pose19[6] = new int[] { 0, -29, -57 };
    poses[19] = pose19;

    int[][] pose20 = new int[7][];
    pose20[0] = new int[] { 1, -10, -41 }; pose20[1] = new int[] { 6, -8, -18 }; pose20[2] = new int[] { 8, -2, -46 };
    pose20[3] = new int[] { 12, -9, -55 }; pose20[4] = new int[] { 0, -14, -43 }; pose20[5] = new int[] { 0, -13, -43 };
    pose20[6] = new int[] { 0, -29, -57 };
    poses[20] = pose20;

    int[][] pose21 = new int[7][];
    pose21[0] = new int[] { 1, -10, -41 }; pose21[1] = new int[] { 8, -17, -18 }; pose21[2] = new int[] { 9, -2, -48 };
    pose21[3] = new int[] { 13, -4, -56 }; pose21[4] = new int[] { 0, -14, -43 }; pose21[5] = new int[] { 0, -13, -43 };
    pose21[6] = new int[] { 0, -29, -57 };
    poses[21] = pose21;

    int[][] pose22 = new int[7][];
    pose22[0] = new int[] { 1, -10, -41 }; pose22[1] = new int[] { 6, -8, -18 }; pose22[2] = new int[] { 9, -2, -48 };
    pose22[3] = new int[] { 13, -4, -56 }; pose22[4] = new int[] { 0, -14, -43 }; pose22[5] = new int[] { 0, -13, -43 };
    pose22[6] = new int[] { 0, -29, -57 };
    poses[22] = pose22;

    int[][] pose23 = new int[7][];
    pose23[0] = new int[] { 1, -12, -39 }; pose23[1] = new int[] { 8, -17, -18 }; pose23[2] = new int[] { 10, -4, -32 };
    pose23[3] = new int[] { 14, 4, -50 }; pose23[4] = new int[] { 0, -16, -41 }; pose23[5] = new int[] { 0, -15, -41 };
    pose23[6] = new int[] { 0, -29, -57 };
    poses[23] = pose23;

    int[][] pose24 = new int[7][];
    pose24[0] = new int[] { 1, -12, -39 }; pose24[1] = new int[] { 6, -8, -18 }; pose24[2] = new int[] { 10, -4, -32 };
    pose24[3] = new int[] { 14, 4, -50 }; pose24[4] = new int[] { 0, -16, -41 }; pose24[5] = new int[] { 0, -15, -41 };
    pose24[6] = new int[] { 0, -29, -57 };
    poses[24] = pose24;

    int[][] pose25 = new int[7][];
    pose25[0] = new int[] { 2, -10, -40 }; pose25[1] = new int[] { 9, -21, -18 }; pose25[2] = new int[] { 11, -18, -29 };
    pose25[3] = new int[] { 15, 5, -17 }; pose25[4] = new int[] { 0, -14, -42 }; pose25[5] = new int[] { 0, -13, -42 };
    pose25[6] = new int[] { 0, -29, -57 };
    poses[25] = pose25;

    int[][] pose26 = new int[7][];
    pose26[0] = new int[] { 2, -10, -40 }; pose26[1] = new int[] { 14, -9, -18 }; pose26[2] = new int[] { 11, -18, -29 };
    pose26[3] = new int[] { 15, 5, -17 }; pose26[4] = new int[] { 0, -14, -42 }; pose26[5] = new int[] { 0, -13, -42 };
    pose26[6] = new int[] { 0, -29, -57 };
    poses[26] = pose26;

    int[][] pose27 = new int[7][];
    pose27[0] = new int[] { 1, -5, -44 }; pose27[1] = new int[] { 10, -21, -27 }; pose27[2] = new int[] { 12, -9, -32 };
    pose27[3] = new int[] { 16, -16, -41 }; pose27[4] = new int[] { 0, -9, -46 }; pose27[5] = new int[] { 0, -8, -46 };
    pose27[6] = new int[] { 0, -29, -57 };
    poses[27] = pose27;

    int[][] pose28 = new int[7][];
    pose28[0] = new int[] { 2, -7, -44 }; pose28[1] = new int[] { 11, -23, -29 }; pose28[2] = new int[] { 13, -12, -32 };
    pose28[3] = new int[] { 17, -17, -41 }; pose28[4] = new int[] { 0, -11, -46 }; pose28[5] = new int[] { 0, -10, -46 };
    pose28[6] = new int[] { 0, -29, -57 };
    poses[28] = pose28;

    int[][] pose29 = new int[7][];
    pose29[0] = new int[] { 2, -7, -44 }; pose29[1] = new int[] { 12, -28, -25 }; pose29[2] = new int[] { 13, -12, -32 };
    pose29[3] = new int[] { 17, -17, -41 }; pose29[4] = new int[] { 0, -11, -46 }; pose29[5] = new int[] { 0, -10, -46 };
    pose29[6] = new int[] { 0, -29, -57 };
    poses[29] = pose29;

    int[][] pose30 = new int[7][];
    pose30[0] = new int[] { 2, -7, -44 }; pose30[1] = new int[] { 13, -17, -37 }; pose30[2] = new int[] { 13, -12, -32 };
    pose30[3] = new int[] { 17, -17, -41 }; pose30[4] = new int[] { 0, -11, -46 }; pose30[5] = new int[] { 0, -10, -46 };
    pose30[6] = new int[] { 0, -29, -57 };
    poses[30] = pose30;

    int[][] pose31 = new int[7][];
    pose31[0] = new int[] { 1, -7, -41 }; pose31[1] = new int[] { 8, -17, -18 }; pose31[2] = new int[] { 14, -16, -29 };
    pose31[3] = new int[] { 18, -25, -42 }; pose31[4] = new int[] { 0, -11, -43 }; pose31[5] = new int[] { 0, -10, -43 };
    pose31[6] = new int[] { 0, -29, -57 };
    poses[31] = pose31;

    int[][] pose32 = new int[7][];
    pose32[0] = new int[] { 1, -7, -41 }; pose32[1] = new int[] { 14, -9, -17 }; pose32[2] = new int[] { 14, -16, -29 };
    pose32[3] = new int[] { 18, -25, -42 }; pose32[4] = new int[] { 0, -11, -43 }; pose32[5] = new int[] { 0, -10, -43 };
    pose32[6] = new int[] { 0, -29, -57 };
    poses[32] = pose32;

    int[][] pose33 = new int[7][];
    pose33[0] = new int[] { 1, -4, -41 }; pose33[1] = new int[] { 8, -17, -18 }; pose33[2] = new int[] { 15, -11, -34 };
    pose33[3] = new int[] { 19, -16, -47 }; pose33[4] = new int[] { 0, -8, -43 }; pose33[5] = new int[] { 0, -7, -43 };
    pose33[6] = new int[] { 0, -29, -57 };
    poses[33] = pose33;

    int[][] pose34 = new int[7][];
    pose34[0] = new int[] { 1, -4, -41 }; pose34[1] = new int[] { 14, -9, -17 }; pose34[2] = new int[] { 15, -11, -34 };
    pose34[3] = new int[] { 19, -16, -47 }; pose34[4] = new int[] { 0, -8, -43 }; pose34[5] = new int[] { 0, -7, -43 };
    pose34[6] = new int[] { 0, -29, -57 };
    poses[34] = pose34;

    int[][] pose35 = new int[7][];
    pose35[0] = new int[] { 1, -7, -41 }; pose35[1] = new int[] { 8, -17, -18 }; pose35[2] = new int[] { 16, -19, -30 };
    pose35[3] = new int[] { 20, -28, -43 }; pose35[4] = new int[] { 0, -11, -43 }; pose35[5] = new int[] { 0, -10, -43 };
    pose35[6] = new int[] { 0, -29, -57 };
    poses[35] = pose35;

    int[][] pose36 = new int[7][];
    pose36[0] = new int[] { 1, -7, -41 }; pose36[1] = new int[] { 14, -9, -17 }; pose36[2] = new int[] { 16, -19, -30 };
    pose36[3] = new int[] { 20, -28, -43 }; pose36[4] = new int[] { 0, -11, -43 }; pose36[5] = new int[] { 0, -10, -43 };
    pose36[6] = new int[] { 0, -29, -57 };
    poses[36] = pose36;

    int[][] pose37 = new int[7][];
    pose37[0] = new int[] { 1, -4, -41 }; pose37[1] = new int[] { 8, -17, -18 }; pose37[2] = new int[] { 17, -15, -34 };
    pose37[3] = new int[] { 21, -20, -48 }; pose37[4] = new int[] { 0, -8, -43 }; pose37[5] = new int[] { 0, -7, -43 };
    pose37[6] = new int[] { 0, -29, -57 };
    poses[37] = pose37;

    int[][] pose38 = new int[7][];
    pose38[0] = new int[] { 1, -4, -41 }; pose38[1] = new int[] { 14, -9, -17 }; pose38[2] = new int[] { 17, -15, -34 };
    pose38[3] = new int[] { 21, -20, -48 }; pose38[4] = new int[] { 0, -8, -43 }; pose38[5] = new int[] { 0, -7, -43 };
    pose38[6] = new int[] { 0, -29, -57 };
    poses[38] = pose38;

    int[][] pose39 = new int[7][];
    pose39[0] = new int[] { 2, -7, -41 }; pose39[1] = new int[] { 8, -17, -18 }; pose39[2] = new int[] { 18, -13, -29 };
    pose39[3] = new int[] { 22, -26, -31 }; pose39[4] = new int[] { 0, -11, -43 }; pose39[5] = new int[] { 0, -10, -43 };
    pose39[6] = new int[] { 0, -29, -57 };
    poses[39] = pose39;

    int[][] pose40 = new int[7][];
    pose40[0] = new int[] { 2, -7, -41 }; pose40[1] = new int[] { 14, -9, -17 }; pose40[2] = new int[] { 18, -13, -29 };
    pose40[3] = new int[] { 22, -26, -31 }; pose40[4] = new int[] { 0, -11, -43 }; pose40[5] = new int[] { 0, -10, -43 };
    pose40[6] = new int[] { 0, -29, -57 };
    poses[40] = pose40;

    int[][] pose41 = new int[7][];
    pose41[0] = new int[] { 2, -2, -41 }; pose41[1] = new int[] { 9, -19, -18 }; pose41[2] = new int[] { 19, -9, -29 };
    pose41[3] = new int[] { 23, -19, -39 }; pose41[4] = new int[] { 0, -6, -43 }; pose41[5] = new int[] { 0, -5, -43 };
    pose41[6] = new int[] { 0, -29, -57 };
    poses[41] = pose41;

    int[][] pose42 = new int[7][];
    pose42[0] = new int[] { 2, -2, -41 }; pose42[1] = new int[] { 14, -8, -17 }; pose42[2] = new int[] { 19, -9, -29 };
    pose42[3] = new int[] { 23, -19, -39 }; pose42[4] = new int[] { 0, -6, -43 }; pose42[5] = new int[] { 0, -5, -43 };
    pose42[6] = new int[] { 0, -29, -57 };
    poses[42] = pose42;

    int[][] pose43 = new int[7][];
    pose43[0] = new int[] { 1, -13, -39 }; pose43[1] = new int[] { 1, -18, -17 }; pose43[2] = new int[] { 10, -5, -32 };
    pose43[3] = new int[] { 14, 3, -50 }; pose43[4] = new int[] { 0, -17, -41 }; pose43[5] = new int[] { 0, -16, -41 };
    pose43[6] = new int[] { 0, -29, -57 };
    poses[43] = pose43;

    int[][] pose44 = new int[7][];
    pose44[0] = new int[] { 1, -13, -40 }; pose44[1] = new int[] { 2, -6, -18 }; pose44[2] = new int[] { 10, -5, -33 };
    pose44[3] = new int[] { 14, 3, -51 }; pose44[4] = new int[] { 0, -17, -42 }; pose44[5] = new int[] { 0, -16, -42 };
    pose44[6] = new int[] { 0, -29, -57 };
    poses[44] = pose44;

    int[][] pose45 = new int[7][];
    pose45[0] = new int[] { 1, -13, -42 }; pose45[1] = new int[] { 3, -6, -22 }; pose45[2] = new int[] { 10, -5, -35 };
    pose45[3] = new int[] { 14, 3, -53 }; pose45[4] = new int[] { 0, -17, -44 }; pose45[5] = new int[] { 0, -16, -44 };
    pose45[6] = new int[] { 0, -29, -57 };
    poses[45] = pose45;

    int[][] pose46 = new int[7][];
    pose46[0] = new int[] { 1, -13, -40 }; pose46[1] = new int[] { 4, -14, -19 }; pose46[2] = new int[] { 10, -5, -33 };
    pose46[3] = new int[] { 14, 3, -51 }; pose46[4] = new int[] { 0, -17, -42 }; pose46[5] = new int[] { 0, -16, -42 };
    pose46[6] = new int[] { 0, -29, -57 };
    poses[46] = pose46;

    int[][] pose47 = new int[7][];
    pose47[0] = new int[] { 1, -13, -41 }; pose47[1] = new int[] { 5, -5, -19 }; pose47[2] = new int[] { 10, -5, -34 };
    pose47[3] = new int[] { 14, 3, -52 }; pose47[4] = new int[] { 0, -17, -43 }; pose47[5] = new int[] { 0, -16, -43 };
    pose47[6] = new int[] { 0, -29, -57 };
    poses[47] = pose47;

    int[][] pose48 = new int[7][];
    pose48[0] = new int[] { 1, -13, -44 }; pose48[1] = new int[] { 6, -9, -23 }; pose48[2] = new int[] { 10, -5, -37 };
    pose48[3] = new int[] { 14, 3, -55 }; pose48[4] = new int[] { 0, -17, -46 }; pose48[5] = new int[] { 0, -16, -46 };
    pose48[6] = new int[] { 0, -29, -57 };
    poses[48] = pose48;

    int[][] pose49 = new int[7][];
    pose49[0] = new int[] { 3, -3, -41 }; pose49[1] = new int[] { 8, -17, -18 }; pose49[2] = new int[] { 17, -14, -34 };
    pose49[3] = new int[] { 21, -19, -48 }; pose49[4] = new int[] { 0, -7, -43 }; pose49[5] = new int[] { 0, -6, -43 };
    pose49[6] = new int[] { 0, -29, -57 };
    poses[49] = pose49;

    int[][] pose50 = new int[7][];
    pose50[0] = new int[] { 3, -4, -41 }; pose50[1] = new int[] { 14, -9, -17 }; pose50[2] = new int[] { 17, -15, -34 };
    pose50[3] = new int[] { 21, -20, -48 }; pose50[4] = new int[] { 0, -8, -43 }; pose50[5] = new int[] { 0, -7, -43 };
    pose50[6] = new int[] { 0, -29, -57 };
    poses[50] = pose50;

    int[][] pose51 = new int[7][];
    pose51[0] = new int[] { 3, -4, -42 }; pose51[1] = new int[] { 5, -5, -19 }; pose51[2] = new int[] { 17, -15, -35 };
    pose51[3] = new int[] { 21, -20, -49 }; pose51[4] = new int[] { 0, -8, -44 }; pose51[5] = new int[] { 0, -7, -44 };
    pose51[6] = new int[] { 0, -29, -57 };
    poses[51] = pose51;

    int[][] pose52 = new int[7][];
    pose52[0] = new int[] { 2, -13, -39 }; pose52[1] = new int[] { 1, -18, -17 }; pose52[2] = new int[] { 6, -19, -28 };
    pose52[3] = new int[] { 10, -1, -31 }; pose52[4] = new int[] { 0, -17, -41 }; pose52[5] = new int[] { 0, -16, -41 };
    pose52[6] = new int[] { 0, -29, -57 };
    poses[52] = pose52;

    int[][] pose53 = new int[7][];
    pose53[0] = new int[] { 4, -13, -40 }; pose53[1] = new int[] { 1, -18, -17 }; pose53[2] = new int[] { 7, -19, -29 };
    pose53[3] = new int[] { 11, 5, -17 }; pose53[4] = new int[] { 1, -17, -42 }; pose53[5] = new int[] { 1, -16, -42 };
    pose53[6] = new int[] { 0, -29, -57 };
    poses[53] = pose53;

    int[][] pose54 = new int[7][];
    pose54[0] = new int[] { 2, -10, -40 }; pose54[1] = new int[] { 1, -18, -17 }; pose54[2] = new int[] { 11, -18, -29 };
    pose54[3] = new int[] { 15, 5, -17 }; pose54[4] = new int[] { 0, -14, -42 }; pose54[5] = new int[] { 0, -13, -42 };
    pose54[6] = new int[] { 0, -29, -57 };
    poses[54] = pose54;

    int[][] pose55 = new int[7][];
    pose55[0] = new int[] { 0, -17, -44 }; pose55[1] = new int[] { 11, -23, -29 }; pose55[2] = new int[] { 4, -19, -35 };
    pose55[3] = new int[] { 5, -23, -46 }; pose55[4] = new int[] { 0, -21, -46 }; pose55[5] = new int[] { 0, -20, -46 };
    pose55[6] = new int[] { 0, -29, -57 };
    poses[55] = pose55;

    int[][] pose56 = new int[7][];
    pose56[0] = new int[] { 2, -15, -44 }; pose56[1] = new int[] { 12, -28, -25 }; pose56[2] = new int[] { 4, -18, -34 };
    pose56[3] = new int[] { 5, -22, -45 }; pose56[4] = new int[] { 0, -19, -46 }; pose56[5] = new int[] { 0, -18, -46 };
    pose56[6] = new int[] { 0, -29, -57 };
    poses[56] = pose56;

    int[][] pose57 = new int[7][];
    pose57[0] = new int[] { 2, -20, -43 }; pose57[1] = new int[] { 12, -28, -25 }; pose57[2] = new int[] { 6, -26, -32 };
    pose57[3] = new int[] { 10, -8, -35 }; pose57[4] = new int[] { 0, -24, -45 }; pose57[5] = new int[] { 0, -23, -45 };
    pose57[6] = new int[] { 0, -29, -57 };
    poses[57] = pose57;

    int[][] pose58 = new int[7][];
    pose58[0] = new int[] { 4, -19, -44 }; pose58[1] = new int[] { 12, -28, -25 }; pose58[2] = new int[] { 7, -25, -33 };
    pose58[3] = new int[] { 11, -1, -21 }; pose58[4] = new int[] { 1, -23, -46 }; pose58[5] = new int[] { 1, -22, -46 };
    pose58[6] = new int[] { 0, -29, -57 };
    poses[58] = pose58;

    int[][] pose59 = new int[7][];
    pose59[0] = new int[] { 4, -19, -44 }; pose59[1] = new int[] { 11, -23, -29 }; pose59[2] = new int[] { 7, -25, -33 };
    pose59[3] = new int[] { 11, -1, -21 }; pose59[4] = new int[] { 1, -23, -46 }; pose59[5] = new int[] { 1, -22, -46 };
    pose59[6] = new int[] { 0, -29, -57 };
    poses[59] = pose59;

    int[][] pose60 = new int[7][];
    pose60[0] = new int[] { 1, -11, -40 }; pose60[1] = new int[] { 14, -9, -18 }; pose60[2] = new int[] { 1, -11, -31 };
    pose60[3] = new int[] { 1, -18, -42 }; pose60[4] = new int[] { 0, -15, -42 }; pose60[5] = new int[] { 0, -14, -42 };
    pose60[6] = new int[] { 0, -29, -57 };
    poses[60] = pose60;

    int[][] pose61 = new int[7][];
    pose61[0] = new int[] { 1, -8, -42 }; pose61[1] = new int[] { 0, -11, -18 }; pose61[2] = new int[] { 5, -16, -31 };
    pose61[3] = new int[] { 6, -23, -49 }; pose61[4] = new int[] { 0, -12, -44 }; pose61[5] = new int[] { 0, -11, -44 };
    pose61[6] = new int[] { 0, -29, -57 };
    poses[61] = pose61;

    // frameMeta is indexed [pose][part][field]. There are 62 poses and 7 parts, and the fields are
    // slot index into the part's sprite slots, x offset and y offset. Every pose a creature can
    // reach (idleFrameList, walkFrames, runFrames, frameTable, and the fixed 38 and 60 in
    // tickAnimation) must be below 62.
    frameMeta = poses;

    // stageOffsets holds one row per appearance 2..5, each 124 bytes long: 62 poses times an (x,
    // y) pair. drawPart reads [pose << 1] for x and [(pose << 1) + 1] for y. For example, pose 13
    // in the row for appearance 2 reads bytes 26 and 27, which are 3 and -6.
    byte[][] offsetTable = new byte[4][];

    byte[] row0 = new byte[124];
    row0[1] = -3; row0[3] = -3; row0[5] = -5; row0[7] = -5; row0[9] = -5; row0[11] = -5;
    row0[13] = -5; row0[15] = -5; row0[17] = -5; row0[19] = -5; row0[21] = -5; row0[23] = -5;
    row0[25] = -5; row0[26] = 3; row0[27] = -6; row0[28] = 3; row0[29] = -6; row0[39] = -11;
    row0[41] = -11; row0[42] = -1; row0[43] = -9; row0[44] = -1; row0[45] = -9; row0[46] = -2;
    row0[47] = -8; row0[48] = -2; row0[49] = -8; row0[55] = -5; row0[57] = -5; row0[59] = -5;
    row0[61] = -5; row0[86] = -2; row0[87] = -8; row0[88] = -2; row0[89] = -8; row0[90] = -2;
    row0[91] = -8; row0[92] = -2; row0[93] = -8; row0[94] = -2; row0[95] = -8; row0[96] = -2;
    row0[97] = -8; row0[111] = -5; row0[113] = -5; row0[121] = -5; row0[123] = -5;
    offsetTable[0] = row0;

    byte[] row1 = new byte[124];
    row1[0] = -1; row1[1] = -2; row1[2] = -1; row1[3] = -2; row1[4] = -3; row1[5] = -5;
    row1[6] = -2; row1[7] = -10; row1[8] = -2; row1[9] = -5; row1[10] = -2; row1[11] = -6;
    row1[13] = -9; row1[15] = -9; row1[16] = -6; row1[17] = -5; row1[18] = -6; row1[19] = -5;
    row1[20] = -6; row1[21] = -5; row1[22] = -5; row1[23] = -5; row1[24] = -5; row1[25] = -5;
    row1[26] = -2; row1[27] = -4; row1[28] = -2; row1[29] = -4; row1[30] = -2; row1[31] = -7;
    row1[32] = -2; row1[33] = -7; row1[39] = -9; row1[41] = -9; row1[46] = -2; row1[47] = -5;
    row1[48] = -2; row1[49] = -5; row1[50] = -2; row1[51] = -7; row1[52] = -2; row1[53] = -7;
    row1[54] = -2; row1[55] = -5; row1[56] = -2; row1[57] = -5; row1[58] = -2; row1[59] = -5;
    row1[60] = -2; row1[61] = -5; row1[86] = -2; row1[87] = -5; row1[88] = -2; row1[89] = -5;
    row1[90] = -2; row1[91] = -5; row1[92] = -2; row1[93] = -5; row1[94] = -2; row1[95] = -5;
    row1[96] = -2; row1[97] = -5; row1[104] = -2; row1[105] = -7; row1[108] = -2; row1[109] = -7;
    row1[111] = -9; row1[113] = -9; row1[120] = -2; row1[121] = -4; row1[122] = -5; row1[123] = -5;
    offsetTable[1] = row1;

    byte[] row2 = new byte[124];
    row2[1] = -9; row2[3] = -9; row2[5] = -7; row2[7] = -7; row2[9] = -7; row2[11] = -7;
    row2[13] = -7; row2[15] = -9; row2[17] = -6; row2[19] = -6; row2[21] = -6; row2[23] = -8;
    row2[25] = -7; row2[26] = -5; row2[27] = -11; row2[28] = -5; row2[29] = -11; row2[39] = -7;
    row2[41] = -7; row2[43] = -7; row2[45] = -7; row2[47] = -6; row2[49] = -6; row2[54] = -2;
    row2[55] = -7; row2[56] = -2; row2[57] = -7; row2[58] = -2; row2[59] = -7; row2[60] = -2;
    row2[61] = -7; row2[62] = -3; row2[63] = -5; row2[64] = -3; row2[65] = -5; row2[66] = -1;
    row2[67] = -5; row2[68] = -1; row2[69] = -5; row2[70] = -3; row2[71] = -6; row2[72] = -3;
    row2[73] = -6; row2[74] = -3; row2[75] = -6; row2[76] = -3; row2[77] = -6; row2[78] = -2;
    row2[79] = -6; row2[80] = -2; row2[81] = -6; row2[83] = -5; row2[85] = -5; row2[87] = -6;
    row2[89] = -6; row2[91] = -6; row2[93] = -6; row2[95] = -6; row2[97] = -6; row2[98] = -3;
    row2[99] = -6; row2[100] = -3; row2[101] = -6; row2[102] = -3; row2[103] = -6; row2[111] = -6;
    row2[113] = -6; row2[121] = 9; row2[123] = 6;
    offsetTable[2] = row2;

    byte[] row3 = new byte[124];
    row3[0] = 2; row3[1] = -6; row3[2] = 2; row3[3] = -6; row3[4] = -4; row3[5] = -4;
    row3[6] = -4; row3[7] = -4; row3[8] = -1; row3[9] = -5; row3[10] = -1; row3[11] = -5;
    row3[12] = -4; row3[13] = -4; row3[14] = -3; row3[15] = -6; row3[16] = -4; row3[17] = -6;
    row3[18] = -4; row3[19] = -6; row3[20] = -4; row3[21] = -6; row3[22] = -4; row3[23] = -6;
    row3[24] = -4; row3[25] = -6; row3[26] = -3; row3[27] = -6; row3[28] = -3; row3[29] = -6;
    row3[30] = -4; row3[31] = -6; row3[32] = -4; row3[33] = -6; row3[39] = -9; row3[41] = -9;
    row3[46] = 4; row3[47] = -2; row3[48] = 4; row3[49] = -2; row3[54] = -2; row3[55] = -6;
    row3[56] = -2; row3[57] = -6; row3[58] = -2; row3[59] = -6; row3[60] = -2; row3[61] = -6;
    row3[62] = -2; row3[63] = -6; row3[64] = -2; row3[65] = -6; row3[66] = -1; row3[67] = -5;
    row3[68] = -1; row3[69] = -5; row3[70] = -1; row3[71] = -6; row3[72] = -1; row3[73] = -6;
    row3[74] = -2; row3[75] = -6; row3[76] = -2; row3[77] = -6; row3[79] = -5; row3[81] = -5;
    row3[82] = -1; row3[83] = -5; row3[84] = -1; row3[85] = -5; row3[86] = 4; row3[87] = -2;
    row3[88] = 4; row3[89] = -2; row3[90] = 4; row3[91] = -2; row3[92] = 4; row3[93] = -2;
    row3[94] = 4; row3[95] = -2; row3[96] = 4; row3[97] = -2; row3[98] = -2; row3[99] = -6;
    row3[100] = -2; row3[101] = -6; row3[102] = -2; row3[103] = -6; row3[104] = -4; row3[105] = -6;
    row3[110] = -3; row3[111] = -6; row3[112] = -3; row3[113] = -6; row3[114] = -4; row3[115] = -6;
    row3[120] = -4; row3[121] = -4; row3[122] = -4; row3[123] = -6;
    offsetTable[3] = row3;

    stageOffsets = offsetTable;

    // Slot k always holds FrameSequence id 371 + k. drawStageEffect uses slots 0..4 (stage 5 uses
    // 2..4) and drawStageEffectAlt uses slots 5..9. So stage 4 and stage 5 share slot 3 without
    // conflict.
    petSprites = new FrameSequence[10];

    byte[][] emptyRows = { new byte[0], new byte[0], new byte[0] };

    // A body in this list draws the animated hat sprite.
    hatIds = new short[] { 798, 799, 801, 802 };
    // A hat in this list runs the blink strip.
    blinkIds = new short[] { 815 };
    // A cape in this list makes hasVisibleHat false.
    noHatIds = new short[] { 803, 804, 805, 806 };
    // partOrder maps drawWearings' three arguments to frameMeta parts: the first argument is drawn
    // as part 0, the second as part 5, the third as part 4.
    int[] order = new int[3];
    order[1] = 5; order[2] = 4;
    // partOrder must have three entries, one per drawWearings argument.
    partOrder = order;
    // A body id in this list makes refreshBody treat the body as tall: hatOffsetY becomes -6 and
    // height becomes 62. The first four entries equal hatIds, so those bodies also get the
    // animated hat sprite.
    longBodyIds = new short[] { 719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972 };
    // A hat id in this list sets hideBody, which stops hatOffsetY from shifting part 0.
    shortBodyIds = new short[] { 893, 889 };

    new ObjectMap();
  }

  public static void cinitclone() {
    // Registering with IntList comes before building the tables.
    IntList.add(20);
    initStaticTables();
  }

  /**
   * The per-instance tables are built before any field that reads them.
   */
  public Creature4() {
    // The idle cycle is 13 ticks long. Ticks 4..8 show pose 1 and all other ticks show pose 0.
    int[] idle = new int[13];
    idle[4] = 1; idle[5] = 1; idle[6] = 1; idle[7] = 1; idle[8] = 1;
    this.idleFrameList = idle;
    // Each walk pose 2..7 is held for three ticks, giving an 18-tick cycle.
    this.walkFrames = new int[] { 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7 };
    this.runFrames = new int[] { 8, 8, 10, 10, 10, 10 };

    int[][] frameGroups = new int[3][];
    int[] group0 = new int[73];
    group0[0] = 3; group0[1] = 3; group0[2] = 3; group0[3] = 3; group0[4] = 3; group0[5] = 3;
    group0[6] = 3; group0[7] = 3; group0[8] = 3; group0[9] = 3; group0[10] = 3; group0[11] = 4;
    group0[12] = 4; group0[13] = 4; group0[14] = 4; group0[15] = 4; group0[16] = 4; group0[17] = 4;
    group0[18] = 4; group0[19] = 4; group0[20] = 4; group0[21] = 4; group0[22] = 6; group0[23] = 6;
    group0[24] = 6; group0[25] = 6; group0[26] = 6; group0[27] = 6; group0[28] = 6; group0[29] = 1;
    group0[30] = 1; group0[31] = 1; group0[32] = 1; group0[37] = 7; group0[38] = 7; group0[39] = 7;
    group0[40] = 7; group0[41] = 7; group0[42] = 7; group0[43] = 7; group0[44] = 3; group0[45] = 3;
    group0[46] = 3; group0[47] = 3; group0[48] = 3; group0[49] = 3; group0[50] = 3; group0[51] = 4;
    group0[52] = 4; group0[53] = 4; group0[54] = 4; group0[55] = 4; group0[56] = 4; group0[57] = 4;
    group0[58] = 6; group0[59] = 6; group0[60] = 6; group0[61] = 6; group0[62] = 6; group0[63] = 6;
    group0[64] = 6; group0[65] = 1; group0[66] = 1; group0[67] = 1; group0[68] = 1;
    frameGroups[0] = group0;
    int[] group1 = new int[38];
    group1[2] = 27; group1[3] = 27; group1[4] = 27; group1[5] = 27; group1[6] = 27; group1[7] = 27;
    group1[8] = 28; group1[9] = 28; group1[10] = 28; group1[11] = 27; group1[12] = 27; group1[13] = 27;
    group1[14] = 27; group1[15] = 27; group1[16] = 27; group1[17] = 27; group1[18] = 27; group1[19] = 27;
    group1[20] = 27; group1[21] = 27; group1[22] = 27; group1[23] = 29; group1[24] = 29; group1[25] = 29;
    group1[26] = 1; group1[27] = 1; group1[28] = 1; group1[29] = 1; group1[34] = 1; group1[35] = 1;
    group1[36] = 1; group1[37] = 1;
    frameGroups[1] = group1;
    int[] group2 = new int[26];
    group2[2] = 14; group2[3] = 14; group2[4] = 14; group2[5] = 13; group2[6] = 13; group2[7] = 13;
    group2[8] = 39; group2[9] = 39; group2[10] = 39; group2[11] = 41; group2[12] = 41; group2[13] = 41;
    group2[14] = 39; group2[15] = 39; group2[16] = 39; group2[17] = 41; group2[18] = 41; group2[19] = 41;
    group2[20] = 39; group2[21] = 39; group2[22] = 39; group2[23] = 41; group2[24] = 41; group2[25] = 41;
    frameGroups[2] = group2;

    this.hatFrame = 0;
    this.overrideTicks = 0;
    this.effectCol = 0;
    this.hopRow = 0;
    this.hopCol = 0;
    this.sheenSlices = 0;
    this.hatCount = 0;
    this.hatIndex = 0;
    this.blinkState = 0;
    this.effectRow = 0;
    this.hatSlices = 0;
    this.hatSprite = null;
    this.weaponImg = null;
    this.bodyImg = null;
    this.handsImg = null;
    this.shieldImg = null;
    this.capeImg = null;

    // Each row is a sequence of strip row indices (0..2), stepped every 4 frames and chosen at
    // random when a row ends. drawPart draws a row only if it is below the measured slice count of
    // the strip. Slots 1 and 2 share one cursor (hopRow, hopCol); the cape uses hatIndex and
    // hatCount.
    int[][] blinkSequences = new int[5][];
    int[] seq0 = new int[16];
    seq0[2] = 1; seq0[3] = 1; seq0[4] = 2; seq0[5] = 2; seq0[8] = 1; seq0[9] = 1;
    seq0[10] = 2; seq0[11] = 2; seq0[12] = 1; seq0[13] = 1;
    blinkSequences[0] = seq0;
    int[] seq1 = new int[18];
    seq1[2] = 1; seq1[3] = 1; seq1[4] = 2; seq1[5] = 2; seq1[6] = 1; seq1[7] = 1;
    seq1[10] = 1; seq1[11] = 1; seq1[12] = 2; seq1[13] = 2; seq1[14] = 1; seq1[15] = 1;
    blinkSequences[1] = seq1;
    int[] seq2 = new int[30];
    seq2[2] = 1; seq2[3] = 1; seq2[4] = 2; seq2[5] = 2; seq2[6] = 2; seq2[7] = 2;
    seq2[8] = 1; seq2[9] = 1; seq2[10] = 1; seq2[11] = 1; seq2[12] = 2; seq2[13] = 2;
    seq2[14] = 2; seq2[15] = 2; seq2[16] = 1; seq2[17] = 1; seq2[18] = 2; seq2[19] = 2;
    seq2[20] = 1; seq2[21] = 1; seq2[22] = 2; seq2[23] = 2; seq2[24] = 1; seq2[25] = 1;
    blinkSequences[2] = seq2;
    int[] seq3 = new int[18];
    seq3[2] = 1; seq3[3] = 1; seq3[4] = 2; seq3[5] = 2; seq3[6] = 1; seq3[7] = 1;
    seq3[10] = 1; seq3[11] = 1; seq3[12] = 2; seq3[13] = 2; seq3[14] = 1; seq3[15] = 1;
    blinkSequences[3] = seq3;
    int[] seq4 = new int[12];
    seq4[2] = 1; seq4[3] = 1; seq4[4] = 2; seq4[5] = 2; seq4[6] = 1; seq4[7] = 1;
    blinkSequences[4] = seq4;
    this.sequences = blinkSequences;

    // -1 means no override.
    this.weaponOverride = -1;
    this.wearOverride = -1;
    this.secondaryOverride = -1;
    this.capeOverride = -1;

    // These give the order in which the seven part slots are drawn. Slot 0 is hatId, 1 headId, 2
    // bodyId, 3 legsId, 4 weaponId, 5 shieldId and 6 capeId, as getPart reads them. Order A is
    // used when not mirrored and order B when mirrored. Each array must list 0..6 exactly once, or
    // a part is drawn twice or skipped.
    int[] orderA = new int[7];
    orderA[0] = 1; orderA[1] = 2; orderA[3] = 5; orderA[4] = 4; orderA[5] = 3; orderA[6] = 6;
    this.layerOrderA = orderA;

    int[] orderB = new int[7];
    orderB[0] = 1; orderB[1] = 2; orderB[2] = 3; orderB[3] = 6; orderB[5] = 5; orderB[6] = 4;
    this.layerOrderB = orderB;

    // hideBody is decided by refreshBody.
    this.hideBody = false;
    this.overrideActive = false;
    this.recentIndex = 0;
    this.waitTicks = 0;
    // Phase 2 means no eye overlay and waiting. updateBlink starts the first blink only after
    // blinkDelay ticks.
    this.blinkPhase = 2;
    // blinkStep starts at 0.
    this.blinkStep = 0;
    // The hp drain starts idle.
    this.hpDrainStep = 0;
    this.hpDrainTicks = 0;
  }

  /**
   * Action 0 lists the quest entries tied to this creature. The first entry in mode 2 is selected
   * at once and closes the menus; buttons built before it are discarded. Action 1 selects the
   * entry whose id is arg.
   */
  public final void handleDrag(int action, int arg) {
    switch (action)
    {
    case 0:
      {
        ObjectList contacts = findContacts();
        ObjectList buttons = new ObjectList();
        for (int i = 0; i < contacts.size(); i++) {
          NpcEntry entry;
          if ((entry = (NpcEntry) contacts.get(i)).mode == 2) {
            MainCanvas.popupMenu.visible = false;
            MainCanvas.popupMenu.activeTarget = null;
            entry.onSelect(this.id);
            return;
          }
          ButtonWidget button = new ButtonWidget(new StringBuffer(String.valueOf(entry.label)).append(entry.type == 0 ? entry.getTypeLabel() : "").toString(), 1, entry.id, this);
          // Entries targeting this creature show their mode as the icon frame. Mode-2 entries that
          // only link here show frame 2.
          if (entry.targetId == this.id) {
            button.setSpriteWithFrames(InterfaceDrawer.labelSlot69, 1, entry.mode + 1, 3);
          } else if (entry.mode == 2 && entry.linkedId == this.id) {
            button.setSpriteWithFrames(InterfaceDrawer.labelSlot69, 1, 2, 3);
          }
          buttons.add(button);
        }
        MainCanvas.popupMenuSub.open(buttons, 2, GameTextTable.questLabel);
        return;
      }
    case 1:
      {
        NpcEntry entry;
        if ((entry = NpcEntry.findById((short) arg)) != null) {
          entry.onSelect(this.id);
          return;
        }
        break;
      }
    case 2:
      Net2.getInstance().sendShortTwo(this.id);
      MainCanvas.popupMenu.visible = false;
      return;
    case 3:
      Net2.getInstance().sendShortTwo(this.id);
      MainCanvas.popupMenu.visible = false;
      return;
    case 4:
      Net2.getInstance().sendShortWithPos(this.id);
      return;
    case 5:
      Net2.getInstance().sendShortWithPos(this.id);
      break;
    default:
      break;
    }
  }

  /**
   * Subclasses draw their info here.
   */
  public void drawInfo(Painter painter)
  {
  }

  public void drawInfoAlt(Painter painter)
  {
  }

  /**
   * For the current target the name colour follows this precedence: an ally id gives 6 over a
   * reserve-name match, which gives 4, over nameStyle.
   */
  public void drawLabel(Painter painter) {
    painter.drawImage(InterfaceDrawer.spriteSlot46, this.posX, this.posY, 33);
    if (WorldScreen.target != null && this == WorldScreen.target) {
      byte style = this.nameStyle;
      if (Hero.reserve.size() > 0) {
        for (int i = 0; i < Hero.reserve.size(); i++) {
          if (((Message) Hero.reserve.get(i)).name.compareTo(this.name) == 0) {
            style = 4;
            break;
          }
        }
      }
      if (Hero.allies.length > 0) {
        for (int i = 0; i < Hero.allies.length; i++) {
          if (this.id == Hero.allies[i]) {
            style = 6;
          }
        }
      }
      drawNameAndStatus(painter, style, 0);
    }
  }

  public final void drawSelectionMarker(Painter painter) {
    if (WorldScreen.mode == 0 && this == WorldScreen.target) {
      int dx = 2;
      if (this.facing == 2) {
        dx = -2;
      }
      // The marker moves 2 px against facing so it stays under the body when mirrored.
      InterfaceDrawer.labelSlot89.drawFrame(MainCanvas.frameTick % InterfaceDrawer.labelSlot89.frameCount, this.posX + dx, this.posY, 0, 3, painter);
    }
  }

  /**
   * y defaults to posY.
   */
  public final void drawAt(Painter painter, int x) {
    drawAtOffset(painter, x, this.posY);
  }

  /**
   * The creature is drawn at the given x and y with the 2 px facing nudge.
   */
  public final void drawAtOffset(Painter painter, int x, int y) {
    int dx = 2;
    if (this.facing == 2) {
      dx = -2;
    }
    painter.drawImage(sheetMain, x + dx, y, 3);
  }

  /**
   * Shadow styles: 0 is the main sheet, 1 a fixed sprite, 2 and 3 images loaded once on first use,
   * and 4 an 18x10 half drawn twice, mirrored at x ± 9. Other values draw nothing.
   */
  public final void drawShadowLayer(Painter painter, int x, int dy, int shadow) {
    if (shadow == 0) {
      painter.drawImage(sheetMain, x, this.posY + dy, 3);
      return;
    }
    if (shadow == 1) {
      painter.drawImage(InterfaceDrawer.spriteSlot20, x, this.posY + dy, 3);
      return;
    }
    if (shadow == 2) {
      if (shadowSmall == null) {
        shadowSmall = Resources.loadImage("/shadow2.png");
      }
      painter.drawImage(shadowSmall, x, this.posY + dy, 3);
      return;
    }
    if (shadow == 3) {
      try {
        if (shadowLarge == null) {
          shadowLarge = Resources.loadImage("/shadow3.png");
        }
        painter.drawImage(shadowLarge, x, this.posY + dy, 3);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }
    if (shadow == 4) {
      painter.drawRegion(sheetMain, 0, 0, 18, 10, 0, x - 9, this.posY + dy, 3);
      painter.drawRegion(sheetMain, 0, 0, 18, 10, 2, x + 9, this.posY + dy, 3);
    }
  }

  /**
   * This calls drawSprite directly, without a shadow or effects.
   */
  public final void drawSpriteAt(Painter painter, int x, int y) {
    drawSprite(painter, x, y);
  }

  /**
   * Draw order matters: mount back, shadow, rear effects, rear overlays and statuses, body, mount
   * front, then front effects, overlays and statuses. A mounted creature standing on the ground
   * uses the mount bob for its body height.
   */
  public final void drawFull(Painter painter, int shadow) {
    drawSelectionMarker(painter);
    int bodyY = this.posY - this.altitude;
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawBack(painter);
      if (this.altitude == 0) {
        bodyY = this.posY - this.bobOffset / 10;
      }
      this.mount.drawMid(painter);
    } else if (!this.hidingNow) {
      if (this.kind == 1) {
        drawShadowLayer(painter, this.posX - this.offsetX, this.layer, shadow);
      } else {
        drawAt(painter, this.posX - this.offsetX);
      }
    }
    if (!this.hidingNow) {
      // Effects on layer -1 are drawn before the body and layer 0 after it.
      drawEffects(painter, -1);
      drawOverlaysBehind(painter, this.posX - this.offsetX, bodyY);
      drawStatusesBehind(painter);
      drawSprite(painter, this.posX - this.offsetX, bodyY);
    }
    // The mount's front layer covers the lower body.
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawFront(painter);
    }
    if (!this.hidingNow) {
      drawEffects(painter, 0);
      drawOverlaysFront(painter, this.posX - this.offsetX, bodyY);
      drawStatusesFront(painter);
    }
  }

  /**
   * Same as drawFull up to the body, with shadow style 0 and no body or effects.
   */
  public final void drawBase(Painter painter) {
    drawSelectionMarker(painter);
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawBack(painter);
      this.mount.drawMid(painter);
    } else if (!this.hidingNow) {
      if (this.kind == 1) {
        drawShadowLayer(painter, this.posX - this.offsetX, this.layer, 0);
      } else {
        drawAt(painter, this.posX - this.offsetX);
      }
    }
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawFront(painter);
    }
  }

  public final void drawOverlaysBehind(Painter painter, int x, int y) {
    for (int i = 0; i < this.overlays.size(); i++) {
      ParticleEffect effect;
      // Layer -1 overlays draw behind the body.
      if ((effect = (ParticleEffect) this.overlays.get(i)).layer == -1) {
        effect.draw(painter, x, y);
      }
    }
  }

  public final void drawOverlaysFront(Painter painter, int x, int y) {
    for (int i = 0; i < this.overlays.size(); i++) {
      ParticleEffect effect;
      if ((effect = (ParticleEffect) this.overlays.get(i)).layer != -1) {
        effect.draw(painter, x, y);
      }
      // drawTop runs for every overlay, whatever its layer.
      effect.drawTop(painter, x, y);
    }
  }

  public final void drawStatusesFront(Painter painter) {
    for (int i = 0; i < this.statuses.size(); i++) {
      Buff buff;
      // Buffs on layers other than -1 draw in front.
      if ((buff = (Buff) this.statuses.get(i)).layerA != -1) {
        buff.draw(painter);
      }
    }
  }

  public final void drawStatusesBehind(Painter painter) {
    for (int i = 0; i < this.statuses.size(); i++) {
      Buff buff;
      // Buffs on layer -1 draw behind.
      if ((buff = (Buff) this.statuses.get(i)).layerA == -1) {
        buff.draw(painter);
      }
      // drawOverlay runs for every buff, whatever its layer.
      buff.drawOverlay(painter);
    }
  }

  /**
   * mode < 0 always draws, and skips the contact colours, charge bars and head icons. mode 1 uses
   * framed text and mode 0 may use alternate text.
   */
  public void drawNameAndStatus(Painter painter, byte style, int mode) {
    if (WorldScreen.isBusy((byte) 0)) {
      return;
    }
    // The name draws for everyone when showAll is set, otherwise only for the player, the target,
    // or mode < 0.
    if (WorldScreen.showAll || WorldScreen.player != null && this == WorldScreen.player
        || WorldScreen.target != null && this == WorldScreen.target || mode < 0) {
      int lift = 0;
      if (this.state == 4) {
        lift = 5;
      }
      // The label sits 18 px above the head, and 5 px lower while dying (state 4).
      int textY = this.posY - this.altitude - this.height - 18 + lift;
      String text = this.name;
      if (WorldScreen.debugInfo) {
        text = new StringBuffer(String.valueOf(this.name)).append(" ").append(this.id).append(" f=").append(this.frame).toString();
      }
      if (WorldScreen.showTags && this.kind == 0 && mode >= 0) {
        text = new StringBuffer(String.valueOf(this.debugTag)).toString();
      }
      int textShift = 0;
      if (WorldScreen.spareFlag || mode < 0) {
        // icons works as a bit set: 1 for the clan badge and 2 for the emote (effectKind 0..99).
        // With both set, each moves 10 px further out.
        int icons = 0;
        // The badge shows on the game screen, or on any screen when the map type is not 4.
        if (this.clan != null && (MainCanvas.mainScreen == MainCanvas.gameScreen || TileMap.mapType != 4)) {
          icons = 1;
        }
        // effectKind 100 and above has no emote.
        if (this.effectKind < 100 && this.effectKind >= 0 && mode >= 0) {
          icons += 2;
        }
        if (icons > 0) {
          // The icons sit at the ends of the name measured in nameFont.
          int half = Fonts.nameFont.stringWidth(this.name) / 2;
          // A hidden name pulls the icons onto the centre.
          if (!isVisibleToPlayer() && mode >= 0) {
            half = 0;
          }
          if (icons == 1) {
            textShift = 10;
            drawClanBadge(painter, this.posX - half, textY + 5);
          } else if (icons == 2) {
            textShift = -10;
            drawEmote(painter, this.posX + half, textY + 6);
          } else if (icons == 3) {
            drawEmote(painter, this.posX + half + 10, textY + 6);
            drawClanBadge(painter, this.posX - half - 10, textY + 5);
          }
        }
        // Visibility gates everything from the name on.
        if (isVisibleToPlayer() || mode < 0) {
          // Contact colours apply only to other creatures.
          if (mode >= 0 && !WorldScreen.showTags && this != WorldScreen.player) {
            if (Hero.reserve.size() > 0) {
              for (int i = 0; i < Hero.reserve.size(); i++) {
                if (((Message) Hero.reserve.get(i)).name.compareTo(this.name) == 0) {
                  style = 4;
                  break;
                }
              }
            }
            if (Hero.allies.length > 0) {
              for (int i = 0; i < Hero.allies.length; i++) {
                if (this.id == Hero.allies[i]) {
                  style = 6;
                  break;
                }
              }
            }
          }
          // The tag view takes its colour from attackStyle.
          if (WorldScreen.showTags && this.kind == 0 && mode >= 0) {
            style = this.attackStyle;
          }
          // In arena mode, kind-0 creatures with rank icon 11..13 and no cooldown use the plain
          // name font.
          if (WorldScreen.arenaMode && this.kind == 0 && mode >= 0 && this.cooldown <= 0 && this.rankIcon >= 11 && this.rankIcon <= 13) {
            Fonts.nameFont.drawString(painter, text, this.posX + textShift, textY, 2);
          } else if (mode == 1) {
            InterfaceDrawer.drawFramedText(painter, text, this.posX + textShift, textY, 2, style, 7);
          } else if (this.alternateText == 1 && mode == 0) {
            InterfaceDrawer.drawAltText(painter, text, this.posX + textShift, textY, -1);
          } else if (MainCanvas.reduceMotion) {
            InterfaceDrawer.fontForStyle(style).drawString(painter, text, this.posX + textShift, textY, 2);
          } else {
            InterfaceDrawer.drawStyledText(painter, text, this.posX + textShift, textY, 2, style);
          }
          // Charge bars sit 14 px below the name.
          if (mode >= 0) {
            drawChargeBars(painter, this.posX + textShift, textY + 14);
          }
          // skull is shown as a countdown in seconds while above 0.
          if (this.skull > 0) {
            InterfaceDrawer.drawStyledText(painter, HudPanel.formatSeconds(this.skull), this.posX + textShift, textY - 15, 2, (byte) 5);
          }
        }
      }
    }
    // Head icons show for mode 0 and above, even when the name is hidden.
    if (mode >= 0) {
      drawHeadIcons(painter);
    }
  }

  /**
   * Kind 0 animates the three 15 px rows from 0. Kinds 1..3 select row kind + 2, so kind 2 starts
   * at y 60. The bottom bar is raised by the height of whatever the top bar used.
   */
  public final void drawStatusIcons(Painter painter, int y, int x) {
    int shift = 0;
    // A negative barTopKind skips the top bar.
    if (this.barTopKind >= 0) {
      if (this.barTopKind == 0) {
        painter.drawRegion(InterfaceDrawer.spriteArray63[0], 0, MainCanvas.frameTick % 3 * 15, 63, 15, 0, x, y, 3);
        shift += 14;
      } else if (this.barTopKind > 0 && this.barTopKind <= 3) {
        painter.drawRegion(InterfaceDrawer.spriteArray63[0], 0, (this.barTopKind + 2) * 15, 63, 15, 0, x, y, 3);
        shift += 12;
      }
    }
    // A negative barBottomKind skips the bottom bar.
    if (this.barBottomKind >= 0) {
      if (this.barBottomKind == 0) {
        painter.drawRegion(InterfaceDrawer.spriteArray63[1], 0, MainCanvas.frameTick % 3 * 15, 52, 15, 0, x, y - shift, 3);
        return;
      }
      if (this.barBottomKind > 0 && this.barBottomKind <= 3) {
        painter.drawRegion(InterfaceDrawer.spriteArray63[1], 0, (this.barBottomKind + 2) * 15, 52, 15, 0, x, y - shift, 3);
      }
    }
  }

  /**
   * Only map type 11 hides others: there a creature is visible to the player only with the same
   * clan id. The player itself, and any creature when no player exists, is always visible.
   */
  private boolean isVisibleToPlayer()
  {
    if (TileMap.mapType != 11) {
      return true;
    }
    if (WorldScreen.player != null && WorldScreen.player != this) {
      if (this.clan != null && WorldScreen.player.clan != null) {
        if (WorldScreen.player.clan.id == this.clan.id) {
          return true;
        }
        return false;
      }
      return false;
    }
    return true;
  }

  /**
   * The rank pips are centred 6 px apart: rank 3 gives offsets -6, 0 and 6. The highlight sweeps
   * indices 0..9 over 40 frames, so it is off screen for 10 - rank of them.
   */
  private void drawChargeBars(Painter painter, int x, int y) {
    if (this.rank > 0) {
      // lit advances every 4 frames across 10 positions.
      byte lit = (byte) (MainCanvas.frameCounter % 40 / 4);
      // phase picks a frame pair; the sheet holds pairs of unlit and lit frames.
      byte phase = (byte) (MainCanvas.frameCounter / 20 % (InterfaceDrawer.labelSlot96.frameCount / 2));
      for (int i = 0; i < this.rank; i++) {
        InterfaceDrawer.labelSlot96.drawFrame((phase << 1) + (lit == i ? 1 : 0), x - (this.rank - 1) * 3 + i * 6, y, 0, 3, painter);
      }
      return;
    }
  }

  public final void drawHeadIcons(Painter painter)
  {
    // dx starts at 8 and each icon present moves it left before drawing, so the row stays roughly
    // centred.
    int dx = 8;
    // Icons sit 25 px above the head, 3 px higher on map type 11.
    int iconY = this.posY - this.height - this.altitude - 25;
    int lift = 0;
    if (TileMap.mapType == 11) {
      iconY -= 3;
    }
    // badgeIcon values 0..2 are valid.
    if (this.badgeIcon >= 0 && this.badgeIcon <= 2) {
      dx -= 8;
    }
    // rankIcon -1 means no rank.
    if (this.rankIcon >= 0) {
      // Ranks above 10 use the lazily loaded sheet with 3 frames per rank, starting at rank 11.
      if (this.rankIcon > 10) {
        dx -= 9;
      } else {
        dx -= 8;
      }
    }
    // An active safe timer adds an icon.
    if (this.safeTimer > 0) {
      dx -= 8;
    }
    // Without the name-line badge, the clan badge leads the icon row 10 px lower.
    if (!WorldScreen.spareFlag && this.clan != null) {
      dx -= 10;
      iconY += 10;
      drawClanBadge(painter, this.posX + dx, iconY);
      dx += 16;
    }
    // The badge frame is the badgeIcon value.
    if (this.badgeIcon >= 0 && this.badgeIcon <= 2) {
      InterfaceDrawer.spriteSlot68.drawFrame(this.badgeIcon, this.posX + dx, iconY, 0, 3, painter);
      dx += 16;
      lift = 14;
    }
    // Rank icons lift the status bars 14 px.
    if (this.rankIcon >= 0) {
      if (this.rankIcon > 10) {
        // the sheet is loaded lazily and drawn from the next frame on
        if (InterfaceDrawer.spriteSlot67 == null) {
          InterfaceDrawer.spriteSlot67 = Resources.loadImage("/interface/iconpk2.png", 16, 16);
        } else {
          InterfaceDrawer.spriteSlot67.drawFrame((this.rankIcon - 11) * 3 + MainCanvas.frameCounter / 6 % 3, this.posX + dx, iconY - 1, 0, 3, painter);
        }
        dx += 18;
      } else {
        // Ranks 0..10 use 3 frames each, changing every 4 frames.
        InterfaceDrawer.spriteSlot66.drawFrame(this.rankIcon * 3 + MainCanvas.frameCounter / 4 % 3, this.posX + dx, iconY + 1, 0, 3, painter);
        dx += 16;
      }
      lift = 14;
    }
    if (this.safeTimer > 0) {
      // The safe icon is also loaded on first use and shown from the next frame.
      if (InterfaceDrawer.spriteSlot32 == null) {
        InterfaceDrawer.spriteSlot32 = Picture.loadFromResource("/interface/safe.png");
      } else {
        painter.drawImage(InterfaceDrawer.spriteSlot32, this.posX + dx, iconY, 3);
      }
      lift = 14;
    }
    // The status bars stack above the icon row, 14 px higher when any icon was drawn.
    drawStatusIcons(painter, iconY - lift - 2, this.posX);
  }

  private void drawClanBadge(Painter painter, int x, int y) {
    SpriteFrame icon;
    // The clan icon is a vertical strip of square frames, icon.width on a side, with ratio frames.
    // The last frame holds for 15 frames and the others for 3. abs() keeps it stepping if
    // frameCounter restarts.
    if ((icon = Item2.getIconSmall(this.clan.parentId)) != null && icon.image != null) {
      // mood 0 shows no halo.
      if (this.clan.mood > 0) {
        InterfaceDrawer.labelSlot93.drawFrameAt((this.clan.mood - 1) * InterfaceDrawer.labelSlot93.columns + MainCanvas.frameCounter / 3 % InterfaceDrawer.labelSlot93.columns, x, y, 0, 3, painter);
      }
      int barColor = -1;
      // Clan kind 0 gets bar colour 10 and kind 1 colour 2.
      if (this.clan.kind == 0) {
        barColor = 10;
      } else if (this.clan.kind == 1) {
        barColor = 2;
      }
      icon.refreshSize();
      if (barColor != -1) {
        // The bar is at least 15 px wide.
        Item.barSprite.drawBar(x - 1, y, barColor, icon.width <= 15 ? 15 : icon.width + 2, painter, 0);
      }
      // The ratio is measured on first use.
      if (icon.ratio == -1) {
        icon.refreshSizeAndRatio();
      }
      // A single-frame icon is drawn whole.
      if (icon.ratio <= 1) {
        painter.drawImage(icon.image, x, y + 1, 3);
        return;
      }
      int delay;
      // The last frame holds longer.
      if (this.frameIdx >= icon.ratio - 1) {
        delay = 15;
      } else {
        delay = 3;
      }
      if (MathUtils.abs(MainCanvas.frameCounter - this.lastFrameTick) > delay) {
        this.frameIdx++;
        if (this.frameIdx >= icon.ratio) {
          this.frameIdx = 0;
        }
        this.lastFrameTick = MainCanvas.frameCounter;
      }
      painter.drawRegion(icon.image, 0, this.frameIdx * icon.width, icon.width, icon.width, 0, x, y + 1, 3);
    }
  }

  private void drawEmote(Painter painter, int x, int y) {
    // Kind 0 plays frames 0..3 and then holds frame 0 for the rest of each 60-frame cycle. Kind 1
    // does the same with frames 4..6. 2 shows 7, 3..9 show 8, and 10..99 show 9.
    if (this.effectKind == 0) {
      int f;
      if ((f = MainCanvas.frameCounter / 6 % 10) > 3) {
        f = 0;
      }
      InterfaceDrawer.labelSlot106.drawFrame(f, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind == 1) {
      int f;
      if ((f = MainCanvas.frameCounter / 6 % 10) > 2) {
        f = 0;
      }
      InterfaceDrawer.labelSlot106.drawFrame(f + 4, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind == 2) {
      InterfaceDrawer.labelSlot106.drawFrame(7, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind < 10) {
      InterfaceDrawer.labelSlot106.drawFrame(8, x, y, 0, 3, painter);
      return;
    }
    InterfaceDrawer.labelSlot106.drawFrame(9, x, y, 0, 3, painter);
  }

  /**
   * Draws the full model without movement, for preview screens.
   */
  public final void drawModel(Painter painter, int x, int y, boolean animate)
  {
    // The overlay pass comes before the body.
    drawLayerSet(painter, x, y, 1);
    drawStageEffect(painter, x + 1, y);
    // Without animate the model holds pose 0, the first idle entry.
    int pose = this.idleFrameList[0];
    if (animate) {
      pose = this.idleFrameList[MainCanvas.frameCounter % this.idleFrameList.length];
    }
    // The blink is updated so the preview eyes move.
    updateBlink();
    drawPart(painter, x, y, pose, 0, animate);
    drawStageEffectAlt(painter, x + 1, y + 1);
    // The layer animations go on top.
    drawLayerSet(painter, x, y, 0);
  }

  /**
   * Draws one given pose, with eyes.
   */
  public final void drawModelWithFrame(Painter painter, int x, int y, int dir, int pose) {
    updateBlink();
    drawPart(painter, x, y, pose, dir, true);
  }

  /**
   * Per-tick update of position, timers, overlays, mount, hp bar, death flight, trail effects and
   * layer animations. Call it once per tick; many timers count calls.
   */
  public void reset() {
    // While move-locked, onTick fires every 250 calls.
    if (this.moveLocked != 0) {
      this.tickCounter++;
      if (this.tickCounter >= 250) {
        onTick();
        this.tickCounter = 0;
      }
    }
    // When the flash ends, pose 7 is forced for two draws.
    if (this.flashTimer > 0) {
      this.flashTimer--;
      if (this.flashTimer == 0) {
        this.overrideFrame = 7;
      }
    }
    // idleTimer stops at -1. stepTowardTarget sends the creature home only when the timer reaches
    // exactly 0.
    if (this.idleTimer >= 0) {
      this.idleTimer--;
    }
    this.posX += this.velX;
    this.posY += this.velY;
    reorderLayers(this.moveDelay);
    // At teleportTimer 1 the creature jumps to its target. At 0 it becomes visible again, so it
    // reappears one tick after moving.
    if (this.teleportTimer > 0) {
      this.teleportTimer--;
      if (this.teleportTimer == 1) {
        this.posX = this.targetX;
        this.posY = this.targetY;
      }
      if (this.teleportTimer == 0) {
        this.hidingNow = false;
      }
    }
    tickOverlays();
    updateBlink();
    tickSprites();
    // The mount follows only while the mount's id matches this creature. The path state (2) does
    // not reposition it.
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.updateEffects();
      tickMount();
      if (this.state != 2 && this.state != 4) {
        this.lastDir = this.facing;
      }
      if (this.state != 2) {
        this.mount.reposition(this.posX, this.posY, this.bobOffset / 10, (byte) this.lastDir);
      }
      // Move lock is released, and speed reset to 7, once the creature stands on a tile where
      // getWalkability returns 0.
      if (this.moveLocked != 0 && MainCanvas.friendPanel.getWalkability(this.posX, this.posY) == 0) {
        setSpeed(7, 7);
        this.moveLocked = 0;
      }
    }
    // the displayed hp slides down towards the real hp
    if (this.displayHp > this.hp) {
      this.hpDrainTicks++;
      if (this.hpDrainStep <= 0) {
        this.hpDrainStep = 20;
      }
      if (this.hpDrainStep < (this.displayHp - this.hp) / 10) {
        this.hpDrainStep = (this.displayHp - this.hp) / 10;
      }
      if (this.hpDrainTicks > 10) {
        this.displayHp -= this.hpDrainStep;
      }
    } else {
      this.displayHp = this.hp;
      this.hpDrainStep = 0;
      this.hpDrainTicks = 0;
    }
    tickDeath();
    if (this.state == 1) {
      // ambientTimer counts walking ticks.
      this.ambientTimer++;
      if (this.ambientTimer >= 20) {
        this.ambientTimer = 0;
        if (this != WorldScreen.player) {
          MathUtils.randomBelow(5);
        }
      }
    }
    // The safe timer is checked every 10 frames.
    if (MainCanvas.frameCounter % 10 == 0) {
      tickSafeTimer();
    }
    // i is stepped back after removal so the next entry is not skipped.
    for (int i = 0; i < this.bubbles.size(); i++) {
      PathSteerer steerer;
      (steerer = (PathSteerer) this.bubbles.get(i)).step();
      if (steerer.blocked) {
        this.bubbles.removeAt(i);
        i--;
      }
    }
    // effectId is set by refreshBody.
    switch (this.effectId) {
    case 1:
      if (this.state == 0) {
        this.drainTimer--;
        if (this.drainTimer < 0) {
          // While idle, effect 161 appears every 10..34 ticks. While walking, effect 160 appears
          // every other frame.
          this.drainTimer = 10 + MathUtils.randomBelow(25);
          // Appearance 4 passes 1 as the variant.
          this.bubbles.add(WorldScreen.spawnAttached((short) 161, (byte) (this.appearance == 4 ? 1 : 0), this.posX, this.posY, this.id, this.kind, (byte) this.moveDir, this));
        }
        break;
      }
      if (this.state == 1 && MainCanvas.frameCounter % 2 == 0) {
        this.bubbles.add(WorldScreen.spawnAttached((short) 160, (byte) (this.appearance == 4 ? 1 : 0), this.posX, this.posY, this.id, this.kind, (byte) this.moveDir, this));
      }
      break;
    default:
      break;
    }
    // Finished layer animations are removed and i is stepped back.
    for (int i = 0; i < this.extraLayers.size(); i++) {
      SpriteAnimation2 animation;
      if ((animation = (SpriteAnimation2) this.extraLayers.get(i)) != null) {
        animation.advance();
        // finished is set by advance.
        if (animation.finished) {
          this.extraLayers.removeAt(i);
          i--;
        }
      }
    }
    // The skull countdown advances lastTickMs by exactly one second each time. A missed second is
    // caught up one per call, not all at once.
    if (this.skull >= 0 && MainCanvas.lastTimeMillis - this.lastTickMs >= 1000L) {
      this.lastTickMs += 1000L;
      this.skull--;
    }
  }

  /**
   * Pass 1 draws layer overlays behind the body and pass 0 draws layer animations in front of it.
   */
  private void drawLayerSet(Painter painter, int x, int y, int pass)
  {
    for (int i = 0; i < this.extraLayers.size(); i++) {
      SpriteAnimation2 animation;
      if ((animation = (SpriteAnimation2) this.extraLayers.get(i)) != null) {
        if (pass == 0) {
          animation.draw(painter, x, y, this.height);
        }
        if (pass == 1) {
          animation.drawOverlay(painter, x, y, this.height);
        }
      }
    }
  }

  /**
   * Draws the trail bubbles on one layer.
   */
  private void drawEffects(Painter painter, int layerIndex)
  {
    for (int i = 0; i < this.bubbles.size(); i++) {
      PathSteerer steerer;
      // Only the matching layer is drawn.
      if ((steerer = (PathSteerer) this.bubbles.get(i)).layerA == layerIndex) {
        steerer.draw(painter);
      }
    }
  }

  public void tickSafeTimer()
  {
    // safeTimer is a length in seconds measured from lastSafeMs. It clears once more whole seconds
    // than that have passed.
    if (this.safeTimer > 0 && (MainCanvas.lastTimeMillis - this.lastSafeMs) / 1000L > this.safeTimer) {
      this.safeTimer = 0;
    }
  }

  /**
   * Wander tick for creatures that walk across the screen. direction < 0 moves right and direction
   * > 0 moves left. The creature is marked removed 30 px past the far edge.
   */
  public final void tickMovement() {
    this.posX += this.velX;
    this.posY += this.velY;
    chooseMove();
    this.frameIndex++;
    // The path state (2) plays the path frames.
    switch (this.state) {
    case 0:
      idleFrame();
      break;
    case 1:
      {
        int[] frames = this.walkFrames;
        if (isMounted() && this.mount != null) {
          frames = this.idleFrameList;
        }
        // frameIndex wraps at the end of the list.
        if (this.frameIndex > frames.length - 1) {
          this.frameIndex = 0;
        }
        // Stopping with no path returns to idle.
        if (this.velX == 0 && this.velY == 0 && this.path == null) {
          this.state = 0;
          this.frameIndex = 0;
        }
        this.frame = frames[this.frameIndex];
        break;
      }
    case 2:
      tickPath();
      break;
    default:
      break;
    }
    updateFacing();
    // Idle when no longer moving.
    if (this.velX == 0 && this.velY == 0 && this.state == 1) {
      this.state = 0;
      this.frameIndex = 0;
    }
    if (this.mount != null) {
      // Mounted wanderers start walking on 1 idle tick in 20; others wait 1 in 40.
      if (this.state == 0 && MathUtils.randomBelow(20) == 0) {
        int step = MathUtils.randomInRange(40, 120);
        this.targetX = this.posX + (this.direction < 0 ? step : -step);
        this.targetY = this.posY + MathUtils.randomSignedInRange(24, 48);
        // A mounted wanderer keeps targetY within 70 px, between screenHeight - 170 and
        // screenHeight - 100.
        if (this.targetY < GameCanvas.screenHeight - 170) {
          this.targetY = GameCanvas.screenHeight - 170;
        }
        if (this.targetY > GameCanvas.screenHeight - 100) {
          this.targetY = GameCanvas.screenHeight - 100;
        }
        this.state = 1;
      }
    } else if (this.state == 0 && MathUtils.randomBelow(40) == 0) {
      // Half of the random idle wakes start a scripted path (state 2). The other half pick a walk
      // target 40..120 px ahead, clamped to the bottom 70 px of the screen.
      if (MathUtils.randomBelow(2) == 0) {
        Command2 command = new Command2((short) 0, this.skinId);
        this.walkPath = new Actor2(command, this);
        snapToTarget();
        this.state = 2;
      } else {
        int step = MathUtils.randomInRange(40, 120);
        this.targetX = this.posX + (this.direction < 0 ? step : -step);
        this.targetY = this.posY + MathUtils.randomSignedInRange(24, 48);
        if (this.targetY < GameCanvas.screenHeight - 70) {
          this.targetY = GameCanvas.screenHeight - 70;
        }
        if (this.targetY > GameCanvas.screenHeight) {
          this.targetY = GameCanvas.screenHeight;
        }
        this.state = 1;
      }
    }
    // Off the right side.
    if (this.direction < 0 && this.posX > GameCanvas.screenWidth + 30) {
      this.removed = true;
      return;
    }
    // direction 0 never triggers removal.
    if ((this.direction > 0) & (this.posX < -30)) {
      this.removed = true;
    }
  }

  /**
   * Death flight runs for 20 ticks. Speed grows by 2 per tick in its own direction while animY
   * falls by 12 and animZ grows by 10. Starting at 12, x moves 14 + 16 + ... + 52 = 660 px and z
   * reaches 200. animVelX 0 would fly left, but die always sets ±12.
   */
  public final void tickDeath() {
    if (this.state == 4 && !this.deathFinished) {
      if (this.animVelX > 0) {
        this.animVelX += 2;
      } else {
        this.animVelX -= 2;
      }
      this.animX += this.animVelX;
      this.animY += this.animVelY;
      // z grows in a straight line.
      this.animZ += 10;
      this.animTicks += 1L;
      // 20 ticks end the flight.
      if (this.animTicks >= 20L) {
        this.deathFinished = true;
        this.animTicks = 0L;
      }
    }
  }

  /**
   * bobOffset swings between about 0 and -50 in steps of 4, with a 1/40 chance of reversing early.
   * The mount is drawn bobOffset / 10 px up, so the bob is about 0..5 px. A dust effect plays each
   * time the bottom is reached.
   */
  public void tickMount() {
    // The bob reverses at random.
    if (MathUtils.randomBelow(40) == 0) {
      if (MathUtils.randomBelow(2) == 0) {
        this.bobStep = 4;
      } else {
        this.bobStep = -4;
      }
    }
    // The top of the bob is 0.
    if (this.bobOffset > 0 && this.bobStep > 0) {
      this.bobStep = -4;
    } else if (this.bobOffset < -50 && this.bobStep < 0) {
      this.bobStep = 4;
      if (this.state == 1) {
        this.mount.addEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), 0);
      } else {
        this.mount.addEffect(this.posX, this.posY, 1, (byte) 0, 0);
      }
    }
    this.bobOffset += this.bobStep;
    // Walking emits effects on a frame schedule.
    if (this.state == 1) {
      if (MainCanvas.frameCounter % 8 == 0) {
        this.mount.addEffect(this.posX, this.posY, -1, (byte) this.facing, 0);
      }
      if (MathUtils.randomBelow(8) == 0) {
        this.mount.addEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), 0);
      }
      if (MainCanvas.frameCounter % 6 == 0) {
        this.mount.addEffect(this.posX, this.posY, 2, (byte) this.facing, 0);
      }
    } else if (MathUtils.randomBelow(20) == 0) {
      this.mount.addEffect(this.posX, this.posY, 1, (byte) 0, 0);
    }
    // Any vertical movement clears the mount's effect flags every tick.
    if (this.velY != 0) {
      this.mount.clearEffectFlags();
    }
  }

  public final void tickSprites()
  {
    // A buff is dropped once its active flag is set. Losing a type-15 buff re-spreads the
    // remaining ones.
    for (int i = 0; i < this.statuses.size(); i++) {
      Buff buff = (Buff) this.statuses.get(i);
      PathSteerer steerer = buff;
      buff.step();
      if (steerer.active) {
        this.statuses.remove(steerer);
        if (steerer.frameDelay == 15) {
          updateSpecialStatus();
        }
      }
    }
  }

  public final void tickOverlays()
  {
    for (int i = 0; i < this.overlays.size(); i++) {
      ParticleEffect effect;
      (effect = (ParticleEffect) this.overlays.get(i)).update();
      // When a looping overlay expires, the saved look is restored and effect 166 is sent locally
      // through onPacket.
      if (effect.expired) {
        if (effect.looping) {
          resetAppearance();
          sendEffect((byte) 3, (short) 166, (short) 0);
        }
        this.overlays.remove(effect);
        i--;
      }
    }
  }

  /**
   * Despite its name, this shows any queued message and keeps the speech bubble lift px above the
   * head. The bubble is dropped once it is done or a kind-1 creature is dying.
   */
  public final void reorderLayers(int lift) {
    if (this.pendingMessage != null) {
      say(this.pendingMessage);
      this.pendingMessage = null;
    }
    // The speech bubble follows the creature each tick.
    if (this.speechBubble != null) {
      this.speechBubble.setPosition(this.posX, this.posY - this.height - lift);
      // A bubble over a dying kind-1 creature is removed at once.
      if (this.speechBubble.isDone() || this.kind == 1 && this.state == 4) {
        this.speechBubble = null;
      }
    }
  }

  /**
   * Gravity is 2 per tick while airborne. A negative altitude is mirrored positive with the
   * velocity zeroed, and anything under 3 snaps to the ground.
   */
  public final void tickKnockback()
  {
    if (this.altitude > 0) {
      this.vertVel -= 2;
      this.altitude += this.vertVel;
    }
    // A bounce keeps the magnitude.
    if (this.altitude < 0) {
      this.altitude = -this.altitude;
      this.vertVel = 0;
    }
    // Small heights snap to the ground.
    if (this.altitude < 3) {
      this.altitude = 0;
    }
  }

  public final void applyKnockback()
  {
    // Knockback halves each tick and stops at the map edges. For example, 20 moves 20, 10, 5, 2, 1
    // = 38 px. When it ends, the target is reset so the creature does not walk back.
    if (!isActive() && this.knockback != 0 && this.posX + this.knockback > 0 && this.posX + this.knockback < MainCanvas.friendPanel.pixelWidth) {
      this.posX += this.knockback;
      this.knockback /= 2;
      if (this.knockback == 0) {
        this.targetX = this.posX;
        this.targetY = this.posY;
      }
    }
  }

  /**
   * Taps of ±1 stop movement and flip axis priority for chooseMove. Ten taps set tapCount to 25
   * and lock out further flips. Every other call, and every call while tapCount is 12 or more,
   * counts down by one, so flips return after 14 such calls.
   */
  public final void handleMoveInput(int input)
  {
    if (this.moveLocked != 0) {
      return;
    }
    // Non-tap input decays the count.
    if (input != 1 && input != -1 || this.tapCount >= 12) {
      if (this.tapCount > 0) {
        this.tapCount--;
      }
    } else {
      this.velX = 0;
      this.velY = 0;
      this.directionToggle = !this.directionToggle;
      this.tapCount++;
      // The tenth tap starts the lockout.
      if (this.tapCount >= 10) {
        this.tapCount = 25;
        return;
      }
    }
  }

  public static boolean isInView(int x, int y, int marginX, int marginY)
  {
    // The vertical margin is asymmetric: half of marginY above the view and one and a half times
    // it below, for sprites anchored at the feet.
    if (x >= GameMapScreen.centerX.x - marginX && x <= GameMapScreen.centerX.x + GameCanvas.screenWidth + marginX
        && y >= GameMapScreen.centerX.y - marginY / 2
        && y <= GameMapScreen.centerX.y + GameCanvas.screenHeight + marginY * 3 / 2) {
      return true;
    }
    return false;
  }

  public static boolean isOnScreen(Creature4 creature) {
    // The creature's own width and height serve as the margin, with 1.5 × height below.
    if (creature.posX >= GameMapScreen.centerX.x - creature.width
        && creature.posX <= GameMapScreen.centerX.x + GameCanvas.screenWidth + creature.width
        && creature.posY >= GameMapScreen.centerX.y - creature.height
        && creature.posY <= GameMapScreen.centerX.y + GameCanvas.screenHeight + creature.height * 3 / 2) {
      return true;
    }
    return false;
  }

  /**
   * Returns the rounded-down Euclidean distance, for example (0,0)-(3,4) gives 5. The coordinate
   * differences must stay below about 46340, or the squares overflow int.
   */
  public static int distance(int x1, int y1, int x2, int y2) {
    return distanceSq(x1 - x2, y1 - y2);
  }

  /**
   * Despite the name, this returns the integer root of dx² + dy², not the square.
   */
  public static int distanceSq(int dx, int dy) {
    return MathUtils.isqrt(dx * dx + dy * dy);
  }

  /**
   * Searches newest-first. kind 10 matches on serverId and other kinds match on id. A removed
   * match returns null at once rather than looking further.
   */
  public static Creature4 findByIdAndType(int id, byte type) {
    for (int i = WorldScreen.entities.size() - 1; i >= 0; i--) {
      Creature4 creature;
      if (i != WorldScreen.entities.size() && (creature = (Creature4) WorldScreen.entities.get(i)) != null
          && creature.kind == type) {
        short key = creature.id;
        // kind 10 is keyed by serverId.
        if (type == 10) {
          key = creature.serverId;
        }
        if (key == id) {
          // A removed match ends the search.
          if (creature.removed) {
            return null;
          }
          return creature;
        }
      }
    }
    return null;
  }

  /**
   * Text that parses as an item code shows that item; anything else shows as text. The bubble is
   * reused if one exists.
   */
  public final void say(String text)
  {
    if (this.speechBubble == null) {
      this.speechBubble = new SpeechBubble2();
    }
    short item;
    if ((item = Net2.parseEtCode(text)) == -1) {
      // The second argument of setText is true for plain text.
      this.speechBubble.setText(text, true);
    } else {
      // setPosition is repeated below so that a new bubble starts above the head.
      this.speechBubble.setItem(item);
    }
    this.speechBubble.setPosition(this.posX, this.posY - this.height - 30);
  }

  /**
   * X is resolved before Y. Within walkSpeed on an axis the creature stops without snapping
   * exactly to the target. Moving down uses runSpeed on map type 4, when move-locked or in the
   * lobby; moving up uses runSpeed when isMounted.
   */
  public final void moveTowardTarget()
  {
    // X first.
    if (MathUtils.abs(this.posX - this.targetX) > this.walkSpeed) {
      this.velY = 0;
      this.state = 1;
      if (MathUtils.abs(this.posX - this.targetX) > this.walkSpeed) {
        if (this.posX > this.targetX) {
          this.velX = -this.walkSpeed;
          this.moveDir = 0;
          return;
        }
        this.velX = this.walkSpeed;
        this.moveDir = 2;
        return;
      }
      this.velX = this.targetX - this.posX;
      return;
    }
    // Then y.
    if (MathUtils.abs(this.posY - this.targetY) > this.walkSpeed) {
      this.velX = 0;
      this.state = 1;
      if (MathUtils.abs(this.posY - this.targetY) > this.walkSpeed) {
        if (this.posY > this.targetY) {
          if (isMounted()) {
            this.velY = -this.runSpeed;
          } else {
            this.velY = -this.walkSpeed;
          }
          this.moveDir = 1;
          return;
        }
        if (TileMap.mapType != 4 && this.moveLocked == 0 && MainCanvas.mainScreen != MainCanvas.lobbyScreen) {
          this.velY = this.walkSpeed;
        } else {
          this.velY = this.runSpeed;
        }
        this.moveDir = 3;
        return;
      }
      this.velY = this.targetY - this.posY;
      return;
    }
    // At the target.
    this.velX = 0;
    this.velY = 0;
  }

  /**
   * True when removed, or when the creature is kind 0 and not interactable. applyKnockback skips
   * creatures for which this is true.
   */
  public final boolean isActive()
  {
    if (!this.removed && (this.kind != 0 || this.interactable)) {
      return false;
    }
    return true;
  }

  /**
   * Also moves home, so stepTowardTarget later returns here.
   */
  public final void resetTarget()
  {
    this.targetX = this.posX;
    this.targetY = this.posY;
    this.homeX = this.posX;
    // Home follows the current position so that idle returns go here.
    this.homeY = this.posY;
    this.velX = 0;
    this.velY = 0;
  }

  /**
   * Only the first call starts the death flight. It moves away from the killer: rightwards (+12,
   * event at +10 with direction 2) when the killer is null or to the left.
   */
  public void die(Creature4 killer) {
    stopMoving();
    if (this.hidingNow) {
      this.hidingNow = false;
    }
    // Enter the dying state.
    if (this.state != 4) {
      this.state = 4;
    }
    // deathHandled guards against a second start.
    if (!this.deathHandled) {
      this.deathHandled = true;
      this.deathFinished = false;
      this.animTicks = 0L;
      this.animX = this.posX;
      this.animY = this.posY;
      this.animVelY = -12;
      this.animZ = 0;
      // A null killer counts as being on the left.
      if (killer == null || killer.posX < this.posX) {
        this.animVelX = 12;
        WorldScreen.sendEvent((short) 82, 0, this.posX + 10, this.posY, (byte) 2, this);
        return;
      }
      this.animVelX = -12;
      WorldScreen.sendEvent((short) 82, 0, this.posX - 10, this.posY, (byte) 0, this);
    }
  }

  /**
   * Path, one-shot and death states (2, 3, 4) survive a stop. Any other state returns to idle.
   */
  public void stopMoving()
  {
    this.frameIndex = 0;
    this.velY = 0;
    this.velX = 0;
    this.targetX = this.posX;
    this.targetY = this.posY;
    // Other states return to idle.
    if (this.state != 2 && this.state != 4 && this.state != 3) {
      this.state = 0;
    }
  }

  public final void snapToTarget()
  {
    // The creature stops where it is.
    this.velY = 0;
    this.velX = 0;
    this.targetX = this.posX;
    this.targetY = this.posY;
  }

  /**
   * directionToggle chooses which axis closes first. A gap smaller than walkSpeed on both axes
   * stops the creature where it stands.
   */
  public final void chooseMove() {
    if (this.directionToggle) {
      // The toggle checks x first.
      if (MathUtils.abs(this.posX - this.targetX) >= this.walkSpeed) {
        moveHorizontal();
        return;
      }
      if (MathUtils.abs(this.posY - this.targetY) >= this.walkSpeed) {
        moveVertical();
        return;
      }
      this.velX = 0;
      this.velY = 0;
      return;
    }
    // Without the toggle, y is checked first.
    if (MathUtils.abs(this.posY - this.targetY) >= this.walkSpeed) {
      moveVertical();
      return;
    }
    if (MathUtils.abs(this.posX - this.targetX) >= this.walkSpeed) {
      moveHorizontal();
      return;
    }
    // When both gaps are below walkSpeed, velocity is zeroed and the state is kept.
    this.velX = 0;
    this.velY = 0;
  }

  /**
   * The state is set to walking (1) on every call.
   */
  private void moveHorizontal() {
    this.velY = 0;
    this.state = 1;
    if (MathUtils.abs(this.posX - this.targetX) >= this.walkSpeed) {
      if (this.posX >= this.targetX) {
        this.velX = -this.walkSpeed;
        this.moveDir = 0;
        return;
      }
      this.velX = this.walkSpeed;
      this.moveDir = 2;
      return;
    }
    this.velX = this.targetX - this.posX;
  }

  /**
   * The vertical speed follows isMounted in both directions.
   */
  private void moveVertical()
  {
    this.velX = 0;
    this.state = 1;
    if (MathUtils.abs(this.posY - this.targetY) >= this.walkSpeed) {
      if (this.posY > this.targetY) {
        if (isMounted()) {
          this.velY = -this.runSpeed;
        } else {
          this.velY = -this.walkSpeed;
        }
        this.moveDir = 1;
        return;
      }
      if (isMounted()) {
        this.velY = this.runSpeed;
      } else {
        this.velY = this.walkSpeed;
      }
      this.moveDir = 3;
      return;
    }
    this.velY = this.targetY - this.posY;
  }

  public void onPacket(Command2 command, ObjectList values)
  {
  }

  public void onPacketResponse(Command2 command, ObjectList values)
  {
  }

  /**
   * idleTimer -1 keeps stepTowardTarget from sending the revived creature home. Only the player
   * reports its new position to the server.
   */
  public void revive()
  {
    // Allows a later death.
    this.deathHandled = false;
    this.effects.clear();
    this.overlays.clear();
    this.statuses.clear();
    // Clears overlay looks.
    resetAppearance();
    this.state = 0;
    this.idleTimer = -1;
    // startHp resets to the base cap.
    this.startHp = this.baseHpCap;
    this.hp = this.hpCap;
    // Event 83 announces the revival.
    WorldScreen.sendEvent((short) 83, 0, 0, 0, this.id, this.kind, (byte) this.moveDir, this);
    if (this == WorldScreen.player) {
      // The result of getInstance is not used; sendPosition is static.
      Net2.getInstance();
      Net2.sendPosition((short) this.posX, (short) this.posY);
    }
  }

  /**
   * Target info panel. Arena ranks 11..13 get a taller frame (45) with the won - lost score. Kind
   * 2 hides the level line. getKind 99 shows a region bar. Kinds 0 and 2 otherwise show
   * TileMap.labels instead of an hp bar.
   */
  public void drawInfoPanel(Painter painter, int x, int y) {
    int shift = 0;
    int barMode = 3;
    int margin = 0;
    // The panel keeps 5 px clear of the screen edge when a background is shown.
    if (MainCanvas.showBackground) {
      margin = 5;
    }
    // Ranks 11..13 take the arena panel layout.
    if (this.rankIcon >= 11 && this.rankIcon <= 13) {
      // The arena panel is 45 px tall and the normal one 36 px.
      InterfaceDrawer.drawInfoBar(painter, GameCanvas.screenWidth - this.labelWidth - 4 - margin, y - 1, this.labelWidth, 45);
      Fonts.levelFontLeft.drawString(painter, new StringBuffer().append(this.scoreWon).toString(),
          GameCanvas.screenWidth - this.labelWidth / 2 - 3 - 4 - margin, y + 32, 1);
      Fonts.levelFontRight.drawString(painter, new StringBuffer().append(this.scoreLost).toString(),
          GameCanvas.screenWidth - this.labelWidth / 2 - 3 + 4 - margin, y + 32, 0);
      Fonts.dashFont.drawString(painter, "-", GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 32, 2);
    } else {
      InterfaceDrawer.drawInfoBar(painter, GameCanvas.screenWidth - this.labelWidth - 4 - margin, y - 1, this.labelWidth, 36);
    }
    // Bar style 102 is the default and level 100 switches it to 106.
    int barStyle = 102;
    // On small screens one line shows the name and level, and the panel drops a row.
    if (MainCanvas.smallScreen && this.kind != 2) {
      InterfaceDrawer.drawShadowText(painter,
          new StringBuffer(String.valueOf(this.name)).append(" (").append(this.level).append(")").toString(),
          x + 48, y, 1);
      y += 13;
    } else {
      String title = this.name;
      if (getKind() == 99) {
        // Kind 99 shows the region name and the next cycle instead of a name.
        title = new StringBuffer(String.valueOf(GameTextTable.regionName)).append(" ").append(TileMap.getNextCycle()).toString();
      }
      if (this.kind != 2) {
        int style = 0;
        int diff;
        // Only kind-1 creatures above the player's level are coloured: 1..2 levels above gives
        // style 5, 3..4 gives style 3, 5 or more gives style 6. WorldScreen.player must be set
        // here.
        if (this.kind == 1 && (diff = this.level - WorldScreen.player.level) > 0) {
          if (diff <= 2) {
            style = 5;
          } else if (diff <= 4) {
            style = 3;
          } else {
            style = 6;
          }
        }
        barMode = 2;
        InterfaceDrawer.drawStyledText(painter, title, GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 1, 2, (byte) style);
        // rowHeight keeps the level line under the title on every screen size.
        y += MainCanvas.rowHeight;
        // From level 100 on, the prestige number replaces the level and the bar switches to style
        // 106.
        if (this.level >= 100) {
          painter.drawRegion(HudPanel.levelIcon, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
          InterfaceDrawer.drawStyledText(painter, new StringBuffer().append(this.prestige).toString(), x - 1, y - 3, 2, (byte) 1);
          barStyle = 106;
        } else {
          InterfaceDrawer.drawShadowText(painter, new StringBuffer(String.valueOf(GameTextTable.levelAbbrev)).append(this.level).toString(),
              x - 6, y - 3, 2);
        }
      } else {
        shift = 14;
        InterfaceDrawer.drawShadowText(painter, title, GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 1, 2);
        y += MainCanvas.rowHeight;
      }
    }
    // Kind 99 ends here; its bar measures TileMap.extraA against TileMap.extraB.
    if (getKind() == 99) {
      // The backing rectangle is one pixel larger than the bar drawn over it.
      painter.setColor(-3426402);
      painter.fillRoundRect(x + 8 - shift - 2, y - 1, 46, 8);
      HudPanel.drawPanelBar(painter, (byte) 102, TileMap.extraA, TileMap.extraB, x + 8 - shift - 1, y, 10, 6, 44, barMode,
          false, this.displayHp, false, 0);
      return;
    }
    if (getKind() != 0 && getKind() != 2) {
      painter.setColor(-3426402);
      painter.fillRoundRect(x + 9 - shift - 2, y - 2, 46, 8);
      // reduceMotion always uses bar style 104.
      HudPanel.drawPanelBar(painter, MainCanvas.reduceMotion ? (byte) 104 : (byte) barStyle, this.hp, this.hpCap, x + 9 - shift - 1, y - 1,
          10, 6, 44, barMode, false, this.displayHp, false, this.spareAA);
    } else if (TileMap.labels != null) {
      int lineShift = 0;
      if (TileMap.labels.length >= 2) {
        // Two or more labels shift up 3 px and tighten their spacing to fit the panel.
        lineShift = 3;
      }
      for (int i = 0; i < TileMap.labels.length; i++) {
        InterfaceDrawer.drawHeavyText(painter, TileMap.labels[i], x + 17, y - lineShift + (MainCanvas.rowHeight - lineShift) * i, (byte) 0);
      }
      return;
    }
  }

  public final void drawSprite(Painter painter, int x, int y)
  {
    // aura flags the idle aura.
    int aura = 0;
    int auraDx = 1;
    // The aura flickers in after 35 idle ticks (two ticks out of three) and is steady from 40.
    // Stages 4 and 5 always show it. tickAnimation caps idleCount at 100.
    if (this.idleCount >= 40 || this.idleCount > 34 && this.idleCount % 3 != 2 || this.stage >= 4) {
      if (this.facing == 2) {
        auraDx = -1;
      }
      aura = 1;
    }
    if (aura != 0) {
      drawStageEffect(painter, x + auraDx, y);
    }
    drawLayerSet(painter, x, y, 1);
    // a layer animation on layer 2 replaces the body
    int covered;
    // A layer-2 animation takes the body's place for as long as it runs.
    if (this.extraLayers.size() != 0) {
      int i = 0;
      while (true) {
        if (i >= this.extraLayers.size()) {
          covered = 0;
          break;
        }
        SpriteAnimation2 animation;
        if ((animation = (SpriteAnimation2) this.extraLayers.get(i)) != null && animation.layer == 2) {
          covered = 1;
          break;
        }
        i++;
      }
    } else {
      covered = 0;
    }
    // The body is drawn unless covered.
    if (covered == 0) {
      drawPart(painter, x, y, this.frame, this.facing, true);
    }
    if (aura != 0) {
      drawStageEffectAlt(painter, x + auraDx, y + 1);
    }
    drawLayerSet(painter, x, y, 0);
  }

  /**
   * stage 1..4 draws petSprites[stage - 1]. stage 5 draws slots 4, 3 and 2, each skipped on 1
   * frame in 10. A missing sprite is created and nothing is drawn that frame.
   */
  private void drawStageEffect(Painter painter, int x, int y) {
    if (this.stage > 0) {
      int f = MainCanvas.frameCounter / 5 % 3;
      int lift = 0;
      if (this.stage == 5) {
        for (int i = 2; i >= 0; i--) {
          if (petSprites[i + 2] != null && petSprites[i + 2].image != null && petSprites[i + 2].image.image != null) {
            if (MathUtils.randomBelow(10) != 2) {
              // Tall bodies also draw the bottom 8 px of the current frame at the base and raise
              // the full frame 6 px. The bottom strip starts at tileHeight - 8 + f × tileHeight.
              if (this.hatOffsetY != 0) {
                lift = 6;
                painter.drawRegion(petSprites[i + 2].image, 0, petSprites[i + 2].tileHeight - 8 + f * petSprites[i + 2].tileHeight,
                    petSprites[i + 2].tileWidth, 8, this.facing, x, y, 33);
              }
              // Each stage-5 layer reuses the same frame index f.
              petSprites[i + 2].drawFrame(f, x, y - lift, this.facing, 33, painter);
            }
          } else {
            petSprites[i + 2] = new FrameSequence(i + 373, 3);
          }
        }
        return;
      }
      if (petSprites[this.stage - 1] == null || petSprites[this.stage - 1].image == null || petSprites[this.stage - 1].image.image == null) {
        petSprites[this.stage - 1] = new FrameSequence(370 + this.stage, 3);
        return;
      }
      if (this.hatOffsetY != 0) {
        lift = 6;
        painter.drawRegion(petSprites[this.stage - 1].image, 0, petSprites[this.stage - 1].tileHeight - 8 + f * petSprites[this.stage - 1].tileHeight,
            petSprites[this.stage - 1].tileWidth, 8, this.facing, x, y, 33);
      }
      petSprites[this.stage - 1].drawFrame(f, x, y - lift, this.facing, 33, painter);
    }
  }

  private void drawStageEffectAlt(Painter painter, int x, int y) {
    if (this.stage > 0) {
      // The front layer uses slot 5 + stage - 1 and steps on frameTick, not frameCounter.
      int f = MainCanvas.frameTick % 3;
      if (petSprites[5 + this.stage - 1] == null || petSprites[5 + this.stage - 1].image == null
          || petSprites[5 + this.stage - 1].image.image == null) {
        petSprites[5 + this.stage - 1] = new FrameSequence(375 + this.stage, 3);
        return;
      }
      if (this.hatOffsetY != 0) {
        painter.drawRegion(petSprites[5 + this.stage - 1].image, 0,
            petSprites[5 + this.stage - 1].tileHeight - 8 + f * petSprites[5 + this.stage - 1].tileHeight,
            petSprites[5 + this.stage - 1].tileWidth, 8, this.facing, x, y, 33);
      }
      petSprites[5 + this.stage - 1].drawFrame(f, x, y, this.facing, 33, painter);
    }
  }

  /**
   * Draws every body part for one pose. dir 2 mirrors the sprite: x offsets are subtracted and
   * anchor 24 is used. eyes enables the blink overlay. Strip-animated overrides replace a part's
   * plain image when their strip is loaded and measured.
   */
  public final void drawPart(Painter painter, int x, int y, int pose, int dir, boolean eyes)
  {
    // dir 2 mirrors.
    int transform = dir == 2 ? 2 : 0;
    // A forced pose stays for two drawPart calls and then clears. Since drawPart runs from
    // drawing, not from ticks, it lasts two draws.
    if (this.overrideFrame != -1) {
      pose = this.overrideFrame;
      this.overrideTicks++;
      if (this.overrideTicks >= 2) {
        this.overrideTicks = 0;
        this.overrideFrame = -1;
      }
    }
    int anchor = 0;
    int eyeTransform = 0;
    int[] order;
    int eyeX;
    // Not mirrored.
    if (transform == 0) {
      order = this.layerOrderA;
      eyeX = 3 + this.bodyLayerX;
    } else {
      // Mirrored uses order B, anchor 24 and the eyes flipped.
      order = this.layerOrderB;
      anchor = 24;
      eyeTransform = 2;
      eyeX = -8 - this.bodyLayerX;
    }
    // Draw each slot in order.
    for (int k = 0; k < order.length; k++) {
      int slot = order[k];
      SlotGroup group;
      resolve: {
        // other players in the chat screen are drawn with default parts
        if (this != WorldScreen.player && MainCanvas.isLiteMode() && MainCanvas.chatBox != null
            && MainCanvas.mainScreen == MainCanvas.chatBox) {
          // In the lite chat screen, creatures other than the player use fixed default part ids by
          // slot and appearance. Only the legs keep the creature's own id. A kind-1 creature with
          // forcedSlot set keeps all its real parts.
          SlotGroup fallback = null;
          short partId;
          if (this.kind == 1) {
            if (this.forcedSlot != 0) {
              group = getPart(slot);
              break resolve;
            }
            if (slot == 0) {
              partId = 8;
            } else if (slot == 1) {
              partId = 10;
            } else if (slot == 2) {
              partId = 9;
            } else if (slot == 3) {
              partId = this.legsId;
            } else {
              partId = -1;
            }
          } else if (slot == 0) {
            partId = 0;
          } else {
            switch (this.appearance) {
            case 1:
              if (slot == 1) partId = 4;
              else if (slot == 2) partId = 3;
              else if (slot == 5) partId = 1;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            case 2:
              if (slot == 1) partId = 27;
              else if (slot == 2) partId = 26;
              else if (slot == 5) partId = 24;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            case 3:
              if (slot == 1) partId = 31;
              else if (slot == 2) partId = 30;
              else if (slot == 5) partId = 28;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            case 4:
              if (slot == 1) partId = 35;
              else if (slot == 2) partId = 34;
              else if (slot == 5) partId = 32;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            case 5:
              if (slot == 1) partId = 39;
              else if (slot == 2) partId = 38;
              else if (slot == 5) partId = 36;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            default:
              if (slot == 1) partId = 4;
              else if (slot == 2) partId = 3;
              else if (slot == 5) partId = 1;
              else if (slot == 3) partId = this.legsId;
              else partId = -1;
              break;
            }
          }
          if (partId >= 0) {
            fallback = ResourceCache.getEntry(partId);
          }
          group = fallback;
        } else {
          group = getPart(slot);
        }
      }
      SlotGroup part = group;
      int meta = slot;
      // Slot 6 borrows slot 3's frame metadata, so the cape is placed exactly where the legs part
      // is in every pose.
      if (slot == 6) {
        meta = 3;
      }
      // This condition only matters in flyingMode with hidden 0. While flashTimer runs, the weapon
      // part (4) is hidden and the shield part (5) is shown. Otherwise it is the reverse, so a
      // flash swaps the two.
      if ((this.hidden != 0 || !this.flyingMode || (this.flashTimer > 0 || meta != 5) && (this.flashTimer <= 0 || meta != 4))
          && part != null && part.slots != null) {
        // The final position is the frame offset for this pose and part plus the chosen sprite
        // slot's own offset. frameMeta[pose][meta][0] picks the slot inside part.slots, so the
        // part must have at least that many slots.
        int py = y + frameMeta[pose][meta][2] + part.slots[frameMeta[pose][meta][0]].offsetY;
        int px;
        if (transform == 0) {
          px = x + frameMeta[pose][meta][1] + part.slots[frameMeta[pose][meta][0]].offsetX;
        } else {
          px = x - frameMeta[pose][meta][1] - part.slots[frameMeta[pose][meta][0]].offsetX;
        }
        // Only tall bodies (hatOffsetY != 0) get the per-appearance legs adjustment. appearance
        // must be 2..5 here, because stageOffsets has four rows indexed appearance - 2.
        if (slot == 3 && this.hatOffsetY != 0 && this.appearance != 1 && this.appearance != 0) {
          if (transform == 0) {
            px += stageOffsets[this.appearance - 2][pose << 1];
          } else {
            px -= stageOffsets[this.appearance - 2][pose << 1];
          }
          py += stageOffsets[this.appearance - 2][(pose << 1) + 1];
        }
        // The tall-body lift moves parts 0, 4 and 5. Part 0 is left in place when hideBody is set.
        if ((meta == 0 || meta == 5 || meta == 4) && (meta != 0 || !this.hideBody)) {
          py += this.hatOffsetY;
        }
        // These three body ids also set height 72 in refreshBody. Their shield part is raised 20
        // px and pulled 5 px back toward the body on either facing.
        if (meta == 5 && (this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972)) {
          py -= 20;
          if (transform == 0) {
            px -= 5;
          } else {
            px += 5;
          }
        }
        // getCapeSpriteId advances the blink state machine on every call. It runs once per drawn
        // part, so its timer counts part draws, not frames.
        short weaponFx = getWeaponId();
        short bodyFx = getBodySpriteId();
        short secondaryFx = this.secondaryOverride;
        short capeFx = this.capeOverride;
        short blinkFx = getCapeSpriteId();
        int drawPlain = 1;
        effects: {
          // The strip is only used outside the poses isNotSpecialBody excludes, since those poses
          // use different base frames.
          if (slot == 5 && weaponFx >= 0 && isNotSpecialBody(pose)) {
            if (this.weaponImg == null || this.weaponImg.image == null) {
              this.weaponImg = ImageCache.loadCached(weaponFx, ImageCache.cacheTypeA, (short) 23000);
            }
            SpriteFrame base;
            if (this.weaponImg.image != null && (base = ImageCache.loadCached(part.slots[frameMeta[pose][meta][0]].image,
                ImageCache.cacheTypeB, (short) 10000)).image != null) {
              // On the first draw after a strip is loaded, it only measures itself. Its frame size
              // comes from the plain part image and the frame count is strip height / frame
              // height. Nothing is drawn until the next call.
              if (this.hatFrame == 0) {
                this.weaponImg.image.width = Picture.scaledWidth(base.image.image);
                this.weaponImg.image.height = Picture.scaledHeight(base.image.image);
                this.hatFrame = Picture.scaledHeight(this.weaponImg.image.image) / this.weaponImg.image.height;
              } else if (MainCanvas.frameTick % (this.hatFrame + 1) < this.hatFrame) {
                painter.drawRegion(this.weaponImg.image, 0,
                    this.weaponImg.image.height * (MainCanvas.frameTick % (this.hatFrame + 1)),
                    this.weaponImg.image.width, this.weaponImg.image.height, transform, px, py, anchor);
                drawPlain = 0;
              }
            }
          } else {
            // The hop cursor advances even when the pose is not idle, so the sequence keeps its
            // timing across walking.
            if (slot == 2 && bodyFx >= 0) {
              if (MainCanvas.frameCounter % 4 == 0) {
                this.hopCol++;
              }
              if (this.hopCol >= this.sequences[this.hopRow].length) {
                this.hopCol = 0;
                this.hopRow = MathUtils.randomBelow(this.sequences.length);
              }
              // The body strip is only drawn in idle poses 0 and 1, and never while an overlay
              // look is active. break effects skips the remaining checks, which cannot match slot
              // 2 anyway.
              if ((pose == 0 || pose == 1) && !this.overrideActive) {
                if (this.handsImg == null || this.handsImg.image == null) {
                  this.handsImg = ImageCache.loadCached(bodyFx, ImageCache.cacheTypeA, (short) 23000);
                }
                SpriteFrame base;
                if (this.handsImg.image != null && (base = ImageCache.loadCached(part.slots[frameMeta[pose][meta][0]].image,
                    ImageCache.cacheTypeB, (short) 10000)).image != null) {
                  if (this.effectCol == 0) {
                    this.handsImg.image.width = Picture.scaledWidth(this.handsImg.image.image);
                    this.handsImg.image.height = Picture.scaledHeight(base.image.image);
                    this.effectCol = Picture.scaledHeight(this.handsImg.image.image) / this.handsImg.image.height;
                  } else if (this.sequences[this.hopRow][this.hopCol] < this.effectCol) {
                    painter.drawRegion(this.handsImg.image, 0, this.handsImg.image.height * this.sequences[this.hopRow][this.hopCol],
                        this.handsImg.image.width, this.handsImg.image.height, transform, px, py, anchor);
                    drawPlain = 0;
                  }
                }
                break effects;
              }
            }
            // The shield strip reads the hop cursor but does not advance it. It only animates
            // while the body part also has a strip (bodyFx >= 0).
            if (slot == 1 && secondaryFx >= 0 && (pose == 0 || pose == 1)) {
              if (this.shieldImg == null || this.shieldImg.image == null) {
                this.shieldImg = ImageCache.loadCached(secondaryFx, ImageCache.cacheTypeA, (short) 23000);
              }
              SpriteFrame base;
              if (this.shieldImg.image != null && (base = ImageCache.loadCached(part.slots[frameMeta[pose][meta][0]].image,
                  ImageCache.cacheTypeB, (short) 10000)).image != null) {
                if (this.effectRow == 0) {
                  this.shieldImg.image.width = Picture.scaledWidth(this.shieldImg.image.image);
                  this.shieldImg.image.height = Picture.scaledHeight(base.image.image);
                  this.effectRow = Picture.scaledHeight(this.shieldImg.image.image) / this.shieldImg.image.height;
                } else if (this.sequences[this.hopRow][this.hopCol] < this.effectRow) {
                  painter.drawRegion(this.shieldImg.image, 0, this.shieldImg.image.height * this.sequences[this.hopRow][this.hopCol],
                      this.shieldImg.image.width, this.shieldImg.image.height, transform, px, py, anchor);
                  drawPlain = 0;
                }
              }
            } else if (slot == 0 && blinkFx >= 0 && pose <= 7) {
              if (this.bodyImg == null || this.bodyImg.image == null) {
                this.bodyImg = ImageCache.loadCached(blinkFx, ImageCache.cacheTypeA, (short) 23000);
              }
              SpriteFrame base;
              if (this.bodyImg.image != null && (base = ImageCache.loadCached(part.slots[frameMeta[pose][meta][0]].image,
                  ImageCache.cacheTypeB, (short) 10000)).image != null) {
                // blinkState 1 and 2 select strip rows 0 and 1. State 0 leaves the plain image.
                if (this.sheenSlices == 0) {
                  this.bodyImg.image.width = Picture.scaledWidth(base.image.image);
                  this.bodyImg.image.height = Picture.scaledHeight(base.image.image);
                  this.sheenSlices = Picture.scaledHeight(this.bodyImg.image.image) / this.bodyImg.image.height;
                } else if (this.blinkState > 0) {
                  painter.drawRegion(this.bodyImg.image, 0, this.bodyImg.image.height * (this.blinkState - 1),
                      this.bodyImg.image.width, this.bodyImg.image.height, transform, px, py, anchor);
                  drawPlain = 0;
                }
              }
            } else if ((slot == 3 && this.capeId == -1 || slot == 6 && this.capeId != -1) && capeFx >= 0) {
              // The cape strip sits on slot 3 when no cape is worn and on slot 6 when one is, so
              // it stays on the outermost back layer.
              if (MainCanvas.frameCounter % 4 == 0) {
                this.hatCount++;
              }
              if (this.hatCount >= this.sequences[this.hatIndex].length) {
                this.hatCount = 0;
                this.hatIndex = MathUtils.randomBelow(this.sequences.length);
              }
              if (pose == 0 || pose == 1) {
                if (this.capeImg == null || this.capeImg.image == null) {
                  this.capeImg = ImageCache.loadCached(capeFx, ImageCache.cacheTypeA, (short) 23000);
                }
                if (this.capeImg.image != null && ImageCache.loadCached(part.slots[frameMeta[pose][meta][0]].image,
                    ImageCache.cacheTypeB, (short) 10000).image != null) {
                  if (this.hatSlices == 0) {
                    this.capeImg.image.width = Picture.scaledWidth(this.capeImg.image.image);
                    // The cape strip is always cut into three rows. hatSlices therefore becomes 3,
                    // and every sequence value (0..2) is drawn.
                    this.capeImg.image.height = Picture.scaledHeight(this.capeImg.image.image) / 3;
                    this.hatSlices = Picture.scaledHeight(this.capeImg.image.image) / this.capeImg.image.height;
                  } else if (this.sequences[this.hatIndex][this.hatCount] < this.hatSlices) {
                    painter.drawRegion(this.capeImg.image, 0, this.capeImg.image.height * this.sequences[this.hatIndex][this.hatCount],
                        this.capeImg.image.width, this.capeImg.image.height, transform, px, py, anchor);
                    drawPlain = 0;
                  }
                }
              }
            }
          }
        }
        if (drawPlain != 0) {
          // The plain image is used when no strip drew.
          ImageDrawer.draw(painter, part.slots[frameMeta[pose][meta][0]].image, px, py, transform, anchor);
        }
        // Eyes are a 5x5 cell from spriteSlot14. The column is hatLayer and the row is blinkPhase
        // (0 open, 1 closed); blinkPhase 2 and hatLayer -1 draw nothing. Hat ids 770 and 769 add a
        // second 2 px eye; 769 does so only when Painter.scale > 1.
        if (!MainCanvas.reduceMotion && eyes && isNotSpecialBody(pose) && meta == 0 && this.hatLayer >= 0 && this.blinkPhase < 2) {
          painter.drawRegion(InterfaceDrawer.spriteSlot14, this.hatLayer * 5, this.blinkPhase * 5, 5, 5, eyeTransform, px + eyeX,
              py + 6 + this.layerOffsetY, 0);
          if (this.hatId == 770) {
            painter.drawRegion(InterfaceDrawer.spriteSlot14, this.hatLayer * 5 + 2, this.blinkPhase * 5, 2, 5, eyeTransform,
                px + eyeX + (this.facing == 0 ? -3 : 6), py + 6 + this.layerOffsetY, 0);
          } else if (this.hatId == 769 && Painter.scale > 1) {
            painter.drawRegion(InterfaceDrawer.spriteSlot14, this.hatLayer * 5 + 2, this.blinkPhase * 5, 2, 5, eyeTransform,
                px + eyeX + (this.facing == 0 ? -2 : 5), py + 6 + this.layerOffsetY, 0);
          }
        }
      }
    }
    short hatSpriteId;
    // The hat sprite is created on the first call and drawn from the next call on. Its offsets
    // mirror with facing 2.
    if ((hatSpriteId = getHatSpriteId()) >= 0) {
      if (this.hatSprite == null) {
        this.hatSprite = new FrameSequence(hatSpriteId, this.hatAnimFrames);
        return;
      }
      int hx = x + this.hatOffsetX;
      if (this.facing == 2) {
        hx = x - this.hatOffsetX;
      }
      // hatAnimFrame is stepped inside getHatSpriteId, so it also advances on frames where the hat
      // sprite is still being created.
      this.hatSprite.drawFrame(this.hatAnimFrame, hx, y + this.hatOffsetYFix, this.facing, 3, painter);
    }
  }

  private static boolean isNotSpecialBody(int pose)
  {
    // These poses use sprite frames that the weapon strip and the eye overlay do not line up with.
    if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
      return true;
    }
    return false;
  }

  /**
   * getHatSpriteId has side effects: it sets the hat placement and steps hatAnimFrame (0..3) on
   * one frame in five, with a 5/6 chance. Both drawPart and refreshBody call it.
   */
  private short getHatSpriteId() {
    for (int i = 0; i < hatIds.length; i++) {
      // Bodies in hatIds carry the hat.
      if (this.bodyId == hatIds[i]) {
        this.hatOffsetX = 3;
        this.hatOffsetYFix = -47;
        this.hatAnimFrames = 4;
        this.hatAnimRow = 0;
        // 1 in 6 steps is skipped.
        if (MainCanvas.frameCounter % 5 == 0 && MathUtils.randomBelow(6) != 0) {
          this.hatAnimFrame++;
          if (this.hatAnimFrame >= 4) {
            this.hatAnimFrame = 0;
          }
        }
        // 384 is the hat sprite id, drawn with 4 frames at (3, -47) from the feet.
        return 384;
      }
    }
    return -1;
  }

  private short getWeaponId() {
    // Shield ids 714..718 map to strips 200..204 and 771..777 map to 205..211. Any other id falls
    // back to weaponOverride, which may be -1 for none.
    switch (this.shieldId) {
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
      return this.weaponOverride;
    }
  }

  private short getBodySpriteId() {
    switch (this.bodyId) {
    case 719:
      // Only bodies 719, 748 and 756 have built-in body strips; others use wearOverride.
      return 301;
    case 748:
      return 300;
    case 756:
      return 302;
    default:
      return this.wearOverride;
    }
  }

  /**
   * Blink state machine for hat ids in blinkIds:
   */
  private short getCapeSpriteId()
  {
    for (int i = 0; i < blinkIds.length; i++) {
      // Only hats in blinkIds blink.
      if (this.hatId == blinkIds[i]) {
        this.effectTimer++;
        if (this.blinkState == 0) {
          if (this.effectTimer > 400 && MathUtils.randomBelow(60) == 0) {
            this.blinkState = 1;
            this.effectTimer = 0;
          }
        } else if (this.blinkState == 1) {
          if (this.effectTimer > 4) {
            this.blinkState = 2;
            this.effectTimer = 0;
          }
        } else if (this.blinkState != 2 || this.effectTimer > 120 && MathUtils.randomBelow(30) == 0) {
          this.blinkState = 0;
          this.effectTimer = 0;
        }
        return 303;
      }
    }
    return -1;
  }

  /**
   * Returns null for an empty slot. Any negative id, including the -1 defaults, means nothing is
   * drawn.
   */
  private SlotGroup getPart(int slot) {
    SlotGroup group = null;
    short partId = -1;
    switch (slot) {
    case 0:
      partId = this.hatId;
      break;
    case 1:
      if (this.hasHat) {
        partId = this.headId;
      }
      break;
    case 2:
      partId = this.bodyId;
      break;
    case 3:
      // The legs need hasBody and either wearFlag 1 or a cape id outside noHatIds. tickAnimation
      // restores hasBody on the next non-path tick.
      if (this.hasBody && (this.wearFlag == 1 || hasVisibleHat())) {
        partId = this.legsId;
      }
      break;
    case 4:
      // The weapon shows with hidden 0. Any other hidden value except 1 shows it only in
      // flyingMode; hidden 1 always hides it.
      if (this.hidden != 1 && (this.hidden == 0 || this.flyingMode)) {
        partId = this.weaponId;
      }
      break;
    case 5:
      partId = this.shieldId;
      break;
    case 6:
      // When the cape id is in noHatIds, the cape is drawn only if hasBody is set; otherwise
      // hasBody does not matter. wearFlag must be 0 in both cases.
      if (hasVisibleHat()) {
        if (this.wearFlag == 0) {
          partId = this.capeId;
        }
        break;
      }
      if (this.hasBody && this.wearFlag == 0) {
        partId = this.capeId;
      }
      break;
    default:
      break;
    }
    // Only non-negative ids are looked up.
    if (partId >= 0) {
      group = ResourceCache.getEntry(partId);
    }
    return group;
  }

  /**
   * True unless capeId is one of noHatIds.
   */
  private boolean hasVisibleHat() {
    for (int i = 0; i < noHatIds.length; i++) {
      if (this.capeId == noHatIds[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Draws pose 0 of one part. partId below 0 draws nothing.
   */
  public static void drawIcon(Painter painter, int partId, int meta, int x, int y) {
    SlotGroup group = null;
    if (partId >= 0) {
      group = ResourceCache.getEntry((short) partId);
    }
    SlotGroup part = group;
    // Needs slots.
    if (group != null && part.slots != null) {
      int dy = frameMeta[0][meta][1];
      ImageDrawer.draw(painter, part.slots[frameMeta[0][meta][0]].image,
          x + frameMeta[0][meta][1] + part.slots[frameMeta[0][meta][0]].offsetX,
          y + dy + part.slots[frameMeta[0][meta][0]].offsetY, 0, 0);
    }
  }

  /**
   * The weapon is only included while hidden is 0. y + 38 places the pose-0 offsets relative to
   * the given point.
   */
  public void drawWearing(Painter painter, int x, int y, int dir)
  {
    short weapon = -1;
    if (this.hidden == 0) {
      weapon = this.weaponId;
    }
    drawWearings(painter, this.hatId, this.shieldId, weapon, x, y + 38, dir);
  }

  public static void drawWearings(Painter painter, short first, short second, short third, int x, int y, int dir)
  {
    // Three parts.
    for (int i = 0; i < 3; i++) {
      int meta = partOrder[i];
      SlotGroup group = null;
      if (i == 0 && first >= 0) {
        group = ResourceCache.getEntry(first);
      } else if (i == 1 && second >= 0) {
        group = ResourceCache.getEntry(second);
      } else if (i == 2 && third >= 0) {
        group = ResourceCache.getEntry(third);
      }
      if (group != null && group.slots != null) {
        // Mirrored icons subtract the x offsets and use anchor 24, as drawPart does.
        if (dir == 0) {
          ImageDrawer.draw(painter, group.slots[frameMeta[0][meta][0]].image,
              x + frameMeta[0][meta][1] + group.slots[frameMeta[0][meta][0]].offsetX,
              y + frameMeta[0][meta][2] + group.slots[frameMeta[0][meta][0]].offsetY, dir, 0);
        } else {
          ImageDrawer.draw(painter, group.slots[frameMeta[0][meta][0]].image,
              x - frameMeta[0][meta][1] - group.slots[frameMeta[0][meta][0]].offsetX,
              y + frameMeta[0][meta][2] + group.slots[frameMeta[0][meta][0]].offsetY, dir, 24);
        }
      }
    }
  }

  public void onSpawn()
  {
  }

  /**
   * The quest button appears only when some quest entry targets or links to this creature.
   */
  public final void showPopup() {
    ObjectList buttons;
    (buttons = new ObjectList()).add(new ButtonWidget(this.caption, 2, this));
    // Quest entries exist.
    if (findContacts().size() > 0) {
      buttons.add(new ButtonWidget(GameTextTable.questLabel, 0, this));
    }
    MainCanvas.popupMenuSub.open(buttons, this.label, this.id, this.kind, false, 0, false);
  }

  /**
   * Collects entries whose target or link is this creature.
   */
  private ObjectList findContacts() {
    ObjectList contacts = new ObjectList();
    // Hero.ghosts holds the quest entries.
    for (int i = 0; i < Hero.ghosts.size(); i++) {
      NpcEntry entry;
      if ((entry = (NpcEntry) Hero.ghosts.get(i)).targetId == this.id || entry.linkedId == this.id) {
        contacts.add(entry);
      }
    }
    return contacts;
  }

  public ButtonWidget getInfo() {
    return null;
  }

  /**
   * Restores the look captured by setWearing. Hat and shield go through their setters so that the
   * strips reload.
   */
  public final void resetAppearance() {
    setHat(this.savedHatId);
    this.bodyId = this.savedBodyId;
    this.headId = this.savedHeadId;
    setShield(this.savedShieldId);
    this.overrideActive = false;
    refreshBody();
  }

  /**
   * look indices are 0 legs, 1 weapon (0 means none), 3 body and 5 head. The current hat and
   * shield are saved with them as the restore point for resetAppearance. An active looping overlay
   * then overrides the look.
   */
  public final void setWearing(short[] look)
  {
    // legs.
    this.legsId = look[0];
    this.weaponId = look[1];
    // A weapon id of 0 means none.
    if (this.weaponId == 0) {
      this.weaponId = -1;
    }
    this.bodyId = look[3];
    this.headId = look[5];
    // Saved for resetAppearance.
    this.savedHatId = this.hatId;
    this.savedBodyId = this.bodyId;
    this.savedHeadId = this.headId;
    this.savedShieldId = this.shieldId;
    new StringBuffer("setWearing name=").append(this.name).append(" ").append(this.legsId).append("  ").append(this.weaponId)
        .append("  ").append(this.bodyId).append("  ").append(this.headId).append("  ").append(this.shieldId).append("  ")
        .append(this.hatId);
    // An overlay may override.
    refreshOverlay();
    // Appearance 2 leaves weaponType unchanged for legs ids it does not list.
    if (this.appearance == 4) {
      switch (this.legsId) {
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
    } else if (this.appearance == 2) {
      switch (this.legsId) {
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
    // Recompute height and strips.
    refreshBody();
  }

  /**
   * Resetting sheenSlices makes the blink strip measure itself again. The eye placement depends on
   * the hat id and Painter.scale; hatLayer -1 turns the eyes off.
   */
  public final void setHat(short hat) {
    this.hatId = hat;
    this.sheenSlices = 0;
    // The blink strip is loaded here, before drawPart first needs it.
    short sprite = getCapeSpriteId();
    this.weaponImg = null;
    if (sprite >= 0) {
      this.bodyImg = ImageCache.loadCached(sprite, ImageCache.cacheTypeA, (short) 23000);
    }
    // eye placement for faces that show eyes
    if (this.weaponId != 460 && (this.hatId == 0 || this.hatId == 487 || this.hatId == 488 || this.hatId == 489
        || this.hatId == 573 || this.hatId == 574 || this.hatId == 575 || this.hatId == 614 || this.hatId == 769
        || this.hatId == 770 || this.hatId == 768 || this.hatId == 731)) {
      if (Painter.scale <= 1) {
        if (this.hatId == 573) {
          this.bodyLayerX = 3; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        if (this.hatId == 574) {
          this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 1;
          return;
        }
        if (this.hatId == 575) {
          this.bodyLayerX = 1; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        // Hat ids 731 and 614 share one eye placement.
        if (this.hatId != 731 && this.hatId != 614) {
          if (this.hatId == 768) {
            this.bodyLayerX = 5; this.layerOffsetY = -2; this.hatLayer = 3;
            return;
          }
          if (this.hatId == 769) {
            this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 4;
            return;
          }
          if (this.hatId == 770) {
            this.bodyLayerX = 1; this.layerOffsetY = 0; this.hatLayer = 0;
            return;
          }
          this.bodyLayerX = 0; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        this.bodyLayerX = 2; this.layerOffsetY = -1; this.hatLayer = 2;
        return;
      }
      if (this.hatId == 573) {
        this.bodyLayerX = 2; this.layerOffsetY = 0; this.hatLayer = 0;
        return;
      }
      if (this.hatId == 574) {
        this.bodyLayerX = 0; this.layerOffsetY = 0; this.hatLayer = 1;
        return;
      }
      if (this.hatId == 575) {
        this.bodyLayerX = 0; this.layerOffsetY = -1; this.hatLayer = 0;
        return;
      }
      if (this.hatId != 731 && this.hatId != 614) {
        if (this.hatId == 768) {
          this.bodyLayerX = 4; this.layerOffsetY = -2; this.hatLayer = 3;
          return;
        }
        if (this.hatId == 769) {
          this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 4;
          return;
        }
        if (this.hatId == 770) {
          this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 0;
          return;
        }
        this.bodyLayerX = 0; this.layerOffsetY = 0; this.hatLayer = 0;
        return;
      }
      this.bodyLayerX = 0; this.layerOffsetY = -1; this.hatLayer = 2;
      return;
    }
    this.hatLayer = -1;
  }

  /**
   * hatFrame 0 makes the slot-5 strip measure itself again on its next draw.
   */
  public final void setShield(short shield)
  {
    this.hatFrame = 0;
    this.shieldId = shield;
    short sprite = getWeaponId();
    this.weaponImg = null;
    if (sprite >= 0) {
      this.weaponImg = ImageCache.loadCached(sprite, ImageCache.cacheTypeA, (short) 23000);
    }
  }

  /**
   * Body height and the tall-body lift apply only to kind 0. An active overlay look always uses
   * 52. Bodies 950, 963 and 972 change only the height and keep the previous hatOffsetY.
   */
  public final void refreshBody()
  {
    this.hatSprite = null;
    this.effectId = -1;
    this.effectCol = 0;
    this.handsImg = null;
    int longBody = 0;
    for (int i = 0; i < longBodyIds.length; i++) {
      if (this.bodyId == longBodyIds[i]) {
        longBody = 1;
      }
    }
    this.hideBody = false;
    for (int i = 0; i < shortBodyIds.length; i++) {
      if (this.hatId == shortBodyIds[i]) {
        this.hideBody = true;
      }
    }
    if (this.kind == 0) {
      this.flyingMode = false;
      // overrideActive is set by refreshOverlay before it calls this.
      if (!this.overrideActive) {
        if (this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972) {
          this.height = 72;
        } else if (longBody != 0) {
          this.hatOffsetY = -6;
          this.height = 62;
          if (this.bodyId == 748) {
            this.flyingMode = true;
          }
          short sprite;
          // Body 798 gets its hat sprite ready here, not on the first draw.
          if (this.bodyId == 798 && (sprite = getHatSpriteId()) >= 0) {
            this.hatSprite = new FrameSequence(sprite, this.hatAnimFrames);
          }
        } else {
          this.hatOffsetY = 0;
          this.height = 52;
        }
      } else {
        this.hatOffsetY = 0;
        this.height = 52;
      }
      // Bodies 810 and 813 enable the trail effect spawned in reset.
      if (this.bodyId == 810 || this.bodyId == 813) {
        this.effectId = 1;
      }
      short sprite;
      if ((sprite = getBodySpriteId()) != -1) {
        this.handsImg = ImageCache.loadCached(sprite, ImageCache.cacheTypeA, (short) 23000);
      }
    }
    new StringBuffer("body ").append(this.bodyId).append(" lechYHead = ").append(this.hatOffsetY).append(" hone = ")
        .append(this.height);
  }

  /**
   * Hat, body, head and legs only. It does not call refreshBody, so height and strips stay as they
   * were.
   */
  public final void setLook(short[] look)
  {
    setHat(look[0]);
    this.bodyId = look[1];
    this.headId = look[2];
    this.legsId = look[3];
  }

  /**
   * The first live looping overlay takes over the look: type becomes the hat, offsetX the body and
   * offsetY the head, with no shield.
   */
  public final void refreshOverlay() {
    for (int i = 0; i < this.overlays.size(); i++) {
      ParticleEffect effect;
      if ((effect = (ParticleEffect) this.overlays.get(i)).looping && !effect.expired) {
        setHat(effect.type);
        this.bodyId = effect.offsetX;
        this.headId = effect.offsetY;
        setShield((short) -1);
        this.overrideActive = true;
        refreshBody();
        return;
      }
    }
  }

  /**
   * A negative entry keeps the current part. look[1] == -2 removes both weapon and shield; look[6]
   * is the hat and look[7] the shield. The saved look and body height are not updated.
   */
  public final void updateAppearance(short[] look)
  {
    if (look[0] >= 0) {
      this.legsId = look[0];
    }
    if (look[1] == -2) {
      this.weaponId = -1;
    } else if (look[1] >= 0) {
      this.weaponId = look[1];
      if (this.weaponId == 0) {
        this.weaponId = -1;
      }
    }
    if (look[3] >= 0) {
      this.bodyId = look[3];
    }
    if (look[5] >= 0) {
      this.headId = look[5];
    }
    if (look[1] == -2) {
      setShield((short) -1);
    } else if (look[7] >= 0) {
      setShield(look[7]);
    }
    if (look[6] >= 0) {
      setHat(look[6]);
    }
  }

  public void onSelected()
  {
  }

  public void onLevel(int value)
  {
  }

  public void onEvent(byte event)
  {
  }

  /**
   * walk is used for ordinary steps and run for the mounted or locked cases.
   */
  public final void setSpeed(int walk, int run) {
    this.walkSpeed = walk;
    this.runSpeed = run;
  }

  public final void onAction(byte action) {
    if (action == 2) {
      // Within 100 px of a map edge, the creature jumps to the edge and keeps its old x as target.
      if (this.posX < 100) {
        this.targetX = this.posX;
        this.posX = 0;
        return;
      }
      if (this.posX > MainCanvas.friendPanel.pixelWidth - 100) {
        this.targetX = this.posX;
        this.posX = MainCanvas.friendPanel.pixelWidth;
        return;
      }
    } else if (action == 1) {
      // action 1 hides the creature for 6 ticks, counted down in tickAnimation.
      this.hidingNow = true;
      this.hitTimer = 6;
      if (WorldScreen.showAll) {
        WorldScreen.sendEvent((short) 32, 0, this.posX, this.posY, this.id, this.kind, (byte) this.facing, null);
        return;
      }
    } else if (action == 3) {
      int spawnPos = 0;
      int row = -1;
      for (int i = 0; i < TileMap.spawnTable.length; i++) {
        if (TileMap.spawnTable[i][0] == MainCanvas.friendPanel.currentTile) {
          spawnPos = TileMap.spawnTable[i][3];
          row = i;
          // action 3 finds the spawn row for the current tile; with no row nothing happens.
          // Followers push the spawn after the last follower, spaced 40 px, 20 past 6 followers
          // and 5 past 10, times the row's direction column.
          break;
        }
      }
      if (row == -1) {
        return;
      }
      if (WorldScreen.followers.size() > 0) {
        int spacing = 40;
        // Crowded groups pack closer so the spawn stays near the last follower.
        if (WorldScreen.followers.size() > 6) {
          spacing = 20;
        }
        if (WorldScreen.followers.size() > 10) {
          spacing = 5;
        }
        if (WorldScreen.followers.size() > 0) {
          ObjectList followers = WorldScreen.followers;
          // The last follower sets the spawn base.
          Creature4 last = (PlayerSprite) followers.get(followers.size() - 1);
          if (row != -1) {
            spawnPos = last.posX + TileMap.spawnTable[row][5] * spacing;
          }
        }
      }
      // Column 2 of the spawn row is the event and column 4 the y.
      onTimedEvent((byte) TileMap.spawnTable[row][2], spawnPos, TileMap.spawnTable[row][4]);
      return;
    }
  }

  /**
   * Main animation tick. It counts idle ticks for the aura, emits walking trails every third
   * frame, and clears hiding after hitTimer runs out.
   */
  public final void tickAnimation()
  {
    this.frameIndex++;
    if (this.state != 0) {
      // Moving resets the idle count.
      this.idleCount = 0;
    } else if (this.idleCount < 100) {
      // Capped at 100.
      this.idleCount++;
    }
    switch (this.state) {
    case 0:
      idleFrame();
      break;
    case 1:
      {
        int[] frames = this.walkFrames;
        // A mounted creature uses the idle poses while walking.
        if (isMounted() && this.mount != null) {
          frames = this.idleFrameList;
        } else if (MainCanvas.frameCounter % 3 == 0) {
          // Walkability 0 marks the tiles where interactable creatures leave trails.
          if (MainCanvas.friendPanel.getWalkability(this.posX, this.posY) == 0 && this.interactable) {
            WorldScreen.emitTrail(this.posX, this.posY, this.facing, this.dropCounter++);
          }
          // Stage 5 leaves a second trail 4 px lower on every walking step.
          if (this.stage == 5) {
            int trailX = this.posX;
            int trailY = this.posY + 4;
            int trailFacing = this.facing;
            this.dropCounter++;
            WorldScreen.emitTrail(trailX, trailY, trailFacing);
          }
          // dropCounter wraps after 100 and is passed to emitTrail on a walkable tile.
          if (this.dropCounter > 100) {
            this.dropCounter = 0;
          }
        }
        if (this.frameIndex > frames.length - 1) {
          this.frameIndex = 0;
        }
        // holdFrame keeps the walking state even when standing still.
        if (this.velX == 0 && this.velY == 0 && this.path == null && !this.holdFrame) {
          this.state = 0;
          this.frameIndex = 0;
        }
        this.frame = frames[this.frameIndex];
        break;
      }
    // Path.
    case 2:
      tickPath();
      break;
    // One-shot.
    case 3:
      resetState();
      break;
    case 4:
      // Dying holds pose 38 and returns before the facing and hiding updates.
      this.frame = 38;
      tickKnockback();
      return;
    // Pose 60.
    case 5:
      this.frame = 60;
      break;
    default:
      break;
    }
    updateFacing();
    // Not on a path.
    if (this.state != 2) {
      tickKnockback();
      // hasBody and hasHat reset every non-path tick, so clearing one hides the part for a single
      // tick.
      if (!this.hasBody) {
        this.hasBody = true;
      }
      if (!this.hasHat) {
        this.hasHat = true;
      }
      // While hidingNow is set, hitTimer counts down and the creature reappears when it runs out.
      if (this.hidingNow) {
        if (this.hitTimer > 0) {
          this.hitTimer--;
          return;
        }
        this.hidingNow = false;
      }
    }
  }

  /**
   * frameIndex wraps when it passes the end of the idle list, so the idle list must not be empty.
   */
  public void idleFrame()
  {
    if (this.frameIndex > this.idleFrameList.length - 1) {
      this.frameIndex = 0;
    }
    this.frame = this.idleFrameList[this.frameIndex];
  }

  /**
   * The mounted walking row is swapped for the idle row only when loop is false. States 2 and 3
   * are one-shot: when their row wraps they return to idle and stop.
   */
  public final void advanceFrame(boolean loop) {
    this.frameIndex++;
    if (this.frameTable == null) {
      return;
    }
    // Current row.
    int current = this.state;
    if (isMounted() && this.mount != null && this.state == 1) {
      current = 0;
    }
    // Wrap flag.
    int wrapped = 0;
    if (loop) {
      // idleOnly creatures wrap their idle cycle on idleFrames, not frameTable.
      if (this.idleOnly && this.state == 0) {
        if (this.frameIndex > this.idleFrames.length - 1) {
          wrapped = 1;
        }
      } else if (this.frameIndex > this.frameTable[this.state].length - 1) {
        wrapped = 1;
      }
    } else if (this.frameIndex > this.frameTable[current].length - 1) {
      wrapped = 1;
    }
    if (wrapped != 0) {
      this.frameIndex = 0;
      // Only states 2 and 3 end when their row wraps; other states loop.
      if (this.state == 3 || this.state == 2) {
        this.state = 0;
        this.velX = 0;
        this.velY = 0;
      }
    }
    // Standing still while walking drops the creature to idle at once.
    if (this.state == 1 && this.velX == 0 && this.velY == 0) {
      this.state = 0;
      this.frameIndex = 0;
    }
    // stunTimer counts down once per advanceFrame.
    if (this.stunTimer > 0) {
      this.stunTimer--;
    }
  }

  /**
   * Path frames come from walkPath; -1 marks its end.
   */
  public void tickPath()
  {
    if (this.walkPath != null) {
      this.waitTicks++;
      int next;
      // A scripted path ends when it has no more frames or after 200 ticks. For the player,
      // recentIndex then cycles 0, 1, 2.
      if ((next = this.walkPath.nextFrame()) == -1 || this.waitTicks >= 200) {
        if (WorldScreen.player != null && this == WorldScreen.player) {
          this.recentIndex++;
          if (this.recentIndex >= 3) {
            this.recentIndex = 0;
          }
        }
        // Path done.
        this.walkPath = null;
        this.state = 0;
        stopMoving();
        this.waitTicks = 0;
        return;
      }
      this.frame = next;
    }
  }

  /**
   * Moving up or right turns the creature toward targetX. Moving left or right then forces facing
   * 0 or 2. Moving down keeps the current facing.
   */
  public final void updateFacing() {
    if (this.moveDir == 1 || this.moveDir == 2) {
      if (this.targetX > this.posX) {
        this.facing = 2;
      } else if (this.targetX < this.posX) {
        this.facing = 0;
      }
    }
    if (this.moveDir == 0 && this.facing == 2) {
      this.facing = 0;
      return;
    }
    if (this.moveDir == 2 && this.facing == 0) {
      this.facing = 2;
    }
  }

  public void resetState() {
    this.state = 0;
  }

  /**
   * Priority is 3 over 1 over 2 over 0, from entries targeting this creature by mode 2, 0 and 1.
   * Entries that only link here give 2, and only while nothing else was found.
   */
  public final void updateFriendStatus()
  {
    // Start from nothing.
    this.friendStatus = 0;
    for (int i = 0; i < Hero.ghosts.size(); i++) {
      NpcEntry entry;
      if ((entry = (NpcEntry) Hero.ghosts.get(i)).targetId == this.id) {
        if (this.friendStatus == 0) {
          if (entry.mode == 0) {
            this.friendStatus = 1;
          }
          if (entry.mode == 1) {
            this.friendStatus = 2;
          }
          if (entry.mode == 2) {
            this.friendStatus = 3;
          }
        } else if (this.friendStatus == 1) {
          if (entry.mode == 2) {
            this.friendStatus = 3;
          }
        } else if (this.friendStatus == 2) {
          if (entry.mode == 0) {
            this.friendStatus = 1;
          }
          if (entry.mode == 2) {
            this.friendStatus = 3;
          }
        }
      } else if (entry.linkedId == this.id && this.friendStatus == 0) {
        this.friendStatus = 2;
      }
      // Status 3 is final, so the search stops.
      if (this.friendStatus == 3) {
        return;
      }
    }
  }

  /**
   * The eyes close on ticks 2..5 of an 8-tick blink, then stay open for randomInRange(50, 100)
   * ticks, or (20, 70) for appearance 4. A dead player keeps them closed.
   */
  public final void updateBlink() {
    if (this == WorldScreen.player && Hero.dead) {
      this.blinkPhase = 1;
      return;
    }
    // Blinking.
    if (this.blinkPhase < 2) {
      this.blinkTimer++;
      if (this.blinkTimer > 1 && this.blinkTimer < 6) {
        this.blinkPhase = 1;
      } else {
        this.blinkPhase = 0;
      }
      if (this.blinkTimer >= 8) {
        this.blinkTimer = 0;
        this.blinkPhase = 2;
        if (this.appearance != 4) {
          // After a blink, the eyes stay open for this delay.
          this.blinkDelay = MathUtils.randomInRange(50, 100);
          return;
        }
        // Appearance 4 blinks more often.
        this.blinkDelay = MathUtils.randomInRange(20, 70);
        return;
      }
    } else {
      this.blinkTimer++;
      if (this.blinkTimer >= this.blinkDelay) {
        this.blinkTimer = 0;
        this.blinkPhase = 0;
      }
    }
  }

  /**
   * Only one overlay per id is kept; a new one replaces any earlier copy.
   */
  public void addOverlay(ParticleEffect effect) {
    for (int i = 0; i < this.overlays.size(); i++) {
      if (((ParticleEffect) this.overlays.get(i)).id == effect.id) {
        this.overlays.removeAt(i);
        i--;
      }
    }
    // attach runs before add.
    effect.attach(this);
    this.overlays.add(effect);
  }

  /**
   * This overwrites the static spawnOffsets shared by every instance. Creature3.frameTable7[0]
   * must have at most 3 rows of at most 2 values.
   */
  public final void randomizeSpawn() {
    this.pathDest = new short[] { 21, 34, 38 };
    spawnOffsets = new int[3][];
    // Random start delay.
    this.wanderTimer = MathUtils.randomBelow(70);
    for (int i = 0; i < Creature3.frameTable7[0].length; i++) {
      spawnOffsets[i] = new int[2];
      for (int j = 0; j < Creature3.frameTable7[0][i].length; j++) {
        spawnOffsets[i][j] = Creature3.frameTable7[0][i][j] + MathUtils.randomSigned(2);
      }
    }
  }

  public int getKind()
  {
    return 1;
  }

  /**
   * An existing buff of the same type is kept if it has more time left than duration; otherwise it
   * is replaced. Type 15 buffs are re-spread after each add.
   */
  public final void addStatus(short type, short duration)
  {
    int i = 0;
    while (i < this.statuses.size()) {
      Buff buff;
      if ((buff = (Buff) this.statuses.get(i)).frameDelay != type) {
        i++;
        continue;
      }
      // The existing buff wins when it has more time left.
      if (buff.remainingTime() > duration) {
        return;
      }
      this.statuses.remove(buff);
      break;
    }
    // New buff.
    PathSteerer added = new Buff(this, type, duration);
    this.statuses.add(added);
    // Type-15 buffs share a row, so they are spread whenever one is added.
    if (added.frameDelay == 15) {
      updateSpecialStatus();
    }
  }

  public final void stepTowardTarget() {
    // The target goes back home only on the tick idleTimer reaches 0.
    if (this.idleTimer == 0) {
      this.targetX = this.homeX;
      this.targetY = this.homeY;
    }
    // Already there.
    if (this.posX == this.targetX && this.posY == this.targetY) {
      return;
    }
    // Within walkSpeed on both axes the creature stops in place. Path, one-shot and death states
    // keep their state.
    if (MathUtils.abs(this.posX - this.targetX) <= this.walkSpeed && MathUtils.abs(this.posY - this.targetY) <= this.walkSpeed) {
      if (this.state != 2 && this.state != 3 && this.state != 4) {
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.velX = 0;
        this.velY = 0;
        this.state = 0;
      }
      return;
    }
    chooseMove();
  }

  public void onDeath()
  {
  }

  public void onTimedEvent(byte event, int x, int y)
  {
  }

  /**
   * Select states 2 and 3 cannot be selected.
   */
  public final boolean isSelectable()
  {
    // States 2 and 3 block selection.
    if (this.selectState != 2 && this.selectState != 3) {
      return true;
    }
    return false;
  }

  public int getSubtype()
  {
    return -1;
  }

  /**
   * The width is rounded up to even, with 8 px padding and a minimum of 74. For example, a 51 px
   * name gives 59 → 60 → 66 → 74, and an 80 px name gives 88 → 94.
   */
  public final void computeLabelWidth() {
    this.textWidth = Fonts.measureFont.stringWidth(this.name) + 8;
    // Adding the remainder mod 2 rounds an odd width up by one.
    this.textWidth += this.textWidth % 2;
    this.labelWidth = this.textWidth + 6;
    if (this.labelWidth < 74) {
      this.labelWidth = 74;
    }
  }

  /**
   * True on map type 4, while move-locked, in the lobby, or while the map is not yet loaded on
   * types 5, 8 and 12.
   */
  private boolean isMounted() {
    // The conditions for isMounted.
    if (TileMap.mapType != 4 && this.moveLocked == 0 && MainCanvas.mainScreen != MainCanvas.lobbyScreen
        && (TileMap.loaded || TileMap.mapType != 5 && TileMap.mapType != 8 && TileMap.mapType != 12)) {
      return false;
    }
    return true;
  }

  /**
   * Builds a local command with the current hp and routes it through onPacket; nothing is sent to
   * the server here.
   */
  public void sendEffect(byte effect, short type, short value) {
    // One message.
    ObjectList values = new ObjectList();
    Message_fx message;
    (message = new Message_fx(this.id, this.kind)).setValues(0, this.hp, 0);
    values.add(message);
    Command2 command;
    (command = new Command2((short) -1, type)).setParams(effect, type, value);
    onPacket(command, values);
  }

  /**
   * Matches only kind-10 creatures on serverId, in insertion order, removed or not.
   */
  public static Creature4 findByUid(short uid) {
    for (int i = 0; i < WorldScreen.entities.size(); i++) {
      Creature4 creature;
      if ((creature = (Creature4) WorldScreen.entities.get(i)).kind == 10 && creature.serverId == uid) {
        return creature;
      }
    }
    return null;
  }

  public final void loadSpawnPoint() {
    SpawnPoint point;
    // A pending task gives the spawn point.
    if ((point = WorldScreen.findPendingTask(this.id, this.kind)) != null) {
      // point.y and point.range give the spawn x and y. checkSpawnDrift uses them once and then
      // clears them to -1.
      this.spawnX = point.y;
      this.spawnY = point.range;
    }
  }

  public final void checkSpawnDrift() {
    // Any spawn coordinate of -1 means nothing is pending.
    if (this.spawnX >= 0 && this.spawnY >= 0) {
      // A creature more than 48 px from its spawn is snapped there, target included, and event 56
      // is sent.
      if (distance(this.posX, this.posY, this.spawnX, this.spawnY) > 48) {
        WorldScreen.sendEvent((short) 56, 0, this.posX, this.posY, this.id, this.kind, (byte) this.moveDir, this);
        this.targetX = this.spawnX;
        this.targetY = this.spawnY;
        this.posX = this.spawnX;
        this.posY = this.spawnY;
      }
      // The point is used once and then cleared.
      this.spawnX = -1;
      this.spawnY = -1;
    }
  }

  public void onDamage(short source, short amount, byte type)
  {
  }

  public void onHeartbeat()
  {
  }

  public void onTick()
  {
  }

  public void onUpdate()
  {
  }

  public void onNotify(ItemDefinition item)
  {
  }

  public final void setWearOverride(short sprite)
  {
    // Only -1 and ids from 300 up are accepted. Any other value keeps the old override, but the
    // strip is still re-measured and reloaded.
    if (sprite == -1 || sprite >= 300) {
      this.wearOverride = sprite;
    }
    // Resetting effectCol makes the body strip measure itself again.
    this.effectCol = 0;
    short resolved;
    // Reload the body strip.
    if ((resolved = getBodySpriteId()) != -1) {
      this.handsImg = ImageCache.loadCached(resolved, ImageCache.cacheTypeA, (short) 23000);
    }
  }

  public final void setSecondaryOverride(short sprite) {
    if (sprite == -1 || sprite >= 300) {
      this.secondaryOverride = sprite;
    }
    // Resetting effectRow makes the shield strip measure itself again.
    this.effectRow = 0;
    short resolved;
    // Reload the shield strip.
    if ((resolved = this.secondaryOverride) != -1) {
      this.shieldImg = ImageCache.loadCached(resolved, ImageCache.cacheTypeA, (short) 23000);
    }
  }

  public final void setCapeOverride(short sprite) {
    if (sprite == -1 || sprite >= 300) {
      this.capeOverride = sprite;
    }
    // Resetting hatSlices makes the cape strip measure itself again.
    this.hatSlices = 0;
    short resolved;
    // Reload the cape strip.
    if ((resolved = this.capeOverride) != -1) {
      this.capeImg = ImageCache.loadCached(resolved, ImageCache.cacheTypeA, (short) 23000);
    }
  }

  /**
   * Takes any id, with no range check, and reloads the strip getWeaponId now resolves.
   */
  public final void setWeaponOverride(short sprite) {
    this.weaponOverride = sprite;
    // Resolve through the shield mapping.
    short resolved = getWeaponId();
    this.weaponImg = null;
    if (resolved >= 0) {
      this.weaponImg = ImageCache.loadCached(resolved, ImageCache.cacheTypeA, (short) 23000);
    }
  }

  public boolean canDrag()
  {
    return false;
  }

  private void updateSpecialStatus() {
    // Nothing to spread.
    if (this.statuses.size() == 0) {
      return;
    }
    ObjectList special = new ObjectList();
    for (int i = 0; i < this.statuses.size(); i++) {
      Buff buff;
      // Type 15.
      if ((buff = (Buff) this.statuses.get(i)).frameDelay == 15) {
        special.add(buff);
      }
    }
    // Two or more type-15 buffs put the first two statuses at -7 and +7. A single one is centred.
    if (special.size() >= 2) {
      ((Buff) this.statuses.get(0)).setOffset(-7);
      ((Buff) this.statuses.get(1)).setOffset(7);
      return;
    }
    if (special.size() > 0) {
      ((Buff) this.statuses.get(0)).setOffset(0);
    }
  }

  /**
   * Releases the static tables and images. initStaticTables must run again before any creature is
   * drawn, since drawPart reads frameMeta.
   */
  public static void clears()
  {
    // All statics are released.
    names = null;
    count = 0;
    sheetMain = null;
    shadowSmall = null;
    shadowLarge = null;
    spawnOffsets = null;
    frameMeta = null;
    stageOffsets = null;
    petSprites = null;
    hatIds = null;
    blinkIds = null;
    noHatIds = null;
    partOrder = null;
    longBodyIds = null;
    shortBodyIds = null;
  }
}
