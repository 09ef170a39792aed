package game25;

/**
 * Battle HUD: lays out and paints the skill slots, the movement pad, the menu buttons, the notice
 * rows, the PvP headers and the timers. It also turns taps into slot casts, menu actions, target
 * picks and walk paths. Almost all state is static and shared by every instance. Only
 * directionOrder and the path, rival-panel, cooldown and row-animation fields belong to an
 * instance.
 */
public final class BattleScreen {
  public static Image2[] moveIcons;
  private static Image2[] fireIcons;
  public static Image2[] otherIcons;
  public static Image2[] pvpIcons;
  public static Image2[] pvpNewIcons;
  public static Image2 cardBackground;
  public static Image2 cardFrame;
  public static Image2 normalStatusIcon;
  public static Image2 panelBackground;
  public static Image2 newsBanner;
  public static Image2 bonusStatusIcon;
  private static Image2 trophyIcon;
  public static Image2 emblemIcon;
  private static Image2 crownIcon;
  private static Image2 worldWarBorder;
  public static Image2 tabLeftIcon;
  public static Image2 tabRightIcon;
  public static SpriteSheet buttonFrames;
  public static SpriteSheet secondaryFrames;
  public static int[][] slotPositions;
  private static int[][] extraSlotPositions;
  private static int[][] mirroredSlotPositions;
  private static int[][] moveButtonPositions;
  public static int[][] menuButtonPositions;
  private static int[][] menuButtonSizes;
  private static int[][] slotOffsets;
  private static int[][] slotLabelPositions;
  /**
   * Key codes for the movement pad, indexed like moveButtonPositions (0 left, 1 right, 2 up, 3
   * down). The chosen value becomes both selectedTarget and the keyTapped index in update.
   */
  public int[] directionOrder = { 4, 6, 2, 8 };
  private static int[] slotTypeIds;
  public static short[][] rankIconLayout;
  public static int leftScoreOuter;
  public static int leftScoreInner;
  public static int rightScoreOuter;
  public static int rightScoreInner;
  public static int moveButtonX;
  public static int moveButtonY;
  /**
   * Id of the control shown pressed. Skill slots use the slotTypeIds values, the pad uses the
   * directionOrder values, menu buttons use 100–105, the message button 106 and extra slots
   * 200–205. Each paint test compares against only one of these sets, so they must not overlap.
   */
  public static int selectedTarget;
  public static int moveRadius;
  /**
   * Ticks left to show the pressed frame. Every press sets it to 3 and update counts it down.
   */
  public static int selectTimer;
  private static int baseAngle;
  private static int orbitRadius;
  private static int infoX;
  private static int originX;
  private static int originY;
  private static int slotSize;
  private static int panelY;
  private static int panelX;
  private static int panelRowHeight;
  public static int panelWidth;
  private static int centerX;
  private static int listStartY;
  private static int slideX;
  private static int slideY;
  private static int lolPanelX;
  private static int lolPanelY;
  private static int bottomY;
  private int pathStepCount;
  private int moveFrame;
  private int moveDuration;
  private short[] pathNodes;
  private int pathDirection;
  private boolean panelPinned;
  private int panelHoldTimer;
  public static boolean pendingTarget;
  public static byte formation;
  private static byte messageType;
  private static byte messageTimer;
  public static byte crownVisible;
  private static boolean inputHandled;
  public static ObjectList quickSlots;
  public static ObjectList effectQueue;
  public static ObjectList notificationQueue;
  public static ObjectList floatingTexts;
  private static int effectX;
  private static int effectY;
  private static int effectFrame;
  private int hudShift;
  public static Countdown ownScoreboard;
  public static Countdown opponentScoreboard;
  private static boolean labelOnLeft;
  public static boolean noticeEnabled;
  private static SpriteSheet[] rankIcons;
  public static ImageSprite[] rankingRows;
  public static int dropOffset;
  public static int cellSize;
  public static int replayFrames;
  public static int highlightIndex;
  public static int highlightCount;
  private static int animTick;
  public static boolean animationIdle;
  private static boolean hasFireBuff;
  private static boolean hasIceBuff;
  private static int[] barColorsA;
  private static int[] barColorsB;
  public static byte ratingMarkers;
  public static int barWidth;
  public static int labelOffset;
  public static int slideDelayTimer;
  private static int barSlide;
  public static int barState;
  private static int pulseIndex;
  private static boolean pulseUp;
  private static int[][] rankingColorTable;
  private static int stripeOffsetA;
  private static int stripeOffsetB;
  private int attackCooldown;
  private int pathTargetX;
  private int pathTargetY;
  private boolean sentMove;
  public static ObjectList nearbyPlayers;
  private int targetRange;
  private static int noticeY;
  private static int noticeTicks;
  private static int noticeSpeed;
  private static int noticeDuration;
  public static ChatItem currentEffect;
  public static ChatBubble rewardNotice;
  public static ChatBubble systemNotice;
  public static ChatBubble activeNotice;
  private static ChatBubble chatBanner;
  private static int chatBannerWidth;
  private static int lastBlinkTime;
  private static int blinkFrame;
  private static int chatBannerOffset;
  public static int menuLeftX;
  public static int menuTopY;
  private static int hintX;
  private static int hintY;
  public static int toggleX;
  public static int toggleY;
  public static boolean toggleOn;
  private static BounceMotion hintBob;
  private static BounceMotion listBob;
  private static int bannerY;
  private static int bannerSpeed;
  public static int bannerPhase;
  public static int bannerWidth;
  public static int topRatingValue;
  public static int topRatingPlace;
  private static int buttonWidth;
  private static int rowHeight;
  public static String bannerText;
  public static int pvpTimerStyle;
  private static int listX;
  private static int listSlideSpeed;
  public static int listTimer;
  public static ObjectList rivals;
  private byte panelOffset;
  private byte panelSlideStep;
  private boolean panelAnimating;
  private int rowTickTime;
  private int rowFrame;
  private static int frameCounter;

  static {
    // Registers the class and fills every static table when the class loads. After clears() the
    // lists and tables are null, so initFields must run again before any paint or update.
    Static.regClass(16);
    initAll();
  }

  public static void initFields() {
    // Six skill slots, six extra slots and four pad buttons. slotLabelPositions has twelve rows
    // because the small-screen layouts also fill rows 6–11.
    BattleScreen.slotPositions = new int[6][2];
    BattleScreen.extraSlotPositions = new int[6][2];
    BattleScreen.mirroredSlotPositions = new int[6][2];
    BattleScreen.moveButtonPositions = new int[4][2];
    BattleScreen.menuButtonPositions = new int[6][2];
    BattleScreen.menuButtonSizes = new int[6][2];
    BattleScreen.slotOffsets = new int[6][2];
    BattleScreen.slotLabelPositions = new int[12][2];
    // Digit drawn under each slot on large screens, and the selectedTarget value used while that
    // slot is held.
    BattleScreen.slotTypeIds = new int[] { 1, 3, 5, 7, 9, 0 };
    // Nine (sheet, frame) pairs that paintLolPanel draws as three columns of three. The first
    // value indexes the six rankIcons sheets.
    BattleScreen.rankIconLayout = new short[][] { { (short) 1, (short) 1 }, {
        (short) 3, (short) 1 }, { (short) 1, (short) 1 }, { (short) 5,
        (short) 1 }, { (short) 0, (short) 1 }, { (short) 5,
        (short) 1 }, { (short) 2, (short) 1 }, { (short) 4,
        (short) 1 }, { (short) 2, (short) 1 } };
    // Distance from the pad centre to each direction button. The press area in update is a square
    // four radii wide.
    BattleScreen.moveRadius = 30;
    BattleScreen.selectTimer = 0;
    // Starting angle, in degrees, of the slot arc in small-screen formation 0. The slots step back
    // 35 degrees from here.
    BattleScreen.baseAngle = 285;
    BattleScreen.orbitRadius = 50;
    BattleScreen.slotSize = 28;
    BattleScreen.panelY = 50;
    // In update, 1 walks to tapped points and 0 drives the movement pad. On small screens
    // layoutSlotPositions puts the slots in a row for 1 and on an arc for 0. layoutBattle forces 0
    // unless the screen is small.
    BattleScreen.formation = (byte) 1;
    // -1 means no slide message is showing. updateTimers returns it to -1 when messageTimer runs
    // out.
    BattleScreen.messageType = (byte) -1;
    BattleScreen.inputHandled = true;
    BattleScreen.quickSlots = new ObjectList((byte) 0);
    BattleScreen.effectQueue = new ObjectList((byte) 0);
    BattleScreen.notificationQueue = new ObjectList((byte) 0);
    BattleScreen.floatingTexts = new ObjectList((byte) 0);
    BattleScreen.ownScoreboard = new Countdown();
    BattleScreen.opponentScoreboard = new Countdown();
    BattleScreen.labelOnLeft = false;
    BattleScreen.noticeEnabled = true;
    short[][] elementSkillIds = { { 227 }, { 228, 229 }, { 230, 231 }, { 232, 234 }, { 235, 236 }, { 237, 238 },
        { 239, 240 }, { 241 }, { 242 }, { 243, 244 } };
    String[] elementNames = { "Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
        "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean" };
    BattleScreen.dropOffset = 0;
    BattleScreen.cellSize = 17;
    BattleScreen.highlightIndex = -1;
    BattleScreen.animationIdle = true;
    BattleScreen.hasFireBuff = false;
    BattleScreen.hasIceBuff = false;
    // Stripe colours swept along animated bars: A for mode 1, B for the other modes. Three 2 px
    // bands and a final 1 px band make a 7 px stripe.
    BattleScreen.barColorsA = new int[] { -1365437, -1161637, -104071,
        -1365437 };
    BattleScreen.barColorsB = new int[] { -13983020, -13649947, -9712641,
        -13983020 };
    BattleScreen.ratingMarkers = (byte) -1;
    BattleScreen.barWidth = 145;
    BattleScreen.labelOffset = 5;
    BattleScreen.slideDelayTimer = 0;
    BattleScreen.pulseIndex = 0;
    BattleScreen.pulseUp = true;
    // Ten rows of fill, background and low-value blink colour for bar modes 102, 104 and 106. A
    // row is chosen by tier / 10.
    BattleScreen.rankingColorTable = new int[][] { { -3145696, -11523546,
        -3107426 }, { -9591036, -14338047, -4269175 }, { -4979594,
        -11468235, -3172933 }, { -2131196, -11194622, -2307921 }, {
        -9466447, -16636335, -5192226 }, { -16559697, -16627423,
        -6175055 }, { -2051582, -11187943, -2305104 }, { -16469814,
        -16626343, -5386284 }, { -4258801, -11730426, -3166287 }, {
        -13105720, -15465912, -5595443 } };
    BattleScreen.stripeOffsetA = 0;
    BattleScreen.stripeOffsetB = 0;
    BattleScreen.nearbyPlayers = new ObjectList((byte) 0);
    BattleScreen.noticeY = 0;
    BattleScreen.noticeTicks = 0;
    // The effect notice slides 6 px per tick and stays for 100 ticks, counting the slide in,
    // before it slides out.
    BattleScreen.noticeSpeed = 6;
    BattleScreen.noticeDuration = 100;
    BattleScreen.currentEffect = null;
    BattleScreen.rewardNotice = null;
    BattleScreen.systemNotice = null;
    BattleScreen.activeNotice = null;
    // chatBanner always exists after this. setBanner only refills it.
    BattleScreen.chatBanner = new ChatBubble("", (byte) 10);
    BattleScreen.chatBannerWidth = 0;
    BattleScreen.lastBlinkTime = 0;
    BattleScreen.blinkFrame = 0;
    BattleScreen.chatBannerOffset = 0;
    BattleScreen.toggleOn = true;
    BattleScreen.hintBob = new BounceMotion();
    BattleScreen.listBob = new BounceMotion();
    BattleScreen.bannerY = 0;
    BattleScreen.bannerSpeed = 0;
    BattleScreen.topRatingValue = -1;
    BattleScreen.topRatingPlace = -1;
    BattleScreen.buttonWidth = 60;
    BattleScreen.rowHeight = 20;
    BattleScreen.bannerText = "";
    BattleScreen.pvpTimerStyle = 0;
    BattleScreen.listTimer = 0;
    BattleScreen.rivals = new ObjectList((byte) 0);
    BattleScreen.frameCounter = 0;
  }

  public static void initAll() {
    IntRegistry.add(15);
    initFields();
  }

  public BattleScreen() {
    int[] directionSlots = { 2, 0, 3, 1 };
    pathDirection = 0;
    hudShift = 0;
    attackCooldown = 0;
    sentMove = false;
    short[] skillIconIds = { -1, (short) 687, (short) 688, (short) 689, (short) 690 };
    String[] skillNames = { "causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1", "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2", "s\u00e1p 1", "kilo 1" };
    targetRange = 40;
    // 75 means the rival panel is fully slid out and 0 means fully in. Steps are 5, so the value
    // always lands exactly on either end.
    panelOffset = 75;
    rowTickTime = 0;
    rowFrame = 0;
  }

  public final void layoutBattle() {
    if (!GameState2.smallScreen) {
      formation = (byte) 0;
    }
    moveDuration = 5;
    infoX = Screen.screenWidth - 56;
    panelRowHeight = 20;
    menuLeftX = 38;
    toggleX = Screen.screenWidth - 29;
    toggleY = Screen.screenHeight - 170;
    if (!GameState2.smallScreen) {
      menuLeftX = 35;
    }
    menuTopY = 50;
    panelWidth = 120;
    // The panel is 120 wide, or 140 above 330 px. It is then capped to the room left by both menu
    // margins plus 40, then raised to at least 100. The floor wins: at width 200 with menuLeftX 38
    // the cap is 84, but the panel stays 100.
    if (Screen.screenWidth > 330) {
      panelWidth = 140;
    }
    if (panelWidth > Screen.screenWidth - ((menuLeftX << 1) + 40)) {
      panelWidth = Screen.screenWidth - ((menuLeftX << 1) + 40);
    }
    if (panelWidth < 100) {
      panelWidth = 100;
    }
    if (!GameState2.smallScreen) {
      hintX = 5;
      hintY = 50;
    }
    // On screens under 320 px, a centred panel that would start left of x 92 moves to the right
    // edge and down to y 48. labelOnLeft then right-aligns the chat banner as well. Example: width
    // 240, panel 120 and centerX 120 give panelX 60, so the panel moves to x 117.
    if (Screen.screenWidth >= 320) {
      panelY = 3;
      panelX = Screen.centerX - panelWidth / 2;
    } else {
      panelX = Screen.centerX - panelWidth / 2;
      panelY = 3;
      if (panelX < 92) {
        panelY = 48;
        panelX = Screen.screenWidth - panelWidth - 3;
        labelOnLeft = true;
      }
    }
    // Low-graphics mode lifts the menu and the notice panel by 10 px.
    if (GameState2.lowGraphic) {
      hudShift = 10;
    }
    menuTopY -= hudShift;
    panelY -= hudShift;
    bottomY = Screen.screenHeight - 50;
    if (GameState2.smallScreen) {
      slotSize = 32;
      moveButtonX = 55;
      moveButtonY = Screen.screenHeight - 55;
      moveIcons = new Image2[2];
      for (int i = 0; i < moveIcons.length; i++) {
        moveIcons[i] = Image2.loadScaled(new StringBuffer("/point/move_").append(i).append(".png").toString());
      }
      // Pad buttons sit moveRadius from the centre: index 0 left, 1 right, 2 up, 3 down. With
      // moveButtonX 55 and radius 30, buttons 0 and 1 land at x 25 and 85, and buttons 2 and 3 at
      // moveButtonY − 30 and + 30.
      for (int i = 0; i < moveButtonPositions.length; i++) {
        moveButtonPositions[i][0] = moveButtonX + ((i < 2) ? (-moveRadius + (moveRadius << 1) * (i % 2)) : 0);
        moveButtonPositions[i][1] = moveButtonY + ((i > 1) ? (-moveRadius + (moveRadius << 1) * (i % 2)) : 0);
      }
      fireIcons = new Image2[3];
      for (int i = 0; i < fireIcons.length; i++) {
        fireIcons[i] = Image2.loadScaled(new StringBuffer("/point/fire_").append(i).append(".png").toString());
      }
      menuButtonPositions[0][0] = 3;
      menuButtonPositions[0][1] = 3;
      menuButtonPositions[1][0] = 4;
      menuButtonPositions[1][1] = 46;
      menuButtonPositions[2][0] = Screen.screenWidth - 30;
      menuButtonPositions[2][1] = Screen.screenHeight - 30;
      menuButtonPositions[3][0] = Screen.screenWidth - 30;
      menuButtonPositions[3][1] = Screen.screenHeight - 145;
      menuButtonPositions[4][0] = -2;
      menuButtonPositions[4][1] = Screen.screenHeight / 2 - 20;
      menuButtonPositions[5][0] = 66;
      menuButtonPositions[5][1] = 45;
      // layoutMenuY sets the y of buttons 2 and 3 for the current formation. layoutMenuButtons
      // then sets the x of buttons 0, 4 and 5 and menuLeftX, replacing the values set just above.
      layoutMenuY();
      layoutMenuButtons();
      otherIcons = new Image2[6];
      for (int i = 0; i < otherIcons.length; i++) {
        otherIcons[i] = Image2.loadScaled(new StringBuffer("/point/other_").append(i).append(".png").toString());
        // Each image stacks the normal and pressed frames, so the stored height is half the image
        // height. paint picks the pressed frame at frame × height. Button 0 uses a fixed 92×45 box
        // instead.
        if (i == 0) {
          menuButtonSizes[i][0] = 92;
          menuButtonSizes[i][1] = 45;
        } else {
          menuButtonSizes[i][0] = Image2.scaledWidth(otherIcons[i].image);
          menuButtonSizes[i][1] = Image2.scaledHeight(otherIcons[i].image) / 2;
        }
      }
      // Sixteen quick-slot sheets, cut into 30×30 frames.
      Resources.sprites = new SpriteSheet[16];
      for (int i = 0; i < Resources.sprites.length; i++) {
        Resources.sprites[i] = new SpriteSheet(Image2.loadScaled(new StringBuffer("/point/quick_").append(i).append(".png").toString()), 30, 30);
      }
      Resources.background = Image2.loadScaled("/point/nenmenu.png");
      Resources.frame = Image2.loadScaled("/point/tamgiac.png");
    }
    // These read formation, slotSize and panelY as set above, so they must come after the
    // small-screen branch. layoutMenuOffsets runs last and rebuilds menuTopY from panelOffset,
    // applying the low-graphics lift again.
    layoutTopPanel();
    layoutSlotPositions();
    layoutMenuOffsets();
  }

