/*
 * Shows a centred, scrollable list of entries, each with an icon, a title, a "width/height"
 * counter and a second line picked by the entry's index mode, and sends the chosen row's index
 * when a claim is made. The entries live in a static list that open replaces, so one list is
 * shared by every instance. Each frame update moves the scroll spring, takes pointer taps and then
 * key presses, and each key move rebuilds the button row through refreshButtons. extraHeight holds
 * the selected row, with -1 meaning no selection, and render, onRelease and refreshButtons all
 * read it.
 */
package game26;

public final class ListDialog extends Dialog
{
    /**
     * Shared by every instance; set to an empty list by resetEntries, replaced by open and set to
     * null by clearEntries.
     */
    public static ObjectList entries;
    private ActionButton okButton;

    public static void resetEntries()
    {
        entries = new ObjectList((byte)0);
    }

    public static void initStatics()
    {
        ClassRegistry.addValue(40);
        resetEntries();
    }

    public final void open(String title, ObjectList entryList)
    {
        // Empties the list object held until now before taking the new one, so the list handed to
        // the previous open call comes back empty.
        entries.clear();
        entries = entryList;
        width = 260;
        height = 180;

        // The 260x180 size is shrunk to fit the screen, keeping 26 pixels of height free; the
        // panel is then centred and moved 13 pixels down, half of that margin. On a 240x320 screen
        // the width becomes 240, posX = 0 and posY = 160 - 90 + 13 = 83.
        if (width > LoopCanvas.screenWidth)
        {
            width = LoopCanvas.screenWidth;
        }

        if (height > LoopCanvas.screenHeight - 26)
        {
            height = LoopCanvas.screenHeight - 26;
        }

        posX = LoopCanvas.screenWidth / 2 - width / 2;
        posY = LoopCanvas.screenHeight / 2 - height / 2 + 13;
        rowHeight = 46;
        this.title = title;
        // The scroll range is all rows minus the visible list height: 5 entries at 46 pixels with
        // height 180 give 230 - 120 = 110.
        scrollBar = new Scroller2(posX, posY + 38, width, height - 40, entryList.size() * rowHeight - (height - 60),
                false);
        // Button id 13 is the claim action handled in onRelease; refreshButtons shows it only
        // while the selected row is in MODE_FIRST.
        okButton = new ActionButton(Strings.receiveGiftLabel, 13, this);
        okButton = InterfaceDrawer.positionWidget(okButton, 0);
        actionButton = new ActionButton(Strings.closeLabel, -1, this);

        // With key input only, the first row starts selected and refreshButtons builds the button
        // row; with pointer events, the first row is selected only in pointer mode and the close
        // button goes to the top-right corner of the panel.
        if (!GameState.hasPointerEvents)
        {
            extraHeight = 0;
            fireImages = actionButton;
            actionButton = InterfaceDrawer.positionWidget(actionButton, 2);
            refreshButtons();
        }
        else
        {
            if (GameState.isPointerMode())
            {
                extraHeight = 0;
            }
            else
            {
                extraHeight = -1;
            }

            actionButton.setLayout(posX + width / 2 + 72, posY - 14, GameScreen.buttonFont, "");

            if (InterfaceDrawer.frameSprites == null)
            {
                // Without frame sprites the close button drops 19 pixels, matching the title,
                // which is drawn 19 pixels higher when frame sprites are present.
                actionButton.y += 19;
            }
        }

        pvpIcons = actionButton;
        widgets.add(actionButton);
    }

    public final void onRelease(int buttonId, int itemIndex)
    {
        switch (buttonId)
        {
            case 13:
                // Sends the selected row index; the cast to byte keeps only the low 8 bits.
                PacketSender2.getInstance().sendByte14((byte)extraHeight);
                return;
            case -1:
                GameState.closeAllDialogs();
                return;
        }
    }

