/*
 * Base for centred, scrollable list dialogs of FriendEntry rows with a bottom button row. The
 * constructor sizes the panel against the screen and builds widgets, and onMouseUp dispatches on
 * their IDs. Open runs onShow and then refresh, which rebuilds scrollBar from the entry count.
 * Each frame, update steps the scroll and handles directional keys, updateWidgets turns pointer
 * taps into a row index, and paint draws the parent, the frame, the clipped rows shifted by
 * scrollBar.target and then the buttons. Subclasses fill in drawItem, onSelect, onConfirm,
 * onItemClick and onShow, and share selectedRow, selected and the button widgets.
 */
package game17;

public class ListDialog extends RowLayout {

    /**
     * Drawn centred when entries is empty; the constructor sets it to the empty friend list
     * message.
     */
    public String label = "";
    public int viewHeight = 0;
    public ObjectList buttons = new ObjectList();
    public ScrollState scrollBar;
    public FriendEntry selected;
    /**
     * Frames left during which the row highlight stays visible without touch control; a tap sets
     * it to 5 and update counts it down.
     */
    private int cooldown = 0;
    /**
     * Inset used for the clip top, the row highlight and the scroll content margin.
     */
    public int gap4 = 5;
    /**
     * Index into entries; refresh sets it to -1 for an empty list when touch input is off.
     */
    public int selectedRow = 0;
    public int buttonIndex;
    public ObjectList entries;
    public String caption = "";
    public Widget confirmButton;
    public Widget closeButton;
    public Widget selectButton;
    public Widget actionButton;
    public Widget infoButton;
    public Widget backButton;
    public Widget itemsButton;
    /**
     * Read only by drawCursor, as the offset of its clip area below y.
     */
    public int drawY;
    public boolean animating = false;
    /**
     * When true, updateWidgets sends taps near a row's right edge to onItemClick instead of
     * selecting the row.
     */
    public boolean hasDetail = false;

    public ListDialog(byte viewType, ObjectList entries, String caption, int width, int height) {
        super(viewType);

        this.entries = entries;
        label = UiStrings.friendListEmptyMessage;
        this.caption = caption;

        // Width is the smaller of screenWidth - 30 and the requested width, so a 176-pixel screen
        // gives 146 for a request of 200; height is likewise capped at screenHeight -
        // screenMargin.
        this.width = TouchGameCanvas.screenWidth - 30;
        padding = 34;

        if (this.width > width) {
            this.width = width;
        }
        this.height = height;

        if (this.height > TouchGameCanvas.screenHeight - GameCanvas2.screenMargin) {
            this.height = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin;
        }
        x = TouchGameCanvas.centerX - this.width / 2;
        y = TouchGameCanvas.centerY - this.height / 2;

        // The visible list is what remains below the title margin, a 10-pixel gap and one button
        // height.
        viewHeight = this.height - GameCanvas2.screenMargin - 10 - Widget.defaultHeight;

        confirmButton = new Widget(UiStrings.functionsLabel, 0, 0, this);

        closeButton = new Widget(UiStrings.closeLabel, 2, 0, this);
        backButton = new Widget(UiStrings.teleportLabel, -1, 0, this);

        itemsButton = new Widget(UiStrings.menuLabel, 100, 0, this);

        buttons.clear();
        buttons.add(confirmButton);
        // With touch input the close button floats at the frame's top right instead of joining the
        // bottom row, so layoutRow places only the confirm button.
        if (GameCanvas2.touchEnabled) {
            closeButton.setup(x + 20 + this.width - 40, y + GameCanvas2.screenMargin / 2 - 2 + 8, HudPanel.frameTop, "");
            this.floatingButton = closeButton;
        } else {
            buttons.add(closeButton);
        }

        buttonIndex = 0;
        scrollBar = new ScrollState();
        layoutRow(0, buttons);

        // These are created after layoutRow, so they stay out of the bottom row; subclasses put
        // them into option menus.
        selectButton = new Widget(UiStrings.infoLabel, 4, 0, this);
        actionButton = new Widget(UiStrings.chatLabel, 5, 0, this);
        infoButton = new Widget(UiStrings.addFriendLabel, 6, 0, this);

        this.focusButton = closeButton;
        this.secondaryButton = itemsButton;
        this.primaryButton = confirmButton;
    }

