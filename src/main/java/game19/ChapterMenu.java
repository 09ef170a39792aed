/*
 * Runs a character-creation screen where the player types a name, picks one of five variants and
 * then either submits or goes back. One shared selected player holds the chosen variant. Each
 * input path (pointer taps in updateSlots, two key codes in activateSlot, button ids in onRelease)
 * changes that variant and then calls setStyle to restyle it. The screen is a lazily created
 * singleton, so the constructor builds the layout and the preview column once. enterFrom rebuilds
 * the selected player with a random variant and clears the name on every visit.
 */
package game19;

public final class ChapterMenu extends MenuScreen {

    public static ChapterMenu instance;
    private Settings textBox;
    private MenuItem firstButton;
    private MenuItem secondButton;
    private int width;
    private RemotePlayer selected;
    private ObjectList items = new ObjectList((byte) 0);
    private int rowHeight = 30;
    private static short[][] routeTable;

    static {
        // Runs once when the class loads; clearStatics later drops the table that this fills.
        Static.regClass(96);
        initStatics();
    }

    public static void initRouteTable() {
        // Twenty rows of two or three shorts, where each three-entry row begins with -1; rebuilt
        // on every initStatics call and set to null by clearStatics.
        routeTable = new short[][]{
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
                {39, 60}};
    }

    public static void initStatics() {
        IntRegistry.addValue(74);
        initRouteTable();
    }

    public static ChapterMenu getInstance() {
        // The first call builds the screen and later calls reuse it; after clearStatics, the next
        // call builds a fresh layout and preview list.
        if (instance == null) {
            return instance = new ChapterMenu();
        }
        return instance;
    }

    public final void enterFrom(MenuScreen c) {
        super.enterFrom(c);
        // The vertical argument is width - 10, and width is screenHeight - 55, the same value the
        // text box gets; on a 320-pixel-high screen that gives 265 and 255.
        this.selected = new RemotePlayer((short) 0, (byte) 0, "", MainCanvas.centerX, this.width - 10);
        this.selected.variant = (byte) MathUtil.randomRange(1, 6);
        // setStyle must run after the variant is set, or the preview keeps the sprites of whatever
        // variant the constructor left.
        this.selected = ChapterMenu.setStyle(this.selected, false);
        // Clears the name so a revisit does not show the last entry.
        this.textBox.setText("");
    }

    public final void resetMode() {
        GameMain.extraOffset = 2;
    }

    public ChapterMenu() {
        this.width = MainCanvas.screenHeight - 55;
        this.textBox = new Settings(MainCanvas.centerX - 40, this.width, 80);
        this.textBox.setLabel(GameStrings.characterNameLabel);
        this.firstButton = new MenuItem(GameStrings.createLabel, 0, this);
        this.secondButton = new MenuItem(GameStrings.backLabel, 1, this);
        // Without a pointer, Back takes slot 1 and Create ends in slot 0. Create is recorded as
        // edgePanel while it sits in slot 2, and the text box input is linked as rightPanel for
        // key focus.
        if (!GameMain.hasPointer) {
            this.secondButton = UiRenderer.positionSlot(this.secondButton, 1);
            this.firstButton = UiRenderer.positionSlot(this.firstButton, 2);
            this.edgePanel = this.firstButton;
            this.firstButton = UiRenderer.positionSlot(this.firstButton, 0);
            this.rightPanel = this.textBox.inputBox;
            this.leftPanel = this.secondButton;
        } else {
            // With a pointer, Create takes slot 1 and Back takes slot 2, and the four direction
            // links only join the two buttons.
            this.secondButton = UiRenderer.positionSlot(this.secondButton, 2);
            this.firstButton = UiRenderer.positionSlot(this.firstButton, 1);
            this.leftPanel = this.firstButton;
            this.rightPanel = this.secondButton;
            this.lowerPanel = this.secondButton;
            this.upperPanel = this.firstButton;
        }
        if (GameMain.usesVirtualKeys()) {
            this.textBox.setCompact(true);
        }
        // On a new instance the list is empty, so five preview entries are built for variants 1 to
        // 5; selected is replaced again in enterFrom.
        if (this.items.size() == 0) {
            int i = 1;
            while (i < 6) {
                this.selected = new RemotePlayer((short) 0, (byte) 0, "", 0, 0);
                this.selected.variant = (byte) i;
                this.selected = ChapterMenu.setStyle(this.selected, false);
                this.items.add(this.selected);
                ++i;
            }
            return;
        }
    }

