package game14;

/**
 * Scrollable dialog with one row per ChatMessage. Each row shows the icon's value, its itemId and
 * the icon itself, plus a per-row Button whose label, action id and style depend on icon.kind.
 */
public final class ItemListPanel4 extends ListDialog
{
    /**
     * One Button per entry of items, in the same order. onConfirm, paintItem and handleSlotClicks
     * index it by row number, so it must stay aligned with items.
     */
    private ObjectList itemViews;
    /**
     * Width reserved for the icon column; paintItem subtracts it from the row width to centre the
     * icon.
     */
    private int valueWidth;
    /**
     * Box width of the first row button, taken once while still 0. On touch screens paintItem also
     * reserves it beside the icon.
     */
    private int labelWidth;
    /**
     * Drawn only when the scroller can move (maxPosition > 0); clearState feeds it the scroller's
     * current target and maximum.
     */
    private ScrollBar scrollIndicator;
    /**
     * Static handle that clears() sets back to null.
     */
    public static ItemListPanel4 instance;

    public ItemListPanel4(final ObjectList items) {
        super((byte)0, items, TextResources.AccumulateCrowd, 200, 180);
        itemViews = new ObjectList();
        labelWidth = 0;
        scrollIndicator = new ScrollBar();
        valueWidth = 93;
        // Without touch input the width is capped at 160 and the dialog re-centred, e.g. a width
        // of 200 becomes 160 with x = centerX - 80.
        if (!GameCanvas.touchScreen) {
            if (width > 160) {
                width = 160;
            }
            x = GameLoopCanvas.centerX - width / 2;
        }
        // bottomY is the list's top offset inside the dialog and padding is the row height;
        // listHeight leaves 10 pixels below the list, so it equals height - 45.
        bottomY = 35;
        padding = 53;
        listHeight = height - bottomY - 10;
        // The inherited buttons are replaced. Non-touch gets OK plus the input field; on touch the
        // input field is placed in the header's right end instead and is not added.
        this.buttons.clear();
        if (!GameCanvas.touchScreen) {
            this.buttons.add(okButton);
        }
        if (GameCanvas.touchScreen) {
            inputField.setLayout(x+20+(width-36), y+16+8, InfoPanel.buttonA, "");
        } else {
            this.buttons.add(inputField);
        }
        useButton.actionCode = 7;
        useButton.actionParam = -1;
        // The action id (7, 8 or 9) is passed together with the row index i, which is how onPress
        // learns which row was pressed.
        for (int i = 0; i < this.items.size(); ++i) {
            final ChatMessage setItemPron = (ChatMessage)this.items.get(i);
            Button button;
            if (setItemPron.icon.kind == 0) {
                button = new Button(TextResources.View, 7, i, (Widget)this);
            }
            else if (setItemPron.icon.kind == 1) {
                button = new Button(TextResources.Receive, 8, i, (Widget)this);
                button.setStyleHighlight();
            }
            else {
                button = new Button(TextResources.ReceivedState, 9, i, (Widget)this);
                button.setStyleAlt();
            }
            // The layout y is the row top plus 39; handleSlotClicks later moves the hover area to
            // the row top plus 28, adjusted for scrolling.
            button.setLayout(x+150, y+bottomY + padding * i + 28 + 11, WidgetRenderer.resource117, button.label);
            this.itemViews.add(button);
            if (labelWidth == 0) {
                labelWidth = button.boxWidth;
            }
        }
        this.onItemsChanged(buttons);
        scrollIndicator.init(x + width - 20 + gap3, y + bottomY -1, listHeight - gap3);
    }
    
    /**
     * Action 8 remembers the row and sends that row's itemId narrowed to a short. Every id,
     * including 8, is then handed to the parent's onPress.
     */
    public final void onPress(int id, final int selectedRow) {
        switch (id) {
            case 8: {
                this.selectedRow = selectedRow;
                final ChatMessage selectedList = (ChatMessage)this.items.get(this.selectedRow);
                PacketSender2.getInstance().sendCostShort((short)selectedList.icon.itemId);
                break;
            }
        }
        super.onPress(id, selectedRow);
    }

