/*
 * Models one on-map character: its position and steering, a layered sprite assembled from part
 * ids, animation counters, a chat bubble, a name label, status icons, and lists of effects,
 * conditions and skill effects. A caller drives it each tick with update plus one of
 * updateAnimation, advanceMotion or advanceFrames, and paints it with drawFull or drawBody, which
 * both reach drawLayers. drawLayers places every part from the static frameOffsets table, indexed
 * by frame and slot, so initStaticData must have filled that table first; it runs from the static
 * initializer, and clears sets the tables back to null. Part ids arrive through setWearing,
 * updateWearing or setParts. setHeadId, setFaceId and updateBodyPart then derive eye placement,
 * height, head offset and animated strips from those ids. Several methods have empty bodies here.
 */
package game17;

public class Player3 extends PanelRenderer {
    /**
     * Shown as the title of the menu that showMenu opens.
     */
    public String displayTitle = "";
    public String name = "";
    /**
     * Pending chat line. updateChat passes a non-null value to say on the next tick and then sets
     * it back to null, so assigning it queues exactly one bubble update.
     */
    public String chatText = null;
    public String chatDraft = "";
    /**
     * Label of the first widget in showMenu, the widget built with code 2.
     */
    public String actionLabel = "";
    public static String[] nameTable;
    public static int staticCount;
    /**
     * Key used for quest matching, friend-slot colouring, outgoing packets and, for every type
     * except 10, findByIdAndType. It is also compared with the mount's id to decide whether this
     * character is riding that mount.
     */
    public short id;
    public short ownerId;
    /**
     * Lookup key for type 10 characters. findByIdAndType (when searching type 10) and
     * findBySourceId use it instead of id.
     */
    public short sourceId;
    /**
     * Passed as the second Action argument when advanceMotion starts its random idle action.
     */
    public short actionParam;
    /**
     * Per-state frame lists for advanceFrames, which indexes them by state and reads only their
     * lengths. While this is null, advanceFrames only increments frameIndex and returns.
     */
    public int[][] stateFrames;
    /**
     * Used by advanceFrames instead of stateFrames[0] for the wrap length, when hasAltFrames is
     * set, state is 0 and useState is true.
     */
    public int[] alternateIdleFrames;
    public short[] extraFrames;
    public int[] frameHold;
    public Projectile[] projectiles;
    public byte kindCode;
    /**
     * Equipment part ids. -1 means no part, because getLayerSprite and drawPartsStack only look up
     * ids of 0 or more.
     */
    public short headId = -1;
    public short bodyId = -1;
    public short legsId = -1;
    public short weaponId = -1;
    public short faceId = -1;
    public short shieldId = -1;
    public short ornamentId = -1;
    /**
     * Snapshot of head, body, legs and face taken in setWearing. restoreWearing copies these back
     * when a transforming effect finishes.
     */
    private short prevHeadId = -1;
    private short prevBodyId = -1;
    private short prevLegsId = -1;
    private short prevFaceId = -1;
    /**
     * World position in pixels. update and advanceMotion add velocityX and velocityY to it on
     * every tick.
     */
    public int x;
    public int y;
    /**
     * Destination set by loadTeleport and consumed by applyTeleport, which afterwards sets both
     * back to -1.
     */
    private int teleportX;
    private int teleportY;
    /**
     * Subtracted from x wherever drawFull and drawSimple place the shadow, the effects and the
     * body.
     */
    public int drawOffset;
    /**
     * Height above the ground in pixels. It is subtracted from the drawing y of the body, name and
     * icons, and applyGravity brings it back to 0.
     */
    public int liftY;
    public int pixelOffsetA;
    public int pixelOffsetB;
    /**
     * Mount bobbing value, kept in tenths. updateMount moves it by bounceStep (±4) and reverses
     * direction above 0 and below -50. Drawing uses bounceOffset / 10, so the body moves by at
     * most about 5 px.
     */
    public int bounceOffset;
    public int bounceStep;
    /**
     * Per-tick displacement added to x and y. steer and steerToTarget set it from walkSpeed or
     * runSpeed.
     */
    public int velocityX;
    public int velocityY;
    public int width;
    public int height;
    /**
     * Step sizes for the steering methods. A remaining distance below walkSpeed (in steer), or not
     * above it (in steerToTarget), counts as arrived on that axis.
     */
    public int walkSpeed;
    public int runSpeed;
    public int spawnX;
    public int spawnY;
    /**
     * Index into frameOffsets, from 0 to 61. The animation methods choose it, and drawBody passes
     * it to drawLayers.
     */
    public int frame;
    /**
     * When not -1, drawLayers draws this frame instead of the requested one for two calls, then
     * clears it. update sets it to 7 when poseTicks runs out.
     */
    public int overrideFrame = -1;
    /**
     * Point the steering methods move towards. resetMotion, stopMoving and stopAtCurrent pin it to
     * the current position.
     */
    public int targetX;
    public int targetY;
    public int pathIndexA;
    public int pathIndexB;
    /**
     * Its sign picks the wander direction and the removal edge in advanceMotion. A negative value
     * walks towards larger x and is removed past screenWidth + 30; a positive value walks the
     * other way and is removed past -30.
     */
    public int facingDir;
    public int idleTicksA;
    public int idleTicksB;
    public int swayA;
    public int swayB;
    public int swayC;
    /**
     * Knock-back in pixels. applyPush moves the character by this amount and halves it on each
     * call.
     */
    public int pushX;
    public int pushY;
    public int bonusA;
    /**
     * Info panel width. measureName derives it from the name and never lets it fall below 74.
     */
    private int boxWidth = 60;
    public int textWidth;
    /**
     * Counts down once per update while it is 0 or more, so it stops at -1. returnHome retargets
     * home only on the tick when it is exactly 0.
     */
    public int cooldownTicks = 0;
    private int idleTimer;
    /**
     * Shown instead of the name for type 0 while GameScreen.showStatusValues is on.
     */
    public int statusValue;
    public int mountIndex = 0;
    public int skillTimer;
    /**
     * Two numbers printed as "A-B" in the taller info panel that is used when statusIcon is 11 to
     * 13.
     */
    public int appearanceA;
    public int appearanceB;
    /**
     * Vertical shadow offset that drawFull and drawSimple pass to drawShadowType for type 1.
     */
    public int yOffset = 0;
    /**
     * Timer for the animated head state machine in headAnimId.
     */
    private int effectTicks;
    public int energy = 50;
    /**
     * Death flight state. startDeath sets the starting values and updateDeath advances them.
     */
    public int deathX;
    public int deathY;
    public int deathZ;
    public int deathSpeedX;
    public int deathSpeedY;
    public int hp;
    /**
     * Value shown by the hp bar. update lets it lag above hp and then drain down to hp.
     */
    public int displayedHp;
    public int mp;
    public int maxHp;
    public int maxMp;
    public int level;
    public int sp;
    public int attackPower;
    public int defensePower;
    public int combo;
    public int rank;
    public int statusLevel;
    /**
     * Selects the level icon for drawLevelIcon. The icon is only shown for values from 0 to 99.
     */
    public int iconLevel = -1;
    /**
     * In updateAnimation: 0 plays idleAnim, 1 walks, 2 runs an action sequence, 3 calls
     * finishState, 4 is the state set by startDeath, and 5 shows frame 60.
     */
    public int state;
    /**
     * Movement heading set by steering: 0 for decreasing x, 2 for increasing x, 1 for decreasing
     * y, 3 for increasing y.
     */
    public int direction;
    /**
     * Sprite facing. 2 mirrors every part with transform 2; 0 draws without mirroring.
     * updateFacing derives it from direction.
     */
    public int facing;
    public int auxCounter;
    /**
     * Counts accepted direction taps in handleDirectionTap. Once it reaches 12 or more, further
     * taps only count it down.
     */
    private int tapCount = 0;
    public int stepCount;
    public int waitCounter = 0;
    public int statSeed;
    /**
     * Decremented once per advanceFrames call while it is positive.
     */
    public int hitCooldown;
    /**
     * Remaining updateAnimation ticks a hidden character stays hidden. handleEvent(1) sets it to
     * 6.
     */
    public int hiddenTicks;
    /**
     * Counts down in update, and reaching 0 briefly shows frame 7. While it is positive, it
     * changes which of face and shield hideBody suppresses.
     */
    public int poseTicks;
    /**
     * Ticks spent in state 0, capped at 100. drawBody always shows the aura from 40 on and
     * flickers it from 35.
     */
    private int idleTime = 0;
    public int animStep;
    public int frameIndex;
    /**
     * Gap above the head for the chat bubble, passed to updateChat on each update.
     */
    public int chatOffsetY = 30;
    private int teleportTicks = 0;
    /**
     * Length in seconds of the safe period shown by the safe icon, measured from safeStartMillis.
     * checkSafeTimer clears it.
     */
    public int safeTicks;
    public long safeStartMillis = 0L;
    public long lastFlagMillis = 0L;
    public int maxTicks = 60;
    /**
     * Countdown shown above the name while positive. update lowers it once per 1000 ms of
     * GameCanvas2.lastUpdateMillis; -1 stops the countdown.
     */
    public int timerSeconds = -1;
    public byte turnFlag = 0;
    public Action currentAction;
    public Player3 target;
    public Fighter fighter;
    /**
     * Shared shadow image. The two private variants are loaded by drawShadowType on first use.
     */
    public static Picture shadowSprite;
    private static Picture shadowSprite2;
    private static Picture shadowSprite3;
    public ObjectMap buffMap = new ObjectMap();
    /**
     * Chat bubble. say creates it on demand and updateChat drops it once it expires.
     */
    public MessageBubble messageBubble;
    public PathWalker pathWalker = null;
    /**
     * Supplies frames while state is 2. playAction clears it when the sequence ends or after 200
     * ticks.
     */
    public ActionSequence actionSequence;
    /**
     * Counter passed to footstep spawning; it wraps to 0 once it passes 100.
     */
    private byte particleTick;
    /**
     * Name colour used while status values are displayed.
     */
    public byte colorType;
    /**
     * Number of animated dots that drawDots places under the name.
     */
    public byte dotCount = 0;
    public byte unusedMask = -1;
    /**
     * Vertical offset for the head, face and shield slots; updateBodyPart sets -6 for tall bodies.
     * Any nonzero value also enables the per-race weapon shift and the extra bottom strip of the
     * aura.
     */
    public byte headOffsetY = 0;
    public byte barStyle;
    /**
     * Selects the low-detail part ids, the weapon shift row (race - 2), the weaponType table in
     * setWearing, the effect variants and the blink pause length.
     */
    public byte race;
    /**
     * Character category. Type 0 gets the body rules of updateBodyPart and the status value label;
     * type 1 gets its own shadow and level colours; type 2 gets no level line; type 10 is keyed by
     * sourceId.
     */
    public byte type;
    public byte spareByte;
    public byte defaultColor;
    /**
     * Icon number for drawStatusIcons. -1 hides it, 0 to 10 use pkIcons, and values above 10 use
     * the large set starting at 11.
     */
    public byte statusIcon = -1;
    /**
     * Team icon from 0 to 2 in drawStatusIcons; other values draw nothing.
     */
    public byte secondaryIcon = -1;
    public byte questState;
    public byte questFlag;
    /**
     * Values 2 and 3 make canBeAttacked return false.
     */
    public byte combatState;
    public byte dialogFlags = 0;
    public byte chatType = 0;
    /**
     * A nonzero value makes canRideMount true, makes handleDirectionTap ignore taps, and runs the
     * lock timeout counter in update.
     */
    public byte lockMode;
    public byte pvpStatus;
    public byte markerKind;
    /**
     * 0 shows the shield part and 1 hides it; any other value shows it only while hideBody is set.
     */
    public byte shieldHidden = 0;
    /**
     * Nonzero lets a type 1 character keep its own parts in the low-detail city view.
     */
    public byte customTile;
    public byte noMarker;
    public byte outlinedName = 0;
    public byte fightFlag = 0;
    /**
     * 1 draws weaponId in layer 3; 0 lets layer 6 draw ornamentId.
     */
    public byte weaponMode = 0;
    public byte weaponType = 0;
    public byte skinTier = 0;
    /**
     * Eye overlay placement and style, chosen by setHeadId. eyeStyle -1 turns the overlay off.
     */
    private byte eyeOffsetX;
    private byte eyeOffsetY;
    private byte eyeStyle;
    /**
     * Aura kind. 0 is none; 1 to 4 use one front sprite at auraSprites[auraType - 1]; 5 uses three
     * stacked front sprites and a walking trail. The back sprite is at auraSprites[auraType + 4].
     */
    public byte auraType = 0;
    /**
     * Badge rows drawn above the status icons; -1 hides them.
     */
    public byte topBadge = -1;
    public byte bottomBadge = -1;
    /**
     * updateBodyPart sets it to 1 for bodies 810 and 813, which makes update spawn effects around
     * the character.
     */
    public byte specialMode = -1;
    public long startMillis;
    public long deathTicks;
    /**
     * Chooses the axis order in steer: true moves along x first, false along y first. Every
     * accepted direction tap flips it.
     */
    private boolean turnToggle;
    /**
     * A hidden character draws no shadow, body, effects or conditions.
     */
    public boolean hidden;
    /**
     * updateAnimation sets these back to true whenever state is not 2, so turning them off lasts
     * only through an action.
     */
    public boolean showWeapon = true;
    public boolean isAway = false;
    public boolean showLegs = true;
    public boolean hasAltFrames = false;
    public boolean isNpc = false;
    public boolean deathFlagged = false;
    /**
     * Set for body 748 in updateBodyPart. Unless shieldHidden is nonzero, drawLayers then skips
     * the face while poseTicks is 0 and the shield while poseTicks is positive.
     */
    private boolean hideBody = false;
    /**
     * Set once the 20-tick death flight is over.
     */
    public boolean deathDone = false;
    /**
     * Marks a character to drop: findByIdAndType returns null for it, and isPushLocked treats it
     * as locked.
     */
    public boolean removed = false;
    /**
     * Spawns footsteps on tiles with flag 0 while walking, and exempts type 0 from the push lock.
     */
    public boolean leavesTracks = false;
    public boolean paused = false;
    public boolean isWalking;
    /**
     * Keeps updateAnimation in state 1 even when velocity is zero.
     */
    public boolean isBusy;
    /**
     * A non-null path also keeps the walk state alive while velocity is zero.
     */
    public short[] path;
    public short[] statIds;
    /**
     * reset clears these lists together.
     */
    public ObjectList timedEvents = new ObjectList((byte) 0);
    public ObjectList effects = new ObjectList((byte) 0);
    public ObjectList conditions = new ObjectList((byte) 0);
    public ObjectList tempList = new ObjectList((byte) 0);
    /**
     * Steering effects created for specialMode 1. update advances them and drops finished ones;
     * drawSteerings draws them by layer.
     */
    private ObjectList steerings = new ObjectList((byte) 0);
    public byte buttonFlag = 0;
    public int hpRegen = 0;
    public int mpRegen = 0;
    public long lastRegenMillis = 0L;
    public int bonusX = 0;
    public int bonusY = 0;
    /**
     * Shared by all instances. rollStats replaces the whole static table rather than a
     * per-instance copy.
     */
    public static int[][] tierStats;
    /**
     * Rank data for the rank icon. In pathMode 11, its typeId also decides whether characters can
     * see each other.
     */
    public UnitInfo info;
    public ChatSource chatSource;
    /**
     * The ridden mount. It is used only while canRideMount holds and the mount's id equals this
     * character's id.
     */
    public Player mount;
    /**
     * Skill effects drawn around the body. One in mode 2 suppresses the body layers.
     */
    public ObjectList skillEffects = new ObjectList();
    /**
     * Rank icon animation: rankFrame is the current strip frame, and rankFrameTick is the
     * frameCounter value at the last advance.
     */
    private int rankFrameTick = 0;
    private int rankFrame = 0;
    /**
     * Facing remembered while not in states 2 and 4, and passed to the mount so it keeps its
     * heading during those states.
     */
    private int lastHeading = 0;
    /**
     * Counts updates while lockMode is set. At 250, onLockTimeout runs and the count restarts.
     */
    public int idleCounter = 0;
    public long timerStartMillis;
    /**
     * Ticks until the next effect 161 spawn while idle in specialMode 1. It is refilled with 10
     * plus a random value below 25.
     */
    private int eventTimer = 0;
    /**
     * Vertical speed for applyGravity, which lowers it by 2 per call.
     */
    private int liftVelocity;
    /**
     * frameOffsets[frame][slot] holds {index into the part's slots, x offset, y offset};
     * initStaticData fills it.
     */
    private static int[][][] frameOffsets;
    /**
     * Idle frame sequence, one entry per animation tick.
     */
    public int[] idleAnim;
    public int[] walkAnim;
    public int[] attackAnim;
    /**
     * Weapon shift pairs per race and frame. drawLayers reads them only for layer 3.
     */
    private static byte[][] frameShiftTable;
    /**
     * Ten aura sprites loaded on first use: indices 0 to 4 for the front, 5 to 9 for the back.
     */
    private static TiledSprite[] auraSprites;
    /**
     * Number of frames in each animated strip. The first drawLayers call after a reset to 0
     * measures it, and while it is 0 the plain part is drawn.
     */
    public int faceFrameCount;
    private int overrideCounter;
    private int bodyFrameCount;
    /**
     * Which frameCycles row, and which entry of that row, the body and legs strips play. The
     * weapon strip keeps its own pair.
     */
    private int bodyCycle;
    private int bodyCycleTick;
    public int headFrameCount;
    private int weaponCycleTick;
    private int weaponCycle;
    /**
     * 0 shows the plain head; 1 and 2 show rows 0 and 1 of the head strip.
     */
    private int headAnimState;
    private int legsFrameCount;
    private int weaponFrameCount;
    private TiledSprite overlaySprite;
    private AnimationFrame faceFrames;
    private AnimationFrame headFrames;
    private AnimationFrame bodyFrames;
    private AnimationFrame legsFrames;
    private AnimationFrame weaponFrames;
    /**
     * Five sequences of strip row indexes, shared by the body, legs and weapon strips.
     */
    private int[][] frameCycles;
    /**
     * Overlay sprite placement and frame, set and advanced by overlayItemIdFor.
     */
    private int overlayXOffset;
    private int overlayYOffset;
    private int overlayFrameCount;
    private int overlayMode;
    private int overlayFrame;
    /**
     * Body ids that get the extra overlay sprite 384.
     */
    public static short[] overlayItemIds;
    /**
     * Fallback animation ids used when a part id has no built-in mapping; -1 means none.
     */
    private short defaultFaceAnim;
    private short defaultBodyAnim;
    private short legsAnimId;
    private short weaponAnimId;
    /**
     * Head ids that play animation 303.
     */
    public static short[] animatedHeadIds;
    /**
     * Layer draw orders for facing 0 and facing 2.
     */
    private int[] drawOrderA;
    private int[] drawOrderB;
    /**
     * Ornament ids for which isPlainOrnament returns false.
     */
    public static short[] noTrailIds;
    /**
     * Slots used by drawPartsStack for the head, face and shield parts.
     */
    private static int[] statLayerOrder;
    /**
     * Bodies that raise the head offset and height in updateBodyPart.
     */
    public static short[] tallBodyIds;
    /**
     * Heads that headOffsetY does not move.
     */
    public static short[] fullFaceHeadIds;
    /**
     * True for heads listed in fullFaceHeadIds.
     */
    private boolean fullFace;
    /**
     * True while a transforming effect has replaced the parts. It stops the animated body strip
     * and keeps the default height.
     */
    private boolean hasForcedBody;
    /**
     * actionCycle counts the own character's finished actions modulo 3; actionTicks caps a
     * sequence at 200 ticks.
     */
    private int actionCycle;
    private int actionTicks;
    /**
     * Blink state machine. blinkState 0 and 1 draw eye rows 0 and 1, and 2 draws no eye overlay.
     * blinkTick counts ticks, and blinkInterval is the pause between blinks.
     */
    private int blinkInterval;
    private int blinkState;
    private int blinkTick;
    public byte cardSkin;
    public byte cardTheme;
    /**
     * hpLagStep is the amount displayedHp drains per tick, and hpLagTicks is the delay counter
     * before draining starts.
     */
    private int hpLagStep;
    private int hpLagTicks;
    /**
     * The spot returnHome walks back to; stopAtCurrent sets it.
     */
    public int homeY;
    public int homeX;

    static {
        // Runs when the class is first loaded. The draw tables that every instance indexes are
        // built here through cinitclone.
        Static.regClass(139);
        cinitclone();
    }

