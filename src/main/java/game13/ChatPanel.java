/*
 * Draws a scrolling crew page as a column of tinted frames: a header with the local player's tag
 * and name, an info section filled from the first four entries of the static playerList, and a
 * stats section listing the entries after them. layout must run before drawing or input, since it
 * sets the geometry and row height, builds the ScrollBar through initScrollBar and creates the
 * three Widgets with codes 1 to 3, the codes onDrag switches on. Code 4 belongs to the notice
 * prompt's widget. drawSlotIcons turns taps on the notice, info and stat regions into widget
 * activations or server requests. activateSlot moves selectedIndex between sections, scrolls to it
 * and picks the centerButton. playerList is created when the class loads and emptied by clears.
 */
package game13;

/**
 * Crew information panel: shows the local player, an info list, a stat list
 * and a notice section, each in its own frame.
 */
public final class ChatPanel extends ChatLine
{
    /**
     * Widths of each crewInfoLabels string in the body font, measured in layout.
     */
    private int[] labelOffsets;
    private static Fonts font;
    private Widget confirmButton;
    private Widget buyButton;
    private Widget sellButton;
    private int counter = 0;
    private PromptDialog dialog;
    /**
     * Passed to BattleScreen.drawCardPanel for the card shown in the fourth info slot.
     */
    public short selectedId = 0;
    /**
     * Rows given to the notice section; initScrollBar always sets it to 2.
     */
    private int extraRows = 2;
    public static ObjectList playerList;
    /**
     * Row offsets, indexed by selectedIndex, that activateSlot scrolls to.
     */
    private int[] scrollOffsets;

    public ChatPanel(final String s, final ChatSettings chatSettings)
    {
        // Kind 5 creates no input field, so footer handling in ChatLine is skipped.
        super(s, (byte)5);
       this.scrollOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
        // The most recently built panel is published in the static instance field declared further
        // down.
        instance = this;
    }

    public final void onDrag(final int n, final int n2)
    {
        switch (n)
        {
            case 1:
            {
                // Same request type 6 the stat rows send, here with stat index 0.
                MessageSender.getInstance().sendTypedRequest((byte)6, "", 1, (byte)0);
                break;
            }
            case 2:
            {
                (this.dialog = new PromptDialog()).showTextInput(GameStrings.enterNewCrewNotice, new Widget(GameStrings.notice, 4, this), false, GameStrings.crewNotice);
                GameScreen3.setActiveDialog(this.dialog);
                return;
            }
            case 3:
            {
                MessageSender.getInstance().sendTypedRequest((byte)13, "", 0, (byte)0);
                return;
            }
            case 4:
            {
                final String text;
                // Needs the dialog from case 2; empty text sends nothing, but the dialogs are
                // cleared anyway.
                if ((text = this.dialog.inputBox.getText()).length() > 0)
                {
                    MessageSender.getInstance().sendTypedRequest((byte)5, text, 0, (byte)0);
                }
                GameScreen3.clearDialogs();
            }
            default:
            {
                return;
            }
        }
    }

    public final void layout(final int posX, final int posY, final int boxWidth, final int boxHeight, final int inset, final int gap)
    {
        this.posX = posX;
        this.posY = posY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.inset = inset;
        this.gap = gap;
        // Rows are 4 px taller than the global chat row height.
        this.rowHeight = GameScreen3.rowHeight + 4;
        font = Fonts.bodyFont;
        this.labelOffsets = new int[GameStrings.crewInfoLabels.length];
        for (int i = 0; i < GameStrings.crewInfoLabels.length; ++i)
        {
            this.labelOffsets[i] = font.measureWidth(GameStrings.crewInfoLabels[i]);
        }
        // Must follow the rowHeight assignment, as the scroll range is counted in rows.
        this.initScrollBar();
        this.selectedIndex = 0;
        this.buyButton = new Widget(GameStrings.addPointsButton, 1, this);
        this.confirmButton = new Widget(GameStrings.notice, 2, this);
        this.sellButton = new Widget(GameStrings.upgradeLabel, 3, this);
    }

    public final void initScrollBar()
    {
        // Counts the header rows, one per info label and stat, and the notice rows; e.g. 4 labels,
        // 5 stats, extraRows 2 → 3 + 4 + 5 + 1 = 13 rows.
        int n = 3 + GameStrings.crewInfoLabels.length + GameStrings.statNames.length;
        this.extraRows = 2;
        if (this.extraRows < 2)
        {
            this.extraRows = 2;
        }
        n += this.extraRows - 1;
        // Range is content height plus 5 px margin, less the box height.
        this.scrollBar = new ScrollBar(this.posX, this.posY, this.boxWidth, this.boxHeight, n * this.rowHeight + 5 - this.boxHeight, true);
    }

