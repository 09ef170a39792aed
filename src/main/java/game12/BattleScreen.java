/*
 * Draws the in-battle HUD and turns screen touches into game actions. The HUD covers the skill
 * slots, the direction pad, the control buttons, the status and currency bars, the effect timers,
 * the scrolling banners, callouts, PvP score boxes and the list of nearby targets. Almost all
 * state is static: initValues allocates and resets it, clears() empties it, and layout() with
 * layoutSlots() fills the position arrays that paint() and update() read. Each frame update()
 * reads the MainCanvas pointer flags and clears pointerClicked once a tap has been used. The
 * static update* methods advance the timers and slides that the paint* methods then draw.
 */
package game12;

public final class BattleScreen {

    /**
     * Two images, loaded by layout in touch mode: index 0 is drawn whole as the pad base, and
     * index 1 is a sheet from which paintMoveButton cuts the highlighted arrow.
     */
    public static GameImage moveImages[];
    /**
     * Three 50-pixel-wide sheets. Row 0 (y 0) is the normal frame and row 1 (y 50) the pressed
     * frame. Index 0 frames the skill slots, index 1 frames slot 2 in mapMode 0, and index 2
     * frames the quick slots.
     */
    private static GameImage fireImages[];
    /**
     * Six control button sheets, indexed like controlPositions and the handleButton cases. Each
     * sheet stacks a normal frame above a pressed frame, which is why layout halves their height
     * in controlSizes.
     */
    public static GameImage otherImages[];
    public static GameImage pvpImages[];
    /**
     * Loaded on demand by loadPvpImages when paintVersus first runs. drawStatBox uses indexes 1
     * and 2 as fill strips for bar types 96 to 98, paintVersus draws index 0 for both halves,
     * index 4 in the centre, and cuts its 7-pixel stars from index 3.
     */
    public static GameImage pvpNewImages[];
    public static GameImage cardFrame;
    public static GameImage cardDecor;
    public static GameImage normalIcon;
    public static GameImage barBack;
    public static GameImage infoNewImage;
    public static GameImage specialIcon;
    /**
     * Loaded together with lolIcons on the first paintTeamBattle call; lol10Image is skipped when
     * MainCanvas.lowGraphic is set.
     */
    private static GameImage lol10Image;
    public static GameImage unusedImage;
    private static GameImage lol12Image;
    private static GameImage wwBorderImage;
    public static GameImage arrowLeft;
    public static GameImage arrowRight;
    /**
     * Frame strip that drawBannerBack uses for the small icon left of each banner.
     */
    public static SpriteAnimation statusIcons;
    public static SpriteAnimation extraFrames;
    /**
     * Centres of the six skill slots of the active set, written by layoutSlots and read by paint,
     * paintRotatingSlots and the slot hit tests in update.
     */
    public static int slotPositions[][];
    /**
     * Centres of the six quick-item slots, drawn and hit-tested only in touch mode when
     * GameScene2.showNames is set and the tile is not blocked.
     */
    private static int extraPositions[][];
    /**
     * Off-screen points where each slot starts its slide during the slot-set swap. layoutSlots
     * mirrors each rest position across the screen edge, for example y = 2*screenHeight - restY in
     * the row layouts.
     */
    private static int slotStartPositions[][];
    /**
     * Centres of the four direction arrows around (originX, originY), in the same order as
     * directionKeys and paintMoveButton.
     */
    private static int moveButtonPositions[][];
    /**
     * Top-left corners of the six touch buttons; an index here is also the handleButton case that
     * a tap on that button runs.
     */
    public static int controlPositions[][];
    /**
     * Width and single-frame height of each control button; used both for drawing the frame and,
     * padded by 2 pixels, for the hit box in update.
     */
    private static int controlSizes[][];
    /**
     * Per-slot travel used by the swap animation: the drawn shift is slotOffsets * frameTick /
     * 100. handleButton case 2 fills it from each slot's distance to the screen edge.
     */
    private static int slotOffsets[][];
    /**
     * Twelve anchor points for effect cards drawn by paintEffectTimers, one per drawn card in list
     * order.
     */
    private static int cardPositions[][];
    /**
     * Indexes into MainCanvas.keyStates, one per pad direction 0 to 3; update stores the chosen
     * one in selectedSlotId so paint can highlight the matching arrow.
     */
    public int directionKeys[] = {
        4, 6, 2, 8
    };
    /**
     * Numbers drawn under the slots in non-touch mode and stored in selectedSlotId when a slot is
     * pressed. Only the first five are assigned; the sixth keeps Java's default of 0.
     */
    private static int slotIds[];
    /**
     * Nine pairs read by paintTeamBattle: element 0 picks one of the six lolIcons sprites and
     * element 1 the frame within it.
     */
    public static short iconIndexes[][];
    public static int leftTopValue;
    public static int leftBottomValue;
    public static int rightTopValue;
    public static int rightBottomValue;
    public static int originX;
    public static int originY;
    /**
     * Id of the element pressed most recently: a slotIds value, a directionKeys value, 100 plus a
     * control index, 106 for the menu button, or 200 plus a quick slot index. Together with
     * cooldownTimer it selects the pressed frame.
     */
    public static int selectedSlotId;
    public static int orbitRadius;
    /**
     * Set to 3 on each press and decremented once per update, so a pressed frame stays visible for
     * three updates after the finger leaves.
     */
    public static int cooldownTimer;
    private static int startAngle;
    private static int orbitDistance;
    private static int panelX;
    private static int baseX;
    private static int baseY;
    private static int slotSize;
    private static int panelLeft;
    private static int panelTop;
    private static int rowHeight;
    public static int panelWidth;
    private static int centerX;
    private static int rowY;
    private static int slideOffsetX;
    private static int slideOffsetY;
    private static int hudCenterX;
    private static int hudCenterY;
    /**
     * Baseline above which paintFloatingTexts stacks its lines upward; set by layout and
     * updateBottomLayout.
     */
    private static int statusTop;
    /**
     * Two-step countdown that delays applying a freshly computed path by one update; a new tap is
     * only accepted while it is 0.
     */
    private int pathStep;
    /**
     * Progress of the slot-set swap animation; 0 means idle, and paintRotatingSlots counts it up
     * to animDuration.
     */
    private int frameTick;
    private int animDuration;
    /**
     * Path returned by findPath and held until pathStep reaches 1, when it is handed to the
     * player.
     */
    private short pathData[];
    private int pathDirection;
    /**
     * True while the queue handle is pressed; paintQueueHandle uses it with holdFrames to show the
     * pressed frame for up to three updates.
     */
    private boolean buttonHeld;
    private int holdFrames;
    public static boolean followingTarget;
    /**
     * Input and layout mode: 0 uses the direction pad and the slot arc, 1 uses tap-to-move and a
     * slot row. layout forces 0 when touch is not available.
     */
    public static byte mapMode;
    /**
     * Active PvP result popup from showPvpResult, or -1 when none; updateTimers resets it to -1
     * when popupFrames runs out.
     */
    private static byte popupType;
    private static byte popupFrames;
    public static byte hintFlag;
    /**
     * Cleared whenever a button tap is handled in update, so the same tap does not also reach the
     * slots, sprites or map.
     */
    private static boolean cursorAvailable;
    /**
     * Active effect cards kept by addEffect and drawn by paintEffectTimers; only the first ten
     * entries are considered.
     */
    public static ObjectList effectList;
    public static ObjectList popupQueue;
    public static ObjectList notifications;
    public static ObjectList floatingTexts;
    private static int popupX;
    private static int popupY;
    private static int popupFrame;
    private int bottomOffset;
    public static CountdownTimer battleTimer;
    public static CountdownTimer dailyTimer;
    private static boolean rightAligned;
    public static boolean showCallout;
    private static SpriteAnimation lolIcons[];
    public static Decoration rankEntries[];
    public static int hintCountdown;
    public static int cellSize;
    public static int animCount;
    public static int highlightIndex;
    public static int animTick;
    private static int blinkTick;
    public static boolean animDone;
    private static boolean hasFireBuff;
    private static boolean hasIceBuff;
    /**
     * Four stripe colours that drawStatBox sweeps across type-1 bars when stripes are on; lol2
     * serves all other bar types.
     */
    private static int lol1[];
    private static int lol2[];
    public static byte starLevel;
    public static int barWidth;
    public static int iconOffset;
    public static int hideTimer;
    /**
     * Vertical slide of the stat bar between 0 (shown) and -25 (hidden). paintStatBar moves it,
     * and paintBanners uses it to move the banner stack with the bar.
     */
    private static int slideY;
    public static int unusedValue;
    private static int marqueeIndex;
    private static boolean marqueeForward;
    /**
     * Ten colour rows for bar types 102, 104 and 106, chosen by colorIndex / 10: column 0 is the
     * fill, column 1 the back, column 2 the flashing fill when the value is low.
     */
    private static int colorTable[][];
    /**
     * Current x offsets of the moving stripe in type-1 and other bars; static, so every striped
     * bar of the same kind drawn in a frame moves it again.
     */
    private static int stripeOffsetA;
    private static int stripeOffsetB;
    /**
     * Updates left before another sprite tap may send coordinates; set to 20 after each send.
     */
    private int attackCooldown;
    private int targetX;
    private int targetY;
    private boolean followTarget;
    /**
     * Candidates from the last findTargetAt call that the player can pick from the side list:
     * entities of kind 2 go to the front, and the others are appended only while fewer than five
     * are held.
     */
    public static ObjectList nearbyTargets;
    /**
     * Compared against Character2.distanceSquaredTo results, so it bounds the squared distance
     * between the tap and an entity.
     */
    private int searchRadius;
    /**
     * Callout state: calloutY is how far the current popup has slid down, calloutFrames counts
     * updates since it appeared, and calloutSpeed and calloutDuration set the step and the hold
     * time.
     */
    private static int calloutY;
    private static int calloutFrames;
    private static int calloutSpeed;
    private static int calloutDuration;
    public static ChatMessage currentPopup;
    public static SpeechBubble rewardBanner;
    public static SpeechBubble eventBanner;
    public static SpeechBubble pvpBanner;
    /**
     * Created once in initValues and reused: showMessage only swaps its text and font.
     */
    private static SpeechBubble messageBanner;
    private static int messageWidth;
    /**
     * Frame timing for the animated pvpBanner icon, kept separately from the queue row's
     * animLastTick and animIndex.
     */
    private static int lastAnimTick;
    private static int animFrame;
    /**
     * Starts at 20 in showMessage and drops by 2 per updateBanners call, so the message text
     * slides up into place over ten updates.
     */
    private static int messageOffsetY;
    public static int buttonX;
    public static int buttonY;
    private static int menuX;
    private static int menuY;
    public static int toggleX;
    public static int toggleY;
    public static boolean toggleOn;
    private static Bouncer bounceA;
    private static Bouncer bounceB;
    /**
     * Map-name box animation driven by updateTimers: messageY is the box position, messageVelocity
     * its speed, and messageTimer counts updates, with -1 meaning idle.
     */
    private static int messageY;
    private static int messageVelocity;
    public static int messageTimer;
    public static int messageBoxWidth;
    /**
     * Value and maximum of the small bar at the top right drawn by paintHud; a negative resultB
     * hides it.
     */
    public static int resultA;
    public static int resultB;
    private static int listWidth;
    private static int cellHeight;
    public static String message;
    public static int tabIndex;
    /**
     * Nearby-target list slide: slideX is the list's left edge, slideVelocity grows by 10 per
     * step, and slideTimer counts down the time the list stays open.
     */
    private static int slideX;
    private static int slideVelocity;
    public static int slideTimer;
    public static ObjectList queue;
    /**
     * Horizontal offset of the queue list: 75 is collapsed and 0 is fully open; update moves it in
     * steps of 5 while sliding is set.
     */
    private byte slideState;
    private byte slideStep;
    private boolean sliding;
    private int animLastTick;
    private int animIndex;
    private static int frameCounter;

    static {
        // Runs once when the class loads, registering it and filling every static field through
        // initStatics.
        Static.regClass(16);
        initStatics();
    }

    /**
     * Allocates every array and list and puts the shared state back to its starting values;
     * clears() nulls the same fields, so this must run again before the screen is used after a
     * clear.
     */
    public static void initValues() {
        slotPositions = new int[6][2];
        extraPositions = new int[6][2];
        slotStartPositions = new int[6][2];
        moveButtonPositions = new int[4][2];
        controlPositions = new int[6][2];
        controlSizes = new int[6][2];
        slotOffsets = new int[6][2];
        cardPositions = new int[12][2];
        // Only ids 0 to 4 are written, giving the labels 1, 3, 5, 7 and 9 to the first five slots.
        int ids[] = new int[6];
        ids[0] = 1;
        ids[1] = 3;
        ids[2] = 5;
        ids[3] = 7;
        ids[4] = 9;
        slotIds = ids;
        // All first elements are between 1 and 5, so they stay inside the six-entry lolIcons array
        // that paintTeamBattle builds.
        short icons[][] = new short[9][];
        icons[0] = new short[] {
            1, 1
        };
        icons[1] = new short[] {
            3, 1
        };
        icons[2] = new short[] {
            1, 1
        };
        icons[3] = new short[] {
            5, 1
        };
        short firstFrame[] = new short[2];
        firstFrame[1] = 1;
        icons[4] = firstFrame;
        icons[5] = new short[] {
            5, 1
        };
        icons[6] = new short[] {
            2, 1
        };
        icons[7] = new short[] {
            4, 1
        };
        icons[8] = new short[] {
            2, 1
        };
        iconIndexes = icons;
        // Distance from the pad centre to each arrow. update also uses it for the pad's touch
        // square, 4 * 30 = 120 pixels wide and centred on the pad.
        orbitRadius = 30;
        cooldownTimer = 0;
        // startAngle and orbitDistance place the slot arc in layoutSlots: slots start at 285
        // degrees on a 50-pixel radius, and quick slots use 30 degrees less on a radius 40 pixels
        // larger.
        startAngle = 285;
        orbitDistance = 50;
        // Slot width for non-touch screens; layout replaces it with 32 in touch mode before
        // layoutSlots runs.
        slotSize = 28;
        panelLeft = 50;
        // Defaults to tap-to-move; layout overrides it with 0 when the device has no touch input.
        mapMode = 1;
        // No PvP result popup is shown until showPvpResult sets a type.
        popupType = -1;
        cursorAvailable = true;
        effectList = new ObjectList((byte)0);
        popupQueue = new ObjectList((byte)0);
        notifications = new ObjectList((byte)0);
        floatingTexts = new ObjectList((byte)0);
        battleTimer = new CountdownTimer();
        dailyTimer = new CountdownTimer();
        rightAligned = false;
        showCallout = true;
        short elementIcons[][] = {
            {
                227
            }, {
                228, 229
            }, {
                230, 231
            }, {
                232, 234
            }, {
                235, 236
            }, {
                237, 238
            }, {
                239, 240
            }, {
                241
            }, {
                242
            }, {
                243, 244
            }
        };
        String elementNames[] = {
            "Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"
        };
        hintCountdown = 0;
        cellSize = 17;
        // highlightIndex -1 means no cell of the cell row is highlighted; animDone true means the
        // blink stage of paintCellRow is not running.
        highlightIndex = -1;
        animDone = true;
        hasFireBuff = false;
        hasIceBuff = false;
        lol1 = new int[] {
            -1365437, -1161637, -104071, -1365437
        };
        lol2 = new int[] {
            -13983020, -13649947, -9712641, -13983020
        };
        // With -1 the star loop in paintVersus, which needs starLevel > 0, draws nothing.
        starLevel = -1;
        // barWidth is the width of the currency bar in paintStatBar, and iconOffset is the gap
        // before its first icon.
        barWidth = 145;
        iconOffset = 5;
        hideTimer = 0;
        marqueeIndex = 0;
        marqueeForward = true;
        colorTable = new int[][] {
            {
                -3145696, -11523546, -3107426
            }, {
                -9591036, -14338047, -4269175
            }, {
                -4979594, -11468235, -3172933
            }, {
                -2131196, -11194622, -2307921
            }, {
                -9466447, -16636335, -5192226
            }, {
                -16559697, -16627423, -6175055
            }, {
                -2051582, -11187943, -2305104
            }, {
                -16469814, -16626343, -5386284
            }, {
                -4258801, -11730426, -3166287
            }, {
                -13105720, -15465912, -5595443
            }
        };
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        nearbyTargets = new ObjectList((byte)0);
        calloutY = 0;
        calloutFrames = 0;
        // updatePopup moves the callout 6 pixels per call and starts moving it back after 100
        // calls.
        calloutSpeed = 6;
        calloutDuration = 100;
        currentPopup = null;
        rewardBanner = null;
        eventBanner = null;
        pvpBanner = null;
        // Starts with empty text, so the message banner shows nothing until showMessage fills it.
        messageBanner = new SpeechBubble("", (byte)10);
        messageWidth = 0;
        lastAnimTick = 0;
        animFrame = 0;
        messageOffsetY = 0;
        toggleOn = true;
        bounceA = new Bouncer();
        bounceB = new Bouncer();
        messageY = 0;
        messageVelocity = 0;
        // -1 in resultB keeps paintHud's result bar hidden.
        resultA = -1;
        resultB = -1;
        listWidth = 60;
        cellHeight = 20;
        message = "";
        tabIndex = 0;
        slideTimer = 0;
        queue = new ObjectList((byte)0);
        frameCounter = 0;
    }

    public static void initStatics() {
        Loader.addValue(15);
        initValues();
    }

    /**
     * Sets the per-instance defaults; the static state is already set up by the class initializer.
     */
    public BattleScreen() {
        int keyOrder[] = new int[4];
        keyOrder[0] = 2;
        keyOrder[2] = 3;
        keyOrder[3] = 1;
        pathDirection = 0;
        bottomOffset = 0;
        attackCooldown = 0;
        followTarget = false;
        short skillIds[] = {
            -1, 687, 688, 689, 690
        };
        String effectNames[] = {
            "causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", 
            "s\u00e9t 2", "nham 1", "nham 2", "chim 1", "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2", 
            "s\u00e1p 1", "kilo 1"
        };
        // 40 squared-distance units around the tap, used by findTargetAt.
        searchRadius = 40;
        // The queue list starts collapsed.
        slideState = 75;
        animLastTick = 0;
        animIndex = 0;
    }

