/*
 * Holds the client-side state of one character on the map: position, motion targets, animation
 * frame, equipment ids, hit points, badges and attached effects. It both advances that state and
 * paints it. The per-tick methods (update, updateMotion, updateWalker, advanceAnim) add velX and
 * velY to x and y, pick currentFrame from frame tables and count down timers. The paint methods
 * read the same fields and build the figure from up to seven item layers, placed by the static
 * spriteLayout table. Equipment setters reload effect images and recompute height and offsets
 * through refreshAppearance, and the static tables are built by initTables during class
 * initialization and released by clears.
 */
package game15;

/**
 * The numeric type field splits behaviour. Type 0 gets the appearance handling in
 * refreshAppearance and may move freely unless inCombat. Type 1 gets the adjustable shadow and the
 * level-gap colours in the info panel. Type 2 gets the plain info panel, and type 10 is looked up
 * by npcId. Many methods here are empty hooks, such as paint, onSchedule, handleWarpTo and
 * onTimeout, which a subclass can override.
 */
public class Character2 extends PanelRenderer {
  public String label = "";
  public String name = "";
  /**
   * Speech queued for display. updateSpeech hands it to sayText on the next update and then sets
   * it back to null, so a text stored between two updates is shown once.
   */
  public String lastSpeech = null;
  public String speechText = "";
  public String menuTitle = "";
  public static String[] menuLabels;
  public static int menuCount;
  public short id;
  public short sceneIndex;
  public short npcId;
  public short zoneId;
  /**
   * Frame lists indexed by state, read only by advanceAnim; while this is null, advanceAnim only
   * increments animTime. Every state that advanceAnim may see needs an entry, because the array is
   * indexed directly by state.
   */
  public int[][] animSequences;
  /**
   * Used instead of animSequences[state] as the wrap length in advanceAnim when looping is
   * requested, usesAlternateIdle is set and the character is idle.
   */
  public int[] loopSequence;
  public short[] wearingIds;
  public int[] wearingStats;
  public Projectile[] projectileSlots;
  public byte shape;
  /**
   * Item id drawn in layer 0 by getSlotSprite; -1 draws nothing. It is written through setHatId,
   * which also chooses the eye overlay placement. It is also matched against hatSpecialIds for the
   * layer 0 effect and against glowBodyIds for noLeftOffset.
   */
  public short weaponId =
      -1;
  public short bodyId =
      -1;
  public short hatId =
      -1;
  public short faceId =
      -1;
  public short capeId =
      -1;
  public short shieldId =
      -1;
  public short accessoryId =
      -1;
  /**
   * These four fields hold the outfit recorded by setWearing. resetWearing writes them back
   * through setHatId and setFaceId, so the effect images are reloaded as well, for example once a
   * paused stage effect that replaced the outfit has finished.
   */
  private short prevWeaponId =
      -1;
  private short prevBodyId =
      -1;
  private short prevHatId =
      -1;
  private short prevCapeId =
      -1;
  public int x;
  public int y;
  /**
   * Position copied in by loadPendingPosition and consumed by applyPendingPosition. A negative
   * value in either field means nothing is pending, and applyPendingPosition sets both to -1 after
   * use.
   */
  private int pendingPosA;
  private int pendingPosB;
  /**
   * Horizontal shift subtracted from x wherever paintCharacter and paintShadowOnly draw the
   * figure, shadow and stage effects; x itself is not changed.
   */
  public int drawOffsetX;
  /**
   * Height above the ground in pixels, subtracted from y for the figure and the name line.
   * updateAirHeight brings it back to 0, using knockbackDecay as its vertical speed.
   */
  public int airHeight;
  public int hitFlash;
  public int hpDisplay;
  /**
   * Sway of a mounted figure. updateMountBob moves tiltAngle by tiltStep (+4 or -4) and reverses
   * near 0 and -50. paintCharacter lifts the rider by tiltAngle / 10 when airHeight is 0. With
   * tiltAngle -48, integer division gives -4, so the figure is drawn at y + 4.
   */
  public int tiltAngle;
  public int tiltStep;
  public int velX;
  public int velY;
  public int hitRadius;
  public int heightPx;
  public int moveSpeed;
  public int runSpeed;
  public int meleeRange;
  public int projectileCount;
  public int currentFrame;
  /**
   * Frame forced in drawLayers in place of the requested one; -1 means none. drawLayers counts its
   * use with effect0Tick and clears it on the second call. update sets it to 7 when fadeTimer
   * reaches zero.
   */
  public int frameOverride = -1;
  public int targetX;
  public int targetY;
  public int spawnCount;
  public int roamRange;
  /**
   * Heading for updateWalker. A negative value picks targets at larger x (x + step) and removes
   * the walker once x passes screen width + 30. A positive value picks targets at smaller x and
   * removes it once x drops below -30.
   */
  public int facingSign;
  public int stunTicks;
  public int burnTicks;
  public int poisonTicks;
  public int slowTicks;
  public int frozenTicks;
  public int knockbackX;
  public int hopTicks;
  public int spawnSeed;
  /**
   * Width of the panel drawn by drawInfoPanel. computeNameWidth sets it to nameWidth + 6 and never
   * below 74; 60 is only the starting value.
   */
  private int bannerWidth =
      60;
  public int nameWidth;
  /**
   * update counts this down while it is at least 0, so it comes to rest at -1. settleAtTarget
   * reacts on the single update where it is exactly 0 by sending the target back to lastX and
   * lastY. respawn sets it to -1.
   */
  public int invincibleTicks =
      0;
  private int idleTimer;
  public int hitDamage;
  public int flashTicks =
      0;
  public int chatLines;
  public int killCount;
  public int deathCount;
  /**
   * Extra vertical offset added to y when the shadow of a type 1 character is drawn through
   * drawShadowType.
   */
  public int stoneBonus =
      0;
  /**
   * Call counter for the layer 0 effect state machine in getAuraId; it is reset whenever
   * specialState changes.
   */
  private int animTimer;
  public int maxEnergy =
      50;
  /**
   * Position, spin and speeds of the death flight. onAttacked starts it and updateDeathFlight
   * advances it while state is 4.
   */
  public int deathX;
  public int deathY;
  public int deathSpin;
  public int deathSpeedX;
  public int deathSpeedY;
  public int hp;
  /**
   * Hit points shown by the bar. update drains it towards hp a few points per update and sets it
   * to hp as soon as it is no longer above.
   */
  public int displayHp;
  public int displayMaxHp;
  public int maxHp;
  public int baseMaxHp;
  public int level;
  public int stamina;
  public int mana;
  public int spawnTimer;
  public int expGain;
  public int badgeCount;
  public int rareDrop;
  /**
   * Status value shown by drawStatusIcon. -1 shows nothing, and 0 to 99 adds the icon next to the
   * name. 0, 1 and 2 have their own tiles, 3 to 9 share one tile and 10 or more use another.
   */
  public int poisonLevel =
      -1;
  /**
   * Activity code read by all the update methods. 0 uses idle frames, 1 walk frames, 2 frames from
   * the Attack object, 3 is cleared by resetState, 4 is the death flight on frame 38 and 5 shows
   * frame 60. resetMotion leaves states 2, 3 and 4 in place.
   */
  public int state;
  /**
   * Direction of the last step. 0 is towards smaller x, 1 towards smaller y, 2 towards larger x
   * and 3 towards larger y. updateFacing derives flip from it.
   */
  public int moveDir;
  /**
   * Facing used for drawing. 2 mirrors the figure (transform 2 in drawLayers) and is chosen when
   * the target lies at larger x; 0 draws it unmirrored.
   */
  public int flip;
  public int lastFlip;
  /**
   * Counter for setStance. Each accepted reversal adds one, and reaching 10 jumps it to 25. Other
   * calls take one away, so reversals are refused until it falls below 12 again.
   */
  private int dragCount = 0;
  public int hitCount;
  public int attackCharge =
      0;
  public int idleTime;
  public int stepDelay;
  public int warpFrames;
  public int fadeTimer;
  /**
   * Number of consecutive updateMotion calls spent idle, capped at 100 and reset by any other
   * state. drawFigure starts showing the pet once it reaches 35 to 40.
   */
  private int idleStreak =
      0;
  public int spawnDelay;
  public int animTime;
  /**
   * Passed by update to updateSpeech as the height, in pixels, of the speech bubble above
   * heightPx.
   */
  public int sightRange =
      30;
  /**
   * While positive, update counts it down. At 1 the character is moved to targetX and targetY, and
   * at 0 it is made visible again.
   */
  private int returnTimer =
      0;
  /**
   * Number of seconds, counted from safeStartMillis, for which drawStatusIcons shows safeIcon.
   * updateSafeTimer clears it once more whole seconds than this have passed.
   */
  public int safeTimer;
  public long safeStartMillis =
      0L;
  public long lastTickMillis =
      0L;
  public int respawnDelay =
      60;
  /**
   * Seconds shown above the name while positive. update lowers it by one for each 1000 ms of
   * GameMain.currentMillis, measured against idleMillis; -1 turns it off.
   */
  public int countdown =
      -1;
  public byte extraFlag =
      0;
  public EventHolder2 pendingAction;
  public Character2 ownerCharacter;
  public Fighter fighter;
  /**
   * Shared shadow image used by drawShadowAt and by shadow kinds 0 and 4. It is assigned outside
   * this class and set to null by clears. The other two shadow images are loaded on first use by
   * drawShadowType.
   */
  public static ScaledImage shadowSprite;
  private static ScaledImage shadowSprite2;
  private static ScaledImage shadowSprite3;
  public KeyedTable stateTable =
      new KeyedTable();
  public SpeechBubble speechBubble;
  public ChaseTask chaseTask =
      null;
  public Attack attack;
  /**
   * Byte counter passed to GameScreen.spawnDust and raised by walking effects in updateMotion. It
   * goes back to 0 once past 100, which keeps it inside byte range.
   */
  private byte ambientTimer;
  public byte colorIndex;
  /**
   * Number of stars drawn under the name by drawStars; 0 draws none.
   */
  public byte blinkCount =
      0;
  public byte lastSlot =
      -1;
  /**
   * Vertical shift added to parts 0, 4 and 5 in drawLayers. refreshAppearance sets it to -6 for
   * bodies in bodyEffectIds. When it is non-zero, layer 3 also gets the per-job shifts from
   * shadowOffsets, and the pets get their lower 8-pixel strip.
   */
  public byte bodyYOffset =
      0;
  public byte lastHitSlot;
  public byte jobType;
  public byte type;
  public byte spawnType;
  public byte defaultColor;
  /**
   * Badge for drawStatusIcons. -1 means none, 0 to 10 come from the pkIcons sheet and 11 and above
   * from pkIcons2. Values 11 to 13 also switch drawInfoPanel to the taller kill and death panel
   * and change the font used in drawName.
   */
  public byte badgeKind =
      -1;
  /**
   * Rank icon tile; drawStatusIcons draws it only for values 0 to 2.
   */
  public byte rankBadge =
      -1;
  public byte groupState;
  public byte partyRole;
  public byte pkStatus;
  public byte bubbleKind =
      0;
  public byte guildRole =
      0;
  /**
   * When non-zero: update calls onTimeout every 250 updates, setStance does nothing, and
   * usesMountMode returns true. While riding, update sets it back to 0 with speeds 7 and 7 on a
   * cell where getCellAt returns 0.
   */
  public byte controlMode;
  public byte partnerId;
  public byte lastSkillUsed;
  /**
   * Controls the shield slot in getSlotSprite and the sitting rule in drawLayers. 0 shows the
   * shield, 1 hides it, and other values show it only while sitting.
   */
  public byte visibility =
      0;
  public byte tradeState;
  public byte inventoryMode;
  /**
   * With value 1, drawName uses drawSpecialText for names drawn in mode 0.
   */
  public byte chatStyle =
      0;
  public byte emoteId =
      0;
  /**
   * Read by getSlotSprite. The layer 6 accessory is shown only at 0, and at 1 the layer 3 face is
   * shown even when the accessory is in excludedWeaponIds.
   */
  public byte teamState =
      0;
  /**
   * Derived by setWearing from faceId, for jobType 4 and jobType 2 only.
   */
  public byte skillKind =
      0;
  public byte weaponKind =
      0;
  /**
   * Eye overlay placement chosen by setHatId from weaponId and Painter.scale. handOffset shifts
   * the eyes sideways and handOffsetY vertically. handFrame picks the 5-pixel column in eyeImage,
   * and -1 turns the overlay off.
   */
  private byte handOffset;
  private byte handOffsetY;
  private byte handFrame;
  /**
   * Pet tier. 0 means none. Tiers 1 to 4 use badgeSprites[petTier - 1] behind and badgeSprites[4 +
   * petTier] in front. Tier 5 draws slots 2 to 4 behind and slot 9 in front. From tier 4 up
   * drawFigure shows the pet at all times, and tier 5 leaves trails while walking.
   */
  public byte petTier =
      0;
  /**
   * Levels of the two badge rows drawn by drawRankBadges. -1 hides a row, 0 animates it, and 1 to
   * 3 pick a fixed image row.
   */
  public byte badgeTopLevel =
      -1;
  public byte badgeBottomLevel =
      -1;
  /**
   * Set to 1 by refreshAppearance for bodies 810 and 813. update then spawns effect 161 at random
   * intervals while idle and effect 160 every other frame while walking. refreshAppearance first
   * resets it to -1, which does nothing.
   */
  public byte specialMode =
      -1;
  public long lastTalkMillis;
  /**
   * Ticks spent in the death flight; updateDeathFlight sets deathDone at 20 and clears this.
   */
  public long holdTicks;
  /**
   * When true, moveTowardTarget closes the horizontal gap before the vertical one. setStance
   * toggles it.
   */
  private boolean walkFlipped;
  public boolean hidden;
  public boolean canEquip =
      true;
  public boolean autoAttack =
      false;
  public boolean canUseTool =
      true;
  public boolean usesAlternateIdle =
      false;
  public boolean isNpc =
      false;
  public boolean deathStarted =
      false;
  /**
   * Set by refreshAppearance for body 748 on type 0. With visibility 0 it hides part 5 in
   * drawLayers, or part 4 while fadeTimer runs. It also lets getSlotSprite show the shield when
   * visibility is neither 0 nor 1.
   */
  private boolean sitting =
      false;
  public boolean deathDone =
      false;
  public boolean dead =
      false;
  public boolean inCombat =
      false;
  public boolean hiddenInShop =
      false;
  public boolean followPlayer;
  public boolean isTalking;
  /**
   * While non-null, updateMotion keeps a stopped character in state 1 instead of going idle;
   * isTalking has the same effect.
   */
  public short[] equipIds;
  public short[] emoteIds;
  /**
   * Attached effect lists. stageEffects and buffs are drawn behind or in front of the figure
   * according to their layer and are updated every tick. respawn clears animEffects, stageEffects
   * and buffs.
   */
  public ObjectList animEffects =
      new ObjectList((byte) 0);
  public ObjectList stageEffects =
      new ObjectList((byte) 0);
  public ObjectList buffs =
      new ObjectList((byte) 0);
  public ObjectList skillAnims =
      new ObjectList((byte) 0);
  /**
   * Short effects spawned by specialMode 1. update removes each one once it is done.
   * drawSteeringEffects draws those on layer -1 behind the figure and those on layer 0 in front.
   */
  private ObjectList steerings =
      new ObjectList((byte) 0);
  public byte rankTier =
      0;
  public int pvpPoints =
      0;
  public int warmupTicks =
      0;
  public long startMillis =
      0L;
  public int comboCount =
      0;
  public int stepCount =
      0;
  /**
   * Shared x and y pairs, one per roll. initTables sets fixed values, and randomizeRolls replaces
   * them with jittered copies of RollTable.baseOffsets.
   */
  public static int[][] rollOffsets;
  public PlayerInfo info;
  public Host host;
  public Mount mount;
  /**
   * Effects drawn with the figure through drawEffectPlayers. update removes the finished ones, and
   * any entry of kind 2 hides the body in drawFigure.
   */
  public ObjectList playEffects =
      new ObjectList();
  /**
   * Frame counter value of the last step and the current frame index of an animated clan icon in
   * drawClanIcon.
   */
  private int lastFrameTick =
      0;
  private int subFrame =
      0;
  /**
   * Facing handed to the mount by update. It is held while attacking or dying, so the mount keeps
   * its direction during those states.
   */
  private int lastDir =
      0;
  /**
   * Counts updates while controlMode is non-zero; onTimeout runs each time it reaches 250.
   */
  public int idleCounter =
      0;
  public long idleMillis;
  /**
   * Countdown between idle effects for specialMode 1, refilled with 10 plus a random value below
   * 25.
   */
  private int ticks =
      0;
  /**
   * Vertical speed of airHeight in updateAirHeight. It drops by 2 per tick while airborne and is
   * set to zero on a bounce.
   */
  private int knockbackDecay;
  /**
   * Filled by initTables with 62 frames of 7 parts. Each entry gives the item sprite slot and the
   * x and y offsets from the feet. Every frame passed to drawLayers must therefore be below 62.
   */
  private static int[][][] spriteLayout;
  /**
   * Frame to show on each tick. idleFrames holds frame 0 for four ticks, frame 1 for five ticks
   * and frame 0 again for four. walkFrames holds frames 2 to 7 for three ticks each.
   */
  public int[] idleFrames;
  public int[] walkFrames;
  public int[] attackFrames;
  /**
   * Filled by initTables with one 124-byte row for each jobType 2 to 5. drawLayers reads entry
   * frame * 2 as the x shift and frame * 2 + 1 as the y shift for layer 3.
   */
  private static byte[][] shadowOffsets;
  /**
   * Ten pet sprites created lazily. Slots 0 to 4 are drawn behind the figure and slots 5 to 9 in
   * front.
   */
  private static TileSprite[] badgeSprites;
  /**
   * Frame counts measured for each effect image on its first draw; 0 means not yet measured, and
   * each setter resets its count when the image changes. effect1Tick with effect1Index, and
   * effect3Tick with effect3Index, walk through frameWeights.
   */
  public int effect0Frames;
  private int effect0Tick;
  private int effect1Frames;
  private int effect1Index;
  private int effect1Tick;
  public int effect2Frames;
  private int effect3Tick;
  private int effect3Index;
  private int specialState;
  private int effect4Frames;
  private int effect5Frames;
  /**
   * Extra sprite drawn after the layers for bodies in specialBodyIds, created from the id that
   * getWingId returns. refreshAppearance drops it.
   */
  private TileSprite overlaySprite;
  /**
   * Effect images from ImageLoader.primarySet for layer 5 (weaponEffect), layer 0 (shieldEffect),
   * layer 2 (auraEffect), layer 1 (wingEffect) and the accessory (accEffect). drawLayers reloads
   * any handle that is null or has no image.
   */
  private ImageHandle weaponEffect;
  private ImageHandle shieldEffect;
  private ImageHandle auraEffect;
  private ImageHandle wingEffect;
  private ImageHandle accEffect;
  /**
   * Five frame sequences for the layer 2, layer 1 and accessory effects; each value is the image
   * row to draw. A sequence advances once every four frameCounter ticks, so the 16 entries of row
   * 0 last 64 ticks. After that another row is picked at random.
   */
  private int[][] frameWeights;
  /**
   * Placement, frame count and current frame of overlaySprite, all set by getWingId.
   */
  private int overlayOffsetX;
  private int overlayOffsetY;
  private int overlayFrameCount;
  private int overlayFrameSlot;
  private int overlayFrame;
  /**
   * Bodies that get overlay sprite 384 through getWingId.
   */
  public static short[] specialBodyIds;
  /**
   * Effect ids used when no mapping applies. getRenderedWeaponId falls back to weaponFallbackId
   * and getRenderedBodyId to bodyFallbackId. weapon2Id and weapon3Id drive the layer 1 and
   * accessory effects directly. All of them start at -1, meaning none.
   */
  private short weaponFallbackId;
  private short bodyFallbackId;
  private short weapon2Id;
  private short weapon3Id;
  /**
   * weaponId values that enable effect 303 on layer 0 through getAuraId.
   */
  public static short[] hatSpecialIds;
  /**
   * Order in which drawLayers paints the seven layers, later ones over earlier ones. The mirrored
   * order moves layers 3 and 6 ahead of 0, 5 and 4.
   */
  private int[] layerOrderNormal;
  private int[] layerOrderFlipped;
  /**
   * accessoryId values for which isWeaponAllowed returns false.
   */
  public static short[] excludedWeaponIds;
  /**
   * Part geometry used by drawEquipmentParts for its three ids, in order.
   */
  private static int[] footIndices;
  /**
   * Bodies that refreshAppearance treats as special: lifted by 6 pixels, with heightPx 62.
   */
  public static short[] bodyEffectIds;
  /**
   * weaponId values for which refreshAppearance sets noLeftOffset.
   */
  public static short[] glowBodyIds;
  /**
   * When set, drawLayers does not add bodyYOffset to part 0.
   */
  private boolean noLeftOffset;
  /**
   * Set while a stage effect overrides the outfit. While it is set, refreshAppearance keeps the
   * standard height and drawLayers skips the layer 2 effect. resetWearing clears it.
   */
  private boolean blockBodySwap;
  /**
   * idleCycle steps through 0, 1 and 2 each time an attack of the local player ends. idleTimeout
   * counts attack ticks and ends an attack after 200. idleMaxTicks is the pause between blinks.
   */
  private int idleCycle;
  private int idleTimeout;
  private int idleMaxTicks;
  /**
   * Eye overlay row used by drawLayers. 0 and 1 are rows of eyeImage drawn during a blink, and 2
   * draws no overlay. updateBlink drives the cycle with blinkTimer.
   */
  private int blinkState;
  private int blinkTimer;
  public byte decorationMode;
  public byte decorationVariant;
  /**
   * hpLossTimer is the amount taken from displayHp per update while draining. hpLossTicks counts
   * updates since the drain began.
   */
  private int hpLossTimer;
  private int hpLossTicks;
  /**
   * Last settled position. settleAtTarget returns to it when invincibleTicks is 0, and
   * snapToCurrent sets it.
   */
  public int lastY;
  public int lastX;

