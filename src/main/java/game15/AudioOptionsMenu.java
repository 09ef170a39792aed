/*
 * Runs a popup for auto-combat choices: a target mode, an on/off flag for each owned gear entry of
 * kind 2, and an auto-revive checkbox. initialize builds the slot list from Player.shopList and
 * loads the current values from Player. reset is the per-frame step: it animates the popup open or
 * shut and routes key and pointer input, which edits only local state. The inherited spacing field
 * holds the focused row: 0 for mode, 1 for slots, 2 for revive and 3 for the confirm button.
 * onRelease with id 9 writes the choices back to Player and saves settings.
 */
package game15;

public final class AudioOptionsMenu extends Popup {

    /**
     * One entry per slot, as {item id, enabled flag}; the flag is 1 for on and 0 for off, and the
     * array stays null when no qualifying gear was found.
     */
    public static short[][] slots;

    /**
     * Index into GameStrings.autoSkillOptions for the chosen target mode.
     */
    private int modeIndex = 0;
    private int rowHeight27;
    private Widget confirmButton;
    /**
     * Slot that keyboard input toggles; it is kept within 0..slots.length-1.
     */
    private int selectedSlot = 0;
    /**
     * Auto-revive checkbox state, 0 or 1.
     */
    private int toggleState = 0;
    /**
     * Pixel width of the attack prefix, so the mode value is drawn right after it.
     */
    private int labelOffset;
    private int valueOffset;

    static {
        Static.regClass(2);
        cinitclone();
    }

    @Override
    public final void reset() {
        updateFlash();
        // While closing, only the shrink animation runs and all input is ignored.
        if (closing) {
            shrink();
            return;
        }
        grow();
        // Key handling runs only when Game.canUseTouch() returns true.
        if (Game.canUseTouch()) {
            handleKeys();
        }
        updateHover();
        // The done button shows as hovered exactly when focus is on row 3.
        if (Game.canUseTouch()) {
            if (spacing == 3) {
                confirmButton.hovered = true;
            } else {
                confirmButton.hovered = false;
            }
        }
    }

    public final void handleKeys() {
        // Directions 1 and 3 move the focus row within 0..3, and directions 0 and 2 change the
        // value on that row. Each key is released once handled, so a held key acts only once.
        if (Game.isDirectionHeld(1)) {
            if (spacing > 0) {
                spacing--;
            }
            Game.releaseDirection(1);
        } else if (Game.isDirectionHeld(3)) {
            if (spacing < 3) {
                spacing++;
            }
            Game.releaseDirection(3);
        } else if (Game.isDirectionHeld(0)) {
            this.changeSelection(-1);
            Game.releaseDirection(0);
        } else if (Game.isDirectionHeld(2)) {
            this.changeSelection(1);
            Game.releaseDirection(2);
        } else if (Game.keyState[5]) {
            Game.clearKeyStateAt(5);
            if (spacing == 1) {
                if (slots != null) {
                    // Flips the enabled flag of the focused slot, then flashes option text 3 or 4
                    // (off or on) followed by the item's name.
                    if (slots[this.selectedSlot][1] == 0) {
                        slots[this.selectedSlot][1] = 1;
                    } else {
                        slots[this.selectedSlot][1] = 0;
                    }
                    ItemTemplate def;
                    if ((def = Gear.findById(slots[this.selectedSlot][0])) != null) {
                        this.setFlashText(new StringBuffer(String.valueOf(GameStrings.autoAttackOptions[3 + slots[this.selectedSlot][1]])).append(def.baseName).toString());
                    }
                }
            } else if (spacing == 3 && components != null && selected < components.size()) {
                ((Widget) components.get(selected)).activate();
            }
        }
        this.refreshFocus();
    }

