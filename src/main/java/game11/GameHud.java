/*
 * Draws and drives the in-game heads-up display: skill and quick slots, the on-screen pad, menu
 * buttons, HP/MP and currency bars, scrolling notices, popups, score and timer panels and the
 * nearby-target list, and turns pointer input over them into game actions. Nearly all state is
 * static and shared by the static paint and update methods; the instance keeps the skill-set swap
 * animation, the tap-to-move path timers and the side list slide. The static initializer calls
 * initConstants to allocate the arrays and queues, but positions stay zero until layout runs, so
 * layout must precede paint and update. Notices and popups are queued by addNotice and addPopup,
 * drained each frame by updateNotices and updatePopup, and drawn by paintNotices and paintPopup.
 * Input handlers clear MainCanvas.pointerTapped once they act, so later tap checks in the same
 * update see no tap; clears nulls everything, and initConstants must run again before reuse.
 */
package game11;

public final class GameHud {
    /**
     * Loaded by layout only on pointer devices; index 0 is the pad base drawn at centerX, centerY,
     * and index 1 is a sheet that paintFireIcon cuts into four highlighted arrows.
     */
    public static GameImage[] moveImages;
    /**
     * Three 50-pixel-wide strips whose frames are stacked vertically, frame 0 normal and frame 1
     * pressed; index 1 frames slot 2 in pad mode, index 2 frames the quick slots, and index 0 the
     * rest.
     */
    private static GameImage[] fireImages;
    /**
     * One image per menu button, each holding two stacked states, which is why layout stores half
     * the image height in menuSizes; index 4 is also the ranked-list handle drawn by
     * paintBuffToggle.
     */
    public static GameImage[] otherImages;
    /**
     * Loaded lazily by loadPvpImages and indexed by slideMode; index 1 is a column of 20-pixel
     * frames chosen from flagState.
     */
    public static GameImage[] pvpImages;
    /**
     * Loaded lazily by loadPvpNewImages; paintStatBox types 96 to 98 draw their fills from indexes
     * 1 and 2, so those types need this array present.
     */
    public static GameImage[] pvpNewImages;
    public static GameImage tradeFrameLeft;
    public static GameImage tradeFrameRight;
    public static GameImage tradeIconNormal;
    /**
     * Banner background; paintBannerBase and paintBannerCentered treat it as a 140-pixel segment
     * and, for wider banners, draw a second crop of it starting 140 pixels in.
     */
    public static GameImage barBackground;
    public static GameImage infoIcon;
    public static GameImage tradeIconSpecial;
    private static GameImage lol10Icon;
    public static GameImage spareIcon;
    private static GameImage lol12Icon;
    private static GameImage worldBorderIcon;
    public static GameImage barLeftIcon;
    public static GameImage barRightIcon;
    /**
     * Frames indexed by paintBannerBase: icon kinds 4 and 5 use their own number, kind 3 uses
     * frame 0, 6 or signalLevel + 1.
     */
    public static SpriteSheet levelSprite;
    public static SpriteSheet spareSprite;
    /**
     * Centres of the six skill slots of the active set, filled by layoutSlots for the current mode
     * and used both for drawing and for tap hit tests.
     */
    public static int[][] slotPositions;
    /**
     * Centres of the six quick slots, drawn and hit-tested only on pointer devices outside
     * peaceful maps.
     */
    private static int[][] extraSlotPositions;
    /**
     * Start points of the incoming skill set during a swap, mirrored across the screen edge the
     * set slides off; with slots at y 300 on a 320-pixel screen the home y is 640 - 300 = 340.
     */
    private static int[][] slotHomePositions;
    /**
     * Centres of the four pad arrows: index 0 is moveStep left of centre, 1 right, 2 above and 3
     * below, the same order as directionIds and paintFireIcon.
     */
    private static int[][] firePositions;
    /**
     * Top-left corners of the six menu buttons; the index is also the button number handed to
     * onMenuButton.
     */
    public static int[][] menuPositions;
    /**
     * Width and single-state height of each menu button, used for source crops and for hit boxes
     * padded by 2 pixels per side.
     */
    private static int[][] menuSizes;
    /**
     * Per-slot travel for the swap animation, scaled so that offset * animFrame / 100 gives
     * pixels; onMenuButton refills it before each swap.
     */
    private static int[][] slideOffsets;
    /**
     * Twelve icon centres for active buffs used by paintBuffs; the key-device layout fills only
     * the first six.
     */
    private static int[][] pvpSlotPositions;
    /**
     * Key codes for the four pad directions in firePositions order; update stores the chosen one
     * in selectedTarget and sets it in MainCanvas.keyPressed.
     */
    public int[] directionIds = {4, 6, 2, 8};
    /**
     * Label drawn beside each slot on key devices and the selectedTarget value that marks that
     * slot as pressed.
     */
    private static int[] slotTypeIds;
    /**
     * Nine pairs of sprite-sheet index and frame that paintLolScore lays out as a three-by-three
     * grid.
     */
    public static short[][] pvpIconEntries;
    public static int pvpWins;
    public static int pvpLosses;
    public static int pvpDraws;
    public static int pvpStreak;
    /**
     * Pad centre on pointer devices, set by layout to 55 pixels from the left and bottom edges.
     */
    public static int centerX;
    public static int centerY;
    /**
     * Id of the control currently shown pressed: a slotTypeIds value, a direction id, 100 plus a
     * menu index, 106 for the mail button or 200 plus a quick-slot index; it only shows while
     * selectionTimer is positive.
     */
    public static int selectedTarget;
    /**
     * Distance from the pad centre to each arrow; the pad's hold area in update spans 2 * moveStep
     * on each side, 120 pixels square at the default 30.
     */
    public static int moveStep;
    /**
     * Frames left on the pressed highlight; input handlers set it to 3 and update counts it down.
     */
    public static int selectionTimer;
    /**
     * Mode 0 arc layout: slots sit orbitRadius pixels from the corner anchor, starting at
     * angleStart degrees and stepping 35 degrees per slot.
     */
    private static int angleStart;
    private static int orbitRadius;
    private static int targetInfoX;
    private static int layoutX;
    private static int layoutY;
    /**
     * Edge of a skill slot hit box and the spacing between slots: 28 on key devices, 32 once
     * layout sees pointer events.
     */
    private static int slotSize;
    /**
     * Top of the notice banner stack, chosen by layout; layoutSlots derives listStartY from it, so
     * layout sets it before calling layoutSlots.
     */
    private static int panelTop;
    private static int panelLeft;
    private static int panelHeight;
    public static int panelWidth;
    private static int centerXBase;
    /**
     * Row baseline and centre used by paintSlots for the savedAllies icon row.
     */
    private static int listStartY;
    private static int slideX;
    private static int slideY;
    private static int lolX;
    private static int lolY;
    private static int bottomY;
    /**
     * Countdown from 2 set when a tap computes a path; the path is handed to the player when it
     * reaches 1, one update after the tap, and no new tap path starts until it reaches 0.
     */
    private int pathTimer;
    /**
     * 0 when idle; during a skill-set swap it runs from 1 to animLength - 1, and reaching
     * animLength resets it and flips Hero2.activeSet.
     */
    private int animFrame;
    private int animLength;
    /**
     * Path from the last tap, waiting for pathTimer to hand it to the local player; paths over 100
     * steps are dropped.
     */
    private short[] pathSteps;
    /**
     * Facing given along with the tap path: 2 when the tap lies right of the player, 0 otherwise.
     */
    private int pathDirection;
    private boolean dragging;
    /**
     * Frames the ranked-list handle keeps its pressed look after a hold; set to 3 and counted down
     * in update.
     */
    private int dragTimer;
    public static boolean needsRefresh;
    /**
     * Control scheme: 1 is tap-to-move with a row of slots, 0 is the on-screen pad with slots
     * arced around the corner; layout forces 0 when there are no pointer events.
     */
    public static byte mode;
    /**
     * Kind of the sliding announcement set by showAnnounce, -1 when none is showing.
     */
    private static byte slideMode;
    /**
     * Frames left on the current announcement, counted down by updateOverlay; for kind 1 it also
     * selects the frame drawn.
     */
    private static byte flagState;
    public static byte handledInput;
    /**
     * Set true at the start of each input pass and false once a menu, mail or chat button takes a
     * tap, so slot, portal and movement handling is skipped for that pass.
     */
    private static boolean shopOpen;
    /**
     * Active buff entries drawn by paintBuffs; addBuff keeps one entry per kind and icon id.
     */
    public static ItemList shopItems;
    /**
     * Social popups waiting to show, taken first in, first out by updatePopup.
     */
    public static ItemList pendingPopups;
    /**
     * Queued notices; updateNotices and updateNotice each take the first entry whose type matches
     * their banner.
     */
    public static ItemList pendingMessages;
    /**
     * Short right-edge messages aged once per updateNotices call and removed at age 200.
     */
    public static ItemList floatingTexts;
    private static int effectX;
    private static int effectY;
    private static int effectFrame;
    private int topOffset;
    /**
     * Timers for the two score panels; updateOverlay ticks them while remaining is positive, and
     * myPvpStats.count and offsetY are drawn as the two side scores.
     */
    public static Clock myPvpStats;
    public static Clock rivalPvpStats;
    /**
     * Set by layout when a narrow screen moves the banner panel to the right edge; the message
     * banner then aligns to the right too.
     */
    private static boolean panelFlipped;
    public static boolean extraButtonEnabled;
    /**
     * Six two-frame sheets loaded on first use by paintLolScore.
     */
    private static SpriteSheet[] lolSprites;
    /**
     * Entries drawn by paintNearbyPlayers; drawing stops at the first null, so filled entries must
     * come first.
     */
    public static StatusItem[] statusEntries;
    public static int tradeCooldown;
    /**
     * Edge of one icon cell in paintSlots, also the source offset between the cap and middle crops
     * of unlockIcon.
     */
    public static int pvpSlotSize;
    /**
     * Frames left in the one-by-one reveal of the icon row; while positive, paintSlots shows the
     * reveal instead of the steady row.
     */
    public static int pvpWaitFrames;
    /**
     * Cell index highlighted by paintSlots, -1 for none; what the highlight shows depends on the
     * current phase.
     */
    public static int pvpHighlight;
    /**
     * Counts calls while the blink sprite plays over pvpHighlight; each sprite frame lasts two
     * calls and four frames finish it.
     */
    public static int pvpBlinkCount;
    private static int pvpFrame;
    /**
     * When false, paintSlots plays the flash-and-clear sequence, which then clears
     * Hero2.savedAllies and sets this back to true.
     */
    public static boolean pvpIdle;
    /**
     * Set by paintBuffs each frame when a kind 4 buff on stat 1 or 2 is active; the HP or MP bar
     * then shows a moving shine stripe.
     */
    private static boolean showBuffA;
    private static boolean showBuffB;
    /**
     * Colours of the moving stripe on type 1 bars (A) and other bars (B); each colour band is 2
     * pixels wide except the last, which is 1.
     */
    private static int[] pvpColorsA;
    private static int[] pvpColorsB;
    /**
     * Number of round markers per side in paintTradeCompare; none are drawn unless it is positive.
     */
    public static byte pvpPointCount;
    /**
     * Width of the tab drawn by paintCurrencyBar.
     */
    public static int barWidth;
    public static int nameOffsetX;
    /**
     * While positive, paintCurrencyBar lowers the bar into view and decrements it; at zero the bar
     * slides back up to -25.
     */
    public static int barShakeTimer;
    /**
     * Vertical offset of the currency bar, from -25 (raised out of view) to 0; paintNotices adds
     * it so the banners follow the bar.
     */
    private static int barOffsetY;
    public static int spareCounter;
    /**
     * Frame of the multi-frame target arrow, stepping every third frame and reversing at either
     * end.
     */
    private static int pulseIndex;
    private static boolean pulseUp;
    /**
     * Ten rows of fill, background and low-value blink colour for paintStatBox types 102, 104 and
     * 106, picked by style / 10.
     */
    private static int[][] lifeBarColors;
    /**
     * Positions of the shine stripes; they are static, so every shining bar of the same kind moves
     * the same stripe.
     */
    private static int stripeOffsetA;
    private static int stripeOffsetB;
    /**
     * Updates left before another portal touch is accepted; set to 20 after a teleport request.
     */
    private int touchCooldown;
    /**
     * World point of the last tap path, used as the click effect position when the path is
     * applied.
     */
    private int pathTargetX;
    private int pathTargetY;
    /**
     * True when the last tap started an attack on a hostile target; when the path is applied it
     * then keeps auto-fight and the auto target instead of clearing them.
     */
    private boolean pathActive;
    /**
     * Actors near the last tapped point that findTarget offers as a tappable list; kind 2 actors
     * go first.
     */
    public static ItemList nearbyTargets;
    /**
     * Radius in pixels around a tapped point within which findTarget accepts actors.
     */
    private int searchRange;
    /**
     * Slide position of the current popup: it grows by popupSpeed to the popup height + 3, holds
     * until popupDuration updates have passed, then shrinks back to 0.
     */
    private static int popupOffset;
    private static int popupTimer;
    private static int popupSpeed;
    private static int popupDuration;
    /**
     * Popup being shown, null when none; updatePopup takes the next from pendingPopups once this
     * is null.
     */
    public static SocialEntry currentPopup;
    /**
     * The three scrolling banners (trade type 5, world type 0 and the type 1 or 2 notice); each is
     * null when idle and filled from pendingMessages.
     */
    public static ScrollingText2 tradeNotice;
    public static ScrollingText2 worldNotice;
    public static ScrollingText2 activeNotice;
    /**
     * Single reused banner for short centred messages; showBanner replaces its text and font.
     */
    private static ScrollingText2 messageBanner;
    /**
     * Message banner width: text width plus 4.
     */
    private static int bannerWidth;
    /**
     * Frame counter value at the last emoji frame change in the notice banner; iconFrame is the
     * frame being shown.
     */
    private static int bannerIconTime;
    private static int iconFrame;
    /**
     * Drop of the message banner text, 20 after showBanner and reduced by 2 per update, so it
     * settles in 10 updates.
     */
    private static int bannerOffset;
    /**
     * Mail button corner, also the hit box that opens the social screen.
     */
    public static int menuX;
    public static int menuY;
    private static int statsX;
    private static int statsY;
    /**
     * Chat toggle corner; its y depends on the mode.
     */
    public static int chatButtonX;
    public static int chatButtonY;
    /**
     * Chat visibility, toggled by button 6.
     */
    public static boolean chatOpen;
    /**
     * Bounce offsets for the mail badge and for menu button 5.
     */
    private static BounceMotion levelBadgeSlide;
    private static BounceMotion pvpBadgeSlide;
    /**
     * Map-name banner: mapBannerTimer counts frames and is -1 when idle, mapBannerY is its drop
     * below the top and mapBannerSpeed its vertical velocity.
     */
    private static int mapBannerY;
    private static int mapBannerSpeed;
    public static int mapBannerTimer;
    public static int mapBannerWidth;
    /**
     * Values of the small progress bar drawn by paintOverlay; a negative total hides it.
     */
    public static int cooldownLeft;
    public static int cooldownTotal;
    /**
     * Width of the timer tab and the row height used to space its text lines.
     */
    private static int listWidth;
    private static int listItemHeight;
    public static String hudTitle;
    /**
     * 1 selects the alternative timer images and score colours in paintOverlay.
     */
    public static int pvpTheme;
    /**
     * Left edge of the nearby-target list and its speed; listTimer counts frames of display, and
     * the list slides in while it is positive and out afterwards.
     */
    private static int listX;
    private static int listSpeed;
    public static int listTimer;
    /**
     * Ranked entries with a name, emoji id and score, drawn as a sliding list on the right edge.
     */
    public static ItemList buffs;
    /**
     * How far the ranked list is pushed right: 75 hidden, 0 fully shown, moved 5 per update by
     * slideDelta while slideAnimating.
     */
    private byte slideOffset;
    private byte slideDelta;
    private boolean slideAnimating;
    /**
     * Frame counter value at the last emoji frame change in the ranked list, and the frame shown.
     */
    private int pulseTime;
    private int pulseFrame;
    private static int slideFrame;

    static {
        Static.regClass(16);
        // initClassData runs initConstants, so the arrays and queues exist as soon as the class is
        // loaded.
        initClassData();
    }

