/*
 * Builds a scrollable panel for one GameObject, drawn as four framed sections stacked top to
 * bottom: three info rows with an animated icon, four detail rows, one row per stat name with a
 * bar and plus icon, and the caption wrapped into lines. setLayout must run before rendering or
 * ticking, because it measures the label widths, wraps the caption and creates the ScrollPhysics
 * and the three Buttons that the other methods use. handleKeyPrimary moves selectedIndex between
 * sections, and selectedItem across stats, then scrolls to the chosen section and picks which
 * Button to expose as otherImages. Pointer taps in tickWidgets activate the same Buttons directly.
 * Each Button reports back through onRelease with its id, which either sends a typed message or
 * opens an announcement InputDialog.
 */
package game12;

/**
 * Guild info panel with four selectable sections: info rows, detail rows,
 * stat rows and the wrapped caption text.
 */
public final class CharacterPanel extends ChatTab {
    /**
     * Pixel width of each guildInfoLabels entry in labelFont, filled by setLayout; value text is
     * drawn at left plus this width so it follows its label.
     */
    private int[] labelX;
    /**
     * Static, so these fonts are shared by every instance; setLayout assigns them and clears sets
     * them back to null.
     */
    private static Fonts labelFont;
    private static Fonts valueFont;
    public GameObject info;
    /**
     * Caption wrapped to the panel width minus 6; it stays null when info was null at the last
     * setLayout.
     */
    private String[] extraLines;
    private Button closeButton;

    private Button upgradeButton;
    private Button levelUpButton;

    /**
     * Highlighted stat row within section 2; it is sent as the byte argument when upgradeButton
     * fires.
     */
    private int selectedItem = 0;
    /**
     * Dialog opened by button 2; its inputField is read when the dialog's own button, id 4, is
     * released.
     */
    private InputDialog dialog;

    /**
     * Caption rows reserved in the scroll range, the frame height and the tap band; after
     * setLayout it is at least 2.
     */
    private int extraCount = 2;

    /**
     * lastTickTime and frameIndex together pace the overlay sprite animation on info row 2.
     */
    private int lastTickTime = 0;
    private int frameIndex = 0;

    /**
     * Per-section row offsets for scrollToRow; sections 0 and 3 are overridden there, so only
     * entries 1 and 2 take effect.
     */
    private int[] rowHeights = new int[]{0, 4, 8, 16, 20, 20};

    public CharacterPanel(String label, GameObject player) {
        super(label, (byte) 5);
        info = player;
    }

    /**
     * Button callback keyed by id: 1 sends message type 6 with the selected stat, 2 opens the
     * announcement dialog whose OK Button routes id 4 back here, 3 sends type 13, and 4 sends the
     * entered text as type 5. scrollVal is not read.
     */
    public final void onRelease(int index, int scrollVal) {
        switch (index) {
            case 1:
                MessageSender.getInstance().sendTypedMessage((byte) 6, "", 1, (byte) selectedItem);
                break;
            case 2:
                dialog = new InputDialog();
                dialog.showInput(GameStrings.newGuildAnnouncementMsg, new Button(GameStrings.notificationLabel, 4, this), false, GameStrings.guildAnnouncementTitle);
                MainCanvas.openDialog(dialog);
                break;
            case 3:
                MessageSender.getInstance().sendTypedMessage((byte) 13, "", 0, (byte) 0);
                break;
            case 4:
                String text;
                // Empty input sends nothing but still closes the menu.
                if ((text = dialog.inputField.getText()).length() > 0) {
                    MessageSender.getInstance().sendTypedMessage((byte) 5, text, 0, (byte) 0);
                }
                MainCanvas.closeMenu();
        }
    }

    public final void setLayout(int x, int y, int width, int height, int padding, int margin) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        // Rows are the font line height plus 4 pixels, and every offset below is a multiple of
        // this.
        rowHeight = MainCanvas.lineHeight + 4;
        labelFont = Fonts.labelFont;
        valueFont = Fonts.valueFont;
        labelX = new int[GameStrings.guildInfoLabels.length];

        for (int i = 0; i < GameStrings.guildInfoLabels.length; i++) {
            labelX[i] = labelFont.measureWidth(GameStrings.guildInfoLabels[i]);
        }

        // Cleared first so a null info leaves no caption from an earlier layout.
        extraLines = null;
        if (info != null) {
            setExtraText(info.caption, width - 6);
        }

