/*
 * Builds a scrollable panel that lists owned items of category 1 with a slot index, along with two
 * item slots, deposit and upgrade buttons and a ratio label. The constructor sizes and centres the
 * panel, filters Player.ownedItems into listItems, creates the scroller and buttons, and empties
 * the shared UpgradePanel2.slotItems array. On each frame, reset advances scrolling, effects and
 * the name marquee, activateSlot handles keys and drawArrows handles the pointer. drawWidgets
 * paints the rows inside the clip and translation set by paintHighlight. onDrag sends messages for
 * the selected row or the first slot, and consumeSlots copies the owned items' bonus values back
 * into the list.
 */
package game24;

public final class ItemListScreen extends UpgradePanel2
{
    /**
     * Filtered rows shown in the list; filled only in the constructor, so newly owned items appear
     * only in a newly built panel.
     */
    private ObjectList listItems = new ObjectList((byte) 0);

    /**
     * Row height, also used as the icon column width, since names start itemHeight + leftPad from
     * the row's left edge.
     */
    private int itemHeight = 34;
    private int leftPad = 5;
    /**
     * The constructor replaces this with one sized to the name area; it drives the sideways scroll
     * of the selected row's name.
     */
    private TextShaker descriptionText = new TextShaker(0);

    public static ItemListScreen instance;

    static
    {
        Static.regClass(129);
        initStaticData();
    }

