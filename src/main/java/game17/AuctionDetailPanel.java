/*
 * Shows one lot's details in a centered dialog: a header with the lot's world, a clipped and
 * scrollable list of the lot's entries, and one close button. The constructor sizes the dialog
 * from InventoryPanel.instance and wraps each entry's text ahead of time. It also builds the
 * ScrollState and the ScrollBar2 indicator that shows it. Each frame, update moves the scroll and
 * copies it into the bar, and useQuickItem turns direction keys into button focus and row
 * scrolling. paint draws the parent first and then this dialog over it.
 */
package game17;

public final class AuctionDetailPanel extends RowLayout {

    private ScrollState scrollBar;
    private FriendEntry item;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    /**
     * Index into buttons of the button that has keypad focus; useQuickItem keeps it inside the
     * list through clampIndex.
     */
    private int selectedButton;
    /**
     * Row the keypad has moved to; it only sets the scroll position and is not used for drawing.
     */
    private int rowIndex = 0;
    private int listHeight;
    private int sidePadding;
    private ScrollBar2 timeBar = new ScrollBar2();

    public AuctionDetailPanel(byte mode, FriendEntry item) {
        super(mode);
        this.item = item;
        // A wide inventory leaves a 10-pixel margin on each side; at 180 or less the dialog takes
        // the full width.
        if (InventoryPanel.instance.width > 180) {
            width = InventoryPanel.instance.width - 20;
        } else {
            width = InventoryPanel.instance.width;
        }
        height = InventoryPanel.instance.height;
        x = TouchGameCanvas.centerX - width / 2;
        y = TouchGameCanvas.centerY - height / 2;
        selectedButton = 0;
        rowIndex = 0;
        padding = 29;
        sidePadding = 5;
        // Space left for the list after the 80-pixel header area and one button row.
        listHeight = height - 80 - Widget.defaultHeight;
        // Action -1 is the case onMouseUp treats as closing.
        closeButton = new Widget(UiStrings.closeLabel, -1, this);
        buttons.clear();
        buttons.add(closeButton);
        layoutRow(0, buttons);
        // Scroll range is the total row height minus the visible height plus padding at top and
        // bottom; e.g. 10 entries of 29 px with listHeight 200 give 290 - 200 + 10 = 100.
        int contentH = item.worldInfo.entryCount * padding - listHeight + (sidePadding << 1);
        // The scroll area at y + 68 is the same rectangle paint frames and clips, so scrolling and
        // drawing line up.
        scrollBar = new ScrollState(x + 10, y + 68, width - 20 - sidePadding, listHeight, contentH, true);
        timeBar.init(x + width - 10, y + 69, listHeight);
        for (int i = 0; i < item.worldInfo.entries.size(); i++) {
            InfoPanel card = (InfoPanel) item.worldInfo.entries.get(i);
            // Wraps "count name" to width - 70 and stores it on the entry, so drawItems only draws
            // ready-made lines.
            card.lines = Fonts.detailFont.wrapText(new StringBuffer(String.valueOf(card.count)).append(" ").append(card.name).toString(), width - 70);
        }
    }

    @Override
    public final void onMouseUp(int slot, int itemSlot) {
        switch (slot) {
            case -1:
                // Hands control back to the inventory panel with the current game state.
                InventoryPanel.instance.open(GameCanvas2.gameState);
                break;
            case 0:
                // Sends the lot's slot, narrowed to a byte.
                PacketSender3.getInstance().sendByteO((byte) item.slot);
                break;
        }
    }

