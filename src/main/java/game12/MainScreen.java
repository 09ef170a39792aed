/*
 * Runs the character creation screen as a lazily built singleton. The player picks a type from a
 * clickable column of previews, enters a name and submits both. One PlayerEntity held in selected
 * is the shared state. Each input path changes its type and then passes it through applyTemplate
 * to refill its slots and stat: the release with id 2, the up and down keys, and pointer taps on
 * the column. attachTo prepares a fresh random selection each time the screen is entered, and the
 * create action sends the name with the chosen type and two of its slots.
 */
package game12;

public final class MainScreen extends Screen2 {

    private TextField2 nameField;

    /**
     * Holds the singleton; getInstance builds it on first call, and after clearStatics nulls it
     * the next call builds a new one.
     */
    public static MainScreen instance;

    private MenuEntry createEntry;

    private MenuEntry backEntry;

    private int fieldY;

    /**
     * The entity shown large in the middle and submitted on create; its type always passes through
     * applyTemplate before it is drawn or sent.
     */
    private PlayerEntity selected;

    /**
     * Holds one preview entity per type 1 to 5 in order, so a row index plus one equals that row's
     * type.
     */
    private ObjectList items;

    /**
     * Pixel height of each preview row and width of the tap column; both the row layout and the
     * pointer hit test divide by it.
     */
    private int cellSize;

    private static short[][] connections;

    /**
     * Rebuilds the table on class load; once clearStatics nulls it, only another call here
     * restores it.
     */
    public static void initConnections() {
        connections = new short[][] {{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4},
                           {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27},
                           {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52},
                           {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56},
                           {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
    }

    public static void initClassState() {
        Loader.addValue(74);
        initConnections();
    }

    static {
        Static.regClass(96);

        // Static initialisation runs before any constructor, so the table exists before the first
        // instance is built.
        initClassState();
    }


    public static MainScreen getInstance() {
        if (instance == null) {
            return instance = new MainScreen();
        }
        return instance;
    }

    public final void attachTo(Screen2 parent) {
        super.attachTo(parent);
        // Starts a new selection centred horizontally, ten pixels above the name field, with a
        // random type, and clears any name typed on an earlier visit.
        selected = new PlayerEntity((short) 0, (byte) 0, "", GameScreen.centerX, fieldY - 10);
        selected.type = (byte) MathUtil.nextIntInRange(1, 6);
        selected = applyTemplate(selected, false);
        nameField.setText("");
    }

    public final void resetTimer() {
        MainCanvas.pendingState = 2;
    }

    public MainScreen() {
        items = new ObjectList((byte) 0);
        cellSize = 30;
        // Places the name field 55 pixels above the bottom edge; attachTo puts the preview 10
        // pixels above that.
        fieldY = GameScreen.screenHeight - 55;
        nameField = new TextField2(GameScreen.centerX - 40, fieldY, 80);
        nameField.setLabel(GameStrings.characterNameLabel);
        createEntry = new MenuEntry(GameStrings.createLabel, 0, this);
        backEntry = new MenuEntry(GameStrings.backLabel, 1, this);
        // Without touch input, back goes to the left soft key, create to the centre and the name
        // field's input entry to the right. With touch, create and back take the left and right
        // slots and also serve as top and lower.
        if (!MainCanvas.touchEnabled) {
            backEntry = InterfaceRenderer.positionWidget(backEntry, 1);
            createEntry = InterfaceRenderer.positionWidget(createEntry, 2);
            centreWidget = createEntry;
            createEntry = InterfaceRenderer.positionWidget(createEntry, 0);
            rightWidget = nameField.inputEntry;
            leftWidget = backEntry;
        }
        else {
            backEntry = InterfaceRenderer.positionWidget(backEntry, 2);
            createEntry = InterfaceRenderer.positionWidget(createEntry, 1);
            leftWidget = createEntry;
            rightWidget = backEntry;
            lowerWidget = backEntry;
            topWidget = createEntry;
        }
        if (MainCanvas.isTouchMode()) {
            nameField.setTouch(true);
        }
        // Builds the previews for types 1 to 5 at the origin; the last one built stays in selected
        // until attachTo replaces it.
        if (items.size() == 0) {
            for (int i = 1; i < 6; i++) {
                selected = new PlayerEntity((short) 0, (byte) 0, "", 0, 0);
                selected.type = (byte) i;
                selected = applyTemplate(selected, false);
                items.add(selected);
            }
            return;
        }
    }

    public final void onRelease(int id, int key) {
        switch(id) {
            case 0:
                // Submitting needs a non-empty name; with an empty one only a message is shown and
                // nothing is sent.
                if (nameField.getText().length() > 0) {
                    MessageSender.getInstance().sendNamedStats(nameField.getText(), selected.type, selected.slotA, selected.slotB);
                    break;
                }
                MainCanvas.showMessage(GameStrings.emptyCharacterNameMsg);
                break;
            case 1:
                // Goes back to the screen that attached this one, passing that screen's own parent
                // so its way back is kept; with no parent the trade scene is activated instead.
                if (parent != null) {
                    parent.attachTo(parent.parent);
                    break;
                }
                MainCanvas.tradeScene.activate();
                break;
            case 2:
                // Cycles the type upward with wrap: for example, 5 becomes 6 and is reset to 1.
                selected.type++;
                if (selected.type > 5) {
                    selected.type = 1;
                }
                selected = applyTemplate(selected, false);
                break;
        }
        super.onRelease(id, key);
    }

    public final void renderWidgets(CanvasPainter g) {
        if (MainCanvas.hudOverlay != null) {
            MainCanvas.hudOverlay.drawTop(g);
            MainCanvas.hudOverlay.drawBottom(g);
            MainCanvas.hudOverlay.drawSide(g);
        }
        for (int index = 0; index < items.size(); index++) {
            Character2 entry = (PlayerEntity) items.get(index);
            int frame = 0;
            // Frame 1 of the border sheet marks the row whose type matches the current selection.
            if (entry.type == selected.type) {
                frame = 1;
            }
            // The border sheet is loaded lazily; on the pass that loads it, no border is drawn,
            // and borders appear from the next call on.
            if (InterfaceRenderer.spareTexture73 == null) {
                InterfaceRenderer.spareTexture73 = new SpriteAnimation(GameImage.loadResource("/interface/border.png"), 26, 26);
            }
            else {
                InterfaceRenderer.spareTexture73.drawFrame(frame, cellSize / 2, cellSize / 2 + index * cellSize + MenuLayout.menuOffsetY, 0, 3, g);
            }
            Character2.drawIconRow(g, entry.slotA, entry.slotB, entry.slotC, cellSize / 2 + 2, cellSize / 2 + index * cellSize + 37 + MenuLayout.menuOffsetY, 2);
        }
        MainCanvas.renderFrame(g);
        nameField.renderWidgets(g);
        selected.drawInSlot(g, selected.posX);
        selected.drawInSlot(g, selected.posX, selected.posY, true);
        if (selected.badge != null) {
            selected.badge.renderWidgets(g);
        }
        super.renderWidgets(g);
    }

    public final void reset() {
        nameField.reset();
        selected.drawLabel(10);
        if (MainCanvas.hudOverlay != null) {
            MainCanvas.hudOverlay.relayout();
        }
    }

    public final void handleKeyPrimary() {
        // Captures the type before the base handler runs. Key 8 steps forward and key 2 steps
        // back, and only an actual change triggers applyTemplate, wrapping 6 to 1 and 0 to 5.
        int type = selected.type;
        super.handleKeyPrimary();
        if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            type++;
        }
        else if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            type--;
        }
        if (type != selected.type) {
            if (type > 5) {
                selected.type = 1;
            }
            else if (type <= 0) {
                selected.type = 5;
            }
            else {
                selected.type = (byte) type;
            }
            selected = applyTemplate(selected, false);
        }
    }

