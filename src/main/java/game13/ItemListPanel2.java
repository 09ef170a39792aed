/*
 * Displays a centered, size-capped panel listing the entries of Player2.unitPool, each as an item
 * label and a count bar, beneath a header showing gold and rubies. One shared instance is created
 * lazily by getInstance, and resetScroller must run before drawPanel, reset, activateSlot or
 * drawSlotIcons, since each of them reads the scroller it creates. Move keys change selectedIndex
 * and scroll to follow it, while pointer taps are mapped from screen y to a row. Choosing a row
 * sends that entry's coordA through MessageSender.
 */
package game13;

public final class ItemListPanel2 extends Screen {

    public static ItemListPanel2 getInstance() {
        if (instance == null)
            instance = new ItemListPanel2();
        return instance;
    }

    public ItemListPanel2() {
        // The size is the screen less a 10-pixel margin, capped at 180 by 240, and the panel is
        // then centered on the screen.
        width = GameScreen2.screenWidth - 10;
        height = GameScreen2.screenHeight - 10;
        if (width > 180)
            width = 180;
        if (height > 240)
            height = 240;
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;
        rowHeight = 24;
        // Touch devices get taller rows.
        if (!GameScreen3.hasPointerEvents)
            rowHeight = 20;
        panelWidget = new Widget(GameStrings.close, 0, this);
        if (GameScreen3.hasPointerEvents)
            panelWidget.configure(originX - 14 + width, originY + 14, CardPanel.largeSprite, "");
        // Both soft keys resolve to the same close widget.
        leftButton = rightButton = panelWidget;
    }

    public void onDrag(int i, int j) {
        switch (i) {
        default:
            break;

        case 0:
            GameScreen3.clientState.handleInput();
            break;
        }
    }

    public void resetScroller() {
        // Shrinks the panel, never grows it, to fit the list plus two header rows and a
        // quarter-row gap; with 3 entries and rowHeight 24 the height becomes (3+2)*24+6 = 126.
        if (height > (Player2.unitPool.size() + 2) * rowHeight + rowHeight / 4)
            height = (Player2.unitPool.size() + 2) * rowHeight + rowHeight / 4;
        Player2.unitPool.size();
        // The scroll range is the total height of all rows minus the visible area below two header
        // heights; it is zero or negative when everything fits.
        scroller = new ScrollBar(originX, originY + (GameScreen3.headerHeight << 1), width, height - (GameScreen3.headerHeight << 1), Player2.unitPool.size()
                                                                                                                                      * rowHeight - (height - (GameScreen3.headerHeight << 1)), true);
    }

    public void drawPanel(GfxContext graphics) {
        if (previous != null)
            previous.drawPanel(graphics);
        GameScreen3.setupViewport(graphics);
        PanelPainter.drawBlueFrame(graphics, originX, originY, width, height);
        int j = originY + rowHeight;
        int k = 25;
        // k is half the central icon's width, or 25 in low graphics, so the gold and ruby counts
        // sit symmetrically either side of center.
        if (!GameScreen3.lowGraphics) {
            k = PanelPainter.widget102.width / 2;
            PanelPainter.widget104.render(0, originX + width / 2 - k - 12, j, 0, 3, graphics);
            PanelPainter.widget104.render(1, originX + width / 2 + k + 12, j, 0, 3, graphics);
            PanelPainter.widget102.render(GameScreen3.serverMode != 0 ? 1 : 0, originX + width / 2, j, 0, 3, graphics);
        } else {
            Fonts.textFont.drawText(graphics, GameStrings.proficiency, originX + width / 2, j, 2);
        }
        Fonts.leftValueFont.drawText(graphics, (new StringBuffer()).append(GameWorld.localPlayer.gold).toString(), (originX + width / 2 - k) - 12 + 1, j - 5, 2);
        Fonts.rightValueFont.drawText(graphics, (new StringBuffer()).append(Player2.rubies).toString(), originX + width / 2 + k + 12 + 1, j - 5, 2);
        j += rowHeight + rowHeight / 4;
        if (Player2.unitPool != null) {
            graphics.setClip(originX, j - rowHeight / 4, width, height - (GameScreen3.headerHeight << 1) - rowHeight / 4);
            // Translating by -target lets rows be drawn at their unscrolled positions.
            if (scroller.maxValue != 0)
                graphics.translate(0, -scroller.target);
            // Drawing starts two rows above the scroll position; with target 120 and rowHeight 24,
            // l = 5 - 2 = 3, so j advances 72 pixels.
            int l = scroller.target / rowHeight - 2;
            if (l < 0)
                l = 0;
            j += l * rowHeight;
            // Draws one panel-height of rows plus one past the start, clamped to the list size.
            int i1 = height / rowHeight + 1 + l;
            if (i1 >= Player2.unitPool.size())
                i1 = Player2.unitPool.size();
            for (; l < i1; l++) {
                Point3D point3d = (Point3D) Player2.unitPool.get(l);
                Fonts.textFont.drawText(graphics, (new StringBuffer()).append(Item.itemTypes[point3d.coordA].sortKey).append(": ").toString(), originX + 80, j - 4, 1);
                boolean flag = false;
                if (l == selectedIndex && GameScreen3.isInputReady())
                    flag = true;
                BattleScreen.drawCountBar(graphics, originX + 80, j - 4, width - 90, point3d.coordB, point3d.coordC, flag);
                j += rowHeight;
            }

        }
        // Resets the viewport to undo the list's clip and translation before drawing the corner
        // art and close control.
        GameScreen3.setupViewport(graphics);
        if (!GameScreen3.lowGraphics && PanelPainter.bgbSprites != null)
            graphics.drawImage(PanelPainter.bgbSprites[8], originX + width - 36, originY + height - 36, 0);
        if (GameScreen3.hasPointerEvents)
            panelWidget.render(graphics, panelWidget.posX, panelWidget.posY);
        else
            super.drawSoftKeys(graphics);
    }

