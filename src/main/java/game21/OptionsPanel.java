/*
 * Shows a settings dialog that edits the player's automatic-play options in PlayerUnit and writes
 * them back only when the Done widget is released. init copies the current PlayerUnit values into
 * fields and builds the static entries9 table from qualifying inventory items. The inherited
 * extraHeight field acts as the focused row for keys: 0 is the option row, 1 the item grid, 2 the
 * toggle and 3 the Done button. paint, handleHover and handleKeyPress compute the same row
 * positions, so a layout change in one must be mirrored in the others. onRelease commits all
 * fields together.
 */
package game21;

public final class OptionsPanel extends Dialog {
    /**
     * Index into TextResources.SkillAutoOptions; 0 commits actionIdle 1, 1 commits actionIdle 2,
     * and any other index commits -1.
     */
    private int optionIndex;
    /**
     * Either 0 or 1; copied into PlayerUnit.invulnerable on confirm.
     */
    private int toggleState;
    // each entry: {item id, enabled flag}
    public static short[][] entries9 = null;
    private int labelWidth;
    /**
     * Vertical step between panel rows; rowHeight (24) is used instead for icon spacing inside the
     * grid.
     */
    private int rowHeight53;
    /**
     * Pixel width of SupportPrefix; grid icons start right after it, as the option text starts
     * after labelWidth.
     */
    private int valueWidth;
    /**
     * Keyboard cursor inside entries9, clamped to [0, length - 1] by moveSelection.
     */
    private int entryIndex;
    private Widget actionItem;

    public OptionsPanel() {
        optionIndex = 0;
        toggleState = 0;
        entryIndex = 0;
    }

    @Override
    public final void onRelease(int n, int n2) {
        switch (n) {
            case 9: {
                closing = true;
                if (optionIndex == 0) {
                    PlayerUnit.actionIdle = 1;
                    if (PlayerUnit.pendingAction == 2) {
                        PlayerUnit.pendingAction = 1;
                    }
                } else if (optionIndex == 1) {
                    PlayerUnit.actionIdle = 2;
                    if (PlayerUnit.pendingAction == 1) {
                        PlayerUnit.pendingAction = 2;
                    }
                } else {
                    PlayerUnit.actionIdle = -1;
                    PlayerUnit.pendingAction = -1;
                }
                // autoAim ends as 1 if at least one entry is still enabled, else 0; with no
                // entries it keeps its old value.
                if (entries9 != null) {
                    PlayerUnit.autoAim = 0;
                    for (int i = 0; i < entries9.length; ++i) {
                        if (entries9[i][1] == 1) {
                            PlayerUnit.autoAim = 1;
                        }
                    }
                }
                PlayerUnit.invulnerable = (byte)toggleState;
                Logger.flush();
            }
        }
    }

    @Override
    public final void init() {
        // Must run before paint or tick, since it creates components and entries9.
        font = Fonts.defaultFont;
        reset();
        components = new ObjectList();
        actionItem = new Widget(TextResources.DoneLabel, 9, this);
        components.add(actionItem);
        // The panel is at most 180 pixels wide; paint centres the background on currentWidth,
        // which starts at 5.
        width = GameCanvas.screenWidth;
        if (width > 180) {
            width = 180;
        }
        targetWidth = width;
        currentWidth = 5;
        rowHeight53 = 28;
        rowHeight = 24;
        height = 160;
        int n = 0;
        // Sized for the whole inventory, but only the first n slots are filled with ids of items
        // whose defense is not negative and whose kind is 2.
        final short[] array = new short[PlayerUnit.inventory.size()];
        for (int i = 0; i < PlayerUnit.inventory.size(); ++i) {
            final Equipment equipment;
            if ((equipment = (Equipment)PlayerUnit.inventory.get(i)).defense >= 0 && equipment.kind == 2) {
                array[n] = equipment.id;
                ++n;
            }
        }
        // Every entry starts enabled, so earlier per-item flags are not carried over into a new
        // init.
        entries9 = null;
        if (n > 0) {
            entries9 = new short[n][];
            for (int j = 0; j < entries9.length; ++j) {
                entries9[j] = new short[2];
                entries9[j][0] = array[j];
                entries9[j][1] = 1;
            }
        }
        // Entries sit three to a row. Each row beyond the first grows the panel by one row
        // height.
        if (n > 3) {
            // Example: n = 7 gives (7 - 1) / 3 = 2 extra rows, so height becomes 160 + 56 = 216; n
            // = 3 adds nothing.
            height += rowHeight53 * ((n - 1) / 3);
        }
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2 - 5;
        entryIndex = 0;
        // Inverse of the mapping in onRelease: actionIdle 1 gives 0, 2 gives 1, anything else the
        // last option.
        optionIndex = PlayerUnit.actionIdle == 1 ? 0 : PlayerUnit.actionIdle == 2 ? 1 : TextResources.SkillAutoOptions.length - 1;
        toggleState = PlayerUnit.invulnerable;
        labelWidth = font.stringWidth(TextResources.AttackPrefix);
        valueWidth = font.stringWidth(TextResources.SupportPrefix);
        layoutButtons(-2, false);
    }

