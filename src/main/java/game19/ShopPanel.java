/*
 * Scrollable panel with three stacked framed sections: a header with the local player's portrait
 * and name, an info block built from the first four cartItems entries, and a list of the remaining
 * entries. setBounds must run before drawing or input, because it sizes rows, builds the scroller
 * and creates the three MenuItems that call back into onRelease with codes 1 to 3. Pointer taps in
 * updateSlots and up/down keys in activateSlot pick sections. Both check the local player's
 * shopState counts and Hero.hudRows before offering an action. cartItems and instance are static
 * and shared, and clears drops them.
 */
package game19;

public final class ShopPanel extends ChatPanel
{
    private int selectedTab;
    private PromptDialog dialog;
    /**
     * Passed along with 100 to drawStatRow for the fourth info row.
     */
    public short level;
    /**
     * Extra rows reserved in the last section; layoutScroll keeps it at 2.
     */
    private int visibleRows;
    public static ShopPanel instance;
    private static Fonts font;
    private MenuItem backButton;
    private MenuItem buyButton;
    private MenuItem sellButton;
    /**
     * Row offset of each section, indexed by selectedIndex; activateSlot overrides the offsets of
     * sections 0 and 3.
     */
    private int stepOffsets[] = {
        0, 4, 8, 16, 20, 20
    };
    /**
     * Shared ActionDef entries: indexes 0 to 3 fill the info section, and the rest are listed in
     * the last section.
     */
    public static ObjectList cartItems;
    /**
     * Small-font pixel widths of the guild info labels, measured in setBounds.
     */
    private int labelWidths[];

    public static void initEntries()
    {
        cartItems = new ObjectList();
    }

    /**
     * Run from the static initializer: registers 119 with IntRegistry and creates an empty
     * cartItems.
     */
    public static void cinitclone()
    {
        IntRegistry.addValue(119);
        initEntries();
    }

    /**
     * Kind 5, so no text field is created; instance always points to the most recently built
     * panel.
     */
    public ShopPanel(String text, ChatModel model)
    {
        super(text, (byte)5);
        selectedTab = 0;
        level = 0;
        visibleRows = 2;
        instance = this;
    }

    /**
     * Code 1 (buy) sends a type-6 request with value 1, and code 2 opens a prompt whose confirm
     * item calls back with code 4. Code 3 sends type 13. Code 4 sends the prompt text as type 5
     * when it is not empty, then clears the screens.
     */
    public final void onRelease(int option, int value)
    {
        switch(option)
        {
        case 1: // '\001'
            PacketSender2.getInstance().sendMixedTyped((byte)6, "", 1, (byte)0);
            break;

        case 2: // '\002'
            dialog = new PromptDialog();
            dialog.showPrompt(GameStrings.newGuildMessagePrompt, new MenuItem(GameStrings.notificationLabel, 4, this), false, GameStrings.guildAnnouncementLabel);
            GameMain.setMenu(dialog);
            break;

        case 3: // '\003'
            PacketSender2.getInstance().sendMixedTyped((byte)13, "", 0, (byte)0);
            break;

        case 4: // '\004'
            // Code 4 reads the dialog that code 2 stored.
            String title;
            if((title = dialog.inputField.getText()).length() > 0)
            {
                PacketSender2.getInstance().sendMixedTyped((byte)5, title, 0, (byte)0);
            }
            GameMain.clearScreens();
            break;
        }
    }

    public final void setBounds(int left, int top, int width, int height, int inset, int gap)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.gap = gap;
        // Rows are the global row height plus 4 pixels of padding.
        rowHeight = GameMain.rowHeight + 4;
        font = Fonts.smallFont;
        labelWidths = new int[GameStrings.guildInfoLabels.length];
        for(int i = 0; i < GameStrings.guildInfoLabels.length; i++)
        {
            labelWidths[i] = font.stringWidth(GameStrings.guildInfoLabels[i]);
        }

