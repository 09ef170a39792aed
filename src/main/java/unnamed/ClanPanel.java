/*
 * Shows a player's clan details in a scrollable panel with four sections: info, stats, a stat list
 * with point buttons, and a wrapped description. layout sizes the panel and must run before
 * drawing, because it caches the fonts and column offsets that drawWidgets and setDescription use.
 * selectedIndex (0 to 3) marks the active section, and selectedItem marks the stat row.
 * triggerWidget moves them with keys and picks the section's button, updateScroll brings the
 * section into view, and updateHover maps taps to the same buttons. Button presses come back
 * through onRelease as widget ids 1 to 4, and ids 1, 3 and 4 send requests through MessageSender.
 */
package unnamed;

public final class ClanPanel extends ChatRow {

    private int[] columnOffsets;
    private static Fonts labelFont;
    private static Fonts textFont;
    public NpcDef player;
    private String[] descLines;
    private Widget closeButton;
    private Widget donateButton;
    private Widget levelUpButton;
    private int selectedItem = 0;
    private PromptDialog dialog;
    private int itemCount = 2;
    private int lastBlinkTick = 0;
    private int blinkFrame = 0;

    static {
        Static.regClass(93);
        cinitclone();
    }

    public ClanPanel(String name, NpcDef clanPlayer) {
        super(name, (byte) 5);
        // Per-section scroll anchors in rows, indexed by selectedIndex and read by updateScroll.
        int[] tabOffsets = new int[6];
        tabOffsets[1] = 4;
        tabOffsets[2] = 8;
        tabOffsets[3] = 16;
        tabOffsets[4] = 20;
        tabOffsets[5] = 20;
        tabScrollOffsets = tabOffsets;
        player = clanPlayer;
    }

    public final void onRelease(int index, int clicks) {
        switch (index) {
            case 1:
                // Id 1 is the donate button and sends the stat row currently in selectedItem.
                MessageSender.getInstance().sendMultiField((byte) 6, "", 1, (byte) this.selectedItem);
                return;
            case 2:
                // Id 2 opens a text prompt whose confirm widget has id 4 and this panel as its
                // handler, so case 4 reads the dialog stored here.
                this.dialog = new PromptDialog();
                this.dialog.setupTextPrompt(TextResources.msgEnterCrewAnnounce,
                        new Widget(TextResources.textNotice, 4, this), false, TextResources.textCrewAnnounce);
                MainCanvas.setDialog(this.dialog);
                return;
            case 3:
                MessageSender.getInstance().sendMultiField((byte) 13, "", 0, (byte) 0);
                return;
            case 4: {
                String text;
                // Empty input sends nothing, but the dialogs are closed either way.
                if ((text = this.dialog.inputField.getText()).length() > 0) {
                    MessageSender.getInstance().sendMultiField((byte) 5, text, 0, (byte) 0);
                }

                MainCanvas.closeDialogs();
                break;
            }
            default:
                break;
        }

    }

    public final void layout(int x, int y, int w, int h, int iconOffset, int padding) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.iconOffset = iconOffset;
        this.padding = padding;
        // Rows are four pixels taller than a text line. The fonts are cached before
        // setDescription, which wraps with textFont.
        this.rowHeight = MainCanvas.lineHeight + 4;
        labelFont = Fonts.labelFont;
        textFont = Fonts.textFont;

        this.columnOffsets = new int[TextResources.arrayGangLabels.length];
        for (int i = 0; i < TextResources.arrayGangLabels.length; i++) {
            // Each label's pixel width, so the value for that row is drawn right after its label.
            this.columnOffsets[i] = labelFont.measure(TextResources.arrayGangLabels[i]);
        }

        this.descLines = null;
        if (this.player != null) {
            setDescription(this.player.actions, w - 6);
        }

        // Counts labels + 3 + stats + itemCount rows. With 8 labels, 6 stats, 2 lines, rowHeight
        // 20 and h 200, the scroll range is 19 * 20 + 5 - 200 = 185.
        int rowCount = TextResources.arrayGangLabels.length + 3 + TextResources.arrayStatNames.length;
        this.itemCount = 2;
        if (this.descLines != null) {
            this.itemCount = this.descLines.length;
        }