    /**
     * Fills every static lookup table. clears undoes this, so it must run again before any drawing
     * that follows clears.
     */
    public static void initStaticData() {
        Player3.staticCount = 0;
        // Three rows of two values; rollStats later replaces the whole table.
        Player3.tierStats = new int[][]{{5, 10}, {18, 9}, {24, 12}};
        // 62 frames of 7 slots each. Entries built with new int[3] that set only [1] and [2] keep
        // slot index 0, the part's first slot. Example: frame 0 slot 0 is {0, -5, -42}, so the
        // head is drawn 5 px left of and 42 px above the base point, plus the part slot's own
        // offsets.
        int[][][] offsets = new int[62][][];
        int[][] frame0 = new int[7][];
        int[] frame0Part0 = new int[3];
        frame0Part0[1] = -5;
        frame0Part0[2] = -42;
        frame0[0] = frame0Part0;
        int[] frame0Part1 = new int[3];
        frame0Part1[1] = -11;
        frame0Part1[2] = -18;
        frame0[1] = frame0Part1;
        int[] frame0Part2 = new int[3];
        frame0Part2[1] = -8;
        frame0Part2[2] = -30;
        frame0[2] = frame0Part2;
        int[] frame0Part3 = new int[3];
        frame0Part3[1] = -15;
        frame0Part3[2] = -39;
        frame0[3] = frame0Part3;
        int[] frame0Part4 = new int[3];
        frame0Part4[1] = -9;
        frame0Part4[2] = -44;
        frame0[4] = frame0Part4;
        int[] frame0Part5 = new int[3];
        frame0Part5[1] = -8;
        frame0Part5[2] = -44;
        frame0[5] = frame0Part5;
        int[] frame0Part6 = new int[3];
        frame0Part6[1] = -29;
        frame0Part6[2] = -57;
        frame0[6] = frame0Part6;
        offsets[0] = frame0;
        int[][] frame1 = new int[7][];
        int[] frame1Part0 = new int[3];
        frame1Part0[1] = -5;
        frame1Part0[2] = -41;
        frame1[0] = frame1Part0;
        int[] frame1Part1 = new int[3];
        frame1Part1[1] = -11;
        frame1Part1[2] = -18;
        frame1[1] = frame1Part1;
        int[] frame1Part2 = new int[3];
        frame1Part2[1] = -8;
        frame1Part2[2] = -29;
        frame1[2] = frame1Part2;
        int[] frame1Part3 = new int[3];
        frame1Part3[1] = -15;
        frame1Part3[2] = -38;
        frame1[3] = frame1Part3;
        int[] frame1Part4 = new int[3];
        frame1Part4[1] = -9;
        frame1Part4[2] = -43;
        frame1[4] = frame1Part4;
        int[] frame1Part5 = new int[3];
        frame1Part5[1] = -8;
        frame1Part5[2] = -43;
        frame1[5] = frame1Part5;
        int[] frame1Part6 = new int[3];
        frame1Part6[1] = -29;
        frame1Part6[2] = -57;
        frame1[6] = frame1Part6;
        offsets[1] = frame1;
        int[][] frame2 = new int[7][];
        int[] frame2Part0 = new int[3];
        frame2Part0[1] = -11;
        frame2Part0[2] = -40;
        frame2[0] = frame2Part0;
        // From frame 2 on, the legs, body and weapon rows name other entries of their part's slot
        // list; here all three use entry 1.
        frame2[1] = new int[]{1, -18, -18};
        frame2[2] = new int[]{1, -11, -31};
        frame2[3] = new int[]{1, -18, -42};
        int[] frame2Part4 = new int[3];
        frame2Part4[1] = -15;
        frame2Part4[2] = -42;
        frame2[4] = frame2Part4;
        int[] frame2Part5 = new int[3];
        frame2Part5[1] = -14;
        frame2Part5[2] = -42;
        frame2[5] = frame2Part5;
        int[] frame2Part6 = new int[3];
        frame2Part6[1] = -29;
        frame2Part6[2] = -57;
        frame2[6] = frame2Part6;
        offsets[2] = frame2;
        int[][] frame3 = new int[7][];
        int[] frame3Part0 = new int[3];
        frame3Part0[1] = -11;
        frame3Part0[2] = -41;
        frame3[0] = frame3Part0;
        frame3[1] = new int[]{2, -6, -18};
        frame3[2] = new int[]{2, -7, -30};
        frame3[3] = new int[]{2, -14, -43};
        int[] frame3Part4 = new int[3];
        frame3Part4[1] = -15;
        frame3Part4[2] = -43;
        frame3[4] = frame3Part4;
        int[] frame3Part5 = new int[3];
        frame3Part5[1] = -14;
        frame3Part5[2] = -43;
        frame3[5] = frame3Part5;
        int[] frame3Part6 = new int[3];
        frame3Part6[1] = -29;
        frame3Part6[2] = -57;
        frame3[6] = frame3Part6;
        offsets[3] = frame3;
        int[][] frame4 = new int[7][];
        int[] frame4Part0 = new int[3];
        frame4Part0[1] = -11;
        frame4Part0[2] = -43;
        frame4[0] = frame4Part0;
        frame4[1] = new int[]{3, -6, -22};
        frame4[2] = new int[]{3, -17, -37};
        frame4[3] = new int[]{3, -17, -45};
        int[] frame4Part4 = new int[3];
        frame4Part4[1] = -15;
        frame4Part4[2] = -45;
        frame4[4] = frame4Part4;
        int[] frame4Part5 = new int[3];
        frame4Part5[1] = -14;
        frame4Part5[2] = -45;
        frame4[5] = frame4Part5;
        int[] frame4Part6 = new int[3];
        frame4Part6[1] = -29;
        frame4Part6[2] = -57;
        frame4[6] = frame4Part6;
        offsets[4] = frame4;
        int[][] frame5 = new int[7][];
        int[] frame5Part0 = new int[3];
        frame5Part0[1] = -11;
        frame5Part0[2] = -41;
        frame5[0] = frame5Part0;
        frame5[1] = new int[]{4, -14, -20};
        frame5[2] = new int[]{3, -17, -35};
        frame5[3] = new int[]{4, -17, -43};
        int[] frame5Part4 = new int[3];
        frame5Part4[1] = -15;
        frame5Part4[2] = -43;
        frame5[4] = frame5Part4;
        int[] frame5Part5 = new int[3];
        frame5Part5[1] = -14;
        frame5Part5[2] = -43;
        frame5[5] = frame5Part5;
        int[] frame5Part6 = new int[3];
        frame5Part6[1] = -29;
        frame5Part6[2] = -57;
        frame5[6] = frame5Part6;
        offsets[5] = frame5;
        int[][] frame6 = new int[7][];
        int[] frame6Part0 = new int[3];
        frame6Part0[1] = -11;
        frame6Part0[2] = -42;
        frame6[0] = frame6Part0;
        frame6[1] = new int[]{5, -5, -19};
        frame6[2] = new int[]{2, -7, -31};
        frame6[3] = new int[]{2, -14, -44};
        int[] frame6Part4 = new int[3];
        frame6Part4[1] = -15;
        frame6Part4[2] = -44;
        frame6[4] = frame6Part4;
        int[] frame6Part5 = new int[3];
        frame6Part5[1] = -14;
        frame6Part5[2] = -44;
        frame6[5] = frame6Part5;
        int[] frame6Part6 = new int[3];
        frame6Part6[1] = -29;
        frame6Part6[2] = -57;
        frame6[6] = frame6Part6;
        offsets[6] = frame6;
        int[][] frame7 = new int[7][];
        int[] frame7Part0 = new int[3];
        frame7Part0[1] = -11;
        frame7Part0[2] = -44;
        frame7[0] = frame7Part0;
        frame7[1] = new int[]{6, -9, -23};
        frame7[2] = new int[]{4, -13, -35};
        frame7[3] = new int[]{5, -17, -46};
        int[] frame7Part4 = new int[3];
        frame7Part4[1] = -15;
        frame7Part4[2] = -46;
        frame7[4] = frame7Part4;
        int[] frame7Part5 = new int[3];
        frame7Part5[1] = -14;
        frame7Part5[2] = -46;
        frame7[5] = frame7Part5;
        int[] frame7Part6 = new int[3];
        frame7Part6[1] = -29;
        frame7Part6[2] = -57;
        frame7[6] = frame7Part6;
        offsets[7] = frame7;
        int[][] frame8 = new int[7][];
        frame8[0] = new int[]{1, -7, -40};
        frame8[1] = new int[]{7, -12, -17};
        frame8[2] = new int[]{5, -15, -29};
        frame8[3] = new int[]{6, -22, -47};
        int[] frame8Part4 = new int[3];
        frame8Part4[1] = -11;
        frame8Part4[2] = -42;
        frame8[4] = frame8Part4;
        int[] frame8Part5 = new int[3];
        frame8Part5[1] = -10;
        frame8Part5[2] = -42;
        frame8[5] = frame8Part5;
        int[] frame8Part6 = new int[3];
        frame8Part6[1] = -29;
        frame8Part6[2] = -57;
        frame8[6] = frame8Part6;
        offsets[8] = frame8;
        int[][] frame9 = new int[7][];
        frame9[0] = new int[]{1, -7, -39};
        frame9[1] = new int[]{7, -12, -17};
        frame9[2] = new int[]{5, -15, -28};
        frame9[3] = new int[]{6, -22, -46};
        int[] frame9Part4 = new int[3];
        frame9Part4[1] = -11;
        frame9Part4[2] = -41;
        frame9[4] = frame9Part4;
        int[] frame9Part5 = new int[3];
        frame9Part5[1] = -10;
        frame9Part5[2] = -41;
        frame9[5] = frame9Part5;
        int[] frame9Part6 = new int[3];
        frame9Part6[1] = -29;
        frame9Part6[2] = -57;
        frame9[6] = frame9Part6;
        offsets[9] = frame9;
        int[][] frame10 = new int[7][];
        frame10[0] = new int[]{3, -6, -39};
        frame10[1] = new int[]{7, -12, -17};
        frame10[2] = new int[]{5, -15, -28};
        frame10[3] = new int[]{6, -22, -46};
        int[] frame10Part4 = new int[3];
        frame10Part4[1] = -10;
        frame10Part4[2] = -41;
        frame10[4] = frame10Part4;
        int[] frame10Part5 = new int[3];
        frame10Part5[1] = -9;
        frame10Part5[2] = -41;
        frame10[5] = frame10Part5;
        int[] frame10Part6 = new int[3];
        frame10Part6[1] = -29;
        frame10Part6[2] = -57;
        frame10[6] = frame10Part6;
        offsets[10] = frame10;
        int[][] frame11 = new int[7][];
        frame11[0] = new int[]{2, -7, -42};
        frame11[1] = new int[]{6, -9, -18};
        frame11[2] = new int[]{5, -15, -31};
        frame11[3] = new int[]{7, -22, -43};
        int[] frame11Part4 = new int[3];
        frame11Part4[1] = -11;
        frame11Part4[2] = -44;
        frame11[4] = frame11Part4;
        int[] frame11Part5 = new int[3];
        frame11Part5[1] = -10;
        frame11Part5[2] = -44;
        frame11[5] = frame11Part5;
        int[] frame11Part6 = new int[3];
        frame11Part6[1] = -29;
        frame11Part6[2] = -57;
        frame11[6] = frame11Part6;
        offsets[11] = frame11;
        int[][] frame12 = new int[7][];
        frame12[0] = new int[]{1, -7, -41};
        frame12[1] = new int[]{5, -4, -16};
        frame12[2] = new int[]{5, -15, -30};
        frame12[3] = new int[]{8, -22, -42};
        int[] frame12Part4 = new int[3];
        frame12Part4[1] = -11;
        frame12Part4[2] = -43;
        frame12[4] = frame12Part4;
        int[] frame12Part5 = new int[3];
        frame12Part5[1] = -10;
        frame12Part5[2] = -43;
        frame12[5] = frame12Part5;
        int[] frame12Part6 = new int[3];
        frame12Part6[1] = -29;
        frame12Part6[2] = -57;
        frame12[6] = frame12Part6;
        offsets[12] = frame12;
        int[][] frame13 = new int[7][];
        frame13[0] = new int[]{1, -10, -41};
        frame13[1] = new int[]{8, -17, -18};
        frame13[2] = new int[]{2, -6, -30};
        frame13[3] = new int[]{9, -18, -32};
        int[] frame13Part4 = new int[3];
        frame13Part4[1] = -14;
        frame13Part4[2] = -43;
        frame13[4] = frame13Part4;
        int[] frame13Part5 = new int[3];
        frame13Part5[1] = -13;
        frame13Part5[2] = -43;
        frame13[5] = frame13Part5;
        int[] frame13Part6 = new int[3];
        frame13Part6[1] = -29;
        frame13Part6[2] = -57;
        frame13[6] = frame13Part6;
        offsets[13] = frame13;
        int[][] frame14 = new int[7][];
        frame14[0] = new int[]{1, -10, -42};
        frame14[1] = new int[]{6, -8, -18};
        frame14[2] = new int[]{2, -6, -31};
        frame14[3] = new int[]{9, -18, -33};
        int[] frame14Part4 = new int[3];
        frame14Part4[1] = -14;
        frame14Part4[2] = -44;
        frame14[4] = frame14Part4;
        int[] frame14Part5 = new int[3];
        frame14Part5[1] = -13;
        frame14Part5[2] = -44;
        frame14[5] = frame14Part5;
        int[] frame14Part6 = new int[3];
        frame14Part6[1] = -29;
        frame14Part6[2] = -57;
        frame14[6] = frame14Part6;
        offsets[14] = frame14;
        int[][] frame15 = new int[7][];
        frame15[0] = new int[]{2, -13, -39};
        frame15[1] = new int[]{9, -21, -18};
        frame15[2] = new int[]{6, -19, -28};
        frame15[3] = new int[]{10, -1, -31};
        int[] frame15Part4 = new int[3];
        frame15Part4[1] = -17;
        frame15Part4[2] = -41;
        frame15[4] = frame15Part4;
        int[] frame15Part5 = new int[3];
        frame15Part5[1] = -16;
        frame15Part5[2] = -41;
        frame15[5] = frame15Part5;
        int[] frame15Part6 = new int[3];
        frame15Part6[1] = -29;
        frame15Part6[2] = -57;
        frame15[6] = frame15Part6;
        offsets[15] = frame15;
        int[][] frame16 = new int[7][];
        frame16[0] = new int[]{2, -13, -39};
        frame16[1] = new int[]{14, -9, -18};
        frame16[2] = new int[]{6, -19, -28};
        frame16[3] = new int[]{10, -1, -31};
        int[] frame16Part4 = new int[3];
        frame16Part4[1] = -17;
        frame16Part4[2] = -41;
        frame16[4] = frame16Part4;
        int[] frame16Part5 = new int[3];
        frame16Part5[1] = -16;
        frame16Part5[2] = -41;
        frame16[5] = frame16Part5;
        int[] frame16Part6 = new int[3];
        frame16Part6[1] = -29;
        frame16Part6[2] = -57;
        frame16[6] = frame16Part6;
        offsets[16] = frame16;
        int[][] frame17 = new int[7][];
        frame17[0] = new int[]{4, -13, -40};
        frame17[1] = new int[]{9, -21, -18};
        frame17[2] = new int[]{7, -19, -29};
        frame17[3] = new int[]{11, 5, -17};
        // Only frames 17, 18, 53, 58 and 59 point slots 4 and 5 at entry 1 of their part.
        // isDrawableLayer excludes exactly these frames from face animation and from the eye
        // overlay.
        frame17[4] = new int[]{1, -17, -42};
        frame17[5] = new int[]{1, -16, -42};
        int[] frame17Part6 = new int[3];
        frame17Part6[1] = -29;
        frame17Part6[2] = -57;
        // Row 6 is {0, -29, -57} in every frame. drawLayers draws layer 6 with slot 3's row, so
        // only a caller that passes slot 6 to drawFaceOverlay reads this row.
        frame17[6] = frame17Part6;
        offsets[17] = frame17;
        int[][] frame18 = new int[7][];
        frame18[0] = new int[]{4, -13, -40};
        frame18[1] = new int[]{14, -9, -18};
        frame18[2] = new int[]{7, -19, -29};
        frame18[3] = new int[]{11, 5, -17};
        frame18[4] = new int[]{1, -17, -42};
        frame18[5] = new int[]{1, -16, -42};
        int[] frame18Part6 = new int[3];
        frame18Part6[1] = -29;
        frame18Part6[2] = -57;
        frame18[6] = frame18Part6;
        offsets[18] = frame18;
        int[][] frame19 = new int[7][];
        frame19[0] = new int[]{1, -10, -41};
        frame19[1] = new int[]{8, -17, -18};
        frame19[2] = new int[]{8, -2, -46};
        frame19[3] = new int[]{12, -9, -55};
        int[] frame19Part4 = new int[3];
        frame19Part4[1] = -14;
        frame19Part4[2] = -43;
        frame19[4] = frame19Part4;
        int[] frame19Part5 = new int[3];
        frame19Part5[1] = -13;
        frame19Part5[2] = -43;
        frame19[5] = frame19Part5;
        int[] frame19Part6 = new int[3];
        frame19Part6[1] = -29;
        frame19Part6[2] = -57;
        frame19[6] = frame19Part6;
        offsets[19] = frame19;
        int[][] frame20 = new int[7][];
        frame20[0] = new int[]{1, -10, -41};
        frame20[1] = new int[]{6, -8, -18};
        frame20[2] = new int[]{8, -2, -46};
        frame20[3] = new int[]{12, -9, -55};
        int[] frame20Part4 = new int[3];
        frame20Part4[1] = -14;
        frame20Part4[2] = -43;
        frame20[4] = frame20Part4;
        int[] frame20Part5 = new int[3];
        frame20Part5[1] = -13;
        frame20Part5[2] = -43;
        frame20[5] = frame20Part5;
        int[] frame20Part6 = new int[3];
        frame20Part6[1] = -29;
        frame20Part6[2] = -57;
        frame20[6] = frame20Part6;
        offsets[20] = frame20;
        int[][] frame21 = new int[7][];
        frame21[0] = new int[]{1, -10, -41};
        frame21[1] = new int[]{8, -17, -18};
        frame21[2] = new int[]{9, -2, -48};
        frame21[3] = new int[]{13, -4, -56};
        int[] frame21Part4 = new int[3];
        frame21Part4[1] = -14;
        frame21Part4[2] = -43;
        frame21[4] = frame21Part4;
        int[] frame21Part5 = new int[3];
        frame21Part5[1] = -13;
        frame21Part5[2] = -43;
        frame21[5] = frame21Part5;
        int[] frame21Part6 = new int[3];
        frame21Part6[1] = -29;
        frame21Part6[2] = -57;
        frame21[6] = frame21Part6;
        offsets[21] = frame21;
        int[][] frame22 = new int[7][];
        frame22[0] = new int[]{1, -10, -41};
        frame22[1] = new int[]{6, -8, -18};
        frame22[2] = new int[]{9, -2, -48};
        frame22[3] = new int[]{13, -4, -56};
        int[] frame22Part4 = new int[3];
        frame22Part4[1] = -14;
        frame22Part4[2] = -43;
        frame22[4] = frame22Part4;
        int[] frame22Part5 = new int[3];
        frame22Part5[1] = -13;
        frame22Part5[2] = -43;
        frame22[5] = frame22Part5;
        int[] frame22Part6 = new int[3];
        frame22Part6[1] = -29;
        frame22Part6[2] = -57;
        frame22[6] = frame22Part6;
        offsets[22] = frame22;
        int[][] frame23 = new int[7][];
        frame23[0] = new int[]{1, -12, -39};
        frame23[1] = new int[]{8, -17, -18};
        frame23[2] = new int[]{10, -4, -32};
        frame23[3] = new int[]{14, 4, -50};
        int[] frame23Part4 = new int[3];
        frame23Part4[1] = -16;
        frame23Part4[2] = -41;
        frame23[4] = frame23Part4;
        int[] frame23Part5 = new int[3];
        frame23Part5[1] = -15;
        frame23Part5[2] = -41;
        frame23[5] = frame23Part5;
        int[] frame23Part6 = new int[3];
        frame23Part6[1] = -29;
        frame23Part6[2] = -57;
        frame23[6] = frame23Part6;
        offsets[23] = frame23;
        int[][] frame24 = new int[7][];
        frame24[0] = new int[]{1, -12, -39};
        frame24[1] = new int[]{6, -8, -18};
        frame24[2] = new int[]{10, -4, -32};
        frame24[3] = new int[]{14, 4, -50};
        int[] frame24Part4 = new int[3];
        frame24Part4[1] = -16;
        frame24Part4[2] = -41;
        frame24[4] = frame24Part4;
        int[] frame24Part5 = new int[3];
        frame24Part5[1] = -15;
        frame24Part5[2] = -41;
        frame24[5] = frame24Part5;
        int[] frame24Part6 = new int[3];
        frame24Part6[1] = -29;
        frame24Part6[2] = -57;
        frame24[6] = frame24Part6;
        offsets[24] = frame24;
        int[][] frame25 = new int[7][];
        frame25[0] = new int[]{2, -10, -40};
        frame25[1] = new int[]{9, -21, -18};
        frame25[2] = new int[]{11, -18, -29};
        frame25[3] = new int[]{15, 5, -17};
        int[] frame25Part4 = new int[3];
        frame25Part4[1] = -14;
        frame25Part4[2] = -42;
        frame25[4] = frame25Part4;
        int[] frame25Part5 = new int[3];
        frame25Part5[1] = -13;
        frame25Part5[2] = -42;
        frame25[5] = frame25Part5;
        int[] frame25Part6 = new int[3];
        frame25Part6[1] = -29;
        frame25Part6[2] = -57;
        frame25[6] = frame25Part6;
        offsets[25] = frame25;
        int[][] frame26 = new int[7][];
        frame26[0] = new int[]{2, -10, -40};
        frame26[1] = new int[]{14, -9, -18};
        frame26[2] = new int[]{11, -18, -29};
        frame26[3] = new int[]{15, 5, -17};
        int[] frame26Part4 = new int[3];
        frame26Part4[1] = -14;
        frame26Part4[2] = -42;
        frame26[4] = frame26Part4;
        int[] frame26Part5 = new int[3];
        frame26Part5[1] = -13;
        frame26Part5[2] = -42;
        frame26[5] = frame26Part5;
        int[] frame26Part6 = new int[3];
        frame26Part6[1] = -29;
        frame26Part6[2] = -57;
        frame26[6] = frame26Part6;
        offsets[26] = frame26;
        int[][] frame27 = new int[7][];
        frame27[0] = new int[]{1, -5, -44};
        frame27[1] = new int[]{10, -21, -27};
        frame27[2] = new int[]{12, -9, -32};
        frame27[3] = new int[]{16, -16, -41};
        int[] frame27Part4 = new int[3];
        frame27Part4[1] = -9;
        frame27Part4[2] = -46;
        frame27[4] = frame27Part4;
        int[] frame27Part5 = new int[3];
        frame27Part5[1] = -8;
        frame27Part5[2] = -46;
        frame27[5] = frame27Part5;
        int[] frame27Part6 = new int[3];
        frame27Part6[1] = -29;
        frame27Part6[2] = -57;
        frame27[6] = frame27Part6;
        offsets[27] = frame27;
        int[][] frame28 = new int[7][];
        frame28[0] = new int[]{2, -7, -44};
        frame28[1] = new int[]{11, -23, -29};
        frame28[2] = new int[]{13, -12, -32};
        frame28[3] = new int[]{17, -17, -41};
        int[] frame28Part4 = new int[3];
        frame28Part4[1] = -11;
        frame28Part4[2] = -46;
        frame28[4] = frame28Part4;
        int[] frame28Part5 = new int[3];
        frame28Part5[1] = -10;
        frame28Part5[2] = -46;
        frame28[5] = frame28Part5;
        int[] frame28Part6 = new int[3];
        frame28Part6[1] = -29;
        frame28Part6[2] = -57;
        frame28[6] = frame28Part6;
        offsets[28] = frame28;
        int[][] frame29 = new int[7][];
        frame29[0] = new int[]{2, -7, -44};
        frame29[1] = new int[]{12, -28, -25};
        frame29[2] = new int[]{13, -12, -32};
        frame29[3] = new int[]{17, -17, -41};
        int[] frame29Part4 = new int[3];
        frame29Part4[1] = -11;
        frame29Part4[2] = -46;
        frame29[4] = frame29Part4;
        int[] frame29Part5 = new int[3];
        frame29Part5[1] = -10;
        frame29Part5[2] = -46;
        frame29[5] = frame29Part5;
        int[] frame29Part6 = new int[3];
        frame29Part6[1] = -29;
        frame29Part6[2] = -57;
        frame29[6] = frame29Part6;
        offsets[29] = frame29;
        int[][] frame30 = new int[7][];
        frame30[0] = new int[]{2, -7, -44};
        frame30[1] = new int[]{13, -17, -37};
        frame30[2] = new int[]{13, -12, -32};
        frame30[3] = new int[]{17, -17, -41};
        int[] frame30Part4 = new int[3];
        frame30Part4[1] = -11;
        frame30Part4[2] = -46;
        frame30[4] = frame30Part4;
        int[] frame30Part5 = new int[3];
        frame30Part5[1] = -10;
        frame30Part5[2] = -46;
        frame30[5] = frame30Part5;
        int[] frame30Part6 = new int[3];
        frame30Part6[1] = -29;
        frame30Part6[2] = -57;
        frame30[6] = frame30Part6;
        offsets[30] = frame30;
        int[][] frame31 = new int[7][];
        frame31[0] = new int[]{1, -7, -41};
        frame31[1] = new int[]{8, -17, -18};
        frame31[2] = new int[]{14, -16, -29};
        frame31[3] = new int[]{18, -25, -42};
        int[] frame31Part4 = new int[3];
        frame31Part4[1] = -11;
        frame31Part4[2] = -43;
        frame31[4] = frame31Part4;
        int[] frame31Part5 = new int[3];
        frame31Part5[1] = -10;
        frame31Part5[2] = -43;
        frame31[5] = frame31Part5;
        int[] frame31Part6 = new int[3];
        frame31Part6[1] = -29;
        frame31Part6[2] = -57;
        frame31[6] = frame31Part6;
        offsets[31] = frame31;
        int[][] frame32 = new int[7][];
        frame32[0] = new int[]{1, -7, -41};
        frame32[1] = new int[]{14, -9, -17};
        frame32[2] = new int[]{14, -16, -29};
        frame32[3] = new int[]{18, -25, -42};
        int[] frame32Part4 = new int[3];
        frame32Part4[1] = -11;
        frame32Part4[2] = -43;
        frame32[4] = frame32Part4;
        int[] frame32Part5 = new int[3];
        frame32Part5[1] = -10;
        frame32Part5[2] = -43;
        frame32[5] = frame32Part5;
        int[] frame32Part6 = new int[3];
        frame32Part6[1] = -29;
        frame32Part6[2] = -57;
        frame32[6] = frame32Part6;
        offsets[32] = frame32;
        int[][] frame33 = new int[7][];
        frame33[0] = new int[]{1, -4, -41};
        frame33[1] = new int[]{8, -17, -18};
        frame33[2] = new int[]{15, -11, -34};
        frame33[3] = new int[]{19, -16, -47};
        int[] frame33Part4 = new int[3];
        frame33Part4[1] = -8;
        frame33Part4[2] = -43;
        frame33[4] = frame33Part4;
        int[] frame33Part5 = new int[3];
        frame33Part5[1] = -7;
        frame33Part5[2] = -43;
        frame33[5] = frame33Part5;
        int[] frame33Part6 = new int[3];
        frame33Part6[1] = -29;
        frame33Part6[2] = -57;
        frame33[6] = frame33Part6;
        offsets[33] = frame33;
        int[][] frame34 = new int[7][];
        frame34[0] = new int[]{1, -4, -41};
        frame34[1] = new int[]{14, -9, -17};
        frame34[2] = new int[]{15, -11, -34};
        frame34[3] = new int[]{19, -16, -47};
        int[] frame34Part4 = new int[3];
        frame34Part4[1] = -8;
        frame34Part4[2] = -43;
        frame34[4] = frame34Part4;
        int[] frame34Part5 = new int[3];
        frame34Part5[1] = -7;
        frame34Part5[2] = -43;
        frame34[5] = frame34Part5;
        int[] frame34Part6 = new int[3];
        frame34Part6[1] = -29;
        frame34Part6[2] = -57;
        frame34[6] = frame34Part6;
        offsets[34] = frame34;
        int[][] frame35 = new int[7][];
        frame35[0] = new int[]{1, -7, -41};
        frame35[1] = new int[]{8, -17, -18};
        frame35[2] = new int[]{16, -19, -30};
        frame35[3] = new int[]{20, -28, -43};
        int[] frame35Part4 = new int[3];
        frame35Part4[1] = -11;
        frame35Part4[2] = -43;
        frame35[4] = frame35Part4;
        int[] frame35Part5 = new int[3];
        frame35Part5[1] = -10;
        frame35Part5[2] = -43;
        frame35[5] = frame35Part5;
        int[] frame35Part6 = new int[3];
        frame35Part6[1] = -29;
        frame35Part6[2] = -57;
        frame35[6] = frame35Part6;
        offsets[35] = frame35;
        int[][] frame36 = new int[7][];
        frame36[0] = new int[]{1, -7, -41};
        frame36[1] = new int[]{14, -9, -17};
        frame36[2] = new int[]{16, -19, -30};
        frame36[3] = new int[]{20, -28, -43};
        int[] frame36Part4 = new int[3];
        frame36Part4[1] = -11;
        frame36Part4[2] = -43;
        frame36[4] = frame36Part4;
        int[] frame36Part5 = new int[3];
        frame36Part5[1] = -10;
        frame36Part5[2] = -43;
        frame36[5] = frame36Part5;
        int[] frame36Part6 = new int[3];
        frame36Part6[1] = -29;
        frame36Part6[2] = -57;
        frame36[6] = frame36Part6;
        offsets[36] = frame36;
        int[][] frame37 = new int[7][];
        frame37[0] = new int[]{1, -4, -41};
        frame37[1] = new int[]{8, -17, -18};
        frame37[2] = new int[]{17, -15, -34};
        frame37[3] = new int[]{21, -20, -48};
        int[] frame37Part4 = new int[3];
        frame37Part4[1] = -8;
        frame37Part4[2] = -43;
        frame37[4] = frame37Part4;
        int[] frame37Part5 = new int[3];
        frame37Part5[1] = -7;
        frame37Part5[2] = -43;
        frame37[5] = frame37Part5;
        int[] frame37Part6 = new int[3];
        frame37Part6[1] = -29;
        frame37Part6[2] = -57;
        frame37[6] = frame37Part6;
        offsets[37] = frame37;
        int[][] frame38 = new int[7][];
        frame38[0] = new int[]{1, -4, -41};
        frame38[1] = new int[]{14, -9, -17};
        frame38[2] = new int[]{17, -15, -34};
        frame38[3] = new int[]{21, -20, -48};
        int[] frame38Part4 = new int[3];
        frame38Part4[1] = -8;
        frame38Part4[2] = -43;
        frame38[4] = frame38Part4;
        int[] frame38Part5 = new int[3];
        frame38Part5[1] = -7;
        frame38Part5[2] = -43;
        frame38[5] = frame38Part5;
        int[] frame38Part6 = new int[3];
        frame38Part6[1] = -29;
        frame38Part6[2] = -57;
        frame38[6] = frame38Part6;
        offsets[38] = frame38;
        int[][] frame39 = new int[7][];
        frame39[0] = new int[]{2, -7, -41};
        frame39[1] = new int[]{8, -17, -18};
        frame39[2] = new int[]{18, -13, -29};
        frame39[3] = new int[]{22, -26, -31};
        int[] frame39Part4 = new int[3];
        frame39Part4[1] = -11;
        frame39Part4[2] = -43;
        frame39[4] = frame39Part4;
        int[] frame39Part5 = new int[3];
        frame39Part5[1] = -10;
        frame39Part5[2] = -43;
        frame39[5] = frame39Part5;
        int[] frame39Part6 = new int[3];
        frame39Part6[1] = -29;
        frame39Part6[2] = -57;
        frame39[6] = frame39Part6;
        offsets[39] = frame39;
        int[][] frame40 = new int[7][];
        frame40[0] = new int[]{2, -7, -41};
        frame40[1] = new int[]{14, -9, -17};
        frame40[2] = new int[]{18, -13, -29};
        frame40[3] = new int[]{22, -26, -31};
        int[] frame40Part4 = new int[3];
        frame40Part4[1] = -11;
        frame40Part4[2] = -43;
        frame40[4] = frame40Part4;
        int[] frame40Part5 = new int[3];
        frame40Part5[1] = -10;
        frame40Part5[2] = -43;
        frame40[5] = frame40Part5;
        int[] frame40Part6 = new int[3];
        frame40Part6[1] = -29;
        frame40Part6[2] = -57;
        frame40[6] = frame40Part6;
        offsets[40] = frame40;
        int[][] frame41 = new int[7][];
        frame41[0] = new int[]{2, -2, -41};
        frame41[1] = new int[]{9, -19, -18};
        frame41[2] = new int[]{19, -9, -29};
        frame41[3] = new int[]{23, -19, -39};
        int[] frame41Part4 = new int[3];
        frame41Part4[1] = -6;
        frame41Part4[2] = -43;
        frame41[4] = frame41Part4;
        int[] frame41Part5 = new int[3];
        frame41Part5[1] = -5;
        frame41Part5[2] = -43;
        frame41[5] = frame41Part5;
        int[] frame41Part6 = new int[3];
        frame41Part6[1] = -29;
        frame41Part6[2] = -57;
        frame41[6] = frame41Part6;
        offsets[41] = frame41;
        int[][] frame42 = new int[7][];
        frame42[0] = new int[]{2, -2, -41};
        frame42[1] = new int[]{14, -8, -17};
        frame42[2] = new int[]{19, -9, -29};
        frame42[3] = new int[]{23, -19, -39};
        int[] frame42Part4 = new int[3];
        frame42Part4[1] = -6;
        frame42Part4[2] = -43;
        frame42[4] = frame42Part4;
        int[] frame42Part5 = new int[3];
        frame42Part5[1] = -5;
        frame42Part5[2] = -43;
        frame42[5] = frame42Part5;
        int[] frame42Part6 = new int[3];
        frame42Part6[1] = -29;
        frame42Part6[2] = -57;
        frame42[6] = frame42Part6;
        offsets[42] = frame42;
        int[][] frame43 = new int[7][];
        frame43[0] = new int[]{1, -13, -39};
        frame43[1] = new int[]{1, -18, -17};
        frame43[2] = new int[]{10, -5, -32};
        frame43[3] = new int[]{14, 3, -50};
        int[] frame43Part4 = new int[3];
        frame43Part4[1] = -17;
        frame43Part4[2] = -41;
        frame43[4] = frame43Part4;
        int[] frame43Part5 = new int[3];
        frame43Part5[1] = -16;
        frame43Part5[2] = -41;
        frame43[5] = frame43Part5;
        int[] frame43Part6 = new int[3];
        frame43Part6[1] = -29;
        frame43Part6[2] = -57;
        frame43[6] = frame43Part6;
        offsets[43] = frame43;
        int[][] frame44 = new int[7][];
        frame44[0] = new int[]{1, -13, -40};
        frame44[1] = new int[]{2, -6, -18};
        frame44[2] = new int[]{10, -5, -33};
        frame44[3] = new int[]{14, 3, -51};
        int[] frame44Part4 = new int[3];
        frame44Part4[1] = -17;
        frame44Part4[2] = -42;
        frame44[4] = frame44Part4;
        int[] frame44Part5 = new int[3];
        frame44Part5[1] = -16;
        frame44Part5[2] = -42;
        frame44[5] = frame44Part5;
        int[] frame44Part6 = new int[3];
        frame44Part6[1] = -29;
        frame44Part6[2] = -57;
        frame44[6] = frame44Part6;
        offsets[44] = frame44;
        int[][] frame45 = new int[7][];
        frame45[0] = new int[]{1, -13, -42};
        frame45[1] = new int[]{3, -6, -22};
        frame45[2] = new int[]{10, -5, -35};
        frame45[3] = new int[]{14, 3, -53};
        int[] frame45Part4 = new int[3];
        frame45Part4[1] = -17;
        frame45Part4[2] = -44;
        frame45[4] = frame45Part4;
        int[] frame45Part5 = new int[3];
        frame45Part5[1] = -16;
        frame45Part5[2] = -44;
        frame45[5] = frame45Part5;
        int[] frame45Part6 = new int[3];
        frame45Part6[1] = -29;
        frame45Part6[2] = -57;
        frame45[6] = frame45Part6;
        offsets[45] = frame45;
        int[][] frame46 = new int[7][];
        frame46[0] = new int[]{1, -13, -40};
        frame46[1] = new int[]{4, -14, -19};
        frame46[2] = new int[]{10, -5, -33};
        frame46[3] = new int[]{14, 3, -51};
        int[] frame46Part4 = new int[3];
        frame46Part4[1] = -17;
        frame46Part4[2] = -42;
        frame46[4] = frame46Part4;
        int[] frame46Part5 = new int[3];
        frame46Part5[1] = -16;
        frame46Part5[2] = -42;
        frame46[5] = frame46Part5;
        int[] frame46Part6 = new int[3];
        frame46Part6[1] = -29;
        frame46Part6[2] = -57;
        frame46[6] = frame46Part6;
        offsets[46] = frame46;
        int[][] frame47 = new int[7][];
        frame47[0] = new int[]{1, -13, -41};
        frame47[1] = new int[]{5, -5, -19};
        frame47[2] = new int[]{10, -5, -34};
        frame47[3] = new int[]{14, 3, -52};
        int[] frame47Part4 = new int[3];
        frame47Part4[1] = -17;
        frame47Part4[2] = -43;
        frame47[4] = frame47Part4;
        int[] frame47Part5 = new int[3];
        frame47Part5[1] = -16;
        frame47Part5[2] = -43;
        frame47[5] = frame47Part5;
        int[] frame47Part6 = new int[3];
        frame47Part6[1] = -29;
        frame47Part6[2] = -57;
        frame47[6] = frame47Part6;
        offsets[47] = frame47;
        int[][] frame48 = new int[7][];
        frame48[0] = new int[]{1, -13, -44};
        frame48[1] = new int[]{6, -9, -23};
        frame48[2] = new int[]{10, -5, -37};
        frame48[3] = new int[]{14, 3, -55};
        int[] frame48Part4 = new int[3];
        frame48Part4[1] = -17;
        frame48Part4[2] = -46;
        frame48[4] = frame48Part4;
        int[] frame48Part5 = new int[3];
        frame48Part5[1] = -16;
        frame48Part5[2] = -46;
        frame48[5] = frame48Part5;
        int[] frame48Part6 = new int[3];
        frame48Part6[1] = -29;
        frame48Part6[2] = -57;
        frame48[6] = frame48Part6;
        offsets[48] = frame48;
        int[][] frame49 = new int[7][];
        frame49[0] = new int[]{3, -3, -41};
        frame49[1] = new int[]{8, -17, -18};
        frame49[2] = new int[]{17, -14, -34};
        frame49[3] = new int[]{21, -19, -48};
        int[] frame49Part4 = new int[3];
        frame49Part4[1] = -7;
        frame49Part4[2] = -43;
        frame49[4] = frame49Part4;
        int[] frame49Part5 = new int[3];
        frame49Part5[1] = -6;
        frame49Part5[2] = -43;
        frame49[5] = frame49Part5;
        int[] frame49Part6 = new int[3];
        frame49Part6[1] = -29;
        frame49Part6[2] = -57;
        frame49[6] = frame49Part6;
        offsets[49] = frame49;
        int[][] frame50 = new int[7][];
        frame50[0] = new int[]{3, -4, -41};
        frame50[1] = new int[]{14, -9, -17};
        frame50[2] = new int[]{17, -15, -34};
        frame50[3] = new int[]{21, -20, -48};
        int[] frame50Part4 = new int[3];
        frame50Part4[1] = -8;
        frame50Part4[2] = -43;
        frame50[4] = frame50Part4;
        int[] frame50Part5 = new int[3];
        frame50Part5[1] = -7;
        frame50Part5[2] = -43;
        frame50[5] = frame50Part5;
        int[] frame50Part6 = new int[3];
        frame50Part6[1] = -29;
        frame50Part6[2] = -57;
        frame50[6] = frame50Part6;
        offsets[50] = frame50;
        int[][] frame51 = new int[7][];
        frame51[0] = new int[]{3, -4, -42};
        frame51[1] = new int[]{5, -5, -19};
        frame51[2] = new int[]{17, -15, -35};
        frame51[3] = new int[]{21, -20, -49};
        int[] frame51Part4 = new int[3];
        frame51Part4[1] = -8;
        frame51Part4[2] = -44;
        frame51[4] = frame51Part4;
        int[] frame51Part5 = new int[3];
        frame51Part5[1] = -7;
        frame51Part5[2] = -44;
        frame51[5] = frame51Part5;
        int[] frame51Part6 = new int[3];
        frame51Part6[1] = -29;
        frame51Part6[2] = -57;
        frame51[6] = frame51Part6;
        offsets[51] = frame51;
        int[][] frame52 = new int[7][];
        frame52[0] = new int[]{2, -13, -39};
        frame52[1] = new int[]{1, -18, -17};
        frame52[2] = new int[]{6, -19, -28};
        frame52[3] = new int[]{10, -1, -31};
        int[] frame52Part4 = new int[3];
        frame52Part4[1] = -17;
        frame52Part4[2] = -41;
        frame52[4] = frame52Part4;
        int[] frame52Part5 = new int[3];
        frame52Part5[1] = -16;
        frame52Part5[2] = -41;
        frame52[5] = frame52Part5;
        int[] frame52Part6 = new int[3];
        frame52Part6[1] = -29;
        frame52Part6[2] = -57;
        frame52[6] = frame52Part6;
        offsets[52] = frame52;
        int[][] frame53 = new int[7][];
        frame53[0] = new int[]{4, -13, -40};
        frame53[1] = new int[]{1, -18, -17};
        frame53[2] = new int[]{7, -19, -29};
        frame53[3] = new int[]{11, 5, -17};
        frame53[4] = new int[]{1, -17, -42};
        frame53[5] = new int[]{1, -16, -42};
        int[] frame53Part6 = new int[3];
        frame53Part6[1] = -29;
        frame53Part6[2] = -57;
        frame53[6] = frame53Part6;
        offsets[53] = frame53;
        int[][] frame54 = new int[7][];
        frame54[0] = new int[]{2, -10, -40};
        frame54[1] = new int[]{1, -18, -17};
        frame54[2] = new int[]{11, -18, -29};
        frame54[3] = new int[]{15, 5, -17};
        int[] frame54Part4 = new int[3];
        frame54Part4[1] = -14;
        frame54Part4[2] = -42;
        frame54[4] = frame54Part4;
        int[] frame54Part5 = new int[3];
        frame54Part5[1] = -13;
        frame54Part5[2] = -42;
        frame54[5] = frame54Part5;
        int[] frame54Part6 = new int[3];
        frame54Part6[1] = -29;
        frame54Part6[2] = -57;
        frame54[6] = frame54Part6;
        offsets[54] = frame54;
        int[][] frame55 = new int[7][];
        int[] frame55Part0 = new int[3];
        frame55Part0[1] = -17;
        frame55Part0[2] = -44;
        frame55[0] = frame55Part0;
        frame55[1] = new int[]{11, -23, -29};
        frame55[2] = new int[]{4, -19, -35};
        frame55[3] = new int[]{5, -23, -46};
        int[] frame55Part4 = new int[3];
        frame55Part4[1] = -21;
        frame55Part4[2] = -46;
        frame55[4] = frame55Part4;
        int[] frame55Part5 = new int[3];
        frame55Part5[1] = -20;
        frame55Part5[2] = -46;
        frame55[5] = frame55Part5;
        int[] frame55Part6 = new int[3];
        frame55Part6[1] = -29;
        frame55Part6[2] = -57;
        frame55[6] = frame55Part6;
        offsets[55] = frame55;
        int[][] frame56 = new int[7][];
        frame56[0] = new int[]{2, -15, -44};
        frame56[1] = new int[]{12, -28, -25};
        frame56[2] = new int[]{4, -18, -34};
        frame56[3] = new int[]{5, -22, -45};
        int[] frame56Part4 = new int[3];
        frame56Part4[1] = -19;
        frame56Part4[2] = -46;
        frame56[4] = frame56Part4;
        int[] frame56Part5 = new int[3];
        frame56Part5[1] = -18;
        frame56Part5[2] = -46;
        frame56[5] = frame56Part5;
        int[] frame56Part6 = new int[3];
        frame56Part6[1] = -29;
        frame56Part6[2] = -57;
        frame56[6] = frame56Part6;
        offsets[56] = frame56;
        int[][] frame57 = new int[7][];
        frame57[0] = new int[]{2, -20, -43};
        frame57[1] = new int[]{12, -28, -25};
        frame57[2] = new int[]{6, -26, -32};
        frame57[3] = new int[]{10, -8, -35};
        int[] frame57Part4 = new int[3];
        frame57Part4[1] = -24;
        frame57Part4[2] = -45;
        frame57[4] = frame57Part4;
        int[] frame57Part5 = new int[3];
        frame57Part5[1] = -23;
        frame57Part5[2] = -45;
        frame57[5] = frame57Part5;
        int[] frame57Part6 = new int[3];
        frame57Part6[1] = -29;
        frame57Part6[2] = -57;
        frame57[6] = frame57Part6;
        offsets[57] = frame57;
        int[][] frame58 = new int[7][];
        frame58[0] = new int[]{4, -19, -44};
        frame58[1] = new int[]{12, -28, -25};
        frame58[2] = new int[]{7, -25, -33};
        frame58[3] = new int[]{11, -1, -21};
        frame58[4] = new int[]{1, -23, -46};
        frame58[5] = new int[]{1, -22, -46};
        int[] frame58Part6 = new int[3];
        frame58Part6[1] = -29;
        frame58Part6[2] = -57;
        frame58[6] = frame58Part6;
        offsets[58] = frame58;
        int[][] frame59 = new int[7][];
        frame59[0] = new int[]{4, -19, -44};
        frame59[1] = new int[]{11, -23, -29};
        frame59[2] = new int[]{7, -25, -33};
        frame59[3] = new int[]{11, -1, -21};
        frame59[4] = new int[]{1, -23, -46};
        frame59[5] = new int[]{1, -22, -46};
        int[] frame59Part6 = new int[3];
        frame59Part6[1] = -29;
        frame59Part6[2] = -57;
        frame59[6] = frame59Part6;
        offsets[59] = frame59;
        int[][] frame60 = new int[7][];
        frame60[0] = new int[]{1, -11, -40};
        frame60[1] = new int[]{14, -9, -18};
        frame60[2] = new int[]{1, -11, -31};
        frame60[3] = new int[]{1, -18, -42};
        int[] frame60Part4 = new int[3];
        frame60Part4[1] = -15;
        frame60Part4[2] = -42;
        frame60[4] = frame60Part4;
        int[] frame60Part5 = new int[3];
        frame60Part5[1] = -14;
        frame60Part5[2] = -42;
        frame60[5] = frame60Part5;
        int[] frame60Part6 = new int[3];
        frame60Part6[1] = -29;
        frame60Part6[2] = -57;
        frame60[6] = frame60Part6;
        offsets[60] = frame60;
        int[][] frame61 = new int[7][];
        frame61[0] = new int[]{1, -8, -42};
        int[] frame61Part1 = new int[3];
        frame61Part1[1] = -11;
        frame61Part1[2] = -18;
        frame61[1] = frame61Part1;
        frame61[2] = new int[]{5, -16, -31};
        frame61[3] = new int[]{6, -23, -49};
        int[] frame61Part4 = new int[3];
        frame61Part4[1] = -12;
        frame61Part4[2] = -44;
        frame61[4] = frame61Part4;
        int[] frame61Part5 = new int[3];
        frame61Part5[1] = -11;
        frame61Part5[2] = -44;
        frame61[5] = frame61Part5;
        int[] frame61Part6 = new int[3];
        frame61Part6[1] = -29;
        frame61Part6[2] = -57;
        frame61[6] = frame61Part6;
        offsets[61] = frame61;
        // The table is published only after all 62 frames are built.
        Player3.frameOffsets = offsets;
        // weapon shifts per frame (x, y pairs), one row per race starting at race 2
        byte[][] shifts = new byte[4][];
        // 124 bytes = 62 frames × (x, y); bytes left unset stay 0. Example: race 2 frame 13 reads
        // [26] = 3 and [27] = -6, so the weapon moves 3 px right when not mirrored (3 px left when
        // mirrored) and 6 px up.
        byte[] shiftRow0 = new byte[124];
        shiftRow0[1] = -3;
        shiftRow0[3] = -3;
        shiftRow0[5] = -5;
        shiftRow0[7] = -5;
        shiftRow0[9] = -5;
        shiftRow0[11] = -5;
        shiftRow0[13] = -5;
        shiftRow0[15] = -5;
        shiftRow0[17] = -5;
        shiftRow0[19] = -5;
        shiftRow0[21] = -5;
        shiftRow0[23] = -5;
        shiftRow0[25] = -5;
        shiftRow0[26] = 3;
        shiftRow0[27] = -6;
        shiftRow0[28] = 3;
        shiftRow0[29] = -6;
        shiftRow0[39] = -11;
        shiftRow0[41] = -11;
        shiftRow0[42] = -1;
        shiftRow0[43] = -9;
        shiftRow0[44] = -1;
        shiftRow0[45] = -9;
        shiftRow0[46] = -2;
        shiftRow0[47] = -8;
        shiftRow0[48] = -2;
        shiftRow0[49] = -8;
        shiftRow0[55] = -5;
        shiftRow0[57] = -5;
        shiftRow0[59] = -5;
        shiftRow0[61] = -5;
        shiftRow0[86] = -2;
        shiftRow0[87] = -8;
        shiftRow0[88] = -2;
        shiftRow0[89] = -8;
        shiftRow0[90] = -2;
        shiftRow0[91] = -8;
        shiftRow0[92] = -2;
        shiftRow0[93] = -8;
        shiftRow0[94] = -2;
        shiftRow0[95] = -8;
        shiftRow0[96] = -2;
        shiftRow0[97] = -8;
        shiftRow0[111] = -5;
        shiftRow0[113] = -5;
        shiftRow0[121] = -5;
        shiftRow0[123] = -5;
        shifts[0] = shiftRow0;
        byte[] shiftRow1 = new byte[124];
        shiftRow1[0] = -1;
        shiftRow1[1] = -2;
        shiftRow1[2] = -1;
        shiftRow1[3] = -2;
        shiftRow1[4] = -3;
        shiftRow1[5] = -5;
        shiftRow1[6] = -2;
        shiftRow1[7] = -10;
        shiftRow1[8] = -2;
        shiftRow1[9] = -5;
        shiftRow1[10] = -2;
        shiftRow1[11] = -6;
        shiftRow1[13] = -9;
        shiftRow1[15] = -9;
        shiftRow1[16] = -6;
        shiftRow1[17] = -5;
        shiftRow1[18] = -6;
        shiftRow1[19] = -5;
        shiftRow1[20] = -6;
        shiftRow1[21] = -5;
        shiftRow1[22] = -5;
        shiftRow1[23] = -5;
        shiftRow1[24] = -5;
        shiftRow1[25] = -5;
        shiftRow1[26] = -2;
        shiftRow1[27] = -4;
        shiftRow1[28] = -2;
        shiftRow1[29] = -4;
        shiftRow1[30] = -2;
        shiftRow1[31] = -7;
        shiftRow1[32] = -2;
        shiftRow1[33] = -7;
        shiftRow1[39] = -9;
        shiftRow1[41] = -9;
        shiftRow1[46] = -2;
        shiftRow1[47] = -5;
        shiftRow1[48] = -2;
        shiftRow1[49] = -5;
        shiftRow1[50] = -2;
        shiftRow1[51] = -7;
        shiftRow1[52] = -2;
        shiftRow1[53] = -7;
        shiftRow1[54] = -2;
        shiftRow1[55] = -5;
        shiftRow1[56] = -2;
        shiftRow1[57] = -5;
        shiftRow1[58] = -2;
        shiftRow1[59] = -5;
        shiftRow1[60] = -2;
        shiftRow1[61] = -5;
        shiftRow1[86] = -2;
        shiftRow1[87] = -5;
        shiftRow1[88] = -2;
        shiftRow1[89] = -5;
        shiftRow1[90] = -2;
        shiftRow1[91] = -5;
        shiftRow1[92] = -2;
        shiftRow1[93] = -5;
        shiftRow1[94] = -2;
        shiftRow1[95] = -5;
        shiftRow1[96] = -2;
        shiftRow1[97] = -5;
        shiftRow1[104] = -2;
        shiftRow1[105] = -7;
        shiftRow1[108] = -2;
        shiftRow1[109] = -7;
        shiftRow1[111] = -9;
        shiftRow1[113] = -9;
        shiftRow1[120] = -2;
        shiftRow1[121] = -4;
        shiftRow1[122] = -5;
        shiftRow1[123] = -5;
        shifts[1] = shiftRow1;
        byte[] shiftRow2 = new byte[124];
        shiftRow2[1] = -9;
        shiftRow2[3] = -9;
        shiftRow2[5] = -7;
        shiftRow2[7] = -7;
        shiftRow2[9] = -7;
        shiftRow2[11] = -7;
        shiftRow2[13] = -7;
        shiftRow2[15] = -9;
        shiftRow2[17] = -6;
        shiftRow2[19] = -6;
        shiftRow2[21] = -6;
        shiftRow2[23] = -8;
        shiftRow2[25] = -7;
        shiftRow2[26] = -5;
        shiftRow2[27] = -11;
        shiftRow2[28] = -5;
        shiftRow2[29] = -11;
        shiftRow2[39] = -7;
        shiftRow2[41] = -7;
        shiftRow2[43] = -7;
        shiftRow2[45] = -7;
        shiftRow2[47] = -6;
        shiftRow2[49] = -6;
        shiftRow2[54] = -2;
        shiftRow2[55] = -7;
        shiftRow2[56] = -2;
        shiftRow2[57] = -7;
        shiftRow2[58] = -2;
        shiftRow2[59] = -7;
        shiftRow2[60] = -2;
        shiftRow2[61] = -7;
        shiftRow2[62] = -3;
        shiftRow2[63] = -5;
        shiftRow2[64] = -3;
        shiftRow2[65] = -5;
        shiftRow2[66] = -1;
        shiftRow2[67] = -5;
        shiftRow2[68] = -1;
        shiftRow2[69] = -5;
        shiftRow2[70] = -3;
        shiftRow2[71] = -6;
        shiftRow2[72] = -3;
        shiftRow2[73] = -6;
        shiftRow2[74] = -3;
        shiftRow2[75] = -6;
        shiftRow2[76] = -3;
        shiftRow2[77] = -6;
        shiftRow2[78] = -2;
        shiftRow2[79] = -6;
        shiftRow2[80] = -2;
        shiftRow2[81] = -6;
        shiftRow2[83] = -5;
        shiftRow2[85] = -5;
        shiftRow2[87] = -6;
        shiftRow2[89] = -6;
        shiftRow2[91] = -6;
        shiftRow2[93] = -6;
        shiftRow2[95] = -6;
        shiftRow2[97] = -6;
        shiftRow2[98] = -3;
        shiftRow2[99] = -6;
        shiftRow2[100] = -3;
        shiftRow2[101] = -6;
        shiftRow2[102] = -3;
        shiftRow2[103] = -6;
        shiftRow2[111] = -6;
        shiftRow2[113] = -6;
        shiftRow2[121] = 9;
        shiftRow2[123] = 6;
        shifts[2] = shiftRow2;
        byte[] shiftRow3 = new byte[124];
        shiftRow3[0] = 2;
        shiftRow3[1] = -6;
        shiftRow3[2] = 2;
        shiftRow3[3] = -6;
        shiftRow3[4] = -4;
        shiftRow3[5] = -4;
        shiftRow3[6] = -4;
        shiftRow3[7] = -4;
        shiftRow3[8] = -1;
        shiftRow3[9] = -5;
        shiftRow3[10] = -1;
        shiftRow3[11] = -5;
        shiftRow3[12] = -4;
        shiftRow3[13] = -4;
        shiftRow3[14] = -3;
        shiftRow3[15] = -6;
        shiftRow3[16] = -4;
        shiftRow3[17] = -6;
        shiftRow3[18] = -4;
        shiftRow3[19] = -6;
        shiftRow3[20] = -4;
        shiftRow3[21] = -6;
        shiftRow3[22] = -4;
        shiftRow3[23] = -6;
        shiftRow3[24] = -4;
        shiftRow3[25] = -6;
        shiftRow3[26] = -3;
        shiftRow3[27] = -6;
        shiftRow3[28] = -3;
        shiftRow3[29] = -6;
        shiftRow3[30] = -4;
        shiftRow3[31] = -6;
        shiftRow3[32] = -4;
        shiftRow3[33] = -6;
        shiftRow3[39] = -9;
        shiftRow3[41] = -9;
        shiftRow3[46] = 4;
        shiftRow3[47] = -2;
        shiftRow3[48] = 4;
        shiftRow3[49] = -2;
        shiftRow3[54] = -2;
        shiftRow3[55] = -6;
        shiftRow3[56] = -2;
        shiftRow3[57] = -6;
        shiftRow3[58] = -2;
        shiftRow3[59] = -6;
        shiftRow3[60] = -2;
        shiftRow3[61] = -6;
        shiftRow3[62] = -2;
        shiftRow3[63] = -6;
        shiftRow3[64] = -2;
        shiftRow3[65] = -6;
        shiftRow3[66] = -1;
        shiftRow3[67] = -5;
        shiftRow3[68] = -1;
        shiftRow3[69] = -5;
        shiftRow3[70] = -1;
        shiftRow3[71] = -6;
        shiftRow3[72] = -1;
        shiftRow3[73] = -6;
        shiftRow3[74] = -2;
        shiftRow3[75] = -6;
        shiftRow3[76] = -2;
        shiftRow3[77] = -6;
        shiftRow3[79] = -5;
        shiftRow3[81] = -5;
        shiftRow3[82] = -1;
        shiftRow3[83] = -5;
        shiftRow3[84] = -1;
        shiftRow3[85] = -5;
        shiftRow3[86] = 4;
        shiftRow3[87] = -2;
        shiftRow3[88] = 4;
        shiftRow3[89] = -2;
        shiftRow3[90] = 4;
        shiftRow3[91] = -2;
        shiftRow3[92] = 4;
        shiftRow3[93] = -2;
        shiftRow3[94] = 4;
        shiftRow3[95] = -2;
        shiftRow3[96] = 4;
        shiftRow3[97] = -2;
        shiftRow3[98] = -2;
        shiftRow3[99] = -6;
        shiftRow3[100] = -2;
        shiftRow3[101] = -6;
        shiftRow3[102] = -2;
        shiftRow3[103] = -6;
        shiftRow3[104] = -4;
        shiftRow3[105] = -6;
        shiftRow3[110] = -3;
        shiftRow3[111] = -6;
        shiftRow3[112] = -3;
        shiftRow3[113] = -6;
        shiftRow3[114] = -4;
        shiftRow3[115] = -6;
        shiftRow3[120] = -4;
        shiftRow3[121] = -4;
        shiftRow3[122] = -4;
        shiftRow3[123] = -6;
        shifts[3] = shiftRow3;
        Player3.frameShiftTable = shifts;
        // Entries stay null until drawAuraFront or drawAuraBack creates them.
        Player3.auraSprites = new TiledSprite[10];
        byte[][] emptyRows = {new byte[0], new byte[0], new byte[0]};
        // These bodies also appear in tallBodyIds.
        Player3.overlayItemIds = new short[]{798, 799, 801, 802};
        Player3.animatedHeadIds = new short[]{815};
        Player3.noTrailIds = new short[]{803, 804, 805, 806};
        // Resolves to {0, 5, 4}: head, face and shield slots.
        int[] previewOrder = new int[3];
        previewOrder[1] = 5;
        previewOrder[2] = 4;
        Player3.statLayerOrder = previewOrder;
        // 950, 963 and 972 are listed as well, but updateBodyPart checks them first and gives them
        // height 72.
        Player3.tallBodyIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        Player3.fullFaceHeadIds = new short[]{893, 889};
        new ObjectMap();
    }

