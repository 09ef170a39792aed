/*
 * Runs a lucky-wheel popup: a centered frame holding three action buttons, a close button and a
 * ring of items. draw paints it each frame and onUpdate advances it each tick. A timer-driven
 * state machine in advanceState goes from idle (0) through a fly-in effect (1), items vanishing
 * one by one (2), a spinning reel (3) and a short pause (4), then opens a ChoiceDialog with the
 * prizes stored by setPrizes. Button actions reach onClick, which sends commands through
 * CommandSender, and key or pointer input is only polled while the state is 0.
 */
package game11;

public class LuckyScreen extends BaseScreen2 {

    public static LuckyScreen instance;
    public ObjectList buttons = new ObjectList();
    public ObjectList effects = new ObjectList((byte) 0);
    protected int left;
    protected int top;
    protected int width;
    protected int height;
    /**
     * Index into buttons chosen by key navigation; triggerOption keeps it within 0..2, so the exit
     * button at index 3 is never key-selected.
     */
    protected int selected = -1;
    /**
     * Animation frame index into spriteRows during state 2 and into reelColumns/reelRows during
     * state 3; advanceState clamps it to the last entry of the table in use.
     */
    protected int frame;
    protected int centerX;
    protected int centerY;
    protected int labelX;
    protected int labelY;
    protected int rowHeight;
    /**
     * Index of the wheel item drawn in the middle of the reel in state 3; it wraps to 0 at
     * wheelItems.size().
     */
    protected int spinOffset = 0;
    /**
     * Tick counter for the current state. advanceState increments it every update and sets it to a
     * negative value on some transitions, which delays the next state's frame and reveal logic
     * until it reaches 0.
     */
    public int timer;
    public int variant;
    /**
     * 0 idle, 1 effect flying to the wheel, 2 items disappearing, 3 reel spinning, 4 pause before
     * the prize dialog; only 0 lets updateHover pass input to the buttons.
     */
    public int state;
    protected Button exitButton;
    protected Button buttonA;
    protected Button buttonB;
    private Button buttonC;
    protected Animation image8;
    protected Animation image6;
    protected Animation image7;
    public static TileSheet[] images;
    /**
     * Per-frame 0/1 table used in state 2 to pick the row of the 33-pixel center sprite; its
     * length also caps frame in that state.
     */
    protected int[] spriteRows = new int[38];
    /**
     * Per-frame table giving the column of the 95-pixel-wide reel halves in state 3; its length
     * (139) caps frame there, so only the first 139 entries of reelRows are ever read.
     */
    protected int[] reelColumns = new int[139];
    protected int[] reelRows = new int[186];
    /**
     * Items shown on the wheel; layoutWheel writes each one's screen x into bonus and y into cost,
     * and drawWheel reads them back.
     */
    public static ObjectList wheelItems;
    /**
     * Items at an index below this are hidden in states 0 to 2, so raising it makes the wheel
     * empty one item at a time.
     */
    public int revealCount = 0;
    private Item luckyItem;
    public static boolean luckyChanged;
    public Projectile[] prizes;
    
    /**
     * Clears the shared wheel list and the rescan flag, leaving instance and images as they are
     * (clears also resets those).
     */
    public static void resetFields() {
        wheelItems = null;
        luckyChanged = false;
    }

    public static void initStatics() {
        IntList.add(96);
        resetFields();
    }

    static {
        Static.regClass(0x85);
        initStatics();
    }

