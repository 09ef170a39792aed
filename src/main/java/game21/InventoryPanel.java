/*
 * Shows a scrollable panel with three stacked sections: a header with the local player's
 * nameplate, an info block built from the first four tokens of the shared static `offers` list,
 * and a stats block listing every later token. `setBounds` must run before `paint`, `handleHover`
 * or `handleKeyPress`, because it builds `scroll` and the three action widgets. Taps and up/down
 * keys are mapped onto section regions and activate those widgets. Their action codes come back to
 * `onRelease`, which sends typed payloads through `MessageSender` or opens a text prompt. `offers`
 * is created at class init and nulled by `clears`.
 */
package game21;

public final class InventoryPanel extends MenuEntry {

    /**
     * Set by the constructor, so it always refers to the most recently built panel until `clears`
     * resets it.
     */
    public static InventoryPanel instance;
    private Widget buyButton;
    private Widget confirmButton;
    private Widget sellButton;
    private PromptDialog dialog;
    private static Fonts fonts;
    private int pending = 0;
    /**
     * Despite the name, `setBounds` fills this with the standard-font pixel width of each
     * `CrewInfoLabels` entry, one slot per label.
     */
    private int[] itemIds;
    public short quantity = 0;
    /**
     * Number of rows reserved in the last section; `layoutRows` forces it back to 2 on every call.
     */
    private int rowCount = 2;
    /**
     * Row index to scroll to for each `selectedIndex` in `handleKeyPress`; the entries for indexes
     * 0 and 3 are overridden there, to the top and bottom.
     */
    private int[] rowOffsets;
    /**
     * Shared token list: indexes 0 to 3 feed the info section and index 4 onward feeds the stats
     * section.
     */
    public static ObjectList offers;

    static {
        // Running `cinitclone` here means `offers` already exists before any instance paints.
        Static.regClass(91);
        cinitclone();
    }

    public static void cinitclone() {
        ClassInit.require(119);
        resetOffers();
    }

    public InventoryPanel(String title, ChatSource chatSource) {
        super(title, KIND_LIST);
        rowOffsets = new int[] {0, 4, 8, 16, 20, 20};
        instance = this;
    }

