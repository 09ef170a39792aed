/*
 * A panel listing the player's items from Player2.listC that have a non-negative price and kind8
 * equal to 1. The put-in button (id 0) sends a message with the selected item's index, and the
 * upgrade button (id 1) sends one for slots[0]. The constructor sizes and centers the panel
 * against the screen and builds the entries, scroll physics, buttons and two slot positions.
 * handleKeyPrimary (keys) and tickWidgets (pointer) change selectedIndex, and clampSelection
 * restarts the marquee for the chosen name. reset advances scrolling, effects and the marquee each
 * frame, and renderWidgets draws the parent first and then the visible rows, clipped and shifted
 * by the scroll.
 */
package game12;

public final class MenuScreen2 extends CraftPanel
{
    /**
     * The filtered items; a row's position in this list is the value held in selectedIndex.
     */
    private ObjectList entries = new ObjectList((byte)0);
    /**
     * Height of each row, shared by drawing, pointer hit testing, scroll centering and the scroll
     * range.
     */
    private int rowHeight = 34;
    private int margin = 5;
    /**
     * A zero-width placeholder that the constructor replaces with one sized to the name column.
     */
    private BounceText marqueeText = new BounceText(0);
    public static MenuScreen2 instance;

    static
    {
        Static.regClass(129);
        cinitclone();
    }

    public final void onRelease(int id, int y)
    {
        switch(id)
        {
        case -1:
            // When nested, closing hands the parent back to its own parent; otherwise the player
            // state menu is activated.
            if(parent != null)
            {
                parent.attachTo(parent.parent);
                return;
            }
            MainCanvas.playerState.activate();
            return;

        case 0:
            // Nothing is sent when no valid row is selected.
            if(selectedIndex >= 0 && selectedIndex < entries.size())
            {
                GameItem item = (Item2)entries.get(selectedIndex);
                MessageSender.getInstance().sendQuadA((byte)9, item.index, (byte)104, (short)0);
                return;
            }
            break;

        case 1:
            // Upgrading requires an item in the first slot; its index and category go into the
            // message.
            if(slots[0] != null)
                MessageSender.getInstance().sendQuadA((byte)12, slots[0].index, slots[0].category, (short)0);
            break;
        }
    }

    public final void renderWidgets(CanvasPainter g)
    {
        // The parent is drawn first so this panel appears over it.
        if(parent != null)
            parent.renderWidgets(g);
        MainCanvas.renderFrame(g);
        drawFrame(g);
        paintFrame(g);
        int x = margin;
        int k = 0;
        // only rows near the visible part of the list are drawn
        int first = scrollbar.target / rowHeight - 1;
        int last = gridHeight / rowHeight + 2 + first;
        if(selectedIndex >= 0 && selectedIndex < entries.size())
        {
            g.setColor(-2047864);
            // The selection band uses list coordinates, since paintFrame has already moved the
            // origin to the first row.
            g.fillRect(margin + 2, selectedIndex * rowHeight + 2, gridWidth - 3, rowHeight - 4);
            g.fillRect(margin + gridWidth - 1, selectedIndex * rowHeight + 3, 1, rowHeight - 5);
        }
        // k grows for every row, skipped or not, so each drawn row keeps its position at index ×
        // rowHeight.
        for(int lastIndex = 0; lastIndex < entries.size(); lastIndex++)
        {
            if(lastIndex >= first && lastIndex <= last)
            {
                Item2 item;
                String s = (item = (Item2)entries.get(lastIndex)).name;
                item.draw(g, x + rowHeight / 2, k + rowHeight / 2);
                // Only the first row draws a top border; every row draws a bottom border, so one
                // line separates each pair of rows.
                if(lastIndex == 0)
                {
                    g.setColor(-2243683);
                    g.fillRect(x + 1, k - 1, gridWidth - 1, 2);
                    g.fillRect((x + 1) + (gridWidth - 1), k, 1, 2);
                }
                g.setColor(-2243683);
                g.fillRect(x + 1, (k + rowHeight) - 1, gridWidth - 1, 2);
                g.fillRect((x + 1) + (gridWidth - 1), k + rowHeight, 1, 2);
                // The selected name is clipped to the marquee width and shifted left by its
                // offset; paintFrame then restores the list clip and translation for the lines
                // that follow.
                if(selectedIndex == lastIndex && marqueeText.visible)
                {
                    g.setClip(x + rowHeight + margin, k, marqueeText.maxWidth, rowHeight);
                    Fonts.fontName.drawText(g, s, (x + rowHeight + margin) - marqueeText.offset, k + margin / 2 + 1, 0);
                    paintFrame(g);
                } else
                {
                    Fonts.fontName.drawText(g, s, x + rowHeight + margin, k + margin / 2 + 1, 0);
                }
                // Second line of the row: evilLevelLabel, then kind, " + ", spare3 and a percent
                // sign.
                Fonts.fontSmall.drawText(g, (new StringBuffer(String.valueOf(GameStrings.evilLevelLabel))).append(item.kind).append(" + ").append(item.spare3).append("%").toString(), x + rowHeight + margin, k + margin / 2 + MainCanvas.lineHeight + 1, 0);
            }
            k += rowHeight;
        }
        // renderFrame is called again before the parts drawn outside the list, as paintFrame does
        // before setting its clip.
        MainCanvas.renderFrame(g);
        BattleScreen.paintBadge(g, -BattleScreen.buttonX + 8, -BattleScreen.buttonY + 3);
        drawLayer(g, -1);
        drawContent(g);
        drawStats(g);
        // Buttons are drawn only while no dialog is open.
        if(buttons != null && MainCanvas.isNoDialogOpen())
        {
            for(int l = 0; l < buttons.size(); l++)
            {
                MenuEntry bi;
                (bi = (MenuEntry)buttons.get(l)).draw(g, bi.x, bi.y);
            }

        }
        drawBase(g);
        BattleScreen.paintStatBar(g, GameScreen.centerX - BattleScreen.barWidth / 2, 0 + GameScene2.menuOffsetY, true, 0);
        drawLayer(g, 0);
    }