    /**
     * Called from the static initializer. Loader.addValue(20) runs before the tables are built.
     */
    public static void cinitclone() {
        Loader.addValue(20);
        initStaticData();
    }

    public Player3() {
        // Indices 0–3 and 9–12 hold frame 0, and 4–8 hold frame 1. Idle therefore shows frame 0
        // for 4 ticks, frame 1 for 5, then frame 0 for 4.
        int[] idle = new int[13];
        idle[4] = 1;
        idle[5] = 1;
        idle[6] = 1;
        idle[7] = 1;
        idle[8] = 1;
        this.idleAnim = idle;
        // Frames 2 to 7, three ticks each, making an 18-tick stride.
        this.walkAnim = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
        this.attackAnim = new int[]{8, 8, 10, 10, 10, 10};
        int[][] cycleTable = new int[3][];
        int[] cycle0 = new int[73];
        cycle0[0] = 3;
        cycle0[1] = 3;
        cycle0[2] = 3;
        cycle0[3] = 3;
        cycle0[4] = 3;
        cycle0[5] = 3;
        cycle0[6] = 3;
        cycle0[7] = 3;
        cycle0[8] = 3;
        cycle0[9] = 3;
        cycle0[10] = 3;
        cycle0[11] = 4;
        cycle0[12] = 4;
        cycle0[13] = 4;
        cycle0[14] = 4;
        cycle0[15] = 4;
        cycle0[16] = 4;
        cycle0[17] = 4;
        cycle0[18] = 4;
        cycle0[19] = 4;
        cycle0[20] = 4;
        cycle0[21] = 4;
        cycle0[22] = 6;
        cycle0[23] = 6;
        cycle0[24] = 6;
        cycle0[25] = 6;
        cycle0[26] = 6;
        cycle0[27] = 6;
        cycle0[28] = 6;
        cycle0[29] = 1;
        cycle0[30] = 1;
        cycle0[31] = 1;
        cycle0[32] = 1;
        cycle0[37] = 7;
        cycle0[38] = 7;
        cycle0[39] = 7;
        cycle0[40] = 7;
        cycle0[41] = 7;
        cycle0[42] = 7;
        cycle0[43] = 7;
        cycle0[44] = 3;
        cycle0[45] = 3;
        cycle0[46] = 3;
        cycle0[47] = 3;
        cycle0[48] = 3;
        cycle0[49] = 3;
        cycle0[50] = 3;
        cycle0[51] = 4;
        cycle0[52] = 4;
        cycle0[53] = 4;
        cycle0[54] = 4;
        cycle0[55] = 4;
        cycle0[56] = 4;
        cycle0[57] = 4;
        cycle0[58] = 6;
        cycle0[59] = 6;
        cycle0[60] = 6;
        cycle0[61] = 6;
        cycle0[62] = 6;
        cycle0[63] = 6;
        cycle0[64] = 6;
        cycle0[65] = 1;
        cycle0[66] = 1;
        cycle0[67] = 1;
        cycle0[68] = 1;
        cycleTable[0] = cycle0;
        int[] cycle1 = new int[38];
        cycle1[2] = 27;
        cycle1[3] = 27;
        cycle1[4] = 27;
        cycle1[5] = 27;
        cycle1[6] = 27;
        cycle1[7] = 27;
        cycle1[8] = 28;
        cycle1[9] = 28;
        cycle1[10] = 28;
        cycle1[11] = 27;
        cycle1[12] = 27;
        cycle1[13] = 27;
        cycle1[14] = 27;
        cycle1[15] = 27;
        cycle1[16] = 27;
        cycle1[17] = 27;
        cycle1[18] = 27;
        cycle1[19] = 27;
        cycle1[20] = 27;
        cycle1[21] = 27;
        cycle1[22] = 27;
        cycle1[23] = 29;
        cycle1[24] = 29;
        cycle1[25] = 29;
        cycle1[26] = 1;
        cycle1[27] = 1;
        cycle1[28] = 1;
        cycle1[29] = 1;
        cycle1[34] = 1;
        cycle1[35] = 1;
        cycle1[36] = 1;
        cycle1[37] = 1;
        cycleTable[1] = cycle1;
        int[] cycle2 = new int[26];
        cycle2[2] = 14;
        cycle2[3] = 14;
        cycle2[4] = 14;
        cycle2[5] = 13;
        cycle2[6] = 13;
        cycle2[7] = 13;
        cycle2[8] = 39;
        cycle2[9] = 39;
        cycle2[10] = 39;
        cycle2[11] = 41;
        cycle2[12] = 41;
        cycle2[13] = 41;
        cycle2[14] = 39;
        cycle2[15] = 39;
        cycle2[16] = 39;
        cycle2[17] = 41;
        cycle2[18] = 41;
        cycle2[19] = 41;
        cycle2[20] = 39;
        cycle2[21] = 39;
        cycle2[22] = 39;
        cycle2[23] = 41;
        cycle2[24] = 41;
        cycle2[25] = 41;
        cycleTable[2] = cycle2;
        this.faceFrameCount = 0;
        this.overrideCounter = 0;
        this.bodyFrameCount = 0;
        this.bodyCycle = 0;
        this.bodyCycleTick = 0;
        this.headFrameCount = 0;
        this.weaponCycleTick = 0;
        this.weaponCycle = 0;
        this.headAnimState = 0;
        this.legsFrameCount = 0;
        this.weaponFrameCount = 0;
        this.overlaySprite = null;
        this.faceFrames = null;
        this.headFrames = null;
        this.bodyFrames = null;
        this.legsFrames = null;
        this.weaponFrames = null;
        // Each entry is a strip row (0, 1 or 2), held while the cycle tick advances once every
        // four frameCounter values. A row at or above the measured frame count makes that step
        // fall back to the plain part. Example: row 4 has 12 entries, 0,0,1,1,2,2,1,1,0,0,0,0.
        int[][] frameCycleTable = new int[5][];
        int[] frameCycle0 = new int[16];
        frameCycle0[2] = 1;
        frameCycle0[3] = 1;
        frameCycle0[4] = 2;
        frameCycle0[5] = 2;
        frameCycle0[8] = 1;
        frameCycle0[9] = 1;
        frameCycle0[10] = 2;
        frameCycle0[11] = 2;
        frameCycle0[12] = 1;
        frameCycle0[13] = 1;
        frameCycleTable[0] = frameCycle0;
        int[] frameCycle1 = new int[18];
        frameCycle1[2] = 1;
        frameCycle1[3] = 1;
        frameCycle1[4] = 2;
        frameCycle1[5] = 2;
        frameCycle1[6] = 1;
        frameCycle1[7] = 1;
        frameCycle1[10] = 1;
        frameCycle1[11] = 1;
        frameCycle1[12] = 2;
        frameCycle1[13] = 2;
        frameCycle1[14] = 1;
        frameCycle1[15] = 1;
        frameCycleTable[1] = frameCycle1;
        int[] frameCycle2 = new int[30];
        frameCycle2[2] = 1;
        frameCycle2[3] = 1;
        frameCycle2[4] = 2;
        frameCycle2[5] = 2;
        frameCycle2[6] = 2;
        frameCycle2[7] = 2;
        frameCycle2[8] = 1;
        frameCycle2[9] = 1;
        frameCycle2[10] = 1;
        frameCycle2[11] = 1;
        frameCycle2[12] = 2;
        frameCycle2[13] = 2;
        frameCycle2[14] = 2;
        frameCycle2[15] = 2;
        frameCycle2[16] = 1;
        frameCycle2[17] = 1;
        frameCycle2[18] = 2;
        frameCycle2[19] = 2;
        frameCycle2[20] = 1;
        frameCycle2[21] = 1;
        frameCycle2[22] = 2;
        frameCycle2[23] = 2;
        frameCycle2[24] = 1;
        frameCycle2[25] = 1;
        frameCycleTable[2] = frameCycle2;
        int[] frameCycle3 = new int[18];
        frameCycle3[2] = 1;
        frameCycle3[3] = 1;
        frameCycle3[4] = 2;
        frameCycle3[5] = 2;
        frameCycle3[6] = 1;
        frameCycle3[7] = 1;
        frameCycle3[10] = 1;
        frameCycle3[11] = 1;
        frameCycle3[12] = 2;
        frameCycle3[13] = 2;
        frameCycle3[14] = 1;
        frameCycle3[15] = 1;
        frameCycleTable[3] = frameCycle3;
        int[] frameCycle4 = new int[12];
        frameCycle4[2] = 1;
        frameCycle4[3] = 1;
        frameCycle4[4] = 2;
        frameCycle4[5] = 2;
        frameCycle4[6] = 1;
        frameCycle4[7] = 1;
        frameCycleTable[4] = frameCycle4;
        this.frameCycles = frameCycleTable;
        this.defaultFaceAnim = -1;
        this.defaultBodyAnim = -1;
        this.legsAnimId = -1;
        this.weaponAnimId = -1;
        // Facing 0 order: legs (1), body (2), head (0), face (5), shield (4), weapon (3), ornament
        // (6).
        int[] orderLeft = new int[7];
        orderLeft[0] = 1;
        orderLeft[1] = 2;
        orderLeft[3] = 5;
        orderLeft[4] = 4;
        orderLeft[5] = 3;
        orderLeft[6] = 6;
        this.drawOrderA = orderLeft;
        // Facing 2 order: legs, body, weapon, ornament, head, face, shield, so the weapon and
        // ornament are drawn before (under) the head.
        int[] orderRight = new int[7];
        orderRight[0] = 1;
        orderRight[1] = 2;
        orderRight[2] = 3;
        orderRight[3] = 6;
        orderRight[5] = 5;
        orderRight[6] = 4;
        this.drawOrderB = orderRight;
        this.fullFace = false;
        this.hasForcedBody = false;
        this.actionCycle = 0;
        this.actionTicks = 0;
        // Starting at 2 with blinkInterval 0, the first updateBlink call begins a blink at once.
        this.blinkState = 2;
        this.cardSkin = 0;
        this.hpLagStep = 0;
        this.hpLagTicks = 0;
    }

