/*
 * Draws and drives a centered, size-capped panel that lists each entry of Player2.itemList as a
 * label and stat bar, under a header showing coins and the respawn timer. updateScrollBar must run
 * before paint, tick, processInput or handleMouse, because they read scrollBar and only it assigns
 * that field. Direction keys or a pointer tap move selectedIndex. The fire key, or a tap while the
 * respawn timer is positive, sends the chosen entry's x through PacketSender. Command 0, bound to
 * the header widget that serves as both soft keys, closes the message box.
 */
package game16;

public final class ListPanel2 extends Screen2
{

    /**
     * Lazily creates one shared panel; clears() drops it so the next call rebuilds it from the
     * current screen size.
     */
    public static ListPanel2 getInstance()
    {
        if(instance == null)
            instance = new ListPanel2();
        return instance;
    }

    public ListPanel2()
    {
        // Leaves a margin and caps the size: on a 240x320 screen, width 230 becomes 180 and height
        // 310 becomes 240.
        width = GameCanvas.screenWidth - 10;
        height = GameCanvas.screenHeight - 10;
        if(width > 180)
            width = 180;
        if(height > 240)
            height = 240;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        rowHeight = 24;
        if(!GameCanvas2.hasPointerEvents)
            rowHeight = 20;
        header = new Widget(UiText.CloseButton, 0, this);
        if(GameCanvas2.hasPointerEvents)
            header.configure(x - 14 + width, y + 14, MenuPanel.fontBold, "");
        softKeyLeft = header;
        softKeyRight = header;
    }

