/*
 * Presents a grid of Item entries whose behaviour depends on the numeric mode in mode3: it builds
 * buy and quantity prompts, sends the chosen item to the server through PacketSender, and in some
 * modes previews appearance items on a Player3 renderer. The menu items built in the constructor
 * carry action codes that onMove dispatches on. Most cases act on the item that loadItems last
 * stored in selected. The buttons and the renderer are static, so every Shop shares them and each
 * new Shop replaces the buttons of the previous one. refreshStates relabels owned and equipped
 * entries and then reloads the selection.
 */
package game10;

public final class Shop extends GridPanel
{

    /**
     * Drops the shared buttons and renderer. After this, initRenderer must run again before a
     * preview-mode Shop is built or drawn, because applyState, applyStyle and drawOverlay use
     * renderer without a null check.
     */
    public static void clears(){
        sellButton=null;
        buyButton=null;
        openButton=null;
        closeButton=null;
        helpButton=null;
        infoButton=null;
        quantityButton=null;
        maxQuantityButton=null;
        lotButton=null;
        menuButton=null;
        renderer=null;
    }

    /**
     * Creates the single Player3 that every Shop draws its appearance preview on.
     */
    public static void initRenderer()
    {
        renderer = new Player3();
    }

    /**
     * When false, loadItems still records the selection but returns no hint list and leaves the
     * preview unchanged.
     */
    public boolean enabled;
    /**
     * These are static, so constructing a Shop overwrites them and they point at the newest
     * instance as their listener.
     */
    public static MenuItem2 sellButton;
    public static MenuItem2 buyButton;
    public static MenuItem2 openButton;
    public static MenuItem2 closeButton;
    public static MenuItem2 helpButton;
    public static MenuItem2 infoButton;
    public static MenuItem2 quantityButton;
    public static MenuItem2 maxQuantityButton;
    private static MenuItem2 lotButton;
    private static MenuItem2 menuButton;
    private static Player3 renderer;
    /**
     * Quantities offered by the buy-quantity dialog in onMove case 4, one choice per entry.
     */
    private int amounts[];
    /**
     * Head sprite last applied through applyState mask 7, and -1 until then; postUpdate reads it
     * to decide whether to cycle sprites.
     */
    private short currentItemId;
    /**
     * Counts head-sprite cycling steps in postUpdate; its value modulo 3 gives the offset added to
     * currentItemId.
     */
    private short cycleIndex;

    public Shop(String s, ObjectList arraylist, byte mode, int i)
    {
        // The list's current size is passed along with the list itself, so the grid is sized for
        // the entries present at construction.
        super(s, arraylist, arraylist.size(), i);
        enabled = true;
        amounts = (new int[] {
                1, 5, 20
        });
        currentItemId = -1;
        cycleIndex = 0;
        mode3 = mode;
        emptyText = 1;
        if(mode == 6)
            emptyText = 8;
        // Preview modes start with the renderer copied from the player's current look: 103 and 112
        // through applyState, and 105, 113 and 114 through applyStyle, which also clears
        // AutoPlayManager.pendingData.
        if(mode3 == 103)
            applyState(-1, 0);
        else
        if(mode3 == 112)
            applyState(-1, 0);
        else{
        if(mode3 == 105 || mode3 == 113 || mode3 == 114)
            applyStyle(-1, (short[])null);
        }
        // The second argument is the action code that onMove switches on: 11 and 12 send flag 1 or
        // 0, 13 sends the selected item, and 10 opens the hint menu from loadItems.
        openButton = new MenuItem2(GameTexts.transportLabel, 11, this);
        closeButton = new MenuItem2(GameTexts.exchangeLabel, 12, this);
        helpButton = new MenuItem2(GameTexts.useLabel, 13, this);
        infoButton = new MenuItem2(GameTexts.unequipLabel, 13, this);
        actionButton = new MenuItem2(GameTexts.selectLabel, 10, this);

        new StringBuffer().append(mode3).append(" pppppppppp");
        // Three buttons share action 3 and differ in the third argument, which picks the case 3
        // prompt: 1 is a priced buy, 0 a plain buy of one, and 2 a banner choice.
        quantityButton = new MenuItem2(GameTexts.selectLabel, 3,1, this);
        buyButton = new MenuItem2(GameTexts.buyLabel, 4, this);
        sellButton = new MenuItem2(GameTexts.buyLabel, 3,0, this);
        maxQuantityButton = new MenuItem2(GameTexts.selectLabel, 3,2, this);
        lotButton = new MenuItem2(GameTexts.upgradeLabel, 15, this);
        menuButton = new MenuItem2(GameTexts.menuLabel, 16, this);
        // Modes 113 and 114 replace the quantity button with argument 3, which gives the plain
        // choose prompt in case 3.
        if(mode3 == 113 || mode3 == 114)
            quantityButton = new MenuItem2(GameTexts.selectLabel, 3,3, this);
        postUpdateStart();
    }



