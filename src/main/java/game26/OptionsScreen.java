/*
 * Builds and runs a settings dialog in which the player picks a default auto-skill mode, switches
 * individual support items on or off, and toggles an auto-revive checkbox. Pressing the done
 * button writes the choices into Player and calls SettingsSync.flush(). initialize() must run
 * before render() or update(), because it builds the widget list, the size and position, and the
 * item list. The inherited extraHeight field works as the focused row: 0 is the mode line, 1 the
 * item icons, 2 the checkbox and 3 the done button. The static entries array outlives the dialog
 * until clears() empties it.
 */
package game26;

public final class OptionsScreen extends Dialog {
    private int lineHeight;
    private int selectedOption = 0;
    private int modeFlag = 0;
    /**
     * Each row is {item id, enabled flag}, where 1 means enabled. It is shared statically and is
     * only replaced when initialize() finds at least one matching item.
     */
    public static short[][] entries;
    private int labelOffset;
    private int valueOffset;
    private int entryCursor = 0;
    /**
     * The done button, created with id 9, which onRelease handles.
     */
    private ActionButton cursorWidget;

    static {
        Static.regClass(2);
        cinitclone();
    }

    /**
     * Only id 9 is handled. Mode 0 sets defaultMode 1 and moves commandMode from 2 to 1; mode 1
     * does the reverse; the last option sets both to -1.
     */
    public final void onRelease(int id, int value) {
        switch (id) {
            case 9 -> {
                closing = true;
                if (selectedOption == 0) {
                    Player.defaultMode = 1;
                    if (Player.commandMode == 2) Player.commandMode = 1;
                } else if (selectedOption == 1) {
                    Player.defaultMode = 2;
                    if (Player.commandMode == 1) Player.commandMode = 2;
                } else {
                    Player.defaultMode = -1;
                    Player.commandMode = -1;
                }
                // autoTarget becomes 1 if any entry is enabled and 0 if all are disabled. With no
                // entries it keeps its old value.
                if (entries != null) {
                    Player.autoTarget = 0;
                    int k = 0;
                    while (k < entries.length) {
                        if (entries[k][1] == 1) {
                            Player.autoTarget = 1;
                        }
                        k++;
                    }
                }
                // The checkbox state is stored as alarm before the settings are flushed.
                Player.alarm = (byte) modeFlag;
                SettingsSync.flush();
                return;
            }
        }
    }

    public final void initialize() {
        font = Fonts.defaultFont;
        reset();
        widgets = new ObjectList();
        cursorWidget = new ActionButton(Strings.doneLabel, 9, this);
        widgets.add(cursorWidget);
        // Width is capped at 180. currentWidth starts at 5 while targetWidth holds the full width,
        // and render() draws the panel at currentWidth.
        width = LoopCanvas.screenWidth;
        if (width > 180) {
            width = 180;
        }
        targetWidth = width;
        currentWidth = 5;
        lineHeight = 28;
        rowHeight = 24;
        height = 160;
        int count = 0;
        short[] ss = new short[10];
        // Collects ids of inventory Equipment with kind 2 and a non-negative buyPrice. The scratch
        // array holds up to ten ids.
        for (int i = 0; i < Player.inventory.size(); i++) {
            Equipment c;
            if ((c = (Equipment) Player.inventory.get(i)).buyPrice >= 0 && c.kind == 2) {
                ss[count] = c.id;
                count++;
            }
        }
        if (count > 0) {
            entries = new short[count][];
            int i = 0;
            while (i < entries.length) {
                entries[i] = new short[2];
                entries[i][0] = ss[i];
                // Every item starts enabled each time the dialog opens, whatever was chosen
                // before.
                entries[i][1] = 1;
                i++;
            }
        }
        // More than three items needs a second icon row, so the panel grows by one line.
        if (count > 3) {
            height += lineHeight;
        }
        posX = LoopCanvas.centerX - width / 2;
        posY = LoopCanvas.centerY - height / 2 - 5;
        entryCursor = 0;
        // Maps defaultMode back to an option index: 1 gives 0, 2 gives 1, and anything else gives
        // the last option.
        selectedOption = Player.defaultMode == 1 ? 0 : Player.defaultMode == 2 ? 1 : Strings.autoSkillOptions.length - 1;
        modeFlag = Player.alarm;
        // The label pixel widths place each value just after its label, both in render() and in
        // updateHover's hit boxes.
        labelOffset = font.stringWidth(Strings.attackPrefix);
        valueOffset = font.stringWidth(Strings.supportPrefix);
        layoutWidgets(-2, false);
    }

