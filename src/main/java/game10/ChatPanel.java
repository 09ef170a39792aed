/*
 * Draws a scrollable panel of three stacked boxes: a header card with the player's nameplate and
 * name, a stats block filled from the first four infoLines entries, and a bulleted list of every
 * later entry. Keys move selectedIndex through positions 0 to 3, scroll to a matching offset and
 * bind bottomSlot to one of three MenuItem2 buttons, depending on coins, tokens and
 * Player2.maxHealth. Taps are hit-tested against the same regions in updateSlotTimers. The buttons
 * call back into onMove by id, which either sends a PacketSender command or opens a ChoiceDialog
 * whose text is sent later. setLayout must run before input or drawing, because it creates the
 * buttons and the scroller.
 */
package game10;

public final class ChatPanel extends TextPanel {

    /**
     * Last constructed panel; set by the constructor and nulled by clears().
     */
    public static ChatPanel instance;
    /**
     * Pixel width of each crewLabels string, measured with the body font in setLayout.
     */
    private int[] tabIds;
    private MenuItem2 confirmButton;
    private MenuItem2 tradeButton;
    private MenuItem2 buyButton;
    private int pendingCount;
    private ChoiceDialog subWindow;
    /**
     * Current value of the bar on the fourth stats row, drawn against a maximum of 100.
     */
    public short progress;
    /**
     * Extra rows reserved for the last box: resetScroll adds visibleRows - 1 rows to the scroll
     * range, drawAllSlots makes the box (2 * visibleRows + 1) rows tall, and a tap hits it over
     * visibleRows + 1 rows.
     */
    private int visibleRows;
    /**
     * Per-selection row offsets. activateSlot multiplies the offset by rowHeight and subtracts a
     * quarter of the panel height; for selectedIndex 2, rowHeight 20 and height 160 the target is
     * 8 * 20 - 40 = 120.
     */
    private int[] rowOffsets;
    private static Fonts font;
    /**
     * Shared across instances and cast element by element to ItemBinding when drawn: indices 0 to
     * 3 fill the stats block and index 4 onward become bullet lines.
     */
    public static ObjectList infoLines;

    static {
        Static.regClass(91);
        // Runs in the static initialiser so that infoLines exists before any instance draws.
        cinitclone();
    }

    public ChatPanel(final String s, final ChatData chatData) {
        super(s, (byte) 5);
        this.pendingCount = 0;
        this.progress = 0;
        this.visibleRows = 2;
        this.rowOffsets = new int[]{0, 4, 8, 16, 20, 20};
        // Only the most recently built panel is reachable through instance.
        ChatPanel.instance = this;
    }

    public static void initEntries() {
        // Replaces the shared list, so any entries already added are dropped.
        ChatPanel.infoLines = new ObjectList();
    }

    @Override
    public final void onTick() {
        this.scrollBar.settle();
    }

    @Override
    public final void updateSlotTimers() {
        // Every hit area below is shifted by top - targetPosition, which converts content rows
        // into screen positions after scrolling.
        this.scrollBar.update();
        if (GameCanvas.pointerReleased && GameCanvas.isPointerAt(this.left, this.top, this.width, this.height)) {
            // Start of the last box in content pixels. For example, 3 crew labels and 4 stat names
            // give (3 + 1 + 4 + 1) = 9 rows down.
            final int n = (GameTexts.crewLabels.length + 1 + GameTexts.statNames.length + 1) * this.rowHeight;
            if (GameCanvas.isPointerInArea(this.left, n - this.scrollBar.targetPosition + this.top, this.width, (this.visibleRows + 1) * this.rowHeight) && (Player2.maxHealth == 0 || Player2.maxHealth == 1)) {
                this.confirmButton.activate();
                // Consumes the release so that any code testing pointerReleased afterwards ignores
                // this tap.
                GameCanvas.pointerReleased = false;
            }
            // The tokens box is taken as rows 4 to 8, and it only reacts while tokens are positive
            // and maxHealth is 0.
            final int n2 = 4 * this.rowHeight;
            if (GameCanvas.isPointerInArea(this.left, n2 - this.scrollBar.targetPosition + this.top, this.width, 5 * this.rowHeight) && Player2.maxHealth == 0 && GameScene.emptyText.stats.tokens > 0) {
                this.buyButton.activate();
                GameCanvas.pointerReleased = false;
            }
            final int n3 = (GameTexts.crewLabels.length + 2) * this.rowHeight;
            if (GameCanvas.isPointerInArea(this.left, n3 - this.scrollBar.targetPosition + this.top, this.width, GameTexts.statNames.length * this.rowHeight) && GameScene.emptyText.stats.coins > 0 && Player2.maxHealth == 0) {
                final int n4;
                // Converts the tap into a stat row. For example, a tap 30 px below the area's top
                // with rowHeight 20 gives row 1. Only rows inside statNames send command 6, with
                // that row as the byte argument.
                if ((n4 = (GameCanvas.pointerY - (n3 - this.scrollBar.targetPosition + this.top)) / this.rowHeight) >= 0 && n4 < GameTexts.statNames.length) {
                    PacketSender.getInstance().sendMixedCommand((byte) 6, "", 1, (byte) n4);
                }
                GameCanvas.pointerReleased = false;
            }
        }
    }