    /**
     * Runs from the static initializer, so the renderer exists before the first constructor call
     * needs it.
     */
    public static void cinitclone()
    {
        IntList.addValue(35);
        initRenderer();
    }

    /**
     * i is the action code from the triggering menu item and j is that item's extra argument, such
     * as a quantity or prompt variant.
     */
    public final void onMove(int i, int j)
    {
        switch(i)
        {
            default:
                break;
            case 4:
                if(selected==null)
                    return;
                // Modes 116 and 118 skip pricing and go straight to a confirm item with action 5,
                // which buys one unit.
                if(mode3 == 116 || mode3 == 118)
                {
                    GameCanvas.showMenu(new StringBuffer().append(GameTexts.chooseBannerPrefix).append(selected.displayName).append(".").toString(), new MenuItem2(GameTexts.exchangeGiftLabel, 5, 1, this), true);
                    return;
                }
                ObjectList arraylist = new ObjectList();
                String s;
                // The price line shows beri when cost is positive and otherwise rubies from extra.
                // For example, cost 50 gives "(50 <beri label> / 1 <dish label>)".
                if(selected.cost > 0)
                    s = new StringBuffer().append("(").append(selected.cost).append(" ").append(GameTexts.beriLabel).append(" / 1 ").append(GameTexts.dishLabel).append(")").toString();
                else
                    s = new StringBuffer().append("(").append(selected.extra).append(" ").append(GameTexts.rubyLabel).append(" / 1 ").append(GameTexts.dishLabel).append(")").toString();
                for(int k = 0; k < amounts.length; k++)
                {
                    // Each choice uses action 14 with its amount as the argument, so picking x5
                    // sends quantity 5 through case 14.
                    MenuItem2 menuitem = new MenuItem2(new StringBuffer().append("x").append(amounts[k]).toString(), 14, amounts[k], this);
                    if(GameCanvas.touchEnabled)
                        menuitem.indentLevel = 3;
                    arraylist.add(menuitem);
                }

                GameCanvas.showInputDialog(new StringBuffer().append(GameTexts.buyQuantityPrompt).append("\n").append(s).toString(), arraylist, selected.baseName);
                break;

            case 3:
                if(selected==null)
                    return;
                if(mode3 == 116 || mode3 == 118)
                {
                    GameCanvas.showMenu(new StringBuffer().append(GameTexts.chooseBannerPrefix).append(selected.displayName).append(".").toString(), new MenuItem2(GameTexts.exchangeGiftLabel, 5, 1, this), true);
                    return;
                }
                // j picks the prompt text. Every variant confirms with action 5, argument 1.
                if(j == 1)
                {
                    String s1 = new StringBuffer().append(GameTexts.priceLabel).append(" ").append(selected.cost).append(" ").append(GameTexts.beriLabel).append(".").toString();
                    // A zero cost switches the price to rubies, and when both cost and extra are
                    // at most zero no price text is shown.
                    if(selected.cost == 0)
                        s1 = new StringBuffer().append(GameTexts.priceLabel).append(" ").append(selected.extra).append(" ").append(GameTexts.rubyLabel).append(".").toString();
                    if(selected.cost <= 0 && selected.extra <= 0)
                        s1 = "";
                    GameCanvas.showMenu(new StringBuffer().append(GameTexts.buyPrefix).append(selected.baseName).append("?\n").append(s1).toString(), new MenuItem2(GameTexts.buyLabel, 5, 1, this), true);
                } else
                if(j == 2)
                {
                    if(selected.extra == 0)
                        GameCanvas.showMenu(new StringBuffer().append(GameTexts.chooseBannerPrefix).append(selected.baseName).append(GameTexts.bannerPrompt).toString(), new MenuItem2(GameTexts.selectLabel, 5, 1, this), true);
                    else
                        GameCanvas.showMenu(new StringBuffer().append(GameTexts.chooseBannerPrefix).append(selected.baseName).append(GameTexts.bannerPrompt).append(" ").append(GameTexts.priceLabel).append(" ").append(selected.extra).append(" ").append(GameTexts.rubyLabel).append(".").toString(), new MenuItem2(GameTexts.selectLabel, 5, 1, this), true);
                } else
                if(j == 3)
                    GameCanvas.showMenu(new StringBuffer().append(GameTexts.chooseBannerPrefix).append(selected.baseName).append("?").toString(), new MenuItem2(GameTexts.selectLabel, 5, 1, this), true);
                else
                    GameCanvas.showMenu(new StringBuffer().append(GameTexts.buyPrefix).append("1 ").append(selected.baseName).append("?").toString(), new MenuItem2(GameTexts.buyLabel, 5, 1, this), true);
                break;

            case 5: // '\005'
                if(selected == null)
                    return;
                // Always requests quantity 1, then shows a wait confirm until the reply arrives.
                PacketSender.getInstance().sendByteShortShortByte(mode3, selected.code, (short)1, selected.kind);
                GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
                break;

            case 6: // '\006'
                if(selected == null)
                    return;
                // Reads the typed quantity from the dialog opened for free input, then closes it
                // before sending.
                int l;
                try
                {
                    // Empty or non-numeric input, negative numbers and values beyond the short
                    // range become 1, while 0 passes through.
                    l = Integer.parseInt(quantityInput.textField.getText());
                    if(l < 0 || l > Short.MAX_VALUE)
                        l = 1;
                }
                catch(Exception exception)
                {
                    l = 1;
                }
                GameCanvas.closeDialogs();
                GameCanvas.showNotice(GameTexts.pleaseWaitMessage);
                PacketSender.getInstance().sendByteShortShortByte(mode3, selected.code, (short)l, selected.kind);
                break;

            case 16: // '\020'
                // Four gem operations share action 17, and case 17 sends their argument (9, 12, 10
                // or 13) as the leading byte.
                ObjectList arraylist1 = new ObjectList();
                arraylist1.add(new MenuItem2(GameTexts.inlayItemLabel, 17, 9, this));
                arraylist1.add(new MenuItem2(GameTexts.combineGemLabel, 17, 12, this));
                arraylist1.add(new MenuItem2(GameTexts.drillItemLabel, 17, 10, this));
                arraylist1.add(new MenuItem2(GameTexts.takeGemLabel, 17, 13, this));
                GameCanvas.matchOverlay.show(arraylist1, 2, GameTexts.menuLabel);
                break;

            case 17: // '\021'
                PacketSender.getInstance().sendByteShortByteB((byte)j, (short)0, (byte)0);
                break;

            case 11: // '\013'
                PacketSender.getInstance().sendByteF((byte)1);
                break;

            case 12: // '\f'
                PacketSender.getInstance().sendByteF((byte)0);
                break;

            case 13:
                if(selected == null)
                    return;
                PacketSender.getInstance().sendShortByte(selected.code, selected.kind);
                GameCanvas.showNotice(GameTexts.pleaseWaitMessage);
                break;

            case 10: // '\n'
                // loadItems also updates selected and the preview, so opening the menu refreshes
                // both.
                ObjectList arraylist2 = loadItems();
                if(arraylist2 != null)
                {
                    GameCanvas.menuOverlay.show(arraylist2, 2, GameTexts.menuLabel);
                }
                break;

            case 14: // '\016'
                // Repeated quantity picks are ignored while cooldown is above zero, and a send
                // resets it to 5.
                if(cooldown <= 0)
                {
                    PacketSender.getInstance().sendByteShortShortByte(mode3, selected.code, (short)j, selected.kind);
                    cooldown = 5;
                }
                break;
            case 15:
                  // The packet layout depends on UpgradePanel.currentType: 18 and 15 each have
                  // their own call and any other type uses the shorter form. All of them lead with
                  // byte 7 and zero fields.
                  if( UpgradePanel.currentType == 18 )
                  {
                       PacketSender.getInstance().sendUpgradeDial( ( byte )7, ( short )0, ( byte )0, ( byte )0 );
                  }
                  else if( UpgradePanel.currentType == 15 )
                  {
                       PacketSender.getInstance().sendByteShortTwoBytes( ( byte )7, ( short )0, ( byte )0, ( byte )0 );
                  }
                  else
                  {
                       PacketSender.getInstance().sendByteShortByteB( ( byte )7, ( short )0, ( byte )0 );
                  }
                  break;
        }
    }

