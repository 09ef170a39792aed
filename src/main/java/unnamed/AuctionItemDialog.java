/*
 * Shows a panel for one message entry: a header, an amount line, and a scrolling list of the
 * entry's detail lines, each wrapped ahead of time as quantity plus base name. The constructor
 * sizes the panel from SlotListWindow.instance and builds the single close widget. It also builds
 * a Scroller whose track matches the rectangle that drawWidgets frames and clips. On each frame,
 * update springs the scroller and passes its value to the side indicator. triggerWidget turns held
 * skill keys into widget focus, row scrolling and activation, and updateHover lets the scroller
 * and widgets react to the pointer.
 */
package unnamed;

public final class AuctionItemDialog extends ButtonGroup {
    private Scroller scrollBar;
    /**
     * Its details supply the amount and the listed rows; the constructor reads it directly, so it
     * must be non-null when the dialog is built.
     */
    private MessageEntry item;
    private Widget closeButton;
    private ObjectList widgets = new ObjectList();
    private int selectedIndex;
    /**
     * Row index for key scrolling, kept between 0 and details.count - 1 by triggerWidget.
     */
    private int scrollOffset = 0;
    /**
     * Height of the visible list area, shared by the scroller, the indicator, the frame and the
     * clip.
     */
    private int listHeight;
    private int padding;
    private HpBar scrollIndicator = new HpBar();

    public AuctionItemDialog(byte panelType, MessageEntry targetEntry) {
        super(panelType);
        item = targetEntry;
        // Windows wider than 180 pixels lose 20 pixels of width; narrower ones keep the full
        // width.
        if (SlotListWindow.instance.width > 180) {
            width = SlotListWindow.instance.width - 20;
        } else {
            width = SlotListWindow.instance.width;
        }
        height = SlotListWindow.instance.height;
        originX = GameLoop.centerX - width / 2;
        originY = GameLoop.centerY - height / 2;
        selectedIndex = 0;
        scrollOffset = 0;
        gap = 29;
        padding = 5;
        // Leaves 80 pixels for the header and amount lines plus one widget height below the list.
        listHeight = height - 80 - Widget.defaultHeight;
        closeButton = new Widget(TextResources.textClose, -1,
                this);
        widgets.clear();
        widgets.add(closeButton);
        layoutButtonsAt(0, widgets);
        // Scrollable range in pixels: all rows plus padding top and bottom, minus the visible
        // height. For example 5 rows, gap 29, listHeight 100 and padding 5 give 145 - 100 + 10 =
        // 55; a result of zero or less means every row fits.
        int contentHeight = item.details.count * gap - listHeight + (padding << 1);
        // The track starts 68 pixels below the panel top, the same rectangle that drawWidgets
        // frames and clips.
        scrollBar = new Scroller(originX + 10, originY + 68, width - 20 - padding, listHeight, contentHeight, true);
        scrollIndicator.setBounds(originX + width - 10, originY + 69, listHeight);
        for (int attrIdx = 0; attrIdx < item.details.lines.size(); attrIdx++) {
            Tooltip tt = ((Tooltip) item.details.lines.get(attrIdx));
            // A Tooltip is read through its Item type to get the quantity and base name.
            Item itemDetail = tt;
            // Wrapping is done once here, to the panel width minus 70, instead of on every frame.
            tt.lines4 = Fonts.wrapFont.wrapText(new StringBuffer().append(itemDetail.quantity).append(" ").append(itemDetail.baseName).toString(), width - 70);
        }
    }

    public final void onRelease(int actionId, int param1) {
        switch (actionId) {
            // -1 is the action id given to the close button; it hands the screen back to
            // SlotListWindow over the chat panel.
            case -1:
                SlotListWindow.instance.show(MainCanvas.chatPanel);
                return;
            case 0:
                // The key is narrowed to a byte, so only its low 8 bits are sent.
                MessageSender.getInstance().sendSelect((byte) item.key);
                break;
            default:
                break;
        }
    }

