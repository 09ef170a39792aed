/*
 * Shows a settings dialog for the player's automatic attack mode, the support skills to use and a
 * self-revive toggle, and writes the choices back to Player when it closes. initScreen must run
 * first. It gathers the player's kind-2 skills into the static supportSkills table with every
 * entry enabled, restores attackMode and autoRevive from Player, and sizes and centres the dialog.
 * On each frame, reset handles keyboard focus through activateSlot and mouse hits through
 * drawArrows; both edit attackMode, the supportSkills flags and autoRevive, and drawWidgets
 * renders the same rows. Command 9 from the done button reaches onDrag, which maps the choices
 * onto Player fields and calls Account.save.
 */
package game24;

public final class OptionsScreen extends Dialog {

    /**
     * Row pitch in pixels, set to 28 by initScreen; it drives vertical spacing, the focus band and
     * the click areas.
     */
    private int itemHeight;

    /**
     * Pixel width of the attack label in the dialog font, measured once so the chosen mode text
     * can follow it.
     */
    private int attackLabelWidth;

    /**
     * Pixel width of the support label, used as the left offset for support icons and their hit
     * boxes.
     */
    private int supportLabelWidth;

    /**
     * Index into GameTexts.autoSkillOptions; onDrag turns 0 into defaultMode 1, 1 into 2 and
     * anything else into -1.
     */
    private int attackMode;

    /**
     * Sole entry in items; it sends command 9, and reset marks it hovered while focus is on row 3.
     */
    private ActionButton doneButton;

    /**
     * Index into supportSkills of the icon with keyboard focus, kept within 0..length-1 by
     * moveCursor.
     */
    private int selectedSlot;
    /**
     * 1 when the revive-item box is ticked, else 0; it is copied from and back to Player.cheat.
     */
    private int autoRevive;
    /** Each entry holds a support skill id and its enabled flag (1 = on). */
    public static short[][] supportSkills;

    static {
        // Runs once when the class loads; cinitclone then registers 100 and calls warmUp, which
        // has no body.
        Static.regClass(2);
        cinitclone();
    }

    /**
     * All choices start at 0; initScreen overwrites them from Player.
     */
    public OptionsScreen() {
        this.attackMode = 0;
        this.autoRevive = 0;
        this.selectedSlot = 0;
    }

    /**
     * Only command 9, sent by the done button, does anything: it starts closing and commits the
     * choices. In mode 0 or 1, an autoMode belonging to the other mode is switched over, so mode 1
     * with autoMode 1 leaves autoMode 2; the last mode sets both fields to -1.
     */
    public final void onDrag(int i, int i2) {
        switch (i) {
            case 9:
                this.closing = true;
                if (this.attackMode == 0) {
                    Player.defaultMode = 1;
                    if (Player.autoMode == 2) {
                        Player.autoMode = 1;
                    }
                } else if (this.attackMode == 1) {
                    Player.defaultMode = 2;
                    if (Player.autoMode == 1) {
                        Player.autoMode = 2;
                    }
                } else {
                    Player.defaultMode = -1;
                    Player.autoMode = -1;
                }
                // assist ends at 1 if at least one support skill is still enabled and 0 if none
                // is; with no table at all, assist keeps its old value.
                if (supportSkills != null) {
                    Player.assist = 0;
                    for (int i3 = 0; i3 < supportSkills.length; i3++) {
                        if (supportSkills[i3][1] == 1) {
                            Player.assist = 1;
                        }
                    }
                }
                Player.cheat = (byte) this.autoRevive;
                // Saving comes after every Player field is set, so the stored account holds the
                // new values.
                Account.save();
                return;
            default:
                return;
        }
    }

