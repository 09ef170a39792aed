/*
 * Shows one notice's reward details in a popup. The constructor sizes the popup from
 * SquadPanel.instance, centres it on the screen and wraps each cost entry's text to the list
 * width. draw paints the previous screen, then a header with the amount spent, then a clipped list
 * of entries shifted by the scroll bar's target, then the buttons. handleKeys moves the button
 * highlight and the keyboard scroll row, and onShow and updateSlots keep the scroll bar, progress
 * bar and buttons animating. triggerAt either returns to the squad screen (-1) or sends a status
 * message for the notice id (0).
 */
package game23;

public final class AuctionDetailPanel extends ButtonLayoutBase
{

    public AuctionDetailPanel(byte kind, Notice entry)
    {
        super(kind);
        buttons = new ObjectList();
        scrollOffset = 0;
        progressBar = new ScrollBar2();
        item = entry;
        // Only popups wider than 180 lose 20 px. For example, 240 becomes 220, while 170 stays
        // 170.
        if(SquadPanel.instance.width > 180)
            width = SquadPanel.instance.width - 20;
        else
            width = SquadPanel.instance.width;
        height = SquadPanel.instance.height;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        selectedIndex = 0;
        scrollOffset = 0;
        gap = 29;
        padding = 5;
        // Leaves 80 px plus one widget height for the header rows and the button row. The list
        // itself begins at originY + 68.
        listHeight = height - 80 - Widget.defaultHeight;
        closeButton = new Widget(GameText.closeLabel, -1, this);
        buttons.clear();
        buttons.add(closeButton);
        layoutItems(0, buttons);
        // This is the scroll range in pixels: all rows times the row pitch, less the visible
        // height, plus padding above and below. With 10 rows, gap 29, listHeight 150 and padding
        // 5, it is 290 - 150 + 10 = 150.
        int slots = entry.icon.slot * gap - listHeight + (padding << 1);
        scrollBar = new ScrollBar(originX + 10, originY + 68, (width - 20) - padding, listHeight, slots, true);
        progressBar.setBounds(originX + width - 10, originY + 69, listHeight);
        // Every cost entry is wrapped here, but paintEntries draws only the first icon.slot of
        // them.
        for(int i = 0; i < entry.icon.cost.size(); i++)
        {
            TextLabel costEntry = (TextLabel)entry.icon.cost.get(i);
            // The assignment shows that a TextLabel is a Gear, so the same object supplies both
            // its current count and its base name for the wrapped line.
            Gear entryGear = costEntry;
            costEntry.lines = Fonts.textWrapFont.wrap((new StringBuilder()).append(entryGear.current).append(" ").append(entryGear.baseName).toString(), width - 70);
        }

    }

    public void triggerAt(int param, int offset)
    {
        switch(param)
        {
        case -1: 
            SquadPanel.instance.showScreen(GameCanvas.stateManager);
            break;

        case 0:
            GameMessageSender.getInstance().sendByteStatus((byte)item.id);
            break;
        }
    }

