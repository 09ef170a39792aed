/*
 * Runs a menu over a list of GamePanel entries in two modes: mode 0 moves the selection through
 * the list, and mode 1 passes input to the selected panel. selectedIndex and selected are kept in
 * step by selectCurrent, and focusWidgetReset rebuilds the soft-key widgets from the selected
 * panel. titleLabel (id 0) leaves the menu or steps back from mode 1 through handleDrag. A static
 * overlays list is stepped in reset and drawn in drawInfo, so initStatics must have created it
 * first.
 */
package game22;

public final class ItemMenu extends MenuScreen {

    public static boolean refreshPending;
    private static ObjectList overlays;
    public ObjectList items;
    public GamePanel selected;
    private ButtonWidget titleLabel;
    public byte mode;
    private byte initialMode;
    public int selectedIndex;
    public boolean highlighted;
    public int baseX;

    public ItemMenu(int baseX) {
        items = new ObjectList((byte) 0);
        selected = null;
        mode = 0;
        selectedIndex = 0;
        highlighted = false;
        this.baseX = 0;
        this.baseX = baseX;
        initialMode = 0;
        titleLabel = new ButtonWidget(GameTextTable.closeLabel, 0, this);
        // Example: baseX 0 and panelWidth 100 give 0 + 22 + 39 - 37 + 75 = 99.
        int i = this.baseX + 22 + (GamePanel.panelWidth - 22) / 2 - ((GamePanel.panelWidth / 4) * 3) / 2 + (GamePanel.panelWidth / 4) * 3;
        // Only pointer devices position titleLabel; with keys it is reached through the soft-key
        // slots set below.
        if (MainCanvas.hasPointerEvents)
            titleLabel.configure(i, GamePanel.panelTop + 7 + 8, GamePanel.buttonA, "");
        rightWidget = titleLabel;
        lowerLeftWidget = titleLabel;
    }

    @Override
    public final void enterFrom(MenuScreen menuscreen) {
        if (!MainCanvas.hasPointerEvents) {
            mode = 0;
            selectCurrent();
            focusWidgetReset();
        } else {
            mode = 1;
            selectCurrent();
            selected.markVisible();
        }
        super.enterFrom(menuscreen);
    }

    @Override
    public final void resetMode() {
        MainCanvas.textY = 2;
    }

    @Override
    public final void handleDrag(int i, int j) {
        switch (i) {
        case 0:
            // On pointer devices the button always leaves the menu, and pending world mode 16 also
            // triggers collectGarbage(16, 1). With keys it leaves only from mode 0, while in mode
            // 1 it just returns to list mode.
            if (MainCanvas.hasPointerEvents) {
                previous.enterFrom(previous.previous);
                if (WorldScreen.pendingMode == 16)
                    WorldScreen.collectGarbage(16, 1);
            } else if (mode == 0)
                previous.enterFrom(previous.previous);
            else if (mode == 1)
                mode = 0;
            break;

        default:
            break;
        }
    }

    public final void setItems(ObjectList list) {
        items = list;
        // A selection already made is kept; only an empty selection takes entry 0 from the new
        // list.
        if (selected == null && items.size() > 0) {
            selected = (GamePanel) items.get(0);
            selectedIndex = 0;
        }
    }

    @Override
    public final void drawInfo(Painter p) {
        if (previous != null)
            previous.drawInfo(p);
        MainCanvas.resetClip(p);
        GamePanel.drawPanel(p, baseX, highlighted, (byte) 0);
        GamePanel.drawItemList(p, baseX, items, selectedIndex);
        GameMapScreen.paintHud(p, -GameMapScreen.hudOffset + 8, 0);
        super.drawInfo(p);
        if (selected != null) {
            selected.draw(p);
            if (selected.kind == 2 && MainCanvas.hasPointerEvents)
                titleLabel.drawButton(p, titleLabel.posX, titleLabel.posY);
        }
        // Overlays that are active or blocked are skipped here and in reset.
        for (int i = 0; i < overlays.size(); i++) {
            PathSteerer draw = (PathSteerer) overlays.get(i);
            if (draw != null && !draw.active && !draw.blocked)
                draw.draw(p);
        }

    }