    public final void drawPanel(final GfxContext gfx)
    {
        // Clip spans the box plus inset on each side; the translate shifts all later drawing up by
        // the scroll target.
        gfx.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset<<1), this.boxHeight + 2);
        gfx.translate(0, -this.scrollBar.target);
        int n = this.posY;
        int n2 = this.posX + 2;
        // A section's frame blinks while selectedIndex points at it: 0 header, 1 info, 3 stats.
        this.drawFrame(gfx, (byte)3, (byte)(-1), 0, this.rowHeight * 6, n, this.selectedIndex == 0);
        // Header art is drawn as two 51-px halves meeting at the box center, the right half with
        // transform 2; source rows 0, 20 and 40 pick each section's art.
        gfx.drawRegion(PanelPainter.headerSprite, 0, 0, 51, 20, 0, this.posX + this.boxWidth / 2 - 51, n + 1, 0);
        gfx.drawRegion(PanelPainter.headerSprite, 0, 0, 51, 20, 2, this.posX + this.boxWidth / 2, n + 1, 0);
        Fonts.titleFont.drawText(gfx,GameStrings.headerLabel, n2 + this.boxWidth / 2, n + 3, 2);
        n += this.rowHeight + 2;
        PanelPainter.drawTwoToneBox(gfx, n2 + this.boxWidth / 2 - 30, n, 60, 66, (byte)0, 4);
        GameWorld.localPlayer.drawNameTag(gfx, n2 + this.boxWidth / 2, n + 40 + GameWorld.localPlayer.nameHeight / 4 + 5, true);
        Fonts.titleFont.drawText(gfx, GameWorld.localPlayer.displayName, n2 + this.boxWidth / 2, n + 72, 2);
        n += this.rowHeight * 5;
        this.drawFrame(gfx, (byte)0, (byte)(-1), 0, this.rowHeight * 5, n, this.selectedIndex == 1);
        gfx.drawRegion(PanelPainter.headerSprite, 0, 20, 51, 20, 0, this.posX + this.boxWidth / 2 - 51, n + 1, 0);
        gfx.drawRegion(PanelPainter.headerSprite, 0, 20, 51, 20, 2, this.posX + this.boxWidth / 2, n + 1, 0);
        Fonts.titleFont.drawText(gfx, GameStrings.infoTitle, n2 + this.boxWidth / 2, n + 3, 2);
        n += this.rowHeight + 2;
        Binding entry = null;
        // Entries 0 to 3 fill fixed slots: 0 a name, 1 a label with its value, 2 a label, 3 a
        // label beside a card panel.
        if (playerList.size() > 0)
        {
            for (int i = 0; i < 4; ++i)
            {
                entry = (Binding)playerList.get(i);
                if (i == 0)
                {
                    Fonts.nameFont.drawText(gfx, entry.name, n2 + 5, n, 0);
                }
                else if (i == 1)
                {
                    Fonts.bodyFont.drawText(gfx, entry.name, n2 + 5, n, 0);
                    Fonts.valueFont.drawText(gfx, new StringBuffer().append(entry.value).toString(), n2 + 80, n, 0);
                }
                else if (i == 2)
                {
                    Fonts.bodyFont.drawText(gfx, entry.name, n2 + 5, n, 0);
                }
                else
                {
                    Fonts.valueFont.drawText(gfx, entry.name, n2 + 5, n, 0);
                    BattleScreen.drawCardPanel(gfx, (byte)2, this.selectedId, 100, this.posX + this.boxWidth / 3, n, 0, (this.inset<<1) + 2, this.boxWidth / 5 * 3, 1, false, 0, false, 0);
                }
                n += this.rowHeight;
            }
        }
        // The stats frame spans 2 × extraRows + 1 rows.
        this.drawFrame(gfx, (byte)1, (byte)(-1), 0, this.rowHeight * ((this.extraRows<<1) + 1), n, this.selectedIndex == 3);
        gfx.drawRegion(PanelPainter.headerSprite, 0, 40, 51, 20, 0, this.posX + this.boxWidth / 2 - 51, n + 1, 0);
        gfx.drawRegion(PanelPainter.headerSprite, 0, 40, 51, 20, 2, this.posX + this.boxWidth / 2, n + 1, 0);
        Fonts.titleFont.drawText(gfx, GameStrings.statsLabel, n2 + this.boxWidth / 2, n + 3, 2);
        n += this.rowHeight + 2;
        if (playerList.size() >= 4)
        {
            // Every entry from index 4 on is listed as "- name", one row each.
            for (int i = 4; i < playerList.size(); ++i)
            {
                entry = (Binding)playerList.get(i);
                Fonts.nameFont.drawText(gfx, new StringBuffer().append("- ").append(entry.name).toString(), n2 + 5, n, 0);
                n += this.rowHeight;
            }
        }
        super.drawPanel(gfx);
    }

    public final void reset()
    {
        this.scrollBar.smooth();
    }

    public final void drawSlotIcons()
    {
        // Hit regions below are in content coordinates moved by −target + posY, so they track the
        // scrolled drawing.
        this.scrollBar.updateFast();
        if (GameScreen3.pointerTap && GameScreen3.isPointerAt(this.posX, this.posY, this.boxWidth, this.boxHeight))
        {
            // The last region, after the header, info and stat rows, activates the notice button
            // when actionState is 0 or 1.
            final int rowHeight = this.rowHeight * (GameStrings.crewInfoLabels.length + 1 + GameStrings.statNames.length + 1);
            if (GameScreen3.isPointerDownIn(this.posX, rowHeight - this.scrollBar.target + this.posY, this.boxWidth, this.rowHeight * (this.extraRows + 1)) && (Player2.actionState == 0 || Player2.actionState == 1))
            {
                this.confirmButton.activate();
                GameScreen3.pointerTap = false;
            }
            // Rows 4 to 8 form the info region, which activates the sell widget only with sellable
            // points and actionState 0.
            final int rowHeight2 = this.rowHeight * 4;
            if (GameScreen3.isPointerDownIn(this.posX, rowHeight2 - this.scrollBar.target + this.posY, this.boxWidth, this.rowHeight * 5) && Player2.actionState == 0 && GameWorld.localPlayer.trade.sellable > 0)
            {
                this.sellButton.activate();
                GameScreen3.pointerTap = false;
            }
            final int rowHeight3 = this.rowHeight * (GameStrings.crewInfoLabels.length + 2);
            if (GameScreen3.isPointerDownIn(this.posX, rowHeight3 - this.scrollBar.target + this.posY, this.boxWidth, this.rowHeight * GameStrings.statNames.length) && GameWorld.localPlayer.trade.buyable > 0 && Player2.actionState == 0)
            {
                final int n;
                // The row under the pointer picks the stat, e.g. pointerY 150, region top 110, row
                // height 20 → stat 2, sent as a type 6 request.
                if ((n = (GameScreen3.pointerY - (rowHeight3 - this.scrollBar.target + this.posY)) / this.rowHeight) >= 0 && n < GameStrings.statNames.length)
                {
                    MessageSender.getInstance().sendTypedRequest((byte)6, "", 1, (byte)n);
                }
                GameScreen3.pointerTap = false;
            }
        }
    }

    public final void activateSlot()
    {
        // Keeps the old index so a change can be detected for scrolling and button choice.
        final int selectedIndex = this.selectedIndex;
        // Key slots 2 and 8 step the selection down or up, kept within 0 to 3, and their hold is
        // cleared so one press moves one step.
        if (GameScreen3.keyHeld[2])
        {
            GameScreen3.clearKeyHold(2);
            if (this.selectedIndex > 0)
            {
                --this.selectedIndex;
            }
        }
        else if (GameScreen3.keyHeld[8])
        {
            GameScreen3.clearKeyHold(8);
            if (this.selectedIndex < 3)
            {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex)
        {
            int n = 0;
            if (this.selectedIndex >= 0 && this.selectedIndex < this.scrollOffsets.length)
            {
                // Places the section a quarter box below the top, e.g. index 2, row height 20, box
                // 200 → 8 × 20 − 50 = 110.
                n = this.scrollOffsets[this.selectedIndex] * this.rowHeight - this.boxHeight / 4;
            }
            // The first section always scrolls to 0 and the last to the full range, overriding the
            // table.
            if (this.selectedIndex == 0)
            {
                n = 0;
            }
            if (this.selectedIndex == 3)
            {
                n = this.scrollBar.maxValue;
            }
            this.scrollBar.setValue(n);
        }
        if (selectedIndex != this.selectedIndex)
        {
            // The center button is reset on each change; sections 2, 1 and 3 get buy, sell and
            // notice when their state test passes, section 0 none.
            this.centerButton = null;
            if (this.selectedIndex == 2 && GameWorld.localPlayer.trade.buyable > 0 && Player2.actionState == 0)
            {
                this.centerButton = this.buyButton;
            }
            else if (this.selectedIndex == 1 && GameWorld.localPlayer.trade.sellable > 0 && Player2.actionState == 0)
            {
                this.centerButton = this.sellButton;
            }
            else if (this.selectedIndex == 3 && (Player2.actionState == 0 || Player2.actionState == 1))
            {
                this.centerButton = this.confirmButton;
            }
        }
        super.activateSlot();
    }

    public static ChatPanel instance;

    /**
     * Drops the static references, leaving playerList null until initStatics runs again.
     */
    public static void clears()
    {
        ChatPanel.instance = null;
        ChatPanel.font = null;
        ChatPanel.playerList = null;
    }

    public static void initStatics()
    {
        ChatPanel.playerList = new ObjectList();
    }

    static
    {
        // Registers the class with Static.regClass and builds the static list when the class
        // loads.
        Static.regClass(91);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntValueHolder.addValue(119);
        initStatics();
    }
}