    /**
     * Computes the HUD geometry from the screen size and input mode and, in touch mode, loads the
     * control images. It must run before paint or update, and again when the screen size or
     * mapMode changes, because those methods only read the arrays filled here.
     */
    public final void layout() {
        // Without touch there is no tap-to-move, so the pad mode is forced; the pad itself is only
        // drawn when touch is on.
        if(!MainCanvas.touchEnabled)
            mapMode = 0;
        animDuration = 5;
        // panelX anchors the target info box at the top right; paintTargetInfo draws at panelX -
        // 2.
        panelX = GameScreen.screenWidth - 56;
        rowHeight = 20;
        buttonX = 38;
        toggleX = GameScreen.screenWidth - 29;
        toggleY = GameScreen.screenHeight - 170;
        if(!MainCanvas.touchEnabled)
            buttonX = 35;
        buttonY = 50;
        panelWidth = 120;
        // Banner width: 120, or 140 on screens wider than 330, then capped so that two button
        // margins and 40 pixels still fit, but never below 100. Example: width 176 with buttonX 35
        // gives a cap of 176 - 110 = 66, which is raised to 100.
        if(GameScreen.screenWidth > 330)
            panelWidth = 140;
        if(panelWidth > GameScreen.screenWidth - ((buttonX << 1) + 40))
            panelWidth = GameScreen.screenWidth - ((buttonX << 1) + 40);
        if(panelWidth < 100)
            panelWidth = 100;
        if(!MainCanvas.touchEnabled) {
            menuX = 5;
            menuY = 50;
        }
        // panelTop holds the banner column's x and panelLeft its y, as paintBanners and
        // layoutSlots read them.
        if(GameScreen.screenWidth >= 320) {
            panelLeft = 3;
            panelTop = GameScreen.centerX - panelWidth / 2;
        } else {
            panelTop = GameScreen.centerX - panelWidth / 2;
            panelLeft = 3;
            // On narrow screens a centred banner starting left of x 92 moves to the right edge at
            // y 48. Example: width 240 and panel 120 give x 60, so it moves to 240 - 120 - 3 =
            // 117, and rightAligned makes the message banner follow.
            if(panelTop < 92) {
                panelLeft = 48;
                panelTop = GameScreen.screenWidth - panelWidth - 3;
                rightAligned = true;
            }
        }
        // Small screens lift the menu button and the banner column by 10 pixels.
        if(MainCanvas.smallScreen)
            bottomOffset = 10;
        buttonY -= bottomOffset;
        panelLeft -= bottomOffset;
        statusTop = GameScreen.screenHeight - 50;
        // Touch layout: larger 32-pixel slots and a pad centred 55 pixels in from the bottom-left
        // corner.
        if(MainCanvas.touchEnabled) {
            slotSize = 32;
            originX = 55;
            originY = GameScreen.screenHeight - 55;
            moveImages = new GameImage[2];
            for(int i = 0; i < moveImages.length; i++)
                moveImages[i] = GameImage.loadResource((new StringBuffer("/point/move_")).append(i).append(".png").toString());

            // Arrows 0 and 1 sit left and right of the centre, 2 and 3 above and below, each
            // orbitRadius away. With the pad at (55, h-55): (25, h-55), (85, h-55), (55, h-85) and
            // (55, h-25).
            for(int j = 0; j < moveButtonPositions.length; j++) {
                moveButtonPositions[j][0] = originX + ((j >= 2 ? 0 : -orbitRadius + (orbitRadius << 1) * (j % 2)));
                moveButtonPositions[j][1] = originY + ((j <= 1 ? 0 : -orbitRadius + (orbitRadius << 1) * (j % 2)));
            }

            fireImages = new GameImage[3];
            for(int k = 0; k < fireImages.length; k++)
                fireImages[k] = GameImage.loadResource((new StringBuffer("/point/fire_")).append(k).append(".png").toString());

            // Starting corners for the six buttons; updateBottomLayout and updateButtonLayout then
            // override some of them for the current mapMode and background setting.
            controlPositions[0][0] = 3;
            controlPositions[0][1] = 3;
            controlPositions[1][0] = 4;
            controlPositions[1][1] = 46;
            controlPositions[2][0] = GameScreen.screenWidth - 30;
            controlPositions[2][1] = GameScreen.screenHeight - 30;
            controlPositions[3][0] = GameScreen.screenWidth - 30;
            controlPositions[3][1] = GameScreen.screenHeight - 145;
            controlPositions[4][0] = -2;
            controlPositions[4][1] = GameScreen.screenHeight / 2 - 20;
            controlPositions[5][0] = 66;
            controlPositions[5][1] = 45;
            updateBottomLayout();
            updateButtonLayout();
            otherImages = new GameImage[6];
            // Button 0 has a fixed 92x45 hit area. The others take the image width and half its
            // height, matching the two stacked frames that paint cuts out with j1 *
            // controlSizes[i][1].
            for(int l = 0; l < otherImages.length; l++) {
                otherImages[l] = GameImage.loadResource((new StringBuffer("/point/other_")).append(l).append(".png").toString());
                if(l == 0) {
                    controlSizes[l][0] = 92;
                    controlSizes[l][1] = 45;
                } else {
                    controlSizes[l][0] = GameImage.scaledWidth(otherImages[l].image);
                    controlSizes[l][1] = GameImage.scaledHeight(otherImages[l].image) / 2;
                }
            }

            // Sixteen quick-menu icons cut into 30x30 frames, plus the quick menu's background and
            // pointer images.
            MainScreen2.icons = new SpriteAnimation[16];
            for(int i1 = 0; i1 < MainScreen2.icons.length; i1++)
                MainScreen2.icons[i1] = new SpriteAnimation(GameImage.loadResource((new StringBuffer("/point/quick_")).append(i1).append(".png").toString()), 30, 30);

            MainScreen2.tileImage = GameImage.loadResource("/point/nenmenu.png");
            MainScreen2.spriteSheet = GameImage.loadResource("/point/tamgiac.png");
        }
        // layoutSlots reads slotSize and mapMode set above, so these calls must stay after them.
        updateHudCenter();
        layoutSlots();
        updateControlOffsets();
    }

    /**
     * Restores the left-hand control x positions and buttonX, then moves them right by 5 pixels
     * (32 for control 4) when MainCanvas.showBackground is on.
     */
    public static void updateButtonLayout() {
        controlPositions[4][0] = -2;
        controlPositions[0][0] = 3;
        controlPositions[5][0] = 66;
        buttonX = 38;
        if(MainCanvas.showBackground) {
            controlPositions[4][0] = 30;
            controlPositions[0][0] = 8;
            controlPositions[5][0] = 71;
            buttonX = 43;
        }
    }

    /**
     * Anchor of the team battle panel and of the daily timer in pathMode 10: top centre normally,
     * moved to the right side and 38 pixels lower on screens narrower than 280.
     */
    public static void updateHudCenter() {
        hudCenterX = GameScreen.centerX;
        hudCenterY = 34 + GameScene2.menuOffsetY;
        if(GameScreen.screenWidth < 280) {
            hudCenterX = GameScreen.screenWidth - 52;
            hudCenterY = 72 + GameScene2.menuOffsetY;
        }
    }

    /**
     * Re-applies GameScene2.menuOffsetY to the top row of controls and to the menu button; call it
     * whenever that offset changes.
     */
    public static void updateControlOffsets() {
        controlPositions[0][1] = 3 + GameScene2.menuOffsetY;
        controlPositions[1][1] = 46 + GameScene2.menuOffsetY;
        controlPositions[5][1] = 45 + GameScene2.menuOffsetY;
        buttonY = 50 + GameScene2.menuOffsetY;
        // Keeps the same 10-pixel lift that layout applies through bottomOffset.
        if(MainCanvas.smallScreen)
            buttonY += -10;
    }