  /**
   * With showBackground on, buttons 0 and 5 and the message button move 5 px right, and button 4
   * moves from x −2 to 30.
   */
  public static void layoutMenuButtons() {
    menuButtonPositions[4][0] = -2;
    menuButtonPositions[0][0] = 3;
    menuButtonPositions[5][0] = 66;
    menuLeftX = 38;
    if (GameState2.showBackground) {
      menuButtonPositions[4][0] = 30;
      menuButtonPositions[0][0] = 8;
      menuButtonPositions[5][0] = 71;
      menuLeftX = 43;
    }
  }

  /**
   * Scoreboard panel for screen mode 10. It sits centred under the top bar, or against the right
   * edge and lower down on screens under 280 px.
   */
  public static void layoutTopPanel() {
    lolPanelX = Screen.centerX;
    lolPanelY = 34 + GameState3.panelOffset;
    if (Screen.screenWidth < 280) {
      lolPanelX = Screen.screenWidth - 52;
      lolPanelY = 72 + GameState3.panelOffset;
    }
  }

  /**
   * Rebuilds the y of the top-row buttons and menuTopY from panelOffset, so they follow it.
   */
  public static void layoutMenuOffsets() {
    menuButtonPositions[0][1] = 3 + GameState3.panelOffset;
    menuButtonPositions[1][1] = 46 + GameState3.panelOffset;
    menuButtonPositions[5][1] = 45 + GameState3.panelOffset;
    menuTopY = 50 + GameState3.panelOffset;
    if (GameState2.lowGraphic) {
      menuTopY -= 10;
    }
  }