    public final void render(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        int y = posY;
        int x = posX + 15;
        InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
        g.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
        y += 12;
        g.setColor(-805042);
        g.fillRoundRect(posX + 10, y, width - 20, 16);
        y += 3;
        InterfaceDrawer.drawOutlinedText(g, Strings.settingsLabel, posX + width / 2, y, 2, 6, 5);
        int rows;
        if (entries == null) {
            rows = 0;
        } else {
            // Extra icon rows beyond the first, with three icons per row. For example, 5 entries
            // give (5-1)/3 = 1, so two rows are shown.
            rows = (entries.length - 1) / 3;
        }
        y += lineHeight;
        // The focus highlight covers one line per row. Row 1 stretches over all icon rows, and row
        // 2 is pushed down by the extra rows. With rows = 1 and extraHeight = 2, ly = y - 7 - 1 +
        // 3*28. No box is drawn for row 3, since the button shows hover instead.
        if (PirateGame.isTouchInput() && extraHeight < 3) {
            int h = lineHeight;
            int ly = y - lineHeight / 4 - 1 + extraHeight * lineHeight;
            if (extraHeight == 1) {
                h = lineHeight * (rows + 1);
            }
            if (extraHeight == 2) {
                ly = y - lineHeight / 4 - 1 + (extraHeight + rows) * lineHeight;
            }
            drawBox(g, posX, ly, width, h);
        }
        Fonts.FontRenderer.drawText(g, Strings.attackPrefix, x, y, 0);
        InterfaceDrawer.drawText(g, new StringBuffer(" ").append(Strings.autoSkillOptions[selectedOption]).toString(), x + labelOffset, y);
        y += lineHeight;
        Fonts.FontRenderer.drawText(g, Strings.supportPrefix, x, y, 0);
        if (entries != null) {
            // icons are laid out three per row
            for (int i = 0; i < entries.length; i++) {
                Item c1 = Equipment.findById(entries[i][0]);
                // Icon centres step 32 px across and 28 px down. For example, i = 4 lands in
                // column 1, row 1: ix = x + valueOffset + 12 + 32, and iy = y + 6 + 28.
                int ix = x + valueOffset + rowHeight / 2 + (rowHeight + 8) * (i % 3);
                int iy = y + rowHeight / 4 + i / 3 * lineHeight;
                // Only the icon under entryCursor gets the two-rectangle frame, and only while the
                // item row is focused.
                if (extraHeight == 1 && entryCursor == i) {
                    g.setColor(-1);
                    g.drawRect(ix - lineHeight / 2 - 1, iy - lineHeight / 2 - 1, lineHeight + 1, lineHeight);
                    g.setColor(0);
                    g.drawRect(ix - lineHeight / 2, iy - lineHeight / 2, lineHeight - 2 + 1, lineHeight - 2);
                }
                Equipment.drawIconById(g, ix, iy, c1.spriteId, c1.posX);
                if (entries[i][1] == 0) {
                    InterfaceDrawer.disabledOverlay.draw(0, ix, iy, 0, 3, g);
                }
            }
        } else {
            Fonts.hintFont.drawText(g, new StringBuffer(" ").append(Strings.noSupportSkillMessage).toString(), x + valueOffset, y, 0);
        }
        // Skips past all icon rows so the checkbox sits below the last one.
        y += lineHeight * (rows + 1);
        g.drawImage(InterfaceDrawer.checkboxImage, x + 5, y + 5, 3);
        if (modeFlag == 1) {
            InterfaceDrawer.checkIcons.draw(2, x + 5, y + 5, 0, 3, g);
        }
        Fonts.FontRenderer.drawText(g, Strings.autoReviveItemLabel, x + 15, y, 0);
        drawTooltip(g);
        // The method returns right after drawing the buttons.
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ActionButton b;
                (b = (ActionButton) widgets.get(i)).draw(g, b.x, b.y);
            }
            return;
        }
    }

    public final void drawBox(GraphicsWrapper g, int x, int y, int w, int h) {
        g.setColor(-2458);
        // The box is inset by margin on both sides, so its width loses twice the margin.
        g.fillRect(x + margin, y, w - (margin << 1), h);
    }

    /**
     * While closing, only the close slide runs and all input is ignored. Otherwise key input is
     * handled before the pointer, and the button's hover flag follows row focus 3.
     */
    public final void update() {
        tickTooltip();
        if (closing) {
            slideClose();
            return;
        }
        slideOpen();
        if (PirateGame.isTouchInput()) {
            activateSelected();
        }
        updateHover();
        if (PirateGame.isTouchInput()) {
            if (extraHeight == 3) {
                cursorWidget.hovered = true;
                return;
            }
            cursorWidget.hovered = false;
        }
    }

    /**
     * Move groups 1 and 3 move focus up and down, clamped to 0..3. Groups 0 and 2 call
     * adjustSelection with -1 or +1. Each held group is released after it is handled, so one press
     * acts only once.
     */
    public final void activateSelected() {
        if (PirateGame.isMoveGroupHeld(1)) {
            if (extraHeight > 0) {
                extraHeight--;
            }
            PirateGame.releaseMoveGroup(1);
        } else if (PirateGame.isMoveGroupHeld(3)) {
            if (extraHeight < 3) {
                extraHeight++;
            }
            PirateGame.releaseMoveGroup(3);
        } else if (PirateGame.isMoveGroupHeld(0)) {
            adjustSelection(-1);
            PirateGame.releaseMoveGroup(0);
        } else if (PirateGame.isMoveGroupHeld(2)) {
            adjustSelection(1);
            PirateGame.releaseMoveGroup(2);
        } else if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (extraHeight == 1) {
                if (entries != null) {
                    // Flips the focused item. The tooltip uses autoAttackOptions[3] as the prefix
                    // when the item is disabled and [4] when it is enabled, followed by the item
                    // name.
                    if (entries[entryCursor][1] == 0) {
                        entries[entryCursor][1] = 1;
                    } else {
                        entries[entryCursor][1] = 0;
                    }
                    Item c;
                    if ((c = Equipment.findById(entries[entryCursor][0])) != null) {
                        setTooltip(new StringBuffer(String.valueOf(Strings.autoAttackOptions[3 + entries[entryCursor][1]])).append(c.baseName).toString());
                    }
                }
            } else {
                // Selecting on row 3 activates the widget at selectedIndex, which for the done
                // button leads to onRelease(9).
                if (extraHeight == 3 && widgets != null && selectedIndex < widgets.size()) {
                    ((ActionButton) widgets.get(selectedIndex)).activate();
                }
            }
        }
        // Runs on every call, whether or not a key was handled above.
        handleInput();
    }

    /**
     * On the mode row the option is clamped at both ends rather than wrapped. Option 1's tooltip
     * also names inventory slot 0's item. On the item row the cursor is clamped to the entries. On
     * the checkbox row either direction toggles it.
     */
    private void adjustSelection(int delta) {
        if (extraHeight == 0) {
            selectedOption += delta;
            if (selectedOption < 0) {
                selectedOption = 0;
            }
            if (selectedOption >= Strings.autoSkillOptions.length) {
                selectedOption = Strings.autoSkillOptions.length - 1;
            }
            String s = Strings.autoAttackOptions[selectedOption];
            Item c;
            if (selectedOption == 1) {
                if ((c = (Equipment) Player.inventory.get(0)) != null) {
                    s = new StringBuffer(String.valueOf(s)).append(c.baseName).toString();
                }
            }
            setTooltip(s);
            return;
        } else {
            if (extraHeight == 1) {
                if (entries != null) {
                    entryCursor += delta;
                    if (entryCursor < 0) {
                        entryCursor = 0;
                    }
                    if (entryCursor >= entries.length) {
                        entryCursor = entries.length - 1;
                        return;
                    }
                    return;
                }
            } else {
                if (extraHeight == 2) {
                    if (modeFlag == 0) {
                        modeFlag = 1;
                    } else {
                        modeFlag = 0;
                    }
                    setTooltip(Strings.reviveItemOnDeathMessage);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public final void updateHover() {
        int y = posY;
        int x = posX + 15;
        // The mode line's hit box starts at posY + 15 + 24 - 6 = posY + 33. The item area is one
        // line below it, and the checkbox sits below that.
        int hy = y + (15 + rowHeight - rowHeight / 4);
        if (PirateGame.pointerReleased) {
            if (PirateGame.isPointerAt(x + 10, hy, width, lineHeight)) {
                // A tap cycles forward and wraps back to 0, unlike the clamped key navigation.
                selectedOption++;
                if (selectedOption >= Strings.autoSkillOptions.length) {
                    selectedOption = 0;
                }
                String s = Strings.autoAttackOptions[selectedOption];
                // Clearing pointerReleased marks the tap as consumed before the base-class hover
                // pass runs.
                PirateGame.pointerReleased = false;
                Item c;
                if (selectedOption == 1) {
                    if ((c = (Equipment) Player.inventory.get(0)) != null) {
                        s = new StringBuffer(String.valueOf(s)).append(c.baseName).toString();
                    }
                }
                setTooltip(s);
            }
            int rows;
            if (entries == null) {
                rows = 0;
            } else {
                rows = (entries.length - 1) / 3;
            }
            int h = (rows + 1) * lineHeight;
            if (PirateGame.isPointerAt(x + 10, hy + lineHeight, width, h) && entries != null) {
                if (entries != null) {
                    for (int i = 0; i < entries.length; i++) {
                        // Each icon's hit box is 36 px wide on the same 32 px column step used in
                        // render(), so neighbouring boxes overlap by 4 px.
                        if (PirateGame.isPointerAt(x + valueOffset + (rowHeight + 8) * (i % 3) - 4, hy + lineHeight - rowHeight / 4 + (i / 3) * lineHeight, lineHeight + 8, lineHeight)) {
                            if (entries[i][1] == 0) {
                                entries[i][1] = 1;
                            } else {
                                entries[i][1] = 0;
                            }
                            Item c;
                            if ((c = Equipment.findById(entries[i][0])) != null) {
                                setTooltip(new StringBuffer(String.valueOf(Strings.autoAttackOptions[3 + entries[i][1]])).append(c.baseName).toString());
                            }
                        }
                    }
                }
                PirateGame.pointerReleased = false;
            }
            if (PirateGame.isPointerAt(x, hy + lineHeight + h, width, lineHeight)) {
                if (modeFlag == 0) {
                    modeFlag = 1;
                } else {
                    modeFlag = 0;
                }
                setTooltip(Strings.reviveItemOnDeathMessage);
                PirateGame.pointerReleased = false;
            }
        }
        // The base-class hover handling runs on every frame, after the dialog's own hit tests.
        super.updateHover();
    }

    public static void initStatics() {
        return;
    }

    public static void cinitclone() {
        Loader.addValue(100);
        initStatics();
    }

    /**
     * With entries null, the next done press leaves autoTarget unchanged, and render() shows the
     * no-support message.
     */
    public static void clears() {
        entries = null;
    }
}
