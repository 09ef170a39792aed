package game22;

public final class StatusPanel extends ChatLine
{
    /**
     * Latest instance, set by the constructor.
     */
    public static StatusPanel instance;
    private static Fonts fonts;
    private int[] statCodes;
    private DialogBox dialog;
    private ButtonWidget commandButton;
    private ButtonWidget infoButton;
    private ButtonWidget optionButton;
    private int visibleRows;
    private int[] tabOffsets;
    private int frame;
    public short statValue;
    public static ObjectList entries;

    static {
        // entries is created when the class loads, and clears() drops it.
        Static.regClass(91);
        cinitclone();
    }

    public static void initEntries() {
        entries = new ObjectList();
    }

    /**
     * Action ids come from the buttons: 1 is the command button, 2 the info button, 3 the option
     * button and 4 the dialog's confirm button.
     */
    public final void handleDrag(int var1, int var2) {
        String var3;
        switch (var1) {
            case 1:
                PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) 0);
                break;
            case 2:
                dialog = new DialogBox();
                dialog.showMessage(GameTextTable.newBangMessagePrompt, new ButtonWidget(GameTextTable.notificationLabel, 4, this), false, GameTextTable.bangNoticeLabel);
                GameCanvas.setScreen(dialog);
                break;
            case 3:
                PacketSender3.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
                break;
            case 4:
                // Non-empty dialog text is sent as type 5. The screens are closed either way.
                if ((var3 = dialog.inputField.getText()).length() > 0) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 5, var3, 0, (byte) 0);
                }

                GameCanvas.closeAllScreens();
        }

    }

    public StatusPanel(String var1, Effects var2) {
        super(var1, (byte) 5);
        frame = 0;
        visibleRows = 2;
        statValue = 0;
        // Starting row of each section, used to scroll to the selected one.
        tabOffsets = new int[]{0, 4, 8, 16, 20, 20};
        instance = this;
    }

    //-- Widget Method
    public final void setBounds(int var1, int var2, int var3, int var4, int var5, int var6) {
        x = var1;
        y = var2;
        width = var3;
        height = var4;
        shadowWidth = var5;
        margin = var6;
        // Rows are 4 pixels taller than the global row height.
        rowHeight = GameCanvas.rowHeight + 4;
        fonts = Fonts.baseFont;
        statCodes = new int[GameTextTable.guildInfoLabels.length];

        for (var1 = 0; var1 < GameTextTable.guildInfoLabels.length; ++var1) {
            // Pixel width of each guild info label in the base font.
            statCodes[var1] = fonts.stringWidth(GameTextTable.guildInfoLabels[var1]);
        }

        layoutRows();
        selectedIndex = 0;
        commandButton = new ButtonWidget(GameTextTable.addPointsButton, 1, this);
        infoButton = new ButtonWidget(GameTextTable.notificationLabel, 2, this);
        optionButton = new ButtonWidget(GameTextTable.upgradeButtonLabel, 3, this);
    }

    /**
     * Total rows are guild labels + 3 + attributes + visibleRows - 1. With 4 labels, 5 attributes
     * and 2 visible that is 13. At row height 16 and height 150, the max offset is 208 + 5 - 150 =
     * 63.
     */
    public final void layoutRows() {
        int var1 = GameTextTable.guildInfoLabels.length + 3 + GameTextTable.attributeNames.length;
        visibleRows = 2;
        if (visibleRows < 2) {
            visibleRows = 2;
        }

        var1 += visibleRows - 1;
        scrollBar = new DragScroller(x, y, width, height, var1 * rowHeight + 5 - height, true);
    }

    //-- Widget Method
    public final void drawInfo(Painter var1) {
        var1.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1), height + 2);
        // Everything below is drawn in list coordinates. The translation scrolls it.
        var1.translate(0, -scrollBar.targetOffset);
        int var2 = y;
        int var4 = x + 2;
        drawButton(var1, (byte) 3, (byte) -1, 0, rowHeight * 6, var2, selectedIndex == 0);
        // The banner is one 51-pixel half drawn twice, the second with transform 2, meeting at the
        // centre.
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 0, 51, 20, 0, x + width / 2 - 51, var2 + 1, 0);
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 0, 51, 20, 2, x + width / 2, var2 + 1, 0);
        Fonts.largeFont.drawText(var1, GameTextTable.statsLabel, var4 + width / 2, var2 + 3, 2);
        var2 += rowHeight + 2;
        InterfaceDrawer.drawSlotFrame(var1, var4 + width / 2 - 30, var2, 60, 66, (byte) 0, 4);
        WorldScreen.player.drawModel(var1, var4 + width / 2, var2 + 40 + WorldScreen.player.height / 4 + 5, true);
        Fonts.largeFont.drawText(var1, WorldScreen.player.name, var4 + width / 2, var2 + 72, 2);
        var2 += rowHeight * 5;
        drawButton(var1, (byte) 0, (byte) -1, 0, rowHeight * 5, var2, selectedIndex == 1);
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 20, 51, 20, 0, x + width / 2 - 51, var2 + 1, 0);
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 20, 51, 20, 2, x + width / 2, var2 + 1, 0);
        Fonts.largeFont.drawText(var1, GameTextTable.infoTitle, var4 + width / 2, var2 + 3, 2);
        var2 += rowHeight + 2;
        int var3;
        if (entries.size() > 0) {
            // Entries 0 to 3 have fixed places in the info section, so a non-empty list is
            // expected to hold at least four.
            for (var3 = 0; var3 < 4; ++var3) {
                KeyBinding var5 = (KeyBinding) entries.get(var3);
                if (var3 == 0) {
                    Fonts.smallFont.drawText(var1, var5.label, var4 + 5, var2, 0);
                } else if (var3 == 1) {
                    Fonts.baseFont.drawText(var1, var5.label, var4 + 5, var2, 0);
                    Fonts.mediumFont.drawText(var1, new StringBuffer(String.valueOf(var5.code)).toString(), var4 + 80, var2, 0);
                } else if (var3 == 2) {
                    Fonts.baseFont.drawText(var1, var5.label, var4 + 5, var2, 0);
                } else {
                    Fonts.mediumFont.drawText(var1, var5.label, var4 + 5, var2, 0);
                    // statValue is drawn as a bar out of 100.
                    GameMapScreen.drawPanelBar(var1, (byte) 2, statValue, 100, x + width / 3, var2, 0, (shadowWidth << 1) + 2, width / 5 * 3, 1, false, 0, false, 0);
                }

                var2 += rowHeight;
            }
        }

        drawButton(var1, (byte) 1, (byte) -1, 0, rowHeight * (1 + (visibleRows << 1)), var2, selectedIndex == 3);
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 40, 51, 20, 0, x + width / 2 - 51, var2 + 1, 0);
        var1.drawRegion(InterfaceDrawer.bannerSprite, 0, 40, 51, 20, 2, x + width / 2, var2 + 1, 0);
        Fonts.largeFont.drawText(var1, GameTextTable.signLabel, var4 + width / 2, var2 + 3, 2);
        var2 += rowHeight + 2;
        if (entries.size() >= 4) {
            // Entries from index 4 on are listed as "- label" under the sign section.
            for (var3 = 4; var3 < entries.size(); ++var3) {
                KeyBinding var6 = (KeyBinding) entries.get(var3);
                Fonts.smallFont.drawText(var1, new StringBuffer("- ").append(var6.label).toString(), var4 + 5, var2, 0);
                var2 += rowHeight;
            }
        }

        super.drawInfo(var1);
    }

    //-- Core Method
    public final void reset() {
        scrollBar.applyMomentum();
    }

    //-- Widget Method
    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (GameCanvas.pointerClicked && GameCanvas.pointerIn(x, y, width, height)) {
            // Hit areas are section rows in list coordinates, less the scroll offset. Each match
            // consumes the click.
            int var1 = ((GameTextTable.guildInfoLabels.length + 1 + GameTextTable.attributeNames.length + 1) * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + var1, width, (visibleRows + 1) * rowHeight) && (Hero.lives == 0 || Hero.lives == 1)) {
                infoButton.activate();
                GameCanvas.pointerClicked = false;
            }

            var1 = (4 * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + var1, width, 5 * rowHeight) && Hero.lives == 0 && WorldScreen.player.clan.pairCount > 0) {
                optionButton.activate();
                GameCanvas.pointerClicked = false;
            }

            var1 = ((GameTextTable.guildInfoLabels.length + 2) * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + var1, width, GameTextTable.attributeNames.length * rowHeight) && WorldScreen.player.clan.bonusCount > 0 && Hero.lives == 0) {
                int var2;
                // Row of the tapped attribute. At row height 16, a tap 37 pixels below the top
                // gives row 2, which is sent as the last byte.
                if ((var2 = (GameCanvas.pointerY - (y + var1)) / rowHeight) >= 0 && var2 < GameTextTable.attributeNames.length) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) var2);
                }

                GameCanvas.pointerClicked = false;
            }
        }

    }

    //-- Widget Method
    public final void activateCurrent() {
        int var1 = selectedIndex;
        // Key 2 moves the selection up and key 8 moves it down, within sections 0 to 3.
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.clearKeyPressedAt(2);
            if (selectedIndex > 0) {
                --selectedIndex;
            }
        } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.clearKeyPressedAt(8);
            if (selectedIndex < 3) {
                ++selectedIndex;
            }
        }

        if (var1 != selectedIndex) {
            // scroll to the selected section
            int var2 = 0;
            if (selectedIndex >= 0 && selectedIndex < tabOffsets.length) {
                // Puts the section start a quarter of the height below the top. Section 2 at row
                // height 16 and height 150 gives 128 - 37 = 91. Section 0 pins to the top and
                // section 3 to the bottom.
                var2 = tabOffsets[selectedIndex] * rowHeight - height / 4;
            }

            if (selectedIndex == 0) {
                var2 = 0;
            }

            if (selectedIndex == 3) {
                var2 = scrollBar.maxOffset;
            }

            scrollBar.setOffset(var2);
        }

        if (var1 != selectedIndex) {
            // Actions are only reassigned when the selection changes. Each needs its own clan
            // count and Hero.lives condition.
            centerWidget = null;
            if (selectedIndex == 2 && WorldScreen.player.clan.bonusCount > 0 && Hero.lives == 0) {
                centerWidget = commandButton;
            } else if (selectedIndex == 1 && WorldScreen.player.clan.pairCount > 0 && Hero.lives == 0) {
                centerWidget = optionButton;
            } else if (selectedIndex == 3 && (Hero.lives == 0 || Hero.lives == 1)) {
                centerWidget = infoButton;
            }
        }

        super.activateCurrent();
    }

    public static void clears() {
        instance = null;
        fonts = null;
        entries = null;
    }

    public static void cinitclone() {
        Loader.progress(119);
        initEntries();
    }
}
