/*
 * A selectable item grid whose behaviour is chosen by a byte code given at construction and kept
 * in lastKey: it sends buy, select and menu requests through PacketSender3, and previews gear on a
 * creature renderer shared by all instances. Buttons built in the constructor carry numeric action
 * ids and an optional second value, and both come back into handleDrag. handleDrag either opens a
 * popup or confirmation dialog or sends a packet. loadItems records the grid entry at hitState as
 * selectedItem and updates the preview, and refreshStates relabels owned entries from the player's
 * current gear before calling loadItems. The button fields and the renderer are static, so clears
 * and cinitclone reset state for every panel.
 */
package game22;

public final class Character2 extends ItemGridPanel
{

    /**
     * The button fields are static, so each constructed panel overwrites the buttons of the
     * previous one. Each button routes its action id back to handleDrag on the panel that created
     * it.
     */
    public static ButtonWidget tradeButton;

    public static ButtonWidget attackButton;

    public static ButtonWidget upgradeButton;

    public static ButtonWidget repairButton;

    public static ButtonWidget healButton;

    public static ButtonWidget buffButton;

    public static ButtonWidget guardButton;

    public static ButtonWidget fleeButton;

    private static ButtonWidget extraButtonA;

    private static ButtonWidget extraButtonB;

    /**
     * Shared preview creature, created at class load through cinitclone and nulled by clears.
     * onTick checks it for null because of that.
     */
    private static Creature4 renderer;

    /**
     * When false, loadItems still records selectedItem but returns null before building options or
     * changing the preview.
     */
    public boolean canSelect;

    /**
     * Amounts offered as "x1", "x5" and "x20" buttons by action 4. Each button carries its amount
     * as the second handleDrag argument, which action 14 sends.
     */
    private int quantities[];

    /**
     * Runs once at class load, so the renderer exists before any constructor calls setRenderState
     * or applyPalette.
     */
    static 
    {
        Static.regClass(82);
        cinitclone();
    }

    /**
     * The list size becomes the grid's item count. byte0 becomes lastKey, which picks the preview
     * mode, the default button and many branches in handleDrag.
     */
    public Character2(String s, ObjectList objectlist, byte byte0, int i)
    {
        super(s, objectlist, objectlist.size(), i);
        canSelect = true;
        quantities = (new int[] {
            1, 5, 20
        });
        // A value of -1 keeps onTick's shield cycling off until loadItems previews a shield.
        lastItemId = -1;
        cycleIndex = 0;
        lastKey = byte0;
        // kind is 1 for every code except 6, which gets 8.
        kind = 1;
        if(byte0 == 6)
            kind = 8;
        // Codes 103 and 112 start the preview from the player's worn gear. Codes 105, 113 and 114
        // do the same through applyPalette with no palette, which also clears HudManager.buffer
        // and copies the weapon.
        if(lastKey == 103)
            setRenderState(-1, 0);
        else
        if(lastKey == 112)
            setRenderState(-1, 0);
        else
        if(lastKey == 105 || lastKey == 113 || lastKey == 114)
            applyPalette(-1, null);
        // Actions 11 and 12 send the single byte 1 or 0. Actions 13 and 10 act on the selected
        // entry.
        upgradeButton = new ButtonWidget(GameTextTable.shippingLabel, 11, this);
        repairButton = new ButtonWidget(GameTextTable.swapItemLabel, 12, this);
        healButton = new ButtonWidget(GameTextTable.useLabel, 13, this);
        buffButton = new ButtonWidget(GameTextTable.unequipLabel, 13, this);
        selectButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
        new StringBuffer(String.valueOf(lastKey)).append(" pppppppppp");
        // The buttons built with three ints (guard, trade, flee) all dispatch action 3, and their
        // last number becomes the dialog variant j. Here guard uses 1, trade uses 0 and flee uses
        // 2.
        guardButton = new ButtonWidget(GameTextTable.selectLabel, 3, 1, this);
        attackButton = new ButtonWidget(GameTextTable.buyLabel, 4, this);
        tradeButton = new ButtonWidget(GameTextTable.buyLabel, 3, 0, this);
        fleeButton = new ButtonWidget(GameTextTable.selectLabel, 3, 2, this);
        extraButtonA = new ButtonWidget(GameTextTable.upgradeLabel, 15, this);
        extraButtonB = new ButtonWidget(GameTextTable.menuLabel, 16, this);
        // For codes 113 and 114, the guard button is rebuilt with variant 3, so its dialog asks
        // the plain "choose …?" question.
        if(lastKey == 113 || lastKey == 114)
            guardButton = new ButtonWidget(GameTextTable.selectLabel, 3, 3, this);
        // Runs last because the layout may depend on the buttons and the item count set above.
        initLayout();
    }