    public void onMouseUp(int ID, int index) {
        switch (ID) {
            // Confirm button
            case 0: {
                onConfirm();
                break;
            }
            // Select the current row
            case 1: {
                onSelect();
                break;
            }
            // Open a whisper to the selected entry
            case 5: {
                if (selected != null) {
                    GameCanvas2.loginScreen.openWhisper(selected.name, "", "", (byte) 0, true);
                    // The login screen opens with gameState as its parent, not this dialog.
                    GameCanvas2.loginScreen.open(GameCanvas2.gameState);
                }
                break;
            }
            // Sends a 0 byte together with the selected entry's slot.
            case 6: {
                if (this.selected != null) {
                    PacketSender3.getInstance().sendByteInt((byte) 0, this.selected.slot);
                }
                break;
            }
            // Sends the selected entry's slot on its own.
            case -1: {
                if (selected != null) {
                    PacketSender3.getInstance().sendInt(this.selected.slot);
                }
                break;
            }
            // Close the dialog
            case 2: {
                // Reopens the parent with the parent's own parent as its target, so the chain
                // above it is kept; with no parent it falls back to gameState.
                if (parent != null) {
                    this.parent.open(this.parent.parent);
                } else {
                    GameCanvas2.gameState.activate();
                }
                break;
            }
            case 4: {
                if (selected != null) {
                    GameScreen.sendMessage(selected.name);
                }
                break;
            }
            case 100: {
                onSelect();
                break;
            }
        }

    }

    public void layoutList() {
        // The scroll range is the total row height minus the view, plus a gap4 margin at each end:
        // 5 rows of 34 in a 100-pixel view with gap4 5 give 170 - 100 + 10 = 80.
        int contentHeight = entries.size() * padding - viewHeight + (gap4 << 1);
        scrollBar = new ScrollState(x, y + GameCanvas2.screenMargin, width, viewHeight, contentHeight, true);
    }

    public final void open(Screen parent) {
        // onShow runs before refresh, so a subclass can change entries and still get a matching
        // scroll range and selection.
        super.open(parent);
        onShow();
        refresh();
    }

    public void onShow() {

    }