    public final void render(GraphicsWrapper g)
    {
        InterfaceDrawer.drawLargePanel(g, posX, posY, width, height, 0);

        if (InterfaceDrawer.frameSprites == null)
        {
            InterfaceDrawer.drawOutlinedText(g, title, posX + width / 2, posY, 2, 0, 8);
        }
        else
        {
            InterfaceDrawer.drawOutlinedText(g, title, posX + width / 2, posY - 19, 2, 0, 8);
        }

        // Rows start 30 pixels in from each side and 38 pixels below the top; updateHover and
        // drawSelection use the same origin, so all three must change together.
        int itemX = posX + 30;
        int itemY = posY + 38;
        int itemWidth = width - 60;
        drawSelection(g);

        for (int i = 0; i < entries.size(); i++)
        {
            g.setColor(-6124184);

            // The selected row gets a one-pixel border and a lighter fill drawn over it.
            if (extraHeight == i)
            {
                g.setColor(-4948685);
                g.fillRect(itemX - 1, itemY + 5 - 1, itemWidth + 2, rowHeight - 10 + 2);
                g.setColor(-2044008);
            }

            g.fillRect(itemX, itemY + 5, itemWidth, rowHeight - 10);
            g.drawImage(InterfaceDrawer.uiSprite41, itemX + 2 + 16, itemY + rowHeight / 2, 3);
            MenuLabel entry = (MenuLabel)entries.get(i);
            short iconId = entry.flags;

            // A row in MODE_UNSET always shows icon 19 and the final-achievement label, whatever
            // its own flags are.
            if (entry.index == MenuLabel.MODE_UNSET)
            {
                iconId = 19;
            }

            ModelRef entryIcon = Cache.getModel(iconId, Cache.cacheTable, (short)9000);

            if (entryIcon.model != null)
            {
                g.drawImage(entryIcon.model, itemX + 2 + 16, itemY + rowHeight / 2, 3);
            }

            g.setColor(-3561096);

            if (extraHeight == i)
            {
                g.setColor(-595792);
            }

            g.fillRect(itemX + 40, itemY + 5 + 4, itemWidth - 44, 12);

            if (entry.index == MenuLabel.MODE_UNSET)
            {
                Fonts.smallFont.drawText(g, Strings.finalAchievementLabel, itemX + 42, itemY + 9, 0);
            }
            else
            {
                Fonts.smallFont.drawText(g, entry.label, itemX + 42, itemY + 9, 0);
                // The counter is right-aligned against the row's right edge: width 3 and height 5
                // show as "3/5".
                Fonts.detailFont.drawText(g, new StringBuffer(String.valueOf(entry.width)).append("/")
                    .append(entry.height).toString(), itemX + itemWidth - 6, itemY + 9, 1);
            }

            // second line is drawn only while the row is inside the visible scroll area
            if (((-super.scrollBar.targetOffset + itemY + 12 + 12 > posY + 38 - 2) && (-super.scrollBar.targetOffset + itemY + 12 + 12 < posY + 38 - 2 + height - 70)))
            {
                // A row with index 0 and a positive offset scrolls its text to the left, wrapping
                // every offset frames: with offset 100 at frame 250 the text starts at itemX + 55
                // - 50. The narrow clip cuts the text to its strip, and drawSelection afterwards
                // restores the list clip and scroll shift for the rows that follow.
                if (entry.offset > 0 && entry.index == 0)
                {
                    g.setClip(itemX + 40, itemY + 5 + 12, itemWidth - 44, 20);
                    Fonts.detailFont.drawText(g, entry.key, itemX + 55 - GameState.frameCounter % entry.offset, itemY + 12 + 12, 0);
                    drawSelection(g);
                }
                else if (entry.index == MenuLabel.MODE_FIRST)
                {
                    g.drawRegion(InterfaceDrawer.uiSprite42, 0, 0, 28, 15, 0, itemX + itemWidth - 20, itemY + 30, 3);
                    Fonts.headerFont.drawText(g, Strings.receiveGiftLabel, itemX + itemWidth - 30, itemY + 25, 1);
                }
                else if (entry.index == MenuLabel.MODE_SECOND)
                {
                    g.drawRegion(InterfaceDrawer.uiSprite42, 0, 15, 28, 15, 0, itemX + itemWidth - 20, itemY + 30, 3);
                    Fonts.badgeFont.drawText(g, Strings.receivedLabel2, itemX + itemWidth - 30, itemY + 25, 1);
                }
                else if (entry.index == MenuLabel.MODE_UNSET)
                {
                    g.drawRegion(InterfaceDrawer.uiSprite42, 0, 30, 28, 15, 0, itemX + itemWidth - 20, itemY + 30, 3);
                    Fonts.badgeFont.drawText(g, Strings.lockLabel, itemX + itemWidth - 30, itemY + 25, 1);
                }
                else
                {
                    Fonts.detailFont.drawText(g, entry.key, itemX + 42, itemY + 12 + 12, 0);
                }
            }

            itemY += rowHeight;

            // Separators go between rows only, never after the last one.
            if (i < entries.size() - 1)
            {
                g.setColor(-2573687);
                g.fillRect(itemX + 6, itemY - 1, itemWidth - 12, 2);
            }
        }

        // Buttons are drawn after translateGraphics, the same call drawSelection makes before it
        // applies the scroll shift, so they sit outside the list's clip and scroll.
        GameState.translateGraphics(g);

        if (widgets != null)
        {
            for (int k = 0; k < widgets.size(); k++)
            {
                ActionButton button = (ActionButton)widgets.get(k);
                button.draw(g, button.x, button.y);
            }
        }
    }

