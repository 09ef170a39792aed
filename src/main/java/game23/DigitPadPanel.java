/*
 * Shows the local player's equipment screen. It has ten gear slots keyed "0" to "9" in
 * localPlayer.gearByKey, set in two columns around the player figure. HP, MP, SP, a timer row and
 * the session time sit in the middle, and a stat list fills the bottom third. The constructor
 * computes all layout into fields and the static buttonPositions table, which renderIfVisible, the
 * key handler activateSlot and the touch handler updateSlots all read. visibility holds the
 * focused slot (-1 for none) and selectedLabel the gear in it. onRelease runs the widget actions:
 * 0 opens a menu of swappable gear, 1 lists equipment sets, 2 picks a quick bar and 3 clears them.
 */
package game23;

public final class DigitPadPanel extends ItemPanel
{

    /**
     * When the gear in the focused slot has changed, been removed or newly added, show the slot's
     * piece. Slots are keyed by their index as decimal text, "0" to "9".
     */
    public final void onPause()
    {
        // The comparison is by reference, so only a different Gear object, or null for an emptied
        // slot, counts as a change; clearing idle stops the item detail from being drawn until
        // idle is set again.
        Gear gear = (Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString());
        if(gear != selectedLabel)
        {
            selectedLabel = gear;
            idle = false;
        }
    }

    public final void activate()
    {
        // Focus starts on slot 0 when isTouchAllowed is true, and on no slot (-1) otherwise.
        idle = false;
        if(GameCanvas.isTouchAllowed())
        {
            visibility = 0;
            selectedLabel = (Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString());
        } else
        {
            visibility = -1;
            selectedLabel = null;
        }
        // The change widget becomes the soft-key action and the quick-check widget the left slot.
        otherImages = selectItem;
        // Number of stat-list columns, rounded up: 7 stats at 3 per column gives (7-1)/3+1 = 3.
        // The guard catches a zero result, as from an empty stat array with one row per column:
        // -1/1+1 = 0.
        pageCount = (Player2.statValues.length - 1) / itemsPerColumn + 1;
        if(pageCount <= 0)
            pageCount = 1;
        leftSlot = exitItem;
    }