    public LuckyScreen() {
        // The flag tables below are filled once per instance; every entry not set here stays 0.
        spriteRows[0x5] = 0x1;
        spriteRows[0x6] = 0x1;
        spriteRows[0xC] = 1;
        spriteRows[0xD] = 0x1;
        spriteRows[0x11] = 0x1;
        spriteRows[0x12] = 0x1;
        spriteRows[0x13] = 0x1;
        spriteRows[0x16] = 0x1;
        spriteRows[0x17] = 0x1;
        reelColumns[0x3] = 0x1;
        reelColumns[0x4] = 0x1;
        reelColumns[0x5] = 0x1;
        reelColumns[0x8] = 0x1;
        reelColumns[0x9] = 0x1;
        reelColumns[0xC] = 0x1;
        reelColumns[0xD] = 0x1;
        reelColumns[0x10] = 0x1;
        reelColumns[0x11] = 0x1;
        reelColumns[0x14] = 0x1;
        reelColumns[0x15] = 0x1;
        reelColumns[0x18] = 0x1;
        reelColumns[0x19] = 0x1;
        reelColumns[0x1D] = 0x1;
        reelColumns[0x1F] = 0x1;
        reelColumns[0x21] = 0x1;
        reelColumns[0x23] = 0x1;
        reelColumns[0x25] = 0x1;
        reelColumns[0x27] = 0x1;
        reelColumns[0x29] = 0x1;
        reelColumns[0x2B] = 0x1;
        reelColumns[0x2D] = 0x1;
        reelColumns[0x2F] = 0x1;
        reelColumns[0x31] = 0x1;
        reelColumns[0x33] = 0x1;
        reelColumns[0x35] = 0x1;
        reelColumns[0x37] = 0x1;
        reelColumns[0x39] = 0x1;
        reelColumns[0x3B] = 0x1;
        reelColumns[0x3D] = 0x1;
        reelColumns[0x3F] = 0x1;
        reelColumns[0x41] = 0x1;
        reelColumns[0x43] = 0x1;
        reelColumns[0x45] = 0x1;
        reelColumns[0x47] = 0x1;
        reelColumns[0x49] = 0x1;
        reelColumns[0x4B] = 0x1;
        reelColumns[0x4D] = 0x1;
        reelColumns[0x4F] = 0x1;
        reelColumns[0x51] = 0x1;
        reelColumns[0x53] = 0x1;
        reelColumns[0x55] = 0x1;
        reelColumns[0x57] = 0x1;
        reelColumns[0x59] = 0x1;
        reelColumns[0x5B] = 0x1;
        reelColumns[0x5D] = 0x1;
        reelColumns[0x5F] = 0x1;
        reelColumns[0x61] = 0x1;
        reelColumns[0x63] = 0x1;
        reelColumns[0x65] = 0x1;
        reelColumns[0x67] = 0x1;
        reelColumns[0x69] = 0x1;
        reelColumns[0x6B] = 0x1;
        reelColumns[0x6D] = 0x1;
        reelColumns[0x6F] = 0x1;
        reelColumns[0x71] = 0x1;
        reelColumns[0x73] = 0x1;
        reelColumns[0x75] = 0x1;
        reelColumns[0x77] = 0x1;
        reelColumns[0x79] = 0x1;
        reelColumns[0x7B] = 0x1;
        reelColumns[0x7D] = 0x1;
        reelColumns[0x7F] = 0x1;
        reelColumns[0x81] = 0x1;
        reelColumns[0x83] = 0x1;
        reelColumns[0x85] = 0x1;
        reelColumns[0x87] = 0x1;
        reelColumns[0x89] = 0x1;
        reelRows[0x3] = 0x1;
        reelRows[0x4] = 0x1;
        reelRows[0x5] = 0x1;
        reelRows[0x8] = 0x1;
        reelRows[0x9] = 0x1;
        reelRows[0xC] = 0x1;
        reelRows[0xD] = 0x1;
        reelRows[0x10] = 0x1;
        reelRows[0x11] = 0x1;
        reelRows[0x14] = 0x1;
        reelRows[0x15] = 0x1;
        reelRows[0x18] = 0x1;
        reelRows[0x19] = 0x1;
        reelRows[0x1C] = 0x1;
        reelRows[0x1D] = 0x1;
        reelRows[0x20] = 0x1;
        reelRows[0x21] = 0x1;
        reelRows[0x24] = 0x1;
        reelRows[0x25] = 0x1;
        reelRows[0x28] = 0x1;
        reelRows[0x29] = 0x1;
        reelRows[0x2C] = 0x1;
        reelRows[0x2D] = 0x1;
        reelRows[0x30] = 0x1;
        reelRows[0x31] = 0x1;
        reelRows[0x34] = 0x1;
        reelRows[0x35] = 0x1;
        reelRows[0x38] = 0x1;
        reelRows[0x39] = 0x1;
        reelRows[0x3C] = 0x1;
        reelRows[0x3D] = 0x1;
        reelRows[0x40] = 0x1;
        reelRows[0x41] = 0x1;
        reelRows[0x44] = 0x1;
        reelRows[0x45] = 0x1;
        reelRows[0x48] = 0x1;
        reelRows[0x49] = 0x1;
        reelRows[0x4C] = 0x1;
        reelRows[0x4D] = 0x1;
        reelRows[0x50] = 0x1;
        reelRows[0x51] = 0x1;
        reelRows[0x54] = 0x1;
        reelRows[0x55] = 0x1;
        reelRows[0x58] = 0x1;
        reelRows[0x59] = 0x1;
        reelRows[0x5C] = 0x1;
        reelRows[0x5D] = 0x1;
        reelRows[0x60] = 0x1;
        reelRows[0x61] = 0x1;
        reelRows[0x64] = 0x1;
        reelRows[0x65] = 0x1;
        reelRows[0x68] = 0x1;
        reelRows[0x69] = 0x1;
        reelRows[0x6C] = 0x1;
        reelRows[0x6D] = 0x1;
        reelRows[0x70] = 0x1;
        reelRows[0x71] = 0x1;
        reelRows[0x74] = 0x1;
        reelRows[0x75] = 0x1;
        reelRows[0x78] = 0x1;
        reelRows[0x79] = 0x1;
        reelRows[0x7C] = 0x1;
        reelRows[0x7D] = 0x1;
        reelRows[0x80] = 0x1;
        reelRows[0x81] = 0x1;
        reelRows[0x84] = 0x1;
        reelRows[0x85] = 0x1;
        reelRows[0x88] = 0x1;
        reelRows[0x89] = 0x1;
        reelRows[0x8C] = 0x1;
        reelRows[0x8D] = 0x1;
        reelRows[0x90] = 0x1;
        reelRows[0x91] = 0x1;
        reelRows[0x94] = 0x1;
        reelRows[0x95] = 0x1;
        reelRows[0x98] = 0x1;
        reelRows[0x99] = 0x1;
        reelRows[0x9C] = 0x1;
        reelRows[0x9D] = 0x1;
        reelRows[0xA0] = 0x1;
        reelRows[0xA1] = 0x1;
        reelRows[0xA4] = 0x1;
        reelRows[0xA5] = 0x1;
        reelRows[0xA8] = 0x1;
        reelRows[0xA9] = 0x1;
        reelRows[0xAC] = 0x1;
        reelRows[0xAD] = 0x1;
        reelRows[0xB0] = 0x1;
        reelRows[0xB1] = 0x1;
        reelRows[0xB4] = 0x1;
        reelRows[0xB5] = 0x1;
        reelRows[0xB8] = 0x1;
        reelRows[0xB9] = 0x1;
        revealCount = 0x0;
        state = 0x0;
        // With these sizes, rowHeight = (215 - 25) / 5 + 5 = 43, the wheel center sits 100 px
        // right of the left edge and 119 px below the top, and the labels column starts 40 px from
        // the right edge.
        width = 260;
        height = 215;
        left = GameView.centerX - width / 2;
        top = GameView.centerY - height / 2;
        centerX = left + 100;
        centerY = top + height / 2 + 12;
        rowHeight = (height - 25) / 5 + 5;
        labelX = left + width - 40;
        labelY = top + 15 + rowHeight;
        // images is static, so nulling it forces loadImages to reload all six sheets for this new
        // screen.
        images = null;
        loadImages();
        // The numbers given to each button match the cases handled in onClick: -1 closes, 1 sends
        // a fixed command, and 2 sends the extra value 1 or 2.
        exitButton = new Button(GameText.closeLabel, -1, this);
        buttonC = new Button("", 0x1, this);
        buttonA = new Button("", 0x2, 0x1, this);
        buttonB = new Button("", 0x2, 0x2, this);
        // Buttons stack below the lucky-value label: buttonC at labelY + 48, buttonA at labelY +
        // 86 and buttonB at labelY + 129 with rowHeight 43.
        buttonC.setLayout(labelX, labelY + rowHeight + 5, image8, "");
        buttonA.setLayout(labelX, labelY + (rowHeight << 1), image6, "");
        buttonB.setLayout(labelX, labelY + (rowHeight * 3), image7, "");
        // Order matters: triggerOption maps selected 0, 1 and 2 to buttonC, buttonA and buttonB
        // through this list.
        buttons = new ObjectList();
        buttons.add(buttonC);
        buttons.add(buttonA);
        buttons.add(buttonB);
        buttons.add(exitButton);
        if (MainCanvas.hasPointerEvents) {
            // On touch devices the close icon goes 13 px inside the frame's right edge, clamped to
            // at most 9 px from the screen's right edge so it stays reachable on narrow screens.
            int v0 = left + width - 0xD;

            if (v0 > GameView.screenWidth - 0x9) {
                v0 = GameView.screenWidth - 0x9;
            }

            exitButton.setLayout(v0, top + 0xD, SharedIcons.closeIcon, "");
        } else {
            // Without pointer input the exit button becomes the current action and buttonA starts
            // highlighted as the selected entry (index 1).
            InterfaceDrawer.positionOption(exitButton, 0x2);
            currentAction = exitButton;
            selected = 0x1;
            buttonA.animated = true;
        }

        checkLuckyItems();
        prizes = null;
    }

