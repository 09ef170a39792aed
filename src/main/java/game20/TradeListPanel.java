/*
 * Shows a window over the previous screen that lists Hero.pendingItems. Each row shows an item's
 * bonus text and a progress bar. Arrow keys or a pointer tap choose a row, and the confirm key or
 * a tap sends that entry's item id to the server. rebuildViewport creates listScroller, which
 * drawAll, tick, updateHover and the key handler all use, so it must run before any of them.
 */
package game20;

public final class TradeListPanel extends ScreenState {

    /**
     * Both sizes start 10 pixels under the screen size, and the constructor then caps them at 180
     * by 240.
     */
    private int w = GameCanvas.screenWidth - 10;
    private int h = GameCanvas.screenHeight - 10;
    private int x;
    private int y;
    private int rowH;
    /**
     * Row index into Hero.pendingItems, moved by keys and clamped, or set directly by a tap.
     */
    private int selectedIndex;

    private static TradeListPanel instance;

    private Scroller listScroller;
    private ActionButton closeBtn;

    public static TradeListPanel getInstance() {
        if (instance == null) instance = new TradeListPanel();
        return instance;
    }

    public TradeListPanel() {
        if (w > 180) w = 180;
        if (h > 240) h = 240;
        x = GameCanvas.centerX - w / 2;
        y = GameCanvas.centerY - h / 2;
        rowH = 24;
        // Rows are 24 pixels high in touch mode and 20 otherwise.
        if (!MainCanvas.touchMode) rowH = 20;

        closeBtn = new ActionButton(GameText.closeLabel, 0, this);
        if (MainCanvas.touchMode) closeBtn.setup(x - 14 + w, y + 14, BattlePanel.defaultIcon, "");
        // The single close button acts as both the primary and the cancel command.
        primaryButton = closeBtn;
        cancelButton = closeBtn;
    }

    @Override
    public void onMouseUp(int button, int state) {
        switch (button) {
            case 0: MainCanvas.currentScreen.activate(); break;
        }
    }

    public void rebuildViewport() {
        // Shrinks the window to the title row, the list and a quarter row; with 3 items and rowH
        // 20 that is 5*20+5=105, so a taller h becomes 105.
        if (h > (Hero.pendingItems.size() + 2) * rowH + rowH / 4) {
            h = (Hero.pendingItems.size() + 2) * rowH + rowH / 4;
        }
        // The list area starts 2*bottomMargin below the top, and the scroll range is the list
        // height minus that area, which goes negative when every row fits, so tick and updateHover
        // skip scrolling then.
        listScroller = new Scroller(x, y + (MainCanvas.bottomMargin << 1), w, h - (MainCanvas.bottomMargin << 1),
                Hero.pendingItems.size() * rowH - (h - (MainCanvas.bottomMargin << 1)), true);
    }

    @Override
    public void drawAll(Painter g) {
        // The previous screen is painted first so this window overlays it.
        if (previous != null) previous.drawAll(g);

        MainCanvas.drawBackground(g);
        PanelRenderer.drawBlueFrame(g, x, y, w, h);

        int myY = y + rowH;
        int decoWidth = 25;
        if (!MainCanvas.lowGraphic) {
            decoWidth = PanelRenderer.texture102.width / 2;

            PanelRenderer.texture104.draw(0, x + w / 2 - decoWidth - 12, myY, 0, 3, g);
            PanelRenderer.texture104.draw(1, x + w / 2 + decoWidth + 12, myY, 0, 3, g);
            PanelRenderer.texture102.draw(MainCanvas.ipWorldFlag == 0 ? 0 : 1, x + w / 2, myY, 0, 3, g);
        } else {
            Fonts.headerFont.drawText(g, GameText.proficiencyLabel, x + w / 2, myY, 2);
        }

        // The left counter shows the local player's viewMode and the right one shows Hero.score.
        Fonts.countFont.drawText(g, new StringBuffer().append(WorldScene.localPlayer.viewMode).toString(), x + w / 2 - decoWidth - 12 + 1, myY - 5, 2);
        Fonts.valueFont.drawText(g, new StringBuffer().append(Hero.score).toString(), x + w / 2 + decoWidth + 12 + 1, myY - 5, 2);

        int curY = myY + (rowH + rowH / 4);

        if (Hero.pendingItems != null) {
            g.setClipRect(x, curY - rowH / 4, w, h - (MainCanvas.bottomMargin << 1) - rowH / 4);
            if (listScroller.maxPosition != 0) g.translate(0, -listScroller.targetPosition);

            // Drawing starts two rows above the first row under the scroll offset; with
            // targetPosition 100 and rowH 20, skipCount is 5-2=3.
            int skipCount = listScroller.targetPosition / rowH - 2;
            if (skipCount < 0) skipCount = 0;
            curY += skipCount * rowH;

            // h / rowH + 1 rows from the first visible one are drawn, never past the list end.
            int endIdx = h / rowH + 1 + listScroller.targetPosition / rowH;
            if (endIdx >= Hero.pendingItems.size()) endIdx = Hero.pendingItems.size();

            for (int i = skipCount; i < endIdx; i++) {
                Vector3 itemData = (Vector3) Hero.pendingItems.get(i);
                int itemId = itemData.z;
                int progress = itemData.x;
                int maxProgress = itemData.y;
                Fonts.headerFont.drawText(g, new StringBuffer().append(Item.definitions[itemId].bonus).append(": ").toString(), x + 80, curY - 4, 1);

                boolean highlight = false;
                // The highlight appears only with pointer input.
                if (i == selectedIndex && MainCanvas.usesPointerInput()) highlight = true;

                BattleScreen.drawProgressBar(g, x + 80, curY - 4, w - 90, progress, maxProgress, highlight);

                curY += rowH;
            }
        }

        MainCanvas.drawBackground(g);

        if (!MainCanvas.lowGraphic && PanelRenderer.blueFrameSprites != null) {
            g.drawImage(PanelRenderer.blueFrameSprites[8], x + w - 36, y + h - 36, 0);
        }

        if (MainCanvas.touchMode)
            closeBtn.draw(g, closeBtn.anchorX, closeBtn.anchorY);
        else
            super.drawCommandBar(g);
    }

