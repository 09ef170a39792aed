/*
 * Settings dialog where the player picks an attack move mode, switches support skills on or off
 * and sets an auto-revive flag. open() fills the static entries table from the hero's shop items
 * and sizes the panel, tick() moves focus and reads input each frame, and drawAll() paints it. The
 * focus row is kept in the inherited extraHeight field: 0 is the attack mode, 1 the skill list, 2
 * the revive toggle and 3 the done button. Choices stay local until the done button's action 9
 * reaches onMouseUp, which writes them to Hero and saves the config.
 */
package game20;

/**
 * Field layout follows the inherited geometry: left holds the panel width, top its height, and
 * width/height the screen x and y of its top-left corner.
 */
public final class SetupPanel extends Dialog {

    /**
     * Index into GameText.skillAutoOptions; 0 and 1 map to move modes 1 and 2, and any other index
     * means -1.
     */
    private int modeIndex;
    /**
     * Auto-revive flag, 0 or 1, copied into Hero.autoHeal on close.
     */
    private int toggle;
    // Each entry holds an item id and an enabled flag (1 = on, 0 = off).
    public static short[][] entries;
    /**
     * Index of the focused skill icon in entries, only used while focus row 1 is active.
     */
    private int cursor;
    private int labelWidth;
    private int secondLabelWidth;
    /**
     * Height of one content row in pixels, set to 28 in open().
     */
    private int rowHeight47;
    private ActionButton button;

    static {
        Static.regClass(2);
        cinitclone();
    }

    /**
     * Only action 9 is handled, which is the code given to the done button in open().
     */
    public final void onMouseUp(int action, int arg) {
        switch(action) {
            case 9:
                super.closing = true;
                // The chosen default replaces the current mode only when the current mode is the
                // other of modes 1 and 2; the last option forces both to -1.
                if(modeIndex == 0) {
                    Hero.defaultMoveMode = 1;
                    if(Hero.moveMode == 2) {
                        Hero.moveMode = 1;
                    }
                } else if(modeIndex == 1) {
                    Hero.defaultMoveMode = 2;
                    if(Hero.moveMode == 1) {
                        Hero.moveMode = 2;
                    }
                } else {
                    Hero.defaultMoveMode = -1;
                    Hero.moveMode = -1;
                }

                // autoTarget becomes 1 if at least one skill is enabled, else 0; it is left alone
                // when entries is null.
                if(entries != null) {
                    Hero.autoTarget = 0;

                    for(int i = 0; i < entries.length; ++i) {
                        if(entries[i][1] == 1) {
                            Hero.autoTarget = 1;
                        }
                    }
                }

                Hero.autoHeal = (byte)toggle;
                ConfigLoader.save();
                break;
        }

    }

    /**
     * Must run before the first tick or draw, since it builds the button, entries and all layout
     * fields.
     */
    public final void open() {
        super.font = Fonts.defaultFont;
        super.reset();
        super.children = new ObjectList();
        this.button = new ActionButton(GameText.doneLabel, 9, this);
        super.children.add(this.button);
        // Panel width is the screen width capped at 180; currentWidth starts at 5 so the slide
        // animation grows it toward targetWidth.
        super.left = GameCanvas.screenWidth;
        if(super.left > 180) {
            super.left = 180;
        }

        super.targetWidth = super.left;
        super.currentWidth = 5;
        this.rowHeight47 = 28;
        super.rowHeight = 24;
        super.top = 160;
        int count = 0;
        short[] ids = new short[10];

        // Only items with rank >= 0 and itemType 2 become entries.
        Item3 item;
        for(int i = 0; i < Hero.shopItems.size(); ++i) {
            if((item = (Item3)Hero.shopItems.get(i)).rank >= 0 && item.itemType == 2) {
                ids[count] = item.itemId;
                ++count;
            }
        }

        // Every entry starts enabled, so earlier on/off choices are not restored on reopen; with
        // no matching items entries keeps its previous value.
        if(count > 0) {
            entries = new short[count][];

            for(int i = 0; i < entries.length; ++i) {
                entries[i] = new short[2];
                entries[i][0] = ids[i];
                entries[i][1] = 1;
            }
        }

        // More than three skills need a second icon row, so the panel grows by one row height.
        if(count > 3) {
            super.top += this.rowHeight47;
        }

        // Centres the panel: for a 180-wide screen limit, x = centerX - 90.
        super.width = GameCanvas.centerX - super.left / 2;
        super.height = GameCanvas.centerY - super.top / 2 - 5;
        this.cursor = 0;
        // Reverses the mapping used in onMouseUp so the dialog opens on the saved default.
        this.modeIndex = Hero.defaultMoveMode == 1 ? 0 : Hero.defaultMoveMode == 2 ? 1 : GameText.skillAutoOptions.length - 1;
        this.toggle = Hero.autoHeal;
        this.labelWidth = super.font.stringWidth(GameText.attackLabelColon);
        this.secondLabelWidth = super.font.stringWidth(GameText.supportLabelColon);
        super.layoutChildren(-2, false);
    }