    /**
     * Steps the focused row's value by n. Mode is clamped, so it stops at both ends instead of
     * wrapping, and slots are clamped to the array bounds. On the revive row, either sign of n
     * flips the checkbox.
     */
    private void changeSelection(final int n) {
        if (spacing == 0) {
            this.modeIndex += n;
            if (this.modeIndex < 0) {
                this.modeIndex = 0;
            }
            if (this.modeIndex >= GameStrings.autoSkillOptions.length) {
                this.modeIndex = GameStrings.autoSkillOptions.length - 1;
            }
            String str = GameStrings.autoAttackOptions[this.modeIndex];
            ItemTemplate item;
            // Mode 1 has its flash text extended with the name of the first shopList entry.
            if (modeIndex == 1 && (item = (Gear) Player.shopList.get(0)) != null) {
                str = new StringBuffer(String.valueOf(str)).append(item.baseName).toString();
            }
            this.setFlashText(str);
            return;
        }
        if (spacing == 1) {
            if (slots != null) {
                this.selectedSlot += n;
                if (this.selectedSlot < 0) {
                    this.selectedSlot = 0;
                }
                if (this.selectedSlot >= slots.length) {
                    this.selectedSlot = slots.length - 1;
                }
            }
        } else if (spacing == 2) {
            if (this.toggleState == 0) {
                this.toggleState = 1;
            } else {
                this.toggleState = 0;
            }
            this.setFlashText(GameStrings.useReviveItemMessage);
        }
    }

    /**
     * Handles a pointer release on the three rows before deferring to the base class. Clearing
     * Game.pointerReleased marks the release as used.
     */
    public final void updateHover() {
        int top = this.y;
        int left = this.x + 15;
        int rowY = top + (15 + rowHeight - rowHeight / 4);
        if (Game.pointerReleased) {
            if (Game.isPointerAt(left + 10, rowY, this.width, this.rowHeight27)) {
                // A tap on the mode row cycles forward and wraps from the last mode back to 0,
                // unlike keys, which clamp.
                ++this.modeIndex;
                if (this.modeIndex >= GameStrings.autoSkillOptions.length) {
                    this.modeIndex = 0;
                }
                String text = GameStrings.autoAttackOptions[this.modeIndex];
                Game.pointerReleased = false;

                ItemTemplate item;
                if (this.modeIndex == 1 && (item = (Gear) Player.shopList.get(0)) != null) {
                    text = new StringBuffer(String.valueOf(text)).append(item.baseName).toString();
                }

                this.setFlashText(text);
            }

            // Slots sit three to a row. For example, 5 slots give (5-1)/3 = 1 extra row, so the
            // slot area is 2 rows tall.
            int extraRows = this.slots == null ? 0 : (this.slots.length - 1) / 3;
            int div = (extraRows + 1) * this.rowHeight27;
            if (Game.isPointerAt(left + 10, rowY + this.rowHeight27, this.width, div) && this.slots != null) {
                if (this.slots != null) {
                    for (int xo = 0; xo < this.slots.length; ++xo) {
                        // Slot xo sits in column xo%3 and row xo/3, so slot 4 is at column 1, row
                        // 1, one full rowHeight27 below the first row.
                        int xo1 = left + this.valueOffset + (this.rowHeight + 8) * (xo % 3) - 4;
                        int yo = rowY + this.rowHeight27 - this.rowHeight / 4 + xo / 3 * this.rowHeight27;
                        if (Game.isPointerAt(xo1, yo, this.rowHeight27 + 8, this.rowHeight27)) {
                            if (this.slots[xo][1] == 0) {
                                this.slots[xo][1] = 1;
                            } else {
                                this.slots[xo][1] = 0;
                            }

                            ItemTemplate def;
                            if ((def = Gear.findById(this.slots[xo][0])) != null) {
                                this.setFlashText(new StringBuffer(String.valueOf(GameStrings.autoAttackOptions[3 + this.slots[xo][1]])).append(def.baseName).toString());
                            }
                        }
                    }
                }

                Game.pointerReleased = false;
            }

            // The revive row starts right below the slot area, so its position moves down with the
            // slot row count.
            if (Game.isPointerAt(left, rowY + this.rowHeight27 + div, this.width, this.rowHeight27)) {
                if (this.toggleState == 0) {
                    this.toggleState = 1;
                } else {
                    this.toggleState = 0;
                }

                this.setFlashText(GameStrings.useReviveItemMessage);
                Game.pointerReleased = false;
            }
        }

        super.updateHover();
    }

