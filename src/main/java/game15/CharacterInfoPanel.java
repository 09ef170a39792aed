/*
 * Shows a scrollable character sheet for one PlayerInfo in four sections (identity rows, stats,
 * attribute bars and a wrapped description) and turns taps and up/down keys into server requests.
 * layout must run first: it sets the shared static fonts, measures label widths, wraps the
 * description, sizes the scroll range and creates the three command widgets whose ids 1–3 come
 * back through onRelease. updateHover builds its tap regions from the same label and attribute
 * counts that paint lays out. selectedIndex picks a section from 0 to 3, and within section 2
 * selectedAttribute picks an attribute row.
 */
package game15;

public final class CharacterInfoPanel extends ChatBox {
    /**
     * Pixel width of each crewInfoLabels entry in labelFont, filled by layout; a row's value is
     * drawn at textX plus this width, so it starts right after its label.
     */
    private int[] columnX;
    /**
     * Static and shared by all instances: layout sets both fonts and clears nulls them, so paint
     * and setDescription rely on layout having run since the last clears.
     */
    private static Fonts labelFont;
    private static Fonts valueFont;
    public PlayerInfo info;
    /**
     * Description wrapped to width - 6 by setDescription; it stays null when info is null, and the
     * description section then keeps its two-row minimum and draws no text.
     */
    private String[] descLines;
    private Widget closeCmd;
    private Widget upgradeCmd;
    private Widget levelUpCmd;
    /**
     * Index into GameStrings.attributeNames, moved by the keys while section 2 is selected and
     * sent as the last byte of the code-6 request in onRelease.
     */
    private int selectedAttribute;
    /**
     * Created by command 2 and read back by command 4, so command 4 only has a text field to read
     * after command 2 has opened this prompt.
     */
    private PromptDialog dialog;
    /**
     * Rows reserved for the description: the wrapped line count, never below 2; it sizes both the
     * scroll range and the description tap region.
     */
    private int itemCount;
    /**
     * Together with frameIndex this drives the sprite animation in paint; it holds the
     * frameCounter value at the last frame change.
     */
    private int lastTick;
    private int frameIndex;
    /**
     * Row offset in rowHeight units for each selectedIndex, used by scrollToSelection; only
     * entries 1 and 2 take effect, since index 0 scrolls to the top and index 3 to the end.
     */
    private int[] rowOffsets = new int[]{0, 4, 8, 16, 20, 20};

    static {
        Static.regClass(93);
        CharacterInfoPanel.cinitclone();
    }

    public CharacterInfoPanel(String title, PlayerInfo playerInfo) {
        super(title, (byte) 5);
        this.selectedAttribute = 0;
        this.itemCount = 2;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.info = playerInfo;
    }

    /**
     * Receives the ids given to the widgets: 1 from upgradeCmd, 2 from closeCmd, 3 from levelUpCmd
     * and 4 from the prompt's confirm widget; every case ends by leaving the method, so none falls
     * through.
     */
    public final void onRelease(int id, int param) {
        switch (id) {
            case 1: {
                // Code 6 with 1 and the selected attribute index; updateHover sends the same
                // request with the tapped row instead.
                PacketSender2.getInstance().sendSudoLike((byte) 6, "", 1, (byte) this.selectedAttribute);
                return;
            }
            case 2: {
                this.dialog = new PromptDialog();
                // The confirm widget carries id 4 and this panel as its listener, so confirming
                // the prompt returns here as case 4.
                this.dialog.showPrompt(GameStrings.crewAnnouncementPrompt, new Widget(GameStrings.notificationLabel, 4, this), false, GameStrings.crewNoticeLabel);
                GameMain.setPopup(this.dialog);
                return;
            }
            case 3: {
                PacketSender2.getInstance().sendSudoLike((byte) 13, "", 0, (byte) 0);
                return;
            }
            case 4: {
                String text = this.dialog.textField.getText();
                if (text.length() > 0) {
                    // Empty text sends nothing, but the popups are closed either way.
                    PacketSender2.getInstance().sendSudoLike((byte) 5, text, 0, (byte) 0);
                }
                GameMain.closeAllPopups();
            }
        }
    }

