/*
 * Represents one on-screen figure: it keeps position, movement, animation, combat and appearance
 * state, advances that state once per tick, and draws the figure from up to seven layered part
 * sprites. Tick methods such as update, updateAnimation and updateWalker move the figure toward
 * targetX/targetY, choose the pose in frame and the side in facing, and age effects, chat,
 * countdown and blinking. paint then reads frame and facing and passes them through paintBody to
 * paintParts, which looks up per-pose offsets in the static partOffsets and weaponOffsets tables.
 * Equipment arrives through setWearing, updateWearing, setHead and setBack, and refreshBody
 * derives height, head lift and effect images from the resulting part ids. The class initializer
 * builds the static tables and clears nulls them, so initTables has to run again after a clear
 * before anything is drawn.
 */
package game21;

public class Character extends PanelRenderer {
    public String title = "";
    public String name = "";
    /**
     * Text queued for the speech bubble: updateChat hands it to say on the next tick and then sets
     * it back to null, so each value is shown once.
     */
    public String pendingChat = null;
    public String description = "";
    public String actionLabel = "";
    public static String[] messages;
    public static int loadedCount;
    public short id;
    public short templateId;
    public short npcId;
    public short skillId;
    /**
     * Frame rows indexed by state; advanceFrame treats frameIndex running past a row's length as
     * the end of that animation.
     */
    public int[][] animFrames;
    /**
     * Used instead of animFrames[0] by advanceFrame to find the end of the idle cycle when
     * useIdleFrames is set and state is 0.
     */
    public int[] idleFrames;
    public short[] partIds;
    public int[] partColors;
    public Attachment[] attachments;
    public byte kind;
    /**
     * Part ids worn in each drawing slot; -1 means nothing is drawn for that slot, because getPart
     * only looks up non-negative ids.
     */
    public short headId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short weaponId = -1;
    public short backId = -1;
    public short helmetId = -1;
    public short shieldId = -1;
    /**
     * Snapshot of head, body, legs and back taken by setWearing before any transform is applied;
     * restoreWearing puts these back when a transform effect ends or on revive.
     */
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedBackId = -1;
    public int x;
    public int y;
    /**
     * Position queued by loadPendingPosition; applyPendingPosition uses it once and then sets both
     * values to -1, and a negative value means nothing is queued.
     */
    private int pendingX;
    private int pendingY;
    public int drawOffsetX;
    /**
     * Pixels the figure is lifted above y while jumping; updateJump lowers it each tick, and paint
     * and paintName subtract it.
     */
    public int jumpHeight;
    public int baseOffsetY;
    public int hitOffset;
    /**
     * Hover height while mounted, in tenths of a pixel: paint and mount.follow use floatHeight /
     * 10, and updateMountMotion keeps it swinging between about -54 and +4.
     */
    public int floatHeight;
    public int floatSpeed;
    public int vx;
    public int vy;
    public int halfWidth;
    public int height;
    public int speed;
    public int verticalSpeed;
    public int runSpeed;
    public int attackRange;
    /**
     * Pose index, used as the first index into partOffsets and weaponOffsets and set each tick by
     * the animation methods.
     */
    public int frame;
    /**
     * Pose that overrides the requested one in paintParts; it holds for two paintParts calls and
     * then returns to -1.
     */
    public int forcedFrame = -1;
    public int targetX;
    public int targetY;
    public int lastX;
    public int lastY;
    /**
     * Sign of the wandering direction in updateWalker: a negative value wanders toward larger x
     * and is removed past the right edge, a positive one the other way.
     */
    public int walkDirection;
    public int spawnX;
    public int spawnY;
    public int attackCooldown;
    public int attackTimer;
    public int castTimer;
    public int knockbackX;
    public int knockbackY;
    public int damageTaken;
    /**
     * Width of the info panel; updateNameWidth recomputes it from the name and never lets it fall
     * below 74.
     */
    private int panelWidth = 60;
    public int nameWidth;
    /**
     * Ticks left before returnHome retargets to homeX/homeY. update lowers it while it is zero or
     * more, so it settles at -1, and returnHome acts only on the tick it reads exactly 0.
     */
    public int returnTimer = 0;
    private int walkSoundCounter;
    public int displayValue;
    public int exp = 0;
    public int pkTimer;
    public int teamScoreA;
    public int teamScoreB;
    public int shadowOffset = 0;
    private int headEffectTimer;
    public int moveChance = 50;
    public int deathX;
    public int deathY;
    public int deathZ;
    public int deathVx;
    public int deathVy;
    public int hp;
    /**
     * Hp shown on the bar. update drains it toward hp rather than jumping, and sets it equal to hp
     * whenever it is not above hp.
     */
    public int displayedHp;
    public int mp;
    public int maxHp;
    public int maxMp;
    public int level;
    public int strength;
    public int agility;
    public int intelligence;
    public int vitality;
    public int bonusLevel;
    public int potential;
    /**
     * Signal state shown beside the name: paintName draws it only for values 0 to 99, and
     * paintSignal picks the sprite frame from it; -1 shows nothing.
     */
    public int connectionState = -1;
    /**
     * Behaviour code read by the update methods: 0 plays the idle cycle, 1 the walk cycle, 2 a
     * skill through skillPlayer, 3 runs updateAction, 4 is the death pose 38 with the fling
     * motion, and 5 holds pose 60.
     */
    public int state;
    /**
     * Last movement axis chosen by the move methods: 0 for decreasing x, 1 for decreasing y, 2 for
     * increasing x, 3 for increasing y.
     */
    public int moveDirection;
    /**
     * Set to 0 or 2 by updateFacing; 2 draws every part mirrored around the base point and
     * switches to the other slot drawing order.
     */
    public int facing;
    public int lastDirection;
    /**
     * Counts recent turn requests for onTurn; once it reaches 10 it is pushed to 25, so turning is
     * ignored until it decays below 12.
     */
    private int turnCounter = 0;
    public int attackType;
    public int attackFrame = 0;
    public int idleOffset;
    public int actionTimer;
    public int hideTimer;
    public int hurtTimer;
    /**
     * Consecutive idle ticks counted by updateAnimation, capped at 100; paintBody uses it to bring
     * in the aura after the figure has stood still for a while.
     */
    private int idleTime = 0;
    public int stepCount;
    public int frameIndex;
    public int chatOffset = 30;
    /**
     * Counts down in update: at 1 the figure moves to targetX/targetY, and at 0 it becomes visible
     * again.
     */
    private int teleportTimer = 0;
    /**
     * Seconds that safeTime lasts, counted from safeStartTime; updateSafeTime sets it to 0 once
     * they have passed, and paintHeadIcons shows its icon while it is positive.
     */
    public int safeTime;
    public long safeStartTime = 0L;
    public long lastActionTime = 0L;
    public int maxCountdown = 60;
    /**
     * Seconds left on the counter drawn above the name, or -1 when off; update removes one second
     * for each 1000 ms that Game.currentTime is past countdownTime.
     */
    public int countdown = -1;
    public byte countdownType = 0;
    public Skill currentSkill;
    public Character owner;
    public LinkInfo linkInfo;
    public static Picture shadowImage;
    /**
     * Loaded on first use by paintShadow and shared by every instance.
     */
    private static Picture shadow2Image;
    private static Picture shadow3Image;
    public StatusData statusData = new StatusData();
    public ChatBubble chatBubble;
    public Command command = null;
    public SkillPlayer skillPlayer;
    /**
     * Index passed to Scene.addFootprint; updateAnimation wraps it back to 0 once it passes 100.
     */
    private byte footprintCounter;
    public byte teamColor;
    public byte starCount = 0;
    public byte rankIcon = -1;
    /**
     * Vertical shift for head, helmet and back, -6 on tall bodies. Any non-zero value also turns
     * on the per-class weapon shift and the raised aura when drawing.
     */
    public byte headYOffset = 0;
    public byte hpBarStyle;
    public byte classType;
    public byte type;
    public byte nameColor;
    public byte nameStyle;
    public byte pkState = -1;
    public byte statusIcon = -1;
    public byte questState;
    public byte pvpFlag;
    public byte relation;
    public byte tradeState = 0;
    public byte partyState = 0;
    public byte mountState;
    public byte ridingType;
    public byte petType;
    /**
     * 0 draws the helmet, 1 hides it, and any other value draws it only while hideBack is set (see
     * getPart).
     */
    public byte hideHelmet = 0;
    public byte customAppearance;
    public byte vipLevel;
    public byte nameMode = 0;
    public byte gender = 0;
    /**
     * Decides which of slots 3 and 6 carries a part: getPart gives slot 6 the shield only when
     * this is 0, and slot 3 the weapon when this is 1 or the shield is not a full one.
     */
    public byte weaponMode = 0;
    public byte weaponStyle = 0;
    public byte hairStyle = 0;
    /**
     * Eye overlay position and sprite column, set by setHead; eyeStyle -1 turns the overlay off.
     */
    private byte eyeOffsetX;
    private byte eyeOffsetY;
    private byte eyeStyle;
    /**
     * Aura level 1 to 5 selects the aura sprites. Level 4 and above shows the aura even while
     * moving, and level 5 stacks three back layers and leaves an aura trail when walking.
     */
    public byte auraLevel = 0;
    public byte primaryIcon = -1;
    public byte secondaryIcon = -1;
    /**
     * Walking trail kind; only 1 has an effect in update. refreshBody sets it for bodies 810 and
     * 813 and resets it to -1 otherwise.
     */
    public byte trailEffect = -1;
    public long spawnTime;
    public long deathTicks;
    /**
     * Axis order for updateMovement: true closes the x distance before y, false the reverse;
     * onTurn flips it.
     */
    private boolean moveXFirst;
    public boolean hidden;
    public boolean showWeapon = true;
    public boolean showHead = false;
    public boolean showLegs = true;
    public boolean useIdleFrames = false;
    public boolean invisible = false;
    public boolean dying = false;
    /**
     * Set by refreshBody for body 748. Together with hideHelmet 0 it makes paintParts leave out
     * the back while unhurt and the helmet while hurt.
     */
    private boolean hideBack = false;
    public boolean deathDone = false;
    public boolean removed = false;
    public boolean active = false;
    public boolean selected = false;
    public boolean dirty;
    public boolean keepWalking;
    /**
     * Route in progress; while it is non-null the walk state is kept even with zero velocity.
     */
    public short[] path;
    public short[] idleAnims;
    public ObjectList effectList = new ObjectList((byte) 0);
    public ObjectList transforms = new ObjectList((byte) 0);
    public ObjectList statusEffects = new ObjectList((byte) 0);
    public ObjectList buffIcons = new ObjectList((byte) 0);
    private ObjectList particles = new ObjectList((byte) 0);
    public byte buffCount = 0;
    public int buffTime = 0;
    public int buffDuration = 0;
    public long buffStart = 0L;
    public int effectX = 0;
    public int effectY = 0;
    /**
     * Shared by all instances; randomizeIdle replaces it with jittered copies of
     * AnimTables.idleOffsets.
     */
    public static int[][] randomOffsets;
    public ClanInfo clanInfo;
    public TradeInfo tradeInfo;
    public Mount mount;
    public ObjectList overlays = new ObjectList();
    private int clanIconTime = 0;
    private int clanIconFrame = 0;
    /**
     * Facing passed to the mount; update freezes it while state is 2 or 4, so a skill or death
     * does not turn the mount.
     */
    private int mountFacing = 0;
    public int mountTimer = 0;
    public long countdownTime;
    private int trailTimer = 0;
    private int jumpVelocity;
    private static int[][][] partOffsets;
    public int[] idleFrameSeq;
    public int[] walkFrameSeq;
    public int[] attackFrameSeq;
    private static byte[][] weaponOffsets;
    /**
     * Ten aura sprites created on first use: entries 0 to 4 are back layers picked by auraLevel -
     * 1 (level 5 uses entries 2 to 4 together), and entries 5 to 9 are front layers.
     */
    private static AnimatedSprite[] auraSprites;
    /**
     * Frame count of the wing effect sheet, 0 until paintParts has measured it; setBack resets it.
     */
    public int wingFrames;
    /**
     * Counts paintParts calls made while forcedFrame is set.
     */
    private int forcedFrameTicks;
    private int bodyEffectFrames;
    /**
     * Current blink row and step shared by the body and leg effects; only the body branch of
     * paintParts advances them.
     */
    private int blinkPattern;
    private int blinkStep;
    public int headEffectFrames;
    private int weaponBlinkStep;
    private int weaponBlinkPattern;
    /**
     * Head glow phase from getHeadEffectId: 0 shows the plain head, and a value n above 0 shows
     * glow frame n - 1.
     */
    private int headEffectState;
    private int legEffectFrames;
    private int weaponEffectFrames;
    private AnimatedSprite extraSprite;
    private IconImage wingEffect;
    private IconImage headEffect;
    private IconImage bodyEffect;
    private IconImage legEffect;
    private IconImage weaponEffect;
    /**
     * Rows of effect frame indices played one step every four ticks; when a row ends a new one is
     * chosen at random, which gives an irregular shimmer.
     */
    private int[][] blinkPatterns;
    /**
     * Placement, frame count and current frame of the extra sprite, refreshed by getExtraSpriteId
     * on each call.
     */
    private int extraOffsetX;
    private int extraOffsetY;
    private int extraFrameCount;
    private int extraMode;
    private int extraFrame;
    public static short[] extraBodyIds;
    /**
     * Effect ids set through setWingEffect, setBodyEffect, setLegEffect and setWeaponEffect; -1
     * means none, and built-in ids from the back or body part take precedence for wings and body.
     */
    private short wingEffectOverride;
    private short bodyEffectOverride;
    private short legEffectOverride;
    private short weaponEffectOverride;
    public static short[] glowHeadIds;
    /**
     * Slot order, with later slots drawn over earlier ones. Unmirrored: legs, body, head, back,
     * helmet, weapon, shield. Mirrored (direction 2) draws weapon and shield before the head, so
     * the head covers them.
     */
    private int[] drawOrderRight;
    private int[] drawOrderLeft;
    /**
     * Shields listed here count as full shields: isShieldSeparate returns false for them, which
     * ties slots 3 and 6 to weaponMode and showWeapon.
     */
    public static short[] fullShieldIds;
    /**
     * Slots drawn in order by paintPreviewParts: head, back, helmet.
     */
    private static int[] previewParts;
    /**
     * Bodies for which refreshBody raises the head and sets height 62.
     */
    public static short[] tallBodyIds;
    /**
     * Heads that keep their place when headYOffset lifts the other upper parts.
     */
    public static short[] raisedHeadIds;
    private boolean headRaised;
    /**
     * True while a transform effect has replaced head, body and legs; refreshBody then uses the
     * standard height and paintParts skips the body effect.
     */
    private boolean transformed;
    /**
     * Advanced for the player each time a skill ends, wrapping from 2 back to 0.
     */
    private int skillCycle;
    private int skillTicks;
    /**
     * Blink timing for updateBlink: blinkState 0 or 1 picks the eye row during a blink, and 2
     * means waiting blinkDelay ticks for the next one.
     */
    private int blinkDelay;
    private int blinkState;
    private int blinkTicks;
    public byte poseState;
    public byte poseFrame;
    /**
     * Step size and wait counter used by update to drain displayedHp toward hp.
     */
    private int hpDrainStep;
    private int hpDrainTicks;
    /**
     * Point that returnHome walks back to; resetPosition sets it to the current position.
     */
    public int homeY;
    public int homeX;

