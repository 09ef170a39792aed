/*
 * A base panel that shows a scrollable list of ChatMessage entries inside a framed box, with a
 * button row, and leaves the content to subclass hooks (drawEntry, onOpen, onConfirm, onSelect,
 * onLayoutReady). The constructor centres and sizes the box and builds the buttons. enter calls
 * onLayoutReady, then resetSelection, which rebuilds the Scroller2 from the current entry count.
 * Keys reach activateSelected, which moves focusIndex over buttons and selectedRow over entries.
 * Pointer releases reach updateHover, which maps the tap to a row. Button ids come back through
 * onRelease.
 */
package game26;

public class ItemListScreen extends LayoutPanel {

    public String title;
    /**
     * Pixel height of the scrolling list area below the title bar.
     */
    public int listHeight;
    public ObjectList buttons;
    public Scroller2 scrollBar;
    public ChatMessage selectedEntry;
    /**
     * Frames the cursor stays drawn after a tap, even while input is disabled.
     */
    private int highlightTimer;
    public int padding16;
    /**
     * Index into entries; set to -1 by resetSelection when the list is empty on non-pointer
     * devices.
     */
    public int selectedRow;
    /**
     * Index into buttons of the keyboard-focused button.
     */
    public int focusIndex;
    public ObjectList entries;
    public String heading;
    public ActionButton okButton;
    public ActionButton inputField;
    public ActionButton actionButton;
    public ActionButton cancelButton;
    public ActionButton helpButton;
    public ActionButton closeButton;
    public ActionButton backButton;
    /**
     * Top offset of the clip used only by drawHighlight.
     */
    public int rowOffset;
    public boolean showingImage;
    /**
     * When set, a tap near the right edge of a row calls onSelect instead of selecting it.
     */
    public boolean doubleClickMode;

    public ItemListScreen(byte b, ObjectList objectlist, String s, int i, int j) {
        super(b);
        title = "";
        listHeight = 0;
        buttons = new ObjectList();
        highlightTimer = 0;
        padding16 = 5;
        selectedRow = 0;
        heading = "";
        showingImage = false;
        doubleClickMode = false;
        entries = objectlist;
        title = Strings.noOneInListMessage;
        heading = s;
        // Width is the screen width minus 30, capped at i; screen 240 with i 200 gives 200, and
        // screen 176 gives 146.
        width = LoopCanvas.screenWidth - 30;
        padding = 34;
        if (width > i) {
            width = i;
        }
        height = j;
        if (height > LoopCanvas.screenHeight - PirateGame.topBarHeight) {
            height = LoopCanvas.screenHeight - PirateGame.topBarHeight;
        }
        x = LoopCanvas.centerX - width / 2;
        y = LoopCanvas.centerY - height / 2;
        // List area is what remains below the top bar after a 10-pixel gap and one button row;
        // with topBarHeight 30 and a default height of 20, height 180 leaves 120.
        listHeight = height - PirateGame.topBarHeight - 10 - ActionButton.defaultHeight;
        // The numeric ids passed here are the cases handled in onRelease: 0 opens, 2 goes back, -1
        // sends the entry's id, and 100 confirms.
        okButton = new ActionButton(Strings.functionLabel, 0, 0, this);
        inputField = new ActionButton(Strings.closeLabel, 2, 0, this);
        closeButton = new ActionButton(Strings.transferLabel, -1, 0, this);
        backButton = new ActionButton(Strings.menuLabel, 100, 0, this);
        buttons.clear();
        buttons.add(okButton);
        // On pointer devices inputField sits at the right end of the title bar as the overlay
        // button; otherwise it joins the keyboard button row.
        if (PirateGame.hasPointerEvents) {
            inputField.setLayout(x + 20 + width - 40, (y + PirateGame.topBarHeight / 2 - 2) + 8, GameScreen.fontSmall, "");
            overlayButton = inputField;
        } else {
            buttons.add(inputField);
        }
        focusIndex = 0;
        scrollBar = new Scroller2();
        // Buttons are laid out only after the row is complete, so every button in it gets a
        // position.
        layoutItems(0, buttons);
        // These three buttons are not in the row; subclasses put them into prompts.
        actionButton = new ActionButton(Strings.infoLabel, 4, 0, this);
        cancelButton = new ActionButton(Strings.chatLabel, 5, 0, this);
        helpButton = new ActionButton(Strings.addFriendLabel, 6, 0, this);
        primaryButton = inputField;
        secondaryButton = backButton;
        defaultButton = okButton;
    }

