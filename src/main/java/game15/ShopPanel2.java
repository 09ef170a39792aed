/*
 * Draws a scrolling sheet for the local player in three boxed sections. The first shows a header
 * and the player's body. The second shows the first four items14 entries. The third lists any
 * entries after the fourth with a "- " prefix. items14 is static and shared, and instance points
 * at the most recently built panel. Keys move a section selection from 0 to 3, which scrolls
 * through the rowOffsets table and chooses which widget sits in tertiaryWidget; taps on fixed row
 * bands activate widgets or send attribute packets. What is allowed depends on Player.rank and the
 * player's point counts. onRelease handles widget ids 1 to 4, and id 4 is the confirm widget of
 * the prompt opened by id 2.
 */
package game15;

public final class ShopPanel2 extends ChatBox {
    public static ShopPanel2 instance;
    private int[] rowIds;
    private static Fonts fonts;
    private Widget inventoryButton;
    private Widget skillButton;
    private Widget questButton;
    private int selectedSlot = 0;
    private PromptDialog dialog;
    public short selectedItem = 0;
    private int slotCount = 2;
    public static ObjectList items14;
    private int[] rowOffsets;

    public static void initItems() {
        items14 = new ObjectList();
    }

    public static void cinitclone() {
        IntList.add(119);
        initItems();
    }

    public ShopPanel2(String text, Host host) {
        super(text, (byte) 5);
        // Scroll targets for each section, in rows: {0, 4, 8, 16, 20, 20}. handleKeys multiplies
        // the entry for the selected index by rowHeight.
        int[] offsets = new int[6];
        offsets[1] = 4;
        offsets[2] = 8;
        offsets[3] = 16;
        offsets[4] = 20;
        offsets[5] = 20;
        rowOffsets = offsets;
        instance = this;
    }

    @Override
    public final void layout(int newX, int x, int width, int y, int inset, int padding) {
        this.x = newX;
        this.y = x;
        this.width = width;
        this.height = y;
        this.inset = inset;
        this.padding = padding;
        this.rowHeight = GameMain.lineHeight + 4;
        fonts = Fonts.bodyFont;
        // rowIds holds the pixel width of each crewInfoLabels string, measured with bodyFont.
        rowIds = new int[GameStrings.crewInfoLabels.length];
        for (int i = 0; i < GameStrings.crewInfoLabels.length; i++) {
            rowIds[i] = fonts.stringWidth(GameStrings.crewInfoLabels[i]);
        }
        // resizeScroll needs rowHeight and height set above, and it replaces the scroller on every
        // layout.
        resizeScroll();
        this.selectedIndex = 0;
        // Widget ids 1, 2 and 3 are the cases handled in onRelease.
        skillButton = new Widget(GameStrings.addPointsTitle, 1, this);
        inventoryButton = new Widget(GameStrings.notificationLabel, 2, this);
        questButton = new Widget(GameStrings.upgradeTabLabel, 3, this);
    }

    public final void resizeScroll() {
        // Counts content rows: labels, attributes, 3 headers and slotCount - 1 extra rows. With 4
        // labels and 5 attributes this is 13 rows; at rowHeight 19 and height 200, the span is 247
        // + 5 - 200 = 52.
        int rows = GameStrings.crewInfoLabels.length + 3 +
                GameStrings.attributeNames.length;
        slotCount = 2;
        if (slotCount < 2) {
            slotCount = 2;
        }
        rows += slotCount - 1;
        int totalRows = rows;
        int maxScroll = totalRows * rowHeight + 5 - height;
        scrollBar = new ScrollPhysics(x, y, width, height, maxScroll, true);
    }

