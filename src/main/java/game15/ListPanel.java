/*
 * A centred list panel that subclasses customise through paintRow, onSelect, onConfirm, openItem
 * and onLayout. It is sized from its caps and the screen, and has a title bar, a scrolled and
 * clipped row area and a row of buttons. Its widgets report their id to onRelease, which sends the
 * selected entry's id, opens info or chat, or closes the panel. linkTo runs onLayout, rebuilds the
 * scroll bar and clamps the selection. Each frame, reset steps the scrolling and the highlight,
 * handleKeys moves the button and row focus, and updateHover turns pointer taps into row
 * selection.
 */
package game15;

public class ListPanel extends CardLayoutPanel {
    public String text = "";
    public int listHeight = 0;
    public ObjectList buttons = new ObjectList();
    public ScrollPhysics scrollBar;
    /**
     * Subclasses set this in onSelect or onConfirm, and onRelease actions -1, 4, 5 and 6 do
     * nothing while it is null.
     */
    public ChatEntry selectedItem;
    /**
     * Counts down the frames during which the row highlight stays visible after a tap; it is set
     * to 5 on a tap and lowered in reset.
     */
    private int highlightTimer = 0;
    public int rowPadding = 5;
    /**
     * Index into items; refreshSelection sets it to -1 for an empty list on non-touch devices.
     */
    public int selectedRow = 0;
    public int selectedButtonIndex;
    public ObjectList items;
    public String title = "";
    public Widget okButton;
    public Widget closeButton;
    public Widget infoButton;
    public Widget upButton;
    public Widget downButton;
    public Widget cancelButton;
    public Widget scrollButton;
    /**
     * Read only by paintSelection, to place its clip.
     */
    public int rowOffsetY;
    public boolean showingPreview = false;
    public boolean holdSelect = false;

    public ListPanel(byte kind, ObjectList list, String heading, int maxWidth,
            int maxHeight) {
        super(kind);
        items = list;
        text = GameStrings.emptyListMessage;
        title = heading;
        // Width is screen width minus 30, capped at maxWidth; height is maxHeight, capped at
        // screen height minus the menu bar. For example, a 240-wide screen with maxWidth 200 gives
        // width 200.
        width = GameScreen2.screenWidth - 30;
        padding = 34;
        if (width > maxWidth) {
            width = maxWidth;
        }
        height = maxHeight;
        if (height > GameScreen2.screenHeight - GameMain.menuBarHeight) {
            height = GameScreen2.screenHeight - GameMain.menuBarHeight;
        }
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;
        // Visible list height is the panel height minus the title bar, a 10-pixel margin and one
        // button row.
        listHeight = height - GameMain.menuBarHeight - 10 - Widget.defaultHeight;
        okButton = new Widget(GameStrings.functionsLabel, 0, 0, this);
        closeButton = new Widget(GameStrings.closeLabel, 2, 0, this);
        // Id -1 routes to the onRelease branch that sends the selected entry's id.
        cancelButton = new Widget(GameStrings.teleportLabel, -1, 0, this);
        scrollButton = new Widget(GameStrings.menuLabel, 100, 0, this);
        buttons.clear();
        buttons.add(okButton);
        // On touch devices the close button moves to the right end of the title bar as
        // primaryWidget and stays out of buttons, so paint draws it separately.
        if (GameMain.touchEnabled) {
            closeButton.configure(originX + 20 + width - 40, originY + GameMain.menuBarHeight / 2 - 2 + 8, ItemPanel.headerFont, "");
            primaryWidget = closeButton;
        } else {
            buttons.add(closeButton);
        }
        selectedButtonIndex = 0;
        scrollBar = new ScrollPhysics();
        layoutCardsAt(0, buttons);
        focusWidget = closeButton;
        defaultWidget = okButton;
        scrollerWidget = scrollButton;
        // These three widgets are not in buttons; subclasses place them in menus.
        infoButton = new Widget(GameStrings.infoLabel, 4, 0, this);
        upButton = new Widget(GameStrings.chatLabel, 5, 0, this);
        downButton = new Widget(GameStrings.addFriendLabel, 6, 0, this);
    }

