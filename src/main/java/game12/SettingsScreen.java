package game12;

/**
 * Settings popup with three rows: a mode selector, a grid of entries that can be
 * switched on and off, and an on/off toggle, followed by a confirm button.
 */
public final class SettingsScreen extends PopupDialog {

    /** Height of one row. */
    private int rowHeight2;
    /** Index into the mode names. */
    private int modeIndex = 0;
    /** Toggle row state: 0 = off, 1 = on. */
    private int toggle = 0;
    /** Entries: { itemId, enabled(0/1) }. */
    public static short[][] entries3;
    /** Width of the mode label text. */
    private int labelOffset;
    /** Width of the entries label text. */
    private int checkOffset;
    /** Currently highlighted entry index. */
    private int entryIndex = 0;
    /** Confirm button. */
    private MenuEntry button;

    static {
        Static.regClass(2);
        cinitclone();
    }

    /**
     * Handles the confirm button (command 9): closes the popup and stores the chosen settings.
     */
    public final void handleCommand(int command, int param) {
        switch (command) {
            case 9:
                closing = true;
                // Mode 0 prefers 1 and moves an active 2 to 1, mode 1 does the reverse, and any
                // other mode sets both to -1. An active mode with some other value is kept for
                // modes 0 and 1.
                if (modeIndex == 0) {
                    Player2.preferredMode = 1;
                    if (Player2.activeMode == 2) {
                        Player2.activeMode = 1;
                    }
                } else if (modeIndex == 1) {
                    Player2.preferredMode = 2;
                    if (Player2.activeMode == 1) {
                        Player2.activeMode = 2;
                    }
                } else {
                    Player2.preferredMode = -1;
                    Player2.activeMode = -1;
                }
                // entriesEnabled becomes 1 if at least one entry is enabled and 0 if all are
                // disabled. It is left unchanged when there is no entry list.
                if (entries3 != null) {
                    Player2.entriesEnabled = 0;
                    for (int i = 0; i < entries3.length; i++) {
                        if (entries3[i][1] == 1) {
                            Player2.entriesEnabled = 1;
                        }
                    }
                }
                Player2.hasUpgrade = (byte) toggle;
                SettingsStore.save();
                break;
            default:
                break;
        }
    }

    /**
     * Initialize the settings screen:
     * 1. Create the confirm button.
     * 2. Collect matching items into the entries3 list.
     * 3. Calculate layout and restore the toggle state from Player2.
     */
    public final void init() {
        font = Fonts.defaultFont;
        clearState();
        buttons = new WidgetList();
        button = new MenuEntry(Texts.confirmLabel, 9, this);
        buttons.add(button);
        width = GameScreen.screenWidth;
        // The panel is at most 180 px wide, even on wider screens.
        if (width > 180) {
            width = 180;
        }
        maxWidth = width;
        currentWidth = 5;
        rowHeight2 = 28;
        rowHeight = 24;
        height = 160;

        int n = 0;
        short[] t = new short[10];
        for (int i = 0; i < game12.Player2.listC.size(); ++i) {
            Item2 card;
            // Only items with a non-negative value and kind8 == 2 are offered as entries.
            if ((card = (Item2) game12.Player2.listC.get(i)).value < 0 || card.kind8 != 2) continue;
            t[n] = card.itemId;
            ++n;
        }
        if (n > 0) {
            entries3 = new short[n][];
            for (int i = 0; i < entries3.length; ++i) {
                entries3[i] = new short[2];
                entries3[i][0] = t[i];
                // Every listed entry starts enabled each time the screen opens; earlier choices
                // are not restored.
                entries3[i][1] = 1;
            }
        }
        // one more row of entries is needed for every three beyond the first three
        if (n > 3) {
            height += rowHeight2 * ((n - 1) / 3);
        }
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2 - 5;
        this.entryIndex = 0;
        this.modeIndex = Player2.preferredMode == 1 ? 0 : Player2.preferredMode == 2 ? 1 : Texts.modeNames.length - 1;
        // The toggle shows the stored hasUpgrade value, which handleCommand writes back.
        toggle = Player2.hasUpgrade;
        labelOffset = font.stringWidth(Texts.modeLabel);
        checkOffset = font.stringWidth(Texts.entriesLabel);
        layoutButtons(-2, false);
    }