    public final void paint(final Painter g) {
        Game.applyCamera(g);
        int y = this.y;
        int x = this.x + 15;
        PanelRenderer.drawPaperPanel(g, GameScreen.centerX - this.currentWidth / 2, y, this.currentWidth, this.height, 0);
        // Clips to the current animated width, so content outside the panel is hidden while it
        // grows or shrinks.
        g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
        y += 12;
        g.setColor(-805042);
        g.fillRoundRect(this.x + 10, y, this.width - 20, 16);
        y += 3;

        PanelRenderer.drawOutlinedText(g, GameStrings.settingsLabel, this.x + this.width / 2, y, 2, 6, 5);

        // slots are laid out three per row; count the rows beyond the first
        int extraRows = this.slots == null ? 0 : (this.slots.length - 1) / 3;
        y += this.rowHeight27;

        // The focus bar is drawn only for rows 0 to 2. On the slot row it spans every slot row,
        // and the revive bar is pushed down past the extra rows. For example, spacing 2 with one
        // extra row puts the bar 3 rows below the first.
        if (Game.canUseTouch() && spacing < 3) {
            int barHeight = this.rowHeight27;
            int barY = y - this.rowHeight27 / 4 - 1 + spacing * this.rowHeight27;
            if (spacing == 1) {
                barHeight = this.rowHeight27 * (extraRows + 1);
            }

            if (spacing == 2) {
                barY = y - this.rowHeight27 / 4 - 1 + (spacing + extraRows) * this.rowHeight27;
            }

            this.drawBar(g, this.x, barY, this.width, barHeight);
        }

        Fonts.plainFont.drawString(g, GameStrings.attackPrefix, x, y, 0);
        PanelRenderer.drawText(g, new StringBuffer(" ").append(GameStrings.autoSkillOptions[this.modeIndex]).toString(), x + this.labelOffset, y);
        y += this.rowHeight27;
        Fonts.plainFont.drawString(g, GameStrings.supportPrefix, x, y, 0);
        if (this.slots != null) {
            for (int i = 0; i < this.slots.length; ++i) {
                ItemTemplate item = Gear.findById(this.slots[i][0]);
                int itemX = x + this.valueOffset + this.rowHeight / 2 + (this.rowHeight + 8) * (i % 3);
                int itemY = y + this.rowHeight / 4 + i / 3 * this.rowHeight27;
                // The focused slot gets a white outer frame and a black inner frame, one pixel
                // apart.
                if (spacing == 1 && this.selectedSlot == i) {
                    g.setColor(0xFFFFFFFF);
                    g.drawRect(itemX - this.rowHeight27 / 2 - 1, itemY - this.rowHeight27 / 2 - 1, this.rowHeight27 + 1, this.rowHeight27);
                    g.setColor(0);
                    g.drawRect(itemX - this.rowHeight27 / 2, itemY - this.rowHeight27 / 2, this.rowHeight27 - 2 + 1, this.rowHeight27 - 2);
                }

                Gear.drawItem(g, itemX, itemY, item.iconId, item.iconVariant);
                // A cross is drawn over disabled slots.
                if (this.slots[i][1] == 0) {
                    PanelRenderer.crossIcon.drawFrame(0, itemX, itemY, 0, 3, g);
                }
            }
        } else {
            // With no slots, a not-learned message takes the place of the grid.
            Fonts.FontRenderer.drawString(g, new StringBuffer(" ").append(GameStrings.supportNotLearnedMessage).toString(), x + this.valueOffset, y, 0);
        }

        // Skips past every slot row to reach the revive checkbox line.
        y += this.rowHeight27 * (extraRows + 1);
        g.drawImage(PanelRenderer.checkboxImage, x + 5, y + 5, 3);
        if (this.toggleState == 1) {
            PanelRenderer.checkIcon.drawFrame(2, x + 5, y + 5, 0, 3, g);
        }

        Fonts.plainFont.drawString(g, GameStrings.autoUseReviveLabel, x + 15, y, 0);
        super.paintWidgets(g);
        if (components != null) {
            for (int i1 = 0; i1 < components.size(); ++i1) {
                Widget widget;
                (widget = (Widget) components.get(i1)).drawAt(g, widget.posX, widget.posY);
            }

        }
    }

