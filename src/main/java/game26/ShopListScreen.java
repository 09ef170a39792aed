/*
 * Shows a scrollable list of inventory equipment (items of kind 1 with a non-negative buyPrice)
 * beside two item slots, inside a panel laid out through CraftPanel fields. Selecting a row by
 * pointer tap or move keys, only in phase 0, updates a scrolling description. Tapping the selected
 * row again or pressing the action button sends a packet for that item, and the confirm button
 * sends one for the item in the first slot. render draws the underlying screen first, then the
 * panel, then the list through the clipped and scrolled view set by drawFrame2, then the buttons.
 * finishUpgrade copies posX and posY from the player's inventory item matching the first slot onto
 * the listed entry.
 */
package game26;

public final class ShopListScreen extends CraftPanel
{

    /**
     * Filled once in the constructor; row k of the list is entries.get(k).
     */
    private ObjectList entries;

    /**
     * Each list row is 34 pixels tall; hit-testing, scrolling and drawing all use this height.
     */
    private int rowHeight;
    /**
     * Left inset of the rows, and the vertical inset used for hit-testing in updateHover.
     */
    private int padding;
    /**
     * Holds the selected item's name, which scrolls sideways when it is wider than maxWidth.
     */
    private ScrollingText description;
    public static ShopListScreen instance;
    static
    {
        Static.regClass(129);
        cinitclone();
    }

    public ShopListScreen()
    {
        entries = new ObjectList((byte) 0);
        rowHeight = 34;
        padding = 5;
        description = new ScrollingText(0);
        kind = 9;
        titleText = Strings.skillStrengthenLabel;
        phase = 0;
        slotCount = 10;
        panelWidth = 290;
        panelHeight = 180;
        gridWidth = panelWidth / 2;
        // The grid sizes come from the unclamped 290x180 panel: gridWidth 145 and gridHeight
        // 180-30 = 150. They are not recomputed after the clamps below.
        gridHeight = panelHeight - slotCount * 3;
        cellSize = 24;
        if (PirateGame.hasPointerEvents)
        {
            cellSize = 28;
        }
        // The panel shrinks to fit the screen width, and the height left after one top bar above
        // and one below.
        if (panelWidth > LoopCanvas.screenWidth)
        {
            panelWidth = LoopCanvas.screenWidth;
        }
        if (panelHeight > LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1))
        {
            panelHeight = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
        }
        // The panel is centred on screen, 5 pixels below true centre; the grid starts 5 right and
        // 20 down from the panel corner, and labels start 4 pixels right of the grid.
        panelX = LoopCanvas.centerX - panelWidth / 2;
        panelY = LoopCanvas.centerY - panelHeight / 2 + 5;
        gridX = panelX + 5;
        gridY = panelY + 20;
        labelX = gridX + gridWidth + 4;
        entries.clear();
        // Only items with a non-negative buyPrice and kind 1 are listed.
        for (int i = 0; i < Player.inventory.size(); i++)
        {
            Equipment inventoryitem;
            if ((inventoryitem = (Equipment) Player.inventory.get(i)).buyPrice >= 0 && inventoryitem.kind == 1)
            {
                entries.add(inventoryitem);
            }
        }

