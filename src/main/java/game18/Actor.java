/*
 * Holds everything one on-screen character needs: position and movement toward a target, animation
 * and timer state, equipment ids, and the layered drawing of its body from shared pose tables.
 * Each tick, onReset applies the step in dx and dy and runs the timers, effects and hp bar, while
 * playAnimation, moveToTarget or advanceAnim choose the pose in frame. drawSprite then draws
 * shadow, effects and body; drawBody and drawPart place each equipment part with
 * frameMeta[pose][part] offsets plus the part entry's own offsets. setWearing, setBody, setWeapon,
 * refreshEquipment and the override setters change the ids and drop the cached SpriteFrames that
 * drawPart reloads and re-measures on its next call. The static tables are built once on class
 * load through cinitclone and initStaticTables, and clears releases them.
 */
package game18;

/**
 * Many methods here are empty or return a fixed value (draw, onSpawn, onEventStart, onTick,
 * getKind, isAttackable and others), so subclasses supply that behaviour while this class keeps
 * the shared state, movement and drawing.
 */
public class Actor
  extends PanelRenderer
{
  /**
   * Passed as the text argument of openTextMenu when showPopup opens this actor's menu.
   */
  public String dropOwner = "";
  public String name = "";
  /**
   * Queued speech: updateSpeech turns a non-null label into a bubble through say and then sets it
   * back to null, so each value is shown once.
   */
  public String label = null;
  public String tag = "";
  /**
   * Caption of the first button that showPopup adds.
   */
  public String title = "";
  public static String[] names;
  /**
   * Set to 0 by initStaticTables and by clears.
   */
  public static int count;

  public short id;
  public short offsetModel;
  /**
   * findActorAt matches kind 10 actors by this value instead of id, and findPlayerById matches on
   * it alone.
   */
  public short serverId;
  /**
   * Passed to the Action that moveToTarget builds when an idle actor starts a scripted path.
   */
  public short skinId;
  public short spriteKind;

  /**
   * Per-state frame lists read by advanceAnim only for their lengths; while null, advanceAnim just
   * increments animTick and returns.
   */
  public int[][] frameTable;

  /**
   * When idleOnly is set and state is 0, advanceAnim measures the wrap point against this array's
   * length instead of frameTable[0].
   */
  public int[] defaultFrames;
  public short[] frameData;
  public int[] cooldownTicks;
  public Character2[] parts;

  public byte monsterType;
  /**
   * Equipment ids, -1 for none. getPart maps drawing slots to them: slot 0 headItem, 1 legsItem, 2
   * bodyItem, 3 hatItem, 4 shieldItem, 5 weaponItem, 6 capeId.
   */
  public short headItem = -1;
  public short bodyItem = -1;
  public short legsItem = -1;
  public short hatItem = -1;
  public short weaponItem = -1;
  public short shieldItem = -1;
  public short capeId = -1;
  /**
   * Snapshot taken by setWearing: savedHatId holds headItem, savedBodyId bodyItem, savedHeadId
   * legsItem and savedShieldId weaponItem. restoreSaved writes each back into the same field it
   * came from.
   */
  private short savedHatId = -1;
  private short savedBodyId = -1;
  private short savedHeadId = -1;
  private short savedShieldId = -1;

  public int x;
  public int y;
  /**
   * Spawn position read by loadSpawnPoint; -1 in either coordinate means checkSpawnDrift has
   * nothing to check, and checkSpawnDrift sets both back to -1 after using them.
   */
  private int warpX = -1;
  private int warpY = -1;
  /**
   * Subtracted from x wherever drawSprite and drawBase place the shadow, marker and body.
   */
  public int halfWidth;
  /**
   * Height above the ground; the body and the name label are drawn this much higher, and
   * updateJump lets it fall back to 0.
   */
  public int jumpHeight;
  public int heightOffset;
  public int attackOffset;
  /**
   * Bobbing value for the mounted state: tickMount adds verticalAccel to it each tick and keeps it
   * roughly between -50 and 0, and drawSprite uses a tenth of it as the body's y shift when
   * jumpHeight is 0.
   */
  public int verticalSpeed;
  public int verticalAccel;
  /**
   * Per-tick step added to x and y by onReset and moveToTarget; the movement helpers set it and
   * zero it on arrival.
   */
  public int dx;
  public int dy;
  public int width;
  public int height;
  /**
   * Set together with climbSpeed by setSpeed(walk, run); climbSpeed replaces speed for vertical
   * steps when isMounted is true.
   */
  public int speed;
  public int climbSpeed;
  public int frameDivisor;
  public int spareD;
  /**
   * Pose index into frameMeta, 0 to 61, chosen by the animation methods and passed to drawPart.
   */
  public int frame;
  /**
   * Replaces the pose for two drawPart calls, after which drawPart sets it back to -1; onReset
   * sets it to 7 when alertTimer runs out.
   */
  public int overrideFrame = -1;
  /**
   * Point the movement helpers walk toward; snapToTarget, stopMoving and resetAnim set it to the
   * current position to stop.
   */
  public int targetX;
  public int targetY;
  public int displayX;
  public int displayY;
  /**
   * The sign picks the side moveToTarget wanders toward and the edge past which the actor is
   * marked offScreen.
   */
  public int direction;
  public int spareG;
  public int spareH;
  public int spareI;
  public int spareJ;
  public int spareK;
  /**
   * Horizontal push that slideX applies and halves each tick: 12 moves the actor by 12, 6, 3 and 1
   * (22 in total), and reaching 0 makes the current position the new target.
   */
  public int pushOffset;
  public int spareL;
  public int spareM;
  /**
   * Width of the info panel's title bar; starts at 60, and computeNameWidth sets it to at least
   * 74.
   */
  private int labelWidth = 60;
  public int nameBaseWidth;
  /**
   * Decremented by onReset while it is 0 or above, so it stops at -1; when stepTowardTarget sees
   * exactly 0 it copies facingBias into the target.
   */
  public int attackStep = 0;
  /**
   * Counts ticks in state 1; onReset sets it back to 0 every 20 ticks.
   */
  private int ambientTimer;
  public int debugTag;
  public int loopCount = 0;
  public int actionCooldown;
  public int killCount;
  public int deathCount;
  /**
   * Vertical offset of the marker shadow that drawSprite and drawBase draw for kind 1 actors.
   */
  public int drawYOffset = 0;
  private int effectTimer;
  public int lastTarget = 50;
  /**
   * Position of the death flight; startDying seeds it from x and y, and tickDeath moves it by
   * knockbackX, knockbackY and animZ.
   */
  public int animX;
  public int animY;
  public int animZ;
  /**
   * Death knockback per tick: startDying sets knockbackX to +12 or -12 and knockbackY to -12, and
   * tickDeath grows knockbackX by 2 away from zero each tick.
   */
  public int knockbackX;
  public int knockbackY;
  /**
   * displayHp is the bar value drawn by drawInfoPanel; onReset drains it toward hp and snaps it up
   * to hp whenever it is not above it.
   */
  public int hp;
  public int displayHp;
  public int mp;
  public int maxHp;
  public int maxMp;
  public int level;
  public int spareN;
  public int spareO;
  public int spareP;
  public int spareQ;
  public int prestige;
  public int spareR;
  /**
   * Emote selector for drawEmote; drawLayer shows the emote only for values 0 to 99, and -1 means
   * none.
   */
  public int effectKind = -1;
  /**
   * Animation state as the code uses it: 0 idle frames, 1 walk frames, 2 frames from path through
   * tickPath, 3 resetState, 4 death with frame 38, 5 fixed frame 60.
   */
  public int state;
  /**
   * Last movement direction set by the movement helpers: 0 for negative dx, 2 for positive dx, 1
   * for negative dy, 3 for positive dy.
   */
  public int facing;
  /**
   * Horizontal orientation used by drawing: 2 draws parts mirrored (transform 2) and flips several
   * small x offsets, 0 draws them unmirrored; updateFacing keeps it in step with facing.
   */
  public int drawPriority;
  public int spareS;
  /**
   * Counts recent ±1 inputs in setFlag; reaching 10 sets it to 25, and further inputs only count
   * down until it drops below 12.
   */
  private int tapCount = 0;
  public int spareT;
  public int spareU = 0;
  public int timerOffset;
  /**
   * Decremented once per advanceAnim call while positive.
   */
  public int flashTicks;
  /**
   * Ticks the actor stays hidden after onAction(1); playAnimation counts it down before clearing
   * hidden.
   */
  public int hitTimer;
  /**
   * Counts down in onReset and triggers overrideFrame 7 on reaching 0; while positive, drawPart
   * switches which of the weapon or shield slots a flying actor shows.
   */
  public int alertTimer;
  /**
   * Ticks spent idle, capped at 100 and reset by any other state; drawBody starts the aura from 35
   * on.
   */
  public int idleCount = 0;
  public int spareV;
  public int animTick;
  /**
   * Passed to updateSpeech as the extra lift of the speech bubble above the head.
   */
  public int speechTimer = 30;
  /**
   * Counts down in onReset: at 1 the actor jumps to targetX and targetY, and at 0 it is unhidden.
   */
  private int teleportTimer = 0;
  /**
   * Lifetime of the safe icon in seconds, measured from safeStart in milliseconds by
   * tickSafeTimer.
   */
  public int safeTimer;
  public long safeStart = 0L;
  public long score = 0L;
  public int spareX = 60;
  /**
   * Seconds left on the countdown drawn above the name; -1 means none, and onReset lowers it once
   * per elapsed second.
   */
  public int countdown = -1;
  public byte spareY = 0;
  public Action pathing;
  public Actor owner;
  public Character primaryList;
  public static ScalableImage sprite;
  private static ScalableImage shadowSmall;
  private static ScalableImage shadowLarge;
  public ObjectMap chatBubble = new ObjectMap();
  /**
   * Bubble positioned and expired by updateSpeech and created on demand by say.
   */
  public SpeechBubble2 speechBubble;
  public ChaseBehavior currentAction = null;
  /**
   * Source of frames while state is 2; tickPath clears it when it runs out or after 200 ticks.
   */
  public Controller path;
  /**
   * Sequence number passed to addRainDrop and incremented per trail; playAnimation sets it back to
   * 0 once it passes 100.
   */
  private byte dropCounter;
  /**
   * Replaces the label style in drawLayer when GameScene.refreshDone is set for kind 0 actors.
   */
  public byte attackStyle;
  /**
   * Number of icons drawChargeBars draws under the name; 0 draws none.
   */
  public byte rank = 0;
  public byte spareZ = -1;
  /**
   * Added to the y of head, weapon and shield parts in drawPart; refreshEquipment sets -6 for tall
   * bodies and 0 otherwise.
   */
  public byte bodyOffsetY = 0;
  public byte barStyle;
  /**
   * Picks the default part ids in drawPart's low-graphic branch and the stageOffsets row (race -
   * 2) for tall bodies; race 4 also shortens the wait between blinks.
   */
  public byte race;
  /**
   * Actor category: kind 10 is matched by serverId, kind 1 gets the marker shadow and level
   * colouring, and only kind 0 gets body height from refreshEquipment.
   */
  public byte kind;
  public byte spareAB;
  /**
   * Default label style, passed by drawLabel to drawLayer unless a name or ally match overrides
   * it.
   */
  public byte nameColor;
  /**
   * -1 shows no faction icon; 0 to 10 index textureSlot66 and above 10 index the lazily loaded
   * iconpk2 sheet, and 11 to 13 also switch the info panel to the kill and death layout.
   */
  public byte faction = -1;
  /**
   * Values 0 to 2 draw that frame of textureSlot68 in drawOverlay; other values draw nothing.
   */
  public byte frameFlag = -1;
  /**
   * Quest marker computed by updateFriendStatus, 0 to 3.
   */
  public byte topIconId;
  public byte spareAD;
  public byte selectState;
  public byte spareAF = 0;
  public byte spareAG = 0;
  /**
   * While non-zero, isMounted is true, setFlag ignores input and onReset calls onTick every 250
   * ticks.
   */
  public byte moveLocked;
  public byte spareAH;
  public byte side;
  /**
   * 0 lets drawWearing and getPart show the shield; non-zero values change which slots drawPart
   * and getPart show.
   */
  public byte deadState = 0;
  public boolean dead = false;
  public byte members;
  public byte spareAJ;
  /**
   * 1 with drawLayer mode 0 draws the name with drawTextShadowed instead of the styled font.
   */
  public byte alternateText = 0;
  public byte mode = 0;
  /**
   * 1 lets the legs slot show even for a cape in typeIdsC and hides the cape slot; 0 allows the
   * cape.
   */
  public byte wearFlag = 0;
  /**
   * Set from the hat id in setWearing for race 4 and race 2; other races keep the previous value.
   */
  public byte weaponType = 0;
  public byte spareAV = 0;
  /**
   * Eye placement set by setBody: x shift, y shift and the sheet column in iconSprite14; hatLayer
   * -1 turns the eye overlay off.
   */
  private byte bodyLayerX;
  private byte layerOffsetY;
  private byte hatLayer;
  /**
   * Values 1 to 5 select the stage effect sprites drawn around the body; 4 and 5 also switch the
   * drawBody aura on, and 5 leaves a trail while walking.
   */
  public byte timerA = 0;
  /**
   * Bar selectors for drawShadowAt: -1 hides the bar, 0 animates rows 0 to 2, and 1 to 3 show
   * fixed rows 3 to 5.
   */
  public byte buffTimer = -1;
  public byte statusTimer = -1;
  /**
   * 1 makes onReset emit shots; refreshEquipment resets it to -1 and sets 1 only for bodies 810
   * and 813.
   */
  public byte effectId = -1;
  public long lastPingTime;
  public long duration;
  /**
   * Chooses the axis chooseMove tries first: true walks x first, false walks y first; setFlag
   * flips it.
   */
  private boolean directionToggle;
  public boolean hidden;
  /**
   * Cleared elsewhere to hide the legs and cape or the legs slot for a while; playAnimation sets
   * both back to true on every tick that is not a path tick.
   */
  public boolean hasBody = true;
  public boolean syncDisabled = false;
  public boolean hasHat = true;
  /**
   * Makes advanceAnim wrap idle animation by defaultFrames' length.
   */
  public boolean idleOnly = false;
  public boolean spareAK = false;
  /**
   * Makes startDying seed the death flight only once; reset clears it.
   */
  public boolean deathHandled = false;
  /**
   * Set by refreshEquipment only for kind 0 with body 748; while deadState is 0 it makes drawPart
   * show either the weapon or the shield slot, depending on alertTimer.
   */
  private boolean flyingMode = false;
  public boolean deathFinished = false;
  /**
   * Set when moveToTarget walks past the screen edge; findActorAt returns null for a matching
   * actor with this flag, and isGone reports true.
   */
  public boolean offScreen = false;
  public boolean canBeSeen = false;
  public boolean hasTarget = false;
  public boolean queued;
  /**
   * Keeps state 1 in playAnimation even when dx and dy are both 0.
   */
  public boolean holdFrame;
  public boolean hasSpawned;
  /**
   * While non-null, state 1 does not drop back to idle when movement stops.
   */
  public short[] pathWaypoints;
  public short[] spawnTargets;
  /**
   * buffs holds SpecialEffect overlays, timers holds HitEffect statuses, and bubbles holds
   * SteeringAgent shots; each list is stepped in onReset and drawn in layers by drawSprite.
   */
  public ObjectList actionQueue = new ObjectList((byte) 0);
  public ObjectList buffs = new ObjectList((byte) 0);
  public ObjectList timers = new ObjectList((byte) 0);
  public ObjectList projectiles = new ObjectList((byte) 0);
  private ObjectList bubbles = new ObjectList((byte) 0);
  public byte spareAN = 0;
  public int spareAO = 0;
  public int spareAP = 0;
  public long spareAQ = 0L;
  public int spareAR = 0;
  public int spareAS = 0;
  /**
   * Pairs of numbers; initStaticTables fills a fixed set and randomizeSpawn replaces it with
   * jittered copies of Agent.paramTable[0].
   */
  public static int[][] spawnPoints;
  /**
   * When set, drawLayer and drawOverlay draw its badge; in path mode 11, isVisibleToPlayer
   * compares its code with the local player's.
   */
  public Unit displayItem;
  public Host autoAttackRequiredMessage;
  public Actor target;
  public Actor moveTarget;
  public int moveState;
  public int stunTicks;
  public Fighter fighter;
  public Character2[] options;
  public int dropItemId;
  public long dropTime;
  public int badgeLevel;
  public boolean flagI;
  public int rowSlot;
  public int playerType;
  public int speechTicks;
  public int tint;
  public int variant;
  public int spawnType;
  public int teamSide;
  public int priority;
  public int exp;
  public int extraExp;
  public int showNames;
  public int headX;
  public int headY;
  public int extentY;
  public int depth;
  public int fadeTicks;
  public int moveCooldown;
  public int attackReady;
  public int npcType;
  public int combatFlag;
  public int panelSide;
  public int animState;
  public int healthBarWidth;
  public int slotIndex;
  public int experience;
  public int padding;
  public byte tier;
  public byte category;
  public byte actionType;
  public byte badgeType;
  public byte appearance1;
  public byte appearance2;
  public byte fullSetId;
  public byte stateFlag;
  public short[] wearing;
  public long spawnTick;
  public String chatText;
  public String npcName;
  public Item linkedItem;
  public Unit helmUnit;
  public Unit companion;
  public boolean selected;
  public Action pendingAction;
  public static int[][] roamPoints;
  public static int[][] waypoints;
  public static int[][] routePoints;
  public PlayerSprite mount;
  /**
   * AnimatedSprite2 layers advanced in onReset and removed when finished; an entry in group 2
   * replaces the body in drawBody.
   */
  public ObjectList overlays = new ObjectList();
  /**
   * Badge animation state for drawClanBadge: tick of the last frame change and the frame shown.
   */
  private int lastFrameTick = 0;
  public int animIndex = 0;
  /**
   * Orientation passed to mount.respawn; kept unchanged while state is 2 or 4.
   */
  private int lastDir = 0;
  /**
   * Counts ticks while moveLocked is set; every 250th tick calls onTick.
   */
  public int tickCounter = 0;
  /**
   * Time of the last countdown step; onReset advances it by whole seconds.
   */
  public long lastChangeMillis;
  /**
   * Ticks until the next idle shot while effectId is 1; refilled with 10 plus a random value below
   * 25.
   */
  private int drainTimer = 0;
  /**
   * Falling speed for updateJump; only updateJump changes it here.
   */
  private int vertVel;
  /**
   * Indexed [pose][part meta], each entry holding the index into the part's entries, then the x
   * and the y offset from the anchor point.
   */
  private static int[][][] frameMeta;
  /**
   * Pose lists per animation tick: idle, walk and run.
   */
  public int[] idleFrames;
  public int[] walkFrames;
  public int[] runFrames;
  /**
   * Extra legs offsets for tall bodies, one row per race 2 to 5, each row holding an x and a y
   * byte per pose.
   */
  private static byte[][] stageOffsets;
  /**
   * Ten lazily loaded stage effect sequences; index k is always created from id 371 + k, 0 to 4
   * drawn before the body and 5 to 9 after it.
   */
  private static FrameSequence[] petSprites;
  /**
   * Frame count of the weapon sheet; 0 makes drawPart measure the sheet on its next call instead
   * of drawing it.
   */
  public int hatFrame;
  /**
   * Counts drawPart calls while overrideFrame is active.
   */
  private int overrideTicks;
  /**
   * Frame count of the body (slot 2) sheet; 0 asks drawPart to measure it again.
   */
  private int effectCol;
  /**
   * Row and position inside sequences for the slot 1 and slot 2 animations; the row is picked at
   * random whenever the position runs off its end.
   */
  private int hopRow;
  private int hopCol;
  /**
   * Frame count of the head (slot 0) sheet; 0 asks drawPart to measure it again.
   */
  public int refreshDelay;
  /**
   * Position and row inside sequences for the cape animation, advanced like hopRow and hopCol.
   */
  private int hatCount;
  private int hatIndex;
  /**
   * Head animation state from getCapeSpriteId: 0 shows the plain part, 1 and 2 show sheet frames 0
   * and 1.
   */
  private int blinkState;
  /**
   * Frame count of the slot 1 sheet; 0 asks drawPart to measure it again.
   */
  private int effectRow;
  /**
   * Frame count of the cape sheet; 0 asks drawPart to measure it again.
   */
  private int hatSlices;
  /**
   * Hat animation created on the first drawPart call after refreshEquipment or setBody cleared it.
   */
  private FrameSequence hatSprite;
  /**
   * Cached sheets for the animated part variants; each is reloaded by drawPart when null or
   * imageless.
   */
  private SpriteFrame weaponImg;
  private SpriteFrame bodyImg;
  private SpriteFrame handsImg;
  private SpriteFrame shieldImg;
  private SpriteFrame capeImg;
  /**
   * Rows of frame indices used for the slot 1, slot 2 and cape sheet animations; a value at or
   * above the sheet's frame count draws the plain part instead.
   */
  private int[][] sequences;
  /**
   * Hat sprite placement and animation filled in by getHatSpriteId.
   */
  private int hatOffsetX;
  private int hatOffsetYFix;
  private int hatAnimFrames;
  private int hatAnimRow;
  private int hatAnimFrame;
  /**
   * Body ids that carry the animated hat sprite 384.
   */
  public static short[] typeIdsA;
  /**
   * Replacement sheet ids; getWeaponId and getBodySpriteId fall back to the first two, and
   * drawPart uses the other two directly.
   */
  private short weaponOverride;
  private short wearOverride;
  private short secondaryOverride;
  private short capeOverride;
  public static short[] typeIdsB;
  /**
   * Slot drawing order, later slots on top: A is used unmirrored, B mirrored.
   */
  private int[] layerOrderA;
  private int[] layerOrderB;
  public static short[] typeIdsC;
  /**
   * Meta index per part in drawEquipLayers: first id at meta 0, second at 5, third at 4.
   */
  private static int[] partOrder;
  /**
   * Body ids that make a tall body in refreshEquipment.
   */
  public static short[] extraIds;
  public static short[] actionIds;
  /**
   * Set by refreshEquipment for head ids in actionIds; keeps part 0 from taking bodyOffsetY.
   */
  public boolean hideBody;
  /**
   * True while refreshOverlay's temporary look is worn; it stops the slot 2 sheet, and
   * restoreSaved clears it.
   */
  private boolean overrideActive;
  /**
   * Cycles 0, 1, 2 each time the local player's path ends.
   */
  private int recentIndex;
  /**
   * Ticks spent in the current path; 200 ends it.
   */
  private int waitTicks;
  /**
   * Blink timing for updateBlink: the wait before the next blink, the phase and the tick count.
   */
  private int blinkDelay;
  private int blinkPhase;
  private int blinkTicks;
  public byte phase;
  public byte spareAT;
  /**
   * Hp bar drain speed and the ticks since draining began.
   */
  private int hpDrainStep;
  private int hpDrainTicks;
  /**
   * Rest position that stopMoving records and that stepTowardTarget returns to when attackStep
   * reaches 0.
   */
  public int facingBiasY;
  public int facingBias;
  public byte flagged;
  public boolean relocated;
  // No copy declares these two; AttackPattern reads the anchor's sprite row and role.
  public int baseSprite;
  public int role;
  // Packet fields that no copy declares; PacketHandlers writes them.
  public short spawnIndex;
  public byte actionFlag;
  public byte flagB;
  public short rosterSlide;
  public int statusEndTime;
  public byte damageType;
  // Set on the actors that BossStage scripts move.
  public boolean engaged;
  public boolean finished;
  public boolean invulnerable;
  public int pathIndex;
  public int thinkSpeed;
  public boolean busy;
  public boolean locked;
  public boolean attacking;
  public boolean movable;
  public boolean isMoving;
  public boolean held;
  public boolean isCaptain;
  public boolean isCrewmate;
  public int meter;
  public int velocity;
  public int effects12;
  public Actor lockedTarget;

  /**
   * Runs once when the class loads; cinitclone builds the static tables that clears later
   * releases.
   */
  static
  {
    Static.regClass(139);
    cinitclone();
  }

  /**
   * Fills every static table in one pass; drawPart, drawImage and drawEquipLayers read frameMeta,
   * stageOffsets and partOrder, so this must run again after clears before any actor is drawn.
   */
  public static void initStaticTables() {
    count = 0;
    spawnPoints = new int[][] { { 5, 10 }, { 18, 9 }, { 24, 12 } };

    // per pose and body part: sprite frame, x offset, y offset
    int[][][] poses = new int[62][][];

    // Entries 0 to 5 are the part metas drawPart uses; drawPart maps slot 6 to meta 3, so entry 6
    // is reached only through drawImage's meta argument.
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

    frameMeta = poses;

    byte[][] offsetTable = new byte[4][];

    // 124 entries hold an x and a y byte for each of the 62 poses, read at pose*2 and pose*2+1;
    // for race 3 and pose 2, row1[4] = -3 and row1[5] = -5 move the legs 3 left and 5 up when
    // unmirrored.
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

    // All ten slots start empty and are loaded by the stage effect methods on first use.
    petSprites = new FrameSequence[10];

    byte[][] emptyRows = { new byte[0], new byte[0], new byte[0] };

    // typeIdsA marks bodies with the hat sprite, typeIdsB heads with the animated head sheet, and
    // typeIdsC capes that follow the stricter rules in getPart.
    typeIdsA = new short[] { 798, 799, 801, 802 };
    typeIdsB = new short[] { 815 };
    typeIdsC = new short[] { 803, 804, 805, 806 };
    // Unset entry 0 stays 0, so partOrder is {0, 5, 4}.
    int[] order = new int[3];
    order[1] = 5; order[2] = 4;
    partOrder = order;
    // A body id in this list makes refreshBody treat the body as tall: bodyOffsetY becomes -6 and
    // height becomes 62. The first four entries equal typeIdsA, so those bodies also get the
    // animated hat sprite.
    extraIds = new short[] { 719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972 };
    // A hat id in this list sets hideBody, which stops bodyOffsetY from shifting part 0.
    actionIds = new short[] { 893, 889 };

    new ObjectMap();
  }

  /**
   * Runs on class load and rebuilds the static tables through initStaticTables.
   */
  public static void cinitclone() {
    Class229.add(20);
    initStaticTables();
  }

  /**
   * Per-actor animation tables and cached state; the shadow image is shared by all actors and
   * loaded only by the first constructor after it is null.
   */
  public Actor() {
    // The shared shadow that drawAtOffset and the screens draw under a character.
    if (sprite == null) sprite = ImageLoader.load("/shadow.png");
    // Thirteen idle ticks: ticks 4 to 8 show pose 1 and the rest pose 0.
    int[] idle = new int[13];
    idle[4] = 1; idle[5] = 1; idle[6] = 1; idle[7] = 1; idle[8] = 1;
    this.idleFrames = idle;
    // Each walk pose lasts three ticks, cycling poses 2 to 7 over 18 ticks.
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
    this.refreshDelay = 0;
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

    // Five rows of frame indices (0 to 2) for the sheet animations; drawPart picks a row at random
    // and steps through it every fourth tick.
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

    this.weaponOverride = -1;
    this.wearOverride = -1;
    this.secondaryOverride = -1;
    this.capeOverride = -1;

    // With unset entries 0, A is {1, 2, 0, 5, 4, 3, 6} and B is {1, 2, 3, 6, 0, 5, 4}, so the
    // order of head, weapon, shield and hat changes when the actor is mirrored.
    int[] orderA = new int[7];
    orderA[0] = 1; orderA[1] = 2; orderA[3] = 5; orderA[4] = 4; orderA[5] = 3; orderA[6] = 6;
    this.layerOrderA = orderA;

    int[] orderB = new int[7];
    orderB[0] = 1; orderB[1] = 2; orderB[2] = 3; orderB[3] = 6; orderB[5] = 5; orderB[6] = 4;
    this.layerOrderB = orderB;

    this.hideBody = false;
    this.overrideActive = false;
    this.recentIndex = 0;
    this.waitTicks = 0;
    // Phase 2 is the wait between blinks, so a new actor starts waiting with blinkDelay 0 and
    // blinks on the next tick.
    this.blinkPhase = 2;
    this.phase = 0;
    this.hpDrainStep = 0;
    this.hpDrainTicks = 0;
  }

  /**
   * Handles the buttons of this actor's menus: 0 opens the quest list, 1 selects a quest by code,
   * 2 and 3 send sendShortWithTwo and close the list, 4 and 5 send sendShortWithPos.
   */
  public final void onDrag(int action, int arg) {
    switch (action)
    {
    case 0:
      {
        // The first contact of type 2 found is selected at once and closes both menus, dropping
        // any buttons built for earlier contacts.
        ObjectList contacts = findContacts();
        ObjectList buttons = new ObjectList();
        for (int i = 0; i < contacts.size(); i++) {
          Location entry;
          if ((entry = (Location) contacts.get(i)).type == 2) {
            MainCanvas.listMenu.visible = false;
            MainCanvas.listMenu.activeTarget = null;
            entry.onTargetSelected(this.id);
            return;
          }
          Button button = new Button(new StringBuffer(String.valueOf(entry.name)).append(entry.kind == 0 ? entry.getKindName() : "").toString(), 1, entry.code, this);
          // A contact whose mapId is this actor shows icon frame type + 1.
          if (entry.mapId == this.id) {
            button.setSpriteWithFrames(PanelRenderer.textureSlot69, 1, entry.type + 1, 3);
          } else if (entry.type == 2 && entry.targetId == this.id) {
            button.setSpriteWithFrames(PanelRenderer.textureSlot69, 1, 2, 3);
          }
          buttons.add(button);
        }
        // Only reached when no contact has type 2.
        MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.questLabel);
        return;
      }
    case 1:
      {
        Location entry;
        // A null lookup falls through without any action.
        if ((entry = Location.findById((short) arg)) != null) {
          entry.onTargetSelected(this.id);
          return;
        }
        break;
      }
    case 2:
      OutgoingPackets.getInstance().sendShortWithTwo(this.id);
      MainCanvas.listMenu.visible = false;
      return;
    case 3:
      OutgoingPackets.getInstance().sendShortWithTwo(this.id);
      MainCanvas.listMenu.visible = false;
      return;
    case 4:
      OutgoingPackets.getInstance().sendShortWithPos(this.id);
      return;
    case 5:
      OutgoingPackets.getInstance().sendShortWithPos(this.id);
      break;
    default:
      break;
    }
  }

  public void draw(Canvas2D painter)
  {
  }

  public void drawInfoAlt(Canvas2D painter)
  {
  }

  /**
   * Draws the marker icon, then the name through drawLayer only for the current target, whose
   * style becomes 4 for a name in HeroUnit.upgrades and 6 for an id in HeroUnit.allies; the ally
   * check runs last, so it wins.
   */
  public void drawLabel(Canvas2D painter) {
    painter.drawImage(PanelRenderer.iconSprite46, this.x, this.y, 33);
    if (GameScene.target != null && this == GameScene.target) {
      byte style = this.nameColor;
      if (HeroUnit.upgrades.size() > 0) {
        for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
          if (((MessageEntry) HeroUnit.upgrades.get(i)).name.compareTo(this.name) == 0) {
            style = 4;
            break;
          }
        }
      }
      if (HeroUnit.allies.length > 0) {
        for (int i = 0; i < HeroUnit.allies.length; i++) {
          if (this.id == HeroUnit.allies[i]) {
            style = 6;
          }
        }
      }
      drawLayer(painter, style, 0);
    }
  }

  /**
   * Animated ring under the current target in view mode 0, shifted 2 px one way or the other by
   * drawPriority.
   */
  public final void drawShadow(Canvas2D painter) {
    if (GameScene.viewMode == 0 && this == GameScene.target) {
      int dx = 2;
      if (this.drawPriority == 2) {
        dx = -2;
      }
      PanelRenderer.textureSlot89.drawFrame(MainCanvas.tickSlow % PanelRenderer.textureSlot89.frameCount, this.x + dx, this.y, 0, 3, painter);
    }
  }

  public final void drawAt(Canvas2D painter, int x) {
    drawAtOffset(painter, x, this.y);
  }

  /**
   * Shared shadow, shifted 2 px by drawPriority like the target ring.
   */
  public final void drawAtOffset(Canvas2D painter, int x, int y) {
    int dx = 2;
    if (this.drawPriority == 2) {
      dx = -2;
    }
    painter.drawImage(sprite, x + dx, y, 3);
  }

  /**
   * shadow picks the image: 0 the shared one, 1 iconSprite20, 2 and 3 lazily loaded larger ones,
   * and 4 two mirrored 18 by 10 halves of the shared image placed 9 px either side of x.
   */
  public final void drawMarker(Canvas2D painter, int x, int dy, int shadow) {
    if (shadow == 0) {
      painter.drawImage(sprite, x, this.y + dy, 3);
      return;
    }
    if (shadow == 1) {
      painter.drawImage(PanelRenderer.iconSprite20, x, this.y + dy, 3);
      return;
    }
    if (shadow == 2) {
      if (shadowSmall == null) {
        shadowSmall = ImageLoader.load("/shadow2.png");
      }
      painter.drawImage(shadowSmall, x, this.y + dy, 3);
      return;
    }
    if (shadow == 3) {
      try {
        if (shadowLarge == null) {
          shadowLarge = ImageLoader.load("/shadow3.png");
        }
        painter.drawImage(shadowLarge, x, this.y + dy, 3);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }
    if (shadow == 4) {
      painter.drawRegion(sprite, 0, 0, 18, 10, 0, x - 9, this.y + dy, 3);
      painter.drawRegion(sprite, 0, 0, 18, 10, 2, x + 9, this.y + dy, 3);
    }
  }

  public final void drawSpriteAt(Canvas2D painter, int x, int y) {
    drawBody(painter, x, y);
  }

  /**
   * Drawing order: ring, then the mount or ground shadow, then back effects, back overlays and
   * back statuses, the body, the mount status, and finally the front effects, overlays and
   * statuses.
   */
  public final void drawSprite(Canvas2D painter, int shadow) {
    drawShadow(painter);
    // A mounted actor resting on the ground uses a tenth of the bob instead: verticalSpeed -50
    // gives bodyY = y + 5.
    int bodyY = this.y - this.jumpHeight;
    // The mount is drawn only when its id matches this actor's id.
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawEffects(painter);
      if (this.jumpHeight == 0) {
        bodyY = this.y - this.verticalSpeed / 10;
      }
      this.mount.drawFrames(painter);
    } else if (!this.hidden) {
      if (this.kind == 1) {
        drawMarker(painter, this.x - this.halfWidth, this.drawYOffset, shadow);
      } else {
        drawAt(painter, this.x - this.halfWidth);
      }
    }
    if (!this.hidden) {
      drawEffects(painter, -1);
      drawOverlaysBehind(painter, this.x - this.halfWidth, bodyY);
      drawStatusesBehind(painter);
      drawBody(painter, this.x - this.halfWidth, bodyY);
    }
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawStatus(painter);
    }
    if (!this.hidden) {
      drawEffects(painter, 0);
      drawOverlaysFront(painter, this.x - this.halfWidth, bodyY);
      drawStatusesFront(painter);
    }
  }

  /**
   * Same base layer as drawSprite, ring and mount or shadow only, without the body or effects.
   */
  public final void drawBase(Canvas2D painter) {
    drawShadow(painter);
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawEffects(painter);
      this.mount.drawFrames(painter);
    } else if (!this.hidden) {
      if (this.kind == 1) {
        drawMarker(painter, this.x - this.halfWidth, this.drawYOffset, 0);
      } else {
        drawAt(painter, this.x - this.halfWidth);
      }
    }
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.drawStatus(painter);
    }
  }

  /**
   * SpecialEffects whose state is -1 draw before the body; drawOverlaysFront draws the others
   * after it and every effect's extra overlay.
   */
  public final void drawOverlaysBehind(Canvas2D painter, int x, int y) {
    for (int i = 0; i < this.buffs.size(); i++) {
      SpecialEffect effect;
      if ((effect = (SpecialEffect) this.buffs.get(i)).state == -1) {
        effect.draw(painter, x, y);
      }
    }
  }

  public final void drawOverlaysFront(Canvas2D painter, int x, int y) {
    for (int i = 0; i < this.buffs.size(); i++) {
      SpecialEffect effect;
      if ((effect = (SpecialEffect) this.buffs.get(i)).state != -1) {
        effect.draw(painter, x, y);
      }
      effect.drawOverlay(painter, x, y);
    }
  }

  /**
   * HitEffects on layer -1 draw behind the body and the rest in front; every status's extra
   * overlay is drawn in the back pass.
   */
  public final void drawStatusesFront(Canvas2D painter) {
    for (int i = 0; i < this.timers.size(); i++) {
      HitEffect buff;
      if ((buff = (HitEffect) this.timers.get(i)).layer != -1) {
        buff.draw(painter);
      }
    }
  }

  public final void drawStatusesBehind(Canvas2D painter) {
    for (int i = 0; i < this.timers.size(); i++) {
      HitEffect buff;
      if ((buff = (HitEffect) this.timers.get(i)).layer == -1) {
        buff.draw(painter);
      }
      buff.drawOverlay(painter);
    }
  }

  /**
   * Draws the name label only while refreshPending is set, for the local player or target, or when
   * mode is negative; mode 0 or above also adds the icon row through drawOverlay.
   */
  public void drawLayer(Canvas2D painter, byte style, int mode) {
    if (GameScene.isDisabled((byte) 0)) {
      return;
    }
    if (GameScene.refreshPending || GameScene.localPlayer != null && this == GameScene.localPlayer
        || GameScene.target != null && this == GameScene.target || mode < 0) {
      int lift = 0;
      if (this.state == 4) {
        lift = 5;
      }
      // The label sits 18 px above the head and 5 px lower for a dying actor.
      int textY = this.y - this.jumpHeight - this.height - 18 + lift;
      String text = this.name;
      // Debug flags replace the name with the name, id and frame, or with debugTag for kind 0.
      if (GameScene.hideType3) {
        text = new StringBuffer(String.valueOf(this.name)).append(" ").append(this.id).append(" f=").append(this.frame).toString();
      }
      if (GameScene.refreshDone && this.kind == 0 && mode >= 0) {
        text = new StringBuffer(String.valueOf(this.debugTag)).toString();
      }
      int textShift = 0;
      if (GameScene.soundOn || mode < 0) {
        // Bit 1 marks a badge and bit 2 an emote: 1 moves the text right by 10 px, 2 moves it left
        // by 10 px, and 3 keeps it centred with both icons pushed 10 px further out.
        int icons = 0;
        if (this.displayItem != null && (MainCanvas.currentScreen == MainCanvas.battleScreen || TileMap.pathMode != 4)) {
          icons = 1;
        }
        if (this.effectKind < 100 && this.effectKind >= 0 && mode >= 0) {
          icons += 2;
        }
        if (icons > 0) {
          int half = Fonts.statusFont.measure(this.name) / 2;
          // A badge on a hidden actor is placed at x instead of at the name's edge.
          if (!isVisibleToPlayer() && mode >= 0) {
            half = 0;
          }
          if (icons == 1) {
            textShift = 10;
            drawClanBadge(painter, this.x - half, textY + 5);
          } else if (icons == 2) {
            textShift = -10;
            drawEmote(painter, this.x + half, textY + 6);
          } else if (icons == 3) {
            drawEmote(painter, this.x + half + 10, textY + 6);
            drawClanBadge(painter, this.x - half - 10, textY + 5);
          }
        }
        if (isVisibleToPlayer() || mode < 0) {
          // Name and ally matches recolour other actors' labels only outside refreshDone.
          if (mode >= 0 && !GameScene.refreshDone && this != GameScene.localPlayer) {
            if (HeroUnit.upgrades.size() > 0) {
              for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
                if (((MessageEntry) HeroUnit.upgrades.get(i)).name.compareTo(this.name) == 0) {
                  style = 4;
                  break;
                }
              }
            }
            if (HeroUnit.allies.length > 0) {
              for (int i = 0; i < HeroUnit.allies.length; i++) {
                if (this.id == HeroUnit.allies[i]) {
                  style = 6;
                  break;
                }
              }
            }
          }
          if (GameScene.refreshDone && this.kind == 0 && mode >= 0) {
            style = this.attackStyle;
          }
          // Style priority: plain font for factions 11 to 13 without cooldown, then mode 1 glow,
          // alternateText, low graphics, and otherwise the styled string.
          if (GameScene.useAltPrefix && this.kind == 0 && mode >= 0 && this.actionCooldown <= 0 && this.faction >= 11 && this.faction <= 13) {
            Fonts.statusFont.drawText(painter, text, this.x + textShift, textY, 2);
          } else if (mode == 1) {
            PanelRenderer.drawGlowText(painter, text, this.x + textShift, textY, 2, style, 7);
          } else if (this.alternateText == 1 && mode == 0) {
            PanelRenderer.drawTextShadowed(painter, text, this.x + textShift, textY, -1);
          } else if (MainCanvas.lowGraphic) {
            PanelRenderer.fontForStyle(style).drawText(painter, text, this.x + textShift, textY, 2);
          } else {
            PanelRenderer.drawStringStyled(painter, text, this.x + textShift, textY, 2, style);
          }
          if (mode >= 0) {
            drawChargeBars(painter, this.x + textShift, textY + 14);
          }
          // The countdown is drawn 15 px above the name as formatted time.
          if (this.countdown > 0) {
            PanelRenderer.drawStringStyled(painter, MapScreen.formatTime(this.countdown), this.x + textShift, textY - 15, 2, (byte) 5);
          }
        }
      }
    }
    if (mode >= 0) {
      drawOverlay(painter);
    }
  }

  /**
   * Takes y before x; the status bar is drawn above the buff bar, raised by 14 px for an animated
   * buff bar and 12 px for a fixed one, and a fixed row r starts at source y (r + 2) * 15, so 2
   * reads from 60.
   */
  public final void drawShadowAt(Canvas2D painter, int y, int x) {
    int shift = 0;
    // A negative buffTimer skips the top bar.
    if (this.buffTimer >= 0) {
      if (this.buffTimer == 0) {
        painter.drawRegion(PanelRenderer.unusedSprites63[0], 0, MainCanvas.tickSlow % 3 * 15, 63, 15, 0, x, y, 3);
        shift += 14;
      } else if (this.buffTimer > 0 && this.buffTimer <= 3) {
        painter.drawRegion(PanelRenderer.unusedSprites63[0], 0, (this.buffTimer + 2) * 15, 63, 15, 0, x, y, 3);
        shift += 12;
      }
    }
    // A negative statusTimer skips the bottom bar.
    if (this.statusTimer >= 0) {
      if (this.statusTimer == 0) {
        painter.drawRegion(PanelRenderer.unusedSprites63[1], 0, MainCanvas.tickSlow % 3 * 15, 52, 15, 0, x, y - shift, 3);
        return;
      }
      if (this.statusTimer > 0 && this.statusTimer <= 3) {
        painter.drawRegion(PanelRenderer.unusedSprites63[1], 0, (this.statusTimer + 2) * 15, 52, 15, 0, x, y - shift, 3);
      }
    }
  }

  /**
   * Outside path mode 11 every actor is visible; in it, another actor shows only when both it and
   * the local player carry badges with the same code.
   */
  private boolean isVisibleToPlayer()
  {
    if (TileMap.pathMode != 11) {
      return true;
    }
    if (GameScene.localPlayer != null && GameScene.localPlayer != this) {
      if (this.displayItem != null && GameScene.localPlayer.displayItem != null) {
        if (GameScene.localPlayer.displayItem.code == this.displayItem.code) {
          return true;
        }
        return false;
      }
      return false;
    }
    return true;
  }

  /**
   * Draws rank icons 6 px apart centred on x, so rank 3 sits at -6, 0 and +6; lit cycles 0 to 9,
   * lighting icon lit when lit is below rank, and phase picks the frame pair.
   */
  private void drawChargeBars(Canvas2D painter, int x, int y) {
    if (this.rank > 0) {
      byte lit = (byte) (MainCanvas.tickCounter % 40 / 4);
      byte phase = (byte) (MainCanvas.tickCounter / 20 % (PanelRenderer.textureSlot96.frameCount / 2));
      for (int i = 0; i < this.rank; i++) {
        PanelRenderer.textureSlot96.drawFrame((phase << 1) + (lit == i ? 1 : 0), x - (this.rank - 1) * 3 + i * 6, y, 0, 3, painter);
      }
      return;
    }
  }

  /**
   * Lays out the icon row above the head: dx starts at 8 and moves left 8 or 9 px per icon before
   * drawing, so three icons land at -16, 0 and +16; any icon sets lift 14, which raises the bars
   * drawn by drawShadowAt.
   */
  public final void drawOverlay(Canvas2D painter)
  {
    int dx = 8;
    int iconY = this.y - this.height - this.jumpHeight - 25;
    int lift = 0;
    if (TileMap.pathMode == 11) {
      iconY -= 3;
    }
    if (this.frameFlag >= 0 && this.frameFlag <= 2) {
      dx -= 8;
    }
    if (this.faction >= 0) {
      if (this.faction > 10) {
        dx -= 9;
      } else {
        dx -= 8;
      }
    }
    if (this.safeTimer > 0) {
      dx -= 8;
    }
    // When sound is off the badge joins this row 10 px lower instead of sitting beside the name.
    if (!GameScene.soundOn && this.displayItem != null) {
      dx -= 10;
      iconY += 10;
      drawClanBadge(painter, this.x + dx, iconY);
      dx += 16;
    }
    if (this.frameFlag >= 0 && this.frameFlag <= 2) {
      PanelRenderer.textureSlot68.drawFrame(this.frameFlag, this.x + dx, iconY, 0, 3, painter);
      dx += 16;
      lift = 14;
    }
    if (this.faction >= 0) {
      if (this.faction > 10) {
        // the sheet is loaded lazily and drawn from the next frame on
        if (PanelRenderer.textureSlot67 == null) {
          PanelRenderer.textureSlot67 = ImageLoader.load("/interface/iconpk2.png", 16, 16);
        } else {
          PanelRenderer.textureSlot67.drawFrame((this.faction - 11) * 3 + MainCanvas.tickCounter / 6 % 3, this.x + dx, iconY - 1, 0, 3, painter);
        }
        dx += 18;
      } else {
        PanelRenderer.textureSlot66.drawFrame(this.faction * 3 + MainCanvas.tickCounter / 4 % 3, this.x + dx, iconY + 1, 0, 3, painter);
        dx += 16;
      }
      lift = 14;
    }
    // The safe icon also loads on first use and is drawn from the next call on.
    if (this.safeTimer > 0) {
      if (PanelRenderer.iconSprite32 == null) {
        PanelRenderer.iconSprite32 = ScalableImage.loadResource("/interface/safe.png");
      } else {
        painter.drawImage(PanelRenderer.iconSprite32, this.x + dx, iconY, 3);
      }
      lift = 14;
    }
    drawShadowAt(painter, iconY - lift - 2, this.x);
  }

  /**
   * Draws the badge from a vertical strip of square frames; it also needs displayItem to be
   * non-null, and a missing image draws nothing.
   */
  private void drawClanBadge(Canvas2D painter, int x, int y) {
    SpriteFrame icon;
    if ((icon = GameItem.loadImage(this.displayItem.parentCode)) != null && icon.image != null) {
      // stance 0 shows no halo.
      if (this.displayItem.stance > 0) {
        PanelRenderer.textureSlot93.drawIndexed((this.displayItem.stance - 1) * PanelRenderer.textureSlot93.columns + MainCanvas.tickCounter / 3 % PanelRenderer.textureSlot93.columns, x, y, 0, 3, painter);
      }
      int barColor = -1;
      // Badge type 0 gets ring colour 10 and type 1 colour 2; other types get no ring.
      if (this.displayItem.type == 0) {
        barColor = 10;
      } else if (this.displayItem.type == 1) {
        barColor = 2;
      }
      icon.refreshSize();
      if (barColor != -1) {
        Item.enchantGlow.drawRing(x - 1, y, barColor, icon.frameWidth <= 15 ? 15 : icon.frameWidth + 2, painter, 0);
      }
      // frameCount -1 means the image has not been split into frames yet.
      if (icon.frameCount == -1) {
        icon.load();
      }
      if (icon.frameCount <= 1) {
        painter.drawImage(icon.image, x, y + 1, 3);
        return;
      }
      // Each frame holds 3 ticks and the last one 15 before wrapping to 0; the tick difference is
      // taken as an absolute value, so a backwards jump of tickCounter also advances it.
      int delay;
      if (this.animIndex >= icon.frameCount - 1) {
        delay = 15;
      } else {
        delay = 3;
      }
      if (Trig.abs(MainCanvas.tickCounter - this.lastFrameTick) > delay) {
        this.animIndex++;
        if (this.animIndex >= icon.frameCount) {
          this.animIndex = 0;
        }
        this.lastFrameTick = MainCanvas.tickCounter;
      }
      painter.drawRegion(icon.image, 0, this.animIndex * icon.frameWidth, icon.frameWidth, icon.frameWidth, 0, x, y + 1, 3);
    }
  }

  /**
   * tickCounter / 6 % 10 gives 0 to 9: kind 0 plays frames 0 to 3 and rests on 0 for the other six
   * steps, kind 1 plays 4 to 6 and rests on 4, kind 2 shows 7, kinds 3 to 9 show 8 and higher
   * kinds show 9.
   */
  private void drawEmote(Canvas2D painter, int x, int y) {
    if (this.effectKind == 0) {
      int f;
      if ((f = MainCanvas.tickCounter / 6 % 10) > 3) {
        f = 0;
      }
      PanelRenderer.textureSlot106.drawFrame(f, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind == 1) {
      int f;
      if ((f = MainCanvas.tickCounter / 6 % 10) > 2) {
        f = 0;
      }
      PanelRenderer.textureSlot106.drawFrame(f + 4, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind == 2) {
      PanelRenderer.textureSlot106.drawFrame(7, x, y, 0, 3, painter);
      return;
    }
    if (this.effectKind < 10) {
      PanelRenderer.textureSlot106.drawFrame(8, x, y, 0, 3, painter);
      return;
    }
    PanelRenderer.textureSlot106.drawFrame(9, x, y, 0, 3, painter);
  }

  /**
   * Portrait drawing without movement: back overlays, stage effect, idle pose picked by
   * tickCounter when animate is set, unmirrored body, back stage effect and front overlays.
   */
  public final void draw(Canvas2D painter, int x, int y, boolean animate)
  {
    drawLayerSet(painter, x, y, 1);
    drawStageEffect(painter, x + 1, y);
    int pose = this.idleFrames[0];
    if (animate) {
      pose = this.idleFrames[MainCanvas.tickCounter % this.idleFrames.length];
    }
    updateBlink();
    drawPart(painter, x, y, pose, 0, animate);
    drawStageEffectAlt(painter, x + 1, y + 1);
    drawLayerSet(painter, x, y, 0);
  }

  public final void drawPlayer(Canvas2D painter, int x, int y, int dir, int pose) {
    updateBlink();
    drawPart(painter, x, y, pose, dir, true);
  }

  /**
   * Per-tick update: timers, movement step, speech, teleport, effects, blink, buffs, mount
   * bobbing, hp bar drain, death flight, safe timer, shots, overlays and the countdown, in that
   * order.
   */
  public void onReset() {
    if (this.moveLocked != 0) {
      this.tickCounter++;
      if (this.tickCounter >= 250) {
        onTick();
        this.tickCounter = 0;
      }
    }
    if (this.alertTimer > 0) {
      this.alertTimer--;
      if (this.alertTimer == 0) {
        this.overrideFrame = 7;
      }
    }
    if (this.attackStep >= 0) {
      this.attackStep--;
    }
    this.x += this.dx;
    this.y += this.dy;
    updateSpeech(this.speechTimer);
    // Nothing here starts the teleport; at 1 the actor jumps, and one tick later it becomes
    // visible.
    if (this.teleportTimer > 0) {
      this.teleportTimer--;
      if (this.teleportTimer == 1) {
        this.x = this.targetX;
        this.y = this.targetY;
      }
      if (this.teleportTimer == 0) {
        this.hidden = false;
      }
    }
    updateFieldEffects();
    updateBlink();
    updateBuffs();
    // Mounted movement locks clear themselves on a tile with walk flag 0, which also sets both
    // speeds to 7.
    if (isMounted() && this.mount != null && this.mount.id == this.id) {
      this.mount.updateEffects();
      tickMount();
      if (this.state != 2 && this.state != 4) {
        this.lastDir = this.drawPriority;
      }
      if (this.state != 2) {
        this.mount.respawn(this.x, this.y, this.verticalSpeed / 10, (byte) this.lastDir);
      }
      if (this.moveLocked != 0 && MainCanvas.tileMap.getWalkFlag(this.x, this.y) == 0) {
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
      this.ambientTimer++;
      if (this.ambientTimer >= 20) {
        this.ambientTimer = 0;
        if (this != GameScene.localPlayer) {
          Trig.randomBelow(5);
        }
      }
    }
    if (MainCanvas.tickCounter % 10 == 0) {
      tickSafeTimer();
    }
    // Finished shots are removed in place, and the index steps back so the next entry is not
    // skipped.
    for (int i = 0; i < this.bubbles.size(); i++) {
      SteeringAgent steerer;
      (steerer = (SteeringAgent) this.bubbles.get(i)).step();
      if (steerer.arrived) {
        this.bubbles.removeAt(i);
        i--;
      }
    }
    // With effectId 1, an idle actor fires shot 161 every 10 to 34 ticks and a walking one fires
    // shot 160 every second tick; race 4 uses the variant byte 1.
    switch (this.effectId) {
    case 1:
      if (this.state == 0) {
        this.drainTimer--;
        if (this.drainTimer < 0) {
          this.drainTimer = 10 + Trig.randomBelow(25);
          this.bubbles.add(GameScene.createShot((short) 161, (byte) (this.race == 4 ? 1 : 0), this.x, this.y, this.id, this.kind, (byte) this.facing, this));
        }
        break;
      }
      if (this.state == 1 && MainCanvas.tickCounter % 2 == 0) {
        this.bubbles.add(GameScene.createShot((short) 160, (byte) (this.race == 4 ? 1 : 0), this.x, this.y, this.id, this.kind, (byte) this.facing, this));
      }
      break;
    default:
      break;
    }
    // Finished overlays are removed the same way, with the index stepped back.
    for (int i = 0; i < this.overlays.size(); i++) {
      AnimatedSprite2 animation;
      if ((animation = (AnimatedSprite2) this.overlays.get(i)) != null) {
        animation.advanceFrame();
        if (animation.finished) {
          this.overlays.removeAt(i);
          i--;
        }
      }
    }
    // The skull countdown advances lastChangeMillis by exactly one second each time. A missed second is
    // caught up one per call, not all at once.
    if (this.countdown >= 0 && MainCanvas.lastTickMillis - this.lastChangeMillis >= 1000L) {
      this.lastChangeMillis += 1000L;
      this.countdown--;
    }
  }

  /**
   * pass 1 draws each overlay's back part and pass 0 its front part, both sized by the actor's
   * height.
   */
  private void drawLayerSet(Canvas2D painter, int x, int y, int pass)
  {
    for (int i = 0; i < this.overlays.size(); i++) {
      AnimatedSprite2 animation;
      if ((animation = (AnimatedSprite2) this.overlays.get(i)) != null) {
        if (pass == 0) {
          animation.drawAt(painter, x, y, this.height);
        }
        if (pass == 1) {
          animation.drawFrameOffset(painter, x, y, this.height);
        }
      }
    }
  }

  /**
   * SteeringAgent.pauseTicks is used here as the layer: -1 draws before the body and 0 after it.
   */
  private void drawEffects(Canvas2D painter, int layerIndex)
  {
    for (int i = 0; i < this.bubbles.size(); i++) {
      SteeringAgent steerer;
      if ((steerer = (SteeringAgent) this.bubbles.get(i)).pauseTicks == layerIndex) {
        steerer.paint(painter);
      }
    }
  }

  /**
   * Clears safeTimer once whole seconds elapsed exceed it: a safeTimer of 30 clears at 31000 ms,
   * not at 30999; onReset calls this every tenth tick.
   */
  public void tickSafeTimer()
  {
    if (this.safeTimer > 0 && (MainCanvas.lastTickMillis - this.safeStart) / 1000L > this.safeTimer) {
      this.safeTimer = 0;
    }
  }

  /**
   * Scene wandering for actors on a screen-sized stage: steps, picks a move, chooses the frame by
   * state, faces the target and now and then starts a new stroll or scripted path, marking the
   * actor offScreen when it leaves past the edge it walks toward.
   */
  public final void moveToTarget() {
    this.x += this.dx;
    this.y += this.dy;
    chooseMove();
    this.animTick++;
    switch (this.state) {
    case 0:
      idleFrame();
      break;
    case 1:
      {
        int[] frames = this.walkFrames;
        if (isMounted() && this.mount != null) {
          frames = this.idleFrames;
        }
        // Wraps the walk or mounted frame list before indexing it.
        if (this.animTick > frames.length - 1) {
          this.animTick = 0;
        }
        if (this.dx == 0 && this.dy == 0 && this.pathWaypoints == null) {
          this.state = 0;
          this.animTick = 0;
        }
        this.frame = frames[this.animTick];
        break;
      }
    case 2:
      tickPath();
      break;
    default:
      break;
    }
    updateFacing();
    if (this.dx == 0 && this.dy == 0 && this.state == 1) {
      this.state = 0;
      this.animTick = 0;
    }
    if (this.mount != null) {
      // An actor with a mount picks a point 40 to 120 px away and clamps its y to between
      // screenHeight - 170 and screenHeight - 100; on a 320 px screen that is 150 to 220.
      if (this.state == 0 && Trig.randomBelow(20) == 0) {
        int step = Trig.randomInRange(40, 120);
        this.targetX = this.x + (this.direction < 0 ? step : -step);
        this.targetY = this.y + Trig.randomSignedInRange(24, 48);
        if (this.targetY < GameCanvas.screenHeight - 170) {
          this.targetY = GameCanvas.screenHeight - 170;
        }
        if (this.targetY > GameCanvas.screenHeight - 100) {
          this.targetY = GameCanvas.screenHeight - 100;
        }
        this.state = 1;
      }
    } else if (this.state == 0 && Trig.randomBelow(40) == 0) {
      // Half the time the actor plays a scripted path built from skinId instead of walking.
      if (Trig.randomBelow(2) == 0) {
        Action command = new Action((short) 0, this.skinId);
        this.path = new Controller(command, this);
        snapToTarget();
        this.state = 2;
      } else {
        int step = Trig.randomInRange(40, 120);
        this.targetX = this.x + (this.direction < 0 ? step : -step);
        this.targetY = this.y + Trig.randomSignedInRange(24, 48);
        // Walking actors without a mount keep y between screenHeight - 70 and screenHeight.
        if (this.targetY < GameCanvas.screenHeight - 70) {
          this.targetY = GameCanvas.screenHeight - 70;
        }
        if (this.targetY > GameCanvas.screenHeight) {
          this.targetY = GameCanvas.screenHeight;
        }
        this.state = 1;
      }
    }
    if (this.direction < 0 && this.x > GameCanvas.screenWidth + 30) {
      this.offScreen = true;
      return;
    }
    if ((this.direction > 0) & (this.x < -30)) {
      this.offScreen = true;
    }
  }

  /**
   * The death flight lasts 20 ticks: knockbackX grows by 2 before each step, so starting at 12 the
   * steps run 14 to 52 and add 660 px, animY falls by 240 and animZ reaches 200.
   */
  public final void tickDeath() {
    if (this.state == 4 && !this.deathFinished) {
      if (this.knockbackX > 0) {
        this.knockbackX += 2;
      } else {
        this.knockbackX -= 2;
      }
      this.animX += this.knockbackX;
      this.animY += this.knockbackY;
      this.animZ += 10;
      this.duration += 1L;
      if (this.duration >= 20L) {
        this.deathFinished = true;
        this.duration = 0L;
      }
    }
  }

  /**
   * Bobs the mount: verticalAccel flips at random one tick in 40 and is forced back at 0 and -50,
   * and splash effects are spawned on the turns and while walking.
   */
  public void tickMount() {
    if (Trig.randomBelow(40) == 0) {
      if (Trig.randomBelow(2) == 0) {
        this.verticalAccel = 4;
      } else {
        this.verticalAccel = -4;
      }
    }
    if (this.verticalSpeed > 0 && this.verticalAccel > 0) {
      this.verticalAccel = -4;
    } else if (this.verticalSpeed < -50 && this.verticalAccel < 0) {
      this.verticalAccel = 4;
      if (this.state == 1) {
        this.mount.spawnEffect(this.x, this.y, 0, (byte) (this.drawPriority == 0 ? 2 : 0), 0);
      } else {
        this.mount.spawnEffect(this.x, this.y, 1, (byte) 0, 0);
      }
    }
    this.verticalSpeed += this.verticalAccel;
    if (this.state == 1) {
      if (MainCanvas.tickCounter % 8 == 0) {
        this.mount.spawnEffect(this.x, this.y, -1, (byte) this.drawPriority, 0);
      }
      if (Trig.randomBelow(8) == 0) {
        this.mount.spawnEffect(this.x, this.y, 0, (byte) (this.drawPriority == 0 ? 2 : 0), 0);
      }
      if (MainCanvas.tickCounter % 6 == 0) {
        this.mount.spawnEffect(this.x, this.y, 2, (byte) this.drawPriority, 0);
      }
    } else if (Trig.randomBelow(20) == 0) {
      this.mount.spawnEffect(this.x, this.y, 1, (byte) 0, 0);
    }
    if (this.dy != 0) {
      this.mount.clearEffectFlags();
    }
  }

  /**
   * Steps each HitEffect and removes it once arrived; a removed type 15 makes the remaining type
   * 15 entries re-centre.
   */
  public final void updateBuffs()
  {
    for (int i = 0; i < this.timers.size(); i++) {
      HitEffect buff = (HitEffect) this.timers.get(i);
      SteeringAgent steerer = buff;
      buff.step();
      if (steerer.arrived) {
        this.timers.remove(steerer);
        i--;
        if (buff.type == 15) {
          updateSpecialStatus();
        }
      }
    }
  }

  /**
   * Each SpecialEffect is updated and removed once expired, with the index stepped back.
   */
  public final void updateFieldEffects()
  {
    for (int i = 0; i < this.buffs.size(); i++) {
      SpecialEffect effect;
      (effect = (SpecialEffect) this.buffs.get(i)).update();
      // When a looping overlay expires, the saved look is restored and effect 166 is sent locally
      // through onEventStart.
      if (effect.expired) {
        if (effect.paused) {
          restoreSaved();
          sendEffect((byte) 3, (short) 166, (short) 0);
        }
        this.buffs.remove(effect);
        i--;
      }
    }
  }

  /**
   * Keeps the bubble lift px above the head; a kind 1 actor that starts dying loses its bubble at
   * once.
   */
  public final void updateSpeech(int lift) {
    if (this.label != null) {
      say(this.label);
      this.label = null;
    }
    if (this.speechBubble != null) {
      this.speechBubble.setPosition(this.x, this.y - this.height - lift);
      if (this.speechBubble.isExpired() || this.kind == 1 && this.state == 4) {
        this.speechBubble = null;
      }
    }
  }

  /**
   * Gravity of 2 per tick: a jumpHeight of 10 goes 8, 4, then -2, is mirrored to 2, has its
   * velocity zeroed and snaps to 0 because it is under 3.
   */
  public final void updateJump()
  {
    if (this.jumpHeight > 0) {
      this.vertVel -= 2;
      this.jumpHeight += this.vertVel;
    }
    if (this.jumpHeight < 0) {
      this.jumpHeight = -this.jumpHeight;
      this.vertVel = 0;
    }
    if (this.jumpHeight < 3) {
      this.jumpHeight = 0;
    }
  }

  /**
   * The push is applied only while the new x stays strictly inside the map and the actor is not
   * gone.
   */
  public final void slideX()
  {
    if (!isGone() && this.pushOffset != 0 && this.x + this.pushOffset > 0 && this.x + this.pushOffset < MainCanvas.tileMap.pixelWidth) {
      this.x += this.pushOffset;
      this.pushOffset /= 2;
      if (this.pushOffset == 0) {
        this.targetX = this.x;
        this.targetY = this.y;
      }
    }
  }

  /**
   * ±1 inputs stop the actor and flip the axis order; the tenth counted tap sets tapCount to 25,
   * after which every input counts down and taps only count again once it is below 12.
   */
  public final void setFlag(int input)
  {
    if (this.moveLocked != 0) {
      return;
    }
    if (input != 1 && input != -1 || this.tapCount >= 12) {
      if (this.tapCount > 0) {
        this.tapCount--;
      }
    } else {
      this.dx = 0;
      this.dy = 0;
      this.directionToggle = !this.directionToggle;
      this.tapCount++;
      if (this.tapCount >= 10) {
        this.tapCount = 25;
        return;
      }
    }
  }

  /**
   * The vertical margin is split unevenly: marginY 40 allows 20 px above the view and 60 px below
   * it.
   */
  public static boolean isNearViewport(int x, int y, int marginX, int marginY)
  {
    if (x >= Screen.cache.curX - marginX && x <= Screen.cache.curX + GameCanvas.screenWidth + marginX
        && y >= Screen.cache.curY - marginY / 2
        && y <= Screen.cache.curY + GameCanvas.screenHeight + marginY * 3 / 2) {
      return true;
    }
    return false;
  }

  /**
   * Uses the actor's own width and height as the margins, with 1.5 times the height below the
   * view.
   */
  public static boolean isNearViewportActor(Actor creature) {
    if (creature.x >= Screen.cache.curX - creature.width
        && creature.x <= Screen.cache.curX + GameCanvas.screenWidth + creature.width
        && creature.y >= Screen.cache.curY - creature.height
        && creature.y <= Screen.cache.curY + GameCanvas.screenHeight + creature.height * 3 / 2) {
      return true;
    }
    return false;
  }

  public static int distanceBetween(int x1, int y1, int x2, int y2) {
    return distance(x1 - x2, y1 - y2);
  }

  /**
   * The squares are summed in int, so the result is meaningful only while dx*dx + dy*dy stays
   * below 2^31, for example with both differences under 32768.
   */
  public static int distance(int dx, int dy) {
    return Trig.sqrtInt(dx * dx + dy * dy);
  }

  /**
   * Searches from the end of the entity list; kind 10 is keyed by serverId and other kinds by id,
   * and a matching actor that is offScreen ends the search with null.
   */
  public static Actor findActorAt(int id, byte type) {
    for (int i = GameScene.entities.size() - 1; i >= 0; i--) {
      Actor creature;
      if (i != GameScene.entities.size() && (creature = (Actor) GameScene.entities.get(i)) != null
          && creature.kind == type) {
        short key = creature.id;
        if (type == 10) {
          key = creature.serverId;
        }
        if (key == id) {
          if (creature.offScreen) {
            return null;
          }
          return creature;
        }
      }
    }
    return null;
  }

  /**
   * A text that parseEtCode recognises shows as an item icon; any other text shows as words, 30 px
   * above the head.
   */
  public final void say(String text)
  {
    if (this.speechBubble == null) {
      this.speechBubble = new SpeechBubble2();
    }
    short item;
    if ((item = OutgoingPackets.parseEtCode(text)) == -1) {
      this.speechBubble.setText(text, true);
    } else {
      this.speechBubble.setIcon(item);
    }
    this.speechBubble.setPosition(this.x, this.y - this.height - 30);
  }

  /**
   * Walks the x axis first and the y axis only once x is within speed of the target; a distance
   * equal to speed counts as arrived, so the actor can stop up to speed px short.
   */
  public final void moveTowardTarget()
  {
    if (Trig.abs(this.x - this.targetX) > this.speed) {
      this.dy = 0;
      this.state = 1;
      if (Trig.abs(this.x - this.targetX) > this.speed) {
        if (this.x > this.targetX) {
          this.dx = -this.speed;
          this.facing = 0;
          return;
        }
        this.dx = this.speed;
        this.facing = 2;
        return;
      }
      this.dx = this.targetX - this.x;
      return;
    }
    // Upward steps use climbSpeed when isMounted; downward steps use it in path mode 4, under a
    // move lock or on the chat screen.
    if (Trig.abs(this.y - this.targetY) > this.speed) {
      this.dx = 0;
      this.state = 1;
      if (Trig.abs(this.y - this.targetY) > this.speed) {
        if (this.y > this.targetY) {
          if (isMounted()) {
            this.dy = -this.climbSpeed;
          } else {
            this.dy = -this.speed;
          }
          this.facing = 1;
          return;
        }
        if (TileMap.pathMode != 4 && this.moveLocked == 0 && MainCanvas.currentScreen != MainCanvas.chatScreen) {
          this.dy = this.speed;
        } else {
          this.dy = this.climbSpeed;
        }
        this.facing = 3;
        return;
      }
      this.dy = this.targetY - this.y;
      return;
    }
    this.dx = 0;
    this.dy = 0;
  }

  /**
   * True when removed, or when the creature is kind 0 and not canBeSeen. applyKnockback skips
   * creatures for which this is true.
   */
  public final boolean isGone()
  {
    if (!this.offScreen && (this.kind != 0 || this.canBeSeen)) {
      return false;
    }
    return true;
  }

  /**
   * Stops in place and makes the current position the rest point, so a later stepTowardTarget with
   * attackStep 0 stays here.
   */
  public final void stopMoving()
  {
    this.targetX = this.x;
    this.targetY = this.y;
    this.facingBias = this.x;
    this.facingBiasY = this.y;
    this.dx = 0;
    this.dy = 0;
  }

  /**
   * Switches to state 4 and, once per deathHandled, seeds the flight away from the killer: a
   * missing killer or one to the left gives +12 and effect 82 at x + 10, one to the right gives
   * -12 and the effect at x - 10.
   */
  public void startDying(Actor killer) {
    resetAnim();
    if (this.hidden) {
      this.hidden = false;
    }
    if (this.state != 4) {
      this.state = 4;
    }
    if (!this.deathHandled) {
      this.deathHandled = true;
      this.deathFinished = false;
      this.duration = 0L;
      this.animX = this.x;
      this.animY = this.y;
      this.knockbackY = -12;
      this.animZ = 0;
      if (killer == null || killer.x < this.x) {
        this.knockbackX = 12;
        GameScene.createEffect((short) 82, 0, this.x + 10, this.y, (byte) 2, this);
        return;
      }
      this.knockbackX = -12;
      GameScene.createEffect((short) 82, 0, this.x - 10, this.y, (byte) 0, this);
    }
  }

  /**
   * Stops movement and returns to idle unless the actor is in a path, reset or death state.
   */
  public void resetAnim()
  {
    this.animTick = 0;
    this.dy = 0;
    this.dx = 0;
    this.targetX = this.x;
    this.targetY = this.y;
    if (this.state != 2 && this.state != 4 && this.state != 3) {
      this.state = 0;
    }
  }

  public final void snapToTarget()
  {
    this.dy = 0;
    this.dx = 0;
    this.targetX = this.x;
    this.targetY = this.y;
  }

  /**
   * Takes one axis at a time, x first while directionToggle is set, and moves only while at least
   * speed px remain, so a step never passes the target: speed 4 from 0 toward 6 steps to 4 and
   * stops there.
   */
  public final void chooseMove() {
    if (this.directionToggle) {
      if (Trig.abs(this.x - this.targetX) >= this.speed) {
        moveHorizontal();
        return;
      }
      if (Trig.abs(this.y - this.targetY) >= this.speed) {
        moveVertical();
        return;
      }
      this.dx = 0;
      this.dy = 0;
      return;
    }
    if (Trig.abs(this.y - this.targetY) >= this.speed) {
      moveVertical();
      return;
    }
    if (Trig.abs(this.x - this.targetX) >= this.speed) {
      moveHorizontal();
      return;
    }
    this.dx = 0;
    this.dy = 0;
  }

  /**
   * Sets state 1 and a full speed step along x; the branch at the end does not run when called
   * from chooseMove.
   */
  private void moveHorizontal() {
    this.dy = 0;
    this.state = 1;
    if (Trig.abs(this.x - this.targetX) >= this.speed) {
      if (this.x >= this.targetX) {
        this.dx = -this.speed;
        this.facing = 0;
        return;
      }
      this.dx = this.speed;
      this.facing = 2;
      return;
    }
    this.dx = this.targetX - this.x;
  }

  /**
   * Same as moveHorizontal along y, using climbSpeed whenever isMounted is true.
   */
  private void moveVertical()
  {
    this.dx = 0;
    this.state = 1;
    if (Trig.abs(this.y - this.targetY) >= this.speed) {
      if (this.y > this.targetY) {
        if (isMounted()) {
          this.dy = -this.climbSpeed;
        } else {
          this.dy = -this.speed;
        }
        this.facing = 1;
        return;
      }
      if (isMounted()) {
        this.dy = this.climbSpeed;
      } else {
        this.dy = this.speed;
      }
      this.facing = 3;
      return;
    }
    this.dy = this.targetY - this.y;
  }

  public void onEventStart(Action command, ObjectList values)
  {
  }

  public void onEventEnd(Action command, ObjectList values)
  {
  }

  /**
   * Respawn: clears queued actions and effects, restores the saved look, refills hp and mp and
   * plays effect 83; only the local player reports its position.
   */
  public void reset()
  {
    this.deathHandled = false;
    this.actionQueue.clear();
    this.buffs.clear();
    this.timers.clear();
    restoreSaved();
    this.state = 0;
    this.attackStep = -1;
    this.mp = this.maxMp;
    this.hp = this.maxHp;
    GameScene.createEffectCopy((short) 83, 0, 0, 0, this.id, this.kind, (byte) this.facing, this);
    if (this == GameScene.localPlayer) {
      OutgoingPackets.getInstance();
      OutgoingPackets.moveTo((short) this.x, (short) this.y);
    }
  }

  /**
   * Draws the info panel in the top-right corner; factions 11 to 13 make it taller to fit kill and
   * death counts, and a fullscreen background adds a 5 px margin.
   */
  public void drawInfoPanel(Canvas2D painter, int x, int y) {
    int shift = 0;
    int barMode = 3;
    int margin = 0;
    if (MainCanvas.fullScreenBg) {
      margin = 5;
    }
    if (this.faction >= 11 && this.faction <= 13) {
      PanelRenderer.drawTitleBar(painter, GameCanvas.screenWidth - this.labelWidth - 4 - margin, y - 1, this.labelWidth, 45);
      Fonts.font18.drawText(painter, new StringBuffer().append(this.killCount).toString(),
          GameCanvas.screenWidth - this.labelWidth / 2 - 3 - 4 - margin, y + 32, 1);
      Fonts.font17.drawText(painter, new StringBuffer().append(this.deathCount).toString(),
          GameCanvas.screenWidth - this.labelWidth / 2 - 3 + 4 - margin, y + 32, 0);
      Fonts.statusFont.drawText(painter, "-", GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 32, 2);
    } else {
      PanelRenderer.drawTitleBar(painter, GameCanvas.screenWidth - this.labelWidth - 4 - margin, y - 1, this.labelWidth, 36);
    }
    int barStyle = 102;
    if (MainCanvas.smallScreen && this.kind != 2) {
      PanelRenderer.drawTextShadowed(painter,
          new StringBuffer(String.valueOf(this.name)).append(" (").append(this.level).append(")").toString(),
          x + 48, y, 1);
      y += 13;
    } else {
      String title = this.name;
      if (getKind() == 99) {
        title = new StringBuffer(String.valueOf(UiText.zoneLabel)).append(" ").append(TileMap.nextFrame()).toString();
      }
      if (this.kind != 2) {
        int style = 0;
        int diff;
        // A kind 1 actor above the local player's level is coloured by the gap: 1 or 2 levels
        // style 5, 3 or 4 style 3, 5 or more style 6.
        if (this.kind == 1 && (diff = this.level - GameScene.localPlayer.level) > 0) {
          if (diff <= 2) {
            style = 5;
          } else if (diff <= 4) {
            style = 3;
          } else {
            style = 6;
          }
        }
        barMode = 2;
        PanelRenderer.drawStringStyled(painter, title, GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 1, 2, (byte) style);
        y += MainCanvas.lineHeight;
        // Level 100 and above shows prestige with the rating icon and switches the hp bar style to
        // 106.
        if (this.level >= 100) {
          painter.drawRegion(MapScreen.ratingIcon, 0, 22, 10, 11, 0, x - 14, y + 5, 3);
          PanelRenderer.drawStringStyled(painter, new StringBuffer().append(this.prestige).toString(), x - 1, y - 3, 2, (byte) 1);
          barStyle = 106;
        } else {
          PanelRenderer.drawTextShadowed(painter, new StringBuffer(String.valueOf(UiText.levelLabel)).append(this.level).toString(),
              x - 6, y - 3, 2);
        }
      } else {
        shift = 14;
        PanelRenderer.drawTextShadowed(painter, title, GameCanvas.screenWidth - this.labelWidth / 2 - 3 - margin, y + 1, 2);
        y += MainCanvas.lineHeight;
      }
    }
    // getKind 99 draws the zone bar from TileMap values instead of hp.
    if (getKind() == 99) {
      painter.setColor(-3426402);
      painter.fillRoundRect(x + 8 - shift - 2, y - 1, 46, 8);
      MapScreen.drawItemBar(painter, (byte) 102, TileMap.spareByteA, TileMap.spareByteB, x + 8 - shift - 1, y, 10, 6, 44, barMode,
          false, this.displayHp, false, 0);
      return;
    }
    // Kinds other than 0 and 2 get the hp bar; those two show TileMap.altNames when set, closer
    // together when there are two or more.
    if (getKind() != 0 && getKind() != 2) {
      painter.setColor(-3426402);
      painter.fillRoundRect(x + 9 - shift - 2, y - 2, 46, 8);
      MapScreen.drawItemBar(painter, MainCanvas.lowGraphic ? (byte) 104 : (byte) barStyle, this.hp, this.maxHp, x + 9 - shift - 1, y - 1,
          10, 6, 44, barMode, false, this.displayHp, false, this.barStyle);
    } else if (TileMap.altNames != null) {
      int lineShift = 0;
      if (TileMap.altNames.length >= 2) {
        lineShift = 3;
      }
      for (int i = 0; i < TileMap.altNames.length; i++) {
        PanelRenderer.drawStringStyledAlt(painter, TileMap.altNames[i], x + 17, y - lineShift + (MainCanvas.lineHeight - lineShift) * i, (byte) 0);
      }
      return;
    }
  }

  /**
   * Draws the aura (when on), back overlays, the body unless an overlay covers it, back aura and
   * front overlays, in that order.
   */
  public final void drawBody(Canvas2D painter, int x, int y)
  {
    int aura = 0;
    int auraDx = 1;
    // The aura is steady from 40 idle ticks on and flickers from 35 to 39, hidden at 35 and 38
    // where idleCount % 3 == 2; timerA 4 or 5 keeps it on.
    if (this.idleCount >= 40 || this.idleCount > 34 && this.idleCount % 3 != 2 || this.timerA >= 4) {
      if (this.drawPriority == 2) {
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
    if (this.overlays.size() != 0) {
      int i = 0;
      while (true) {
        if (i >= this.overlays.size()) {
          covered = 0;
          break;
        }
        AnimatedSprite2 animation;
        if ((animation = (AnimatedSprite2) this.overlays.get(i)) != null && animation.group == 2) {
          covered = 1;
          break;
        }
        i++;
      }
    } else {
      covered = 0;
    }
    if (covered == 0) {
      drawPart(painter, x, y, this.frame, this.drawPriority, true);
    }
    if (aura != 0) {
      drawStageEffectAlt(painter, x + auraDx, y + 1);
    }
    drawLayerSet(painter, x, y, 0);
  }

  /**
   * timerA 1 to 4 draws sequence timerA - 1; timerA 5 draws sequences 4, 3 and 2, each skipped on
   * a random one tick in ten. A missing sequence is created instead of drawn, so its first tick is
   * blank.
   */
  private void drawStageEffect(Canvas2D painter, int x, int y) {
    if (this.timerA > 0) {
      int f = MainCanvas.tickCounter / 5 % 3;
      int lift = 0;
      if (this.timerA == 5) {
        for (int i = 2; i >= 0; i--) {
          if (petSprites[i + 2] != null && petSprites[i + 2].source != null && petSprites[i + 2].source.image != null) {
            if (Trig.randomBelow(10) != 2) {
              // Tall bodies draw the bottom 8 rows of the frame at y and the full frame 6 px
              // higher.
              if (this.bodyOffsetY != 0) {
                lift = 6;
                painter.drawRegion(petSprites[i + 2].source, 0, petSprites[i + 2].frameHeight - 8 + f * petSprites[i + 2].frameHeight,
                    petSprites[i + 2].frameWidth, 8, this.drawPriority, x, y, 33);
              }
              petSprites[i + 2].drawFrame(f, x, y - lift, this.drawPriority, 33, painter);
            }
          } else {
            petSprites[i + 2] = new FrameSequence(i + 373, 3);
          }
        }
        return;
      }
      if (petSprites[this.timerA - 1] == null || petSprites[this.timerA - 1].source == null || petSprites[this.timerA - 1].source.image == null) {
        petSprites[this.timerA - 1] = new FrameSequence(370 + this.timerA, 3);
        return;
      }
      if (this.bodyOffsetY != 0) {
        lift = 6;
        painter.drawRegion(petSprites[this.timerA - 1].source, 0, petSprites[this.timerA - 1].frameHeight - 8 + f * petSprites[this.timerA - 1].frameHeight,
            petSprites[this.timerA - 1].frameWidth, 8, this.drawPriority, x, y, 33);
      }
      petSprites[this.timerA - 1].drawFrame(f, x, y - lift, this.drawPriority, 33, painter);
    }
  }

  /**
   * Back stage effect from sequences 5 to 9, chosen by timerA and loaded the same way.
   */
  private void drawStageEffectAlt(Canvas2D painter, int x, int y) {
    if (this.timerA > 0) {
      int f = MainCanvas.tickSlow % 3;
      if (petSprites[5 + this.timerA - 1] == null || petSprites[5 + this.timerA - 1].source == null
          || petSprites[5 + this.timerA - 1].source.image == null) {
        petSprites[5 + this.timerA - 1] = new FrameSequence(375 + this.timerA, 3);
        return;
      }
      if (this.bodyOffsetY != 0) {
        painter.drawRegion(petSprites[5 + this.timerA - 1].source, 0,
            petSprites[5 + this.timerA - 1].frameHeight - 8 + f * petSprites[5 + this.timerA - 1].frameHeight,
            petSprites[5 + this.timerA - 1].frameWidth, 8, this.drawPriority, x, y, 33);
      }
      petSprites[5 + this.timerA - 1].drawFrame(f, x, y, this.drawPriority, 33, painter);
    }
  }

  /**
   * Draws every slot in layer order at its pose offsets, swapping in animated sheet frames where a
   * sheet is set, then the eyes over the head and the hat sprite on top; dir 2 mirrors the whole
   * figure.
   */
  public final void drawPart(Canvas2D painter, int x, int y, int pose, int dir, boolean eyes)
  {
    int transform = dir == 2 ? 2 : 0;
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
    // Mirrored drawing uses anchor 24 and flips the eye x offset.
    if (transform == 0) {
      order = this.layerOrderA;
      eyeX = 3 + this.bodyLayerX;
    } else {
      order = this.layerOrderB;
      anchor = 24;
      eyeTransform = 2;
      eyeX = -8 - this.bodyLayerX;
    }
    // Each slot resolves to a SlotSet, either from getPart or, for other actors in the low-graphic
    // game screen, from fixed default ids by kind and race with the real hatItem kept.
    for (int k = 0; k < order.length; k++) {
      int slot = order[k];
      SlotSet group;
      resolve: {
        // other players in the chat screen are drawn with default parts
        if (this != GameScene.localPlayer && MainCanvas.isLowGraphic() && MainCanvas.gameState != null
            && MainCanvas.currentScreen == MainCanvas.gameState) {
          SlotSet fallback = null;
          short partId;
          if (this.kind == 1) {
            if (this.members != 0) {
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
              partId = this.hatItem;
            } else {
              partId = -1;
            }
          } else if (slot == 0) {
            partId = 0;
          } else {
            switch (this.race) {
            case 1:
              if (slot == 1) partId = 4;
              else if (slot == 2) partId = 3;
              else if (slot == 5) partId = 1;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            case 2:
              if (slot == 1) partId = 27;
              else if (slot == 2) partId = 26;
              else if (slot == 5) partId = 24;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            case 3:
              if (slot == 1) partId = 31;
              else if (slot == 2) partId = 30;
              else if (slot == 5) partId = 28;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            case 4:
              if (slot == 1) partId = 35;
              else if (slot == 2) partId = 34;
              else if (slot == 5) partId = 32;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            case 5:
              if (slot == 1) partId = 39;
              else if (slot == 2) partId = 38;
              else if (slot == 5) partId = 36;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            default:
              if (slot == 1) partId = 4;
              else if (slot == 2) partId = 3;
              else if (slot == 5) partId = 1;
              else if (slot == 3) partId = this.hatItem;
              else partId = -1;
              break;
            }
          }
          if (partId >= 0) {
            fallback = DataLoader.getEntry(partId);
          }
          group = fallback;
        } else {
          group = getPart(slot);
        }
      }
      SlotSet part = group;
      int meta = slot;
      // Slot 6 reuses meta 3's pose offsets.
      if (slot == 6) {
        meta = 3;
      }
      // A flying actor with deadState 0 hides meta 5 while alertTimer is 0 or less and meta 4
      // while it is positive.
      if ((this.deadState != 0 || !this.flyingMode || (this.alertTimer > 0 || meta != 5) && (this.alertTimer <= 0 || meta != 4))
          && part != null && part.entries != null) {
        // Pose 0 with meta 0 uses entry 0 at offset (-5, -42): px = x - 5 + flagA and py = y - 42
        // + flagB, or px = x + 5 - flagA when mirrored.
        int py = y + frameMeta[pose][meta][2] + part.entries[frameMeta[pose][meta][0]].flagB;
        int px;
        if (transform == 0) {
          px = x + frameMeta[pose][meta][1] + part.entries[frameMeta[pose][meta][0]].flagA;
        } else {
          px = x - frameMeta[pose][meta][1] - part.entries[frameMeta[pose][meta][0]].flagA;
        }
        // Only tall bodies (bodyOffsetY != 0) get the per-appearance legs adjustment. appearance
        // must be 2..5 here, because stageOffsets has four rows indexed appearance - 2.
        if (slot == 3 && this.bodyOffsetY != 0 && this.race != 1 && this.race != 0) {
          if (transform == 0) {
            px += stageOffsets[this.race - 2][pose << 1];
          } else {
            px -= stageOffsets[this.race - 2][pose << 1];
          }
          py += stageOffsets[this.race - 2][(pose << 1) + 1];
        }
        if ((meta == 0 || meta == 5 || meta == 4) && (meta != 0 || !this.hideBody)) {
          py += this.bodyOffsetY;
        }
        // Bodies 950, 963 and 972 raise the weapon slot by 20 px and move it 5 px back.
        if (meta == 5 && (this.bodyItem == 950 || this.bodyItem == 963 || this.bodyItem == 972)) {
          py -= 20;
          if (transform == 0) {
            px -= 5;
          } else {
            px += 5;
          }
        }
        // These lookups run once per drawn slot, so the head sheet state machine in
        // getCapeSpriteId advances several times per drawPart call.
        short weaponFx = getWeaponId();
        short bodyFx = getBodySpriteId();
        short secondaryFx = this.secondaryOverride;
        short capeFx = this.capeOverride;
        short blinkFx = getCapeSpriteId();
        int drawPlain = 1;
        actionQueue: {
          // Weapon sheet: the first call sizes the sheet from the plain part and counts its
          // frames, then frames cycle with tickSlow over hatFrame + 1 steps, the last step drawing
          // the plain part; 4 frames give a 5-step cycle.
          if (slot == 5 && weaponFx >= 0 && isNotSpecialBody(pose)) {
            if (this.weaponImg == null || this.weaponImg.image == null) {
              this.weaponImg = SpriteCache.getSprite(weaponFx, SpriteCache.sprites23000, (short) 23000);
            }
            SpriteFrame base;
            if (this.weaponImg.image != null && (base = SpriteCache.getSprite(part.entries[frameMeta[pose][meta][0]].code,
                SpriteCache.sprites10000, (short) 10000)).image != null) {
              if (this.hatFrame == 0) {
                this.weaponImg.image.width = ScalableImage.getScaledWidth(base.image.image);
                this.weaponImg.image.height = ScalableImage.getScaledHeight(base.image.image);
                this.hatFrame = ScalableImage.getScaledHeight(this.weaponImg.image.image) / this.weaponImg.image.height;
              } else if (MainCanvas.tickSlow % (this.hatFrame + 1) < this.hatFrame) {
                painter.drawRegion(this.weaponImg.image, 0,
                    this.weaponImg.image.height * (MainCanvas.tickSlow % (this.hatFrame + 1)),
                    this.weaponImg.image.width, this.weaponImg.image.height, transform, px, py, anchor);
                drawPlain = 0;
              }
            }
          } else {
            // The slot 2 animation steps every fourth tick, even in poses where it is not drawn.
            if (slot == 2 && bodyFx >= 0) {
              if (MainCanvas.tickCounter % 4 == 0) {
                this.hopCol++;
              }
              if (this.hopCol >= this.sequences[this.hopRow].length) {
                this.hopCol = 0;
                this.hopRow = Trig.randomBelow(this.sequences.length);
              }
              // Only poses 0 and 1 without an overlay look show the slot 2 sheet, and the labelled
              // break skips the other sheet checks.
              if ((pose == 0 || pose == 1) && !this.overrideActive) {
                if (this.handsImg == null || this.handsImg.image == null) {
                  this.handsImg = SpriteCache.getSprite(bodyFx, SpriteCache.sprites23000, (short) 23000);
                }
                SpriteFrame base;
                if (this.handsImg.image != null && (base = SpriteCache.getSprite(part.entries[frameMeta[pose][meta][0]].code,
                    SpriteCache.sprites10000, (short) 10000)).image != null) {
                  if (this.effectCol == 0) {
                    this.handsImg.image.width = ScalableImage.getScaledWidth(this.handsImg.image.image);
                    this.handsImg.image.height = ScalableImage.getScaledHeight(base.image.image);
                    this.effectCol = ScalableImage.getScaledHeight(this.handsImg.image.image) / this.handsImg.image.height;
                  } else if (this.sequences[this.hopRow][this.hopCol] < this.effectCol) {
                    painter.drawRegion(this.handsImg.image, 0, this.handsImg.image.height * this.sequences[this.hopRow][this.hopCol],
                        this.handsImg.image.width, this.handsImg.image.height, transform, px, py, anchor);
                    drawPlain = 0;
                  }
                }
                break actionQueue;
              }
            }
            if (slot == 1 && secondaryFx >= 0 && (pose == 0 || pose == 1)) {
              if (this.shieldImg == null || this.shieldImg.image == null) {
                this.shieldImg = SpriteCache.getSprite(secondaryFx, SpriteCache.sprites23000, (short) 23000);
              }
              SpriteFrame base;
              if (this.shieldImg.image != null && (base = SpriteCache.getSprite(part.entries[frameMeta[pose][meta][0]].code,
                  SpriteCache.sprites10000, (short) 10000)).image != null) {
                if (this.effectRow == 0) {
                  this.shieldImg.image.width = ScalableImage.getScaledWidth(this.shieldImg.image.image);
                  this.shieldImg.image.height = ScalableImage.getScaledHeight(base.image.image);
                  this.effectRow = ScalableImage.getScaledHeight(this.shieldImg.image.image) / this.shieldImg.image.height;
                } else if (this.sequences[this.hopRow][this.hopCol] < this.effectRow) {
                  painter.drawRegion(this.shieldImg.image, 0, this.shieldImg.image.height * this.sequences[this.hopRow][this.hopCol],
                      this.shieldImg.image.width, this.shieldImg.image.height, transform, px, py, anchor);
                  drawPlain = 0;
                }
              }
            } else if (slot == 0 && blinkFx >= 0 && pose <= 7) {
              if (this.bodyImg == null || this.bodyImg.image == null) {
                this.bodyImg = SpriteCache.getSprite(blinkFx, SpriteCache.sprites23000, (short) 23000);
              }
              SpriteFrame base;
              if (this.bodyImg.image != null && (base = SpriteCache.getSprite(part.entries[frameMeta[pose][meta][0]].code,
                  SpriteCache.sprites10000, (short) 10000)).image != null) {
                if (this.refreshDelay == 0) {
                  this.bodyImg.image.width = ScalableImage.getScaledWidth(base.image.image);
                  this.bodyImg.image.height = ScalableImage.getScaledHeight(base.image.image);
                  this.refreshDelay = ScalableImage.getScaledHeight(this.bodyImg.image.image) / this.bodyImg.image.height;
                } else if (this.blinkState > 0) {
                  painter.drawRegion(this.bodyImg.image, 0, this.bodyImg.image.height * (this.blinkState - 1),
                      this.bodyImg.image.width, this.bodyImg.image.height, transform, px, py, anchor);
                  drawPlain = 0;
                }
              }
            } else if ((slot == 3 && this.capeId == -1 || slot == 6 && this.capeId != -1) && capeFx >= 0) {
              if (MainCanvas.tickCounter % 4 == 0) {
                this.hatCount++;
              }
              if (this.hatCount >= this.sequences[this.hatIndex].length) {
                this.hatCount = 0;
                this.hatIndex = Trig.randomBelow(this.sequences.length);
              }
              if (pose == 0 || pose == 1) {
                if (this.capeImg == null || this.capeImg.image == null) {
                  this.capeImg = SpriteCache.getSprite(capeFx, SpriteCache.sprites23000, (short) 23000);
                }
                if (this.capeImg.image != null && SpriteCache.getSprite(part.entries[frameMeta[pose][meta][0]].code,
                    SpriteCache.sprites10000, (short) 10000).image != null) {
                  if (this.hatSlices == 0) {
                    this.capeImg.image.width = ScalableImage.getScaledWidth(this.capeImg.image.image);
                    this.capeImg.image.height = ScalableImage.getScaledHeight(this.capeImg.image.image) / 3;
                    this.hatSlices = ScalableImage.getScaledHeight(this.capeImg.image.image) / this.capeImg.image.height;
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
          FrameTable.draw(painter, part.entries[frameMeta[pose][meta][0]].code, px, py, transform, anchor);
        }
        // The eye overlay shows only during the blink window (blinkPhase 0 or 1): column
        // hatLayer*5 and row blinkPhase*5 of iconSprite14; head 770, and head 769 only above scale
        // 1, add a 2 px slice on the other side.
        if (!MainCanvas.lowGraphic && eyes && isNotSpecialBody(pose) && meta == 0 && this.hatLayer >= 0 && this.blinkPhase < 2) {
          painter.drawRegion(PanelRenderer.iconSprite14, this.hatLayer * 5, this.blinkPhase * 5, 5, 5, eyeTransform, px + eyeX,
              py + 6 + this.layerOffsetY, 0);
          if (this.headItem == 770) {
            painter.drawRegion(PanelRenderer.iconSprite14, this.hatLayer * 5 + 2, this.blinkPhase * 5, 2, 5, eyeTransform,
                px + eyeX + (this.drawPriority == 0 ? -3 : 6), py + 6 + this.layerOffsetY, 0);
          } else if (this.headItem == 769 && Canvas2D.scale > 1) {
            painter.drawRegion(PanelRenderer.iconSprite14, this.hatLayer * 5 + 2, this.blinkPhase * 5, 2, 5, eyeTransform,
                px + eyeX + (this.drawPriority == 0 ? -2 : 5), py + 6 + this.layerOffsetY, 0);
          }
        }
      }
    }
    // A new hat sprite is created instead of drawn, so the hat first appears on the next call.
    short hatSpriteId;
    if ((hatSpriteId = getHatSpriteId()) >= 0) {
      if (this.hatSprite == null) {
        this.hatSprite = new FrameSequence(hatSpriteId, this.hatAnimFrames);
        return;
      }
      int hx = x + this.hatOffsetX;
      if (this.drawPriority == 2) {
        hx = x - this.hatOffsetX;
      }
      this.hatSprite.drawFrame(this.hatAnimFrame, hx, y + this.hatOffsetYFix, this.drawPriority, 3, painter);
    }
  }

  /**
   * Poses 17, 18, 53, 58 and 59 get no weapon sheet and no eye overlay.
   */
  private static boolean isNotSpecialBody(int pose)
  {
    if (pose != 17 && pose != 18 && pose != 53 && pose != 58 && pose != 59) {
      return true;
    }
    return false;
  }

  /**
   * Also advances the hat frame on every fifth tick with a 5-in-6 chance, so its speed depends on
   * how often drawPart runs.
   */
  private short getHatSpriteId() {
    for (int i = 0; i < typeIdsA.length; i++) {
      // Bodies in typeIdsA carry the hat.
      if (this.bodyItem == typeIdsA[i]) {
        this.hatOffsetX = 3;
        this.hatOffsetYFix = -47;
        this.hatAnimFrames = 4;
        this.hatAnimRow = 0;
        if (MainCanvas.tickCounter % 5 == 0 && Trig.randomBelow(6) != 0) {
          this.hatAnimFrame++;
          if (this.hatAnimFrame >= 4) {
            this.hatAnimFrame = 0;
          }
        }
        return 384;
      }
    }
    return -1;
  }

  /**
   * Fixed weapon ids map to sheets 200 to 211; any other weapon uses weaponOverride, which
   * setWeaponOverride stores without range checks.
   */
  private short getWeaponId() {
    switch (this.weaponItem) {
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

  /**
   * Bodies 719, 748 and 756 have fixed sheets; others fall back to wearOverride.
   */
  private short getBodySpriteId() {
    switch (this.bodyItem) {
    case 719:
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
   * Blink state machine for hat ids in typeIdsB:
   */
  private short getCapeSpriteId()
  {
    // effectTimer counts calls, not ticks: state 0 waits past 400 then moves to 1 on a 1-in-60
    // chance, state 1 lasts 5 calls, and state 2 returns to 0 after 120 on a 1-in-30 chance.
    for (int i = 0; i < typeIdsB.length; i++) {
      // Only hats in typeIdsB blink.
      if (this.headItem == typeIdsB[i]) {
        this.effectTimer++;
        if (this.blinkState == 0) {
          if (this.effectTimer > 400 && Trig.randomBelow(60) == 0) {
            this.blinkState = 1;
            this.effectTimer = 0;
          }
        } else if (this.blinkState == 1) {
          if (this.effectTimer > 4) {
            this.blinkState = 2;
            this.effectTimer = 0;
          }
        } else if (this.blinkState != 2 || this.effectTimer > 120 && Trig.randomBelow(30) == 0) {
          this.blinkState = 0;
          this.effectTimer = 0;
        }
        return 303;
      }
    }
    return -1;
  }

  /**
   * Returns null for a negative id, so hidden or missing parts are skipped by drawPart.
   */
  private SlotSet getPart(int slot) {
    SlotSet group = null;
    short partId = -1;
    switch (slot) {
    case 0:
      partId = this.headItem;
      break;
    case 1:
      // The legs slot is empty while hasHat is false.
      if (this.hasHat) {
        partId = this.legsItem;
      }
      break;
    case 2:
      partId = this.bodyItem;
      break;
    case 3:
      // The legs need hasBody and either wearFlag 1 or a cape id outside typeIdsC. tickAnimation
      // restores hasBody on the next non-path tick.
      if (this.hasBody && (this.wearFlag == 1 || hasVisibleHat())) {
        partId = this.hatItem;
      }
      break;
    case 4:
      // The shield shows while deadState is 0, or for a flying actor at any deadState except 1.
      if (this.deadState != 1 && (this.deadState == 0 || this.flyingMode)) {
        partId = this.shieldItem;
      }
      break;
    case 5:
      partId = this.weaponItem;
      break;
    case 6:
      // When the cape id is in typeIdsC, the cape is drawn only if hasBody is set; otherwise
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
    if (partId >= 0) {
      group = DataLoader.getEntry(partId);
    }
    return group;
  }

  /**
   * True unless capeId is one of typeIdsC.
   */
  private boolean hasVisibleHat() {
    for (int i = 0; i < typeIdsC.length; i++) {
      if (this.capeId == typeIdsC[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Draws one part by id in pose 0 at the given meta, unmirrored; a negative id draws nothing.
   */
  public static void drawImage(Canvas2D painter, int partId, int meta, int x, int y) {
    SlotSet group = null;
    if (partId >= 0) {
      group = DataLoader.getEntry((short) partId);
    }
    SlotSet part = group;
    if (group != null && part.entries != null) {
      int dy = frameMeta[0][meta][2];
      FrameTable.draw(painter, part.entries[frameMeta[0][meta][0]].code,
          x + frameMeta[0][meta][1] + part.entries[frameMeta[0][meta][0]].flagA,
          y + dy + part.entries[frameMeta[0][meta][0]].flagB, 0, 0);
    }
  }

  /**
   * Shows head, weapon and shield (the shield only while deadState is 0) in pose 0, 38 px lower.
   */
  public void drawWearing(Canvas2D painter, int x, int y, int dir)
  {
    short weapon = -1;
    if (this.deadState == 0) {
      weapon = this.shieldItem;
    }
    drawEquipLayers(painter, this.headItem, this.weaponItem, weapon, x, y + 38, dir);
  }

  /**
   * dir 0 draws unmirrored; any other dir mirrors x, passes dir as the transform and anchors at
   * 24.
   */
  public static void drawEquipLayers(Canvas2D painter, short first, short second, short third, int x, int y, int dir)
  {
    for (int i = 0; i < 3; i++) {
      int meta = partOrder[i];
      SlotSet group = null;
      if (i == 0 && first >= 0) {
        group = DataLoader.getEntry(first);
      } else if (i == 1 && second >= 0) {
        group = DataLoader.getEntry(second);
      } else if (i == 2 && third >= 0) {
        group = DataLoader.getEntry(third);
      }
      if (group != null && group.entries != null) {
        if (dir == 0) {
          FrameTable.draw(painter, group.entries[frameMeta[0][meta][0]].code,
              x + frameMeta[0][meta][1] + group.entries[frameMeta[0][meta][0]].flagA,
              y + frameMeta[0][meta][2] + group.entries[frameMeta[0][meta][0]].flagB, dir, 0);
        } else {
          FrameTable.draw(painter, group.entries[frameMeta[0][meta][0]].code,
              x - frameMeta[0][meta][1] - group.entries[frameMeta[0][meta][0]].flagA,
              y + frameMeta[0][meta][2] + group.entries[frameMeta[0][meta][0]].flagB, dir, 24);
        }
      }
    }
  }

  public void onSpawn()
  {
  }

  public void onSpawnHook()
  {
  }

  /**
   * The quest button is added only when at least one tower refers to this actor.
   */
  public final void showPopup() {
    ObjectList buttons;
    (buttons = new ObjectList()).add(new Button(this.title, 2, this));
    if (findContacts().size() > 0) {
      buttons.add(new Button(UiText.questLabel, 0, this));
    }
    MainCanvas.secondaryListMenu.openTextMenu(buttons, this.dropOwner, this.id, this.kind, false, 0, false);
  }

  /**
   * Towers whose mapId or targetId equals this actor's id.
   */
  private ObjectList findContacts() {
    ObjectList contacts = new ObjectList();
    for (int i = 0; i < HeroUnit.towers.size(); i++) {
      Location entry;
      if ((entry = (Location) HeroUnit.towers.get(i)).mapId == this.id || entry.targetId == this.id) {
        contacts.add(entry);
      }
    }
    return contacts;
  }

  public Button getTargetCommand() {
    return null;
  }

  /**
   * Puts back the look saved by setWearing and recomputes body height and sheets.
   */
  public final void restoreSaved() {
    setBody(this.savedHatId);
    this.bodyItem = this.savedBodyId;
    this.legsItem = this.savedHeadId;
    setWeapon(this.savedShieldId);
    this.overrideActive = false;
    refreshEquipment();
  }

  /**
   * look[0] is the hat, look[1] the shield (0 means none), look[3] the body and look[5] the legs;
   * the saved look is taken before refreshOverlay may put on an overlay look.
   */
  public final void setWearing(short[] look)
  {
    this.hatItem = look[0];
    this.shieldItem = look[1];
    if (this.shieldItem == 0) {
      this.shieldItem = -1;
    }
    this.bodyItem = look[3];
    this.legsItem = look[5];
    this.savedHatId = this.headItem;
    this.savedBodyId = this.bodyItem;
    this.savedHeadId = this.legsItem;
    this.savedShieldId = this.weaponItem;
    new StringBuffer("setWearing name=").append(this.name).append(" ").append(this.hatItem).append("  ").append(this.shieldItem)
        .append("  ").append(this.bodyItem).append("  ").append(this.legsItem).append("  ").append(this.weaponItem).append("  ")
        .append(this.headItem);
    refreshOverlay();
    // Race 4 maps its hat ids to weaponType 0 to 4, with 0 by default; race 2 maps some ids and
    // keeps the old value for others.
    if (this.race == 4) {
      switch (this.hatItem) {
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
      switch (this.hatItem) {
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
    refreshEquipment();
  }

  /**
   * Changes the head, clears weaponImg and the head sheet measure, and sets the eye placement;
   * getCapeSpriteId also advances its state machine once here.
   */
  public final void setBody(short hat) {
    this.headItem = hat;
    this.refreshDelay = 0;
    short sprite = getCapeSpriteId();
    this.weaponImg = null;
    if (sprite >= 0) {
      this.bodyImg = SpriteCache.getSprite(sprite, SpriteCache.sprites23000, (short) 23000);
    }
    // eye placement for faces that show eyes
    if (this.shieldItem != 460 && (this.headItem == 0 || this.headItem == 487 || this.headItem == 488 || this.headItem == 489
        || this.headItem == 573 || this.headItem == 574 || this.headItem == 575 || this.headItem == 614 || this.headItem == 769
        || this.headItem == 770 || this.headItem == 768 || this.headItem == 731)) {
      if (Canvas2D.scale <= 1) {
        if (this.headItem == 573) {
          this.bodyLayerX = 3; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        if (this.headItem == 574) {
          this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 1;
          return;
        }
        if (this.headItem == 575) {
          this.bodyLayerX = 1; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        if (this.headItem != 731 && this.headItem != 614) {
          if (this.headItem == 768) {
            this.bodyLayerX = 5; this.layerOffsetY = -2; this.hatLayer = 3;
            return;
          }
          if (this.headItem == 769) {
            this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 4;
            return;
          }
          if (this.headItem == 770) {
            this.bodyLayerX = 1; this.layerOffsetY = 0; this.hatLayer = 0;
            return;
          }
          this.bodyLayerX = 0; this.layerOffsetY = 0; this.hatLayer = 0;
          return;
        }
        this.bodyLayerX = 2; this.layerOffsetY = -1; this.hatLayer = 2;
        return;
      }
      if (this.headItem == 573) {
        this.bodyLayerX = 2; this.layerOffsetY = 0; this.hatLayer = 0;
        return;
      }
      if (this.headItem == 574) {
        this.bodyLayerX = 0; this.layerOffsetY = 0; this.hatLayer = 1;
        return;
      }
      if (this.headItem == 575) {
        this.bodyLayerX = 0; this.layerOffsetY = -1; this.hatLayer = 0;
        return;
      }
      if (this.headItem != 731 && this.headItem != 614) {
        if (this.headItem == 768) {
          this.bodyLayerX = 4; this.layerOffsetY = -2; this.hatLayer = 3;
          return;
        }
        if (this.headItem == 769) {
          this.bodyLayerX = 1; this.layerOffsetY = -1; this.hatLayer = 4;
          return;
        }
        if (this.headItem == 770) {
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
   * Changes the weapon and reloads its sheet; hatFrame 0 makes drawPart measure it again.
   */
  public final void setWeapon(short shield)
  {
    this.hatFrame = 0;
    this.weaponItem = shield;
    short sprite = getWeaponId();
    this.weaponImg = null;
    if (sprite >= 0) {
      this.weaponImg = SpriteCache.getSprite(sprite, SpriteCache.sprites23000, (short) 23000);
    }
  }

  /**
   * Body height and the tall-body lift apply only to kind 0. An active overlay look always uses
   * 52. Bodies 950, 963 and 972 change only the height and keep the previous bodyOffsetY.
   */
  public final void refreshEquipment()
  {
    this.hatSprite = null;
    this.effectId = -1;
    this.effectCol = 0;
    this.handsImg = null;
    int longBody = 0;
    // longBody becomes 1 when the body is in extraIds; duplicate ids would not change the result.
    for (int i = 0; i < extraIds.length; i++) {
      if (this.bodyItem == extraIds[i]) {
        longBody = 1;
      }
    }
    this.hideBody = false;
    for (int i = 0; i < actionIds.length; i++) {
      if (this.headItem == actionIds[i]) {
        this.hideBody = true;
      }
    }
    if (this.kind == 0) {
      this.flyingMode = false;
      if (!this.overrideActive) {
        if (this.bodyItem == 950 || this.bodyItem == 963 || this.bodyItem == 972) {
          this.height = 72;
        } else if (longBody != 0) {
          this.bodyOffsetY = -6;
          this.height = 62;
          if (this.bodyItem == 748) {
            this.flyingMode = true;
          }
          short sprite;
          // Only body 798 creates the hat sprite here; the other typeIdsA bodies get it lazily in
          // drawPart.
          if (this.bodyItem == 798 && (sprite = getHatSpriteId()) >= 0) {
            this.hatSprite = new FrameSequence(sprite, this.hatAnimFrames);
          }
        } else {
          this.bodyOffsetY = 0;
          this.height = 52;
        }
      } else {
        this.bodyOffsetY = 0;
        this.height = 52;
      }
      // Bodies 810 and 813 start the shot effect; every other body leaves effectId at -1.
      if (this.bodyItem == 810 || this.bodyItem == 813) {
        this.effectId = 1;
      }
      short sprite;
      if ((sprite = getBodySpriteId()) != -1) {
        this.handsImg = SpriteCache.getSprite(sprite, SpriteCache.sprites23000, (short) 23000);
      }
    }
    new StringBuffer("body ").append(this.bodyItem).append(" lechYHead = ").append(this.bodyOffsetY).append(" hone = ")
        .append(this.height);
  }

  /**
   * The order here is head, body, legs and hat, unlike setWearing, and no refresh follows.
   */
  public final void setLook(short[] look)
  {
    setBody(look[0]);
    this.bodyItem = look[1];
    this.legsItem = look[2];
    this.hatItem = look[3];
  }

  /**
   * The first paused, unexpired overlay wins: effectType becomes the head, originY the body and
   * originZ the legs, the weapon is removed and overrideActive is set.
   */
  public final void refreshOverlay() {
    for (int i = 0; i < this.buffs.size(); i++) {
      SpecialEffect effect;
      if ((effect = (SpecialEffect) this.buffs.get(i)).paused && !effect.expired) {
        setBody(effect.effectType);
        this.bodyItem = effect.originY;
        this.legsItem = effect.originZ;
        setWeapon((short) -1);
        this.overrideActive = true;
        refreshEquipment();
        return;
      }
    }
  }

  /**
   * Negative entries keep the current part; look[1] of -2 removes both shield and weapon, ignoring
   * look[7], and look[6] sets the head last.
   */
  public final void setEquipmentDelta(short[] look)
  {
    if (look[0] >= 0) {
      this.hatItem = look[0];
    }
    if (look[1] == -2) {
      this.shieldItem = -1;
    } else if (look[1] >= 0) {
      this.shieldItem = look[1];
      if (this.shieldItem == 0) {
        this.shieldItem = -1;
      }
    }
    if (look[3] >= 0) {
      this.bodyItem = look[3];
    }
    if (look[5] >= 0) {
      this.legsItem = look[5];
    }
    if (look[1] == -2) {
      setWeapon((short) -1);
    } else if (look[7] >= 0) {
      setWeapon(look[7]);
    }
    if (look[6] >= 0) {
      setBody(look[6]);
    }
  }

  public void onSelected()
  {
  }

  public void onInt(int value)
  {
  }

  public void onEvent(byte event)
  {
  }

  public final void setSpeed(int walk, int run) {
    this.speed = walk;
    this.climbSpeed = run;
  }

  /**
   * Action 2 snaps to the nearest map edge within 100 px, action 1 hides the actor for 6 ticks,
   * and action 3 places it by the tileIdGrid row for the current map.
   */
  public final void onAction(byte action) {
    if (action == 2) {
      if (this.x < 100) {
        this.targetX = this.x;
        this.x = 0;
        return;
      }
      if (this.x > MainCanvas.tileMap.pixelWidth - 100) {
        this.targetX = this.x;
        this.x = MainCanvas.tileMap.pixelWidth;
        return;
      }
    } else if (action == 1) {
      this.hidden = true;
      this.hitTimer = 6;
      if (GameScene.refreshPending) {
        GameScene.createEffectCopy((short) 32, 0, this.x, this.y, this.id, this.kind, (byte) this.drawPriority, null);
        return;
      }
    } else if (action == 3) {
      int spawnPos = 0;
      int row = -1;
      for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
        if (TileMap.tileIdGrid[i][0] == MainCanvas.tileMap.currentId) {
          spawnPos = TileMap.tileIdGrid[i][3];
          row = i;
          break;
        }
      }
      if (row == -1) {
        return;
      }
      // With followers the spawn moves past the last one: more than 6 shrink the spacing to 20 and
      // more than 10 to 5, so 8 followers give last.x + column5 * 20.
      if (GameScene.uiElements.size() > 0) {
        int spacing = 40;
        if (GameScene.uiElements.size() > 6) {
          spacing = 20;
        }
        if (GameScene.uiElements.size() > 10) {
          spacing = 5;
        }
        if (GameScene.uiElements.size() > 0) {
          ObjectList followers = GameScene.uiElements;
          Actor last = (PlayerSprite) followers.get(followers.size() - 1);
          if (row != -1) {
            spawnPos = last.x + TileMap.tileIdGrid[row][5] * spacing;
          }
        }
      }
      onCommandAt((byte) TileMap.tileIdGrid[row][2], spawnPos, TileMap.tileIdGrid[row][4]);
      return;
    }
  }

  /**
   * Main per-tick animation: idle counting, frame choice by state, walking trails, then facing,
   * jump and visibility updates; state 4 returns before those.
   */
  public final void playAnimation()
  {
    this.animTick++;
    if (this.state != 0) {
      this.idleCount = 0;
    } else if (this.idleCount < 100) {
      this.idleCount++;
    }
    switch (this.state) {
    case 0:
      idleFrame();
      break;
    case 1:
      {
        int[] frames = this.walkFrames;
        if (isMounted() && this.mount != null) {
          frames = this.idleFrames;
        } else if (MainCanvas.tickCounter % 3 == 0) {
          // Walkability 0 marks the tiles where canBeSeen creatures leave trails.
          if (MainCanvas.tileMap.getWalkFlag(this.x, this.y) == 0 && this.canBeSeen) {
            GameScene.addRainDrop(this.x, this.y, this.drawPriority, this.dropCounter++);
          }
          if (this.timerA == 5) {
            int trailX = this.x;
            int trailY = this.y + 4;
            int trailFacing = this.drawPriority;
            this.dropCounter++;
            GameScene.addFloatingText(trailX, trailY, trailFacing);
          }
          if (this.dropCounter > 100) {
            this.dropCounter = 0;
          }
        }
        if (this.animTick > frames.length - 1) {
          this.animTick = 0;
        }
        if (this.dx == 0 && this.dy == 0 && this.pathWaypoints == null && !this.holdFrame) {
          this.state = 0;
          this.animTick = 0;
        }
        this.frame = frames[this.animTick];
        break;
      }
    case 2:
      tickPath();
      break;
    case 3:
      resetState();
      break;
    case 4:
      this.frame = 38;
      updateJump();
      return;
    case 5:
      this.frame = 60;
      break;
    default:
      break;
    }
    updateFacing();
    // Outside path state, hasBody and hasHat return to true and a hidden actor becomes visible
    // once hitTimer is used up.
    if (this.state != 2) {
      updateJump();
      if (!this.hasBody) {
        this.hasBody = true;
      }
      if (!this.hasHat) {
        this.hasHat = true;
      }
      if (this.hidden) {
        if (this.hitTimer > 0) {
          this.hitTimer--;
          return;
        }
        this.hidden = false;
      }
    }
  }

  public void idleFrame()
  {
    if (this.animTick > this.idleFrames.length - 1) {
      this.animTick = 0;
    }
    this.frame = this.idleFrames[this.animTick];
  }

  /**
   * Wraps animTick against the frame list for the state, or for state 0 when mounted and walking
   * with loop off; a wrap in state 2 or 3 returns to idle and stops movement.
   */
  public final void advanceAnim(boolean loop) {
    this.animTick++;
    if (this.frameTable == null) {
      return;
    }
    int current = this.state;
    if (isMounted() && this.mount != null && this.state == 1) {
      current = 0;
    }
    int wrapped = 0;
    if (loop) {
      if (this.idleOnly && this.state == 0) {
        if (this.animTick > this.defaultFrames.length - 1) {
          wrapped = 1;
        }
      } else if (this.animTick > this.frameTable[this.state].length - 1) {
        wrapped = 1;
      }
    } else if (this.animTick > this.frameTable[current].length - 1) {
      wrapped = 1;
    }
    if (wrapped != 0) {
      this.animTick = 0;
      if (this.state == 3 || this.state == 2) {
        this.state = 0;
        this.dx = 0;
        this.dy = 0;
      }
    }
    if (this.state == 1 && this.dx == 0 && this.dy == 0) {
      this.state = 0;
      this.animTick = 0;
    }
    if (this.flashTicks > 0) {
      this.flashTicks--;
    }
  }

  /**
   * Takes the next pose from path; -1 or 200 ticks in the state ends the path and resets the
   * animation.
   */
  public void tickPath()
  {
    if (this.path != null) {
      this.waitTicks++;
      int next;
      if ((next = this.path.nextFrame()) == -1 || this.waitTicks >= 200) {
        if (GameScene.localPlayer != null && this == GameScene.localPlayer) {
          this.recentIndex++;
          if (this.recentIndex >= 3) {
            this.recentIndex = 0;
          }
        }
        this.path = null;
        this.state = 0;
        resetAnim();
        this.waitTicks = 0;
        return;
      }
      this.frame = next;
    }
  }

  /**
   * Facing 1 or 2 turns toward the target's x side; facing 0 then forces unmirrored and facing 2
   * mirrored, while facing 3 keeps the current orientation.
   */
  public final void updateFacing() {
    if (this.facing == 1 || this.facing == 2) {
      if (this.targetX > this.x) {
        this.drawPriority = 2;
      } else if (this.targetX < this.x) {
        this.drawPriority = 0;
      }
    }
    if (this.facing == 0 && this.drawPriority == 2) {
      this.drawPriority = 0;
      return;
    }
    if (this.facing == 2 && this.drawPriority == 0) {
      this.drawPriority = 2;
    }
  }

  public void resetState() {
    this.state = 0;
  }

  /**
   * Priority is 3 over 1 over 2 over 0: mapId matches set 1, 2 or 3 by tower type, targetId
   * matches only set 2 from 0, and the scan stops at 3.
   */
  public final void updateFriendStatus()
  {
    this.topIconId = 0;
    for (int i = 0; i < HeroUnit.towers.size(); i++) {
      Location entry;
      if ((entry = (Location) HeroUnit.towers.get(i)).mapId == this.id) {
        if (this.topIconId == 0) {
          if (entry.type == 0) {
            this.topIconId = 1;
          }
          if (entry.type == 1) {
            this.topIconId = 2;
          }
          if (entry.type == 2) {
            this.topIconId = 3;
          }
        } else if (this.topIconId == 1) {
          if (entry.type == 2) {
            this.topIconId = 3;
          }
        } else if (this.topIconId == 2) {
          if (entry.type == 0) {
            this.topIconId = 1;
          }
          if (entry.type == 2) {
            this.topIconId = 3;
          }
        }
      } else if (entry.targetId == this.id && this.topIconId == 0) {
        this.topIconId = 2;
      }
      if (this.topIconId == 3) {
        return;
      }
    }
  }

  /**
   * A blink lasts 8 ticks, with phase 1 on ticks 2 to 5 and phase 0 otherwise, then a wait from
   * Trig.randomInRange(50, 100), or (20, 70) for race 4; the local player in a cutscene stays at
   * phase 1.
   */
  public final void updateBlink() {
    if (this == GameScene.localPlayer && HeroUnit.inCutscene) {
      this.blinkPhase = 1;
      return;
    }
    if (this.blinkPhase < 2) {
      this.blinkTicks++;
      if (this.blinkTicks > 1 && this.blinkTicks < 6) {
        this.blinkPhase = 1;
      } else {
        this.blinkPhase = 0;
      }
      if (this.blinkTicks >= 8) {
        this.blinkTicks = 0;
        this.blinkPhase = 2;
        if (this.race != 4) {
          this.blinkDelay = Trig.randomInRange(50, 100);
          return;
        }
        this.blinkDelay = Trig.randomInRange(20, 70);
        return;
      }
    } else {
      this.blinkTicks++;
      if (this.blinkTicks >= this.blinkDelay) {
        this.blinkTicks = 0;
        this.blinkPhase = 0;
      }
    }
  }

  /**
   * A new effect replaces any with the same effectType before taking the actor's offsets.
   */
  public void addBuff(SpecialEffect effect) {
    for (int i = 0; i < this.buffs.size(); i++) {
      if (((SpecialEffect) this.buffs.get(i)).effectType == effect.effectType) {
        this.buffs.removeAt(i);
        i--;
      }
    }
    effect.applyActorOffset(this);
    this.buffs.add(effect);
  }

  /**
   * Rebuilds spawnPoints as jittered copies of Agent.paramTable[0] and picks a random timerOffset
   * below 70.
   */
  public final void randomizeSpawn() {
    this.spawnTargets = new short[] { 21, 34, 38 };
    spawnPoints = new int[3][];
    this.timerOffset = Trig.randomBelow(70);
    for (int i = 0; i < Agent.paramTable[0].length; i++) {
      spawnPoints[i] = new int[2];
      for (int j = 0; j < Agent.paramTable[0][i].length; j++) {
        spawnPoints[i][j] = Agent.paramTable[0][i][j] + Trig.randomNonZero(2);
      }
    }
  }

  public int getKind()
  {
    return 1;
  }

  /**
   * An existing status of the same type that outlasts the new duration is kept: 50 remaining beats
   * 30, but 20 remaining is replaced by the new 30.
   */
  public final void addTimer(short type, short duration)
  {
    int i = 0;
    while (i < this.timers.size()) {
      HitEffect buff;
      if ((buff = (HitEffect) this.timers.get(i)).type != type) {
        i++;
        continue;
      }
      if (buff.remainingTime() > duration) {
        return;
      }
      this.timers.remove(buff);
      break;
    }
    HitEffect added = new HitEffect(this, type, duration);
    this.timers.add(added);
    if (added.type == 15) {
      updateSpecialStatus();
    }
  }

  /**
   * Stops in place once within speed on both axes, unless a path, reset or death state is running.
   */
  public final void stepTowardTarget() {
    if (this.attackStep == 0) {
      this.targetX = this.facingBias;
      this.targetY = this.facingBiasY;
    }
    if (this.x == this.targetX && this.y == this.targetY) {
      return;
    }
    if (Trig.abs(this.x - this.targetX) <= this.speed && Trig.abs(this.y - this.targetY) <= this.speed) {
      if (this.state != 2 && this.state != 3 && this.state != 4) {
        this.targetX = this.x;
        this.targetY = this.y;
        this.dx = 0;
        this.dy = 0;
        this.state = 0;
      }
      return;
    }
    chooseMove();
  }

  public void onDeath()
  {
  }

  public void onCommandAt(byte event, int x, int y)
  {
  }

  /**
   * selectState 2 and 3 make the actor unselectable.
   */
  public final boolean isSelectable()
  {
    if (this.selectState != 2 && this.selectState != 3) {
      return true;
    }
    return false;
  }

  public int getSubKind()
  {
    return -1;
  }

  /**
   * Widths are even: text width 77 gives 85, rounded to 86, and a label of 92; short names keep
   * the 74 minimum.
   */
  public final void computeNameWidth() {
    this.nameBaseWidth = Fonts.textFont.measure(this.name) + 8;
    this.nameBaseWidth += this.nameBaseWidth % 2;
    this.labelWidth = this.nameBaseWidth + 6;
    if (this.labelWidth < 74) {
      this.labelWidth = 74;
    }
  }

  /**
   * True in path mode 4, under a move lock, on the chat screen, or in path modes 5, 8 and 12
   * before TileMap is ready.
   */
  private boolean isMounted() {
    if (TileMap.pathMode != 4 && this.moveLocked == 0 && MainCanvas.currentScreen != MainCanvas.chatScreen
        && (TileMap.ready || TileMap.pathMode != 5 && TileMap.pathMode != 8 && TileMap.pathMode != 12)) {
      return false;
    }
    return true;
  }

  /**
   * Builds a local command with the current hp and routes it through onEventStart; nothing is sent to
   * the server here.
   */
  public void sendEffect(byte effect, short type, short value) {
    ObjectList values = new ObjectList();
    MovementData message;
    (message = new MovementData(this.id, this.kind)).setPosition(0, this.hp, 0);
    values.add(message);
    Action command;
    (command = new Action((short) -1, type)).configure(effect, type, value);
    onEventStart(command, values);
  }

  /**
   * Unlike findActorAt, this scans from the start and returns offScreen actors too.
   */
  public static Actor findPlayerById(short uid) {
    for (int i = 0; i < GameScene.entities.size(); i++) {
      Actor creature;
      if ((creature = (Actor) GameScene.entities.get(i)).kind == 10 && creature.serverId == uid) {
        return creature;
      }
    }
    return null;
  }

  /**
   * Records the spawn point from a pending packet; checkSpawnDrift consumes it.
   */
  public final void loadSpawnPoint() {
    FrameData point;
    if ((point = GameScene.findPacket(this.id, this.kind)) != null) {
      this.warpX = point.originY;
      this.warpY = point.range;
    }
  }

  /**
   * Drift over 48 px snaps the actor back with effect 56; a spawn point 60 px away moves it, one
   * 40 px away does not, and either way the point is cleared.
   */
  public final void checkSpawnDrift() {
    if (this.warpX >= 0 && this.warpY >= 0) {
      if (distanceBetween(this.x, this.y, this.warpX, this.warpY) > 48) {
        GameScene.createEffectCopy((short) 56, 0, this.x, this.y, this.id, this.kind, (byte) this.facing, this);
        this.targetX = this.warpX;
        this.targetY = this.warpY;
        this.x = this.warpX;
        this.y = this.warpY;
      }
      this.warpX = -1;
      this.warpY = -1;
    }
  }

  public void onDamage(short source, short amount, byte type)
  {
  }

  public void onHeartbeat()
  {
  }

  /**
   * Runs when the actor casts effect 101; Npc overrides it to start its attack animation.
   */
  public void onHitHook()
  {
  }

  public void onTick()
  {
  }

  public void onUpdate()
  {
  }

  public void onAction(ItemDefinition item)
  {
  }

  /**
   * Only -1 or ids of 300 and above are stored; the measure is reset and the sheet reloaded even
   * when the id is refused.
   */
  public final void setWearOverride(short sprite)
  {
    if (sprite == -1 || sprite >= 300) {
      this.wearOverride = sprite;
    }
    this.effectCol = 0;
    short resolved;
    if ((resolved = getBodySpriteId()) != -1) {
      this.handsImg = SpriteCache.getSprite(resolved, SpriteCache.sprites23000, (short) 23000);
    }
  }

  /**
   * Same rules as setWearOverride, for the slot 1 sheet.
   */
  public final void setSecondaryOverride(short sprite) {
    if (sprite == -1 || sprite >= 300) {
      this.secondaryOverride = sprite;
    }
    this.effectRow = 0;
    short resolved;
    if ((resolved = this.secondaryOverride) != -1) {
      this.shieldImg = SpriteCache.getSprite(resolved, SpriteCache.sprites23000, (short) 23000);
    }
  }

  /**
   * Same rules as setWearOverride, for the cape sheet.
   */
  public final void setCapeOverride(short sprite) {
    if (sprite == -1 || sprite >= 300) {
      this.capeOverride = sprite;
    }
    this.hatSlices = 0;
    short resolved;
    if ((resolved = this.capeOverride) != -1) {
      this.capeImg = SpriteCache.getSprite(resolved, SpriteCache.sprites23000, (short) 23000);
    }
  }

  /**
   * Stores any id, then reloads the sheet getWeaponId resolves.
   */
  public final void setWeaponOverride(short sprite) {
    this.weaponOverride = sprite;
    short resolved = getWeaponId();
    this.weaponImg = null;
    if (resolved >= 0) {
      this.weaponImg = SpriteCache.getSprite(resolved, SpriteCache.sprites23000, (short) 23000);
    }
  }

  public boolean isAttackable()
  {
    return false;
  }

  /**
   * Only type 15 statuses are laid out; entries beyond the second keep their value.
   */
  private void updateSpecialStatus() {
    if (this.timers.size() == 0) {
      return;
    }
    ObjectList special = new ObjectList();
    for (int i = 0; i < this.timers.size(); i++) {
      HitEffect buff;
      if ((buff = (HitEffect) this.timers.get(i)).type == 15) {
        special.add(buff);
      }
    }
    // Two or more type-15 buffs put the first two of them at -7 and +7. A single one is centred.
    if (special.size() >= 2) {
      ((HitEffect) special.get(0)).setValue(-7);
      ((HitEffect) special.get(1)).setValue(7);
      return;
    }
    if (special.size() > 0) {
      ((HitEffect) special.get(0)).setValue(0);
    }
  }

  /**
   * Drops every static table and image; frameMeta and the others stay null until initStaticTables
   * runs again, and the shared shadow is loaded again by the next constructor.
   */
  public static void clears()
  {
    names = null;
    count = 0;
    sprite = null;
    shadowSmall = null;
    shadowLarge = null;
    spawnPoints = null;
    frameMeta = null;
    stageOffsets = null;
    petSprites = null;
    typeIdsA = null;
    typeIdsB = null;
    typeIdsC = null;
    partOrder = null;
    extraIds = null;
    actionIds = null;
  }
}