    public final void drawWidgets(Painter painter) {
        if (label != null) {
            label.drawWidgets(painter);
        }
        MainCanvas.translateView(painter);
        int textPosX = originX + 10;
        int contentPosY = originY + 38;
        int dividerX = textPosX;
        Painter pCopy = painter;
        InterfaceRenderer.drawScrollBar(pCopy, this.originX, this.originY, this.width, this.height, 0);
        pCopy.setColor(-805042);
        pCopy.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        InterfaceRenderer.drawOutlinedText(pCopy, TextResources.textRewardColon, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        // The amount line is drawn at originY + 38, and the next label is 14 pixels lower.
        Fonts.FontRenderer.drawString(pCopy, new StringBuffer().append(TextResources.textRubyCollect).append(" ").append(GameScreen.formatNumber(this.item.details.amount)).append(" ").toString(), dividerX, contentPosY, 0);
        Fonts.FontRenderer.drawString(pCopy, TextResources.textReceivedColon, dividerX, contentPosY + 14, 0);
        // The frame top is contentPosY + 30 = originY + 68, which lines up with the scroller and
        // the clip.
        InterfaceRenderer.drawSlotFrame(pCopy, dividerX, contentPosY + 30, this.width - 20 - this.padding, this.listHeight, (byte) 0, 4);
        // clippedP is the same painter object, so the clip and the scroll translation below also
        // apply in paintAttributes.
        Painter clippedP = painter;
        MainCanvas.translateView(clippedP);
        clippedP.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
        clippedP.translate(0, -this.scrollBar.displayValue);
        // Rows start 5 pixels, the padding, below the top of the list.
        paintAttributes(painter, originX + 10, originY + 73);
        MainCanvas.translateView(painter);
        MainCanvas.translateView(painter);
        // The indicator is drawn only when the scroller has a positive range.
        if (scrollBar.maxValue > 0) {
            scrollIndicator.draw(painter);
        }
        if (widgets != null) {
            for (int wIdx = 0; wIdx < widgets.size(); wIdx++) {
                Widget widget = (Widget) widgets.get(wIdx);
                widget.draw(painter, widget.x, widget.y);
            }
            return;
        }
    }

    private void paintAttributes(Painter painter, int textX, int textY) {
        if (item == null) {
            return;
        }
        // Rows are placed gap pixels apart and indented by padding.
        for (int attrIdx = 0; attrIdx < item.details.count; attrIdx++) {
            ((Tooltip) item.details.lines.get(attrIdx)).drawLines(painter, textX + padding, textY);
            textY += gap;
        }
    }

    public final void update() {
        if (label != null) {
            label.update();
        }
        super.update();
        // The spring is applied first so the indicator gets this frame's display value.
        scrollBar.applySpring();
        scrollIndicator.setValue(scrollBar.displayValue, scrollBar.maxValue);
    }

    public final void triggerWidget() {
        if (widgets != null) {
            int widgetCount = widgets.size();
            // Focus moves only when the touch UI is ready and there is at least one widget.
            if (MainCanvas.isTouchUiReady() && widgetCount > 0) {
                int previousIndex = selectedIndex;
                if (MainCanvas.isSkillKeyHeld(0)) {
                    --selectedIndex;
                    MainCanvas.clearSkillKeys(0);
                } else if (MainCanvas.isSkillKeyHeld(2)) {
                    ++selectedIndex;
                    MainCanvas.clearSkillKeys(2);
                }
                selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, widgetCount - 1, false);
                // Hover flags are rewritten only when the focus really changed, leaving only the
                // focused widget hovered.
                if (previousIndex != selectedIndex && MainCanvas.isTouchUiReady()) {
                    for (int wIdx = 0; wIdx < widgetCount; wIdx++) {
                        Widget widget = (Widget) widgets.get(wIdx);
                        if (wIdx == selectedIndex) {
                            widget.hovered = true;
                            continue;
                        }
                        widget.hovered = false;
                    }
                }
            }
        }
        boolean scrollChanged = false;
        if (MainCanvas.isSkillKeyHeld(1)) {
            --scrollOffset;
            // Clearing the key uses up the press, so each press moves one row.
            MainCanvas.clearSkillKeys(1);
            scrollChanged = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            ++scrollOffset;
            MainCanvas.clearSkillKeys(3);
            scrollChanged = true;
        }
        if (scrollChanged) {
            scrollOffset = InterfaceRenderer.clampIndex(scrollOffset, item.details.count - 1, false);
            // Centres the chosen row in the list. Offset 3 with gap 29 and listHeight 100 gives 4
            // * 29 - 50 = 66.
            scrollBar.setValue((scrollOffset + 1) * gap - listHeight / 2);
        }
        if (MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            // Key 5 fires the focused widget only if the index still falls inside the widget list.
            if (widgets != null && selectedIndex < widgets.size()) {
                Widget widget = (Widget) widgets.get(selectedIndex);
                widget.activate();
            }
        }
        processInput();
    }

    public final void updateHover() {
        super.updateHover();
        scrollBar.update();
        if (widgets != null) {
            for (int wIdx = 0; wIdx < widgets.size(); wIdx++) {
                Widget widget = (Widget) widgets.get(wIdx);
                widget.update();
            }
            return;
        }
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        InitTracker.mark(73);
        initStatics();
    }

    static {
        // Registers the class with id 123; cinitclone then records mark 73.
        Static.regClass(123);
        cinitclone();
    }

    public static void clears() {
    }
}
