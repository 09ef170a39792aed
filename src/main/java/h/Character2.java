/*
 * Holds one on-screen character's state and drives it every frame: position and steering,
 * animation frames, equipment ids, bubbles, buffs, effects, and the layered drawing of its body
 * and labels. tick moves the character by its velocity and runs timers, health sliding, effects,
 * buffs and attached agents; updateAnim, navigateTo or advanceFrame then choose the pose in frame.
 * paintCharacter draws the shadow or mount, back layers, the body through drawCharacter and
 * drawBody, and then front layers. Equipment changes go through setWearing, applyDelta, setHat,
 * setMainHand and refreshBody, which also drop cached overlay sprites so that drawBody reloads and
 * re-measures them. The static tables are built by initTables in the class initializer, and
 * clears() nulls them, so initTables has to run again before any drawing.
 */
package h;

public class Character2 extends Draw {
    public String             dialogTitle             = "";
    public String             name                    = "";
    /**
     * Pending speech text: showDebuff turns it into a bubble on the next tick and then sets it
     * back to null.
     */
    public String             chatMessage             = null;
    public String             clanName                = "";
    public String             actionLabel             = "";
    public static String[]    sharedStrings;
    public static int         actorCount;
    public short              characterId;
    public short              groupId;
    public short              monsterId;
    public short              spawnId;
    /**
     * Rows are indexed by state in advanceFrame; only the row lengths are read, to decide when the
     * animation counter wraps.
     */
    public int[][]            frameTable;
    /**
     * When useFrameOffsets is set, its length replaces the frameTable row length as the idle cycle
     * in advanceFrame.
     */
    public int[]              frameOffsets;
    public short[]            outfitIds;
    public int[]              slotIndices;
    public Creature[]         childCreatures;
    public byte               shapeType;
    /**
     * Equipment ids use -1 for none; getPartSlot and the overlay lookups only act on ids of 0 or
     * more. weaponId is written through setHat and is drawn as part 0 in drawBody.
     */
    public short              weaponId                = -1;
    public short              bodyId                  = -1;
    public short              headId                  = -1;
    public short              hatId                   = -1;
    public short              mainHandId              = -1;
    public short              offHandId               = -1;
    public short              cloakId                 = -1;
    /**
     * Snapshot taken by setWearing and restored by resetWearing once a temporary outfit from an
     * effect ends.
     */
    private short             prevWeaponId            = -1;
    private short             prevBodyId              = -1;
    private short             prevHeadId              = -1;
    private short             prevMainHandId          = -1;
    public int                posX;
    public int                posY;
    private int               homeX;
    private int               homeY;
    /**
     * Subtracted from posX wherever the character is painted, so the drawn position can differ
     * from the logical one.
     */
    public int                drawOffsetX;
    /**
     * Height above the ground: the body is drawn at posY - lift, and updateLift pulls it back to 0
     * with a simple gravity.
     */
    public int                lift;
    public int                pad173;
    public int                pad174;
    /**
     * Bob of a ridden mount, kept around 0 to -50 by updateMountBob; it is divided by 10 before it
     * moves the body or the mount, so -30 draws the body 3 pixels lower.
     */
    public int                bounceOffset;
    public int                bounceSpeed;
    public int                velX;
    public int                velY;
    public int                halfWidth;
    public int                height;
    public int                walkSpeed;
    public int                runSpeed;
    public int                pad183;
    public int                pad184;
    public int                frame;
    /**
     * A value other than -1 replaces the pose for two drawBody calls and is then reset to -1.
     */
    public int                overrideFrame           = -1;
    /**
     * Destination that stopMoving, updateIdleTarget and followPath steer towards, one axis at a
     * time.
     */
    public int                targetX;
    public int                targetY;
    public int                pad189;
    public int                pad190;
    /**
     * Wander direction used by navigateTo: negative puts new targets to the right and ends the
     * character once it passes the right screen edge, positive the reverse.
     */
    public int                dirSign;
    public int                pad192;
    public int                pad193;
    public int                pad194;
    public int                pad195;
    public int                pad196;
    /**
     * Horizontal push applied by applyKnockback, halved on every call until it reaches 0.
     */
    public int                knockX;
    public int                pad198;
    public int                pad199;
    /**
     * Width of the nameplate panel; updateNameWidth never lets it fall below 74.
     */
    private int               bubbleWidth             = 60;
    public int                nameWidth;
    /**
     * Decremented by tick while it is 0 or more, so it rests at -1; followPath sends the character
     * back to its spawn point on the tick it reads 0.
     */
    public int                pathTimer               = 0;
    private int               wanderTimer;
    public int                displayValue;
    public int                pad205                  = 0;
    public int                skillTimer;
    public int                rankText;
    public int                rankValue;
    public int                stance                  = 0;
    private int               phaseTimer;
    public int                energyCap               = 50;
    public int                fromX;
    public int                fromY;
    public int                spinAngle;
    public int                spinSpeed;
    public int                spinDrift;
    public int                healthCurrent;
    public int                healthDisplay;
    public int                prevHealth;
    public int                healthSync;
    public int                newHealth;
    public int                level;
    public int                pad223;
    public int                pad224;
    public int                pad225;
    public int                pad226;
    public int                expValue;
    public int                pad228;
    /**
     * -1 means no mood icon; drawLabel shows drawGuildIcon only for values 0 to 99.
     */
    public int                mood                    = -1;
    /**
     * Behaviour state. In the code here 0 is idle, 1 walking, 2 following a Controller route, 3
     * returns to idle through setIdle, 4 is the knocked-out spin started by onKilled, and 5 holds
     * pose 60.
     */
    public int                state;
    /**
     * Set by the steering methods: 0 when moving left, 2 right, 1 up and 3 down.
     */
    public int                moveDirection;
    /**
     * Either 0 or 2; 2 mirrors every sprite drawn for the character (transform 2) and flips the
     * horizontal offsets.
     */
    public int                facing;
    public int                pad233;
    private int               tapCount                = 0;
    public int                pad235;
    public int                pad236                  = 0;
    public int                idleOffset;
    public int                stunTimer;
    public int                invulnTimer;
    public int                comboTimer;
    /**
     * Counts up to 100 while the state is idle and resets on any other state; drawCharacter uses
     * it to fade in the attachment sprites.
     */
    private int               standTicks              = 0;
    public int                pad242;
    public int                animTick;
    /**
     * Extra height, in pixels above the head, at which tick keeps the speech bubble.
     */
    public int                hoverHeight             = 30;
    /**
     * Counted down by tick: at 1 the character snaps to its target, and at 0 the dead flag is
     * cleared.
     */
    private int               returnTimer             = 0;
    /**
     * A safety period in seconds, measured from safeStart; expireSafety clears it and
     * drawStatusIcons shows an icon while it is above 0.
     */
    public int                safeSeconds;
    public long               safeStart               = 0L;
    public long               lastSeen                = 0L;
    public int                respawnTime             = 60;
    /**
     * Countdown in seconds; tick removes one second each time the clock has moved 1000 ms past
     * lastTickMs, and -1 stops it.
     */
    public int                debuffTimer             = -1;
    public byte               rageLevel               = 0;
    public Level              pendingLevel;
    public Character2         owner;
    public Profile            profile;
    public static ScaledImage sharedSprite;
    private static ScaledImage shadowSmall;
    private static ScaledImage shadowLarge;
    public ObjectTable        objectTable             = new ObjectTable();
    public Bubble2            bubble;
    public ChaseBehavior      chaseBehavior           = null;
    public Controller         controller;
    private byte              effectTimer;
    public byte               highlightStyle;
    /**
     * Number of dots drawDots shows under the name.
     */
    public byte               auraCount               = 0;
    public byte               animSlot                = -1;
    public byte               bodyOffsetY             = 0;
    public byte               stateBadge;
    public byte               classId;
    public byte               type;
    public byte               pad270;
    public byte               baseStyle;
    /**
     * -1 hides the badge; drawStatusIcons treats values above 10 as the large animated icon set
     * and 11 to 13 also change the label and the nameplate.
     */
    public byte               rankBadge               = -1;
    public byte               guildBadge              = -1;
    public byte               rankIconState;
    public byte               pad275;
    public byte               placeState;
    public byte               pad277                  = 0;
    public byte               pad278                  = 0;
    public byte               hidden;
    public byte               pad280;
    public byte               pad281;
    public byte               weaponMode              = 0;
    public byte               useCustom;
    public byte               pad284;
    public byte               displayStyle            = 0;
    public byte               pad286                  = 0;
    public byte               weaponKind              = 0;
    public byte               mountType               = 0;
    public byte               buffKind                = 0;
    private byte              shadowOffsetX;
    private byte              shadowOffsetY;
    private byte              shadowFrame;
    /**
     * Selects the attachment sprites drawn behind and in front of the body; 0 means none, 1 to 4 a
     * single pair, and 5 three stacked sprites behind plus one in front.
     */
    public byte               attachmentSlot          = 0;
    /**
     * -1 hides the badge, 0 animates over three rows, and 1 to 3 pick a fixed row; drawBadges
     * stacks the right badge above the left one.
     */
    public byte               badgeLeft               = -1;
    public byte               badgeRight              = -1;
    /**
     * Set to 1 by refreshBody for body ids 810 and 813, which makes tick spawn trail effects into
     * steerers.
     */
    public byte               specialMode             = -1;
    public long               stateTime;
    public long               deathTicks;
    /**
     * Chooses which axis stopMoving closes first; dodgeStep toggles it on each accepted tap.
     */
    private boolean           moveHorizFirst;
    /**
     * While true, paintCharacter skips the shadow and the body; updateAnim clears it after
     * invulnTimer runs out, and tick clears it when returnTimer ends.
     */
    public boolean            dead;
    public boolean            ready                   = true;
    public boolean            pad302                  = false;
    /**
     * Gates drawing of the head part (part 1); updateAnim sets it back to true on every call
     * outside a route.
     */
    public boolean            canUseSecond            = true;
    public boolean            useFrameOffsets         = false;
    public boolean            pad305                  = false;
    /**
     * Guards onKilled so that the spin setup runs only once until resetState clears it.
     */
    public boolean            knockedOut              = false;
    private boolean           stealthFlag             = false;
    public boolean            deathEnded              = false;
    public boolean            finished                = false;
    public boolean            leavesTracks            = false;
    public boolean            pad311                  = false;
    public boolean            pad312;
    public boolean            holdWalk;
    /**
     * While non-null, the walk state is kept even if the velocity is zero.
     */
    public short[]            pendingPath;
    public short[]            specialFrames;
    public ItemList           overlays                = new ItemList((byte) 0);
    public ItemList           effects                 = new ItemList((byte) 0);
    public ItemList           buffs                   = new ItemList((byte) 0);
    public ItemList           pendingSpells           = new ItemList((byte) 0);
    /**
     * Agents created for specialMode trails; tick advances them and removes the ones flagged
     * removed, and drawSteerers draws them on layer -1 or 0.
     */
    private ItemList          steerers                = new ItemList((byte) 0);
    public byte               pad321                  = 0;
    public int                pad322                  = 0;
    public int                pad323                  = 0;
    public long               pad324                  = 0L;
    public int                pad325                  = 0;
    public int                pad326                  = 0;
    /**
     * Per-class jitter pairs, seeded by initTables and rebuilt with random offsets by
     * randomizeJitter.
     */
    public static int[][]     jitterOffsets;
    public Entity             entity;
    public Player             player;
    public Character          mount;
    /**
     * EffectPlayer instances played on the character; tick removes ended ones, and any entry on
     * layer 2 hides the body in drawCharacter.
     */
    public ItemList           animations              = new ItemList();
    /**
     * Frame timing for the animated entity icon in drawBadgeIcon: the counter value at the last
     * frame switch and the current frame.
     */
    private int               lastSwitchTick          = 0;
    private int               animIndex               = 0;
    /**
     * Facing passed to the mount, frozen while the state is 2 or 4 so the mount does not turn
     * during a route or a spin.
     */
    private int               prevFacing              = 0;
    public int                idleTicks               = 0;
    public long               lastTickMs;
    private int               specialTimer            = 0;
    private int               fallVel;
    /**
     * Part placement per pose: indexed [pose][layer], each entry is {slot index into the part's
     * SlotCache, x offset, y offset}. There are 62 poses (0-61) and 7 layers.
     */
    private static int[][][]  frameLayout;
    public int[]              idleFrames;
    public int[]              walkFrames;
    public int[]              hitFrames;
    /**
     * Extra hat shift per class: row classId - 2, with the x offset at index pose*2 and the y
     * offset at pose*2 + 1.
     */
    private static byte[][]   offsetTable;
    /**
     * Lazily created attachment sprites: indices 0-4 are the back sprites (attachmentSlot - 1,
     * with slot 5 using 2-4) and indices 5-9 the front ones (4 + attachmentSlot).
     */
    private static SpriteFrames[] partSprites;
    /**
     * Frame counts of the overlay strips, where 0 means not measured yet. The first drawBody pass
     * that finds a loaded strip measures it, and later passes animate it.
     */
    public int                cycleLenA;
    private int               tickA;
    private int               cycleLenB;
    private int               indexA;
    private int               tickB;
    public int                cycleLenD;
    private int               tickC;
    private int               indexC;
    private int               phaseD;
    private int               cycleLenC;
    private int               cycleLenE;
    private SpriteFrames      bodySprite2;
    private Sprite            weaponImage;
    private Sprite            bodySprite;
    private Sprite            shieldImage;
    private Sprite            subImage;
    private Sprite            extraImage;
    /**
     * Frame sequences for the shield and cloak overlays; when a row ends, drawBody picks a new row
     * at random.
     */
    private int[][]           cycleTable;
    private int               spriteOffsetX;
    private int               spriteOffsetY;
    private int               spriteFrameCount;
    private int               spriteGroup;
    private int               spriteFrame;
    /**
     * Body ids that get the aura sprite 384 drawn on top of the body.
     */
    public static short[]     spriteIds;
    private short             defaultWeaponId;
    private short             defaultShieldId;
    private short             defaultHeadId;
    private short             defaultCloakId;
    /**
     * weaponId values that get the blinking phase overlay 303 on part 0.
     */
    public static short[]     spriteIdsB;
    /**
     * Parts in painting order, so later parts cover earlier ones; the flipped order is used when
     * facing 2.
     */
    private int[]             drawOrder;
    private int[]             drawOrderFlipped;
    /**
     * cloakId values for which hasNoSpecial returns false, which changes whether the hat and the
     * cloak are drawn.
     */
    public static short[]     hideBodyIds;
    /**
     * Layer used by drawWeaponAtlas for its first, second and third id: 0, 5 and 4, the same
     * layers drawBody uses for weaponId, mainHandId and offHandId.
     */
    private static int[]      slotIndexTable;
    /**
     * Body ids that refreshBody treats as tall: the body is raised 6 pixels and height becomes 62.
     */
    public static short[]     ignoredIds;
    /**
     * weaponId values for which layer 0 ignores bodyOffsetY.
     */
    public static short[]     hideSpecialIds;
    /**
     * Set by refreshBody from hideSpecialIds; when true, the body raise is not applied to layer 0.
     */
    private boolean           hideBodyId;
    /**
     * True while an outfit taken from a flagged effect is worn; it turns off the shield overlay
     * and the tall-body adjustment.
     */
    private boolean           effectId;
    private int               routeCount;
    private int               routeTicks;
    /**
     * Blink cycle: blinkState 0 open and 1 closed during an eight-tick blink, 2 waiting blinkDelay
     * ticks for the next one.
     */
    private int               blinkDelay;
    private int               blinkState;
    private int               blinkTicks;
    public byte               skinFlag;
    public byte               lockFlag;
    /**
     * Step and delay counter for sliding healthDisplay down to healthCurrent in tick.
     */
    private int               hpDelayStep;
    private int               hpDelayTick;
    /**
     * Home spot that followPath returns to when pathTimer reaches 0; resetPath sets it to the
     * current position.
     */
    public int                spawnPosY;
    public int                spawnPosX;

