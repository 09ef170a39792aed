/*
 * Base class for a centered, fixed-size list panel with a header title, a clipped and scrolled
 * area of rows, and a row of buttons. The constructor sizes the box to the screen and creates the
 * buttons; attachTo runs prepareItems and then refresh, which rebuilds the scroll physics from the
 * item count. Each frame, tickWidgets turns taps into row indexes and handleKeyPrimary moves
 * between buttons (keys 0 and 2) and rows (keys 1 and 3), with key 5 activating a button.
 * renderWidgets draws the parent first and this panel on top of it. Subclasses fill in drawItem,
 * onSelect, onConfirm, onItemClick and prepareItems, while onRelease maps action codes to network
 * sends or navigation.
 */
package game12;

public class ListMenu extends ItemPanel {
    /**
     * Text shown centered when the list is empty; the constructor overwrites this default.
     */
    public String title = "";
    public int listHeight = 0;
    public ObjectList buttons = new ObjectList();
    public ScrollPhysics scrollBar;
    public ChatMessage selectedItem;
    /**
     * Frames left to draw the row highlight outside touch mode; a tap sets it to 5 and reset
     * counts it down.
     */
    private int highlightTimer = 0;
    public int rowPadding = 5;
    /**
     * Index into items; refresh sets it to -1 for an empty list when touch is off.
     */
    public int selectedRow = 0;
    public int selectedButton;
    public ObjectList items;
    public String titleText = "";
    public MenuEntry okButton;
    public MenuEntry closeButton;
    public MenuEntry useButton;
    public MenuEntry dropButton;
    public MenuEntry deleteButton;
    public MenuEntry cancelButton;
    public MenuEntry menuButton;
    public int rowY;
    /**
     * While true, renderWidgets draws a spinner in place of the rows.
     */
    public boolean showingImage = false;
    /**
     * Enables the tap zone near the right edge of a row, which calls onItemClick instead of
     * selecting the row.
     */
    public boolean hasDetails = false;

    public ListMenu(byte panelIndex, ObjectList items, String title, int maxWidth, int maxHeight) {
        super(panelIndex);
        this.items = items;
        this.title = GameStrings.noOneInListMsg;
        titleText = title;
        // Width is the screen width minus 30, capped at maxWidth; for example a 240 px screen with
        // maxWidth 200 gives 210, which is capped to 200.
        width = GameScreen.screenWidth - 30;
        spacing = 34;
        if (width > maxWidth) width = maxWidth;
        height = maxHeight;
        // Height is capped so the box never exceeds the screen minus the header.
        if (height > GameScreen.screenHeight - MainCanvas.headerHeight)
            height = GameScreen.screenHeight - MainCanvas.headerHeight;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        // Visible row area: the box height minus the header, a 10 px margin and one button box.
        listHeight = height - MainCanvas.headerHeight - 10 - MenuEntry.defaultBoxHeight;
        // Action codes 0, 2, -1 and 100 select the matching cases in onRelease.
        okButton = new MenuEntry(GameStrings.functionsLabel, 0, 0, this);
        closeButton = new MenuEntry(GameStrings.closeLabel, 2, 0, this);
        cancelButton = new MenuEntry(GameStrings.transferLabel, -1, 0, this);
        menuButton = new MenuEntry(GameStrings.menuLabel, 100, 0, this);
        buttons.clear();
        buttons.add(okButton);
        // With touch, the close button sits at the right of the header and is drawn separately as
        // primaryButton rather than in the button row.
        if (MainCanvas.touchEnabled) {
            closeButton.configure(originX + 20 + width - 40, originY + MainCanvas.headerHeight / 2 - 2 + 8, ItemSlotPanel.fontSmall, "");
            primaryButton = closeButton;
        } else {
            buttons.add(closeButton);
        }
        selectedButton = 0;
        scrollBar = new ScrollPhysics();
        // Layout runs before the use, drop and delete buttons exist, so those three are never in
        // the button row; they only appear in the popups that subclasses open.
        layoutItems(0, buttons);
        useButton = new MenuEntry(GameStrings.infoLabel, 4, 0, this);
        dropButton = new MenuEntry(GameStrings.chatLabel, 5, 0, this);
        deleteButton = new MenuEntry(GameStrings.addFriendLabel, 6, 0, this);
        backKeyButton = closeButton;
        selectKeyButton = menuButton;
        confirmKeyButton = okButton;
    }

