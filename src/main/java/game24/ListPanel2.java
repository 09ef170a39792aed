/*
 * A base screen for a centred, titled popup that lists SocialEntry rows in a scrollable area, with
 * a row of buttons below. The constructor sizes the panel from the screen and the given limits,
 * then builds the buttons. Each openFrom rebuilds the scroll range and fixes selectedRow. Each
 * frame, reset advances scrolling and the click highlight, and activateSlot reads keys: 0 and 2
 * move button focus, 1 and 3 move the row, and 5 presses the focused button. drawArrows maps mouse
 * clicks to rows. Button presses come back to onDrag by action id, which either calls the
 * onConfirm/onSelect hooks or sends a message about selectedItem. Subclasses fill in paintRow and
 * the empty hooks.
 */
package game24;

public class ListPanel2 extends ItemRowScreen {

    public ObjectList items;
    /**
     * Index into items. clampSelection sets it to -1 for an empty list outside select mode.
     */
    public int selectedRow = 0;
    /**
     * Index into buttons of the keyboard-focused button. It is kept within 0..size-1 by
     * clampIndex.
     */
    public int focusIndex;
    public String emptyText = "";
    public String heading = "";
    /**
     * Height of the visible list area: panel height minus title, a 10-pixel margin and one button
     * height.
     */
    public int contentHeight = 0;
    /**
     * Only these buttons are laid out, drawn, given input and reachable by focus keys. The buttons
     * created later in the constructor are used by subclass menus.
     */
    public ObjectList buttons = new ObjectList();
    public ScrollPhysics scrollBar;
    public ActionButton okButton;
    public ActionButton inputField;
    public ActionButton selectButton;
    public ActionButton cancelButton;
    public ActionButton infoButton;
    public ActionButton closeButton;
    public ActionButton actionButton;
    public SocialEntry selectedItem;
    public int itemPadding = 5;
    public boolean showingAnimation = false;
    public int dropY;
    public boolean doubleClickMode = false;
    /**
     * Number of frames the row cursor stays visible after a mouse click when there is no key
     * input. A click sets it to 5 and reset counts it down.
     */
    private int highlightTimer = 0;

    public ListPanel2(byte layout, ObjectList list, String title, int maxWidth, int maxHeight) {
        super(layout);
        items = list;
        emptyText = GameTexts.emptyListMessage;
        heading = title;
        // Width is the screen width less 30, capped at maxWidth. For example, a 240-pixel screen
        // gives 210, which a cap of 200 reduces to 200.
        width = GameScreen.screenWidth - 30;
        padding = 34;
        if (width > maxWidth) {
            width = maxWidth;
        }

        height = maxHeight;
        if (height > GameScreen.screenHeight - Game.titleHeight) {
            height = GameScreen.screenHeight - Game.titleHeight;
        }

        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        contentHeight = height - Game.titleHeight - 10 - ActionButton.defaultHeight;
        // The action ids 0, 2, -1 and 100 given here select the matching cases in onDrag.
        okButton = new ActionButton(GameTexts.functionsLabel, 0, 0, this);
        inputField = new ActionButton(GameTexts.closeLabel, 2, 0, this);
        closeButton = new ActionButton(GameTexts.teleportLabel, -1, 0, this);
        actionButton = new ActionButton(GameTexts.menuLabel, 100, 0, this);
        buttons.clear();
        buttons.add(okButton);
        // In select mode, inputField (action 2) is not put in the button row. It sits at the right
        // end of the title bar as focusWidget, which drawWidgets draws on its own.
        if (Game.selectMode) {
            inputField.setLabel(originX + 20 + width - 40, originY + Game.titleHeight / 2 - 2 + 8, InfoPanel.skinLeft, "");
            focusWidget = inputField;
        } else {
            buttons.add(inputField);
        }

        focusIndex = 0;
        scrollBar = new ScrollPhysics();
        // Runs once buttons holds its final set, so every listed button gets a position.
        layoutItemsAt(0, buttons);
        // Ids 4, 5 and 6 go through onDrag but are not in buttons, so they act only when a
        // subclass adds them to a menu.
        selectButton = new ActionButton(GameTexts.infoLabel, 4, 0, this);
        cancelButton = new ActionButton(GameTexts.chatLabel, 5, 0, this);
        infoButton = new ActionButton(GameTexts.addFriendLabel, 6, 0, this);
        inputWidget = inputField;
        actionWidget = actionButton;
        okWidget = okButton;
    }

