/*
 * Shows a scrollable crew information panel with four stacked sections (info, stats, stat points,
 * description) and turns selection, taps and dialog input into messages sent through
 * MessageSender. setBounds must run before drawing or input handling: it picks the fonts, measures
 * the label columns, wraps the description and builds the scroll physics and the three action
 * buttons. drawWidgets lays the sections out top to bottom from rowHeight, and drawArrows and
 * updateScroll rebuild the same row positions to map taps and selection onto scroll offsets.
 * Button actions come back through onDrag with codes 1 to 4, and code 4 is the reply from the
 * dialog opened by code 2.
 */
package game24;

public final class ClanInfoPanel extends MenuEntry2 {
    /**
     * Width in pixels of each crew info label, used as the x offset where that row's value starts.
     */
    private int[] columnOffsets;
    private static Fonts labelFont;
    private static Fonts textFont;
    public EntityTemplate player;
    private String[] descriptionLines;
    private ActionButton closeButton;
    private ActionButton upgradeButton;
    private ActionButton levelUpButton;
    /**
     * Index of the highlighted row inside the stat points section; it is sent with action 1.
     */
    private int selectedSkill = 0;
    private MessageBox dialog;
    /**
     * Number of rows set aside for the description section: the wrapped line count, but never
     * fewer than 2.
     */
    private int actionCount = 2;
    /**
     * Game.frameCount at the last icon frame change, used to time the animation.
     */
    private int lastSwitchTick = 0;
    private int frameIndex = 0;
    /**
     * Starting row of each section, indexed by selectedIndex, used by updateScroll; only entries 0
     * to 3 match sections.
     */
    private int[] rowHeights;

    static {
        Static.regClass(93);
        cinitclone();
    }

    public ClanInfoPanel(String str, EntityTemplate entityTemplate) {
        super(str, (byte) 5);
        int[] rh = new int[6];
        rh[1] = 4;
        rh[2] = 8;
        rh[3] = 16;
        rh[4] = 20;
        rh[5] = 20;
        this.rowHeights = rh;
        this.player = entityTemplate;
    }

    /**
     * Receives the action code of a pressed ActionButton; the codes are given by the buttons built
     * in setBounds and the dialog button built in case 2.
     */
    public final void onDrag(int action, int itemIndex) {
        switch (action) {
            case 1:
                // Sends the currently highlighted stat row index (selectedSkill).
                MessageSender.getInstance().sendMultiField((byte) 6, "", 1, (byte) this.selectedSkill);
                return;
            case 2:
                // The dialog is kept in a field so that case 4 can read its input field after the
                // user confirms.
                this.dialog = new MessageBox();
                this.dialog.setup(GameTexts.crewAnnouncementPrompt, new ActionButton(GameTexts.notificationLabel, 4, this), false, GameTexts.guildAnnouncementLabel);
                Game.showDialog(this.dialog);
                return;
            case 3:
                MessageSender.getInstance().sendMultiField((byte) 13, "", 0, (byte) 0);
                return;
            case 4:
                String text = this.dialog.inputField.getText();
                // Empty input sends nothing, but the dialog is still closed.
                if (text.length() > 0) {
                    MessageSender.getInstance().sendMultiField((byte) 5, text, 0, (byte) 0);
                }
                Game.closeDialog();
                return;
            default:
                return;
        }
    }

