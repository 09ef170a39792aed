package game15;

/**
 * Scrollable list of entries with a view button and a refresh button. A
 * loading animation is shown for a while after a refresh is requested.
 */
public final class CooldownPanel extends ChatBox
{
    /** Opens the detail screen for the selected entry. */
    private Button pageButton;

    /** Requests a refresh of the list. */
    private Button backButton;

    /**
     * Taken at each paint. The draw loop runs up to it inclusive and skips the index past the end.
     */
    private int itemCount;

    /** Ticks left showing the loading animation after a refresh request. */
    public static int cooldownTicks;

    /**
     * Create the panel for the given state key.
     *
     * @param stateKey menu state identifier to bind this board to
     */
    public CooldownPanel(String stateKey)
    {
        super(stateKey, (byte)4);
    }

    /**
     * Compute geometry, build the vertical scroller and create the view and
     * refresh buttons.
     *
     * @param left screen x of the panel
     * @param top screen y of the panel
     * @param width panel width in pixels
     * @param height panel height in pixels
     * @param contentWidth usable content width
     * @param contentHeight usable content height
     */
    public final void layout(int left, int top, int width, int height, int contentWidth, int contentHeight)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        inset = contentWidth;
        padding = contentHeight;
        // Rows are a fixed 30 px. The initial scroll range, items * 30 - height, is negative while
        // the list fits.
        rowHeight = 30;
        scrollBar = new ScrollPhysics(left, top, width, height, items.size() * rowHeight - height, true);
        pageButton = new Button(GameStrings.viewLabel, 0, this);
        backButton = new Button(GameStrings.updateLabel, 1, this);
        // Without touch input, view and refresh are bound to the tertiary and primary soft keys.
        if(!GameMain.touchEnabled)
        {
            this.tertiaryWidget = pageButton;
            this.primaryWidget = backButton;
        }
        this.slotButton5 = pageButton;
    }

    /** Clear the refresh cooldown. */
    public final void reset13()
    {
        // Clears the cooldown so the list is drawn again at once.
        cooldownTicks = 0;
    }

    /**
     * Button 0 opens the detail screen for the selected entry; button 1
     * requests a refresh and starts the loading animation.
     *
     * @param widgetId button id that fired
     * @param unused not used
     */
    public final void onRelease(int widgetId, int unused)
    {
        switch (widgetId)
        {
        case 0:
            // A selection outside the list opens nothing.
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size())
            {
                ChatEntry chatentry = (ChatEntry) this.items.get(this.selectedIndex);
                GameMain.setSubPopup(new UnitDetailScreen(chatentry));
            }
            break;
        case 1:
            // Refresh sends command 17 and shows the loading animation for 40 ticks; reset counts
            // one down per tick.
            Network.getInstance().sendSudoLike((byte)17, "", 0, (byte)0);
            cooldownTicks = 40;
            break;
        default:
            break;
        }
    }

    /** Draw the list, or only the loading animation while a refresh is pending. */
    public final void paint(Painter graphics)
    {
        graphics.setClip(left - inset, top - 2, width + (inset << 1), height + 2);
        graphics.translate(0, -scrollBar.target);
        itemCount = 0;
        if (items != null)
            itemCount = items.size();
        // While the cooldown runs, only the animation is drawn, advancing one frame every 6 frames
        // and wrapping at frameCount. The list and super.paint are skipped.
        if(cooldownTicks > 0) {
            Popup.animation.drawFrame(GameMain.frameCounter / 6 % Popup.animation.frameCount, left + width / 2, top + height / 2, 0, 3, graphics);
            return;
        }
        for (int i = 0; i <= itemCount; i++)
        {
            if(i >= items.size() || i < 0)
            continue;
            ChatEntry chatentry = (ChatEntry) items.get(i);
            int k;
            // The local player's own entry uses style 5 and the second fill colour; all others use
            // style 4 and the first.
            if(chatentry.title.compareTo(World.localPlayer.name) == 0)
                k = 5;
            else
                k = 4;
            drawButton(graphics, (byte)k, (byte)-1, 0, rowHeight - 2, (top + (i * rowHeight)), i == selectedIndex);
            // Widens the row by 2 px on each side; the icons and numbers are placed from its right
            // edge.
            int l = left - 2;
            int i1 = width + 4;
            graphics.drawImage(PanelRenderer.panelImage35, ((l + i1) - 47), ((top + (i * rowHeight) - 1 + 2)), 0);
            int j1;
            switch(k)
            {
            case 4:
                j1 = -6790581;
                break;

            default:
                j1 = -12537804;
                break;
            }
            graphics.setColor(j1);
            graphics.fillRect((l + i1) - 51, (top + (i * rowHeight) - 1 + 17), 22, 9);
            graphics.drawImage(PanelRenderer.panelImage36, (l + i1) - 28, top + (i * rowHeight) - 1 + 1, 0);
            PanelRenderer.drawOutlinedText(graphics, chatentry.title, (((left + (inset << 1)) + 16)), (top + (i * rowHeight) + (inset/2)), 0, 0, 7);
            Fonts.titleFont.drawText(graphics, ChatEntry.typeName(chatentry.flags), (((left + (inset << 1)) + 16) + 6), (top + (i * rowHeight)) + (GameMain.lineHeight - 1), 0);
            Fonts.baseFont.drawText(graphics, (new StringBuffer(String.valueOf(chatentry.timestamp))).toString(), ((left - 2) + width + 4) - 40, ((top + (i * rowHeight) + 14)) + 1, 2);
            Fonts.wrapFont.drawText(graphics, (new StringBuffer(String.valueOf(chatentry.slot))).toString(), ((left - 2) + width + 4) - 15, ((top + (i * rowHeight) + 6)) + 1, 2);
            Character2.drawAvatar(graphics, chatentry.cropX, chatentry.cropY, chatentry.cropWidth, (left + (inset << 1)) + 2, top + i * rowHeight + inset + 45, 2);
            PanelRenderer.icon77.draw(chatentry.state, ((left + (inset << 1)) + 16) + 1, (top + i * rowHeight + inset) + GameMain.lineHeight, 0, 3, graphics);
        }
        super.paint(graphics);
    }

    public final void reset()
    {
        scrollBar.step();
        if(cooldownTicks > 0)
            cooldownTicks--;
    }

    public final void handleKeys()
    {
        int i = selectedIndex;
        if (GameMain.keyState[2])
        {
            GameMain.clearKeyStateAt(2);
            if (this.selectedIndex > 0)
                this.selectedIndex --;
        }
        else
        {
            if (GameMain.keyState[8])
            {
                GameMain.clearKeyStateAt(8);
                if (this.selectedIndex < this.items.size() - 1)
                    this.selectedIndex ++;
            }
        }
        if(i != this.selectedIndex)
        {
            // Keeps the selection a quarter of the height down. Example: index 6 with height 200
            // gives 6 * 30 - 50 = 130.
            int j = this.selectedIndex * this.rowHeight - this.height / 4;
            this.scrollBar.setOffset(j);
        }
        super.handleKeys();
        syncScroll();
    }

    public final void updateHover()
    {
        int i = 0;
        this.scrollBar.updateVertical();
        if(GameMain.pointerReleased && !(this.items.size() <= 0) && GameMain.isPointerAt(this.left, this.top, this.width, this.height))
        {
            GameMain.pointerReleased = false;
            // A tap selects the row and opens its detail screen straight away.
            if((i = (GameMain.pointerY - this.top + this.scrollBar.target) / this.rowHeight) >= 0 && i < this.items.size())
            {
                this.selectedIndex = i;
                this.pageButton.activate();
            }
        }
        // Dragging the list more than one row past its top requests a refresh, unless the cooldown
        // runs. pointerDragged is cleared so one drag fires only once.
        if (GameMain.pointerDragged)
        {
            if (this.scrollBar.target < -this.rowHeight)
            {
                if(CooldownPanel.cooldownTicks <= 0)
                {
                    this.backButton.activate();
                    GameMain.pointerDragged = false;
                }
            }
        }
    }

    public final void updateScroll()
    {
        int i;
        // maxOffset is only raised when the list is taller than the panel; otherwise the previous
        // value stays.
        if((i = this.items.size() * this.rowHeight - this.height) > 0)
            this.scrollBar.maxOffset = i;
    }

    /**
     * Same effect as resetCooldown and reset13.
     */
    public static void clears()
    {
        cooldownTicks = 0;
    }

    static {
        Static.regClass(94);
        cinitclone();
    }

    public static void resetCooldown()
    {
        cooldownTicks = 0;
    }

    public static void cinitclone()
    {
        IntList.add(91);
        resetCooldown();
    }
}