  /**
   * Paints the HUD for one frame. On small screens with the rival panel partly open, the rival
   * list replaces everything else. paintSlotOrbit advances the slot swap, so the swap moves one
   * step per paint.
   */
  public final void paint(Graphics2 g) {
    if (GameState2.smallScreen && panelOffset < 75 && rivals != null && rivals.size() > 0) {
      paintRivalList(g);
      return;
    }
    if (GameState3.session != null && GameState3.session.stance != 4) {
      if (GameState2.smallScreen && formation == 0) {
        g.drawSprite(moveIcons[0], moveButtonX, moveButtonY, 3);
        for (int i = 0; i < 4; i++) {
          if (BattleScreen.selectTimer > 0 && directionOrder[i] == BattleScreen.selectedTarget) {
            paintMoveHighlight(g, i);
          }
        }
      }
      dropOffset = 90;
      if (GameState2.friendList.isOpen() && dropOffset <= 0 && !Player.paused) {
        if (formation == 0 && GameState2.smallScreen && GameState3.target != null) {
          if (Draw.tradeIcon == null) {
            Draw.tradeIcon = Image2.loadScaled("/interface/icontrade.png");
          } else {
            g.drawSprite(Draw.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
          }
        }
      } else {
        if (dropOffset > 0) {
          dropOffset--;
        }
        if (GameState3.lockTimer <= 0) {
          for (int i = 0; i < slotPositions.length; i++) {
            // During a swap the outgoing slots move by slotOffsets × moveFrame / 100. onMenuClick
            // shows why this ends on the mirrored position.
            int x = slotPositions[i][0] + slotOffsets[i][0] * moveFrame / 100;
            int y = slotPositions[i][1] + slotOffsets[i][1] * moveFrame / 100;
            // Slot digits appear only on large screens and only while the slots are at rest.
            if (moveFrame == 0 && !GameState2.smallScreen) {
              Fonts.fontTiny.drawText(g, new StringBuffer().append(slotTypeIds[i]).toString(),
                  slotPositions[i][0] - slotSize / 2 + 9, slotPositions[i][1], 0);
            }
            Slot2 info = Player.slotSets[Player.activeSet][i];
            boolean dead = false;
            // Slot 2 is shown locked while the friend list is open or the current target can't be
            // attacked.
            if (i == 2 && (GameState2.friendList.isOpen() || !GameState3.session.canTarget(GameState3.target))) {
              dead = true;
            }
            if (Player.paused) {
              g.drawSprite(Draw.slotFrame, x, y, 3);
            } else if (GameState2.smallScreen) {
              int frame = 0;
              if (BattleScreen.selectTimer > 0 && selectedTarget == slotTypeIds[i]) {
                frame = 1;
              }
              paintSlotItem(g, info, x, y, dead);
              // Empty, used-up or locked slots get a ring drawn over them. fireIcons frames are
              // 50×50 with the pressed frame below the normal one, and slot 2 in formation 0 has
              // its own ring.
              if (info.item == null || info.item.quantity == 0 || dead) {
                if (i == 2 && formation == 0) {
                  g.drawRegion(fireIcons[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                } else {
                  g.drawRegion(fireIcons[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                }
              }
            } else {
              paintSlotItem(g, info, x, y, dead);
              g.drawSprite(Draw.slotFrame, x, y, 3);
            }
          }
          if (!GameState2.friendList.isOpen() && GameState2.smallScreen && GameState3.showExtraSlots) {
            for (int i = 0; i < extraSlotPositions.length; i++) {
              int x = extraSlotPositions[i][0];
              int y = extraSlotPositions[i][1];
              if (GameState2.smallScreen) {
                int frame = 0;
                if (BattleScreen.selectTimer > 0 && BattleScreen.selectedTarget == i + 200) {
                  frame = 1;
                }
                Slot2 info = Player.extraSlots[i];
                if (info != null) {
                  paintSlotItem(g, info, x, y, false);
                  g.drawRegion(fireIcons[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                }
              }
            }
          }
        }
        // The sequence ring shows only while pendingSlots is set. paintCellRing clears it when its
        // blink phase ends.
        if (Player.pendingSlots != null && Player.pendingSlots.length > 0 && !Player.paused && !GameState2.friendList.isOpen()) {
          paintCellRing(g);
        }
      }
    }
    if (GameState2.smallScreen) {
      for (int i = 0; i < menuButtonPositions.length; i++) {
        // Button 0 is never drawn here. Button 2 hides while the friend list is open unless
        // dropOffset is still above 0, and button 5 shows only with a trade offer. update applies
        // the same rules to 2 and 5 but still hit-tests button 0.
        if (i != 0 && (i != 2 || !GameState2.friendList.isOpen() || dropOffset > 0)
            && (i != 5 || GameState3.session.tradeOffer != null)) {
          int frame = 0;
          if (BattleScreen.selectTimer > 0 && selectedTarget == i + 100) {
            frame = 1;
          }
          // Button 2 also hides in stance 4.
          if (GameState3.session.stance != 4 || i != 2) {
            int x = menuButtonPositions[i][0];
            int y = menuButtonPositions[i][1];
            // While needsRedraw is set, button 5 bobs with listBob and a flag blinks on it for 5
            // of every 10 frames.
            if (i == 5 && TabbedMenu.needsRedraw) {
              g.drawRegion(otherIcons[i], 0, frame * menuButtonSizes[i][1], menuButtonSizes[i][0],
                  menuButtonSizes[i][1], 0, x, y + listBob.offset, 0);
              if (GameState2.frameCounter % 10 < 5) {
                g.drawSprite(Icons.flagImage, x, y + 3 + listBob.offset, 0);
              }
            } else {
              g.drawRegion(otherIcons[i], 0, frame * menuButtonSizes[i][1], menuButtonSizes[i][0],
                  menuButtonSizes[i][1], 0, x, y, 0);
            }
          }
        }
      }
    }
    if (GameState2.screenManager == GameState2.chatPanel) {
      paintItemSlots(g);
      if (!GameState2.smallScreen) {
        paintRivalList(g);
      }
    }
    if (moveFrame > 0) {
      paintSlotOrbit(g);
    }
  }

  public static void paintRankings(Graphics2 g) {
    if (BattleScreen.rankingRows == null) {
      return;
    }
    // Drawing stops at the first null row. The horizontal layout spaces rows 28 px apart below
    // menuTopY. Otherwise rows stack 12 px apart at x 112.
    int baseY = 9 + GameState3.panelOffset;
    if (GameState3.horizontalBuffs) {
      int y = BattleScreen.menuTopY + 22 + GameState3.panelOffset;
      for (int i = 0; i < BattleScreen.rankingRows.length; i++) {
        if (BattleScreen.rankingRows[i] == null) {
          return;
        }
        g.drawSprite(Draw.smallFrame, 22 + i * 28, y, 3);
        BattleScreen.rankingRows[i].drawIcon(g, 12 + i * 28, y, 11, 0);
        Draw.drawLabel(g, new StringBuffer().append(BattleScreen.rankingRows[i].value).toString(), 25 + i * 28, y - 5, 2,
            (int) BattleScreen.rankingRows[i].colorIndex);
      }
      return;
    }
    for (int i = 0; i < BattleScreen.rankingRows.length; i++) {
      if (BattleScreen.rankingRows[i] == null) {
        return;
      }
      g.drawSprite(Draw.smallFrame, 112, baseY + 12 * i, 3);
      BattleScreen.rankingRows[i].drawIcon(g, 102, baseY + 12 * i, 11, 0);
      Draw.drawLabel(g, new StringBuffer().append(BattleScreen.rankingRows[i].value).toString(), 115, baseY + 12 * i - 5, 2,
          (int) BattleScreen.rankingRows[i].colorIndex);
    }
  }

  /**
   * Pressed-state crops from moveIcons[1] for pad index i (0 left, 1 right, 2 up, 3 down). Any
   * other index draws nothing.
   */
  public static void paintMoveHighlight(Graphics2 g, int i) {
    if (i == 0) {
      g.drawRegion(moveIcons[1], 0, 34, 38, 34, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
    } else if (i == 1) {
      g.drawRegion(moveIcons[1], 63, 34, 38, 34, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
    } else if (i == 2) {
      g.drawRegion(moveIcons[1], 34, 0, 34, 38, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
    } else if (i == 3) {
      g.drawRegion(moveIcons[1], 34, 63, 34, 38, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
    }
  }

  /**
   * Draws hp and mp bars for side 1 down the left edge and for side 2 down the right edge, 30 px
   * per slotRow.
   */
  public static void paintPlayerList(Graphics2 g) {
    int x = Screen.screenWidth - 20;
    for (int i = 0; i < GameState3.entities.size(); i++) {
      Mob mob = (Mob) GameState3.entities.get(i);
      if (mob.side == 1) {
        BattleScreen.paintStatBox(g, (byte) 1, mob.hp, mob.maxHp, 27, 15 + mob.slotRow * 30 - 8, 0, 9, 66, 0, false,
            mob.hpLag, false, 0);
        BattleScreen.paintStatBox(g, (byte) 2, mob.mp, mob.maxMp, 27, 15 + mob.slotRow * 30 + 11 - 8, 0, 9, 66, 0, false,
            0, false, 0);
        // The border sheet loads on first use. On the frame it loads, no border is drawn for that
        // mob.
        if (Draw.border == null) {
          Draw.border = new SpriteSheet(Image2.loadScaled("/interface/border.png"), 26, 26);
        } else {
          Draw.border.drawFrame(0, 18, 15 + mob.slotRow * 30 + 2, 0, 3, g);
        }
        mob.drawIcon(g, 18, 15 + mob.slotRow * 30 - 2, 2);
        Fonts.fontSmall.drawText(g, new StringBuffer().append(mob.rank).toString(), 26, 15 + mob.slotRow * 30 + 2, 2);
      } else if (mob.side == 2) {
        BattleScreen.paintStatBox(g, (byte) 1, mob.hp, mob.maxHp, x - 7 - 66, 15 + mob.slotRow * 30 - 8, 0, 9, 66, 0,
            true, mob.hpLag, false, 0);
        BattleScreen.paintStatBox(g, (byte) 2, mob.mp, mob.maxMp, x - 7 - 66, 15 + mob.slotRow * 30 + 11 - 8, 0, 9, 66, 0,
            true, 0, false, 0);
        if (Draw.border == null) {
          Draw.border = new SpriteSheet(Image2.loadScaled("/interface/border.png"), 26, 26);
        } else {
          Draw.border.drawFrame(0, x + 2, 15 + mob.slotRow * 30 + 2, 0, 3, g);
        }
        mob.drawIcon(g, x + 2, 15 + mob.slotRow * 30 - 2, 0);
        Fonts.fontSmall.drawText(g, new StringBuffer().append(mob.rank).toString(), x - 6, 15 + mob.slotRow * 30 + 2, 2);
      }
    }
  }

  /**
   * Draws the pending slot sequence as a row of cells centred on centerX, in one of three phases:
   * the finish blink (animationIdle false), the reveal (replayFrames above 0), or the live state.
   */
  private static void paintCellRing(Graphics2 g) {
    short[] slots = Player.pendingSlots;
    int count = slots.length;
    int step = BattleScreen.cellSize;
    int baseY = BattleScreen.listStartY;
    if (BattleScreen.isTeamInfoShown()) {
      // The row drops one cell lower while the team info panel is shown.
      baseY += BattleScreen.cellSize;
    }
    if (!BattleScreen.animationIdle) {
      // Blinking ring after the sequence finished
      for (int i = 0; i < count; i++) {
        // Centres count cells of width step on centerX. With centerX 160, step 17 and count 3 the
        // centres are 143, 160 and 177. With count 2 they are 151 and 168.
        int cx = BattleScreen.centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
        // End cells use the left and right caps of ringImage (x 0 and x 2 × cellSize), and inner
        // cells use the middle. A single cell gets the left cap.
        int frame = BattleScreen.cellSize;
        if (i == 0) {
          frame = 0;
        } else if (i == count - 1) {
          frame = BattleScreen.cellSize << 1;
        }
        g.drawRegion(Draw.ringImage, frame, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0,
            cx - BattleScreen.cellSize / 2, baseY - BattleScreen.cellSize / 2, 0);
        // Cells up to highlightIndex flash on 2 of every 4 ticks while highlightIndex walks across
        // the row.
        if (i <= BattleScreen.highlightIndex && BattleScreen.animTick % 4 < 2) {
          g.setColor(-1891261);
          g.fillRect(cx - BattleScreen.cellSize / 2 + 2, baseY - BattleScreen.cellSize / 2 + 2,
              BattleScreen.cellSize - 4, BattleScreen.cellSize - 4);
        }
      }
      animTick++;
      if (BattleScreen.highlightIndex < count) {
        BattleScreen.highlightIndex++;
      }
      // The blink lasts count + 6 ticks. Clearing pendingSlots afterwards is what stops paint from
      // calling this again.
      if (animTick >= count + 6) {
        animTick = 0;
        BattleScreen.highlightIndex = -1;
        BattleScreen.animationIdle = true;
        Player.pendingSlots = null;
        Player.pendingIndex = -1;
      }
      return;
    }
    if (BattleScreen.replayFrames > 0) {
      // Reveal the cells one after another
      BattleScreen.replayFrames--;
      // highlightIndex moves one cell per paint. The cell under it is filled solid and earlier
      // cells show their items.
      for (int i = 0; i < count; i++) {
        int cx = BattleScreen.centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
        int frame = BattleScreen.cellSize;
        if (i == 0) {
          frame = 0;
        } else if (i == count - 1) {
          frame = BattleScreen.cellSize << 1;
        }
        g.drawRegion(Draw.ringImage, frame, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0,
            cx - BattleScreen.cellSize / 2, baseY - BattleScreen.cellSize / 2, 0);
        if (i == BattleScreen.highlightIndex) {
          g.setColor(-1);
          g.fillRect(cx - BattleScreen.cellSize / 2, baseY - BattleScreen.cellSize / 2,
              BattleScreen.cellSize, BattleScreen.cellSize);
        }
        if (i < BattleScreen.highlightIndex) {
          ItemIcon.draw(g, cx, baseY, slots[i], (byte) 0);
        }
      }
      // The reveal ends once the index passes the last cell, and replayFrames is cut to 0 at that
      // point. So the start value of replayFrames only caps the reveal length.
      if (++BattleScreen.highlightIndex > count) {
        BattleScreen.replayFrames = 0;
        BattleScreen.highlightIndex = -1;
      }
      return;
    }
    for (int i = 0; i < count; i++) {
      int cx = BattleScreen.centerX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
      int frame = BattleScreen.cellSize;
      if (i == 0) {
        frame = 0;
      } else if (i == count - 1) {
        frame = BattleScreen.cellSize << 1;
      }
      g.drawRegion(Draw.ringImage, frame, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0,
          cx - BattleScreen.cellSize / 2, baseY - BattleScreen.cellSize / 2, 0);
      // A highlighted cell plays four ringFlash frames, two paints each, and then the highlight
      // clears.
      if (i == BattleScreen.highlightIndex) {
        Draw.ringFlash.drawFrame(BattleScreen.highlightCount / 2, cx, baseY, 0, 3, g);
        if (++BattleScreen.highlightCount / 2 >= 4) {
          BattleScreen.highlightIndex = -1;
          BattleScreen.highlightCount = 0;
        }
      } else {
        ItemIcon.draw(g, cx, baseY, slots[i], (byte) 0);
        // Cells already entered, up to pendingIndex, get the mask, and the next cell gets the
        // cursor.
        if (i <= Player.pendingIndex) {
          g.drawRegion(Draw.ringMask, 0, 0, BattleScreen.cellSize, BattleScreen.cellSize, 0,
              cx - BattleScreen.cellSize / 2, baseY - BattleScreen.cellSize / 2, 0);
        }
        if (i == Player.pendingIndex + 1) {
          g.drawSprite(Draw.ringCursor, cx, baseY, 3);
        }
      }
    }
  }

  /**
   * Draws the slots again starting at mirroredSlotPositions and moving back by the same offset,
   * then steps moveFrame. After moveDuration steps the swap ends and activeSet flips between 0 and
   * 1.
   */
  private void paintSlotOrbit(Graphics2 g) {
    for (int i = 0; i < slotPositions.length; i++) {
      int x = mirroredSlotPositions[i][0] - slotOffsets[i][0] * moveFrame / 100;
      int y = mirroredSlotPositions[i][1] - slotOffsets[i][1] * moveFrame / 100;
      Slot2 info = Player.slotSets[Player.activeSet == 0 ? 1 : 0][i];
      if (GameState2.smallScreen) {
        int frame = 0;
        if (BattleScreen.selectTimer > 0 && selectedTarget == slotTypeIds[i]) {
          frame = 1;
        }
        paintSlotItem(g, info, x, y, false);
        if (info.item == null || info.item.quantity == 0) {
          if (i == 2 && formation == 0) {
            g.drawRegion(fireIcons[1], 0, frame * 50, 50, 50, 0, x, y, 3);
          } else {
            g.drawRegion(fireIcons[0], 0, frame * 50, 50, 50, 0, x, y, 3);
          }
        }
      } else {
        paintSlotItem(g, info, x, y, false);
        g.drawSprite(Draw.slotFrame, x, y, 3);
      }
    }
    moveFrame++;
    if (moveFrame >= moveDuration) {
      moveFrame = 0;
      Player.activeSet = (byte) (Player.activeSet == 0 ? 1 : 0);
    }
  }

  /**
   * With dim set, only the lock frame is drawn, bobbing 0 to 2 px with frameCounter / 5 % 3.
   * Otherwise the badge is keyed by the item template, else by the npc id, else by −1.
   */
  private static void paintSlotItem(Graphics2 g, Slot2 slot, int x, int y, boolean dim) {
    if (dim) {
      Draw.lockedSlotSheet.drawFrame(2, x, y - 2 + GameState2.frameCounter / 5 % 3, 0, 3, g);
      return;
    }
    if (slot.item != null) {
      slot.item.draw(g, x, y, slot.item.quantity);
    } else if (slot.npc != null) {
      slot.npc.drawIcon(g, x, y, 20, 0);
    }
    NumberBadge.getOrCreate(slot.item != null ? slot.item.templateId : slot.npc != null ? slot.npc.id : -1)
        .draw(g, x - 10, y - 10, 20);
  }

  /**
   * progress and progressAlt are in tenths of a percent. For example, 456 prints "<rank> + 45,6%"
   * and fills 45 × 65 / 100 = 29 px of the 65 px bar, capped at 65. Rank 100 uses rankValue,
   * progressAlt and the bonus icon instead.
   */
  public static void paintInfoCard(Graphics2 g, int x, int y, boolean big, Fonts font) {
    if (GameState2.showBackground) {
      x += 5;
    }
    Image2 rankIcon;
    if (GameState3.session.rank == 100) {
      rankIcon = BattleScreen.bonusStatusIcon;
    } else {
      rankIcon = BattleScreen.normalStatusIcon;
    }
    if (big) {
      // In chat-panel screen mode 7 the news banner replaces the card. It loads on first use.
      if (GameState2.screenManager == GameState2.chatPanel && TileMap.screenMode == 7) {
        if (BattleScreen.newsBanner == null) {
          BattleScreen.newsBanner = ImageLoader.load("/infonew.png");
        }
        g.drawSprite(BattleScreen.newsBanner, x, y, 0);
      } else if (!GameState2.plainGraphics) {
        g.drawSprite(BattleScreen.cardBackground, x, y, 0);
        g.drawSprite(BattleScreen.cardFrame, x + 3, y + 20, 0);
        g.drawRegion(BattleScreen.cardFrame, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
      } else {
        g.setColor(-530490);
        g.fillRect(x + 2, y, 88, 45);
      }
      g.drawSprite(rankIcon, x + 7, y + 7, 0);
      y += 7;
    } else {
      // The small variant has no card, so the bars shift 19 px left.
      x -= 19;
    }
    BattleScreen.paintStatBox(g, (byte) 1, GameState3.session.hp, GameState3.session.maxHp, x + 18, y, 0, 9, 66, 0, false,
        GameState3.session.hpLag, hasFireBuff, GameState3.session.hpLagMax);
    y += 11;
    BattleScreen.paintStatBox(g, (byte) 2, GameState3.session.mp, GameState3.session.maxMp, x + 18, y, 0, 9, 66, 0, false,
        0, hasIceBuff, 0);
    y += 8;
    int percentWidth;
    if (GameState3.session.rank == 100) {
      font.drawText(g,
          new StringBuffer(String.valueOf(GameState3.session.rankValue)).append(" + ")
              .append(GameState3.session.progressAlt / 10).append(",")
              .append(GameState3.session.progressAlt % 10).append("%").toString(),
          x + 20, y, 0);
      y += 10;
      percentWidth = GameState3.session.progressAlt / 10 * 65 / 100;
    } else {
      font.drawText(g,
          new StringBuffer(String.valueOf(GameState3.session.rank)).append(" + ")
              .append(GameState3.session.progress / 10).append(",")
              .append(GameState3.session.progress % 10).append("%").toString(), x + 20,
          y, 0);
      y += 10;
      percentWidth = GameState3.session.progress / 10 * 65 / 100;
    }
    if (percentWidth > 65) {
      percentWidth = 65;
    }
    g.setColor(-15519213);
    g.fillRect(x + 18, y, 65, 2);
    if (percentWidth > 0) {
      g.setColor(-13263058);
      g.fillRect(x + 18, y, percentWidth, 2);
    }
    // Four 1 px marks split the 65 px bar into fifths of 13 px.
    for (int tick = 1; tick < 5; tick++) {
      g.setColor(-1);
      g.fillRect(x + 18 + tick * 13, y, 1, 2);
    }
  }

  /**
   * One 320 px strip. It holds the hp and mp bars beside the top and bottom 11 px rows of the rank
   * icon, then three currency amounts 45 px apart from x + 165.
   */
  public static void paintTopBar(Graphics2 g, int x, int y) {
    Image2 rankIcon;
    if (GameState3.session.rank == 100) {
      rankIcon = BattleScreen.bonusStatusIcon;
    } else {
      rankIcon = BattleScreen.normalStatusIcon;
    }
    Draw.drawPanel(g, x, y, 320, 15, (byte) 1, 4);
    g.drawRegion(rankIcon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
    BattleScreen.paintStatBox(g, (byte) 1, GameState3.session.hp, GameState3.session.maxHp, x + 15, y + 3, 0, 9, 66, 0,
        false, GameState3.session.hpLag, hasFireBuff, GameState3.session.hpLagMax);
    g.drawRegion(rankIcon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
    BattleScreen.paintStatBox(g, (byte) 2, GameState3.session.mp, GameState3.session.maxMp, x + 15 + 10 + 70, y + 3, 0,
        9, 66, 0, false, 0, hasIceBuff, 0);
    x += 165;
    y += 7;
    Draw.currencyIcons.drawFrame(0, x + BattleScreen.labelOffset
        + Draw.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
    Draw.currencyIcons.drawFrame(1, x + BattleScreen.labelOffset
        + Draw.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
    Draw.currencyIcons.drawFrame(7, x + BattleScreen.labelOffset
        + Draw.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
    if (GameState3.session != null) {
      Fonts.fontGold.drawText(g,
          new StringBuffer(" ").append(Draw.formatCount(Player.cash)).toString(),
          x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth - 4, y - 5, 0);
      Fonts.fontRuby.drawText(g,
          new StringBuffer(" ").append(Draw.formatDecimal((long) GameState3.session.beri)).toString(),
          x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 45, y - 5, 0);
      Fonts.fontCount.drawText(g,
          new StringBuffer(" ").append(Draw.formatCount((long) GameState3.session.ruby)).toString(),
          x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 91, y - 5, 0);
    }
  }

  /**
   * The first call only loads pvpNewIcons and draws nothing. paintStatBox modes 96–98 read these
   * images too, so they must be loaded before those modes are drawn.
   */
  public static void paintPvpHeader(Graphics2 g, Mob left, Mob right) {
    int x = Screen.centerX;
    if (BattleScreen.pvpNewIcons == null) {
      loadPvpNewIcons();
      return;
    }
    g.drawSprite(BattleScreen.pvpNewIcons[0], x - 84, 30, 3);
    g.drawRegion(BattleScreen.pvpNewIcons[0], 0, 0, 129, 40, 2, x + 84, 30, 3);
    g.drawSprite(BattleScreen.pvpNewIcons[4], x, 18, 3);
    BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, x + 1, 13);
    if (left != null) {
      // Rank 100 selects bar mode 96, which reads a lower row of the same strip.
      BattleScreen.paintStatBox(g, left.rank == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, x - 110, 14, 0, 9, 87, 0,
          false, left.hpLag, true, 0);
      BattleScreen.paintStatBox(g, (byte) 97, left.mp, left.maxMp, x - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
      left.drawIcon(g, x - 130, 26, 2);
      if (left.rank < 100) {
        Draw.drawStyledText(g, new StringBuffer(String.valueOf(left.rank)).toString(), x - 116, 36, (byte) 0);
      } else {
        Draw.drawStyledText(g, new StringBuffer(String.valueOf(left.rankValue)).toString(), x - 115, 36, (byte) 5);
      }
    }
    if (right != null) {
      BattleScreen.paintStatBox(g, right.rank == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, x + 24, 14, 0, 9, 87, 0,
          true, right.hpLag, true, 0);
      BattleScreen.paintStatBox(g, (byte) 97, right.mp, right.maxMp, x + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
      right.drawIcon(g, x + 130, 26, 0);
      if (right.rank < 100) {
        Draw.drawStyledText(g, new StringBuffer(String.valueOf(right.rank)).toString(), x + 116, 36, (byte) 0);
      } else {
        Draw.drawStyledText(g, new StringBuffer(String.valueOf(right.rankValue)).toString(), x + 117, 36, (byte) 5);
      }
    }
    // One marker per round, 8 px apart, stepping outward from the centre. Lit markers use row 14
    // for leftScore and row 7 for rightScore, and unlit markers use row 0. The sides swap when the
    // left mob's attackMode is 4.
    if (BattleScreen.ratingMarkers > 0 && left != null && right != null) {
      for (int round = 1; round <= BattleScreen.ratingMarkers; round++) {
        if (left.attackMode == 4) {
          g.drawRegion(BattleScreen.pvpNewIcons[3], 0, BattleScreen.ownScoreboard.leftScore >= round ? 14 : 0, 7, 7, 0,
              x - 9 - (round << 3), 30, 3);
          g.drawRegion(BattleScreen.pvpNewIcons[3], 0, BattleScreen.ownScoreboard.rightScore >= round ? 7 : 0, 7, 7, 0,
              x + 9 + (round << 3), 30, 3);
        } else {
          g.drawRegion(BattleScreen.pvpNewIcons[3], 0, BattleScreen.ownScoreboard.leftScore >= round ? 14 : 0, 7, 7, 0,
              x + 9 + (round << 3), 30, 3);
          g.drawRegion(BattleScreen.pvpNewIcons[3], 0, BattleScreen.ownScoreboard.rightScore >= round ? 7 : 0, 7, 7, 0,
              x - 9 - (round << 3), 30, 3);
        }
      }
    }
  }

  public static void loadPvpNewIcons() {
    BattleScreen.pvpNewIcons = new Image2[5];
    for (int i = 0; i < BattleScreen.pvpNewIcons.length; i++) {
      BattleScreen.pvpNewIcons[i] = Image2.loadScaled(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
    }
  }

  /**
   * Mode 0 shows the three currencies and mode 1 the three scores. Each call also moves the shared
   * barSlide: toward 0 by 5 while slideDelayTimer runs, then back to −25 by 3. Rows other than
   * topRow ride on barSlide and are skipped once their bottom edge is at or above y 0.
   */
  public static void paintRankBar(Graphics2 g, int x, int y, boolean topRow, int mode) {
    if (mode == 0) {
      if (topRow || y + BattleScreen.barSlide + 18 > 0) {
        int ty = y + BattleScreen.barSlide;
        if (topRow) {
          ty = y;
        }
        Draw.drawPanel(g, x, ty, BattleScreen.barWidth, 18, (byte) 1, 4);
        ty += 9;
        Draw.currencyIcons.drawFrame(0, x
            + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth / 2 - 3, ty, 0, 3, g);
        Draw.currencyIcons.drawFrame(1, x
            + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth / 2 + 45, ty, 0, 3, g);
        Draw.currencyIcons.drawFrame(7, x
            + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth / 2 + 90, ty, 0, 3, g);
        if (GameState3.session != null) {
          Fonts.fontGold.drawText(g,
              new StringBuffer(" ").append(Draw.formatCount(Player.cash)).toString(),
              x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth - 4, ty - 5, 0);
          Fonts.fontRuby.drawText(g,
              new StringBuffer(" ").append(Draw.formatDecimal((long) GameState3.session.beri)).toString(),
              x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 45, ty - 5, 0);
          Fonts.fontCount.drawText(g,
              new StringBuffer(" ").append(Draw.formatCount((long) GameState3.session.ruby)).toString(),
              x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 91, ty - 5, 0);
        }
      }
    } else if (mode == 1 && (topRow || y + BattleScreen.barSlide + 18 > 0)) {
      int ty = y + BattleScreen.barSlide;
      if (topRow) {
        ty = y;
      }
      Draw.drawPanel(g, x, ty, BattleScreen.barWidth, 18, (byte) 1, 3);
      ty += 9;
      Draw.currencyIcons.drawFrame(2, x + BattleScreen.labelOffset
          + Draw.currencyIcons.frameWidth / 2, ty, 0, 3, g);
      Draw.currencyIcons.drawFrame(3, x + BattleScreen.labelOffset
          + Draw.currencyIcons.frameWidth / 2 + 45, ty, 0, 3, g);
      Draw.currencyIcons.drawFrame(4, x + BattleScreen.labelOffset
          + Draw.currencyIcons.frameWidth / 2 + 93, ty, 0, 3, g);
      if (GameState3.session != null) {
        Fonts.fontGold.drawText(g,
            new StringBuffer(" ").append(Player.scoreA).toString(),
            x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth, ty - 5, 0);
        Fonts.fontGold.drawText(g,
            new StringBuffer(" ").append(Player.scoreB).toString(),
            x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 45, ty - 5, 0);
        Fonts.fontGold.drawText(g,
            new StringBuffer(" ").append(Player.scoreC).toString(),
            x + BattleScreen.labelOffset + Draw.currencyIcons.frameWidth + 93, ty - 5, 0);
      }
    }
    if (BattleScreen.slideDelayTimer > 0) {
      BattleScreen.slideDelayTimer--;
      if (BattleScreen.barSlide < 0) {
        BattleScreen.barSlide += 5;
        if (BattleScreen.barSlide > 0) {
          BattleScreen.barSlide = 0;
        }
      }
    } else if (BattleScreen.barSlide > -25) {
      BattleScreen.barSlide -= 3;
      if (BattleScreen.barSlide < -25) {
        BattleScreen.barSlide = -25;
      }
    }
  }

  /**
   * Only the first ten quick slots with time remaining are drawn, packed into consecutive label
   * positions. slot therefore stays below 10, inside the twelve rows. The fire and ice flags are
   * rebuilt here on each call and keep their last value while this doesn't run.
   */
  private static void paintItemSlots(Graphics2 g) {
    BattleScreen.hasFireBuff = false;
    BattleScreen.hasIceBuff = false;
    int slot = 0;
    for (int i = 0; i < BattleScreen.quickSlots.size(); i++) {
      Item item;
      if (i < 10 && (item = (Item) BattleScreen.quickSlots.get(i)) != null
          && NumberBadge.getOrCreate(item.templateId).remaining > 0) {
        if (item.type == 4) {
          if (item.element == 1) {
            BattleScreen.hasFireBuff = true;
          }
          if (item.element == 2) {
            BattleScreen.hasIceBuff = true;
          }
          item.drawIcon(g, BattleScreen.slotLabelPositions[slot][0],
              BattleScreen.slotLabelPositions[slot][1] - 4, 20, -4);
          NumberBadge.getOrCreate(item.templateId).draw(g, BattleScreen.slotLabelPositions[slot][0] - 10,
              BattleScreen.slotLabelPositions[slot][1] - 10 - 4, 20);
        } else if (item.type == 9) {
          item.drawIcon(g, BattleScreen.slotLabelPositions[slot][0],
              BattleScreen.slotLabelPositions[slot][1] - 4, 20, 0);
          g.drawSprite(Draw.smallFrame, BattleScreen.slotLabelPositions[slot][0],
              BattleScreen.slotLabelPositions[slot][1] + 10, 3);
          NumberBadge badge = NumberBadge.getOrCreate(item.templateId);
          int labelX = BattleScreen.slotLabelPositions[slot][0] - 11;
          int labelY = BattleScreen.slotLabelPositions[slot][1] - 1;
          int seconds;
          String text;
          // remaining is treated as milliseconds: 4200 shows "4" and 750 shows "0.7".
          if ((seconds = badge.remaining / 1000) == 0) {
            text = new StringBuffer("0.").append(badge.remaining % 1000 / 100).toString();
          } else {
            text = String.valueOf(seconds);
          }
          Draw.fontFor(item.fontIndex).drawText(g, text, labelX + 11, labelY + 11 - 5, 2);
        }
        slot++;
      }
    }
  }

  /**
   * Drawn only for targets whose kind isn't 0 or 1. A single-frame marker bobs by frameCounter %
   * 5. Otherwise pulseIndex ping-pongs between 0 and the last frame, one step every third frame.
   */
  public static void paintOpponentBar(Graphics2 g) {
    if (GameState3.target != null && GameState3.target.kind != 0 && GameState3.target.kind != 1
        && !GameState3.target.isInactive() && !GameState3.target.teleporting) {
      Mob target = GameState3.target;
      if (Draw.targetMarkerSheet.frameCount == 1) {
        g.drawSprite(Draw.targetMarkerSheet.image, target.x,
            target.y - target.height - target.verticalOffset - target.hintY - GameState2.frameCounter % 5, 3);
        return;
      }
      if (BattleScreen.pulseUp) {
        if (GameState2.frameCounter % 3 == 0) {
          BattleScreen.pulseIndex++;
        }
        if (BattleScreen.pulseIndex >= Draw.targetMarkerSheet.frameCount - 1) {
          BattleScreen.pulseUp = false;
        }
      } else {
        if (GameState2.frameCounter % 3 == 0) {
          BattleScreen.pulseIndex--;
        }
        if (BattleScreen.pulseIndex <= 0) {
          BattleScreen.pulseUp = true;
        }
      }
      Draw.targetMarkerSheet.drawFrame(BattleScreen.pulseIndex, target.x,
          target.y - target.height - target.verticalOffset - target.hintY - 3, 0, 3, g);
    }
  }

  public static void paintOpponentInfo(Graphics2 g) {
    if (GameState3.target != null && !GameState3.target.isInactive()
        && (GameState3.target.name.length() > 0 || GameState3.target.getKind() == 99)) {
      int x = infoX - 2;
      if (GameState2.showBackground) {
        x -= 5;
      }
      int y = 4 + GameState3.panelOffset;
      GameState3.target.drawNameTag(g, x, y);
    }
  }

  /**
   * Vẽ thanh
   */
  public static void paintStatBox(Graphics2 g, byte mode, int cur, int max, int x, int y, int textOffsetY, int height,
      int width, int textMode, boolean rightAligned, int lag, boolean animated, int tier) {
    // Bar plus text. mode picks the colours: 2 for mp, 3 and 99–101 for fixed pairs, 102/104/106
    // from rankingColorTable by tier / 10 (row 0 when out of range), 103 adds a 1 px frame, and
    // 96–98 draw pvpNewIcons strips instead of fills. textMode 1 sizes the bar by cur / 10 but
    // prints cur. textMode 0, 2 and 3 print cur/max, and 4 prints cur only.
    int shown = cur;
    if (textMode == 1) {
      shown = cur / 10;
    }
    int fg = -3145696;
    int bg = -11325920;
    // A negative mode uses the mp colours only when its magnitude is 2, and it always fills from
    // the left.
    if (mode < 0) {
      if (MathUtil.abs(mode) == 2) {
        fg = -14512428;
        bg = -11970730;
      }
    } else if (mode == 2) {
      fg = -14512428;
      bg = -11970730;
    } else if (mode == 3) {
      fg = -12990179;
      bg = -15846905;
    } else if (mode == 99) {
      bg = -3145696;
      fg = -14644472;
    } else if (mode == 100) {
      bg = -14644472;
      fg = -13823279;
    } else if (mode == 101) {
      bg = -13823279;
      fg = -15219243;
    } else if (mode != 102 && mode != 104 && mode != 106) {
      if (mode == 103) {
        fg = -10561537;
        bg = -13848338;
        g.setColor(-16755238);
        g.fillRect(x - 1, y - 1, width + 2, height + 2);
      } else if (mode == 98 || mode == 97 || mode == 96) {
        fg = -10561537;
        bg = -13848338;
      }
    } else {
      int level;
      if ((level = tier / 10) < 0 || level >= BattleScreen.rankingColorTable.length) {
        level = 0;
      }
      // Below a tenth of max, the fill blinks to the third colour on 2 of every 5 frames.
      if (cur < max / 10 && GameState2.frameCounter % 5 < 2) {
        fg = BattleScreen.rankingColorTable[level][2];
      } else {
        fg = BattleScreen.rankingColorTable[level][0];
      }
      bg = BattleScreen.rankingColorTable[level][1];
    }
    // Strip modes 96–98 draw no background.
    if (mode != 98 && mode != 97 && mode != 96) {
      g.setColor(bg);
      g.fillRect(x, y, width, height);
    }
    if (max > 0 && shown > 0) {
      int fillWidth;
      // Above a million, both values drop three digits first so that shown × width stays inside an
      // int. Example: 50,000,000 × 66 would be 3.3 billion, while 50,000 × 66 / 100,000 (max
      // 100,000,000) gives 33.
      if (max > 1000000) {
        fillWidth = shown / 1000 * width / (max / 1000);
      } else {
        fillWidth = shown * width / max;
      }
      // Any positive value shows at least 1 px.
      if (fillWidth <= 0) {
        fillWidth = 1;
      } else if (fillWidth > width) {
        fillWidth = width;
      }
      // The lag part is painted first and the current fill over it, so only the portion lost
      // beyond cur stays visible.
      if (lag > 0) {
        int lagWidth;
        if (max > 1000000) {
          lagWidth = lag / 1000 * width / (max / 1000);
        } else {
          lagWidth = lag * width / max;
        }
        if (lagWidth <= 0) {
          lagWidth = 1;
        } else if (lagWidth > width) {
          lagWidth = width;
        }
        if (mode != 98 && mode != 97 && mode != 96) {
          g.setColor(0);
          if (!rightAligned) {
            g.fillRect(x, y, lagWidth, height);
          } else {
            g.fillRect(x + width - lagWidth, y, lagWidth, height);
          }
        } else if ((mode == 98 || mode == 96) && lagWidth > 0) {
          if (!rightAligned) {
            g.drawRegion(BattleScreen.pvpNewIcons[1], 0, height + height, lagWidth, height, 0, x, y, 0);
          } else {
            g.drawRegion(BattleScreen.pvpNewIcons[1], 0, height + height, lagWidth, height, 2,
                x + (width - lagWidth), y, 0);
          }
        }
      }
      g.setColor(fg);
      if (mode != 98 && mode != 97 && mode != 96) {
        if (mode < 0) {
          g.fillRect(x, y, fillWidth, height);
        } else {
          if (!rightAligned) {
            g.fillRect(x, y, fillWidth, height);
          } else {
            g.fillRect(x + width - fillWidth, y, fillWidth, height);
          }
          if (mode == 106) {
            g.setColor(-656556);
            if (!rightAligned) {
              g.fillRect(x, y, fillWidth, 1);
            } else {
              g.fillRect(x + width - fillWidth, y, fillWidth, 1);
            }
          }
        }
        // The stripe is drawn only while it fits inside the fill. It moves 2 px per call and wraps
        // when it would run past width. The offsets are shared, so every animated bar drawn in a
        // frame advances the same one.
        if (animated && shown > BattleScreen.barColorsA.length << 1) {
          if (mode == 1) {
            if (BattleScreen.stripeOffsetA + (BattleScreen.barColorsA.length << 1) - 1 <= fillWidth) {
              for (int i = 0; i < BattleScreen.barColorsA.length; i++) {
                g.setColor(BattleScreen.barColorsA[i]);
                int w = 2;
                if (i == BattleScreen.barColorsA.length - 1) {
                  w = 1;
                }
                g.fillRect(x + (i << 1) + BattleScreen.stripeOffsetA, y, w, height);
              }
            }
            BattleScreen.stripeOffsetA += 2;
            if (BattleScreen.stripeOffsetA + (BattleScreen.barColorsA.length << 1) > width) {
              BattleScreen.stripeOffsetA = 0;
            }
          } else {
            if (BattleScreen.stripeOffsetB + (BattleScreen.barColorsB.length << 1) - 1 <= fillWidth) {
              for (int i = 0; i < BattleScreen.barColorsB.length; i++) {
                g.setColor(BattleScreen.barColorsB[i]);
                int w = 2;
                if (i == BattleScreen.barColorsB.length - 1) {
                  w = 1;
                }
                g.fillRect(x + (i << 1) + BattleScreen.stripeOffsetB, y, w, height);
              }
            }
            BattleScreen.stripeOffsetB += 2;
            if (BattleScreen.stripeOffsetB + (BattleScreen.barColorsB.length << 1) > width) {
              BattleScreen.stripeOffsetB = 0;
            }
          }
        }
      } else {
        int srcY = 0;
        int sheet = 1;
        if (mode == 96) {
          srcY = height;
        }
        if (mode == 97) {
          sheet = 2;
        }
        if (fillWidth > 0) {
          if (!rightAligned) {
            g.drawRegion(BattleScreen.pvpNewIcons[sheet], 0, srcY, fillWidth, height, 0, x, y, 0);
          } else {
            g.drawRegion(BattleScreen.pvpNewIcons[sheet], 0, srcY, fillWidth, height, 2, x + (width - fillWidth), y, 0);
          }
        }
      }
    }
    // max of 1,000,000,000 and up shows one digit after a comma with B (1,234,567,890 gives
    // "1,2B"). Above 1,000,000 it shows the same form with M (2,500,000 gives "2,5M"). From
    // 100,000 it shows whole thousands with k, so exactly 1,000,000 shows "1000k". cur only ever
    // gets the k form.
    String maxText = String.valueOf(max);
    String curText = String.valueOf(cur);
    if (max >= 1000000000) {
      maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",")
          .append(max % 1000000000 / 100000000).append("B").toString();
    } else if (max > 1000000) {
      maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",")
          .append(max % 1000000 / 100000).append("M").toString();
    } else if (max >= 100000) {
      maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
    }
    if (cur >= 100000) {
      curText = new StringBuffer(String.valueOf(cur / 1000)).append("k").toString();
    }
    if (textMode == 0) {
      Fonts.fontNormal.drawText(g,
          new StringBuffer(String.valueOf(curText)).append("/").append(maxText).toString(),
          x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, 2);
      return;
    }
    if (textMode == 1) {
      Fonts.fontNormal.drawText(g, Item.formatValue(cur, (byte) 1), x + width / 2,
          y - 1 + textOffsetY + (height - 9) / 2, 2);
      return;
    }
    if (textMode == 2) {
      // Mode 104 fills a backing box behind the text, centred 10 px left like the text itself.
      if (mode == 104) {
        int textWidth = Fonts.fontWhite.measureText(new StringBuffer(String.valueOf(curText)).append("/")
            .append(maxText).toString()) + 4;
        g.setColor(0);
        g.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffsetY + (height - 9) / 2, textWidth, 11);
      }
      Draw.drawStyledText(g,
          new StringBuffer(String.valueOf(curText)).append("/").append(maxText).toString(),
          x + width / 2 - 10, y - 1 + textOffsetY + (height - 9) / 2, (byte) 0);
      return;
    }
    if (textMode == 3) {
      Draw.drawStyledText(g,
          new StringBuffer(String.valueOf(curText)).append("/").append(maxText).toString(),
          x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, (byte) 0);
      return;
    }
    if (textMode == 4) {
      Fonts.fontNormal.drawText(g, new StringBuffer(String.valueOf(curText)).toString(),
          x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, 2);
    }
  }

  /**
   * From 1,000 up: whole thousands with k (12,345 gives "12k"). From a million: two digits after a
   * comma with M (1,234,567 gives "1,23M"). From a billion: one digit with B. Smaller and negative
   * values print unchanged.
   */
  public static String formatNumber(int val) {
    String f = String.valueOf(val);
    if (val >= 1000000000) {
      f = new StringBuffer(String.valueOf(val / 1000000000)).append(",")
          .append(val % 1000000000 / 100000000).append("B").toString();
    } else if (val >= 1000000) {
      f = new StringBuffer(String.valueOf(val / 1000000)).append(",")
          .append(val % 1000000 / 100000).append(val % 100000 / 10000)
          .append("M").toString();
    } else if (val >= 1000) {
      f = new StringBuffer(String.valueOf(val / 1000)).append("k").toString();
    }
    return f;
  }

  /**
   * Seconds as zero-padded HH:MM:SS, so 3725 gives "01:02:05". Negative input gives "00:00:00",
   * and hours past 99 simply get more digits.
   */
  public static String formatTime(int t) {
    if (t < 0) {
      return "00:00:00";
    }
    String time = "";
    time = t / 60 / 60 < 10 ? new StringBuffer(String.valueOf(time)).append("0")
        .append(t / 60 / 60).toString() : new StringBuffer(String.valueOf(
            time)).append(t / 60 / 60).toString();
    time = new StringBuffer(String.valueOf(time)).append(":").toString();
    time = t / 60 % 60 < 10 ? new StringBuffer(String.valueOf(time)).append("0")
        .append(t / 60 % 60).toString() : new StringBuffer(String.valueOf(
            time)).append(t / 60 % 60).toString();
    time = new StringBuffer(String.valueOf(time)).append(":").toString();
    time = t % 60 < 10 ? new StringBuffer(String.valueOf(time)).append("0").append(
        t % 60).toString() : new StringBuffer(
        String.valueOf(time)).append(t % 60).toString();
    return time;
  }

  /**
   * Builds the bar from 10 px tiles of a sheet with 12 px rows. Rows state and state + 1 are the
   * empty and full tiles, with state 0 for normal and 2 for alt. The last tile is cropped to
   * (width − 1) % 10 + 1, so width 45 draws four full tiles and 5 px. max must be non-zero.
   */
  public static void paintHealthBar(Graphics2 g, int x, int y, int width, int value, int max, boolean alt) {
    int background = -5204871;
    int state = 0;
    if (alt) {
      background = -1319;
      state = 2;
    }
    if (Draw.healthBarSheet == null) {
      Draw.healthBarSheet = ImageLoader.loadSheet("/interface/thong_thao_2.png", 10, 12);
    }
    g.setColor(background);
    g.fillRect(x - 1, y, width + 2, 12);
    for (int i = 0; i <= (width - 1) / 10; i++) {
      if (i < (width - 1) / 10) {
        Draw.healthBarSheet.drawFrame(state, x + i * 10, y, 0, 0, g);
      } else {
        g.drawRegion(Draw.healthBarSheet.image, 0, state * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
      }
    }
    int filled;
    if ((filled = value * width / max) < 0) {
      filled = 0;
    } else if (filled > width) {
      filled = width;
    }
    if (filled > 0) {
      for (int i = 0; i <= (filled - 1) / 10; i++) {
        if (i < (filled - 1) / 10) {
          Draw.healthBarSheet.drawFrame(state + 1, x + i * 10, y, 0, 0, g);
        } else {
          g.drawRegion(Draw.healthBarSheet.image, 0, 12 + state * 12, (filled - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
        }
      }
    }
    Fonts.fontNormal.drawText(g,
        new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
        x + width / 2, y, 2);
  }

  /**
   * The inner bar is 100 px, so filled is a percentage, and any positive value shows at least 1
   * px. The four 1 px dots trim the corners.
   */
  public static void paintProgressBar(Graphics2 g, int value, int max, int x, int y) {
    g.setColor(-11775147);
    g.fillRect(x - 5, y + 1 + 15, 104, 10);
    g.fillRect(x - 2, y - 2 + 15, 98, 16);
    g.setColor(-14078674);
    g.fillRect(x - 4, y + 15, 102, 12);
    g.fillRect(x - 4 + 1, y + 14, 100, 1);
    g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
    g.setColor(-13749709);
    g.fillRect(x - 4 + 1, y + 15, 100, 12);
    if (max > 0 && value > 0) {
      int filled;
      if ((filled = value * 100 / max) <= 0) {
        filled = 1;
      } else if (filled > 100) {
        filled = 100;
      }
      g.setColor(-6437568);
      g.fillRect(x - 4 + 1, y + 15, filled, 12);
    }
    g.setColor(-14078674);
    g.fillRect(x - 3, y + 12 + 3, 1, 1);
    g.fillRect(x - 3, y + 14 + 12, 1, 1);
    g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
    g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
    Fonts.fontSmall.drawText(g,
        new StringBuffer(String.valueOf(value)).append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
  }

  /**
   * Handles one tick of input, and the order matters. Each handler clears pointerClicked when it
   * uses a tap, so later handlers skip it. A menu action sets inputHandled false, so the same tap
   * can't also cast a slot or start a walk.
   */
  public final void update() {
    if (BattleScreen.selectTimer > 0) {
      BattleScreen.selectTimer--;
    }
    // Nearby list rows are hit-tested before the screen-mode 3 return, at the same rectangles
    // paintNearbyList draws.
    if (BattleScreen.listTimer > 0 && GameState2.pointerClicked) {
      int rowHeight = GameState2.lineHeight + 8;
      for (int i = 0; i < BattleScreen.nearbyPlayers.size(); i++) {
        if (GameState2.isPointerInside(Screen.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
          GameState2.pointerClicked = false;
          Mob entity = (Mob) BattleScreen.nearbyPlayers.get(i);
          if (entity != null && !entity.isInactive()) {
            GameState3.target = entity;
            entity.interact();
            BattleScreen.pendingTarget = true;
            BattleScreen.listTimer = 0;
          }
          break;
        }
      }
    }
    if (TileMap.screenMode == 3) {
      return;
    }
    BattleScreen.inputHandled = true;
    if (rivals != null && rivals.size() != 0) {
      // The edge tab toggles the rival panel on a tap and shows pressed for 3 ticks while held.
      if (GameState2.isPointerInside(Screen.screenWidth - 14, Screen.screenHeight / 2 - 35, 16, 40)) {
        if (GameState2.pointerClicked) {
          GameState2.pointerClicked = false;
          this.panelPinned = false;
          panelAnimating = true;
        } else if (GameState2.pointerPressed || GameState2.pointerDragging) {
          this.panelPinned = true;
          panelHoldTimer = 3;
        }
      }
      // Any press while the panel is fully open starts closing it.
      if ((GameState2.pointerHandled || GameState2.pointerPressed) && panelOffset == 0) {
        panelAnimating = true;
      }
      if (panelHoldTimer > 0) {
        panelHoldTimer--;
      }
      // panelOffset moves 5 per tick between 0 (open) and 75 (hidden). 75 is a multiple of 5, so
      // it always stops exactly on an end.
      if (panelAnimating) {
        if (panelOffset == 0) {
          panelSlideStep = 5;
        }
        if (panelOffset == 75) {
          panelSlideStep = -5;
        }
        panelOffset += panelSlideStep;
        if (panelOffset == 0 || panelOffset == 75) {
          panelAnimating = false;
        }
        if (panelSlideStep > 0 && panelOffset >= 75) {
          panelOffset = 75;
        } else if (panelSlideStep < 0 && panelOffset <= 0) {
          panelOffset = 0;
        }
      }
    }
    for (int i = 0; i < menuButtonPositions.length; i++) {
      if ((i != 2 || !GameState2.friendList.isOpen() || dropOffset > 0) && (i != 5 || GameState3.session.tradeOffer != null)
          && GameState2.isPointerInside(menuButtonPositions[i][0] - 2, menuButtonPositions[i][1] - 2,
          menuButtonSizes[i][0] + 4, menuButtonSizes[i][1] + 4)) {
        if (GameState2.pointerClicked) {
          GameState2.pointerClicked = false;
          onMenuClick(i);
          BattleScreen.inputHandled = false;
          break;
        }
        if (GameState2.pointerPressed || GameState2.pointerDragging) {
          BattleScreen.selectedTarget = i + 100;
          BattleScreen.selectTimer = 3;
          break;
        }
      }
    }
    // The message button (selectedTarget 106) and the auto toggle use fixed 22 px boxes. The
    // toggle reacts to taps only.
    if (GameState2.isPointerInside(BattleScreen.menuLeftX, BattleScreen.menuTopY - 3, 22, 22)) {
      if (GameState2.pointerClicked) {
        GameState2.pointerClicked = false;
        onMenuClick(7);
        BattleScreen.inputHandled = false;
      } else if (GameState2.pointerPressed || GameState2.pointerDragging) {
        BattleScreen.selectedTarget = 106;
        BattleScreen.selectTimer = 3;
      }
    }
    if (GameState2.isPointerInside(BattleScreen.toggleX, BattleScreen.toggleY - 3, 22, 22) && GameState2.pointerClicked) {
      GameState2.pointerClicked = false;
      onMenuClick(6);
      BattleScreen.inputHandled = false;
    }
    HudInput.update();
    if (GameState2.isPointerTapped(Screen.screenWidth - 74, 0, 74, 40) && GameState3.target != null
        && (GameState3.target.kind == 0 || GameState3.target.kind == 2)) {
      GameState2.pointerClicked = false;
      GameState3.target.interact();
    }
    if (!BattleScreen.inputHandled) {
      return;
    }
    // Slot taps count only while no swap animation is running.
    if (moveFrame == 0) {
      for (int i = 0; i < slotPositions.length; i++) {
        int x = slotPositions[i][0] - BattleScreen.slotSize / 2;
        int y = slotPositions[i][1] - BattleScreen.slotSize / 2;
        int size = BattleScreen.slotSize;
        if (GameState2.isPointerInside(x, y, size, size)) {
          if (GameState2.pointerClicked) {
            Slot2 info;
            if (GameState3.target == null && (info = Player.slotSets[Player.activeSet][i]).item != null
                && !info.item.isBound) {
              GameState3.session.showNotice(true);
            }
            Player.activeSlot = i;
            GameState3.session.castAbility(i);
            break;
          }
          if (GameState2.pointerPressed || GameState2.pointerDragging) {
            BattleScreen.selectedTarget = BattleScreen.slotTypeIds[i];
            BattleScreen.selectTimer = 3;
          }
        }
      }
      if (!GameState2.friendList.isOpen() && GameState2.smallScreen && GameState3.showExtraSlots) {
        for (int i = 0; i < extraSlotPositions.length; i++) {
          int x = extraSlotPositions[i][0] - BattleScreen.slotSize / 2;
          int y = extraSlotPositions[i][1] - BattleScreen.slotSize / 2;
          int size = BattleScreen.slotSize;
          if (GameState2.isPointerInside(x, y, size, size) && GameState2.pointerClicked) {
            GameState3.session.castItem(i);
            BattleScreen.selectedTarget = i + 200;
            BattleScreen.selectTimer = 3;
            break;
          }
        }
      }
    }
    // A tap within 28 px of an overlay sprite sends the sprite's coordinates, at most once per 20
    // ticks. The sprite must be within 48 px horizontally and 72 px vertically of the player, and
    // the player must be alive, not busy and in stance 0.
    if (attackCooldown <= 0) {
      int mousex = GameState2.pointerX + Camera.offset.x;
      int mousey = GameState2.pointerY + Camera.offset.y;
      for (int i = 0; i < TileMap.overlay.size(); i++) {
        MovingSprite sprite = (MovingSprite) TileMap.overlay.get(i);
        if (Mob.distance(sprite.x, sprite.y, mousex, mousey) < 28
            && MathUtil.abs(GameState3.session.x - sprite.x) < 48
            && MathUtil.abs(GameState3.session.y - sprite.y) < 72
            && GameState3.session.hp > 0 && GameState3.session.busy == 0
            && GameState3.session.stance == 0) {
          attackCooldown = 20;
          Network.getInstance();
          Network.sendCoordinates((short) sprite.x, (short) sprite.y);
          break;
        }
      }
    } else {
      attackCooldown--;
    }
    if (formation == 1) {
      if (!Player.paused) {
        int mousex = GameState2.pointerX + Camera.offset.x;
        int mousey = GameState2.pointerY + Camera.offset.y;
        Mob target = null;
        // A new tap is taken only when no path hand-off is pending.
        if (GameState2.pointerClicked && this.pathStepCount == 0) {
          this.sentMove = false;
          // Targets are searched only for taps within attackRange − 15 of the player, or in stance
          // 4. A found target is selected at once only when it is within attackRange.
          if (Mob.distance(mousex, mousey, GameState3.session.x, GameState3.session.y) <= Player.attackRange - 15
              || GameState3.session.stance == 4) {
            target = findTarget(mousex, mousey);
          }
          if (target != null && target.kind != 1) {
            Player.resetTarget(false);
          }
          if (target != null) {
            GameState3.target = target;
            if (Mob.distance(target.x, target.y, GameState3.session.x, GameState3.session.y) <= Player.attackRange
                && GameState3.session.stance != 4) {
              GameState2.pointerClicked = false;
              GameState3.target.select();
              BattleScreen.pendingTarget = true;
              if (GameState3.session.canTarget(GameState3.target)) {
                GameState3.addEffectBasic((short) 24, 0, GameState3.target.x, GameState3.target.y,
                    GameState3.target.index, GameState3.target.kind, (byte) 0, null);
                sentMove = true;
              }
              this.pathNodes = null;
            }
          }
          int cell;
          // Cells −1 and 1 count as blocked. A blocked tap tries three cells 24 px apart on the
          // row 24 px below, or above near the bottom of the map. Example: a tap at (200, 300)
          // tries x 176, 200 and 224 at y 324.
          if ((cell = GameState2.friendList.cellAt(mousex, mousey)) == -1 || cell == 1) {
            // Try the walkable cells just below (or above) the tapped one
            int x = mousex - 24;
            int y = mousey + 24;
            if (mousey + Camera.offset.y > GameState2.friendList.mapHeight - 140) {
              y = mousey - 24;
            }
            for (int i = 0; i < 3; i++) {
              int nearCell;
              if ((nearCell = GameState2.friendList.cellAt(x + i * 24, y)) != -1 && nearCell != 1) {
                mousex = x + i * 24;
                mousey = y;
                cell = GameState2.friendList.cellAt(mousex, mousey);
                break;
              }
            }
          }
          if (cell != -1 && cell != 1 && GameState3.session.stance != 4) {
            if (mousex > GameState3.session.x) {
              this.pathDirection = 2;
            } else {
              this.pathDirection = 0;
            }
            // The search runs from the tapped cell to the player's cell with a limit of 100, and
            // longer results are dropped.
            this.pathNodes = GameState2.friendList.findPath(mousex / TileMap.tileSize, mousey / TileMap.tileSize,
                GameState3.session.x / TileMap.tileSize, GameState3.session.y / TileMap.tileSize, 100, GameState3.session);
            this.pathTargetX = mousex;
            this.pathTargetY = mousey;
            if (this.pathNodes != null && this.pathNodes.length > 100) {
              this.pathNodes = null;
            }
            // The value 2 makes the hand-off happen on the next tick, because this tick only
            // counts it down to 1.
            this.pathStepCount = 2;
          } else {
            this.pathNodes = null;
            if (BattleScreen.nearbyPlayers.size() > 0) {
              GameState2.pointerClicked = false;
            }
          }
        }
        if (this.pathStepCount > 0) {
          // In stance 2 or 4 the path is not handed over. If the session already had a path,
          // pendingCommand is set to 2 before the path is replaced.
          if (this.pathStepCount == 1 && this.pathNodes != null && GameState3.session.stance != 4
              && GameState3.session.stance != 2) {
            GameState3.session.lastX = GameState3.session.x;
            GameState3.session.lastY = GameState3.session.y;
            if (GameState3.session.pendingPath != null) {
              GameState3.session.pendingCommand = 2;
            }
            GameState3.session.pendingPath = this.pathNodes;
            GameState3.session.direction = this.pathDirection;
            BattleScreen.effectX = this.pathTargetX;
            BattleScreen.effectY = this.pathTargetY;
            BattleScreen.effectFrame = 0;
            this.pathNodes = null;
            // A walk that didn't start an attack also clears the target and its highlight.
            if (!sentMove) {
              Player.resetTarget(false);
              if (BattleScreen.pendingTarget) {
                BattleScreen.pendingTarget = false;
              }
              if (GameState3.session.highlight != null) {
                GameState3.session.highlight = null;
              }
            }
            GameState2.pointerClicked = false;
          }
          this.pathStepCount--;
        }
        BattleScreen.refreshMenu();
      }
      return;
    }
    if (formation == 0) {
      // The pad reacts only to presses that started inside a square of 4 × moveRadius around its
      // centre (120 px for radius 30). The angle picks pad index 3 for 45–135, 0 for 135–225, 2
      // for 225–315 and 1 otherwise. directionOrder then turns the index into the key to press.
      if ((GameState2.pointerPressed || GameState2.pointerDragging)
          && GameState2.isPressStartIn(BattleScreen.moveButtonX - 2 * BattleScreen.moveRadius,
          BattleScreen.moveButtonY - 2 * BattleScreen.moveRadius, BattleScreen.moveRadius << 2,
          BattleScreen.moveRadius << 2)) {
        int angle = MathUtil.atan2(GameState2.pointerX - BattleScreen.moveButtonX,
            GameState2.pointerY - BattleScreen.moveButtonY);
        int direction;
        if (angle > 45 && angle <= 135) {
          direction = 3;
        } else if (angle > 135 && angle <= 225) {
          direction = 0;
        } else if (angle > 225 && angle <= 315) {
          direction = 2;
        } else {
          direction = 1;
        }
        GameState2.clearKeysTapped();
        GameState2.pointerPressed = true;
        GameState2.pointerClicked = false;
        BattleScreen.selectedTarget = directionOrder[direction];
        GameState2.keyTapped[BattleScreen.selectedTarget] = true;
        BattleScreen.selectTimer = 3;
        Player.resetTarget(false);
        if (GameState3.session.highlight != null) {
          GameState3.session.highlight = null;
        }
      }
      Mob entity;
      // Taps outside the 100 px square around the pad pick a target under the pointer.
      if (GameState2.pointerClicked
          && !GameState2.isPointerDownIn(BattleScreen.moveButtonX - 50, BattleScreen.moveButtonY - 50, 100, 100)
          && (entity = findTarget(GameState2.pointerX + Camera.offset.x, GameState2.pointerY + Camera.offset.y)) != null) {
        GameState3.target = entity;
        entity.select();
      }
    }
  }

  public static void refreshPath() {
    refreshMenu();
  }

  /**
   * On the chat panel, dragging more than 48 px on either axis starts a map drag. While the drag
   * lasts, the offset from the press point is tracked and dragTimer is set to 40. A fresh press
   * records the camera origin and zeroes the offset.
   */
  private static void refreshMenu() {
    if (GameState2.screenManager == GameState2.chatPanel) {
      if (GameState2.pointerDragging) {
        if (!GameState3.dragging && (MathUtil.abs(GameState2.pointerX - GameState2.pressX) > 48
            || MathUtil.abs(GameState2.pointerY - GameState2.pressY) > 48)) {
          GameState3.dragging = true;
        }
        GameState3.dragX = GameState2.pointerX - GameState2.pressX;
        GameState3.dragY = GameState2.pointerY - GameState2.pressY;
        GameState3.dragTimer = 40;
        return;
      }
      if (GameState2.pointerPressed) {
        GameState3.dragOriginX = Camera.offset.x;
        GameState3.dragOriginY = Camera.offset.y;
        GameState3.dragX = 0;
        GameState3.dragY = 0;
      }
    }
  }

  /**
   * Indexes 0–5 are the menu buttons, 6 is the auto toggle and 7 is the message button.
   */
  public final void onMenuClick(int index) {
    switch (index) {
      case 0:
        GameState2.chatPanel.leftButton.press();
        return;
      case 1:
        GameState2.chatPanel.rightButton.press();
        return;
      case 2:
        // Starts the slot swap. Each offset is the distance to the screen edge × 200 /
        // moveDuration, so after moveDuration steps a slot has moved twice that distance and sits
        // on its mirrored position. Example: moveDuration 5, x 250 and width 320 give 2800, and
        // 2800 × 5 / 100 = 140 = 2 × 70. moveDuration must be non-zero; layoutBattle sets it to 5.
        if (moveFrame <= 0 && !Player.paused && GameState3.session.stance != 4) {
          moveFrame = 1;
          if (GameState2.smallScreen && formation != 1) {
            for (int i = 0; i < slotOffsets.length; i++) {
              slotOffsets[i][0] = (Screen.screenWidth - slotPositions[i][0]) * 200 / moveDuration;
              slotOffsets[i][1] = 0;
            }
          } else {
            for (int i = 0; i < slotOffsets.length; i++) {
              slotOffsets[i][0] = 0;
              slotOffsets[i][1] = (Screen.screenHeight - slotPositions[i][1]) * 200 / moveDuration;
            }
          }
          GameState2.resetInput();
          return;
        }
        break;
      case 3:
        GameState2.chatPanel.bottomButton.press();
        return;
      case 4:
        Resources.getInstance().init();
        return;
      case 5:
        GameState2.chatPanel.topButton.press();
        return;
      case 6:
        // Turning auto on needs an autoSkill; without one only a banner shows. Turning auto off is
        // always allowed.
        if (!toggleOn && Player.autoSkill == -1) {
          setBanner(GameText.autoAttackSetupMessage, Fonts.fontGold);
          return;
        }
        toggleOn = !toggleOn;
        break;
      case 7:
        GameState2.menuPanel.open(GameState2.chatPanel);
        return;
      default:
        break;
    }
  }

  public static void openShop() {
    Resources.getInstance().init();
  }

  /**
   * Reads formation, slotSize and panelY, so it must run after they are set. It also sets
   * listStartY and centerX for paintCellRing.
   */
  public static void layoutSlotPositions() {
    if (!GameState2.smallScreen) {
      // Large screens use one row starting 70 px left of centre, mirrored below the screen for the
      // swap, with labels one slot above.
      BattleScreen.originX = Screen.centerX - 70;
      BattleScreen.originY = Screen.screenHeight - GameState2.headerHeight - 5;
      for (int i = 0; i < BattleScreen.slotPositions.length; i++) {
        BattleScreen.slotPositions[i][0] = BattleScreen.originX + i * BattleScreen.slotSize;
        BattleScreen.slotPositions[i][1] = BattleScreen.originY;
        BattleScreen.mirroredSlotPositions[i][0] = BattleScreen.slotPositions[i][0];
        BattleScreen.mirroredSlotPositions[i][1] = (Screen.screenHeight << 1)
            - BattleScreen.slotPositions[i][1];
        BattleScreen.slotLabelPositions[i][0] = BattleScreen.originX + i * BattleScreen.slotSize;
        BattleScreen.slotLabelPositions[i][1] = BattleScreen.originY - BattleScreen.slotSize;
      }
    } else if (BattleScreen.formation == 0) {
      BattleScreen.originX = Screen.screenWidth - 35;
      BattleScreen.originY = Screen.screenHeight - 50;
      // Small screen, formation 0: slot 2 sits at the anchor and the others lie on an arc of
      // orbitRadius at 285, 250, 215, 180 and 145 degrees. Extra slots lie on a wider arc (radius
      // + 40) from 255 degrees in 20 degree steps. The cos and sin results are divided by 1000, so
      // they are read as thousandths. Mirrored positions reflect x across the right edge.
      int angle = BattleScreen.baseAngle;
      int extraAngle = BattleScreen.baseAngle - 30;
      for (int i = 0; i < BattleScreen.slotPositions.length; i++) {
        if (i == 2) {
          BattleScreen.slotPositions[i][0] = BattleScreen.originX;
          BattleScreen.slotPositions[i][1] = BattleScreen.originY;
        } else {
          BattleScreen.slotPositions[i][0] = BattleScreen.originX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * BattleScreen.orbitRadius / 1000;
          BattleScreen.slotPositions[i][1] = BattleScreen.originY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * BattleScreen.orbitRadius / 1000;
          angle -= 35;
        }
        BattleScreen.extraSlotPositions[i][0] = BattleScreen.originX + MathUtil.cos(MathUtil.normalizeAngle(extraAngle)) * (BattleScreen.orbitRadius + 40) / 1000;
        BattleScreen.extraSlotPositions[i][1] = BattleScreen.originY + MathUtil.sin(MathUtil.normalizeAngle(extraAngle)) * (BattleScreen.orbitRadius + 40) / 1000;
        extraAngle -= 20;
        BattleScreen.mirroredSlotPositions[i][0] = (Screen.screenWidth << 1)
            - BattleScreen.slotPositions[i][0];
        BattleScreen.mirroredSlotPositions[i][1] = BattleScreen.slotPositions[i][1];
      }
      // The anchor is reused for the label columns: six rows down the left from y 80, with the
      // second set half a slot to the right.
      BattleScreen.originX = BattleScreen.slotSize / 2;
      BattleScreen.originY = 80;
      for (int i = 0; i < BattleScreen.slotPositions.length; i++) {
        BattleScreen.slotLabelPositions[i][0] = BattleScreen.originX;
        BattleScreen.slotLabelPositions[i][1] = BattleScreen.originY + i * BattleScreen.slotSize;
        BattleScreen.slotLabelPositions[i + 6][0] = BattleScreen.originX + BattleScreen.slotSize / 2;
        BattleScreen.slotLabelPositions[i + 6][1] = BattleScreen.originY + i * BattleScreen.slotSize;
      }
    } else if (BattleScreen.formation == 1) {
      // Formation 1 uses a row whose last slot ends half a slot from the right edge; slotSize 32
      // and width 320 put the first slot at x 112. Labels sit about one and two slot heights
      // above. Extra slots form a grid three wide, rising from the same baseline.
      BattleScreen.originX = Screen.screenWidth - BattleScreen.slotSize * 6
          - BattleScreen.slotSize / 2;
      BattleScreen.originY = Screen.screenHeight - 24;
      for (int i = 0; i < BattleScreen.slotPositions.length; i++) {
        BattleScreen.slotPositions[i][0] = BattleScreen.originX + i * BattleScreen.slotSize;
        BattleScreen.slotPositions[i][1] = BattleScreen.originY;
        BattleScreen.mirroredSlotPositions[i][0] = BattleScreen.slotPositions[i][0];
        BattleScreen.mirroredSlotPositions[i][1] = (Screen.screenHeight << 1)
            - BattleScreen.slotPositions[i][1];
        BattleScreen.slotLabelPositions[i][0] = BattleScreen.originX + i * BattleScreen.slotSize;
        BattleScreen.slotLabelPositions[i][1] = BattleScreen.originY - BattleScreen.slotSize;
        BattleScreen.slotLabelPositions[i + 6][0] = BattleScreen.originX + i * BattleScreen.slotSize;
        BattleScreen.slotLabelPositions[i + 6][1] = BattleScreen.originY - (BattleScreen.slotSize
            << 1) + 4;
      }
      BattleScreen.originX = BattleScreen.slotSize / 2;
      int cellSpacing = BattleScreen.slotSize;
      if (GameState2.showBackground) {
        BattleScreen.originX += 10;
      }
      for (int i = 0; i < BattleScreen.extraSlotPositions.length; i++) {
        BattleScreen.extraSlotPositions[i][0] = BattleScreen.originX + i % 3 * cellSpacing;
        BattleScreen.extraSlotPositions[i][1] = BattleScreen.originY - cellSpacing * (i / 3);
      }
    }
    BattleScreen.listStartY = BattleScreen.panelY + 40;
    BattleScreen.centerX = Screen.screenWidth / 2;
  }

  public static void layoutMenuY() {
    if (BattleScreen.formation == 1) {
      BattleScreen.menuButtonPositions[2][1] = Screen.screenHeight - 37;
      BattleScreen.menuButtonPositions[3][1] = Screen.screenHeight - 67;
      BattleScreen.toggleY = Screen.screenHeight - 92;
      BattleScreen.bottomY = Screen.screenHeight - 100;
      return;
    }
    if (BattleScreen.formation == 0) {
      BattleScreen.menuButtonPositions[2][1] = Screen.screenHeight - 30;
      BattleScreen.menuButtonPositions[3][1] = Screen.screenHeight - 145;
      BattleScreen.toggleY = Screen.screenHeight - 170;
      BattleScreen.bottomY = Screen.screenHeight - 94 - 74;
    }
  }

  /**
   * Picks the entity nearest the point within targetRange, measured to the middle of its height. A
   * pick with priority 1 or kind 2 is not replaced by a nearer one, and when trading is off any
   * priority-1 entity in range wins. Some untargetable entities go into nearbyPlayers: kind 2 at
   * the front, others only while the list holds fewer than 5. A non-empty list slides in for 80
   * ticks. With more than one entry and attackMode −1, the pick is dropped unless it has priority
   * 1.
   */
  private Mob findTarget(int mousex, int mousey) {
    Mob target = null;
    BattleScreen.nearbyPlayers.clear();
    int minDist = this.targetRange;
    for (int i = 0; i < GameState3.entities.size(); i++) {
      Mob entity;
      int dist;
      if ((entity = (Mob) GameState3.entities.get(i)) != null && entity != GameState3.session && !entity.isInactive()
          && entity.kind != 10 && (entity.stance != 4 || entity.kind != 1)
          && (dist = Mob.distance(mousex, mousey, entity.x, entity.y - entity.height / 2)) <= this.targetRange) {
        if (target == null) {
          target = entity;
          minDist = dist;
        } else if (target.priority != 1 && dist < minDist && target.kind != 2) {
          target = entity;
          minDist = dist;
        }
        if (entity.kind != 1 && !GameState3.session.canTarget(entity) && (entity.kind == 0 || target.kind == 2)) {
          if (entity.kind == 2) {
            BattleScreen.nearbyPlayers.addFirst(entity);
          } else if (BattleScreen.nearbyPlayers.size() < 5) {
            BattleScreen.nearbyPlayers.add(entity);
          }
        }
        if (!GameState3.allowTrade && entity.priority == 1) {
          target = entity;
        }
      }
    }
    if (BattleScreen.nearbyPlayers.size() > 0) {
      BattleScreen.listX = Screen.screenWidth;
      BattleScreen.listSlideSpeed = 0;
      BattleScreen.listTimer = 80;
      if (BattleScreen.nearbyPlayers.size() > 1 && GameState3.session.attackMode == -1 && target != null && target.priority != 1) {
        target = null;
      }
    }
    return target;
  }

  /**
   * Keeps one entry per type and templateId: older matches are removed, and i-- keeps the scan
   * from skipping the element that shifts down. Type 4 goes to the front, and null is ignored.
   */
  public static void addItem(Item item) {
    if (item == null) {
      return;
    }
    for (int i = 0; i < BattleScreen.quickSlots.size(); i++) {
      Item existing = (Item) BattleScreen.quickSlots.get(i);
      if (existing.type == item.type && existing.templateId == item.templateId) {
        BattleScreen.quickSlots.remove(existing);
        i--;
      }
    }
    if (item.type == 4) {
      BattleScreen.quickSlots.addFirst(item);
      return;
    }
    BattleScreen.quickSlots.add(item);
  }

  public static void queueEffect(ChatItem effect) {
    BattleScreen.effectQueue.add(effect);
  }

  /**
   * Drawn at noticeY − slotHeight, so the notice slides in from above the top edge.
   */
  public static void paintEffect(Graphics2 g) {
    if (BattleScreen.currentEffect != null && GameState3.allowPrayer) {
      Icons.drawSlot(g, Screen.centerX, BattleScreen.noticeY - Icons.slotHeight
          + GameState3.panelOffset, BattleScreen.currentEffect);
    }
  }

  /**
   * Draws steps with the given highlight state in order and stops after the first visible one.
   */
  public static void paintGuides(Graphics2 g, boolean highlighted) {
    if (GameState3.messageQueue != null) {
      for (int i = 0; i < GameState3.messageQueue.size(); i++) {
        GuideStep step = (GuideStep) GameState3.messageQueue.get(i);
        if (step.highlighted == highlighted) {
          step.draw(g);
          if (step.visible) {
            return;
          }
        }
      }
    }
  }

  /**
   * Ticks steps in order, drops finished ones, and stops at the first visible step, so later steps
   * wait.
   */
  public static void updateTasks() {
    if (GameState3.messageQueue != null) {
      for (int i = 0; i < GameState3.messageQueue.size(); i++) {
        GuideStep step = (GuideStep) GameState3.messageQueue.get(i);
        step.onTick();
        if (step.done) {
          GameState3.messageQueue.remove(step);
          i--;
        } else if (step.visible) {
          return;
        }
      }
    }
  }

  /**
   * Effect notice cycle: slide down 6 px per tick to slotHeight + 3, hold until 100 ticks have
   * passed, slide back up, then clear. The next queued effect then starts from noticeY 0. A tap on
   * the notice on small screens opens the matching chat item and ends it at once.
   */
  public static void updateEffect() {
    if (BattleScreen.currentEffect != null) {
      if (++BattleScreen.noticeTicks < BattleScreen.noticeDuration) {
        if (BattleScreen.noticeY < Icons.slotHeight + 3) {
          BattleScreen.noticeY += BattleScreen.noticeSpeed;
          if (BattleScreen.noticeY > Icons.slotHeight + 3) {
            BattleScreen.noticeY = Icons.slotHeight + 3;
          }
        }
      } else if (BattleScreen.noticeY > 0) {
        BattleScreen.noticeY -= BattleScreen.noticeSpeed;
      } else {
        BattleScreen.currentEffect = null;
      }
      if (GameState2.smallScreen
          && GameState2.isPointerTapped(Screen.centerX - Icons.slotWidth / 2,
          BattleScreen.noticeY - Icons.slotHeight, Icons.slotWidth, Icons.slotHeight)) {
        GameState2.pointerClicked = false;
        ChatItem chatItem = ChatItem.findByNameAndType(BattleScreen.currentEffect.label, BattleScreen.currentEffect.type);
        if (chatItem != null) {
          GameState2.menuPanel.selectedItem = chatItem;
          chatItem.activate();
        }
        BattleScreen.currentEffect = null;
      }
    }
    if (BattleScreen.currentEffect == null && BattleScreen.effectQueue.size() > 0) {
      BattleScreen.currentEffect = (ChatItem) BattleScreen.effectQueue.get(0);
      BattleScreen.noticeY = 0;
      BattleScreen.noticeTicks = 0;
      BattleScreen.effectQueue.removeAt(0);
    }
  }

  public static void paintNotices(Graphics2 g) {
    int baseY = BattleScreen.panelY;
    int x = BattleScreen.panelX;
    int y;
    // The base y drops for screen mode 10, a running team timer in mode 4, or a showing effect
    // notice. Without an effect notice the rows also follow barSlide, 25 px lower.
    if (TileMap.screenMode == 10) {
      y = baseY + (66 + GameState3.panelOffset);
    } else if (isTeamInfoShown() && BattleScreen.ownScoreboard.mode == 4) {
      y = baseY + (50 + GameState3.panelOffset);
    } else if (BattleScreen.currentEffect != null && GameState3.allowPrayer) {
      y = baseY + (BattleScreen.noticeY + GameState3.panelOffset);
    } else {
      y = baseY + GameState3.panelOffset;
    }
    if (BattleScreen.currentEffect == null) {
      y += BattleScreen.barSlide + 25;
    }
    if (BattleScreen.activeNotice != null) {
      GameState2.resetClip(g);
      paintNoticeBackground(g, x, y + BattleScreen.activeNotice.yOffset, 3);
      g.setClip(x, y + BattleScreen.activeNotice.yOffset, BattleScreen.panelWidth, BattleScreen.panelRowHeight);
      int iconOffset = 0;
      if (BattleScreen.activeNotice.index >= 0) {
        x -= 10;
        ImageData frame = ItemDefinition.findFrame(BattleScreen.activeNotice.index);
        if (frame != null && frame.image != null) {
          if (frame.frameCount == -1) {
            frame.refreshFrameCount();
          }
          if (frame.frameCount <= 1) {
            g.drawSprite(frame.image, x + BattleScreen.panelWidth - BattleScreen.activeNotice.scrollX + 9,
                y + BattleScreen.activeNotice.yOffset + BattleScreen.panelRowHeight / 2 - 1, 3);
          } else {
            int delay;
            // Animated icons stack square frames vertically. Each frame shows for more than 3
            // frames, and the last for more than 15.
            if (BattleScreen.blinkFrame >= frame.frameCount - 1) {
              delay = 15;
            } else {
              delay = 3;
            }
            if (MathUtil.abs(GameState2.frameCounter - BattleScreen.lastBlinkTime) > delay) {
              if (++BattleScreen.blinkFrame >= frame.frameCount) {
                BattleScreen.blinkFrame = 0;
              }
              BattleScreen.lastBlinkTime = GameState2.frameCounter;
            }
            g.drawRegion(frame.image, 0, BattleScreen.blinkFrame * frame.width, frame.width, frame.width, 0,
                x + BattleScreen.panelWidth - BattleScreen.activeNotice.scrollX + 9,
                y + BattleScreen.activeNotice.yOffset + BattleScreen.panelRowHeight / 2 - 1, 3);
          }
        }
        iconOffset = 18;
      }
      // Plain graphics draws the text once more, 1 px right and down, before the coloured text.
      if (GameState2.plainGraphics) {
        Fonts.fontTiny.drawText(g, BattleScreen.activeNotice.text,
            x + BattleScreen.panelWidth - BattleScreen.activeNotice.scrollX + 1 + iconOffset,
            y + BattleScreen.activeNotice.yOffset + GameState2.lineHeight / 4 + 1, 0);
      }
      BattleScreen.activeNotice.font.drawText(g, BattleScreen.activeNotice.text,
          x + BattleScreen.panelWidth - BattleScreen.activeNotice.scrollX + iconOffset,
          y + BattleScreen.activeNotice.yOffset + GameState2.lineHeight / 4, 0);
      y += BattleScreen.panelRowHeight + BattleScreen.activeNotice.yOffset + 2;
      x = BattleScreen.panelX;
    }
    if (BattleScreen.rewardNotice != null) {
      GameState2.resetClip(g);
      paintNoticeBackground(g, x, y + BattleScreen.rewardNotice.yOffset, 5);
      g.setClip(x, y + BattleScreen.rewardNotice.yOffset, BattleScreen.panelWidth, BattleScreen.panelRowHeight);
      if (GameState2.plainGraphics) {
        Fonts.fontWhite.drawText(g, BattleScreen.rewardNotice.text,
            x + BattleScreen.panelWidth - BattleScreen.rewardNotice.scrollX + 1,
            y + BattleScreen.rewardNotice.yOffset + GameState2.lineHeight / 4 + 1, 0);
      }
      BattleScreen.rewardNotice.font.drawText(g, BattleScreen.rewardNotice.text,
          x + BattleScreen.panelWidth - BattleScreen.rewardNotice.scrollX,
          y + BattleScreen.rewardNotice.yOffset + GameState2.lineHeight / 4, 0);
      y += BattleScreen.panelRowHeight + BattleScreen.rewardNotice.yOffset + 2;
    }
    if (BattleScreen.noticeEnabled && BattleScreen.systemNotice != null) {
      GameState2.resetClip(g);
      paintNoticeBackground(g, x, y + BattleScreen.systemNotice.yOffset, 0);
      g.setClip(x, y + BattleScreen.systemNotice.yOffset, BattleScreen.panelWidth, BattleScreen.panelRowHeight);
      if (GameState2.plainGraphics) {
        Fonts.fontWhite.drawText(g, BattleScreen.systemNotice.text,
            x + BattleScreen.panelWidth - BattleScreen.systemNotice.scrollX + 1,
            y + BattleScreen.systemNotice.yOffset + GameState2.lineHeight / 4 + 1, 0);
      }
      BattleScreen.systemNotice.font.drawText(g, BattleScreen.systemNotice.text,
          x + BattleScreen.panelWidth - BattleScreen.systemNotice.scrollX,
          y + BattleScreen.systemNotice.yOffset + GameState2.lineHeight / 4, 0);
      y += BattleScreen.panelRowHeight + BattleScreen.systemNotice.yOffset + 2;
    }
    if (BattleScreen.chatBanner != null && !BattleScreen.chatBanner.finished) {
      int bannerX = Screen.centerX;
      if (BattleScreen.labelOnLeft) {
        bannerX = Screen.screenWidth - BattleScreen.chatBannerWidth / 2 - 4;
      }
      GameState2.resetClip(g);
      paintBannerBackground(g, bannerX, y + BattleScreen.chatBanner.yOffset, BattleScreen.chatBannerWidth);
      g.setClip(bannerX - BattleScreen.chatBannerWidth / 2, y + BattleScreen.chatBanner.yOffset,
          BattleScreen.chatBannerWidth, BattleScreen.panelRowHeight);
      if (GameState2.plainGraphics) {
        Draw.drawLabel(g, BattleScreen.chatBanner.text, bannerX + 1,
            y + BattleScreen.chatBanner.yOffset + GameState2.lineHeight / 4 + BattleScreen.chatBannerOffset, 2, 0);
      } else {
        BattleScreen.chatBanner.font.drawText(g, BattleScreen.chatBanner.text, bannerX,
            y + BattleScreen.chatBanner.yOffset + GameState2.lineHeight / 4 + BattleScreen.chatBannerOffset, 2);
      }
    }
    GameState2.resetClip(g);
  }

  /**
   * Widths over 140 are built from the whole image plus its first panelWidth − 140 columns at x +
   * 140. Icon 3 shows the signal level on serverVariant 0 (frame level + 1, or 6 at level 3) and
   * frame 0 otherwise. Icons 4 and 5 use the frames of the same number, and 1 and 2 use the tab
   * icons.
   */
  private static void paintNoticeBackground(Graphics2 g, int x, int y, int icon) {
    if (BattleScreen.panelWidth > 140) {
      g.drawSprite(BattleScreen.panelBackground, x, y, 0);
      g.drawRegion(BattleScreen.panelBackground, 0, 0, BattleScreen.panelWidth - 140, 20, 0, x + 140, y, 0);
    } else {
      g.drawRegion(BattleScreen.panelBackground, 0, 0, BattleScreen.panelWidth, 20, 0, x, y, 0);
    }
    if (icon == 1) {
      g.drawSprite(BattleScreen.tabLeftIcon, x - 4, y + BattleScreen.panelRowHeight / 2, 3);
      return;
    }
    if (icon == 2) {
      g.drawSprite(BattleScreen.tabRightIcon, x - 4, y + BattleScreen.panelRowHeight / 2, 3);
      return;
    }
    if (icon == 3) {
      if (GameState2.serverVariant == 0) {
        GameState2.refreshSignal();
        if (GameState2.signalLevel == 3) {
          BattleScreen.buttonFrames.drawFrame(6, x - 4, y + BattleScreen.panelRowHeight / 2, 0, 3, g);
          return;
        }
        BattleScreen.buttonFrames.drawFrame(GameState2.signalLevel + 1, x - 4, y + BattleScreen.panelRowHeight / 2, 0, 3, g);
        return;
      }
      BattleScreen.buttonFrames.drawFrame(0, x - 4, y + BattleScreen.panelRowHeight / 2, 0, 3, g);
      return;
    }
    if (icon == 4 || icon == 5) {
      BattleScreen.buttonFrames.drawFrame(icon, x - 4, y + BattleScreen.panelRowHeight / 2, 0, 3, g);
    }
  }

  /**
   * Widths 141–280 use the same two-piece build. Any other width takes one crop of the image.
   */
  public static void paintBannerBackground(Graphics2 g, int x, int y, int width) {
    if (width > 140 && width <= 280) {
      g.drawSprite(BattleScreen.panelBackground, x - width / 2, y, 0);
      g.drawRegion(BattleScreen.panelBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
      return;
    }
    g.drawRegion(BattleScreen.panelBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
  }

  /**
   * Once the previous active notice finishes, the active row takes the first queued notice of kind
   * 1 or 2. It copies the notice and logs its text, prefixed when it has an icon index. Kinds 0
   * and 5 feed the system and reward rows. Floating texts expire after 200 ticks, and i-- keeps
   * the scan aligned after a removal.
   */
  public static void updateNotices() {
    if (BattleScreen.activeNotice == null) {
      int i = 0;
      while (i < BattleScreen.notificationQueue.size()) {
        ChatBubble note = (ChatBubble) BattleScreen.notificationQueue.get(i);
        if (note.kind != 1 && note.kind != 2) {
          i++;
          continue;
        }
        BattleScreen.activeNotice = new ChatBubble(note.text, note.kind);
        BattleScreen.activeNotice.init(note.font);
        BattleScreen.activeNotice.index = note.index;
        String prefix = "";
        if (BattleScreen.activeNotice.index >= 0) {
          prefix = new StringBuffer(String.valueOf(GameText.iceLabel)).append(" ").toString();
        }
        GameState2.gameMap.addMessage(GameText.messageToLabel, "",
            new StringBuffer(String.valueOf(prefix)).append(note.text).toString(), (byte) 1, false);
        BattleScreen.notificationQueue.remove(note);
        break;
      }
    } else {
      BattleScreen.activeNotice.tick();
      if (BattleScreen.activeNotice.finished) {
        BattleScreen.activeNotice = null;
      }
    }
    BattleScreen.systemNotice = addNoticeOfKind(BattleScreen.systemNotice, (byte) 0);
    BattleScreen.rewardNotice = addNoticeOfKind(BattleScreen.rewardNotice, (byte) 5);
    if (BattleScreen.chatBanner != null && !BattleScreen.chatBanner.finished) {
      BattleScreen.chatBanner.tick();
      // The banner text rises into place 2 px per tick from the 20 px offset that setBanner gives
      // it.
      if (BattleScreen.chatBannerOffset > 0) {
        BattleScreen.chatBannerOffset -= 2;
      }
    }
    for (int i = 0; i < BattleScreen.floatingTexts.size(); i++) {
      ChatBubble note = (ChatBubble) BattleScreen.floatingTexts.get(i);
      note.elapsed++;
      if (note.elapsed >= 200) {
        BattleScreen.floatingTexts.removeAt(i);
        i--;
      }
    }
  }

  /**
   * Returns the row to keep. An empty row gets a fresh copy of the first queued notice of that
   * kind, which is removed from the queue and logged. A running note is ticked and kept, and a
   * finished one becomes null.
   */
  private static ChatBubble addNoticeOfKind(ChatBubble note, byte type) {
    if (note == null) {
      for (int i = 0; i < BattleScreen.notificationQueue.size(); i++) {
        ChatBubble nextNote = (ChatBubble) BattleScreen.notificationQueue.get(i);
        if (nextNote.kind == type) {
          note = new ChatBubble(nextNote.text, nextNote.kind);
          note.init(nextNote.font);
          GameState2.gameMap.addMessage(GameText.messageToLabel, "", nextNote.text, (byte) 1, false);
          BattleScreen.notificationQueue.remove(nextNote);
          return note;
        }
      }
      return note;
    }
    note.enabled = BattleScreen.noticeEnabled;
    note.tick();
    if (note.finished) {
      note = null;
    }
    return note;
  }

  /**
   * Kind 2 jumps to the front of the queue.
   */
  public static void addNotice(ChatBubble note) {
    if (note.kind == 2) {
      BattleScreen.notificationQueue.addFirst(note);
      return;
    }
    BattleScreen.notificationQueue.add(note);
  }

  /**
   * The width is the text width plus 4 px of padding.
   */
  public static void setBanner(String message, Fonts font) {
    BattleScreen.chatBanner.text = message;
    BattleScreen.chatBanner.init(font);
    BattleScreen.chatBannerOffset = 20;
    BattleScreen.chatBannerWidth = BattleScreen.chatBanner.font.measureText(BattleScreen.chatBanner.text) + 4;
  }

  /**
   * Counts above 9 show as "9+". The auto toggle shows frame 0 when off; when on it blinks between
   * frames 1 and 2, showing 1 for 7 of every 12 frames.
   */
  public static void paintHint(Graphics2 g, int x, int y) {
    int frame = 0;
    if (BattleScreen.selectTimer > 0 && BattleScreen.selectedTarget == 106) {
      frame = 1;
    }
    int btnX = BattleScreen.menuLeftX + x;
    int btnY = BattleScreen.menuTopY + y;
    if (GameState2.smallScreen) {
      g.drawRegion(Draw.messageIcon, 0, frame << 4, 22, 16, 0, btnX, btnY + BattleScreen.hintBob.offset, 0);
    } else {
      g.drawSprite(Draw.messageIcon, btnX, btnY + BattleScreen.hintBob.offset, 0);
    }
    if (!GameState2.smallScreen && GameState2.screenManager == GameState2.chatPanel) {
      g.drawSprite(Draw.messageBadge, BattleScreen.hintX, BattleScreen.hintY + GameState3.panelOffset, 0);
    }
    if (GameState3.unreadCount > 0) {
      int textOffsetX = -3;
      if (GameState2.smallScreen) {
        textOffsetX = 0;
      }
      String str = new StringBuffer().append(GameState3.unreadCount).toString();
      if (GameState3.unreadCount > 9) {
        str = "9+";
      }
      Fonts.fontWhite.drawText(g, str, btnX + textOffsetX, btnY + BattleScreen.hintBob.offset + 2, 2);
    }
    if (GameState2.smallScreen && GameState2.screenManager == GameState2.chatPanel) {
      int toggleFrame = 2;
      if (!BattleScreen.toggleOn) {
        toggleFrame = 0;
      } else if (GameState2.frameCounter % 12 < 7) {
        toggleFrame = 1;
      }
      Draw.autoIcon.drawFrame(toggleFrame, BattleScreen.toggleX, BattleScreen.toggleY, 0, 0, g);
      Draw.autoLabel.drawFrame(toggleFrame, BattleScreen.toggleX + 3, BattleScreen.toggleY - 33, 0, 0, g);
    }
  }

  public static void updateHint() {
    if (GameState3.unreadCount > 0) {
      BattleScreen.hintBob.update();
    } else {
      BattleScreen.hintBob.offset = 0;
    }
    if (TabbedMenu.needsRedraw) {
      BattleScreen.listBob.update();
    }
  }

  /**
   * Advances the tap marker up to 10 steps. paintEffectFrame shows each of its 5 frames for two
   * steps and draws nothing once 10 is reached.
   */
  public static void bumpEffectFrame() {
    if (BattleScreen.effectFrame < 10) {
      BattleScreen.effectFrame++;
    }
  }

  public static void paintEffectFrame(Graphics2 g) {
    if (BattleScreen.effectFrame < 10 && Draw.effectFrameSheet != null) {
      Draw.effectFrameSheet.drawFrame(BattleScreen.effectFrame / 2, BattleScreen.effectX,
          BattleScreen.effectY, 0, 3, g);
    }
  }

  public final void paintPanels(Graphics2 g) {
    if (BattleScreen.topRatingPlace >= 0) {
      g.setColor(-3426402);
      g.fillRect(Screen.screenWidth - 60 - 2, 77, 58, 12);
      BattleScreen.paintStatBox(g, (byte) 1, BattleScreen.topRatingValue, BattleScreen.topRatingPlace,
          Screen.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
    }
    if (TileMap.screenMode != 10 && isTeamInfoShown()) {
      if (!GameState2.overlayPanel.active
          && (!GameState2.smallScreen || panelOffset >= 75 || rivals == null || rivals.size() <= 0)
          && !GameState3.horizontalBuffs) {
        if (BattleScreen.ownScoreboard.mode != 4 && GameState2.friendList.selectedId != 995) {
          int w = BattleScreen.buttonWidth;
          int y = 42;
          int x = Screen.screenWidth - w / 2 - 3;
          if (!GameState2.smallScreen && rivals != null && rivals.size() > 0) {
            y = 80;
            x = 35;
          }
          if (BattleScreen.ownScoreboard.mode == 2) {
            x = Screen.screenWidth - 27;
            y = 94 + GameState3.panelOffset;
            if (GameState2.friendList.selectedId >= 167 && GameState2.friendList.selectedId <= 175) {
              y = 42 + GameState3.panelOffset;
            }
            Draw.drawBox(g, x - 27 - 2, y + 3, 54, 27);
          } else {
            Draw.drawPanel(g, x - w / 2 - 1, y, w, 32, (byte) 1, 4);
          }
          Fonts.fontSmall.drawText(g, BattleScreen.ownScoreboard.text, x, y + BattleScreen.rowHeight / 5, 2);
          BattleScreen.ownScoreboard.drawTime(g, Fonts.fontSmall, x,
              y + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4);
        } else if (BattleScreen.pvpTimerStyle == 1) {
          int x = Screen.screenWidth / 2 + 8;
          if (GameState3.pvpLayout == 1) {
            x = Screen.screenWidth / 2;
          }
          int y = 2 + GameState3.panelOffset;
          if (Screen.screenWidth < 280) {
            // Timer art loads on the first frame it is needed and is drawn from the next frame on.
            if (Draw.timerSmall == null) {
              Draw.timerSmall = Image2.loadScaled("/interface/timepvpsmall2.png");
            } else {
              g.drawSprite(Draw.timerSmall, x, 29, 3);
              Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.leftScore)).toString(), x - 21, 4 + BattleScreen.rowHeight / 5, 2, 0, 7);
              Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.rightScore)).toString(), x + 21, 4 + BattleScreen.rowHeight / 5, 2, 0, 7);
              BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, x, 4 + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4 + 8);
            }
          } else if (Draw.timerLarge == null) {
            Draw.timerLarge = Image2.loadScaled("/interface/timepvp2.png");
          } else {
            g.drawSprite(Draw.timerLarge, x, y + 25, 3);
            Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.leftScore)).toString(), x - 34, y + 5 + BattleScreen.rowHeight / 5, 2, 0, 7);
            Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.rightScore)).toString(), x + 34, y + BattleScreen.rowHeight / 5 + 5, 2, 0, 7);
            BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, x, y + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4 + 4);
          }
        } else {
          int x = Screen.screenWidth / 2 + 8;
          if (GameState3.pvpLayout == 1) {
            x = Screen.screenWidth / 2;
          }
          int y = 2 + GameState3.panelOffset;
          if (Screen.screenWidth < 280) {
            if (Draw.timerSmall == null) {
              Draw.timerSmall = Image2.loadScaled("/interface/timepvpsmall.png");
            } else {
              g.drawSprite(Draw.timerSmall, x, 29, 3);
              Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.leftScore)).toString(), x - 21, 4 + BattleScreen.rowHeight / 5, 2, 6, 7);
              Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.rightScore)).toString(), x + 21, 4 + BattleScreen.rowHeight / 5, 2, 1, 7);
              BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, x, 4 + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4 + 8);
            }
          } else if (Draw.timerLarge == null) {
            Draw.timerLarge = Image2.loadScaled("/interface/timepvp.png");
          } else {
            g.drawSprite(Draw.timerLarge, x, y + 25, 3);
            Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.leftScore)).toString(), x - 34, y + 5 + BattleScreen.rowHeight / 5, 2, 6, 7);
            Draw.drawOutlined(g, new StringBuffer(String.valueOf(BattleScreen.ownScoreboard.rightScore)).toString(), x + 34, y + BattleScreen.rowHeight / 5 + 5, 2, 1, 7);
            BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, x, y + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4 + 4);
          }
        }
      }
    }
    paintFloatingTexts(g);
    if (BattleScreen.opponentScoreboard.seconds > 0) {
      int y = 124 + GameState3.panelOffset;
      int x = Screen.screenWidth - 27 - 2;
      if (TileMap.screenMode == 10) {
        y = BattleScreen.lolPanelY + 28;
        x = BattleScreen.lolPanelX;
      }
      Draw.drawBox(g, x - 27, y + 3, 54, 27);
      Fonts.fontSmall.drawText(g, BattleScreen.opponentScoreboard.text, x, y + BattleScreen.rowHeight / 5, 2);
      BattleScreen.opponentScoreboard.drawTime(g, Fonts.fontSmall, x, y + BattleScreen.rowHeight / 2 + BattleScreen.rowHeight / 5 + 4);
    }
    if (BattleScreen.bannerY > 0 && GameState3.session != null && GameState3.session.rank > 1) {
      Draw.drawBanner(g, Screen.centerX - BattleScreen.bannerWidth / 2,
          BattleScreen.bannerY + GameState3.panelOffset - 40, BattleScreen.bannerWidth, 36);
      Draw.drawTitle(g, BattleScreen.bannerText, Screen.centerX,
          BattleScreen.bannerY + GameState3.panelOffset - 40 + GameState2.lineHeight / 2, 2, (byte) 0);
      Fonts.fontNormal.drawText(g, new StringBuffer("- ").append(GameText.regionLabel).append(" ")
          .append(TileMap.mapName(TileMap.mapId)).append(" -").toString(),
          Screen.centerX, BattleScreen.bannerY + GameState3.panelOffset - 40 + GameState2.lineHeight * 3 / 2, 2);
    }
    if (BattleScreen.messageType >= 0) {
      int x = Screen.centerX;
      switch (BattleScreen.messageType) {
        case 0:
        case 2:
        case 3:
        case 4:
          if (BattleScreen.pvpIcons == null) {
            loadPvpIcons();
            break;
          }
          g.drawSprite(BattleScreen.pvpIcons[BattleScreen.messageType], x + BattleScreen.slideX, 80 + BattleScreen.slideY, 3);
          break;
        case 1: {
          if (BattleScreen.pvpIcons == null) {
            loadPvpIcons();
            break;
          }
          int pvpFrame;
          // messageType 1 shows a countdown from the stacked 20 px frames of pvpIcons[1], stepping
          // down as messageTimer falls from 75. Frame 5 shows at 75 and frame 0 below 25.
          if (BattleScreen.messageTimer >= 75) {
            pvpFrame = 5;
          } else if (BattleScreen.messageTimer >= 60) {
            pvpFrame = 4;
          } else if (BattleScreen.messageTimer >= 50) {
            pvpFrame = 3;
          } else if (BattleScreen.messageTimer >= 35) {
            pvpFrame = 2;
          } else if (BattleScreen.messageTimer >= 25) {
            pvpFrame = 1;
          } else {
            pvpFrame = 0;
          }
          g.drawRegion(BattleScreen.pvpIcons[1], 0, pvpFrame * 20, 20, 20, 0,
              x + BattleScreen.slideX, 80 + BattleScreen.slideY, 3);
          break;
        }
        default:
          break;
      }
    }
    if (TileMap.screenMode == 10) {
      paintLolPanel(g);
    }
    if (GameState3.allowDuel) {
      if (BattleScreen.worldWarBorder == null) {
        BattleScreen.worldWarBorder = Image2.loadScaled("/interface/wwborder.png");
        // The border loads on first use, and the rest of that frame is skipped.
        return;
      }
      g.drawSprite(BattleScreen.worldWarBorder, Screen.screenWidth / 2, 15 + GameState3.panelOffset, 3);
      Fonts.fontNormal.drawText(g, new StringBuffer().append(GameState3.session.warPoints).toString(),
          Screen.screenWidth / 2, 3 + GameState3.panelOffset, 2);
      Fonts.fontLeft.drawText(g, new StringBuffer().append(GameState3.session.warKills).toString(),
          Screen.screenWidth / 2 - 12, 15 + GameState3.panelOffset, 2);
      Fonts.fontRight.drawText(g, new StringBuffer().append(GameState3.session.warDeaths).toString(),
          Screen.screenWidth / 2 + 12, 15 + GameState3.panelOffset, 2);
    }
  }

  /**
   * Floating texts stack upward from bottomY, one line each. Kinds 3 and 4 differ only in label
   * style; any other kind keeps its row but draws nothing.
   */
  private static void paintFloatingTexts(Graphics2 g) {
    for (int i = 0; i < BattleScreen.floatingTexts.size(); i++) {
      ChatBubble note = (ChatBubble) BattleScreen.floatingTexts.get(i);
      int x = Screen.screenWidth - 4;
      int y = BattleScreen.bottomY - GameState2.lineHeight - i * GameState2.lineHeight;
      if (note.kind == 3) {
        Draw.drawLabel(g, note.text, x, y, 1, 0);
      } else if (note.kind == 4) {
        Draw.drawLabel(g, note.text, x, y, 1, 5);
      }
    }
  }

  private static boolean isTeamInfoShown() {
    if (BattleScreen.ownScoreboard != null && GameState2.friendList != null) {
      if (BattleScreen.ownScoreboard.seconds <= 0 && GameState2.friendList.selectedId != 995
          && GameState2.friendList.selectedId != 997 && GameState2.friendList.selectedId != 997
          && (GameState2.friendList.selectedId < 988 || GameState2.friendList.selectedId < 995)) {
        return false;
      }
      return true;
    }
    return false;
  }

  private static void paintLolPanel(Graphics2 g) {
    // Icons load on the first call. The nine layout entries fill three columns 35 px apart, with
    // three rows 16 px apart in each.
    if (BattleScreen.rankIcons == null) {
      BattleScreen.rankIcons = new SpriteSheet[6];
      for (int i = 0; i < BattleScreen.rankIcons.length; i++) {
        BattleScreen.rankIcons[i] = new SpriteSheet(Image2.loadScaled(new StringBuffer("/interface/lol").append(i)
            .append(".png").toString()), 2);
      }
      if (!GameState2.plainGraphics) {
        BattleScreen.trophyIcon = Image2.loadScaled("/interface/lol10.png");
      }
      BattleScreen.crownIcon = Image2.loadScaled("/interface/lol12.png");
    }
    if (!GameState2.plainGraphics) {
      g.drawSprite(BattleScreen.trophyIcon, BattleScreen.lolPanelX, BattleScreen.lolPanelY, 3);
    }
    BattleScreen.ownScoreboard.drawTime(g, Fonts.fontNormal, BattleScreen.lolPanelX, BattleScreen.lolPanelY - 30);
    Draw.drawLabel(g, new StringBuffer().append(BattleScreen.leftScoreOuter).toString(), BattleScreen.lolPanelX - 37, BattleScreen.lolPanelY - 29, 2, 6);
    Draw.drawLabel(g, new StringBuffer().append(BattleScreen.leftScoreInner).toString(), BattleScreen.lolPanelX - 23, BattleScreen.lolPanelY - 28, 2, 6);
    Draw.drawLabel(g, new StringBuffer().append(BattleScreen.rightScoreOuter).toString(), BattleScreen.lolPanelX + 38, BattleScreen.lolPanelY - 29, 2, 1);
    Draw.drawLabel(g, new StringBuffer().append(BattleScreen.rightScoreInner).toString(), BattleScreen.lolPanelX + 24, BattleScreen.lolPanelY - 28, 2, 1);
    if (BattleScreen.crownVisible == 1) {
      g.drawSprite(BattleScreen.crownIcon, BattleScreen.lolPanelX - 60, BattleScreen.lolPanelY - 8, 3);
    }
    for (int i = 0; i < BattleScreen.rankIconLayout.length; i++) {
      BattleScreen.rankIcons[BattleScreen.rankIconLayout[i][0]].drawFrame(BattleScreen.rankIconLayout[i][1],
          BattleScreen.lolPanelX - 35 + i / 3 * 35, BattleScreen.lolPanelY + 3 - 12 + 16 * (i % 3), 0, 3, g);
    }
  }

  /**
   * The banner holds for 80 ticks at height / 5 + 14 (50 in low graphics). It then moves with a
   * speed that starts at 8 and drops by 2 each tick, so it dips 12 px (6 + 4 + 2) before climbing
   * away, and it stops once bannerY reaches 0.
   */
  public static void updateTimers() {
    if (BattleScreen.ownScoreboard.seconds > 0) {
      BattleScreen.ownScoreboard.tick();
    }
    if (BattleScreen.opponentScoreboard.seconds > 0) {
      BattleScreen.opponentScoreboard.tick();
    }
    if (BattleScreen.bannerPhase >= 0) {
      if (++BattleScreen.bannerPhase <= 80) {
        BattleScreen.bannerY = Screen.screenHeight / 5 + 14;
        if (GameState2.lowGraphic) {
          BattleScreen.bannerY = 50;
        }
      } else {
        BattleScreen.bannerSpeed -= 2;
        BattleScreen.bannerY += BattleScreen.bannerSpeed;
        if (BattleScreen.bannerY <= 0) {
          BattleScreen.bannerPhase = -1;
        }
      }
      if (BattleScreen.bannerPhase == 80) {
        BattleScreen.bannerSpeed = 8;
      }
    }
    if (BattleScreen.messageType >= 0) {
      // Slide messages enter within the first 10 ticks: type 0 from the left at 50 px per tick, 2
      // from the right at 80, 3 from below at 80 and 4 from above at 10. Types 0 and 2 leave
      // across the screen after tick 20. Each type ends when messageTimer reaches 0.
      BattleScreen.frameCounter++;
      if (BattleScreen.messageType == 0) {
        if (BattleScreen.frameCounter < 10) {
          if (BattleScreen.slideX < 0) {
            BattleScreen.slideX += 50;
            if (BattleScreen.slideX > 0) {
              BattleScreen.slideX = 0;
            }
          }
        } else if (BattleScreen.frameCounter > 20 && BattleScreen.slideX < Screen.screenWidth) {
          BattleScreen.slideX += 50;
        }
      } else if (BattleScreen.messageType == 2) {
        if (BattleScreen.frameCounter < 10) {
          if (BattleScreen.slideX > 0) {
            BattleScreen.slideX -= 80;
            if (BattleScreen.slideX < 0) {
              BattleScreen.slideX = 0;
            }
          }
        } else if (BattleScreen.frameCounter > 20 && BattleScreen.slideX > -Screen.screenWidth) {
          BattleScreen.slideX -= 50;
        }
      } else if (BattleScreen.messageType == 3) {
        if (BattleScreen.frameCounter < 10 && BattleScreen.slideY > 0) {
          BattleScreen.slideY -= 80;
          if (BattleScreen.slideY < 0) {
            BattleScreen.slideY = 0;
          }
        }
      } else if (BattleScreen.messageType == 4 && BattleScreen.frameCounter < 10 && BattleScreen.slideY < 0) {
        BattleScreen.slideY += 10;
        if (BattleScreen.slideY > 0) {
          BattleScreen.slideY = 0;
        }
      }
      if (--BattleScreen.messageTimer <= 0) {
        BattleScreen.messageType = -1;
      }
    }
  }

  public static void paintNearbyList(Graphics2 g) {
    // The list keeps drawing for 5 ticks after listTimer runs out, while it slides away. Names
    // over 11 characters are cut to 10.
    if (BattleScreen.listTimer <= -5) {
      return;
    }
    int rowHeight = GameState2.lineHeight + 8;
    for (int i = 0; i < BattleScreen.nearbyPlayers.size(); i++) {
      Mob entity = (Mob) BattleScreen.nearbyPlayers.get(i);
      String name = entity.name;
      if (entity.getKind() == 99) {
        name = GameText.regionLabel;
      }
      if (name.length() > 11) {
        name = entity.name.substring(0, 10);
      }
      int style = 1;
      if (entity.kind == 2) {
        style = 3;
      }
      int ox = BattleScreen.listX;
      Draw.drawPanel(g, ox, 60 + rowHeight * i, 68, rowHeight - 4, (byte) style, 4);
      if (entity.getKind() == 1 && entity.iconMode != 2 && entity.iconMode != 3) {
        Fonts.fontNormal.drawText(g, name, ox + 21, 60 + GameState2.lineHeight / 4 + rowHeight * i, 0);
        entity.drawIcon(g, ox + 10, 60 + GameState2.lineHeight / 2 + rowHeight * i, 2);
      } else {
        Fonts.fontNormal.drawText(g, name, ox + 35, 60 + GameState2.lineHeight / 4 + rowHeight * i, 2);
      }
    }
  }

  /**
   * The edge tab shows only while the panel is fully hidden, in its pressed frame while held.
   */
  public final void paintRivalTab(Graphics2 g) {
    if (rivals != null && rivals.size() != 0) {
      if (GameState2.overlayPanel.active) {
        return;
      }
      int imgy = 0;
      if (panelHoldTimer > 0 && panelPinned) {
        imgy = 1;
      }
      boolean collapsed = true;
      if (panelOffset < 75) {
        collapsed = false;
      }
      if (collapsed) {
        g.drawRegion(otherIcons[4], 0, imgy * 40, 16, 40, 2, Screen.screenWidth - 14, Screen.screenHeight / 2 - 35, 0);
      }
    }
  }

  /**
   * Rows are two lines tall and shift right by panelOffset, leaving the 70 px column entirely at
   * 75. Icons animate as in paintNotices, but with per-instance frame state.
   */
  private void paintRivalList(Graphics2 g) {
    if (BattleScreen.rivals == null || BattleScreen.rivals.size() == 0) {
      return;
    }
    int rowHeight = GameState2.lineHeight;
    for (int i = 0; i < BattleScreen.rivals.size(); i++) {
      EntityDef rival = (EntityDef) BattleScreen.rivals.get(i);
      String name = rival.label;
      if (name.length() > 11) {
        name = rival.label.substring(0, 10);
      }
      int ox = Screen.screenWidth - 70 + panelOffset;
      Draw.drawPanel(g, ox, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte) 1, 4);
      Fonts.fontNormal.drawText(g, name, ox + 21, 60 + GameState2.lineHeight / 4 + (rowHeight << 1) * i - 2, 0);
      ImageData frame = ItemDefinition.findFrame(rival.modelId);
      if (frame != null && frame.image != null) {
        if (frame.frameCount == -1) {
          frame.refreshFrameCount();
        }
        if (frame.frameCount <= 1) {
          g.drawSprite(frame.image, ox + 10, 60 + GameState2.lineHeight / 2 + (rowHeight << 1) * i, 3);
        } else {
          int time;
          if (this.rowFrame >= frame.frameCount - 1) {
            time = 15;
          } else {
            time = 3;
          }
          if (MathUtil.abs(GameState2.frameCounter - this.rowTickTime) > time) {
            this.rowFrame++;
            if (this.rowFrame >= frame.frameCount) {
              this.rowFrame = 0;
            }
            this.rowTickTime = GameState2.frameCounter;
          }
          g.drawRegion(frame.image, 0, this.rowFrame * frame.width, frame.width, frame.width, 0,
              ox + 10, 60 + GameState2.lineHeight / 2 + (rowHeight << 1) * i, 3);
        }
      }
      Draw.drawOutlined(g, new StringBuffer().append(rival.defense).toString(),
          ox + 34, 60 + (rowHeight << 1) * i + rowHeight, 2, 6, 7);
    }
  }

  /**
   * The slide speed grows by 10 per tick. From the right edge the list moves 10, 20, 30 px and
   * reaches the 70 px column on the fourth tick; once listTimer runs out it leaves the same way.
   * listTimer keeps counting down below 0.
   */
  public static void updateListSlide() {
    if (--BattleScreen.listTimer > 0) {
      // slide the list in
      if (BattleScreen.listX > Screen.screenWidth - 70) {
        BattleScreen.listSlideSpeed += 10;
        BattleScreen.listX -= BattleScreen.listSlideSpeed;
        if (BattleScreen.listX < Screen.screenWidth - 70) {
          BattleScreen.listX = Screen.screenWidth - 70;
          BattleScreen.listSlideSpeed = 0;
        }
      }
    } else if (BattleScreen.listX < Screen.screenWidth) {
      // slide the list out
      BattleScreen.listSlideSpeed += 10;
      BattleScreen.listX += BattleScreen.listSlideSpeed;
    }
  }

  /**
   * Starts a slide message with its duration. Types 0 and 2 last 25 ticks and start half a screen
   * off to the side. Type 1 lasts 75. Types 3 and 4 last 60 and start at height − 80 below and 80
   * above.
   */
  public static void onMenuSlide(byte mode) {
    BattleScreen.messageType = mode;
    BattleScreen.slideY = 0;
    BattleScreen.slideX = 0;
    BattleScreen.frameCounter = 0;
    switch (BattleScreen.messageType) {
      case 0:
        BattleScreen.messageTimer = 25;
        BattleScreen.slideX = -Screen.screenWidth / 2;
        return;
      case 1:
        BattleScreen.messageTimer = 75;
        break;
      case 2:
        BattleScreen.messageTimer = 25;
        BattleScreen.slideX = Screen.screenWidth / 2;
        return;
      case 3:
        BattleScreen.messageTimer = 60;
        BattleScreen.slideY = Screen.screenHeight - 80;
        return;
      case 4:
        BattleScreen.slideY = -80;
        BattleScreen.messageTimer = 60;
        return;
      default:
        break;
    }
  }

  /**
   * serverVariant 1 uses the _e images for every icon except 1.
   */
  private static void loadPvpIcons() {
    BattleScreen.pvpIcons = new Image2[5];
    for (int i = 0; i < BattleScreen.pvpIcons.length; i++) {
      if (i == 1 || GameState2.serverVariant != 1) {
        BattleScreen.pvpIcons[i] = Image2.loadScaled(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
      } else {
        BattleScreen.pvpIcons[i] = Image2.loadScaled(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
      }
    }
  }

  /**
   * Drops every static reference and zeroes the fields. Before the HUD is used again, initFields
   * must rebuild the lists and tables.
   */
  public static void clears() {
    moveIcons = null;
    fireIcons = null;
    otherIcons = null;
    pvpIcons = null;
    pvpNewIcons = null;
    cardBackground = null;
    cardFrame = null;
    normalStatusIcon = null;
    panelBackground = null;
    newsBanner = null;
    bonusStatusIcon = null;
    trophyIcon = null;
    emblemIcon = null;
    crownIcon = null;
    worldWarBorder = null;
    tabLeftIcon = null;
    tabRightIcon = null;
    buttonFrames = null;
    secondaryFrames = null;
    slotPositions = null;
    extraSlotPositions = null;
    mirroredSlotPositions = null;
    moveButtonPositions = null;
    menuButtonPositions = null;
    menuButtonSizes = null;
    slotOffsets = null;
    slotLabelPositions = null;
    slotTypeIds = null;
    rankIconLayout = null;
    leftScoreOuter = 0;
    leftScoreInner = 0;
    rightScoreOuter = 0;
    rightScoreInner = 0;
    moveButtonX = 0;
    moveButtonY = 0;
    selectedTarget = 0;
    moveRadius = 0;
    selectTimer = 0;
    baseAngle = 0;
    orbitRadius = 0;
    infoX = 0;
    originX = 0;
    originY = 0;
    slotSize = 0;
    panelY = 0;
    panelX = 0;
    panelRowHeight = 0;
    panelWidth = 0;
    centerX = 0;
    listStartY = 0;
    slideX = 0;
    slideY = 0;
    lolPanelX = 0;
    lolPanelY = 0;
    bottomY = 0;
    pendingTarget = false;
    formation = 0;
    messageType = 0;
    messageTimer = 0;
    crownVisible = 0;
    inputHandled = false;
    quickSlots = null;
    effectQueue = null;
    notificationQueue = null;
    floatingTexts = null;
    effectX = 0;
    effectY = 0;
    effectFrame = 0;
    ownScoreboard = null;
    opponentScoreboard = null;
    labelOnLeft = false;
    noticeEnabled = false;
    rankIcons = null;
    rankingRows = null;
    dropOffset = 0;
    cellSize = 0;
    replayFrames = 0;
    highlightIndex = 0;
    highlightCount = 0;
    animTick = 0;
    animationIdle = false;
    hasFireBuff = false;
    hasIceBuff = false;
    barColorsA = null;
    barColorsB = null;
    ratingMarkers = 0;
    barWidth = 0;
    labelOffset = 0;
    slideDelayTimer = 0;
    barSlide = 0;
    barState = 0;
    pulseIndex = 0;
    pulseUp = false;
    rankingColorTable = null;
    stripeOffsetA = 0;
    stripeOffsetB = 0;
    nearbyPlayers = null;
    noticeY = 0;
    noticeTicks = 0;
    noticeSpeed = 0;
    noticeDuration = 0;
    currentEffect = null;
    rewardNotice = null;
    systemNotice = null;
    activeNotice = null;
    chatBanner = null;
    chatBannerWidth = 0;
    lastBlinkTime = 0;
    blinkFrame = 0;
    chatBannerOffset = 0;
    menuLeftX = 0;
    menuTopY = 0;
    hintX = 0;
    hintY = 0;
    toggleX = 0;
    toggleY = 0;
    toggleOn = false;
    hintBob = null;
    listBob = null;
    bannerY = 0;
    bannerSpeed = 0;
    bannerPhase = 0;
    bannerWidth = 0;
    topRatingValue = 0;
    topRatingPlace = 0;
    buttonWidth = 0;
    rowHeight = 0;
    bannerText = null;
    pvpTimerStyle = 0;
    listX = 0;
    listSlideSpeed = 0;
    listTimer = 0;
    rivals = null;
    frameCounter = 0;
  }
}