    public static void initRenderer()
    {
        renderer = new Creature4();
    }

    public static void cinitclone()
    {
        IntList.add(35);
        initRenderer();
    }

    /**
     * i is a button's action id and j is the extra value that button carries. Unknown ids are
     * ignored.
     */
    public final void handleDrag(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case 10:
            ObjectList objectlist;
            // loadItems returns null when no entry is under hitState or selection is disabled, and
            // then no menu opens.
            if((objectlist = loadItems()) != null)
                MainCanvas.popupMenuSub.open(objectlist, 2, GameTextTable.menuLabel);
            break;

        case 11:
            PacketSender3.getInstance().sendByte2((byte)1);
            break;

        case 12:
            PacketSender3.getInstance().sendByte2((byte)0);
            break;

        case 13:
            if(selectedItem == null)
                break;
            PacketSender3.getInstance().sendShortByteAlt2(selectedItem.itemId, selectedItem.type);
            MainCanvas.showAlert(GameTextTable.waitMessage);
            break;

        // Every variant sends 7 with zero arguments. Only the packet method changes, chosen by
        // GameState.currentType 18, 15 or any other value.
        case 15:
            if(GameState.currentType == 18)
                PacketSender3.getInstance().sendUpgradeDial((byte)7, (short)0, (byte)0, (byte)0);
            else
            if(GameState.currentType == 15)
                PacketSender3.getInstance().sendByteShortByteByte((byte)7, (short)0, (byte)0, (byte)0);
            else
                PacketSender3.getInstance().sendByteShortByte2((byte)7, (short)0, (byte)0);
            break;

        case 16:
            // All four entries dispatch action 17 and carry 9, 12, 10 or 13, which case 17 sends
            // as the first byte.
            ObjectList objectlist1 = new ObjectList();
            objectlist1.add(new ButtonWidget(GameTextTable.digItemLabel, 17, 9, this));
            objectlist1.add(new ButtonWidget(GameTextTable.combineDigStoneLabel, 17, 12, this));
            objectlist1.add(new ButtonWidget(GameTextTable.holeItemLabel, 17, 10, this));
            objectlist1.add(new ButtonWidget(GameTextTable.takeDigStoneLabel, 17, 13, this));
            MainCanvas.popupMenu.open(objectlist1, 2, GameTextTable.menuLabel);
            break;

        case 17:
            PacketSender3.getInstance().sendByteShortByte2((byte)j, (short)0, (byte)0);
            break;

        case 14:
            // The cooldown of 5 set after sending throttles repeated quantity picks. This method
            // only sets it and does not count it down.
            if(cooldown > 0)
                break;
            PacketSender3.getInstance().sendByteShortShortByte(lastKey, selectedItem.itemId, (short)j, selectedItem.type);
            cooldown = 5;
            break;

        case 3:
            if(selectedItem == null)
                break;
            // For codes 116 and 118 the variant j is ignored. The dialog shows displayName with an
            // exchange button that still dispatches action 5.
            if(lastKey == 116 || lastKey == 118)
            {
                MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.chooseLabel))).append(selectedItem.displayName).append(".").toString(), new ButtonWidget(GameTextTable.exchangeLabel, 5, 1, this), true);
                break;
            }
            if(j == 1)
            {
                // Shows the beri price unless beriCost is 0, in which case it shows the ruby
                // price. The text is dropped when both costs are 0 or less. For example, beriCost
                // 0 and rubyCost 30 give "<price> 30 <ruby>.".
                String s1 = (new StringBuffer(String.valueOf(GameTextTable.priceLabel))).append(" ").append(selectedItem.beriCost).append(" ").append(GameTextTable.beriCurrency).append(".").toString();
                if(selectedItem.beriCost == 0)
                    s1 = (new StringBuffer(String.valueOf(GameTextTable.priceLabel))).append(" ").append(selectedItem.rubyCost).append(" ").append(GameTextTable.rubyCurrency).append(".").toString();
                if(selectedItem.beriCost <= 0 && selectedItem.rubyCost <= 0)
                    s1 = "";
                MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.buyPrefix))).append(selectedItem.name).append("?\n").append(s1).toString(), new ButtonWidget(GameTextTable.buyLabel, 5, 1, this), true);
            } else
            if(j == 2)
            {
                // The ruby price is appended only when rubyCost is nonzero. Otherwise the dialog
                // just asks for the selection.
                if(selectedItem.rubyCost == 0)
                    MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.chooseLabel))).append(selectedItem.name).append(GameTextTable.setBangFlagSuffix).toString(), new ButtonWidget(GameTextTable.selectLabel, 5, 1, this), true);
                else
                    MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.chooseLabel))).append(selectedItem.name).append(GameTextTable.setBangFlagSuffix).append(" ").append(GameTextTable.priceLabel).append(" ").append(selectedItem.rubyCost).append(" ").append(GameTextTable.rubyCurrency).append(".").toString(), new ButtonWidget(GameTextTable.selectLabel, 5, 1, this), true);
            } else
            if(j == 3)
                MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.chooseLabel))).append(selectedItem.name).append("?").toString(), new ButtonWidget(GameTextTable.selectLabel, 5, 1, this), true);
            else
                MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.buyPrefix))).append("1 ").append(selectedItem.name).append("?").toString(), new ButtonWidget(GameTextTable.buyLabel, 5, 1, this), true);
            break;

        // Confirms the dialogs from action 3. It sends lastKey, the item id, quantity 1 and the
        // item type, then blocks the screen with a wait prompt.
        case 5:
            if(selectedItem == null)
                break;
            PacketSender3.getInstance().sendByteShortShortByte(lastKey, selectedItem.itemId, (short)1, selectedItem.type);
            MainCanvas.showPrompt(GameTextTable.waitMessage, true);
            break;

        case 4:
            if(selectedItem == null)
                break;
            if(lastKey == 116 || lastKey == 118)
            {
                MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.chooseLabel))).append(selectedItem.displayName).append(".").toString(), new ButtonWidget(GameTextTable.exchangeLabel, 5, 1, this), true);
                break;
            }
            objectlist = new ObjectList();
            String s;
            // The per-unit line uses beri when beriCost is positive, else ruby. For example,
            // beriCost 100 gives "(100 <beri> / 1 <item>)".
            if(selectedItem.beriCost > 0)
                s = (new StringBuffer("(")).append(selectedItem.beriCost).append(" ").append(GameTextTable.beriCurrency).append(" / 1 ").append(GameTextTable.itemLabel).append(")").toString();
            else
                s = (new StringBuffer("(")).append(selectedItem.rubyCost).append(" ").append(GameTextTable.rubyCurrency).append(" / 1 ").append(GameTextTable.itemLabel).append(")").toString();
            for(int k = 0; k < quantities.length; k++)
            {
                ButtonWidget buttonwidget = new ButtonWidget((new StringBuffer("x")).append(quantities[k]).toString(), 14, quantities[k], this);
                // Pointer devices get narrower buttons, so the three amounts fit on one row.
                if(MainCanvas.hasPointerEvents)
                    buttonwidget.shrink = 3;
                objectlist.add(buttonwidget);
            }

            MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameTextTable.buyAmountPrompt))).append("\n").append(s).toString(), objectlist, selectedItem.name);
            break;

        case 6:
            if(selectedItem == null)
                break;
            // falls back to a quantity of 1 on unparsable or negative input
            int l = 1;
            try
            {
                if((l = Integer.parseInt(inputBox.panelWidth.getText())) < 0)
                    l = 1;
            }
            catch(Exception exception) { }
            // Screens are closed before sending, so the input box is not reused after the typed
            // quantity is read.
            MainCanvas.closeAllScreens();
            MainCanvas.showAlert(GameTextTable.waitMessage);
            PacketSender3.getInstance().sendByteShortShortByte(lastKey, selectedItem.itemId, (short)l, selectedItem.type);
            break;
        }
    }

    /**
     * Returns the option list of the entry at hitState as built by getOptions for the current
     * code. As a side effect, it previews that entry's shield, hat or palette.
     */
    public final ObjectList loadItems()
    {
        Item item = (Item)items.get(hitState);
        if(item != null)
        {
            selectedItem = item;
            if(!canSelect)
                return null;
            ObjectList objectlist = selectedItem.getOptions(lastKey);
            if(lastKey == 103)
                setRenderState(7, selectedItem.shieldId);
            else
            if(lastKey == 112)
                setRenderState(6, selectedItem.shieldId);
            else
            if(lastKey == 105 || lastKey == 113 || lastKey == 114)
                applyPalette(7, selectedItem.palette);
            return objectlist;
        }
        // With no entry selected, the preview returns to the worn shield (103) or hat (112), or
        // drops the palette (105). Codes 113 and 114 keep their last preview.
        if(lastKey == 103)
            setRenderState(7, WorldScreen.player.chatMenuItem);
        else
        if(lastKey == 112)
            setRenderState(6, WorldScreen.player.hatId);
        else
        if(lastKey == 105)
            applyPalette(-1, null);
        return null;
    }

    /**
     * Only code 101 draws a marker, and only over the entry whose type and id both match
     * ItemGridPanel.pendingItem.
     */
    public final void paintItem(Painter painter, Item item, int i, int j)
    {
        if(ItemGridPanel.pendingItem != null && item.type == ItemGridPanel.pendingItem.type && item.itemId == ItemGridPanel.pendingItem.itemId && lastKey == 101)
            painter.drawImage(InterfaceDrawer.spriteSlot18, i, j, 40);
    }

    public final void paintExtra(Painter painter, int i, int j)
    {
        // Code 102 draws one figure per sparks slot, drawing the selected entry's figure in place
        // of the worn one in its own slot, then one more figure with index 100.
        if(lastKey == 102)
        {
            if(WorldScreen.player.sparks != null)
            {
                for(int k = 0; k < WorldScreen.player.sparks.length; k++)
                    if(selectedItem != null && k == selectedItem.slotIndex)
                        Pickup.drawFigure(painter, selectedItem.figureId, selectedItem.slotIndex, i, j, 0, 0);
                    else
                        Pickup.drawFigure(painter, WorldScreen.player.sparks[k], k, i, j, 0, 0);

                Pickup.drawFigure(painter, (short)0, 100, i, j, 0, 0);
            }
        } else
        if(lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114)
        {
            // The renderer is drawn twice, 4 pixels lower, the second time with the flag set.
            renderer.paint(painter, i, j + 4);
            renderer.paint(painter, i, j + 4, true);
        }
    }

    /**
     * Turns the first entry matching both type and id into an owned entry. Zero prices make
     * refreshStates treat it as owned, and its text is rebuilt from the owned label and
     * description. Without a match, nothing changes.
     */
    public final void resetEntry(short word0, byte byte0)
    {
        for(int i = 0; i < items.size(); i++)
        {
            Item item = (Item)items.get(i);
            if(item.type != byte0 || item.itemId != word0)
                continue;
            item.beriCost = 0;
            item.rubyCost = 0;
            item.effects.clear();
            item.addLine(GameTextTable.ownedLabel, (byte)1);
            item.dirty = true;
            if(item.description != null && item.description.length() > 0)
                item.addText(item.description);
            item.state = 1;
            return;
        }

    }

    /**
     * Only entries with both costs zero are relabelled. An entry that matches the worn gear gets
     * state 4 and the equipped label, and any other gets state 1 and the owned label. For example,
     * with hatId 5 under code 112, the entry whose shieldId is 5 becomes equipped.
     */
    public final void refreshStates()
    {
        if(lastKey == 103 || lastKey == 112)
        {
            short word0 = WorldScreen.player.chatMenuItem;
            if(lastKey == 112)
                word0 = WorldScreen.player.hatId;
            for(int i = 0; i < items.size(); i++)
            {
                Item item = (Item)items.get(i);
                if(item.beriCost != 0 || item.rubyCost != 0)
                    continue;
                item.effects.clear();
                if(item.shieldId == word0)
                {
                    item.addLine(GameTextTable.equippedLabel, (byte)4);
                    item.state = 4;
                } else
                {
                    item.addLine(GameTextTable.ownedLabel, (byte)1);
                    item.state = 1;
                }
            }

        } else
        if(lastKey == 102 && WorldScreen.player.sparks != null)
        {
            for(int j = 0; j < items.size(); j++)
            {
                Item item1 = (Item)items.get(j);
                if(item1.beriCost != 0 || item1.rubyCost != 0)
                    continue;
                // A figure counts as equipped only when it matches the sparks value at its own
                // slotIndex.
                for(int k = 0; k < WorldScreen.player.sparks.length; k++)
                {
                    if(item1.slotIndex != k)
                        continue;
                    item1.effects.clear();
                    if(item1.figureId == WorldScreen.player.sparks[k])
                    {
                        item1.state = 4;
                        item1.addLine(GameTextTable.equippedLabel, (byte)4);
                    } else
                    {
                        item1.state = 1;
                        item1.addLine(GameTextTable.ownedLabel, (byte)1);
                    }
                }

            }

        } else
        if(lastKey == 105 || lastKey == 113)
        {
            for(int l = 0; l < items.size(); l++)
            {
                Item item2 = (Item)items.get(l);
                if(item2.beriCost != 0 || item2.rubyCost != 0)
                    continue;
                item2.effects.clear();
                // For codes 105 and 113, the entry whose itemId equals Hero.lastKiller is the
                // equipped one.
                if(item2.itemId == Hero.lastKiller)
                {
                    item2.addLine(GameTextTable.equippedLabel, (byte)4);
                    item2.state = 4;
                    item2.dirty = true;
                    if(item2.description.length() > 0)
                        item2.addText(item2.description);
                } else
                {
                    item2.addLine(GameTextTable.ownedLabel, (byte)1);
                    item2.state = 1;
                    item2.dirty = true;
                    if(item2.description.length() > 0)
                        item2.addText(item2.description);
                }
            }

        }
        // Re-selecting afterwards refreshes both the preview and the option list with the new
        // labels.
        showOptions(loadItems());
    }

    /**
     * Mode -1 copies the player's whole appearance, mode 7 previews shield j and records it for
     * onTick, and mode 6 previews hat j. Any other mode does nothing.
     */
    private void setRenderState(int i, int j)
    {
        if(i == -1)
        {
            if(WorldScreen.player != null)
            {
                renderer.setHat(WorldScreen.player.hatId);
                renderer.setShield(WorldScreen.player.chatMenuItem);
                renderer.bodyId = WorldScreen.player.bodyId;
                renderer.headId = WorldScreen.player.headId;
                renderer.legsId = WorldScreen.player.legsId;
                renderer.appearance = WorldScreen.player.fightTimer;
                renderer.sliceCount = 0;
                renderer.sheenSlices = 0;
                renderer.refreshBody();
            }
        } else
        if(i == 7)
        {
            renderer.setShield((short)j);
            lastItemId = (short)j;
            renderer.sliceCount = 0;
            renderer.sheenSlices = 0;
        } else
        if(i == 6)
            renderer.setHat((short)j);
    }

    /**
     * HudManager.buffer takes the palette even when i is -1. The palette is applied after the gear
     * reload, so the reload does not undo it.
     */
    private static void applyPalette(int i, short aword0[])
    {
        HudManager.buffer = aword0;
        if(WorldScreen.player != null)
        {
            renderer.setHat(WorldScreen.player.hatId);
            renderer.setShield(WorldScreen.player.chatMenuItem);
            renderer.bodyId = WorldScreen.player.bodyId;
            renderer.headId = WorldScreen.player.headId;
            renderer.legsId = WorldScreen.player.legsId;
            renderer.weaponId = WorldScreen.player.weaponId;
            renderer.sliceCount = 0;
            renderer.sheenSlices = 0;
            renderer.appearance = WorldScreen.player.fightTimer;
            renderer.refreshBody();
        }
        if(i != -1)
        {
            renderer.setPalette(aword0);
            renderer.appearance = WorldScreen.player.fightTimer;
            renderer.refreshBody();
        }
    }

    /**
     * Code 6 gets the action-15 button and code 111 the action-16 menu button. Every other code
     * has no default button.
     */
    public final ButtonWidget createDefaultButton()
    {
        if(lastKey == 6)
            return extraButtonA;
        if(lastKey == 111)
            return extraButtonB;
        else
            return null;
    }

    public final void onTick()
    {
        if((lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) && renderer != null)
        {
            Creature4 creature2 = renderer;
            // Every 100 frames hidden flips. A value of 1 becomes 0, and any other value becomes
            // 1.
            if(MainCanvas.frameCounter % 100 == 0)
            {
                if(creature2.hidden == 1)
                    creature2.hidden = 0;
                else
                    creature2.hidden = 1;
            }
            // shield 772 cycles through three variants
            if(lastKey == 103 && lastItemId == 772 && MainCanvas.frameCounter % 60 == 0)
            {
                // cycleIndex 0, 1, 2 gives shields 772, 773, 774, then the sequence repeats.
                creature2.setShield((short)(lastItemId + cycleIndex % 3));
                creature2.sliceCount = 0;
                cycleIndex++;
            }
        }
    }

    /**
     * Releases every shared button and the renderer. cinitclone must run again before the preview
     * can be used.
     */
    public static void clears()
    {
        tradeButton = null;
        attackButton = null;
        upgradeButton = null;
        repairButton = null;
        healButton = null;
        buffButton = null;
        guardButton = null;
        fleeButton = null;
        extraButtonA = null;
        extraButtonB = null;
        renderer = null;
    }

    /**
     * Shield id last previewed through setRenderState mode 7, or -1 when none has been.
     */
    private short lastItemId;

    /**
     * Counts shield-cycle steps in onTick. Only its value modulo 3 is used.
     */
    private short cycleIndex;

}