        // Counts all rows outside the caption lines.
        int total = GameStrings.guildInfoLabels.length + 2 + 1 + GameStrings.statNames.length;
        extraCount = extraLines == null ? 2 : extraLines.length;

        // An empty or one-line caption still reserves two rows, so the last frame and its tap band
        // keep a minimum size.
        if (extraCount < 2) {
            extraCount = 2;
        }

        // Maximum scroll is content height minus view height. Example: with 8 labels, 5 stats and
        // 3 caption lines, total is 8+2+1+5 = 16, giving (16+3)*rowHeight+5-height.
        scrollBar = new ScrollPhysics(x, y, width, height, (total + extraCount) * rowHeight + 5 - height, true);
        // Each layout returns the selection to the first section.
        selectedIndex = 0;
        // These ids are the cases that onRelease switches on.
        upgradeButton = new Button(GameStrings.enhanceLabel, 1, this);
        closeButton = new Button(GameStrings.notificationLabel, 2, this);
        levelUpButton = new Button(GameStrings.upgradeLabel2, 3, this);
    }

    /**
     * Only replaces the wrapped lines; extraCount and the scroll range are recomputed only by
     * setLayout.
     */
    public final void setExtraText(String text, int width) {
        extraLines = valueFont.wrapText(text, width);
    }

    /**
     * Draws the sections top to bottom inside a clip, shifted up by the scroll target. A section's
     * frame is highlighted when selectedIndex equals its position. y advances one rowHeight per
     * row plus 2 or 3 pixels per header, and the row offsets that tickWidgets hit-tests follow
     * this layout.
     */
    public final void renderWidgets(CanvasPainter g) {
        int left = x + 2;

        // The clip reaches padding past each side and 2 pixels above the top, so frame edges stay
        // visible.
        g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
        g.translate(0, -scrollBar.target);
        // The local y shadows the field, so rows can advance without moving the panel.
        int y = this.y;

        // The first frame is four rows tall: a header plus three info rows.
        drawFrame(g, (byte) 3, (byte) -1, 0, rowHeight << 2, y, selectedIndex == 0);
        // The header ornament is a 51-pixel strip left of centre and the same strip mirrored
        // (transform 2) to its right.
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 0, 51, 20, 0, x + width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 0, 51, 20, 2, x + width / 2, y + 1, 0);

        Fonts.headingFont.drawText(g, GameStrings.infoTitle, left + width / 2, y + 3, 2);

        y += rowHeight + 2;

        int i;

        // First three info rows; the third shows an animated icon
        for (i = 0; i < 3; i++) {

            labelFont.drawText(g, GameStrings.guildInfoLabels[i], left, y, 0);

            SpriteHandle handle;
            // Row 0 shows the name and row 1 the label; row 2 shows only the overlay sprite for
            // info.itemId, and nothing when none exists.
            if (i == 0) {
                valueFont.drawText(g, info.name, left + labelX[i], y, 0);
            } else if (i == 1) {
                valueFont.drawText(g, info.label, left + labelX[i], y, 0);
            } else if (i == 2 && (handle = InventoryItem.getOverlaySprite(info.itemId)) != null && handle.sprite != null) {
                // A frameCount of -1 triggers a lazy computeFrames on the first draw.
                if (handle.frameCount == -1) {
                    handle.computeFrames();
                }

                // With one frame or none, the whole sprite is drawn, centred by anchor 3.
                if (handle.frameCount <= 1) {
                    g.drawImage(handle.sprite, left + labelX[i] + 11, y + 4, 3);
                } else {
                    // The last frame is held longer than the others
                    int threshold;
                    // Example: with 4 frames, frames 0 to 2 advance after more than 3 ticks and
                    // frame 3 after more than 15.
                    if (this.frameIndex >= handle.frameCount - 1) {
                        threshold = 15;
                    } else {
                        threshold = 3;
                    }

                    // The absolute difference means a tickCounter below lastTickTime also counts
                    // as elapsed time.
                    if (MathUtil.abs(MainCanvas.tickCounter - this.lastTickTime) > threshold) {
                        this.frameIndex++;
                        if (this.frameIndex >= handle.frameCount) {
                            this.frameIndex = 0;
                        }

                        this.lastTickTime = MainCanvas.tickCounter;
                    }

                    // Frames are square cells of spriteWidth stacked vertically, so frame n starts
                    // n*spriteWidth pixels down.
                    g.drawRegion(handle.sprite, 0, this.frameIndex * handle.spriteWidth, handle.spriteWidth, handle.spriteWidth, 0, left + labelX[i] + 11, y + 4, 3);
                }
            }

            y += rowHeight;
        }

        // Detail rows 3 to 6
        drawFrame(g, (byte) 0, (byte) -1, 0, rowHeight * 5, y, selectedIndex == 1);
        // Later section headers take strips from row 20 of the same sheet, and the caption header
        // uses row 40.
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 20, 51, 20, 0, x + width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 20, 51, 20, 2, x + width / 2, y + 1, 0);
        Fonts.headingFont.drawText(g, GameStrings.guildSymbolLabel, left + width / 2, y + 3, 2);
        y += rowHeight + 2;


        // A positive state with accessLevel 0 shows an animated icon just left of the second
        // column. Its sprite is loaded once into a shared field, and it steps one frame every 3
        // ticks, modulo spriteHeight.
        if (info.state > 0 && Player2.accessLevel == 0) {
            if (InterfaceRenderer.spareTexture95 == null) {
                InterfaceRenderer.spareTexture95 = AssetLoader.loadSprite("/interface/clanlevelup.png", 12, 12);
            }

            InterfaceRenderer.spareTexture95.drawFrame(MainCanvas.tickCounter / 3 % InterfaceRenderer.spareTexture95.spriteHeight, left + (width / 5 << 1) - 8, y + 5, 0, 3, g);
        }

        // Each row draws a label and value at the left, and rows 3 to 6 add a second pair at two
        // fifths of the width (width / 5 << 1); e.g. width 200 puts it at 80.
        for (int row = 3; row < 7; row++) {
            labelFont.drawText(g, GameStrings.guildInfoLabels[row], left, y, 0);
            if (row == 3) {
                // State 2 with accessLevel 0 replaces the XP pair with the upgrade label.
                if (info.state == 2 && Player2.accessLevel == 0) {
                    valueFont.drawText(g, GameStrings.upgradeLabel, left + (width / 5 << 1), y, 0);
                } else {

                    labelFont.drawText(g, GameStrings.xpLabel, left + (width / 5 << 1), y, 0);

                    // Drawn as experience/capacity, e.g. 40/100, just after the measured XP label.
                    valueFont.drawText(g, (new StringBuffer(String.valueOf(info.experience))).append("/").append(info.capacity).toString(), left + (width / 5 << 1) + labelFont.measureWidth(GameStrings.xpLabel), y, 0);
                }

                valueFont.drawText(g, (new StringBuffer()).append(info.width).toString(), left + labelX[row], y, 0);
            } else if (row == 4) {
                valueFont.drawText(g, (new StringBuffer(String.valueOf(info.height))).append("/").append(info.offsetX).toString(), left + labelX[row], y, 0);
                labelFont.drawText(g, GameStrings.activityLabel, left + (width / 5 << 1), y, 0);
                valueFont.drawText(g, (new StringBuffer(String.valueOf(info.time))).toString(), left + (width / 5 << 1) + labelFont.measureWidth(GameStrings.activityLabel), y, 0);
            } else if (row == 5) {
                labelFont.drawText(g, GameStrings.rebirthColonLabel, left + (width / 5 << 1), y, 0);
                valueFont.drawText(g, (new StringBuffer(String.valueOf(info.level))).toString(), left + (width / 5 << 1) + labelFont.measureWidth(GameStrings.rebirthColonLabel), y, 0);
                valueFont.drawText(g, (new StringBuffer()).append(info.minY).toString(), left + labelX[row], y, 0);
            } else if (row == 6) {
                valueFont.drawText(g, (new StringBuffer(String.valueOf(info.minX))).toString(), left + labelX[row], y, 0);
                labelFont.drawText(g, (new StringBuffer(String.valueOf(GameStrings.beriCurrency))).append(": ").toString(), left + (width / 5 << 1), y, 0);
                // Measured with the same ": " suffix, so the value starts right after the label.
                int labelWidth = labelFont.measureWidth((new StringBuffer(String.valueOf(GameStrings.beriCurrency))).append(": ").toString());

                valueFont.drawText(g, (new StringBuffer(String.valueOf(info.delay))).toString(), left + (width / 5 << 1) + labelWidth, y, 0);
            }

            y += rowHeight;
        }

        // Stat rows with bars and plus icons
        drawFrame(g, (byte) 0, (byte) -1, 0, rowHeight * (GameStrings.statNames.length + 1), y, selectedIndex == 2);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 20, 51, 20, 0, x + width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 20, 51, 20, 2, x + width / 2, y + 1, 0);

        Fonts.headingFont.drawText(g, GameStrings.conversationLabel, left + width / 2, y + 3, 2);
        int iconRow = 0;


        // A positive count is shown as +N at the right of the header and moves the plus icons to
        // the second 12-pixel cell.
        if (info.count > 0) {
            Fonts.bonusFont.drawText(g, (new StringBuffer("+")).append(info.count).toString(), left + width - 2, y + 3, 1);
            iconRow = 1;
        }


        y += rowHeight + 2;


        for (int stat = 0; stat < GameStrings.statNames.length; stat++) {
            labelFont.drawText(g, GameStrings.statNames[stat], left + 55, y, 1);
            InventoryItemPaint.drawStatBox(g, (byte) 103, info.rankSlots[stat], info.kind, left + 59, y + 1, 0, 10, width - 80, 0, false, 0, false, 0);
            // Plus icons appear only for accessLevel 0. While section 2 is selected, the selected
            // stat's icon flashes back to cell 0 whenever tickCounter % 10 is 7 to 9.
            if (Player2.accessLevel == 0) {
                g.drawRegion(InterfaceRenderer.spareSprite38, 0, iconRow * 12, 12, 12, 0, left + width - 10, y + 6, 3);
                if (selectedIndex == 2 && MainCanvas.tickCounter % 10 > 6 && stat == selectedItem) {
                    g.drawRegion(InterfaceRenderer.spareSprite38, 0, 0, 12, 12, 0, left + width - 10, y + 6, 3);
                }
            }

            y += rowHeight;
        }


        // The caption frame spans extraCount rows plus its header, so it is at least three rows;
        // guildInfoLabels[7] titles it.
        drawFrame(g, (byte) 1, (byte) -1, 0, rowHeight * (extraCount + 1), y, selectedIndex == 3);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 40, 51, 20, 0, x + width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.spareSprite37, 0, 40, 51, 20, 2, x + width / 2, y + 1, 0);
        Fonts.headingFont.drawText(g, GameStrings.guildInfoLabels[7], left + width / 2, y + 3, 2);
        // The caption header gap is 3 pixels rather than the 2 used elsewhere.
        y += rowHeight + 3;
        if (extraLines != null) {
            for (int line = 0; line < extraLines.length; line++) {

                valueFont.drawText(g, extraLines[line], left + 2, y, 0);
                y += rowHeight;
            }
        }

        super.renderWidgets(g);
    }

    public final void reset() {
        scrollBar.updateHorizontal();
    }

    /**
     * Advances the vertical scroll, then, on a click inside the panel, tests three bands. Each
     * band's screen top is its row offset minus the scroll target plus y. Each matching band with
     * the required access clears pointerClicked, marking the click as consumed.
     */
    public final void tickWidgets() {
        scrollBar.updateVertical();

        if (MainCanvas.pointerClicked && MainCanvas.isPointerInside(x, y, width, height)) {
            // The caption band starts after labels+1+stats+1 rows; e.g. 8 labels and 5 stats put
            // it at row 15.
            int rowY = (GameStrings.guildInfoLabels.length + 1 + GameStrings.statNames.length + 1) * rowHeight;
            // Access level 0 or 1 may open the announcement dialog here.
            if (MainCanvas.isPointerInRange(x, rowY - scrollBar.target + y, width, (extraCount + 1) * rowHeight) && (Player2.accessLevel == 0 || Player2.accessLevel == 1)) {
                closeButton.activate();
                MainCanvas.pointerClicked = false;
            }

            // The detail band covers rows 4 to 8: the five-row second frame below the four-row
            // first frame.
            rowY = 4 * rowHeight;
            if (MainCanvas.isPointerInRange(x, rowY - scrollBar.target + y, width, 5 * rowHeight) && Player2.accessLevel == 0 && GameScene2.player.guildInfo.state > 0) {
                levelUpButton.activate();
                MainCanvas.pointerClicked = false;
            }

            // Stat rows start after labels+2 rows; e.g. 8 labels gives row 10, matching 4 + 5 + 1
            // header rows in renderWidgets.
            rowY = (GameStrings.guildInfoLabels.length + 2) * rowHeight;
            if (MainCanvas.isPointerInRange(x, rowY - scrollBar.target + y, width, GameStrings.statNames.length * rowHeight) && GameScene2.player.guildInfo.count > 0 && Player2.accessLevel == 0) {
                int i;
                // The row index comes from the pointer's distance below the band top; e.g.
                // rowHeight 16 and a tap 40 pixels down give row 2. The message is sent directly,
                // without going through upgradeButton.
                if ((i = (MainCanvas.pointerY - (rowY - scrollBar.target + y)) / rowHeight) >= 0 && i < GameStrings.statNames.length) {
                    // Send the tapped stat row index
                    MessageSender.getInstance().sendTypedMessage((byte) 6, "", 1, (byte) i);
                }

                MainCanvas.pointerClicked = false;
            }
        }
    }

    /**
     * Key 2 steps back and key 8 forward. In section 2, with a positive count and accessLevel 0,
     * they walk selectedItem through the stats and leave the section only past the first or last
     * stat. Otherwise they step selectedIndex within 0 to 3. After any section change, otherImages
     * becomes that section's Button if the player may use it, else null, and then the base class
     * handles keys.
     */
    public final void handleKeyPrimary() {
        int oldIndex = selectedIndex;

        if (selectedIndex == 2 && Player2.accessLevel == 0 && info.count > 0) {
            if (MainCanvas.keyPressed[2]) {
                MainCanvas.clearKeyAt(2);

                // Example: at selectedItem 0, key 2 moves to section 1 and keeps selectedItem.
                if (this.selectedItem > 0) {
                    this.selectedItem--;
                } else {
                    this.selectedIndex--;
                    this.scrollToRow();
                }
            } else if (MainCanvas.keyPressed[8]) {
                MainCanvas.clearKeyAt(8);

                if (this.selectedItem < GameStrings.statNames.length - 1) {
                    this.selectedItem++;
                } else {
                    this.selectedIndex++;
                    this.scrollToRow();
                }
            }
        } else {
            if (MainCanvas.keyPressed[2]) {
                MainCanvas.clearKeyAt(2);

                if (selectedIndex > 0) {
                    selectedIndex--;
                }
            } else if (MainCanvas.keyPressed[8]) {
                MainCanvas.clearKeyAt(8);

                if (selectedIndex < 3) {
                    selectedIndex++;
                }
            }

            if (oldIndex != selectedIndex) {
                scrollToRow();
            }
        }

        if (oldIndex != selectedIndex) {
            otherImages = null;

            if (selectedIndex == 2 && GameScene2.player.guildInfo.count > 0 && Player2.accessLevel == 0) {
                otherImages = upgradeButton;
            } else if (selectedIndex == 1 && GameScene2.player.guildInfo.state > 0 && Player2.accessLevel == 0) {
                otherImages = levelUpButton;
            } else if (selectedIndex == 3 && (Player2.accessLevel == 0 || Player2.accessLevel == 1)) {
                otherImages = closeButton;
            }
        }

        super.handleKeyPrimary();
    }

    /**
     * Puts the chosen section a quarter of the height below the top: rowHeights[index]*rowHeight -
     * height/4. Example: section 2 with rowHeight 16 and height 160 gives 8*16-40 = 88. Section 0
     * pins to 0 and section 3 to maxOffset.
     */
    private void scrollToRow() {
        int y = 0;

        if (selectedIndex >= 0 && selectedIndex < rowHeights.length) {
            y = rowHeights[selectedIndex] * rowHeight - height / 4;
        }

        if (selectedIndex == 0) {
            y = 0;
        }
        if (selectedIndex == 3) {
            y = scrollBar.maxOffset;
        }
        scrollBar.setOffset(y);
    }


    public static void init() {

    }

    /**
     * Hook run from the static initializer; it passes 90 to Loader.addValue and then calls the
     * empty init.
     */
    public static void cinitclone() {

        Loader.addValue(90);
        init();
    }

    /**
     * Drops the shared fonts; the next setLayout assigns them again.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }

    static {
        // Runs once at class load: registers the class and then runs the hook above.
        Static.regClass(93);
        cinitclone();
    }
}
