/*
 * Runs a lucky-wheel menu screen: it centres a panel on the HUD, draws a wheel and hub from sprite
 * sheets, and advances an animation state machine once per reset call. In state 0 the four buttons
 * take input, and their releases either close the screen or send a byte op through PacketSender2.
 * State 1 is entered by writing the public state field, with variant choosing which button the
 * projectile starts from. advanceState then moves through states 1, 2, 3 and 4 on stateTimer and
 * back to 0, hiding wheel items one by one, scrolling a three-item strip, and finally opening an
 * ItemDialog with the array given to setPrizes. The images, wheelItems and the stale flag are
 * static, so clears and resetState affect every instance.
 */
package game19;

public class LuckyWheel extends MenuScreen {
    public static LuckyWheel instance;

    public ObjectList buttons = new ObjectList();
    /**
     * Pursuit and FloatingLabel effects drawn over the panel; reset steps them and drops those
     * that report paused, and addEffect fills a free slot before appending.
     */
    public ObjectList effects = new ObjectList((byte)0);

    protected int originX;
    protected int originY;
    protected int width;
    protected int height;
    /**
     * Keyboard selection index into buttons, where -1 means none; activateSlot keeps it within
     * 0..2, so up and down never select the close button at index 3.
     */
    protected int selectedIndex = -1;
    /**
     * Shared cursor into highlightTable during state 2 and into wheelFrames and markerFrames
     * during state 3; each state change resets it to 0, and advanceState clamps it to the last
     * entry of the table in use.
     */
    protected int frameIndex;
    protected int centerX;
    protected int centerY;
    protected int labelX;
    protected int labelY;
    /**
     * Vertical spacing of the button column; with height 215 it is (215 - 25) / 5 + 5 = 43.
     */
    protected int rowHeight;
    /**
     * Index of the middle item in the three-item strip drawn during state 3; it wraps back to 0 at
     * wheelItems.size().
     */
    protected int scrollOffset = 0;
    /**
     * Ticks since the current state began, incremented at the top of advanceState; transitions set
     * it negative (-10 or -5) so frame advancement waits that many ticks.
     */
    public int stateTimer;
    /**
     * 0 makes the state 1 projectile start at the lucky6 button; any other value starts it at the
     * lucky7 button.
     */
    public int variant;
    /**
     * 0 is idle and takes input, 1 launches a projectile, 2 hides items one by one, 3 scrolls the
     * strip, and 4 is a short hold before the prize dialog; drawContents and updateSlots branch on
     * it.
     */
    public int state;
    protected Button exitButton;
    protected Button lucky6Button;
    protected Button lucky7Button;
    private Button lucky8Button;
    protected SpriteFrames lucky8Image;
    protected SpriteFrames lucky6Image;
    protected SpriteFrames lucky7Image;
    /**
     * Static, so every instance shares the six lucky0..lucky5 sheets; the constructor nulls it,
     * which forces loadImages to reload them.
     */
    public static GameImage[] images;
    /**
     * 38 entries of 0 or 1, indexed by frameIndex in state 2 to pick which 33-pixel row of
     * images[2] the hub shows.
     */
    protected int[] highlightTable;
    /**
     * 139 entries of 0 or 1 that pick the 95-pixel-wide column of images[0] while state is 3; in
     * every other state column 0 is used.
     */
    protected int[] wheelFrames;
    /**
     * 186 entries of 0 or 1 that pick the 99-pixel row of images[1] while state is 3.
     */
    protected int[] markerFrames;
    /**
     * Static list of the items on the wheel; layoutWheelItems stores each item's x in slot and its
     * y in price, and drawContents reads them back as draw positions.
     */
    public static ObjectList wheelItems;
    /**
     * Number of leading wheelItems hidden from the wheel in states 0-2; it grows during state 2
     * and drops to 0 when state 2 starts and in state 4.
     */
    public int litCount;
    private Item luckyItem;
    public static boolean luckyItemStale;
    /**
     * Handed to the ItemDialog that opens when state 4 ends.
     */
    public Projectile[] prizes;
     static {
        // On class load the class is registered, and cinitclone clears wheelItems and the stale
        // flag.
        Static.regClass(133);
        cinitclone();
    }

