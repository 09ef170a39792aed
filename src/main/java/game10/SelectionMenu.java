/*
 * A settings popup where the player chooses an auto-skill attack mode, switches individual
 * support-skill items on or off, and toggles a revive auto-use flag. initialize() builds the
 * shared entries table and seeds the mode and toggle from Player2. onTick() animates the width and
 * routes key input through activateSlot() and adjustSelection(), and pointer input through
 * updateSlotTimers(). The field extraHeight acts as the focused row: 0 is the mode, 1 the item
 * icons, 2 the revive toggle and 3 the done button. The done button fires onMove(9), which commits
 * the choices.
 */
package game10;

/**
 * Settings popup showing the auto-skill attack mode, per-item support
 * skill toggles, and the revive auto-use toggle. Edits are written to
 * {@link Player2} and saved via {@link Account#saveSettings()} when the
 * done button is pressed.
 */
public final class SelectionMenu extends PopupDialog {

    /**
     * Done button bound to action code 9; onTick sets its hovered flag only while row 3 is
     * focused.
     */
    private MenuItem2 confirmButton;

    /**
     * Pixel width of the attack label, so the mode name is drawn right after it.
     */
    private int labelOffset;
    /**
     * Icon picked by keys on row 1, kept within 0 to entries.length - 1.
     */
    private int entryIndex = 0;
    // each entry is {itemCode, enabled (1) / disabled (0)}
    public static short[][] entries;
    /**
     * Width of the support label, where the icon grid starts on the x axis.
     */
    private int itemOffset;
    private int rowHeight3;

    /**
     * Index into GameTexts.autoSkillModes; onMove maps 0 to targetMode 1, 1 to targetMode 2, and
     * any other index to -1.
     */
    private int modeIndex = 0;
    /**
     * Revive toggle as 0 or 1, read from and written back to Player2.powerLevel.
     */
    private int toggleState = 0;

    /**
     * Only code 9 is handled; setting closing makes onTick shrink the popup. For modes 0 and 1,
     * moveMode is changed only when it holds the other mode's value, so any other moveMode is left
     * alone.
     */
    public final void onMove(int code, int value) {
        switch (code) {
            case 9:
                closing = true;
                if (this.modeIndex == 0) {
                    Player2.targetMode = 1;
                    if (Player2.moveMode == 2)
                        Player2.moveMode = 1;
                } else if (this.modeIndex == 1) {
                    Player2.targetMode = 2;
                    if (Player2.moveMode == 1)
                        Player2.moveMode = 2;
                } else {
                    Player2.targetMode = -1;
                    Player2.moveMode = -1;
                }
                // autoMode ends as 1 if at least one item is enabled, otherwise 0; with no entries
                // it keeps its old value.
                if (entries != null) {
                    Player2.autoMode = 0;
                    for (int j = 0; j < entries.length; j++) {
                        if (entries[j][1] == 1)
                            Player2.autoMode = 1;
                    }
                }
                Player2.powerLevel = (byte) this.toggleState;
                Account.saveSettings();
                break;
        }
    }

    public final void initialize() {
        font = Fonts.titleFont;
        clearButtons();
        buttons = new ObjectList();
        this.confirmButton = new MenuItem2(GameTexts.doneLabel, 9, this);
        buttons.add(this.confirmButton);
        // Capped at 180 px; the popup starts 5 px wide and grows toward targetWidth.
        width = FrameCanvas.screenWidth;
        if (width > 180)
            width = 180;
        targetWidth = width;
        currentWidth = 5;
        this.rowHeight3 = 28;
        rowHeight = 24;
        height = 160;

        int cnt = 0;
        short[] itemCodes = new short[10];

        for (int ii = 0; ii < Player2.shopItems.size(); ii++) {
            Item3 itm;
            // Only shop items with slot >= 0 and kind2 equal to 2 become support entries, in
            // shop-list order.
            if ((itm = (Item3) Player2.shopItems.get(ii)).slot >= 0 &&
                    itm.kind2 == 2) {
                itemCodes[cnt] = itm.itemCode;
                cnt++;
            }
        }

        // Each opening rebuilds the list with every entry enabled, or clears it when no item
        // qualifies.
        entries = null;
        if (cnt > 0) {
            entries = new short[cnt][];
            for (int kk = 0; kk < entries.length; kk++) {
                entries[kk] = new short[2];
                entries[kk][0] = itemCodes[kk];
                entries[kk][1] = 1;
            }
        }

        // Icons sit three to a row, so a fourth icon adds one more row of height.
        if (cnt > 3)
            height += this.rowHeight3;
        left = FrameCanvas.centerX - width / 2;
        top = FrameCanvas.centerY - height / 2 - 5;
        this.entryIndex = 0;
        // Inverse of the mapping in onMove, so reopening shows the saved mode; a targetMode other
        // than 1 or 2 selects the last mode.
        this.modeIndex = Player2.targetMode == 1 ? 0 : Player2.targetMode == 2 ? 1 : GameTexts.autoSkillModes.length - 1;
        this.toggleState = Player2.powerLevel;
        this.labelOffset = font.size(GameTexts.attackLabel);
        this.itemOffset = font.size(GameTexts.supportLabelPrefix);
        layoutButtons(-2, false);
    }