    public static void cinitclone() {
        // Registers 119 and then builds the empty shared list.
        IntList.addValue(119);
        initEntries();
    }

    /**
     * After this runs, initEntries or cinitclone must be called again before drawAllSlots, because
     * drawAllSlots calls infoLines.size().
     */
    public static void clears() {
        ChatPanel.instance = null;
        ChatPanel.font = null;
        ChatPanel.infoLines = null;
    }

    @Override
    public final void activateSlot() {
        // Keeps the old index so that scrolling and slot rebinding happen only when it changes.
        final int selectedIndex = this.selectedIndex;
        // Key 2 moves up and key 8 moves down, clamped to 0..3. Each key is cleared so that a
        // single press moves a single step.
        if (GameCanvas.keyState[2]) {
            GameCanvas.clearKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameCanvas.keyState[8]) {
            GameCanvas.clearKey(8);
            if (this.selectedIndex < 3) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            final int selectedIndex2 = this.selectedIndex;
            int n = 0;
            if (selectedIndex2 >= 0 && this.selectedIndex < this.rowOffsets.length) {
                // Index 0 overrides the computed target to the very top, and index 3 overrides it
                // to the scroller's maxPosition.
                n = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
            }
            if (this.selectedIndex == 0) {
                n = 0;
            }
            if (this.selectedIndex == 3) {
                n = this.scrollBar.maxPosition;
            }
            this.scrollBar.setPosition(n);
        }
        if (selectedIndex != this.selectedIndex) {
            // If none of the conditions below hold, bottomSlot stays null, so the selected box
            // offers no button.
            this.bottomSlot = null;
            if (this.selectedIndex == 2 && GameScene.emptyText.stats.coins > 0 && Player2.maxHealth == 0) {
                this.bottomSlot = this.tradeButton;
            } else if (this.selectedIndex == 1 && GameScene.emptyText.stats.tokens > 0 && Player2.maxHealth == 0) {
                this.bottomSlot = this.buyButton;
            } else if (this.selectedIndex == 3 && (Player2.maxHealth == 0 || Player2.maxHealth == 1)) {
                this.bottomSlot = this.confirmButton;
            }
        }
        // The superclass acts on whichever slot was bound above.
        super.activateSlot();
    }

    @Override
    public final void onMove(final int n, final int i) {
        // Ids match the buttons from setLayout. Id 1 (trade) sends command 6 with index 0, id 2
        // (confirm) opens the notice dialog, id 3 (buy) sends command 13, and id 4 comes from the
        // dialog's own item.
        switch (n) {
            case 1: {
                PacketSender.getInstance().sendMixedCommand((byte) 6, "", 1, (byte) 0);
                break;
            }
            case 2: {
                (this.subWindow = new ChoiceDialog()).open(GameTexts.enterCrewNoticePrompt, new MenuItem2(GameTexts.noticeLabel, 4, this), false, GameTexts.crewNoticeLabel);
                GameCanvas.setScreen(this.subWindow);
                break;
            }
            case 3: {
                PacketSender.getInstance().sendMixedCommand((byte) 13, "", 0, (byte) 0);
                break;
            }
            case 4: {
                String text;
                // Empty text sends nothing, but the dialogs are closed either way.
                if ((text = this.subWindow.inputField.getText()).length() > 0) {
                    PacketSender.getInstance().sendMixedCommand((byte) 5, text, 0, (byte) 0);
                }
                GameCanvas.closeDialogs();
                break;
            }
        }
    }

    @Override
    public final void setLayout(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.left = n;
        this.top = n2;
        this.width = n3;
        this.height = n4;
        this.shadowOffset = n5;
        this.padding = n6;
        // Rows are four pixels taller than a text line.
        this.rowHeight = GameCanvas.lineHeight + 4;
        ChatPanel.font = Fonts.bodyFont;
        this.tabIds = new int[GameTexts.crewLabels.length];
        for (int i = 0; i < GameTexts.crewLabels.length; ++i) {
            this.tabIds[i] = ChatPanel.font.stringWidth(GameTexts.crewLabels[i]);
        }
        // Must follow the assignment of rowHeight and height, because resetScroll builds the
        // scroller from them.
        this.resetScroll();
        this.selectedIndex = 0;
        // The second argument of each MenuItem2 is the id that onMove receives.
        this.tradeButton = new MenuItem2(GameTexts.addPointsTitle, 1, this);
        this.confirmButton = new MenuItem2(GameTexts.noticeLabel, 2, this);
        this.buyButton = new MenuItem2(GameTexts.upgradeLabel2, 3, this);
    }

    public final void resetScroll() {
        // Total content rows are crewLabels + statNames + 3 separators, plus visibleRows - 1. For
        // example, 3 and 4 labels give 11 rows; with rowHeight 20 and height 160 the scroll range
        // is 11 * 20 + 5 - 160 = 65.
        final int n = GameTexts.crewLabels.length + 1 + 1 + GameTexts.statNames.length + 1;
        this.visibleRows = 2;
        if (this.visibleRows < 2) {
            this.visibleRows = 2;
        }
        final int height = this.height;
        final int n2 = n + (this.visibleRows - 1);
        this.scrollBar = new Scroller2(this.left, this.top, this.width, height, n2 * this.rowHeight + 5 - this.height, true);
    }