    public final void renderIfVisible(ScaledGraphics g)
    {
        // On small screens the stats frame and the player figure shift 3 px left.
        int i = 0;
        if(GameCanvas.smallScreen)
            i = 3;
        PanelRenderer.drawCornerFrame(g, (buttonX + innerWidth / 2) - (cellWidth * 3) / 2 - i, buttonY + speed - offsetY, cellWidth * 3, (sectionHeight << 1) - (speed << 1) + offsetY, (byte)0, 3);
        // j and k are the text origin, 17 px in from the centered stats frame's left edge and 4 px
        // down; each following row is rowSpacing lower, with its icon 8 px to the left.
        int j = ((buttonX + innerWidth / 2) - (cellWidth * 3) / 2 - i) + 3 + 14;
        int k = (buttonY + speed) - offsetY + 4;
        PanelRenderer.statIcons.drawStyled(2, j - 8, k + 5, 0, 3, g);
        // While the HP animator has moving images and animPhase (0 to 119, set in onShow) is 60 or
        // more, the animator replaces the current/max text; the MP and SP rows follow the same
        // rule.
        if(panelBackground.moveImages > 0 && animPhase >= 60)
            panelBackground.drawWithFont(g, Fonts.symbolFont, j, k);
        else
            Fonts.textFont.drawText(g, (new StringBuffer()).append(Player2.hpCurrent).append("/").append(Player2.hpMax).toString(), j, k, 0);
        PanelRenderer.statIcons.drawStyled(4, j - 8, k + rowSpacing + 5, 0, 3, g);
        if(frameBorder.moveImages > 0 && animPhase >= 60)
            frameBorder.drawWithFont(g, Fonts.symbolFont, j, k + rowSpacing);
        else
            Fonts.textFont.drawText(g, (new StringBuffer()).append(Player2.mpCurrent).append("/").append(Player2.mpMax).toString(), j, k + rowSpacing, 0);
        PanelRenderer.statIcons.drawStyled(3, j - 8, k + (rowSpacing << 1) + 5, 0, 3, g);
        if(highlightBar.moveImages > 0 && animPhase >= 60)
            highlightBar.drawWithFont(g, Fonts.symbolFont, j, k + (rowSpacing << 1));
        else
            Fonts.textFont.drawText(g, (new StringBuffer()).append(Player2.spCurrent).append("/").append(Player2.spMax).toString(), j, k + (rowSpacing << 1), 0);
        PanelRenderer.statIcons.drawStyled(6, j - 8, k + rowSpacing * 3 + 5, 0, 3, g);
        // The timer row ignores animPhase: it shows the animator whenever that has moving images,
        // and "00:00" otherwise.
        if(shadowBar.moveImages > 0)
            shadowBar.drawWithFont(g, Fonts.symbolFont, j, k + rowSpacing * 3);
        else
            Fonts.textFont.drawText(g, "00:00", j, k + rowSpacing * 3, 0);
        PanelRenderer.statIcons.drawStyled(5, j - 8, k + 5 + (rowSpacing << 2), 0, 3, g);
        Fonts.textFont.drawText(g, (new StringBuffer()).append(GameScreen2.localPlayer.sessionTime).toString(), j, k + (rowSpacing << 2), 0);
        // Only slots 0 to 7 get a frame. buttonPositions holds top-left corners, so adding
        // anchorX/2 gives the slot centre; an empty slot shows its placeholder icon only when
        // slotIcons is loaded.
        for(int l = 0; l < buttonCount; l++)
        {
            if(l < 8)
                PanelRenderer.drawCornerFrame(g, buttonPositions[l][0] - 1, buttonPositions[l][1] - 1, anchorX - 2, anchorX - 2, (byte)0, 3);
            Gear gear;
            if((gear = (Gear)GameScreen2.localPlayer.gearByKey.get(String.valueOf(l))) != null)
            {
                gear.drawFrame(g, buttonPositions[l][0] + anchorX / 2 - 1, buttonPositions[l][1] + anchorX / 2 - 1, anchorX - 3);
                gear.drawSelected(g, buttonPositions[l][0] + anchorX / 2 - 1, buttonPositions[l][1] + anchorX / 2 - 1, anchorX);
            } else
            if(PanelRenderer.slotIcons != null)
                PanelRenderer.slotIcons.draw(l, buttonPositions[l][0] + anchorX / 2 - 1, buttonPositions[l][1] + anchorX / 2 - 1, 0, 3, g);
            // The focus mark is two nested rectangles in colour -1, all bits set, drawn only while
            // the panel holds the active flag.
            if(visibility == l && Screen2.hasActiveFlag())
            {
                g.setColor(-1);
                g.drawRect(buttonPositions[l][0], buttonPositions[l][1], anchorX - 4, anchorX - 4);
                g.drawRect(buttonPositions[l][0] + 1, buttonPositions[l][1] + 1, anchorX - 6, anchorX - 6);
            }
        }

        // The player stands at three fifths of the width, a quarter of its body height below the
        // middle section line, with its shadow 1 px to the right.
        g.drawImage(Character2.shadowImage, ((buttonX + (innerWidth / 5) * 3) - i) + 1, buttonY + sectionHeight + GameScreen2.localPlayer.bodyHeight / 4, 3);
        GameScreen2.localPlayer.drawPlayer(g, (buttonX + (innerWidth / 5) * 3) - i, buttonY + sectionHeight + GameScreen2.localPlayer.bodyHeight / 4, true);
        byte frameStyle = 4;
        // The bottom third of the panel frames the stat list.
        PanelRenderer.drawCornerFrame(g, buttonX, buttonY + (sectionHeight << 1), innerWidth, sectionHeight - speed, (byte)0, frameStyle);
        // Names and values sit side by side, with the value 25 px right of the name. Stat n goes
        // to column n/itemsPerColumn and row n%itemsPerColumn, and columns are
        // innerWidth/pageCount apart; with 3 rows, stat 4 lands in column 1, row 1.
        if(!GameCanvas.smallScreen && itemsPerColumn != 2)
        {
            for(int n = 0; n < Player2.statValues.length; n++)
            {
                Fonts.FontRenderer.drawText(g, GameText.statKeys[n], listX + (n / itemsPerColumn) * innerWidth / pageCount, listY + (n % itemsPerColumn) * listSpacing, 0);
                Fonts.textFont.drawText(g, (new StringBuffer()).append(Player2.statValues[n]).toString(), (listX + (n / itemsPerColumn) * innerWidth / pageCount) + 25, listY + (n % itemsPerColumn) * listSpacing, 0);
            }

        } else
        {
            // Names show for the first 20 frames of each 60-frame cycle and values for the other
            // 40.
            if(!GameCanvas.smallScreen)
                GameCanvas.isSimulator();
            // Without room for both, stat names and values take turns
            for(int n = 0; n < Player2.statValues.length; n++)
                if(GameCanvas.frameCount % 60 < 20)
                    Fonts.textFont.drawText(g, GameText.statKeys[n], listX + (n / itemsPerColumn) * innerWidth / pageCount, listY + (n % itemsPerColumn) * listSpacing, 0);
                else
                    Fonts.textFont.drawText(g, (new StringBuffer()).append(Player2.statValues[n]).toString(), listX + (n / itemsPerColumn) * innerWidth / pageCount, listY + (n % itemsPerColumn) * listSpacing, 0);

        }
        // The item detail is drawn last, in camera space, and only when the panel is active, no
        // message box or dialog is open and a slot is focused.
        GameCanvas.applyCamera(g);
        if(!Screen2.hasActiveFlag() || GameCanvas.messageBox.active)
            return;
        if(GameCanvas.dialog != null)
            return;
        if(visibility < 0)
            return;
        // idle is cleared on every focus change, so it must become true again before the selected
        // gear's detail is drawn at posX, posY.
        if(idle && selectedLabel != null)
            drawItem(g, selectedLabel, null, posX, posY, false, GameScreen2.localPlayer, 0);
        super.renderIfVisible(g);
    }

