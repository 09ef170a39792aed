/*
 * Draws and drives the in-battle HUD and turns touch input into game actions. The HUD covers skill
 * and quick-slot buttons, the movement pad, menu buttons, HP/MP bars, the combo strip, effect
 * icons, PvP headers and timers, scrolling message bubbles and social popups. Touch input becomes
 * target picks, tap-to-walk paths, door moves and menu actions. Almost all state is static:
 * layout() and the layout helpers fill the position arrays, and paint() and tickInput() read them
 * each frame, so layout has to run before painting or handling touches. The update methods
 * (updateBubbles, updateTimers, updateSocial, updateTargetList, updateShakers, updateMark,
 * updateHints) advance counters and queues that the matching paint methods only read. clears()
 * nulls the static state and initStatics rebuilds its defaults.
 */
package game20;

public final class BattleScreen {

    /**
     * Index 0 is the pad base drawn centred on padX/padY. Index 1 is a sheet of highlighted arrows
     * that paintMoveArrow cuts regions from. Both are loaded by layout() only on touch screens.
     */
    public static Picture[] moveImages;
    /**
     * Three sheets, each 50 px wide with two 50 px rows: row 0 is normal and row 1 is pressed.
     * Sheet 0 is for ordinary skill buttons, sheet 1 for the centre button in pad mode and sheet 2
     * for quick slots.
     */
    private static Picture[] fireImages;
    /**
     * One sheet per menu button with a normal row and a pressed row stacked vertically, so
     * buttonSize[i][1] is half the image height. paintPartyButton also cuts 16x40 frames from
     * sheet 4.
     */
    public static Picture[] buttonImages;
    /**
     * PvP notice pictures indexed by pvpNoticeType. Entry 1 is a vertical strip of 20x20 countdown
     * frames. The array is loaded lazily by loadPvpImages the first time a notice is painted.
     */
    public static Picture[] pvpImages;
    /**
     * Loaded lazily by paintPvpHeader. 0 is the side frame, mirrored for the right player. 1 is
     * the HP fill strip, whose row at 2*height is also used for shields. 2 is the MP fill. 3 holds
     * the 7x7 round pips. 4 is the centre timer plate.
     */
    public static Picture[] pvpBarImages;
    public static Picture infoFrame, infoBorder, levelIcon, bubbleBackground, infoNewFrame, maxLevelIcon;
    private static Picture lolBackground;
    public static Picture extraImage;
    private static Picture lolMarker;
    private static Picture warBorder;
    public static Picture chatIcon, systemIcon;
    public static SpriteFrames bubbleIcons, extraFrames;
    /**
     * Centre point of each of the six skill buttons, written by layoutSkills. In pad mode index 2
     * is the large centre button that the other five circle around.
     */
    public static int[][] skillButtonPos;
    /**
     * quickSlotPos holds quick-slot centres. skillButtonHiddenPos holds the off-screen spots that
     * buttons slide in from during a page switch. movePadPos holds the four arrow centres around
     * the pad: left, right, up, down.
     */
    private static int[][] quickSlotPos, skillButtonHiddenPos, movePadPos;
    /**
     * Top-left corner of each menu button. Index i is dispatched to onButton(i) and is shown
     * pressed while pressedKey equals i + 100.
     */
    public static int[][] buttonPos;
    /**
     * buttonSize is the size of one frame of each menu button. skillSlideSpeed is a per-button
     * offset in hundredths per animation step, set by onButton(2). effectIconPos has room for
     * twelve effect icons, although paintEffects uses at most ten.
     */
    private static int[][] buttonSize, skillSlideSpeed, effectIconPos;
    /**
     * Key codes for the four pad directions, in the same order as movePadPos and paintMoveArrow.
     * tickInput writes the chosen code into MainCanvas.keyPressed and pressedKey.
     */
    public int[] moveKeys = new int[]{4, 6, 2, 8};
    /**
     * Key code of each skill button. On non-touch screens it is printed next to the button, and it
     * is stored in pressedKey so the button draws its pressed frame.
     */
    private static int[] skillKeys;
    /**
     * Each row is {index into lolIcons, frame in that sheet}. paintLol lays the nine rows out
     * three per column.
     */
    public static short[][] lolSlots;
    public static int leftKills, leftTowers, rightKills, rightTowers;
    /**
     * padX/padY are the pad centre. pressedKey is the code of the control being held: a moveKeys
     * or skillKeys value, 100+i for menu buttons, 106 for mail or 200+i for quick slots.
     * pressTimer keeps that pressed look for 3 ticks after the last touch.
     */
    public static int padX, padY, pressedKey, padRadius, pressTimer;
    private static int skillArcStart, skillArcRadius, targetInfoX, layoutX, layoutY, skillButtonSize,
            bubbleY, bubbleX, bubbleHeight;
    public static int bubbleWidth;
    private static int comboX, comboY, pvpOffsetX, pvpOffsetY, lolX, lolY, notifyY;
    /**
     * tapDelay counts ticks between a tap and handing its path to the player. skillSwitchStep is
     * the current step of the page-switch slide, 0 when idle. skillSwitchSteps is the step count
     * at which the page flips.
     */
    private int tapDelay, skillSwitchStep, skillSwitchSteps;
    /**
     * Path found on the last tap. It is held here until the following tick, then handed to the
     * player and cleared.
     */
    private short[] path;
    private int direction;
    private boolean partyButtonPressed;
    private int partyPressTimer;
    public static boolean targetLocked;
    public static byte controlMode;
    /**
     * pvpNoticeType is -1 when no notice is shown. pvpNoticeTimer counts the remaining ticks and
     * hides the notice when it reaches 0.
     */
    private static byte pvpNoticeType, pvpNoticeTimer;
    public static byte lolFlag;
    /**
     * Set false once a HUD button has consumed the tap in this tick, so skill buttons, doors and
     * map taps ignore it.
     */
    private static boolean canHandleWorldTouch;
    public static ObjectList effectList, socialQueue, bubbleQueue, notifyList;
    /**
     * World position and animation frame of the marker left where the player tapped to walk. It
     * stays visible while markFrame is below 10.
     */
    private static int markX, markY, markFrame;
    private int notchOffset;
    public static CountdownTimer pvpTimer, eventTimer;
    private static boolean bubbleAtRight;
    public static boolean showChatBubbles;
    private static SpriteFrames[] lolIcons;
    public static Plant[] plants;
    /**
     * comboIndex is the combo cell being revealed, flashed or blinked, with -1 meaning none.
     * comboHighlightTime counts the ticks left in the reveal phase. comboFrame counts sub-frames
     * of the success flash.
     */
    public static int tradeDelay, comboCellSize, comboHighlightTime, comboIndex, comboFrame;
    private static int comboBlink;
    public static boolean comboSucceeded;
    private static boolean hpBarGlow, mpBarGlow;
    /**
     * Colour stripes that slide across shining HP and MP bars. The last entry is drawn one pixel
     * wide and the rest two.
     */
    private static int[] hpShineColors, mpShineColors;
    public static byte pvpRounds;
    public static int currencyWidth, currencyPadding, currencyShowTime;
    /**
     * Vertical slide of the currency panel: 0 is fully shown and -25 is tucked above the top edge.
     * paintBubbles also reads it to push bubbles down below the panel.
     */
    private static int currencyOffset;
    public static int reservedValue;
    private static int arrowFrame;
    private static boolean arrowForward;
    private static int[][] barColors;
    private static int hpShineX, mpShineX;
    /**
     * doorDelay throttles door moves to one every 20 ticks. targetX/targetY keep the tapped world
     * point until the path is applied and the walk marker is placed there.
     */
    private int doorDelay, targetX, targetY;
    /**
     * True when the pending tap started an attack. Applying the path then leaves auto mode, target
     * lock and follow target untouched.
     */
    private boolean attackStarted;
    /**
     * Actors offered in the tap-to-choose list built by findNearestTarget. The list is cleared on
     * every call; type 2 actors go to the front, and other actors are added only while the list
     * holds fewer than five entries.
     */
    public static ObjectList nearbyTargets;
    private int pickRange;
    /**
     * The social popup slides down socialSpeed px per tick up to popupHeight + 3, holds until
     * socialTime reaches socialDuration, then slides back out.
     */
    private static int socialOffset, socialTime, socialSpeed, socialDuration;
    public static SocialEntry currentSocial;
    public static SpeechBubble systemBubble, chatBubble, shopBubble;
    private static SpeechBubble hintBubble;
    /**
     * hintOffset starts at 20 in showHint and loses 2 per update, so hint text rises into place
     * over 10 ticks. iconFrame/iconFrameTime animate the shop bubble icon.
     */
    private static int hintWidth, iconFrameTime, iconFrame, hintOffset;
    public static int mailX, mailY;
    private static int mailIconX, mailIconY;
    public static int autoButtonX, autoButtonY;
    public static boolean autoEnabled;
    private static Shaker mailShaker, eventShaker;
    /**
     * titleY is the zone-title banner height and titleSpeed its vertical speed once it starts
     * leaving. Both are driven by updateTimers.
     */
    private static int titleY, titleSpeed;
    /**
     * titleTimer is -1 when no title is showing and counts ticks otherwise. bossMaxHp below 0
     * hides the boss bar in paintOverlay.
     */
    public static int titleTimer, titleWidth, bossHp, bossMaxHp;
    private static int timerWidth, timerFontHeight;
    public static String titleText;
    public static int pvpStyle;
    /**
     * targetListX is the left edge of the sliding target list and targetListSpeed its
     * acceleration. The list rests at width - 70 and hides at width.
     */
    private static int targetListX, targetListSpeed;
    public static int targetListTime;
    public static ObjectList partyList;
    /**
     * partySlide is the party panel offset, 0 fully open and 75 collapsed off the right edge.
     * partySlideSpeed is +5 or -5 while partySliding is true.
     */
    private byte partySlide, partySlideSpeed;
    private boolean partySliding;
    private int partyIconTime, partyIconFrame;
    private static int pvpNoticeTime;

    static {
        // Runs once at class load. Static.regClass is called first, then cinitclone seeds every
        // static default, so lists, timers and arrays exist before any other member is used.
        Static.regClass(16);
        cinitclone();
    }

    /**
     * Resets static defaults and re-creates the arrays, lists, timers, shakers and hint bubble
     * that clears() sets to null. Pictures are not loaded here; layout() and the lazy loaders do
     * that.
     */
    public static void initStatics() {

        // The array sizes are fixed and the rest of the class indexes them directly: six skill
        // buttons, six quick slots, four pad arrows, six menu buttons and twelve effect icon
        // slots.
        skillButtonPos = new int[6][2];
        quickSlotPos = new int[6][2];
        skillButtonHiddenPos = new int[6][2];
        movePadPos = new int[4][2];
        buttonPos = new int[6][2];
        buttonSize = new int[6][2];
        skillSlideSpeed = new int[6][2];
        effectIconPos = new int[12][2];
        // The same digits double as the labels printed beside non-touch skill buttons and as the
        // pressedKey codes that mark a button pressed.
        skillKeys = new int[]{1, 3, 5, 7, 9, 0};
        lolSlots = new short[][]{
                {1, 1}, {3, 1},
                {1, 1}, {5, 1},
                {0, 1}, {5, 1},
                {2, 1}, {4, 1},
                {2, 1}
        };

        // Distance of each arrow from the pad centre. tickInput also uses it for the pad's touch
        // square, whose side is four times this radius, so 120 px at 30.
        padRadius = 30;
        pressTimer = 0;
        skillArcStart = 285;
        skillArcRadius = 50;
        skillButtonSize = 28;
        bubbleY = 50;
        // Starts in tap-to-move mode (1). layout() forces pad mode (0) when the device has no
        // touch screen.
        controlMode = 1;
        pvpNoticeType = -1;
        canHandleWorldTouch = true;
        effectList = new ObjectList((byte) 0);
        socialQueue = new ObjectList((byte) 0);
        bubbleQueue = new ObjectList((byte) 0);
        notifyList = new ObjectList((byte) 0);
        pvpTimer = new CountdownTimer();
        eventTimer = new CountdownTimer();
        bubbleAtRight = false;
        showChatBubbles = true;
        short[][] elementIconIds = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240},
                {241}, {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        tradeDelay = 0;
        comboCellSize = 17;
        comboIndex = -1;
        comboSucceeded = true;
        hpBarGlow = false;
        mpBarGlow = false;
        // Four stripe colours for HP shine, and the next line four for MP. Drawn two pixels apart
        // with the last one one pixel wide, each stripe is seven pixels across.
        hpShineColors = new int[]{-1365437, -1161637, -104071, -1365437};
        mpShineColors = new int[]{-13983020, -13649947, -9712641, -13983020};
        pvpRounds = -1;
        currencyWidth = 145;
        currencyPadding = 5;
        currencyShowTime = 0;
        arrowFrame = 0;
        arrowForward = true;
        // Each row is {fill, back, low-value fill} for bar styles 102, 104 and 106. paintBar picks
        // the row as colorStyle / 10, so colorStyle 37 uses row 3; anything outside 0..9 falls
        // back to row 0.
        barColors = new int[][]{{-3145696, -11523546, -3107426},
                {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933},
                {-2131196, -11194622, -2307921},
                {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055},
                {-2051582, -11187943, -2305104},
                {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287},
                {-13105720, -15465912, -5595443}};
        hpShineX = 0;
        mpShineX = 0;
        nearbyTargets = new ObjectList((byte) 0);
        socialOffset = 0;
        socialTime = 0;
        socialSpeed = 6;
        socialDuration = 100;
        currentSocial = null;
        systemBubble = null;
        chatBubble = null;
        shopBubble = null;
        // The hint bubble is created once and reused by every showHint call. The shop, system and
        // chat bubbles start null and are filled from bubbleQueue by the update methods.
        hintBubble = new SpeechBubble("", (byte) 10);
        hintWidth = 0;
        iconFrameTime = 0;
        iconFrame = 0;
        hintOffset = 0;
        autoEnabled = true;
        mailShaker = new Shaker();
        eventShaker = new Shaker();
        titleY = 0;
        titleSpeed = 0;
        bossHp = -1;
        bossMaxHp = -1;
        timerWidth = 60;
        timerFontHeight = 20;
        titleText = "";
        pvpStyle = 0;
        targetListTime = 0;
        partyList = new ObjectList((byte) 0);
        pvpNoticeTime = 0;
    }

    public static void cinitclone() {
        ClassInit.prepare(15);
        initStatics();
    }

    public BattleScreen() {
        int[] slotOrder = {2, 0, 3, 1};
        direction = 0;
        notchOffset = 0;
        doorDelay = 0;
        attackStarted = false;
        short[] effectIds = {-1, 687, 688, 689, 690};
        String[] effectNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        pickRange = 40;
        // 75 is the collapsed position, so the party panel starts hidden beyond the right edge
        // until the player taps its tab.
        partySlide = 75;
        partyIconTime = 0;
        partyIconFrame = 0;
    }