    /**
     * Render the settings screen contents.
     *
     * 1. Draw panel frame.
     * 2. Draw the three rows: mode, entries, toggle.
     * 3. Render current selection values next to each row.
     *
     * @param g Graphics context
     */
    public final void renderWidgets(CanvasPainter g) {
        MainCanvas.renderFrame(g);
        int cy = y;
        int cx = x + 15;
        InterfaceRenderer.drawPanel(g, GameScreen.centerX - currentWidth / 2, cy, currentWidth, height, 0);
        // Drawing is clipped to the current panel width, which starts at 5, so the contents are
        // revealed as the panel widens.
        g.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
        cy += 12;
        g.setColor(-805042);
        g.fillRoundRect(this.x + 10, cy, width - 20, 16);
        cy += 3;
        InterfaceRenderer.drawTextOutlined(g, Texts.settingsTitle, x + width / 2, cy, 2, 6, 5);
        int t;
        if (entries3 == null) {
            t = 0;
        } else {
            // Entries are laid out three per row, so t counts the entry rows after the first; for
            // example, 7 entries give (7 - 1) / 3 = 2, which is three rows. A null list counts as
            // a single row.
            t = (entries3.length - 1) / 3;
        }
        int cy1 = cy + rowHeight2;
        if (MainCanvas.isTouchMode() && extraHeight < 3) {
            int h = rowHeight2;
            // extraHeight is the focused row: 0 mode, 1 entries, 2 toggle, 3 confirm button. The
            // bar starts rowHeight2 / 4 + 1 = 8 px above the text. The toggle row is pushed down
            // by the t extra entry rows.
            int ct = cy1 - rowHeight2 / 4 - 1 + extraHeight * rowHeight2;
            if (extraHeight == 1) {
                h = rowHeight2 * (t + 1);
            }
            if (extraHeight == 2) {
                ct = cy1 - rowHeight2 / 4 - 1 + (extraHeight + t) * rowHeight2;
            }
            drawOutline(g, x, ct, width, h);
        }
        Fonts.labelFont.drawText(g, Texts.modeLabel, cx, cy1, 0);
        InterfaceRenderer.drawTextShadow(g, " " + Texts.modeNames[modeIndex], cx + labelOffset, cy1);
        cy1 += rowHeight2;
        Fonts.labelFont.drawText(g, Texts.entriesLabel, cx, cy1, 0);
        if (entries3 != null) {
            for (int i2 = 0; i2 < entries3.length; ++i2) {
                ItemBase card = Item2.findById(entries3[i2][0]);
                // Columns are rowHeight + 8 = 32 px apart and rows are rowHeight2 = 28 px apart.
                // For example, entry 4 sits in column 1, row 1, offset 32 px right and 28 px down
                // from entry 0.
                int ct = cx + checkOffset + rowHeight / 2 + (rowHeight + 8) * (i2 % 3);
                int cx2 = cy1 + rowHeight / 4 + i2 / 3 * rowHeight2;
                if (extraHeight == 1 && entryIndex == i2) {
                    g.setColor(-1);
                    g.drawRect(ct - rowHeight2 / 2 - 1, cx2 - rowHeight2 / 2 - 1, rowHeight2 + 1, rowHeight2);
                    g.setColor(0);
                    g.drawRect(ct - rowHeight2 / 2, cx2 - rowHeight2 / 2, rowHeight2 - 2 + 1, rowHeight2 - 2);
                }
                Item2.drawIcon(g, ct, cx2, card.ownerId, card.spare2);
                if (entries3[i2][1] == 0) {
                    InterfaceRenderer.disabledOverlay.draw(0, ct, cx2, 0, 3, g);
                }
            }
        } else {
            Fonts.valueFont.drawText(g, " " + Texts.noEntriesText, cx + checkOffset, cy1, 0);
        }
        cy1 += rowHeight2 * (t + 1);
        g.drawImage(InterfaceRenderer.checkboxSprite, cx + 5, cy1 + 5, 3);
        if (toggle == 1) {
            InterfaceRenderer.checkedOverlay.draw(2, cx + 5, cy1 + 5, 0, 3, g);
        }
        Fonts.labelFont.drawText(g, Texts.toggleLabel, cx + 15, cy1, 0);
        drawButtons(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                MenuEntry entry;
                entry = (MenuEntry) buttons.get(i);
                entry.draw(g, entry.x, entry.y);
            }
        }
    }

    /**
     * Draw a highlight bar behind a row.
     *
     * @param g Graphics context
     * @param x Bar left position
     * @param y Bar top position
     * @param w Bar width
     * @param h Bar height
     */
    public final void drawOutline(CanvasPainter g, int x, int y, int w, int h) {
        g.setColor(-2458);
        g.fillRect(x + padding, y, w - padding * 2, h);
    }

    /**
     * Per-frame update: animate in/out, handle key input and clicks,
     * and update the confirm button highlight.
     */
    public final void reset() {
        updateToast();
        if (closing) {
            // While closing, only the slide-out runs and no input is handled.
            slideOut();
            return;
        }
        slideIn();
        if (MainCanvas.isTouchMode()) {
            handleKeyPrimary();
        }
        tickWidgets();
        if (MainCanvas.isTouchMode()) {
            // The confirm button appears hovered only while keyboard focus is on row 3.
            if (extraHeight == 3) {
                button.hovered = true;
            } else {
                button.hovered = false;
            }
        }
    }

    /**
     * Handle keyboard navigation:
     * - Up/down moves between the rows and the confirm button.
     * - Left/right changes the value in the current row.
     * - The select key switches the highlighted entry or triggers the selected button.
     */
    public final void handleKeyPrimary() {
        if (MainCanvas.isKeyPressed(1)) {
            if (extraHeight > 0) {
                --extraHeight;
            }
            MainCanvas.consumeKey(1);
        } else if (MainCanvas.isKeyPressed(3)) {
            if (extraHeight < 3) {
                ++extraHeight;
            }
            MainCanvas.consumeKey(3);
        } else if (MainCanvas.isKeyPressed(0)) {
            moveSelection(-1);
            MainCanvas.consumeKey(0);
        } else if (MainCanvas.isKeyPressed(2)) {
            moveSelection(1);
            MainCanvas.consumeKey(2);
        } else if (MainCanvas.keyPressed[5]) {
            // The select key is cleared before acting, so one press toggles only once.
            MainCanvas.clearKeyAt(5);
            if (extraHeight == 1) {
                if (entries3 != null) {
                    if (entries3[entryIndex][1] == 0) {
                        entries3[entryIndex][1] = 1;
                    } else {
                        entries3[entryIndex][1] = 0;
                    }
                    ItemBase card;
                    if ((card = Item2.findById(entries3[entryIndex][0])) != null) {
                        // Toast indices 3 and 4 are the off and on messages for an entry, chosen
                        // by the new enabled flag. The lower indices are indexed by modeIndex.
                        setToast(Texts.selectionToasts[3 + entries3[entryIndex][1]] + card.name);
                    }
                }
            } else if (extraHeight == 3) {
                // The selected button index is checked against the list size before it is
                // activated.
                if (buttons != null && selectedIndex < buttons.size()) {
                    ((MenuEntry) buttons.get(selectedIndex)).activate();
                }
            }
        }
        refresh();
    }

    /**
     * Change the value in the current row.
     * Mode row: steps through the modes; entries row: moves the highlight; toggle row: switches on/off.
     *
     * @param delta Selection offset (-1 = left, 1 = right)
     */
    private void moveSelection(int delta) {
        if (extraHeight == 0) {
            modeIndex += delta;
            // Key steps are clamped to the first and last mode rather than wrapping.
            if (modeIndex < 0) {
                modeIndex = 0;
            }
            if (modeIndex >= Texts.modeNames.length) {
                modeIndex = Texts.modeNames.length - 1;
            }
            String label = Texts.selectionToasts[modeIndex];
            Item2 card;
            if (modeIndex == 1 && (card = (Item2) game12.Player2.listC.get(0)) != null) {
                label += card.name;
            }
            setToast(label);
        } else if (extraHeight == 1) {
            if (entries3 != null) {
                entryIndex += delta;
                if (entryIndex < 0) {
                    entryIndex = 0;
                }
                if (entryIndex >= entries3.length) {
                    entryIndex = entries3.length - 1;
                }
            }
        } else if (extraHeight == 2) {
            if (toggle == 0) {
                toggle = 1;
            } else {
                toggle = 0;
            }
            setToast(Texts.toggleToast);
        }
    }

    /**
     * Handle pointer clicks on the mode row, the entries and the toggle row.
     */
    public final void tickWidgets() {
        int top = y;
        int cx1 = x + 15;
        // This is the mode row's hit area top, 15 + 24 - 6 = 33 px below the panel top when
        // rowHeight is 24.
        int cy = top + (15 + rowHeight - rowHeight / 4);
        int h;
        if (MainCanvas.pointerClicked) {
            if (MainCanvas.isClickedIn(cx1 + 10, cy, width, rowHeight2)) {
                // A click on the mode row cycles and wraps back to 0, whereas the left and right
                // keys stop at either end.
                ++modeIndex;
                if (modeIndex >= Texts.modeNames.length) {
                    modeIndex = 0;
                }
                String label = Texts.selectionToasts[modeIndex];
                MainCanvas.pointerClicked = false;
                Item2 card;
                if (modeIndex == 1 && (card = (Item2) game12.Player2.listC.get(0)) != null) {
                    label += card.name;
                }
                setToast(label);
            }
            cy += rowHeight2;
            int t;
            if (entries3 == null) {
                t = 0;
            } else {
                // This must match the row count used by renderWidgets, or clicks will miss the
                // drawn icons and the toggle row.
                t = (entries3.length - 1) / 3;
            }
            h = (t + 1) * rowHeight2;
            if (MainCanvas.isClickedIn(cx1 + 10, cy, width, h) && entries3 != null) {
                if (entries3 != null) {
                    for (int i = 0; i < entries3.length; ++i) {
                        if (!MainCanvas.isClickedIn(cx1 + checkOffset + (rowHeight + 8) * (i % 3) - 4, cy - rowHeight / 4 + i / 3 * rowHeight2, rowHeight2 + 8, rowHeight2)) {
                            continue;
                        }
                        if (entries3[i][1] == 0) {
                            entries3[i][1] = 1;
                        } else {
                            entries3[i][1] = 0;
                        }
                        ItemBase card;
                        if ((card = Item2.findById(entries3[i][0])) != null) {
                            setToast(Texts.selectionToasts[3 + entries3[i][1]] + card.name);
                        }
                    }
                }
                // Any click inside the entries block is consumed, even when it hits no icon.
                MainCanvas.pointerClicked = false;
            }
            // The toggle row lies directly below the entries block, whose height h grows with the
            // number of entry rows.
            if (MainCanvas.isClickedIn(cx1, cy + h, width, rowHeight2)) {
                if (toggle == 0) {
                    toggle = 1;
                } else {
                    toggle = 0;
                }
                setToast(Texts.toggleToast);
                MainCanvas.pointerClicked = false;
            }
        }
        super.tickWidgets();
    }

    public static void noop() {
    }

    public static void cinitclone() {
        Loader.addValue(100);
        noop();
    }

    public static void clears() {
        // entries3 is static and persists between openings until it is cleared here.
        entries3 = null;
    }

}