    @Override
    public final void paint(final Painter painter) {
        MainCanvas.resetClip(painter);
        int n = y;
        final int left = x + 15;
        PanelRenderer.drawPaperPanel(painter, GameCanvas.centerX - currentWidth / 2, n, currentWidth, height, 0);
        // Clipping to currentWidth hides content outside the panel's present width.
        painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        n += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(x + 10, n, width - 20, 16);
        n += 3;
        PanelRenderer.drawOutlinedText(painter, TextResources.SettingsLabel, x + width / 2, n, 2, 6, 5);
        int n2;
        if (entries9 == null) {
            n2 = 0;
        } else {
            // Number of grid rows beyond the first, the same formula init uses for height.
            n2 = (entries9.length - 1) / 3;
        }
        n += rowHeight53;
        // Keyboard focus band for rows 0 to 2; row 3 is shown through actionItem.hovered instead.
        // Row 1 is stretched over all n2 + 1 grid rows, and row 2 is pushed down past the n2 extra
        // rows. Example: n2 = 1 and extraHeight 2 put the band (2 + 1) * 28 = 84 pixels below the
        // option row.
        if (MainCanvas.isVirtualKeysAllowed() && extraHeight < 3) {
            int rowHeight53 = this.rowHeight53;
            int n3 = n - this.rowHeight53 / 4 - 1 + extraHeight * this.rowHeight53;
            if (extraHeight == 1) {
                rowHeight53 = this.rowHeight53 * (n2 + 1);
            }
            if (extraHeight == 2) {
                n3 = n - this.rowHeight53 / 4 - 1 + (extraHeight + n2) * this.rowHeight53;
            }
            drawHighlight(painter, x, n3, width, rowHeight53);
        }
        Fonts.labelFont.drawString(painter, TextResources.AttackPrefix, left, n, 0);
        PanelRenderer.drawBoldText(painter, " " + TextResources.SkillAutoOptions[optionIndex], left + labelWidth, n);
        final int n4 = n + this.rowHeight53;
        Fonts.labelFont.drawString(painter, TextResources.SupportPrefix, left, n4, 0);
        if (entries9 != null) {
            for (int i = 0; i < entries9.length; ++i) {
                final Item item = Equipment.findById(entries9[i][0]);
                // Three icons per row, columns rowHeight + 8 = 32 pixels apart. Example: i = 4 is
                // column 1, row 1, so x = left + valueWidth + 12 + 32 and y = n4 + 6 + 28.
                n = left + valueWidth + rowHeight / 2 + (rowHeight + 8) * (i % 3);
                int n5 = n4 + rowHeight / 4 + i / 3 * rowHeight53;
                // Box marks the cursor entry only while the grid row has keyboard focus.
                if (extraHeight == 1 && entryIndex == i) {
                    painter.setColor(-1);
                    painter.drawRect(n - rowHeight53 / 2 - 1, n5 - rowHeight53 / 2 - 1, rowHeight53 + 1, rowHeight53);
                    painter.setColor(0);
                    painter.drawRect(n - rowHeight53 / 2, n5 - rowHeight53 / 2, rowHeight53 - 2 + 1, rowHeight53 - 2);
                }
                Equipment.drawIcon(painter, n, n5, item.templateId, item.rating);
                // Disabled entries get an extra frame drawn over their icon.
                if (entries9[i][1] == 0) {
                    PanelRenderer.spareTexture84.drawFrame(0, n, n5, 0, 3, painter);
                }
            }
        } else {
            Fonts.FontRenderer.drawString(painter, " " + TextResources.NoSupportSkillMessage, left + valueWidth, n4, 0);
        }
        // Toggle row sits below the last grid row, so its position moves with the entry count.
        n = n4 + this.rowHeight53 * (n2 + 1);
        painter.drawImage(PanelRenderer.spareSprite23, left + 5, n + 5, 3);
        if (toggleState == 1) {
            PanelRenderer.spareTexture74.drawFrame(2, left + 5, n + 5, 0, 3, painter);
        }
        Fonts.labelFont.drawString(painter, TextResources.AutoReviveItemLabel, left + 15, n, 0);
        drawMessage(painter);
        if (components != null) {
            for (int j = 0; j < components.size(); ++j) {
                final Widget widget = (Widget)components.get(j);
                widget.draw(painter, widget.posX, widget.posY);
            }
        }
    }

