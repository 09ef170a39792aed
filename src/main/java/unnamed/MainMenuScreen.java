/*
 * Draws the quick-slot screen: ten item slots in two side columns, a stats box with the player
 * figure between them, and a stat list in the bottom third. The constructor computes all slot
 * geometry once into the static slotPositions. Drawing, taps, popups and tooltips index that array
 * by status, the selected slot, or -1 for none. Key and tap handlers move status and reload
 * selectedItem from the player's quickSlots, which are keyed by the slot number as a decimal
 * string. onRelease runs the widget actions: 0 offers matching items for the slot, 1 lists the
 * gold sets, 2 adds a loadout and 3 clears all loadouts.
 */
package unnamed;

public final class MainMenuScreen extends MenuPanel {

    private int rowHeight78;
    private int cellWidth;
    private int columns;
    private int step;
    private int pageCount;
    /**
     * Shared through the static: 10 at class load and after each constructor, 0 after clears.
     */
    public static int slotCount;
    private int baseY;
    private int baseX;
    private int listX;
    private int listY;
    private Item selectedItem = null;
    private Widget softKeyLeft;
    private Widget softKeyRight;
    private Widget backKey;
    /**
     * Top-left corner of each slot as one x,y pair per slot; rebuilt by every constructor and null
     * after clears.
     */
    public static int[][] slotPositions;
    private int lineHeight = 0;
    private int yOffset = 0;
    private int itemSpacing;
    /**
     * Slot type searched for when a slot holds no item: entry i is i for slots 1 to 8 and 0 for
     * slot 0.
     */
    private byte[] keyCodes;

    public static void initSlots()
    {
        slotCount = 10;
    }

    static {
        Static.regClass(87);
        initStatics();
    }

    public static void initStatics()
    {
     Loader.addValue(93);initSlots();
    }