    public void onRelease(int i, int i1) {
        switch (i) {
            case -1:
                if (selectedItem != null) {
                    PacketSender2.getInstance().sendInt(selectedItem.entryId);
                }
                break;
            case 0:
                onConfirm();
                break;
            case 1:
                onSelect();
                break;
            case 2:
                // Close hands control to the screen underneath, or asks the HUD to connect to the
                // chat server when there is none.
                if (next != null) {
                    next.linkTo(next.next);
                } else {
                    GameMain.hud.connectToChatServer();
                }
                break;
            case 4:
                if (selectedItem != null) {
                    GameScreen3.openInfo(selectedItem.title);
                }
                break;
            case 5:
                if (selectedItem != null) {
                    // Opens a chat addressed to the entry's title, then links the login scene back
                    // to the HUD.
                    GameMain.loginScene.openChat(selectedItem.title, "", "", (byte) 0, true);
                    GameMain.loginScene.linkTo(GameMain.hud);
                }
                break;
            case 6:
                if (selectedItem != null) {
                    PacketSender2.getInstance().sendByteInt((byte) 0, selectedItem.entryId);
                }
                break;
            case 100:
                onSelect();
                break;
        }
    }

    public void createScrollBar() {
        // Scroll range is rows times row pitch, minus the visible height, plus padding at both
        // ends. For example, 10 items at 34, listHeight 100 and rowPadding 5 give 340 - 100 + 10 =
        // 250; a short list gives a negative value.
        int scrollHeight = items.size() * padding - listHeight + (rowPadding << 1);
        scrollBar = new ScrollPhysics(originX, originY + GameMain.menuBarHeight, width, listHeight, scrollHeight, true);
    }

    public final void linkTo(BaseScreen c) {
        super.linkTo(c);
        // onLayout runs first so a subclass can change items or padding before the scroll bar is
        // sized.
        onLayout();
        refreshSelection();
    }

    public void onLayout() {
    }

    public void paint(Painter c) {
        if (next != null) {
            // The screen underneath is drawn first so this panel overlays it.
            next.paint(c);
        }
        if (GameMain.mainScene == GameMain.loginScene) {
            return;
        }
        GameMain.applyCamera(c);
        paintTitle(c);
        // Rows are clipped to the list area and shifted up by the scroll target, so they scroll
        // under the title bar.
        c.setClip(originX, originY + GameMain.menuBarHeight + rowPadding, width, listHeight - rowPadding);
        c.translate(0, -scrollBar.target);
        int x = originX + 30;
        int y = originY + GameMain.menuBarHeight + 10;
        if (showingPreview) {
            // The animation frame advances every 6 frames and wraps at frameCount.
            Popup.animation.drawFrame(GameMain.frameCounter / 6 % Popup.animation.frameCount, originX + width / 2, y + padding, 0, 3, c);
        } else if (items.size() != 0) {
            // When canUseTouch() is false, the highlight shows only while the post-tap timer runs.
            if (selectedRow >= 0 && (GameMain.canUseTouch() || highlightTimer > 0)) {
                paintRowBackground(c, x, y - 2, width - 40);
            }
            for (int i2 = 0; i2 < items.size(); i2++) {
                paintRow(c, (ChatEntry) items.get(i2), x, y, i2, width - 60);
                y += padding;
            }
        } else {
            Fonts.textFont.drawString(c, text, originX + width / 2, originY + height / 2, 2);
        }
        // Resetting the camera drops the clip and scroll shift, so the buttons stay fixed.
        GameMain.applyCamera(c);
        if (buttons != null) {
            for (int i2 = 0; i2 < buttons.size(); i2++) {
                Widget widget;
                (widget = (Widget) buttons.get(i2)).drawAt(c, widget.posX, widget.posY);
            }
        }
        if (primaryWidget != null) {
            primaryWidget.drawAt(c, primaryWidget.posX, primaryWidget.posY);
        }
    }

    public void paintTitle(Painter c) {
        paintFrame(c, originX, originY, width, height);
        c.setColor(-805042);
        c.fillRoundRect(originX + 20, originY + GameMain.menuBarHeight / 2 - 2, width - 40, 16);
        Fonts.titleFont.drawString(c, title, originX + width / 2, originY + GameMain.menuBarHeight / 2, 2);
    }

    public void paintRowBackground(Painter c, int i, int i1, int i2) {
        i -= 10;
        c.setColor(-4147789);
        // The y offset is selectedRow times the row pitch, and the caller's scroll translation
        // keeps it on the right row.
        c.fillRect(i + rowPadding / 2, i1 + selectedRow * padding, i2 - rowPadding / 2, padding);
    }

