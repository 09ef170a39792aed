/*
 * Shows the player's equipment panel: a box with five stat rows, ten equipment slots in two
 * columns around the character sprite, and a grid of combat stat labels below. The constructor
 * works out the whole layout once and stores each slot's top-left corner in the static
 * keyPositions array, which drawing, hit-testing and popup placement all read. The focused slot is
 * kept in status (-1 for none), and selectedItem holds the item the local player has under that
 * slot's key; activateSlot, updateSlots, markOpen and onLoad keep the two in step. Action 0 lists
 * inventory items that fit the focused slot in a ScrollListPanel, and actions 1 to 3 manage the
 * ActionBarGroup gear sets saved in Hero.pendingTargets.
 */
package game19;

public final class PinEntryScreen extends HudScreen
{

    /**
     * Item the local player holds under the focused slot's key, or null when that slot is empty or
     * no slot is focused; the matching-items popup and the idle detail popup both read it.
     */
    private Item selectedItem;
    private MenuItem clearButton;
    private MenuItem nextButton;
    private MenuItem backButton;
    /**
     * Top-left x and y of each equipment slot, indexed by slot number; it is static, so each new
     * screen rebuilds it and clears() drops it.
     */
    public static int[][] keyPositions;
    /**
     * Slots per grid row; moving up or down changes status by this step, which puts even slots in
     * the left column and odd slots in the right.
     */
    private int keyStep;
    private int keyGridLeft;
    private int lineHeight;
    /**
     * Number of labels stacked in one column of the stat list, meaning how many label rows fit in
     * unitHeight.
     */
    private int columnsPerRow;
    /**
     * Number of label columns needed to hold Hero.labels at columnsPerRow labels each; innerWidth
     * is divided by it to place the columns.
     */
    private int pageCount;
    /**
     * One third of the inner height; unitWidth is one fifth of the inner width, and the slot grid,
     * stat box and label area are laid out in these units.
     */
    private int unitHeight;
    private int unitWidth;
    private int labelX;
    private int labelY;
    private int labelSpacing;
    private int keyGridTop;
    /**
     * Pixels by which the slots and stat box are lifted when the slot size is forced up or on
     * small screens.
     */
    private int pressOffset;
    /**
     * Slot count, set to 10 by the constructor and the static initialiser and set to 0 by
     * clears(); loops over slots use it as their bound.
     */
    public static int keyCount;
    /**
     * Fallback item code per slot index, used when the focused slot is empty; it has nine entries,
     * so slot 9 has none.
     */
    private byte digitWeights[];

