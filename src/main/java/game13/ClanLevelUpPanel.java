/*
 * Draws a scrolling panel for one UnitData record and turns taps, key presses and button actions
 * into typed requests sent through MessageSender. layout must run before anything else, since it
 * sets the fonts, label widths, wrapped description, scroll bar and the three button widgets that
 * drawPanel and the input methods read. drawPanel stacks four framed sections: header with icon,
 * stats, a row per stat name with point buttons, and the description. The section with the same
 * number as selectedIndex is highlighted. activateSlot moves selectedIndex with the up and down
 * keys and exposes the matching widget through otherImages. onDrag dispatches on the tag numbers
 * the widgets are built with.
 */
package game13;

public final class ClanLevelUpPanel extends ChatLine {

    /**
     * Pixel width of each crewInfoLabels entry in labelFont, so a value can be drawn just right of
     * its label at x + offset.
     */
    private int[] labelOffsets;
    /**
     * Shared by every instance, assigned in layout and nulled by clears.
     */
    private static Fonts labelFont, valueFont;
    public UnitData clanInfo;
    /**
     * Wrapped lines of clanInfo.iconName; stays null when clanInfo is null at layout time.
     */
    private String[] descriptionLines;
    private Widget closeButton;
    private Widget unlockButton;
    private Widget purchaseButton;
    /**
     * Row within the stat section (0 to statNames.length - 1), sent as the byte argument of the
     * tag 1 request.
     */
    private int selectedBenefit = 0;
    /**
     * Created by tag 2 and read by tag 4, so tag 4 expects tag 2 to have run first.
     */
    private Dialog confirmDialog;
    /**
     * Number of description rows, never below 2, used for both the content height and the
     * description hit area.
     */
    private int descriptionRowCount = 2;
    /**
     * Frame counter value when the icon animation last advanced.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;
    // scroll weights per section, indexed by the selected section
    private int[] rowWeights = {0, 4, 8, 16, 20, 20};

    static {
        // Runs once at class load, before cinitclone registers with StaticRegistry.
        Static.regClass(93);
        cinitclone();
    }

    /**
     * Only stores the record; the fields that drawPanel needs are built later by layout.
     */
    public ClanLevelUpPanel(String title, UnitData info) {
        super(title, (byte) 5);
        this.clanInfo = info;
    }

    /**
     * The index argument is ignored and unknown tags do nothing. Tag 1 sends request 6 for
     * selectedBenefit, tag 3 sends request 13, tag 2 opens the text input and tag 4 submits it.
     */
    public final void onDrag(int tag, int index) {
        switch (tag) {
            case 1://0x1
                MessageSender.getInstance().sendTypedRequest((byte) 6, "", 1, (byte) this.selectedBenefit);
                return;
            case 2://0x2
                this.confirmDialog = new Dialog();
                // The confirm widget carries tag 4 and this panel, so confirming the input comes
                // back into case 4.
                this.confirmDialog.showTextInput(GameStrings.enterNewCrewNotice, new Widget(GameStrings.notice, 4, this), false, GameStrings.crewNotice);
                GameScreen3.showDialog(this.confirmDialog);
                return;
            case 3://0x3
                MessageSender.getInstance().sendTypedRequest((byte) 13, "", 0, (byte) 0);
                return;
            case 4://0x4
                
                String text;
                // Empty input sends nothing, but the dialogs are still cleared.
                if ((text = this.confirmDialog.inputBox.getInput()).length() > 0) {
                    MessageSender.getInstance().sendTypedRequest((byte) 5, text, 0, (byte) 0);
                }
                GameScreen3.clearDialogs();
                return;
        }
    }

