/*
 * A centred, scrollable list of Notice entries with a row of buttons beneath it, meant to be
 * subclassed through drawEntry, onSelect, onConfirm, onEntryClick and onPrepare. The constructor
 * fits the window to the screen, builds the buttons and lays out the button row. enterFrom calls
 * onPrepare and then refreshSelection, which rebuilds the scroll bar from the current entry count.
 * Each frame, renderIfVisible draws the previous screen first, then the title, the clipped rows
 * shifted by the scroll target, and the buttons. activateSlot moves button focus and the selected
 * row from keys, while updateSlots turns pointer releases into row selections. Button actions are
 * routed through onRelease, several of which send the selected entry's id or title.
 */
package game23;

public class ListWindow extends ButtonLayoutBase {

    /**
     * Inset in pixels: it trims the top of the row clip, and twice its value pads the scrolled
     * content height.
     */
    public int indent = 5;
    public int anchorY;
    /**
     * Visible height of the rows area between the status bar and the button row.
     */
    public int listHeight = 0;
    public Notice selectedEntry;
    /**
     * Index into entries. It is set to -1 when the list is empty and touch input is off.
     */
    public int selectedRow = 0;
    public Button okButton;
    public Button closeButton;
    public Button selectButton;
    public Button cancelButton;
    public String title = "";
    public String emptyText = "";
    public Button useButton;
    public Button dropButton;
    public Button deleteButton;
    public ObjectList buttons;
    /**
     * Index into buttons of the button with key focus.
     */
    public int buttonIndex;
    public ObjectList entries;
    public ScrollBar scrollBar;
    public boolean showingAnimation = false;
    /**
     * Enables the tap handling variant in updateSlots with a hot zone at each row's right end.
     */
    public boolean confirmOnSecondClick = false;
    /**
     * Frames left during which the selection bar stays drawn when isTouchAllowed is false. A tap
     * sets it to 5.
     */
    private int highlightTimer = 0;

    public ListWindow(byte type, ObjectList entries, String title, int maxWidth, int maxHeight) {
        super(type);
        this.buttons = new ObjectList();
        this.entries = entries;
        this.emptyText = GameText.emptyListMsg;
        this.title = title;
        // The width is the screen width minus 30, capped at maxWidth. For example, a 240-pixel
        // screen gives 210, which is capped to 200.
        this.width = GameScreen.screenWidth - 30;
        this.gap = 34;
        if (this.width > maxWidth) {
            this.width = maxWidth;
        }

        this.height = maxHeight;
        // The height is capped so the window never exceeds the screen below the status bar.
        if (this.height > GameScreen.screenHeight - GameCanvas.statusBarHeight) {
            this.height = GameScreen.screenHeight - GameCanvas.statusBarHeight;
        }

        this.originX = GameScreen.centerX - this.width / 2;
        this.originY = GameScreen.centerY - this.height / 2;
        // Space is left for the status bar, a 10-pixel margin and one button row. For example, a
        // height of 180, a status bar of 20 and a button height of 24 give 126.
        this.listHeight = this.height - GameCanvas.statusBarHeight - 10 - Button.defaultHeight;
        // The second constructor argument is the action code later switched on in onRelease: 0
        // confirms, 2 closes, -1 sends the selected id, and 100 selects.
        this.okButton = new Button(GameText.functionsLabel, 0, 0, this);
        this.closeButton = new Button(GameText.closeLabel, 2, 0, this);
        this.cancelButton = new Button(GameText.teleportLabel, -1, 0, this);
        this.selectButton = new Button(GameText.menuLabel, 100, 0, this);
        this.buttons.clear();
        this.buttons.add(this.okButton);
        // with touch input the close button sits in the title bar instead of the button row
        if (GameCanvas.touchEnabled) {
            this.closeButton.place(this.originX + 20 + this.width - 40, this.originY + GameCanvas.statusBarHeight / 2 - 2 + 8, ItemPanel.headerFont, "");
            this.fireImages = this.closeButton;
        } else {
            this.buttons.add(this.closeButton);
        }

        this.buttonIndex = 0;
        this.scrollBar = new ScrollBar();
        // Only the buttons already added are laid out here. The use, drop and delete buttons
        // created afterwards are not part of the row.
        layoutItems(0, this.buttons);
        this.useButton = new Button(GameText.infoLabel, 4, 0, this);
        this.dropButton = new Button(GameText.chatLabel, 5, 0, this);
        this.deleteButton = new Button(GameText.addFriendLabel, 6, 0, this);
        this.pvpIcons = this.closeButton;
        this.defaultButton = this.selectButton;
        this.pvpBars = this.okButton;
    }