    /**
     * Clears the static wheel list and the stale flag but keeps instance and images, unlike
     * clears.
     */
    public static void resetState() {
        wheelItems = null;
        luckyItemStale = false;
    }

    public static void cinitclone() {
        IntRegistry.addValue(96);
        resetState();
    }

    public LuckyWheel() {
        // Each animation table is built by index: entries left at 0 select the first frame and
        // entries set to 1 select the second.
        int[] highlights = new int[38];
        highlights[5] = 1;
        highlights[6] = 1;
        highlights[12] = 1;
        highlights[13] = 1;
        highlights[17] = 1;
        highlights[18] = 1;
        highlights[19] = 1;
        highlights[22] = 1;
        highlights[23] = 1;
        this.highlightTable = highlights;

        int[] wheel = new int[139];
        wheel[3] = 1;
        wheel[4] = 1;
        wheel[5] = 1;
        wheel[8] = 1;
        wheel[9] = 1;
        wheel[12] = 1;
        wheel[13] = 1;
        wheel[16] = 1;
        wheel[17] = 1;
        wheel[20] = 1;
        wheel[21] = 1;
        wheel[24] = 1;
        wheel[25] = 1;
        wheel[29] = 1;
        wheel[31] = 1;
        wheel[33] = 1;
        wheel[35] = 1;
        wheel[37] = 1;
        wheel[39] = 1;
        wheel[41] = 1;
        wheel[43] = 1;
        wheel[45] = 1;
        wheel[47] = 1;
        wheel[49] = 1;
        wheel[51] = 1;
        wheel[53] = 1;
        wheel[55] = 1;
        wheel[57] = 1;
        wheel[59] = 1;
        wheel[61] = 1;
        wheel[63] = 1;
        wheel[65] = 1;
        wheel[67] = 1;
        wheel[69] = 1;
        wheel[71] = 1;
        wheel[73] = 1;
        wheel[75] = 1;
        wheel[77] = 1;
        wheel[79] = 1;
        wheel[81] = 1;
        wheel[83] = 1;
        wheel[85] = 1;
        wheel[87] = 1;
        wheel[89] = 1;
        wheel[91] = 1;
        wheel[93] = 1;
        wheel[95] = 1;
        wheel[97] = 1;
        wheel[99] = 1;
        wheel[101] = 1;
        wheel[103] = 1;
        wheel[105] = 1;
        wheel[107] = 1;
        wheel[109] = 1;
        wheel[111] = 1;
        wheel[113] = 1;
        wheel[115] = 1;
        wheel[117] = 1;
        wheel[119] = 1;
        wheel[121] = 1;
        wheel[123] = 1;
        wheel[125] = 1;
        wheel[127] = 1;
        wheel[129] = 1;
        wheel[131] = 1;
        wheel[133] = 1;
        wheel[135] = 1;
        wheel[137] = 1;
        this.wheelFrames = wheel;

        int[] markers = new int[186];
        markers[3] = 1;
        markers[4] = 1;
        markers[5] = 1;
        markers[8] = 1;
        markers[9] = 1;
        markers[12] = 1;
        markers[13] = 1;
        markers[16] = 1;
        markers[17] = 1;
        markers[20] = 1;
        markers[21] = 1;
        markers[24] = 1;
        markers[25] = 1;
        markers[28] = 1;
        markers[29] = 1;
        markers[32] = 1;
        markers[33] = 1;
        markers[36] = 1;
        markers[37] = 1;
        markers[40] = 1;
        markers[41] = 1;
        markers[44] = 1;
        markers[45] = 1;
        markers[48] = 1;
        markers[49] = 1;
        markers[52] = 1;
        markers[53] = 1;
        markers[56] = 1;
        markers[57] = 1;
        markers[60] = 1;
        markers[61] = 1;
        markers[64] = 1;
        markers[65] = 1;
        markers[68] = 1;
        markers[69] = 1;
        markers[72] = 1;
        markers[73] = 1;
        markers[76] = 1;
        markers[77] = 1;
        markers[80] = 1;
        markers[81] = 1;
        markers[84] = 1;
        markers[85] = 1;
        markers[88] = 1;
        markers[89] = 1;
        markers[92] = 1;
        markers[93] = 1;
        markers[96] = 1;
        markers[97] = 1;
        markers[100] = 1;
        markers[101] = 1;
        markers[104] = 1;
        markers[105] = 1;
        markers[108] = 1;
        markers[109] = 1;
        markers[112] = 1;
        markers[113] = 1;
        markers[116] = 1;
        markers[117] = 1;
        markers[120] = 1;
        markers[121] = 1;
        markers[124] = 1;
        markers[125] = 1;
        markers[128] = 1;
        markers[129] = 1;
        markers[132] = 1;
        markers[133] = 1;
        markers[136] = 1;
        markers[137] = 1;
        markers[140] = 1;
        markers[141] = 1;
        markers[144] = 1;
        markers[145] = 1;
        markers[148] = 1;
        markers[149] = 1;
        markers[152] = 1;
        markers[153] = 1;
        markers[156] = 1;
        markers[157] = 1;
        markers[160] = 1;
        markers[161] = 1;
        markers[164] = 1;
        markers[165] = 1;
        markers[168] = 1;
        markers[169] = 1;
        markers[172] = 1;
        markers[173] = 1;
        markers[176] = 1;
        markers[177] = 1;
        markers[180] = 1;
        markers[181] = 1;
        markers[184] = 1;
        markers[185] = 1;
        this.markerFrames = markers;

        this.litCount = 0;
        this.state = 0;
        this.width = 260;
        this.height = 215;
        // Centres the 260x215 panel on the HUD. The wheel hub sits 100 px in from the left and at
        // centerY = originY + 119, and the label and buttons form a column 40 px from the right
        // edge.
        this.originX = HudScreen.centerX - this.width / 2;
        this.originY = HudScreen.centerY - this.height / 2;
        this.centerX = this.originX + 100;
        this.centerY = this.originY + this.height / 2 + 12;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.labelX = this.originX + this.width - 40;
        this.labelY = this.originY + 15 + this.rowHeight;
        this.images = null;
        this.loadImages();
        // Release codes reach onRelease: -1 closes, 1 sends op byte 4, and the two code-2 buttons
        // carry an extra 1 and 2 to tell them apart.
        this.exitButton = new Button(GameStrings.closeLabel, -1, this);
        this.lucky8Button = new Button("", 1, this);
        this.lucky6Button = new Button("", 2, 1, this);
        this.lucky7Button = new Button("", 2, 2, this);
        // Buttons stack down the right column from labelY. With rowHeight 43, lucky8 sits at
        // labelY + 48, lucky6 at + 86 and lucky7 at + 129.
        this.lucky8Button.setLayout(this.labelX, this.labelY + this.rowHeight + 5, this.lucky8Image, "");
        this.lucky6Button.setLayout(this.labelX, this.labelY + (this.rowHeight << 1), this.lucky6Image, "");
        this.lucky7Button.setLayout(this.labelX, this.labelY + this.rowHeight * 3, this.lucky7Image, "");
        // List order fixes the meaning of selectedIndex: 0 is lucky8, 1 is lucky6, 2 is lucky7 and
        // 3 is close.
        this.buttons = new ObjectList();
        this.buttons.add(this.lucky8Button);
        this.buttons.add(this.lucky6Button);
        this.buttons.add(this.lucky7Button);
        this.buttons.add(this.exitButton);
        // Touch devices get the close icon at the panel's top-right corner. Key-only devices put
        // the close button in a soft-key slot, focus it, and preselect lucky6 (index 1), giving it
        // autoFrame just as activateSlot would.
        if (GameMain.hasPointer) {
            int x;
            // keep the close button inside the right screen edge
            if ((x = this.originX + this.width - 13) > HudScreen.screenWidth - 9) {
                x = HudScreen.screenWidth - 9;
            }
            this.exitButton.setLayout(x, this.originY + 13, UiAssets.closeIcon, "");
        } else {
            UiRenderer.positionSlot(this.exitButton, 2);
            this.focusButton = this.exitButton;
            this.selectedIndex = 1;
            this.lucky6Button.autoFrame = true;
        }

        checkItems();
        this.prizes = null;

    }