    /**
     * Fills the row inset by margin on both sides, hence the width minus 2 * margin.
     */
    public final void drawHighlight(final Painter painter, final int n, final int n2, final int n3, final int n4) {
        painter.setColor(-2458);
        painter.fillRect(n + margin, n2, n3 - (margin << 1), n4);
    }

    @Override
    public final void tick() {
        // While closing, only the shrink runs, so no key or pointer input is handled.
        super.tickMessage();
        if (closing) {
            shrink();
            return;
        }
        grow();
        if (MainCanvas.isVirtualKeysAllowed()) {
            this.handleKeyPress();
        }
        this.handleHover();
        if (MainCanvas.isVirtualKeysAllowed()) {
            // Done shows as hovered exactly when keyboard focus is on row 3.
            if (extraHeight == 3) {
                actionItem.hovered = true;
            } else {
                actionItem.hovered = false;
            }
        }
    }

    /**
     * Groups 1 and 3 move focus between rows, clamped to 0..3; groups 0 and 2 step within the
     * focused row; key 5 activates. The else-if chain handles one input per call, and each handled
     * input is cleared so the next tick does not repeat it.
     */
    public final void handleKeyPress() {
        if (MainCanvas.isGroupPressed(1)) {
            if (extraHeight > 0) {
                --extraHeight;
            }
            MainCanvas.clearGroup(1);
        } else if (MainCanvas.isGroupPressed(3)) {
            if (extraHeight < 3) {
                ++extraHeight;
            }
            MainCanvas.clearGroup(3);
        } else if (MainCanvas.isGroupPressed(0)) {
            this.moveSelection(-1);
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            this.moveSelection(1);
            MainCanvas.clearGroup(2);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (extraHeight == 1) {
                if (entries9 != null) {
                    // Flips the flag; the message picks AttackAutoOptions[3 + flag], so index 3
                    // after disabling and 4 after enabling.
                    if (entries9[entryIndex][1] == 0) {
                        entries9[entryIndex][1] = 1;
                    } else {
                        entries9[entryIndex][1] = 0;
                    }
                    final Item equipmentById;
                    if ((equipmentById = Equipment.findById(entries9[entryIndex][0])) != null) {
                        super.setMessage(TextResources.AttackAutoOptions[3 + entries9[entryIndex][1]] + equipmentById.name);
                    }
                }
            } else if (extraHeight == 3 && components != null && Dialog.selected < components.size()) {
                ((Widget)components.get(Dialog.selected)).activate();
            }
        }
        this.refreshSelection();
    }