    public final void drawStats(CanvasPainter g)
    {
        // The rate text is a fixed 50%, drawn at the column to the right of the grid.
        Fonts.fontBody.drawText(g, (new StringBuffer(String.valueOf(GameStrings.rateLabel))).append("50%").toString(), titleX, gridY, 0);
    }

    private void paintFrame(CanvasPainter g)
    {
        MainCanvas.renderFrame(g);
        // The clip height works out to gridHeight − margin + 3, so 148 for a 150 grid; the origin
        // moves to the first row and up by the scroll target.
        g.setClip(panelX + 2, panelY + 20 + 2, gridWidth + 4, (gridHeight - 1 - margin) - 1 + 5);
        g.translate(panelX, panelY + 25);
        g.translate(0, -scrollbar.target);
    }

    public final void reset()
    {
        if(parent != null)
            parent.reset();
        scrollbar.applyInertia();

        // Paused effects are removed during the loop; i-- makes the element that shifts into slot
        // i tick on the next pass.
        for(int i = 0; i < effects.size(); i++)
        {
            SteeringAgent effect;
            (effect = (SteeringAgent)effects.get(i)).tick();
            if(effect.paused)
            {
                effects.remove(effect);
                i--;
            }
        }

        updateResult();
        marqueeText.update();
    }

    public final void updateCraft()
    {
        updateResult();
    }

    public final void handleKeyPrimary()
    {
        // Key input applies only in mode 0.
        if(mode != 0)
            return;
        boolean flag = false;
        if(MainCanvas.isKeyHeld(1))
        {
            selectedIndex--;
            MainCanvas.consumeKey(1);
            flag = true;
        } else
        if(MainCanvas.isKeyHeld(3))
        {
            selectedIndex++;
            MainCanvas.consumeKey(3);
            flag = true;
        }
        if(flag)
        {
            // Centers the new row: index 5 with 34-pixel rows and a 150 grid gives 170 − 75 + 17 =
            // 112. The offset uses the index before clampSelection limits it.
            int offset = selectedIndex * rowHeight - gridHeight / 2;
            if(selectedIndex > 0)
                offset += rowHeight / 2;
            scrollbar.setOffset(offset);
            clampSelection();
        }
        updateBase();
        refreshLayout();
    }

    public final void clampSelection()
    {
        // Clamps to the last entry, then restarts the marquee with the newly selected name.
        selectedIndex = InterfaceRenderer.clampValue(selectedIndex, entries.size() - 1, false);
        if(selectedIndex >= 0 && selectedIndex < entries.size())
        {
            GameItem item2 = (Item2)entries.get(selectedIndex);
            marqueeText.show(item2.name, Fonts.fontBody);
        }
    }

