/*
 * Lists ChatMessage rows, 30 px each, with a view entry that opens a UnitPanel2 for the selected
 * row and an update entry that sends typed message 17. While an update is pending, flashTimer
 * counts down in reset and rendering shows a spinner instead of the list. Rows are chosen with
 * keys 2 and 8 or by tapping, and dragging the list more than one row past its top starts an
 * update.
 */
package game12;

public final class ShopList extends ChatTab {
    static { Static.regClass(94); cinitclone(); }
    private MenuEntry buyButton;
    private MenuEntry sellButton;
    private int itemCount;
    /**
     * Calls of reset left to show the spinner: 40 after an update request, 0 when idle; being
     * static, it is shared by every instance.
     */
    public static int flashTimer;

    public static void resetFlash() { flashTimer = 0; }

    public static void cinitclone() { Loader.addValue(91) ; resetFlash();}

    public ShopList(String s) {
        super(s, (byte) 4);
    }

    @Override
    public void setLayout(int i, int i1, int i2, int i3, int i4, int i5) { x = i;
        y = i1; width = i2; height = i3; padding = i4; margin = i5;
        rowHeight = 30;
        // Maximum offset is the list height minus the view height; updateMaxOffset later
        // recomputes it, but only when positive.
        scrollBar = new ScrollPhysics(i, i1, i2, i3, messages.size() * rowHeight - i3, true);
        buyButton = new MenuEntry(GameStrings.viewLabel, 0, this);
        sellButton = new MenuEntry(GameStrings.updateLabel, 1, this);
        // Key devices bind view and update to the two soft keys; focusButton points at view either
        // way.
        if (!MainCanvas.touchEnabled) {
            otherImages = buyButton;
            moveImages = sellButton;
        }
        focusButton = buyButton;
    }

    @Override
    public void refreshTab() { flashTimer = 0; }

    @Override
    public void onRelease(int i, int i1) {
        switch (i) {
            case 0:
                // Guarded because selectedIndex can be -1 or beyond a list that has shrunk.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
                    ChatMessage message = (ChatMessage) this.messages.get(this.selectedIndex);
                    MainCanvas.openPanel(new UnitPanel2(message));
                }
                break;
            case 1:
                // Sends typed message 17 with empty text and shows the spinner for the next 40
                // calls of reset.
                MessageSender.getInstance().sendTypedMessage((byte) 17, "", 0, (byte) 0);
                flashTimer = 40;
                break;
        }
    }

    @Override
    public void renderWidgets(CanvasPainter g) {
        g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
        g.translate(0, -scrollBar.target);
        itemCount = 0;
        if (messages != null) {
            itemCount = messages.size();
        }
        if (flashTimer > 0) {
            // The spinner frame advances every 6 ticks and wraps: tickCounter 40 with 4 frames
            // gives 40 / 6 % 4 = 2. The list and super.renderWidgets are both skipped while it
            // spins.
            PopupDialog.spinnerSprite.draw(MainCanvas.tickCounter / 6 % PopupDialog.spinnerSprite.frameCount, x + width / 2, y + height / 2, 0, 3, g);
            return;
        }
        // The loop reaches itemCount, one past the last row, which the range check skips.
        for (int i = 0; i <= itemCount; i++) {
            if (i >= messages.size() || i < 0) {
                continue;
            }
            ChatMessage message = (ChatMessage) messages.get(i);
            int y1 = y + i * rowHeight;
            // Rows from the local player use frame style 5 and others style 4; the badge fill
            // color follows the style.
            byte frameStyle = message.sender.compareTo(GameScene2.player.name) == 0 ? (byte) 5 : (byte) 4;
            drawFrame(g, frameStyle, (byte) -1, 0, rowHeight - 2, y1, i == selectedIndex);
            g.drawImage(InterfaceRenderer.iconFrame, (x - 2 + width + 4) - 47, (y1 - 1) + 2, 0);

            int color1;
            switch (frameStyle) {
              default:
                color1 = -12537804;
                break;
              case 4:
                color1 = -6790581;
                break;
            }
            g.setColor(color1);
            g.fillRect((x - 2 + width + 4) - 51, (y1 - 1) + 17, 22, 9);
            g.drawImage(InterfaceRenderer.iconBadge, (x - 2 + width + 4) - 28, (y1 - 1) + 1, 0);
            // The left column shows sender, the type name from flag, a color swatch and the
            // lastType icon; the right column shows scrollPosition and slot as numbers.
            InterfaceRenderer.drawTextOutlined(g, message.sender, (x + (padding << 1)) + 16, y1 + padding / 2, 0, 0, 7);
            Fonts.headerFont.drawText(g, ChatMessage.getTypeName(message.flag), ((x + (padding << 1)) + 16) + 6, (y1 + MainCanvas.lineHeight) - 1, 0);
            Fonts.labelFont.drawText(g, (new StringBuffer()).append(message.scrollPosition).toString(), (x - 2 + width + 4) - 40, y1 + 15, 2);
            Fonts.valueFont.drawText(g, (new StringBuffer()).append(message.slot).toString(), (x - 2 + width + 4) - 15, y1 + 7, 2);
            Character2.drawNameColor(g, message.colorRed, message.colorGreen, message.colorBlue, x + (padding << 1) + 2, y1 + padding + 45, 2);
             InterfaceRenderer.iconSheet.draw(message.lastType, (x + (padding << 1) + 16) + 1, y1 + padding + MainCanvas.lineHeight, 0, 3, g);

        }
        super.renderWidgets(g);
    }

    @Override
    public void reset() { scrollBar.applyInertia();
        // Counts the spinner down by one per call until it reaches 0.
        if (flashTimer > 0) flashTimer--; }

    @Override
    public void handleKeyPrimary() {
        int i = selectedIndex;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (selectedIndex > 0) selectedIndex--;
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            if (selectedIndex < messages.size() - 1) selectedIndex++;
        }
        if (i != selectedIndex) {
            // Keeps the selection a quarter of the view below the top: index 5 and height 160 give
            // 5 * 30 - 40 = 110.
            int j = this.selectedIndex * this.rowHeight - this.height / 4;
            this.scrollBar.setOffset(j);
        }
        super.handleKeyPrimary();
        updateSelection();
    }

    @Override
    public void tickWidgets() {
        scrollBar.updateVertical();
        if (MainCanvas.pointerClicked && messages.size() > 0 && MainCanvas.isInside(x, y, width, height)) {
            MainCanvas.pointerClicked = false;
            // Tap y plus scroll target, divided by rowHeight, gives the row: pointerY 100, y 40
            // and target 60 make (100 - 40 + 60) / 30 = 4; a valid row is selected and opened at
            // once.
            int i = (MainCanvas.pointerY - y + scrollBar.target) / rowHeight;
            if (i >= 0 && i < messages.size()) { selectedIndex = i; buyButton.activate(); }
        }
        // Pulling the list more than one row above its top starts an update unless one is pending;
        // clearing the drag flag makes it fire once per drag.
        if (MainCanvas.pointerDragged && scrollBar.target < -rowHeight && flashTimer <= 0) { sellButton.activate(); MainCanvas.pointerDragged = false; }
    }

    public void updateMaxOffset() {
        int i = messages.size() * rowHeight - height;
        // A list shorter than the view leaves maxOffset as it was.
        if (i > 0)
            scrollBar.maxOffset = i;
    }

    /**
     * Same effect as resetFlash.
     */
    public static void clears(){flashTimer = 0;}
}