    /**
     * Drawing is clipped to the animated currentWidth around the centre, so the content appears
     * from the middle while the popup grows or shrinks.
     */
    public final void drawAllSlots(ScreenGraphics g) {
        GameCanvas.translateCamera(g);
        int yPos = top;
        int xPos = left + 15;

        BoardPainter.drawRect(g, FrameCanvas.centerX - currentWidth / 2, yPos, currentWidth, height, 0);

        g.setClip(FrameCanvas.centerX - currentWidth / 2, 0, currentWidth, FrameCanvas.screenHeight);
        yPos += 12;

        g.setColor(-805042);
        g.fillBar(left + 10, yPos, width - 20, 16);
        yPos += 3;
        BoardPainter.drawOutlinedText(g, GameTexts.settingsLabel, left + width / 2, yPos, 2, 6, 5);

        int cnt2 = 0;
        if (entries == null) {
            cnt2 = 0;
        } else {
            // Extra icon rows beyond the first, for example 3 entries give 0 and 4 to 6 entries
            // give 1.
            cnt2 = (entries.length - 1) / 3;
        }
        yPos += this.rowHeight3;

        // Highlights the focused row unless the done button is focused. Row 1 spans every icon
        // row, and row 2 is pushed down by the extra rows. With 5 entries (cnt2 = 1) and row 2
        // focused, the band starts at yPos - 8 + 3 * 28.
        if (GameCanvas.isTouchAllowed() && this.extraHeight < 3) {
            int highlightH = this.rowHeight3;
            int highlightY = yPos - this.rowHeight3 / 4 - 1 + this.extraHeight * this.rowHeight3;

            if (this.extraHeight == 1) {
                highlightH = this.rowHeight3 * (cnt2 + 1);
            }
            if (this.extraHeight == 2) {
                highlightY = yPos - this.rowHeight3 / 4 - 1 + (this.extraHeight + cnt2) * this.rowHeight3;
            }

            drawRect(g, left, highlightY, width, highlightH);
        }

        Fonts.labelFont.drawString(g, GameTexts.attackLabel, xPos, yPos, 0);
        BoardPainter.drawShadowTextDefault(g, new StringBuffer(" ").append(GameTexts.autoSkillModes[this.modeIndex]).toString(), xPos + this.labelOffset, yPos);
        yPos += this.rowHeight3;
        Fonts.labelFont.drawString(g, GameTexts.supportLabelPrefix, xPos, yPos, 0);

        if (entries != null) {
            for (int j = 0; j < entries.length; j++) {
                Item itm2 = Item3.findById(entries[j][0]);
                // Column j % 3 spaced rowHeight + 8 = 32 px, row j / 3 spaced 28 px. For j = 4 the
                // icon centre is at xPos + itemOffset + 32 + 12 and yPos + 6 + 28.
                int idx = xPos + this.itemOffset + (this.rowHeight + 8) * (j % 3) + this.rowHeight / 2;
                int itemY = yPos + this.rowHeight / 4 + j / 3 * this.rowHeight3;

                // Draws a white-edged black box behind the icon the keys have selected.
                if (this.extraHeight == 1 && this.entryIndex == j) {
                    g.setColor(-1);
                    g.fillRoundRect(idx - this.rowHeight3 / 2 - 1, itemY - this.rowHeight3 / 2 - 1, this.rowHeight3 + 1, this.rowHeight3);
                    g.setColor(0);
                    g.fillRoundRect(idx - this.rowHeight3 / 2, itemY - this.rowHeight3 / 2, this.rowHeight3 - 2 + 1, this.rowHeight3 - 2);
                }

                Item3.drawIcon(g, idx, itemY, itm2.spriteId, itm2.color);
                // Disabled entries get a mark drawn over their icon.
                if (entries[j][1] == 0) {
                    BoardPainter.disabledMark.drawString(0, idx, itemY, 0, 3, g);
                }
            }
        } else {
            Fonts.FontRenderer.drawString(g, new StringBuffer(" ").append(GameTexts.noSupportSkillMessage).toString(), xPos + this.itemOffset, yPos, 0);
        }

        // The revive row comes after all icon rows, matching the hit box in updateSlotTimers.
        yPos += this.rowHeight3 * (cnt2 + 1);
        g.drawImage(BoardPainter.checkboxImage, xPos + 5, yPos + 5, 3);

        if (this.toggleState == 1) {
            BoardPainter.checkedMark.drawString(2, xPos + 5, yPos + 5, 0, 3, g);
        }

        Fonts.labelFont.drawString(g, GameTexts.autoUseReviveLabel, xPos + 15, yPos, 0);
        drawAllSlots2(g);
        if (buttons != null) {
            for (int k = 0; k < buttons.size(); k++) {
                MenuItem2 btn = (MenuItem2) buttons.get(k);
                btn.draw(g, btn.centerX, btn.centerY);
            }
        }
    }

