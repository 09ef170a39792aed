/*
 * Shows a scrolling profile panel with three framed sections: a player portrait and name, an info
 * block built from the first four shared entries, and a stats list from the rest. Each new
 * instance becomes the static instance. setBounds must run before drawing, since it sets the row
 * height, the scroll physics (through layoutRows) and the three buttons whose ids return through
 * onDrag. Keys step the selection through indices 0 to 3, scrolling to each and picking the centre
 * button. Pointer clicks test the same regions directly, gated on Player.statB and the session
 * wallet.
 */
package game24;

public final class StartMenu extends MenuEntry2
{
    public static StartMenu instance;
    /**
     * Wrap width of each crew info label, measured with the body font in setBounds.
     */
    private int[] rowLimits;
    private static Fonts font;
    private ActionButton buyButton;
    private ActionButton sellButton;
    private ActionButton upgradeButton;
    private int selectedTab;
    private MessageBox dialog;
    public short level;
    /**
     * Fixed at 2. It sets the height of the stats box, the height of its click region and part of
     * the scroll range.
     */
    private int visibleRows;
    public static ObjectList entries;
    /**
     * Row position that each selection index scrolls to, in rowHeight units. Indices 0 and 3
     * override it with the top and bottom.
     */
    private int[] rowOffsets;
    
    public static void createEntries() {
        StartMenu.entries = new ObjectList();
    }
    
    static {
        Static.regClass(91);
        initStatics();
    }
    
    public static void initStatics() {
        IntegerRegistry.register(119);
        createEntries();
    }
    
    public StartMenu(final String s, final ChatSource chatSource) {
        super(s, (byte)5);
        this.selectedTab = 0;
        this.level = 0;
        this.visibleRows = 2;
        this.rowOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
        StartMenu.instance = this;
    }
    
