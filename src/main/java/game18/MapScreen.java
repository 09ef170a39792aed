/*
 * Draws the in-game HUD and handles its touch input: skill slots, a virtual pad, menu buttons, hp
 * and mp bars, pvp timers and banners, scrolling message bars, popups and tap-to-move or
 * tap-to-target. Nearly all state is static and shared between the draw, update and layout
 * methods. The static initializer runs clears, which runs initTables to set defaults, and
 * layoutScreen must run after that to compute positions from the screen size. Each frame, update
 * reads the MainCanvas pointer flags, clears pointerTapped when a handler takes the tap, and sets
 * selectedTarget and selectTimer, which draw reads to show pressed frames. Queues feed the visible
 * items: addMessage fills markers for updateMessages, addNotice fills floatingTexts for
 * updateNotice, and addBuff fills pvpList for drawTeamMarkers; cinitclone nulls all of it.
 */
package game18;

public final class MapScreen
{

  /**
   * Resets every static table, counter and queue to its starting value. The position arrays are
   * newly allocated and left at zero, so layoutScreen or the single layout methods must run again
   * before anything is drawn or hit-tested. The queues and countdown timers are replaced with
   * empty ones, so anything that was waiting in them is dropped.
   */
  public static void initTables()
  {

    // Each six-row table holds one x,y pair per skill slot, indexed like
    // HeroUnit.skillSlots[set][i]. layoutSlotPositions fills slotPos, secondaryPositions and
    // mirrorPositions; slideOffsets is filled only when onMenuButton(2) starts a skill-set swap.
    MapScreen.slotPos = new int[6][2];
    MapScreen.secondaryPositions = new int[6][2];
    MapScreen.mirrorPositions = new int[6][2];
    // One entry per arm of the touch pad. layoutScreen puts arm 0 left of the pad centre, arm 1
    // right, arm 2 above and arm 3 below, which is the same indexing renderSlotDirection uses.
    MapScreen.moveButtonPositions = new int[4][2];
    MapScreen.buttonPos = new int[6][2];
    MapScreen.menuSizes = new int[6][2];
    MapScreen.slideOffsets = new int[6][2];
    // Twelve entries because the touch layouts also fill a second group at i + 6. drawTeamMarkers
    // reads only indexes 0 to 9, since it draws at most ten buff icons.
    MapScreen.pvpSlotPositions = new int[12][2];
    // One number per skill slot. It is printed under the slot on keyboard screens, and update
    // stores it in selectedTarget when the slot is pressed, so draw can match the press back to
    // the slot and show its pressed frame.
    MapScreen.directionIds = new int[]
    { 1, 3, 5, 7, 9, 0 };
    // Nine pairs of (index into lolIcons, frame) for drawLolBoard's three-by-three grid. lolIcons
    // has six entries, so each first value must stay between 0 and 5.
    MapScreen.iconFrameIds = new short[][]
    {
      { 1, 1 }, { 3, 1 }, { 1, 1 }, { 5, 1 }, { 0, 1 }, { 5, 1 }, { 2, 1 }, { 4, 1 }, { 2, 1 }
    };
    // Distance in pixels from the pad centre to each arm. moveButtonPositions and update's press
    // square both derive from it; the square is four radii wide, 120 pixels here.
    MapScreen.moveRadius = 30;
    MapScreen.selectTimer = 0;
    // Start angle in degrees and radius in pixels of the arc of skill slots in the mode 0 branch
    // of layoutSlotPositions.
    MapScreen.angleStart = 285;
    MapScreen.orbitRadius = 50;
    // Spacing and hit size of each skill slot in pixels; layoutScreen raises it to 32 on touch
    // screens.
    MapScreen.slotSize = 28;
    MapScreen.panelY = 50;
    // Starts in mode 1 (slots in a row, move by tapping the map). layoutScreen switches to 0 on
    // screens without pointer events, and update runs the virtual pad only in mode 0.
    MapScreen.mode = 1;
    // -1 means no slide banner is showing. showSlide sets a type from 0 to 4, and updateTimers
    // puts -1 back when slideTimer runs out.
    MapScreen.slideType = -1;
    MapScreen.tapPending = true;
    // Fresh empty queues. pvpList holds buff items from addBuff, floatingTexts holds popups from
    // addNotice, markers holds scrolling messages from addMessage, and routes holds side notices
    // that updateMessages removes after 200 ticks.
    MapScreen.pvpList = new ObjectList((byte) 0);
    MapScreen.floatingTexts = new ObjectList((byte) 0);
    MapScreen.markers = new ObjectList((byte) 0);
    MapScreen.routes = new ObjectList((byte) 0);
    // localPvpTimer drives the pvp header, the star rows and the board timer. remotePvpTimer
    // drives a separate small box in paintHud, which is shown only while its seconds stay above
    // zero.
    MapScreen.localPvpTimer = new CountdownTimer();
    MapScreen.remotePvpTimer = new CountdownTimer();
    MapScreen.rightAligned = false;
    // While true, the type 0 message bar is drawn and updateMessage marks the current bubble
    // visible.
    MapScreen.noticesEnabled = true;
    final short[][] lolIconIds =
    {
      { 227 }, { 228, 229 }, { 230, 231 }, { 232, 234 }, { 235, 236 }, { 237, 238 }, { 239, 240 }, { 241 }, { 242 }, { 243, 244 }
    };
    final String[] teamNames =
    {
      "Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m",
      "Ch\u1ea5n thi\u00ean"
    };
    MapScreen.waitTimer = 0;
    // Side of one board cell in pixels. drawBoardSlots also uses it as the step between the three
    // cap pieces in iconSprite22, at x 0, 17 and 34.
    MapScreen.cellSize = 17;
    // -1 means no board cell is being animated; drawBoardSlots counts it up from here.
    MapScreen.originX = -1;
    // true selects drawBoardSlots' normal display. false makes it blink the row out and then clear
    // HeroUnit.scores.
    MapScreen.getDataInput = true;
    MapScreen.showRedA = false;
    MapScreen.showRedB = false;
    // Four stripe colours for the moving highlight on type 1 bars (colorsA) and on all other
    // striped bars (colorsB). Each band is 2 + 2 + 2 + 1 = 7 pixels wide.
    MapScreen.colorsA = new int[]
    { -1365437, -1161637, -104071, -1365437 };
    MapScreen.colorsB = new int[]
    { -13983020, -13649947, -9712641, -13983020 };
    // A negative value keeps the star rows in drawCombatInfo hidden, because they are drawn only
    // when maxStars is above zero.
    MapScreen.maxStars = (byte) -1;
    // Width of the counters banner that renderBannerBox draws, and the left padding added before
    // its first icon.
    MapScreen.infoWidth = 145;
    MapScreen.infoPadX = 5;
    // While this is positive, renderBannerBox counts it down and slides the banner back into view;
    // at zero the banner moves up by as much as 25 pixels.
    MapScreen.infoHideDelay = 0;
    // Current frame and direction of the ping-pong pulse marker that drawSkillBar draws over the
    // target.
    MapScreen.pulseIndex = 0;
    MapScreen.pulseUp = true;
    // Ten rows of colours for bar types 102, 104 and 106, chosen by tier / 10. Each row holds the
    // fill colour, the background colour and the fill colour used on blink frames while the bar is
    // below a tenth.
    MapScreen.colorTable = new int[][]
    {
      { -3145696, -11523546, -3107426 }, { -9591036, -14338047, -4269175 }, { -4979594, -11468235, -3172933 },
      { -2131196, -11194622, -2307921 }, { -9466447, -16636335, -5192226 }, { -16559697, -16627423, -6175055 },
      { -2051582, -11187943, -2305104 }, { -16469814, -16626343, -5386284 }, { -4258801, -11730426, -3166287 },
      { -13105720, -15465912, -5595443 }
    };
    // Current x offsets of the moving stripe band, one for type 1 bars and one for all other bars;
    // drawItemBar advances them and wraps them back to zero.
    MapScreen.stripeOffsetA = 0;
    MapScreen.stripeOffsetB = 0;
    // findNearestTarget fills this with targets the player can't attack. It is drawn and
    // hit-tested as the list that slides in at the right edge.
    MapScreen.nearbyTargets = new ObjectList((byte) 0);
    // Popup slide state: updateNotice moves summonOffsetY by summonStep pixels per tick and starts
    // the retreat after summonDuration ticks.
    MapScreen.summonOffsetY = 0;
    MapScreen.summonTick = 0;
    MapScreen.summonStep = 6;
    MapScreen.summonDuration = 100;
    MapScreen.currentPopup = null;
    MapScreen.background = null;
    MapScreen.overlay = null;
    MapScreen.legend = null;
    // A single tip bubble that every showTip call reuses, so a new tip replaces the text of the
    // current one.
    MapScreen.tipMessage = new SpeechBubble("", (byte) 10);
    MapScreen.tipWidth = 0;
    MapScreen.lastFrameTick = 0;
    MapScreen.frameIndex = 0;
    MapScreen.tipOffsetY = 0;
    MapScreen.toggleOn = true;
    // Sway animations whose offset moves the mail button (A) and the clan button (B); updateHint
    // advances them.
    MapScreen.badgeAnimA = new SwayMotion();
    MapScreen.badgeAnimB = new SwayMotion();
    MapScreen.notifyHeight = 0;
    MapScreen.notifySpeed = 0;
    // A negative countdownValue hides the countdown bar in paintHud. When the bar is shown,
    // countdownItem is its value and countdownValue is its maximum.
    MapScreen.countdownItem = -1;
    MapScreen.countdownValue = -1;
    // Width of the pvp timer box, and the line height used for its text rows. This lineHeight is
    // the class's own field and is not MainCanvas.lineHeight.
    MapScreen.listItemWidth = 60;
    MapScreen.lineHeight = 20;
    MapScreen.playerTitle = "";
    MapScreen.subMode = 0;
    MapScreen.listTimer = 0;
    // Reward entries for the slide-out list at the right edge. The list and its tab are drawn only
    // while this holds entries.
    MapScreen.itemSlots = new ObjectList((byte) 0);
    MapScreen.slideTick = 0;
  }

  /**
   * Runs from the static initializer, so the tables are ready the first time the class is used.
   * Calling it again returns every static to its default.
   */
  public static void clears()
  {
    Class229.add(15);
    initTables();
  }

  /**
   * Touch-only images that layoutScreen loads. padImages holds the pad base and the sheet of
   * pressed arms; each of the three fireImages holds a 50x50 normal frame above a 50x50 pressed
   * frame.
   */
  public static ScalableImage[] padImages;
  private static ScalableImage[] fireImages;
  /**
   * Menu button images. Each holds a normal frame above a pressed frame, and menuSizes keeps the
   * size of one frame.
   */
  public static ScalableImage[] otherFrames;
  public static ScalableImage[] pvpIcons;
  /**
   * The five images that initIconsLoad loads for drawCombatInfo and for the image-based bar types
   * 96, 97 and 98 in drawItemBar; null until that call.
   */
  public static ScalableImage[] pvpBars;
  public static ScalableImage top;
  public static ScalableImage panelTile;
  public static ScalableImage goldIcon;
  public static ScalableImage barBackground;
  public static ScalableImage infoNewIcon;
  public static ScalableImage ratingIcon;
  private static ScalableImage frameImage;
  public static ScalableImage markerImage;
  private static ScalableImage lol12Image;
  private static ScalableImage wwBorderImage;
  public static ScalableImage leftArrowImage;
  public static ScalableImage rightArrowImage;
  public static FrameSequence buttonSheet;
  public static FrameSequence frameSprite;
  /**
   * Centre of each skill slot on screen; draw, update and drawShots all index it from 0 to 5.
   */
  public static int[][] slotPos;
  private static int[][] secondaryPositions;
  /**
   * Start point of the incoming skill set during a swap: the slot position reflected across the
   * right or the bottom screen edge.
   */
  private static int[][] mirrorPositions;
  private static int[][] moveButtonPositions;
  /**
   * Top-left corner of each of the six menu buttons. update hit-tests them at the same coordinates
   * draw uses, padded by 2 pixels on each side.
   */
  public static int[][] buttonPos;
  /**
   * Width and single-frame height of each button image, used to cut one of its two frames and to
   * size its hit box.
   */
  private static int[][] menuSizes;
  /**
   * How far each slot travels during a skill-set swap, in hundredths of a pixel per animFrame
   * step.
   */
  private static int[][] slideOffsets;
  private static int[][] pvpSlotPositions;
  /**
   * Key codes for pad arms 0 to 3. update marks MainCanvas.keyHeld at these indexes and stores the
   * value in selectedTarget, which draw compares to light the arm.
   */
  public int[] directionOrder =
  { 4, 6, 2, 8 };
  private static int[] directionIds;
  public static short[][] iconFrameIds;
  public static int teamScore1;
  public static int teamScore2;
  public static int teamScore3;
  public static int teamScore4;
  public static int moveCenterX;
  public static int moveCenterY;
  /**
   * Which control is shown pressed: i + 100 for menu button i, 106 for the mail button, l + 200
   * for item slot l, a directionIds value for skill slot k, or a directionOrder value for a pad
   * arm. It counts only while selectTimer is above zero.
   */
  public static int selectedTarget;
  public static int moveRadius;
  /**
   * Frames the pressed look lasts. Each press sets it to 3, and update counts it down first thing
   * each frame.
   */
  public static int selectTimer;
  private static int angleStart;
  private static int orbitRadius;
  private static int rightPanelX;
  private static int baseX;
  private static int baseY;
  private static int slotSize;
  private static int panelY;
  private static int panelX;
  private static int height;
  public static int width;
  private static int pointerX;
  private static int rowStartY;
  private static int slideX;
  private static int slideY;
  private static int statusX;
  private static int statusY;
  private static int bottomY;
  /**
   * Delay before a computed path is handed to the player. update sets it to 2, applies the path
   * when it reads 1, and ignores new taps until it is back at 0.
   */
  private int pathTimer;
  /**
   * Progress of a skill-set swap: 0 when idle, set to 1 by onMenuButton(2), and advanced by
   * drawShots until it reaches animSpeed.
   */
  private int animFrame;
  private int animSpeed;
  /**
   * Path from findPath that waits for pathTimer; set to null when it is handed over or rejected.
   */
  private short[] pathSteps;
  /**
   * Facing given to the player together with the path: 2 when the tapped point is right of the
   * player, otherwise 0.
   */
  private int pathDirection;
  /**
   * Pressed look of the reward tab. It is set while the tab is held, and swipeTimer keeps it for 3
   * frames.
   */
  private boolean swipeActive;
  private int swipeTimer;
  public static boolean targetLocked;
  /**
   * Touch layout: 0 places the skill slots in an arc next to a virtual pad; 1 places them in a row
   * and moves the player by taps on the map.
   */
  public static byte mode;
  private static byte slideType;
  /**
   * Ticks left for the current slide banner; type 1 also uses it to choose its frame.
   */
  private static byte slideTimer;
  public static byte buffFlag;
  /**
   * Set back to true at the start of each touch update and set false once a menu button takes the
   * tap. That keeps the skill slots, the sprite check and the movement code from acting on the
   * same tap.
   */
  private static boolean tapPending;
  public static ObjectList pvpList;
  public static ObjectList floatingTexts;
  public static ObjectList markers;
  public static ObjectList routes;
  private static int effectX;
  private static int effectY;
  /**
   * Frame counter of the move marker: 0 when a new path starts, it stops at 10, and drawMoveMarker
   * draws the marker only below 10.
   */
  private static int effectFrame;
  private int layoutOffset;
  public static CountdownTimer localPvpTimer;
  public static CountdownTimer remotePvpTimer;
  private static boolean rightAligned;
  public static boolean noticesEnabled;
  private static FrameSequence[] lolIcons;
  public static Pickup[] rankRows;
  public static int waitTimer;
  public static int cellSize;
  /**
   * While positive, drawBoardSlots plays its reveal sweep and lowers this by one each frame.
   */
  public static int pulseFrames;
  public static int originX;
  public static int flashIndex;
  public static int blinkTick;
  public static boolean getDataInput;
  private static boolean showRedA;
  private static boolean showRedB;
  private static int[] colorsA;
  private static int[] colorsB;
  public static byte maxStars;
  public static int infoWidth;
  public static int infoPadX;
  public static int infoHideDelay;
  /**
   * Vertical slide of the counters banner, kept between -25 (hidden above) and 0. drawMessages
   * also shifts the message bars by it while no popup is showing.
   */
  private static int shakeOffset;
  public static int spareCount;
  private static int pulseIndex;
  private static boolean pulseUp;
  private static int[][] colorTable;
  private static int stripeOffsetA;
  private static int stripeOffsetB;
  /**
   * Frames before update may send another moveTo for a sprite near the pointer; each send sets it
   * to 20.
   */
  private int cooldownTimer;
  private int pathTargetX;
  private int pathTargetY;
  /**
   * Set when the tapped target is in reach and attackable. The path hand-over then keeps auto
   * mode, the target lock and lastAttacker as they are.
   */
  private boolean arrived;
  public static ObjectList nearbyTargets;
  /**
   * Pick radius in pixels for findNearestTarget; the constructor sets it to 40.
   */
  private int searchRange;
  private static int summonOffsetY;
  private static int summonTick;
  private static int summonStep;
  private static int summonDuration;
  /**
   * The popup entry now sliding in or out. null lets updateNotice take the next entry from
   * floatingTexts.
   */
  public static MessageEntry currentPopup;
  /**
   * The active scrolling bars: legend shows type 1 and 2 messages, background type 5 and overlay
   * type 0. Each stays null until updateMessages takes a queued message of its type.
   */
  public static SpeechBubble background;
  public static SpeechBubble overlay;
  public static SpeechBubble legend;
  private static SpeechBubble tipMessage;
  private static int tipWidth;
  private static int lastFrameTick;
  private static int frameIndex;
  private static int tipOffsetY;
  public static int controlX;
  public static int controlY;
  private static int pvpLabelX;
  private static int pvpLabelY;
  public static int hintX;
  public static int hintY;
  public static boolean toggleOn;
  private static SwayMotion badgeAnimA;
  private static SwayMotion badgeAnimB;
  private static int notifyHeight;
  private static int notifySpeed;
  /**
   * Tick counter of the zone banner, -1 when idle. updateTimers holds the banner for 80 ticks and
   * then lets it fly up off the screen.
   */
  public static int bannerPhase;
  public static int bannerWidth;
  public static int countdownItem;
  public static int countdownValue;
  private static int listItemWidth;
  private static int lineHeight;
  public static String playerTitle;
  public static int subMode;
  private static int listX;
  private static int listSpeed;
  public static int listTimer;
  public static ObjectList itemSlots;
  /**
   * Offset of the reward list in pixels from its open position: 0 is fully open and 75 pushes it
   * past the right edge. slideDelta, +5 or -5, moves it between the two.
   */
  private byte slideInPos;
  private byte slideDelta;
  private boolean sliding;
  /**
   * Tick at which the reward icon animation last advanced; drawRewardList compares it with
   * MainCanvas.tickCounter.
   */
  private int inputState;
  private int animFrameIndex;
  /**
   * Ticks since showSlide started the current banner; updateTimers uses it to time the enter, hold
   * and exit phases.
   */
  private static int slideTick;

  /**
   * Sets per-instance defaults: the reward list starts collapsed (slideInPos 75), no path is
   * waiting, and taps pick targets within 40 pixels.
   */
  public MapScreen()
  {
    int[] order =
    { 2, 0, 3, 1 };
    pathDirection = 0;
    layoutOffset = 0;
    cooldownTimer = 0;
    arrived = false;
    short[] badgeIds =
    { -1, 687, 688, 689, 690 };
    String[] cacheNames =
    { "causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2",
      "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1", "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2",
      "dao 1", "dao 2", "s\u00e1p 2", "s\u00e1p 1", "kilo 1"
    };
    searchRange = 40;
    slideInPos = 75;
    inputState = 0;
    animFrameIndex = 0;
  }

