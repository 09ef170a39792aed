/*
 * A profile panel drawn as one scrolling column of three framed sections. The first is a header
 * with the player portrait, the second a notice section showing the first four entries of the
 * static entries list, and the third a stats section listing the rest. setBounds must run first:
 * it sets the line height, measures the iceInfoLabels widths, sizes the scroll range through
 * layoutRows and creates three widgets whose ids 1–3 match the cases in onMouseUp. Keys move
 * scrollIndex across 0–3; this picks which frame blinks and which widget sits on the middle soft
 * key. Taps in fixed row regions activate those widgets, or send a power-row request directly.
 * Action 2 opens a PopupPrompt whose confirm widget, id 4, sends its input and closes it.
 */
package game17;

public final class TabbedMenuPanel extends SpeechBubble
{
    /**
     * Set by each constructor, so it refers to the most recently built panel until clears runs.
     */
    public static TabbedMenuPanel instance;
    /**
     * Holds the pixel width of each iceInfoLabels entry, filled in setBounds.
     */
    private int[] iconIds;
    private static Fonts fonts;
    private Widget gearButton;
    private Widget potionButton;
    private Widget skillButton;
    private int pendingAction = 0;
    private PopupPrompt dialog;
    public short selectedOption = 0;
    private int visibleRows = 2;
    public static ObjectList entries;
    /**
     * Row offsets that useQuickItem scrolls to for each scrollIndex, e.g. index 2 goes to row 8.
     */
    private int[] tabScrollSteps = new int[] {0, 4, 8, 16, 20, 20};

    static
    {
        Static.regClass(91);
        cinitclone();
    }

    public static void initEntries()
    {
        entries = new ObjectList();
    }

    public static void cinitclone()
    {
        Loader.addValue(119);
        initEntries();
    }

    public TabbedMenuPanel(String title, ChatSource source)
    {
        super(title, (byte) 5);
        instance = this;
    }

    public final void onMouseUp(int actionId, int param)
    {
        switch (actionId)
        {
            case 1:
                // Sends the same packet a tap on power row 0 sends from updateWidgets.
                PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) 0);
                return;

            case 2:
                this.dialog = new PopupPrompt();
                this.dialog.setup(UiStrings.promptTitleLabel, new Widget(UiStrings.noticeLabel, 4, this), false, UiStrings.promptHintLabel);
                GameCanvas2.showPrompt(this.dialog);
                return;

            case 3:
                PacketSender3.getInstance().sendTypedPayload((byte) 13, "", 0, (byte) 0);
                return;

            case 4:
            {
                String typed;

                // Empty input sends nothing, and the prompt closes either way.
                if ((typed = this.dialog.inputField.getText()).length() > 0)
                {
                    PacketSender3.getInstance().sendTypedPayload((byte) 5, typed, 0, (byte) 0);
                }

                GameCanvas2.closePrompt();
                break;
            }