    @Override
    public final void reset() {
        // Advances the shared panel tick counter, which activateCurrent zeroes whenever the
        // selection moves.
        GamePanel.tickCounter++;
        if (previous != null)
            previous.reset();
        // The soft-key title reads close in list mode and back in panel mode; the reference
        // comparison avoids reassigning the same string.
        if (!MainCanvas.hasPointerEvents)
            if (mode == 0) {
                if (titleLabel.label != GameTextTable.closeLabel)
                    titleLabel.label = GameTextTable.closeLabel;
            } else if (mode == 1 && titleLabel.label != GameTextTable.backLabel)
                titleLabel.label = GameTextTable.backLabel;
        if (selected != null) {
            selected.update();
            // refreshPending is a one-shot flag: it is cleared before the refresh, so one request
            // causes one refresh.
            if (refreshPending) {
                refreshPending = false;
                selected.refresh();
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
            PathSteerer draw = (PathSteerer) overlays.get(i);
            if (draw != null && !draw.active && !draw.blocked)
                draw.step();
        }

    }

    @Override
    public final void activateCurrent() {
        if (mode == 0) {
            int i = selectedIndex;
            if (MainCanvas.isGroupPressed(1)) {
                selectedIndex--;
                MainCanvas.clearGroup(1);
            } else if (MainCanvas.isGroupPressed(3)) {
                selectedIndex++;
                MainCanvas.clearGroup(3);
            }
            if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
                mode = 1;
                selected.markVisible();
                MainCanvas.clearGroup(0);
                MainCanvas.clearGroup(2);
            }
            // The change test uses the raw index before clamping; clamp then gets the last index
            // and true, and the new panel is selected, focused and marked visible.
            if (i != selectedIndex) {
                GamePanel.tickCounter = 0;
                selectedIndex = InterfaceDrawer.clamp(selectedIndex, items.size() - 1, true);
                selectCurrent();
                focusWidgetReset();
                selected.markVisible();
            }
        } else {
            // In panel mode input goes to the selected panel; if mode is back at 0 afterwards, the
            // soft keys are rebuilt for list mode.
            if (selected != null)
                selected.onSelect();
            if (mode == 0)
                focusWidgetReset();
        }
        super.activateCurrent();
        updateFocus();
    }

    @Override
    public final void updateWidgets() {
        int i = baseX + 22 - GamePanel.rowHeight / 2;
        int j = GamePanel.panelTop + 36 - GamePanel.rowHeight / 2;
        // When the rows would run past the panel bottom, the column is centered instead. Example:
        // panelTop 20, panelHeight 200, rowHeight 20, 10 items: 46 + 200 > 220, so j becomes 20 +
        // 100 - 100 = 20, and a tap at pointerY 75 picks row (75 - 20) / 20 = 2.
        if (j + items.size() * GamePanel.rowHeight > GamePanel.panelTop + GamePanel.panelHeight)
            j = GamePanel.panelTop + GamePanel.panelHeight / 2 - (items.size() * GamePanel.rowHeight) / 2;
        if (MainCanvas.pointerClickHit(i, j, GamePanel.rowHeight, GamePanel.rowHeight * items.size())) {
            int k = (MainCanvas.pointerY - j) / GamePanel.rowHeight;
            if (k >= 0 && k < items.size()) {
                MainCanvas.pointerClicked = false;
                if (k != selectedIndex) {
                    selectedIndex = k;
                    selectCurrent();
                    selected.markVisible();
                }
                if (!MenuScreen.isFlagSet())
                    MenuScreen.setFlagForCurrent((byte) 1);
            }
        }
        if (selected != null)
            selected.updateState();
        super.updateWidgets();
    }

    public final void selectCurrent() {
        selected = (GamePanel) items.get(selectedIndex);
    }

    private void focusWidgetReset() {
        leftWidget = null;
        centerWidget = null;
        rightWidget = titleLabel;
        if (selected != null)
            leftWidget = selected.focusWidget();
    }

    public static void addOverlay(String s, int i, int j, FrameSequence sequence, int k) {
        FloatingLabel draw = new FloatingLabel(s, i, j, 10, sequence, k);
        int l;
        // reuse a free slot if one exists, otherwise append
        if ((l = WorldScreen.findFreeSlot(overlays)) == overlays.size()) {
            overlays.add(draw);
            return;
        }
        overlays.set(draw, l);
    }

    public final void setSubItems(byte phase, ObjectList list) {
        // The phase is only range-checked against the list size; the target is the first entry
        // whose own phase equals it, and nothing happens if none does.
        if (phase >= 0 && phase < items.size()) {
            for (int i = 0; i < items.size(); i++) {
                GamePanel cmd = (GamePanel) items.get(i);
                if (cmd.phase == phase) {
                    cmd.setSubItems(list);
                    break;
                }
            }

        }
    }

    public static void initStatics() {
        refreshPending = false;
        overlays = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        InitRegistry.enter(38);
        initStatics();
    }

    public static void clears() {
        // Nulls overlays, so initStatics has to run again before drawInfo, reset or addOverlay
        // touch the list.
        refreshPending = false;
        overlays = null;
    }

    static {
        Static.regClass(106);
        cinitclone();
    }
}