  /**
   * Computes every HUD position from the screen size and pointer support, and on touch screens
   * loads the pad, slot, button and quick-menu images. It writes into the tables that initTables
   * allocates, so those must exist first. The layout methods called at the end run last so that
   * their values replace the defaults set here.
   */
  public final void layoutScreen()
  {
    if (!MainCanvas.hasPointerEvents)
    {
      MapScreen.mode = 0;
    }
    animSpeed = 5;
    // drawChatFrame places the target info panel from here, 56 pixels in from the right edge.
    rightPanelX = GameCanvas.screenWidth - 56;
    height = 20;
    controlX = 38;
    hintX = GameCanvas.screenWidth - 29;
    hintY = GameCanvas.screenHeight - 170;
    if (!MainCanvas.hasPointerEvents)
    {
      controlX = 35;
    }
    controlY = 50;
    width = 120;
    // Worked example: a 240-pixel screen with controlX 38 gives a limit of 240 - (76 + 40) = 124,
    // so width stays 120. A 200-pixel screen gives 84, which the minimum then raises to 100.
    if (GameCanvas.screenWidth > 330)
    {
      width = 140;
    }
    if (MapScreen.width > GameCanvas.screenWidth - ((controlX << 1) + 40))
    {
      MapScreen.width = GameCanvas.screenWidth - ((controlX << 1) + 40);
    }
    if (MapScreen.width < 100)
    {
      MapScreen.width = 100;
    }
    if (!MainCanvas.hasPointerEvents)
    {
      pvpLabelX = 5;
      MapScreen.pvpLabelY = 50;
    }
    // The message panel is centred unless, on screens narrower than 320, its left edge would fall
    // left of x 92. Example: screen 240 and width 120 give 120 - 60 = 60, so the panel moves to x
    // 117 and y 48 and rightAligned is set, which also moves tips to the right in drawMessages.
    if (GameCanvas.screenWidth >= 320)
    {
      MapScreen.panelY = 3;
      MapScreen.panelX = GameCanvas.centerX - MapScreen.width / 2;
    }
    else
    {
      MapScreen.panelX = GameCanvas.centerX - MapScreen.width / 2;
      MapScreen.panelY = 3;
      if (MapScreen.panelX < 92)
      {
        MapScreen.panelY = 48;
        MapScreen.panelX = GameCanvas.screenWidth - MapScreen.width - 3;
        MapScreen.rightAligned = true;
      }
    }
    // On small screens the control row and the panel move up 10 pixels. layoutControls later sets
    // controlY again but keeps the same 10-pixel lift.
    if (MainCanvas.smallScreen)
    {
      layoutOffset = 10;
    }
    MapScreen.controlY -= layoutOffset;
    MapScreen.panelY -= layoutOffset;
    // Baseline for the side notices drawn by drawSideNotices; on touch screens
    // layoutViewModeButtons replaces it.
    bottomY = GameCanvas.screenHeight - 50;
    if (MainCanvas.hasPointerEvents)
    {
      MapScreen.slotSize = 32;
      MapScreen.moveCenterX = 55;
      MapScreen.moveCenterY = GameCanvas.screenHeight - 55;
      // Index 0 is the pad base drawn by draw; index 1 is the sheet that renderSlotDirection cuts
      // pressed arms from.
      padImages = new ScalableImage[2];
      for (int i = 0; i < padImages.length; i++)
      {
        padImages[i] = ScalableImage.loadResource(new StringBuffer().append("/point/move_").append(i).append(".png").toString());
      }
      for (int i = 0; i < moveButtonPositions.length; i++)
      {
        // Worked example: with centre (55, H - 55) and radius 30, arm 0 lands at (25, H - 55), arm
        // 1 at (85, H - 55), arm 2 at (55, H - 85) and arm 3 at (55, H - 25).
        MapScreen.moveButtonPositions[i][0] = MapScreen.moveCenterX + (i < 2 ? -MapScreen.moveRadius + (MapScreen.moveRadius << 1) * (i % 2) : 0);
        MapScreen.moveButtonPositions[i][1] = MapScreen.moveCenterY + (i > 1 ? -MapScreen.moveRadius + (MapScreen.moveRadius << 1) * (i % 2) : 0);
      }
      fireImages = new ScalableImage[3];
      for (int i = 0; i < fireImages.length; i++)
      {
        fireImages[i] = ScalableImage.loadResource(new StringBuffer().append("/point/fire_").append(i).append(".png").toString());
      }
      // Default button corners. layoutViewModeButtons, layoutLeftButtons and layoutControls then
      // replace the x of buttons 0, 4 and 5 and the y of buttons 0, 1, 2, 3 and 5.
      MapScreen.buttonPos[0][0] = 3;
      MapScreen.buttonPos[0][1] = 3;
      MapScreen.buttonPos[1][0] = 4;
      MapScreen.buttonPos[1][1] = 46;
      MapScreen.buttonPos[2][0] = GameCanvas.screenWidth - 30;
      MapScreen.buttonPos[2][1] = GameCanvas.screenHeight - 30;
      MapScreen.buttonPos[3][0] = GameCanvas.screenWidth - 30;
      MapScreen.buttonPos[3][1] = GameCanvas.screenHeight - 145;
      MapScreen.buttonPos[4][0] = -2;
      MapScreen.buttonPos[4][1] = GameCanvas.screenHeight / 2 - 20;
      MapScreen.buttonPos[5][0] = 66;
      MapScreen.buttonPos[5][1] = 45;
      layoutViewModeButtons();
      layoutLeftButtons();
      MapScreen.otherFrames = new ScalableImage[6];
      for (int i = 0; i < otherFrames.length; i++)
      {
        MapScreen.otherFrames[i] = ScalableImage.loadResource(new StringBuffer().append("/point/other_").append(i).append(".png").toString());
        // Button 0 gets a fixed 92x45 box. The other buttons take the image width and half the
        // image height, since each image holds two frames stacked vertically.
        if (i == 0)
        {
          menuSizes[i][0] = 92;
          menuSizes[i][1] = 45;
        }
        else
        {
          MapScreen.menuSizes[i][0] = ScalableImage.getScaledWidth(otherFrames[i].image);
          MapScreen.menuSizes[i][1] = ScalableImage.getScaledHeight(otherFrames[i].image) / 2;
        }
      }
      // Sixteen quick-menu images, cut into 30x30 frames, are stored on MainMenuScreen for its own
      // use.
      MainMenuScreen.buttonImages = new FrameSequence[16];
      for (int i = 0; i < MainMenuScreen.buttonImages.length; i++)
      {
        MainMenuScreen.buttonImages[i] = new FrameSequence(ScalableImage.loadResource(new StringBuffer().append("/point/quick_").append(i).append(".png").toString()), 30, 30);
      }
      MainMenuScreen.tiles = ScalableImage.loadResource("/point/nenmenu.png");
      MainMenuScreen.sprite = ScalableImage.loadResource("/point/tamgiac.png");
    }
    // These three run on every screen type. layoutSlotPositions depends on mode and slotSize,
    // which are already final at this point.
    layoutPlayerList();
    layoutSlotPositions();
    layoutControls();
  }

  /**
   * Puts buttons 4, 0 and 5 and the mail button back at their normal x. With the full-screen
   * background on, it moves them right by 32, 5, 5 and 5 pixels.
   */
  public static void layoutLeftButtons()
  {
    MapScreen.buttonPos[4][0] = -2;
    MapScreen.buttonPos[0][0] = 3;
    MapScreen.buttonPos[5][0] = 66;
    MapScreen.controlX = 38;
    if (MainCanvas.fullScreenBg)
    {
      MapScreen.buttonPos[4][0] = 30;
      MapScreen.buttonPos[0][0] = 8;
      MapScreen.buttonPos[5][0] = 71;
      MapScreen.controlX = 43;
    }
  }

  /**
   * Places the status block that drawLolBoard uses, which on pathMode 10 maps also anchors the
   * remote timer box. It is centred below the top bar, or 52 pixels in from the right edge and
   * lower down on screens under 280 pixels wide.
   */
  public static void layoutPlayerList()
  {
    MapScreen.statusX = GameCanvas.centerX;
    MapScreen.statusY = 34 + GameScene.panelOffsetY;
    if (GameCanvas.screenWidth < 280)
    {
      MapScreen.statusX = GameCanvas.screenWidth - 52;
      MapScreen.statusY = 72 + GameScene.panelOffsetY;
    }
  }

  /**
   * Derives the y of buttons 0, 1 and 5 and of the mail button from GameScene.panelOffsetY, so
   * running it again after that offset changes moves them with it. Small screens keep the 10-pixel
   * lift.
   */
  public static void layoutControls()
  {
    MapScreen.buttonPos[0][1] = 3 + GameScene.panelOffsetY;
    MapScreen.buttonPos[1][1] = 46 + GameScene.panelOffsetY;
    MapScreen.buttonPos[5][1] = 45 + GameScene.panelOffsetY;
    MapScreen.controlY = 50 + GameScene.panelOffsetY;
    if (MainCanvas.smallScreen)
    {
      MapScreen.controlY -= 10;
    }
  }

  /**
   * Paints the touch and keyboard HUD for one frame: pad, skill slots or the board row, item
   * slots, menu buttons, buff markers and the incoming skill set during a swap. It reads the
   * pressed state that update sets, but it also advances some animations itself, through
   * drawBoardSlots and drawShots.
   */
  public final void draw(final Canvas2D g)
  {
    // On touch screens an open reward list takes the place of the whole HUD for this frame.
    if (MainCanvas.hasPointerEvents && slideInPos < 75 && itemSlots != null && itemSlots.size() > 0)
    {
      drawRewardList(g);
      return;
    }
    // Slots and pad are skipped when there is no local player or when its state is 4.
    if (GameScene.localPlayer != null && GameScene.localPlayer.state != 4)
    {
      if (MainCanvas.hasPointerEvents && MapScreen.mode == 0)
      {
        g.drawImage(padImages[0], MapScreen.moveCenterX, MapScreen.moveCenterY, 3);
        // Lights the arm whose key code matches the current press.
        for (int k = 0; k < 4; k++)
        {
          if (MapScreen.selectTimer > 0 && directionOrder[k] == MapScreen.selectedTarget)
          {
            renderSlotDirection(g, k);
          }
        }
      }
      MapScreen.waitTimer = 90;
      if (MainCanvas.tileMap.isBlockedId() && MapScreen.waitTimer <= 0 && !HeroUnit.inCutscene)
      {
        if (MapScreen.mode == 0 && MainCanvas.hasPointerEvents && GameScene.target != null)
        {
          if (PanelRenderer.iconSprite19 == null)
          {
            PanelRenderer.iconSprite19 = ScalableImage.loadResource("/interface/icontrade.png");
          }
          else
          {
            g.drawImage(PanelRenderer.iconSprite19, slotPos[2][0], slotPos[2][1], 3);
          }
        }
      }
      else
      {
        if (MapScreen.waitTimer > 0)
        {
          --MapScreen.waitTimer;
        }
        if (GameScene.highlightTicks <= 0)
        {
          for (int i = 0; i < slotPos.length; i++)
          {
            // During a swap the current slot moves away from slotPos by slideOffsets * animFrame /
            // 100. Example: screen width 320, slot x 285 and animSpeed 5 give an offset of 35 *
            // 200 / 5 = 1400, so the slot is at x 299 on frame 1 and at x 341, off the screen, on
            // frame 4.
            final int drawX = MapScreen.slotPos[i][0] + MapScreen.slideOffsets[i][0] * animFrame / 100;
            final int drawY = MapScreen.slotPos[i][1] + MapScreen.slideOffsets[i][1] * animFrame / 100;
            // Key labels appear only on keyboard screens and only while no swap is running.
            if (animFrame == 0 && !MainCanvas.hasPointerEvents)
            {
              Fonts.smallFont.drawText(g, new StringBuffer().append(directionIds[i]).toString(), MapScreen.slotPos[i][0] - MapScreen.slotSize / 2 + 9,
                      MapScreen.slotPos[i][1], 0);
            }
            // draw shows the active set, HeroUnit.skillSet; drawShots draws the other set.
            final TargetSlot slot = HeroUnit.skillSlots[HeroUnit.skillSet][i];
            boolean drawCooldown = false;
            // Slot 2 is drawn as disabled when the map check is true or when the local player
            // can't attack the current target.
            if (i == 2 && (MainCanvas.tileMap.isBlockedId() ? true : !GameScene.localPlayer.canAttack(GameScene.target)))
            {
              drawCooldown = true;
            }
            if (HeroUnit.inCutscene)
            {
              g.drawImage(PanelRenderer.infoSprite9, drawX, drawY, 3);
            }
            else if (MainCanvas.hasPointerEvents)
            {
              int frame = 0;
              // Frame 1 is the lower 50 pixels of the fire image, the pressed look.
              if (MapScreen.selectTimer > 0 && MapScreen.selectedTarget == directionIds[i])
              {
                frame = 1;
              }
              drawSlot(g, slot, drawX, drawY, drawCooldown);
              // The frame overlay is added when the slot has no npc, when the npc shows frame 0,
              // or when the slot is disabled.
              if (slot.npc == null || slot.npc.frame == 0 || drawCooldown)
              {
                // The centre slot of the pad layout uses its own frame image, index 1.
                if (i == 2 && mode == 0)
                {
                  g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
                }
                else
                {
                  g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
                }
              }
            }
            else
            {
              drawSlot(g, slot, drawX, drawY, drawCooldown);
              g.drawImage(PanelRenderer.infoSprite9, drawX, drawY, 3);
            }
          }
          if (!MainCanvas.tileMap.isBlockedId() && MainCanvas.hasPointerEvents && GameScene.showChatBubbles)
          {
            // Item slots appear only on touch screens with chat bubbles on and the map check
            // false; update uses the same conditions to hit-test them.
            for (int i = 0; i < secondaryPositions.length; i++)
            {
              final int drawX = MapScreen.secondaryPositions[i][0];
              final int drawY = MapScreen.secondaryPositions[i][1];
              if (MainCanvas.hasPointerEvents)
              {
                int frame = 0;
                if (MapScreen.selectTimer > 0 && MapScreen.selectedTarget == i + 200)
                {
                  frame = 1;
                }
                final TargetSlot secondarySlot;
                // Empty item slots are skipped and leave a gap in the layout.
                if ((secondarySlot = HeroUnit.itemSlots[i]) != null)
                {
                  drawSlot(g, secondarySlot, drawX, drawY, false);
                  g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
                }
              }
            }
          }
        }
        // The board row replaces nothing; it is drawn in addition to the slots whenever
        // HeroUnit.scores holds entries.
        if (HeroUnit.scores != null && HeroUnit.scores.length > 0 && !HeroUnit.inCutscene && !MainCanvas.tileMap.isBlockedId())
        {
          drawBoardSlots(g);
        }
      }
    }
    if (MainCanvas.hasPointerEvents)
    {
      for (int i = 0; i < MapScreen.buttonPos.length; i++)
      {
        // Button 0 is never drawn here, button 2 is hidden on an active world map unless cooldown
        // is positive, and button 5 (the clan) appears only with clan info.
        if (i != 0 && (i != 2 || !MainCanvas.tileMap.isBlockedId() || MapScreen.waitTimer > 0) && (i != 5 || GameScene.localPlayer.displayItem != null))
        {
          // Frame 1 is the pressed look, cut from the lower half of the button image using the
          // frame height in menuSizes.
          int frame = 0;
          if (MapScreen.selectTimer > 0 && MapScreen.selectedTarget == i + 100)
          {
            frame = 1;
          }
          if (GameScene.localPlayer.state != 4 || i != 2)
          {
            final int drawX = MapScreen.buttonPos[i][0];
            final int drawY = MapScreen.buttonPos[i][1];
            // While TabbedWindow.changed is set, the clan button sways and the marker image blinks
            // on for 5 of every 10 ticks.
            if (i == 5 && TabbedWindow.changed)
            {
              g.drawRegion(otherFrames[i], 0, frame * MapScreen.menuSizes[i][1], MapScreen.menuSizes[i][0], MapScreen.menuSizes[i][1], 0, drawX,
                      drawY + badgeAnimB.offset, 0);
              if (MainCanvas.tickCounter % 10 < 5)
              {
                g.drawImage(MarketPanel.markerImage, drawX, drawY + 3 + badgeAnimB.offset, 0);
              }
            }
            else
            {
              g.drawRegion(otherFrames[i], 0, frame * MapScreen.menuSizes[i][1], MapScreen.menuSizes[i][0], MapScreen.menuSizes[i][1], 0, drawX, drawY, 0);
            }
          }
        }
      }
    }
    // Buff markers appear only on the game state screen; keyboard screens also draw the reward
    // list here, since draw's first branch applies only to touch screens.
    if (MainCanvas.currentScreen == MainCanvas.gameState)
    {
      drawTeamMarkers(g);
      if (!MainCanvas.hasPointerEvents)
      {
        drawRewardList(g);
      }
    }
    // drawShots draws the incoming set and also moves the swap forward, so the swap advances only
    // while draw is called.
    if (animFrame > 0)
    {
      drawShots(g);
    }
  }