    @Override
    public final void paint(Painter painter) {
        painter.setClip(x - inset, y - 2, width + (inset << 1), height + 2);
        painter.translate(0, -scrollBar.target);
        int top = y;
        int left = x + 2;

        // Each section box blinks when its index is selected; index 2 has no box of its own.
        drawButton(painter, (byte) 3, (byte) -1, 0, rowHeight * 6, top, selectedIndex == 0);
        // The same 51×20 header piece is drawn left of centre and again right of centre with
        // transform 2. The source y of 0, 20 or 40 picks the piece per section.
        painter.drawRegion(PanelRenderer.panelImage37, 0, 0, 51, 20, 0, x + width / 2 - 51, top + 1, 0);
        painter.drawRegion(PanelRenderer.panelImage37, 0, 0, 51, 20, 2, x + width / 2, top + 1, 0);
        Fonts.titleFont.drawText(painter, GameStrings.playerLabel, left + width / 2, top + 3, 2);
        top += rowHeight + 2;
        PanelRenderer.drawFrame(painter, left + width / 2 - 30, top, 60, 66, (byte) 0, 4);
        GameScreen3.localPlayer.drawBody(painter, left + width / 2, top + 40 + GameScreen3.localPlayer.bodyHeight / 4 + 5, true);
        Fonts.titleFont.drawText(painter, GameScreen3.localPlayer.name, left + width / 2, top + 72, 2);
        // The first box is 6 rows tall: the header row plus 2 px, then five more rows for the
        // portrait.
        top += rowHeight * 5;
        drawButton(painter, (byte) 0, (byte) -1, 0, rowHeight * 5, top, selectedIndex == 1);
        painter.drawRegion(PanelRenderer.panelImage37, 0, 20, 51, 20, 0, x + width / 2 - 51, top + 1, 0);
        painter.drawRegion(PanelRenderer.panelImage37, 0, 20, 51, 20, 2, x + width / 2, top + 1, 0);
        Fonts.titleFont.drawText(painter, GameStrings.infoHeader, left + width / 2, top + 3, 2);
        top += rowHeight + 2;
        if (items14.size() > 0) {
            // When any items exist, exactly the first four are drawn, each in its own font. The
            // second also shows its count 80 px in, and the fourth gets a bar from
            // GameScreen.paintBar fed with selectedItem.
            for (int i = 0; i < 4; i++) {
                ItemStack item = (ItemStack) items14.get(i);
                if (i == 0) {
                    Fonts.labelFont.drawText(painter, item.label, left + 5, top, 0);
                } else if (i == 1) {
                    Fonts.bodyFont.drawText(painter, item.label, left + 5, top, 0);
                    Fonts.valueFont.drawText(painter, String.valueOf(item.count), left + 80, top, 0);
                } else if (i == 2) {
                    Fonts.bodyFont.drawText(painter, item.label, left + 5, top, 0);
                } else {
                    Fonts.valueFont.drawText(painter, item.label, left + 5, top, 0);
                    GameScreen.paintBar(painter, (byte) 2, selectedItem,
                            100, (x + width / 3), top, 0, (inset << 1) + 2,
                            width / 5 * 3, 1, false, 0, false, 0);
                }
                top += rowHeight;
            }
        }
        // The stats box spans 2 × slotCount + 1 rows, which is 5 rows with the fixed slotCount of
        // 2.
        drawButton(painter, (byte) 1, (byte) -1, 0, rowHeight * ((slotCount << 1) + 1), top, selectedIndex == 3);
        painter.drawRegion(PanelRenderer.panelImage37, 0, 40, 51, 20, 0, x + width / 2 - 51, top + 1, 0);
        painter.drawRegion(PanelRenderer.panelImage37, 0, 40, 51, 20, 2, x + width / 2, top + 1, 0);
        Fonts.titleFont.drawText(painter, GameStrings.statsLabel, left + width / 2, top + 3, 2);
        top += rowHeight + 2;
        if (items14.size() >= 4) {
            for (int i = 4; i < items14.size(); i++) {
                ItemStack item = (ItemStack) items14.get(i);
                Fonts.labelFont.drawText(painter, "- " + item.label, left + 5, top, 0);
                top += rowHeight;
            }
        }
        super.paint(painter);
    }

    @Override
    public final void reset() {
        scrollBar.step();
    }

