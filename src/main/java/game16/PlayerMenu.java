/*
 * Shows the player's profile as one scrolling page of three tabbed sections drawn with drawTab: a
 * portrait with the name, an info block from the first four shared players entries, and a list of
 * the remaining entries. layout must run before paint or input, because it creates the slider
 * through layoutRows and builds the three action widgets. Keys move selected from 0 to 3,
 * scrolling the slider and choosing which widget takes focus; taps on a section activate its
 * widget or send an attribute choice. onOption turns widget actions into server requests or a
 * notice dialog.
 */
package game16;

public final class PlayerMenu extends ChatLine
{

    /**
     * Set by the constructor to the latest instance and cleared by clears.
     */
    public static PlayerMenu instance;

    /**
     * Body-font pixel width of each UiText.CrewLabels entry, filled by layout.
     */
    private int[] glyphWidths;

    private static Fonts font;

    private Widget confirmButton;

    private Widget talkButton;

    private Widget tradeButton;

    private int pendingIndex = 0;

    /**
     * Notice dialog opened by option 2; option 4 reads its input field, so 4 only works after 2.
     */
    private MessageDialog dialog;

    /**
     * Passed to drawPlayerCard for the fourth info row.
     */
    public short highlightIndex = 0;

    /**
     * Row count that sizes the last section's tab and tap area; layoutRows sets it to 2.
     */
    private int visibleRows = 2;

    /**
     * Shared across instances: the first four entries fill the info section, the rest the list
     * section.
     */
    public static ItemList players;

    /**
     * Scroll target per selection index, in rowStep units, used when keys change the selection.
     */
    private int[] rowOffsets;

    public static void initPlayers() {
        players = new ItemList();
    }

    public PlayerMenu(final String s, final ChatSource watcher) {
        // Kind 5 gets neither an input box nor a title change in ChatLine; watcher is not stored.
        super(s, (byte)5);
        this.rowOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
        PlayerMenu.instance = this;
    }

    @Override
    public final void onOption(final int n, final int n2) {
        switch (n) {
            case 1: {
                PacketSender.getInstance().sendTypedItem((byte)6, "", 1, (byte)0);
                break;
            }
            case 2: {
                (this.dialog = new MessageDialog()).showSingle(UiText.EnterCrewNoticeMsg, new Widget(UiText.NoticeTitle, 4, this), false, UiText.CrewNoticeTitle);
                GameCanvas2.setActiveDialog(this.dialog);
                break;
            }
            case 3: {
                PacketSender.getInstance().sendTypedItem((byte)13, "", 0, (byte)0);
                break;
            }
            case 4: {
                final String text;
                if ((text = this.dialog.inputField.getText()).length() > 0) {
                    PacketSender.getInstance().sendTypedItem((byte)5, text, 0, (byte)0);
                }
                GameCanvas2.closeAllDialogs();
                break;
            }
        }
    }

