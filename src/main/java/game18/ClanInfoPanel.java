/*
 * Shows one clan record as a scrolling panel of four stacked sections, selected by selectedIndex 0
 * to 3: basic info with name, description and an animated icon, a two-column stats block, a
 * potential block of stat bars, and wrapped free text. layout must run before draw, because it
 * sets the shared static fonts, the label widths, the row height and the scroll range that draw
 * and the touch handling rely on. Taps in updateWidgets and key moves in activateSelected lead to
 * the three buttons built in layout, and onDrag maps the ids 1 to 4 given to those buttons onto
 * outgoing packets or a text dialog.
 */
package game18;

public final class ClanInfoPanel extends MessagePanel {
    /**
     * Pixel width of each guild info label, filled in layout; draw places each value at the
     * label's x plus this width so the value follows its label.
     */
    private int[] labelOffsets;
    /**
     * Shared by all instances and assigned in layout; clears nulls them, so layout has to run
     * again before draw or setExtraLines.
     */
    private static Fonts labelFont;
    private static Fonts valueFont;
    public Unit clan;
    /**
     * Free text of the last section, wrapped to the panel width; null when there is no clan, in
     * which case two empty rows are still reserved.
     */
    private String[] extraLines;
    private Button closeButton;
    private Button donateButton;
    private Button levelUpButton;
    /**
     * Stat row highlighted inside the potential section; it is never reset on a section change, so
     * re-entering that section resumes at the last row.
     */
    private int selectedItemIndex = 0;
    private ChoiceDialog dialog;
    /**
     * Rows the last section takes, never below two; it also sizes that section's touch zone in
     * updateWidgets.
     */
    private int extraRowCount = 2;
    /**
     * Tick of the last icon frame step and the frame now shown; used only by the animated icon in
     * draw.
     */
    private int lastChangeTick = 0;
    private int iconFrame = 0;
    /**
     * Row offset per section index that updateScroll multiplies by rowHeight; indices 0 and 3 are
     * overridden there, and key moves only reach 0 to 3.
     */
    private int[] scrollOffsets = { 0, 4, 8, 16, 20, 20 };

    static {
        Static.regClass(93);
        cinitclone();
    }

    public ClanInfoPanel(String title, Unit clan) {
        super(title, (byte) 5);
        this.clan = clan;
    }

