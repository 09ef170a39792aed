/*
 * Shows a centred, scrollable list of the Player2.itemsD entries, each as a text label plus a
 * gauge built from the entry's y and z, under a strip showing gold and score. It keeps one shared
 * instance that clears() discards. rebuildScrollBar must run before renderWidgets, tickWidgets,
 * reset or a moving key press, since all of them read scrollBar. Key presses and pointer clicks
 * both update selectedRow; openRow then sends the chosen entry's x value through MessageSender.
 * The panel's bounds and row height are fixed once in the constructor, and only height can shrink
 * later to fit a short list.
 */
package game12;

// ===========================================================================
// ItemListPanel3: the proficiency panel. Lists each Player2.itemsD entry as
// a label with a gauge. Selecting a row sends the entry's id to the server.
// The close button is both firstWidget and secondWidget.
// ===========================================================================
public final class ItemListPanel3 extends Screen2 {
    // Panel size, capped at 180x240 in the constructor.
    private int width = GameScreen.screenWidth - 10;
    private int height = GameScreen.screenHeight - 10;

    private int left;
    private int top;
    private int rowHeight;
    private int selectedRow;
    private static ItemListPanel3 instance;
    private ScrollPhysics scrollBar;
    private MenuEntry header;

    static {
        Static.regClass(124);
        cinitclone();
    }

    /**
     * Built on first use, so the size comes from the screen dimensions at that moment; after
     * clears() the next call builds a fresh panel.
     */
    public static ItemListPanel3 getInstance() {
        if (instance == null) instance = new ItemListPanel3();
        return instance;
    }

    public ItemListPanel3() {
        // For example, on a 240x320 screen the size starts at 230x310 and is capped to 180x240,
        // and left becomes centerX - 90.
        if (width > 180) width = 180;
        if (height > 240) height = 240;
        left = GameScreen.centerX - width / 2;
        top = GameScreen.centerY - height / 2;
        rowHeight = 24;
        if (!MainCanvas.touchEnabled) rowHeight = 20;

        // Touch skins place the close button in the top-right corner.
        header = new MenuEntry(GameStrings.closeLabel, 0, this);
        if (MainCanvas.touchEnabled) {
            header.configureText(
                    left - 14 + width,
                    top + 14,
                    ItemSlotPanel.fontMedium,
                    ""
            );
        }
        firstWidget = header;
        secondWidget = header;
    }

    public final void onRelease(int button, int extra) {
        // Only id 0 does anything, handing control to playerState; every other id is ignored.
        switch (button) {
            case 0:
                MainCanvas.playerState.activate();
                break;
        }
    }

    public final void rebuildScrollBar() {
        // The height shrinks to fit the list plus two rows and a quarter row: with rowHeight 24
        // and 3 entries, that gives 5*24 + 6 = 126, replacing 240.
        if (height > ((Player2.itemsD.size() + 2) * rowHeight + (rowHeight / 4))) {
            height = (Player2.itemsD.size() + 2) * rowHeight + (rowHeight / 4);
        }
        // The fifth argument is the list's full height minus the visible area below the doubled
        // header, so it goes negative when every row fits.
        scrollBar = new ScrollPhysics(
            left,
            top + ((MainCanvas.headerHeight << 1)),
            width,
            height - (MainCanvas.headerHeight << 1),
            (Player2.itemsD.size() * rowHeight) - (height - (MainCanvas.headerHeight << 1)),
            true
        );
    }