    public void draw(ScaledGraphics g)
    {
        if(previous != null)
            previous.draw(g);
        GameCanvas.applyCamera(g);
        int sx = originX + 10;
        int sy = originY + 38;
        drawFrameBorder(g);
        PanelRenderer.drawCornerFrame(g, sx, sy + 30, width - 20 - padding, listHeight, (byte)0, 4);
        GameCanvas.applyCamera(g);
        // The clip and the translate on the next line affect only the entry list. applyCamera is
        // called again right after the entries are painted, before the progress bar and buttons.
        g.setClip(originX + 10, originY + 68, (width - 20) - padding, listHeight);
        g.translate(0, -scrollBar.target);
        // The first row starts 5 px below the clip top at originY + 68.
        paintEntries(g, originX + 10, originY + 73);
        GameCanvas.applyCamera(g);
        GameCanvas.applyCamera(g);
        // The side progress bar appears only when there is something to scroll.
        if(scrollBar.maxPosition > 0)
            progressBar.draw(g);
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                Widget button = (Widget)buttons.get(i);
                button.draw(g, button.x, button.y);
            }

        }
    }

    private void drawFrameBorder(ScaledGraphics g)
    {
        PanelRenderer.drawScrollPanel(g, originX, originY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(g, GameText.rewardPrefix, originX + width / 2, originY + 18, 2, 6, 5);
        Fonts.FontRenderer.draw(g, (new StringBuilder()).append(GameText.rubySpentLabel).append(" ").append(Hud.formatAmount(item.icon.bonus)).append(" ").toString(), originX + 10, originY + 38, 0);
        Fonts.FontRenderer.draw(g, GameText.obtainedPrefix, originX + 10, originY + 38 + 14, 0);
    }

    private void paintEntries(ScaledGraphics g, int ex, int ey)
    {
        if(item == null)
            return;
        // Rows are stacked gap pixels apart. The scroll range in the constructor assumes this same
        // pitch.
        for(int i = 0; i < item.icon.slot; i++)
        {
            TextLabel entry = (TextLabel)item.icon.cost.get(i);
            entry.drawText(g, ex + padding, ey);
            ey += gap;
        }

    }

    public void onShow()
    {
        if(previous != null)
            previous.onShow();
        super.onShow();
        // Momentum is applied before the progress bar reads the target, so both show the same
        // position in this frame.
        scrollBar.applyMomentum();
        progressBar.update(scrollBar.target, scrollBar.maxPosition);
    }

    // key navigation: left/right move between buttons, up/down scroll the list, fire activates
    public void handleKeys()
    {
        if(buttons != null)
        {
            int num = buttons.size();
            if(GameCanvas.isTouchAllowed() && num > 0)
            {
                int prev = selectedIndex;
                if(GameCanvas.isMoveKeyDown(0))
                {
                    selectedIndex--;
                    GameCanvas.releaseMoveKey(0);
                } else
                if(GameCanvas.isMoveKeyDown(2))
                {
                    selectedIndex++;
                    GameCanvas.releaseMoveKey(2);
                }
                // Keeps the highlighted button within 0..num-1. The hover flags are rewritten only
                // when the index actually changed.
                selectedIndex = PanelRenderer.clampIndex(selectedIndex, num - 1, false);
                if(prev != selectedIndex && GameCanvas.isTouchAllowed())
                {
                    for(int i = 0; i < num; i++)
                    {
                        Widget button = (Widget)buttons.get(i);
                        if(i == selectedIndex)
                            button.hovered = true;
                        else
                            button.hovered = false;
                    }

                }
            }
        }
        boolean scrolled = false;
        if(GameCanvas.isMoveKeyDown(1))
        {
            scrollOffset--;
            GameCanvas.releaseMoveKey(1);
            scrolled = true;
        } else
        if(GameCanvas.isMoveKeyDown(3))
        {
            scrollOffset++;
            GameCanvas.releaseMoveKey(3);
            scrolled = true;
        }
        if(scrolled)
        {
            // scrollOffset is a row index, not pixels. It is clamped to the rows that paintEntries
            // draws.
            scrollOffset = PanelRenderer.clampIndex(scrollOffset, item.icon.slot - 1, false);
            // Centres the focused row in the view. For example, row 3 with gap 29 and listHeight
            // 150 gives 4*29 - 75 = 41.
            scrollBar.setPosition((scrollOffset + 1) * gap - listHeight / 2);
        }
        if(GameCanvas.keyTyped[5])
        {
            GameCanvas.clearKeyTyped(5);
            // The fire key is consumed even when the index has no button to activate.
            if(buttons != null && selectedIndex < buttons.size())
                ((Widget)buttons.get(selectedIndex)).activate();
        }
        activateLower();
    }

    public void updateSlots()
    {
        super.updateSlots();
        scrollBar.updateDrag();
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                Widget button = (Widget)buttons.get(i);
                button.update();
            }

        }
    }

    public static void clears()
    {
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        // Records 73 with IntCollector and then runs the empty initStatics. The static block below
        // calls this at class load.
        IntCollector.add(73);
        initStatics();
    }

    /**
     * Its target is the pixel scroll offset, which draw uses for the translate and onShow passes
     * to progressBar.
     */
    private ScrollBar scrollBar;
    private Notice item;
    private Widget closeButton;
    private ObjectList buttons;
    private int selectedIndex;
    private int scrollOffset;
    private int listHeight;
    private int padding;
    private ScrollBar2 progressBar;

    static 
    {
        Static.regClass(123);
        cinitclone();
    }
}
