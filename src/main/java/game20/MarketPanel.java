/*
 * Draws a scrollable guild page as three coloured boxes. The first holds a header and the local
 * player's portrait, the second an upgrade section built from the first four Tokens of the static
 * items list with a progress bar, and the third the stats box, listing the Tokens from index 4
 * onwards. Taps on screen regions, or the centre key on a selected box, activate three buttons
 * whose events 1, 2 and 3 send typed commands. Event 2 opens a prompt whose confirm button returns
 * as event 4 and sends the entered text. Every action is gated on Hero.regenRate and on the local
 * player's point counts. setBounds must run before drawing, since it builds the scroller and
 * buttons.
 */
package game20;

/**
 * Displays the guild header, the local player's portrait, upgrade information
 * and stats, with controls for spending points and posting an announcement.
 */
public final class MarketPanel extends Tile {
    /**
     * Set to the most recently constructed panel and nulled by clears.
     */
    public static MarketPanel instance;
    private ActionButton actionButton;
    private ActionButton sellButton;
    /**
     * Shared Token list. Indexes 0 to 3 fill the upgrade section and the rest are listed in the
     * stats box.
     */
    public static ObjectList items;
    private ActionButton buyButton;
    private int lastTick = 0;
    /**
     * Pixel width of each guild info label in mainFont, measured in setBounds.
     */
    private int[] rowCounts;
    private static Fonts font;
    /**
     * Scroll targets in row units, indexed by selectedRow. Only indexes 0 to 3 are reached, and
     * rows 0 and 3 are overridden in activateShortcut.
     */
    private int[] rowOffsets = new int[]{0, 4, 8, 16, 20, 20};
    /**
     * Drawn as a bar out of 100 beside the fourth upgrade token.
     */
    public short progressValue = 0;
    /**
     * Sizes the stats box at (2*visibleRows + 1) rows and the first tap region in updateHover at
     * (1 + visibleRows) rows.
     */
    private int visibleRows = 2;
    /**
     * Kept so event 4 can read the text typed into the prompt. That event only comes from the
     * button created with this dialog in event 2.
     */
    private PromptDialog dialog;

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static void initItems() {
        items = new ObjectList();
    }

    public static void cinitclone() {
        IdRegistry.register(119);
        initItems();
    }

    public MarketPanel(String name,
                       ChatSource chatSource) {
        // Kind 5 gets no caption from Tile.
        super(name, (byte) 5);
        instance = this;
    }

    public final void onMouseUp(int eventType, int intValue) {
        switch (eventType) {
            case 1:
                PacketSender2.getInstance().sendTypedCommand((byte) 6, "", 1, (byte) 0);

                break;

            case 2:
                dialog = new PromptDialog();
                // The prompt's confirm button carries event 4 back to this panel.
                dialog.showPrompt(GameText.enterNewAnnouncementMessage, new ActionButton(GameText.notificationLabel, 4, this), false, GameText.announcementLabel);
                MainCanvas.showDialog(dialog);

                break;

            case 4:
                String newAnnouncement = dialog.input.getText();

                // Empty input sends nothing, but the dialog is still closed.
                if (newAnnouncement.length() > 0) {
                    PacketSender2.getInstance().sendTypedCommand((byte) 5, newAnnouncement, 0, (byte) 0);
                }

                MainCanvas.closeDialog();

                break;

            case 3:
                PacketSender2.getInstance().sendTypedCommand((byte) 13, "", 0, (byte) 0);

                break;
        }
    }

    public final void setBounds(int x, int y, int w, int h, int padding,
                                int fontHeight) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        this.padding = padding;
        this.fontHeight = fontHeight;
        // Rows are 4 px taller than a text line.
        rowHeight = MainCanvas.lineHeight + 4;
        font = Fonts.mainFont;
        rowCounts = new int[GameText.guildInfoLabels.length];

        for (int i = 0; i < GameText.guildInfoLabels.length; i++) {
            rowCounts[i] = (font.measureText(GameText.guildInfoLabels[i]));
        }