    /**
     * Returns the hint list for the item under selectedIndex, or null when there is no item there
     * or the panel is disabled.
     */
    public final ObjectList loadItems()
    {
        ObjectList arraylist = null;
        Item item;

        // With no item at the index, selected keeps its old value, and modes 103, 112 and 105
        // revert the preview to the player's own head, body or style. Modes 113 and 114 keep the
        // last preview.
        if((item = (Item)items.get(selectedIndex)) != null)
        {
            selected=item;
            if(!enabled)
                return null;
            arraylist = selected.buildHints(mode3);
            // Previews the selected item: 103 changes the head sprite, 112 the body sprite, and
            // 105, 113 and 114 apply the item's effect ids as a style.
            if(mode3 == 103)
                applyState(7, selected.spriteId);
            else if(mode3 == 112)
                applyState(6, selected.spriteId);
            else if(mode3 == 105 || mode3 == 113 || mode3 == 114)
                applyStyle(7, selected.altEffectIds);
        }else if(mode3 == 103)
                applyState(7, GameScene.emptyText.backButton);
        else if(mode3 == 112)
            applyState(6, GameScene.emptyText.idleEntity);
        else if(mode3 == 105)
            applyStyle(-1, (short[])null);
        return arraylist;
    }

    /**
     * Only mode 101 draws anything here: the marker image goes on the grid cell whose kind and
     * code both equal pendingSelected.
     */
    public final void drawItem(ScreenGraphics g, Item item, int i, int j)
    {
        if(pendingSelected == null)
            return;
        if(item.kind == pendingSelected.kind && item.code == pendingSelected.code && mode3 == 101)
            g.drawImage(BoardPainter.image18, i, j, 40);
    }