    public void paint(GraphicsWrapper g) {
        if (parent != null) {
            parent.paint(g);
        }
        // The parent is still painted, but while the login screen is current the dialog itself is
        // not drawn.
        if (GameCanvas2.currentScreen == GameCanvas2.loginScreen) {
            return;
        }

        GameCanvas2.resetTranslation(g);

        processTitle(g);

        // Rows are clipped to the list area and shifted up by the scroll position; the translation
        // is reset before the buttons so they do not scroll.
        g.setClipArea(x, y + GameCanvas2.screenMargin + gap4, width, viewHeight - gap4);

        g.translate(0, -scrollBar.target);
        int rowX = x + 30;
        int rowY = y + GameCanvas2.screenMargin + 10;

        if (animating) {
            Dialog.iconAnimation.draw(GameCanvas2.frameCounter / 6 % Dialog.iconAnimation.frameCount, x + width / 2, rowY + padding, 0, 3, g);
        } else if (entries.size() != 0) {
            // The highlight shows under touch control, or for a few frames after a tap through
            // cooldown.
            if (selectedRow >= 0 && (GameCanvas2.isTouchControlOn() || cooldown > 0)) {
                drawRowBackground(g, rowX, rowY - 2, width - 40);
            }
            for (int i = 0; i < entries.size(); i++) {
                drawItem(g, (FriendEntry) entries.get(i), rowX, rowY, i, width - 60);
                rowY += padding;
            }
        } else {
            Fonts.wrapFont.drawText(g, label, x + width / 2, y + height / 2, 2);
        }

        GameCanvas2.resetTranslation(g);

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget) buttons.get(i);
                button.draw(g, button.anchorX, button.anchorY);
            }
        }
        if (floatingButton != null) {
            floatingButton.draw(g, floatingButton.anchorX, floatingButton.anchorY);
        }
    }

    public void processTitle(GraphicsWrapper g) {
        drawFramedPanel(g, x, y, width, height);
        g.setColor(-805042);
        g.fillRoundRect(x + 20, y + GameCanvas2.screenMargin / 2 - 2, width - 40, 16);
        Fonts.titleFont.drawText(g, caption, x + width / 2, y + GameCanvas2.screenMargin / 2, 2);
    }

    public void drawRowBackground(GraphicsWrapper g, int pad, int y, int width) {
        pad -= 10;
        g.setColor(-4147789);
        // The bar sits selectedRow rows below the first, so row 2 with padding 34 starts 68 pixels
        // down; it is shifted 10 pixels left of the row text and inset by gap4 / 2.
        g.fillRect(pad + gap4 / 2, y + this.selectedRow * padding, width - gap4 / 2, padding);
    }

    public void drawItem(GraphicsWrapper g, FriendEntry entry, int x, int y, int index, int width) {
    }

    public void update() {
        scrollBar.step();
        // The parent screen is updated as well, so what is painted beneath the dialog keeps
        // running.
        if (parent != null) {
            parent.update();
        }
        // The cooldown counts down only while no overlay popup is open and controlPanel is not
        // active.
        if (!GameCanvas2.controlPanel.active && GameCanvas2.overlayPopup == null && cooldown > 0) {
            cooldown--;
        }
    }

    public void useQuickItem() {
        if (buttons != null) {
            int buttonsLength = buttons.size();
            if ((GameCanvas2.isTouchControlOn() && buttonsLength > 0)) {
                int currentButtonIndex = buttonIndex;
                // Directions 0 and 2 move the button focus
                if (GameCanvas2.isDirectionPressed(0)) {
                    buttonIndex--;
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    buttonIndex++;
                    GameCanvas2.clearDirection(2);
                }
                // The index is bounded through clampIndex with the last button index as the limit,
                // and hover flags are rewritten only when the index changed.
                buttonIndex = PanelRenderer.clampIndex(buttonIndex, buttonsLength - 1, false);
                if (currentButtonIndex != buttonIndex) {
                    if (GameCanvas2.isTouchControlOn()) {
                        for (int i = 0; i < buttonsLength; i++) {
                            Widget button = (Widget) buttons.get(i);
                            if (i == buttonIndex) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }

        // Directions 1 and 3 move through the rows
        boolean directionPressed;
        if (GameCanvas2.isDirectionPressed(1)) {
            directionPressed = true;
            selectedRow--;
            GameCanvas2.clearDirection(1);
        } else if (GameCanvas2.isDirectionPressed(3)) {
            directionPressed = true;
            selectedRow++;
            GameCanvas2.clearDirection(3);
        } else {
            directionPressed = false;
        }
        if (directionPressed) {
            selectedRow = PanelRenderer.clampIndex(selectedRow, entries.size() - 1, false);

            // This scrolls so the selected row's bottom edge sits mid-view: row 3 with padding 34
            // and viewHeight 100 gives 136 - 50 = 86.
            int p3 = (selectedRow + 1) * padding;
            scrollBar.setPosition(p3 - viewHeight / 2);
        }
        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            // Key 5 is consumed first; the focused button is then activated only if the index is
            // inside the list.
            if (buttons != null && buttonIndex < buttons.size()) {
                ((Widget) buttons.get(this.buttonIndex)).activate();
            }
        }
        processInput();
    }

    public void updateWidgets() {
        scrollBar.updatePrimary();

        super.updateWidgets();

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateHover();
            }

        }

        if (GameCanvas2.pointerTapped && entries.size() > 0 && GameCanvas2.isPointerIn(x, y + GameCanvas2.screenMargin, width, viewHeight)) {
            // The tap is cleared so later handlers in the same frame do not act on it.
            GameCanvas2.pointerTapped = false;
            // The screen y becomes a content offset by removing the list top and adding the scroll
            // position, then it is divided by the row height: 80 pixels down with target 40 gives
            // 120 / 34 = row 3.
            int index = (GameCanvas2.pointerY - (y + GameCanvas2.screenMargin) + scrollBar.target) / padding;
            if (index >= 0 && index < entries.size()) {
                if (hasDetail) {
                    // A tap near the right edge of a row opens its detail
                    if (GameCanvas2.pointerX < x + 30 + (width - 60) + 15 && GameCanvas2.pointerX > x + 30 + (width - 60) - 15 && index > 0) {
                        onItemClick((FriendEntry) entries.get(index));
                    } else {
                        selectedRow = index;
                        onSelect();
                        cooldown = 5;
                    }
                } else {
                    selectedRow = index;
                    onSelect();
                    cooldown = 5;
                }
            }
        }
    }

    public final void refresh() {
        layoutList();
        // Selection is repaired only without touch input: an empty list gives -1, which the next
        // test leaves alone, and an index past the end goes back to 0.
        if (!GameCanvas2.touchEnabled) {
            if (entries.size() == 0) {
                selectedRow = -1;
            }
            if (selectedRow >= entries.size()) {
                selectedRow = 0;
            }
        }
    }

    public void onSelect() {
    }

    public void onConfirm() {
    }

    public void onItemClick(FriendEntry entry) {
    }

    public final void drawCursor(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        // Repeats paint's list clip and scroll shift with drawY as the top offset, and leaves both
        // in place for whatever the caller draws next.
        g.setClipArea(x, y + drawY - 1, width, viewHeight - gap4);
        g.translate(0, -scrollBar.target);
    }

}
