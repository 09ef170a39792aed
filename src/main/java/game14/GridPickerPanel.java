/*
 * Shows a settings dialog with three rows of icon choices, four, four and two wide, and keeps the
 * chosen column of each row in a static array that outlives the panel. layout sizes and centres
 * the window and adds a Done button. drawOverlay paints the title, a bar on the focused row, the
 * icons and a cursor on each row's choice. Each frame clearState advances the notice, shrinks the
 * window when closing or grows it otherwise, handles keys when canUseTouch is true, and then
 * handles pointer hits. Done turns on LocalPlayer.autoLoot, closes the dialog and flushes Storage.
 */
package game14;

public final class GridPickerPanel extends MessageBox {

    /**
     * Animation frame drawn for each choice, per row; each row's length is the bound that
     * changeSelection clamps to.
     */
    private int[][] optionValues;

    /**
     * One chosen column per row, indexed by row number; clears sets it to null, so drawing or
     * input after that needs initSelections to run first.
     */
    public static int[] selectedIndices;
    private int rowHeight;

    public static void initSelections() {
        selectedIndices = new int[3];
    }

    public final void layout() {
        optionValues = new int[][]{
                {5, 7, 8, 6},
                {5, 1, 2, 6},
                {5, 6}};

        font = Fonts.FontRenderer;
        reset();
        children = new ObjectList();
        Button doneBtn = new Button(TextResources.Done, 6, this);
        children.add(doneBtn);
        doneButton = doneBtn;
        // Width is clamped to 190..210, and the minimum is applied last: a 176-wide screen still
        // gets 190, while a 240-wide screen gets 210.
        width = GameLoopCanvas.screenWidth > 210 ? 210 : GameLoopCanvas.screenWidth;
        width = width < 190 ? 190 : width;
        targetWidth = width;
        currentWidth = 5;
        rowHeight = 28;
        spacing = 26;
        spacing = width < 210 ? 20 : spacing;

        height = 160;
        x = GameLoopCanvas.centerX - width / 2;
        y = GameLoopCanvas.centerY - height / 2 - 5;
        marginY = GameCanvas.touchScreen ? 28 : marginY;
        layoutButtons(-2, false);
    }

    public final void drawOverlay(Painter painter) {
        GameCanvas.applyCamera(painter);
        int baseY = y;
        int baseX = x + 15;
        // Border and clip follow currentWidth, which layout starts at 5, so the window is drawn
        // centred at its current width rather than at its full width.
        WidgetRenderer.drawPanelBorder(painter, GameLoopCanvas.centerX - currentWidth / 2, baseY, currentWidth, height, 0);
        painter.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
        baseY += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(x + 10, baseY, width - 20, 16);
        baseY += 3;

        WidgetRenderer.drawOutlinedText(painter, TextResources.Settings, x + width / 2, baseY, 2, 6, 5);
        baseY += rowHeight;
        if (GameCanvas.canUseTouch()) {
            // highlight the row currently focused by the keys
            int rowY = baseY - rowHeight / 4 - 1;
            int rowX = baseX;
            painter.setColor(-2458);
            painter.fillRect(rowX - marginY + 3, rowY + scrollOffset * rowHeight, (width - 36) + (marginY << 1),
                    rowHeight);
        }
        for (int i = 0; i < optionValues.length; i++) {
            int itemBaseWidth = baseX + 70;
            Fonts.textFont.draw(painter, TextResources.ItemTypeNames[i], itemBaseWidth - 14,
                    baseY, 1);
            for (int j = 0; j < optionValues[i].length; j++) {
                if (j == selectedIndices[i]) {
                    painter.drawImage(WidgetRenderer.selectionCursor, itemBaseWidth,
                            baseY + 6, 3);
                }

                // The sprite sheet is loaded on the first pass and the icons are skipped; they are
                // drawn from the next frame on.
                if (spareSprite == null) {
                    spareSprite = new Animation(SpriteImage.loadResource("/interface/automphp.png"), 20, 20);
                } else {
                    spareSprite.draw(optionValues[i][j],
                            itemBaseWidth, baseY + 6, 0, 3, painter);
                }

                itemBaseWidth += spacing;
            }
            baseY += rowHeight;
        }

        drawNotice(painter);

        if (children != null) {
            for (int k = 0; k < children.size(); k++) {
                Button button;
                (button = (Button) children.get(k)).draw(painter, button.x, button.y);
            }

        }
    }