    /**
     * Ids that need selectedEntry do nothing when it is null.
     */
    public void onRelease(int i, int j) {
        switch (i) {
            case -1: 
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendShort(selectedEntry.messageId);
                    return;
                }
                break;

            case 0: // '\0'
                onOpen();
                return;

            case 1: // '\001'
                onConfirm();
                return;

            case 2: // '\002'
                // Going back re-enters the screen below with its own parent, or activates the
                // world screen when there is none.
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                    return;
                } else {
                    PirateGame.worldScreen.activate();
                    return;
                }

            case 4: // '\004'
                if (selectedEntry != null) {
                    GameScene2.sendCommand(selectedEntry.sender);
                    return;
                }
                break;

            case 5: // '\005'
                if (selectedEntry != null) {
                    // Opens the blank screen's dialog for the entry's sender, then enters it over
                    // the world screen.
                    PirateGame.blankScreen.openDialog(selectedEntry.sender, "", "", (byte)0, true);
                    PirateGame.blankScreen.enter(PirateGame.worldScreen);
                    return;
                }
                break;

            case 6: // '\006'
                if (selectedEntry != null) {
                    PacketSender2.getInstance().sendByteShort((byte)0, selectedEntry.messageId);
                    return;
                }
                break;

            case 100: 
                onConfirm();
                break;
        }
    }

    public void initLayout() {
        // Scroll range is total row height minus visible height plus both margins; 10 entries at
        // padding 34, listHeight 120 and padding16 5 give 340 - 120 + 10 = 230, and it goes
        // negative when the rows fit.
        int i = entries.size() * padding - listHeight + (padding16 << 1);
        scrollBar = new Scroller2(x, y + PirateGame.topBarHeight, width, listHeight, i, true);
    }

    public final void enter(Screen parent) {
        super.enter(parent);
        // onLayoutReady runs before resetSelection, so entries changed there are counted in the
        // new scroll range.
        onLayoutReady();
        resetSelection();
    }

    public void onLayoutReady() {
    }

    public void render(GraphicsWrapper g) {
        // The screen below is drawn first so this panel overlays it; nothing of the panel is drawn
        // while the blank screen is the main screen.
        if (previousScreen != null) {
            previousScreen.render(g);
        }
        if (PirateGame.mainScreen == PirateGame.blankScreen) {
            return;
        }
        PirateGame.translateGraphics(g);
        drawFrame(g);
        int i = x + 30;
        int j = y + (PirateGame.topBarHeight + 10);
        // The clip and the negative scroll translate let rows be drawn at unscrolled positions and
        // still scroll inside the list area.
        g.setClip(x, y + PirateGame.topBarHeight + padding16, width, listHeight - padding16);
        g.translate(0, -scrollBar.targetOffset);
        if (showingImage) {
            // The spinner frame advances once every 6 frames and wraps at frameCount.
            Dialog.spinner.drawAnimated((PirateGame.frameCounter / 6) % Dialog.spinner.frameCount, x + width / 2, j + padding, 0, 3, g);
        } else
        if (entries.size() == 0) {
            Fonts.FontRenderer.drawText(g, title, x + width / 2, y + height / 2, 2);
        } else {
            // The cursor shows while input is enabled, or while highlightTimer is still counting
            // after a tap.
            if (selectedRow >= 0 && (PirateGame.isInputEnabled() || highlightTimer > 0)) {
                drawCursor(g, i, j - 2, width - 40);
            }
            for (int i1 = 0; i1 < entries.size(); i1++) {
                drawEntry(g, (ChatMessage)entries.get(i1), i, j, i1, width - 60);
                j += padding;
            }

        }
        // Re-applied after the list's clip and scroll translate, before the buttons are drawn.
        PirateGame.translateGraphics(g);
        if (buttons != null) {
            for (int k = 0; k < buttons.size(); k++) {
                ActionButton actionbutton1;
                (actionbutton1 = (ActionButton)buttons.get(k)).draw(g, actionbutton1.x, actionbutton1.y);
            }

        }
        if (overlayButton != null) {
            overlayButton.draw(g, overlayButton.x, overlayButton.y);
        }
    }

    public void drawFrame(GraphicsWrapper g) {
        drawFrameBox(g, x, y, width, height);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(x + 20, y + PirateGame.topBarHeight / 2 - 2, width - 40, 16);
        Fonts.titleFont.drawText(g, heading, x + width / 2, y + PirateGame.topBarHeight / 2, 2);
    }

    public void drawEntry(GraphicsWrapper g, ChatMessage chatmessage, int i, int j, int k, int l) {
    }

    public void drawCursor(GraphicsWrapper g, int i, int j, int k) {
        // The cursor starts 10 pixels left of the row text; with selectedRow 2 and padding 34 its
        // top is 68 below j.
        i -= 10;
        g.setColor(0xffc0b5b3);
        g.fillRect(i + padding16 / 2, j + selectedRow * padding, k - padding16 / 2, padding);
    }

    public void update() {
        scrollBar.applySpring();
        if (previousScreen != null) {
            previousScreen.update();
        }
        // The highlight counts down only while no menu is active and no dialog is open.
        if (!PirateGame.currentMenu.active && PirateGame.currentDialog == null && highlightTimer > 0) {
            highlightTimer--;
        }
    }

    public void activateSelected() {
        if (buttons != null) {
            int i = buttons.size();
            if (PirateGame.isInputEnabled() && i > 0) {
                int j = focusIndex;
                // Each move group is released once it is read, so one press moves the focus a
                // single step.
                if (PirateGame.isMoveGroupHeld(0)) {
                    focusIndex--;
                    PirateGame.releaseMoveGroup(0);
                } else
                if (PirateGame.isMoveGroupHeld(2)) {
                    focusIndex++;
                    PirateGame.releaseMoveGroup(2);
                }
                focusIndex = InterfaceDrawer.clamp(focusIndex, i - 1, false);
                // Hover flags are rewritten only when the focus moved, leaving pointer hover alone
                // otherwise.
                if (j != focusIndex && PirateGame.isInputEnabled()) {
                    for (int k = 0; k < i; k++) {
                        ActionButton actionbutton = (ActionButton)buttons.get(k);
                        if (k == focusIndex) {
                            actionbutton.hovered = true;
                        } else {
                            actionbutton.hovered = false;
                        }
                    }

                }
            }
        }
        boolean flag = false;
        if (PirateGame.isMoveGroupHeld(1)) {
            selectedRow--;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else
        if (PirateGame.isMoveGroupHeld(3)) {
            selectedRow++;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if (flag) {
            selectedRow = InterfaceDrawer.clamp(selectedRow, entries.size() - 1, false);
            // Centres the selected row; row 3 at padding 34 with listHeight 120 gives an offset of
            // 136 - 60 = 76.
            scrollBar.setOffset((selectedRow + 1) * padding - listHeight / 2);
        }
        if (PirateGame.keyHit[5]) {
            // The key is cleared before activation, so one press triggers the focused button once.
            PirateGame.clearKeyHit(5);
            if (buttons != null && focusIndex < buttons.size()) {
                ((ActionButton)buttons.get(focusIndex)).activate();
            }
        }
        handleInput();
    }

    public void updateHover() {
        scrollBar.updateTrackingPrimary();
        super.updateHover();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton actionbutton;
                (actionbutton = (ActionButton)buttons.get(i)).update();
            }

        }
        if (PirateGame.pointerReleased && entries.size() > 0 && PirateGame.isPointerAt(x, y + PirateGame.topBarHeight, width, listHeight)) {
            // Consuming the release keeps the same tap from being handled again this frame.
            PirateGame.pointerReleased = false;
            // row under the pointer, taking the scroll offset into account
            int j = (PirateGame.pointerY - (y + PirateGame.topBarHeight) + scrollBar.targetOffset) / padding;
            // Taps below the last row are ignored; 100 pixels into the list at offset 40 gives
            // (100 + 40) / 34 = row 4.
            if (j < 0 || j >= entries.size()) {
                return;
            }
            if (doubleClickMode) {
                // A tap within 15 pixels either side of x + 30 + (width - 60), on any row but the
                // first, goes to onSelect without changing the selection; any other tap selects
                // and confirms.
                if (PirateGame.pointerX <= (x + 30 + (width - 60)) - 15 || PirateGame.pointerX >= x + 30 + (width - 60) + 15 || j <= 0) {
                    selectedRow = j;
                    onConfirm();
                    highlightTimer = 5;
                    return;
                } else {
                    onSelect((ChatMessage)entries.get(j));
                    return;
                }
            } else {
                selectedRow = j;
                onConfirm();
                highlightTimer = 5;
            }
        }
    }

    public void onConfirm() {
    }

    public void onOpen() {
    }

    public void onSelect(ChatMessage chatmessage) {
    }

    /**
     * Sets up the list clip and scroll translate, with the clip top rowOffset below y.
     */
    public final void drawHighlight(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        g.setClip(x, (y + rowOffset) - 1, width, listHeight - padding16);
        g.translate(0, -scrollBar.targetOffset);
    }

    public final void resetSelection() {
        initLayout();
        // Pointer devices keep selectedRow as it is; otherwise it becomes -1 for an empty list and
        // 0 when it is past the end.
        if (!PirateGame.hasPointerEvents) {
            if (entries.size() == 0) {
                selectedRow = -1;
            }
            if (selectedRow >= entries.size()) {
                selectedRow = 0;
            }
        }
    }
}