        updateLayout();
        selectedRow = 0;
        sellButton = new ActionButton(GameText.addPointsTitle, 1, this);
        actionButton = new ActionButton(GameText.notificationLabel, 2, this);
        buyButton = new ActionButton(GameText.upgradeButtonLabel, 3, this);
    }

    public final void updateLayout() {
        // Total content rows: labels + 3 + stat names, plus visibleRows - 1. For example, 3
        // labels, 5 stats and visibleRows 2 give 11 + 1 = 12 rows. The range is then 12*rowHeight
        // + 5 - height.
        int cnt =
                (GameText.guildInfoLabels.length + 3) +
                        GameText.statNames.length;

        visibleRows = 2;

        if (visibleRows < 2) {
            visibleRows = 2;
        }

        cnt = cnt + (visibleRows - 1);

        scroll = new Scroller(x, y, width, height,
                ((cnt * rowHeight) + 5) - height, true);
    }

    public final void drawAll(Painter c) {
        c.setClipRect(x - padding, y - 2, width + (padding << 1), height + 2);
        c.translate(0, -scroll.targetPosition);

        int yy = y;
        int xx = x + 2;
        // First box is colour 3, six rows tall, flashing when row 0 is selected. The header banner
        // is drawn twice from the same 51×20 source, meeting at the panel centre, with the right
        // copy using transform 2. The three sections use source rows 0, 20 and 40.
        drawBox(c, (byte) 3, (byte) -1, 0, rowHeight * 6, yy, selectedRow == 0);
        c.drawRegion(headerBanner, 0, 0, 51, 20, 0, (x + (width / 2)) - 51,
                yy + 1, 0);
        c.drawRegion(headerBanner, 0, 0, 51, 20, 2, x + (width / 2), yy + 1, 0);
        Fonts.headerFont.drawText(c, GameText.guildHeader, xx + (width / 2),
                yy + 3, 2);
        yy += rowHeight + 2;
        PanelRenderer.drawSlotFrame(c, (xx + (width / 2)) - 30, yy + 0, 60, 66, (byte) 0, 4);
        // Portrait baseline sits 45 px plus a quarter of the portrait height below the frame top,
        // and the name sits 72 px down.
        WorldScene.localPlayer.drawCharacter(c, xx + (width / 2),
                ((yy + 0) + 40) + (WorldScene.localPlayer.portraitHeight / 4) + 5, true);
        Fonts.headerFont.drawText(c, WorldScene.localPlayer.playerName,
                xx + (width / 2), (yy + 0) + 72, 2);
        // Skips past the portrait area to the upgrade box.
        yy += rowHeight * 5;
        drawBox(c, (byte) 0, (byte) -1, 0, rowHeight * 5, yy,
                selectedRow == 1);
        c.drawRegion(headerBanner, 0, 20, 51, 20, 0, (x + (width / 2)) - 51,
                yy + 1, 0);
        c.drawRegion(headerBanner, 0, 20, 51, 20, 2, x + (width / 2), yy + 1, 0);
        Fonts.headerFont.drawText(c, GameText.upgradeTabLabel, xx +
                (width / 2), yy + 3, 2);
        yy += rowHeight + 2;

        // Each of the four upgrade tokens has its own style. Token 0 is a bold title and token 1
        // is text with its value at x + 80. Token 2 is plain text, and token 3 is small text with
        // a progressValue/100 bar starting a third of the way across and 3/5 of the width wide.
        if (items.size() > 0) {
            for (int i = 0; i < 4; i++) {
                Token tok = (Token) items.get(i);

                if ((i == 0)) {
                    Fonts.boldFont.drawText(c, tok.text,
                            xx + 5,
                            yy, 0);
                } else if ((i == 1)) {
                    Fonts.mainFont.drawText(c, tok.text, xx + 5,
                            yy, 0);
                    Fonts.smallFont.drawText(c,
                            new StringBuffer().append(tok.value).toString(),
                            xx
                                    +
                                    80, yy, 0);
                } else if ((i == 2)) {
                    Fonts.mainFont.drawText(c, tok.text, xx + 5,
                            yy, 0);
                } else {
                    Fonts.smallFont.drawText(c, tok.text, xx + 5,
                            yy, 0);
                    BattleScreen.drawBar(c, (byte) 2,
                            progressValue, 100,
                            x + (width / 3), yy, 0,
                            (padding << 1) + 2, (width / 5) * 3, 1,
                            false, 0, false, 0);
                }

                yy += rowHeight;
            }
        }

        // With visibleRows 2 this box is 5 rows tall.
        drawBox(c, (byte) 1, (byte) -1, 0, rowHeight * ((visibleRows << 1) +
                1), yy, selectedRow == 3);
        c.drawRegion(headerBanner, 0, 40, 51, 20, 0, (x + (width / 2)) - 51,
                yy + 1, 0);
        c.drawRegion(headerBanner, 0, 40, 51, 20, 2, x + (width / 2), yy + 1, 0);
        Fonts.headerFont.drawText(c, GameText.statsLabel, xx +
                (width / 2), yy + 3, 2);
        yy += rowHeight + 2;

        // Tokens from index 4 on are each drawn as "- " plus their text, one row apiece.
        if (items.size() >= 4) {
            for (int i = 4; i < items.size(); i++) {
                Token tok = (Token) items.get(i);
                Fonts.boldFont.drawText(
                        c, new StringBuffer().append("- ").append(tok.text).toString(),
                        xx + 5, yy, 0);
                yy += rowHeight;
            }
        }

        super.drawAll(c);
    }

    public final void updateHover() {
        scroll.updateOnTick();

        if (MainCanvas.pointerReleased && MainCanvas.isPointerInside(x, y, width, height)) {
            // Each region is built in content rows and moved to screen space by subtracting the
            // scroll target. For example, with 3 labels, 5 stats, rowHeight 20 and target 0, this
            // region starts at y + 200 and spans 3 rows.
            int h = ((1 + GameText.guildInfoLabels.length + 1) +
                    GameText.statNames.length) * rowHeight;

            if (MainCanvas.isTapInside(x, y + (h - scroll.targetPosition),
                    width, (1 + visibleRows) * rowHeight)) {
                if ((Hero.regenRate == 0) ||
                        (Hero.regenRate == 1)) {
                    actionButton.activate();
                    MainCanvas.pointerReleased = false;
                }
            }

            // The upgrade region starts 4 rows down and spans 5 rows, and only acts while upgrade
            // points remain.
            h = 4 * rowHeight;

            if (MainCanvas.isTapInside(x, y + (h - scroll.targetPosition),
                    width, 5 * rowHeight)) {
                if ((WorldScene.localPlayer.stats.upgradePoints > 0) &&
                        (Hero.regenRate == 0)) {
                    buyButton.activate();
                    MainCanvas.pointerReleased = false;
                }
            }

            h = (1 + GameText.guildInfoLabels.length + 1) * rowHeight;

            if (MainCanvas.isTapInside(x, y + (h - scroll.targetPosition),
                    width, GameText.statNames.length * rowHeight)) {
                if ((WorldScene.localPlayer.stats.addPoints > 0) &&
                        (Hero.regenRate == 0)) {
                    // Picks the stat row from the pointer. For example, pointerY 260, y 100, h =
                    // 5*20 = 100 and target 0 give (260 - 200)/20 = 3. That stat index is sent
                    // with command 6.
                    int index = MainCanvas.pointerY - ((y + (h - scroll.targetPosition)));
                    index = index / rowHeight;

                    if ((index >= 0) && (index < GameText.statNames.length)) {
                        PacketSender2.getInstance().sendTypedCommand((byte) 6, "", 1, (byte) index);
                    }

                    MainCanvas.pointerReleased = false;
                }
            }
        }
    }

    /**
     * Only the scroller needs per-tick motion here.
     */
    public final void tick() {
        scroll.stepPhysics();
    }

    public final void activateShortcut() {
        int oldRow = selectedRow;

        if (MainCanvas.keyPressed[2]) {
            MainCanvas.consumeKey(2);

            if (selectedRow > 0) {
                selectedRow--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.consumeKey(8);

            // Keys 2 and 8 step selectedRow within 0 to 3.
            if (selectedRow < 3) {
                selectedRow++;
            }
        }

        if (oldRow != selectedRow) {
            int py = 0;

            if ((selectedRow >= 0) && (selectedRow < rowOffsets.length)) {
                // Scrolls so the section sits a quarter-height below the top. For example, row 1
                // with rowHeight 20 and height 200 gives 80 - 50 = 30. Row 0 goes to the top and
                // row 3 to the end.
                py = (rowOffsets[selectedRow] * rowHeight) - (height / 4);
            }

            if (selectedRow == 0) {
                py = 0;
            }

            if (selectedRow == 3) {
                py = scroll.maxPosition;
            }

            scroll.setPosition(py);
        }

        if (oldRow != selectedRow) {
            // The centre button is recomputed only when the row changes, so point or regenRate
            // changes take effect on the next move. Row 0 never gets a button.
            centerButton = null;

            if ((selectedRow == 2)
                    &&
                    (WorldScene.localPlayer.stats.addPoints > 0) &&
                    (Hero.regenRate == 0)) {
                centerButton = sellButton;
            } else if ((selectedRow == 1)
                    && (WorldScene.localPlayer.stats.upgradePoints > 0) &&
                    (Hero.regenRate == 0)) {
                centerButton = buyButton;
            } else if ((selectedRow == 3)
                    && ((Hero.regenRate == 0) ||
                    (Hero.regenRate == 1))) {
                centerButton = actionButton;
            }
        }

        super.activateShortcut();
    }

    /**
     * Nulls the shared statics. cinitclone or initItems must run again before a panel draws.
     */
    public static void clears() {
        instance = null;
        font = null;
        items = null;
    }
}