    /**
     * Rows are drawn top to bottom in the same order as the focus rows, and updateHover hit-tests
     * the same offsets.
     */
    public final void drawAll(Painter painter) {
        MainCanvas.beginFrame(painter);
        int y = super.height;
        int x = super.width + 15;
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - super.currentWidth / 2, y, super.currentWidth, super.top, 0);
        // Clip to the current animated width so content is hidden while the panel slides open.
        painter.setClipRect(GameCanvas.centerX - super.currentWidth / 2, 0, super.currentWidth, GameCanvas.screenHeight);
        y += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(super.width + 10, y, super.left - 20, 16);
        y += 3;
        PanelRenderer.drawTextWithOutline(painter, GameText.settingsLabel, super.width + super.left / 2, y, 2, 6, 5);
        // Number of icon rows beyond the first, three icons per row: 4 entries give (4-1)/3 = 1, 3
        // entries give 0.
        int extraRows;
        if(SetupPanel.entries == null) {
            extraRows = 0;
        } else {
            extraRows = (SetupPanel.entries.length - 1) / 3;
        }

        y += this.rowHeight47;
        // The highlight bar follows the focus row; row 1 is stretched over every icon row, and row
        // 2 is pushed down past them, for example extraRows 1 puts it at (2+1)*28 = 84 below the
        // first row.
        if(MainCanvas.usesPointerInput() && super.extraHeight < 3) {
            int highlightHeight = this.rowHeight47;
            int highlightY = (y - this.rowHeight47 / 4 - 1) + super.extraHeight * this.rowHeight47;
            if(super.extraHeight == 1) {
                highlightHeight = this.rowHeight47 * (extraRows + 1);
            }

            if(super.extraHeight == 2) {
                highlightY = (y - this.rowHeight47 / 4 - 1) + (super.extraHeight + extraRows) * this.rowHeight47;
            }

            this.drawLabel(painter, super.width, highlightY, super.left, highlightHeight);
        }

        Fonts.labelFont.drawText(painter, GameText.attackLabelColon, x, y, 0);
        PanelRenderer.drawOutlinedText(painter, " " + GameText.skillAutoOptions[this.modeIndex], x + this.labelWidth, y);
        y += this.rowHeight47;
        Fonts.labelFont.drawText(painter, GameText.supportLabelColon, x, y, 0);
        if(SetupPanel.entries != null) {
            for(int i = 0; i < SetupPanel.entries.length; ++i) {
                ItemBase skill = Item3.findById(SetupPanel.entries[i][0]);
                // Icons sit in three columns 32 pixels apart (rowHeight + 8) and rows 28 apart;
                // entry 4 lands in column 1 of row 1.
                int iconX = x + this.secondLabelWidth + super.rowHeight / 2 + (super.rowHeight + 8) * (i % 3);
                int iconY = y + super.rowHeight / 4 + i / 3 * this.rowHeight47;
                if(super.extraHeight == 1 && this.cursor == i) {
                    painter.setColor(-1);
                    painter.drawRect(iconX - this.rowHeight47 / 2 - 1, iconY - this.rowHeight47 / 2 - 1, this.rowHeight47 + 1, this.rowHeight47);
                    painter.setColor(0);
                    painter.drawRect(iconX - this.rowHeight47 / 2, iconY - this.rowHeight47 / 2, this.rowHeight47 - 2 + 1, this.rowHeight47 - 2);
                }

                Item3.drawIcon(painter, iconX, iconY, skill.spriteId, skill.rarity);
                // Disabled skills get an overlay drawn on top of their icon.
                if(SetupPanel.entries[i][1] == 0) {
                    PanelRenderer.texture84.draw(0, iconX, iconY, 0, 3, painter);
                }
            }
        } else {
            Fonts.secondaryFont.drawText(painter, " " + GameText.noSupportSkillMessage, x + this.secondLabelWidth, y, 0);
        }

