/*
 * Character-creation screen: a name field, create and back buttons, a column of five character
 * kinds and a large preview of the chosen one. The kind can be changed by key, by pointer on the
 * column or by the widget with id 2, and each change goes through applyStyle, which rewrites the
 * preview's slot fields to match the kind. Create sends the name with the kind and two slots to
 * the server, and back returns to the linked screen or starts the world scene. One instance is
 * kept by getInstance until clears drops it.
 */
package game15;

public final class InputScreen extends BaseScreen {

    public static InputScreen instance;

    private Scrollbar textField;
    private Widget firstButton;
    private Widget secondButton;
    private int textWidth;
    private RemotePlayer selected;
    private ObjectList items = new ObjectList((byte) 0);
    private int cellSize = 30;
    private static short[][] layoutTable;

    static {
        Static.regClass(96);
        cinitclone();
    }


    public static void initTable() {
        layoutTable = new short[][]{{1, 41}, {-1, 2, 42}, {3, 43},
                {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28},
                {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58},
                {34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
    }

    public static void cinitclone() {
        IntList.add(74);
        initTable();
    }

    public static InputScreen getInstance() {
        if (instance == null)
            instance = new InputScreen();
        return instance;
    }

    /**
     * Each entry builds a fresh preview with a random kind, so the previous choice is not kept,
     * and the name field is emptied.
     */
    public final void linkTo(BaseScreen next) {
        super.linkTo(next);
        selected = new RemotePlayer((short) 0, (byte) 0, "", GameScreen2.centerX, textWidth - 10);
        selected.kind = (byte) MathUtil.randomRange(1, 6);
        selected = applyStyle(selected, false);
        textField.setText("");
    }

    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * textWidth (screen height minus 55) serves as the name field's y and, less 10, as the
     * preview's y. Widget ids 0 and 1 are the ones onRelease switches on.
     */
    public InputScreen() {
        textWidth = GameScreen2.screenHeight - 55;
        textField = new Scrollbar(GameScreen2.centerX - 40, textWidth, 80);
        textField.setTitle(GameStrings.characterNameLabel);
        firstButton = new Widget(GameStrings.createLabel, 0, this);
        secondButton = new Widget(GameStrings.backLabel, 1, this);
        // Key and touch layouts place the buttons in different slots and map them to different
        // primary, secondary and extra widgets.
        if (!GameMain.touchEnabled) {
            secondButton = PanelRenderer.placeWidget(secondButton, 1);
            firstButton = PanelRenderer.placeWidget(firstButton, 2);
            tertiaryWidget = firstButton;
            firstButton = PanelRenderer.placeWidget(firstButton, 0);
            secondaryWidget = textField.scroller;
            primaryWidget = secondButton;
        } else {
            secondButton = PanelRenderer.placeWidget(secondButton, 2);
            firstButton = PanelRenderer.placeWidget(firstButton, 1);
            primaryWidget = firstButton;
            secondaryWidget = secondButton;
            slotWidget3 = secondButton;
            slotWidget5 = firstButton;
        }
        if (GameMain.canUseTouch())
            textField.setEnabled(true);
        // Fills the column with one styled entry per kind, 1 to 5, in order, so row i holds kind
        // i+1.
        if (items.size() == 0) {
            for (int i = 1; i < 6; i++) {
                selected = new RemotePlayer((short) 0, (byte) 0, "", 0, 0);
                selected.kind = (byte) i;
                selected = applyStyle(selected, false);
                items.add(selected);
            }
        }
    }

    /**
     * mx is the id of the released widget: 0 creates, 1 goes back, 2 cycles the kind. The base
     * handler runs after the screen's own action.
     */
    public final void onRelease(int mx, int my) {
        switch (mx) {
            case 0:
                // An empty name is refused with a message and nothing is sent.
                if (textField.getText().length() > 0)
                    PacketSender2.getInstance().sendStringShorts(textField.getText(), selected.kind, selected.slotA, selected.slotE);
                else
                    GameMain.showMessage(GameStrings.characterNameRequired);
                break;
            case 1:
                if (next != null)
                    next.linkTo(next.next);
                else
                    GameMain.worldScene.init();
                break;
            case 2:
                // Cycles with wrap-around: kind 5 becomes 6, which the check turns back into 1.
                selected.kind += 1;
                if (selected.kind > 5)
                    selected.kind = 1;
                selected = applyStyle(selected, false);
                break;
            default:
                break;
        }
        super.onRelease(mx, my);
    }

    public final void paint(Painter g2d) {
        if (GameMain.leftPanel != null) {
            GameMain.leftPanel.drawBackground(g2d);
            GameMain.leftPanel.drawLabels(g2d);
            GameMain.leftPanel.drawContent(g2d);
        }
        // Row i's frame sits at cellSize/2 + i*cellSize + listOffsetY; with cellSize 30, row 2 is
        // at 75 + offset. Frame tile 1 marks the row whose kind matches the preview.
        for (int i = 0; i < items.size(); i++) {
            Character2 t = (RemotePlayer) items.get(i);
            int setting = 0;
            if (t.kind == selected.kind) {
                setting = 1;
            }
            // The frame sprite is loaded on first use and drawn from the next paint on
            if (PanelRenderer.icon73 == null) {
                PanelRenderer.icon73 = new TileSprite(ScaledImage.loadResource("/interface/border.png"), 26, 26);
            } else {
                PanelRenderer.icon73.drawTile(setting, cellSize / 2, (cellSize / 2) + (i * cellSize) + GameScreen3.listOffsetY, 0, 3, g2d);
            }
            Character2.drawSlot(g2d, t.slotA, t.slotE, t.slotF, cellSize / 2 + 2, (cellSize / 2 + 7) + (i * cellSize) + 30 + GameScreen3.listOffsetY, 2);
        }
        // The list is drawn before the camera is applied, the name field and preview after it; the
        // base paint runs last so the widgets end up on top.
        GameMain.applyCamera(g2d);
        textField.paint(g2d);
        selected.drawAt(g2d, selected.x);
        selected.drawBody(g2d, selected.x, selected.y, true);
        if (selected.overlay != null)
            selected.overlay.draw(g2d);
        super.paint(g2d);
    }

    public final void reset() {
        textField.reset();
        selected.advance(10);
        if (GameMain.leftPanel != null)
            GameMain.leftPanel.reset();
    }

    /**
     * Key 8 steps the kind up, key 2 steps it down, at most one step per call. An int copy is used
     * so the range can be checked before writing back: 6 wraps to 1 and 0 wraps to 5. The style is
     * reapplied only when the kind changed.
     */
    public final void handleKeys() {
        int type = selected.kind;
        super.handleKeys();
        if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            type += 1;
        } else {
            if (GameMain.keyState[2]) {
                GameMain.clearKeyStateAt(2);
                type -= 1;
            }
        }
        if (type != selected.kind) {
            if (type > 5)
                selected.kind = 1;
            else {
                if (type <= 0) {
                    selected.kind = 5;
                } else
                    selected.kind = (byte) type;
            }
            selected = applyStyle(selected, false);
        }
    }

    public final void updateHover() {
        textField.updateHover();
        // The hit area is one cell wide and five cells tall, starting at listOffsetY.
        if (GameMain.isPointerHeldInRect(0, 0 + GameScreen3.listOffsetY, cellSize, cellSize * 5)) {
            // Row is the pointer's distance below the list top divided by cellSize: 95 pixels
            // gives row 3, kind 4. The clamp to 4 keeps a pointer on the bottom edge inside kind
            // 5.
            int mx = (GameMain.pointerY - GameScreen3.listOffsetY) / cellSize;
            if (mx > 4)
                mx = 4;
            selected.kind = (byte) (mx + 1);
            selected = applyStyle(selected, false);
            // The release flag is cleared before the base hover handling runs.
            GameMain.pointerReleased = false;
        }
        super.updateHover();
    }

    public final void onTick(int tick) {
        textField.onScroll(tick);
    }

    /**
     * Mutates and returns the same object. Kinds 1 to 6 each set all six slots and the icon; any
     * other kind keeps its current slots.
     */
    private static RemotePlayer applyStyle(RemotePlayer t, boolean overlay) {
        switch (t.kind) {
            case 1:
                t.slotA = 0;
                t.slotE = 1;
                t.slotF = -1;
                t.slotB = 3;
                t.slotC = 4;
                t.slotD = -1;
                t.iconId = 33;
                break;

            case 2:
                t.slotA = 0;
                t.slotE = 24;
                t.slotF = -1;
                t.slotB = 26;
                t.slotC = 27;
                t.slotD = 5;
                t.iconId = 15;
                break;
            case 3:
                t.slotA = 0;
                t.slotE = 28;
                t.slotF = -1;
                t.slotB = 30;
                t.slotC = 31;
                t.slotD = 180;
                t.iconId = 44;
                break;

            case 4:
                t.slotA = 0;
                t.slotE = 32;
                t.slotF = -1;
                t.slotB = 34;
                t.slotC = 35;
                t.slotD = 6;
                t.iconId = 51;
                break;
            case 5:
                t.slotA = 0;
                t.slotE = 36;
                t.slotF = -1;
                t.slotB = 38;
                t.slotC = 39;
                t.slotD = 7;
                t.iconId = 7;
                break;
            case 6:
                t.slotA = 8;
                t.slotE = -1;
                t.slotF = 11;
                t.slotB = 9;
                t.slotC = 10;
                t.slotD = -1;
                t.iconId = 7;
                break;
        }
        // The description is set only when the kind is a valid index into roleDescriptions;
        // otherwise the previous one remains.
        if (t.kind < GameStrings.roleDescriptions.length) {
            t.description = GameStrings.roleDescriptions[t.kind];
        }
        return t;
    }

    /**
     * The next getInstance call builds a new screen.
     */
    public static void clears() {
        instance = null;
        layoutTable = null;
    }
}
