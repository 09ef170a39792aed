/*
 * Runs a single shared screen where the user types text into a field and picks one of five styles.
 * The styles appear as a column of bordered previews on the left, with one preview placed just
 * above the field. Style changes come from three paths: the up and down keys in activateSlot, a
 * tap on the column in updateSlotTimers, and action 2 in onMove. Each path ends in styleItem,
 * which rewrites the preview's frames. Action 0 sends the text with the chosen style and two frame
 * values, and action 1 goes back to the previous screen.
 */
package game10;

public final class MainMenu extends MenuScreen {
    /**
     * Holds the one shared screen, created lazily by getInstance and dropped by clears.
     */
    public static MainMenu instance;

    private Scrollbar textField;
    private MenuItem2 tabFirst;
    private MenuItem2 tabSecond;
    /**
     * Vertical position of the text field, 55 pixels above the bottom of the screen; the preview
     * is placed 10 pixels above it.
     */
    private int listY;
    /**
     * The preview whose styleId is the current choice; it is rebuilt on each open, and its styleId
     * and first two frames are what action 0 sends.
     */
    private OtherPlayer selectedItem;
    /**
     * One entry per style 1 to 5, in that order, so list index i holds style i + 1 and is drawn as
     * row i of the left column.
     */
    private ObjectList items;
    /**
     * Row height in pixels of the style column, also the divisor that maps a tap position to a
     * row.
     */
    private int itemHeight;

    
    private static short[][] spriteTable;

    // Registers the class with the runtime and runs the static setup
    static {
        Static.regClass(96);
        cinitclone();
    }

    public static void initLookupTable() {
        spriteTable = new short[][]{
            {1, 41},
            {-1, 2, 42},
            {3, 43},
            {44, 4},
            {45, 24},
            {-1, 46, 25},
            {47, 26},
            {48, 27},
            {49, 28},
            {-1, 29, 50},
            {30, 51},
            {31, 52},
            {32, 53},
            {-1, 33, 58},
            {34, 55},
            {35, 56},
            {36, 57},
            {-1, 37},
            {38, 59},
            {39, 60}
        };
    }

    public static void cinitclone() {
        ClassInit.register(74);
        initLookupTable();
    }