    /**
     * Each item-based case needs a non-null selectedItem. With none it breaks out and does
     * nothing. Case 2 goes back to the parent's own parent, or to the scene when there is no
     * parent.
     */
    public void onDrag(int action, int value) {
        switch (action) {
            case -1:
                if (selectedItem != null) {
                    MessageSender.getInstance().sendInt(selectedItem.key);
                    return;
                }
                break;
            case 0:
                onConfirm();
                return;
            case 1:
                onSelect();
                return;
            case 2:
                if (parent != null) {
                    parent.openFrom(parent.parent);
                } else {
                    Game.scene.activate();
                }
                return;
            case 4:
                if (selectedItem != null) {
                    GameScene.sendCommand(selectedItem.name);
                    return;
                }
                break;
            case 5:
                if (selectedItem != null) {
                    Game.menu.openWithText(selectedItem.name, "", "", (byte) 0, true);
                    Game.menu.openFrom(Game.scene);
                    return;
                }
                break;
            case 6:
                if (selectedItem != null) {
                    MessageSender.getInstance().sendByteInt((byte) 0, selectedItem.key);
                    return;
                }
                break;
            case 100:
                onSelect();
                break;
            default:
                return;
        }
    }

    public void layoutList() {
        // Scroll range is the total row height minus the visible height plus padding at both ends.
        // For example, 10 rows × 34 − 100 + 10 = 250.
        int scrollRange = items.size() * padding - contentHeight + (itemPadding << 1);
        scrollBar = new ScrollPhysics(originX, originY + Game.titleHeight, width, contentHeight, scrollRange, true);
    }

    public final void openFrom(BaseScreen previous) {
        super.openFrom(previous);
        // onShow runs before clampSelection, so any items it loads are counted in the new scroll
        // range and the selection check.
        onShow();
        clampSelection();
    }

    public void onShow() {
    }