    /**
     * Clips drawing to the list area with a 2-pixel margin and shifts it up by the scroll offset;
     * render calls it again after any clip change inside a row.
     */
    private void drawSelection(GraphicsWrapper g)
    {
        GameState.translateGraphics(g);
        g.setClip(posX + 30 - 2, posY + 38 - 2, width - 60 + 4, height - 60);
        g.translate(0, -super.scrollBar.targetOffset);
    }

    public final void update()
    {
        super.scrollBar.applySpring();
        updateHover();
        activateSelected();

        // Any pointer movement clears the key selection, so the highlight and the extraHeight sent
        // on a claim go back to -1.
        if (GameState.hasPointerEvents && GameState.pointerMoving && extraHeight != -1)
        {
            extraHeight = -1;
        }
    }

    public final void updateHover()
    {
        super.scrollBar.updateTrackingPrimary();

        if (GameState.pointerReleased && entries.size() > 0)
        {
            int itemX = posX + 30;
            int itemY = posY + 38;
            int itemWidth = width - 60;

            if (GameState.isPointerAt(itemX, itemY, itemWidth, height - 60))
            {
                int clickedIndex;

                // Turns the tap's y into a row index using the scroll offset: pointerY = itemY +
                // 100 with offset 38 gives 138 / 46 = row 3.
                if ((clickedIndex = (GameState.pointerY - itemY + super.scrollBar.targetOffset) / rowHeight) >= 0 && clickedIndex < entries.size())
                {
                    // A tap on a claimable row sends the claim at once, without the claim button.
                    if (((MenuLabel)entries.get(clickedIndex)).index == MenuLabel.MODE_FIRST)
                    {
                        PacketSender2.getInstance().sendByte14((byte)clickedIndex);
                    }

                    extraHeight = clickedIndex;
                }

                // The release is used up whenever it lands inside the list area, even when no row
                // is hit, so super.updateHover does not act on it as well.
                GameState.pointerReleased = false;
            }
        }

        super.updateHover();
    }

    public final void activateSelected()
    {
        boolean selectionChanged = false;

        // Only one of up or down is handled per frame, and releasing the group stops a held key
        // from repeating on each frame.
        if (GameState.isMoveGroupHeld(1))
        {
            extraHeight--;
            GameState.releaseMoveGroup(1);
            selectionChanged = true;
        }
        else if (GameState.isMoveGroupHeld(3))
        {
            extraHeight++;
            GameState.releaseMoveGroup(3);
            selectionChanged = true;
        }

        if (selectionChanged)
        {
            extraHeight = InterfaceDrawer.clamp(extraHeight, entries.size() - 1, false);
            refreshButtons();

            if (GameState.isPointerMode())
            {
                // Centres the selected row: row 3 with height 180 gives an offset of 4 * 46 - 60 =
                // 124.
                super.scrollBar.setOffset((extraHeight + 1) * rowHeight - (height - 60) / 2);
            }
        }

        super.updateFocus();

        if (!GameState.hasPointerEvents)
        {
            handleInputBase();
        }
    }

    /**
     * Rebuilds the buttons so the claim button comes first and takes focus only for a MODE_FIRST
     * row; the close button is always added last. When the selection is out of range, otherImages
     * and focusWidget keep their old values.
     */
    private void refreshButtons()
    {
        widgets.clear();

        if (extraHeight >= 0 && extraHeight < entries.size())
        {
            MenuLabel entry = (MenuLabel)entries.get(extraHeight);

            if (entry.index == MenuLabel.MODE_FIRST)
            {
                otherImages = okButton;
                focusWidget = okButton;
                widgets.add(okButton);
            }
            else
            {
                otherImages = null;
                focusWidget = null;
            }
        }

        widgets.add(actionButton);
    }

    public static void clearEntries()
    {
        entries = null;
    }

    static
    {
        Static.regClass(1);
        initStatics();
    }
}