    /**
     * Direction n is -1 or 1. On row 0 the option steps and stops at both ends without wrapping;
     * on row 2 either direction flips the toggle.
     */
    private void moveSelection(final int n) {
        if (extraHeight == 0) {
            optionIndex += n;
            if (optionIndex < 0) {
                optionIndex = 0;
            }
            if (optionIndex >= TextResources.SkillAutoOptions.length) {
                optionIndex = TextResources.SkillAutoOptions.length - 1;
            }
            String s = TextResources.AttackAutoOptions[optionIndex];
            Item item;
            // The message for option 1 ends with the name of the first inventory item.
            if (optionIndex == 1 && (item = (Equipment)PlayerUnit.inventory.get(0)) != null) {
                s += item.name;
            }
            super.setMessage(s);
        } else if (extraHeight == 1) {
            if (entries9 != null) {
                entryIndex += n;
                if (entryIndex < 0) {
                    entryIndex = 0;
                }
                if (entryIndex >= entries9.length) {
                    entryIndex = entries9.length - 1;
                }
            }
        } else if (extraHeight == 2) {
            if (toggleState == 0) {
                toggleState = 1;
            } else {
                toggleState = 0;
            }
            super.setMessage(TextResources.ReviveItemUseMessage);
        }
    }

    @Override
    public final void handleHover() {
        final int y = this.y;
        final int left = this.x + 15;
        int n = y + (15 + this.rowHeight - this.rowHeight / 4);
        if (MainCanvas.pointerTapped) {
            if (MainCanvas.isPointerInArea(left + 10, n, this.width, this.rowHeight53)) {
                ++optionIndex;
                // Unlike key stepping, a tap wraps: from the last option it returns to 0.
                if (optionIndex >= TextResources.SkillAutoOptions.length) {
                    optionIndex = 0;
                }
                String s = TextResources.AttackAutoOptions[optionIndex];
                MainCanvas.pointerTapped = false;
                Item item;
                if (optionIndex == 1 && (item = (Equipment)PlayerUnit.inventory.get(0)) != null) {
                    s += item.name;
                }
                super.setMessage(s);
            }
            int n2;
            if (entries9 == null) {
                n2 = 0;
            } else {
                n2 = (entries9.length - 1) / 3;
            }
            final int n3 = (n2 + 1) * this.rowHeight53;
            // The grid area spans n2 + 1 rows; each icon's hit box is 8 + rowHeight53 = 36 pixels
            // wide and one row tall, laid on the same 32-pixel columns as paint.
            if (MainCanvas.isPointerInArea(left + 10, n + this.rowHeight53, this.width, n3) && entries9 != null) {
                if (entries9 != null) {
                    for (int i = 0; i < entries9.length; ++i) {
                        if (MainCanvas.isPointerInArea(left + valueWidth + (this.rowHeight + 8) * (i % 3) - 4, n + this.rowHeight53 - this.rowHeight / 4 + i / 3 * this.rowHeight53, 8 + this.rowHeight53, this.rowHeight53)) {
                            if (entries9[i][1] == 0) {
                                entries9[i][1] = 1;
                            } else {
                                entries9[i][1] = 0;
                            }
                            final Item equipmentById;
                            if ((equipmentById = Equipment.findById(entries9[i][0])) != null) {
                                super.setMessage(TextResources.AttackAutoOptions[3 + entries9[i][1]] + equipmentById.name);
                            }
                        }
                    }
                }
                MainCanvas.pointerTapped = false;
            }
            // The toggle row starts below the option row and all grid rows.
            final int n4 = n + this.rowHeight53 + n3;
            if (MainCanvas.isPointerInArea(left, n4, this.width, this.rowHeight53)) {
                if (toggleState == 0) {
                    toggleState = 1;
                } else {
                    toggleState = 0;
                }
                super.setMessage(TextResources.ReviveItemUseMessage);
                MainCanvas.pointerTapped = false;
            }
        }
        // Remaining pointer handling is left to Dialog.
        super.handleHover();
    }

    public static void initStatics() {
    }

    /**
     * Runs from the static initializer, after Static.regClass.
     */
    public static void initClass() {
        Loader.load(100);
        initStatics();
    }

    /**
     * Drops the entry table; the next init rebuilds it, and onRelease leaves autoAim unchanged
     * while it is null.
     */
    public static void clearStatics() {
        entries9 = null;
    }

    static {
        Static.regClass(2);
        initClass();
    }
}