    public final void drawRect(ScreenGraphics g, int x,
                               int y, int w, int h) {
        g.setColor(-2458);
        // The band is inset by border on both sides.
        g.fillRect(x + border, y, w - (border << 1), h);
    }

    public final void onTick() {
        // Runs every tick; input is handled only while the popup is not closing.
        tickFlash();
        if (this.closing) {
            shrink();
        } else {
            grow();
            if (GameCanvas.isTouchAllowed())
                activateSlot();
            updateSlotTimers();
            if (GameCanvas.isTouchAllowed()) {
                if (this.extraHeight == 3) {
                    this.confirmButton.hovered = true;
                } else {
                    this.confirmButton.hovered = false;
                }
            }
        }
    }

    /**
     * Key 1 and key 3 move focus up and down, clamped to rows 0 to 3. Keys 0 and 2 change the
     * value on the focused row. Key 5 toggles the selected icon on row 1 or activates the selected
     * button on row 3. Each handled key is cleared so one press acts once. The flash text uses
     * autoAttackModes[3 + state]: index 3 after disabling, index 4 after enabling.
     */
    public final void activateSlot() {
        if (GameCanvas.isSkillHeld(1)) {
            if (this.extraHeight > 0)
                this.extraHeight--;
            GameCanvas.clearSkillKeys(1);
        } else if (GameCanvas.isSkillHeld(3)) {
            if (this.extraHeight < 3)
                this.extraHeight++;
            GameCanvas.clearSkillKeys(3);
        } else if (GameCanvas.isSkillHeld(0)) {
            adjustSelection(-1);
            GameCanvas.clearSkillKeys(0);
        } else if (GameCanvas.isSkillHeld(2)) {
            adjustSelection(1);
            GameCanvas.clearSkillKeys(2);
        } else if (GameCanvas.keyState[5]) {
            GameCanvas.clearKey(5);
            if (this.extraHeight == 1) {
                if (entries != null) {
                    if (entries[this.entryIndex][1] == 0) {
                        entries[this.entryIndex][1] = 1;
                    } else {
                        entries[this.entryIndex][1] = 0;
                    }
                    Item itm3;
                    if ((itm3 = Item3.findById(entries[this.entryIndex][0])) != null) {
                        setFlash(new StringBuffer(String.valueOf(GameTexts.autoAttackModes[3 + entries[this.entryIndex][1]])).append(itm3.baseName).toString());
                    }
                }
            } else if (this.extraHeight == 3 && buttons != null && selectedOption < buttons.size()) {
                ((MenuItem2) buttons.get(selectedOption)).activate();
            }
        }
        // Called whether or not a key was handled.
        handleBaseInput();
    }