    public PinEntryScreen(String caption)
    {
        selectedItem = null;
        lineHeight = 0;
        pressOffset = 0;
        digitWeights = (new byte[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8
        });
        name = caption;
        // Pointer devices start with no slot focused (-1), and key devices start on slot 0.
        if(GameMain.hasPointer)
        {
            status = -1;
        } else
        {
            status = 0;
        }
        // Here popupIndex is the side length of one slot cell. It starts at the row height and is
        // raised to 32, or 28 in compact mode, on pointer devices.
        popupIndex = HudScreen.rowHeight;
        if(GameMain.hasPointer)
        {
            if(compact)
            {
                popupIndex = 32;
            } else
            {
                popupIndex = 28;
            }
        }
        unitHeight = innerHeight / 3;
        unitWidth = innerWidth / 5;
        lineHeight = GameMain.rowHeight;
        int i = listRows;
        // The cell is capped so that four rows of slots plus a margin fit in innerHeight; for
        // example, innerHeight 180 gives a cap of 31.
        if(popupIndex > innerHeight / 6 + 1)
        {
            popupIndex = innerHeight / 6 + 1;
        }
        // On pointer devices a cell smaller than 23 pixels is raised to 23, and the grid is lifted
        // 3 pixels.
        if(GameMain.hasPointer && popupIndex < 23)
        {
            GameMain.isDebugMode();
            popupIndex = 23;
            pressOffset = 3;
        }
        // The cell size is always made odd: 32 becomes 31, 28 becomes 27, and 31 stays as it is.
        if(popupIndex % 2 == 0)
        {
            popupIndex--;
        }
        labelSpacing = GameMain.rowHeight;
        // On small screens the label list uses a 2-pixel inset instead of listRows, and its rows
        // sit 4 pixels closer together.
        if(GameMain.smallScreen)
        {
            i = 2;
            labelSpacing = GameMain.rowHeight - 4;
            pressOffset = 2;
        }
        labelX = buttonX + i;
        labelY = (buttonY + unitHeight * 2) + i;
        keyCount = 10;
        // Example: unitHeight 60 and labelSpacing 16 give 3 labels per column, and 7 labels then
        // need (7 - 1) / 3 + 1 = 3 columns.
        columnsPerRow = unitHeight / labelSpacing;
        pageCount = (Hero.labels.length - 1) / columnsPerRow + 1;
        // With zero labels and one label per column the formula gives (-1) / 1 + 1 = 0, so at
        // least one column is kept.
        if(pageCount <= 0)
        {
            pageCount = 1;
        }
        keyStep = 2;
        // Only the first eight slots form the four boxed rows, so at most eight are counted when
        // the grid is centred vertically.
        int j = keyCount;
        if(j > 8)
        {
            j = 8;
        }
        // The four rows span three cell steps, and the height left over in the top two thirds is
        // split evenly above and below. Example: unitHeight 60 and cell 31 give (120 - 3 * 31) / 2
        // - 2 = 11, so the grid top is buttonY + 11.
        keyGridTop = buttonY + (unitHeight * 2 - ((j + 1) / 2 - 1) * popupIndex) / 2 - 2;
        // Centres a cell in the first fifth of the width, which is the left column.
        keyGridLeft = buttonX + unitWidth / 2 - popupIndex / 2;
        kind = 1;
        // This also sets i to keyCount; the label inset that i held is already stored in labelX
        // and labelY.
        keyPositions = new int[i = keyCount][2];
        // slots 8 and 9 are shifted inwards from the two-column grid
        for(int k = 0; k < keyPositions.length; k++)
        {
            // Slot 8 would otherwise start a fifth row in the left column. It moves right and up
            // by 5/4 of a cell, which is 155 / 4 = 38 pixels each way for a cell of 31.
            if(k == 8)
            {
                keyPositions[k][0] = keyGridLeft + (k % 2) * (4 * unitWidth + 3) + (popupIndex * 5) / 4;
                keyPositions[k][1] = (keyGridTop - popupIndex / 2 + (k / 2) * popupIndex - (popupIndex * 5) / 4) - pressOffset;
            } else
            if(k == 9)
            {
                // Slot 9 mirrors slot 8 from the right column and moves left by the same 5/4 cell.
                keyPositions[k][0] = keyGridLeft + (k % 2) * (4 * unitWidth + 3) - (popupIndex * 5) / 4;
                keyPositions[k][1] = (keyGridTop - popupIndex / 2 + (k / 2) * popupIndex - (popupIndex * 5) / 4) - pressOffset;
            } else
            {
                // Each odd slot sits 4 units plus 3 pixels to the right of the left column. Each
                // row k / 2 is one cell lower, starting half a cell above keyGridTop.
                keyPositions[k][0] = keyGridLeft + (k % 2) * (4 * unitWidth + 3);
                keyPositions[k][1] = (keyGridTop - popupIndex / 2 + (k / 2) * popupIndex) - pressOffset;
            }
        }

        // Button carrying action 0, which opens the list of matching inventory items; the result
        // of UiRenderer.positionSlot replaces the field.
        clearButton = new MenuItem(GameStrings.changeLabel, 0, this);
        clearButton = UiRenderer.positionSlot(clearButton, 0);
        nextButton = new MenuItem(GameStrings.quickExamineLabel, 1, this);
        nextButton = UiRenderer.positionSlot(nextButton, 1);
        // Action-3 entry; it is not positioned here but is added to the end of the gear-set menu
        // built for action 1.
        backButton = new MenuItem(GameStrings.clearMemoLabel, 3, this);
    }