    static {
        // Class setup: the registration call runs first, then cinitclone builds the static tables.
        Static.regClass(139);
        cinitclone();
    }

    /**
     * Rebuilds every static table that clears() nulls, apart from sharedStrings, sharedSprite and
     * the two shadow images; drawShadow loads the shadow images on first use.
     */
    public static void initTables() {
        actorCount = 0;
        // Starting jitter pairs, replaced with randomized values by randomizeJitter.
        jitterOffsets = new int[][]{
            {5, 10}, {18, 9}, {24, 12}
        };
        // Example: pose 0, layer 0 is {0, -5, -42}, so the part's slot 0 image is drawn at x - 5 +
        // slot offsetX and y - 42 + slot offsetY. When flipped, the x terms are subtracted
        // instead.
        frameLayout = new int[][][]{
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
            {{1, -8, -42}, {0, -11, -18}, {5, -16, -31}, {6, -23, -49}, {0, -12, -44}, {0, -11, -44}, {0, -29, -57}}
        };
        // Four rows for classIds 2 to 5, each with 124 values: an (x, y) pair for each of the 62
        // poses, read at pose << 1 and (pose << 1) + 1.
        byte[][] offsets = new byte[4][];
        offsets[0] = new byte[]{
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
            0, -5, 0, -5
        };
        offsets[1] = new byte[]{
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
            -2, -4, -5, -5
        };
        offsets[2] = new byte[]{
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
            0, 9, 0, 6
        };
        offsets[3] = new byte[]{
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
            -4, -4, -4, -6
        };
        offsetTable = offsets;
        partSprites = new SpriteFrames[10];
        byte[][] emptyRows = {new byte[0], new byte[0], new byte[0]};
        spriteIds = new short[]{798, 799, 801, 802};
        spriteIdsB = new short[]{815};
        hideBodyIds = new short[]{803, 804, 805, 806};
        // Maps the three ids given to drawWeaponAtlas onto the layers drawBody uses for weaponId,
        // mainHandId and offHandId.
        slotIndexTable = new int[]{0, 5, 4};
        ignoredIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        hideSpecialIds = new short[]{893, 889};
        new ObjectTable();
    }

    public static void cinitclone() {
        Loader.addValue(20);
        initTables();
    }