    public static void resetButtonCount()
    {
        // This is the default slot count, which clears sets to zero.
        buttonCount = 10;
    }

    public final void onShow()
    {
        // Idle counting runs only while the focused slot holds gear.
        if(selectedLabel != null)
            tickIdle();
        // animPhase takes values 0 to 119, and renderIfVisible shows the animated HP, MP and SP
        // figures only when it is 60 or more; all four animators restart together.
        animPhase = GameCanvas.frameCount % 120;
        panelBackground.reset();
        frameBorder.reset();
        highlightBar.reset();
        shadowBar.reset();
    }

    public final void onRelease(int i, int j)
    {
        // i is the widget action id: 0 change gear, 1 quick check, 2 pick equipment set j, 3 clear
        // memory.
        switch(i)
        {
        case 0:
        {
            // An emptied slot 9 has no keyCodes entry to fall back to.
            if(visibility < 0 || selectedLabel == null && visibility >= keyCodes.length)
                return;
            ObjectList candidates = new ObjectList();
            // An occupied slot matches its own gear's groupId. An empty slot 0 to 8 uses keyCodes,
            // which maps each index to itself.
            int slot;
            if(this.selectedLabel != null)
                slot = this.selectedLabel.groupId;
            else
                slot = this.keyCodes[this.visibility];
            // Equipment of the same group that the player's region allows
            for(int count = 0; count < Player2.inventory.size(); count++)
            {
                Gear gear;
                // Only items of type 3 are offered, and region 0 fits every player.
                if((gear = (Gear)Player2.inventory.get(count)).type == 3 && gear.groupId == slot && (gear.region == 0 || gear.region == GameScreen2.localPlayer.region))
                    candidates.add(gear);
            }

            // With nothing to swap in, a notice is shown and no menu opens.
            if(candidates.size() == 0)
            {
                GameCanvas.showNotice(GameText.noSimilarEquipMsg);
                return;
            }
            GridMenu gridMenu = new GridMenu();
            int slotX = buttonPositions[visibility][0];
            int slotY = buttonPositions[visibility][1] + originX / 2;
            int cell = anchorX;
            int side = 0;
            // Even slots sit in the left column, so their menu (placement 2) opens to the right of
            // the slot; odd slots use placement 0 and open to the left.
            if(visibility % 2 == 0)
                side = 2;
            gridMenu.placement = side;
            gridMenu.items = candidates;
            if(gridMenu.items != null && gridMenu.items.size() != 0)
            {
                gridMenu.closeButton = new Widget(GameText.closeLabel, -1, gridMenu);
                gridMenu.closeButton = PanelRenderer.positionSlot(gridMenu.closeButton, 2);
                gridMenu.equipButton = new Widget(GameText.equipmentLabel, 3, gridMenu);
                gridMenu.equipButton = PanelRenderer.positionSlot(gridMenu.equipButton, 0);
                gridMenu.rowHeight = cell;
                // The menu is one row per item, but at most five rows tall. With cell 23 and 7
                // items the height is 161, capped to 115, and the scroll bar range is 161 - 115 =
                // 46.
                gridMenu.contentHeight = gridMenu.items.size() * cell;
                if(gridMenu.contentHeight > cell * 5)
                    gridMenu.contentHeight = cell * 5;
                gridMenu.menuX = (slotX + cell) - 8 + 10;
                if(side == 0)
                    gridMenu.menuX = (slotX - cell) + 16 - 20;
                gridMenu.menuY = slotY - gridMenu.contentHeight / 2;
                // The menu stays 2 px below the top and 2 px above the status bar; when both
                // clamps apply, the bottom one is applied last and wins.
                if(gridMenu.menuY < 2)
                    gridMenu.menuY = 2;
                if(gridMenu.menuY + gridMenu.contentHeight + 2 > GameScreen.screenHeight - GameCanvas.statusBarHeight)
                    gridMenu.menuY = (GameScreen.screenHeight - gridMenu.contentHeight) - 2 - GameCanvas.statusBarHeight;
                gridMenu.scrollBar = new ScrollBar(gridMenu.menuX, gridMenu.menuY, gridMenu.rowHeight, gridMenu.contentHeight, gridMenu.items.size() * cell - gridMenu.contentHeight, true);
                gridMenu.itemHeight = cell;
                // On touch the popup is placed at once, with close and equip on the soft keys;
                // otherwise the menu starts in state -1.
                if(GameCanvas.isTouchAllowed())
                {
                    gridMenu.state = 0;
                    gridMenu.placePopup();
                    gridMenu.rightSlot = gridMenu.closeButton;
                    gridMenu.otherImages = gridMenu.equipButton;
                    gridMenu.lowerRightSlot = gridMenu.rightSlot;
                    gridMenu.topSlot = gridMenu.equipButton;
                } else
                {
                    gridMenu.state = -1;
                }
            }
            GameCanvas.openMenu(gridMenu);
            return;
        }

        case 1:
        {
            // Each equipment set gets a widget with action 2 and its index, which arrives as j;
            // the clear-memory widget (action 3) comes last.
            ObjectList entries = new ObjectList();
            for (int count = 0; count < GameText.equipSetNames.length; count++) {
                entries.add(new Widget(GameText.equipSetNames[count], 2, count, this));
            }
            entries.add(this.closeItem);
            GameCanvas.messageBox.open(entries, 2, GameText.quickCheckLabel);
            return;
        }
        case 2:
        {
            // The existing quick bar whose index is j is selected; if none has it, a new bar is
            // selected and added. In both cases all bars are reset and the state is saved.
            for(int count = 0; count < Player2.quickBars.size(); count++)
            {
                QuickBar quickBar;
                if((quickBar = (QuickBar)Player2.quickBars.get(count)).index == j)
                {
                    quickBar.select((byte)j);
                    QuickBar.resetAll(false);
                    ResourceLoader.persist();
                    return;
                }
            }
            QuickBar quickBar = new QuickBar();
            quickBar.select((byte)j);
            Player2.quickBars.add(quickBar);
            QuickBar.resetAll(false);
            ResourceLoader.persist();
            return;
        }
        case 3:
            // Removes every quick bar and saves before resetting with true.
            Player2.quickBars.clear();
            ResourceLoader.persist();
            QuickBar.resetAll(true);
            break;
        }
    }