    /**
     * Resets focus as the constructor does, but on virtual-key devices it also looks up slot 0's
     * item. It recomputes pageCount because the length of Hero.labels may have changed.
     */
    public final void markOpen()
    {
        isIdle = false;
        if(GameMain.usesVirtualKeys())
        {
            status = 0;
            selectedItem = (Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString());
        } else
        {
            status = -1;
            selectedItem = null;
        }
        otherImages = clearButton;
        pageCount = (Hero.labels.length - 1) / columnsPerRow + 1;
        if(pageCount <= 0)
        {
            pageCount = 1;
        }
        moveImages = nextButton;
    }

    /**
     * Handles the actionId carried by this screen's menu items: 0 lists items for the focused
     * slot, 1 opens the gear-set menu, 2 applies gear set number data, and 3 clears all saved gear
     * sets.
     */
    public final void onRelease(int actionId, int data)
    {
        switch(actionId)
        {
        case 0:
        {
            // Without a focused slot there is nothing to match; an emptied slot 9 has no
            // digitWeights entry.
            if(status < 0 || selectedItem == null && status >= digitWeights.length)
            {
                break;
            }
            ObjectList objectlist = new ObjectList();
            byte byte0;
            // The code to match is the equipped item's own code, or for an empty slot its
            // digitWeights entry, which equals the slot index.
            if(this.selectedItem != null)
            {
                byte0 = this.selectedItem.code;
            } else
            {
                byte0 = digitWeights[this.status];
            }
            // Candidates are inventory items of kind 3 with that code whose flagB is either 0 or
            // the local player's id.
            for(int i = 0; i < Hero.inventoryA.size(); i++)
            {
                Item item_obj;
                if((item_obj = (Item)Hero.inventoryA.get(i)).kind == 3 && item_obj.code == byte0 && (item_obj.flagB == 0 || item_obj.flagB == GameView.localPlayer.playerId))
                {
                    objectlist.add(item_obj);
                }
            }

            // If there are no candidates, a message is shown and no popup opens.
            if(objectlist.size() == 0)
            {
                GameMain.showMessage(GameStrings.noSimilarEquipMessage);
                break;
            }
            ScrollListPanel popup = new ScrollListPanel();
            ScrollListPanel entry_popup = popup;
            int j = keyPositions[this.status][0];
            // The popup is centred vertically on the slot's top edge plus half of
            // HudScreen.cursorX.
            int k = keyPositions[this.status][1] + HudScreen.cursorX / 2;
            int l = this.popupIndex;
            // Alignment is 2 for even (left-column) slots and 0 for odd slots; posX below puts the
            // popup to the right of the slot for 2 and to its left for 0.
            int i1 = this.status % 2 != 0 ? 0 : 2;
            int j1 = l;
            int k1 = k;
            int l1 = j;
            ObjectList objectlist1 = objectlist;
            ScrollListPanel obj2 = popup;
            popup.popupAlignment = i1;
            obj2.items = objectlist1;
            if(obj2.items != null && obj2.items.size() != 0)
            {
                obj2.closeButton = new MenuItem(GameStrings.closeLabel, -1, obj2);
                obj2.closeButton = UiRenderer.positionSlot(obj2.closeButton, 2);
                obj2.equipButton = new MenuItem(GameStrings.equipmentLabel, 3, obj2);
                obj2.equipButton = UiRenderer.positionSlot(obj2.equipButton, 0);
                obj2.itemHeight = j1;
                // The visible height shows at most five rows. Example: 8 items at a row height of
                // 31 give 248, capped to 155, and the scroller's range is 248 - 155 = 93.
                obj2.contentHeight = obj2.items.size() * j1;
                if(obj2.contentHeight > j1 * 5)
                {
                    obj2.contentHeight = j1 * 5;
                }
                obj2.posX = l1 + j1 + 2;
                if(i1 == 0)
                {
                    obj2.posX = l1 - j1 - 4;
                }
                // The top clamp keeps the popup at least 2 pixels from the top, and the bottom
                // clamp runs after it, so the bottom edge takes priority.
                obj2.posY = k1 - obj2.contentHeight / 2;
                if(obj2.posY < 2)
                {
                    obj2.posY = 2;
                }
                if(obj2.posY + obj2.contentHeight + 2 > MainCanvas.screenHeight - GameMain.topBarHeight)
                {
                    obj2.posY = MainCanvas.screenHeight - obj2.contentHeight - 2 - GameMain.topBarHeight;
                }
                obj2.scroller = new DragScroller(obj2.posX, obj2.posY, obj2.itemHeight, obj2.contentHeight, obj2.items.size() * j1 - obj2.contentHeight, true);
                obj2.rowSize = j1;
                // Key devices start with the first row selected and both buttons linked into
                // focus; pointer devices start with no row selected.
                if(GameMain.usesVirtualKeys())
                {
                    obj2.visible = 0;
                    obj2.selectItem();
                    obj2.primaryFocus = obj2.closeButton;
                    obj2.otherImages = obj2.equipButton;
                    obj2.activeFocus = obj2.primaryFocus;
                    obj2.focusTarget = obj2.equipButton;
                } else
                {
                    obj2.visible = -1;
                }
            }
            GameMain.setMenu(entry_popup);
            break;
        }

        case 1:
            // Builds one action-2 entry for each gear-set name, with its index as data, and then
            // adds the action-3 entry.
            ObjectList st_menu = new ObjectList();
            for(int j = 0; j < GameStrings.gearSetNames.length; j++)
            {
                st_menu.add(new MenuItem(GameStrings.gearSetNames[j], 2, j, this));
            }

            st_menu.add(backButton);
            GameMain.activeMenu.openMenu(st_menu, 2, GameStrings.quickExamineLabel);
            break;

        case 2:
            // A saved group whose id equals data is reloaded in place and the method returns, so
            // each id is stored once. Otherwise a new group is created and added; in both cases
            // the bars refresh and the config is saved.
            for(int k = 0; k < Hero.pendingTargets.size(); k++)
            {
                ActionBarGroup t_state;
                if((t_state = (ActionBarGroup)Hero.pendingTargets.get(k)).group == data)
                {
                    t_state.load((byte)data);
                    ActionBarGroup.refreshAll(false);
                    ConfigLoader.save();
                    return;
                }
            }

            ActionBarGroup tr_state;
            (tr_state = new ActionBarGroup()).load((byte)data);
            Hero.pendingTargets.add(tr_state);
            ActionBarGroup.refreshAll(false);
            ConfigLoader.save();
            break;

        case 3:
            // Removes every saved group and saves before refreshing; this refresh passes true,
            // while the gear-set case passes false.
            Hero.pendingTargets.clear();
            ConfigLoader.save();
            ActionBarGroup.refreshAll(true);
            break;
        }
    }