    /**
     * Computes all screen-dependent positions. First it sets defaults and bubble geometry, then
     * the notch shift, then the touch-only pad, fire and menu-button layout and their images. It
     * ends with layoutLol, layoutSkills and updateTopOffsets. The final updateTopOffsets
     * recomputes mailY from the top inset, and layoutSkills needs bubbleY already set because it
     * places the combo strip 40 px below it.
     */
    public final void layout() {
        if (!MainCanvas.touchScreen)
            controlMode = 0;
        skillSwitchSteps = 5;
        targetInfoX = GameCanvas.width - 56;
        bubbleHeight = 20;
        mailX = 38;
        autoButtonX = GameCanvas.width - 29;
        autoButtonY = GameCanvas.height - 170;
        if (!MainCanvas.touchScreen)
            mailX = 35;
        mailY = 50;
        bubbleWidth = 120;
        if (GameCanvas.width > 330)
            bubbleWidth = 140;
        // Keeps room for the mail icon on both sides plus 40 px. For example, width 220 gives 220
        // - (76 + 40) = 104. The floor of 100 applies after this, so at width 200 the 84 becomes
        // 100.
        if (bubbleWidth > GameCanvas.width - (mailX * 2 + 40))
            bubbleWidth = GameCanvas.width - (mailX * 2 + 40);
        if (bubbleWidth < 100)
            bubbleWidth = 100;
        if (!MainCanvas.touchScreen) {
            mailIconX = 5;
            mailIconY = 50;
        }
        if (GameCanvas.width >= 320) {
            bubbleY = 3;
            bubbleX = GameCanvas.halfWidth - bubbleWidth / 2;
        } else {
            bubbleX = GameCanvas.halfWidth - bubbleWidth / 2;
            bubbleY = 3;
            // On narrow screens a centred bubble would run into the top-left HUD. With width 240
            // and bubbleWidth 120, bubbleX is 60, below 92, so the bubble moves to x = 240 - 120 -
            // 3 = 117, y = 48. bubbleAtRight makes hints follow it.
            if (bubbleX < 92) {
                bubbleY = 48;
                bubbleX = GameCanvas.width - bubbleWidth - 3;
                bubbleAtRight = true;
            }
        }
        if (MainCanvas.hasNotch) {
            notchOffset = 10;
        }
        // Devices with a notch lift the mail icon and bubbles by 10 px.
        mailY -= notchOffset;
        bubbleY -= notchOffset;

        notifyY = GameCanvas.height - 50;
        if (MainCanvas.touchScreen) {
            // Touch layouts use larger 32 px skill buttons. The pad sits 55 px in from the
            // bottom-left corner.
            skillButtonSize = 32;
            padX = 55;
            padY = GameCanvas.height - 55;
            moveImages = new Picture[2];
            for (int i = 0; i < moveImages.length; i++)
                moveImages[i] = Picture.loadResource("/point/move_" + i + ".png");
            for (int i = 0; i < movePadPos.length; i++) {
                // Arrow 0 sits padRadius left of centre and arrow 1 padRadius right; arrows 2 and
                // 3 sit padRadius above and below. With padRadius 30 and padX 55 the side arrows
                // land at x 25 and 85.
                movePadPos[i][0] = padX + (i < 2 ? -padRadius + (padRadius << 1) * (i % 2) : 0);
                movePadPos[i][1] = padY + (i > 1 ? -padRadius + (padRadius << 1) * (i % 2) : 0);
            }
            fireImages = new Picture[3];
            for (int i = 0; i < fireImages.length; i++)
                fireImages[i] = Picture.loadResource("/point/fire_" + i + ".png");
            // Default corners for menu buttons 0 to 5. Buttons 2 and 3 get their y again from
            // layoutControlButtons, and the x of buttons 0, 4 and 5 is reset by
            // updateButtonOffsets.
            buttonPos[0][0] = 3;
            buttonPos[0][1] = 3;
            buttonPos[1][0] = 4;
            buttonPos[1][1] = 46;
            buttonPos[2][0] = GameCanvas.width - 30;
            buttonPos[2][1] = GameCanvas.height - 30;
            buttonPos[3][0] = GameCanvas.width - 30;
            buttonPos[3][1] = GameCanvas.height - 145;
            buttonPos[4][0] = -2;
            buttonPos[4][1] = GameCanvas.height / 2 - 20;

            buttonPos[5][0] = 66;
            buttonPos[5][1] = 45;

            layoutControlButtons();
            updateButtonOffsets();
            buttonImages = new Picture[6];
            for (int i = 0; i < buttonImages.length; i++) {
                buttonImages[i] = Picture.loadResource("/point/other_" + i + ".png");
                // Button 0 has a fixed 92x45 hit and draw size. The others take the image width
                // and half its height, because each sheet holds a normal and a pressed frame.
                if (i == 0) {
                    buttonSize[i][0] = 92;
                    buttonSize[i][1] = 45;
                } else {
                    buttonSize[i][0] = Picture.widthOf(buttonImages[i].image);
                    buttonSize[i][1] = Picture.heightOf(buttonImages[i].image) / 2;
                }
            }
            // Loads the main menu's sixteen quick icons as 30x30 frame sheets, along with its
            // background and arrow, only on touch devices.
            MainMenuScreen.quickIcons = new SpriteFrames[16];
            for (int i = 0; i < MainMenuScreen.quickIcons.length; i++) {
                MainMenuScreen.quickIcons[i] = new SpriteFrames(Picture.loadResource("/point/quick_" + i + ".png"), 30, 30);
            }
            MainMenuScreen.menuBackground = Picture.loadResource("/point/nenmenu.png");
            MainMenuScreen.menuArrow = Picture.loadResource("/point/tamgiac.png");
        }
        layoutLol();
        layoutSkills();
        updateTopOffsets();
    }

    /**
     * Starts from the default x values every time and only then shifts for a side inset, so
     * calling it repeatedly never adds the shift twice. With an inset, buttons 0 and 5 and the
     * mail icon move 5 px right and button 4 moves to x 30.
     */
    public static void updateButtonOffsets() {
        buttonPos[4][0] = -2;
        buttonPos[0][0] = 3;
        buttonPos[5][0] = 66;
        mailX = 38;
        if (MainCanvas.hasSideInset) {
            buttonPos[4][0] = 30;
            buttonPos[0][0] = 8;
            buttonPos[5][0] = 71;
            mailX = 38 + 5;
        }
    }

    /**
     * The LoL scoreboard is centred near the top. Below 280 px wide it moves to the right edge, 52
     * px in, and lower down, to clear the player info.
     */
    public static void layoutLol() {
        lolX = GameCanvas.halfWidth;
        lolY = 34 + WorldScene.topInset;
        if (GameCanvas.width < 280) {
            lolX = GameCanvas.width - 52;
            lolY = 72 + WorldScene.topInset;
        }
    }

    /**
     * Re-derives the y of the top buttons and the mail icon from the current top inset, with the
     * notch taking 10 px back off the mail icon. Call it whenever WorldScene.topInset changes.
     */
    public static void updateTopOffsets() {
        buttonPos[0][1] = 3 + WorldScene.topInset;
        buttonPos[1][1] = 46 + WorldScene.topInset;
        buttonPos[5][1] = 45 + WorldScene.topInset;
        mailY = 50 + WorldScene.topInset;
        if (MainCanvas.hasNotch) {
            mailY -= 10;
        }
    }