    public final void setBounds(int bx, int by, int w, int h, int borderSize, int pad) {
        x = bx;
        y = by;
        width = w;
        height = h;
        margin = borderSize;
        fontHeight = pad;
        // Rows are 4 pixels taller than the canvas row height to leave spacing between lines.
        rowHeight = MainCanvas.rowHeight + 4;
        fonts = Fonts.standard;
        String[] labels = TextResources.CrewInfoLabels;
        itemIds = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            itemIds[i] = fonts.stringWidth(labels[i]);
        }
        // Must follow the assignments above, since `layoutRows` reads `x`, `y`, `width`, `height`
        // and `rowHeight` to size the scroller.
        layoutRows();
        selectedIndex = 0;
        // The integers 1, 2 and 3 are the action codes this panel later receives in `onRelease`.
        buyButton = new Widget(TextResources.AddPointsTitle, 1, this);
        confirmButton = new Widget(TextResources.NotificationLabel, 2, this);
        sellButton = new Widget(TextResources.UpgradeButton, 3, this);
    }

    public final void layoutRows() {
        // Counts crew label rows, three spacer/header rows and one row per stat name, then adds
        // `rowCount - 1`. Example: 5 labels and 4 stats give 12 + 1 = 13 rows.
        int totalRows = TextResources.CrewInfoLabels.length + 2 + 1 + TextResources.StatNames.length;
        rowCount = 2;
        if (rowCount < 2) {
            rowCount = 2;
        }
        totalRows += rowCount - 1;
        // Maximum scroll is content height plus 5 pixels minus the visible height. With 13 rows of
        // 20 px and a height of 200, that is 260 + 5 - 200 = 65.
        scroll = new SliderState(x, y, width, height, (totalRows * rowHeight) + 5 - height, true);
    }

    public final void paint(Painter painter) {
        // The clip is widened by `margin` on each side and 2 px upward so bubble frames drawn left
        // of `x` are not cut.
        painter.setClip(x - margin, y - 2, width + (margin << 1), height + 2);
        // After this translation all drawing uses content coordinates, so `rowY` starts at `y`
        // regardless of scroll.
        painter.translate(0, -scroll.target);
        int rowY = y;
        int sectionX = x + 2;
        // The header bubble spans six rows and blinks as selected when `selectedIndex` is 0.
        drawBubble(painter, (byte) 3, (byte) -1, 0, rowHeight * 6, rowY, selectedIndex == 0);
        // The same 51x20 sprite region is drawn just left of centre and again, with transform 2,
        // just right of it to form one banner.
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 0, 51, 20, 0, x + (width / 2) - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 0, 51, 20, 2, x + (width / 2), rowY + 1, 0);
        Fonts.bold.drawText(painter, TextResources.PlayerLabel, sectionX + (width / 2), rowY + 3, 2);
        rowY += rowHeight + 2;
        PanelRenderer.drawThemedBox(painter, (sectionX + (width / 2)) - 30, rowY, 60, 66, (byte) 0, 4);
        BattleScreen.localPlayer.drawNameplate(painter, sectionX + (width / 2), rowY + 40 + (BattleScreen.localPlayer.nameplateHeight / 4) + 5, true);
        Fonts.bold.drawText(painter, BattleScreen.localPlayer.name, sectionX + (width / 2), rowY + 72, 2);
        // Skips past the 66-pixel nameplate box, measured as five rows.
        rowY += rowHeight * 5;
        drawBubble(painter, (byte) 0, (byte) -1, 0, rowHeight * 5, rowY, selectedIndex == 1);
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 20, 51, 20, 0, x + (width / 2) - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 20, 51, 20, 2, x + (width / 2), rowY + 1, 0);
        Fonts.bold.drawText(painter, TextResources.InfoTitle, sectionX + (width / 2), rowY + 3, 2);
        rowY += rowHeight + 2;
        // Only the first four tokens are drawn here, each with its own style. Token 0 uses the
        // label font, token 1 adds its `count` at x+80, token 2 is plain, and token 3 gets a stat
        // bar.
        if (offers.size() > 0) {
            for (int i = 0; i < 4; i++) {
                Token c = (Token) offers.get(i);
                if (i == 0) {
                    Fonts.label.drawText(painter, c.text, sectionX + 5, rowY, 0);
                } else if (i == 1) {
                    Fonts.standard.drawText(painter, c.text, sectionX + 5, rowY, 0);
                    Fonts.value.drawText(painter, new StringBuffer(String.valueOf(c.count)).toString(), sectionX + 80, rowY, 0);
                } else if (i == 2) {
                    Fonts.standard.drawText(painter, c.text, sectionX + 5, rowY, 0);
                } else {
                    Fonts.value.drawText(painter, c.text, sectionX + 5, rowY, 0);
                    // The bar shows `quantity` against a maximum of 100.
                    MainGameScreen.drawStatBar(painter, (byte) 2, quantity, 100, (x + (width / 3)), rowY, 0, (margin << 1) + 2, (width / 5) * 3, 1, false, 0, false, 0);
                }
                rowY += rowHeight;
            }
        }
        // The stats bubble is `2 * rowCount + 1` rows tall, five rows with the fixed `rowCount` of
        // 2. It blinks when `selectedIndex` is 3.
        drawBubble(painter, (byte) 1, (byte) -1, 0, rowHeight * ((rowCount << 1) + 1), rowY, selectedIndex == 3);
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 40, 51, 20, 0, x + (width / 2) - 51, rowY + 1, 0);
        painter.drawRegion(PanelRenderer.spareSprite37, 0, 40, 51, 20, 2, x + (width / 2), rowY + 1, 0);
        Fonts.bold.drawText(painter, TextResources.StatsLabel, sectionX + (width / 2), rowY + 3, 2);
        rowY += rowHeight + 2;
        // Every token from index 4 to the end is listed as "- text", one row each.
        if (offers.size() >= 4) {
            for (int i2 = 4; i2 < offers.size(); i2++) {
                Token c2 = (Token) offers.get(i2);
                Fonts.label.drawText(painter, new StringBuffer("- ").append(c2.text).toString(), sectionX + 5, rowY, 0);
                rowY += rowHeight;
            }
        }
        super.paint(painter);
    }

    /**
     * Action 1 and action 3 send typed payloads 6 and 13. Action 2 opens a prompt whose OK widget
     * reports action 4, and action 4 reads that prompt.
     */
    public final void onRelease(int action, int arg) {
        switch (action) {
        case 1:
            MessageSender.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) 0);
            break;
        case 2:
            dialog = new PromptDialog();
            dialog.showInput(TextResources.GuildAnnouncementPrompt, new Widget(TextResources.NotificationLabel, 4, this), false, TextResources.GuildAnnouncementLabel);
            MainCanvas.setDialog(dialog);
            break;
        case 3:
            MessageSender.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
            break;
        case 4:
            // Action 4 only comes from the widget created in case 2, so `dialog` is the prompt
            // opened there.
            String value = dialog.inputField.getText();
            // Empty input sends nothing, but the dialogs are still closed either way.
            if (value.length() > 0) {
                MessageSender.getInstance().sendTypedPayload((byte) 5, value, 0, (byte) 0);
            }
            MainCanvas.closeAllDialogs();
            break;
        }
    }

    public final void tick() {
        scroll.applyVelocity();
    }

    public final void handleHover() {
        scroll.sampleMain();
        if (MainCanvas.pointerTapped && MainCanvas.isPointerInArea(x, y, width, height)) {
            // Row where the last section begins: crew labels plus stat names plus two rows.
            // Subtracting `scroll.target` converts it to screen space.
            int rowNum = TextResources.CrewInfoLabels.length + 1 + TextResources.StatNames.length + 1;
            int localY = (rowNum * rowHeight) - scroll.target + y;
            // The hit area covers `rowCount + 1` rows and only counts when `unusedByteB` is 0 or
            // 1.
            if (MainCanvas.wasPointerInArea(x, localY, width, (rowCount + 1) * rowHeight) && (PlayerUnit.unusedByteB == 0 || PlayerUnit.unusedByteB == 1)) {
                confirmButton.activate();
                // Clearing the flag marks the tap as consumed for other handlers.
                MainCanvas.pointerTapped = false;
            }
            // This region starts at row 4 and spans five rows, and only fires when upgrades are
            // available.
            int depositY = (4 * rowHeight) - scroll.target + y;
            if (MainCanvas.wasPointerInArea(x, depositY, width, 5 * rowHeight) && PlayerUnit.unusedByteB == 0 && BattleScreen.localPlayer.enhancement.upgradeCount > 0) {
                sellButton.activate();
                MainCanvas.pointerTapped = false;
            }
            // The stat list starts two rows after the crew labels; each stat occupies one row.
            int statStart = (TextResources.CrewInfoLabels.length + 2) * rowHeight;
            if (MainCanvas.wasPointerInArea(x, statStart - scroll.target + y, width, TextResources.StatNames.length * rowHeight) && BattleScreen.localPlayer.enhancement.statCount > 0 && PlayerUnit.unusedByteB == 0) {
                int localY2 = MainCanvas.pointerY - (statStart - scroll.target + y);
                // Row within the stat list. Example: with 20-px rows, a pointer 45 px below the
                // list start gives entry 2, which is sent as the payload's last byte.
                int entry = localY2 / rowHeight;
                // The range check drops taps landing exactly on the list's bottom edge.
                if (entry >= 0 && entry < TextResources.StatNames.length) {
                    MessageSender.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) entry);
                }
                MainCanvas.pointerTapped = false;
            }
        }
    }

    public final void handleKeyPress() {
        int lastSelected = selectedIndex;
        // Key 2 moves the selection up and key 8 moves it down, clamped to the four sections 0 to
        // 3.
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
        if (lastSelected != selectedIndex) {
            int pos = 0;
            if (selectedIndex >= 0 && selectedIndex < rowOffsets.length) {
                // Scrolls so the selected section sits a quarter of the panel below the top.
                // Example: index 2 with 20-px rows and height 200 gives 8 * 20 - 50 = 110.
                pos = (rowOffsets[selectedIndex] * rowHeight) - (height / 4);
            }
            if (selectedIndex == 0) {
                pos = 0;
            }
            if (selectedIndex == 3) {
                pos = scroll.maxPosition;
            }
            scroll.setPosition(pos);
        }
        if (lastSelected != selectedIndex) {
            // The centre button is recomputed on every selection change. It stays null when the
            // selected section's condition fails: index 2 needs stat points, index 1 needs
            // upgrades, index 3 needs `unusedByteB` 0 or 1.
            centerButton = null;
            if (selectedIndex == 2 && BattleScreen.localPlayer.enhancement.statCount > 0 && PlayerUnit.unusedByteB == 0) {
                centerButton = buyButton;
            } else if (selectedIndex == 1 && BattleScreen.localPlayer.enhancement.upgradeCount > 0 && PlayerUnit.unusedByteB == 0) {
                centerButton = sellButton;
            } else if (selectedIndex == 3 && (PlayerUnit.unusedByteB == 0 || PlayerUnit.unusedByteB == 1)) {
                centerButton = confirmButton;
            }
        }
        // Base key handling runs last, after `centerButton` reflects the new selection.
        super.handleKeyPress();
    }

    public static void resetOffers() {
        // Replaces the shared list, discarding all previous tokens.
        offers = new ObjectList();
    }

    public static void clears() {
        // After this, `offers` is null, so `resetOffers` must run again before any panel paints.
        instance = null;
        fonts = null;
        offers = null;
    }
}