    @Override
    public final void layout(final int left, final int top, final int width, final int height, final int padding, final int margin) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        this.rowStep = GameCanvas2.lineHeight + 4;
        PlayerMenu.font = Fonts.bodyFont;
        this.glyphWidths = new int[UiText.CrewLabels.length];
        for (int i = 0; i < UiText.CrewLabels.length; ++i) {
            this.glyphWidths[i] = PlayerMenu.font.stringWidth(UiText.CrewLabels[i]);
        }
        this.layoutRows();
        this.selected = 0;
        this.talkButton = new Widget(UiText.AddPointsTitle, 1, this);
        this.confirmButton = new Widget(UiText.NoticeTitle, 2, this);
        this.tradeButton = new Widget(UiText.UpgradeLabel, 3, this);
    }

    @Override
    public final void paint(final Painter painter) {
        painter.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.target);
        final int top = this.top;
        final int n = this.left + 2;
        this.drawTab(painter, (byte)3, (byte)(-1), 0, this.rowStep * 6, top, this.selected == 0);
        painter.drawRegion(Draw.tabSheet, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, top + 1, 0);
        painter.drawRegion(Draw.tabSheet, 0, 0, 51, 20, 2, this.left + this.width / 2, top + 1, 0);
        Fonts.labelFont.drawText(painter, UiText.ModesTitle, n + this.width / 2, top + 3, 2);
        // Section bodies start rowStep + 2 px below their tab; the portrait section then takes
        // five rows.
        final int n2 = top + (this.rowStep + 2);
        Draw.drawPanel(painter, n + this.width / 2 - 30, n2, 60, 66, (byte)0, 4);
        GameScene2.playerState.drawNameTag(painter, n + this.width / 2, n2 + 40 + GameScene2.playerState.height / 4 + 5, true);
        Fonts.labelFont.drawText(painter, GameScene2.playerState.name, n + this.width / 2, n2 + 72, 2);
        final int n3 = n2 + this.rowStep * 5;
        this.drawTab(painter, (byte)0, (byte)(-1), 0, this.rowStep * 5, n3, this.selected == 1);
        painter.drawRegion(Draw.tabSheet, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, n3 + 1, 0);
        painter.drawRegion(Draw.tabSheet, 0, 20, 51, 20, 2, this.left + this.width / 2, n3 + 1, 0);
        Fonts.labelFont.drawText(painter, UiText.InfoTitle, n + this.width / 2, n3 + 3, 2);
        int n4 = n3 + (this.rowStep + 2);
        if (PlayerMenu.players.size() > 0) {
            // Row 0 is a heading, row 1 a name with its id, row 2 a plain name, row 3 small text
            // with a player card.
            for (int i = 0; i < 4; ++i) {
                final MenuEntry menuEntry = (MenuEntry)PlayerMenu.players.get(i);
                if (i == 0) {
                    Fonts.headingFont.drawText(painter, menuEntry.name, n + 5, n4, 0);
                }
                else if (i == 1) {
                    Fonts.bodyFont.drawText(painter, menuEntry.name, n + 5, n4, 0);
                    Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(menuEntry.id)).toString(), n + 80, n4, 0);
                }
                else if (i == 2) {
                    Fonts.bodyFont.drawText(painter, menuEntry.name, n + 5, n4, 0);
                }
                else {
                    Fonts.smallFont.drawText(painter, menuEntry.name, n + 5, n4, 0);
                    GameScreen2.drawPlayerCard(painter, (byte)2, this.highlightIndex, 100, this.left + this.width / 3, n4, 0, (this.padding << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
                }
                n4 += this.rowStep;
            }
        }
        // The list tab spans 1 + 2 × visibleRows rows, 5 with visibleRows at 2.
        this.drawTab(painter, (byte)1, (byte)(-1), 0, this.rowStep * (1 + (this.visibleRows << 1)), n4, this.selected == 3);
        painter.drawRegion(Draw.tabSheet, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, n4 + 1, 0);
        painter.drawRegion(Draw.tabSheet, 0, 40, 51, 20, 2, this.left + this.width / 2, n4 + 1, 0);
        Fonts.labelFont.drawText(painter, UiText.StatsTitle, n + this.width / 2, n4 + 3, 2);
        int n5 = n4 + (this.rowStep + 2);
        if (PlayerMenu.players.size() >= 4) {
            for (int j = 4; j < PlayerMenu.players.size(); ++j) {
                final MenuEntry menuEntry2 = (MenuEntry)PlayerMenu.players.get(j);
                // Entries from index 4 on are drawn one per row with a leading dash.
                Fonts.headingFont.drawText(painter, new StringBuffer("- ").append(menuEntry2.name).toString(), n + 5, n5, 0);
                n5 += this.rowStep;
            }
        }
        super.paint(painter);
    }

    @Override
    public final void onTick() {
        // Advances the slider's spring motion once per tick.
        this.scrollBar.applySpring();
    }

    @Override
    public final void onEnter() {
        this.scrollBar.updateTick();
        if (GameCanvas2.pointerClicked && GameCanvas2.isPointerInside(this.left, this.top, this.width, this.height)) {
            final int n;
            // The bottom area starts after the CrewLabels and AttributeNames rows plus two header
            // rows, and confirms only in stance 0 or 1.
            if (GameCanvas2.isPointerHit(this.left, (n = (UiText.CrewLabels.length + 1 + UiText.AttributeNames.length + 1) * this.rowStep) - this.scrollBar.target + this.top, this.width, (1 + this.visibleRows) * this.rowStep) && (Player2.maxStance == 0 || Player2.maxStance == 1)) {
                this.confirmButton.activate();
                GameCanvas2.pointerClicked = false;
            }
            final int n2;
            // Rows 4 to 8 trigger the upgrade widget while upgrades are pending in stance 0.
            if (GameCanvas2.isPointerHit(this.left, (n2 = 4 * this.rowStep) - this.scrollBar.target + this.top, this.width, 5 * this.rowStep) && Player2.maxStance == 0 && GameScene2.playerState.pendingActions.upgradeCount > 0) {
                this.tradeButton.activate();
                GameCanvas2.pointerClicked = false;
            }
            final int n3;
            if (GameCanvas2.isPointerHit(this.left, (n3 = (UiText.CrewLabels.length + 2) * this.rowStep) - this.scrollBar.target + this.top, this.width, UiText.AttributeNames.length * this.rowStep) && GameScene2.playerState.pendingActions.skillPoints > 0 && Player2.maxStance == 0) {
                final int n4;
                // The row inside the attribute area picks the attribute: with rowStep 16, a tap 40
                // px into it gives 2, sent as the byte of typed item 6.
                if ((n4 = (GameCanvas2.pointerY - (n3 - this.scrollBar.target + this.top)) / this.rowStep) >= 0 && n4 < UiText.AttributeNames.length) {
                    PacketSender.getInstance().sendTypedItem((byte)6, "", 1, (byte)n4);
                }
                GameCanvas2.pointerClicked = false;
            }
        }
    }

    @Override
    public final void onUpdate() {
        final int selected = this.selected;
        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            if (this.selected > 0) {
                --this.selected;
            }
        }
        else if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            if (this.selected < 3) {
                ++this.selected;
            }
        }
        if (selected != this.selected) {
            int n = 0;
            if (this.selected >= 0 && this.selected < this.rowOffsets.length) {
                // Selected 1 with rowStep 16 and height 200 gives 4 × 16 - 50 = 14.
                n = this.rowOffsets[this.selected] * this.rowStep - this.height / 4;
            }
            if (this.selected == 0) {
                n = 0;
            }
            if (this.selected == 3) {
                n = this.scrollBar.maxValue;
            }
            this.scrollBar.setValue(n);
        }
        if (selected != this.selected) {
            // A widget gets focus only when its action is currently available; otherwise none
            // does.
            super.focusWidget = null;
            if (this.selected == 2 && GameScene2.playerState.pendingActions.skillPoints > 0 && Player2.maxStance == 0) {
                super.focusWidget = this.talkButton;
            }
            else if (this.selected == 1 && GameScene2.playerState.pendingActions.upgradeCount > 0 && Player2.maxStance == 0) {
                super.focusWidget = this.tradeButton;
            }
            else if (this.selected == 3 && (Player2.maxStance == 0 || Player2.maxStance == 1)) {
                super.focusWidget = this.confirmButton;
            }
        }
        super.onUpdate();
    }

    public final void layoutRows() {
        // Three header rows plus one row per crew label and per attribute name.
        int n = 3 + UiText.CrewLabels.length + UiText.AttributeNames.length;
        if ((this.visibleRows = 2) < 2) {
            this.visibleRows = 2;
        }
        // Range is content height minus view height: with n = 12, rowStep 16 and height 200 it is
        // 5 + 13 × 16 - 200 = 13.
        this.scrollBar = new Slider(this.left, this.top, this.width, this.height, 5 + (n + (this.visibleRows - 1)) * this.rowStep - this.height, true);
    }

    public static void clears() {
        // Drops the static references; initPlayers must run again before paint reads players.
        PlayerMenu.instance = null;
        PlayerMenu.font = null;
        PlayerMenu.players = null;
    }

    static {
        // Runs on first class load and creates the players list through cinitclone.
        Static.regClass(91);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(119);
        initPlayers();
    }
}