    /**
     * Opens the Info menu holding only useButton for the current row. Nothing opens on an empty
     * list or a null entry.
     */
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
        if (selectedCreature == null) {
            return;
        }
        final ObjectList ol = new ObjectList();
        ol.add(useButton);
        GameCanvas.menuControllerAlt.openMenu(ol, 2, TextResources.Info);
    }
    
    /**
     * The menu always opens, but it holds the selected row's button only on non-touch screens with
     * a non-empty list and a non-null entry; otherwise it is empty.
     */
    public final void onConfirm() {
        final ObjectList ol = new ObjectList();
        final String openMenu = TextResources.Menu;
        if (this.items.size() > 0) {
            selectedCreature = (ChatMessage)this.items.get(this.selectedRow);
            if (selectedCreature != null && !GameCanvas.touchScreen) {
                ol.add((Button)this.itemViews.get(this.selectedRow));
            }
        }
        GameCanvas.menuControllerAlt.openMenu(ol, 2, openMenu);
    }
    
    public final void drawOverlay(final Painter graphics) {
        if (label != null) {
            label.drawOverlay(graphics);
        }
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            return;
        }
        GameCanvas.applyCamera(graphics);
        this.paintHeader(graphics);
        inputField.draw(graphics, inputField.x, inputField.y);
        // Despite the names, drawingY holds the left edge of the rows and drawingX the running top
        // of each row.
        int drawingY = this.x + 20;
        int drawingX = this.y + bottomY;
        this.resetClip(graphics);
        // While showingAnimation is set, a spinner replaces the rows; each animation frame lasts 6
        // ticks of frameCount.
        if (!showingAnimation) {
            if (this.selectedRow >= 0) {
                this.paintSelection(graphics, drawingY, drawingX - 1, width - 40);
            }
            for (int i = 0; i < this.items.size(); ++i) {
                // only rows inside the visible list area are painted
                if (drawingX - scrollBar.target + padding >= bottomY + this.y && drawingX - scrollBar.target - padding <= bottomY + listHeight + this.y) {
                	this.paintItem(graphics, (ChatMessage)this.items.get(i), drawingY, drawingX, i, width - 40);
                }
                // The row top advances even for rows that are skipped, so later rows keep their
                // positions.
                drawingX += padding;
            }
        }
        else {
            MessageBox.animatedSprite.draw(GameCanvas.frameCount / 6 % MessageBox.animatedSprite.frames, this.x + width / 2, drawingX + padding, 0, 3, graphics);
        }
        GameCanvas.applyCamera(graphics);
        if (scrollBar.maxPosition > 0) {
            scrollIndicator.draw(graphics);
        }
        if (buttons != null) {
            for (int j = 0; j < buttons.size(); ++j) {
                final Button button = (Button)this.buttons.get(j);
                button.draw(graphics, button.x, button.y);
            }
        }
        if (rightTab != null) {
            rightTab.draw(graphics, rightTab.x, rightTab.y);
        }
    }
    
    /**
     * Here drawingX and drawingY are the row's x and y, n is the row index and n2 the row width.
     * The row gets a 59-pixel background with a 22-pixel strip for the value line.
     */
    public final void paintItem(final Painter graphics, final ChatMessage chatMessage, int drawingX, int drawingY, final int n, final int n2) {
        if (chatMessage == null) {
            return;
        }
        graphics.setColor(0xFFD8BA89);
        graphics.fillRect(drawingX, drawingY, n2, 59);
        graphics.setColor(0xFFAF9169);
        graphics.fillRect(drawingX + 2, drawingY + 2, n2 - 4, 22);
        WidgetRenderer.drawOutlinedText(graphics, TextResources.ExtolLabel+" :", this.x + width / 2 - 2, drawingY + 2, 1, 1, 7);
        Fonts.plain.drawText(graphics, GameScreen.formatNumber(chatMessage.icon.value)+"K", this.x + width / 2 + 2, drawingY + 2, 0);
        drawingY += 11;
        WidgetRenderer.drawShadowedTextStyled(graphics, TextResources.RechargeAccumulated+" "+GameScreen.formatNumber(chatMessage.icon.itemId)+"K "+TextResources.ExtolLabel, drawingX + n2 / 2, drawingY + 2, 2, (byte)5);
        if (GameCanvas.touchScreen) {
            ((Button)itemViews.get(n)).drawFrame(graphics);
        }
        // n4 centres the icon in the space left over. With n2 = 120 and no touch it is (120 - 93)
        // / 2 = 13. On touch the button's width plus 5 is also taken off, and a negative result is
        // clamped to 0.
        int n4 = GameCanvas.touchScreen ? ((n2 - valueWidth - this.labelWidth - 5) / 2) : ((n2 - valueWidth) / 2);
        if (n4 < 0) {
            n4 = 0;
        }
        // The selected row's icon is hovered and clipped only when its top is inside the list and
        // 29 more pixels still fit above the list's lower edge. In every other case hovered is
        // cleared so no stale highlight remains.
        if (this.selectedRow == n && drawingY + 2 + 14 - scrollBar.target > this.y + bottomY && drawingY + 2 + 14 - scrollBar.target + 29 < this.y + bottomY + listHeight - gap3) {
            graphics.setClip(drawingX + n4, drawingY, valueWidth + 1, padding);
            chatMessage.icon.hovered = true;
            chatMessage.icon.draw(graphics, drawingX + n4, drawingY + 2 + 14);
            this.resetClip(graphics);
        }
        else {
            chatMessage.icon.hovered = false;
            chatMessage.icon.draw(graphics, drawingX + n4, drawingY + 2 + 14);
        }
    }
    
    /**
     * The outline is 60 tall, one pixel taller than the row background, and starts one pixel left
     * so it frames the selected row.
     */
    public final void paintSelection(final Painter graphics, final int n, final int n2, final int n3) {
        graphics.setColor(0xFFB62222);
        graphics.drawRect(n - 1, n2 + this.selectedRow * padding, n3 + 1, 60);
    }
    
    public final void paintHeader(final Painter graphics) {
        WidgetRenderer.drawPanelBorder(graphics, this.x, this.y, width, height, 0);
        graphics.setColor(0xFFF3B74E);
        // The title strip uses the same x + 20 and width - 40 as the rows, so both line up.
        graphics.fillRoundRect(this.x + 20, this.y + 16, width - 40, 16);
        WidgetRenderer.drawOutlinedText(graphics, this.title, this.x + width / 2, this.y + 18, 2, 6, 5);
    }
    
    /**
     * Resets every item's icon, then syncs the scroll indicator with the scroller.
     */
    public final void clearState() {
        super.clearState();
        for (int i = 0; i < this.items.size(); ++i) {
            ((ChatMessage)this.items.get(i)).icon.reset();
        }
        scrollIndicator.updateScroll(scrollBar.target, scrollBar.maxPosition);
    }
    
    /**
     * Per-frame input. On touch, each present tab either takes mouse updates once positioned, or
     * is activated by a click in its bottom zone: left corner, right corner or centre, each
     * rowHeight*2 wide.
     */
    public final void handleSlotClicks() {
        scrollBar.updateDrag();
        if (GameCanvas.touchScreen) {
            if (leftTab != null) {
                if (leftTab.isPositioned()) {
                    leftTab.updateMouse();
                }
                else if (GameCanvas.isPointerClickedIn(0, GameLoopCanvas.screenHeight-GameCanvas.topBarHeight-5, GameCanvas.rowHeight*2, GameCanvas.topBarHeight+10)) {
                    leftTab.activate();
                }
            }
            if (rightTab != null) {
                if (rightTab.isPositioned()) {
                    rightTab.updateMouse();
                }
                else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.screenWidth-GameCanvas.rowHeight*2, GameLoopCanvas.screenHeight-GameCanvas.topBarHeight-5, GameCanvas.rowHeight*2, GameCanvas.topBarHeight+10)) {
                    rightTab.activate();
                }
            }
            if (bottomTab != null) {
                if (bottomTab.isPositioned()) {
                    bottomTab.updateMouse();
                }
                else if (GameCanvas.isPointerClickedIn(GameLoopCanvas.centerX-GameCanvas.rowHeight, GameLoopCanvas.screenHeight-GameCanvas.topBarHeight-5, GameCanvas.rowHeight*2, GameCanvas.topBarHeight+10)) {
                    bottomTab.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((Button)this.buttons.get(i)).updateMouse();
            }
        }
        for (int j = 0; j < this.itemViews.size(); ++j) {
            final int n = this.y + bottomY + padding * j + 28 - scrollBar.target;
            ((Button)this.itemViews.get(j)).updateHover(x+150, n);
        }
        if (GameCanvas.pointerMoved && this.items.size() > 0 && GameCanvas.isPointerIn(this.x, this.y + bottomY, width, listHeight)) {
            GameCanvas.pointerMoved = false;
            // The row under the pointer is (pointerY - list top + scroll) / padding. With the
            // pointer 100 pixels below the list top and scroll 59, that is 159 / 53 = 3.
            // pointerMoved is cleared so the movement is handled once.
            final int n2 = (GameCanvas.pointerY - (this.y + bottomY) + scrollBar.target) / padding;
            if (n2 >= 0 && n2 < this.items.size()) {
                // first tap selects the row, a second tap on it opens its menu
                if (this.selectedRow != n2) {
                    this.selectedRow = n2;
                }
                else {
                    this.onSelect();
                }
            }
        }
    }
    
    public final void rebuildList() {
        // The maximum scroll is the content height plus 2 minus the visible height. With two rows
        // and a listHeight of 135 that is 108 - 135 = -27, meaning the content fits.
        final int position = -listHeight + this.items.size() * padding + 2;
        scrollBar = new Scroller(this.x + 20, this.y + GameCanvas.topBarHeight, width - 40, listHeight, position, true);
        // Scrolls so the bottom of the selected row sits at the middle of the visible list.
        scrollBar.setPosition(padding * (this.selectedRow + 1) - listHeight / 2);
    }
    
    /**
     * Updates only the first row whose icon has this itemId; if none matches, nothing changes.
     */
    public final void setQuantityById(final short n, final int value) {
        for (int i = 0; i < this.items.size(); ++i) {
            final ChatMessage chatMessage = (ChatMessage)this.items.get(i);
            if (chatMessage.icon.itemId == n) {
                chatMessage.icon.value = value;
                break;
            }
        }
    }
	public static void noOp() {
	}
	
	public static void cinitclone()
	{
		ClassLoaderHook.ensureLoaded(66);
		noOp();
	}
	
public static void clears()
{
	// Drops the static reference so the dialog can be released.
	instance = null;
}

	static {
		// Runs once at class initialisation: registers the class with Static, then runs
		// cinitclone.
		Static.regClass(121);
		cinitclone();
	}
}