    /**
     * Dispatches button releases by code. Close returns to the previous screen, passing that
     * screen's own previous along, or reinitialises the HUD when there is no previous screen.
     */
    public void onRelease(int code, int param) {
        switch (code) {
            case -1:
                if (this.previous != null) {
                    this.previous.show(this.previous.previous);
                    return;
                } else {
                    GameMain.hud.initResources();
                    return;
                }

            case 1:
                PacketSender2.getInstance().sendByteOp12((byte)4);
                return;

            case 2:
                PacketSender2.getInstance().sendByteOp12((byte)param);
                break;
        }
    }

    public static void checkItems() {
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item item;
            if ((item = (Item)Hero.inventoryA.get(i)).kind == 4
                    && item.typeId == 0) {
                return;
            }
        }
    }

    /**
     * Places the first eight items on an outer ring of radius 66 at 45-degree steps, and any
     * further items on an inner ring of radius 32 at 60-degree steps offset by 30. The division by
     * 1000 treats MathUtil's sine and cosine as scaled by 1000, so item 2 gets angle 2*360/8 = 90
     * and lands near (centerX, centerY + 66) when sin(90) is 1000.
     */
    public void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item)wheelItems.get(i);
            if (i < 8) {
                item.slot = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                item.price = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            } else {
                // The inner ring multiplies by 32 through << 5 and shifts 1 px right; for i = 8
                // the angle is 30 + 480 = 510 before normalizeAngle.
                item.slot = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
                item.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    /**
     * Paints back to front: the screen underneath through its own drawPanel, the game scene, the
     * panel background except on small screens, the wheel, the buttons, and then effects on top.
     */
    public void drawPanel(ScreenGraphics ctx) {
        if (this.previous != null) {
            this.previous.drawPanel(ctx);
        }

        GameMain.paintScene(ctx);
        if (!GameMain.smallScreen) {
            UiRenderer.drawHeaderBackground(ctx, this.originX, this.originY, this.width, this.height);
        }
        this.drawContents(ctx);
        for (int i = 0; i < this.buttons.size(); i++) {
            Button button;
            (button = (Button)this.buttons.get(i)).drawAt(ctx, button.posX, button.posY);
        }
        this.drawEffects(ctx);
    }

    /**
     * When images is null it only starts loading and draws nothing this frame, so the wheel first
     * appears on the next paint.
     */
    public void drawContents(ScreenGraphics ctx) {
        if (this.images == null) {
            this.loadImages();
            return;
        }

        ctx.drawImage(this.images[5], this.labelX, this.labelY, 3);
        // The lucky value is drawn as text 12 px below the images[5] label.
        UiRenderer.drawTextBorder(ctx, new StringBuffer().append(this.getLuckyValue()).toString(),
                this.labelX, this.labelY + 12, 2, 5);
        if (this.state == 3 && wheelItems != null) {
            // Draws the items around scrollOffset with wrap-around. With 10 items and scrollOffset
            // 0, offset -1 shows item 9 14 px below centre, offset 0 shows item 0 at centre, and
            // offset +1 shows item 1 14 px above.
            for (int offset = -1; offset < 2; offset++) {
                int index = this.scrollOffset + offset;
                int size = wheelItems.size();
                if (index < 0) {
                    index = size + index;
                } else if (index >= size) {
                    index -= size;
                }
                ((Item)wheelItems.get(index)).drawCardAt(ctx, this.centerX, this.centerY - offset * 14, 24, (byte)0);
            }
        }
        // Outside state 3 both tables are ignored and frame 0 of each sheet is drawn.
        int wheelFrame = 0;
        int markerFrame = 0;
        if (this.state == 3) {
            wheelFrame = this.wheelFrames[this.frameIndex];
            markerFrame = this.markerFrames[this.frameIndex];
        }

        // The wheel is one 95x190 column of images[0], drawn at centerX - 94 and again at centerX
        // with transform 2, so the two draws sit side by side around the hub.
        ctx.drawRegion(this.images[0], wheelFrame * 95, 0, 95, 190, 0,
                this.centerX - 94, this.centerY - 94, 0);
        ctx.drawRegion(this.images[0], wheelFrame * 95, 0, 95, 190, 2,
                this.centerX, this.centerY - 94, 0);
        ctx.drawRegion(this.images[1], 0, markerFrame * 99, 99, 99, 0,
                this.centerX, this.centerY, 3);
        int y;
        // The hub shows images[3] while idle or launching. In state 2 it shows images[2] following
        // highlightTable until stateTimer passes 23, then images[4] with row 1 one pixel lower
        // under row 0. States 3 and 4 show row 0 of images[4].
        if (this.state == 1 || this.state == 0) {
            ctx.drawRegion(this.images[3], 0, 0, 33, 33, 0,
                    this.centerX, this.centerY, 3);
        } else if (this.state == 2) {
            y = this.centerY;
            if (this.stateTimer <= 23) {
                ctx.drawRegion(this.images[2], 0, this.highlightTable[this.frameIndex] * 33, 33, 33, 0,
                        this.centerX, y, 3);
            } else {
                ctx.drawRegion(this.images[4], 0, 33, 33, 33, 0,
                        this.centerX, this.centerY + 1, 3);
                ctx.drawRegion(this.images[4], 0, 0, 33, 33, 0,
                        this.centerX, this.centerY, 3);
            }
        } else {
            ctx.drawRegion(this.images[4], 0, 0, 33, 33, 0,
                    this.centerX, this.centerY, 3);
        }

        // In states 0-2 the items are drawn at their ring positions, skipping the first litCount
        // so they vanish in order as litCount grows. wheelItems must be non-null whenever the
        // screen is drawn in these states.
        if (this.state == 2 || this.state == 0 || this.state == 1) {
            for (int j = 0; j < wheelItems.size(); j++) {
                Item item = (Item)wheelItems.get(j);
                if (j >= this.litCount) {
                    item.drawCardAt(ctx, item.slot, item.price, 24, (byte)0);
                }
            }
            return;
        }

    }

    /**
     * Draws effects whose delay is 0 or more or exactly -1; any lower delay is skipped.
     */
    public final void drawEffects(ScreenGraphics ctx) {
        for (int i = 0; i < this.effects.size(); i++) {
            Pursuit effect;
            if ((effect = (Pursuit)this.effects.get(i)).delay >= 0) {
                effect.draw(ctx);
            } else if (effect.delay == -1) {
                effect.draw(ctx);
            }
        }
    }

    /**
     * Each sheet group loads only while it is null, so repeat calls do nothing. lucky0..lucky5
     * fill images by index, and lucky6, lucky7 and lucky8 are cut into frames of 40x42, 40x42 and
     * 37x27.
     */
    public void loadImages() {
        if (this.images == null) {
            this.images = new GameImage[6];
            for (int i = 0; i < this.images.length; i++) {
                this.images[i] = GameImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (this.lucky8Image == null) {
            this.lucky8Image = new SpriteFrames(GameImage.loadResource("/interface/lucky8.png"), 37, 27);
            this.lucky6Image = new SpriteFrames(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
            this.lucky7Image = new SpriteFrames(GameImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    /**
     * Per-tick update: it updates the screen underneath first, steps every effect, removes those
     * left paused, and then advances the wheel state.
     */
    public void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }
        for (int i = 0; i < this.effects.size(); i++) {
            Pursuit effect;
            (effect = (Pursuit)this.effects.get(i)).step();
            if (effect.paused) {
                this.effects.remove(effect);
                // Steps back after a removal so the element that shifted into slot i is not
                // skipped.
                i--;
            }
        }
        this.advanceState();
    }

    public void advanceState() {
        ++this.stateTimer;
        // At tick 5 a type-78 projectile flies from the chosen spin button to 5 px above-left of
        // the hub. At tick 33 the wheel enters state 2 with a 10-tick delay and a type-53 effect
        // at the hub.
        if (this.state == 1) {
            if (this.stateTimer == 5) {
                if (this.variant == 0) {
                    this.effects.add(GameView.spawnProjectile((short)78, 1, this.lucky6Button.posX,
                            this.lucky6Button.posY, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameView.spawnProjectile((short)78, 2, this.lucky7Button.posX,
                            this.lucky7Button.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            if (this.stateTimer == 33) {
                this.state = 2;
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameView.spawnProjectile((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.litCount = 0;
            }
            // Catches a stateTimer that was already past 33 when state became 1, which makes the
            // == 33 test miss; it performs the same switch.
            if (this.stateTimer >= 100) {
                this.state = 2;
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameView.spawnProjectile((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.litCount = 0;
            }
        } else {
            if (this.state == 2) {
                if (this.stateTimer >= 0) {
                    ++this.frameIndex;
                }
                // Clamps at 37, the last highlightTable entry, so the hub holds its final frame.
                if (this.frameIndex >= this.highlightTable.length) {
                    this.frameIndex = this.highlightTable.length - 1;
                }
                // At tick 30 the wheel switches to state 3 with a 5-tick delay; the negative timer
                // then makes the check below return before litCount changes.
                if (this.stateTimer >= 30) {
                    this.state = 3;
                    this.stateTimer = -5;
                    this.frameIndex = 0;
                }
                if (this.stateTimer < 0) {
                    return;
                }
                // litCount speeds up: ticks 0 and 5 hide one item each, ticks 6, 9, 12 and 15 one
                // each, then every even tick from 16 to 28, for 13 in all before tick 30 ends the
                // state.
                int previousLit = this.litCount;
                if (this.stateTimer < 6) {
                    if (this.stateTimer % 5 == 0) {
                        ++this.litCount;
                    }
                } else if (this.stateTimer < 16) {
                    if (this.stateTimer % 3 == 0) {
                        ++this.litCount;
                    }
                } else if (this.stateTimer % 2 == 0) {
                    ++this.litCount;
                }
                if ((this.litCount == previousLit)) {
                    return;
                }
            } else if (this.state == 3) {
                // The strip scrolls on every second global frame whatever stateTimer is, so it
                // also moves during the -5 delay.
                if (GameMain.frameCounter % 2 == 0) {
                    ++this.scrollOffset;
                }
                if (wheelItems != null
                        && this.scrollOffset >= wheelItems.size()) {
                    this.scrollOffset = 0;
                }
                if (this.stateTimer >= 0) {
                    ++this.frameIndex;
                }
                if (this.frameIndex >= this.wheelFrames.length) {
                    this.frameIndex = this.wheelFrames.length - 1;
                }
                // After 100 ticks the strip stops and the short state 4 hold begins.
                if (this.stateTimer >= 100) {
                    this.state = 4;
                    this.stateTimer = 0;
                    return;
                }
            } else if (this.state == 4) {
                // State 4 restores every item and after 5 ticks returns to idle, replacing the
                // menu with an item dialog that lists prizes.
                this.litCount = 0;
                if (this.stateTimer >= 5) {
                    this.state = 0;
                    this.stateTimer = 0;
                    ItemDialog dialog;
                    (dialog = new ItemDialog()).open((byte)20, GameStrings.treasureLabel, "", this.prizes, (short)-1);
                    GameMain.setMenu(dialog);
                }
            }
            return;
        }

    }

    /**
     * Action 1 moves the selection up and action 3 moves it down within 0..2, and each action is
     * cleared once handled. Key 5 activates the selected button unless nothing is selected.
     * autoFrame is refreshed only after a move, so that only the selected button, if any, has it,
     * and then the base class runs its own handling.
     */
    public final void activateSlot() {
        int handled = 0;
        if (GameMain.isActionDown(1)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            GameMain.clearAction(1);
            handled = 1;
        } else if (GameMain.isActionDown(3)) {
            if (this.selectedIndex < 2) {
                ++this.selectedIndex;
            }
            GameMain.clearAction(3);
            handled = 1;
        }
        if (GameMain.keyPressed[5] && this.selectedIndex != -1) {
            GameMain.clearKey(5);
            ((Button)this.buttons.get(this.selectedIndex)).activate();
        }
        if (handled != 0) {
            for (int i = 0; i < this.buttons.size(); i++) {
                Button button = (Button)this.buttons.get(i);
                if (i == this.selectedIndex) {
                    button.autoFrame = true;
                } else {
                    button.autoFrame = false;
                }
            }
        }
        super.activateSlot();
    }

    /**
     * Buttons and the base class take input only in state 0, so taps and keys are ignored while
     * the wheel animates.
     */
    public void updateSlots() {
        if (this.state == 0) {
            if (this.buttons != null) {
                for (int i = 0; i < this.buttons.size(); i++) {
                    ((Button)this.buttons.get(i)).updateInput();
                }
            }
            super.updateSlots();
        }
    }

    /**
     * drawContents reads this every paint for the number shown under the label.
     */
    public int getLuckyValue() {
        // The item with kind 4 and typeId 232 is cached. Setting luckyItemStale forces a rescan,
        // which drops the old item first. If it finds nothing, the flag stays set, so every later
        // call scans again.
        if (this.luckyItem == null || luckyItemStale) {
            this.luckyItem = null;
            for (int i = 0; i < Hero.inventoryA.size(); i++) {
                Item item;
                if ((item = (Item)Hero.inventoryA.get(i)).kind == 4
                        && item.typeId == 232) {
                    this.luckyItem = item;
                    luckyItemStale = false;
                    break;
                }
            }
        }
        // Returns 0 when no such item is found.
        if (this.luckyItem != null) {
            return this.luckyItem.quantity;
        }
        return 0;
    }

    /**
     * Stores the array for the dialog opened at the end of state 4; a null argument throws
     * NullPointerException at array.length.
     */
    public final void setPrizes(Projectile[] array) {
        new StringBuffer("itemLucky ").append(array.length);
        this.prizes = null;
        this.prizes = array;
    }

    /**
     * Wraps the arguments in a FloatingLabel and places it at the index indexOfFreeSlot returns,
     * appending when that index equals the list size.
     */
    public final void addEffect(String poolBits, int text, int centerX, byte centerY, SpriteFrames level, int pos) {
        FloatingLabel effect = new FloatingLabel(poolBits, text, centerX, centerY, level, pos);
        int index;
        if ((index = GameView.indexOfFreeSlot(this.effects)) == this.effects.size()) {
            this.effects.add(effect);
            return;
        } else {
            this.effects.add(effect, index);
            return;
        }
    }

    /**
     * Static teardown: it drops the shared instance, the images, the wheel list and the stale
     * flag, so the next screen reloads its sheets.
     */
    public static void clears() {
        instance = null;
        images = null;
        wheelItems = null;
        luckyItemStale = false;
    }


}