    /**
     * Fills the bar inset by padding on both sides, so its width is w minus twice the padding.
     */
    public final void drawBar(final Painter g, final int x, final int y, final int w, final int h) {
        g.setColor(-2458);
        g.fillRect(x + this.padding, y, w - (this.padding << 1), h);
    }

    /**
     * Sets the layout, builds the slot list and loads current settings. It must run before the
     * popup is shown.
     */
    public final void initialize() {
        this.font = Fonts.menuFont;
        this.resetState();
        this.components = new ObjectList();
        this.confirmButton = new Widget(GameStrings.doneLabel, 9, this);
        this.components.add(this.confirmButton);
        // Width is capped at 180. currentWidth starts at 5 and targetWidth holds the full width
        // for the grow animation.
        this.width = GameScreen.screenWidth;
        if (this.width > 180) {
            this.width = 180;
        }

        this.targetWidth = this.width;
        this.currentWidth = 5;
        this.rowHeight27 = 28;
        this.rowHeight = 24;
        this.height = 160;
        int index = 0;
        // Ids of qualifying gear are collected here: entries with slot >= 0 and kind 2.
        short[] slotIds = new short[10];

        int div;
        for (div = 0; div < Player.shopList.size(); ++div) {
            Gear gear;
            if ((gear = (Gear) Player.shopList.get(div)).slot >= 0 && gear.kind == 2) {
                slotIds[index] = gear.itemId;
                ++index;
            }
        }

        if (index > 0) {
            this.slots = new short[index][];

            for (div = 0; div < this.slots.length; ++div) {
                this.slots[div] = new short[2];
                this.slots[div][0] = slotIds[div];
                // Every slot starts enabled, whatever the saved scanMode is.
                this.slots[div][1] = 1;
            }
        }

        div = 0;
        // More than three slots adds one 28-pixel row to the 160 base height.
        if (index > 3) {
            div = this.rowHeight27;
        }

        this.height += div;
        this.x = GameScreen.centerX - this.width / 2;
        this.y = GameScreen.centerY - this.height / 2 - 5;
        this.selectedSlot = 0;
        // Maps Player.autoTarget to a mode index: 1 gives 0, 2 gives 1, and any other value gives
        // the last option.
        this.modeIndex = Player.autoTarget == 1 ? 0 : Player.autoTarget == 2 ? 1 : GameStrings.autoSkillOptions.length - 1;
        // Reads Player.powerActive as the checkbox state.
        this.toggleState = Player.powerActive;
        this.labelOffset = this.font.getWidth(GameStrings.attackPrefix);
        this.valueOffset = this.font.getWidth(GameStrings.supportPrefix);
        this.setFocus(-2, false);
    }

    /**
     * Id 9 comes from the done button created in initialize; any other id is ignored. It starts
     * the close and commits the choices.
     */
    public final void onRelease(int id, int value) {
        switch (id) {
            case 9:
                this.closing = true;
                // Mode 0 sets target 1 and turns autoMode 2 into 1, and mode 1 does the reverse.
                // Any other mode sets both fields to -1.
                if (this.modeIndex == 0) {
                    Player.autoTarget = 1;
                    if (Player.autoMode == 2) {
                        Player.autoMode = 1;
                    }
                } else if (this.modeIndex == 1) {
                    Player.autoTarget = 2;
                    if (Player.autoMode == 1) {
                        Player.autoMode = 2;
                    }
                } else {
                    Player.autoTarget = -1;
                    Player.autoMode = -1;
                }

                // Only whether any slot is enabled reaches Player, as scanMode 1, or 0 if none is.
                // With no slots, scanMode is left unchanged.
                if (this.slots != null) {
                    Player.scanMode = 0;

                    for (int i = 0; i < this.slots.length; ++i) {
                        if (this.slots[i][1] == 1) {
                            Player.scanMode = 1;
                        }
                    }
                }

                Player.powerActive = (byte) this.toggleState;
                AssetManager.saveSettings();
                break;
            default:
                break;
        }

    }

    public static void initStatics() {}

    /**
     * Runs from the static initializer after the class is registered.
     */
    public static void cinitclone() {
        Startup.step(100);
        initStatics();
    }

    /**
     * Drops the shared slot list; initialize builds it again.
     */
    public static void clears() {
        slots = null;
    }
}
