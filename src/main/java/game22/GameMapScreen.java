/*
 * Draws the in-map HUD and turns touch and key input on it into game actions. It covers the skill
 * slots, joystick, buttons, HP/MP and PvP bars, combo strip, message tickers, notifications,
 * timers, banners and the reward and nearby-target lists. Most state is static and shared between
 * the paint methods and the update methods. Positions filled by init, updateSkillPositions and
 * updatePlayModeButtons are used both to draw the controls and to hit-test taps, so a layout
 * change must go through those methods. The static initializer runs initStatics to allocate the
 * arrays and queues, and init then fills positions and loads touch images. paint, update and the
 * static update helpers run every frame, and clears nulls everything, so initStatics must run
 * again before the next use.
 */
package game22;

public final class GameMapScreen
{

    /**
     * Joystick images: index 0 is the base drawn at the joystick centre, and index 1 is a sheet
     * that paintDirectionKey cuts four highlighted arrow regions from.
     */
    public static Picture[] moveImages;
    /**
     * Three 50-pixel-wide overlay sheets, each holding a normal and a pressed 50x50 frame stacked
     * vertically. Index 0 is the usual slot overlay, index 1 is used for slot 2 in joystick mode,
     * and index 2 is for the extra-skill ring.
     */
    private static Picture[] fireImages;
    /**
     * Six touch-button sheets with two frames stacked vertically, normal and pressed. buttonSizes
     * stores each sheet's width and half its height, so that frame n starts at n * height.
     */
    public static Picture[] buttonImages;
    public static Picture[] pvpImages;
    public static Picture[] pvpPanelImages;
    public static Picture infoFrame;
    public static Picture infoDecor;
    public static Picture cardNormal;
    public static Picture messageBar;
    public static Picture infoNew;
    public static Picture cardRebirth;
    private static Picture lolFrame;
    public static Picture spareImage;
    private static Picture lolMark;
    private static Picture warBorder;
    public static Picture infoIcon;
    public static Picture warningIcon;
    public static FrameSequence messageIcons;
    public static FrameSequence spareIcons;
    /**
     * Centre points of the six skill slots on the current layout. Both paint and update read them,
     * so the slots are drawn and tapped at the same places.
     */
    public static int[][] skillPositions;
    /**
     * Centres of the six extra-skill buttons: an outer arc in joystick mode, or a 3x2 grid in
     * tap-to-move mode.
     */
    private static int[][] extraSkillPositions;
    /**
     * Off-screen start points from which the other skill page slides in during a page switch. They
     * are mirrored past the right or bottom edge by updateSkillPositions.
     */
    private static int[][] hiddenSkillPositions;
    /**
     * Centres of the four direction keys around the joystick, in the order left, right, up, down.
     * With radius 30 they sit at (x-30, y), (x+30, y), (x, y-30) and (x, y+30). The order matches
     * directionKeys and paintDirectionKey.
     */
    private static int[][] moveKeyPositions;
    /**
     * Top-left corners of the six touch buttons. The index is the same one passed to doButton, so
     * moving a button means changing both its position and its case.
     */
    public static int[][] buttonPositions;
    private static int[][] buttonSizes;
    /**
     * Per-slot slide distances for the page-switch animation, scaled by 100. The drawn offset is
     * slideDeltas * totalAnimStep / 100.
     */
    private static int[][] slideDeltas;
    /**
     * Twelve anchor points for buff icons. Only the first ten can be used, because paintEffects
     * caps the list at ten.
     */
    private static int[][] effectPositions;
    /**
     * Key codes for the four joystick directions in the same order as moveKeyPositions. The chosen
     * code is stored in selectedKey and set in GameCanvas.keyPressed to emulate a keypad press.
     */
    public int[] directionKeys = {4, 6, 2, 8};
    /**
     * Labels and selectedKey codes for the six skill slots. Buttons use codes i + 100, the message
     * button 106 and the extra skills i + 200, so the code ranges never collide.
     */
    private static int[] slotKeys;
    /**
     * Nine pairs of (icon sheet index, frame) for the 3x3 grid drawn by paintLolPanel.
     */
    public static short[][] lolSlots;
    public static int leftScore;
    public static int leftSubScore;
    public static int rightScore;
    public static int rightSubScore;
    public static int joystickX;
    public static int joystickY;
    /**
     * Code of the control drawn in its pressed frame. See slotKeys for how the codes are split by
     * control type.
     */
    public static int selectedKey;
    public static int joystickRadius;
    /**
     * Frames left to show the pressed frame of selectedKey. Presses set it to 3 and update counts
     * it down once per frame.
     */
    public static int keyHighlightTime;
    private static int skillArcStart;
    private static int skillArcRadius;
    private static int targetInfoX;
    private static int baseX;
    private static int baseY;
    private static int slotSize;
    private static int messageY;
    private static int messageX;
    private static int messageHeight;
    public static int messageWidth;
    private static int comboX;
    private static int comboY;
    private static int pvpOffsetX;
    private static int pvpOffsetY;
    private static int lolX;
    private static int lolY;
    private static int sideMessageY;
    /**
     * Frames before a tapped path is handed to the character. A tap sets it to 2, and the path is
     * committed when it reaches 1.
     */
    private int moveDelay;
    /**
     * Progress of the skill-page switch: 0 means idle, and 1 up to camMax - 1 are animation steps.
     * It is advanced in paintSlotSwitch, so the switch runs at the paint rate.
     */
    private int totalAnimStep;
    /**
     * Number of steps in the page switch (5 after init). It is also the divisor in the slide
     * distances set by doButton.
     */
    private int camMax;
    /**
     * Path found on the last tap, waiting out moveDelay before being given to the character. Paths
     * longer than 100 nodes are dropped.
     */
    private short[] path;
    private int moveDirection;
    private boolean listButtonPressed;
    private int listButtonHighlight;
    public static boolean targetSelected;
    /**
     * 0 means joystick control and 1 means tap-to-move. Devices without touch are forced to 0 in
     * init.
     */
    public static byte gamePlayMode;
    /**
     * Current PvP banner: -1 for none, 0 to 4 for the banner kinds set by showPvpState.
     */
    private static byte pvpState;
    private static byte pvpStateTime;
    public static byte lolMarkShown;
    /**
     * Cleared for the rest of the frame when a HUD button consumes a tap, so that the same tap
     * does not also fire a skill slot or move the character.
     */
    private static boolean canTapMap;
    /**
     * Active buff entries. Type-4 effects are kept at the front by addEffect, and only one entry
     * per type and template is kept.
     */
    public static MyVector activeEffects;
    public static MyVector notifications;
    public static MyVector messages;
    public static MyVector sideMessages;
    /**
     * Map point and frame of the tap marker. Frames 0 to 9 are drawn as sheet frames markFrame /
     * 2, then the marker disappears.
     */
    private static int markX;
    private static int markY;
    private static int markFrame;
    /**
     * 10 on compact screens, 0 otherwise. It is subtracted from the top message positions in init.
     */
    private int compactOffset;
    public static CountDown countDown;
    public static CountDown secondCountDown;
    private static boolean messageRight;
    public static boolean showMessages;
    private static FrameSequence[] lolIcons;
    public static ItemSlot[] itemSlots;
    public static int tradeIconDelay;
    public static int comboSize;
    public static int comboRevealTime;
    public static int comboStep;
    public static int comboFlashFrame;
    /**
     * Frame counter of the completion blink in paintCombo. It resets after count + 6 frames.
     */
    private static int comboBlink;
    public static boolean comboReady;
    /**
     * Set by paintEffects each frame when an HP (or MP) buff of type 4 is shown. The player's bars
     * then draw the moving shine.
     */
    private static boolean hpBoosted;
    private static boolean mpBoosted;
    /**
     * Four colours drawn as a highlight 8 pixels wide, 2 pixels per colour with the last one 1
     * pixel, sweeping along a bar.
     */
    private static int[] hpShineColors;
    private static int[] mpShineColors;
    public static byte pvpRounds;
    public static int currencyBarWidth;
    public static int currencyBarPadding;
    public static int currencyShowTime;
    /**
     * Vertical slide of the currency bar: 0 is fully shown and -25 is hidden above. paintCurrency
     * moves it each frame and paintMessages stacks below it.
     */
    private static int currencyOffset;
    public static int spareValue;
    /**
     * Frame and direction of the ping-pong target-arrow animation.
     */
    private static int arrowFrame;
    private static boolean arrowForward;
    /**
     * Colour rows of (fill, background, low-HP flash) for bar types 102, 104 and 106. The row is
     * style / 10, falling back to row 0 when out of range.
     */
    private static int[][] hpStyleColors;
    private static int hpShineX;
    private static int mpShineX;
    /**
     * Frames left before another waypoint tap may request a teleport.
     */
    private int waypointDelay;
    private int pathTargetX;
    private int pathTargetY;
    private boolean attackOnArrive;
    public static MyVector nearbyActors;
    /**
     * Pixel radius around a tap inside which findActorAt accepts actors.
     */
    private int pickRange;
    /**
     * noticeOffset is how far the current notification has slid down, noticeTime counts its
     * frames, noticeSpeed is pixels per frame and noticeDuration is the frames it stays before
     * sliding back.
     */
    private static int noticeOffset;
    private static int noticeTime;
    private static int noticeSpeed;
    private static int noticeDuration;
    public static Notification currentNotification;
    public static InfoMessage eventMessage;
    public static InfoMessage systemMessage;
    public static InfoMessage iconMessage;
    /**
     * Single reusable centre message, refilled by showCenterMessage. It is allocated once in
     * initStatics and never replaced with null except in clears.
     */
    private static InfoMessage centerMessage;
    private static int centerMessageWidth;
    private static int iconFrameTick;
    private static int iconFrame;
    private static int centerMessageBounce;
    public static int messageButtonX;
    public static int messageButtonY;
    private static int keyHintX;
    private static int keyHintY;
    public static int autoButtonX;
    public static int autoButtonY;
    public static boolean autoEnabled;
    /**
     * Bounce animations for the unread-message icon and the clan button while it has a notice.
     */
    private static Bounce messageBounce;
    private static Bounce clanBounce;
    /**
     * Zone title popup: titleY is its height on screen, titleSpeed the per-frame change while it
     * leaves, and titleTime the frame count, with -1 meaning inactive.
     */
    private static int titleY;
    private static int titleSpeed;
    public static int titleTime;
    public static int titleWidth;
    /**
     * Progress bar shown by paintOverlay while progressMax is 0 or more; -1 hides it.
     */
    public static int progress;
    public static int progressMax;
    private static int timerWidth;
    private static int timerHeight;
    public static String title;
    public static int pvpStyle;
    /**
     * Slide state of the nearby-target list: its x position, its current speed, and the frames
     * left before it slides out.
     */
    private static int nearbyListX;
    private static int nearbyListSpeed;
    public static int nearbyListTime;
    public static MyVector rewards;
    /**
     * Horizontal slide of the reward panel, from 0 (fully in) to 75 (fully out past the right
     * edge). rewardStep is +5 or -5 while rewardSliding is set.
     */
    private byte rewardOffset;
    private byte rewardStep;
    private boolean rewardSliding;
    /**
     * Tick of the last frame change and the current frame for animated reward icons.
     */
    private int rewardTick;
    private int rewardFrame;
    /**
     * Frames since the current PvP banner started, used by updateTimers to time its slide in and
     * out.
     */
    private static int pvpTick;

    static
    {
        // Class registration runs first, then cinitclone allocates all static arrays and queues.
        // Nothing else in the class may run before this block.
        Static.regClass(16);
        cinitclone();
    }