    /**
     * Draws the gameplay HUD in a fixed order: pad, skill slots, quick slots, cell row, control
     * buttons, effect timers, then the slots sliding in during a swap. It also advances the swap
     * animation through paintRotatingSlots.
     */
    public final void paint(CanvasPainter canvaspainter) {
        // While the touch queue list is open (slideState below 75) only that list is drawn and the
        // rest of the HUD is skipped.
        if(MainCanvas.touchEnabled && slideState < 75 && queue != null && queue.size() > 0) {
            paintPlayerRow(canvaspainter);
            return;
        }
        if(GameScene2.player != null && GameScene2.player.state != 4) {
            // The pad base is drawn first, then the arrow whose key was pressed within the last
            // three updates.
            if(MainCanvas.touchEnabled && mapMode == 0) {
                canvaspainter.drawImage(moveImages[0], originX, originY, 3);
                for(int i = 0; i < 4; i++)
                    if(cooldownTimer > 0 && directionKeys[i] == selectedSlotId)
                        paintMoveButton(canvaspainter, i);

            }
            hintCountdown = 90;
            if(MainCanvas.mapRenderer.isBlockedTile() && hintCountdown <= 0 && !Player2.paused) {
                if(mapMode == 0 && MainCanvas.touchEnabled && GameScene2.target != null)
                    if(InterfaceRenderer.tradeIcon == null)
                        InterfaceRenderer.tradeIcon = GameImage.loadResource("/interface/icontrade.png");
                    else
                        canvaspainter.drawImage(InterfaceRenderer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
            } else {
                if(hintCountdown > 0)
                    hintCountdown--;
                // Slots are drawn only while GameScene2.cooldown is not positive.
                if(GameScene2.cooldown <= 0) {
                    for(int j = 0; j < slotPositions.length; j++) {
                        // During a swap each slot moves away from its rest point by slotOffsets *
                        // frameTick / 100; at frameTick 0 it sits at rest.
                        int k = slotPositions[j][0] + (slotOffsets[j][0] * frameTick) / 100;
                        int k1 = slotPositions[j][1] + (slotOffsets[j][1] * frameTick) / 100;
                        // Slot numbers are shown only in non-touch mode and only while no swap is
                        // running.
                        if(frameTick == 0 && !MainCanvas.touchEnabled)
                            Fonts.plainFont.drawString(canvaspainter, (new StringBuffer()).append(slotIds[j]).toString(), (slotPositions[j][0] - slotSize / 2) + 9, slotPositions[j][1], 0);
                        SelectionSlot slot = Player2.slots[Player2.slotSet][j];
                        boolean flag = false;
                        // Slot 2 shows a warning frame instead of its contents when the tile is
                        // blocked or the current target is not hostile.
                        if(j == 2 && (MainCanvas.mapRenderer.isBlockedTile() ? true : !GameScene2.player.isHostile(GameScene2.target)))
                            flag = true;
                        if(Player2.paused)
                            canvaspainter.drawImage(InterfaceRenderer.slotFrame, k, k1, 3);
                        else
                        if(MainCanvas.touchEnabled) {
                            // Row 1 of the frame sheet (50 pixels down) is used when this slot was
                            // pressed within the last three updates. The frame is drawn only over
                            // empty slots, slots whose target is on frame 0, or warned slots.
                            int l = 0;
                            if(cooldownTimer > 0 && selectedSlotId == slotIds[j])
                                l = 1;
                            paintSlot(canvaspainter, slot, k, k1, flag);
                            if(slot.target == null || slot.target.frame == 0 || flag)
                                if(j == 2 && mapMode == 0)
                                    canvaspainter.drawRegion(fireImages[1], 0, l * 50, 50, 50, 0, k, k1, 3);
                                else
                                    canvaspainter.drawRegion(fireImages[0], 0, l * 50, 50, 50, 0, k, k1, 3);
                        } else {
                            paintSlot(canvaspainter, slot, k, k1, flag);
                            canvaspainter.drawImage(InterfaceRenderer.slotFrame, k, k1, 3);
                        }
                    }

                    // Quick slots are drawn only when they hold something, with pressed ids offset
                    // by 200 so they never collide with slot or button ids.
                    if(!MainCanvas.mapRenderer.isBlockedTile() && MainCanvas.touchEnabled && GameScene2.showNames) {
                        for(int l1 = 0; l1 < extraPositions.length; l1++) {
                            int i2 = extraPositions[l1][0];
                            int j2 = extraPositions[l1][1];
                            if(MainCanvas.touchEnabled) {
                                int l2 = 0;
                                if(cooldownTimer > 0 && selectedSlotId == l1 + 200)
                                    l2 = 1;
                                SelectionSlot quickSlot;
                                if((quickSlot = Player2.quickSlots[l1]) != null) {
                                    paintSlot(canvaspainter, quickSlot, i2, j2, false);
                                    canvaspainter.drawRegion(fireImages[2], 0, l2 * 50, 50, 50, 0, i2, j2, 3);
                                }
                            }
                        }

                    }
                }
                // The cell row appears whenever Player2.shortsB holds entries and the game is
                // neither paused nor on a blocked tile.
                if(Player2.shortsB != null && Player2.shortsB.length > 0 && !Player2.paused && !MainCanvas.mapRenderer.isBlockedTile())
                    paintCellRow(canvaspainter);
            }
        }
        // Control 0 is never drawn here; control 2 is hidden on blocked tiles unless hintCountdown
        // runs, and control 5 appears only when the player has a weaponItem.
        if(MainCanvas.touchEnabled)
            for(int i1 = 0; i1 < controlPositions.length; i1++)
                if(i1 != 0 && (i1 != 2 || !MainCanvas.mapRenderer.isBlockedTile() || hintCountdown > 0) && (i1 != 5 || GameScene2.player.weaponItem != null)) {
                    int j1 = 0;
                    if(cooldownTimer > 0 && selectedSlotId == i1 + 100)
                        j1 = 1;
                    // Control 2 is not drawn while the player's state is 4.
                    if(GameScene2.player.state != 4 || i1 != 2) {
                        int j3 = controlPositions[i1][0];
                        int k3 = controlPositions[i1][1];
                        // While SettingsMenu.dirty is set, control 5 bounces by bounceB.offset and
                        // shows the new badge for 5 of every 10 ticks.
                        if(i1 == 5 && SettingsMenu.dirty) {
                            canvaspainter.drawRegion(otherImages[i1], 0, j1 * controlSizes[i1][1], controlSizes[i1][0], controlSizes[i1][1], 0, j3, k3 + bounceB.offset, 0);
                            if(MainCanvas.tickCounter % 10 < 5)
                                canvaspainter.drawImage(InventoryPanel3.newBadge, j3, k3 + 3 + bounceB.offset, 0);
                        } else {
                            canvaspainter.drawRegion(otherImages[i1], 0, j1 * controlSizes[i1][1], controlSizes[i1][0], controlSizes[i1][1], 0, j3, k3, 0);
                        }
                    }
                }

        // Effect timers, and the queue row in non-touch mode, belong only to the player scene.
        if(MainCanvas.currentScene == MainCanvas.playerState) {
            paintEffectTimers(canvaspainter);
            if(!MainCanvas.touchEnabled)
                paintPlayerRow(canvaspainter);
        }
        // The slide-in layer is drawn last so it lies over the outgoing slots.
        if(frameTick > 0)
            paintRotatingSlots(canvaspainter);
    }

    /**
     * Draws rankEntries as count badges and stops at the first null entry. In follow mode they
     * form a row 28 pixels apart under the menu button; otherwise a column at x 102 to 115 with
     * 12-pixel rows from y 9 + menuOffsetY.
     */
    public static void paintRankList(CanvasPainter canvaspainter) {
        if(rankEntries == null)
            return;
        int i = 9 + GameScene2.menuOffsetY;
        if(GameScene2.followMode) {
            int j = buttonY + 22 + GameScene2.menuOffsetY;
            for(int k = 0; k < rankEntries.length; k++) {
                if(rankEntries[k] == null)
                    return;
                canvaspainter.drawImage(InterfaceRenderer.countBack, 22 + k * 28, j, 3);
                rankEntries[k].drawCardFace(canvaspainter, 12 + k * 28, j, 11, 0);
                InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(rankEntries[k].number).toString(), 25 + k * 28, j - 5, 2, (int)rankEntries[k].tint);
            }

            return;
        }
        for(int l = 0; l < rankEntries.length; l++) {
            if(rankEntries[l] == null)
                return;
            canvaspainter.drawImage(InterfaceRenderer.countBack, 112, i + 12 * l, 3);
            rankEntries[l].drawCardFace(canvaspainter, 102, i + 12 * l, 11, 0);
            InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(rankEntries[l].number).toString(), 115, i + 12 * l - 5, 2, (int)rankEntries[l].tint);
        }

    }

    /**
     * Cuts the lit arrow out of moveImages[1]: indexes 0 and 1 take 38x34 pieces at x 0 and x 63,
     * and indexes 2 and 3 take 34x38 pieces at y 0 and y 63. Any other index draws nothing.
     */
    public static void paintMoveButton(CanvasPainter canvaspainter, int i) {
        if(i == 0) {
            canvaspainter.drawRegion(moveImages[1], 0, 34, 38, 34, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
            return;
        }
        if(i == 1) {
            canvaspainter.drawRegion(moveImages[1], 63, 34, 38, 34, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
            return;
        }
        if(i == 2) {
            canvaspainter.drawRegion(moveImages[1], 34, 0, 34, 38, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
            return;
        }
        if(i == 3)
            canvaspainter.drawRegion(moveImages[1], 34, 63, 34, 38, 0, moveButtonPositions[i][0], moveButtonPositions[i][1], 3);
    }

    /**
     * Draws HP and MP bars, a border, equipment and level for each battle entity: side 1 on the
     * left, side 2 mirrored on the right. Rows are 30 pixels apart, so row 2 puts the HP bar at y
     * 67 and the MP bar at y 78.
     */
    public static void paintPlayerList(CanvasPainter canvaspainter) {
        int i = GameScreen.screenWidth - 20;
        for(int j1 = 0; j1 < GameScene2.entities.size(); j1++) {
            Character2 member;
            if((member = (Character2)GameScene2.entities.get(j1)).side == 1) {
                drawStatBox(canvaspainter, (byte)1, member.hp, member.maxHp, 27, 15 + member.row * 30 - 8, 0, 9, 66, 0, false, member.hpPending, false, 0);
                drawStatBox(canvaspainter, (byte)2, member.mp, member.maxMp, 27, 15 + member.row * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                // On the first call the border sprite is only loaded, so the frame appears from
                // the next call on.
                if(InterfaceRenderer.borderFrame == null)
                    InterfaceRenderer.borderFrame = new SpriteAnimation(GameImage.loadResource("/interface/border.png"), 26, 26);
                else
                    InterfaceRenderer.borderFrame.drawFrame(0, 18, 15 + member.row * 30 + 2, 0, 3, canvaspainter);
                member.drawEquipment(canvaspainter, 18, 15 + member.row * 30 - 2, 2);
                Fonts.boldFont.drawString(canvaspainter, (new StringBuffer()).append(member.level).toString(), 26, 15 + member.row * 30 + 2, 2);
            } else if(member.side == 2) {
                // Side 2 bars start 73 pixels left of the right margin and are mirrored, so they
                // empty towards the screen edge.
                drawStatBox(canvaspainter, (byte)1, member.hp, member.maxHp, i - 7 - 66, 15 + member.row * 30 - 8, 0, 9, 66, 0, true, member.hpPending, false, 0);
                drawStatBox(canvaspainter, (byte)2, member.mp, member.maxMp, i - 7 - 66, 15 + member.row * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if(InterfaceRenderer.borderFrame == null)
                    InterfaceRenderer.borderFrame = new SpriteAnimation(GameImage.loadResource("/interface/border.png"), 26, 26);
                else
                    InterfaceRenderer.borderFrame.drawFrame(0, i + 2, 15 + member.row * 30 + 2, 0, 3, canvaspainter);
                member.drawEquipment(canvaspainter, i + 2, 15 + member.row * 30 - 2, 0);
                Fonts.boldFont.drawString(canvaspainter, (new StringBuffer()).append(member.level).toString(), i - 6, 15 + member.row * 30 + 2, 2);
            }
        }

    }

    /**
     * Draws the row of Player2.shortsB cells in one of three stages: a finishing blink when
     * animDone is false, a reveal sweep while animCount runs, and otherwise the steady row with
     * progress marks.
     */
    private static void paintCellRow(CanvasPainter canvaspainter) {
        short cells[] = Player2.shortsB;
        int i = cells.length;
        int j = cellSize;
        int k = rowY;
        // During PvP the row is pushed one cell lower.
        if(isPvpActive())
            k += cellSize;
        // Blink stage: highlightIndex grows by one per call and covered cells flash for 2 of every
        // 4 ticks. After size + 6 calls the row data is cleared, which hides the row; 4 cells end
        // after 10 calls.
        if(!animDone) {
            for(int l1 = 0; l1 < i; l1++) {
                int l = l1;
                // Centres the row on centerX. For 3 cells of 17 pixels around 160 the centres are
                // 143, 160 and 177, so the middle cell sits exactly on the centre.
                int i1 = (centerX + l * j - (i / 2) * j) - (i % 2) * j / 2 + j / 2;
                int j2 = cellSize;
                // The first cell takes the left cap (source x 0), the last the right cap (2 *
                // cellSize), and the rest the middle piece of cellBack.
                if(l == 0)
                    j2 = 0;
                else
                if(l == i - 1)
                    j2 = cellSize << 1;
                canvaspainter.drawRegion(InterfaceRenderer.cellBack, j2, 0, cellSize, cellSize, 0, i1 - cellSize / 2, k - cellSize / 2, 0);
                if(l1 <= highlightIndex && blinkTick % 4 < 2) {
                    canvaspainter.setColor(-1891261);
                    canvaspainter.fillRect((i1 - cellSize / 2) + 2, (k - cellSize / 2) + 2, cellSize - 4, cellSize - 4);
                }
            }

            blinkTick++;
            if(highlightIndex < i)
                highlightIndex++;
            if(blinkTick >= i + 6) {
                blinkTick = 0;
                highlightIndex = -1;
                animDone = true;
                Player2.shortsB = null;
                Player2.lastId = -1;
            }
            return;
        }
        // Reveal stage: a white cell moves right one step per call and icons appear behind it. It
        // stops when highlightIndex passes the last cell or when animCount reaches 0, whichever
        // comes first.
        if(animCount > 0) {
            animCount--;
            for(int k1 = 0; k1 < i; k1++) {
                int i2 = k1;
                int k2 = (centerX + i2 * j - (i / 2) * j) - (i % 2) * j / 2 + j / 2;
                int l2 = cellSize;
                if(i2 == 0)
                    l2 = 0;
                else
                if(i2 == i - 1)
                    l2 = cellSize << 1;
                canvaspainter.drawRegion(InterfaceRenderer.cellBack, l2, 0, cellSize, cellSize, 0, k2 - cellSize / 2, k - cellSize / 2, 0);
                if(k1 == highlightIndex) {
                    canvaspainter.setColor(-1);
                    canvaspainter.fillRect(k2 - cellSize / 2, k - cellSize / 2, cellSize, cellSize);
                }
                if(k1 < highlightIndex)
                    Item2.drawIcon(canvaspainter, k2, k, cells[i2], (byte)0);
            }

            if(++highlightIndex > i) {
                animCount = 0;
                highlightIndex = -1;
            }
            return;
        }
        // Steady stage: each cell shows its item icon, cells up to Player2.lastId get the done
        // overlay, and the next cell gets the cursor.
        for(int j1 = 0; j1 < i; j1++) {
            int j3 = j1;
            int cellX = (centerX + j3 * j - (i / 2) * j) - (i % 2) * j / 2 + j / 2;
            int i5 = cellSize;
            if(j3 == 0)
                i5 = 0;
            else
            if(j3 == i - 1)
                i5 = cellSize << 1;
            canvaspainter.drawRegion(InterfaceRenderer.cellBack, i5, 0, cellSize, cellSize, 0, cellX - cellSize / 2, k - cellSize / 2, 0);
            // A highlighted cell plays cellFlash's four frames at two calls per frame, then the
            // highlight clears after eight calls.
            if(j1 == highlightIndex) {
                InterfaceRenderer.cellFlash.drawFrame(animTick / 2, cellX, k, 0, 3, canvaspainter);
                if(++animTick / 2 >= 4) {
                    highlightIndex = -1;
                    animTick = 0;
                }
            } else {
                Item2.drawIcon(canvaspainter, cellX, k, cells[j3], (byte)0);
                if(j3 <= Player2.lastId)
                    canvaspainter.drawRegion(InterfaceRenderer.cellDone, 0, 0, cellSize, cellSize, 0, cellX - cellSize / 2, k - cellSize / 2, 0);
                if(j1 == Player2.lastId + 1)
                    canvaspainter.drawImage(InterfaceRenderer.cellCursor, cellX, k, 3);
            }
        }

    }

    /**
     * Draws the slots of the current set sliding from their mirrored start points towards rest,
     * and flips Player2.slotSet when frameTick reaches animDuration. Example with width 320 and a
     * slot resting at x 285: the start is 355, frameTick 1 draws at 341 and 4 at 299, then the
     * swap ends and the slot rests at 285.
     */
    private void paintRotatingSlots(CanvasPainter canvaspainter) {
        for(int i = 0; i < slotPositions.length; i++) {
            int j = slotStartPositions[i][0] - (slotOffsets[i][0] * frameTick) / 100;
            int k = slotStartPositions[i][1] - (slotOffsets[i][1] * frameTick) / 100;
            SelectionSlot slot = Player2.slots[Player2.slotSet][i];
            if(MainCanvas.touchEnabled) {
                int l = 0;
                if(cooldownTimer > 0 && selectedSlotId == slotIds[i])
                    l = 1;
                paintSlot(canvaspainter, slot, j, k, false);
                if(slot.target == null || slot.target.frame == 0)
                    if(i == 2 && mapMode == 0)
                        canvaspainter.drawRegion(fireImages[1], 0, l * 50, 50, 50, 0, j, k, 3);
                    else
                        canvaspainter.drawRegion(fireImages[0], 0, l * 50, 50, 50, 0, j, k, 3);
            } else {
                paintSlot(canvaspainter, slot, j, k, false);
                canvaspainter.drawImage(InterfaceRenderer.slotFrame, j, k, 3);
            }
        }

        // The animation advances once per paint call, so its speed follows the frame rate rather
        // than update calls.
        frameTick++;
        if(frameTick >= animDuration) {
            frameTick = 0;
            Player2.slotSet = (byte)(Player2.slotSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws one slot's contents at (i, j). A warning flag replaces the contents with a warning
     * frame that bobs 0 to 2 pixels every 5 ticks; otherwise the skill target or item card is
     * drawn, followed by its badge at the top-left corner.
     */
    private static void paintSlot(CanvasPainter canvaspainter, SelectionSlot slot, int i, int j, boolean flag) {
        if(flag) {
            InterfaceRenderer.warningAnim.drawFrame(2, i, (j - 2) + (MainCanvas.tickCounter / 5) % 3, 0, 3, canvaspainter);
            return;
        }
        if(slot.target != null)
            slot.target.draw(canvaspainter, i, j, slot.target.frame);
        else
        if(slot.item != null)
            slot.item.drawCardFace(canvaspainter, i, j, 20, 0);
        // The badge key is the target id, or the item's baseAtk, or -1 for an empty slot.
        BadgeCounter.getBadge(slot.target != null ? (int)slot.target.id : slot.item != null ? (int)slot.item.baseAtk : -1).draw(canvaspainter, i - 10, j - 10, 20);
    }

    /**
     * Draws the player card with HP and MP bars, a level line and a 65-pixel progress line. Level
     * 100 switches to the special icon and to levelFull and levelFullBonus. The bonus is in
     * tenths: 457 prints "45,7%" and fills 45 * 65 / 100 = 29 pixels.
     */
    public static void paintTradeCard(CanvasPainter canvaspainter, int i, int j, boolean flag, Fonts font) {
        if(MainCanvas.showBackground)
            i += 5;
        GameImage image;
        if(GameScene2.player.level == 100)
            image = specialIcon;
        else
            image = normalIcon;
        // With flag set a background and the level icon are drawn and the contents start 7 pixels
        // lower; without it there is no background and everything shifts 19 pixels left.
        if(flag) {
            if(MainCanvas.currentScene == MainCanvas.playerState && WorldMap.pathMode == 7) {
                if(infoNewImage == null)
                    infoNewImage = AssetLoader.load("/infonew.png");
                canvaspainter.drawImage(infoNewImage, i, j, 0);
            } else if(!MainCanvas.lowGraphic) {
                canvaspainter.drawImage(cardFrame, i, j, 0);
                canvaspainter.drawImage(cardDecor, i + 3, j + 20, 0);
                canvaspainter.drawRegion(cardDecor, 0, 0, 23, 23, 3, i + 66, j + 2, 0);
            } else {
                canvaspainter.setColor(-530490);
                canvaspainter.fillRect(i + 2, j, 88, 45);
            }
            canvaspainter.drawImage(image, i + 7, j + 7, 0);
            j += 7;
        } else {
            // Cancels the 18-pixel indent that the bars below add, so the unframed card starts
            // near i.
            i -= 19;
        }
        drawStatBox(canvaspainter, (byte)1, GameScene2.player.hp, GameScene2.player.maxHp, i + 18, j, 0, 9, 66, 0, false, GameScene2.player.hpPending, hasFireBuff, GameScene2.player.colorIndex);
        j += 11;
        drawStatBox(canvaspainter, (byte)2, GameScene2.player.mp, GameScene2.player.maxMp, i + 18, j, 0, 9, 66, 0, false, 0, hasIceBuff, 0);
        j += 8;
        int k;
        // The bonus is printed as whole part, comma, tenth digit; the progress fill uses only the
        // whole part.
        if(GameScene2.player.level == 100) {
            font.drawString(canvaspainter, (new StringBuffer(String.valueOf(GameScene2.player.levelFull))).append(" + ").append(GameScene2.player.levelFullBonus / 10).append(",").append(GameScene2.player.levelFullBonus % 10).append("%").toString(), i + 20, j, 0);
            j += 10;
            k = (GameScene2.player.levelFullBonus / 10 * 65) / 100;
        } else {
            font.drawString(canvaspainter, (new StringBuffer(String.valueOf(GameScene2.player.level))).append(" + ").append(GameScene2.player.statBonus / 10).append(",").append(GameScene2.player.statBonus % 10).append("%").toString(), i + 20, j, 0);
            j += 10;
            k = (GameScene2.player.statBonus / 10 * 65) / 100;
        }
        // Bonuses above 100 percent would overflow the line, so the fill is clamped to 65 pixels.
        if(k > 65)
            k = 65;
        canvaspainter.setColor(-15519213);
        canvaspainter.fillRect(i + 18, j, 65, 2);
        if(k > 0) {
            canvaspainter.setColor(-13263058);
            canvaspainter.fillRect(i + 18, j, k, 2);
        }
        // Four white ticks 13 pixels apart split the line into five equal parts.
        for(int l = 1; l < 5; l++) {
            canvaspainter.setColor(-1);
            canvaspainter.fillRect(i + 18 + l * 13, j, 1, 2);
        }

    }

    /**
     * Single-row variant of the player card for PvP: a 320-pixel box holding the HP bar, MP bar
     * and the currency group of paintStatBar, shifted 165 pixels right.
     */
    public static void paintPvpBar(CanvasPainter canvaspainter, int i, int j) {
        GameImage image;
        if(GameScene2.player.level == 100)
            image = specialIcon;
        else
            image = normalIcon;
        InterfaceRenderer.drawPaletteBox(canvaspainter, i, j, 320, 15, (byte)1, 4);
        // The top 11 pixels of the level icon go beside the HP bar and the bottom 11 pixels beside
        // the MP bar.
        canvaspainter.drawRegion(image, 0, 0, 10, 11, 0, i + 8, j + 9, 3);
        drawStatBox(canvaspainter, (byte)1, GameScene2.player.hp, GameScene2.player.maxHp, i + 15, j + 3, 0, 9, 66, 0, false, GameScene2.player.hpPending, hasFireBuff, GameScene2.player.colorIndex);
        canvaspainter.drawRegion(image, 0, 11, 10, 11, 0, i + 17 + 70, j + 9, 3);
        drawStatBox(canvaspainter, (byte)2, GameScene2.player.mp, GameScene2.player.maxMp, i + 15 + 10 + 70, j + 3, 0, 9, 66, 0, false, 0, hasIceBuff, 0);
        i += 165;
        j += 7;
        InterfaceRenderer.currencyIcons.drawFrame(0, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 - 3), j, 0, 3, canvaspainter);
        InterfaceRenderer.currencyIcons.drawFrame(1, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 45), j, 0, 3, canvaspainter);
        InterfaceRenderer.currencyIcons.drawFrame(7, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 90), j, 0, 3, canvaspainter);
        if(GameScene2.player != null) {
            Fonts.statFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatAmount(Player2.timeA)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth - 4, j - 5, 0);
            Fonts.goldFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatDecimal((long)GameScene2.player.beri)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 45, j - 5, 0);
            Fonts.rubyFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatAmount((long)GameScene2.player.ruby)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 91, j - 5, 0);
        }
    }

    /**
     * Draws the versus header: both halves of the frame, the match timer, each fighter's bars,
     * equipment and level, and one star row per starLevel.
     */
    public static void paintVersus(CanvasPainter canvaspainter, Character2 left, Character2 right) {
        int i = GameScreen.centerX;
        // The first call only loads the images and draws nothing, so the header appears from the
        // next frame.
        if(pvpNewImages == null) {
            loadPvpImages();
            return;
        }
        canvaspainter.drawImage(pvpNewImages[0], i - 84, 30, 3);
        canvaspainter.drawRegion(pvpNewImages[0], 0, 0, 129, 40, 2, i + 84, 30, 3);
        canvaspainter.drawImage(pvpNewImages[4], i, 18, 3);
        battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, i + 1, 13);
        if(left != null) {
            drawStatBox(canvaspainter, left.level == 100 ? (byte)96 : (byte)98, left.hp, left.maxHp, i - 110, 14, 0, 9, 87, 0, false, left.hpPending, true, 0);
            drawStatBox(canvaspainter, (byte)97, left.mp, left.maxMp, (i - 112) + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawEquipment(canvaspainter, i - 130, 26, 2);
            if(left.level < 100)
                InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(left.level))).toString(), i - 116, 36, (byte)0);
            else
                InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(left.levelFull))).toString(), i - 115, 36, (byte)5);
        }
        if(right != null) {
            drawStatBox(canvaspainter, right.level == 100 ? (byte)96 : (byte)98, right.hp, right.maxHp, i + 24, 14, 0, 9, 87, 0, true, right.hpPending, true, 0);
            drawStatBox(canvaspainter, (byte)97, right.mp, right.maxMp, i + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawEquipment(canvaspainter, i + 130, 26, 0);
            if(right.level < 100)
                InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(right.level))).toString(), i + 116, 36, (byte)0);
            else
                InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(right.levelFull))).toString(), i + 117, 36, (byte)5);
        }
        // Star j sits 9 + 8j pixels from the centre; its source row is 14 for the left score, 7
        // for the right score, or 0 while that score is below j. Layout flag 4 swaps which side
        // each score's stars go to.
        if(starLevel > 0 && left != null && right != null)
            for(int j = 1; j <= starLevel; j++)
                if(left.layoutFlag == 4) {
                    canvaspainter.drawRegion(pvpNewImages[3], 0, battleTimer.leftScore >= j ? 14 : 0, 7, 7, 0, i - 9 - (j << 3), 30, 3);
                    canvaspainter.drawRegion(pvpNewImages[3], 0, battleTimer.rightScore >= j ? 7 : 0, 7, 7, 0, i + 9 + (j << 3), 30, 3);
                } else {
                    canvaspainter.drawRegion(pvpNewImages[3], 0, battleTimer.leftScore >= j ? 14 : 0, 7, 7, 0, i + 9 + (j << 3), 30, 3);
                    canvaspainter.drawRegion(pvpNewImages[3], 0, battleTimer.rightScore >= j ? 7 : 0, 7, 7, 0, i - 9 - (j << 3), 30, 3);
                }

    }

    /**
     * Loads pvpnew0 to pvpnew4; called from paintVersus whenever pvpNewImages is null.
     */
    public static void loadPvpImages() {
        pvpNewImages = new GameImage[5];
        for(int i = 0; i < pvpNewImages.length; i++)
            pvpNewImages[i] = GameImage.loadResource((new StringBuffer("/interface/pvpnew")).append(i).append(".png").toString());

    }

    /**
     * Draws the currency bar (k 0) or the bonus bar (k 1), then advances slideY. With flag set the
     * bar is pinned at y; otherwise it follows slideY and is skipped once it lies fully above the
     * screen.
     */
    public static void paintStatBar(CanvasPainter canvaspainter, int i, int j, boolean flag, int k) {
        if(k == 0) {
            if(flag || j + slideY + 18 > 0) {
                int l = j + slideY;
                if(flag)
                    l = j;
                InterfaceRenderer.drawPaletteBox(canvaspainter, i, l, barWidth, 18, (byte)1, 4);
                l += 9;
                InterfaceRenderer.currencyIcons.drawFrame(0, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 - 3), l, 0, 3, canvaspainter);
                InterfaceRenderer.currencyIcons.drawFrame(1, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 45), l, 0, 3, canvaspainter);
                InterfaceRenderer.currencyIcons.drawFrame(7, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 90), l, 0, 3, canvaspainter);
                if(GameScene2.player != null) {
                    Fonts.statFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatAmount(Player2.timeA)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth - 4, l - 5, 0);
                    Fonts.goldFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatDecimal((long)GameScene2.player.beri)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 45, l - 5, 0);
                    Fonts.rubyFont.drawString(canvaspainter, (new StringBuffer(" ")).append(InterfaceRenderer.formatAmount((long)GameScene2.player.ruby)).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 91, l - 5, 0);
                }
            }
        } else
        if(k == 1 && (flag || j + slideY + 18 > 0)) {
            int i1 = j + slideY;
            if(flag)
                i1 = j;
            InterfaceRenderer.drawPaletteBox(canvaspainter, i, i1, barWidth, 18, (byte)1, 3);
            i1 += 9;
            InterfaceRenderer.currencyIcons.drawFrame(2, i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth / 2, i1, 0, 3, canvaspainter);
            InterfaceRenderer.currencyIcons.drawFrame(3, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 45), i1, 0, 3, canvaspainter);
            InterfaceRenderer.currencyIcons.drawFrame(4, i + iconOffset + (InterfaceRenderer.currencyIcons.tileWidth / 2 + 93), i1, 0, 3, canvaspainter);
            if(GameScene2.player != null) {
                Fonts.statFont.drawString(canvaspainter, (new StringBuffer(" ")).append(Player2.bonusA).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth, i1 - 5, 0);
                Fonts.statFont.drawString(canvaspainter, (new StringBuffer(" ")).append(Player2.bonusB).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 45, i1 - 5, 0);
                Fonts.statFont.drawString(canvaspainter, (new StringBuffer(" ")).append(Player2.bonusC).toString(), i + iconOffset + InterfaceRenderer.currencyIcons.tileWidth + 93, i1 - 5, 0);
            }
        }
        // While hideTimer runs the bar slides down 5 pixels per call to 0; afterwards it slides up
        // 3 pixels per call to -25. From -25 it is shown after 5 calls and hidden again after 9.
        if(hideTimer > 0) {
            hideTimer--;
            if(slideY < 0)
                if((slideY += 5) > 0)
                    slideY = 0;
        } else
        if(slideY > -25)
            if((slideY += -3) < -25)
                slideY = -25;
    }

    /**
     * Draws active effect cards at cardPositions and sets hasFireBuff and hasIceBuff again each
     * call. Cards past the tenth list entry or whose badge count is not positive are skipped and
     * take no position.
     */
    private static void paintEffectTimers(CanvasPainter canvaspainter) {
        hasFireBuff = false;
        hasIceBuff = false;
        int i = 0;
        for(int j = 0; j < effectList.size(); j++) {
            Card card;
            // Each card that passes this test takes the next position, even a kind other than 4 or
            // 9 that draws nothing.
            if(j >= 10 || (card = (Card)effectList.get(j)) == null || BadgeCounter.getBadge(card.baseAtk).count <= 0)
                continue;
            if(card.kind == 4) {
                if(card.group == 1)
                    hasFireBuff = true;
                if(card.group == 2)
                    hasIceBuff = true;
                // Kind 4 cards show their badge countdown, and groups 1 and 2 turn on the stripes
                // of the HP and MP bars in paintTradeCard and paintPvpBar.
                card.drawCardFace(canvaspainter, cardPositions[i][0], cardPositions[i][1] - 4, 20, -4);
                BadgeCounter.getBadge(card.baseAtk).draw(canvaspainter, cardPositions[i][0] - 10, cardPositions[i][1] - 10 - 4, 20);
            } else
            if(card.kind == 9) {
                card.drawCardFace(canvaspainter, cardPositions[i][0], cardPositions[i][1] - 4, 20, 0);
                canvaspainter.drawImage(InterfaceRenderer.countBack, cardPositions[i][0], cardPositions[i][1] + 10, 3);
                BadgeCounter badge = BadgeCounter.getBadge(card.baseAtk);
                int x = cardPositions[i][0] - 11;
                int y = cardPositions[i][1] - 1;
                // The count is read as milliseconds: 2500 shows "2" and 750 shows "0.7".
                int seconds;
                String s;
                // below one second the remaining time is shown in tenths
                if((seconds = badge.count / 1000) == 0)
                    s = (new StringBuffer("0.")).append(badge.count % 1000 / 100).toString();
                else
                    s = String.valueOf(seconds);
                InterfaceRenderer.getFont(card.variant).drawString(canvaspainter, s, x + 11, y + 11 - 5, 2);
            }
            i++;
        }

    }

    /**
     * Draws the arrow above a movable, visible target whose kind is neither 0 nor 1. A
     * single-frame arrow bobs 0 to 4 pixels; a multi-frame arrow plays back and forth, for example
     * 0,1,2,3,2,1,0 with four frames, one step every third tick.
     */
    public static void paintTargetArrow(CanvasPainter canvaspainter) {
        if(GameScene2.target != null && GameScene2.target.kind != 0 && GameScene2.target.kind != 1 && !GameScene2.target.isStationary() && !GameScene2.target.hidden) {
            Character2 target = GameScene2.target;
            if(InterfaceRenderer.targetArrow.frameCount == 1) {
                canvaspainter.drawImage(InterfaceRenderer.targetArrow.image, target.posX, target.posY - target.height - target.offsetY - target.jumpY - MainCanvas.tickCounter % 5, 3);
                return;
            }
            if(marqueeForward) {
                if(MainCanvas.tickCounter % 3 == 0)
                    marqueeIndex++;
                if(marqueeIndex >= InterfaceRenderer.targetArrow.frameCount - 1)
                    marqueeForward = false;
            } else {
                if(MainCanvas.tickCounter % 3 == 0)
                    marqueeIndex--;
                if(marqueeIndex <= 0)
                    marqueeForward = true;
            }
            InterfaceRenderer.targetArrow.drawFrame(marqueeIndex, target.posX, target.posY - target.height - target.offsetY - target.jumpY - 3, 0, 3, canvaspainter);
        }
    }

    /**
     * Shows the target's info box at the top right, only for named targets or those of type 99,
     * moved 5 pixels left when the background is on.
     */
    public static void paintTargetInfo(CanvasPainter canvaspainter) {
        if(GameScene2.target != null && !GameScene2.target.isStationary() && (GameScene2.target.name.length() > 0 || GameScene2.target.getType() == 99)) {
            int i = panelX - 2;
            if(MainCanvas.showBackground)
                i -= 5;
            int j = 4 + GameScene2.menuOffsetY;
            GameScene2.target.drawInfo(canvaspainter, i, j);
        }
    }

    /**
     * Draws one bar: back, pending part, fill, optional moving stripe, then the value text. type
     * picks the colours or image strips, textMode the label, mirrored whether the fill grows from
     * the right, and pending the extra part drawn under the fill.
     */
    public static void drawStatBox(CanvasPainter canvaspainter, byte type, int value, int max, int x, int y, int textOffset, int height, int width, int textMode, boolean mirrored, int pending, boolean stripes, int colorIndex) {
        int shown = value;
        // textMode 1 scales the value down by 10 for the fill only; the label still uses the raw
        // value.
        if(textMode == 1)
            shown = value / 10;
        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative types use the default colours, or the MP colours when the magnitude is 2; they
        // are also always filled from the left.
        if(type < 0) {
            if(MathUtil.abs(type) == 2) {
                fillColor = -14512428;
                backColor = -11970730;
            }
        } else if(type == 2) {
            fillColor = -14512428;
            backColor = -11970730;
        } else if(type == 3) {
            fillColor = -12990179;
            backColor = -15846905;
        } else if(type == 99) {
            backColor = -3145696;
            fillColor = -14644472;
        } else if(type == 100) {
            backColor = -14644472;
            fillColor = -13823279;
        } else if(type == 101) {
            backColor = -13823279;
            fillColor = -15219243;
        } else if(type != 102 && type != 104 && type != 106) {
            if(type == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                canvaspainter.setColor(-16755238);
                canvaspainter.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if(type == 98 || type == 97 || type == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            // Types 102, 104 and 106 take their colours from colorTable. Below a tenth of max the
            // fill switches to column 2 for 2 of every 5 ticks, so the bar flashes when low.
            int row;
            if((row = colorIndex / 10) < 0 || row >= colorTable.length)
                row = 0;
            if(value < max / 10 && MainCanvas.tickCounter % 5 < 2)
                fillColor = colorTable[row][2];
            else
                fillColor = colorTable[row][0];
            backColor = colorTable[row][1];
        }
        // Types 96 to 98 draw image strips instead of a solid back.
        if(type != 98 && type != 97 && type != 96) {
            canvaspainter.setColor(backColor);
            canvaspainter.fillRect(x, y, width, height);
        }
        // Example: with max 5,000,000 and shown 2,500,000 on 66 pixels the fill is 2500 * 66 /
        // 5000 = 33. The result is clamped to at least 1 pixel, so a non-zero value always shows,
        // and at most the width.
        if(max > 0 && shown > 0) {
            int fill;
            // large values are scaled down first to avoid overflow
            if(max > 1000000)
                fill = shown / 1000 * width / (max / 1000);
            else
                fill = shown * width / max;
            if(fill <= 0)
                fill = 1;
            else if(fill > width)
                fill = width;
            // The pending part is drawn black before the fill, so only the part beyond the current
            // fill stays visible.
            if(pending > 0) {
                int pendingFill;
                if(max > 1000000)
                    pendingFill = pending / 1000 * width / (max / 1000);
                else
                    pendingFill = pending * width / max;
                if(pendingFill <= 0)
                    pendingFill = 1;
                else if(pendingFill > width)
                    pendingFill = width;
                if(type != 98 && type != 97 && type != 96) {
                    canvaspainter.setColor(0);
                    if(!mirrored)
                        canvaspainter.fillRect(x, y, pendingFill, height);
                    else
                        canvaspainter.fillRect(x + width - pendingFill, y, pendingFill, height);
                } else if((type == 98 || type == 96) && pendingFill > 0) {
                    // Image bars draw the pending part from the third strip of pvpNewImages[1], at
                    // source y 2 * height.
                    if(!mirrored)
                        canvaspainter.drawRegion(pvpNewImages[1], 0, height + height, pendingFill, height, 0, x, y, 0);
                    else
                        canvaspainter.drawRegion(pvpNewImages[1], 0, height + height, pendingFill, height, 2, x + (width - pendingFill), y, 0);
                }
            }
            // Solid bars: the fill is anchored left, or right when mirrored.
            canvaspainter.setColor(fillColor);
            if(type != 98 && type != 97 && type != 96) {
                if(type < 0) {
                    canvaspainter.fillRect(x, y, fill, height);
                } else {
                    if(!mirrored)
                        canvaspainter.fillRect(x, y, fill, height);
                    else
                        canvaspainter.fillRect(x + width - fill, y, fill, height);
                    // Type 106 adds a 1-pixel highlight line along the top of the fill.
                    if(type == 106) {
                        canvaspainter.setColor(-656556);
                        if(!mirrored)
                            canvaspainter.fillRect(x, y, fill, 1);
                        else
                            canvaspainter.fillRect(x + width - fill, y, fill, 1);
                    }
                }
                // The stripe is 7 pixels wide (three 2-pixel bands and a 1-pixel band) and is
                // drawn only when it fits inside the fill and shown exceeds 8. It moves 2 pixels
                // per call and wraps: on 66 pixels it runs through offsets 0 to 58.
                if(stripes && shown > lol1.length << 1)
                    if(type == 1) {
                        if(stripeOffsetA + (lol1.length << 1) - 1 <= fill) {
                            for(int s = 0; s < lol1.length; s++) {
                                canvaspainter.setColor(lol1[s]);
                                int w = 2;
                                if(s == lol1.length - 1)
                                    w = 1;
                                canvaspainter.fillRect(x + (s << 1) + stripeOffsetA, y, w, height);
                            }

                        }
                        if((stripeOffsetA += 2) + (lol1.length << 1) > width)
                            stripeOffsetA = 0;
                    } else {
                        if(stripeOffsetB + (lol2.length << 1) - 1 <= fill) {
                            for(int s = 0; s < lol2.length; s++) {
                                canvaspainter.setColor(lol2[s]);
                                int w = 2;
                                if(s == lol2.length - 1)
                                    w = 1;
                                canvaspainter.fillRect(x + (s << 1) + stripeOffsetB, y, w, height);
                            }

                        }
                        if((stripeOffsetB += 2) + (lol2.length << 1) > width)
                            stripeOffsetB = 0;
                    }
            } else {
                // Image bars: type 96 uses the second row of pvpNewImages[1], type 97 uses
                // pvpNewImages[2], and type 98 the first row of pvpNewImages[1].
                int srcY = 0;
                int imageIndex = 1;
                if(type == 96)
                    srcY = height;
                if(type == 97)
                    imageIndex = 2;
                if(fill > 0)
                    if(!mirrored)
                        canvaspainter.drawRegion(pvpNewImages[imageIndex], 0, srcY, fill, height, 0, x, y, 0);
                    else
                        canvaspainter.drawRegion(pvpNewImages[imageIndex], 0, srcY, fill, height, 2, x + (width - fill), y, 0);
            }
        }
        // Labels are shortened: max of 2,350,000 prints "2,3M", 250,000 prints "250k", and exactly
        // 1,000,000 prints "1000k" because the M branch needs more than a million. value only gets
        // the k form.
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        if(max >= 1000000000)
            maxText = (new StringBuffer(String.valueOf(max / 1000000000))).append(",").append(max % 1000000000 / 100000000).append("B").toString();
        else if(max > 1000000)
            maxText = (new StringBuffer(String.valueOf(max / 1000000))).append(",").append(max % 1000000 / 100000).append("M").toString();
        else if(max >= 100000)
            maxText = (new StringBuffer(String.valueOf(max / 1000))).append("k").toString();
        if(value >= 100000)
            valueText = (new StringBuffer(String.valueOf(value / 1000))).append("k").toString();
        // The label is vertically centred for 9-pixel text: with height 9 it sits at y - 1 +
        // textOffset.
        if(textMode == 0) {
            Fonts.mainFont.drawString(canvaspainter, (new StringBuffer(String.valueOf(valueText))).append("/").append(maxText).toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if(textMode == 1) {
            Fonts.mainFont.drawString(canvaspainter, Card.formatValue(value, (byte)1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        // textMode 2 moves the small text 10 pixels left of centre; for type 104 it first draws a
        // black box 4 pixels wider than the text.
        if(textMode == 2) {
            if(type == 104) {
                int textWidth = Fonts.smallFont.stringWidth((new StringBuffer(String.valueOf(valueText))).append("/").append(maxText).toString()) + 4;
                canvaspainter.setColor(0);
                canvaspainter.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth, 11);
            }
            InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(valueText))).append("/").append(maxText).toString(), x + width / 2 - 10, y - 1 + textOffset + (height - 9) / 2, (byte)0);
            return;
        }
        if(textMode == 3) {
            InterfaceRenderer.drawTextSmall(canvaspainter, (new StringBuffer(String.valueOf(valueText))).append("/").append(maxText).toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, (byte)0);
            return;
        }
        // textMode 4 prints only the current value, unabbreviated below 100,000.
        if(textMode == 4)
            Fonts.mainFont.drawString(canvaspainter, (new StringBuffer(String.valueOf(valueText))).toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
    }

    /**
     * Shortens a number for display: 1,234,567 becomes "1,23M", 1500 becomes "1k" (truncated), and
     * values below 1000, negatives included, stay as they are.
     */
    public static String formatShort(int i) {
        String s = String.valueOf(i);
        if(i >= 1000000000)
            s = (new StringBuffer(String.valueOf(i / 1000000000))).append(",").append(i % 1000000000 / 100000000).append("B").toString();
        else if(i >= 1000000)
            s = (new StringBuffer(String.valueOf(i / 1000000))).append(",").append(i % 1000000 / 100000).append(i % 100000 / 10000).append("M").toString();
        else if(i >= 1000)
            s = (new StringBuffer(String.valueOf(i / 1000))).append("k").toString();
        return s;
    }

    /**
     * Formats a count of seconds as HH:MM:SS with each part padded to two digits: 3725 becomes
     * "01:02:05". Hours are not capped at 99, and negative input returns all zeros.
     */
    public static String formatTime(int i) {
        if(i < 0)
            return "00:00:00";
        String s = "";
        String hours;
        if(i / 60 / 60 < 10)
            hours = (new StringBuffer(String.valueOf(s))).append("0").append(i / 60 / 60).toString();
        else
            hours = (new StringBuffer(String.valueOf(s))).append(i / 60 / 60).toString();
        String withHours = (new StringBuffer(String.valueOf(hours))).append(":").toString();
        String minutes;
        if(i / 60 % 60 < 10)
            minutes = (new StringBuffer(String.valueOf(withHours))).append("0").append(i / 60 % 60).toString();
        else
            minutes = (new StringBuffer(String.valueOf(withHours))).append(i / 60 % 60).toString();
        String withMinutes = (new StringBuffer(String.valueOf(minutes))).append(":").toString();
        String result;
        if(i % 60 < 10)
            result = (new StringBuffer(String.valueOf(withMinutes))).append("0").append(i % 60).toString();
        else
            result = (new StringBuffer(String.valueOf(withMinutes))).append(i % 60).toString();
        return result;
    }

    /**
     * Draws a bar from 10x12 tiles of the proficiency sheet: row is the empty tile and row + 1 the
     * filled tile, with highlighted switching to rows 2 and 3. The sheet is loaded on first use.
     */
    public static void drawProgressBar(CanvasPainter canvaspainter, int x, int y, int width, int value, int max, boolean highlighted) {
        int borderColor = -5204871;
        int row = 0;
        if(highlighted) {
            borderColor = -1319;
            row = 2;
        }
        if(InterfaceRenderer.proficiencyBar == null)
            InterfaceRenderer.proficiencyBar = AssetLoader.loadAnimation("/interface/thong_thao_2.png", 10, 12);
        canvaspainter.setColor(borderColor);
        canvaspainter.fillRect(x - 1, y, width + 2, 12);
        // The last tile is cropped to fit: width 45 gives four full tiles and a final one (44 %
        // 10) + 1 = 5 pixels wide.
        for(int i = 0; i <= (width - 1) / 10; i++)
            if(i < (width - 1) / 10)
                InterfaceRenderer.proficiencyBar.drawFrame(row, x + i * 10, y, 0, 0, canvaspainter);
            else
                canvaspainter.drawRegion(InterfaceRenderer.proficiencyBar.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);

        int fill;
        // The fill is clamped to 0 to width, so values outside 0 to max still draw inside the
        // frame.
        if((fill = value * width / max) < 0)
            fill = 0;
        else if(fill > width)
            fill = width;
        // The fill uses the same tile scheme as the back, cropping its last tile to (fill - 1) %
        // 10 + 1 pixels.
        if(fill > 0) {
            for(int j = 0; j <= (fill - 1) / 10; j++)
                if(j < (fill - 1) / 10)
                    InterfaceRenderer.proficiencyBar.drawFrame(row + 1, x + j * 10, y, 0, 0, canvaspainter);
                else
                    canvaspainter.drawRegion(InterfaceRenderer.proficiencyBar.image, 0, 12 + row * 12, (fill - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);

        }
        Fonts.mainFont.drawString(canvaspainter, (new StringBuffer(String.valueOf(value))).append("/").append(max).toString(), x + width / 2, y, 2);
    }

    /**
     * Draws a 100-pixel experience bar with a rounded frame built from overlapping rectangles and
     * corner pixels, 15 pixels below y.
     */
    public static void drawExpBar(CanvasPainter canvaspainter, int value, int max, int x, int y) {
        canvaspainter.setColor(-11775147);
        canvaspainter.fillRect(x - 5, y + 1 + 15, 104, 10);
        canvaspainter.fillRect(x - 2, y - 2 + 15, 98, 16);
        canvaspainter.setColor(-14078674);
        canvaspainter.fillRect(x - 4, y + 15, 102, 12);
        canvaspainter.fillRect(x - 4 + 1, y + 14, 100, 1);
        canvaspainter.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        canvaspainter.setColor(-13749709);
        canvaspainter.fillRect(x - 4 + 1, y + 15, 100, 12);
        // The fill is a percentage, one pixel per percent, at least 1 pixel when value is positive
        // and clamped to 100.
        if(max > 0 && value > 0) {
            int fill;
            if((fill = value * 100 / max) <= 0)
                fill = 1;
            else if(fill > 100)
                fill = 100;
            canvaspainter.setColor(-6437568);
            canvaspainter.fillRect(x - 4 + 1, y + 15, fill, 12);
        }
        // Single pixels at the four corners round off the frame.
        canvaspainter.setColor(-14078674);
        canvaspainter.fillRect(x - 3, y + 12 + 3, 1, 1);
        canvaspainter.fillRect(x - 3, y + 14 + 12, 1, 1);
        canvaspainter.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        canvaspainter.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.boldFont.drawString(canvaspainter, (new StringBuffer(String.valueOf(value))).append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of touch input in priority order: the nearby list, the queue handle, the
     * control buttons, the menu and toggle buttons, the target area, then the slots, sprites and
     * map. A handled tap clears pointerClicked so later stages ignore it.
     */
    public final void update() {
        if(cooldownTimer > 0)
            cooldownTimer--;
        // Rows of the nearby list are lineHeight + 8 high, start at y 60 and cover the rightmost
        // 70 pixels. Picking a movable entity selects it and closes the list; the tap is used up
        // even when the entity is stationary.
        if(slideTimer > 0 && MainCanvas.pointerClicked) {
            int i = MainCanvas.lineHeight + 8;
            for(int j = 0; j < nearbyTargets.size(); j++)
                if(MainCanvas.pointerIn(GameScreen.screenWidth - 70, 60 + i * j, 70, i)) {
                    MainCanvas.pointerClicked = false;
                    Character2 picked;
                    if((picked = (Character2)nearbyTargets.get(j)) != null && !picked.isStationary()) {
                        GameScene2.target = picked;
                        picked.select();
                        followingTarget = true;
                        slideTimer = 0;
                    }
                    break;
                }

        }
        // pathMode 3 allows only the nearby-list taps above.
        if(WorldMap.pathMode == 3)
            return;
        cursorAvailable = true;
        // Queue handle: a tap toggles the slide, and a press or drag shows the pressed frame for
        // three updates. Any press or release while the list is fully open starts it closing.
        if(queue != null && queue.size() != 0) {
            if(MainCanvas.pointerIn(GameScreen.screenWidth - 14, GameScreen.screenHeight / 2 - 35, 16, 40))
                if(MainCanvas.pointerClicked) {
                    MainCanvas.pointerClicked = false;
                    buttonHeld = false;
                    sliding = true;
                } else
                if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
                    buttonHeld = true;
                    holdFrames = 3;
                }
            if((MainCanvas.pointerReleased || MainCanvas.pointerPressed) && slideState == 0)
                sliding = true;
            if(holdFrames > 0)
                holdFrames--;
            // The step direction is chosen only at the ends: from 0 it closes by +5, from 75 it
            // opens by -5, so either move takes 15 updates.
            if(sliding) {
                if(slideState == 0)
                    slideStep = 5;
                if(slideState == 75)
                    slideStep = -5;
                slideState += slideStep;
                if(slideState == 0 || slideState == 75)
                    sliding = false;
                if(slideStep > 0 && slideState >= 75)
                    slideState = 75;
                else
                if(slideStep < 0 && slideState <= 0)
                    slideState = 0;
            }
        }
        // Hit boxes are each button's size padded by 2 pixels on every side. A tap runs the button
        // and blocks the rest of this update's tap handling; a press only lights it, with id 100
        // plus the index.
        for(int k = 0; k < controlPositions.length; k++) {
            if((k != 2 || !MainCanvas.mapRenderer.isBlockedTile() || hintCountdown > 0) && (k != 5 || GameScene2.player.weaponItem != null) && MainCanvas.pointerIn(controlPositions[k][0] - 2, controlPositions[k][1] - 2, controlSizes[k][0] + 4, controlSizes[k][1] + 4)) {
                if(MainCanvas.pointerClicked) {
                    MainCanvas.pointerClicked = false;
                    handleButton(k);
                    cursorAvailable = false;
                    break;
                }
                if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
                    selectedSlotId = k + 100;
                    cooldownTimer = 3;
                    break;
                }
            }
        }

        // The 22x22 menu button runs handleButton(7); its pressed id 106 lies outside the 100 to
        // 105 range of the six controls.
        if(MainCanvas.pointerIn(buttonX, buttonY - 3, 22, 22))
            if(MainCanvas.pointerClicked) {
                MainCanvas.pointerClicked = false;
                handleButton(7);
                cursorAvailable = false;
            } else
            if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
                selectedSlotId = 106;
                cooldownTimer = 3;
            }
        // The toggle only reacts to taps and has no pressed frame.
        if(MainCanvas.pointerIn(toggleX, toggleY - 3, 22, 22) && MainCanvas.pointerClicked) {
            MainCanvas.pointerClicked = false;
            handleButton(6);
            cursorAvailable = false;
        }
        AutoMoveHelper.handleAreaClick();
        // Pressing the top-right 74x40 area selects the current target when its kind is 0 or 2.
        if(MainCanvas.isPressedIn(GameScreen.screenWidth - 74, 0, 74, 40) && GameScene2.target != null && (GameScene2.target.kind == 0 || GameScene2.target.kind == 2)) {
            MainCanvas.pointerClicked = false;
            GameScene2.target.select();
        }
        // After any button tap the slots, sprites and map ignore this frame.
        if(!cursorAvailable)
            return;
        // Slots react only when no swap animation is running. Tapping a skill slot with no current
        // target first asks the player to find one, then records the slot in rotateStart and
        // triggers it.
        if(frameTick == 0) {
            for(int l = 0; l < slotPositions.length; l++) {
                int x = slotPositions[l][0] - slotSize / 2;
                int y = slotPositions[l][1] - slotSize / 2;
                if(MainCanvas.pointerIn(x, y, slotSize, slotSize)) {
                    if(MainCanvas.pointerClicked) {
                        MainCanvas.pointerClicked = false;
                        SelectionSlot slot;
                        if(GameScene2.target == null && (slot = Player2.slots[Player2.slotSet][l]).target != null && !slot.target.empty)
                            GameScene2.player.findTarget(true);
                        Player2.rotateStart = l;
                        GameScene2.player.triggerSlot(l);
                        break;
                    }
                    if(MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
                        selectedSlotId = slotIds[l];
                        cooldownTimer = 3;
                    }
                }
            }

            // Quick slots use the same gates as their drawing in paint; a tap uses the item and
            // lights the slot with id 200 plus its index.
            if(!MainCanvas.mapRenderer.isBlockedTile() && MainCanvas.touchEnabled && GameScene2.showNames) {
                for(int j1 = 0; j1 < extraPositions.length; j1++) {
                    int x = extraPositions[j1][0] - slotSize / 2;
                    int y = extraPositions[j1][1] - slotSize / 2;
                    if(MainCanvas.pointerIn(x, y, slotSize, slotSize) && MainCanvas.pointerClicked) {
                        GameScene2.player.triggerItem(j1);
                        selectedSlotId = j1 + 200;
                        cooldownTimer = 3;
                        break;
                    }
                }

            }
        }
        // A tap within squared distance 28 of a cached sprite sends its coordinates when the
        // sprite is within 48 pixels across and 72 pixels down of the player, and the player is
        // alive, not busy and in state 0. The next send waits 20 updates.
        if(attackCooldown <= 0) {
            int k1 = MainCanvas.pointerX + Camera.current.x;
            int l1 = MainCanvas.pointerY + Camera.current.y;
            for(int i2 = 0; i2 < WorldMap.spriteCache.size(); i2++) {
                MovingSprite sprite;
                // The pointer is turned into world coordinates by adding the camera position
                // before the distance test.
                if(Character2.distanceSquaredTo((sprite = (MovingSprite)WorldMap.spriteCache.get(i2)).posX, sprite.posY, k1, l1) < 28 && MathUtil.abs(GameScene2.player.posX - sprite.posX) < 48 && MathUtil.abs(GameScene2.player.posY - sprite.posY) < 72 && GameScene2.player.hp > 0 && GameScene2.player.busy == 0 && GameScene2.player.state == 0) {
                    attackCooldown = 20;
                    MessageSender.getInstance();
                    MessageSender.sendCoordinates((short)sprite.posX, (short)sprite.posY);
                }
            }

        } else {
            attackCooldown--;
        }
        // Tap-to-move mode: a tap may pick a target, and on a walkable tile it also plans a path
        // that is applied on the following update.
        if(mapMode == 1) {
            if(!Player2.paused) {
                int x = MainCanvas.pointerX + Camera.current.x;
                int y = MainCanvas.pointerY + Camera.current.y;
                Character2 found = null;
                // A new tap is ignored while a planned path is still waiting in pathStep.
                if(MainCanvas.pointerClicked && pathStep == 0) {
                    followTarget = false;
                    // Entities are searched only near taps within attackRange - 15 squared
                    // distance of the player, or anywhere while the player's state is 4.
                    if(Character2.distanceSquaredTo(x, y, GameScene2.player.posX, GameScene2.player.posY) <= Player2.attackRange - 15 || GameScene2.player.state == 4)
                        found = findTargetAt(x, y);
                    if(found != null && found.kind != 1)
                        Player2.setAutoMode(false);
                    if(found != null) {
                        GameScene2.target = found;
                        // A target already within attack range is focused and the tap is used up;
                        // a hostile one also gets action 24 sent at its position, which sets
                        // followTarget.
                        if(Character2.distanceSquaredTo(found.posX, found.posY, GameScene2.player.posX, GameScene2.player.posY) <= Player2.attackRange && GameScene2.player.state != 4) {
                            MainCanvas.pointerClicked = false;
                            GameScene2.target.focus();
                            followingTarget = true;
                            if(GameScene2.player.isHostile(GameScene2.target)) {
                                GameScene2.sendAction((short)24, 0, GameScene2.target.posX, GameScene2.target.posY, GameScene2.target.entityId, GameScene2.target.kind, (byte)0, null);
                                followTarget = true;
                            }
                            pathData = null;
                        }
                    }
                    int tile;
                    // a blocked tile is replaced by the first walkable tile of the row next to it
                    if((tile = MainCanvas.mapRenderer.tileAt(x, y)) == -1 || tile == 1) {
                        // Example: a blocked tap at (100, 200) tries (76, 224), (100, 224) and
                        // (124, 224) in that order; near the bottom of the map the row at y - 24
                        // is tried instead.
                        int startX = x - 24;
                        int rowTop = y + 24;
                        if(y + Camera.current.y > MainCanvas.mapRenderer.mapHeight - 140)
                            rowTop = y - 24;
                        for(int n = 0; n < 3; n++) {
                            int nearTile;
                            if((nearTile = MainCanvas.mapRenderer.tileAt(startX + n * 24, rowTop)) != -1 && nearTile != 1) {
                                x = startX + n * 24;
                                y = rowTop;
                                tile = MainCanvas.mapRenderer.tileAt(x, y);
                                break;
                            }
                        }

                    }
                    // The path runs between the tap tile and the player tile with a limit of 100;
                    // longer results are dropped.
                    if(tile != -1 && tile != 1 && GameScene2.player.state != 4) {
                        if(x > GameScene2.player.posX)
                            pathDirection = 2;
                        else
                            pathDirection = 0;
                        pathData = MainCanvas.mapRenderer.findPath(x / WorldMap.tileSize, y / WorldMap.tileSize, GameScene2.player.posX / WorldMap.tileSize, GameScene2.player.posY / WorldMap.tileSize, 100, GameScene2.player);
                        targetX = x;
                        targetY = y;
                        if(pathData != null && pathData.length > 100)
                            pathData = null;
                        // This update lowers pathStep to 1 below; the next update applies the path
                        // and lowers it to 0.
                        pathStep = 2;
                    } else {
                        // When no walkable tile was found the tap is used up only if a nearby list
                        // was shown, so the list stays open.
                        pathData = null;
                        if(nearbyTargets.size() > 0)
                            MainCanvas.pointerClicked = false;
                    }
                }
                if(pathStep > 0) {
                    // The path is applied only while the player's state is neither 4 nor 2,
                    // otherwise it stays pending in pathData until pathStep runs out.
                    if(pathStep == 1 && pathData != null && GameScene2.player.state != 4 && GameScene2.player.state != 2) {
                        GameScene2.player.lastX = GameScene2.player.posX;
                        GameScene2.player.lastY = GameScene2.player.posY;
                        // A path already in progress is marked with pathState 2 before being
                        // replaced.
                        if(GameScene2.player.path != null)
                            GameScene2.player.pathState = 2;
                        GameScene2.player.path = pathData;
                        GameScene2.player.facing = pathDirection;
                        // The tap point and popupFrame 0 start the tap marker drawn by
                        // paintTapMarker.
                        popupX = targetX;
                        popupY = targetY;
                        popupFrame = 0;
                        pathData = null;
                        // A plain move, not aimed at a hostile target, turns off auto mode, target
                        // following and the player's auto target.
                        if(!followTarget) {
                            Player2.setAutoMode(false);
                            if(followingTarget)
                                followingTarget = false;
                            if(GameScene2.player.autoTarget != null)
                                GameScene2.player.autoTarget = null;
                        }
                        MainCanvas.pointerClicked = false;
                    }
                    pathStep--;
                }
                // Tap-to-move screens also feed drag deltas for camera panning.
                applyDrag();
            }
            return;
        }
        // Pad mode: touches inside the 120x120 square around the pad choose one of four directions
        // by angle sector, and taps elsewhere pick the entity under the finger.
        if(mapMode == 0) {
            if((MainCanvas.pointerPressed || MainCanvas.pointerDragged) && MainCanvas.isTouchIn(originX - 2 * orbitRadius, originY - 2 * orbitRadius, orbitRadius << 2, orbitRadius << 2)) {
                int angle;
                int direction;
                // Angles over 45 up to 135 choose index 3, over 135 up to 225 index 0, over 225 up
                // to 315 index 2, and all others index 1. The same indexes place the arrows in
                // moveButtonPositions.
                if((angle = MathUtil.angleOf(MainCanvas.pointerX - originX, MainCanvas.pointerY - originY)) > 45 && angle <= 135)
                    direction = 3;
                else if(angle > 135 && angle <= 225)
                    direction = 0;
                else if(angle > 225 && angle <= 315)
                    direction = 2;
                else
                    direction = 1;
                // All keys are cleared so only the chosen direction stays held, and the click is
                // dropped so the pad touch is not also a map tap.
                MainCanvas.resetKeys();
                MainCanvas.pointerPressed = true;
                MainCanvas.pointerClicked = false;
                selectedSlotId = directionKeys[direction];
                MainCanvas.keyStates[selectedSlotId] = true;
                cooldownTimer = 3;
                Player2.setAutoMode(false);
                if(GameScene2.player.autoTarget != null)
                    GameScene2.player.autoTarget = null;
            }
            Character2 found;
            // Taps that began inside the 100x100 area around the pad are not used for target
            // picking.
            if(MainCanvas.pointerClicked && !MainCanvas.wasPressedIn(originX - 50, originY - 50, 100, 100) && (found = findTargetAt(MainCanvas.pointerX + Camera.current.x, MainCanvas.pointerY + Camera.current.y)) != null) {
                GameScene2.target = found;
                found.focus();
            }
        }
    }

    public static void updateDrag() {
        applyDrag();
    }

    /**
     * In the player scene a drag sets GameScene2.dragDx and dragDy from the press point and keeps
     * dragInertia at 40; a press records the camera start and zeroes the delta.
     */
    private static void applyDrag() {
        if(MainCanvas.currentScene == MainCanvas.playerState) {
            if(MainCanvas.pointerDragged) {
                // Dragging only starts after the finger moves more than 48 pixels on either axis,
                // so short wobbles of a tap do not pan.
                if(!GameScene2.dragging && (MathUtil.abs(MainCanvas.pointerX - MainCanvas.pressX) > 48 || MathUtil.abs(MainCanvas.pointerY - MainCanvas.pressY) > 48))
                    GameScene2.dragging = true;
                GameScene2.dragDx = MainCanvas.pointerX - MainCanvas.pressX;
                GameScene2.dragDy = MainCanvas.pointerY - MainCanvas.pressY;
                GameScene2.dragInertia = 40;
                return;
            }
            if(MainCanvas.pointerPressed) {
                GameScene2.dragCamX = Camera.current.x;
                GameScene2.dragCamY = Camera.current.y;
                GameScene2.dragDx = 0;
                GameScene2.dragDy = 0;
            }
        }
    }

    /**
     * Runs the action of a control: indexes 0 to 5 are the touch buttons, 6 the toggle and 7 the
     * menu button. Indexes outside 0 to 7 do nothing.
     */
    public final void handleButton(int i) {
        switch(i) {
        case 0:
            MainCanvas.playerState.characterPanel.show();
            return;

        case 1:
            MainCanvas.playerState.inventoryPanel.show();
            return;

        // Case 2 starts the slot-set swap only when none is running, the game is not paused and
        // the player's state is not 4.
        case 2:
            if(frameTick <= 0 && !Player2.paused && GameScene2.player.state != 4) {
                frameTick = 1;
                // Example: width 320, a slot at x 285 and animDuration 5 give 35 * 200 / 5 = 1400,
                // so the slot shifts 14 pixels per frameTick. The arc layout slides sideways; the
                // row layouts slide vertically.
                if(MainCanvas.touchEnabled && mapMode != 1) {
                    for(int j = 0; j < slotOffsets.length; j++) {
                        slotOffsets[j][0] = ((GameScreen.screenWidth - slotPositions[j][0]) * 200) / animDuration;
                        slotOffsets[j][1] = 0;
                    }

                } else {
                    for(int k = 0; k < slotOffsets.length; k++) {
                        slotOffsets[k][0] = 0;
                        slotOffsets[k][1] = ((GameScreen.screenHeight - slotPositions[k][1]) * 200) / animDuration;
                    }

                }
                // The pointer is cleared so the tap that started the swap does nothing more.
                MainCanvas.clearPointer();
                return;
            }
            break;

        case 3:
            MainCanvas.playerState.chatPanel.show();
            return;

        case 4:
            MainScreen2.getInstance().showQuickMenu();
            return;

        case 5:
            MainCanvas.playerState.mailPanel.show();
            return;

        // Case 6 refuses to switch the toggle back on while Player2.messageTarget is -1 and shows
        // a notice instead.
        case 6:
            if(!toggleOn && Player2.messageTarget == -1) {
                showMessage(Texts.toggleBlocked, Fonts.statFont);
                return;
            }
            toggleOn = !toggleOn;
            break;

        case 7:
            MainCanvas.mainMenu.open(MainCanvas.playerState);
            return;

        default:
            break;
        }
    }

    public static void openQuickMenu() {
        MainScreen2.getInstance().showQuickMenu();
    }

    /**
     * Places the skill slots, quick slots, their mirrored start points and the effect card anchors
     * for the current input mode, then sets the cell row's position.
     */
    public static void layoutSlots() {
        // Non-touch: a row of six slots starting 70 pixels left of centre above the soft keys,
        // starting points mirrored below the screen bottom, and card anchors one slot higher.
        if(!MainCanvas.touchEnabled) {
            baseX = GameScreen.centerX - 70;
            baseY = GameScreen.screenHeight - MainCanvas.softKeyHeight - 5;
            for(int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = baseX + i * slotSize;
                slotPositions[i][1] = baseY;
                slotStartPositions[i][0] = slotPositions[i][0];
                slotStartPositions[i][1] = (GameScreen.screenHeight << 1) - slotPositions[i][1];
                cardPositions[i][0] = baseX + i * slotSize;
                cardPositions[i][1] = baseY - slotSize;
            }

        } else if(mapMode == 0) {
            baseX = GameScreen.screenWidth - 35;
            baseY = GameScreen.screenHeight - 50;
            // Slot 2 sits on the base point. The others go, in order, to 285, 250, 215, 180 and
            // 145 degrees on a 50-pixel radius; quick slots go to 255 down to 155 degrees in
            // 20-degree steps on a 90-pixel radius.
            int angle = startAngle;
            int extraAngle = startAngle - 30;
            // skill slots sit on an arc around the main button, extra slots on a wider arc
            for(int j = 0; j < slotPositions.length; j++) {
                if(j == 2) {
                    slotPositions[j][0] = baseX;
                    slotPositions[j][1] = baseY;
                } else {
                    // The division by 1000 undoes MathUtil's scaling: at 180 degrees the cosine
                    // term gives -50,000 / 1000 = -50, so the slot sits 50 pixels left of the
                    // base.
                    slotPositions[j][0] = baseX + (MathUtil.cos(MathUtil.wrapAngle(angle)) * orbitDistance) / 1000;
                    slotPositions[j][1] = baseY + (MathUtil.sin(MathUtil.wrapAngle(angle)) * orbitDistance) / 1000;
                    angle -= 35;
                }
                extraPositions[j][0] = baseX + (MathUtil.cos(MathUtil.wrapAngle(extraAngle)) * (orbitDistance + 40)) / 1000;
                extraPositions[j][1] = baseY + (MathUtil.sin(MathUtil.wrapAngle(extraAngle)) * (orbitDistance + 40)) / 1000;
                extraAngle -= 20;
                // Starting points are mirrored across the right edge, so the slide-in comes from
                // off screen on the right.
                slotStartPositions[j][0] = (GameScreen.screenWidth << 1) - slotPositions[j][0];
                slotStartPositions[j][1] = slotPositions[j][1];
            }

            // Effect cards form two columns, at x 16 and 32 with 32-pixel slots, going down from y
            // 80.
            baseX = slotSize / 2;
            baseY = 80;
            for(int k = 0; k < slotPositions.length; k++) {
                cardPositions[k][0] = baseX;
                cardPositions[k][1] = baseY + k * slotSize;
                cardPositions[k + 6][0] = baseX + slotSize / 2;
                cardPositions[k + 6][1] = baseY + k * slotSize;
            }

        } else if(mapMode == 1) {
            // Row layout: with slotSize 32 and width 320 the row starts at 320 - 192 - 16 = 112
            // and ends at 272. The card anchors are one and almost two slots above it.
            baseX = GameScreen.screenWidth - slotSize * 6 - slotSize / 2;
            baseY = GameScreen.screenHeight - 24;
            for(int l = 0; l < slotPositions.length; l++) {
                slotPositions[l][0] = baseX + l * slotSize;
                slotPositions[l][1] = baseY;
                slotStartPositions[l][0] = slotPositions[l][0];
                slotStartPositions[l][1] = (GameScreen.screenHeight << 1) - slotPositions[l][1];
                cardPositions[l][0] = baseX + l * slotSize;
                cardPositions[l][1] = baseY - slotSize;
                cardPositions[l + 6][0] = baseX + l * slotSize;
                cardPositions[l + 6][1] = baseY - (slotSize << 1) + 4;
            }

            baseX = slotSize / 2;
            int step = slotSize;
            if(MainCanvas.showBackground)
                baseX += 10;
            // Quick slots form a 3x2 grid at the bottom left, filling three columns before moving
            // one row up.
            for(int i1 = 0; i1 < extraPositions.length; i1++) {
                extraPositions[i1][0] = baseX + i1 % 3 * step;
                extraPositions[i1][1] = baseY - step * (i1 / 3);
            }

        }
        // rowY and centerX position the cell row that paintCellRow draws.
        rowY = panelLeft + 40;
        centerX = GameScreen.screenWidth / 2;
    }

    /**
     * Moves the lower-right buttons, the toggle and the floating-text baseline for the current
     * mapMode; any other mapMode leaves them unchanged.
     */
    public static void updateBottomLayout() {
        if(mapMode == 1) {
            controlPositions[2][1] = GameScreen.screenHeight - 37;
            controlPositions[3][1] = GameScreen.screenHeight - 67;
            toggleY = GameScreen.screenHeight - 92;
            statusTop = GameScreen.screenHeight - 100;
            return;
        }
        if(mapMode == 0) {
            controlPositions[2][1] = GameScreen.screenHeight - 30;
            controlPositions[3][1] = GameScreen.screenHeight - 145;
            toggleY = GameScreen.screenHeight - 170;
            statusTop = GameScreen.screenHeight - 94 - 74;
        }
    }

    /**
     * Picks the entity closest to (x, y) within searchRadius, giving way to priority-1 entities,
     * and refills nearbyTargets with non-hostile candidates. When that list is filled it starts
     * sliding in and may withhold the pick.
     */
    private Character2 findTargetAt(int x, int y) {
        Character2 found = null;
        nearbyTargets.clear();
        int best = searchRadius;
        for(int i = 0; i < GameScene2.entities.size(); i++) {
            Character2 entity;
            int distance;
            // Excluded: the player, stationary entities, kind 10, and kind-1 entities in state 4.
            // Distance is measured to the middle of the body, posY - height / 2.
            if((entity = (Character2)GameScene2.entities.get(i)) != null && entity != GameScene2.player && !entity.isStationary() && entity.kind != 10 && (entity.state != 4 || entity.kind != 1) && (distance = Character2.distanceSquaredTo(x, y, entity.posX, entity.posY - entity.height / 2)) <= searchRadius) {
                // The first hit is taken; later closer hits replace it only while the current pick
                // has no priority 1 and is not of kind 2.
                if(found == null) {
                    found = entity;
                    best = distance;
                } else if(found.priority != 1 && distance < best && found.kind != 2) {
                    found = entity;
                    best = distance;
                }
                // A kind-2 candidate goes to the front of the list without limit; others are
                // appended only while the list holds fewer than five.
                if(entity.kind != 1 && !GameScene2.player.isHostile(entity) && (entity.kind == 0 || found.kind == 2))
                    if(entity.kind == 2)
                        nearbyTargets.insertFirst(entity);
                    else if(nearbyTargets.size() < 5)
                        nearbyTargets.add(entity);
                // A priority-1 entity wins regardless of distance unless GameScene2.ignorePriority
                // is set.
                if(!GameScene2.ignorePriority && entity.priority == 1)
                    found = entity;
            }
        }

        // The list opens from the right edge for 80 updates. With several candidates and a player
        // layoutFlag of -1, a pick without priority is dropped so the player chooses from the
        // list.
        if(nearbyTargets.size() > 0) {
            slideX = GameScreen.screenWidth;
            slideVelocity = 0;
            slideTimer = 80;
            if(nearbyTargets.size() > 1 && GameScene2.player.layoutFlag == -1 && found != null && found.priority != 1)
                found = null;
        }
        return found;
    }

    /**
     * Adds an effect card, first removing every card with the same kind and baseAtk. Kind 4 goes
     * to the front, so it takes the first positions in paintEffectTimers.
     */
    public static void addEffect(Card card) {
        if(card == null)
            return;
        // The index steps back after each removal so the entry that moved into its place is still
        // checked.
        for(int i = 0; i < effectList.size(); i++) {
            Card old;
            if((old = (Card)effectList.get(i)).kind == card.kind && old.baseAtk == card.baseAtk) {
                effectList.remove(old);
                i--;
            }
        }

        if(card.kind == 4) {
            effectList.insertFirst(card);
            return;
        }
        effectList.add(card);
    }

    /**
     * Queues a chat message; updatePopup shows queued messages one at a time in arrival order.
     */
    public static void addPopup(ChatMessage chatmessage) {
        popupQueue.add(chatmessage);
    }

    /**
     * The callout is drawn at calloutY - panelHeight, so a calloutY of 0 leaves it just above the
     * top edge.
     */
    public static void paintPopup(CanvasPainter canvaspainter) {
        if(currentPopup != null && GameScene2.showPopups)
            InventoryPanel3.drawMessage(canvaspainter, GameScreen.centerX, calloutY - InventoryPanel3.panelHeight + GameScene2.menuOffsetY, currentPopup);
    }

    /**
     * Draws the overlays of the requested layer in list order and stops after the first blocking
     * one, hiding those behind it.
     */
    public static void paintOverlays(CanvasPainter canvaspainter, boolean foreground) {
        if(GameScene2.overlays != null) {
            for(int i = 0; i < GameScene2.overlays.size(); i++) {
                Overlay overlay;
                if((overlay = (Overlay)GameScene2.overlays.get(i)).foreground == foreground) {
                    overlay.paint(canvaspainter);
                    if(overlay.blocking)
                        return;
                }
            }

        }
    }

    /**
     * Updates overlays in order, removing finished ones and stopping at the first blocking overlay
     * that is still running.
     */
    public static void updateOverlays() {
        if(GameScene2.overlays != null) {
            for(int i = 0; i < GameScene2.overlays.size(); i++) {
                Overlay overlay;
                (overlay = (Overlay)GameScene2.overlays.get(i)).update();
                if(overlay.finished) {
                    GameScene2.overlays.remove(overlay);
                    i--;
                } else if(overlay.blocking)
                    return;
            }

        }
    }

    /**
     * Runs the callout: it slides down 6 pixels per call to panelHeight + 3, holds until 100 calls
     * have passed, then slides back and is cleared. With panelHeight 40 it reaches 43 after 8
     * calls.
     */
    public static void updatePopup() {
        if(currentPopup != null) {
            if(++calloutFrames < calloutDuration) {
                if(calloutY < InventoryPanel3.panelHeight + 3 && (calloutY += calloutSpeed) > InventoryPanel3.panelHeight + 3)
                    calloutY = InventoryPanel3.panelHeight + 3;
            } else if(calloutY > 0)
                calloutY -= calloutSpeed;
            else
                currentPopup = null;
            // Pressing the callout opens the stored message found by its id and type and closes
            // the callout at once.
            if(MainCanvas.touchEnabled && MainCanvas.isPressedIn(GameScreen.centerX - InventoryPanel3.panelWidth / 2, calloutY - InventoryPanel3.panelHeight, InventoryPanel3.panelWidth, InventoryPanel3.panelHeight)) {
                MainCanvas.pointerClicked = false;
                ChatMessage found;
                if((found = ChatMessage.find(currentPopup.id, currentPopup.type)) != null) {
                    MainCanvas.mainMenu.pendingMessage = found;
                    found.open();
                }
                currentPopup = null;
            }
        }
        // The next queued message starts only after the current one has cleared, beginning fully
        // hidden.
        if(currentPopup == null && popupQueue.size() > 0) {
            currentPopup = (ChatMessage)popupQueue.get(0);
            calloutY = 0;
            calloutFrames = 0;
            popupQueue.removeAt(0);
        }
    }

    /**
     * Draws the stacked banners (PvP, reward, event, then the centred message) in one column. Each
     * is clipped to its row, its text scrolls in from the right by scrollX, and each one moves the
     * next down by rowHeight + offset + 2.
     */
    public static void paintBanners(CanvasPainter canvaspainter) {
        int top = panelLeft;
        int x = panelTop;
        int y;
        // The stack starts lower under the team panel (pathMode 10), the type-4 PvP timer, or a
        // visible callout.
        if(WorldMap.pathMode == 10)
            y = top + (66 + GameScene2.menuOffsetY);
        else if(isPvpActive() && battleTimer.type == 4)
            y = top + (50 + GameScene2.menuOffsetY);
        else if(currentPopup != null && GameScene2.showPopups)
            y = top + (calloutY + GameScene2.menuOffsetY);
        else
            y = top + GameScene2.menuOffsetY;
        // Without a callout the stack follows the stat bar: slideY from 0 to -25 gives an extra
        // offset of 25 down to 0.
        if(currentPopup == null)
            y += slideY + 25;
        if(pvpBanner != null) {
            MainCanvas.resetClip(canvaspainter);
            drawBannerBack(canvaspainter, x, y + pvpBanner.offsetY, 3);
            canvaspainter.setClip(x, y + pvpBanner.offsetY, panelWidth, rowHeight);
            int iconWidth = 0;
            // A banner with an icon moves left 10 pixels and indents its text 18 pixels for the
            // icon.
            if(pvpBanner.iconId >= 0) {
                x -= 10;
                AnimatedIcon icon;
                if((icon = IconCache.get(pvpBanner.iconId)) != null && icon.image != null) {
                    if(icon.frameCount == -1)
                        icon.load();
                    // Animated icons stack square frames of icon.size pixels vertically; a frame
                    // advances after more than 3 ticks, and the last one after more than 15.
                    if(icon.frameCount <= 1) {
                        canvaspainter.drawImage(icon.image, x + panelWidth - pvpBanner.scrollX + 9, y + pvpBanner.offsetY + rowHeight / 2 - 1, 3);
                    } else {
                        int delay;
                        // the last frame is held longer than the others
                        if(animFrame >= icon.frameCount - 1)
                            delay = 15;
                        else
                            delay = 3;
                        if(MathUtil.abs(MainCanvas.tickCounter - lastAnimTick) > delay) {
                            if(++animFrame >= icon.frameCount)
                                animFrame = 0;
                            lastAnimTick = MainCanvas.tickCounter;
                        }
                        canvaspainter.drawRegion(icon.image, 0, animFrame * icon.size, icon.size, icon.size, 0, x + panelWidth - pvpBanner.scrollX + 9, y + pvpBanner.offsetY + rowHeight / 2 - 1, 3);
                    }
                }
                iconWidth = 18;
            }
            // In low graphics mode the text is drawn twice, 1 pixel apart, to give it a shadow.
            if(MainCanvas.lowGraphic)
                Fonts.plainFont.drawString(canvaspainter, pvpBanner.text, x + panelWidth - pvpBanner.scrollX + 1 + iconWidth, y + pvpBanner.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
            pvpBanner.font.drawString(canvaspainter, pvpBanner.text, x + panelWidth - pvpBanner.scrollX + iconWidth, y + pvpBanner.offsetY + MainCanvas.lineHeight / 4, 0);
            y += rowHeight + pvpBanner.offsetY + 2;
            // x is reset to undo the icon shift before the next banner.
            x = panelTop;
        }
        if(rewardBanner != null) {
            MainCanvas.resetClip(canvaspainter);
            drawBannerBack(canvaspainter, x, y + rewardBanner.offsetY, 5);
            canvaspainter.setClip(x, y + rewardBanner.offsetY, panelWidth, rowHeight);
            if(MainCanvas.lowGraphic)
                Fonts.smallFont.drawString(canvaspainter, rewardBanner.text, x + panelWidth - rewardBanner.scrollX + 1, y + rewardBanner.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
            rewardBanner.font.drawString(canvaspainter, rewardBanner.text, x + panelWidth - rewardBanner.scrollX, y + rewardBanner.offsetY + MainCanvas.lineHeight / 4, 0);
            y += rowHeight + rewardBanner.offsetY + 2;
        }
        if(showCallout && eventBanner != null) {
            MainCanvas.resetClip(canvaspainter);
            drawBannerBack(canvaspainter, x, y + eventBanner.offsetY, 0);
            canvaspainter.setClip(x, y + eventBanner.offsetY, panelWidth, rowHeight);
            if(MainCanvas.lowGraphic)
                Fonts.smallFont.drawString(canvaspainter, eventBanner.text, x + panelWidth - eventBanner.scrollX + 1, y + eventBanner.offsetY + MainCanvas.lineHeight / 4 + 1, 0);
            eventBanner.font.drawString(canvaspainter, eventBanner.text, x + panelWidth - eventBanner.scrollX, y + eventBanner.offsetY + MainCanvas.lineHeight / 4, 0);
            y += rowHeight + eventBanner.offsetY + 2;
        }
        // The message banner is centred, or pinned to the right edge when layout set rightAligned.
        if(messageBanner != null && !messageBanner.finished) {
            int cx = GameScreen.centerX;
            if(rightAligned)
                cx = GameScreen.screenWidth - messageWidth / 2 - 4;
            MainCanvas.resetClip(canvaspainter);
            drawCenteredBannerBack(canvaspainter, cx, y + messageBanner.offsetY, messageWidth);
            canvaspainter.setClip(cx - messageWidth / 2, y + messageBanner.offsetY, messageWidth, rowHeight);
            if(MainCanvas.lowGraphic)
                InterfaceRenderer.drawTextDimmed(canvaspainter, messageBanner.text, cx + 1, y + messageBanner.offsetY + MainCanvas.lineHeight / 4 + messageOffsetY, 2, 0);
            else
                messageBanner.font.drawString(canvaspainter, messageBanner.text, cx, y + messageBanner.offsetY + MainCanvas.lineHeight / 4 + messageOffsetY, 2);
        }
        MainCanvas.resetClip(canvaspainter);
    }

    /**
     * barBack supplies 140 pixels; a wider panel repeats its first panelWidth - 140 pixels, so 160
     * is drawn as 140 + 20. icon then picks the marker left of the bar: 1 and 2 are arrows, 3 is a
     * status frame, 4 and 5 are frames 4 and 5.
     */
    private static void drawBannerBack(CanvasPainter canvaspainter, int x, int y, int icon) {
        if(panelWidth > 140) {
            canvaspainter.drawImage(barBack, x, y, 0);
            canvaspainter.drawRegion(barBack, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            canvaspainter.drawRegion(barBack, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if(icon == 1) {
            canvaspainter.drawImage(arrowLeft, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if(icon == 2) {
            canvaspainter.drawImage(arrowRight, x - 4, y + rowHeight / 2, 3);
            return;
        }
        // In language 0 the status frame follows the network level, with level 3 using frame 6 and
        // others level + 1; other languages always use frame 0.
        if(icon == 3) {
            if(MainCanvas.language == 0) {
                MainCanvas.updateNetworkState();
                if(MainCanvas.networkLevel == 3) {
                    statusIcons.drawFrame(6, x - 4, y + rowHeight / 2, 0, 3, canvaspainter);
                    return;
                }
                statusIcons.drawFrame(MainCanvas.networkLevel + 1, x - 4, y + rowHeight / 2, 0, 3, canvaspainter);
                return;
            }
            statusIcons.drawFrame(0, x - 4, y + rowHeight / 2, 0, 3, canvaspainter);
            return;
        }
        if(icon == 4 || icon == 5)
            statusIcons.drawFrame(icon, x - 4, y + rowHeight / 2, 0, 3, canvaspainter);
    }

    /**
     * Centres a banner back on x; widths from 141 to 280 are built from two pieces, and any other
     * width is a single crop of barBack.
     */
    public static void drawCenteredBannerBack(CanvasPainter canvaspainter, int x, int y, int width) {
        if(width > 140 && width <= 280) {
            canvaspainter.drawImage(barBack, x - width / 2, y, 0);
            canvaspainter.drawRegion(barBack, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
            return;
        }
        canvaspainter.drawRegion(barBack, 0, 0, width, 20, 0, x - width / 2, y, 0);
    }

    /**
     * Fills free banner places from the notification queue, logging each new banner to the chat
     * box, then advances the banners and ages the floating texts.
     */
    public static void updateBanners() {
        // The PvP place takes the first queued notification of type 1 or 2, keeping its icon; with
        // an icon the chat copy gets the item prefix.
        if(pvpBanner == null) {
            int i = 0;
            while(i < notifications.size()) {
                SpeechBubble bubble;
                if((bubble = (SpeechBubble)notifications.get(i)).type != 1 && bubble.type != 2) {
                    i++;
                    continue;
                }
                (pvpBanner = new SpeechBubble(bubble.text, bubble.type)).setFont(bubble.font);
                pvpBanner.iconId = bubble.iconId;
                String prefix = "";
                if(pvpBanner.iconId >= 0)
                    prefix = (new StringBuffer(String.valueOf(Texts.itemPrefix))).append(" ").toString();
                MainCanvas.chatBox.addMessage(Texts.notificationTitle, "", (new StringBuffer(String.valueOf(prefix))).append(bubble.text).toString(), (byte)1, false);
                notifications.remove(bubble);
                break;
            }
        } else {
            pvpBanner.update();
            if(pvpBanner.finished)
                pvpBanner = null;
        }
        // The event place takes type 0 notifications and the reward place type 5.
        eventBanner = updateBanner(eventBanner, (byte)0);
        rewardBanner = updateBanner(rewardBanner, (byte)5);
        if(messageBanner != null && !messageBanner.finished) {
            messageBanner.update();
            if(messageOffsetY > 0)
                messageOffsetY -= 2;
        }
        // Floating texts expire after 200 updates; the index steps back after each removal.
        for(int j = 0; j < floatingTexts.size(); j++) {
            SpeechBubble bubble = (SpeechBubble)floatingTexts.get(j);
            bubble.age++;
            if(bubble.age >= 200) {
                floatingTexts.removeAt(j);
                j--;
            }
        }

    }

    /**
     * Returns the banner to keep in a place: a new one built from the first queued notification of
     * the given type, the same one after an update, or null once it has finished or when nothing
     * is queued.
     */
    private static SpeechBubble updateBanner(SpeechBubble banner, byte type) {
        if(banner == null) {
            for(int i = 0; i < notifications.size(); i++) {
                SpeechBubble bubble;
                if((bubble = (SpeechBubble)notifications.get(i)).type == type) {
                    (banner = new SpeechBubble(bubble.text, bubble.type)).setFont(bubble.font);
                    MainCanvas.chatBox.addMessage(Texts.notificationTitle, "", bubble.text, (byte)1, false);
                    notifications.remove(bubble);
                    return banner;
                }
            }

            return banner;
        }
        // The banner's visibility follows showCallout while it keeps running.
        banner.visible = showCallout;
        banner.update();
        if(banner.finished)
            banner = null;
        return banner;
    }

    /**
     * Type 2 notifications jump to the front of the queue; all others wait at the back.
     */
    public static void addNotification(SpeechBubble bubble) {
        if(bubble.type == 2) {
            notifications.insertFirst(bubble);
            return;
        }
        notifications.add(bubble);
    }

    /**
     * Shows a one-off message in the shared message banner, sized to its text plus 4 pixels and
     * starting 20 pixels low.
     */
    public static void showMessage(String s, Fonts font) {
        messageBanner.text = s;
        messageBanner.setFont(font);
        messageOffsetY = 20;
        messageWidth = messageBanner.font.stringWidth(messageBanner.text) + 4;
    }

    /**
     * Draws the menu button with its unread badge and, in touch mode on the player scene, the
     * toggle. The pressed frame is 16 pixels below the normal one, and the button bounces by
     * bounceA.offset.
     */
    public static void paintMenuButtons(CanvasPainter canvaspainter, int i, int j) {
        int frame = 0;
        if(cooldownTimer > 0 && selectedSlotId == 106)
            frame = 1;
        int x = buttonX + i;
        int y = buttonY + j;
        if(MainCanvas.touchEnabled)
            canvaspainter.drawRegion(InterfaceRenderer.menuButton, 0, frame << 4, 22, 16, 0, x, y + bounceA.offset, 0);
        else
            canvaspainter.drawImage(InterfaceRenderer.menuButton, x, y + bounceA.offset, 0);
        if(!MainCanvas.touchEnabled && MainCanvas.currentScene == MainCanvas.playerState)
            canvaspainter.drawImage(InterfaceRenderer.menuHint, menuX, menuY + GameScene2.menuOffsetY, 0);
        // More than nine unread messages show as "9+".
        if(GameScene2.unreadMessages > 0) {
            int dx = -3;
            if(MainCanvas.touchEnabled)
                dx = 0;
            String s = (new StringBuffer()).append(GameScene2.unreadMessages).toString();
            if(GameScene2.unreadMessages > 9)
                s = "9+";
            Fonts.smallFont.drawString(canvaspainter, s, x + dx, y + bounceA.offset + 2, 2);
        }
        if(MainCanvas.touchEnabled && MainCanvas.currentScene == MainCanvas.playerState) {
            // The toggle uses frame 0 when off; when on it alternates frame 1 for 7 of every 12
            // ticks with frame 2.
            int toggleFrame = 2;
            if(!toggleOn)
                toggleFrame = 0;
            else if(MainCanvas.tickCounter % 12 < 7)
                toggleFrame = 1;
            InterfaceRenderer.toggleAnim.drawFrame(toggleFrame, toggleX, toggleY, 0, 0, canvaspainter);
            InterfaceRenderer.toggleLabel.drawFrame(toggleFrame, toggleX + 3, toggleY - 33, 0, 0, canvaspainter);
        }
    }

    /**
     * bounceA runs while messages are unread and snaps back to 0 otherwise; bounceB runs while
     * SettingsMenu.dirty is set.
     */
    public static void updateBouncers() {
        if(GameScene2.unreadMessages > 0)
            bounceA.update();
        else
            bounceA.offset = 0;
        if(SettingsMenu.dirty)
            bounceB.update();
    }

    /**
     * popupFrame stops at 10, which hides the tap marker until update starts it again.
     */
    public static void updateTapMarker() {
        if(popupFrame < 10)
            popupFrame++;
    }

    /**
     * The marker's five frames each show for two updates.
     */
    public static void paintTapMarker(CanvasPainter canvaspainter) {
        if(popupFrame < 10 && InterfaceRenderer.tapMarker != null)
            InterfaceRenderer.tapMarker.drawFrame(popupFrame / 2, popupX, popupY, 0, 3, canvaspainter);
    }

    /**
     * Draws the top and right HUD: result bar, PvP timer or score header, floating texts, daily
     * timer, map-name box, result popup, team panel and world war scores.
     */
    public final void paintHud(CanvasPainter canvaspainter) {
        // The result bar appears only while resultB is zero or more.
        if(resultB >= 0) {
            canvaspainter.setColor(-3426402);
            canvaspainter.fillRect(GameScreen.screenWidth - 60 - 2, 77, 58, 12);
            drawStatBox(canvaspainter, (byte)1, resultA, resultB, GameScreen.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }
        // The PvP box is hidden in pathMode 10, behind a visible overlay, while the touch queue
        // list is open, and in follow mode.
        if(WorldMap.pathMode != 10 && isPvpActive() && !MainCanvas.overlay.visible && (!MainCanvas.touchEnabled || slideState >= 75 || queue == null || queue.size() <= 0) && !GameScene2.followMode)
            if(battleTimer.type != 4 && MainCanvas.mapRenderer.mapId != 995) {
                int w = listWidth;
                int y = 42;
                int x = GameScreen.screenWidth - w / 2 - 3;
                // In non-touch mode a queue list moves the timer box to the left side.
                if(!MainCanvas.touchEnabled && queue != null && queue.size() > 0) {
                    y = 80;
                    x = 35;
                }
                // Timer type 2 uses a small box at the right, 94 pixels down, or 42 on maps 167 to
                // 175.
                if(battleTimer.type == 2) {
                    x = GameScreen.screenWidth - 27;
                    y = 94 + GameScene2.menuOffsetY;
                    if(MainCanvas.mapRenderer.mapId >= 167 && MainCanvas.mapRenderer.mapId <= 175)
                        y = 42 + GameScene2.menuOffsetY;
                    InterfaceRenderer.drawTimerBox(canvaspainter, x - 27 - 2, y + 3, 54, 27);
                } else {
                    InterfaceRenderer.drawPaletteBox(canvaspainter, x - w / 2 - 1, y, w, 32, (byte)1, 4);
                }
                Fonts.boldFont.drawString(canvaspainter, battleTimer.title, x, y + cellHeight / 5, 2);
                battleTimer.drawRemaining(canvaspainter, Fonts.boldFont, x, y + cellHeight / 2 + cellHeight / 5 + 4);
            } else if(tabIndex == 1) {
                // Score header: team side 1 moves it 8 pixels left. On the first frame the
                // background is only loaded and nothing else is drawn.
                int x = GameScreen.screenWidth / 2 + 8;
                if(GameScene2.teamSide == 1)
                    x = GameScreen.screenWidth / 2;
                int y = 2 + GameScene2.menuOffsetY;
                if(GameScreen.screenWidth < 280) {
                    if(InterfaceRenderer.pvpTimerBackSmall == null) {
                        InterfaceRenderer.pvpTimerBackSmall = GameImage.loadResource("/interface/timepvpsmall2.png");
                    } else {
                        canvaspainter.drawImage(InterfaceRenderer.pvpTimerBackSmall, x, 29, 3);
                        InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.leftScore))).toString(), x - 21, 4 + cellHeight / 5, 2, 0, 7);
                        InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.rightScore))).toString(), x + 21, 4 + cellHeight / 5, 2, 0, 7);
                        battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, x, 4 + cellHeight / 2 + cellHeight / 5 + 4 + 8);
                    }
                } else if(InterfaceRenderer.pvpTimerBack == null) {
                    InterfaceRenderer.pvpTimerBack = GameImage.loadResource("/interface/timepvp2.png");
                } else {
                    canvaspainter.drawImage(InterfaceRenderer.pvpTimerBack, x, y + 25, 3);
                    InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.leftScore))).toString(), x - 34, y + 5 + cellHeight / 5, 2, 0, 7);
                    InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.rightScore))).toString(), x + 34, y + cellHeight / 5 + 5, 2, 0, 7);
                    battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, x, y + cellHeight / 2 + cellHeight / 5 + 4 + 4);
                }
            } else {
                // Same header as for tab 1, but with different images and outline colours 6 and 1
                // for the two scores.
                int x = GameScreen.screenWidth / 2 + 8;
                if(GameScene2.teamSide == 1)
                    x = GameScreen.screenWidth / 2;
                int y = 2 + GameScene2.menuOffsetY;
                if(GameScreen.screenWidth < 280) {
                    if(InterfaceRenderer.pvpTimerBackSmall == null) {
                        InterfaceRenderer.pvpTimerBackSmall = GameImage.loadResource("/interface/timepvpsmall.png");
                    } else {
                        canvaspainter.drawImage(InterfaceRenderer.pvpTimerBackSmall, x, 29, 3);
                        InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.leftScore))).toString(), x - 21, 4 + cellHeight / 5, 2, 6, 7);
                        InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.rightScore))).toString(), x + 21, 4 + cellHeight / 5, 2, 1, 7);
                        battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, x, 4 + cellHeight / 2 + cellHeight / 5 + 4 + 8);
                    }
                } else if(InterfaceRenderer.pvpTimerBack == null) {
                    InterfaceRenderer.pvpTimerBack = GameImage.loadResource("/interface/timepvp.png");
                } else {
                    canvaspainter.drawImage(InterfaceRenderer.pvpTimerBack, x, y + 25, 3);
                    InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.leftScore))).toString(), x - 34, y + 5 + cellHeight / 5, 2, 6, 7);
                    InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer(String.valueOf(battleTimer.rightScore))).toString(), x + 34, y + cellHeight / 5 + 5, 2, 1, 7);
                    battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, x, y + cellHeight / 2 + cellHeight / 5 + 4 + 4);
                }
            }
        paintFloatingTexts(canvaspainter);
        // The daily timer sits at the right, or under the team panel in pathMode 10.
        if(dailyTimer.remaining > 0) {
            int y = 124 + GameScene2.menuOffsetY;
            int x = GameScreen.screenWidth - 27 - 2;
            if(WorldMap.pathMode == 10) {
                y = hudCenterY + 28;
                x = hudCenterX;
            }
            InterfaceRenderer.drawTimerBox(canvaspainter, x - 27, y + 3, 54, 27);
            Fonts.boldFont.drawString(canvaspainter, dailyTimer.title, x, y + cellHeight / 5, 2);
            dailyTimer.drawRemaining(canvaspainter, Fonts.boldFont, x, y + cellHeight / 2 + cellHeight / 5 + 4);
        }
        // The map-name box follows messageY from updateTimers and is skipped for level-1 players.
        if(messageY > 0 && GameScene2.player != null && GameScene2.player.level > 1) {
            InterfaceRenderer.drawBox(canvaspainter, GameScreen.centerX - messageBoxWidth / 2, messageY + GameScene2.menuOffsetY - 40, messageBoxWidth, 36);
            InterfaceRenderer.drawTitleText(canvaspainter, message, GameScreen.centerX, messageY + GameScene2.menuOffsetY - 40 + MainCanvas.lineHeight / 2, 2, (byte)0);
            Fonts.mainFont.drawString(canvaspainter, (new StringBuffer("- ")).append(Texts.hiddenName).append(" ").append(WorldMap.getMapName(WorldMap.mapIndex)).append(" -").toString(), GameScreen.centerX, messageY + GameScene2.menuOffsetY - 40 + (MainCanvas.lineHeight * 3) / 2, 2);
        }
        if(popupType >= 0) {
            int x = GameScreen.centerX;
            switch(popupType) {
            case 0:
            case 2:
            case 3:
            case 4:
                if(pvpImages == null) {
                    loadPopupImages();
                    break;
                }
                canvaspainter.drawImage(pvpImages[popupType], x + slideOffsetX, 80 + slideOffsetY, 3);
                break;

            // Popup 1 plays frames from 5 down to 0 as popupFrames counts down from 75: 75 gives
            // frame 5, 60 to 74 frame 4, and below 25 frame 0.
            case 1:
                if(pvpImages == null) {
                    loadPopupImages();
                    break;
                }
                int frame;
                if(popupFrames >= 75)
                    frame = 5;
                else if(popupFrames >= 60)
                    frame = 4;
                else if(popupFrames >= 50)
                    frame = 3;
                else if(popupFrames >= 35)
                    frame = 2;
                else if(popupFrames >= 25)
                    frame = 1;
                else
                    frame = 0;
                canvaspainter.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, x + slideOffsetX, 80 + slideOffsetY, 3);
                break;

            default:
                break;
            }
        }
        if(WorldMap.pathMode == 10)
            paintTeamBattle(canvaspainter);
        if(GameScene2.showWorldWar) {
            // The first call only loads the border and returns, skipping the world war scores for
            // that frame.
            if(wwBorderImage == null) {
                wwBorderImage = GameImage.loadResource("/interface/wwborder.png");
                return;
            }
            canvaspainter.drawImage(wwBorderImage, GameScreen.screenWidth / 2, 15 + GameScene2.menuOffsetY, 3);
            Fonts.mainFont.drawString(canvaspainter, (new StringBuffer()).append(GameScene2.player.worldWarTotal).toString(), GameScreen.screenWidth / 2, 3 + GameScene2.menuOffsetY, 2);
            Fonts.leftScoreFont.drawString(canvaspainter, (new StringBuffer()).append(GameScene2.player.worldWarLeft).toString(), GameScreen.screenWidth / 2 - 12, 15 + GameScene2.menuOffsetY, 2);
            Fonts.rightScoreFont.drawString(canvaspainter, (new StringBuffer()).append(GameScene2.player.worldWarRight).toString(), GameScreen.screenWidth / 2 + 12, 15 + GameScene2.menuOffsetY, 2);
        }
    }

    /**
     * Stacks floating texts upward from statusTop, right-aligned; only types 3 and 4 are drawn, in
     * two text styles.
     */
    private static void paintFloatingTexts(CanvasPainter canvaspainter) {
        for(int i = 0; i < floatingTexts.size(); i++) {
            SpeechBubble bubble = (SpeechBubble)floatingTexts.get(i);
            int x = GameScreen.screenWidth - 4;
            int y = statusTop - MainCanvas.lineHeight - i * MainCanvas.lineHeight;
            if(bubble.type == 3)
                InterfaceRenderer.drawTextDimmed(canvaspainter, bubble.text, x, y, 1, 0);
            else if(bubble.type == 4)
                InterfaceRenderer.drawTextDimmed(canvaspainter, bubble.text, x, y, 1, 5);
        }

    }

    /**
     * True while the battle timer runs or the current map id is one of 988 to 995 or 997; false
     * before the timer or map renderer exist.
     */
    private static boolean isPvpActive() {
        if(battleTimer != null && MainCanvas.mapRenderer != null) {
            return battleTimer.remaining > 0 || MainCanvas.mapRenderer.mapId == 995 || MainCanvas.mapRenderer.mapId == 997 || MainCanvas.mapRenderer.mapId == 997 || MainCanvas.mapRenderer.mapId >= 988 && MainCanvas.mapRenderer.mapId <= 995;
        }
        return false;
    }

    /**
     * Draws the team battle panel: timer, four score numbers, an optional marker when hintFlag is
     * 1, and a 3x3 icon grid.
     */
    private static void paintTeamBattle(CanvasPainter canvaspainter) {
        // All icons load on the first call; lol10 is skipped in low graphics mode, where it is
        // never drawn.
        if(lolIcons == null) {
            lolIcons = new SpriteAnimation[6];
            for(int i = 0; i < lolIcons.length; i++)
                lolIcons[i] = new SpriteAnimation(GameImage.loadResource((new StringBuffer("/interface/lol")).append(i).append(".png").toString()), 2);

            if(!MainCanvas.lowGraphic)
                lol10Image = GameImage.loadResource("/interface/lol10.png");
            lol12Image = GameImage.loadResource("/interface/lol12.png");
        }
        if(!MainCanvas.lowGraphic)
            canvaspainter.drawImage(lol10Image, hudCenterX, hudCenterY, 3);
        battleTimer.drawRemaining(canvaspainter, Fonts.mainFont, hudCenterX, hudCenterY - 30);
        InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(leftTopValue).toString(), hudCenterX - 37, hudCenterY - 29, 2, 6);
        InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(leftBottomValue).toString(), hudCenterX - 23, hudCenterY - 28, 2, 6);
        InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(rightTopValue).toString(), hudCenterX + 38, hudCenterY - 29, 2, 1);
        InterfaceRenderer.drawTextDimmed(canvaspainter, (new StringBuffer()).append(rightBottomValue).toString(), hudCenterX + 24, hudCenterY - 28, 2, 1);
        if(hintFlag == 1)
            canvaspainter.drawImage(lol12Image, hudCenterX - 60, hudCenterY - 8, 3);
        // Columns are 35 pixels apart and rows 16 pixels: entry 4 lands in column 1, row 1, at
        // (hudCenterX, hudCenterY + 7).
        for(int j = 0; j < iconIndexes.length; j++)
            lolIcons[iconIndexes[j][0]].drawFrame(iconIndexes[j][1], hudCenterX - 35 + (j / 3) * 35, hudCenterY + 3 - 12 + 16 * (j % 3), 0, 3, canvaspainter);

    }

    /**
     * Advances the battle and daily timers, the map-name box and the PvP result popup; called once
     * per update.
     */
    public static void updateTimers() {
        if(battleTimer.remaining > 0)
            battleTimer.tick();
        if(dailyTimer.remaining > 0)
            dailyTimer.tick();
        // The map-name box holds for 80 updates, then gets velocity 8 that drops by 2 per update,
        // so it dips 6, 4 and 2 pixels before rising off the top and stopping at -1.
        if(messageTimer >= 0) {
            if(++messageTimer <= 80) {
                messageY = GameScreen.screenHeight / 5 + 14;
                if(MainCanvas.smallScreen)
                    messageY = 50;
            } else {
                messageVelocity -= 2;
                if((messageY += messageVelocity) <= 0)
                    messageTimer = -1;
            }
            if(messageTimer == 80)
                messageVelocity = 8;
        }
        // frameCounter counts popup updates: slides in run during the first 10, slides out after
        // 20, and popupFrames ends the popup.
        if(popupType >= 0) {
            frameCounter++;
            // Type 0 enters from the left in 50-pixel steps: with width 320 it moves -160, -110,
            // -60, -10, then 0, and later leaves to the right.
            if(popupType == 0) {
                if(frameCounter < 10) {
                    if(slideOffsetX < 0 && (slideOffsetX += 50) > 0)
                        slideOffsetX = 0;
                } else if(frameCounter > 20 && slideOffsetX < GameScreen.screenWidth)
                    slideOffsetX += 50;
            } else if(popupType == 2) {
                // Type 2 enters from the right in 80-pixel steps and leaves to the left in
                // 50-pixel steps.
                if(frameCounter < 10) {
                    if(slideOffsetX > 0 && (slideOffsetX -= 80) < 0)
                        slideOffsetX = 0;
                } else if(frameCounter > 20 && slideOffsetX > -GameScreen.screenWidth)
                    slideOffsetX -= 50;
            } else if(popupType == 3) {
                // Type 3 rises from below in 80-pixel steps; type 4 drops from -80 in 10-pixel
                // steps, reaching 0 after 8 updates.
                if(frameCounter < 10 && slideOffsetY > 0 && (slideOffsetY -= 80) < 0)
                    slideOffsetY = 0;
            } else if(popupType == 4 && frameCounter < 10 && slideOffsetY < 0 && (slideOffsetY += 10) > 0)
                slideOffsetY = 0;
            // popupFrames is a byte, so the 75-frame duration of type 1 still fits.
            if(--popupFrames <= 0)
                popupType = -1;
        }
    }

    /**
     * Draws the nearby-target list at slideX while slideTimer is above -5, so it stays visible for
     * five more updates while it slides out.
     */
    public static void paintNearbyTargets(CanvasPainter canvaspainter) {
        if(slideTimer > -5) {
            int i = MainCanvas.lineHeight + 8;
            for(int j = 0; j < nearbyTargets.size(); j++) {
                Character2 entity;
                String s = (entity = (Character2)nearbyTargets.get(j)).name;
                // Type 99 entities show the hidden name, and names longer than 11 characters are
                // cut to 10.
                if(entity.getType() == 99)
                    s = Texts.hiddenName;
                if(s.length() > 11)
                    s = entity.name.substring(0, 10);
                int style = 1;
                if(entity.kind == 2)
                    style = 3;
                int x = slideX;
                InterfaceRenderer.drawPaletteBox(canvaspainter, x, 60 + i * j, 68, i - 4, (byte)style, 4);
                // Type-1 entities of class types other than 2 and 3 get their equipment icon and a
                // left-aligned name; all others are centred.
                if(entity.getType() == 1 && entity.classType != 2 && entity.classType != 3) {
                    Fonts.mainFont.drawString(canvaspainter, s, x + 21, 60 + MainCanvas.lineHeight / 4 + i * j, 0);
                    entity.drawEquipment(canvaspainter, x + 10, 60 + MainCanvas.lineHeight / 2 + i * j, 2);
                } else {
                    Fonts.mainFont.drawString(canvaspainter, s, x + 35, 60 + MainCanvas.lineHeight / 4 + i * j, 2);
                }
            }

        }
    }

    /**
     * Shows the queue handle at the right edge only while the list is fully collapsed, with the
     * pressed frame during holdFrames.
     */
    public final void paintQueueHandle(CanvasPainter canvaspainter) {
        if(queue != null && queue.size() != 0) {
            if(MainCanvas.overlay.visible)
                return;
            int frame = 0;
            if(holdFrames > 0 && buttonHeld)
                frame = 1;
            boolean collapsed = true;
            if(slideState < 75)
                collapsed = false;
            if(collapsed)
                canvaspainter.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, GameScreen.screenWidth - 14, GameScreen.screenHeight / 2 - 35, 0);
        }
    }

    /**
     * Draws each queue entry in rows two lines high: a name cut to 10 characters after 11, an
     * icon, and the amount.
     */
    private void paintPlayerRow(CanvasPainter canvaspainter) {
        if(queue != null && queue.size() != 0) {
            int i = MainCanvas.lineHeight;
            for(int j = 0; j < queue.size(); j++) {
                QueueEntry entry;
                String s;
                if((s = (entry = (QueueEntry)queue.get(j)).name).length() > 11)
                    s = entry.name.substring(0, 10);
                // slideState moves the list: at 75 its box starts at screenWidth + 5, fully off
                // screen; at 0 it sits 70 pixels in from the edge.
                int x = (GameScreen.screenWidth - 70) + slideState;
                InterfaceRenderer.drawPaletteBox(canvaspainter, x, 60 + (i << 1) * j, 68, (i << 1) - 4, (byte)1, 4);
                Fonts.mainFont.drawString(canvaspainter, s, x + 21, (60 + MainCanvas.lineHeight / 4 + (i << 1) * j) - 2, 0);
                AnimatedIcon icon;
                // Icon animation follows the same timing as the banner icon but with this
                // instance's own counters.
                if((icon = IconCache.get(entry.iconId)) != null && icon.image != null) {
                    if(icon.frameCount == -1)
                        icon.load();
                    if(icon.frameCount <= 1) {
                        canvaspainter.drawImage(icon.image, x + 10, 60 + MainCanvas.lineHeight / 2 + (i << 1) * j, 3);
                    } else {
                        int delay;
                        if(animIndex >= icon.frameCount - 1)
                            delay = 15;
                        else
                            delay = 3;
                        if(MathUtil.abs(MainCanvas.tickCounter - animLastTick) > delay) {
                            animIndex++;
                            if(animIndex >= icon.frameCount)
                                animIndex = 0;
                            animLastTick = MainCanvas.tickCounter;
                        }
                        canvaspainter.drawRegion(icon.image, 0, animIndex * icon.size, icon.size, icon.size, 0, x + 10, 60 + MainCanvas.lineHeight / 2 + (i << 1) * j, 3);
                    }
                }
                // The amount is drawn at the bottom of each entry, offset one line down.
                InterfaceRenderer.drawOutlinedText(canvaspainter, (new StringBuffer()).append(entry.amount).toString(), x + 34, 60 + (i << 1) * j + i, 2, 6, 7);
            }

        }
    }

    /**
     * Slides the nearby list with acceleration: inward while slideTimer runs, outward after. From
     * the edge it moves 10, 20, 30 and then is clamped at 70 pixels in, so it arrives in four
     * updates.
     */
    public static void updateTargetSlide() {
        if(--slideTimer > 0) {
            if(slideX > GameScreen.screenWidth - 70) {
                slideVelocity += 10;
                if((slideX -= slideVelocity) < GameScreen.screenWidth - 70) {
                    slideX = GameScreen.screenWidth - 70;
                    slideVelocity = 0;
                }
            }
        } else if(slideX < GameScreen.screenWidth) {
            // Once the timer runs out the list accelerates back past the right edge.
            slideVelocity += 10;
            slideX += slideVelocity;
        }
    }

    /**
     * Starts a result popup with its entry offset and length: types 0 and 2 run 25 updates from
     * half a screen left or right, type 1 runs 75 in place, type 3 runs 60 from below, and type 4
     * runs 60 from 80 pixels above.
     */
    public static void showPvpResult(byte type) {
        popupType = type;
        slideOffsetY = 0;
        slideOffsetX = 0;
        frameCounter = 0;
        switch(popupType) {
        case 0:
            popupFrames = 25;
            slideOffsetX = -GameScreen.screenWidth / 2;
            return;

        case 1:
            popupFrames = 75;
            break;

        case 2:
            popupFrames = 25;
            slideOffsetX = GameScreen.screenWidth / 2;
            return;

        case 3:
            popupFrames = 60;
            slideOffsetY = GameScreen.screenHeight - 80;
            return;

        case 4:
            slideOffsetY = -80;
            popupFrames = 60;
            return;

        default:
            break;
        }
    }

    private static void loadPopupImages() {
        pvpImages = new GameImage[5];
        // In language 1 every image except index 1 loads its _e variant.
        for(int i = 0; i < pvpImages.length; i++)
            if(i != 1 && MainCanvas.language == 1)
                pvpImages[i] = GameImage.loadResource((new StringBuffer("/interface/pvp")).append(i).append("_e.png").toString());
            else
                pvpImages[i] = GameImage.loadResource((new StringBuffer("/interface/pvp")).append(i).append(".png").toString());

    }

    /**
     * Releases every image, list and banner and zeroes the static state; initValues and layout
     * must run again before the screen draws or handles input.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpImages = null;
        pvpNewImages = null;
        cardFrame = null;
        cardDecor = null;
        normalIcon = null;
        barBack = null;
        infoNewImage = null;
        specialIcon = null;
        lol10Image = null;
        unusedImage = null;
        lol12Image = null;
        wwBorderImage = null;
        arrowLeft = null;
        arrowRight = null;
        statusIcons = null;
        extraFrames = null;
        slotPositions = null;
        extraPositions = null;
        slotStartPositions = null;
        moveButtonPositions = null;
        controlPositions = null;
        controlSizes = null;
        slotOffsets = null;
        cardPositions = null;
        slotIds = null;
        iconIndexes = null;
        leftTopValue = 0;
        leftBottomValue = 0;
        rightTopValue = 0;
        rightBottomValue = 0;
        originX = 0;
        originY = 0;
        selectedSlotId = 0;
        orbitRadius = 0;
        cooldownTimer = 0;
        startAngle = 0;
        orbitDistance = 0;
        panelX = 0;
        baseX = 0;
        baseY = 0;
        slotSize = 0;
        panelLeft = 0;
        panelTop = 0;
        rowHeight = 0;
        panelWidth = 0;
        centerX = 0;
        rowY = 0;
        slideOffsetX = 0;
        slideOffsetY = 0;
        hudCenterX = 0;
        hudCenterY = 0;
        statusTop = 0;
        followingTarget = false;
        mapMode = 0;
        popupType = 0;
        popupFrames = 0;
        hintFlag = 0;
        cursorAvailable = false;
        effectList = null;
        popupQueue = null;
        notifications = null;
        floatingTexts = null;
        popupX = 0;
        popupY = 0;
        popupFrame = 0;
        battleTimer = null;
        dailyTimer = null;
        rightAligned = false;
        showCallout = false;
        lolIcons = null;
        rankEntries = null;
        hintCountdown = 0;
        cellSize = 0;
        animCount = 0;
        highlightIndex = 0;
        animTick = 0;
        blinkTick = 0;
        animDone = false;
        hasFireBuff = false;
        hasIceBuff = false;
        lol1 = null;
        lol2 = null;
        starLevel = 0;
        barWidth = 0;
        iconOffset = 0;
        hideTimer = 0;
        slideY = 0;
        unusedValue = 0;
        marqueeIndex = 0;
        marqueeForward = false;
        colorTable = null;
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        nearbyTargets = null;
        calloutY = 0;
        calloutFrames = 0;
        calloutSpeed = 0;
        calloutDuration = 0;
        currentPopup = null;
        rewardBanner = null;
        eventBanner = null;
        pvpBanner = null;
        messageBanner = null;
        messageWidth = 0;
        lastAnimTick = 0;
        animFrame = 0;
        messageOffsetY = 0;
        buttonX = 0;
        buttonY = 0;
        menuX = 0;
        menuY = 0;
        toggleX = 0;
        toggleY = 0;
        toggleOn = false;
        bounceA = null;
        bounceB = null;
        messageY = 0;
        messageVelocity = 0;
        messageTimer = 0;
        messageBoxWidth = 0;
        resultA = 0;
        resultB = 0;
        listWidth = 0;
        cellHeight = 0;
        message = null;
        tabIndex = 0;
        slideX = 0;
        slideVelocity = 0;
        slideTimer = 0;
        queue = null;
        frameCounter = 0;
    }
}