    public final void handleCommand(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            GameCanvas2.messageBox.close();
            break;
        }
    }

    public final void updateScrollBar()
    {
        // Shrinks the panel to fit its rows plus two header rows and a quarter row: 3 entries at
        // rowHeight 24 give 5*24+6 = 126.
        if(height > (Player2.itemList.size() + 2) * rowHeight + rowHeight / 4)
            height = (Player2.itemList.size() + 2) * rowHeight + rowHeight / 4;
        int i = x;
        int j = y + (GameCanvas2.headerHeight << 1);
        int k = width;
        int l = height - (GameCanvas2.headerHeight << 1);
        Player2.itemList.size();
        // The maximum scroll is the list's height minus the visible area, so it is zero or
        // negative when every row fits; the callers check maxValue before scrolling.
        scrollBar = new Slider(i, j, k, l, Player2.itemList.size() * rowHeight - (height - (GameCanvas2.headerHeight << 1)), true);
    }

    public final void paint(Painter g)
    {
        // Paints the parent first so it stays visible behind this overlay.
        if(parent != null)
            parent.paint(g);
        GameCanvas2.setClipToScreen(g);
        Draw.drawPanel(g, x, y, width, height);
        int i = y + rowHeight;
        // j is half the toggle width, or 25 in low-graphics mode; the coin and timer texts sit
        // just outside the arrows placed at that offset.
        int j = 25;
        if(!GameCanvas2.lowGraphic)
        {
            j = Draw.worldToggle.width / 2;
            Draw.arrowButtons.draw(0, (x + width / 2) - j - 12, i, 0, 3, g);
            Draw.arrowButtons.draw(1, x + width / 2 + j + 12, i, 0, 3, g);
            Draw.worldToggle.draw(GameCanvas2.worldType != 0 ? 1 : 0, x + width / 2, i, 0, 3, g);
        } else
        {
            Fonts.labelFont.drawText(g, UiText.ProficiencyTitle, x + width / 2, i, 2);
        }
        Fonts.coinFont.drawText(g, (new StringBuffer()).append(GameScene2.playerState.coins).toString(), ((x + width / 2) - j) - 12 + 1, i - 5, 2);
        Fonts.timerFont.drawText(g, (new StringBuffer()).append(Player2.respawnTimer).toString(), x + width / 2 + j + 12 + 1, i - 5, 2);
        i += rowHeight + rowHeight / 4;
        if(Player2.itemList != null)
        {
            g.setClip(x, i - rowHeight / 4, width, height - (GameCanvas2.headerHeight << 1) - rowHeight / 4);
            if(scrollBar.maxValue != 0)
                g.translate(0, -scrollBar.target);
            // Skips rows above the view, keeping two extra: target 100 with rowHeight 24 starts at
            // row 2; with height 240 it draws up to row 13, capped at the list size.
            int k = scrollBar.target / rowHeight - 2;
            if(k < 0)
                k = 0;
            // Moves the draw position to row k, because the translation already shifts everything
            // up by the scroll offset.
            i += k * rowHeight;
            int l = height / rowHeight + 1 + k;
            if(l >= Player2.itemList.size())
                l = Player2.itemList.size();
            for(int i1 = k; i1 < l; i1++)
            {
                Position v = (Position)Player2.itemList.get(i1);
                Fonts.labelFont.drawText(g, (new StringBuffer()).append(Item.itemTypes[v.x].bonusRate).append(": ").toString(), x + 80, i - 4, 1);
                boolean flag = false;
                // The selection highlight is shown only when touch input is usable.
                if(i1 == selectedIndex && GameCanvas2.canUseTouch())
                    flag = true;
                GameScreen2.drawStatBar(g, x + 80, i - 4, width - 90, v.y, v.z, flag);
                i += rowHeight;
            }

        }
        GameCanvas2.setClipToScreen(g);
        if(!GameCanvas2.lowGraphic && Draw.uiImages != null)
            g.drawImage(Draw.uiImages[8], (x + width) - 36, (y + height) - 36, 0);
        if(GameCanvas2.hasPointerEvents)
            header.draw(g, header.posX, header.posY);
        else
            super.paintSoftKeys(g);
    }

    public final void tick()
    {
        // Animates the scroll only when the list overflows.
        if(scrollBar.maxValue > 0)
            scrollBar.applySpring();
        if(parent != null)
            parent.tick();
    }

    public final void processInput()
    {
        boolean flag = false;
        if(GameCanvas2.isDirectionKeyHeld(1))
        {
            selectedIndex--;
            GameCanvas2.clearDirectionKeys(1);
            flag = true;
        } else
        if(GameCanvas2.isDirectionKeyHeld(3))
        {
            selectedIndex++;
            GameCanvas2.clearDirectionKeys(3);
            flag = true;
        } else
        if(GameCanvas2.keyHeld[5])
        {
            GameCanvas2.clearHeldKey(5);
            selectItem(selectedIndex);
        }
        if(flag)
        {
            // Clamps the selection against the last index, then scrolls so the selected row sits
            // near the middle.
            selectedIndex = Draw.clamp(selectedIndex, Player2.itemList.size() - 1, false);
            if(scrollBar.maxValue > 0)
                scrollBar.setValue(selectedIndex * rowHeight - scrollBar.height / 2);
        }
        super.processInput();
    }

    public final void handleMouse()
    {
        if(scrollBar.maxValue > 0)
            scrollBar.updateTick();
        super.handleMouse();
        if(GameCanvas2.pointerClicked)
        {
            // i is the top of the first row's hit area, half a row above the second row's
            // baseline.
            int i = y + (rowHeight << 1) - rowHeight / 2;
            if(GameCanvas2.isPointerInside(x, y, width, height))
            {
                int k = (GameCanvas2.pointerY - (i - scrollBar.target)) / rowHeight;
                // The explicit pointerY check is needed because integer division rounds toward
                // zero, so a tap just above the first row would otherwise map to row 0.
                if(GameCanvas2.pointerY >= i - scrollBar.target && k >= 0 && k < Player2.itemList.size())
                {
                    selectedIndex = k;
                    if(Player2.respawnTimer > 0)
                        selectItem(selectedIndex);
                }
                // Consumes any click inside the panel so it does not reach other handlers.
                GameCanvas2.pointerClicked = false;
            }
        }
    }

    private static void selectItem(int i)
    {
        // Ignores out-of-range indexes, such as after decrementing past the top or when the list
        // is empty.
        if(i >= 0 && i < Player2.itemList.size())
        {
            Position v = (Position)Player2.itemList.get(i);
            PacketSender.getInstance().sendZeroShortCmd((short)v.x);
        }
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        ClassRegistry.reserve(50);
        initStatics();
    }

    public static void clears()
    {
        instance = null;
    }

    private int width;
    private int height;
    private int x;
    private int y;
    private int rowHeight;
    private int selectedIndex;
    private static ListPanel2 instance;
    private Slider scrollBar;
    private Widget header;

    static 
    {
        Static.regClass(124);
        cinitclone();
    }

}