    public void onClick(int p0, int p1) {
        switch (p0) {
            case -1: {
                // Closing returns to the parent screen when one exists, otherwise to the main game
                // state.
                if (parent != null) {
                    parent.activateFrom(parent.parent);
                    return;
                }

                MainCanvas.gameState.activate();
                return;
            }
            case 1: {
                CommandSender.getInstance().sendByteTwelve((byte) 0x4);
                return;
            }
            case 2: {
                // p1 carries the value given to buttonA (1) or buttonB (2), so each sends its own
                // command byte.
                CommandSender.getInstance().sendByteTwelve((byte) p1);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static void checkLuckyItems() {
        Item v2;
        int v1 = 0x0;

        while (v1 < Hero2.inventory.size()) {
            v2 = (Item) Hero2.inventory.get(v1);
            if ((v2.type != 4) || (v2.code != 0)) {
                ++v1;
                continue;
            }
            return;
        }
    }

    /**
     * Places the first eight items on a 66 px ring at 45-degree steps; later items go on a 32 px
     * ring (shift by 5) at 60-degree steps offset by 30 degrees. The trig values are divided by
     * 1000, so MathUtil returns them scaled by 1000. Example: item 0 gets angle 0 and x = centerX
     * + 66 * cos / 1000; item 8 uses angle 30 + 360 * 8 / 6 = 510, because the inner ring keeps
     * counting from the full index.
     */
    public void layoutWheel() {
        int v4 = 0x0;

        while (v4 < wheelItems.size()) {
            Item v3 = (Item) wheelItems.get(v4);
            int v6 = 8;

            if (v4 < 0x8) {
                v3.bonus = centerX + (66 * MathUtil.cos(MathUtil.angleIndex((360 * v4) / v6)) / 1000);
                v3.cost = centerY + (66 * MathUtil.sin(MathUtil.angleIndex((360 * v4) / v6)) / 1000);
                ++v4;
                continue;
            }

            v6 = 6;
            v3.bonus = (centerX + 1) + ((MathUtil.cos(MathUtil.angleIndex((30 + ((360 * v4) / v6)))) << 5) / 1000);
            v3.cost = centerY + ((MathUtil.sin(MathUtil.angleIndex(30 + (((360 * v4) / v6)))) << 5) / 1000);
            ++v4;
        }
    }

    /**
     * Draws the parent first so this popup overlays it, then the scene, the frame (skipped on
     * small screens), the wheel, the buttons and the effects on top.
     */
    public void draw(Painter p4) {
        if (parent != null) {
            parent.draw(p4);
        }

        MainCanvas.drawScene(p4);

        if (!MainCanvas.smallScreen) {
            InterfaceDrawer.drawFrameD(p4, left, top, width, height);
        }

        drawWheel(p4);

        for (int v1 = 0; v1 < buttons.size(); v1++) {
            Button v0 = (Button) buttons.get(v1);
            v0.draw(p4, v0.posX, v0.posY);
        }

        updateEffects(p4);
    }

    /**
     * Loads images lazily when they are missing. Once they are loaded, it draws the label with the
     * lucky count, the reel strip, the two reel halves, the center sprite chosen by state and
     * timer, and the items not yet hidden.
     */
    public void drawWheel(Painter p7) {
        if (images != null) {
            p7.drawTileRegion(images[0x5], labelX, labelY, 0x3);
            InterfaceDrawer.drawStyledText(p7, new StringBuffer().append(getLuckyValue()).toString(), labelX, labelY + 0xC, 0x2, 0x5);

            if ((state == 3) && (wheelItems != null)) {
                // Draws the previous, current and next items around spinOffset, 14 px apart
                // vertically. A single wrap step is enough because spinOffset is kept in [0,
                // size).
                for (int v4 = -1; v4 < 2; ++v4) {
                    int v1 = spinOffset + v4;
                    int v3 = wheelItems.size();

                    if (v1 < 0) {
                        v1 += v3;
                    } else if (v1 >= v3) {
                        v1 -= v3;
                    }

                    ((Item) wheelItems.get(v1)).drawItemDefault(p7, centerX, centerY - (v4 * 0xE), 0x18, (byte) 0x0);
                }
            }

            int v3_1 = 0x0;
            int v1_1 = 0x0;

            // Outside state 3 the reel shows column 0 and row 0.
            if (state == 3) {
                v3_1 = reelColumns[frame];
                v1_1 = reelRows[frame];
            }

            p7.drawTileRegion(images[0x0], v3_1 * 0x5F, 0x0, 0x5F, 0xBE, 0x0, centerX - 0x5E, centerY - 0x5E, 0x0);
            p7.drawTileRegion(images[0x0], v3_1 * 0x5F, 0x0, 0x5F, 0xBE, 0x2, centerX, centerY - 0x5E, 0x0);
            p7.drawTileRegion(images[0x1], 0x0, v1_1 * 0x63, 0x63, 0x63, 0x0, centerX, centerY, 0x3);

            // States 0 and 1 use sheet 3 for the center. State 2 animates sheet 2 up to timer 23,
            // then draws two stacked cells of sheet 4. States 3 and 4 draw only the top cell of
            // sheet 4.
            if ((state != 1) && (state != 0)) {
                if (state != 2) {
                    p7.drawTileRegion(images[0x4], 0x0, 0x0, 0x21, 0x21, 0x0, centerX, centerY, 0x3);
                } else {
                    int v2 = centerY;

                    if (timer <= 0x17) {
                        p7.drawTileRegion(images[0x2], 0x0, spriteRows[frame] * 0x21, 0x21, 0x21, 0x0, centerX, v2, 0x3);
                    } else {
                        p7.drawTileRegion(images[0x4], 0x0, 0x21, 0x21, 0x21, 0x0, centerX, centerY + 1, 0x3);
                        p7.drawTileRegion(images[0x4], 0x0, 0x0, 0x21, 0x21, 0x0, centerX, centerY, 0x3);
                    }
                }
            } else {
                p7.drawTileRegion(images[0x3], 0x0, 0x0, 0x21, 0x21, 0x0, centerX, centerY, 0x3);
            }

            // Items with an index below revealCount are skipped, so they vanish from the ring as
            // advanceState raises the count.
            if ((state == 2) || (state == 0) || (state == 1)) {
                for (int v0 = 0; v0 < wheelItems.size(); v0++) {
                    Item v1_2 = (Item) wheelItems.get(v0);

                    if (v0 >= revealCount) {
                        v1_2.drawItemDefault(p7, v1_2.bonus, v1_2.cost, 0x18, (byte) 0x0);
                    }
                }
            }
        } else {
            loadImages();
        }
    }

    public final void updateEffects(Painter p4) {
        int v1 = 0x0;

        while (v1 < effects.size()) {
            SteeringBehavior v0 = (SteeringBehavior) effects.get(v1);

            if (v0.mode >= 0) {
                v0.paint(p4);
            } else if (v0.mode == -0x1) {
                v0.paint(p4);
            }

            ++v1;
        }
    }

    /**
     * Each resource loads only when its field is null, so repeated calls after the first load do
     * nothing; the three button animations are tied to this instance.
     */
    public void loadImages() {
        if (images == null) {
            images = new TileSheet[0x6];

            for (int v1 = 0x0; v1 < images.length; v1++) {
                images[v1] = TileSheet.loadScaled(new StringBuffer().append("/interface/lucky").append(v1).append(".png").toString());
            }
        }

        if (image8 == null) {
            image8 = new Animation(TileSheet.loadScaled("/interface/lucky8.png"), 0x25, 0x1B);
            image6 = new Animation(TileSheet.loadScaled("/interface/lucky6.png"), 0x28, 0x2A);
            image7 = new Animation(TileSheet.loadScaled("/interface/lucky7.png"), 0x28, 0x2A);
        }
    }

    /**
     * Steps every effect and removes finished ones, stepping the index back after a removal so the
     * element that shifts into that slot is not skipped.
     */
    public void onUpdate() {
        if (parent != null) {
            parent.onUpdate();
        }

        int v1 = 0x0;

        while (v1 < effects.size()) {
            SteeringBehavior v0 = (SteeringBehavior) effects.get(v1);
            v0.step();

            if (v0.finished) {
                effects.remove(v0);
                --v1;
            }

            ++v1;
        }

        advanceState();
    }

    /**
     * In state 1, one effect is launched at tick 5 from buttonB when variant is nonzero, otherwise
     * from buttonA. At tick 33 (or 100) the state moves to 2 with timer -10, which gives a 10-tick
     * delay before frames advance.
     */
    public void advanceState() {
        int v3;
        ++timer;

        if (state == 1) {
            if (timer == 0x5) {
                if (variant != 0) {
                    effects.add(GameScene.createEffect((short) 0x4E, 0x2, buttonB.posX, buttonB.posY, centerX - 5, centerY - 5));
                } else {
                    effects.add(GameScene.createEffect((short) 0x4E, 0x1, buttonA.posX, buttonA.posY, centerX - 5, centerY - 5));
                }
            }

            if (timer == 0x21) {
                state = 2;
                timer = -10;
                frame = 0x0;
                effects.add(GameScene.createEffect((short) 0x35, 0x0, centerX, centerY, centerX, centerY));
                revealCount = 0x0;
            }

            if (timer >= 0x64) {
                state = 2;
                timer = -10;
                frame = 0x0;
                effects.add(GameScene.createEffect((short) 0x35, 0x0, centerX, centerY, centerX, centerY));
                revealCount = 0x0;
            }
        } else if (state == 2) {
            if (timer >= 0x0) {
                ++frame;
            }

            if (frame >= spriteRows.length) {
                frame = spriteRows.length - 0x1;
            }

            // The switch to state 3 at tick 30 happens before the reveal step, and timer becomes
            // -5, so no reveal occurs on that tick.
            if (timer >= 0x1E) {
                state = 3;
                timer = -5;
                frame = 0x0;
            }

            // The reveal speeds up over time: every 5th tick below 6 (ticks 0 and 5), every 3rd
            // below 16 (6, 9, 12, 15), then every even tick (16 to 28). That makes 2 + 4 + 7 = 13
            // items hidden by the end of state 2.
            if (timer >= 0x0) {
                v3 = revealCount;

                if (timer < 0x6) {
                    if ((timer % 5) == 0) {
                        ++revealCount;
                    }
                } else if (timer < 0x10) {
                    if ((timer % 3) == 0) {
                        ++revealCount;
                    }
                } else if ((timer % 2) == 0) {
                    ++revealCount;
                }

                if (revealCount != v3) {
                    return;
                }
            }
        } else if (state == 3) {
            // The reel advances on every second global frame, independent of timer, so spin speed
            // follows the canvas frame rate.
            if ((MainCanvas.frameCounter % 2) == 0) {
                spinOffset++;
            }

            if ((wheelItems != null) && (spinOffset >= wheelItems.size())) {
                spinOffset = 0x0;
            }

            if (timer >= 0x0) {
                ++frame;
            }

            if (frame >= reelColumns.length) {
                frame = reelColumns.length - 0x1;
            }

            // After 100 ticks of spinning the state moves to 4, which waits 5 ticks, returns to
            // idle and opens the prize dialog built from the prizes field.
            if (timer >= 0x64) {
                state = 4;
                timer = 0x0;
            }
        } else if (state == 4) {
            revealCount = 0x0;
            if (timer >= 0x5) {
                state = 0x0;
                timer = 0x0;
                ChoiceDialog v1 = new ChoiceDialog();
                v1.open((byte) 0x14, GameText.treasureLabel, "", prizes, (short) -1);
                MainCanvas.showChoice(v1);
            }
        }
    }

    /**
     * Keys in group 1 move the selection up and keys in group 3 move it down, within 0..2. Key 5
     * activates the selected button, and highlights are refreshed only when the selection moved.
     */
    public final void triggerOption() {
        int v4 = 0x0;

        if (MainCanvas.isKeyGroupHeld(0x1)) {
            if (selected > 0) {
                --selected;
            }

            MainCanvas.clearKeyGroup(0x1);
            v4 = 1;
        } else if (MainCanvas.isKeyGroupHeld(0x3)) {
            if (selected < 0x2) {
                ++selected;
            }

            MainCanvas.clearKeyGroup(0x3);
            v4 = 1;
        }

        if (MainCanvas.keyDown[0x5] && (selected != -0x1)) {
            MainCanvas.releaseKeyDown(0x5);
            ((Button) buttons.get(selected)).activate();
        }

        if (v4 == 1) {
            for (int v1 = 0x0; v1 < buttons.size(); v1++) {
                Button v0 = (Button) buttons.get(v1);

                if (v1 == selected) {
                    v0.animated = true;
                } else {
                    v0.animated = false;
                }
            }
        }

        super.triggerOption();
    }

    public void updateHover() {
        // While any animation state is running, buttons get no hover or pointer input.
        if (state != 0x0) {
            return;
        }

        if (buttons != null) {
            for (int v1 = 0x0; v1 < buttons.size(); v1++) {
                ((Button) buttons.get(v1)).updateInput();
            }
        }

        super.updateHover();
    }

    public int getLuckyValue() {
        // The first inventory item with type 4 and code 0xE8 is cached, and luckyChanged forces a
        // rescan. If the rescan finds nothing, the cache stays empty and the flag stays set, so
        // the scan repeats on the next call.
        if ((luckyItem == null) || luckyChanged) {
            luckyItem = null;
            int v1 = 0x0;

            while (v1 < Hero2.inventory.size()) {
                Item v0 = (Item) Hero2.inventory.get(v1);
                if ((v0.type != 4) || (v0.code != 0xE8)) {
                    ++v1;
                    continue;
                }

                luckyItem = v0;
                luckyChanged = false;
                break;
            }
        }

        if (luckyItem != null) {
            return luckyItem.count;
        }

        return 0x0;
    }

    public final void setPrizes(Projectile[] p3) {
        new StringBuffer().append("itemLucky ").append(p3.length);
        prizes = null;
        prizes = p3;
    }

    /**
     * Adds a floating text effect at the index returned by GameScene.findInsertIndex. It appends
     * when that index equals the list size and otherwise overwrites the effect in that slot.
     */
    public final void addFloatingText(String p1, int p2, int p3, byte p4, Animation p5, int p6) {
        FloatingItem v0 = new FloatingItem(p1, p2, p3, p4, p5, p6);
        int v1 = GameScene.findInsertIndex(effects);

        if (v1 == effects.size()) {
            effects.add(v0);
            return;
        }

        effects.set(v0, v1);
    }

    /**
     * Resets every static including instance and the shared image sheets, so the next screen
     * reloads its images.
     */
    public static void clears() {
        instance = null;
        images = null;
        wheelItems = null;
        luckyChanged = false;
    }

}