    /**
     * Mode 102 draws the player's items for each slot, and the preview modes draw the renderer.
     */
    public final void drawOverlay(ScreenGraphics g, int i, int j)
    {
        if(mode3 == 102)
        {
            if(GameScene.emptyText.zones == null)
                return;
            // One draw per entry in zones. The selected item's maxLevel replaces the slot matching
            // its sockets, so with sockets 2 slot 2 shows the candidate instead of zones[2].
            for(int k = 0; k < GameScene.emptyText.zones.length; k++)
                if(selected != null && k == selected.sockets)
                    ItemSprite.drawItem(g, selected.maxLevel, selected.sockets, i, j, 0, 0);
                else
                    ItemSprite.drawItem(g, GameScene.emptyText.zones[k], k, i, j, 0, 0);

            // After the slot loop, a fixed draw uses slot 100 with value 0.
            ItemSprite.drawItem(g, (short)0, 100, i, j, 0, 0);
        } else
        if(mode3 == 103 || mode3 == 105 || mode3 == 112 || mode3 == 113 || mode3 == 114)
        {
            // The renderer is drawn twice, normal and flipped, 4 pixels below the given point.
            renderer.drawSelf(g, i, j + 4);
            renderer.drawSelfFlipped(g, i, j + 4, true);
        }
    }