    public final void tickWidgets() {
        nameField.tick();
        // A tap inside the preview column, cellSize wide and five rows tall below menuOffsetY,
        // selects that row's type. With cellSize 30, a pointerY 75 below the offset gives row 2
        // and type 3.
        if (MainCanvas.isPointerIn(0, 0 + MenuLayout.menuOffsetY, cellSize, cellSize * 5)) {
            int row;
            // The row is clamped to 4 so the resulting type stays within 1 to 5.
            if ((row = (MainCanvas.pointerY - MenuLayout.menuOffsetY) / cellSize) > 4) {
                row = 4;
            }
            selected.type = (byte) (row + 1);
            selected = applyTemplate(selected, false);
            // Marks the tap as handled before the base class ticks its widgets.
            MainCanvas.pointerClicked = false;
        }
        super.tickWidgets();
    }

    public final void onTick(int event) {
        nameField.onPress(event);
    }

    // Fills in the equipment slots and stats belonging to the entity's type.
    private static PlayerEntity applyTemplate(PlayerEntity entity, boolean flag) {
        // Mutates the given entity and returns the same object; a type outside 1 to 6 leaves slots
        // and stat unchanged. slotC is -1 for types 1 to 5, while type 6 has slotB -1 instead.
        switch(entity.type) {
            case 1:
                entity.slotA = 0;
                entity.slotB = 1;
                entity.slotC = -1;
                entity.slotD = 3;
                entity.slotE = 4;
                entity.slotF = -1;
                entity.statValue = 33;
                break;
            case 2:
                entity.slotA = 0;
                entity.slotB = 24;
                entity.slotC = -1;
                entity.slotD = 26;
                entity.slotE = 27;
                entity.slotF = 5;
                entity.statValue = 15;
                break;
            case 3:
                entity.slotA = 0;
                entity.slotB = 28;
                entity.slotC = -1;
                entity.slotD = 30;
                entity.slotE = 31;
                entity.slotF = 180;
                entity.statValue = 44;
                break;
            case 4:
                entity.slotA = 0;
                entity.slotB = 32;
                entity.slotC = -1;
                entity.slotD = 34;
                entity.slotE = 35;
                entity.slotF = 6;
                entity.statValue = 51;
                break;
            case 5:
                entity.slotA = 0;
                entity.slotB = 36;
                entity.slotC = -1;
                entity.slotD = 38;
                entity.slotE = 39;
                entity.slotF = 7;
                entity.statValue = 7;
                break;
            case 6:
                entity.slotA = 8;
                entity.slotB = -1;
                entity.slotC = 11;
                entity.slotD = 9;
                entity.slotE = 10;
                entity.slotF = -1;
                entity.statValue = 7;
        }
        // The bounds check keeps a type past the end of the description array from throwing; the
        // message is then left as it was.
        if (entity.type < GameStrings.weaponDescriptions.length) {
            entity.chatMessage = GameStrings.weaponDescriptions[entity.type];
        }
        return entity;
    }

    public static void clearStatics() {
        // Resets the singleton and the table; getInstance rebuilds the screen on its next call.
        instance = null;

        connections = null;
    }
}