    /**
     * Switches on the action ids given to the buttons built here: 1 sends packet type 6 with the
     * highlighted stat index, 2 opens an announcement text dialog whose confirm button carries id
     * 4, 3 sends packet type 13, and 4 sends the dialog text. Any other id does nothing, and the
     * second argument is ignored.
     */
    public final void onDrag(int actionId, int unused) {
        switch (actionId) {
            case 1:
                OutgoingPackets.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) this.selectedItemIndex);
                return;
            case 2:
                this.dialog = new ChoiceDialog();
                this.dialog.showMessage(UiText.crewAnnouncementPrompt, new Button(UiText.notificationLabel, 4, this), false,
                        UiText.crewAnnouncementLabel);
                MainCanvas.setOverlay(this.dialog);
                return;
            case 3:
                OutgoingPackets.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
                return;
            case 4:
                // Only valid after case 2 has created the dialog; an empty text sends nothing, yet
                // all overlays are closed either way.
                String text = this.dialog.inputField.getText();
                if (text.length() > 0) {
                    OutgoingPackets.getInstance().sendTypedPayload((byte) 5, text, 0, (byte) 0);
                }
                MainCanvas.closeAll();
                return;
            default:
                return;
        }
    }

    /**
     * Stores the geometry, then derives everything draw and updateWidgets need from it. The fonts,
     * label widths and wrapped lines are computed only here, so it must run again after clears or
     * a change of clan text.
     */
    public final void layout(int x, int y, int w, int h, int pad, int pagerHeight) {
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;
        this.padding = pad;
        this.gap = pagerHeight;
        // Row pitch is the canvas line height plus four pixels of spacing.
        this.rowHeight = MainCanvas.lineHeight + 4;
        labelFont = Fonts.labelFont;
        valueFont = Fonts.smallFont;
        this.labelOffsets = new int[UiText.guildInfoLabels.length];
        for (int i = 0; i < UiText.guildInfoLabels.length; i++) {
            this.labelOffsets[i] = labelFont.measure(UiText.guildInfoLabels[i]);
        }
        this.extraLines = null;
        if (this.clan != null) {
            // Wrapped six pixels narrower than the panel; draw indents these lines four pixels
            // from the left edge.
            setExtraLines(this.clan.iconKey, w - 6);
        }
        // Rows before the last section: with the eight labels draw uses (three info rows, four
        // stats rows, one last title), three more title rows for the first three sections, and one
        // row per stat name. With five stat names that is 8 + 3 + 5 = 16.
        int baseRowCount = UiText.guildInfoLabels.length + 3 + UiText.statNames.length;
        this.extraRowCount = 2;
        if (this.extraLines != null) {
            this.extraRowCount = this.extraLines.length;
        }
        // the last section always reserves at least two rows
        if (this.extraRowCount < 2) {
            this.extraRowCount = 2;
        }
        int totalRowCount = baseRowCount + this.extraRowCount;
        // Scroll range is the content height plus five pixels minus the visible height; for 18
        // rows of 20 pixels in a 200 pixel panel it is 360 + 5 - 200 = 165.
        this.scrollBar = new DragScroller(x, y, w, h,
                (totalRowCount * this.rowHeight) + 5 - h, true);
        this.selectedIndex = 0;
        // Ids 1, 2 and 3 match the onDrag cases; activateSelected decides which of these buttons
        // is offered as the left widget.
        this.donateButton = new Button(UiText.addPointsButton, 1, this);
        this.closeButton = new Button(UiText.notificationLabel, 2, this);
        this.levelUpButton = new Button(UiText.upgradeTabLabel, 3, this);
    }

    public final void setExtraLines(String text, int maxWidth) {
        // Needs valueFont, which layout assigns just before its own call here.
        this.extraLines = valueFont.wrapText(text, maxWidth);
    }

    public final void draw(Canvas2D graphics) {
        // The clip extends by the padding on both sides and two pixels above the top; the
        // translation then shifts everything up by the scroll target, so rows are laid out in
        // unscrolled coordinates starting at top.
        graphics.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height + 2);
        graphics.translate(0, -this.scrollBar.target);
        int rowY = this.top;
        // Text column two pixels in from the left edge; the second stats column starts two fifths
        // of the width further right.
        int i = this.left + 2;
        // The info tab background spans four rows, its title and three value rows. The header
        // strip is two 51 by 20 halves meeting at the centre, the right half drawn with transform
        // 2.
        drawTab(graphics, (byte) 3, (byte) -1, 0, this.rowHeight << 2, rowY, this.selectedIndex == 0);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 0, 51, 20, 0, (this.left + (this.width / 2)) - 51, rowY + 1, 0);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 0, 51, 20, 2, this.left + (this.width / 2), rowY + 1, 0);
        Fonts.titleFont.drawText(graphics, UiText.infoTitle, i + (this.width / 2), rowY + 3, 2);
        // Content rows start two pixels below the title row.
        int rowY2 = rowY + this.rowHeight + 2;
        for (int index = 0; index < 3; index++) {
            labelFont.drawText(graphics, UiText.guildInfoLabels[index], i, rowY2, 0);
            if (index == 0) {
                valueFont.drawText(graphics, this.clan.name, i + this.labelOffsets[index], rowY2, 0);
            } else if (index == 1) {
                valueFont.drawText(graphics, this.clan.description, i + this.labelOffsets[index], rowY2, 0);
            } else if (index == 2) {
                // Index 2 has no text value; the clan's large image is drawn instead, loaded on
                // first use while frameCount is still -1.
                SpriteFrame iconFrame = GameItem.loadLargeImage(this.clan.parentCode);
                if (iconFrame != null && iconFrame.image != null) {
                    if (iconFrame.frameCount == -1) {
                        iconFrame.load();
                    }
                    // Multi-frame images hold square frames stacked vertically, frameWidth apart.
                    // The frame advances once more than 3 ticks have passed, or more than 15 while
                    // on the last frame; the absolute difference keeps it stepping even if the
                    // tick counter goes backwards.
                    if (iconFrame.frameCount > 1) {
                        // hold the last frame longer before looping
                        int frameDelay = 3;
                        if (this.iconFrame >= iconFrame.frameCount - 1) {
                            frameDelay = 15;
                        }
                        if (Trig.abs(MainCanvas.tickCounter - this.lastChangeTick) > frameDelay) {
                            this.iconFrame++;
                            if (this.iconFrame >= iconFrame.frameCount) {
                                this.iconFrame = 0;
                            }
                            this.lastChangeTick = MainCanvas.tickCounter;
                        }
                        graphics.drawRegion(iconFrame.image, 0, this.iconFrame * iconFrame.frameWidth,
                                iconFrame.frameWidth, iconFrame.frameWidth, 0,
                                (i + this.labelOffsets[index]) + 11, rowY2 + 4, 3);
                    } else {
                        graphics.drawImage(iconFrame.image,
                                i + this.labelOffsets[index] + 11, rowY2 + 4, 3);
                    }
                }
            }
            rowY2 += this.rowHeight;
        }
        int rowY3 = rowY2;
        // The stats tab spans five rows: its title plus the rows for labels 3 to 6.
        drawTab(graphics, (byte) 0, (byte) -1, 0, this.rowHeight * 5, rowY3, this.selectedIndex == 1);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 20, 51, 20, 0,
                (this.left + (this.width / 2)) - 51, rowY3 + 1, 0);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 20, 51, 20, 2, this.left + (this.width / 2), rowY3 + 1, 0);
        Fonts.titleFont.drawText(graphics, UiText.statsLabel, i + (this.width / 2), rowY3 + 3, 2);
        int rowY4 = rowY3 + this.rowHeight + 2;
        // Animated level up marker beside the first stats row, shown only when the clan has a tier
        // and HeroUnit.gridY is 0; its image is loaded once into a shared slot and then advances
        // one frame every three ticks.
        if (this.clan.tier > 0 && HeroUnit.gridY == 0) {
            if (PanelRenderer.textureSlot95 == null) {
                PanelRenderer.textureSlot95 = ImageLoader.load("/interface/clanlevelup.png", 12, 12);
            }
            PanelRenderer.textureSlot95.drawFrame((MainCanvas.tickCounter / 3) % PanelRenderer.textureSlot95.frameCount,
                    (i + ((this.width / 5) << 1)) - 8, rowY4 + 5, 0, 3, graphics);
        }
        for (int index2 = 3; index2 < 7; index2++) {
            labelFont.drawText(graphics, UiText.guildInfoLabels[index2], i, rowY4, 0);
            if (index2 == 3) {
                // Tier 2 replaces the level/speed readout with the rebirth label.
                if (this.clan.tier == 2 && HeroUnit.gridY == 0) {
                    valueFont.drawText(graphics, UiText.rebirthLabel, i + ((this.width / 5) << 1), rowY4, 0);
                } else {
                    labelFont.drawText(graphics, UiText.xpLabel, i + ((this.width / 5) << 1), rowY4, 0);
                    valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.level)).append("/").append(this.clan.speed).toString(), i + ((this.width / 5) << 1) + labelFont.measure(UiText.xpLabel), rowY4, 0);
                }
                valueFont.drawText(graphics, "" + this.clan.hp, i + this.labelOffsets[index2], rowY4, 0);
            } else if (index2 == 4) {
                valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.attack)).append("/").append(this.clan.defense).toString(), i + this.labelOffsets[index2], rowY4, 0);
                labelFont.drawText(graphics, UiText.activityLabel, i + ((this.width / 5) << 1), rowY4, 0);
                valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.range)).toString(), i + ((this.width / 5) << 1) + labelFont.measure(UiText.activityLabel), rowY4, 0);
            } else if (index2 == 5) {
                labelFont.drawText(graphics, UiText.rebirthPrefix, i + ((this.width / 5) << 1), rowY4, 0);
                valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.flagsByte)).toString(), i + ((this.width / 5) << 1) + labelFont.measure(UiText.rebirthPrefix), rowY4, 0);
                valueFont.drawText(graphics, "" + this.clan.cost, i + this.labelOffsets[index2], rowY4, 0);
            } else if (index2 == 6) {
                valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.posY)).toString(), i + this.labelOffsets[index2], rowY4, 0);
                labelFont.drawText(graphics, new StringBuffer(String.valueOf(UiText.beriCurrency)).append(": ").toString(), i + ((this.width / 5) << 1), rowY4, 0);
                valueFont.drawText(graphics, new StringBuffer(String.valueOf(this.clan.posX)).toString(), i + ((this.width / 5) << 1) + labelFont.measure(new StringBuffer(String.valueOf(UiText.beriCurrency)).append(": ").toString()), rowY4, 0);
            }
            rowY4 += this.rowHeight;
        }
        // The potential tab spans one title row plus one row per stat name.
        drawTab(graphics, (byte) 0, (byte) -1, 0, this.rowHeight * (UiText.statNames.length + 1), rowY4, this.selectedIndex == 2);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 20, 51, 20, 0, (this.left + (this.width / 2)) - 51, rowY4 + 1, 0);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 20, 51, 20, 2, this.left + (this.width / 2), rowY4 + 1, 0);
        Fonts.titleFont.drawText(graphics, UiText.potentialLabel, i + (this.width / 2), rowY4 + 3, 2);
        boolean hasBonus = false;
        // A positive count is shown as +count at the right of the title and switches each row's
        // icon to the second sprite row.
        if (this.clan.count > 0) {
            Fonts.font20.drawText(graphics, new StringBuffer("+").append(this.clan.count).toString(), (i + this.width) - 2, rowY4 + 3, 1);
            hasBonus = true;
        }
        int rowY5 = rowY4 + this.rowHeight + 2;
        for (int index3 = 0; index3 < UiText.statNames.length; index3++) {
            labelFont.drawText(graphics, UiText.statNames[index3], i + 55, rowY5, 1);
            // Each bar shows that stat's value against the clan's shared capacity.
            MapScreen.drawItemBar(graphics, (byte) 103, this.clan.stats[index3], this.clan.capacity, i + 59, rowY5 + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if (HeroUnit.gridY == 0) {
                graphics.drawRegion(PanelRenderer.iconSprite38, 0, hasBonus ? 12 : 0, 12, 12, 0, (i + this.width) - 10, rowY5 + 6, 3);
                // The selected stat blinks: on ticks whose remainder mod 10 is 7, 8 or 9 the first
                // sprite row is drawn over its icon, and only while this section has focus.
                if (this.selectedIndex == 2 && MainCanvas.tickCounter % 10 > 6 && index3 == this.selectedItemIndex) {
                    graphics.drawRegion(PanelRenderer.iconSprite38, 0, 0, 12, 12, 0, (i + this.width) - 10, rowY5 + 6, 3);
                }
            }
            rowY5 += this.rowHeight;
        }
        // The last section spans its title plus extraRowCount rows, and its text starts three
        // pixels under the title row rather than two.
        drawTab(graphics, (byte) 1, (byte) -1, 0, this.rowHeight * (this.extraRowCount + 1), rowY5, this.selectedIndex == 3);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 40, 51, 20, 0,
                (this.left + (this.width / 2)) - 51, rowY5 + 1, 0);
        graphics.drawRegion(PanelRenderer.iconSprite37, 0, 40, 51, 20, 2, this.left + (this.width / 2), rowY5 + 1, 0);
        Fonts.titleFont.drawText(graphics, UiText.guildInfoLabels[7], i + (this.width / 2), rowY5 + 3, 2);
        int rowY6 = rowY5 + this.rowHeight + 3;
        if (this.extraLines != null) {
            for (int index4 = 0; index4 < this.extraLines.length; index4++) {
                valueFont.drawText(graphics, this.extraLines[index4], i + 2, rowY6, 0);
                rowY6 += this.rowHeight;
            }
        }
        super.draw(graphics);
    }

    public final void onReset() {
        this.scrollBar.settle();
    }

    /**
     * Drag tracking runs on every call, hit testing only on a fresh tap inside the panel. Zone
     * tops are whole multiples of rowHeight shifted by the scroll target, ignoring the small gaps
     * under each title. A handled tap clears pointerTapped so it counts once.
     */
    public final void updateWidgets() {
        this.scrollBar.trackDragPrimary();
        if (!MainCanvas.pointerTapped || !MainCanvas.isPointerIn(this.left, this.top, this.width, this.height)) {
            return;
        }
        // Top of the last section in rows; with eight labels and five stats it is 8 + 1 + 5 + 1 =
        // 15, after the 4 info, 5 stats and 6 potential rows.
        int statsTop = (UiText.guildInfoLabels.length + 1 + UiText.statNames.length + 1) * this.rowHeight;
        if (MainCanvas.isTouchedIn(this.left, (statsTop - this.scrollBar.target) + this.top, this.width,
                (this.extraRowCount + 1) * this.rowHeight)
                && (HeroUnit.gridY == 0 || HeroUnit.gridY == 1)) {
            // A tap on the last section runs the action 2 button, the announcement dialog, when
            // gridY is 0 or 1.
            this.closeButton.performAction();
            MainCanvas.pointerTapped = false;
        }
        // The stats section starts after the four info rows and is five rows tall. Here, as in
        // activateSelected, the tier and count checks read the local player's displayed item
        // rather than clan.
        int tierTop = 4 * this.rowHeight;
        if (MainCanvas.isTouchedIn(this.left, (tierTop - this.scrollBar.target) + this.top, this.width, 5 * this.rowHeight)
                && HeroUnit.gridY == 0 && GameScene.localPlayer.displayItem.tier > 0) {
            this.levelUpButton.performAction();
            MainCanvas.pointerTapped = false;
        }
        // Stat rows start below the info, stats and potential title rows: row 10 with eight
        // labels.
        int statsOffset = (UiText.guildInfoLabels.length + 2) * this.rowHeight;
        if (MainCanvas.isTouchedIn(this.left, (statsOffset - this.scrollBar.target) + this.top, this.width,
                UiText.statNames.length * this.rowHeight)
                && GameScene.localPlayer.displayItem.count > 0 && HeroUnit.gridY == 0) {
            // Row under the pointer: with rowHeight 20, statsOffset 200, scroll 0, top 10 and
            // pointerY 255, (255 - 210) / 20 = 2. The index goes straight into the same packet as
            // action 1 without changing selectedItemIndex.
            int statIndex = (MainCanvas.pointerY - ((statsOffset - this.scrollBar.target) + this.top)) / this.rowHeight;
            if (statIndex >= 0 && statIndex < UiText.statNames.length) {
                OutgoingPackets.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) statIndex);
            }
            MainCanvas.pointerTapped = false;
        }
    }

    /**
     * Keys 2 and 8 move up and down. Inside the potential section, when points are available, they
     * first walk the stat rows and only cross into the neighbouring section past the first or last
     * row; elsewhere they step between sections 0 and 3, clamped at both ends.
     */
    public final void activateSelected() {
        int previousIndex = this.selectedIndex;
        if (this.selectedIndex == 2 && HeroUnit.gridY == 0 && this.clan.count > 0) {
            if (MainCanvas.keyHeld[2]) {
                MainCanvas.releaseHeldKey(2);
                if (this.selectedItemIndex > 0) {
                    this.selectedItemIndex--;
                } else {
                    this.selectedIndex--;
                    updateScroll();
                }
            } else if (MainCanvas.keyHeld[8]) {
                MainCanvas.releaseHeldKey(8);
                if (this.selectedItemIndex < UiText.statNames.length - 1) {
                    this.selectedItemIndex++;
                } else {
                    this.selectedIndex++;
                    updateScroll();
                }
            }
        } else {
            if (MainCanvas.keyHeld[2]) {
                MainCanvas.releaseHeldKey(2);
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                }
            } else if (MainCanvas.keyHeld[8]) {
                MainCanvas.releaseHeldKey(8);
                if (this.selectedIndex < 3) {
                    this.selectedIndex++;
                }
            }
            if (previousIndex != this.selectedIndex) {
                updateScroll();
            }
        }
        if (previousIndex != this.selectedIndex) {
            // The left widget is rebuilt only on a section change; when no condition matches, the
            // panel has no left widget.
            this.leftWidget = null;
            if (this.selectedIndex == 2 && GameScene.localPlayer.displayItem.count > 0 && HeroUnit.gridY == 0) {
                this.leftWidget = this.donateButton;
            } else if (this.selectedIndex == 1 && GameScene.localPlayer.displayItem.tier > 0 && HeroUnit.gridY == 0) {
                this.leftWidget = this.levelUpButton;
            } else if (this.selectedIndex == 3 && (HeroUnit.gridY == 0 || HeroUnit.gridY == 1)) {
                this.leftWidget = this.closeButton;
            }
        }
        super.activateSelected();
    }

    /**
     * Scrolls so the section's row offset sits a quarter of the height below the top; section 2
     * with offset 8, rowHeight 20 and height 200 gives 160 - 50 = 110. Section 0 pins to the top
     * and section 3 to the full range.
     */
    private void updateScroll() {
        int targetY = 0;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.scrollOffsets.length) {
            targetY = (this.scrollOffsets[this.selectedIndex] * this.rowHeight) - (this.height / 4);
        }
        if (this.selectedIndex == 0) {
            targetY = 0;
        }
        if (this.selectedIndex == 3) {
            targetY = this.scrollBar.maxValue;
        }
        this.scrollBar.setValue(targetY);
    }

    public static void noop() {
    }

    public static void cinitclone() {
        Class229.add(90);
        noop();
    }

    /**
     * Drops the shared fonts; layout assigns them again.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }
}