        // Skip past every icon row so the revive toggle lands below the list.
        y += this.rowHeight47 * (extraRows + 1);
        painter.drawImage(PanelRenderer.sprite23, x + 5, y + 5, 3);
        if(this.toggle == 1) {
            PanelRenderer.texture74.draw(2, x + 5, y + 5, 0, 3, painter);
        }

        Fonts.labelFont.drawText(painter, GameText.autoReviveItemLabel, x + 15, y, 0);
        this.drawToast(painter);
        if(super.children != null) {
            for(int i = 0; i < super.children.size(); ++i) {
                ActionButton child;
                (child = (ActionButton)super.children.get(i)).draw(painter, child.anchorX, child.anchorY);
            }
        }

    }

    public final void drawLabel(Painter painter, int x, int y, int width, int height) {
        painter.setColor(-2458);
        painter.fillRect(x + super.borderSize, y, width - (super.borderSize << 1), height);
    }

    /**
     * While closing, only the slide-out animation runs and input is ignored.
     */
    public final void tick() {
        updateToast();
        if(super.closing) {
            super.slideClose();
            return;
        }

        super.slideOpen();
        if(MainCanvas.usesPointerInput()) {
            this.activateShortcut();
        }

        this.updateHover();
        if(MainCanvas.usesPointerInput()) {
            // The done button shows as hovered only while focus is on row 3.
            if(super.extraHeight == 3) {
                this.button.hovered = true;
            } else {
                this.button.hovered = false;
            }
        }

    }

    /**
     * Handles at most one key per frame; each branch consumes its key so it does not repeat next
     * frame.
     */
    public final void activateShortcut() {
        if(MainCanvas.isKeyDown(1)) {
            // Focus row is kept within 0 to 3.
            if(super.extraHeight > 0) {
                --super.extraHeight;
            }

            MainCanvas.consumeKeyDown(1);
        } else if(MainCanvas.isKeyDown(3)) {
            if(super.extraHeight < 3) {
                ++super.extraHeight;
            }

            MainCanvas.consumeKeyDown(3);
        } else if(MainCanvas.isKeyDown(0)) {
            this.adjust(-1);
            MainCanvas.consumeKeyDown(0);
        } else if(MainCanvas.isKeyDown(2)) {
            this.adjust(1);
            MainCanvas.consumeKeyDown(2);
        } else if(MainCanvas.keyPressed[5]) {
            MainCanvas.consumeKeyPressed(5);
            // On the skill row the fire key flips the focused skill; the toast uses
            // attackOptions[3] for off and attackOptions[4] for on, followed by the skill name.
            if(super.extraHeight == 1) {
                if(SetupPanel.entries != null) {
                    if(SetupPanel.entries[this.cursor][1] == 0) {
                        SetupPanel.entries[this.cursor][1] = 1;
                    } else {
                        SetupPanel.entries[this.cursor][1] = 0;
                    }

                    ItemBase skill;
                    if((skill = Item3.findById(SetupPanel.entries[this.cursor][0])) != null) {
                        this.showToast(GameText.attackOptions[3 + SetupPanel.entries[this.cursor][1]] + skill.baseName);
                    }
                }
            } else if(super.extraHeight == 3 && super.children != null && super.selectedIndex < super.children.size()) {
                ((ActionButton)super.children.get(super.selectedIndex)).activate();
            }
        }

        super.refreshState();
    }

    /**
     * Left/right action for the focused row: step the mode, move the skill cursor, or flip the
     * revive flag.
     */
    private void adjust(int step) {
        if(super.extraHeight == 0) {
            this.modeIndex += step;
            // Here the mode is clamped at both ends, while a tap in updateHover wraps it to 0
            // instead.
            if(this.modeIndex < 0) {
                this.modeIndex = 0;
            }

            if(this.modeIndex >= GameText.skillAutoOptions.length) {
                this.modeIndex = GameText.skillAutoOptions.length - 1;
            }

            String message = GameText.attackOptions[this.modeIndex];
            ItemBase first;
            // For mode 1 the toast also names the first shop item.
            if(this.modeIndex == 1 && (first = (Item3)Hero.shopItems.get(0)) != null) {
                message = message + first.baseName;
            }

            this.showToast(message);
        } else if(super.extraHeight == 1) {
            if(SetupPanel.entries != null) {
                this.cursor += step;
                if(this.cursor < 0) {
                    this.cursor = 0;
                }

                if(this.cursor >= SetupPanel.entries.length) {
                    this.cursor = SetupPanel.entries.length - 1;
                }
            }
        } else if(super.extraHeight == 2) {
            if(this.toggle == 0) {
                this.toggle = 1;
            } else {
                this.toggle = 0;
            }

            this.showToast(GameText.reviveItemHintMessage);
        }

    }

    /**
     * Applies a pointer release to the same rows drawAll paints, then lets the base class handle
     * hover.
     */
    public final void updateHover() {
        int y = super.height;
        int x = super.width + 15;
        // With rowHeight 24 the first row starts 15 + 24 - 6 = 33 pixels below the panel top.
        y += 15 + super.rowHeight - super.rowHeight / 4;
        if(MainCanvas.pointerReleased) {
            if(MainCanvas.isInside(x + 10, y, super.left, this.rowHeight47)) {
                ++this.modeIndex;
                if(this.modeIndex >= GameText.skillAutoOptions.length) {
                    this.modeIndex = 0;
                }

                String message = GameText.attackOptions[this.modeIndex];
                // Clearing pointerReleased keeps the base updateHover from handling the same
                // release again.
                MainCanvas.pointerReleased = false;
                ItemBase first;
                if(this.modeIndex == 1 && (first = (Item3)Hero.shopItems.get(0)) != null) {
                    message = message + first.baseName;
                }

                this.showToast(message);
            }

            int extraRows;
            if(SetupPanel.entries == null) {
                extraRows = 0;
            } else {
                extraRows = (SetupPanel.entries.length - 1) / 3;
            }

            // List area height covers every icon row, so a 4-skill list is 56 pixels tall.
            int listHeight = (extraRows + 1) * this.rowHeight47;
            if(MainCanvas.isInside(x + 10, y + this.rowHeight47, super.left, listHeight) && SetupPanel.entries != null) {
                if(SetupPanel.entries != null) {
                    for(int i = 0; i < SetupPanel.entries.length; ++i) {
                        // Each icon's hit box is 36 wide and 28 tall, placed on the same column
                        // and row grid as drawAll, starting 4 pixels left of the column offset.
                        if(MainCanvas.isInside(x + this.secondLabelWidth + (super.rowHeight + 8) * (i % 3) - 4, y + this.rowHeight47 - super.rowHeight / 4 + i / 3 * this.rowHeight47, this.rowHeight47 + 8, this.rowHeight47)) {
                            if(SetupPanel.entries[i][1] == 0) {
                                SetupPanel.entries[i][1] = 1;
                            } else {
                                SetupPanel.entries[i][1] = 0;
                            }

                            ItemBase skill;
                            if((skill = Item3.findById(SetupPanel.entries[i][0])) != null) {
                                this.showToast(GameText.attackOptions[3 + SetupPanel.entries[i][1]] + skill.baseName);
                            }
                        }
                    }
                }

                MainCanvas.pointerReleased = false;
            }

            // The revive row sits directly below the last icon row.
            if(MainCanvas.isInside(x, y + this.rowHeight47 + listHeight, super.left, this.rowHeight47)) {
                if(this.toggle == 0) {
                    this.toggle = 1;
                } else {
                    this.toggle = 0;
                }

                this.showToast(GameText.reviveItemHintMessage);
                MainCanvas.pointerReleased = false;
            }
        }

        super.updateHover();
    }

    public static void reset20() {
    }

    /**
     * Run from the static initializer after the class registration.
     */
    public static void cinitclone() {
        IdRegistry.register(100);
        reset20();
    }

    /**
     * Leaving entries null makes the dialog show the no-skill message and keeps onMouseUp from
     * touching Hero.autoTarget.
     */
    public static void clears() {
        entries = null;
    }
}