    /**
     * Draws the stat box, the ten slots, the character, the label list and the HUD overlays, in
     * that order. The item detail and the base drawing follow only when a slot is focused, the
     * flag is set and no menu or overlay is open.
     */
    public final void drawPanel(ScreenGraphics g)
    {
        int j = 0;
        // On small screens the stat box and character move 3 pixels left.
        if(GameMain.smallScreen)
        {
            j = 3;
        }
        UiRenderer.drawBorderedBox(g, buttonX + innerWidth / 2 - (unitWidth * 3) / 2 - j, buttonY + listRows - pressOffset, unitWidth * 3, unitHeight * 2 - listRows * 2 + pressOffset, (byte)0, 3);
        // The text column starts 17 pixels inside the box's left edge; each row's icon is drawn 8
        // pixels to its left and 5 pixels lower.
        int x = buttonX + innerWidth / 2 - (unitWidth * 3) / 2 - j + 3 + 14;
        int y = buttonY + listRows + 4 - pressOffset;
        UiRenderer.fontSet80.drawIndexed(2, x - 8, y + 5, 0, 3, g);
        // Each of the first three rows shows its animated paint once the paint's value is positive
        // and extraCounter has reached 60. Otherwise the row prints current/maximum from two Hero
        // stats.
        if(HudScreen.panelPaint.value > 0 && HudScreen.extraCounter >= 60)
        {
            HudScreen.panelPaint.draw(g, Fonts.barFont, x, y);
        } else
        {
            Fonts.textFont.draw(g, (new StringBuffer()).append(Hero.statA).append("/").append(Hero.statD).toString(), x, y, 0);
        }
        UiRenderer.fontSet80.drawIndexed(4, x - 8, y + lineHeight + 5, 0, 3, g);
        if(HudScreen.borderPaint.value > 0 && HudScreen.extraCounter >= 60)
        {
            HudScreen.borderPaint.draw(g, Fonts.barFont, x, y + lineHeight);
        } else
        {
            Fonts.textFont.draw(g, (new StringBuffer()).append(Hero.statC).append("/").append(Hero.statF).toString(), x, y + lineHeight, 0);
        }
        UiRenderer.fontSet80.drawIndexed(3, x - 8, y + lineHeight * 2 + 5, 0, 3, g);
        if(HudScreen.textPaint.value > 0 && HudScreen.extraCounter >= 60)
        {
            HudScreen.textPaint.draw(g, Fonts.barFont, x, y + lineHeight * 2);
        } else
        {
            Fonts.textFont.draw(g, (new StringBuffer()).append(Hero.statB).append("/").append(Hero.statE).toString(), x, y + lineHeight * 2, 0);
        }
        UiRenderer.fontSet80.drawIndexed(6, x - 8, y + lineHeight * 3 + 5, 0, 3, g);
        // The fourth row shows 00:00 until highlightPaint has a positive value.
        if(HudScreen.highlightPaint.value <= 0)
        {
            Fonts.textFont.draw(g, "00:00", x, y + lineHeight * 3, 0);
        } else
        {
            HudScreen.highlightPaint.draw(g, Fonts.barFont, x, y + lineHeight * 3);
        }
        UiRenderer.fontSet80.drawIndexed(5, x - 8, y + lineHeight * 4 + 5, 0, 3, g);
        Fonts.textFont.draw(g, (new StringBuffer()).append(GameView.localPlayer.gold).toString(), x, y + lineHeight * 4, 0);
        for(int i = 0; i < keyCount; i++)
        {
            // Only slots 0 to 7 get a box frame; slots 8 and 9 are drawn without one.
            if(i < 8)
            {
                UiRenderer.drawBorderedBox(g, keyPositions[i][0] - 1, keyPositions[i][1] - 1, popupIndex - 2, popupIndex - 2, (byte)0, 3);
            }
            Item itemObj;
            // Each slot's item is looked up with the slot number as a string key. An empty slot
            // shows glyph i of fontSet87 when that font is loaded.
            if((itemObj = (Item)GameView.localPlayer.itemsByKey.get(String.valueOf(i))) != null)
            {
                itemObj.drawSprite(g, keyPositions[i][0] + popupIndex / 2 - 1, keyPositions[i][1] + popupIndex / 2 - 1, popupIndex - 3);
                itemObj.drawSelected(g, keyPositions[i][0] + popupIndex / 2 - 1, keyPositions[i][1] + popupIndex / 2 - 1, popupIndex);
            } else
            if(UiRenderer.fontSet87 != null)
            {
                UiRenderer.fontSet87.drawIndexed(i, keyPositions[i][0] + popupIndex / 2 - 1, keyPositions[i][1] + popupIndex / 2 - 1, 0, 3, g);
            }
            // The focused slot gets a two-pixel frame in colour -1, drawn only while MenuScreen's
            // flag is set.
            if(status == i && MenuScreen.isFlagSet())
            {
                g.setColor(-1);
                g.drawRect(keyPositions[i][0], keyPositions[i][1], popupIndex - 4, popupIndex - 4);
                g.drawRect(keyPositions[i][0] + 1, keyPositions[i][1] + 1, popupIndex - 6, popupIndex - 6);
            }
        }

        // The character is drawn 3/5 of the way across the panel, a quarter of hitHeight below the
        // top of the middle third.
        g.drawImage(GameCharacter.sheet, buttonX + (innerWidth / 5) * 3 + 1 - j, buttonY + unitHeight + GameView.localPlayer.hitHeight / 4, 3);
        GameView.localPlayer.drawFrame(g, buttonX + (innerWidth / 5) * 3 - j, buttonY + unitHeight + GameView.localPlayer.hitHeight / 4, true);
        UiRenderer.drawBorderedBox(g, buttonX, buttonY + unitHeight * 2, innerWidth, unitHeight - listRows, (byte)0, 4);
        // On small screens or with two labels per column, each key and its value share one
        // position and alternate: in each 60-frame cycle the keys show for 20 frames and the
        // values for 40.
        if(GameMain.smallScreen || columnsPerRow == 2)
        {
            if(!GameMain.smallScreen)
            {
                GameMain.isDebugMode();
            }
            // alternate between stat keys and their values
            for(int k = 0; k < Hero.labels.length; k++)
            if(GameMain.frameCounter % 60 < 20)
            {
                // x is (k / columnsPerRow) * innerWidth / pageCount. With 7 labels, 3 per column,
                // 3 columns and innerWidth 240, label 4 lands at labelX + 80 in the second row.
                Fonts.textFont.draw(g, GameStrings.combatStatKeys[k], labelX + (k / columnsPerRow) * innerWidth / pageCount, labelY + (k % columnsPerRow) * labelSpacing, 0);
            } else
            {
                Fonts.textFont.draw(g, (new StringBuffer()).append(Hero.labels[k]).toString(), labelX + (k / columnsPerRow) * innerWidth / pageCount, labelY + (k % columnsPerRow) * labelSpacing, 0);
            }

        } else
        {
	        for(int l = 0; l < Hero.labels.length; l++)
	        {
                // Otherwise the key is drawn in labelFont with its value 25 pixels to the right.
                Fonts.labelFont.draw(g, GameStrings.combatStatKeys[l], labelX + (l / columnsPerRow) * innerWidth / pageCount, labelY + (l % columnsPerRow) * labelSpacing, 0);
                Fonts.textFont.draw(g, (new StringBuffer()).append(Hero.labels[l]).toString(), (labelX + (l / columnsPerRow) * innerWidth / pageCount) + 25, labelY + (l % columnsPerRow) * labelSpacing, 0);
	        }
        }
        GameMain.drawHudOverlays(g);
        if(!MenuScreen.isFlagSet() || GameMain.activeMenu.active || GameMain.overlay != null)
        {
            return;
        }
        if(status < 0)
        {
            return;
        }
        // The detail panel appears only once isIdle is set; every focus change clears it.
        if(isIdle && selectedItem != null)
        {
            drawEntry(g, selectedItem, null, popupX, popupY, false, GameView.localPlayer, 0);
        }
        super.drawPanel(g);
    }