    /**
     * Actions 1 and 3 send requests at once. Action 2 opens a prompt whose button returns as
     * action 4, so the dialog must exist before action 4 runs.
     */
    public final void onDrag(final int n, final int n2) {
        switch (n) {
            case 1: {
                MessageSender.getInstance().sendMultiField((byte)6, "", 1, (byte)0);
                return;
            }
            case 3: {
                MessageSender.getInstance().sendMultiField((byte)13, "", 0, (byte)0);
                return;
            }
            case 2: {
                this.dialog = new MessageBox();
                this.dialog.setPrompt(GameTexts.crewAnnouncementPrompt, new ActionButton(GameTexts.notificationLabel, 4, this), false, GameTexts.guildAnnouncementLabel);
                Game.showDialog(this.dialog);
                return;
            }
            case 4: {
                final String text;
                // Only non-empty text is sent, but the dialog closes either way.
                if ((text = this.dialog.inputField.getText()).length() > 0) {
                    MessageSender.getInstance().sendMultiField((byte)5, text, 0, (byte)0);
                }
                Game.closeDialog();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public final void setBounds(final int x, final int y, final int width, final int height, final int shadowOffset, final int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shadowOffset = shadowOffset;
        this.padding = padding;
        // Each row is the font scale plus 4 pixels of spacing.
        this.rowHeight = Game.uiScale + 4;
        StartMenu.font = Fonts.bodyFont;
        this.rowLimits = new int[GameTexts.crewInfoLabels.length];
        for (int i = 0; i < GameTexts.crewInfoLabels.length; ++i) {
            this.rowLimits[i] = StartMenu.font.wrapWidth(GameTexts.crewInfoLabels[i]);
        }
        this.layoutRows();
        this.selectedIndex = 0;
        this.buyButton = new ActionButton(GameTexts.notificationLabel, 2, this);
        this.sellButton = new ActionButton(GameTexts.confirmLabel, 1, this);
        this.upgradeButton = new ActionButton(GameTexts.upgradeTitleLabel, 3, this);
    }
    
    public final void layoutRows() {
        // The total row count is the crew labels plus 3 headers plus the stat names. With 4
        // labels, 5 stats and a 16-pixel row, (12 + 1) * 16 + 5 - 150 gives a range of 63.
        final int n = GameTexts.crewInfoLabels.length + 3 + GameTexts.statNames.length;
        this.visibleRows = 2;
        if (this.visibleRows < 2) {
            this.visibleRows = 2;
        }
        this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, this.height, (n + (this.visibleRows - 1)) * this.rowHeight + 5 - this.height, true);
    }
    
    public final void drawWidgets(final Painter painter) {
        painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.targetOffset);
        final int y = this.y;
        final int n = this.x + 2;
        // The header box is 6 rows tall and is highlighted at index 0. Its banner is one 51x20
        // region drawn twice, the second copy with transform 2, so the two halves meet at the
        // centre.
        this.drawButton(painter, (byte)3, (byte)(-1), 0, this.rowHeight * 6, y, this.selectedIndex == 0);
        painter.drawRegion(StartMenu.sprite37, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, y + 1, 0);
        painter.drawRegion(StartMenu.sprite37, 0, 0, 51, 20, 2, this.x + this.width / 2, y + 1, 0);
        Fonts.headerFont.drawText(painter, GameTexts.playerWord, n + this.width / 2, y + 3, 2);
        final int n2 = y + (this.rowHeight + 2);
        // A 60x66 portrait slot is centred under the header, with the session overlay and the name
        // drawn inside it.
        InterfaceDrawer.drawSlotFrame(painter, n + this.width / 2 - 30, n2, 60, 66, (byte)0, 4);
        GameScene.session.drawOverlay(painter, n + this.width / 2, n2 + 40 + GameScene.session.height / 4 + 5, true);
        Fonts.headerFont.drawText(painter, GameScene.session.name, n + this.width / 2, n2 + 72, 2);
        // The info box starts 5 rows below the portrait section and is highlighted at index 1.
        int n3 = n2 + this.rowHeight * 5;
        this.drawButton(painter, (byte)0, (byte)(-1), 0, this.rowHeight * 5, n3, this.selectedIndex == 1);
        painter.drawRegion(StartMenu.sprite37, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, n3 + 1, 0);
        painter.drawRegion(StartMenu.sprite37, 0, 20, 51, 20, 2, this.x + this.width / 2, n3 + 1, 0);
        Fonts.headerFont.drawText(painter, GameTexts.infoTitle, n + this.width / 2, n3 + 3, 2);
        n3 += this.rowHeight + 2;
        if (StartMenu.entries.size() > 0) {
            // Once the list is non-empty, indices 0 to 3 are read, each in a fixed role: title,
            // name with key code, body line, and a value row with the player card at level.
            for (int i = 0; i < 4; ++i) {
                final KeyBinding keyBinding = (KeyBinding)StartMenu.entries.get(i);
                if (i == 0) {
                    Fonts.labelFont.drawText(painter, keyBinding.name, n + 5, n3, 0);
                }
                else if (i == 1) {
                    Fonts.bodyFont.drawText(painter, keyBinding.name, n + 5, n3, 0);
                    Fonts.valueFont.drawText(painter, new StringBuffer(String.valueOf(keyBinding.keyCode)).toString(), n + 80, n3, 0);
                }
                else if (i == 2) {
                    Fonts.bodyFont.drawText(painter, keyBinding.name, n + 5, n3, 0);
                }
                else {
                    Fonts.valueFont.drawText(painter, keyBinding.name, n + 5, n3, 0);
                    MapScreen.renderPlayerCard(painter, (byte)2, this.level, 100, this.x + this.width / 3, n3, 0, (this.shadowOffset << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
                }
                n3 += this.rowHeight;
            }
        }
        // The stats box is rowHeight * (2 * visibleRows + 1), which is 5 rows with visibleRows 2.
        // It is highlighted at index 3, so index 2 highlights no box.
        this.drawButton(painter, (byte)1, (byte)(-1), 0, this.rowHeight * ((this.visibleRows << 1) + 1), n3, this.selectedIndex == 3);
        painter.drawRegion(StartMenu.sprite37, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, n3 + 1, 0);
        painter.drawRegion(StartMenu.sprite37, 0, 40, 51, 20, 2, this.x + this.width / 2, n3 + 1, 0);
        Fonts.headerFont.drawText(painter, GameTexts.statsLabel, n + this.width / 2, n3 + 3, 2);
        n3 += this.rowHeight + 2;
        if (StartMenu.entries.size() >= 4) {
            // Entries from index 4 onward are listed, one per row, each with a "- " prefix.
            for (int j = 4; j < StartMenu.entries.size(); ++j) {
                Fonts.labelFont.drawText(painter, new StringBuffer("- ").append(((KeyBinding)StartMenu.entries.get(j)).name).toString(), n + 5, n3, 0);
                n3 += this.rowHeight;
            }
        }
        super.drawWidgets(painter);
    }
    
    public final void reset() {
        this.scrollBar.step();
    }
    
    /**
     * Each region is given in content rows and turned into screen coordinates by subtracting
     * targetOffset and adding y. The click is consumed only by a matching region, and later
     * regions are still tested after an earlier one has consumed it.
     */
    public final void drawArrows() {
        this.scrollBar.updateX();
        if (!Game.clickPending || !Game.isPointerInBounds(this.x, this.y, this.width, this.height)) {
            return;
        }
        final int n = (GameTexts.crewInfoLabels.length + 1 + GameTexts.statNames.length + 1) * this.rowHeight;
        if (Game.isPointerInRect(this.x, n - this.scrollBar.targetOffset + this.y, this.width, (this.visibleRows + 1) * this.rowHeight) && (Player.statB == 0 || Player.statB == 1)) {
            this.buyButton.activate();
            Game.clickPending = false;
        }
        final int n2 = 4 * this.rowHeight;
        // The region covering rows 4 to 8 activates upgrade only while gold is positive and statB
        // is 0.
        if (Game.isPointerInRect(this.x, n2 - this.scrollBar.targetOffset + this.y, this.width, 5 * this.rowHeight) && Player.statB == 0 && GameScene.session.wallet.gold > 0) {
            this.upgradeButton.activate();
            Game.clickPending = false;
        }
        final int n3 = (GameTexts.crewInfoLabels.length + 2) * this.rowHeight;
        if (Game.isPointerInRect(this.x, n3 - this.scrollBar.targetOffset + this.y, this.width, GameTexts.statNames.length * this.rowHeight) && GameScene.session.wallet.points > 0 && Player.statB == 0) {
            // row under the pointer picks the stat
            final int n4;
            // With 4 labels and 16-pixel rows, the region starts at 6 rows, or 96 pixels. With
            // targetOffset 20 and y 40, its top is at 116, so mouseY 150 gives 34 / 16 = 2 and
            // stat 2 is sent.
            if ((n4 = (Game.mouseY - (n3 - this.scrollBar.targetOffset + this.y)) / this.rowHeight) >= 0 && n4 < GameTexts.statNames.length) {
                MessageSender.getInstance().sendMultiField((byte)6, "", 1, (byte)n4);
            }
            Game.clickPending = false;
        }
    }
    
    /**
     * The index stays within 0 to 3. Index 2 scrolls to 8 * rowHeight - height / 4, which is 128 -
     * 37 = 91 for 16-pixel rows and a 150-pixel box. Index 0 goes to the top and index 3 to
     * maxOffset.
     */
    public final void activateSlot() {
        final int selectedIndex = this.selectedIndex;
        if (Game.keysDown[2]) {
            Game.consumeKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (Game.keysDown[8]) {
            Game.consumeKey(8);
            if (this.selectedIndex < 3) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            int offset = (this.selectedIndex < 0 || this.selectedIndex >= this.rowOffsets.length) ? 0 : (this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4);
            if (this.selectedIndex == 0) {
                offset = 0;
            }
            if (this.selectedIndex == 3) {
                offset = this.scrollBar.maxOffset;
            }
            this.scrollBar.setOffset(offset);
        }
        if (selectedIndex != this.selectedIndex) {
            // The centre button is rebuilt only when the index changes. It is confirm at index 2
            // with points, upgrade at index 1 with gold, and the notification button at index 3
            // when statB is 0 or 1; otherwise it is left empty.
            this.centerWidget = null;
            if (this.selectedIndex == 2 && GameScene.session.wallet.points > 0 && Player.statB == 0) {
                this.centerWidget = this.sellButton;
            }
            else if (this.selectedIndex == 1 && GameScene.session.wallet.gold > 0 && Player.statB == 0) {
                this.centerWidget = this.upgradeButton;
            }
            else if (this.selectedIndex == 3 && (Player.statB == 0 || Player.statB == 1)) {
                this.centerWidget = this.buyButton;
            }
        }
        super.activateSlot();
    }
    
    /**
     * After this, createEntries and setBounds must run before drawing again, since drawWidgets
     * reads both the entry list and the font.
     */
    public static void clears() {
        StartMenu.instance = null;
        StartMenu.font = null;
        StartMenu.entries = null;
    }
}