    /**
     * Turns the first entry matching code and kind into an owned entry: price zeroed, only the
     * owned line kept, quantity hidden and grade 1. Later duplicates are untouched.
     */
    public final void onSelect(short code, byte kind)
    {
        for(int i = 0; i < items.size(); i++)
        {
            Item item;
            if((item = (Item)items.get(i)).kind == kind && item.code == code)
            {
                item.cost = item.extra = 0;
                item.lines.clear();
                item.insertLine(GameTexts.ownedLabel, (byte)1);
                item.hideQuantity = true;
                if(item.cachedText != null && item.cachedText.length() > 0)
                    item.addWrappedText(item.cachedText);
                item.grade = 1;
                return;
            }
        }
    }

    /**
     * Only entries with zero cost and zero extra, meaning owned ones, are relabeled. An entry is
     * marked equipped (grade 4) when it matches what the player currently wears, and otherwise
     * owned (grade 1).
     */
    public final void refreshStates()
    {
        if(mode3 == 103 || mode3 == 112)
        {
            // Mode 103 compares against the head code backButton and mode 112 against the body
            // code idleEntity.
            short equippedId = GameScene.emptyText.backButton;
            if(mode3 == 112)
                equippedId = GameScene.emptyText.idleEntity;
            for(int i = 0; i < items.size(); i++)
            {
                Item item;
                if((item = (Item)items.get(i)).cost == 0 && item.extra == 0)
                {
                    item.lines.clear();
                    if(item.spriteId == equippedId)
                    {
                        item.insertLine(GameTexts.equippedLabel, (byte)4);
                        item.grade = 4;
                    } else
                    {
                        item.insertLine(GameTexts.ownedLabel, (byte)1);
                        item.grade = 1;
                    }
                }
            }

        } else if(mode3 == 102 && GameScene.emptyText.zones != null)
        {
            for(int j = 0; j < items.size(); j++)
            {
                Item item1;
                if((item1 = (Item)items.get(j)).cost == 0 && item1.extra == 0)
                {
                    // The inner loop only locates the slot equal to sockets. Owned items whose
                    // sockets fall outside zones keep their old lines.
                    for(int l = 0; l < GameScene.emptyText.zones.length; l++)
                        if(item1.sockets == l)
                        {
                            item1.lines.clear();
                            if(item1.maxLevel == GameScene.emptyText.zones[l])
                            {
                                item1.grade = 4;
                                item1.insertLine(GameTexts.equippedLabel, (byte)4);
                            } else
                            {
                                item1.grade = 1;
                                item1.insertLine(GameTexts.ownedLabel, (byte)1);
                            }
                        }

                }
            }
        }
        // This is a separate check, not part of the chain above. Mode 114 is not relabeled
        // anywhere here.
        if(mode3 == 105 || mode3 == 113)
        {
            for(int k = 0; k < items.size(); k++)
            {
                Item item2;
                if((item2 = (Item)items.get(k)).cost == 0 && item2.extra == 0)
                {
                    item2.lines.clear();
                        // In these modes an item counts as equipped when its code equals
                        // Player2.mapIndex.
                        if(item2.code==Player2.mapIndex)
                        {
                            item2.insertLine(GameTexts.equippedLabel, (byte)4);
                            item2.grade = 4;
                            item2.hideQuantity = true;
                            if(item2.cachedText.length() > 0)
                                item2.addWrappedText(item2.cachedText);
                        } else {
                            item2.insertLine(GameTexts.ownedLabel, (byte)1);
                            item2.grade = 1;
                            item2.hideQuantity = true;
                            if(item2.cachedText.length() > 0)
                                item2.addWrappedText(item2.cachedText);
                        }

                }
            }

        }
        // Rebuilds the hint list and preview so they reflect the new labels.
        setItems2(loadItems());
    }