    public MainMenuScreen(String text) {
        byte[] keys = new byte[9];
        keys[1] = 1;
        keys[2]= 2;
        keys[3]= 3;
        keys[4]= 4;
        keys[5]= 5;
        keys[6]= 6;
        keys[7]= 7;
        keys[8]= 8;
        keyCodes = keys;
        label = text;
        if (MainCanvas.hasPointerEvents)
        {
            // With pointer input the screen starts with no slot selected.
            status = -1;
        } else
        {
            status = 0;
        }
        menuSpare = MenuPanel.rowHeight;
        // menuSpare is the slot edge length: the menu row height, or 32 or 28 with pointer input
        // depending on compact.
        if (MainCanvas.hasPointerEvents)
        {
            if (compact)
                menuSpare = 32;
            else
                menuSpare = 28;
        }
        // The panel splits into thirds vertically, with the slots and stats box in the top two and
        // the stat list in the last. It splits into fifths horizontally, with the slot columns in
        // the outer fifths and the stats box across the middle three.
        rowHeight78 = innerHeight / 3;
        cellWidth = innerWidth / 5;
        lineHeight = MainCanvas.lineHeight;
        int pad = visibleRows;
        // Slot size is capped at a sixth of the inner height plus one, raised to at least 23 with
        // pointer input, then made odd; with inner height 150 a size of 28 is capped to 26 and
        // ends as 25.
        if (menuSpare > innerHeight / 6 + 1)
            menuSpare = innerHeight / 6 + 1;
        if (MainCanvas.hasPointerEvents && menuSpare < 23)
        {
            MainCanvas.isLegacyMode();
            menuSpare = 23;
            yOffset = 3;
        }
        if (menuSpare % 2 == 0)
            menuSpare--;
        itemSpacing = MainCanvas.lineHeight;
        if (MainCanvas.smallScreen)
        {
            pad = 2;
            itemSpacing = MainCanvas.lineHeight - 4;
            yOffset = 2;
        }
        listX = titleX + pad;
        listY = titleY + (rowHeight78 << 1) + pad;
        slotCount = 10;
        // columns is how many stat lines fit in the bottom third, and pageCount is how many such
        // columns the labels need, at least 1: a third of 90 pixels with spacing 14 gives 6 lines,
        // so 13 labels take 12/6+1 = 3 columns.
        columns = rowHeight78 / itemSpacing;
        pageCount = (Hero.labels.length - 1) / columns + 1;
        if (pageCount <= 0)
            pageCount = 1;
        step = 2;
        int shown;
        if ((shown = slotCount) > 8)
            shown = 8;
        // Centres the slot rows in the top two thirds: with 8 slots shown the rows span 3 gaps of
        // menuSpare, so baseY is titleY plus half of (2*rowHeight78 - 3*menuSpare), less 2. baseX
        // centres a slot within the first fifth.
        baseY = titleY + ((rowHeight78 << 1) - ((shown + 1) / 2 - 1) * menuSpare) / 2 - 2;
        baseX = titleX + cellWidth / 2 - menuSpare / 2;
        kind = 1;
        int count;
        slotPositions = new int[count = slotCount][2];
        // Even slots go in the left column and odd ones 4*cellWidth+3 further right, two per row.
        // Slots 8 and 9 would start a fifth row but are lifted and pulled inward by 5/4 of a slot;
        // with menuSpare 27, slot 8 sits 33 pixels right of slot 6 and 6 pixels higher.
        for (int i = 0; i < slotPositions.length; i++)
        {
            if (i == 8)
            {
                slotPositions[i][0] = baseX + i % 2 * ((cellWidth << 2) + 3) + menuSpare * 5 / 4;
                slotPositions[i][1] = baseY - menuSpare / 2 + i / 2 * menuSpare - menuSpare * 5 / 4 -yOffset;
            } else
            if (i == 9)
            {
                slotPositions[i][0] = baseX + i % 2 * ((cellWidth << 2) + 3) - menuSpare * 5 / 4;
                slotPositions[i][1] = baseY - menuSpare / 2 + i / 2 * menuSpare - menuSpare * 5 / 4 -yOffset;
            } else
            {
                slotPositions[i][0] = baseX + i % 2 * ((cellWidth << 2) + 3);
                slotPositions[i][1] = baseY - menuSpare / 2 + i / 2 * menuSpare - yOffset;
            }
        }
        // The soft keys carry action codes 0 and 1 and the back key carries 3, the codes onRelease
        // switches on; the back key is placed in the gold-set menu rather than positioned here.
        softKeyLeft = new Widget(TextResources.textChange, 0, this);
        softKeyLeft = InterfaceRenderer.positionWidget(softKeyLeft, 0);
        softKeyRight = new Widget(TextResources.textQuickCheck, 1, this);
        softKeyRight = InterfaceRenderer.positionWidget(softKeyRight, 1);
        backKey = new Widget(TextResources.textClearMemo, 3, this);
    }

    public final void activate()
    {
        idle = false;
        // When the touch UI is ready, slot 0 starts selected together with its item; otherwise
        // nothing is selected. pageCount is recomputed from the current Hero.labels.
        if (MainCanvas.isTouchUiReady())
        {
            status = 0;
            selectedItem = (Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString());
        } else
        {
            status = -1;
            selectedItem = null;
        }
        otherImages = softKeyLeft;
        pageCount = (Hero.labels.length - 1) / columns + 1;
        if (pageCount <= 0)
            pageCount = 1;
        moveImages = softKeyRight;
    }