    /**
     * Dispatches menu codes. 0 lists the quests tied to this character; 1 follows the quest whose
     * code is arg. 2 and 3 send this id through sendShortWithCoords and hide the control panel; 4
     * and 5 send it through sendShortWithTwo. Other codes do nothing.
     */
    public final void onMenuAction(final int action, final int arg) {
        switch (action) {
            case 0: {
                ObjectList quests = this.collectQuests();
                ObjectList items = new ObjectList();
                for (int i = 0; i < quests.size(); i++) {
                    MapLocation location;
                    // A quest with status 2 ends the method at once: the panel is hidden and that
                    // quest's link is handled. Widgets already built for earlier entries are
                    // dropped, and only the first such entry in collectQuests order is handled.
                    if ((location = (MapLocation) quests.get(i)).status == 2) {
                        GameCanvas2.controlPanel.visible = false;
                        GameCanvas2.controlPanel.activeTarget = null;
                        location.handleLink(this.id);
                        return;
                    }
                    // The type name is appended only for locations of kind 0.
                    Widget widget = new Widget(new StringBuffer(String.valueOf(location.title))
                            .append(location.kind == 0 ? location.getTypeName() : "").toString(), 1, location.code, this);
                    // When this character is the quest's own map, the icon row is status + 1.
                    if (location.mapId == this.id) {
                        widget.setRegion(PanelRenderer.questIcons, 1, location.status + 1, 3);
                    } else if (location.status == 2 && location.linkedMapId == this.id) {
                        widget.setRegion(PanelRenderer.questIcons, 1, 2, 3);
                    }
                    items.add(widget);
                }
                GameCanvas2.controlPanelAlt.show(items, 2, Strings.questLabel);
                return;
            }
            case 1: {
                MapLocation location;
                // arg is cast to short, so only its low 16 bits select the code. An unknown code
                // does nothing.
                if ((location = MapLocation.findByCode((short) arg)) != null) {
                    location.handleLink(this.id);
                    return;
                }
                break;
            }
            case 2:
                PacketSender3.getInstance().sendShortWithCoords(this.id);
                GameCanvas2.controlPanel.visible = false;
                return;
            case 3:
                PacketSender3.getInstance().sendShortWithCoords(this.id);
                GameCanvas2.controlPanel.visible = false;
                return;
            case 4:
                PacketSender3.getInstance().sendShortWithTwo(this.id);
                return;
            case 5:
                PacketSender3.getInstance().sendShortWithTwo(this.id);
                break;
            default:
                break;
        }
    }

    public void paint(final GraphicsWrapper graphicsWrapper) {
    }

    public void repaint(final GraphicsWrapper graphicsWrapper) {
    }

    /**
     * Draws the selection marker at the feet. The name is drawn here only when this character is
     * GameScreen.targetPlayer.
     */
    public void drawNameTag(final GraphicsWrapper graphicsWrapper) {
        graphicsWrapper.drawImage(PanelRenderer.selectMarker, this.x, this.y, 33);
        if (GameScreen.targetPlayer != null && this == GameScreen.targetPlayer) {
            byte color = this.defaultColor;
            // A friend with exactly this name gives colour 4; membership in Player2.activeSlots
            // then overrides it with 6. The slot loop has no break, so it scans the whole array.
            if (Player2.friendList.size() > 0) {
                for (int i = 0; i < Player2.friendList.size(); i++) {
                    if (((FriendEntry) Player2.friendList.get(i)).name.compareTo(this.name) == 0) {
                        color = 4;
                        break;
                    }
                }
            }
            if (Player2.activeSlots.length > 0) {
                for (int i = 0; i < Player2.activeSlots.length; i++) {
                    if (this.id == Player2.activeSlots[i]) {
                        color = 6;
                    }
                }
            }
            // Mode 0 keeps the status icons, and drawNameLabel may choose the colour again.
            this.drawNameLabel(graphicsWrapper, color, 0);
        }
    }

    /**
     * The arrow is drawn only in view mode 0 for the current target. It is shifted 2 px left when
     * facing 2 and 2 px right otherwise, and animated by animFrame modulo its frame count.
     */
    public final void drawSelection(final GraphicsWrapper graphicsWrapper) {
        if (GameScreen.viewMode == 0 && this == GameScreen.targetPlayer) {
            int shift = 2;
            if (this.facing == 2) {
                shift = -2;
            }
            PanelRenderer.selectArrow.draw(GameCanvas2.animFrame % PanelRenderer.selectArrow.frameCount, this.x + shift, this.y, 0, 3, graphicsWrapper);
        }
    }

    public final void drawShadow(final GraphicsWrapper graphicsWrapper, final int drawX) {
        this.drawShadowAt(graphicsWrapper, drawX, this.y);
    }

    /**
     * Uses the same ±2 px facing shift as the selection arrow.
     */
    public final void drawShadowAt(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        int shift = 2;
        if (this.facing == 2) {
            shift = -2;
        }
        graphicsWrapper.drawImage(Player3.shadowSprite, drawX + shift, drawY, 3);
    }