  /**
   * Draws the rankRows entries as a background icon, the item and its stack count. While following
   * a target they form a row 28 pixels apart below the mail button; otherwise they form a column
   * 12 pixels apart near x 102. The first null entry ends the drawing, so entries after it are not
   * shown.
   */
  public static void endHud(final Canvas2D g)
  {
    if (MapScreen.rankRows == null)
    {
      return;
    }
    final int listTop = 9 + GameScene.panelOffsetY;
    if (GameScene.followingTarget)
    {
      final int rowY = MapScreen.controlY + 22 + GameScene.panelOffsetY;
      for (int i = 0; i < MapScreen.rankRows.length; i++)
      {
        if (MapScreen.rankRows[i] == null)
        {
          return;
        }
        // Example: in the row layout, entry 2 has its icon centred at x 78 and its item at x 68.
        g.drawImage(PanelRenderer.iconSprite29, 22 + i * 28, rowY, 3);
        MapScreen.rankRows[i].drawAt(g, 12 + i * 28, rowY, 11, 0);
        PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(MapScreen.rankRows[i].stack).toString(), 25 + i * 28, rowY - 5, 2,
                (int) MapScreen.rankRows[i].variant);
      }
      return;
    }
    for (int i = 0; i < MapScreen.rankRows.length; i++)
    {
      if (MapScreen.rankRows[i] == null)
      {
        return;
      }
      g.drawImage(PanelRenderer.iconSprite29, 112, listTop + 12 * i, 3);
      MapScreen.rankRows[i].drawAt(g, 102, listTop + 12 * i, 11, 0);
      PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(MapScreen.rankRows[i].stack).toString(), 115, listTop + 12 * i - 5, 2,
              (int) MapScreen.rankRows[i].variant);
    }
  }

  /**
   * Draws one pressed arm cut from the padImages[1] sheet: left from (0, 34), right from (63, 34),
   * up from (34, 0) and down from (34, 63). Any value other than 0 to 3 draws nothing.
   */
  public static void renderSlotDirection(final Canvas2D g, final int direction)
  {
    if (direction == 0)
    {
      g.drawRegion(padImages[1], 0, 34, 38, 34, 0, MapScreen.moveButtonPositions[direction][0], MapScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 1)
    {
      g.drawRegion(padImages[1], 63, 34, 38, 34, 0, MapScreen.moveButtonPositions[direction][0], MapScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 2)
    {
      g.drawRegion(padImages[1], 34, 0, 34, 38, 0, MapScreen.moveButtonPositions[direction][0], MapScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 3)
    {
      g.drawRegion(padImages[1], 34, 63, 34, 38, 0, MapScreen.moveButtonPositions[direction][0], MapScreen.moveButtonPositions[direction][1], 3);
    }
  }

  /**
   * For each entity with panelSide 1 (left) or 2 (right), draws hp and mp bars, a border, its worn
   * look and its level, in a 30-pixel row chosen by rowSlot. The right side uses mirrored bars
   * that end 7 pixels left of the border.
   */
  public static void drawNotices(final Canvas2D g)
  {
    final int rightX = GameCanvas.screenWidth - 20;
    for (int i = 0; i < GameScene.entities.size(); i++)
    {
      final Actor character;
      if ((character = (Actor) GameScene.entities.get(i)).panelSide == 1)
      {
        // Example: rowSlot 2 puts the hp bar at y 67 and the mp bar 11 pixels lower, at y 78.
        drawItemBar(g, (byte) 1, character.hp, character.maxHp, 27, 15 + character.rowSlot * 30 - 8, 0, 9, 66, 0, false,
                character.displayHp, false, 0);
        drawItemBar(g, (byte) 2, character.mp, character.maxMp, 27, 15 + character.rowSlot * 30 + 11 - 8, 0, 9, 66, 0, false, 0,
                false, 0);
        // The border sheet loads on first use; the frame that loads it skips drawing the border.
        if (PanelRenderer.textureSlot73 == null)
        {
          PanelRenderer.textureSlot73 = new FrameSequence(ScalableImage.loadResource("/interface/border.png"), 26, 26);
        }
        else
        {
          PanelRenderer.textureSlot73.drawFrame(0, 18, 15 + character.rowSlot * 30 + 2, 0, 3, g);
        }
        character.drawWearing(g, 18, 15 + character.rowSlot * 30 - 2, 2);
        Fonts.smallFont.drawText(g, new StringBuffer().append(character.level).toString(), 26,
                15 + character.rowSlot * 30 + 2, 2);
      }
      else if (character.panelSide == 2)
      {
        drawItemBar(g, (byte) 1, character.hp, character.maxHp, rightX - 7 - 66, 15 + character.rowSlot * 30 - 8, 0, 9, 66, 0,
                true, character.displayHp, false, 0);
        drawItemBar(g, (byte) 2, character.mp, character.maxMp, rightX - 7 - 66, 15 + character.rowSlot * 30 + 11 - 8, 0, 9, 66, 0,
                true, 0, false, 0);
        if (PanelRenderer.textureSlot73 == null)
        {
          PanelRenderer.textureSlot73 = new FrameSequence(ScalableImage.loadResource("/interface/border.png"), 26, 26);
        }
        else
        {
          PanelRenderer.textureSlot73.drawFrame(0, rightX + 2, 15 + character.rowSlot * 30 + 2, 0, 3, g);
        }
        character.drawWearing(g, rightX + 2, 15 + character.rowSlot * 30 - 2, 0);
        Fonts.smallFont.drawText(g, new StringBuffer().append(character.level).toString(), rightX - 6,
                15 + character.rowSlot * 30 + 2, 2);
      }
    }
  }

  /**
   * Draws the HeroUnit.scores row as cells centred on pointerX and picks one of three phases. With
   * getDataInput false the row blinks out and is cleared; while pulseFrames is positive a white
   * sweep reveals the icons; otherwise the icons stay up, a flash plays at originX, and cells up
   * to homeIndex get a mark.
   */
  private static void drawBoardSlots(final Canvas2D g)
  {
    final short[] effectIds;
    final int length = (effectIds = HeroUnit.scores).length;
    final int step = MapScreen.cellSize;
    int rowY = MapScreen.rowStartY;
    // While pvp is active the row moves down by one cell.
    if (MapScreen.isPvpActive())
    {
      rowY += MapScreen.cellSize;
    }
    if (!MapScreen.getDataInput)
    {
      for (int i = 0; i < length; i++)
      {
        // Centres the row on pointerX. Example with step 17 and pointerX 160: four cells sit at x
        // 134, 151, 168 and 185, and three cells at x 143, 160 and 177.
        final int cellX = MapScreen.pointerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
        // Cell 0 uses the left cap, the last cell uses the right cap and the others use the middle
        // piece. A single-cell row gets only the left cap.
        int sourceX = MapScreen.cellSize;
        if (i == 0)
        {
          sourceX = 0;
        }
        else if (i == length - 1)
        {
          sourceX = MapScreen.cellSize << 1;
        }
        g.drawRegion(PanelRenderer.iconSprite22, sourceX, 0, MapScreen.cellSize, MapScreen.cellSize, 0, cellX - MapScreen.cellSize / 2,
                rowY - MapScreen.cellSize / 2, 0);
        // The cells that have been reached are drawn filled on two frames and left bare on the
        // next two, following blinkTick % 4.
        if (i <= MapScreen.originX && MapScreen.blinkTick % 4 < 2)
        {
          g.setColor(-1891261);
          g.fillRect(cellX - MapScreen.cellSize / 2 + 2, rowY - MapScreen.cellSize / 2 + 2, MapScreen.cellSize - 4, MapScreen.cellSize - 4);
        }
      }
      ++MapScreen.blinkTick;
      if (MapScreen.originX < length)
      {
        ++MapScreen.originX;
      }
      // The blink phase lasts length + 6 frames; 10 for four cells. Setting scores to null then
      // makes draw stop calling this method.
      if (MapScreen.blinkTick >= length + 6)
      {
        MapScreen.blinkTick = 0;
        MapScreen.originX = -1;
        MapScreen.getDataInput = true;
        HeroUnit.scores = null;
        HeroUnit.homeIndex = -1;
      }
      return;
    }
    // Sweep phase: originX advances by one cell each frame, with a white square on the current
    // cell and icons behind it. Starting from -1 it ends after length + 2 frames. If pulseFrames
    // reaches zero first, originX is left where it stopped and the steady phase below plays its
    // flash at that cell.
    if (MapScreen.pulseFrames > 0)
    {
      --MapScreen.pulseFrames;
      for (int i = 0; i < length; i++)
      {
        final int cellX = MapScreen.pointerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
        int sourceX = MapScreen.cellSize;
        if (i == 0)
        {
          sourceX = 0;
        }
        else if (i == length - 1)
        {
          sourceX = MapScreen.cellSize << 1;
        }
        g.drawRegion(PanelRenderer.iconSprite22, sourceX, 0, MapScreen.cellSize, MapScreen.cellSize, 0, cellX - MapScreen.cellSize / 2,
                rowY - MapScreen.cellSize / 2, 0);
        if (i == MapScreen.originX)
        {
          g.setColor(-1);
          g.fillRect(cellX - MapScreen.cellSize / 2, rowY - MapScreen.cellSize / 2, MapScreen.cellSize, MapScreen.cellSize);
        }
        if (i < MapScreen.originX)
        {
          Building.drawItem(g, cellX, rowY, effectIds[i], (byte) 0);
        }
      }
      if (++MapScreen.originX > length)
      {
        MapScreen.pulseFrames = 0;
        MapScreen.originX = -1;
      }
      return;
    }
    for (int i = 0; i < length; i++)
    {
      final int cellX = MapScreen.pointerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
      int sourceX = MapScreen.cellSize;
      if (i == 0)
      {
        sourceX = 0;
      }
      else if (i == length - 1)
      {
        sourceX = MapScreen.cellSize << 1;
      }
      g.drawRegion(PanelRenderer.iconSprite22, sourceX, 0, MapScreen.cellSize, MapScreen.cellSize, 0, cellX - MapScreen.cellSize / 2,
              rowY - MapScreen.cellSize / 2, 0);
      // The flash uses four frames, two ticks each (flashIndex / 2), and then sets originX back to
      // -1.
      if (i == MapScreen.originX)
      {
        PanelRenderer.flashAnim.drawFrame(MapScreen.flashIndex / 2, cellX, rowY, 0, 3, g);
        if (++MapScreen.flashIndex / 2 >= 4)
        {
          MapScreen.originX = -1;
          MapScreen.flashIndex = 0;
        }
      }
      else
      {
        Building.drawItem(g, cellX, rowY, effectIds[i], (byte) 0);
        // Cells up to homeIndex get the iconSprite11 overlay, and the cell just after them gets
        // iconSprite23.
        if (i <= HeroUnit.homeIndex)
        {
          g.drawRegion(PanelRenderer.iconSprite11, 0, 0, MapScreen.cellSize, MapScreen.cellSize, 0, cellX - MapScreen.cellSize / 2,
                  rowY - MapScreen.cellSize / 2, 0);
        }
        if (i == HeroUnit.homeIndex + 1)
        {
          g.drawImage(PanelRenderer.iconSprite23, cellX, rowY, 3);
        }
      }
    }
  }

  /**
   * Draws the other skill set moving in from mirrorPositions while draw moves the current set out.
   * Because the mirror point is twice the edge minus the slot coordinate, the incoming set reaches
   * slotPos exactly as animFrame reaches animSpeed. At that point the sets are swapped and the
   * animation stops.
   */
  private void drawShots(final Canvas2D g)
  {
    for (int i = 0; i < slotPos.length; i++)
    {
      // Example: screen width 320, slot x 285, animSpeed 5: the set starts at 355 and is at 341 on
      // frame 1 and at 299 on frame 4; frame 5 would place it at 285, and that is when the swap
      // happens.
      final int drawX = MapScreen.mirrorPositions[i][0] - MapScreen.slideOffsets[i][0] * animFrame / 100;
      final int drawY = MapScreen.mirrorPositions[i][1] - MapScreen.slideOffsets[i][1] * animFrame / 100;
      final TargetSlot slot = HeroUnit.skillSlots[HeroUnit.skillSet == 0 ? 1 : 0][i];
      if (MainCanvas.hasPointerEvents)
      {
        int frame = 0;
        if (MapScreen.selectTimer > 0 && MapScreen.selectedTarget == directionIds[i])
        {
          frame = 1;
        }
        drawSlot(g, slot, drawX, drawY, false);
        if (slot.npc == null || slot.npc.frame == 0)
        {
          if (i == 2 && mode == 0)
          {
            g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
          }
          else
          {
            g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
          }
        }
      }
      else
      {
        drawSlot(g, slot, drawX, drawY, false);
        g.drawImage(PanelRenderer.infoSprite9, drawX, drawY, 3);
      }
    }
    // The animation advances during drawing, one step per drawn frame.
    this.animFrame++;
    if (this.animFrame >= this.animSpeed)
    {
      this.animFrame = 0;
      HeroUnit.skillSet = (byte) (HeroUnit.skillSet == 0 ? 1 : 0);
    }
  }

  /**
   * A disabled slot shows only frame 2 of textureSlot69, which bobs 0 to 2 pixels every 5 ticks.
   * Otherwise the npc or item is drawn with a cooldown overlay keyed by npc.remaining, by
   * item.minLevel, or by -1 for an empty slot.
   */
  private static void drawSlot(final Canvas2D g, final TargetSlot slot, final int x, final int y, final boolean disabled)
  {
    if (disabled)
    {
      PanelRenderer.textureSlot69.drawFrame(2, x, y - 2 + MainCanvas.tickCounter / 5 % 3, 0, 3, g);
      return;
    }
    if (slot.npc != null)
    {
      slot.npc.draw(g, x, y, slot.npc.frame);
    }
    else if (slot.item != null)
    {
      slot.item.drawAt(g, x, y, 20, 0);
    }
    CooldownTimer.getTimer(slot.npc != null ? slot.npc.remaining : slot.item != null ? (int) slot.item.minLevel : -1).drawTimer(g, x - 10, y - 10, 20);
  }

  /**
   * Draws the local player card: panel, icon, hp and mp bars, a level and progress line, and a
   * 65-pixel progress strip. withPanel false drops the panel and moves everything 19 pixels left
   * without the 7-pixel drop.
   */
  public static void renderTradeCard(final Canvas2D g, int x, int y, final boolean withPanel, Fonts font)
  {
    // With the full-screen background on, the card moves 5 pixels right.
    if (MainCanvas.fullScreenBg)
    {
      x += 5;
    }
    ScalableImage icon;
    // Players at level 100 get ratingIcon, and their line below shows prestige and extraExp in
    // place of level and exp.
    if (GameScene.localPlayer.level == 100)
    {
      icon = MapScreen.ratingIcon;
    }
    else
    {
      icon = MapScreen.goldIcon;
    }
    if (withPanel)
    {
      // Three panel styles: the infonew image on pathMode 7 in the game state, two images on
      // normal graphics, or a plain rectangle on low graphics.
      if (MainCanvas.currentScreen == MainCanvas.gameState && TileMap.pathMode == 7)
      {
        if (MapScreen.infoNewIcon == null)
        {
          MapScreen.infoNewIcon = ImageLoader.load("/infonew.png");
        }
        g.drawImage(MapScreen.infoNewIcon, x, y, 0);
      }
      else if (!MainCanvas.lowGraphic)
      {
        g.drawImage(MapScreen.top, x, y, 0);
        g.drawImage(MapScreen.panelTile, x + 3, y + 20, 0);
        g.drawRegion(MapScreen.panelTile, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
      }
      else
      {
        g.setColor(-530490);
        g.fillRect(x + 2, y, 88, 45);
      }
      g.drawImage(icon, x + 7, y + 7, 0);
      y += 7;
    }
    else
    {
      x -= 19;
    }
    drawItemBar(g, (byte) 1, GameScene.localPlayer.hp, GameScene.localPlayer.maxHp, x + 18, y, 0, 9, 66, 0, false,
            GameScene.localPlayer.displayHp, MapScreen.showRedA, GameScene.localPlayer.barStyle);
    y += 11;
    drawItemBar(g, (byte) 2, GameScene.localPlayer.mp, GameScene.localPlayer.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
            MapScreen.showRedB, 0);
    y += 8;
    int progressWidth;
    // exp counts in tenths of a percent. Example: exp 456 at level 12 shows "12 + 45,6%" and fills
    // 45 * 65 / 100 = 29 pixels of the strip.
    if (GameScene.localPlayer.level == 100)
    {
      font.drawText(g,
              new StringBuffer().append(GameScene.localPlayer.prestige).append(" + ").append(GameScene.localPlayer.extraExp / 10).append(",")
              .append(GameScene.localPlayer.extraExp % 10).append("%").toString(),
              x + 20, y, 0);
      y += 10;
      progressWidth = GameScene.localPlayer.extraExp / 10 * 65 / 100;
    }
    else
    {
      font.drawText(g,
              new StringBuffer().append(GameScene.localPlayer.level).append(" + ").append(GameScene.localPlayer.exp / 10).append(",")
              .append(GameScene.localPlayer.exp % 10).append("%").toString(),
              x + 20, y, 0);
      y += 10;
      progressWidth = GameScene.localPlayer.exp / 10 * 65 / 100;
    }
    // A value over 100 percent is capped at the full 65-pixel strip.
    if (progressWidth > 65)
    {
      progressWidth = 65;
    }
    g.setColor(-15519213);
    g.fillRect(x + 18, y, 65, 2);
    if (progressWidth > 0)
    {
      g.setColor(-13263058);
      g.fillRect(x + 18, y, progressWidth, 2);
    }
    // White ticks every 13 pixels split the strip into five equal parts.
    for (int i = 1; i < 5; i++)
    {
      g.setColor(-1);
      g.fillRect(x + 18 + i * 13, y, 1, 2);
    }
  }

  /**
   * One-row, 320-pixel pvp header: hp and mp bars side by side with icons from the upper and lower
   * 11-pixel halves of the icon image, and then the same three counters as renderBannerBox,
   * starting at x + 165.
   */
  public static void renderPvpHeader(final Canvas2D g, int x, int y)
  {
    final ScalableImage icon;
    if (GameScene.localPlayer.level == 100)
    {
      icon = MapScreen.ratingIcon;
    }
    else
    {
      icon = MapScreen.goldIcon;
    }
    PanelRenderer.drawFramedBox(g, x, y, 320, 15, (byte) 1, 4);
    g.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
    drawItemBar(g, (byte) 1, GameScene.localPlayer.hp, GameScene.localPlayer.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
            GameScene.localPlayer.displayHp, MapScreen.showRedA, GameScene.localPlayer.barStyle);
    g.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
    drawItemBar(g, (byte) 2, GameScene.localPlayer.mp, GameScene.localPlayer.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66,
            0, false, 0, MapScreen.showRedB, 0);
    x += 165;
    y += 7;
    PanelRenderer.textureSlot80.drawFrame(0, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, y, 0, 3, g);
    PanelRenderer.textureSlot80.drawFrame(1, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, y, 0, 3, g);
    PanelRenderer.textureSlot80.drawFrame(7, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 90, y, 0, 3, g);
    if (GameScene.localPlayer != null)
    {
      Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(PanelRenderer.formatCount(HeroUnit.timeCount)).toString(),
              x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, y - 5, 0);
      Fonts.labelFont.drawText(g,
              new StringBuffer().append(" ").append(PanelRenderer.formatDecimal((long) GameScene.localPlayer.heightOffset)).toString(),
              x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, y - 5, 0);
      Fonts.font21.drawText(g,
              new StringBuffer().append(" ").append(PanelRenderer.formatCount((long) GameScene.localPlayer.spareO)).toString(),
              x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 91, y - 5, 0);
    }
  }

  /**
   * Two-sided pvp header: actor one on the left with bars growing right, actor two mirrored on the
   * right, the shared localPvpTimer in the middle, and star rows between them. Either actor may be
   * null and its side is then skipped.
   */
  public static void drawCombatInfo(final Canvas2D g, final Actor character, final Actor character2)
  {
    final int centerX = GameCanvas.centerX;
    // The first call loads pvpBars and returns without drawing.
    if (MapScreen.pvpBars == null)
    {
      initIconsLoad();
      return;
    }
    g.drawImage(pvpBars[0], centerX - 84, 30, 3);
    g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
    g.drawImage(pvpBars[4], centerX, 18, 3);
    MapScreen.localPvpTimer.draw(g, Fonts.font10, centerX + 1, 13);
    if (character != null)
    {
      // Level 100 actors get bar type 96, which cuts its fill from the second row of pvpBars[1];
      // others get type 98.
      drawItemBar(g, (character.level == 100) ? ((byte) 96) : ((byte) 98), character.hp, character.maxHp, centerX - 110, 14, 0, 9, 87, 0,
              false, character.displayHp, true, 0);
      drawItemBar(g, (byte) 97, character.mp, character.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
      character.drawWearing(g, centerX - 130, 26, 2);
      if (character.level < 100)
      {
        PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(character.level).toString(), centerX - 116, 36, (byte) 0);
      }
      else
      {
        PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(character.prestige).toString(), centerX - 115, 36, (byte) 5);
      }
    }
    if (character2 != null)
    {
      drawItemBar(g, (character2.level == 100) ? ((byte) 96) : ((byte) 98), character2.hp, character2.maxHp, centerX + 24, 14, 0, 9, 87, 0,
              true, character2.displayHp, true, 0);
      drawItemBar(g, (byte) 97, character2.mp, character2.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
      character2.drawWearing(g, centerX + 130, 26, 0);
      if (character2.level < 100)
      {
        PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(character2.level).toString(), centerX + 116, 36, (byte) 0);
      }
      else
      {
        PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(character2.prestige).toString(), centerX + 117, 36, (byte) 5);
      }
    }
    // For each star index i up to maxStars, a star is filled when the timer's offsetX or offsetY
    // count reaches i. Example: maxStars 3 and offsetX 2 fill the first two stars at 17 and 25
    // pixels from the centre. Faction 4 swaps which side shows the offsetX stars.
    if (MapScreen.maxStars > 0 && character != null && character2 != null)
    {
      for (int i = 1; i <= MapScreen.maxStars; i++)
      {
        if (character.faction == 4)
        {
          g.drawRegion(pvpBars[3], 0, (MapScreen.localPvpTimer.offsetX >= i) ? 14 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
          g.drawRegion(pvpBars[3], 0, (MapScreen.localPvpTimer.offsetY >= i) ? 7 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
        }
        else
        {
          g.drawRegion(pvpBars[3], 0, (MapScreen.localPvpTimer.offsetX >= i) ? 14 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
          g.drawRegion(pvpBars[3], 0, (MapScreen.localPvpTimer.offsetY >= i) ? 7 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
        }
      }
    }
  }

  /**
   * Loads pvpnew0 to pvpnew4 into pvpBars; drawCombatInfo calls it on first use.
   */
  public static void initIconsLoad()
  {
    MapScreen.pvpBars = new ScalableImage[5];
    for (int i = 0; i < MapScreen.pvpBars.length; i++)
    {
      MapScreen.pvpBars[i] = ScalableImage.loadResource(new StringBuffer().append("/interface/pvpnew").append(i).append(".png").toString());
    }
  }

  /**
   * Draws the counters banner (mode 0) or the bonus banner (mode 1) and moves its slide. The box
   * is skipped once it sits fully above the screen; pinned draws it at y itself but still lets the
   * offset move.
   */
  public static void renderBannerBox(final Canvas2D g, final int x, final int y, final boolean pinned, final int mode)
  {
    if (mode == 0)
    {
      if (pinned || y + MapScreen.shakeOffset + 18 > 0)
      {
        int boxY = y + MapScreen.shakeOffset;
        if (pinned)
        {
          boxY = y;
        }
        PanelRenderer.drawFramedBox(g, x, boxY, MapScreen.infoWidth, 18, (byte) 1, 4);
        boxY += 9;
        PanelRenderer.textureSlot80.drawFrame(0, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY, 0, 3, g);
        PanelRenderer.textureSlot80.drawFrame(1, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, boxY, 0, 3, g);
        PanelRenderer.textureSlot80.drawFrame(7, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 90, boxY, 0, 3, g);
        if (GameScene.localPlayer != null)
        {
          Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(PanelRenderer.formatCount(HeroUnit.timeCount)).toString(),
                  x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5, 0);
          Fonts.labelFont.drawText(g,
                  new StringBuffer().append(" ").append(PanelRenderer.formatDecimal((long) GameScene.localPlayer.heightOffset)).toString(),
                  x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, boxY - 5, 0);
          Fonts.font21.drawText(g,
                  new StringBuffer().append(" ").append(PanelRenderer.formatCount((long) GameScene.localPlayer.spareO)).toString(),
                  x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 91, boxY - 5, 0);
        }
      }
    }
    else if (mode == 1 && (pinned || y + MapScreen.shakeOffset + 18 > 0))
    {
      int boxY = y + MapScreen.shakeOffset;
      if (pinned)
      {
        boxY = y;
      }
      PanelRenderer.drawFramedBox(g, x, boxY, MapScreen.infoWidth, 18, (byte) 1, 3);
      boxY += 9;
      PanelRenderer.textureSlot80.drawFrame(2, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2, boxY, 0, 3, g);
      PanelRenderer.textureSlot80.drawFrame(3, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, boxY, 0, 3, g);
      PanelRenderer.textureSlot80.drawFrame(4, x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 93, boxY, 0, 3, g);
      if (GameScene.localPlayer != null)
      {
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(HeroUnit.armorBonus).toString(),
                x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth, boxY - 5, 0);
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(HeroUnit.attackBonus).toString(),
                x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, boxY - 5, 0);
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(HeroUnit.speedBonus).toString(),
                x + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 93, boxY - 5, 0);
      }
    }
    // The slide runs on every call in any mode. Example: from -25 with infoHideDelay 3 the offset
    // goes -20, -15, -10, and with the delay used up it goes -13, -16 and on down until it is held
    // at -25.
    if (MapScreen.infoHideDelay > 0)
    {
      --MapScreen.infoHideDelay;
      if (MapScreen.shakeOffset < 0 && (MapScreen.shakeOffset += 5) > 0)
      {
        MapScreen.shakeOffset = 0;
      }
    }
    else if (MapScreen.shakeOffset > -25 && (MapScreen.shakeOffset -= 3) < -25)
    {
      MapScreen.shakeOffset = -25;
    }
  }

  /**
   * Draws up to ten pvpList items whose cooldown timer, keyed by minLevel, is still running. Only
   * drawn items take a slot, so the icons pack together without gaps. It also works out the red
   * flags that renderTradeCard and renderPvpHeader pass to drawItemBar as the stripes switch.
   */
  private static void drawTeamMarkers(final Canvas2D g)
  {
    // Both flags are worked out again on every call, so they turn off as soon as no category 4
    // item sets them.
    MapScreen.showRedA = false;
    MapScreen.showRedB = false;
    int slotIndex = 0;
    for (int i = 0; i < MapScreen.pvpList.size(); i++)
    {
      final Item item;
      if (i < 10 && (item = (Item) MapScreen.pvpList.get(i)) != null && CooldownTimer.getTimer(item.minLevel).remaining > 0)
      {
        // Category 4 items show their cooldown overlay, and their flag41 value 1 or 2 sets the hp
        // or the mp flag.
        if (item.category == 4)
        {
          if (((GameItem) item).flag41 == 1)
          {
            MapScreen.showRedA = true;
          }
          if (((GameItem) item).flag41 == 2)
          {
            MapScreen.showRedB = true;
          }
          item.drawAt(g, MapScreen.pvpSlotPositions[slotIndex][0], MapScreen.pvpSlotPositions[slotIndex][1] - 4, 20, -4);
          CooldownTimer.getTimer(item.minLevel).drawTimer(g, MapScreen.pvpSlotPositions[slotIndex][0] - 10, MapScreen.pvpSlotPositions[slotIndex][1] - 10 - 4, 20);
        }
        else if (item.category == 9)
        {
          item.drawAt(g, MapScreen.pvpSlotPositions[slotIndex][0], MapScreen.pvpSlotPositions[slotIndex][1] - 4, 20, 0);
          g.drawImage(PanelRenderer.iconSprite29, MapScreen.pvpSlotPositions[slotIndex][0], MapScreen.pvpSlotPositions[slotIndex][1] + 10, 3);
          final CooldownTimer remaining = CooldownTimer.getTimer(item.minLevel);
          final int seconds;
          final String text;
          // Remaining time is in milliseconds. Example: 4300 shows "4" and 750 shows "0.7".
          if ((seconds = remaining.remaining / 1000) == 0)
          {
            text = new StringBuffer().append("0.").append(remaining.remaining % 1000 / 100).toString();
          }
          else
          {
            text = String.valueOf(seconds);
          }
          PanelRenderer.fontForColor(item.variant).drawText(g, text, MapScreen.pvpSlotPositions[slotIndex][0],
                  MapScreen.pvpSlotPositions[slotIndex][1] - 1 + 11 - 5, 2);
        }
        ++slotIndex;
      }
    }
  }

  /**
   * Draws a pulse marker above the current target, skipped for target kinds 0 and 1 and for gone
   * or hidden targets. The marker's y allows for the target's height, jump and body offset.
   */
  public static void drawSkillBar(final Canvas2D g)
  {
    if (GameScene.target == null || GameScene.target.kind == 0 || GameScene.target.kind == 1 || GameScene.target.isGone()
            || GameScene.target.hidden)
    {
      return;
    }
    final Actor targetEntity = GameScene.target;
    // A one-frame sprite simply bobs with tickCounter % 5.
    if (PanelRenderer.pulseSprite.frameCount == 1)
    {
      g.drawImage(PanelRenderer.pulseSprite.source, targetEntity.x,
              targetEntity.y - targetEntity.height - targetEntity.jumpHeight - targetEntity.bodyOffsetY - MainCanvas.tickCounter % 5, 3);
      return;
    }
    // A multi-frame sprite plays forward and then backward, one step every third tick: with four
    // frames, 0, 1, 2, 3, 2, 1, 0 and so on.
    if (MapScreen.pulseUp)
    {
      if (MainCanvas.tickCounter % 3 == 0)
      {
        ++MapScreen.pulseIndex;
      }
      if (MapScreen.pulseIndex >= PanelRenderer.pulseSprite.frameCount - 1)
      {
        MapScreen.pulseUp = false;
      }
    }
    else
    {
      if (MainCanvas.tickCounter % 3 == 0)
      {
        --MapScreen.pulseIndex;
      }
      if (MapScreen.pulseIndex <= 0)
      {
        MapScreen.pulseUp = true;
      }
    }
    PanelRenderer.pulseSprite.drawFrame(MapScreen.pulseIndex, targetEntity.x,
            targetEntity.y - targetEntity.height - targetEntity.jumpHeight - targetEntity.bodyOffsetY - 3, 0, 3, g);
  }

  /**
   * Draws the target's own info panel at the right, for named targets or kind 99, 5 pixels further
   * left with the full-screen background on.
   */
  public static void drawChatFrame(final Canvas2D g)
  {
    if (GameScene.target != null && !GameScene.target.isGone()
            && (GameScene.target.name.length() > 0 || GameScene.target.getKind() == 99))
    {
      int infoX = MapScreen.rightPanelX - 2;
      if (MainCanvas.fullScreenBg)
      {
        infoX -= 5;
      }
      final int infoY = 4 + GameScene.panelOffsetY;
      GameScene.target.drawInfoPanel(g, infoX, infoY);
    }
  }

  /**
   * Draws a bar with its fill, an optional lag strip and moving stripes, and a text label. type
   * chooses the colours or the pvpBars images, mirrored makes the fill grow from the right, tier
   * picks a colorTable row for types 102, 104 and 106, and mode picks the label format; modes
   * above 4 draw no label.
   */
  public static void drawItemBar(final Canvas2D g, final byte type, final int value, final int max, final int x, final int y, final int textOffset,
          final int height, final int width, final int mode, final boolean mirrored, final int lagValue, final boolean stripes, final int tier)
  {
    int scaledValue = value;
    // In mode 1 only the fill uses value / 10; max and the label keep the unscaled numbers.
    if (mode == 1)
    {
      scaledValue = value / 10;
    }
    int fillColor = -3145696;
    int backColor = -11325920;
    // Negative types change colour only when abs(type) is 2, and below they always fill from the
    // left whatever mirrored says.
    if (type < 0)
    {
      if (Trig.abs(type) == 2)
      {
        fillColor = -14512428;
        backColor = -11970730;
      }
    }
    else if (type == 2)
    {
      fillColor = -14512428;
      backColor = -11970730;
    }
    else if (type == 3)
    {
      fillColor = -12990179;
      backColor = -15846905;
    }
    else if (type == 99)
    {
      backColor = -3145696;
      fillColor = -14644472;
    }
    else if (type == 100)
    {
      backColor = -14644472;
      fillColor = -13823279;
    }
    else if (type == 101)
    {
      backColor = -13823279;
      fillColor = -15219243;
    }
    else if (type != 102 && type != 104 && type != 106)
    {
      if (type == 103)
      {
        fillColor = -10561537;
        backColor = -13848338;
        g.setColor(-16755238);
        g.fillRect(x - 1, y - 1, width + 2, height + 2);
      }
      else if (type == 98 || type == 97 || type == 96)
      {
        fillColor = -10561537;
        backColor = -13848338;
      }
    }
    else
    {
      // A tier outside the table falls back to row 0. Example: tier 35 picks row 3.
      int tierIndex;
      if ((tierIndex = tier / 10) < 0 || tierIndex >= MapScreen.colorTable.length)
      {
        tierIndex = 0;
      }
      // Below a tenth of max, the fill switches to the row's third colour on 2 of every 5 ticks.
      if (value < max / 10 && MainCanvas.tickCounter % 5 < 2)
      {
        fillColor = MapScreen.colorTable[tierIndex][2];
      }
      else
      {
        fillColor = MapScreen.colorTable[tierIndex][0];
      }
      backColor = MapScreen.colorTable[tierIndex][1];
    }
    // Image types 96, 97 and 98 skip the plain background rectangle.
    if (type != 98 && type != 97 && type != 96)
    {
      g.setColor(backColor);
      g.fillRect(x, y, width, height);
    }
    if (max > 0 && scaledValue > 0)
    {
      int fillWidth;
      // For max above 1,000,000 both sides are divided by 1000 first, which keeps the product
      // within int range. Example: value 50,000,000, max 80,000,000 and width 66 give 50000 * 66 /
      // 80000 = 41 pixels, while 50,000,000 * 66 would not fit in an int.
      if (max > 1000000)
      {
        fillWidth = scaledValue / 1000 * width / (max / 1000);
      }
      else
      {
        fillWidth = scaledValue * width / max;
      }
      // Any positive value shows at least one pixel, and the fill never goes past width.
      if (fillWidth <= 0)
      {
        fillWidth = 1;
      }
      else if (fillWidth > width)
      {
        fillWidth = width;
      }
      // The lag strip is drawn first and the fill is drawn over it, so only the part of the lag
      // beyond the fill stays visible.
      if (lagValue > 0)
      {
        int lagWidth;
        if (max > 1000000)
        {
          lagWidth = lagValue / 1000 * width / (max / 1000);
        }
        else
        {
          lagWidth = lagValue * width / max;
        }
        if (lagWidth <= 0)
        {
          lagWidth = 1;
        }
        else if (lagWidth > width)
        {
          lagWidth = width;
        }
        if (type != 98 && type != 97 && type != 96)
        {
          g.setColor(0);
          if (!mirrored)
          {
            g.fillRect(x, y, lagWidth, height);
          }
          else
          {
            g.fillRect(x + width - lagWidth, y, lagWidth, height);
          }
        }
        else if ((type == 98 || type == 96) && lagWidth > 0)
        {
          if (!mirrored)
          {
            g.drawRegion(pvpBars[1], 0, height + height, lagWidth, height, 0, x, y, 0);
          }
          else
          {
            g.drawRegion(pvpBars[1], 0, height + height, lagWidth, height, 2, x + (width - lagWidth), y, 0);
          }
        }
      }
      g.setColor(fillColor);
      if (type != 98 && type != 97 && type != 96)
      {
        if (type < 0)
        {
          g.fillRect(x, y, fillWidth, height);
        }
        else
        {
          if (!mirrored)
          {
            g.fillRect(x, y, fillWidth, height);
          }
          else
          {
            g.fillRect(x + width - fillWidth, y, fillWidth, height);
          }
          if (type == 106)
          {
            g.setColor(-656556);
            if (!mirrored)
            {
              g.fillRect(x, y, fillWidth, 1);
            }
            else
            {
              g.fillRect(x + width - fillWidth, y, fillWidth, 1);
            }
          }
        }
        // The stripe band needs scaledValue above 8, which is twice the number of colours.
        if (stripes && scaledValue > MapScreen.colorsA.length << 1)
        {
          if (type == 1)
          {
            // The 7-pixel band is drawn only while it fits inside the fill; its offset moves 2
            // pixels per call either way. Example with width 66: the offset runs 0, 2, up to 58
            // and then wraps to 0. Every type 1 bar drawn in a frame moves the same offset.
            if (MapScreen.stripeOffsetA + (MapScreen.colorsA.length << 1) - 1 <= fillWidth)
            {
              for (int i = 0; i < MapScreen.colorsA.length; i++)
              {
                g.setColor(MapScreen.colorsA[i]);
                int stripeWidth = 2;
                if (i == MapScreen.colorsA.length - 1)
                {
                  stripeWidth = 1;
                }
                g.fillRect(x + (i << 1) + MapScreen.stripeOffsetA, y, stripeWidth, height);
              }
            }
            if ((MapScreen.stripeOffsetA += 2) + (MapScreen.colorsA.length << 1) > width)
            {
              MapScreen.stripeOffsetA = 0;
            }
          }
          else
          {
            if (MapScreen.stripeOffsetB + (MapScreen.colorsB.length << 1) - 1 <= fillWidth)
            {
              for (int i = 0; i < MapScreen.colorsB.length; i++)
              {
                g.setColor(MapScreen.colorsB[i]);
                int stripeWidth = 2;
                if (i == MapScreen.colorsB.length - 1)
                {
                  stripeWidth = 1;
                }
                g.fillRect(x + (i << 1) + MapScreen.stripeOffsetB, y, stripeWidth, height);
              }
            }
            if ((MapScreen.stripeOffsetB += 2) + (MapScreen.colorsB.length << 1) > width)
            {
              MapScreen.stripeOffsetB = 0;
            }
          }
        }
      }
      else
      {
        // Image bars cut their fill from pvpBars[1], or from pvpBars[2] for type 97; type 96 uses
        // the row below.
        int sourceY = 0;
        int sheetIndex = 1;
        if (type == 96)
        {
          sourceY = height;
        }
        if (type == 97)
        {
          sheetIndex = 2;
        }
        if (fillWidth > 0)
        {
          if (!mirrored)
          {
            g.drawRegion(pvpBars[sheetIndex], 0, sourceY, fillWidth, height, 0, x, y, 0);
          }
          else
          {
            g.drawRegion(pvpBars[sheetIndex], 0, sourceY, fillWidth, height, 2, x + (width - fillWidth), y, 0);
          }
        }
      }
    }
    String maxText = String.valueOf(max);
    String valueText = String.valueOf(value);
    // Examples: max 2,345,678 shows "2,3M", max 2,000,000,000 shows "2,0B", max 1,000,000 shows
    // "1000k", and value 250,000 shows "250k".
    if (max >= 1000000000)
    {
      maxText = new StringBuffer().append(max / 1000000000).append(",").append(max % 1000000000 / 100000000).append("B").toString();
    }
    else if (max > 1000000)
    {
      maxText = new StringBuffer().append(max / 1000000).append(",").append(max % 1000000 / 100000).append("M").toString();
    }
    else if (max >= 100000)
    {
      maxText = new StringBuffer().append(max / 1000).append("k").toString();
    }
    if (value >= 100000)
    {
      valueText = new StringBuffer().append(value / 1000).append("k").toString();
    }
    // The label's y centres 9-pixel text in the bar height plus textOffset; for height 9 that is y
    // - 1.
    if (mode == 0)
    {
      Fonts.font10.drawText(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2,
              y - 1 + textOffset + (height - 9) / 2, 2);
    }
    else if (mode == 1)
    {
      Fonts.font10.drawText(g, Item.formatValue(value, (byte) 1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
    }
    else if (mode == 2)
    {
      if (type == 104)
      {
        final int boxWidth = Fonts.font7.measure(new StringBuffer().append(valueText).append("/").append(maxText).toString()) + 4;
        g.setColor(0);
        g.fillRect(x + width / 2 - 10 - boxWidth / 2, y - 1 + textOffset + (height - 9) / 2, boxWidth, 11);
      }
      PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2 - 10,
              y - 1 + textOffset + (height - 9) / 2, (byte) 0);
    }
    else if (mode == 3)
    {
      PanelRenderer.drawStringStyledAlt(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2,
              y - 1 + textOffset + (height - 9) / 2, (byte) 0);
    }
    else if (mode == 4)
    {
      Fonts.font10.drawText(g, new StringBuffer().append(valueText).toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
    }
  }

  /**
   * Shortens a count for display. Examples: 1,234,567 gives "1,23M", 12,345 gives "12k" and 999
   * stays "999". Negative numbers return their plain digits.
   */
  public static String formatNumber(int value)
  {
    String text = String.valueOf(value);
    if (value >= 1000000000)
    {
      text = new StringBuffer().append(value / 1000000000).append(",").append(value % 1000000000 / 100000000).append("B").toString();
    }
    else if (value >= 1000000)
    {
      text = new StringBuffer().append(value / 1000000).append(",").append(value % 1000000 / 100000).append(value % 100000 / 10000).append("M")
              .toString();
    }
    else if (value >= 1000)
    {
      text = new StringBuffer().append(value / 1000).append("k").toString();
    }
    return text;
  }

  /**
   * Formats seconds as HH:MM:SS with two-digit parts; hours are not limited to 24. Example: 3725
   * gives "01:02:05" and 360000 gives "100:00:00"; negative input gives "00:00:00".
   */
  public static String formatTime(int seconds)
  {
    if (seconds < 0)
    {
      return "00:00:00";
    }
    String text = "";
    if (seconds / 60 / 60 < 10)
    {
      text = new StringBuffer().append(text).append("0").append(seconds / 60 / 60).toString();
    }
    else
    {
      text = new StringBuffer().append(text).append(seconds / 60 / 60).toString();
    }
    final String withMinutes;
    if (seconds / 60 % 60 < 10)
    {
      withMinutes = new StringBuffer().append(new StringBuffer().append(text).append(":").toString()).append("0").append(seconds / 60 % 60).toString();
    }
    else
    {
      withMinutes = new StringBuffer().append(new StringBuffer().append(text).append(":").toString()).append(seconds / 60 % 60).toString();
    }
    String withSeconds;
    if (seconds % 60 < 10)
    {
      withSeconds = new StringBuffer().append(new StringBuffer().append(withMinutes).append(":").toString()).append("0").append(seconds % 60).toString();
    }
    else
    {
      withSeconds = new StringBuffer().append(new StringBuffer().append(withMinutes).append(":").toString()).append(seconds % 60).toString();
    }
    return withSeconds;
  }

  /**
   * Draws a bar tiled from 10x12 frames of the thong_thao_2 sheet, loaded on first use, and labels
   * it value/max. highlighted uses sheet rows 2 and 3 in place of 0 and 1 and a lighter border.
   */
  public static void drawPercentBar(final Canvas2D g, final int x, final int y, final int width, final int value, final int max, final boolean highlighted)
  {
    int borderColor = -5204871;
    int row = 0;
    if (highlighted)
    {
      borderColor = -1319;
      row = 2;
    }
    if (PanelRenderer.thongSheet == null)
    {
      PanelRenderer.thongSheet = ImageLoader.load("/interface/thong_thao_2.png", 10, 12);
    }
    g.setColor(borderColor);
    g.fillRect(x - 1, y, width + 2, 12);
    // The last tile is cut down to the width that remains. Example: width 35 gives three full
    // tiles and a fourth 5 pixels wide.
    for (int i = 0; i <= (width - 1) / 10; i++)
    {
      if (i < (width - 1) / 10)
      {
        PanelRenderer.thongSheet.drawFrame(row, x + i * 10, y, 0, 0, g);
      }
      else
      {
        g.drawRegion(PanelRenderer.thongSheet.source, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
      }
    }
    int fillWidth;
    // The fill is value * width / max, kept between 0 and width.
    if ((fillWidth = value * width / max) < 0)
    {
      fillWidth = 0;
    }
    else if (fillWidth > width)
    {
      fillWidth = width;
    }
    if (fillWidth > 0)
    {
      for (int j = 0; j <= (fillWidth - 1) / 10; j++)
      {
        if (j < (fillWidth - 1) / 10)
        {
          PanelRenderer.thongSheet.drawFrame(row + 1, x + j * 10, y, 0, 0, g);
        }
        else
        {
          g.drawRegion(PanelRenderer.thongSheet.source, 0, 12 + row * 12, (fillWidth - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
        }
      }
    }
    Fonts.font10.drawText(g, new StringBuffer().append(value).append("/").append(max).toString(), x + width / 2, y, 2);
  }

  /**
   * Draws a fixed 100-pixel progress bar with soft corners built from layered rectangles, 15
   * pixels below y, with the label value/max.
   */
  public static void drawProgress(final Canvas2D g, final int value, final int max, final int x, final int y)
  {
    g.setColor(-11775147);
    g.fillRect(x - 5, y + 1 + 15, 104, 10);
    g.fillRect(x - 2, y - 2 + 15, 98, 16);
    g.setColor(-14078674);
    g.fillRect(x - 4, y + 15, 102, 12);
    g.fillRect(x - 4 + 1, y + 14, 100, 1);
    g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
    g.setColor(-13749709);
    g.fillRect(x - 4 + 1, y + 15, 100, 12);
    if (max > 0 && value > 0)
    {
      int percent;
      // Since the bar is 100 pixels wide, the percentage is also the fill in pixels. Example: 37
      // of 200 gives 18 pixels, and 1 of 1000 still shows 1 pixel.
      if ((percent = value * 100 / max) <= 0)
      {
        percent = 1;
      }
      else if (percent > 100)
      {
        percent = 100;
      }
      g.setColor(-6437568);
      g.fillRect(x - 4 + 1, y + 15, percent, 12);
    }
    // The four single pixels round off the corners of the bar.
    g.setColor(-14078674);
    g.fillRect(x - 3, y + 12 + 3, 1, 1);
    g.fillRect(x - 3, y + 14 + 12, 1, 1);
    g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
    g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
    Fonts.smallFont.drawText(g, new StringBuffer().append(value).append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
  }

  /**
   * Handles touch input for one frame, in a set order: the nearby-target list, the reward tab, the
   * menu buttons, the mail and toggle buttons, the overlay buttons, the target info area, the
   * skill and item slots, the sprite move check and finally movement for the current mode. Each
   * handler that takes a tap clears MainCanvas.pointerTapped, so later handlers skip it.
   */
  public final void update()
  {
    if (MapScreen.selectTimer > 0)
    {
      --MapScreen.selectTimer;
    }
    // The rows tested here use the same coordinates that drawNearbyTargets draws them at: x
    // screenWidth - 70, y 60 + rowHeight * i.
    if (MapScreen.listTimer > 0 && MainCanvas.pointerTapped)
    {
      final int rowHeight = MainCanvas.lineHeight + 8;
      for (int i = 0; i < MapScreen.nearbyTargets.size(); i++)
      {
        if (MainCanvas.isPointerIn(GameCanvas.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight))
        {
          MainCanvas.pointerTapped = false;
          final Actor character;
          if ((character = (Actor) MapScreen.nearbyTargets.get(i)) != null && !character.isGone())
          {
            GameScene.target = character;
            character.showPopup();
            MapScreen.targetLocked = true;
            MapScreen.listTimer = 0;
          }
          break;
        }
      }
    }
    // On pathMode 3 maps all of the following touch handling is skipped.
    if (TileMap.pathMode != 3)
    {
      tapPending = true;
      if (MapScreen.itemSlots != null && MapScreen.itemSlots.size() != 0)
      {
        // The 16x40 hit area matches the tab that drawRewardToggle draws at the right edge. A tap
        // starts the slide, and a press or hold only shows the pressed tab.
        if (MainCanvas.isPointerIn(GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 16, 40))
        {
          if (MainCanvas.pointerTapped)
          {
            MainCanvas.pointerTapped = false;
            this.swipeActive = false;
            this.sliding = true;
          }
          else if (MainCanvas.pointerPressed || MainCanvas.pointerHandled)
          {
            this.swipeActive = true;
            this.swipeTimer = 3;
          }
        }
        // Any press or release while the list is fully open starts it closing.
        if ((MainCanvas.pointerReleased || MainCanvas.pointerPressed) && this.slideInPos == 0)
        {
          this.sliding = true;
        }
        if (this.swipeTimer > 0)
        {
          --this.swipeTimer;
        }
        // The direction is chosen at each end, and the list moves 5 pixels per frame, so a full
        // open or close takes 15 frames.
        if (this.sliding)
        {
          if (this.slideInPos == 0)
          {
            this.slideDelta = 5;
          }
          if (this.slideInPos == 75)
          {
            this.slideDelta = -5;
          }
          this.slideInPos += this.slideDelta;
          if (this.slideInPos == 0 || this.slideInPos == 75)
          {
            this.sliding = false;
          }
          if (this.slideDelta > 0 && this.slideInPos >= 75)
          {
            this.slideInPos = 75;
          }
          else if (this.slideDelta < 0 && this.slideInPos <= 0)
          {
            this.slideInPos = 0;
          }
        }
      }
      for (int i = 0; i < MapScreen.buttonPos.length; i++)
      {
        // Buttons that draw hides on this map, or that have no clan item, can't be hit either.
        if ((i != 2 || !MainCanvas.tileMap.isBlockedId() || MapScreen.waitTimer > 0) && (i != 5 || GameScene.localPlayer.displayItem != null)
                && MainCanvas.isPointerIn(MapScreen.buttonPos[i][0] - 2, MapScreen.buttonPos[i][1] - 2, MapScreen.menuSizes[i][0] + 4,
                MapScreen.menuSizes[i][1] + 4))
        {
          if (MainCanvas.pointerTapped)
          {
            MainCanvas.pointerTapped = false;
            this.onMenuButton(i);
            tapPending = false;
            break;
          }
          if (MainCanvas.pointerPressed || MainCanvas.pointerHandled)
          {
            MapScreen.selectedTarget = i + 100;
            MapScreen.selectTimer = 3;
            break;
          }
        }
      }
      // The 22x22 mail button opens the market panel through onMenuButton(7); a press sets code
      // 106, which drawMenuButtons shows.
      if (MainCanvas.isPointerIn(MapScreen.controlX, MapScreen.controlY - 3, 22, 22))
      {
        if (MainCanvas.pointerTapped)
        {
          MainCanvas.pointerTapped = false;
          this.onMenuButton(7);
          tapPending = false;
        }
        else if (MainCanvas.pointerPressed || MainCanvas.pointerHandled)
        {
          MapScreen.selectedTarget = 106;
          MapScreen.selectTimer = 3;
        }
      }
      if (MainCanvas.isPointerIn(MapScreen.hintX, MapScreen.hintY - 3, 22, 22) && MainCanvas.pointerTapped)
      {
        MainCanvas.pointerTapped = false;
        this.onMenuButton(6);
        tapPending = false;
      }
      HudOverlay.handleButtonClick();
      // A tap on the 74x40 top-right area opens the popup of a kind 0 or kind 2 target.
      if (MainCanvas.isClickedIn(GameCanvas.screenWidth - 74, 0, 74, 40) && GameScene.target != null
              && (GameScene.target.kind == 0 || GameScene.target.kind == 2))
      {
        MainCanvas.pointerTapped = false;
        GameScene.target.showPopup();
      }
      if (tapPending)
      {
        // Slots can't be used while a skill-set swap is running.
        if (this.animFrame == 0)
        {
          for (int k = 0; k < MapScreen.slotPos.length; k++)
          {
            final int left = MapScreen.slotPos[k][0] - MapScreen.slotSize / 2;
            final int top = MapScreen.slotPos[k][1] - MapScreen.slotSize / 2;
            if (MainCanvas.isPointerIn(left, top, MapScreen.slotSize, MapScreen.slotSize))
            {
              if (MainCanvas.pointerTapped)
              {
                final TargetSlot slot;
                // With no target, tapping a slot whose npc isn't locked auto-selects a target
                // before the skill is used.
                if (GameScene.target == null && (slot = HeroUnit.skillSlots[HeroUnit.skillSet][k]).npc != null && !slot.npc.locked)
                {
                  GameScene.localPlayer.autoSelectTarget(true);
                }
                MainCanvas.pointerTapped = false;
                HeroUnit.rotationIndex = k;
                GameScene.localPlayer.useSkillSlot(k);
                break;
              }
              if (MainCanvas.pointerPressed || MainCanvas.pointerHandled)
              {
                MapScreen.selectedTarget = MapScreen.directionIds[k];
                MapScreen.selectTimer = 3;
              }
            }
          }
          if (!MainCanvas.tileMap.isBlockedId() && MainCanvas.hasPointerEvents && GameScene.showChatBubbles)
          {
            for (int l = 0; l < MapScreen.secondaryPositions.length; l++)
            {
              final int left = MapScreen.secondaryPositions[l][0] - MapScreen.slotSize / 2;
              final int top = MapScreen.secondaryPositions[l][1] - MapScreen.slotSize / 2;
              // Using an item slot leaves pointerTapped set, so the movement code below still sees
              // the tap.
              if (MainCanvas.isPointerIn(left, top, MapScreen.slotSize, MapScreen.slotSize) && MainCanvas.pointerTapped)
              {
                GameScene.localPlayer.useItemSlot(l);
                MapScreen.selectedTarget = l + 200;
                MapScreen.selectTimer = 3;
                break;
              }
            }
          }
        }
        // Checks the pointer's world position against every sprite in TileMap.mainSprites each
        // frame, whether or not it was tapped. A sprite within 28 pixels of the pointer, within
        // 48x72 pixels of the player, with the player alive, idle and not casting, triggers a
        // moveTo to the sprite; then 20 frames must pass.
        if (this.cooldownTimer <= 0)
        {
          final int worldX = MainCanvas.pointerX + Screen.cache.curX;
          final int worldY = MainCanvas.pointerY + Screen.cache.curY;
          for (int i = 0; i < TileMap.mainSprites.size(); i++)
          {
            final MovingEntity mover2;
            if (Actor.distanceBetween((mover2 = (MovingEntity) TileMap.mainSprites.get(i)).posX, mover2.posY, worldX, worldY) < 28
                    && Trig.abs(GameScene.localPlayer.x - mover2.posX) < 48 && Trig.abs(GameScene.localPlayer.y - mover2.posY) < 72
                    && GameScene.localPlayer.hp > 0 && GameScene.localPlayer.castState == 0 && GameScene.localPlayer.state == 0)
            {
              this.cooldownTimer = 20;
              OutgoingPackets.getInstance();
              OutgoingPackets.moveTo((short) mover2.posX, (short) mover2.posY);
              break;
            }
          }
        }
        else
        {
          --this.cooldownTimer;
        }
        // Mode 1: a tap first picks a nearby target, then walks to the tapped cell or to a
        // walkable cell next to it. This branch returns, so the mode 0 code below never runs in
        // mode 1.
        if (MapScreen.mode == 1)
        {
          if (!HeroUnit.inCutscene)
          {
            int worldX = MainCanvas.pointerX + Screen.cache.curX;
            int worldY = MainCanvas.pointerY + Screen.cache.curY;
            Actor target = null;
            if (MainCanvas.pointerTapped && this.pathTimer == 0)
            {
              this.arrived = false;
              // Targets are searched for only when the tap lands within sightRange - 15 of the
              // player, or when the player's state is 4.
              if (Actor.distanceBetween(worldX, worldY, GameScene.localPlayer.x, GameScene.localPlayer.y) <= HeroUnit.sightRange - 15
                      || GameScene.localPlayer.state == 4)
              {
                target = this.findNearestTarget(worldX, worldY);
              }
              if (target != null && target.kind != 1)
              {
                HeroUnit.setAutoMode(false);
              }
              if (target != null)
              {
                GameScene.target = target;
                // A target within sightRange is selected and the tap is taken; an attackable
                // target also gets the hit effect and sets arrived.
                if (Actor.distanceBetween(target.x, target.y, GameScene.localPlayer.x, GameScene.localPlayer.y) <= HeroUnit.sightRange
                        && GameScene.localPlayer.state != 4)
                {
                  MainCanvas.pointerTapped = false;
                  GameScene.target.onSelected();
                  MapScreen.targetLocked = true;
                  if (GameScene.localPlayer.canAttack(GameScene.target))
                  {
                    GameScene.createEffectCopy((short) 24, 0, GameScene.target.x, GameScene.target.y, GameScene.target.id,
                            GameScene.target.kind, (byte) 0, null);
                    this.arrived = true;
                  }
                  this.pathSteps = null;
                }
              }
              int cellState;
              // A -1 or 1 walk flag on the tapped cell counts as not walkable, and so does the
              // same flag on a neighbour below.
              if ((cellState = MainCanvas.tileMap.getWalkFlag(worldX, worldY)) == -1 || cellState == 1)
              {
                // Three cells 24 pixels apart in the row 24 pixels below are tried, or the row
                // above near the bottom of the map. Example: a tap at (300, 200) tries (276, 224),
                // (300, 224) and (324, 224).
                final int startX = worldX - 24;
                int rowY = worldY + 24;
                if (worldY > MainCanvas.tileMap.mapHeight - 140)
                {
                  rowY = worldY - 24;
                }
                // look for a walkable cell next to the tapped one
                for (int k = 0; k < 3; k++)
                {
                  int nearbyState;
                  if ((nearbyState = MainCanvas.tileMap.getWalkFlag(startX + k * 24, rowY)) != -1 && nearbyState != 1)
                  {
                    worldX = startX + k * 24;
                    worldY = rowY;
                    cellState = MainCanvas.tileMap.getWalkFlag(worldX, worldY);
                    break;
                  }
                }
              }
              if (cellState != -1 && cellState != 1 && GameScene.localPlayer.state != 4)
              {
                if (worldX > GameScene.localPlayer.x)
                {
                  this.pathDirection = 2;
                }
                else
                {
                  this.pathDirection = 0;
                }
                // The tapped tile goes first and the player's tile second; the path is capped at
                // 100 steps, and a longer result is dropped below.
                this.pathSteps = MainCanvas.tileMap.findPath(worldX / TileMap.tileSize, worldY / TileMap.tileSize,
                        GameScene.localPlayer.x / TileMap.tileSize, GameScene.localPlayer.y / TileMap.tileSize, 100, GameScene.localPlayer);
                this.pathTargetX = worldX;
                this.pathTargetY = worldY;
                if (this.pathSteps != null && this.pathSteps.length > 100)
                {
                  this.pathSteps = null;
                }
                // pathTimer is lowered to 1 later this same frame, so the path is handed over on
                // the next frame.
                this.pathTimer = 2;
              }
              else
              {
                this.pathSteps = null;
                if (MapScreen.nearbyTargets.size() > 0)
                {
                  MainCanvas.pointerTapped = false;
                }
              }
            }
            if (this.pathTimer > 0)
            {
              // Handing over the path: the player's target point is set to where it now stands,
              // retries is set to 2 if a path was already running, and the move marker restarts at
              // the tapped point.
              if (this.pathTimer == 1 && this.pathSteps != null && GameScene.localPlayer.state != 4 && GameScene.localPlayer.state != 2)
              {
                GameScene.localPlayer.targetX = GameScene.localPlayer.x;
                GameScene.localPlayer.targetY = GameScene.localPlayer.y;
                if (GameScene.localPlayer.pathWaypoints != null)
                {
                  GameScene.localPlayer.retries = 2;
                }
                GameScene.localPlayer.pathWaypoints = this.pathSteps;
                GameScene.localPlayer.facing = this.pathDirection;
                MapScreen.effectX = this.pathTargetX;
                MapScreen.effectY = this.pathTargetY;
                MapScreen.effectFrame = 0;
                this.pathSteps = null;
                // A plain move, with no attackable target, turns off auto mode and drops the
                // target lock and lastAttacker.
                if (!this.arrived)
                {
                  HeroUnit.setAutoMode(false);
                  if (MapScreen.targetLocked)
                  {
                    MapScreen.targetLocked = false;
                  }
                  if (GameScene.localPlayer.lastAttacker != null)
                  {
                    GameScene.localPlayer.lastAttacker = null;
                  }
                }
                MainCanvas.pointerTapped = false;
              }
              this.pathTimer--;
            }
            applyDrag();
          }
          return;
        }
        if (MapScreen.mode == 0)
        {
          // Mode 0: a press inside a square four radii wide around the pad centre picks an arm
          // from the angle of the press, one arm per 90-degree sector.
          if ((MainCanvas.pointerPressed || MainCanvas.pointerHandled) && MainCanvas.isPressIn(MapScreen.moveCenterX - 2 * MapScreen.moveRadius,
                  MapScreen.moveCenterY - 2 * MapScreen.moveRadius, MapScreen.moveRadius << 2, MapScreen.moveRadius << 2))
          {
            final int angle;
            final int direction;
            if ((angle = Trig.atan2Degrees(MainCanvas.pointerX - MapScreen.moveCenterX, MainCanvas.pointerY - MapScreen.moveCenterY)) > 45 && angle <= 135)
            {
              direction = 3;
            }
            else if (angle > 135 && angle <= 225)
            {
              direction = 0;
            }
            else if (angle > 225 && angle <= 315)
            {
              direction = 2;
            }
            else
            {
              direction = 1;
            }
            // Only the chosen arm's key stays held. Example: arm 0 maps through directionOrder to
            // key 4, so keyHeld[4] is set.
            MainCanvas.clearHeldKeys();
            MainCanvas.pointerPressed = true;
            MainCanvas.pointerTapped = false;
            MapScreen.selectedTarget = this.directionOrder[direction];
            MainCanvas.keyHeld[MapScreen.selectedTarget] = true;
            MapScreen.selectTimer = 3;
            HeroUnit.setAutoMode(false);
            if (GameScene.localPlayer.lastAttacker != null)
            {
              GameScene.localPlayer.lastAttacker = null;
            }
          }
          final Actor nearestTarget;
          // A tap outside the 100x100 area around the pad selects the nearest target at the tap
          // point.
          if (MainCanvas.pointerTapped && !MainCanvas.isTouchedIn(MapScreen.moveCenterX - 50, MapScreen.moveCenterY - 50, 100, 100)
                  && (nearestTarget = this.findNearestTarget(MainCanvas.pointerX + Screen.cache.curX, MainCanvas.pointerY + Screen.cache.curY)) != null)
          {
            GameScene.target = nearestTarget;
            nearestTarget.onSelected();
          }
        }
      }
    }
  }

  public static void updateDrag()
  {
    applyDrag();
  }

  /**
   * While the pointer is held, records the drag distance from the press point and turns on the
   * camera drag once either axis passes 48 pixels. Example: a press at (100, 100) held at (130,
   * 160) gives drag (30, 60) and turns the drag on. A fresh press stores the camera origin and
   * resets the distance.
   */
  private static void applyDrag()
  {
    if (MainCanvas.currentScreen == MainCanvas.gameState)
    {
      if (MainCanvas.pointerHandled)
      {
        if (!GameScene.cameraDragActive && (Trig.abs(MainCanvas.pointerX - MainCanvas.pressX) > 48
                || Trig.abs(MainCanvas.pointerY - MainCanvas.pressY) > 48))
        {
          GameScene.cameraDragActive = true;
        }
        GameScene.dragX = MainCanvas.pointerX - MainCanvas.pressX;
        GameScene.dragY = MainCanvas.pointerY - MainCanvas.pressY;
        GameScene.dragTimer = 40;
        return;
      }
      if (MainCanvas.pointerPressed)
      {
        GameScene.dragOriginX = Screen.cache.curX;
        GameScene.dragOriginY = Screen.cache.curY;
        GameScene.dragX = 0;
        GameScene.dragY = 0;
      }
    }
  }

  /**
   * Runs the action of a HUD button: 0 to 5 are the menu buttons, 6 is the toggle and 7 is the
   * mail button. Most cases call a command on MainCanvas.gameState or on another screen.
   */
  public final void onMenuButton(int button)
  {
    switch (button)
    {
      case 0:
        MainCanvas.gameState.menuCommand.performAction();
        return;
      case 1:
        MainCanvas.gameState.menuChat.performAction();
        return;
      case 2:
        // A swap starts only when none is running, with no cutscene and when the player's state
        // isn't 4.
        if (animFrame <= 0 && !HeroUnit.inCutscene && GameScene.localPlayer.state != 4)
        {
          animFrame = 1;
          // The slide direction follows the layout: across the right edge for the touch arc and
          // down past the bottom for the rows, which matches how layoutSlotPositions built
          // mirrorPositions. Input is reset so the press doesn't carry into the next frame.
          if (MainCanvas.hasPointerEvents && mode != 1)
          {
            for (int i = 0; i < slideOffsets.length; i++)
            {
              slideOffsets[i][0] = (GameCanvas.screenWidth - slotPos[i][0]) * 200 / animSpeed;
              slideOffsets[i][1] = 0;
            }
          }
          else
          {
            for (int i = 0; i < slideOffsets.length; i++)
            {
              slideOffsets[i][0] = 0;
              slideOffsets[i][1] = (GameCanvas.screenHeight - slotPos[i][1]) * 200 / animSpeed;
            }
          }
          MainCanvas.resetInput();
          return;
        }
        break;
      case 3:
        MainCanvas.gameState.menuPrayer.performAction();
        return;
      case 4:
        MainMenuScreen.getInstance().initGame();
        return;
      case 5:
        MainCanvas.gameState.menuCancelTarget.performAction();
        return;
      case 6:
        // Switching the toggle on is refused with a tip while HeroUnit.defaultMoveMode is -1;
        // switching it off is always allowed.
        if (!toggleOn && HeroUnit.defaultMoveMode == -1)
        {
          showTip(UiText.autoAttackRequiredMessage, Fonts.labelFont);
          return;
        }
        toggleOn = !toggleOn;
        break;
      case 7:
        MainCanvas.marketPanel.openFrom(MainCanvas.gameState);
        return;
      default:
        break;
    }
  }

  /**
   * Opens the same quick menu as button 4.
   */
  public static void openQuickMenu()
  {
    MainMenuScreen.getInstance().initGame();
  }

  /**
   * Places the skill slots, their mirror points, the item slots and the buff slots for the current
   * input type and mode, then the board row position. slotSize must already be final, so
   * layoutScreen calls this after setting it.
   */
  public static void layoutSlotPositions()
  {
    if (!MainCanvas.hasPointerEvents)
    {
      // Keyboard: one row of six from centreX - 70. Example: screen width 240 and slotSize 28 put
      // slots at x 50 to 190, with the buff slots one slot higher.
      baseX = GameCanvas.centerX - 70;
      baseY = GameCanvas.screenHeight - MainCanvas.topBarHeight - 5;
      for (int i = 0; i < slotPos.length; i++)
      {
        slotPos[i][0] = baseX + i * slotSize;
        slotPos[i][1] = baseY;
        mirrorPositions[i][0] = slotPos[i][0];
        // The mirror point reflects the slot across the bottom edge: y becomes 2 * screenHeight -
        // y.
        mirrorPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPos[i][1];
        pvpSlotPositions[i][0] = baseX + i * slotSize;
        pvpSlotPositions[i][1] = baseY - slotSize;
      }
    }
    else if (mode == 0)
    {
      baseX = GameCanvas.screenWidth - 35;
      baseY = GameCanvas.screenHeight - 50;
      // Arc: slot 2 sits at the centre and the others at 50 pixels at angles 285, 250, 215, 180
      // and 145 degrees; item slots are at 90 pixels, from 255 down in steps of 20. Trig results
      // are divided by 1000, so they are used as values scaled by 1000.
      int angle = angleStart;
      int secondaryAngle = angleStart - 30;
      for (int i = 0; i < slotPos.length; i++)
      {
        if (i == 2)
        {
          slotPos[i][0] = baseX;
          slotPos[i][1] = baseY;
        }
        else
        {
          slotPos[i][0] = baseX + Trig.cos(Trig.normalizeAngle(angle)) * orbitRadius / 1000;
          slotPos[i][1] = baseY + Trig.sin(Trig.normalizeAngle(angle)) * orbitRadius / 1000;
          angle -= 35;
        }
        secondaryPositions[i][0] = baseX + Trig.cos(Trig.normalizeAngle(secondaryAngle)) * (orbitRadius + 40) / 1000;
        secondaryPositions[i][1] = baseY + Trig.sin(Trig.normalizeAngle(secondaryAngle)) * (orbitRadius + 40) / 1000;
        secondaryAngle -= 20;
        mirrorPositions[i][0] = (GameCanvas.screenWidth << 1) - slotPos[i][0];
        mirrorPositions[i][1] = slotPos[i][1];
      }
      // Touch buff slots form two columns only half a slot apart, starting at y 80.
      baseX = slotSize / 2;
      baseY = 80;
      for (int i = 0; i < slotPos.length; i++)
      {
        pvpSlotPositions[i][0] = baseX;
        pvpSlotPositions[i][1] = baseY + i * slotSize;
        pvpSlotPositions[i + 6][0] = baseX + slotSize / 2;
        pvpSlotPositions[i + 6][1] = baseY + i * slotSize;
      }
    }
    else if (mode == 1)
    {
      // Row layout ending half a slot before the right edge. Example: width 320 and slot 32 give x
      // 112 to 272 at y screenHeight - 24.
      baseX = GameCanvas.screenWidth - slotSize * 6 - slotSize / 2;
      baseY = GameCanvas.screenHeight - 24;
      for (int i = 0; i < slotPos.length; i++)
      {
        slotPos[i][0] = baseX + i * slotSize;
        slotPos[i][1] = baseY;
        mirrorPositions[i][0] = slotPos[i][0];
        mirrorPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPos[i][1];
        pvpSlotPositions[i][0] = baseX + i * slotSize;
        pvpSlotPositions[i][1] = baseY - slotSize;
        pvpSlotPositions[i + 6][0] = baseX + i * slotSize;
        pvpSlotPositions[i + 6][1] = baseY - (slotSize << 1) + 4;
      }
      baseX = slotSize / 2;
      final int spacing = slotSize;
      if (MainCanvas.fullScreenBg)
      {
        baseX += 10;
      }
      // Item slots form a three-wide grid of two rows at the bottom left, the second row one slot
      // higher, 10 pixels further right with the full-screen background on.
      for (int i = 0; i < secondaryPositions.length; i++)
      {
        secondaryPositions[i][0] = baseX + i % 3 * spacing;
        secondaryPositions[i][1] = baseY - spacing * (i / 3);
      }
    }
    rowStartY = panelY + 40;
    pointerX = GameCanvas.screenWidth / 2;
  }

  /**
   * Moves buttons 2 and 3, the toggle and the side-notice baseline to suit the slot layout; the
   * row layout of mode 1 lets them sit lower.
   */
  public static void layoutViewModeButtons()
  {
    if (mode == 1)
    {
      buttonPos[2][1] = GameCanvas.screenHeight - 37;
      buttonPos[3][1] = GameCanvas.screenHeight - 67;
      hintY = GameCanvas.screenHeight - 92;
      bottomY = GameCanvas.screenHeight - 100;
      return;
    }
    if (mode == 0)
    {
      buttonPos[2][1] = GameCanvas.screenHeight - 30;
      buttonPos[3][1] = GameCanvas.screenHeight - 145;
      hintY = GameCanvas.screenHeight - 170;
      bottomY = GameCanvas.screenHeight - 94 - 74;
    }
  }

  /**
   * Returns the best target within searchRange of a world point, measured to each actor's
   * mid-height, skipping the local player, gone actors, kind 10, and kind 1 actors in state 4.
   * Along the way it rebuilds nearbyTargets and, if that list has entries, starts its slide-in.
   */
  private Actor findNearestTarget(int x, int y)
  {
    Actor nearest = null;
    nearbyTargets.clear();
    int bestDistance = searchRange;
    for (int i = 0; i < GameScene.entities.size(); i++)
    {
      final Actor candidate;
      final int distance;
      if ((candidate = (Actor) GameScene.entities.get(i)) != null && candidate != GameScene.localPlayer && !candidate.isGone()
              && candidate.kind != 10 && (candidate.state != 4 || candidate.kind != 1)
              && (distance = Actor.distanceBetween(x, y, candidate.x, candidate.y - candidate.height / 2)) <= searchRange)
      {
        // The first candidate is taken. A closer one replaces it only while the current pick has
        // no priority 1 and isn't kind 2.
        if (nearest == null)
        {
          nearest = candidate;
          bestDistance = distance;
        }
        else if (nearest.priority != 1 && distance < bestDistance && nearest.kind != 2)
        {
          nearest = candidate;
          bestDistance = distance;
        }
        // Actors the player can't attack, other than kind 1, are listed. Kind 2 entries go to the
        // front; the rest are added only while the list holds fewer than five entries.
        if (candidate.kind != 1 && !GameScene.localPlayer.canAttack(candidate) && (candidate.kind == 0 || nearest.kind == 2))
        {
          if (candidate.kind == 2)
          {
            nearbyTargets.addFirst(candidate);
          }
          else if (nearbyTargets.size() < 5)
          {
            nearbyTargets.add(candidate);
          }
        }
        // Unless a refresh is pending, a priority 1 actor overrides the pick whatever its
        // distance.
        if (!GameScene.refreshPending && candidate.priority == 1)
        {
          nearest = candidate;
        }
      }
    }
    if (nearbyTargets.size() > 0)
    {
      listX = GameCanvas.screenWidth;
      listSpeed = 0;
      listTimer = 80;
      // With several listed actors and player faction -1, no pick is returned unless it has
      // priority 1, which leaves the choice to the list.
      if (nearbyTargets.size() > 1 && GameScene.localPlayer.faction == -1 && nearest != null && nearest.priority != 1)
      {
        nearest = null;
      }
    }
    return nearest;
  }

  /**
   * Adds a buff to pvpList, first removing any entry with the same category and minLevel, so each
   * pair appears once. Category 4 goes to the front, which drawTeamMarkers draws first; null is
   * ignored.
   */
  public static void addBuff(Item item)
  {
    if (item == null)
    {
      return;
    }
    for (int i = 0; i < pvpList.size(); i++)
    {
      final Item existing;
      if ((existing = (Item) pvpList.get(i)).category == item.category && existing.minLevel == item.minLevel)
      {
        pvpList.remove(existing);
        // Stepping back one index keeps the loop from skipping the entry that moved into the
        // removed entry's place.
        i--;
      }
    }
    if (item.category == 4)
    {
      pvpList.addFirst(item);
      return;
    }
    pvpList.add(item);
  }

  /**
   * Queues a popup that updateNotice will show after any popups already waiting.
   */
  public static void addNotice(MessageEntry contact)
  {
    floatingTexts.add(contact);
  }

  /**
   * Draws the popup cell sliding down from above the top edge: at summonOffsetY 0 it sits just out
   * of view.
   */
  public static void drawNotice(final Canvas2D g)
  {
    if (currentPopup != null && GameScene.showNotices)
    {
      MarketPanel.drawItemCell(g, GameCanvas.centerX, summonOffsetY - MarketPanel.cellHeight + GameScene.panelOffsetY, currentPopup);
    }
  }

  /**
   * Draws the queued tutorial steps for one layer; an active step ends the loop, so later steps
   * wait until it is done.
   */
  public static void paintOverlays(final Canvas2D g, boolean topLayer)
  {
    if (GameScene.noticeQueue != null)
    {
      for (int i = 0; i < GameScene.noticeQueue.size(); i++)
      {
        final TutorialStep overlay;
        if ((overlay = (TutorialStep) GameScene.noticeQueue.get(i)).hasTarget == topLayer)
        {
          overlay.draw(g);
          if (overlay.active)
          {
            return;
          }
        }
      }
    }
  }

  /**
   * Updates the queued steps in order, removes those marked isReadOnly, and stops at the first
   * active step.
   */
  public static void updateOverlays()
  {
    if (GameScene.noticeQueue != null)
    {
      for (int i = 0; i < GameScene.noticeQueue.size(); i++)
      {
        final TutorialStep overlay;
        (overlay = (TutorialStep) GameScene.noticeQueue.get(i)).onReset();
        if (overlay.isReadOnly)
        {
          GameScene.noticeQueue.remove(overlay);
          i--;
        }
        else if (overlay.active)
        {
          return;
        }
      }
    }
  }

  /**
   * Slides the current popup in by summonStep pixels per tick to cellHeight + 3, holds it until
   * summonDuration ticks have passed, and slides it back out. Example: cellHeight 40 reaches 43 on
   * the eighth tick (6, 12 up to 42, then 48 held at 43). On the way out the offset can drop below
   * zero, and the next tick ends the popup.
   */
  public static void updateNotice()
  {
    if (currentPopup != null)
    {
      if (++summonTick < summonDuration)
      {
        if (summonOffsetY < MarketPanel.cellHeight + 3 && (summonOffsetY += summonStep) > MarketPanel.cellHeight + 3)
        {
          summonOffsetY = MarketPanel.cellHeight + 3;
        }
      }
      else if (summonOffsetY > 0)
      {
        summonOffsetY -= summonStep;
      }
      else
      {
        currentPopup = null;
      }
      // Tapping the popup runs the matching message entry's action and dismisses the popup at
      // once.
      if (MainCanvas.hasPointerEvents && MainCanvas.isClickedIn(GameCanvas.centerX - MarketPanel.cellWidth / 2,
              summonOffsetY - MarketPanel.cellHeight, MarketPanel.cellWidth, MarketPanel.cellHeight))
      {
        MainCanvas.pointerTapped = false;
        final MessageEntry contact;
        if ((contact = MessageEntry.findByNameAndType(currentPopup.name, currentPopup.type)) != null)
        {
          MainCanvas.marketPanel.selectedItem = contact;
          contact.performAction();
        }
        currentPopup = null;
      }
    }
    // The next popup is taken from the head of the queue, so popups show in the order they were
    // added.
    if (currentPopup == null && floatingTexts.size() > 0)
    {
      currentPopup = (MessageEntry) floatingTexts.get(0);
      summonOffsetY = 0;
      summonTick = 0;
      floatingTexts.removeAt(0);
    }
  }

  /**
   * Stacks the message bars from the panel's top-left: legend, background, overlay when notices
   * are on, and the tip. Each bar is clipped to width x height, so text drawn at left + width -
   * scrollX scrolls in from the right edge.
   */
  public static void drawMessages(final Canvas2D g)
  {
    final int top = panelY;
    int left = panelX;
    int y;
    // The stack starts lower on pathMode 10 maps, under a style 4 pvp timer, or under a showing
    // popup.
    if (TileMap.pathMode == 10)
    {
      y = top + (66 + GameScene.panelOffsetY);
    }
    else if (isPvpActive() && localPvpTimer.style == 4)
    {
      y = top + (50 + GameScene.panelOffsetY);
    }
    else if (currentPopup != null && GameScene.showNotices)
    {
      y = top + (summonOffsetY + GameScene.panelOffsetY);
    }
    else
    {
      y = top + GameScene.panelOffsetY;
    }
    // With no popup, the stack follows the counters banner: 25 pixels down when it is shown, and
    // at the top when it is hidden at -25.
    if (currentPopup == null)
    {
      y += shakeOffset + 25;
    }
    if (legend != null)
    {
      MainCanvas.resetClipToScreen(g);
      drawMessageBar(g, left, y + legend.offsetY, 3);
      g.setClip(left, y + legend.offsetY, width, height);
      int textShift = 0;
      // A legend with an icon moves 10 pixels left and pushes its text 18 pixels right. An icon
      // with several frames, stacked vertically, shows each frame for 3 ticks and the last one for
      // 15.
      if (legend.iconId >= 0)
      {
        left -= 10;
        final SpriteFrame icon;
        if ((icon = GameItem.loadImage(legend.iconId)) != null && icon.image != null)
        {
          if (icon.frameCount == -1)
          {
            icon.load();
          }
          if (icon.frameCount <= 1)
          {
            g.drawImage(icon.image, left + width - legend.scrollX + 9, y + legend.offsetY + height / 2 - 1, 3);
          }
          else
          {
            int frameDelay;
            if (frameIndex >= icon.frameCount - 1)
            {
              frameDelay = 15;
            }
            else
            {
              frameDelay = 3;
            }
            if (Trig.abs(MainCanvas.tickCounter - lastFrameTick) > frameDelay)
            {
              if (++frameIndex >= icon.frameCount)
              {
                frameIndex = 0;
              }
              lastFrameTick = MainCanvas.tickCounter;
            }
            g.drawRegion(icon.image, 0, frameIndex * icon.frameWidth, icon.frameWidth, icon.frameWidth, 0,
                    left + width - legend.scrollX + 9, y + legend.offsetY + height / 2 - 1, 3);
          }
        }
        textShift = 18;
      }
      // On low graphics a copy 1 pixel down and right is drawn first as a shadow.
      if (MainCanvas.lowGraphic)
      {
        Fonts.smallFont.drawText(g, legend.label, left + width - legend.scrollX + 1 + textShift,
                y + legend.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
      }
      legend.font.drawText(g, legend.label, left + width - legend.scrollX + textShift,
              y + legend.offsetY + MainCanvas.lineHeight / 4, 0);
      // Each bar moves the next one down by its height plus its offsetY plus a 2-pixel gap, 22
      // pixels for a still bar.
      y += height + legend.offsetY + 2;
      left = panelX;
    }
    if (background != null)
    {
      MainCanvas.resetClipToScreen(g);
      drawMessageBar(g, left, y + background.offsetY, 5);
      g.setClip(left, y + background.offsetY, width, height);
      if (MainCanvas.lowGraphic)
      {
        Fonts.font7.drawText(g, background.label, left + width - background.scrollX + 1,
                y + background.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
      }
      background.font.drawText(g, background.label, left + width - background.scrollX,
              y + background.offsetY + MainCanvas.lineHeight / 4, 0);
      y += height + background.offsetY + 2;
    }
    if (noticesEnabled && overlay != null)
    {
      MainCanvas.resetClipToScreen(g);
      drawMessageBar(g, left, y + overlay.offsetY, 0);
      g.setClip(left, y + overlay.offsetY, width, height);
      if (MainCanvas.lowGraphic)
      {
        Fonts.font7.drawText(g, overlay.label, left + width - overlay.scrollX + 1,
                y + overlay.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
      }
      overlay.font.drawText(g, overlay.label, left + width - overlay.scrollX,
              y + overlay.offsetY + MainCanvas.lineHeight / 4, 0);
      y += height + overlay.offsetY + 2;
    }
    if (tipMessage != null && !tipMessage.finished)
    {
      int tipX = GameCanvas.centerX;
      // When the panel was moved right in layoutScreen, the tip sits 4 pixels from the right edge.
      if (rightAligned)
      {
        tipX = GameCanvas.screenWidth - tipWidth / 2 - 4;
      }
      MainCanvas.resetClipToScreen(g);
      drawCenteredBar(g, tipX, y + tipMessage.offsetY, tipWidth);
      g.setClip(tipX - tipWidth / 2, y + tipMessage.offsetY, tipWidth, height);
      if (MainCanvas.lowGraphic)
      {
        PanelRenderer.drawStringWithBorder(g, tipMessage.label, tipX + 1, y + tipMessage.offsetY + MainCanvas.lineHeight / 4 + tipOffsetY, 2, 0);
      }
      else
      {
        tipMessage.font.drawText(g, tipMessage.label, tipX, y + tipMessage.offsetY + MainCanvas.lineHeight / 4 + tipOffsetY, 2);
      }
    }
    MainCanvas.resetClipToScreen(g);
  }

  /**
   * Draws a message bar from barBackground with an icon at its left edge. Wider than 140 pixels,
   * the image is drawn whole and then its first width - 140 pixels are drawn again from x + 140 to
   * extend it. iconType 1 and 2 are arrows, 3 picks a buttonSheet frame by server, and 4 and 5 use
   * those frames directly.
   */
  private static void drawMessageBar(final Canvas2D g, int x, int y, int iconType)
  {
    if (width > 140)
    {
      g.drawImage(barBackground, x, y, 0);
      g.drawRegion(barBackground, 0, 0, width - 140, 20, 0, x + 140, y, 0);
    }
    else
    {
      g.drawRegion(barBackground, 0, 0, width, 20, 0, x, y, 0);
    }
    if (iconType == 1)
    {
      g.drawImage(leftArrowImage, x - 4, y + height / 2, 3);
      return;
    }
    if (iconType == 2)
    {
      g.drawImage(rightArrowImage, x - 4, y + height / 2, 3);
      return;
    }
    if (iconType == 3)
    {
      // With serverVariant 0, the frame is serverIndex + 1, except that index 3 uses frame 6;
      // every other variant uses frame 0.
      if (MainCanvas.serverVariant == 0)
      {
        MainCanvas.isFirstRun();
        if (MainCanvas.serverIndex == 3)
        {
          buttonSheet.drawFrame(6, x - 4, y + height / 2, 0, 3, g);
          return;
        }
        buttonSheet.drawFrame(MainCanvas.serverIndex + 1, x - 4, y + height / 2, 0, 3, g);
        return;
      }
      buttonSheet.drawFrame(0, x - 4, y + height / 2, 0, 3, g);
      return;
    }
    if (iconType == 4 || iconType == 5)
    {
      buttonSheet.drawFrame(iconType, x - 4, y + height / 2, 0, 3, g);
    }
  }

  /**
   * Centred form of the bar background. Only widths from 141 to 280 get the two-part draw; other
   * widths draw a single region that width wide.
   */
  public static void drawCenteredBar(final Canvas2D g, int x, int y, int width)
  {
    if (width > 140 && width <= 280)
    {
      g.drawImage(barBackground, x - width / 2, y, 0);
      g.drawRegion(barBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
      return;
    }
    g.drawRegion(barBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
  }

  /**
   * Moves the message bars forward one tick. When it is empty, the legend takes the first queued
   * type 1 or type 2 message and logs it to the chat panel, prefixed with the crew label when it
   * has an icon. It also advances the overlay, background and tip, and removes side notices after
   * 200 ticks.
   */
  public static void updateMessages()
  {
    if (legend == null)
    {
      int i = 0;
      while (i < markers.size())
      {
        final SpeechBubble message;
        if ((message = (SpeechBubble) markers.get(i)).type != 1 && message.type != 2)
        {
          i++;
          continue;
        }
        (legend = new SpeechBubble(message.label, message.type)).setFont(message.font);
        legend.iconId = message.iconId;
        String prefix = "";
        if (legend.iconId >= 0)
        {
          prefix = new StringBuffer().append(UiText.crewLabel).append(" ").toString();
        }
        MainCanvas.chatPanel.addMessage(UiText.incomingMessagesLabel, "", new StringBuffer().append(prefix).append(message.label).toString(), (byte) 1, false);
        markers.remove(message);
        break;
      }
    }
    else
    {
      legend.update();
      if (legend.finished)
      {
        legend = null;
      }
    }
    overlay = updateMessage(overlay, (byte) 0);
    background = updateMessage(background, (byte) 5);
    if (tipMessage != null && !tipMessage.finished)
    {
      tipMessage.update();
      if (tipOffsetY > 0)
      {
        tipOffsetY -= 2;
      }
    }
    for (int i = 0; i < routes.size(); i++)
    {
      final SpeechBubble notice = (SpeechBubble) routes.get(i);
      notice.elapsed++;
      if (notice.elapsed >= 200)
      {
        routes.removeAt(i);
        i--;
      }
    }
  }

  /**
   * With the slot empty, takes the first queued message of this type as a new bubble, logs it to
   * chat and returns it without updating it this tick. Otherwise it updates the bubble and returns
   * null once the bubble is finished.
   */
  private static SpeechBubble updateMessage(SpeechBubble message, byte type)
  {
    if (message == null)
    {
      for (int i = 0; i < markers.size(); i++)
      {
        final SpeechBubble queued;
        if ((queued = (SpeechBubble) markers.get(i)).type == type)
        {
          (message = new SpeechBubble(queued.label, queued.type)).setFont(queued.font);
          MainCanvas.chatPanel.addMessage(UiText.incomingMessagesLabel, "", queued.label, (byte) 1, false);
          markers.remove(queued);
          return message;
        }
      }
      return message;
    }
    message.visible = noticesEnabled;
    message.update();
    if (message.finished)
    {
      message = null;
    }
    return message;
  }

  /**
   * Type 2 messages go to the front of the queue, so updateMessages takes them before any type 1
   * messages already waiting.
   */
  public static void addMessage(SpeechBubble message)
  {
    if (message.type == 2)
    {
      markers.addFirst(message);
      return;
    }
    markers.add(message);
  }

  /**
   * Puts new text into the one tip bubble, makes it 4 pixels wider than the text, and starts it 20
   * pixels low so updateMessages can raise it 2 pixels per tick.
   */
  public static void showTip(String text, Fonts font)
  {
    tipMessage.label = text;
    tipMessage.setFont(font);
    tipOffsetY = 20;
    tipWidth = tipMessage.font.measure(tipMessage.label) + 4;
  }

  /**
   * Draws the mail button with its count badge, the keyboard menu hint and, on touch screens in
   * the game, the toggle button. The touch mail image holds a 22x16 normal frame above a pressed
   * frame.
   */
  public static void drawMenuButtons(final Canvas2D g, int offsetX, int offsetY)
  {
    int frame = 0;
    if (selectTimer > 0 && selectedTarget == 106)
    {
      frame = 1;
    }
    final int buttonX = controlX + offsetX;
    final int buttonY = controlY + offsetY;
    if (MainCanvas.hasPointerEvents)
    {
      g.drawRegion(PanelRenderer.mailIcon, 0, frame << 4, 22, 16, 0, buttonX, buttonY + badgeAnimA.offset, 0);
    }
    else
    {
      g.drawImage(PanelRenderer.mailIcon, buttonX, buttonY + badgeAnimA.offset, 0);
    }
    if (!MainCanvas.hasPointerEvents && MainCanvas.currentScreen == MainCanvas.gameState)
    {
      g.drawImage(PanelRenderer.menuHintIcon, pvpLabelX, pvpLabelY + GameScene.panelOffsetY, 0);
    }
    if (GameScene.readyCount > 0)
    {
      int shift = -3;
      if (MainCanvas.hasPointerEvents)
      {
        shift = 0;
      }
      String countText = new StringBuffer().append(GameScene.readyCount).toString();
      // Counts above 9 show as "9+".
      if (GameScene.readyCount > 9)
      {
        countText = "9+";
      }
      Fonts.font7.drawText(g, countText, buttonX + shift, buttonY + badgeAnimA.offset + 2, 2);
    }
    if (MainCanvas.hasPointerEvents && MainCanvas.currentScreen == MainCanvas.gameState)
    {
      // Off shows frame 0; on blinks between frame 1 (7 of every 12 ticks) and frame 2.
      int toggleFrame = 2;
      if (!toggleOn)
      {
        toggleFrame = 0;
      }
      else if (MainCanvas.tickCounter % 12 < 7)
      {
        toggleFrame = 1;
      }
      PanelRenderer.textureSlot102.drawFrame(toggleFrame, hintX, hintY, 0, 0, g);
      PanelRenderer.toggleLabelSprite.drawFrame(toggleFrame, hintX + 3, hintY - 33, 0, 0, g);
    }
  }

  /**
   * The mail badge sways while there is a count and rests at offset 0 otherwise; the clan badge
   * sways while TabbedWindow.changed is set.
   */
  public static void updateHint()
  {
    if (GameScene.readyCount > 0)
    {
      badgeAnimA.update();
    }
    else
    {
      badgeAnimA.offset = 0;
    }
    if (TabbedWindow.changed)
    {
      badgeAnimB.update();
    }
  }

  /**
   * The move marker runs for 10 ticks, and drawMoveMarker shows frames 0 to 4, two ticks each.
   */
  public static void updateMoveMarker()
  {
    if (effectFrame < 10)
    {
      effectFrame++;
    }
  }

  public static void drawMoveMarker(final Canvas2D g)
  {
    if (effectFrame < 10 && PanelRenderer.moveMarker != null)
    {
      PanelRenderer.moveMarker.drawFrame(effectFrame / 2, effectX, effectY, 0, 3, g);
    }
  }

  /**
   * Paints the HUD layers that sit above the map: the countdown bar, the pvp timer in several
   * styles, side notices, the remote timer box, the zone banner, slide banners, the board on
   * pathMode 10 maps and the war score.
   */
  public final void paintHud(final Canvas2D g)
  {
    if (countdownValue >= 0)
    {
      g.setColor(-3426402);
      g.fillRect(GameCanvas.screenWidth - 60 - 2, 77, 58, 12);
      drawItemBar(g, (byte) 1, countdownItem, countdownValue, GameCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
    }
    if (TileMap.pathMode != 10 && isPvpActive())
    {
      // The pvp timer is hidden while the list menu is open, while the touch reward list is out,
      // or while following a target.
      if (!MainCanvas.listMenu.visible
              && (!MainCanvas.hasPointerEvents || slideInPos >= 75 || itemSlots == null || itemSlots.size() <= 0)
              && !GameScene.followingTarget)
      {
        // Box style: style 2 gives a small box at the right, placed higher on maps 167 to 175.
        // Other styles use a framed box listItemWidth wide at the top right, which moves to (35,
        // 80) on keyboard screens that have rewards.
        if (localPvpTimer.style != 4 && MainCanvas.tileMap.currentId != 995)
        {
          final int boxWidth = listItemWidth;
          int boxY = 42;
          int boxX = GameCanvas.screenWidth - boxWidth / 2 - 3;
          if (!MainCanvas.hasPointerEvents && itemSlots != null && itemSlots.size() > 0)
          {
            boxY = 80;
            boxX = 35;
          }
          if (localPvpTimer.style == 2)
          {
            boxX = GameCanvas.screenWidth - 27;
            boxY = 94 + GameScene.panelOffsetY;
            if (MainCanvas.tileMap.currentId >= 167 && MainCanvas.tileMap.currentId <= 175)
            {
              boxY = 42 + GameScene.panelOffsetY;
            }
            PanelRenderer.drawSmallBox(g, boxX - 27 - 2, boxY + 3, 54, 27);
          }
          else
          {
            PanelRenderer.drawFramedBox(g, boxX - boxWidth / 2 - 1, boxY, boxWidth, 32, (byte) 1, 4);
          }
          Fonts.smallFont.drawText(g, localPvpTimer.label, boxX, boxY + lineHeight / 5, 2);
          localPvpTimer.draw(g, Fonts.smallFont, boxX, boxY + lineHeight / 2 + lineHeight / 5 + 4);
        }
        else if (subMode == 1)
        {
          // Style 4 or map 995 shows the central timer image instead, with the two counts at each
          // side; subMode 1 uses the second image set and a different glow colour.
          int timerX = GameCanvas.screenWidth / 2 + 8;
          if (GameScene.viewMode == 1)
          {
            timerX = GameCanvas.screenWidth / 2;
          }
          final int timerY = 2 + GameScene.panelOffsetY;
          if (GameCanvas.screenWidth < 280)
          {
            // The image loads on first use and the loading frame draws nothing. Both subMode
            // branches share the field, so whichever image loads first is kept afterwards.
            if (PanelRenderer.timePvpSmall == null)
            {
              PanelRenderer.timePvpSmall = ScalableImage.loadResource("/interface/timepvpsmall2.png");
            }
            else
            {
              g.drawImage(PanelRenderer.timePvpSmall, timerX, 29, 3);
              PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetX).toString(), timerX - 21,
                      4 + lineHeight / 5, 2, 0, 7);
              PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetY).toString(), timerX + 21,
                      4 + lineHeight / 5, 2, 0, 7);
              localPvpTimer.draw(g, Fonts.font10, timerX, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
            }
          }
          else if (PanelRenderer.timePvp == null)
          {
            PanelRenderer.timePvp = ScalableImage.loadResource("/interface/timepvp2.png");
          }
          else
          {
            g.drawImage(PanelRenderer.timePvp, timerX, timerY + 25, 3);
            PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetX).toString(), timerX - 34,
                    timerY + 5 + lineHeight / 5, 2, 0, 7);
            PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetY).toString(), timerX + 34,
                    timerY + lineHeight / 5 + 5, 2, 0, 7);
            localPvpTimer.draw(g, Fonts.font10, timerX, timerY + lineHeight / 2 + lineHeight / 5 + 4 + 4);
          }
        }
        else
        {
          int timerX = GameCanvas.screenWidth / 2 + 8;
          if (GameScene.viewMode == 1)
          {
            timerX = GameCanvas.screenWidth / 2;
          }
          final int timerY = 2 + GameScene.panelOffsetY;
          if (GameCanvas.screenWidth < 280)
          {
            if (PanelRenderer.timePvpSmall == null)
            {
              PanelRenderer.timePvpSmall = ScalableImage.loadResource("/interface/timepvpsmall.png");
            }
            else
            {
              g.drawImage(PanelRenderer.timePvpSmall, timerX, 29, 3);
              PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetX).toString(), timerX - 21,
                      4 + lineHeight / 5, 2, 6, 7);
              PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetY).toString(), timerX + 21,
                      4 + lineHeight / 5, 2, 1, 7);
              localPvpTimer.draw(g, Fonts.font10, timerX, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
            }
          }
          else if (PanelRenderer.timePvp == null)
          {
            PanelRenderer.timePvp = ScalableImage.loadResource("/interface/timepvp.png");
          }
          else
          {
            g.drawImage(PanelRenderer.timePvp, timerX, timerY + 25, 3);
            PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetX).toString(), timerX - 34,
                    timerY + 5 + lineHeight / 5, 2, 6, 7);
            PanelRenderer.drawGlowText(g, new StringBuffer().append(localPvpTimer.offsetY).toString(), timerX + 34,
                    timerY + lineHeight / 5 + 5, 2, 1, 7);
            localPvpTimer.draw(g, Fonts.font10, timerX, timerY + lineHeight / 2 + lineHeight / 5 + 4 + 4);
          }
        }
      }
    }
    drawSideNotices(g);
    if (remotePvpTimer.seconds > 0)
    {
      int boxY = 124 + GameScene.panelOffsetY;
      int boxX = GameCanvas.screenWidth - 27 - 2;
      if (TileMap.pathMode == 10)
      {
        boxY = statusY + 28;
        boxX = statusX;
      }
      PanelRenderer.drawSmallBox(g, boxX - 27, boxY + 3, 54, 27);
      Fonts.smallFont.drawText(g, remotePvpTimer.label, boxX, boxY + lineHeight / 5, 2);
      remotePvpTimer.draw(g, Fonts.smallFont, boxX, boxY + lineHeight / 2 + lineHeight / 5 + 4);
    }
    // The zone banner, with the player's title and the zone name, hangs from notifyHeight and is
    // skipped for level 1 players.
    if (notifyHeight > 0 && GameScene.localPlayer != null && GameScene.localPlayer.level > 1)
    {
      PanelRenderer.drawTitleBar(g, GameCanvas.centerX - bannerWidth / 2, notifyHeight + GameScene.panelOffsetY - 40, bannerWidth, 36);
      PanelRenderer.drawStringStyled(g, playerTitle, GameCanvas.centerX, notifyHeight + GameScene.panelOffsetY - 40 + MainCanvas.lineHeight / 2, 2, (byte) 0);
      Fonts.font10.drawText(g,
              new StringBuffer().append("- ").append(UiText.zoneLabel).append(" ").append(TileMap.getName(MainCanvas.tileMap.currentId)).append(" -").toString(),
              GameCanvas.centerX, notifyHeight + GameScene.panelOffsetY - 40 + MainCanvas.lineHeight * 3 / 2, 2);
    }
    if (slideType >= 0)
    {
      final int slideBaseX = GameCanvas.centerX;
      switch (slideType)
      {
        case 0:
        case 2:
        case 3:
        case 4:
          if (pvpIcons == null)
          {
            loadPvpIcons();
            break;
          }
          g.drawImage(pvpIcons[slideType], slideBaseX + slideX, 80 + slideY, 3);
          break;
        case 1:
        {
          if (pvpIcons == null)
          {
            loadPvpIcons();
            break;
          }
          int frame;
          // slideTimer counts down from 75, so the frame steps from 5 down to 0. Example: 55 gives
          // frame 3.
          if (slideTimer >= 75)
          {
            frame = 5;
          }
          else if (slideTimer >= 60)
          {
            frame = 4;
          }
          else if (slideTimer >= 50)
          {
            frame = 3;
          }
          else if (slideTimer >= 35)
          {
            frame = 2;
          }
          else if (slideTimer >= 25)
          {
            frame = 1;
          }
          else
          {
            frame = 0;
          }
          g.drawRegion(pvpIcons[1], 0, frame * 20, 20, 20, 0, slideBaseX + slideX, 80 + slideY, 3);
          break;
        }
        default:
          break;
      }
    }
    if (TileMap.pathMode == 10)
    {
      drawLolBoard(g);
    }
    if (GameScene.showWarScore)
    {
      // The border image loads on first use, and the frame that loads it ends without the war
      // score.
      if (wwBorderImage == null)
      {
        wwBorderImage = ScalableImage.loadResource("/interface/wwborder.png");
        return;
      }
      g.drawImage(wwBorderImage, GameCanvas.screenWidth / 2, 15 + GameScene.panelOffsetY, 3);
      Fonts.font10.drawText(g, new StringBuffer().append(GameScene.localPlayer.warPoints).toString(),
              GameCanvas.screenWidth / 2, 3 + GameScene.panelOffsetY, 2);
      Fonts.font18.drawText(g, new StringBuffer().append(GameScene.localPlayer.warScoreA).toString(),
              GameCanvas.screenWidth / 2 - 12, 15 + GameScene.panelOffsetY, 2);
      Fonts.font17.drawText(g, new StringBuffer().append(GameScene.localPlayer.warScoreB).toString(),
              GameCanvas.screenWidth / 2 + 12, 15 + GameScene.panelOffsetY, 2);
    }
  }

  /**
   * Stacks side notices up from bottomY, one line per entry. Type 3 and type 4 draw in colours 0
   * and 5; other types keep their line but draw nothing.
   */
  private static void drawSideNotices(final Canvas2D g)
  {
    for (int i = 0; i < routes.size(); i++)
    {
      final SpeechBubble notice = (SpeechBubble) routes.get(i);
      final int noticeX = GameCanvas.screenWidth - 4;
      final int noticeY = bottomY - MainCanvas.lineHeight - i * MainCanvas.lineHeight;
      if (notice.type == 3)
      {
        PanelRenderer.drawStringWithBorder(g, notice.label, noticeX, noticeY, 1, 0);
      }
      else if (notice.type == 4)
      {
        PanelRenderer.drawStringWithBorder(g, notice.label, noticeX, noticeY, 1, 5);
      }
    }
  }

  /**
   * Returns false until both the pvp timer and the tile map exist.
   */
  private static boolean isPvpActive()
  {
    if (localPvpTimer != null && MainCanvas.tileMap != null)
    {
      // With no time left on scoreBarA only map ids 988 to 995 and 997 count as pvp. Elsewhere
      // the screen counts as pvp only while time remains.
      if (localPvpTimer.seconds <= 0 && MainCanvas.tileMap.currentId != 995 && MainCanvas.tileMap.currentId != 997
              && MainCanvas.tileMap.currentId != 997
              && (MainCanvas.tileMap.currentId < 988 || MainCanvas.tileMap.currentId > 995))
      {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Draws the team board on pathMode 10 maps, loading its images on first use: timer, two scores
   * per side, a buff icon while buffFlag is 1, and the icon grid. Low graphics skips the frame
   * image.
   */
  private static void drawLolBoard(final Canvas2D g)
  {
    if (lolIcons == null)
    {
      lolIcons = new FrameSequence[6];
      for (int i = 0; i < lolIcons.length; i++)
      {
        lolIcons[i] = new FrameSequence(ScalableImage.loadResource(new StringBuffer().append("/interface/lol").append(i).append(".png").toString()), 2);
      }
      if (!MainCanvas.lowGraphic)
      {
        frameImage = ScalableImage.loadResource("/interface/lol10.png");
      }
      lol12Image = ScalableImage.loadResource("/interface/lol12.png");
    }
    if (!MainCanvas.lowGraphic)
    {
      g.drawImage(frameImage, statusX, statusY, 3);
    }
    localPvpTimer.draw(g, Fonts.font10, statusX, statusY - 30);
    PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(teamScore1).toString(), statusX - 37, statusY - 29, 2, 6);
    PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(teamScore2).toString(), statusX - 23, statusY - 28, 2, 6);
    PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(teamScore3).toString(), statusX + 38, statusY - 29, 2, 1);
    PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(teamScore4).toString(), statusX + 24, statusY - 28, 2, 1);
    if (buffFlag == 1)
    {
      g.drawImage(lol12Image, statusX - 60, statusY - 8, 3);
    }
    for (int i = 0; i < iconFrameIds.length; i++)
    {
      // Three rows to a column, 35 pixels between columns and 16 between rows. Example: entry 4
      // lands at column 1, row 1, that is (statusX, statusY + 7).
      lolIcons[iconFrameIds[i][0]].drawFrame(iconFrameIds[i][1], statusX - 35 + i / 3 * 35, statusY + 3 - 12 + 16 * (i % 3), 0, 3, g);
    }
  }

  /**
   * Ticks the running pvp timers and moves the zone banner and the slide banner forward one step.
   */
  public static void updateTimers()
  {
    if (localPvpTimer.seconds > 0)
    {
      localPvpTimer.tick();
    }
    if (remotePvpTimer.seconds > 0)
    {
      remotePvpTimer.tick();
    }
    if (bannerPhase >= 0)
    {
      // The banner holds at screenHeight / 5 + 14, or 50 on small screens, for 80 ticks, and then
      // falls back with speed 8 losing 2 per tick. Example with screen height 320: 78, then 84,
      // 88, 90, 90, 88 and on, until it drops to zero or below and the phase ends.
      if (++bannerPhase <= 80)
      {
        notifyHeight = GameCanvas.screenHeight / 5 + 14;
        if (MainCanvas.smallScreen)
        {
          notifyHeight = 50;
        }
      }
      else
      {
        notifySpeed -= 2;
        if ((notifyHeight += notifySpeed) <= 0)
        {
          bannerPhase = -1;
        }
      }
      if (bannerPhase == 80)
      {
        notifySpeed = 8;
      }
    }
    if (slideType >= 0)
    {
      slideTick++;
      if (slideType == 0)
      {
        // Type 0 enters from the left at 50 pixels per tick. Example: width 320 starts at -160,
        // then -110, -60, -10, and is held at 0 on the fourth tick; after tick 20 it leaves to the
        // right.
        if (slideTick < 10)
        {
          if (slideX < 0 && (slideX += 50) > 0)
          {
            slideX = 0;
          }
        }
        else if (slideTick > 20 && slideX < GameCanvas.screenWidth)
        {
          slideX += 50;
        }
      }
      else if (slideType == 2)
      {
        // Type 2 enters from the right at 80 pixels per tick and after tick 20 leaves left at 50;
        // type 3 rises from the bottom at 80 per tick, and type 4 drops from y -80 at 10 per tick,
        // which takes 8 ticks.
        if (slideTick < 10)
        {
          if (slideX > 0 && (slideX -= 80) < 0)
          {
            slideX = 0;
          }
        }
        else if (slideTick > 20 && slideX > -GameCanvas.screenWidth)
        {
          slideX -= 50;
        }
      }
      else if (slideType == 3)
      {
        if (slideTick < 10 && slideY > 0 && (slideY -= 80) < 0)
        {
          slideY = 0;
        }
      }
      else if (slideType == 4 && slideTick < 10 && slideY < 0 && (slideY += 10) > 0)
      {
        slideY = 0;
      }
      if (--slideTimer <= 0)
      {
        slideType = -1;
      }
    }
  }

  /**
   * Draws the nearby-target list at listX while listTimer is above -5, which leaves a few frames
   * for the slide out. Names longer than 11 characters are cut to 10, kind 2 rows use box style 3,
   * and kind 1 actors other than npcType 2 and 3 show their worn look beside the name.
   */
  public static void drawNearbyTargets(final Canvas2D g)
  {
    if (listTimer > -5)
    {
      final int rowHeight = MainCanvas.lineHeight + 8;
      for (int i = 0; i < nearbyTargets.size(); i++)
      {
        final Actor target;
        String label = (target = (Actor) nearbyTargets.get(i)).name;
        if (target.getKind() == 99)
        {
          label = UiText.zoneLabel;
        }
        if (label.length() > 11)
        {
          label = target.name.substring(0, 10);
        }
        int boxStyle = 1;
        if (target.kind == 2)
        {
          boxStyle = 3;
        }
        final int rowX = listX;
        PanelRenderer.drawFramedBox(g, rowX, 60 + rowHeight * i, 68, rowHeight - 4, (byte) boxStyle, 4);
        if (target.getKind() == 1 && target.npcType != 2 && target.npcType != 3)
        {
          Fonts.font10.drawText(g, label, rowX + 21, 60 + MainCanvas.lineHeight / 4 + rowHeight * i, 0);
          target.drawWearing(g, rowX + 10, 60 + MainCanvas.lineHeight / 2 + rowHeight * i, 2);
        }
        else
        {
          Fonts.font10.drawText(g, label, rowX + 35, 60 + MainCanvas.lineHeight / 4 + rowHeight * i, 2);
        }
      }
    }
  }

  /**
   * Draws the reward tab, flipped, at the right edge only while the list is fully collapsed and
   * the list menu is closed; it shows pressed while swipeTimer runs with swipeActive set.
   */
  public final void drawRewardToggle(final Canvas2D g)
  {
    if (itemSlots != null && itemSlots.size() != 0)
    {
      if (MainCanvas.listMenu.visible)
      {
        return;
      }
      int frame = 0;
      if (swipeTimer > 0 && swipeActive)
      {
        frame = 1;
      }
      boolean collapsed = true;
      if (slideInPos < 75)
      {
        collapsed = false;
      }
      if (collapsed)
      {
        g.drawRegion(otherFrames[4], 0, frame * 40, 16, 40, 2, GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 0);
      }
    }
  }

  /**
   * Draws the reward rows at screenWidth - 70 + slideInPos, so slideInPos 75 puts them 5 pixels
   * past the right edge. Each row shows the name cut to 10 characters, an icon animated like the
   * legend icon, and the entry's defense value.
   */
  private void drawRewardList(final Canvas2D g)
  {
    if (itemSlots != null && itemSlots.size() != 0)
    {
      final int rowHeight = MainCanvas.lineHeight;
      for (int i = 0; i < itemSlots.size(); i++)
      {
        final Unit reward;
        String label;
        if ((label = (reward = (Unit) itemSlots.get(i)).name).length() > 11)
        {
          label = reward.name.substring(0, 10);
        }
        final int rowX = GameCanvas.screenWidth - 70 + slideInPos;
        PanelRenderer.drawFramedBox(g, rowX, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte) 1, 4);
        Fonts.font10.drawText(g, label, rowX + 21, 60 + MainCanvas.lineHeight / 4 + (rowHeight << 1) * i - 2, 0);
        final SpriteFrame icon;
        if ((icon = GameItem.loadImage(reward.parentCode)) != null && icon.image != null)
        {
          if (icon.frameCount == -1)
          {
            icon.load();
          }
          if (icon.frameCount <= 1)
          {
            g.drawImage(icon.image, rowX + 10, 60 + MainCanvas.lineHeight / 2 + (rowHeight << 1) * i, 3);
          }
          else
          {
            int frameDelay;
            if (animFrameIndex >= icon.frameCount - 1)
            {
              frameDelay = 15;
            }
            else
            {
              frameDelay = 3;
            }
            if (Trig.abs(MainCanvas.tickCounter - inputState) > frameDelay)
            {
              animFrameIndex++;
              if (animFrameIndex >= icon.frameCount)
              {
                animFrameIndex = 0;
              }
              inputState = MainCanvas.tickCounter;
            }
            g.drawRegion(icon.image, 0, animFrameIndex * icon.frameWidth, icon.frameWidth, icon.frameWidth, 0, rowX + 10,
                    60 + MainCanvas.lineHeight / 2 + (rowHeight << 1) * i, 3);
          }
        }
        PanelRenderer.drawGlowText(g, new StringBuffer().append(reward.defense).toString(), rowX + 34, 60 + (rowHeight << 1) * i + rowHeight, 2,
                6, 7);
      }
    }
  }

  /**
   * Slides the target list in, adding 10 to its speed each frame, until it rests at screenWidth -
   * 70. Example: from the edge it moves 10, 30, 60 and then is held there on the fourth frame.
   * After listTimer runs out it accelerates back off the screen; the timer keeps going below zero.
   */
  public static void updateTargetList()
  {
    if (--listTimer > 0)
    {
      if (listX > GameCanvas.screenWidth - 70)
      {
        listSpeed += 10;
        if ((listX -= listSpeed) < GameCanvas.screenWidth - 70)
        {
          listX = GameCanvas.screenWidth - 70;
          listSpeed = 0;
        }
      }
    }
    else if (listX < GameCanvas.screenWidth)
    {
      listSpeed += 10;
      listX += listSpeed;
    }
  }

  /**
   * Starts a slide banner of the given type with its start position and duration: 25 ticks for the
   * side slides, 75 for the still type 1, and 60 for the vertical slides.
   */
  public static void showSlide(byte type)
  {
    slideType = type;
    slideY = 0;
    slideX = 0;
    slideTick = 0;
    switch (slideType)
    {
      case 0:
        slideTimer = 25;
        slideX = -GameCanvas.screenWidth / 2;
        return;
      case 1:
        slideTimer = 75;
        break;
      case 2:
        slideTimer = 25;
        slideX = GameCanvas.screenWidth / 2;
        return;
      case 3:
        slideTimer = 60;
        slideY = GameCanvas.screenHeight - 80;
        return;
      case 4:
        slideY = -80;
        slideTimer = 60;
        return;
      default:
        break;
    }
  }

  /**
   * Loads the five slide banner images; with serverVariant 1, every image except index 1 uses its
   * "_e" file.
   */
  public static void loadPvpIcons()
  {
    pvpIcons = new ScalableImage[5];
    for (int i = 0; i < pvpIcons.length; i++)
    {
      if (i != 1 && MainCanvas.serverVariant == 1)
      {
        pvpIcons[i] = ScalableImage.loadResource(new StringBuffer().append("/interface/pvp").append(i).append("_e.png").toString());
      }
      else
      {
        pvpIcons[i] = ScalableImage.loadResource(new StringBuffer().append("/interface/pvp").append(i).append(".png").toString());
      }
    }
  }

  /**
   * Sets every static back to zero, null or false, which does not match the initTables defaults:
   * mode and slideType become 0 and notices are off. initTables, through clears, has to run again
   * before any draw or update.
   */
  public static void cinitclone()
  {
    padImages = null;
    fireImages = null;
    otherFrames = null;
    pvpIcons = null;
    pvpBars = null;
    top = null;
    panelTile = null;
    goldIcon = null;
    barBackground = null;
    infoNewIcon = null;
    ratingIcon = null;
    frameImage = null;
    markerImage = null;
    lol12Image = null;
    wwBorderImage = null;
    leftArrowImage = null;
    rightArrowImage = null;
    buttonSheet = null;
    frameSprite = null;
    slotPos = null;
    secondaryPositions = null;
    mirrorPositions = null;
    moveButtonPositions = null;
    buttonPos = null;
    menuSizes = null;
    slideOffsets = null;
    pvpSlotPositions = null;
    directionIds = null;
    iconFrameIds = null;
    teamScore1 = 0;
    teamScore2 = 0;
    teamScore3 = 0;
    teamScore4 = 0;
    moveCenterX = 0;
    moveCenterY = 0;
    selectedTarget = 0;
    moveRadius = 0;
    selectTimer = 0;
    angleStart = 0;
    orbitRadius = 0;
    rightPanelX = 0;
    baseX = 0;
    baseY = 0;
    slotSize = 0;
    panelY = 0;
    panelX = 0;
    height = 0;
    width = 0;
    pointerX = 0;
    rowStartY = 0;
    slideX = 0;
    slideY = 0;
    statusX = 0;
    statusY = 0;
    bottomY = 0;
    targetLocked = false;
    mode = 0;
    slideType = 0;
    slideTimer = 0;
    buffFlag = 0;
    tapPending = false;
    pvpList = null;
    floatingTexts = null;
    markers = null;
    routes = null;
    effectX = 0;
    effectY = 0;
    effectFrame = 0;
    localPvpTimer = null;
    remotePvpTimer = null;
    rightAligned = false;
    noticesEnabled = false;
    lolIcons = null;
    rankRows = null;
    waitTimer = 0;
    cellSize = 0;
    pulseFrames = 0;
    originX = 0;
    flashIndex = 0;
    blinkTick = 0;
    getDataInput = false;
    showRedA = false;
    showRedB = false;
    colorsA = null;
    colorsB = null;
    maxStars = 0;
    infoWidth = 0;
    infoPadX = 0;
    infoHideDelay = 0;
    shakeOffset = 0;
    spareCount = 0;
    pulseIndex = 0;
    pulseUp = false;
    colorTable = null;
    stripeOffsetA = 0;
    stripeOffsetB = 0;
    nearbyTargets = null;
    summonOffsetY = 0;
    summonTick = 0;
    summonStep = 0;
    summonDuration = 0;
    currentPopup = null;
    background = null;
    overlay = null;
    legend = null;
    tipMessage = null;
    tipWidth = 0;
    lastFrameTick = 0;
    frameIndex = 0;
    tipOffsetY = 0;
    controlX = 0;
    controlY = 0;
    pvpLabelX = 0;
    pvpLabelY = 0;
    hintX = 0;
    hintY = 0;
    toggleOn = false;
    badgeAnimA = null;
    badgeAnimB = null;
    notifyHeight = 0;
    notifySpeed = 0;
    bannerPhase = 0;
    bannerWidth = 0;
    countdownItem = 0;
    countdownValue = 0;
    listItemWidth = 0;
    lineHeight = 0;
    playerTitle = null;
    subMode = 0;
    listX = 0;
    listSpeed = 0;
    listTimer = 0;
    itemSlots = null;
    slideTick = 0;
  }

  /**
   * Runs when the class loads; clears then sets up all the tables.
   */
  static
  {
    Static.regClass(16);
    clears();
  }
}