    /**
     * Builds all layout state; fonts are assigned before setDescription because it wraps with
     * textFont.
     */
    public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shadowOffset = shadowOffset;
        this.padding = padding;
        this.rowHeight = Game.lineHeight + 4;
        labelFont = Fonts.smallFont;
        textFont = Fonts.bodyFont;
        this.columnOffsets = new int[GameTexts.crewInfoLabels.length];
        for (int i = 0; i < GameTexts.crewInfoLabels.length; i++) {
            this.columnOffsets[i] = labelFont.stringWidth(GameTexts.crewInfoLabels[i]);
        }
        this.descriptionLines = null;
        if (this.player != null) {
            // Wraps 6 pixels narrower than the panel; a null player leaves descriptionLines null,
            // so actionCount falls back to 2.
            setDescription(this.player.tag, width - 6);
        }
        // Rows before the description: every crew info label, the statNames rows and 3 extra.
        int rowCount = GameTexts.crewInfoLabels.length + 3 + GameTexts.statNames.length;
        this.actionCount = 2;
        if (this.descriptionLines != null) {
            this.actionCount = this.descriptionLines.length;
        }
        if (this.actionCount < 2) {
            this.actionCount = 2;
        }
        // For example, with 8 labels, 5 stat names, 3 description lines and rowHeight 16: rowCount
        // is 16, totalHeight is (16 + 3) * 16 + 5 = 309, and the scroll range is 309 - height.
        int totalHeight = ((rowCount + this.actionCount) * this.rowHeight) + 5;
        this.scrollBar = new ScrollPhysics(x, y, width, height, totalHeight - height, true);
        this.selectedIndex = 0;
        this.upgradeButton = new ActionButton(GameTexts.addPointsTitle, 1, this);
        this.closeButton = new ActionButton(GameTexts.notificationLabel, 2, this);
        this.levelUpButton = new ActionButton(GameTexts.upgradeTitleLabel, 3, this);
    }

    public final void setDescription(String str, int width) {
        this.descriptionLines = textFont.wrap(str, width);
    }

    /**
     * Draws the sections in order, moving rowY2 down by rowHeight per row, and each section's
     * header box is highlighted when selectedIndex matches it (0 to 3).
     */
    public final void drawWidgets(Painter painter) {
        // The clip is widened by shadowOffset on both sides, and everything drawn after it is
        // shifted up by the scroll offset.
        painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.targetOffset);
        int rowY = this.y;
        int itemX = this.x + 2;
        drawButton(painter, (byte) 3, (byte) -1, 0, this.rowHeight << 2, rowY, this.selectedIndex == 0);
        // The header strip is drawn as two 51-pixel halves of the same sprite region, the second
        // one with transform 2, meeting at the panel centre.
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 0, 51, 20, 0, (this.x + (this.width / 2)) - 51, rowY + 1, 0);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 0, 51, 20, 2, this.x + (this.width / 2), rowY + 1, 0);
        Fonts.titleFont.drawString(painter, GameTexts.infoTitle, itemX + (this.width / 2), rowY + 3, 2);
        int rowY2 = rowY + (this.rowHeight + 2);
        // The first three labels hold name, title and a large icon taken from player.parentId.
        for (int idx = 0; idx < 3; idx++) {
            labelFont.drawString(painter, GameTexts.crewInfoLabels[idx], itemX, rowY2, 0);
            if (idx == 0) {
                textFont.drawString(painter, this.player.name, itemX + this.columnOffsets[idx], rowY2, 0);
            } else if (idx == 1) {
                textFont.drawString(painter, this.player.title, itemX + this.columnOffsets[idx], rowY2, 0);
            } else {
                SpriteFrame icon;
                if (idx == 2 && (icon = Item2.getLargeIcon(this.player.parentId)) != null && icon.image != null) {
                    // A ratio of -1 means the size and frame count have not been computed yet.
                    if (icon.ratio == -1) {
                        icon.refreshSizeAndRatio();
                    }
                    // A ratio of 1 or less is treated as a single still image; otherwise the image
                    // holds ratio square frames stacked vertically, each icon.width tall.
                    if (icon.ratio <= 1) {
                        painter.drawImage(icon.image, itemX + this.columnOffsets[idx] + 11, rowY2 + 4, 3);
                    } else {
                        // The last frame is held longer than the others
                        int frameDelay;
                        if (this.frameIndex >= icon.ratio - 1) {
                            frameDelay = 15;
                        } else {
                            frameDelay = 3;
                        }
                        // The frame moves on once more than frameDelay game frames have passed,
                        // and wraps to 0 after the last one. For example, with ratio 4, frames 0
                        // to 2 last 4 ticks each and frame 3 lasts 16.
                        if (MathUtil.abs(Game.frameCount - this.lastSwitchTick) > frameDelay) {
                            this.frameIndex++;
                            if (this.frameIndex >= icon.ratio) {
                                this.frameIndex = 0;
                            }
                            this.lastSwitchTick = Game.frameCount;
                        }
                        painter.drawRegion(icon.image, 0, this.frameIndex * icon.width, icon.width, icon.width, 0, itemX + this.columnOffsets[idx] + 11, rowY2 + 4, 3);
                    }
                }
            }
            rowY2 += this.rowHeight;
        }
        drawButton(painter, (byte) 0, (byte) -1, 0, this.rowHeight * 5, rowY2, this.selectedIndex == 1);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 20, 51, 20, 0, (this.x + (this.width / 2)) - 51, rowY2 + 1, 0);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 20, 51, 20, 2, this.x + (this.width / 2), rowY2 + 1, 0);
        Fonts.titleFont.drawString(painter, GameTexts.statsLabel, itemX + (this.width / 2), rowY2 + 3, 2);
        rowY2 = rowY2 + this.rowHeight + 2;
        // The level-up animation is loaded once and cached in InterfaceDrawer, then drawn only
        // while player.level > 0 and Player.statB == 0.
        if (this.player.level > 0 && Player.statB == 0) {
            if (InterfaceDrawer.levelUpIcon == null) {
                InterfaceDrawer.levelUpIcon = Effect.loadAnimation("/interface/clanlevelup.png", 12, 12);
            }
            // Steps one frame every 3 game frames, cycling through levelUpIcon.height frames.
            InterfaceDrawer.levelUpIcon.drawFrame((Game.frameCount / 3) % InterfaceDrawer.levelUpIcon.height, (itemX + ((this.width / 5) << 1)) - 8, rowY2 + 5, 0, 3, painter);
        }
        // Stat rows use labels 3 to 6; each row has a value after its label and a second
        // label/value pair starting at two fifths of the panel width.
        for (int statIdx = 3; statIdx < 7; statIdx++) {
            labelFont.drawString(painter, GameTexts.crewInfoLabels[statIdx], itemX, rowY2, 0);
            if (statIdx == 3) {
                // When player.level is 2 and statB is 0, the right column shows only rebirthLabel
                // and no XP fraction.
                if (this.player.level == 2 && Player.statB == 0) {
                    textFont.drawString(painter, GameTexts.rebirthLabel, itemX + ((this.width / 5) << 1), rowY2, 0);
                } else {
                    labelFont.drawString(painter, GameTexts.xpLabel, itemX + ((this.width / 5) << 1), rowY2, 0);
                    int xpWidth = labelFont.stringWidth(GameTexts.xpLabel);
                    textFont.drawString(painter, String.valueOf(this.player.maxMp) + "/" + this.player.attack, itemX + ((this.width / 5) << 1) + xpWidth, rowY2, 0);
                }
                textFont.drawString(painter, new StringBuffer().append(this.player.hp).toString(), itemX + this.columnOffsets[statIdx], rowY2, 0);
            } else if (statIdx == 4) {
                textFont.drawString(painter, String.valueOf(this.player.maxHp) + "/" + this.player.mp, itemX + this.columnOffsets[statIdx], rowY2, 0);
                labelFont.drawString(painter, GameTexts.activityLabel, itemX + ((this.width / 5) << 1), rowY2, 0);
                int activityWidth = labelFont.stringWidth(GameTexts.activityLabel);
                textFont.drawString(painter, new StringBuffer(String.valueOf(this.player.speed)).toString(), itemX + ((this.width / 5) << 1) + activityWidth, rowY2, 0);
            } else if (statIdx == 5) {
                labelFont.drawString(painter, GameTexts.rebirthColon, itemX + ((this.width / 5) << 1), rowY2, 0);
                int rebirthWidth = labelFont.stringWidth(GameTexts.rebirthColon);
                textFont.drawString(painter, new StringBuffer(String.valueOf(this.player.rank)).toString(), itemX + ((this.width / 5) << 1) + rebirthWidth, rowY2, 0);
                textFont.drawString(painter, new StringBuffer().append(this.player.defense).toString(), itemX + this.columnOffsets[statIdx], rowY2, 0);
            } else if (statIdx == 6) {
                textFont.drawString(painter, new StringBuffer(String.valueOf(this.player.power)).toString(), itemX + this.columnOffsets[statIdx], rowY2, 0);
                labelFont.drawString(painter, new StringBuffer(String.valueOf(GameTexts.beriLabel)).append(": ").toString(), itemX + ((this.width / 5) << 1), rowY2, 0);
                int beriWidth = labelFont.stringWidth(new StringBuffer(String.valueOf(GameTexts.beriLabel)).append(": ").toString());
                textFont.drawString(painter, new StringBuffer(String.valueOf(this.player.armor)).toString(), itemX + ((this.width / 5) << 1) + beriWidth, rowY2, 0);
            }
            rowY2 += this.rowHeight;
        }
        drawButton(painter, (byte) 0, (byte) -1, 0, this.rowHeight * (GameTexts.statNames.length + 1), rowY2, this.selectedIndex == 2);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 20, 51, 20, 0, (this.x + (this.width / 2)) - 51, rowY2 + 1, 0);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 20, 51, 20, 2, this.x + (this.width / 2), rowY2 + 1, 0);
        Fonts.titleFont.drawString(painter, GameTexts.potentialLabel, itemX + (this.width / 2), rowY2 + 3, 2);
        int plusOffset = 0;
        // plusOffset selects the second 12-pixel row of plusSprite whenever bonus points are
        // available.
        if (this.player.bonus > 0) {
            Fonts.highlightFont.drawString(painter, "+" + this.player.bonus, (itemX + this.width) - 2, rowY2 + 3, 1);
            plusOffset = 1;
        }
        int rowY3 = rowY2 + (this.rowHeight + 2);
        for (int itemIdx = 0; itemIdx < GameTexts.statNames.length; itemIdx++) {
            labelFont.drawString(painter, GameTexts.statNames[itemIdx], itemX + 55, rowY3, 1);
            // One card per stat name, fed from the matching entry of player.slots, so slots must
            // have at least statNames.length entries.
            MapScreen.renderPlayerCard(painter, (byte) 103, this.player.slots[itemIdx], this.player.range, itemX + 59, rowY3 + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if (Player.statB == 0) {
                painter.drawRegion(InterfaceDrawer.plusSprite, 0, plusOffset * 12, 12, 12, 0, (itemX + this.width) - 10, rowY3 + 6, 3);
                // The highlighted row blinks by redrawing the first plus frame on 3 of every 10
                // game frames.
                if (this.selectedIndex == 2 && Game.frameCount % 10 > 6 && itemIdx == this.selectedSkill) {
                    painter.drawRegion(InterfaceDrawer.plusSprite, 0, 0, 12, 12, 0, (itemX + this.width) - 10, rowY3 + 6, 3);
                }
            }
            rowY3 += this.rowHeight;
        }
        int allowY = rowY3;
        // The description box is actionCount + 1 rows tall, matching the height used in setBounds
        // and the tap area in drawArrows.
        drawButton(painter, (byte) 1, (byte) -1, 0, this.rowHeight * (this.actionCount + 1), allowY, this.selectedIndex == 3);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 40, 51, 20, 0, (this.x + (this.width / 2)) - 51, allowY + 1, 0);
        painter.drawRegion(InterfaceDrawer.headerSprite, 0, 40, 51, 20, 2, this.x + (this.width / 2), allowY + 1, 0);
        Fonts.titleFont.drawString(painter, GameTexts.crewInfoLabels[7], itemX + (this.width / 2), allowY + 3, 2);
        int descY = allowY + (this.rowHeight + 3);
        if (this.descriptionLines != null) {
            for (int lineIdx = 0; lineIdx < this.descriptionLines.length; lineIdx++) {
                textFont.drawString(painter, this.descriptionLines[lineIdx], itemX + 2, descY, 0);
                descY += this.rowHeight;
            }
        }
        // The base class draws the remaining widgets after the panel content.
        super.drawWidgets(painter);
    }

    /**
     * Advances the scroll physics one step per frame.
     */
    public final void reset() {
        this.scrollBar.step();
    }

    /**
     * Handles a pointer press inside the panel by testing three row bands, each shifted by the
     * scroll offset. A handled tap clears Game.pointerPressed so that later checks and later
     * frames ignore it.
     */
    public final void drawArrows() {
        this.scrollBar.updateX();
        if (Game.pointerPressed && Game.isPointerInArea(this.x, this.y, this.width, this.height)) {
            // Top of the description section; a tap there runs action 2 (the announcement prompt)
            // when statB is 0 or 1.
            int yPos = (GameTexts.crewInfoLabels.length + 1 + GameTexts.statNames.length + 1) * this.rowHeight;
            if (Game.isPointerInRect(this.x, (yPos - this.scrollBar.targetOffset) + this.y, this.width, (this.actionCount + 1) * this.rowHeight) && (Player.statB == 0 || Player.statB == 1)) {
                this.closeButton.activate();
                Game.pointerPressed = false;
            }
            // The stats section starts at row 4 and is 5 rows tall; a tap there runs action 3 if
            // the session clan level is above 0.
            int levelY = this.rowHeight * 4;
            if (Game.isPointerInRect(this.x, (levelY - this.scrollBar.targetOffset) + this.y, this.width, this.rowHeight * 5) && Player.statB == 0 && GameScene.session.clanInfo.level > 0) {
                this.levelUpButton.activate();
                Game.pointerPressed = false;
            }
            // The stat points rows start after all labels plus 2 header rows. The row index is
            // worked out from the tap's y. For example, with rowHeight 16, a tap 40 pixels below
            // the band top gives row 2, which is sent directly.
            int itemY = (GameTexts.crewInfoLabels.length + 2) * this.rowHeight;
            if (Game.isPointerInRect(this.x, (itemY - this.scrollBar.targetOffset) + this.y, this.width, this.rowHeight * GameTexts.statNames.length) && GameScene.session.clanInfo.bonus > 0 && Player.statB == 0) {
                int clickY = Game.pointerY - ((itemY - this.scrollBar.targetOffset) + this.y);
                int clickedIdx = clickY / this.rowHeight;
                if (clickedIdx >= 0 && clickedIdx < GameTexts.statNames.length) {
                    MessageSender.getInstance().sendMultiField((byte) 6, "", 1, (byte) clickedIdx);
                }
                Game.pointerPressed = false;
            }
        }
    }

    /**
     * Key state 2 moves up and key state 8 moves down. Inside section 2, when points can be spent,
     * the keys first move through the stat rows and only leave the section past the first or last
     * row. Elsewhere the keys move between sections 0 to 3, stopping at both ends.
     */
    public final void activateSlot() {
        int previous = this.selectedIndex;
        if (this.selectedIndex == 2 && Player.statB == 0 && this.player.bonus > 0) {
            if (Game.keyStates[2]) {
                Game.releaseKey(2);
                if (this.selectedSkill > 0) {
                    this.selectedSkill--;
                } else {
                    this.selectedIndex--;
                    updateScroll();
                }
            } else if (Game.keyStates[8]) {
                Game.releaseKey(8);
                if (this.selectedSkill < GameTexts.statNames.length - 1) {
                    this.selectedSkill++;
                } else {
                    this.selectedIndex++;
                    updateScroll();
                }
            }
        } else {
            if (Game.keyStates[2]) {
                Game.releaseKey(2);
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                }
            } else if (Game.keyStates[8]) {
                Game.releaseKey(8);
                if (this.selectedIndex < 3) {
                    this.selectedIndex++;
                }
            }
            if (previous != this.selectedIndex) {
                updateScroll();
            }
        }
        // On a section change the action button is replaced by the one valid for the new section,
        // or cleared if none applies.
        if (previous != this.selectedIndex) {
            this.activeButton = null;
            if (this.selectedIndex == 2 && GameScene.session.clanInfo.bonus > 0 && Player.statB == 0) {
                this.activeButton = this.upgradeButton;
            } else if (this.selectedIndex == 1 && GameScene.session.clanInfo.level > 0 && Player.statB == 0) {
                this.activeButton = this.levelUpButton;
            } else if (this.selectedIndex == 3 && (Player.statB == 0 || Player.statB == 1)) {
                this.activeButton = this.closeButton;
            }
        }
        super.activateSlot();
    }

    private void updateScroll() {
        // Scroll so that the selected section's starting row is in view
        int targetOffset = 0;
        // For example, section 1 with rowHeight 16 and height 120 gives 4 * 16 - 30 = 34, so the
        // section's start sits a quarter of the panel below the top.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.rowHeights.length) {
            targetOffset = this.rowHeights[this.selectedIndex] * this.rowHeight - (this.height / 4);
        }
        // The first section always shows from the top, and the last one jumps to the end of the
        // scroll range.
        if (this.selectedIndex == 0) {
            targetOffset = 0;
        }
        if (this.selectedIndex == 3) {
            targetOffset = this.scrollBar.maxOffset;
        }
        this.scrollBar.setOffset(targetOffset);
    }

    public static void initialize() {
    }

    /**
     * Runs from the static initializer after the class registration.
     */
    public static void cinitclone() {
        IntegerRegistry.register(90);
        initialize();
    }

    /**
     * Drops the cached fonts; setBounds assigns them again before the panel is used.
     */
    public static void clears() {
        labelFont = null;
        textFont = null;
    }
}
