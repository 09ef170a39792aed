/*
 * Lists auction notices as rows with four columns: item name, starting price, buyout price and
 * time left. For each row the constructor builds three widgets, one each for bid (code 7), buy
 * (code 8) and receive (code 9). They are stored in three parallel lists indexed by row, so row j
 * always uses element j of each list. triggerAt turns those codes into two-byte messages carrying
 * the notice id. onShow counts the time down once per second, and updateItem applies new bid,
 * owner and time values for one id. A static overlays list, created at class load and emptied by
 * clears, holds effects that addOverlay recycles and that draw and onShow render and advance.
 */
package game23;

public final class AuctionListPanel extends ListWindow
{

    public AuctionListPanel(ObjectList notices)
    {
        super((byte)0, notices, "", 320, 200);
        listButtons = new ObjectList();
        secondaryButtons = new ObjectList();
        toggleButtons = new ObjectList();
        columnX = new int[4];
        rowOffset = 0;
        iconSize = 29;
        rowGap = 2;
        // The panel leaves 188 px of the screen width free. On touch screens it is widened to at
        // least 250 and shifted left by half the shortfall; for example, screen 400 gives width
        // 212, xAdjust 19 and width 250.
        width = GameScreen.screenWidth - 148 - 40;
        int xAdjust = 0;
        if(GameCanvas.touchEnabled && width < 250)
        {
            xAdjust = (250 - width) / 2;
            width = 250;
        }
        // Without touch, the panel spans almost the full screen, and both the panel and the row
        // contents move down 10 px. Because rowOffset becomes non-zero, drawEntry skips the name
        // labels in this layout.
        if(!GameCanvas.touchEnabled)
        {
            width = GameScreen.screenWidth - 20;
            rowOffset = 10;
            originY += 10;
        }
        // Columns take 3/9, 2/9 and 2/9 of the width, and the time column gets the rest. Because /
        // binds tighter than <<, width 252 gives 28 per ninth and column starts of 0, 84, 140 and
        // 196.
        columnX[0] = 0;
        columnX[1] = (width / 9) * 3;
        columnX[2] = columnX[1] + (width / 9 << 1);
        columnX[3] = columnX[2] + (width / 9 << 1);
        originX = GameScreen.centerX - width / 2 - xAdjust;
        anchorY = 35;
        gap = 38;
        listHeight = (height - anchorY) - 10;
        emptyText = GameText.emptyListMsg2;
        lastTickTime = System.currentTimeMillis();
        // Code 10 makes triggerAt open the confirmation dialog for the selected row.
        useButton.code = 10;
        buttons.clear();
        // Without touch, OK and Close sit in the laid-out button row. On touch screens, Close is
        // placed at the top-right corner and draw paints it directly.
        if(!GameCanvas.touchEnabled)
            buttons.add(okButton);
        if(GameCanvas.touchEnabled)
            closeButton.place(originX + width, originY + 11 + 8, ItemPanel.headerFont, "");
        else
            buttons.add(closeButton);
        layout(buttons);
        // Each entry gets one wrapped name, which is narrowed by the icon so it fits the name
        // column.
        itemLabels = new String[entries.size()][];
        for(int j1 = 0; j1 < entries.size(); j1++)
        {
            Notice entry = (Notice)entries.get(j1);
            Widget button = new Widget(GameText.startingPriceLabel, 7, j1, this);
            // Row j's buttons sit at anchorY + j*(gap + rowGap) + 26, so rows are 40 px apart. For
            // example, row 2 is at originY + 35 + 80 + 26.
            button.place(originX + columnX[1] + 26 + 10, originY + anchorY + (gap + rowGap) * j1 + 26, PanelRenderer.textFormat117, button.label);
            // Entries flagged locked start with their bid button in the right-hand style.
            // updateItem switches this style later.
            if(entry.locked == 1)
                button.setStyleRight();
            listButtons.add(button);
            button = new Widget(GameText.buyLabel, 8, j1, this);
            button.place(originX + columnX[2] + 26 + 10, originY + anchorY + (gap + rowGap) * j1 + 26, PanelRenderer.textFormat117, button.label);
            secondaryButtons.add(button);
            // shares the starting-price column; drawn instead of that button when the entry is locked
            button = new Widget(GameText.receiveLabel, 9, j1, this);
            button.place(originX + columnX[1] + 26 + 10, originY + anchorY + (gap + rowGap) * j1 + 26, PanelRenderer.textFormat117, button.label);
            button.setStyleCenter();
            toggleButtons.add(button);
            itemLabels[j1] = Fonts.bodyFont.wrap(entry.detail.baseName, columnX[1] - 5 - iconSize);
        }

    }