  /**
   * Runs Static.regClass and then cinitclone, which fills the static tables, when the class is
   * first initialized.
   */
  static
  {
    Static.regClass(139);
    cinitclone();
  }

  /**
   * Builds the static lookup tables: rollOffsets, spriteLayout, shadowOffsets, the pet sprite
   * slots and the id lists that select special effects. Calling it again replaces all of them with
   * fresh arrays, which is needed after clears.
   */
  public static void initTables()
  {
    menuCount =
        0;
    // Default roll offsets. randomizeRolls replaces this shared array for every character at once.
    rollOffsets =
        new int[][] {
            {5, 10},
            {18,
             9},
            {24,
             12}};
    // per frame and body part: {sprite slot, x offset, y offset}
    int[][][] layout = new int[62][][];
    // Entries built with new int[3] and two values set keep sprite slot 0. Part 6 is {0, -29, -57}
    // in every frame, and part 5 always sits one pixel to the right of part 4. Parts 4 and 5
    // switch to slot 1 only in frames 17, 18, 53, 58 and 59, which are exactly the frames that
    // isLayerDrawn rejects.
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
    layout[0] = frame0;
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
    layout[1] = frame1;
    int[][] frame2 = new int[7][];
    int[] frame2Part0 = new int[3];
    frame2Part0[1] = -11;
    frame2Part0[2] = -40;
    frame2[0] = frame2Part0;
    // Frames 2 to 7 are the ones walkFrames cycles through. In them, parts 1 to 3 take other
    // sprite slots of the same item, while the upper parts only shift.
    frame2[1] = new int[] {1, -18, -18};
    frame2[2] = new int[] {1, -11, -31};
    frame2[3] = new int[] {1, -18, -42};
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
    layout[2] = frame2;
    int[][] frame3 = new int[7][];
    int[] frame3Part0 = new int[3];
    frame3Part0[1] = -11;
    frame3Part0[2] = -41;
    frame3[0] = frame3Part0;
    frame3[1] = new int[] {2, -6, -18};
    frame3[2] = new int[] {2, -7, -30};
    frame3[3] = new int[] {2, -14, -43};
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
    layout[3] = frame3;
    int[][] frame4 = new int[7][];
    int[] frame4Part0 = new int[3];
    frame4Part0[1] = -11;
    frame4Part0[2] = -43;
    frame4[0] = frame4Part0;
    frame4[1] = new int[] {3, -6, -22};
    frame4[2] = new int[] {3, -17, -37};
    frame4[3] = new int[] {3, -17, -45};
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
    layout[4] = frame4;
    int[][] frame5 = new int[7][];
    int[] frame5Part0 = new int[3];
    frame5Part0[1] = -11;
    frame5Part0[2] = -41;
    frame5[0] = frame5Part0;
    frame5[1] = new int[] {4, -14, -20};
    frame5[2] = new int[] {3, -17, -35};
    frame5[3] = new int[] {4, -17, -43};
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
    layout[5] = frame5;
    int[][] frame6 = new int[7][];
    int[] frame6Part0 = new int[3];
    frame6Part0[1] = -11;
    frame6Part0[2] = -42;
    frame6[0] = frame6Part0;
    frame6[1] = new int[] {5, -5, -19};
    frame6[2] = new int[] {2, -7, -31};
    frame6[3] = new int[] {2, -14, -44};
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
    layout[6] = frame6;
    int[][] frame7 = new int[7][];
    int[] frame7Part0 = new int[3];
    frame7Part0[1] = -11;
    frame7Part0[2] = -44;
    frame7[0] = frame7Part0;
    frame7[1] = new int[] {6, -9, -23};
    frame7[2] = new int[] {4, -13, -35};
    frame7[3] = new int[] {5, -17, -46};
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
    layout[7] = frame7;
    int[][] frame8 = new int[7][];
    // Frames 8 and 10 appear in attackFrames. From this frame on, part 0 also uses slots other
    // than 0.
    frame8[0] = new int[] {1, -7, -40};
    frame8[1] = new int[] {7, -12, -17};
    frame8[2] = new int[] {5, -15, -29};
    frame8[3] = new int[] {6, -22, -47};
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
    layout[8] = frame8;
    int[][] frame9 = new int[7][];
    frame9[0] = new int[] {1, -7, -39};
    frame9[1] = new int[] {7, -12, -17};
    frame9[2] = new int[] {5, -15, -28};
    frame9[3] = new int[] {6, -22, -46};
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
    layout[9] = frame9;
    int[][] frame10 = new int[7][];
    frame10[0] = new int[] {3, -6, -39};
    frame10[1] = new int[] {7, -12, -17};
    frame10[2] = new int[] {5, -15, -28};
    frame10[3] = new int[] {6, -22, -46};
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
    layout[10] = frame10;
    int[][] frame11 = new int[7][];
    frame11[0] = new int[] {2, -7, -42};
    frame11[1] = new int[] {6, -9, -18};
    frame11[2] = new int[] {5, -15, -31};
    frame11[3] = new int[] {7, -22, -43};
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
    layout[11] = frame11;
    int[][] frame12 = new int[7][];
    frame12[0] = new int[] {1, -7, -41};
    frame12[1] = new int[] {5, -4, -16};
    frame12[2] = new int[] {5, -15, -30};
    frame12[3] = new int[] {8, -22, -42};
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
    layout[12] = frame12;
    int[][] frame13 = new int[7][];
    frame13[0] = new int[] {1, -10, -41};
    frame13[1] = new int[] {8, -17, -18};
    frame13[2] = new int[] {2, -6, -30};
    frame13[3] = new int[] {9, -18, -32};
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
    layout[13] = frame13;
    int[][] frame14 = new int[7][];
    frame14[0] = new int[] {1, -10, -42};
    frame14[1] = new int[] {6, -8, -18};
    frame14[2] = new int[] {2, -6, -31};
    frame14[3] = new int[] {9, -18, -33};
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
    layout[14] = frame14;
    int[][] frame15 = new int[7][];
    frame15[0] = new int[] {2, -13, -39};
    frame15[1] = new int[] {9, -21, -18};
    frame15[2] = new int[] {6, -19, -28};
    frame15[3] = new int[] {10, -1, -31};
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
    layout[15] = frame15;
    int[][] frame16 = new int[7][];
    frame16[0] = new int[] {2, -13, -39};
    frame16[1] = new int[] {14, -9, -18};
    frame16[2] = new int[] {6, -19, -28};
    frame16[3] = new int[] {10, -1, -31};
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
    layout[16] = frame16;
    int[][] frame17 = new int[7][];
    frame17[0] = new int[] {4, -13, -40};
    frame17[1] = new int[] {9, -21, -18};
    frame17[2] = new int[] {7, -19, -29};
    frame17[3] = new int[] {11, 5, -17};
    frame17[4] = new int[] {1, -17, -42};
    frame17[5] = new int[] {1, -16, -42};
    int[] frame17Part6 = new int[3];
    frame17Part6[1] = -29;
    frame17Part6[2] = -57;
    frame17[6] = frame17Part6;
    layout[17] = frame17;
    int[][] frame18 = new int[7][];
    frame18[0] = new int[] {4, -13, -40};
    frame18[1] = new int[] {14, -9, -18};
    frame18[2] = new int[] {7, -19, -29};
    frame18[3] = new int[] {11, 5, -17};
    frame18[4] = new int[] {1, -17, -42};
    frame18[5] = new int[] {1, -16, -42};
    int[] frame18Part6 = new int[3];
    frame18Part6[1] = -29;
    frame18Part6[2] = -57;
    frame18[6] = frame18Part6;
    layout[18] = frame18;
    int[][] frame19 = new int[7][];
    frame19[0] = new int[] {1, -10, -41};
    frame19[1] = new int[] {8, -17, -18};
    frame19[2] = new int[] {8, -2, -46};
    frame19[3] = new int[] {12, -9, -55};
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
    layout[19] = frame19;
    int[][] frame20 = new int[7][];
    frame20[0] = new int[] {1, -10, -41};
    frame20[1] = new int[] {6, -8, -18};
    frame20[2] = new int[] {8, -2, -46};
    frame20[3] = new int[] {12, -9, -55};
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
    layout[20] = frame20;
    int[][] frame21 = new int[7][];
    frame21[0] = new int[] {1, -10, -41};
    frame21[1] = new int[] {8, -17, -18};
    frame21[2] = new int[] {9, -2, -48};
    frame21[3] = new int[] {13, -4, -56};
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
    layout[21] = frame21;
    int[][] frame22 = new int[7][];
    frame22[0] = new int[] {1, -10, -41};
    frame22[1] = new int[] {6, -8, -18};
    frame22[2] = new int[] {9, -2, -48};
    frame22[3] = new int[] {13, -4, -56};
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
    layout[22] = frame22;
    int[][] frame23 = new int[7][];
    frame23[0] = new int[] {1, -12, -39};
    frame23[1] = new int[] {8, -17, -18};
    frame23[2] = new int[] {10, -4, -32};
    frame23[3] = new int[] {14, 4, -50};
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
    layout[23] = frame23;
    int[][] frame24 = new int[7][];
    frame24[0] = new int[] {1, -12, -39};
    frame24[1] = new int[] {6, -8, -18};
    frame24[2] = new int[] {10, -4, -32};
    frame24[3] = new int[] {14, 4, -50};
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
    layout[24] = frame24;
    int[][] frame25 = new int[7][];
    frame25[0] = new int[] {2, -10, -40};
    frame25[1] = new int[] {9, -21, -18};
    frame25[2] = new int[] {11, -18, -29};
    frame25[3] = new int[] {15, 5, -17};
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
    layout[25] = frame25;
    int[][] frame26 = new int[7][];
    frame26[0] = new int[] {2, -10, -40};
    frame26[1] = new int[] {14, -9, -18};
    frame26[2] = new int[] {11, -18, -29};
    frame26[3] = new int[] {15, 5, -17};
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
    layout[26] = frame26;
    int[][] frame27 = new int[7][];
    frame27[0] = new int[] {1, -5, -44};
    frame27[1] = new int[] {10, -21, -27};
    frame27[2] = new int[] {12, -9, -32};
    frame27[3] = new int[] {16, -16, -41};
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
    layout[27] = frame27;
    int[][] frame28 = new int[7][];
    frame28[0] = new int[] {2, -7, -44};
    frame28[1] = new int[] {11, -23, -29};
    frame28[2] = new int[] {13, -12, -32};
    frame28[3] = new int[] {17, -17, -41};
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
    layout[28] = frame28;
    int[][] frame29 = new int[7][];
    frame29[0] = new int[] {2, -7, -44};
    frame29[1] = new int[] {12, -28, -25};
    frame29[2] = new int[] {13, -12, -32};
    frame29[3] = new int[] {17, -17, -41};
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
    layout[29] = frame29;
    int[][] frame30 = new int[7][];
    frame30[0] = new int[] {2, -7, -44};
    frame30[1] = new int[] {13, -17, -37};
    frame30[2] = new int[] {13, -12, -32};
    frame30[3] = new int[] {17, -17, -41};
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
    layout[30] = frame30;
    int[][] frame31 = new int[7][];
    frame31[0] = new int[] {1, -7, -41};
    frame31[1] = new int[] {8, -17, -18};
    frame31[2] = new int[] {14, -16, -29};
    frame31[3] = new int[] {18, -25, -42};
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
    layout[31] = frame31;
    int[][] frame32 = new int[7][];
    frame32[0] = new int[] {1, -7, -41};
    frame32[1] = new int[] {14, -9, -17};
    frame32[2] = new int[] {14, -16, -29};
    frame32[3] = new int[] {18, -25, -42};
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
    layout[32] = frame32;
    int[][] frame33 = new int[7][];
    frame33[0] = new int[] {1, -4, -41};
    frame33[1] = new int[] {8, -17, -18};
    frame33[2] = new int[] {15, -11, -34};
    frame33[3] = new int[] {19, -16, -47};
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
    layout[33] = frame33;
    int[][] frame34 = new int[7][];
    frame34[0] = new int[] {1, -4, -41};
    frame34[1] = new int[] {14, -9, -17};
    frame34[2] = new int[] {15, -11, -34};
    frame34[3] = new int[] {19, -16, -47};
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
    layout[34] = frame34;
    int[][] frame35 = new int[7][];
    frame35[0] = new int[] {1, -7, -41};
    frame35[1] = new int[] {8, -17, -18};
    frame35[2] = new int[] {16, -19, -30};
    frame35[3] = new int[] {20, -28, -43};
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
    layout[35] = frame35;
    int[][] frame36 = new int[7][];
    frame36[0] = new int[] {1, -7, -41};
    frame36[1] = new int[] {14, -9, -17};
    frame36[2] = new int[] {16, -19, -30};
    frame36[3] = new int[] {20, -28, -43};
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
    layout[36] = frame36;
    int[][] frame37 = new int[7][];
    frame37[0] = new int[] {1, -4, -41};
    frame37[1] = new int[] {8, -17, -18};
    frame37[2] = new int[] {17, -15, -34};
    frame37[3] = new int[] {21, -20, -48};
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
    layout[37] = frame37;
    int[][] frame38 = new int[7][];
    frame38[0] = new int[] {1, -4, -41};
    frame38[1] = new int[] {14, -9, -17};
    frame38[2] = new int[] {17, -15, -34};
    frame38[3] = new int[] {21, -20, -48};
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
    layout[38] = frame38;
    int[][] frame39 = new int[7][];
    frame39[0] = new int[] {2, -7, -41};
    frame39[1] = new int[] {8, -17, -18};
    frame39[2] = new int[] {18, -13, -29};
    frame39[3] = new int[] {22, -26, -31};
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
    layout[39] = frame39;
    int[][] frame40 = new int[7][];
    frame40[0] = new int[] {2, -7, -41};
    frame40[1] = new int[] {14, -9, -17};
    frame40[2] = new int[] {18, -13, -29};
    frame40[3] = new int[] {22, -26, -31};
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
    layout[40] = frame40;
    int[][] frame41 = new int[7][];
    frame41[0] = new int[] {2, -2, -41};
    frame41[1] = new int[] {9, -19, -18};
    frame41[2] = new int[] {19, -9, -29};
    frame41[3] = new int[] {23, -19, -39};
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
    layout[41] = frame41;
    int[][] frame42 = new int[7][];
    frame42[0] = new int[] {2, -2, -41};
    frame42[1] = new int[] {14, -8, -17};
    frame42[2] = new int[] {19, -9, -29};
    frame42[3] = new int[] {23, -19, -39};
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
    layout[42] = frame42;
    int[][] frame43 = new int[7][];
    frame43[0] = new int[] {1, -13, -39};
    frame43[1] = new int[] {1, -18, -17};
    frame43[2] = new int[] {10, -5, -32};
    frame43[3] = new int[] {14, 3, -50};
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
    layout[43] = frame43;
    int[][] frame44 = new int[7][];
    frame44[0] = new int[] {1, -13, -40};
    frame44[1] = new int[] {2, -6, -18};
    frame44[2] = new int[] {10, -5, -33};
    frame44[3] = new int[] {14, 3, -51};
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
    layout[44] = frame44;
    int[][] frame45 = new int[7][];
    frame45[0] = new int[] {1, -13, -42};
    frame45[1] = new int[] {3, -6, -22};
    frame45[2] = new int[] {10, -5, -35};
    frame45[3] = new int[] {14, 3, -53};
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
    layout[45] = frame45;
    int[][] frame46 = new int[7][];
    frame46[0] = new int[] {1, -13, -40};
    frame46[1] = new int[] {4, -14, -19};
    frame46[2] = new int[] {10, -5, -33};
    frame46[3] = new int[] {14, 3, -51};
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
    layout[46] = frame46;
    int[][] frame47 = new int[7][];
    frame47[0] = new int[] {1, -13, -41};
    frame47[1] = new int[] {5, -5, -19};
    frame47[2] = new int[] {10, -5, -34};
    frame47[3] = new int[] {14, 3, -52};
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
    layout[47] = frame47;
    int[][] frame48 = new int[7][];
    frame48[0] = new int[] {1, -13, -44};
    frame48[1] = new int[] {6, -9, -23};
    frame48[2] = new int[] {10, -5, -37};
    frame48[3] = new int[] {14, 3, -55};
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
    layout[48] = frame48;
    int[][] frame49 = new int[7][];
    frame49[0] = new int[] {3, -3, -41};
    frame49[1] = new int[] {8, -17, -18};
    frame49[2] = new int[] {17, -14, -34};
    frame49[3] = new int[] {21, -19, -48};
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
    layout[49] = frame49;
    int[][] frame50 = new int[7][];
    frame50[0] = new int[] {3, -4, -41};
    frame50[1] = new int[] {14, -9, -17};
    frame50[2] = new int[] {17, -15, -34};
    frame50[3] = new int[] {21, -20, -48};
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
    layout[50] = frame50;
    int[][] frame51 = new int[7][];
    frame51[0] = new int[] {3, -4, -42};
    frame51[1] = new int[] {5, -5, -19};
    frame51[2] = new int[] {17, -15, -35};
    frame51[3] = new int[] {21, -20, -49};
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
    layout[51] = frame51;
    int[][] frame52 = new int[7][];
    frame52[0] = new int[] {2, -13, -39};
    frame52[1] = new int[] {1, -18, -17};
    frame52[2] = new int[] {6, -19, -28};
    frame52[3] = new int[] {10, -1, -31};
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
    layout[52] = frame52;
    int[][] frame53 = new int[7][];
    frame53[0] = new int[] {4, -13, -40};
    frame53[1] = new int[] {1, -18, -17};
    frame53[2] = new int[] {7, -19, -29};
    frame53[3] = new int[] {11, 5, -17};
    frame53[4] = new int[] {1, -17, -42};
    frame53[5] = new int[] {1, -16, -42};
    int[] frame53Part6 = new int[3];
    frame53Part6[1] = -29;
    frame53Part6[2] = -57;
    frame53[6] = frame53Part6;
    layout[53] = frame53;
    int[][] frame54 = new int[7][];
    frame54[0] = new int[] {2, -10, -40};
    frame54[1] = new int[] {1, -18, -17};
    frame54[2] = new int[] {11, -18, -29};
    frame54[3] = new int[] {15, 5, -17};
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
    layout[54] = frame54;
    int[][] frame55 = new int[7][];
    int[] frame55Part0 = new int[3];
    frame55Part0[1] = -17;
    frame55Part0[2] = -44;
    frame55[0] = frame55Part0;
    frame55[1] = new int[] {11, -23, -29};
    frame55[2] = new int[] {4, -19, -35};
    frame55[3] = new int[] {5, -23, -46};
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
    layout[55] = frame55;
    int[][] frame56 = new int[7][];
    frame56[0] = new int[] {2, -15, -44};
    frame56[1] = new int[] {12, -28, -25};
    frame56[2] = new int[] {4, -18, -34};
    frame56[3] = new int[] {5, -22, -45};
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
    layout[56] = frame56;
    int[][] frame57 = new int[7][];
    frame57[0] = new int[] {2, -20, -43};
    frame57[1] = new int[] {12, -28, -25};
    frame57[2] = new int[] {6, -26, -32};
    frame57[3] = new int[] {10, -8, -35};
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
    layout[57] = frame57;
    int[][] frame58 = new int[7][];
    frame58[0] = new int[] {4, -19, -44};
    frame58[1] = new int[] {12, -28, -25};
    frame58[2] = new int[] {7, -25, -33};
    frame58[3] = new int[] {11, -1, -21};
    frame58[4] = new int[] {1, -23, -46};
    frame58[5] = new int[] {1, -22, -46};
    int[] frame58Part6 = new int[3];
    frame58Part6[1] = -29;
    frame58Part6[2] = -57;
    frame58[6] = frame58Part6;
    layout[58] = frame58;
    int[][] frame59 = new int[7][];
    frame59[0] = new int[] {4, -19, -44};
    frame59[1] = new int[] {11, -23, -29};
    frame59[2] = new int[] {7, -25, -33};
    frame59[3] = new int[] {11, -1, -21};
    frame59[4] = new int[] {1, -23, -46};
    frame59[5] = new int[] {1, -22, -46};
    int[] frame59Part6 = new int[3];
    frame59Part6[1] = -29;
    frame59Part6[2] = -57;
    frame59[6] = frame59Part6;
    layout[59] = frame59;
    int[][] frame60 = new int[7][];
    frame60[0] = new int[] {1, -11, -40};
    frame60[1] = new int[] {14, -9, -18};
    frame60[2] = new int[] {1, -11, -31};
    frame60[3] = new int[] {1, -18, -42};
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
    layout[60] = frame60;
    int[][] frame61 = new int[7][];
    frame61[0] = new int[] {1, -8, -42};
    int[] frame61Part1 = new int[3];
    frame61Part1[1] = -11;
    frame61Part1[2] = -18;
    frame61[1] = frame61Part1;
    frame61[2] = new int[] {5, -16, -31};
    frame61[3] = new int[] {6, -23, -49};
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
    layout[61] = frame61;
    spriteLayout =
        layout;
    // per job type (starting at 2): x and y offsets of the face part for every frame
    byte[][] offsets = new byte[4][];
    // Example for jobType 2 and frame 13: entries 26 and 27 are 3 and -6, so layer 3 moves 3
    // pixels right (left when mirrored) and 6 pixels up. Entries left at 0 keep the part where
    // spriteLayout puts it.
    byte[] job2Offsets = new byte[124];
    job2Offsets[1] = -3;
    job2Offsets[3] = -3;
    job2Offsets[5] = -5;
    job2Offsets[7] = -5;
    job2Offsets[9] = -5;
    job2Offsets[11] = -5;
    job2Offsets[13] = -5;
    job2Offsets[15] = -5;
    job2Offsets[17] = -5;
    job2Offsets[19] = -5;
    job2Offsets[21] = -5;
    job2Offsets[23] = -5;
    job2Offsets[25] = -5;
    job2Offsets[26] = 3;
    job2Offsets[27] = -6;
    job2Offsets[28] = 3;
    job2Offsets[29] = -6;
    job2Offsets[39] = -11;
    job2Offsets[41] = -11;
    job2Offsets[42] = -1;
    job2Offsets[43] = -9;
    job2Offsets[44] = -1;
    job2Offsets[45] = -9;
    job2Offsets[46] = -2;
    job2Offsets[47] = -8;
    job2Offsets[48] = -2;
    job2Offsets[49] = -8;
    job2Offsets[55] = -5;
    job2Offsets[57] = -5;
    job2Offsets[59] = -5;
    job2Offsets[61] = -5;
    job2Offsets[86] = -2;
    job2Offsets[87] = -8;
    job2Offsets[88] = -2;
    job2Offsets[89] = -8;
    job2Offsets[90] = -2;
    job2Offsets[91] = -8;
    job2Offsets[92] = -2;
    job2Offsets[93] = -8;
    job2Offsets[94] = -2;
    job2Offsets[95] = -8;
    job2Offsets[96] = -2;
    job2Offsets[97] = -8;
    job2Offsets[111] = -5;
    job2Offsets[113] = -5;
    job2Offsets[121] = -5;
    job2Offsets[123] = -5;
    offsets[0] = job2Offsets;
    byte[] job3Offsets = new byte[124];
    job3Offsets[0] = -1;
    job3Offsets[1] = -2;
    job3Offsets[2] = -1;
    job3Offsets[3] = -2;
    job3Offsets[4] = -3;
    job3Offsets[5] = -5;
    job3Offsets[6] = -2;
    job3Offsets[7] = -10;
    job3Offsets[8] = -2;
    job3Offsets[9] = -5;
    job3Offsets[10] = -2;
    job3Offsets[11] = -6;
    job3Offsets[13] = -9;
    job3Offsets[15] = -9;
    job3Offsets[16] = -6;
    job3Offsets[17] = -5;
    job3Offsets[18] = -6;
    job3Offsets[19] = -5;
    job3Offsets[20] = -6;
    job3Offsets[21] = -5;
    job3Offsets[22] = -5;
    job3Offsets[23] = -5;
    job3Offsets[24] = -5;
    job3Offsets[25] = -5;
    job3Offsets[26] = -2;
    job3Offsets[27] = -4;
    job3Offsets[28] = -2;
    job3Offsets[29] = -4;
    job3Offsets[30] = -2;
    job3Offsets[31] = -7;
    job3Offsets[32] = -2;
    job3Offsets[33] = -7;
    job3Offsets[39] = -9;
    job3Offsets[41] = -9;
    job3Offsets[46] = -2;
    job3Offsets[47] = -5;
    job3Offsets[48] = -2;
    job3Offsets[49] = -5;
    job3Offsets[50] = -2;
    job3Offsets[51] = -7;
    job3Offsets[52] = -2;
    job3Offsets[53] = -7;
    job3Offsets[54] = -2;
    job3Offsets[55] = -5;
    job3Offsets[56] = -2;
    job3Offsets[57] = -5;
    job3Offsets[58] = -2;
    job3Offsets[59] = -5;
    job3Offsets[60] = -2;
    job3Offsets[61] = -5;
    job3Offsets[86] = -2;
    job3Offsets[87] = -5;
    job3Offsets[88] = -2;
    job3Offsets[89] = -5;
    job3Offsets[90] = -2;
    job3Offsets[91] = -5;
    job3Offsets[92] = -2;
    job3Offsets[93] = -5;
    job3Offsets[94] = -2;
    job3Offsets[95] = -5;
    job3Offsets[96] = -2;
    job3Offsets[97] = -5;
    job3Offsets[104] = -2;
    job3Offsets[105] = -7;
    job3Offsets[108] = -2;
    job3Offsets[109] = -7;
    job3Offsets[111] = -9;
    job3Offsets[113] = -9;
    job3Offsets[120] = -2;
    job3Offsets[121] = -4;
    job3Offsets[122] = -5;
    job3Offsets[123] = -5;
    offsets[1] = job3Offsets;
    byte[] job4Offsets = new byte[124];
    job4Offsets[1] = -9;
    job4Offsets[3] = -9;
    job4Offsets[5] = -7;
    job4Offsets[7] = -7;
    job4Offsets[9] = -7;
    job4Offsets[11] = -7;
    job4Offsets[13] = -7;
    job4Offsets[15] = -9;
    job4Offsets[17] = -6;
    job4Offsets[19] = -6;
    job4Offsets[21] = -6;
    job4Offsets[23] = -8;
    job4Offsets[25] = -7;
    job4Offsets[26] = -5;
    job4Offsets[27] = -11;
    job4Offsets[28] = -5;
    job4Offsets[29] = -11;
    job4Offsets[39] = -7;
    job4Offsets[41] = -7;
    job4Offsets[43] = -7;
    job4Offsets[45] = -7;
    job4Offsets[47] = -6;
    job4Offsets[49] = -6;
    job4Offsets[54] = -2;
    job4Offsets[55] = -7;
    job4Offsets[56] = -2;
    job4Offsets[57] = -7;
    job4Offsets[58] = -2;
    job4Offsets[59] = -7;
    job4Offsets[60] = -2;
    job4Offsets[61] = -7;
    job4Offsets[62] = -3;
    job4Offsets[63] = -5;
    job4Offsets[64] = -3;
    job4Offsets[65] = -5;
    job4Offsets[66] = -1;
    job4Offsets[67] = -5;
    job4Offsets[68] = -1;
    job4Offsets[69] = -5;
    job4Offsets[70] = -3;
    job4Offsets[71] = -6;
    job4Offsets[72] = -3;
    job4Offsets[73] = -6;
    job4Offsets[74] = -3;
    job4Offsets[75] = -6;
    job4Offsets[76] = -3;
    job4Offsets[77] = -6;
    job4Offsets[78] = -2;
    job4Offsets[79] = -6;
    job4Offsets[80] = -2;
    job4Offsets[81] = -6;
    job4Offsets[83] = -5;
    job4Offsets[85] = -5;
    job4Offsets[87] = -6;
    job4Offsets[89] = -6;
    job4Offsets[91] = -6;
    job4Offsets[93] = -6;
    job4Offsets[95] = -6;
    job4Offsets[97] = -6;
    job4Offsets[98] = -3;
    job4Offsets[99] = -6;
    job4Offsets[100] = -3;
    job4Offsets[101] = -6;
    job4Offsets[102] = -3;
    job4Offsets[103] = -6;
    job4Offsets[111] = -6;
    job4Offsets[113] = -6;
    job4Offsets[121] = 9;
    job4Offsets[123] = 6;
    offsets[2] = job4Offsets;
    byte[] job5Offsets = new byte[124];
    job5Offsets[0] = 2;
    job5Offsets[1] = -6;
    job5Offsets[2] = 2;
    job5Offsets[3] = -6;
    job5Offsets[4] = -4;
    job5Offsets[5] = -4;
    job5Offsets[6] = -4;
    job5Offsets[7] = -4;
    job5Offsets[8] = -1;
    job5Offsets[9] = -5;
    job5Offsets[10] = -1;
    job5Offsets[11] = -5;
    job5Offsets[12] = -4;
    job5Offsets[13] = -4;
    job5Offsets[14] = -3;
    job5Offsets[15] = -6;
    job5Offsets[16] = -4;
    job5Offsets[17] = -6;
    job5Offsets[18] = -4;
    job5Offsets[19] = -6;
    job5Offsets[20] = -4;
    job5Offsets[21] = -6;
    job5Offsets[22] = -4;
    job5Offsets[23] = -6;
    job5Offsets[24] = -4;
    job5Offsets[25] = -6;
    job5Offsets[26] = -3;
    job5Offsets[27] = -6;
    job5Offsets[28] = -3;
    job5Offsets[29] = -6;
    job5Offsets[30] = -4;
    job5Offsets[31] = -6;
    job5Offsets[32] = -4;
    job5Offsets[33] = -6;
    job5Offsets[39] = -9;
    job5Offsets[41] = -9;
    job5Offsets[46] = 4;
    job5Offsets[47] = -2;
    job5Offsets[48] = 4;
    job5Offsets[49] = -2;
    job5Offsets[54] = -2;
    job5Offsets[55] = -6;
    job5Offsets[56] = -2;
    job5Offsets[57] = -6;
    job5Offsets[58] = -2;
    job5Offsets[59] = -6;
    job5Offsets[60] = -2;
    job5Offsets[61] = -6;
    job5Offsets[62] = -2;
    job5Offsets[63] = -6;
    job5Offsets[64] = -2;
    job5Offsets[65] = -6;
    job5Offsets[66] = -1;
    job5Offsets[67] = -5;
    job5Offsets[68] = -1;
    job5Offsets[69] = -5;
    job5Offsets[70] = -1;
    job5Offsets[71] = -6;
    job5Offsets[72] = -1;
    job5Offsets[73] = -6;
    job5Offsets[74] = -2;
    job5Offsets[75] = -6;
    job5Offsets[76] = -2;
    job5Offsets[77] = -6;
    job5Offsets[79] = -5;
    job5Offsets[81] = -5;
    job5Offsets[82] = -1;
    job5Offsets[83] = -5;
    job5Offsets[84] = -1;
    job5Offsets[85] = -5;
    job5Offsets[86] = 4;
    job5Offsets[87] = -2;
    job5Offsets[88] = 4;
    job5Offsets[89] = -2;
    job5Offsets[90] = 4;
    job5Offsets[91] = -2;
    job5Offsets[92] = 4;
    job5Offsets[93] = -2;
    job5Offsets[94] = 4;
    job5Offsets[95] = -2;
    job5Offsets[96] = 4;
    job5Offsets[97] = -2;
    job5Offsets[98] = -2;
    job5Offsets[99] = -6;
    job5Offsets[100] = -2;
    job5Offsets[101] = -6;
    job5Offsets[102] = -2;
    job5Offsets[103] = -6;
    job5Offsets[104] = -4;
    job5Offsets[105] = -6;
    job5Offsets[110] = -3;
    job5Offsets[111] = -6;
    job5Offsets[112] = -3;
    job5Offsets[113] = -6;
    job5Offsets[114] = -4;
    job5Offsets[115] = -6;
    job5Offsets[120] = -4;
    job5Offsets[121] = -4;
    job5Offsets[122] = -4;
    job5Offsets[123] = -6;
    offsets[3] = job5Offsets;
    shadowOffsets =
        offsets;
    // Ten empty pet sprite slots, filled lazily by drawPetBack and drawPetFront.
    badgeSprites =
        new TileSprite[10];
    byte[][] emptyTables = {new byte[0], new byte[0], new byte[0]};
    specialBodyIds =
        new short[] {798, 799, 801, 802};
    hatSpecialIds =
        new short[] {815};
    excludedWeaponIds =
        new short[] {803, 804, 805, 806};
    // Parts 0, 5 and 4 for the first, second and third id of drawEquipmentParts; the first entry
    // stays 0.
    int[] feet = new int[3];
    feet[1] = 5;
    feet[2] = 4;
    footIndices =
        feet;
    bodyEffectIds =
        new short[] {719,
                     748,
                     751,
                     756,
                     798,
                     799,
                     801,
                     802,
                     849,
                     851,
                     894,
                     896,
                     950,
                     963,
                     972};
    glowBodyIds =
        new short[] {893, 889};
    new KeyedTable();
  }