        // Maximum scroll is the list height minus the grid height plus 10; for example, 6 entries
        // give 6*34-150+10 = 64.
        int j = entries.size() * rowHeight - gridHeight + 10;
        scrollArea = new Scroller2(panelX, panelY + 30, panelWidth, gridHeight, j, true);
        // Button ids -1, 0 and 1 select the close, send-selected and send-slot cases of onRelease.
        closeButton = new ActionButton(Strings.closeLabel, -1, this);
        actionButton = new ActionButton(Strings.putInLabel, 0, this);
        confirmButton = new ActionButton(Strings.upgradeLabel, 1, this);
        // Pointer devices get laid-out buttons in childList, which this class draws and updates;
        // the Wide fields are filled only if key navigation is also on. Without pointer events,
        // the buttons go into the Compact fields instead.
        if (PirateGame.hasPointerEvents)
        {
            // With the default 290-wide panel and cellSize 28, this centres the confirm button at
            // panelX + 145 + 57 + 14 = panelX + 216.
            confirmButton.setLayout(panelX + gridWidth + (panelWidth - slotCount * 3 - gridWidth) / 2 + cellSize / 2, 
                    panelY + panelHeight - ActionButton.defaultHeight / 2 - 5, null, confirmButton.label);
            closeButton.setLayout(panelX + panelWidth - 15, panelY - 15 + 10 + 8, GameScene.fontSmall, "");
            actionButton = InterfaceDrawer.applyButtonStyle(actionButton, 1);
            childList.add(closeButton);
            childList.add(confirmButton);
            childList.add(actionButton);
            if (PirateGame.usesKeyNavigation())
            {
                closeButtonWide = closeButton;
                actionButtonWide = actionButton;
                confirmButtonWide = confirmButton;
            }
        } else
        {
            closeButtonCompact = closeButton;
            actionButtonCompact = actionButton;
            confirmButtonCompact = confirmButton;
        }
        // Two slot positions on the right part of the panel, at the same height. With default
        // sizes the free width is 115 and a sixth of it is 19, so the slots sit at panelX+164 and
        // panelX+164+76 = panelX+240.
        slotPositions = new int[2][2];
        int k = panelX + gridWidth + (panelWidth - slotCount * 3 - gridWidth) / 6;
        int l = panelY + panelHeight / 2 - cellSize / 2;
        slotPositions[0][0] = k;
        slotPositions[0][1] = l;
        slotPositions[1][0] = k + ((panelWidth - slotCount * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = l;
        // The description width is the grid width minus one row's icon column and 10 pixels:
        // 145-34-10 = 101.
        description = new ScrollingText(gridWidth - rowHeight - 10);
        allocateSlots();
    }

    /**
     * Creates one slot per entry in slotPositions, so two, all starting empty (null).
     */
    public final void allocateSlots()
    {
        slots = new InventoryItem[slotPositions.length];
    }

    public final void onRelease(int type, int arg)
    {
        switch (type)
        {
            // Close returns to the screen held in active when there is one, otherwise to the game
            // scene.
            case -1:
            if (active != null)
            {
                active.switchTo(active.active);
            } else
            {
                PirateGame.gameScene.activate();
            }
            break;

            case 0: // '\0'
            // Does nothing while no row is selected (-1) or the index is past the end of the list.
            if (selectedIndex >= 0 && selectedIndex < entries.size())
            {
                InventoryItem inventoryitem = (Equipment) entries.get(selectedIndex);
                PacketSender2.getInstance().sendByteShortByteShort4((byte) 9, inventoryitem.id, (byte) 104, (short)0);
            }
            break;

            case 1: // '\001'
            // Confirm only sends when the first slot holds an item.
            if (slots[0] != null)
            {
                PacketSender2.getInstance().sendByteShortByteShort4((byte) 12, slots[0].id, slots[0].type,(short)0);
            }
            break;
        }
    }

    public final void render(GraphicsWrapper gfx)
    {
        // The underlying screen is drawn first, so the panel appears over it.
        if (active != null)
        {
            active.render(gfx);
        }
        PirateGame.translateGraphics(gfx);
        drawFrame(gfx);
        drawFrame2(gfx);
        GraphicsWrapper gfx1 = gfx;
        int k = this.padding;
        int l = 0;
        int i1;
        // Only rows i1 to j1 are drawn: one extra above the visible span and two below. For
        // example, scroll 100 gives 100/34-1 = 1 and 1+150/34+2 = 7.
        int j1 = (i1 = this.scrollArea.targetOffset / this.rowHeight - 1) + this.gridHeight
                / this.rowHeight + 2;
        // The highlight is drawn before the rows, so icons and text sit on top of it, in the list
        // coordinates set by drawFrame2.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size())
        {
            GraphicsWrapper gfx2 = gfx1;
            gfx2.setColor(-2047864);
            gfx2.fillRect(this.padding + 2, this.selectedIndex * this.rowHeight + 2,
                    this.gridWidth - 3, this.rowHeight - 4);
            gfx2.fillRect(this.padding + this.gridWidth - 1, this.selectedIndex
                    * this.rowHeight + 3, 1, this.rowHeight - 5);
        }
        for (int k1 = 0; k1 < this.entries.size(); k1++)
        {
            if (k1 >= i1 && k1 <= j1)
            {
                Equipment equipment;
                String s = (equipment = (Equipment) this.entries.get(k1)).baseName;
                equipment.drawIcon(gfx1, k + this.rowHeight / 2, l + this.rowHeight / 2);
                // Only the first row gets a separator above it; every row gets one along its
                // bottom.
                if (k1 == 0)
                {
                    gfx1.setColor(-2243683);
                    gfx1.fillRect(k + 1, l - 1, this.gridWidth - 1, 2);
                    gfx1.fillRect(k + 1 + this.gridWidth - 1, l, 1, 2);
                }
                gfx1.setColor(-2243683);
                gfx1.fillRect(k + 1, l + this.rowHeight - 1, this.gridWidth - 1, 2);
                gfx1.fillRect(k + 1 + this.gridWidth - 1, l + this.rowHeight, 1, 2);
                // A selected name wider than the description is clipped to the text column and
                // shifted by the description's scrollOffset; drawFrame2 then restores the list
                // clip and translation.
                if (this.selectedIndex == k1 && this.description.overflowing)
                {
                    gfx1.setClip(k + this.rowHeight + this.padding, l, this.description.maxWidth, this.rowHeight);
                    Fonts.nameFont.drawString(gfx1, s, k + this.rowHeight + this.padding - this.description.scrollOffset, 
                            l + this.padding / 2 + 1, 0);
                    this.drawFrame2(gfx1);
                } else
                {
                    Fonts.nameFont.drawString(gfx1, s, k + this.rowHeight + this.padding, 
                            l + this.padding / 2 + 1, 0);
                }
                // The second line shows the prefix, then posX, " + ", posY and "%"; finishUpgrade
                // refreshes these two values.
                Fonts.FontRenderer.drawString(
                        gfx1,
                        (new StringBuffer(String.valueOf(Strings.evilLevelPrefix))).append(equipment.posX).append(" + ").append(equipment.posY).append("%").toString(),
                        k + this.rowHeight + this.padding, l + this.padding / 2
                        + PirateGame.lineHeight + 1, 0);
            }
            // l advances for every entry, drawn or not, so each row keeps its position.
            l += this.rowHeight;
        }

        // The translation is reset before the fixed-position parts are drawn.
        PirateGame.translateGraphics(gfx);
        PlayScreen.drawButtons(gfx, -PlayScreen.buttonRowX + 8, -PlayScreen.buttonRowY + 3);
        drawEffects(gfx, -1);
        drawSlots(gfx);
        drawStats(gfx);
        // Child buttons are hidden while a dialog is open.
        if (childList != null && PirateGame.isNoDialogOpen())
        {
            for (int l1 = 0; l1 < childList.size(); l1++)
            {
                ActionButton actionbutton;
                (actionbutton = (ActionButton) childList.get(l1)).draw(gfx, actionbutton.x, actionbutton.y);
            }

        }
        drawBase(gfx);
        PlayScreen.drawMessage(gfx, LoopCanvas.centerX - PlayScreen.messageWidth / 2, 0 + GameScene2.panelOffset, true, 0);
        drawEffects(gfx, 0);
    }

    /**
     * Draws the rate label with a fixed "50%" to the right of the grid.
     */
    public final void drawStats(GraphicsWrapper gfx)
    {
        Fonts.percentFont.drawString(
                gfx,
                (new StringBuffer(String.valueOf(Strings.rateLabel))).append("50%").toString(),
                labelX, gridY,
                0);
    }

    /**
     * Clips to the list area and moves the origin to the list's top-left minus the scroll, so rows
     * can be drawn at y = index*rowHeight; the clip starts 3 pixels above that origin.
     */
    private void drawFrame2(GraphicsWrapper gfx)
    {
        PirateGame.translateGraphics(gfx);
        gfx.setClip(panelX + 2, panelY + 20 + 2, gridWidth + 4, gridHeight - 1 - padding - 1 + 5);
        gfx.translate(panelX, panelY + 25);
        gfx.translate(0, -scrollArea.targetOffset);
    }

    public final void update()
    {
        if (active != null)
        {
            active.update();
        }
        scrollArea.applySpring();
        // Finished effects are removed during the loop; stepping i back keeps the next effect from
        // being skipped.
        for (int i = 0; i < effects.size(); i++)
        {
            Unit effect;
            (effect = (Unit) effects.get(i)).move();
            if (effect.finished)
            {
                effects.remove(effect);
                i--;
            }
        }

        updateSlotAnim();
        description.update();
    }

    public final void updateTimer()
    {
        updateSlotAnim();
    }

    public final void activateSelected()
    {
        // Keys act only in phase 0.
        if (phase != 0)
        {
            return;
        }
        boolean flag = false;
        if (PirateGame.isMoveGroupHeld(1))
        {
            selectedIndex--;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else
        if (PirateGame.isMoveGroupHeld(3))
        {
            selectedIndex++;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if (flag)
        {
            // Scrolls so the selected row sits near the middle of the grid; for example, selection
            // 4 gives 4*34-75+17 = 78. Row 0 omits the half-row term.
            int i = selectedIndex * rowHeight - gridHeight / 2;
            if (selectedIndex > 0)
            {
                i += rowHeight / 2;
            }
            scrollArea.setOffset(i);
            refreshSelection();
        }
        // The base update and stats run even when no key moved the selection.
        callBaseUpdate();
        updateStats();
    }

    public final void refreshSelection()
    {
        // If the index is still outside the list after clamping, as with an empty list, the
        // description keeps its old text.
        selectedIndex = InterfaceDrawer.clamp(selectedIndex, entries.size() - 1, false);
        if (selectedIndex < 0 || selectedIndex >= entries.size())
        {
            return;
        } else
        {
            InventoryItem inventoryitem = (Equipment) entries.get(selectedIndex);
            description.setText(inventoryitem.baseName, Fonts.percentFont);
            return;
        }
    }

    public final void updateHover()
    {
        if (phase != 0)
        {
            return;
        }
        scrollArea.updateTrackingPrimary();
        // Hit-testing starts padding pixels below gridY, matching the row formula below; for
        // example, a touch 40 pixels under that line with no scroll is row 40/34 = 1.
        if (PirateGame.isPointerHeldIn(panelX, gridY + padding, gridWidth, gridHeight - padding))
        {
            int i = (PirateGame.pointerY - gridY - padding + scrollArea.targetOffset) / rowHeight;
            int j = entries.size();
            if (i >= 0 && i < j)
            {
                // Clears the release flag so this release is handled only here.
                PirateGame.pointerReleased = false;
                // A tap on the row that is already selected acts like the action button; a tap on
                // another row only selects it.
                if (i == selectedIndex)
                {
                    actionButton.activate();
                } else
                {
                    popupShown = false;
                    selectedIndex = i;
                    refreshSelection();
                }
            } else
            {
                // A touch in the list area that falls on no entry clears the selection.
                popupShown = false;
                selectedIndex = -1;
            }
        }
        if (childList != null)
        {
            for (int k = 0; k < childList.size(); k++)
            {
                ((ActionButton)childList.get(k)).update();
            }

        }
        callBaseHandle();
    }

    /**
     * Finds the inventory item whose id matches the first slot and copies its posX and posY onto
     * the listed entry with that id, keeping the list's second line current. It returns early if
     * the slot is empty or no inventory item matches.
     */
    public final void finishUpgrade()
    {
        if (slots[0] == null)
        {
            return;
        }
        InventoryItem inventoryitem = null;
        for (int i = 0; i < Player.inventory.size(); i++)
        {
            InventoryItem inventoryitem2;
            if ((inventoryitem2 = (Equipment) Player.inventory.get(i)).id == slots[0].id)
            {
                inventoryitem = inventoryitem2;
                break;
            }
        }

        if (inventoryitem == null)
        {
            return;
        }
        for (int j = 0; j < entries.size(); j++)
        {
            InventoryItem inventoryitem1;
            if ((inventoryitem1 = (Equipment) entries.get(j)).id == slots[0].id)
            {
                inventoryitem1.posX = inventoryitem.posX;
                inventoryitem1.posY = inventoryitem.posY;
                break;
            }
        }
    }

    public static void initDefaults()
    {
    }

    /**
     * Runs once from the static block, after class registration.
     */
    public static void cinitclone()
    {
        Loader.addValue(51);
        initDefaults();
    }

    /**
     * Only the singleton reference is cleared.
     */
    public static void clears()
    {
        instance = null;
    }
}