    /**
     * Paint order matters: controls first, then menu buttons, effects and the page-switch overlay
     * last so the sliding buttons are drawn above everything else. When the party panel is partly
     * or fully open on touch screens, only the party list is drawn and the rest of the HUD is
     * skipped for that frame.
     */
    public final void paint(Painter g) {
        if (MainCanvas.touchScreen && partySlide < 75 && partyList != null && partyList.size() > 0) {
            paintPartyList(g);
            return;
        }
        // Movement controls, skill buttons, quick slots and the combo strip are drawn only while a
        // player exists whose state is not 4.
        if (WorldScene.player != null && WorldScene.player.state != 4) {
            if (MainCanvas.touchScreen && controlMode == 0) {
                g.drawImage(moveImages[0], padX, padY, 3);
                for (int i = 0; i < 4; i++) {
                    if (pressTimer > 0 && moveKeys[i] == pressedKey)
                        paintMoveArrow(g, i);
                }
            }
            tradeDelay = 90;
            if (MainCanvas.map.containsId() && tradeDelay <= 0 && !Hero.skillsLocked) {
                if (controlMode == 0 && MainCanvas.touchScreen && WorldScene.focusedTarget != null) {
                    if (Draw.tradeIcon == null)
                        Draw.tradeIcon = Picture.loadResource("/interface/icontrade.png");
                    else
                        g.drawImage(Draw.tradeIcon, skillButtonPos[2][0], skillButtonPos[2][1], 3);
                }
            } else {
                if (tradeDelay > 0)
                    tradeDelay--;
                // All skill buttons are hidden while WorldScene.skillHideTime is positive.
                if (WorldScene.skillHideTime <= 0) {
                    for (int i = 0; i < skillButtonPos.length; i++) {
                        // Buttons are offset by skillSlideSpeed * step / 100. For example, a
                        // pad-mode centre button at width - 35 with 5 steps has speed 35 * 200 / 5
                        // = 1400, so step 1 shifts it 14 px and step 4 shifts it 56 px toward and
                        // past the right edge.
                        int x = skillButtonPos[i][0] + skillSlideSpeed[i][0] * skillSwitchStep / 100;
                        int y = skillButtonPos[i][1] + skillSlideSpeed[i][1] * skillSwitchStep / 100;
                        if (skillSwitchStep == 0 && !MainCanvas.touchScreen) {
                            Fonts.shadowFont.drawText(g, "" + skillKeys[i], skillButtonPos[i][0] - skillButtonSize / 2 + 9, skillButtonPos[i][1], 0);
                        }
                        // The slot comes from the current page of Hero.skillSlots. The same index
                        // i is used for position, key code and slot.
                        ActionTarget slot = Hero.skillSlots[Hero.skillPage][i];
                        boolean locked = false;
                        // the centre button cannot be used where attacking is not possible
                        if (i == 2 && (MainCanvas.map.containsId() || !WorldScene.player.canAttack(WorldScene.focusedTarget)))
                            locked = true;
                        // While skills are locked only the empty frame is drawn, with no icon,
                        // fire overlay or cooldown.
                        if (Hero.skillsLocked) {
                            g.drawImage(Draw.skillFrame, x, y, 3);
                        } else if (MainCanvas.touchScreen) {
                            int frame = 0;
                            if (pressTimer > 0 && pressedKey == skillKeys[i])
                                frame = 1;
                            paintSkillIcon(g, slot, x, y, locked);
                            // The fire overlay, with its pressed frame, is shown only when the
                            // slot has no skill, the skill's frame is 0, or the button is locked.
                            // Pad mode gives the centre button its own sheet.
                            if (slot.skill == null || slot.skill.frame == 0 || locked) {
                                if (i == 2 && controlMode == 0)
                                    g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                                else
                                    g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                            }
                        } else {
                            paintSkillIcon(g, slot, x, y, locked);
                            g.drawImage(Draw.skillFrame, x, y, 3);
                        }
                    }
                    // Quick slots appear only on touch screens when WorldScene.quickSlotsVisible
                    // is set and the map check fails. Empty slots draw nothing, and slot i shows
                    // pressed while pressedKey is 200 + i.
                    if (!MainCanvas.map.containsId() && MainCanvas.touchScreen && WorldScene.quickSlotsVisible) {
                        for (int i = 0; i < quickSlotPos.length; i++) {
                            int x = quickSlotPos[i][0];
                            int y = quickSlotPos[i][1];
                            if (MainCanvas.touchScreen) {
                                int frame = 0;
                                if (pressTimer > 0 && pressedKey == i + 200)
                                    frame = 1;
                                ActionTarget slot = Hero.quickSlots[i];
                                if (slot != null) {
                                    paintSkillIcon(g, slot, x, y, false);
                                    g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // The combo strip is drawn only when a combo exists, skills are not locked and the
                // map check fails.
                if (Hero.comboSkills != null && Hero.comboSkills.length > 0 && !Hero.skillsLocked
                        && !MainCanvas.map.containsId()) {
                    paintCombo(g);
                }
            }
        }
        if (MainCanvas.touchScreen) {
            for (int i = 0; i < buttonPos.length; i++) {
                // Button 0 is never drawn here, though tickInput still hit-tests it. Button 5
                // needs a pet, and button 2 is also hidden on maps where containsId() holds unless
                // tradeDelay is positive.
                if (i != 0 && (i != 2 || !MainCanvas.map.containsId() || tradeDelay > 0)
                        && (i != 5 || WorldScene.player.pet != null)) {
                    int frame = 0;
                    if (pressTimer > 0 && pressedKey == i + 100)
                        frame = 1;
                    if (WorldScene.player.state != 4 || i != 2) {
                        int x = buttonPos[i][0];
                        int y = buttonPos[i][1];
                        // While TabPanel.hasNews is set, button 5 bobs with eventShaker and a news
                        // icon blinks on for 5 of every 10 frames.
                        if (i == 5 && TabPanel.hasNews) {
                            g.drawRegion(buttonImages[i], 0, frame * buttonSize[i][1], buttonSize[i][0], buttonSize[i][1], 0, x,
                                    y + eventShaker.offset, 0);
                            if (MainCanvas.frameCount % 10 < 5)
                                g.drawImage(FriendsPanel.newIcon, x, y + 3 + eventShaker.offset, 0);
                        } else {
                            g.drawRegion(buttonImages[i], 0, frame * buttonSize[i][1], buttonSize[i][0], buttonSize[i][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }
        // Effect icons are drawn only on the game screen. Non-touch devices draw the party list
        // here each frame instead of using the sliding panel.
        if (MainCanvas.currentScreen == MainCanvas.gameScreen) {
            paintEffects(g);
            if (!MainCanvas.touchScreen)
                paintPartyList(g);
        }
        if (skillSwitchStep > 0)
            paintSkillSwitch(g);
    }

    /**
     * Draws the plant list, stopping at the first null entry. In the mini HUD the plants form a
     * row 28 px apart under the mail icon; otherwise they form a column at x 112 with rows 12 px
     * apart, each with its count in the plant's colour.
     */
    public static void paintPlants(Painter g) {
        if (plants == null)
            return;
        int y = 9 + WorldScene.topInset;
        if (WorldScene.miniHud) {
            int rowY = mailY + 22 + WorldScene.topInset;
            for (int i = 0; i < plants.length; i++) {
                if (plants[i] == null)
                    return;
                g.drawImage(Draw.itemSlot, 22 + i * 28, rowY, 3);
                plants[i].drawIcon(g, 12 + i * 28, rowY, 11, 0);
                Draw.drawText(g, "" + plants[i].count, 25 + i * 28, rowY - 5, 2, (int) plants[i].color);
            }
            return;
        }
        for (int i = 0; i < plants.length; i++) {
            if (plants[i] == null)
                return;
            g.drawImage(Draw.itemSlot, 112, y + 12 * i, 3);
            plants[i].drawIcon(g, 102, y + 12 * i, 11, 0);
            Draw.drawText(g, "" + plants[i].count, 115, y + 12 * i - 5, 2, (int) plants[i].color);
        }
    }

    /**
     * Cuts the highlighted arrow from moveImages[1]. Indexes 0 and 1 take 38x34 regions from the
     * left and right of the sheet, 2 and 3 take 34x38 regions from the top and bottom. Any other
     * index draws nothing.
     */
    public static void paintMoveArrow(Painter g, int index) {
        if (index == 0) {
            g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePadPos[index][0], movePadPos[index][1], 3);
            return;
        }
        if (index == 1) {
            g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePadPos[index][0], movePadPos[index][1], 3);
            return;
        }
        if (index == 2) {
            g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePadPos[index][0], movePadPos[index][1], 3);
            return;
        }
        if (index == 3) {
            g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePadPos[index][0], movePadPos[index][1], 3);
        }
    }

    /**
     * Draws a duel column for each actor on side 1, at the left, or side 2, at the right, with
     * rows 30 px apart by actor.slot. Right-side bars pass mirrored = true so they fill from their
     * right end. The border sprite is loaded on first need, and that frame skips drawing the
     * border.
     */
    public static void paintDuelBars(Painter g) {
        int rightX = GameCanvas.width - 20;
        for (int i = 0; i < WorldScene.actors.size(); i++) {
            Character actor = (Character) WorldScene.actors.elementAt(i);
            if (actor.side == 1) {
                paintBar(g, (byte) 1, actor.hp, actor.maxHp, 27, 15 + actor.slot * 30 - 8, 0, 9, 66, 0, false,
                        actor.hpShield, false, 0);
                paintBar(g, (byte) 2, actor.mp, actor.maxMp, 27, 15 + actor.slot * 30 + 11 - 8, 0, 9, 66, 0, false,
                        0, false, 0);
                if (Draw.borderSprite == null)
                    Draw.borderSprite = new SpriteFrames(Picture.loadResource("/interface/border.png"), 26, 26);
                else
                    Draw.borderSprite.draw(0, 18, 15 + actor.slot * 30 + 2, 0, 3, g);
                actor.drawIcon(g, 18, 15 + actor.slot * 30 - 2, 2);
                Fonts.smallFont.drawText(g, "" + actor.level, 26, 15 + actor.slot * 30 + 2, 2);
            } else if (actor.side == 2) {
                paintBar(g, (byte) 1, actor.hp, actor.maxHp, rightX - 7 - 66, 15 + actor.slot * 30 - 8, 0, 9, 66, 0,
                        true, actor.hpShield, false, 0);
                paintBar(g, (byte) 2, actor.mp, actor.maxMp, rightX - 7 - 66, 15 + actor.slot * 30 + 11 - 8, 0, 9, 66,
                        0, true, 0, false, 0);
                if (Draw.borderSprite == null)
                    Draw.borderSprite = new SpriteFrames(Picture.loadResource("/interface/border.png"), 26, 26);
                else
                    Draw.borderSprite.draw(0, rightX + 2, 15 + actor.slot * 30 + 2, 0, 3, g);
                actor.drawIcon(g, rightX + 2, 15 + actor.slot * 30 - 2, 0);
                Fonts.smallFont.drawText(g, "" + actor.level, rightX - 6, 15 + actor.slot * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the combo strip in one of three phases, chosen in order: failed (blinks, then clears
     * the combo), reveal (comboHighlightTime > 0) and normal play. Each phase also advances its
     * own counters, so this method is the combo's only clock and must be called once per frame
     * while a combo exists.
     */
    private static void paintCombo(Painter g) {
        short[] skills = Hero.comboSkills;
        int count = skills.length;
        int cell = comboCellSize;
        int y = comboY;
        if (isPvpActive())
            y += comboCellSize;
        // failed combo: blink the cells red, then clear the combo
        if (!comboSucceeded) {
            for (int j = 0; j < count; j++) {
                // Centres the strip on comboX. With 3 cells of 17 px, cells land at comboX - 17,
                // comboX and comboX + 17. With 4 cells they land at comboX - 26, -9, +8 and +25.
                int x = comboX + j * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
                // Draw.comboCells holds three pieces side by side: left cap, middle and right cap.
                // A single-cell strip uses only the left cap because j == 0 is tested first.
                int srcX = comboCellSize;
                if (j == 0)
                    srcX = 0;
                else if (j == count - 1)
                    srcX = comboCellSize << 1;
                g.drawRegion(Draw.comboCells, srcX, 0, comboCellSize, comboCellSize, 0, x - comboCellSize / 2, y - comboCellSize / 2, 0);
                // One more cell joins the blink each tick as comboIndex grows. Blinking cells are
                // filled for 2 of every 4 ticks.
                if (j <= comboIndex && comboBlink % 4 < 2) {
                    g.setColor(-1891261);
                    g.fillRect(x - comboCellSize / 2 + 2, y - comboCellSize / 2 + 2, comboCellSize - 4, comboCellSize - 4);
                }
            }
            comboBlink++;
            if (comboIndex < count)
                comboIndex++;
            // With count 4 the blink lasts 10 ticks. Afterwards the combo and Hero.comboStep are
            // cleared and comboSucceeded is set back to true, ready for the next combo.
            if (comboBlink >= count + 6) {
                comboBlink = 0;
                comboIndex = -1;
                comboSucceeded = true;
                Hero.comboSkills = null;
                Hero.comboStep = -1;
            }
            return;
        }
        // new combo: reveal the icons one by one
        if (comboHighlightTime > 0) {
            comboHighlightTime--;
            for (int j = 0; j < count; j++) {
                int x = comboX + j * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
                int srcX = comboCellSize;
                if (j == 0)
                    srcX = 0;
                else if (j == count - 1)
                    srcX = comboCellSize << 1;
                g.drawRegion(Draw.comboCells, srcX, 0, comboCellSize, comboCellSize, 0, x - comboCellSize / 2, y - comboCellSize / 2, 0);
                // The cell at comboIndex is painted solid and cells before it already show their
                // skill icons, so icons appear left to right one per tick. The phase ends once
                // comboIndex passes count or the time runs out.
                if (j == comboIndex) {
                    g.setColor(-1);
                    g.fillRect(x - comboCellSize / 2, y - comboCellSize / 2, comboCellSize, comboCellSize);
                }
                if (j < comboIndex)
                    SkillIcon.draw(g, x, y, skills[j], (byte) 0);
            }
            comboIndex++;
            if (comboIndex > count) {
                comboHighlightTime = 0;
                comboIndex = -1;
            }
            return;
        }
        for (int j = 0; j < count; j++) {
            int x = comboX + j * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
            int srcX = comboCellSize;
            if (j == 0)
                srcX = 0;
            else if (j == count - 1)
                srcX = comboCellSize << 1;
            g.drawRegion(Draw.comboCells, srcX, 0, comboCellSize, comboCellSize, 0, x - comboCellSize / 2, y - comboCellSize / 2, 0);
            // The cell at comboIndex plays a 4-frame flash, each frame held 2 ticks, so 8 ticks in
            // all, then comboIndex goes back to -1. The other cells show their icon, a done
            // overlay up to Hero.comboStep, and a next marker on the following cell.
            if (j == comboIndex) {
                Draw.comboFlash.draw(comboFrame / 2, x, y, 0, 3, g);
                comboFrame++;
                if (comboFrame / 2 >= 4) {
                    comboIndex = -1;
                    comboFrame = 0;
                }
            } else {
                SkillIcon.draw(g, x, y, skills[j], (byte) 0);
                if (j <= Hero.comboStep)
                    g.drawRegion(Draw.comboDoneOverlay, 0, 0, comboCellSize, comboCellSize, 0, x - comboCellSize / 2, y - comboCellSize / 2, 0);
                if (j == Hero.comboStep + 1)
                    g.drawImage(Draw.comboNext, x, y, 3);
            }
        }
    }

    /**
     * Draws the incoming buttons moving from skillButtonHiddenPos back toward skillButtonPos by
     * skillSlideSpeed * step / 100, then advances the step. onButton starts at step 1, so with 5
     * steps the slide is drawn at steps 1 to 4 and the page flips between 0 and 1 when the step
     * reaches 5. The hidden positions mirror the home spots across the edge the buttons leave by,
     * so step 5 would land exactly home.
     */
    private void paintSkillSwitch(Painter g) {
        for (int i = 0; i < skillButtonPos.length; i++) {
            int x = skillButtonHiddenPos[i][0] - skillSlideSpeed[i][0] * skillSwitchStep / 100;
            int y = skillButtonHiddenPos[i][1] - skillSlideSpeed[i][1] * skillSwitchStep / 100;
            ActionTarget slot = Hero.skillSlots[Hero.skillPage][i];
            if (MainCanvas.touchScreen) {
                int frame = 0;
                if (pressTimer > 0 && pressedKey == skillKeys[i])
                    frame = 1;
                paintSkillIcon(g, slot, x, y, false);
                if (slot.skill == null || slot.skill.frame == 0) {
                    if (i == 2 && controlMode == 0)
                        g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                    else
                        g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                }
            } else {
                paintSkillIcon(g, slot, x, y, false);
                g.drawImage(Draw.skillFrame, x, y, 3);
            }
        }
        skillSwitchStep++;
        if (skillSwitchStep >= skillSwitchSteps) {
            skillSwitchStep = 0;
            Hero.skillPage = (byte) (Hero.skillPage == 0 ? 1 : 0);
        }
    }

    /**
     * Locked slots show only a lock icon that bobs 0 to 2 px, changing every 5 frames. Otherwise
     * the skill or item icon is drawn, then a 20 px cooldown square centred on it, looked up by
     * skill id, item id, or -1 for an empty slot.
     */
    private static void paintSkillIcon(Painter g, ActionTarget slot, int x, int y, boolean locked) {
        if (locked) {
            Draw.lockIcon.draw(2, x, y - 2 + MainCanvas.frameCount / 5 % 3, 0, 3, g);
            return;
        }
        if (slot.skill != null)
            slot.skill.draw(g, x, y, slot.skill.frame);
        else if (slot.item != null)
            slot.item.drawIcon(g, x, y, 20, 0);
        Cooldown.of(slot.skill != null ? (int) slot.skill.id : slot.item != null ? (int) slot.item.id : -1)
                .draw(g, x - 10, y - 10, 20);
    }

    /**
     * Player info box. withFrame draws one of three frames (map type 7 art, normal art, or a plain
     * fill in simple mode) plus the level icon and moves content down 7 px. Without a frame, x
     * moves 19 px left so the bars start 1 px from the given x. HP and MP bars follow, then
     * experience text and a 65 px bar.
     */
    public static void paintPlayerInfo(Painter g, int x, int y, boolean withFrame, Fonts font) {
        if (MainCanvas.hasSideInset)
            x += 5;
        Picture levelImage;
        if (WorldScene.player.level == 100)
            levelImage = maxLevelIcon;
        else
            levelImage = levelIcon;
        if (withFrame) {
            if (MainCanvas.currentScreen == MainCanvas.gameScreen && WorldMap.mapType == 7) {
                if (infoNewFrame == null)
                    infoNewFrame = ImageLoader.loadImage("/infonew.png");
                g.drawImage(infoNewFrame, x, y, 0);
            } else if (!MainCanvas.simpleMode) {
                g.drawImage(infoFrame, x, y, 0);
                g.drawImage(infoBorder, x + 3, y + 20, 0);
                g.drawRegion(infoBorder, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);
            }
            g.drawImage(levelImage, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        paintBar(g, (byte) 1, WorldScene.player.hp, WorldScene.player.maxHp, x + 18, y, 0, 9, 66, 0, false,
                WorldScene.player.hpShield, hpBarGlow, WorldScene.player.barStyle);
        y += 11;
        paintBar(g, (byte) 2, WorldScene.player.mp, WorldScene.player.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
                mpBarGlow, 0);
        y += 8;
        int expWidth;
        // Experience is kept in tenths of a percent. expPercent 537 prints as "level + 53,7%" and
        // fills 537 / 10 * 65 / 100 = 34 px. Level 100 shows rebirth level and rebirth experience
        // the same way.
        if (WorldScene.player.level == 100) {
            font.drawText(g, WorldScene.player.rebirthLevel + " + " + WorldScene.player.rebirthExp / 10 + ","
                    + WorldScene.player.rebirthExp % 10 + "%", x + 20, y, 0);
            y += 10;
            expWidth = WorldScene.player.rebirthExp / 10 * 65 / 100;
        } else {
            font.drawText(g, WorldScene.player.level + " + " + WorldScene.player.expPercent / 10 + ","
                    + WorldScene.player.expPercent % 10 + "%", x + 20, y, 0);
            y += 10;
            expWidth = WorldScene.player.expPercent / 10 * 65 / 100;
        }
        if (expWidth > 65)
            expWidth = 65;
        g.setColor(-15519213);
        g.fillRect(x + 18, y, 65, 2);
        if (expWidth > 0) {
            g.setColor(-13263058);
            g.fillRect(x + 18, y, expWidth, 2);
        }
        // Four 1 px marks at 13 px steps split the 65 px experience bar into fifths.
        for (int i = 1; i < 5; i++) {
            g.setColor(-1);
            g.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * Compact one-line status strip 320 px wide. HP and MP bars each sit beside a half of the
     * level image, rows 0 and 11, and the three currencies follow from x + 165.
     */
    public static void paintStatusBar(Painter g, int x, int y) {
        Picture levelImage;
        if (WorldScene.player.level == 100)
            levelImage = maxLevelIcon;
        else
            levelImage = levelIcon;
        Draw.drawPanel(g, x, y, 320, 15, (byte) 1, 4);
        g.drawRegion(levelImage, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        paintBar(g, (byte) 1, WorldScene.player.hp, WorldScene.player.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
                WorldScene.player.hpShield, hpBarGlow, WorldScene.player.barStyle);
        g.drawRegion(levelImage, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        paintBar(g, (byte) 2, WorldScene.player.mp, WorldScene.player.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66, 0,
                false, 0, mpBarGlow, 0);
        x += 165;
        y += 7;
        Draw.currencyIcons.draw(0, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
        Draw.currencyIcons.draw(1, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
        Draw.currencyIcons.draw(7, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
        if (WorldScene.player != null) {
            Fonts.yellowFont.drawText(g, " " + Draw.formatMoney(Hero.money),
                    x + currencyPadding + Draw.currencyIcons.frameWidth - 4, y - 5, 0);
            Fonts.greenFont.drawText(g, " " + Draw.formatCompact((long) WorldScene.player.gems),
                    x + currencyPadding + Draw.currencyIcons.frameWidth + 45, y - 5, 0);
            Fonts.pinkFont.drawText(g, " " + Draw.formatMoney((long) WorldScene.player.lockedGems),
                    x + currencyPadding + Draw.currencyIcons.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Head-to-head PvP header with timer, level-scaled bars, icons, levels and round pips. The
     * first call only loads pvpBarImages and returns, so nothing is drawn that frame. Bar style 96
     * is used for level 100 fighters, 98 otherwise, and 97 for MP.
     */
    public static void paintPvpHeader(Painter g, Character left, Character right) {
        int centerX = GameCanvas.halfWidth;
        if (pvpBarImages == null) {
            loadPvpBarImages();
            return;
        }
        g.drawImage(pvpBarImages[0], centerX - 84, 30, 3);
        g.drawRegion(pvpBarImages[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        g.drawImage(pvpBarImages[4], centerX, 18, 3);
        pvpTimer.draw(g, Fonts.whiteFont, centerX + 1, 13);
        if (left != null) {
            paintBar(g, left.level == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, centerX - 110, 14, 0, 9, 87, 0,
                    false, left.hpShield, true, 0);
            paintBar(g, (byte) 97, left.mp, left.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawIcon(g, centerX - 130, 26, 2);
            if (left.level < 100)
                Draw.drawNumber(g, String.valueOf(left.level), centerX - 116, 36, (byte) 0);
            else
                Draw.drawNumber(g, String.valueOf(left.rebirthLevel), centerX - 115, 36, (byte) 5);
        }
        if (right != null) {
            paintBar(g, right.level == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, centerX + 24, 14, 0, 9, 87,
                    0, true, right.hpShield, true, 0);
            paintBar(g, (byte) 97, right.mp, right.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawIcon(g, centerX + 130, 26, 0);
            if (right.level < 100)
                Draw.drawNumber(g, String.valueOf(right.level), centerX + 116, 36, (byte) 0);
            else
                Draw.drawNumber(g, String.valueOf(right.rebirthLevel), centerX + 117, 36, (byte) 5);
        }
        // One pip pair per round, 8 px further out each round: round 1 at centre ± 17, round 2 at
        // ± 25. A filled pip uses row 14 for the left score and row 7 for the right. When
        // left.team is 4 the sides are swapped, so each score sits on the side of its team.
        if (pvpRounds > 0 && left != null && right != null) {
            for (int round = 1; round <= pvpRounds; round++) {
                if (left.team == 4) {
                    g.drawRegion(pvpBarImages[3], 0, pvpTimer.leftScore >= round ? 14 : 0, 7, 7, 0, centerX - 9 - (round << 3), 30, 3);
                    g.drawRegion(pvpBarImages[3], 0, pvpTimer.rightScore >= round ? 7 : 0, 7, 7, 0, centerX + 9 + (round << 3), 30, 3);
                } else {
                    g.drawRegion(pvpBarImages[3], 0, pvpTimer.leftScore >= round ? 14 : 0, 7, 7, 0, centerX + 9 + (round << 3), 30, 3);
                    g.drawRegion(pvpBarImages[3], 0, pvpTimer.rightScore >= round ? 7 : 0, 7, 7, 0, centerX - 9 - (round << 3), 30, 3);
                }
            }
        }
    }

    public static void loadPvpBarImages() {
        pvpBarImages = new Picture[5];
        for (int i = 0; i < pvpBarImages.length; i++)
            pvpBarImages[i] = Picture.loadResource("/interface/pvpnew" + i + ".png");
    }

    /**
     * Mode 0 shows money, gems and locked gems; mode 1 shows kills, deaths and assists. The panel
     * is skipped once it has slid fully above the top edge unless fixed is set, which also ignores
     * the slide offset. The slide update at the end runs on every call whatever the mode.
     */
    public static void paintCurrency(Painter g, int x, int y, boolean fixed, int mode) {
        if (mode == 0) {
            if (fixed || y + currencyOffset + 18 > 0) {
                int rowY = y + currencyOffset;
                if (fixed)
                    rowY = y;
                Draw.drawPanel(g, x, rowY, currencyWidth, 18, (byte) 1, 4);
                rowY += 9;
                Draw.currencyIcons.draw(0, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 - 3, rowY, 0, 3, g);
                Draw.currencyIcons.draw(1, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 45, rowY, 0, 3, g);
                Draw.currencyIcons.draw(7, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 90, rowY, 0, 3, g);
                if (WorldScene.player != null) {
                    Fonts.yellowFont.drawText(g, " " + Draw.formatMoney(Hero.money),
                            x + currencyPadding + Draw.currencyIcons.frameWidth - 4, rowY - 5, 0);
                    Fonts.greenFont.drawText(g, " " + Draw.formatCompact((long) WorldScene.player.gems),
                            x + currencyPadding + Draw.currencyIcons.frameWidth + 45, rowY - 5, 0);
                    Fonts.pinkFont.drawText(g, " " + Draw.formatMoney((long) WorldScene.player.lockedGems),
                            x + currencyPadding + Draw.currencyIcons.frameWidth + 91, rowY - 5, 0);
                }
            }
        } else if (mode == 1 && (fixed || y + currencyOffset + 18 > 0)) {
            int rowY = y + currencyOffset;
            if (fixed)
                rowY = y;
            Draw.drawPanel(g, x, rowY, currencyWidth, 18, (byte) 1, 3);
            rowY += 9;
            Draw.currencyIcons.draw(2, x + currencyPadding + Draw.currencyIcons.frameWidth / 2, rowY, 0, 3, g);
            Draw.currencyIcons.draw(3, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 45, rowY, 0, 3, g);
            Draw.currencyIcons.draw(4, x + currencyPadding + Draw.currencyIcons.frameWidth / 2 + 93, rowY, 0, 3, g);
            if (WorldScene.player != null) {
                Fonts.yellowFont.drawText(g, " " + Hero.killCount,
                        x + currencyPadding + Draw.currencyIcons.frameWidth, rowY - 5, 0);
                Fonts.yellowFont.drawText(g, " " + Hero.deathCount,
                        x + currencyPadding + Draw.currencyIcons.frameWidth + 45, rowY - 5, 0);
                Fonts.yellowFont.drawText(g, " " + Hero.assistCount,
                        x + currencyPadding + Draw.currencyIcons.frameWidth + 93, rowY - 5, 0);
            }
        }
        // slide the panel in while it is shown, out afterwards
        if (currencyShowTime > 0) {
            // While currencyShowTime lasts, the panel slides down 5 px per call, so from -25 it is
            // fully shown after 5 calls. Afterwards it slides up 3 px per call and is hidden after
            // 9 calls.
            currencyShowTime--;
            if (currencyOffset < 0) {
                currencyOffset += 5;
                if (currencyOffset > 0)
                    currencyOffset = 0;
            }
        } else if (currencyOffset > -25) {
            currencyOffset -= 3;
            if (currencyOffset < -25)
                currencyOffset = -25;
        }
    }

    /**
     * Effect icons are packed into effectIconPos in list order. Only the first ten entries are
     * considered, and expired or unsupported entries take no slot, so later icons move up to fill
     * gaps. The HP/MP glow flags are cleared first and set again by any live type 4 effect with
     * target 1 or 2, which is what makes the player bars shine.
     */
    private static void paintEffects(Painter g) {
        hpBarGlow = false;
        mpBarGlow = false;
        int slot = 0;
        for (int i = 0; i < effectList.size(); i++) {
            if (i >= 10)
                continue;
            Item effect = (Item) effectList.elementAt(i);
            if (effect == null || Cooldown.of(effect.id).remaining <= 0)
                continue;
            if (effect.type == 4) {
                if (effect.target == 1)
                    hpBarGlow = true;
                if (effect.target == 2)
                    mpBarGlow = true;
                effect.drawIcon(g, effectIconPos[slot][0], effectIconPos[slot][1] - 4, 20, -4);
                Cooldown.of(effect.id).draw(g, effectIconPos[slot][0] - 10, effectIconPos[slot][1] - 10 - 4, 20);
            } else if (effect.type == 9) {
                effect.drawIcon(g, effectIconPos[slot][0], effectIconPos[slot][1] - 4, 20, 0);
                g.drawImage(Draw.itemSlot, effectIconPos[slot][0], effectIconPos[slot][1] + 10, 3);
                Cooldown cooldown = Cooldown.of(effect.id);
                int x = effectIconPos[slot][0] - 11;
                int y = effectIconPos[slot][1] - 1;
                // Type 9 effects print whole seconds left. Under one second they print tenths
                // instead, so 750 ms shows "0.7".
                int seconds = cooldown.remaining / 1000;
                String text;
                if (seconds == 0)
                    text = "0." + cooldown.remaining % 1000 / 100;
                else
                    text = String.valueOf(seconds);
                Draw.fontFor(effect.color).drawText(g, text, x + 11, y + 11 - 5, 2);
            }
            slot++;
        }
    }

    /**
     * Points an arrow at the focused target unless it is type 0 or 1, dead or hidden. A
     * single-frame sprite bobs by frameCount % 5 px. A multi-frame sprite ping-pongs between its
     * first and last frame, stepping every third frame.
     */
    public static void paintTargetArrow(Painter g) {
        if (WorldScene.focusedTarget != null && WorldScene.focusedTarget.type != 0 && WorldScene.focusedTarget.type != 1
                && !WorldScene.focusedTarget.isDead() && !WorldScene.focusedTarget.hidden) {
            Character target = WorldScene.focusedTarget;
            if (Draw.arrowSprite.frameCount == 1) {
                g.drawImage(Draw.arrowSprite.image, target.x,
                        target.y - target.height - target.bodyOffset - target.jumpOffset - MainCanvas.frameCount % 5, 3);
                return;
            }
            if (arrowForward) {
                if (MainCanvas.frameCount % 3 == 0)
                    arrowFrame++;
                if (arrowFrame >= Draw.arrowSprite.frameCount - 1)
                    arrowForward = false;
            } else {
                if (MainCanvas.frameCount % 3 == 0)
                    arrowFrame--;
                if (arrowFrame <= 0)
                    arrowForward = true;
            }
            Draw.arrowSprite.draw(arrowFrame, target.x, target.y - target.height - target.bodyOffset - target.jumpOffset - 3, 0, 3, g);
        }
    }

    /**
     * Shows the focused target's info panel at the top right when the target is alive and either
     * has a name or has category 99. It moves 5 px left on devices with a side inset.
     */
    public static void paintTargetInfo(Painter g) {
        if (WorldScene.focusedTarget != null && !WorldScene.focusedTarget.isDead()
                && (WorldScene.focusedTarget.name.length() > 0 || WorldScene.focusedTarget.getCategory() == 99)) {
            int x = targetInfoX - 2;
            if (MainCanvas.hasSideInset)
                x -= 5;
            int y = 4 + WorldScene.topInset;
            WorldScene.focusedTarget.drawInfo(g, x, y);
        }
    }

    /**
     * Draws one bar: background, optional shield, fill, optional shine, then a value label picked
     * by textMode. style picks the colours: negative styles use only |style| 2 and always fill
     * from the left. 96 to 98 use pvpBarImages strips and draw no background. 102, 104 and 106
     * take barColors rows, and 103 adds a 1 px border first.
     */
    public static void paintBar(Painter g, byte style, int value, int max, int x, int y, int textOffsetY, int height,
            int width, int textMode, boolean mirrored, int shield, boolean shine, int colorStyle) {
        int shownValue = value;
        // textMode 1 fills by value / 10 but still prints the full value through
        // Item.formatAmount.
        if (textMode == 1)
            shownValue = value / 10;
        int fillColor = -3145696;
        int backColor = -11325920;
        if (style < 0) {
            if (MathUtil.abs(style) == 2) {
                fillColor = -14512428;
                backColor = -11970730;
            }
        } else if (style == 2) {
            fillColor = -14512428;
            backColor = -11970730;
        } else if (style == 3) {
            fillColor = -12990179;
            backColor = -15846905;
        } else if (style == 99) {
            backColor = -3145696;
            fillColor = -14644472;
        } else if (style == 100) {
            backColor = -14644472;
            fillColor = -13823279;
        } else if (style == 101) {
            backColor = -13823279;
            fillColor = -15219243;
        } else if (style != 102 && style != 104 && style != 106) {
            if (style == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                g.setColor(-16755238);
                g.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (style == 98 || style == 97 || style == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int colorRow = colorStyle / 10;
            if (colorRow < 0 || colorRow >= barColors.length)
                colorRow = 0;
            // low value blinks with the warning colour
            if (value < max / 10 && MainCanvas.frameCount % 5 < 2)
                fillColor = barColors[colorRow][2];
            else
                fillColor = barColors[colorRow][0];
            backColor = barColors[colorRow][1];
        }
        if (style != 98 && style != 97 && style != 96) {
            g.setColor(backColor);
            g.fillRect(x, y, width, height);
        }
        if (max > 0 && shownValue > 0) {
            int fill;
            // Above a million, both sides are divided by 1000 so value * width cannot overflow an
            // int. For example, 40,000,000 of 80,000,000 at width 87 gives 40,000 * 87 / 80,000 =
            // 43 px. A positive value always shows at least 1 px, and the fill never exceeds
            // width.
            if (max > 1000000)
                fill = shownValue / 1000 * width / (max / 1000);
            else
                fill = shownValue * width / max;
            if (fill <= 0)
                fill = 1;
            else if (fill > width)
                fill = width;
            // The shield is drawn before the fill, which paints over it, so only the part of the
            // shield beyond the current value stays visible.
            if (shield > 0) {
                int shieldWidth;
                if (max > 1000000)
                    shieldWidth = shield / 1000 * width / (max / 1000);
                else
                    shieldWidth = shield * width / max;
                if (shieldWidth <= 0)
                    shieldWidth = 1;
                else if (shieldWidth > width)
                    shieldWidth = width;
                if (style != 98 && style != 97 && style != 96) {
                    g.setColor(0);
                    if (!mirrored)
                        g.fillRect(x, y, shieldWidth, height);
                    else
                        g.fillRect(x + width - shieldWidth, y, shieldWidth, height);
                } else if ((style == 98 || style == 96) && shieldWidth > 0) {
                    if (!mirrored)
                        g.drawRegion(pvpBarImages[1], 0, height + height, shieldWidth, height, 0, x, y, 0);
                    else
                        g.drawRegion(pvpBarImages[1], 0, height + height, shieldWidth, height, 2, x + (width - shieldWidth), y, 0);
                }
            }
            g.setColor(fillColor);
            if (style != 98 && style != 97 && style != 96) {
                if (style < 0) {
                    g.fillRect(x, y, fill, height);
                } else {
                    if (!mirrored)
                        g.fillRect(x, y, fill, height);
                    else
                        g.fillRect(x + width - fill, y, fill, height);
                    if (style == 106) {
                        g.setColor(-656556);
                        if (!mirrored)
                            g.fillRect(x, y, fill, 1);
                        else
                            g.fillRect(x + width - fill, y, fill, 1);
                    }
                }
                // moving shine stripe over the filled part
                if (shine && shownValue > hpShineColors.length << 1) {
                    if (style == 1) {
                        if (hpShineX + (hpShineColors.length << 1) - 1 <= fill) {
                            for (int k = 0; k < hpShineColors.length; k++) {
                                g.setColor(hpShineColors[k]);
                                int stripeWidth = 2;
                                if (k == hpShineColors.length - 1)
                                    stripeWidth = 1;
                                g.fillRect(x + (k << 1) + hpShineX, y, stripeWidth, height);
                            }
                        }
                        hpShineX += 2;
                        if (hpShineX + (hpShineColors.length << 1) > width)
                            hpShineX = 0;
                    } else {
                        if (mpShineX + (mpShineColors.length << 1) - 1 <= fill) {
                            for (int k = 0; k < mpShineColors.length; k++) {
                                g.setColor(mpShineColors[k]);
                                int stripeWidth = 2;
                                if (k == mpShineColors.length - 1)
                                    stripeWidth = 1;
                                g.fillRect(x + (k << 1) + mpShineX, y, stripeWidth, height);
                            }
                        }
                        mpShineX += 2;
                        if (mpShineX + (mpShineColors.length << 1) > width)
                            mpShineX = 0;
                    }
                }
            } else {
                // PvP strips: style 96 reads the second row of sheet 1, 97 reads sheet 2, and
                // mirrored bars use transform 2 and align to the right end.
                int srcY = 0;
                int imageIndex = 1;
                if (style == 96)
                    srcY = height;
                if (style == 97)
                    imageIndex = 2;
                if (fill > 0) {
                    if (!mirrored)
                        g.drawRegion(pvpBarImages[imageIndex], 0, srcY, fill, height, 0, x, y, 0);
                    else
                        g.drawRegion(pvpBarImages[imageIndex], 0, srcY, fill, height, 2, x + (width - fill), y, 0);
                }
            }
        }
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        // max labels shorten to one decimal, using a comma: 2,345,678 prints as "2,3M" and
        // 3,000,000,000 cannot occur as an int. 150,000 prints as "150k". The value label only
        // ever shortens to k, at 100,000 and above.
        if (max >= 1000000000)
            maxText = max / 1000000000 + "," + max % 1000000000 / 100000000 + "B";
        else if (max > 1000000)
            maxText = max / 1000000 + "," + max % 1000000 / 100000 + "M";
        else if (max >= 100000)
            maxText = max / 1000 + "k";
        if (value >= 100000)
            valueText = value / 1000 + "k";
        // (height - 9) / 2 centres the 9 px font vertically; a 9 px bar needs no shift. Modes 2
        // and 3 use image digits, with mode 2 shifted 10 px left and, for style 104, drawn over a
        // black box. Mode 4 prints the value alone, and other modes print nothing.
        if (textMode == 0) {
            Fonts.whiteFont.drawText(g, valueText + "/" + maxText, x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.whiteFont.drawText(g, Item.formatAmount(value, (byte) 1), x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 2) {
            if (style == 104) {
                int boxWidth = Fonts.FontRenderer.measureText(valueText + "/" + maxText) + 4;
                g.setColor(0);
                g.fillRect(x + width / 2 - 10 - boxWidth / 2, y - 1 + textOffsetY + (height - 9) / 2, boxWidth, 11);
            }
            Draw.drawNumber(g, valueText + "/" + maxText, x + width / 2 - 10, y - 1 + textOffsetY + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            Draw.drawNumber(g, valueText + "/" + maxText, x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 4) {
            Fonts.whiteFont.drawText(g, valueText, x + width / 2, y - 1 + textOffsetY + (height - 9) / 2, 2);
        }
    }

    /**
     * Truncates rather than rounds. 1,234,567 prints as "1,23M" with two decimal digits, 1,999 as
     * "1k", and the int ceiling of about 2.1 billion as "2,1B".
     */
    public static String formatNumber(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000)
            text = value / 1000000000 + "," + value % 1000000000 / 100000000 + "B";
        else if (value >= 1000000)
            text = value / 1000000 + "," + value % 1000000 / 100000 + value % 100000 / 10000 + "M";
        else if (value >= 1000)
            text = value / 1000 + "k";
        return text;
    }

    /**
     * Always hours:minutes:seconds with two-digit padding; 3725 gives "01:02:05". Hours above 99
     * simply print more digits, and negative input gives all zeros.
     */
    public static String formatTime(int seconds) {
        if (seconds < 0)
            return "00:00:00";
        String text = "";
        if (seconds / 60 / 60 < 10)
            text = text + "0" + seconds / 60 / 60;
        else
            text = text + seconds / 60 / 60;
        text = text + ":";
        if (seconds / 60 % 60 < 10)
            text = text + "0" + seconds / 60 % 60;
        else
            text = text + seconds / 60 % 60;
        text = text + ":";
        if (seconds % 60 < 10)
            text = text + "0" + seconds % 60;
        else
            text = text + seconds % 60;
        return text;
    }

    /**
     * Tiles the bar from 10 px sprite cells, cutting the last one short. Width 45 draws four full
     * cells and a 5 px piece (44 % 10 + 1). The filled part is tiled the same way from the next
     * sprite row. highlighted switches to rows 2 and 3 and a different border.
     */
    public static void paintProgressBar(Painter g, int x, int y, int width, int value, int max, boolean highlighted) {
        int borderColor = -5204871;
        int row = 0;
        if (highlighted) {
            borderColor = -1319;
            row = 2;
        }
        if (Draw.progressSprite == null)
            Draw.progressSprite = ImageLoader.loadFrames("/interface/thong_thao_2.png", 10, 12);
        g.setColor(borderColor);
        g.fillRect(x - 1, y, width + 2, 12);
        for (int k = 0; k <= (width - 1) / 10; k++) {
            if (k < (width - 1) / 10)
                Draw.progressSprite.draw(row, x + k * 10, y, 0, 0, g);
            else
                g.drawRegion(Draw.progressSprite.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + k * 10, y, 0);
        }
        int filled = value * width / max;
        if (filled < 0)
            filled = 0;
        else if (filled > width)
            filled = width;
        if (filled > 0) {
            for (int k = 0; k <= (filled - 1) / 10; k++) {
                if (k < (filled - 1) / 10)
                    Draw.progressSprite.draw(row + 1, x + k * 10, y, 0, 0, g);
                else
                    g.drawRegion(Draw.progressSprite.image, 0, 12 + row * 12, (filled - 1) % 10 + 1, 12, 0, x + k * 10, y, 0);
            }
        }
        Fonts.whiteFont.drawText(g, value + "/" + max, x + width / 2, y, 2);
    }

    /**
     * Fixed 100 px experience bar where the percentage is the pixel width, so 30 of 120 fills 25
     * px. Any positive value shows at least 1 px. The single pixels at the end round the corners.
     */
    public static void paintExpBar(Painter g, int value, int max, int x, int y) {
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
            int percent = value * 100 / max;
            if (percent <= 0)
                percent = 1;
            else if (percent > 100)
                percent = 100;
            g.setColor(-6437568);
            g.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        g.setColor(-14078674);
        g.fillRect(x - 3, y + 12 + 3, 1, 1);
        g.fillRect(x - 3, y + 14 + 12, 1, 1);
        g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.smallFont.drawText(g, value + "/" + max, x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one tick of touch input in priority order: target list, party tab, menu buttons,
     * mail, auto button, TouchOverlay and the target info area. World actions come only if
     * canHandleWorldTouch is still true. A handler that consumes a tap clears
     * MainCanvas.pointerClicked so later handlers in the same tick do not react to it.
     */
    public final void tickInput() {
        if (pressTimer > 0)
            pressTimer--;

        // Rows mirror paintTargetList: 70 px wide at the right edge, starting at y 60, each
        // fontHeight + 8 tall. A tap on a dead entry is still consumed but changes nothing.
        if (targetListTime > 0 && MainCanvas.pointerClicked) {
            int itemH = MainCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyTargets.size(); i++) {
                if (MainCanvas.hitRect(GameCanvas.width - 70, 60 + itemH * i, 70, itemH)) {
                    MainCanvas.pointerClicked = false;
                    Character target1 = (Character) nearbyTargets.elementAt(i);
                    if (target1 != null && !target1.isDead()) {
                        WorldScene.focusedTarget = target1;
                        target1.focus();
                        targetLocked = true;
                        targetListTime = 0;
                    }
                    break;
                }
            }
        }

        // Map type 3 handles only the target list and skips everything below.
        if (WorldMap.mapType == 3)
            return;
        canHandleWorldTouch = true;
        if (partyList != null && partyList.size() != 0) {
            // Tapping the party tab toggles the slide, and holding it shows the pressed frame for
            // 3 ticks. Any press while the panel is fully open (partySlide 0) also starts closing
            // it.
            if (MainCanvas.hitRect(GameCanvas.width - 14, GameCanvas.height / 2 - 35, 16, 40)) {
                if (MainCanvas.pointerClicked) {
                    MainCanvas.pointerClicked = false;
                    partyButtonPressed = false;
                    partySliding = true;
                } else if (MainCanvas.pointerDown || MainCanvas.pointerDragged) {
                    partyButtonPressed = true;
                    partyPressTimer = 3;
                }
            }
            if ((MainCanvas.pointerPressed || MainCanvas.pointerDown) && partySlide == 0)
                partySliding = true;

            if (partyPressTimer > 0)
                partyPressTimer--;

            // A slide runs 0 to 75 or 75 to 0 in 5 px steps, 15 ticks. The direction is fixed at
            // whichever end it starts from, and the value is clamped so it lands exactly on an
            // end.
            if (partySliding) {
                if (partySlide == 0) {
                    partySlideSpeed = 5;

                }
                if (partySlide == 75) {
                    partySlideSpeed = -5;

                }
                partySlide += partySlideSpeed;
                if (partySlide == 0 || partySlide == 75)
                    partySliding = false;

                if (partySlideSpeed > 0 && partySlide >= 75)
                    partySlide = 75;
                else if (partySlideSpeed < 0 && partySlide <= 0)
                    partySlide = 0;

            }
        }

        for (int i = 0; i < buttonPos.length; i++) {
            // Menu hit areas are 2 px larger on every side than the drawn button. Button 2 is
            // skipped under the same map condition used when drawing it, and button 5 without a
            // pet. The loop stops at the first button under the pointer.
            if ((i == 2 && MainCanvas.map.containsId() && tradeDelay <= 0) || (i == 5 && WorldScene.player.pet == null) || !MainCanvas.hitRect(buttonPos[i][0] - 2, buttonPos[i][1] - 2, buttonSize[i][0] + 4, buttonSize[i][1] + 4))
                ;
            else {
                if (MainCanvas.pointerClicked) {
                    MainCanvas.pointerClicked = false;
                    onButton(i);
                    canHandleWorldTouch = false;
                    break;
                }
                if (MainCanvas.pointerDown || MainCanvas.pointerDragged) {
                    pressedKey = i + 100;
                    pressTimer = 3;
                    break;
                }
            }
        }

        // The mail hit box is 22x22 from mailY - 3. A tap opens the social screen via onButton(7),
        // and holding it sets pressedKey 106, which paintMailButton uses to shift the icon 1 px.
        if (MainCanvas.hitRect(mailX, mailY - 3, 22, 22)) {
            if (MainCanvas.pointerClicked) {
                MainCanvas.pointerClicked = false;
                onButton(7);
                canHandleWorldTouch = false;
            } else if (MainCanvas.pointerDown || MainCanvas.pointerDragged) {
                pressedKey = 106;
                pressTimer = 3;
            }
        }

        if (MainCanvas.hitRect(autoButtonX, autoButtonY - 3, 22, 22)) {
            if (MainCanvas.pointerClicked) {
                MainCanvas.pointerClicked = false;
                onButton(6);
                canHandleWorldTouch = false;
            }
        }

        TouchOverlay.update();

        // Tapping the top-right target info area re-focuses the current target, but only for type
        // 0 and type 2 targets.
        if (MainCanvas.hitArea(GameCanvas.width - 74, 0, 74, 40) && WorldScene.focusedTarget != null
                && (WorldScene.focusedTarget.type == 0 || WorldScene.focusedTarget.type == 2)) {
            MainCanvas.pointerClicked = false;
            WorldScene.focusedTarget.focus();
        }

        if (canHandleWorldTouch) {
            // Skill buttons take taps only while no page switch is animating. Tapping a
            // non-passive skill with nothing focused turns attacking on before the skill is used.
            if (skillSwitchStep == 0) {
                for (int i = 0; i < skillButtonPos.length; i++) {
                    int x = skillButtonPos[i][0] - skillButtonSize / 2;
                    int y = skillButtonPos[i][1] - skillButtonSize / 2;
                    if (MainCanvas.hitRect(x, y, skillButtonSize, skillButtonSize)) {
                        if (MainCanvas.pointerClicked) {
                            if (WorldScene.focusedTarget == null) {
                                ActionTarget target = Hero.skillSlots[Hero.skillPage][i];
                                if (target.skill != null && !target.skill.passive)
                                    WorldScene.player.setAttacking(true);
                            }
                            Hero.lastSkillSlot = i;
                            WorldScene.player.useSkill(i);
                            break;
                        }
                        if (MainCanvas.pointerDown || MainCanvas.pointerDragged) {
                            pressedKey = skillKeys[i];
                            pressTimer = 3;
                        }
                    }
                }
                if (!MainCanvas.map.containsId() && MainCanvas.touchScreen && WorldScene.quickSlotsVisible) {
                    for (int i = 0; i < quickSlotPos.length; i++) {
                        int x = quickSlotPos[i][0] - skillButtonSize / 2;
                        int y = quickSlotPos[i][1] - skillButtonSize / 2;
                        if (MainCanvas.hitRect(x, y, skillButtonSize, skillButtonSize)) {
                            if (MainCanvas.pointerClicked) {
                                WorldScene.player.useQuickSlot(i);
                                pressedKey = i + 200;
                                pressTimer = 3;
                                break;
                            }
                        }
                    }
                }
            }
            // tapping next to a door sends the player through it
            if (doorDelay <= 0) {
                int worldX = MainCanvas.pointerX + ScreenState.sharedBuffer.offsetX;
                int worldY = MainCanvas.pointerY + ScreenState.sharedBuffer.offsetY;
                for (int i = 0; i < WorldMap.waypoints.size(); i++) {
                    Mover door = (Mover) WorldMap.waypoints.elementAt(i);
                    if (Character.distanceBetween(door.x, door.y, worldX, worldY) < 28 && MathUtil.abs(WorldScene.player.x - door.x) < 48 && MathUtil.abs(WorldScene.player.y - door.y) < 72 && WorldScene.player.hp > 0 && WorldScene.player.actionLock == 0 && WorldScene.player.state == 0) {
                        doorDelay = 20;
                        PacketSender2.reset();
                        PacketSender2.sendDoorMove((short) door.x, (short) door.y);
                    }
                }

            } else
                doorDelay--;

            if (controlMode == 1) {
                if (!Hero.skillsLocked) {
                    int screenX = MainCanvas.pointerX + ScreenState.sharedBuffer.offsetX;
                    int screenY = MainCanvas.pointerY + ScreenState.sharedBuffer.offsetY;
                    Character enenmy = null;
                    // A tap counts only when no earlier tap is still pending (tapDelay 0). A
                    // target is searched for only if the tap lies within attackRange - 15 of the
                    // player, or the player is in state 4.
                    if (MainCanvas.pointerClicked && tapDelay == 0) {
                        attackStarted = false;
                        if (Character.distanceBetween(screenX, screenY, WorldScene.player.x, WorldScene.player.y) <= Hero.attackRange - 15 || WorldScene.player.state == 4) {
                            enenmy = findNearestTarget(screenX, screenY);
                        }
                        if (enenmy != null && enenmy.type != 1) {

                            Hero.setAutoMode(false);
                        }
                        // A target already within attack range is selected and locked, attacked
                        // with world action 24 if canAttack allows, and the pending path is
                        // dropped.
                        if (enenmy != null) {
                            WorldScene.focusedTarget = enenmy;
                            if (Character.distanceBetween(enenmy.x, enenmy.y, WorldScene.player.x, WorldScene.player.y) <= Hero.attackRange && WorldScene.player.state != 4) {
                                MainCanvas.pointerClicked = false;
                                WorldScene.focusedTarget.select();
                                targetLocked = true;
                                if (WorldScene.player.canAttack(WorldScene.focusedTarget)) {
                                    WorldScene.sendWorldAction((short) 24, 0, WorldScene.focusedTarget.x, WorldScene.focusedTarget.y, WorldScene.focusedTarget.id, WorldScene.focusedTarget.type, (byte) 0, null);
                                    attackStarted = true;
                                }
                                path = null;
                            }
                        }
                        int tile = MainCanvas.map.getTileAt(screenX, screenY);
                        // a blocked tile: try the walkable row just below (or above) it
                        if (tile == -1 || tile == 1) {
                            // For a blocked tile (-1 or 1), three tiles 24 px apart on the row 24
                            // px lower are tried. Near the bottom 140 px of the map the row above
                            // is used instead. A blocked tap at (300, 200) tries (276, 224), (300,
                            // 224) and (324, 224), and the first walkable one replaces the tap
                            // point.
                            int x1 = screenX - 24;
                            int y1 = screenY + 24;
                            if (screenY > MainCanvas.map.pixelHeight - 140)
                                y1 = screenY - 24;
                            for (int index = 0; index < 3; index++) {
                                int nearTile = MainCanvas.map.getTileAt(x1 + index * 24, y1);
                                if (nearTile != -1 && nearTile != 1) {
                                    screenX = x1 + index * 24;
                                    screenY = y1;
                                    tile = MainCanvas.map.getTileAt(screenX, screenY);
                                    break;
                                }
                            }
                        }
                        if (tile == -1 || tile == 1 || WorldScene.player.state == 4) {
                            path = null;
                            if (nearbyTargets.size() > 0)
                                MainCanvas.pointerClicked = false;

                        } else {
                            if (screenX > WorldScene.player.x) {
                                direction = 2;
                            } else {
                                direction = 0;

                            }
                            // Searches from the tapped tile to the player's tile with a limit of
                            // 100 and discards longer results. tapDelay 2 drops to 1 later in this
                            // tick, so the path is handed over on the next tick, when tapDelay is
                            // exactly 1.
                            path = MainCanvas.map.findPath(screenX / WorldMap.tileSize, screenY / WorldMap.tileSize, WorldScene.player.x / WorldMap.tileSize, WorldScene.player.y / WorldMap.tileSize, 100, WorldScene.player);
                            targetX = screenX;
                            targetY = screenY;
                            if (path != null && path.length > 100)
                                path = null;
                            tapDelay = 2;
                        }
                    }
                    if (tapDelay > 0) {
                        // Applying the path saves the player's previous position, sets pathState 2
                        // when a path was already running, faces the player toward the tap and
                        // restarts the walk marker. Unless this tap started an attack, it also
                        // turns off auto mode, the target lock and following.
                        if (tapDelay == 1 && path != null && WorldScene.player.state != 4 && WorldScene.player.state != 2) {
                            WorldScene.player.lastX = WorldScene.player.x;
                            WorldScene.player.lastY = WorldScene.player.y;
                            if (WorldScene.player.path != null) {
                                WorldScene.player.pathState = 2;
                            }
                            WorldScene.player.path = path;
                            WorldScene.player.direction = direction;
                            markX = targetX;
                            markY = targetY;
                            markFrame = 0;
                            path = null;
                            if (!attackStarted) {
                                Hero.setAutoMode(false);
                                if (targetLocked) {
                                    targetLocked = false;
                                }
                                if (WorldScene.player.followTarget != null) {
                                    WorldScene.player.followTarget = null;
                                }
                            }
                            MainCanvas.pointerClicked = false;
                        }
                        tapDelay--;
                    }
                    updateCamera();
                }
                return;
            } else if (controlMode == 0) {
                // In pad mode a press inside the 4 * padRadius square around the pad picks one of
                // four sectors from the pointer angle. The matching moveKeys entry is pressed in
                // MainCanvas.keyPressed after all other keys are cleared, and pointerDown is
                // forced so the move continues. It also stops auto mode and following.
                if ((MainCanvas.pointerDown || MainCanvas.pointerDragged) && MainCanvas.inFixedArea(padX - padRadius * 2, padY - padRadius * 2, padRadius * 4, padRadius * 4)) {
                    int radAngle = MathUtil.atan2(MainCanvas.pointerX - padX, MainCanvas.pointerY - padY);
                    int key;
                    if (radAngle > 45 && radAngle <= 135)
                        key = 3;
                    else if (radAngle > 135 && radAngle <= 225)
                        key = 0;
                    else if (radAngle > 225 && radAngle <= 315)
                        key = 2;
                    else
                        key = 1;

                    MainCanvas.clearKeys();
                    MainCanvas.pointerDown = true;
                    MainCanvas.pointerClicked = false;
                    pressedKey = moveKeys[key];

                    MainCanvas.keyPressed[pressedKey] = true;
                    pressTimer = 3;
                    Hero.setAutoMode(false);
                    if (WorldScene.player.followTarget != null) {
                        WorldScene.player.followTarget = null;
                    }
                }
                // Taps outside the 100x100 square around the pad select the nearest target without
                // attacking it.
                if (MainCanvas.pointerClicked && !MainCanvas.inArea(padX - 50, padY - 50, 100, 100)) {
                    Character target = findNearestTarget(MainCanvas.pointerX + ScreenState.sharedBuffer.offsetX, MainCanvas.pointerY + ScreenState.sharedBuffer.offsetY);
                    if (target != null) {
                        WorldScene.focusedTarget = target;
                        target.select();
                    }
                }

            }
        }
    }

    public static void handleDrag() {
        updateCamera();
    }

    /**
     * On the game screen, a drag further than 48 px from its start on either axis marks the camera
     * as dragged. Each drag tick stores the offset and refreshes dragTimer to 40. A plain press
     * re-anchors the camera at the current buffer offset and zeroes the drag.
     */
    private static void updateCamera() {
        if (MainCanvas.currentScreen == MainCanvas.gameScreen) {

            if (MainCanvas.pointerDragged) {
                if (!WorldScene.cameraDragged && (MathUtil.abs(MainCanvas.pointerX - MainCanvas.pointerStartX) > 48 || MathUtil.abs(MainCanvas.pointerY - MainCanvas.pointerStartY) > 48)) {
                    WorldScene.cameraDragged = true;
                }
                WorldScene.dragX = MainCanvas.pointerX - MainCanvas.pointerStartX;
                WorldScene.dragY = MainCanvas.pointerY - MainCanvas.pointerStartY;
                WorldScene.dragTimer = 40;
                return;
            }
            if (MainCanvas.pointerDown) {
                WorldScene.cameraX = ScreenState.sharedBuffer.offsetX;
                WorldScene.cameraY = ScreenState.sharedBuffer.offsetY;

                WorldScene.dragX = 0;
                WorldScene.dragY = 0;

            }
        }
    }

    /**
     * 0 inventory, 1 skills, 3 quests, 4 main menu, 5 friends and 7 social screen. 2 starts a
     * skill page switch and 6 toggles auto.
     */
    public final void onButton(int i) {
        switch (i) {
            case 0:
                MainCanvas.gameScreen.inventoryPanel.show();
                return;
            case 1:
                MainCanvas.gameScreen.skillPanel.show();
                return;
            case 2:
                // Starting a switch needs an idle animation, unlocked skills and a player state
                // other than 4. Pad mode slides horizontally toward the right edge; other layouts
                // slide down toward the bottom. The factor 200 / steps means that at the final
                // step each button has moved twice its distance to that edge, which puts it at its
                // mirrored hidden spot. clearInput stops the same tap from reaching the world.
                if (skillSwitchStep <= 0 && !Hero.skillsLocked && WorldScene.player.state != 4) {
                    skillSwitchStep = 1;
                    if (MainCanvas.touchScreen && controlMode != 1) {
                        for (int j = 0; j < skillSlideSpeed.length; j++) {
                            skillSlideSpeed[j][0] = (GameCanvas.width - skillButtonPos[j][0]) * 200 / skillSwitchSteps;
                            skillSlideSpeed[j][1] = 0;
                        }
                    } else {
                        for (int j = 0; j < skillSlideSpeed.length; j++) {
                            skillSlideSpeed[j][0] = 0;
                            skillSlideSpeed[j][1] = (GameCanvas.height - skillButtonPos[j][1]) * 200 / skillSwitchSteps;
                        }
                    }
                    MainCanvas.clearInput();
                    return;
                }
                break;
            case 3:
                MainCanvas.gameScreen.questPanel.show();
                return;
            case 4:
                MainMenuScreen.getInstance().open();
                return;
            case 5:
                MainCanvas.gameScreen.friendPanel.show();
                return;
            case 6:
                // Turning auto on is refused with a hint while no auto skill is set
                // (Hero.autoSkill is -1); turning it off is always allowed.
                if (!autoEnabled && Hero.autoSkill == -1) {
                    showHint(GameText.autoSkillHint, Fonts.yellowFont);
                    return;
                }
                autoEnabled = !autoEnabled;
                break;
            case 7:
                MainCanvas.socialScreen.enterFrom(MainCanvas.gameScreen);
                return;
            default:
                break;
        }
    }

    public static void openMenu() {
        MainMenuScreen.getInstance().open();
    }

    /**
     * Fills skillButtonPos, quickSlotPos, skillButtonHiddenPos and effectIconPos for the current
     * device and controlMode, then places the combo strip. Call it again after controlMode or
     * skillButtonSize changes, since paint and tickInput read only these arrays.
     */
    public static void layoutSkills() {
        if (!MainCanvas.touchScreen) {
            layoutX = GameCanvas.halfWidth - 70;
            layoutY = GameCanvas.height - MainCanvas.bottomMargin - 5;
            for (int i = 0; i < skillButtonPos.length; i++) {
                // Non-touch: six buttons in a row starting at halfWidth - 70, hidden just as far
                // below the bottom edge (2 * height - y), with effect icons one button higher.
                skillButtonPos[i][0] = layoutX + i * skillButtonSize;
                skillButtonPos[i][1] = layoutY;
                skillButtonHiddenPos[i][0] = skillButtonPos[i][0];
                skillButtonHiddenPos[i][1] = (GameCanvas.height << 1) - skillButtonPos[i][1];
                effectIconPos[i][0] = layoutX + i * skillButtonSize;
                effectIconPos[i][1] = layoutY - skillButtonSize;
            }
        } else if (controlMode == 0) {
            layoutX = GameCanvas.width - 35;
            layoutY = GameCanvas.height - 50;
            // skill buttons on an arc around the attack button
            int angle = skillArcStart;
            int quickAngle = skillArcStart - 30;
            for (int i = 0; i < skillButtonPos.length; i++) {
                if (i == 2) {
                    skillButtonPos[i][0] = layoutX;
                    skillButtonPos[i][1] = layoutY;
                } else {
                    skillButtonPos[i][0] = layoutX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * skillArcRadius / 1000;
                    skillButtonPos[i][1] = layoutY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * skillArcRadius / 1000;
                    angle -= 35;
                }
                quickSlotPos[i][0] = layoutX + MathUtil.cos(MathUtil.normalizeAngle(quickAngle)) * (skillArcRadius + 40) / 1000;
                quickSlotPos[i][1] = layoutY + MathUtil.sin(MathUtil.normalizeAngle(quickAngle)) * (skillArcRadius + 40) / 1000;
                quickAngle -= 20;
                // Hidden positions mirror each button across the right edge, which is where the
                // pad-mode switch slides them.
                skillButtonHiddenPos[i][0] = (GameCanvas.width << 1) - skillButtonPos[i][0];
                skillButtonHiddenPos[i][1] = skillButtonPos[i][1];
            }
            // Pad-mode effect icons form two columns at the left edge starting at y 80, half a
            // button apart, one icon per button height.
            layoutX = skillButtonSize / 2;
            layoutY = 80;
            for (int i = 0; i < skillButtonPos.length; i++) {
                effectIconPos[i][0] = layoutX;
                effectIconPos[i][1] = layoutY + i * skillButtonSize;
                effectIconPos[i + 6][0] = layoutX + skillButtonSize / 2;
                effectIconPos[i + 6][1] = layoutY + i * skillButtonSize;
            }
        } else if (controlMode == 1) {
            // Tap mode: a row of six buttons ending half a button from the right edge. At size 32
            // it starts at width - 208, with two rows of effect icons above it.
            layoutX = GameCanvas.width - skillButtonSize * 6 - skillButtonSize / 2;
            layoutY = GameCanvas.height - 24;
            for (int i = 0; i < skillButtonPos.length; i++) {
                skillButtonPos[i][0] = layoutX + i * skillButtonSize;
                skillButtonPos[i][1] = layoutY;
                skillButtonHiddenPos[i][0] = skillButtonPos[i][0];
                skillButtonHiddenPos[i][1] = (GameCanvas.height << 1) - skillButtonPos[i][1];
                effectIconPos[i][0] = layoutX + i * skillButtonSize;
                effectIconPos[i][1] = layoutY - skillButtonSize;
                effectIconPos[i + 6][0] = layoutX + i * skillButtonSize;
                effectIconPos[i + 6][1] = layoutY - (skillButtonSize << 1) + 4;
            }
            layoutX = skillButtonSize / 2;
            int spacing = skillButtonSize;
            if (MainCanvas.hasSideInset)
                layoutX += 10;
            // Quick slots form a 3x2 grid in the bottom-left corner, growing upward one button
            // height per row: y = height - 24 for slots 0 to 2 and height - 56 for slots 3 to 5.
            for (int i = 0; i < quickSlotPos.length; i++) {
                quickSlotPos[i][0] = layoutX + i % 3 * spacing;
                quickSlotPos[i][1] = layoutY - spacing * (i / 3);
            }
        }
        // The combo strip is centred horizontally 40 px below the bubble area.
        comboY = bubbleY + 40;
        comboX = GameCanvas.width / 2;
    }

    /**
     * Tap mode keeps buttons 2 and 3, the auto button and notifications low because there is no
     * pad. Pad mode lifts button 3, auto and notifications above the skill arc. Only y values
     * change.
     */
    public static void layoutControlButtons() {
        if (controlMode == 1) {
            buttonPos[2][1] = GameCanvas.height - 37;
            buttonPos[3][1] = GameCanvas.height - 67;
            autoButtonY = GameCanvas.height - 92;
            notifyY = GameCanvas.height - 100;
            return;
        }
        if (controlMode == 0) {
            buttonPos[2][1] = GameCanvas.height - 30;
            buttonPos[3][1] = GameCanvas.height - 145;
            autoButtonY = GameCanvas.height - 170;
            notifyY = GameCanvas.height - 94 - 74;
        }
    }

    /**
     * Returns the actor the tap most likely meant and rebuilds nearbyTargets. Candidates lie
     * within pickRange of the tap, measured to each actor's mid-height. The player, dead actors,
     * type 10, and type 1 in state 4 are skipped. The first candidate wins, a closer one replaces
     * it only while the current pick is neither rank 1 nor type 2, and any rank 1 candidate takes
     * over unless WorldScene.ignoreElite is set.
     */
    private Character findNearestTarget(int worldX, int worldY) {
        Character enemy = null;
        nearbyTargets.clear();
        int squareMinDist = pickRange;
        for (int i = 0; i < WorldScene.actors.size(); i++) {
            Character otherPlayer = (Character) WorldScene.actors.elementAt(i);
            if (otherPlayer == null || otherPlayer == WorldScene.player || otherPlayer.isDead() || otherPlayer.type == 10 || (otherPlayer.state == 4 && otherPlayer.type == 1))
                continue;
            int squareDist = Character.distanceBetween(worldX, worldY, otherPlayer.x, otherPlayer.y - otherPlayer.height / 2);

            if (squareDist <= pickRange) {
                if (enemy == null) {
                    enemy = otherPlayer;
                    squareMinDist = squareDist;
                } else if (enemy.rank != 1 && squareDist < squareMinDist) {
                    if (enemy.type != 2) {
                        enemy = otherPlayer;
                        squareMinDist = squareDist;
                    }
                }
                // Non-type-1 actors the player cannot attack are offered in the list when they are
                // type 0 or when the current pick is type 2. Type 2 actors go first.
                if (otherPlayer.type != 1 && !WorldScene.player.canAttack(otherPlayer)) {

                    if (otherPlayer.type == 0 || enemy.type == 2) {
                        if (otherPlayer.type == 2) {
                            nearbyTargets.addFirst(otherPlayer);
                        } else {
                            if (nearbyTargets.size() < 5) {
                                nearbyTargets.addElement(otherPlayer);
                            }
                        }
                    }
                }
                if (!WorldScene.ignoreElite && otherPlayer.rank == 1)
                    enemy = otherPlayer;
            }
        }
        // A non-empty list starts sliding in from the right edge for 80 ticks. With more than one
        // entry and player team -1, a non-rank-1 pick is dropped so the player chooses from the
        // list.
        if (nearbyTargets.size() > 0) {
            targetListX = GameCanvas.width;
            targetListSpeed = 0;
            targetListTime = 80;
            if (nearbyTargets.size() > 1 && WorldScene.player.team == -1 && enemy != null) {
                if (enemy.rank != 1)
                    enemy = null;
            }
        }
        return enemy;
    }

    /**
     * Replaces any effect with the same type and id, so each appears once. Type 4 effects are put
     * at the front so they claim the first icon slots and the glow check sees them first.
     */
    public static void addEffect(Item item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < effectList.size(); i++) {
            Item itemT = (Item) effectList.elementAt(i);
            if (itemT.type == item.type && itemT.id == item.id) {
                effectList.removeElement(itemT);
                i--;
            }
        }
        if (item.type == 4) {
            effectList.addFirst(item);
        } else
            effectList.addElement(item);
    }

    public static void addSocial(SocialEntry panel) {
        socialQueue.addElement(panel);
    }

    /**
     * The popup hangs from the top edge: socialOffset 0 keeps it fully above the screen and larger
     * offsets lower it.
     */
    public static void paintSocial(Painter g) {

        if (currentSocial != null && WorldScene.socialPopupEnabled) {
            FriendsPanel.drawPopup(g, GameCanvas.halfWidth, socialOffset - FriendsPanel.popupHeight + WorldScene.topInset, currentSocial);
        }
    }

    /**
     * Draws hints for one layer, top or bottom, in list order. It stops after the first blocking
     * hint, so hints behind it stay hidden.
     */
    public static void paintHints(Painter g, boolean top) {
        if (WorldScene.hints == null)
            return;
        for (int i = 0; i < WorldScene.hints.size(); i++) {
            TutorialHint hint = (TutorialHint) WorldScene.hints.elementAt(i);
            if (hint.onTop != top)
                continue;
            hint.drawAll(g);
            if (hint.blocking)
                return;
        }
    }

    /**
     * Ticks hints in order and removes finished ones, stepping i back to keep the index right. The
     * first unfinished blocking hint stops the loop, so hints after it do not advance.
     */
    public static void updateHints() {
        if (WorldScene.hints == null)
            return;
        for (int i = 0; i < WorldScene.hints.size(); i++) {
            TutorialHint hint = (TutorialHint) WorldScene.hints.elementAt(i);

            hint.tick();
            if (hint.finished) {
                WorldScene.hints.removeElement(hint);
                i--;
            } else if (hint.blocking)
                return;
        }
    }

    /**
     * Runs the current social popup, then promotes the next queued entry once the slot is empty,
     * so entries show one at a time in arrival order. Each is held for socialDuration ticks.
     */
    public static void updateSocial() {
        if (currentSocial != null) {
            socialTime++;
            if (socialTime < socialDuration) {
                if (socialOffset < FriendsPanel.popupHeight + 3) {
                    socialOffset += socialSpeed;
                    if (socialOffset > FriendsPanel.popupHeight + 3)
                        socialOffset = FriendsPanel.popupHeight + 3;
                }
            } else {
                if (socialOffset > 0)
                    socialOffset -= socialSpeed;
                else
                    currentSocial = null;
            }
            // Tapping the popup opens the matching social entry, if one is found by name and type,
            // and dismisses the popup at once.
            if (MainCanvas.touchScreen && MainCanvas.hitArea(GameCanvas.halfWidth - FriendsPanel.popupWidth / 2, socialOffset - FriendsPanel.popupHeight, FriendsPanel.popupWidth, FriendsPanel.popupHeight)) {
                MainCanvas.pointerClicked = false;
                SocialEntry entry = SocialEntry.findByNameAndType(currentSocial.name, currentSocial.type);
                if (entry != null) {
                    MainCanvas.socialScreen.selectedEntry = entry;
                    entry.activate();
                }
                currentSocial = null;
            }
        }
        if (currentSocial == null && socialQueue.size() > 0) {
            currentSocial = (SocialEntry) socialQueue.elementAt(0);
            socialOffset = 0;
            socialTime = 0;
            socialQueue.removeAt(0);
        }
    }

    /**
     * Stacks the shop, system and chat bubbles and the hint from bubbleY downward, each adding
     * bubbleHeight + slideY + 2. The start moves down for map type 10, for PvP timer mode 4, or by
     * the social popup's offset. Without a popup it also moves below the currency panel: 25 px
     * when the panel is shown, 0 when it is hidden at -25. Text scrolls from the right edge as x +
     * bubbleWidth - scroll, and each bubble is clipped to its own box.
     */
    public static void paintBubbles(Painter g) {
        int y = bubbleY;
        int x = bubbleX;
        if (WorldMap.mapType == 10) {
            y += 66 + WorldScene.topInset;
        } else {
            if (isPvpActive() && pvpTimer.mode == 4) {
                y += 50 + WorldScene.topInset;
            } else if (currentSocial != null && WorldScene.socialPopupEnabled) {
                y += socialOffset + WorldScene.topInset;
            } else {
                y += WorldScene.topInset;
            }
        }

        if (currentSocial == null) {
            y += currencyOffset + 25;
        }
        if (shopBubble != null) {
            MainCanvas.resetClip(g);
            paintBubbleBackground(g, x, y + shopBubble.slideY, 3);


            g.setClipRect(x, y + shopBubble.slideY, bubbleWidth, bubbleHeight);

            int imgAddW = 0;
            // A shop item icon shifts the bubble 10 px left and the text 18 px right. Multi-frame
            // icons advance every 4 ticks and hold the last frame about 16 ticks.
            if (shopBubble.iconId >= 0) {
                x -= 10;
                FrameRef img = Item2.getIconImage(shopBubble.iconId);
                if (img != null && img.image != null) {
                    if (img.frameCount == -1)
                        img.refreshRatio();

                    if (img.frameCount <= 1) {
                        g.drawImage(img.image, x + bubbleWidth - shopBubble.scroll + 9, y + shopBubble.slideY + bubbleHeight / 2 - 1, 3);
                    } else {
                        int timeDelay = 3;
                        if (iconFrame >= img.frameCount - 1) {
                            timeDelay = 15;
                        }
                        if (MathUtil.abs(MainCanvas.frameCount - iconFrameTime) > timeDelay) {
                            iconFrame++;
                            if (iconFrame >= img.frameCount) {
                                iconFrame = 0;
                            }
                            iconFrameTime = MainCanvas.frameCount;
                        }
                        g.drawRegion(img.image, 0, iconFrame * img.frameSize, img.frameSize, img.frameSize, 0, x + bubbleWidth - shopBubble.scroll + 9, y + shopBubble.slideY + bubbleHeight / 2 - 1, 3);
                    }
                }
                imgAddW = 18;

            }
            // Simple mode adds a 1 px shadow copy under the text for contrast.
            if (MainCanvas.simpleMode) {
                Fonts.shadowFont.drawText(g, shopBubble.text, x + bubbleWidth - shopBubble.scroll + 1 + imgAddW, y + shopBubble.slideY + MainCanvas.fontHeight / 4 + 1, 0);
            }
            shopBubble.font.drawText(g, shopBubble.text, x + bubbleWidth - shopBubble.scroll + imgAddW, y + shopBubble.slideY + MainCanvas.fontHeight / 4, 0);

            y += bubbleHeight + shopBubble.slideY + 2;
            x = bubbleX;
        }
        if (systemBubble != null) {
            MainCanvas.resetClip(g);
            paintBubbleBackground(g, x, y + systemBubble.slideY, 5);


            g.setClipRect(x, y + systemBubble.slideY, bubbleWidth, bubbleHeight);

            if (MainCanvas.simpleMode) {
                Fonts.FontRenderer.drawText(g, systemBubble.text, x + bubbleWidth - systemBubble.scroll + 1, y + systemBubble.slideY + MainCanvas.fontHeight / 4 + 1, 0);
            }
            systemBubble.font.drawText(g, systemBubble.text, x + bubbleWidth - systemBubble.scroll, y + systemBubble.slideY + MainCanvas.fontHeight / 4, 0);

            y += bubbleHeight + systemBubble.slideY + 2;
        }
        if (showChatBubbles) {
            if (chatBubble != null) {
                MainCanvas.resetClip(g);
                paintBubbleBackground(g, x, y + chatBubble.slideY, 0);



                g.setClipRect(x, y + chatBubble.slideY, bubbleWidth, bubbleHeight);

                if (MainCanvas.simpleMode) {
                    Fonts.FontRenderer.drawText(g, chatBubble.text, x + bubbleWidth - chatBubble.scroll + 1, y + chatBubble.slideY + MainCanvas.fontHeight / 4 + 1, 0);
                }
                chatBubble.font.drawText(g, chatBubble.text, x + bubbleWidth - chatBubble.scroll, y + chatBubble.slideY + MainCanvas.fontHeight / 4, 0);

                y += bubbleHeight + chatBubble.slideY + 2;
            }

        }

        // The hint is centred, or placed at the right edge when bubbles were moved right in
        // layout(), and uses its own measured width.
        if (hintBubble != null && !hintBubble.done) {
            int hintX = GameCanvas.halfWidth;
            if (bubbleAtRight) {
                hintX = GameCanvas.width - hintWidth / 2 - 4;
            }
            MainCanvas.resetClip(g);
            paintHintBackground(g, hintX, y + hintBubble.slideY, hintWidth);


            g.setClipRect(hintX - hintWidth / 2, y + hintBubble.slideY, hintWidth, bubbleHeight);

            if (MainCanvas.simpleMode) {
                Draw.drawText(g, hintBubble.text, hintX + 1, y + hintBubble.slideY + MainCanvas.fontHeight / 4 + hintOffset, 2, 0);
            } else {
                hintBubble.font.drawText(g, hintBubble.text, hintX, y + hintBubble.slideY + MainCanvas.fontHeight / 4 + hintOffset, 2);
            }

        }
        MainCanvas.resetClip(g);
    }

    /**
     * The background image is 140 px wide. Wider bubbles draw it whole and then repeat its left
     * part to fill the rest. iconType 1 and 2 draw the chat and system icons, 3 draws a
     * network-state frame for language 0 and frame 0 otherwise, 4 and 5 draw that bubbleIcons
     * frame, and 0 draws none.
     */
    private static void paintBubbleBackground(Painter g, int x, int y, int iconType) {
        if (bubbleWidth > 140) {
            g.drawImage(bubbleBackground, x, y, 0);
            g.drawRegion(bubbleBackground, 0, 0, bubbleWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            g.drawRegion(bubbleBackground, 0, 0, bubbleWidth, 20, 0, x, y, 0);
        }
        if (iconType == 1)
            g.drawImage(chatIcon, x - 4, y + bubbleHeight / 2, 3);
        else if (iconType == 2)
            g.drawImage(systemIcon, x - 4, y + bubbleHeight / 2, 3);
        else if (iconType == 3) {
            if (MainCanvas.language == 0) {
                MainCanvas.refreshNetworkState();
                if (MainCanvas.networkState == 3)
                    bubbleIcons.draw(6, x - 4, y + bubbleHeight / 2, 0, 3, g);
                else
                    bubbleIcons.draw(MainCanvas.networkState + 1, x - 4, y + bubbleHeight / 2, 0, 3, g);
            } else
                bubbleIcons.draw(0, x - 4, y + bubbleHeight / 2, 0, 3, g);
        } else if (iconType == 4 || iconType == 5)
            bubbleIcons.draw(iconType, x - 4, y + bubbleHeight / 2, 0, 3, g);
    }

    /**
     * Same stretching as paintBubbleBackground, but centred on x for hints.
     */
    public static void paintHintBackground(Painter g, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            g.drawImage(bubbleBackground, x - width / 2, y, 0);
            g.drawRegion(bubbleBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
        } else {
            g.drawRegion(bubbleBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
        }
    }

    /**
     * Fills empty bubble slots from bubbleQueue and ticks the active bubbles, clearing each when
     * done. The shop slot takes the first queued type 1 or 2 entry. Chat and system go through
     * updateBubble. Every bubble taken from the queue is also written to the chat log, with the
     * shop prefix when it carries an icon. Notifications expire after 200 ticks.
     */
    public static void updateBubbles() {
        if (shopBubble == null) {
            for (int i = 0; i < bubbleQueue.size(); i++) {
                SpeechBubble speaker = (SpeechBubble) bubbleQueue.elementAt(i);
                if (speaker.type == 1 || speaker.type == 2) {
                    shopBubble = new SpeechBubble(speaker.text, speaker.type);
                    shopBubble.layout(speaker.font);
                    shopBubble.iconId = speaker.iconId;
                    String booth = "";

                    if (shopBubble.iconId >= 0)
                        booth = GameText.shopPrefix + " ";
                    MainCanvas.chatLog.addMessage(GameText.chatTabName, "", booth + speaker.text, (byte) 1, false);
                    bubbleQueue.removeElement(speaker);
                    break;
                }
            }
        } else {
            shopBubble.tick();
            if (shopBubble.done)
                shopBubble = null;
        }
        chatBubble = updateBubble(chatBubble, (byte) 0);
        systemBubble = updateBubble(systemBubble, (byte) 5);

        if (hintBubble != null && !hintBubble.done) {
            hintBubble.tick();
            if (hintOffset > 0)
                hintOffset -= 2;
        }
        for (int i = 0; i < notifyList.size(); i++) {
            SpeechBubble speaker = (SpeechBubble) notifyList.elementAt(i);
            speaker.age++;
            if (speaker.age >= 200) {
                notifyList.removeAt(i);
                i--;
            }
        }
    }

    /**
     * An empty slot takes the first queued bubble of the given type and is not ticked until the
     * next call. An active bubble follows showChatBubbles for visibility and is dropped once done.
     */
    private static SpeechBubble updateBubble(SpeechBubble bubble, byte type) {
        if (bubble == null) {
            for (int i = 0; i < bubbleQueue.size(); i++) {
                SpeechBubble speaker = (SpeechBubble) bubbleQueue.elementAt(i);
                if (speaker.type == type) {
                    bubble = new SpeechBubble(speaker.text, speaker.type);
                    bubble.layout(speaker.font);
                    MainCanvas.chatLog.addMessage(GameText.chatTabName, "", speaker.text, (byte) 1, false);
                    bubbleQueue.removeElement(speaker);
                    return bubble;
                }
            }
            return bubble;
        }
        bubble.visible = showChatBubbles;
        bubble.tick();
        if (bubble.done)
            bubble = null;
        return bubble;
    }

    /**
     * Type 2 bubbles jump to the head of the queue so they reach the shop slot first.
     */
    public static void addBubble(SpeechBubble bubble) {
        if (bubble.type == 2)
            bubbleQueue.addFirst(bubble);
        else
            bubbleQueue.addElement(bubble);
    }

    /**
     * Reuses the single hint bubble. Restarting hintOffset at 20 makes the new text slide up
     * again, and the width is the measured text plus 4 px.
     */
    public static void showHint(String s, Fonts font) {
        hintBubble.text = s;
        hintBubble.layout(font);

        hintOffset = 20;
        hintWidth = hintBubble.font.measureText(hintBubble.text) + 4;
    }

    /**
     * The pressed mail icon reads the next 16 px row of its sheet. Unread counts above 9 show
     * "9+". The auto button shows frame 0 when disabled and blinks between frames 1 and 2 when
     * enabled, frame 1 for 7 of every 12 frames.
     */
    public static void paintMailButton(Painter g, int offsetX, int offsetY) {
        int addY = 0;
        if (pressTimer > 0 && pressedKey == 106) {
            addY = 1;
        }
        int x = offsetX + mailX;
        int y = offsetY + mailY;
        if (MainCanvas.touchScreen) {
            g.drawRegion(Draw.mailIcon, 0, addY << 4, 22, 16, 0, x, y + mailShaker.offset, 0);
        } else {
            g.drawImage(Draw.mailIcon, x, y + mailShaker.offset, 0);
        }
        if (!MainCanvas.touchScreen && MainCanvas.currentScreen == MainCanvas.gameScreen) {
            g.drawImage(Draw.mailBadge, mailIconX, mailIconY + WorldScene.topInset, 0);
        }
        if (WorldScene.unreadMail > 0) {
            int addX = 0;
            if (!MainCanvas.touchScreen)
                addX = -3;
            String s = "" + WorldScene.unreadMail;
            if (WorldScene.unreadMail > 9)
                s = "9+";
            Fonts.FontRenderer.drawText(g, s, x + addX, y + mailShaker.offset + 2, 2);
        }
        if (MainCanvas.touchScreen) {
            if (MainCanvas.currentScreen == MainCanvas.gameScreen) {
                int aID = 2;
                if (!autoEnabled)
                    aID = 0;
                else if (MainCanvas.frameCount % 12 < 7)
                    aID = 1;
                Draw.autoButton.draw(aID, autoButtonX, autoButtonY, 0, 0, g);
                Draw.autoLabel.draw(aID, autoButtonX + 3, autoButtonY - 33, 0, 0, g);
            }
        }
    }

    /**
     * The mail icon shakes only while mail is unread and snaps back to 0 otherwise. The event
     * shaker only runs while news exists.
     */
    public static void updateShakers() {

        if (WorldScene.unreadMail > 0)
            mailShaker.update();
        else
            mailShaker.offset = 0;
        if (TabPanel.hasNews)
            eventShaker.update();
    }

    /**
     * The walk marker plays for 10 ticks after a path is applied. paintMark shows frame markFrame
     * / 2, five frames in all.
     */
    public static void updateMark() {
        if (markFrame < 10)
            markFrame++;
    }

    public static void paintMark(Painter g) {
        if (markFrame < 10) {

            if (Draw.markSprite != null)
                Draw.markSprite.draw(markFrame / 2, markX, markY, 0, 3, g);
        }
    }

    /**
     * Top-of-screen overlays: boss bar, PvP timer, notifications, event timer, zone title, PvP
     * notice, LoL scoreboard and world-war counters. Images used here are loaded on the first
     * frame they are needed, and that frame draws nothing in their place.
     */
    public final void paintOverlay(Painter g) {
        if (bossMaxHp >= 0) {
            g.setColor(-3426402);
            g.fillRect(GameCanvas.width - 60 - 2, 77, 58, 12);
            paintBar(g, (byte) 1, bossHp, bossMaxHp, GameCanvas.width - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }
        if (WorldMap.mapType != 10 && isPvpActive()) {
            // The PvP timer is hidden while a popup is open, while the party panel is out on touch
            // screens, or in the mini HUD.
            if (!MainCanvas.popup.isOpen
                    && (!MainCanvas.touchScreen || partySlide >= 75 || partyList == null || partyList.size() <= 0)
                    && !WorldScene.miniHud) {
                if (pvpTimer.mode != 4 && MainCanvas.map.mapId != 995) {
                    int w = timerWidth;
                    int y = 42;
                    int x = GameCanvas.width - w / 2 - 3;
                    if (!MainCanvas.touchScreen && partyList != null && partyList.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    // Timer mode 2 uses a small frame at the right, placed higher on maps 167 to
                    // 175. The other modes use a panel timerWidth wide, moved to the left at y 80
                    // on non-touch screens when a party exists.
                    if (pvpTimer.mode == 2) {
                        x = GameCanvas.width - 27;
                        y = 94 + WorldScene.topInset;
                        if (MainCanvas.map.mapId >= 167 && MainCanvas.map.mapId <= 175)
                            y = 42 + WorldScene.topInset;
                        Draw.drawFrame(g, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        Draw.drawPanel(g, x - w / 2 - 1, y, w, 32, (byte) 1, 4);
                    }
                    Fonts.smallFont.drawText(g, pvpTimer.label, x, y + timerFontHeight / 5, 2);
                    pvpTimer.draw(g, Fonts.smallFont, x, y + timerFontHeight / 2 + timerFontHeight / 5 + 4);
                } else if (pvpStyle == 1) {
                    int x = GameCanvas.width / 2 + 8;
                    if (WorldScene.pvpLayout == 1)
                        x = GameCanvas.width / 2;
                    int y = 2 + WorldScene.topInset;
                    if (GameCanvas.width < 280) {
                        if (Draw.pvpTimeSmallImage == null) {
                            Draw.pvpTimeSmallImage = Picture.loadResource("/interface/timepvpsmall2.png");
                        } else {
                            g.drawImage(Draw.pvpTimeSmallImage, x, 29, 3);
                            Draw.drawOutlinedText(g, String.valueOf(pvpTimer.leftScore), x - 21, 4 + timerFontHeight / 5, 2, 0, 7);
                            Draw.drawOutlinedText(g, String.valueOf(pvpTimer.rightScore), x + 21, 4 + timerFontHeight / 5, 2, 0, 7);
                            pvpTimer.draw(g, Fonts.whiteFont, x, 4 + timerFontHeight / 2 + timerFontHeight / 5 + 4 + 8);
                        }
                    } else if (Draw.pvpTimeImage == null) {
                        Draw.pvpTimeImage = Picture.loadResource("/interface/timepvp2.png");
                    } else {
                        g.drawImage(Draw.pvpTimeImage, x, y + 25, 3);
                        Draw.drawOutlinedText(g, String.valueOf(pvpTimer.leftScore), x - 34, y + 5 + timerFontHeight / 5, 2, 0, 7);
                        Draw.drawOutlinedText(g, String.valueOf(pvpTimer.rightScore), x + 34, y + timerFontHeight / 5 + 5, 2, 0, 7);
                        pvpTimer.draw(g, Fonts.whiteFont, x, y + timerFontHeight / 2 + timerFontHeight / 5 + 4 + 4);
                    }
                } else {
                    int x = GameCanvas.width / 2 + 8;
                    if (WorldScene.pvpLayout == 1)
                        x = GameCanvas.width / 2;
                    int y = 2 + WorldScene.topInset;
                    if (GameCanvas.width < 280) {
                        if (Draw.pvpTimeSmallImage == null) {
                            Draw.pvpTimeSmallImage = Picture.loadResource("/interface/timepvpsmall.png");
                        } else {
                            g.drawImage(Draw.pvpTimeSmallImage, x, 29, 3);
                            Draw.drawOutlinedText(g, String.valueOf(pvpTimer.leftScore), x - 21, 4 + timerFontHeight / 5, 2, 6, 7);
                            Draw.drawOutlinedText(g, String.valueOf(pvpTimer.rightScore), x + 21, 4 + timerFontHeight / 5, 2, 1, 7);
                            pvpTimer.draw(g, Fonts.whiteFont, x, 4 + timerFontHeight / 2 + timerFontHeight / 5 + 4 + 8);
                        }
                    } else if (Draw.pvpTimeImage == null) {
                        Draw.pvpTimeImage = Picture.loadResource("/interface/timepvp.png");
                    } else {
                        g.drawImage(Draw.pvpTimeImage, x, y + 25, 3);
                        Draw.drawOutlinedText(g, String.valueOf(pvpTimer.leftScore), x - 34, y + 5 + timerFontHeight / 5, 2, 6, 7);
                        Draw.drawOutlinedText(g, String.valueOf(pvpTimer.rightScore), x + 34, y + timerFontHeight / 5 + 5, 2, 1, 7);
                        pvpTimer.draw(g, Fonts.whiteFont, x, y + timerFontHeight / 2 + timerFontHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        paintNotifications(g);
        // The event timer shows at the right below the HUD, or under the LoL scoreboard on map
        // type 10.
        if (eventTimer.seconds > 0) {
            int y = 124 + WorldScene.topInset;
            int x = GameCanvas.width - 27 - 2;
            if (WorldMap.mapType == 10) {
                y = lolY + 28;
                x = lolX;
            }
            Draw.drawFrame(g, x - 27, y + 3, 54, 27);
            Fonts.smallFont.drawText(g, eventTimer.label, x, y + timerFontHeight / 5, 2);
            eventTimer.draw(g, Fonts.smallFont, x, y + timerFontHeight / 2 + timerFontHeight / 5 + 4);
        }
        // The zone banner appears only while titleY is positive and the player is above level 1.
        // It shows the title and the current map name.
        if (titleY > 0 && WorldScene.player != null && WorldScene.player.level > 1) {
            Draw.drawBox(g, GameCanvas.halfWidth - titleWidth / 2, titleY + WorldScene.topInset - 40, titleWidth, 36);
            Draw.drawTitle(g, titleText, GameCanvas.halfWidth, titleY + WorldScene.topInset - 40 + MainCanvas.fontHeight / 2, 2, (byte) 0);
            Fonts.whiteFont.drawText(g, "- " + GameText.zoneLabel + " " + WorldMap.getMapName(WorldMap.currentMapId) + " -",
                    GameCanvas.halfWidth, titleY + WorldScene.topInset - 40 + MainCanvas.fontHeight * 3 / 2, 2);
        }
        if (pvpNoticeType >= 0) {
            int centerX = GameCanvas.halfWidth;
            switch (pvpNoticeType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpImages == null) {
                        loadPvpImages();
                        break;
                    }
                    g.drawImage(pvpImages[pvpNoticeType], centerX + pvpOffsetX, 80 + pvpOffsetY, 3);
                    break;
                case 1: {
                    if (pvpImages == null) {
                        loadPvpImages();
                        break;
                    }
                    // countdown frame follows the remaining notice time
                    int frame;
                    // The countdown frame steps down as pvpNoticeTimer falls from 75: 5 at 75 and
                    // above, then 4, 3, 2, 1, and 0 below 25.
                    if (pvpNoticeTimer >= 75)
                        frame = 5;
                    else if (pvpNoticeTimer >= 60)
                        frame = 4;
                    else if (pvpNoticeTimer >= 50)
                        frame = 3;
                    else if (pvpNoticeTimer >= 35)
                        frame = 2;
                    else if (pvpNoticeTimer >= 25)
                        frame = 1;
                    else
                        frame = 0;
                    g.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, centerX + pvpOffsetX, 80 + pvpOffsetY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (WorldMap.mapType == 10)
            paintLol(g);
        if (WorldScene.worldWarActive) {
            // The first world-war frame only loads the border and returns, which also skips the
            // counters for that frame.
            if (warBorder == null) {
                warBorder = Picture.loadResource("/interface/wwborder.png");
                return;
            }
            g.drawImage(warBorder, GameCanvas.width / 2, 15 + WorldScene.topInset, 3);
            Fonts.whiteFont.drawText(g, "" + WorldScene.player.warPoints, GameCanvas.width / 2, 3 + WorldScene.topInset, 2);
            Fonts.redFont.drawText(g, "" + WorldScene.player.warRedKills, GameCanvas.width / 2 - 12, 15 + WorldScene.topInset, 2);
            Fonts.blueFont.drawText(g, "" + WorldScene.player.warBlueKills, GameCanvas.width / 2 + 12, 15 + WorldScene.topInset, 2);
        }
    }

    /**
     * Notifications stack upward from notifyY, right-aligned, newest index lowest. Only types 3
     * and 4 print, each in its own colour, but every entry takes a row.
     */
    private static void paintNotifications(Painter g) {
        for (int i = 0; i < notifyList.size(); i++) {
            SpeechBubble note = (SpeechBubble) notifyList.elementAt(i);
            int x = GameCanvas.width - 4;
            int y = notifyY - MainCanvas.fontHeight - i * MainCanvas.fontHeight;
            if (note.type == 3)
                Draw.drawText(g, note.text, x, y, 1, 0);
            else if (note.type == 4)
                Draw.drawText(g, note.text, x, y, 1, 5);
        }
    }

    /**
     * With a timer and a map present, the test reduces to this: active while the PvP timer has
     * seconds left, or when the map id is 995 or higher.
     */
    private static boolean isPvpActive() {
        if (pvpTimer != null && MainCanvas.map != null) {
            if (pvpTimer.seconds <= 0 && MainCanvas.map.mapId != 995 && MainCanvas.map.mapId != 997
                    && MainCanvas.map.mapId != 997
                    && (MainCanvas.map.mapId < 988 || MainCanvas.map.mapId < 995))
                return false;
            return true;
        }
        return false;
    }

    /**
     * LoL scoreboard: the timer, kills and towers for each side, a marker when lolFlag is 1, and
     * nine slot icons in three columns 35 px apart with rows 16 px apart. The icon sheets are
     * loaded on first use, and the background is skipped in simple mode.
     */
    private static void paintLol(Painter g) {
        if (lolIcons == null) {
            lolIcons = new SpriteFrames[6];
            for (int i = 0; i < lolIcons.length; i++)
                lolIcons[i] = new SpriteFrames(Picture.loadResource("/interface/lol" + i + ".png"), 2);
            if (!MainCanvas.simpleMode)
                lolBackground = Picture.loadResource("/interface/lol10.png");
            lolMarker = Picture.loadResource("/interface/lol12.png");
        }
        if (!MainCanvas.simpleMode)
            g.drawImage(lolBackground, lolX, lolY, 3);
        pvpTimer.draw(g, Fonts.whiteFont, lolX, lolY - 30);
        Draw.drawText(g, "" + leftKills, lolX - 37, lolY - 29, 2, 6);
        Draw.drawText(g, "" + leftTowers, lolX - 23, lolY - 28, 2, 6);
        Draw.drawText(g, "" + rightKills, lolX + 38, lolY - 29, 2, 1);
        Draw.drawText(g, "" + rightTowers, lolX + 24, lolY - 28, 2, 1);
        if (lolFlag == 1)
            g.drawImage(lolMarker, lolX - 60, lolY - 8, 3);
        for (int i = 0; i < lolSlots.length; i++) {
            lolIcons[lolSlots[i][0]].draw(lolSlots[i][1], lolX - 35 + i / 3 * 35, lolY + 3 - 12 + 16 * (i % 3), 0, 3, g);
        }
    }

    /**
     * Advances the PvP and event timers, the title banner and PvP notice animations once per tick.
     */
    public static void updateTimers() {
        if (pvpTimer.seconds > 0)
            pvpTimer.tick();
        if (eventTimer.seconds > 0)
            eventTimer.tick();
        // The title holds for 80 ticks. At tick 80 titleSpeed becomes 8, and from then on speed
        // drops 2 per tick: the banner moves down 6, 4 and 2, pauses, then rises faster each tick
        // until titleY reaches 0 and titleTimer goes back to -1.
        if (titleTimer >= 0) {
            titleTimer++;
            if (titleTimer <= 80) {
                titleY = GameCanvas.height / 5 + 14;
                if (MainCanvas.hasNotch)
                    titleY = 50;
            } else {
                titleSpeed -= 2;
                titleY += titleSpeed;
                if (titleY <= 0)
                    titleTimer = -1;
            }
            if (titleTimer == 80)
                titleSpeed = 8;
        }

        if (pvpNoticeType >= 0) {
            pvpNoticeTime++;
            // Notice 0 slides in from the left 50 px per tick during its first 10 ticks and leaves
            // to the right after tick 20. Notice 2 enters from the right at 80 px per tick and
            // leaves left. Notice 3 rises from below at 80 px per tick, and notice 4 drops from 80
            // px above at 10 px per tick, taking 8 ticks.
            if (pvpNoticeType == 0) {
                if (pvpNoticeTime < 10) {
                    if (pvpOffsetX < 0) {
                        pvpOffsetX += 50;
                        if (pvpOffsetX > 0)
                            pvpOffsetX = 0;
                    }
                } else if (pvpNoticeTime > 20 && pvpOffsetX < GameCanvas.width) {
                    pvpOffsetX += 50;
                }

            } else if (pvpNoticeType == 2) {
                if (pvpNoticeTime < 10) {
                    if (pvpOffsetX > 0) {
                        pvpOffsetX -= 80;
                        if (pvpOffsetX < 0)
                            pvpOffsetX = 0;
                    }
                } else if (pvpNoticeTime > 20 && pvpOffsetX > -GameCanvas.width) {
                    pvpOffsetX -= 50;
                }
            } else if (pvpNoticeType == 3) {
                if (pvpNoticeTime < 10 && pvpOffsetY > 0) {
                    pvpOffsetY -= 80;
                    if (pvpOffsetY < 0)
                        pvpOffsetY = 0;
                }
            } else if (pvpNoticeType == 4) {
                if (pvpNoticeTime < 10 && pvpOffsetY < 0) {
                    pvpOffsetY += 10;
                    if (pvpOffsetY > 0)
                        pvpOffsetY = 0;
                }
            }

            // The notice ends when pvpNoticeTimer reaches 0. Types 0 and 2 last 25 ticks, so they
            // are leaving from tick 21 until they end.
            pvpNoticeTimer--;
            if (pvpNoticeTimer <= 0)
                pvpNoticeType = -1;
        }
    }

    public static void paintTargetList(Painter g) {

        // Still drawn for 5 ticks after targetListTime runs out, while the list slides off. Names
        // longer than 11 characters are cut to 10, and category 99 entries show the zone label
        // instead of a name.
        if (targetListTime > -5) {
            int itemH = MainCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyTargets.size(); i++) {
                Character target = (Character) nearbyTargets.elementAt(i);
                String name = target.name;
                if (target.getCategory() == 99)
                    name = GameText.zoneLabel;
                if (name.length() > 11) {
                    name = target.name.substring(0, 10);
                }
                int type = 1;
                if (target.type == 2)
                    type = 3;
                int itemX = targetListX;
                Draw.drawPanel(g, itemX, 60 + itemH * i, 68, itemH - 4, (byte) type, 4);
                if (target.getCategory() == 1 && target.subType != 2 && target.subType != 3) {
                    Fonts.whiteFont.drawText(g, name, itemX + 21, 60 + MainCanvas.fontHeight / 4 + itemH * i, 0);
                    target.drawIcon(g, itemX + 10, 60 + MainCanvas.fontHeight / 2 + itemH * i, 2);
                } else
                    Fonts.whiteFont.drawText(g, name, itemX + 35, 60 + MainCanvas.fontHeight / 4 + itemH * i, 2);
            }

        }
    }

    /**
     * The party tab is the mirrored frame of buttonImages[4], shown only while the panel is fully
     * collapsed (partySlide 75). It uses its pressed row while partyPressTimer runs.
     */
    public final void paintPartyButton(Painter g) {

        if (partyList == null || partyList.size() == 0)
            return;
        if (MainCanvas.popup.isOpen)
            return;

        int selectID = 0;
        if (partyPressTimer > 0 && partyButtonPressed)
            selectID = 1;
        boolean collapsed = true;
        if (partySlide < 75)
            collapsed = false;
        if (collapsed)
            g.drawRegion(buttonImages[4], 0, selectID * 40, 16, 40, 2, GameCanvas.width - 14, GameCanvas.height / 2 - 35, 0);
    }

    private void paintPartyList(Painter g) {

        if (partyList == null || partyList.size() == 0)
            return;

        int itemH = MainCanvas.fontHeight;
        for (int i = 0; i < partyList.size(); i++) {
            ActorInfo player = (ActorInfo) partyList.elementAt(i);

            String name = player.name;
            if (name.length() > 11) {
                name = player.name.substring(0, 10);
            }
            // x = width - 70 + partySlide puts the panel fully on screen at 0 and past the right
            // edge at 75. Each row is two font heights tall and holds the icon, name and level.
            int itemX = GameCanvas.width - 70 + partySlide;
            Draw.drawPanel(g, itemX, 60 + itemH * 2 * i, 68, itemH * 2 - 4, (byte) 1, 4);
            Fonts.whiteFont.drawText(g, name, itemX + 21, 60 + MainCanvas.fontHeight / 4 + itemH * 2 * i - 2, 0);

            FrameRef img = Item2.getIconImage(player.iconId);
            if (img != null && img.image != null) {
                if (img.frameCount == -1)
                    img.refreshRatio();
                if (img.frameCount <= 1) {
                    g.drawImage(img.image, itemX + 10, 60 + MainCanvas.fontHeight / 2 + itemH * 2 * i, 3);
                } else {
                    int timeDelay = 3;
                    if (partyIconFrame >= img.frameCount - 1) {
                        timeDelay = 15;
                    }
                    if (MathUtil.abs(MainCanvas.frameCount - partyIconTime) > timeDelay) {
                        partyIconFrame++;
                        if (partyIconFrame >= img.frameCount) {
                            partyIconFrame = 0;
                        }
                        partyIconTime = MainCanvas.frameCount;
                    }
                    g.drawRegion(img.image, 0, partyIconFrame * img.frameSize, img.frameSize, img.frameSize, 0, itemX + 10, 60 + MainCanvas.fontHeight / 2 + itemH * 2 * i, 3);
                }
            }

            Draw.drawOutlinedText(g, "" + player.level, itemX + 34, 60 + itemH * 2 * i + itemH, 2, 6, 7);
        }

    }

    /**
     * While targetListTime is positive the list slides in, accelerating 10 px per tick: from width
     * it moves 10, 20, 30, then is clamped at width - 70. After that it slides out the same way
     * until it passes width.
     */
    public static void updateTargetList() {

        targetListTime--;
        if (targetListTime > 0) {
            if (targetListX > GameCanvas.width - 70) {
                targetListSpeed += 10;
                targetListX -= targetListSpeed;
                if (targetListX < GameCanvas.width - 70) {
                    targetListX = GameCanvas.width - 70;
                    targetListSpeed = 0;
                }
            }
        } else {
            if (targetListX < GameCanvas.width) {
                targetListSpeed += 10;
                targetListX += targetListSpeed;
            }
        }
    }

    /**
     * Sets each notice's duration and start offset, which updateTimers then animates. Types 0 and
     * 2 start half a screen left or right, type 3 starts height - 80 below and type 4 starts 80
     * above. Types 0 and 2 last 25 ticks, type 1 is a 75-tick countdown, and types 3 and 4 last
     * 60.
     */
    public static void showPvpNotice(byte style) {
        pvpNoticeType = style;
        pvpOffsetX = pvpOffsetY = 0;
        pvpNoticeTime = 0;
        if (pvpNoticeType == 0) {
            pvpNoticeTimer = 25;
            pvpOffsetX = -GameCanvas.width / 2;
        } else if (pvpNoticeType == 1) {
            pvpNoticeTimer = 75;
        } else if (pvpNoticeType == 2) {
            pvpNoticeTimer = 25;
            pvpOffsetX = GameCanvas.width / 2;
        } else if (pvpNoticeType == 3) {
            pvpNoticeTimer = 60;
            pvpOffsetY = GameCanvas.height - 80;
        } else if (pvpNoticeType == 4) {
            pvpOffsetY = - 80;
            pvpNoticeTimer = 60;
        }
    }

    /**
     * For language 1 every notice except the shared countdown strip at index 1 loads its "_e"
     * picture.
     */
    private static void loadPvpImages() {
        pvpImages = new Picture[5];
        for (int i = 0; i < pvpImages.length; i++) {
            if (i != 1 && MainCanvas.language == 1)
                pvpImages[i] = Picture.loadResource("/interface/pvp" + i + "_e.png");
            else
                pvpImages[i] = Picture.loadResource("/interface/pvp" + i + ".png");
        }
    }

    /**
     * Drops every static reference and zeroes every number. The zeros are not the defaults
     * initStatics sets: pvpNoticeType becomes 0 instead of -1 and the arrays become null. Run
     * initStatics, and layout() for positions and pictures, before the HUD is painted or fed input
     * again.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        buttonImages = null;
        pvpImages = null;
        pvpBarImages = null;
        infoFrame = null;
        infoBorder = null;
        levelIcon = null;
        bubbleBackground = null;
        infoNewFrame = null;
        maxLevelIcon = null;
        lolBackground = null;
        extraImage = null;
        lolMarker = null;
        warBorder = null;
        chatIcon = null;
        systemIcon = null;
        bubbleIcons = null;
        extraFrames = null;
        skillButtonPos = null;
        quickSlotPos = null;
        skillButtonHiddenPos = null;
        movePadPos = null;
        buttonPos = null;
        buttonSize = null;
        skillSlideSpeed = null;
        effectIconPos = null;
        skillKeys = null;
        lolSlots = null;
        leftKills = 0;
        leftTowers = 0;
        rightKills = 0;
        rightTowers = 0;
        padX = 0;
        padY = 0;
        pressedKey = 0;
        padRadius = 0;
        pressTimer = 0;
        skillArcStart = 0;
        skillArcRadius = 0;
        targetInfoX = 0;
        layoutX = 0;
        layoutY = 0;
        skillButtonSize = 0;
        bubbleY = 0;
        bubbleX = 0;
        bubbleHeight = 0;
        bubbleWidth = 0;
        comboX = 0;
        comboY = 0;
        pvpOffsetX = 0;
        pvpOffsetY = 0;
        lolX = 0;
        lolY = 0;
        notifyY = 0;
        targetLocked = false;
        controlMode = 0;
        pvpNoticeType = 0;
        pvpNoticeTimer = 0;
        lolFlag = 0;
        canHandleWorldTouch = false;
        effectList = null;
        socialQueue = null;
        bubbleQueue = null;
        notifyList = null;
        markX = 0;
        markY = 0;
        markFrame = 0;
        pvpTimer = null;
        eventTimer = null;
        bubbleAtRight = false;
        showChatBubbles = false;
        lolIcons = null;
        plants = null;
        tradeDelay = 0;
        comboCellSize = 0;
        comboHighlightTime = 0;
        comboIndex = 0;
        comboFrame = 0;
        comboBlink = 0;
        comboSucceeded = false;
        hpBarGlow = false;
        mpBarGlow = false;
        hpShineColors = null;
        mpShineColors = null;
        pvpRounds = 0;
        currencyWidth = 0;
        currencyPadding = 0;
        currencyShowTime = 0;
        currencyOffset = 0;
        reservedValue = 0;
        arrowFrame = 0;
        arrowForward = false;
        barColors = null;
        hpShineX = 0;
        mpShineX = 0;
        nearbyTargets = null;
        socialOffset = 0;
        socialTime = 0;
        socialSpeed = 0;
        socialDuration = 0;
        currentSocial = null;
        systemBubble = null;
        chatBubble = null;
        shopBubble = null;
        hintBubble = null;
        hintWidth = 0;
        iconFrameTime = 0;
        iconFrame = 0;
        hintOffset = 0;
        mailX = 0;
        mailY = 0;
        mailIconX = 0;
        mailIconY = 0;
        autoButtonX = 0;
        autoButtonY = 0;
        autoEnabled = false;
        mailShaker = null;
        eventShaker = null;
        titleY = 0;
        titleSpeed = 0;
        titleTimer = 0;
        titleWidth = 0;
        bossHp = 0;
        bossMaxHp = 0;
        timerWidth = 0;
        timerFontHeight = 0;
        titleText = null;
        pvpStyle = 0;
        targetListX = 0;
        targetListSpeed = 0;
        targetListTime = 0;
        partyList = null;
        pvpNoticeTime = 0;
    }
}
