/*
 * Settings dialog with three rows of icon choices, holding four, four and two options, whose
 * sprite frame indices come from options3. The chosen index per row lives in the static selections
 * array, so it outlives the dialog. init must run before render, update or input because it builds
 * options3 and the layout. Keys pick a row and step its choice, stopping at the ends; pointer
 * contact picks an icon directly. Event 6 sets Player.autoAttack, closes the dialog and refreshes
 * data.
 */
package game26;

public final class OptionGridPage extends Dialog {

    /**
     * One chosen column per row, indexing options3[row]. Class initialization gives all three 0.
     */
    public static int[] selections;
    /**
     * Sprite frame numbers for each row's icons; row lengths bound the selections.
     */
    private int[][] options3;
    /**
     * Vertical spacing between rows (28). rowHeight is reused as the horizontal spacing between
     * icons.
     */
    private int rowHeight71;

    public static void initStatics() {
        selections = new int[3];
    }

    public static void cinitclone() {
        Loader.addValue(118);
        initStatics();
    }

    public void init() {
        options3 = new int[][] {
                { 5, 7, 8, 6 },
                { 5, 1, 2, 6 },
                { 5, 6  }
        };
        font = Fonts.FontRenderer;
        reset();
        widgets = new ObjectList();

        ActionButton button = new ActionButton(Strings.doneLabel, 6, this);
        widgets.add(button);
        doneButton = button;

        // Width follows the screen but is kept within 190..210.
        width = LoopCanvas.screenWidth;
        if (width > 210)
            width = 210;
        if (width < 190)
            width = 190;
        targetWidth = width;

        // The panel starts 5 pixels wide while targetWidth holds the full width.
        currentWidth = 5;
        rowHeight71 = 28;
        rowHeight = 26;
        // Narrower panels place icons 20 pixels apart instead of 26.
        if (width < 210)
            rowHeight = 20;
        height = 160;
        posX = LoopCanvas.centerX - width / 2;
        posY = LoopCanvas.centerY - height / 2 - 5;
        // Pointer devices get a 28-pixel margin, which also widens the key highlight bar in
        // render.
        if (PirateGame.hasPointerEvents)
            margin = 28;
        layoutWidgets(-2, false);
    }

    public void render(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        int y = posY;
        int x = posX + 15;

        InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
        g.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
        y += 12;
        g.setColor(-805042);
        g.fillRoundRect(posX + 10, y, width - 20, 16);
        y += 3;
        InterfaceDrawer.drawOutlinedText(g, Strings.settingsLabel, posX + width / 2, y, 2, 6, 5);
        int lineY = y + rowHeight71;
        if (PirateGame.isInputActive()) {
            g.setColor(0xfffff666);
            int highlightY = lineY - rowHeight71 / 4 - 1;
            // The highlight covers the row at extraHeight and extends by margin on both sides.
            g.fillRect(x + 3 - margin, highlightY + extraHeight * rowHeight71, width - 36 + (margin << 1), rowHeight71);
        }

        for (int row = 0; row < options3.length; row++) {
            // Icons start 70 pixels right of x, with the row label placed 14 pixels left of the
            // first icon.
            int col = x + 70;
            Fonts.fontRegular.drawText(g, Strings.itemCategoryNames[row], col - 14, lineY, 1);
            for (int slot = 0; slot < options3[row].length; slot++) {
                // The marker is drawn under the icon of the row's chosen slot.
                if (slot == selections[row])
                    g.drawImage(InterfaceDrawer.uiSprite9, col, lineY + 6, 3);
                // The sprite is loaded lazily; frames are drawn once it exists
                if (frameSprite == null)
                    frameSprite = new Animation(ImageHolder.loadFromResource("/interface/automphp.png"), 20, 20);
                else
                    frameSprite.drawFrame(options3[row][slot], col, lineY + 6, 0, 3, g);
                col += rowHeight;
            }
            lineY += rowHeight71;
        }

        drawTooltip(g);
        if (widgets != null)
            for (int i1 = 0; i1 < widgets.size(); i1++) {
                ActionButton component;
                (component = (ActionButton)widgets.get(i1)).draw(g, component.x, component.y);
            }
    }

    public void update() {
        tickTooltip();
        if (closing) {
            slideClose();
            return;
        }
        slideOpen();
        if (PirateGame.isInputActive())
            activateSelected();
        updateHover();
    }

    /**
     * Only the first held group or key found is handled, then the method returns.
     */
    public void activateSelected() {
        if (PirateGame.isMoveGroupHeld(1)) {
            if (extraHeight > 0)
                extraHeight--;
            PirateGame.releaseMoveGroup(1);
            return;
        }
        if (PirateGame.isMoveGroupHeld(3)) {
            if (extraHeight < 2)
                extraHeight++;
            PirateGame.releaseMoveGroup(3);
            return;
        }
        if (PirateGame.isMoveGroupHeld(0)) {
            applySelection(-1);
            PirateGame.releaseMoveGroup(0);
            return;
        }
        if (PirateGame.isMoveGroupHeld(2)) {
            applySelection(1);
            PirateGame.releaseMoveGroup(2);
            return;
        }
        if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (widgets != null && selectedIndex < widgets.size())
                ((ActionButton)widgets.get(selectedIndex)).activate();
        }
    }

    private void applySelection(int axisLeft) {
        // Changes are clamped, not wrapped. The last row has two options, so 1 + 1 stays 1, and 0
        // - 1 stays 0.
        selections[extraHeight] += axisLeft;
        if (selections[extraHeight] > options3[extraHeight].length - 1)
            selections[extraHeight] = options3[extraHeight].length - 1;
        if (selections[extraHeight] < 0)
            selections[extraHeight] = 0;
        // The tooltip shows the text for the new choice in this row.
        setTooltip(Strings.dropFilterOptions[extraHeight][selections[extraHeight]]);
    }

    public void updateHover() {
        int y = posY;
        int x = posX + 15;
        y += 15;
        // Same first-row baseline as render, since posY+15 equals render's posY+12+3.
        int lineY = y + rowHeight71;

        for (int row = 0; row < options3.length; row++) {
            int col = x + 70;
            for (int slot = 0; slot < options3[row].length; slot++) {
                // Each hit box is centred on its icon horizontally and on lineY+6 vertically.
                if (PirateGame.isPointerHeldIn(col - rowHeight / 2, lineY + 6 - rowHeight71 / 2, rowHeight, rowHeight71)) {
                    selections[row] = slot;
                    // The first hit consumes the release and returns, so the base hover handling
                    // is skipped that frame.
                    PirateGame.pointerReleased = false;
                    setTooltip(Strings.dropFilterOptions[row][slot]);
                    return;
                }
                col += rowHeight;
            }

            lineY += rowHeight71;
        }

        super.updateHover();
    }

    public void onRelease(int event, int i) {
        switch (event) {
            default:
                break;

            case 6:
                // Before closing, the dialog turns on Player.autoAttack and refreshes data.
                Player.autoAttack = true;
                closing = true;
                CloneTarget190.refreshData();
                break;
        }
    }

    public static void clears() {
        // Drops the selections array; initStatics creates a fresh zeroed one.
        selections = null;
    }

    static {
        // Registers the class and creates the selections array when the class is first loaded.
        Static.regClass(6);
        cinitclone();
    }
}