    public final void paint(GraphicsWrapper gfx) {
        // The parent is drawn first so this dialog covers it.
        if (parent != null) {
            parent.paint(gfx);
        }
        GameCanvas2.resetTranslation(gfx);
        int startX = x + 10;
        int startY = y + 38;
        PanelRenderer.drawScrollPanel(gfx, x, y, width, height, 0);
        gfx.setColor(-805042);
        gfx.fillRoundRect(x + 10, y + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(gfx, UiStrings.bonusLabel, x + width / 2, y + 18, 2, 6, 5);
        Fonts.FontRenderer.drawText(gfx, new StringBuffer(String.valueOf(UiStrings.lotLabel)).append(" ").append(Hud.worldName(item.worldInfo.worldId)).append(" ").toString(), startX, startY, 0);
        Fonts.FontRenderer.drawText(gfx, UiStrings.receivedLabel, startX, startY + 14, 0);
        PanelRenderer.drawSlotFrame(gfx, startX, startY + 30, width - 20 - sidePadding, listHeight, (byte) 0, 4);
        GameCanvas2.resetTranslation(gfx);
        // Clips to the list rectangle and shifts up by the scroll target, so rows outside the view
        // are cut off; the first row starts 5 px below the clip top.
        gfx.setClipArea(x + 10, y + 68, width - 20 - sidePadding, listHeight);
        gfx.translate(0, -scrollBar.target);
        drawItems(gfx, x + 10, y + 73);
        GameCanvas2.resetTranslation(gfx);
        GameCanvas2.resetTranslation(gfx);
        // The indicator is shown only when the scroll range is positive.
        if (scrollBar.maxPosition > 0) {
            timeBar.draw(gfx);
        }
        // Buttons are drawn after the translation reset, so they stay fixed while the list
        // scrolls.
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                btn.draw(gfx, btn.anchorX, btn.anchorY);
            }
        }
    }

    private void drawItems(GraphicsWrapper gfx, int startX, int startY) {
        if (item == null) {
            return;
        }
        int cursorY = startY;
        // Rows step down by padding (29 px), so the third row sits at startY + 58.
        for (int i = 0; i < item.worldInfo.entryCount; i++) {
            InfoPanel card = (InfoPanel) item.worldInfo.entries.get(i);
            card.drawLines(gfx, startX + sidePadding, cursorY);
            cursorY += padding;
        }
    }

    public final void update() {
        // The parent keeps updating while this dialog is on top.
        if (parent != null) {
            parent.update();
        }
        super.update();
        scrollBar.step();
        // Runs after step so the bar shows this frame's scroll target against the range.
        timeBar.updateFill(scrollBar.target, scrollBar.maxPosition);
    }

    @Override
    public final void useQuickItem() {
        if (buttons != null) {
            int count = buttons.size();
            // Directions 0 and 2 move button focus only when touch control is on; each press is
            // cleared so one press moves one step.
            if (GameCanvas2.isTouchControlOn() && count > 0) {
                int previous = selectedButton;
                if (GameCanvas2.isDirectionPressed(0)) {
                    selectedButton--;
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    selectedButton++;
                    GameCanvas2.clearDirection(2);
                }
                selectedButton = PanelRenderer.clampIndex(selectedButton, count - 1, false);
                // Hover flags are rewritten only when focus moved, so pointer hover is left alone
                // otherwise.
                if (previous != selectedButton && GameCanvas2.isTouchControlOn()) {
                    for (int i = 0; i < count; i++) {
                        Widget btn = (Widget) buttons.get(i);
                        if (i == selectedButton) {
                            btn.hovered = true;
                        } else {
                            btn.hovered = false;
                        }
                    }
                }
            }
        }
        boolean changed = false;
        // Directions 1 and 3 move the row and center the list on it: with padding 29 and
        // listHeight 120, row 3 scrolls to 4*29 - 60 = 56.
        if (GameCanvas2.isDirectionPressed(1)) {
            rowIndex--;
            GameCanvas2.clearDirection(1);
            changed = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            rowIndex++;
            GameCanvas2.clearDirection(3);
            changed = true;
        }
        if (changed) {
            rowIndex = PanelRenderer.clampIndex(rowIndex, item.worldInfo.entryCount - 1, false);
            scrollBar.setPosition((rowIndex + 1) * padding - listHeight / 2);
        }
        // Key 5 is cleared so the focused button fires once per press.
        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (buttons != null && selectedButton < buttons.size()) {
                ((Widget) buttons.get(selectedButton)).activate();
            }
        }
        useHotkeyItem();
    }

    public final void updateWidgets() {
        super.updateWidgets();
        scrollBar.updatePrimary();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateHover();
            }
        }
    }

    public static void initDefaults() {
    }

    public static void clears() {
    }

    static {
        // Loading the class registers it and runs cinitclone, which adds a loader value and calls
        // initDefaults.
        Static.regClass(123);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(73);
        initDefaults();
    }
}