    public final void onRelease(int action, int value)
    {
        switch (action)
        {
        default:
            break;

        case 0: // '\0'
            // Status -1 means no slot is selected, so there is nothing to swap. An emptied slot 9 has
            // no keyCodes entry to swap by.
            if (status < 0 || selectedItem == null && status >= keyCodes.length)
                return;
            // Candidates are items in Hero.itemList with category2 3 whose requiredTier is 0 or
            // the player's level. Their base id must match the slot's, taken from the selected
            // item or else the slot's key code.
            ObjectList matches = new ObjectList();
            byte slotType;
            if (this.selectedItem != null)
                slotType = this.selectedItem.baseId;
            else
                slotType = this.keyCodes[this.status];
            for (int i = 0; i < Hero.itemList.size(); i++)
            {
                Item item;
                if ((item = (Item)Hero.itemList.get(i)).category2 == 3 && item.baseId == slotType && (item.requiredTier == 0 || item.requiredTier == GameWorld.localPlayer.level))
                    matches.add(item);
            }
            ObjectList matchList = matches;
            if (matches.size() == 0)
            {
                MainCanvas.showMessage(TextResources.msgNoSimilarItem);
                return;
            }
            PopupMenu popup = new PopupMenu();
            PopupMenu popupAlias = popup;
            int anchorX = slotPositions[status][0];
            int anchorY = slotPositions[status][1] + MenuPanel.unusedA / 2;
            int size = menuSpare;
            // Right-column (odd) slots get side 0 and open the popup to the slot's left;
            // left-column slots open it to the right.
            int side = status % 2 != 0 ? 0 : 2;
            int itemSize = size;
            int top = anchorY;
            int left = anchorX;
            ObjectList slotList = matchList;
            PopupMenu popupTarget = popup;
            popup.popupSide = side;
            popupTarget.slots = slotList;
            if (popupTarget.slots != null && popupTarget.slots.size() != 0)
            {
                popupTarget.primaryButton = new Widget(TextResources.textClose, -1, popupTarget);
                popupTarget.primaryButton = InterfaceRenderer.positionWidget(popupTarget.primaryButton, 2);
                popupTarget.extraButton = new Widget(TextResources.textEquipment, 3, popupTarget);
                popupTarget.extraButton = InterfaceRenderer.positionWidget(popupTarget.extraButton, 0);
                popupTarget.width = itemSize;
                popupTarget.height = popupTarget.slots.size() * itemSize;
                // The popup shows at most five rows and is kept on screen above the top bar: with
                // size 27 and 8 matches the height is capped at 135, so the scroller range is 216
                // - 135 = 81.
                if (popupTarget.height > itemSize * 5)
                    popupTarget.height = itemSize * 5;
                popupTarget.x = left + itemSize + 2;
                if (side == 0)
                    popupTarget.x = left - itemSize - 4;
                popupTarget.y = top - popupTarget.height / 2;
                if (popupTarget.y < 2)
                    popupTarget.y = 2;
                if (popupTarget.y + popupTarget.height + 2 > GameLoop.screenHeight - MainCanvas.topBarHeight)
                    popupTarget.y = GameLoop.screenHeight - popupTarget.height - 2 - MainCanvas.topBarHeight;
                popupTarget.scrollBar = new Scroller(popupTarget.x, popupTarget.y, popupTarget.width, popupTarget.height, popupTarget.slots.size() * itemSize - popupTarget.height, true);
                popupTarget.rowHeight = itemSize;
                // Only when the touch UI is ready does the popup preselect a slot and take soft
                // keys, with the close button left and the equipment button right.
                if (MainCanvas.isTouchUiReady())
                {
                    popupTarget.spacing = 0;
                    popupTarget.selectSlot();
                    popupTarget.softKeyLeft = popupTarget.primaryButton;
                    popupTarget.softKeyRight = popupTarget.extraButton;
                    popupTarget.defaultButton = popupTarget.softKeyLeft;
                    popupTarget.fallbackButton = popupTarget.softKeyRight;
                } else
                {
                    popupTarget.spacing = -1;
                }
            }
            MainCanvas.showPopupMenu(popupAlias);
            break;

        case 1: // '\001'
            // One entry per gold set, each with action 2 and its index as value, then the back
            // key.
            ObjectList buttons = new ObjectList();
            for (int index = 0; index < TextResources.arrayGoldSets.length; index++)
                buttons.add(new Widget(TextResources.arrayGoldSets[index], 2, index, this));

            buttons.add(backKey);
            MainCanvas.playerMenu.openMenu(buttons, 2, TextResources.textQuickCheck);
            break;

        case 2: // '\002'
            // An existing loadout with this slot type is refreshed in place, so this path never
            // adds a second loadout for the same type; otherwise a new one is appended. Either way
            // states are refreshed and the config is saved.
            for (int i = 0; i < Hero.storageList.size(); i++)
            {
                Loadout slot;
                if ((slot = (Loadout)Hero.storageList.get(i)).slotType == value)
                {
                    slot.setSlotType((byte)value);
                    Loadout.refreshStates(false);
                    ConfigSaver.save();
                    return;
                }
            }

            Loadout slot;
            (slot = new Loadout()).setSlotType((byte)value);
            Hero.storageList.add(slot);
            Loadout.refreshStates(false);
            ConfigSaver.save();
            return;

        case 3: // '\003'
            // Clears every loadout and saves, then refreshes states with true, where the other
            // actions pass false.
            Hero.storageList.clear();
            ConfigSaver.save();
            Loadout.refreshStates(true);
            break;
        }
    }

