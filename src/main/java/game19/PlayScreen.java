package game19;

public final class PlayScreen
{

  public static void initTables()
  {

    PlayScreen.buttonPositions = new int[6][2];
    PlayScreen.secondaryPositions = new int[6][2];
    PlayScreen.mirrorPositions = new int[6][2];
    PlayScreen.moveButtonPositions = new int[4][2];
    PlayScreen.menuPositions = new int[6][2];
    PlayScreen.menuSizes = new int[6][2];
    PlayScreen.slideOffsets = new int[6][2];
    PlayScreen.pvpSlotPositions = new int[12][2];
    // directionIds gives each of the six skill slots its pressed id and its keypad label.
    PlayScreen.directionIds = new int[]
    { 1, 3, 5, 7, 9, 0 };
    PlayScreen.iconTable = new short[][]
    {
      { 1, 1 }, { 3, 1 }, { 1, 1 }, { 5, 1 }, { 0, 1 }, { 5, 1 }, { 2, 1 }, { 4, 1 }, { 2, 1 }
    };
    PlayScreen.moveRadius = 30;
    PlayScreen.selectionTimer = 0;
    PlayScreen.angleStart = 285;
    PlayScreen.orbitRadius = 50;
    PlayScreen.slotSize = 28;
    PlayScreen.panelY = 50;
    PlayScreen.viewMode = 1;
    // slideType -1 means no slide is showing, and highlightIndex -1 means no cell is highlighted.
    PlayScreen.slideType = -1;
    PlayScreen.tapPending = true;
    PlayScreen.pvpList = new ObjectList((byte) 0);
    PlayScreen.effectList = new ObjectList((byte) 0);
    PlayScreen.pendingSummons = new ObjectList((byte) 0);
    PlayScreen.pendingNotices = new ObjectList((byte) 0);
    PlayScreen.scoreBarA = new Countdown();
    PlayScreen.scoreBarB = new Countdown();
    PlayScreen.rightAligned = false;
    PlayScreen.showBottom = true;
    final short[][] lolIconIds =
    {
      { 227 }, { 228, 229 }, { 230, 231 }, { 232, 234 }, { 235, 236 }, { 237, 238 }, { 239, 240 }, { 241 }, { 242 }, { 243, 244 }
    };
    final String[] teamNames =
    {
      "Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m",
      "Ch\u1ea5n thi\u00ean"
    };
    PlayScreen.cooldown = 0;
    PlayScreen.cellSize = 17;
    PlayScreen.highlightIndex = -1;
    PlayScreen.animDone = true;
    PlayScreen.showRedA = false;
    PlayScreen.showRedB = false;
    PlayScreen.colorsA = new int[]
    { -1365437, -1161637, -104071, -1365437 };
    PlayScreen.colorsB = new int[]
    { -13983020, -13649947, -9712641, -13983020 };
    PlayScreen.maxTicks = (byte) -1;
    PlayScreen.barWidth = 145;
    PlayScreen.barPadX = 5;
    PlayScreen.shakeTimer = 0;
    PlayScreen.pulseIndex = 0;
    PlayScreen.pulseUp = true;
    PlayScreen.colorTable = new int[][]
    {
      { -3145696, -11523546, -3107426 }, { -9591036, -14338047, -4269175 }, { -4979594, -11468235, -3172933 },
      { -2131196, -11194622, -2307921 }, { -9466447, -16636335, -5192226 }, { -16559697, -16627423, -6175055 },
      { -2051582, -11187943, -2305104 }, { -16469814, -16626343, -5386284 }, { -4258801, -11730426, -3166287 },
      { -13105720, -15465912, -5595443 }
    };
    PlayScreen.stripeOffsetA = 0;
    PlayScreen.stripeOffsetB = 0;
    PlayScreen.nearbyTargets = new ObjectList((byte) 0);
    PlayScreen.summonOffsetY = 0;
    PlayScreen.summonTick = 0;
    PlayScreen.summonStep = 6;
    PlayScreen.summonDuration = 100;
    PlayScreen.currentSummon = null;
    PlayScreen.activeEffectA = null;
    PlayScreen.activeEffectB = null;
    PlayScreen.activeEffectC = null;
    // The tip bubble is reused by showTip, which only replaces its text and font.
    PlayScreen.tipMessage = new ChatBubble("", (byte) 10);
    PlayScreen.tipWidth = 0;
    PlayScreen.lastFrameTick = 0;
    PlayScreen.frameIndex = 0;
    PlayScreen.tipOffsetY = 0;
    PlayScreen.toggleOn = true;
    PlayScreen.badgeAnimA = new WobbleEffect();
    PlayScreen.badgeAnimB = new WobbleEffect();
    PlayScreen.notifyHeight = 0;
    PlayScreen.notifySpeed = 0;
    PlayScreen.bannerTop = -1;
    PlayScreen.bannerBottom = -1;
    PlayScreen.listItemWidth = 60;
    PlayScreen.lineHeight = 20;
    PlayScreen.pendingName = "";
    PlayScreen.skinIndex = 0;
    PlayScreen.listTimer = 0;
    PlayScreen.rewardList = new ObjectList((byte) 0);
    PlayScreen.slideTick = 0;
  }

  public static void cinitclone()
  {
    Registry.register(15);
    initTables();
  }

  public static GameImage[] moveImages;
  private static GameImage[] fireImages;
  public static GameImage[] otherImages;
  public static GameImage[] pvpIcons;
  public static GameImage[] pvpBars;
  public static GameImage panelTop;
  public static GameImage panelTile;
  public static GameImage coinIcon;
  public static GameImage barBackground;
  public static GameImage newInfoIcon;
  public static GameImage goldIcon;
  private static GameImage frameImage;
  public static GameImage extraImage;
  private static GameImage markerImage;
  private static GameImage wwBorderImage;
  public static GameImage leftArrowImage;
  public static GameImage rightArrowImage;
  public static SpriteFrames buttonSheet;
  public static SpriteFrames secondarySheet;
  public static int[][] buttonPositions;
  private static int[][] secondaryPositions;
  private static int[][] mirrorPositions;
  private static int[][] moveButtonPositions;
  public static int[][] menuPositions;
  private static int[][] menuSizes;
  private static int[][] slideOffsets;
  private static int[][] pvpSlotPositions;
  public int[] directionOrder =
  { 4, 6, 2, 8 };
  private static int[] directionIds;
  public static short[][] iconTable;
  public static int statTopLeft;
  public static int statBottomLeft;
  public static int statTopRight;
  public static int statBottomRight;
  public static int moveOriginX;
  public static int moveOriginY;
  public static int selectedId;
  public static int moveRadius;
  public static int selectionTimer;
  private static int angleStart;
  private static int orbitRadius;
  private static int rightPanelX;
  private static int baseX;
  private static int baseY;
  private static int slotSize;
  private static int panelY;
  private static int panelX;
  private static int panelHeight;
  public static int panelWidth;
  private static int centerX;
  private static int rowStartY;
  private static int slideX;
  private static int slideY;
  private static int statusX;
  private static int statusY;
  private static int bottomY;
  private int pathTimer;
  private int animFrame;
  private int animSpeed;
  private short[] pathSteps;
  private int pathDirection;
  private boolean swipeActive;
  private int swipeTimer;
  public static boolean targetLocked;
  public static byte viewMode;
  private static byte slideType;
  private static byte slideTimer;
  public static byte flagState;
  private static boolean tapPending;
  public static ObjectList pvpList;
  public static ObjectList effectList;
  public static ObjectList pendingSummons;
  public static ObjectList pendingNotices;
  private static int effectX;
  private static int effectY;
  private static int effectFrame;
  private int layoutOffset;
  public static Countdown scoreBarA;
  public static Countdown scoreBarB;
  private static boolean rightAligned;
  public static boolean showBottom;
  private static SpriteFrames[] lolIcons;
  public static Portal[] rankEntries;
  public static int cooldown;
  public static int cellSize;
  public static int flashCount;
  public static int highlightIndex;
  public static int flashIndex;
  private static int blinkTick;
  public static boolean animDone;
  private static boolean showRedA;
  private static boolean showRedB;
  private static int[] colorsA;
  private static int[] colorsB;
  public static byte maxTicks;
  public static int barWidth;
  public static int barPadX;
  public static int shakeTimer;
  private static int shakeOffset;
  public static int unusedCounter;
  private static int pulseIndex;
  private static boolean pulseUp;
  private static int[][] colorTable;
  private static int stripeOffsetA;
  private static int stripeOffsetB;
  private int cooldownTimer;
  private int pathTargetX;
  private int pathTargetY;
  private boolean arrived;
  public static ObjectList nearbyTargets;
  private int searchRange;
  private static int summonOffsetY;
  private static int summonTick;
  private static int summonStep;
  private static int summonDuration;
  public static Contact currentSummon;
  public static ChatBubble activeEffectA;
  public static ChatBubble activeEffectB;
  public static ChatBubble activeEffectC;
  private static ChatBubble tipMessage;
  private static int tipWidth;
  private static int lastFrameTick;
  private static int frameIndex;
  private static int tipOffsetY;
  public static int menuX;
  public static int menuY;
  private static int pvpLabelX;
  private static int pvpLabelY;
  public static int toggleX;
  public static int toggleY;
  public static boolean toggleOn;
  private static WobbleEffect badgeAnimA;
  private static WobbleEffect badgeAnimB;
  private static int notifyHeight;
  private static int notifySpeed;
  public static int notifyTimer;
  public static int notifyWidth;
  public static int bannerTop;
  public static int bannerBottom;
  private static int listItemWidth;
  private static int lineHeight;
  public static String pendingName;
  public static int skinIndex;
  private static int listX;
  private static int listSpeed;
  public static int listTimer;
  public static ObjectList rewardList;
  private byte slideInPos;
  private byte slideDelta;
  private boolean sliding;
  private int animTick;
  private int animFrameIndex;
  private static int slideTick;