    @Override
    public void onRelease(int action, int extra) {
        switch (action) {
            case -1:
                if (this.selectedEntry != null) {
                    GameMessageSender.getInstance().sendInt(this.selectedEntry.id);
                }
                break;
            case 0:
                this.onConfirm();
                break;
            default:
                break;
            // The position of the default label does not matter: codes 1 and 100 both reach
            // onSelect.
            case 1:
                this.onSelect();
                break;
            case 2:
                // Re-enters the previous screen, passing that screen's own predecessor as its
                // return target. With no previous screen, control goes to the state manager.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    GameCanvas.stateManager.activate();
                }
                break;
            case 4:
                if (this.selectedEntry != null) {
                    GameScreen2.sendCommand(this.selectedEntry.title);
                }
                break;
            case 5:
                if (this.selectedEntry != null) {
                    GameCanvas.friendList.openPanel(this.selectedEntry.title, "", "", (byte) 0, true);
                    GameCanvas.friendList.enterFrom(GameCanvas.stateManager);
                }
                break;
            case 6:
                if (this.selectedEntry != null) {
                    GameMessageSender.getInstance().sendByteInt((byte) 0, this.selectedEntry.id);
                }
                break;
            case 100:
                this.onSelect();
        }

    }

    public void createList() {
        // The content height is the rows' total height beyond the visible area, plus the indent at
        // top and bottom. For example, 10 entries × 34 − 126 + 10 = 224. It goes negative when all
        // rows fit.
        int contentHeight = this.entries.size() * this.gap - this.listHeight + (this.indent << 1);
        this.scrollBar = new ScrollBar(this.originX, this.originY + GameCanvas.statusBarHeight, this.width, this.listHeight, contentHeight, true);
    }

    @Override
    public final void enterFrom(Screen from) {
        super.enterFrom(from);
        // onPrepare runs first so that any entries a subclass changes there are counted by the new
        // scroll bar and by the selection clamp.
        this.onPrepare();
        this.refreshSelection();
    }

    public void onPrepare() {
    }

    @Override
    public void renderIfVisible(GraphicsContext g) {
        if (this.previous != null) {
            this.previous.renderIfVisible(g);
        }

        // Nothing of this window is drawn while the friend list is the main screen.
        if (GameCanvas.mainScreen == GameCanvas.friendList) {
            return;
        }

        GameCanvas.applyCamera(g);
        this.drawTitle(g);
        // Clips to the rows area and shifts drawing up by the scroll target, so rows are laid out
        // in content coordinates.
        g.setClip(this.originX, this.originY + GameCanvas.statusBarHeight + this.indent, this.width, this.listHeight - this.indent);
        g.translate(0, -this.scrollBar.target);
        int rowX = this.originX + 30;
        int rowY = this.originY + GameCanvas.statusBarHeight + 10;
        int i;
        if (this.showingAnimation) {
            // The spinner advances one frame every 6 ticks, wrapping at its frame count.
            Minimap.spinner.draw(GameCanvas.frameCount / 6 % Minimap.spinner.frames, this.originX + this.width / 2, rowY + this.gap, 0, 3, g);
        } else if (this.entries.size() == 0) {
            Fonts.FontRenderer.drawText(g, this.emptyText, this.originX + this.width / 2, this.originY + this.height / 2, 2);
        } else {
            // The selection bar appears when isTouchAllowed holds, or while the highlight timer
            // runs after a tap.
            if (this.selectedRow >= 0 && (GameCanvas.isTouchAllowed() || this.highlightTimer > 0)) {
                this.drawSelection(g, rowX, rowY - 2, this.width - 40);
            }

            for (i = 0; i < this.entries.size(); ++i) {
                this.drawEntry(g, (Notice) this.entries.get(i), rowX, rowY, i, this.width - 60);
                rowY += this.gap;
            }
        }

        // The camera is applied again before the buttons, which are drawn at their own stored
        // coordinates.
        GameCanvas.applyCamera(g);
        if (this.buttons != null) {
            for (i = 0; i < this.buttons.size(); ++i) {
                Button button;
                button = (Button) this.buttons.get(i);
                button.draw(g, button.x, button.y);
            }
        }

        if (this.fireImages != null) {
            this.fireImages.draw(g, this.fireImages.x, this.fireImages.y);
        }

    }

    public void drawTitle(GraphicsContext g) {
        drawBackground(g, this.originX, this.originY, this.width, this.height);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + GameCanvas.statusBarHeight / 2 - 2, this.width - 40, 16);
        Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameCanvas.statusBarHeight / 2, 2);
    }

    public void drawSelection(GraphicsContext g, int x, int y, int rowWidth) {
        x -= 10;
        g.setColor(-4147789);
        // The bar's top is offset by selectedRow times gap. Row 2 with a gap of 34 lands 68 pixels
        // down, shifted 10 pixels left of the row x.
        g.fillRect(x + this.indent / 2, y + this.selectedRow * this.gap, rowWidth - this.indent / 2, this.gap);
    }

    public void drawEntry(GraphicsContext g, Notice entry, int x, int y, int index, int rowWidth) {
    }

    public void onShow() {
        this.scrollBar.applyMomentum();
        if (this.previous != null) {
            this.previous.onShow();
        }

        // The highlight countdown pauses while a message box or dialog is up.
        if (!GameCanvas.messageBox.visible && GameCanvas.dialog == null) {
            if (this.highlightTimer > 0) {
                --this.highlightTimer;
            }
        }

    }

    public void activateSlot() {
        if (this.buttons != null) {
            int count = this.buttons.size();
            // Button focus moves only when isTouchAllowed returns true and there is at least one
            // button.
            if (GameCanvas.isTouchAllowed() && count > 0) {
                int previousIndex = this.buttonIndex;
                if (GameCanvas.isMoveKeyDown(0)) {
                    --this.buttonIndex;
                    GameCanvas.releaseMoveKey(0);
                } else if (GameCanvas.isMoveKeyDown(2)) {
                    ++this.buttonIndex;
                    GameCanvas.releaseMoveKey(2);
                }

                this.buttonIndex = PanelRenderer.clampIndex(this.buttonIndex, count - 1, false);
                // Hover flags are rewritten only when focus actually changed, leaving exactly the
                // focused button hovered.
                if (previousIndex != this.buttonIndex && GameCanvas.isTouchAllowed()) {
                    for (int i = 0; i < count; ++i) {
                        Button button = (Button) this.buttons.get(i);
                        if (i == this.buttonIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }

        boolean moved = false;
        if (GameCanvas.isMoveKeyDown(1)) {
            --this.selectedRow;
            GameCanvas.releaseMoveKey(1);
            moved = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            ++this.selectedRow;
            GameCanvas.releaseMoveKey(3);
            moved = true;
        }

        if (moved) {
            // Clamped against the last entry index before scrolling.
            this.selectedRow = PanelRenderer.clampIndex(this.selectedRow, this.entries.size() - 1, false);
            // Scrolls so the selected row sits near mid-view. For example, row 4, gap 34 and
            // listHeight 126 give 170 − 63 = 107.
            this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
        }

        // Key 5 is consumed, then activates the focused button if the index is still within the
        // list.
        if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            if (this.buttons != null && this.buttonIndex < this.buttons.size()) {
                ((Button) this.buttons.get(this.buttonIndex)).activate();
            }
        }

        this.refreshButtons();
    }

    @Override
    public void updateSlots() {
        this.scrollBar.updateDrag();
        super.updateSlots();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button) this.buttons.get(i)).update();
            }
        }

        // Clearing releaseActive consumes the release so no later handler reacts to the same tap.
        if (GameCanvas.releaseActive && this.entries.size() > 0 && GameCanvas.isPointerInside(this.originX, this.originY + GameCanvas.statusBarHeight, this.width, this.listHeight)) {
            GameCanvas.releaseActive = false;
            int row;
            // The row index comes from the pointer's offset into the list plus the scroll target,
            // divided by gap. For example, a pointer 60 pixels below the list top with a target of
            // 34 gives (60 + 34) / 34 = 2.
            if ((row = (GameCanvas.pointerY - (this.originY + GameCanvas.statusBarHeight) + this.scrollBar.target) / this.gap) >= 0 && row < this.entries.size()) {
                if (this.confirmOnSecondClick) {
                    // a tap near the right end of a row opens the entry directly
                    if (GameCanvas.pointerX < this.originX + 30 + (this.width - 60) + 15 && GameCanvas.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0) {
                        this.onEntryClick((Notice) this.entries.get(row));
                        return;
                    }

                    this.selectedRow = row;
                    this.onSelect();
                    this.highlightTimer = 5;
                } else {
                    this.selectedRow = row;
                    this.onSelect();
                    this.highlightTimer = 5;
                }
            }
        }

    }

    public final void refreshSelection() {
        this.createList();
        // With touch input the selection is left as is. Otherwise an empty list gives -1, which
        // the next check keeps, and a stale index past the end resets to 0.
        if (!GameCanvas.touchEnabled) {
            if (this.entries.size() == 0) {
                this.selectedRow = -1;
            }

            if (this.selectedRow >= this.entries.size()) {
                this.selectedRow = 0;
            }
        }

    }

    public void onSelect() {
    }

    public void onConfirm() {
    }

    public void onEntryClick(Notice entry) {
    }

    @Override
    public final void drawCursor(GraphicsContext g) {
        GameCanvas.applyCamera(g);
        // Uses anchorY instead of the status bar height for the clip top, with the same scroll
        // shift as the rows.
        g.setClip(this.originX, this.originY + this.anchorY - 1, this.width, this.listHeight - this.indent);
        g.translate(0, -this.scrollBar.target);
    }
}