    public void paintRow(Painter c, ChatEntry c1, int i, int i1, int i2, int i3) {
    }

    public void reset() {
        scrollBar.step();
        if (next != null) {
            next.reset();
        }
        // The highlight timer is frozen while the map overlay or a popup is showing.
        if (!GameMain.mapOverlay.visible && GameMain.popup == null && highlightTimer > 0) {
            --highlightTimer;
        }
    }

    public void handleKeys() {
        if (buttons != null) {
            int count = buttons.size();
            if (GameMain.canUseTouch() && count > 0) {
                int prev = selectedButtonIndex;
                if (GameMain.isDirectionHeld(0)) {
                    --selectedButtonIndex;
                    // Releasing the direction consumes it, so each press moves the focus one step.
                    GameMain.releaseDirection(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    ++selectedButtonIndex;
                    GameMain.releaseDirection(2);
                }
                selectedButtonIndex = PanelRenderer.clampIndex(selectedButtonIndex, count - 1, false);
                if (prev != selectedButtonIndex && GameMain.canUseTouch()) {
                    for (int index = 0; index < count; index++) {
                        Widget button = (Widget) buttons.get(index);
                        if (index == selectedButtonIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }
        int moved = 0;
        if (GameMain.isDirectionHeld(1)) {
            --selectedRow;
            GameMain.releaseDirection(1);
            moved = 1;
        } else if (GameMain.isDirectionHeld(3)) {
            ++selectedRow;
            GameMain.releaseDirection(3);
            moved = 1;
        }
        if (moved != 0) {
            selectedRow = PanelRenderer.clampIndex(selectedRow, items.size() - 1, false);
            // Centres the chosen row; for example, row 4 with pitch 34 and listHeight 100 gives
            // offset 5*34 - 50 = 120.
            scrollBar.setOffset((selectedRow + 1) * padding - listHeight / 2);
        }
        if (GameMain.keyState[5]) {
            // The key is cleared before activation so one press fires the button once.
            GameMain.clearKeyStateAt(5);
            if (buttons != null && selectedButtonIndex < buttons.size()) {
                ((Widget) buttons.get(selectedButtonIndex)).activate();
            }
        }
        handleWidgetInput();
    }

    public void updateHover() {
        scrollBar.updateVertical();
        super.updateHover();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateInput();
            }
        }
        if (GameMain.pointerReleased && items.size() > 0 && GameMain.isPointerAt(originX, originY + GameMain.menuBarHeight, width, listHeight)) {
            GameMain.pointerReleased = false;
            int i;
            // The row comes from the pointer's distance below the list top plus the scroll target,
            // divided by the pitch. For example, 60 px down with scroll 40 and pitch 34 gives
            // 100/34 = 2.
            if ((i = (GameMain.pointerY - (originY + GameMain.menuBarHeight) + scrollBar.target) / padding) >= 0 && i < items.size()) {
                // The open zone is 15 px either side of originX + width - 30, and it applies to
                // any row except the first; such a tap skips selection.
                if (holdSelect) {
                    // a tap near the right end of a row opens the item instead of selecting it
                    if (GameMain.pointerX < originX + 30 + (width - 60) + 15 && GameMain.pointerX > originX + 30 + (width - 60) - 15 && i > 0) {
                        openItem((ChatEntry) items.get(i));
                        return;
                    }
                    selectedRow = i;
                    onSelect();
                    highlightTimer = 5;
                } else {
                    selectedRow = i;
                    onSelect();
                    highlightTimer = 5;
                }
            }
        }
    }

    public final void refreshSelection() {
        createScrollBar();
        // On touch devices selectedRow is left unchanged. Otherwise an empty list gives -1, and an
        // index past the end wraps to 0 rather than to the last row.
        if (!GameMain.touchEnabled) {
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

    public void openItem(ChatEntry c) {
    }

    public final void paintSelection(Painter c) {
        // Applies the same clip and scroll shift as paint, but offset by rowOffsetY, and leaves
        // them in place for the caller.
        GameMain.applyCamera(c);
        c.setClip(originX, originY + rowOffsetY - 1, width, listHeight - rowPadding);
        c.translate(0, -scrollBar.target);
    }
}
