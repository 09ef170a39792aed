/*
 * Lays out a scrolling options page in three tabbed sections: a role section with the local
 * player's avatar, a stats section showing the first four entries of the static entries list, and
 * an info section listing the remaining entries. Its buttons send action ids 1 to 3 into onDrag,
 * and action 2 opens a text dialog whose confirm button sends action 4 back to it. Keys 2 and 8
 * move the selection between section indices 0 to 3, which scrolls the view through the offsets
 * table and picks which button, if any, sits in the centre slot. Taps in fixed row bands are
 * routed to the same actions, and each band is gated on HeroUnit.gridY and the local player's
 * displayItem.
 */
package game18;

public final class OptionsPanel extends MessagePanel {
    /**
     * The constructor sets this to the newest panel, and clears sets it to null.
     */
    public static OptionsPanel instance;

    private static Fonts font;

    /**
     * The pixel width of each guildInfoLabels string, measured with statusFont in fonts().
     */
    private int[] slotIds;

    private Button buyButton;

    private Button sellButton;

    private Button examineButton;

    private int pending;

    /**
     * Created by action 2 and read back by action 4, so action 4 relies on action 2 having run
     * first.
     */
    private ChoiceDialog dialog;

    /**
     * Drawn as the fill of a bar scaled to 100 in the stats section.
     */
    public short amount;

    /**
     * Read by draw and updateWidgets to size the info section band. initScrollBar always resets it
     * to 2.
     */
    private int rows;

    public static ObjectList entries;

    // Scroll offsets, in rows, for each section
    private int[] offsets;

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static void initEntries() {
        entries = new ObjectList();
    }

    public static void cinitclone() {
        Class229.add(119);
        initEntries();
    }

    public OptionsPanel(String s, Host host) {
        super(s, (byte) 5);
        pending = 0;
        amount = 0;
        rows = 2;

        // Scroll targets in rows for selection indices 0 to 5. activateSelected overrides indices
        // 0 and 3 with the top and the bottom of the scroll range.
        int[] table = new int[6];
        table[1] = 4;
        table[2] = 8;
        table[3] = 16;
        table[4] = 20;
        table[5] = 20;
        offsets = table;
        instance = this;
    }

    public final void onDrag(int action, int value) {
        switch (action) {
        case 1:
            // Action 1 sends payload type 6 with an empty string and a trailing byte of 0.
            OutgoingPackets.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) 0);
            return;

        case 2:
            dialog = new ChoiceDialog();
            dialog.showMessage(UiText.crewAnnouncementPrompt, new Button(UiText.notificationLabel, 4, this),
                    false, UiText.crewAnnouncementLabel);
            MainCanvas.setOverlay(dialog);
            return;

        case 3:
            OutgoingPackets.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
            return;

