/*
 * Shows the static players list as 48-px rows, each holding two boxes, note and name text, a
 * portrait frame, a model, a status icon and a slot number. Two Widgets pair with onDrag codes: 0
 * opens a MemberPanel popup for selectedIndex, 1 sends a refresh request and sets flashTimer to
 * 40. While it runs, drawPanel shows a spinner in place of the rows, and reset lowers it by one
 * per call. Selection moves with key slots 2 and 8 or a tap on a row, and dragging the list well
 * past its top also triggers the refresh. flashTimer is static, so every instance shares it.
 */
package game13;

/**
 * Panel listing player entries in fixed-height rows; a refresh request shows
 * a spinner while its timer runs.
 */
public final class PlayerListPanel extends ChatLine
{
    private Widget selectButton;
    private Widget closeButton;
    public static ObjectList players;
    /**
     * Calls of reset left before the rows show again; above 0 a refresh is pending.
     */
    private static int flashTimer;

    public PlayerListPanel(final String s)
    {
        // Kind 4 creates no input field.
        super(s, (byte)4);
    }

    public final void layout(final int posX, final int posY, final int boxWidth, final int boxHeight, final int inset, final int gap)
    {
        this.posX = posX;
        this.posY = posY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.inset = inset;
        this.gap = gap;
        // Each row is a 40-px box plus 8 px of spacing.
        this.rowHeight = 48;
        this.scrollBar = new ScrollBar(posX, posY, boxWidth, boxHeight, PlayerListPanel.players.size() * this.rowHeight - boxHeight, true);
        this.selectButton = new Widget(GameStrings.view, 0, this);
        this.closeButton = new Widget(GameStrings.update, 1, this);
        // Without pointer events the select and refresh widgets go on the center and left soft
        // buttons; upperButton is always the select widget.
        if (!GameScreen3.hasPointerEvents)
        {
            this.centerButton = this.selectButton;
            this.leftButton = this.closeButton;
        }
        this.upperButton = this.selectButton;
    }

    public final void resetTimer()
    {
        PlayerListPanel.flashTimer = 0;
    }

    public final void onDrag(final int n, final int n2)
    {
        switch (n)
        {
            case 0:
            {
                // Out-of-range selections, including an empty list, open nothing.
                if (this.selectedIndex >= 0 && this.selectedIndex < PlayerListPanel.players.size())
                {
                    final ChatEntry chatEntry = (ChatEntry)PlayerListPanel.players.get(this.selectedIndex);
                    GameScreen3.setActivePopup(new MemberPanel(chatEntry));
                    break;
                }
                break;
            }
            case 1:
            {
                MessageSender.getInstance().sendByteQ((byte)2);
                // Keeps the spinner up for 40 reset calls and blocks further drag refreshes until
                // it reaches 0.
                PlayerListPanel.flashTimer = 40;
                break;
            }
        }
    }