    public final void activateSlot()
    {
        // Slots form two columns (keyStep 2): slot k is in column k%2 and row k/2. i keeps the old
        // slot so a move onto an empty slot 8 or 9 can be undone.
        boolean flag = false;
        int i = visibility;
        if(GameCanvas.isMoveKeyDown(0))
        {
            // Left from slot 8 goes to slot 6. In the left column (even index), focus leaves the
            // pad through setSelectedFlag(0); otherwise it moves one slot left.
            if(visibility == 8)
                visibility = 6;
            else
            if(visibility % keyStep == 0)
                Screen2.setSelectedFlag((byte)0);
            else
                visibility--;
            GameCanvas.releaseMoveKey(0);
            flag = true;
        } else
        if(GameCanvas.isMoveKeyDown(2))
        {
            // Right from slot 9 goes to slot 7; anything else moves to the next index, so slot 8
            // goes to 9.
            if(visibility == 9)
                visibility = 7;
            else
                visibility++;
            GameCanvas.releaseMoveKey(2);
            flag = true;
        } else
        if(GameCanvas.isMoveKeyDown(1))
        {
            // Up and down move one row (two indices) and stop at the first and last rows.
            if(visibility >= keyStep)
                visibility -= keyStep;
            GameCanvas.releaseMoveKey(1);
            flag = true;
        } else
        if(GameCanvas.isMoveKeyDown(3))
        {
            if(visibility < buttonCount - keyStep)
                visibility += keyStep;
            GameCanvas.releaseMoveKey(3);
            flag = true;
        }
        if(flag)
        {
            idle = false;
            // Keeps the index within 0 to buttonCount-1.
            visibility = PanelRenderer.clampIndex(visibility, buttonCount - 1, false);
            // Slots 8 and 9 can only be chosen while they hold gear
            if(visibility == 8)
            {
                // An empty slot 8 passes focus to slot 9 if 9 holds gear, and an empty 9 passes it
                // to 8. If both are empty, the old slot is restored and the method returns before
                // super.activateSlot.
                if((Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString()) == null)
                    if((Gear)GameScreen2.localPlayer.gearByKey.get("9") == null)
                    {
                        visibility = i;
                        return;
                    } else
                    {
                        visibility = 9;
                    }
            } else
            if(visibility == 9 && (Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString()) == null)
                if((Gear)GameScreen2.localPlayer.gearByKey.get("8") == null)
                {
                    visibility = i;
                    return;
                } else
                {
                    visibility = 8;
                }
            // The selection follows the new focus and may be null.
            selectedLabel = (Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString());
        }
        super.activateSlot();
    }