    /**
     * Mask -1 copies the player's full look from GameScene.emptyText when it exists, mask 7 sets
     * only the head, and mask 6 sets only the body. Any other mask does nothing.
     */
    private void applyState(int mask, int spriteId)
    {
        if(mask == -1)
        {
            if(GameScene.emptyText != null)
            {
                renderer.setBodyCode(GameScene.emptyText.idleEntity);
                renderer.setHeadCode(GameScene.emptyText.backButton);
                renderer.currentSprite = GameScene.emptyText.currentSprite;
                renderer.idleSprite = GameScene.emptyText.idleSprite;
                renderer.hud = GameScene.emptyText.hud;
                renderer.idleFrames = GameScene.emptyText.idleFrames;
                renderer.scrollX = 0;
                renderer.scrollY = 0;
                renderer.refresh();
            }
        } else
        if(mask == 7)
        {
            // Mask 7 records the head in currentItemId so postUpdate can cycle it. Unlike mask -1,
            // it does not call refresh.
            renderer.setHeadCode((short)spriteId);
            currentItemId = (short)spriteId;
            renderer.scrollX = 0;
            renderer.scrollY = 0;
        } else
        if(mask == 6)
            renderer.setBodyCode((short)spriteId);
    }

    /**
     * Always resets the renderer to the player's look first, then, unless state is -1, overlays
     * the codes in args and refreshes again.
     */
    private static void applyStyle(int state, short args[])
    {
        // args is stored in the shared AutoPlayManager.pendingData even on reset, so the null
        // passed by the constructor clears it.
        AutoPlayManager.pendingData = args;
        if(GameScene.emptyText != null)
        {
            renderer.setBodyCode(GameScene.emptyText.idleEntity);
            renderer.setHeadCode(GameScene.emptyText.backButton);
            renderer.currentSprite = GameScene.emptyText.currentSprite;
            renderer.idleSprite = GameScene.emptyText.idleSprite;
            renderer.hud = GameScene.emptyText.hud;
            renderer.closeButton = GameScene.emptyText.closeButton;
            renderer.scrollX = 0;
            renderer.scrollY = 0;
            renderer.idleFrames = GameScene.emptyText.idleFrames;
            renderer.refresh();
        }
        if(state != -1)
        {
            renderer.setCodes(args);
            renderer.idleFrames = GameScene.emptyText.idleFrames;
            renderer.refresh();
        }
    }

    /**
     * Mode 6 offers lotButton (action 15), mode 111 offers menuButton (action 16), and other modes
     * have no primary button.
     */
    public final MenuItem2 createPrimaryButton()
    {
        if(mode3 == 6)
            return lotButton;
        if(mode3 == 111)
            return menuButton;
        else
            return null;
    }

    /**
     * Runs once at class load, registering the class and creating the renderer before any
     * constructor runs.
     */
    static
    {
        Static.regClass(82);
        cinitclone();
    }

    /**
     * Animates the preview in the renderer-based modes. A missing renderer (after clears) skips
     * everything.
     */
    public final void postUpdate()
    {
            if(mode3 == 103 || mode3 == 105 || mode3 == 112 || mode3 == 113 || mode3 == 114)
            {
                if(renderer != null)
                {
                    // Every 100 ticks the phase flips: 1 becomes 0, and any other value becomes 1.
                    if(GameCanvas.tickCounter % 100 == 0)
                        if(renderer.animPhase == 1)
                            renderer.animPhase = 0;
                        else
                            renderer.animPhase = 1;
                    // Every 60 ticks in mode 103 with head 772, the head cycles through 772, 773
                    // and 774. For example, cycleIndex 0, 1, 2, 3 gives 772, 773, 774, 772.
                    if(mode3 == 103 && currentItemId == 772 && GameCanvas.tickCounter % 60 == 0)
                    {
                        renderer.setHeadCode((short)(currentItemId + cycleIndex % 3));
                        renderer.scrollX = 0;
                        cycleIndex++;
                    }
                }
            }

    }

}