    public final void renderWidgets(CanvasPainter g) {
        if (parent != null) parent.renderWidgets(g);
        MainCanvas.renderOverlay(g);

        InterfaceRenderer.drawFrameB(g, left, top, width, height);

        // Top strip: gold and score badges.
        int rowY = top + rowHeight;
        int labelHalf = 25;
        if (!MainCanvas.lowGraphic) {
            labelHalf = InterfaceRenderer.spareTexture102.frameWidth / 2;
            InterfaceRenderer.spareTexture104.drawButtonFrame(0, left + width / 2 - labelHalf - 12, rowY, 0, 3, g);
            InterfaceRenderer.spareTexture104.drawButtonFrame(1, left + width / 2 + labelHalf + 12, rowY, 0, 3, g);

            InterfaceRenderer.spareTexture102.drawButtonFrame(MainCanvas.worldMode == 0 ? 0 : 1, left + width / 2, rowY, 0, 3, g);
        } else {
            Fonts.fontBody.drawString(g, GameStrings.proficiencyLabel, left + width / 2, rowY, 2);
        }
        Fonts.fontSmall.drawString(g, new StringBuffer(String.valueOf(Player3.instance.gold)).toString(), left + width / 2 - labelHalf - 12 + 1, rowY - 5, 2);
        Fonts.fontScore.drawString(g, new StringBuffer(String.valueOf(Player2.score)).toString(), left + width / 2 + labelHalf + 12 + 1, rowY - 5, 2);

        // Scrollable item list.
        int rowLine = rowY + rowHeight + (rowHeight / 4);

        if (Player2.itemsD != null) {
            g.setClip(
                left,
                rowLine - (rowHeight / 4),
                width,
                height - (MainCanvas.headerHeight << 1) - (rowHeight / 4)
            );
            // Shifting by the scroll target means rows are drawn at their unscrolled positions and
            // the clip hides those outside the area.
            if (scrollBar.maxOffset != 0) g.translate(0, -scrollBar.target);

            // Drawing begins two rows before the first row at the scroll offset. With target 100
            // and rowHeight 24, start is 100/24 - 2 = 2.
            int start = (scrollBar.target / rowHeight) - 2;
            if (start < 0) start = 0;
            rowLine += start * rowHeight;

            // Covers one panel height of rows plus one, capped at the list size, so a short list
            // draws every entry.
            int end = start + (height / rowHeight) + 1;
            if (end >= Player2.itemsD.size()) end = Player2.itemsD.size();

            for (int i = start; i < end; i++) {
                ListEntry2 entry = (ListEntry2) Player2.itemsD.get(i);
                Fonts.fontBody.drawString(g,
                    new StringBuffer(String.valueOf(Card.types[entry.x].cooldown)).append(": ").toString(),
                    left + 80,
                    rowLine - 4,
                    1
                );
                boolean selected = false;
                // The highlight is drawn only in touch mode, even though keys can also move
                // selectedRow.
                if (i == selectedRow && MainCanvas.isTouchMode()) selected = true;

                BattleScreen.drawGauge(
                    g,
                    left + 80,
                    rowLine - 4,
                    width - 90,
                    entry.y,
                    entry.z,
                    selected
                );
                rowLine += rowHeight;
            }
        }

        MainCanvas.renderOverlay(g);
        if (!MainCanvas.lowGraphic && InterfaceRenderer.bgbSprites != null)
            g.drawImage(InterfaceRenderer.bgbSprites[8], left + width - 36, top + height - 36, 0);

        if (MainCanvas.touchEnabled) {
            header.draw(g, header.x, header.y);
            return;
        }
        super.renderFooter(g);
    }

    public final void reset() {
        // Inertia runs only when the list is longer than the visible area.
        if (scrollBar.maxOffset > 0) scrollBar.applyInertia();
        if (parent != null) parent.reset();
    }

    public final void handleKeyPrimary() {
        boolean moved = false;

        if (MainCanvas.isKeyHeld(1)) {
            selectedRow--;
            MainCanvas.consumeKey(1);
            moved = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            selectedRow++;
            MainCanvas.consumeKey(3);
            moved = true;
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            openRow(selectedRow);
        }

        if (moved) {
            // Limits the moved selection using the last valid index, which is size - 1.
            selectedRow = InterfaceRenderer.clampValue(
                selectedRow,
                Player2.itemsD.size() - 1,
                false
            );

            if (scrollBar.maxOffset > 0) {
                // Centres the selected row: row 10 with rowHeight 20 and areaHeight 100 gives an
                // offset of 200 - 50 = 150.
                scrollBar.setOffset((selectedRow * rowHeight) - scrollBar.areaHeight / 2);
            }
        }
        super.handleKeyPrimary();
    }

    public final void tickWidgets() {
        if (scrollBar.maxOffset > 0) scrollBar.updateVertical();
        super.tickWidgets();
        if (!MainCanvas.pointerClicked) return;
        // With rowHeight 24 this is top + 48 - 12, so rows are measured from 36 pixels below the
        // panel's top edge.
        int rowTop = top + (rowHeight << 1) - (rowHeight / 2);
        if (!MainCanvas.hitTest(left, top, width, height)) return;
        // Map the pointer position to a list row, accounting for scrolling.
        int row;
        // Java division truncates toward zero, so a point above rowTop is rejected before
        // dividing.
        if (MainCanvas.pointerY >= rowTop - scrollBar.target && (row = (MainCanvas.pointerY - (rowTop - scrollBar.target)) / rowHeight) >= 0 && row < Player2.itemsD.size()) {
            selectedRow = row;
            // A tapped row is sent only while Player2.score is positive, but it is still selected
            // otherwise.
            if (Player2.score > 0) openRow(selectedRow);
        }
        MainCanvas.pointerClicked = false;
    }

    private static void openRow(int row) {
        // An out-of-range row, including any row of an empty list, returns without sending
        // anything.
        if (row < 0 || row >= Player2.itemsD.size()) return;
        ListEntry2 entry = (ListEntry2) Player2.itemsD.get(row);
        // The entry's x is narrowed to a short, so only its low 16 bits are sent.
        MessageSender.getInstance().sendShortF((short) entry.x);
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticPool.reserve(50);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