    /**
     * Shadow types: 0 normal, 1 small, 2 and 3 separate images loaded on first use, 4 two mirrored
     * halves. Other values draw nothing.
     */
    public final void drawShadowType(final GraphicsWrapper graphicsWrapper, final int drawX, final int offsetY, final int shadowType) {
        if (shadowType == 0) {
            graphicsWrapper.drawImage(Player3.shadowSprite, drawX, this.y + offsetY, 3);
            return;
        }
        if (shadowType == 1) {
            graphicsWrapper.drawImage(PanelRenderer.smallShadow, drawX, this.y + offsetY, 3);
            return;
        }
        if (shadowType == 2) {
            if (Player3.shadowSprite2 == null) {
                Player3.shadowSprite2 = Effect2.load("/shadow2.png");
            }
            graphicsWrapper.drawImage(Player3.shadowSprite2, drawX, this.y + offsetY, 3);
            return;
        }
        if (shadowType == 3) {
            try {
                if (Player3.shadowSprite3 == null) {
                    Player3.shadowSprite3 = Effect2.load("/shadow3.png");
                }
                graphicsWrapper.drawImage(Player3.shadowSprite3, drawX, this.y + offsetY, 3);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        if (shadowType == 4) {
            // Type 4 draws the left 18×10 region of the shadow twice, the second copy mirrored
            // with transform 2, centred 9 px on either side of drawX. The result is one shadow
            // twice as wide.
            graphicsWrapper.drawRegion(Player3.shadowSprite, 0, 0, 18, 10, 0, drawX - 9, this.y + offsetY, 3);
            graphicsWrapper.drawRegion(Player3.shadowSprite, 0, 0, 18, 10, 2, drawX + 9, this.y + offsetY, 3);
        }
    }

    public final void drawBodyAt(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        this.drawBody(graphicsWrapper, drawX, drawY);
    }

    /**
     * Paints back to front: selection arrow; the mount's back parts or the shadow; back steerings,
     * effects and conditions; the body; the mount's front part; then front steerings, effects and
     * conditions.
     */
    public final void drawFull(final GraphicsWrapper graphicsWrapper, final int shadowType) {
        this.drawSelection(graphicsWrapper);
        // Example: bounceOffset -30 with liftY 0 gives bodyY = y + 3. When liftY is nonzero the
        // lift is used and the bounce is ignored.
        int bodyY = this.y - this.liftY;
        // Riding needs all three: canRideMount, a mount, and the mount's id equal to this id. A
        // rider gets the mount's parts instead of its own shadow.
        if (this.canRideMount() && this.mount != null && this.mount.id == this.id) {
            this.mount.paintEffects(graphicsWrapper);
            if (this.liftY == 0) {
                bodyY = this.y - this.bounceOffset / 10;
            }
            this.mount.paintIcon(graphicsWrapper);
        } else if (!this.hidden) {
            if (this.type == 1) {
                this.drawShadowType(graphicsWrapper, this.x - this.drawOffset, this.yOffset, shadowType);
            } else {
                this.drawShadow(graphicsWrapper, this.x - this.drawOffset);
            }
        }
        if (!this.hidden) {
            this.drawSteerings(graphicsWrapper, -1);
            this.drawBackEffects(graphicsWrapper, this.x - this.drawOffset, bodyY);
            this.drawBackConditions(graphicsWrapper);
            this.drawBody(graphicsWrapper, this.x - this.drawOffset, bodyY);
        }
        if (this.canRideMount() && this.mount != null && this.mount.id == this.id) {
            this.mount.paintCurrent(graphicsWrapper);
        }
        if (!this.hidden) {
            this.drawSteerings(graphicsWrapper, 0);
            this.drawFrontEffects(graphicsWrapper, this.x - this.drawOffset, bodyY);
            this.drawFrontConditions(graphicsWrapper);
        }
    }

    /**
     * Same opening steps as drawFull, but draws no body, effects or conditions.
     */
    public final void drawSimple(final GraphicsWrapper graphicsWrapper) {
        this.drawSelection(graphicsWrapper);
        if (this.canRideMount() && this.mount != null && this.mount.id == this.id) {
            this.mount.paintEffects(graphicsWrapper);
            this.mount.paintIcon(graphicsWrapper);
        } else if (!this.hidden) {
            if (this.type == 1) {
                this.drawShadowType(graphicsWrapper, this.x - this.drawOffset, this.yOffset, 0);
            } else {
                this.drawShadow(graphicsWrapper, this.x - this.drawOffset);
            }
        }
        if (this.canRideMount() && this.mount != null && this.mount.id == this.id) {
            this.mount.paintCurrent(graphicsWrapper);
        }
    }

    /**
     * Effects on layer -1 go behind the body.
     */
    public final void drawBackEffects(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        for (int i = 0; i < this.effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) this.effects.get(i)).layer == -1) {
                effect.draw(graphicsWrapper, drawX, drawY);
            }
        }
    }

    /**
     * Every effect's overlay is drawn in this front pass, whatever the effect's layer.
     */
    public final void drawFrontEffects(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        for (int i = 0; i < this.effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) this.effects.get(i)).layer != -1) {
                effect.draw(graphicsWrapper, drawX, drawY);
            }
            effect.drawOverlay(graphicsWrapper, drawX, drawY);
        }
    }

    public final void drawFrontConditions(final GraphicsWrapper graphicsWrapper) {
        for (int i = 0; i < this.conditions.size(); i++) {
            Condition condition;
            if ((condition = (Condition) this.conditions.get(i)).layer != -1) {
                condition.draw(graphicsWrapper);
            }
        }
    }

    /**
     * Every condition's overlay is drawn in this back pass, unlike effects, whose overlays are
     * drawn in front.
     */
    public final void drawBackConditions(final GraphicsWrapper graphicsWrapper) {
        for (int i = 0; i < this.conditions.size(); i++) {
            Condition condition;
            if ((condition = (Condition) this.conditions.get(i)).layer == -1) {
                condition.draw(graphicsWrapper);
            }
            condition.drawOverlay(graphicsWrapper);
        }
    }

    /**
     * A mode below 0 forces the label and icons and skips the colour overrides, dots and status
     * icons. Mode 1 uses styled text.
     */
    public void drawNameLabel(final GraphicsWrapper graphicsWrapper, byte color, final int mode) {
        if (GameScreen.menuFull((byte) 0)) {
            return;
        }
        // The name appears when names are on globally, for the own character, for the target, or
        // when mode < 0 forces it.
        if (GameScreen.showAllNames || GameScreen.gameState != null && this == GameScreen.gameState
                || GameScreen.targetPlayer != null && this == GameScreen.targetPlayer || mode < 0) {
            int deathShift = 0;
            if (this.state == 4) {
                deathShift = 5;
            }
            // Example: y 200, liftY 0 and height 52 give labelY 130. A character in state 4 is
            // drawn 5 px lower.
            int labelY = this.y - this.liftY - this.height - 18 + deathShift;
            String label = this.name;
            if (GameScreen.debugNames) {
                label = new StringBuffer(String.valueOf(this.name)).append(" ").append(this.id).append(" f=")
                        .append(this.frame).toString();
            }
            if (GameScreen.showStatusValues && this.type == 0 && mode >= 0) {
                label = new StringBuffer(String.valueOf(this.statusValue)).toString();
            }
            int labelShift = 0;
            // The name text is drawn inside this branch. With showIcons off and mode 0 or above,
            // only the status icons below appear.
            if (GameScreen.showIcons || mode < 0) {
                // icons is a bit set: 1 for the rank icon, 2 for the level icon, 3 for both.
                int icons = 0;
                if (this.info != null && (GameCanvas2.currentScreen == GameCanvas2.mapView || MapRegion.pathMode != 4)) {
                    icons = 1;
                }
                if (this.iconLevel < 100 && this.iconLevel >= 0 && mode >= 0) {
                    icons += 2;
                }
                if (icons > 0) {
                    // Icons sit at the ends of the name, half its width from x. For a character
                    // hidden from the viewer they collapse onto x.
                    int halfWidth = Fonts.defaultFont.getWidth(this.name) / 2;
                    if (!this.isVisibleToViewer() && mode >= 0) {
                        halfWidth = 0;
                    }
                    // With one icon, the text shifts 10 px away from it. With two icons, both move
                    // 10 px further out and the text stays centred.
                    if (icons == 1) {
                        labelShift = 10;
                        this.drawRankIcon(graphicsWrapper, this.x - halfWidth, labelY + 5);
                    } else if (icons == 2) {
                        labelShift = -10;
                        this.drawLevelIcon(graphicsWrapper, this.x + halfWidth, labelY + 6);
                    } else if (icons == 3) {
                        this.drawLevelIcon(graphicsWrapper, this.x + halfWidth + 10, labelY + 6);
                        this.drawRankIcon(graphicsWrapper, this.x - halfWidth - 10, labelY + 5);
                    }
                }
                if (this.isVisibleToViewer() || mode < 0) {
                    // Friend and slot colours apply only in normal modes, not while status values
                    // are shown, and never to the own character.
                    if (mode >= 0 && !GameScreen.showStatusValues && this != GameScreen.gameState) {
                        if (Player2.friendList.size() > 0) {
                            for (int i = 0; i < Player2.friendList.size(); i++) {
                                if (((FriendEntry) Player2.friendList.get(i)).name.compareTo(this.name) == 0) {
                                    color = 4;
                                    break;
                                }
                            }
                        }
                        if (Player2.activeSlots.length > 0) {
                            for (int i = 0; i < Player2.activeSlots.length; i++) {
                                if (this.id == Player2.activeSlots[i]) {
                                    color = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (GameScreen.showStatusValues && this.type == 0 && mode >= 0) {
                        color = this.colorType;
                    }
                    // Picks one text style. Characters with pk icon 11 to 13 and no skill timer
                    // get the plain font when plainPkNames is set; otherwise mode 1 gets styled
                    // text, outlinedName 1 in mode 0 gets an outline, low graphics gets a
                    // per-colour font, and everything else gets shadowed coloured text.
                    if (GameScreen.plainPkNames && this.type == 0 && mode >= 0 && this.skillTimer <= 0 && this.statusIcon >= 11
                            && this.statusIcon <= 13) {
                        Fonts.defaultFont.drawText(graphicsWrapper, label, this.x + labelShift, labelY, 2);
                    } else if (mode == 1) {
                        PanelRenderer.drawStyledText(graphicsWrapper, label, this.x + labelShift, labelY, 2, color, 7);
                    } else if (this.outlinedName == 1 && mode == 0) {
                        PanelRenderer.drawOutlinedTextInfo(graphicsWrapper, label, this.x + labelShift, labelY, -1);
                    } else if (GameCanvas2.lowGraphic) {
                        PanelRenderer.drawFontByIndex(color).drawText(graphicsWrapper, label, this.x + labelShift, labelY, 2);
                    } else {
                        PanelRenderer.drawShadowTextColored(graphicsWrapper, label, this.x + labelShift, labelY, 2, color);
                    }
                    if (mode >= 0) {
                        // The dots sit 14 px below the label line.
                        this.drawDots(graphicsWrapper, this.x + labelShift, labelY + 14);
                    }
                    if (this.timerSeconds > 0) {
                        // The countdown is drawn 15 px above the name in colour 5.
                        PanelRenderer.drawShadowTextColored(graphicsWrapper, HudUtil.formatTimer(this.timerSeconds), this.x + labelShift, labelY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        // Status icons are drawn for every non-negative mode, even when the name itself was
        // skipped.
        if (mode >= 0) {
            this.drawStatusIcons(graphicsWrapper);
        }
    }

    /**
     * Each badge image stacks 15 px rows: rows 0 to 2 animate badge 0, and row badge + 2 holds
     * badges 1 to 3. Example: topBadge 2 uses row 60 and raises the bottom badge by 12; an
     * animated top badge raises it by 14.
     */
    public final void drawBadges(final GraphicsWrapper graphicsWrapper, final int badgeY, final int badgeX) {
        int stack = 0;
        if (this.topBadge >= 0) {
            if (this.topBadge == 0) {
                graphicsWrapper.drawRegion(PanelRenderer.badgeImages[0], 0, GameCanvas2.animFrame % 3 * 15, 63, 15, 0, badgeX, badgeY, 3);
                stack += 14;
            } else if (this.topBadge > 0 && this.topBadge <= 3) {
                graphicsWrapper.drawRegion(PanelRenderer.badgeImages[0], 0, (this.topBadge + 2) * 15, 63, 15, 0, badgeX, badgeY, 3);
                stack += 12;
            }
        }
        if (this.bottomBadge >= 0) {
            if (this.bottomBadge == 0) {
                graphicsWrapper.drawRegion(PanelRenderer.badgeImages[1], 0, GameCanvas2.animFrame % 3 * 15, 52, 15, 0, badgeX, badgeY - stack, 3);
                return;
            }
            if (this.bottomBadge > 0 && this.bottomBadge <= 3) {
                graphicsWrapper.drawRegion(PanelRenderer.badgeImages[1], 0, (this.bottomBadge + 2) * 15, 52, 15, 0, badgeX, badgeY - stack, 3);
            }
        }
    }

    /**
     * Outside pathMode 11 everyone is visible. In pathMode 11, another character is visible only
     * when both it and the own character have info with the same typeId. The own character, and
     * any character when there is no own character, is always visible.
     */
    private boolean isVisibleToViewer() {
        if (MapRegion.pathMode != 11) {
            return true;
        }
        if (GameScreen.gameState != null && GameScreen.gameState != this) {
            if (this.info != null && GameScreen.gameState.info != null) {
                if (GameScreen.gameState.info.typeId == this.info.typeId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    private void drawDots(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        if (this.dotCount > 0) {
            // lit runs from 0 to 9, lighting one dot for 4 frames at a time; style changes every
            // 20 frames and picks a pair of frames. Example: three dots are placed at x - 6, x and
            // x + 6.
            byte lit = (byte) (GameCanvas2.frameCounter % 40 / 4);
            byte style = (byte) (GameCanvas2.frameCounter / 20 % (PanelRenderer.chatDots.frameCount / 2));
            for (int i = 0; i < this.dotCount; i++) {
                PanelRenderer.chatDots.draw((style << 1) + (lit == i ? 1 : 0), drawX - (this.dotCount - 1) * 3 + i * 6, drawY, 0, 3, graphicsWrapper);
            }
            return;
        }
    }

    /**
     * The row runs left to right above the head: optional rank icon, team icon, pk icon, safe
     * icon, with the badges above it.
     */
    public final void drawStatusIcons(final GraphicsWrapper graphicsWrapper) {
        int offsetX = 8;
        // Example: height 52 and liftY 0 put the icons 77 px above y, or 80 px in pathMode 11.
        int iconY = this.y - this.height - this.liftY - 25;
        int badgeShift = 0;
        if (MapRegion.pathMode == 11) {
            iconY -= 3;
        }
        // Each icon that will be drawn moves the start 8 px left (9 for the large pk icon),
        // keeping the row roughly centred on x. Example: pk icon 3 plus a safe timer gives offsetX
        // 8 - 8 - 8 = -8, so the pk icon sits at x - 8 and the safe icon at x + 8.
        if (this.secondaryIcon >= 0 && this.secondaryIcon <= 2) {
            offsetX -= 8;
        }
        if (this.statusIcon >= 0) {
            if (this.statusIcon > 10) {
                offsetX -= 9;
            } else {
                offsetX -= 8;
            }
        }
        if (this.safeTicks > 0) {
            offsetX -= 8;
        }
        // Without name icons, the rank icon moves into this row, 10 px lower.
        if (!GameScreen.showIcons && this.info != null) {
            offsetX -= 10;
            iconY += 10;
            this.drawRankIcon(graphicsWrapper, this.x + offsetX, iconY);
            offsetX += 16;
        }
        if (this.secondaryIcon >= 0 && this.secondaryIcon <= 2) {
            PanelRenderer.teamIcons.draw(this.secondaryIcon, this.x + offsetX, iconY, 0, 3, graphicsWrapper);
            offsetX += 16;
            badgeShift = 14;
        }
        if (this.statusIcon >= 0) {
            if (this.statusIcon > 10) {
                // The first call only loads the large icons. Nothing is drawn that frame, but the
                // offset still advances.
                if (PanelRenderer.pkIconsLarge == null) {
                    PanelRenderer.pkIconsLarge = Effect2.load("/interface/iconpk2.png", 16, 16);
                } else {
                    // Three animation frames per icon: (statusIcon - 11) * 3, plus frameCounter /
                    // 6 % 3.
                    PanelRenderer.pkIconsLarge.draw((this.statusIcon - 11) * 3 + GameCanvas2.frameCounter / 6 % 3, this.x + offsetX, iconY - 1, 0, 3,
                            graphicsWrapper);
                }
                offsetX += 18;
            } else {
                PanelRenderer.pkIcons.draw(this.statusIcon * 3 + GameCanvas2.frameCounter / 4 % 3, this.x + offsetX, iconY + 1, 0, 3, graphicsWrapper);
                offsetX += 16;
            }
            // Any icon in the row lifts the badges by 14 px.
            badgeShift = 14;
        }
        if (this.safeTicks > 0) {
            // The safe icon uses the same load-then-draw pattern: nothing is drawn on the loading
            // frame.
            if (PanelRenderer.safeIcon == null) {
                PanelRenderer.safeIcon = Picture.loadFromResource("/interface/safe.png");
            } else {
                graphicsWrapper.drawImage(PanelRenderer.safeIcon, this.x + offsetX, iconY, 3);
            }
            badgeShift = 14;
        }
        this.drawBadges(graphicsWrapper, iconY - badgeShift - 2, this.x);
    }

    /**
     * Draws from vertically stacked square frames, each width pixels on a side. frameCount -1
     * means the frames have not been counted yet.
     */
    private void drawRankIcon(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        AnimationFrame frames;
        if ((frames = Card.getFrames(this.info.rankId)) != null && frames.image != null) {
            if (this.info.rankCount > 0) {
                // Uses glow row rankCount - 1, with the column advancing every 3 frames.
                PanelRenderer.rankGlow.drawFrame((this.info.rankCount - 1) * PanelRenderer.rankGlow.columns
                        + GameCanvas2.frameCounter / 3 % PanelRenderer.rankGlow.columns, drawX, drawY, 0, 3, graphicsWrapper);
            }
            int highlight = -1;
            // Poses 0 and 1 pick highlight styles 10 and 2; other poses get no highlight.
            if (this.info.pose == 0) {
                highlight = 10;
            } else if (this.info.pose == 1) {
                highlight = 2;
            }
            frames.refreshSize();
            if (highlight != -1) {
                // The highlight is at least 15 px wide, or 2 px wider than the icon.
                Highlight.overlay.drawSprite(drawX - 1, drawY, highlight, frames.width <= 15 ? 15 : frames.width + 2, graphicsWrapper, 0);
            }
            if (frames.frameCount == -1) {
                frames.computeFrameCount();
            }
            if (frames.frameCount <= 1) {
                graphicsWrapper.drawImage(frames.image, drawX, drawY + 1, 3);
                return;
            }
            int delay;
            // The last frame is held for 15 frameCounter steps and the others for 3. abs lets the
            // frame advance even if frameCounter moved backwards.
            if (this.rankFrame >= frames.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }
            if (MathUtil.abs(GameCanvas2.frameCounter - this.rankFrameTick) > delay) {
                this.rankFrame++;
                if (this.rankFrame >= frames.frameCount) {
                    this.rankFrame = 0;
                }
                this.rankFrameTick = GameCanvas2.frameCounter;
            }
            graphicsWrapper.drawRegion(frames.image, 0, this.rankFrame * frames.width, frames.width, frames.width, 0, drawX, drawY + 1, 3);
        }
    }

    /**
     * iconLevel 0 plays frames 0 to 3, then rests on frame 0 for six steps of a ten-step cycle at
     * 6 frames per step. Level 1 plays frames 4 to 6 the same way. Level 2 shows 7, levels 3 to 9
     * show 8, and 10 and up show 9.
     */
    private void drawLevelIcon(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        if (this.iconLevel == 0) {
            int index;
            if ((index = GameCanvas2.frameCounter / 6 % 10) > 3) {
                index = 0;
            }
            PanelRenderer.levelIcons.draw(index, drawX, drawY, 0, 3, graphicsWrapper);
            return;
        }
        if (this.iconLevel == 1) {
            int index;
            if ((index = GameCanvas2.frameCounter / 6 % 10) > 2) {
                index = 0;
            }
            PanelRenderer.levelIcons.draw(index + 4, drawX, drawY, 0, 3, graphicsWrapper);
            return;
        }
        if (this.iconLevel == 2) {
            PanelRenderer.levelIcons.draw(7, drawX, drawY, 0, 3, graphicsWrapper);
            return;
        }
        if (this.iconLevel < 10) {
            PanelRenderer.levelIcons.draw(8, drawX, drawY, 0, 3, graphicsWrapper);
            return;
        }
        PanelRenderer.levelIcons.draw(9, drawX, drawY, 0, 3, graphicsWrapper);
    }

    /**
     * Draws a portrait that ignores state: idle frame 0, or the idleAnim entry for frameCounter
     * when animate is set, always facing 0. The aura and skill effects are drawn regardless of
     * idleTime.
     */
    public final void drawCharacter(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY, final boolean animate) {
        this.drawSkillEffects(graphicsWrapper, drawX, drawY, 1);
        this.drawAuraFront(graphicsWrapper, drawX + 1, drawY);
        int idleFrame = this.idleAnim[0];
        if (animate) {
            idleFrame = this.idleAnim[GameCanvas2.frameCounter % this.idleAnim.length];
        }
        this.updateBlink();
        this.drawLayers(graphicsWrapper, drawX, drawY, idleFrame, 0, animate);
        this.drawAuraBack(graphicsWrapper, drawX + 1, drawY + 1);
        this.drawSkillEffects(graphicsWrapper, drawX, drawY, 0);
    }

    /**
     * Draws any frame and direction using the current blink state.
     */
    public final void drawCharacterFrame(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY, final int dir, final int frameValue) {
        this.updateBlink();
        this.drawLayers(graphicsWrapper, drawX, drawY, frameValue, dir, true);
    }

    /**
     * Per-tick logic step. advanceMotion, updateAnimation and advanceFrames are separate and are
     * not called from here.
     */
    public void update() {
        if (this.lockMode != 0) {
            // While locked, onLockTimeout fires every 250 updates.
            this.idleCounter++;
            if (this.idleCounter >= 250) {
                this.onLockTimeout();
                this.idleCounter = 0;
            }
        }
        // When poseTicks reaches 0, frame 7 is forced for the next two drawLayers calls.
        if (this.poseTicks > 0) {
            this.poseTicks--;
            if (this.poseTicks == 0) {
                this.overrideFrame = 7;
            }
        }
        // Stops at -1 because the check is made before decrementing.
        if (this.cooldownTicks >= 0) {
            this.cooldownTicks--;
        }
        this.x += this.velocityX;
        this.y += this.velocityY;
        this.updateChat(this.chatOffsetY);
        // At 1 the character jumps to its target; at 0 it becomes visible again.
        if (this.teleportTicks > 0) {
            this.teleportTicks--;
            if (this.teleportTicks == 1) {
                this.x = this.targetX;
                this.y = this.targetY;
            }
            if (this.teleportTicks == 0) {
                this.hidden = false;
            }
        }
        this.updateEffects();
        this.updateBlink();
        this.updateConditions();
        // Runs mount effects first, then the bobbing. The mount follows the rider except during
        // state 2. Leaving locked mode on a flag-0 tile resets both speeds to 7.
        if (this.canRideMount() && this.mount != null && this.mount.id == this.id) {
            this.mount.updateMountEffects();
            this.updateMount();
            if (this.state != 2 && this.state != 4) {
                this.lastHeading = this.facing;
            }
            if (this.state != 2) {
                this.mount.placeAt(this.x, this.y, this.bounceOffset / 10, (byte) this.lastHeading);
            }
            if (this.lockMode != 0 && GameCanvas2.mapRegion.getTileFlag(this.x, this.y) == 0) {
                this.setSpeeds(7, 7);
                this.lockMode = 0;
            }
        }
        // the displayed hp bar drains towards the real hp after a short delay
        if (this.displayedHp > this.hp) {
            this.hpLagTicks++;
            // Example: displayedHp 500 and hp 200. The step becomes 30 because the gap / 10 is
            // larger than 20. Nothing drains for the first 10 ticks, then 30 per tick. The step
            // only grows, and an overshoot below hp is snapped back on the next tick by the else
            // branch.
            if (this.hpLagStep <= 0) {
                this.hpLagStep = 20;
            }
            if (this.hpLagStep < (this.displayedHp - this.hp) / 10) {
                this.hpLagStep = (this.displayedHp - this.hp) / 10;
            }
            if (this.hpLagTicks > 10) {
                this.displayedHp -= this.hpLagStep;
            }
        } else {
            this.displayedHp = this.hp;
            this.hpLagStep = 0;
            this.hpLagTicks = 0;
        }
        this.updateDeath();
        if (this.state == 1) {
            this.idleTimer++;
            if (this.idleTimer >= 20) {
                this.idleTimer = 0;
                if (this != GameScreen.gameState) {
                    MathUtil.randomBelow(5);
                }
            }
        }
        // The safe timer is checked every tenth frame.
        if (GameCanvas2.frameCounter % 10 == 0) {
            this.checkSafeTimer();
        }
        // removeAt followed by i-- keeps the next element from being skipped.
        for (int i = 0; i < this.steerings.size(); i++) {
            Steering steering;
            (steering = (Steering) this.steerings.get(i)).advance();
            if (steering.finished) {
                this.steerings.removeAt(i);
                i--;
            }
        }
        // In specialMode 1, idling spawns effect 161 every 10 to 34 ticks and walking spawns
        // effect 160 every second frame. Race 4 uses variant 1.
        switch (this.specialMode) {
            case 1:
                if (this.state == 0) {
                    this.eventTimer--;
                    if (this.eventTimer < 0) {
                        this.eventTimer = 10 + MathUtil.randomBelow(25);
                        this.steerings.add(GameScreen.createEffect((short) 161, (byte) (this.race == 4 ? 1 : 0), this.x,
                                this.y, this.id, this.type, (byte) this.direction, this));
                    }
                    break;
                }
                if (this.state == 1 && GameCanvas2.frameCounter % 2 == 0) {
                    this.steerings.add(GameScreen.createEffect((short) 160, (byte) (this.race == 4 ? 1 : 0), this.x,
                            this.y, this.id, this.type, (byte) this.direction, this));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < this.skillEffects.size(); i++) {
            SkillEffect skillEffect;
            if ((skillEffect = (SkillEffect) this.skillEffects.get(i)) != null) {
                skillEffect.advance();
                if (skillEffect.finished) {
                    this.skillEffects.removeAt(i);
                    i--;
                }
            }
        }
        // Adding exactly 1000 ms keeps the countdown from drifting. If several seconds were
        // missed, it catches up one second per update.
        if (this.timerSeconds >= 0 && GameCanvas2.lastUpdateMillis - this.timerStartMillis >= 1000L) {
            this.timerStartMillis += 1000L;
            this.timerSeconds--;
        }
    }

    /**
     * Layer 1 draws the overlays (called before the body) and layer 0 the main effect (called
     * after). Both receive the body height.
     */
    private void drawSkillEffects(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY, final int layer) {
        for (int i = 0; i < this.skillEffects.size(); i++) {
            SkillEffect skillEffect;
            if ((skillEffect = (SkillEffect) this.skillEffects.get(i)) != null) {
                if (layer == 0) {
                    skillEffect.draw(graphicsWrapper, drawX, drawY, this.height);
                }
                if (layer == 1) {
                    skillEffect.drawOverlay(graphicsWrapper, drawX, drawY, this.height);
                }
            }
        }
    }

    /**
     * Layer -1 is drawn before the body and layer 0 after it.
     */
    private void drawSteerings(final GraphicsWrapper graphicsWrapper, final int layer) {
        for (int i = 0; i < this.steerings.size(); i++) {
            Steering steering;
            if ((steering = (Steering) this.steerings.get(i)).layer == layer) {
                steering.draw(graphicsWrapper);
            }
        }
    }

    /**
     * Compares whole seconds: safeTicks 5 is cleared once six full seconds have passed.
     */
    public void checkSafeTimer() {
        if (this.safeTicks > 0 && (GameCanvas2.lastUpdateMillis - this.safeStartMillis) / 1000L > this.safeTicks) {
            this.safeTicks = 0;
        }
    }

    /**
     * Self-contained wander loop. It integrates motion, steers, animates, occasionally starts a
     * random walk or idle action, and marks the character removed past a screen edge. Coordinates
     * are compared with the screen size, not with the camera.
     */
    public final void advanceMotion() {
        this.x += this.velocityX;
        this.y += this.velocityY;
        this.steer();
        this.frameIndex++;
        switch (this.state) {
            case 0:
                this.playIdleFrame();
                break;
            case 1: {
                int[] frames = this.walkAnim;
                if (this.canRideMount() && this.mount != null) {
                    frames = this.idleAnim;
                }
                // Wrapping before indexing keeps frameIndex below the array length.
                if (this.frameIndex > frames.length - 1) {
                    this.frameIndex = 0;
                }
                if (this.velocityX == 0 && this.velocityY == 0 && this.path == null) {
                    this.state = 0;
                    this.frameIndex = 0;
                }
                this.frame = frames[this.frameIndex];
                break;
            }
            case 2:
                this.playAction();
                break;
            default:
                break;
        }
        this.updateFacing();
        if (this.velocityX == 0 && this.velocityY == 0 && this.state == 1) {
            this.state = 0;
            this.frameIndex = 0;
        }
        if (this.mount != null) {
            // Riding variant: on 1 in 20 idle ticks it starts a 40 to 120 px walk against
            // facingDir's sign, with target y kept between screenHeight - 170 and screenHeight -
            // 100.
            if (this.state == 0 && MathUtil.randomBelow(20) == 0) {
                int step = MathUtil.randomRange(40, 120);
                this.targetX = this.x + (this.facingDir < 0 ? step : -step);
                this.targetY = this.y + MathUtil.randomSignedRange(24, 48);
                if (this.targetY < TouchGameCanvas.screenHeight - 170) {
                    this.targetY = TouchGameCanvas.screenHeight - 170;
                }
                if (this.targetY > TouchGameCanvas.screenHeight - 100) {
                    this.targetY = TouchGameCanvas.screenHeight - 100;
                }
                this.state = 1;
            }
        } else if (this.state == 0 && MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                Action action = new Action((short) 0, this.actionParam);
                this.actionSequence = new ActionSequence(action, this);
                this.stopMoving();
                this.state = 2;
            } else {
                int step = MathUtil.randomRange(40, 120);
                this.targetX = this.x + (this.facingDir < 0 ? step : -step);
                this.targetY = this.y + MathUtil.randomSignedRange(24, 48);
                if (this.targetY < TouchGameCanvas.screenHeight - 70) {
                    this.targetY = TouchGameCanvas.screenHeight - 70;
                }
                if (this.targetY > TouchGameCanvas.screenHeight) {
                    this.targetY = TouchGameCanvas.screenHeight;
                }
                this.state = 1;
            }
        }
        if (this.facingDir < 0 && this.x > TouchGameCanvas.screenWidth + 30) {
            this.removed = true;
            return;
        }
        // The & of two 0/1 values acts as a logical and.
        if (((this.facingDir > 0 ? 1 : 0) & (this.x < -30 ? 1 : 0)) != 0) {
            this.removed = true;
        }
    }

    /**
     * Example from startDeath's ±12: the speeds run 14, 16, up to 52 over 20 ticks, so deathX
     * moves 660 px, deathY moves 240 px up, and deathZ reaches 200.
     */
    public final void updateDeath() {
        if (this.state == 4 && !this.deathDone) {
            if (this.deathSpeedX > 0) {
                this.deathSpeedX += 2;
            } else {
                this.deathSpeedX -= 2;
            }
            this.deathX += this.deathSpeedX;
            this.deathY += this.deathSpeedY;
            this.deathZ += 10;
            this.deathTicks += 1L;
            if (this.deathTicks >= 20L) {
                this.deathDone = true;
                this.deathTicks = 0L;
            }
        }
    }

    public void updateMount() {
        // With a 1 in 40 chance each tick, bobbing picks a new random direction.
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                this.bounceStep = 4;
            } else {
                this.bounceStep = -4;
            }
        }
        // Turn points: rising past 0 turns down, and falling below -50 turns up and spawns a
        // landing effect (kind 0 while walking, 1 while standing).
        if (this.bounceOffset > 0 && this.bounceStep > 0) {
            this.bounceStep = -4;
        } else if (this.bounceOffset < -50 && this.bounceStep < 0) {
            this.bounceStep = 4;
            if (this.state == 1) {
                this.mount.spawnEffect(this.x, this.y, 0, (byte) (this.facing == 0 ? 2 : 0), 0);
            } else {
                this.mount.spawnEffect(this.x, this.y, 1, (byte) 0, 0);
            }
        }
        this.bounceOffset += this.bounceStep;
        // Walking emits kind -1 every 8 frames, kind 2 every 6 frames, and kind 0 at random;
        // standing emits kind 1 now and then.
        if (this.state == 1) {
            if (GameCanvas2.frameCounter % 8 == 0) {
                this.mount.spawnEffect(this.x, this.y, -1, (byte) this.facing, 0);
            }
            if (MathUtil.randomBelow(8) == 0) {
                this.mount.spawnEffect(this.x, this.y, 0, (byte) (this.facing == 0 ? 2 : 0), 0);
            }
            if (GameCanvas2.frameCounter % 6 == 0) {
                this.mount.spawnEffect(this.x, this.y, 2, (byte) this.facing, 0);
            }
        } else if (MathUtil.randomBelow(20) == 0) {
            this.mount.spawnEffect(this.x, this.y, 1, (byte) 0, 0);
        }
        // Any vertical movement ends the mount's current effects.
        if (this.velocityY != 0) {
            this.mount.markEffectsDone();
        }
    }

    /**
     * Removing the element and then stepping back keeps the loop aligned. Losing a type 15
     * condition re-spreads the remaining ones.
     */
    public final void updateConditions() {
        for (int i = 0; i < this.conditions.size(); i++) {
            Condition condition = (Condition) this.conditions.get(i);
            condition.advance();
            if (condition.expired) {
                this.conditions.remove(condition);
                i--;
                if (condition.typeId == 15) {
                    this.arrangeConditions();
                }
            }
        }
    }

    /**
     * Before removal, a finished transforming effect restores the saved parts and plays hit action
     * 3 with id 166.
     */
    public final void updateEffects() {
        for (int i = 0; i < this.effects.size(); i++) {
            Effect effect;
            (effect = (Effect) this.effects.get(i)).update();
            if (effect.finished) {
                if (effect.transforms) {
                    this.restoreWearing();
                    this.playHitAction((byte) 3, (short) 166, (short) 0);
                }
                this.effects.remove(effect);
                i--;
            }
        }
    }

    /**
     * The bubble follows the head each tick and is dropped for a type 1 character in state 4.
     */
    public final void updateChat(final int offsetY) {
        if (this.chatText != null) {
            this.say(this.chatText);
            this.chatText = null;
        }
        if (this.messageBubble != null) {
            this.messageBubble.setPosition(this.x, this.y - this.height - offsetY);
            if (this.messageBubble.isExpired() || this.type == 1 && this.state == 4) {
                this.messageBubble = null;
            }
        }
    }

    /**
     * Example: liftY 10 with velocity 0 goes to 8, then 4, then -2, which reflects to 2 with
     * velocity 0, then snaps to 0 because it is under 3.
     */
    public final void applyGravity() {
        if (this.liftY > 0) {
            this.liftVelocity -= 2;
            this.liftY += this.liftVelocity;
        }
        if (this.liftY < 0) {
            this.liftY = -this.liftY;
            this.liftVelocity = 0;
        }
        if (this.liftY < 3) {
            this.liftY = 0;
        }
    }

    /**
     * Example: pushX 20 moves 20, 10, 5, 2 and 1 px, 38 in all. At 0 the target is reset so
     * steering does not pull back. Negative values also reach 0 because integer division rounds
     * toward zero. A push that would leave (0, pixelWidth) is skipped without decaying.
     */
    public final void applyPush() {
        if (!this.isPushLocked() && this.pushX != 0 && this.x + this.pushX > 0 && this.x + this.pushX < GameCanvas2.mapRegion.pixelWidth) {
            this.x += this.pushX;
            this.pushX /= 2;
            if (this.pushX == 0) {
                this.targetX = this.x;
                this.targetY = this.y;
            }
        }
    }

    /**
     * Only ±1 counts as a tap; a tap stops motion and flips the axis order. The tenth tap jumps
     * the counter to 25, and each other call lowers it by one, so taps work again after 14 such
     * calls (25 down to 11).
     */
    public final void handleDirectionTap(final int dir) {
        if (this.lockMode != 0) {
            return;
        }
        if (dir != 1 && dir != -1 || this.tapCount >= 12) {
            if (this.tapCount > 0) {
                this.tapCount--;
            }
        } else {
            this.velocityX = 0;
            this.velocityY = 0;
            this.turnToggle = !this.turnToggle;
            this.tapCount++;
            if (this.tapCount >= 10) {
                this.tapCount = 25;
                return;
            }
        }
    }

    /**
     * The vertical margin is asymmetric: half of marginY above the view and one and a half times
     * marginY below it.
     */
    public static boolean isOnScreen(final int px, final int py, final int marginX, final int marginY) {
        if (px >= Camera.cachedView.x - marginX && px <= Camera.cachedView.x + TouchGameCanvas.screenWidth + marginX
                && py >= Camera.cachedView.y - marginY / 2
                && py <= Camera.cachedView.y + TouchGameCanvas.screenHeight + marginY * 3 / 2) {
            return true;
        }
        return false;
    }

    /**
     * Uses the character's own width and height as margins, with 1.5 × height below.
     */
    public static boolean isOnScreenEntity(final Player3 player3) {
        if (player3.x >= Camera.cachedView.x - player3.width
                && player3.x <= Camera.cachedView.x + TouchGameCanvas.screenWidth + player3.width
                && player3.y >= Camera.cachedView.y - player3.height
                && player3.y <= Camera.cachedView.y + TouchGameCanvas.screenHeight + player3.height * 3 / 2) {
            return true;
        }
        return false;
    }

    public static int distanceBetween(final int x1, final int y1, final int x2, final int y2) {
        return distance(x1 - x2, y1 - y2);
    }

    /**
     * Integer square root via MathUtil. The squares are int, so components larger than 46340
     * overflow.
     */
    public static int distance(final int dx, final int dy) {
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Searches from the end; type 10 matches on sourceId. The first match decides: if it is
     * removed the result is null, even when an earlier entry also matches.
     */
    public static Player3 findByIdAndType(final int searchId, final byte searchType) {
        for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
            Player3 player3;
            if (i != GameScreen.players.size() && (player3 = (Player3) GameScreen.players.get(i)) != null
                    && player3.type == searchType) {
                short key = player3.id;
                if (searchType == 10) {
                    key = player3.sourceId;
                }
                if (key == searchId) {
                    if (player3.removed) {
                        return null;
                    }
                    return player3;
                }
            }
        }
        return null;
    }

    /**
     * parseEtIndex -1 means plain text; any other value shows an icon. The bubble starts 30 px
     * above the head, while updateChat later repositions it using chatOffsetY.
     */
    public final void say(final String text) {
        if (this.messageBubble == null) {
            this.messageBubble = new MessageBubble();
        }
        short iconIndex;
        if ((iconIndex = PacketSender3.parseEtIndex(text)) == -1) {
            this.messageBubble.setText(text, true);
        } else {
            this.messageBubble.setIcon(iconIndex);
        }
        this.messageBubble.setPosition(this.x, this.y - this.height - 30);
    }

    /**
     * Moves along x first, then y, one axis per call. Arrival uses a strict "more than walkSpeed",
     * so a remainder up to walkSpeed zeroes the velocity. Downward moves use runSpeed in pathMode
     * 4, in lock mode or in the arena; upward moves use runSpeed when canRideMount holds.
     */
    public final void steerToTarget() {
        if (MathUtil.abs(this.x - this.targetX) > this.walkSpeed) {
            this.velocityY = 0;
            this.state = 1;
            if (MathUtil.abs(this.x - this.targetX) > this.walkSpeed) {
                if (this.x > this.targetX) {
                    this.velocityX = -this.walkSpeed;
                    this.direction = 0;
                    return;
                }
                this.velocityX = this.walkSpeed;
                this.direction = 2;
                return;
            }
            this.velocityX = this.targetX - this.x;
            return;
        }
        if (MathUtil.abs(this.y - this.targetY) > this.walkSpeed) {
            this.velocityX = 0;
            this.state = 1;
            if (MathUtil.abs(this.y - this.targetY) > this.walkSpeed) {
                if (this.y > this.targetY) {
                    if (this.canRideMount()) {
                        this.velocityY = -this.runSpeed;
                    } else {
                        this.velocityY = -this.walkSpeed;
                    }
                    this.direction = 1;
                    return;
                }
                if (MapRegion.pathMode != 4 && this.lockMode == 0 && GameCanvas2.currentScreen != GameCanvas2.arenaView) {
                    this.velocityY = this.walkSpeed;
                } else {
                    this.velocityY = this.runSpeed;
                }
                this.direction = 3;
                return;
            }
            this.velocityY = this.targetY - this.y;
            return;
        }
        this.velocityX = 0;
        this.velocityY = 0;
    }

    /**
     * Locked when removed, or when type 0 without leavesTracks.
     */
    public final boolean isPushLocked() {
        if (!this.removed && (this.type != 0 || this.leavesTracks)) {
            return false;
        }
        return true;
    }

    /**
     * Also resets home, so a later returnHome stays put.
     */
    public final void stopAtCurrent() {
        this.targetX = this.x;
        this.targetY = this.y;
        this.homeX = this.x;
        this.homeY = this.y;
        this.velocityX = 0;
        this.velocityY = 0;
    }

    /**
     * The flight goes away from the killer, and no killer counts as a hit from the left. Once
     * deathFlagged is set, later calls only reset motion; reset clears the flag.
     */
    public void startDeath(final Player3 killer) {
        this.resetMotion();
        if (this.hidden) {
            this.hidden = false;
        }
        if (this.state != 4) {
            this.state = 4;
        }
        if (!this.deathFlagged) {
            this.deathFlagged = true;
            this.deathDone = false;
            this.deathTicks = 0L;
            this.deathX = this.x;
            this.deathY = this.y;
            this.deathSpeedY = -12;
            this.deathZ = 0;
            if (killer == null || killer.x < this.x) {
                this.deathSpeedX = 12;
                // Effect 82 spawns 10 px to the side the body flies towards.
                GameScreen.spawnEffectSimple((short) 82, 0, this.x + 10, this.y, (byte) 2, this);
                return;
            }
            this.deathSpeedX = -12;
            GameScreen.spawnEffectSimple((short) 82, 0, this.x - 10, this.y, (byte) 0, this);
        }
    }

    /**
     * Leaves states 2, 3 and 4 as they are so actions and death are not cut off.
     */
    public void resetMotion() {
        this.frameIndex = 0;
        this.velocityY = 0;
        this.velocityX = 0;
        this.targetX = this.x;
        this.targetY = this.y;
        if (this.state != 2 && this.state != 4 && this.state != 3) {
            this.state = 0;
        }
    }

    public final void stopMoving() {
        this.velocityY = 0;
        this.velocityX = 0;
        this.targetX = this.x;
        this.targetY = this.y;
    }

    /**
     * turnToggle picks the axis order. Moves need a remainder of at least walkSpeed. Example:
     * walkSpeed 4 and a target 3 px away on each axis leave both velocities at 0.
     */
    public final void steer() {
        if (this.turnToggle) {
            if (MathUtil.abs(this.x - this.targetX) >= this.walkSpeed) {
                this.steerX();
                return;
            }
            if (MathUtil.abs(this.y - this.targetY) >= this.walkSpeed) {
                this.steerY();
                return;
            }
            this.velocityX = 0;
            this.velocityY = 0;
            return;
        }
        if (MathUtil.abs(this.y - this.targetY) >= this.walkSpeed) {
            this.steerY();
            return;
        }
        if (MathUtil.abs(this.x - this.targetX) >= this.walkSpeed) {
            this.steerX();
            return;
        }
        this.velocityX = 0;
        this.velocityY = 0;
    }

    private void steerX() {
        this.velocityY = 0;
        this.state = 1;
        if (MathUtil.abs(this.x - this.targetX) >= this.walkSpeed) {
            if (this.x >= this.targetX) {
                this.velocityX = -this.walkSpeed;
                this.direction = 0;
                return;
            }
            this.velocityX = this.walkSpeed;
            this.direction = 2;
            return;
        }
        this.velocityX = this.targetX - this.x;
    }

    /**
     * While canRideMount holds, both up and down use runSpeed.
     */
    private void steerY() {
        this.velocityX = 0;
        this.state = 1;
        if (MathUtil.abs(this.y - this.targetY) >= this.walkSpeed) {
            if (this.y > this.targetY) {
                if (this.canRideMount()) {
                    this.velocityY = -this.runSpeed;
                } else {
                    this.velocityY = -this.walkSpeed;
                }
                this.direction = 1;
                return;
            }
            if (this.canRideMount()) {
                this.velocityY = this.runSpeed;
            } else {
                this.velocityY = this.walkSpeed;
            }
            this.direction = 3;
            return;
        }
        this.velocityY = this.targetY - this.y;
    }

    public void onActionStart(final Action action, final ObjectList hits) {
    }

    public void onActionEnd(final Action action, final ObjectList hits) {
    }

    /**
     * Respawn-style reset. cooldownTicks -1 stops the countdown, effect 83 is spawned, and the own
     * character sends its position as two shorts.
     */
    public void reset() {
        this.deathFlagged = false;
        this.timedEvents.clear();
        this.effects.clear();
        this.conditions.clear();
        this.restoreWearing();
        this.state = 0;
        this.cooldownTicks = -1;
        this.mp = this.maxMp;
        this.hp = this.maxHp;
        GameScreen.spawnEffect((short) 83, 0, 0, 0, this.id, this.type, (byte) this.direction, this);
        if (this == GameScreen.gameState) {
            PacketSender3.getInstance();
            PacketSender3.sendPosition((short) this.x, (short) this.y);
        }
    }

    /**
     * The panel sits at the right screen edge, 5 px further left during a screen shake.
     */
    public void drawInfoPanel(final GraphicsWrapper graphicsWrapper, final int panelX, int panelY) {
        int nameShift = 0;
        int barMode = 3;
        int shakeShift = 0;
        if (GameCanvas2.screenShake) {
            shakeShift = 5;
        }
        // Icons 11 to 13 get a 45 px box with the "A-B" line; other characters get 36 px.
        if (this.statusIcon >= 11 && this.statusIcon <= 13) {
            PanelRenderer.drawInfoBox(graphicsWrapper, TouchGameCanvas.screenWidth - this.boxWidth - 4 - shakeShift, panelY - 1, this.boxWidth, 45);
            Fonts.titleFont.drawText(graphicsWrapper, new StringBuffer().append(this.appearanceA).toString(),
                    TouchGameCanvas.screenWidth - this.boxWidth / 2 - 3 - 4 - shakeShift, panelY + 32, 1);
            Fonts.numberFont.drawText(graphicsWrapper, new StringBuffer().append(this.appearanceB).toString(),
                    TouchGameCanvas.screenWidth - this.boxWidth / 2 - 3 + 4 - shakeShift, panelY + 32, 0);
            Fonts.tinyFont.drawText(graphicsWrapper, "-", TouchGameCanvas.screenWidth - this.boxWidth / 2 - 3 - shakeShift, panelY + 32, 2);
        } else {
            PanelRenderer.drawInfoBox(graphicsWrapper, TouchGameCanvas.screenWidth - this.boxWidth - 4 - shakeShift, panelY - 1, this.boxWidth, 36);
        }
        int barKind = 102;
        // With showNames on and type not 2, the name and level go at panelX + 48 and the following
        // rows move 13 px down.
        if (GameCanvas2.showNames && this.type != 2) {
            PanelRenderer.drawShadowText(graphicsWrapper,
                    new StringBuffer(String.valueOf(this.name)).append(" (").append(this.level).append(")").toString(),
                    panelX + 48, panelY, 1);
            panelY += 13;
        } else {
            String label = this.name;
            // Kind 99 shows the zone label with MapRegion.nextCycle() instead of the name.
            if (this.getKind() == 99) {
                label = new StringBuffer(String.valueOf(Strings.zoneLabel)).append(" ").append(MapRegion.nextCycle())
                        .toString();
            }
            if (this.type != 2) {
                int color = 0;
                int levelGap;
                // Level gap colours for type 1: a gap of 1 or 2 gives 5, 3 or 4 gives 3, 5 or more
                // gives 6, and 0 or below keeps 0. Example: own level 27 and this level 30 give
                // gap 3, colour 3. GameScreen.gameState must be non-null here.
                if (this.type == 1 && (levelGap = this.level - GameScreen.gameState.level) > 0) {
                    if (levelGap <= 2) {
                        color = 5;
                    } else if (levelGap <= 4) {
                        color = 3;
                    } else {
                        color = 6;
                    }
                }
                barMode = 2;
                PanelRenderer.drawShadowTextColored(graphicsWrapper, label, TouchGameCanvas.screenWidth - this.boxWidth / 2 - 3 - shakeShift, panelY + 1, 2, (byte) color);
                panelY += GameCanvas2.lineHeight;
                // Level 100 and up shows the rank beside a special icon and switches the bar to
                // kind 106.
                if (this.level >= 100) {
                    graphicsWrapper.drawRegion(HudUtil.iconSpecial, 0, 22, 10, 11, 0, panelX - 14, panelY + 5, 3);
                    PanelRenderer.drawShadowTextColored(graphicsWrapper, new StringBuffer().append(this.rank).toString(), panelX - 1, panelY - 3, 2, (byte) 1);
                    barKind = 106;
                } else {
                    PanelRenderer.drawShadowText(graphicsWrapper, new StringBuffer(String.valueOf(Strings.levelAbbrLabel)).append(this.level).toString(),
                            panelX - 6, panelY - 3, 2);
                }
            } else {
                nameShift = 14;
                PanelRenderer.drawShadowText(graphicsWrapper, label, TouchGameCanvas.screenWidth - this.boxWidth / 2 - 3 - shakeShift, panelY + 1, 2);
                panelY += GameCanvas2.lineHeight;
            }
        }
        // Kind 99 draws an event bar from MapRegion.eventValue and eventMax and returns.
        if (this.getKind() == 99) {
            graphicsWrapper.setColor(-3426402);
            graphicsWrapper.fillRect(panelX + 8 - nameShift - 2, panelY - 1, 46, 8);
            HudUtil.drawBar(graphicsWrapper, (byte) 102, MapRegion.eventValue, MapRegion.eventMax, panelX + 8 - nameShift - 1, panelY, 10, 6, 44, barMode,
                    false, this.displayedHp, false, 0);
            return;
        }
        // Other kinds except 0 and 2 get an hp bar that lags through displayedHp, using kind 104
        // in low graphics.
        if (this.getKind() != 0 && this.getKind() != 2) {
            graphicsWrapper.setColor(-3426402);
            graphicsWrapper.fillRect(panelX + 9 - nameShift - 2, panelY - 2, 46, 8);
            HudUtil.drawBar(graphicsWrapper, GameCanvas2.lowGraphic ? (byte) 104 : (byte) barKind, this.hp, this.maxHp, panelX + 9 - nameShift - 1, panelY - 1,
                    10, 6, 44, barMode, false, this.displayedHp, false, this.barStyle);
        } else if (MapRegion.loadedNames != null) {
            int lineShift = 0;
            if (MapRegion.loadedNames.length >= 2) {
                lineShift = 3;
            }
            for (int i = 0; i < MapRegion.loadedNames.length; i++) {
                PanelRenderer.drawText(graphicsWrapper, MapRegion.loadedNames[i], panelX + 17, panelY - lineShift + (GameCanvas2.lineHeight - lineShift) * i, (byte) 0);
            }
            return;
        }
    }

    /**
     * Draws the aura, the skill effect overlays, the layered parts, the back aura and the skill
     * effects, in that order.
     */
    public final void drawBody(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        int showAura = 0;
        int auraShift = 1;
        // Example: idleTime 35 and 38 hide the aura (35 % 3 and 38 % 3 are 2), while 36, 37 and 39
        // show it; from 40 on it always shows. auraType 4 and up always shows.
        if (this.idleTime >= 40 || this.idleTime > 34 && this.idleTime % 3 != 2 || this.auraType >= 4) {
            if (this.facing == 2) {
                // Facing 2 shifts the aura 1 px left instead of right.
                auraShift = -1;
            }
            showAura = 1;
        }
        if (showAura != 0) {
            this.drawAuraFront(graphicsWrapper, drawX + auraShift, drawY);
        }
        this.drawSkillEffects(graphicsWrapper, drawX, drawY, 1);
        // a skill effect in mode 2 replaces the body drawing
        int bodyHidden;
        // The loop stops at the first skill effect in mode 2 and skips the body layers.
        if (this.skillEffects.size() != 0) {
            int i = 0;
            while (true) {
                if (i >= this.skillEffects.size()) {
                    bodyHidden = 0;
                    break;
                }
                SkillEffect skillEffect;
                if ((skillEffect = (SkillEffect) this.skillEffects.get(i)) != null && skillEffect.mode == 2) {
                    bodyHidden = 1;
                    break;
                }
                i++;
            }
        } else {
            bodyHidden = 0;
        }
        if (bodyHidden == 0) {
            this.drawLayers(graphicsWrapper, drawX, drawY, this.frame, this.facing, true);
        }
        if (showAura != 0) {
            this.drawAuraBack(graphicsWrapper, drawX + auraShift, drawY + 1);
        }
        this.drawSkillEffects(graphicsWrapper, drawX, drawY, 0);
    }

    /**
     * auraType 5 draws the sprites at indices 4, 3 and 2 (resources 375, 374, 373), each skipped
     * at random in 1 of 10 frames. A missing sprite is created and that layer is skipped for the
     * frame.
     */
    private void drawAuraFront(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        if (this.auraType > 0) {
            int auraFrame = GameCanvas2.frameCounter / 5 % 3;
            int lift = 0;
            if (this.auraType == 5) {
                for (int i = 2; i >= 0; i--) {
                    if (Player3.auraSprites[i + 2] != null && Player3.auraSprites[i + 2].image != null
                            && Player3.auraSprites[i + 2].image.image != null) {
                        if (MathUtil.randomBelow(10) != 2) {
                            if (this.headOffsetY != 0) {
                                // When headOffsetY is nonzero, the bottom 8-pixel strip of the
                                // current frame is drawn at drawY and the whole frame 6 px higher,
                                // so the strip fills the gap.
                                lift = 6;
                                graphicsWrapper.drawRegion(Player3.auraSprites[i + 2].image, 0,
                                        Player3.auraSprites[i + 2].frameHeight - 8 + auraFrame * Player3.auraSprites[i + 2].frameHeight,
                                        Player3.auraSprites[i + 2].frameWidth, 8, this.facing, drawX, drawY, 33);
                            }
                            Player3.auraSprites[i + 2].draw(auraFrame, drawX, drawY - lift, this.facing, 33, graphicsWrapper);
                        }
                    } else {
                        Player3.auraSprites[i + 2] = new TiledSprite(i + 373, 3);
                    }
                }
                return;
            }
            // Types 1 to 4 create sprite 370 + auraType on first use and draw nothing that frame.
            if (Player3.auraSprites[this.auraType - 1] == null || Player3.auraSprites[this.auraType - 1].image == null
                    || Player3.auraSprites[this.auraType - 1].image.image == null) {
                Player3.auraSprites[this.auraType - 1] = new TiledSprite(370 + this.auraType, 3);
                return;
            }
            if (this.headOffsetY != 0) {
                lift = 6;
                graphicsWrapper.drawRegion(Player3.auraSprites[this.auraType - 1].image, 0,
                        Player3.auraSprites[this.auraType - 1].frameHeight - 8 + auraFrame * Player3.auraSprites[this.auraType - 1].frameHeight,
                        Player3.auraSprites[this.auraType - 1].frameWidth, 8, this.facing, drawX, drawY, 33);
            }
            Player3.auraSprites[this.auraType - 1].draw(auraFrame, drawX, drawY - lift, this.facing, 33, graphicsWrapper);
        }
    }

    /**
     * The back aura uses resource 375 + auraType at index auraType + 4, animated by animFrame.
     */
    private void drawAuraBack(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY) {
        if (this.auraType > 0) {
            int auraFrame = GameCanvas2.animFrame % 3;
            if (Player3.auraSprites[5 + this.auraType - 1] == null || Player3.auraSprites[5 + this.auraType - 1].image == null
                    || Player3.auraSprites[5 + this.auraType - 1].image.image == null) {
                Player3.auraSprites[5 + this.auraType - 1] = new TiledSprite(375 + this.auraType, 3);
                return;
            }
            if (this.headOffsetY != 0) {
                graphicsWrapper.drawRegion(Player3.auraSprites[5 + this.auraType - 1].image, 0,
                        Player3.auraSprites[5 + this.auraType - 1].frameHeight - 8 + auraFrame * Player3.auraSprites[5 + this.auraType - 1].frameHeight,
                        Player3.auraSprites[5 + this.auraType - 1].frameWidth, 8, this.facing, drawX, drawY, 33);
            }
            Player3.auraSprites[5 + this.auraType - 1].draw(auraFrame, drawX, drawY, this.facing, 33, graphicsWrapper);
        }
    }

    /**
     * Draws every layer in facing order from frameOffsets, placing animated strips, the eye
     * overlay and the body overlay sprite on top of the plain parts.
     */
    public final void drawLayers(final GraphicsWrapper graphicsWrapper, final int baseX, final int baseY, int frameValue, final int dir, final boolean animate) {
        int transform = dir == 2 ? 2 : 0;
        // The forced frame lasts for two calls, counted by overrideCounter.
        if (this.overrideFrame != -1) {
            frameValue = this.overrideFrame;
            this.overrideCounter++;
            if (this.overrideCounter >= 2) {
                this.overrideCounter = 0;
                this.overrideFrame = -1;
            }
        }
        int anchor = 0;
        int eyeTransform = 0;
        int[] order;
        int eyeShiftX;
        // Facing 0 uses order A with no mirroring; facing 2 uses order B, anchor 24 and a mirrored
        // eye placed 8 px plus eyeOffsetX to the left.
        if (transform == 0) {
            order = this.drawOrderA;
            eyeShiftX = 3 + this.eyeOffsetX;
        } else {
            order = this.drawOrderB;
            anchor = 24;
            eyeTransform = 2;
            eyeShiftX = -8 - this.eyeOffsetX;
        }
        for (int i = 0; i < order.length; i++) {
            int layer = order[i];
            SlotCache sprite;
            layerLookup: {
                // in low detail city view other characters use the plain default parts
                if (this != GameScreen.gameState && GameCanvas2.isLowDetail() && GameCanvas2.cityView != null
                        && GameCanvas2.currentScreen == GameCanvas2.cityView) {
                    SlotCache entry = null;
                    short partId;
                    // Type 1 uses fixed parts 8, 10 and 9 for head, legs and body, plus its real
                    // weapon, unless customTile keeps its own parts.
                    if (this.type == 1) {
                        if (this.customTile != 0) {
                            sprite = this.getLayerSprite(layer);
                            break layerLookup;
                        }
                        if (layer == 0) {
                            partId = 8;
                        } else if (layer == 1) {
                            partId = 10;
                        } else if (layer == 2) {
                            partId = 9;
                        } else if (layer == 3) {
                            partId = this.weaponId;
                        } else {
                            partId = -1;
                        }
                    } else if (layer == 0) {
                        partId = 0;
                    } else {
                        switch (this.race) {
                            case 1:
                                if (layer == 1) {
                                    partId = 4;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 3;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 1;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 2:
                                if (layer == 1) {
                                    partId = 27;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 26;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 24;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 3:
                                if (layer == 1) {
                                    partId = 31;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 30;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 28;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 4:
                                if (layer == 1) {
                                    partId = 35;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 34;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 32;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            case 5:
                                if (layer == 1) {
                                    partId = 39;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 38;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 36;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                            default:
                                if (layer == 1) {
                                    partId = 4;
                                    break;
                                }
                                if (layer == 2) {
                                    partId = 3;
                                    break;
                                }
                                if (layer == 5) {
                                    partId = 1;
                                    break;
                                }
                                if (layer == 3) {
                                    partId = this.weaponId;
                                    break;
                                }
                                partId = -1;
                                break;
                        }
                    }
                    if (partId >= 0) {
                        entry = VerdataLoader.getEntry(partId);
                    }
                    sprite = entry;
                } else {
                    sprite = this.getLayerSprite(layer);
                }
            }
            SlotCache part = sprite;
            int slot = layer;
            // Layer 6 uses slot 3's offsets.
            if (layer == 6) {
                slot = 3;
            }
            // Skips missing parts. With shieldHidden 0 and hideBody set, it also skips the face
            // while poseTicks is 0 and the shield while poseTicks is positive.
            if ((this.shieldHidden != 0 || !this.hideBody || (this.poseTicks > 0 || slot != 5) && (this.poseTicks <= 0 || slot != 4)) && part != null
                    && part.slots != null) {
                // Example: frame 2 slot 3 is {1, -18, -42}. With the weapon's slot 1 offsetX at 4,
                // partX is base - 14 at facing 0 and base + 14 when mirrored; y always adds.
                int partY = baseY + Player3.frameOffsets[frameValue][slot][2] + part.slots[Player3.frameOffsets[frameValue][slot][0]].offsetY;
                int partX;
                if (transform == 0) {
                    partX = baseX + Player3.frameOffsets[frameValue][slot][1] + part.slots[Player3.frameOffsets[frameValue][slot][0]].offsetX;
                } else {
                    partX = baseX - Player3.frameOffsets[frameValue][slot][1] - part.slots[Player3.frameOffsets[frameValue][slot][0]].offsetX;
                }
                // Races 2 and up shift the weapon by their frameShiftTable pair when the head is
                // offset.
                if (layer == 3 && this.headOffsetY != 0 && this.race != 1 && this.race != 0) {
                    if (transform == 0) {
                        partX += Player3.frameShiftTable[this.race - 2][frameValue << 1];
                    } else {
                        partX -= Player3.frameShiftTable[this.race - 2][frameValue << 1];
                    }
                    partY += Player3.frameShiftTable[this.race - 2][(frameValue << 1) + 1];
                }
                // The head, face and shield follow headOffsetY, except a fullFace head.
                if ((slot == 0 || slot == 5 || slot == 4) && (slot != 0 || !this.fullFace)) {
                    partY += this.headOffsetY;
                }
                // Bodies 950, 963 and 972 raise the face 20 px and move it 5 px backwards relative
                // to facing.
                if (slot == 5 && (this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972)) {
                    partY -= 20;
                    if (transform == 0) {
                        partX -= 5;
                    } else {
                        partX += 5;
                    }
                }
                // These are recomputed for every drawn layer, and each headAnimId call advances
                // effectTicks, so head timing counts drawn layers rather than frames.
                short faceAnim = this.faceAnimId();
                short bodyAnim = this.bodyAnimId();
                short legsAnim = this.legsAnimId;
                short weaponAnim = this.weaponAnimId;
                short headAnim = this.headAnimId();
                int drawPlain = 1;
                customDraw: {
                    // The face strip is sized from the base face frame on the first pass, which
                    // draws the plain face. After that, the strip frame is animFrame % (n + 1)
                    // when below n. Example: n 3 shows strip frames 0 to 2, then the plain face on
                    // the fourth step.
                    if (layer == 5 && faceAnim >= 0 && isDrawableLayer(frameValue)) {
                        if (this.faceFrames == null || this.faceFrames.image == null) {
                            this.faceFrames = ImageCache.getAnimation(faceAnim, ImageCache.defaultCache, (short) 23000);
                        }
                        AnimationFrame base;
                        if (this.faceFrames.image != null && (base = ImageCache.getAnimation(part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex,
                                ImageCache.spriteCache, (short) 10000)).image != null) {
                            if (this.faceFrameCount == 0) {
                                this.faceFrames.image.width = Picture.getScaledWidth(base.image.image);
                                this.faceFrames.image.height = Picture.getScaledHeight(base.image.image);
                                this.faceFrameCount = Picture.getScaledHeight(this.faceFrames.image.image) / this.faceFrames.image.height;
                            } else if (GameCanvas2.animFrame % (this.faceFrameCount + 1) < this.faceFrameCount) {
                                graphicsWrapper.drawRegion(this.faceFrames.image, 0,
                                        this.faceFrames.image.height * (GameCanvas2.animFrame % (this.faceFrameCount + 1)),
                                        this.faceFrames.image.width, this.faceFrames.image.height, transform, partX, partY, anchor);
                                drawPlain = 0;
                            }
                        }
                    } else {
                        // The body strip plays only in frames 0 and 1 and never during a
                        // transform. It is as wide as the strip image and as tall as the base body
                        // frame.
                        if (layer == 2 && bodyAnim >= 0) {
                            if (GameCanvas2.frameCounter % 4 == 0) {
                                this.bodyCycleTick++;
                            }
                            if (this.bodyCycleTick >= this.frameCycles[this.bodyCycle].length) {
                                this.bodyCycleTick = 0;
                                this.bodyCycle = MathUtil.randomBelow(this.frameCycles.length);
                            }
                            if ((frameValue == 0 || frameValue == 1) && !this.hasForcedBody) {
                                if (this.bodyFrames == null || this.bodyFrames.image == null) {
                                    this.bodyFrames = ImageCache.getAnimation(bodyAnim, ImageCache.defaultCache, (short) 23000);
                                }
                                AnimationFrame base;
                                if (this.bodyFrames.image != null
                                        && (base = ImageCache.getAnimation(part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex,
                                        ImageCache.spriteCache, (short) 10000)).image != null) {
                                    if (this.bodyFrameCount == 0) {
                                        this.bodyFrames.image.width = Picture.getScaledWidth(this.bodyFrames.image.image);
                                        this.bodyFrames.image.height = Picture.getScaledHeight(base.image.image);
                                        this.bodyFrameCount = Picture.getScaledHeight(this.bodyFrames.image.image) / this.bodyFrames.image.height;
                                    } else if (this.frameCycles[this.bodyCycle][this.bodyCycleTick] < this.bodyFrameCount) {
                                        graphicsWrapper.drawRegion(this.bodyFrames.image, 0,
                                                this.bodyFrames.image.height * this.frameCycles[this.bodyCycle][this.bodyCycleTick],
                                                this.bodyFrames.image.width, this.bodyFrames.image.height, transform, partX, partY, anchor);
                                        drawPlain = 0;
                                    }
                                }
                                // Leaves the whole strip section for the body layer, whether or
                                // not a strip frame was drawn.
                                break customDraw;
                            }
                        }
                        // The legs reuse the body's cycle position, so legs and body stay in step.
                        if (layer == 1 && legsAnim >= 0 && (frameValue == 0 || frameValue == 1)) {
                            if (this.legsFrames == null || this.legsFrames.image == null) {
                                this.legsFrames = ImageCache.getAnimation(legsAnim, ImageCache.defaultCache, (short) 23000);
                            }
                            AnimationFrame base;
                            if (this.legsFrames.image != null
                                    && (base = ImageCache.getAnimation(part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex, ImageCache.spriteCache,
                                    (short) 10000)).image != null) {
                                if (this.legsFrameCount == 0) {
                                    this.legsFrames.image.width = Picture.getScaledWidth(this.legsFrames.image.image);
                                    this.legsFrames.image.height = Picture.getScaledHeight(base.image.image);
                                    this.legsFrameCount = Picture.getScaledHeight(this.legsFrames.image.image) / this.legsFrames.image.height;
                                } else if (this.frameCycles[this.bodyCycle][this.bodyCycleTick] < this.legsFrameCount) {
                                    graphicsWrapper.drawRegion(this.legsFrames.image, 0, this.legsFrames.image.height * this.frameCycles[this.bodyCycle][this.bodyCycleTick],
                                            this.legsFrames.image.width, this.legsFrames.image.height, transform, partX, partY, anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if (layer == 0 && headAnim >= 0 && frameValue <= 7) {
                            if (this.headFrames == null || this.headFrames.image == null) {
                                this.headFrames = ImageCache.getAnimation(headAnim, ImageCache.defaultCache, (short) 23000);
                            }
                            AnimationFrame base;
                            if (this.headFrames.image != null
                                    && (base = ImageCache.getAnimation(part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex, ImageCache.spriteCache,
                                    (short) 10000)).image != null) {
                                if (this.headFrameCount == 0) {
                                    this.headFrames.image.width = Picture.getScaledWidth(base.image.image);
                                    this.headFrames.image.height = Picture.getScaledHeight(base.image.image);
                                    this.headFrameCount = Picture.getScaledHeight(this.headFrames.image.image) / this.headFrames.image.height;
                                } else if (this.headAnimState > 0) {
                                    graphicsWrapper.drawRegion(this.headFrames.image, 0, this.headFrames.image.height * (this.headAnimState - 1),
                                            this.headFrames.image.width, this.headFrames.image.height, transform, partX, partY, anchor);
                                    drawPlain = 0;
                                }
                            }
                        } else if ((layer == 3 && this.ornamentId == -1 || layer == 6 && this.ornamentId != -1) && weaponAnim >= 0) {
                            if (GameCanvas2.frameCounter % 4 == 0) {
                                this.weaponCycleTick++;
                            }
                            if (this.weaponCycleTick >= this.frameCycles[this.weaponCycle].length) {
                                this.weaponCycleTick = 0;
                                this.weaponCycle = MathUtil.randomBelow(this.frameCycles.length);
                            }
                            if (frameValue == 0 || frameValue == 1) {
                                if (this.weaponFrames == null || this.weaponFrames.image == null) {
                                    this.weaponFrames = ImageCache.getAnimation(weaponAnim, ImageCache.defaultCache, (short) 23000);
                                }
                                if (this.weaponFrames.image != null && ImageCache.getAnimation(part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex,
                                        ImageCache.spriteCache, (short) 10000).image != null) {
                                    if (this.weaponFrameCount == 0) {
                                        this.weaponFrames.image.width = Picture.getScaledWidth(this.weaponFrames.image.image);
                                        // Strip rows are fixed at one third of the image height,
                                        // so there are three frames.
                                        this.weaponFrames.image.height = Picture.getScaledHeight(this.weaponFrames.image.image) / 3;
                                        this.weaponFrameCount = Picture.getScaledHeight(this.weaponFrames.image.image) / this.weaponFrames.image.height;
                                    } else if (this.frameCycles[this.weaponCycle][this.weaponCycleTick] < this.weaponFrameCount) {
                                        graphicsWrapper.drawRegion(this.weaponFrames.image, 0,
                                                this.weaponFrames.image.height * this.frameCycles[this.weaponCycle][this.weaponCycleTick],
                                                this.weaponFrames.image.width, this.weaponFrames.image.height, transform, partX, partY, anchor);
                                        drawPlain = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                // Any layer without a strip frame falls back to the plain part frame.
                if (drawPlain != 0) {
                    TileTable.drawFrame(graphicsWrapper, part.slots[Player3.frameOffsets[frameValue][slot][0]].frameIndex, partX, partY, transform, anchor);
                }
                // The eyes draw only on the head slot, when animating, outside the five excluded
                // frames, with eyeStyle 0 or more and blinkState 0 or 1. The cells are 5×5: column
                // eyeStyle, row blinkState.
                if (!GameCanvas2.lowGraphic && animate && isDrawableLayer(frameValue) && slot == 0 && this.eyeStyle >= 0 && this.blinkState < 2) {
                    graphicsWrapper.drawRegion(PanelRenderer.eyeImage, this.eyeStyle * 5, this.blinkState * 5, 5, 5, eyeTransform, partX + eyeShiftX, partY + 6 + this.eyeOffsetY, 0);
                    // Head 770, and head 769 at scales above 1, add a 2-pixel-wide second eye
                    // piece whose x position depends on facing.
                    if (this.headId == 770) {
                        graphicsWrapper.drawRegion(PanelRenderer.eyeImage, this.eyeStyle * 5 + 2, this.blinkState * 5, 2, 5, eyeTransform,
                                partX + eyeShiftX + (this.facing == 0 ? -3 : 6), partY + 6 + this.eyeOffsetY, 0);
                    } else if (this.headId == 769 && GraphicsWrapper.scale > 1) {
                        graphicsWrapper.drawRegion(PanelRenderer.eyeImage, this.eyeStyle * 5 + 2, this.blinkState * 5, 2, 5, eyeTransform,
                                partX + eyeShiftX + (this.facing == 0 ? -2 : 5), partY + 6 + this.eyeOffsetY, 0);
                    }
                }
            }
        }
        short overlayId;
        // The first call only creates the overlay sprite and returns, so it appears from the next
        // frame.
        if ((overlayId = this.overlayItemIdFor()) >= 0) {
            if (this.overlaySprite == null) {
                this.overlaySprite = new TiledSprite(overlayId, this.overlayFrameCount);
                return;
            }
            int overlayX = baseX + this.overlayXOffset;
            if (this.facing == 2) {
                overlayX = baseX - this.overlayXOffset;
            }
            this.overlaySprite.draw(this.overlayFrame, overlayX, baseY + this.overlayYOffset, this.facing, 3, graphicsWrapper);
        }
    }

    /**
     * Excludes the five frames whose face and shield rows use the part's slot entry 1.
     */
    private static boolean isDrawableLayer(final int frameValue) {
        if (frameValue != 17 && frameValue != 18 && frameValue != 53 && frameValue != 58 && frameValue != 59) {
            return true;
        }
        return false;
    }

    /**
     * Besides returning sprite 384 for overlay bodies, it sets the overlay offsets and advances
     * overlayFrame on every fifth frame with a 5 in 6 chance, wrapping after 4 frames.
     */
    private short overlayItemIdFor() {
        for (int i = 0; i < Player3.overlayItemIds.length; i++) {
            if (this.bodyId == Player3.overlayItemIds[i]) {
                this.overlayXOffset = 3;
                this.overlayYOffset = -47;
                this.overlayFrameCount = 4;
                this.overlayMode = 0;
                if (GameCanvas2.frameCounter % 5 == 0 && MathUtil.randomBelow(6) != 0) {
                    this.overlayFrame++;
                    if (this.overlayFrame >= 4) {
                        this.overlayFrame = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    private short faceAnimId() {
        // Faces 714 to 718 map to 200 to 204, and faces 771 to 777 map to 205 to 211.
        switch (this.faceId) {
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
                return this.defaultFaceAnim;
        }
    }

    private short bodyAnimId() {
        switch (this.bodyId) {
            case 719:
                return 301;
            case 748:
                return 300;
            case 756:
                return 302;
            default:
                return this.defaultBodyAnim;
        }
    }

    /**
     * A state machine for animated heads. State 0 waits over 400 ticks, then moves to 1 with a 1
     * in 60 chance; state 1 lasts over 4 ticks before moving to 2; state 2 lasts over 120 ticks,
     * then returns to 0 with a 1 in 30 chance.
     */
    private short headAnimId() {
        for (int i = 0; i < Player3.animatedHeadIds.length; i++) {
            if (this.headId == Player3.animatedHeadIds[i]) {
                this.effectTicks++;
                if (this.headAnimState == 0) {
                    if (this.effectTicks > 400 && MathUtil.randomBelow(60) == 0) {
                        this.headAnimState = 1;
                        this.effectTicks = 0;
                    }
                } else if (this.headAnimState == 1) {
                    if (this.effectTicks > 4) {
                        this.headAnimState = 2;
                        this.effectTicks = 0;
                    }
                } else if (this.headAnimState != 2 || this.effectTicks > 120 && MathUtil.randomBelow(30) == 0) {
                    this.headAnimState = 0;
                    this.effectTicks = 0;
                }
                return 303;
            }
        }
        return -1;
    }

    /**
     * Maps a layer to a part id and looks it up. Legs need showLegs; the weapon needs showWeapon
     * and either weaponMode 1 or a plain ornament; the ornament needs weaponMode 0, and showWeapon
     * too unless it is plain.
     */
    private SlotCache getLayerSprite(final int layer) {
        SlotCache entry = null;
        short partId = -1;
        switch (layer) {
            case 0:
                partId = this.headId;
                break;
            case 1:
                if (this.showLegs) {
                    partId = this.legsId;
                }
                break;
            case 2:
                partId = this.bodyId;
                break;
            case 3:
                if (this.showWeapon && (this.weaponMode == 1 || this.isPlainOrnament())) {
                    partId = this.weaponId;
                }
                break;
            case 4:
                // Shield rule: shieldHidden 0 shows it and 1 hides it; any other value shows it
                // only with hideBody.
                if (this.shieldHidden != 1 && (this.shieldHidden == 0 || this.hideBody)) {
                    partId = this.shieldId;
                }
                break;
            case 5:
                partId = this.faceId;
                break;
            case 6:
                if (this.isPlainOrnament()) {
                    if (this.weaponMode == 0) {
                        partId = this.ornamentId;
                    }
                    break;
                }
                if (this.showWeapon && this.weaponMode == 0) {
                    partId = this.ornamentId;
                }
                break;
            default:
                break;
        }
        if (partId >= 0) {
            entry = VerdataLoader.getEntry(partId);
        }
        return entry;
    }

    /**
     * Returns false only for ids in noTrailIds; no ornament (-1) counts as plain.
     */
    private boolean isPlainOrnament() {
        for (int i = 0; i < Player3.noTrailIds.length; i++) {
            if (this.ornamentId == Player3.noTrailIds[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one part at frame 0 offsets for the given slot, never mirrored, with anchor 0.
     */
    public static void drawFaceOverlay(final GraphicsWrapper graphicsWrapper, final int partId, final int slot, final int drawX, final int drawY) {
        SlotCache entry = null;
        if (partId >= 0) {
            entry = VerdataLoader.getEntry((short) partId);
        }
        SlotCache slotCache = entry;
        if (entry != null && slotCache.slots != null) {
            int offsetX = Player3.frameOffsets[0][slot][1];
            TileTable.drawFrame(graphicsWrapper, slotCache.slots[Player3.frameOffsets[0][slot][0]].frameIndex,
                    drawX + Player3.frameOffsets[0][slot][1] + slotCache.slots[Player3.frameOffsets[0][slot][0]].offsetX,
                    drawY + Player3.frameOffsets[0][slot][2] + slotCache.slots[Player3.frameOffsets[0][slot][0]].offsetY, 0, 0);
        }
    }

    /**
     * The shield is included only when shieldHidden is 0. Parts are drawn 38 px below drawY.
     */
    public void drawEquipmentPreview(final GraphicsWrapper graphicsWrapper, final int drawX, final int drawY, final int transform) {
        short shield = -1;
        if (this.shieldHidden == 0) {
            shield = this.shieldId;
        }
        drawPartsStack(graphicsWrapper, this.headId, this.faceId, shield, drawX, drawY + 38, transform);
    }

    /**
     * Draws the head, face and shield at frame 0 using statLayerOrder's slots. The mirrored branch
     * subtracts the x offsets and uses anchor 24.
     */
    public static void drawPartsStack(final GraphicsWrapper graphicsWrapper, final short headPart, final short facePart, final short shieldPart, final int drawX, final int drawY, final int transform) {
        for (int i = 0; i < 3; i++) {
            int slot = Player3.statLayerOrder[i];
            SlotCache entry = null;
            if (i == 0 && headPart >= 0) {
                entry = VerdataLoader.getEntry(headPart);
            } else if (i == 1 && facePart >= 0) {
                entry = VerdataLoader.getEntry(facePart);
            } else if (i == 2 && shieldPart >= 0) {
                entry = VerdataLoader.getEntry(shieldPart);
            }
            if (entry != null && entry.slots != null) {
                if (transform == 0) {
                    TileTable.drawFrame(graphicsWrapper, entry.slots[Player3.frameOffsets[0][slot][0]].frameIndex,
                            drawX + Player3.frameOffsets[0][slot][1] + entry.slots[Player3.frameOffsets[0][slot][0]].offsetX,
                            drawY + Player3.frameOffsets[0][slot][2] + entry.slots[Player3.frameOffsets[0][slot][0]].offsetY, transform, 0);
                } else {
                    TileTable.drawFrame(graphicsWrapper, entry.slots[Player3.frameOffsets[0][slot][0]].frameIndex,
                            drawX - Player3.frameOffsets[0][slot][1] - entry.slots[Player3.frameOffsets[0][slot][0]].offsetX,
                            drawY + Player3.frameOffsets[0][slot][2] + entry.slots[Player3.frameOffsets[0][slot][0]].offsetY, transform, 24);
                }
            }
        }
    }

    public void updateCharacterChat() {
    }

    /**
     * The widgets carry codes 2 and 0, the same values onMenuAction switches on. The quest entry
     * appears only when there is at least one quest.
     */
    public final void showMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new Widget(this.actionLabel, 2, this));
        if (this.collectQuests().size() > 0) {
            items.add(new Widget(Strings.questLabel, 0, this));
        }
        GameCanvas2.controlPanelAlt.show(items, this.displayTitle, this.id, this.type, false, 0, false);
    }

    /**
     * Keeps quests whose own map or linked map is this character's id.
     */
    private ObjectList collectQuests() {
        ObjectList found = new ObjectList();
        for (int i = 0; i < Player2.questList.size(); i++) {
            MapLocation location;
            if ((location = (MapLocation) Player2.questList.get(i)).mapId == this.id || location.linkedMapId == this.id) {
                found.add(location);
            }
        }
        return found;
    }

    public Widget createNameWidget() {
        return null;
    }

    /**
     * Reverts to the snapshot from setWearing and recomputes height and strips.
     */
    public final void restoreWearing() {
        this.setHeadId(this.prevHeadId);
        this.bodyId = this.prevBodyId;
        this.legsId = this.prevLegsId;
        this.setFaceId(this.prevFaceId);
        this.hasForcedBody = false;
        this.updateBodyPart();
    }

    /**
     * Reads indices 0 (weapon), 1 (shield), 3 (body) and 5 (legs); a shield of 0 means none. The
     * snapshot is taken after body and legs are set, but with the current head and face.
     */
    public final void setWearing(final short[] parts) {
        this.weaponId = parts[0];
        this.shieldId = parts[1];
        if (this.shieldId == 0) {
            this.shieldId = -1;
        }
        this.bodyId = parts[3];
        this.legsId = parts[5];
        this.prevHeadId = this.headId;
        this.prevBodyId = this.bodyId;
        this.prevLegsId = this.legsId;
        this.prevFaceId = this.faceId;
        new StringBuffer("setWearing name=").append(this.name).append(" ").append(this.weaponId).append("  ").append(this.shieldId)
                .append("  ").append(this.bodyId).append("  ").append(this.legsId).append("  ").append(this.faceId).append("  ")
                .append(this.headId);
        // An active transforming effect immediately overrides the new parts again.
        this.applyTransformEffect();
        // Races 4 and 2 map weapon ids to weaponType. For race 2, unknown weapons keep the old
        // value; for race 4 they reset it to 0.
        if (this.race == 4) {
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
        this.updateBodyPart();
    }

    /**
     * Resets the head strip measurement and the face strip, then configures the eyes for the head.
     */
    public final void setHeadId(final short newHeadId) {
        this.headId = newHeadId;
        this.headFrameCount = 0;
        short headAnim = this.headAnimId();
        this.faceFrames = null;
        if (headAnim >= 0) {
            this.headFrames = ImageCache.getAnimation(headAnim, ImageCache.defaultCache, (short) 23000);
        }
        // Only these heads, and only without shield 460, get the eye overlay; any other
        // combination sets eyeStyle -1.
        if (this.shieldId != 460 && (this.headId == 0 || this.headId == 487 || this.headId == 488 || this.headId == 489
                || this.headId == 573 || this.headId == 574 || this.headId == 575 || this.headId == 614 || this.headId == 769
                || this.headId == 770 || this.headId == 768 || this.headId == 731)) {
            // Offsets differ by scale. Example: head 768 gets (5, -2) at scale 1 or below and (4,
            // -2) above; both use style 3.
            if (GraphicsWrapper.scale <= 1) {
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
     * Resets the face strip so the next draw measures it again.
     */
    public final void setFaceId(final short newFaceId) {
        this.faceFrameCount = 0;
        this.faceId = newFaceId;
        short faceAnim = this.faceAnimId();
        this.faceFrames = null;
        if (faceAnim >= 0) {
            this.faceFrames = ImageCache.getAnimation(faceAnim, ImageCache.defaultCache, (short) 23000);
        }
    }

    /**
     * Recomputes height, head offset, full-face flag, body strip and special mode from the current
     * parts.
     */
    public final void updateBodyPart() {
        this.overlaySprite = null;
        this.specialMode = -1;
        this.bodyFrameCount = 0;
        this.bodyFrames = null;
        int tall = 0;
        for (int i = 0; i < Player3.tallBodyIds.length; i++) {
            if (this.bodyId == Player3.tallBodyIds[i]) {
                tall = 1;
            }
        }
        this.fullFace = false;
        for (int i = 0; i < Player3.fullFaceHeadIds.length; i++) {
            if (this.headId == Player3.fullFaceHeadIds[i]) {
                this.fullFace = true;
            }
        }
        // Only type 0 changes height and head offset; other types keep whatever was set.
        if (this.type == 0) {
            this.hideBody = false;
            if (!this.hasForcedBody) {
                // These three bodies get height 72 and keep the previous headOffsetY.
                if (this.bodyId == 950 || this.bodyId == 963 || this.bodyId == 972) {
                    this.height = 72;
                } else if (tall != 0) {
                    this.headOffsetY = -6;
                    this.height = 62;
                    if (this.bodyId == 748) {
                        this.hideBody = true;
                    }
                    short overlayId;
                    // Body 798 creates its overlay sprite here; other overlay bodies get it on
                    // their first drawLayers call.
                    if (this.bodyId == 798 && (overlayId = this.overlayItemIdFor()) >= 0) {
                        this.overlaySprite = new TiledSprite(overlayId, this.overlayFrameCount);
                    }
                } else {
                    this.headOffsetY = 0;
                    this.height = 52;
                }
            } else {
                this.headOffsetY = 0;
                this.height = 52;
            }
            if (this.bodyId == 810 || this.bodyId == 813) {
                this.specialMode = 1;
            }
            short bodyAnim;
            if ((bodyAnim = this.bodyAnimId()) != -1) {
                this.bodyFrames = ImageCache.getAnimation(bodyAnim, ImageCache.defaultCache, (short) 23000);
            }
        }
        new StringBuffer("body ").append(this.bodyId).append(" lechYHead = ").append(this.headOffsetY).append(" hone = ")
                .append(this.height);
    }

    /**
     * Order is head, body, legs, weapon, which differs from setWearing's layout.
     */
    public final void setParts(final short[] parts) {
        this.setHeadId(parts[0]);
        this.bodyId = parts[1];
        this.legsId = parts[2];
        this.weaponId = parts[3];
    }

    /**
     * The first unfinished transforming effect wins. It replaces head, body and legs, clears the
     * face and fixes the default height.
     */
    public final void applyTransformEffect() {
        for (int i = 0; i < this.effects.size(); i++) {
            Effect effect;
            if ((effect = (Effect) this.effects.get(i)).transforms && !effect.finished) {
                this.setHeadId(effect.headId);
                this.bodyId = effect.bodyId;
                this.legsId = effect.legsId;
                this.setFaceId((short) -1);
                this.hasForcedBody = true;
                this.updateBodyPart();
                return;
            }
        }
    }

    /**
     * Negative entries mean keep the current part, but a shield of -2 clears both the shield and
     * the face. Index 7 is the face and index 6 the head.
     */
    public final void updateWearing(final short[] parts) {
        if (parts[0] >= 0) {
            this.weaponId = parts[0];
        }
        if (parts[1] == -2) {
            this.shieldId = -1;
        } else if (parts[1] >= 0) {
            this.shieldId = parts[1];
            if (this.shieldId == 0) {
                this.shieldId = -1;
            }
        }
        if (parts[3] >= 0) {
            this.bodyId = parts[3];
        }
        if (parts[5] >= 0) {
            this.legsId = parts[5];
        }
        if (parts[1] == -2) {
            this.setFaceId((short) -1);
        } else if (parts[7] >= 0) {
            this.setFaceId(parts[7]);
        }
        if (parts[6] >= 0) {
            this.setHeadId(parts[6]);
        }
    }

    public void refreshStats() {
    }

    public void onValueChanged(final int value) {
    }

    public void handleCommand(final byte command) {
    }

    public final void setSpeeds(final int walk, final int run) {
        this.walkSpeed = walk;
        this.runSpeed = run;
    }

    /**
     * Event 2 snaps a character within 100 px of a map edge onto that edge and leaves targetX at
     * the old x. Event 1 hides it for 6 ticks.
     */
    public final void handleEvent(final byte event) {
        if (event == 2) {
            if (this.x < 100) {
                this.targetX = this.x;
                this.x = 0;
                return;
            }
            if (this.x > GameCanvas2.mapRegion.pixelWidth - 100) {
                this.targetX = this.x;
                this.x = GameCanvas2.mapRegion.pixelWidth;
                return;
            }
        } else if (event == 1) {
            this.hidden = true;
            this.hiddenTicks = 6;
            if (GameScreen.showAllNames) {
                // The effect only spawns while all names are shown.
                GameScreen.spawnEffect((short) 32, 0, this.x, this.y, this.id, this.type, (byte) this.facing, null);
                return;
            }
        } else if (event == 3) {
            int entryX = 0;
            int row = -1;
            // Spawn rows hold the map id at [0], entry direction at [2], x at [3], y at [4] and a
            // spacing factor at [5]. A map without a row does nothing.
            for (int i = 0; i < MapRegion.mapSpawns.length; i++) {
                if (MapRegion.mapSpawns[i][0] == GameCanvas2.mapRegion.mapId) {
                    entryX = MapRegion.mapSpawns[i][3];
                    row = i;
                    break;
                }
            }
            if (row == -1) {
                return;
            }
            // With pets, the entry x is the last pet's x plus [5] × spacing. Spacing is 40,
            // dropping to 20 above 6 pets and to 5 above 10. Example: 8 pets, last at x 300, [5] =
            // -1 gives 280.
            if (GameScreen.petList.size() > 0) {
                int spacing = 40;
                if (GameScreen.petList.size() > 6) {
                    spacing = 20;
                }
                if (GameScreen.petList.size() > 10) {
                    spacing = 5;
                }
                if (GameScreen.petList.size() > 0) {
                    ObjectList pets = GameScreen.petList;
                    Player3 last = (Player) pets.get(pets.size() - 1);
                    if (row != -1) {
                        entryX = last.x + MapRegion.mapSpawns[row][5] * spacing;
                    }
                }
            }
            this.moveToEntry((byte) MapRegion.mapSpawns[row][2], entryX, MapRegion.mapSpawns[row][4]);
            return;
        }
    }

    /**
     * Per-tick animation. It advances frameIndex, keeps idleTime, picks the frame for the state,
     * then handles facing, gravity, visibility resets and the hidden countdown.
     */
    public final void updateAnimation() {
        this.frameIndex++;
        if (this.state != 0) {
            this.idleTime = 0;
        } else if (this.idleTime < 100) {
            this.idleTime++;
        }
        switch (this.state) {
            case 0:
                this.playIdleFrame();
                break;
            case 1: {
                int[] frames = this.walkAnim;
                if (this.canRideMount() && this.mount != null) {
                    frames = this.idleAnim;
                } else if (GameCanvas2.frameCounter % 3 == 0) {
                    if (GameCanvas2.mapRegion.getTileFlag(this.x, this.y) == 0 && this.leavesTracks) {
                        GameScreen.spawnFootstep(this.x, this.y, this.facing, this.particleTick++);
                    }
                    if (this.auraType == 5) {
                        int trailX = this.x;
                        int trailY = this.y + 4;
                        int trailFacing = this.facing;
                        this.particleTick++;
                        GameScreen.spawnTrail(trailX, trailY, trailFacing);
                    }
                    if (this.particleTick > 100) {
                        this.particleTick = 0;
                    }
                }
                if (this.frameIndex > frames.length - 1) {
                    this.frameIndex = 0;
                }
                if (this.velocityX == 0 && this.velocityY == 0 && this.path == null && !this.isBusy) {
                    this.state = 0;
                    this.frameIndex = 0;
                }
                this.frame = frames[this.frameIndex];
                break;
            }
            case 2:
                this.playAction();
                break;
            case 3:
                this.finishState();
                break;
            // State 4 shows frame 38, applies gravity and returns early, skipping facing and the
            // hidden countdown.
            case 4:
                this.frame = 38;
                this.applyGravity();
                return;
            case 5:
                this.frame = 60;
                break;
            default:
                break;
        }
        this.updateFacing();
        // Outside actions, hidden-weapon and hidden-legs flags are cleared each tick.
        if (this.state != 2) {
            this.applyGravity();
            if (!this.showWeapon) {
                this.showWeapon = true;
            }
            if (!this.showLegs) {
                this.showLegs = true;
            }
            if (this.hidden) {
                if (this.hiddenTicks > 0) {
                    this.hiddenTicks--;
                    return;
                }
                this.hidden = false;
            }
        }
    }

    public void playIdleFrame() {
        if (this.frameIndex > this.idleAnim.length - 1) {
            this.frameIndex = 0;
        }
        this.frame = this.idleAnim[this.frameIndex];
    }

    /**
     * Wraps frameIndex on the stateFrames length (or the alternate idle list). When a state 2 or 3
     * animation wraps, it returns to idle with zero velocity.
     */
    public final void advanceFrames(final boolean useState) {
        this.frameIndex++;
        if (this.stateFrames == null) {
            return;
        }
        int animState = this.state;
        if (this.canRideMount() && this.mount != null && this.state == 1) {
            animState = 0;
        }
        int wrapped = 0;
        if (useState) {
            if (this.hasAltFrames && this.state == 0) {
                if (this.frameIndex > this.alternateIdleFrames.length - 1) {
                    wrapped = 1;
                }
            } else if (this.frameIndex > this.stateFrames[this.state].length - 1) {
                wrapped = 1;
            }
        } else if (this.frameIndex > this.stateFrames[animState].length - 1) {
            wrapped = 1;
        }
        if (wrapped != 0) {
            this.frameIndex = 0;
            if (this.state == 3 || this.state == 2) {
                this.state = 0;
                this.velocityX = 0;
                this.velocityY = 0;
            }
        }
        if (this.state == 1 && this.velocityX == 0 && this.velocityY == 0) {
            this.state = 0;
            this.frameIndex = 0;
        }
        if (this.hitCooldown > 0) {
            this.hitCooldown--;
        }
    }

    /**
     * A sequence returning -1, or running 200 ticks, ends the action. The own character also
     * counts actionCycle modulo 3.
     */
    public void playAction() {
        if (this.actionSequence != null) {
            this.actionTicks++;
            int nextFrame;
            if ((nextFrame = this.actionSequence.nextFrame()) == -1 || this.actionTicks >= 200) {
                if (GameScreen.gameState != null && this == GameScreen.gameState) {
                    this.actionCycle++;
                    if (this.actionCycle >= 3) {
                        this.actionCycle = 0;
                    }
                }
                this.actionSequence = null;
                this.state = 0;
                this.resetMotion();
                this.actionTicks = 0;
                return;
            }
            this.frame = nextFrame;
        }
    }

    /**
     * For directions 1 and 2, it faces towards targetX. Direction 0 then forces facing 0, and
     * direction 2 forces facing 2.
     */
    public final void updateFacing() {
        if (this.direction == 1 || this.direction == 2) {
            if (this.targetX > this.x) {
                this.facing = 2;
            } else if (this.targetX < this.x) {
                this.facing = 0;
            }
        }
        if (this.direction == 0 && this.facing == 2) {
            this.facing = 0;
            return;
        }
        if (this.direction == 2 && this.facing == 0) {
            this.facing = 2;
        }
    }

    public void finishState() {
        this.state = 0;
    }

    /**
     * Priority is 3 over 1 over 2. Quests on this map map status 0, 1 and 2 to 1, 2 and 3; a
     * linked quest gives 2 only while still 0. The scan stops at 3.
     */
    public final void updateQuestState() {
        this.questState = 0;
        for (int i = 0; i < Player2.questList.size(); i++) {
            MapLocation location;
            if ((location = (MapLocation) Player2.questList.get(i)).mapId == this.id) {
                if (this.questState == 0) {
                    if (location.status == 0) {
                        this.questState = 1;
                    }
                    if (location.status == 1) {
                        this.questState = 2;
                    }
                    if (location.status == 2) {
                        this.questState = 3;
                    }
                } else if (this.questState == 1) {
                    if (location.status == 2) {
                        this.questState = 3;
                    }
                } else if (this.questState == 2) {
                    if (location.status == 0) {
                        this.questState = 1;
                    }
                    if (location.status == 2) {
                        this.questState = 3;
                    }
                }
            } else if (location.linkedMapId == this.id && this.questState == 0) {
                this.questState = 2;
            }
            if (this.questState == 3) {
                return;
            }
        }
    }

    /**
     * With Player2.eyesClosed, the own character keeps row 1. Otherwise blinkTick values 2 to 5
     * draw row 1 and the other ticks row 0; at 8 the eye overlay stops until a pause drawn from
     * randomRange(50, 100), or randomRange(20, 70) for race 4, has passed.
     */
    public final void updateBlink() {
        if (this == GameScreen.gameState && Player2.eyesClosed) {
            this.blinkState = 1;
            return;
        }
        if (this.blinkState < 2) {
            this.blinkTick++;
            if (this.blinkTick > 1 && this.blinkTick < 6) {
                this.blinkState = 1;
            } else {
                this.blinkState = 0;
            }
            if (this.blinkTick >= 8) {
                this.blinkTick = 0;
                this.blinkState = 2;
                if (this.race != 4) {
                    this.blinkInterval = MathUtil.randomRange(50, 100);
                    return;
                }
                this.blinkInterval = MathUtil.randomRange(20, 70);
                return;
            }
        } else {
            this.blinkTick++;
            if (this.blinkTick >= this.blinkInterval) {
                this.blinkTick = 0;
                this.blinkState = 0;
            }
        }
    }

    /**
     * Replaces every effect with the same typeId before attaching the new one.
     */
    public void attachEffect(final Effect effect) {
        for (int i = 0; i < this.effects.size(); i++) {
            if (((Effect) this.effects.get(i)).typeId == effect.typeId) {
                this.effects.removeAt(i);
                i--;
            }
        }
        effect.attach(this);
        this.effects.add(effect);
    }

    /**
     * Draws statSeed below 70. It rebuilds the shared tierStats from StatTables.baseStats[0],
     * adding randomSpread(2) to each value.
     */
    public final void rollStats() {
        this.statIds = new short[]{21, 34, 38};
        Player3.tierStats = new int[3][];
        this.statSeed = MathUtil.randomBelow(70);
        for (int i = 0; i < StatTables.baseStats[0].length; i++) {
            Player3.tierStats[i] = new int[2];
            for (int j = 0; j < StatTables.baseStats[0][i].length; j++) {
                Player3.tierStats[i][j] = StatTables.baseStats[0][i][j] + MathUtil.randomSpread(2);
            }
        }
    }

    public int getKind() {
        return 1;
    }

    /**
     * An existing condition of the same type with more time left than duration is kept; otherwise
     * it is replaced. Example: remaining 50 with duration 30 is ignored, while duration 80
     * replaces it.
     */
    public final void addCondition(final short conditionType, final short duration) {
        int i = 0;
        while (i < this.conditions.size()) {
            Condition existing;
            if ((existing = (Condition) this.conditions.get(i)).typeId != conditionType) {
                i++;
                continue;
            }
            if (existing.remaining() > duration) {
                return;
            }
            this.conditions.remove(existing);
            break;
        }
        Steering condition = new Condition(this, conditionType, duration);
        this.conditions.add(condition);
        if (condition.typeId == 15) {
            this.arrangeConditions();
        }
    }

    /**
     * Retargets home when cooldownTicks is exactly 0. Once within walkSpeed on both axes it stops,
     * unless it is in state 2, 3 or 4.
     */
    public final void returnHome() {
        if (this.cooldownTicks == 0) {
            this.targetX = this.homeX;
            this.targetY = this.homeY;
        }
        if (this.x == this.targetX && this.y == this.targetY) {
            return;
        }
        if (MathUtil.abs(this.x - this.targetX) <= this.walkSpeed && MathUtil.abs(this.y - this.targetY) <= this.walkSpeed) {
            if (this.state != 2 && this.state != 3 && this.state != 4) {
                this.targetX = this.x;
                this.targetY = this.y;
                this.velocityX = 0;
                this.velocityY = 0;
                this.state = 0;
            }
            return;
        }
        this.steer();
    }

    public void updateAi() {
    }

    public void moveToEntry(final byte entryDir, final int entryX, final int entryY) {
    }

    public final boolean canBeAttacked() {
        if (this.combatState != 2 && this.combatState != 3) {
            return true;
        }
        return false;
    }

    public int getClassId() {
        return -1;
    }

    /**
     * Example: a name 45 px wide gives 53, rounded up to even 54, box 60, raised to the minimum
     * 74.
     */
    public final void measureName() {
        this.textWidth = Fonts.nameFont.getWidth(this.name) + 8;
        this.textWidth += this.textWidth % 2;
        this.boxWidth = this.textWidth + 6;
        if (this.boxWidth < 74) {
            this.boxWidth = 74;
        }
    }

    /**
     * True in pathMode 4, in lock mode, in the arena, or in pathModes 5, 8 and 12 while mounts are
     * not disabled.
     */
    private boolean canRideMount() {
        if (MapRegion.pathMode != 4 && this.lockMode == 0 && GameCanvas2.currentScreen != GameCanvas2.arenaView
                && (MapRegion.mountsDisabled || MapRegion.pathMode != 5 && MapRegion.pathMode != 8 && MapRegion.pathMode != 12)) {
            return false;
        }
        return true;
    }

    /**
     * Wraps a single hit carrying the current hp into an Action and passes both to onActionStart.
     */
    public void playHitAction(final byte hitKind, final short actionId, final short actionArg) {
        ObjectList hits = new ObjectList();
        HitInfo hit;
        (hit = new HitInfo(this.id, this.type)).set(0, this.hp, 0);
        hits.add(hit);
        Action action;
        (action = new Action((short) -1, actionId)).setup(hitKind, actionId, actionArg);
        this.onActionStart(action, hits);
    }

    public static Player3 findBySourceId(final short searchId) {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player3 player3;
            if ((player3 = (Player3) GameScreen.players.get(i)).type == 10 && player3.sourceId == searchId) {
                return player3;
            }
        }
        return null;
    }

    public final void loadTeleport() {
        TeleportPoint point;
        if ((point = GameScreen.findTeleport(this.id, this.type)) != null) {
            this.teleportX = point.x;
            this.teleportY = point.y;
        }
    }

    /**
     * Jumps only when the point is more than 48 px away, spawning effect 56 at the old spot. The
     * pending point is cleared either way.
     */
    public final void applyTeleport() {
        if (this.teleportX >= 0 && this.teleportY >= 0) {
            if (distanceBetween(this.x, this.y, this.teleportX, this.teleportY) > 48) {
                GameScreen.spawnEffect((short) 56, 0, this.x, this.y, this.id, this.type, (byte) this.direction, this);
                this.targetX = this.teleportX;
                this.targetY = this.teleportY;
                this.x = this.teleportX;
                this.y = this.teleportY;
            }
            this.teleportX = -1;
            this.teleportY = -1;
        }
    }

    public void onSkill(final short skillId, final short skillArg, final byte skillFlag) {
    }

    public void onSelect() {
    }

    public void onLockTimeout() {
    }

    public void onDeselect() {
    }

    public void onNotice(final Notice notice) {
    }

    /**
     * Ids other than -1 and below 300 leave the default unchanged, but the strip is still
     * remeasured and reloaded.
     */
    public final void setBodyAnim(final short animId) {
        if (animId == -1 || animId >= 300) {
            this.defaultBodyAnim = animId;
        }
        this.bodyFrameCount = 0;
        short bodyAnim;
        if ((bodyAnim = this.bodyAnimId()) != -1) {
            this.bodyFrames = ImageCache.getAnimation(bodyAnim, ImageCache.defaultCache, (short) 23000);
        }
    }

    public final void setLegsAnim(final short animId) {
        if (animId == -1 || animId >= 300) {
            this.legsAnimId = animId;
        }
        this.legsFrameCount = 0;
        short legsAnim;
        if ((legsAnim = this.legsAnimId) != -1) {
            this.legsFrames = ImageCache.getAnimation(legsAnim, ImageCache.defaultCache, (short) 23000);
        }
    }

    public final void setWeaponAnim(final short animId) {
        if (animId == -1 || animId >= 300) {
            this.weaponAnimId = animId;
        }
        this.weaponFrameCount = 0;
        short weaponAnim;
        if ((weaponAnim = this.weaponAnimId) != -1) {
            this.weaponFrames = ImageCache.getAnimation(weaponAnim, ImageCache.defaultCache, (short) 23000);
        }
    }

    /**
     * Accepts any id; a face id with its own mapping still takes precedence.
     */
    public final void setFaceAnim(final short animId) {
        this.defaultFaceAnim = animId;
        short faceAnim = this.faceAnimId();
        this.faceFrames = null;
        if (faceAnim >= 0) {
            this.faceFrames = ImageCache.getAnimation(faceAnim, ImageCache.defaultCache, (short) 23000);
        }
    }

    public boolean isDead() {
        return false;
    }

    /**
     * With two or more type 15 conditions, the first two of them are spread to -7 and +7; with
     * one, it is centred.
     */
    private void arrangeConditions() {
        // Exits early when there are no conditions at all.
        if (this.conditions.size() == 0) {
            return;
        }
        ObjectList matches = new ObjectList();
        for (int i = 0; i < this.conditions.size(); i++) {
            Condition condition;
            if ((condition = (Condition) this.conditions.get(i)).typeId == 15) {
                matches.add(condition);
            }
        }
        if (matches.size() >= 2) {
            ((Condition) matches.get(0)).setOffset(-7);
            ((Condition) matches.get(1)).setOffset(7);
            return;
        }
        if (matches.size() > 0) {
            ((Condition) matches.get(0)).setOffset(0);
        }
    }

    /**
     * Nulls every static table. Drawing, aura lookups and part stacks need initStaticData to run
     * again before further use.
     */
    public static void clears() {
        Player3.nameTable = null;
        Player3.staticCount = 0;
        Player3.shadowSprite = null;
        Player3.shadowSprite2 = null;
        Player3.shadowSprite3 = null;
        Player3.tierStats = null;
        Player3.frameOffsets = null;
        Player3.frameShiftTable = null;
        Player3.auraSprites = null;
        Player3.overlayItemIds = null;
        Player3.animatedHeadIds = null;
        Player3.noTrailIds = null;
        Player3.statLayerOrder = null;
        Player3.tallBodyIds = null;
        Player3.fullFaceHeadIds = null;
    }
}
