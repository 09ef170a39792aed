/*
 * Draws a scrolling status page with three sections: a titled header with the player's model and
 * name, an info block built from the first four shared entries, and a sign block listing the rest.
 * Button ids 1 to 4 route through handleDrag. Ids 1 and 3 send typed payloads directly, id 2 opens
 * a text dialog, and id 4 sends the dialog's text. Selection 0 to 3 picks a section, and the keys
 * scroll to it and choose the centre soft key. On touch, tap zones do the same work, gated by
 * Hero.lives and the clan's counts.
 */
package game22;

public final class StatusPanel extends ChatLine
{
    /**
     * Set by the constructor to the most recently built panel and cleared by clears.
     */
    public static StatusPanel instance;
    private static Fonts fonts;
    /**
     * Holds the pixel width of each guild info label in the base font, filled in setBounds.
     */
    private int[] statCodes;
    private DialogBox dialog;
    private ButtonWidget commandButton;
    private ButtonWidget infoButton;
    private ButtonWidget optionButton;
    private int visibleRows;
    /**
     * Gives the content row where each selection's section starts, used to scroll to it;
     * activateCurrent overrides the values for selections 0 and 3.
     */
    private int[] tabOffsets;
    private int frame;
    /**
     * The value out of 100 shown by the bar on the fourth info entry.
     */
    public short statValue;
    public static ObjectList entries;

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static void initEntries() {
        entries = new ObjectList();
    }

