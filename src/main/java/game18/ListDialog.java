/*
 * Base dialog that shows a titled, scrollable list of MessageEntry rows with a button row, and
 * leaves row drawing and reactions to subclasses through the paintRow, onSelect, onConfirm,
 * onItemClick and onLayout hooks. The constructor sizes and centres the dialog and builds the
 * buttons and a default scroller; openFrom then runs onLayout and clampSelection, which rebuilds
 * the scroller from the current item count. Keys move the focused button and the selected row in
 * activateSelected, pointer taps pick rows in updateWidgets, and the buttons report to onDrag with
 * their action codes. A short cooldown started by a tap keeps the selection highlight visible even
 * without a keyboard.
 */
package game18;

public class ListDialog extends ButtonLayout {
    public int listAreaHeight;
    public ObjectList items;
    /**
     * Set to 5 by a tap; while it is above zero the selected row is highlighted even without
     * keyboard input.
     */
    private int cooldown;

    @Override
    public void draw(Canvas2D canvas) {
        if (parent != null) {
            parent.draw(canvas);
        }
        // While the chat panel is the current screen, only the parent is drawn.
        if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
            return;
        }
        MainCanvas.resetClipToScreen(canvas);
        paintHeader(canvas);
        // The list clip starts rowMargin below the top bar and is translated by the scroll offset,
        // so rows are laid out in list coordinates.
        canvas.setClip(left, top + MainCanvas.topBarHeight + rowMargin, width, listAreaHeight - rowMargin);
        canvas.translate(0, -scrollBar.target);
        int rx = left + 30;
        int ry = top + MainCanvas.topBarHeight + 10;
        if (showPortrait) {
            // The frame index advances every 6 ticks and wraps: tick 25 with 4 frames shows frame
            // 25 / 6 % 4 = 0.
            DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount, left + width / 2, ry + spacing, 0, 3, canvas);
        } else if (items.size() != 0) {
            // The highlight needs a valid row and either keyboard input or a recent tap.
            if (selectedRow >= 0 && (MainCanvas.keyboardAvailable() || cooldown > 0)) {
                paintSelection(canvas, rx, ry - 2, width - 40);
            }
            // Rows get a text width of width - 60, the same right edge that the double-click hit
            // test in updateWidgets uses.
            for (int i = 0; i < items.size(); i++) {
                paintRow(canvas, (MessageEntry) items.get(i), rx, ry, i, width - 60);
                ry += spacing;
            }
        } else {
            // An empty list shows the caption centred in the dialog.
            Fonts.FontRenderer.drawText(canvas, caption, left + width / 2, top + height / 2, 2);
        }
        MainCanvas.resetClipToScreen(canvas);
        if (controls != null) {
            for (int i = 0; i < controls.size(); i++) {
                Button button;
                (button = (Button) controls.get(i)).draw(canvas, button.posX, button.posY);
            }
        }
        if (overlayButton != null) {
            overlayButton.draw(canvas, overlayButton.posX, overlayButton.posY);
        }
    }

    public void paintHeader(Canvas2D canvas) {
        // The title strip is drawn at the middle of the top bar and carries the string passed to
        // the constructor as emptyText.
        drawScrollPanel(canvas, left, top, width, height);
        canvas.setColor(0xfff3b74e);
        canvas.fillRoundRect(left + 20, top + MainCanvas.topBarHeight / 2 - 2, width - 40, 16);
        Fonts.titleFont.drawText(canvas, emptyText, left + width / 2, top + MainCanvas.topBarHeight / 2, 2);
    }

    public void paintSelection(Canvas2D canvas, int rx, int ry, int width) {
        // The highlight starts 10 px left of the row x and lies selectedRow * spacing down: row 2
        // at spacing 34 is 68 px below ry.
        rx -= 10;
        canvas.setColor(0xffc0b5b3);
        canvas.fillRect(rx + rowMargin / 2, ry + selectedRow * spacing, width - rowMargin / 2, spacing);
    }

    public void paintRow(Canvas2D canvas, MessageEntry msg, int rx, int ry, int idx, int width) {
    }

    public String emptyText;
    public int focusIndex;
    public String caption;
    public int selectedRow;
    public ObjectList controls;
    public Button defaultButton;
    public int highlightRow;

    @Override
    public void onReset() {
        // The scroller settles before the parent resets.
        scrollBar.settle();
        if (parent != null) {
            parent.onReset();
        }
        // The cooldown counts down only while neither the list menu nor a popup is up, so the tap
        // highlight lasts through a menu opened by the tap.
        if (!MainCanvas.listMenu.visible && MainCanvas.popup == null && cooldown > 0) {
            cooldown--;
        }
    }

    @Override
    public void activateSelected() {
        // Actions 0 and 2 move focus across the controls; hover flags change only when focus
        // actually moved.
        if (controls != null) {
            int count = controls.size();
            if (MainCanvas.keyboardAvailable() && count > 0) {
                int prev = focusIndex;
                if (MainCanvas.isActionHeld(0)) {
                    focusIndex--;
                    MainCanvas.releaseAction(0);
                } else if (MainCanvas.isActionHeld(2)) {
                    focusIndex++;
                    MainCanvas.releaseAction(2);
                }
                focusIndex = PanelRenderer.clamp(focusIndex, count - 1, false);
                if (prev != focusIndex && MainCanvas.keyboardAvailable()) {
                    for (int i = 0; i < count; i++) {
                        Button btn = (Button) controls.get(i);
                        if (i == focusIndex) {
                            btn.hovered = true;
                        } else {
                            btn.hovered = false;
                        }
                    }
                }
            }
        }

        // Actions 1 and 3 move the selected row, which is clamped to the item range and scrolled
        // to mid-list: row 4 with listAreaHeight 100 gives 5 * 34 - 50 = 120.
        boolean scrolled = false;
        if (MainCanvas.isActionHeld(1)) {
            selectedRow--;
            MainCanvas.releaseAction(1);
            scrolled = true;
        } else if (MainCanvas.isActionHeld(3)) {
            selectedRow++;
            MainCanvas.releaseAction(3);
            scrolled = true;
        }
        if (scrolled) {
            selectedRow = PanelRenderer.clamp(selectedRow, items.size() - 1, false);
            scrollBar.setValue((selectedRow + 1) * spacing - listAreaHeight / 2);
        }
        // Key 5 runs the focused control; the onLayout hook then runs on every call.
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (controls != null && focusIndex < controls.size()) {
                ((Button) controls.get(focusIndex)).performAction();
            }
        }
        onLayout();
    }

    @Override
    public void updateWidgets() {
        scrollBar.trackDragPrimary();
        super.updateWidgets();
        if (controls != null) {
            for (int i = 0; i < controls.size(); i++) {
                ((Button) controls.get(i)).handleInput();
            }
        }
        // A tap inside the list area is consumed here so no other widget takes it.
        if (MainCanvas.pointerTapped && items.size() > 0 && MainCanvas.isPointerIn(left, top + MainCanvas.topBarHeight, width, listAreaHeight)) {
            MainCanvas.pointerTapped = false;
            int row;
            // Row under the pointer, allowing for scroll and the 10 px the rows are drawn below
            // the list top; pointerY 160, list top 60, scroll 40 gives 130 / 34 = 3.
            if ((row = (MainCanvas.pointerY - (top + MainCanvas.topBarHeight + 10) + scrollBar.target) / spacing) >= 0 && row < items.size()) {
                // With doubleClickSelect, a tap within 15 px of the rows' right edge (left + 30 +
                // width - 60) on any row but the first goes to onItemClick; with left 10 and width
                // 200 that means x between 165 and 195.
                if (doubleClickSelect) {
                    if (MainCanvas.pointerX < left + 30 + (width - 60) + 15 && MainCanvas.pointerX > left + 30 + (width - 60) - 15 && row > 0) {
                        onItemClick((MessageEntry) items.get(row));
                        return;
                    }
                    // A tap selects the row, runs onSelect and restarts the 5-call highlight
                    // cooldown.
                    selectedRow = row;
                    onSelect();
                    cooldown = 5;
                    return;
                }
                selectedRow = row;
                onSelect();
                cooldown = 5;
            }
        }
    }

    public final void clampSelection() {
        // The scroller is rebuilt first so it matches the current item count.
        layoutList();
        // Only without pointer input is the row kept valid: an empty list gives -1, and an index
        // past the end goes back to 0.
        if (!MainCanvas.hasPointerEvents) {
            if (items.size() == 0) {
                selectedRow = -1;
            }
            if (selectedRow >= items.size()) {
                selectedRow = 0;
            }
        }
    }

    public void onDrag(int action, int value){
        // Codes match the constructor's buttons: -1 release, 0 functions, 2 close, 100 menu, and
        // 4, 5 and 6 for the info, chat and add-friend buttons. Codes 1 and 100 both run onSelect,
        // and the entry-based cases do nothing while selectedItem is null.
        switch(action) {
            case -1:
                if (selectedItem != null) {
                    OutgoingPackets.getInstance().sendInt(selectedItem.id);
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
                // Close reopens the parent over its own parent, or returns to the game state when
                // there is no parent.
                if (parent != null) {
                    parent.openFrom(parent.parent);
                    return;
                }
                MainCanvas.gameState.activate();
                return;
            case 4:
                if (selectedItem != null) {
                    GameScene.sendChat(selectedItem.name);
                    return;
                }
                break;
            case 5:
                if (selectedItem != null) {
                    MainCanvas.chatPanel.addMessage(selectedItem.name, "", "", (byte) 0, true);
                    MainCanvas.chatPanel.openFrom(MainCanvas.gameState);
                    return;
                }
                break;
            case 6:
                if (selectedItem != null) {
                    OutgoingPackets.getInstance().sendByteInt((byte) 0, selectedItem.id);
                    return;
                }
                break;
            case 100:
                onSelect();
                break;
            default:
                break;
        }
    }

    public void layoutList() {
        // 5 rows at 34 px with listAreaHeight 100 and rowMargin 5 give 170 - 100 + 10 = 80 px of
        // scroll.
        int extent = items.size() * spacing - listAreaHeight + (rowMargin << 1);
        scrollBar = new DragScroller(left, top + MainCanvas.topBarHeight, width, listAreaHeight, extent, true);
    }

    @Override
    public final void openFrom(Screen screen) {
        // onLayout runs before clampSelection, so any change it makes to items is reflected in the
        // rebuilt scroller and the selection.
        super.openFrom(screen);
        onLayout();
        clampSelection();
    }

    public void onLayout() {
    }

    public MessageEntry selectedItem;
    public Button detailButton;
    public int rowMargin;
    public Button closeButton;
    public Button overlayButton;
    public Button releaseButton;
    public Button okButton;
    public DragScroller scrollBar;

    public void onSelect() {
    }

    public void onConfirm() {
    }

    public void onItemClick(MessageEntry msg) {
    }

    public Button deleteButton;
    public Button renameButton;
    public boolean doubleClickSelect;
    public boolean showPortrait;

    public final void paintHighlight(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        // Clips to the list area starting highlightRow - 1 below top and applies the scroll
        // offset, leaving the drawing to the caller.
        canvas.setClip(left, top + highlightRow - 1, width, listAreaHeight - rowMargin);
        canvas.translate(0, -scrollBar.target);
    }

    public ListDialog(byte kind, ObjectList items, String emptyText, int maxWidth, int maxHeight) {
        super(kind);
        this.caption = "";
        this.listAreaHeight = 0;
        this.controls = new ObjectList();
        this.cooldown = 0;
        this.rowMargin = 5;
        this.selectedRow = 0;
        this.showPortrait = false;
        this.doubleClickSelect = false;

        this.items = items;
        caption = UiText.emptyListMessage;
        this.emptyText = emptyText;
        // Width is the screen width - 30 capped at maxWidth; height is maxHeight capped at the
        // space below the top bar.
        width = GameCanvas.screenWidth - 30;
        spacing = 34;
        if (width > maxWidth) {
            width = maxWidth;
        }
        height = maxHeight;
        if (height > GameCanvas.screenHeight - MainCanvas.topBarHeight) {
            height = GameCanvas.screenHeight - MainCanvas.topBarHeight;
        }
        left = GameCanvas.centerX - width / 2;
        top = GameCanvas.centerY - height / 2;
        // The list height is what remains after the top bar, 10 px and the button row: height 180
        // with a 30 px bar and 20 px buttons gives 120.
        listAreaHeight = height - MainCanvas.topBarHeight - 10 - Button.BUTTON_HEIGHT;
        okButton = new Button(UiText.functionsLabel, 0, 0, this);
        closeButton = new Button(UiText.closeLabel, 2, 0, this);
        releaseButton = new Button(UiText.teleportLabel, -1, 0, this);
        defaultButton = new Button(UiText.menuLabel, 100, 0, this);
        controls.clear();
        controls.add(okButton);
        // With pointer input, close sits at the right end of the header strip as an overlay
        // instead of in the button row, and takes its tap as the right widget (as MarketPanel's).
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(left + 20 + width - 40, top + MainCanvas.topBarHeight / 2 - 2 + 8,
                    InfoPanel.fontSmall, "");
            overlayButton = closeButton;
            rightWidget = closeButton;
        } else {
            controls.add(closeButton);
        }
        focusIndex = 0;
        // This scroller is a placeholder until openFrom rebuilds it through clampSelection.
        scrollBar = new DragScroller();
        layoutButtons(0, controls);
        // These three buttons are not in controls; they are handed to menus, as UnitListDialog
        // does with detailButton, and their codes 4, 5 and 6 are handled in onDrag.
        detailButton = new Button(UiText.infoLabel, 4, 0, this);
        deleteButton = new Button(UiText.chatLabel, 5, 0, this);
        renameButton = new Button(UiText.addFriendLabel, 6, 0, this);
        lowerWidget = closeButton;
        lowerAltWidget = defaultButton;
        topWidget = okButton;
    }
}