  /**
   * Calls ImageCache.loadRoster and then initTables.
   */
  public static void cinitclone()
  {
    ImageCache.loadRoster(20);
    initTables();
  }

  /**
   * Sets up the per-instance frame tables, effect state and layer orders. Equipment ids stay at -1
   * until setWearing, setAppearance or the setters run.
   */
  public Character2()
  {
    int[] idle = new int[13];
    idle[4] = 1;
    idle[5] = 1;
    idle[6] = 1;
    idle[7] = 1;
    idle[8] = 1;
    idleFrames =
        idle;
    walkFrames =
        new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
    attackFrames =
        new int[] {8, 8, 10, 10, 10, 10};
    int[][] sequences = new int[3][];
    int[] sequence0 = new int[73];
    sequence0[0] = 3;
    sequence0[1] = 3;
    sequence0[2] = 3;
    sequence0[3] = 3;
    sequence0[4] = 3;
    sequence0[5] = 3;
    sequence0[6] = 3;
    sequence0[7] = 3;
    sequence0[8] = 3;
    sequence0[9] = 3;
    sequence0[10] = 3;
    sequence0[11] = 4;
    sequence0[12] = 4;
    sequence0[13] = 4;
    sequence0[14] = 4;
    sequence0[15] = 4;
    sequence0[16] = 4;
    sequence0[17] = 4;
    sequence0[18] = 4;
    sequence0[19] = 4;
    sequence0[20] = 4;
    sequence0[21] = 4;
    sequence0[22] = 6;
    sequence0[23] = 6;
    sequence0[24] = 6;
    sequence0[25] = 6;
    sequence0[26] = 6;
    sequence0[27] = 6;
    sequence0[28] = 6;
    sequence0[29] = 1;
    sequence0[30] = 1;
    sequence0[31] = 1;
    sequence0[32] = 1;
    sequence0[37] = 7;
    sequence0[38] = 7;
    sequence0[39] = 7;
    sequence0[40] = 7;
    sequence0[41] = 7;
    sequence0[42] = 7;
    sequence0[43] = 7;
    sequence0[44] = 3;
    sequence0[45] = 3;
    sequence0[46] = 3;
    sequence0[47] = 3;
    sequence0[48] = 3;
    sequence0[49] = 3;
    sequence0[50] = 3;
    sequence0[51] = 4;
    sequence0[52] = 4;
    sequence0[53] = 4;
    sequence0[54] = 4;
    sequence0[55] = 4;
    sequence0[56] = 4;
    sequence0[57] = 4;
    sequence0[58] = 6;
    sequence0[59] = 6;
    sequence0[60] = 6;
    sequence0[61] = 6;
    sequence0[62] = 6;
    sequence0[63] = 6;
    sequence0[64] = 6;
    sequence0[65] = 1;
    sequence0[66] = 1;
    sequence0[67] = 1;
    sequence0[68] = 1;
    sequences[0] = sequence0;
    int[] sequence1 = new int[38];
    sequence1[2] = 27;
    sequence1[3] = 27;
    sequence1[4] = 27;
    sequence1[5] = 27;
    sequence1[6] = 27;
    sequence1[7] = 27;
    sequence1[8] = 28;
    sequence1[9] = 28;
    sequence1[10] = 28;
    sequence1[11] = 27;
    sequence1[12] = 27;
    sequence1[13] = 27;
    sequence1[14] = 27;
    sequence1[15] = 27;
    sequence1[16] = 27;
    sequence1[17] = 27;
    sequence1[18] = 27;
    sequence1[19] = 27;
    sequence1[20] = 27;
    sequence1[21] = 27;
    sequence1[22] = 27;
    sequence1[23] = 29;
    sequence1[24] = 29;
    sequence1[25] = 29;
    sequence1[26] = 1;
    sequence1[27] = 1;
    sequence1[28] = 1;
    sequence1[29] = 1;
    sequence1[34] = 1;
    sequence1[35] = 1;
    sequence1[36] = 1;
    sequence1[37] = 1;
    sequences[1] = sequence1;
    int[] sequence2 = new int[26];
    sequence2[2] = 14;
    sequence2[3] = 14;
    sequence2[4] = 14;
    sequence2[5] = 13;
    sequence2[6] = 13;
    sequence2[7] = 13;
    sequence2[8] = 39;
    sequence2[9] = 39;
    sequence2[10] = 39;
    sequence2[11] = 41;
    sequence2[12] = 41;
    sequence2[13] = 41;
    sequence2[14] = 39;
    sequence2[15] = 39;
    sequence2[16] = 39;
    sequence2[17] = 41;
    sequence2[18] = 41;
    sequence2[19] = 41;
    sequence2[20] = 39;
    sequence2[21] = 39;
    sequence2[22] = 39;
    sequence2[23] = 41;
    sequence2[24] = 41;
    sequence2[25] = 41;
    sequences[2] = sequence2;
    effect0Frames = 0;
    effect0Tick = 0;
    effect1Frames = 0;
    effect1Index = 0;
    effect1Tick = 0;
    effect2Frames = 0;
    effect3Tick = 0;
    effect3Index = 0;
    specialState = 0;
    effect4Frames = 0;
    effect5Frames = 0;
    overlaySprite = null;
    weaponEffect = null;
    shieldEffect = null;
    auraEffect = null;
    wingEffect = null;
    accEffect = null;
    int[][] weights = new int[5][];
    int[] weights0 = new int[16];
    weights0[2] = 1;
    weights0[3] = 1;
    weights0[4] = 2;
    weights0[5] = 2;
    weights0[8] = 1;
    weights0[9] = 1;
    weights0[10] = 2;
    weights0[11] = 2;
    weights0[12] = 1;
    weights0[13] = 1;
    weights[0] = weights0;
    int[] weights1 = new int[18];
    weights1[2] = 1;
    weights1[3] = 1;
    weights1[4] = 2;
    weights1[5] = 2;
    weights1[6] = 1;
    weights1[7] = 1;
    weights1[10] = 1;
    weights1[11] = 1;
    weights1[12] = 2;
    weights1[13] = 2;
    weights1[14] = 1;
    weights1[15] = 1;
    weights[1] = weights1;
    int[] weights2 = new int[30];
    weights2[2] = 1;
    weights2[3] = 1;
    weights2[4] = 2;
    weights2[5] = 2;
    weights2[6] = 2;
    weights2[7] = 2;
    weights2[8] = 1;
    weights2[9] = 1;
    weights2[10] = 1;
    weights2[11] = 1;
    weights2[12] = 2;
    weights2[13] = 2;
    weights2[14] = 2;
    weights2[15] = 2;
    weights2[16] = 1;
    weights2[17] = 1;
    weights2[18] = 2;
    weights2[19] = 2;
    weights2[20] = 1;
    weights2[21] = 1;
    weights2[22] = 2;
    weights2[23] = 2;
    weights2[24] = 1;
    weights2[25] = 1;
    weights[2] = weights2;
    int[] weights3 = new int[18];
    weights3[2] = 1;
    weights3[3] = 1;
    weights3[4] = 2;
    weights3[5] = 2;
    weights3[6] = 1;
    weights3[7] = 1;
    weights3[10] = 1;
    weights3[11] = 1;
    weights3[12] = 2;
    weights3[13] = 2;
    weights3[14] = 1;
    weights3[15] = 1;
    weights[3] = weights3;
    int[] weights4 = new int[12];
    weights4[2] = 1;
    weights4[3] = 1;
    weights4[4] = 2;
    weights4[5] = 2;
    weights4[6] = 1;
    weights4[7] = 1;
    weights[4] = weights4;
    frameWeights =
        weights;
    weaponFallbackId =
        -1;
    bodyFallbackId =
        -1;
    weapon2Id =
        -1;
    weapon3Id =
        -1;
    // Entries left unset are 0, so the normal order is 1, 2, 0, 5, 4, 3, 6 and the mirrored order
    // is 1, 2, 3, 6, 0, 5, 4.
    int[] normalOrder = new int[7];
    normalOrder[0] = 1;
    normalOrder[1] = 2;
    normalOrder[3] = 5;
    normalOrder[4] = 4;
    normalOrder[5] = 3;
    normalOrder[6] = 6;
    layerOrderNormal =
        normalOrder;
    int[] flippedOrder = new int[7];
    flippedOrder[0] = 1;
    flippedOrder[1] = 2;
    flippedOrder[2] = 3;
    flippedOrder[3] = 6;
    flippedOrder[5] = 5;
    flippedOrder[6] = 4;
    layerOrderFlipped =
        flippedOrder;
    noLeftOffset =
        false;
    blockBodySwap =
        false;
    idleCycle =
        0;
    idleTimeout =
        0;
    // Starts between blinks. Because idleMaxTicks is still 0, the first updateBlink call starts a
    // blink at once.
    blinkState = 2;
    decorationMode = 0;
    hpLossTimer =
        0;
    hpLossTicks =
        0;
  }

  /**
   * Handles the entries of the character menu; action is the code carried by the chosen Widget,
   * and questId is the quest key used by action 1. Action 0 lists the quests tied to this
   * character and 1 opens one quest. Actions 2 and 3 send the target id and hide the map overlay.
   * Actions 4 and 5 send sendShortWithTwo.
   */
  public final void onMenuAction(int action, int questId)
  {
    switch (action)
    {
      case 0:
        {
          ObjectList quests =
              collectQuests();
          ObjectList items =
              new ObjectList();
          // A quest in state 2 is opened at once, and the list built so far is dropped. Otherwise
          // each quest becomes a widget with action 1 and its key, with the type name appended for
          // type 0.
          for (int i = 0; i < quests.size(); i++)
          {
            ActionEntry quest;
            if ((quest = (ActionEntry) quests.get(i)).state == 2)
            {
              GameMain.mapOverlay.visible =
                  false;
              GameMain.mapOverlay.selectedTarget =
                  null;
              quest.onSelected(id);
              return;
            }
            Widget widget =
                new Widget(new StringBuffer(String.valueOf(quest.title))
                               .append(quest.type == 0 ? quest.getTypeName() : "")
                               .toString(),
                           1, quest.key, this);
            // Quests given out by this character get icon row quest.state + 1.
            if (quest.itemId == id)
            {
              widget.setSpriteLayout(PanelRenderer.questIcons,
                                     1, quest.state + 1, 3);
            }
            else if (quest.state == 2 &&
                     quest.priceLimit == id)
            {
              widget.setSpriteLayout(PanelRenderer.questIcons,
                                     1, 2, 3);
            }
            items.add(widget);
          }
          GameMain.miniMap.showList(items,
                                    2,
                                    GameStrings.questLabel);
          return;
        }
      case 1:
        {
          ActionEntry quest;
          if ((quest = ActionEntry.findById((short) questId)) != null)
          {
            quest.onSelected(id);
            return;
          }
          break;
        }
      case 2:
        PacketSender2.getInstance().sendTargetShort(id);
        GameMain.mapOverlay.visible =
            false;
        return;
      case 3:
        PacketSender2.getInstance().sendTargetShort(id);
        GameMain.mapOverlay.visible =
            false;
        return;
      case 4:
        PacketSender2.getInstance()
            .sendShortWithTwo(id);
        return;
      case 5:
        PacketSender2.getInstance()
            .sendShortWithTwo(id);
        break;
      default:
        break;
    }
  }