    public void triggerAt(int param, int offset)
    {
        // The entry is fetched by offset for every param, including 10 and 2, which do not use it.
        Notice item = (Notice)entries.get(offset);
        switch(param)
        {
        case 10:
            // The dialog uses the highlighted row rather than the offset passed in.
            Notice opt = (Notice)entries.get(selectedRow);
            DialogScreen confirmDialog = new DialogScreen(kind, opt);
            confirmDialog.enterFrom(this);
            break;

        case 7:
            // The message carries subcommand 1 and the notice id cut to a byte. Buy sends 3 and
            // receive sends 2 in the same form.
            GameMessageSender.getInstance().sendTwoBytesD((byte)1, (byte)item.id);
            break;

        case 8:
            GameMessageSender.getInstance().sendTwoBytesD((byte)3, (byte)item.id);
            break;

        case 9:
            GameMessageSender.getInstance().sendTwoBytesD((byte)2, (byte)item.id);
            break;

        case 2:
            GameMessageSender.getInstance().sendCmdType((byte)-91, (byte)4);
            break;
        }
        // Every param, handled here or not, is also passed to ListWindow.
        super.triggerAt(param, offset);
    }

    public void activateSlot()
    {
        // An empty list has no row to show, so no tip box opens.
        if(entries.size() == 0)
            return;
        selectedEntry = (Notice)entries.get(selectedRow);
        if(selectedEntry == null)
        {
            return;
        } else
        {
            ObjectList options = new ObjectList();
            options.add(useButton);
            GameCanvas.tipBox.show(options, 2, GameText.infoLabel);
            return;
        }
    }

    public void showContextMenu()
    {
        ObjectList options = new ObjectList();
        String title = GameText.menuLabel;
        // The options are filled only without touch, because touch rows draw their own buttons.
        // Otherwise the menu opens with no options.
        if(entries.size() > 0)
        {
            selectedEntry = (Notice)entries.get(selectedRow);
            if(selectedEntry != null && !GameCanvas.touchEnabled)
            {
                options.add(useButton);
                // The receive option is added only for locked entries, and it comes before the bid
                // and buy options.
                if(selectedEntry.locked == 1)
                {
                    Widget option = (Widget)toggleButtons.get(selectedRow);
                    options.add(option);
                }
                Widget upgradeButton = (Widget)listButtons.get(selectedRow);
                Widget derivedButton = (Widget)secondaryButtons.get(selectedRow);
                options.add(upgradeButton);
                options.add(derivedButton);
            }
        }
        GameCanvas.tipBox.show(options, 2, title);
    }