        // layoutScroll needs rowHeight and the rectangle set above.
        layoutScroll();
        selectedIndex = 0;
        buyButton = new MenuItem(GameStrings.addPointsTitle, 1, this);
        backButton = new MenuItem(GameStrings.notificationLabel, 2, this);
        sellButton = new MenuItem(GameStrings.upgradeButtonLabel, 3, this);
    }

    public final void layoutScroll()
    {
        // Counts the guild labels, the stat names and 3 title rows, then adds visibleRows-1. The
        // maximum scroll is rows*rowHeight+5-height; with 5 labels, 4 stats, rowHeight 16 and
        // height 150 that is 13*16+5-150 = 63.
        int y = GameStrings.guildInfoLabels.length + 3 + GameStrings.statNames.length;
        visibleRows = 2;
        if(visibleRows < 2)
        {
            visibleRows = 2;
        }
        y += visibleRows - 1;
        scrollBar = new DragScroller(left, top, width, height, y * rowHeight + 5 - height, true);
    }

    public final void drawPanel(ScreenGraphics g)
    {
        g.setClip(left - inset, top - 2, width + (inset << 1), height + 2);
        // Shifts everything up by the scroll target, so the content moves under the clip.
        g.translate(0, -scrollBar.target);
        int statusY = top;
        int add = left + 2;
        // Header section, 6 rows tall in color 3 and highlighted at selectedIndex 0. The 51-pixel
        // banner image is drawn once plain and once mirrored (transform 2), meeting at the centre.
        drawFrame(g, (byte)3, (byte)-1, 0, rowHeight * 6, statusY, selectedIndex == 0);
        g.drawRegion(headerImage, 0, 0, 51, 20, 0, left + width / 2 - 51, statusY + 1, 0);
        g.drawRegion(headerImage, 0, 0, 51, 20, 2, left + width / 2, statusY + 1, 0);
        Fonts.titleFont.drawText(g, GameStrings.shopHeaderLabel, add + width / 2, statusY + 3, 2);
        statusY += rowHeight + 2;
        drawBorderedBox(g, add + width / 2 - 30, statusY, 60, 66, (byte)0, 4);
        GameView.localPlayer.drawFrame(g, add + width / 2, statusY + 40 + GameView.localPlayer.hitHeight / 4 + 5, true);
        Fonts.titleFont.drawText(g, GameView.localPlayer.name, add + width / 2, statusY + 72, 2);
        // The portrait block takes 5 rows below the title row.
        statusY += rowHeight * 5;
        drawFrame(g, (byte)0, (byte)-1, 0, rowHeight * 5, statusY, selectedIndex == 1);
        g.drawRegion(headerImage, 0, 20, 51, 20, 0, left + width / 2 - 51, statusY + 1, 0);
        g.drawRegion(headerImage, 0, 20, 51, 20, 2, left + width / 2, statusY + 1, 0);
        Fonts.titleFont.drawText(g, GameStrings.infoTitle, add + width / 2, statusY + 3, 2);
        statusY += rowHeight + 2;
        if(cartItems.size() > 0)
        {
            // Entries 0 to 3 use different fonts; entry 1 also prints its id, and entry 3 adds a
            // stat bar.
            for(int i = 0; i < 4; i++)
            {
                ActionDef info = (ActionDef)cartItems.get(i);
                if(i == 0)
                {
                    Fonts.labelFont.drawText(g, info.label, add + 5, statusY, 0);
                } else
                if(i == 1)
                {
                    Fonts.smallFont.drawText(g, info.label, add + 5, statusY, 0);
                    Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(info.id)).toString(), add + 80, statusY, 0);
                } else
                if(i == 2)
                {
                    Fonts.smallFont.drawText(g, info.label, add + 5, statusY, 0);
                } else
                {
                    Fonts.bodyFont.drawText(g, info.label, add + 5, statusY, 0);
                    PlayScreen.drawStatRow(g, (byte)2, level, 100, left + width / 3, statusY, 0, (inset << 1) + 2, (width / 5) * 3, 1, false, 0, false, 0);
                }
                statusY += rowHeight;
            }

        }
        // The last section is 1+2*visibleRows rows tall and is highlighted at selectedIndex 3.
        drawFrame(g, (byte)1, (byte)-1, 0, rowHeight * (1 + (visibleRows << 1)), statusY, selectedIndex == 3);
        g.drawRegion(headerImage, 0, 40, 51, 20, 0, left + width / 2 - 51, statusY + 1, 0);
        g.drawRegion(headerImage, 0, 40, 51, 20, 2, left + width / 2, statusY + 1, 0);
        Fonts.titleFont.drawText(g, GameStrings.statsLabel, add + width / 2, statusY + 3, 2);
        statusY += rowHeight + 2;
        if(cartItems.size() >= 4)
        {
            for(int i = 4; i < cartItems.size(); i++)
            {
                ActionDef info = (ActionDef)cartItems.get(i);
                Fonts.labelFont.drawText(g, new StringBuffer("- ").append(info.label).toString(), add + 5, statusY, 0);
                statusY += rowHeight;
            }

        }
        // Base drawing runs while the translation and clip are still in effect.
        super.drawPanel(g);
    }

    public final void reset()
    {
        scrollBar.applyMomentum();
    }

    /**
     * Hit areas are in content coordinates, shifted up by the scroll target. The three checks run
     * in order, and each one that fires clears pointerReleased.
     */
    public final void updateSlots()
    {
        scrollBar.updateY();
        if(GameMain.pointerReleased)
        {
            if(GameMain.isPointerInside(left, top, width, height))
            {
                // The last-section area starts after the guild labels, the stat names and two more
                // rows, and spans visibleRows+1 rows; a tap there activates the back button, code
                // 2.
                int statusY = (GameStrings.guildInfoLabels.length + 1 + GameStrings.statNames.length + 1) * rowHeight;
                int last = (visibleRows + 1) * rowHeight;
                if(GameMain.isTapInside(left, (statusY - scrollBar.target) + top, width, last) && (Hero.hudRows == 0 || Hero.hudRows == 1))
                {
                    backButton.activate();
                    GameMain.pointerReleased = false;
                }
                // Rows 4 to 8 activate the sell button, code 3, when sellCount is positive and
                // hudRows is 0.
                statusY = 4 * rowHeight;
                last = 5 * rowHeight;
                if(GameMain.isTapInside(left, (statusY - scrollBar.target) + top, width, last) && Hero.hudRows == 0 && GameView.localPlayer.shopState.sellCount > 0)
                {
                    sellButton.activate();
                    GameMain.pointerReleased = false;
                }
                // The stat rows start two rows after the guild labels, and the tapped row index
                // goes out as the last byte of a type-6 request. With rowHeight 16, a tap 40
                // pixels below the top of the area is stat 2.
                statusY = (GameStrings.guildInfoLabels.length + 2) * rowHeight;
                last = GameStrings.statNames.length * rowHeight;
                if(GameMain.isTapInside(left, (statusY - scrollBar.target) + top, width, last) && GameView.localPlayer.shopState.buyCount > 0 && Hero.hudRows == 0)
                {
                    int statIdx;
                    if((statIdx = (GameMain.pointerY - ((statusY - scrollBar.target) + top)) / rowHeight) >= 0 && statIdx < GameStrings.statNames.length)
                    {
                        PacketSender2.getInstance().sendMixedTyped((byte)6, "", 1, (byte)statIdx);
                    }
                    GameMain.pointerReleased = false;
                }
            }
        }
    }

    /**
     * Keys 2 and 8 move the selection between sections 0 and 3 and consume the key.
     */
    public final void activateSlot()
    {
        int prev = selectedIndex;
        if(GameMain.keyPressed[2])
        {
            GameMain.clearKey(2);
            if(selectedIndex > 0)
            {
                selectedIndex--;
            }
        } else
        if(GameMain.keyPressed[8])
        {
            GameMain.clearKey(8);
            if(selectedIndex < 3)
            {
                selectedIndex++;
            }
        }
        if(prev != selectedIndex)
        {
            int offset = 0;
            if(this.selectedIndex >= 0 && this.selectedIndex < this.stepOffsets.length)
            {
                // Scrolls so the section starts a quarter panel below the top: for index 1,
                // rowHeight 16 and height 160 that is 4*16-40 = 24. Index 0 scrolls to the top and
                // index 3 to the bottom.
                offset = this.stepOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
            }
            if(this.selectedIndex == 0)
            {
                offset = 0;
            }
            if(this.selectedIndex == 3)
            {
                offset = this.scrollBar.maxPosition;
            }
            this.scrollBar.setPosition(offset);
        }
        if(prev != selectedIndex)
        {
            // Rebuilt on each selection change: section 2 offers buy, 1 sell and 3 back, each
            // gated by the shop counts and hudRows; otherwise it stays null.
            edgePanel = null;
            if(selectedIndex == 2 && GameView.localPlayer.shopState.buyCount > 0 && Hero.hudRows == 0)
            {
                this.edgePanel = this.buyButton;
            } else
            if(this.selectedIndex == 1 && GameView.localPlayer.shopState.sellCount > 0 && Hero.hudRows == 0)
            {
                this.edgePanel = this.sellButton;
            } else
            if(this.selectedIndex == 3 && (Hero.hudRows == 0 || Hero.hudRows == 1))
            {
                this.edgePanel = this.backButton;
            }
        }
        super.activateSlot();
    }

    /**
     * After this, initEntries must run again before cartItems is used.
     */
    public static void clears()
    {
        instance = null;
        font = null;
        cartItems = null;
    }

    /**
     * Registers class number 91 and creates cartItems when the class loads.
     */
    static
    {
        Static.regClass(91);
        cinitclone();
    }
}