    public final void updateSlots()
    {
        // Only presses inside the panel are tested, each against an anchorX square that starts 2
        // px up and left of the slot position.
        if(GameCanvas.isPressed(buttonX, buttonY, innerWidth, innerHeight))
        {
            for(int i = 0; i < buttonCount; i++)
            {
                if(!GameCanvas.isPressed(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2, anchorX, anchorX))
                    continue;
                // A tap on an empty slot 8 or 9 is used up without moving focus.
                if((i == 8 || i == 9) && (Gear)GameScreen2.localPlayer.gearByKey.get(String.valueOf(i)) == null)
                {
                    GameCanvas.releaseActive = false;
                    break;
                }
                // A first tap focuses the slot; a tap on the already focused slot activates the
                // change widget.
                if(i != visibility)
                {
                    visibility = i;
                    selectedLabel = (Gear)GameScreen2.localPlayer.gearByKey.get(new StringBuffer().append(visibility).toString());
                    otherImages = selectItem;
                    topSlot = otherImages;
                    idle = false;
                } else
                {
                    selectItem.activate();
                }
                // releaseActive is cleared so the press is not handled again, and only the first
                // slot hit counts.
                GameCanvas.releaseActive = false;
                break;
            }

        }
        super.updateSlots();
    }

    public final void onIdleTimeout()
    {
        // Screens 400 px or wider place the item detail right of the panel, level with the slot.
        // Narrower screens place it beside the slot: to the right for the left column, to the left
        // for the right column. Those branches read selectedLabel.panelWidth, so a gear must be
        // selected.
        if(GameScreen.screenWidth >= 400)
            positionAt(selectedLabel, buttonX + panelWidth, buttonPositions[visibility][1] + 1);
        else
        if(visibility % 2 == 0)
            positionAt(selectedLabel, buttonPositions[visibility][0] + anchorX + selectedLabel.panelWidth / 2 + 2, buttonPositions[visibility][1] + anchorX);
        else
            positionAt(selectedLabel, buttonPositions[visibility][0] - selectedLabel.panelWidth / 2 - 6, buttonPositions[visibility][1] + anchorX);
    }