    /**
     * Advances the idle timer only while a slot item is selected, sets extraCounter to
     * frameCounter modulo 120, and resets the four stat paints.
     */
    public final void reset()
    {
        if(selectedItem != null)
        {
            tickIdle();
        }
        HudScreen.extraCounter = GameMain.frameCounter % 120;
        HudScreen.panelPaint.reset();
        HudScreen.borderPaint.reset();
        HudScreen.textPaint.reset();
        HudScreen.highlightPaint.reset();
    }

    /**
     * Moves focus over the two-column grid and consumes the action: actions 0 and 2 step left and
     * right, and actions 1 and 3 move one row up or down by keyStep.
     */
    public final void activateSlot()
    {
        byte byte0 = 0;
        int i = status;
        if(GameMain.isActionDown(0))
        {
            // From slot 8, a left step goes to slot 6; from any other even slot, it sets
            // MenuScreen's flag to 0 instead of moving.
            if(status == 8)
            {
                status = 6;
            } else
            if(status % keyStep == 0)
            {
                MenuScreen.setFlag((byte)0);
            } else
            {
                status--;
            }
            GameMain.clearAction(0);
            byte0 = 1;
        } else
        if(GameMain.isActionDown(2))
        {
            // From slot 9, a right step goes back to slot 7; otherwise status grows by one, so
            // slot 7 steps to slot 8.
            if(status == 9)
            {
                status = 7;
            } else
            {
                status++;
            }
            GameMain.clearAction(2);
            byte0 = 1;
        } else
        if(GameMain.isActionDown(1))
        {
            if(status >= keyStep)
            {
                status -= keyStep;
            }
            GameMain.clearAction(1);
            byte0 = 1;
        } else
        if(GameMain.isActionDown(3))
        {
            // Down works only from slots 0 to 7, so slot 6 goes to 8 and slot 7 goes to 9.
            if(status < keyCount - keyStep)
            {
                status += keyStep;
            }
            GameMain.clearAction(3);
            byte0 = 1;
        }
        if(byte0 != 0)
        {
            isIdle = false;
            // After any move, the index goes through UiRenderer.clampIndex with keyCount - 1 as
            // its upper bound.
            status = UiRenderer.clampIndex(status, keyCount - 1, false);
            // slots 8 and 9 can only be focused while they hold an item
            if(status == 8)
            {
                // Landing on an empty slot 8 moves focus to slot 9 if it holds an item. If both
                // are empty, the move is undone and the method returns without calling
                // super.activateSlot. Example: down from 6 gives 8, and with 8 empty and 9 filled,
                // focus ends on 9.
                if((Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString()) == null)
                {
                    if((Item)GameView.localPlayer.itemsByKey.get("9") == null)
                    {
                        status = i;
                        return;
                    }
                    status = 9;
                }
            } else
            if(status == 9 && (Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString()) == null)
            {
                if((Item)GameView.localPlayer.itemsByKey.get("8") == null)
                {
                    status = i;
                    return;
                }
                status = 8;
            }
            selectedItem = (Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString());
        }
        super.activateSlot();
    }