    public final void updateHover() {
        scrollBar.updateVertical();
        // Only a released tap inside the panel is handled. Each band converts content rows to
        // screen y by subtracting the scroll target and adding y, and each match clears
        // pointerReleased.
        if (!GameMain.pointerReleased || !GameMain.isPointerAt(x, y, width, height)) {
            return;
        }
        // This band starts after the labels, the attributes and two header rows, and is slotCount
        // + 1 rows tall. Ranks 0 and 1 can use it to open the announcement prompt.
        int rowTop = (GameStrings.crewInfoLabels.length + 1 +
                GameStrings.attributeNames.length + 1) * rowHeight;
        if (GameMain.isTapInRect(x, rowTop - scrollBar.target + y,
                width, (slotCount + 1) * rowHeight) &&
                (Player.rank == 0 || Player.rank == 1)) {
            inventoryButton.activate();
            GameMain.pointerReleased = false;
        }
        // Rows 4 to 8 trigger the id 3 request, but only for rank 0 with unspent skill points.
        rowTop = 4 * rowHeight;
        if (GameMain.isTapInRect(x, rowTop - scrollBar.target + y,
                width, 5 * rowHeight) && Player.rank == 0 && GameScreen3.localPlayer.stats.skillPoints > 0) {
            questButton.activate();
            GameMain.pointerReleased = false;
        }
        rowTop = (GameStrings.crewInfoLabels.length + 2) * rowHeight;
        if (GameMain.isTapInRect(x, rowTop - scrollBar.target + y,
                width, GameStrings.attributeNames.length * rowHeight) &&
                GameScreen3.localPlayer.stats.potentialPoints > 0 &&
                Player.rank == 0) {
            // The tapped attribute index is the row offset inside the band. For example, a tap 2.5
            // rows down sends index 2.
            int idx = (GameMain.pointerY - (rowTop - scrollBar.target + y)) / rowHeight;
            if (idx >= 0 && idx < GameStrings.attributeNames.length) {
                PacketSender2.getInstance().sendSudoLike((byte) 6, "", 1, (byte) idx);
            }
            GameMain.pointerReleased = false;
        }
    }

    public final void handleKeys() {
        int previous = this.selectedIndex;
        if (GameMain.keyState[2]) {
            GameMain.clearKeyStateAt(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            // Selection is clamped to the four section indices 0 to 3.
            if (this.selectedIndex < 3) {
                ++this.selectedIndex;
            }
        }
        if (previous != this.selectedIndex) {
            int offset = 0;
            if (this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length) {
                // The chosen row is placed a quarter of the view below the top. Index 0 is forced
                // to the top and index 3 to maxOffset. For example, index 1 with rowHeight 19 and
                // height 200 gives 76 - 50 = 26.
                offset = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
            }
            if (this.selectedIndex == 0) {
                offset = 0;
            }
            if (this.selectedIndex == 3) {
                offset = this.scrollBar.maxOffset;
            }
            this.scrollBar.setOffset(offset);
        }
        if (previous != this.selectedIndex) {
            // The widget slot is cleared on every change and refilled only when the rank and point
            // conditions for that section hold.
            this.tertiaryWidget = null;
            if (selectedIndex == 2 && GameScreen3.localPlayer.stats.potentialPoints > 0 && Player.rank == 0) {
                this.tertiaryWidget = this.skillButton;
            } else if (this.selectedIndex == 1 && GameScreen3.localPlayer.stats.skillPoints > 0 &&
                    Player.rank == 0) {
                this.tertiaryWidget = this.questButton;
            } else if (this.selectedIndex == 3 && (Player.rank == 0 || Player.rank == 1)) {
                this.tertiaryWidget = this.inventoryButton;
            }
        }
        super.handleKeys();
    }

    @Override
    public final void onRelease(int v, int v2) {
        switch (v) {
            case 1: {
                // The widget version of the attribute request always sends index 0.
                PacketSender2.getInstance().sendSudoLike((byte) 6, "", 1, (byte) 0);
                break;
            }
            case 2: {
                this.dialog = new PromptDialog();
                this.dialog.showPrompt(GameStrings.crewAnnouncementPrompt,
                        new Widget(GameStrings.notificationLabel, 4, this), false, GameStrings.crewNoticeLabel);
                GameMain.setPopup(this.dialog);
                break;
            }
            case 3: {
                PacketSender2.getInstance().sendSudoLike((byte) 13, "", 0, (byte) 0);
                break;
            }
            case 4: {
                String text;
                // Reads the prompt created by case 2, sends its text only if it is non-empty, and
                // closes every popup either way.
                if ((text = this.dialog.textField.getText()).length() > 0) {
                    PacketSender2.getInstance().sendSudoLike((byte) 5, text, 0, (byte) 0);
                }
                GameMain.closeAllPopups();
                break;
            }
        }
    }

    /**
     * After this, items14 is null, so initItems must run again before paint.
     */
    public static void clears() {
        instance = null;
        fonts = null;
        items14 = null;
    }

    static {
        Static.regClass(91);
        cinitclone();
    }
}