    public final void tickWidgets()
    {
        if(mode != 0)
            return;
        scrollbar.updateVertical();
        if(MainCanvas.isHovering(panelX, panelY + 25, gridWidth, gridHeight - 5))
        {
            // Pointer y is taken relative to the first drawn row plus scroll. A point past the
            // last row clears the selection.
            int index = (MainCanvas.pointerY - (panelY + 25) + scrollbar.target) / rowHeight;
            int size = entries.size();
            if(index < 0 || index >= size)
            {
                pressed = false;
                selectedIndex = -1;
            } else
            {
                // The click is consumed; tapping the row that is already selected triggers the
                // put-in button, and tapping any other row only selects it.
                MainCanvas.pointerClicked = false;
                if(index == selectedIndex)
                {
                    primaryButton.activate();
                } else
                {
                    pressed = false;
                    selectedIndex = index;
                    clampSelection();
                }
            }
        }
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
                ((MenuEntry)buttons.get(i)).update();

        }
        updateBaseClick();
    }

    public final void consumeMaterials()
    {
        // Refreshes the row of the item in the first slot with kind and spare3 from the matching
        // Player2.listC item; it returns unchanged if the slot is empty or no match exists.
        if(slots[0] == null)
            return;
        GameItem found = null;
        for(int i = 0; i < Player2.listC.size(); i++)
        {
            GameItem candidate;
            if((candidate = (Item2)Player2.listC.get(i)).index == slots[0].index)
            {
                found = candidate;
                break;
            }
        }

        if(found == null)
            return;
        for(int v = 0; v < entries.size(); v++)
        {
            GameItem entry;
            if((entry = (Item2)entries.get(v)).index == slots[0].index)
            {
                entry.kind = found.kind;
                entry.spare3 = found.spare3;
                return;
            }
        }

    }

    public MenuScreen2()
    {
        type = 9;
        title = GameStrings.skillEnhanceLabel;
        mode = 0;
        padding = 10;
        panelWidth = 290;
        panelHeight = 180;
        // Grid sizes use the unclamped panel: 145 wide and 150 high, even if the panel is later
        // shrunk to fit the screen.
        gridWidth = panelWidth / 2;
        gridHeight = panelHeight - padding * 3;
        slotSize = 24;
        if(MainCanvas.touchEnabled)
            slotSize = 28;
        if(panelWidth > GameScreen.screenWidth)
            panelWidth = GameScreen.screenWidth;
        // Panel height is capped at the screen height minus twice the header height.
        if(panelHeight > GameScreen.screenHeight - (MainCanvas.headerHeight << 1))
            panelHeight = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
        panelX = GameScreen.centerX - panelWidth / 2;
        panelY = GameScreen.centerY - panelHeight / 2 + 5;
        gridX = panelX + 5;
        gridY = panelY + 20;
        titleX = gridX + gridWidth + 4;
        entries.clear();
        for(int l1 = 0; l1 < Player2.listC.size(); l1++)
        {
            Item2 item2;
            // Only items with price ≥ 0 and kind8 == 1 are listed, in listC order.
            if((item2 = (Item2)Player2.listC.get(l1)).price >= 0 && item2.kind8 == 1)
                entries.add(item2);
        }

        // The extra 10 lets the last row scroll fully into view: 6 items give 204 − 150 + 10 = 64.
        int maxScroll = entries.size() * rowHeight - gridHeight + 10;
        scrollbar = new ScrollPhysics(panelX, panelY + 30, panelWidth, gridHeight, maxScroll, true);
        closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        primaryButton = new MenuEntry(GameStrings.putInLabel, 0, this);
        actionButton = new MenuEntry(GameStrings.upgradeLabel, 1, this);
        // In touch mode the buttons are placed on screen and added to buttons; otherwise they are
        // only stored in the key-driven fields.
        if(MainCanvas.touchEnabled)
        {
            actionButton.configure(panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 2 + slotSize / 2, panelY + panelHeight - MenuEntry.defaultBoxHeight / 2 - 5, null, actionButton.label);
            closeButton.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8, Images.closeIcon, "");
            primaryButton = InterfaceRenderer.positionWidget(primaryButton, 1);
            buttons.add(closeButton);
            buttons.add(actionButton);
            buttons.add(primaryButton);
            if(MainCanvas.isTouchMode())
            {
                pvpIcons = closeButton;
                pvpBars = primaryButton;
                extraButton = actionButton;
            }
        } else
        {
            fireImages = closeButton;
            moveImages = primaryButton;
            otherImages = actionButton;
        }
        // The free width right of the grid is split into sixths: with 290 − 30 − 145 = 115, the
        // first slot sits 19 pixels in and the second 76 pixels further right.
        int slotX = panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 6;
        int slotY = panelY + panelHeight / 2 - slotSize / 2;
        int slotCount = 2;
        slotPositions = new int[2][2];
        slotPositions[0][0] = slotX;
        slotPositions[0][1] = slotY;
        slotPositions[1][0] = slotX + ((panelWidth - padding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = slotY;
        // The marquee spans the name column: the grid width minus the icon row square and 10
        // pixels.
        marqueeText = new BounceText(gridWidth - rowHeight - 10);
        initSlots();
    }

    public final void initSlots()
    {
        // One slot per slot position, all empty at first.
        slots = new GameItem[slotPositions.length];
    }

    public static void initResources()
    {
    }

    public static void cinitclone()
    {
        Loader.addValue(51);
        initResources();
    }

    public static void clears()
    {
        // Only the instance reference is dropped.
        instance = null;
    }
}