    public static void clears()
    {
        // Both fields are static and shared by all instances; the constructor rebuilds them.
        buttonCount = 0;
        buttonPositions = null;
    }

    public DigitPadPanel(String s)
    {
        super();
        label = s;
        // Touch starts with no focus; key input starts on slot 0.
        if(GameCanvas.touchEnabled)
            visibility = -1;
        else
            visibility = 0;
        // anchorX is the slot size: rowHeight, or 32/28 on touch, capped at innerHeight/6+1 and at
        // least 23 on touch (that case also sets offsetY to 3). It is then made odd, e.g. 28
        // becomes 27, so anchorX/2 falls on a centre pixel.
        anchorX = ItemPanel.rowHeight;
        if(GameCanvas.touchEnabled)
            if(largeCells)
                anchorX = 32;
            else
                anchorX = 28;
        // The panel splits into thirds vertically, the top two for slots, stats and player and the
        // bottom one for the stat list, and into fifths horizontally.
        sectionHeight = innerHeight / 3;
        cellWidth = innerWidth / 5;
        rowSpacing = GameCanvas.lineHeight;
        int i = speed;
        if(anchorX > innerHeight / 6 + 1)
            anchorX = innerHeight / 6 + 1;
        if(GameCanvas.touchEnabled && anchorX < 23)
        {
            GameCanvas.isSimulator();
            anchorX = 23;
            offsetY = 3;
        }
        if(anchorX % 2 == 0)
            anchorX--;
        listSpacing = GameCanvas.lineHeight;
        if(GameCanvas.smallScreen)
        {
            i = 2;
            listSpacing = GameCanvas.lineHeight - 4;
            offsetY = 2;
        }
        // The stat list origin is inset by speed, or by 2 px on small screens, where its rows are
        // also 4 px tighter.
        listX = buttonX + i;
        listY = (buttonY + (sectionHeight << 1)) + i;
        buttonCount = 10;
        itemsPerColumn = sectionHeight / listSpacing;
        pageCount = (Player2.statValues.length - 1) / itemsPerColumn + 1;
        if(pageCount <= 0)
            pageCount = 1;
        keyStep = 2;
        // The grid is centred vertically over at most eight slots, four rows. With sectionHeight
        // 100 and anchorX 27, gridY = buttonY + (200 - 27*3)/2 - 2 = buttonY + 57.
        int j = buttonCount;
        if(buttonCount > 8)
            j = 8;
        gridY = buttonY + ((sectionHeight << 1) - anchorX * ((j + 1) / 2 - 1)) / 2 - 2;
        // The first column is centred in the first fifth of the width; the second lies
        // 4*cellWidth+3 further right.
        gridX = buttonX + cellWidth / 2 - anchorX / 2;
        kind = 1;
        buttonPositions = new int[buttonCount][2];
        // Two columns of slots; slots 8 and 9 sit shifted inwards
        for(int k = 0; k < buttonPositions.length; k++)
            if(k == 8)
            {
                // Slot 8 moves 5/4 anchorX right and slot 9 moves 5/4 anchorX left, both sitting
                // 5/4 anchorX above row 4. That puts them a quarter cell above row 3 (slots 6 and
                // 7), shifted inwards, which is why left from 8 leads to 6 and right from 9 leads
                // to 7.
                buttonPositions[k][0] = gridX + k % 2 * (cellWidth * 4 + 3) + (anchorX * 5) / 4;
                buttonPositions[k][1] = (gridY - anchorX / 2 + (k / 2) * anchorX) - (anchorX * 5) / 4 - offsetY;
            } else
            if(k == 9)
            {
                buttonPositions[k][0] = gridX + k % 2 * (cellWidth * 4 + 3) - (anchorX * 5) / 4;
                buttonPositions[k][1] = (gridY - anchorX / 2 + (k / 2) * anchorX) - (anchorX * 5) / 4 - offsetY;
            } else
            {
                buttonPositions[k][0] = gridX + k % 2 * (cellWidth * 4 + 3);
                buttonPositions[k][1] = gridY - anchorX / 2 + (k / 2) * anchorX - offsetY;
            }

        // The action ids 0, 1 and 3 given here select the cases in onRelease.
        selectItem = new Widget(GameText.changeLabel, 0, this);
        selectItem = PanelRenderer.positionSlot(selectItem, 0);
        exitItem = new Widget(GameText.quickCheckLabel, 1, this);
        exitItem = PanelRenderer.positionSlot(exitItem, 1);
        closeItem = new Widget(GameText.clearMemoryLabel, 3, this);
    }