    /**
     * A tap on a new slot focuses it and makes clearButton the focus target. A tap on the focused
     * slot activates clearButton, and a tap on an empty slot 8 or 9 is consumed and ignored.
     */
    public final void updateSlots()
    {
        if(GameMain.isReleaseInside(buttonX, buttonY, innerWidth, innerHeight))
        {
            for(int i = 0; i < keyCount; i++)
            {
                // Each hit box starts 2 pixels above and to the left of the slot's stored corner
                // and is one cell square.
                if(GameMain.isReleaseInside(keyPositions[i][0] - 2, keyPositions[i][1] - 2, popupIndex, popupIndex))
                {
                    if((i == 8 || i == 9) && GameView.localPlayer.itemsByKey.get(String.valueOf(i)) == null)
                    {
                        GameMain.pointerReleased = false;
                        break;
                    }
                    if(i != status)
                    {
                        status = i;
                        selectedItem = (Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString());
                        otherImages = clearButton;
                        focusTarget = otherImages;
                        isIdle = false;
                    } else
                    {
                        clearButton.activate();
                    }
                    GameMain.pointerReleased = false;
                    break;
                }
            }

        }
        super.updateSlots();
    }

    /**
     * Places the item detail popup. On screens at least 400 pixels wide it goes at a fixed x
     * beside the panel, level with the slot; otherwise it goes below the slot and uses
     * selectedItem.panelWidth, so selectedItem must be set.
     */
    public final void onIdleExpired()
    {
        if(MainCanvas.screenWidth >= 400)
        {
            placePopup(selectedItem, buttonX + HudScreen.panelWidth29, keyPositions[status][1] + 1);
            return;
        }
        if(status % 2 != 0)
        {
            // Right-column slots put the popup to their left, and left-column slots put it to
            // their right, past the cell.
            placePopup(selectedItem, keyPositions[status][0] - selectedItem.panelWidth / 2 - 6, keyPositions[status][1] + popupIndex);
        } else
        {
            placePopup(selectedItem, keyPositions[status][0] + popupIndex + selectedItem.panelWidth / 2 + 2, keyPositions[status][1] + popupIndex);
        }
    }

    public final void onLoad()
    {
        Item itemObj;
        // Follows a replacement of the item in the focused slot, including an emptied or newly
        // filled slot, and restarts the idle timer so the popup is placed again.
        if((itemObj = (Item)GameView.localPlayer.itemsByKey.get((new StringBuffer()).append(status).toString())) != selectedItem)
        {
            selectedItem = itemObj;
            isIdle = false;
        }
    }

    /**
     * Drops the shared slot layout; initKeyCount restores the count, but only the constructor
     * rebuilds keyPositions.
     */
    public static void clears()
    {
        keyCount = 0;
        keyPositions = null;
    }

    public static void initKeyCount()
    {
        keyCount = 10;
    }

    public static void cinitclone()
    {
        // Runs from the static initialiser: adds value 93 to IntRegistry and sets the slot count
        // back to 10.
        IntRegistry.addValue(93);
        initKeyCount();
    }

    static 
    {
        Static.regClass(87);
        cinitclone();
    }
}