  public void paint(Painter g)
  {
  }

  public void paintOverlay(Painter g)
  {
  }

  /**
   * Draws the foot mark at x, y, and the name only for the selected target. The colour starts at
   * defaultColor, becomes 4 for a name found in Player.upgrades and 6 for an id in Player.allyIds.
   * The ally loop runs last, so 6 wins when both match.
   */
  public void paintLabels(Painter g)
  {
    g.drawImage(PanelRenderer.footMarkImage, x, y, 33);
    if (GameScreen.selectedTarget != null &&
        this == GameScreen.selectedTarget)
    {
      byte color =
          defaultColor;
      if (Player.upgrades.size() > 0)
      {
        for (int i = 0; i < Player.upgrades.size(); i++)
        {
          if (((ChatEntry) Player.upgrades.get(i))
                  .title.compareTo(name) == 0)
          {
            color = 4;
            break;
          }
        }
      }
      if (Player.allyIds.length > 0)
      {
        for (int i = 0; i < Player.allyIds.length; i++)
        {
          if (id == Player.allyIds[i])
          {
            color = 6;
          }
        }
      }
      drawName(g, color, 0);
    }
  }

  /**
   * Draws the animated cursor only in viewMode 0 and only for the selected target. It is shifted
   * +2 pixels when unmirrored and -2 when flip is 2.
   */
  public final void drawTargetCursor(Painter g)
  {
    if (GameScreen.viewMode == 0 &&
        this == GameScreen.selectedTarget)
    {
      int offset = 2;
      if (flip == 2)
      {
        offset = -2;
      }
      PanelRenderer.targetCursor.drawTile(GameMain.animFrame % PanelRenderer.targetCursor.frameCount,
                                          x + offset, y, 0, 3, g);
    }
  }

  public final void drawShadow(Painter g, int px)
  {
    drawShadowAt(g, px, y);
  }

  /**
   * Uses the same ±2 pixel shift as the target cursor, so the shadow lines up with it.
   */
  public final void drawShadowAt(Painter g, int px, int py)
  {
    int offset = 2;
    if (flip == 2)
    {
      offset = -2;
    }
    g.drawImage(shadowSprite, px + offset, py, 3);
  }