    public final void layout(int x, int y, int width, int height, int inset, int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.padding = padding;
        // Rows are 4 px taller than a text line; every section offset in paint, updateHover and
        // scrollToSelection is a multiple of this value.
        this.rowHeight = GameMain.lineHeight + 4;
        this.columnX = new int[GameStrings.crewInfoLabels.length];
        // The fonts must be set before setDescription below, because it wraps with valueFont.
        CharacterInfoPanel.labelFont = Fonts.labelFont;
        CharacterInfoPanel.valueFont = Fonts.valueFont;
        for (int i = 0; i < GameStrings.crewInfoLabels.length; ++i) {
            this.columnX[i] = CharacterInfoPanel.labelFont.width(GameStrings.crewInfoLabels[i]);
        }
        this.descLines = null;
        if (this.info != null) {
            this.setDescription(this.info.tooltip, width - 6);
        }
        // Rows besides the description: one per crew label, three extra rows, and one per
        // attribute.
        int rows = GameStrings.crewInfoLabels.length + 3 + GameStrings.attributeNames.length;
        this.itemCount = 2;
        if (this.descLines != null) {
            this.itemCount = this.descLines.length;
        }
        if (this.itemCount < 2) {
            this.itemCount = 2;
        }
        int i = rows + this.itemCount;
        // The scroll range is the content height minus the view height, plus a 5 px margin.
        // Example: 8 labels, 4 attributes and 2 description rows give 17 rows; with rowHeight 16
        // that is 17*16+5-200 = 77 px for a 200 px view.
        this.scrollBar = new ScrollPhysics(x, y, width, height, i * this.rowHeight + 5 - height, true);
        this.selectedIndex = 0;
        // Widget ids 1, 2 and 3 select the onRelease cases; handleKeys makes one of these the
        // active command depending on the selected section.
        this.upgradeCmd = new Widget(GameStrings.addPointsTitle, 1, this);
        this.closeCmd = new Widget(GameStrings.notificationLabel, 2, this);
        this.levelUpCmd = new Widget(GameStrings.upgradeTabLabel, 3, this);
    }

    public final void setDescription(String text, int maxWidth) {
        this.descLines = valueFont.wrap(text, maxWidth);
    }

