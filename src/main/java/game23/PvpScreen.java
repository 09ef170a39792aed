/*
 * Draws the in-game HUD and turns touch input on it into game actions: skill slots and their page
 * swap, joystick or tap-to-move, side buttons, hp/mp gauges, buff icons, notification rows,
 * banners, timers, PvP score headers, and the target and roster lists. layout() and its helpers
 * compute positions into static tables, which render(), update() and the draw helpers then only
 * read. update() consumes a tap by clearing GameCanvas.pointerClicked, and marks a held control
 * through selectedAction and fireTimer, which render() uses to show pressed frames. Messages enter
 * through addPvpItem(), queueNotice() and addNotify() and leave their queues through the per-frame
 * update methods; clears() empties all of it and initStatics() restores the defaults.
 */
package game23;

/**
 * Most state is static and shared by every instance. Only the path, roster-slide, slot-swap
 * animation and cooldown fields belong to an instance, so render(), update() and onButton() must
 * run on the same object for a slot swap or a tap-to-move to finish.
 */
public final class PvpScreen {
    // key codes for the four joystick directions
    public int[] directionKeys = new int[]{4, 6, 2, 8};


    /**
     * Joystick art, loaded only in touch mode by layout(). Entry 0 is the pad, drawn centered on
     * moveOriginX/moveOriginY; entry 1 is the sheet that drawMoveArrow() cuts the four lit arrows
     * from.
     */
    public static LoadedImage[] moveImages;

    /**
     * Slot overlays loaded in touch mode, each holding two 50x50 frames stacked vertically: the
     * frame at y 0 is normal and the one at y 50 is drawn while the slot is highlighted. Entry 1
     * is used for slot 2 in joystick mode, entry 2 for the extra slots and entry 0 for the rest.
     */
    private static LoadedImage[] fireImages;
    /**
     * Button art indexed like buttonPositions. Each image holds an idle frame above a pressed
     * frame, which is why layout() stores half the image height in otherSizes.
     */
    public static LoadedImage[] otherImages;
    public static LoadedImage[] pvpIcons;
    /**
     * Versus-screen art from pvpnew0..4, filled lazily by loadPvpBars(). Entry 0 is the side
     * panel, drawn mirrored for the right side. Entries 1 and 2 hold the image fills drawGauge()
     * cuts for codes 96/98 and 97, entry 3 the round pips and entry 4 the center plate.
     */
    public static LoadedImage[] pvpBars;
    public static LoadedImage cardBack;
    public static LoadedImage cardBadge;
    public static LoadedImage iconDefault;
    public static LoadedImage barBackground;
    public static LoadedImage infoNewImage;
    public static LoadedImage iconMax;
    private static LoadedImage lolBackground;
    public static LoadedImage spareImage;
    private static LoadedImage lolMarker;
    private static LoadedImage wwBorder;
    public static LoadedImage arrowLeft;

    public static LoadedImage arrowRight;

    /**
     * Icons that drawBanner() places at the left end of a notification row; the frame index comes
     * from the row kind or from the signal level.
     */
    public static SpriteSheet stateIcons;

    public static SpriteSheet spareSheet;
    /**
     * Centers of the six skill slots, with [i][0] as x and [i][1] as y, computed by layoutSlots().
     * render() draws at these points and update() builds slotSize-square hit boxes around them.
     */
    public static int[][] slotPositions;
    /**
     * Centers of the six extra slots. Only the touch layouts fill them, and they are used only
     * when GameScreen2.showExtraSlots is set on a non-peaceful map.
     */
    private static int[][] extraSlotPositions;
    /**
     * Start points of the other slot page during the swap animation. Each is the matching slot
     * reflected across the screen edge it slides out through, so the incoming page travels the
     * same distance as the outgoing one.
     */
    private static int[][] mirrorPositions;
    /**
     * Centers of the four joystick arrows, moveStep from the pad center: with the offsets layout()
     * uses, 0 is left, 1 right, 2 up and 3 down. directionKeys is indexed the same way, so
     * update() presses directionKeys[dir] and render() lights arrow dir while that key is
     * selectedAction.
     */
    private static int[][] movePositions;
    /**
     * Top-left corners of the six touch buttons. The index is what update() passes to onButton(),
     * and it adds 100 to it for selectedAction. layout(), layoutBottom(), layoutButtons() and
     * layoutRows() each overwrite parts of this table, so their call order decides the final
     * values.
     */
    public static int[][] buttonPositions;
    /**
     * Width and single-frame height of each button image, used both to cut the frame and as the
     * hit box in update().
     */
    private static int[][] otherSizes;
    /**
     * Per-slot travel for the page-swap animation, stored times 100 so render() can take offset *
     * animCounter / 100 without losing pixels to integer division. onButton(2) always sets one of
     * the two axes to zero.
     */
    private static int[][] slideOffsets;

    /**
     * Icon spots for the buff list drawn by drawEquippedBuffs(). There are twelve entries: the
     * keyboard layout fills only the first six, the touch layouts fill all twelve.
     */
    private static int[][] pvpPositions;
    /**
     * Key code per slot. Keyboard mode prints it beside the slot, and holding a slot in touch mode
     * copies it into selectedAction so render() can light that slot.
     */
    private static int[] slotTypes;
    /**
     * Nine (sheet, frame) pairs for the 3x3 icon grid in drawLolPanel(): the first value indexes
     * lolIcons and the second is the frame drawn from that sheet.
     */
    public static short[][] tileFrames;
    /**
     * Four counters printed by drawLolPanel(), the A and B values on each side of the timer.
     */
    public static int leftScoreA;
    public static int leftScoreB;
    public static int rightScoreA;
    public static int rightScoreB;
    /**
     * Joystick center, set in touch mode by layout(); both the pad drawing and the hold test in
     * update() are centered here.
     */
    public static int moveOriginX;
    public static int moveOriginY;
    /**
     * Code of the control under the pointer, read by render() only while fireTimer is positive: a
     * key code from directionKeys or slotTypes, 100 + index for a button, 106 for the mail icon,
     * or 200 + index for an extra slot.
     */
    public static int selectedAction;
    public static int moveStep;
    /**
     * Frames left to show the pressed frame of selectedAction. Input handlers set it to 3 and
     * update() takes one off per frame, so a highlight lasts a few frames past the touch.
     */
    public static int fireTimer;
    /**
     * Arc layout for joystick mode: startAngle is where the first slot sits and radius is its
     * distance from the attack button. layoutSlots() divides the TrigMath.cos and sin results by
     * 1000.
     */
    private static int startAngle;
    private static int radius;
    /**
     * Right edge used by drawTargetName() to place the focus target's info, 56 pixels in from the
     * screen width.
     */
    private static int titleX;
    private static int anchorX;
    private static int anchorY;
    /**
     * Side of each slot's square hit box. It is 28 by default and 32 once layout() runs in touch
     * mode, and it is also the pitch between slots in the row layouts.
     */
    private static int slotSize;
    /**
     * Top of the notification panel drawn by drawRightPanel(). layout() centers the panel or, on
     * narrow screens, moves it under the sidebar.
     */
    private static int panelY;
    private static int panelX;
    private static int rowHeight;
    public static int panelWidth;
    private static int centerX;
    /**
     * Vertical and horizontal center of the pending-skill strip, set at the end of layoutSlots()
     * from panelY and the screen width.
     */
    private static int baseY;
    /**
     * Current offset of the PvP popup from its resting point. updateTimers() moves it and
     * setPopupType() resets it.
     */
    private static int slideX;
    private static int slideY;
    /**
     * Center of the map-type-10 score panel, and the reference point for the second timer on that
     * map type; layoutHud() sets it.
     */
    private static int hudCenterX;
    private static int hudCenterY;
    /**
     * Baseline above which floating texts stack upward; layoutBottom() sets it for each view mode.
     */
    private static int bottomPanelY;
    /**
     * Tap-to-move countdown. A tap while it is 0 sets it to 2, and it drops to 1 in the same call.
     * The next update() hands pathNodes to the player at 1 and drops it to 0, after which a new
     * tap can plan another path.
     */
    private int pathState;
    /**
     * Slot-page swap progress. It is 0 when idle, set to 1 by onButton(2), and advanced once per
     * frame by drawMirrorSlots() until it reaches animFrames, when the page flips and it returns
     * to 0. While it is non-zero, update() ignores slot taps.
     */
    private int animCounter;
    private int animFrames;
    /**
     * Path from findPath(), waiting to be handed to the player on the next frame. It is null when
     * the walk target was blocked or the path came back longer than 100 nodes.
     */
    private short[] pathNodes;
    /**
     * Direction handed to the player with the path: 2 when the tap was to the right of the player,
     * 0 otherwise.
     */
    private int pathDirection;
    /**
     * rosterOpen and rosterTimer light the roster tab. Holding the tab sets the timer to 3 frames,
     * and drawRosterToggle() shows frame 1 while both are set.
     */
    private boolean rosterOpen;
    private int rosterTimer;
    /**
     * Set when a target is chosen by tap or from the list. It is cleared when a plain move path is
     * handed over without an attack being sent.
     */
    public static boolean targetLocked;
    /**
     * 0 is joystick mode and 1 is tap-to-move. layout() forces 0 outside touch mode, and
     * layoutSlots(), layoutBottom() and update() branch on it.
     */
    public static byte viewMode;
    /**
     * Which PvP popup image is showing, or -1 for none; popupLife counts the frames down to its
     * end in updateTimers().
     */
    private static byte popupType;
    private static byte popupLife;
    public static byte lolState;
    /**
     * Reset to true at the top of each touch update(). A button tap sets it false so the same tap
     * does not also reach slots, map objects or movement.
     */
    private static boolean hudActive;
    /**
     * Buff entries shown by drawEquippedBuffs(); addPvpItem() keeps at most one per kind and buff
     * id and puts kind 4 first.
     */
    public static ObjectList pvpQueue;

    /**
     * Notices waiting for the top banner; updateBannerEffect() takes them in order, one at a time.
     */
    public static ObjectList effectQueue;
    /**
     * SpeechBubble messages waiting for a row: kinds 1 and 2 go to topCard, kind 0 to bottomCard
     * and kind 5 to middleCard.
     */
    public static ObjectList notifyQueue;
    /**
     * Short texts stacked above bottomPanelY; each is removed after 200 calls of
     * updateNotifications().
     */
    public static ObjectList floatQueue;

    /**
     * World position and frame counter of the tap marker. It is placed where a move path ends and
     * plays until the counter reaches 10.
     */
    private static int popupX;
    private static int popupY;
    private static int popupTick;
    /**
     * Pixels the top HUD is lifted in compact mode; layout() subtracts it from sidebarY and
     * panelY.
     */
    private int hudOffset;
    /**
     * Main match timer, which also holds the title, the mode and the left/right scores shown by
     * the score overlays. rivalGauge is a second timer, shown lower on the right.
     */
    public static CountdownTimer ownGauge;
    public static CountdownTimer rivalGauge;
    /**
     * True once the panel did not fit centered on a narrow screen; drawRightPanel() then
     * right-aligns the title bar as well.
     */
    private static boolean panelWrapped;
    public static boolean showBottomCard;
    private static SpriteSheet[] lolIcons;

    /**
     * Badges drawn by renderBadges(); the array is read up to its first null entry.
     */
    public static Thumbnail[] badgeList;
    /**
     * On peaceful maps, a value of 0 or below hides button 2, both in render() and in update().
     */
    public static int tradeCooldown;

    /**
     * Cell size of the pending-skill strip. PanelRenderer.pendingSlotBg holds three cells of this
     * size side by side: left cap, middle and right cap.
     */
    public static int iconSize;
    /**
     * Pending-strip animation state. flashIdle false plays the blink that ends the strip, and a
     * positive flashTimer plays the reveal. flashIndex is the cell being animated, or -1 for none.
     */
    public static int flashTimer;

    public static int flashIndex;
    public static int flashFrame;
    private static int flashTick;
    public static boolean flashIdle;

    /**
     * Recomputed every frame by drawEquippedBuffs(): a running kind-4 entry of team 1 sets
     * hasRedBuff and one of team 2 sets hasBlueBuff. They turn on the moving stripe of the hp and
     * mp gauges in the info cards.
     */
    private static boolean hasRedBuff;
    private static boolean hasBlueBuff;
    /**
     * Colors of the moving highlight stripe: A for gauge code 1, B for every other plain code.
     * Four entries give a 7-pixel stripe made of three 2-pixel bands and a last 1-pixel band.
     */
    private static int[] stripeColorsA;
    private static int[] stripeColorsB;
    /**
     * Number of round pips per side in drawVersus(); zero or less hides them.
     */
    public static byte maxPips;
    public static int barWidth;
    public static int labelPad;
    /**
     * slideHold counts the frames the rank banner stays slid in. slideOffset is its current shift,
     * between -25 (out) and 0 (in).
     */
    public static int slideHold;
    private static int slideOffset;
    public static int spareInt;
    /**
     * Frame of the multi-frame target marker and the direction it is stepping in, so the marker
     * plays forward and then backward.
     */
    private static int pulseValue;
    private static boolean pulseUp;
    /**
     * Ten rows indexed by auraColorIndex / 10, for gauge codes 102, 104 and 106. [0] is the fill,
     * [1] the background, and [2] the fill shown on blink frames while the value is under a tenth
     * of the maximum.
     */
    private static int[][] palette;
    /**
     * Current x of each highlight stripe inside its gauge. It is shared by every gauge using that
     * color set and moves 2 pixels on each drawGauge() call that shows it.
     */
    private static int stripeOffsetA;
    private static int stripeOffsetB;
    /**
     * Frames to wait before another map-object tap is sent; it is set to 20 after a send.
     */
    private int actionCooldown;
    /**
     * World point of the last planned move, copied to the tap marker when the path is handed over.
     * pathSent records that the same tap already sent an attack.
     */
    private int pathTargetX;
    private int pathTargetY;
    private boolean pathSent;

    /**
     * Candidates gathered by findTarget() for the pick list. Kind 2 entries are put first, and
     * others are added while the list has fewer than five.
     */
    public static ObjectList targets;
    /**
     * Largest distance, in pixels, between a tap and a character's middle for findTarget() to
     * consider that character.
     */
    private int targetRange;
    /**
     * Top banner slide: bannerY grows by bannerStep up to noticeHeight + 3, stays until bannerTick
     * reaches bannerHold, then shrinks back to 0.
     */
    private static int bannerY;
    private static int bannerTick;
    private static int bannerStep;
    private static int bannerHold;

    /**
     * Notice currently in the top banner, or null for none. Once it is cleared, the next one is
     * taken from effectQueue.
     */
    public static Notice bannerEffect;

    /**
     * Rows of drawRightPanel(), from top to bottom: topCard (kinds 1 and 2, may carry an icon),
     * middleCard (kind 5), bottomCard (kind 0), then titleBar.
     */
    public static SpeechBubble middleCard;

    public static SpeechBubble bottomCard;
    public static SpeechBubble topCard;
    private static SpeechBubble titleBar;
    /**
     * Pixel width of titleBar's text plus 4, set by setTitle() and used for its background and
     * clip.
     */
    private static int titleWidth;
    /**
     * Animation of topCard's icon: roleFrame is the frame shown and lastRoleChange is the gameTick
     * when it last changed.
     */
    private static int lastRoleChange;
    private static int roleFrame;
    /**
     * Extra y for the title text. setTitle() sets it to 20 and updateNotifications() removes 2 per
     * call, so the text rises into place over ten calls.
     */
    private static int titleOffsetY;
    /**
     * Top-left of the mail icon. layoutButtons() rewrites sidebarX and layoutRows() rewrites
     * sidebarY, and update() tests a 22x22 box starting at sidebarY - 3.
     */
    public static int sidebarX;
    public static int sidebarY;
    private static int logoX;
    private static int logoY;
    /**
     * Top-left of the guide face toggle. toggleOn is flipped by onButton(6) and picks the face
     * frames in drawTopBar().
     */
    public static int toggleX;
    public static int toggleY;
    public static boolean toggleOn;

    /**
     * Bounce offsets: ballIcon moves the mail icon while there are unread messages, and clockIcon
     * moves button 5 while InventoryMenu.hasNewItem is set.
     */
    private static BounceMotion ballIcon;
    private static BounceMotion clockIcon;

    /**
     * Drop-down notice showing emptyText and the map name. notifyHeight is its y, notifyVelocity
     * its speed, notifyTimer its tick count (-1 once finished) and notifyWidth its width.
     */
    private static int notifyHeight;

    private static int notifyVelocity;
    public static int notifyTimer;
    public static int notifyWidth;
    /**
     * Value and maximum of the small gauge that drawOverlay() shows at the top right; it is drawn
     * only while pendingB is 0 or more.
     */
    public static int pendingA;
    public static int pendingB;
    /**
     * Width of the timer box in drawOverlay(), and the row height its text offsets are derived
     * from.
     */
    private static int listWidth;
    private static int listRowH;
    public static String emptyText;
    /**
     * When 1, drawOverlay() uses the alternate pair of PvP timer images and plain score colors.
     */
    public static int layoutMode;
    /**
     * Target pick list slide: listX is its left edge, listVel its speed and listTimer the frames
     * it stays in. It is drawn while listTimer is above -5.
     */
    private static int listX;
    private static int listVel;
    public static int listTimer;
    /**
     * Entries of the roster panel at the right edge.
     */
    public static ObjectList rosterList;
    /**
     * Roster panel shift in pixels: 0 is fully in, and 75 puts its 70-pixel boxes off screen.
     * slideVel is +5 or -5, and rosterAnimating stays set while the panel moves.
     */
    private byte rosterSlide;
    private byte slideVel;
    private boolean rosterAnimating;
    /**
     * Avatar animation in drawRoster(): the frame shown and the gameTick of the last change.
     */
    private int avatarTick;
    private int avatarFrame;
    /**
     * Ticks since setPopupType(); updateTimers() uses it to time each popup's slide in and out.
     */
    private static int slideTick;

    static {
        Static.regClass(16);
        // cinitclone() marks the loader and then runs initStatics(). It is public, so calling it
        // again after clears() restores the fields initStatics() sets.
        cinitclone();
    }