    public final void initScreen() {
        this.font = Fonts.defaultFont;
        clearContent();
        this.items = new ObjectList();
        this.doneButton = new ActionButton(GameTexts.doneLabel, 9, this);
        this.items.add(this.doneButton);
        this.width = GameScreen.screenWidth;
        // Width is the screen width capped at 180; currentWidth starts at 5, and drawWidgets draws
        // the panel at currentWidth, not width.
        if (this.width > 180) {
            this.width = 180;
        }
        this.targetWidth = this.width;
        this.currentWidth = 5;
        this.itemHeight = 28;
        this.subItemHeight = 24;
        this.height = 160;
        int i = 0;
        short[] sArr = new short[10];
        // Collects, in list order, the ids of Player.listA items with slot >= 0 and kind 2 into a
        // 10-entry scratch array.
        for (int i2 = 0; i2 < Player.listA.size(); i2++) {
            SkillItem skillItem;
            if ((skillItem = (SkillItem) Player.listA.get(i2)).slot >= 0 && skillItem.kind == 2) {
                sArr[i] = skillItem.itemId;
                i++;
            }
        }
        supportSkills = null;
        // Each collected id gets a row [id, 1], so every support skill starts enabled; if none are
        // found the table stays null.
        if (i > 0) {
            supportSkills = new short[i][];
            for (int i3 = 0; i3 < supportSkills.length; i3++) {
                supportSkills[i3] = new short[2];
                supportSkills[i3][0] = sArr[i3];
                supportSkills[i3][1] = 1;
            }
        }
        // More than three skills need a second icon row, so the height grows by one itemHeight,
        // e.g. five skills give 160 + 28 = 188.
        if (i > 3) {
            this.height += this.itemHeight;
        }
        this.x = GameScreen.centerX - (this.width / 2);
        // Centres the dialog, lifted 5 pixels above the vertical centre.
        this.y = (GameScreen.centerY - (this.height / 2)) - 5;
        this.selectedSlot = 0;
        // attackMode starts from the saved Player.defaultMode: 1 maps back to 0, 2 to 1, any other
        // value to the last option.
        this.attackMode = Player.defaultMode == 1 ? 0 : Player.defaultMode == 2 ? 1 : GameTexts.autoSkillOptions.length - 1;
        this.autoRevive = Player.cheat;
        this.attackLabelWidth = this.font.stringWidth(GameTexts.attackColon);
        this.supportLabelWidth = this.font.stringWidth(GameTexts.supportColon);
        layoutButtons(-2, false);
    }