    /**
     * Allocates every static array and queue and sets defaults. clears nulls the same fields, so
     * this must run again before the HUD is used after a clear.
     */
    public static void initStatics()
    {
        skillPositions = new int[6][2];
        extraSkillPositions = new int[6][2];
        hiddenSkillPositions = new int[6][2];
        moveKeyPositions = new int[4][2];
        buttonPositions = new int[6][2];
        buttonSizes = new int[6][2];
        slideDeltas = new int[6][2];
        effectPositions = new int[12][2];
        // Labels for the six slots in slot order; they are also the selectedKey codes of the
        // slots.
        slotKeys = new int[] {1, 3, 5, 7, 9, 0};
        lolSlots = new short[][] {{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        joystickRadius = 30;
        keyHighlightTime = 0;
        skillArcStart = 285;
        skillArcRadius = 50;
        slotSize = 28;
        messageY = 50;
        gamePlayMode = 1;
        // No PvP banner at start.
        pvpState = -1;
        canTapMap = true;
        // The MyVector queues are shared with other classes that add effects, notifications and
        // messages through the static add methods.
        activeEffects = new MyVector((byte)0);
        notifications = new MyVector((byte)0);
        messages = new MyVector((byte)0);
        sideMessages = new MyVector((byte)0);
        countDown = new CountDown();
        secondCountDown = new CountDown();
        messageRight = false;
        showMessages = true;
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241}, {242},
                {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch",
                "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        tradeIconDelay = 0;
        comboSize = 17;
        comboStep = -1;
        comboReady = true;
        hpBoosted = false;
        mpBoosted = false;
        // Shine colours are listed with the first colour repeated at the end, so the 1-pixel last
        // stripe closes the sweep in the start colour.
        hpShineColors = new int[] {-1365437, -1161637, -104071, -1365437};
        mpShineColors = new int[] {-13983020, -13649947, -9712641, -13983020};
        pvpRounds = -1;
        currencyBarWidth = 145;
        currencyBarPadding = 5;
        currencyShowTime = 0;
        arrowFrame = 0;
        arrowForward = true;
        hpStyleColors = new int[][] {{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        hpShineX = 0;
        mpShineX = 0;
        nearbyActors = new MyVector((byte)0);
        noticeOffset = 0;
        noticeTime = 0;
        noticeSpeed = 6;
        noticeDuration = 100;
        currentNotification = null;
        eventMessage = null;
        systemMessage = null;
        iconMessage = null;
        // Created empty here so that showCenterMessage can always write into it.
        centerMessage = new InfoMessage("", (byte)10);
        centerMessageWidth = 0;
        iconFrameTick = 0;
        iconFrame = 0;
        centerMessageBounce = 0;
        autoEnabled = true;
        messageBounce = new Bounce();
        clanBounce = new Bounce();
        titleY = 0;
        titleSpeed = 0;
        // -1 keeps the progress bar hidden until a caller sets progressMax.
        progress = -1;
        progressMax = -1;
        timerWidth = 60;
        timerHeight = 20;
        title = "";
        pvpStyle = 0;
        nearbyListTime = 0;
        rewards = new MyVector((byte)0);
        pvpTick = 0;
    }

    /**
     * Runs the shared static setup for this class and then the field defaults. It is called from
     * the static block.
     */
    public static void cinitclone()
    {
        StaticInit.init(15);
        initStatics();
    }

    public GameMapScreen()
    {
        int[] keyOrder = new int[4];
        keyOrder[0] = 2;
        keyOrder[2] = 3;
        keyOrder[3] = 1;
        moveDirection = 0;
        compactOffset = 0;
        waypointDelay = 0;
        attackOnArrive = false;
        short[] skillIcons = {-1, 687, 688, 689, 690};
        String[] skillNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        // A 40-pixel pick radius; rewardOffset starts at 75 so the reward panel begins collapsed.
        pickRange = 40;
        rewardOffset = 75;
        rewardTick = 0;
        rewardFrame = 0;
    }

    /**
     * Lays out the HUD for the current screen size and input type, and on touch devices loads the
     * control images. The helper calls at the end depend on messageY, slotSize and gamePlayMode
     * set above, so they must stay last.
     */
    public final void init()
    {
        if(!GameCanvas.isTouch)
            gamePlayMode = 0;
        camMax = 5;
        targetInfoX = ScreenSize.w - 56;
        messageHeight = 20;
        messageButtonX = 38;
        autoButtonX = ScreenSize.w - 29;
        autoButtonY = ScreenSize.h - 170;
        if(!GameCanvas.isTouch)
            messageButtonX = 35;
        messageButtonY = 50;
        messageWidth = 120;
        if(ScreenSize.w > 330)
            messageWidth = 140;
        // Shrinks the ticker so it fits between the message-button margins on both sides, with a
        // floor of 100. For a 240-pixel screen and messageButtonX 38 the limit is 240 - 116 = 124,
        // so 120 stays. A 200-pixel screen gives 84, which is raised to 100.
        if(messageWidth > ScreenSize.w - ((messageButtonX << 1) + 40))
            messageWidth = ScreenSize.w - ((messageButtonX << 1) + 40);
        if(messageWidth < 100)
            messageWidth = 100;
        if(!GameCanvas.isTouch)
        {
            keyHintX = 5;
            keyHintY = 50;
        }
        // Wide screens centre the ticker at the top. On narrower ones, if centring would put its
        // left edge before x 92, it moves to the right edge at y 48 and messageRight is set. With
        // w 240 and width 120, the left edge would be 60, so it moves to x 117.
        if(ScreenSize.w >= 320)
        {
            messageY = 3;
            messageX = ScreenSize.hw - messageWidth / 2;
        } else
        {
            messageX = ScreenSize.hw - messageWidth / 2;
            messageY = 3;
            if(messageX < 92)
            {
                messageY = 48;
                messageX = ScreenSize.w - messageWidth - 3;
                messageRight = true;
            }
        }
        // Compact screens lift the message button and ticker by 10 pixels.
        if(GameCanvas.isCompact)
            compactOffset = 10;
        messageButtonY -= compactOffset;
        messageY -= compactOffset;
        sideMessageY = ScreenSize.h - 50;
        if(GameCanvas.isTouch)
        {
            // Touch layout uses larger 32-pixel slots, and the joystick centre sits 55 pixels in
            // from the bottom-left corner.
            slotSize = 32;
            joystickX = 55;
            joystickY = ScreenSize.h - 55;
            moveImages = new Picture[2];
            for(int i = 0; i < moveImages.length; i++)
                moveImages[i] = Picture.loadFromResource(new StringBuffer("/point/move_").append(i).append(".png").toString());

            // For i 0 and 1 the x offset is -r and +r, and for i 2 and 3 the y offset is -r and
            // +r. That gives left, right, up, down around the centre.
            for(int i = 0; i < moveKeyPositions.length; i++)
            {
                moveKeyPositions[i][0] = joystickX + (i < 2 ? -joystickRadius + (joystickRadius << 1) * (i % 2) : 0);
                moveKeyPositions[i][1] = joystickY + (i > 1 ? -joystickRadius + (joystickRadius << 1) * (i % 2) : 0);
            }

            fireImages = new Picture[3];
            for(int i = 0; i < fireImages.length; i++)
                fireImages[i] = Picture.loadFromResource(new StringBuffer("/point/fire_").append(i).append(".png").toString());

            // Default corners of the six buttons. The two helpers called next overwrite some of
            // these for the play mode and low-graphic setting, so they must run after these
            // assignments.
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = ScreenSize.w - 30;
            buttonPositions[2][1] = ScreenSize.h - 30;
            buttonPositions[3][0] = ScreenSize.w - 30;
            buttonPositions[3][1] = ScreenSize.h - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = ScreenSize.h / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            updatePlayModeButtons();
            updateButtonOffsets();
            buttonImages = new Picture[6];
            for(int i = 0; i < buttonImages.length; i++)
            {
                buttonImages[i] = Picture.loadFromResource(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0 gets a fixed 92x45 hit box. The others take their sheet width and half
                // the sheet height, because each sheet holds two frames.
                if(i == 0)
                {
                    buttonSizes[i][0] = 92;
                    buttonSizes[i][1] = 45;
                } else
                {
                    buttonSizes[i][0] = Picture.getImageWidth(buttonImages[i].image);
                    buttonSizes[i][1] = Picture.getImageHeight(buttonImages[i].image) / 2;
                }
            }

            // Loads sixteen 30x30 quick-menu icons on touch devices only, along with the menu
            // background and arrow.
            QuickMenu.icons = new FrameSequence[16];
            for(int i = 0; i < QuickMenu.icons.length; i++)
                QuickMenu.icons[i] = new FrameSequence(Picture.loadFromResource(new StringBuffer("/point/quick_").append(i)
                        .append(".png").toString()), 30, 30);

            QuickMenu.background = Picture.loadFromResource("/point/nenmenu.png");
            QuickMenu.arrow = Picture.loadFromResource("/point/tamgiac.png");
        }
        // These run for every input type. updateSkillPositions also derives comboY from messageY,
        // which was set above.
        updateLolPosition();
        updateSkillPositions();
        updateTopOffsets();
    }

    /**
     * Resets the x of buttons 4, 0 and 5 and of the message button, then moves them right on
     * low-graphic settings: button 4 from -2 to 30, the others by 5. It can be called again when
     * that setting changes.
     */
    public static void updateButtonOffsets()
    {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        messageButtonX = 38;
        if(GameCanvas.isLowGraphic)
        {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            messageButtonX = 43;
        }
    }

    /**
     * Places the LOL score panel centred under the top edge, or at the right side and lower on
     * screens narrower than 280. Both include the GameScreen.cmy vertical shift.
     */
    public static void updateLolPosition()
    {
        lolX = ScreenSize.hw;
        lolY = 34 + GameScreen.cmy;
        if(ScreenSize.w < 280)
        {
            lolX = ScreenSize.w - 52;
            lolY = 72 + GameScreen.cmy;
        }
    }

    /**
     * Reapplies GameScreen.cmy to the top-row buttons and the message button. The compact 10-pixel
     * lift must be repeated here because messageButtonY is rebuilt from 50.
     */
    public static void updateTopOffsets()
    {
        buttonPositions[0][1] = 3 + GameScreen.cmy;
        buttonPositions[1][1] = 46 + GameScreen.cmy;
        buttonPositions[5][1] = 45 + GameScreen.cmy;
        messageButtonY = 50 + GameScreen.cmy;
        if(GameCanvas.isCompact)
            messageButtonY -= 10;
    }

    /**
     * Draws the skill bar, joystick, touch buttons, buff icons and page-switch animation. The
     * skill and page-switch parts also advance combo and page-switch animation state, so calling
     * paint more than once per frame speeds those animations up.
     */
    public final void paint(mGraphics g)
    {
        // While the touch reward panel is slid in at all, it replaces the whole HUD for this
        // frame.
        if(GameCanvas.isTouch && rewardOffset < 75 && rewards != null && rewards.size() > 0)
        {
            paintRewards(g);
            return;
        }
        // Skill bar and joystick are skipped when there is no character or its state is 4.
        if(GameScreen.myChar != null && GameScreen.myChar.state != 4)
        {
            if(GameCanvas.isTouch && gamePlayMode == 0)
            {
                g.drawImage(moveImages[0], joystickX, joystickY, 3);
                // The base is always drawn; only the direction currently held gets its highlight
                // on top.
                for(int i = 0; i < 4; i++)
                {
                    if(keyHighlightTime > 0 && directionKeys[i] == selectedKey)
                        paintDirectionKey(g, i);
                }
            }
            tradeIconDelay = 90;
            if(GameCanvas.map.isSafeZone() && tradeIconDelay <= 0 && !Player.isLocked)
            {
                if(gamePlayMode == 0 && GameCanvas.isTouch && GameScreen.target != null)
                {
                    if(PlayScreen.tradeIcon == null)
                        PlayScreen.tradeIcon = Picture.loadFromResource("/interface/icontrade.png");
                    else
                        g.drawImage(PlayScreen.tradeIcon, skillPositions[2][0], skillPositions[2][1], 3);
                }
            } else
            {
                if(tradeIconDelay > 0)
                    tradeIconDelay--;
                // The skill bar is hidden while GameScreen.skillBarDelay is positive.
                if(GameScreen.skillBarDelay <= 0)
                {
                    for(int i = 0; i < skillPositions.length; i++)
                    {
                        // The current page slides out by slideDeltas * step / 100. With camMax 5
                        // and a slot at x 200 on a 240-wide screen, the delta is 40 * 200 / 5 =
                        // 1600, so steps 1 to 4 shift it by 16, 32, 48 and 64 pixels.
                        int x = skillPositions[i][0] + slideDeltas[i][0] * totalAnimStep / 100;
                        int y = skillPositions[i][1] + slideDeltas[i][1] * totalAnimStep / 100;
                        // Keypad devices show the slot's key label only while the bar is not
                        // sliding.
                        if(totalAnimStep == 0 && !GameCanvas.isTouch)
                            TextFont.hintFont.drawString(g, new StringBuffer().append(slotKeys[i]).toString(),
                                    skillPositions[i][0] - slotSize / 2 + 9, skillPositions[i][1], 0);
                        SkillSlot slot = Player.skillSlots[Player.skillPage][i];
                        boolean locked = false;
                        // Slot 2 is drawn as locked in a safe zone, or when myChar.isAlly returns
                        // false for the current target.
                        if(i == 2 && (GameCanvas.map.isSafeZone() || !GameScreen.myChar.isAlly(GameScreen.target)))
                            locked = true;
                        // While Player.isLocked is set, the slots show only their empty
                        // background.
                        if(Player.isLocked)
                        {
                            g.drawImage(PlayScreen.slotBg, x, y, 3);
                        } else if(GameCanvas.isTouch)
                        {
                            int frame = 0;
                            if(keyHighlightTime > 0 && selectedKey == slotKeys[i])
                                frame = 1;
                            paintSlot(g, slot, x, y, locked);
                            // The fire overlay, with frame 1 while the slot is pressed, appears
                            // only when the slot has no item with a quantity left, or when it is
                            // locked.
                            if(slot.item == null || slot.item.quantity == 0 || locked)
                            {
                                if(i == 2 && gamePlayMode == 0)
                                    g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                                else
                                    g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                            }
                        } else
                        {
                            paintSlot(g, slot, x, y, locked);
                            g.drawImage(PlayScreen.slotBg, x, y, 3);
                        }
                    }

                    // The extra-skill ring is drawn only on touch screens, outside safe zones, and
                    // while GameScreen.showExtraSkills is set. Empty extra slots are skipped.
                    if(!GameCanvas.map.isSafeZone() && GameCanvas.isTouch && GameScreen.showExtraSkills)
                    {
                        for(int i = 0; i < extraSkillPositions.length; i++)
                        {
                            int x = extraSkillPositions[i][0];
                            int y = extraSkillPositions[i][1];
                            if(GameCanvas.isTouch)
                            {
                                int frame = 0;
                                if(keyHighlightTime > 0 && selectedKey == i + 200)
                                    frame = 1;
                                SkillSlot slot;
                                if((slot = Player.extraSlots[i]) != null)
                                {
                                    paintSlot(g, slot, x, y, false);
                                    g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // The combo strip appears only while a key sequence is active, the player is not
                // locked and the map is not a safe zone.
                if(Player.comboKeys != null && Player.comboKeys.length > 0 && !Player.isLocked
                        && !GameCanvas.map.isSafeZone())
                    paintCombo(g);
            }
        }
        if(GameCanvas.isTouch)
        {
            for(int i = 0; i < buttonPositions.length; i++)
            {
                // Same visibility rules as the hit test in update: button 2 is hidden in safe
                // zones unless tradeIconDelay is positive, and button 5 appears only when the
                // player has a clan.
                if(i != 0 && (i != 2 || !GameCanvas.map.isSafeZone() || tradeIconDelay > 0)
                        && (i != 5 || GameScreen.myChar.clan != null))
                {
                    int frame = 0;
                    if(keyHighlightTime > 0 && selectedKey == i + 100)
                        frame = 1;
                    // Button 2 is also hidden while the character is in state 4.
                    if(GameScreen.myChar.state != 4 || i != 2)
                    {
                        int x = buttonPositions[i][0];
                        int y = buttonPositions[i][1];
                        // With a clan notice, button 5 bounces and the new icon blinks, shown for
                        // 5 of every 10 ticks.
                        if(i == 5 && ClanInfo.hasNotice)
                        {
                            g.drawRegion(buttonImages[i], 0, frame * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x,
                                    y + clanBounce.offset, 0);
                            if(GameCanvas.gameTick % 10 < 5)
                                g.drawImage(NotificationPanel.newIcon, x, y + 3 + clanBounce.offset, 0);
                        } else
                        {
                            g.drawRegion(buttonImages[i], 0, frame * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }
        if(GameCanvas.currentScreen == GameCanvas.gameScr)
        {
            paintEffects(g);
            // Keypad devices draw the reward list here; touch devices handle it at the top of
            // paint, where it replaces the HUD.
            if(!GameCanvas.isTouch)
                paintRewards(g);
        }
        // Drawn last so the incoming page sits over the outgoing one. This call also advances the
        // animation.
        if(totalAnimStep > 0)
            paintSlotSwitch(g);
    }

    /**
     * Draws up to the first null entry; a null slot ends the whole list. The horizontal layout
     * puts slots in one row 28 pixels apart; otherwise they form a column at x 112, 12 pixels
     * apart.
     */
    public static void paintItemSlots(mGraphics g)
    {
        if(itemSlots == null)
            return;
        int y = 9 + GameScreen.cmy;
        if(GameScreen.horizontalLayout)
        {
            int rowY = messageButtonY + 22 + GameScreen.cmy;
            for(int i = 0; i < itemSlots.length; i++)
            {
                if(itemSlots[i] == null)
                    return;
                g.drawImage(PlayScreen.itemBg, 22 + i * 28, rowY, 3);
                itemSlots[i].paint(g, 12 + i * 28, rowY, 11, 0);
                PlayScreen.drawColorText(g, new StringBuffer().append(itemSlots[i].quantity).toString(), 25 + i * 28, rowY - 5, 2,
                        (int)itemSlots[i].fontColor);
            }
            return;
        }
        for(int i = 0; i < itemSlots.length; i++)
        {
            if(itemSlots[i] == null)
                return;
            g.drawImage(PlayScreen.itemBg, 112, y + 12 * i, 3);
            itemSlots[i].paint(g, 102, y + 12 * i, 11, 0);
            PlayScreen.drawColorText(g, new StringBuffer().append(itemSlots[i].quantity).toString(), 115, y + 12 * i - 5, 2,
                    (int)itemSlots[i].fontColor);
        }
    }

    /**
     * Cuts the highlighted arrow from moveImages[1]. Left and right are 38x34 regions at x 0 and
     * 63 with y 34; up and down are 34x38 regions at y 0 and 63 with x 34. The direction index
     * follows moveKeyPositions; values other than 0 to 3 draw nothing.
     */
    public static void paintDirectionKey(mGraphics g, int direction)
    {
        if(direction == 0)
        {
            g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, moveKeyPositions[direction][0], moveKeyPositions[direction][1], 3);
            return;
        }
        if(direction == 1)
        {
            g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, moveKeyPositions[direction][0], moveKeyPositions[direction][1], 3);
            return;
        }
        if(direction == 2)
        {
            g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, moveKeyPositions[direction][0], moveKeyPositions[direction][1], 3);
            return;
        }
        if(direction == 3)
            g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, moveKeyPositions[direction][0], moveKeyPositions[direction][1], 3);
    }

    /**
     * Draws HP and MP bars, avatar, frame and level for actors of camp 1 on the left and camp 2 on
     * the right, mirrored with flip. Rows are 30 pixels apart by actor.slot. The border sheet is
     * loaded on first use, and that frame skips drawing the border.
     */
    public static void paintPartyBars(mGraphics g)
    {
        int right = ScreenSize.w - 20;
        for(int i = 0; i < GameScreen.vCharInMap.size(); i++)
        {
            Actor actor;
            if((actor = (Actor)GameScreen.vCharInMap.elementAt(i)).camp == 1)
            {
                paintBar(g, (byte)1, actor.hp, actor.maxHp, 27, 15 + actor.slot * 30 - 8, 0, 9, 66, 0, false,
                        actor.shield, false, 0);
                paintBar(g, (byte)2, actor.mp, actor.maxMp, 27, 15 + actor.slot * 30 + 11 - 8, 0, 9, 66, 0, false,
                        0, false, 0);
                if(PlayScreen.border == null)
                    PlayScreen.border = new FrameSequence(Picture.loadFromResource("/interface/border.png"), 26, 26);
                else
                    PlayScreen.border.paint(0, 18, 15 + actor.slot * 30 + 2, 0, 3, g);
                actor.paintAvatar(g, 18, 15 + actor.slot * 30 - 2, 2);
                TextFont.labelFont.drawString(g, new StringBuffer().append(actor.level).toString(), 26,
                        15 + actor.slot * 30 + 2, 2);
            } else if(actor.camp == 2)
            {
                paintBar(g, (byte)1, actor.hp, actor.maxHp, right - 7 - 66, 15 + actor.slot * 30 - 8, 0, 9, 66, 0, true,
                        actor.shield, false, 0);
                paintBar(g, (byte)2, actor.mp, actor.maxMp, right - 7 - 66, 15 + actor.slot * 30 + 11 - 8, 0, 9, 66, 0,
                        true, 0, false, 0);
                if(PlayScreen.border == null)
                    PlayScreen.border = new FrameSequence(Picture.loadFromResource("/interface/border.png"), 26, 26);
                else
                    PlayScreen.border.paint(0, right + 2, 15 + actor.slot * 30 + 2, 0, 3, g);
                actor.paintAvatar(g, right + 2, 15 + actor.slot * 30 - 2, 0);
                TextFont.labelFont.drawString(g, new StringBuffer().append(actor.level).toString(), right - 6,
                        15 + actor.slot * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the combo key strip in one of three phases. It is the completion blink while
     * comboReady is false, the reveal while comboRevealTime is positive, and otherwise the live
     * progress view. Each call advances the phase counters, so it must run once per frame.
     */
    private static void paintCombo(mGraphics g)
    {
        short[] keys;
        int count = (keys = Player.comboKeys).length;
        int step = comboSize;
        int y = comboY;
        // The strip moves down one slot height while a countdown timer occupies the top area.
        if(isTimerShown())
            y += comboSize;
        if(!comboReady)
        {
            for(int i = 0; i < count; i++)
            {
                // Centres the strip on comboX. For three keys with step 17 the centres are comboX
                // - 17, comboX and comboX + 17. For four keys they run from comboX - 26 to comboX
                // + 25.
                int x = comboX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
                // The frame image holds three cells: left cap at x 0, middle at comboSize and
                // right cap at 2 * comboSize. A single key gets the left cap.
                int frameX = comboSize;
                if(i == 0)
                    frameX = 0;
                else if(i == count - 1)
                    frameX = comboSize << 1;
                Picture frame = PlayScreen.comboFrame;
                int size = comboSize;
                g.drawRegion(frame, frameX, 0, size, size, 0, x - comboSize / 2, y - comboSize / 2, 0);
                // Completed keys blink filled, on for 2 of every 4 frames.
                if(i <= comboStep && comboBlink % 4 < 2)
                {
                    g.setColor(-1891261);
                    g.fillRect(x - comboSize / 2 + 2, y - comboSize / 2 + 2, comboSize - 4, comboSize - 4);
                }
            }

            comboBlink++;
            if(comboStep < count)
                comboStep++;
            // After count + 6 frames (9 for three keys) the blink ends and the combo is cleared in
            // Player. A new blink starts by setting comboReady to false.
            if(comboBlink >= count + 6)
            {
                comboBlink = 0;
                comboStep = -1;
                comboReady = true;
                Player.comboKeys = null;
                Player.comboIndex = -1;
            }
            return;
        }
        // Reveal phase: each frame one more key flashes white and the keys before it show their
        // icons. It ends after count + 1 frames.
        if(comboRevealTime > 0)
        {
            comboRevealTime--;
            for(int i = 0; i < count; i++)
            {
                int x = comboX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
                int frameX = comboSize;
                if(i == 0)
                    frameX = 0;
                else if(i == count - 1)
                    frameX = comboSize << 1;
                Picture frame = PlayScreen.comboFrame;
                int size = comboSize;
                g.drawRegion(frame, frameX, 0, size, size, 0, x - comboSize / 2, y - comboSize / 2, 0);
                if(i == comboStep)
                {
                    g.setColor(-1);
                    int left = x - comboSize / 2;
                    int top = y - comboSize / 2;
                    int flashSize = comboSize;
                    g.fillRect(left, top, flashSize, flashSize);
                }
                if(i < comboStep)
                    SkillIcon.paint(g, x, y, keys[i], (byte)0);
            }

            if(++comboStep > count)
            {
                comboRevealTime = 0;
                comboStep = -1;
            }
            return;
        }
        for(int i = 0; i < count; i++)
        {
            int x = comboX + i * step - count / 2 * step - count % 2 * step / 2 + step / 2;
            int frameX = comboSize;
            if(i == 0)
                frameX = 0;
            else if(i == count - 1)
                frameX = comboSize << 1;
            Picture frame = PlayScreen.comboFrame;
            int size = comboSize;
            g.drawRegion(frame, frameX, 0, size, size, 0, x - comboSize / 2, y - comboSize / 2, 0);
            // comboStep marks a key playing the four-frame flash at 2 ticks per frame. After 8
            // ticks it is cleared.
            if(i == comboStep)
            {
                PlayScreen.comboFlash.paint(comboFlashFrame / 2, x, y, 0, 3, g);
                if(++comboFlashFrame / 2 >= 4)
                {
                    comboStep = -1;
                    comboFlashFrame = 0;
                }
            } else
            {
                SkillIcon.paint(g, x, y, keys[i], (byte)0);
                // Keys up to Player.comboIndex get the done overlay, and the arrow marks the next
                // key to press.
                if(i <= Player.comboIndex)
                {
                    Picture done = PlayScreen.comboDone;
                    int doneSize = comboSize;
                    g.drawRegion(done, 0, 0, doneSize, doneSize, 0, x - comboSize / 2, y - comboSize / 2, 0);
                }
                if(i == Player.comboIndex + 1)
                    g.drawImage(PlayScreen.comboArrow, x, y, 3);
            }
        }
    }

    /**
     * Draws the other skill page moving from hiddenSkillPositions towards the slot centres,
     * opposite to the outgoing page. When the step counter reaches camMax the pages swap and the
     * step resets to 0. That is the only place Player.skillPage changes during a switch.
     */
    private void paintSlotSwitch(mGraphics g)
    {
        for(int i = 0; i < skillPositions.length; i++)
        {
            int x = hiddenSkillPositions[i][0] - slideDeltas[i][0] * totalAnimStep / 100;
            int y = hiddenSkillPositions[i][1] - slideDeltas[i][1] * totalAnimStep / 100;
            // The incoming page is whichever page is not current, so only two pages (0 and 1) are
            // supported.
            SkillSlot slot = Player.skillSlots[Player.skillPage == 0 ? 1 : 0][i];
            if(GameCanvas.isTouch)
            {
                int frame = 0;
                if(keyHighlightTime > 0 && selectedKey == slotKeys[i])
                    frame = 1;
                paintSlot(g, slot, x, y, false);
                if(slot.item == null || slot.item.quantity == 0)
                {
                    if(i == 2 && gamePlayMode == 0)
                        g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                    else
                        g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                }
            } else
            {
                paintSlot(g, slot, x, y, false);
                g.drawImage(PlayScreen.slotBg, x, y, 3);
            }
        }

        totalAnimStep++;
        if(totalAnimStep >= camMax)
        {
            totalAnimStep = 0;
            Player.skillPage = (byte)(Player.skillPage == 0 ? 1 : 0);
        }
    }

    /**
     * Draws a slot's item or skill and its cooldown overlay. Locked slots show only the bobbing
     * lock frame, whose y offset cycles -2, -1, 0 every 5 ticks.
     */
    private static void paintSlot(mGraphics g, SkillSlot slot, int x, int y, boolean locked)
    {
        if(locked)
        {
            PlayScreen.lockedSlot.paint(2, x, y - 2 + GameCanvas.gameTick / 5 % 3, 0, 3, g);
            return;
        }
        if(slot.item != null)
            slot.item.paint(g, x, y, slot.item.quantity);
        else if(slot.skill != null)
            slot.skill.paint(g, x, y, 20, 0);
        // The cooldown is keyed by the item's template when there is an item, else by the skill's,
        // else -1 for an empty slot.
        Cooldown.get(slot.item != null ? (int)slot.item.templateId : slot.skill != null ? (int)slot.skill.templateId : -1)
                .paint(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the player's card with HP, MP, level, experience text and experience bar. Without a
     * frame everything shifts 19 pixels left, so the bars start at x - 1. Level 100 switches to
     * the rebirth card, rebirth level and rebirth experience.
     */
    public static void paintCharInfo(mGraphics g, int x, int y, boolean withFrame, TextFont font)
    {
        if(GameCanvas.isLowGraphic)
            x += 5;
        Picture card;
        if(GameScreen.myChar.level == 100)
            card = cardRebirth;
        else
            card = cardNormal;
        if(withFrame)
        {
            // Map mode 7 on the game screen uses a separate frame image, loaded on first use.
            if(GameCanvas.currentScreen == GameCanvas.gameScr && MapInfo.mode == 7)
            {
                if(infoNew == null)
                    infoNew = ImageLoader.loadImage("/infonew.png");
                g.drawImage(infoNew, x, y, 0);
            } else if(!GameCanvas.simpleUi)
            {
                g.drawImage(infoFrame, x, y, 0);
                g.drawImage(infoDecor, x + 3, y + 20, 0);
                g.drawRegion(infoDecor, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else
            {
                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);
            }
            g.drawImage(card, x + 7, y + 7, 0);
            y += 7;
        } else
        {
            x -= 19;
        }
        paintBar(g, (byte)1, GameScreen.myChar.hp, GameScreen.myChar.maxHp, x + 18, y, 0, 9, 66, 0, false,
                GameScreen.myChar.shield, hpBoosted, GameScreen.myChar.hpBarStyle);
        y += 11;
        paintBar(g, (byte)2, GameScreen.myChar.mp, GameScreen.myChar.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
                mpBoosted, 0);
        y += 8;
        int expWidth;
        if(GameScreen.myChar.level == 100)
        {
            // Experience is kept in tenths of a percent: 457 is shown as "level + 45,7%".
            font.drawString(g,
                    new StringBuffer(String.valueOf(GameScreen.myChar.rebirthLevel)).append(" + ")
                    .append(GameScreen.myChar.rebirthExpPercent / 10).append(",").append(GameScreen.myChar.rebirthExpPercent % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            // Bar width uses whole percent only: 457 gives 45 * 65 / 100 = 29 pixels of 65.
            expWidth = GameScreen.myChar.rebirthExpPercent / 10 * 65 / 100;
        } else
        {
            font.drawString(g,
                    new StringBuffer(String.valueOf(GameScreen.myChar.level)).append(" + ")
                    .append(GameScreen.myChar.expPercent / 10).append(",").append(GameScreen.myChar.expPercent % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            expWidth = GameScreen.myChar.expPercent / 10 * 65 / 100;
        }
        if(expWidth > 65)
            expWidth = 65;
        g.setColor(-15519213);
        g.fillRect(x + 18, y, 65, 2);
        if(expWidth > 0)
        {
            g.setColor(-13263058);
            g.fillRect(x + 18, y, expWidth, 2);
        }
        // White ticks at 13-pixel steps split the 65-pixel bar into five parts.
        for(int i = 1; i < 5; i++)
        {
            g.setColor(-1);
            g.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * One-row variant of the player info: a 320-wide frame with HP and MP bars using the top and
     * bottom 10x11 halves of the card as icons. It then shows the same currency readout as
     * paintCurrency mode 0, starting 165 pixels in.
     */
    public static void paintInfoBar(mGraphics g, int x, int y)
    {
        Picture card;
        if(GameScreen.myChar.level == 100)
            card = cardRebirth;
        else
            card = cardNormal;
        PlayScreen.drawFrame(g, x, y, 320, 15, (byte)1, 4);
        g.drawRegion(card, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        paintBar(g, (byte)1, GameScreen.myChar.hp, GameScreen.myChar.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
                GameScreen.myChar.shield, hpBoosted, GameScreen.myChar.hpBarStyle);
        g.drawRegion(card, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        paintBar(g, (byte)2, GameScreen.myChar.mp, GameScreen.myChar.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66,
                0, false, 0, mpBoosted, 0);
        x += 165;
        y += 7;
        PlayScreen.currencyIcons.paint(0, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
        PlayScreen.currencyIcons.paint(1, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
        PlayScreen.currencyIcons.paint(7, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
        if(GameScreen.myChar != null)
        {
            TextFont.statFont.drawString(g, new StringBuffer(" ").append(PlayScreen.formatShort(Player.gems)).toString(),
                    x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth - 4, y - 5, 0);
            TextFont.coinFont.drawString(g,
                    new StringBuffer(" ").append(PlayScreen.formatFull((long)GameScreen.myChar.xu)).toString(),
                    x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 45, y - 5, 0);
            TextFont.goldFont.drawString(g,
                    new StringBuffer(" ").append(PlayScreen.formatShort((long)GameScreen.myChar.luong)).toString(),
                    x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Draws the duel header: a mirrored background pair, the shared countdown, both fighters' bars
     * and avatars, and round pips. Images load on the first call, and that call draws nothing.
     */
    public static void paintPvpPanel(mGraphics g, Actor left, Actor right)
    {
        int cx = ScreenSize.hw;
        if(pvpPanelImages == null)
        {
            loadPvpPanelImages();
            return;
        }
        g.drawImage(pvpPanelImages[0], cx - 84, 30, 3);
        // Transform 2 mirrors the left panel image to form the right one.
        g.drawRegion(pvpPanelImages[0], 0, 0, 129, 40, 2, cx + 84, 30, 3);
        g.drawImage(pvpPanelImages[4], cx, 18, 3);
        countDown.paint(g, TextFont.mainFont, cx + 1, 13);
        if(left != null)
        {
            // Image-based bar types: 96 for level-100 HP, 98 for other HP, 97 for MP. Their fill
            // comes from pvpPanelImages, so those images must be loaded before paintBar is called
            // with these types.
            paintBar(g, left.level == 100 ? (byte)96 : (byte)98, left.hp, left.maxHp, cx - 110, 14, 0, 9, 87, 0,
                    false, left.shield, true, 0);
            paintBar(g, (byte)97, left.mp, left.maxMp, cx - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.paintAvatar(g, cx - 130, 26, 2);
            if(left.level < 100)
                PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(left.level)).toString(), cx - 116, 36, (byte)0);
            else
                PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(left.rebirthLevel)).toString(), cx - 115, 36, (byte)5);
        }
        if(right != null)
        {
            paintBar(g, right.level == 100 ? (byte)96 : (byte)98, right.hp, right.maxHp, cx + 24, 14, 0, 9, 87, 0,
                    true, right.shield, true, 0);
            paintBar(g, (byte)97, right.mp, right.maxMp, cx + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.paintAvatar(g, cx + 130, 26, 0);
            if(right.level < 100)
                PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(right.level)).toString(), cx + 116, 36, (byte)0);
            else
                PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(right.rebirthLevel)).toString(), cx + 117, 36, (byte)5);
        }
        // One pip per round on each side, 8 pixels apart outward from the centre. A left pip uses
        // its filled region (y 14) when countDown.leftScore reaches that round, and a right pip (y
        // 7) when countDown.rightScore does. Which side of the screen each score goes to depends
        // on left.team being 4.
        if(pvpRounds > 0 && left != null && right != null)
        {
            for(int i = 1; i <= pvpRounds; i++)
            {
                if(left.team == 4)
                {
                    g.drawRegion(pvpPanelImages[3], 0, countDown.leftScore >= i ? 14 : 0, 7, 7, 0, cx - 9 - (i << 3), 30, 3);
                    g.drawRegion(pvpPanelImages[3], 0, countDown.rightScore >= i ? 7 : 0, 7, 7, 0, cx + 9 + (i << 3), 30, 3);
                } else
                {
                    g.drawRegion(pvpPanelImages[3], 0, countDown.leftScore >= i ? 14 : 0, 7, 7, 0, cx + 9 + (i << 3), 30, 3);
                    g.drawRegion(pvpPanelImages[3], 0, countDown.rightScore >= i ? 7 : 0, 7, 7, 0, cx - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    public static void loadPvpPanelImages()
    {
        pvpPanelImages = new Picture[5];
        for(int i = 0; i < pvpPanelImages.length; i++)
            pvpPanelImages[i] = Picture.loadFromResource(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
    }

    /**
     * Draws the three-value bar: gems, xu and luong in mode 0, or the damage and recovery stats in
     * mode 1. It also advances the shared slide. A non-fixed bar follows currencyOffset and is
     * skipped once fully above the top.
     */
    public static void paintCurrency(mGraphics g, int x, int y, boolean fixed, int mode)
    {
        if(mode == 0)
        {
            if(fixed || y + currencyOffset + 18 > 0)
            {
                int barY = y + currencyOffset;
                if(fixed)
                    barY = y;
                PlayScreen.drawFrame(g, x, barY, currencyBarWidth, 18, (byte)1, 4);
                barY += 9;
                PlayScreen.currencyIcons.paint(0, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 - 3, barY, 0, 3, g);
                PlayScreen.currencyIcons.paint(1, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 45, barY, 0, 3, g);
                PlayScreen.currencyIcons.paint(7, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 90, barY, 0, 3, g);
                if(GameScreen.myChar != null)
                {
                    TextFont.statFont.drawString(g,
                            new StringBuffer(" ").append(PlayScreen.formatShort(Player.gems)).toString(),
                            x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth - 4, barY - 5, 0);
                    TextFont.coinFont.drawString(g,
                            new StringBuffer(" ").append(PlayScreen.formatFull((long)GameScreen.myChar.xu)).toString(),
                            x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 45, barY - 5, 0);
                    TextFont.goldFont.drawString(g,
                            new StringBuffer(" ").append(PlayScreen.formatShort((long)GameScreen.myChar.luong)).toString(),
                            x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 91, barY - 5, 0);
                }
            }
        } else if(mode == 1 && (fixed || y + currencyOffset + 18 > 0))
        {
            int barY = y + currencyOffset;
            if(fixed)
                barY = y;
            PlayScreen.drawFrame(g, x, barY, currencyBarWidth, 18, (byte)1, 3);
            barY += 9;
            PlayScreen.currencyIcons.paint(2, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2, barY, 0, 3, g);
            PlayScreen.currencyIcons.paint(3, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 45, barY, 0, 3, g);
            PlayScreen.currencyIcons.paint(4, x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth / 2 + 93, barY, 0, 3, g);
            if(GameScreen.myChar != null)
            {
                TextFont.statFont.drawString(g, new StringBuffer(" ").append(Player.increaseDamage).toString(),
                        x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth, barY - 5, 0);
                TextFont.statFont.drawString(g, new StringBuffer(" ").append(Player.decreaseDamage).toString(),
                        x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 45, barY - 5, 0);
                TextFont.statFont.drawString(g, new StringBuffer(" ").append(Player.recoveryPoint).toString(),
                        x + currencyBarPadding + PlayScreen.currencyIcons.frameWidth + 93, barY - 5, 0);
            }
        }
        // While currencyShowTime counts down the bar slides in 5 pixels per frame, clamped at 0.
        // Afterwards it slides out 3 pixels per frame down to -25. From -10 it reaches -5, then 0.
        if(currencyShowTime > 0)
        {
            currencyShowTime--;
            if(currencyOffset < 0 && (currencyOffset += 5) > 0)
                currencyOffset = 0;
        } else if(currencyOffset > -25 && (currencyOffset -= 3) < -25)
        {
            currencyOffset = -25;
        }
    }

    /**
     * Lays out active buffs with time remaining, up to the first ten entries, packing them into
     * effectPositions in list order. It also recomputes hpBoosted and mpBoosted, which the HP and
     * MP bars read later in the same frame.
     */
    private static void paintEffects(mGraphics g)
    {
        hpBoosted = false;
        mpBoosted = false;
        int index = 0;
        for(int i = 0; i < activeEffects.size(); i++)
        {
            Effect effect;
            if(i < 10 && (effect = (Effect)activeEffects.elementAt(i)) != null && Cooldown.get(effect.templateId).remaining > 0)
            {
                if(effect.type == 4)
                {
                    if(effect.kind == 1)
                        hpBoosted = true;
                    if(effect.kind == 2)
                        mpBoosted = true;
                    effect.paint(g, effectPositions[index][0], effectPositions[index][1] - 4, 20, -4);
                    Cooldown.get(effect.templateId).paint(g, effectPositions[index][0] - 10, effectPositions[index][1] - 10 - 4, 20);
                } else if(effect.type == 9)
                {
                    effect.paint(g, effectPositions[index][0], effectPositions[index][1] - 4, 20, 0);
                    g.drawImage(PlayScreen.itemBg, effectPositions[index][0], effectPositions[index][1] + 10, 3);
                    Cooldown cooldown = Cooldown.get(effect.templateId);
                    int x = effectPositions[index][0] - 11;
                    int y = effectPositions[index][1] - 1;
                    byte color = effect.color;
                    int seconds;
                    String text;
                    // Type-9 effects show whole seconds left, or tenths below one second: 750 ms
                    // remaining shows "0.7".
                    if((seconds = cooldown.remaining / 1000) == 0)
                        text = new StringBuffer("0.").append(cooldown.remaining % 1000 / 100).toString();
                    else
                        text = String.valueOf(seconds);
                    PlayScreen.getFont(color).drawString(g, text, x + 11, y + 11 - 5, 2);
                }
                index++;
            }
        }
    }

    /**
     * Floats an arrow over the current target when it is not type 0 or 1, not dead and not hidden.
     * A single-frame arrow bobs by gameTick % 5. A multi-frame arrow steps forward and back one
     * frame every 3 ticks.
     */
    public static void paintTargetArrow(mGraphics g)
    {
        if(GameScreen.target != null && GameScreen.target.type != 0 && GameScreen.target.type != 1
                && !GameScreen.target.isDead() && !GameScreen.target.isHidden)
        {
            Actor target = GameScreen.target;
            if(PlayScreen.targetArrow.frameCount == 1)
            {
                g.drawImage(PlayScreen.targetArrow.image, target.x,
                        target.y - target.height - target.offsetY - target.riseY - GameCanvas.gameTick % 5, 3);
                return;
            }
            if(arrowForward)
            {
                if(GameCanvas.gameTick % 3 == 0)
                    arrowFrame++;
                if(arrowFrame >= PlayScreen.targetArrow.frameCount - 1)
                    arrowForward = false;
            } else
            {
                if(GameCanvas.gameTick % 3 == 0)
                    arrowFrame--;
                if(arrowFrame <= 0)
                    arrowForward = true;
            }
            PlayScreen.targetArrow.paint(arrowFrame, target.x, target.y - target.height - target.offsetY - target.riseY - 3, 0,
                    3, g);
        }
    }

    /**
     * Shows the target's own info box at the top right when it is alive and has a name or is of
     * kind 99.
     */
    public static void paintTargetInfo(mGraphics g)
    {
        if(GameScreen.target != null && !GameScreen.target.isDead()
                && (GameScreen.target.name.length() > 0 || GameScreen.target.getKind() == 99))
        {
            int x = targetInfoX - 2;
            if(GameCanvas.isLowGraphic)
                x -= 5;
            int y = 4 + GameScreen.cmy;
            GameScreen.target.paintInfo(g, x, y);
        }
    }

    /**
     * Draws a value bar with optional shield, shine and text. type picks the colours or image;
     * flip grows the fill from the right; textMode picks the label format; style picks a row of
     * hpStyleColors for types 102, 104 and 106. Types 96 to 98 draw from pvpPanelImages and skip
     * the background fill.
     */
    public static void paintBar(mGraphics g, byte type, int value, int max, int x, int y, int textOffset, int height, int width, int textMode,
            boolean flip, int shield, boolean shine, int style)
    {
        int shown = value;
        // For textMode 1 the fill uses value / 10, while the label still formats the full value.
        if(textMode == 1)
            shown = value / 10;
        int fgColor = -3145696;
        int bgColor = -11325920;
        // Negative types use the HP colours unless their absolute value is 2, which uses the MP
        // colours. They always fill from the left, ignoring flip.
        if(type < 0)
        {
            if(MathUtil.abs(type) == 2)
            {
                fgColor = -14512428;
                bgColor = -11970730;
            }
        } else if(type == 2)
        {
            fgColor = -14512428;
            bgColor = -11970730;
        } else if(type == 3)
        {
            fgColor = -12990179;
            bgColor = -15846905;
        } else if(type == 99)
        {
            bgColor = -3145696;
            fgColor = -14644472;
        } else if(type == 100)
        {
            bgColor = -14644472;
            fgColor = -13823279;
        } else if(type == 101)
        {
            bgColor = -13823279;
            fgColor = -15219243;
        } else if(type != 102 && type != 104 && type != 106)
        {
            if(type == 103)
            {
                fgColor = -10561537;
                bgColor = -13848338;
                // Type 103 first draws a one-pixel border around the bar.
                g.setColor(-16755238);
                g.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if(type == 98 || type == 97 || type == 96)
            {
                fgColor = -10561537;
                bgColor = -13848338;
            }
        } else
        {
            int row;
            if((row = style / 10) < 0 || row >= hpStyleColors.length)
                row = 0;
            // Below a tenth of max, the fill flashes to the row's third colour on 2 of every 5
            // ticks.
            if(value < max / 10 && GameCanvas.gameTick % 5 < 2)
                fgColor = hpStyleColors[row][2];
            else
                fgColor = hpStyleColors[row][0];
            bgColor = hpStyleColors[row][1];
        }
        if(type != 98 && type != 97 && type != 96)
        {
            g.setColor(bgColor);
            g.fillRect(x, y, width, height);
        }
        if(max > 0 && shown > 0)
        {
            int fill;
            // Above one million both sides are divided by 1000 first to keep the product within
            // int range. For 1,500,000 of 3,000,000 in 66 pixels: 1500 * 66 / 3000 = 33. Any
            // positive value shows at least 1 pixel, and the fill never exceeds the width.
            if(max > 1000000)
                fill = shown / 1000 * width / (max / 1000);
            else
                fill = shown * width / max;
            if(fill <= 0)
                fill = 1;
            else if(fill > width)
                fill = width;
            // The shield is painted before the fill and scaled the same way, so the fill covers
            // its first part and only shield beyond the current value stays visible. Image bar
            // types draw it from the third row of the HP image.
            if(shield > 0)
            {
                int shieldWidth;
                if(max > 1000000)
                    shieldWidth = shield / 1000 * width / (max / 1000);
                else
                    shieldWidth = shield * width / max;
                if(shieldWidth <= 0)
                    shieldWidth = 1;
                else if(shieldWidth > width)
                    shieldWidth = width;
                if(type != 98 && type != 97 && type != 96)
                {
                    g.setColor(0);
                    if(!flip)
                        g.fillRect(x, y, shieldWidth, height);
                    else
                        g.fillRect(x + width - shieldWidth, y, shieldWidth, height);
                } else if((type == 98 || type == 96) && shieldWidth > 0)
                {
                    if(!flip)
                        g.drawRegion(pvpPanelImages[1], 0, height + height, shieldWidth, height, 0, x, y, 0);
                    else
                        g.drawRegion(pvpPanelImages[1], 0, height + height, shieldWidth, height, 2, x + (width - shieldWidth), y, 0);
                }
            }
            g.setColor(fgColor);
            if(type != 98 && type != 97 && type != 96)
            {
                if(type < 0)
                {
                    g.fillRect(x, y, fill, height);
                } else
                {
                    if(!flip)
                        g.fillRect(x, y, fill, height);
                    else
                        g.fillRect(x + width - fill, y, fill, height);
                    if(type == 106)
                    {
                        g.setColor(-656556);
                        if(!flip)
                            g.fillRect(x, y, fill, 1);
                        else
                            g.fillRect(x + width - fill, y, fill, 1);
                    }
                }
                // The shine only runs when the shown value is above 8 and shine is requested. It
                // advances 2 pixels per call and wraps when it passes the width, and is drawn only
                // while it fits wholly inside the fill. Type 1 uses the HP sweep; every other type
                // shares the MP sweep position.
                if(shine && shown > hpShineColors.length << 1)
                {
                    if(type == 1)
                    {
                        if(hpShineX + (hpShineColors.length << 1) - 1 <= fill)
                        {
                            for(int i = 0; i < hpShineColors.length; i++)
                            {
                                g.setColor(hpShineColors[i]);
                                int lineWidth = 2;
                                if(i == hpShineColors.length - 1)
                                    lineWidth = 1;
                                g.fillRect(x + (i << 1) + hpShineX, y, lineWidth, height);
                            }
                        }
                        if((hpShineX += 2) + (hpShineColors.length << 1) > width)
                            hpShineX = 0;
                    } else
                    {
                        if(mpShineX + (mpShineColors.length << 1) - 1 <= fill)
                        {
                            for(int i = 0; i < mpShineColors.length; i++)
                            {
                                g.setColor(mpShineColors[i]);
                                int lineWidth = 2;
                                if(i == mpShineColors.length - 1)
                                    lineWidth = 1;
                                g.fillRect(x + (i << 1) + mpShineX, y, lineWidth, height);
                            }
                        }
                        if((mpShineX += 2) + (mpShineColors.length << 1) > width)
                            mpShineX = 0;
                    }
                }
            } else
            {
                // Image bars take the fill from pvpPanelImages: image 1 for HP, with row 1 for
                // type 96, and image 2 for MP.
                int srcY = 0;
                int imageIndex = 1;
                if(type == 96)
                    srcY = height;
                if(type == 97)
                    imageIndex = 2;
                if(fill > 0)
                {
                    if(!flip)
                        g.drawRegion(pvpPanelImages[imageIndex], 0, srcY, fill, height, 0, x, y, 0);
                    else
                        g.drawRegion(pvpPanelImages[imageIndex], 0, srcY, fill, height, 2, x + (width - fill), y, 0);
                }
            }
        }
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        // Large numbers are shortened: max 2,345,678 shows "2,3M", 1,234,567,890 shows "1,2B", and
        // 250,000 shows "250k". A value of 100,000 or more shows in whole thousands.
        if(max >= 1000000000)
        {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",").append(max % 1000000000 / 100000000)
                    .append("B").toString();
        } else if(max > 1000000)
        {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000).append("M")
                    .toString();
        } else if(max >= 100000)
        {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if(value >= 100000)
            valueText = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        // textMode 0 writes "value/max" in the main font; 1 the formatted effect value; 2 and 3
        // the number font (2 shifted 10 pixels left, over a black backing for type 104); 4 the
        // value alone. Other modes draw no text.
        if(textMode == 0)
        {
            TextFont.mainFont.drawString(g, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if(textMode == 1)
        {
            TextFont.mainFont.drawString(g, Effect.formatValue(value, (byte)1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if(textMode == 2)
        {
            if(type == 104)
            {
                int textWidth = TextFont.shadowFont.getWidth(new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString())
                        + 4;
                g.setColor(0);
                g.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth, 11);
            }
            PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(), x + width / 2 - 10,
                    y - 1 + textOffset + (height - 9) / 2, (byte)0);
            return;
        }
        if(textMode == 3)
        {
            PlayScreen.drawNumber(g, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, (byte)0);
            return;
        }
        if(textMode == 4)
        {
            TextFont.mainFont.drawString(g, new StringBuffer(String.valueOf(valueText)).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Short form of a count: 1,234 gives "1k", 12,345,678 gives "12,34M" with two truncated
     * decimals, and 1,234,567,890 gives "1,2B". Values under 1000, including negatives, are
     * returned as they are.
     */
    public static String formatNumber(int value)
    {
        String text = String.valueOf(value);
        if(value >= 1000000000)
        {
            text = new StringBuffer(String.valueOf(value / 1000000000)).append(",").append(value % 1000000000 / 100000000)
                    .append("B").toString();
        } else if(value >= 1000000)
        {
            text = new StringBuffer(String.valueOf(value / 1000000)).append(",").append(value % 1000000 / 100000)
                    .append(value % 100000 / 10000).append("M").toString();
        } else if(value >= 1000)
        {
            text = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return text;
    }

    /**
     * Formats seconds as hh:mm:ss with zero padding; 3725 gives "01:02:05". Hours are not capped
     * at 24, and negative input gives "00:00:00".
     */
    public static String formatTime(int seconds)
    {
        if(seconds < 0)
            return "00:00:00";
        String text = "";
        String hours;
        if(seconds / 60 / 60 < 10)
            hours = new StringBuffer(String.valueOf(text)).append("0").append(seconds / 60 / 60).toString();
        else
            hours = new StringBuffer(String.valueOf(text)).append(seconds / 60 / 60).toString();
        String hoursSep = new StringBuffer(String.valueOf(hours)).append(":").toString();
        String minutes;
        if(seconds / 60 % 60 < 10)
            minutes = new StringBuffer(String.valueOf(hoursSep)).append("0").append(seconds / 60 % 60).toString();
        else
            minutes = new StringBuffer(String.valueOf(hoursSep)).append(seconds / 60 % 60).toString();
        String minutesSep = new StringBuffer(String.valueOf(minutes)).append(":").toString();
        String result;
        if(seconds % 60 < 10)
            result = new StringBuffer(String.valueOf(minutesSep)).append("0").append(seconds % 60).toString();
        else
            result = new StringBuffer(String.valueOf(minutesSep)).append(seconds % 60).toString();
        return result;
    }

    /**
     * Draws a bar from 10-pixel tiles of the mastery sheet. Rows 0 and 1 are the normal background
     * and fill; highlight uses rows 2 and 3 and a lighter border. The sheet is loaded on first
     * use.
     */
    public static void paintMasteryBar(mGraphics g, int x, int y, int width, int value, int max, boolean highlight)
    {
        int borderColor = -5204871;
        int row = 0;
        if(highlight)
        {
            borderColor = -1319;
            row = 2;
        }
        if(PlayScreen.masteryBar == null)
            PlayScreen.masteryBar = ImageLoader.loadFrames("/interface/thong_thao_2.png", 10, 12);
        g.setColor(borderColor);
        g.fillRect(x - 1, y, width + 2, 12);
        // The last tile is cropped to fit: width 35 gives three full tiles and a fourth of (34 %
        // 10) + 1 = 5 pixels.
        for(int i = 0; i <= (width - 1) / 10; i++)
        {
            if(i < (width - 1) / 10)
                PlayScreen.masteryBar.paint(row, x + i * 10, y, 0, 0, g);
            else
                g.drawRegion(PlayScreen.masteryBar.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
        }

        // The fill is value * width / max, clamped to 0 to width, and tiled the same way on the
        // next sheet row.
        int fill;
        if((fill = value * width / max) < 0)
            fill = 0;
        else if(fill > width)
            fill = width;
        if(fill > 0)
        {
            for(int i = 0; i <= (fill - 1) / 10; i++)
            {
                if(i < (fill - 1) / 10)
                    PlayScreen.masteryBar.paint(row + 1, x + i * 10, y, 0, 0, g);
                else
                    g.drawRegion(PlayScreen.masteryBar.image, 0, 12 + row * 12, (fill - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
            }
        }
        TextFont.mainFont.drawString(g, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(), x + width / 2,
                y, 2);
    }

    /**
     * Draws a 100-pixel progress track with layered borders and a percentage fill. Any positive
     * value shows at least 1 pixel, and the fill is capped at 100.
     */
    public static void paintProgressBar(mGraphics g, int value, int max, int x, int y)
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
        if(max > 0 && value > 0)
        {
            int fill;
            if((fill = value * 100 / max) <= 0)
                fill = 1;
            else if(fill > 100)
                fill = 100;
            g.setColor(-6437568);
            g.fillRect(x - 4 + 1, y + 15, fill, 12);
        }
        // Dark corner pixels trim the square corners of the inner track.
        g.setColor(-14078674);
        g.fillRect(x - 3, y + 12 + 3, 1, 1);
        g.fillRect(x - 3, y + 14 + 12, 1, 1);
        g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        TextFont.labelFont.drawString(g, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(), x + 50 - 3,
                y + 15, 2);
    }

    /**
     * Handles one frame of HUD input in this order: nearby list, reward tab, buttons, message and
     * auto buttons, tutorial, target box, skill slots, waypoints, then movement for the current
     * play mode. Each handler that consumes a release clears GameCanvas.pointerReleased, so later
     * handlers ignore that tap.
     */
    public final void update()
    {
        if(keyHighlightTime > 0)
            keyHighlightTime--;
        // A tap on a row of the sliding nearby list makes that actor the target and closes the
        // list. The tap is consumed even when the actor turns out to be dead.
        if(nearbyListTime > 0 && GameCanvas.pointerReleased)
        {
            int rowHeight = GameCanvas.fontHeight + 8;
            for(int i = 0; i < nearbyActors.size(); i++)
            {
                if(GameCanvas.isPointerHoldIn(ScreenSize.w - 70, 60 + rowHeight * i, 70, rowHeight))
                {
                    GameCanvas.pointerReleased = false;
                    Actor actor;
                    if((actor = (Actor)nearbyActors.elementAt(i)) != null && !actor.isDead())
                    {
                        GameScreen.target = actor;
                        actor.select();
                        targetSelected = true;
                        nearbyListTime = 0;
                    }
                    break;
                }
            }
        }
        // In map mode 3 none of the HUD input below runs.
        if(MapInfo.mode != 3)
        {
            canTapMap = true;
            if(rewards != null && rewards.size() != 0)
            {
                // The reward tab is a 16x40 strip at the right edge: releasing on it starts a
                // slide, and holding on it shows its pressed frame for 3 frames.
                if(GameCanvas.isPointerHoldIn(ScreenSize.w - 14, ScreenSize.h / 2 - 35, 16, 40))
                {
                    if(GameCanvas.pointerReleased)
                    {
                        GameCanvas.pointerReleased = false;
                        listButtonPressed = false;
                        rewardSliding = true;
                    } else if(GameCanvas.pointerDown || GameCanvas.pointerDragged)
                    {
                        listButtonPressed = true;
                        listButtonHighlight = 3;
                    }
                }
                // Any press while the panel is fully open starts it sliding closed.
                if((GameCanvas.pointerPressed || GameCanvas.pointerDown) && rewardOffset == 0)
                    rewardSliding = true;
                if(listButtonHighlight > 0)
                    listButtonHighlight--;
                // From 0 the step is +5 and from 75 it is -5, so each full slide takes 15 frames.
                // Mid-slide the step keeps its sign, and the offset is clamped at both ends.
                if(rewardSliding)
                {
                    if(rewardOffset == 0)
                        rewardStep = 5;
                    if(rewardOffset == 75)
                        rewardStep = -5;
                    rewardOffset += rewardStep;
                    if(rewardOffset == 0 || rewardOffset == 75)
                        rewardSliding = false;
                    if(rewardStep > 0 && rewardOffset >= 75)
                        rewardOffset = 75;
                    else if(rewardStep < 0 && rewardOffset <= 0)
                        rewardOffset = 0;
                }
            }
            // Hit boxes are padded by 2 pixels on each side and use the same visibility rules as
            // paint. A release runs doButton and blocks the map for this frame; a press shows the
            // pressed frame with code i + 100.
            for(int i = 0; i < buttonPositions.length; i++)
            {
                if((i != 2 || !GameCanvas.map.isSafeZone() || tradeIconDelay > 0)
                        && (i != 5 || GameScreen.myChar.clan != null)
                        && GameCanvas.isPointerHoldIn(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2, buttonSizes[i][0] + 4, buttonSizes[i][1] + 4))
                {
                    if(GameCanvas.pointerReleased)
                    {
                        GameCanvas.pointerReleased = false;
                        doButton(i);
                        canTapMap = false;
                        break;
                    }
                    if(GameCanvas.pointerDown || GameCanvas.pointerDragged)
                    {
                        selectedKey = i + 100;
                        keyHighlightTime = 3;
                        break;
                    }
                }
            }

            // The message button is a 22x22 box and its code is 106.
            if(GameCanvas.isPointerHoldIn(messageButtonX, messageButtonY - 3, 22, 22))
            {
                if(GameCanvas.pointerReleased)
                {
                    GameCanvas.pointerReleased = false;
                    doButton(7);
                    canTapMap = false;
                } else if(GameCanvas.pointerDown || GameCanvas.pointerDragged)
                {
                    selectedKey = 106;
                    keyHighlightTime = 3;
                }
            }
            // The auto button reacts only on release and has no pressed frame.
            if(GameCanvas.isPointerHoldIn(autoButtonX, autoButtonY - 3, 22, 22) && GameCanvas.pointerReleased)
            {
                GameCanvas.pointerReleased = false;
                doButton(6);
                canTapMap = false;
            }
            Tutorial.update();
            // A click on the top-right 74x40 target-info box selects the current target again when
            // its type is 0 or 2.
            if(GameCanvas.isPointerClickIn(ScreenSize.w - 74, 0, 74, 40) && GameScreen.target != null
                    && (GameScreen.target.type == 0 || GameScreen.target.type == 2))
            {
                GameCanvas.pointerReleased = false;
                GameScreen.target.select();
            }
            if(canTapMap)
            {
                // Slots are not tappable while the page switch moves them.
                if(totalAnimStep == 0)
                {
                    for(int i = 0; i < skillPositions.length; i++)
                    {
                        int x = skillPositions[i][0] - slotSize / 2;
                        int y = skillPositions[i][1] - slotSize / 2;
                        int size = slotSize;
                        if(GameCanvas.isPointerHoldIn(x, y, size, size))
                        {
                            if(GameCanvas.pointerReleased)
                            {
                                SkillSlot slot;
                                // Tapping an item slot with no target first picks a target
                                // automatically, unless the item is marked selfUse.
                                if(GameScreen.target == null
                                        && (slot = Player.skillSlots[Player.skillPage][i]).item != null
                                        && !slot.item.selfUse)
                                    GameScreen.myChar.autoTarget(true);
                                Player.selectedSlot = i;
                                GameScreen.myChar.useSkill(i);
                                break;
                            }
                            if(GameCanvas.pointerDown || GameCanvas.pointerDragged)
                            {
                                selectedKey = slotKeys[i];
                                keyHighlightTime = 3;
                            }
                        }
                    }

                    // Extra-skill buttons fire on release with their own code range (i + 200). The
                    // loop stops at the first hit.
                    if(!GameCanvas.map.isSafeZone() && GameCanvas.isTouch && GameScreen.showExtraSkills)
                    {
                        for(int i = 0; i < extraSkillPositions.length; i++)
                        {
                            int x = extraSkillPositions[i][0] - slotSize / 2;
                            int y = extraSkillPositions[i][1] - slotSize / 2;
                            int size = slotSize;
                            if(GameCanvas.isPointerHoldIn(x, y, size, size) && GameCanvas.pointerReleased)
                            {
                                GameScreen.myChar.useExtraSkill(i);
                                selectedKey = i + 200;
                                keyHighlightTime = 3;
                                break;
                            }
                        }
                    }
                }
                // Converts the tap to map coordinates. A waypoint is used when the tap is within
                // 28 pixels of it, the character is within 48 pixels horizontally and 72
                // vertically of it, alive, and in action state 0 and state 0. Each request starts
                // a 20-frame wait.
                if(waypointDelay <= 0)
                {
                    int worldX = GameCanvas.px + Camera.current.x;
                    int worldY = GameCanvas.py + Camera.current.y;
                    for(int i = 0; i < MapInfo.waypoints.size(); i++)
                    {
                        Waypoint waypoint;
                        if(Actor.distance((waypoint = (Waypoint)MapInfo.waypoints.elementAt(i)).x, waypoint.y, worldX, worldY) < 28
                                && MathUtil.abs(GameScreen.myChar.x - waypoint.x) < 48
                                && MathUtil.abs(GameScreen.myChar.y - waypoint.y) < 72
                                && GameScreen.myChar.hp > 0 && GameScreen.myChar.actionState == 0
                                && GameScreen.myChar.state == 0)
                        {
                            waypointDelay = 20;
                            Service.stopMove();
                            Service.requestTeleport((short)waypoint.x, (short)waypoint.y);
                        }
                    }
                } else
                {
                    waypointDelay--;
                }
                // Tap-to-move mode: a released tap may pick an actor, then plans a path to the
                // tapped tile or a nearby walkable one. The method returns at the end of this
                // block, so the joystick code below never runs in this mode.
                if(gamePlayMode == 1)
                {
                    if(!Player.isLocked)
                    {
                        int worldX = GameCanvas.px + Camera.current.x;
                        int worldY = GameCanvas.py + Camera.current.y;
                        Actor picked = null;
                        if(GameCanvas.pointerReleased && moveDelay == 0)
                        {
                            attackOnArrive = false;
                            // Actors are picked only when the tap is within attackRange - 15 of
                            // the character, or while the character is in state 4.
                            if(Actor.distance(worldX, worldY, GameScreen.myChar.x, GameScreen.myChar.y)
                                    <= Player.attackRange - 15 || GameScreen.myChar.state == 4)
                                picked = findActorAt(worldX, worldY);
                            // Picking any actor other than type 1 turns auto play off.
                            if(picked != null && picked.type != 1)
                                Player.setAuto(false);
                            if(picked != null)
                            {
                                GameScreen.target = picked;
                                // An actor within attack range is focused and the tap is consumed.
                                // For an actor that myChar.isAlly accepts, command 24 is sent and
                                // attackOnArrive is set, so arriving keeps auto play and targets.
                                // The path is reset here, but the tile step below may set a new
                                // one.
                                if(Actor.distance(picked.x, picked.y, GameScreen.myChar.x,
                                        GameScreen.myChar.y) <= Player.attackRange && GameScreen.myChar.state != 4)
                                {
                                    GameCanvas.pointerReleased = false;
                                    GameScreen.target.focus();
                                    targetSelected = true;
                                    if(GameScreen.myChar.isAlly(GameScreen.target))
                                    {
                                        GameScreen.sendCommand((short)24, 0, GameScreen.target.x,
                                                GameScreen.target.y, GameScreen.target.id,
                                                GameScreen.target.type, (byte)0, null);
                                        attackOnArrive = true;
                                    }
                                    path = null;
                                }
                            }
                            // Tile values -1 and 1 are not used as move targets. In that case
                            // three points 24 pixels apart on the row 24 pixels below the tap are
                            // tried; near the map's lower edge the row above is tried. A tap at
                            // (300, 200) tries (276, 224), (300, 224) and (324, 224), keeping the
                            // first usable one.
                            int tile;
                            if((tile = GameCanvas.map.tileAt(worldX, worldY)) == -1 || tile == 1)
                            {
                                int startX = worldX - 24;
                                int testY = worldY + 24;
                                if(worldY + Camera.current.y > GameCanvas.map.pixelHeight - 140)
                                    testY = worldY - 24;
                                for(int i = 0; i < 3; i++)
                                {
                                    int nearTile;
                                    if((nearTile = GameCanvas.map.tileAt(startX + i * 24, testY)) != -1 && nearTile != 1)
                                    {
                                        worldX = startX + i * 24;
                                        worldY = testY;
                                        tile = GameCanvas.map.tileAt(worldX, worldY);
                                        break;
                                    }
                                }
                            }
                            // The path is searched from the target tile to the character's tile
                            // with a limit of 100. Longer results are discarded, and the facing is
                            // set by which side of the character the target lies.
                            if(tile != -1 && tile != 1 && GameScreen.myChar.state != 4)
                            {
                                if(worldX > GameScreen.myChar.x)
                                    moveDirection = 2;
                                else
                                    moveDirection = 0;
                                path = GameCanvas.map.findPath(worldX / MapInfo.tileSize, worldY / MapInfo.tileSize,
                                        GameScreen.myChar.x / MapInfo.tileSize,
                                        GameScreen.myChar.y / MapInfo.tileSize, 100, GameScreen.myChar);
                                pathTargetX = worldX;
                                pathTargetY = worldY;
                                if(path != null && path.length > 100)
                                    path = null;
                                moveDelay = 2;
                            } else
                            {
                                // With no usable tile the path is cleared. The tap is consumed if
                                // findActorAt left candidates in the nearby list.
                                path = null;
                                if(nearbyActors.size() > 0)
                                    GameCanvas.pointerReleased = false;
                            }
                        }
                        // The path is handed over only when moveDelay is 1, which is the frame
                        // after the tap, and not while the character is in state 4 or 2. An
                        // existing path is marked with pathState 2 before being replaced. The tap
                        // marker then restarts at the target point.
                        if(moveDelay > 0)
                        {
                            if(moveDelay == 1 && path != null && GameScreen.myChar.state != 4
                                    && GameScreen.myChar.state != 2)
                            {
                                GameScreen.myChar.lastX = GameScreen.myChar.x;
                                GameScreen.myChar.lastY = GameScreen.myChar.y;
                                if(GameScreen.myChar.path != null)
                                    GameScreen.myChar.pathState = 2;
                                GameScreen.myChar.path = path;
                                GameScreen.myChar.direction = moveDirection;
                                markX = pathTargetX;
                                markY = pathTargetY;
                                markFrame = 0;
                                path = null;
                                // A plain move cancels auto play, the target-selected flag and any
                                // pending target. A move set up to attack keeps them.
                                if(!attackOnArrive)
                                {
                                    Player.setAuto(false);
                                    if(targetSelected)
                                        targetSelected = false;
                                    if(GameScreen.myChar.pendingTarget != null)
                                        GameScreen.myChar.pendingTarget = null;
                                }
                                GameCanvas.pointerReleased = false;
                            }
                            moveDelay--;
                        }
                        handleDrag();
                    }
                    return;
                }
                if(gamePlayMode == 0)
                {
                    // Joystick mode: a press or drag inside a 4r-square box around the joystick
                    // (120x120 for radius 30) is turned into a held direction key. The angle
                    // sectors 45 to 135, 135 to 225, 225 to 315 and the rest map to direction
                    // indices 3, 0, 2 and 1.
                    if((GameCanvas.pointerDown || GameCanvas.pointerDragged) && GameCanvas.isPointerMoveIn(joystickX - 2 * joystickRadius,
                            joystickY - 2 * joystickRadius, joystickRadius << 2, joystickRadius << 2))
                    {
                        int angle;
                        int key;
                        if((angle = MathUtil.angle(GameCanvas.px - joystickX, GameCanvas.py - joystickY)) > 45
                                && angle <= 135)
                            key = 3;
                        else if(angle > 135 && angle <= 225)
                            key = 0;
                        else if(angle > 225 && angle <= 315)
                            key = 2;
                        else
                            key = 1;
                        // All keys are cleared before the new direction is set, so only one
                        // direction is ever held. The pointer is kept down and its release
                        // consumed, so the drag does not also count as a map tap.
                        GameCanvas.clearKeys();
                        GameCanvas.pointerDown = true;
                        GameCanvas.pointerReleased = false;
                        selectedKey = directionKeys[key];
                        GameCanvas.keyPressed[selectedKey] = true;
                        keyHighlightTime = 3;
                        Player.setAuto(false);
                        if(GameScreen.myChar.pendingTarget != null)
                            GameScreen.myChar.pendingTarget = null;
                    }
                    Actor picked;
                    // A release outside the 100x100 area around the joystick focuses the actor
                    // under it, if any.
                    if(GameCanvas.pointerReleased && !GameCanvas.isPointerIn(joystickX - 50, joystickY - 50, 100, 100)
                            && (picked = findActorAt(GameCanvas.px + Camera.current.x,
                            GameCanvas.py + Camera.current.y)) != null)
                    {
                        GameScreen.target = picked;
                        picked.focus();
                    }
                }
            }
        }
    }

    public static void updateDrag()
    {
        handleDrag();
    }

    /**
     * On the game screen, tracks camera dragging. A press records the camera origin and zeroes the
     * delta. A drag stores the latest delta, starts a 40-frame drag timer, and flags dragging once
     * the pointer is more than 48 pixels from its last position on either axis.
     */
    private static void handleDrag()
    {
        if(GameCanvas.currentScreen == GameCanvas.gameScr)
        {
            if(GameCanvas.pointerDragged)
            {
                if(!GameScreen.isDragging && (MathUtil.abs(GameCanvas.px - GameCanvas.pxLast) > 48
                        || MathUtil.abs(GameCanvas.py - GameCanvas.pyLast) > 48))
                    GameScreen.isDragging = true;
                GameScreen.dragDx = GameCanvas.px - GameCanvas.pxLast;
                GameScreen.dragDy = GameCanvas.py - GameCanvas.pyLast;
                GameScreen.dragTimer = 40;
                return;
            }
            if(GameCanvas.pointerDown)
            {
                GameScreen.dragCamX = Camera.current.x;
                GameScreen.dragCamY = Camera.current.y;
                GameScreen.dragDx = 0;
                GameScreen.dragDy = 0;
            }
        }
    }

    /**
     * Runs a HUD button by index, the same index as buttonPositions, plus 6 for auto and 7 for
     * messages. Unknown indices do nothing.
     */
    public final void doButton(int index)
    {
        switch(index)
        {
            case 0:
                GameCanvas.gameScr.inventory.show();
                return;
            case 1:
                GameCanvas.gameScr.skills.show();
                return;
            case 2:
                // The page switch starts only when no switch is running, the player is not locked
                // and the character is not in state 4. Touch joystick mode slides slots sideways
                // toward the right edge; other modes slide them down.
                if(totalAnimStep <= 0 && !Player.isLocked && GameScreen.myChar.state != 4)
                {
                    totalAnimStep = 1;
                    if(GameCanvas.isTouch && gamePlayMode != 1)
                    {
                        for(int i = 0; i < slideDeltas.length; i++)
                        {
                            // Scaled by 200 / camMax so that paint's delta * step / 100 moves a
                            // slot 2 * (w - x) / camMax per step. With camMax 5 that is 40% of its
                            // distance to the edge per step.
                            slideDeltas[i][0] = (ScreenSize.w - skillPositions[i][0]) * 200 / camMax;
                            slideDeltas[i][1] = 0;
                        }
                    } else
                    {
                        for(int i = 0; i < slideDeltas.length; i++)
                        {
                            slideDeltas[i][0] = 0;
                            slideDeltas[i][1] = (ScreenSize.h - skillPositions[i][1]) * 200 / camMax;
                        }
                    }
                    // Clears the pointer so the same tap cannot also fire a slot.
                    GameCanvas.clearPointer();
                    return;
                }
                break;
            case 3:
                GameCanvas.gameScr.quests.show();
                return;
            case 4:
                QuickMenu.getInstance().open();
                return;
            case 5:
                GameCanvas.gameScr.social.show();
                return;
            case 6:
                // Auto cannot be switched back on while it is off and Player.autoState is -1; a
                // notice is shown instead.
                if(!autoEnabled && Player.autoState == -1)
                {
                    showCenterMessage(Texts.autoOffNotice, TextFont.statFont);
                    return;
                }
                autoEnabled = !autoEnabled;
                break;
            case 7:
                GameCanvas.messageScreen.show(GameCanvas.gameScr);
                return;
            default:
                break;
        }
    }

    public static void openQuickMenu()
    {
        QuickMenu.getInstance().open();
    }

    /**
     * Computes slot, extra-slot, hidden-slot and buff positions for the current input type and
     * play mode, then places the combo strip below the ticker. It must run again after
     * gamePlayMode, slotSize or the screen size change, since paint and update both read these
     * arrays.
     */
    public static void updateSkillPositions()
    {
        if(!GameCanvas.isTouch)
        {
            // Keypad layout: one row of six slots from hw - 70, 28 pixels apart, just above the
            // command bar. Hidden positions mirror each slot below the bottom edge (2h - y), and
            // buffs sit one slot above.
            baseX = ScreenSize.hw - 70;
            baseY = ScreenSize.h - GameCanvas.commandBarHeight - 5;
            for(int i = 0; i < skillPositions.length; i++)
            {
                skillPositions[i][0] = baseX + i * slotSize;
                skillPositions[i][1] = baseY;
                hiddenSkillPositions[i][0] = skillPositions[i][0];
                hiddenSkillPositions[i][1] = (ScreenSize.h << 1) - skillPositions[i][1];
                effectPositions[i][0] = baseX + i * slotSize;
                effectPositions[i][1] = baseY - slotSize;
            }
        } else if(gamePlayMode == 0)
        {
            // Joystick layout: slot 2 sits at the pivot (w - 35, h - 50). The others lie on a
            // 50-pixel arc at angles 285, 250, 215, 180 and 145, since skipping slot 2 does not
            // advance the angle. MathUtil sine and cosine are scaled by 1000, hence the division.
            baseX = ScreenSize.w - 35;
            baseY = ScreenSize.h - 50;
            int angle = skillArcStart;
            int extraAngle = skillArcStart - 30;
            for(int i = 0; i < skillPositions.length; i++)
            {
                if(i == 2)
                {
                    skillPositions[i][0] = baseX;
                    skillPositions[i][1] = baseY;
                } else
                {
                    skillPositions[i][0] = baseX + MathUtil.cos(MathUtil.fixAngle(angle)) * skillArcRadius / 1000;
                    skillPositions[i][1] = baseY + MathUtil.sin(MathUtil.fixAngle(angle)) * skillArcRadius / 1000;
                    angle -= 35;
                }
                // Extra slots lie on a 90-pixel arc from 255 degrees down in 20-degree steps.
                // Hidden positions mirror each slot past the right edge (2w - x).
                extraSkillPositions[i][0] = baseX + MathUtil.cos(MathUtil.fixAngle(extraAngle)) * (skillArcRadius + 40) / 1000;
                extraSkillPositions[i][1] = baseY + MathUtil.sin(MathUtil.fixAngle(extraAngle)) * (skillArcRadius + 40) / 1000;
                extraAngle -= 20;
                hiddenSkillPositions[i][0] = (ScreenSize.w << 1) - skillPositions[i][0];
                hiddenSkillPositions[i][1] = skillPositions[i][1];
            }

            // Buffs form two columns at x 16 and 32, starting at y 80 and stepping one slot
            // height.
            baseX = slotSize / 2;
            baseY = 80;
            for(int i = 0; i < skillPositions.length; i++)
            {
                effectPositions[i][0] = baseX;
                effectPositions[i][1] = baseY + i * slotSize;
                effectPositions[i + 6][0] = baseX + slotSize / 2;
                effectPositions[i + 6][1] = baseY + i * slotSize;
            }
        } else if(gamePlayMode == 1)
        {
            // Tap-to-move layout: a row of six slots ending half a slot from the right edge (x
            // from w - 208 with 32-pixel slots) at h - 24. There are two rows of buffs above it.
            baseX = ScreenSize.w - slotSize * 6 - slotSize / 2;
            baseY = ScreenSize.h - 24;
            for(int i = 0; i < skillPositions.length; i++)
            {
                skillPositions[i][0] = baseX + i * slotSize;
                skillPositions[i][1] = baseY;
                hiddenSkillPositions[i][0] = skillPositions[i][0];
                hiddenSkillPositions[i][1] = (ScreenSize.h << 1) - skillPositions[i][1];
                effectPositions[i][0] = baseX + i * slotSize;
                effectPositions[i][1] = baseY - slotSize;
                effectPositions[i + 6][0] = baseX + i * slotSize;
                effectPositions[i + 6][1] = baseY - (slotSize << 1) + 4;
            }

            // Extra slots form a grid three wide, with rows stacked upward from the slot row: i %
            // 3 picks the column and i / 3 the row.
            baseX = slotSize / 2;
            int spacing = slotSize;
            if(GameCanvas.isLowGraphic)
                baseX += 10;
            for(int i = 0; i < extraSkillPositions.length; i++)
            {
                extraSkillPositions[i][0] = baseX + i % 3 * spacing;
                extraSkillPositions[i][1] = baseY - spacing * (i / 3);
            }
        }
        // The combo strip sits 40 pixels below the ticker, centred horizontally.
        comboY = messageY + 40;
        comboX = ScreenSize.w / 2;
    }

    /**
     * Moves buttons 2 and 3, the auto button and the side-message base for the play mode.
     * Tap-to-move packs them lower, since its skill row runs along the bottom. Other mode values
     * leave them unchanged.
     */
    public static void updatePlayModeButtons()
    {
        if(gamePlayMode == 1)
        {
            buttonPositions[2][1] = ScreenSize.h - 37;
            buttonPositions[3][1] = ScreenSize.h - 67;
            autoButtonY = ScreenSize.h - 92;
            sideMessageY = ScreenSize.h - 100;
            return;
        }
        if(gamePlayMode == 0)
        {
            buttonPositions[2][1] = ScreenSize.h - 30;
            buttonPositions[3][1] = ScreenSize.h - 145;
            autoButtonY = ScreenSize.h - 170;
            sideMessageY = ScreenSize.h - 94 - 74;
        }
    }

    /**
     * Returns the actor to target at a map point and refills nearbyActors as a list of candidates.
     * Distance is measured to each actor's mid-height, and actors beyond pickRange are ignored. It
     * skips self, dead actors, type 10, and type 1 in state 4.
     */
    private Actor findActorAt(int x, int y)
    {
        Actor found = null;
        nearbyActors.removeAllElements();
        int bestDistance = pickRange;
        for(int i = 0; i < GameScreen.vCharInMap.size(); i++)
        {
            Actor actor;
            int distance;
            if((actor = (Actor)GameScreen.vCharInMap.elementAt(i)) != null && actor != GameScreen.myChar && !actor.isDead()
                    && actor.type != 10 && (actor.state != 4 || actor.type != 1)
                    && (distance = Actor.distance(x, y, actor.x, actor.y - actor.height / 2)) <= pickRange)
            {
                // The first hit is kept. A later, closer hit replaces it only if the current
                // choice is not priority 1 and not type 2.
                if(found == null)
                {
                    found = actor;
                    bestDistance = distance;
                } else if(found.priority != 1 && distance < bestDistance && found.type != 2)
                {
                    found = actor;
                    bestDistance = distance;
                }
                // Non-allies other than type 1 are listed when they are type 0 or the current
                // choice is type 2. Type 2 is always put at the front; other kinds are added only
                // while the list has fewer than five entries.
                if(actor.type != 1 && !GameScreen.myChar.isAlly(actor) && (actor.type == 0 || found.type == 2))
                {
                    if(actor.type == 2)
                        nearbyActors.insertFirst(actor);
                    else if(nearbyActors.size() < 5)
                        nearbyActors.addElement(actor);
                }
                // A priority-1 actor wins outright unless GameScreen.ignorePriority is set.
                if(!GameScreen.ignorePriority && actor.priority == 1)
                    found = actor;
            }
        }

        // Any candidates start the list sliding in for 80 frames. With more than one candidate, a
        // player on team -1 gets no automatic choice unless it is priority 1, and picks from the
        // list instead.
        if(nearbyActors.size() > 0)
        {
            nearbyListX = ScreenSize.w;
            nearbyListSpeed = 0;
            nearbyListTime = 80;
            if(nearbyActors.size() > 1 && GameScreen.myChar.team == -1 && found != null && found.priority != 1)
                found = null;
        }
        return found;
    }

    /**
     * Adds a buff, first removing any entry with the same type and template, so re-applying
     * refreshes rather than duplicates. Type 4 goes to the front and is laid out first; null is
     * ignored.
     */
    public static void addEffect(Effect effect)
    {
        if(effect == null)
            return;
        for(int i = 0; i < activeEffects.size(); i++)
        {
            Effect old;
            if((old = (Effect)activeEffects.elementAt(i)).type == effect.type && old.templateId == effect.templateId)
            {
                activeEffects.removeElement(old);
                i--;
            }
        }

        if(effect.type == 4)
        {
            activeEffects.insertFirst(effect);
            return;
        }
        activeEffects.addElement(effect);
    }

    /**
     * Queues a notification; updateNotification shows them one at a time in arrival order.
     */
    public static void addNotification(Notification notification)
    {
        notifications.addElement(notification);
    }

    public static void paintNotification(mGraphics g)
    {
        if(currentNotification != null && GameScreen.showNotifications)
            NotificationPanel.paint(g, ScreenSize.hw, noticeOffset - NotificationPanel.height + GameScreen.cmy, currentNotification);
    }

    /**
     * Paints screen effects of one layer in list order. A blocking effect stops those after it
     * from being drawn.
     */
    public static void paintScreenEffects(mGraphics g, boolean top)
    {
        if(GameScreen.screenEffects != null)
        {
            for(int i = 0; i < GameScreen.screenEffects.size(); i++)
            {
                ScreenEffect effect;
                if((effect = (ScreenEffect)GameScreen.screenEffects.elementAt(i)).isTop == top)
                {
                    effect.paint(g);
                    if(effect.blocking)
                        return;
                }
            }
        }
    }

    /**
     * Updates screen effects in order and removes finished ones, stepping the index back after a
     * removal. An unfinished blocking effect stops later effects from updating.
     */
    public static void updateScreenEffects()
    {
        if(GameScreen.screenEffects != null)
        {
            for(int i = 0; i < GameScreen.screenEffects.size(); i++)
            {
                ScreenEffect effect;
                (effect = (ScreenEffect)GameScreen.screenEffects.elementAt(i)).update();
                if(effect.finished)
                {
                    GameScreen.screenEffects.removeElement(effect);
                    i--;
                } else if(effect.blocking)
                    return;
            }
        }
    }

    /**
     * Slides the current notification down by noticeSpeed per frame until it is 3 pixels below its
     * height, holds it until noticeDuration frames have passed, then slides it back and drops it.
     * A click on it opens the matching stored notification, which is also dropped. The next queued
     * one then starts from offset 0.
     */
    public static void updateNotification()
    {
        if(currentNotification != null)
        {
            if(++noticeTime < noticeDuration)
            {
                if(noticeOffset < NotificationPanel.height + 3 && (noticeOffset += noticeSpeed) > NotificationPanel.height + 3)
                    noticeOffset = NotificationPanel.height + 3;
            } else if(noticeOffset > 0)
            {
                noticeOffset -= noticeSpeed;
            } else
            {
                currentNotification = null;
            }
            if(GameCanvas.isTouch && GameCanvas.isPointerClickIn(ScreenSize.hw - NotificationPanel.width / 2,
                    noticeOffset - NotificationPanel.height, NotificationPanel.width, NotificationPanel.height))
            {
                GameCanvas.pointerReleased = false;
                Notification notification;
                if((notification = Notification.find(currentNotification.id, currentNotification.type)) != null)
                {
                    GameCanvas.messageScreen.selected = notification;
                    notification.open();
                }
                currentNotification = null;
            }
        }
        if(currentNotification == null && notifications.size() > 0)
        {
            currentNotification = (Notification)notifications.elementAt(0);
            noticeOffset = 0;
            noticeTime = 0;
            notifications.removeElementAt(0);
        }
    }

    /**
     * Stacks the icon, event, system and centre messages downward from the ticker origin. Each bar
     * moves the next one down by its height, its own offsetY and 2 pixels. Each bar is clipped to
     * its box, so text scrolling by offsetX is cut at the edges.
     */
    public static void paintMessages(mGraphics g)
    {
        int top = messageY;
        int x = messageX;
        int y;
        // The stack starts lower in map mode 10, below a type-4 timer, or below a sliding
        // notification.
        if(MapInfo.mode == 10)
            y = top + (66 + GameScreen.cmy);
        else if(isTimerShown() && countDown.type == 4)
            y = top + (50 + GameScreen.cmy);
        else if(currentNotification != null && GameScreen.showNotifications)
            y = top + (noticeOffset + GameScreen.cmy);
        else
            y = top + GameScreen.cmy;
        // Without a notification the stack follows the currency bar: offset 0 adds 25 and a fully
        // hidden bar (-25) adds nothing.
        if(currentNotification == null)
            y += currencyOffset + 25;
        if(iconMessage != null)
        {
            GameCanvas.resetClip(g);
            paintMessageBar(g, x, y + iconMessage.offsetY, 3);
            g.setClip(x, y + iconMessage.offsetY, messageWidth, messageHeight);
            int iconSpace = 0;
            if(iconMessage.iconId >= 0)
            {
                x -= 10;
                AnimatedIcon icon;
                if((icon = IconCache.get(iconMessage.iconId)) != null && icon.image != null)
                {
                    if(icon.frameCount == -1)
                        icon.load();
                    if(icon.frameCount <= 1)
                    {
                        g.drawImage(icon.image, x + messageWidth - iconMessage.offsetX + 9, y + iconMessage.offsetY + messageHeight / 2 - 1,
                                3);
                    } else
                    {
                        // Animated item icons hold each frame for 3 ticks and the last frame for
                        // 15, using the shared iconFrame.
                        int delay;
                        if(iconFrame >= icon.frameCount - 1)
                            delay = 15;
                        else
                            delay = 3;
                        if(MathUtil.abs(GameCanvas.gameTick - iconFrameTick) > delay)
                        {
                            if(++iconFrame >= icon.frameCount)
                                iconFrame = 0;
                            iconFrameTick = GameCanvas.gameTick;
                        }
                        g.drawRegion(icon.image, 0, iconFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0,
                                x + messageWidth - iconMessage.offsetX + 9, y + iconMessage.offsetY + messageHeight / 2 - 1, 3);
                    }
                }
                iconSpace = 18;
            }
            // Simple UI draws a 1-pixel-offset copy first as a shadow.
            if(GameCanvas.simpleUi)
                TextFont.hintFont.drawString(g, iconMessage.text, x + messageWidth - iconMessage.offsetX + 1 + iconSpace,
                        y + iconMessage.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            iconMessage.font.drawString(g, iconMessage.text, x + messageWidth - iconMessage.offsetX + iconSpace,
                    y + iconMessage.offsetY + GameCanvas.fontHeight / 4, 0);
            y += messageHeight + iconMessage.offsetY + 2;
            x = messageX;
        }
        if(eventMessage != null)
        {
            GameCanvas.resetClip(g);
            paintMessageBar(g, x, y + eventMessage.offsetY, 5);
            g.setClip(x, y + eventMessage.offsetY, messageWidth, messageHeight);
            if(GameCanvas.simpleUi)
                TextFont.shadowFont.drawString(g, eventMessage.text, x + messageWidth - eventMessage.offsetX + 1,
                        y + eventMessage.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            eventMessage.font.drawString(g, eventMessage.text, x + messageWidth - eventMessage.offsetX,
                    y + eventMessage.offsetY + GameCanvas.fontHeight / 4, 0);
            y += messageHeight + eventMessage.offsetY + 2;
        }
        if(showMessages && systemMessage != null)
        {
            GameCanvas.resetClip(g);
            paintMessageBar(g, x, y + systemMessage.offsetY, 0);
            g.setClip(x, y + systemMessage.offsetY, messageWidth, messageHeight);
            if(GameCanvas.simpleUi)
                TextFont.shadowFont.drawString(g, systemMessage.text, x + messageWidth - systemMessage.offsetX + 1,
                        y + systemMessage.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            systemMessage.font.drawString(g, systemMessage.text, x + messageWidth - systemMessage.offsetX,
                    y + systemMessage.offsetY + GameCanvas.fontHeight / 4, 0);
            y += messageHeight + systemMessage.offsetY + 2;
        }
        // The centre message is centred, or kept against the right edge when the ticker was moved
        // right in init.
        if(centerMessage != null && !centerMessage.done)
        {
            int cx = ScreenSize.hw;
            if(messageRight)
                cx = ScreenSize.w - centerMessageWidth / 2 - 4;
            GameCanvas.resetClip(g);
            paintCenterBar(g, cx, y + centerMessage.offsetY, centerMessageWidth);
            g.setClip(cx - centerMessageWidth / 2, y + centerMessage.offsetY, centerMessageWidth, messageHeight);
            if(GameCanvas.simpleUi)
                PlayScreen.drawColorText(g, centerMessage.text, cx + 1, y + centerMessage.offsetY + GameCanvas.fontHeight / 4 + centerMessageBounce, 2, 0);
            else
                centerMessage.font.drawString(g, centerMessage.text, cx, y + centerMessage.offsetY + GameCanvas.fontHeight / 4 + centerMessageBounce,
                        2);
        }
        GameCanvas.resetClip(g);
    }

    /**
     * Draws a ticker bar from the 140-pixel image, repeating its left part for wider bars, then
     * the left icon chosen by icon. 0 draws no icon.
     */
    private static void paintMessageBar(mGraphics g, int x, int y, int icon)
    {
        if(messageWidth > 140)
        {
            g.drawImage(messageBar, x, y, 0);
            g.drawRegion(messageBar, 0, 0, messageWidth - 140, 20, 0, x + 140, y, 0);
        } else
        {
            g.drawRegion(messageBar, 0, 0, messageWidth, 20, 0, x, y, 0);
        }
        if(icon == 1)
        {
            g.drawImage(infoIcon, x - 4, y + messageHeight / 2, 3);
            return;
        }
        if(icon == 2)
        {
            g.drawImage(warningIcon, x - 4, y + messageHeight / 2, 3);
            return;
        }
        if(icon == 3)
        {
            // With language 0, icon 3 shows the signal level: level 3 uses frame 6 and other
            // levels use level + 1. Other languages use frame 0.
            if(GameCanvas.language == 0)
            {
                GameCanvas.updateSignal();
                if(GameCanvas.signalLevel == 3)
                {
                    messageIcons.paint(6, x - 4, y + messageHeight / 2, 0, 3, g);
                    return;
                }
                messageIcons.paint(GameCanvas.signalLevel + 1, x - 4, y + messageHeight / 2, 0, 3, g);
                return;
            }
            messageIcons.paint(0, x - 4, y + messageHeight / 2, 0, 3, g);
            return;
        }
        if(icon == 4 || icon == 5)
            messageIcons.paint(icon, x - 4, y + messageHeight / 2, 0, 3, g);
    }

    /**
     * Centres a bar image on cx. Widths from 141 to 280 are built from the full image plus a
     * repeated left part.
     */
    public static void paintCenterBar(mGraphics g, int cx, int y, int width)
    {
        if(width > 140 && width <= 280)
        {
            g.drawImage(messageBar, cx - width / 2, y, 0);
            g.drawRegion(messageBar, 0, 0, width - 140, 20, 0, cx - width / 2 + 140, y, 0);
            return;
        }
        g.drawRegion(messageBar, 0, 0, width, 20, 0, cx - width / 2, y, 0);
    }

    /**
     * Advances all tickers each frame. An empty icon slot takes the first queued message of type 1
     * or 2 and logs it to the server chat tab, with an item prefix when it has an icon. System
     * (type 0) and event (type 5) messages go through updateMessage. Side messages are dropped
     * after 200 frames.
     */
    public static void updateMessages()
    {
        if(iconMessage == null)
        {
            int i = 0;
            while(i < messages.size())
            {
                InfoMessage message;
                if((message = (InfoMessage)messages.elementAt(i)).type != 1 && message.type != 2)
                {
                    i++;
                    continue;
                }
                (iconMessage = new InfoMessage(message.text, message.type)).setFont(message.font);
                iconMessage.iconId = message.iconId;
                String prefix = "";
                if(iconMessage.iconId >= 0)
                    prefix = new StringBuffer(String.valueOf(Texts.itemPrefix)).append(" ").toString();
                GameCanvas.chat.addMessage(Texts.serverTab, "",
                        new StringBuffer(String.valueOf(prefix)).append(message.text).toString(), (byte)1, false);
                messages.removeElement(message);
                break;
            }
        } else
        {
            iconMessage.update();
            if(iconMessage.done)
                iconMessage = null;
        }
        systemMessage = updateMessage(systemMessage, (byte)0);
        eventMessage = updateMessage(eventMessage, (byte)5);
        if(centerMessage != null && !centerMessage.done)
        {
            centerMessage.update();
            // The centre text drops back from its 20-pixel bounce by 2 per frame, settling in 10
            // frames.
            if(centerMessageBounce > 0)
                centerMessageBounce -= 2;
        }
        for(int i = 0; i < sideMessages.size(); i++)
        {
            InfoMessage message = (InfoMessage)sideMessages.elementAt(i);
            message.ticks++;
            if(message.ticks >= 200)
            {
                sideMessages.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Fills an empty slot with a copy of the first queued message of the given type and logs it to
     * chat, or returns null if none is queued. A filled slot is updated, follows showMessages for
     * visibility, and is emptied once done.
     */
    private static InfoMessage updateMessage(InfoMessage message, byte type)
    {
        if(message == null)
        {
            for(int i = 0; i < messages.size(); i++)
            {
                InfoMessage queued;
                if((queued = (InfoMessage)messages.elementAt(i)).type == type)
                {
                    (message = new InfoMessage(queued.text, queued.type)).setFont(queued.font);
                    GameCanvas.chat.addMessage(Texts.serverTab, "", queued.text, (byte)1, false);
                    messages.removeElement(queued);
                    return message;
                }
            }
            return message;
        }
        message.visible = showMessages;
        message.update();
        if(message.done)
            message = null;
        return message;
    }

    /**
     * Type 2 jumps to the front of the queue; other types wait in order.
     */
    public static void addMessage(InfoMessage message)
    {
        if(message.type == 2)
        {
            messages.insertFirst(message);
            return;
        }
        messages.addElement(message);
    }

    /**
     * Reuses the single centre message: new text and font, a 20-pixel bounce, and a bar width of
     * the text width plus 4.
     */
    public static void showCenterMessage(String text, TextFont font)
    {
        centerMessage.text = text;
        centerMessage.setFont(font);
        centerMessageBounce = 20;
        centerMessageWidth = centerMessage.font.getWidth(centerMessage.text) + 4;
    }

    /**
     * Draws the message button, shifted by dx and dy, with its bounce and unread count, capped to
     * "9+". On touch game screens it also draws the auto button, which uses frame 0 when off and
     * otherwise alternates frames 1 and 2, frame 1 for 7 of every 12 ticks.
     */
    public static void paintMessageButton(mGraphics g, int dx, int dy)
    {
        int frame = 0;
        if(keyHighlightTime > 0 && selectedKey == 106)
            frame = 1;
        int x = messageButtonX + dx;
        int y = messageButtonY + dy;
        if(GameCanvas.isTouch)
            g.drawRegion(PlayScreen.messageIcon, 0, frame << 4, 22, 16, 0, x, y + messageBounce.offset, 0);
        else
            g.drawImage(PlayScreen.messageIcon, x, y + messageBounce.offset, 0);
        if(!GameCanvas.isTouch && GameCanvas.currentScreen == GameCanvas.gameScr)
            g.drawImage(PlayScreen.keyHint, keyHintX, keyHintY + GameScreen.cmy, 0);
        if(GameScreen.unreadCount > 0)
        {
            int shift = -3;
            if(GameCanvas.isTouch)
                shift = 0;
            String count = new StringBuffer().append(GameScreen.unreadCount).toString();
            if(GameScreen.unreadCount > 9)
                count = "9+";
            TextFont.shadowFont.drawString(g, count, x + shift, y + messageBounce.offset + 2, 2);
        }
        if(GameCanvas.isTouch && GameCanvas.currentScreen == GameCanvas.gameScr)
        {
            int autoFrame = 2;
            if(!autoEnabled)
                autoFrame = 0;
            else if(GameCanvas.gameTick % 12 < 7)
                autoFrame = 1;
            PlayScreen.autoButton.paint(autoFrame, autoButtonX, autoButtonY, 0, 0, g);
            PlayScreen.autoLabel.paint(autoFrame, autoButtonX + 3, autoButtonY - 33, 0, 0, g);
        }
    }

    /**
     * The message bounce runs only while there are unread messages, and rests at offset 0
     * otherwise.
     */
    public static void updateBounce()
    {
        if(GameScreen.unreadCount > 0)
            messageBounce.update();
        else
            messageBounce.offset = 0;
        if(ClanInfo.hasNotice)
            clanBounce.update();
    }

    /**
     * Advances the tap marker; it stops at frame 10, where paintMark stops drawing it.
     */
    public static void updateMark()
    {
        if(markFrame < 10)
            markFrame++;
    }

    public static void paintMark(mGraphics g)
    {
        if(markFrame < 10 && PlayScreen.clickMark != null)
            PlayScreen.clickMark.paint(markFrame / 2, markX, markY, 0, 3, g);
    }

    /**
     * Draws the top-layer overlays: the progress bar, countdown or duel timer, side messages,
     * second timer, zone title, PvP banner, LOL panel and war score. Images used here are loaded
     * on first use, and that frame skips drawing them.
     */
    public final void paintOverlay(mGraphics g)
    {
        if(progressMax >= 0)
        {
            g.setColor(-3426402);
            g.fillRect(ScreenSize.w - 60 - 2, 77, 58, 12);
            paintBar(g, (byte)1, progress, progressMax, ScreenSize.w - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }
        if(MapInfo.mode != 10 && isTimerShown())
        {
            // The timer is hidden while a menu is open, while the touch reward panel is slid in,
            // or in the horizontal layout.
            if(!GameCanvas.menu.showing
                    && (!GameCanvas.isTouch || rewardOffset >= 75 || rewards == null || rewards.size() <= 0)
                    && !GameScreen.horizontalLayout)
            {
                if(countDown.type != 4 && GameCanvas.map.mapId != 995)
                {
                    int boxWidth = timerWidth;
                    int y = 42;
                    int x = ScreenSize.w - boxWidth / 2 - 3;
                    if(!GameCanvas.isTouch && rewards != null && rewards.size() > 0)
                    {
                        y = 80;
                        x = 35;
                    }
                    // Countdown type 2 uses a small box at the right, raised to y 42 on maps 167
                    // to 175.
                    if(countDown.type == 2)
                    {
                        x = ScreenSize.w - 27;
                        y = 94 + GameScreen.cmy;
                        if(GameCanvas.map.mapId >= 167 && GameCanvas.map.mapId <= 175)
                            y = 42 + GameScreen.cmy;
                        PlayScreen.drawTimerBox(g, x - 27 - 2, y + 3, 54, 27);
                    } else
                    {
                        PlayScreen.drawFrame(g, x - boxWidth / 2 - 1, y, boxWidth, 32, (byte)1, 4);
                    }
                    TextFont.labelFont.drawString(g, countDown.title, x, y + timerHeight / 5, 2);
                    countDown.paint(g, TextFont.labelFont, x, y + timerHeight / 2 + timerHeight / 5 + 4);
                } else if(pvpStyle == 1)
                {
                    int x = ScreenSize.w / 2 + 8;
                    if(GameScreen.pvpSide == 1)
                        x = ScreenSize.w / 2;
                    int y = 2 + GameScreen.cmy;
                    if(ScreenSize.w < 280)
                    {
                        if(PlayScreen.pvpTimerSmall == null)
                        {
                            PlayScreen.pvpTimerSmall = Picture.loadFromResource("/interface/timepvpsmall2.png");
                        } else
                        {
                            g.drawImage(PlayScreen.pvpTimerSmall, x, 29, 3);
                            PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.leftScore)).toString(), x - 21,
                                    4 + timerHeight / 5, 2, 0, 7);
                            PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.rightScore)).toString(), x + 21,
                                    4 + timerHeight / 5, 2, 0, 7);
                            countDown.paint(g, TextFont.mainFont, x, 4 + timerHeight / 2 + timerHeight / 5 + 4 + 8);
                        }
                    } else if(PlayScreen.pvpTimer == null)
                    {
                        PlayScreen.pvpTimer = Picture.loadFromResource("/interface/timepvp2.png");
                    } else
                    {
                        g.drawImage(PlayScreen.pvpTimer, x, y + 25, 3);
                        PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.leftScore)).toString(), x - 34,
                                y + 5 + timerHeight / 5, 2, 0, 7);
                        PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.rightScore)).toString(), x + 34,
                                y + timerHeight / 5 + 5, 2, 0, 7);
                        countDown.paint(g, TextFont.mainFont, x, y + timerHeight / 2 + timerHeight / 5 + 4 + 4);
                    }
                } else
                {
                    int x = ScreenSize.w / 2 + 8;
                    if(GameScreen.pvpSide == 1)
                        x = ScreenSize.w / 2;
                    int y = 2 + GameScreen.cmy;
                    if(ScreenSize.w < 280)
                    {
                        if(PlayScreen.pvpTimerSmall == null)
                        {
                            PlayScreen.pvpTimerSmall = Picture.loadFromResource("/interface/timepvpsmall.png");
                        } else
                        {
                            g.drawImage(PlayScreen.pvpTimerSmall, x, 29, 3);
                            PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.leftScore)).toString(), x - 21,
                                    4 + timerHeight / 5, 2, 6, 7);
                            PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.rightScore)).toString(), x + 21,
                                    4 + timerHeight / 5, 2, 1, 7);
                            countDown.paint(g, TextFont.mainFont, x, 4 + timerHeight / 2 + timerHeight / 5 + 4 + 8);
                        }
                    } else if(PlayScreen.pvpTimer == null)
                    {
                        PlayScreen.pvpTimer = Picture.loadFromResource("/interface/timepvp.png");
                    } else
                    {
                        g.drawImage(PlayScreen.pvpTimer, x, y + 25, 3);
                        PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.leftScore)).toString(), x - 34,
                                y + 5 + timerHeight / 5, 2, 6, 7);
                        PlayScreen.drawStyledText(g, new StringBuffer(String.valueOf(countDown.rightScore)).toString(), x + 34,
                                y + timerHeight / 5 + 5, 2, 1, 7);
                        countDown.paint(g, TextFont.mainFont, x, y + timerHeight / 2 + timerHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        paintSideMessages(g);
        // The second timer sits at the right below the first, or under the LOL panel in map mode
        // 10.
        if(secondCountDown.time > 0)
        {
            int y = 124 + GameScreen.cmy;
            int x = ScreenSize.w - 27 - 2;
            if(MapInfo.mode == 10)
            {
                y = lolY + 28;
                x = lolX;
            }
            PlayScreen.drawTimerBox(g, x - 27, y + 3, 54, 27);
            TextFont.labelFont.drawString(g, secondCountDown.title, x, y + timerHeight / 5, 2);
            secondCountDown.paint(g, TextFont.labelFont, x, y + timerHeight / 2 + timerHeight / 5 + 4);
        }
        // The zone title is drawn while titleY is positive, and only for characters above level 1.
        if(titleY > 0 && GameScreen.myChar != null && GameScreen.myChar.level > 1)
        {
            PlayScreen.drawPopup(g, ScreenSize.hw - titleWidth / 2, titleY + GameScreen.cmy - 40, titleWidth, 36);
            PlayScreen.drawShadowText(g, title, ScreenSize.hw, titleY + GameScreen.cmy - 40 + GameCanvas.fontHeight / 2, 2,
                    (byte)0);
            TextFont.mainFont.drawString(g,
                    new StringBuffer("- ").append(Texts.areaLabel).append(" ")
                    .append(MapInfo.getZoneName(MapInfo.zoneId)).append(" -").toString(), ScreenSize.hw,
                    titleY + GameScreen.cmy - 40 + GameCanvas.fontHeight * 3 / 2, 2);
        }
        if(pvpState >= 0)
        {
            int cx = ScreenSize.hw;
            switch(pvpState)
            {
                case 0:
                case 2:
                case 3:
                case 4:
                    if(pvpImages == null)
                    {
                        loadPvpImages();
                        break;
                    }
                    g.drawImage(pvpImages[pvpState], cx + pvpOffsetX, 80 + pvpOffsetY, 3);
                    break;
                case 1:
                {
                    if(pvpImages == null)
                    {
                        loadPvpImages();
                        break;
                    }
                    // State 1 picks a 20x20 frame from its remaining time. It starts at 75 (frame
                    // 5) and steps down through 60, 50, 35 and 25 to frame 0.
                    int frame;
                    if(pvpStateTime >= 75)
                        frame = 5;
                    else if(pvpStateTime >= 60)
                        frame = 4;
                    else if(pvpStateTime >= 50)
                        frame = 3;
                    else if(pvpStateTime >= 35)
                        frame = 2;
                    else if(pvpStateTime >= 25)
                        frame = 1;
                    else
                        frame = 0;
                    g.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, cx + pvpOffsetX, 80 + pvpOffsetY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if(MapInfo.mode == 10)
            paintLolPanel(g);
        if(GameScreen.isWarMode)
        {
            if(warBorder == null)
            {
                warBorder = Picture.loadFromResource("/interface/wwborder.png");
                // The frame that loads the war border returns here, skipping the scores for that
                // frame.
                return;
            }
            g.drawImage(warBorder, ScreenSize.w / 2, 15 + GameScreen.cmy, 3);
            TextFont.mainFont.drawString(g, new StringBuffer().append(GameScreen.myChar.warTotal).toString(),
                    ScreenSize.w / 2, 3 + GameScreen.cmy, 2);
            TextFont.leftScoreFont.drawString(g, new StringBuffer().append(GameScreen.myChar.warWins).toString(),
                    ScreenSize.w / 2 - 12, 15 + GameScreen.cmy, 2);
            TextFont.rightScoreFont.drawString(g, new StringBuffer().append(GameScreen.myChar.warLosses).toString(),
                    ScreenSize.w / 2 + 12, 15 + GameScreen.cmy, 2);
        }
    }

    /**
     * Stacks side messages upward from sideMessageY, one font height each, at x w - 4. Types 3 and
     * 4 use colours 0 and 5; other types are not drawn.
     */
    private static void paintSideMessages(mGraphics g)
    {
        for(int i = 0; i < sideMessages.size(); i++)
        {
            InfoMessage message = (InfoMessage)sideMessages.elementAt(i);
            int x = ScreenSize.w - 4;
            int y = sideMessageY - GameCanvas.fontHeight - i * GameCanvas.fontHeight;
            if(message.type == 3)
                PlayScreen.drawColorText(g, message.text, x, y, 1, 0);
            else if(message.type == 4)
                PlayScreen.drawColorText(g, message.text, x, y, 1, 5);
        }
    }

    /**
     * Reduces to: shown when countDown has time left or the map id is 995 or higher, and hidden
     * when countDown or the map is null.
     */
    private static boolean isTimerShown()
    {
        if(countDown != null && GameCanvas.map != null)
        {
            if(countDown.time <= 0 && GameCanvas.map.mapId != 995 && GameCanvas.map.mapId != 997
                    && GameCanvas.map.mapId != 997
                    && (GameCanvas.map.mapId < 988 || GameCanvas.map.mapId < 995))
                return false;
            return true;
        }
        return false;
    }

    /**
     * Loads six icon sheets, the frame and the mark on first use, then draws the countdown, both
     * score pairs and the 3x3 icon grid. Column i / 3 sits at x offsets -35, 0, 35, and row i % 3
     * at y offsets -9, 7, 23.
     */
    private static void paintLolPanel(mGraphics g)
    {
        if(lolIcons == null)
        {
            lolIcons = new FrameSequence[6];
            for(int i = 0; i < lolIcons.length; i++)
                lolIcons[i] = new FrameSequence(Picture.loadFromResource(new StringBuffer("/interface/lol").append(i).append(".png")
                        .toString()), 2);

            if(!GameCanvas.simpleUi)
                lolFrame = Picture.loadFromResource("/interface/lol10.png");
            lolMark = Picture.loadFromResource("/interface/lol12.png");
        }
        if(!GameCanvas.simpleUi)
            g.drawImage(lolFrame, lolX, lolY, 3);
        countDown.paint(g, TextFont.mainFont, lolX, lolY - 30);
        PlayScreen.drawColorText(g, new StringBuffer().append(leftScore).toString(), lolX - 37, lolY - 29, 2, 6);
        PlayScreen.drawColorText(g, new StringBuffer().append(leftSubScore).toString(), lolX - 23, lolY - 28, 2, 6);
        PlayScreen.drawColorText(g, new StringBuffer().append(rightScore).toString(), lolX + 38, lolY - 29, 2, 1);
        PlayScreen.drawColorText(g, new StringBuffer().append(rightSubScore).toString(), lolX + 24, lolY - 28, 2, 1);
        if(lolMarkShown == 1)
            g.drawImage(lolMark, lolX - 60, lolY - 8, 3);
        for(int i = 0; i < lolSlots.length; i++)
        {
            lolIcons[lolSlots[i][0]]
                    .paint(lolSlots[i][1], lolX - 35 + i / 3 * 35, lolY + 3 - 12 + 16 * (i % 3), 0, 3, g);
        }
    }

    /**
     * Advances both countdowns, the zone-title motion and the PvP banner once per frame.
     */
    public static void updateTimers()
    {
        if(countDown.time > 0)
            countDown.update();
        if(secondCountDown.time > 0)
            secondCountDown.update();
        // The title holds for 80 frames, then speed 8 decays by 2 per frame starting on the next
        // one. Its y therefore rises by 6, 4 and 2, then falls faster until it reaches 0 or below,
        // which sets titleTime to -1.
        if(titleTime >= 0)
        {
            if(++titleTime <= 80)
            {
                titleY = ScreenSize.h / 5 + 14;
                if(GameCanvas.isCompact)
                    titleY = 50;
            } else
            {
                titleSpeed -= 2;
                if((titleY += titleSpeed) <= 0)
                    titleTime = -1;
            }
            if(titleTime == 80)
                titleSpeed = 8;
        }
        // State 0 slides in from the left at 50 pixels per frame for 10 frames, then after frame
        // 20 slides out to the right. State 2 mirrors it, coming in at 80 pixels per frame. State
        // 3 rises from below at 80 and state 4 drops from above at 10. Each banner ends when
        // pvpStateTime reaches 0.
        if(pvpState >= 0)
        {
            pvpTick++;
            if(pvpState == 0)
            {
                if(pvpTick < 10)
                {
                    if(pvpOffsetX < 0 && (pvpOffsetX += 50) > 0)
                        pvpOffsetX = 0;
                } else if(pvpTick > 20 && pvpOffsetX < ScreenSize.w)
                {
                    pvpOffsetX += 50;
                }
            } else if(pvpState == 2)
            {
                if(pvpTick < 10)
                {
                    if(pvpOffsetX > 0 && (pvpOffsetX -= 80) < 0)
                        pvpOffsetX = 0;
                } else if(pvpTick > 20 && pvpOffsetX > -ScreenSize.w)
                {
                    pvpOffsetX -= 50;
                }
            } else if(pvpState == 3)
            {
                if(pvpTick < 10 && pvpOffsetY > 0 && (pvpOffsetY -= 80) < 0)
                    pvpOffsetY = 0;
            } else if(pvpState == 4 && pvpTick < 10 && pvpOffsetY < 0 && (pvpOffsetY += 10) > 0)
            {
                pvpOffsetY = 0;
            }
            if(--pvpStateTime <= 0)
                pvpState = -1;
        }
    }

    /**
     * Draws the candidate list while nearbyListTime is above -5, which leaves the slide-out frames
     * visible. Names longer than 11 characters are cut to 10. Type 2 uses frame style 3, and kind
     * 1 (except subTypes 2 and 3) gets an avatar.
     */
    public static void paintNearbyList(mGraphics g)
    {
        if(nearbyListTime > -5)
        {
            int rowHeight = GameCanvas.fontHeight + 8;
            for(int i = 0; i < nearbyActors.size(); i++)
            {
                Actor actor;
                String name = (actor = (Actor)nearbyActors.elementAt(i)).name;
                if(actor.getKind() == 99)
                    name = Texts.areaLabel;
                if(name.length() > 11)
                    name = actor.name.substring(0, 10);
                int style = 1;
                if(actor.type == 2)
                    style = 3;
                int x = nearbyListX;
                PlayScreen.drawFrame(g, x, 60 + rowHeight * i, 68, rowHeight - 4, (byte)style, 4);
                if(actor.getKind() == 1 && actor.subType != 2 && actor.subType != 3)
                {
                    TextFont.mainFont.drawString(g, name, x + 21, 60 + GameCanvas.fontHeight / 4 + rowHeight * i, 0);
                    actor.paintAvatar(g, x + 10, 60 + GameCanvas.fontHeight / 2 + rowHeight * i, 2);
                } else
                {
                    TextFont.mainFont.drawString(g, name, x + 35, 60 + GameCanvas.fontHeight / 4 + rowHeight * i, 2);
                }
            }
        }
    }

    /**
     * Draws the reward tab at the right edge, mirrored, only while the panel is fully collapsed
     * and no menu is open.
     */
    public final void paintRewardToggle(mGraphics g)
    {
        if(rewards != null && rewards.size() != 0)
        {
            if(GameCanvas.menu.showing)
                return;
            int frame = 0;
            if(listButtonHighlight > 0 && listButtonPressed)
                frame = 1;
            int collapsed = 1;
            if(rewardOffset < 75)
                collapsed = 0;
            if(collapsed != 0)
                g.drawRegion(buttonImages[4], 0, frame * 40, 16, 40, 2, ScreenSize.w - 14, ScreenSize.h / 2 - 35, 0);
        }
    }

    /**
     * Draws each reward row offset right by rewardOffset, so the list slides with the panel. Rows
     * are two font heights tall, and animated icons share one frame counter.
     */
    private void paintRewards(mGraphics g)
    {
        if(rewards != null && rewards.size() != 0)
        {
            int rowHeight = GameCanvas.fontHeight;
            for(int i = 0; i < rewards.size(); i++)
            {
                RewardEntry entry;
                String name;
                if((name = (entry = (RewardEntry)rewards.elementAt(i)).name).length() > 11)
                    name = entry.name.substring(0, 10);
                int x = ScreenSize.w - 70 + rewardOffset;
                PlayScreen.drawFrame(g, x, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte)1, 4);
                TextFont.mainFont.drawString(g, name, x + 21, 60 + GameCanvas.fontHeight / 4 + (rowHeight << 1) * i - 2, 0);
                AnimatedIcon icon;
                if((icon = IconCache.get(entry.iconId)) != null && icon.image != null)
                {
                    if(icon.frameCount == -1)
                        icon.load();
                    if(icon.frameCount <= 1)
                    {
                        g.drawImage(icon.image, x + 10, 60 + GameCanvas.fontHeight / 2 + (rowHeight << 1) * i, 3);
                    } else
                    {
                        int delay;
                        if(rewardFrame >= icon.frameCount - 1)
                            delay = 15;
                        else
                            delay = 3;
                        // Each frame is held for 3 ticks and the last frame for 15.
                        if(MathUtil.abs(GameCanvas.gameTick - rewardTick) > delay)
                        {
                            rewardFrame++;
                            if(rewardFrame >= icon.frameCount)
                                rewardFrame = 0;
                            rewardTick = GameCanvas.gameTick;
                        }
                        g.drawRegion(icon.image, 0, rewardFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0, x + 10,
                                60 + GameCanvas.fontHeight / 2 + (rowHeight << 1) * i, 3);
                    }
                }
                PlayScreen.drawStyledText(g, new StringBuffer().append(entry.amount).toString(), x + 34, 60 + (rowHeight << 1) * i + rowHeight, 2,
                        6, 7);
            }
        }
    }

    /**
     * While time remains the list slides to w - 70 with speed growing 10 per frame (10, 20, 30).
     * Afterwards it slides back out the same way. The timer keeps counting below 0, and
     * paintNearbyList stops drawing at -5.
     */
    public static void updateNearbyList()
    {
        if(--nearbyListTime > 0)
        {
            if(nearbyListX > ScreenSize.w - 70)
            {
                nearbyListSpeed += 10;
                if((nearbyListX -= nearbyListSpeed) < ScreenSize.w - 70)
                {
                    nearbyListX = ScreenSize.w - 70;
                    nearbyListSpeed = 0;
                }
            }
        } else if(nearbyListX < ScreenSize.w)
        {
            nearbyListSpeed += 10;
            nearbyListX += nearbyListSpeed;
        }
    }

    /**
     * Starts a PvP banner: it resets the tick and offsets, then sets the start position and
     * lifetime for the state. States other than 0 to 4 keep the state value but no timing.
     */
    public static void showPvpState(byte state)
    {
        pvpState = state;
        pvpOffsetY = 0;
        pvpOffsetX = 0;
        pvpTick = 0;
        switch(pvpState)
        {
            case 0:
                pvpStateTime = 25;
                pvpOffsetX = -ScreenSize.w / 2;
                return;
            case 1:
                pvpStateTime = 75;
                break;
            case 2:
                pvpStateTime = 25;
                pvpOffsetX = ScreenSize.w / 2;
                return;
            case 3:
                pvpStateTime = 60;
                pvpOffsetY = ScreenSize.h - 80;
                return;
            case 4:
                pvpOffsetY = -80;
                pvpStateTime = 60;
                return;
            default:
                break;
        }
    }

    /**
     * Language 1 loads the "_e" variants, except for image 1, which always uses the default.
     */
    private static void loadPvpImages()
    {
        pvpImages = new Picture[5];
        for(int i = 0; i < pvpImages.length; i++)
        {
            if(i != 1 && GameCanvas.language == 1)
                pvpImages[i] = Picture.loadFromResource(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            else
                pvpImages[i] = Picture.loadFromResource(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
        }
    }

    /**
     * Releases all images and arrays and zeroes the state. After this the class cannot paint or
     * update until initStatics (or cinitclone) and init run again, because arrays and queues are
     * null.
     */
    public static void clears()
    {
        moveImages = null;
        fireImages = null;
        buttonImages = null;
        pvpImages = null;
        pvpPanelImages = null;
        infoFrame = null;
        infoDecor = null;
        cardNormal = null;
        messageBar = null;
        infoNew = null;
        cardRebirth = null;
        lolFrame = null;
        spareImage = null;
        lolMark = null;
        warBorder = null;
        infoIcon = null;
        warningIcon = null;
        messageIcons = null;
        spareIcons = null;
        skillPositions = null;
        extraSkillPositions = null;
        hiddenSkillPositions = null;
        moveKeyPositions = null;
        buttonPositions = null;
        buttonSizes = null;
        slideDeltas = null;
        effectPositions = null;
        slotKeys = null;
        lolSlots = null;
        leftScore = 0;
        leftSubScore = 0;
        rightScore = 0;
        rightSubScore = 0;
        joystickX = 0;
        joystickY = 0;
        selectedKey = 0;
        joystickRadius = 0;
        keyHighlightTime = 0;
        skillArcStart = 0;
        skillArcRadius = 0;
        targetInfoX = 0;
        baseX = 0;
        baseY = 0;
        slotSize = 0;
        messageY = 0;
        messageX = 0;
        messageHeight = 0;
        messageWidth = 0;
        comboX = 0;
        comboY = 0;
        pvpOffsetX = 0;
        pvpOffsetY = 0;
        lolX = 0;
        lolY = 0;
        sideMessageY = 0;
        targetSelected = false;
        gamePlayMode = 0;
        pvpState = 0;
        pvpStateTime = 0;
        lolMarkShown = 0;
        canTapMap = false;
        activeEffects = null;
        notifications = null;
        messages = null;
        sideMessages = null;
        markX = 0;
        markY = 0;
        markFrame = 0;
        countDown = null;
        secondCountDown = null;
        messageRight = false;
        showMessages = false;
        lolIcons = null;
        itemSlots = null;
        tradeIconDelay = 0;
        comboSize = 0;
        comboRevealTime = 0;
        comboStep = 0;
        comboFlashFrame = 0;
        comboBlink = 0;
        comboReady = false;
        hpBoosted = false;
        mpBoosted = false;
        hpShineColors = null;
        mpShineColors = null;
        pvpRounds = 0;
        currencyBarWidth = 0;
        currencyBarPadding = 0;
        currencyShowTime = 0;
        currencyOffset = 0;
        spareValue = 0;
        arrowFrame = 0;
        arrowForward = false;
        hpStyleColors = null;
        hpShineX = 0;
        mpShineX = 0;
        nearbyActors = null;
        noticeOffset = 0;
        noticeTime = 0;
        noticeSpeed = 0;
        noticeDuration = 0;
        currentNotification = null;
        eventMessage = null;
        systemMessage = null;
        iconMessage = null;
        centerMessage = null;
        centerMessageWidth = 0;
        iconFrameTick = 0;
        iconFrame = 0;
        centerMessageBounce = 0;
        messageButtonX = 0;
        messageButtonY = 0;
        keyHintX = 0;
        keyHintY = 0;
        autoButtonX = 0;
        autoButtonY = 0;
        autoEnabled = false;
        messageBounce = null;
        clanBounce = null;
        titleY = 0;
        titleSpeed = 0;
        titleTime = 0;
        titleWidth = 0;
        progress = 0;
        progressMax = 0;
        timerWidth = 0;
        timerHeight = 0;
        title = null;
        pvpStyle = 0;
        nearbyListX = 0;
        nearbyListSpeed = 0;
        nearbyListTime = 0;
        rewards = null;
        pvpTick = 0;
    }
}