    /**
     * Allocates the layout tables with the sizes the rest of the class indexes by: six slots, four
     * arrows, six buttons and twelve buff spots. Values that depend on screen size stay zero until
     * layout() runs.
     */
    public static void initStatics() {
        slotPositions = new int[6][2];
        extraSlotPositions = new int[6][2];
        mirrorPositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        otherSizes = new int[6][2];
        slideOffsets = new int[6][2];
        pvpPositions = new int[12][2];
        slotTypes = new int[]{1, 3, 5, 7, 9, 0};
        tileFrames = new short[][]{{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        moveStep = 30;
        fireTimer = 0;
        startAngle = 285;
        radius = 50;
        slotSize = 28;
        panelY = 50;
        viewMode = 1;
        // -1 means no popup is showing; updateTimers() and drawOverlay() only act on 0 or more.
        popupType = -1;
        hudActive = true;
        pvpQueue = new ObjectList((byte) 0);
        effectQueue = new ObjectList((byte) 0);
        notifyQueue = new ObjectList((byte) 0);
        floatQueue = new ObjectList((byte) 0);
        ownGauge = new CountdownTimer();
        rivalGauge = new CountdownTimer();
        panelWrapped = false;
        showBottomCard = true;
        short[][] elementFrames = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240},
                {241}, {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        tradeCooldown = 0;
        iconSize = 17;
        flashIndex = -1;
        flashIdle = true;
        hasRedBuff = false;
        hasBlueBuff = false;
        stripeColorsA = new int[]{-1365437, -1161637, -104071, -1365437};
        stripeColorsB = new int[]{-13983020, -13649947, -9712641, -13983020};
        maxPips = -1;
        barWidth = 145;
        labelPad = 5;
        slideHold = 0;
        pulseValue = 0;
        pulseUp = true;
        palette = new int[][]{{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        targets = new ObjectList((byte) 0);
        bannerY = 0;
        bannerTick = 0;
        // The banner moves 6 pixels a frame and starts leaving after 100 frames.
        bannerStep = 6;
        bannerHold = 100;
        bannerEffect = null;
        middleCard = null;
        bottomCard = null;
        topCard = null;
        // titleBar is set here so setTitle() can write to it without a null check; clears() sets
        // it back to null.
        titleBar = new SpeechBubble("", (byte) 10);
        titleWidth = 0;
        lastRoleChange = 0;
        roleFrame = 0;
        titleOffsetY = 0;
        toggleOn = true;
        ballIcon = new BounceMotion();
        clockIcon = new BounceMotion();
        notifyHeight = 0;
        notifyVelocity = 0;
        pendingA = -1;
        pendingB = -1;
        listWidth = 60;
        listRowH = 20;
        emptyText = "";
        layoutMode = 0;
        listTimer = 0;
        rosterList = new ObjectList((byte) 0);
        slideTick = 0;
    }

    public static void cinitclone() {
        StaticLoader.mark(15);
        initStatics();
    }

    /**
     * Only the per-instance fields matter here; everything else lives in statics set by
     * initStatics() and layout().
     */
    public PvpScreen() {
        int[] keyOrder = new int[4];
        keyOrder[0] = 2;
        keyOrder[2] = 3;
        keyOrder[3] = 1;
        pathDirection = 0;
        hudOffset = 0;
        actionCooldown = 0;
        pathSent = false;
        short[] effectIds = {-1, 687, 688, 689, 690};
        String[] effectNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        // 40-pixel pick radius for findTarget(). The roster starts hidden at 75.
        targetRange = 40;
        rosterSlide = 75;
        avatarTick = 0;
        avatarFrame = 0;
    }

    /**
     * Computes every position that depends on screen size and, in touch mode, loads the control
     * art. It writes into tables allocated by initStatics(), so that must run first. render() and
     * update() only read the stored values, so a size or viewMode change needs this method or the
     * matching layout helpers to run again.
     */
    public final void layout() {
        if (!GameCanvas.touchMode) {
            viewMode = 0;
        }
        // The page swap takes 5 frames; onButton(2) divides by this when sizing slideOffsets.
        animFrames = 5;
        titleX = GameScreen.width - 56;
        rowHeight = 20;
        sidebarX = 38;
        toggleX = GameScreen.width - 29;
        toggleY = GameScreen.height - 170;
        if (!GameCanvas.touchMode) {
            sidebarX = 35;
        }
        sidebarY = 50;
        panelWidth = 120;
        if (GameScreen.width > 330) {
            panelWidth = 140;
        }
        // Caps the panel so it fits between the two sidebars with 40 pixels spare, then floors it
        // at 100, and the floor wins. Example: width 240 with sidebarX 38 allows 124, so 120
        // stays; width 200 allows 84, which the floor lifts to 100.
        if (panelWidth > GameScreen.width - ((sidebarX << 1) + 40)) {
            panelWidth = GameScreen.width - ((sidebarX << 1) + 40);
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!GameCanvas.touchMode) {
            logoX = 5;
            logoY = 50;
        }
        // On narrow screens the panel stays centered only if its left edge is at 92 or more;
        // otherwise it moves to the right edge below the sidebar row. Example: width 240 and
        // panelWidth 120 give panelX 60, so the panel moves to x 117, y 48 and panelWrapped is
        // set.
        if (GameScreen.width >= 320) {
            panelY = 3;
            panelX = GameScreen.halfWidth - panelWidth / 2;
        } else {
            panelX = GameScreen.halfWidth - panelWidth / 2;
            panelY = 3;
            if (panelX < 92) {
                panelY = 48;
                panelX = GameScreen.width - panelWidth - 3;
                panelWrapped = true;
            }
        }
        if (GameCanvas.compactHud) {
            hudOffset = 10;
        }
        sidebarY -= hudOffset;
        panelY -= hudOffset;
        // In touch mode, layoutBottom() replaces this value for the view mode.
        bottomPanelY = GameScreen.height - 50;

        if (GameCanvas.touchMode) {
            slotSize = 32;
            moveOriginX = 55;
            moveOriginY = GameScreen.height - 55;

            moveImages = new LoadedImage[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = LoadedImage.load("/point/move_" + i + ".png");
            }
            // Arrows sit moveStep from the center. With moveStep 30, index 0 is at (-30, 0), 1 at
            // (+30, 0), 2 at (0, -30) and 3 at (0, +30). The x term only applies to indices 0 and
            // 1, the y term only to 2 and 3.
            for (int i = 0; i < movePositions.length; i++) {
                movePositions[i][0] = moveOriginX
                        + (i < 2 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
                movePositions[i][1] = moveOriginY
                        + (i > 1 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
            }
            fireImages = new LoadedImage[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = LoadedImage.load("/point/fire_" + i + ".png");
            }
            // Defaults for the six buttons. layoutBottom() then replaces the y of buttons 2 and 3
            // for the view mode, layoutButtons() the x of 0, 4 and 5, and layoutRows() the y of 0,
            // 1 and 5.
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = GameScreen.width - 30;
            buttonPositions[2][1] = GameScreen.height - 30;
            buttonPositions[3][0] = GameScreen.width - 30;
            buttonPositions[3][1] = GameScreen.height - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = GameScreen.height / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;

            layoutBottom();

            layoutButtons();
            // Button 0 gets a fixed 92x45 box. The others take their image width and half their
            // height, since each image holds an idle frame above a pressed one.
            otherImages = new LoadedImage[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = LoadedImage.load("/point/other_" + i + ".png");
                if (i == 0) {
                    otherSizes[i][0] = 92;
                    otherSizes[i][1] = 45;
                } else {
                    otherSizes[i][0] = LoadedImage.getWidth(otherImages[i].image);
                    otherSizes[i][1] = LoadedImage.getHeight(otherImages[i].image) / 2;
                }

            }
            // Sixteen 30x30 quick-action icons and the menu art used by MenuScreen3 are also
            // loaded only in touch mode.
            MenuScreen3.quickIcons = new SpriteSheet[16];
            for (int i = 0; i < MenuScreen3.quickIcons.length; i++) {
                MenuScreen3.quickIcons[i] = new SpriteSheet(LoadedImage
                        .load("/point/quick_" + i + ".png"), 30, 30);
            }
            MenuScreen3.menuBackground = LoadedImage.load("/point/nenmenu.png");
            MenuScreen3.menuArrow = LoadedImage.load("/point/tamgiac.png");

        }

        // layoutHud() and layoutSlots() run in both input modes. layoutSlots() reads the viewMode,
        // slotSize and panelY set above, and layoutRows() runs last so its topOffset-based rows
        // win.
        layoutHud();

        layoutSlots();

        layoutRows();
    }

    /**
     * Puts buttons 0, 4 and 5 and the mail icon back at their default x, then moves them right
     * when GameCanvas.hasNotch is set. Because it resets first, calling it again does not add the
     * shift twice.
     */
    public static void layoutButtons() {

        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        sidebarX = 38;
        if (GameCanvas.hasNotch) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;

            sidebarX = 43;

        }

    }

    /**
     * On screens narrower than 280, the map-type-10 panel moves from the top center to the right
     * side and 38 pixels lower.
     */
    public static void layoutHud() {
        hudCenterX = GameScreen.halfWidth;
        hudCenterY = 34 + GameScreen2.topOffset;
        if (GameScreen.width < 280) {
            hudCenterX = GameScreen.width - 52;
            hudCenterY = 72 + GameScreen2.topOffset;
        }
    }

    /**
     * Rebuilds the y of buttons 0, 1 and 5 and of the mail icon from fixed values plus
     * GameScreen2.topOffset, so rerunning it never adds the offset twice. Compact HUD lifts the
     * icon 10 pixels more.
     */
    public static void layoutRows() {
        buttonPositions[0][1] = 3 + GameScreen2.topOffset;
        buttonPositions[1][1] = 46 + GameScreen2.topOffset;
        buttonPositions[5][1] = 45 + GameScreen2.topOffset;
        sidebarY = 50 + GameScreen2.topOffset;

        if (GameCanvas.compactHud) {
            sidebarY -= 10;
        }
    }

    /**
     * Draws the HUD for one frame in a fixed order: joystick, skill slots or trade icon, extra
     * slots, pending-skill strip, buttons, buffs, roster and the sliding page. It reads the layout
     * tables and the selectedAction/fireTimer highlight written by update(), and advances the swap
     * animation through drawMirrorSlots().
     */
    public final void render(ScaledGraphics g) {

        // While the touch roster is at least partly in view, it replaces the whole HUD for that
        // frame.
        if (GameCanvas.touchMode && rosterSlide < 75 && rosterList != null
                && rosterList.size() > 0) {
            drawRoster(g);
            return;
        }
        // A player in pvpState 4 gets no joystick and no slots, only the buttons below.
        if (GameScreen2.myPlayer != null
                && GameScreen2.myPlayer.pvpState != 4) {
            if (GameCanvas.touchMode && viewMode == 0) {
                g.drawImage(moveImages[0], moveOriginX, moveOriginY, 3);

                // Only the arrow whose key code is the current selectedAction lights, and only
                // while fireTimer runs.
                for (int i = 0; i < 4; i++) {
                    if (fireTimer > 0 && directionKeys[i] == selectedAction) {
                        drawMoveArrow(g, i);
                    }
                }

            }
            tradeCooldown = 90;
            if (GameCanvas.map.isPeaceful() && tradeCooldown <= 0
                    && !Player2.cameraMode) {
                if (viewMode == 0 && GameCanvas.touchMode && GameScreen2.focusTarget != null) {
                    if (PanelRenderer.tradeIcon == null) {
                        PanelRenderer.tradeIcon = LoadedImage.load("/interface/icontrade.png");
                    } else {
                        g.drawImage(PanelRenderer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                // This branch draws the slots. A positive slotHideTimer hides them, while the
                // pending strip below still draws.
                if (tradeCooldown > 0) {
                    tradeCooldown--;
                }
                if (GameScreen2.slotHideTimer <= 0) {
                    // Outgoing page position. slideOffsets is stored times 100, so with a 35-pixel
                    // gap to the edge (width 320, slot at 285) and animFrames 5 the offset is 35 *
                    // 200 / 5 = 1400. That gives 14 pixels at animCounter 1 and 56 at animCounter
                    // 4.
                    for (int i = 0; i < slotPositions.length; i++) {
                        int x = slotPositions[i][0] + (slideOffsets[i][0]) * animCounter
                                / 100;
                        int y = slotPositions[i][1] + (slideOffsets[i][1]) * animCounter
                                / 100;
                        // Keyboard mode labels each slot with its key code while no swap runs, 9
                        // pixels right of the slot's left edge.
                        if (animCounter == 0 && !GameCanvas.touchMode) {
                            Fonts.shadowFont.drawString(g,
                                    slotTypes[i] + "", slotPositions[i][0]
                                            - slotSize / 2 + 9,
                                    slotPositions[i][1], 0);
                        }
                        SlotHolder data = Player2.slotPages[Player2.slotPage][i];
                        boolean canTarget = false;
                        // Slot 2 is the attack slot. When the map is peaceful or the player cannot
                        // target focusTarget, the flag is set and drawSlot() draws only the
                        // bobbing target arrow there instead of the slot content.
                        if (i == 2) {
                            if (GameCanvas.map.isPeaceful()
                                    || !GameScreen2.myPlayer
                                    .canTarget(GameScreen2.focusTarget)) {
                                canTarget = true;
                            }
                        }

                        if (Player2.cameraMode) {
                            g.drawImage(PanelRenderer.slotFrame, x, y, 3);
                        } else {

                            if (GameCanvas.touchMode) {
                                int selected = 0;
                                if (fireTimer > 0 && selectedAction == slotTypes[i]) {
                                    selected = 1;
                                }
                                drawSlot(g, data, x, y, canTarget);
                                // The fire overlay is drawn over empty slots, slots whose skill
                                // energy is 0, and the attack arrow. Its lower frame is used while
                                // the slot is highlighted.
                                if (data.skill == null
                                        || data.skill.energy == 0 || canTarget) {
                                    if (i == 2 && viewMode == 0) {
                                        g.drawRegion(fireImages[1], 0, 50 * selected, 50, 50, 0, x, y, 3);
                                    } else {
                                        g.drawRegion(fireImages[0], 0, 50 * selected, 50, 50, 0, x, y, 3);
                                    }
                                }

                            } else {
                                drawSlot(g, data, x, y, canTarget);
                                g.drawImage(PanelRenderer.slotFrame, x, y, 3);
                            }
                        }
                    }

                    // Extra slots are drawn only in touch mode on non-peaceful maps with
                    // showExtraSlots set, skipping empty entries. They highlight on selectedAction
                    // 200 + index.
                    if (!GameCanvas.map.isPeaceful()
                            && GameCanvas.touchMode && GameScreen2.showExtraSlots) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int x = extraSlotPositions[i][0];
                            int y = extraSlotPositions[i][1];
                            if (GameCanvas.touchMode) {
                                int selected = 0;
                                if (fireTimer > 0 && selectedAction == i + 200) {
                                    selected = 1;
                                }
                                SlotHolder holderData;
                                if ((holderData = Player2.extraSlots[i]) != null) {
                                    drawSlot(g, holderData, x, y, false);
                                    g.drawRegion(fireImages[2], 0, selected * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }

                    }
                }

                // The pending-skill strip needs a non-empty Player2.pendingSkills, a non-peaceful
                // map and no camera mode.
                if (Player2.pendingSkills != null
                        && Player2.pendingSkills.length > 0
                        && (!Player2.cameraMode && !GameCanvas.map.isPeaceful())) {
                    drawPendingSlots(g);
                }
            }

        }
        if (GameCanvas.touchMode) {
            // Button 0 is never drawn here. Button 2 is hidden on peaceful maps once tradeCooldown
            // is 0 or less, and button 5 when the player has no companion. update() skips the same
            // cases for buttons 2 and 5.
            for (int i = 0; i < buttonPositions.length; i++) {
                if (i == 0 || (i == 2 && GameCanvas.map.isPeaceful()
                        && tradeCooldown <= 0)
                        || (i == 5 && GameScreen2.myPlayer.companion == null)) {
                    continue;
                }
                int selected = 0;
                if (fireTimer > 0 && selectedAction == i + 100) {
                    selected = 1;
                }
                if (!(GameScreen2.myPlayer.pvpState == 4 && i == 2)) {
                    int x = buttonPositions[i][0];
                    int y = buttonPositions[i][1];
                    // Button 5 bounces with clockIcon while there is a new item, and the alert
                    // icon shows on 5 of every 10 ticks; the plain draw below is skipped for it.
                    if (i == 5 && InventoryMenu.hasNewItem) {
                        g.drawRegion(otherImages[i], 0, otherSizes[i][1] * selected, otherSizes[i][0],
                                otherSizes[i][1], 0, x, y + clockIcon.offset, 0);
                        if (GameCanvas.gameTick % 10 < 5) {
                            g.drawImage(ContactListPanel.alertIcon, x, y + 3 + clockIcon.offset, 0);
                        }
                        continue;
                    }
                    g.drawRegion(otherImages[i], 0, otherSizes[i][1] * selected, otherSizes[i][0],
                            otherSizes[i][1], 0, x, y, 0);

                }

            }

        }

        // Buffs draw only on the game screen. Keyboard mode also draws the roster here, while
        // touch mode draws it at the top, and only while it is partly in view.
        if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
            drawEquippedBuffs(g);

            if (!GameCanvas.touchMode) {
                drawRoster(g);
            }

        }

        // Incoming page, drawn while a swap runs; this call also advances animCounter.
        if (animCounter > 0) {// mirror slots
            drawMirrorSlots(g);
        }

    }

    /**
     * Draws the badges with their counts, stopping at the first null. In wide layout they form a
     * row 28 pixels apart under the mail icon; otherwise they form a column 12 pixels apart at x
     * 112.
     */
    public static void renderBadges(ScaledGraphics g) {

        if (badgeList == null) {
            return;
        }
        int y = 9 + GameScreen2.topOffset;
        if (GameScreen2.wideLayout) {
            y = sidebarY + 22 + GameScreen2.topOffset;
            for (int i = 0; i < badgeList.length; i++) {
                if (badgeList[i] == null) {
                    return;
                }
                g.drawImage(PanelRenderer.badgeBg, 22 + i * 28, y, 3);
                badgeList[i].drawIcon(g, 12 + i * 28, y, 11, 0);
                PanelRenderer.drawColoredText(g, badgeList[i].count + "", 25 + i * 28,
                        y - 5, 2, (int) badgeList[i].color);
            }
            return;
        }
        for (int i = 0; i < badgeList.length; i++) {
            if (badgeList[i] == null) {
                return;
            }
            g.drawImage(PanelRenderer.badgeBg, 112, y + 12 * i, 3);
            badgeList[i].drawIcon(g, 102, y + 12 * i, 11, 0);
            PanelRenderer.drawColoredText(g, badgeList[i].count + "", 115, y + 12
                    * i - 5, 2, (int) badgeList[i].color);
        }

    }

    /**
     * Cuts the lit arrow for direction dir out of moveImages[1] and centers it on
     * movePositions[dir]. Left and right are 38x34 regions at x 0 and 63, up and down are 34x38
     * regions at y 0 and 63, and all four share the 34-pixel middle band. Any other dir draws
     * nothing.
     */
    public static void drawMoveArrow(ScaledGraphics g, int dir) {
        if (dir == 0) {
            g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePositions[dir][0],
                    movePositions[dir][1], 3);
            return;
        }
        if (dir == 1) {
            g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePositions[dir][0],
                    movePositions[dir][1], 3);
            return;
        }

        if (dir == 2) {
            g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePositions[dir][0],
                    movePositions[dir][1], 3);
            return;
        }
        if (dir == 3) {
            g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePositions[dir][0],
                    movePositions[dir][1], 3);
        }

    }

    /**
     * For each character on side 1 or 2, draws hp and mp gauges, a border, a badge and the level
     * in a column at the left or right edge. Rows are 30 pixels apart by Character2.row, so row 2
     * puts the hp bar at y 67 and the mp bar at 78. Side 2 gauges are reversed and fill from their
     * right end.
     */
    public static void drawEntityBars(ScaledGraphics g) {
        int right = GameScreen.width - 20;
        for (int i = 0; i < GameScreen2.characters.size(); i++) {
            Character2 player;
            if ((player = ((Character2) GameScreen2.characters
                    .get(i))).side == 1) {
                drawGauge(g, (byte) 1, player.hp, player.maxHp,
                        27, 15 + player.row * 30 - 8, 0,
                        9, 66, 0, false, player.hpShield, false, 0);
                drawGauge(g, (byte) 2, player.mp, player.maxMp,
                        27, 15 + player.row * 30 + 11 - 8, 0,
                        9, 66, 0, false, 0, false, 0);
                // The border sheet is loaded on first use. The frame that loads it skips the
                // border but still draws the badge and level.
                if (PanelRenderer.borderSheet == null) {
                    PanelRenderer.borderSheet = new SpriteSheet(LoadedImage
                            .load("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSheet.drawFrame(0, 18,
                            15 + player.row * 30 + 2, 0, 3, g);
                }
                player.drawBadge(g, 18,
                        15 + player.row * 30 - 2, 2);
                Fonts.smallFont.drawString(g, player.level + "", 26,
                        15 + player.row * 30 + 2, 2);

            } else if (player.side == 2) {
                drawGauge(g, (byte) 1, player.hp, player.maxHp,
                        right - 7 - 66, 15 + player.row * 30 - 8,
                        0, 9, 66, 0, true, player.hpShield, false, 0);
                drawGauge(g, (byte) 2, player.mp, player.maxMp,
                        right - 7 - 66, 15 + player.row * 30 + 11
                        - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (PanelRenderer.borderSheet == null) {
                    PanelRenderer.borderSheet = new SpriteSheet(LoadedImage
                            .load("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSheet.drawFrame(0, right + 2,
                            15 + player.row * 30 + 2, 0, 3, g);
                }
                player.drawBadge(g, right + 2,
                        15 + player.row * 30 - 2, 0);
                Fonts.smallFont.drawString(g, player.level + "", right - 6,
                        15 + player.row * 30 + 2, 2);
            }

        }

    }

    /**
     * Draws the row of pending skills centered on centerX in one of three modes: a blink that ends
     * the strip when flashIdle is false, a cell-by-cell reveal while flashTimer runs, and
     * otherwise the steady view with progress marks. Each mode advances its own counters, so each
     * call is one animation step.
     */
    private static void drawPendingSlots(ScaledGraphics g) {
        short[] skills = Player2.pendingSkills;
        int n = skills.length;
        int w = iconSize;
        int y = baseY;
        // On timed maps the strip is drawn one cell lower.
        if (isTimedMap()) {
            y += iconSize;
        }

        if (!flashIdle) {
            for (int i = 0; i < n; i++) {
                // Centers n cells on centerX. With n 3, w 17 and centerX 160 the terms give 143,
                // 160 and 177; with n 4 they give 134, 151, 168 and 185, around 159.5.
                int slotX = centerX + i * w - n / 2 * w - n % 2 * w / 2 + w
                        / 2;
                // The end cells use the cap images at x 0 and 2 * iconSize; a single cell takes
                // the left cap.
                int srcX = iconSize;
                if (i == 0) {
                    srcX = 0;
                } else if (i == n - 1) {
                    srcX = iconSize << 1;
                }
                g.drawRegion(PanelRenderer.pendingSlotBg, srcX, 0, iconSize,
                        iconSize, 0, slotX - iconSize / 2, y - iconSize
                        / 2, 0);
                // Cells up to flashIndex are filled on two of every four ticks.
                if (i <= flashIndex && flashTick % 4 < 2) {
                    g.setColor(-1891261);
                    g.fillRect(slotX - iconSize / 2 + 2, y - iconSize / 2
                            + 2, iconSize - 4, iconSize - 4);
                }
            }

            // flashIndex climbs to n, so every cell ends up filled. After n + 6 ticks the strip
            // and its progress are cleared and the idle flag is set again.
            flashTick++;
            if (flashIndex < n) {
                flashIndex++;
            }
            if (flashTick >= n + 6) {
                flashTick = 0;
                flashIndex = -1;
                flashIdle = true;
                Player2.pendingSkills = null;
                Player2.pendingProgress = -1;
            }
            return;
        }

        // Reveal: each frame the cell at flashIndex is white and the ones before it show their
        // icons. Once flashIndex passes n the reveal stops and the steady view takes over.
        if (flashTimer > 0) {
            flashTimer--;

            for (int i = 0; i < n; i++) {
                int slotX = centerX + i * w - n / 2 * w - n % 2 * w / 2 + w
                        / 2;
                int srcX = iconSize;
                if (i == 0) {
                    srcX = 0;
                } else if (i == n - 1) {
                    srcX = iconSize << 1;
                }
                g.drawRegion(PanelRenderer.pendingSlotBg, srcX, 0, iconSize,
                        iconSize, 0, slotX - iconSize / 2, y - iconSize
                        / 2, 0);
                if (i == flashIndex) {
                    g.setColor(-1);
                    g.fillRect(slotX - iconSize / 2, y - iconSize / 2,
                            iconSize, iconSize);
                }
                if (i < flashIndex) {
                    Equipment.drawSkillIcon(g, slotX, y, skills[i],
                            (byte) 0);
                }
            }

            flashIndex++;
            if (flashIndex > n) {
                flashTimer = 0;
                flashIndex = -1;
            }
            return;
        }

        for (int i = 0; i < n; i++) {
            int x = centerX + i * w - n / 2 * w - n % 2 * w / 2 + w / 2;
            int srcX = iconSize;
            if (i == 0) {
                srcX = 0;
            } else if (i == n - 1) {
                srcX = iconSize << 1;
            }
            g.drawRegion(PanelRenderer.pendingSlotBg, srcX, 0, iconSize, iconSize,
                    0, x - iconSize / 2, y - iconSize / 2, 0);
            // A flashIndex that points at a cell plays the 4-frame flashSheet there, two ticks per
            // frame, then returns to -1. Cells up to pendingProgress get the done overlay, and the
            // next cell gets the marker.
            if (i == flashIndex) {
                PanelRenderer.flashSheet.drawFrame(flashFrame / 2, x, y, 0, 3, g);
                flashFrame++;
                if (flashFrame / 2 >= 4) {
                    flashIndex = -1;
                    flashFrame = 0;
                }
            } else {
                Equipment.drawSkillIcon(g, x, y, skills[i], (byte) 0);
                if (i <= Player2.pendingProgress) {
                    g.drawRegion(PanelRenderer.pendingDone, 0, 0, iconSize,
                            iconSize, 0, x - iconSize / 2, y - iconSize / 2, 0);
                }
                if (i == Player2.pendingProgress + 1) {
                    g.drawImage(PanelRenderer.pendingNext, x, y, 3);
                }
            }
        }
    }

    /**
     * Draws the other slot page sliding in from mirrorPositions, then steps animCounter. When the
     * counter reaches animFrames it resets and Player2.slotPage flips, so the page changes only
     * after the last animated frame. With animFrames 5, counters 1 to 4 are drawn and the flip
     * happens on the call that makes it 5.
     */
    private void drawMirrorSlots(ScaledGraphics g) {
        for (int i = 0; i < slotPositions.length; i++) {
            // Incoming slots move opposite to the outgoing ones. With mirror x 355 and offset
            // 1400, a slot is at 341 after one step and would reach its own 285 after five.
            int x = mirrorPositions[i][0] - slideOffsets[i][0] * animCounter
                    / 100;
            int y = mirrorPositions[i][1] - slideOffsets[i][1] * animCounter
                    / 100;
            SlotHolder data = Player2.slotPages[Player2.slotPage == 0 ? 1 : 0][i];
            if (GameCanvas.touchMode) {
                int selected = 0;
                if (fireTimer > 0 && selectedAction == slotTypes[i]) {
                    selected = 1;
                }
                drawSlot(g, data, x, y, false);
                if (data.skill == null || data.skill.energy == 0) {
                    if (i == 2 && viewMode == 0) {
                        g.drawRegion(fireImages[1], 0, 50 * selected, 50, 50, 0, x, y, 3);
                    } else {
                        g.drawRegion(fireImages[0], 0, 50 * selected, 50, 50, 0, x, y, 3);
                    }
                }

            } else {
                drawSlot(g, data, x, y, false);
                g.drawImage(PanelRenderer.slotFrame, x, y, 3);
            }

        }

        animCounter++;
        if (animCounter >= animFrames) {
            animCounter = 0;
            Player2.slotPage = (byte) (Player2.slotPage == 0 ? 1 : 0);
        }

    }

    /**
     * Draws one slot at (x, y). It draws either only the attack arrow, bobbing 0 to 2 pixels every
     * 5 ticks, or the skill (with its energy) or item icon, followed by the drawCooldown of the
     * matching BuffIcon over a 20x20 box.
     */
    private static void drawSlot(ScaledGraphics g, SlotHolder data, int x, int y,
                                 boolean canTarget) {
        if (canTarget) {
            PanelRenderer.targetArrow.drawFrame(2, x, y - 2 + GameCanvas.gameTick
                    / 5 % 3, 0, 3, g);
            return;
        }

        if (data.skill != null) {
            data.skill.draw(g, x, y, data.skill.energy);
        } else if (data.item != null) {
            data.item.drawIcon(g, x, y, 20, 0);
        }

        // The cooldown key is the skill's iconId or the item's buffId; it stays -1 when the slot
        // holds neither.
        int cded = -1;

        if (data.skill != null) {
            cded = (int) data.skill.iconId;
        } else if (data.item != null) {
            cded = (int) data.item.buffId;
        }
        BuffIcon.get(cded).drawCooldown(g, x - 10, y - 10, 20);

    }

    /**
     * Draws the player's card: a background when isLeftCompact, then hp and mp gauges, a level or
     * rebirth line, and a 65-pixel progress strip with four ticks. Example: level 42 with
     * levelPercent 537 prints 42 + 53,7% and fills 53 * 65 / 100 = 34 pixels.
     */
    public static void drawInfoCard(ScaledGraphics g, int x, int y,
                                    boolean isLeftCompact, Fonts parentFont) {
        if (GameCanvas.hasNotch) {
            x += 5;
        }
        LoadedImage hpImage;

        if (GameScreen2.myPlayer.level == 100) {
            hpImage = iconMax;
        } else {
            hpImage = iconDefault;
        }
        // Compact backgrounds: map type 7 uses infonew.png, loaded lazily; full graphics use
        // cardBack with cardBadge drawn twice; simple graphics use a flat rectangle. The
        // non-compact path instead shifts x left by 19.
        if (isLeftCompact) {
            if (GameCanvas.currentScreen == GameCanvas.gameScreen
                    && TileMap.mapType == 7) {

                if (infoNewImage == null) {
                    infoNewImage = ImageLoader.loadImage("/infonew.png");
                }

                g.drawImage(infoNewImage, x, y, 0);
            } else if (!GameCanvas.simpleGraphics) {

                g.drawImage(cardBack, x, y, 0);
                g.drawImage(cardBadge, x + 3, y + 20, 0);
                g.drawRegion(cardBadge, 0, 0, 23, 23, 3, x + 66, y + 2, 0);

            } else {

                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);

            }

            g.drawImage(hpImage, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;

        }

        drawGauge(g, (byte) 1, GameScreen2.myPlayer.hp,
                GameScreen2.myPlayer.maxHp, x + 18, y,
                0, 9, 66, 0, false,
                GameScreen2.myPlayer.hpShield, hasRedBuff,
                GameScreen2.myPlayer.auraColor);

        y += 11;
        drawGauge(g, (byte) 2, GameScreen2.myPlayer.mp,
                GameScreen2.myPlayer.maxMp, x + 18, y,
                0, 9, 66, 0, false, 0, hasBlueBuff, 0);

        y += 8;
        int stamina;

        // Level 100 shows the rebirth count and its percent, both percents being stored in tenths.
        if (GameScreen2.myPlayer.level == 100) {
            parentFont.drawString(g, GameScreen2.myPlayer.rebirth
                    + " + " + GameScreen2.myPlayer.rebirthPercent / 10 + ","
                    + GameScreen2.myPlayer.rebirthPercent % 10 + "%", x + 20, y,
                    0);
            y += 10;
            stamina = GameScreen2.myPlayer.rebirthPercent / 10 * 65 / 100;
        } else {
            parentFont.drawString(g, GameScreen2.myPlayer.level
                    + " + " + GameScreen2.myPlayer.levelPercent / 10 + ","
                    + GameScreen2.myPlayer.levelPercent % 10 + "%", x + 20, y,
                    0);
            y += 10;
            stamina = GameScreen2.myPlayer.levelPercent / 10 * 65 / 100;

        }
        // Clamped so a percent over 100 cannot draw past the 65-pixel track.
        if (stamina > 65) {
            stamina = 65;
        }
        g.setColor(-15519213);
        g.fillRect(x + 18, y, 65, 2);

        if (stamina > 0) {

            g.setColor(-13263058);
            g.fillRect(x + 18, y, stamina, 2);
        }

        // White ticks at 13, 26, 39 and 52 split the track into five parts.
        for (int i = 1; i < 5; i++) {
            g.setColor(-1);
            g.fillRect(x + 18 + i * 13, y, 1, 2);
        }

    }

    /**
     * One-line version of the card for a 320-pixel strip. It draws hp and mp gauges with the top
     * and bottom 10x11 halves of the same icon, then gold, diamonds and coupons from x + 165 at
     * the spacing drawRankBanner() uses.
     */
    public static void drawCompactInfo(ScaledGraphics c, int x,
                                       int y) {
        LoadedImage hpImage;

        if (GameScreen2.myPlayer.level == 100) {
            hpImage = iconMax;
        } else {
            hpImage = iconDefault;
        }
        PanelRenderer.drawBox(c, x, y, 320, 15, (byte) 1, 4);
        c.drawRegion(hpImage, 0, 0, 10, 11, 0, x + 8, y + 9, 3);

        drawGauge(c, (byte) 1, GameScreen2.myPlayer.hp,
                GameScreen2.myPlayer.maxHp, x + 15, y + 3,
                0, 9, 66, 0, false, GameScreen2.myPlayer.hpShield,
                hasRedBuff, GameScreen2.myPlayer.auraColor);

        c.drawRegion(hpImage, 0, 11, 10, 11, 0, x + 17 + 70, y
                + 9, 3);
        drawGauge(c, (byte) 2, GameScreen2.myPlayer.mp,
                GameScreen2.myPlayer.maxMp, x + 15 + 10 + 70, y
                + 3, 0, 9, 66, 0, false, 0, hasBlueBuff, 0);

        x += 165;
        y += 7;
        PanelRenderer.currencyIcons.drawFrame(0, x + labelPad
                + PanelRenderer.currencyIcons.frameWidth / 2 - 3, y, 0, 3, c);
        PanelRenderer.currencyIcons.drawFrame(1, x + labelPad
                + PanelRenderer.currencyIcons.frameWidth / 2 + 45, y, 0, 3, c);
        PanelRenderer.currencyIcons.drawFrame(7, x + labelPad
                + PanelRenderer.currencyIcons.frameWidth / 2 + 90, y, 0, 3, c);

        if (GameScreen2.myPlayer != null) {
            Fonts.goldFont.drawString(c,
                    " " + PanelRenderer.formatAmount(Player2.gold),
                    x + labelPad + PanelRenderer.currencyIcons.frameWidth - 4,
                    y - 5, 0);

            Fonts.greenFont.drawString(c,
                    " " + PanelRenderer.formatCompact((long) GameScreen2.myPlayer.diamonds),
                    x + labelPad + PanelRenderer.currencyIcons.frameWidth
                            + 45, y - 5, 0);

            Fonts.purpleFont.drawString(c,
                    " " + PanelRenderer.formatAmount((long) GameScreen2.myPlayer.coupons),
                    x + labelPad + PanelRenderer.currencyIcons.frameWidth
                            + 91, y - 5, 0);
        }

    }

    /**
     * Draws the versus header: mirrored side panels, the center timer from ownGauge, both players'
     * image gauges, badges and levels, and the round pips. The first call only loads pvpBars and
     * returns, so nothing shows on that frame.
     */
    public static void drawVersus(ScaledGraphics g, Character2 leftInfo,
                                  Character2 character2) {
        int centerX = GameScreen.halfWidth;
        if (pvpBars == null) {
            loadPvpBars();
            return;
        }

        g.drawImage(pvpBars[0], centerX - 84, 30, 3);
        g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);

        g.drawImage(pvpBars[4], centerX, 18, 3);

        ownGauge.draw(g, Fonts.regularFont, centerX + 1, 13);

        if (leftInfo != null) {

            // Code 96 draws the second row of pvpBars[1] for level-100 players and 98 draws the
            // first row. The mp gauge uses code 97 with text style 4, which prints the value only.
            drawGauge(g, (leftInfo.level == 100 ? (byte) 96 : (byte) 98),
                    leftInfo.hp,
                    leftInfo.maxHp, centerX - 110, 14, 0, 9,
                    87, 0, false, leftInfo.hpShield, true, 0);

            drawGauge(g, (byte) 97, leftInfo.mp,
                    leftInfo.maxMp, centerX - 112 + 5, 28,
                    0, 9,
                    50,
                    4,
                    false, 0, true, 0);
            leftInfo.drawBadge(g, centerX - 130, 26, 2);
            // Below level 100 the level is drawn with number style 0; at 100 the rebirth count is
            // drawn with style 5.
            if (leftInfo.level < 100) {
                PanelRenderer.drawNumber(g,
                        new StringBuffer().append(leftInfo.level).toString(),
                        centerX - 116, 36, (byte) 0);
            } else {

                PanelRenderer.drawNumber(g,
                        new StringBuffer().append(leftInfo.rebirth).toString(),
                        centerX - 115, 36, (byte) 5);
            }
        }

        if (character2 != null) {
            // The right player uses the same codes with reversed set, so both bars grow from their
            // outer ends.
            drawGauge(g, (character2.level == 100 ? (byte) 96 : (byte) 98),
                    character2.hp, character2.maxHp,
                    centerX + 24, 14, 0, 9, 87, 0, true,
                    character2.hpShield,
                    true, 0);

            drawGauge(g, (byte) 97, character2.mp,
                    character2.maxMp, centerX + 57, 28, 0, 9,
                    50, 4, true, 0, true, 0);

            character2.drawBadge(g, centerX + 130, 26, 0);
            if (character2.level < 100) {

                PanelRenderer.drawNumber(g,
                        new StringBuffer().append(character2.level)
                                .toString(), centerX + 116, 36,
                        (byte) 0);
            } else {
                PanelRenderer.drawNumber(g,
                        new StringBuffer().append(character2.rebirth)
                                .toString(), centerX + 117, 36,
                        (byte) 5);
            }
        }

        if ((maxPips > 0) && (leftInfo != null && character2 != null)) {

            // Pip i sits 9 + 8i pixels from the center, so pip 1 is at 17 and pip 3 at 33. The
            // frame at y 14 marks a left-score point, y 7 a right-score point and y 0 an empty
            // pip. teamId 4 keeps the left score on the left; any other team swaps the sides.
            for (int i = 1; i <= maxPips; i++) {

                if (leftInfo.teamId == 4) {
                    g.drawRegion(pvpBars[3], 0,
                            ownGauge.leftScore >= i ? 7 << 1 : 0, 7, 7, 0,
                            centerX - 9 - (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0,
                            ownGauge.rightScore >= i ? 7
                                    : 0, 7, 7, 0, centerX
                                    + 9 + (i << 3), 30, 3);

                } else {

                    g.drawRegion(pvpBars[3], 0,
                            ownGauge.leftScore >= i ? 7 << 1 : 0, 7, 7, 0,
                            centerX + 9 + (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0,
                            ownGauge.rightScore >= i ? 7
                                    : 0, 7, 7, 0, centerX
                                    - 9 - (i << 3), 30, 3);
                }

            }

        }

    }

    /**
     * Loads pvpnew0.png to pvpnew4.png; drawVersus() calls it while pvpBars is null.
     */
    public static void loadPvpBars() {
        pvpBars = new LoadedImage[5];
        for (int i = 0; i < pvpBars.length; i++) {
            pvpBars[i] = LoadedImage.load("/interface/pvpnew" + i + ".png");
        }
    }

    /**
     * Draws a 145-pixel strip at (x, y): n 0 shows gold, diamonds and coupons, and n 1 shows
     * season wins, losses and score. Outside compact mode the strip follows slideOffset and is
     * skipped once fully above the top. Every call, whatever n is, also moves the slide one step.
     */
    public static void drawRankBanner(ScaledGraphics g, int x, int y, boolean isLeftCompact, int n) {
        if (n == 0) {
            if (isLeftCompact || y + slideOffset + 18 > 0) {
                int slideY = y + slideOffset;
                if (isLeftCompact) {
                    slideY = y;
                }
                PanelRenderer.drawBox(g, x, slideY, barWidth, 18,
                        (byte) 1, 4);
                slideY += 9;
                PanelRenderer.currencyIcons.drawFrame(0, x + labelPad
                        + PanelRenderer.currencyIcons.frameWidth / 2 - 3,
                        slideY, 0, 3, g);
                PanelRenderer.currencyIcons.drawFrame(1, x + labelPad
                        + PanelRenderer.currencyIcons.frameWidth / 2 + 45,
                        slideY, 0, 3, g);
                PanelRenderer.currencyIcons.drawFrame(7, x + labelPad
                        + PanelRenderer.currencyIcons.frameWidth / 2 + 90,
                        slideY, 0, 3, g);

                if (GameScreen2.myPlayer != null) {
                    Fonts.goldFont.drawString(g,
                            " " + PanelRenderer.formatAmount(Player2.gold),
                            x + labelPad
                                    + PanelRenderer.currencyIcons.frameWidth - 4, slideY - 5,
                            0);
                    Fonts.greenFont.drawString(g,
                            " " + PanelRenderer.formatCompact((long) GameScreen2.myPlayer.diamonds),
                            x + labelPad + PanelRenderer.currencyIcons.frameWidth
                                    + 45, slideY - 5, 0);
                    Fonts.purpleFont.drawString(g,
                            " " + PanelRenderer.formatAmount((long) GameScreen2.myPlayer.coupons),
                            x + labelPad + PanelRenderer.currencyIcons.frameWidth
                                    + 91, slideY - 5, 0);
                }
            }
        } else if (n == 1
                && (isLeftCompact || y + slideOffset + 18 > 0)) {
            int slideY = y + slideOffset;
            if (isLeftCompact) {
                slideY = y;

            }
            PanelRenderer.drawBox(g, x, slideY, barWidth, 18,
                    (byte) 1, 3);
            slideY += 9;
            PanelRenderer.currencyIcons.drawFrame(2, x + labelPad
                    + PanelRenderer.currencyIcons.frameWidth / 2, slideY,
                    0, 3, g);
            PanelRenderer.currencyIcons.drawFrame(3, x + labelPad
                    + PanelRenderer.currencyIcons.frameWidth / 2 + 45, slideY,
                    0, 3, g);
            PanelRenderer.currencyIcons.drawFrame(4, x + labelPad
                    + PanelRenderer.currencyIcons.frameWidth / 2 + 93, slideY,
                    0, 3, g);

            if (GameScreen2.myPlayer != null) {
                Fonts.goldFont.drawString(g, " " + Player2.seasonWins, x
                        + labelPad + PanelRenderer.currencyIcons.frameWidth,
                        slideY - 5, 0);
                Fonts.goldFont.drawString(g, " " + Player2.seasonLosses, x
                        + labelPad + PanelRenderer.currencyIcons.frameWidth
                        + 45, slideY - 5, 0);
                Fonts.goldFont.drawString(g, " " + Player2.seasonScore, x
                        + labelPad + PanelRenderer.currencyIcons.frameWidth
                        + 93, slideY - 5, 0);
            }
        }

        // slide the banner in while held, out otherwise
        if (slideHold > 0) {
            // Slides in 5 pixels a frame and out 3. From -25 the strip is back in after 5 frames;
            // from 0 it takes 9 frames to reach -25, with the last step clamped.
            slideHold--;
            if (slideOffset < 0) {
                slideOffset += 5;
                if (slideOffset > 0) {
                    slideOffset = 0;
                }
            }
        } else {
            if (slideOffset > -25) {
                slideOffset -= 3;
                if (slideOffset < -25) {
                    slideOffset = -25;
                }
            }
        }
    }

    /**
     * Draws the first ten pvpQueue entries whose buff still has time left: kind 4 with icon and
     * cooldown, kind 9 with icon, badge and time left. m is the position index and is advanced
     * once per live entry.
     */
    private static void drawEquippedBuffs(ScaledGraphics g) {
        hasRedBuff = false;
        hasBlueBuff = false;
        int m = 0;
        for (int i = 0; i < pvpQueue.size(); i++) {
            Gear data;
            if (i < 10 && (data = (Gear) pvpQueue.get(i)) != null
                    && BuffIcon.get(data.buffId).duration > 0) {
                // Kind 4 also sets the team flags that give the info-card gauges their stripe.
                if (data.kind == 4) {
                    // flag holder
                    if (data.team == 1) {
                        hasRedBuff = true;
                    }
                    if (data.team == 2) {
                        hasBlueBuff = true;
                    }
                    data.drawIcon(g,
                            pvpPositions[m][0],
                            pvpPositions[m][1] - 4,
                            20,
                            -4);
                    BuffIcon.get(data.buffId)
                            .drawCooldown(g,
                                    pvpPositions[m][0] - 10,
                                    pvpPositions[m][1] - 10 - 4,
                                    20);

                } else if (data.kind == 9) {
                    data.drawIcon(g,
                            pvpPositions[m][0],
                            pvpPositions[m][1] - 4,
                            20,
                            0);

                    g.drawImage(PanelRenderer.badgeBg,
                            pvpPositions[m][0],
                            pvpPositions[m][1] + 10,
                            3);

                    String num;

                    BuffIcon bicon = BuffIcon.get(data.buffId);
                    // Durations are in milliseconds: 1750 prints 1, while anything under a second
                    // prints tenths, so 640 prints 0.6.
                    if ((bicon.duration / 1000) == 0) {
                        num = new StringBuffer().append("0.")
                                .append(bicon.duration % 1000 / 100)
                                .toString();
                    } else {
                        num = String.valueOf(bicon.duration / 1000);
                    }
                    PanelRenderer.fontFor(data.color)
                            .drawString(
                                    g,
                                    num,
                                    pvpPositions[m][0] - 11 + 11,
                                    pvpPositions[m][1] - 1 + 11 - 5, 2);

                }
                m++;

            }

        }

    }

    /**
     * Marks the focus target above its head unless it is kind 0 or 1, dead or hidden. A
     * single-frame marker bobs 0 to 4 pixels with gameTick; a multi-frame marker steps every third
     * tick from frame 0 to its last frame and back.
     */
    public static void drawTargetPulse(ScaledGraphics c) {
        if (GameScreen2.focusTarget != null
                && GameScreen2.focusTarget.kind != 0
                && GameScreen2.focusTarget.kind != 1) {
            if (GameScreen2.focusTarget.isDead()
                    || GameScreen2.focusTarget.hidden) {
                return;
            }

            Character2 target = GameScreen2.focusTarget;
            if (PanelRenderer.targetMarker.frameCount == 1) {
                c.drawImage(
                        PanelRenderer.targetMarker.image,
                        target.posX,
                        target.posY - target.height - target.liftY
                                - target.headOffset
                                - (GameCanvas.gameTick) % 5,
                        3);

            } else {

                if (pulseUp) {

                    if (GameCanvas.gameTick % 3 == 0) {
                        pulseValue++;
                    }
                    if (pulseValue >= PanelRenderer.targetMarker.frameCount - 1) {
                        pulseUp = false;

                    }
                } else {
                    if (GameCanvas.gameTick % 3 == 0) {
                        pulseValue--;
                    }
                    if (pulseValue <= 0) {
                        pulseUp = true;
                    }

                }

                PanelRenderer.targetMarker.drawFrame(
                        pulseValue,
                        target.posX,
                        target.posY - target.height
                                - target.liftY - target.headOffset - 3,
                        0, 3, c);
            }

        }
    }

    /**
     * Shows the focus target's info at the top right, 5 pixels further in on notched screens, when
     * it is alive and either has a name or is category 99.
     */
    public static void drawTargetName(ScaledGraphics g) {
        if (GameScreen2.focusTarget != null
                && !GameScreen2.focusTarget.isDead()
                && (GameScreen2.focusTarget.name.length() > 0
                || GameScreen2.focusTarget.getCategory() == 99)) {
            int rightX = titleX - 2;
            if (GameCanvas.hasNotch) {
                rightX -= 5;
            }
            int topY = 4 + GameScreen2.topOffset;
            GameScreen2.focusTarget.drawInfo(g, rightX, topY);
        }

    }

    /**
     * Draws a bar of value out of factor at (dstX, dstY), w wide and h tall, plus its text. n
     * picks the colors or image style: negative, 2, 3 and 99 to 106 use plain colors, and 96 to 98
     * use image rows of pvpBars. f2 picks the text form, reversed fills from the right end,
     * auraValue adds a color-0 bar that shows past the value, and hasHighlight adds a moving
     * stripe.
     */
    public static void drawGauge(ScaledGraphics c, byte n, int value, int factor,
                                 int dstX, int dstY, int textOffsetY, int h, int w, int f2,
                                 boolean reversed, int auraValue, boolean hasHighlight, int auraColorIndex) {
        int percentX = value;
        int colorIndex;

        // Text style 1 passes a value in tenths. Only the bar uses value / 10; the text still gets
        // the full value.
        if (f2 == 1) {
            percentX = value / 10;
        }
        int bcolor = -3145696;
        int color = -11325920;

        // Negative codes keep the default colors unless |n| is 2, and they always fill from the
        // left, ignoring reversed.
        if (n < 0) {
            if (TrigMath.abs(n) == 2) {
                bcolor = -14512428;
                color = -11970730;
            }
        } else if (n == 2) {
            bcolor = -14512428;
            color = -11970730;
        } else if (n == 3) {
            bcolor = -12990179;
            color = -15846905;
        } else if (n == 99) {
            color = -3145696;
            bcolor = -14644472;
        } else if (n == 100) {
            color = -14644472;
            bcolor = -13823279;

        } else if (n == 101) {
            color = -13823279;
            bcolor = -15219243;

        } else if (n == 102 || n == 104 || n == 106) {
            // The palette row is auraColorIndex / 10, falling back to row 0 outside 0..9. While
            // the value is under a tenth of factor, 2 of every 5 ticks use the blink fill.
            colorIndex = auraColorIndex / 10;

            if (colorIndex < 0 || colorIndex >= palette.length) {
                colorIndex = 0;

            }
            if (value < factor / 10 && GameCanvas.gameTick % 5 < 2) {
                bcolor = palette[colorIndex][2];
            } else {
                bcolor = palette[colorIndex][0];
            }
            color = palette[colorIndex][1];

        } else if (n == 103) {

            bcolor = -10561537;
            color = -13848338;

            // Code 103 also draws a 1-pixel border one step outside the bar.
            c.setColor(-16755238);
            c.fillRect(dstX - 1, dstY - 1, w + 2, h + 2);

        } else if (n == 98 || n == 97 || n == 96) {// boss bars

            bcolor = -10561537;
            color = -13848338;

        }
        int m;
        if (n != 98 && n != 97 && n != 96) {
            c.setColor(color);
            c.fillRect(dstX, dstY, w, h);
        }
        if (factor > 0 && percentX > 0) {

            // Above 1,000,000, both sides are divided by 1000 first so percentX * w stays inside
            // int. Example: 50,000,000 of 80,000,000 at w 66 becomes 50000 * 66 / 80000 = 41,
            // where the direct product would overflow.
            if (factor > 1000000) {
                m = percentX / 1000 * w / (factor / 1000);

            } else {

                m = percentX * w / factor;
            }

            // Any positive value shows at least 1 pixel and never more than w.
            if (m <= 0) {
                m = 1;
            } else if (m > w) {
                m = w;
            }
            if (auraValue > 0) {
                int aura;
                if (factor > 1000000) {
                    aura = auraValue / 1000 * w / (factor / 1000);

                } else {
                    aura = auraValue * w / factor;
                }
                if (aura <= 0) {
                    aura = 1;
                } else if (aura > w) {
                    aura = w;

                }

                // The aura is filled before the value bar, so only the part longer than the value
                // stays visible. Image codes 98 and 96 cut the aura from the third row (y 2h) of
                // pvpBars[1].
                if (n != 98 && n != 97 && n != 96) {
                    c.setColor(0);

                    if (!reversed) {
                        c.fillRect(dstX, dstY, aura, h);
                    } else {
                        c.fillRect(dstX + w - aura, dstY, aura, h);
                    }
                } else if ((n == 98 || n == 96) && aura > 0) {
                    if (!reversed) {
                        c.drawRegion(pvpBars[1], 0, h + h, aura, h,
                                0, dstX, dstY, 0);
                    } else {
                        c.drawRegion(pvpBars[1], 0, h + h, aura, h,
                                2, dstX + (w - aura), dstY, 0);
                    }
                }

            }

            c.setColor(bcolor);
            if (n != 98 && n != 97 && n != 96) {
                if (n < 0) {
                    c.fillRect(dstX, dstY, m, h);
                } else {
                    if (!reversed) {
                        c.fillRect(dstX, dstY, m, h);
                    } else {
                        c.fillRect(dstX + w - m, dstY, m, h);
                    }
                    // Code 106 adds a 1-pixel line along the top of the fill.
                    if (n == 106) {
                        c.setColor(-656556);
                        if (!reversed) {
                            c.fillRect(dstX, dstY, m, 1);
                        } else {
                            c.fillRect(dstX + w - m, dstY, m, 1);
                        }

                    }

                }

                // moving highlight stripe
                if (hasHighlight && percentX > (stripeColorsA.length << 1)) {
                    // The stripe needs more than 8 units of value and is drawn only while its 7
                    // pixels fit inside the fill (offset + 7 <= m). The offset moves 2 per call
                    // and wraps when offset + 8 passes w: with w 66 it runs 0, 2, ... 58, then
                    // back to 0.
                    if (n == 1) {
                        if (stripeOffsetA + (stripeColorsA.length << 1)
                                - 1 <= m) {
                            for (int i = 0; i < stripeColorsA.length; i++) {
                                c.setColor(stripeColorsA[i]);
                                int drawW = 2;
                                if (i == stripeColorsA.length - 1) {
                                    drawW = 1;
                                }
                                c.fillRect(dstX + (i << 1)
                                        + stripeOffsetA, dstY,
                                        drawW, h);
                            }

                        }
                        stripeOffsetA += 2;
                        if (stripeOffsetA
                                + (stripeColorsA.length << 1) > w) {
                            stripeOffsetA = 0;
                        }

                    } else {
                        if (stripeOffsetB
                                + (stripeColorsB.length << 1) - 1 <= m) {
                            for (int i = 0; i < stripeColorsB.length; i++) {
                                c.setColor(stripeColorsB[i]);
                                int drawW = 2;
                                if (i == stripeColorsB.length - 1) {
                                    drawW = 1;
                                }
                                c.fillRect(dstX + (i << 1)
                                        + stripeOffsetB, dstY,
                                        drawW, h);
                            }

                        }
                        stripeOffsetB += 2;
                        if (stripeOffsetB
                                + (stripeColorsB.length << 1) > w) {
                            stripeOffsetB = 0;
                        }

                    }

                }

            } else {
                // Image codes: 96 cuts row y = h of pvpBars[1], 98 row 0 of the same image, and 97
                // row 0 of pvpBars[2]. Reversed mirrors the cut with transform 2 and right-aligns
                // it.
                int alpha = 0;
                int iGround = 1;
                if (n == 96) {
                    alpha = h;
                }
                if (n == 97) {
                    iGround = 2;
                }

                if (m > 0) {
                    if (!reversed) {
                        c.drawRegion(pvpBars[iGround], 0, alpha, m, h, 0,
                                dstX, dstY, 0);
                    } else {
                        c.drawRegion(pvpBars[iGround], 0, alpha, m, h, 2,
                                dstX + (w - m), dstY, 0);
                    }
                }

            }
        }

        // The maximum's text uses billions with one digit from 1,000,000,000 (1,250,000,000 prints
        // 1,2B), millions above 1,000,000 (3,456,789 prints 3,4M), and thousands from 100,000
        // (150,000 prints 150k). Exactly 1,000,000 takes the thousands branch and prints 1000k.
        // The value only ever gets the k form.
        String factorText = String.valueOf(factor);
        String curValueText = String.valueOf(value);

        if (factor >= 1000000000) {
            factorText = new StringBuffer()
                    .append(factor / 1000000000)
                    .append(",")
                    .append(factor % 1000000000 / 100000000).append("B")
                    .toString();
        } else if (factor > 1000000) {
            factorText = new StringBuffer().append(factor / 1000000)
                    .append(",").append(factor % 1000000 / 100000)
                    .append("M").toString();

        } else if (factor >= 100000) {
            factorText = new StringBuffer().append(factor / 1000).append("k")
                    .toString();
        }
        if (value >= 100000) {
            curValueText = new StringBuffer().append(value / 1000).append("k")
                    .toString();

        }
        // f2 picks the text: 0 is value/max in regularFont, 1 is Gear.formatValue of the value, 2
        // is number art shifted 10 left (code 104 adds a black box behind it), 3 is number art
        // centered, and 4 is the value only; other values draw no text. The (h - 9) / 2 term
        // centers 9-pixel text in the bar.
        if (f2 == 0) {
            Fonts.regularFont.drawString(c,
                    new StringBuffer().append(curValueText).append("/")
                            .append(factorText).toString(), dstX + w / 2,
                    dstY - 1 + textOffsetY + (h - 9) / 2, 2);
        } else if (f2 == 1) {

            Fonts.regularFont.drawString(c, Gear.formatValue(value,
                    (byte) 1), dstX + w / 2, dstY - 1 + textOffsetY
                    + (h - 9) / 2, 2);
        } else if (f2 == 2) {
            if (n == 104) {
                int w0 = Fonts.whiteFont
                        .getWidth(new StringBuffer().append(curValueText)
                                .append("/").append(factorText).toString());
                w0 += 4;
                c.setColor(0);
                c.fillRect(dstX + w / 2 - 10 - w0 / 2, dstY - 1 + textOffsetY
                        + (h - 9) / 2, w0, 11);
            }

            PanelRenderer.drawNumber(c,
                    new StringBuffer().append(curValueText).append("/")
                            .append(factorText).toString(), dstX + w / 2 - 10,
                    dstY - 1 + textOffsetY + (h - 9) / 2, (byte) 0);
        } else if (f2 == 3) {

            PanelRenderer.drawNumber(c,
                    new StringBuffer().append(curValueText).append("/")
                            .append(factorText).toString(), dstX + w / 2,
                    dstY - 1 + textOffsetY + (h - 9) / 2, (byte) 0);

        } else if (f2 == 4) {
            Fonts.regularFont.drawString(c,
                    new StringBuffer().append(curValueText).toString(),
                    dstX + w / 2, dstY - 1 + textOffsetY + (h - 9) / 2,
                    2);

        }

    }

    /**
     * Shortens a score: 12,345,678 gives 12,34M (two digits for millions), 1,250,000,000 gives
     * 1,2B and 12,345 gives 12k. Smaller and negative numbers print as they are.
     */
    public static String formatScore(int param) {
        String paramStr = String.valueOf(param);
        if (param >= 1000000000) {
            paramStr = new StringBuffer().append(param / 1000000000)
                    .append(",").append(param % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (param >= 1000000) {
            paramStr = new StringBuffer().append(param / 1000000).append(",")
                    .append(param % 1000000 / 100000).append(param % 100000
                    / 10000).append("M").toString();
        } else if (param >= 1000) {
            paramStr = new StringBuffer().append(param / 1000).append("k")
                    .toString();
        }
        return paramStr;
    }

    /**
     * Turns seconds into HH:MM:SS, padding each part to two digits. Hours do not wrap, so 3725
     * gives 01:02:05 and 360000 gives 100:00:00; any negative input gives 00:00:00.
     */
    public static String formatTime(int param) {

        if (param < 0) {
            return "00:00:00";
        }
        String text = "";

        if (param / 60 / 60 < 10) {
            text = new StringBuffer().append(text).append("0")
                    .append(param / 60 / 60).toString();
        } else {

            text = new StringBuffer().append(text).append(param / 60 / 60)
                    .toString();
        }
        text = new StringBuffer().append(text).append(":").toString();

        if (param / 60 % 60 < 10) {
            text = new StringBuffer().append(text).append("0")
                    .append(param / 60 % 60).toString();
        } else {

            text = new StringBuffer().append(text).append(param / 60 % 60)
                    .toString();
        }
        text = new StringBuffer().append(text).append(":").toString();

        if (param % 60 < 10) {
            text = new StringBuffer().append(text).append("0")
                    .append(param % 60).toString();
        } else {

            text = new StringBuffer().append(text).append(param % 60)
                    .toString();
        }

        return text;
    }

    /**
     * Draws an i/j progress bar w pixels wide from 10x12 tiles of progressSheet, which is loaded
     * on first use. drawButton picks the second frame pair and a lighter border. j must be
     * nonzero, since i * w / j divides by it.
     */
    public static void drawCountGauge(ScaledGraphics c, int x, int y, int w, int i, int j,
                                      boolean drawButton) {

        int h = 12;
        int color = -5204871;

        int idraw = 0;

        if (drawButton) {
            color = -1319;
            idraw = 2;
        }
        if (PanelRenderer.progressSheet == null) {
            PanelRenderer.progressSheet = ImageLoader.loadSheet(
                    "/interface/thong_thao_2.png", 10,
                    12);
        }

        c.setColor(color);
        c.fillRect(x - 1, y, w + 2, h);

        // background tiles, last one cut to width
        for (int l = 0; l <= (w - 1) / 10; l++) {
            // With w 45, (w - 1) / 10 is 4: tiles 0 to 3 are whole and tile 4 is cut to 44 % 10 +
            // 1 = 5 pixels, 45 in all. The fill below uses the same split.
            if (l < (w - 1) / 10) {
                PanelRenderer.progressSheet.drawFrame(idraw, x + l * 10, y, 0, 0,
                        c);

            } else {

                c.drawRegion(PanelRenderer.progressSheet.image, 0, idraw * h,
                        (w - 1) % 10 + 1, h, 0, x + l * 10,
                        y, 0);
            }
        }

        int percentX = i * w / j;
        if (percentX < 0) {
            percentX = 0;
        } else if (percentX > w) {
            percentX = w;
        }

        if (percentX > 0) {
            for (int l = 0; l <= (percentX - 1) / 10; l++) {
                if (l < (percentX - 1) / 10) {
                    PanelRenderer.progressSheet.drawFrame(idraw + 1, x + l * 10, y, 0, 0,
                            c);

                } else {

                    c.drawRegion(PanelRenderer.progressSheet.image,
                            0, h + idraw * h, (percentX - 1) % 10 + 1, h,
                            0, x + l * 10, y, 0);
                }
            }

        }

        Fonts.regularFont.drawString(c,
                new StringBuffer().append(i).append("/").append(j).toString(),
                x + w / 2, y, 2);
    }

    /**
     * Draws a fixed 100-pixel bar 15 pixels below y, built from layered rectangles with single
     * corner pixels. It is filled by value * 100 / max, clamped to 1..100, and labelled value/max.
     * Example: 30 of 120 fills 25 pixels.
     */
    public static void drawHealthBar(ScaledGraphics f, int value, int max, int x, int y) {
        f.setColor(-11775147);
        f.fillRect(x - 5, y + 1 + 15, 104, 10);

        f.fillRect(x - 2, y - 2 + 15, 98, 16);

        f.setColor(-14078674);
        f.fillRect(x - 4, y + 15, 102, 12);

        f.fillRect(x - 4 + 1, y + 14, 100, 1);
        f.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        f.setColor(-13749709);
        f.fillRect(x - 4 + 1, y + 15, 100, 12);

        if (max > 0 && value > 0) {

            int m = value * 100 / max;
            if (m <= 0) {
                m = 1;
            } else if (m > 100) {
                m = 100;
            }
            f.setColor(-6437568);

            f.fillRect(x - 4 + 1, y + 15, m, 12);

        }

        // corner pixels
        f.setColor(-14078674);
        f.fillRect(x - 3, y + 12 + 3, 1, 1);
        f.fillRect(x - 3, y + 14 + 12, 1, 1);
        f.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        f.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.smallFont.drawString(f,
                new StringBuffer().append(value).append("/").append(max).toString(),
                x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of touch input in priority order: target pick list, roster tab, buttons,
     * mail icon, guide toggle and focus info, then slots, map objects and movement for the current
     * viewMode if no button took the tap. Handlers consume a tap by clearing
     * GameCanvas.pointerClicked so later checks don't act on it again, and they mark held controls
     * through selectedAction and fireTimer.
     */
    public final void update() {
        if (fireTimer > 0) {
            fireTimer--;
        }

        // target choice list on the right
        if (listTimer > 0 && GameCanvas.pointerClicked) {

            // List rows are lineHeight + 8 tall from y 60 in the rightmost 70 pixels, matching
            // drawTargetList(). A tap on any row is consumed, but only a live target is chosen and
            // closes the list.
            int py = GameCanvas.lineHeight + 8;

            for (int i = 0; i < targets.size(); i++) {
                if (GameCanvas.isPointerIn(
                        GameScreen.width - 70, 60 + py * i, 70, py)) {
                    GameCanvas.pointerClicked = false;
                    Character2 obj;
                    if ((obj = (Character2) targets.get(i)) != null
                            && !obj.isDead()) {

                        GameScreen2.focusTarget = obj;
                        obj.select();

                        targetLocked = true;
                        listTimer = 0;
                    }

                    break;
                }
            }

        }

        // Map type 3 skips all of this except the fireTimer countdown above.
        if (TileMap.mapType != 3) {
            hudActive = true;
            if (rosterList != null && rosterList.size() != 0) {
                if (GameCanvas.isPointerIn(
                        GameScreen.width - 14,
                        GameScreen.height / 2 - 35, 16, 40)) {
                    // Tapping the tab starts the roster moving and clears rosterOpen; holding or
                    // dragging on it lights the tab for 3 frames.
                    if (GameCanvas.pointerClicked) {
                        GameCanvas.pointerClicked = false;
                        rosterOpen = false;
                        rosterAnimating = true;
                    } else if (GameCanvas.pointerHeld
                            || GameCanvas.pointerDragged) {
                        rosterOpen = true;
                        rosterTimer = 3;
                    }
                }

                // A press anywhere while the roster is fully in (rosterSlide 0) starts it moving
                // out.
                if ((GameCanvas.pointerPressed || GameCanvas.pointerHeld) && rosterSlide == 0) {
                    rosterAnimating = true;
                }

                if (rosterTimer > 0) {
                    rosterTimer--;
                }
                // The direction is chosen at the ends: from 0 the panel moves +5 and from 75 it
                // moves -5, so 15 frames cover the whole way. It stops when it lands on 0 or 75.
                if (rosterAnimating) {
                    if (rosterSlide == 0) {
                        slideVel = 5;
                    }
                    if (rosterSlide == 75) {
                        slideVel = -5;
                    }
                    rosterSlide += slideVel;
                    if (rosterSlide == 0 || rosterSlide == 75) {
                        rosterAnimating = false;
                    }
                    if (slideVel > 0 && rosterSlide >= 75) {
                        rosterSlide = 75;
                    } else if (slideVel < 0 && rosterSlide <= 0) {
                        rosterSlide = 0;
                    }
                }

            }
            for (int i = 0; i < buttonPositions.length; i++) {
                if ((i == 2
                        && GameCanvas.map.isPeaceful() && tradeCooldown <= 0)
                        || (i == 5 && GameScreen2.myPlayer.companion == null)) {
                    continue;
                }
                // Hit boxes are the button frames grown by 2 pixels on each side. A tap runs
                // onButton() and blocks the rest of the HUD for this frame; a hold only lights the
                // button.
                if (GameCanvas.isPointerIn(buttonPositions[i][0] - 2,
                        buttonPositions[i][1] - 2, otherSizes[i][0] + 4,
                        otherSizes[i][1] + 4)) {
                    if (GameCanvas.pointerClicked) {
                        GameCanvas.pointerClicked = false;
                        onButton(i);
                        hudActive = false;
                        break;
                    } else if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                        selectedAction = i + 100;
                        fireTimer = 3;
                        break;
                    }

                }

            }
            // Mail icon: a tap opens the notice screen through onButton(7), and a hold lights it
            // with code 106.
            if (GameCanvas.isPointerIn(sidebarX, sidebarY - 3, 22, 22)) {
                if (GameCanvas.pointerClicked) {
                    GameCanvas.pointerClicked = false;
                    onButton(7);
                    hudActive = false;
                } else if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                    selectedAction = 106;
                    fireTimer = 3;
                }
            }

            if (GameCanvas.isPointerIn(toggleX, toggleY - 3, 22, 22) && GameCanvas.pointerClicked) {
                GameCanvas.pointerClicked = false;
                onButton(6);
                hudActive = false;
            }

            ChatTabPanel.update();
            // Tapping the 74x40 top-right corner, where drawTargetName() draws, reselects a focus
            // target of kind 0 or 2.
            if (GameCanvas.isTappedIn(GameScreen.width - 74, 0, 74, 40)
                    && GameScreen2.focusTarget != null
                    && (GameScreen2.focusTarget.kind == 0 || GameScreen2.focusTarget.kind == 2)) {
                GameCanvas.pointerClicked = false;
                GameScreen2.focusTarget.select();
            }

            if (hudActive) {
                // A tap on a slot records Player2.lastSlot and selects the slot. With no focus
                // target and an unlocked skill, it first makes the player's panel visible. A hold
                // lights the slot with its key code.
                if (animCounter == 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        int selectX = slotPositions[i][0] - slotSize / 2;
                        int selectY = slotPositions[i][1] - slotSize / 2;
                        int selectW = slotSize;
                        int selectH = slotSize;

                        if (GameCanvas.isPointerIn(selectX, selectY,
                                selectW, selectH)) {
                            if (GameCanvas.pointerClicked) {
                                SlotHolder skill;
                                if (GameScreen2.focusTarget == null
                                        && (skill = Player2.slotPages[Player2.slotPage][i]).skill != null
                                        && !skill.skill.locked) {
                                    GameScreen2.myPlayer.setPanelVisible(true);
                                }
                                Player2.lastSlot = i;
                                GameScreen2.myPlayer.selectSlot(i);
                                break;
                            }
                            if (GameCanvas.pointerHeld
                                    || GameCanvas.pointerDragged) {
                                selectedAction = slotTypes[i];
                                fireTimer = 3;
                            }
                        }
                    }

                    // Extra slots select on a tap and light with 200 + index; unlike the main
                    // slots, a hold alone does nothing.
                    if (!GameCanvas.map.isPeaceful() && GameCanvas.touchMode
                            && GameScreen2.showExtraSlots) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int selectX = extraSlotPositions[i][0]
                                    - slotSize / 2;
                            int selectY = extraSlotPositions[i][1]
                                    - slotSize / 2;
                            int selectW = slotSize;
                            int selectH = slotSize;

                            if (GameCanvas.isPointerIn(
                                    selectX, selectY,
                                    selectW, selectH) && GameCanvas.pointerClicked) {
                                GameScreen2.myPlayer.selectExtraSlot(i);

                                selectedAction = i + 200;
                                fireTimer = 3;
                                break;
                            }
                        }

                    }

                }

                // tap on a nearby map object
                if (actionCooldown <= 0) {
                    // World point = pointer + camera. An object qualifies when it is within 28
                    // pixels of that point, within 48 pixels horizontally and 72 vertically of the
                    // player, and the player is alive with actionState 0 and pvpState 0. The first
                    // match cancels the current action, sends its tile and starts a 20-frame
                    // cooldown.
                    int x = GameCanvas.pointerX
                            + Camera.main.x;
                    int y = GameCanvas.pointerY
                            + Camera.main.y;

                    for (int i = 0; i < TileMap.objects.size(); i++) {
                        Sprite sprite;
                        if (Character2.distance(
                                (sprite = (Sprite) TileMap.objects.get(i)).x,
                                sprite.y, x, y) < 28
                                && TrigMath.abs(GameScreen2.myPlayer.posX
                                - sprite.x) < 48
                                && TrigMath.abs(GameScreen2.myPlayer.posY
                                - sprite.y) < 72
                                && GameScreen2.myPlayer.hp > 0
                                && GameScreen2.myPlayer.actionState == 0
                                && GameScreen2.myPlayer.pvpState == 0) {
                            actionCooldown = 20;
                            GameMessageSender.cancelAction();
                            GameMessageSender.sendTileClick(
                                    (short) sprite.x,
                                    (short) sprite.y);
                            break;
                        }

                    }

                } else {
                    actionCooldown--;
                }

                if (viewMode == 1) {// tap to move
                    if (Player2.cameraMode) {
                        return;
                    }

                    int tileX = GameCanvas.pointerX
                            + Camera.main.x;
                    int tileY = GameCanvas.pointerY
                            + Camera.main.y;
                    Character2 character = null;
                    // A new tap plans a move only when no path is pending. Targets are looked up
                    // only near the player, within attackRange - 15 (85 pixels when the range is
                    // 100), or anywhere in pvpState 4.
                    if (GameCanvas.pointerClicked && pathState == 0) {
                        pathSent = false;
                        if (Character2.distance(tileX, tileY,
                                GameScreen2.myPlayer.posX,
                                GameScreen2.myPlayer.posY) <= Player2.attackRange - 15
                                || GameScreen2.myPlayer.pvpState == 4) {
                            character = findTarget(tileX,
                                    tileY);
                        }

                        if (character != null) {
                            if (character.kind != 1) {
                                Player2.setBusy(false);
                            }
                        }

                        // The found character becomes the focus. If it is within attackRange and
                        // the player isn't in pvpState 4, the tap is consumed, the target is
                        // locked, action 24 is sent when canTarget() allows, and pathSent is set
                        // so the move planned below keeps the target.
                        if (character != null) {
                            GameScreen2.focusTarget = character;
                            if (Character2.distance(
                                    character.posX,
                                    character.posY,
                                    GameScreen2.myPlayer.posX,
                                    GameScreen2.myPlayer.posY) <= Player2.attackRange
                                    && GameScreen2.myPlayer.pvpState != 4) {
                                GameCanvas.pointerClicked = false;

                                GameScreen2.focusTarget.onTargeted();
                                targetLocked = true;

                                if (GameScreen2.myPlayer
                                        .canTarget(GameScreen2.focusTarget)) {
                                    GameScreen2.sendAction(
                                            (short) 24, 0,
                                            GameScreen2.focusTarget.posX,
                                            GameScreen2.focusTarget.posY,
                                            GameScreen2.focusTarget.id,
                                            GameScreen2.focusTarget.kind,
                                            (byte) 0, null);
                                    pathSent = true;

                                }

                                pathNodes = null;
                            }

                        }

                        int type = GameCanvas.map.tileType(tileX, tileY);
                        // blocked tile: try the row next to it
                        if (type == -1 || type == 1) {
                            // The three candidates start 24 pixels left and one row down: a tap at
                            // (200, 300) tries (176, 324), (200, 324) and (224, 324). When tileY +
                            // Camera.main.y is past pixelHeight - 140, the row above is tried
                            // instead.
                            int htx = tileX - 24;
                            int hty = tileY + 24;
                            if (tileY + Camera.main.y > GameCanvas.map.pixelHeight - 140) {
                                hty = tileY - 24;
                            }

                            for (int i = 0; i < 3; i++) {
                                int nearType;
                                if ((nearType = GameCanvas.map.tileType(htx + i * 24, hty)) != -1
                                        && nearType != 1) {
                                    tileX = htx + i * 24;
                                    tileY = hty;
                                    type = GameCanvas.map.tileType(tileX, tileY);
                                    break;
                                }
                            }
                        }
                        // findPath runs from the target tile back to the player's tile with a
                        // limit of 100, and a result longer than 100 nodes is dropped. pathState 2
                        // delays the handover to the next frame.
                        if (type != -1 && type != 1 && GameScreen2.myPlayer.pvpState != 4) {
                            if (tileX > GameScreen2.myPlayer.posX) {
                                pathDirection = 2;
                            } else {
                                pathDirection = 0;
                            }
                            pathNodes = GameCanvas.map
                                    .findPath(
                                            tileX / TileMap.tileSize,
                                            tileY / TileMap.tileSize,
                                            GameScreen2.myPlayer.posX / TileMap.tileSize,
                                            GameScreen2.myPlayer.posY / TileMap.tileSize,
                                            100,
                                            GameScreen2.myPlayer);
                            pathTargetX = tileX;
                            pathTargetY = tileY;
                            if (pathNodes != null
                                    && pathNodes.length > 100) {
                                pathNodes = null;
                            }

                            pathState = 2;
                        } else {
                            // An unwalkable tap plans nothing; it is consumed only when
                            // findTarget() left candidates in the pick list.
                            pathNodes = null;
                            if (targets.size() > 0) {
                                GameCanvas.pointerClicked = false;
                            }

                        }

                    }

                    if (pathState > 0) {
                        // Handover, skipped in pvpState 4 or 2: remember the start point, mark any
                        // current path with state 2, give the player the new path and direction,
                        // and start the tap marker at the destination. A move without an attack
                        // also clears busy, the target lock and any follow target.
                        if (pathState == 1 && pathNodes != null
                                && GameScreen2.myPlayer.pvpState != 4
                                && GameScreen2.myPlayer.pvpState != 2) {
                            GameScreen2.myPlayer.lastX = GameScreen2.myPlayer.posX;
                            GameScreen2.myPlayer.lastY = GameScreen2.myPlayer.posY;
                            if (GameScreen2.myPlayer.path != null) {
                                GameScreen2.myPlayer.pathState = 2;
                            }

                            GameScreen2.myPlayer.path = pathNodes;
                            GameScreen2.myPlayer.moveDirection = pathDirection;
                            popupX = pathTargetX;
                            popupY = pathTargetY;
                            popupTick = 0;
                            pathNodes = null;
                            if (!pathSent) {
                                Player2.setBusy(false);
                                if (targetLocked) {
                                    targetLocked = false;
                                }

                                if (GameScreen2.myPlayer.followTarget != null) {
                                    GameScreen2.myPlayer.followTarget = null;
                                }

                            }
                            GameCanvas.pointerClicked = false;
                        }

                        pathState--;

                    }

                    // Tap-to-move returns here, so the joystick code below never runs in viewMode
                    // 1.
                    syncCameraFollow();
                    return;
                }

                if (viewMode == 0) {// joystick

                    // The hold area is a square 4 * moveStep wide centered on the pad, so with
                    // moveStep 30 it reaches 60 pixels each way. The angle then picks a quarter:
                    // 45-135 is dir 3, 135-225 dir 0, 225-315 dir 2 and the rest dir 1.
                    if ((GameCanvas.pointerHeld || GameCanvas.pointerDragged)
                            && GameCanvas.isHoldIn(moveOriginX
                            - 2 * moveStep, moveOriginY - 2
                            * moveStep, moveStep << 2,
                            moveStep << 2)) {
                        int dir;
                        int angle = TrigMath.angleOf(GameCanvas.pointerX
                                - moveOriginX, GameCanvas.pointerY - moveOriginY);

                        if (angle > 45 && angle <= 135) {
                            dir = 3;
                        } else if (angle > 135 && angle <= 225) {
                            dir = 0;
                        } else if (angle > 225 && angle <= 315) {
                            dir = 2;
                        } else {
                            dir = 1;
                        }

                        // All keys are released before the one for this direction is set, so only
                        // one direction is pressed at a time. The tap flag is cleared and the hold
                        // flag kept so the touch counts as a hold.
                        GameCanvas.clearKeys();

                        GameCanvas.pointerHeld = true;
                        GameCanvas.pointerClicked = false;

                        selectedAction = directionKeys[dir];

                        GameCanvas.keyStates[selectedAction] = true;
                        fireTimer = 3;
                        Player2.setBusy(false);
                        if (GameScreen2.myPlayer.followTarget != null) {
                            GameScreen2.myPlayer.followTarget = null;
                        }

                    }

                    Character2 target;
                    // Outside a 100x100 square around the pad, a tap makes the character under it,
                    // in world coordinates, the focus target.
                    if (GameCanvas.pointerClicked
                            && !GameCanvas.wasPressedIn(moveOriginX
                            - 50, moveOriginY - 50, 100, 100)
                            && (target = findTarget(GameCanvas.pointerX
                            + Camera.main.x,
                            GameCanvas.pointerY
                                    + Camera.main.y)) != null) {
                        GameScreen2.focusTarget = target;
                        target.onTargeted();

                    }

                    return;
                }
            }

        }

    }

    /**
     * Public entry to the same drag tracking that update() runs in tap-to-move mode.
     */
    public static void syncCamera() {
        syncCameraFollow();

    }

    /**
     * On the game screen, a drag becomes a camera drag once it has moved more than 48 pixels on
     * either axis. While it drags, the offset from the press point is stored and cameraHold is set
     * to 40. A hold without a drag re-anchors at the current camera and zeroes the offset.
     */
    private static void syncCameraFollow() {
        if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
            if (GameCanvas.pointerDragged) {
                if (!GameScreen2.cameraDragging) {
                    if (TrigMath.abs(GameCanvas.pointerX
                            - GameCanvas.pointerStartX) > 48
                            || TrigMath.abs(GameCanvas.pointerY
                            - GameCanvas.pointerStartY) > 48) {
                        GameScreen2.cameraDragging = true;
                    }
                }

                GameScreen2.dragDX = GameCanvas.pointerX
                        - GameCanvas.pointerStartX;
                GameScreen2.dragDY = GameCanvas.pointerY
                        - GameCanvas.pointerStartY;
                GameScreen2.cameraHold = 40;

            } else if (GameCanvas.pointerHeld) {
                GameScreen2.cameraAnchorX = Camera.main.x;
                GameScreen2.cameraAnchorY = Camera.main.y;
                GameScreen2.dragDX = 0;
                GameScreen2.dragDY = 0;

            }

        }

    }

    /**
     * Runs the action for a HUD control: 0 potion panel, 1 auto panel, 3 battle panel, 5 minimap,
     * 4 menu, 7 notice screen, 6 guide toggle and 2 slot-page swap. Other indexes do nothing.
     */
    public final void onButton(int index) {

        switch (index) {

            case 4:
                MenuScreen3.getInstance().open();

                return;
            case 0:
                GameCanvas.gameScreen.potionPanel.toggle();

                return;
            case 1:
                GameCanvas.gameScreen.autoPanel.toggle();

                return;

            case 3:
                GameCanvas.gameScreen.battlePanel.toggle();

                return;
            case 5:
                GameCanvas.gameScreen.minimapPanel.toggle();
                return;
            case 6:
                // The toggle can be switched off freely, but switching it back on needs a guide:
                // with guideId -1 it shows a title message and stays off.
                if (!toggleOn && Player2.guideId == -1) {
                    setTitle(GameText.noGuideText, Fonts.goldFont);
                    return;
                }
                toggleOn = !toggleOn;

                break;
            case 7:

                GameCanvas.noticeScreen.open(GameCanvas.gameScreen);
                return;

            case 2:

                // A swap starts only when none is running, outside camera mode and pvpState 4.
                // Each offset is twice the slot's gap to the edge it leaves by, spread over
                // animFrames and stored times 100, so a gap of 35 with animFrames 5 gives 1400.
                // Joystick layouts slide right, the others slide down.
                if (animCounter <= 0 && !Player2.cameraMode
                        && GameScreen2.myPlayer.pvpState != 4) {
                    animCounter = 1;
                    if (GameCanvas.touchMode && viewMode != 1) {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = (GameScreen.width - slotPositions[i][0])
                                    * 200 / animFrames;
                            slideOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = 0;
                            slideOffsets[i][1] = (GameScreen.height - slotPositions[i][1])
                                    * 200 / animFrames;
                        }
                    }
                    // The pointer is cleared so the tap that started the swap does not also land
                    // on a slot.
                    GameCanvas.clearPointer();
                    return;
                }

                break;
            default:
                break;

        }
    }

    /**
     * Opens the menu screen, as button 4 does.
     */
    public static void updateSelection() {
        MenuScreen3.getInstance().open();
    }

    /**
     * Places the six slots, their mirror start points, the extra slots and the buff spots for the
     * current input mode and viewMode, then sets the pending-strip center. anchorX and anchorY are
     * reused as scratch values for each group.
     */
    public static void layoutSlots() {
        // Keyboard: one row from halfWidth - 70, slotSize apart, above the bottom bar. Mirrors sit
        // as far below the screen's bottom edge as the slots are above it, and the buff spots sit
        // one row higher.
        if (!GameCanvas.touchMode) {
            anchorX = GameScreen.halfWidth - 70;
            anchorY = GameScreen.height - GameCanvas.bottomBarHeight
                    - 5;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = anchorX + i * slotSize;
                slotPositions[i][1] = anchorY;
                mirrorPositions[i][0] = slotPositions[i][0];
                mirrorPositions[i][1] = (GameScreen.height << 1)
                        - slotPositions[i][1];

                pvpPositions[i][0] = anchorX + i
                        * slotSize;
                pvpPositions[i][1] = anchorY
                        - slotSize;

            }

        } else {
            // Slot 2 sits on the anchor, 35 pixels from the right and 50 from the bottom. The
            // others go on an arc of radius 50 starting at startAngle and stepping down 35 per
            // slot: 285, 250, 215, 180 and 145. Extra slots use radius 90 from startAngle - 30 in
            // steps of 20. Mirrors reflect across the right edge.
            if (viewMode == 0) {
                anchorX = GameScreen.width - 35;
                anchorY = GameScreen.height - 50;
                // slots on an arc around the attack button
                int angle = startAngle;
                int angle_Extra = startAngle - 30;
                for (int i = 0; i < slotPositions.length; i++) {
                    if (i == 2) {
                        slotPositions[i][0] = anchorX;
                        slotPositions[i][1] = anchorY;
                    } else {

                        slotPositions[i][0] = anchorX + TrigMath.cos(
                                TrigMath.normalize(angle)) * radius / 1000;
                        slotPositions[i][1] = anchorY + TrigMath.sin(
                                TrigMath.normalize(angle)) * radius / 1000;
                        angle -= 35;
                    }

                    extraSlotPositions[i][0] = anchorX + TrigMath.cos(
                            TrigMath.normalize(angle_Extra))
                            * (radius + 40) / 1000;

                    extraSlotPositions[i][1] = anchorY + TrigMath.sin(
                            TrigMath.normalize(angle_Extra))
                            * (radius + 40) / 1000;

                    angle_Extra -= 20;
                    mirrorPositions[i][0] = (GameScreen.width << 1)
                            - slotPositions[i][0];
                    mirrorPositions[i][1] = slotPositions[i][1];
                }

                anchorX = slotSize / 2;
                anchorY = 80;
                // Buff spots in touch mode form two columns slotSize / 2 apart, starting at y 80.
                for (int i = 0; i < slotPositions.length; i++) {
                    pvpPositions[i][0] = anchorX;
                    pvpPositions[i][1] = anchorY + (i)
                            * slotSize;
                    pvpPositions[i + 6][0] = anchorX + slotSize / 2;
                    pvpPositions[i + 6][1] = anchorY + (i)
                            * slotSize;
                }
            } else if (viewMode == 1) {
                // One row ending one and a half slots from the right edge: with width 320 and
                // slotSize 32, anchorX is 112 and the slots sit at 112 to 272, 24 pixels above the
                // bottom. Buff spots take the two rows above, and extra slots form a 3-wide grid
                // at the left that grows upward.
                anchorX = GameScreen.width - slotSize * 6
                        - slotSize / 2;
                anchorY = GameScreen.height - 24;
                for (int i = 0; i < slotPositions.length; i++) {

                    slotPositions[i][0] = anchorX + (i)
                            * slotSize;
                    slotPositions[i][1] = anchorY;
                    mirrorPositions[i][0] = slotPositions[i][0];
                    mirrorPositions[i][1] = (GameScreen.height << 1)
                            - slotPositions[i][1];

                    pvpPositions[i][0] = anchorX + (i)
                            * slotSize;
                    pvpPositions[i][1] = anchorY
                            - slotSize;
                    pvpPositions[i + 6][0] = anchorX + (i)
                            * slotSize;
                    pvpPositions[i + 6][1] = anchorY
                            - (slotSize << 1)
                            + 4;

                }

                anchorX = slotSize / 2;
                int extra_Space = slotSize;
                if (GameCanvas.hasNotch) {
                    anchorX += 10;
                }
                for (int i = 0; i < extraSlotPositions.length; i++) {
                    extraSlotPositions[i][0] = anchorX + (i % 3)
                            * extra_Space;
                    extraSlotPositions[i][1] = anchorY - extra_Space
                            * (i / 3);
                }

            }
        }

        // Pending-strip center: 40 pixels below the panel top, horizontally centered on the
        // screen.
        baseY = panelY + 40;
        centerX = GameScreen.width / 2;

    }

    /**
     * Moves buttons 2 and 3, the guide toggle and the floating-text baseline for the view mode;
     * any other viewMode leaves them unchanged.
     */
    public static void layoutBottom() {

        if (viewMode == 1) {

            buttonPositions[2][1] = GameScreen.height
                    - 37;
            buttonPositions[3][1] = GameScreen.height
                    - 67;
            toggleY = GameScreen.height
                    - 92;
            bottomPanelY = GameScreen.height - 100;
            return;
        }
        if (viewMode == 0) {

            buttonPositions[2][1] = GameScreen.height
                    - 30;
            buttonPositions[3][1] = GameScreen.height
                    - 145;
            toggleY = GameScreen.height
                    - 170;
            bottomPanelY = GameScreen.height - 94
                    - 74;
        }

    }

    /**
     * Returns the character nearest (x, y) within targetRange, measured to its middle (posY -
     * height / 2). It skips the player, dead characters, kind 10, and kind-1 characters in
     * pvpState 4. It also rebuilds the pick list targets, and may return null so the player
     * chooses from that list.
     */
    private Character2 findTarget(int x, int y) {
        Character2 closest = null;
        targets.clear();
        int closestDist = targetRange;
        for (int i = 0; i < GameScreen2.characters.size(); i++) {
            Character2 chr;
            int dist;
            if ((chr = (Character2) GameScreen2.characters.get(i)) != null
                    && chr != GameScreen2.myPlayer
                    && !chr.isDead()
                    && chr.kind != 10
                    && (chr.pvpState != 4 || chr.kind != 1)
                    && (dist = Character2.distance(x, y,
                    chr.posX, chr.posY - chr.height / 2)) <= targetRange) {

                // The first hit becomes closest. A later one replaces it only if nearer and the
                // current one is neither priority 1 nor kind 2, so those keep their place.
                if (closest == null) {
                    closest = chr;
                    closestDist = dist;
                } else if (closest.priority != 1 && dist < closestDist
                        && closest.kind != 2) {
                    closest = chr;
                    closestDist = dist;
                }

                // Pick-list rule: not kind 1, not targetable by the player, and either kind 0
                // itself or found while closest is kind 2. Kind 2 goes to the front, and others
                // join while the list holds fewer than five.
                if (chr.kind != 1
                        && !GameScreen2.myPlayer.canTarget(chr)
                        && (chr.kind == 0 || closest.kind == 2)) {
                    if (chr.kind == 2) {
                        targets.addFirst(chr);
                    } else if (targets.size() < 5) {
                        targets.add(chr);
                    }

                }

                // Priority-1 characters become closest regardless of distance unless
                // GameScreen2.ignoreBossPriority is set.
                if (!GameScreen2.ignoreBossPriority
                        && chr.priority == 1) {
                    closest = chr;
                }
            }

        }
        // A non-empty list starts sliding in from the right edge and stays for 80 frames. With
        // more than one candidate, no team (teamId -1) and a closest that isn't priority 1, null
        // is returned so the choice goes to the list.
        if (targets.size() > 0) {
            listX = GameScreen.width;
            listVel = 0;
            listTimer = 80;
            // several candidates and no team: let the player pick from the list
            if (targets.size() > 1 && GameScreen2.myPlayer.teamId == -1
                    && closest != null && closest.priority != 1) {
                closest = null;
            }
        }
        return closest;
    }

    /**
     * Adds a buff entry after removing every entry with the same kind and buffId, so each one
     * shows once; null is ignored. Kind 4 goes to the front, where drawEquippedBuffs() draws it
     * first, and the rest are appended.
     */
    public static void addPvpItem(Gear info) {
        if (info == null) {
            return;
        }
        // drop older entries of the same kind and id
        for (int i = 0; i < pvpQueue.size(); i++) {
            Gear item;
            if ((item = (Gear) pvpQueue.get(i)).kind == info.kind
                    && item.buffId == info.buffId) {

                pvpQueue.remove(item);
                // Step back so the entry that moved into this index is also checked.
                i--;

            }
        }
        if (info.kind == 4) {
            pvpQueue.addFirst(info);
            return;
        }
        pvpQueue.add(info);

    }

    /**
     * Queues a notice for the top banner; updateBannerEffect() shows queued notices one at a time,
     * in the order they were added.
     */
    public static void queueNotice(Notice c) {
        effectQueue.add(c);

    }

    /**
     * Draws the current notice centered at y = bannerY - noticeHeight plus topOffset, so at
     * bannerY 0 it sits one notice height above where it rests at bannerY noticeHeight.
     */
    public static void drawBannerEffect(ScaledGraphics c) {
        if (bannerEffect != null && GameScreen2.showBanner) {
            ContactListPanel.drawNotice(
                    c,
                    GameScreen.halfWidth,
                    bannerY - ContactListPanel.noticeHeight + GameScreen2.topOffset,
                    bannerEffect);
        }

    }

    /**
     * Draws the tutorial hints whose overPlayer flag equals noPlayer, stopping after the first
     * blocking one so the hints behind it wait their turn.
     */
    public static void drawFloatingTextsAlt(ScaledGraphics c, boolean noPlayer) {
        if (GameScreen2.hints != null) {
            for (int i = 0; i < GameScreen2.hints.size(); i++) {
                TutorialHint e;
                if ((e = (TutorialHint) GameScreen2.hints.get(i)).overPlayer == noPlayer) {
                    e.draw(c);
                    if (e.blocking) {
                        return;
                    }

                }
            }

        }

    }

    /**
     * Updates hints in order, dropping expired ones and stepping the index back after each
     * removal. It stops after the first live blocking hint, so hints behind it neither update nor
     * expire.
     */
    public static void updateTutorialHints() {
        if (GameScreen2.hints != null) {
            for (int i = 0; i < GameScreen2.hints.size(); i++) {
                TutorialHint entry;
                (entry = (TutorialHint) GameScreen2.hints.get(i)).update();
                if (entry.expired) {
                    GameScreen2.hints.remove(entry);
                    i--;
                } else if (entry.blocking) {
                    return;
                }

            }

        }

    }

    /**
     * Runs the banner's slide and lifetime, lets a tap on it open the matching notice, and loads
     * the next queued notice once none is showing. With noticeHeight 30 and bannerStep 6, bannerY
     * reaches 33 in six frames (the last clamped) and stays until tick 100. It then drops 6 a
     * frame to -3 and is cleared the frame after.
     */
    public static void updateBannerEffect() {
        if (bannerEffect != null) {

            bannerTick++;
            if (bannerTick < bannerHold) {
                if (bannerY < ContactListPanel.noticeHeight + 3) {
                    bannerY += bannerStep;
                    if (bannerY > ContactListPanel.noticeHeight + 3) {
                        bannerY = ContactListPanel.noticeHeight + 3;

                    }
                }
            } else if (bannerY > 0) {
                bannerY -= bannerStep;
            } else {
                bannerEffect = null;
            }
            // In touch mode, a tap on the banner opens the notice with the same type and id, when
            // one exists, and dismisses the banner.
            if (GameCanvas.touchMode
                    && GameCanvas.isTappedIn(
                    GameScreen.halfWidth - ContactListPanel.noticeWidth / 2,
                    bannerY - ContactListPanel.noticeHeight,
                    ContactListPanel.noticeWidth,
                    ContactListPanel.noticeHeight)) {
                GameCanvas.pointerClicked = false;

                Notice parent;
                if ((parent = Notice.find(bannerEffect.type,
                        bannerEffect.id)) != null) {
                    GameCanvas.noticeScreen.selectedNotice = parent;
                    parent.open();
                }

                bannerEffect = null;
            }
        }

        // A cleared banner is replaced in the same call, starting again from bannerY 0.
        if (bannerEffect == null && effectQueue.size() > 0) {
            bannerEffect = (Notice) effectQueue.get(0);

            bannerY = 0;
            bannerTick = 0;
            effectQueue.removeAt(0);
        }
    }

    /**
     * Stacks the notification rows under the top HUD: topCard, middleCard, bottomCard (only while
     * showBottomCard) and the title bar, each rowHeight tall plus its own offsetY, 2 pixels apart.
     * Each row's text is clipped to the row and drawn at panelWidth - scrollX, so it enters from
     * the right as scrollX grows. The clip is reset before each row and at the end.
     */
    public static void drawRightPanel(ScaledGraphics c) {
        int x = panelX;
        int y = panelY;
        // Map type 10 pushes the panel down 66 pixels, and timed maps in mode 4 push it down 50;
        // otherwise it moves down with the banner. With no banner it also follows the rank
        // banner's slide, 0 to 25 pixels lower.
        if (TileMap.mapType == 10) {
            y += 66 + GameScreen2.topOffset;
        } else if (isTimedMap() && ownGauge.mode == 4) {
            y += 50 + GameScreen2.topOffset;
        } else {
            if (bannerEffect != null && GameScreen2.showBanner) {
                y += bannerY + GameScreen2.topOffset;
            } else {
                y += GameScreen2.topOffset;
            }
        }

        if (bannerEffect == null) {
            y += slideOffset + 25;
        }

        if (topCard != null) {
            GameCanvas.resetClip(c);
            drawBanner(c, x, y + topCard.offsetY, 3);
            c.clipRect(x, y + topCard.offsetY, panelWidth, rowHeight);
            int hack = 0;
            // An icon shifts the row 10 pixels left, is drawn 9 pixels right of where the text
            // starts, and pushes the text 18 pixels right; x is restored after the row.
            if (topCard.iconId >= 0) {
                x -= 10;
                SpriteInfo info;
                if ((info = Item.getSpriteInfo(topCard.iconId)) != null && info.image != null) {
                    if (info.frameCount == -1) {
                        info.loadFrames();
                    }

                    if (info.frameCount <= 1) {
                        c.drawImage(
                                info.image,
                                x + panelWidth - topCard.scrollX + 9,
                                y + topCard.offsetY + rowHeight / 2 - 1,
                                3);

                    } else {
                        // animated icon, hold on the last frame
                        int limit = roleFrame >= info.frameCount - 1 ? 15
                                : 3;
                        // The frame advances after more than 3 ticks, or after more than 15 on the
                        // last frame, which pauses the loop there. The gap is taken as an absolute
                        // tick difference.
                        if (TrigMath.abs(GameCanvas.gameTick
                                - lastRoleChange) > limit) {

                            roleFrame++;

                            if (roleFrame >= info.frameCount) {
                                roleFrame = 0;
                            }

                            lastRoleChange = GameCanvas.gameTick;
                        }

                        c.drawRegion(
                                info.image,
                                0,
                                roleFrame * info.frameSize,
                                info.frameSize,
                                info.frameSize,
                                0,
                                x + panelWidth - topCard.scrollX + 9,
                                y + topCard.offsetY + rowHeight / 2 - 1,
                                3);

                    }
                }
                hack = 18;

            }
            // Simple graphics add a shadow copy one pixel right and down, behind the text.
            if (GameCanvas.simpleGraphics) {
                Fonts.shadowFont
                        .drawString(
                                c,
                                topCard.text,
                                x + panelWidth - topCard.scrollX
                                        + 1 + hack,
                                y + topCard.offsetY
                                        + GameCanvas.lineHeight / 4
                                        + 1, 0);

            }
            topCard.font
                    .drawString(c, topCard.text, x
                                    + panelWidth - topCard.scrollX
                                    + hack,
                            y
                                    + topCard.offsetY
                                    + GameCanvas.lineHeight / 4,
                            0);

            y += rowHeight + topCard.offsetY + 2;
            x = panelX;
        }

        if (middleCard != null) {

            GameCanvas.resetClip(c);
            drawBanner(c, x, y + middleCard.offsetY, 5);
            c.clipRect(x, y + middleCard.offsetY, panelWidth,
                    rowHeight);

            if (GameCanvas.simpleGraphics) {
                Fonts.whiteFont.drawString(c,
                        middleCard.text, x + panelWidth
                                - middleCard.scrollX + 1,
                        y + middleCard.offsetY
                                + GameCanvas.lineHeight / 4
                                + 1, 0);

            }

            middleCard.font.drawString(c,
                    middleCard.text, x + panelWidth
                            - middleCard.scrollX, y
                            + middleCard.offsetY
                            + GameCanvas.lineHeight / 4,
                    0);

            y += rowHeight + middleCard.offsetY + 2;

        }

        if (showBottomCard && bottomCard != null) {

            GameCanvas.resetClip(c);
            drawBanner(c, x, y + bottomCard.offsetY,
                    0);

            c.clipRect(x, y + bottomCard.offsetY, panelWidth,
                    rowHeight);

            if (GameCanvas.simpleGraphics) {
                Fonts.whiteFont.drawString(c,
                        bottomCard.text, x + panelWidth
                                - bottomCard.scrollX + 1,
                        y
                                + bottomCard.offsetY
                                + GameCanvas.lineHeight / 4
                                + 1, 0);

            }

            bottomCard.font.drawString(c, bottomCard.text,
                    x + panelWidth
                            - bottomCard.scrollX,
                    y + bottomCard.offsetY
                            + GameCanvas.lineHeight / 4, 0);

            y += rowHeight + bottomCard.offsetY + 2;

        }

        // The title is centered on the screen, or right-aligned 4 pixels from the edge when the
        // panel was wrapped.
        if (titleBar != null && !titleBar.finished) {
            int k = GameScreen.halfWidth;
            if (panelWrapped) {
                k = GameScreen.width - titleWidth / 2 - 4;
            }
            GameCanvas.resetClip(c);
            drawTitleBar(c, k, y + titleBar.offsetY, titleWidth);
            c.clipRect(k - titleWidth / 2, y + titleBar.offsetY,
                    titleWidth, rowHeight);
            if (GameCanvas.simpleGraphics) {
                PanelRenderer.drawColoredText(c,
                        titleBar.text, k + 1, y
                                + titleBar.offsetY
                                + GameCanvas.lineHeight / 4 + titleOffsetY,
                        2, 0);

            } else {

                titleBar.font.drawString(c, titleBar.text, k, y
                        + titleBar.offsetY
                        + GameCanvas.lineHeight / 4 + titleOffsetY,
                        2);

            }

        }
        GameCanvas.resetClip(c);

    }

    /*
     * X left Y top
     */
    private static void drawBanner(ScaledGraphics c, int x, int y, int n) {

        // Draws a row background panelWidth wide from barBackground, repeating its first columns
        // past 140 pixels (a 180-wide row adds a 40-pixel copy). It then draws the row's left icon
        // for n: 1 and 2 are arrows, 3 the signal frame, 4 and 5 stateIcons frames 4 and 5, and 0
        // nothing.
        if (panelWidth > 140) {
            c.drawImage(barBackground, x, y, 0);
            c.drawRegion(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            c.drawRegion(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
        }

        if (n == 1) {
            c.drawImage(arrowLeft, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if (n == 2) {
            c.drawImage(arrowRight, x - 4, y + rowHeight / 2, 3);
            return;
        }
        // For n 3 and language 0 the frame follows the signal level: frame 6 at level 3,
        // signalLevel + 1 otherwise. Other languages always show frame 0.
        if (n == 3) {
            if (GameCanvas.language == 0) {
                GameCanvas.updateSignal();
                if (GameCanvas.signalLevel == 3) {
                    stateIcons.drawFrame(6,
                            x - 4,
                            y + rowHeight / 2, 0,
                            3, c);
                    return;
                }
                stateIcons.drawFrame(GameCanvas.signalLevel + 1,
                        x - 4,
                        y + rowHeight / 2, 0,
                        3, c);
                return;
            }
            stateIcons.drawFrame(0,
                    x - 4,
                    y + rowHeight / 2,
                    0,
                    3, c);
            return;
        }
        if (n == 4 || n == 5) {
            stateIcons.drawFrame(n, x - 4, y + rowHeight / 2, 0,
                    3, c);

        }

    }

    /**
     * Draws the mail icon at (sidebarX + x, sidebarY + y) with its bounce, the keyboard-mode logo,
     * and the unread count capped at 9+. In touch mode it also draws the guide toggle face and the
     * billboard above it.
     */
    public static void drawTopBar(ScaledGraphics c, int x, int y) {
        int selected = 0;
        if (fireTimer > 0 && selectedAction == 106) {
            selected = 1;

        }

        int ballX = sidebarX + x;
        int ballY = sidebarY + y;

        if (GameCanvas.touchMode) {
            // Touch mode cuts the idle or pressed 22x16 frame, chosen by selected code 106.
            c.drawRegion(PanelRenderer.mailIcon, 0, selected << 4, 22,
                    16, 0, ballX, ballY + ballIcon.offset,
                    0);

        } else {
            c.drawImage(PanelRenderer.mailIcon, ballX, ballY + ballIcon.offset,
                    0);
        }
        if (!GameCanvas.touchMode && GameCanvas.currentScreen == GameCanvas.gameScreen) {
            c.drawImage(PanelRenderer.logo, logoX,
                    logoY + GameScreen2.topOffset,
                    0);
        }

        if (GameScreen2.unreadCount > 0) {
            int markX = -3;
            if (GameCanvas.touchMode) {
                markX = 0;
            }
            String hitxt = new StringBuffer()
                    .append(GameScreen2.unreadCount).toString();
            if (GameScreen2.unreadCount > 9) {
                hitxt = "9+";
            }

            Fonts.whiteFont.drawString(c, hitxt, ballX + markX, ballY
                    + ballIcon.offset + 2, 2);

        }

        if (GameCanvas.touchMode && GameCanvas.currentScreen == GameCanvas.gameScreen) {
            // Face frame 0 when the toggle is off; when it is on, frame 1 for 7 of every 12 ticks
            // and frame 2 for the other 5.
            int faceType = 2;
            if (!toggleOn) {
                faceType = 0;
            } else {
                if (GameCanvas.gameTick % 12 < 7) {
                    faceType = 1;
                }
            }
            PanelRenderer.faceSheet.drawFrame(faceType,
                    toggleX, toggleY, 0, 0, c);

            PanelRenderer.billboardSheet.drawFrame(faceType,
                    toggleX + 3, toggleY - 33, 0, 0, c);

        }

    }

    /**
     * Draws a title background width pixels wide, centered on x. A width from 141 to 280 uses the
     * full image followed by its first width - 140 columns at offset 140; any other width uses a
     * single cut of that width.
     */
    public static void drawTitleBar(ScaledGraphics c, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            c.drawImage(barBackground, x - width / 2,
                    y, 0);
            c.drawRegion(barBackground, 0, 0, width - 140, 20, 0, x
                    - width / 2 + 140, y, 0);
        } else {

            c.drawRegion(barBackground, 0, 0, width, 20, 0, x
                    - width / 2, y, 0);
        }

    }

    /**
     * Advances the notification rows on each call. It fills an empty topCard from the first queued
     * kind 1 or 2, updates and clears finished cards, fills bottomCard and middleCard through
     * pollNotify(), slides the title in, and ages the floating texts. Each message taken from the
     * queue is also written to the chat log.
     */
    public static void updateNotifications() {
        if (topCard == null) {
            for (int i = 0; i < notifyQueue.size(); i++) {
                SpeechBubble p;
                if ((p = (SpeechBubble) notifyQueue
                        .get(i)).kind == 1
                        || p.kind == 2) {
                    topCard = new SpeechBubble(p.text, p.kind);
                    topCard.setFont(p.font);
                    topCard.iconId = p.iconId;
                    String prefix = "";
                    // Icon cards get the event prefix in the chat log only; the card itself keeps
                    // the plain text.
                    if (topCard.iconId >= 0) {
                        prefix = GameText.eventPrefix + " ";
                    }
                    GameCanvas.chatLog.addMessage(
                            GameText.systemName, "",
                            new StringBuffer()
                                    .append(prefix)
                                    .append(p.text).toString(),
                            (byte) 1, false);
                    notifyQueue.remove(p);
                    break;
                }

            }

        } else {
            topCard.update();
            if (topCard.finished) {
                topCard = null;
            }
        }

        bottomCard = pollNotify(bottomCard, (byte) 0);
        middleCard = pollNotify(middleCard, (byte) 5);
        if (titleBar != null && !titleBar.finished) {
            titleBar.update();
            if (titleOffsetY > 0) {
                titleOffsetY -= 2;
            }
        }
        // floating texts expire after 200 ticks
        for (int i = 0; i < floatQueue.size(); i++) {
            SpeechBubble temp = (SpeechBubble) floatQueue.get(i);
            temp.age++;
            if (temp.age >= 200) {
                // Removal steps the index back so no entry is skipped.
                floatQueue.removeAt(i);
                i--;
            }

        }

    }

    /**
     * Updates card and returns null once it finishes. When card is null, it instead builds a copy
     * of the first queued bubble of kind n and removes that bubble from the queue. Bottom and
     * middle cards both take their visibility from showBottomCard.
     */
    private static SpeechBubble pollNotify(SpeechBubble card, byte n) {

        if (card != null) {
            card.visible = showBottomCard;
            card.update();
            if (card.finished) {
                card = null;
            }

        } else {
            for (int i = 0; i < notifyQueue.size(); i++) {
                SpeechBubble p;
                if ((p = (SpeechBubble) notifyQueue
                        .get(i)).kind == n) {
                    card = new SpeechBubble(p.text, p.kind);
                    card.setFont(p.font);
                    GameCanvas.chatLog.addMessage(GameText.systemName,
                            "", p.text, (byte) 1, false);
                    notifyQueue.remove(p);
                    break;
                }

            }
        }
        return card;

    }

    /**
     * Kind 2 jumps the queue, so it reaches topCard ahead of kind 1 messages added earlier.
     */
    public static void addNotify(SpeechBubble p) {
        if (p.kind == 2) {
            notifyQueue.addFirst(p);
        } else {
            notifyQueue.add(p);

        }

    }

    /**
     * Sets the title text and font, starts its 20-pixel slide, and sizes the bar to the text width
     * plus 4.
     */
    public static void setTitle(String title, Fonts font) {
        titleBar.text = title;
        titleBar.setFont(font);
        titleOffsetY = 20;
        titleWidth = titleBar.font
                .getWidth(titleBar.text) + 4;

    }

    /**
     * The mail icon bounces only while there are unread messages and snaps back to 0 otherwise;
     * the button-5 icon bounces while there is a new item.
     */
    public static void updateIcons() {
        if (GameScreen2.unreadCount > 0) {
            ballIcon.update();
        } else {
            ballIcon.offset = 0;
        }
        if (InventoryMenu.hasNewItem) {
            clockIcon.update();
        }
    }

    /**
     * Steps the tap marker up to 10. Until then, drawTapMarker() draws frames 0 to 4, two ticks
     * each.
     */
    public static void advanceTapMarker() {
        if (popupTick < 10) {
            popupTick++;
        }
    }

    /**
     * Draws marker frame popupTick / 2 at the world position popupX/popupY while popupTick is
     * under 10 and the sheet is loaded.
     */
    public static void drawTapMarker(ScaledGraphics c) {
        if (popupTick < 10 && PanelRenderer.tapMarker != null) {
            PanelRenderer.tapMarker.drawFrame(popupTick / 2, popupX, popupY, 0, 3, c);
        }
    }

    /**
     * Draws the overlays above the HUD: the small pending gauge, the match timer or PvP score
     * header, floating texts, the second timer, the map notice, PvP popups, the map-type-10 panel
     * and the world-war score. Images are loaded lazily, and the call that loads one skips drawing
     * it.
     */
    public final void drawOverlay(ScaledGraphics c) {
        if (pendingB >= 0) {
            c.setColor(-3426402);
            c.fillRect(GameScreen.width - 60 - 2, 77, 58, 12);
            drawGauge(c, (byte) 1, pendingA, pendingB, GameScreen.width - 60 - 1, 78, 0, 10, 56, 0, false, 0,
                    false, 0);
        }
        if (TileMap.mapType != 10 && isTimedMap()) {
            // Timer overlays are hidden by the popup menu, by the touch roster while it is in
            // view, and in the wide layout.
            if (!GameCanvas.popupMenu.showing
                    && (!GameCanvas.touchMode || rosterSlide >= 75 || rosterList == null || rosterList.size() <= 0)
                    && !GameScreen2.wideLayout) {
                // Mode 4 and map 995 use the PvP score header below instead of a timer box. Mode 2
                // uses a 54x27 box at the right, placed higher on maps 167 to 175; other modes use
                // a listWidth box at the top right, or at the left when the keyboard roster is up.
                if (ownGauge.mode != 4 && GameCanvas.map.mapId != 995) {
                    int boxW = listWidth;
                    int top = 42;
                    int cx = GameScreen.width - boxW / 2 - 3;
                    if (!GameCanvas.touchMode && rosterList != null && rosterList.size() > 0) {
                        top = 80;
                        cx = 35;
                    }
                    if (ownGauge.mode == 2) {
                        cx = GameScreen.width - 27;
                        top = 94 + GameScreen2.topOffset;
                        if (GameCanvas.map.mapId >= 167 && GameCanvas.map.mapId <= 175) {
                            top = 42 + GameScreen2.topOffset;
                        }
                        PanelRenderer.drawTimerBox(c, cx - 27 - 2, top + 3, 54, 27);
                    } else {
                        PanelRenderer.drawBox(c, cx - boxW / 2 - 1, top, boxW, 32, (byte) 1, 4);
                    }
                    Fonts.smallFont.drawString(c, ownGauge.title, cx, top + listRowH / 5, 2);
                    ownGauge.draw(c, Fonts.smallFont, cx, top + listRowH / 2 + listRowH / 5 + 4);
                } else if (layoutMode == 1) {
                    int cx = GameScreen.width / 2 + 8;
                    if (GameScreen2.hudAlign == 1) {
                        cx = GameScreen.width / 2;
                    }
                    int top = 2 + GameScreen2.topOffset;
                    if (GameScreen.width < 280) {
                        if (PanelRenderer.pvpTimeSmall == null) {
                            PanelRenderer.pvpTimeSmall = LoadedImage.load("/interface/timepvpsmall2.png");
                        } else {
                            c.drawImage(PanelRenderer.pvpTimeSmall, cx, 29, 3);
                            PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.leftScore), cx - 21,
                                    4 + listRowH / 5, 2, 0, 7);
                            PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.rightScore), cx + 21,
                                    4 + listRowH / 5, 2, 0, 7);
                            ownGauge.draw(c, Fonts.regularFont, cx, 4 + listRowH / 2 + listRowH / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.pvpTimeBig == null) {
                        PanelRenderer.pvpTimeBig = LoadedImage.load("/interface/timepvp2.png");
                    } else {
                        c.drawImage(PanelRenderer.pvpTimeBig, cx, top + 25, 3);
                        PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.leftScore), cx - 34,
                                top + 5 + listRowH / 5, 2, 0, 7);
                        PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.rightScore), cx + 34,
                                top + listRowH / 5 + 5, 2, 0, 7);
                        ownGauge.draw(c, Fonts.regularFont, cx, top + listRowH / 2 + listRowH / 5 + 4 + 4);
                    }
                } else {
                    int cx = GameScreen.width / 2 + 8;
                    if (GameScreen2.hudAlign == 1) {
                        cx = GameScreen.width / 2;
                    }
                    int top = 2 + GameScreen2.topOffset;
                    if (GameScreen.width < 280) {
                        if (PanelRenderer.pvpTimeSmall == null) {
                            PanelRenderer.pvpTimeSmall = LoadedImage.load("/interface/timepvpsmall.png");
                        } else {
                            c.drawImage(PanelRenderer.pvpTimeSmall, cx, 29, 3);
                            PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.leftScore), cx - 21,
                                    4 + listRowH / 5, 2, 6, 7);
                            PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.rightScore), cx + 21,
                                    4 + listRowH / 5, 2, 1, 7);
                            ownGauge.draw(c, Fonts.regularFont, cx, 4 + listRowH / 2 + listRowH / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.pvpTimeBig == null) {
                        PanelRenderer.pvpTimeBig = LoadedImage.load("/interface/timepvp.png");
                    } else {
                        c.drawImage(PanelRenderer.pvpTimeBig, cx, top + 25, 3);
                        PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.leftScore), cx - 34,
                                top + 5 + listRowH / 5, 2, 6, 7);
                        PanelRenderer.drawOutlinedText(c, String.valueOf(ownGauge.rightScore), cx + 34,
                                top + listRowH / 5 + 5, 2, 1, 7);
                        ownGauge.draw(c, Fonts.regularFont, cx, top + listRowH / 2 + listRowH / 5 + 4 + 4);
                    }
                }
            }
        }
        drawFloatingTexts(c);
        // The second timer sits under the first one at the right, or under the center panel on map
        // type 10.
        if (rivalGauge.remaining > 0) {
            int top = 124 + GameScreen2.topOffset;
            int cx = GameScreen.width - 27 - 2;
            if (TileMap.mapType == 10) {
                top = hudCenterY + 28;
                cx = hudCenterX;
            }
            PanelRenderer.drawTimerBox(c, cx - 27, top + 3, 54, 27);
            Fonts.smallFont.drawString(c, rivalGauge.title, cx, top + listRowH / 5, 2);
            rivalGauge.draw(c, Fonts.smallFont, cx, top + listRowH / 2 + listRowH / 5 + 4);
        }
        // The map notice shows only for players above level 1, at notifyHeight - 40 below the top
        // offset.
        if (notifyHeight > 0 && GameScreen2.myPlayer != null && GameScreen2.myPlayer.level > 1) {
            PanelRenderer.drawFrame(c, GameScreen.halfWidth - notifyWidth / 2,
                    notifyHeight + GameScreen2.topOffset - 40, notifyWidth, 36);
            PanelRenderer.drawShadowText(c, emptyText, GameScreen.halfWidth,
                    notifyHeight + GameScreen2.topOffset - 40 + GameCanvas.lineHeight / 2, 2, (byte) 0);
            Fonts.regularFont.drawString(c,
                    "- " + GameText.teamLabel + " " + TileMap.mapName(TileMap.currentMapId) + " -",
                    GameScreen.halfWidth,
                    notifyHeight + GameScreen2.topOffset - 40 + GameCanvas.lineHeight * 3 / 2, 2);
        }
        if (popupType >= 0) {
            int cx = GameScreen.halfWidth;
            switch (popupType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpIcons == null) {
                        loadPopupIcons();
                        break;
                    }
                    c.drawImage(pvpIcons[popupType], cx + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpIcons == null) {
                        loadPopupIcons();
                        break;
                    }
                    int frame;
                    // Type 1 counts down on screen: popupLife starts at 75, giving frame 5, and
                    // the frame drops to 4 below 75, 3 below 60, 2 below 50, 1 below 35 and 0
                    // below 25.
                    if (popupLife >= 75) {
                        frame = 5;
                    } else if (popupLife >= 60) {
                        frame = 4;
                    } else if (popupLife >= 50) {
                        frame = 3;
                    } else if (popupLife >= 35) {
                        frame = 2;
                    } else if (popupLife >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    c.drawRegion(pvpIcons[1], 0, frame * 20, 20, 20, 0, cx + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (TileMap.mapType == 10) {
            drawLolPanel(c);
        }
        // World war: the border loads on first use and that call returns early. After that,
        // warScore is drawn centered at the top, warKills to its left and warDeaths to its right.
        if (GameScreen2.worldWarActive) {
            if (wwBorder == null) {
                wwBorder = LoadedImage.load("/interface/wwborder.png");
                return;
            }
            c.drawImage(wwBorder, GameScreen.width / 2, 15 + GameScreen2.topOffset, 3);
            Fonts.regularFont.drawString(c, "" + GameScreen2.myPlayer.warScore,
                    GameScreen.width / 2, 3 + GameScreen2.topOffset, 2);
            Fonts.redFont.drawString(c, "" + GameScreen2.myPlayer.warKills,
                    GameScreen.width / 2 - 12, 15 + GameScreen2.topOffset, 2);
            Fonts.blueFont.drawString(c, "" + GameScreen2.myPlayer.warDeaths,
                    GameScreen.width / 2 + 12, 15 + GameScreen2.topOffset, 2);
        }
    }

    /**
     * Stacks floating texts upward from one line above bottomPanelY, one lineHeight per entry,
     * anchored 4 pixels from the right edge. Kind 3 uses color 0 and kind 4 color 5.
     */
    private static void drawFloatingTexts(ScaledGraphics c) {
        for (int i = 0; i < floatQueue.size(); i++) {
            SpeechBubble b = (SpeechBubble) floatQueue.get(i);
            int anchorX = GameScreen.width - 4;

            int anchorY = bottomPanelY - GameCanvas.lineHeight - i
                    * GameCanvas.lineHeight;
            if (b.kind == 3) {
                PanelRenderer.drawColoredText(c, b.text,
                        anchorX, anchorY, 1, 0);
            } else if (b.kind == 4) {
                PanelRenderer.drawColoredText(c, b.text, anchorX, anchorY,
                        1, 5);

            }

        }
    }

    /**
     * Returns false when ownGauge or the map is missing. Otherwise the test reduces to this: true
     * when ownGauge still has time left or the map id is 995 or higher.
     */
    private static boolean isTimedMap() {
        if (ownGauge != null && GameCanvas.map != null) {
            if (ownGauge.remaining <= 0 && GameCanvas.map.mapId != 995
                    && GameCanvas.map.mapId != 997 && GameCanvas.map.mapId != 997
                    && (GameCanvas.map.mapId < 988 || GameCanvas.map.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the map-type-10 panel at hudCenterX/hudCenterY: background (full graphics only),
     * timer, four scores, the marker when lolState is 1, and a 3x3 grid of tileFrames icons, 35
     * pixels apart across and 16 down. The icon sheets load on the first call.
     */
    private static void drawLolPanel(ScaledGraphics c) {
        if (lolIcons == null) {
            lolIcons = new SpriteSheet[6];
            for (int i = 0; i < lolIcons.length; i++) {
                lolIcons[i] = new SpriteSheet(LoadedImage.load("/interface/lol" + i + ".png"), 2);
            }

            if (!GameCanvas.simpleGraphics) {
                lolBackground = LoadedImage.load("/interface/lol10.png");
            }

            lolMarker = LoadedImage.load("/interface/lol12.png");

        }

        if (!GameCanvas.simpleGraphics) {
            c.drawImage(lolBackground, hudCenterX, hudCenterY, 3);

        }

        ownGauge.draw(c, Fonts.regularFont, hudCenterX, hudCenterY - 30);

        PanelRenderer.drawColoredText(c, leftScoreA + "", hudCenterX - 37, hudCenterY - 29, 2, 6);
        PanelRenderer.drawColoredText(c, leftScoreB + "", hudCenterX - 23, hudCenterY - 28, 2, 6);
        PanelRenderer.drawColoredText(c, rightScoreA + "", hudCenterX + 38, hudCenterY - 29, 2, 1);
        PanelRenderer.drawColoredText(c, rightScoreB + "", hudCenterX + 24, hudCenterY - 28, 2, 1);
        if (lolState == 1) {
            c.drawImage(lolMarker, hudCenterX - 60, hudCenterY - 8, 3);
        }

        for (int i = 0; i < tileFrames.length; i++) {

            lolIcons[tileFrames[i][0]].drawFrame(tileFrames[i][1], hudCenterX - 35 + (i / 3) * 35,
                    hudCenterY + 3 - 12 + 16 * (i % 3), 0, 3, c);

        }

    }

    /**
     * Per-tick update of both timers, the map notice drop and the PvP popup slide.
     */
    public static void updateTimers() {
        if (ownGauge.remaining > 0) {
            ownGauge.tick();
        }
        if (rivalGauge.remaining > 0) {

            rivalGauge.tick();
        }

        // The map notice holds at a fixed height (a fifth of the screen plus 14, or 50 in compact
        // mode) for 80 ticks, and at tick 80 its velocity is set to 8. Each later tick takes 2 off
        // the velocity and adds it to the height, so it rises 6, 4, 2 and 0 pixels, then falls
        // faster until it passes 0 and notifyTimer becomes -1.
        if (notifyTimer >= 0) {

            notifyTimer++;

            if (notifyTimer <= 80) {

                notifyHeight = (GameScreen.height / 5) + 14;
                if (GameCanvas.compactHud) {
                    notifyHeight = 50;
                }

            } else {
                notifyVelocity -= 2;
                notifyHeight += notifyVelocity;
                if (notifyHeight <= 0) {
                    notifyTimer = -1;
                }

            }
            if (notifyTimer == 80) {
                notifyVelocity = 8;
            }

        }

        if (popupType >= 0) {

            slideTick++;

            // Type 0 slides in from the left 50 pixels a frame during the first 10 ticks and
            // leaves to the right after tick 20. Example at width 320: from -160 it moves to -110,
            // -60, -10, then is clamped at 0.
            if (popupType == 0) {
                if (slideTick < 10) {

                    if (slideX < 0) {
                        slideX += 50;
                        if (slideX > 0) {
                            slideX = 0;
                        }
                    }
                } else {

                    if (slideTick > 20 && slideX < GameScreen.width) {
                        slideX += 50;
                    }
                }
            } else if (popupType == 2) {
                // Type 2 enters from the right 80 pixels a frame and leaves to the left 50 a frame
                // after tick 20. Types 3 and 4 only slide in, from below at 80 a frame and from
                // above at 10.
                if (slideTick < 10) {

                    if (slideX > 0) {
                        slideX -= 80;
                        if (slideX < 0) {
                            slideX = 0;
                        }
                    }
                } else {

                    if (slideTick > 20 && slideX > -GameScreen.width) {
                        slideX -= 50;
                    }
                }

            } else if (popupType == 3) {

                if (slideTick < 10) {

                    if (slideY > 0) {
                        slideY -= 80;
                        if (slideY < 0) {
                            slideY = 0;
                        }
                    }
                }
            } else if (popupType == 4) {

                if (slideTick < 10) {

                    if (slideY < 0) {
                        slideY += 10;
                        if (slideY > 0) {
                            slideY = 0;
                        }
                    }
                }
            }

            // Every popup ends when popupLife, set by setPopupType(), counts down to 0.
            popupLife--;
            if (popupLife <= 0) {
                popupType = -1;
            }

        }
    }

    /**
     * Draws the pick list at listX while listTimer is above -5, with one box per target,
     * lineHeight + 8 apart from y 60. Names over 11 characters are cut to 10, category 99 shows
     * the team label, and kind 2 gets box style 3.
     */
    public static void drawTargetList(ScaledGraphics c) {
        if (listTimer > -5) {

            int pad = GameCanvas.lineHeight + 8;
            for (int i = 0; i < targets.size(); i++) {
                Character2 target;
                String name = (target = (Character2) targets.get(i)).name;
                if (target.getCategory() == 99) {
                    name = GameText.teamLabel;
                }

                if (name.length() > 11) {
                    name = target.name.substring(0, 10);

                }

                int m = 1;
                if (target.kind == 2) {
                    m = 3;
                }
                int x = listX;
                PanelRenderer.drawBox(c, x, 60 + pad * i, 68, pad - 4, (byte) m, 4);

                // Category 1 targets outside roles 2 and 3 get a badge with the name beside it;
                // all others show the name centered.
                if (target.getCategory() == 1 && (target.role != 2 && target.role != 3)) {

                    Fonts.regularFont.drawString(c, name, x + 21, 60 + GameCanvas.lineHeight / 4 + pad * i, 0);
                    target.drawBadge(c, x + 10, 60 + GameCanvas.lineHeight / 2 + pad * i, 2);

                } else {

                    Fonts.regularFont.drawString(c, name, x + 35, 60 + GameCanvas.lineHeight / 4 + pad * i, 2);

                }

            }

        }
    }

    /**
     * Draws the roster tab at the right edge, mirrored, only while the roster is fully out
     * (rosterSlide 75) and no popup menu is showing; it uses frame 1 while the tab is held.
     */
    public final void drawRosterToggle(ScaledGraphics g) {
        if (rosterList != null && rosterList.size() != 0) {
            if (GameCanvas.popupMenu.showing) {
                return;
            }
            int im = 0;
            if (rosterTimer > 0 && rosterOpen) {
                im = 1;
            }
            int x = 1;
            if (rosterSlide < 75) {
                x = 0;
            }

            if (x != 0) {
                g.drawRegion(otherImages[4],
                        0, im * 40, 16, 40,
                        2, GameScreen.width - 14,
                        GameScreen.height / 2 - 35,
                        0);
            }

        }

    }

    /**
     * Draws one box per roster entry, 2 * lineHeight apart from y 60 and shifted right by
     * rosterSlide, with the name cut to 10 characters when longer than 11, an avatar and the
     * level. All avatars share one frame counter, which advances after more than 3 ticks, or more
     * than 15 on the last frame.
     */
    private void drawRoster(ScaledGraphics c) {
        if (rosterList != null && rosterList.size() != 0) {
            int pad = GameCanvas.lineHeight;
            for (int i = 0; i < rosterList.size(); i++) {
                RosterMember e;
                String name;
                if ((name = (e = (RosterMember) rosterList
                        .get(i)).name).length() > 11) {
                    name = e.name.substring(0, 10);

                }

                int x = GameScreen.width - 70 + rosterSlide;

                PanelRenderer.drawBox(c, x, 60 + (pad << 1) * i, 68, (pad << 1) - 4,
                        (byte) 1, 4);

                Fonts.regularFont.drawString(c, name, x + 21, 60 + GameCanvas.lineHeight / 4
                        + (pad << 1) * i - 2, 0);

                SpriteInfo sprite;
                if ((sprite = Item.getSpriteInfo(e.avatarId)) != null && sprite.image != null) {
                    if (sprite.frameCount == -1) {
                        sprite.loadFrames();
                    }

                    if (sprite.frameCount <= 1) {
                        c.drawImage(sprite.image, x + 10,
                                60 + GameCanvas.lineHeight / 2 + (pad << 1) * i, 3);
                    } else {
                        int limit = avatarFrame >= sprite.frameCount - 1 ? 15
                                : 3;
                        if (TrigMath.abs(GameCanvas.gameTick
                                - avatarTick) > limit) {

                            avatarFrame++;

                            if (avatarFrame >= sprite.frameCount) {
                                avatarFrame = 0;
                            }
                            avatarTick = GameCanvas.gameTick;
                        }
                        c.drawRegion(sprite.image, 0, avatarFrame
                                * sprite.frameSize, sprite.frameSize,
                                sprite.frameSize, 0,
                                x + 10,
                                60 + GameCanvas.lineHeight / 2
                                        + (pad << 1) * i, 3);
                    }

                }

                PanelRenderer.drawOutlinedText(c, new StringBuffer()
                                .append(e.level).toString(), x + 34, 60
                                + (pad << 1) * i + pad, 2, 6, 7);

            }

        }
    }

    /**
     * Counts listTimer down on each call. While it is positive, the list speeds up by 10 each
     * frame on its way in, then speeds up on its way out. Example at width 320: 320, 310, 290,
     * 260, then clamped at 250 instead of 220.
     */
    public static void updateSlide() {
        listTimer--;
        if (listTimer > 0) {
            if (listX > GameScreen.width - 70) {
                listVel += 10;
                listX -= listVel;
                if (listX < GameScreen.width - 70) {
                    listX = GameScreen.width - 70;
                    listVel = 0;
                }
            }

        } else {
            if (listX < GameScreen.width) {
                listVel += 10;
                listX += listVel;
            }

        }

    }

    /**
     * Starts popup type 0 to 4 with its lifetime and start offset: 0 from half a screen to the
     * left and 2 from half a screen to the right, both for 25 frames; 1 in place for 75 frames; 3
     * from near the bottom and 4 from 80 above, both for 60 frames. Other values leave popupLife
     * as it was.
     */
    public static void setPopupType(byte type) {

        popupType = type;
        slideY = 0;
        slideX = 0;
        slideTick = 0;

        if (popupType == 0) {
            popupLife = 25;
            slideX = -GameScreen.width / 2;
        } else if (popupType == 1) {
            popupLife = 75;

        } else if (popupType == 2) {
            popupLife = 25;
            slideX = GameScreen.width / 2;

        } else if (type == 3) {
            popupLife = 60;
            slideY = GameScreen.height - 80;

        } else if (type == 4) {
            slideY = -80;
            popupLife = 60;

        }

    }

    /**
     * Loads pvp0 to pvp4; when language is 1, every icon except 1 comes from the _e variant.
     */
    private static void loadPopupIcons() {
        pvpIcons = new LoadedImage[5];
        for (int i = 0; i < pvpIcons.length; i++) {

            if (i == 1 || GameCanvas.language != 1) {
                pvpIcons[i] = LoadedImage.load("/interface/pvp" + i + ".png");
            } else {
                pvpIcons[i] = LoadedImage.load("/interface/pvp" + i + "_e.png");
            }
        }

    }

    /**
     * Drops every image, table and queue and zeroes the counters. Afterwards, render(), update()
     * and the queue methods would read null tables and queues, so initStatics() (through
     * cinitclone()) and layout() must run again first. Some values differ from the initStatics()
     * defaults, such as popupType, which becomes 0 rather than -1.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpIcons = null;
        pvpBars = null;
        cardBack = null;
        cardBadge = null;
        iconDefault = null;
        barBackground = null;
        infoNewImage = null;
        iconMax = null;
        lolBackground = null;
        spareImage = null;
        lolMarker = null;
        wwBorder = null;
        arrowLeft = null;
        arrowRight = null;
        stateIcons = null;
        spareSheet = null;
        slotPositions = null;
        extraSlotPositions = null;
        mirrorPositions = null;
        movePositions = null;
        buttonPositions = null;
        otherSizes = null;
        slideOffsets = null;
        pvpPositions = null;
        slotTypes = null;
        tileFrames = null;
        leftScoreA = 0;
        leftScoreB = 0;
        rightScoreA = 0;
        rightScoreB = 0;
        moveOriginX = 0;
        moveOriginY = 0;
        selectedAction = 0;
        moveStep = 0;
        fireTimer = 0;
        startAngle = 0;
        radius = 0;
        titleX = 0;
        anchorX = 0;
        anchorY = 0;
        slotSize = 0;
        panelY = 0;
        panelX = 0;
        rowHeight = 0;
        panelWidth = 0;
        centerX = 0;
        baseY = 0;
        slideX = 0;
        slideY = 0;
        hudCenterX = 0;
        hudCenterY = 0;
        bottomPanelY = 0;
        targetLocked = false;
        viewMode = 0;
        popupType = 0;
        popupLife = 0;
        lolState = 0;
        hudActive = false;
        pvpQueue = null;
        effectQueue = null;
        notifyQueue = null;
        floatQueue = null;
        popupX = 0;
        popupY = 0;
        popupTick = 0;
        ownGauge = null;
        rivalGauge = null;
        panelWrapped = false;
        showBottomCard = false;
        lolIcons = null;
        badgeList = null;
        tradeCooldown = 0;
        iconSize = 0;
        flashTimer = 0;
        flashIndex = 0;
        flashFrame = 0;
        flashTick = 0;
        flashIdle = false;
        hasRedBuff = false;
        hasBlueBuff = false;
        stripeColorsA = null;
        stripeColorsB = null;
        maxPips = 0;
        barWidth = 0;
        labelPad = 0;
        slideHold = 0;
        slideOffset = 0;
        spareInt = 0;
        pulseValue = 0;
        pulseUp = false;
        palette = null;
        stripeOffsetA = 0;
        stripeOffsetB = 0;
        targets = null;
        bannerY = 0;
        bannerTick = 0;
        bannerStep = 0;
        bannerHold = 0;
        bannerEffect = null;
        middleCard = null;
        bottomCard = null;
        topCard = null;
        titleBar = null;
        titleWidth = 0;
        lastRoleChange = 0;
        roleFrame = 0;
        titleOffsetY = 0;
        sidebarX = 0;
        sidebarY = 0;
        logoX = 0;
        logoY = 0;
        toggleX = 0;
        toggleY = 0;
        toggleOn = false;
        ballIcon = null;
        clockIcon = null;
        notifyHeight = 0;
        notifyVelocity = 0;
        notifyTimer = 0;
        notifyWidth = 0;
        pendingA = 0;
        pendingB = 0;
        listWidth = 0;
        listRowH = 0;
        emptyText = null;
        layoutMode = 0;
        listX = 0;
        listVel = 0;
        listTimer = 0;
        rosterList = null;
        slideTick = 0;
    }

}