    /**
     * Button id 1 goes back, id 0 submits and id 2 steps the variant; the base handler runs after
     * any of them.
     */
    public final void onRelease(int i, int n) {
        switch (i) {
            case 1: {
                // Passing the previous screen's own previous keeps its back chain, because
                // enterFrom ignores null. With no previous screen, it falls back to the world
                // screen.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    break;
                }
                GameMain.worldScreen.enter();
                break;
            }
            case 0: {
                // An empty name is never sent, and a message is shown instead.
                if (this.textBox.getText().length() > 0) {
                    
                    // Sends the name, variant, spriteA and spriteB; spriteC is not included.
                    RequestSender.getInstance().sendStringByteShorts(this.textBox.getText(), this.selected.variant, this.selected.spriteA, this.selected.spriteB);
                    break;
                }
                GameMain.showMessage(GameStrings.emptyCharNameMessage);
                break;
            }
            case 2: {
                // Wraps 5 to 1 so repeated presses cycle through the five variants.
                ++this.selected.variant;
                if (this.selected.variant > 5) {
                    this.selected.variant = 1;
                }
                this.selected = ChapterMenu.setStyle(this.selected, false);
                break;
            }
        }
        super.onRelease(i, n);
    }

    public final void drawPanel(ScreenGraphics c) {
        if (GameMain.animationA != null) {
            GameMain.animationA.drawBackground(c);
            GameMain.animationA.drawOverlayLayer(c);
            GameMain.animationA.drawForeground(c);
        }
        // Draws one row per preview entry, 30 pixels apart, and frame 1 of the border marks the
        // entry whose variant matches the selection.
        for (int i = 0; i < this.items.size(); ++i) {
            Character f = (RemotePlayer) this.items.get(i);
            int n = 0;
            if (f.variant == this.selected.variant) {
                n = 1;
            }
            // The border sheet is loaded the first time it is missing, and borders are drawn only
            // on passes where it was already loaded.
            if (borderSprites == null) {
                borderSprites = new SpriteFrames(GameImage.loadResource("/interface/border.png"), 26, 26);
            } else {
                // For row i = 2 the border is at x 15 and y 15 + 60 + menuY, so 75 below the menu
                // top.
                borderSprites.draw(n, this.rowHeight / 2, this.rowHeight / 2 + i * this.rowHeight + GameView.menuY, 0, 3, c);
            }
            // The entry is drawn 2 pixels right of and 37 pixels below its border position.
            Character.drawEntry(c, f.spriteA, f.spriteB, f.spriteC, this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37 + GameView.menuY, 2);
        }
        GameMain.drawHud(c);
        this.textBox.draw(c);
        this.selected.drawAt(c, this.selected.x);
        this.selected.drawCaption(c, this.selected.x, this.selected.y, true);
        if (this.selected.speechBubble != null) {
            this.selected.speechBubble.draw(c);
        }
        super.drawPanel(c);
    }

    /**
     * Per-tick update for the text box, the selected preview and the background animation when one
     * exists.
     */
    public final void reset() {
        this.textBox.reset();
        this.selected.handleAction(10);
        if (GameMain.animationA != null) {
            GameMain.animationA.update();
        }
    }

    public final void activateSlot() {
        // The variant is read before the base call so a key press can be compared against it
        // afterwards.
        int i = this.selected.variant;
        super.activateSlot();
        if (GameMain.keyPressed[8]) {
            // Clearing the key consumes it, so one press moves the selection by exactly one step.
            GameMain.clearKey(8);
            ++i;
        } else if (GameMain.keyPressed[2]) {
            GameMain.clearKey(2);
            --i;
        }
        if (i != this.selected.variant) {
            // Wraps both ways: stepping up from 5 gives 1 and stepping down from 1 gives 5.
            if (i > 5) {
                this.selected.variant = 1;
            } else if (i <= 0) {
                this.selected.variant = 5;
            } else {
                this.selected.variant = (byte) i;
            }
            this.selected = ChapterMenu.setStyle(this.selected, false);
        }
    }

    public final void updateSlots() {
        this.textBox.update();
        // Hit area is the preview column, rowHeight wide and five rows tall, starting at menuY.
        if (GameMain.isReleaseInside(0, 0 + GameView.menuY, this.rowHeight, this.rowHeight * 5)) {
            // A release 70 pixels below menuY gives 70 / 30 = 2 and so selects variant 3; the
            // clamp to 4 keeps a release on the bottom edge at variant 5.
            int i = (GameMain.pointerY - GameView.menuY) / this.rowHeight;
            if (i > 4) {
                i = 4;
            }
            this.selected.variant = (byte) (i + 1);
            this.selected = ChapterMenu.setStyle(this.selected, false);
            // Marks the release as handled so the base updateSlots does not also act on it.
            GameMain.pointerReleased = false;
        }
        super.updateSlots();
    }

    public final void onInput(int i) {
        this.textBox.handleKey(i);
    }

    // Applies the sprites, icon, weight and description belonging to the player's variant.
    private static RemotePlayer setStyle(RemotePlayer c, boolean bl) {
        // Variants 1 to 5 share spriteA 0 and no spriteC, and differ in spriteB, hover, press,
        // icon and weight. Variant 6 uses spriteA 8 and spriteC 11 with no spriteB, and any other
        // value leaves the fields as they were.
        switch (c.variant) {
            case 1: {
                c.spriteA = 0;
                c.spriteB = 1;
                c.spriteC = -1;
                c.hoverSprite = 3;
                c.pressSprite = 4;
                c.iconId = -1;
                c.weight = 33;
                break;
            }
            case 2: {
                c.spriteA = 0;
                c.spriteB = 24;
                c.spriteC = -1;
                c.hoverSprite = 26;
                c.pressSprite = 27;
                c.iconId = 5;
                c.weight = 15;
                break;
            }
            case 3: {
                c.spriteA = 0;
                c.spriteB = 28;
                c.spriteC = -1;
                c.hoverSprite = 30;
                c.pressSprite = 31;
                c.iconId = 180;
                c.weight = 44;
                break;
            }
            case 4: {
                c.spriteA = 0;
                c.spriteB = 32;
                c.spriteC = -1;
                c.hoverSprite = 34;
                c.pressSprite = 35;
                c.iconId = 6;
                c.weight = 51;
                break;
            }
            case 5: {
                c.spriteA = 0;
                c.spriteB = 36;
                c.spriteC = -1;
                c.hoverSprite = 38;
                c.pressSprite = 39;
                c.iconId = 7;
                c.weight = 7;
                break;
            }
            case 6: {
                c.spriteA = 8;
                c.spriteB = -1;
                c.spriteC = 11;
                c.hoverSprite = 9;
                c.pressSprite = 10;
                c.iconId = -1;
                c.weight = 7;
                break;
            }
        }
        // The description is indexed by variant; when the array is too short, the previous
        // description stays.
        if (c.variant < GameStrings.classDescriptions.length) {
            c.description = GameStrings.classDescriptions[c.variant];
        }
        return c;
    }

    public static void clearStatics() {
        // Setting both to null makes the next getInstance build a new screen; initRouteTable has
        // to run again before the table is read.
        instance = null;
        routeTable = null;
    }
}