    public final void drawWidgets(Painter painter)
    {
        int offset = 0;
        if (MainCanvas.smallScreen)
            offset = 3;
        // Stats box across the middle three fifths, lowered by yOffset; each of its rows is a
        // glyph and a value, spaced by lineHeight.
        InterfaceRenderer.drawSlotFrame(painter, titleX + innerWidth / 2 - cellWidth * 3 / 2 - offset, titleY + visibleRows - yOffset, cellWidth * 3, (rowHeight78 << 1) - (visibleRows << 1) + yOffset, (byte)0, 3);
        int textX = titleX + innerWidth / 2 - cellWidth * 3 / 2 - offset + 3 + 14;
        int textY = titleY + visibleRows + 4 - yOffset;
        InterfaceRenderer.glyphSet80.drawGlyph(2, textX - 8, textY + 5, 0, 3, painter);
        // Each of the first three stats shows its animated value only when that value is positive
        // and spareB is 60 or more, the second half of every 120-frame cycle. Otherwise it shows
        // the plain pair of Hero values joined by a slash.
        if (MenuPanel.bitmapA.value > 0 && MenuPanel.spareB >= 60)
        {
            MenuPanel.bitmapA.drawValue(painter, Fonts.digitFont, textX, textY);
        } else
        {
            Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(Hero.bonusHealth)).append("/").append(Hero.bonusSpeed).toString(), textX, textY, 0);
        }
        InterfaceRenderer.glyphSet80.drawGlyph(4, textX - 8, textY + lineHeight + 5, 0, 3, painter);
        if (MenuPanel.bitmapB.value > 0 && MenuPanel.spareB >= 60)
        {
            MenuPanel.bitmapB.drawValue(painter, Fonts.digitFont, textX, textY + lineHeight);
        } else
        {
            Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(Hero.bonusDefense)).append("/").append(Hero.bonusMagic).toString(), textX, textY + lineHeight, 0);
        }
        InterfaceRenderer.glyphSet80.drawGlyph(3, textX - 8, textY + (lineHeight << 1) + 5, 0, 3, painter);
        if (MenuPanel.bitmapC.value > 0 && MenuPanel.spareB >= 60)
        {
            MenuPanel.bitmapC.drawValue(painter, Fonts.digitFont, textX, textY + (lineHeight << 1));
        } else
        {
            Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(Hero.bonusAttack)).append("/").append(Hero.bonusLuck).toString(), textX, textY + (lineHeight << 1), 0);
        }
        InterfaceRenderer.glyphSet80.drawGlyph(6, textX - 8, textY + lineHeight * 3 + 5, 0, 3, painter);
        // This row falls back to 00:00 when its value is not positive.
        if (MenuPanel.bitmapD.value <= 0)
        {
            Fonts.smallFont.drawText(painter, "00:00", textX, textY + lineHeight * 3, 0);
        } else
        {
            MenuPanel.bitmapD.drawValue(painter, Fonts.digitFont, textX, textY + lineHeight * 3);
        }
        InterfaceRenderer.glyphSet80.drawGlyph(5, textX - 8, textY + 5 + (lineHeight << 2), 0, 3, painter);
        Fonts.smallFont.drawText(painter, new StringBuffer().append(GameWorld.localPlayer.gold).toString(), textX, textY + (lineHeight << 2), 0);
        // Only slots 0 to 7 get frames; when glyphSet87 is loaded, an empty slot shows a
        // placeholder glyph chosen by slot number.
        for (int index = 0; index < slotCount; index++)
        {
            if (index < 8)
                InterfaceRenderer.drawSlotFrame(painter, slotPositions[index][0] - 1, slotPositions[index][1] - 1, menuSpare - 2, menuSpare - 2, (byte)0, 3);
            Item item;
            if ((item = (Item)GameWorld.localPlayer.quickSlots.get(String.valueOf(index))) != null)
            {
                item.drawIcon(painter, slotPositions[index][0] + menuSpare / 2 - 1, slotPositions[index][1] + menuSpare / 2 - 1, menuSpare - 3);
                item.drawIconWithLabel(painter, slotPositions[index][0] + menuSpare / 2 - 1, slotPositions[index][1] + menuSpare / 2 - 1, menuSpare);
            } else
            if (InterfaceRenderer.glyphSet87 != null)
                InterfaceRenderer.glyphSet87.drawGlyph(index, slotPositions[index][0] + menuSpare / 2 - 1, slotPositions[index][1] + menuSpare / 2 - 1, 0, 3, painter);
            if (status == index && MenuPanel2.isActiveSet())
            {
                // Two nested rectangles in colour -1 form a 2-pixel outline around the selected
                // slot.
                painter.setColor(-1);
                painter.drawRect(slotPositions[index][0], slotPositions[index][1], menuSpare - 4, menuSpare - 4);
                painter.drawRect(slotPositions[index][0] + 1, slotPositions[index][1] + 1, menuSpare - 6, menuSpare - 6);
            }
        }

        painter.drawImage(Character.cursorImage, titleX + innerWidth / 5 * 3 + 1 - offset, titleY + rowHeight78 + GameWorld.localPlayer.bodyHeight / 4, 3);
        GameWorld.localPlayer.drawPlayer(painter, titleX + innerWidth / 5 * 3 - offset, titleY + rowHeight78 + GameWorld.localPlayer.bodyHeight / 4, true);
        InterfaceRenderer.drawSlotFrame(painter, titleX, titleY + (rowHeight78 << 1), innerWidth, rowHeight78 - visibleRows, (byte)0, 4);
        statList:
        {
            if (!MainCanvas.smallScreen)
            {
                if (columns != 2)
                {
                    for (int index = 0; index < Hero.labels.length; index++)
                    {
                        Fonts.labelFont.drawText(painter, TextResources.statNames[index], listX + index / columns * innerWidth / pageCount, listY + index % columns * itemSpacing, 0);
                        Fonts.smallFont.drawText(painter, new StringBuffer().append(Hero.labels[index]).toString(), listX + index / columns * innerWidth / pageCount + 25, listY + index % columns * itemSpacing, 0);
                    }
                    break statList;
                }
                MainCanvas.isLegacyMode();
            }
            // Without room for both, names and values take turns
            for (int index = 0; index < Hero.labels.length; index++)
            {
                // Names show for 20 frames of every 60, values for the other 40.
                if (MainCanvas.frameCounter % 60 < 20)
                    Fonts.smallFont.drawText(painter, TextResources.statNames[index], listX + index / columns * innerWidth / pageCount, listY + index % columns * itemSpacing, 0);
                else
                    Fonts.smallFont.drawText(painter, new StringBuffer().append(Hero.labels[index]).toString(), listX + index / columns * innerWidth / pageCount, listY + index % columns * itemSpacing, 0);
            }
        }
        MainCanvas.translateView(painter);
        // Item info and the base widgets are drawn only while MenuPanel2 is active, no player menu
        // or dialog is open and a slot is selected; the info also needs idle.
        if (MenuPanel2.isActiveSet() && !MainCanvas.playerMenu.active && MainCanvas.dialog == null && status >= 0)
        {
            if (idle && selectedItem != null)
                drawItemInfo(painter, selectedItem, null, menuX, menuY, false, GameWorld.localPlayer, 0);
            super.drawWidgets(painter);
        }
    }

    public final void update()
    {
        if (selectedItem != null)
            updateBody();
        // spareB cycles from 0 to 119 and drives the animated stat values in drawWidgets; the four
        // value displays are reset every frame.
        MenuPanel.spareB = MainCanvas.frameCounter % 120;
        MenuPanel.bitmapA.reset();
        MenuPanel.bitmapB.reset();
        MenuPanel.bitmapC.reset();
        MenuPanel.bitmapD.reset();
    }

    public final void triggerWidget()
    {
        int moved = 0;
        int previous = status;
        if (MainCanvas.isSkillKeyHeld(0))
        {
            // Key 0 moves left: from slot 8 to 6, and from an odd right-column slot to its even
            // neighbour; from an even slot it sets MenuPanel2's active value to 0 instead.
            if (status == 8)
            {
                status = 6;
            } else
            if (status % step == 0)
                MenuPanel2.setActiveValue((byte)0);
            else
                status--;
            MainCanvas.clearSkillKeys(0);
            moved = 1;
        } else
        if (MainCanvas.isSkillKeyHeld(2))
        {
            // Key 2 moves right: 9 goes to 7, otherwise to the next index, so a right-column slot
            // wraps to the next row's left slot.
            if (status == 9)
                status = 7;
            else
                status++;
            MainCanvas.clearSkillKeys(2);
            moved = 1;
        } else
        if (MainCanvas.isSkillKeyHeld(1))
        {
            // Keys 1 and 3 move a whole row, step 2, and stop at the top and bottom rows.
            if (status >= step)
                status -= step;
            MainCanvas.clearSkillKeys(1);
            moved = 1;
        } else
        if (MainCanvas.isSkillKeyHeld(3))
        {
            if (status < slotCount - step)
                status += step;
            MainCanvas.clearSkillKeys(3);
            moved = 1;
        }
        if (moved != 0)
        {
            idle = false;
            // Slots 8 and 9 are landing points only when they hold items: an empty one hands over
            // to the other if that one is filled. If both are empty the move is undone and the
            // method returns before super.triggerWidget. From 6, key 3 reaches 8, then 9 if only 9
            // is filled, or falls back to 6.
            status = InterfaceRenderer.clampIndex(status, slotCount - 1, false);
            if (status == 8)
            {
                if ((Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString()) == null)
                {
                    if ((Item)GameWorld.localPlayer.quickSlots.get("9") == null)
                    {
                        status = previous;
                        return;
                    }
                    status = 9;
                }
            } else
            if (status == 9 && (Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString()) == null)
            {
                if ((Item)GameWorld.localPlayer.quickSlots.get("8") == null)
                {
                    status = previous;
                    return;
                }
                status = 8;
            }
            selectedItem = (Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString());
        }
        super.triggerWidget();
    }

    public final void updateHover()
    {
        if (MainCanvas.isClickedIn(titleX, titleY, innerWidth, innerHeight))
        {
            // A tap on an empty slot 8 or 9 is swallowed without selecting anything. A tap on a
            // new slot selects it and makes the left soft key active; a second tap on the selected
            // slot triggers that soft key. The click is consumed either way.
            for (int index = 0; index < slotCount; index++)
                if (MainCanvas.isClickedIn(slotPositions[index][0] - 2, slotPositions[index][1] - 2, menuSpare, menuSpare))
                {
                    if (index == 8 || index == 9)
                        if ((Item)GameWorld.localPlayer.quickSlots.get(String.valueOf(index)) == null)
                        {
                            MainCanvas.pointerClicked = false;
                            break;
                        }
                    if (index != status)
                    {
                        status = index;
                        selectedItem = (Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString());
                        otherImages = softKeyLeft;
                        activeWidget = otherImages;
                        idle = false;
                    } else
                    {
                        softKeyLeft.activate();
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }

        }
        super.updateHover();
    }

    public final void onClose()
    {
        // Screens 400 pixels or wider place the item info at a fixed x past the panel. Narrower
        // ones put it beside the slot, right of left-column slots and left of right-column ones,
        // offset by half the tooltip width.
        if (GameLoop.screenWidth >= 400)
        {
            showItemInfo(selectedItem, titleX + MenuPanel.panelWidth53, slotPositions[status][1] + 1);
        } else
        if (status % 2 == 0)
            showItemInfo(selectedItem, slotPositions[status][0] + menuSpare + selectedItem.tooltipWidth / 2 + 2, slotPositions[status][1] + menuSpare);
        else
            showItemInfo(selectedItem, slotPositions[status][0] - selectedItem.tooltipWidth / 2 - 6, slotPositions[status][1] + menuSpare);
    }

    public final void onPause()
    {
        Item item;
        // The selection is refreshed whenever the slot now holds a different item, or none.
        if ((item = (Item)GameWorld.localPlayer.quickSlots.get(new StringBuffer().append(status).toString())) != selectedItem)
        {
            // Clearing idle also hides the old item's info until idle is set again, since
            // drawWidgets needs idle to show it.
            selectedItem = item;
            idle = false;
        }
    }

    public static void clears()
    {
        // Resets the shared slot state; slotPositions stays null until a MainMenuScreen is
        // constructed again.
        slotCount = 0;
        slotPositions = null;
    }
}