    public void draw(ScaledGraphics g)
    {
        if(previous != null)
            previous.draw(g);
        GameCanvas.applyCamera(g);
        drawTitle(g);
        closeButton.draw(g, closeButton.x, closeButton.y);
        int ex = originX + 10;
        int ey = originY + anchorY;
        drawCursor(g);
        // With no entries, only the centred empty-list text is drawn in place of the rows.
        if(entries.size() != 0)
        {
            if(selectedRow >= 0)
                drawSelection(g, ex, ey - 1, width - 20);
            for(int j = 0; j < entries.size(); j++)
            {
                // only rows inside the visible scroll area are drawn
                if(ey - scrollBar.target + gap >= anchorY + originY && ey - scrollBar.target - gap <= anchorY + listHeight + originY)
                {
                    Notice entry = (Notice)entries.get(j);
                    drawEntry(g, entry, ex, ey, j, width - 20);
                }
                // The row pitch is gap + rowGap, which is 40. The same value is used by
                // drawSelection, buildList and the tap hit-test.
                ey += gap + rowGap;
            }

        } else
        {
            Fonts.FontRenderer.draw(g, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);
        }
        GameCanvas.applyCamera(g);
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                Widget button = (Widget)buttons.get(i);
                button.draw(g, button.x, button.y);
            }

        }
        if(fireImages != null)
            fireImages.draw(g, fireImages.x, fireImages.y);
        ItemPanel.drawEquipPanel(g, GameScreen.screenWidth - 78, 4 + GameScreen2.menuYOffset);
        // The same filter, present and neither moving nor paused, decides which overlays onShow
        // advances.
        for(int k = 0; k < overlays.size(); k++)
        {
            Steering fx = (Steering)overlays.get(k);
            if(fx != null && !fx.moving && !fx.paused)
                fx.draw(g);
        }

    }

    public void drawEntry(ScaledGraphics g, Notice notice, int ex, int ey, int offset, int rowWidth)
    {
        if(notice == null)
            return;
        g.setColor(-2573687);
        PanelRenderer.drawCornerBox(g, ex, ey, rowWidth, gap);
        notice.detail.drawIcon(g, ex + 4 + iconSize / 2, ey + 4 + iconSize / 2, iconSize);
        // Name lines are 12 px apart and are drawn only in the touch layout, where rowOffset is 0.
        if(rowOffset == 0 && itemLabels[offset] != null)
        {
            int ly = ey + 5;
            for(int j = 0; j < itemLabels[offset].length; j++)
            {
                Fonts.bodyFont.draw(g, itemLabels[offset][j], ex + 2 + 33, ly, 0);
                ly += 12;
            }

        }
        // Touch rows measure the columns from the row's left edge (originX + 10). Without touch
        // they measure from the panel edge.
        int ox = ex;
        if(!GameCanvas.touchEnabled)
            ox = originX;
        PanelRenderer.textFormat80.draw(8, ox + columnX[1] + 2, ey + 2 + rowOffset, 0, 0, g);
        PanelRenderer.drawTextWithStyle(g, (new StringBuilder()).append(notice.detail.currentBid).toString(), ox + columnX[1] + 15, ey + 3 + rowOffset, 0, (byte)5);
        Fonts priceFontRenderer = Fonts.plainFont;
        if(GameCanvas.smallScreen)
            priceFontRenderer = Fonts.FontRenderer;
        // A timeLeft of -1 shows the not-opened label instead of a formatted time.
        if(notice.detail.timeLeft == -1)
            Fonts.smallFont.draw(g, GameText.notOpenedLabel, ox + columnX[3] + (rowWidth - columnX[3]) / 2, ey + 13, 2);
        else
            priceFontRenderer.draw(g, Hud.formatTime(notice.detail.timeLeft), ox + columnX[3] + (rowWidth - columnX[3]) / 2, ey + 13, 2);
        // Entries with no positive buyout show "---" in the buyout column.
        if(notice.detail.buyoutPrice > 0)
        {
            PanelRenderer.textFormat80.draw(8, ox + columnX[2] + 2, ey + 2 + rowOffset, 0, 0, g);
            PanelRenderer.drawTextWithStyle(g, (new StringBuilder()).append(notice.detail.buyoutPrice).toString(), ox + columnX[2] + 15, ey + 3 + rowOffset, 0, (byte)5);
        } else
        {
            Fonts.FontRenderer.draw(g, "---", ox + columnX[2] + 26, ey + 13, 2);
        }
        if(GameCanvas.touchEnabled)
        {
            // On touch screens, the bid button shows while time remains or the entry is unlocked.
            // Otherwise, a locked entry shows receive in that same column, and the buy button
            // appears only when there is a buyout.
            if(notice.detail.timeLeft > 0 || notice.locked == 0)
            {
                Widget button = (Widget)listButtons.get(offset);
                button.drawButton(g);
            }  else
            if(notice.locked == 1)
            {
                Widget button = (Widget)toggleButtons.get(offset);
                button.drawButton(g);
            }
            if(notice.detail.buyoutPrice > 0)
            {
                Widget sButton = (Widget)secondaryButtons.get(offset);
                sButton.drawButton(g);
            }
        }
        // An ended auction gets the marker sprite beside its icon. The -1 not-opened value is
        // excluded.
        if(notice.detail.timeLeft <= 0 && notice.detail.timeLeft != -1)
            g.drawImage(PanelRenderer.sprite130, ex + iconSize + 8, ey + 1, 0);
    }

    public void drawSelection(ScaledGraphics g, int x, int y, int width)
    {
        g.setColor(-4840926);
        // The frame is placed at the selected row's pitch offset and is 1 px larger than the row
        // on each side.
        g.drawRect(x - 1, y + selectedRow * (gap + rowGap), width + 1, gap + 1);
    }

    public void drawTitle(ScaledGraphics g)
    {
        PanelRenderer.drawScrollPanel(g, originX, originY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
        // Each header is centred over its column. Touch screens use the full labels and other
        // screens use the short ones.
        PanelRenderer.drawOutlinedText(g, GameCanvas.touchEnabled ? GameText.itemNameLabel : GameText.itemNameShortLabel, originX + columnX[0] + (columnX[1] - columnX[0]) / 2, originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(g, GameCanvas.touchEnabled ? GameText.startingPriceLabel : GameText.startPriceShortLabel, originX + columnX[1] + (columnX[2] - columnX[1]) / 2, originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(g, GameCanvas.touchEnabled ? GameText.buyoutPriceLabel : GameText.buyoutShortLabel, originX + columnX[2] + (columnX[3] - columnX[2]) / 2, originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(g, GameCanvas.touchEnabled ? GameText.timeLeftLabel : GameText.timeLeftShortLabel, originX + columnX[3] + (width - columnX[3]) / 2 - 5, originY + 14, 2, 6, 5);
    }

    public void updateSlots()
    {
        scrollBar.updateDrag();
        if(GameCanvas.touchEnabled)
        {
            // Each of the three image controls updates while placed. Otherwise a press in the
            // bottom strip activates it: left for move, right for fire, centre for other.
            if(moveImages != null)
                if(moveImages.isPlaced())
                    moveImages.update();
                else
                if(GameCanvas.isPressed(0, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10))
                    moveImages.activate();
            if(fireImages != null)
                if(fireImages.isPlaced())
                    fireImages.update();
                else
                if(GameCanvas.isPressed(GameScreen.screenWidth - (GameCanvas.rowHeight << 1), GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10))
                    fireImages.activate();
            if(otherImages != null)
                if(otherImages.isPlaced())
                    otherImages.update();
                else
                if(GameCanvas.isPressed(GameScreen.centerX - GameCanvas.rowHeight, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10))
                    otherImages.activate();
        }
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                Widget button = (Widget)buttons.get(i);
                button.update();
            }

        }
        for(int j = 0; j < entries.size(); j++)
        {
            Notice notice = (Notice)entries.get(j);
            // Only entries with time left get their bid and buy buttons moved with the scroll.
            // Ended, locked entries move their receive button instead.
            if(notice.detail.timeLeft > 0)
            {
                Widget button = (Widget)listButtons.get(j);
                button.updateOffset(scrollBar.target);
                if(notice.detail.buyoutPrice > 0)
                {
                    Widget sButton = (Widget)secondaryButtons.get(j);
                    sButton.updateOffset(scrollBar.target);
                }
            }  else
            if(notice.locked == 1)
            {
                Widget button = (Widget)toggleButtons.get(j);
                button.updateOffset(scrollBar.target);
            }
        }

        if(GameCanvas.releaseActive && entries.size() > 0)
            if(GameCanvas.isPointerInside(originX, originY + anchorY, width, listHeight))
            {
                GameCanvas.releaseActive = false;
                // Converts the tap into a row index. For example, a tap 95 px below the list top
                // with the view scrolled by 30 gives (95 + 30) / 40 = 3.
                int index = (GameCanvas.pointerY - (originY + anchorY) + scrollBar.target) / (gap + rowGap);
                // first tap selects the row, a second tap on the selected row activates it
                if(index >= 0 && index < entries.size())
                    if(selectedRow != index)
                        selectedRow = index;
                    else
                        activateSlot();
            }
    }

    public void buildList()
    {
        // The scroll range is the total row height less the visible height, plus indent. The view
        // then centres the selected row, as in the detail panel.
        int scroll = entries.size() * (gap + rowGap) - listHeight + indent;
        scrollBar = new ScrollBar(originX + 10, originY + anchorY, width - 20, listHeight, scroll, true);
        scrollBar.setPosition((selectedRow + 1) * (gap + rowGap) - listHeight / 2);
    }

    public void onShow()
    {
        super.onShow();
        // count down the remaining time of every entry once per second
        if(GameCanvas.lastTimeMillis - lastTickTime >= 1000L)
        {
            // Adding exactly 1000 keeps the ticks on whole seconds. If several seconds were
            // missed, each later call takes off one more second until the count catches up.
            lastTickTime += 1000L;
            for(int i = 0; i < entries.size(); i++)
            {
                Notice entry = (Notice)entries.get(i);
                if(entry.detail.timeLeft > 0)
                    entry.detail.timeLeft--;
            }

        }
        for(int j = 0; j < overlays.size(); j++)
        {
            Steering fx = (Steering)overlays.get(j);
            if(fx != null && !fx.moving && !fx.paused)
                fx.advance();
        }

    }

    /**
     * Updates only the first entry with this id and does nothing if none matches. The entry
     * becomes locked, with the right-hand style on its bid button, when rosterIndex equals the
     * local player's rosterList. Otherwise it is unlocked and the button style is reset.
     */
    public void updateItem(byte id, short rosterIndex, int newPrice, int timeLeft)
    {
        (new StringBuffer("id = ")).append(id).append(" Set new value dau gia = ").append(newPrice).append(" time = ").append(timeLeft);
        for(int i = 0; i < entries.size(); i++)
        {
            Notice item = (Notice)entries.get(i);
            if(item.id == id)
            {
                if(rosterIndex == GameScreen2.localPlayer.rosterList)
                {
                    item.locked = 1;
                    ((Widget)listButtons.get(i)).setStyleRight();
                } else
                {
                    item.locked = 0;
                    ((Widget)listButtons.get(i)).resetStyle((byte)0);
                }
                item.detail.currentBid = newPrice;
                item.detail.timeLeft = timeLeft;
                return;
            }
        }

    }

    public static void initOverlays()
    {
        overlays = new ObjectList();
    }

    /**
     * Reuses the first inactive overlay slot. When indexOfFirstInactive returns the list size, no
     * slot is free and the effect is appended.
     */
    public static void addOverlay(String type, int x, int y, Actor player)
    {
        Mob2 fx = new Mob2(type, x, y, 10, player, 8);
        int index = GameScreen2.indexOfFirstInactive(overlays);
        if(index == overlays.size())
            overlays.add(fx);
        else
            overlays.set(fx, index);
    }

    /**
     * Both statics become null. overlays is rebuilt only by initOverlays, which cinitclone calls
     * at class load.
     */
    public static void clears()
    {
        instance = null;
        overlays = null;
    }

    /**
     * Records 87 with IntCollector and creates the shared overlay list. The static block runs this
     * before any instance can draw overlays.
     */
    public static void cinitclone()
    {
        IntCollector.add(87);
        initOverlays();
    }

    public static AuctionListPanel instance;
    private ObjectList listButtons;
    private ObjectList secondaryButtons;
    private ObjectList toggleButtons;
    private static ObjectList overlays;
    private int columnX[];
    /**
     * This is 0 on touch screens and 10 otherwise. It shifts the price text down and also switches
     * off the name labels.
     */
    private int rowOffset;
    private int iconSize;
    /**
     * Holds the time of the last one-second countdown step. It starts at construction and advances
     * in 1000 ms steps in onShow.
     */
    private long lastTickTime;
    /**
     * Indexed like entries: holds the wrapped name lines for each row.
     */
    private String itemLabels[][];
    private int rowGap;

    static 
    {
        Static.regClass(122);
        cinitclone();
    }
}