    public final void drawWidgets(Painter painter) {
        ActionButton actionButton;
        Game.drawBackground(painter);
        int i = this.y;
        int i2 = this.x + 15;
        InterfaceDrawer.drawPanel(painter, GameScreen.centerX - (this.currentWidth / 2), i, this.currentWidth, this.height, 0);
        painter.drawClipRect(GameScreen.centerX - (this.currentWidth / 2), 0, this.currentWidth, GameScreen.screenHeight);
        int i3 = i + 12;
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 10, i3, this.width - 20, 16);
        int i4 = i3 + 3;
        InterfaceDrawer.drawOutlinedText(painter, GameTexts.settingsLabel, this.x + (this.width / 2), i4, 2, 6, 5);
        // Icons sit three per row, and extraRows counts the rows after the first: 4 skills give
        // (4-1)/3 = 1, and 3 skills give 0.
        int extraRows = supportSkills == null ? 0 : (supportSkills.length - 1) / 3;
        int i5 = i4 + this.itemHeight;
        // With the panel open, a band is filled under the focused row 0..2. For row 1 it spans
        // every icon row, and for row 2 it moves down by extraRows so it stays under the checkbox
        // line.
        if (Game.isPanelOpen() && this.rowGap < 3) {
            int i6 = this.itemHeight;
            int i7 = (i5 - (this.itemHeight / 4)) - 1 + (this.rowGap * this.itemHeight);
            if (this.rowGap == 1) {
                i6 *= extraRows + 1;
            }
            if (this.rowGap == 2) {
                i7 = (i5 - (this.itemHeight / 4)) - 1 + ((this.rowGap + extraRows) * this.itemHeight);
            }
            fillBox(painter, this.x, i7, this.width, i6);
        }
        Fonts.labelFont.drawString(painter, GameTexts.attackColon, i2, i5, 0);
        InterfaceDrawer.drawTextPlain(painter, new StringBuffer(" ").append(GameTexts.autoSkillOptions[this.attackMode]).toString(), this.attackLabelWidth + i2, i5);
        int i8 = i5 + this.itemHeight;
        Fonts.labelFont.drawString(painter, GameTexts.supportColon, i2, i8, 0);
        if (supportSkills != null) {
            for (int i9 = 0; i9 < supportSkills.length; i9++) {
                Item item = SkillItem.findById(supportSkills[i9][0]);
                // Icon centres step 32 pixels (subItemHeight + 8) across columns and itemHeight
                // down rows; index 4 lands in column 1 of row 1.
                int i10 = i2 + this.supportLabelWidth + (this.subItemHeight / 2) + ((this.subItemHeight + 8) * (i9 % 3));
                int rowY = i8 + (this.subItemHeight / 4) + ((i9 / 3) * this.itemHeight);
                // Two nested rectangles, white then black, outline the icon that has keyboard
                // focus.
                if (this.rowGap == 1 && this.selectedSlot == i9) {
                    painter.setColor(-1);
                    painter.drawRect((i10 - (this.itemHeight / 2)) - 1, (rowY - (this.itemHeight / 2)) - 1, this.itemHeight + 1, this.itemHeight);
                    painter.setColor(0);
                    painter.drawRect(i10 - (this.itemHeight / 2), rowY - (this.itemHeight / 2), (this.itemHeight - 2) + 1, this.itemHeight - 2);
                }
                SkillItem.drawIcon(painter, i10, rowY, item.imageId, item.iconFrame);
                // A disabled skill (flag 0) gets a cross drawn over its icon.
                if (supportSkills[i9][1] == 0) {
                    InterfaceDrawer.crossIcon.draw(0, i10, rowY, 0, 3, painter);
                }
            }
        } else {
            Fonts.hintFont.drawString(painter, new StringBuffer(" ").append(GameTexts.noSupportSkillMessage).toString(), i2 + this.supportLabelWidth, i8, 0);
        }
        // The revive checkbox row is placed below all icon rows, however many there are.
        int i11 = i8 + (this.itemHeight * (extraRows + 1));
        painter.drawImage(InterfaceDrawer.checkBoxImage, i2 + 5, i11 + 5, 3);
        if (this.autoRevive == 1) {
            InterfaceDrawer.checkIcon.draw(2, i2 + 5, i11 + 5, 0, 3, painter);
        }
        Fonts.labelFont.drawString(painter, GameTexts.selfReviveItemLabel, i2 + 15, i11, 0);
        drawToast(painter);
        if (this.items != null) {
            for (int i12 = 0; i12 < this.items.size(); i12++) {
                actionButton = (ActionButton) this.items.get(i12);
                actionButton.drawAt(painter, actionButton.posX, actionButton.posY);
            }
        }
    }

    /**
     * Fills the highlight band across the given width, inset by padding on both sides.
     */
    public final void fillBox(Painter painter, int i, int i2, int i3, int i4) {
        painter.setColor(-2458);
        painter.fillRect(i + this.padding, i2, i3 - (this.padding << 1), i4);
    }

    /**
     * Per-frame update. While closing, only the width shrinks and no input is read. Otherwise keys
     * are read when a panel is open, mouse clicks go through drawArrows, and the done button shows
     * hovered exactly when focus is on row 3.
     */
    public final void reset() {
        tickToast();
        if (this.closing) {
            shrinkWidth();
            return;
        }
        growWidth();
        if (Game.isPanelOpen()) {
            activateSlot();
        }
        drawArrows();
        if (Game.isPanelOpen()) {
            if (this.rowGap == 3) {
                this.doneButton.hovered = true;
            } else {
                this.doneButton.hovered = false;
            }
        }
    }

    /**
     * rowGap is the focused row: 0 attack mode, 1 support icons, 2 revive box, 3 done button. Keys
     * 1 and 3 move it up and down within 0..3, and keys 0 and 2 pass -1 or +1 to moveCursor. Key 5
     * toggles the focused support skill or activates the focused button. The else-if chain handles
     * one key per call.
     */
    public final void activateSlot() {
        if (Game.isKeyPressed(1)) {
            if (this.rowGap > 0) {
                this.rowGap--;
            }
            Game.consumeKey(1);
        } else if (Game.isKeyPressed(3)) {
            if (this.rowGap < 3) {
                this.rowGap++;
            }
            Game.consumeKey(3);
        } else if (Game.isKeyPressed(0)) {
            moveCursor(-1);
            Game.consumeKey(0);
        } else if (Game.isKeyPressed(2)) {
            moveCursor(1);
            Game.consumeKey(2);
        } else if (Game.keyDown[5]) {
            Game.clearKey(5);
            if (this.rowGap == 1) {
                if (supportSkills != null) {
                    if (supportSkills[this.selectedSlot][1] == 0) {
                        supportSkills[this.selectedSlot][1] = 1;
                    } else {
                        supportSkills[this.selectedSlot][1] = 0;
                    }
                    Item item = SkillItem.findById(supportSkills[this.selectedSlot][0]);
                    if (item != null) {
                        // The toast prefix is autoAttackOptions[3 + new flag], so index 3 after
                        // disabling and 4 after enabling, followed by the skill's base name.
                        setToast(new StringBuffer(String.valueOf(GameTexts.autoAttackOptions[3 + supportSkills[this.selectedSlot][1]])).append(item.baseName).toString());
                    }
                }
            } else if (this.rowGap == 3 && this.items != null && this.selectedIndex < this.items.size()) {
                ((ActionButton) this.items.get(this.selectedIndex)).activate();
            }
        }
        // Runs after every key path, including when no key was handled.
        syncSelection();
    }

    /**
     * Applies a left or right step to the focused row. Row 0 clamps attackMode at both ends, so +1
     * on the last option stays put. Row 1 clamps selectedSlot, row 2 toggles autoRevive whichever
     * way the step goes, and row 3 ignores the step.
     */
    private void moveCursor(int i) {
        if (this.rowGap == 0) {
            this.attackMode += i;
            if (this.attackMode < 0) {
                this.attackMode = 0;
            }
            if (this.attackMode >= GameTexts.autoSkillOptions.length) {
                this.attackMode = GameTexts.autoSkillOptions.length - 1;
            }
            String str = GameTexts.autoAttackOptions[this.attackMode];
            // For mode 1, the toast appends the name of the first entry in Player.listA.
            if (this.attackMode == 1) {
                SkillItem skillItem = (SkillItem) Player.listA.get(0);
                if (skillItem != null) {
                    str = new StringBuffer(String.valueOf(str)).append(skillItem.baseName).toString();
                }
            }
            setToast(str);
        } else if (this.rowGap == 1) {
            if (supportSkills != null) {
                this.selectedSlot += i;
                if (this.selectedSlot < 0) {
                    this.selectedSlot = 0;
                }
                if (this.selectedSlot >= supportSkills.length) {
                    this.selectedSlot = supportSkills.length - 1;
                }
            }
        } else if (this.rowGap == 2) {
            if (this.autoRevive == 0) {
                this.autoRevive = 1;
            } else {
                this.autoRevive = 0;
            }
            setToast(GameTexts.reviveItemOnDeathMessage);
        }
    }

    /**
     * Handles mouse clicks before the base class's own handling. Rows are measured from i3 = y +
     * 33 and lie itemHeight apart, and the support area spans extraRows + 1 rows. A click on the
     * attack row steps attackMode forward and wraps to 0 past the end, unlike the clamped keyboard
     * step.
     */
    public final void drawArrows() {
        int i = this.y;
        int i2 = this.x + 15;
        int i3 = i + (15 + this.subItemHeight - (this.subItemHeight / 4));
        if (Game.mouseClicked) {
            if (Game.isClicked(i2 + 10, i3, this.width, this.itemHeight)) {
                this.attackMode++;
                if (this.attackMode >= GameTexts.autoSkillOptions.length) {
                    this.attackMode = 0;
                }
                String str = GameTexts.autoAttackOptions[this.attackMode];
                Game.mouseClicked = false;
                if (this.attackMode == 1) {
                    SkillItem skillItem = (SkillItem) Player.listA.get(0);
                    if (skillItem != null) {
                        str = new StringBuffer(String.valueOf(str)).append(skillItem.baseName).toString();
                    }
                }
                setToast(str);
            }
            int extraRows = supportSkills == null ? 0 : (supportSkills.length - 1) / 3;
            int i6 = (extraRows + 1) * this.itemHeight;
            // The whole support area is tested first, then every icon's own box; the loop does not
            // stop at the first hit.
            if (Game.isClicked(i2 + 10, i3 + this.itemHeight, this.width, i6) && supportSkills != null) {
                if (supportSkills != null) {
                    for (int i7 = 0; i7 < supportSkills.length; i7++) {
                        // Each icon's hit box is subItemHeight + 7 = 31 wide and itemHeight - 1 tall and
                        // starts 4 left of its column, so neighbouring boxes never share a pixel.
                        if (Game.isClicked(i2 + this.supportLabelWidth + ((this.subItemHeight + 8) * (i7 % 3)) - 4, i3 + this.itemHeight - (this.subItemHeight / 4) + ((i7 / 3) * this.itemHeight), this.subItemHeight + 7, this.itemHeight - 1)) {
                            if (supportSkills[i7][1] == 0) {
                                supportSkills[i7][1] = 1;
                            } else {
                                supportSkills[i7][1] = 0;
                            }
                            Item item = SkillItem.findById(supportSkills[i7][0]);
                            if (item != null) {
                                setToast(new StringBuffer(String.valueOf(GameTexts.autoAttackOptions[3 + supportSkills[i7][1]])).append(item.baseName).toString());
                            }
                        }
                    }
                }
                // A click that lands in the support area is consumed even if it hit no icon.
                Game.mouseClicked = false;
            }
            // The revive row sits directly below the support area, so its top moves down by i6 as
            // icon rows are added.
            if (Game.isClicked(i2, i3 + this.itemHeight + i6, this.width, this.itemHeight)) {
                if (this.autoRevive == 0) {
                    this.autoRevive = 1;
                } else {
                    this.autoRevive = 0;
                }
                setToast(GameTexts.reviveItemOnDeathMessage);
                Game.mouseClicked = false;
            }
        }
        super.drawArrows();
    }

    public static void warmUp() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(100);
        warmUp();
    }

    /**
     * Drops the shared table. Until initScreen rebuilds it, onDrag leaves Player.assist alone and
     * drawWidgets shows the no-skill message.
     */
    public static void clears() {
        supportSkills = null;
    }
}