    public void onRelease(int buttonAction, int x) {
        switch (buttonAction) {
            // The cases -1, 4, 5 and 6 do nothing unless selectedItem has been set by a selection.
            case 0:
                onConfirm();
                break;
            case 1:
                onSelect();
                break;
            case 2:
                // Closing hands control back to the parent's own parent, or closes the player
                // state when there is no parent.
                if (parent != null) parent.attachTo(parent.parent);
                else MainCanvas.playerState.close();
                break;
            case 100:
                onSelect();
                break;
            case -1:
                if (selectedItem != null)
                    Network.getInstance().sendShortValue(selectedItem.uid);
                break;
            case 4:
                if (selectedItem != null) GameScene2.sendCommand(selectedItem.sender);
                break;
            case 5:
                if (selectedItem != null) {
                    MainCanvas.worldScene.openWhisper(selectedItem.sender, "", "", (byte) 0, true);
                    MainCanvas.worldScene.setState(MainCanvas.playerState);
                }
                break;
            case 6:
                if (selectedItem != null)
                    Network.getInstance().sendByteShort((byte) 0, selectedItem.uid);
                break;
        }
    }

    public void updateScrollBar() {
        // Scroll range is the content height minus the visible height plus padding at both ends;
        // for example 10 items × 34 − 100 + 10 = 250. The result goes negative when the rows fit
        // in the area.
        int totalHeight = items.size() * spacing - listHeight + (rowPadding << 1);
        scrollBar = new ScrollPhysics(originX, originY + MainCanvas.headerHeight, width, listHeight, totalHeight, true);
    }

    public final void attachTo(Screen2 parent) {
        super.attachTo(parent);
        // prepareItems must run before refresh so that the scroll range and the selection clamp
        // see the prepared items.
        prepareItems();
        refresh();
    }

    public void prepareItems() {
    }

    public void renderWidgets(CanvasPainter g) {
        // The parent is drawn first so this panel overlays it; with the world scene current, only
        // the parent is drawn.
        if (parent != null) parent.renderWidgets(g);
        if (MainCanvas.currentScene == MainCanvas.worldScene) return;
        MainCanvas.resetCanvas(g);
        drawHeader(g);
        // The clip starts rowPadding below the header, and translating by the negative scroll
        // target moves the rows up as the list scrolls.
        g.setClip(originX, originY + MainCanvas.headerHeight + rowPadding, width, listHeight - rowPadding);
        g.translate(0, -scrollBar.target);
        int x = originX + 30;
        int y = originY + MainCanvas.headerHeight + 10;
        if (showingImage) {
            PopupDialog.spinnerSprite.drawFrame((MainCanvas.tickCounter / 6) % PopupDialog.spinnerSprite.frameCount,
                    originX + width / 2, y + spacing, 0, 3, g);
        } else if (items.size() == 0) {
            Fonts.textFont.drawText(g, title, originX + width / 2, originY + height / 2, 2);
        } else {
            // The highlight is drawn before the rows so the text stays on top; in touch mode it is
            // always drawn, otherwise only while highlightTimer is positive.
            if (selectedRow >= 0 && (MainCanvas.isTouchMode() || highlightTimer > 0))
                drawRowHighlight(g, x, y - 2, width - 40);
            for (int index = 0; index < items.size(); ++index) {
                drawItem(g, (ChatMessage) items.get(index), x, y, index, width - 60);
                y += spacing;
            }
        }
        // The canvas is reset here so the buttons are neither clipped nor scrolled with the rows.
        MainCanvas.resetCanvas(g);
        if (buttons != null)
            for (int index = 0; index < buttons.size(); index++) {
                MenuEntry button = (MenuEntry) buttons.get(index);
                button.draw(g, button.x, button.y);
            }
        if (primaryButton != null)
            primaryButton.draw(g, primaryButton.x, primaryButton.y);
    }

    public void drawHeader(CanvasPainter g) {
        drawHorizontalPanel(g, originX, originY, width, height);
        g.setColor(-805042);
        g.fillRoundRect(originX + 20, originY + MainCanvas.headerHeight / 2 - 2, width - 40, 16);
        Fonts.titleFont.drawText(g, titleText, originX + width / 2, originY + MainCanvas.headerHeight / 2, 2);
    }

    public void drawRowHighlight(CanvasPainter g, int x, int y, int width) {
        // The band shifts 10 px left to cover the icon column, and its offset of selectedRow ×
        // spacing is relative to the first row, under the scroll translation already applied.
        x -= 10;
        g.setColor(-4147789);
        g.fillRect(x + rowPadding / 2, y + selectedRow * spacing, width - rowPadding / 2, spacing);
    }

    public void drawItem(CanvasPainter g, ChatMessage item, int x, int y, int index, int width) {
    }