    @Override
    public final void drawAllSlots(final ScreenGraphics screenGraphics) {
        // The clip widens by shadowOffset on both sides for the frames, and the translate scrolls
        // all later drawing by targetPosition.
        screenGraphics.setClip(this.left - this.shadowOffset, this.top - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        screenGraphics.translate(0, -this.scrollBar.targetPosition);
        final int n = this.top;
        final int x = this.left + 2;
        // Header box, 6 rows tall, style 3, blinking when selection 0 is focused. Each banner is
        // the same 51x20 region drawn twice, the second with transform 2, meeting at the centre.
        this.drawButton(screenGraphics, (byte) 3, (byte) (-1), 0, this.rowHeight * 6, n, this.selectedIndex == 0);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, n + 1, 0);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 0, 51, 20, 2, this.left + this.width / 2, n + 1, 0);
        Fonts.headerFont.drawString(screenGraphics, GameTexts.sideLabel, x + this.width / 2, n + 3, 2);
        final int n2 = n + (this.rowHeight + 2);
        final int x2 = x + this.width / 2 - 30;
        BoardPainter.drawCardFrame(screenGraphics, x2, n2, 60, 66, (byte) 0, 4);
        GameScene.emptyText.drawNameplate(screenGraphics, x + this.width / 2, n2 + 40 + GameScene.emptyText.height / 4 + 5, true);
        Fonts.headerFont.drawString(screenGraphics, GameScene.emptyText.name, x + this.width / 2, n2 + 72, 2);
        // Each box advances y by its content height; the banner source row moves 20 px per box (0,
        // 20, 40).
        final int n3 = n2 + this.rowHeight * 5;
        this.drawButton(screenGraphics, (byte) 0, (byte) (-1), 0, this.rowHeight * 5, n3, this.selectedIndex == 1);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, n3 + 1, 0);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 20, 51, 20, 2, this.left + this.width / 2, n3 + 1, 0);
        Fonts.headerFont.drawString(screenGraphics, GameTexts.statsLabel, x + this.width / 2, n3 + 3, 2);
        int n4 = n3 + (this.rowHeight + 2);
        if (ChatPanel.infoLines.size() > 0) {
            // When the list is non-empty, exactly entries 0 to 3 are read. Row 0 is a label, row 1
            // a name with its value at x+80, row 2 plain text, and row 3 a name with the progress
            // bar.
            for (int i = 0; i < 4; ++i) {
                final ItemBinding itemBinding = (ItemBinding) ChatPanel.infoLines.get(i);
                if (i == 0) {
                    Fonts.labelFont.drawString(screenGraphics, itemBinding.name, x + 5, n4, 0);
                } else if (i == 1) {
                    Fonts.bodyFont.drawString(screenGraphics, itemBinding.name, x + 5, n4, 0);
                    Fonts.valueFont.drawString(screenGraphics, new StringBuffer(String.valueOf(itemBinding.value)).toString(), x + 80, n4, 0);
                } else if (i == 2) {
                    Fonts.bodyFont.drawString(screenGraphics, itemBinding.name, x + 5, n4, 0);
                } else {
                    Fonts.valueFont.drawString(screenGraphics, itemBinding.name, x + 5, n4, 0);
                    BattleView.drawInfoBar(screenGraphics, (byte) 2, this.progress, 100, this.left + this.width / 3, n4, 0, (this.shadowOffset << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
                }
                n4 += this.rowHeight;
            }
        }
        // The last box is (2 * visibleRows + 1) rows tall, which is 5 rows for the default
        // visibleRows of 2.
        this.drawButton(screenGraphics, (byte) 1, (byte) (-1), 0, this.rowHeight * ((this.visibleRows << 1) + 1), n4, this.selectedIndex == 3);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, n4 + 1, 0);
        screenGraphics.drawRegion(BoardPainter.headerBanner, 0, 40, 51, 20, 2, this.left + this.width / 2, n4 + 1, 0);
        Fonts.headerFont.drawString(screenGraphics, GameTexts.sideLabel2, x + this.width / 2, n4 + 3, 2);
        int n5 = n4 + (this.rowHeight + 2);
        if (ChatPanel.infoLines.size() >= 4) {
            // Entries from index 4 on are prefixed with "- ", one per row.
            for (int j = 4; j < ChatPanel.infoLines.size(); ++j) {
                final ItemBinding itemBinding2 = (ItemBinding) ChatPanel.infoLines.get(j);
                Fonts.labelFont.drawString(screenGraphics, new StringBuffer("- ").append(itemBinding2.name).toString(), x + 5, n5, 0);
                n5 += this.rowHeight;
            }
        }
        // Slots are drawn after the content, so they sit on top of it.
        super.drawAllSlots(screenGraphics);
    }
}