    /**
     * Takes position, box size, side inset and gap. Rows are 4 px taller than the screen's base
     * row height.
     */
    public final void layout(int x, int y, int x1, int y1, int x2, int x3) {
        this.posX = x;
        this.posY = y;
        this.boxWidth = x1;
        this.boxHeight = y1;
        this.inset = x2;
        this.gap = x3;
        this.rowHeight = GameScreen3.rowHeight + 4;
        labelFont = Fonts.labelFont;
        valueFont = Fonts.valueFont;
        this.labelOffsets = new int[GameStrings.crewInfoLabels.length];
        for (int i = 0; i < GameStrings.crewInfoLabels.length; i++) {
            this.labelOffsets[i] = labelFont.measureWidth(GameStrings.crewInfoLabels[i]);
        }
        this.descriptionLines = null;
        // Wrap width is 6 px narrower than the box to leave a margin on each side.
        if (this.clanInfo != null) {
            setDescription(this.clanInfo.iconName, x1 - 6);
        }
        // Row count is all labels + 3 + stat rows + description rows. With 8 labels, 5 stats and 3
        // description lines that is 19 rows; with 20 px rows and a 200 px box the scroll bar gets
        // 19*20 + 5 - 200 = 185.
        int rows = GameStrings.crewInfoLabels.length + 3 + GameStrings.statNames.length;
        this.descriptionRowCount = 2;
        if (this.descriptionLines != null) {
            this.descriptionRowCount = this.descriptionLines.length;
        }
        // A one-line or missing description still reserves two rows, so the section keeps a fixed
        // minimum height.
        if (this.descriptionRowCount < 2) {
            this.descriptionRowCount = 2;
        }
        rows += this.descriptionRowCount;
        this.scrollBar = new ScrollBar(this.posX, this.posY, this.boxWidth, this.boxHeight, (rows * this.rowHeight) + 5 - this.boxHeight, true);
        this.selectedIndex = 0;
        // Built anew on every layout; tags 1, 2 and 3 select the matching cases in onDrag.
        this.unlockButton = new Widget(GameStrings.addPointsButton, 1, this);
        this.closeButton = new Widget(GameStrings.notice, 2, this);
        this.purchaseButton = new Widget(GameStrings.upgradeLabel, 3, this);
    }

    /**
     * Uses valueFont, so layout (or a prior assignment of the font) must come first.
     */
    public final void setDescription(String text, int maxWidth) {
        this.descriptionLines = valueFont.wrapText(text, maxWidth);
    }