    /**
     * Sets up the per-instance animation tables and clears every sprite cache, so each overlay is
     * loaded and measured lazily on first draw.
     */
    public Character2() {
        // Idle cycle of 13 ticks: pose 0 for four ticks, pose 1 for five, then pose 0 for four.
        idleFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
        // Walk cycle of 18 ticks, showing each of poses 2 to 7 for three ticks.
        walkFrames = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        hitFrames = new int[]{8, 8, 10, 10, 10, 10};
        int[][] frameSets = {
            {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0,
                7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0},
            {0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 29, 29, 29, 1, 1, 1, 1,
                0, 0, 0, 0, 1, 1, 1, 1},
            {0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41}
        };
        cycleLenA = 0;
        tickA = 0;
        cycleLenB = 0;
        indexA = 0;
        tickB = 0;
        cycleLenD = 0;
        tickC = 0;
        indexC = 0;
        phaseD = 0;
        cycleLenC = 0;
        cycleLenE = 0;
        bodySprite2 = null;
        weaponImage = null;
        bodySprite = null;
        shieldImage = null;
        subImage = null;
        extraImage = null;
        // Each row lists overlay frame indices 0-2, each held for two 4-frame steps; a frame is
        // drawn only when it is below the measured strip length.
        cycleTable = new int[][]{
            {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
            {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
            {0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0},
            {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
            {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0}
        };
        defaultWeaponId = -1;
        defaultShieldId = -1;
        defaultHeadId = -1;
        defaultCloakId = -1;
        // Flipped order {1, 2, 3, 6, 0, 5, 4} moves the hat and the cloak under the weapon, and
        // draws the main and off hand last.
        drawOrder = new int[]{1, 2, 0, 5, 4, 3, 6};
        drawOrderFlipped = new int[]{1, 2, 3, 6, 0, 5, 4};
        hideBodyId = false;
        effectId = false;
        routeCount = 0;
        routeTicks = 0;
        // Starting in the waiting state with blinkDelay 0 makes the first updateBlink call start a
        // blink at once.
        blinkState = 2;
        skinFlag = 0;
        hpDelayStep = 0;
        hpDelayTick = 0;
    }

    /**
     * Runs a menu action on this character: 0 opens its quest list, 1 opens one quest by id, 2 and
     * 3 send a target packet and end selection, and 4 and 5 send the second packet type.
     */
    public final void handleAction(int action, int value) {
        switch (action) {
            case 0:
                {
                    // As soon as a quest of kind 2 is found, it is opened directly and the list is
                    // never shown, even if earlier quests were already added.
                    ItemList quests = collectQuests();
                    ItemList items = new ItemList();
                    for (int i = 0; i < quests.size(); i++) {
                        Npc quest;
                        if ((quest = (Npc) quests.get(i)).kind == 2) {
                            GameCanvas2.popup.selectable = false;
                            GameCanvas2.popup.activeLabel = null;
                            quest.onTargetSelected(characterId);
                            return;
                        }
                        Widget item = new Widget(quest.title + (quest.category == 0 ? quest.getCategoryName() : ""), 1,
                                quest.id, this);
                        // Quests held at this character show icon frame kind + 1.
                        if (quest.mapId == characterId) {
                            item.setSpriteWithFrames(Draw.questIcons, 1, quest.kind + 1, 3);
                        } else if (quest.kind == 2 && quest.linkedId == characterId) {
                            item.setSpriteWithFrames(Draw.questIcons, 1, 2, 3);
                        }
                        items.add(item);
                    }
                    GameCanvas2.tooltip.showList(items, 2, UiText.QuestsTitle);
                    return;
                }
            case 1:
                {
                    Npc quest;
                    if ((quest = Npc.findById((short) value)) != null) {
                        quest.onTargetSelected(characterId);
                        return;
                    }
                    break;
                }
            case 2:
                PacketSender.getInstance().sendTargetShort(characterId);
                GameCanvas2.popup.selectable = false;
                return;
            case 3:
                PacketSender.getInstance().sendTargetShort(characterId);
                GameCanvas2.popup.selectable = false;
                return;
            case 4:
                PacketSender.getInstance().sendShortTwo(characterId);
                return;
            case 5:
                PacketSender.getInstance().sendShortTwo(characterId);
                break;
            default:
                break;
        }
    }

    public void paintBelow(Painter g) {}

    public void paintAbove(Painter g) {}

    /**
     * Draws the name shadow under the character and, only when it is the focused character, its
     * label.
     */
    public void paintFocus(Painter g) {
        g.drawImage(Draw.nameShadow, posX, posY, 33);
        if (GameScene2.focused != null && this == GameScene2.focused) {
            byte style = baseStyle;
            // A name found among the shop entries turns the label style to 4, and a matching
            // friend id turns it to 6; the friend check runs second, so it wins.
            if (Player2.shopItems.size() > 0) {
                for (int i = 0; i < Player2.shopItems.size(); i++) {
                    if (((ChatEntry) Player2.shopItems.get(i)).name.compareTo(name) == 0) {
                        style = 4;
                        break;
                    }
                }
            }
            if (Player2.friendIds.length > 0) {
                for (int i = 0; i < Player2.friendIds.length; i++) {
                    if (characterId == Player2.friendIds[i]) {
                        style = 6;
                    }
                }
            }
            drawLabel(g, style, 0);
        }
    }

    public final void drawFocusMarker(Painter g) {
        // The marker runs through its frames with frameTick and moves 2 pixels to the other side
        // when the character faces 2.
        if (GameScene2.focusMode == 0 && this == GameScene2.focused) {
            int offset = 2;
            if (facing == 2) {
                offset = -2;
            }
            Draw.focusMarker.drawFrame(GameCanvas2.frameTick % Draw.focusMarker.frameCount, posX + offset, posY, 0, 3, g);
        }
    }

    public final void drawAtX(Painter g, int x) {
        drawSpriteAt(g, x, posY);
    }

    public final void drawSpriteAt(Painter g, int x, int y) {
        int offset = 2;
        if (facing == 2) {
            offset = -2;
        }
        g.drawImage(sharedSprite, x + offset, y, 3);
    }

    /**
     * Picks a ground shadow by mode: 0 the shared sprite, 1 the ground shadow, 2 and 3 images
     * loaded on first use, 4 two mirrored halves.
     */
    public final void drawShadow(Painter g, int x, int offsetY, int mode) {
        if (mode == 0) {
            g.drawImage(sharedSprite, x, posY + offsetY, 3);
            return;
        }
        if (mode == 1) {
            g.drawImage(Draw.shadowGround, x, posY + offsetY, 3);
            return;
        }
        if (mode == 2) {
            if (shadowSmall == null) {
                shadowSmall = ImageLoader2.load("/shadow2.png");
            }
            g.drawImage(shadowSmall, x, posY + offsetY, 3);
            return;
        }
        if (mode == 3) {
            // Only this mode catches load or draw failures; it prints the trace and draws nothing
            // for that frame.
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
        if (mode == 4) {
            // The 18x10 left half is drawn 9 pixels left of x, and its mirror (transform 2) 9
            // pixels right, making one 36-pixel-wide shadow.
            g.drawRegion(sharedSprite, 0, 0, 18, 10, 0, x - 9, posY + offsetY, 3);
            g.drawRegion(sharedSprite, 0, 0, 18, 10, 2, x + 9, posY + offsetY, 3);
        }
    }

    public final void paintLayered(Painter g, int x, int y) {
        drawCharacter(g, x, y);
    }

    /**
     * Painting order: focus marker, then the mount or a shadow, back agents, back effects and
     * buffs, the body, mount effects, and last the front agents, effects and buffs.
     */
    public final void paintCharacter(Painter g, int shadowMode) {
        drawFocusMarker(g);
        // The body is drawn lift pixels above posY; when riding on the ground, it follows the
        // mount bob instead.
        int bodyY = posY - lift;
        if (isRiding() && mount != null && mount.characterId == characterId) {
            mount.drawMount(g);
            if (lift == 0) {
                bodyY = posY - bounceOffset / 10;
            }
            mount.drawStatus(g);
        } else if (!dead) {
            // Characters of type 1 get a mode-selected shadow offset by stance; all other types
            // use the shared sprite.
            if (type == 1) {
                drawShadow(g, posX - drawOffsetX, stance, shadowMode);
            } else {
                drawAtX(g, posX - drawOffsetX);
            }
        }
        if (!dead) {
            drawSteerers(g, -1);
            drawEffectsBack(g, posX - drawOffsetX, bodyY);
            drawBuffsBack(g);
            drawCharacter(g, posX - drawOffsetX, bodyY);
        }
        if (isRiding() && mount != null && mount.characterId == characterId) {
            mount.drawEffects(g);
        }
        if (!dead) {
            drawSteerers(g, 0);
            drawEffectsFront(g, posX - drawOffsetX, bodyY);
            drawBuffsFront(g);
        }
    }

    /**
     * Draws only the ground layer (focus marker, mount or shadow) without the body, using shadow
     * mode 0.
     */
    public final void paintOver(Painter g) {
        drawFocusMarker(g);
        if (isRiding() && mount != null && mount.characterId == characterId) {
            mount.drawMount(g);
            mount.drawStatus(g);
        } else if (!dead) {
            if (type == 1) {
                drawShadow(g, posX - drawOffsetX, stance, 0);
            } else {
                drawAtX(g, posX - drawOffsetX);
            }
        }
        if (isRiding() && mount != null && mount.characterId == characterId) {
            mount.drawEffects(g);
        }
    }

    /**
     * Effects on layer -1 go behind the body; drawEffectsFront draws the others after it.
     */
    public final void drawEffectsBack(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            EffectSprite effect;
            if ((effect = (EffectSprite) effects.get(i)).layer == -1) {
                effect.draw(g, x, y);
            }
        }
    }

    public final void drawEffectsFront(Painter g, int x, int y) {
        for (int i = 0; i < effects.size(); i++) {
            EffectSprite effect;
            if ((effect = (EffectSprite) effects.get(i)).layer != -1) {
                effect.draw(g, x, y);
            }
            // The overlay of every effect is drawn here, whatever its layer.
            effect.drawOverlay(g, x, y);
        }
    }

    public final void drawBuffsFront(Painter g) {
        for (int i = 0; i < buffs.size(); i++) {
            Buff buff;
            if ((buff = (Buff) buffs.get(i)).layer != -1) {
                buff.draw(g);
            }
        }
    }

    /**
     * Buffs on layer -1 go behind the body, and the overlay of every buff is drawn at this stage;
     * drawBuffsFront draws the remaining buffs.
     */
    public final void drawBuffsBack(Painter g) {
        for (int i = 0; i < buffs.size(); i++) {
            Buff buff;
            if ((buff = (Buff) buffs.get(i)).layer == -1) {
                buff.draw(g);
            }
            buff.drawOverlay(g);
        }
    }

    /**
     * Draws the name, its icons and any debuff timer above the head. A negative mode forces the
     * name to show even when it is not the actor or the focused character; status icons are drawn
     * only for modes of 0 or more.
     */
    public void drawLabel(Painter g, byte style, int mode) {
        if (GameScene2.isBlocked((byte) 0)) {
            return;
        }
        if (GameScene2.intro || GameScene2.actor != null && this == GameScene2.actor
                || GameScene2.focused != null && this == GameScene2.focused || mode < 0) {
            int lowered = 0;
            if (state == 4) {
                lowered = 5;
            }
            // Example: posY 200, lift 0, height 52 gives labelY 130; in state 4 it moves 5 pixels
            // lower, to 135.
            int labelY = posY - lift - height - 18 + lowered;
            String text = name;
            if (GameScene2.debug) {
                text = name + " " + characterId + " f=" + frame;
            }
            if (GameScene2.showValues && type == 0 && mode >= 0) {
                text = String.valueOf(displayValue);
            }
            int shiftX = 0;
            if (GameScene2.showNames || mode < 0) {
                // icons is a bit set: 1 for the entity badge on the left, 2 for the mood icon on
                // the right, and 3 for both.
                int icons = 0;
                if (entity != null && (GameCanvas2.mainScreen == GameCanvas2.mapScreen || TileMap.pathMode != 4)) {
                    icons = 1;
                }
                if (mood < 100 && mood >= 0 && mode >= 0) {
                    icons += 2;
                }
                if (icons > 0) {
                    // Icons sit at the ends of the name; when names are hidden on this map they
                    // move to the centre.
                    int halfName = Fonts.nameFont.stringWidth(name) / 2;
                    if (!canSeeNames() && mode >= 0) {
                        halfName = 0;
                    }
                    // With a single icon, the name moves 10 pixels away from it so they do not
                    // overlap.
                    if (icons == 1) {
                        shiftX = 10;
                        drawBadgeIcon(g, posX - halfName, labelY + 5);
                    } else if (icons == 2) {
                        shiftX = -10;
                        drawGuildIcon(g, posX + halfName, labelY + 6);
                    } else if (icons == 3) {
                        drawGuildIcon(g, posX + halfName + 10, labelY + 6);
                        drawBadgeIcon(g, posX - halfName - 10, labelY + 5);
                    }
                }
                if (canSeeNames() || mode < 0) {
                    if (mode >= 0 && !GameScene2.showValues && this != GameScene2.actor) {
                        if (Player2.shopItems.size() > 0) {
                            for (int i = 0; i < Player2.shopItems.size(); i++) {
                                if (((ChatEntry) Player2.shopItems.get(i)).name.compareTo(name) == 0) {
                                    style = 4;
                                    break;
                                }
                            }
                        }
                        if (Player2.friendIds.length > 0) {
                            for (int i = 0; i < Player2.friendIds.length; i++) {
                                if (characterId == Player2.friendIds[i]) {
                                    style = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (GameScene2.showValues && type == 0 && mode >= 0) {
                        style = highlightStyle;
                    }
                    // Fonts are chosen in priority order: the plain name font for rank badges
                    // 11-13, the mode 1 style, the plain style, the zh font, and otherwise the
                    // styled text.
                    if (GameScene2.showRanks && type == 0 && mode >= 0 && skillTimer <= 0 && rankBadge >= 11
                            && rankBadge <= 13) {
                        Fonts.nameFont.drawString(g, text, posX + shiftX, labelY, 2);
                    } else if (mode == 1) {
                        Draw.drawText(g, text, posX + shiftX, labelY, 2, style, 7);
                    } else if (displayStyle == 1 && mode == 0) {
                        Draw.drawTextPlain(g, text, posX + shiftX, labelY, -1);
                    } else if (GameCanvas2.zh) {
                        Draw.getFont(style).drawString(g, text, posX + shiftX, labelY, 2);
                    } else {
                        Draw.drawText(g, text, posX + shiftX, labelY, 2, style);
                    }
                    if (mode >= 0) {
                        drawDots(g, posX + shiftX, labelY + 14);
                    }
                    // The remaining debuff time is shown 15 pixels above the name.
                    if (debuffTimer > 0) {
                        Draw.drawText(g, GameScreen2.formatTime(debuffTimer), posX + shiftX, labelY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        if (mode >= 0) {
            drawStatusIcons(g);
        }
    }

    /**
     * Each badge sheet has rows 15 pixels high. Value 0 cycles rows 0-2, and values 1-3 pick row
     * value + 2 (badgeLeft 2 reads from y 60). The right badge is raised 14 or 12 pixels when a
     * left badge was drawn.
     */
    public final void drawBadges(Painter g, int y, int x) {
        int raise = 0;
        if (badgeLeft >= 0) {
            if (badgeLeft == 0) {
                g.drawRegion(Draw.barSprites[0], 0, GameCanvas2.frameTick % 3 * 15, 63, 15, 0, x, y, 3);
                raise += 14;
            } else if (badgeLeft > 0 && badgeLeft <= 3) {
                g.drawRegion(Draw.barSprites[0], 0, (badgeLeft + 2) * 15, 63, 15, 0, x, y, 3);
                raise += 12;
            }
        }
        if (badgeRight >= 0) {
            if (badgeRight == 0) {
                g.drawRegion(Draw.barSprites[1], 0, GameCanvas2.frameTick % 3 * 15, 52, 15, 0, x, y - raise, 3);
                return;
            }
            if (badgeRight > 0 && badgeRight <= 3) {
                g.drawRegion(Draw.barSprites[1], 0, (badgeRight + 2) * 15, 52, 15, 0, x, y - raise, 3);
            }
        }
    }

    /**
     * Only map mode 11 hides names: another character's name is shown there only when the actor
     * and this character both have an entity of the same typeId.
     */
    private boolean canSeeNames() {
        if (TileMap.pathMode != 11) {
            return true;
        }
        if (GameScene2.actor != null && GameScene2.actor != this) {
            if (entity != null && GameScene2.actor.entity != null) {
                if (GameScene2.actor.entity.typeId == entity.typeId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    private void drawDots(Painter g, int x, int y) {
        if (auraCount > 0) {
            // lit runs 0-9 over 40 frames, so dot i is highlighted for 4 frames of each 40; row
            // switches frame pairs every 20 frames.
            byte lit = (byte) (GameCanvas2.frameCounter % 40 / 4);
            byte row = (byte) (GameCanvas2.frameCounter / 20 % (Draw.dotSheet.frameCount / 2));
            for (int i = 0; i < auraCount; i++) {
                // Dots are 6 pixels apart and centred on x: with three dots they sit at -6, 0 and
                // +6.
                Draw.dotSheet.drawFrame((row << 1) + (lit == i ? 1 : 0), x - (auraCount - 1) * 3 + i * 6, y, 0, 3, g);
            }
        }
    }

    /**
     * Each icon that will be shown first pulls the start offset left, so the row stays roughly
     * centred; the icons are then drawn left to right, each advancing 16 or 18 pixels.
     */
    public final void drawStatusIcons(Painter g) {
        int offsetX = 8;
        int iconY = posY - height - lift - 25;
        int raise = 0;
        if (TileMap.pathMode == 11) {
            iconY -= 3;
        }
        if (guildBadge >= 0 && guildBadge <= 2) {
            offsetX -= 8;
        }
        if (rankBadge >= 0) {
            if (rankBadge > 10) {
                offsetX -= 9;
            } else {
                offsetX -= 8;
            }
        }
        if (safeSeconds > 0) {
            offsetX -= 8;
        }
        if (!GameScene2.showNames && entity != null) {
            offsetX -= 10;
            iconY += 10;
            drawBadgeIcon(g, posX + offsetX, iconY);
            offsetX += 16;
        }
        if (guildBadge >= 0 && guildBadge <= 2) {
            Draw.badgeSprites.drawFrame(guildBadge, posX + offsetX, iconY, 0, 3, g);
            offsetX += 16;
            raise = 14;
        }
        if (rankBadge >= 0) {
            if (rankBadge > 10) {
                // An icon sheet that is not loaded yet is loaded on this call and drawn from the
                // next frame.
                if (Draw.pkIcon == null) {
                    Draw.pkIcon = ImageLoader2.load("/interface/iconpk2.png", 16, 16);
                } else {
                    Draw.pkIcon.drawFrame((rankBadge - 11) * 3 + GameCanvas2.frameCounter / 6 % 3, posX + offsetX,
                            iconY - 1, 0, 3, g);
                }
                offsetX += 18;
            } else {
                Draw.pkIconSmall.drawFrame(rankBadge * 3 + GameCanvas2.frameCounter / 4 % 3, posX + offsetX, iconY + 1,
                        0, 3, g);
                offsetX += 16;
            }
            raise = 14;
        }
        if (safeSeconds > 0) {
            if (Draw.safeIcon == null) {
                Draw.safeIcon = ScaledImage.loadScaled("/interface/safe.png");
            } else {
                g.drawImage(Draw.safeIcon, posX + offsetX, iconY, 3);
            }
            raise = 14;
        }
        // The badges sit above the icon row, raised 14 more pixels when any icon was drawn.
        drawBadges(g, iconY - raise - 2, posX);
    }

    /**
     * Needs entity to be non-null, which every caller checks. It draws the item icon for the
     * entity slot, a priority glow behind it, and a coloured box when speed is 0 or 1.
     */
    private void drawBadgeIcon(Painter g, int x, int y) {
        Sprite icon;
        if ((icon = ItemTemplate.findIcon(entity.slot)) != null && icon.image != null) {
            if (entity.priority > 0) {
                Draw.entityFrames.drawCell((entity.priority - 1) * Draw.entityFrames.columns
                        + GameCanvas2.frameCounter / 3 % Draw.entityFrames.columns, x, y, 0, 3, g);
            }
            int color = -1;
            if (entity.speed == 0) {
                color = 10;
            } else if (entity.speed == 1) {
                color = 2;
            }
            icon.refresh();
            if (color != -1) {
                Item.frameBox.drawBox(x - 1, y, color, icon.height <= 15 ? 15 : icon.height + 2, g, 0);
            }
            if (icon.frame == -1) {
                icon.updateRatio();
            }
            // Icons with more than one frame are vertical strips of square frames, each
            // icon.height pixels high.
            if (icon.frame <= 1) {
                g.drawImage(icon.image, x, y + 1, 3);
                return;
            }
            // the last frame is held longer before the animation restarts
            int delay;
            // The frame advances once more than delay frames have passed; abs keeps it working if
            // the frame counter goes back.
            if (animIndex >= icon.frame - 1) {
                delay = 15;
            } else {
                delay = 3;
            }
            if (MathUtil.abs(GameCanvas2.frameCounter - lastSwitchTick) > delay) {
                animIndex++;
                if (animIndex >= icon.frame) {
                    animIndex = 0;
                }
                lastSwitchTick = GameCanvas2.frameCounter;
            }
            g.drawRegion(icon.image, 0, animIndex * icon.height, icon.height, icon.height, 0, x, y + 1, 3);
        }
    }

    /**
     * Picks the mood marker: mood 0 cycles frames 0-3 and mood 1 frames 4-6, each resting on the
     * first frame for the rest of a 60-frame loop; mood 2 shows frame 7, other moods below 10
     * frame 8, and the rest frame 9.
     */
    private void drawGuildIcon(Painter g, int x, int y) {
        if (mood == 0) {
            int index;
            // Example: frameCounter 30 gives 30 / 6 % 10 = 5, which is above 3, so frame 0 is
            // drawn.
            if ((index = GameCanvas2.frameCounter / 6 % 10) > 3) {
                index = 0;
            }
            Draw.targetMarker.drawFrame(index, x, y, 0, 3, g);
            return;
        }
        if (mood == 1) {
            int index;
            if ((index = GameCanvas2.frameCounter / 6 % 10) > 2) {
                index = 0;
            }
            Draw.targetMarker.drawFrame(index + 4, x, y, 0, 3, g);
            return;
        }
        if (mood == 2) {
            Draw.targetMarker.drawFrame(7, x, y, 0, 3, g);
            return;
        }
        if (mood < 10) {
            Draw.targetMarker.drawFrame(8, x, y, 0, 3, g);
            return;
        }
        Draw.targetMarker.drawFrame(9, x, y, 0, 3, g);
    }

    /**
     * Draws the character facing direction 0 with both attachments, taking the idle pose from the
     * frame counter when animate is set; it leaves the state and the animation counter alone.
     */
    public final void draw(Painter g, int x, int y, boolean animate) {
        drawAnimations(g, x, y, 1);
        drawLeftAttachment(g, x + 1, y);
        int pose = idleFrames[0];
        if (animate) {
            pose = idleFrames[GameCanvas2.frameCounter % idleFrames.length];
        }
        updateBlink();
        drawBody(g, x, y, pose, 0, animate);
        drawRightAttachment(g, x + 1, y + 1);
        drawAnimations(g, x, y, 0);
    }

    public final void drawPose(Painter g, int x, int y, int direction, int pose) {
        updateBlink();
        drawBody(g, x, y, pose, direction, true);
    }

    /**
     * Per-frame update: runs the timers, applies the velocity, moves the bubble, runs effects,
     * blink and buffs, follows the mount, slides the displayed health, and advances the agents and
     * animations.
     */
    public void tick() {
        if (hidden != 0) {
            idleTicks++;
            if (idleTicks >= 250) {
                onIdleTimeout();
                idleTicks = 0;
            }
        }
        // When the combo timer runs out, pose 7 is forced for the next two body draws.
        if (comboTimer > 0) {
            comboTimer--;
            if (comboTimer == 0) {
                overrideFrame = 7;
            }
        }
        if (pathTimer >= 0) {
            pathTimer--;
        }
        posX += velX;
        posY += velY;
        showDebuff(hoverHeight);
        if (returnTimer > 0) {
            returnTimer--;
            if (returnTimer == 1) {
                posX = targetX;
                posY = targetY;
            }
            if (returnTimer == 0) {
                dead = false;
            }
        }
        tickEffects();
        updateBlink();
        tickBuffs();
        // Riding this character's own mount: the mount is ticked and bobbed, and it follows with
        // the frozen facing except during a route.
        if (isRiding() && mount != null && mount.characterId == characterId) {
            mount.tickMount();
            updateMountBob();
            if (state != 2 && state != 4) {
                prevFacing = facing;
            }
            if (state != 2) {
                mount.follow(posX, posY, bounceOffset / 10, (byte) prevFacing);
            }
            // Leaving the hidden state on a tile whose walk flag is 0 resets both speeds to 7.
            if (hidden != 0 && GameCanvas2.currentMap.getWalkFlag(posX, posY) == 0) {
                setSpeed(7, 7);
                hidden = 0;
            }
        }
        // the displayed health slides down towards the current value after a short delay
        if (healthDisplay > healthCurrent) {
            hpDelayTick++;
            if (hpDelayStep <= 0) {
                hpDelayStep = 20;
            }
            // The step is at least 20 and at least a tenth of the gap. Example: display 500 and
            // current 100 gives a step of 40, applied each tick once more than 10 ticks have
            // passed. The step never shrinks while the gap lasts.
            if (hpDelayStep < (healthDisplay - healthCurrent) / 10) {
                hpDelayStep = (healthDisplay - healthCurrent) / 10;
            }
            if (hpDelayTick > 10) {
                healthDisplay -= hpDelayStep;
            }
        } else {
            healthDisplay = healthCurrent;
            hpDelayStep = 0;
            hpDelayTick = 0;
        }
        updateHpDelay();
        if (state == 1) {
            wanderTimer++;
            if (wanderTimer >= 20) {
                wanderTimer = 0;
                if (this != GameScene2.actor) {
                    MathUtil.nextInt(5);
                }
            }
        }
        // Safety expiry is checked every tenth frame only.
        if (GameCanvas2.frameCounter % 10 == 0) {
            expireSafety();
        }
        // Removing at i and stepping i back keeps the loop from skipping the next agent.
        for (int i = 0; i < steerers.size(); i++) {
            SteeringAgent agent;
            (agent = (SteeringAgent) steerers.get(i)).advance();
            if (agent.removed) {
                steerers.removeAt(i);
                i--;
            }
        }
        switch (specialMode) {
            case 1:
                // While idle, one trail effect (161) is spawned every 10 plus MathUtil.nextInt(25)
                // ticks; while walking, one effect (160) is spawned every second frame.
                if (state == 0) {
                    specialTimer--;
                    if (specialTimer < 0) {
                        specialTimer = 10 + MathUtil.nextInt(25);
                        steerers.add(GameScene2.createEffect((short) 161, (byte) (classId == 4 ? 1 : 0), posX, posY,
                                characterId, type, (byte) moveDirection, this));
                    }
                    break;
                }
                if (state == 1 && GameCanvas2.frameCounter % 2 == 0) {
                    steerers.add(GameScene2.createEffect((short) 160, (byte) (classId == 4 ? 1 : 0), posX, posY,
                            characterId, type, (byte) moveDirection, this));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < animations.size(); i++) {
            EffectPlayer animation;
            if ((animation = (EffectPlayer) animations.get(i)) != null) {
                animation.run();
                if (animation.ended) {
                    animations.removeAt(i);
                    i--;
                }
            }
        }
        // At most one second is counted per tick; lastTickMs moves by exactly 1000, so after a
        // stall the timer catches up over the next ticks.
        if (debuffTimer >= 0 && GameCanvas2.lastTimeMillis - lastTickMs >= 1000L) {
            lastTickMs += 1000L;
            debuffTimer--;
        }
    }

    /**
     * Layer 0 draws each animation's front part and layer 1 its overlay; the entity height is
     * passed for placement.
     */
    private void drawAnimations(Painter g, int x, int y, int layer) {
        for (int i = 0; i < animations.size(); i++) {
            EffectPlayer animation;
            if ((animation = (EffectPlayer) animations.get(i)) != null) {
                if (layer == 0) {
                    animation.drawAt(g, x, y, height);
                }
                if (layer == 1) {
                    animation.drawOverlayAt(g, x, y, height);
                }
            }
        }
    }

    private void drawSteerers(Painter g, int layer) {
        for (int i = 0; i < steerers.size(); i++) {
            SteeringAgent agent;
            if ((agent = (SteeringAgent) steerers.get(i)).layer == layer) {
                agent.draw(g);
            }
        }
    }

    public void expireSafety() {
        // Elapsed time is counted in whole seconds, so with safeSeconds 5 the flag clears once
        // 6000 ms have passed.
        if (safeSeconds > 0 && (GameCanvas2.lastTimeMillis - safeStart) / 1000L > safeSeconds) {
            safeSeconds = 0;
        }
    }

    /**
     * Wander routine for ambient characters: moves, steers, animates, sometimes picks a new target
     * or route, and marks the character finished once it leaves the screen in its wander
     * direction.
     */
    public final void navigateTo() {
        posX += velX;
        posY += velY;
        stopMoving();
        animTick++;
        switch (state) {
            case 0:
                updateIdle();
                break;
            case 1:
                {
                    int[] frames = walkFrames;
                    if (isRiding() && mount != null) {
                        frames = idleFrames;
                    }
                    if (animTick > frames.length - 1) {
                        animTick = 0;
                    }
                    // A stopped walker without a pending path falls back to idle.
                    if (velX == 0 && velY == 0 && pendingPath == null) {
                        state = 0;
                        animTick = 0;
                    }
                    frame = frames[animTick];
                    break;
                }
            case 2:
                updateRoute();
                break;
            default:
                break;
        }
        updateFacing();
        if (velX == 0 && velY == 0 && state == 1) {
            state = 0;
            animTick = 0;
        }
        if (mount != null) {
            // A mounted wanderer has a 1 in 20 chance per idle tick to walk 40 to 120 pixels in
            // its wander direction, with the target y kept between screenHeight - 170 and
            // screenHeight - 100.
            if (state == 0 && MathUtil.nextInt(20) == 0) {
                int distance = MathUtil.nextRange(40, 120);
                targetX = posX + (dirSign < 0 ? distance : -distance);
                targetY = posY + MathUtil.nextSignedRange(24, 48);
                if (targetY < GameCanvas.screenHeight - 170) {
                    targetY = GameCanvas.screenHeight - 170;
                }
                if (targetY > GameCanvas.screenHeight - 100) {
                    targetY = GameCanvas.screenHeight - 100;
                }
                state = 1;
            }
        } else if (state == 0 && MathUtil.nextInt(40) == 0) {
            // Otherwise half of the rare wanders start a Controller route from spawnId; the other
            // half walk to a target kept in the bottom 70 pixels of the screen.
            if (MathUtil.nextInt(2) == 0) {
                Level route = new Level((short) 0, spawnId);
                controller = new Controller(route, this);
                resetMovement();
                state = 2;
            } else {
                int distance = MathUtil.nextRange(40, 120);
                targetX = posX + (dirSign < 0 ? distance : -distance);
                targetY = posY + MathUtil.nextSignedRange(24, 48);
                if (targetY < GameCanvas.screenHeight - 70) {
                    targetY = GameCanvas.screenHeight - 70;
                }
                if (targetY > GameCanvas.screenHeight) {
                    targetY = GameCanvas.screenHeight;
                }
                state = 1;
            }
        }
        if (dirSign < 0 && posX > GameCanvas.screenWidth + 30) {
            finished = true;
            return;
        }
        if (dirSign > 0 & posX < -30) {
            finished = true;
        }
    }

    /**
     * Runs the knocked-out spin: each tick the horizontal speed grows by 2 away from zero and
     * moves fromX, fromY drifts by -12, and the angle turns 10 degrees; after 20 ticks deathEnded
     * is set.
     */
    public final void updateHpDelay() {
        if (state == 4 && !deathEnded) {
            if (spinSpeed > 0) {
                spinSpeed += 2;
            } else {
                spinSpeed -= 2;
            }
            // Example: a starting spinSpeed of 12 moves fromX by 14 + 16 + ... + 52 = 660 pixels
            // over the 20 ticks.
            fromX += spinSpeed;
            fromY += spinDrift;
            spinAngle += 10;
            deathTicks += 1L;
            if (deathTicks >= 20L) {
                deathEnded = true;
                deathTicks = 0L;
            }
        }
    }

    /**
     * Needs mount to be non-null. The bob moves 4 units per tick, turns back above 0 or below -50,
     * and reverses at random 1 time in 40; each bottom bounce emits a mount effect.
     */
    public void updateMountBob() {
        if (MathUtil.nextInt(40) == 0) {
            if (MathUtil.nextInt(2) == 0) {
                bounceSpeed = 4;
            } else {
                bounceSpeed = -4;
            }
        }
        if (bounceOffset > 0 && bounceSpeed > 0) {
            bounceSpeed = -4;
        } else if (bounceOffset < -50 && bounceSpeed < 0) {
            bounceSpeed = 4;
            if (state == 1) {
                mount.emit(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            } else {
                mount.emit(posX, posY, 1, (byte) 0, 0);
            }
        }
        bounceOffset += bounceSpeed;
        // While walking, emits trails every 8 and every 6 frames plus random extra ones; while
        // standing, an occasional idle puff.
        if (state == 1) {
            if (GameCanvas2.frameCounter % 8 == 0) {
                mount.emit(posX, posY, -1, (byte) facing, 0);
            }
            if (MathUtil.nextInt(8) == 0) {
                mount.emit(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), 0);
            }
            if (GameCanvas2.frameCounter % 6 == 0) {
                mount.emit(posX, posY, 2, (byte) facing, 0);
            }
        } else if (MathUtil.nextInt(20) == 0) {
            mount.emit(posX, posY, 1, (byte) 0, 0);
        }
        if (velY != 0) {
            mount.startFlash();
        }
    }

    public final void tickBuffs() {
        for (int i = 0; i < buffs.size(); i++) {
            Buff buff = (Buff) buffs.get(i);
            SteeringAgent agent = buff;
            buff.advance();
            // Removing a buff of id 15 re-centres the remaining ones of that id.
            if (agent.expired) {
                buffs.remove(agent);
                i--;
                if (agent.buffId == 15) {
                    rebalanceBuffs();
                }
            }
        }
    }

    public final void tickEffects() {
        for (int i = 0; i < effects.size(); i++) {
            EffectSprite effect;
            (effect = (EffectSprite) effects.get(i)).update();
            if (effect.finished) {
                // A finished effect that supplied a temporary outfit restores the saved outfit,
                // then reports through sendPacket, which goes to this object's own onPacketIn.
                if (effect.flagged) {
                    resetWearing();
                    sendPacket((byte) 3, (short) 166, (short) 0);
                }
                effects.remove(effect);
                i--;
            }
        }
    }

    /**
     * Despite its name, this updates the speech bubble: pending chat text becomes a bubble, which
     * is kept raise pixels above the head and dropped when done or when a type 1 character is
     * knocked out.
     */
    public final void showDebuff(int raise) {
        if (chatMessage != null) {
            showBubble(chatMessage);
            chatMessage = null;
        }
        if (bubble != null) {
            bubble.setPosition(posX, posY - height - raise);
            if (bubble.isDone() || type == 1 && state == 4) {
                bubble = null;
            }
        }
    }

    /**
     * Falling with gravity 2: example lift 10 and fallVel 0 gives 8, then 4, then -2, which
     * mirrors to 2 with fallVel 0 and is then snapped to 0 because it is below 3.
     */
    public final void updateLift() {
        if (lift > 0) {
            fallVel -= 2;
            lift += fallVel;
        }
        if (lift < 0) {
            lift = -lift;
            fallVel = 0;
        }
        if (lift < 3) {
            lift = 0;
        }
    }

    public final void applyKnockback() {
        // The push is applied only while the result stays strictly inside the map width; example
        // 20 moves by 20, 10, 5, 2 and 1 before reaching 0.
        if (!isGone() && knockX != 0 && posX + knockX > 0 && posX + knockX < GameCanvas2.currentMap.pixelWidth) {
            posX += knockX;
            knockX /= 2;
            // Once the push dies out, the target is moved to the new spot so steering does not
            // pull the character back.
            if (knockX == 0) {
                targetX = posX;
                targetY = posY;
            }
        }
    }

    /**
     * Counts taps of -1 or 1: each accepted tap stops the character and swaps the axis order. The
     * tenth tap jumps the count to 25, and any call at 12 or more only decrements it, so 14 such
     * calls are needed before taps work again.
     */
    public final void dodgeStep(int direction) {
        if (hidden != 0) {
            return;
        }
        if (direction != 1 && direction != -1 || tapCount >= 12) {
            if (tapCount > 0) {
                tapCount--;
            }
        } else {
            velX = 0;
            velY = 0;
            moveHorizFirst = !moveHorizFirst;
            tapCount++;
            if (tapCount >= 10) {
                tapCount = 25;
            }
        }
    }

    /**
     * The vertical margin is uneven: half of marginY above the view and one and a half times it
     * below.
     */
    public static boolean isInView(int x, int y, int marginX, int marginY) {
        if (x >= Screen2.cache.x - marginX && x <= Screen2.cache.x + GameCanvas.screenWidth + marginX
                && y >= Screen2.cache.y - marginY / 2
                && y <= Screen2.cache.y + GameCanvas.screenHeight + marginY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Same view test, using the character's halfWidth as the horizontal margin and its height as
     * the vertical one.
     */
    public static boolean isOnScreen(Character2 npc) {
        if (npc.posX >= Screen2.cache.x - npc.halfWidth
                && npc.posX <= Screen2.cache.x + GameCanvas.screenWidth + npc.halfWidth
                && npc.posY >= Screen2.cache.y - npc.height
                && npc.posY <= Screen2.cache.y + GameCanvas.screenHeight + npc.height * 3 / 2) {
            return true;
        }
        return false;
    }

    public static int distanceTo(int x1, int y1, int x2, int y2) {
        return distance(x1 - x2, y1 - y2);
    }

    public static int distance(int dx, int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Searches actors from the newest down for a character of the given type; for kind 10 the key
     * is monsterId, otherwise characterId. A match that is finished yields null instead of going
     * on with the search.
     */
    public static Character2 findPlayerByKey(int id, byte kind) {
        for (int i = GameScene2.actors.size() - 1; i >= 0; i--) {
            Character2 npc;
            if (i != GameScene2.actors.size() && (npc = (Character2) GameScene2.actors.get(i)) != null
                    && npc.type == kind) {
                short key = npc.characterId;
                if (kind == 10) {
                    key = npc.monsterId;
                }
                if (key == id) {
                    if (npc.finished) {
                        return null;
                    }
                    return npc;
                }
            }
        }
        return null;
    }

    public final void showBubble(String text) {
        if (bubble == null) {
            bubble = new Bubble2();
        }
        short iconId;
        // Text that parseEtId reads as an icon id shows that icon; -1 means plain text.
        if ((iconId = PacketSender.parseEtId(text)) == -1) {
            bubble.setText(text, true);
        } else {
            bubble.setIcon(iconId);
        }
        bubble.setPosition(posX, posY - height - 30);
    }

    /**
     * Steers towards the target, closing x before y; movement stops once both gaps are within
     * walkSpeed.
     */
    public final void updateIdleTarget() {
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
                    if (isRiding()) {
                        velY = -runSpeed;
                    } else {
                        velY = -walkSpeed;
                    }
                    moveDirection = 1;
                    return;
                }
                // Moving down uses runSpeed in map mode 4, while hidden, or on the mount screen,
                // and walkSpeed otherwise.
                if (TileMap.pathMode != 4 && hidden == 0 && GameCanvas2.mainScreen != GameCanvas2.mountScreen) {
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
     * True when finished, or when a type 0 character does not leave tracks.
     */
    public final boolean isGone() {
        if (!finished && (type != 0 || leavesTracks)) {
            return false;
        }
        return true;
    }

    public final void resetPath() {
        targetX = posX;
        targetY = posY;
        spawnPosX = posX;
        spawnPosY = posY;
        velX = 0;
        velY = 0;
    }

    /**
     * Enters the knocked-out state once: the spin starts at the current position and turns away
     * from the killer, with effect 82 placed 10 pixels on the far side. A null killer counts as
     * standing to the left.
     */
    public void onKilled(Character2 killer) {
        stopMovement();
        if (dead) {
            dead = false;
        }
        if (state != 4) {
            state = 4;
        }
        if (!knockedOut) {
            knockedOut = true;
            deathEnded = false;
            deathTicks = 0L;
            fromX = posX;
            fromY = posY;
            spinDrift = -12;
            spinAngle = 0;
            if (killer == null || killer.posX < posX) {
                spinSpeed = 12;
                GameScene2.addEffectShort((short) 82, 0, posX + 10, posY, (byte) 2, this);
                return;
            }
            spinSpeed = -12;
            GameScene2.addEffectShort((short) 82, 0, posX - 10, posY, (byte) 0, this);
        }
    }

    /**
     * Unlike resetMovement, this also resets the animation counter and drops to idle unless the
     * state is 2, 3 or 4.
     */
    public void stopMovement() {
        animTick = 0;
        velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
        if (state != 2 && state != 4 && state != 3) {
            state = 0;
        }
    }

    public final void resetMovement() {
        velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
    }

    /**
     * Moves on one axis at a time, with moveHorizFirst choosing which; a gap below walkSpeed
     * counts as reached. Example: walkSpeed 4, x gap 10 and y gap 2 with x first gives velX 4,
     * then stops once the x gap is 3, leaving the small gaps.
     */
    public final void stopMoving() {
        if (moveHorizFirst) {
            if (MathUtil.abs(posX - targetX) >= walkSpeed) {
                steerHorizontal();
                return;
            }
            if (MathUtil.abs(posY - targetY) >= walkSpeed) {
                steerVertical();
                return;
            }
            velX = 0;
            velY = 0;
            return;
        }
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            steerVertical();
            return;
        }
        if (MathUtil.abs(posX - targetX) >= walkSpeed) {
            steerHorizontal();
            return;
        }
        velX = 0;
        velY = 0;
    }

    /**
     * Needs a gap of at least walkSpeed; it walks at full walkSpeed toward the target, and posX
     * equal to targetX counts as moving left.
     */
    private void steerHorizontal() {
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

    /**
     * Moving up or down uses runSpeed when isRiding holds, walkSpeed otherwise.
     */
    private void steerVertical() {
        velX = 0;
        state = 1;
        if (MathUtil.abs(posY - targetY) >= walkSpeed) {
            if (posY > targetY) {
                if (isRiding()) {
                    velY = -runSpeed;
                } else {
                    velY = -walkSpeed;
                }
                moveDirection = 1;
                return;
            }
            if (isRiding()) {
                velY = runSpeed;
            } else {
                velY = walkSpeed;
            }
            moveDirection = 3;
            return;
        }
        velY = targetY - posY;
    }

    public void onPacketIn(Level packet, ItemList targets) {}

    public void onPacketOut(Level packet, ItemList targets) {}

    /**
     * Respawn: clears overlays, effects and buffs, restores the saved outfit, goes idle with
     * pathTimer at -1, reloads health, plays effect 83, and for the player's actor reports its
     * coordinates.
     */
    public void resetState() {
        knockedOut = false;
        overlays.clear();
        effects.clear();
        buffs.clear();
        resetWearing();
        state = 0;
        pathTimer = -1;
        prevHealth = newHealth;
        healthCurrent = healthSync;
        GameScene2.addEffect((short) 83, 0, 0, 0, characterId, type, (byte) moveDirection, this);
        if (this == GameScene2.actor) {
            PacketSender.getInstance();
            PacketSender.sendCoordinates((short) posX, (short) posY);
        }
    }

    /**
     * Draws the target card in the top-right corner: a panel 45 pixels high with rank numbers for
     * rank badges 11-13, otherwise 36, then the name, level and health bar or the map labels.
     */
    public void drawNameplate(Painter g, int x, int y) {
        int shift = 0;
        int barStyle = 3;
        int wide = 0;
        if (GameCanvas2.wideScreen) {
            wide = 5;
        }
        if (rankBadge >= 11 && rankBadge <= 13) {
            Draw.drawPanel(g, GameCanvas.screenWidth - bubbleWidth - 4 - wide, y - 1, bubbleWidth, 45);
            Fonts.titleFont.drawString(g, String.valueOf(rankText),
                    GameCanvas.screenWidth - bubbleWidth / 2 - 3 - 4 - wide, y + 32, 1);
            Fonts.valueFont.drawString(g, String.valueOf(rankValue),
                    GameCanvas.screenWidth - bubbleWidth / 2 - 3 + 4 - wide, y + 32, 0);
            Fonts.dashFont.drawString(g, "-", GameCanvas.screenWidth - bubbleWidth / 2 - 3 - wide, y + 32, 2);
        } else {
            Draw.drawPanel(g, GameCanvas.screenWidth - bubbleWidth - 4 - wide, y - 1, bubbleWidth, 36);
        }
        int cardStyle = 102;
        // Compact mode puts the name and level on a single line, except for type 2.
        if (GameCanvas2.compactInfo && type != 2) {
            Draw.drawText(g, name + " (" + level + ")", x + 48, y, 1);
            y += 13;
        } else {
            String title = name;
            if (getKind() == 99) {
                title = UiText.ZoneLabel + " " + TileMap.nextPhase();
            }
            if (type != 2) {
                int color = 0;
                int gap;
                // Needs GameScene2.actor to be set. A type 1 character above the actor's level is
                // coloured by the gap: 1-2 gives colour 5, 3-4 gives 3, and more gives 6.
                if (type == 1 && (gap = level - GameScene2.actor.level) > 0) {
                    if (gap <= 2) {
                        color = 5;
                    } else if (gap <= 4) {
                        color = 3;
                    } else {
                        color = 6;
                    }
                }
                barStyle = 2;
                Draw.drawText(g, title, GameCanvas.screenWidth - bubbleWidth / 2 - 3 - wide, y + 1, 2, (byte) color);
                y += GameCanvas2.lineHeight;
                // From level 100 on, expValue is shown next to a gold icon and the card switches
                // to style 106.
                if (level >= 100) {
                    g.drawRegion(GameScreen2.goldIconLarge, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
                    Draw.drawText(g, String.valueOf(expValue), x - 1, y - 3, 2, (byte) 1);
                    cardStyle = 106;
                } else {
                    Draw.drawText(g, UiText.LevelAbbrev + level, x - 6, y - 3, 2);
                }
            } else {
                shift = 14;
                Draw.drawText(g, title, GameCanvas.screenWidth - bubbleWidth / 2 - 3 - wide, y + 1, 2);
                y += GameCanvas2.lineHeight;
            }
        }
        // Kind 99 shows the zone label and a bar fed from TileMap state instead of health.
        if (getKind() == 99) {
            g.setColor(-3426402);
            g.fillRect(x + 8 - shift - 2, y - 1, 46, 8);
            GameScreen2.drawPlayerCard(g, (byte) 102, TileMap.stateD, TileMap.stateE, x + 8 - shift - 1, y, 10, 6, 44,
                    barStyle, false, healthDisplay, false, 0);
            return;
        }
        // Kinds 0 and 2 have no health bar; they list the map labels instead, 3 pixels tighter
        // when there are two or more.
        if (getKind() != 0 && getKind() != 2) {
            g.setColor(-3426402);
            g.fillRect(x + 9 - shift - 2, y - 2, 46, 8);
            GameScreen2.drawPlayerCard(g, GameCanvas2.zh ? (byte) 104 : (byte) cardStyle, healthCurrent, healthSync,
                    x + 9 - shift - 1, y - 1, 10, 6, 44, barStyle, false, healthDisplay, false, stateBadge);
        } else if (TileMap.labels != null) {
            int spacing = 0;
            if (TileMap.labels.length >= 2) {
                spacing = 3;
            }
            for (int i = 0; i < TileMap.labels.length; i++) {
                Draw.drawText(g, TileMap.labels[i], x + 17, y - spacing + (GameCanvas2.lineHeight - spacing) * i,
                        (byte) 0);
            }
        }
    }

    /**
     * Draws the body with its attachments and animations. Attachments show after 40 idle ticks,
     * flicker in from tick 35 (ticks with standTicks % 3 == 2 are skipped, so 35 is hidden and 36
     * shown), and always show for slots 4 and 5.
     */
    public final void drawCharacter(Painter g, int x, int y) {
        boolean withAttachment = false;
        int shiftX = 1;
        if (standTicks >= 40 || standTicks > 34 && standTicks % 3 != 2 || attachmentSlot >= 4) {
            if (facing == 2) {
                shiftX = -1;
            }
            withAttachment = true;
        }
        if (withAttachment) {
            drawLeftAttachment(g, x + shiftX, y);
        }
        drawAnimations(g, x, y, 1);
        // an animation on layer 2 replaces the body
        boolean covered = false;
        // An animation on layer 2 replaces the body, but the attachments and the other animation
        // layers still draw.
        if (animations.size() != 0) {
            for (int i = 0; i < animations.size(); i++) {
                EffectPlayer animation;
                if ((animation = (EffectPlayer) animations.get(i)) != null && animation.layer == 2) {
                    covered = true;
                    break;
                }
            }
        }
        if (!covered) {
            drawBody(g, x, y, frame, facing, true);
        }
        if (withAttachment) {
            drawRightAttachment(g, x + shiftX, y + 1);
        }
        drawAnimations(g, x, y, 0);
    }

    /**
     * A missing sprite is created and nothing is drawn that frame. With bodyOffsetY set, the
     * bottom 8-pixel band of the frame is drawn at the base and the whole frame 6 pixels higher,
     * filling the gap. Example: frameHeight 30 and frameIndex 2 read the band from y 82.
     */
    private void drawLeftAttachment(Painter g, int x, int y) {
        if (attachmentSlot > 0) {
            int frameIndex = GameCanvas2.frameCounter / 5 % 3;
            int raise = 0;
            if (attachmentSlot == 5) {
                // Slot 5 stacks sprites 4, 3 and 2, and each is skipped on about 1 frame in 10 at
                // random so it flickers.
                for (int i = 2; i >= 0; i--) {
                    if (partSprites[i + 2] != null && partSprites[i + 2].texture != null
                            && partSprites[i + 2].texture.image != null) {
                        if (MathUtil.nextInt(10) != 2) {
                            if (bodyOffsetY != 0) {
                                raise = 6;
                                g.drawRegion(partSprites[i + 2].texture, 0,
                                        partSprites[i + 2].frameHeight - 8 + frameIndex * partSprites[i + 2].frameHeight,
                                        partSprites[i + 2].frameWidth, 8, facing, x, y, 33);
                            }
                            partSprites[i + 2].draw(frameIndex, x, y - raise, facing, 33, g);
                        }
                    } else {
                        partSprites[i + 2] = new SpriteFrames(i + 373, 3);
                    }
                }
                return;
            }
            if (partSprites[attachmentSlot - 1] == null || partSprites[attachmentSlot - 1].texture == null
                    || partSprites[attachmentSlot - 1].texture.image == null) {
                partSprites[attachmentSlot - 1] = new SpriteFrames(370 + attachmentSlot, 3);
                return;
            }
            if (bodyOffsetY != 0) {
                raise = 6;
                g.drawRegion(partSprites[attachmentSlot - 1].texture, 0,
                        partSprites[attachmentSlot - 1].frameHeight - 8
                                + frameIndex * partSprites[attachmentSlot - 1].frameHeight,
                        partSprites[attachmentSlot - 1].frameWidth, 8, facing, x, y, 33);
            }
            partSprites[attachmentSlot - 1].draw(frameIndex, x, y - raise, facing, 33, g);
        }
    }

    /**
     * Front counterpart using indices 5 to 9 and sprite ids 376 to 380; it is driven by frameTick
     * rather than the frame counter, and the 8-pixel band is drawn without raising the frame.
     */
    private void drawRightAttachment(Painter g, int x, int y) {
        if (attachmentSlot > 0) {
            int frameIndex = GameCanvas2.frameTick % 3;
            if (partSprites[5 + attachmentSlot - 1] == null || partSprites[5 + attachmentSlot - 1].texture == null
                    || partSprites[5 + attachmentSlot - 1].texture.image == null) {
                partSprites[5 + attachmentSlot - 1] = new SpriteFrames(375 + attachmentSlot, 3);
                return;
            }
            if (bodyOffsetY != 0) {
                g.drawRegion(partSprites[5 + attachmentSlot - 1].texture, 0,
                        partSprites[5 + attachmentSlot - 1].frameHeight - 8
                                + frameIndex * partSprites[5 + attachmentSlot - 1].frameHeight,
                        partSprites[5 + attachmentSlot - 1].frameWidth, 8, facing, x, y, 33);
            }
            partSprites[5 + attachmentSlot - 1].draw(frameIndex, x, y, facing, 33, g);
        }
    }

    /**
     * Composes the body from up to seven parts in draw order, placing each with frameLayout and
     * the part's slot offsets, replacing some with animated overlays, adding eyes on layer 0, and
     * drawing the aura last.
     */
    public final void drawBody(Painter g, int x, int y, int pose, int direction, boolean animate) {
        int transform = direction == 2 ? 2 : 0;
        // The forced pose lasts two calls: tickA counts them and then clears overrideFrame.
        if (overrideFrame != -1) {
            pose = overrideFrame;
            tickA++;
            if (tickA >= 2) {
                tickA = 0;
                overrideFrame = -1;
            }
        }
        int anchor = 0;
        int eyeTransform = 0;
        int[] order;
        int eyeX;
        // Facing 2 mirrors every part: the flipped order, anchor 24 instead of 0, mirrored eyes
        // and negated x offsets.
        if (transform == 0) {
            order = drawOrder;
            eyeX = 3 + shadowOffsetX;
        } else {
            order = drawOrderFlipped;
            anchor = 24;
            eyeTransform = 2;
            eyeX = -8 - shadowOffsetX;
        }
        for (int i = 0; i < order.length; i++) {
            int part = order[i];
            SlotCache partSlots;
            // In low graphics on the clock panel, other characters are drawn with fixed default
            // part ids per class; type 1 characters with useCustom keep their real parts.
            partLookup: {
                // low graphics mode draws other characters with default parts
                if (this != GameScene2.actor && GameCanvas2.isLowGraphic() && GameCanvas2.clockPanel != null
                        && GameCanvas2.mainScreen == GameCanvas2.clockPanel) {
                    SlotCache lowSlots = null;
                    short lookupId;
                    if (type == 1) {
                        if (useCustom != 0) {
                            partSlots = getPartSlot(part);
                            break partLookup;
                        }
                        if (part == 0) {
                            lookupId = 8;
                        } else if (part == 1) {
                            lookupId = 10;
                        } else if (part == 2) {
                            lookupId = 9;
                        } else if (part == 3) {
                            lookupId = hatId;
                        } else {
                            lookupId = -1;
                        }
                    } else if (part == 0) {
                        lookupId = 0;
                    } else {
                        switch (classId) {
                            case 1:
                                if (part == 1) {
                                    lookupId = 4;
                                } else if (part == 2) {
                                    lookupId = 3;
                                } else if (part == 5) {
                                    lookupId = 1;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                            case 2:
                                if (part == 1) {
                                    lookupId = 27;
                                } else if (part == 2) {
                                    lookupId = 26;
                                } else if (part == 5) {
                                    lookupId = 24;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                            case 3:
                                if (part == 1) {
                                    lookupId = 31;
                                } else if (part == 2) {
                                    lookupId = 30;
                                } else if (part == 5) {
                                    lookupId = 28;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                            case 4:
                                if (part == 1) {
                                    lookupId = 35;
                                } else if (part == 2) {
                                    lookupId = 34;
                                } else if (part == 5) {
                                    lookupId = 32;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                            case 5:
                                if (part == 1) {
                                    lookupId = 39;
                                } else if (part == 2) {
                                    lookupId = 38;
                                } else if (part == 5) {
                                    lookupId = 36;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                            default:
                                if (part == 1) {
                                    lookupId = 4;
                                } else if (part == 2) {
                                    lookupId = 3;
                                } else if (part == 5) {
                                    lookupId = 1;
                                } else if (part == 3) {
                                    lookupId = hatId;
                                } else {
                                    lookupId = -1;
                                }
                                break;
                        }
                    }
                    if (lookupId >= 0) {
                        lowSlots = VersionData.lookup(lookupId);
                    }
                    partSlots = lowSlots;
                } else {
                    partSlots = getPartSlot(part);
                }
            }
            // The cloak (part 6) reuses the hat layer offsets.
            int layer = part;
            if (part == 6) {
                layer = 3;
            }
            // For a stealthy body in weaponMode 0, the main hand (layer 5) shows only while
            // comboTimer is above 0 and the off hand (layer 4) only when it is not.
            if ((weaponMode != 0 || !stealthFlag || (comboTimer > 0 || layer != 5) && (comboTimer <= 0 || layer != 4))
                    && partSlots != null && partSlots.slots != null) {
                // Example: pose 0 layer 0 with slot offsetY 3 and y 100 gives drawY 100 - 42 + 3 =
                // 61.
                int drawY = y + frameLayout[pose][layer][2] + partSlots.slots[frameLayout[pose][layer][0]].offsetY;
                int drawX;
                if (transform == 0) {
                    drawX = x + frameLayout[pose][layer][1] + partSlots.slots[frameLayout[pose][layer][0]].offsetX;
                } else {
                    drawX = x - frameLayout[pose][layer][1] - partSlots.slots[frameLayout[pose][layer][0]].offsetX;
                }
                // Raised bodies of classes 2 to 5 also shift the hat by the offsetTable pair for
                // this pose.
                if (part == 3 && bodyOffsetY != 0 && classId != 1 && classId != 0) {
                    if (transform == 0) {
                        drawX += offsetTable[classId - 2][pose << 1];
                    } else {
                        drawX -= offsetTable[classId - 2][pose << 1];
                    }
                    drawY += offsetTable[classId - 2][(pose << 1) + 1];
                }
                // The tall-body raise applies to the weapon part and both hands, but not to layer
                // 0 when hideBodyId is set.
                if ((layer == 0 || layer == 5 || layer == 4) && (layer != 0 || !hideBodyId)) {
                    drawY += bodyOffsetY;
                }
                // Body ids 950, 963 and 972 lift the main hand 20 pixels and pull it 5 pixels
                // back.
                if (layer == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972)) {
                    drawY -= 20;
                    if (transform == 0) {
                        drawX -= 5;
                    } else {
                        drawX += 5;
                    }
                }
                // These lookups run once per drawn part, so cloakSpriteId's phase timer and the
                // aura frame advance several times per frame.
                short weaponSprite = weaponSpriteId();
                short shieldSprite = shieldSpriteId();
                short headSprite = defaultHeadId;
                short cloakSprite = defaultCloakId;
                short bodySpriteId = cloakSpriteId();
                boolean plain = true;
                special: {
                    // Main-hand overlay: the strip's frame size is taken from the base part image,
                    // and the first pass only measures it. Later passes play cycleLenA frames plus
                    // one step showing the plain part; with cycleLenA 4, frameTick % 5 values 0-3
                    // draw overlay frames and 4 draws the plain part.
                    if (part == 5 && weaponSprite >= 0 && isBodyPart(pose)) {
                        if (weaponImage == null || weaponImage.image == null) {
                            weaponImage = ImageLoader.loadSprite(weaponSprite, ImageLoader.SMALL_SET, (short) 23000);
                        }
                        Sprite base;
                        if (weaponImage.image != null && (base = ImageLoader.loadSprite(
                                partSlots.slots[frameLayout[pose][layer][0]].image, ImageLoader.LARGE_SET,
                                (short) 10000)).image != null) {
                            if (cycleLenA == 0) {
                                weaponImage.image.width = ScaledImage.getScaledWidth(base.image.image);
                                weaponImage.image.height = ScaledImage.getScaledHeight(base.image.image);
                                cycleLenA = ScaledImage.getScaledHeight(weaponImage.image.image) / weaponImage.image.height;
                            } else if (GameCanvas2.frameTick % (cycleLenA + 1) < cycleLenA) {
                                g.drawRegion(weaponImage.image, 0,
                                        weaponImage.image.height * (GameCanvas2.frameTick % (cycleLenA + 1)),
                                        weaponImage.image.width, weaponImage.image.height, transform, drawX, drawY, anchor);
                                plain = false;
                            }
                        }
                    } else {
                        // Shield overlay: the row advances every 4 frames and a random row is
                        // picked when it ends. It shows only in idle poses without an effect
                        // outfit, and then the head, body and cloak checks are skipped.
                        if (part == 2 && shieldSprite >= 0) {
                            if (GameCanvas2.frameCounter % 4 == 0) {
                                tickB++;
                            }
                            if (tickB >= cycleTable[indexA].length) {
                                tickB = 0;
                                indexA = MathUtil.nextInt(cycleTable.length);
                            }
                            if ((pose == 0 || pose == 1) && !effectId) {
                                if (shieldImage == null || shieldImage.image == null) {
                                    shieldImage = ImageLoader.loadSprite(shieldSprite, ImageLoader.SMALL_SET,
                                            (short) 23000);
                                }
                                Sprite base;
                                if (shieldImage.image != null && (base = ImageLoader.loadSprite(
                                        partSlots.slots[frameLayout[pose][layer][0]].image, ImageLoader.LARGE_SET,
                                        (short) 10000)).image != null) {
                                    if (cycleLenB == 0) {
                                        shieldImage.image.width = ScaledImage.getScaledWidth(shieldImage.image.image);
                                        shieldImage.image.height = ScaledImage.getScaledHeight(base.image.image);
                                        cycleLenB = ScaledImage.getScaledHeight(shieldImage.image.image)
                                                / shieldImage.image.height;
                                    } else if (cycleTable[indexA][tickB] < cycleLenB) {
                                        g.drawRegion(shieldImage.image, 0,
                                                shieldImage.image.height * cycleTable[indexA][tickB],
                                                shieldImage.image.width, shieldImage.image.height, transform, drawX,
                                                drawY, anchor);
                                        plain = false;
                                    }
                                }
                                break special;
                            }
                        }
                        // Default head overlay on part 1 in idle poses, stepping with the shield's
                        // cycle row.
                        if (part == 1 && headSprite >= 0 && (pose == 0 || pose == 1)) {
                            if (subImage == null || subImage.image == null) {
                                subImage = ImageLoader.loadSprite(headSprite, ImageLoader.SMALL_SET, (short) 23000);
                            }
                            Sprite base;
                            if (subImage.image != null && (base = ImageLoader.loadSprite(
                                    partSlots.slots[frameLayout[pose][layer][0]].image, ImageLoader.LARGE_SET,
                                    (short) 10000)).image != null) {
                                if (cycleLenC == 0) {
                                    subImage.image.width = ScaledImage.getScaledWidth(subImage.image.image);
                                    subImage.image.height = ScaledImage.getScaledHeight(base.image.image);
                                    cycleLenC = ScaledImage.getScaledHeight(subImage.image.image) / subImage.image.height;
                                } else if (cycleTable[indexA][tickB] < cycleLenC) {
                                    g.drawRegion(subImage.image, 0, subImage.image.height * cycleTable[indexA][tickB],
                                            subImage.image.width, subImage.image.height, transform, drawX, drawY, anchor);
                                    plain = false;
                                }
                            }
                        } else if (part == 0 && bodySpriteId >= 0 && pose <= 7) {
                            if (bodySprite == null || bodySprite.image == null) {
                                bodySprite = ImageLoader.loadSprite(bodySpriteId, ImageLoader.SMALL_SET, (short) 23000);
                            }
                            Sprite base;
                            if (bodySprite.image != null && (base = ImageLoader.loadSprite(
                                    partSlots.slots[frameLayout[pose][layer][0]].image, ImageLoader.LARGE_SET,
                                    (short) 10000)).image != null) {
                                if (cycleLenD == 0) {
                                    bodySprite.image.width = ScaledImage.getScaledWidth(base.image.image);
                                    bodySprite.image.height = ScaledImage.getScaledHeight(base.image.image);
                                    cycleLenD = ScaledImage.getScaledHeight(bodySprite.image.image) / bodySprite.image.height;
                                } else if (phaseD > 0) {
                                    g.drawRegion(bodySprite.image, 0, bodySprite.image.height * (phaseD - 1),
                                            bodySprite.image.width, bodySprite.image.height, transform, drawX, drawY,
                                            anchor);
                                    plain = false;
                                }
                            }
                        } else if ((part == 3 && cloakId == -1 || part == 6 && cloakId != -1) && cloakSprite >= 0) {
                            if (GameCanvas2.frameCounter % 4 == 0) {
                                tickC++;
                            }
                            if (tickC >= cycleTable[indexC].length) {
                                tickC = 0;
                                indexC = MathUtil.nextInt(cycleTable.length);
                            }
                            if (pose == 0 || pose == 1) {
                                if (extraImage == null || extraImage.image == null) {
                                    extraImage = ImageLoader.loadSprite(cloakSprite, ImageLoader.SMALL_SET, (short) 23000);
                                }
                                if (extraImage.image != null && ImageLoader.loadSprite(
                                        partSlots.slots[frameLayout[pose][layer][0]].image, ImageLoader.LARGE_SET,
                                        (short) 10000).image != null) {
                                    if (cycleLenE == 0) {
                                        extraImage.image.width = ScaledImage.getScaledWidth(extraImage.image.image);
                                        extraImage.image.height = ScaledImage.getScaledHeight(extraImage.image.image) / 3;
                                        cycleLenE = ScaledImage.getScaledHeight(extraImage.image.image)
                                                / extraImage.image.height;
                                    } else if (cycleTable[indexC][tickC] < cycleLenE) {
                                        g.drawRegion(extraImage.image, 0,
                                                extraImage.image.height * cycleTable[indexC][tickC],
                                                extraImage.image.width, extraImage.image.height, transform, drawX,
                                                drawY, anchor);
                                        plain = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Any part without an active overlay frame gets its plain slot image.
                if (plain) {
                    SpriteFrame.drawFrame(g, partSlots.slots[frameLayout[pose][layer][0]].image, drawX, drawY,
                            transform, anchor);
                }
                // eyes, drawn over the head while not blinking
                if (!GameCanvas2.zh && animate && isBodyPart(pose) && layer == 0 && shadowFrame >= 0
                        && blinkState < 2) {
                    // Eye overlay from flashSprites: column shadowFrame * 5 and row blinkState * 5
                    // (0 open, 1 closed). It is drawn only while blinkState is below 2, only when
                    // setHat left shadowFrame at 0 or more, and only for poses isBodyPart accepts.
                    g.drawRegion(Draw.flashSprites, shadowFrame * 5, blinkState * 5, 5, 5, eyeTransform,
                            drawX + eyeX, drawY + 6 + shadowOffsetY, 0);
                    // Weapon ids 770 and 769 (the latter only above scale 1) add a 2-pixel strip
                    // beside the eye, on the side opposite the facing.
                    if (weaponId == 770) {
                        g.drawRegion(Draw.flashSprites, shadowFrame * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeX + (facing == 0 ? -3 : 6), drawY + 6 + shadowOffsetY, 0);
                    } else if (weaponId == 769 && Painter.scale > 1) {
                        g.drawRegion(Draw.flashSprites, shadowFrame * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeX + (facing == 0 ? -2 : 5), drawY + 6 + shadowOffsetY, 0);
                    }
                }
            }
        }
        short auraId;
        // The aura SpriteFrames is created on the first call that needs it and drawn from the next
        // one, offset by spriteOffsetX and mirrored for facing 2.
        if ((auraId = defaultShieldSpriteId()) >= 0) {
            if (bodySprite2 == null) {
                bodySprite2 = new SpriteFrames(auraId, spriteFrameCount);
                return;
            }
            int auraX = x + spriteOffsetX;
            if (facing == 2) {
                auraX = x - spriteOffsetX;
            }
            bodySprite2.draw(spriteFrame, auraX, y + spriteOffsetY, facing, 3, g);
        }
    }

    /**
     * Rejects poses 17, 18, 53, 58 and 59; the main-hand overlay and the eyes are drawn only for
     * accepted poses.
     */
    private static boolean isBodyPart(int pose) {
        if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
            return true;
        }
        return false;
    }

    /**
     * For bodies listed in spriteIds, returns aura sprite 384, sets its layout, and advances its
     * four-frame cycle every fifth frame with a random skip; returns -1 otherwise.
     */
    private short defaultShieldSpriteId() {
        for (int i = 0; i < spriteIds.length; i++) {
            if (bodyId == spriteIds[i]) {
                spriteOffsetX = 3;
                spriteOffsetY = -47;
                spriteFrameCount = 4;
                spriteGroup = 0;
                if (GameCanvas2.frameCounter % 5 == 0 && MathUtil.nextInt(6) != 0) {
                    spriteFrame++;
                    if (spriteFrame >= 4) {
                        spriteFrame = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    /**
     * Maps main-hand ids to overlay sprite ids 200-211; any other id falls back to
     * defaultWeaponId.
     */
    private short weaponSpriteId() {
        switch (mainHandId) {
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

    /**
     * Maps body ids 719, 748 and 756 to shield overlays 300-302; otherwise uses defaultShieldId.
     */
    private short shieldSpriteId() {
        switch (bodyId) {
            case 719:
                return 301;
            case 748:
                return 300;
            case 756:
                return 302;
            default:
                return defaultShieldId;
        }
    }

    /**
     * Runs the phase state machine for weaponIds in spriteIdsB and returns sprite 303. Phase 0
     * waits more than 400 calls, then a 1 in 60 chance starts phase 1, which lasts 5 calls; phase
     * 2 lasts more than 120 calls until a 1 in 30 chance returns it to 0.
     */
    private short cloakSpriteId() {
        for (int i = 0; i < spriteIdsB.length; i++) {
            if (weaponId == spriteIdsB[i]) {
                phaseTimer++;
                if (phaseD == 0) {
                    if (phaseTimer > 400 && MathUtil.nextInt(60) == 0) {
                        phaseD = 1;
                        phaseTimer = 0;
                    }
                } else if (phaseD == 1) {
                    if (phaseTimer > 4) {
                        phaseD = 2;
                        phaseTimer = 0;
                    }
                } else if (phaseD != 2 || phaseTimer > 120 && MathUtil.nextInt(30) == 0) {
                    phaseD = 0;
                    phaseTimer = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Maps a draw part to its equipment id and slot data, or null when the part is gated off or
     * the id is below 0.
     */
    private SlotCache getPartSlot(int part) {
        SlotCache slots = null;
        short itemId = -1;
        switch (part) {
            case 0:
                itemId = weaponId;
                break;
            case 1:
                if (canUseSecond) {
                    itemId = headId;
                }
                break;
            case 2:
                itemId = bodyId;
                break;
            case 3:
                // The hat shows only while ready, and only for weaponKind 1 or a cloak outside
                // hideBodyIds.
                if (ready && (weaponKind == 1 || hasNoSpecial())) {
                    itemId = hatId;
                }
                break;
            case 4:
                // The off hand shows in weaponMode 0, or in a mode other than 0 and 1 when
                // stealthFlag is set.
                if (weaponMode != 1 && (weaponMode == 0 || stealthFlag)) {
                    itemId = offHandId;
                }
                break;
            case 5:
                itemId = mainHandId;
                break;
            // The cloak needs weaponKind 0; a cloak from hideBodyIds additionally needs ready.
            case 6:
                if (hasNoSpecial()) {
                    if (weaponKind == 0) {
                        itemId = cloakId;
                    }
                    break;
                }
                if (ready && weaponKind == 0) {
                    itemId = cloakId;
                }
                break;
            default:
                break;
        }
        if (itemId >= 0) {
            slots = VersionData.lookup(itemId);
        }
        return slots;
    }

    private boolean hasNoSpecial() {
        for (int i = 0; i < hideBodyIds.length; i++) {
            if (cloakId == hideBodyIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one item as it sits in pose 0 on the given layer, unmirrored and anchored at 0, for
     * icon use.
     */
    public static void drawPartIcon(Painter g, int itemId, int layer, int x, int y) {
        SlotCache found = null;
        if (itemId >= 0) {
            found = VersionData.lookup((short) itemId);
        }
        SlotCache slots = found;
        if (found != null && slots.slots != null) {
            int offset = frameLayout[0][layer][2];
            SpriteFrame.drawFrame(g, slots.slots[frameLayout[0][layer][0]].image,
                    x + frameLayout[0][layer][1] + slots.slots[frameLayout[0][layer][0]].offsetX,
                    y + offset + slots.slots[frameLayout[0][layer][0]].offsetY, 0, 0);
        }
    }

    /**
     * Draws the three equipped ids as a preview 38 pixels below y; the off hand appears only in
     * weaponMode 0.
     */
    public void drawWearIcons(Painter g, int x, int y, int transform) {
        short offHand = -1;
        if (weaponMode == 0) {
            offHand = offHandId;
        }
        drawWeaponAtlas(g, weaponId, mainHandId, offHand, x, y + 38, transform);
    }

    public static void drawWeaponAtlas(Painter g, short first, short second, short third, int x, int y, int transform) {
        for (int i = 0; i < 3; i++) {
            int layer = slotIndexTable[i];
            SlotCache slots = null;
            if (i == 0 && first >= 0) {
                slots = VersionData.lookup(first);
            } else if (i == 1 && second >= 0) {
                slots = VersionData.lookup(second);
            } else if (i == 2 && third >= 0) {
                slots = VersionData.lookup(third);
            }
            if (slots != null && slots.slots != null) {
                // Mirrored drawing negates the x offsets and uses anchor 24, as drawBody does.
                if (transform == 0) {
                    SpriteFrame.drawFrame(g, slots.slots[frameLayout[0][layer][0]].image,
                            x + frameLayout[0][layer][1] + slots.slots[frameLayout[0][layer][0]].offsetX,
                            y + frameLayout[0][layer][2] + slots.slots[frameLayout[0][layer][0]].offsetY, transform, 0);
                } else {
                    SpriteFrame.drawFrame(g, slots.slots[frameLayout[0][layer][0]].image,
                            x - frameLayout[0][layer][1] - slots.slots[frameLayout[0][layer][0]].offsetX,
                            y + frameLayout[0][layer][2] + slots.slots[frameLayout[0][layer][0]].offsetY, transform, 24);
                }
            }
        }
    }

    public void onSelected() {}

    /**
     * The menu always has the action entry; a quests entry is added only when collectQuests finds
     * any.
     */
    public final void showContextMenu() {
        ItemList options;
        (options = new ItemList()).add(new Widget(actionLabel, 2, this));
        if (collectQuests().size() > 0) {
            options.add(new Widget(UiText.QuestsTitle, 0, this));
        }
        GameCanvas2.tooltip.showOptions(options, dialogTitle, characterId, type, false, 0, false);
    }

    /**
     * Collects the entries of Player2.equipmentSets, read as Npc quests, that are held at or
     * linked to this character.
     */
    private ItemList collectQuests() {
        ItemList quests = new ItemList();
        for (int i = 0; i < Player2.equipmentSets.size(); i++) {
            Npc quest;
            if ((quest = (Npc) Player2.equipmentSets.get(i)).mapId == characterId || quest.linkedId == characterId) {
                quests.add(quest);
            }
        }
        return quests;
    }

    public Widget getMenuPanel() {
        return null;
    }

    /**
     * Restores the outfit saved by setWearing; setHat and setMainHand also drop cached overlays,
     * and clearing effectId lets refreshBody apply the height rules again.
     */
    public final void resetWearing() {
        setHat(prevWeaponId);
        bodyId = prevBodyId;
        headId = prevHeadId;
        setMainHand(prevMainHandId);
        effectId = false;
        refreshBody();
    }

    /**
     * Expects at least six entries: 0 hat, 1 off hand (0 means none), 3 body and 5 head. The
     * snapshot for resetWearing is taken after these are stored.
     */
    public final void setWearing(short[] parts) {
        hatId = parts[0];
        offHandId = parts[1];
        if (offHandId == 0) {
            offHandId = -1;
        }
        bodyId = parts[3];
        headId = parts[5];
        prevWeaponId = weaponId;
        prevBodyId = bodyId;
        prevHeadId = headId;
        prevMainHandId = mainHandId;
        new StringBuffer("setWearing name=").append(name).append(" ").append(hatId).append("  ").append(offHandId)
                .append("  ").append(bodyId).append("  ").append(headId).append("  ").append(mainHandId).append("  ")
                .append(weaponId);
        // A live flagged effect replaces the outfit just stored, while the snapshot keeps the real
        // one.
        refreshSpriteStates();
        // classId 4 maps the hat to a mountType with 0 as the default; classId 2 maps only its
        // listed hats and leaves other values unchanged.
        if (classId == 4) {
            switch (hatId) {
                case 6:
                case 227:
                case 463:
                    mountType = 0;
                    break;
                case 177:
                case 246:
                    mountType = 2;
                    break;
                case 182:
                    mountType = 1;
                    break;
                case 262:
                    mountType = 3;
                    break;
                case 467:
                    mountType = 4;
                    break;
                default:
                    mountType = 0;
                    break;
            }
        } else if (classId == 2) {
            switch (hatId) {
                case 5:
                case 225:
                case 244:
                case 260:
                case 461:
                    mountType = 0;
                    break;
                case 183:
                    mountType = 1;
                    break;
                case 465:
                    mountType = 2;
                    break;
                default:
                    break;
            }
        }
        refreshBody();
    }

    /**
     * Stores id in weaponId, resets the phase overlay, and sets the eye offsets and frame for the
     * listed ids, with separate values above scale 1. Any other id, or an off hand of 460, turns
     * the eyes off with shadowFrame -1.
     */
    public final void setHat(short id) {
        weaponId = id;
        cycleLenD = 0;
        short phaseSprite = cloakSpriteId();
        weaponImage = null;
        if (phaseSprite >= 0) {
            bodySprite = ImageLoader.loadSprite(phaseSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
        if (offHandId != 460 && (weaponId == 0 || weaponId == 487 || weaponId == 488 || weaponId == 489
                || weaponId == 573 || weaponId == 574 || weaponId == 575 || weaponId == 614 || weaponId == 769
                || weaponId == 770 || weaponId == 768 || weaponId == 731)) {
            if (Painter.scale <= 1) {
                if (weaponId == 573) {
                    shadowOffsetX = 3;
                    shadowOffsetY = 0;
                    shadowFrame = 0;
                } else if (weaponId == 574) {
                    shadowOffsetX = 1;
                    shadowOffsetY = -1;
                    shadowFrame = 1;
                } else if (weaponId == 575) {
                    shadowOffsetX = 1;
                    shadowOffsetY = 0;
                    shadowFrame = 0;
                } else if (weaponId == 731 || weaponId == 614) {
                    shadowOffsetX = 2;
                    shadowOffsetY = -1;
                    shadowFrame = 2;
                } else if (weaponId == 768) {
                    shadowOffsetX = 5;
                    shadowOffsetY = -2;
                    shadowFrame = 3;
                } else if (weaponId == 769) {
                    shadowOffsetX = 1;
                    shadowOffsetY = -1;
                    shadowFrame = 4;
                } else if (weaponId == 770) {
                    shadowOffsetX = 1;
                    shadowOffsetY = 0;
                    shadowFrame = 0;
                } else {
                    shadowOffsetX = 0;
                    shadowOffsetY = 0;
                    shadowFrame = 0;
                }
                return;
            }
            if (weaponId == 573) {
                shadowOffsetX = 2;
                shadowOffsetY = 0;
                shadowFrame = 0;
            } else if (weaponId == 574) {
                shadowOffsetX = 0;
                shadowOffsetY = 0;
                shadowFrame = 1;
            } else if (weaponId == 575) {
                shadowOffsetX = 0;
                shadowOffsetY = -1;
                shadowFrame = 0;
            } else if (weaponId == 731 || weaponId == 614) {
                shadowOffsetX = 0;
                shadowOffsetY = -1;
                shadowFrame = 2;
            } else if (weaponId == 768) {
                shadowOffsetX = 4;
                shadowOffsetY = -2;
                shadowFrame = 3;
            } else if (weaponId == 769) {
                shadowOffsetX = 1;
                shadowOffsetY = -1;
                shadowFrame = 4;
            } else if (weaponId == 770) {
                shadowOffsetX = 1;
                shadowOffsetY = -1;
                shadowFrame = 0;
            } else {
                shadowOffsetX = 0;
                shadowOffsetY = 0;
                shadowFrame = 0;
            }
            return;
        }
        shadowFrame = -1;
    }

    /**
     * Clearing cycleLenA makes drawBody measure the new main-hand overlay strip again.
     */
    public final void setMainHand(short id) {
        cycleLenA = 0;
        mainHandId = id;
        short handSprite = weaponSpriteId();
        weaponImage = null;
        if (handSprite >= 0) {
            weaponImage = ImageLoader.loadSprite(handSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
    }

    /**
     * Drops cached aura and shield overlays and reapplies body rules for type 0: ids 950, 963 and
     * 972 get height 72, tall ids get a 6-pixel raise and height 62, and others 52 with no raise.
     * An effect outfit always uses 52.
     */
    public final void refreshBody() {
        bodySprite2 = null;
        specialMode = -1;
        cycleLenB = 0;
        shieldImage = null;
        boolean tall = false;
        for (int i = 0; i < ignoredIds.length; i++) {
            if (bodyId == ignoredIds[i]) {
                tall = true;
            }
        }
        hideBodyId = false;
        for (int i = 0; i < hideSpecialIds.length; i++) {
            if (weaponId == hideSpecialIds[i]) {
                hideBodyId = true;
            }
        }
        if (type == 0) {
            stealthFlag = false;
            if (!effectId) {
                if (bodyId == 950 || bodyId == 963 || bodyId == 972) {
                    height = 72;
                } else if (tall) {
                    bodyOffsetY = -6;
                    height = 62;
                    if (bodyId == 748) {
                        stealthFlag = true;
                    }
                    short auraId;
                    if (bodyId == 798 && (auraId = defaultShieldSpriteId()) >= 0) {
                        bodySprite2 = new SpriteFrames(auraId, spriteFrameCount);
                    }
                } else {
                    bodyOffsetY = 0;
                    height = 52;
                }
            } else {
                bodyOffsetY = 0;
                height = 52;
            }
            if (bodyId == 810 || bodyId == 813) {
                specialMode = 1;
            }
            short shieldSprite;
            if ((shieldSprite = shieldSpriteId()) != -1) {
                shieldImage = ImageLoader.loadSprite(shieldSprite, ImageLoader.SMALL_SET, (short) 23000);
            }
        }
        new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(bodyOffsetY).append(" hone = ")
                .append(height);
    }

    /**
     * Uses a different layout from setWearing: 0 weapon through setHat, 1 body, 2 head, 3 hat; it
     * takes no snapshot and does not call refreshBody.
     */
    public final void setOutfit(short[] parts) {
        setHat(parts[0]);
        bodyId = parts[1];
        headId = parts[2];
        hatId = parts[3];
    }

    /**
     * The first flagged effect that is still running supplies a temporary outfit: originX as
     * weapon, originY as body, extent as head, no main hand.
     */
    public final void refreshSpriteStates() {
        for (int i = 0; i < effects.size(); i++) {
            EffectSprite effect;
            if ((effect = (EffectSprite) effects.get(i)).flagged && !effect.finished) {
                setHat(effect.originX);
                bodyId = effect.originY;
                headId = effect.extent;
                setMainHand((short) -1);
                effectId = true;
                refreshBody();
                return;
            }
        }
    }

    /**
     * Applies a partial update; entries below 0 leave a slot unchanged. Needs at least eight
     * entries: 0 hat, 1 off hand, 3 body, 5 head, 6 weapon through setHat, 7 main hand. An off
     * hand of -2 clears both the off hand and the main hand.
     */
    public final void applyDelta(short[] parts) {
        if (parts[0] >= 0) {
            hatId = parts[0];
        }
        if (parts[1] == -2) {
            offHandId = -1;
        } else if (parts[1] >= 0) {
            offHandId = parts[1];
            if (offHandId == 0) {
                offHandId = -1;
            }
        }
        if (parts[3] >= 0) {
            bodyId = parts[3];
        }
        if (parts[5] >= 0) {
            headId = parts[5];
        }
        if (parts[1] == -2) {
            setMainHand((short) -1);
        } else if (parts[7] >= 0) {
            setMainHand(parts[7]);
        }
        if (parts[6] >= 0) {
            setHat(parts[6]);
        }
    }

    public void onTick() {}

    public void onState(int value) {}

    public void onEvent(byte value) {}

    public final void setSpeed(int walk, int run) {
        walkSpeed = walk;
        runSpeed = run;
    }

    /**
     * Command 2 snaps a character within 100 pixels of a map edge onto that edge; 1 hides the body
     * for 6 animation ticks; 3 places the character from this map's tileTable row.
     */
    public final void onCommand(byte command) {
        if (command == 2) {
            if (posX < 100) {
                targetX = posX;
                posX = 0;
                return;
            }
            if (posX > GameCanvas2.currentMap.pixelWidth - 100) {
                targetX = posX;
                posX = GameCanvas2.currentMap.pixelWidth;
                return;
            }
        } else if (command == 1) {
            dead = true;
            invulnTimer = 6;
            if (GameScene2.intro) {
                GameScene2.addEffect((short) 32, 0, posX, posY, characterId, type, (byte) facing, null);
                return;
            }
        } else if (command == 3) {
            int spawnX = 0;
            int row = -1;
            for (int i = 0; i < TileMap.tileTable.length; i++) {
                if (TileMap.tileTable[i][0] == GameCanvas2.currentMap.mapId) {
                    spawnX = TileMap.tileTable[i][3];
                    row = i;
                    break;
                }
            }
            if (row == -1) {
                return;
            }
            // Example: 8 drawables give spacing 20, so with column 5 equal to 1 and the last
            // drawable at x 300, the spawn x is 320.
            if (GameScene2.drawables.size() > 0) {
                int spacing = 40;
                if (GameScene2.drawables.size() > 6) {
                    spacing = 20;
                }
                if (GameScene2.drawables.size() > 10) {
                    spacing = 5;
                }
                if (GameScene2.drawables.size() > 0) {
                    ItemList drawables = GameScene2.drawables;
                    Character2 last = (Character) drawables.get(drawables.size() - 1);
                    if (row != -1) {
                        spawnX = last.posX + TileMap.tileTable[row][5] * spacing;
                    }
                }
            }
            onAction((byte) TileMap.tileTable[row][2], spawnX, TileMap.tileTable[row][4]);
        }
    }

    /**
     * Main animation step: advances the counter, tracks idle time, picks the frame for the state,
     * and then, outside a route, applies lift, clears the ready flags and counts down the hidden
     * period.
     */
    public final void updateAnim() {
        animTick++;
        if (state != 0) {
            standTicks = 0;
        } else if (standTicks < 100) {
            standTicks++;
        }
        switch (state) {
            case 0:
                updateIdle();
                break;
            case 1:
                {
                    int[] frames = walkFrames;
                    if (isRiding() && mount != null) {
                        frames = idleFrames;
                    } else if (GameCanvas2.frameCounter % 3 == 0) {
                        if (GameCanvas2.currentMap.getWalkFlag(posX, posY) == 0 && leavesTracks) {
                            GameScene2.addFootprint(posX, posY, facing, effectTimer++);
                        }
                        if (attachmentSlot == 5) {
                            effectTimer++;
                            GameScene2.addSplash(posX, posY + 4, facing);
                        }
                        if (effectTimer > 100) {
                            effectTimer = 0;
                        }
                    }
                    if (animTick > frames.length - 1) {
                        animTick = 0;
                    }
                    if (velX == 0 && velY == 0 && pendingPath == null && !holdWalk) {
                        state = 0;
                        animTick = 0;
                    }
                    frame = frames[animTick];
                    break;
                }
            case 2:
                updateRoute();
                break;
            case 3:
                setIdle();
                break;
            // The knocked-out pose skips facing updates and the flag resets below.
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
        if (state != 2) {
            updateLift();
            if (!ready) {
                ready = true;
            }
            if (!canUseSecond) {
                canUseSecond = true;
            }
            if (dead) {
                if (invulnTimer > 0) {
                    invulnTimer--;
                    return;
                }
                dead = false;
            }
        }
    }

    public void updateIdle() {
        if (animTick > idleFrames.length - 1) {
            animTick = 0;
        }
        frame = idleFrames[animTick];
    }

    /**
     * Wraps the animation counter by the table row length, ending states 2 and 3 when the row
     * ends; a ridden walk uses row 0 when useTable is false. It does not set frame itself.
     */
    public final void advanceFrame(boolean useTable) {
        animTick++;
        if (frameTable == null) {
            return;
        }
        int row = state;
        if (isRiding() && mount != null && state == 1) {
            row = 0;
        }
        boolean wrapped = false;
        if (useTable) {
            if (useFrameOffsets && state == 0) {
                if (animTick > frameOffsets.length - 1) {
                    wrapped = true;
                }
            } else if (animTick > frameTable[state].length - 1) {
                wrapped = true;
            }
        } else if (animTick > frameTable[row].length - 1) {
            wrapped = true;
        }
        if (wrapped) {
            animTick = 0;
            if (state == 3 || state == 2) {
                state = 0;
                velX = 0;
                velY = 0;
            }
        }
        if (state == 1 && velX == 0 && velY == 0) {
            state = 0;
            animTick = 0;
        }
        if (stunTimer > 0) {
            stunTimer--;
        }
    }

    /**
     * Takes frames from the Controller until it returns -1 or 200 ticks pass, then goes idle; for
     * the actor, routeCount cycles from 0 to 2.
     */
    public void updateRoute() {
        if (controller != null) {
            routeTicks++;
            int next;
            if ((next = controller.nextFrame()) == -1 || routeTicks >= 200) {
                if (GameScene2.actor != null && this == GameScene2.actor) {
                    routeCount++;
                    if (routeCount >= 3) {
                        routeCount = 0;
                    }
                }
                controller = null;
                state = 0;
                stopMovement();
                routeTicks = 0;
                return;
            }
            frame = next;
        }
    }

    /**
     * Horizontal moves face their direction; a vertical move up (1) turns toward targetX first.
     */
    public final void updateFacing() {
        if (moveDirection == 1 || moveDirection == 2) {
            if (targetX > posX) {
                facing = 2;
            } else if (targetX < posX) {
                facing = 0;
            }
        }
        if (moveDirection == 0 && facing == 2) {
            facing = 0;
            return;
        }
        if (moveDirection == 2 && facing == 0) {
            facing = 2;
        }
    }

    public void setIdle() {
        state = 0;
    }

    /**
     * Picks the quest marker state from quests held here, with priority 3 (kind 2) over 1 (kind 0)
     * over 2 (kind 1, or linked from elsewhere); the loop stops as soon as it reaches 3.
     */
    public final void updateState2() {
        rankIconState = 0;
        for (int i = 0; i < Player2.equipmentSets.size(); i++) {
            Npc quest;
            if ((quest = (Npc) Player2.equipmentSets.get(i)).mapId == characterId) {
                if (rankIconState == 0) {
                    if (quest.kind == 0) {
                        rankIconState = 1;
                    }
                    if (quest.kind == 1) {
                        rankIconState = 2;
                    }
                    if (quest.kind == 2) {
                        rankIconState = 3;
                    }
                } else if (rankIconState == 1) {
                    if (quest.kind == 2) {
                        rankIconState = 3;
                    }
                } else if (rankIconState == 2) {
                    if (quest.kind == 0) {
                        rankIconState = 1;
                    }
                    if (quest.kind == 2) {
                        rankIconState = 3;
                    }
                }
            } else if (quest.linkedId == characterId && rankIconState == 0) {
                rankIconState = 2;
            }
            if (rankIconState == 3) {
                return;
            }
        }
    }

    /**
     * The sleeping actor keeps its eyes closed. A blink lasts 8 ticks, closed on ticks 2-5, then
     * waits a random delay of 50-100 ticks (20-70 for classId 4).
     */
    public final void updateBlink() {
        if (this == GameScene2.actor && Player2.sleeping) {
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
                if (classId != 4) {
                    blinkDelay = MathUtil.nextRange(50, 100);
                    return;
                }
                blinkDelay = MathUtil.nextRange(20, 70);
                return;
            }
        } else {
            blinkTicks++;
            if (blinkTicks >= blinkDelay) {
                blinkTicks = 0;
                blinkState = 0;
            }
        }
    }

    /**
     * Replaces any effect with the same id, so each id appears at most once.
     */
    public void addEffect(EffectSprite effect) {
        for (int i = 0; i < effects.size(); i++) {
            if (((EffectSprite) effects.get(i)).id == effect.id) {
                effects.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        effects.add(effect);
    }

    /**
     * Needs Tables.jitterBase[0] to have at most three pairs. Each pair is copied with a random
     * offset from MathUtil.randomOffset(2), and a new idleOffset below 70 is drawn.
     */
    public final void randomizeJitter() {
        specialFrames = new short[]{21, 34, 38};
        jitterOffsets = new int[3][];
        idleOffset = MathUtil.nextInt(70);
        for (int i = 0; i < Tables.jitterBase[0].length; i++) {
            jitterOffsets[i] = new int[2];
            for (int j = 0; j < Tables.jitterBase[0][i].length; j++) {
                jitterOffsets[i][j] = Tables.jitterBase[0][i][j] + MathUtil.randomOffset(2);
            }
        }
    }

    public int getKind() {
        return 1;
    }

    /**
     * A buff already present with a higher level blocks the new one; otherwise the old one is
     * removed and the new one added at the end.
     */
    public final void addBuff(short id, short strength) {
        int i = 0;
        while (i < buffs.size()) {
            Buff buff;
            if ((buff = (Buff) buffs.get(i)).buffId != id) {
                i++;
                continue;
            }
            if (buff.getLevel() > strength) {
                return;
            }
            buffs.remove(buff);
            break;
        }
        SteeringAgent added = new Buff(this, id, strength);
        buffs.add(added);
        if (added.buffId == 15) {
            rebalanceBuffs();
        }
    }

    /**
     * Heads back to the spawn point on the tick pathTimer hits 0; within walkSpeed on both axes
     * the character stops, unless it is in state 2, 3 or 4.
     */
    public final void followPath() {
        if (pathTimer == 0) {
            targetX = spawnPosX;
            targetY = spawnPosY;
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
        stopMoving();
    }

    public void onRefresh() {}

    public void onAction(byte action, int x, int y) {}

    public final boolean canSeeAttack() {
        if (placeState != 2 && placeState != 3) {
            return true;
        }
        return false;
    }

    public int getMenuId() {
        return -1;
    }

    /**
     * Width is the name width plus 8, rounded up to even: 51 gives 60 and a bubble width of 66,
     * which is raised to the minimum of 74.
     */
    public final void updateNameWidth() {
        nameWidth = Fonts.smallFont.stringWidth(name) + 8;
        nameWidth += nameWidth % 2;
        bubbleWidth = nameWidth + 6;
        if (bubbleWidth < 74) {
            bubbleWidth = 74;
        }
    }

    /**
     * True in map mode 4, while hidden, on the mount screen, or in map modes 5, 8 and 12 when
     * mounts are not allowed.
     */
    private boolean isRiding() {
        if (TileMap.pathMode != 4 && hidden == 0 && GameCanvas2.mainScreen != GameCanvas2.mountScreen
                && (TileMap.mountsAllowed || TileMap.pathMode != 5 && TileMap.pathMode != 8 && TileMap.pathMode != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a packet with one hit for this character at its current health and hands it to this
     * object's own onPacketIn.
     */
    public void sendPacket(byte kind, short skillId, short value) {
        ItemList targets = new ItemList();
        HitInfo hit;
        (hit = new HitInfo(characterId, type)).set(0, healthCurrent, 0);
        targets.add(hit);
        Level packet;
        (packet = new Level((short) -1, skillId)).set(kind, skillId, value);
        onPacketIn(packet, targets);
    }

    /**
     * Unlike findPlayerByKey, this searches oldest first and also returns finished characters.
     */
    public static Character2 findMonster(short id) {
        for (int i = 0; i < GameScene2.actors.size(); i++) {
            Character2 npc;
            if ((npc = (Character2) GameScene2.actors.get(i)).type == 10 && npc.monsterId == id) {
                return npc;
            }
        }
        return null;
    }

    public final void loadHome() {
        Waypoint home;
        if ((home = GameScene2.findPosition(characterId, type)) != null) {
            homeX = home.x;
            homeY = home.y;
        }
    }

    /**
     * Teleports home with effect 56 when more than 48 pixels away, then sets the home to -1 so it
     * runs once per loadHome.
     */
    public final void returnHome() {
        if (homeX >= 0 && homeY >= 0) {
            if (distanceTo(posX, posY, homeX, homeY) > 48) {
                GameScene2.addEffect((short) 56, 0, posX, posY, characterId, type, (byte) moveDirection, this);
                targetX = homeX;
                targetY = homeY;
                posX = homeX;
                posY = homeY;
            }
            homeX = -1;
            homeY = -1;
        }
    }

    public void onSkill(short skillId, short value, byte kind) {}

    public void onEnter() {}

    public void onIdleTimeout() {}

    public void onLeave() {}

    public void onMessage(Message message) {}

    public final void setDefaultShield(short id) {
        // Only -1 or ids of 300 and up replace the default; the counter and sprite are refreshed
        // either way.
        if (id == -1 || id >= 300) {
            defaultShieldId = id;
        }
        cycleLenB = 0;
        short shieldSprite;
        if ((shieldSprite = shieldSpriteId()) != -1) {
            shieldImage = ImageLoader.loadSprite(shieldSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
    }

    public final void setDefaultHead(short id) {
        if (id == -1 || id >= 300) {
            defaultHeadId = id;
        }
        cycleLenC = 0;
        short headSprite;
        if ((headSprite = defaultHeadId) != -1) {
            subImage = ImageLoader.loadSprite(headSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
    }

    public final void setDefaultCloak(short id) {
        if (id == -1 || id >= 300) {
            defaultCloakId = id;
        }
        cycleLenE = 0;
        short cloakSprite;
        if ((cloakSprite = defaultCloakId) != -1) {
            extraImage = ImageLoader.loadSprite(cloakSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
    }

    /**
     * Accepts any id and reloads the main-hand overlay, since weaponSpriteId falls back to this
     * default.
     */
    public final void setDefaultWeapon(short id) {
        defaultWeaponId = id;
        short handSprite = weaponSpriteId();
        weaponImage = null;
        if (handSprite >= 0) {
            weaponImage = ImageLoader.loadSprite(handSprite, ImageLoader.SMALL_SET, (short) 23000);
        }
    }

    public boolean isRemovable() {
        return false;
    }

    /**
     * With two or more buffs of id 15, the first two of those buffs get offsets -7 and 7. With
     * one, that buff is centred.
     */
    private void rebalanceBuffs() {
        if (buffs.size() == 0) {
            return;
        }
        ItemList shields = new ItemList();
        for (int i = 0; i < buffs.size(); i++) {
            Buff buff;
            if ((buff = (Buff) buffs.get(i)).buffId == 15) {
                shields.add(buff);
            }
        }
        if (shields.size() >= 2) {
            ((Buff) shields.get(0)).setOffset(-7);
            ((Buff) shields.get(1)).setOffset(7);
            return;
        }
        if (shields.size() > 0) {
            ((Buff) shields.get(0)).setOffset(0);
        }
    }

    /**
     * Nulls the static tables and shared images; drawBody indexes frameLayout and offsetTable, so
     * initTables must run again before any drawing.
     */
    public static void clears() {
        sharedStrings = null;
        actorCount = 0;
        sharedSprite = null;
        shadowSmall = null;
        shadowLarge = null;
        jitterOffsets = null;
        frameLayout = null;
        offsetTable = null;
        partSprites = null;
        spriteIds = null;
        spriteIdsB = null;
        hideBodyIds = null;
        slotIndexTable = null;
        ignoredIds = null;
        hideSpecialIds = null;
    }
}