    public ItemListScreen()
    {
        panelType = 9;
        title = GameTexts.skillEnhanceLabel;
        state = 0;
        padding = 10;
        width = 290;
        height = 180;
        // The grid takes the left half of the panel: 145 wide and 180 - 30 = 150 high with the
        // default sizes.
        gridWidth = (width / 2);
        gridHeight = height - padding * 3;
        cellSize = 24;
        if (Game.compactLayout)
        {
            cellSize = 28;
        }
        // Width and height are clamped to the screen, leaving Game.margin above and below.
        if (width > GameScreen.screenWidth)
        {
            width = GameScreen.screenWidth;
        }
        if (height > (GameScreen.screenHeight - (Game.margin << 1)))
        {
            height = GameScreen.screenHeight - (Game.margin << 1);
        }
        // The -15 and +20 add up to +5, so the panel sits 5 pixels below centre.
        originX = (GameScreen.centerX - width / 2);
        originY = -15 + GameScreen.centerY - height / 2 + 20;
        gridX = originX + padding / 2;
        gridY = originY + padding * 2;
        // padding * 2 / 5 is 4 with padding 10, so the ratio label starts 4 pixels right of the
        // grid.
        labelX = gridX + gridWidth + padding * 2 / 5;
        
        listItems.clear();
        for (int i = 0; i < Player.ownedItems.size(); i++)
        {
            Item3 item = (Item3)Player.ownedItems.get(i);
            // Only items in category 1 with a non-negative slot index are listed.
            if (item.slotIndex >= 0 && item.category == 1)
            {
                listItems.add(item);
            }
        }
        
        // The scroll range is content height minus visible height plus padding; e.g. 8 rows give
        // 272 - 150 + 10 = 132, while very few rows give a negative value.
        int totalHeight = listItems.size() * itemHeight - gridHeight + padding;
        scrollBar = new ScrollPhysics(originX, originY + padding * 3, width, gridHeight, totalHeight, true);
        // Action codes -1, 0 and 1 match the cases in onDrag.
        closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
        actionButton = new ActionButton(GameTexts.depositLabel, 0, this);
        confirmButton = new ActionButton(GameTexts.upgradeLabel, 1, this);
        
        // Compact layouts position the buttons and add them as children; otherwise they fill the
        // center, left and right button fields.
        if (Game.compactLayout == true)
        {
            int btnX = originX + gridWidth + (width - padding * 3 - gridWidth) / 2;
            int btnY = originY + height - (ActionButton.defaultHeight / 2 + 5);
            confirmButton.setLabel(
                btnX + cellSize / 2,
                btnY,
                null,
                confirmButton.label
            );
            
            int closeX = originX + width - 15;
            int closeY = originY - 15 + 10 + 8;
            closeButton.setLabel(closeX, closeY, InfoPanel.skinLeft, "");
            actionButton = InterfaceDrawer.placeWidget(actionButton, 1);
            
            children.add(closeButton);
            children.add(confirmButton);
            children.add(actionButton);
            
            if (Game.isLargeLayout())
            {
                firstButton = closeButton;
                secondButton = actionButton;
                thirdButton = confirmButton;
            }
        }
        else
        {
            centerButton = closeButton;
            leftButton = actionButton;
            rightButton = confirmButton;
        }
        
        // Both slots share one row. With width 290 the free width is 290 - 30 - 145 = 115, a sixth
        // of it is 19, so slot 0 sits at originX + 164 and slot 1 is 76 pixels further right.
        int slot1X = originX + gridWidth + (width - padding * 3 - gridWidth) / 6;
        int slot1Y = originY + height / 2 - cellSize / 2;
        int slotCount = 2;
        slotPositions = new int[2][2];
        slotPositions[0][0] = slot1X;
        slotPositions[0][1] = slot1Y;
        slotPositions[1][0] = slot1X + ((width - padding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = slot1Y;
        
        // Name area width: grid width minus the icon column and padding, 145 - 34 - 10 = 101.
        descriptionText = new TextShaker(gridWidth - itemHeight - padding);
        initSlots();
    }

    public final void initSlots()
    {
        // slotItems is static on UpgradePanel2, so building this panel empties slots that any
        // other user of that field shares; its length follows slotPositions (2).
        UpgradePanel2.slotItems = new Item[slotPositions.length];
    }

    public final void onDrag(int actionCode, int param)
    {
        switch (actionCode)
        {
            // Close returns to the parent panel, passing the grandparent, or to the scene when
            // there is no parent.
            case -1:
                if (parent != null)
                {
                    parent.openFrom(parent.parent);
                    break;
                }
                Game.scene.activate();
                break;

            case 0:
                // Deposit does nothing unless a row is selected.
                if (selectedIndex >= 0 && selectedIndex < listItems.size())
                {
                    Item item = (Item3)listItems.get(selectedIndex);
                    MessageSender.getInstance().sendQuad2((byte)9, item.itemId, (byte)104, (short)0);
                }
                break;

            case 1:
                // Upgrade sends the first slot's item id and kind; an empty slot sends nothing.
                if (UpgradePanel2.slotItems[0] != null)
                {
                    MessageSender.getInstance().sendQuad2(
                        (byte)12,
                        UpgradePanel2.slotItems[0].itemId,
                        UpgradePanel2.slotItems[0].kind,
                        (short)0
                    );
                }
                break;
        }
    }

    public final void drawWidgets(Painter gfx)
    {
        // The parent is drawn first so this panel paints over it.
        if (parent != null)
        {
            parent.drawWidgets(gfx);
        }
        Game.drawUi(gfx);
        drawBackground(gfx);
        // After this call, drawing is clipped to the list and uses list coordinates, where row i
        // starts at y = i * itemHeight.
        paintHighlight(gfx);
        int drawX = this.leftPad;
        int drawY = 0;
        // Only rows near the scroll position are drawn; e.g. offset 100 gives start 100/34 - 1 = 1
        // and end 1 + 2 + 150/34 = 7. The extra row on each side covers partly visible rows.
        int startIndex = this.scrollBar.targetOffset / this.itemHeight - 1;

        int endIndex = startIndex + 2 + this.gridHeight / this.itemHeight;
        // The selection fill is drawn before the rows so the icon and text appear on top of it.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.listItems.size())
        {
            gfx.setColor(0xffe0c088);
            gfx.fillRect(
                this.leftPad + 2,
                this.selectedIndex * this.itemHeight + 2,
                this.gridWidth - 3,
                this.itemHeight - 4
            );
            gfx.fillRect(
                this.leftPad + this.gridWidth - 1,
                this.selectedIndex * this.itemHeight + 3,
                1,
                this.itemHeight - 5
            );
        }
        for (int i = 0; i < this.listItems.size(); i++)
        {
            if (i >= startIndex && i <= endIndex)
            {
                Item3 item = (Item3)this.listItems.get(i);
                String name = item.baseName;
                item.draw(gfx, drawX + this.itemHeight / 2, drawY + this.itemHeight / 2);
                
                // Only the first row draws a top separator and every row draws its bottom one, so
                // the lines between rows are not doubled.
                if (i == 0)
                {
                    gfx.setColor(0xffddc39d);
                    gfx.fillRect(drawX + 1, drawY - 1, this.gridWidth - 1, 2);
                    gfx.fillRect(drawX + 1 + this.gridWidth - 1, drawY, 1, 2);
                }
                gfx.setColor(0xffddc39d);
                gfx.fillRect(drawX + 1, drawY + this.itemHeight - 1, this.gridWidth - 1, 2);
                gfx.fillRect(drawX + 1 + this.gridWidth - 1, drawY + this.itemHeight, 1, 2);

                // A scrolling name is clipped to the name area and shifted left by the current
                // offset; paintHighlight is then called to set the list clip again.
                if (this.selectedIndex == i && this.descriptionText.shaking)
                {
                    gfx.setClip(
                        drawX + this.itemHeight + this.leftPad,
                        drawY,
                        this.descriptionText.maxWidth,
                        this.itemHeight
                    );
                    Fonts.nameFont.draw(
                        gfx,
                        name,
                        drawX + this.itemHeight + this.leftPad - this.descriptionText.offset,
                        drawY + this.leftPad / 2 + 1,
                        0
                    );
                    this.paintHighlight(gfx);
                }
                else
                {
                    Fonts.nameFont.draw(gfx, name, drawX + this.itemHeight + this.leftPad, drawY + this.leftPad / 2 + 1, 0);
                }

                // The second line shows the level label followed by the base bonus and the
                // percent, e.g. 12 + 5%.
                Fonts.statFont.draw(
                    gfx,
                    new StringBuffer(String.valueOf(GameTexts.demonLevelColon)).append(item.bonusBase).append(" + ").append(item.bonusPercent).append("%").toString(),
                    drawX + this.itemHeight + this.leftPad,
                    drawY + this.leftPad / 2 + Game.textOffsetY + 1,
                    0
                );
            }
            // drawY advances for every row, drawn or not, so visible rows keep their list
            // positions.
            drawY += this.itemHeight;
        }
        Game.drawUi(gfx);
        MapScreen.renderBadge(gfx, -MapScreen.hudOffsetX + 16 / 2, -MapScreen.hudOffsetY + 6 / 2);
        drawLayer(gfx, -1);
        drawFrame(gfx);
        paintTotal(gfx);
        // Child buttons are drawn only when Game.hasWidgets() is true, even though compact layouts
        // always add them.
        if (children != null && Game.hasWidgets())
        {
            for (int i = 0; i < children.size(); i++)
            {
                ActionButton widget = (ActionButton)children.get(i);
                widget.drawAt(gfx, widget.posX, widget.posY);
            }
        }
        drawOverlay(gfx);

        MapScreen.renderPlayerName(
            gfx,
            GameScreen.centerX - MapScreen.hudWidth / 2,
            0 + GameScene.panelOffsetY,
            true,
            0
        );
        drawLayer(gfx, 0);
    }

    public final void paintTotal(Painter gfx)
    {
        // The ratio text is the label followed by the fixed string 50%; nothing in the slots
        // changes it.
        Fonts.valueFont.draw(
            gfx,
            new StringBuffer(String.valueOf(GameTexts.ratioLabel)).append("50%").toString(),
            labelX,
            gridY,
            0
        );
    }

    private void paintHighlight(Painter gfx)
    {
        Game.drawUi(gfx);
        // The clip height works out to gridHeight - 2 (148 by default), starting 2 pixels inside
        // the panel's left edge and 22 below its top.
        gfx.setClip(
            originX + 2,
            originY + 20 + 2,
            gridWidth + 4,
            gridHeight - 1 - leftPad - 1 + 5
        );
        // The total vertical shift is originY + 25 minus the scroll offset, the same origin
        // drawArrows subtracts when it maps the pointer to a row.
        gfx.translate(originX, originY + padding * 2 + padding / 2);
        gfx.translate(0, -scrollBar.targetOffset);
    }

    public final void reset()
    {
        if (parent != null)
        {
            parent.reset();
        }
        scrollBar.step();
        // Effects whose blocked flag is set after advancing are removed, and i steps back so the
        // element that moves into the freed index is not skipped.
        for (int i = 0; i < effects.size(); i++)
        {
            Steering effect = (Steering)effects.get(i);
            effect.advance();
            if (effect.blocked == true)
            {
                effects.remove(effect);
                i--;
            }
        }
        updateAnimation();
        descriptionText.update();
    }

    public final void updateState()
    {
        updateAnimation();
    }

    public final void activateSlot()
    {
        // Key navigation runs only in state 0.
        if (state != 0)
        {
            return;
        }
        boolean scrolled = false;
        
        if (Game.isHeld(1))
        {
            selectedIndex--;
            Game.consume(1);
            scrolled = true;
        }
        else if (Game.isHeld(3))
        {
            selectedIndex++;
            Game.consume(3);
            scrolled = true;
        }
        
        if (scrolled == true)
        {
            // Places the selected row near the middle of the 150-pixel view: index 5 gives 170 -
            // 75 + 17 = 112, and index 0 gives -75.
            int scrollTarget = selectedIndex * itemHeight - gridHeight / 2;
            if (selectedIndex > 0)
            {
                scrollTarget += itemHeight / 2;
            }
            scrollBar.setOffset(scrollTarget);
            selectIndex();
        }
        updateBase();
        refreshLayout();
    }

    public final void selectIndex()
    {
        // The index is clamped before any lookup, and the name scroll restarts with the newly
        // selected name.
        selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, listItems.size() - 1, false);
        if (selectedIndex >= 0 && selectedIndex < listItems.size())
        {
            Item item = (Item3)listItems.get(selectedIndex);
            descriptionText.start(item.baseName, Fonts.valueFont);
        }
    }

    public final void drawArrows()
    {
        if (state != 0)
        {
            return;
        }
        scrollBar.updateX();
        // Rows are hit-tested whenever the pointer is inside the grid rectangle.
        if (Game.isInRect(originX, gridY, gridWidth, gridHeight))
        {
            // Row under the pointer, in list coordinates: mouseY relative to the list top
            // (originY + 25) plus the scroll offset.
            int clickedIndex = (Game.mouseY - (originY + 25) + scrollBar.targetOffset) / itemHeight;
            int total = listItems.size();
            if (clickedIndex >= 0 && clickedIndex < total)
            {
                Game.mousePressed = false;
                // A click on the row that is already selected triggers the deposit button; a click
                // on another row only selects it.
                if (clickedIndex == selectedIndex)
                {
                    actionButton.activate();
                }
                else
                {
                    tooltipShown = false;
                    selectedIndex = clickedIndex;
                    selectIndex();
                }
            }
            else
            {
                // A point outside the rows clears the selection.
                tooltipShown = false;
                selectedIndex = -1;
            }
        }
        
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                ((ActionButton)children.get(i)).updateInput();
            }
        }
        updateBaseInput();
    }

    public final void consumeSlots()
    {
        // Runs only when slot 0 holds an item. It finds the owned item with the same id and copies
        // its bonusBase and bonusPercent into the matching list row, so the row shows current
        // values; nothing changes if either lookup fails.
        if (UpgradePanel2.slotItems[0] == null)
        {
            return;
        }
        Item item = null;
        for (int i = 0; i < Player.ownedItems.size(); i++)
        {
            Item playerItem = (Item3)Player.ownedItems.get(i);
            if (playerItem.itemId == UpgradePanel2.slotItems[0].itemId)
            {
                item = playerItem;
                break;
            }
        }
        if (item == null)
        {
            return;
        }
        for (int i = 0; i < listItems.size(); i++)
        {
            Item listItem = (Item3)listItems.get(i);
            if (listItem.itemId == UpgradePanel2.slotItems[0].itemId)
            {
                listItem.bonusBase = item.bonusBase;
                listItem.bonusPercent = item.bonusPercent;
                return;
            }
        }
    }

    public static void initStatics()
    {
    }
    public static void initStaticData()
    {
        // Runs from the static block when the class loads.
        IntegerRegistry.register(51);
        initStatics();
    }

    public static void clearStatics()
    {
        // Only the static instance field is cleared; the shared slot array is left as it is.
        instance = null;
    }
}