    /**
     * A third of innerHeight.
     */
    private int sectionHeight;
    /**
     * A fifth of innerWidth.
     */
    private int cellWidth;
    private int itemsPerColumn;
    /**
     * Index distance between rows in the two-column grid.
     */
    private int keyStep;
    private int pageCount;
    /**
     * Number of slots; static, and read together with buttonPositions.
     */
    public static int buttonCount;
    /**
     * Gear in the focused slot, or null.
     */
    private Gear selectedLabel = null;
    private Widget selectItem;
    private Widget exitItem;
    private Widget closeItem;
    private int gridX;
    private int gridY;
    /**
     * Top-left x and y of each slot, indexed by slot number.
     */
    public static int buttonPositions[][];
    private int listX;
    private int listY;
    private int listSpacing;
    private int rowSpacing = 0;
    /**
     * Raises the slots when cells are enlarged on touch or the screen is small.
     */
    private int offsetY = 0;
    /**
     * Group id used for an empty slot, indexed by slot. It has nine entries, so slot 9 has none.
     */
    private byte keyCodes[] = {
        0, 1, 2, 3, 4, 5, 6, 7, 8
    };

    static 
    {
        // Registers the class, then sets buttonCount to 10 through cinitclone.
        Static.regClass(87);
    	DigitPadPanel.cinitclone();
    }

	public static void cinitclone() {
		ClassInitTracker.record(93);

        resetButtonCount();

	}


}