            default:
                break;
        }
    }

    public final void setBounds(int left, int top, int boundsWidth, int boundsHeight, int shadow, int innerPadding)
    {
        this.x = left;
        this.y = top;
        this.width = boundsWidth;
        this.height = boundsHeight;
        this.shadowOffset = shadow;
        this.padding = innerPadding;
        // Rows here are 4 px taller than the global line height.
        this.lineHeight = GameCanvas2.lineHeight + 4;
        fonts = Fonts.textFont;
        this.iconIds = new int[UiStrings.iceInfoLabels.length];

        for (int index = 0; index < UiStrings.iceInfoLabels.length; ++index)
        {
            this.iconIds[index] = fonts.stringWidth(UiStrings.iceInfoLabels[index]);
        }

        this.layoutRows();
        this.scrollIndex = 0;
        this.potionButton = new Widget(UiStrings.addPointsTitle, 1, this);
        this.gearButton = new Widget(UiStrings.noticeLabel, 2, this);
        this.skillButton = new Widget(UiStrings.upgradeTitleLabel, 3, this);
    }

    public final void layoutRows()
    {
        // Total rows, e.g. 5 info labels and 4 powers give 5 + 3 + 4 = 12, plus visibleRows - 1
        // makes 13; at 16 px each the range is 13 × 16 + 5 - height.
        int rows = UiStrings.iceInfoLabels.length + 3 + UiStrings.powerNames.length;
        this.visibleRows = 2;

        if (this.visibleRows < 2)
        {
            this.visibleRows = 2;
        }

        rows += this.visibleRows - 1;
        this.scrollBar = new ScrollState(this.x, this.y, this.width, this.height, rows * this.lineHeight + 5 - this.height, true);
    }

    public final void update()
    {
        this.scrollBar.step();
    }

    public final void updateWidgets()
    {
        this.scrollBar.updatePrimary();

        if (GameCanvas2.pointerTapped && GameCanvas2.isPointerIn(this.x, this.y, this.width, this.height))
        {
            // The stats region starts after the info and power rows plus two headers and is
            // (visibleRows + 1) rows tall.
            int statsTop = (UiStrings.iceInfoLabels.length + 1 + UiStrings.powerNames.length + 1) * this.lineHeight;

            if (GameCanvas2.wasPointerPressedIn(this.x, statsTop - this.scrollBar.target + this.y, this.width, (this.visibleRows + 1) * this.lineHeight) && (Player2.cfgB == 0 || Player2.cfgB == 1))
            {
                this.gearButton.activate();
                // Clearing the flag only affects later handlers; the remaining regions in this
                // call are still tested.
                GameCanvas2.pointerTapped = false;
            }

            int profileTop = 4 * this.lineHeight;

            // Profile region: five rows starting at row 4, active only with gear and cfgB 0.
            if (GameCanvas2.wasPointerPressedIn(this.x, profileTop - this.scrollBar.target + this.y, this.width, 5 * this.lineHeight) && Player2.cfgB == 0 && GameScreen.gameState.inventory.gearCount > 0)
            {
                this.skillButton.activate();
                GameCanvas2.pointerTapped = false;
            }

            int powersTop = (UiStrings.iceInfoLabels.length + 2) * this.lineHeight;

            if (GameCanvas2.wasPointerPressedIn(this.x, powersTop - this.scrollBar.target + this.y, this.width, UiStrings.powerNames.length * this.lineHeight) && GameScreen.gameState.inventory.potionCount > 0 && Player2.cfgB == 0)
            {
                int row;

                // Row inside the power region, e.g. region top 112, target 0, y 40, pointerY 180:
                // (180 - 152) / 16 = 1; that row goes out as the last byte of the payload.
                if ((row = (GameCanvas2.pointerY - (powersTop - this.scrollBar.target + this.y)) / this.lineHeight) >= 0 && row < UiStrings.powerNames.length)
                {
                    PacketSender3.getInstance().sendTypedPayload((byte) 6, "", 1, (byte) row);
                }

                GameCanvas2.pointerTapped = false;
            }
        }
    }

    public final void useQuickItem()
    {
        int previousIndex = this.scrollIndex;

        if (GameCanvas2.keyJustPressed[2])
        {
            GameCanvas2.clearKeyJustPressed(2);

            if (this.scrollIndex > 0)
            {
                --this.scrollIndex;
            }
        }
        else if (GameCanvas2.keyJustPressed[8])
        {
            GameCanvas2.clearKeyJustPressed(8);

            // scrollIndex stays within 0..3; index 2 has no frame highlighted in paint.
            if (this.scrollIndex < 3)
            {
                ++this.scrollIndex;
            }
        }

        if (previousIndex != this.scrollIndex)
        {
            int scrollTarget = 0;
            int index = this.scrollIndex;

            if (index >= 0 && index < this.tabScrollSteps.length)
            {
                // Places the section's row a quarter view below the top: index 2, 16 px rows and
                // height 200 give 128 - 50 = 78. Index 0 is then forced to the top and index 3 to
                // the end.
                scrollTarget = this.tabScrollSteps[index] * this.lineHeight - this.height / 4;
            }

            if (this.scrollIndex == 0)
            {
                scrollTarget = 0;
            }

            if (this.scrollIndex == 3)
            {
                scrollTarget = this.scrollBar.maxPosition;
            }

            this.scrollBar.setPosition(scrollTarget);
        }

        if (previousIndex != this.scrollIndex)
        {
            // The soft key is cleared on every move and only set again when the new section's
            // condition holds.
            this.middleWidget = null;

            if (this.scrollIndex == 2 && GameScreen.gameState.inventory.potionCount > 0 && Player2.cfgB == 0)
            {
                this.middleWidget = this.potionButton;
            }
            else if (this.scrollIndex == 1 && GameScreen.gameState.inventory.gearCount > 0 && Player2.cfgB == 0)
            {
                this.middleWidget = this.skillButton;
            }
            else if (this.scrollIndex == 3 && (Player2.cfgB == 0 || Player2.cfgB == 1))
            {
                this.middleWidget = this.gearButton;
            }
        }

        super.useQuickItem();
    }

    public final void paint(GraphicsWrapper g)
    {
        g.setClipArea(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        g.translate(0, -this.scrollBar.target);
        int sectionY = this.y;
        int textX = this.x + 2;

        // Header section with the player portrait
        this.drawFrame(g, (byte) 3, (byte) -1, 0, this.lineHeight * 6, sectionY, this.scrollIndex == 0);
        // The section banner is two 51×20 pieces of image37 meeting at the centre, the second
        // drawn with transform 2; each section uses its own source row, at y 0, 20 and 40.
        g.drawRegion(image37, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, sectionY + 1, 0);
        g.drawRegion(image37, 0, 0, 51, 20, 2, this.x + this.width / 2, sectionY + 1, 0);
        Fonts.headerFont.drawText(g, UiStrings.headerLabel, textX + this.width / 2, sectionY + 3, 2);
        int rowY = sectionY + (this.lineHeight + 2);
        drawSlotFrame(g, textX + this.width / 2 - 30, rowY, 60, 66, (byte) 0, 4);
        GameScreen.gameState.drawPlayerAt(g, textX + this.width / 2, rowY + 40 + GameScreen.gameState.height / 4 + 5, true);
        Fonts.headerFont.drawText(g, GameScreen.gameState.name, textX + this.width / 2, rowY + 72, 2);

        // Notice section
        int noticeY = rowY + this.lineHeight * 5;
        this.drawFrame(g, (byte) 0, (byte) -1, 0, this.lineHeight * 5, noticeY, this.scrollIndex == 1);
        g.drawRegion(image37, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, noticeY + 1, 0);
        g.drawRegion(image37, 0, 20, 51, 20, 2, this.x + this.width / 2, noticeY + 1, 0);
        Fonts.headerFont.drawText(g, UiStrings.headerLabel2, textX + this.width / 2, noticeY + 3, 2);
        int lineY = noticeY + (this.lineHeight + 2);

        if (entries.size() > 0)
        {
            // Exactly four rows are read whenever the list is non-empty: a heading, a text with
            // its amount, a plain text, and a small text beside a speech panel drawn with
            // selectedOption.
            for (int index = 0; index < 4; ++index)
            {
                Notice notice = (Notice) entries.get(index);

                if (index == 0)
                {
                    Fonts.noticeFont.drawText(g, notice.text, textX + 5, lineY, 0);
                }
                else if (index == 1)
                {
                    Fonts.textFont.drawText(g, notice.text, textX + 5, lineY, 0);
                    Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(notice.amount))).toString(), textX + 80, lineY, 0);
                }
                else if (index == 2)
                {
                    Fonts.textFont.drawText(g, notice.text, textX + 5, lineY, 0);
                }
                else
                {
                    Fonts.smallFont.drawText(g, notice.text, textX + 5, lineY, 0);
                    PanelDrawer.drawSpeechPanel(g, (byte) 2, this.selectedOption, 100, this.x + this.width / 3, lineY, 0, (this.shadowOffset << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
                }

                lineY += this.lineHeight;
            }
        }

        // Stats section listing the remaining entries
        this.drawFrame(g, (byte) 1, (byte) -1, 0, this.lineHeight * ((this.visibleRows << 1) + 1), lineY, this.scrollIndex == 3);
        g.drawRegion(image37, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, lineY + 1, 0);
        g.drawRegion(image37, 0, 40, 51, 20, 2, this.x + this.width / 2, lineY + 1, 0);
        Fonts.headerFont.drawText(g, UiStrings.statsLabel, textX + this.width / 2, lineY + 3, 2);
        int listY = lineY + (this.lineHeight + 2);

        if (entries.size() >= 4)
        {
            // Entries from index 4 on are listed, each prefixed with "- ".
            for (int index = 4; index < entries.size(); ++index)
            {
                Notice notice = (Notice) entries.get(index);
                Fonts.noticeFont.drawText(g, (new StringBuffer("- ")).append(notice.text).toString(), textX + 5, listY, 0);
                listY += this.lineHeight;
            }
        }

        super.paint(g);
    }

    /**
     * Leaves entries null; initEntries must run again before paint, which reads entries.size().
     */
    public static void clears()
    {
        instance = null;
        fonts = null;
        entries = null;
    }
}