    public final void handleDrag(int action, int value) {
        String text;
        switch (action) {
            case 1:
                // Sends type 6 with a last byte of 0; the attribute taps in updateWidgets send the
                // same type with the tapped row instead.
                PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) 0);
                break;
            case 2:
                // The dialog is kept so that case 4, fired by its confirm button, can read the
                // typed text; case 4 therefore depends on case 2 having run first.
                dialog = new DialogBox();
                dialog.showMessage(GameTextTable.newBangMessagePrompt, new ButtonWidget(GameTextTable.notificationLabel, 4, this), false, GameTextTable.bangNoticeLabel);
                GameCanvas.setScreen(dialog);
                break;
            case 3:
                PacketSender3.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
                break;
            case 4:
                // Empty input sends nothing, but all screens are closed in either case.
                if ((text = dialog.inputField.getText()).length() > 0) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 5, text, 0, (byte) 0);
                }

                GameCanvas.closeAllScreens();
        }

    }

    public StatusPanel(String title, Effects host) {
        super(title, (byte) 5);
        frame = 0;
        visibleRows = 2;
        statValue = 0;
        tabOffsets = new int[]{0, 4, 8, 16, 20, 20};
        instance = this;
    }

    //-- Widget Method
    public final void setBounds(int left, int top, int w, int h, int padding, int gap) {
        x = left;
        y = top;
        width = w;
        height = h;
        shadowWidth = padding;
        margin = gap;
        rowHeight = GameCanvas.rowHeight + 4;
        fonts = Fonts.baseFont;
        statCodes = new int[GameTextTable.guildInfoLabels.length];

        // The left parameter is reused as the loop counter, which works only because x already
        // holds its value.
        for (left = 0; left < GameTextTable.guildInfoLabels.length; ++left) {
            statCodes[left] = fonts.stringWidth(GameTextTable.guildInfoLabels[left]);
        }

        layoutRows();
        selectedIndex = 0;
        commandButton = new ButtonWidget(GameTextTable.addPointsButton, 1, this);
        infoButton = new ButtonWidget(GameTextTable.notificationLabel, 2, this);
        optionButton = new ButtonWidget(GameTextTable.upgradeButtonLabel, 3, this);
    }

    public final void layoutRows() {
        // Counts every content row; with 6 labels, 5 attribute names and visibleRows of 2, this is
        // 6+3+5+1=15 rows, giving a scroll range of 15*rowHeight+5-height.
        int rowCount = GameTextTable.guildInfoLabels.length + 3 + GameTextTable.attributeNames.length;
        visibleRows = 2;
        if (visibleRows < 2) {
            visibleRows = 2;
        }

        rowCount += visibleRows - 1;
        scrollBar = new DragScroller(x, y, width, height, rowCount * rowHeight + 5 - height, true);
    }

    //-- Widget Method
    public final void drawInfo(Painter g) {
        g.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1), height + 2);
        g.translate(0, -scrollBar.targetOffset);
        int rowY = y;
        int textX = x + 2;
        // Each section header is a button that is highlighted when its selection index matches.
        // Its banner is one 51x20 strip drawn left and right of centre with different transforms,
        // and the source y (0, 20, 40) picks the section.
        drawButton(g, (byte) 3, (byte) -1, 0, rowHeight * 6, rowY, selectedIndex == 0);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 0, 51, 20, 0, x + width / 2 - 51, rowY + 1, 0);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 0, 51, 20, 2, x + width / 2, rowY + 1, 0);
        Fonts.largeFont.drawText(g, GameTextTable.statsLabel, textX + width / 2, rowY + 3, 2);
        rowY += rowHeight + 2;
        InterfaceDrawer.drawSlotFrame(g, textX + width / 2 - 30, rowY, 60, 66, (byte) 0, 4);
        WorldScreen.player.drawModel(g, textX + width / 2, rowY + 40 + WorldScreen.player.height / 4 + 5, true);
        Fonts.largeFont.drawText(g, WorldScreen.player.name, textX + width / 2, rowY + 72, 2);
        // The model area takes five rows before the info header.
        rowY += rowHeight * 5;
        drawButton(g, (byte) 0, (byte) -1, 0, rowHeight * 5, rowY, selectedIndex == 1);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 20, 51, 20, 0, x + width / 2 - 51, rowY + 1, 0);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 20, 51, 20, 2, x + width / 2, rowY + 1, 0);
        Fonts.largeFont.drawText(g, GameTextTable.infoTitle, textX + width / 2, rowY + 3, 2);
        rowY += rowHeight + 2;
        int index;
        if (entries.size() > 0) {
            // The first four entries have fixed roles: a small-font line, a label with its numeric
            // code at x+80, a plain label, and a label followed by the statValue bar out of 100.
            for (index = 0; index < 4; ++index) {
                KeyBinding entry = (KeyBinding) entries.get(index);
                if (index == 0) {
                    Fonts.smallFont.drawText(g, entry.label, textX + 5, rowY, 0);
                } else if (index == 1) {
                    Fonts.baseFont.drawText(g, entry.label, textX + 5, rowY, 0);
                    Fonts.mediumFont.drawText(g, new StringBuffer(String.valueOf(entry.code)).toString(), textX + 80, rowY, 0);
                } else if (index == 2) {
                    Fonts.baseFont.drawText(g, entry.label, textX + 5, rowY, 0);
                } else {
                    Fonts.mediumFont.drawText(g, entry.label, textX + 5, rowY, 0);
                    GameMapScreen.drawPanelBar(g, (byte) 2, statValue, 100, x + width / 3, rowY, 0, (shadowWidth << 1) + 2, width / 5 * 3, 1, false, 0, false, 0);
                }

                rowY += rowHeight;
            }
        }

        drawButton(g, (byte) 1, (byte) -1, 0, rowHeight * (1 + (visibleRows << 1)), rowY, selectedIndex == 3);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 40, 51, 20, 0, x + width / 2 - 51, rowY + 1, 0);
        g.drawRegion(InterfaceDrawer.bannerSprite, 0, 40, 51, 20, 2, x + width / 2, rowY + 1, 0);
        Fonts.largeFont.drawText(g, GameTextTable.signLabel, textX + width / 2, rowY + 3, 2);
        rowY += rowHeight + 2;
        // Entries after the fourth are listed one per row with a dash prefix.
        if (entries.size() >= 4) {
            for (index = 4; index < entries.size(); ++index) {
                KeyBinding entry = (KeyBinding) entries.get(index);
                Fonts.smallFont.drawText(g, new StringBuffer("- ").append(entry.label).toString(), textX + 5, rowY, 0);
                rowY += rowHeight;
            }
        }

        super.drawInfo(g);
    }

    //-- Core Method
    public final void reset() {
        scrollBar.applyMomentum();
    }

    //-- Widget Method
    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (GameCanvas.pointerClicked && GameCanvas.pointerIn(x, y, width, height)) {
            // Zone tops are content rows turned into screen positions by subtracting the scroll
            // offset. This first zone, visibleRows+1 rows tall, opens the dialog when Hero.lives
            // is 0 or 1.
            int zoneTop = ((GameTextTable.guildInfoLabels.length + 1 + GameTextTable.attributeNames.length + 1) * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + zoneTop, width, (visibleRows + 1) * rowHeight) && (Hero.lives == 0 || Hero.lives == 1)) {
                infoButton.activate();
                GameCanvas.pointerClicked = false;
            }

            // The second zone covers rows 4 to 8 and acts only when lives is 0 and pairCount is
            // positive.
            zoneTop = (4 * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + zoneTop, width, 5 * rowHeight) && Hero.lives == 0 && WorldScreen.player.clan.pairCount > 0) {
                optionButton.activate();
                GameCanvas.pointerClicked = false;
            }

            zoneTop = ((GameTextTable.guildInfoLabels.length + 2) * rowHeight - scrollBar.targetOffset);
            if (GameCanvas.pointerHit(x, y + zoneTop, width, GameTextTable.attributeNames.length * rowHeight) && WorldScreen.player.clan.bonusCount > 0 && Hero.lives == 0) {
                int row;
                // The tapped row within the attribute zone becomes the payload byte; at rowHeight
                // 20, a tap 50 pixels below the zone top sends row 2.
                if ((row = (GameCanvas.pointerY - (y + zoneTop)) / rowHeight) >= 0 && row < GameTextTable.attributeNames.length) {
                    PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) row);
                }

                GameCanvas.pointerClicked = false;
            }
        }

    }

    //-- Widget Method
    public final void activateCurrent() {
        int previousIndex = selectedIndex;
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

        if (previousIndex != selectedIndex) {
            // scroll to the selected section
            int offset = 0;
            // Selection 1 scrolls to 4*rowHeight-height/4 and selection 2 to 8*rowHeight-height/4;
            // selection 0 is pinned to the top and selection 3 to maxOffset.
            if (selectedIndex >= 0 && selectedIndex < tabOffsets.length) {
                offset = tabOffsets[selectedIndex] * rowHeight - height / 4;
            }

            if (selectedIndex == 0) {
                offset = 0;
            }

            if (selectedIndex == 3) {
                offset = scrollBar.maxOffset;
            }

            scrollBar.setOffset(offset);
        }

        if (previousIndex != selectedIndex) {
            // Reassigned only when the selection moves, using the same lives and clan-count
            // conditions as the tap zones, so keys and taps offer the same actions.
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

    /**
     * After this, initEntries must run again before entries is read.
     */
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