        // Keeps the description section at least two rows tall even when there is no text or only
        // one line.
        if (this.itemCount < 2) {
            this.itemCount = 2;
        }

        rowCount += this.itemCount;
        this.scrollBar = new Scroller(x, y, w, h, rowCount * this.rowHeight + 5 - h, true);
        this.selectedIndex = 0;
        this.donateButton = new Widget(TextResources.textAddPoint, 1, this);
        this.closeButton = new Widget(TextResources.textNotice, 2, this);
        this.levelUpButton = new Widget(TextResources.textLevelUpgrade, 3, this);
    }

    public final void setDescription(String text, int width) {
        this.descLines = textFont.wrap(text, width);
    }

    public final void drawWidgets(Painter painter) {
        painter.setClip(this.posX - this.iconOffset, this.posY - 2, this.width + (this.iconOffset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.displayValue);
        int top = this.posY;
        int x = this.posX + 2;
        // Info section: a four-row frame, highlighted when selectedIndex is 0. The header is a
        // 51-pixel sprite slice drawn twice, the second copy with transform 2, centred on the
        // panel.
        drawFrame(painter, (byte) 3, (byte) -1, 0, this.rowHeight << 2, top, this.selectedIndex == 0);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 0, 51, 20, 0, this.posX + this.width / 2 - 51, top + 1,
                0);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 0, 51, 20, 2, this.posX + this.width / 2, top + 1, 0);
        Fonts.plainFont.draw(painter, TextResources.textInfoUpper, x + this.width / 2, top + 3, 2);
        int y = top + (this.rowHeight + 2);
        // Rows 0 to 2 show name, description and an icon; drawing reads arrayGangLabels up to
        // index 7, so it needs at least eight labels.
        for (int row = 0; row < 3; row++) {
            labelFont.draw(painter, TextResources.arrayGangLabels[row], x, y, 0);
            if (row == 0) {
                textFont.draw(painter, this.player.name, x + this.columnOffsets[row], y, 0);
            } else if (row == 1) {
                textFont.draw(painter, this.player.description, x + this.columnOffsets[row], y, 0);
            } else {
                CachedImage icon;
                if (row == 2 && (icon = ItemDefinition.lookupSecondaryIcon(this.player.variant)) != null && icon.image != null)
                {
                    // A ratio of -1 means the size has not been measured yet, so it is computed
                    // once before use.
                    if (icon.ratio == -1) {
                        icon.refreshSizeAndRatio();
                    }
                    if (icon.ratio <= 1) {
                        painter.drawImage(icon.image, x + this.columnOffsets[row] + 11, y + 4, 3);
                    } else {
                        // animated icon: the last frame is held longer
                        int frame;
                        // Frames are square tiles of icon.width stacked vertically. With ratio 4,
                        // frames 0 to 2 advance after more than 3 ticks and frame 3 holds for more
                        // than 15 ticks before wrapping to 0.
                        if (this.blinkFrame >= icon.ratio - 1) {
                            frame = 15;
                        } else {
                            frame = 3;
                        }
                        // Using the absolute difference still lets the frame advance if
                        // frameCounter ends up below lastBlinkTick.
                        if (MathUtil.abs(MainCanvas.frameCounter - this.lastBlinkTick) > frame) {
                            this.blinkFrame++;
                            if (this.blinkFrame >= icon.ratio) {
                                this.blinkFrame = 0;
                            }

                            this.lastBlinkTick = MainCanvas.frameCounter;
                        }


                        painter.drawRegion(icon.image, 0, this.blinkFrame * icon.width, icon.width, icon.width, 0, x + this.columnOffsets[row] + 11, y + 4, 3);
                    }
                }
            }

            y += this.rowHeight;
        }
        // Stats section: five rows, highlighted at selectedIndex 1, header taken from the sprite
        // strip at y 20.
        drawFrame(painter, (byte) 0, (byte) -1, 0, this.rowHeight * 5, y, this.selectedIndex == 1);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 20, 51, 20, 0, this.posX + this.width / 2 - 51, y + 1, 0);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 20, 51, 20, 2, this.posX + this.width / 2, y + 1, 0);
        Fonts.plainFont.draw(painter, TextResources.textStats, x + this.width / 2, y + 3, 2);
        int rowY = y + (this.rowHeight + 2);
        if (this.player.flagsA > 0 && Hero.maxNoise == 0) {
            // The level-up icon is loaded once and then shared; its frame cycles every 3 ticks,
            // modulo its height field.
            if (InterfaceRenderer.clanLevelUpIcon == null) {
                InterfaceRenderer.clanLevelUpIcon = ImageLoader.load("/interface/clanlevelup.png", 12, 12);
            }

            InterfaceRenderer.clanLevelUpIcon.drawFrame(
                    MainCanvas.frameCounter / 3 % InterfaceRenderer.clanLevelUpIcon.height, x + ((this.width / 5) << 1) - 8,
                    rowY + 5, 0, 3, painter);
        }
        // Rows 3 to 6 each put one value after its label and a second labelled value in a column
        // two fifths across the panel.
        for (int row = 3; row < 7; row++) {
            labelFont.draw(painter, TextResources.arrayGangLabels[row], x, rowY, 0);
            if (row == 3) {
                if (this.player.flagsA == 2 && Hero.maxNoise == 0) {
                    textFont.draw(painter, TextResources.textReincarnate, x + ((this.width / 5) << 1), rowY, 0);
                } else {
                    labelFont.draw(painter, TextResources.textXpColon, x + ((this.width / 5) << 1), rowY, 0);
                    int labelWidth = labelFont.measure(TextResources.textXpColon);
                    textFont.draw(painter, this.player.modelYaw + "/" + this.player.modelRoll,
                            x + ((this.width / 5) << 1) + labelWidth, rowY, 0);
                }

                textFont.draw(painter, this.player.modelWidth + "", x + this.columnOffsets[row], rowY, 0);
            } else if (row == 4) {
                textFont.draw(painter, this.player.modelHeight + "/" + this.player.modelPitch, x + this.columnOffsets[row], rowY, 0);
                labelFont.draw(painter, TextResources.textActivity, x + ((this.width / 5) << 1), rowY, 0);
                int labelWidth = labelFont.measure(TextResources.textActivity);
                textFont.draw(painter, this.player.defenceBonus + "", x + ((this.width / 5) << 1) + labelWidth, rowY, 0);
            } else if (row == 5) {
                labelFont.draw(painter, TextResources.textReincarnateColon, x + ((this.width / 5) << 1), rowY, 0);
                int labelWidth = labelFont.measure(TextResources.textReincarnateColon);
                textFont.draw(painter, this.player.flagsB + "", x + ((this.width / 5) << 1) + labelWidth, rowY, 0);
                textFont.draw(painter, this.player.modelScale + "", x + this.columnOffsets[row], rowY, 0);
            } else if (row == 6) {
                textFont.draw(painter, this.player.combatLevel + "", x + this.columnOffsets[row], rowY, 0);
                labelFont.draw(painter, TextResources.textBeri + ": ", x + ((this.width / 5) << 1), rowY, 0);
                int labelWidth = labelFont.measure(TextResources.textBeri + ": ");
                textFont.draw(painter, this.player.attackBonus + "", x + ((this.width / 5) << 1) + labelWidth, rowY, 0);
            }

            rowY += this.rowHeight;
        }
        // Stat-list section, highlighted at selectedIndex 2, one row per stat name plus the
        // header.
        drawFrame(painter, (byte) 0, (byte) -1, 0, this.rowHeight * (TextResources.arrayStatNames.length + 1), rowY,
                this.selectedIndex == 2);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 20, 51, 20, 0, this.posX + this.width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 20, 51, 20, 2, this.posX + this.width / 2, rowY + 1, 0);
        Fonts.plainFont.draw(painter, TextResources.textPotentialUpper, x + this.width / 2, rowY + 3, 2);
        int bonusStyle = 0;
        // A positive hitpoints value is shown as a "+" count, and it switches the point buttons to
        // the second 12-pixel row of their sprite.
        if (this.player.hitpoints > 0) {
            Fonts.accentFont.draw(painter, "+" + this.player.hitpoints, x + this.width - 2, rowY + 3, 1);
            bonusStyle = 1;
        }
        int listY = rowY + (this.rowHeight + 2);
        for (int item = 0; item < TextResources.arrayStatNames.length; item++) {
            labelFont.draw(painter, TextResources.arrayStatNames[item], x + 55, listY, 1);
            GameScreen.drawValueBox(painter, (byte) 103, this.player.bonuses[item], this.player.maxHitpoints, x + 59,
                    listY + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if (Hero.maxNoise == 0) {
                painter.drawRegion(InterfaceRenderer.pointButtonSprite, 0, bonusStyle * 12, 12, 12, 0, x + this.width - 10,
                        listY + 6, 3);
                // While this section is selected, the selected stat's button flashes back to the
                // first sprite row on 3 of every 10 frames.
                if (this.selectedIndex == 2 && MainCanvas.frameCounter % 10 > 6 && item == this.selectedItem) {
                    painter.drawRegion(InterfaceRenderer.pointButtonSprite, 0, 0, 12, 12, 0, x + this.width - 10, listY + 6, 3);
                }
            }

            listY += this.rowHeight;
        }

        // Description section, itemCount + 1 rows tall, highlighted at selectedIndex 3, header
        // from the strip at y 40.
        drawFrame(painter, (byte) 1, (byte) -1, 0, this.rowHeight * (this.itemCount + 1),
                listY, this.selectedIndex == 3);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 40, 51, 20, 0, this.posX + this.width / 2 - 51, listY + 1, 0);
        painter.drawRegion(InterfaceRenderer.sectionHeaderSprite, 0, 40, 51, 20, 2, this.posX + this.width / 2, listY + 1, 0);
        Fonts.plainFont.draw(painter, TextResources.arrayGangLabels[7], x + this.width / 2, listY + 3, 2);
        int descY = listY + (this.rowHeight + 3);
        if (this.descLines != null) {
            for (int line = 0; line < this.descLines.length; line++) {
                textFont.draw(painter, this.descLines[line], x + 2, descY, 0);
                descY += this.rowHeight;
            }
        }

        // The base class draws last, on top of the sections.
        super.drawWidgets(painter);
    }

    public final void update() {
        this.scrollBar.applySpring();
    }

    public final void updateHover() {
        this.scrollBar.update();
        if (MainCanvas.pointerClicked && MainCanvas.isPointerWithin(this.posX, this.posY, this.width, this.height)) {
            // Tap zones are rebuilt from row counts and shifted by the scroll offset. This first
            // zone is the description section and activates the button with id 2.
            int top = (TextResources.arrayGangLabels.length + 1 + TextResources.arrayStatNames.length + 1) *
                    rowHeight;
            if (MainCanvas.isTappedIn(this.posX, top - this.scrollBar.displayValue + this.posY, this.width,
                    (this.itemCount + 1) * this.rowHeight) && (Hero.maxNoise == 0 || Hero.maxNoise == 1)) {
                this.closeButton.activate();
                MainCanvas.pointerClicked = false;
            }
            // The stats section starts four rows down; a tap there activates level-up only when
            // points are available.
            int top2 = 4 * this.rowHeight;
            if (MainCanvas.isTappedIn(this.posX, top2 - this.scrollBar.displayValue + this.posY, this.width,
                    5 * this.rowHeight) && Hero.maxNoise == 0 && GameWorld.localPlayer.clanInfo.levelUpPoints > 0) {
                this.levelUpButton.activate();
                MainCanvas.pointerClicked = false;
            }
            int top3 = (TextResources.arrayGangLabels.length + 2) * this.rowHeight;
            if (MainCanvas.isTappedIn(this.posX, top3 - this.scrollBar.displayValue + this.posY, this.width,
                    TextResources.arrayStatNames.length * this.rowHeight) && GameWorld.localPlayer.clanInfo.donatePoints > 0 &&
                    Hero.maxNoise == 0) {
                int index;
                // Converts the tap to a stat row: with rowHeight 20, a zone top of 210 and
                // pointerY 255 gives (255 - 210) / 20 = 2. Indexes outside the stat list are
                // ignored.
                if ((index = (MainCanvas.pointerY - (top3 - this.scrollBar.displayValue + this.posY)) / this.rowHeight)
                        >= 0 && index < TextResources.arrayStatNames.length) {
                    MessageSender.getInstance().sendMultiField((byte) 6, "", 1, (byte) index);
                }
                MainCanvas.pointerClicked = false;
            }
        }
    }

    public final void triggerWidget() {
        int previous = this.selectedIndex;
        // Only when stat buttons are shown do keys step through selectedItem, leaving the section
        // at either end.
        if (this.selectedIndex == 2 && Hero.maxNoise == 0 && this.player.hitpoints > 0) {
            // inside the stats section the keys move between the stat rows first
            if (MainCanvas.keyActive[2]) {
                MainCanvas.clearKeyActive(2);
                if (this.selectedItem > 0) {
                    this.selectedItem--;
                } else {
                    this.selectedIndex--;
                    updateScroll();
                }
            } else if (MainCanvas.keyActive[8]) {
                MainCanvas.clearKeyActive(8);
                if (this.selectedItem < TextResources.arrayStatNames.length - 1) {
                    this.selectedItem++;
                } else {
                    this.selectedIndex++;
                    updateScroll();
                }
            }
        } else {
            if (MainCanvas.keyActive[2]) {
                MainCanvas.clearKeyActive(2);
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                }
            } else if (MainCanvas.keyActive[8]) {
                MainCanvas.clearKeyActive(8);
                // Elsewhere the keys step between sections 0 and 3 and stop at the ends.
                if (this.selectedIndex < 3) {
                    this.selectedIndex++;
                }
            }
            if (previous != this.selectedIndex) {
                updateScroll();
            }
        }
        if (previous != this.selectedIndex) {
            // On a section change the button in otherImages is replaced: donate for 2, level-up
            // for 1 and close for 3, each only when its conditions hold. Otherwise it stays null.
            this.otherImages = null;
            if (this.selectedIndex == 2 && GameWorld.localPlayer.clanInfo.donatePoints > 0 &&
                    Hero.maxNoise == 0) {
                this.otherImages = this.donateButton;
            } else if (this.selectedIndex == 1 && GameWorld.localPlayer.clanInfo.levelUpPoints > 0 &&
                    Hero.maxNoise == 0) {
                this.otherImages = this.levelUpButton;
            } else if (this.selectedIndex == 3 && (Hero.maxNoise == 0 || Hero.maxNoise == 1)) {
                this.otherImages = this.closeButton;
            }

        }
        super.triggerWidget();
    }

    private int[] tabScrollOffsets;

    // scrolls so that the selected section is in view
    private void updateScroll() {
        int i = 0;

        if (selectedIndex >= 0 && selectedIndex < tabScrollOffsets.length) {
            // Places the anchor a quarter of the height below the top: anchor 4, rowHeight 20 and
            // height 200 give 80 - 50 = 30. Sections 0 and 3 then override this with the top and
            // the end.
            i = tabScrollOffsets[selectedIndex] * rowHeight - height / 4;
        }

        if (selectedIndex == 0) {
            i = 0;
        }

        if (selectedIndex == 3) {
            i = scrollBar.maxValue;
        }

        scrollBar.setValue(i);
    }

    public static void initDefaults() {
    }

    public static void cinitclone() {
        Loader.addValue(90);
        initDefaults();
    }

    public static void clears()
    {
        // After this, layout must run again before drawing, because the draw and wrap code uses
        // these fonts.
        labelFont = null;
        textFont = null;
    }

}