  /**
   * Selects a shadow by kind. 0 is the shared sprite, 1 the small panel shadow, and 2 and 3 are
   * images loaded on first use. 4 draws the left 18 by 10 region of the shared sprite twice, the
   * second copy mirrored, 9 pixels either side of px. Any other kind draws nothing.
   */
  public final void drawShadowType(Painter g, int px, int dy,
                                   int kind)
  {
    if (kind == 0)
    {
      g.drawImage(shadowSprite, px, y + dy, 3);
      return;
    }
    if (kind == 1)
    {
      g.drawImage(PanelRenderer.shadowSmall,
                  px, y + dy, 3);
      return;
    }
    if (kind == 2)
    {
      if (shadowSprite2 == null)
      {
        shadowSprite2 =
            ImageLoader2.loadImage("/shadow2.png");
      }
      g.drawImage(shadowSprite2, px, y + dy, 3);
      return;
    }
    if (kind == 3)
    {
      // Only kind 3 catches failures; it prints the trace and draws nothing for that frame.
      try
      {
        if (shadowSprite3 == null)
        {
          shadowSprite3 =
              ImageLoader2.loadImage("/shadow3.png");
        }
        g.drawImage(shadowSprite3, px, y + dy, 3);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    if (kind == 4)
    {
      g.drawRegion(shadowSprite,
                   0, 0, 18, 10, 0, px - 9, y + dy, 3);
      g.drawRegion(shadowSprite,
                   0, 0, 18, 10, 2, px + 9, y + dy, 3);
    }
  }

  public final void drawAt(Painter g, int px, int py)
  {
    drawFigure(g, px, py);
  }

  /**
   * Draws back to front: the cursor, then the mount back and body or the shadow, then back
   * steering, stage and buff effects, the figure, the mount front and the front effects.
   * shadowKind only matters for type 1. While hidden, only the cursor and the mount parts are
   * drawn.
   */
  public final void paintCharacter(Painter g, int shadowKind)
  {
    drawTargetCursor(g);
    // Vertical position of the figure's feet, raised by airHeight, or taken from the mount sway
    // when riding on the ground.
    int top = y - airHeight;
    if (usesMountMode() && mount != null && mount.id == id)
    {
      mount.drawBack(g);
      if (airHeight == 0)
      {
        top = y - tiltAngle / 10;
      }
      mount.drawBody(g);
    }
    else if (!hidden)
    {
      if (type == 1)
      {
        drawShadowType(g, x - drawOffsetX, stoneBonus, shadowKind);
      }
      else
      {
        drawShadow(g, x - drawOffsetX);
      }
    }
    if (!hidden)
    {
      drawSteeringEffects(g, -1);
      drawStageEffectsBack(g, x - drawOffsetX, top);
      drawBuffsBack(g);
      drawFigure(g, x - drawOffsetX, top);
    }
    if (usesMountMode() && mount != null && mount.id == id)
    {
      mount.drawFront(g);
    }
    if (!hidden)
    {
      drawSteeringEffects(g, 0);
      drawStageEffectsFront(g, x - drawOffsetX, top);
      drawBuffsFront(g);
    }
  }

  /**
   * Same back part as paintCharacter, with shadow kind 0, but without the figure or any effects.
   */
  public final void paintShadowOnly(Painter g)
  {
    drawTargetCursor(g);
    if (usesMountMode() && mount != null && mount.id == id)
    {
      mount.drawBack(g);
      mount.drawBody(g);
    }
    else if (!hidden)
    {
      if (type == 1)
      {
        drawShadowType(g, x - drawOffsetX, stoneBonus, 0);
      }
      else
      {
        drawShadow(g, x - drawOffsetX);
      }
    }
    if (usesMountMode() && mount != null && mount.id == id)
    {
      mount.drawFront(g);
    }
  }

  public final void drawStageEffectsBack(Painter g, int px, int py)
  {
    for (int i = 0; i < stageEffects.size(); i++)
    {
      StageEffect effect;
      if ((effect = (StageEffect) stageEffects.get(i)).layer == -1)
      {
        effect.draw(g, px, py);
      }
    }
  }

  /**
   * Effects on layer -1 were already drawn by drawStageEffectsBack. The rest are drawn here, and
   * every effect also gets its drawOver pass on top.
   */
  public final void drawStageEffectsFront(Painter g, int px, int py)
  {
    for (int i = 0; i < stageEffects.size(); i++)
    {
      StageEffect effect;
      if ((effect = (StageEffect) stageEffects.get(i)).layer != -1)
      {
        effect.draw(g, px, py);
      }
      effect.drawOver(g, px, py);
    }
  }

  public final void drawBuffsFront(Painter g)
  {
    for (int i = 0; i < buffs.size(); i++)
    {
      Animation buff;
      if ((buff = (Animation) buffs.get(i)).layer != -1)
      {
        buff.draw(g);
      }
    }
  }

  /**
   * Draws buffs on layer -1 behind the figure and gives every buff its drawBack pass;
   * drawBuffsFront draws the rest.
   */
  public final void drawBuffsBack(Painter g)
  {
    for (int i = 0; i < buffs.size(); i++)
    {
      Animation buff;
      if ((buff = (Animation) buffs.get(i)).layer == -1)
      {
        buff.draw(g);
      }
      buff.drawBack(g);
    }
  }

  /**
   * Draws the name line above the head with its icons, unless isNameHidden returns early. A
   * negative mode forces drawing even for characters whose names are off, and skips the ally
   * colouring, the stars and drawStatusIcons. Mode 1 uses drawNameText. drawStatusIcons runs for
   * any non-negative mode, even when the name itself is not drawn.
   */
  public void drawName(Painter g, byte color, int mode)
  {
    if (GameScreen.isNameHidden((byte) 0))
    {
      return;
    }
    if (GameScreen.showAllNames ||
        GameScreen.localPlayer != null && this == GameScreen.localPlayer ||
        GameScreen.selectedTarget != null && this == GameScreen.selectedTarget ||
        mode < 0)
    {
      int lift = 0;
      if (state == 4)
      {
        lift = 5;
      }
      // Example: y 200, heightPx 52 and airHeight 0 put the name at 130. State 4 moves it 5 pixels
      // lower.
      int nameY = y - airHeight - heightPx - 18 + lift;
      String text = name;
      if (GameScreen.debugMode)
      {
        text = new StringBuffer(String.valueOf(name)).append(" ").append(id).append(" f=")
                   .append(currentFrame).toString();
      }
      if (GameScreen.showDamage && type == 0 && mode >= 0)
      {
        text = new StringBuffer(String.valueOf(hitDamage)).toString();
      }
      int shift = 0;
      if (GameScreen.showNames || mode < 0)
      {
        // icons is a bit set: 1 for the clan icon (when info exists and the scene is the arena or
        // mapType is not 4) and 2 for the status icon. With one icon, the name shifts 10 pixels
        // away from it. With both, they sit 10 pixels beyond each end of the name.
        int icons = 0;
        if (info != null &&
            (GameMain.mainScene == GameMain.arenaScene || ObjectsHolder.mapType != 4))
        {
          icons = 1;
        }
        if (poisonLevel < 100 && poisonLevel >= 0 && mode >= 0)
        {
          icons += 2;
        }
        if (icons > 0)
        {
          int halfWidth = FontsHolder.nameFont.stringWidth(name) / 2;
          // When the name is hidden on a clan war map, the icons are placed at x instead of at the
          // name's ends.
          if (!isNameVisible() && mode >= 0)
          {
            halfWidth = 0;
          }
          if (icons == 1)
          {
            shift = 10;
            drawClanIcon(g, x - halfWidth, nameY + 5);
          }
          else if (icons == 2)
          {
            shift = -10;
            drawStatusIcon(g, x + halfWidth, nameY + 6);
          }
          else if (icons == 3)
          {
            drawStatusIcon(g, x + halfWidth + 10, nameY + 6);
            drawClanIcon(g, x - halfWidth - 10, nameY + 5);
          }
        }
        if (isNameVisible() || mode < 0)
        {
          if (mode >= 0 && !GameScreen.showDamage && this != GameScreen.localPlayer)
          {
            if (Player.upgrades.size() > 0)
            {
              for (int i = 0; i < Player.upgrades.size(); i++)
              {
                if (((ChatEntry) Player.upgrades.get(i)).title.compareTo(name) == 0)
                {
                  color = 4;
                  break;
                }
              }
            }
            if (Player.allyIds.length > 0)
            {
              for (int i = 0; i < Player.allyIds.length; i++)
              {
                if (id == Player.allyIds[i])
                {
                  color = 6;
                  break;
                }
              }
            }
          }
          if (GameScreen.showDamage && type == 0 && mode >= 0)
          {
            color = colorIndex;
          }
          // The font is chosen in this order: the plain name font for PK badges 11 to 13 when
          // chatLines is not positive, then mode 1, then chatStyle 1, then a colour font when
          // clearScreen is set, and otherwise coloured text.
          if (GameScreen.showPkMode && type == 0 && mode >= 0 && chatLines <= 0 &&
              badgeKind >= 11 && badgeKind <= 13)
          {
            FontsHolder.nameFont.drawString(g, text, x + shift, nameY, 2);
          }
          else if (mode == 1)
          {
            PanelRenderer.drawNameText(g, text, x + shift, nameY, 2, color, 7);
          }
          else if (chatStyle == 1 && mode == 0)
          {
            PanelRenderer.drawSpecialText(g, text, x + shift, nameY, -1);
          }
          else if (GameMain.clearScreen)
          {
            PanelRenderer.fontForColor(color).drawString(g, text, x + shift, nameY, 2);
          }
          else
          {
            PanelRenderer.drawColoredText(g, text, x + shift, nameY, 2, color);
          }
          if (mode >= 0)
          {
            drawStars(g, x + shift, nameY + 14);
          }
          if (countdown > 0)
          {
            // The countdown is drawn 15 pixels above the name in colour 5, formatted by
            // HudUtil.formatTime.
            PanelRenderer.drawColoredText(g, HudUtil.formatTime(countdown), x + shift, nameY - 15, 2,
                                          (byte) 5);
          }
        }
      }
    }
    if (mode >= 0)
    {
      drawStatusIcons(g);
    }
  }

  /**
   * Draws up to two badge rows centred on centerX. The first comes from rankBadgeImages[0] (63
   * wide), the second from rankBadgeImages[1] (52 wide), raised by 14 or 12 pixels when the first
   * is present. Level 0 cycles through the first three 15-pixel rows with animFrame. Levels 1 to 3
   * use row level + 2, so level 2 reads from y 60.
   */
  public final void drawRankBadges(Painter g, int top, int centerX)
  {
    int lift = 0;
    if (badgeTopLevel >= 0)
    {
      if (badgeTopLevel == 0)
      {
        g.drawRegion(PanelRenderer.rankBadgeImages[0], 0, GameMain.animFrame % 3 * 15, 63, 15, 0,
                     centerX, top, 3);
        lift += 14;
      }
      else if (badgeTopLevel > 0 && badgeTopLevel <= 3)
      {
        g.drawRegion(PanelRenderer.rankBadgeImages[0], 0, (badgeTopLevel + 2) * 15, 63, 15, 0,
                     centerX, top, 3);
        lift += 12;
      }
    }
    if (badgeBottomLevel >= 0)
    {
      if (badgeBottomLevel == 0)
      {
        g.drawRegion(PanelRenderer.rankBadgeImages[1], 0, GameMain.animFrame % 3 * 15, 52, 15, 0,
                     centerX, top - lift, 3);
        return;
      }
      if (badgeBottomLevel > 0 && badgeBottomLevel <= 3)
      {
        g.drawRegion(PanelRenderer.rankBadgeImages[1], 0, (badgeBottomLevel + 2) * 15, 52, 15, 0,
                     centerX, top - lift, 3);
      }
    }
  }

  // on clan war maps only names of the own clan are shown
  private boolean isNameVisible()
  {
    if (ObjectsHolder.mapType != 11)
    {
      return true;
    }
    // On that map the local player always sees its own name. Another character's name needs both
    // clan infos present with equal clanId, and is hidden otherwise.
    if (GameScreen.localPlayer != null && GameScreen.localPlayer != this)
    {
      if (info != null && GameScreen.localPlayer.info != null)
      {
        if (GameScreen.localPlayer.info.clanId == info.clanId)
        {
          return true;
        }
        return false;
      }
      return false;
    }
    return true;
  }

  /**
   * Draws blinkCount stars 6 pixels apart, centred on centerX; with 3 stars they sit at centerX -
   * 6, centerX and centerX + 6. lit steps from 0 to 9 every 4 frames and lights the star with that
   * index. frame selects the pair of tiles, unlit and lit, in the sheet.
   */
  private void drawStars(Painter g, int centerX, int top)
  {
    if (blinkCount > 0)
    {
      byte lit = (byte) (GameMain.frameCounter % 40 / 4);
      byte frame = (byte) (GameMain.frameCounter / 20 % (PanelRenderer.starSprite.frameCount / 2));
      for (int i = 0; i < blinkCount; i++)
      {
        PanelRenderer.starSprite.drawTile((frame << 1) + (lit == i ? 1 : 0),
                                          centerX - (blinkCount - 1) * 3 + i * 6, top, 0, 3, g);
      }
      return;
    }
  }

  /**
   * Lays out the icon row above the head from left to right: clan icon (only when names are off),
   * rank icon, PK badge and safeIcon. offsetX starts at 8 and is first pulled left for each icon
   * present, so the row stays roughly centred on x. The badge rows are then drawn above, 14 pixels
   * higher when any of the last three icons is present.
   */
  public final void drawStatusIcons(Painter g)
  {
    int offsetX = 8;
    int top = y - heightPx - airHeight - 25;
    int badgeLift = 0;
    if (ObjectsHolder.mapType == 11)
    {
      top -= 3;
    }
    if (rankBadge >= 0 && rankBadge <= 2)
    {
      offsetX -= 8;
    }
    if (badgeKind >= 0)
    {
      if (badgeKind > 10)
      {
        offsetX -= 9;
      }
      else
      {
        offsetX -= 8;
      }
    }
    if (safeTimer > 0)
    {
      offsetX -= 8;
    }
    if (!GameScreen.showNames && info != null)
    {
      offsetX -= 10;
      top += 10;
      drawClanIcon(g, x + offsetX, top);
      offsetX += 16;
    }
    if (rankBadge >= 0 && rankBadge <= 2)
    {
      PanelRenderer.rankIcons.drawTile(rankBadge, x + offsetX, top, 0, 3, g);
      offsetX += 16;
      badgeLift = 14;
    }
    if (badgeKind >= 0)
    {
      if (badgeKind > 10)
      {
        // The second PK sheet and safeIcon are loaded on first use and are not drawn during the
        // call that loads them.
        if (PanelRenderer.pkIcons2 == null)
        {
          PanelRenderer.pkIcons2 = ImageLoader2.loadSheet("/interface/iconpk2.png", 16, 16);
        }
        else
        {
          PanelRenderer.pkIcons2.drawTile((badgeKind - 11) * 3 + GameMain.frameCounter / 6 % 3,
                                          x + offsetX, top - 1, 0, 3, g);
        }
        offsetX += 18;
      }
      else
      {
        PanelRenderer.pkIcons.drawTile(badgeKind * 3 + GameMain.frameCounter / 4 % 3,
                                       x + offsetX, top + 1, 0, 3, g);
        offsetX += 16;
      }
      badgeLift = 14;
    }
    if (safeTimer > 0)
    {
      if (PanelRenderer.safeIcon == null)
      {
        PanelRenderer.safeIcon = ScaledImage.loadImage("/interface/safe.png");
      }
      else
      {
        g.drawImage(PanelRenderer.safeIcon, x + offsetX, top, 3);
      }
      badgeLift = 14;
    }
    drawRankBadges(g, top - badgeLift - 2, x);
  }

  /**
   * Needs info to be non-null; both callers check it first. Draws the clan rank animation, then a
   * border coloured 10 for clanRole 0 or 2 for clanRole 1, then the icon. Multi-frame icons are a
   * vertical strip of square frames of icon.size. subFrame advances after more than 3 frames and
   * holds on the last frame for more than 15 before wrapping.
   */
  private void drawClanIcon(Painter g, int left, int top)
  {
    ImageHandle icon;
    if ((icon = ClanIconCache.getIcon(info.clanIconId)) != null && icon.image != null)
    {
      if (info.clanRank > 0)
      {
        PanelRenderer.clanRankSprite.drawTileFrame((info.clanRank - 1) * PanelRenderer.clanRankSprite.frameColumns
                                                   + GameMain.frameCounter / 3 % PanelRenderer.clanRankSprite.frameColumns,
                                                   left, top, 0, 3, g);
      }
      int frameColor = -1;
      if (info.clanRole == 0)
      {
        frameColor = 10;
      }
      else if (info.clanRole == 1)
      {
        frameColor = 2;
      }
      icon.touch();
      if (frameColor != -1)
      {
        UiFrames.iconFrame.drawBorder(left - 1, top, frameColor, icon.size <= 15 ? 15 : icon.size + 2, g, 0);
      }
      if (icon.frameCount == -1)
      {
        icon.countFrames();
      }
      if (icon.frameCount <= 1)
      {
        g.drawImage(icon.image, left, top + 1, 3);
        return;
      }
      int delay;
      if (subFrame >= icon.frameCount - 1)
      {
        delay = 15;
      }
      else
      {
        delay = 3;
      }
      if (MathUtil.abs(GameMain.frameCounter - lastFrameTick) > delay)
      {
        subFrame++;
        if (subFrame >= icon.frameCount)
        {
          subFrame = 0;
        }
        lastFrameTick = GameMain.frameCounter;
      }
      g.drawRegion(icon.image, 0, subFrame * icon.size, icon.size, icon.size, 0, left, top + 1, 3);
    }
  }

  /**
   * Example: poisonLevel 0 shows tiles 0 to 3 for one step each and tile 0 for the other six steps
   * of a 10-step cycle, where a step is 6 frames. Level 1 shows tiles 4 to 6 and then tile 4 for
   * the remaining seven steps.
   */
  private void drawStatusIcon(Painter g, int px, int py)
  {
    if (poisonLevel == 0)
    {
      int frame;
      if ((frame = GameMain.frameCounter / 6 % 10) > 3)
      {
        frame = 0;
      }
      PanelRenderer.statusIcons.drawTile(frame, px, py, 0, 3, g);
      return;
    }
    if (poisonLevel == 1)
    {
      int frame;
      if ((frame = GameMain.frameCounter / 6 % 10) > 2)
      {
        frame = 0;
      }
      PanelRenderer.statusIcons.drawTile(frame + 4, px, py, 0, 3, g);
      return;
    }
    if (poisonLevel == 2)
    {
      PanelRenderer.statusIcons.drawTile(7, px, py, 0, 3, g);
      return;
    }
    if (poisonLevel < 10)
    {
      PanelRenderer.statusIcons.drawTile(8, px, py, 0, 3, g);
      return;
    }
    PanelRenderer.statusIcons.drawTile(9, px, py, 0, 3, g);
  }

  /**
   * Draws the character unmirrored at px, py, with back effects and pet behind and front pet and
   * effects in front. With animate false it holds idleFrames[0] and drawLayers skips the eye
   * overlay. With animate true it steps the idle table by frameCounter.
   */
  public final void drawPreview(Painter g, int px, int py, boolean animate)
  {
    drawEffectPlayers(g, px, py, 1);
    drawPetBack(g, px + 1, py);
    int frame = idleFrames[0];
    if (animate)
    {
      frame = idleFrames[GameMain.frameCounter % idleFrames.length];
    }
    updateBlink();
    drawLayers(g, px, py, frame, 0, animate);
    drawPetFront(g, px + 1, py + 1);
    drawEffectPlayers(g, px, py, 0);
  }

  /**
   * Draws only the item layers for a given facing and frame, with the eye overlay, and without pet
   * or effects.
   */
  public final void drawPose(Painter g, int px, int py, int facing, int frame)
  {
    updateBlink();
    drawLayers(g, px, py, frame, facing, true);
  }

  /**
   * Per-tick update of timers, position from velX and velY, speech, effect lists, blink, mount
   * sway, the hp drain, the death flight, the safe timer and the countdown. It does not choose the
   * animation frame; updateMotion or updateWalker does that.
   */
  public void update()
  {
    if (controlMode != 0)
    {
      idleCounter++;
      if (idleCounter >= 250)
      {
        onTimeout();
        idleCounter = 0;
      }
    }
    if (fadeTimer > 0)
    {
      fadeTimer--;
      if (fadeTimer == 0)
      {
        frameOverride = 7;
      }
    }
    // Ends at -1 rather than 0, so settleAtTarget sees the value 0 on exactly one tick.
    if (invincibleTicks >= 0)
    {
      invincibleTicks--;
    }
    x += velX;
    y += velY;
    updateSpeech(sightRange);
    if (returnTimer > 0)
    {
      returnTimer--;
      if (returnTimer == 1)
      {
        x = targetX;
        y = targetY;
      }
      if (returnTimer == 0)
      {
        hidden = false;
      }
    }
    updateStageEffects();
    updateBlink();
    updateBuffs();
    // When riding, the mount sways and is moved to x, y with the sway and lastDir. It is not moved
    // while the character attacks.
    if (usesMountMode() && mount != null && mount.id == id)
    {
      mount.updateRide();
      updateMountBob();
      if (state != 2 && state != 4)
      {
        lastDir = flip;
      }
      if (state != 2)
      {
        mount.follow(x, y, tiltAngle / 10, (byte) lastDir);
      }
      // On a cell where getCellAt returns 0, mount control ends: speeds go back to 7 and 7, and
      // controlMode to 0.
      if (controlMode != 0 && GameMain.sessionManager.getCellAt(x, y) == 0)
      {
        setSpeeds(7, 7);
        controlMode = 0;
      }
    }
    // the shown hp bar drains towards the real value
    if (displayHp > hp)
    {
      // Example: displayHp 500 and hp 200 give a step of max(20, 300 / 10) = 30. Nothing drains
      // for the first 10 updates, then 30 is taken on each update. Once displayHp is no longer
      // above hp, the else branch sets it to hp and clears both counters.
      hpLossTicks++;
      if (hpLossTimer <= 0)
      {
        hpLossTimer = 20;
      }
      if (hpLossTimer < (displayHp - hp) / 10)
      {
        hpLossTimer = (displayHp - hp) / 10;
      }
      if (hpLossTicks > 10)
      {
        displayHp -= hpLossTimer;
      }
    }
    else
    {
      displayHp = hp;
      hpLossTimer = 0;
      hpLossTicks = 0;
    }
    updateDeathFlight();
    if (state == 1)
    {
      idleTimer++;
      if (idleTimer >= 20)
      {
        idleTimer = 0;
        if (this != GameScreen.localPlayer)
        {
          MathUtil.nextBelow(5);
        }
      }
    }
    if (GameMain.frameCounter % 10 == 0)
    {
      updateSafeTimer();
    }
    // Removing at i and then stepping i back keeps the element that moves into slot i from being
    // skipped.
    for (int i = 0; i < steerings.size(); i++)
    {
      Steering effect;
      (effect = (Steering) steerings.get(i)).update();
      if (effect.done)
      {
        steerings.removeAt(i);
        i--;
      }
    }
    switch (specialMode)
    {
      case 1:
        if (state == 0)
        {
          ticks--;
          if (ticks < 0)
          {
            ticks = 10 + MathUtil.nextBelow(25);
            steerings.add(GameScreen.createEffect((short) 161, (byte) (jobType == 4 ? 1 : 0), x,
                                                  y, id, type, (byte) moveDir, this));
          }
          break;
        }
        if (state == 1 && GameMain.frameCounter % 2 == 0)
        {
          steerings.add(GameScreen.createEffect((short) 160, (byte) (jobType == 4 ? 1 : 0), x,
                                                y, id, type, (byte) moveDir, this));
        }
        break;
      default:
        break;
    }
    for (int i = 0; i < playEffects.size(); i++)
    {
      EffectPlayer effect;
      if ((effect = (EffectPlayer) playEffects.get(i)) != null)
      {
        effect.update();
        if (effect.finished)
        {
          playEffects.removeAt(i);
          i--;
        }
      }
    }
    // idleMillis moves forward by exactly 1000 each time, so no fraction of a second is lost.
    // After a long pause the countdown catches up by one second per update.
    if (countdown >= 0 && GameMain.currentMillis - idleMillis >= 1000L)
    {
      idleMillis += 1000L;
      countdown--;
    }
  }

  /**
   * Pass 1 draws each effect's back part and pass 0 its front part, both at px, py with heightPx.
   * Null entries are skipped.
   */
  private void drawEffectPlayers(Painter g,
                                 int px, int py, int pass)
  {
    for (int i = 0; i < playEffects.size(); i++)
    {
      EffectPlayer effect;
      if ((effect =
               (EffectPlayer) playEffects.get(i)) !=
          null)
      {
        if (pass == 0)
        {
          effect.drawAt(g,
                        px, py, heightPx);
        }
        if (pass == 1)
        {
          effect.drawBackAt(g,
                            px, py, heightPx);
        }
      }
    }
  }

  private void drawSteeringEffects(Painter g, int layer)
  {
    for (int i = 0; i < steerings.size(); i++)
    {
      Steering effect;
      if ((effect = (Steering) steerings.get(i)).layer == layer)
      {
        effect.draw(g);
      }
    }
  }

  /**
   * Example: with safeTimer 5 the quotient must reach 6, so the timer clears once 6000 ms have
   * passed; at 5999 ms the quotient is 5 and the timer stays.
   */
  public void updateSafeTimer()
  {
    if (safeTimer > 0 && (GameMain.currentMillis - safeStartMillis) / 1000L > safeTimer)
    {
      safeTimer = 0;
    }
  }

  /**
   * Update for characters that wander on their own. It moves, picks idle, walk or attack frames,
   * and now and then picks a new target or starts an attack. It sets dead once the walker has left
   * the screen on the side it is heading to.
   */
  public final void updateWalker()
  {
    x += velX;
    y += velY;
    moveTowardTarget();
    animTime++;
    switch (state)
    {
      case 0:
        setIdleFrame();
        break;
      case 1:
        {
          int[] frames = walkFrames;
          if (usesMountMode() && mount != null)
          {
            frames = idleFrames;
          }
          if (animTime > frames.length - 1)
          {
            animTime = 0;
          }
          if (velX == 0 && velY == 0 && equipIds == null)
          {
            state = 0;
            animTime = 0;
          }
          currentFrame = frames[animTime];
          break;
        }
      case 2:
        updateAttack();
        break;
      default:
        break;
    }
    updateFacing();
    if (velX == 0 && velY == 0 && state == 1)
    {
      state = 0;
      animTime = 0;
    }
    if (mount != null)
    {
      // With a mount, about one idle tick in 20 picks a target 40 to 120 pixels along the heading.
      // targetY is shifted by MathUtil.randomBetween(24, 48) and clamped between screen height -
      // 170 and height - 100.
      if (state == 0 && MathUtil.nextBelow(20) == 0)
      {
        int step = MathUtil.randomRange(40, 120);
        targetX = x + (facingSign < 0 ? step : -step);
        targetY = y + MathUtil.randomBetween(24, 48);
        if (targetY < ScreenHolder.height - 170)
        {
          targetY = ScreenHolder.height - 170;
        }
        if (targetY > ScreenHolder.height - 100)
        {
          targetY = ScreenHolder.height - 100;
        }
        state = 1;
      }
    }
    else if (state == 0 && MathUtil.nextBelow(40) == 0)
    {
      // Without a mount, about one idle tick in 40 either starts an Attack built from zoneId or
      // walks as above. In the walking case targetY is clamped between screen height - 70 and
      // height.
      if (MathUtil.nextBelow(2) == 0)
      {
        EventHolder2 action = new EventHolder2((short) 0, zoneId);
        attack = new Attack(action, this);
        stopMotion();
        state = 2;
      }
      else
      {
        int step = MathUtil.randomRange(40, 120);
        targetX = x + (facingSign < 0 ? step : -step);
        targetY = y + MathUtil.randomBetween(24, 48);
        if (targetY < ScreenHolder.height - 70)
        {
          targetY = ScreenHolder.height - 70;
        }
        if (targetY > ScreenHolder.height)
        {
          targetY = ScreenHolder.height;
        }
        state = 1;
      }
    }
    if (facingSign < 0 && x > ScreenHolder.width + 30)
    {
      dead = true;
      return;
    }
    if (facingSign > 0 & x < -30)
    {
      dead = true;
    }
  }

  /**
   * Example with the start values from onAttacked: deathSpeedX 12 grows by 2 each tick. After the
   * 20 ticks deathX has moved 14 + 16 + ... + 52 = 660 pixels, deathY has moved -240 and deathSpin
   * has reached 200.
   */
  public final void updateDeathFlight()
  {
    if (state == 4 && !deathDone)
    {
      if (deathSpeedX > 0)
      {
        deathSpeedX += 2;
      }
      else
      {
        deathSpeedX -= 2;
      }
      deathX += deathSpeedX;
      deathY += deathSpeedY;
      deathSpin += 10;
      holdTicks += 1L;
      if (holdTicks >= 20L)
      {
        deathDone = true;
        holdTicks = 0L;
      }
    }
  }

  /**
   * Each tick has a one-in-40 chance of picking a new sway direction. The sway is turned down
   * above 0 and up below -50, and the upward turn emits a particle. Walking adds particles every
   * 8th and every 6th frame and at random. Any movement along y also bounces the mount.
   */
  public void updateMountBob()
  {
    if (MathUtil.nextBelow(40) == 0)
    {
      if (MathUtil.nextBelow(2) == 0)
      {
        tiltStep = 4;
      }
      else
      {
        tiltStep = -4;
      }
    }
    if (tiltAngle > 0 && tiltStep > 0)
    {
      tiltStep = -4;
    }
    else if (tiltAngle < -50 && tiltStep < 0)
    {
      tiltStep = 4;
      if (state == 1)
      {
        mount.spawnParticle(x, y, 0, (byte) (flip == 0 ? 2 : 0), 0);
      }
      else
      {
        mount.spawnParticle(x, y, 1, (byte) 0, 0);
      }
    }
    tiltAngle += tiltStep;
    if (state == 1)
    {
      if (GameMain.frameCounter % 8 == 0)
      {
        mount.spawnParticle(x, y, -1, (byte) flip, 0);
      }
      if (MathUtil.nextBelow(8) == 0)
      {
        mount.spawnParticle(x, y, 0, (byte) (flip == 0 ? 2 : 0), 0);
      }
      if (GameMain.frameCounter % 6 == 0)
      {
        mount.spawnParticle(x, y, 2, (byte) flip, 0);
      }
    }
    else if (MathUtil.nextBelow(20) == 0)
    {
      mount.spawnParticle(x, y, 1, (byte) 0, 0);
    }
    if (velY != 0)
    {
      mount.bounce();
    }
  }

  /**
   * Expired buffs are removed, with the index stepped back so none is skipped. Removing one with
   * effectId 15 spreads the remaining ones again.
   */
  public final void updateBuffs()
  {
    for (int i = 0; i < buffs.size(); i++)
    {
      Animation buff = (Animation) buffs.get(i);
      Steering effect = buff;
      buff.update();
      if (effect.expired)
      {
        buffs.remove(effect);
        i--;
        if (effect.effectId == 15)
        {
          layoutBuffs();
        }
      }
    }
  }

  /**
   * A finished effect that was paused had replaced the outfit. The outfit is therefore restored
   * and event 166 of kind 3 is scheduled before the effect is dropped.
   */
  public final void updateStageEffects()
  {
    for (int i = 0; i < stageEffects.size(); i++)
    {
      StageEffect effect;
      (effect = (StageEffect) stageEffects.get(i)).update();
      if (effect.finished)
      {
        if (effect.paused)
        {
          resetWearing();
          scheduleEvent((byte) 3, (short) 166, (short) 0);
        }
        stageEffects.remove(effect);
        i--;
      }
    }
  }

  /**
   * Keeps the bubble lift pixels above the head. It drops the bubble once it has finished, or when
   * a type 1 character is in state 4.
   */
  public final void updateSpeech(int lift)
  {
    if (lastSpeech != null)
    {
      sayText(lastSpeech);
      lastSpeech = null;
    }
    if (speechBubble != null)
    {
      speechBubble.setAnchor(x, y - heightPx - lift);
      if (speechBubble.isFinished() || type == 1 && state == 4)
      {
        speechBubble = null;
      }
    }
  }

  /**
   * Example with knockbackDecay 0 and airHeight 10: the speed becomes -2, -4 and -6, and the
   * height 8, 4 and then -2. That bounces to 2 with speed 0, which is then set to 0 because it is
   * below 3.
   */
  public final void updateAirHeight()
  {
    if (airHeight > 0)
    {
      knockbackDecay -= 2;
      airHeight += knockbackDecay;
    }
    if (airHeight < 0)
    {
      airHeight = -airHeight;
      knockbackDecay = 0;
    }
    if (airHeight < 3)
    {
      airHeight = 0;
    }
  }

  /**
   * Acts only while canMove is false. Each tick moves x by knockbackX and halves it, so 20 moves
   * 20, 10, 5, 2 and 1, for 38 pixels in all. When it reaches 0 the target is set to the new spot.
   * A step that would end outside the range 0 to mapWidth is not taken.
   */
  public final void applyKnockback()
  {
    if (!canMove() && knockbackX != 0 && x + knockbackX > 0 &&
        x + knockbackX < GameMain.sessionManager.mapWidth)
    {
      x += knockbackX;
      knockbackX /= 2;
      if (knockbackX == 0)
      {
        targetX = x;
        targetY = y;
      }
    }
  }

  /**
   * Accepts only direction 1 or -1, while controlMode is 0 and dragCount is below 12. An accepted
   * call stops the character and flips walkFlipped. The tenth accepted call sets dragCount to 25,
   * after which 14 calls that are not accepted are needed to bring it back below 12.
   */
  public final void setStance(int direction)
  {
    if (controlMode != 0)
    {
      return;
    }
    if (direction != 1 && direction != -1 || dragCount >= 12)
    {
      if (dragCount > 0)
      {
        dragCount--;
      }
    }
    else
    {
      velX = 0;
      velY = 0;
      walkFlipped = !walkFlipped;
      dragCount++;
      if (dragCount >= 10)
      {
        dragCount = 25;
        return;
      }
    }
  }

  /**
   * Vertical margins are uneven: half of marginY above the view and one and a half times marginY
   * below it.
   */
  public static boolean isNearScreen(int px, int py, int marginX, int marginY)
  {
    if (px >= Camera.origin.x - marginX &&
        px <= Camera.origin.x + ScreenHolder.width + marginX &&
        py >= Camera.origin.y - marginY / 2 &&
        py <= Camera.origin.y + ScreenHolder.height +
            marginY * 3 / 2)
    {
      return true;
    }
    return false;
  }

  /**
   * Uses the character's hitRadius as the side margin, heightPx above the view and 1.5 × heightPx
   * below it.
   */
  public static boolean isOnScreen(Character2 other)
  {
    if (other.x >= Camera.origin.x -
            other.hitRadius &&
        other.x <= Camera.origin.x +
            ScreenHolder.width +
            other.hitRadius &&
        other.y >= Camera.origin.y - other.heightPx &&
        other.y <= Camera.origin.y +
            ScreenHolder.height + other.heightPx * 3 / 2)
    {
      return true;
    }
    return false;
  }

  public static int distanceBetween(int x1, int y1, int x2, int y2)
  {
    return distanceTo(x1 - x2, y1 - y2);
  }

  /**
   * Sums the squares in int arithmetic and takes MathUtil.sqrt of the result.
   */
  public static int distanceTo(int dx, int dy)
  {
    return MathUtil.sqrt(dx * dx + dy * dy);
  }

  /**
   * Scans the player list from the end and takes the first character of the given type whose id
   * (npcId for type 10) equals key. If that match is dead it returns null without searching
   * further.
   */
  public static Character2 findByType(int key, byte kind)
  {
    for (int i = GameScreen.players.size() - 1;
         i >= 0; i--)
    {
      Character2 other;
      if (i != GameScreen.players.size() &&
          (other =
               (Character2) GameScreen.players.get(i)) != null &&
          other.type == kind)
      {
        short otherId = other.id;
        if (kind == 10)
        {
          otherId = other.npcId;
        }
        if (otherId == key)
        {
          if (other.dead)
          {
            return null;
          }
          return other;
        }
      }
    }
    return null;
  }

  /**
   * Creates the bubble on first use. A text that parseEtCode turns into an icon id shows that
   * icon, and anything that gives -1 is shown as text. The anchor starts 30 pixels above the head
   * until updateSpeech moves it.
   */
  public final void sayText(String text)
  {
    if (speechBubble == null)
    {
      speechBubble = new SpeechBubble();
    }
    short iconId;
    if ((iconId =
             PacketSender2.parseEtCode(text)) == -1)
    {
      speechBubble.setText(text, true);
    }
    else
    {
      speechBubble.setIcon(iconId);
    }
    speechBubble.setAnchor(x,
                           y - heightPx - 30);
  }

  /**
   * Moves along x first and only then along y, one full step per tick. A gap of moveSpeed or less
   * on both axes stops the character without closing it. Downward steps use runSpeed on mapType 4,
   * with controlMode set or in the world scene; upward steps use it whenever usesMountMode is
   * true.
   */
  public final void chaseTarget()
  {
    if (MathUtil.abs(x - targetX) > moveSpeed)
    {
      velY = 0;
      state = 1;
      if (MathUtil.abs(x - targetX) > moveSpeed)
      {
        if (x > targetX)
        {
          velX = -moveSpeed;
          moveDir = 0;
          return;
        }
        velX = moveSpeed;
        moveDir = 2;
        return;
      }
      velX = targetX - x;
      return;
    }
    if (MathUtil.abs(y - targetY) > moveSpeed)
    {
      velX = 0;
      state = 1;
      if (MathUtil.abs(y - targetY) > moveSpeed)
      {
        if (y > targetY)
        {
          if (usesMountMode())
          {
            velY = -runSpeed;
          }
          else
          {
            velY = -moveSpeed;
          }
          moveDir = 1;
          return;
        }
        if (ObjectsHolder.mapType != 4 && controlMode == 0 &&
            GameMain.mainScene != GameMain.worldScene)
        {
          velY = moveSpeed;
        }
        else
        {
          velY = runSpeed;
        }
        moveDir = 3;
        return;
      }
      velY = targetY - y;
      return;
    }
    velX = 0;
    velY = 0;
  }

  /**
   * False for a living character that is not type 0 or is in combat, true otherwise.
   * applyKnockback acts only when this is false.
   */
  public final boolean canMove()
  {
    if (!dead && (type != 0 || inCombat))
    {
      return false;
    }
    return true;
  }

  public final void snapToCurrent()
  {
    targetX = x;
    targetY = y;
    lastX = x;
    lastY = y;
    velX = 0;
    velY = 0;
  }

  /**
   * Starts the death flight only once. The character is shown, put in state 4 and launched at 12
   * pixels per tick away from the attacker, to the right when attacker is null. Event 82 is
   * spawned 10 pixels to that side. Later calls only reset motion and state.
   */
  public void onAttacked(Character2 attacker)
  {
    resetMotion();
    if (hidden)
    {
      hidden = false;
    }
    if (state != 4)
    {
      state = 4;
    }
    if (!deathStarted)
    {
      deathStarted =
          true;
      deathDone =
          false;
      holdTicks = 0L;
      deathX = x;
      deathY = y;
      deathSpeedY = -12;
      deathSpin = 0;
      if (attacker == null || attacker.x < x)
      {
        deathSpeedX = 12;
        GameScreen.spawnEvent((short) 82,
                              0, x + 10, y, (byte) 2, this);
        return;
      }
      deathSpeedX = -12;
      GameScreen.spawnEvent((short) 82,
                            0, x - 10, y, (byte) 0, this);
    }
  }

  /**
   * Unlike stopMotion, also restarts animTime and returns to idle, unless the character is
   * attacking, resetting or dying.
   */
  public void resetMotion()
  {
    animTime = 0;
    velY = 0;
    velX = 0;
    targetX = x;
    targetY = y;
    if (state != 2 && state != 4 && state != 3)
    {
      state = 0;
    }
  }

  public final void stopMotion()
  {
    velY = 0;
    velX = 0;
    targetX = x;
    targetY = y;
  }

  /**
   * Closes the vertical gap first, or the horizontal one first when walkFlipped is set. A gap
   * smaller than moveSpeed counts as reached: with moveSpeed 7 and 5 pixels left, the character
   * stops 5 pixels short.
   */
  public final void moveTowardTarget()
  {
    if (walkFlipped)
    {
      if (MathUtil.abs(x - targetX) >= moveSpeed)
      {
        moveHorizontal();
        return;
      }
      if (MathUtil.abs(y - targetY) >= moveSpeed)
      {
        moveVertical();
        return;
      }
      velX = 0;
      velY = 0;
      return;
    }
    if (MathUtil.abs(y - targetY) >= moveSpeed)
    {
      moveVertical();
      return;
    }
    if (MathUtil.abs(x - targetX) >= moveSpeed)
    {
      moveHorizontal();
      return;
    }
    velX = 0;
    velY = 0;
  }

  private void moveHorizontal()
  {
    velY = 0;
    state = 1;
    if (MathUtil.abs(x - targetX) >= moveSpeed)
    {
      if (x >= targetX)
      {
        velX = -moveSpeed;
        moveDir = 0;
        return;
      }
      velX = moveSpeed;
      moveDir = 2;
      return;
    }
    velX = targetX - x;
  }

  /**
   * Uses runSpeed in both directions whenever usesMountMode is true, which differs from the rule
   * in chaseTarget.
   */
  private void moveVertical()
  {
    velX = 0;
    state = 1;
    if (MathUtil.abs(y - targetY) >= moveSpeed)
    {
      if (y > targetY)
      {
        if (usesMountMode())
        {
          velY = -runSpeed;
        }
        else
        {
          velY = -moveSpeed;
        }
        moveDir = 1;
        return;
      }
      if (usesMountMode())
      {
        velY = runSpeed;
      }
      else
      {
        velY = moveSpeed;
      }
      moveDir = 3;
      return;
    }
    velY = targetY - y;
  }

  public void onSchedule(EventHolder2 action, ObjectList targets)
  {
  }

  public void onUnschedule(EventHolder2 action, ObjectList targets)
  {
  }

  /**
   * Clears effects and restores the outfit, displayMaxHp and hp, then broadcasts event 83. For the
   * local player it also sends the position through applyCoords. displayHp is not set here; update
   * sets it to hp on the next tick once it is no longer above.
   */
  public void respawn()
  {
    deathStarted = false;
    animEffects.clear();
    stageEffects.clear();
    buffs.clear();
    resetWearing();
    state = 0;
    invincibleTicks = -1;
    displayMaxHp =
        baseMaxHp;
    hp = maxHp;
    GameScreen.broadcastEvent((short) 83,
                              0, 0, 0, id, type, (byte) moveDir, this);
    if (this == GameScreen.localPlayer)
    {
      PacketSender2.getInstance();
      PacketSender2.applyCoords((short) x, (short) y);
    }
  }

  /**
   * Draws the target panel at the right screen edge: the name, level or badge count and an hp bar.
   * For getKind 99 it shows the event progress instead, and for kinds 0 and 2 the lines in
   * ObjectsHolder.infoLines.
   */
  public void drawInfoPanel(Painter g, int left, int top)
  {
    int shift = 0;
    int barStyle = 3;
    int margin = 0;
    if (GameMain.compactHud)
    {
      margin = 5;
    }
    if (badgeKind >= 11 && badgeKind <= 13)
    {
      PanelRenderer.drawPanel(g, ScreenHolder.width - bannerWidth - 4 - margin, top - 1, bannerWidth, 45);
      FontsHolder.killFont.drawString(g, new StringBuffer().append(killCount).toString(),
                                      ScreenHolder.width - bannerWidth / 2 - 3 - 4 - margin, top + 32, 1);
      FontsHolder.deathFont.drawString(g, new StringBuffer().append(deathCount).toString(),
                                       ScreenHolder.width - bannerWidth / 2 - 3 + 4 - margin, top + 32, 0);
      FontsHolder.plainFont.drawString(g, "-", ScreenHolder.width - bannerWidth / 2 - 3 - margin, top + 32, 2);
    }
    else
    {
      PanelRenderer.drawPanel(g, ScreenHolder.width - bannerWidth - 4 - margin, top - 1, bannerWidth, 36);
    }
    int barColor = 102;
    if (GameMain.debugInfo && type != 2)
    {
      PanelRenderer.drawText(g,
                             new StringBuffer(String.valueOf(name)).append(" (").append(level).append(")").toString(),
                             left + 48, top, 1);
      top += 13;
    }
    else
    {
      String text = name;
      if (getKind() == 99)
      {
        text = new StringBuffer(String.valueOf(GameStrings.eventLabel)).append(" ").append(ObjectsHolder.eventTitle())
                   .toString();
      }
      if (type != 2)
      {
        int color = 0;
        int gap;
        // The level gap for type 1 needs GameScreen.localPlayer to be set. A gap of 1 or 2 gives
        // colour 5, 3 or 4 gives 3, and more gives 6; for example, level 12 against 9 is a gap of
        // 3 and shows colour 3.
        if (type == 1 && (gap = level - GameScreen.localPlayer.level) > 0)
        {
          if (gap <= 2)
          {
            color = 5;
          }
          else if (gap <= 4)
          {
            color = 3;
          }
          else
          {
            color = 6;
          }
        }
        barStyle = 2;
        PanelRenderer.drawColoredText(g, text, ScreenHolder.width - bannerWidth / 2 - 3 - margin, top + 1, 2,
                                      (byte) color);
        top += GameMain.lineHeight;
        // From level 100 up, the level text is replaced by an icon with badgeCount, and the hp bar
        // uses colour 106.
        if (level >= 100)
        {
          g.drawRegion(HudUtil.levelIcons, 0, 22, 10, 11, 0, left - 14, top + 5, 3);
          PanelRenderer.drawColoredText(g, new StringBuffer().append(badgeCount).toString(), left - 1, top - 3, 2,
                                        (byte) 1);
          barColor = 106;
        }
        else
        {
          PanelRenderer.drawText(g, new StringBuffer(String.valueOf(GameStrings.levelPrefix)).append(level).toString(),
                                 left - 6, top - 3, 2);
        }
      }
      else
      {
        shift = 14;
        PanelRenderer.drawText(g, text, ScreenHolder.width - bannerWidth / 2 - 3 - margin, top + 1, 2);
        top += GameMain.lineHeight;
      }
    }
    if (getKind() == 99)
    {
      g.setColor(-3426402);
      g.fillRect(left + 8 - shift - 2, top - 1, 46, 8);
      HudUtil.drawHpBar(g, (byte) 102, ObjectsHolder.eventCurrent, ObjectsHolder.eventMax, left + 8 - shift - 1, top,
                        10, 6, 44, barStyle, false, displayHp, false, 0);
      return;
    }
    // The base getKind returns 1, so a character of this class always gets the hp bar.
    if (getKind() != 0 && getKind() != 2)
    {
      g.setColor(-3426402);
      g.fillRect(left + 9 - shift - 2, top - 2, 46, 8);
      HudUtil.drawHpBar(g, GameMain.clearScreen ? (byte) 104 : (byte) barColor, hp, maxHp, left + 9 - shift - 1,
                        top - 1, 10, 6, 44, barStyle, false, displayHp, false, lastHitSlot);
    }
    else if (ObjectsHolder.infoLines != null)
    {
      int lift = 0;
      if (ObjectsHolder.infoLines.length >= 2)
      {
        lift = 3;
      }
      for (int i = 0; i < ObjectsHolder.infoLines.length; i++)
      {
        PanelRenderer.drawTextLine(g, ObjectsHolder.infoLines[i], left + 17,
                                   top - lift + (GameMain.lineHeight - lift) * i, (byte) 0);
      }
      return;
    }
  }

  /**
   * Pet flicker example: idleStreak 35 and 38 hide the pet (remainder 2), while 36, 37 and 39 show
   * it, and from 40 on it stays. The pet is drawn one pixel to the left when flip is 2 and one to
   * the right otherwise.
   */
  public final void drawFigure(Painter g, int px, int py)
  {
    int showPet = 0;
    int direction = 1;
    if (idleStreak >= 40 || idleStreak > 34 && idleStreak % 3 != 2 || petTier >= 4)
    {
      if (flip == 2)
      {
        direction = -1;
      }
      showPet = 1;
    }
    if (showPet != 0)
    {
      drawPetBack(g, px + direction, py);
    }
    drawEffectPlayers(g, px, py, 1);
    int hideBody;
    // Any effect of kind 2 in playEffects replaces the body, so drawLayers is skipped.
    if (playEffects.size() != 0)
    {
      int i = 0;
      while (true)
      {
        if (i >= playEffects.size())
        {
          hideBody = 0;
          break;
        }
        EffectPlayer effect;
        if ((effect = (EffectPlayer) playEffects.get(i)) != null && effect.kind == 2)
        {
          hideBody = 1;
          break;
        }
        i++;
      }
    }
    else
    {
      hideBody = 0;
    }
    if (hideBody == 0)
    {
      drawLayers(g, px, py, currentFrame, flip, true);
    }
    if (showPet != 0)
    {
      drawPetFront(g, px + direction, py + 1);
    }
    drawEffectPlayers(g, px, py, 0);
  }

  /**
   * A sprite that is not loaded yet is created here, and nothing is drawn for that tier on that
   * call; tier 5 loads its three slots one by one. With bodyYOffset set, the bottom 8 pixels of
   * the current frame are drawn at py and the whole sprite 6 pixels higher. For tier 5, each slot
   * is skipped on about one draw in ten.
   */
  private void drawPetBack(Painter g, int px, int py)
  {
    if (petTier > 0)
    {
      int frame = GameMain.frameCounter / 5 % 3;
      int lift = 0;
      if (petTier == 5)
      {
        for (int i = 2; i >= 0; i--)
        {
          if (badgeSprites[i + 2] != null &&
              badgeSprites[i + 2].sprite != null &&
              badgeSprites[i + 2].sprite.image != null)
          {
            if (MathUtil.nextBelow(10) != 2)
            {
              if (bodyYOffset != 0)
              {
                lift = 6;
                g.drawRegion(badgeSprites[i + 2].sprite,
                             0, badgeSprites[i + 2].height - 8 +
                                 frame * badgeSprites[i + 2].height,
                             badgeSprites[i + 2].width, 8, flip, px, py,
                             33);
              }
              badgeSprites[i + 2]
                  .drawTile(frame, px,
                            py - lift,
                            flip, 33, g);
            }
          }
          else
          {
            badgeSprites[i + 2] =
                new TileSprite(i + 373, 3);
          }
        }
        return;
      }
      if (badgeSprites[petTier - 1] == null ||
          badgeSprites[petTier - 1].sprite == null ||
          badgeSprites[petTier - 1].sprite.image == null)
      {
        badgeSprites[petTier - 1] =
            new TileSprite(370 + petTier, 3);
        return;
      }
      if (bodyYOffset != 0)
      {
        lift = 6;
        g.drawRegion(badgeSprites[petTier - 1].sprite,
                     0, badgeSprites[petTier - 1].height - 8 +
                         frame * badgeSprites[petTier - 1].height,
                     badgeSprites[petTier - 1].width, 8, flip, px, py,
                     33);
      }
      badgeSprites[petTier - 1]
          .drawTile(frame,
                    px, py - lift,
                    flip, 33, g);
    }
  }

  /**
   * Uses slot 4 + petTier and sprite id 375 + petTier and is animated by animFrame. Unlike
   * drawPetBack, it does not lift the sprite when bodyYOffset is set.
   */
  private void drawPetFront(Painter g, int px, int py)
  {
    if (petTier > 0)
    {
      int frame = GameMain.animFrame % 3;
      if (badgeSprites[5 + petTier - 1] == null ||
          badgeSprites[5 + petTier - 1].sprite == null ||
          badgeSprites[5 + petTier - 1].sprite.image ==
              null)
      {
        badgeSprites[5 + petTier - 1] =
            new TileSprite(375 + petTier, 3);
        return;
      }
      if (bodyYOffset != 0)
      {
        g.drawRegion(badgeSprites[5 + petTier - 1].sprite,
                     0, badgeSprites[5 + petTier - 1].height - 8 +
                         frame * badgeSprites[5 + petTier - 1].height,
                     badgeSprites[5 + petTier - 1].width, 8, flip, px, py,
                     33);
      }
      badgeSprites[5 + petTier - 1]
          .drawTile(frame,
                    px, py,
                    flip, 33, g);
    }
  }

  /**
   * Paints the seven item layers for one frame. frame indexes spriteLayout and must be below 62,
   * facing 2 mirrors everything, and animate false turns the eye overlay off. After the layers,
   * getWingId may add the overlay sprite, which is created on the first call and drawn from the
   * next call on.
   */
  public final void drawLayers(Painter g, int px, int py,
                               int frame, int facing, boolean animate)
  {
    int transform =
        facing == 2 ? 2 : 0;
    if (frameOverride != -1)
    {
      frame = frameOverride;
      effect0Tick++;
      if (effect0Tick >= 2)
      {
        effect0Tick = 0;
        frameOverride = -1;
      }
    }
    int anchor = 0;
    int eyeTransform = 0;
    int[] order;
    int eyeOffsetX;
    // Mirroring changes sides: the eye offset becomes negative, the eye image is mirrored and
    // anchor 24 is passed.
    if (transform == 0)
    {
      order = layerOrderNormal;
      eyeOffsetX = 3 + handOffset;
    }
    else
    {
      order = layerOrderFlipped;
      anchor = 24;
      eyeTransform = 2;
      eyeOffsetX = -8 - handOffset;
    }
    for (int i = 0; i < order.length; i++)
    {
      int layer = order[i];
      ItemParts parts;
      lookup:
      {
        // low graphic mode draws other characters with default items
        if (this != GameScreen.localPlayer &&
            GameMain.isLowGraphic() &&
            GameMain.hud != null &&
            GameMain.mainScene == GameMain.hud)
        {
          ItemParts found = null;
          short itemId;
          if (type == 1)
          {
            if (tradeState != 0)
            {
              parts = getSlotSprite(layer);
              break lookup;
            }
            if (layer == 0)
            {
              itemId = 8;
            }
            else if (layer == 1)
            {
              itemId = 10;
            }
            else if (layer == 2)
            {
              itemId = 9;
            }
            else if (layer == 3)
            {
              itemId = faceId;
            }
            else
            {
              itemId = -1;
            }
          }
          else if (layer == 0)
          {
            itemId = 0;
          }
          else
          {
            switch (jobType)
            {
              case 1:
                if (layer == 1)
                {
                  itemId = 4;
                }
                else if (layer == 2)
                {
                  itemId = 3;
                }
                else if (layer == 5)
                {
                  itemId = 1;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
              case 2:
                if (layer == 1)
                {
                  itemId = 27;
                }
                else if (layer == 2)
                {
                  itemId = 26;
                }
                else if (layer == 5)
                {
                  itemId = 24;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
              case 3:
                if (layer == 1)
                {
                  itemId = 31;
                }
                else if (layer == 2)
                {
                  itemId = 30;
                }
                else if (layer == 5)
                {
                  itemId = 28;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
              case 4:
                if (layer == 1)
                {
                  itemId = 35;
                }
                else if (layer == 2)
                {
                  itemId = 34;
                }
                else if (layer == 5)
                {
                  itemId = 32;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
              case 5:
                if (layer == 1)
                {
                  itemId = 39;
                }
                else if (layer == 2)
                {
                  itemId = 38;
                }
                else if (layer == 5)
                {
                  itemId = 36;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
              default:
                if (layer == 1)
                {
                  itemId = 4;
                }
                else if (layer == 2)
                {
                  itemId = 3;
                }
                else if (layer == 5)
                {
                  itemId = 1;
                }
                else if (layer == 3)
                {
                  itemId = faceId;
                }
                else
                {
                  itemId = -1;
                }
                break;
            }
          }
          if (itemId >= 0)
          {
            found =
                ResourceLoader.getEntry(itemId);
          }
          parts = found;
        }
        else
        {
          parts =
              getSlotSprite(layer);
        }
      }
      ItemParts item = parts;
      int part = layer;
      // Layer 6, the accessory, reuses the geometry of part 3.
      if (layer == 6)
      {
        part = 3;
      }
      // With visibility 0 and sitting set, part 5 is hidden, or part 4 while fadeTimer runs. In
      // every other case the layer is drawn whenever the item has slots.
      if ((visibility != 0 || !sitting || (fadeTimer > 0 || part != 5) && (fadeTimer <= 0 || part != 4)) &&
          item != null && item.slots != null)
      {
        // Example for frame 0 and part 0 with slot offsets of 0: drawY = py - 42, and drawX = px -
        // 5, or px + 5 when mirrored.
        int drawY =
            py + spriteLayout[frame][part][2] +
                item.slots[spriteLayout[frame][part][0]].offsetY;
        int drawX;
        if (transform == 0)
        {
          drawX =
              px + spriteLayout[frame][part][1] +
                  item.slots[spriteLayout[frame][part][0]].offsetX;
        }
        else
        {
          drawX =
              px - spriteLayout[frame][part][1] -
                  item.slots[spriteLayout[frame][part][0]].offsetX;
        }
        // Only jobType 2 to 5 have rows in shadowOffsets; the check keeps 0 and 1 out.
        if (layer == 3 && bodyYOffset != 0 && jobType != 1 && jobType != 0)
        {
          if (transform == 0)
          {
            drawX += shadowOffsets[jobType - 2][frame << 1];
          }
          else
          {
            drawX -= shadowOffsets[jobType - 2][frame << 1];
          }
          drawY += shadowOffsets[jobType - 2][(frame << 1) + 1];
        }
        if ((part == 0 || part == 5 || part == 4) && (part != 0 || !noLeftOffset))
        {
          drawY += bodyYOffset;
        }
        // Bodies 950, 963 and 972 move part 5 up by 20 pixels and back by 5.
        if (part == 5 && (bodyId == 950 || bodyId == 963 || bodyId == 972))
        {
          drawY -= 20;
          if (transform == 0)
          {
            drawX -= 5;
          }
          else
          {
            drawX += 5;
          }
        }
        // getAuraId advances its own timer on every call, and here it is called once per drawn
        // layer.
        short capeEffectId = getRenderedWeaponId();
        short bodyEffectId = getRenderedBodyId();
        short hatEffectId = weapon2Id;
        short accEffectId = weapon3Id;
        short headEffectId = getAuraId();
        int plain = 1;
        // plain stays 1 unless an effect frame was drawn in place of the item sprite. The break
        // after the layer 2 effect skips the remaining checks.
        effects:
        {
          // The first time, the layer 5 effect takes its frame size from the item sprite and
          // counts its frames, and the plain sprite is drawn. Afterwards it cycles over
          // effect0Frames + 1 steps, the last of which shows the plain sprite: with 3 frames,
          // animFrame % 4 values 0 to 2 draw the effect and 3 draws the item.
          if (layer == 5 && capeEffectId >= 0 && isLayerDrawn(frame))
          {
            if (weaponEffect == null || weaponEffect.image == null)
            {
              weaponEffect = ImageLoader.loadHandle(capeEffectId, ImageLoader.primarySet, (short) 23000);
            }
            ImageHandle base;
            if (weaponEffect.image != null &&
                (base = ImageLoader.loadHandle(item.slots[spriteLayout[frame][part][0]].sprite,
                                               ImageLoader.secondarySet, (short) 10000)).image != null)
            {
              if (effect0Frames == 0)
              {
                weaponEffect.image.width = ScaledImage.scaledWidth(base.image.image);
                weaponEffect.image.height = ScaledImage.scaledHeight(base.image.image);
                effect0Frames = ScaledImage.scaledHeight(weaponEffect.image.image) / weaponEffect.image.height;
              }
              else if (GameMain.animFrame % (effect0Frames + 1) < effect0Frames)
              {
                g.drawRegion(weaponEffect.image, 0,
                             weaponEffect.image.height * (GameMain.animFrame % (effect0Frames + 1)),
                             weaponEffect.image.width, weaponEffect.image.height, transform, drawX, drawY, anchor);
                plain = 0;
              }
            }
          }
          else
          {
            // The layer 2 effect plays only on frames 0 and 1 while no outfit override is active,
            // taking its rows from frameWeights. A row at or above effect1Frames falls back to the
            // plain sprite.
            if (layer == 2 && bodyEffectId >= 0)
            {
              if (GameMain.frameCounter % 4 == 0)
              {
                effect1Tick++;
              }
              if (effect1Tick >= frameWeights[effect1Index].length)
              {
                effect1Tick = 0;
                effect1Index = MathUtil.nextBelow(frameWeights.length);
              }
              if ((frame == 0 || frame == 1) && !blockBodySwap)
              {
                if (auraEffect == null || auraEffect.image == null)
                {
                  auraEffect = ImageLoader.loadHandle(bodyEffectId, ImageLoader.primarySet, (short) 23000);
                }
                ImageHandle base;
                if (auraEffect.image != null &&
                    (base = ImageLoader.loadHandle(item.slots[spriteLayout[frame][part][0]].sprite,
                                                   ImageLoader.secondarySet, (short) 10000)).image != null)
                {
                  if (effect1Frames == 0)
                  {
                    auraEffect.image.width = ScaledImage.scaledWidth(auraEffect.image.image);
                    auraEffect.image.height = ScaledImage.scaledHeight(base.image.image);
                    effect1Frames = ScaledImage.scaledHeight(auraEffect.image.image) / auraEffect.image.height;
                  }
                  else if (frameWeights[effect1Index][effect1Tick] < effect1Frames)
                  {
                    g.drawRegion(auraEffect.image, 0,
                                 auraEffect.image.height * frameWeights[effect1Index][effect1Tick],
                                 auraEffect.image.width, auraEffect.image.height, transform, drawX, drawY, anchor);
                    plain = 0;
                  }
                }
                break effects;
              }
            }
            // The layer 1 effect uses the same frameWeights position as the layer 2 effect, so
            // both animate in step.
            if (layer == 1 && hatEffectId >= 0 && (frame == 0 || frame == 1))
            {
              if (wingEffect == null || wingEffect.image == null)
              {
                wingEffect = ImageLoader.loadHandle(hatEffectId, ImageLoader.primarySet, (short) 23000);
              }
              ImageHandle base;
              if (wingEffect.image != null &&
                  (base = ImageLoader.loadHandle(item.slots[spriteLayout[frame][part][0]].sprite,
                                                 ImageLoader.secondarySet, (short) 10000)).image != null)
              {
                if (effect4Frames == 0)
                {
                  wingEffect.image.width = ScaledImage.scaledWidth(wingEffect.image.image);
                  wingEffect.image.height = ScaledImage.scaledHeight(base.image.image);
                  effect4Frames = ScaledImage.scaledHeight(wingEffect.image.image) / wingEffect.image.height;
                }
                else if (frameWeights[effect1Index][effect1Tick] < effect4Frames)
                {
                  g.drawRegion(wingEffect.image, 0, wingEffect.image.height * frameWeights[effect1Index][effect1Tick],
                               wingEffect.image.width, wingEffect.image.height, transform, drawX, drawY, anchor);
                  plain = 0;
                }
              }
            }
            else if (layer == 0 && headEffectId >= 0 && frame <= 7)
            {
              // The layer 0 effect appears only on frames up to 7, and only while specialState
              // from getAuraId is 1 or 2, using row specialState - 1.
              if (shieldEffect == null || shieldEffect.image == null)
              {
                shieldEffect = ImageLoader.loadHandle(headEffectId, ImageLoader.primarySet, (short) 23000);
              }
              ImageHandle base;
              if (shieldEffect.image != null &&
                  (base = ImageLoader.loadHandle(item.slots[spriteLayout[frame][part][0]].sprite,
                                                 ImageLoader.secondarySet, (short) 10000)).image != null)
              {
                if (effect2Frames == 0)
                {
                  shieldEffect.image.width = ScaledImage.scaledWidth(base.image.image);
                  shieldEffect.image.height = ScaledImage.scaledHeight(base.image.image);
                  effect2Frames = ScaledImage.scaledHeight(shieldEffect.image.image) / shieldEffect.image.height;
                }
                else if (specialState > 0)
                {
                  g.drawRegion(shieldEffect.image, 0, shieldEffect.image.height * (specialState - 1),
                               shieldEffect.image.width, shieldEffect.image.height, transform, drawX, drawY, anchor);
                  plain = 0;
                }
              }
            }
            else if ((layer == 3 && accessoryId == -1 || layer == 6 && accessoryId != -1) && accEffectId >= 0)
            {
              // The accessory effect goes on layer 6 when an accessory is worn and on layer 3
              // otherwise. Its frame height is a third of the image, so effect5Frames normally
              // comes out as 3.
              if (GameMain.frameCounter % 4 == 0)
              {
                effect3Tick++;
              }
              if (effect3Tick >= frameWeights[effect3Index].length)
              {
                effect3Tick = 0;
                effect3Index = MathUtil.nextBelow(frameWeights.length);
              }
              if (frame == 0 || frame == 1)
              {
                if (accEffect == null || accEffect.image == null)
                {
                  accEffect = ImageLoader.loadHandle(accEffectId, ImageLoader.primarySet, (short) 23000);
                }
                if (accEffect.image != null &&
                    ImageLoader.loadHandle(item.slots[spriteLayout[frame][part][0]].sprite,
                                           ImageLoader.secondarySet, (short) 10000).image != null)
                {
                  if (effect5Frames == 0)
                  {
                    accEffect.image.width = ScaledImage.scaledWidth(accEffect.image.image);
                    accEffect.image.height = ScaledImage.scaledHeight(accEffect.image.image) / 3;
                    effect5Frames = ScaledImage.scaledHeight(accEffect.image.image) / accEffect.image.height;
                  }
                  else if (frameWeights[effect3Index][effect3Tick] < effect5Frames)
                  {
                    g.drawRegion(accEffect.image, 0,
                                 accEffect.image.height * frameWeights[effect3Index][effect3Tick],
                                 accEffect.image.width, accEffect.image.height, transform, drawX, drawY, anchor);
                    plain = 0;
                  }
                }
              }
            }
          }
        }
        if (plain != 0)
        {
          Frame2.drawFrame(g, item.slots[spriteLayout[frame][part][0]].sprite, drawX, drawY, transform, anchor);
        }
        // eyes are drawn over the head part
        if (!GameMain.clearScreen && animate && isLayerDrawn(frame) && part == 0 && handFrame >= 0 && blinkState < 2)
        {
          // The 5 by 5 eye cell comes from column handFrame and row blinkState. weaponId 770, and
          // 769 when the scale is above 1, add a 2-pixel strip next to it.
          g.drawRegion(PanelRenderer.eyeImage, handFrame * 5, blinkState * 5, 5, 5, eyeTransform,
                       drawX + eyeOffsetX, drawY + 6 + handOffsetY, 0);
          if (weaponId == 770)
          {
            g.drawRegion(PanelRenderer.eyeImage, handFrame * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                         drawX + eyeOffsetX + (flip == 0 ? -3 : 6), drawY + 6 + handOffsetY, 0);
          }
          else if (weaponId == 769 && Painter.scale > 1)
          {
            g.drawRegion(PanelRenderer.eyeImage, handFrame * 5 + 2, blinkState * 5, 2, 5, eyeTransform,
                         drawX + eyeOffsetX + (flip == 0 ? -2 : 5), drawY + 6 + handOffsetY, 0);
          }
        }
      }
    }
    short overlayId;
    // The overlay frame advances inside getWingId. The call that first creates overlaySprite
    // returns without drawing it.
    if ((overlayId = getWingId()) >= 0)
    {
      if (overlaySprite == null)
      {
        overlaySprite =
            new TileSprite(overlayId, overlayFrameCount);
        return;
      }
      int overlayX = px + overlayOffsetX;
      if (flip == 2)
      {
        overlayX = px - overlayOffsetX;
      }
      overlaySprite.drawTile(overlayFrame,
                             overlayX,
                             py + overlayOffsetY, flip, 3, g);
    }
  }

  /**
   * False for frames 17, 18, 53, 58 and 59, the frames where spriteLayout gives parts 4 and 5
   * sprite slot 1. The layer 5 effect and the eye overlay are skipped on them.
   */
  private static boolean isLayerDrawn(int frame)
  {
    if (frame != 17 &&
        frame != 18 &&
        frame != 53 &&
        frame != 58 &&
        frame != 59)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns overlay sprite 384 for bodies in specialBodyIds and -1 otherwise. As a side effect it
   * sets the overlay placement. On every fifth frameCounter tick it also steps overlayFrame
   * through 0 to 3, with a 5 in 6 chance.
   */
  private short getWingId()
  {
    for (int i = 0; i < specialBodyIds.length; i++)
    {
      if (bodyId == specialBodyIds[i])
      {
        overlayOffsetX = 3;
        overlayOffsetY = -47;
        overlayFrameCount = 4;
        overlayFrameSlot =
            0;
        if (GameMain.frameCounter % 5 == 0 &&
            MathUtil.nextBelow(6) != 0)
        {
          overlayFrame++;
          if (overlayFrame >= 4)
          {
            overlayFrame = 0;
          }
        }
        return 384;
      }
    }
    return -1;
  }

  /**
   * Maps capeId to an effect id: 714 to 718 give 200 to 204, 771 to 777 give 205 to 211, and any
   * other value gives weaponFallbackId.
   */
  private short getRenderedWeaponId()
  {
    switch (capeId)
    {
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
        return weaponFallbackId;
    }
  }

  /**
   * Maps bodyId 719, 748 and 756 to 301, 300 and 302; other bodies use bodyFallbackId.
   */
  private short getRenderedBodyId()
  {
    switch (bodyId)
    {
      case 719:
        return 301;
      case 748:
        return 300;
      case 756:
        return 302;
      default:
        return bodyFallbackId;
    }
  }

  /**
   * For a weaponId in hatSpecialIds, returns effect 303 and runs a state machine on animTimer.
   * State 0 moves to 1 after more than 400 calls with a 1 in 60 chance, 1 moves to 2 after more
   * than 4, and 2 returns to 0 after more than 120 with a 1 in 30 chance. Other weapons return -1
   * and leave the state alone.
   */
  private short getAuraId()
  {
    for (int i = 0; i < hatSpecialIds.length; i++)
    {
      if (weaponId == hatSpecialIds[i])
      {
        animTimer++;
        if (specialState == 0)
        {
          if (animTimer > 400 && MathUtil.nextBelow(60) == 0)
          {
            specialState =
                1;
            animTimer =
                0;
          }
        }
        else if (specialState == 1)
        {
          if (animTimer > 4)
          {
            specialState =
                2;
            animTimer =
                0;
          }
        }
        else if (specialState != 2 ||
                 animTimer > 120 && MathUtil.nextBelow(30) == 0)
        {
          specialState =
              0;
          animTimer =
              0;
        }
        return 303;
      }
    }
    return -1;
  }

  /**
   * Looks up the item parts for a layer: 0 weaponId, 1 hatId (if canUseTool), 2 bodyId, 3 faceId,
   * 4 shieldId, 5 capeId and 6 accessoryId, each subject to the rules below. Negative ids and
   * unknown slots give null, and the layer is then not drawn.
   */
  private ItemParts getSlotSprite(int slot)
  {
    ItemParts parts = null;
    short itemId = -1;
    switch (slot)
    {
      case 0:
        itemId = weaponId;
        break;
      case 1:
        if (canUseTool)
        {
          itemId = hatId;
        }
        break;
      case 2:
        itemId = bodyId;
        break;
      case 3:
        // The face is shown when canEquip is set and either teamState is 1 or the accessory is not
        // in excludedWeaponIds.
        if (canEquip && (teamState == 1 || isWeaponAllowed()))
        {
          itemId = faceId;
        }
        break;
      case 4:
        if (visibility != 1 && (visibility == 0 || sitting))
        {
          itemId = shieldId;
        }
        break;
      case 5:
        itemId = capeId;
        break;
      // The accessory needs teamState 0, plus canEquip when it is in excludedWeaponIds.
      case 6:
        if (isWeaponAllowed())
        {
          if (teamState == 0)
          {
            itemId = accessoryId;
          }
          break;
        }
        if (canEquip && teamState == 0)
        {
          itemId = accessoryId;
        }
        break;
      default:
        break;
    }
    if (itemId >= 0)
    {
      parts =
          ResourceLoader.getEntry(itemId);
    }
    return parts;
  }

  private boolean isWeaponAllowed()
  {
    for (int i = 0; i < excludedWeaponIds.length; i++)
    {
      if (accessoryId == excludedWeaponIds[i])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Draws one part of an item in the standing pose (frame 0), unmirrored. A negative id or an item
   * without slots draws nothing.
   */
  public static void drawPart(Painter g, int itemId,
                              int part, int px, int py)
  {
    ItemParts found = null;
    if (itemId >= 0)
    {
      found =
          ResourceLoader.getEntry((short) itemId);
    }
    ItemParts parts = found;
    if (found != null && parts.slots != null)
    {
      int dy = spriteLayout[0][part][2];
      Frame2.drawFrame(g,
                       parts.slots[spriteLayout[0][part][0]].sprite,
                       px + spriteLayout[0][part][1] +
                           parts.slots[spriteLayout[0][part][0]].offsetX,
                       py + dy +
                           parts.slots[spriteLayout[0][part][0]].offsetY,
                       0, 0);
    }
  }

  /**
   * Draws the weapon, the cape and, when visibility is 0, the shield at the frame 0 positions of
   * parts 0, 5 and 4, with the feet 38 pixels below py.
   */
  public void drawEquipment(Painter g, int px, int py, int facing)
  {
    short shield = -1;
    if (visibility == 0)
    {
      shield = shieldId;
    }
    drawEquipmentParts(g, weaponId, capeId, shield,
                       px, py + 38, facing);
  }

  /**
   * facing 0 draws at the stored offsets. Any other facing mirrors x around px and passes anchor
   * 24.
   */
  public static void drawEquipmentParts(Painter g, short firstId,
                                        short secondId, short thirdId,
                                        int px, int py, int facing)
  {
    for (int i = 0; i < 3; i++)
    {
      int part =
          footIndices[i];
      ItemParts parts = null;
      if (i == 0 && firstId >= 0)
      {
        parts = ResourceLoader.getEntry(firstId);
      }
      else if (i == 1 && secondId >= 0)
      {
        parts = ResourceLoader.getEntry(secondId);
      }
      else if (i == 2 && thirdId >= 0)
      {
        parts = ResourceLoader.getEntry(thirdId);
      }
      if (parts != null && parts.slots != null)
      {
        if (facing == 0)
        {
          Frame2.drawFrame(g,
                           parts.slots[spriteLayout[0][part][0]].sprite,
                           px + spriteLayout[0][part][1] +
                               parts.slots[spriteLayout[0][part][0]].offsetX,
                           py + spriteLayout[0][part][2] +
                               parts.slots[spriteLayout[0][part][0]].offsetY,
                           facing, 0);
        }
        else
        {
          Frame2.drawFrame(g,
                           parts.slots[spriteLayout[0][part][0]].sprite,
                           px - spriteLayout[0][part][1] -
                               parts.slots[spriteLayout[0][part][0]].offsetX,
                           py + spriteLayout[0][part][2] +
                               parts.slots[spriteLayout[0][part][0]].offsetY,
                           facing, 24);
        }
      }
    }
  }

  public void onInit()
  {
  }

  /**
   * The first entry carries code 2 and the quest entry code 0, the same values onMenuAction
   * switches on. The quest entry is added only when collectQuests finds at least one quest.
   */
  public final void openMenu()
  {
    ObjectList items;
    (items =
         new ObjectList()).add(new Widget(menuTitle, 2, this));
    if (collectQuests().size() > 0)
    {
      items.add(new Widget(GameStrings.questLabel,
                           0, this));
    }
    GameMain.miniMap.showDialog(items, label, id,
                                type, false, 0, false);
  }

  /**
   * Collects the quests in Player.zones whose itemId or priceLimit equals this character's id.
   */
  private ObjectList collectQuests()
  {
    ObjectList quests = new ObjectList();
    for (int i = 0; i < Player.zones.size(); i++)
    {
      ActionEntry quest;
      if ((quest =
               (ActionEntry) Player.zones.get(i))
              .itemId == id ||
          quest.priceLimit == id)
      {
        quests.add(quest);
      }
    }
    return quests;
  }

  public Widget createWidget()
  {
    return null;
  }

  /**
   * Restores the outfit recorded by setWearing through setHatId and setFaceId, so the effect
   * images are reloaded. It then clears the override flag and recomputes height and offsets.
   */
  public final void resetWearing()
  {
    setHatId(prevWeaponId);
    bodyId =
        prevBodyId;
    hatId =
        prevHatId;
    setFaceId(prevCapeId);
    blockBodySwap = false;
    refreshAppearance();
  }

  /**
   * Reads face from index 0, shield from 1 (where 0 means none), body from 3 and hat from 5. It
   * records the outfit for resetWearing and lets an active paused stage effect override it. It
   * then derives skillKind and calls refreshAppearance. weaponId and capeId are recorded but not
   * taken from the array.
   */
  public final void setWearing(short[] wearing)
  {
    faceId = wearing[0];
    shieldId = wearing[1];
    if (shieldId == 0)
    {
      shieldId = -1;
    }
    bodyId = wearing[3];
    hatId = wearing[5];
    prevWeaponId =
        weaponId;
    prevBodyId =
        bodyId;
    prevHatId =
        hatId;
    prevCapeId =
        capeId;
    (new StringBuffer("setWearing name=")).append(name).append(" ")
        .append(faceId).append("  ")
        .append(shieldId)
        .append("  ")
        .append(bodyId)
        .append("  ")
        .append(hatId)
        .append("  ")
        .append(capeId)
        .append("  ")
        .append(weaponId);
    applyOverrideWearing();
    // For jobType 4, faces not listed give skillKind 0. For jobType 2, faces not listed keep the
    // previous value.
    if (jobType == 4)
    {
      switch (faceId)
      {
        case 6:
        case 227:
        case 463:
          skillKind =
              0;
          break;
        case 177:
        case 246:
          skillKind =
              2;
          break;
        case 182:
          skillKind =
              1;
          break;
        case 262:
          skillKind =
              3;
          break;
        case 467:
          skillKind =
              4;
          break;
        default:
          skillKind =
              0;
          break;
      }
    }
    else if (jobType ==
             2)
    {
      switch (faceId)
      {
        case 5:
        case 225:
        case 244:
        case 260:
        case 461:
          skillKind =
              0;
          break;
        case 183:
          skillKind =
              1;
          break;
        case 465:
          skillKind =
              2;
          break;
        default:
          break;
      }
    }
    refreshAppearance();
  }

  /**
   * Sets weaponId, resets the layer 0 effect and reloads it when getAuraId returns one, and clears
   * weaponEffect so drawLayers loads it again. It then picks the eye placement: only the listed
   * weaponIds get one, and only when shieldId is not 460. Scale 1 and larger scales use slightly
   * different offsets; for example, at scale 1, weaponId 768 gives handOffset 5, handOffsetY -2
   * and handFrame 3.
   */
  public final void setHatId(short itemId)
  {
    weaponId = itemId;
    effect2Frames =
        0;
    short effectId = getAuraId();
    weaponEffect = null;
    if (effectId >= 0)
    {
      shieldEffect =
          ImageLoader.loadHandle(effectId, ImageLoader.primarySet, (short) 23000);
    }
    if (shieldId != 460 &&
        (weaponId == 0 ||
         weaponId == 487 ||
         weaponId == 488 ||
         weaponId == 489 ||
         weaponId == 573 ||
         weaponId == 574 ||
         weaponId == 575 ||
         weaponId == 614 ||
         weaponId == 769 ||
         weaponId == 770 ||
         weaponId == 768 || weaponId == 731))
    {
      if (Painter.scale <= 1)
      {
        if (weaponId == 573)
        {
          handOffset = 3;
          handOffsetY = 0;
          handFrame = 0;
          return;
        }
        if (weaponId == 574)
        {
          handOffset = 1;
          handOffsetY = -1;
          handFrame = 1;
          return;
        }
        if (weaponId == 575)
        {
          handOffset = 1;
          handOffsetY = 0;
          handFrame = 0;
          return;
        }
        if (weaponId != 731 && weaponId != 614)
        {
          if (weaponId == 768)
          {
            handOffset = 5;
            handOffsetY = -2;
            handFrame = 3;
            return;
          }
          if (weaponId == 769)
          {
            handOffset = 1;
            handOffsetY = -1;
            handFrame = 4;
            return;
          }
          if (weaponId == 770)
          {
            handOffset = 1;
            handOffsetY = 0;
            handFrame = 0;
            return;
          }
          handOffset = 0;
          handOffsetY = 0;
          handFrame = 0;
          return;
        }
        handOffset = 2;
        handOffsetY = -1;
        handFrame = 2;
        return;
      }
      if (weaponId == 573)
      {
        handOffset = 2;
        handOffsetY = 0;
        handFrame = 0;
        return;
      }
      if (weaponId == 574)
      {
        handOffset = 0;
        handOffsetY = 0;
        handFrame = 1;
        return;
      }
      if (weaponId == 575)
      {
        handOffset = 0;
        handOffsetY = -1;
        handFrame = 0;
        return;
      }
      if (weaponId != 731 && weaponId != 614)
      {
        if (weaponId == 768)
        {
          handOffset = 4;
          handOffsetY = -2;
          handFrame = 3;
          return;
        }
        if (weaponId == 769)
        {
          handOffset = 1;
          handOffsetY = -1;
          handFrame = 4;
          return;
        }
        if (weaponId == 770)
        {
          handOffset = 1;
          handOffsetY = -1;
          handFrame = 0;
          return;
        }
        handOffset = 0;
        handOffsetY = 0;
        handFrame = 0;
        return;
      }
      handOffset = 0;
      handOffsetY = -1;
      handFrame = 2;
      return;
    }
    handFrame = -1;
  }

  /**
   * Sets capeId and reloads the layer 5 effect. effect0Frames goes back to 0, so the next draw
   * measures the new image.
   */
  public final void setFaceId(short itemId)
  {
    effect0Frames = 0;
    capeId = itemId;
    short effectId = getRenderedWeaponId();
    weaponEffect = null;
    if (effectId >= 0)
    {
      weaponEffect =
          ImageLoader.loadHandle(effectId, ImageLoader.primarySet, (short) 23000);
    }
  }

  /**
   * Recomputes state derived from the ids: the special body flag, noLeftOffset, and for type 0 the
   * sitting flag, bodyYOffset, heightPx, specialMode and the layer 2 effect. Example: bodyId 798
   * is in both bodyEffectIds and specialBodyIds, so it gets bodyYOffset -6, heightPx 62 and
   * overlay sprite 384.
   */
  public final void refreshAppearance()
  {
    overlaySprite = null;
    specialMode = -1;
    effect1Frames = 0;
    auraEffect = null;
    int special = 0;
    for (int i = 0; i < bodyEffectIds.length; i++)
    {
      if (bodyId == bodyEffectIds[i])
      {
        special = 1;
      }
    }
    noLeftOffset = false;
    for (int i = 0; i < glowBodyIds.length; i++)
    {
      if (weaponId == glowBodyIds[i])
      {
        noLeftOffset = true;
      }
    }
    if (type == 0)
    {
      sitting = false;
      if (!blockBodySwap)
      {
        // Bodies 950, 963 and 972 take heightPx 72 before the special-body check, and bodyYOffset
        // keeps its earlier value in that branch.
        if (bodyId == 950 || bodyId == 963 || bodyId == 972)
        {
          heightPx = 72;
        }
        else if (special != 0)
        {
          bodyYOffset = -6;
          heightPx = 62;
          if (bodyId == 748)
          {
            sitting = true;
          }
          short overlayId;
          if (bodyId == 798 && (overlayId = getWingId()) >= 0)
          {
            overlaySprite = new TileSprite(overlayId, overlayFrameCount);
          }
        }
        else
        {
          bodyYOffset = 0;
          heightPx = 52;
        }
      }
      else
      {
        bodyYOffset = 0;
        heightPx = 52;
      }
      if (bodyId == 810 || bodyId == 813)
      {
        specialMode = 1;
      }
      short effectId;
      if ((effectId = getRenderedBodyId()) != -1)
      {
        auraEffect = ImageLoader.loadHandle(effectId, ImageLoader.primarySet, (short) 23000);
      }
    }
    new StringBuffer("body ").append(bodyId).append(" lechYHead = ").append(bodyYOffset).append(" hone = ")
        .append(heightPx);
  }

  /**
   * Takes weapon, body, hat and face from indices 0 to 3. Unlike setWearing, it records nothing
   * for resetWearing and does not call refreshAppearance.
   */
  public final void setAppearance(short[] appearance)
  {
    setHatId(appearance[0]);
    bodyId = appearance[1];
    hatId = appearance[2];
    faceId = appearance[3];
  }

  /**
   * The first paused, unfinished stage effect replaces weapon, body and hat, removes the cape and
   * blocks body changes until resetWearing runs.
   */
  public final void applyOverrideWearing()
  {
    for (int i = 0; i < stageEffects.size(); i++)
    {
      StageEffect effect;
      if ((effect =
               (StageEffect) stageEffects.get(i))
              .paused &&
          !effect.finished)
      {
        setHatId(effect.faceIdOverride);
        bodyId = effect.bodyOverride;
        hatId = effect.hatOverride;
        setFaceId((short) -1);
        blockBodySwap =
            true;
        refreshAppearance();
        return;
      }
    }
  }

  /**
   * Applies only the entries that are not negative: 0 face, 1 shield, 3 body, 5 hat, 6 weapon
   * through setHatId and 7 cape through setFaceId, so the array needs at least 8 entries. A shield
   * value of -2 removes both the shield and the cape, and 0 also means no shield. It does not call
   * refreshAppearance.
   */
  public final void applyWearingDelta(short[] delta)
  {
    if (delta[0] >= 0)
    {
      faceId = delta[0];
    }
    if (delta[1] == -2)
    {
      shieldId = -1;
    }
    else if (delta[1] >= 0)
    {
      shieldId = delta[1];
      if (shieldId == 0)
      {
        shieldId = -1;
      }
    }
    if (delta[3] >= 0)
    {
      bodyId = delta[3];
    }
    if (delta[5] >= 0)
    {
      hatId = delta[5];
    }
    if (delta[1] == -2)
    {
      setFaceId((short) -1);
    }
    else if (delta[7] >= 0)
    {
      setFaceId(delta[7]);
    }
    if (delta[6] >= 0)
    {
      setHatId(delta[6]);
    }
  }

  public void onTick()
  {
  }

  public void onDamaged(int amount)
  {
  }

  public void onStatusChange(byte status)
  {
  }

  public final void setSpeeds(int walk, int run)
  {
    moveSpeed = walk;
    runSpeed = run;
  }

  /**
   * Mode 2 puts a character within 100 pixels of a map edge onto that edge and keeps the old x as
   * its target. Mode 1 hides it for 6 frames. Mode 3 looks up the current zone in
   * ObjectsHolder.zoneTable and calls handleWarpTo.
   */
  public final void handleTransition(byte mode)
  {
    if (mode == 2)
    {
      if (x < 100)
      {
        targetX =
            x;
        x = 0;
        return;
      }
      if (x > GameMain.sessionManager.mapWidth - 100)
      {
        targetX =
            x;
        x =
            GameMain.sessionManager.mapWidth;
        return;
      }
    }
    else if (mode == 1)
    {
      hidden =
          true;
      warpFrames =
          6;
      if (GameScreen.showAllNames)
      {
        GameScreen.broadcastEvent((short) 32,
                                  0, x,
                                  y, id,
                                  type,
                                  (byte) flip,
                                  null);
        return;
      }
    }
    else if (mode == 3)
    {
      int startX = 0;
      int zoneIndex = -1;
      // Row layout used here: [0] zone id, [2] direction, [3] start x, [4] start y, and [5] a
      // factor for the follower spacing.
      for (int i = 0; i < ObjectsHolder.zoneTable.length; i++)
      {
        if (ObjectsHolder.zoneTable[i][0] ==
            GameMain.sessionManager.zoneId)
        {
          startX =
              ObjectsHolder.zoneTable[i][3];
          zoneIndex =
              i;
          break;
        }
      }
      if (zoneIndex == -1)
      {
        return;
      }
      // With followers queued, the start x is measured from the last one. The spacing is 40, or 20
      // above 6 followers and 5 above 10. Example: 8 followers, the last at x 300 and a factor of
      // -1, give a start x of 280.
      if (GameScreen.pendingActions.size() > 0)
      {
        int spacing = 40;
        if (GameScreen.pendingActions.size() > 6)
        {
          spacing = 20;
        }
        if (GameScreen.pendingActions.size() > 10)
        {
          spacing = 5;
        }
        if (GameScreen.pendingActions.size() > 0)
        {
          ObjectList followers = GameScreen.pendingActions;
          Character2 last =
              (Mount) followers.get(followers.size() - 1);
          if (zoneIndex != -1)
          {
            startX = last.x +
                ObjectsHolder.zoneTable[zoneIndex][5] *
                    spacing;
          }
        }
      }
      handleWarpTo((byte) ObjectsHolder.zoneTable[zoneIndex][2],
                   startX,
                   ObjectsHolder.zoneTable[zoneIndex][4]);
      return;
    }
  }

  /**
   * Per-tick animation for characters moved by targets. It tracks idleStreak, picks currentFrame
   * by state, spawns walking dust and trails every third frame, and handles the air height, the
   * equip flags and warp hiding. State 4 returns early, so facing and the hidden countdown are
   * skipped while dying.
   */
  public final void updateMotion()
  {
    animTime++;
    if (state != 0)
    {
      idleStreak = 0;
    }
    else if (idleStreak < 100)
    {
      idleStreak++;
    }
    switch (state)
    {
      case 0:
        setIdleFrame();
        break;
      case 1:
        {
          int[] frames = walkFrames;
          if (usesMountMode() && mount != null)
          {
            frames = idleFrames;
          }
          else if (GameMain.frameCounter % 3 == 0)
          {
            if (GameMain.sessionManager
                        .getCellAt(x, y) ==
                    0 &&
                inCombat)
            {
              GameScreen.spawnDust(x,
                                   y, flip, ambientTimer++);
            }
            if (petTier == 5)
            {
              int trailX = x;
              int trailY = y + 4;
              int trailFlip = flip;
              ambientTimer++;
              GameScreen.spawnTrail(trailX, trailY, trailFlip);
            }
            if (ambientTimer > 100)
            {
              ambientTimer = 0;
            }
          }
          if (animTime > frames.length - 1)
          {
            animTime = 0;
          }
          if (velX == 0 && velY == 0 && equipIds == null && !isTalking)
          {
            state = 0;
            animTime = 0;
          }
          currentFrame = frames[animTime];
          break;
        }
      case 2:
        updateAttack();
        break;
      case 3:
        resetState();
        break;
      case 4:
        currentFrame = 38;
        updateAirHeight();
        return;
      case 5:
        currentFrame = 60;
        break;
      default:
        break;
    }
    updateFacing();
    if (state != 2)
    {
      updateAirHeight();
      if (!canEquip)
      {
        canEquip =
            true;
      }
      if (!canUseTool)
      {
        canUseTool =
            true;
      }
      // A hidden character reappears after warpFrames more ticks, but only while it is not
      // attacking.
      if (hidden)
      {
        if (warpFrames > 0)
        {
          warpFrames--;
          return;
        }
        hidden =
            false;
      }
    }
  }

  /**
   * Wraps animTime at the end of idleFrames, so the 13-entry table repeats every 13 ticks.
   */
  public void setIdleFrame()
  {
    if (animTime > idleFrames.length - 1)
    {
      animTime = 0;
    }
    currentFrame = idleFrames[animTime];
  }

  /**
   * Steps animTime for subclasses that use animSequences. A looping idle with usesAlternateIdle
   * wraps on loopSequence and other loops on the state's sequence. Non-looping calls use sequence
   * 0 when riding and walking. A wrap ends attacks and resets.
   */
  public final void advanceAnim(boolean loop)
  {
    animTime++;
    if (animSequences == null)
    {
      return;
    }
    int sequence = state;
    if (usesMountMode() &&
        mount != null &&
        state == 1)
    {
      sequence = 0;
    }
    int wrapped = 0;
    if (loop)
    {
      if (usesAlternateIdle &&
          state == 0)
      {
        if (animTime > loopSequence.length - 1)
        {
          wrapped = 1;
        }
      }
      else if (animTime > animSequences[state].length - 1)
      {
        wrapped = 1;
      }
    }
    else if (animTime > animSequences[sequence].length - 1)
    {
      wrapped = 1;
    }
    if (wrapped != 0)
    {
      animTime = 0;
      if (state == 3 || state == 2)
      {
        state = 0;
        velX = 0;
        velY = 0;
      }
    }
    if (state == 1 && velX == 0 && velY == 0)
    {
      state = 0;
      animTime = 0;
    }
    if (stepDelay > 0)
    {
      stepDelay--;
    }
  }

  /**
   * Takes the next frame from attack. A result of -1, or 200 ticks, ends the attack, returns to
   * idle and stops motion. For the local player each ending also steps idleCycle through 0, 1 and
   * 2.
   */
  public void updateAttack()
  {
    if (attack != null)
    {
      idleTimeout++;
      int nextFrame;
      if ((nextFrame =
               attack.nextFrame()) == -1 ||
          idleTimeout >= 200)
      {
        if (GameScreen.localPlayer != null &&
            this == GameScreen.localPlayer)
        {
          idleCycle++;
          if (idleCycle >= 3)
          {
            idleCycle = 0;
          }
        }
        attack = null;
        state = 0;
        resetMotion();
        idleTimeout = 0;
        return;
      }
      currentFrame = nextFrame;
    }
  }

  /**
   * For moveDir 1 and 2, flip follows the side the target is on; after that, moveDir 0 forces 0
   * and moveDir 2 forces 2. moveDir 3, and moveDir 1 with the target straight above or below, keep
   * the previous flip.
   */
  public final void updateFacing()
  {
    if (moveDir == 1 || moveDir == 2)
    {
      if (targetX > x)
      {
        flip = 2;
      }
      else if (targetX < x)
      {
        flip = 0;
      }
    }
    if (moveDir == 0 &&
        flip == 2)
    {
      flip =
          0;
      return;
    }
    if (moveDir == 2 &&
        flip == 0)
    {
      flip =
          2;
    }
  }

  public void resetState()
  {
    state =
        0;
  }

  /**
   * Sets groupState from the quests tied to this character. It is 3 when one given by it is in
   * state 2, else 1 when one is in state 0, else 2 when one is in state 1 or the character appears
   * as priceLimit, else 0. The loop stops as soon as 3 is reached.
   */
  public final void updateQuestMark()
  {
    groupState =
        0;
    for (int i = 0; i < Player.zones.size(); i++)
    {
      ActionEntry quest;
      if ((quest =
               (ActionEntry) Player.zones.get(i))
              .itemId == id)
      {
        if (groupState == 0)
        {
          if (quest.state == 0)
          {
            groupState =
                1;
          }
          if (quest.state == 1)
          {
            groupState =
                2;
          }
          if (quest.state == 2)
          {
            groupState =
                3;
          }
        }
        else if (groupState == 1)
        {
          if (quest.state == 2)
          {
            groupState =
                3;
          }
        }
        else if (groupState == 2)
        {
          if (quest.state == 0)
          {
            groupState =
                1;
          }
          if (quest.state == 2)
          {
            groupState =
                3;
          }
        }
      }
      else if (quest.priceLimit == id &&
               groupState == 0)
      {
        groupState =
            2;
      }
      if (groupState == 3)
      {
        return;
      }
    }
  }

  /**
   * A blink lasts 8 ticks: blinkTimer 2 to 5 shows row 1, the other ticks row 0. Then blinkState 2
   * hides the overlay for randomRange(50, 100) ticks, or randomRange(20, 70) for jobType 4, before
   * the next blink. The local player with Player.hidden stays on row 1.
   */
  public final void updateBlink()
  {
    if (this == GameScreen.localPlayer &&
        Player.hidden)
    {
      blinkState = 1;
      return;
    }
    if (blinkState < 2)
    {
      blinkTimer++;
      if (blinkTimer > 1 && blinkTimer < 6)
      {
        blinkState = 1;
      }
      else
      {
        blinkState = 0;
      }
      if (blinkTimer >= 8)
      {
        blinkTimer = 0;
        blinkState = 2;
        if (jobType != 4)
        {
          idleMaxTicks =
              MathUtil.randomRange(50, 100);
          return;
        }
        idleMaxTicks =
            MathUtil.randomRange(20, 70);
        return;
      }
    }
    else
    {
      blinkTimer++;
      if (blinkTimer >= idleMaxTicks)
      {
        blinkTimer = 0;
        blinkState = 0;
      }
    }
  }

  /**
   * Replaces any effect of the same type, lets the new effect lay itself out against this
   * character, and then appends it.
   */
  public void addStageEffect(StageEffect effect)
  {
    for (int i = 0; i < stageEffects.size(); i++)
    {
      if (((StageEffect) stageEffects.get(i)).type == effect.type)
      {
        stageEffects.removeAt(i);
        i--;
      }
    }
    effect.layout(this);
    stageEffects.add(effect);
  }

  /**
   * Resets emoteIds, picks idleTime below 70 and rebuilds rollOffsets from
   * RollTable.baseOffsets[0] with MathUtil.randomNonZeroSigned(2) added to each value. rollOffsets
   * is static, so this changes it for every character.
   */
  public final void randomizeRolls()
  {
    emoteIds =
        new short[] {21, 34, 38};
    rollOffsets =
        new int[3][];
    idleTime =
        MathUtil.nextBelow(70);
    for (int i = 0; i < RollTable.baseOffsets[0].length; i++)
    {
      rollOffsets[i] =
          new int[2];
      for (int j = 0; j < RollTable.baseOffsets[0][i].length; j++)
      {
        rollOffsets[i][j] =
            RollTable.baseOffsets[0][i][j] +
                MathUtil.randomNonZeroSigned(2);
      }
    }
  }

  public int getKind()
  {
    return 1;
  }

  /**
   * A buff with the same id is kept if its remaining time exceeds the new duration; otherwise it
   * is replaced by a new Animation. Adding buff 15 triggers layoutBuffs.
   */
  public final void addBuff(short buffId, short duration)
  {
    int i = 0;
    while (i < buffs.size())
    {
      Animation buff;
      if ((buff =
               (Animation) buffs.get(i))
              .effectId != buffId)
      {
        i++;
        continue;
      }
      if (buff.remainingTime() > duration)
      {
        return;
      }
      buffs.remove(buff);
      break;
    }
    Steering added = new Animation(this, buffId, duration);
    buffs.add(added);
    if (added.effectId == 15)
    {
      layoutBuffs();
    }
  }

  /**
   * Within moveSpeed of the target on both axes, the character stops and goes idle, unless it is
   * attacking, resetting or dying. Farther away, moveTowardTarget takes the next step.
   */
  public final void settleAtTarget()
  {
    if (invincibleTicks == 0)
    {
      targetX = lastX;
      targetY = lastY;
    }
    if (x == targetX && y == targetY)
    {
      return;
    }
    if (MathUtil.abs(x - targetX) <= moveSpeed &&
        MathUtil.abs(y - targetY) <= moveSpeed)
    {
      if (state != 2 &&
          state != 3 &&
          state != 4)
      {
        targetX = x;
        targetY = y;
        velX = 0;
        velY = 0;
        state = 0;
      }
      return;
    }
    moveTowardTarget();
  }

  public void updateSpecial()
  {
  }

  public void handleWarpTo(byte direction, int startX, int startY)
  {
  }

  /**
   * pkStatus 2 and 3 count as not alive; every other value, 0 included, counts as alive.
   */
  public final boolean isAlive()
  {
    if (pkStatus != 2 && pkStatus != 3)
    {
      return true;
    }
    return false;
  }

  public int getLevel()
  {
    return -1;
  }

  /**
   * Example: a text width of 51 gives 59, which is rounded up to the even 60, and a banner of 66
   * that is raised to the minimum of 74.
   */
  public final void computeNameWidth()
  {
    nameWidth =
        FontsHolder.nameWidthFont.stringWidth(name) + 8;
    nameWidth += nameWidth % 2;
    bannerWidth = nameWidth + 6;
    if (bannerWidth < 74)
    {
      bannerWidth =
          74;
    }
  }

  /**
   * True on mapType 4, with controlMode set, in the world scene, or on mapTypes 5, 8 and 12 before
   * the event has started.
   */
  private boolean usesMountMode()
  {
    if (ObjectsHolder.mapType != 4 && controlMode == 0 &&
        GameMain.mainScene != GameMain.worldScene &&
        (ObjectsHolder.eventStarted ||
         ObjectsHolder.mapType != 5 && ObjectsHolder.mapType != 8 && ObjectsHolder.mapType != 12))
    {
      return false;
    }
    return true;
  }

  /**
   * Wraps this character, with its current hp, as the only target. It then passes an action built
   * from kind, skillId and value to onSchedule, which does nothing in this class.
   */
  public void scheduleEvent(byte kind, short skillId, short value)
  {
    ObjectList targets =
        new ObjectList();
    RenderData hit;
    (hit =
         new RenderData(id, type)).setPosition(0, hp, 0);
    targets.add(hit);
    EventHolder2 action;
    (action =
         new EventHolder2((short) -1, skillId)).setArgs(kind, skillId, value);
    onSchedule(action, targets);
  }

  /**
   * Returns the first type 10 character with the given npcId, whether dead or not, unlike
   * findByType.
   */
  public static Character2 findNpc(short key)
  {
    for (int i = 0; i < GameScreen.players.size(); i++)
    {
      Character2 other;
      if ((other = (Character2) GameScreen.players.get(i)).type == 10 && other.npcId == key)
      {
        return other;
      }
    }
    return null;
  }

  /**
   * Copies the position GameScreen has stored for this id and type, if there is one;
   * applyPendingPosition uses it later.
   */
  public final void loadPendingPosition()
  {
    PositionUpdate update;
    if ((update = GameScreen.findPosition(id, type)) != null)
    {
      pendingPosA = update.x;
      pendingPosB = update.y;
    }
  }

  /**
   * Jumps only when the stored position is more than 48 pixels away, broadcasting event 56 at the
   * old spot first; smaller differences are ignored. In both cases the stored position is cleared.
   */
  public final void applyPendingPosition()
  {
    if (pendingPosA >= 0 && pendingPosB >= 0)
    {
      if (distanceBetween(x, y, pendingPosA, pendingPosB) > 48)
      {
        GameScreen.broadcastEvent((short) 56, 0, x, y, id, type, (byte) moveDir, this);
        targetX = pendingPosA;
        targetY = pendingPosB;
        x = pendingPosA;
        y = pendingPosB;
      }
      pendingPosA = -1;
      pendingPosB = -1;
    }
  }

  public void onScriptEvent(short scriptId, short value, byte kind)
  {
  }

  public void onAfterAction()
  {
  }

  public void onTimeout()
  {
  }

  public void onRelease()
  {
  }

  public void onItemUpdate(ItemDef2 item)
  {
  }

  /**
   * Accepts -1 or ids from 300 up and ignores other values. It forces a new frame count and
   * reloads the layer 2 effect when one resolves. setWeapon2Id and setWeapon3Id follow the same
   * rules for the layer 1 and accessory effects.
   */
  public final void setBodyFallbackId(short effectId)
  {
    if (effectId == -1 || effectId >= 300)
    {
      bodyFallbackId = effectId;
    }
    effect1Frames =
        0;
    short resolved;
    if ((resolved = getRenderedBodyId()) != -1)
    {
      auraEffect =
          ImageLoader.loadHandle(resolved, ImageLoader.primarySet, (short) 23000);
    }
  }

  public final void setWeapon2Id(short effectId)
  {
    if (effectId == -1 || effectId >= 300)
    {
      weapon2Id = effectId;
    }
    effect4Frames =
        0;
    short resolved;
    if ((resolved = weapon2Id) != -1)
    {
      wingEffect =
          ImageLoader.loadHandle(resolved, ImageLoader.primarySet, (short) 23000);
    }
  }

  public final void setWeapon3Id(short effectId)
  {
    if (effectId == -1 || effectId >= 300)
    {
      weapon3Id = effectId;
    }
    effect5Frames =
        0;
    short resolved;
    if ((resolved = weapon3Id) != -1)
    {
      accEffect =
          ImageLoader.loadHandle(resolved, ImageLoader.primarySet, (short) 23000);
    }
  }

  /**
   * Takes any id without a range check and reloads the layer 5 effect for the current capeId.
   */
  public final void setWeaponFallbackId(short effectId)
  {
    weaponFallbackId = effectId;
    short resolved = getRenderedWeaponId();
    weaponEffect =
        null;
    if (resolved >= 0)
    {
      weaponEffect =
          ImageLoader.loadHandle(resolved, ImageLoader.primarySet, (short) 23000);
    }
  }

  public boolean isBusy()
  {
    return false;
  }

  // spreads stacked buffs with id 15 side by side
  private void layoutBuffs()
  {
    if (buffs.size() == 0)
    {
      return;
    }
    ObjectList stacked = new ObjectList();
    for (int i = 0; i < buffs.size(); i++)
    {
      Animation buff;
      if ((buff =
               (Animation) buffs.get(i))
              .effectId == 15)
      {
        stacked.add(buff);
      }
    }
    // Only the first two are spread, to -7 and +7; a single one is centred at offset 0.
    if (stacked.size() >= 2)
    {
      ((Animation) stacked.get(0)).setOffsetX(-7);
      ((Animation) stacked.get(1)).setOffsetX(7);
      return;
    }
    if (stacked.size() > 0)
    {
      ((Animation) stacked.get(0)).setOffsetX(0);
    }
  }

  /**
   * Drops all static tables and images. initTables must run again before drawLayers, drawPart or
   * drawEquipmentParts, which index spriteLayout and footIndices.
   */
  public static void clears() {
    menuLabels = null;
    menuCount = 0;
    shadowSprite = null;
    shadowSprite2 = null;
    shadowSprite3 = null;
    rollOffsets = null;
    spriteLayout = null;
    shadowOffsets = null;
    badgeSprites = null;
    specialBodyIds = null;
    hatSpecialIds = null;
    excludedWeaponIds = null;
    footIndices = null;
    bodyEffectIds = null;
    glowBodyIds = null;
  }
}