    public final void drawPanel(final GfxContext gfx)
    {
        gfx.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset<<1), this.boxHeight + 2);
        gfx.translate(0, -this.scrollBar.target);
        int size = 0;
        if (PlayerListPanel.players != null)
        {
            size = PlayerListPanel.players.size();
        }
        if (PlayerListPanel.flashTimer > 0)
        {
            // Spinner frame steps once every 6 frames and wraps at the sprite's frame count.
            Dialog.spinnerSprite.drawFrame(GameScreen3.frameCounter / 6 % Dialog.spinnerSprite.frameCount, this.posX + this.boxWidth / 2, this.posY + this.boxHeight / 2, 0, 3, gfx);
        }
        else
        {
            for (int i = 0; i < PlayerListPanel.players.size(); ++i)
            {
                final int posY = this.posY + i * this.rowHeight;
                final int n = this.posX - 2;
                final int boxWidth = this.boxWidth + 4;
                final ChatEntry e = (ChatEntry)PlayerListPanel.players.get(i);
                final int width = boxWidth;
                final int y = posY;
                final int x = n;
                final ChatEntry chatEntry = e;
                final GfxContext g = gfx;
                if (chatEntry != null)
                {
                    // Text sits in a bar starting 45 px in; the status icon is a tenth and the
                    // slot icon four fifths of the way along it.
                    PanelPainter.drawTwoToneBox(g, x, y, width - 1, 40, (byte)1, 3);
                    PanelPainter.drawTwoToneBox(g, x + 45, y + 2, width - 42 - 10, 14, (byte)1, 1);
                    Fonts.titleFont.drawText(g, chatEntry.note, x + 45 + (width - 52) / 2, y + 3, 2);
                    Fonts.valueFont.drawText(g, chatEntry.name, x + 45 + (width - 52) / 2, y + 22, 2);
                    g.drawImage(PanelPainter.portraitFrameSprite, x + 4 + 16, y + 4 + 16, 3);
                    Actor3.drawModel(g, chatEntry.offsetX, chatEntry.offsetY, chatEntry.offsetZ, x + 2 + 16, y + 54, 0);
                    PanelPainter.statusIcons.drawStatusIcon(chatEntry.state, x + 45 + (width - 52) / 10, y + 22 + 6, 0, 3, g);
                    g.drawImage(PanelPainter.slotIconSprite, x + 45 + ((width - 52) / 5 << 2) + 5, y + 22 - 5, 0);
                    Fonts.valueFont.drawText(g, new StringBuffer().append(chatEntry.slot).toString(), x + 45 + ((width - 52) / 5 << 2) + 18, y + 22 + 2, 2);
                }
            }
            // Base drawing runs only when the rows are shown, not under the spinner.
            super.drawPanel(gfx);
        }
    }

    public final void reset()
    {
        this.scrollBar.smooth();
        if (PlayerListPanel.flashTimer > 0)
        {
            --PlayerListPanel.flashTimer;
        }
    }

    public final void activateSlot()
    {
        final int selectedIndex = this.selectedIndex;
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
            // Selection stays between 0 and the last entry.
            if (this.selectedIndex < PlayerListPanel.players.size() - 1)
            {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex)
        {
            // Scrolls the chosen row a quarter box below the top, e.g. index 3, box 200 → 144 − 50
            // = 94.
            this.scrollBar.setValue(this.selectedIndex * this.rowHeight - this.boxHeight / 4);
        }
        super.activateSlot();
        activateSideSlot();
    }

    public final void drawSlotIcons()
    {
        this.scrollBar.updateFast();
        if (GameScreen3.pointerTap && PlayerListPanel.players.size() > 0 && GameScreen3.isPointerAt(this.posX, this.posY, this.boxWidth, this.boxHeight))
        {
            GameScreen3.pointerTap = false;
            final int n;
            // Row from pointer in content coordinates, e.g. pointerY 130, posY 40, target 20 → 110
            // / 48 = row 2.
            if ((n = (GameScreen3.pointerY - this.posY + this.scrollBar.target) / this.rowHeight) >= 0 && n < PlayerListPanel.players.size())
            {
                this.selectedIndex = n;
                this.selectButton.activate();
            }
        }
        // Dragging the list down past its top triggers a refresh
        if (GameScreen3.pointerDrag && this.scrollBar.target < -this.rowHeight && PlayerListPanel.flashTimer <= 0)
        {
            this.closeButton.activate();
            GameScreen3.pointerDrag = false;
        }
    }

    public static void clears()
    {
        // Drops the list, leaving players null until initStatics runs again.
        PlayerListPanel.players = null;
        PlayerListPanel.flashTimer = 0;
    }

    public static void initStatics()
    {
        PlayerListPanel.players = new ObjectList();
        PlayerListPanel.flashTimer = 0;
    }

    static
    {
        Static.regClass(92);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntValueHolder.addValue(133);
        initStatics();
    }
}