    /**
     * Content is drawn in unscrolled coordinates and shifted up by the scroll target. The clip is
     * widened by inset on both sides and starts 2 px above the box so frame edges stay visible.
     */
    public final void drawPanel(GfxContext gfx) {
        gfx.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset << 1), this.boxHeight + 2);
        gfx.translate(0, -this.scrollBar.target);
        int top = this.posY;
        int x = this.posX + 2;
        drawFrame(gfx, (byte) 3, (byte) -1, 0, this.rowHeight << 2, top, this.selectedIndex == 0);
        final int centerX = this.posX + this.boxWidth / 2;
        // The 51x20 header piece is drawn left of centre, then drawn again with transform 2
        // starting at the centre, giving a 102 px wide header. Other sections use source rows 20
        // and 40.
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 0, 51, 20, 0,
                centerX - 51, top + 1, 0);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 0, 51, 20, 2,
                centerX, top + 1, 0);
        Fonts.plainFont.drawText(gfx, GameStrings.infoTitle, x + this.boxWidth / 2, top + 3, 2);
        int rowY = top + (this.rowHeight + 2);
        int row = 0;
        // Rows 0 and 1 print name and description; row 2 prints only the icon looked up by
        // targetId, drawn only when that lookup and its image are non-null.
        while (row < 3) {
            labelFont.drawText(gfx, GameStrings.crewInfoLabels[row], x, rowY, 0);
            if (row == 0) {
                valueFont.drawText(gfx, this.clanInfo.name, x + this.labelOffsets[row], rowY, 0);
            } else if (row == 1) {
                valueFont.drawText(gfx, this.clanInfo.description, x + this.labelOffsets[row], rowY, 0);
            } else {
                ImageHandle icon;
                if (row == 2 && (icon = Consumable.getNameInfo(this.clanInfo.targetId)) != null && icon.image != null) {
                    // updateScale is called before scale is first compared whenever it still holds
                    // -1.
                    if (icon.scale == -1) {
                        icon.updateScale();
                    }

                    // When scale is above 1, the image is read as a vertical strip of square
                    // frames, each icon.width tall, and frameIndex picks the frame.
                    if (icon.scale <= 1) {
                        gfx.drawImage(icon.image, (x + this.labelOffsets[row]) + 11, rowY + 4, 3);
                    } else {
                        int limit;
                        // Frames advance after more than 3 ticks, but the last frame waits more
                        // than 15. With scale 4, frames 0 to 2 each last about 4 ticks and frame 3
                        // about 16 before it wraps to 0.
                        if (this.frameIndex >= icon.scale - 1) {
                            limit = 15;
                        } else {
                            limit = 3;
                        }

                        if (MathUtil.abs(GameScreen3.frameCounter - this.lastFrameTick) > limit) {
                            frameIndex++;
                            if (this.frameIndex >= icon.scale) {
                                this.frameIndex = 0;
                            }

                            this.lastFrameTick = GameScreen3.frameCounter;
                        }
                        // Source y is frameIndex * width, so frame 2 of a 16 px icon starts at y =
                        // 32.
                        gfx.drawRegion(icon.image, 0, this.frameIndex * icon.width, icon.width, icon.width, 0, (x + this.labelOffsets[row]) + 11, rowY + 4, 3);
                    }
                }
            }
            row++;
            rowY += this.rowHeight;
        }
        // Five rows tall: the header plus the four label rows 3 to 6.
        drawFrame(gfx, (byte) 0, (byte) -1, 0, this.rowHeight * 5, rowY, this.selectedIndex == 1);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 20, 51, 20, 0,
                this.posX + this.boxWidth / 2 - 51, rowY + 1, 0);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 20, 51, 20, 2,
                this.posX + this.boxWidth / 2, rowY + 1, 0);
        Fonts.plainFont.drawText(gfx, GameStrings.statsLabel, x + this.boxWidth / 2, rowY + 3, 2);
        int nextY = rowY + (this.rowHeight + 2);
        // The animation is shown only when flagA is positive and crewRole is 0. Its image is
        // loaded once and cached in PanelPainter. The frame is frameCounter / 3 modulo its height;
        // at counter 40 with height 6 that is 13 % 6 = 1.
        if (this.clanInfo.flagA > 0 && Player.crewRole == 0) {
            if (PanelPainter.levelUpAnimation == null) {
                PanelPainter.levelUpAnimation = ImageLoader.loadImage("/interface/clanlevelup.png", 12, 12);
            }
            PanelPainter.levelUpAnimation.drawAt(GameScreen3.frameCounter / 3 % PanelPainter.levelUpAnimation.height,
                    ((x + ((this.boxWidth / 5) << 1)) - 8), nextY + 5,
                    0, 3, gfx);
        }

        // Each row holds a left value at the label's offset and a second label and value at two
        // fifths of the width; with boxWidth 200 that column starts at x + 80.
        for (int index = 3; index < 7; index++) {
            labelFont.drawText(gfx, GameStrings.crewInfoLabels[index], x, nextY, 0);
            if (index == 3) {
                // When flagA is 2 and crewRole is 0, the rebirth text replaces the xp label and
                // the attack/defense pair.
                if (this.clanInfo.flagA == 2 && Player.crewRole == 0) {
                    valueFont.drawText(gfx, GameStrings.rebirth, x + ((this.boxWidth / 5) << 1), nextY, 0);
                } else {
                    labelFont.drawText(gfx, GameStrings.xp, x + ((this.boxWidth / 5) << 1), nextY, 0);
                    int xpWidth = labelFont.measureWidth(GameStrings.xp);
                    valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.attack)).append("/").append(this.clanInfo.defense).toString(), x + ((this.boxWidth / 5) << 1) + xpWidth, nextY, 0);
                }
                valueFont.drawText(gfx, new StringBuffer().append(this.clanInfo.level).toString(), x + this.labelOffsets[index], nextY, 0);
            } else if (index == 4) {
                valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.hp)).append("/").append(this.clanInfo.maxHp).toString(), x + this.labelOffsets[index], nextY, 0);
                labelFont.drawText(gfx, GameStrings.activity, x + ((this.boxWidth / 5) << 1), nextY, 0);
                int activityWidth = labelFont.measureWidth(GameStrings.activity);
                valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.radius)).toString(), x + ((this.boxWidth / 5) << 1) + activityWidth, nextY, 0);
            } else if (index == 5) {
                labelFont.drawText(gfx, GameStrings.rebirthLabel, x + ((this.boxWidth / 5) << 1), nextY, 0);
                int rebirthWidth = labelFont.measureWidth(GameStrings.rebirthLabel);
                valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.flagB)).toString(), x + ((this.boxWidth / 5) << 1) + rebirthWidth, nextY, 0);
                valueFont.drawText(gfx, new StringBuffer().append(this.clanInfo.speed).toString(), x + this.labelOffsets[index], nextY, 0);
            } else if (index == 6) {
                valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.posX)).toString(), x + this.labelOffsets[index], nextY, 0);
                labelFont.drawText(gfx, new StringBuffer(String.valueOf(GameStrings.beri)).append(": ").toString(), x + ((this.boxWidth / 5) << 1), nextY, 0);
                int beriWidth = labelFont.measureWidth(new StringBuffer(String.valueOf(GameStrings.beri)).append(": ").toString());
                valueFont.drawText(gfx, new StringBuffer(String.valueOf(this.clanInfo.posY)).toString(), x + ((this.boxWidth / 5) << 1) + beriWidth, nextY, 0);
            }

            nextY += this.rowHeight;
        }
        // Section height is one header row plus one row per stat name.
        drawFrame(gfx, (byte) 0, (byte) -1, 0, this.rowHeight * (GameStrings.statNames.length + 1), nextY, this.selectedIndex == 2);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 20, 51, 20, 0,
                this.posX + this.boxWidth / 2 - 51, nextY + 1, 0);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 20, 51, 20, 2,
                this.posX + this.boxWidth / 2, nextY + 1, 0);
        Fonts.plainFont.drawText(gfx, GameStrings.potential, x + this.boxWidth / 2, nextY + 3, 2);
        int bonus = 0;
        // A positive delay prints "+delay" at the right edge and sets bonus to 1, which moves the
        // point button sprite to source row 12.
        if (this.clanInfo.delay > 0) {
            Fonts.bonusFont.drawText(gfx, new StringBuffer("+").append(this.clanInfo.delay).toString(), (x + this.boxWidth) - 2, nextY + 3, 1);
            bonus = 1;
        }
        nextY += this.rowHeight + 2;
        for (int index = 0; index < GameStrings.statNames.length; index++) {
            labelFont.drawText(gfx, GameStrings.statNames[index], x + 55, nextY, 1);

            BattleScreen.drawCardPanel(gfx, (byte) 103, this.clanInfo.slots[index], this.clanInfo.range, x + 59, nextY + 1, 0, 10, this.boxWidth - 80, 0, false, 0, false, 0);
            if (Player.crewRole == 0) {
                gfx.drawRegion(PanelPainter.pointButtonSprite, 0, bonus * 12, 12, 12, 0, (x + this.boxWidth) - 10, nextY + 6, 3);
                // On the selected stat row of section 2, the button is redrawn from sprite row 0
                // when frameCounter % 10 is 7, 8 or 9. This makes it blink for 3 ticks out of
                // every 10.
                if (this.selectedIndex == 2 && GameScreen3.frameCounter % 10 > 6 && index == this.selectedBenefit) {
                    gfx.drawRegion(PanelPainter.pointButtonSprite, 0, 0, 12, 12, 0, (x + this.boxWidth) - 10, nextY + 6, 3);
                }
            }
            nextY += this.rowHeight;
        }
        drawFrame(gfx, (byte) 1, (byte) -1, 0, this.rowHeight * (this.descriptionRowCount + 1), nextY, this.selectedIndex == 3);
        final int center = this.posX + this.boxWidth / 2;
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 40, 51, 20, 0,
                center - 51, nextY + 1, 0);
        gfx.drawRegion(PanelPainter.sectionHeaderSprite, 0, 40, 51, 20, 2,
                center, nextY + 1, 0);
        Fonts.plainFont.drawText(gfx, GameStrings.crewInfoLabels[7], x + this.boxWidth / 2, nextY + 3, 2);
        // The first description line sits 3 px below the header row; later lines step down one row
        // each.
        int descY = nextY + (this.rowHeight + 3);
        if (this.descriptionLines != null) {
            for (int k = 0; k < this.descriptionLines.length; k++) {
                valueFont.drawText(gfx, this.descriptionLines[k], x + 2, descY, 0);
                descY += this.rowHeight;
            }
        }
        super.drawPanel(gfx);
    }

    public final void reset() { // tick
        this.scrollBar.smooth();
    }

    /**
     * Updates the scroll bar, then hit-tests a tap inside the box against three bands. Each band
     * is placed in content coordinates minus the scroll target plus posY. Each band that matches
     * clears pointerTap. A tap outside all three bands is left in place.
     */
    public final void drawSlotIcons() {
        this.scrollBar.updateFast();
        if (GameScreen3.pointerTap && GameScreen3.isPointerAt(this.posX, this.posY, this.boxWidth, this.boxHeight)) {
            // The description band starts at (labels + 1 + stats + 1) rows. With 8 labels, 5 stats
            // and 20 px rows that is 300 px into the content.
            int totalHeight = (GameStrings.crewInfoLabels.length + 1 + GameStrings.statNames.length + 1) * this.rowHeight;
            if (GameScreen3.isPointerDownIn(this.posX,
                    (totalHeight - this.scrollBar.target) + this.posY, this.boxWidth,
                    (this.descriptionRowCount + 1) * this.rowHeight)
                    && (Player.crewRole == 0 || Player.crewRole == 1)) {
                this.closeButton.activate();
                GameScreen3.pointerTap = false;
            }

            int purchaseY = 4 * this.rowHeight;
            // The stats band covers rows 4 to 8. It checks the local player's clanData rather than
            // clanInfo.
            if (GameScreen3.isPointerDownIn(this.posX, (purchaseY - this.scrollBar.target) + this.posY, this.boxWidth, 5 * this.rowHeight) && Player.crewRole == 0 && GameWorld.localPlayer.clanData.flagA > 0) {
                this.purchaseButton.activate();
                GameScreen3.pointerTap = false;
            }

            // The stat band starts at (labels + 2) rows. The tapped row is the pointer's distance
            // from the band top divided by rowHeight; a band top at screen y 250, pointer y 275
            // and 20 px rows gives row 1, sent with request 6 like tag 1.
            int unlockY = (GameStrings.crewInfoLabels.length + 2) * this.rowHeight;
            if (GameScreen3.isPointerDownIn(this.posX, (unlockY - this.scrollBar.target) + this.posY, this.boxWidth, GameStrings.statNames.length * this.rowHeight) && GameWorld.localPlayer.clanData.delay > 0 && Player.crewRole == 0) {
                int index;
                if ((index = (GameScreen3.pointerY - ((unlockY - this.scrollBar.target) + this.posY)) / this.rowHeight) >= 0 && index < GameStrings.statNames.length) {
                    MessageSender.getInstance().sendTypedRequest((byte) 6, "", 1, (byte) index);
                }
                GameScreen3.pointerTap = false;
            }
        }
    }

    /**
     * Key 2 moves up and key 8 moves down, and each consumed hold is cleared. In section 2, while
     * points are shown to crewRole 0, the keys walk selectedBenefit first. They leave the section
     * only past its first or last row; elsewhere they move between sections 0 and 3.
     */
    public final void activateSlot() {
        int previous = this.selectedIndex;
        if (this.selectedIndex == 2 && Player.crewRole == 0 && this.clanInfo.delay > 0) {
            if (GameScreen3.keyHeld[2]) {
                GameScreen3.clearKeyHold(2);
                if (this.selectedBenefit > 0) {
                    selectedBenefit--;
                } else {
                    selectedIndex--;
                    updateScroll();
                }
            } else if (GameScreen3.keyHeld[8]) {
                GameScreen3.clearKeyHold(8);
                if (this.selectedBenefit < GameStrings.statNames.length - 1) {
                    selectedBenefit++;
                } else {
                    selectedIndex++;
                    updateScroll();
                }
            }
        } else {
            if (GameScreen3.keyHeld[2]) {
                GameScreen3.clearKeyHold(2);
                if (this.selectedIndex > 0) {
                    selectedIndex--;
                }
            } else if (GameScreen3.keyHeld[8]) {
                GameScreen3.clearKeyHold(8);
                if (this.selectedIndex < 3) {
                    selectedIndex++;
                }
            }

            if (previous != this.selectedIndex) {
                updateScroll();
            }
        }

        // On a section change, otherImages becomes the button for that section when its condition
        // holds, or null otherwise. Those conditions read the local player's clanData.
        if (previous != this.selectedIndex) {
            this.otherImages = null;
            if (this.selectedIndex == 2 && GameWorld.localPlayer.clanData.delay > 0 && Player.crewRole == 0) {
                this.otherImages = this.unlockButton;
            } else if (this.selectedIndex == 1 && GameWorld.localPlayer.clanData.flagA > 0 && Player.crewRole == 0) {
                this.otherImages = this.purchaseButton;
            } else if (this.selectedIndex == 3 && (Player.crewRole == 0 || Player.crewRole == 1)) {
                this.otherImages = this.closeButton;
            }
        }
        super.activateSlot();
    }


    /**
     * The scroll target is the section's row weight times rowHeight minus a quarter of the box
     * height. With 20 px rows and a 200 px box, section 1 gives 4*20 - 50 = 30 and section 2 gives
     * 110. Section 0 is pinned to the top and section 3 to maxValue.
     */
    private void updateScroll() {
        int target = 0;
        if (this.selectedIndex >= 0 && this.selectedIndex < rowWeights.length) {
            target = (this.rowWeights[this.selectedIndex] * this.rowHeight) - this.boxHeight / 4;
        }

        if (this.selectedIndex == 0) {
            target = 0;
        }

        if (this.selectedIndex == 3) {
            target = this.scrollBar.maxValue;
        }
        this.scrollBar.setValue(target);
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticRegistry.register(90);
        initStatics();
    }

    /**
     * After this, layout must run again before setDescription or drawPanel, since both read these
     * fonts.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }
}
