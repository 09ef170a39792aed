/*
 * Overlay panel that draws a reward summary and a scrolling list of ItemLabel rows from one
 * MessageEntry on top of its parent screen, with a single close button. The constructor sizes the
 * panel from InventoryWindow.instance, wraps each item's text and builds a DragScroller whose
 * extent comes from the row count. draw paints the frame, the header text, the clipped and
 * scroll-translated rows, the scroll hint and the buttons. activateSelected handles keys,
 * updateWidgets handles pointer drag and button input, onReset settles the scroller and syncs the
 * hint, and onDrag receives the button actions.
 */
package game18;

public final class ArmyPanel extends ButtonLayout {
    @Override
    public final void onDrag(int action, int value){
        switch(action) {
            case -1:
                InventoryWindow.instance.openFrom(MainCanvas.gameState);
                return;
            case 0:
                OutgoingPackets.getInstance().sendByteEighteen((byte) army.id);
                break;
            default:
                break;
        }
    }
    private MessageEntry army;
    private Button backButton;
    private int listHeight;

    @Override
    public final void draw(Canvas2D canvas) {
        // The parent screen is drawn first so this panel appears over it.
        if (parent != null) {
            parent.draw(canvas);
        }
        MainCanvas.resetClipToScreen(canvas);
        int x = left + 10;
        int y = top + 38;
        PanelRenderer.drawCurvedFrame(canvas, left, top, width, height, 0);
        canvas.setColor(0xfff3b74e);
        canvas.fillRoundRect(left + 10, top + 16, width - 20, 16);
        PanelRenderer.drawGlowText(canvas, UiText.topUpRewardLabel, left + width / 2, top + 18, 2, 6, 5);
        String msg = UiText.topUpAccumulateLabel + " " + MapScreen.formatNumber(army.icon.originX) + " " + UiText.extolLabel;
        Fonts.FontRenderer.drawText(canvas, msg, x, y, 0);
        Fonts.FontRenderer.drawText(canvas, UiText.obtainedLabel, x, y + 14, 0);
        // The list box top is y + 30 = top + 68, the same top edge that drawCanvasClip clips to
        // and that the scroller covers.
        PanelRenderer.drawFramedBox(canvas, x, y + 30, width - 20 - rowMargin, listHeight, (byte) 0, 4);

        drawCanvasClip(canvas);
        MainCanvas.resetClipToScreen(canvas);
        MainCanvas.resetClipToScreen(canvas);
        // The scroll hint appears only when the scroller has a positive range to scroll.
        if (scrollBar.maxValue > 0) {
            scrollHint.draw(canvas);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button;
                (button = (Button) buttons.get(i)).draw(canvas, button.posX, button.posY);
            }
        }
    }

    private void drawCanvasClip(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        // Rows start at top + 73, rowMargin below the clip top, and are shifted up by the
        // scroller's current offset.
        canvas.setClip(left + 10, top + 68, width - 20 - rowMargin, listHeight);
        canvas.translate(0, -scrollBar.target);
        paintRows(canvas, left + 10, top + 73);
    }

    private void paintRows(Canvas2D canvas, int x, int y) {
        if (army == null) {
            return;
        }
        // Each row sits spacing (29) px below the previous one and is indented by rowMargin; a
        // null entry paints nothing.
        for (int i = 0; i < army.icon.count; i++) {
            ((ItemLabel) army.icon.items.get(i)).drawContent(canvas, x + rowMargin, y);
            y += spacing;
        }
    }

    @Override
    public final void onReset() {
        if (parent != null) {
            parent.onReset();
        }
        super.onReset();
        // Settling runs before the hint update so the thumb reflects the scroller's latest target.
        scrollBar.settle();
        scrollHint.updateThumb(scrollBar.target, scrollBar.maxValue);
    }

    public ArmyPanel(byte kind, MessageEntry entry) {
        super(kind);
        this.buttons = new ObjectList();
        this.scrollOffset = 0;
        this.scrollHint = new ScrollBar();

        army = entry;
        // Width is the inventory width less 20 when that is over 180, otherwise the same width;
        // the panel is then centred on the screen.
        if (InventoryWindow.instance.width > 180) {
            width = InventoryWindow.instance.width - 20;
        } else {
            width = InventoryWindow.instance.width;
        }
        height = InventoryWindow.instance.height;
        left = GameCanvas.centerX - width / 2;
        top = GameCanvas.centerY - height / 2;
        selectedIndex = 0;
        scrollOffset = 0;
        spacing = 29;
        rowMargin = 5;
        // The list gets the panel height less 80 px of non-list space and the button row.
        listHeight = height - 80 - Button.BUTTON_HEIGHT;
        backButton = new Button(UiText.closeLabel, -1, this);
        buttons.clear();
        buttons.add(backButton);
        layoutButtons(0, buttons);
        // Scroll extent is the total row height minus the visible height plus a margin on each
        // side: 10 rows with listHeight 200 give 290 - 200 + 10 = 100; fewer rows than fit give a
        // negative value.
        int mx = entry.icon.count * spacing - listHeight + (rowMargin << 1);
        scrollBar = new DragScroller(left + 10, top + 68, width - 20 - rowMargin, listHeight, mx, true);
        scrollHint.setBounds(left + width - 10, top + 69, listHeight);
        // Each item's "stack baseName" text is wrapped to the panel width less 70 px and stored on
        // the item for drawing.
        for (int i = 0; i < entry.icon.items.size(); i++) {
            ItemLabel item = (ItemLabel) entry.icon.items.get(i);
            item.lines = Fonts.textFont.wrapText(item.stack + " " + item.baseName, width - 70);
        }
    }

    private ObjectList buttons;
    private int selectedIndex;
    private int scrollOffset;
    private ScrollBar scrollHint;
    private int rowMargin;
    private DragScroller scrollBar;

    @Override
    public final void activateSelected(){
        if (buttons != null) {
            int count = buttons.size();
            if (MainCanvas.keyboardAvailable() && count > 0) {
                int prev = selectedIndex;
                // Actions 0 and 2 step the focused button back or forward; each action is released
                // after use so one press moves one step.
                if (MainCanvas.isActionHeld(0)) {
                    selectedIndex--;
                    MainCanvas.releaseAction(0);
                } else if (MainCanvas.isActionHeld(2)) {
                    selectedIndex++;
                    MainCanvas.releaseAction(2);
                }
                selectedIndex = PanelRenderer.clamp(selectedIndex, count - 1, false);
                // Hover flags are rewritten only when focus moved, leaving exactly the focused
                // button hovered.
                if (prev != selectedIndex && MainCanvas.keyboardAvailable()) {
                    for (int i = 0; i < count; i++) {
                        Button btn = (Button) buttons.get(i);
                        if (i == selectedIndex) {
                            btn.hovered = true;
                        } else {
                            btn.hovered = false;
                        }
                    }
                }
            }
        }

        boolean scrolled = false;
        // Actions 1 and 3 move a row cursor, and the scroller then puts that row near the middle:
        // row 3 with listHeight 200 gives 4 * 29 - 100 = 16.
        if (MainCanvas.isActionHeld(1)) {
            scrollOffset--;
            MainCanvas.releaseAction(1);
            scrolled = true;
        } else if (MainCanvas.isActionHeld(3)) {
            scrollOffset++;
            MainCanvas.releaseAction(3);
            scrolled = true;
        }
        if (scrolled) {
            scrollOffset = PanelRenderer.clamp(scrollOffset, army.icon.count - 1, false);
            scrollBar.setValue((scrollOffset + 1) * spacing - listHeight / 2);
        }
        // Key 5 fires the focused button, after which activateKeyed runs the inherited key
        // handling.
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (buttons != null && selectedIndex < buttons.size()) {
                ((Button) buttons.get(selectedIndex)).performAction();
            }
        }
        activateKeyed();
    }

    @Override
    public final void updateWidgets(){
        super.updateWidgets();
        scrollBar.trackDragPrimary();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Button) buttons.get(i)).handleInput();
            }
        }
    }

    public static void initState() {
    }

    public static void cinitclone() {
        // Class setup registers 75 with Class229 and then runs the empty initState.
        Class229.add(75);
        initState();
    }

    public static void clears() {
    }

    static {
        Static.regClass(110);
        cinitclone();
    }
}