    public void reset() {
        if (scroller.maxValue > 0)
            scroller.smooth();
        if (previous != null)
            previous.reset();
    }

    public void activateSlot() {
        boolean flag = false;
        // Directions 1 and 3 move the selection up and down, and key 5 uses the selected entry.
        if (GameScreen3.isMoveKeyHeld(1)) {
            selectedIndex--;
            GameScreen3.clearMoveKeys(1);
            flag = true;
        } else if (GameScreen3.isMoveKeyHeld(3)) {
            selectedIndex++;
            GameScreen3.clearMoveKeys(3);
            flag = true;
        } else if (GameScreen3.keyHeld[5]) {
            GameScreen3.clearKeyHold(5);
            useItem(selectedIndex);
        }
        if (flag) {
            // After the selection is clamped to the list, the scroller is aimed at the selected
            // row's offset minus half of its threshold.
            selectedIndex = PanelPainter.clampIndex(selectedIndex, Player2.unitPool.size() - 1, false);
            if (scroller.maxValue > 0)
                scroller.setValue(selectedIndex * rowHeight - scroller.threshold / 2);
        }
        super.activateSlot();
    }

    public void drawSlotIcons() {
        if (scroller.maxValue > 0)
            scroller.updateFast();
        super.drawSlotIcons();
        if (GameScreen3.pointerTap) {
            // i is the top of the first list row; with originY 40 and rowHeight 24, i = 40 + 48 -
            // 12 = 76.
            int i = originY + (rowHeight << 1) - rowHeight / 2;
            if (GameScreen3.isPointerAt(originX, originY, width, height)) {
                // Pointer y is shifted by the scroll position before dividing, so at target 0 a
                // tap at y 130 gives (130 - 76) / 24 = 2.
                int j = (GameScreen3.pointerY - (i - scroller.target)) / rowHeight;
                // The lower bound matters because integer division truncates toward zero, which
                // would turn a tap just above the first row into row 0.
                if (GameScreen3.pointerY >= i - scroller.target && j >= 0 && j < Player2.unitPool.size()) {
                    selectedIndex = j;
                    // A tap uses the row only while rubies are positive; the key path has no such
                    // check.
                    if (Player2.rubies > 0)
                        useItem(selectedIndex);
                }
                GameScreen3.pointerTap = false;
            }
        }
    }

    private static void useItem(int i) {
        // Indices outside the list are ignored.
        if (i >= 0 && i < Player2.unitPool.size()) {
            Point3D point3d = (Point3D) Player2.unitPool.get(i);
            MessageSender.getInstance().sendShortG((short) point3d.coordA);
        }
    }

    public static void init() {
    }

    public static void initStatics() {
        IntValueHolder.addValue(50);
        init();
    }

    public static void clearInstance() {
        instance = null;
    }

    private static ItemListPanel2 instance;
    private int originX;
    private int originY;
    private int width;
    private int height;
    private int rowHeight;
    private int selectedIndex;

    static {
        Static.regClass(124);
        initStatics();
    }

    private ScrollBar scroller;
    private Widget panelWidget;
}