    /**
     * Creates the screen on the first call and returns that same object afterwards until clears
     * sets it back to null.
     */
    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }else
            return instance;
        return instance;
    }

    public MainMenu() {
        this.items = new ObjectList((byte) 0);
        this.itemHeight = 30;
        this.listY = ScreenInfo.screenHeight - 55;

        textField = new Scrollbar(ScreenInfo.centerX - 40, this.listY, 80);
        this.textField.setLabel(GameTexts.characterNameLabel);

        this.tabFirst = new MenuItem2(GameTexts.createLabel, 0, this);
        this.tabSecond = new MenuItem2(GameTexts.backLabel, 1, this);
        // Without touch, the create item ends up in the bottom slot, the back item on the left and
        // the text field's box on the right; with touch, create and back take the left and right
        // slots and the two side slots as well.
        if (!GameCanvas.touchEnabled) {
            this.tabSecond = placeButton(tabSecond, 1);
            this.tabFirst = placeButton(tabFirst, 2);
            this.bottomSlot = tabFirst;

            this.tabFirst = placeButton(tabFirst, 0);
            this.rightSlot = this.textField.textBox;
            this.leftSlot = this.tabSecond;
        } else {
            this.tabSecond = placeButton(tabSecond, 2);
            this.tabFirst = placeButton(tabFirst, 1);
            this.leftSlot = this.tabFirst;
            this.rightSlot = this.tabSecond;
            this.sideSlotA = this.tabSecond;
            this.sideSlotC = this.tabFirst;
        }
        if (GameCanvas.isTouchAllowed()) {
            this.textField.setActive(true);
        }
        // Fills the column with styles 1 to 5; each entry is built at position 0, 0 because
        // drawAllSlots computes the row coordinates itself and draws only the entry's frames.
        if (this.items.size() == 0) {
            for (int i = 1; i < 6; i++) {
                selectedItem = new OtherPlayer((short) 0, (byte) 0, "", 0, 0);
                selectedItem.styleId = (byte) i;
                selectedItem = styleItem(selectedItem, false);
                this.items.add(selectedItem);
            }
        }
    }

    public final void open(MenuScreen c) {
        super.open(c);
        // Each open starts over with a fresh preview in a random style and an empty field, so
        // nothing from an earlier visit carries over.
        selectedItem = new OtherPlayer((short) 0, (byte) 0, "", ScreenInfo.centerX, this.listY - 10);
        selectedItem.styleId = (byte) MathUtil.randomRange(1, 6);
        selectedItem = styleItem(selectedItem, false);
        textField.setText("");
    }

    public final void updateState() {
        GameCanvas.menuOffset = 2;
    }

    public final void onMove(int itemIndex, int actionType) {
        switch (itemIndex) {
            case 0:
                // An empty field shows a notice and sends nothing; otherwise the text goes out
                // with the style id and the preview's first two frame values.
                if (this.textField.getText().length() > 0) {
                    PacketSender.getInstance().sendStringByteShorts(
                            this.textField.getText(),
                            this.selectedItem.styleId, this.selectedItem.frameA,
                            this.selectedItem.frameB);
                    break;
                } else {
                    GameCanvas
                            .showNotice(GameTexts.characterNameRequired);
                    break;
                }
            case 1:
                // Back reopens the screen that opened this one, passing on that screen's own
                // parent; with no parent, the shared main menu screen is shown instead.
                if (this.parent != null) {
                    this.parent.open(this.parent.parent);
                    break;
                } else {
                    GameCanvas.mainMenuScreen.show();
                    break;
                }
            case 2:
                // Cycles forward through the styles, wrapping from 5 back to 1.
                this.selectedItem.styleId++;
                if (this.selectedItem.styleId > 5) {
                    this.selectedItem.styleId = 1;
                }
                this.selectedItem = styleItem(this.selectedItem, false);
        }

        super.onMove(itemIndex, actionType);
    }

    public final void drawAllSlots(ScreenGraphics c) {
        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.drawBackdrop(c);
            GameCanvas.skillScreenA.drawOverlayFrame(c);
            GameCanvas.skillScreenA.drawDetails(c);
        }

        for (int i = 0; i < this.items.size(); i++) {
            Player3 c1 = (OtherPlayer) this.items.get(i);
            int i1 = 0;

            // The entry matching the current choice uses tile 1 of the border strip, and the
            // others use tile 0.
            if (c1.styleId == this.selectedItem.styleId) {
                i1 = 1;
            }

            // The border image loads on the first pass through the loop, so in that frame the
            // first row gets no border while later rows and frames do. With itemHeight 30 and
            // uiOffset 0, row 2's border is placed at y 75 and its frames at y 112 (15 + 60 + 37).
            if (borderTiles == null) {
                borderTiles = new TileAnimation(
                        ScaledImage.loadFromResource("/interface/border.png"),
                        26, 26);
            } else {
                borderTiles.draw(i1, this.itemHeight / 2, this.itemHeight / 2
                        + i * this.itemHeight + GameScene.uiOffset, 0, 3, c);
            }

            Player3.drawFrames(c, c1.frameA, c1.frameB, c1.frameC, this.itemHeight
                    / 2 + 2, this.itemHeight / 2 + i * this.itemHeight + 37
                    + GameScene.uiOffset, 2);
        }

        // The field and the preview are drawn after the camera translation; the column above is
        // drawn before it.
        GameCanvas.translateCamera(c);
        this.textField.drawAllSlots(c);
        this.selectedItem.drawNameAt(c, this.selectedItem.x);
        this.selectedItem.drawNameAt(c, this.selectedItem.x,
                this.selectedItem.y, true);

        if (this.selectedItem.badge != null) {
            this.selectedItem.badge.draw(c);
        }

        super.drawAllSlots(c);
    }

    public final void onTick() {
        this.textField.onTick();
        this.selectedItem.scrollBy(10);
        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.tick();
        }
    }

    public final void activateSlot() {
        // Starts from the current style; key 8 steps forward and key 2 steps back, and clearing
        // the key makes one press move only one step.
        int i = this.selectedItem.styleId;

        super.activateSlot();
        if (GameCanvas.keyState[8]) {
            GameCanvas.clearKey(8);
            i++;
        } else if (GameCanvas.keyState[2]) {
            GameCanvas.clearKey(2);
            i--;
        }

        // Wraps at both ends, so 5 plus one becomes 1 and 1 minus one becomes 5; the preview is
        // restyled only when a key actually changed the value.
        if (i != this.selectedItem.styleId) {
            if (i > 5) {
                this.selectedItem.styleId = 1;
            } else if (i <= 0) {
                this.selectedItem.styleId = 5;
            } else {
                this.selectedItem.styleId = (byte) i;
            }

            this.selectedItem = styleItem(this.selectedItem, false);
        }
    }

    public final void updateSlotTimers() {
        int i;
        this.textField.updateSlotTimers();
        // The row is the pointer's offset below uiOffset divided by the row height, capped at 4.
        // For example, with itemHeight 30 and pointerY at uiOffset + 95, the row is 3 and the
        // style is 4. The release flag is cleared before the base class runs.
        if (GameCanvas.isPointerReleasedIn(0, GameScene.uiOffset,
                this.itemHeight, this.itemHeight * 5)) {
            if ((i = (GameCanvas.pointerY - GameScene.uiOffset)
                    / this.itemHeight) > 4) {
                i = 4;
            }

            this.selectedItem.styleId = (byte) (i + 1);
            this.selectedItem = styleItem(this.selectedItem, false);
            GameCanvas.pointerReleased = false;
        }

        super.updateSlotTimers();
    }

    public final void onScroll(int i) {
        this.textField.onScroll(i);
    }

    /**
     * Sets the six frame values and the colour index for styles 1 to 6 and leaves them unchanged
     * for any other id. The description is taken from roleDescriptions by style id when that id is
     * in range. Returns the same object it was given.
     */
    private static OtherPlayer styleItem(OtherPlayer c, boolean z) {
        switch (c.styleId) {
            case 1:
                c.frameA = 0;
                c.frameB = 1;
                c.frameC = -1;
                c.frameD = 3;
                c.frameE = 4;
                c.frameF = -1;
                c.colorIndex = 33;
                break;
            case 2:
                c.frameA = 0;
                c.frameB = 24;
                c.frameC = -1;
                c.frameD = 26;
                c.frameE = 27;
                c.frameF = 5;
                c.colorIndex = 15;
                break;
            case 3:
                c.frameA = 0;
                c.frameB = 28;
                c.frameC = -1;
                c.frameD = 30;
                c.frameE = 31;
                c.frameF = 180;
                c.colorIndex = 44;
                break;
            case 4:
                c.frameA = 0;
                c.frameB = 32;
                c.frameC = -1;
                c.frameD = 34;
                c.frameE = 35;
                c.frameF = 6;
                c.colorIndex = 51;
                break;
            case 5:
                c.frameA = 0;
                c.frameB = 36;
                c.frameC = -1;
                c.frameD = 38;
                c.frameE = 39;
                c.frameF = 7;
                c.colorIndex = 7;
                break;
            case 6:
                c.frameA = 8;
                c.frameB = -1;
                c.frameC = 11;
                c.frameD = 9;
                c.frameE = 10;
                c.frameF = -1;
                c.colorIndex = 7;
        }

        if (c.styleId < GameTexts.roleDescriptions.length) {
            c.description = GameTexts.roleDescriptions[c.styleId];
        }

        return c;
    }

    // Releases static references
    public static void clears() {
        instance = null;
        spriteTable = null;
    }
}