    public void reset() {
        scrollBar.applyInertia();
        if (parent != null)
            parent.reset();

        // The countdown pauses while a menu panel or dialog is open, so the highlight stays
        // visible under a popup opened by the tap.
        if (!MainCanvas.menuPanel.active && MainCanvas.activeDialog == null && highlightTimer > 0)
            highlightTimer -= 1;

    }

    public void handleKeyPrimary() {
        if (buttons != null) {
            int count = buttons.size();
            if (MainCanvas.isTouchMode() && count > 0) {
                int previous = selectedButton;
                if (MainCanvas.isKeyHeld(0)) {
                    --selectedButton;
                    MainCanvas.consumeKey(0);
                } else if (MainCanvas.isKeyHeld(2)) {
                    ++selectedButton;
                    MainCanvas.consumeKey(2);
                }
                // The index passes through Theme.clampValue with count − 1 as its upper bound.
                selectedButton = Theme.clampValue(selectedButton, count - 1, false);
                // Hover flags are rewritten only when the index actually changed.
                if (previous != selectedButton && MainCanvas.isTouchMode()) {
                    for (int index = 0; index < count; ++index) {
                        MenuEntry button = (MenuEntry) buttons.get(index);
                        if (index == selectedButton)
                            button.hovered = true;
                        else
                            button.hovered = false;
                    }
                }
            }
        }

        boolean moved = false;
        if (MainCanvas.isKeyHeld(1)) {
            --selectedRow;
            MainCanvas.consumeKey(1);
            moved = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            ++selectedRow;
            MainCanvas.consumeKey(3);
            moved = true;
        }

        if (moved) {
            selectedRow = Theme.clampValue(selectedRow, items.size() - 1, false);
            // Scrolls so the row sits near the middle: for row 4, spacing 34 and listHeight 100,
            // the offset is 5 × 34 − 50 = 120.
            scrollBar.setOffset((selectedRow + 1) * spacing - listHeight / 2);
        }

        if (MainCanvas.keyPressed[5]) {
            // The key is cleared before activating so one press fires the button only once.
            MainCanvas.clearKeyAt(5);
            if (buttons != null && selectedButton < buttons.size())
                ((MenuEntry) buttons.get(selectedButton)).activate();
        }

        handleKeySecondary();
    }

    public void tickWidgets() {
        scrollBar.updateVertical();
        super.tickWidgets();
        if (buttons != null)
            for (int i = 0; i < buttons.size(); i++)
                ((MenuEntry) buttons.get(i)).update();

        if (MainCanvas.pointerClicked && items.size() > 0) {
            if (MainCanvas.isInArea(originX, originY + MainCanvas.headerHeight, width, listHeight)) {
                // The click is consumed so later widgets in the same tick do not handle it again.
                MainCanvas.pointerClicked = false;
                // Row index is the pointer's distance below the list top plus the scroll target,
                // divided by spacing; 30 px down with a target of 50 gives 80 / 34 = 2.
                int rowIndex = (MainCanvas.pointerY - (originY + MainCanvas.headerHeight) + scrollBar.target) / spacing;
                if (rowIndex >= 0 && rowIndex < items.size()) {
                    if (hasDetails) {
                        // A tap near the row's right edge opens the item itself instead of selecting the row
                        if (MainCanvas.pointerX < originX + 30 + (width - 60) + 15 &&
                                MainCanvas.pointerX > originX + 30 + (width - 60) - 15 && rowIndex > 0) {
                            onItemClick((ChatMessage) items.get(rowIndex));
                        } else {
                            selectedRow = rowIndex;
                            onSelect();
                            highlightTimer = 5;
                        }
                    } else {
                        selectedRow = rowIndex;
                        onSelect();
                        highlightTimer = 5;
                    }
                }
            }
        }
    }

    public final void refresh() {
        updateScrollBar();
        // Only without touch: an empty list gets -1, and an index past the end wraps back to 0.
        if (!MainCanvas.touchEnabled) {
            if (items.size() == 0) selectedRow = -1;
            if (selectedRow >= items.size()) selectedRow = 0;
        }
    }

    public void onSelect() {
    }

    public void onConfirm() {
    }

    public void onItemClick(ChatMessage item) {
    }

    // Clips and scrolls the canvas to the list area starting at rowY
    public final void drawSelection(CanvasPainter g) {
        MainCanvas.resetCanvas(g);
        g.setClip(originX, originY + rowY - 1, width, listHeight - rowPadding);
        g.translate(0, -scrollBar.target);
    }
}