  public PlayScreen()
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
    // 75 is the fully hidden reward list position.
    slideInPos = 75;
    animTick = 0;
    animFrameIndex = 0;
  }

  public final void layoutScreen()
  {
    if (!GameMain.hasPointer)
    {
      PlayScreen.viewMode = 0;
    }
    animSpeed = 5;
    rightPanelX = MainCanvas.screenWidth - 56;
    panelHeight = 20;
    menuX = 38;
    toggleX = MainCanvas.screenWidth - 29;
    toggleY = MainCanvas.screenHeight - 170;
    if (!GameMain.hasPointer)
    {
      menuX = 35;
    }
    menuY = 50;
    panelWidth = 120;
    if (MainCanvas.screenWidth > 330)
    {
      panelWidth = 140;
    }
    // The panel width is capped so it fits between the two menu columns plus 40 px, then raised to
    // at least 100. At width 240 with menuX 38 the cap is 124, so 120 stays.
    if (PlayScreen.panelWidth > MainCanvas.screenWidth - ((menuX << 1) + 40))
    {
      PlayScreen.panelWidth = MainCanvas.screenWidth - ((menuX << 1) + 40);
    }
    if (PlayScreen.panelWidth < 100)
    {
      PlayScreen.panelWidth = 100;
    }
    if (!GameMain.hasPointer)
    {
      pvpLabelX = 5;
      PlayScreen.pvpLabelY = 50;
    }
    if (MainCanvas.screenWidth >= 320)
    {
      PlayScreen.panelY = 3;
      PlayScreen.panelX = MainCanvas.centerX - PlayScreen.panelWidth / 2;
    }
    else
    {
      PlayScreen.panelX = MainCanvas.centerX - PlayScreen.panelWidth / 2;
      PlayScreen.panelY = 3;
      // On narrow screens a centred panel starting left of 92 moves to the right edge at y 48. At
      // width 240 it lands at x 117, and rightAligned moves the tip bar there too.
      if (PlayScreen.panelX < 92)
      {
        PlayScreen.panelY = 48;
        PlayScreen.panelX = MainCanvas.screenWidth - PlayScreen.panelWidth - 3;
        PlayScreen.rightAligned = true;
      }
    }
    if (GameMain.smallScreen)
    {
      layoutOffset = 10;
    }
    // menuY and panelY are set just above, so subtracting the small-screen offset here happens
    // once per layout.
    PlayScreen.menuY -= layoutOffset;
    PlayScreen.panelY -= layoutOffset;
    bottomY = MainCanvas.screenHeight - 50;
    if (GameMain.hasPointer)
    {
      PlayScreen.slotSize = 32;
      PlayScreen.moveOriginX = 55;
      PlayScreen.moveOriginY = MainCanvas.screenHeight - 55;
      moveImages = new GameImage[2];
      for (int i = 0; i < moveImages.length; i++)
      {
        moveImages[i] = GameImage.loadResource(new StringBuffer().append("/point/move_").append(i).append(".png").toString());
      }
      for (int i = 0; i < moveButtonPositions.length; i++)
      {
        // Move buttons 0 and 1 sit one radius left and right of the origin, 2 and 3 one radius
        // above and below. drawDirectionPoint expects the same order.
        PlayScreen.moveButtonPositions[i][0] = PlayScreen.moveOriginX + (i < 2 ? -PlayScreen.moveRadius + (PlayScreen.moveRadius << 1) * (i % 2) : 0);
        PlayScreen.moveButtonPositions[i][1] = PlayScreen.moveOriginY + (i > 1 ? -PlayScreen.moveRadius + (PlayScreen.moveRadius << 1) * (i % 2) : 0);
      }
      fireImages = new GameImage[3];
      for (int i = 0; i < fireImages.length; i++)
      {
        fireImages[i] = GameImage.loadResource(new StringBuffer().append("/point/fire_").append(i).append(".png").toString());
      }
      PlayScreen.menuPositions[0][0] = 3;
      PlayScreen.menuPositions[0][1] = 3;
      PlayScreen.menuPositions[1][0] = 4;
      PlayScreen.menuPositions[1][1] = 46;
      PlayScreen.menuPositions[2][0] = MainCanvas.screenWidth - 30;
      PlayScreen.menuPositions[2][1] = MainCanvas.screenHeight - 30;
      PlayScreen.menuPositions[3][0] = MainCanvas.screenWidth - 30;
      PlayScreen.menuPositions[3][1] = MainCanvas.screenHeight - 145;
      PlayScreen.menuPositions[4][0] = -2;
      PlayScreen.menuPositions[4][1] = MainCanvas.screenHeight / 2 - 20;
      PlayScreen.menuPositions[5][0] = 66;
      PlayScreen.menuPositions[5][1] = 45;
      // These two run after the positions above because they overwrite the y of buttons 2 and 3
      // and the x of buttons 0, 4 and 5.
      layoutViewModeButtons();
      layoutLeftButtons();
      PlayScreen.otherImages = new GameImage[6];
      for (int i = 0; i < otherImages.length; i++)
      {
        PlayScreen.otherImages[i] = GameImage.loadResource(new StringBuffer().append("/point/other_").append(i).append(".png").toString());
        // The first menu image has a fixed 92x45 hit box. The others hold a normal and a pressed
        // frame stacked, so their height is half the image. paint offsets by frame times that
        // height.
        if (i == 0)
        {
          menuSizes[i][0] = 92;
          menuSizes[i][1] = 45;
        }
        else
        {
          PlayScreen.menuSizes[i][0] = GameImage.scaledWidth(otherImages[i].image);
          PlayScreen.menuSizes[i][1] = GameImage.scaledHeight(otherImages[i].image) / 2;
        }
      }
      GameScreen2.icons = new SpriteFrames[16];
      for (int i = 0; i < GameScreen2.icons.length; i++)
      {
        GameScreen2.icons[i] = new SpriteFrames(GameImage.loadResource(new StringBuffer().append("/point/quick_").append(i).append(".png").toString()), 30, 30);
      }
      GameScreen2.backgroundTile = GameImage.loadResource("/point/nenmenu.png");
      GameScreen2.boardImage = GameImage.loadResource("/point/tamgiac.png");
    }
    // slotSize must be final before layoutPoints runs, because every slot position is a multiple
    // of it.
    layoutStatus();
    layoutPoints();
    layoutBottomButtons();
  }

  public static void layoutLeftButtons()
  {
    PlayScreen.menuPositions[4][0] = -2;
    PlayScreen.menuPositions[0][0] = 3;
    PlayScreen.menuPositions[5][0] = 66;
    PlayScreen.menuX = 38;
    if (GameMain.showBackdrop)
    {
      PlayScreen.menuPositions[4][0] = 30;
      PlayScreen.menuPositions[0][0] = 8;
      PlayScreen.menuPositions[5][0] = 71;
      PlayScreen.menuX = 43;
    }
  }

  public static void layoutStatus()
  {
    PlayScreen.statusX = MainCanvas.centerX;
    PlayScreen.statusY = 34 + GameView.menuY;
    if (MainCanvas.screenWidth < 280)
    {
      PlayScreen.statusX = MainCanvas.screenWidth - 52;
      PlayScreen.statusY = 72 + GameView.menuY;
    }
  }

  public static void layoutBottomButtons()
  {
    PlayScreen.menuPositions[0][1] = 3 + GameView.menuY;
    PlayScreen.menuPositions[1][1] = 46 + GameView.menuY;
    PlayScreen.menuPositions[5][1] = 45 + GameView.menuY;
    // menuY is rebuilt from 50 on each call, so repeated calls do not keep subtracting the
    // small-screen offset.
    PlayScreen.menuY = 50 + GameView.menuY;
    if (GameMain.smallScreen)
    {
      PlayScreen.menuY -= 10;
    }
  }

  public final void paint(final ScreenGraphics g)
  {
    // On pointer devices an open reward list replaces the whole HUD for this frame.
    if (GameMain.hasPointer && slideInPos < 75 && rewardList != null && rewardList.size() > 0)
    {
      drawRewardList(g);
      return;
    }
    if (GameView.localPlayer != null && GameView.localPlayer.state != 4)
    {
      if (GameMain.hasPointer && PlayScreen.viewMode == 0)
      {
        g.drawImage(moveImages[0], PlayScreen.moveOriginX, PlayScreen.moveOriginY, 3);
        for (int k = 0; k < 4; k++)
        {
          if (PlayScreen.selectionTimer > 0 && directionOrder[k] == PlayScreen.selectedId)
          {
            drawDirectionPoint(g, k);
          }
        }
      }
      PlayScreen.cooldown = 90;
      if (GameMain.worldMap.isActive() && PlayScreen.cooldown <= 0 && !Hero.paused)
      {
        if (PlayScreen.viewMode == 0 && GameMain.hasPointer && GameView.targetEntity != null)
        {
          if (UiRenderer.iconTrade == null)
          {
            UiRenderer.iconTrade = GameImage.loadResource("/interface/icontrade.png");
          }
          else
          {
            g.drawImage(UiRenderer.iconTrade, buttonPositions[2][0], buttonPositions[2][1], 3);
          }
        }
      }
      else
      {
        if (PlayScreen.cooldown > 0)
        {
          --PlayScreen.cooldown;
        }
        if (GameView.focusTicks <= 0)
        {
          for (int i = 0; i < buttonPositions.length; i++)
          {
            final int drawX = PlayScreen.buttonPositions[i][0] + PlayScreen.slideOffsets[i][0] * animFrame / 100;
            final int drawY = PlayScreen.buttonPositions[i][1] + PlayScreen.slideOffsets[i][1] * animFrame / 100;
            if (animFrame == 0 && !GameMain.hasPointer)
            {
              // Keypad devices label each slot with its directionIds digit, and only while the bar
              // is not swapping.
              Fonts.smallFont.drawText(g, new StringBuffer().append(directionIds[i]).toString(), PlayScreen.buttonPositions[i][0] - PlayScreen.slotSize / 2 + 9,
                      PlayScreen.buttonPositions[i][1], 0);
            }
            final Slot slot = Hero.quickSlots[Hero.slotIndex][i];
            boolean drawCooldown = false;
            // Slot 2 shows the lock animation while the world map is active or the target is not
            // hostile.
            if (i == 2 && (GameMain.worldMap.isActive() ? true : !GameView.localPlayer.isHostile(GameView.targetEntity)))
            {
              drawCooldown = true;
            }
            if (Hero.paused)
            {
              g.drawImage(UiRenderer.sprite9, drawX, drawY, 3);
            }
            else if (GameMain.hasPointer)
            {
              int frame = 0;
              if (PlayScreen.selectionTimer > 0 && PlayScreen.selectedId == directionIds[i])
              {
                frame = 1;
              }
              drawSlot(g, slot, drawX, drawY, drawCooldown);
              if (slot.widget == null || slot.widget.frame == 0 || drawCooldown)
              {
                if (i == 2 && viewMode == 0)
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
              g.drawImage(UiRenderer.sprite9, drawX, drawY, 3);
            }
          }
          if (!GameMain.worldMap.isActive() && GameMain.hasPointer && GameView.showPlayerNames)
          {
            for (int i = 0; i < secondaryPositions.length; i++)
            {
              final int drawX = PlayScreen.secondaryPositions[i][0];
              final int drawY = PlayScreen.secondaryPositions[i][1];
              if (GameMain.hasPointer)
              {
                int frame = 0;
                if (PlayScreen.selectionTimer > 0 && PlayScreen.selectedId == i + 200)
                {
                  frame = 1;
                }
                final Slot secondarySlot;
                if ((secondarySlot = Hero.quickSlots2[i]) != null)
                {
                  drawSlot(g, secondarySlot, drawX, drawY, false);
                  g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, drawX, drawY, 3);
                }
              }
            }
          }
        }
        if (Hero.effectIds != null && Hero.effectIds.length > 0 && !Hero.paused && !GameMain.worldMap.isActive())
        {
          drawBoardSlots(g);
        }
      }
    }
    if (GameMain.hasPointer)
    {
      for (int i = 0; i < PlayScreen.menuPositions.length; i++)
      {
        // Button 0 is never drawn here, button 2 is hidden on an active world map unless cooldown
        // is positive, and button 5 appears only with a target mark.
        if (i != 0 && (i != 2 || !GameMain.worldMap.isActive() || PlayScreen.cooldown > 0) && (i != 5 || GameView.localPlayer.targetMark != null))
        {
          int frame = 0;
          if (PlayScreen.selectionTimer > 0 && PlayScreen.selectedId == i + 100)
          {
            frame = 1;
          }
          if (GameView.localPlayer.state != 4 || i != 2)
          {
            final int drawX = PlayScreen.menuPositions[i][0];
            final int drawY = PlayScreen.menuPositions[i][1];
            if (i == 5 && GameMenu.refreshNeeded)
            {
              g.drawRegion(otherImages[i], 0, frame * PlayScreen.menuSizes[i][1], PlayScreen.menuSizes[i][0], PlayScreen.menuSizes[i][1], 0, drawX,
                      drawY + badgeAnimB.offset, 0);
              if (GameMain.frameCounter % 10 < 5)
              {
                g.drawImage(ActionPanel.badgeImage, drawX, drawY + 3 + badgeAnimB.offset, 0);
              }
            }
            else
            {
              g.drawRegion(otherImages[i], 0, frame * PlayScreen.menuSizes[i][1], PlayScreen.menuSizes[i][0], PlayScreen.menuSizes[i][1], 0, drawX, drawY, 0);
            }
          }
        }
      }
    }
    if (GameMain.mainScreen == GameMain.hud)
    {
      drawTeamMarkers(g);
      if (!GameMain.hasPointer)
      {
        drawRewardList(g);
      }
    }
    if (animFrame > 0)
    {
      drawShots(g);
    }
  }

  public static void drawRankList(final ScreenGraphics g)
  {
    if (PlayScreen.rankEntries == null)
    {
      return;
    }
    final int listTop = 9 + GameView.menuY;
    if (GameView.inCombat)
    {
      final int rowY = PlayScreen.menuY + 22 + GameView.menuY;
      for (int i = 0; i < PlayScreen.rankEntries.length; i++)
      {
        // The list ends at the first null entry. In combat entries run left to right every 28 px,
        // otherwise downward every 12 px.
        if (PlayScreen.rankEntries[i] == null)
        {
          return;
        }
        g.drawImage(UiRenderer.sprite29, 22 + i * 28, rowY, 3);
        PlayScreen.rankEntries[i].drawCompact(g, 12 + i * 28, rowY, 11, 0);
        UiRenderer.drawText(g, new StringBuffer().append(PlayScreen.rankEntries[i].count).toString(), 25 + i * 28, rowY - 5, 2,
                (int) PlayScreen.rankEntries[i].textStyle);
      }
      return;
    }
    for (int i = 0; i < PlayScreen.rankEntries.length; i++)
    {
      if (PlayScreen.rankEntries[i] == null)
      {
        return;
      }
      g.drawImage(UiRenderer.sprite29, 112, listTop + 12 * i, 3);
      PlayScreen.rankEntries[i].drawCompact(g, 102, listTop + 12 * i, 11, 0);
      UiRenderer.drawText(g, new StringBuffer().append(PlayScreen.rankEntries[i].count).toString(), 115, listTop + 12 * i - 5, 2,
              (int) PlayScreen.rankEntries[i].textStyle);
    }
  }

  public static void drawDirectionPoint(final ScreenGraphics g, final int direction)
  {
    if (direction == 0)
    {
      g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, PlayScreen.moveButtonPositions[direction][0], PlayScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 1)
    {
      g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, PlayScreen.moveButtonPositions[direction][0], PlayScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 2)
    {
      g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, PlayScreen.moveButtonPositions[direction][0], PlayScreen.moveButtonPositions[direction][1], 3);
    }
    else if (direction == 3)
    {
      g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, PlayScreen.moveButtonPositions[direction][0], PlayScreen.moveButtonPositions[direction][1], 3);
    }
  }

  public static void drawPlayerList(final ScreenGraphics g)
  {
    final int rightX = MainCanvas.screenWidth - 20;
    for (int i = 0; i < GameView.entities.size(); i++)
    {
      final Character character;
      // panelSide 1 rows are drawn on the left, side 2 on the right with mirrored bars. Each
      // character's rowSlot is 30 px tall.
      if ((character = (Character) GameView.entities.get(i)).panelSide == 1)
      {
        drawStatRow(g, (byte) 1, character.hp, character.maxHp, 27, 15 + character.rowSlot * 30 - 8, 0, 9, 66, 0, false,
                character.displayHp, false, 0);
        drawStatRow(g, (byte) 2, character.mp, character.maxMp, 27, 15 + character.rowSlot * 30 + 11 - 8, 0, 9, 66, 0, false, 0,
                false, 0);
        // The border sprite is loaded on the first pass and only drawn from the next frame.
        if (UiRenderer.borderSprite == null)
        {
          UiRenderer.borderSprite = new SpriteFrames(GameImage.loadResource("/interface/border.png"), 26, 26);
        }
        else
        {
          UiRenderer.borderSprite.draw(0, 18, 15 + character.rowSlot * 30 + 2, 0, 3, g);
        }
        character.drawNameTag(g, 18, 15 + character.rowSlot * 30 - 2, 2);
        Fonts.boldFont.drawText(g, new StringBuffer().append(character.level).toString(), 26,
                15 + character.rowSlot * 30 + 2, 2);
      }
      else if (character.panelSide == 2)
      {
        drawStatRow(g, (byte) 1, character.hp, character.maxHp, rightX - 7 - 66, 15 + character.rowSlot * 30 - 8, 0, 9, 66, 0,
                true, character.displayHp, false, 0);
        drawStatRow(g, (byte) 2, character.mp, character.maxMp, rightX - 7 - 66, 15 + character.rowSlot * 30 + 11 - 8, 0, 9, 66, 0,
                true, 0, false, 0);
        if (UiRenderer.borderSprite == null)
        {
          UiRenderer.borderSprite = new SpriteFrames(GameImage.loadResource("/interface/border.png"), 26, 26);
        }
        else
        {
          UiRenderer.borderSprite.draw(0, rightX + 2, 15 + character.rowSlot * 30 + 2, 0, 3, g);
        }
        character.drawNameTag(g, rightX + 2, 15 + character.rowSlot * 30 - 2, 0);
        Fonts.boldFont.drawText(g, new StringBuffer().append(character.level).toString(), rightX - 6,
                15 + character.rowSlot * 30 + 2, 2);
      }
    }
  }

  private static void drawBoardSlots(final ScreenGraphics g)
  {
    final short[] effectIds;
    final int length = (effectIds = Hero.effectIds).length;
    final int step = PlayScreen.cellSize;
    int rowY = PlayScreen.rowStartY;
    if (PlayScreen.isPvpActive())
    {
      rowY += PlayScreen.cellSize;
    }
    // First phase: highlightIndex grows by one per frame, and cells up to it blink on two of every
    // four ticks. After length + 6 ticks the effect ids and locked target are cleared and animDone
    // ends the phase.
    if (!PlayScreen.animDone)
    {
      for (int i = 0; i < length; i++)
      {
        // The cells are laid out centred on centerX. With three cells of 17 px and centerX 160
        // they sit at 143, 160 and 177. With four they sit at 134, 151, 168 and 185, centred on
        // 159.5.
        final int cellX = PlayScreen.centerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
        // Source x picks the left cap (0), a middle piece (cellSize) or the right cap (2 *
        // cellSize) from sprite22. A single cell gets the left cap.
        int sourceX = PlayScreen.cellSize;
        if (i == 0)
        {
          sourceX = 0;
        }
        else if (i == length - 1)
        {
          sourceX = PlayScreen.cellSize << 1;
        }
        g.drawRegion(UiRenderer.sprite22, sourceX, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, cellX - PlayScreen.cellSize / 2,
                rowY - PlayScreen.cellSize / 2, 0);
        if (i <= PlayScreen.highlightIndex && PlayScreen.blinkTick % 4 < 2)
        {
          g.setColor(-1891261);
          g.fillRect(cellX - PlayScreen.cellSize / 2 + 2, rowY - PlayScreen.cellSize / 2 + 2, PlayScreen.cellSize - 4, PlayScreen.cellSize - 4);
        }
      }
      ++PlayScreen.blinkTick;
      if (PlayScreen.highlightIndex < length)
      {
        ++PlayScreen.highlightIndex;
      }
      if (PlayScreen.blinkTick >= length + 6)
      {
        PlayScreen.blinkTick = 0;
        PlayScreen.highlightIndex = -1;
        PlayScreen.animDone = true;
        Hero.effectIds = null;
        Hero.lockedTarget = -1;
      }
      return;
    }
    // Reveal phase: each frame one more cell flashes white and the cells before it show their
    // sprite. It ends once highlightIndex passes the cell count.
    if (PlayScreen.flashCount > 0)
    {
      --PlayScreen.flashCount;
      for (int i = 0; i < length; i++)
      {
        final int cellX = PlayScreen.centerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
        int sourceX = PlayScreen.cellSize;
        if (i == 0)
        {
          sourceX = 0;
        }
        else if (i == length - 1)
        {
          sourceX = PlayScreen.cellSize << 1;
        }
        g.drawRegion(UiRenderer.sprite22, sourceX, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, cellX - PlayScreen.cellSize / 2,
                rowY - PlayScreen.cellSize / 2, 0);
        if (i == PlayScreen.highlightIndex)
        {
          g.setColor(-1);
          g.fillRect(cellX - PlayScreen.cellSize / 2, rowY - PlayScreen.cellSize / 2, PlayScreen.cellSize, PlayScreen.cellSize);
        }
        if (i < PlayScreen.highlightIndex)
        {
          Structure.drawSprite(g, cellX, rowY, effectIds[i], (byte) 0);
        }
      }
      if (++PlayScreen.highlightIndex > length)
      {
        PlayScreen.flashCount = 0;
        PlayScreen.highlightIndex = -1;
      }
      return;
    }
    for (int i = 0; i < length; i++)
    {
      final int cellX = PlayScreen.centerX + i * step - length / 2 * step - length % 2 * step / 2 + step / 2;
      int sourceX = PlayScreen.cellSize;
      if (i == 0)
      {
        sourceX = 0;
      }
      else if (i == length - 1)
      {
        sourceX = PlayScreen.cellSize << 1;
      }
      g.drawRegion(UiRenderer.sprite22, sourceX, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, cellX - PlayScreen.cellSize / 2,
              rowY - PlayScreen.cellSize / 2, 0);
      // Steady state: a cell at highlightIndex plays four flash frames, each held two calls. Cells
      // up to lockedTarget get the sprite11 overlay, and the next cell gets the sprite23 marker.
      if (i == PlayScreen.highlightIndex)
      {
        UiRenderer.flashAnim.draw(PlayScreen.flashIndex / 2, cellX, rowY, 0, 3, g);
        if (++PlayScreen.flashIndex / 2 >= 4)
        {
          PlayScreen.highlightIndex = -1;
          PlayScreen.flashIndex = 0;
        }
      }
      else
      {
        Structure.drawSprite(g, cellX, rowY, effectIds[i], (byte) 0);
        if (i <= Hero.lockedTarget)
        {
          g.drawRegion(UiRenderer.sprite11, 0, 0, PlayScreen.cellSize, PlayScreen.cellSize, 0, cellX - PlayScreen.cellSize / 2,
                  rowY - PlayScreen.cellSize / 2, 0);
        }
        if (i == Hero.lockedTarget + 1)
        {
          g.drawImage(UiRenderer.sprite23, cellX, rowY, 3);
        }
      }
    }
  }

  private void drawShots(final ScreenGraphics g)
  {
    for (int i = 0; i < buttonPositions.length; i++)
    {
      // The mirror row starts just as far beyond the screen edge as the real row sits inside it.
      // Subtracting the same offsets brings it in while the real row goes out.
      final int drawX = PlayScreen.mirrorPositions[i][0] - PlayScreen.slideOffsets[i][0] * animFrame / 100;
      final int drawY = PlayScreen.mirrorPositions[i][1] - PlayScreen.slideOffsets[i][1] * animFrame / 100;
      final Slot slot = Hero.quickSlots[Hero.slotIndex][i];
      if (GameMain.hasPointer)
      {
        int frame = 0;
        if (PlayScreen.selectionTimer > 0 && PlayScreen.selectedId == directionIds[i])
        {
          frame = 1;
        }
        drawSlot(g, slot, drawX, drawY, false);
        if (slot.widget == null || slot.widget.frame == 0)
        {
          if (i == 2 && viewMode == 0)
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
        g.drawImage(UiRenderer.sprite9, drawX, drawY, 3);
      }
    }
    // After animSpeed frames the swap ends and Hero.slotIndex flips between quick-slot sets 0 and
    // 1.
    this.animFrame++;
    if (this.animFrame >= this.animSpeed)
    {
      this.animFrame = 0;
      Hero.slotIndex = (byte) (Hero.slotIndex == 0 ? 1 : 0);
    }
  }

  private static void drawSlot(final ScreenGraphics g, final Slot slot, final int x, final int y, final boolean disabled)
  {
    if (disabled)
    {
      // A disabled slot shows lock frame 2, bobbing 0 to 2 px as frameCounter / 5 cycles.
      UiRenderer.lockedSlotAnim.draw(2, x, y - 2 + GameMain.frameCounter / 5 % 3, 0, 3, g);
      return;
    }
    if (slot.widget != null)
    {
      slot.widget.draw(g, x, y, slot.widget.frame);
    }
    else if (slot.tile != null)
    {
      slot.tile.drawCompact(g, x, y, 20, 0);
    }
    // The cooldown comes from the widget's value or the tile's cooldown id. A slot with neither
    // uses id -1.
    Cooldown.getOrCreate(slot.widget != null ? (int) slot.widget.value : slot.tile != null ? (int) slot.tile.cooldown : -1).draw(g, x - 10, y - 10, 20);
  }

  public static void drawPlayerInfo(final ScreenGraphics g, int x, int y, final boolean withPanel, Fonts font)
  {
    if (GameMain.showBackdrop)
    {
      x += 5;
    }
    GameImage icon;
    if (GameView.localPlayer.level == 100)
    {
      icon = PlayScreen.goldIcon;
    }
    else
    {
      icon = PlayScreen.coinIcon;
    }
    if (withPanel)
    {
      if (GameMain.mainScreen == GameMain.hud && MapRegion.pathMode == 7)
      {
        if (PlayScreen.newInfoIcon == null)
        {
          PlayScreen.newInfoIcon = Loader.loadImage("/infonew.png");
        }
        g.drawImage(PlayScreen.newInfoIcon, x, y, 0);
      }
      else if (!GameMain.lowGraphics)
      {
        g.drawImage(PlayScreen.panelTop, x, y, 0);
        g.drawImage(PlayScreen.panelTile, x + 3, y + 20, 0);
        g.drawRegion(PlayScreen.panelTile, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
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
    drawStatRow(g, (byte) 1, GameView.localPlayer.hp, GameView.localPlayer.maxHp, x + 18, y, 0, 9, 66, 0, false,
            GameView.localPlayer.displayHp, PlayScreen.showRedA, GameView.localPlayer.effectLevel);
    y += 11;
    drawStatRow(g, (byte) 2, GameView.localPlayer.mp, GameView.localPlayer.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
            PlayScreen.showRedB, 0);
    y += 8;
    int progressWidth;
    if (GameView.localPlayer.level == 100)
    {
      font.drawText(g,
              new StringBuffer().append(GameView.localPlayer.maxBonus).append(" + ").append(GameView.localPlayer.bonusTenths / 10).append(",")
              .append(GameView.localPlayer.bonusTenths % 10).append("%").toString(),
              x + 20, y, 0);
      y += 10;
      // Progress is stored in tenths of a percent: 537 prints "5,7%" and fills 53 * 65 / 100 = 34
      // px of the 65 px bar.
      progressWidth = GameView.localPlayer.bonusTenths / 10 * 65 / 100;
    }
    else
    {
      font.drawText(g,
              new StringBuffer().append(GameView.localPlayer.level).append(" + ").append(GameView.localPlayer.nextTenths / 10).append(",")
              .append(GameView.localPlayer.nextTenths % 10).append("%").toString(),
              x + 20, y, 0);
      y += 10;
      progressWidth = GameView.localPlayer.nextTenths / 10 * 65 / 100;
    }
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
    // Four ticks at 13 px steps split the 65 px progress bar into fifths.
    for (int i = 1; i < 5; i++)
    {
      g.setColor(-1);
      g.fillRect(x + 18 + i * 13, y, 1, 2);
    }
  }

  public static void drawTradeBar(final ScreenGraphics g, int x, int y)
  {
    final GameImage icon;
    if (GameView.localPlayer.level == 100)
    {
      icon = PlayScreen.goldIcon;
    }
    else
    {
      icon = PlayScreen.coinIcon;
    }
    UiRenderer.drawBorderedBox(g, x, y, 320, 15, (byte) 1, 4);
    g.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
    drawStatRow(g, (byte) 1, GameView.localPlayer.hp, GameView.localPlayer.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
            GameView.localPlayer.displayHp, PlayScreen.showRedA, GameView.localPlayer.effectLevel);
    g.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
    drawStatRow(g, (byte) 2, GameView.localPlayer.mp, GameView.localPlayer.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66,
            0, false, 0, PlayScreen.showRedB, 0);
    x += 165;
    y += 7;
    UiRenderer.fontSet80.draw(0, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, y, 0, 3, g);
    UiRenderer.fontSet80.draw(1, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 45, y, 0, 3, g);
    UiRenderer.fontSet80.draw(7, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 90, y, 0, 3, g);
    if (GameView.localPlayer != null)
    {
      Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(UiRenderer.formatCount(Hero.rankTime)).toString(),
              x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, y - 5, 0);
      Fonts.valueFont.drawText(g,
              new StringBuffer().append(" ").append(UiRenderer.formatScaled((long) GameView.localPlayer.statScore)).toString(),
              x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 45, y - 5, 0);
      Fonts.hintFont.drawText(g,
              new StringBuffer().append(" ").append(UiRenderer.formatCount((long) GameView.localPlayer.statCount)).toString(),
              x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 91, y - 5, 0);
    }
  }

  public static void drawCompareCards(final ScreenGraphics g, final Character character, final Character character2)
  {
    final int centerX = MainCanvas.centerX;
    // pvpBars is loaded here on first use and that frame is skipped. The stat rows below read
    // pvpBars through types 96 to 98.
    if (PlayScreen.pvpBars == null)
    {
      initIconsLoad();
      return;
    }
    g.drawImage(pvpBars[0], centerX - 84, 30, 3);
    g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
    g.drawImage(pvpBars[4], centerX, 18, 3);
    PlayScreen.scoreBarA.paintCountdown(g, Fonts.mainFont, centerX + 1, 13);
    if (character != null)
    {
      drawStatRow(g, (character.level == 100) ? ((byte) 96) : ((byte) 98), character.hp, character.maxHp, centerX - 110, 14, 0, 9, 87, 0,
              false, character.displayHp, true, 0);
      drawStatRow(g, (byte) 97, character.mp, character.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
      character.drawNameTag(g, centerX - 130, 26, 2);
      if (character.level < 100)
      {
        UiRenderer.drawFontText(g, new StringBuffer().append(character.level).toString(), centerX - 116, 36, (byte) 0);
      }
      else
      {
        UiRenderer.drawFontText(g, new StringBuffer().append(character.maxBonus).toString(), centerX - 115, 36, (byte) 5);
      }
    }
    if (character2 != null)
    {
      drawStatRow(g, (character2.level == 100) ? ((byte) 96) : ((byte) 98), character2.hp, character2.maxHp, centerX + 24, 14, 0, 9, 87, 0,
              true, character2.displayHp, true, 0);
      drawStatRow(g, (byte) 97, character2.mp, character2.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
      character2.drawNameTag(g, centerX + 130, 26, 0);
      if (character2.level < 100)
      {
        UiRenderer.drawFontText(g, new StringBuffer().append(character2.level).toString(), centerX + 116, 36, (byte) 0);
      }
      else
      {
        UiRenderer.drawFontText(g, new StringBuffer().append(character2.maxBonus).toString(), centerX + 117, 36, (byte) 5);
      }
    }
    if (PlayScreen.maxTicks > 0 && character != null && character2 != null)
    {
      // maxTicks starts at -1, so no pips appear until it is set. skillKind 4 on the first
      // character swaps which side shows which score.
      for (int i = 1; i <= PlayScreen.maxTicks; i++)
      {
        if (character.skillKind == 4)
        {
          g.drawRegion(pvpBars[3], 0, (PlayScreen.scoreBarA.anchorX >= i) ? 14 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
          g.drawRegion(pvpBars[3], 0, (PlayScreen.scoreBarA.anchorY >= i) ? 7 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
        }
        else
        {
          g.drawRegion(pvpBars[3], 0, (PlayScreen.scoreBarA.anchorX >= i) ? 14 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
          g.drawRegion(pvpBars[3], 0, (PlayScreen.scoreBarA.anchorY >= i) ? 7 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
        }
      }
    }
  }

  public static void initIconsLoad()
  {
    PlayScreen.pvpBars = new GameImage[5];
    for (int i = 0; i < PlayScreen.pvpBars.length; i++)
    {
      PlayScreen.pvpBars[i] = GameImage.loadResource(new StringBuffer().append("/interface/pvpnew").append(i).append(".png").toString());
    }
  }

  public static void drawNamedPanel(final ScreenGraphics g, final int x, final int y, final boolean pinned, final int mode)
  {
    if (mode == 0)
    {
      if (pinned || y + PlayScreen.shakeOffset + 18 > 0)
      {
        int boxY = y + PlayScreen.shakeOffset;
        // A pinned panel ignores the shake offset and stays where it is placed.
        if (pinned)
        {
          boxY = y;
        }
        UiRenderer.drawBorderedBox(g, x, boxY, PlayScreen.barWidth, 18, (byte) 1, 4);
        boxY += 9;
        UiRenderer.fontSet80.draw(0, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 - 3, boxY, 0, 3, g);
        UiRenderer.fontSet80.draw(1, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 45, boxY, 0, 3, g);
        UiRenderer.fontSet80.draw(7, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 90, boxY, 0, 3, g);
        if (GameView.localPlayer != null)
        {
          Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(UiRenderer.formatCount(Hero.rankTime)).toString(),
                  x + PlayScreen.barPadX + UiRenderer.fontSet80.width - 4, boxY - 5, 0);
          Fonts.valueFont.drawText(g,
                  new StringBuffer().append(" ").append(UiRenderer.formatScaled((long) GameView.localPlayer.statScore)).toString(),
                  x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 45, boxY - 5, 0);
          Fonts.hintFont.drawText(g,
                  new StringBuffer().append(" ").append(UiRenderer.formatCount((long) GameView.localPlayer.statCount)).toString(),
                  x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 91, boxY - 5, 0);
        }
      }
    }
    else if (mode == 1 && (pinned || y + PlayScreen.shakeOffset + 18 > 0))
    {
      int boxY = y + PlayScreen.shakeOffset;
      if (pinned)
      {
        boxY = y;
      }
      UiRenderer.drawBorderedBox(g, x, boxY, PlayScreen.barWidth, 18, (byte) 1, 3);
      boxY += 9;
      UiRenderer.fontSet80.draw(2, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2, boxY, 0, 3, g);
      UiRenderer.fontSet80.draw(3, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 45, boxY, 0, 3, g);
      UiRenderer.fontSet80.draw(4, x + PlayScreen.barPadX + UiRenderer.fontSet80.width / 2 + 93, boxY, 0, 3, g);
      if (GameView.localPlayer != null)
      {
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(Hero.statA).toString(),
                x + PlayScreen.barPadX + UiRenderer.fontSet80.width, boxY - 5, 0);
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(Hero.statB).toString(),
                x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 45, boxY - 5, 0);
        Fonts.labelFont.drawText(g, new StringBuffer().append(" ").append(Hero.statC).toString(),
                x + PlayScreen.barPadX + UiRenderer.fontSet80.width + 93, boxY - 5, 0);
      }
    }
    if (PlayScreen.shakeTimer > 0)
    {
      --PlayScreen.shakeTimer;
      // While shakeTimer runs the bar moves down 5 px a call to its rest position. Afterwards it
      // rises 3 px a call to 25 px above it. Below y 0 it is not drawn unless pinned.
      if (PlayScreen.shakeOffset < 0 && (PlayScreen.shakeOffset += 5) > 0)
      {
        PlayScreen.shakeOffset = 0;
      }
    }
    else if (PlayScreen.shakeOffset > -25 && (PlayScreen.shakeOffset -= 3) < -25)
    {
      PlayScreen.shakeOffset = -25;
    }
  }

  private static void drawTeamMarkers(final ScreenGraphics g)
  {
    // The red stripe flags are rebuilt here each frame from the kind 4 buffs, for the stat bars
    // drawn after.
    PlayScreen.showRedA = false;
    PlayScreen.showRedB = false;
    int slotIndex = 0;
    for (int i = 0; i < PlayScreen.pvpList.size(); i++)
    {
      final Item item;
      // Only the first ten buffs are checked, and only those with time left take a marker slot.
      // Slots are packed, with no gaps for expired buffs.
      if (i < 10 && (item = (Item) PlayScreen.pvpList.get(i)) != null && Cooldown.getOrCreate(item.cooldown).value > 0)
      {
        if (item.kind == 4)
        {
          if (item.flagC == 1)
          {
            PlayScreen.showRedA = true;
          }
          if (item.flagC == 2)
          {
            PlayScreen.showRedB = true;
          }
          item.drawCompact(g, PlayScreen.pvpSlotPositions[slotIndex][0], PlayScreen.pvpSlotPositions[slotIndex][1] - 4, 20, -4);
          Cooldown.getOrCreate(item.cooldown).draw(g, PlayScreen.pvpSlotPositions[slotIndex][0] - 10, PlayScreen.pvpSlotPositions[slotIndex][1] - 10 - 4, 20);
        }
        else if (item.kind == 9)
        {
          item.drawCompact(g, PlayScreen.pvpSlotPositions[slotIndex][0], PlayScreen.pvpSlotPositions[slotIndex][1] - 4, 20, 0);
          g.drawImage(UiRenderer.sprite29, PlayScreen.pvpSlotPositions[slotIndex][0], PlayScreen.pvpSlotPositions[slotIndex][1] + 10, 3);
          final Cooldown remaining = Cooldown.getOrCreate(item.cooldown);
          final int seconds;
          final String text;
          // Under one second the remainder shows as tenths: 750 shows "0.7" and 3400 shows "3".
          if ((seconds = remaining.value / 1000) == 0)
          {
            text = new StringBuffer().append("0.").append(remaining.value % 1000 / 100).toString();
          }
          else
          {
            text = String.valueOf(seconds);
          }
          UiRenderer.fontForType(item.category).drawText(g, text, PlayScreen.pvpSlotPositions[slotIndex][0],
                  PlayScreen.pvpSlotPositions[slotIndex][1] - 1 + 11 - 5, 2);
        }
        ++slotIndex;
      }
    }
  }

  public static void drawTargetPulse(final ScreenGraphics g)
  {
    if (GameView.targetEntity == null || GameView.targetEntity.targetType == 0 || GameView.targetEntity.targetType == 1 || GameView.targetEntity.isActive()
            || GameView.targetEntity.stunned)
    {
      // Target types 0 and 1, active targets and stunned targets get no pulse.
      return;
    }
    final Character targetEntity = GameView.targetEntity;
    // A single-frame pulse sprite bobs by frameCounter % 5 px instead.
    if (UiRenderer.pulseSprite.frameCount == 1)
    {
      g.drawImage(UiRenderer.pulseSprite.model, targetEntity.posX,
              targetEntity.posY - targetEntity.hitHeight - targetEntity.jumpHeight - targetEntity.bubbleOffset - GameMain.frameCounter % 5, 3);
      return;
    }
    // The pulse frame runs up and down between 0 and the last frame, one step every third frame.
    if (PlayScreen.pulseUp)
    {
      if (GameMain.frameCounter % 3 == 0)
      {
        ++PlayScreen.pulseIndex;
      }
      if (PlayScreen.pulseIndex >= UiRenderer.pulseSprite.frameCount - 1)
      {
        PlayScreen.pulseUp = false;
      }
    }
    else
    {
      if (GameMain.frameCounter % 3 == 0)
      {
        --PlayScreen.pulseIndex;
      }
      if (PlayScreen.pulseIndex <= 0)
      {
        PlayScreen.pulseUp = true;
      }
    }
    UiRenderer.pulseSprite.draw(PlayScreen.pulseIndex, targetEntity.posX,
            targetEntity.posY - targetEntity.hitHeight - targetEntity.jumpHeight - targetEntity.bubbleOffset - 3, 0, 3, g);
  }

  public static void drawTargetInfo(final ScreenGraphics g)
  {
    // Target info appears only for targets with a name or of kind 99.
    if (GameView.targetEntity != null && !GameView.targetEntity.isActive()
            && (GameView.targetEntity.name.length() > 0 || GameView.targetEntity.getKind() == 99))
    {
      int infoX = PlayScreen.rightPanelX - 2;
      if (GameMain.showBackdrop)
      {
        infoX -= 5;
      }
      final int infoY = 4 + GameView.menuY;
      GameView.targetEntity.drawInfo(g, infoX, infoY);
    }
  }

  public static void drawStatRow(final ScreenGraphics g, final byte type, final int value, final int max, final int x, final int y, final int textOffset,
          final int height, final int width, final int mode, final boolean mirrored, final int lagValue, final boolean stripes, final int tier)
  {
    int scaledValue = value;
    if (mode == 1)
    {
      scaledValue = value / 10;
    }
    int fillColor = -3145696;
    int backColor = -11325920;
    // Negative types only tell apart |type| == 2 (blue) from everything else (the default red).
    // They also ignore the mirrored flag when filling, further down.
    if (type < 0)
    {
      if (MathUtil.abs(type) == 2)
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
      // Types 102, 104 and 106 take their colours from colorTable, one row per ten tiers. Tier 37
      // uses row 3; a negative tier or one past the table falls back to row 0.
      int tierIndex;
      if ((tierIndex = tier / 10) < 0 || tierIndex >= PlayScreen.colorTable.length)
      {
        tierIndex = 0;
      }
      // Below a tenth of max, the fill switches to the row's third colour on two of every five
      // frames, so a low bar blinks.
      if (value < max / 10 && GameMain.frameCounter % 5 < 2)
      {
        fillColor = PlayScreen.colorTable[tierIndex][2];
      }
      else
      {
        fillColor = PlayScreen.colorTable[tierIndex][0];
      }
      backColor = PlayScreen.colorTable[tierIndex][1];
    }
    // Types 96 to 98 draw no flat background. They are painted from the pvpBars images instead, so
    // pvpBars must already be loaded; drawCompareCards loads it before its first call.
    if (type != 98 && type != 97 && type != 96)
    {
      g.setColor(backColor);
      g.fillRect(x, y, width, height);
    }
    if (max > 0 && scaledValue > 0)
    {
      int fillWidth;
      if (max > 1000000)
      {
        // Above a million, both value and max are divided by 1000 before multiplying by width,
        // which keeps the product small. Example: value 1,500,000 and max 2,000,000 at width 66
        // give 1500 * 66 / 2000 = 49 px.
        fillWidth = scaledValue / 1000 * width / (max / 1000);
      }
      else
      {
        fillWidth = scaledValue * width / max;
      }
      // Any positive value shows at least a 1 px sliver, and the fill never passes the bar width.
      if (fillWidth <= 0)
      {
        fillWidth = 1;
      }
      else if (fillWidth > width)
      {
        fillWidth = width;
      }
      // The lag value is painted black or from the third band of pvpBars[1] before the fill. The
      // part between the current and lagging value therefore stays visible behind the real fill.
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
        // Stripes need a value above 8, twice the palette length. The four colours form a 7 px
        // block (2+2+2+1) drawn only while it fits inside the fill.
        if (stripes && scaledValue > PlayScreen.colorsA.length << 1)
        {
          if (type == 1)
          {
            if (PlayScreen.stripeOffsetA + (PlayScreen.colorsA.length << 1) - 1 <= fillWidth)
            {
              for (int i = 0; i < PlayScreen.colorsA.length; i++)
              {
                g.setColor(PlayScreen.colorsA[i]);
                int stripeWidth = 2;
                if (i == PlayScreen.colorsA.length - 1)
                {
                  stripeWidth = 1;
                }
                g.fillRect(x + (i << 1) + PlayScreen.stripeOffsetA, y, stripeWidth, height);
              }
            }
            // The offset moves 2 px per call and wraps once the block would pass the bar width. At
            // width 66 it runs 0, 2 ... 58 and then restarts. Type 1 and all other types each
            // share one static offset, so every call in a frame advances it.
            if ((PlayScreen.stripeOffsetA += 2) + (PlayScreen.colorsA.length << 1) > width)
            {
              PlayScreen.stripeOffsetA = 0;
            }
          }
          else
          {
            if (PlayScreen.stripeOffsetB + (PlayScreen.colorsB.length << 1) - 1 <= fillWidth)
            {
              for (int i = 0; i < PlayScreen.colorsB.length; i++)
              {
                g.setColor(PlayScreen.colorsB[i]);
                int stripeWidth = 2;
                if (i == PlayScreen.colorsB.length - 1)
                {
                  stripeWidth = 1;
                }
                g.fillRect(x + (i << 1) + PlayScreen.stripeOffsetB, y, stripeWidth, height);
              }
            }
            if ((PlayScreen.stripeOffsetB += 2) + (PlayScreen.colorsB.length << 1) > width)
            {
              PlayScreen.stripeOffsetB = 0;
            }
          }
        }
      }
      else
      {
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
    // Comma is the decimal separator and only one fractional digit is kept. 2,345,678 prints as
    // "2,3M" and 1,250,000,000 as "1,2B". Exactly 1,000,000 is not above a million, so it falls
    // through to "1000k".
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
    // Values of 100,000 and up are shown in thousands with no fraction: 123,456 becomes "123k".
    if (value >= 100000)
    {
      valueText = new StringBuffer().append(value / 1000).append("k").toString();
    }
    // Mode selects the caption: 0 value/max, 1 a formatted single value (also scaled down by 10
    // for the fill), 2 and 3 glyph text, 4 value only. Any other mode draws no text.
    if (mode == 0)
    {
      Fonts.mainFont.drawText(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2,
              y - 1 + textOffset + (height - 9) / 2, 2);
    }
    else if (mode == 1)
    {
      Fonts.mainFont.drawText(g, Item.formatValue(value, (byte) 1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
    }
    else if (mode == 2)
    {
      if (type == 104)
      {
        final int boxWidth = Fonts.tinyFont.stringWidth(new StringBuffer().append(valueText).append("/").append(maxText).toString()) + 4;
        g.setColor(0);
        g.fillRect(x + width / 2 - 10 - boxWidth / 2, y - 1 + textOffset + (height - 9) / 2, boxWidth, 11);
      }
      UiRenderer.drawFontText(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2 - 10,
              y - 1 + textOffset + (height - 9) / 2, (byte) 0);
    }
    else if (mode == 3)
    {
      UiRenderer.drawFontText(g, new StringBuffer().append(valueText).append("/").append(maxText).toString(), x + width / 2,
              y - 1 + textOffset + (height - 9) / 2, (byte) 0);
    }
    else if (mode == 4)
    {
      Fonts.mainFont.drawText(g, new StringBuffer().append(valueText).toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
    }
  }

  public static String formatNumber(int value)
  {
    String text = String.valueOf(value);
    if (value >= 1000000000)
    {
      // 1,500,000,000 prints "1,5B". Millions keep two digits: 1,234,567 prints "1,23M", and
      // 12,345 prints "12k". Values below 1000, including negatives, print as they are.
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

  public static String formatTime(int seconds)
  {
    // Hours do not wrap at 24: 90061 seconds prints "25:01:01". Any negative input prints all
    // zeros.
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

  public static void drawProgressBar(final ScreenGraphics g, final int x, final int y, final int width, final int value, final int max, final boolean highlighted)
  {
    int borderColor = -5204871;
    int row = 0;
    if (highlighted)
    {
      borderColor = -1319;
      row = 2;
    }
    if (UiRenderer.thongSheet == null)
    {
      UiRenderer.thongSheet = Loader.loadSheet("/interface/thong_thao_2.png", 10, 12);
    }
    g.setColor(borderColor);
    g.fillRect(x - 1, y, width + 2, 12);
    // The track is built from 10 px tiles, with the last tile cut to (width - 1) % 10 + 1. Width
    // 45 gives four full tiles and one 5 px tile. Row 0 is normal, row 2 highlighted, and the next
    // row holds the fill.
    for (int i = 0; i <= (width - 1) / 10; i++)
    {
      if (i < (width - 1) / 10)
      {
        UiRenderer.thongSheet.draw(row, x + i * 10, y, 0, 0, g);
      }
      else
      {
        g.drawRegion(UiRenderer.thongSheet.model, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
      }
    }
    int fillWidth;
    // max must not be 0 here, because of the integer division.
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
          UiRenderer.thongSheet.draw(row + 1, x + j * 10, y, 0, 0, g);
        }
        else
        {
          g.drawRegion(UiRenderer.thongSheet.model, 0, 12 + row * 12, (fillWidth - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
        }
      }
    }
    Fonts.mainFont.drawText(g, new StringBuffer().append(value).append("/").append(max).toString(), x + width / 2, y, 2);
  }

  public static void drawHpBar(final ScreenGraphics g, final int value, final int max, final int x, final int y)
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
      // The inner bar is 100 px, so the percentage is used directly as the fill width, with at
      // least 1 px for any positive value.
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
    g.setColor(-14078674);
    g.fillRect(x - 3, y + 12 + 3, 1, 1);
    g.fillRect(x - 3, y + 14 + 12, 1, 1);
    g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
    g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
    Fonts.boldFont.drawText(g, new StringBuffer().append(value).append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
  }

  public final void updateInput()
  {
    if (PlayScreen.selectionTimer > 0)
    {
      --PlayScreen.selectionTimer;
    }
    // Taps on the sliding target list are handled first. Clearing pointerReleased stops the same
    // release from also reaching the menu, skill or map code below.
    if (PlayScreen.listTimer > 0 && GameMain.pointerReleased)
    {
      final int rowHeight = GameMain.fontHeight + 8;
      for (int i = 0; i < PlayScreen.nearbyTargets.size(); i++)
      {
        if (GameMain.insideTap(MainCanvas.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight))
        {
          GameMain.pointerReleased = false;
          final Character character;
          if ((character = (Character) PlayScreen.nearbyTargets.get(i)) != null && !character.isActive())
          {
            GameView.targetEntity = character;
            character.showActions();
            PlayScreen.targetLocked = true;
            PlayScreen.listTimer = 0;
          }
          break;
        }
      }
    }
    // tapPending stays true only while no menu button has consumed this release. The skill and
    // world tap handling further down runs only then.
    if (MapRegion.pathMode != 3)
    {
      tapPending = true;
      if (PlayScreen.rewardList != null && PlayScreen.rewardList.size() != 0)
      {
        if (GameMain.insideTap(MainCanvas.screenWidth - 14, MainCanvas.screenHeight / 2 - 35, 16, 40))
        {
          if (GameMain.pointerReleased)
          {
            GameMain.pointerReleased = false;
            this.swipeActive = false;
            this.sliding = true;
          }
          else if (GameMain.pointerPressed || GameMain.tapped)
          {
            this.swipeActive = true;
            this.swipeTimer = 3;
          }
        }
        // slideInPos is 0 when the reward list is fully shown and 75 when hidden. A slide moves 5
        // px a frame, so it takes 15 frames. The direction is chosen only at either end, and the
        // position is clamped back to 0 or 75.
        if ((GameMain.pointerDragged || GameMain.pointerPressed) && this.slideInPos == 0)
        {
          this.sliding = true;
        }
        if (this.swipeTimer > 0)
        {
          --this.swipeTimer;
        }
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
      for (int i = 0; i < PlayScreen.menuPositions.length; i++)
      {
        if ((i != 2 || !GameMain.worldMap.isActive() || PlayScreen.cooldown > 0) && (i != 5 || GameView.localPlayer.targetMark != null)
                && GameMain.insideTap(PlayScreen.menuPositions[i][0] - 2, PlayScreen.menuPositions[i][1] - 2, PlayScreen.menuSizes[i][0] + 4,
                PlayScreen.menuSizes[i][1] + 4))
        {
          if (GameMain.pointerReleased)
          {
            GameMain.pointerReleased = false;
            this.onMenuButton(i);
            tapPending = false;
            break;
          }
          if (GameMain.pointerPressed || GameMain.tapped)
          {
            // selectedId spaces: menu buttons are 100 + index, the mail button 106, secondary
            // slots 200 + index, and skill slots their directionIds entry. selectionTimer 3 keeps
            // the matching button on its pressed frame for three updates.
            PlayScreen.selectedId = i + 100;
            PlayScreen.selectionTimer = 3;
            break;
          }
        }
      }
      if (GameMain.insideTap(PlayScreen.menuX, PlayScreen.menuY - 3, 22, 22))
      {
        if (GameMain.pointerReleased)
        {
          GameMain.pointerReleased = false;
          this.onMenuButton(7);
          tapPending = false;
        }
        else if (GameMain.pointerPressed || GameMain.tapped)
        {
          PlayScreen.selectedId = 106;
          PlayScreen.selectionTimer = 3;
        }
      }
      if (GameMain.insideTap(PlayScreen.toggleX, PlayScreen.toggleY - 3, 22, 22) && GameMain.pointerReleased)
      {
        GameMain.pointerReleased = false;
        this.onMenuButton(6);
        tapPending = false;
      }
      GameGlobal.updateCorner();
      if (GameMain.insideRelease(MainCanvas.screenWidth - 74, 0, 74, 40) && GameView.targetEntity != null
              && (GameView.targetEntity.targetType == 0 || GameView.targetEntity.targetType == 2))
      {
        GameMain.pointerReleased = false;
        GameView.targetEntity.showActions();
      }
      if (tapPending)
      {
        if (this.animFrame == 0)
        {
          for (int k = 0; k < PlayScreen.buttonPositions.length; k++)
          {
            final int left = PlayScreen.buttonPositions[k][0] - PlayScreen.slotSize / 2;
            final int top = PlayScreen.buttonPositions[k][1] - PlayScreen.slotSize / 2;
            if (GameMain.insideTap(left, top, PlayScreen.slotSize, PlayScreen.slotSize))
            {
              if (GameMain.pointerReleased)
              {
                final Slot slot;
                // Using a skill with no target first searches for one, but only when the slot
                // holds an unlocked widget.
                if (GameView.targetEntity == null && (slot = Hero.quickSlots[Hero.slotIndex][k]).widget != null && !slot.widget.locked)
                {
                  GameView.localPlayer.findTarget(true);
                }
                Hero.rotation = k;
                GameView.localPlayer.useSkill(k);
                break;
              }
              if (GameMain.pointerPressed || GameMain.tapped)
              {
                PlayScreen.selectedId = PlayScreen.directionIds[k];
                PlayScreen.selectionTimer = 3;
              }
            }
          }
          if (!GameMain.worldMap.isActive() && GameMain.hasPointer && GameView.showPlayerNames)
          {
            for (int l = 0; l < PlayScreen.secondaryPositions.length; l++)
            {
              final int left = PlayScreen.secondaryPositions[l][0] - PlayScreen.slotSize / 2;
              final int top = PlayScreen.secondaryPositions[l][1] - PlayScreen.slotSize / 2;
              if (GameMain.insideTap(left, top, PlayScreen.slotSize, PlayScreen.slotSize) && GameMain.pointerReleased)
              {
                GameView.localPlayer.useQuickSlot(l);
                PlayScreen.selectedId = l + 200;
                PlayScreen.selectionTimer = 3;
                break;
              }
            }
          }
        }
        // A tap within 28 px of a static object sends one position update. The player must be
        // within 48 px horizontally and 72 px vertically of it, alive and idle. Another can only
        // be sent 20 updates later.
        if (this.cooldownTimer <= 0)
        {
          final int worldX = GameMain.pointerX + Camera.state.offsetX;
          final int worldY = GameMain.pointerY + Camera.state.offsetY;
          for (int i = 0; i < MapRegion.staticLayer.size(); i++)
          {
            final Mover2 mover2;
            if (Character.distance((mover2 = (Mover2) MapRegion.staticLayer.get(i)).posX, mover2.posY, worldX, worldY) < 28
                    && MathUtil.abs(GameView.localPlayer.posX - mover2.posX) < 48 && MathUtil.abs(GameView.localPlayer.posY - mover2.posY) < 72
                    && GameView.localPlayer.hp > 0 && GameView.localPlayer.castState == 0 && GameView.localPlayer.state == 0)
            {
              this.cooldownTimer = 20;
              PacketSender2.getInstance();
              PacketSender2.updatePosition((short) mover2.posX, (short) mover2.posY);
            }
          }
        }
        else
        {
          --this.cooldownTimer;
        }
        if (PlayScreen.viewMode == 1)
        {
          if (!Hero.paused)
          {
            int worldX = GameMain.pointerX + Camera.state.offsetX;
            int worldY = GameMain.pointerY + Camera.state.offsetY;
            Character target = null;
            // A new tap-to-move is accepted only while pathTimer is 0, so a path already being
            // handed over is not replaced mid-way.
            if (GameMain.pointerReleased && this.pathTimer == 0)
            {
              this.arrived = false;
              // Targets are searched only for taps within sightRange - 15 of the player, or when
              // the player is in state 4.
              if (Character.distance(worldX, worldY, GameView.localPlayer.posX, GameView.localPlayer.posY) <= Hero.sightRange - 15
                      || GameView.localPlayer.state == 4)
              {
                target = this.findNearestTarget(worldX, worldY);
              }
              if (target != null && target.targetType != 1)
              {
                Hero.setMoveMode(false);
              }
              if (target != null)
              {
                GameView.targetEntity = target;
                if (Character.distance(target.posX, target.posY, GameView.localPlayer.posX, GameView.localPlayer.posY) <= Hero.sightRange
                        && GameView.localPlayer.state != 4)
                {
                  GameMain.pointerReleased = false;
                  GameView.targetEntity.select();
                  PlayScreen.targetLocked = true;
                  // Tapping a hostile target in sight range sends action 24 and sets arrived. The
                  // later path hand-off then keeps move mode, target lock and follow target.
                  if (GameView.localPlayer.isHostile(GameView.targetEntity))
                  {
                    GameView.sendAction((short) 24, 0, GameView.targetEntity.posX, GameView.targetEntity.posY, GameView.targetEntity.id,
                            GameView.targetEntity.targetType, (byte) 0, null);
                    this.arrived = true;
                  }
                  this.pathSteps = null;
                }
              }
              int cellState;
              // A blocked tap (cell state -1 or 1) tries three cells 24 px apart, from 24 px left
              // to 24 px right. They are on the row 24 px below the tap, or 24 px above when the
              // map-height test shows the bottom edge is near. The first free cell becomes the
              // destination.
              if ((cellState = GameMain.worldMap.getCellState(worldX, worldY)) == -1 || cellState == 1)
              {
                final int startX = worldX - 24;
                int rowY = worldY + 24;
                if (worldY + Camera.state.offsetY > GameMain.worldMap.mapHeight - 140)
                {
                  rowY = worldY - 24;
                }
                // look for a walkable cell next to the tapped one
                for (int k = 0; k < 3; k++)
                {
                  int nearbyState;
                  if ((nearbyState = GameMain.worldMap.getCellState(startX + k * 24, rowY)) != -1 && nearbyState != 1)
                  {
                    worldX = startX + k * 24;
                    worldY = rowY;
                    cellState = GameMain.worldMap.getCellState(worldX, worldY);
                    break;
                  }
                }
              }
              if (cellState != -1 && cellState != 1 && GameView.localPlayer.state != 4)
              {
                if (worldX > GameView.localPlayer.posX)
                {
                  this.pathDirection = 2;
                }
                else
                {
                  this.pathDirection = 0;
                }
                // The path is searched from the destination tile to the player's tile with a limit
                // of 100. A result longer than 100 steps is discarded.
                this.pathSteps = GameMain.worldMap.findPath(worldX / MapRegion.tileSize, worldY / MapRegion.tileSize,
                        GameView.localPlayer.posX / MapRegion.tileSize, GameView.localPlayer.posY / MapRegion.tileSize, 100, GameView.localPlayer);
                this.pathTargetX = worldX;
                this.pathTargetY = worldY;
                if (this.pathSteps != null && this.pathSteps.length > 100)
                {
                  this.pathSteps = null;
                }
                // The path is handed over when pathTimer reaches 1, on the next update, and the
                // move marker restarts then. A player already holding a path gets pathState 2.
                this.pathTimer = 2;
              }
              else
              {
                this.pathSteps = null;
                if (PlayScreen.nearbyTargets.size() > 0)
                {
                  GameMain.pointerReleased = false;
                }
              }
            }
            if (this.pathTimer > 0)
            {
              if (this.pathTimer == 1 && this.pathSteps != null && GameView.localPlayer.state != 4 && GameView.localPlayer.state != 2)
              {
                GameView.localPlayer.moveTargetX = GameView.localPlayer.posX;
                GameView.localPlayer.moveTargetY = GameView.localPlayer.posY;
                if (GameView.localPlayer.pendingPath != null)
                {
                  GameView.localPlayer.pathState = 2;
                }
                GameView.localPlayer.pendingPath = this.pathSteps;
                GameView.localPlayer.pathFacing = this.pathDirection;
                PlayScreen.effectX = this.pathTargetX;
                PlayScreen.effectY = this.pathTargetY;
                PlayScreen.effectFrame = 0;
                this.pathSteps = null;
                if (!this.arrived)
                {
                  Hero.setMoveMode(false);
                  if (PlayScreen.targetLocked)
                  {
                    PlayScreen.targetLocked = false;
                  }
                  if (GameView.localPlayer.followTarget != null)
                  {
                    GameView.localPlayer.followTarget = null;
                  }
                }
                GameMain.pointerReleased = false;
              }
              this.pathTimer--;
            }
            applyDrag();
          }
          return;
        }
        if (PlayScreen.viewMode == 0)
        {
          // The joystick hit area is a square four radii wide around the origin, 120 px with the
          // default radius 30.
          if ((GameMain.pointerPressed || GameMain.tapped) && GameMain.insideTapJoy(PlayScreen.moveOriginX - 2 * PlayScreen.moveRadius,
                  PlayScreen.moveOriginY - 2 * PlayScreen.moveRadius, PlayScreen.moveRadius << 2, PlayScreen.moveRadius << 2))
          {
            final int angle;
            final int direction;
            // The joystick circle is split into four 90-degree sectors by MathUtil.atan2 of the
            // offset from the origin. Their indices go through directionOrder to the key that is
            // marked pressed.
            if ((angle = MathUtil.atan2(GameMain.pointerX - PlayScreen.moveOriginX, GameMain.pointerY - PlayScreen.moveOriginY)) > 45 && angle <= 135)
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
            GameMain.clearPressedKeys();
            GameMain.pointerPressed = true;
            GameMain.pointerReleased = false;
            PlayScreen.selectedId = this.directionOrder[direction];
            GameMain.keyPressed[PlayScreen.selectedId] = true;
            PlayScreen.selectionTimer = 3;
            Hero.setMoveMode(false);
            if (GameView.localPlayer.followTarget != null)
            {
              GameView.localPlayer.followTarget = null;
            }
          }
          final Character nearestTarget;
          // A release outside the 100 px square around the joystick selects the nearest target at
          // the tapped world point.
          if (GameMain.pointerReleased && !GameMain.isTapInside(PlayScreen.moveOriginX - 50, PlayScreen.moveOriginY - 50, 100, 100)
                  && (nearestTarget = this.findNearestTarget(GameMain.pointerX + Camera.state.offsetX, GameMain.pointerY + Camera.state.offsetY)) != null)
          {
            GameView.targetEntity = nearestTarget;
            nearestTarget.select();
          }
        }
      }
    }
  }

  public static void updateDrag()
  {
    applyDrag();
  }

  private static void applyDrag()
  {
    if (GameMain.mainScreen == GameMain.hud)
    {
      if (GameMain.tapped)
      {
        // A press only turns into a drag after the pointer moves more than 48 px on either axis.
        // The offsets still follow the pointer and refresh dragTimer (40) on every held update
        // before that.
        if (!GameView.dragging && (MathUtil.abs(GameMain.pointerX - GameMain.pressX) > 48
                || MathUtil.abs(GameMain.pointerY - GameMain.pressY) > 48))
        {
          GameView.dragging = true;
        }
        GameView.dragOffsetX = GameMain.pointerX - GameMain.pressX;
        GameView.dragOffsetY = GameMain.pointerY - GameMain.pressY;
        GameView.dragTimer = 40;
        return;
      }
      if (GameMain.pointerPressed)
      {
        GameView.cameraStartX = Camera.state.offsetX;
        GameView.cameraStartY = Camera.state.offsetY;
        GameView.dragOffsetX = 0;
        GameView.dragOffsetY = 0;
      }
    }
  }

  public final void onMenuButton(int button)
  {
    switch (button)
    {
      case 0:
        GameMain.hud.charScreen.open();
        return;
      case 1:
        GameMain.hud.bagScreen.open();
        return;
      case 2:
        if (animFrame <= 0 && !Hero.paused && GameView.localPlayer.state != 4)
        {
          animFrame = 1;
          // The bar slides sideways only in pointer view mode 0. In every other case it slides
          // down.
          if (GameMain.hasPointer && viewMode != 1)
          {
            // The outgoing row slides by slideOffsets * animFrame / 100. With animSpeed 5 each
            // offset is 40% of the gap to the edge per frame. A button 35 px from the right edge
            // moves 14, 28, 42, then 56 px before the bar switches sets.
            for (int i = 0; i < slideOffsets.length; i++)
            {
              slideOffsets[i][0] = (MainCanvas.screenWidth - buttonPositions[i][0]) * 200 / animSpeed;
              slideOffsets[i][1] = 0;
            }
          }
          else
          {
            for (int i = 0; i < slideOffsets.length; i++)
            {
              slideOffsets[i][0] = 0;
              slideOffsets[i][1] = (MainCanvas.screenHeight - buttonPositions[i][1]) * 200 / animSpeed;
            }
          }
          GameMain.releaseKeys();
          return;
        }
        break;
      case 3:
        GameMain.hud.mapScreen.open();
        return;
      case 4:
        GameScreen2.getInstance().show();
        return;
      case 5:
        GameMain.hud.socialScreen.open();
        return;
      case 6:
        // Switching the toggle on is refused, with a tip, while not in a party (partyId -1).
        // Switching it off is always allowed.
        if (!toggleOn && Hero.partyId == -1)
        {
          showTip(Texts.toggleDenied, Fonts.labelFont);
          return;
        }
        toggleOn = !toggleOn;
        break;
      case 7:
        GameMain.menuScreen.show(GameMain.hud);
        return;
      default:
        break;
    }
  }

  public static void openQuickMenu()
  {
    GameScreen2.getInstance().show();
  }

  public static void layoutPoints()
  {
    if (!GameMain.hasPointer)
    {
      // Without a pointer the six slots form a row starting 70 px left of centre. The pvp markers
      // sit one slot above, and only the first six marker positions are filled.
      baseX = MainCanvas.centerX - 70;
      // The slot row sits 5 px above the softkey bar.
      baseY = MainCanvas.screenHeight - GameMain.softkeyHeight - 5;
      for (int i = 0; i < buttonPositions.length; i++)
      {
        buttonPositions[i][0] = baseX + i * slotSize;
        buttonPositions[i][1] = baseY;
        mirrorPositions[i][0] = buttonPositions[i][0];
        // Mirror y reflects the row about the bottom edge. A button 20 px above the bottom has its
        // mirror 20 px below it.
        mirrorPositions[i][1] = (MainCanvas.screenHeight << 1) - buttonPositions[i][1];
        pvpSlotPositions[i][0] = baseX + i * slotSize;
        pvpSlotPositions[i][1] = baseY - slotSize;
      }
    }
    else if (viewMode == 0)
    {
      baseX = MainCanvas.screenWidth - 35;
      baseY = MainCanvas.screenHeight - 50;
      int angle = angleStart;
      int secondaryAngle = angleStart - 30;
      // In view mode 0, button 2 sits at the base point. The other five sit on a 50 px arc at 285,
      // 250, 215, 180 and 145. The secondary slots use a 90 px arc from 255 down in steps of 20.
      for (int i = 0; i < buttonPositions.length; i++)
      {
        if (i == 2)
        {
          buttonPositions[i][0] = baseX;
          buttonPositions[i][1] = baseY;
        }
        else
        {
          // MathUtil.cos and sin are divided by 1000 here, so their results are used as fixed
          // point with 1000 standing for 1.
          buttonPositions[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * orbitRadius / 1000;
          buttonPositions[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * orbitRadius / 1000;
          angle -= 35;
        }
        secondaryPositions[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(secondaryAngle)) * (orbitRadius + 40) / 1000;
        secondaryPositions[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(secondaryAngle)) * (orbitRadius + 40) / 1000;
        secondaryAngle -= 20;
        mirrorPositions[i][0] = (MainCanvas.screenWidth << 1) - buttonPositions[i][0];
        mirrorPositions[i][1] = buttonPositions[i][1];
      }
      baseX = slotSize / 2;
      baseY = 80;
      for (int i = 0; i < buttonPositions.length; i++)
      {
        pvpSlotPositions[i][0] = baseX;
        pvpSlotPositions[i][1] = baseY + i * slotSize;
        pvpSlotPositions[i + 6][0] = baseX + slotSize / 2;
        pvpSlotPositions[i + 6][1] = baseY + i * slotSize;
      }
    }
    else if (viewMode == 1)
    {
      // View mode 1 puts six slots in a row ending half a slot from the right edge. At width 320
      // with 32 px slots the row starts at 112.
      baseX = MainCanvas.screenWidth - slotSize * 6 - slotSize / 2;
      baseY = MainCanvas.screenHeight - 24;
      for (int i = 0; i < buttonPositions.length; i++)
      {
        buttonPositions[i][0] = baseX + i * slotSize;
        buttonPositions[i][1] = baseY;
        mirrorPositions[i][0] = buttonPositions[i][0];
        mirrorPositions[i][1] = (MainCanvas.screenHeight << 1) - buttonPositions[i][1];
        pvpSlotPositions[i][0] = baseX + i * slotSize;
        pvpSlotPositions[i][1] = baseY - slotSize;
        pvpSlotPositions[i + 6][0] = baseX + i * slotSize;
        pvpSlotPositions[i + 6][1] = baseY - (slotSize << 1) + 4;
      }
      baseX = slotSize / 2;
      final int spacing = slotSize;
      if (GameMain.showBackdrop)
      {
        baseX += 10;
      }
      for (int i = 0; i < secondaryPositions.length; i++)
      {
        // Secondary slots form a 3-wide grid that grows upward from the base row.
        secondaryPositions[i][0] = baseX + i % 3 * spacing;
        secondaryPositions[i][1] = baseY - spacing * (i / 3);
      }
    }
    // The effect row starts 40 px under the message panel, centred on the screen.
    rowStartY = panelY + 40;
    centerX = MainCanvas.screenWidth / 2;
  }

  public static void layoutViewModeButtons()
  {
    if (viewMode == 1)
    {
      menuPositions[2][1] = MainCanvas.screenHeight - 37;
      menuPositions[3][1] = MainCanvas.screenHeight - 67;
      toggleY = MainCanvas.screenHeight - 92;
      bottomY = MainCanvas.screenHeight - 100;
      return;
    }
    if (viewMode == 0)
    {
      menuPositions[2][1] = MainCanvas.screenHeight - 30;
      menuPositions[3][1] = MainCanvas.screenHeight - 145;
      toggleY = MainCanvas.screenHeight - 170;
      bottomY = MainCanvas.screenHeight - 94 - 74;
    }
  }

  /**
   * Picks the entity nearest to a world point within searchRange (40 px), measured to the middle
   * of its hit height. It also rebuilds nearbyTargets, which is cleared on every call.
   */
  private Character findNearestTarget(int x, int y)
  {
    Character nearest = null;
    nearbyTargets.clear();
    int bestDistance = searchRange;
    for (int i = 0; i < GameView.entities.size(); i++)
    {
      final Character candidate;
      final int distance;
      if ((candidate = (Character) GameView.entities.get(i)) != null && candidate != GameView.localPlayer && !candidate.isActive()
              && candidate.targetType != 10 && (candidate.state != 4 || candidate.targetType != 1)
              && (distance = Character.distance(x, y, candidate.posX, candidate.posY - candidate.hitHeight / 2)) <= searchRange)
      {
        if (nearest == null)
        {
          nearest = candidate;
          bestDistance = distance;
        }
        else if (nearest.priority != 1 && distance < bestDistance && nearest.targetType != 2)
        {
          nearest = candidate;
          bestDistance = distance;
        }
        // The list takes non-hostile entities other than type 1. Type 2 entries always go to the
        // front with no cap. Other types are added at the back only while the list holds fewer
        // than 5.
        if (candidate.targetType != 1 && !GameView.localPlayer.isHostile(candidate) && (candidate.targetType == 0 || nearest.targetType == 2))
        {
          if (candidate.targetType == 2)
          {
            nearbyTargets.insertFirst(candidate);
          }
          else if (nearbyTargets.size() < 5)
          {
            nearbyTargets.add(candidate);
          }
        }
        // Unless GameView.ignorePriority is set, a priority 1 candidate in range always wins, even
        // over a nearer or earlier pick.
        if (!GameView.ignorePriority && candidate.priority == 1)
        {
          nearest = candidate;
        }
      }
    }
    // A non-empty list slides in from the right edge for 80 ticks. With more than one choice,
    // skillKind -1 and no priority 1 pick, null is returned so the player chooses from the list.
    if (nearbyTargets.size() > 0)
    {
      listX = MainCanvas.screenWidth;
      listSpeed = 0;
      listTimer = 80;
      if (nearbyTargets.size() > 1 && GameView.localPlayer.skillKind == -1 && nearest != null && nearest.priority != 1)
      {
        nearest = null;
      }
    }
    return nearest;
  }

  public static void addBuff(Item item)
  {
    if (item == null)
    {
      return;
    }
    for (int i = 0; i < pvpList.size(); i++)
    {
      final Item existing;
      if ((existing = (Item) pvpList.get(i)).kind == item.kind && existing.cooldown == item.cooldown)
      {
        pvpList.remove(existing);
        i--;
      }
    }
    // Kind 4 buffs go to the front, so they take the first marker slots.
    if (item.kind == 4)
    {
      pvpList.insertFirst(item);
      return;
    }
    pvpList.add(item);
  }

  public static void addNotice(Contact contact)
  {
    effectList.add(contact);
  }

  public static void drawNotice(final ScreenGraphics g)
  {
    if (currentSummon != null && GameView.showNotices)
    {
      ActionPanel.drawNotice(g, MainCanvas.centerX, summonOffsetY - ActionPanel.noticeHeight + GameView.menuY, currentSummon);
    }
  }

  public static void paintOverlays(final ScreenGraphics g, boolean topLayer)
  {
    if (GameView.overlays != null)
    {
      for (int i = 0; i < GameView.overlays.size(); i++)
      {
        final Overlay overlay;
        // Overlays are painted in list order, and a blocking one hides every later overlay on the
        // same layer.
        if ((overlay = (Overlay) GameView.overlays.get(i)).topLayer == topLayer)
        {
          overlay.paint(g);
          if (overlay.blocking)
          {
            return;
          }
        }
      }
    }
  }

  public static void updateOverlays()
  {
    if (GameView.overlays != null)
    {
      for (int i = 0; i < GameView.overlays.size(); i++)
      {
        final Overlay overlay;
        (overlay = (Overlay) GameView.overlays.get(i)).update();
        // A blocking overlay that is still running stops updates of the overlays after it.
        if (overlay.finished)
        {
          GameView.overlays.remove(overlay);
        }
        else if (overlay.blocking)
        {
          return;
        }
      }
    }
  }

  public static void updateNotice()
  {
    if (currentSummon != null)
    {
      // A notice slides down 6 px a tick to noticeHeight + 3 during its first 100 ticks. It then
      // slides back up and is cleared, and the next queued one starts.
      if (++summonTick < summonDuration)
      {
        if (summonOffsetY < ActionPanel.noticeHeight + 3 && (summonOffsetY += summonStep) > ActionPanel.noticeHeight + 3)
        {
          summonOffsetY = ActionPanel.noticeHeight + 3;
        }
      }
      else if (summonOffsetY > 0)
      {
        summonOffsetY -= summonStep;
      }
      else
      {
        currentSummon = null;
      }
      if (GameMain.hasPointer && GameMain.insideRelease(MainCanvas.centerX - ActionPanel.noticeWidth / 2,
              summonOffsetY - ActionPanel.noticeHeight, ActionPanel.noticeWidth, ActionPanel.noticeHeight))
      {
        GameMain.pointerReleased = false;
        final Contact contact;
        if ((contact = Contact.find(currentSummon.type, currentSummon.id)) != null)
        {
          GameMain.menuScreen.selectedNotice = contact;
          contact.open();
        }
        currentSummon = null;
      }
    }
    if (currentSummon == null && effectList.size() > 0)
    {
      currentSummon = (Contact) effectList.get(0);
      summonOffsetY = 0;
      summonTick = 0;
      effectList.removeAt(0);
    }
  }

  public static void drawMessages(final ScreenGraphics g)
  {
    final int top = panelY;
    int left = panelX;
    int y;
    if (MapRegion.pathMode == 10)
    {
      y = top + (66 + GameView.menuY);
    }
    else if (isPvpActive() && scoreBarA.mode == 4)
    {
      y = top + (50 + GameView.menuY);
    }
    else if (currentSummon != null && GameView.showNotices)
    {
      y = top + (summonOffsetY + GameView.menuY);
    }
    else
    {
      y = top + GameView.menuY;
    }
    if (currentSummon == null)
    {
      y += shakeOffset + 25;
    }
    // Bars stack in a fixed order: top bar, bar A, then bar B and the tip. Each pushes the next
    // down by panelHeight + its offset + 2.
    if (activeEffectC != null)
    {
      GameMain.resetClip(g);
      drawMessageBar(g, left, y + activeEffectC.offsetY, 3);
      // Clipping to the panel cuts off the text scrolling in from the right edge, since text x is
      // left + panelWidth - scrollX.
      g.clipRect(left, y + activeEffectC.offsetY, panelWidth, panelHeight);
      int textShift = 0;
      if (activeEffectC.iconId >= 0)
      {
        left -= 10;
        final AnimIcon icon;
        if ((icon = IconCache.get(activeEffectC.iconId)) != null && icon.image != null)
        {
          if (icon.frameCount == -1)
          {
            icon.load();
          }
          if (icon.frameCount <= 1)
          {
            g.drawImage(icon.image, left + panelWidth - activeEffectC.scrollX + 9, y + activeEffectC.offsetY + panelHeight / 2 - 1, 3);
          }
          else
          {
            int frameDelay;
            // Animated icons hold their last frame for 15 ticks and the others for 3.
            if (frameIndex >= icon.frameCount - 1)
            {
              frameDelay = 15;
            }
            else
            {
              frameDelay = 3;
            }
            if (MathUtil.abs(GameMain.frameCounter - lastFrameTick) > frameDelay)
            {
              if (++frameIndex >= icon.frameCount)
              {
                frameIndex = 0;
              }
              lastFrameTick = GameMain.frameCounter;
            }
            g.drawRegion(icon.image, 0, frameIndex * icon.frameSize, icon.frameSize, icon.frameSize, 0,
                    left + panelWidth - activeEffectC.scrollX + 9, y + activeEffectC.offsetY + panelHeight / 2 - 1, 3);
          }
        }
        textShift = 18;
      }
      // Low-graphics mode first draws a copy 1 px right and down as a shadow.
      if (GameMain.lowGraphics)
      {
        Fonts.smallFont.drawText(g, activeEffectC.text, left + panelWidth - activeEffectC.scrollX + 1 + textShift,
                y + activeEffectC.offsetY + GameMain.fontHeight / 4 + 1, 0);
      }
      activeEffectC.font.drawText(g, activeEffectC.text, left + panelWidth - activeEffectC.scrollX + textShift,
              y + activeEffectC.offsetY + GameMain.fontHeight / 4, 0);
      y += panelHeight + activeEffectC.offsetY + 2;
    }
    if (activeEffectA != null)
    {
      GameMain.resetClip(g);
      drawMessageBar(g, left, y + activeEffectA.offsetY, 5);
      g.clipRect(left, y + activeEffectA.offsetY, panelWidth, panelHeight);
      if (GameMain.lowGraphics)
      {
        Fonts.tinyFont.drawText(g, activeEffectA.text, left + panelWidth - activeEffectA.scrollX + 1,
                y + activeEffectA.offsetY + GameMain.fontHeight / 4 + 1, 0);
      }
      activeEffectA.font.drawText(g, activeEffectA.text, left + panelWidth - activeEffectA.scrollX,
              y + activeEffectA.offsetY + GameMain.fontHeight / 4, 0);
      y += panelHeight + activeEffectA.offsetY + 2;
    }
    if (showBottom && activeEffectB != null)
    {
      GameMain.resetClip(g);
      drawMessageBar(g, left, y + activeEffectB.offsetY, 0);
      g.clipRect(left, y + activeEffectB.offsetY, panelWidth, panelHeight);
      if (GameMain.lowGraphics)
      {
        Fonts.tinyFont.drawText(g, activeEffectB.text, left + panelWidth - activeEffectB.scrollX + 1,
                y + activeEffectB.offsetY + GameMain.fontHeight / 4 + 1, 0);
      }
      activeEffectB.font.drawText(g, activeEffectB.text, left + panelWidth - activeEffectB.scrollX,
              y + activeEffectB.offsetY + GameMain.fontHeight / 4, 0);
      y += panelHeight + activeEffectB.offsetY + 2;
    }
    if (tipMessage != null && !tipMessage.finished)
    {
      int tipX = MainCanvas.centerX;
      if (rightAligned)
      {
        tipX = MainCanvas.screenWidth - tipWidth / 2 - 4;
      }
      GameMain.resetClip(g);
      drawCenteredBar(g, tipX, y + tipMessage.offsetY, tipWidth);
      g.clipRect(tipX - tipWidth / 2, y + tipMessage.offsetY, tipWidth, panelHeight);
      if (GameMain.lowGraphics)
      {
        UiRenderer.drawText(g, tipMessage.text, tipX + 1, y + tipMessage.offsetY + GameMain.fontHeight / 4 + tipOffsetY, 2, 0);
      }
      else
      {
        tipMessage.font.drawText(g, tipMessage.text, tipX, y + tipMessage.offsetY + GameMain.fontHeight / 4 + tipOffsetY, 2);
      }
    }
    GameMain.resetClip(g);
  }

  private static void drawMessageBar(final ScreenGraphics g, int x, int y, int iconType)
  {
    // The background image covers 140 px. Wider bars are finished by repeating its first
    // panelWidth - 140 px, which covers widths up to 280.
    if (panelWidth > 140)
    {
      g.drawImage(barBackground, x, y, 0);
      g.drawRegion(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
    }
    else
    {
      g.drawRegion(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
    }
    if (iconType == 1)
    {
      g.drawImage(leftArrowImage, x - 4, y + panelHeight / 2, 3);
      return;
    }
    if (iconType == 2)
    {
      g.drawImage(rightArrowImage, x - 4, y + panelHeight / 2, 3);
      return;
    }
    if (iconType == 3)
    {
      if (GameMain.language == 0)
      {
        GameMain.refreshIconState();
        if (GameMain.iconState == 3)
        {
          buttonSheet.draw(6, x - 4, y + panelHeight / 2, 0, 3, g);
          return;
        }
        buttonSheet.draw(GameMain.iconState + 1, x - 4, y + panelHeight / 2, 0, 3, g);
        return;
      }
      buttonSheet.draw(0, x - 4, y + panelHeight / 2, 0, 3, g);
      return;
    }
    if (iconType == 4 || iconType == 5)
    {
      buttonSheet.draw(iconType, x - 4, y + panelHeight / 2, 0, 3, g);
    }
  }

  public static void drawCenteredBar(final ScreenGraphics g, int x, int y, int width)
  {
    // Above 280 px the single region is wider than the doubled image can cover.
    if (width > 140 && width <= 280)
    {
      g.drawImage(barBackground, x - width / 2, y, 0);
      g.drawRegion(barBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
      return;
    }
    g.drawRegion(barBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
  }

  public static void updateMessages()
  {
    if (activeEffectC == null)
    {
      int i = 0;
      while (i < pendingSummons.size())
      {
        final ChatBubble message;
        // The top bar only takes types 1 and 2, the first such message in queue order. It is
        // logged to chat with an item prefix when it has an icon.
        if ((message = (ChatBubble) pendingSummons.get(i)).type != 1 && message.type != 2)
        {
          i++;
          continue;
        }
        (activeEffectC = new ChatBubble(message.text, message.type)).setFont(message.font);
        activeEffectC.iconId = message.iconId;
        String prefix = "";
        if (activeEffectC.iconId >= 0)
        {
          prefix = new StringBuffer().append(Texts.itemPrefix).append(" ").toString();
        }
        GameMain.chatLog.addMessage(Texts.systemSender, "", new StringBuffer().append(prefix).append(message.text).toString(), (byte) 1, false);
        pendingSummons.remove(message);
        break;
      }
    }
    else
    {
      activeEffectC.update();
      if (activeEffectC.finished)
      {
        activeEffectC = null;
      }
    }
    activeEffectB = updateMessage(activeEffectB, (byte) 0);
    activeEffectA = updateMessage(activeEffectA, (byte) 5);
    if (tipMessage != null && !tipMessage.finished)
    {
      tipMessage.update();
      if (tipOffsetY > 0)
      {
        tipOffsetY -= 2;
      }
    }
    for (int i = 0; i < pendingNotices.size(); i++)
    {
      final ChatBubble notice = (ChatBubble) pendingNotices.get(i);
      // Side notices expire after 200 updates. The index steps back after a removal so the next
      // notice is still aged.
      notice.age++;
      if (notice.age >= 200)
      {
        pendingNotices.removeAt(i);
        i--;
      }
    }
  }

  /**
   * Fills an empty bar slot with the first queued message of its type and logs it to chat.
   * Otherwise it advances the current message and returns null once it is finished.
   */
  private static ChatBubble updateMessage(ChatBubble message, byte type)
  {
    if (message == null)
    {
      for (int i = 0; i < pendingSummons.size(); i++)
      {
        final ChatBubble queued;
        if ((queued = (ChatBubble) pendingSummons.get(i)).type == type)
        {
          (message = new ChatBubble(queued.text, queued.type)).setFont(queued.font);
          GameMain.chatLog.addMessage(Texts.systemSender, "", queued.text, (byte) 1, false);
          pendingSummons.remove(queued);
          return message;
        }
      }
      return message;
    }
    message.visible = showBottom;
    message.update();
    if (message.finished)
    {
      message = null;
    }
    return message;
  }

  public static void addMessage(ChatBubble message)
  {
    // Type 2 messages are queued ahead of all others.
    if (message.type == 2)
    {
      pendingSummons.insertFirst(message);
      return;
    }
    pendingSummons.add(message);
  }

  public static void showTip(String text, Fonts font)
  {
    tipMessage.text = text;
    tipMessage.setFont(font);
    // The tip starts 20 px low and rises 2 px per update, so it settles after ten updates.
    tipOffsetY = 20;
    tipWidth = tipMessage.font.stringWidth(tipMessage.text) + 4;
  }

  public static void drawMenuButtons(final ScreenGraphics g, int offsetX, int offsetY)
  {
    int frame = 0;
    if (selectionTimer > 0 && selectedId == 106)
    {
      frame = 1;
    }
    final int buttonX = menuX + offsetX;
    final int buttonY = menuY + offsetY;
    if (GameMain.hasPointer)
    {
      g.drawRegion(UiRenderer.mailIcon, 0, frame << 4, 22, 16, 0, buttonX, buttonY + badgeAnimA.offset, 0);
    }
    else
    {
      g.drawImage(UiRenderer.mailIcon, buttonX, buttonY + badgeAnimA.offset, 0);
    }
    if (!GameMain.hasPointer && GameMain.mainScreen == GameMain.hud)
    {
      g.drawImage(UiRenderer.menuHintIcon, pvpLabelX, pvpLabelY + GameView.menuY, 0);
    }
    if (GameView.unreadCount > 0)
    {
      int shift = -3;
      if (GameMain.hasPointer)
      {
        shift = 0;
      }
      String countText = new StringBuffer().append(GameView.unreadCount).toString();
      // More than nine unread items show "9+".
      if (GameView.unreadCount > 9)
      {
        countText = "9+";
      }
      Fonts.tinyFont.drawText(g, countText, buttonX + shift, buttonY + badgeAnimA.offset + 2, 2);
    }
    if (GameMain.hasPointer && GameMain.mainScreen == GameMain.hud)
    {
      int toggleFrame = 2;
      // The toggle is dark when off, and when on it blinks on 7 of every 12 frames.
      if (!toggleOn)
      {
        toggleFrame = 0;
      }
      else if (GameMain.frameCounter % 12 < 7)
      {
        toggleFrame = 1;
      }
      UiRenderer.toggleSprite.draw(toggleFrame, toggleX, toggleY, 0, 0, g);
      UiRenderer.toggleLabelSprite.draw(toggleFrame, toggleX + 3, toggleY - 33, 0, 0, g);
    }
  }

  public static void updateBadges()
  {
    if (GameView.unreadCount > 0)
    {
      badgeAnimA.update();
    }
    else
    {
      badgeAnimA.offset = 0;
    }
    if (GameMenu.refreshNeeded)
    {
      badgeAnimB.update();
    }
  }

  public static void updateMoveMarker()
  {
    if (effectFrame < 10)
    {
      effectFrame++;
    }
  }

  public static void drawMoveMarker(final ScreenGraphics g)
  {
    // The marker plays ten ticks at two ticks per sprite frame. It restarts when a tap-to-move
    // path is handed over.
    if (effectFrame < 10 && UiRenderer.moveMarker != null)
    {
      UiRenderer.moveMarker.draw(effectFrame / 2, effectX, effectY, 0, 3, g);
    }
  }

  public final void paintHud(final ScreenGraphics g)
  {
    // bannerBottom starts at -1, which hides the bar until a value is set.
    if (bannerBottom >= 0)
    {
      g.setColor(-3426402);
      g.fillRect(MainCanvas.screenWidth - 60 - 2, 77, 58, 12);
      drawStatRow(g, (byte) 1, bannerTop, bannerBottom, MainCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
    }
    if (MapRegion.pathMode != 10 && isPvpActive())
    {
      if (!GameMain.overlay.active
              && (!GameMain.hasPointer || slideInPos >= 75 || rewardList == null || rewardList.size() <= 0)
              && !GameView.inCombat)
      {
        if (scoreBarA.mode != 4 && GameMain.worldMap.mapId != 995)
        {
          final int boxWidth = listItemWidth;
          int boxY = 42;
          int boxX = MainCanvas.screenWidth - boxWidth / 2 - 3;
          if (!GameMain.hasPointer && rewardList != null && rewardList.size() > 0)
          {
            boxY = 80;
            boxX = 35;
          }
          if (scoreBarA.mode == 2)
          {
            boxX = MainCanvas.screenWidth - 27;
            boxY = 94 + GameView.menuY;
            if (GameMain.worldMap.mapId >= 167 && GameMain.worldMap.mapId <= 175)
            {
              boxY = 42 + GameView.menuY;
            }
            UiRenderer.drawTimerBox(g, boxX - 27 - 2, boxY + 3, 54, 27);
          }
          else
          {
            UiRenderer.drawBorderedBox(g, boxX - boxWidth / 2 - 1, boxY, boxWidth, 32, (byte) 1, 4);
          }
          Fonts.boldFont.drawText(g, scoreBarA.title, boxX, boxY + lineHeight / 5, 2);
          scoreBarA.paintCountdown(g, Fonts.boldFont, boxX, boxY + lineHeight / 2 + lineHeight / 5 + 4);
        }
        else if (skinIndex == 1)
        {
          int timerX = MainCanvas.screenWidth / 2 + 8;
          if (GameView.teamLayout == 1)
          {
            timerX = MainCanvas.screenWidth / 2;
          }
          final int timerY = 2 + GameView.menuY;
          if (MainCanvas.screenWidth < 280)
          {
            if (UiRenderer.timePvpSmall == null)
            {
              UiRenderer.timePvpSmall = GameImage.loadResource("/interface/timepvpsmall2.png");
            }
            else
            {
              g.drawImage(UiRenderer.timePvpSmall, timerX, 29, 3);
              UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorX).toString(), timerX - 21,
                      4 + lineHeight / 5, 2, 0, 7);
              UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorY).toString(), timerX + 21,
                      4 + lineHeight / 5, 2, 0, 7);
              scoreBarA.paintCountdown(g, Fonts.mainFont, timerX, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
            }
          }
          else if (UiRenderer.timePvp == null)
          {
            UiRenderer.timePvp = GameImage.loadResource("/interface/timepvp2.png");
          }
          else
          {
            g.drawImage(UiRenderer.timePvp, timerX, timerY + 25, 3);
            UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorX).toString(), timerX - 34,
                    timerY + 5 + lineHeight / 5, 2, 0, 7);
            UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorY).toString(), timerX + 34,
                    timerY + lineHeight / 5 + 5, 2, 0, 7);
            scoreBarA.paintCountdown(g, Fonts.mainFont, timerX, timerY + lineHeight / 2 + lineHeight / 5 + 4 + 4);
          }
        }
        else
        {
          int timerX = MainCanvas.screenWidth / 2 + 8;
          if (GameView.teamLayout == 1)
          {
            timerX = MainCanvas.screenWidth / 2;
          }
          final int timerY = 2 + GameView.menuY;
          if (MainCanvas.screenWidth < 280)
          {
            if (UiRenderer.timePvpSmall == null)
            {
              UiRenderer.timePvpSmall = GameImage.loadResource("/interface/timepvpsmall.png");
            }
            else
            {
              g.drawImage(UiRenderer.timePvpSmall, timerX, 29, 3);
              UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorX).toString(), timerX - 21,
                      4 + lineHeight / 5, 2, 6, 7);
              UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorY).toString(), timerX + 21,
                      4 + lineHeight / 5, 2, 1, 7);
              scoreBarA.paintCountdown(g, Fonts.mainFont, timerX, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
            }
          }
          else if (UiRenderer.timePvp == null)
          {
            UiRenderer.timePvp = GameImage.loadResource("/interface/timepvp.png");
          }
          else
          {
            g.drawImage(UiRenderer.timePvp, timerX, timerY + 25, 3);
            UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorX).toString(), timerX - 34,
                    timerY + 5 + lineHeight / 5, 2, 6, 7);
            UiRenderer.drawOutlinedText(g, new StringBuffer().append(scoreBarA.anchorY).toString(), timerX + 34,
                    timerY + lineHeight / 5 + 5, 2, 1, 7);
            scoreBarA.paintCountdown(g, Fonts.mainFont, timerX, timerY + lineHeight / 2 + lineHeight / 5 + 4 + 4);
          }
        }
      }
    }
    drawSideNotices(g);
    if (scoreBarB.remaining > 0)
    {
      int boxY = 124 + GameView.menuY;
      int boxX = MainCanvas.screenWidth - 27 - 2;
      if (MapRegion.pathMode == 10)
      {
        boxY = statusY + 28;
        boxX = statusX;
      }
      UiRenderer.drawTimerBox(g, boxX - 27, boxY + 3, 54, 27);
      Fonts.boldFont.drawText(g, scoreBarB.title, boxX, boxY + lineHeight / 5, 2);
      scoreBarB.paintCountdown(g, Fonts.boldFont, boxX, boxY + lineHeight / 2 + lineHeight / 5 + 4);
    }
    if (notifyHeight > 0 && GameView.localPlayer != null && GameView.localPlayer.level > 1)
    {
      UiRenderer.drawPanel(g, MainCanvas.centerX - notifyWidth / 2, notifyHeight + GameView.menuY - 40, notifyWidth, 36);
      UiRenderer.drawShadowText(g, pendingName, MainCanvas.centerX, notifyHeight + GameView.menuY - 40 + GameMain.fontHeight / 2, 2, (byte) 0);
      Fonts.mainFont.drawText(g,
              new StringBuffer().append("- ").append(Texts.defaultLabel).append(" ").append(MapRegion.getMapName(MapRegion.mapId)).append(" -").toString(),
              MainCanvas.centerX, notifyHeight + GameView.menuY - 40 + GameMain.fontHeight * 3 / 2, 2);
    }
    if (slideType >= 0)
    {
      final int slideBaseX = MainCanvas.centerX;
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
          // The type 1 icon picks one of six 20 px frames by the remaining slideTimer, frame 5 at
          // 75 ticks down to frame 0 below 25.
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
    if (MapRegion.pathMode == 10)
    {
      drawLolBoard(g);
    }
    if (GameView.showWarScore)
    {
      // The first frame only loads the border and returns, which also skips the rest of this
      // paint.
      if (wwBorderImage == null)
      {
        wwBorderImage = GameImage.loadResource("/interface/wwborder.png");
        return;
      }
      g.drawImage(wwBorderImage, MainCanvas.screenWidth / 2, 15 + GameView.menuY, 3);
      Fonts.mainFont.drawText(g, new StringBuffer().append(GameView.localPlayer.warPoints).toString(),
              MainCanvas.screenWidth / 2, 3 + GameView.menuY, 2);
      Fonts.teamAFont.drawText(g, new StringBuffer().append(GameView.localPlayer.warScoreA).toString(),
              MainCanvas.screenWidth / 2 - 12, 15 + GameView.menuY, 2);
      Fonts.teamBFont.drawText(g, new StringBuffer().append(GameView.localPlayer.warScoreB).toString(),
              MainCanvas.screenWidth / 2 + 12, 15 + GameView.menuY, 2);
    }
  }

  private static void drawSideNotices(final ScreenGraphics g)
  {
    for (int i = 0; i < pendingNotices.size(); i++)
    {
      final ChatBubble notice = (ChatBubble) pendingNotices.get(i);
      final int noticeX = MainCanvas.screenWidth - 4;
      final int noticeY = bottomY - GameMain.fontHeight - i * GameMain.fontHeight;
      if (notice.type == 3)
      {
        UiRenderer.drawText(g, notice.text, noticeX, noticeY, 1, 0);
      }
      else if (notice.type == 4)
      {
        UiRenderer.drawText(g, notice.text, noticeX, noticeY, 1, 5);
      }
    }
  }

  private static boolean isPvpActive()
  {
    if (scoreBarA != null && GameMain.worldMap != null)
    {
      // With no time left on scoreBarA this condition works out to map id 995 and above. Below
      // that the screen counts as pvp only while time remains.
      if (scoreBarA.remaining <= 0 && GameMain.worldMap.mapId != 995 && GameMain.worldMap.mapId != 997
              && GameMain.worldMap.mapId != 997
              && (GameMain.worldMap.mapId < 988 || GameMain.worldMap.mapId < 995))
      {
        return false;
      }
      return true;
    }
    return false;
  }

  private static void drawLolBoard(final ScreenGraphics g)
  {
    if (lolIcons == null)
    {
      lolIcons = new SpriteFrames[6];
      for (int i = 0; i < lolIcons.length; i++)
      {
        // The board images are loaded once, on the first draw.
        lolIcons[i] = new SpriteFrames(GameImage.loadResource(new StringBuffer().append("/interface/lol").append(i).append(".png").toString()), 2);
      }
      if (!GameMain.lowGraphics)
      {
        frameImage = GameImage.loadResource("/interface/lol10.png");
      }
      markerImage = GameImage.loadResource("/interface/lol12.png");
    }
    if (!GameMain.lowGraphics)
    {
      g.drawImage(frameImage, statusX, statusY, 3);
    }
    scoreBarA.paintCountdown(g, Fonts.mainFont, statusX, statusY - 30);
    UiRenderer.drawText(g, new StringBuffer().append(statTopLeft).toString(), statusX - 37, statusY - 29, 2, 6);
    UiRenderer.drawText(g, new StringBuffer().append(statBottomLeft).toString(), statusX - 23, statusY - 28, 2, 6);
    UiRenderer.drawText(g, new StringBuffer().append(statTopRight).toString(), statusX + 38, statusY - 29, 2, 1);
    UiRenderer.drawText(g, new StringBuffer().append(statBottomRight).toString(), statusX + 24, statusY - 28, 2, 1);
    if (flagState == 1)
    {
      g.drawImage(markerImage, statusX - 60, statusY - 8, 3);
    }
    // The nine icons form three columns of three, 35 px apart with 16 px rows. Each entry gives an
    // icon set (below 6) and a frame.
    for (int i = 0; i < iconTable.length; i++)
    {
      lolIcons[iconTable[i][0]].draw(iconTable[i][1], statusX - 35 + i / 3 * 35, statusY + 3 - 12 + 16 * (i % 3), 0, 3, g);
    }
  }

  public static void updateTimers()
  {
    if (scoreBarA.remaining > 0)
    {
      scoreBarA.tick();
    }
    if (scoreBarB.remaining > 0)
    {
      scoreBarB.tick();
    }
    if (notifyTimer >= 0)
    {
      // The banner holds its height for 80 ticks, then gets speed 8 minus 2 each tick: it moves 6,
      // 4, 2, 0, -2 ... px. notifyTimer becomes -1 once it is back at or below 0.
      if (++notifyTimer <= 80)
      {
        notifyHeight = MainCanvas.screenHeight / 5 + 14;
        if (GameMain.smallScreen)
        {
          notifyHeight = 50;
        }
      }
      else
      {
        notifySpeed -= 2;
        if ((notifyHeight += notifySpeed) <= 0)
        {
          notifyTimer = -1;
        }
      }
      if (notifyTimer == 80)
      {
        notifySpeed = 8;
      }
    }
    if (slideType >= 0)
    {
      slideTick++;
      // Type 0 enters from the left at 50 px a tick and leaves right after tick 20. Type 2 enters
      // from the right at 80 and leaves left at 50. Type 3 rises 80 a tick and type 4 drops 10 a
      // tick.
      if (slideType == 0)
      {
        if (slideTick < 10)
        {
          if (slideX < 0 && (slideX += 50) > 0)
          {
            slideX = 0;
          }
        }
        else if (slideTick > 20 && slideX < MainCanvas.screenWidth)
        {
          slideX += 50;
        }
      }
      else if (slideType == 2)
      {
        if (slideTick < 10)
        {
          if (slideX > 0 && (slideX -= 80) < 0)
          {
            slideX = 0;
          }
        }
        else if (slideTick > 20 && slideX > -MainCanvas.screenWidth)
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
      // slideTimer counts down from the value set in showSlide (25, 75 or 60), and slideType -1
      // then stops the slide.
      if (--slideTimer <= 0)
      {
        slideType = -1;
      }
    }
  }

  public static void drawNearbyTargets(final ScreenGraphics g)
  {
    // Drawing goes on for five ticks past the timer's end. By then the accelerating slide-out
    // (10+20+30+40 px) has carried the 70 px list off screen.
    if (listTimer > -5)
    {
      final int rowHeight = GameMain.fontHeight + 8;
      for (int i = 0; i < nearbyTargets.size(); i++)
      {
        final Character target;
        String label = (target = (Character) nearbyTargets.get(i)).name;
        if (target.getKind() == 99)
        {
          label = Texts.defaultLabel;
        }
        if (label.length() > 11)
        {
          label = target.name.substring(0, 10);
        }
        int boxStyle = 1;
        if (target.targetType == 2)
        {
          boxStyle = 3;
        }
        final int rowX = listX;
        UiRenderer.drawBorderedBox(g, rowX, 60 + rowHeight * i, 68, rowHeight - 4, (byte) boxStyle, 4);
        if (target.getKind() == 1 && target.npcType != 2 && target.npcType != 3)
        {
          Fonts.mainFont.drawText(g, label, rowX + 21, 60 + GameMain.fontHeight / 4 + rowHeight * i, 0);
          target.drawNameTag(g, rowX + 10, 60 + GameMain.fontHeight / 2 + rowHeight * i, 2);
        }
        else
        {
          Fonts.mainFont.drawText(g, label, rowX + 35, 60 + GameMain.fontHeight / 4 + rowHeight * i, 2);
        }
      }
    }
  }

  public final void drawRewardToggle(final ScreenGraphics g)
  {
    if (rewardList != null && rewardList.size() != 0)
    {
      if (GameMain.overlay.active)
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
      // The edge tab is drawn only while the reward list is fully hidden.
      if (collapsed)
      {
        g.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, MainCanvas.screenWidth - 14, MainCanvas.screenHeight / 2 - 35, 0);
      }
    }
  }

  private void drawRewardList(final ScreenGraphics g)
  {
    if (rewardList != null && rewardList.size() != 0)
    {
      final int rowHeight = GameMain.fontHeight;
      for (int i = 0; i < rewardList.size(); i++)
      {
        final RewardItem reward;
        String label;
        // Names longer than 11 characters are cut to their first 10.
        if ((label = (reward = (RewardItem) rewardList.get(i)).name).length() > 11)
        {
          label = reward.name.substring(0, 10);
        }
        // slideInPos 75 puts the list 5 px past the right edge, so it is hidden. 0 shows it fully
        // at 70 px from the edge.
        final int rowX = MainCanvas.screenWidth - 70 + slideInPos;
        UiRenderer.drawBorderedBox(g, rowX, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte) 1, 4);
        Fonts.mainFont.drawText(g, label, rowX + 21, 60 + GameMain.fontHeight / 4 + (rowHeight << 1) * i - 2, 0);
        final AnimIcon icon;
        if ((icon = IconCache.get(reward.iconId)) != null && icon.image != null)
        {
          if (icon.frameCount == -1)
          {
            icon.load();
          }
          if (icon.frameCount <= 1)
          {
            g.drawImage(icon.image, rowX + 10, 60 + GameMain.fontHeight / 2 + (rowHeight << 1) * i, 3);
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
            if (MathUtil.abs(GameMain.frameCounter - animTick) > frameDelay)
            {
              animFrameIndex++;
              if (animFrameIndex >= icon.frameCount)
              {
                animFrameIndex = 0;
              }
              animTick = GameMain.frameCounter;
            }
            g.drawRegion(icon.image, 0, animFrameIndex * icon.frameSize, icon.frameSize, icon.frameSize, 0, rowX + 10,
                    60 + GameMain.fontHeight / 2 + (rowHeight << 1) * i, 3);
          }
        }
        UiRenderer.drawOutlinedText(g, new StringBuffer().append(reward.amount).toString(), rowX + 34, 60 + (rowHeight << 1) * i + rowHeight, 2,
                6, 7);
      }
    }
  }

  public static void updateTargetList()
  {
    // The target list slides in at a speed growing by 10 each tick (10, 20, 30, then clamped at 70
    // px from the edge). It slides out the same way once the timer runs out.
    if (--listTimer > 0)
    {
      if (listX > MainCanvas.screenWidth - 70)
      {
        listSpeed += 10;
        if ((listX -= listSpeed) < MainCanvas.screenWidth - 70)
        {
          listX = MainCanvas.screenWidth - 70;
          listSpeed = 0;
        }
      }
    }
    else if (listX < MainCanvas.screenWidth)
    {
      listSpeed += 10;
      listX += listSpeed;
    }
  }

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
        slideX = -MainCanvas.screenWidth / 2;
        return;
      case 1:
        slideTimer = 75;
        break;
      case 2:
        slideTimer = 25;
        slideX = MainCanvas.screenWidth / 2;
        return;
      case 3:
        slideTimer = 60;
        slideY = MainCanvas.screenHeight - 80;
        return;
      case 4:
        slideY = -80;
        slideTimer = 60;
        return;
      default:
        break;
    }
  }

  private static void loadPvpIcons()
  {
    pvpIcons = new GameImage[5];
    for (int i = 0; i < pvpIcons.length; i++)
    {
      // English uses the "_e" image for every icon except 1.
      if (i != 1 && GameMain.language == 1)
      {
        pvpIcons[i] = GameImage.loadResource(new StringBuffer().append("/interface/pvp").append(i).append("_e.png").toString());
      }
      else
      {
        pvpIcons[i] = GameImage.loadResource(new StringBuffer().append("/interface/pvp").append(i).append(".png").toString());
      }
    }
  }

  /**
   * These values differ from initTables (viewMode 0, animDone false, highlightIndex 0, lists
   * null). initTables must run again before the screen is used.
   */
  public static void clears()
  {
    moveImages = null;
    fireImages = null;
    otherImages = null;
    pvpIcons = null;
    pvpBars = null;
    panelTop = null;
    panelTile = null;
    coinIcon = null;
    barBackground = null;
    newInfoIcon = null;
    goldIcon = null;
    frameImage = null;
    extraImage = null;
    markerImage = null;
    wwBorderImage = null;
    leftArrowImage = null;
    rightArrowImage = null;
    buttonSheet = null;
    secondarySheet = null;
    buttonPositions = null;
    secondaryPositions = null;
    mirrorPositions = null;
    moveButtonPositions = null;
    menuPositions = null;
    menuSizes = null;
    slideOffsets = null;
    pvpSlotPositions = null;
    directionIds = null;
    iconTable = null;
    statTopLeft = 0;
    statBottomLeft = 0;
    statTopRight = 0;
    statBottomRight = 0;
    moveOriginX = 0;
    moveOriginY = 0;
    selectedId = 0;
    moveRadius = 0;
    selectionTimer = 0;
    angleStart = 0;
    orbitRadius = 0;
    rightPanelX = 0;
    baseX = 0;
    baseY = 0;
    slotSize = 0;
    panelY = 0;
    panelX = 0;
    panelHeight = 0;
    panelWidth = 0;
    centerX = 0;
    rowStartY = 0;
    slideX = 0;
    slideY = 0;
    statusX = 0;
    statusY = 0;
    bottomY = 0;
    targetLocked = false;
    viewMode = 0;
    slideType = 0;
    slideTimer = 0;
    flagState = 0;
    tapPending = false;
    pvpList = null;
    effectList = null;
    pendingSummons = null;
    pendingNotices = null;
    effectX = 0;
    effectY = 0;
    effectFrame = 0;
    scoreBarA = null;
    scoreBarB = null;
    rightAligned = false;
    showBottom = false;
    lolIcons = null;
    rankEntries = null;
    cooldown = 0;
    cellSize = 0;
    flashCount = 0;
    highlightIndex = 0;
    flashIndex = 0;
    blinkTick = 0;
    animDone = false;
    showRedA = false;
    showRedB = false;
    colorsA = null;
    colorsB = null;
    maxTicks = 0;
    barWidth = 0;
    barPadX = 0;
    shakeTimer = 0;
    shakeOffset = 0;
    unusedCounter = 0;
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
    currentSummon = null;
    activeEffectA = null;
    activeEffectB = null;
    activeEffectC = null;
    tipMessage = null;
    tipWidth = 0;
    lastFrameTick = 0;
    frameIndex = 0;
    tipOffsetY = 0;
    menuX = 0;
    menuY = 0;
    pvpLabelX = 0;
    pvpLabelY = 0;
    toggleX = 0;
    toggleY = 0;
    toggleOn = false;
    badgeAnimA = null;
    badgeAnimB = null;
    notifyHeight = 0;
    notifySpeed = 0;
    notifyTimer = 0;
    notifyWidth = 0;
    bannerTop = 0;
    bannerBottom = 0;
    listItemWidth = 0;
    lineHeight = 0;
    pendingName = null;
    skinIndex = 0;
    listX = 0;
    listSpeed = 0;
    listTimer = 0;
    rewardList = null;
    slideTick = 0;
  }

  static
  {
    // Class registration runs before the tables are set up.
    Static.regClass(16);
    cinitclone();
  }
}