    static {
        Static.regClass(139);
        // Builds the static tables when the class loads, so drawing can index them before any
        // instance has been created.
        cinitclone();
    }

    /**
     * Resets loadedCount and rebuilds every static lookup table. clears nulls these same tables,
     * so this has to run again before drawing after a clear.
     */
    public static void initTables() {
        loadedCount = 0;
        // Default idle jitter pairs, which randomizeIdle replaces.
        randomOffsets = new int[][]{{5, 10}, {18, 9}, {24, 12}};
        // per pose: {frame index, x offset, y offset} for each of the 7 body parts
        partOffsets = new int[][][]{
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
        // weapon x/y shift per pose for class types 2..5
        weaponOffsets = new byte[][]{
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
        // Left empty; the aura painters create each sprite the first time it is needed.
        auraSprites = new AnimatedSprite[10];
        byte[][] emptyTables = {new byte[0], new byte[0], new byte[0]};
        // Bodies that carry the animated extra sprite returned by getExtraSpriteId.
        extraBodyIds = new short[]{798, 799, 801, 802};
        // Heads whose glow cycle is run by getHeadEffectId.
        glowHeadIds = new short[]{815};
        fullShieldIds = new short[]{803, 804, 805, 806};
        previewParts = new int[]{0, 5, 4};
        // Tall bodies. 950, 963 and 972 also appear here, but refreshBody checks them first and
        // gives them their own height.
        tallBodyIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        raisedHeadIds = new short[]{893, 889};
        new StatusData();
    }

    /**
     * Runs Bootstrap.prepare and then builds the tables; the class initializer calls it.
     */
    public static void cinitclone() {
        Bootstrap.prepare(20);
        initTables();
    }

    /**
     * Sets the per-instance frame sequences and effect state; the static tables are not touched
     * here.
     */
    public Character() {
        // Idle cycle, one entry per tick: pose 0 for four ticks, pose 1 for five, then pose 0 for
        // four more.
        idleFrameSeq = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};
        // Walk cycle through poses 2 to 7 at three ticks each, 18 ticks in all.
        walkFrameSeq = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        attackFrameSeq = new int[]{8, 8, 10, 10, 10, 10};
        int[][] comboFrames = new int[][]{
                {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1,
                        0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6,
                        1, 1, 1, 1, 0, 0, 0, 0},
                {0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 29, 29, 29,
                        1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1},
                {0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41}};
        wingFrames = 0;
        forcedFrameTicks = 0;
        bodyEffectFrames = 0;
        blinkPattern = 0;
        blinkStep = 0;
        headEffectFrames = 0;
        weaponBlinkStep = 0;
        weaponBlinkPattern = 0;
        headEffectState = 0;
        legEffectFrames = 0;
        weaponEffectFrames = 0;
        extraSprite = null;
        wingEffect = null;
        headEffect = null;
        bodyEffect = null;
        legEffect = null;
        weaponEffect = null;
        // Every pattern starts and ends on frame 0, so each shimmer begins and finishes on the
        // first frame.
        blinkPatterns = new int[][]{
                {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0},
                {0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0}};
        wingEffectOverride = -1;
        bodyEffectOverride = -1;
        legEffectOverride = -1;
        weaponEffectOverride = -1;
        drawOrderRight = new int[]{1, 2, 0, 5, 4, 3, 6};
        drawOrderLeft = new int[]{1, 2, 3, 6, 0, 5, 4};
        headRaised = false;
        transformed = false;
        skillCycle = 0;
        skillTicks = 0;
        // Starting in the waiting phase with blinkDelay 0 means the first updateBlink call begins
        // a blink at once.
        blinkState = 2;
        poseState = 0;
        hpDrainStep = 0;
        hpDrainTicks = 0;
    }

    /**
     * Handles a chosen menu entry: action 0 lists the quests tied to this character, 1 opens one
     * quest by id, 2 and 3 call Service.requestTalk and hide the dialog, and 4 and 5 call
     * Service.requestTrade.
     */
    public final void onMenuAction(int action, int param) {
        switch (action) {
            case 0:
                {
                    // If any related quest has status 2, the list is abandoned and that quest's
                    // conversation opens directly; entries already built are dropped.
                    ObjectList quests = getRelatedQuests();
                    ObjectList items = new ObjectList();
                    for (int i = 0; i < quests.size(); i++) {
                        Quest quest;
                        if ((quest = (Quest) quests.get(i)).status == 2) {
                            Game.dialog.visible = false;
                            Game.dialog.target = null;
                            quest.talkTo(id);
                            return;
                        }
                        // Quests of kind 0 show their progress after the title. The entry carries
                        // action 1 and the quest's menuId, which case 1 later resolves through
                        // Quest.byId.
                        MenuItem item = new MenuItem(new StringBuffer(String.valueOf(quest.title))
                                .append(quest.kind == 0 ? quest.getProgressText() : "").toString(), 1, quest.menuId, this);
                        // For quests this character gives, the icon frame is status + 1.
                        if (quest.giverId == id) {
                            item.setIcon(PanelRenderer.questIcon, 1, quest.status + 1, 3);
                        } else if (quest.status == 2 && quest.receiverId == id) {
                            item.setIcon(PanelRenderer.questIcon, 1, 2, 3);
                        }
                        items.add(item);
                    }
                    Game.popupMenu.showList(items, 2, Texts.questLabel);
                    return;
                }
            case 1:
                {
                    Quest quest;
                    // An unknown id falls through to break and does nothing.
                    if ((quest = Quest.byId((short) param)) != null) {
                        quest.talkTo(id);
                        return;
                    }
                    break;
                }
            case 2:
                Service.getInstance().requestTalk(id);
                Game.dialog.visible = false;
                return;
            case 3:
                Service.getInstance().requestTalk(id);
                Game.dialog.visible = false;
                return;
            case 4:
                Service.getInstance().requestTrade(id);
                return;
            case 5:
                Service.getInstance().requestTrade(id);
                break;
            default:
                break;
        }
    }

    public void paintBelow(Painter g) {}

    public void paintAbove(Painter g) {}

    /**
     * Draws the selection marker and, for the focused character, the name in a relation colour: 4
     * for a friend, 6 for a party member, otherwise nameStyle. The party check runs second, so it
     * wins when both match.
     */
    public void paintSelection(Painter g) {
        g.drawImage(PanelRenderer.selectMarker, x, y, 33);
        if (Scene.focused != null && this == Scene.focused) {
            byte color = nameStyle;
            if (Social.friends.size() > 0) {
                for (int i = 0; i < Social.friends.size(); i++) {
                    if (((Friend) Social.friends.get(i)).name.compareTo(name) == 0) {
                        color = 4;
                        break;
                    }
                }
            }
            if (Social.partyIds.length > 0) {
                for (int i = 0; i < Social.partyIds.length; i++) {
                    if (id == Social.partyIds[i]) {
                        color = 6;
                    }
                }
            }
            // Mode 0 applies paintName's normal visibility rules, which always pass for the
            // focused character.
            paintName(g, color, 0);
        }
    }

    /**
     * Only in cursor mode 0. The arrow is nudged 2 px to one side according to facing and cycles
     * its frames with Game.frameTick.
     */
    public final void paintFocusArrow(Painter g) {
        if (Scene.cursorMode == 0 && this == Scene.focused) {
            int offset = 2;
            if (facing == 2) {
                offset = -2;
            }
            PanelRenderer.focusArrow.paint(Game.frameTick % PanelRenderer.focusArrow.frameCount, x + offset, y, 0, 3, g);
        }
    }

    public final void paintShadow(Painter g, int shadowX) {
        paintShadow(g, shadowX, y);
    }

    /**
     * Uses the same 2 px facing nudge as the focus arrow, so the shadow stays under the body.
     */
    public final void paintShadow(Painter g, int shadowX, int shadowY) {
        int offset = 2;
        if (facing == 2) {
            offset = -2;
        }
        g.drawImage(shadowImage, shadowX + offset, shadowY, 3);
    }

    /**
     * Picks the shadow sprite by kind and draws it at y + offsetY: 0 the shared shadow, 1 the
     * small one, 2 and 3 images loaded on first use, 4 a double-width shadow. Any other kind draws
     * nothing.
     */
    public final void paintShadow(Painter g, int shadowX, int offsetY, int shadowKind) {
        if (shadowKind == 0) {
            g.drawImage(shadowImage, shadowX, y + offsetY, 3);
            return;
        }
        if (shadowKind == 1) {
            g.drawImage(PanelRenderer.smallShadow, shadowX, y + offsetY, 3);
            return;
        }
        if (shadowKind == 2) {
            if (shadow2Image == null) {
                shadow2Image = Resources.loadImage("/shadow2.png");
            }
            g.drawImage(shadow2Image, shadowX, y + offsetY, 3);
            return;
        }
        if (shadowKind == 3) {
            // A load or draw failure is printed, and this frame is drawn without a shadow.
            try {
                if (shadow3Image == null) {
                    shadow3Image = Resources.loadImage("/shadow3.png");
                }
                g.drawImage(shadow3Image, shadowX, y + offsetY, 3);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (shadowKind == 4) {
            // wide shadow made of two mirrored halves
            g.drawRegion(shadowImage, 0, 0, 18, 10, 0, shadowX - 9, y + offsetY, 3);
            g.drawRegion(shadowImage, 0, 0, 18, 10, 2, shadowX + 9, y + offsetY, 3);
        }
    }

    /**
     * Draws only the body layers at the given point, without shadow, effects or mount.
     */
    public final void paintAt(Painter g, int drawX, int drawY) {
        paintBody(g, drawX, drawY);
    }

    /**
     * Draws the full figure back to front: focus arrow, mount rear or shadow, back particles,
     * transforms and status effects, the body, the mount front, then front particles, transforms
     * and status effects. A hidden figure gets only the arrow and the mount.
     */
    public final void paint(Painter g, int shadowKind) {
        paintFocusArrow(g);
        // The body rises by jumpHeight. A mounted figure on the ground is shifted by its hover
        // instead, e.g. floatHeight -30 gives bodyY = y + 3.
        int bodyY = y - jumpHeight;
        // Mount layers are drawn only when the mount's id equals this figure's id.
        if (isMountedMode() && mount != null && mount.id == id) {
            mount.paintRear(g);
            if (jumpHeight == 0) {
                bodyY = y - floatHeight / 10;
            }
            mount.paintMiddle(g);
        } else if (!hidden) {
            // Type 1 uses the kind-selectable shadow with shadowOffset; other types use the plain,
            // facing-nudged one.
            if (type == 1) {
                paintShadow(g, x - drawOffsetX, shadowOffset, shadowKind);
            } else {
                paintShadow(g, x - drawOffsetX);
            }
        }
        if (!hidden) {
            paintParticles(g, -1);
            paintTransformsBehind(g, x - drawOffsetX, bodyY);
            paintStatusBehind(g);
            paintBody(g, x - drawOffsetX, bodyY);
        }
        if (isMountedMode() && mount != null && mount.id == id) {
            mount.paintFront(g);
        }
        if (!hidden) {
            paintParticles(g, 0);
            paintTransformsFront(g, x - drawOffsetX, bodyY);
            paintStatusFront(g);
        }
    }

    /**
     * Draws only what sits under the body: the focus arrow plus either the mount layers or the
     * shadow.
     */
    public final void paintBase(Painter g) {
        paintFocusArrow(g);
        if (isMountedMode() && mount != null && mount.id == id) {
            mount.paintRear(g);
            mount.paintMiddle(g);
        } else if (!hidden) {
            if (type == 1) {
                paintShadow(g, x - drawOffsetX, shadowOffset, 0);
            } else {
                paintShadow(g, x - drawOffsetX);
            }
        }
        if (isMountedMode() && mount != null && mount.id == id) {
            mount.paintFront(g);
        }
    }

    /**
     * Transform effects on layer -1 go behind the body; the front pass draws the rest.
     */
    public final void paintTransformsBehind(Painter g, int drawX, int drawY) {
        for (int i = 0; i < transforms.size(); i++) {
            TransformEffect effect;
            if ((effect = (TransformEffect) transforms.get(i)).layer == -1) {
                effect.paint(g, drawX, drawY);
            }
        }
    }

    /**
     * paintTop runs for every transform in this front pass, whatever its layer.
     */
    public final void paintTransformsFront(Painter g, int drawX, int drawY) {
        for (int i = 0; i < transforms.size(); i++) {
            TransformEffect effect;
            if ((effect = (TransformEffect) transforms.get(i)).layer != -1) {
                effect.paint(g, drawX, drawY);
            }
            effect.paintTop(g, drawX, drawY);
        }
    }

    public final void paintStatusFront(Painter g) {
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) statusEffects.get(i)).layer != -1) {
                effect.paint(g);
            }
        }
    }

    /**
     * For status effects, paintTop runs for every effect in this behind pass, before the body is
     * drawn.
     */
    public final void paintStatusBehind(Painter g) {
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) statusEffects.get(i)).layer == -1) {
                effect.paint(g);
            }
            effect.paintTop(g);
        }
    }

    /**
     * Draws the name line above the head and, when mode is 0 or more, the head icons. A negative
     * mode forces the name whatever the visibility settings and skips stars, icons, friend and
     * party colouring and score labels; mode 1 uses a bordered style.
     */
    public void paintName(Painter g, byte color, int mode) {
        if (Scene.isCinematic((byte) 0)) {
            return;
        }
        // With showAllNames every name shows; otherwise only the player's and the focused
        // character's.
        if (Scene.showAllNames || Scene.player != null && this == Scene.player
                || Scene.focused != null && this == Scene.focused || mode < 0) {
            int yAdjust = 0;
            if (state == 4) {
                yAdjust = 5;
            }
            // The name sits 18 px above the head: y 200, height 52 and no jump give 130, or 135
            // while dying.
            int nameY = y - jumpHeight - height - 18 + yAdjust;
            String label = name;
            // Debug mode appends the id and the current pose.
            if (Scene.debugInfo) {
                label = new StringBuffer(String.valueOf(name)).append(" ").append(id).append(" f=")
                        .append(frame).toString();
            }
            // In score mode, type 0 figures show their score instead of a name.
            if (Scene.showScores && type == 0 && mode >= 0) {
                label = new StringBuffer(String.valueOf(displayValue)).toString();
            }
            int nameOffsetX = 0;
            if (Scene.showNames || mode < 0) {
                int iconFlags = 0;
                // iconFlags is 1 for a clan icon on the left, 2 for a signal icon on the right,
                // and 3 for both, each pushed 10 px further out; with a single icon the name
                // shifts 10 px away from it.
                if (clanInfo != null && (Game.currentScreen == Game.clanScreen || MapMode.type != 4)) {
                    iconFlags = 1;
                }
                if (connectionState < 100 && connectionState >= 0 && mode >= 0) {
                    iconFlags += 2;
                }
                if (iconFlags > 0) {
                    // Icons are placed against half the name width, or at x itself when the name
                    // is hidden on this map.
                    int halfNameWidth = Fonts.normal.getWidth(name) / 2;
                    if (!isNameVisible() && mode >= 0) {
                        halfNameWidth = 0;
                    }
                    if (iconFlags == 1) {
                        nameOffsetX = 10;
                        paintClanIcon(g, x - halfNameWidth, nameY + 5);
                    } else if (iconFlags == 2) {
                        nameOffsetX = -10;
                        paintSignal(g, x + halfNameWidth, nameY + 6);
                    } else if (iconFlags == 3) {
                        paintSignal(g, x + halfNameWidth + 10, nameY + 6);
                        paintClanIcon(g, x - halfNameWidth - 10, nameY + 5);
                    }
                }
                if (isNameVisible() || mode < 0) {
                    if (mode >= 0 && !Scene.showScores && this != Scene.player) {
                        if (Social.friends.size() > 0) {
                            for (int i = 0; i < Social.friends.size(); i++) {
                                if (((Friend) Social.friends.get(i)).name.compareTo(name) == 0) {
                                    color = 4;
                                    break;
                                }
                            }
                        }
                        if (Social.partyIds.length > 0) {
                            for (int i = 0; i < Social.partyIds.length; i++) {
                                if (id == Social.partyIds[i]) {
                                    color = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (Scene.showScores && type == 0 && mode >= 0) {
                        color = teamColor;
                    }
                    // In states 11 to 13 with plainNames and no pkTimer, the name is drawn in the
                    // plain font with no colour.
                    if (Scene.plainNames && type == 0 && mode >= 0 && pkTimer <= 0 && pkState >= 11 && pkState <= 13) {
                        Fonts.normal.draw(g, label, x + nameOffsetX, nameY, 2);
                    } else if (mode == 1) {
                        PanelRenderer.drawTextBordered(g, label, x + nameOffsetX, nameY, 2, color, 7);
                    } else if (nameMode == 1 && mode == 0) {
                        PanelRenderer.drawTextShadowed(g, label, x + nameOffsetX, nameY, -1);
                    } else if (Game.lowQuality) {
                        PanelRenderer.getFont(color).draw(g, label, x + nameOffsetX, nameY, 2);
                    } else {
                        PanelRenderer.drawText(g, label, x + nameOffsetX, nameY, 2, color);
                    }
                    if (mode >= 0) {
                        paintStars(g, x + nameOffsetX, nameY + 14);
                    }
                    // A running countdown is shown 15 px above the name in colour 5.
                    if (countdown > 0) {
                        PanelRenderer.drawText(g, Hud.formatTime(countdown), x + nameOffsetX, nameY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        // Head icons are drawn even when the name itself is hidden.
        if (mode >= 0) {
            paintHeadIcons(g);
        }
    }

    /**
     * Draws two stacked title icons at iconX. Each sheet has 15 px rows: value 0 animates rows 0
     * to 2 with the frame tick, and values 1 to 3 show rows 3 to 5. The secondary icon sits above
     * the primary, 14 px higher over an animated one and 12 px over a still one.
     */
    public final void paintIcons(Painter g, int iconY, int iconX) {
        int shift = 0;
        if (primaryIcon >= 0) {
            if (primaryIcon == 0) {
                g.drawRegion(PanelRenderer.iconSheets[0], 0, Game.frameTick % 3 * 15, 63, 15, 0, iconX, iconY, 3);
                shift += 14;
            } else if (primaryIcon > 0 && primaryIcon <= 3) {
                g.drawRegion(PanelRenderer.iconSheets[0], 0, (primaryIcon + 2) * 15, 63, 15, 0, iconX, iconY, 3);
                shift += 12;
            }
        }
        if (secondaryIcon >= 0) {
            if (secondaryIcon == 0) {
                g.drawRegion(PanelRenderer.iconSheets[1], 0, Game.frameTick % 3 * 15, 52, 15, 0, iconX, iconY - shift, 3);
                return;
            }
            if (secondaryIcon > 0 && secondaryIcon <= 3) {
                g.drawRegion(PanelRenderer.iconSheets[1], 0, (secondaryIcon + 2) * 15, 52, 15, 0, iconX, iconY - shift, 3);
            }
        }
    }

    /**
     * On map type 11, other characters' names show only when both sides have a clan and the clan
     * ids match. With no player set, for the player itself and on every other map type, names
     * always show.
     */
    private boolean isNameVisible() {
        if (MapMode.type != 11) {
            return true;
        }
        if (Scene.player != null && Scene.player != this) {
            if (clanInfo != null && Scene.player.clanInfo != null) {
                if (Scene.player.clanInfo.clanId == clanInfo.clanId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Lays out starCount stars 6 px apart and centred on starX, e.g. three stars at -6, 0 and +6.
     * The highlight moves every 4 ticks through indices 0 to 9 of a 40-tick cycle, so a star is
     * lit only when its index matches; every 20 ticks the sheet pair advances.
     */
    private void paintStars(Painter g, int starX, int starY) {
        if (starCount > 0) {
            byte highlighted = (byte) (Game.tick % 40 / 4);
            byte sheet = (byte) (Game.tick / 20 % (PanelRenderer.starSprite.frameCount / 2));
            for (int i = 0; i < starCount; i++) {
                PanelRenderer.starSprite.paint((sheet << 1) + (highlighted == i ? 1 : 0), starX - (starCount - 1) * 3 + i * 6,
                        starY, 0, 3, g);
            }
        }
    }

    /**
     * Draws the row of status, pk and safeTime icons 25 px above the head, then the title icons
     * above them. offsetX first moves left by roughly half of each icon that will be drawn, then
     * right by each icon's width as it is drawn, which keeps the row roughly centred on x.
     */
    public final void paintHeadIcons(Painter g) {
        int offsetX = 8;
        int iconY = y - height - jumpHeight - 25;
        int iconShift = 0;
        if (MapMode.type == 11) {
            // Map type 11 raises the row by 3 px.
            iconY -= 3;
        }
        if (statusIcon >= 0 && statusIcon <= 2) {
            offsetX -= 8;
        }
        if (pkState >= 0) {
            if (pkState > 10) {
                offsetX -= 9;
            } else {
                offsetX -= 8;
            }
        }
        if (safeTime > 0) {
            offsetX -= 8;
        }
        // Without name labels the clan icon joins this row, 10 px lower.
        if (!Scene.showNames && clanInfo != null) {
            offsetX -= 10;
            iconY += 10;
            paintClanIcon(g, x + offsetX, iconY);
            offsetX += 16;
        }
        if (statusIcon >= 0 && statusIcon <= 2) {
            PanelRenderer.statusIcons.paint(statusIcon, x + offsetX, iconY, 0, 3, g);
            offsetX += 16;
            iconShift = 14;
        }
        if (pkState >= 0) {
            if (pkState > 10) {
                // The large pk sheet is loaded the first time it is needed; on that frame no pk
                // icon is drawn, but its space is still reserved.
                if (PanelRenderer.pkIconsLarge == null) {
                    PanelRenderer.pkIconsLarge = Resources.loadSheet("/interface/iconpk2.png", 16, 16);
                } else {
                    // Three animation frames per state from 11 upward, stepping every 6 ticks.
                    PanelRenderer.pkIconsLarge.paint((pkState - 11) * 3 + Game.tick / 6 % 3, x + offsetX, iconY - 1, 0, 3,
                            g);
                }
                offsetX += 18;
            } else {
                // Small pk icons have three frames per state, stepping every 4 ticks.
                PanelRenderer.pkIcons.paint(pkState * 3 + Game.tick / 4 % 3, x + offsetX, iconY + 1, 0, 3, g);
                offsetX += 16;
            }
            iconShift = 14;
        }
        if (safeTime > 0) {
            // Loaded the first time it is needed; nothing is drawn on the frame it loads.
            if (PanelRenderer.safeIcon == null) {
                PanelRenderer.safeIcon = Picture.load("/interface/safe.png");
            } else {
                g.drawImage(PanelRenderer.safeIcon, x + offsetX, iconY, 3);
            }
            iconShift = 14;
        }
        // Any of these icons lifts the title icons a further 14 px.
        paintIcons(g, iconY - iconShift - 2, x);
    }

    /**
     * Draws the emblem for clanInfo, which must be non-null: a rank animation behind it, a
     * coloured border for roles 0 and 1, then either a still image or a vertical strip of square
     * frames.
     */
    private void paintClanIcon(Painter g, int iconX, int iconY) {
        IconImage icon;
        if ((icon = ClanIcons.get(clanInfo.iconId)) != null && icon.picture != null) {
            if (clanInfo.rank > 0) {
                // Rank r uses row r - 1 of the sprite and cycles through its columns every 3
                // ticks.
                PanelRenderer.clanRankSprite.paintFrame((clanInfo.rank - 1) * PanelRenderer.clanRankSprite.columns
                        + Game.tick / 3 % PanelRenderer.clanRankSprite.columns, iconX, iconY, 0, 3, g);
            }
            int borderColor = -1;
            if (clanInfo.role == 0) {
                borderColor = 10;
            } else if (clanInfo.role == 1) {
                borderColor = 2;
            }
            icon.prepare();
            if (borderColor != -1) {
                // The border width follows the icon size, with a minimum of 15 px.
                Frames.clanBorder.paint(iconX - 1, iconY, borderColor, icon.size <= 15 ? 15 : icon.size + 2, g, 0);
            }
            // -1 means the frame count is not known yet.
            if (icon.frameCount == -1) {
                icon.countFrames();
            }
            if (icon.frameCount <= 1) {
                g.drawImage(icon.picture, iconX, iconY + 1, 3);
                return;
            }
            // the last frame is held longer than the others
            int delay;
            if (clanIconFrame >= icon.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }
            // The frame changes once more than delay ticks have passed since the last change,
            // timed with this character's own clanIconTime; because that starts at 0, the first
            // change can happen immediately.
            if (MathUtil.abs(Game.tick - clanIconTime) > delay) {
                clanIconFrame++;
                if (clanIconFrame >= icon.frameCount) {
                    clanIconFrame = 0;
                }
                clanIconTime = Game.tick;
            }
            // Frame n is the square at y = n * size in the strip.
            g.drawRegion(icon.picture, 0, clanIconFrame * icon.size, icon.size, icon.size, 0, iconX, iconY + 1, 3);
        }
    }

    /**
     * Frames 0 to 3 animate for state 0 and frames 4 to 6 for state 1, stepping every 6 ticks over
     * a 10-step cycle and resting on the first frame for the remaining steps. State 2 shows frame
     * 7, states 3 to 9 frame 8, and 10 or more frame 9.
     */
    private void paintSignal(Painter g, int iconX, int iconY) {
        if (connectionState == 0) {
            int signalFrame;
            if ((signalFrame = Game.tick / 6 % 10) > 3) {
                signalFrame = 0;
            }
            PanelRenderer.signalSprite.paint(signalFrame, iconX, iconY, 0, 3, g);
            return;
        }
        if (connectionState == 1) {
            int signalFrame;
            if ((signalFrame = Game.tick / 6 % 10) > 2) {
                signalFrame = 0;
            }
            PanelRenderer.signalSprite.paint(signalFrame + 4, iconX, iconY, 0, 3, g);
            return;
        }
        if (connectionState == 2) {
            PanelRenderer.signalSprite.paint(7, iconX, iconY, 0, 3, g);
            return;
        }
        if (connectionState < 10) {
            PanelRenderer.signalSprite.paint(8, iconX, iconY, 0, 3, g);
            return;
        }
        PanelRenderer.signalSprite.paint(9, iconX, iconY, 0, 3, g);
    }

    /**
     * Draws the figure unmirrored in an idle pose, with overlays and aura but no shadow; animate
     * steps through idleFrameSeq and also turns on the eye overlay.
     */
    public final void paintPortrait(Painter g, int drawX, int drawY, boolean animate) {
        paintOverlays(g, drawX, drawY, 1);
        paintAuraBack(g, drawX + 1, drawY);
        int pose = idleFrameSeq[0];
        if (animate) {
            pose = idleFrameSeq[Game.tick % idleFrameSeq.length];
        }
        updateBlink();
        paintParts(g, drawX, drawY, pose, 0, animate);
        paintAuraFront(g, drawX + 1, drawY + 1);
        paintOverlays(g, drawX, drawY, 0);
    }

    /**
     * Draws a chosen pose and direction directly with animated eyes, without aura or overlays.
     */
    public final void paintPose(Painter g, int drawX, int drawY, int direction, int pose) {
        updateBlink();
        paintParts(g, drawX, drawY, pose, direction, true);
    }

    /**
     * Per-tick update for a figure in the scene: timers, velocity, chat bubble, teleport, effect
     * lists, mount, hp bar drain, death fling, safeTime, particles, trail, overlays and countdown.
     * It does not choose the pose in frame; updateAnimation does that.
     */
    public void update() {
        if (mountState != 0) {
            mountTimer++;
            // After 250 mounted ticks onMountTimeout runs and the count starts over.
            if (mountTimer >= 250) {
                onMountTimeout();
                mountTimer = 0;
            }
        }
        if (hurtTimer > 0) {
            hurtTimer--;
            // On the tick the hurt timer runs out, pose 7 is forced for two draws.
            if (hurtTimer == 0) {
                forcedFrame = 7;
            }
        }
        if (returnTimer >= 0) {
            returnTimer--;
        }
        // Velocity is added with no bounds check here; knockback is limited to the map separately
        // in updateKnockback.
        x += vx;
        y += vy;
        updateChat(chatOffset);
        if (teleportTimer > 0) {
            teleportTimer--;
            // The move happens on the tick before hidden is cleared.
            if (teleportTimer == 1) {
                x = targetX;
                y = targetY;
            }
            if (teleportTimer == 0) {
                hidden = false;
            }
        }
        updateTransforms();
        updateBlink();
        updateStatusEffects();
        if (isMountedMode() && mount != null && mount.id == id) {
            mount.updateMount();
            updateMountMotion();
            // During a skill or death the mount keeps its previous facing.
            if (state != 2 && state != 4) {
                mountFacing = facing;
            }
            // The mount is not repositioned during a skill; otherwise it follows x, y and the
            // hover in whole pixels.
            if (state != 2) {
                mount.follow(x, y, floatHeight / 10, (byte) mountFacing);
            }
            // Standing on tile value 0 while mounted drops mountState to 0 and resets both speeds
            // to 7.
            if (mountState != 0 && Game.map.getTile(x, y) == 0) {
                setSpeed(7, 7);
                mountState = 0;
            }
        }
        // displayed hp drains towards the real hp
        if (displayedHp > hp) {
            // The drain step is at least 20 and at least a tenth of the gap, and it only grows
            // while draining; the steps begin once more than 10 ticks have passed. Example: 1000
            // shown and 400 real give a step of 60, so after the wait the bar reaches 400 in 10
            // ticks. Any overshoot is set back to hp on the next tick.
            hpDrainTicks++;
            if (hpDrainStep <= 0) {
                hpDrainStep = 20;
            }
            if (hpDrainStep < (displayedHp - hp) / 10) {
                hpDrainStep = (displayedHp - hp) / 10;
            }
            if (hpDrainTicks > 10) {
                displayedHp -= hpDrainStep;
            }
        } else {
            displayedHp = hp;
            hpDrainStep = 0;
            hpDrainTicks = 0;
        }
        updateDeathFlight();
        if (state == 1) {
            walkSoundCounter++;
            if (walkSoundCounter >= 20) {
                walkSoundCounter = 0;
                if (this != Scene.player) {
                    MathUtil.random(5);
                }
            }
        }
        // safeTime is checked every 10th tick.
        if (Game.tick % 10 == 0) {
            updateSafeTime();
        }
        // Dead particles are removed in place, and i is stepped back so the next one is not
        // skipped.
        for (int i = 0; i < particles.size(); i++) {
            Particle particle;
            (particle = (Particle) particles.get(i)).update();
            if (particle.dead) {
                particles.removeAt(i);
                i--;
            }
        }
        // Trail 1 adds particle 161 after a random delay of at least 10 ticks while idle, and
        // particle 160 every other tick while walking; class 4 passes variant 1.
        switch (trailEffect) {
            case 1:
                if (state == 0) {
                    trailTimer--;
                    if (trailTimer < 0) {
                        trailTimer = 10 + MathUtil.random(25);
                        particles.add(Scene.createParticle((short) 161, (byte) (classType == 4 ? 1 : 0), x,
                                y, id, type, (byte) moveDirection, this));
                    }
                    break;
                }
                if (state == 1 && Game.tick % 2 == 0) {
                    particles.add(Scene.createParticle((short) 160, (byte) (classType == 4 ? 1 : 0), x,
                            y, id, type, (byte) moveDirection, this));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay;
            if ((overlay = (Overlay) overlays.get(i)) != null) {
                overlay.update();
                if (overlay.finished) {
                    overlays.removeAt(i);
                    i--;
                }
            }
        }
        // Adding 1000 instead of resetting to the current time means a late update loses nothing:
        // one second is removed per call until the counter has caught up.
        if (countdown >= 0 && Game.currentTime - countdownTime >= 1000L) {
            countdownTime += 1000L;
            countdown--;
        }
    }

    /**
     * Pass 1 draws overlay backs and pass 0 overlay fronts; callers draw pass 1 before the body
     * and pass 0 after it.
     */
    private void paintOverlays(Painter g, int drawX, int drawY, int pass) {
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay;
            if ((overlay = (Overlay) overlays.get(i)) != null) {
                if (pass == 0) {
                    overlay.paintFront(g, drawX, drawY, height);
                }
                if (pass == 1) {
                    overlay.paintBack(g, drawX, drawY, height);
                }
            }
        }
    }

    /**
     * Draws only the particles on the given layer: paint uses -1 behind the body and 0 in front.
     */
    private void paintParticles(Painter g, int layer) {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle;
            if ((particle = (Particle) particles.get(i)).layer == layer) {
                particle.paint(g);
            }
        }
    }

    /**
     * Elapsed time is counted in whole seconds, so safeTime 5 ends once 6000 ms have passed.
     */
    public void updateSafeTime() {
        if (safeTime > 0 && (Game.currentTime - safeStartTime) / 1000L > safeTime) {
            safeTime = 0;
        }
    }

    /**
     * Tick for a self-wandering figure: it moves, picks walk or idle poses, now and then sets a
     * random target or starts its skillId skill, and marks itself removed once it is 30 px past
     * the screen edge it walks toward.
     */
    public final void updateWalker() {
        x += vx;
        y += vy;
        updateMovement();
        frameIndex++;
        switch (state) {
            case 0:
                updateIdle();
                break;
            case 1:
                {
                    int[] frames = walkFrameSeq;
                    // A mounted figure holds idle poses while walking.
                    if (isMountedMode() && mount != null) {
                        frames = idleFrameSeq;
                    }
                    if (frameIndex > frames.length - 1) {
                        frameIndex = 0;
                    }
                    // With no velocity and no path, walking ends on this tick.
                    if (vx == 0 && vy == 0 && path == null) {
                        state = 0;
                        frameIndex = 0;
                    }
                    frame = frames[frameIndex];
                    break;
                }
            case 2:
                updateSkill();
                break;
            default:
                break;
        }
        updateFacing();
        if (vx == 0 && vy == 0 && state == 1) {
            state = 0;
            frameIndex = 0;
        }
        if (mount != null) {
            // When random(20) returns 0 on an idle tick, a mounted walker picks a goal
            // randomRange(40, 120) px along its direction, with y kept between 170 and 100 px
            // above the screen bottom.
            if (state == 0 && MathUtil.random(20) == 0) {
                int step = MathUtil.randomRange(40, 120);
                targetX = x + (walkDirection < 0 ? step : -step);
                targetY = y + MathUtil.randomBetween(24, 48);
                if (targetY < Screen.height - 170) {
                    targetY = Screen.height - 170;
                }
                if (targetY > Screen.height - 100) {
                    targetY = Screen.height - 100;
                }
                state = 1;
            }
        } else if (state == 0 && MathUtil.random(40) == 0) {
            if (MathUtil.random(2) == 0) {
                Skill skill = new Skill((short) 0, skillId);
                skillPlayer = new SkillPlayer(skill, this);
                clearMovement();
                state = 2;
            } else {
                int step = MathUtil.randomRange(40, 120);
                targetX = x + (walkDirection < 0 ? step : -step);
                targetY = y + MathUtil.randomBetween(24, 48);
                if (targetY < Screen.height - 70) {
                    targetY = Screen.height - 70;
                }
                if (targetY > Screen.height) {
                    targetY = Screen.height;
                }
                state = 1;
            }
        }
        // The removal edge depends on walkDirection: negative leaves past the right edge, positive
        // past the left.
        if (walkDirection < 0 && x > Screen.width + 30) {
            removed = true;
            return;
        }
        if (walkDirection > 0 && x < -30) {
            removed = true;
        }
    }

    /**
     * Advances the death fling for 20 ticks. deathVx grows by 2 in its own sign each tick (a zero
     * value goes negative), deathY moves by deathVy and deathZ rises by 10. Starting from deathVx
     * 12, the x travel is 14 + 16 + ... + 52 = 660 px over the 20 ticks.
     */
    public final void updateDeathFlight() {
        if (state == 4 && !deathDone) {
            if (deathVx > 0) {
                deathVx += 2;
            } else {
                deathVx -= 2;
            }
            deathX += deathVx;
            deathY += deathVy;
            deathZ += 10;
            deathTicks += 1L;
            if (deathTicks >= 20L) {
                deathDone = true;
                deathTicks = 0L;
            }
        }
    }

    /**
     * Moves the mounted hover: a random change of direction when random(40) is 0, a bounce when
     * the height passes 0 or -50, and dust puffs from the mount whose pattern differs between
     * walking and standing. mount must be non-null.
     */
    public void updateMountMotion() {
        if (MathUtil.random(40) == 0) {
            if (MathUtil.random(2) == 0) {
                floatSpeed = 4;
            } else {
                floatSpeed = -4;
            }
        }
        // Reversing only while moving outward keeps floatHeight between about -54 and +4 with a
        // step of 4.
        if (floatHeight > 0 && floatSpeed > 0) {
            floatSpeed = -4;
        } else if (floatHeight < -50 && floatSpeed < 0) {
            // Dust is added at the low point of the hover.
            floatSpeed = 4;
            if (state == 1) {
                mount.spawnDust(x, y, 0, (byte) (facing == 0 ? 2 : 0), 0);
            } else {
                mount.spawnDust(x, y, 1, (byte) 0, 0);
            }
        }
        floatHeight += floatSpeed;
        if (state == 1) {
            if (Game.tick % 8 == 0) {
                mount.spawnDust(x, y, -1, (byte) facing, 0);
            }
            if (MathUtil.random(8) == 0) {
                mount.spawnDust(x, y, 0, (byte) (facing == 0 ? 2 : 0), 0);
            }
            if (Game.tick % 6 == 0) {
                mount.spawnDust(x, y, 2, (byte) facing, 0);
            }
        } else if (MathUtil.random(20) == 0) {
            mount.spawnDust(x, y, 1, (byte) 0, 0);
        }
        // Vertical movement lets the mount react through onClimb.
        if (vy != 0) {
            mount.onClimb();
        }
    }

    /**
     * Updates each status effect and drops the expired ones; losing a type 15 effect re-spaces the
     * remaining type 15 effects.
     */
    public final void updateStatusEffects() {
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect effect = (StatusEffect) statusEffects.get(i);
            effect.update();
            if (effect.expired) {
                statusEffects.remove(effect);
                i--;
                if (effect.type == 15) {
                    layoutStatusEffects();
                }
            }
        }
    }

    /**
     * When a transform effect finishes, the saved appearance returns and effect 166 of kind 3 is
     * applied through applyEffect.
     */
    public final void updateTransforms() {
        for (int i = 0; i < transforms.size(); i++) {
            TransformEffect effect;
            (effect = (TransformEffect) transforms.get(i)).update();
            if (effect.finished) {
                if (effect.transform) {
                    restoreWearing();
                    applyEffect((byte) 3, (short) 166, (short) 0);
                }
                transforms.remove(effect);
                i--;
            }
        }
    }

    /**
     * offsetY is how far above the head the bubble sits.
     */
    public final void updateChat(int offsetY) {
        if (pendingChat != null) {
            say(pendingChat);
            pendingChat = null;
        }
        if (chatBubble != null) {
            chatBubble.setPosition(x, y - height - offsetY);
            // A type 1 figure loses its bubble once it starts dying.
            if (chatBubble.isFinished() || type == 1 && state == 4) {
                chatBubble = null;
            }
        }
    }

    /**
     * Applies gravity of 2 per tick while airborne, turns a dip below 0 into a small rebound with
     * zero velocity, and sets anything under 3 to 0. From height 20 at rest: 18, 14, 8, then 0.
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
     * Pushes x by knockbackX and halves the push each tick while it stays inside the map: 16 moves
     * 16, 8, 4, 2 and 1, 31 px in total. A push that would leave the map is neither applied nor
     * reduced. When the push reaches 0 the target is reset, so the figure does not walk back.
     */
    public final void updateKnockback() {
        if (!isInactive() && knockbackX != 0 && x + knockbackX > 0 && x + knockbackX < Game.map.width) {
            x += knockbackX;
            knockbackX /= 2;
            if (knockbackX == 0) {
                targetX = x;
                targetY = y;
            }
        }
    }

    /**
     * Mounted figures ignore turns. A turn of +1 or -1 stops motion and swaps the axis order used
     * by updateMovement; any other direction, or a turn while the counter is 12 or more, only
     * lowers the counter.
     */
    public final void onTurn(int direction) {
        if (mountState != 0) {
            return;
        }
        if (direction != 1 && direction != -1 || turnCounter >= 12) {
            if (turnCounter > 0) {
                turnCounter--;
            }
        } else {
            vx = 0;
            vy = 0;
            moveXFirst = !moveXFirst;
            turnCounter++;
            // The tenth quick turn sets the counter to 25, so turning stays ignored for the next
            // 14 calls, until the counter falls below 12.
            if (turnCounter >= 10) {
                turnCounter = 25;
                return;
            }
        }
    }

    /**
     * Tests a point against the main camera, with the horizontal margin on both sides, half the
     * vertical margin above and one and a half times it below. Margin 40 with camera y 0 and
     * screen height 320 accepts y from -20 to 380.
     */
    public static boolean isOnScreen(int px, int py, int marginX, int marginY) {
        if (px >= Camera.main.x - marginX && px <= Camera.main.x + Screen.width + marginX
                && py >= Camera.main.y - marginY / 2
                && py <= Camera.main.y + Screen.height + marginY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * The same test sized by the figure: halfWidth to each side, its full height above and 1.5
     * times its height below.
     */
    public static boolean isOnScreen(Character c) {
        if (c.x >= Camera.main.x - c.halfWidth
                && c.x <= Camera.main.x + Screen.width + c.halfWidth
                && c.y >= Camera.main.y - c.height
                && c.y <= Camera.main.y + Screen.height + c.height * 3 / 2) {
            return true;
        }
        return false;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return vectorLength(x1 - x2, y1 - y2);
    }

    /**
     * Integer length through MathUtil.sqrt. The squares are int, so dx*dx + dy*dy must stay within
     * Integer.MAX_VALUE, which a difference of 32768 on both axes already exceeds.
     */
    public static int vectorLength(int dx, int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Finds a character of the given type by id, or by npcId when the type is 10, scanning
     * Scene.characters from the end. A match marked removed returns null; the search does not go
     * on to look for another match.
     */
    public static Character find(int searchId, byte kind) {
        for (int i = Scene.characters.size() - 1; i >= 0; i--) {
            Character c;
            if (i != Scene.characters.size() && (c = (Character) Scene.characters.get(i)) != null
                    && c.type == kind) {
                short key = c.id;
                if (kind == 10) {
                    key = c.npcId;
                }
                if (key == searchId) {
                    if (c.removed) {
                        return null;
                    }
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Shows text in the bubble, creating the bubble if needed; text that Service.findEmote
     * recognises is shown as an emote instead. The bubble is placed 30 px above the head, the same
     * as the default chatOffset.
     */
    public final void say(String text) {
        if (chatBubble == null) {
            chatBubble = new ChatBubble();
        }
        short emote;
        if ((emote = Service.findEmote(text)) == -1) {
            chatBubble.setText(text, true);
        } else {
            chatBubble.setEmote(emote);
        }
        chatBubble.setPosition(x, y - height - 30);
    }

    /**
     * Takes one step toward the target along a single axis, finishing x before y. It moves only
     * while the remaining gap is larger than speed, so it stops up to speed px short instead of
     * landing exactly; e.g. speed 6 and a 5 px gap end with zero velocity.
     */
    public final void moveTowardsTarget() {
        if (MathUtil.abs(x - targetX) > speed) {
            vy = 0;
            state = 1;
            if (MathUtil.abs(x - targetX) > speed) {
                if (x > targetX) {
                    vx = -speed;
                    moveDirection = 0;
                    return;
                }
                vx = speed;
                moveDirection = 2;
                return;
            }
            vx = targetX - x;
            return;
        }
        if (MathUtil.abs(y - targetY) > speed) {
            vx = 0;
            state = 1;
            if (MathUtil.abs(y - targetY) > speed) {
                if (y > targetY) {
                    // Moving toward smaller y uses verticalSpeed in mounted mode.
                    if (isMountedMode()) {
                        vy = -verticalSpeed;
                    } else {
                        vy = -speed;
                    }
                    moveDirection = 1;
                    return;
                }
                // Moving toward larger y uses verticalSpeed on map type 4, while mounted or on the
                // mount screen, and speed otherwise.
                if (MapMode.type != 4 && mountState == 0 && Game.currentScreen != Game.mountScreen) {
                    vy = speed;
                } else {
                    vy = verticalSpeed;
                }
                moveDirection = 3;
                return;
            }
            vy = targetY - y;
            return;
        }
        vx = 0;
        vy = 0;
    }

    /**
     * Removed figures, and type 0 figures not marked active, count as inactive.
     */
    public final boolean isInactive() {
        if (!removed && (type != 0 || active)) {
            return false;
        }
        return true;
    }

    public final void resetPosition() {
        targetX = x;
        targetY = y;
        homeX = x;
        homeY = y;
        vx = 0;
        vy = 0;
    }

    /**
     * Stops the figure, makes it visible and switches to state 4. Only the first call starts the
     * fling that updateDeathFlight animates, so later calls while dying change nothing else.
     */
    public void die(Character killer) {
        stop();
        if (hidden) {
            hidden = false;
        }
        if (state != 4) {
            state = 4;
        }
        if (!dying) {
            dying = true;
            deathDone = false;
            deathTicks = 0L;
            deathX = x;
            deathY = y;
            deathVy = -12;
            deathZ = 0;
            // fly away from the killer
            if (killer == null || killer.x < x) {
                // With no killer, or a killer at smaller x, the fling goes toward larger x and
                // effect 82 appears 10 px to that side.
                deathVx = 12;
                Scene.spawnEffect((short) 82, 0, x + 10, y, (byte) 2, this);
                return;
            }
            deathVx = -12;
            Scene.spawnEffect((short) 82, 0, x - 10, y, (byte) 0, this);
        }
    }

    /**
     * Clears velocity and target and resets the frame counter. Skill, action and death states are
     * kept so their animations can finish.
     */
    public void stop() {
        frameIndex = 0;
        vy = 0;
        vx = 0;
        targetX = x;
        targetY = y;
        if (state != 2 && state != 4 && state != 3) {
            state = 0;
        }
    }

    /**
     * Like stop, but leaves state and frameIndex alone.
     */
    public final void clearMovement() {
        vy = 0;
        vx = 0;
        targetX = x;
        targetY = y;
    }

    /**
     * Chooses the axis to move on: with moveXFirst the x gap is closed first, otherwise y, and a
     * gap of at least speed still counts as remaining. When both gaps are below speed, velocity is
     * zeroed and the figure stops short of the target.
     */
    public final void updateMovement() {
        if (moveXFirst) {
            if (MathUtil.abs(x - targetX) >= speed) {
                moveHorizontal();
                return;
            }
            if (MathUtil.abs(y - targetY) >= speed) {
                moveVertical();
                return;
            }
            vx = 0;
            vy = 0;
            return;
        }
        if (MathUtil.abs(y - targetY) >= speed) {
            moveVertical();
            return;
        }
        if (MathUtil.abs(x - targetX) >= speed) {
            moveHorizontal();
            return;
        }
        vx = 0;
        vy = 0;
    }

    /**
     * Sets vx to speed toward targetX. Equal x counts as moving toward smaller x, but callers only
     * reach this with a gap of at least speed.
     */
    private void moveHorizontal() {
        vy = 0;
        state = 1;
        if (MathUtil.abs(x - targetX) >= speed) {
            if (x >= targetX) {
                vx = -speed;
                moveDirection = 0;
                return;
            }
            vx = speed;
            moveDirection = 2;
            return;
        }
        vx = targetX - x;
    }

    /**
     * Vertical steps use verticalSpeed in mounted mode and speed otherwise.
     */
    private void moveVertical() {
        vx = 0;
        state = 1;
        if (MathUtil.abs(y - targetY) >= speed) {
            if (y > targetY) {
                if (isMountedMode()) {
                    vy = -verticalSpeed;
                } else {
                    vy = -speed;
                }
                moveDirection = 1;
                return;
            }
            if (isMountedMode()) {
                vy = verticalSpeed;
            } else {
                vy = speed;
            }
            moveDirection = 3;
            return;
        }
        vy = targetY - y;
    }

    /**
     * Empty here; applyEffect passes its one-hit skill through this method.
     */
    public void applySkill(Skill skill, ObjectList hits) {}

    public void receiveSkill(Skill skill, ObjectList hits) {}

    /**
     * Brings the figure back at full hp and mp: effects are cleared, the saved appearance is
     * restored, returnTimer is turned off and effect 83 is spawned. For the player, the position
     * is sent with Service.sendPosition.
     */
    public void revive() {
        dying = false;
        effectList.clear();
        transforms.clear();
        statusEffects.clear();
        restoreWearing();
        state = 0;
        returnTimer = -1;
        mp = maxMp;
        hp = maxHp;
        Scene.spawnEffectFor((short) 83, 0, 0, 0, id, type, (byte) moveDirection, this);
        if (this == Scene.player) {
            Service.getInstance();
            Service.sendPosition((short) x, (short) y);
        }
    }

    /**
     * Draws the target panel at the right edge of the screen: a name line, then a level or icon,
     * then a bar or text lines chosen by getPanelType. panelX and panelY place the inner content,
     * while the box itself is aligned to the screen width and shifted 5 px in compact layout.
     */
    public void paintInfoPanel(Painter g, int panelX, int panelY) {
        int shiftX = 0;
        int barStyle = 3;
        int compactShift = 0;
        if (Game.compactLayout) {
            compactShift = 5;
        }
        // States 11 to 13 get a taller panel with the two team scores on either side of a dash.
        if (pkState >= 11 && pkState <= 13) {
            PanelRenderer.drawPanel(g, Screen.width - panelWidth - 4 - compactShift, panelY - 1, panelWidth, 45);
            Fonts.blue.draw(g, new StringBuffer().append(teamScoreA).toString(),
                    Screen.width - panelWidth / 2 - 3 - 4 - compactShift, panelY + 32, 1);
            Fonts.red.draw(g, new StringBuffer().append(teamScoreB).toString(),
                    Screen.width - panelWidth / 2 - 3 + 4 - compactShift, panelY + 32, 0);
            Fonts.white.draw(g, "-", Screen.width - panelWidth / 2 - 3 - compactShift, panelY + 32, 2);
        } else {
            PanelRenderer.drawPanel(g, Screen.width - panelWidth - 4 - compactShift, panelY - 1, panelWidth, 36);
        }
        int barKind = 102;
        // With showLevels the level goes in brackets after the name, except for type 2.
        if (Game.showLevels && type != 2) {
            PanelRenderer.drawPlainText(g,
                    new StringBuffer(String.valueOf(name)).append(" (").append(level).append(")").toString(),
                    panelX + 48, panelY, 1);
            panelY += 13;
        } else {
            String label = name;
            if (getPanelType() == 99) {
                label = new StringBuffer(String.valueOf(Texts.roundLabel)).append(" ").append(MapMode.getRoundText())
                        .toString();
            }
            if (type != 2) {
                int color = 0;
                int levelGap;
                // color the name by how much stronger the monster is than the player
                if (type == 1 && (levelGap = level - Scene.player.level) > 0) {
                    // A gap of 1 to 2 gives colour 5, 3 to 4 colour 3, and 5 or more colour 6;
                    // e.g. level 30 against a player at 27 gives colour 3. Scene.player must be
                    // set whenever a type 1 figure is shown.
                    if (levelGap <= 2) {
                        color = 5;
                    } else if (levelGap <= 4) {
                        color = 3;
                    } else {
                        color = 6;
                    }
                }
                barStyle = 2;
                PanelRenderer.drawText(g, label, Screen.width - panelWidth / 2 - 3 - compactShift, panelY + 1, 2, (byte) color);
                panelY += Game.lineHeight;
                // Levels of 100 and above show an icon with bonusLevel and switch the bar to kind
                // 106.
                if (level >= 100) {
                    g.drawRegion(Hud.levelIcons, 0, 22, 10, 11, 0, panelX - 14, panelY + 5, 3);
                    PanelRenderer.drawText(g, new StringBuffer().append(bonusLevel).toString(), panelX - 1, panelY - 3, 2, (byte) 1);
                    barKind = 106;
                } else {
                    PanelRenderer.drawPlainText(g, new StringBuffer(String.valueOf(Texts.levelPrefix)).append(level).toString(),
                            panelX - 6, panelY - 3, 2);
                }
            } else {
                shiftX = 14;
                PanelRenderer.drawPlainText(g, label, Screen.width - panelWidth / 2 - 3 - compactShift, panelY + 1, 2);
                panelY += Game.lineHeight;
            }
        }
        // Panel type 99 shows the map's round progress instead of hp.
        if (getPanelType() == 99) {
            g.setColor(-3426402);
            g.fillRect(panelX + 8 - shiftX - 2, panelY - 1, 46, 8);
            Hud.paintBar(g, (byte) 102, MapMode.progress, MapMode.progressMax, panelX + 8 - shiftX - 1, panelY, 10, 6, 44, barStyle,
                    false, displayedHp, false, 0);
            return;
        }
        // Panel types 0 and 2 show MapMode.infoLines instead of an hp bar, and nothing when there
        // are none.
        if (getPanelType() != 0 && getPanelType() != 2) {
            g.setColor(-3426402);
            g.fillRect(panelX + 9 - shiftX - 2, panelY - 2, 46, 8);
            // Passing displayedHp lets the bar show the drain from update; low quality switches to
            // bar kind 104.
            Hud.paintBar(g, Game.lowQuality ? (byte) 104 : (byte) barKind, hp, maxHp, panelX + 9 - shiftX - 1, panelY - 1,
                    10, 6, 44, barStyle, false, displayedHp, false, hpBarStyle);
        } else if (MapMode.infoLines != null) {
            int lineShift = 0;
            if (MapMode.infoLines.length >= 2) {
                lineShift = 3;
            }
            for (int i = 0; i < MapMode.infoLines.length; i++) {
                PanelRenderer.drawSmallText(g, MapMode.infoLines[i], panelX + 17, panelY - lineShift + (Game.lineHeight - lineShift) * i, (byte) 0);
            }
            return;
        }
    }

    /**
     * Draws the aura back, overlay backs, body parts, aura front and overlay fronts. The aura
     * appears after 40 idle ticks, flickers in from tick 35 by skipping ticks where idleTime % 3
     * is 2, and is always on at aura level 4 or more.
     */
    public final void paintBody(Painter g, int drawX, int drawY) {
        boolean showAura = false;
        int shiftX = 1;
        if (idleTime >= 40 || idleTime > 34 && idleTime % 3 != 2 || auraLevel >= 4) {
            if (facing == 2) {
                shiftX = -1;
            }
            showAura = true;
        }
        if (showAura) {
            paintAuraBack(g, drawX + shiftX, drawY);
        }
        paintOverlays(g, drawX, drawY, 1);
        boolean bodyHidden;
        // Any overlay of kind 2 hides the body parts, while overlays and aura are still drawn.
        if (overlays.size() != 0) {
            int i = 0;
            while (true) {
                if (i >= overlays.size()) {
                    bodyHidden = false;
                    break;
                }
                Overlay overlay;
                if ((overlay = (Overlay) overlays.get(i)) != null && overlay.kind == 2) {
                    bodyHidden = true;
                    break;
                }
                i++;
            }
        } else {
            bodyHidden = false;
        }
        if (!bodyHidden) {
            paintParts(g, drawX, drawY, frame, facing, true);
        }
        if (showAura) {
            paintAuraFront(g, drawX + shiftX, drawY + 1);
        }
        paintOverlays(g, drawX, drawY, 0);
    }

    /**
     * Draws the back aura for auraLevel 1 to 5, stepping frames every 5 ticks. A sprite that is
     * missing or not yet loaded is created, and this draw is skipped for it.
     */
    private void paintAuraBack(Painter g, int drawX, int drawY) {
        if (auraLevel > 0) {
            int auraFrame = Game.tick / 5 % 3;
            int lift = 0;
            if (auraLevel == 5) {
                // Level 5 layers sprites 4, 3 and 2, each skipped whenever random(10) returns 2,
                // which makes it flicker.
                for (int i = 2; i >= 0; i--) {
                    if (auraSprites[i + 2] != null && auraSprites[i + 2].picture != null
                            && auraSprites[i + 2].picture.image != null) {
                        if (MathUtil.random(10) != 2) {
                            // On lifted bodies the sprite is raised 6 px, and its bottom 8 rows
                            // are drawn again at the original spot to fill the gap.
                            if (headYOffset != 0) {
                                lift = 6;
                                g.drawRegion(auraSprites[i + 2].picture, 0,
                                        auraSprites[i + 2].frameHeight - 8 + auraFrame * auraSprites[i + 2].frameHeight,
                                        auraSprites[i + 2].frameWidth, 8, facing, drawX, drawY, 33);
                            }
                            auraSprites[i + 2].paint(auraFrame, drawX, drawY - lift, facing, 33, g);
                        }
                    } else {
                        auraSprites[i + 2] = new AnimatedSprite(i + 373, 3);
                    }
                }
                return;
            }
            if (auraSprites[auraLevel - 1] == null || auraSprites[auraLevel - 1].picture == null
                    || auraSprites[auraLevel - 1].picture.image == null) {
                auraSprites[auraLevel - 1] = new AnimatedSprite(370 + auraLevel, 3);
                return;
            }
            if (headYOffset != 0) {
                lift = 6;
                g.drawRegion(auraSprites[auraLevel - 1].picture, 0,
                        auraSprites[auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[auraLevel - 1].frameHeight,
                        auraSprites[auraLevel - 1].frameWidth, 8, facing, drawX, drawY, 33);
            }
            auraSprites[auraLevel - 1].paint(auraFrame, drawX, drawY - lift, facing, 33, g);
        }
    }

    /**
     * Front aura from entries 5 to 9, animated on the frame tick and never raised, though the
     * bottom 8 rows are repeated when headYOffset is set.
     */
    private void paintAuraFront(Painter g, int drawX, int drawY) {
        if (auraLevel > 0) {
            int auraFrame = Game.frameTick % 3;
            if (auraSprites[5 + auraLevel - 1] == null || auraSprites[5 + auraLevel - 1].picture == null
                    || auraSprites[5 + auraLevel - 1].picture.image == null) {
                auraSprites[5 + auraLevel - 1] = new AnimatedSprite(375 + auraLevel, 3);
                return;
            }
            if (headYOffset != 0) {
                g.drawRegion(auraSprites[5 + auraLevel - 1].picture, 0,
                        auraSprites[5 + auraLevel - 1].frameHeight - 8 + auraFrame * auraSprites[5 + auraLevel - 1].frameHeight,
                        auraSprites[5 + auraLevel - 1].frameWidth, 8, facing, drawX, drawY, 33);
            }
            auraSprites[5 + auraLevel - 1].paint(auraFrame, drawX, drawY, facing, 33, g);
        }
    }

    /**
     * Draws the figure's parts for one pose and direction at a base point. For each slot in draw
     * order it finds the part sprite, places it from partOffsets plus the sprite frame's own
     * dx/dy, applies tall-body and weapon shifts, draws a glowing effect in place of the plain
     * part where one applies, and adds the eye overlay on the head; the extra sprite comes last.
     */
    public final void paintParts(Painter g, int drawBaseX, int drawBaseY, int pose, int direction, boolean animate) {
        // Direction 2 mirrors the drawing: x offsets are subtracted and anchor 24 is used.
        int transform = direction == 2 ? 2 : 0;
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
        int eyeShiftX;
        if (transform == 0) {
            order = drawOrderRight;
            eyeShiftX = 3 + eyeOffsetX;
        } else {
            order = drawOrderLeft;
            anchor = 24;
            eyeTransform = 2;
            eyeShiftX = -8 - eyeOffsetX;
        }
        for (int i = 0; i < order.length; i++) {
            int slot = order[i];
            PartSprite lookedUp;
            lookup: {
                // crowded screens draw other characters with default class parts
                if (this != Scene.player && Game.useSimpleAppearance() && Game.crowdScreen != null
                        && Game.currentScreen == Game.crowdScreen) {
                    PartSprite simple = null;
                    short partId;
                    // Type 1 keeps its real parts when customAppearance is set; otherwise it gets
                    // fixed head, legs and body ids and its real weapon. Other types get head 0
                    // and legs, body and back ids by classType, with unknown classes treated like
                    // class 1. Helmet and shield slots stay empty.
                    if (type == 1) {
                        if (customAppearance != 0) {
                            lookedUp = getPart(slot);
                            break lookup;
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
                                } else if (slot == 2) {
                                    partId = 3;
                                } else if (slot == 5) {
                                    partId = 1;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                            case 2:
                                if (slot == 1) {
                                    partId = 27;
                                } else if (slot == 2) {
                                    partId = 26;
                                } else if (slot == 5) {
                                    partId = 24;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                            case 3:
                                if (slot == 1) {
                                    partId = 31;
                                } else if (slot == 2) {
                                    partId = 30;
                                } else if (slot == 5) {
                                    partId = 28;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                            case 4:
                                if (slot == 1) {
                                    partId = 35;
                                } else if (slot == 2) {
                                    partId = 34;
                                } else if (slot == 5) {
                                    partId = 32;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                            case 5:
                                if (slot == 1) {
                                    partId = 39;
                                } else if (slot == 2) {
                                    partId = 38;
                                } else if (slot == 5) {
                                    partId = 36;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                            default:
                                if (slot == 1) {
                                    partId = 4;
                                } else if (slot == 2) {
                                    partId = 3;
                                } else if (slot == 5) {
                                    partId = 1;
                                } else if (slot == 3) {
                                    partId = weaponId;
                                } else {
                                    partId = -1;
                                }
                                break;
                        }
                    }
                    if (partId >= 0) {
                        simple = Parts.get(partId);
                    }
                    lookedUp = simple;
                } else {
                    lookedUp = getPart(slot);
                }
            }
            PartSprite sprite = lookedUp;
            int offsetSlot = slot;
            // Slot 6 (the shield) uses the weapon's offsets.
            if (slot == 6) {
                offsetSlot = 3;
            }
            // With hideHelmet 0 and hideBack set, the back is left out while unhurt and the helmet
            // while hurt; every other combination draws the part. Parts with no sprite or no
            // frames are skipped.
            if ((hideHelmet != 0 || !hideBack || (hurtTimer > 0 || offsetSlot != 5) && (hurtTimer <= 0 || offsetSlot != 4))
                    && sprite != null && sprite.frames != null) {
                // Example, pose 0 head: {0, -5, -42} uses sprite frame 0 at base x - 5 + dx and
                // base y - 42 + dy; mirrored, x becomes base + 5 - dx.
                int drawY = drawBaseY + partOffsets[pose][offsetSlot][2] + sprite.frames[partOffsets[pose][offsetSlot][0]].dy;
                int drawX;
                if (transform == 0) {
                    drawX = drawBaseX + partOffsets[pose][offsetSlot][1] + sprite.frames[partOffsets[pose][offsetSlot][0]].dx;
                } else {
                    drawX = drawBaseX - partOffsets[pose][offsetSlot][1] - sprite.frames[partOffsets[pose][offsetSlot][0]].dx;
                }
                // On lifted bodies, classes 2 to 5 shift the weapon by their weaponOffsets pair
                // for this pose; e.g. class 2 in pose 2 shifts it by (0, -5).
                if (slot == 3 && headYOffset != 0 && classType != 1 && classType != 0) {
                    if (transform == 0) {
                        drawX += weaponOffsets[classType - 2][pose << 1];
                    } else {
                        drawX -= weaponOffsets[classType - 2][pose << 1];
                    }
                    drawY += weaponOffsets[classType - 2][(pose << 1) + 1];
                }
                // headYOffset moves the back, the helmet and the head, except a raised head.
                if ((offsetSlot == 0 || offsetSlot == 5 || offsetSlot == 4) && (offsetSlot != 0 || !headRaised)) {
                    drawY += headYOffset;
                }
                // Bodies 950, 963 and 972 lift the back by 20 px and move it 5 px toward smaller
                // x, or larger x when mirrored.
                if (offsetSlot == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972)) {
                    drawY -= 20;
                    if (transform == 0) {
                        drawX -= 5;
                    } else {
                        drawX += 5;
                    }
                }
                short wingEffectId = getWingEffectId();
                short bodyEffectId = getBodyEffectId();
                short legEffectId = legEffectOverride;
                short weaponEffectId = weaponEffectOverride;
                short headEffectId = getHeadEffectId();
                boolean drawDefault = true;
                effects: {
                    // Wing effect on the back slot, except in poses without eyes. The first
                    // successful look-up measures the sheet against the plain part image and draws
                    // nothing extra. Later draws show frame frameTick % (wingFrames + 1), and the
                    // extra step falls back to the plain part, so three frames play as effect,
                    // effect, effect, plain.
                    if (slot == 5 && wingEffectId >= 0 && hasEyes(pose)) {
                        if (wingEffect == null || wingEffect.picture == null) {
                            wingEffect = EffectImages.get(wingEffectId, EffectImages.effects, (short) 23000);
                        }
                        IconImage part;
                        if (wingEffect.picture != null && (part = EffectImages.get(sprite.frames[partOffsets[pose][offsetSlot][0]].imageId,
                                EffectImages.parts, (short) 10000)).picture != null) {
                            if (wingFrames == 0) {
                                wingEffect.picture.width = Picture.widthOf(part.picture.image);
                                wingEffect.picture.height = Picture.heightOf(part.picture.image);
                                wingFrames = Picture.heightOf(wingEffect.picture.image) / wingEffect.picture.height;
                            } else if (Game.frameTick % (wingFrames + 1) < wingFrames) {
                                g.drawRegion(wingEffect.picture, 0,
                                        wingEffect.picture.height * (Game.frameTick % (wingFrames + 1)),
                                        wingEffect.picture.width, wingEffect.picture.height, transform, drawX, drawY, anchor);
                                drawDefault = false;
                            }
                        }
                    } else {
                        // Body shimmer: the shared blink step advances every 4 ticks even in poses
                        // that draw no effect, and the effect itself only shows in poses 0 and 1
                        // while not transformed.
                        if (slot == 2 && bodyEffectId >= 0) {
                            int framePose = pose;
                            if (Game.tick % 4 == 0) {
                                blinkStep++;
                            }
                            if (blinkStep >= blinkPatterns[blinkPattern].length) {
                                blinkStep = 0;
                                blinkPattern = MathUtil.random(blinkPatterns.length);
                            }
                            if ((framePose == 0 || framePose == 1) && !transformed) {
                                if (bodyEffect == null || bodyEffect.picture == null) {
                                    bodyEffect = EffectImages.get(bodyEffectId, EffectImages.effects, (short) 23000);
                                }
                                IconImage part;
                                if (bodyEffect.picture != null
                                        && (part = EffectImages.get(sprite.frames[partOffsets[pose][offsetSlot][0]].imageId,
                                        EffectImages.parts, (short) 10000)).picture != null) {
                                    // The body effect keeps its own sheet width but takes its
                                    // frame height from the plain part, e.g. a 90 px sheet over a
                                    // 30 px part gives 3 frames.
                                    if (bodyEffectFrames == 0) {
                                        bodyEffect.picture.width = Picture.widthOf(bodyEffect.picture.image);
                                        bodyEffect.picture.height = Picture.heightOf(part.picture.image);
                                        bodyEffectFrames = Picture.heightOf(bodyEffect.picture.image) / bodyEffect.picture.height;
                                    } else if (blinkPatterns[blinkPattern][blinkStep] < bodyEffectFrames) {
                                        g.drawRegion(bodyEffect.picture, 0,
                                                bodyEffect.picture.height * blinkPatterns[blinkPattern][blinkStep],
                                                bodyEffect.picture.width, bodyEffect.picture.height, transform, drawX, drawY, anchor);
                                        drawDefault = false;
                                    }
                                }
                                // Leaving the effect block here skips the leg, head and weapon
                                // checks, none of which apply to slot 2.
                                break effects;
                            }
                        }
                        // Leg shimmer reuses the body's pattern and step, so both parts glow in
                        // step, and it does not advance them itself.
                        if (slot == 1 && legEffectId >= 0 && (pose == 0 || pose == 1)) {
                            if (legEffect == null || legEffect.picture == null) {
                                legEffect = EffectImages.get(legEffectId, EffectImages.effects, (short) 23000);
                            }
                            IconImage part;
                            if (legEffect.picture != null
                                    && (part = EffectImages.get(sprite.frames[partOffsets[pose][offsetSlot][0]].imageId, EffectImages.parts,
                                    (short) 10000)).picture != null) {
                                if (legEffectFrames == 0) {
                                    legEffect.picture.width = Picture.widthOf(legEffect.picture.image);
                                    legEffect.picture.height = Picture.heightOf(part.picture.image);
                                    legEffectFrames = Picture.heightOf(legEffect.picture.image) / legEffect.picture.height;
                                } else if (blinkPatterns[blinkPattern][blinkStep] < legEffectFrames) {
                                    g.drawRegion(legEffect.picture, 0, legEffect.picture.height * blinkPatterns[blinkPattern][blinkStep],
                                            legEffect.picture.width, legEffect.picture.height, transform, drawX, drawY, anchor);
                                    drawDefault = false;
                                }
                            }
                        } else if (slot == 0 && headEffectId >= 0 && pose <= 7) {
                            if (headEffect == null || headEffect.picture == null) {
                                headEffect = EffectImages.get(headEffectId, EffectImages.effects, (short) 23000);
                            }
                            IconImage part;
                            if (headEffect.picture != null
                                    && (part = EffectImages.get(sprite.frames[partOffsets[pose][offsetSlot][0]].imageId, EffectImages.parts,
                                    (short) 10000)).picture != null) {
                                if (headEffectFrames == 0) {
                                    headEffect.picture.width = Picture.widthOf(part.picture.image);
                                    headEffect.picture.height = Picture.heightOf(part.picture.image);
                                    headEffectFrames = Picture.heightOf(headEffect.picture.image) / headEffect.picture.height;
                                } else if (headEffectState > 0) {
                                    g.drawRegion(headEffect.picture, 0, headEffect.picture.height * (headEffectState - 1),
                                            headEffect.picture.width, headEffect.picture.height, transform, drawX, drawY, anchor);
                                    drawDefault = false;
                                }
                            }
                        } else if ((slot == 3 && shieldId == -1 || slot == 6 && shieldId != -1) && weaponEffectId >= 0) {
                            int framePose = pose;
                            if (Game.tick % 4 == 0) {
                                weaponBlinkStep++;
                            }
                            if (weaponBlinkStep >= blinkPatterns[weaponBlinkPattern].length) {
                                weaponBlinkStep = 0;
                                weaponBlinkPattern = MathUtil.random(blinkPatterns.length);
                            }
                            if (framePose == 0 || framePose == 1) {
                                if (weaponEffect == null || weaponEffect.picture == null) {
                                    weaponEffect = EffectImages.get(weaponEffectId, EffectImages.effects, (short) 23000);
                                }
                                if (weaponEffect.picture != null && EffectImages.get(sprite.frames[partOffsets[pose][offsetSlot][0]].imageId,
                                        EffectImages.parts, (short) 10000).picture != null) {
                                    if (weaponEffectFrames == 0) {
                                        weaponEffect.picture.width = Picture.widthOf(weaponEffect.picture.image);
                                        weaponEffect.picture.height = Picture.heightOf(weaponEffect.picture.image) / 3;
                                        weaponEffectFrames = Picture.heightOf(weaponEffect.picture.image) / weaponEffect.picture.height;
                                    } else if (blinkPatterns[weaponBlinkPattern][weaponBlinkStep] < weaponEffectFrames) {
                                        g.drawRegion(weaponEffect.picture, 0,
                                                weaponEffect.picture.height * blinkPatterns[weaponBlinkPattern][weaponBlinkStep],
                                                weaponEffect.picture.width, weaponEffect.picture.height, transform, drawX, drawY, anchor);
                                        drawDefault = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // The plain part is drawn unless an effect frame replaced it.
                if (drawDefault) {
                    PartRenderer.draw(g, sprite.frames[partOffsets[pose][offsetSlot][0]].imageId, drawX, drawY, transform, anchor);
                }
                // Eye overlay: a 5 by 5 cell at column eyeStyle and row blinkState, drawn only
                // during a blink (blinkState below 2), in high quality, with animation on, on the
                // head slot and in poses that have eyes.
                if (!Game.lowQuality && animate && hasEyes(pose) && offsetSlot == 0 && eyeStyle >= 0 && blinkState < 2) {
                    g.drawRegion(PanelRenderer.eyesImage, eyeStyle * 5, blinkState * 5, 5, 5, eyeTransform, drawX + eyeShiftX,
                            drawY + 6 + eyeOffsetY, 0);
                    // Head 770, and head 769 at scales above 1, get a second 2 px eye strip placed
                    // according to facing.
                    if (headId == 770) {
                        g.drawRegion(PanelRenderer.eyesImage, eyeStyle * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeShiftX + (facing == 0 ? -3 : 6), drawY + 6 + eyeOffsetY, 0);
                    } else if (headId == 769 && Painter.scale > 1) {
                        g.drawRegion(PanelRenderer.eyesImage, eyeStyle * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                                drawX + eyeShiftX + (facing == 0 ? -2 : 5), drawY + 6 + eyeOffsetY, 0);
                    }
                }
            }
        }
        short extraId;
        // A new extra sprite is only created on this call and is painted from the next call on.
        if ((extraId = getExtraSpriteId()) >= 0) {
            if (extraSprite == null) {
                extraSprite = new AnimatedSprite(extraId, extraFrameCount);
                return;
            }
            int extraX = drawBaseX + extraOffsetX;
            if (facing == 2) {
                extraX = drawBaseX - extraOffsetX;
            }
            extraSprite.paint(extraFrame, extraX, drawBaseY + extraOffsetY, facing, 3, g);
        }
    }

    /**
     * Poses 17, 18, 53, 58 and 59 hide the eye overlay and the wing effect.
     */
    private static boolean hasEyes(int pose) {
        if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
            return true;
        }
        return false;
    }

    /**
     * Returns sprite 384 for bodies in extraBodyIds, else -1. Each matching call also sets the
     * sprite placement and may advance extraFrame (on ticks divisible by 5, unless random(6)
     * returns 0), so calling it is what animates the sprite.
     */
    private short getExtraSpriteId() {
        for (int i = 0; i < extraBodyIds.length; i++) {
            if (bodyId == extraBodyIds[i]) {
                extraOffsetX = 3;
                extraOffsetY = -47;
                extraFrameCount = 4;
                extraMode = 0;
                if (Game.tick % 5 == 0 && MathUtil.random(6) != 0) {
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
     * Back ids 714 to 718 map to wing effects 200 to 204, and 771 to 777 to 205 to 211; other
     * backs fall back to wingEffectOverride.
     */
    private short getWingEffectId() {
        switch (backId) {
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
                return wingEffectOverride;
        }
    }

    /**
     * Bodies 719, 748 and 756 bring their own effect; other bodies fall back to
     * bodyEffectOverride.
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
                return bodyEffectOverride;
        }
    }

    /**
     * Returns head effect 303 for heads in glowHeadIds, else -1, and runs the glow phase as a side
     * effect. After more than 400 calls, phase 0 moves to 1 when random(60) is 0; phase 1 moves to
     * 2 after more than 4 calls; phase 2 returns to 0 after more than 120 calls when random(30) is
     * 0. paintParts calls it once per drawn slot, so these counts are calls, not ticks.
     */
    private short getHeadEffectId() {
        for (int i = 0; i < glowHeadIds.length; i++) {
            if (headId == glowHeadIds[i]) {
                headEffectTimer++;
                if (headEffectState == 0) {
                    if (headEffectTimer > 400 && MathUtil.random(60) == 0) {
                        headEffectState = 1;
                        headEffectTimer = 0;
                    }
                } else if (headEffectState == 1) {
                    if (headEffectTimer > 4) {
                        headEffectState = 2;
                        headEffectTimer = 0;
                    }
                } else if (headEffectState != 2 || headEffectTimer > 120 && MathUtil.random(30) == 0) {
                    headEffectState = 0;
                    headEffectTimer = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Maps a drawing slot to its part sprite: 0 head, 1 legs (when showLegs), 2 body, 3 weapon, 4
     * helmet, 5 back, 6 shield. Returns null when the slot is switched off or the id is negative.
     */
    private PartSprite getPart(int slot) {
        PartSprite sprite = null;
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
                if (showWeapon && (weaponMode == 1 || isShieldSeparate())) {
                    partId = weaponId;
                }
                break;
            case 4:
                if (hideHelmet != 1 && (hideHelmet == 0 || hideBack)) {
                    partId = helmetId;
                }
                break;
            case 5:
                partId = backId;
                break;
            case 6:
                // A separate shield shows with weaponMode 0 even when showWeapon is off; a full
                // shield also needs showWeapon.
                if (isShieldSeparate()) {
                    if (weaponMode == 0) {
                        partId = shieldId;
                    }
                    break;
                }
                if (showWeapon && weaponMode == 0) {
                    partId = shieldId;
                }
                break;
            default:
                break;
        }
        if (partId >= 0) {
            sprite = Parts.get(partId);
        }
        return sprite;
    }

    /**
     * False only for ids in fullShieldIds, so having no shield (-1) also counts as separate.
     */
    private boolean isShieldSeparate() {
        for (int i = 0; i < fullShieldIds.length; i++) {
            if (shieldId == fullShieldIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one part in pose 0 at a slot's standard offset, unmirrored; a negative id or a part
     * without frames draws nothing.
     */
    public static void paintItem(Painter g, int partId, int slot, int drawX, int drawY) {
        PartSprite found = null;
        if (partId >= 0) {
            found = Parts.get((short) partId);
        }
        PartSprite sprite = found;
        if (found != null && sprite.frames != null) {
            int offsetY = partOffsets[0][slot][2];
            PartRenderer.draw(g, sprite.frames[partOffsets[0][slot][0]].imageId,
                    drawX + partOffsets[0][slot][1] + sprite.frames[partOffsets[0][slot][0]].dx,
                    drawY + offsetY + sprite.frames[partOffsets[0][slot][0]].dy, 0, 0);
        }
    }

    /**
     * Draws head, back and helmet for a preview, 38 px below the given point; the helmet is
     * included only when hideHelmet is 0.
     */
    public void paintPreview(Painter g, int drawX, int drawY, int transform) {
        short helmet = -1;
        if (hideHelmet == 0) {
            helmet = helmetId;
        }
        paintPreviewParts(g, headId, backId, helmet, drawX, drawY + 38, transform);
    }

    /**
     * Draws up to three parts using the previewParts slots and pose 0 offsets; a non-zero
     * transform mirrors the x offsets and anchors at 24.
     */
    public static void paintPreviewParts(Painter g, short head, short back, short helmet, int drawX, int drawY, int transform) {
        for (int i = 0; i < 3; i++) {
            int slot = previewParts[i];
            PartSprite sprite = null;
            if (i == 0 && head >= 0) {
                sprite = Parts.get(head);
            } else if (i == 1 && back >= 0) {
                sprite = Parts.get(back);
            } else if (i == 2 && helmet >= 0) {
                sprite = Parts.get(helmet);
            }
            if (sprite != null && sprite.frames != null) {
                if (transform == 0) {
                    PartRenderer.draw(g, sprite.frames[partOffsets[0][slot][0]].imageId,
                            drawX + partOffsets[0][slot][1] + sprite.frames[partOffsets[0][slot][0]].dx,
                            drawY + partOffsets[0][slot][2] + sprite.frames[partOffsets[0][slot][0]].dy, transform, 0);
                } else {
                    PartRenderer.draw(g, sprite.frames[partOffsets[0][slot][0]].imageId,
                            drawX - partOffsets[0][slot][1] - sprite.frames[partOffsets[0][slot][0]].dx,
                            drawY + partOffsets[0][slot][2] + sprite.frames[partOffsets[0][slot][0]].dy, transform, 24);
                }
            }
        }
    }

    public void onClick() {}

    /**
     * Builds the popup with the action entry and, when any quest involves this character, a quest
     * entry. The codes 2 and 0 match the onMenuAction cases that request talk and list quests.
     */
    public final void showMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new MenuItem(actionLabel, 2, this));
        if (getRelatedQuests().size() > 0) {
            items.add(new MenuItem(Texts.questLabel, 0, this));
        }
        Game.popupMenu.show(items, title, id, type, false, 0, false);
    }

    /**
     * Collects the quests in Social.quests that this character gives or receives, matched by id.
     */
    private ObjectList getRelatedQuests() {
        ObjectList related = new ObjectList();
        for (int i = 0; i < Social.quests.size(); i++) {
            Quest quest;
            if ((quest = (Quest) Social.quests.get(i)).giverId == id || quest.receiverId == id) {
                related.add(quest);
            }
        }
        return related;
    }

    public MenuItem getMenuItem() {
        return null;
    }

    /**
     * Puts back the appearance saved by setWearing. setHead and setBack reload the head and wing
     * effects, and transformed is cleared before refreshBody so height and head lift are
     * recomputed for the real body.
     */
    public final void restoreWearing() {
        setHead(savedHeadId);
        bodyId = savedBodyId;
        legId = savedLegId;
        setBack(savedBackId);
        transformed = false;
        refreshBody();
    }

    /**
     * Takes equipment from an array of at least six entries: index 0 weapon, 1 helmet (0 means
     * none), 3 body, 5 legs. Head and back are kept, and all four appearance ids are saved before
     * applyTransform can overwrite them, which is what lets restoreWearing undo a transform.
     */
    public final void setWearing(short[] parts) {
        weaponId = parts[0];
        helmetId = parts[1];
        if (helmetId == 0) {
            helmetId = -1;
        }
        bodyId = parts[3];
        legId = parts[5];
        savedHeadId = headId;
        savedBodyId = bodyId;
        savedLegId = legId;
        savedBackId = backId;
        new StringBuffer("setWearing name=").append(name).append(" ").append(weaponId).append("  ").append(helmetId)
                .append("  ").append(bodyId).append("  ").append(legId).append("  ").append(backId).append("  ")
                .append(headId);
        applyTransform();
        // Class 4 weapons set weaponStyle 0 to 4, and unknown ones 0; class 2 weapons set 0 to 2,
        // and unknown ones keep the previous style.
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
     * Sets the head, resets the head glow measurement, reloads its glow image and drops the wing
     * image so paintParts reloads it, then picks the eye overlay settings. Heads outside the list,
     * and any head under helmet 460, get eyeStyle -1 and no overlay.
     */
    public final void setHead(short head) {
        headId = head;
        headEffectFrames = 0;
        short effectId = getHeadEffectId();
        wingEffect = null;
        if (effectId >= 0) {
            headEffect = EffectImages.get(effectId, EffectImages.effects, (short) 23000);
        }
        // heads with painted eyes get their eye position and style
        if (helmetId != 460 && (headId == 0 || headId == 487 || headId == 488 || headId == 489
                || headId == 573 || headId == 574 || headId == 575 || headId == 614 || headId == 769
                || headId == 770 || headId == 768 || headId == 731)) {
            // Offsets differ at scale 1 and below; e.g. head 768 uses eyeOffsetX 5 there and 4 at
            // larger scales.
            if (Painter.scale <= 1) {
                if (headId == 573) {
                    eyeOffsetX = 3;
                    eyeOffsetY = 0;
                    eyeStyle = 0;
                    return;
                }
                if (headId == 574) {
                    eyeOffsetX = 1;
                    eyeOffsetY = -1;
                    eyeStyle = 1;
                    return;
                }
                if (headId == 575) {
                    eyeOffsetX = 1;
                    eyeOffsetY = 0;
                    eyeStyle = 0;
                    return;
                }
                if (headId != 731 && headId != 614) {
                    if (headId == 768) {
                        eyeOffsetX = 5;
                        eyeOffsetY = -2;
                        eyeStyle = 3;
                        return;
                    }
                    if (headId == 769) {
                        eyeOffsetX = 1;
                        eyeOffsetY = -1;
                        eyeStyle = 4;
                        return;
                    }
                    if (headId == 770) {
                        eyeOffsetX = 1;
                        eyeOffsetY = 0;
                        eyeStyle = 0;
                        return;
                    }
                    eyeOffsetX = 0;
                    eyeOffsetY = 0;
                    eyeStyle = 0;
                    return;
                }
                eyeOffsetX = 2;
                eyeOffsetY = -1;
                eyeStyle = 2;
                return;
            }
            if (headId == 573) {
                eyeOffsetX = 2;
                eyeOffsetY = 0;
                eyeStyle = 0;
                return;
            }
            if (headId == 574) {
                eyeOffsetX = 0;
                eyeOffsetY = 0;
                eyeStyle = 1;
                return;
            }
            if (headId == 575) {
                eyeOffsetX = 0;
                eyeOffsetY = -1;
                eyeStyle = 0;
                return;
            }
            if (headId != 731 && headId != 614) {
                if (headId == 768) {
                    eyeOffsetX = 4;
                    eyeOffsetY = -2;
                    eyeStyle = 3;
                    return;
                }
                if (headId == 769) {
                    eyeOffsetX = 1;
                    eyeOffsetY = -1;
                    eyeStyle = 4;
                    return;
                }
                if (headId == 770) {
                    eyeOffsetX = 1;
                    eyeOffsetY = -1;
                    eyeStyle = 0;
                    return;
                }
                eyeOffsetX = 0;
                eyeOffsetY = 0;
                eyeStyle = 0;
                return;
            }
            eyeOffsetX = 0;
            eyeOffsetY = -1;
            eyeStyle = 2;
            return;
        }
        eyeStyle = -1;
    }

    /**
     * Sets the back part and reloads its wing effect; wingFrames 0 makes paintParts measure the
     * new sheet.
     */
    public final void setBack(short back) {
        wingFrames = 0;
        backId = back;
        short effectId = getWingEffectId();
        wingEffect = null;
        if (effectId >= 0) {
            wingEffect = EffectImages.get(effectId, EffectImages.effects, (short) 23000);
        }
    }

    /**
     * Recomputes body-derived state for type 0 figures: height, headYOffset, hideBack, trail and
     * body effect. Other types only get the resets and the headRaised check.
     */
    public final void refreshBody() {
        extraSprite = null;
        trailEffect = -1;
        bodyEffectFrames = 0;
        bodyEffect = null;
        boolean tall = false;
        for (int i = 0; i < tallBodyIds.length; i++) {
            if (bodyId == tallBodyIds[i]) {
                tall = true;
            }
        }
        headRaised = false;
        for (int i = 0; i < raisedHeadIds.length; i++) {
            if (headId == raisedHeadIds[i]) {
                headRaised = true;
            }
        }
        if (type == 0) {
            hideBack = false;
            if (!transformed) {
                // Bodies 950, 963 and 972 get height 72 and leave headYOffset as it was.
                if (bodyId == 950 || bodyId == 963 || bodyId == 972) {
                    height = 72;
                } else if (tall) {
                    headYOffset = -6;
                    height = 62;
                    // hideBack for body 748 feeds the back and helmet rule in paintParts.
                    if (bodyId == 748) {
                        hideBack = true;
                    }
                    short extraId;
                    // Body 798 creates its extra sprite now; the other extra bodies create it on
                    // their first draw.
                    if (bodyId == 798 && (extraId = getExtraSpriteId()) >= 0) {
                        extraSprite = new AnimatedSprite(extraId, extraFrameCount);
                    }
                } else {
                    headYOffset = 0;
                    height = 52;
                }
            } else {
                // A transformed figure always uses the standard height and no head lift.
                headYOffset = 0;
                height = 52;
            }
            if (bodyId == 810 || bodyId == 813) {
                trailEffect = 1;
            }
            short effectId;
            if ((effectId = getBodyEffectId()) != -1) {
                bodyEffect = EffectImages.get(effectId, EffectImages.effects, (short) 23000);
            }
        }
        new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(headYOffset).append(" hone = ")
                .append(height);
    }

    /**
     * Sets head, body, legs and weapon from a four-entry array without calling refreshBody, so
     * height and effects keep their old values until it runs.
     */
    public final void setParts(short[] parts) {
        setHead(parts[0]);
        bodyId = parts[1];
        legId = parts[2];
        weaponId = parts[3];
    }

    /**
     * Applies the first unfinished transform effect: its head, body and legs replace the current
     * ones, the back is removed and transformed is set. With no such effect nothing changes.
     */
    public final void applyTransform() {
        for (int i = 0; i < transforms.size(); i++) {
            TransformEffect effect;
            if ((effect = (TransformEffect) transforms.get(i)).transform && !effect.finished) {
                setHead(effect.headId);
                bodyId = effect.bodyId;
                legId = effect.legId;
                setBack((short) -1);
                transformed = true;
                refreshBody();
                return;
            }
        }
    }

    /**
     * Partial update from an array of at least eight entries, where a negative entry keeps the
     * current part: index 0 weapon, 1 helmet (0 also means none), 3 body, 5 legs, 6 head, 7 back.
     * A helmet of -2 clears both helmet and back. Unlike setWearing, it neither saves the
     * appearance nor calls refreshBody.
     */
    public final void updateWearing(short[] parts) {
        if (parts[0] >= 0) {
            weaponId = parts[0];
        }
        if (parts[1] == -2) {
            helmetId = -1;
        } else if (parts[1] >= 0) {
            helmetId = parts[1];
            if (helmetId == 0) {
                helmetId = -1;
            }
        }
        if (parts[3] >= 0) {
            bodyId = parts[3];
        }
        if (parts[5] >= 0) {
            legId = parts[5];
        }
        if (parts[1] == -2) {
            setBack((short) -1);
        } else if (parts[7] >= 0) {
            setBack(parts[7]);
        }
        if (parts[6] >= 0) {
            setHead(parts[6]);
        }
    }

    public void dispose() {}

    public void onEvent(int event) {}

    public void onCommand(byte command) {}

    public final void setSpeed(int horizontal, int vertical) {
        speed = horizontal;
        verticalSpeed = vertical;
    }

    /**
     * Event 2 moves a figure that is within 100 px of a map side onto that side and keeps its old
     * x as the target; event 1 hides it for 6 animation ticks; event 3 sends it into the map's
     * formation.
     */
    public final void handleEvent(byte event) {
        if (event == 2) {
            if (x < 100) {
                targetX = x;
                x = 0;
                return;
            }
            if (x > Game.map.width - 100) {
                targetX = x;
                x = Game.map.width;
                return;
            }
        } else if (event == 1) {
            hidden = true;
            // updateAnimation counts hideTimer down and clears hidden when it runs out.
            hideTimer = 6;
            if (Scene.showAllNames) {
                Scene.spawnEffectFor((short) 32, 0, x, y, id, type, (byte) facing, null);
                return;
            }
        } else if (event == 3) {
            int formationX = 0;
            int formationIndex = -1;
            // Formation rows are matched on column 0 against the map id; columns 2, 3, 4 and 5
            // give the formation code, default x, y and the spacing direction. No matching row
            // means no move.
            for (int i = 0; i < MapMode.formations.length; i++) {
                if (MapMode.formations[i][0] == Game.map.id) {
                    formationX = MapMode.formations[i][3];
                    formationIndex = i;
                    break;
                }
            }
            if (formationIndex == -1) {
                return;
            }
            if (Scene.followers.size() > 0) {
                // the more followers, the tighter the spacing
                int spacing = 40;
                // Followers are 40 px apart, 20 px when there are more than 6 and 5 px when there
                // are more than 10. Example: 8 followers and direction -1 place this figure 20 px
                // to the smaller-x side of the last one.
                if (Scene.followers.size() > 6) {
                    spacing = 20;
                }
                if (Scene.followers.size() > 10) {
                    spacing = 5;
                }
                if (Scene.followers.size() > 0) {
                    ObjectList followers = Scene.followers;
                    Character last = (Mount) followers.get(followers.size() - 1);
                    if (formationIndex != -1) {
                        formationX = last.x + MapMode.formations[formationIndex][5] * spacing;
                    }
                }
            }
            moveToFormation((byte) MapMode.formations[formationIndex][2], formationX, MapMode.formations[formationIndex][4]);
            return;
        }
    }

    /**
     * Per-tick animation for figures in the scene: advances frameIndex, counts idle time and sets
     * frame by state, then updates facing, jump, part visibility and hiding. Death (state 4) holds
     * pose 38 and returns right after the jump update.
     */
    public final void updateAnimation() {
        frameIndex++;
        if (state != 0) {
            idleTime = 0;
        } else if (idleTime < 100) {
            idleTime++;
        }
        switch (state) {
            case 0:
                updateIdle();
                break;
            case 1:
                {
                    int[] frames = walkFrameSeq;
                    if (isMountedMode() && mount != null) {
                        frames = idleFrameSeq;
                    } else if (Game.tick % 3 == 0) {
                        if (Game.map.getTile(x, y) == 0 && active) {
                            Scene.addFootprint(x, y, facing, footprintCounter++);
                        }
                        if (auraLevel == 5) {
                            int trailX = x;
                            int trailY = y + 4;
                            int trailDirection = facing;
                            footprintCounter++;
                            Scene.addAuraTrail(trailX, trailY, trailDirection);
                        }
                        if (footprintCounter > 100) {
                            footprintCounter = 0;
                        }
                    }
                    if (frameIndex > frames.length - 1) {
                        frameIndex = 0;
                    }
                    // keepWalking keeps the walk cycle running even with zero velocity.
                    if (vx == 0 && vy == 0 && path == null && !keepWalking) {
                        state = 0;
                        frameIndex = 0;
                    }
                    frame = frames[frameIndex];
                    break;
                }
            case 2:
                updateSkill();
                break;
            case 3:
                updateAction();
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
            // showWeapon and showLegs are restored on every tick outside skills, so turning them
            // off lasts only until the next such tick.
            if (!showWeapon) {
                showWeapon = true;
            }
            if (!showLegs) {
                showLegs = true;
            }
            // While hideTimer is positive it counts down and the figure stays hidden.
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
     * Loops frameIndex over idleFrameSeq.
     */
    public void updateIdle() {
        if (frameIndex > idleFrameSeq.length - 1) {
            frameIndex = 0;
        }
        frame = idleFrameSeq[frameIndex];
    }

    /**
     * Steps a figure driven by animFrames instead of the fixed sequences. With useState, the end
     * is checked against the state's row, or idleFrames when set; otherwise mounted walking uses
     * row 0. At the end of a row, skill and action states drop to idle with zero velocity. While
     * animFrames is null only the index steps.
     */
    public final void advanceFrame(boolean useState) {
        frameIndex++;
        if (animFrames == null) {
            return;
        }
        int row = state;
        if (isMountedMode() && mount != null && state == 1) {
            row = 0;
        }
        boolean ended = false;
        if (useState) {
            if (useIdleFrames && state == 0) {
                if (frameIndex > idleFrames.length - 1) {
                    ended = true;
                }
            } else if (frameIndex > animFrames[state].length - 1) {
                ended = true;
            }
        } else if (frameIndex > animFrames[row].length - 1) {
            ended = true;
        }
        if (ended) {
            frameIndex = 0;
            if (state == 3 || state == 2) {
                state = 0;
                vx = 0;
                vy = 0;
            }
        }
        // Walking with no velocity falls back to idle whether or not the row has ended.
        if (state == 1 && vx == 0 && vy == 0) {
            state = 0;
            frameIndex = 0;
        }
        if (actionTimer > 0) {
            actionTimer--;
        }
    }

    /**
     * Plays the skill frame by frame from skillPlayer; a -1 frame or 200 ticks ends it, clearing
     * skillPlayer and returning to idle through stop.
     */
    public void updateSkill() {
        if (skillPlayer != null) {
            skillTicks++;
            int nextFrame;
            if ((nextFrame = skillPlayer.nextFrame()) == -1 || skillTicks >= 200) {
                if (Scene.player != null && this == Scene.player) {
                    skillCycle++;
                    if (skillCycle >= 3) {
                        skillCycle = 0;
                    }
                }
                skillPlayer = null;
                state = 0;
                stop();
                skillTicks = 0;
                return;
            }
            frame = nextFrame;
        }
    }

    /**
     * Keeps facing in line with movement: moves toward smaller y or larger x face by targetX (2
     * when it is larger, 0 when smaller), moves toward smaller x force 0, moves toward larger x
     * force 2, and moves toward larger y keep the current facing.
     */
    public final void updateFacing() {
        if (moveDirection == 1 || moveDirection == 2) {
            if (targetX > x) {
                facing = 2;
            } else if (targetX < x) {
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

    /**
     * The base version returns to idle at once; this public method can be overridden in a
     * subclass.
     */
    public void updateAction() {
        state = 0;
    }

    /**
     * Derives the quest marker from Social.quests. For quests this character gives, status 0 maps
     * to 1, status 1 to 2 and status 2 to 3; a quest it only receives sets 2 when nothing else has
     * been set. Priority is 3, then 1, then 2, and the loop stops as soon as 3 is reached.
     */
    public final void updateQuestState() {
        questState = 0;
        for (int i = 0; i < Social.quests.size(); i++) {
            Quest quest;
            if ((quest = (Quest) Social.quests.get(i)).giverId == id) {
                if (questState == 0) {
                    if (quest.status == 0) {
                        questState = 1;
                    }
                    if (quest.status == 1) {
                        questState = 2;
                    }
                    if (quest.status == 2) {
                        questState = 3;
                    }
                } else if (questState == 1) {
                    if (quest.status == 2) {
                        questState = 3;
                    }
                } else if (questState == 2) {
                    if (quest.status == 0) {
                        questState = 1;
                    }
                    if (quest.status == 2) {
                        questState = 3;
                    }
                }
            } else if (quest.receiverId == id && questState == 0) {
                questState = 2;
            }
            if (questState == 3) {
                return;
            }
        }
    }

    /**
     * Runs the blink cycle. A blink lasts 8 calls, showing eye row 0 on calls 1, 6 and 7 and row 1
     * on calls 2 to 5, then waits randomRange(50, 100) calls (randomRange(20, 70) for class 4)
     * with the overlay off. While sleeping, the player's eyes stay on row 1.
     */
    public final void updateBlink() {
        if (this == Scene.player && Social.playerSleeping) {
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
                if (classType != 4) {
                    blinkDelay = MathUtil.randomRange(50, 100);
                    return;
                }
                blinkDelay = MathUtil.randomRange(20, 70);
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
     * Replaces any transform of the same type, then attaches the new one and adds it.
     */
    public void addTransform(TransformEffect effect) {
        for (int i = 0; i < transforms.size(); i++) {
            if (((TransformEffect) transforms.get(i)).type == effect.type) {
                transforms.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        transforms.add(effect);
    }

    /**
     * Chooses a random idle offset and rebuilds the shared randomOffsets from
     * AnimTables.idleOffsets[0], adding a small random jitter to each value; that table must have
     * at most three rows of at most two values.
     */
    public final void randomizeIdle() {
        idleAnims = new short[]{21, 34, 38};
        randomOffsets = new int[3][];
        idleOffset = MathUtil.random(70);
        for (int i = 0; i < AnimTables.idleOffsets[0].length; i++) {
            randomOffsets[i] = new int[2];
            for (int j = 0; j < AnimTables.idleOffsets[0][i].length; j++) {
                randomOffsets[i][j] = AnimTables.idleOffsets[0][i][j] + MathUtil.randomSigned(2);
            }
        }
    }

    /**
     * Panel layout code for paintInfoPanel: 99 shows round progress, 0 and 2 show info lines,
     * anything else an hp bar.
     */
    public int getPanelType() {
        return 1;
    }

    /**
     * Adds a status effect, replacing one of the same type unless that one's getDuration is
     * larger; e.g. an existing 300 beats a new 200, while 200 replaces 150 or another 200. Type 15
     * effects are re-spaced after adding.
     */
    public final void addStatusEffect(short effectType, short duration) {
        int i = 0;
        while (i < statusEffects.size()) {
            StatusEffect existing;
            if ((existing = (StatusEffect) statusEffects.get(i)).type != effectType) {
                i++;
                continue;
            }
            // keep the existing effect if it lasts longer
            if (existing.getDuration() > duration) {
                return;
            }
            statusEffects.remove(existing);
            break;
        }
        Particle effect = new StatusEffect(this, effectType, duration);
        statusEffects.add(effect);
        if (effect.type == 15) {
            layoutStatusEffects();
        }
    }

    /**
     * Walks back to homeX/homeY once returnTimer reads exactly 0, and otherwise toward the current
     * target. Within speed of the target on both axes it stops where it is, unless a skill, action
     * or death is in progress.
     */
    public final void returnHome() {
        if (returnTimer == 0) {
            targetX = homeX;
            targetY = homeY;
        }
        if (x == targetX && y == targetY) {
            return;
        }
        if (MathUtil.abs(x - targetX) <= speed && MathUtil.abs(y - targetY) <= speed) {
            if (state != 2 && state != 3 && state != 4) {
                targetX = x;
                targetY = y;
                vx = 0;
                vy = 0;
                state = 0;
            }
            return;
        }
        updateMovement();
    }

    public void onArrive() {}

    public void moveToFormation(byte formation, int formationX, int formationY) {}

    /**
     * Relations 2 and 3 are the only non-peaceful ones.
     */
    public final boolean isPeaceful() {
        if (relation != 2 && relation != 3) {
            return true;
        }
        return false;
    }

    public int getIconId() {
        return -1;
    }

    /**
     * Example: a 41 px name gives 49, rounded up to the even 50, and a panel width of 56, which is
     * raised to the minimum of 74.
     */
    public final void updateNameWidth() {
        nameWidth = Fonts.bold.getWidth(name) + 8;
        nameWidth += nameWidth % 2;
        panelWidth = nameWidth + 6;
        if (panelWidth < 74) {
            panelWidth = 74;
        }
    }

    /**
     * True on map type 4, while mounted, on the mount screen, or on map types 5, 8 and 12 unless
     * MapMode.mountsAllowed is set; movement then uses verticalSpeed and drawing goes through the
     * mount.
     */
    private boolean isMountedMode() {
        if (MapMode.type != 4 && mountState == 0 && Game.currentScreen != Game.mountScreen
                && (MapMode.mountsAllowed || MapMode.type != 5 && MapMode.type != 8 && MapMode.type != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Wraps an effect in a one-hit skill carrying the current hp and passes it to applySkill,
     * which is empty in this class.
     */
    public void applyEffect(byte effectKind, short effectId, short value) {
        ObjectList hits = new ObjectList();
        HitInfo hit;
        (hit = new HitInfo(id, type)).set(0, hp, 0);
        hits.add(hit);
        Skill skill;
        (skill = new Skill((short) -1, effectId)).setup(effectKind, effectId, value);
        applySkill(skill, hits);
    }

    /**
     * Unlike find, this scans forward and also returns figures marked removed.
     */
    public static Character findNpc(short searchId) {
        for (int i = 0; i < Scene.characters.size(); i++) {
            Character c;
            if ((c = (Character) Scene.characters.get(i)).type == 10 && c.npcId == searchId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Takes this figure's queued position from Scene, if there is one, for applyPendingPosition.
     */
    public final void loadPendingPosition() {
        PendingPosition position;
        if ((position = Scene.takePendingPosition(id, type)) != null) {
            pendingX = position.x;
            pendingY = position.y;
        }
    }

    /**
     * A queued position more than 48 px away makes the figure jump there with effect 56; a nearer
     * one is dropped. Either way the queue is cleared.
     */
    public final void applyPendingPosition() {
        if (pendingX >= 0 && pendingY >= 0) {
            if (distance(x, y, pendingX, pendingY) > 48) {
                Scene.spawnEffectFor((short) 56, 0, x, y, id, type, (byte) moveDirection, this);
                targetX = pendingX;
                targetY = pendingY;
                x = pendingX;
                y = pendingY;
            }
            pendingX = -1;
            pendingY = -1;
        }
    }

    public void playEffect(short effectId, short value, byte direction) {}

    public void onEnter() {}

    public void onMountTimeout() {}

    public void onLeave() {}

    public void onData(Message message) {}

    /**
     * Only -1 or ids of 300 and above change the override, but every call resets the frame count
     * so paintParts measures again. A built-in body effect still wins over the override.
     */
    public final void setBodyEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            bodyEffectOverride = effectId;
        }
        bodyEffectFrames = 0;
        short resolved;
        if ((resolved = getBodyEffectId()) != -1) {
            bodyEffect = EffectImages.get(resolved, EffectImages.effects, (short) 23000);
        }
    }

    /**
     * Same rule as setBodyEffect, but the leg effect has no built-in ids.
     */
    public final void setLegEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            legEffectOverride = effectId;
        }
        legEffectFrames = 0;
        short resolved;
        if ((resolved = legEffectOverride) != -1) {
            legEffect = EffectImages.get(resolved, EffectImages.effects, (short) 23000);
        }
    }

    /**
     * Same rule for the weapon effect, whose sheet paintParts cuts into three frames.
     */
    public final void setWeaponEffect(short effectId) {
        if (effectId == -1 || effectId >= 300) {
            weaponEffectOverride = effectId;
        }
        weaponEffectFrames = 0;
        short resolved;
        if ((resolved = weaponEffectOverride) != -1) {
            weaponEffect = EffectImages.get(resolved, EffectImages.effects, (short) 23000);
        }
    }

    /**
     * Any id is stored; a built-in wing effect from the back part still takes precedence.
     */
    public final void setWingEffect(short effectId) {
        wingEffectOverride = effectId;
        short resolved = getWingEffectId();
        wingEffect = null;
        if (resolved >= 0) {
            wingEffect = EffectImages.get(resolved, EffectImages.effects, (short) 23000);
        }
    }

    public boolean isBoss() {
        return false;
    }

    /**
     * Spreads the type 15 effects: the first two sit at -7 and +7, a single one at 0, and any
     * beyond the second keep their offsets.
     */
    private void layoutStatusEffects() {
        if (statusEffects.size() == 0) {
            return;
        }
        ObjectList matching = new ObjectList();
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) statusEffects.get(i)).type == 15) {
                matching.add(effect);
            }
        }
        if (matching.size() >= 2) {
            ((StatusEffect) matching.get(0)).setOffset(-7);
            ((StatusEffect) matching.get(1)).setOffset(7);
            return;
        }
        if (matching.size() > 0) {
            ((StatusEffect) matching.get(0)).setOffset(0);
        }
    }

    /**
     * Nulls the shared tables and images; initTables has to run again before any figure is drawn
     * or paintItem is used.
     */
    public static void clears() {
        messages = null;
        loadedCount = 0;
        shadowImage = null;
        shadow2Image = null;
        shadow3Image = null;
        randomOffsets = null;
        partOffsets = null;
        weaponOffsets = null;
        auraSprites = null;
        extraBodyIds = null;
        glowHeadIds = null;
        fullShieldIds = null;
        previewParts = null;
        tallBodyIds = null;
        raisedHeadIds = null;
    }
}