    /**
     * On row 0 the mode stops at either end rather than wrapping, unlike a tap. Row 2 flips the
     * toggle whatever the sign of delta.
     */
    private void adjustSelection(int delta) {
        if (extraHeight == 0) {
            this.modeIndex += delta;

            if (this.modeIndex < 0) {
                this.modeIndex = 0;
            }
            if (this.modeIndex >= GameTexts.autoSkillModes.length) {
                this.modeIndex = GameTexts.autoSkillModes.length - 1;
            }

            String autoModeStr = GameTexts.autoAttackModes[this.modeIndex];
            Item itm;

            // For mode 1 the flash text gets the name of the first shop item appended.
            if (this.modeIndex == 1 && (itm = (Item3) Player2.shopItems.get(0)) != null) {
                autoModeStr = new StringBuffer(String.valueOf(autoModeStr)).append(itm.baseName).toString();
            }
            setFlash(autoModeStr);
        } else if (extraHeight == 1) {
            if (entries != null) {
                entryIndex += delta;
                if (entryIndex < 0) {
                    entryIndex = 0;
                }
                if (entryIndex >= entries.length) {
                    entryIndex = entries.length - 1;
                }
            }
        } else if (extraHeight == 2) {
            if (toggleState == 0) {
                toggleState = 1;
            } else {
                toggleState = 0;
            }
            setFlash(GameTexts.reviveItemHint);
        }
    }

    /**
     * Pointer hit tests whose rectangles mirror the layout in drawAllSlots. Each hit clears
     * pointerReleased so that release counts as used.
     */
    public final void updateSlotTimers() {
        int yPos = top;
        int xPos = left + 15;
        // First row baseline: top + 15 + 24 - 6 = top + 33.
        yPos += 15 + rowHeight - rowHeight / 4;

        if (GameCanvas.pointerReleased) {
            if (GameCanvas.isPointerAt(xPos + 10, yPos, width, this.rowHeight3)) {
                // A tap cycles the mode and wraps from the last back to 0.
                this.modeIndex++;
                if (this.modeIndex >= GameTexts.autoSkillModes.length) {
                    this.modeIndex = 0;
                }
                String autoModeStr = GameTexts.autoAttackModes[this.modeIndex];
                GameCanvas.pointerReleased = false;
                Item itm4;
                if (this.modeIndex == 1 && (itm4 = (Item3) Player2.shopItems.get(0)) != null) {
                    autoModeStr = new StringBuffer(String.valueOf(autoModeStr)).append(itm4.baseName).toString();
                }
                setFlash(autoModeStr);
            }
            int cnt3;
            if (entries == null) {
                cnt3 = 0;
            } else {
                cnt3 = (entries.length - 1) / 3;
            }
            // Height of the icon area, for example 5 entries give cnt3 = 1 and 56 px.
            int sectionH = (cnt3 + 1) * this.rowHeight3;
            if (GameCanvas.isPointerAt(xPos + 10, yPos + this.rowHeight3, width, sectionH) && entries != null) {
                if (entries != null) {
                    for (int jj = 0; jj < entries.length; jj++) {
                        // Each icon's hit box starts 4 px left of its column and is rowHeight3 + 8
                        // wide, so a tap can toggle an icon whose box it overlaps.
                        if (GameCanvas.isPointerAt(xPos + this.itemOffset + (this.rowHeight + 8) * (jj % 3) - 4, yPos + this.rowHeight3 - this.rowHeight / 4 + jj / 3 * this.rowHeight3, this.rowHeight3 + 8, this.rowHeight3)) {
                            if (entries[jj][1] == 0) {
                                entries[jj][1] = 1;
                            } else {
                                entries[jj][1] = 0;
                            }
                            Item itm5;
                            if ((itm5 = Item3.findById(entries[jj][0])) != null) {
                                setFlash(new StringBuffer(String.valueOf(GameTexts.autoAttackModes[3 + entries[jj][1]])).append(itm5.baseName).toString());
                            }
                        }
                    }
                }
                GameCanvas.pointerReleased = false;
            }
            // Revive row hit box, one row below the icon area.
            if (GameCanvas.isPointerAt(xPos, yPos + this.rowHeight3 + sectionH, width, this.rowHeight3)) {
                if (this.toggleState == 0) {
                    this.toggleState = 1;
                } else {
                    this.toggleState = 0;
                }
                setFlash(GameTexts.reviveItemHint);
                GameCanvas.pointerReleased = false;
            }
        }
        // The base class handling runs after this popup's own hit tests.
        super.updateSlotTimers();
    }

    public static void initStatic() {

    }

    public static void cinitclone() {
        // Registers 100 with IntList, then runs the empty initStatic hook.
        IntList.addValue(100);
        initStatic();
    }

    public static void clears() {
        // Drops the shared entries table; initialize builds it again on the next opening.
        entries = null;
    }

    static {
        // Registers the class with Static under 2 when the class loads, before cinitclone runs.
        Static.regClass(2);
        cinitclone();
    }
}