        case 4:
            String s;
            // Empty input sends nothing, but closeAll still dismisses the dialog.
            if ((s = dialog.inputField.getText()).length() > 0)
                OutgoingPackets.getInstance().sendTypedPayload((byte) 5, s, 0, (byte) 0);
            MainCanvas.closeAll();
            return;
        }
    }

    public final void layout(int left, int top, int width, int height, int padding, int gap) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.gap = gap;
        // Rows track the current line height plus 4 pixels of spacing.
        rowHeight = MainCanvas.lineHeight + 4;
        fonts();
        initScrollBar();
        selectedIndex = 0;
        buyButton = new Button(UiText.addPointsButton, 1, this);
        sellButton = new Button(UiText.notificationLabel, 2, this);
        examineButton = new Button(UiText.upgradeTabLabel, 3, this);
    }

    private void fonts() {
        font = Fonts.statusFont;
        slotIds = new int[UiText.guildInfoLabels.length];

        for (int k = 0; k < UiText.guildInfoLabels.length; k++)
            slotIds[k] = font.measure(UiText.guildInfoLabels[k]);
    }

    public final void initScrollBar() {
        // The content row count is the guild labels, the stat names and 3 header rows. For
        // example, 3 labels and 4 stats give 10 rows, and rows = 2 adds 1 for a total of 11.
        int count = UiText.guildInfoLabels.length + 3 + UiText.statNames.length;
        rows = 2;

        if (rows < 2)
            rows = 2;

        int total = count + (rows - 1);
        // The extra 5 pixels let the final row clear the bottom edge when scrolled to the maximum.
        scrollBar = new DragScroller(left, top, width, height, total * rowHeight + 5 - height, true);
    }

    public final void draw(Canvas2D g) {
        int k;
        int x;
        int y;
        g.setClip(left - padding, top - 2, width + (padding << 1), height + 2);
        g.translate(0, -scrollBar.value);
        y = top;
        x = left + 2;
        // Each section header is a tab that is highlighted when its selection index is active,
        // with the role tab spanning 6 rows.
        drawTab(g, (byte) 3, (byte) -1, 0, rowHeight * 6, y, selectedIndex == 0);
        // The same 51x20 slice of iconSprite38 is drawn on both sides of the centre, the second
        // copy with transform 2. The source y of 0, 20 or 40 picks each section's strip.
        g.drawRegion(iconSprite38, 0, 0, 51, 20, 0, left + width / 2 - 51, y + 1, 0);
        g.drawRegion(iconSprite38, 0, 0, 51, 20, 2, left + width / 2, y + 1, 0);
        Fonts.titleFont.drawText(g, UiText.playerRoleLabel, x + width / 2, y + 3, 2);
        y = y + (rowHeight + 2);
        drawFramedBox(g, x + width / 2 - 30, y, 60, 66, (byte) 0, 4);
        // The avatar is anchored lower for taller players, at a quarter of their height.
        GameScene.localPlayer.draw(g, x + width / 2, y + 40 + GameScene.localPlayer.height / 4 + 5, true);
        Fonts.titleFont.drawText(g, GameScene.localPlayer.name, x + width / 2, y + 72, 2);
        // Skips the five rows taken by the avatar box and name, so the stats tab starts below
        // them.
        y = y + rowHeight * 5;
        drawTab(g, (byte) 0, (byte) -1, 0, rowHeight * 5, y, selectedIndex == 1);
        g.drawRegion(iconSprite38, 0, 20, 51, 20, 0, left + width / 2 - 51, y + 1, 0);
        g.drawRegion(iconSprite38, 0, 20, 51, 20, 2, left + width / 2, y + 1, 0);
        Fonts.titleFont.drawText(g, UiText.statsLabel, x + width / 2, y + 3, 2);
        y = y + (rowHeight + 2);

        // Once the list is non-empty this reads indices 0 to 3. Row 0 is a label, row 1 is a key
        // with its amount, row 2 is a plain key, and row 3 is a key beside the amount bar.
        if (entries.size() > 0)
            for (k = 0; k < 4; k++) {
                ConfigEntry entry = (ConfigEntry) entries.get(k);

                if (k == 0)
                    Fonts.labelFont.drawText(g, entry.key, x + 5, y, 0);
                else if (k == 1) {
                    Fonts.statusFont.drawText(g, entry.key, x + 5, y, 0);
                    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(entry.amount)).toString(), x + 80, y, 0);
                } else if (k == 2)
                    Fonts.statusFont.drawText(g, entry.key, x + 5, y, 0);
                else {
                    Fonts.smallFont.drawText(g, entry.key, x + 5, y, 0);
                    MapScreen.drawItemBar(g, (byte) 2, amount, 100, left + width / 3, y, 0, (padding << 1) + 2, width / 5 * 3,
                            1, false, 0, false, 0);
                }

                y = y + rowHeight;
            }

        // The info tab's height is 2*rows+1 rows, which is 5 with rows fixed at 2.
        drawTab(g, (byte) 1, (byte) -1, 0, rowHeight * ((rows << 1) + 1), y, selectedIndex == 3);
        g.drawRegion(iconSprite38, 0, 40, 51, 20, 0, left + width / 2 - 51, y + 1, 0);
        g.drawRegion(iconSprite38, 0, 40, 51, 20, 2, left + width / 2, y + 1, 0);
        Fonts.titleFont.drawText(g, UiText.infoTitle, x + width / 2, y + 3, 2);
        y = y + (rowHeight + 2);

        if (entries.size() >= 4)
            for (k = 4; k < entries.size(); k++) {
                ConfigEntry entry = (ConfigEntry) entries.get(k);
                Fonts.labelFont.drawText(g, new StringBuffer("- ").append(entry.key).toString(), x + 5, y, 0);
                y = y + rowHeight;
            }

        super.draw(g);
    }

    public final void onReset() {
        scrollBar.settle();
    }

    public final void updateWidgets() {
        scrollBar.trackDragPrimary();

        if (MainCanvas.pointerTapped && MainCanvas.isPointerIn(left, top, width, height)) {
            // Tap bands are positioned in content rows and shifted by the scroll value. This first
            // band starts after the labels, the stats and two headers, and runs for rows+1 rows.
            int k = (UiText.guildInfoLabels.length + 1 + UiText.statNames.length + 1) * rowHeight;

            if (MainCanvas.isTouchedIn(left, k - scrollBar.value + top, width, (rows + 1) * rowHeight)) {
                if (HeroUnit.gridY == 0 || HeroUnit.gridY == 1) {
                    sellButton.performAction();
                    MainCanvas.pointerTapped = false;
                }
            }

            // A 5-row band starting at row 4 leads to action 3 when gridY is 0 and the display
            // item has a positive tier.
            k = 4 * rowHeight;

            if (MainCanvas.isTouchedIn(left, k - scrollBar.value + top, width, 5 * rowHeight)) {
                if (HeroUnit.gridY == 0 && GameScene.localPlayer.displayItem.tier > 0) {
                    examineButton.performAction();
                    MainCanvas.pointerTapped = false;
                }
            }

            // The stat band starts after the labels and two header rows, with one row per stat
            // name.
            k = (UiText.guildInfoLabels.length + 2) * rowHeight;

            if (MainCanvas.isTouchedIn(left, k - scrollBar.value + top, width, UiText.statNames.length * rowHeight)) {
                if (GameScene.localPlayer.displayItem.count > 0 && HeroUnit.gridY == 0) {
                    // The tapped stat index is sent as the trailing byte of a type 6 payload. For
                    // example, a tap 2.5 rows into the band sends i = 2. The tap is consumed even
                    // if it falls outside the rows.
                    int i;

                    // Row index of the tapped stat
                    if ((i = (MainCanvas.pointerY - (k - scrollBar.value + top)) / rowHeight) >= 0
                            && i < UiText.statNames.length)
                        OutgoingPackets.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) i);

                    MainCanvas.pointerTapped = false;
                }
            }
        }
    }

    public final void activateSelected() {
        int k = selectedIndex;

        if (MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);

            if (selectedIndex > 0)
                selectedIndex--;
        } else if (MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);

            if (selectedIndex < 3)
                selectedIndex++;
        }

        if (k != selectedIndex) {
            // For example, index 2 with rowHeight 20 and height 200 scrolls to 8*20-50 = 110.
            int value = 0;

            if (this.selectedIndex >= 0 && this.selectedIndex < this.offsets.length)
                value = this.offsets[this.selectedIndex] * this.rowHeight - this.height / 4;

            if (this.selectedIndex == 0)
                value = 0;

            if (this.selectedIndex == 3)
                value = this.scrollBar.maxValue;

            this.scrollBar.setValue(value);
        }

        if (k != selectedIndex) {
            // The centre button is picked again only on a change of selection, and it stays empty
            // when no section condition holds.
            centerWidget = null;

            if (selectedIndex == 2 && GameScene.localPlayer.displayItem.count > 0 && HeroUnit.gridY == 0)
                centerWidget = buyButton;
            else if (selectedIndex == 1 && GameScene.localPlayer.displayItem.tier > 0 && HeroUnit.gridY == 0)
                centerWidget = examineButton;
            else if (selectedIndex == 3 && (HeroUnit.gridY == 0 || HeroUnit.gridY == 1))
                centerWidget = sellButton;
        }

        super.activateSelected();
    }

    public static void clears() {
        instance = null;
        font = null;
        entries = null;
    }
}