    public final void clearState() {
        tickNotice();
        if (closing) {
            shrinkWindow();
            return;
        }
        growWindow();
        if (GameCanvas.canUseTouch()) {
            activateSlot();
        }
        handleSlotClicks();
    }

    public final void activateSlot() {
        // Up and down move the focused row within 0..2, and left and right change that row's
        // choice. Each press clears its key and returns, so only one key is handled per frame.
        if (GameCanvas.isDirectionHeld(1)) {
            if (scrollOffset > 0) {
                scrollOffset--;
            }
            GameCanvas.clearDirectionKeys(1);
            return;
        }
        if (GameCanvas.isDirectionHeld(3)) {
            if (scrollOffset < 2) {
                scrollOffset++;
            }
            GameCanvas.clearDirectionKeys(3);
            return;
        }
        if (GameCanvas.isDirectionHeld(0)) {
            changeSelection(-1);
            GameCanvas.clearDirectionKeys(0);
            return;
        }
        if (GameCanvas.isDirectionHeld(2)) {
            changeSelection(1);
            GameCanvas.clearDirectionKeys(2);
            return;
        }

        // Key 5 activates the child button at selectedIndex, but only when that index is within
        // the list.
        if (GameCanvas.keyHeldStates[5]) {
            GameCanvas.clearKeyState(5);
            if (children != null && selectedIndex < children.size()) {
                ((Button) children.get(selectedIndex)).activate();
            }
        }
    }

    /**
     * Moves the focused row's choice and clamps it instead of wrapping: in the two-option row, +1
     * from 1 gives 2, which is clamped back to 1. The notice then shows that option's text.
     */
    private void changeSelection(int delta) {
        selectedIndices[scrollOffset] += delta;
        if (selectedIndices[scrollOffset] > optionValues[scrollOffset].length - 1) {
            selectedIndices[scrollOffset] = optionValues[scrollOffset].length - 1;
        }
        if (selectedIndices[scrollOffset] < 0) {
            selectedIndices[scrollOffset] = 0;
        }
        setNotice(TextResources.ItemOptionTable[scrollOffset][selectedIndices[scrollOffset]]);
    }

    public final void handleSlotClicks() {
        {
            int baseY = y;
            int baseX = x + 15;
            // The 15 matches the 12 plus 3 that the drawing code adds before the title, so hit
            // rows line up with the drawn icon rows.
            baseY += 15;
            baseY += rowHeight;
            for (int i = 0; i < optionValues.length; i++) {
                int itemBaseWidth = baseX + 70;
                for (int j = 0; j < optionValues[i].length; j++) {
                    // Each cell is spacing wide and centred on the icon's x, and rowHeight tall
                    // and centred on baseY + 6, where the icon is drawn.
                    if (GameCanvas.isPointerClickedIn(itemBaseWidth - spacing / 2,
                            baseY + 6 - rowHeight / 2, spacing, rowHeight)) {
                        selectedIndices[i] = j;
                        // Clearing pointerMoved consumes the click, and returning skips the base
                        // class handling for this frame.
                        GameCanvas.pointerMoved = false;
                        setNotice(TextResources.ItemOptionTable[i][j]);
                        return;
                    }

                    itemBaseWidth += spacing;
                }
                baseY += rowHeight;
            }
        }
        super.handleSlotClicks();
    }

    public final void onPress(int btnState, int i2) {
        switch (btnState) {
            case 6:
                LocalPlayer.autoLoot = true;
                closing = true;
                Storage.flush();
                break;
            default:
                break;
        }
    }

    public static void cinitclone() {
        Loader.add(118);
        initSelections();
    }

    public static void clears() {
        selectedIndices = null;
    }

    static {
        Static.regClass(6);
        cinitclone();
    }
}