    public final void paint(Painter painter) {
        int lineStart;
        // first the sprite frame delay, later the icon row of the bonus marker
        byte delayOrRow;
        SpriteHandle spriteHandle;
        // The clip reaches inset past both sides and 2 px above the panel; everything drawn
        // afterwards is shifted up by the scroll target.
        painter.setClip(this.x - this.inset, this.y - 2, this.width + (this.inset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.target);
        int rowY = this.y;
        int textX = this.x + 2;
        // Each section begins with drawButton, whose fifth argument is the section height and
        // whose last argument flags the selected section; the title bar is one 51 px piece, drawn
        // plain and then mirrored on either side of the centre.
        this.drawButton(painter, (byte) 3, (byte) -1, 0, this.rowHeight << 2, rowY, this.selectedIndex == 0);
        painter.drawRegion(PanelRenderer.titleBars, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.titleBars, 0, 0, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.plainFont.drawText(painter, GameStrings.infoHeader, textX + this.width / 2, rowY + 3, 2);
        rowY += this.rowHeight + 2;
        int row = 0;
        // Rows 0–2 hold the label, the description and the item frame; when the sprite lookup or
        // its image is null, row 2 draws only its label.
        while (row < 3) {
            CharacterInfoPanel.labelFont.drawText(painter, GameStrings.crewInfoLabels[row], textX, rowY, 0);
            if (row == 0) {
                CharacterInfoPanel.valueFont.drawText(painter, this.info.label, textX + this.columnX[row], rowY, 0);
            } else if (row == 1) {
                CharacterInfoPanel.valueFont.drawText(painter, this.info.description, textX + this.columnX[row], rowY, 0);
            } else if (row == 2 && (spriteHandle = ItemDef.lookupFrame(this.info.slot)) != null && spriteHandle.image != null) {
                if (spriteHandle.scale == -1) {
                    spriteHandle.updateScale();
                }
                // A scale of 1 or less is a single still image; otherwise the image is a vertical
                // strip of scale square frames, each height px on a side.
                if (spriteHandle.scale <= 1) {
                    painter.drawImage(spriteHandle.image, textX + this.columnX[row] + 11, rowY + 4, 3);
                } else {
                    // The last frame is held for more than 15 ticks and the others for more than
                    // 3. Example: scale 4 shows frames 0, 1 and 2 briefly, holds frame 3, then
                    // wraps to 0.
                    delayOrRow = this.frameIndex >= spriteHandle.scale - 1 ? (byte) 15 : 3;
                    if (MathUtil.abs(GameMain.frameCounter - this.lastTick) > delayOrRow) {
                        ++this.frameIndex;
                        if (this.frameIndex >= spriteHandle.scale) {
                            this.frameIndex = 0;
                        }
                        this.lastTick = GameMain.frameCounter;
                    }
                    // The source rectangle starts frameIndex * height px down the strip.
                    painter.drawRegion(spriteHandle.image, 0, this.frameIndex * spriteHandle.height, spriteHandle.height, spriteHandle.height, 0, textX + this.columnX[row] + 11, rowY + 4, 3);
                }
            }
            rowY += this.rowHeight;
            ++row;
        }
        this.drawButton(painter, (byte) 0, (byte) -1, 0, this.rowHeight * 5, rowY, this.selectedIndex == 1);
        painter.drawRegion(PanelRenderer.titleBars, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.titleBars, 0, 20, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.plainFont.drawText(painter, GameStrings.statsLabel, textX + this.width / 2, rowY + 3, 2);
        rowY += this.rowHeight + 2;
        // The level-up icon is loaded on first need and kept in PanelRenderer; its frame argument
        // cycles as frameCounter / 3 modulo the icon's height.
        if (this.info.rarity > 0 && Player.rank == 0) {
            if (PanelRenderer.levelUpIcon == null) {
                PanelRenderer.levelUpIcon = ImageLoader2.loadImage("/interface/clanlevelup.png", 12, 12);
            }
            PanelRenderer.levelUpIcon.draw(GameMain.frameCounter / 3 % PanelRenderer.levelUpIcon.height, textX + (this.width / 5 << 1) - 8, rowY + 5, 0, 3, painter);
        }
        // Rows 3–6 use two columns: the left value after its label, and the right value at two
        // fifths of the width, after a prefix whose width is measured so the value follows it.
        for (row = 3; row < 7; ++row) {
            CharacterInfoPanel.labelFont.drawText(painter, GameStrings.crewInfoLabels[row], textX, rowY, 0);
            if (row == 3) {
                // Rarity 2 on rank 0 replaces the right-hand prefix and numbers with the rebirth
                // label.
                if (this.info.rarity == 2 && Player.rank == 0) {
                    CharacterInfoPanel.valueFont.drawText(painter, GameStrings.rebirthLabel, textX + (this.width / 5 << 1), rowY, 0);
                } else {
                    CharacterInfoPanel.labelFont.drawText(painter, GameStrings.xpPrefix, textX + (this.width / 5 << 1), rowY, 0);
                    lineStart = CharacterInfoPanel.labelFont.width(GameStrings.xpPrefix);
                    CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.maxHealth)).append("/").append(this.info.attack).toString(), textX + (this.width / 5 << 1) + lineStart, rowY, 0);
                }
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer().append(this.info.level).toString(), textX + this.columnX[row], rowY, 0);
            } else if (row == 4) {
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.experience)).append("/").append(this.info.health).toString(), textX + this.columnX[row], rowY, 0);
                CharacterInfoPanel.labelFont.drawText(painter, GameStrings.activityPrefix, textX + (this.width / 5 << 1), rowY, 0);
                lineStart = CharacterInfoPanel.labelFont.width(GameStrings.activityPrefix);
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.weight)).toString(), textX + (this.width / 5 << 1) + lineStart, rowY, 0);
            } else if (row == 5) {
                CharacterInfoPanel.labelFont.drawText(painter, GameStrings.rebirthPrefix, textX + (this.width / 5 << 1), rowY, 0);
                lineStart = CharacterInfoPanel.labelFont.width(GameStrings.rebirthPrefix);
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.quality)).toString(), textX + (this.width / 5 << 1) + lineStart, rowY, 0);
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer().append(this.info.defense).toString(), textX + this.columnX[row], rowY, 0);
            } else if (row == 6) {
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.count)).toString(), textX + this.columnX[row], rowY, 0);
                CharacterInfoPanel.labelFont.drawText(painter, new StringBuffer(String.valueOf(GameStrings.beriCurrency)).append(": ").toString(), textX + (this.width / 5 << 1), rowY, 0);
                lineStart = CharacterInfoPanel.labelFont.width(new StringBuffer(String.valueOf(GameStrings.beriCurrency)).append(": ").toString());
                CharacterInfoPanel.valueFont.drawText(painter, new StringBuffer(String.valueOf(this.info.cooldown)).toString(), textX + (this.width / 5 << 1) + lineStart, rowY, 0);
            }
            rowY += this.rowHeight;
        }
        this.drawButton(painter, (byte) 0, (byte) -1, 0, this.rowHeight * (GameStrings.attributeNames.length + 1), rowY, this.selectedIndex == 2);
        painter.drawRegion(PanelRenderer.titleBars, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.titleBars, 0, 20, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.plainFont.drawText(painter, GameStrings.potentialLabel, textX + this.width / 2, rowY + 3, 2);
        // From here on this holds the icon row: 0 normally, or 1 when a bonus is shown, which
        // picks the second 12 px row of pointIcons.
        delayOrRow = 0;
        if (this.info.minLevel > 0) {
            Fonts.highlightFont.drawText(painter, new StringBuffer("+").append(this.info.minLevel).toString(), textX + this.width - 2, rowY + 3, 1);
            delayOrRow = 1;
        }
        rowY += this.rowHeight + 2;
        int attr = 0;
        while (attr < GameStrings.attributeNames.length) {
            CharacterInfoPanel.labelFont.drawText(painter, GameStrings.attributeNames[attr], textX + 55, rowY, 1);
            GameScreen.drawStatRow(painter, (byte) 103, this.info.skills[attr], this.info.maxStack, textX + 59, rowY + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if (Player.rank == 0) {
                painter.drawRegion(PanelRenderer.pointIcons, 0, delayOrRow * 12, 12, 12, 0, textX + this.width - 10, rowY + 6, 3);
                // The first icon row blinks over the selected attribute for 3 of every 10 frames
                // while section 2 is selected.
                if (this.selectedIndex == 2 && GameMain.frameCounter % 10 > 6 && attr == this.selectedAttribute) {
                    painter.drawRegion(PanelRenderer.pointIcons, 0, 0, 12, 12, 0, textX + this.width - 10, rowY + 6, 3);
                }
            }
            rowY += this.rowHeight;
            ++attr;
        }
        // The description section is itemCount + 1 rows tall, matching its tap region in
        // updateHover; its heading reads crewInfoLabels[7], so that array needs at least 8
        // entries.
        this.drawButton(painter, (byte) 1, (byte) -1, 0, this.rowHeight * (this.itemCount + 1), rowY, this.selectedIndex == 3);
        painter.drawRegion(PanelRenderer.titleBars, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.titleBars, 0, 40, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.plainFont.drawText(painter, GameStrings.crewInfoLabels[7], textX + this.width / 2, rowY + 3, 2);
        rowY += this.rowHeight + 3;
        if (this.descLines != null) {
            int line = 0;
            while (line < this.descLines.length) {
                CharacterInfoPanel.valueFont.drawText(painter, this.descLines[line], textX + 2, rowY, 0);
                rowY += this.rowHeight;
                ++line;
            }
        }
        super.paint(painter);
    }

    public final void reset() {
        this.scrollBar.step();
    }

    /**
     * Taps are tested against regions in content coordinates shifted by the scroll target; each
     * hit clears pointerReleased to consume the tap.
     */
    public final void updateHover() {
        int offset;
        this.scrollBar.updateVertical();
        if (GameMain.pointerReleased && GameMain.isPointerAt(this.x, this.y, this.width, this.height)) {
            // Description region: it starts after every crew label, every attribute row and two
            // more rows, spans itemCount + 1 rows, and is open to ranks 0 and 1.
            offset = (GameStrings.crewInfoLabels.length + 1 + GameStrings.attributeNames.length + 1) * this.rowHeight;
            if (GameMain.isTapInRect(this.x, offset - this.scrollBar.target + this.y, this.width, (this.itemCount + 1) * this.rowHeight) && (Player.rank == 0 || Player.rank == 1)) {
                this.closeCmd.activate();
                GameMain.pointerReleased = false;
            }
            // Stats region: 5 rows starting 4 rows down, for rank 0 with an upgrade level above
            // zero.
            offset = 4 * this.rowHeight;
            if (GameMain.isTapInRect(this.x, offset - this.scrollBar.target + this.y, this.width, 5 * this.rowHeight) && Player.rank == 0 && GameScreen3.localPlayer.upgradeInfo.upgradeLevel > 0) {
                this.levelUpCmd.activate();
                GameMain.pointerReleased = false;
            }
            // Attribute region: one row per attribute, for rank 0 with an upgrade count above
            // zero.
            offset = (GameStrings.crewInfoLabels.length + 2) * this.rowHeight;
            if (GameMain.isTapInRect(this.x, offset - this.scrollBar.target + this.y, this.width, GameStrings.attributeNames.length * this.rowHeight) && GameScreen3.localPlayer.upgradeInfo.upgradeCount > 0 && Player.rank == 0) {
                int areaTop;
                areaTop = (offset - this.scrollBar.target + this.y);
                int relativeY = GameMain.pointerY - areaTop;
                // The tapped row comes from the pointer's distance below the region top. Example:
                // rowHeight 16 and a tap 40 px down give row 2, which is sent as the attribute
                // byte of request 6.
                offset = relativeY / this.rowHeight;
                // A row index outside the range sends nothing, but the tap is still consumed.
                if (offset >= 0 && offset < GameStrings.attributeNames.length) {
                    PacketSender2.getInstance().sendSudoLike((byte) 6, "", 1, (byte) offset);
                }
                GameMain.pointerReleased = false;
            }
        }
    }

    /**
     * Key 2 moves up and key 8 moves down; the old selection is kept so that a change can be
     * detected.
     */
    public final void handleKeys() {
        int selectedIndex;
        selectedIndex = this.selectedIndex;
        // When a bonus is shown in section 2 on rank 0, the keys walk the attribute rows and leave
        // the section only past the first or the last attribute.
        if (this.selectedIndex == 2 && Player.rank == 0 && this.info.minLevel > 0) {
            if (GameMain.keyState[2]) {
                GameMain.clearKeyStateAt(2);
                if (this.selectedAttribute > 0) {
                    --this.selectedAttribute;
                } else {
                    --this.selectedIndex;
                    this.scrollToSelection();
                }
            } else if (GameMain.keyState[8]) {
                GameMain.clearKeyStateAt(8);
                if (this.selectedAttribute < GameStrings.attributeNames.length - 1) {
                    ++this.selectedAttribute;
                } else {
                    ++this.selectedIndex;
                    this.scrollToSelection();
                }
            }
        } else {
            // Otherwise the keys move between sections 0 and 3, clamped at both ends.
            if (GameMain.keyState[2]) {
                GameMain.clearKeyStateAt(2);
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                }
            } else if (GameMain.keyState[8]) {
                GameMain.clearKeyStateAt(8);
                if (this.selectedIndex < 3) {
                    ++this.selectedIndex;
                }
            }
            if (selectedIndex != this.selectedIndex) {
                this.scrollToSelection();
            }
        }
        // On a section change, the active command becomes the widget that section allows, or none
        // when its rank or upgrade conditions fail.
        if (selectedIndex != this.selectedIndex) {
            this.otherImages = null;
            if (this.selectedIndex == 2 && GameScreen3.localPlayer.upgradeInfo.upgradeCount > 0 && Player.rank == 0) {
                this.otherImages = this.upgradeCmd;
            } else if (this.selectedIndex == 1 && GameScreen3.localPlayer.upgradeInfo.upgradeLevel > 0 && Player.rank == 0) {
                this.otherImages = this.levelUpCmd;
            } else if (this.selectedIndex == 3 && (Player.rank == 0 || Player.rank == 1)) {
                this.otherImages = this.closeCmd;
            }
        }
        super.handleKeys();
    }

    /**
     * Example: selecting section 2 with rowHeight 16 and height 200 scrolls to 8*16 - 50 = 78 px,
     * which keeps the section a quarter of the way down the view.
     */
    private void scrollToSelection() {
        int offset = 0;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length) {
            offset = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
        }
        if (this.selectedIndex == 0) {
            offset = 0;
        }
        // The description is the last section, so selecting it scrolls to the end of the range.
        if (this.selectedIndex == 3) {
            offset = this.scrollBar.maxOffset;
        }
        this.scrollBar.setOffset(offset);
    }

    public static void init() {
    }

    public static void cinitclone() {
        IntList.add(90);
        CharacterInfoPanel.init();
    }

    /**
     * Drops the shared fonts, so layout must run again before paint or setDescription.
     */
    public static void clears() {
        CharacterInfoPanel.labelFont = null;
        CharacterInfoPanel.valueFont = null;
    }
}