    @Override
    public void tick() {
        if (listScroller.maxPosition > 0) {
            listScroller.stepPhysics();
        }
        if (previous != null) previous.tick();
    }

    @Override
    public void activateShortcut() {
        boolean consumed = false;
        if (MainCanvas.isKeyPressed(1)) {
            selectedIndex--;
            MainCanvas.consumeKey(1);
            consumed = true;
        } else if (MainCanvas.isKeyPressed(3)) {
            selectedIndex++;
            MainCanvas.consumeKey(3);
            consumed = true;
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.consumeKeyPressed(5);
            selectItem(selectedIndex);
        }

        if (consumed) {
            // Keeps the key-moved selection within 0..size-1, then scrolls so the selected row
            // sits near the middle of the area.
            selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, Hero.pendingItems.size() - 1, false);
            if (listScroller.maxPosition > 0)
                listScroller.setPosition(selectedIndex * rowH - listScroller.areaHeight / 2);
        }

        super.activateShortcut();
    }

    @Override
    public void updateHover() {
        if (listScroller.maxPosition > 0) {
            listScroller.updateOnTick();
        }
        super.updateHover();
        if (MainCanvas.pointerReleased) {
            // Rows begin one and a half rows below the top; with y 40 and rowH 20, startY is 70,
            // and a tap at 115 with no scroll gives index 45/20=2.
            int startY = y + (rowH << 1) - rowH / 2;
            if (MainCanvas.isPointerIn(x, y, w, h)) {
                int clickIdx = (MainCanvas.pointerY - (startY - listScroller.targetPosition)) / rowH;
                // The >= test is needed because integer division rounds toward zero, which would
                // turn a tap just above the first row into index 0.
                if (MainCanvas.pointerY >= startY - listScroller.targetPosition && clickIdx >= 0 && clickIdx < Hero.pendingItems.size()) {
                    selectedIndex = clickIdx;
                    // A tap sends the choice only while Hero.score is positive, but it always
                    // moves the selection.
                    if (Hero.score > 0) selectItem(selectedIndex);
                }
                // The release is consumed only when it lands inside the window.
                MainCanvas.pointerReleased = false;
            }
        }
    }

    // Sends the id of the chosen entry to the server.
    private static void selectItem(int idx) {
        // Out-of-range indexes, including any index on an empty list, are ignored.
        if (idx < 0 || idx >= Hero.pendingItems.size()) return;
        Vector3 itemData = (Vector3) Hero.pendingItems.get(idx);
        // The z field holds the item id that drawAll also uses to look up Item.definitions, and it
        // is sent as a short.
        PacketSender2.getInstance().sendZeroShortC((short) itemData.z);
    }

    public static void initStatics() {
    }

    static {
        // The class load registers 124 here and 50 in initClassData.
        Static.regClass(124);
        initClassData();
    }

    public static void initClassData() {
        IdRegistry.register(50);
        initStatics();
    }

    public static void clears() {
        // With the instance dropped, the next getInstance builds a new panel sized from the
        // current screen.
        instance = null;
    }
}
