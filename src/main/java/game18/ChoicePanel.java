/*
 * Shows a settings dialog of three rows of icon choices and keeps each row's chosen index in the
 * shared static selected array. initLayout must run before draw or input, since it builds options,
 * the button list and the geometry they read. Each tick onReset ticks the caption, shrinks while
 * closing, otherwise grows the frame, applies key input when a keyboard is available, then pointer
 * input through updateWidgets. Keys move the highlighted row, held in columnWidth, and step that
 * row's choice; taps pick a choice directly.
 */
package game18;

// Dialog with three rows of icon options; each row selects one option from its own list.
public final class ChoicePanel extends DialogPanel {

    private int[][] options;
    public static int[] selected;
    /**
     * Vertical pitch of the rows, set to 28 in initLayout; draw and updateWidgets both step by it
     * so icons and their tap boxes stay aligned.
     */
    private int rowHeight40;

    static { Static.regClass(6); cinitclone(); }
    public static void initSelection() { selected = new int[3]; }
    public static void cinitclone() { Class229.add(118); initSelection(); }

    @Override
    public final void onDrag(int whichButton, int childMode) {
        switch (whichButton) {
            case 6:
                HeroUnit.autoAttack = true;
                closing = true;
                Credentials.save();
                break;
        }
    }

    public final void initLayout() {
        options = new int[][] { { 5, 7, 8, 6 }, { 5, 1, 2, 6 }, { 5, 6 } };
        font = Fonts.FontRenderer;
        clearDialog();
        items = new ObjectList();
        Button doneBtn = new Button(UiText.doneLabel, 6, this);
        items.add(doneBtn);
        lowerWidget = doneBtn;
        // Width follows the screen but is held between 190 and 210: a 320-wide screen gives 210
        // with 26-pixel icon spacing, a 176-wide one gives 190 with the spacing of 20 set below.
        width = GameCanvas.screenWidth;
        if (width > 210) width = 210;
        if (width < 190) width = 190;
        targetHeight = width;
        currentHeight = 5;
        rowHeight40 = 28;
        rowHeight = 26;
        if (width < 210) rowHeight = 20;
        height = 160;
        x = GameCanvas.centerX - (width / 2);
        y = GameCanvas.centerY - (height / 2) - 5;
        if (MainCanvas.hasPointerEvents) padding = 28;
        layoutItems(-2, false);
    }

    @Override
    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int ty = y;
        int tx = x + 15;
        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - (currentHeight / 2), ty, currentHeight, height, 0);
        g.setClip(GameCanvas.centerX - (currentHeight / 2), 0, currentHeight, GameCanvas.screenHeight);
        ty += 12;
        g.setColor(-805042);
        g.fillRoundRect(x + 10, ty, width - 20, 16);
        ty += 3;
        PanelRenderer.drawGlowText(g, UiText.settingsLabel, x + (width / 2), ty, 2, 6, 5);
        // The first row sits at y + 43, the same offset updateWidgets computes as y + 15 + 28, so
        // taps land on the icons drawn.
        ty += rowHeight40;
        if (MainCanvas.keyboardAvailable()) {
            g.setColor(-2458);
            int w = width - 36;
            // columnWidth (0 to 2) shifts the keyboard band down one 28-pixel row per step,
            // starting a quarter row above the text.
            g.fillRect((tx + 3) - padding, (ty - (rowHeight40 / 4) - 1) + (columnWidth * rowHeight40), w + (padding << 1), rowHeight40);
        }
        for (int r = 0; r < options.length; ++r) {
            // Icons start 70 pixels right of the text column and are spaced by rowHeight; with 26
            // a four-choice row puts them at tx+70, +96, +122 and +148.
            int cx = tx + 70;
            Fonts.labelFont.drawText(g, UiText.lootTypeNames[r], cx - 14, ty, 1);
            for (int i = 0; i < options[r].length; ++i) {
                if (i == selected[r]) {
                    g.drawImage(PanelRenderer.infoSprite9, cx, ty + 6, 3);
                }
                // the icon sheet is loaded on first use and drawn from the next frame on
                if (DialogPanel.secondaryIconSheet == null) {
                    DialogPanel.secondaryIconSheet = new FrameSequence(ScalableImage.loadResource("/interface/automphp.png"), 20, 20);
                } else {
                    DialogPanel.secondaryIconSheet.drawFrame(options[r][i], cx, ty + 6, 0, 3, g);
                }
                cx += rowHeight;
            }
            ty += rowHeight40;
        }
        drawCaption(g);
        if (items == null) return;
        for (int i = 0; i < items.size(); ++i) {
            Button btn = (Button) items.get(i);
            btn.draw(g, btn.posX, btn.posY);
        }
    }

    @Override
    public final void onReset() {
        tickCaption();
        if (closing) {
            shrink();
            return;
        }
        updateGrowth();
        if (MainCanvas.keyboardAvailable()) {
            activateSelected();
        }
        updateWidgets();
    }

    public final void activateSelected() {
        // One action per tick, each released once used so a held key steps once: 1 and 3 move the
        // row within 0 to 2, 0 and 2 step the choice, key 5 presses the button at selectedIndex.
        if (MainCanvas.isActionHeld(1)) {
            if (columnWidth > 0) --columnWidth;
            MainCanvas.releaseAction(1);
        } else if (MainCanvas.isActionHeld(3)) {
            if (columnWidth < 2) ++columnWidth;
            MainCanvas.releaseAction(3);
        } else if (MainCanvas.isActionHeld(0)) {
            adjustSelection(-1);
            MainCanvas.releaseAction(0);
        } else if (MainCanvas.isActionHeld(2)) {
            adjustSelection(1);
            MainCanvas.releaseAction(2);
        } else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (items == null || selectedIndex >= items.size()) return;
            Button btn = (Button) items.get(selectedIndex);
            btn.performAction();
        }
    }

    private void adjustSelection(int direction) {
        selected[columnWidth] += direction;       // clamped to the row's option range
        // On the last row, which has two choices, stepping right from index 1 gives 2 and is
        // pulled back to 1.
        if (selected[columnWidth] > options[columnWidth].length - 1) selected[columnWidth] = options[columnWidth].length - 1;
        if (selected[columnWidth] < 0) selected[columnWidth] = 0;
        setCaption(UiText.pickupOptionGroups[columnWidth][selected[columnWidth]]);
    }

    @Override
    public final void updateWidgets() { // mouse selection
        int ty = y;
        int tx = x + 15;
        ty += 15;
        ty += rowHeight40;
        for (int r = 0; r < options.length; ++r) {
            int cx = tx + 70;
            for (int i = 0; i < options[r].length; ++i) {
                // Each tap box is rowHeight wide and rowHeight40 tall, centred on the icon; the
                // first hit sets that row's choice, consumes the tap and skips super.updateWidgets
                // for this tick.
                if (MainCanvas.isClickedIn(cx - rowHeight / 2, ty + 6 - rowHeight40 / 2, rowHeight, rowHeight40)) {
                    selected[r] = i;
                    MainCanvas.pointerTapped = false;
                    setCaption(UiText.pickupOptionGroups[r][i]);
                    return;
                }
                cx += rowHeight;
            }
            ty += rowHeight40;
        }
        super.updateWidgets();
    }

    public static void clears() { selected = null; }
}