    public void drawWidgets(Painter painter) {
        if (parent != null) {
            // The parent is drawn first, so this panel is painted over it. While Game.menu is the
            // active menu, only the parent shows.
            parent.drawWidgets(painter);
        }

        if (Game.activeMenu == Game.menu) {
            return;
        }
        Game.resetPainter(painter);
        paintHeader(painter);
        // The clip starts itemPadding below the title. The negative translate by targetOffset
        // makes rows scroll inside it.
        painter.setClip(originX, originY + Game.titleHeight + itemPadding, width, contentHeight - itemPadding);
        painter.translate(0, -scrollBar.targetOffset);
        int rowX = originX + 30;
        int rowY = originY + Game.titleHeight + 10;
        if (showingAnimation) {
            Dialog.iconSprite.drawFrame(Game.animTick / 6 % Dialog.iconSprite.frameCount, originX + width / 2, rowY + padding, 0, 3, painter);
        } else if (items.size() != 0) {
            // The cursor appears only while input is active or soon after a click, and never when
            // selectedRow is -1.
            if (selectedRow >= 0 && (Game.hasInput() || highlightTimer > 0)) {
                paintCursor(painter, rowX, rowY - 2, width - 40);
            }
            for (int i = 0; i < items.size(); i++) {
                paintRow(painter, (SocialEntry) items.get(i), rowX, rowY, i, width - 60);
                rowY += padding;
            }
        } else {
            FontRenderer font = Fonts.FontRenderer;
            font.drawText(painter, emptyText, originX + width / 2, originY + height / 2, 2);
        }
        // Resetting drops the clip and scroll translation, so the buttons draw at fixed screen
        // positions.
        Game.resetPainter(painter);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton button = (ActionButton) buttons.get(i);
                button.draw(painter, button.posX, button.posY);
            }

        }
        if (focusWidget != null) {
            focusWidget.draw(painter, focusWidget.posX, focusWidget.posY);
        }
    }

    public void paintHeader(Painter painter) {
        drawPanelBorder(painter, originX, originY, width, height);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 20, originY + Game.titleHeight / 2 - 2, width - 40, 16);
        FontRenderer font = Fonts.titleFont;
        font.drawText(painter, heading, originX + width / 2, originY + Game.titleHeight / 2, 2);
    }

    public void paintCursor(Painter painter, int x, int y, int rowWidth) {
        x -= 10;
        painter.setColor(-4147789);
        // Row i spans y + i × padding, the same pitch drawWidgets uses. The box is moved 10 pixels
        // left and inset by half of itemPadding.
        painter.fillRect(x + itemPadding / 2, y + selectedRow * padding, rowWidth - itemPadding / 2, padding);
    }

    public void paintRow(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
    }

    public void reset() {
        scrollBar.step();
        if (parent != null) {
            parent.reset();
        }

        // The highlight countdown pauses while an overlay is up or an action is pending.
        if (!Game.overlay.active && Game.pendingAction == null && highlightTimer > 0) {
            --highlightTimer;
        }

    }

    public void activateSlot() {
        if (buttons != null) {
            int count = buttons.size();
            if (Game.hasInput() && count > 0) {
                int previous = focusIndex;
                if (Game.isKeyDown(0)) {
                    --focusIndex;
                    Game.consumeKey(0);
                } else if (Game.isKeyDown(2)) {
                    ++focusIndex;
                    Game.consumeKey(2);
                }

                focusIndex = InterfaceDrawer.clampIndex(focusIndex, count - 1, false);
                // Hover flags are rewritten only when focus actually moved, so a mouse hover is
                // not overridden on idle frames.
                if (previous != focusIndex && Game.hasInput()) {
                    for (int i = 0; i < count; ++i) {
                        ActionButton button = (ActionButton) buttons.get(i);
                        if (i == focusIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }

        boolean moved = false;
        if (Game.isKeyDown(1)) {
            --selectedRow;
            Game.consumeKey(1);
            moved = true;
        } else if (Game.isKeyDown(3)) {
            ++selectedRow;
            Game.consumeKey(3);
            moved = true;
        }

        if (moved) {
            selectedRow = InterfaceDrawer.clampIndex(selectedRow, items.size() - 1, false);
            // Scrolls so the row below the selection sits mid-view. For example, row 4 with
            // padding 34 and contentHeight 100 gives 5 × 34 − 50 = 120.
            scrollBar.setOffset((selectedRow + 1) * padding - contentHeight / 2);
        }

        if (Game.keyPressed[5]) {
            Game.clearKey(5);
            if (buttons != null && focusIndex < buttons.size()) {
                ((ActionButton) buttons.get(focusIndex)).activate();
            }
        }

        activateHotkey();
    }

    public void drawArrows() {
        scrollBar.updateX();
        super.drawArrows();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((ActionButton) buttons.get(i)).updateInput();
            }
        }

        // The click flag is cleared once the click is taken, so later handlers in the same frame
        // do not reuse it.
        if (Game.mouseClicked && items.size() > 0 && Game.isMouseInside(originX, originY + Game.titleHeight, width, contentHeight)) {
            Game.mouseClicked = false;
            int row;
            // The row is found from the click's depth below the title plus the scroll offset. For
            // example, 50 pixels down, offset 34 and padding 34 give 84 / 34 = row 2. Clicks past
            // the last row are ignored.
            if ((row = (Game.mouseY - (originY + Game.titleHeight) + scrollBar.targetOffset) / padding) >= 0 && row < items.size()) {
                if (doubleClickMode) {
                    // A click near the right edge of any row but the first goes to onItemClicked.
                    if (Game.mouseX < originX + 30 + (width - 60) + 15 && Game.mouseX > originX + 30 + (width - 60) - 15 && row > 0) {
                        onItemClicked((SocialEntry) items.get(row));
                        return;
                    }
                    selectedRow = row;
                    onSelect();
                    // Keeps the cursor drawn for 5 frames after a mouse pick, even with no key
                    // input.
                    highlightTimer = 5;
                } else {
                    selectedRow = row;
                    onSelect();
                    highlightTimer = 5;
                }
            }
        }
    }

    public final void clampSelection() {
        layoutList();
        // In select mode the selection is left as is. Otherwise an empty list gives -1, and an
        // index past the end wraps to 0.
        if (!Game.selectMode) {
            if (items.size() == 0) {
                selectedRow = -1;
            }
            if (selectedRow >= items.size()) {
                selectedRow = 0;
            }
        }

    }

    public void onSelect() {
    }

    public void onConfirm() {
    }

    public void onItemClicked(SocialEntry entry) {
    }

    /**
     * Leaves the painter clipped from dropY and shifted by the scroll offset, for the caller to
     * draw into the list area.
     */
    public final void paintSelectionBar(Painter painter) {
        Game.resetPainter(painter);
        painter.setClip(originX, originY + dropY - 1, width, contentHeight - itemPadding);
        painter.translate(0, -scrollBar.targetOffset);
    }

}