    /**
     * Allocates every layout array at its fixed size and sets the defaults; positions stay zero
     * until layout and layoutSlots fill them, and running this again after clears restores a
     * usable state.
     */
    public static void initConstants() {
        slotPositions = new int[6][2];
        extraSlotPositions = new int[6][2];
        slotHomePositions = new int[6][2];
        firePositions = new int[4][2];
        menuPositions = new int[6][2];
        menuSizes = new int[6][2];
        slideOffsets = new int[6][2];
        pvpSlotPositions = new int[12][2];
        slotTypeIds = new int[] {1, 3, 5, 7, 9, 0};
        pvpIconEntries = new short[][] {{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        moveStep = 30;
        selectionTimer = 0;
        angleStart = 285;
        orbitRadius = 50;
        slotSize = 28;
        panelTop = 50;
        // Starts in tap-to-move mode; layout switches to the pad scheme when there are no pointer
        // events.
        mode = 1;
        // -1 means no announcement is showing.
        slideMode = -1;
        shopOpen = true;
        shopItems = new ItemList((byte) 0);
        pendingPopups = new ItemList((byte) 0);
        pendingMessages = new ItemList((byte) 0);
        floatingTexts = new ItemList((byte) 0);
        myPvpStats = new Clock();
        rivalPvpStats = new Clock();
        panelFlipped = false;
        extraButtonEnabled = true;
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240},
                {241}, {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        tradeCooldown = 0;
        pvpSlotSize = 17;
        // -1 means no icon cell highlighted, and pvpIdle true means no flash sequence is pending.
        pvpHighlight = -1;
        pvpIdle = true;
        showBuffA = false;
        showBuffB = false;
        pvpColorsA = new int[] {-1365437, -1161637, -104071, -1365437};
        pvpColorsB = new int[] {-13983020, -13649947, -9712641, -13983020};
        // A negative count hides the round markers in paintTradeCompare.
        pvpPointCount = -1;
        barWidth = 145;
        nameOffsetX = 5;
        barShakeTimer = 0;
        pulseIndex = 0;
        pulseUp = true;
        lifeBarColors = new int[][] {{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        nearbyTargets = new ItemList((byte) 0);
        popupOffset = 0;
        popupTimer = 0;
        popupSpeed = 6;
        popupDuration = 100;
        currentPopup = null;
        tradeNotice = null;
        worldNotice = null;
        activeNotice = null;
        // The banner object is created once here and reused by showBanner.
        messageBanner = new ScrollingText2("", (byte) 10);
        bannerWidth = 0;
        bannerIconTime = 0;
        iconFrame = 0;
        bannerOffset = 0;
        chatOpen = true;
        levelBadgeSlide = new BounceMotion();
        pvpBadgeSlide = new BounceMotion();
        mapBannerY = 0;
        mapBannerSpeed = 0;
        // A negative total hides the small progress bar.
        cooldownLeft = -1;
        cooldownTotal = -1;
        listWidth = 60;
        listItemHeight = 20;
        hudTitle = "";
        pvpTheme = 0;
        listTimer = 0;
        buffs = new ItemList((byte) 0);
        slideFrame = 0;
    }

    public static void initClassData() {
        IntList.add(15);
        initConstants();
    }

    public GameHud() {
        int[] slotOrder = new int[4];
        slotOrder[0] = 2;
        slotOrder[2] = 3;
        slotOrder[3] = 1;
        pathDirection = 0;
        topOffset = 0;
        touchCooldown = 0;
        pathActive = false;
        short[] effectIds = {-1, 687, 688, 689, 690};
        String[] effectNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        // Tapped points pick actors within 40 pixels.
        searchRange = 40;
        // The ranked list starts fully off screen.
        slideOffset = 75;
        pulseTime = 0;
        pulseFrame = 0;
    }

    /**
     * Computes the screen layout for the current screen size and input type and loads the
     * pointer-only images; it ends by calling layoutLol, layoutSlots and layoutMenuY, which read
     * the values set here.
     */
    public final void layout() {
        if (!MainCanvas.hasPointerEvents) {
            mode = 0;
        }
        animLength = 5;
        // The target info panel sits 56 pixels from the right edge; paintTargetInfo draws it 2
        // further left.
        targetInfoX = GameView.screenWidth - 56;
        panelHeight = 20;
        menuX = 38;
        chatButtonX = GameView.screenWidth - 29;
        chatButtonY = GameView.screenHeight - 170;
        if (!MainCanvas.hasPointerEvents) {
            menuX = 35;
        }
        menuY = 50;
        panelWidth = 120;
        if (GameView.screenWidth > 330) {
            panelWidth = 140;
        }
        // Keeps the banner panel clear of the menu column on both sides plus 40 pixels, then a
        // floor of 100 wins over that limit: on a 200-pixel touch screen the limit is 200 - (76 +
        // 40) = 84, so the width becomes 100.
        if (panelWidth > GameView.screenWidth - ((menuX << 1) + 40)) {
            panelWidth = GameView.screenWidth - ((menuX << 1) + 40);
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!MainCanvas.hasPointerEvents) {
            statsX = 5;
            statsY = 50;
        }
        // Wide screens centre the panel at the top; on narrower ones a panel whose left edge would
        // fall under 92 pixels moves to the right edge and 48 pixels down, e.g. a 240-pixel screen
        // with a 120 panel gives left 60, so it moves to 240 - 120 - 3 = 117 and is marked
        // flipped.
        if (GameView.screenWidth >= 320) {
            panelTop = 3;
            panelLeft = GameView.centerX - panelWidth / 2;
        } else {
            panelLeft = GameView.centerX - panelWidth / 2;
            panelTop = 3;
            if (panelLeft < 92) {
                panelTop = 48;
                panelLeft = GameView.screenWidth - panelWidth - 3;
                panelFlipped = true;
            }
        }
        // Small screens lift the menu and the panels by 10 pixels.
        if (MainCanvas.smallScreen) {
            topOffset = 10;
        }
        menuY -= topOffset;
        panelTop -= topOffset;
        // Default bottom of the floating text stack; layoutForMode replaces it on pointer devices.
        bottomY = GameView.screenHeight - 50;
        // This branch is pointer-only: bigger slots, the pad, and the images for the buttons and
        // the quick menu.
        if (MainCanvas.hasPointerEvents) {
            slotSize = 32;
            centerX = 55;
            centerY = GameView.screenHeight - 55;
            moveImages = new GameImage[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = GameImage.load("/point/move_" + i + ".png");
            }
            for (int i = 0; i < firePositions.length; i++) {
                // For i 0 and 1 the x offset is -moveStep + 2 * moveStep * (i % 2), giving -30 and
                // +30; i 2 and 3 apply the same term to y, giving the upper and lower arrows.
                firePositions[i][0] = centerX + (i < 2 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
                firePositions[i][1] = centerY + (i > 1 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
            }
            fireImages = new GameImage[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = GameImage.load("/point/fire_" + i + ".png");
            }
            // Default button corners; layoutForMode and layoutMenuButtons then adjust the parts
            // that depend on mode and the showTaiTho flag, and layoutMenuY later replaces the y of
            // buttons 0, 1 and 5.
            menuPositions[0][0] = 3;
            menuPositions[0][1] = 3;
            menuPositions[1][0] = 4;
            menuPositions[1][1] = 46;
            menuPositions[2][0] = GameView.screenWidth - 30;
            menuPositions[2][1] = GameView.screenHeight - 30;
            menuPositions[3][0] = GameView.screenWidth - 30;
            menuPositions[3][1] = GameView.screenHeight - 145;
            menuPositions[4][0] = -2;
            menuPositions[4][1] = GameView.screenHeight / 2 - 20;
            menuPositions[5][0] = 66;
            menuPositions[5][1] = 45;
            layoutForMode();
            layoutMenuButtons();
            otherImages = new GameImage[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = GameImage.load("/point/other_" + i + ".png");
                // Button 0 gets a fixed 92 by 45 box; the others take the image width and half its
                // height, since each image stacks a normal and a pressed state.
                if (i == 0) {
                    menuSizes[i][0] = 92;
                    menuSizes[i][1] = 45;
                } else {
                    menuSizes[i][0] = GameImage.getWidth(otherImages[i].handle);
                    menuSizes[i][1] = GameImage.getHeight(otherImages[i].handle) / 2;
                }
            }
            // Sixteen 30 by 30 sheets and two images for GameScreen, loaded here together with the
            // HUD images.
            GameScreen.frames = new SpriteSheet[16];
            for (int i = 0; i < GameScreen.frames.length; i++) {
                GameScreen.frames[i] = new SpriteSheet(GameImage.load("/point/quick_" + i + ".png"), 30, 30);
            }
            GameScreen.tiles = GameImage.load("/point/nenmenu.png");
            GameScreen.sprite = GameImage.load("/point/tamgiac.png");
        }
        // These three run last because layoutSlots reads panelTop and mode as set above.
        layoutLol();
        layoutSlots();
        layoutMenuY();
    }

    /**
     * Resets the x of buttons 0, 4 and 5 and menuX, then moves them right when
     * MainCanvas.showTaiTho is set: by 5 pixels, except button 4, which goes from -2 to 30.
     */
    public static void layoutMenuButtons() {
        menuPositions[4][0] = -2;
        menuPositions[0][0] = 3;
        menuPositions[5][0] = 66;
        menuX = 38;
        if (MainCanvas.showTaiTho) {
            menuPositions[4][0] = 30;
            menuPositions[0][0] = 8;
            menuPositions[5][0] = 71;
            menuX = 43;
        }
    }

    /**
     * Places the score board used in pathMode 10: centred 34 pixels down, or on screens under 280
     * pixels wide 52 from the right edge and 72 down, both shifted by GameScene.offsetY.
     */
    public static void layoutLol() {
        lolX = GameView.centerX;
        lolY = 34 + GameScene.offsetY;
        if (GameView.screenWidth < 280) {
            lolX = GameView.screenWidth - 52;
            lolY = 72 + GameScene.offsetY;
        }
    }

    /**
     * Reapplies GameScene.offsetY to the top-row buttons and the mail button; small screens keep
     * the 10-pixel lift on menuY.
     */
    public static void layoutMenuY() {
        menuPositions[0][1] = 3 + GameScene.offsetY;
        menuPositions[1][1] = 46 + GameScene.offsetY;
        menuPositions[5][1] = 45 + GameScene.offsetY;
        menuY = 50 + GameScene.offsetY;
        if (MainCanvas.smallScreen) {
            menuY -= 10;
        }
    }

    /**
     * Draws the slot area, the pad, menu buttons and buff icons for one frame; each call also
     * advances the icon row animation through paintSlots and the swap transition through
     * paintSlotTransition by one step.
     */
    public final void paint(Painter painter) {
        // While the ranked list is partly or fully slid in on a pointer device, it replaces the
        // whole HUD for this frame.
        if (MainCanvas.hasPointerEvents && slideOffset < 75 && buffs != null && buffs.size() > 0) {
            paintBuffList(painter);
            return;
        }
        // The slot area is skipped with no local player or while its state is 4.
        if (GameScene.localPlayer != null && GameScene.localPlayer.state != 4) {
            if (MainCanvas.hasPointerEvents && mode == 0) {
                painter.drawImage(moveImages[0], centerX, centerY, 3);
                for (int i = 0; i < 4; i++) {
                    // Only the arrow whose direction id was last pressed is lit, and only while
                    // the highlight timer runs.
                    if (selectionTimer > 0 && directionIds[i] == selectedTarget) {
                        paintFireIcon(painter, i);
                    }
                }
            }
            tradeCooldown = 90;
            if (MainCanvas.currentMap.isPeaceful() && tradeCooldown <= 0 && !Hero2.paused) {
                if (mode == 0 && MainCanvas.hasPointerEvents && GameScene.targetNpc != null) {
                    if (InterfaceDrawer.tradeIcon == null) {
                        InterfaceDrawer.tradeIcon = GameImage.load("/interface/icontrade.png");
                    } else {
                        painter.drawImage(InterfaceDrawer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                if (tradeCooldown > 0) {
                    tradeCooldown--;
                }
                // Slots hide while GameScene.busyTimer is positive.
                if (GameScene.busyTimer <= 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        // During a swap the current set slides out by slideOffsets * animFrame /
                        // 100; at animFrame 0 the shift is zero.
                        int x = slotPositions[i][0] + slideOffsets[i][0] * animFrame / 100;
                        int y = slotPositions[i][1] + slideOffsets[i][1] * animFrame / 100;
                        // Key devices label idle slots with their slotTypeIds value.
                        if (animFrame == 0 && !MainCanvas.hasPointerEvents) {
                            Fonts.slotFont.drawText(painter, new StringBuffer().append(slotTypeIds[i]).toString(),
                                    slotPositions[i][0] - slotSize / 2 + 9, slotPositions[i][1], 0);
                        }
                        ActorSlot slot = Hero2.skillSlots[Hero2.activeSet][i];
                        boolean pointer = false;
                        // Slot 2 becomes a bobbing pointer hand on peaceful maps or when the
                        // target is not hostile to the player.
                        if (i == 2 && (MainCanvas.currentMap.isPeaceful()
                                || !GameScene.localPlayer.isHostile(GameScene.targetNpc))) {
                            pointer = true;
                        }
                        // While Hero2 is paused every slot shows the placeholder sprite instead of
                        // its content.
                        if (Hero2.paused) {
                            painter.drawImage(InterfaceDrawer.miscSpriteB, x, y, 3);
                        } else if (MainCanvas.hasPointerEvents) {
                            int frame = 0;
                            if (selectionTimer > 0 && selectedTarget == slotTypeIds[i]) {
                                frame = 1;
                            }
                            paintSlotItem(painter, slot, x, y, pointer);
                            // The slot frame is drawn only over empty, level 0 or pointer slots,
                            // so learned skills show without it.
                            if (slot.skill == null || slot.skill.level == 0 || pointer) {
                                if (i == 2 && mode == 0) {
                                    painter.drawImage(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                                } else {
                                    painter.drawImage(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        } else {
                            paintSlotItem(painter, slot, x, y, pointer);
                            painter.drawImage(InterfaceDrawer.miscSpriteB, x, y, 3);
                        }
                    }
                    // Quick slots appear only outside peaceful maps, on pointer devices and with
                    // GameScene.showNames set; null entries leave a gap.
                    if (!MainCanvas.currentMap.isPeaceful() && MainCanvas.hasPointerEvents && GameScene.showNames) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int x = extraSlotPositions[i][0];
                            int y = extraSlotPositions[i][1];
                            if (MainCanvas.hasPointerEvents) {
                                int frame = 0;
                                if (selectionTimer > 0 && selectedTarget == i + 200) {
                                    frame = 1;
                                }
                                ActorSlot slot;
                                if ((slot = Hero2.quickSlots[i]) != null) {
                                    paintSlotItem(painter, slot, x, y, false);
                                    painter.drawImage(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // The icon row shows only when savedAllies has entries, outside peaceful maps and
                // while not paused.
                if (Hero2.savedAllies != null && Hero2.savedAllies.length > 0 && !Hero2.paused
                        && !MainCanvas.currentMap.isPeaceful()) {
                    paintSlots(painter);
                }
            }
        }
        // Button 0 is never drawn here though update still hit-tests it; button 2 shows outside
        // peaceful maps or while tradeCooldown is positive, and button 5 only when the player has
        // suggestions.
        if (MainCanvas.hasPointerEvents) {
            for (int i = 0; i < menuPositions.length; i++) {
                if (i != 0 && (i != 2 || !MainCanvas.currentMap.isPeaceful() || tradeCooldown > 0)
                        && (i != 5 || GameScene.localPlayer.suggestions != null)) {
                    int frame = 0;
                    if (selectionTimer > 0 && selectedTarget == i + 100) {
                        frame = 1;
                    }
                    // Button 2 is also hidden while the player state is 4.
                    if (GameScene.localPlayer.state != 4 || i != 2) {
                        int x = menuPositions[i][0];
                        int y = menuPositions[i][1];
                        // Button 5 bounces with pvpBadgeSlide while TabPanel.needsRedraw is set,
                        // and its badge blinks five frames on, five off.
                        if (i == 5 && TabPanel.needsRedraw) {
                            painter.drawImage(otherImages[i], 0, frame * menuSizes[i][1], menuSizes[i][0],
                                    menuSizes[i][1], 0, x, y + pvpBadgeSlide.offsetY, 0);
                            if (MainCanvas.frameCounter % 10 < 5) {
                                painter.drawImage(NotificationPopup.newBadge, x, y + 3 + pvpBadgeSlide.offsetY, 0);
                            }
                        } else {
                            painter.drawImage(otherImages[i], 0, frame * menuSizes[i][1], menuSizes[i][0],
                                    menuSizes[i][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }
        // Buff icons, and on key devices the ranked list, appear only on the main game screen.
        if (MainCanvas.currentScreen == MainCanvas.gameState) {
            paintBuffs(painter);
            if (!MainCanvas.hasPointerEvents) {
                paintBuffList(painter);
            }
        }
        // The incoming set is drawn last so it passes over the outgoing one.
        if (animFrame > 0) {
            paintSlotTransition(painter);
        }
    }

    /**
     * Draws each status entry's icon, image and count; it stops at the first null entry.
     */
    public static void paintNearbyPlayers(Painter painter) {
        if (statusEntries == null) {
            return;
        }
        int top = 9 + GameScene.offsetY;
        // The compact layout puts entries in a row 28 pixels apart under the mail button;
        // otherwise they go in a column 12 pixels apart near x 102 to 115.
        if (GameScene.compactLayout) {
            int y = menuY + 22 + GameScene.offsetY;
            for (int index = 0; index < statusEntries.length; index++) {
                if (statusEntries[index] == null) {
                    return;
                }
                painter.drawImage(InterfaceDrawer.skillIcon, 22 + index * 28, y, 3);
                statusEntries[index].drawAt(painter, 12 + index * 28, y, 11, 0);
                InterfaceDrawer.drawText(painter, new StringBuffer().append(statusEntries[index].count).toString(),
                        25 + index * 28, y - 5, 2, (int) statusEntries[index].colorIndex);
            }
            return;
        }
        for (int index = 0; index < statusEntries.length; index++) {
            if (statusEntries[index] == null) {
                return;
            }
            painter.drawImage(InterfaceDrawer.skillIcon, 112, top + 12 * index, 3);
            statusEntries[index].drawAt(painter, 102, top + 12 * index, 11, 0);
            InterfaceDrawer.drawText(painter, new StringBuffer().append(statusEntries[index].count).toString(), 115,
                    top + 12 * index - 5, 2, (int) statusEntries[index].colorIndex);
        }
    }

    /**
     * Draws the lit arrow for direction index 0 to 3 by cropping moveImages[1]: side arrows are 38
     * by 34 crops at y 34, upper and lower ones 34 by 38 crops at x 34; any other index draws
     * nothing.
     */
    public static void paintFireIcon(Painter painter, int direction) {
        if (direction == 0) {
            painter.drawImage(moveImages[1], 0, 34, 38, 34, 0, firePositions[direction][0],
                    firePositions[direction][1], 3);
            return;
        }
        if (direction == 1) {
            painter.drawImage(moveImages[1], 63, 34, 38, 34, 0, firePositions[direction][0],
                    firePositions[direction][1], 3);
            return;
        }
        if (direction == 2) {
            painter.drawImage(moveImages[1], 34, 0, 34, 38, 0, firePositions[direction][0],
                    firePositions[direction][1], 3);
            return;
        }
        if (direction == 3) {
            painter.drawImage(moveImages[1], 34, 63, 34, 38, 0, firePositions[direction][0],
                    firePositions[direction][1], 3);
        }
    }

    /**
     * Draws HP and MP bars, portrait, border and level for party members: side 1 in a left column
     * and side 2 in a right column, each member's row at 15 + partySlot * 30.
     */
    public static void paintPartyBars(Painter painter) {
        int right = GameView.screenWidth - 20;
        for (int i = 0; i < GameScene.actors.size(); i++) {
            Actor member;
            if ((member = (Actor) GameScene.actors.elementAt(i)).partySide == 1) {
                paintStatBox(painter, (byte) 1, member.hp, member.maxHp, 27, 15 + member.partySlot * 30 - 8, 0, 9,
                        66, 0, false, member.pendingHp, false, 0);
                paintStatBox(painter, (byte) 2, member.mp, member.maxMp, 27, 15 + member.partySlot * 30 + 11 - 8, 0,
                        9, 66, 0, false, 0, false, 0);
                // The border sheet loads on first use and is drawn from the next frame on.
                if (InterfaceDrawer.border == null) {
                    InterfaceDrawer.border = new SpriteSheet(GameImage.load("/interface/border.png"), 26, 26);
                } else {
                    InterfaceDrawer.border.drawFrame(0, 18, 15 + member.partySlot * 30 + 2, 0, 3, painter);
                }
                member.drawIconAt(painter, 18, 15 + member.partySlot * 30 - 2, 2);
                Fonts.smallFont.drawText(painter, new StringBuffer().append(member.level).toString(), 26,
                        15 + member.partySlot * 30 + 2, 2);
            } else if (member.partySide == 2) {
                // Right-column bars are right-aligned so they drain toward the screen edge.
                paintStatBox(painter, (byte) 1, member.hp, member.maxHp, right - 7 - 66,
                        15 + member.partySlot * 30 - 8, 0, 9, 66, 0, true, member.pendingHp, false, 0);
                paintStatBox(painter, (byte) 2, member.mp, member.maxMp, right - 7 - 66,
                        15 + member.partySlot * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (InterfaceDrawer.border == null) {
                    InterfaceDrawer.border = new SpriteSheet(GameImage.load("/interface/border.png"), 26, 26);
                } else {
                    InterfaceDrawer.border.drawFrame(0, right + 2, 15 + member.partySlot * 30 + 2, 0, 3, painter);
                }
                member.drawIconAt(painter, right + 2, 15 + member.partySlot * 30 - 2, 0);
                Fonts.smallFont.drawText(painter, new StringBuffer().append(member.level).toString(), right - 6,
                        15 + member.partySlot * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the row of icons from Hero2.savedAllies centred at centerXBase in one of three phases,
     * checked in order: the flash-and-clear sequence when pvpIdle is false, the one-by-one reveal
     * while pvpWaitFrames is positive, and the steady row otherwise; each call advances the active
     * phase by one step.
     */
    private static void paintSlots(Painter painter) {
        short[] skills;
        int length = (skills = Hero2.savedAllies).length;
        int n = pvpSlotSize;
        int y = listStartY;
        // The row moves down one cell while the myPvpStats panel is showing.
        if (hasPvpStats()) {
            y += pvpSlotSize;
        }
        if (!pvpIdle) {
            // all slots flash before the list is cleared
            for (int i = 0; i < length; i++) {
                // Centres the row: with length 5, n 17 and centerXBase 160 the first x is 160 - 34
                // - 8 + 8 = 126 and the centres run from 126 to 194 with 160 in the middle; an
                // even count splits evenly around the centre.
                int x = centerXBase + i * n - length / 2 * n - length % 2 * n / 2 + n / 2;
                // The end cells use the left and right cap crops of unlockIcon, the others the
                // middle crop.
                int frame = pvpSlotSize;
                if (i == 0) {
                    frame = 0;
                } else if (i == length - 1) {
                    frame = pvpSlotSize << 1;
                }
                painter.drawImage(InterfaceDrawer.unlockIcon, frame, 0, pvpSlotSize, pvpSlotSize, 0,
                        x - pvpSlotSize / 2, y - pvpSlotSize / 2, 0);
                // The highlight spreads one cell per call and blinks two calls on, two off.
                if (i <= pvpHighlight && pvpFrame % 4 < 2) {
                    painter.setColor(-1891261);
                    painter.fillRect(x - pvpSlotSize / 2 + 2, y - pvpSlotSize / 2 + 2, pvpSlotSize - 4,
                            pvpSlotSize - 4);
                }
            }
            pvpFrame++;
            if (pvpHighlight < length) {
                pvpHighlight++;
            }
            // After length + 6 calls, 11 for five icons, the sequence ends by clearing savedAllies
            // and collectedIndex.
            if (pvpFrame >= length + 6) {
                pvpFrame = 0;
                pvpHighlight = -1;
                pvpIdle = true;
                Hero2.savedAllies = null;
                Hero2.collectedIndex = -1;
            }
            return;
        }
        if (pvpWaitFrames > 0) {
            // slots are revealed one by one
            pvpWaitFrames--;
            // Cells left of the moving white square already show their icons.
            for (int i = 0; i < length; i++) {
                int x = centerXBase + i * n - length / 2 * n - length % 2 * n / 2 + n / 2;
                int frame = pvpSlotSize;
                if (i == 0) {
                    frame = 0;
                } else if (i == length - 1) {
                    frame = pvpSlotSize << 1;
                }
                painter.drawImage(InterfaceDrawer.unlockIcon, frame, 0, pvpSlotSize, pvpSlotSize, 0,
                        x - pvpSlotSize / 2, y - pvpSlotSize / 2, 0);
                if (i == pvpHighlight) {
                    painter.setColor(-1);
                    painter.fillRect(x - pvpSlotSize / 2, y - pvpSlotSize / 2, pvpSlotSize, pvpSlotSize);
                }
                if (i < pvpHighlight) {
                    SkillItem2.drawSkillIcon(painter, x, y, skills[i], (byte) 0);
                }
            }
            // For three icons the white square visits cells 0 to 2 on calls 2 to 4 and the fifth
            // call shows all three icons and ends the reveal; it also ends early if pvpWaitFrames
            // runs out.
            if (++pvpHighlight > length) {
                pvpWaitFrames = 0;
                pvpHighlight = -1;
            }
            return;
        }
        for (int i = 0; i < length; i++) {
            int x = centerXBase + i * n - length / 2 * n - length % 2 * n / 2 + n / 2;
            int frame = pvpSlotSize;
            if (i == 0) {
                frame = 0;
            } else if (i == length - 1) {
                frame = pvpSlotSize << 1;
            }
            painter.drawImage(InterfaceDrawer.unlockIcon, frame, 0, pvpSlotSize, pvpSlotSize, 0,
                    x - pvpSlotSize / 2, y - pvpSlotSize / 2, 0);
            // The highlighted cell plays the four-frame blink, two calls per frame, then the
            // highlight clears.
            if (i == pvpHighlight) {
                InterfaceDrawer.pvpBlink.drawFrame(pvpBlinkCount / 2, x, y, 0, 3, painter);
                if (++pvpBlinkCount / 2 >= 4) {
                    pvpHighlight = -1;
                    pvpBlinkCount = 0;
                }
            } else {
                SkillItem2.drawSkillIcon(painter, x, y, skills[i], (byte) 0);
                // Cells up to collectedIndex get the minimize overlay, and the next one is marked
                // with a star.
                if (i <= Hero2.collectedIndex) {
                    painter.drawImage(InterfaceDrawer.minimizeIcon, 0, 0, pvpSlotSize, pvpSlotSize, 0,
                            x - pvpSlotSize / 2, y - pvpSlotSize / 2, 0);
                }
                if (i == Hero2.collectedIndex + 1) {
                    painter.drawImage(InterfaceDrawer.starIcon, x, y, 3);
                }
            }
        }
    }

    /**
     * Draws the inactive skill set sliding in from slotHomePositions and advances animFrame; when
     * it reaches animLength, 5 by default, the animation stops and Hero2.activeSet flips, so the
     * swap takes effect only after the frames have played.
     */
    private void paintSlotTransition(Painter painter) {
        for (int i = 0; i < slotPositions.length; i++) {
            int x = slotHomePositions[i][0] - slideOffsets[i][0] * animFrame / 100;
            int y = slotHomePositions[i][1] - slideOffsets[i][1] * animFrame / 100;
            // Picks the set that is not active, the one being swapped in.
            ActorSlot item = Hero2.skillSlots[Hero2.activeSet == 0 ? 1 : 0][i];
            if (MainCanvas.hasPointerEvents) {
                int frame = 0;
                if (selectionTimer > 0 && selectedTarget == slotTypeIds[i]) {
                    frame = 1;
                }
                paintSlotItem(painter, item, x, y, false);
                if (item.skill == null || item.skill.level == 0) {
                    if (i == 2 && mode == 0) {
                        painter.drawImage(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                    } else {
                        painter.drawImage(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                    }
                }
            } else {
                paintSlotItem(painter, item, x, y, false);
                painter.drawImage(InterfaceDrawer.miscSpriteB, x, y, 3);
            }
        }
        animFrame++;
        if (animFrame >= animLength) {
            animFrame = 0;
            Hero2.activeSet = (byte) (Hero2.activeSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws a slot's skill or item, or the pointer hand instead, then the cooldown overlay for
     * that icon id.
     */
    private static void paintSlotItem(Painter painter, ActorSlot slot, int x, int y, boolean pointer) {
        if (pointer) {
            // The hand bobs by frameCounter / 5 % 3, 0 to 2 pixels.
            InterfaceDrawer.pointerHand.drawFrame(2, x, y - 2 + MainCanvas.frameCounter / 5 % 3, 0, 3, painter);
            return;
        }
        if (slot.skill != null) {
            slot.skill.draw(painter, x, y, slot.skill.level);
        } else if (slot.item != null) {
            slot.item.drawAt(painter, x, y, 20, 0);
        }
        // Empty slots pass -1 to Cooldown.get.
        Cooldown.get(slot.skill != null ? (int) slot.skill.iconId : slot.item != null ? (int) slot.item.iconId : -1)
                .draw(painter, x - 10, y - 10, 20);
    }

    /**
     * Draws the player's HP and MP bars, level line and progress strip, with an optional frame
     * behind them; without a frame x moves 19 left so the bars start at x - 1.
     */
    public static void paintHpBar2(Painter painter, int x, int y, boolean framed, Fonts font) {
        if (MainCanvas.showTaiTho) {
            x += 5;
        }
        GameImage levelIcon;
        // Level 100 switches to the special icon and to mastery values.
        if (GameScene.localPlayer.level == 100) {
            levelIcon = tradeIconSpecial;
        } else {
            levelIcon = tradeIconNormal;
        }
        if (framed) {
            // The framed background has three forms: an info image in pathMode 7 on the game
            // screen, the image frame, or a plain rectangle when lowGraphic is set.
            if (MainCanvas.currentScreen == MainCanvas.gameState && MapRegion.pathMode == 7) {
                if (infoIcon == null) {
                    infoIcon = ImageLoader.loadImage("/infonew.png");
                }
                painter.drawImage(infoIcon, x, y, 0);
            } else if (!MainCanvas.lowGraphic) {
                painter.drawImage(tradeFrameLeft, x, y, 0);
                painter.drawImage(tradeFrameRight, x + 3, y + 20, 0);
                painter.drawImage(tradeFrameRight, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                painter.setColor(-530490);
                painter.fillRect(x + 2, y, 88, 45);
            }
            painter.drawImage(levelIcon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        paintStatBox(painter, (byte) 1, GameScene.localPlayer.hp, GameScene.localPlayer.maxHp, x + 18, y, 0, 9, 66,
                0, false, GameScene.localPlayer.pendingHp, showBuffA, GameScene.localPlayer.barStyle);
        y += 11;
        paintStatBox(painter, (byte) 2, GameScene.localPlayer.mp, GameScene.localPlayer.maxMp, x + 18, y, 0, 9, 66,
                0, false, 0, showBuffB, 0);
        y += 8;
        int progress;
        if (GameScene.localPlayer.level == 100) {
            // Percent is stored in tenths: masteryPercent 457 shows as "45,7%".
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScene.localPlayer.masteryLevel)).append(" + ")
                            .append(GameScene.localPlayer.masteryPercent / 10).append(",")
                            .append(GameScene.localPlayer.masteryPercent % 10).append("%").toString(),
                    x + 20, y, 0);
            y += 10;
            // The strip scales the whole percent to 65 pixels: 457 / 10 * 65 / 100 = 29; the clamp
            // keeps it at 65 above 100 percent.
            progress = GameScene.localPlayer.masteryPercent / 10 * 65 / 100;
        } else {
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScene.localPlayer.level)).append(" + ")
                            .append(GameScene.localPlayer.expPercent / 10).append(",")
                            .append(GameScene.localPlayer.expPercent % 10).append("%").toString(),
                    x + 20, y, 0);
            y += 10;
            progress = GameScene.localPlayer.expPercent / 10 * 65 / 100;
        }
        if (progress > 65) {
            progress = 65;
        }
        painter.setColor(-15519213);
        painter.fillRect(x + 18, y, 65, 2);
        if (progress > 0) {
            painter.setColor(-13263058);
            painter.fillRect(x + 18, y, progress, 2);
        }
        // Four 1-pixel ticks every 13 pixels split the 65-pixel strip into fifths.
        for (int i = 1; i < 5; i++) {
            painter.setColor(-1);
            painter.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * Draws a 320-wide tab with the player's HP and MP bars and the silver, hitPoints and gold
     * values, laid out like page 0 of paintCurrencyBar but 165 pixels in.
     */
    public static void paintTradeHeaderCore(Painter painter, int x, int y) {
        GameImage levelIcon;
        if (GameScene.localPlayer.level == 100) {
            levelIcon = tradeIconSpecial;
        } else {
            levelIcon = tradeIconNormal;
        }
        InterfaceDrawer.drawTab(painter, x, y, 320, 15, (byte) 1, 4);
        // The level icon image holds two 10 by 11 crops: the top one labels HP, the lower one MP.
        painter.drawImage(levelIcon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        paintStatBox(painter, (byte) 1, GameScene.localPlayer.hp, GameScene.localPlayer.maxHp, x + 15, y + 3, 0, 9,
                66, 0, false, GameScene.localPlayer.pendingHp, showBuffA, GameScene.localPlayer.barStyle);
        painter.drawImage(levelIcon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        paintStatBox(painter, (byte) 2, GameScene.localPlayer.mp, GameScene.localPlayer.maxMp, x + 15 + 10 + 70,
                y + 3, 0, 9, 66, 0, false, 0, showBuffB, 0);
        x += 165;
        y += 7;
        InterfaceDrawer.sideFrame.drawFrame(0, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 - 3, y, 0,
                3, painter);
        InterfaceDrawer.sideFrame.drawFrame(1, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 45, y, 0,
                3, painter);
        InterfaceDrawer.sideFrame.drawFrame(7, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 90, y, 0,
                3, painter);
        if (GameScene.localPlayer != null) {
            Fonts.silverFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceDrawer.formatCoins(Hero2.silver)).toString(),
                    x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth - 4, y - 5, 0);
            Fonts.rubyFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceDrawer.formatFixed((long) GameScene.localPlayer.hitPoints))
                            .toString(),
                    x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 45, y - 5, 0);
            Fonts.beriFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceDrawer.formatCoins((long) GameScene.localPlayer.gold))
                            .toString(),
                    x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Draws the two-sided header: each present actor's HP, MP, portrait and level, the shared
     * timer and the round markers; the first call only loads pvpNewImages and returns, so nothing
     * shows that frame.
     */
    public static void paintTradeCompare(Painter painter, Actor actor, Actor actor2) {
        int middle = GameView.centerX;
        if (pvpNewImages == null) {
            loadPvpNewImages();
            return;
        }
        painter.drawImage(pvpNewImages[0], middle - 84, 30, 3);
        painter.drawImage(pvpNewImages[0], 0, 0, 129, 40, 2, middle + 84, 30, 3);
        painter.drawImage(pvpNewImages[4], middle, 18, 3);
        myPvpStats.draw(painter, Fonts.captionFont, middle + 1, 13);
        if (actor != null) {
            // Type 96 at level 100 and 98 otherwise take the HP fill from different bands of
            // pvpNewImages[1]; type 97 takes MP from pvpNewImages[2].
            paintStatBox(painter, actor.level == 100 ? (byte) 96 : (byte) 98, actor.hp, actor.maxHp, middle - 110, 14,
                    0, 9, 87, 0, false, actor.pendingHp, true, 0);
            paintStatBox(painter, (byte) 97, actor.mp, actor.maxMp, middle - 112 + 5, 28, 0, 9, 50, 4, false, 0, true,
                    0);
            actor.drawIconAt(painter, middle - 130, 26, 2);
            // Below level 100 the level is shown; at 100 the mastery level, in style 5.
            if (actor.level < 100) {
                InterfaceDrawer.drawTextAt(painter, new StringBuffer(String.valueOf(actor.level)).toString(),
                        middle - 116, 36, (byte) 0);
            } else {
                InterfaceDrawer.drawTextAt(painter, new StringBuffer(String.valueOf(actor.masteryLevel)).toString(),
                        middle - 115, 36, (byte) 5);
            }
        }
        if (actor2 != null) {
            paintStatBox(painter, actor2.level == 100 ? (byte) 96 : (byte) 98, actor2.hp, actor2.maxHp, middle + 24,
                    14, 0, 9, 87, 0, true, actor2.pendingHp, true, 0);
            paintStatBox(painter, (byte) 97, actor2.mp, actor2.maxMp, middle + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            actor2.drawIconAt(painter, middle + 130, 26, 0);
            if (actor2.level < 100) {
                InterfaceDrawer.drawTextAt(painter, new StringBuffer(String.valueOf(actor2.level)).toString(),
                        middle + 116, 36, (byte) 0);
            } else {
                InterfaceDrawer.drawTextAt(painter, new StringBuffer(String.valueOf(actor2.masteryLevel)).toString(),
                        middle + 117, 36, (byte) 5);
            }
        }
        // Markers i = 1 to pvpPointCount step 8 pixels outward from 9 pixels either side of
        // centre, so i 2 sits at middle - 25 and middle + 25; lit crops follow myPvpStats.count on
        // one side and offsetY on the other, and the sides swap when the first actor's team is 4.
        if (pvpPointCount > 0 && actor != null && actor2 != null) {
            for (int i = 1; i <= pvpPointCount; i++) {
                if (actor.team == 4) {
                    painter.drawImage(pvpNewImages[3], 0, myPvpStats.count >= i ? 14 : 0, 7, 7, 0,
                            middle - 9 - (i << 3), 30, 3);
                    painter.drawImage(pvpNewImages[3], 0, myPvpStats.offsetY >= i ? 7 : 0, 7, 7, 0,
                            middle + 9 + (i << 3), 30, 3);
                } else {
                    painter.drawImage(pvpNewImages[3], 0, myPvpStats.count >= i ? 14 : 0, 7, 7, 0,
                            middle + 9 + (i << 3), 30, 3);
                    painter.drawImage(pvpNewImages[3], 0, myPvpStats.offsetY >= i ? 7 : 0, 7, 7, 0,
                            middle - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    public static void loadPvpNewImages() {
        pvpNewImages = new GameImage[5];
        for (int i = 0; i < pvpNewImages.length; i++) {
            pvpNewImages[i] = GameImage.load("/interface/pvpnew" + i + ".png");
        }
    }

    /**
     * Draws the silver, hitPoints and gold tab (page 0) or the kills, deaths and assists tab (page
     * 1), then moves barOffsetY one step; other pages only move it. Unless fixed, the tab hangs
     * from y + barOffsetY and is skipped while entirely above the top edge.
     */
    public static void paintCurrencyBar(Painter painter, int x, int y, boolean fixed, int page) {
        if (page == 0) {
            if (fixed || y + barOffsetY + 18 > 0) {
                int top = y + barOffsetY;
                if (fixed) {
                    top = y;
                }
                InterfaceDrawer.drawTab(painter, x, top, barWidth, 18, (byte) 1, 4);
                top += 9;
                InterfaceDrawer.sideFrame.drawFrame(0, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 - 3,
                        top, 0, 3, painter);
                InterfaceDrawer.sideFrame.drawFrame(1,
                        x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 45, top, 0, 3, painter);
                InterfaceDrawer.sideFrame.drawFrame(7,
                        x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 90, top, 0, 3, painter);
                if (GameScene.localPlayer != null) {
                    Fonts.silverFont.drawText(painter,
                            new StringBuffer(" ").append(InterfaceDrawer.formatCoins(Hero2.silver)).toString(),
                            x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth - 4, top - 5, 0);
                    Fonts.rubyFont.drawText(painter,
                            new StringBuffer(" ")
                                    .append(InterfaceDrawer.formatFixed((long) GameScene.localPlayer.hitPoints))
                                    .toString(),
                            x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 45, top - 5, 0);
                    Fonts.beriFont.drawText(painter,
                            new StringBuffer(" ")
                                    .append(InterfaceDrawer.formatCoins((long) GameScene.localPlayer.gold))
                                    .toString(),
                            x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 91, top - 5, 0);
                }
            }
        } else if (page == 1 && (fixed || y + barOffsetY + 18 > 0)) {
            int top = y + barOffsetY;
            if (fixed) {
                top = y;
            }
            InterfaceDrawer.drawTab(painter, x, top, barWidth, 18, (byte) 1, 3);
            top += 9;
            InterfaceDrawer.sideFrame.drawFrame(2, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2, top, 0,
                    3, painter);
            InterfaceDrawer.sideFrame.drawFrame(3, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 45,
                    top, 0, 3, painter);
            InterfaceDrawer.sideFrame.drawFrame(4, x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth / 2 + 93,
                    top, 0, 3, painter);
            if (GameScene.localPlayer != null) {
                Fonts.silverFont.drawText(painter, new StringBuffer(" ").append(Hero2.statKills).toString(),
                        x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth, top - 5, 0);
                Fonts.silverFont.drawText(painter, new StringBuffer(" ").append(Hero2.statDeaths).toString(),
                        x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 45, top - 5, 0);
                Fonts.silverFont.drawText(painter, new StringBuffer(" ").append(Hero2.statAssists).toString(),
                        x + nameOffsetX + InterfaceDrawer.sideFrame.frameWidth + 93, top - 5, 0);
            }
        }
        // With barShakeTimer set the bar drops 5 per call to 0, so from -25 it is fully down after
        // 5 calls; otherwise it rises 3 per call back to -25.
        if (barShakeTimer > 0) {
            barShakeTimer--;
            if (barOffsetY < 0 && (barOffsetY += 5) > 0) {
                barOffsetY = 0;
            }
        } else if (barOffsetY > -25 && (barOffsetY -= 3) < -25) {
            barOffsetY = -25;
        }
    }

    /**
     * Draws the first ten buff entries whose cooldown is still running into pvpSlotPositions in
     * order; every running entry takes the next position, though only kinds 4 and 9 draw anything.
     */
    private static void paintBuffs(Painter painter) {
        // Reset each call, so the shine flags reflect only buffs active this frame.
        showBuffA = false;
        showBuffB = false;
        int slot = 0;
        for (int i = 0; i < shopItems.size(); i++) {
            BuffItem buff;
            if (i < 10 && (buff = (BuffItem) shopItems.elementAt(i)) != null
                    && Cooldown.get(buff.iconId).remaining > 0) {
                if (buff.kind == 4) {
                    if (buff.stat == 1) {
                        showBuffA = true;
                    }
                    if (buff.stat == 2) {
                        showBuffB = true;
                    }
                    buff.drawAt(painter, pvpSlotPositions[slot][0], pvpSlotPositions[slot][1] - 4, 20, -4);
                    Cooldown.get(buff.iconId).draw(painter, pvpSlotPositions[slot][0] - 10,
                            pvpSlotPositions[slot][1] - 10 - 4, 20);
                } else if (buff.kind == 9) {
                    buff.drawAt(painter, pvpSlotPositions[slot][0], pvpSlotPositions[slot][1] - 4, 20, 0);
                    painter.drawImage(InterfaceDrawer.skillIcon, pvpSlotPositions[slot][0],
                            pvpSlotPositions[slot][1] + 10, 3);
                    Cooldown cooldown = Cooldown.get(buff.iconId);
                    int x = pvpSlotPositions[slot][0] - 11;
                    int y = pvpSlotPositions[slot][1] - 1;
                    int seconds;
                    String label;
                    // Remaining time is in milliseconds: 4300 shows "4", and under a second 750
                    // shows "0.7".
                    if ((seconds = cooldown.remaining / 1000) == 0) {
                        label = new StringBuffer("0.").append(cooldown.remaining % 1000 / 100).toString();
                    } else {
                        label = String.valueOf(seconds);
                    }
                    InterfaceDrawer.fontFor(buff.colorIndex).drawText(painter, label, x + 11, y + 11 - 5, 2);
                }
                slot++;
            }
        }
    }

    /**
     * Draws the arrow above the current target when it is alive, not hidden and not of kind 0 or
     * 1; its height accounts for body offset and jump height.
     */
    public static void paintTargetArrow(Painter painter) {
        if (GameScene.targetNpc != null && GameScene.targetNpc.kind != 0 && GameScene.targetNpc.kind != 1
                && !GameScene.targetNpc.isDead() && !GameScene.targetNpc.hidden) {
            Actor target = GameScene.targetNpc;
            // A one-frame arrow bobs by frameCounter % 5 pixels instead of animating.
            if (InterfaceDrawer.targetArrow.frameCount == 1) {
                painter.drawImage(InterfaceDrawer.targetArrow.image, target.x,
                        target.y - target.height - target.bodyOffset - target.jumpHeight
                                - MainCanvas.frameCounter % 5, 3);
                return;
            }
            // Multi-frame arrows ping-pong: the frame moves one step every third frame and turns
            // around at the first and last frame.
            if (pulseUp) {
                if (MainCanvas.frameCounter % 3 == 0) {
                    pulseIndex++;
                }
                if (pulseIndex >= InterfaceDrawer.targetArrow.frameCount - 1) {
                    pulseUp = false;
                }
            } else {
                if (MainCanvas.frameCounter % 3 == 0) {
                    pulseIndex--;
                }
                if (pulseIndex <= 0) {
                    pulseUp = true;
                }
            }
            InterfaceDrawer.targetArrow.drawFrame(pulseIndex, target.x,
                    target.y - target.height - target.bodyOffset - target.jumpHeight - 3, 0, 3, painter);
        }
    }

    /**
     * Shows the target panel for a living target that has a name or whose getKind is 99.
     */
    public static void paintTargetInfo(Painter painter) {
        if (GameScene.targetNpc != null && !GameScene.targetNpc.isDead()
                && (GameScene.targetNpc.name.length() > 0 || GameScene.targetNpc.getKind() == 99)) {
            int x = targetInfoX - 2;
            if (MainCanvas.showTaiTho) {
                x -= 5;
            }
            int y = 4 + GameScene.offsetY;
            GameScene.targetNpc.drawTargetInfo(painter, x, y);
        }
    }

    /**
     * Draws one bar with its text. Type picks colours: 2 and -2 use the MP colours, 102, 104 and
     * 106 use lifeBarColors row style / 10, 96 to 98 draw image fills from pvpNewImages with no
     * background, and unmatched types keep the default colours. textMode picks the label, and mode
     * 1 also scales the fill by value / 10; a pending amount is drawn as a black band under the
     * fill.
     */
    public static void paintStatBox(Painter painter, byte type, int value, int max, int x, int y, int textOffset,
            int height, int width, int textMode, boolean rightAligned, int pending, boolean shine, int style) {
        int shown = value;
        if (textMode == 1) {
            shown = value / 10;
        }
        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative types only recolour for -2 and are drawn from the left edge whatever
        // rightAligned says.
        if (type < 0) {
            if (MathUtil.abs(type) == 2) {
                fillColor = -14512428;
                backColor = -11970730;
            }
        } else if (type == 2) {
            fillColor = -14512428;
            backColor = -11970730;
        } else if (type == 3) {
            fillColor = -12990179;
            backColor = -15846905;
        } else if (type == 99) {
            backColor = -3145696;
            fillColor = -14644472;
        } else if (type == 100) {
            backColor = -14644472;
            fillColor = -13823279;
        } else if (type == 101) {
            backColor = -13823279;
            fillColor = -15219243;
        } else if (type != 102 && type != 104 && type != 106) {
            if (type == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                painter.setColor(-16755238);
                painter.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (type == 98 || type == 97 || type == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            // A row outside 0 to 9 falls back to 0; below a tenth of max the fill blinks to the
            // third colour on 2 of every 5 frames.
            int row;
            if ((row = style / 10) < 0 || row >= lifeBarColors.length) {
                row = 0;
            }
            if (value < max / 10 && MainCanvas.frameCounter % 5 < 2) {
                fillColor = lifeBarColors[row][2];
            } else {
                fillColor = lifeBarColors[row][0];
            }
            backColor = lifeBarColors[row][1];
        }
        if (type != 98 && type != 97 && type != 96) {
            painter.setColor(backColor);
            painter.fillRect(x, y, width, height);
        }
        // Nothing is filled when max or the shown value is not positive.
        if (max > 0 && shown > 0) {
            int filled;
            // Above a million both sides drop three digits so the product fits an int: 40,000,000
            // of 50,000,000 over 66 pixels gives 40000 * 66 / 50000 = 52, where the direct product
            // would overflow.
            if (max > 1000000) {
                filled = shown / 1000 * width / (max / 1000);
            } else {
                filled = shown * width / max;
            }
            // Any positive value shows at least 1 pixel, and the fill never exceeds the width.
            if (filled <= 0) {
                filled = 1;
            } else if (filled > width) {
                filled = width;
            }
            // The pending band uses the same scaling and is drawn before the fill, so only its
            // part beyond the current fill stays visible.
            if (pending > 0) {
                int pendingWidth;
                if (max > 1000000) {
                    pendingWidth = pending / 1000 * width / (max / 1000);
                } else {
                    pendingWidth = pending * width / max;
                }
                if (pendingWidth <= 0) {
                    pendingWidth = 1;
                } else if (pendingWidth > width) {
                    pendingWidth = width;
                }
                if (type != 98 && type != 97 && type != 96) {
                    painter.setColor(0);
                    if (!rightAligned) {
                        painter.fillRect(x, y, pendingWidth, height);
                    } else {
                        painter.fillRect(x + width - pendingWidth, y, pendingWidth, height);
                    }
                } else if ((type == 98 || type == 96) && pendingWidth > 0) {
                    if (!rightAligned) {
                        painter.drawImage(pvpNewImages[1], 0, height + height, pendingWidth, height, 0, x, y, 0);
                    } else {
                        painter.drawImage(pvpNewImages[1], 0, height + height, pendingWidth, height, 2,
                                x + (width - pendingWidth), y, 0);
                    }
                }
            }
            painter.setColor(fillColor);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    painter.fillRect(x, y, filled, height);
                } else {
                    if (!rightAligned) {
                        painter.fillRect(x, y, filled, height);
                    } else {
                        painter.fillRect(x + width - filled, y, filled, height);
                    }
                    // Type 106 adds a 1-pixel line of a lighter colour along the top of the fill.
                    if (type == 106) {
                        painter.setColor(-656556);
                        if (!rightAligned) {
                            painter.fillRect(x, y, filled, 1);
                        } else {
                            painter.fillRect(x + width - filled, y, filled, 1);
                        }
                    }
                }
                // moving highlight stripe over the bar
                if (shine && shown > pvpColorsA.length << 1) {
                    if (type == 1) {
                        if (stripeOffsetA + (pvpColorsA.length << 1) - 1 <= filled) {
                            for (int i = 0; i < pvpColorsA.length; i++) {
                                painter.setColor(pvpColorsA[i]);
                                int stripeWidth = 2;
                                if (i == pvpColorsA.length - 1) {
                                    stripeWidth = 1;
                                }
                                painter.fillRect(x + (i << 1) + stripeOffsetA, y, stripeWidth, height);
                            }
                        }
                        if ((stripeOffsetA += 2) + (pvpColorsA.length << 1) > width) {
                            stripeOffsetA = 0;
                        }
                    } else {
                        if (stripeOffsetB + (pvpColorsB.length << 1) - 1 <= filled) {
                            for (int i = 0; i < pvpColorsB.length; i++) {
                                painter.setColor(pvpColorsB[i]);
                                int stripeWidth = 2;
                                if (i == pvpColorsB.length - 1) {
                                    stripeWidth = 1;
                                }
                                painter.fillRect(x + (i << 1) + stripeOffsetB, y, stripeWidth, height);
                            }
                        }
                        if ((stripeOffsetB += 2) + (pvpColorsB.length << 1) > width) {
                            stripeOffsetB = 0;
                        }
                    }
                }
            } else {
                // Type 96 reads the second height band and type 97 switches to pvpNewImages[2].
                int sourceY = 0;
                int imageIndex = 1;
                if (type == 96) {
                    sourceY = height;
                }
                if (type == 97) {
                    imageIndex = 2;
                }
                if (filled > 0) {
                    if (!rightAligned) {
                        painter.drawImage(pvpNewImages[imageIndex], 0, sourceY, filled, height, 0, x, y, 0);
                    } else {
                        painter.drawImage(pvpNewImages[imageIndex], 0, sourceY, filled, height, 2,
                                x + (width - filled), y, 0);
                    }
                }
            }
        }
        // Max text is shortened: 2,345,678 becomes "2,3M", 250,000 becomes "250k", and 1,000,000
        // itself falls to the k rule as "1000k"; the value uses only the k rule, from 100,000.
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        if (max >= 1000000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",")
                    .append(max % 1000000000 / 100000000).append("B").toString();
        } else if (max > 1000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000)
                    .append("M").toString();
        } else if (max >= 100000) {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if (value >= 100000) {
            valueText = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        // Mode 0 centres "value/max"; the (height - 9) / 2 term centres 9-pixel text in the bar.
        if (textMode == 0) {
            Fonts.captionFont.drawText(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.captionFont.drawText(painter, BuffItem.formatValue(value, (byte) 1), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        // Mode 2 draws 10 pixels left of centre; type 104 first fills a black box as wide as the
        // text plus 4.
        if (textMode == 2) {
            if (type == 104) {
                int textWidth = Fonts.noticeFont.getWidth(
                        new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString()) + 4;
                painter.setColor(0);
                painter.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth,
                        11);
            }
            InterfaceDrawer.drawTextAt(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2 - 10, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            InterfaceDrawer.drawTextAt(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        // Mode 4 shows the value alone; other modes draw no text.
        if (textMode == 4) {
            Fonts.captionFont.drawText(painter, new StringBuffer(String.valueOf(valueText)).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a number for display: 1,234,567,890 gives "1,2B", 12,345,678 gives "12,34M" with
     * two decimals, 1,500 gives "1k", and anything below 1000, negatives included, prints
     * unchanged.
     */
    public static String formatNumber(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000) {
            text = new StringBuffer(String.valueOf(value / 1000000000)).append(",")
                    .append(value % 1000000000 / 100000000).append("B").toString();
        } else if (value >= 1000000) {
            text = new StringBuffer(String.valueOf(value / 1000000)).append(",").append(value % 1000000 / 100000)
                    .append(value % 100000 / 10000).append("M").toString();
        } else if (value >= 1000) {
            text = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return text;
    }

    /**
     * Formats seconds as hh:mm:ss with two-digit fields: 3725 gives "01:02:05"; hours past 99 take
     * more digits and negative input gives "00:00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        }
        String text = "";
        String hours;
        if (seconds / 60 / 60 < 10) {
            hours = new StringBuffer(String.valueOf(text)).append("0").append(seconds / 60 / 60).toString();
        } else {
            hours = new StringBuffer(String.valueOf(text)).append(seconds / 60 / 60).toString();
        }
        String hoursSep = new StringBuffer(String.valueOf(hours)).append(":").toString();
        String minutes;
        if (seconds / 60 % 60 < 10) {
            minutes = new StringBuffer(String.valueOf(hoursSep)).append("0").append(seconds / 60 % 60).toString();
        } else {
            minutes = new StringBuffer(String.valueOf(hoursSep)).append(seconds / 60 % 60).toString();
        }
        String minutesSep = new StringBuffer(String.valueOf(minutes)).append(":").toString();
        String result;
        if (seconds % 60 < 10) {
            result = new StringBuffer(String.valueOf(minutesSep)).append("0").append(seconds % 60).toString();
        } else {
            result = new StringBuffer(String.valueOf(minutesSep)).append(seconds % 60).toString();
        }
        return result;
    }

    /**
     * Draws a tiled gauge with a border and "value/max" text; highlight switches the border colour
     * and uses sprite rows 2 and 3 instead of 0 and 1.
     */
    public static void paintGauge(Painter painter, int x, int y, int width, int value, int max, boolean highlight) {
        int borderColor = -5204871;
        int row = 0;
        if (highlight) {
            borderColor = -1319;
            row = 2;
        }
        if (InterfaceDrawer.progressSprite == null) {
            InterfaceDrawer.progressSprite = ImageLoader.loadSprite("/interface/thong_thao_2.png", 10, 12);
        }
        painter.setColor(borderColor);
        painter.fillRect(x - 1, y, width + 2, 12);
        // Tiles are 10 pixels and the last is cropped to (width - 1) % 10 + 1: width 45 uses four
        // full tiles and a 5-pixel crop.
        for (int i = 0; i <= (width - 1) / 10; i++) {
            if (i < (width - 1) / 10) {
                InterfaceDrawer.progressSprite.drawFrame(row, x + i * 10, y, 0, 0, painter);
            } else {
                painter.drawImage(InterfaceDrawer.progressSprite.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0,
                        x + i * 10, y, 0);
            }
        }
        int filled;
        // The fill is clamped to 0 through width and drawn with the same tiling from the next
        // sprite row.
        if ((filled = value * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int i = 0; i <= (filled - 1) / 10; i++) {
                if (i < (filled - 1) / 10) {
                    InterfaceDrawer.progressSprite.drawFrame(row + 1, x + i * 10, y, 0, 0, painter);
                } else {
                    painter.drawImage(InterfaceDrawer.progressSprite.image, 0, 12 + row * 12, (filled - 1) % 10 + 1,
                            12, 0, x + i * 10, y, 0);
                }
            }
        }
        Fonts.captionFont.drawText(painter, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + width / 2, y, 2);
    }

    /**
     * Draws a fixed 100-pixel bar 15 pixels below y with a layered border, the fill as a whole
     * percent of max and "value/max" text; any positive value fills at least 1 pixel.
     */
    public static void paintHpBar(Painter painter, int value, int max, int x, int y) {
        painter.setColor(-11775147);
        painter.fillRect(x - 5, y + 1 + 15, 104, 10);
        painter.fillRect(x - 2, y - 2 + 15, 98, 16);
        painter.setColor(-14078674);
        painter.fillRect(x - 4, y + 15, 102, 12);
        painter.fillRect(x - 4 + 1, y + 14, 100, 1);
        painter.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        painter.setColor(-13749709);
        painter.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && value > 0) {
            int percent;
            if ((percent = value * 100 / max) <= 0) {
                percent = 1;
            } else if (percent > 100) {
                percent = 100;
            }
            painter.setColor(-6437568);
            painter.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        // Darkens the four corner pixels of the fill area.
        painter.setColor(-14078674);
        painter.fillRect(x - 3, y + 12 + 3, 1, 1);
        painter.fillRect(x - 3, y + 14 + 12, 1, 1);
        painter.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        painter.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of HUD pointer input in a fixed order: the nearby-target list, the
     * ranked-list handle and slide, menu, mail and chat buttons, the target info tap, then, while
     * shopOpen, slots, quick slots, portals and finally tap-to-move or the pad depending on mode.
     * Only the highlight timer and the target list run in pathMode 3.
     */
    public final void update() {
        if (selectionTimer > 0) {
            selectionTimer--;
        }
        // List rows are 70 pixels wide at the right edge and fontHeight + 8 tall from y 60; a tap
        // on a row is consumed even when that actor is gone or dead.
        if (listTimer > 0 && MainCanvas.pointerTapped) {
            int rowHeight = MainCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyTargets.size(); i++) {
                if (MainCanvas.isPointerIn(GameView.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
                    MainCanvas.pointerTapped = false;
                    Actor target;
                    if ((target = (Actor) nearbyTargets.elementAt(i)) != null && !target.isDead()) {
                        GameScene.targetNpc = target;
                        target.focus();
                        needsRefresh = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        if (MapRegion.pathMode != 3) {
            shopOpen = true;
            // The handle is 16 by 40 at the right edge; a tap starts the slide, while a hold only
            // shows the pressed frame for 3 updates.
            if (buffs != null && buffs.size() != 0) {
                if (MainCanvas.isPointerIn(GameView.screenWidth - 14, GameView.screenHeight / 2 - 35, 16, 40)) {
                    if (MainCanvas.pointerTapped) {
                        MainCanvas.pointerTapped = false;
                        dragging = false;
                        slideAnimating = true;
                    } else if (MainCanvas.pointerDown || MainCanvas.pointerDragging) {
                        dragging = true;
                        dragTimer = 3;
                    }
                }
                // Any touch while the list is fully shown starts sliding it back out.
                if ((MainCanvas.pointerMoved || MainCanvas.pointerDown) && slideOffset == 0) {
                    slideAnimating = true;
                }
                if (dragTimer > 0) {
                    dragTimer--;
                }
                // Direction is chosen only at the ends, 0 moving toward 75 (hidden) and 75 toward
                // 0 (shown), 5 per update, so a full slide takes 15 updates.
                if (slideAnimating) {
                    if (slideOffset == 0) {
                        slideDelta = 5;
                    }
                    if (slideOffset == 75) {
                        slideDelta = -5;
                    }
                    slideOffset += slideDelta;
                    if (slideOffset == 0 || slideOffset == 75) {
                        slideAnimating = false;
                    }
                    if (slideDelta > 0 && slideOffset >= 75) {
                        slideOffset = 75;
                    } else if (slideDelta < 0 && slideOffset <= 0) {
                        slideOffset = 0;
                    }
                }
            }
            // Hit boxes follow the same visibility rules as paint plus button 0, padded by 2
            // pixels; a tap runs the button and ends the scan, a hold marks it pressed.
            for (int i = 0; i < menuPositions.length; i++) {
                if ((i != 2 || !MainCanvas.currentMap.isPeaceful() || tradeCooldown > 0)
                        && (i != 5 || GameScene.localPlayer.suggestions != null)
                        && MainCanvas.isPointerIn(menuPositions[i][0] - 2, menuPositions[i][1] - 2,
                                menuSizes[i][0] + 4, menuSizes[i][1] + 4)) {
                    if (MainCanvas.pointerTapped) {
                        MainCanvas.pointerTapped = false;
                        onMenuButton(i);
                        shopOpen = false;
                        break;
                    }
                    if (MainCanvas.pointerDown || MainCanvas.pointerDragging) {
                        selectedTarget = i + 100;
                        selectionTimer = 3;
                        break;
                    }
                }
            }
            // The mail button, 22 pixels square, opens the social screen as button 7.
            if (MainCanvas.isPointerIn(menuX, menuY - 3, 22, 22)) {
                if (MainCanvas.pointerTapped) {
                    MainCanvas.pointerTapped = false;
                    onMenuButton(7);
                    shopOpen = false;
                } else if (MainCanvas.pointerDown || MainCanvas.pointerDragging) {
                    selectedTarget = 106;
                    selectionTimer = 3;
                }
            }
            // The chat button reacts to taps only, as button 6.
            if (MainCanvas.isPointerIn(chatButtonX, chatButtonY - 3, 22, 22) && MainCanvas.pointerTapped) {
                MainCanvas.pointerTapped = false;
                onMenuButton(6);
                shopOpen = false;
            }
            HintManager.update();
            // A tap on the top-right 74 by 40 area focuses a target of kind 0 or 2.
            if (MainCanvas.isTapIn(GameView.screenWidth - 74, 0, 74, 40) && GameScene.targetNpc != null
                    && (GameScene.targetNpc.kind == 0 || GameScene.targetNpc.kind == 2)) {
                MainCanvas.pointerTapped = false;
                GameScene.targetNpc.focus();
            }
            if (shopOpen) {
                // Slots ignore input while a swap animation runs.
                if (animFrame == 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        int x = slotPositions[i][0] - slotSize / 2;
                        int y = slotPositions[i][1] - slotSize / 2;
                        int size = slotSize;
                        if (MainCanvas.isPointerIn(x, y, size, size)) {
                            if (MainCanvas.pointerTapped) {
                                ActorSlot slot;
                                // Tapping an active, non-passive skill with no target selected
                                // turns on auto-attack before the skill is used.
                                if (GameScene.targetNpc == null
                                        && (slot = Hero2.skillSlots[Hero2.activeSet][i]).skill != null
                                        && !slot.skill.passive) {
                                    GameScene.localPlayer.setAutoAttack(true);
                                }
                                Hero2.selectedSlot = i;
                                GameScene.localPlayer.useSkill(i);
                                break;
                            }
                            if (MainCanvas.pointerDown || MainCanvas.pointerDragging) {
                                selectedTarget = slotTypeIds[i];
                                selectionTimer = 3;
                            }
                        }
                    }
                    // Quick slots react to taps only and follow the same visibility rules as
                    // paint.
                    if (!MainCanvas.currentMap.isPeaceful() && MainCanvas.hasPointerEvents && GameScene.showNames) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int x = extraSlotPositions[i][0] - slotSize / 2;
                            int y = extraSlotPositions[i][1] - slotSize / 2;
                            int size = slotSize;
                            if (MainCanvas.isPointerIn(x, y, size, size) && MainCanvas.pointerTapped) {
                                GameScene.localPlayer.useQuickSlot(i);
                                selectedTarget = i + 200;
                                selectionTimer = 3;
                                break;
                            }
                        }
                    }
                }
                // portals near the tapped point
                if (touchCooldown <= 0) {
                    int worldX = MainCanvas.pointerX + Camera.main.x;
                    int worldY = MainCanvas.pointerY + Camera.main.y;
                    // Uses the current pointer position every update, not only on taps: a portal
                    // within 28 pixels of it, with the player within 48 pixels across and 72
                    // vertically, alive, not busy and in state 0, triggers a teleport request and
                    // a 20-update pause.
                    for (int i = 0; i < MapRegion.portals.size(); i++) {
                        Portal portal;
                        if (Actor.distance((portal = (Portal) MapRegion.portals.elementAt(i)).x, portal.y, worldX,
                                worldY) < 28
                                && MathUtil.abs(GameScene.localPlayer.x - portal.x) < 48
                                && MathUtil.abs(GameScene.localPlayer.y - portal.y) < 72
                                && GameScene.localPlayer.hp > 0 && GameScene.localPlayer.busyState == 0
                                && GameScene.localPlayer.state == 0) {
                            touchCooldown = 20;
                            Teleport.reset();
                            Teleport.request((short) portal.x, (short) portal.y);
                        }
                    }
                } else {
                    touchCooldown--;
                }
                // Tap-to-move: a new tap, when no path is pending, may pick a target and then
                // tries to path to the tapped point.
                if (mode == 1) {
                    if (!Hero2.paused) {
                        int worldX = MainCanvas.pointerX + Camera.main.x;
                        int worldY = MainCanvas.pointerY + Camera.main.y;
                        Actor picked = null;
                        if (MainCanvas.pointerTapped && pathTimer == 0) {
                            pathActive = false;
                            // Targets are searched only near the player, within attackRange - 15
                            // (85 pixels for a range of 100), or anywhere while the player state
                            // is 4.
                            if (Actor.distance(worldX, worldY, GameScene.localPlayer.x, GameScene.localPlayer.y)
                                    <= Hero2.attackRange - 15 || GameScene.localPlayer.state == 4) {
                                picked = findTarget(worldX, worldY);
                            }
                            // Picking anything but kind 1 stops auto-fight.
                            if (picked != null && picked.kind != 1) {
                                Hero2.setAutoFight(false);
                            }
                            if (picked != null) {
                                GameScene.targetNpc = picked;
                                // In attack range the target is selected and the tap consumed; a
                                // hostile one also gets action 24 sent and sets pathActive, and
                                // any pending path is dropped, though the tile check below still
                                // runs.
                                if (Actor.distance(picked.x, picked.y, GameScene.localPlayer.x,
                                        GameScene.localPlayer.y) <= Hero2.attackRange
                                        && GameScene.localPlayer.state != 4) {
                                    MainCanvas.pointerTapped = false;
                                    GameScene.targetNpc.select();
                                    needsRefresh = true;
                                    if (GameScene.localPlayer.isHostile(GameScene.targetNpc)) {
                                        GameScene.sendAction((short) 24, 0, GameScene.targetNpc.x,
                                                GameScene.targetNpc.y, GameScene.targetNpc.id,
                                                GameScene.targetNpc.kind, (byte) 0, null);
                                        pathActive = true;
                                    }
                                    pathSteps = null;
                                }
                            }
                            int tile;
                            if ((tile = MainCanvas.currentMap.tileAt(worldX, worldY)) == -1 || tile == 1) {
                                // look for a walkable tile next to the blocked one
                                int startX = worldX - 24;
                                int rowY = worldY + 24;
                                if (worldY > MainCanvas.currentMap.pixelHeight - 140) {
                                    rowY = worldY - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int candidate;
                                    if ((candidate = MainCanvas.currentMap.tileAt(startX + i * 24, rowY)) != -1
                                            && candidate != 1) {
                                        worldX = startX + i * 24;
                                        worldY = rowY;
                                        tile = MainCanvas.currentMap.tileAt(worldX, worldY);
                                        break;
                                    }
                                }
                            }
                            // The search runs from the tapped tile to the player's tile with a
                            // limit of 100, and results longer than 100 steps are dropped.
                            if (tile != -1 && tile != 1 && GameScene.localPlayer.state != 4) {
                                if (worldX > GameScene.localPlayer.x) {
                                    pathDirection = 2;
                                } else {
                                    pathDirection = 0;
                                }
                                pathSteps = MainCanvas.currentMap.findPath(worldX / MapRegion.tileSize,
                                        worldY / MapRegion.tileSize, GameScene.localPlayer.x / MapRegion.tileSize,
                                        GameScene.localPlayer.y / MapRegion.tileSize, 100, GameScene.localPlayer);
                                pathTargetX = worldX;
                                pathTargetY = worldY;
                                if (pathSteps != null && pathSteps.length > 100) {
                                    pathSteps = null;
                                }
                                pathTimer = 2;
                            } else {
                                pathSteps = null;
                                if (nearbyTargets.size() > 0) {
                                    MainCanvas.pointerTapped = false;
                                }
                            }
                        }
                        // The path is applied one update after the tap; the player's previous
                        // position is saved and an existing path is marked with pathState 2 before
                        // being replaced.
                        if (pathTimer > 0) {
                            if (pathTimer == 1 && pathSteps != null && GameScene.localPlayer.state != 4
                                    && GameScene.localPlayer.state != 2) {
                                Actor player = GameScene.localPlayer;
                                player.prevX = player.x;
                                player.prevY = player.y;
                                if (GameScene.localPlayer.path != null) {
                                    GameScene.localPlayer.pathState = 2;
                                }
                                GameScene.localPlayer.path = pathSteps;
                                GameScene.localPlayer.direction = pathDirection;
                                // The click effect restarts at the path target.
                                effectX = pathTargetX;
                                effectY = pathTargetY;
                                effectFrame = 0;
                                pathSteps = null;
                                // A plain move, not an attack, stops auto-fight and drops the auto
                                // target.
                                if (!pathActive) {
                                    Hero2.setAutoFight(false);
                                    if (needsRefresh) {
                                        needsRefresh = false;
                                    }
                                    if (GameScene.localPlayer.autoTarget != null) {
                                        GameScene.localPlayer.autoTarget = null;
                                    }
                                }
                                MainCanvas.pointerTapped = false;
                            }
                            pathTimer--;
                        }
                        handleCameraDrag();
                    }
                    return;
                }
                // Pad mode: a hold inside the square around the pad becomes a single pressed
                // direction key.
                if (mode == 0) {
                    if ((MainCanvas.pointerDown || MainCanvas.pointerDragging) && MainCanvas.isHoldIn(
                            centerX - 2 * moveStep, centerY - 2 * moveStep, moveStep << 2, moveStep << 2)) {
                        int angle;
                        int direction;
                        // MathUtil.angle of the offset from the pad centre picks the arrow: above
                        // 45 up to 135 gives index 3, up to 225 index 0, up to 315 index 2, and
                        // anything else index 1.
                        if ((angle = MathUtil.angle(MainCanvas.pointerX - centerX, MainCanvas.pointerY - centerY)) > 45
                                && angle <= 135) {
                            direction = 3;
                        } else if (angle > 135 && angle <= 225) {
                            direction = 0;
                        } else if (angle > 225 && angle <= 315) {
                            direction = 2;
                        } else {
                            direction = 1;
                        }
                        // All keys are cleared first so only the chosen direction is held.
                        MainCanvas.clearKeys();
                        MainCanvas.pointerDown = true;
                        MainCanvas.pointerTapped = false;
                        selectedTarget = directionIds[direction];
                        MainCanvas.keyPressed[selectedTarget] = true;
                        selectionTimer = 3;
                        Hero2.setAutoFight(false);
                        if (GameScene.localPlayer.autoTarget != null) {
                            GameScene.localPlayer.autoTarget = null;
                        }
                    }
                    Actor picked;
                    // A tap outside the 100-pixel box around the pad selects whatever findTarget
                    // returns at that point, without moving.
                    if (MainCanvas.pointerTapped && !MainCanvas.isPressIn(centerX - 50, centerY - 50, 100, 100)
                            && (picked = findTarget(MainCanvas.pointerX + Camera.main.x,
                                    MainCanvas.pointerY + Camera.main.y)) != null) {
                        GameScene.targetNpc = picked;
                        picked.select();
                    }
                    return;
                }
            }
        }
    }

    public static void updateCameraDrag() {
        handleCameraDrag();
    }

    /**
     * On the game screen a drag publishes its offset from the press point to GameScene and marks a
     * camera drag once it passes 48 pixels on either axis; a press without drag records the camera
     * origin and zeroes the offset.
     */
    private static void handleCameraDrag() {
        if (MainCanvas.currentScreen == MainCanvas.gameState) {
            if (MainCanvas.pointerDragging) {
                if (!GameScene.cameraDragging && (MathUtil.abs(MainCanvas.pointerX - MainCanvas.pressX) > 48
                        || MathUtil.abs(MainCanvas.pointerY - MainCanvas.pressY) > 48)) {
                    GameScene.cameraDragging = true;
                }
                GameScene.dragDx = MainCanvas.pointerX - MainCanvas.pressX;
                GameScene.dragDy = MainCanvas.pointerY - MainCanvas.pressY;
                GameScene.dragTimer = 40;
                return;
            }
            if (MainCanvas.pointerDown) {
                GameScene.cameraX = Camera.main.x;
                GameScene.cameraY = Camera.main.y;
                GameScene.dragDx = 0;
                GameScene.dragDy = 0;
            }
        }
    }

    /**
     * Runs a HUD button: 0, 1, 3 and 5 open panels, 4 the quick menu, 6 toggles chat, 7 opens the
     * social screen and 2 starts a skill-set swap; other values do nothing.
     */
    public final void onMenuButton(int button) {
        switch (button) {
            case 0:
                MainCanvas.gameState.playerPanel.show();
                return;
            case 1:
                MainCanvas.gameState.menuPanel.show();
                return;
            case 2:
                // A swap starts only when none is running, the game is not paused and the player
                // state is not 4.
                if (animFrame <= 0 && !Hero2.paused && GameScene.localPlayer.state != 4) {
                    animFrame = 1;
                    // Pad-mode slots on pointer devices slide sideways, the others vertically;
                    // travel is scaled for offset * animFrame / 100, so a slot 100 pixels from the
                    // edge with animLength 5 gets 4000, which is 80 pixels at animFrame 2.
                    if (MainCanvas.hasPointerEvents && mode != 1) {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = (GameView.screenWidth - slotPositions[i][0]) * 200 / animLength;
                            slideOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = 0;
                            slideOffsets[i][1] = (GameView.screenHeight - slotPositions[i][1]) * 200 / animLength;
                        }
                    }
                    // Clears the pointer so the tap that started the swap does not also reach the
                    // slots.
                    MainCanvas.resetPointer();
                    return;
                }
                break;
            case 3:
                MainCanvas.gameState.taskPanel.show();
                return;
            case 4:
                GameScreen.getInstance().show();
                return;
            case 5:
                MainCanvas.gameState.eventPanel.show();
                return;
            case 6:
                // With chat closed and no chat channel set, a banner shows instead of opening
                // chat.
                if (!chatOpen && Hero2.chatChannel == -1) {
                    showBanner(Lang.chatLocked, Fonts.silverFont);
                    return;
                }
                chatOpen = !chatOpen;
                break;
            case 7:
                MainCanvas.socialScreen.open(MainCanvas.gameState);
                return;
            default:
                break;
        }
    }

    public static void openQuickMenu() {
        GameScreen.getInstance().show();
    }

    /**
     * Fills slot, home, buff and quick-slot positions for the input type and mode, then listStartY
     * and centerXBase; it reads panelTop and mode, so those must be set first.
     */
    public static void layoutSlots() {
        if (!MainCanvas.hasPointerEvents) {
            // Key devices: a row of six from 70 pixels left of centre, just above the soft keys,
            // with buff icons one row above.
            layoutX = GameView.centerX - 70;
            layoutY = GameView.screenHeight - MainCanvas.softkeyHeight - 5;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = layoutX + i * slotSize;
                slotPositions[i][1] = layoutY;
                slotHomePositions[i][0] = slotPositions[i][0];
                slotHomePositions[i][1] = (GameView.screenHeight << 1) - slotPositions[i][1];
                pvpSlotPositions[i][0] = layoutX + i * slotSize;
                pvpSlotPositions[i][1] = layoutY - slotSize;
            }
        } else if (mode == 0) {
            // Pad mode arcs the slots around a corner anchor: slot 2 sits on it and the others at
            // angles 285, 250, 215, 180 and 145, orbitRadius 50 away; MathUtil.cos and sin return
            // thousandths.
            layoutX = GameView.screenWidth - 35;
            layoutY = GameView.screenHeight - 50;
            int angle = angleStart;
            int extraAngle = angleStart - 30;
            for (int i = 0; i < slotPositions.length; i++) {
                if (i == 2) {
                    slotPositions[i][0] = layoutX;
                    slotPositions[i][1] = layoutY;
                } else {
                    slotPositions[i][0] = layoutX + MathUtil.cos(MathUtil.fixAngle(angle)) * orbitRadius / 1000;
                    slotPositions[i][1] = layoutY + MathUtil.sin(MathUtil.fixAngle(angle)) * orbitRadius / 1000;
                    angle -= 35;
                }
                // Quick slots sit on a wider arc, radius 90, at angles 255, 235, 215, 195, 175 and
                // 155.
                extraSlotPositions[i][0] = layoutX
                        + MathUtil.cos(MathUtil.fixAngle(extraAngle)) * (orbitRadius + 40) / 1000;
                extraSlotPositions[i][1] = layoutY
                        + MathUtil.sin(MathUtil.fixAngle(extraAngle)) * (orbitRadius + 40) / 1000;
                extraAngle -= 20;
                // Home points mirror across the right edge: 2 * screenWidth - x.
                slotHomePositions[i][0] = (GameView.screenWidth << 1) - slotPositions[i][0];
                slotHomePositions[i][1] = slotPositions[i][1];
            }
            layoutX = slotSize / 2;
            layoutY = 80;
            for (int i = 0; i < slotPositions.length; i++) {
                // Buff icons form two overlapping columns down the left edge from y 80, at x 16
                // and 32 with 32-pixel slots.
                pvpSlotPositions[i][0] = layoutX;
                pvpSlotPositions[i][1] = layoutY + i * slotSize;
                pvpSlotPositions[i + 6][0] = layoutX + slotSize / 2;
                pvpSlotPositions[i + 6][1] = layoutY + i * slotSize;
            }
        } else if (mode == 1) {
            // Tap mode: a row of six ending half a slot before the right edge; at width 480 with
            // 32-pixel slots it starts at 480 - 192 - 16 = 272.
            layoutX = GameView.screenWidth - slotSize * 6 - slotSize / 2;
            layoutY = GameView.screenHeight - 24;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = layoutX + i * slotSize;
                slotPositions[i][1] = layoutY;
                slotHomePositions[i][0] = slotPositions[i][0];
                slotHomePositions[i][1] = (GameView.screenHeight << 1) - slotPositions[i][1];
                pvpSlotPositions[i][0] = layoutX + i * slotSize;
                pvpSlotPositions[i][1] = layoutY - slotSize;
                // The second buff row sits two slots above the slots, less 4 pixels.
                pvpSlotPositions[i + 6][0] = layoutX + i * slotSize;
                pvpSlotPositions[i + 6][1] = layoutY - (slotSize << 1) + 4;
            }
            layoutX = slotSize / 2;
            int spacing = slotSize;
            if (MainCanvas.showTaiTho) {
                layoutX += 10;
            }
            // Quick slots form a three-wide grid at the left edge, the second row one slot higher.
            for (int i = 0; i < extraSlotPositions.length; i++) {
                extraSlotPositions[i][0] = layoutX + i % 3 * spacing;
                extraSlotPositions[i][1] = layoutY - spacing * (i / 3);
            }
        }
        listStartY = panelTop + 40;
        centerXBase = GameView.screenWidth / 2;
    }

    /**
     * Sets the y of buttons 2 and 3, the chat button and the floating text baseline for mode 1 or
     * 0; other modes leave them unchanged.
     */
    public static void layoutForMode() {
        if (mode == 1) {
            menuPositions[2][1] = GameView.screenHeight - 37;
            menuPositions[3][1] = GameView.screenHeight - 67;
            chatButtonY = GameView.screenHeight - 92;
            bottomY = GameView.screenHeight - 100;
            return;
        }
        if (mode == 0) {
            menuPositions[2][1] = GameView.screenHeight - 30;
            menuPositions[3][1] = GameView.screenHeight - 145;
            chatButtonY = GameView.screenHeight - 170;
            bottomY = GameView.screenHeight - 94 - 74;
        }
    }

    /**
     * Returns the actor picked at a world point and refills nearbyTargets. Candidates are other
     * living actors not of kind 10, and not kind 1 in state 4, whose mid-height point lies within
     * searchRange. The first candidate is taken and replaced by a closer one only while the
     * current pick is neither priority 1 nor kind 2; a priority 1 candidate always takes over
     * unless GameScene.manualTarget is set.
     */
    private Actor findTarget(int x, int y) {
        Actor best = null;
        nearbyTargets.clear();
        int bestDistance = searchRange;
        for (int i = 0; i < GameScene.actors.size(); i++) {
            Actor actor;
            int distance;
            if ((actor = (Actor) GameScene.actors.elementAt(i)) != null && actor != GameScene.localPlayer
                    && !actor.isDead() && actor.kind != 10 && (actor.state != 4 || actor.kind != 1)
                    && (distance = Actor.distance(x, y, actor.x, actor.y - actor.height / 2)) <= searchRange) {
                if (best == null) {
                    best = actor;
                    bestDistance = distance;
                } else if (best.priority != 1 && distance < bestDistance && best.kind != 2) {
                    best = actor;
                    bestDistance = distance;
                }
                // The list takes non-hostile candidates not of kind 1 that are kind 0 or found
                // while the pick is kind 2; kind 2 goes to the front with no cap, others are
                // appended while fewer than five are listed.
                if (actor.kind != 1 && !GameScene.localPlayer.isHostile(actor)
                        && (actor.kind == 0 || best.kind == 2)) {
                    if (actor.kind == 2) {
                        nearbyTargets.insertFirst(actor);
                    } else if (nearbyTargets.size() < 5) {
                        nearbyTargets.add(actor);
                    }
                }
                if (!GameScene.manualTarget && actor.priority == 1) {
                    best = actor;
                }
            }
        }
        // A non-empty list starts sliding in for 80 updates.
        if (nearbyTargets.size() > 0) {
            listX = GameView.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            // With several listed, a player on team -1 gets no pick unless it is priority 1,
            // leaving the choice to the list.
            if (nearbyTargets.size() > 1 && GameScene.localPlayer.team == -1 && best != null && best.priority != 1) {
                best = null;
            }
        }
        return best;
    }

    /**
     * Replaces any entry with the same kind and icon id; kind 4 goes to the front, others to the
     * back, and null is ignored.
     */
    public static void addBuff(BuffItem buff) {
        if (buff == null) {
            return;
        }
        for (int i = 0; i < shopItems.size(); i++) {
            BuffItem existing;
            if ((existing = (BuffItem) shopItems.elementAt(i)).kind == buff.kind && existing.iconId == buff.iconId) {
                shopItems.remove(existing);
                // Steps back so the entry shifted into this index is also checked.
                i--;
            }
        }
        if (buff.kind == 4) {
            shopItems.insertFirst(buff);
            return;
        }
        shopItems.add(buff);
    }

    /**
     * Queues a popup behind those already waiting.
     */
    public static void addPopup(SocialEntry entry) {
        pendingPopups.add(entry);
    }

    /**
     * The popup hangs from the top, slid down by popupOffset.
     */
    public static void paintPopup(Painter painter) {
        if (currentPopup != null && GameScene.showPopups) {
            NotificationPopup.draw(painter, GameView.centerX,
                    popupOffset - NotificationPopup.height + GameScene.offsetY, currentPopup);
        }
    }

    /**
     * Paints effects of the requested layer in list order; after a blocking one of that layer,
     * later effects are not painted.
     */
    public static void paintEffects(Painter painter, boolean foreground) {
        if (GameScene.effects != null) {
            for (int i = 0; i < GameScene.effects.size(); i++) {
                ScreenEffect effect;
                if ((effect = (ScreenEffect) GameScene.effects.elementAt(i)).foreground == foreground) {
                    effect.paint(painter);
                    if (effect.blocking) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates effects in order and removes finished ones; an unfinished blocking effect of either
     * layer stops updates of those after it.
     */
    public static void updateEffects() {
        if (GameScene.effects != null) {
            for (int i = 0; i < GameScene.effects.size(); i++) {
                ScreenEffect effect;
                (effect = (ScreenEffect) GameScene.effects.elementAt(i)).update();
                if (effect.finished) {
                    GameScene.effects.remove(effect);
                    // Steps back so the effect now at this index is not skipped.
                    i--;
                } else if (effect.blocking) {
                    return;
                }
            }
        }
    }

    /**
     * Runs the popup's life: it slides in 6 per update to height + 3, holds until 100 updates have
     * passed, slides out to 0 and clears; with a 40-pixel popup it reaches 43 on the eighth
     * update. A tap on it opens the matching social entry and clears it at once.
     */
    public static void updatePopup() {
        if (currentPopup != null) {
            if (++popupTimer < popupDuration) {
                if (popupOffset < NotificationPopup.height + 3
                        && (popupOffset += popupSpeed) > NotificationPopup.height + 3) {
                    popupOffset = NotificationPopup.height + 3;
                }
            } else if (popupOffset > 0) {
                popupOffset -= popupSpeed;
            } else {
                currentPopup = null;
            }
            if (MainCanvas.hasPointerEvents && MainCanvas.isTapIn(GameView.centerX - NotificationPopup.width / 2,
                    popupOffset - NotificationPopup.height, NotificationPopup.width, NotificationPopup.height)) {
                MainCanvas.pointerTapped = false;
                SocialEntry entry;
                if ((entry = SocialEntry.find(currentPopup.senderId, currentPopup.kind)) != null) {
                    MainCanvas.socialScreen.selectedEntry = entry;
                    entry.open();
                }
                currentPopup = null;
            }
        }
        // The next popup starts at offset 0 with a fresh timer.
        if (currentPopup == null && pendingPopups.size() > 0) {
            currentPopup = (SocialEntry) pendingPopups.elementAt(0);
            popupOffset = 0;
            popupTimer = 0;
            pendingPopups.removeAt(0);
        }
    }

    /**
     * Stacks the banners from panelTop: the type 1 or 2 notice, the trade notice, the world notice
     * when extraButtonEnabled, then the message banner; each one present pushes the next down by
     * its height, its offsetY and 2. Text starts at the panel's right edge and moves left as
     * scrollX grows, clipped to the panel.
     */
    public static void paintNotices(Painter painter) {
        int top = panelTop;
        int left = panelLeft;
        int y;
        // The stack starts lower in pathMode 10, under a type 4 myPvpStats panel or under a
        // showing popup; with no popup it also follows the currency bar, 25 pixels lower once the
        // bar is fully down.
        if (MapRegion.pathMode == 10) {
            y = top + (66 + GameScene.offsetY);
        } else if (hasPvpStats() && myPvpStats.type == 4) {
            y = top + (50 + GameScene.offsetY);
        } else if (currentPopup != null && GameScene.showPopups) {
            y = top + (popupOffset + GameScene.offsetY);
        } else {
            y = top + GameScene.offsetY;
        }
        if (currentPopup == null) {
            y += barOffsetY + 25;
        }
        if (activeNotice != null) {
            MainCanvas.resetClip(painter);
            paintBannerBase(painter, left, y + activeNotice.offsetY, 3);
            painter.setClip(left, y + activeNotice.offsetY, panelWidth, panelHeight);
            int iconSpace = 0;
            // An emoji shifts the panel contents 10 pixels left and the text 18 right to make room
            // for it.
            if (activeNotice.emojiId >= 0) {
                left -= 10;
                Emoji emoji;
                if ((emoji = EmojiTable.get(activeNotice.emojiId)) != null && emoji.image != null) {
                    if (emoji.frameCount == -1) {
                        emoji.load();
                    }
                    if (emoji.frameCount <= 1) {
                        painter.drawImage(emoji.image, left + panelWidth - activeNotice.scrollX + 9,
                                y + activeNotice.offsetY + panelHeight / 2 - 1, 3);
                    } else {
                        // Animated emojis advance every 3 frames and hold the last frame for 15.
                        int delay;
                        if (iconFrame >= emoji.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(MainCanvas.frameCounter - bannerIconTime) > delay) {
                            if (++iconFrame >= emoji.frameCount) {
                                iconFrame = 0;
                            }
                            bannerIconTime = MainCanvas.frameCounter;
                        }
                        painter.drawImage(emoji.image, 0, iconFrame * emoji.size, emoji.size, emoji.size, 0,
                                left + panelWidth - activeNotice.scrollX + 9,
                                y + activeNotice.offsetY + panelHeight / 2 - 1, 3);
                    }
                }
                iconSpace = 18;
            }
            // With lowGraphic a copy is drawn 1 pixel right and down first, behind the main text.
            if (MainCanvas.lowGraphic) {
                Fonts.slotFont.drawText(painter, activeNotice.text,
                        left + panelWidth - activeNotice.scrollX + 1 + iconSpace,
                        y + activeNotice.offsetY + MainCanvas.fontHeight / 4 + 1, 0);
            }
            activeNotice.font.drawText(painter, activeNotice.text, left + panelWidth - activeNotice.scrollX + iconSpace,
                    y + activeNotice.offsetY + MainCanvas.fontHeight / 4, 0);
            // left returns to panelLeft after the emoji shift.
            y += panelHeight + activeNotice.offsetY + 2;
            left = panelLeft;
        }
        if (tradeNotice != null) {
            MainCanvas.resetClip(painter);
            paintBannerBase(painter, left, y + tradeNotice.offsetY, 5);
            painter.setClip(left, y + tradeNotice.offsetY, panelWidth, panelHeight);
            if (MainCanvas.lowGraphic) {
                Fonts.noticeFont.drawText(painter, tradeNotice.text, left + panelWidth - tradeNotice.scrollX + 1,
                        y + tradeNotice.offsetY + MainCanvas.fontHeight / 4 + 1, 0);
            }
            tradeNotice.font.drawText(painter, tradeNotice.text, left + panelWidth - tradeNotice.scrollX,
                    y + tradeNotice.offsetY + MainCanvas.fontHeight / 4, 0);
            y += panelHeight + tradeNotice.offsetY + 2;
        }
        if (extraButtonEnabled && worldNotice != null) {
            MainCanvas.resetClip(painter);
            paintBannerBase(painter, left, y + worldNotice.offsetY, 0);
            painter.setClip(left, y + worldNotice.offsetY, panelWidth, panelHeight);
            if (MainCanvas.lowGraphic) {
                Fonts.noticeFont.drawText(painter, worldNotice.text, left + panelWidth - worldNotice.scrollX + 1,
                        y + worldNotice.offsetY + MainCanvas.fontHeight / 4 + 1, 0);
            }
            worldNotice.font.drawText(painter, worldNotice.text, left + panelWidth - worldNotice.scrollX,
                    y + worldNotice.offsetY + MainCanvas.fontHeight / 4, 0);
            y += panelHeight + worldNotice.offsetY + 2;
        }
        if (messageBanner != null && !messageBanner.finished) {
            int middle = GameView.centerX;
            // A flipped panel aligns the message banner to the right edge.
            if (panelFlipped) {
                middle = GameView.screenWidth - bannerWidth / 2 - 4;
            }
            MainCanvas.resetClip(painter);
            paintBannerCentered(painter, middle, y + messageBanner.offsetY, bannerWidth);
            painter.setClip(middle - bannerWidth / 2, y + messageBanner.offsetY, bannerWidth, panelHeight);
            if (MainCanvas.lowGraphic) {
                InterfaceDrawer.drawText(painter, messageBanner.text, middle + 1,
                        y + messageBanner.offsetY + MainCanvas.fontHeight / 4 + bannerOffset, 2, 0);
            } else {
                messageBanner.font.drawText(painter, messageBanner.text, middle,
                        y + messageBanner.offsetY + MainCanvas.fontHeight / 4 + bannerOffset, 2);
            }
        }
        MainCanvas.resetClip(painter);
    }

    /**
     * Draws the banner background at panelWidth and a side icon chosen by icon: 1 and 2 the left
     * and right images, 3 a levelSprite frame, 4 and 5 the frame of that number, anything else
     * none.
     */
    private static void paintBannerBase(Painter painter, int x, int y, int icon) {
        if (panelWidth > 140) {
            painter.drawImage(barBackground, x, y, 0);
            painter.drawImage(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            painter.drawImage(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if (icon == 1) {
            painter.drawImage(barLeftIcon, x - 4, y + panelHeight / 2, 3);
            return;
        }
        if (icon == 2) {
            painter.drawImage(barRightIcon, x - 4, y + panelHeight / 2, 3);
            return;
        }
        if (icon == 3) {
            // Language 0 refreshes the signal and shows frame signalLevel + 1, or frame 6 at level
            // 3; other languages show frame 0.
            if (MainCanvas.language == 0) {
                MainCanvas.updateSignal();
                if (MainCanvas.signalLevel == 3) {
                    levelSprite.drawFrame(6, x - 4, y + panelHeight / 2, 0, 3, painter);
                    return;
                }
                levelSprite.drawFrame(MainCanvas.signalLevel + 1, x - 4, y + panelHeight / 2, 0, 3, painter);
                return;
            }
            levelSprite.drawFrame(0, x - 4, y + panelHeight / 2, 0, 3, painter);
            return;
        }
        if (icon == 4 || icon == 5) {
            levelSprite.drawFrame(icon, x - 4, y + panelHeight / 2, 0, 3, painter);
        }
    }

    /**
     * Draws a background centred on x; widths from 141 to 280 use the full image plus a crop of
     * the rest, other widths a single crop.
     */
    public static void paintBannerCentered(Painter painter, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            painter.drawImage(barBackground, x - width / 2, y, 0);
            painter.drawImage(barBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
            return;
        }
        painter.drawImage(barBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
    }

    /**
     * Advances the banners for one frame: fills or updates the type 1 or 2 notice, the world (0)
     * and trade (5) notices and the message banner drop, then ages the floating texts.
     */
    public static void updateNotices() {
        if (activeNotice == null) {
            int i = 0;
            while (i < pendingMessages.size()) {
                ScrollingText2 message;
                // Only types 1 and 2 feed this banner; others are left for their own slots.
                if ((message = (ScrollingText2) pendingMessages.elementAt(i)).type != 1 && message.type != 2) {
                    i++;
                    continue;
                }
                (activeNotice = new ScrollingText2(message.text, message.type)).setFont(message.font);
                activeNotice.emojiId = message.emojiId;
                String prefix = "";
                // Notices with an emoji are logged to chat with Lang.systemPrefix in front.
                if (activeNotice.emojiId >= 0) {
                    prefix = new StringBuffer(String.valueOf(Lang.systemPrefix)).append(" ").toString();
                }
                MainCanvas.chatLog.addMessage(Lang.systemTab, "",
                        new StringBuffer(String.valueOf(prefix)).append(message.text).toString(), (byte) 1, false);
                pendingMessages.remove(message);
                break;
            }
        } else {
            activeNotice.update();
            if (activeNotice.finished) {
                activeNotice = null;
            }
        }
        worldNotice = updateNotice(worldNotice, (byte) 0);
        tradeNotice = updateNotice(tradeNotice, (byte) 5);
        if (messageBanner != null && !messageBanner.finished) {
            messageBanner.update();
            if (bannerOffset > 0) {
                bannerOffset -= 2;
            }
        }
        for (int i = 0; i < floatingTexts.size(); i++) {
            ScrollingText2 text = (ScrollingText2) floatingTexts.elementAt(i);
            text.age++;
            // Entries live 200 updates; stepping back keeps the shifted next entry from being
            // skipped.
            if (text.age >= 200) {
                floatingTexts.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Returns the banner to keep for type: when empty it takes, logs and removes the first queued
     * message of that type, otherwise it advances the current one and returns null once finished;
     * the banner is paused while extraButtonEnabled is set.
     */
    private static ScrollingText2 updateNotice(ScrollingText2 notice, byte type) {
        if (notice == null) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                ScrollingText2 message;
                if ((message = (ScrollingText2) pendingMessages.elementAt(i)).type == type) {
                    (notice = new ScrollingText2(message.text, message.type)).setFont(message.font);
                    MainCanvas.chatLog.addMessage(Lang.systemTab, "", message.text, (byte) 1, false);
                    pendingMessages.remove(message);
                    return notice;
                }
            }
            return notice;
        }
        notice.paused = extraButtonEnabled;
        notice.update();
        if (notice.finished) {
            notice = null;
        }
        return notice;
    }

    /**
     * Type 2 jumps to the front of the queue; others wait at the back.
     */
    public static void addNotice(ScrollingText2 notice) {
        if (notice.type == 2) {
            pendingMessages.insertFirst(notice);
            return;
        }
        pendingMessages.add(notice);
    }

    /**
     * Reuses the single banner with new text and font, a 20-pixel drop and a width taken from the
     * text.
     */
    public static void showBanner(String text, Fonts font) {
        messageBanner.text = text;
        messageBanner.setFont(font);
        bannerOffset = 20;
        bannerWidth = messageBanner.font.getWidth(messageBanner.text) + 4;
    }

    /**
     * Draws the mail button at menuX, menuY plus the given shift and the unread count, and on
     * pointer devices the chat button and bubble; key devices also get the stats icon.
     */
    public static void paintMailButton(Painter painter, int dx, int dy) {
        int frame = 0;
        if (selectionTimer > 0 && selectedTarget == 106) {
            frame = 1;
        }
        int x = menuX + dx;
        int y = menuY + dy;
        if (MainCanvas.hasPointerEvents) {
            // The pressed state is the second 16-pixel row.
            painter.drawImage(InterfaceDrawer.mailIcon, 0, frame << 4, 22, 16, 0, x, y + levelBadgeSlide.offsetY, 0);
        } else {
            painter.drawImage(InterfaceDrawer.mailIcon, x, y + levelBadgeSlide.offsetY, 0);
        }
        if (!MainCanvas.hasPointerEvents && MainCanvas.currentScreen == MainCanvas.gameState) {
            painter.drawImage(InterfaceDrawer.statsIcon, statsX, statsY + GameScene.offsetY, 0);
        }
        if (GameScene.unreadMail > 0) {
            int shift = -3;
            if (MainCanvas.hasPointerEvents) {
                shift = 0;
            }
            String count = new StringBuffer().append(GameScene.unreadMail).toString();
            // Counts over 9 show as "9+".
            if (GameScene.unreadMail > 9) {
                count = "9+";
            }
            Fonts.noticeFont.drawText(painter, count, x + shift, y + levelBadgeSlide.offsetY + 2, 2);
        }
        if (MainCanvas.hasPointerEvents && MainCanvas.currentScreen == MainCanvas.gameState) {
            // Closed chat uses frame 0; open chat shows frame 1 for 7 of every 12 frames and frame
            // 2 for the rest.
            int chatFrame = 2;
            if (!chatOpen) {
                chatFrame = 0;
            } else if (MainCanvas.frameCounter % 12 < 7) {
                chatFrame = 1;
            }
            InterfaceDrawer.chatButton.drawFrame(chatFrame, chatButtonX, chatButtonY, 0, 0, painter);
            InterfaceDrawer.chatBubble.drawFrame(chatFrame, chatButtonX + 3, chatButtonY - 33, 0, 0, painter);
        }
    }

    /**
     * The mail badge bounces while mail is unread and rests at 0 otherwise; button 5 bounces while
     * TabPanel.needsRedraw is set.
     */
    public static void updateBadges() {
        if (GameScene.unreadMail > 0) {
            levelBadgeSlide.update();
        } else {
            levelBadgeSlide.offsetY = 0;
        }
        if (TabPanel.needsRedraw) {
            pvpBadgeSlide.update();
        }
    }

    /**
     * Runs the click effect for 10 ticks; paintClickEffect shows each sprite frame for 2 ticks,
     * frames 0 to 4.
     */
    public static void tickClickEffect() {
        if (effectFrame < 10) {
            effectFrame++;
        }
    }

    public static void paintClickEffect(Painter painter) {
        if (effectFrame < 10 && InterfaceDrawer.clickEffect != null) {
            InterfaceDrawer.clickEffect.drawFrame(effectFrame / 2, effectX, effectY, 0, 3, painter);
        }
    }

    /**
     * Draws the overlays above the game: the small progress bar, the myPvpStats panel, floating
     * texts, the rivalPvpStats panel, the map-name banner, the sliding announcement, the score
     * board in pathMode 10 and the war score.
     */
    public final void paintOverlay(Painter painter) {
        if (cooldownTotal >= 0) {
            painter.setColor(-3426402);
            painter.fillRect(GameView.screenWidth - 60 - 2, 77, 58, 12);
            paintStatBox(painter, (byte) 1, cooldownLeft, cooldownTotal, GameView.screenWidth - 60 - 1, 78, 0, 10, 56,
                    0, false, 0, false, 0);
        }
        // The myPvpStats panel shows when hasPvpStats holds outside pathMode 10, and not while the
        // overlay is visible, the ranked list is slid in or the layout is compact.
        if (MapRegion.pathMode != 10 && hasPvpStats()) {
            if (!MainCanvas.overlay.visible
                    && (!MainCanvas.hasPointerEvents || slideOffset >= 75 || buffs == null || buffs.size() <= 0)
                    && !GameScene.compactLayout) {
                // Types other than 4, outside map 995, get a plain timer box at the top right,
                // moved left on key devices with a ranked list; type 2 uses a small panel lower
                // down, at 42 on maps 167 to 175.
                if (myPvpStats.type != 4 && MainCanvas.currentMap.mapId != 995) {
                    int boxWidth = listWidth;
                    int y = 42;
                    int x = GameView.screenWidth - boxWidth / 2 - 3;
                    if (!MainCanvas.hasPointerEvents && buffs != null && buffs.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    if (myPvpStats.type == 2) {
                        x = GameView.screenWidth - 27;
                        y = 94 + GameScene.offsetY;
                        if (MainCanvas.currentMap.mapId >= 167 && MainCanvas.currentMap.mapId <= 175) {
                            y = 42 + GameScene.offsetY;
                        }
                        InterfaceDrawer.drawSmallPanel(painter, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        InterfaceDrawer.drawTab(painter, x - boxWidth / 2 - 1, y, boxWidth, 32, (byte) 1, 4);
                    }
                    Fonts.smallFont.drawText(painter, myPvpStats.title, x, y + listItemHeight / 5, 2);
                    myPvpStats.draw(painter, Fonts.smallFont, x, y + listItemHeight / 2 + listItemHeight / 5 + 4);
                } else if (pvpTheme == 1) {
                    int x = GameView.screenWidth / 2 + 8;
                    if (GameScene.teamSide == 1) {
                        x = GameView.screenWidth / 2;
                    }
                    int y = 2 + GameScene.offsetY;
                    if (GameView.screenWidth < 280) {
                        // Timer images load on first use, and that frame draws nothing.
                        if (InterfaceDrawer.timerSmall == null) {
                            InterfaceDrawer.timerSmall = GameImage.load("/interface/timepvpsmall2.png");
                        } else {
                            painter.drawImage(InterfaceDrawer.timerSmall, x, 29, 3);
                            InterfaceDrawer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(myPvpStats.count)).toString(), x - 21,
                                    4 + listItemHeight / 5, 2, 0, 7);
                            InterfaceDrawer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(myPvpStats.offsetY)).toString(), x + 21,
                                    4 + listItemHeight / 5, 2, 0, 7);
                            myPvpStats.draw(painter, Fonts.captionFont, x,
                                    4 + listItemHeight / 2 + listItemHeight / 5 + 4 + 8);
                        }
                    } else if (InterfaceDrawer.timerLarge == null) {
                        InterfaceDrawer.timerLarge = GameImage.load("/interface/timepvp2.png");
                    } else {
                        painter.drawImage(InterfaceDrawer.timerLarge, x, y + 25, 3);
                        InterfaceDrawer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(myPvpStats.count)).toString(), x - 34,
                                y + 5 + listItemHeight / 5, 2, 0, 7);
                        InterfaceDrawer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(myPvpStats.offsetY)).toString(), x + 34,
                                y + listItemHeight / 5 + 5, 2, 0, 7);
                        myPvpStats.draw(painter, Fonts.captionFont, x,
                                y + listItemHeight / 2 + listItemHeight / 5 + 4 + 4);
                    }
                } else {
                    int x = GameView.screenWidth / 2 + 8;
                    if (GameScene.teamSide == 1) {
                        x = GameView.screenWidth / 2;
                    }
                    int y = 2 + GameScene.offsetY;
                    if (GameView.screenWidth < 280) {
                        if (InterfaceDrawer.timerSmall == null) {
                            InterfaceDrawer.timerSmall = GameImage.load("/interface/timepvpsmall.png");
                        } else {
                            painter.drawImage(InterfaceDrawer.timerSmall, x, 29, 3);
                            InterfaceDrawer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(myPvpStats.count)).toString(), x - 21,
                                    4 + listItemHeight / 5, 2, 6, 7);
                            InterfaceDrawer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(myPvpStats.offsetY)).toString(), x + 21,
                                    4 + listItemHeight / 5, 2, 1, 7);
                            myPvpStats.draw(painter, Fonts.captionFont, x,
                                    4 + listItemHeight / 2 + listItemHeight / 5 + 4 + 8);
                        }
                    } else if (InterfaceDrawer.timerLarge == null) {
                        InterfaceDrawer.timerLarge = GameImage.load("/interface/timepvp.png");
                    } else {
                        painter.drawImage(InterfaceDrawer.timerLarge, x, y + 25, 3);
                        InterfaceDrawer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(myPvpStats.count)).toString(), x - 34,
                                y + 5 + listItemHeight / 5, 2, 6, 7);
                        InterfaceDrawer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(myPvpStats.offsetY)).toString(), x + 34,
                                y + listItemHeight / 5 + 5, 2, 1, 7);
                        myPvpStats.draw(painter, Fonts.captionFont, x,
                                y + listItemHeight / 2 + listItemHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        paintFloatingTexts(painter);
        // The rivalPvpStats panel sits at the right, or under the score board in pathMode 10.
        if (rivalPvpStats.remaining > 0) {
            int y = 124 + GameScene.offsetY;
            int x = GameView.screenWidth - 27 - 2;
            if (MapRegion.pathMode == 10) {
                y = lolY + 28;
                x = lolX;
            }
            InterfaceDrawer.drawSmallPanel(painter, x - 27, y + 3, 54, 27);
            Fonts.smallFont.drawText(painter, rivalPvpStats.title, x, y + listItemHeight / 5, 2);
            rivalPvpStats.draw(painter, Fonts.smallFont, x, y + listItemHeight / 2 + listItemHeight / 5 + 4);
        }
        // The map-name banner shows while mapBannerY is positive and the player is above level 1.
        if (mapBannerY > 0 && GameScene.localPlayer != null && GameScene.localPlayer.level > 1) {
            InterfaceDrawer.drawPanel(painter, GameView.centerX - mapBannerWidth / 2,
                    mapBannerY + GameScene.offsetY - 40, mapBannerWidth, 36);
            InterfaceDrawer.drawTitle(painter, hudTitle, GameView.centerX,
                    mapBannerY + GameScene.offsetY - 40 + MainCanvas.fontHeight / 2, 2, (byte) 0);
            Fonts.captionFont.drawText(painter,
                    new StringBuffer("- ").append(Lang.areaLabel).append(" ")
                            .append(MapRegion.mapName(MapRegion.mapId)).append(" -").toString(),
                    GameView.centerX, mapBannerY + GameScene.offsetY - 40 + MainCanvas.fontHeight * 3 / 2, 2);
        }
        if (slideMode >= 0) {
            int x = GameView.centerX;
            switch (slideMode) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpImages == null) {
                        loadPvpImages();
                        break;
                    }
                    painter.drawImage(pvpImages[slideMode], x + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpImages == null) {
                        loadPvpImages();
                        break;
                    }
                    int frame;
                    // flagState counts down from 75, so the frames run from 5 to 0: 55 left gives
                    // frame 3.
                    if (flagState >= 75) {
                        frame = 5;
                    } else if (flagState >= 60) {
                        frame = 4;
                    } else if (flagState >= 50) {
                        frame = 3;
                    } else if (flagState >= 35) {
                        frame = 2;
                    } else if (flagState >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    painter.drawImage(pvpImages[1], 0, frame * 20, 20, 20, 0, x + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (MapRegion.pathMode == 10) {
            paintLolScore(painter);
        }
        // The first frame in war mode loads the border and returns, skipping its drawing once.
        if (GameScene.warMode) {
            if (worldBorderIcon == null) {
                worldBorderIcon = GameImage.load("/interface/wwborder.png");
                return;
            }
            painter.drawImage(worldBorderIcon, GameView.screenWidth / 2, 15 + GameScene.offsetY, 3);
            Fonts.captionFont.drawText(painter, new StringBuffer().append(GameScene.localPlayer.warScore).toString(),
                    GameView.screenWidth / 2, 3 + GameScene.offsetY, 2);
            Fonts.redFont.drawText(painter, new StringBuffer().append(GameScene.localPlayer.warRed).toString(),
                    GameView.screenWidth / 2 - 12, 15 + GameScene.offsetY, 2);
            Fonts.blueFont.drawText(painter, new StringBuffer().append(GameScene.localPlayer.warBlue).toString(),
                    GameView.screenWidth / 2 + 12, 15 + GameScene.offsetY, 2);
        }
    }

    /**
     * Stacks floating texts upward from bottomY at the right edge; types 3 and 4 use colours 0 and
     * 5, and other types are not drawn.
     */
    private static void paintFloatingTexts(Painter painter) {
        for (int i = 0; i < floatingTexts.size(); i++) {
            ScrollingText2 text = (ScrollingText2) floatingTexts.elementAt(i);
            int x = GameView.screenWidth - 4;
            int y = bottomY - MainCanvas.fontHeight - i * MainCanvas.fontHeight;
            if (text.type == 3) {
                InterfaceDrawer.drawText(painter, text.text, x, y, 1, 0);
            } else if (text.type == 4) {
                InterfaceDrawer.drawText(painter, text.text, x, y, 1, 5);
            }
        }
    }

    /**
     * True while myPvpStats has time left; once it runs out it stays true only for map ids from
     * 995 upward, and it is false when the stats or the map are missing.
     */
    private static boolean hasPvpStats() {
        if (myPvpStats != null && MainCanvas.currentMap != null) {
            if (myPvpStats.remaining <= 0 && MainCanvas.currentMap.mapId != 995
                    && MainCanvas.currentMap.mapId != 997 && MainCanvas.currentMap.mapId != 997
                    && (MainCanvas.currentMap.mapId < 988 || MainCanvas.currentMap.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the pathMode 10 score board around lolX, lolY: timer, four counters, a marker when
     * handledInput is 1, and the nine icons in a 3 by 3 grid, 35 pixels per column and 16 per row;
     * sheets and icons load on the first call.
     */
    private static void paintLolScore(Painter painter) {
        if (lolSprites == null) {
            lolSprites = new SpriteSheet[6];
            for (int i = 0; i < lolSprites.length; i++) {
                lolSprites[i] = new SpriteSheet(GameImage.load("/interface/lol" + i + ".png"), 2);
            }
            // lol10Icon is loaded and drawn only without lowGraphic.
            if (!MainCanvas.lowGraphic) {
                lol10Icon = GameImage.load("/interface/lol10.png");
            }
            lol12Icon = GameImage.load("/interface/lol12.png");
        }
        if (!MainCanvas.lowGraphic) {
            painter.drawImage(lol10Icon, lolX, lolY, 3);
        }
        myPvpStats.draw(painter, Fonts.captionFont, lolX, lolY - 30);
        InterfaceDrawer.drawText(painter, new StringBuffer().append(pvpWins).toString(), lolX - 37, lolY - 29, 2, 6);
        InterfaceDrawer.drawText(painter, new StringBuffer().append(pvpLosses).toString(), lolX - 23, lolY - 28, 2,
                6);
        InterfaceDrawer.drawText(painter, new StringBuffer().append(pvpDraws).toString(), lolX + 38, lolY - 29, 2, 1);
        InterfaceDrawer.drawText(painter, new StringBuffer().append(pvpStreak).toString(), lolX + 24, lolY - 28, 2,
                1);
        if (handledInput == 1) {
            painter.drawImage(lol12Icon, lolX - 60, lolY - 8, 3);
        }
        for (int i = 0; i < pvpIconEntries.length; i++) {
            lolSprites[pvpIconEntries[i][0]].drawFrame(pvpIconEntries[i][1], lolX - 35 + i / 3 * 35,
                    lolY + 3 - 12 + 16 * (i % 3), 0, 3, painter);
        }
    }

    /**
     * Advances the score timers, the map-name banner and the announcement by one frame.
     */
    public static void updateOverlay() {
        if (myPvpStats.remaining > 0) {
            myPvpStats.tick();
        }
        if (rivalPvpStats.remaining > 0) {
            rivalPvpStats.tick();
        }
        // The map banner holds for 80 updates, then gets speed 8 that drops by 2 each update: it
        // moves down 6, 4 and 2 pixels, pauses, then rises ever faster until it passes the top and
        // the timer returns to -1.
        if (mapBannerTimer >= 0) {
            if (++mapBannerTimer <= 80) {
                mapBannerY = GameView.screenHeight / 5 + 14;
                if (MainCanvas.smallScreen) {
                    mapBannerY = 50;
                }
            } else {
                mapBannerSpeed -= 2;
                if ((mapBannerY += mapBannerSpeed) <= 0) {
                    mapBannerTimer = -1;
                }
            }
            if (mapBannerTimer == 80) {
                mapBannerSpeed = 8;
            }
        }
        // Kinds 0 and 2 slide in over the first 10 frames and out after 20, 0 from the left and 2
        // from the right; 3 rises from the bottom and 4 drops from the top; the announcement ends
        // when flagState reaches 0.
        if (slideMode >= 0) {
            slideFrame++;
            if (slideMode == 0) {
                if (slideFrame < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (slideFrame > 20 && slideX < GameView.screenWidth) {
                    slideX += 50;
                }
            } else if (slideMode == 2) {
                if (slideFrame < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (slideFrame > 20 && slideX > -GameView.screenWidth) {
                    slideX -= 50;
                }
            } else if (slideMode == 3) {
                if (slideFrame < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (slideMode == 4 && slideFrame < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            if (--flagState <= 0) {
                slideMode = -1;
            }
        }
    }

    /**
     * Draws the list at listX while listTimer is above -5, which gives it 5 extra updates to slide
     * out; names over 11 characters are cut to 10, and kind 2 rows use style 3.
     */
    public static void paintNearbyTargets(Painter painter) {
        if (listTimer > -5) {
            int rowHeight = MainCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyTargets.size(); i++) {
                Actor target;
                String name = (target = (Actor) nearbyTargets.elementAt(i)).name;
                if (target.getKind() == 99) {
                    name = Lang.areaLabel;
                }
                if (name.length() > 11) {
                    name = target.name.substring(0, 10);
                }
                int style = 1;
                if (target.kind == 2) {
                    style = 3;
                }
                int x = listX;
                InterfaceDrawer.drawTab(painter, x, 60 + rowHeight * i, 68, rowHeight - 4, (byte) style, 4);
                // Kind 1 rows outside factions 2 and 3 show a portrait with the name beside it;
                // others show the name centred.
                if (target.getKind() == 1 && target.faction != 2 && target.faction != 3) {
                    Fonts.captionFont.drawText(painter, name, x + 21, 60 + MainCanvas.fontHeight / 4 + rowHeight * i,
                            0);
                    target.drawIconAt(painter, x + 10, 60 + MainCanvas.fontHeight / 2 + rowHeight * i, 2);
                } else {
                    Fonts.captionFont.drawText(painter, name, x + 35, 60 + MainCanvas.fontHeight / 4 + rowHeight * i,
                            2);
                }
            }
        }
    }

    /**
     * Draws the ranked-list handle at the right edge only while the list is fully hidden and the
     * overlay is not visible; it shows the pressed frame while dragTimer runs after a hold.
     */
    public final void paintBuffToggle(Painter painter) {
        if (buffs != null && buffs.size() != 0) {
            if (MainCanvas.overlay.visible) {
                return;
            }
            int frame = 0;
            if (dragTimer > 0 && dragging) {
                frame = 1;
            }
            boolean collapsed = true;
            if (slideOffset < 75) {
                collapsed = false;
            }
            if (collapsed) {
                painter.drawImage(otherImages[4], 0, frame * 40, 16, 40, 2, GameView.screenWidth - 14,
                        GameView.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws the ranked list, each row two text lines tall from y 60 at 70 pixels from the right
     * edge plus slideOffset, with name, emoji and score.
     */
    private void paintBuffList(Painter painter) {
        if (buffs != null && buffs.size() != 0) {
            int lineHeight = MainCanvas.fontHeight;
            for (int i = 0; i < buffs.size(); i++) {
                RankEntry entry;
                String name;
                if ((name = (entry = (RankEntry) buffs.elementAt(i)).name).length() > 11) {
                    name = entry.name.substring(0, 10);
                }
                int x = GameView.screenWidth - 70 + slideOffset;
                InterfaceDrawer.drawTab(painter, x, 60 + (lineHeight << 1) * i, 68, (lineHeight << 1) - 4, (byte) 1,
                        4);
                Fonts.captionFont.drawText(painter, name, x + 21,
                        60 + MainCanvas.fontHeight / 4 + (lineHeight << 1) * i - 2, 0);
                Emoji emoji;
                if ((emoji = EmojiTable.get(entry.emojiId)) != null && emoji.image != null) {
                    if (emoji.frameCount == -1) {
                        emoji.load();
                    }
                    if (emoji.frameCount <= 1) {
                        painter.drawImage(emoji.image, x + 10,
                                60 + MainCanvas.fontHeight / 2 + (lineHeight << 1) * i, 3);
                    } else {
                        // Emojis animate like the notice banner's, every 3 frames with the last
                        // held for 15, but all rows share one frame counter.
                        int delay;
                        if (pulseFrame >= emoji.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(MainCanvas.frameCounter - pulseTime) > delay) {
                            pulseFrame++;
                            if (pulseFrame >= emoji.frameCount) {
                                pulseFrame = 0;
                            }
                            pulseTime = MainCanvas.frameCounter;
                        }
                        painter.drawImage(emoji.image, 0, pulseFrame * emoji.size, emoji.size, emoji.size, 0, x + 10,
                                60 + MainCanvas.fontHeight / 2 + (lineHeight << 1) * i, 3);
                    }
                }
                InterfaceDrawer.drawOutlinedText(painter, new StringBuffer().append(entry.score).toString(), x + 34,
                        60 + (lineHeight << 1) * i + lineHeight, 2, 6, 7);
            }
        }
    }

    /**
     * Counts listTimer down; while positive the list slides in, gaining 10 speed per update, and
     * from the right edge it moves 10, 20 and 30 pixels before the fourth step clamps it at 70
     * from the edge; afterwards it slides out the same way.
     */
    public static void updateTargetList() {
        if (--listTimer > 0) {
            if (listX > GameView.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < GameView.screenWidth - 70) {
                    listX = GameView.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < GameView.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts an announcement: 0 enters from half a screen left and 2 from half a screen right for
     * 25 frames, 3 from the bottom and 4 from 80 above for 60, and 1 shows in place for 75.
     */
    public static void showAnnounce(byte type) {
        slideMode = type;
        slideY = 0;
        slideX = 0;
        slideFrame = 0;
        switch (slideMode) {
            case 0:
                flagState = 25;
                slideX = -GameView.screenWidth / 2;
                return;
            case 1:
                flagState = 75;
                break;
            case 2:
                flagState = 25;
                slideX = GameView.screenWidth / 2;
                return;
            case 3:
                flagState = 60;
                slideY = GameView.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                flagState = 60;
                return;
            default:
                break;
        }
    }

    /**
     * Language 1 loads the "_e" variant of every image except index 1.
     */
    private static void loadPvpImages() {
        pvpImages = new GameImage[5];
        for (int i = 0; i < pvpImages.length; i++) {
            if (i != 1 && MainCanvas.language == 1) {
                pvpImages[i] = GameImage.load("/interface/pvp" + i + "_e.png");
            } else {
                pvpImages[i] = GameImage.load("/interface/pvp" + i + ".png");
            }
        }
    }

    /**
     * Releases the HUD images, arrays and queues and zeroes the counters; initConstants and layout
     * must run again before the HUD is painted or updated.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpImages = null;
        pvpNewImages = null;
        tradeFrameLeft = null;
        tradeFrameRight = null;
        tradeIconNormal = null;
        barBackground = null;
        infoIcon = null;
        tradeIconSpecial = null;
        lol10Icon = null;
        spareIcon = null;
        lol12Icon = null;
        worldBorderIcon = null;
        barLeftIcon = null;
        barRightIcon = null;
        levelSprite = null;
        spareSprite = null;
        slotPositions = null;
        extraSlotPositions = null;
        slotHomePositions = null;
        firePositions = null;
        menuPositions = null;
        menuSizes = null;
        slideOffsets = null;
        pvpSlotPositions = null;
        slotTypeIds = null;
        pvpIconEntries = null;
        pvpWins = 0;
        pvpLosses = 0;
        pvpDraws = 0;
        pvpStreak = 0;
        centerX = 0;
        centerY = 0;
        selectedTarget = 0;
        moveStep = 0;
        selectionTimer = 0;
        angleStart = 0;
        orbitRadius = 0;
        targetInfoX = 0;
        layoutX = 0;
        layoutY = 0;
        slotSize = 0;
        panelTop = 0;
        panelLeft = 0;
        panelHeight = 0;
        panelWidth = 0;
        centerXBase = 0;
        listStartY = 0;
        slideX = 0;
        slideY = 0;
        lolX = 0;
        lolY = 0;
        bottomY = 0;
        needsRefresh = false;
        mode = 0;
        slideMode = 0;
        flagState = 0;
        handledInput = 0;
        shopOpen = false;
        shopItems = null;
        pendingPopups = null;
        pendingMessages = null;
        floatingTexts = null;
        effectX = 0;
        effectY = 0;
        effectFrame = 0;
        myPvpStats = null;
        rivalPvpStats = null;
        panelFlipped = false;
        extraButtonEnabled = false;
        lolSprites = null;
        statusEntries = null;
        tradeCooldown = 0;
        pvpSlotSize = 0;
        pvpWaitFrames = 0;
        pvpHighlight = 0;
        pvpBlinkCount = 0;
        pvpFrame = 0;
        pvpIdle = false;
        showBuffA = false;
        showBuffB = false;
        pvpColorsA = null;
        pvpColorsB = null;
        pvpPointCount = 0;
        barWidth = 0;
        nameOffsetX = 0;
        barShakeTimer = 0;
        barOffsetY = 0;
        spareCounter = 0;
        pulseIndex = 0;
        pulseUp = false;
        lifeBarColors = null;
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        nearbyTargets = null;
        popupOffset = 0;
        popupTimer = 0;
        popupSpeed = 0;
        popupDuration = 0;
        currentPopup = null;
        tradeNotice = null;
        worldNotice = null;
        activeNotice = null;
        messageBanner = null;
        bannerWidth = 0;
        bannerIconTime = 0;
        iconFrame = 0;
        bannerOffset = 0;
        menuX = 0;
        menuY = 0;
        statsX = 0;
        statsY = 0;
        chatButtonX = 0;
        chatButtonY = 0;
        chatOpen = false;
        levelBadgeSlide = null;
        pvpBadgeSlide = null;
        mapBannerY = 0;
        mapBannerSpeed = 0;
        mapBannerTimer = 0;
        mapBannerWidth = 0;
        cooldownLeft = 0;
        cooldownTotal = 0;
        listWidth = 0;
        listItemHeight = 0;
        hudTitle = null;
        pvpTheme = 0;
        listX = 0;
        listSpeed = 0;
        listTimer = 0;
        buffs = null;
        slideFrame = 0;
    }
}
