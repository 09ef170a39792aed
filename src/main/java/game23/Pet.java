/*
 * Drives a buy-and-equip item panel with a live character preview. The constructor picks a preview
 * mode from pressedKey and rebuilds the shared static buttons, each pointing at the newest
 * instance. onRelease turns button codes into confirm dialogs or GameMessageSender requests.
 * loadItems picks the item at the visibility index and dresses the one static renderer, which
 * drawHeader paints and updateExtra animates. onEnter relabels free items as equipped or owned
 * before refreshing, and clears nulls every static so a later instance must rebuild them.
 */
package game23;

public final class Pet extends ItemGridPanel
{
    /**
     * These buttons are static, so every Pet shares them and each constructor replaces them with
     * buttons bound to the newest instance; clears sets them all to null.
     */
    public static Widget useItem;
    public static Widget dropItem;
    public static Widget pickupItem;
    public static Widget equipItem;
    public static Widget stopItem;
    public static Widget runItem;
    public static Widget infoItem;
    public static Widget tradeItem;
    private static Widget corpseButton;
    private static Widget chestButton;
    /**
     * The single preview character shared by all instances; it is created in the static
     * initializer and dropped by clears, and updateExtra skips animation while it is null.
     */
    private static Character2 renderer;
    /**
     * When false, loadItems still records selectedItem but returns null and leaves the preview
     * alone, so the action list and the try-on are both suppressed.
     */
    public boolean autoTarget = true;
    /**
     * Quantities offered by action 4: each becomes a button labelled "x1", "x5" or "x20" whose
     * action is 14 and whose parameter is the amount itself.
     */
    private int[] amounts = { 1, 5, 20 };
    /**
     * Last hat sprite applied through updateSprite(7, ...), or -1 before any; updateExtra compares
     * it with 772 to decide whether to cycle frames.
     */
    private short spriteId = -1;
    /**
     * Running frame counter for the cycling hat; only its value modulo 3 is used as an offset.
     */
    private short spriteStep = 0;

    static
    {
        // Registering the class and building the renderer here means the renderer exists before
        // any constructor calls updateSprite or applySprites.
        Static.regClass(82);
        cinitclone();
    }

    public static void initRenderer()
    {
        renderer = new Character2();
    }

    public static void cinitclone()
    {
        IntCollector.add(35);
        initRenderer();
    }

    public Pet(String name, ObjectList list, byte byte0, int i)
    {
        // The list size is passed on as the item count.
        super(name, list, list.size(), i);
        pressedKey = byte0;
        kind = 1;
        // kind is 1 unless pressedKey is 6, which gets 8.
        if (byte0 == 6)
            kind = 8;
        // Argument -1 resets the preview to the local player's own appearance, so the panel opens
        // showing the player as they are.
        if (pressedKey == 103)
            updateSprite(-1, 0);
        else if (pressedKey == 112)
            updateSprite(-1, 0);
        else if (pressedKey == 105 || pressedKey == 113 || pressedKey == 114)
            applySprites(-1, null);
        // The number after each label matches a case of onRelease, and the optional second number
        // matches the j branch inside it; for example useItem arrives as onRelease(3, 0), which
        // falls to the plain buy-one prompt.
        pickupItem = new Widget(GameText.shippingLabel, 11, this);
        equipItem = new Widget(GameText.exchangeGoodsLabel, 12, this);
        stopItem = new Widget(GameText.useLabel, 13, this);
        runItem = new Widget(GameText.unequipLabel, 13, this);
        actionButton = new Widget(GameText.selectLabel, 10, this);
        // result is never used
        (new StringBuffer(String.valueOf(this.pressedKey))).append(" pppppppppp");
        infoItem = new Widget(GameText.selectLabel, 3, 1, this);
        dropItem = new Widget(GameText.buyLabel, 4, this);
        useItem = new Widget(GameText.buyLabel, 3, 0, this);
        tradeItem = new Widget(GameText.selectLabel, 3, 2, this);
        corpseButton = new Widget(GameText.upgradeLabel, 15, this);
        chestButton = new Widget(GameText.menuLabel, 16, this);
        // For pressedKey 113 and 114 infoItem is rebuilt with parameter 3, so action 3 shows the
        // short question prompt instead of the priced buy prompt.
        if (this.pressedKey == 113 || this.pressedKey == 114)
            infoItem = new Widget(GameText.selectLabel, 3, 3, this);
        // Runs after every button exists, since the layout may reference them.
        initLayout();
    }

    @Override
    public final void onRelease(int i, int j)
    {
        switch (i)
        {
            case 3:
                if (selectedItem == null)
                    return;
                // For pressedKey 116 or 118 the prompt ignores j, uses the item's displayName and
                // answers with the exchange button.
                if (pressedKey == 116 || pressedKey == 118)
                {
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(selectedItem.displayName).append(".").toString(), new Widget(GameText.exchangeGiftLabel, 5, 1, this), true);
                } else if (j == 1) {
                    // Price text: cost in beri when cost is nonzero, otherwise rank in ruby; when
                    // both are zero or less it is empty. Example: cost 0, rank 50 gives
                    // priceLabel, then "50", then rubyLabel and a period.
                    String s = (new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(selectedItem.cost).append(" ").append(GameText.beriLabel).append(".").toString();
                    if (selectedItem.cost == 0)
                        s = (new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(selectedItem.rank).append(" ").append(GameText.rubyLabel).append(".").toString();
                    if (selectedItem.cost <= 0 && selectedItem.rank <= 0)
                        s = "";
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.buyPromptPrefix))).append(selectedItem.baseName).append("?\n").append(s).toString(), new Widget(GameText.buyLabel, 5, 1, this), true);
                } else if (j == 2) {
                    // Here the price part is appended only when rank is nonzero; a zero rank shows
                    // the bare flag question.
                    if (selectedItem.rank == 0)
                    {
                        GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(selectedItem.baseName).append(GameText.flagForCrewSuffix).toString(), new Widget(GameText.selectLabel, 5, 1, this), true);
                    } else
                    {
                        GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(selectedItem.baseName).append(GameText.flagForCrewSuffix).append(" ").append(GameText.priceLabel).append(" ").append(selectedItem.rank).append(" ").append(GameText.rubyLabel).append(".").toString(), new Widget(GameText.selectLabel, 5, 1, this), true);
                    }
                } else if (j == 3) {
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(selectedItem.baseName).append("?").toString(), new Widget(GameText.selectLabel, 5, 1, this), true);
                } else {
                    // Reached with j 0 or any other value; the buy prompt always names a quantity
                    // of one.
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.buyPromptPrefix))).append("1 ").append(selectedItem.baseName).append("?").toString(), new Widget(GameText.buyLabel, 5, 1, this), true);
                }
                break;

            case 4:
                if (selectedItem == null)
                    return;
                if (pressedKey == 116 || pressedKey == 118)
                {
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(selectedItem.displayName).append(".").toString(), new Widget(GameText.exchangeGiftLabel, 5, 1, this), true);
                } else {
                    ObjectList arraylist = new ObjectList();
                    String s3 = "";
                    // Per-unit price shown under the quantity question: beri when cost is
                    // positive, otherwise ruby from rank even if that is zero.
                    if (selectedItem.cost > 0)
                        s3 = (new StringBuffer("(")).append(selectedItem.cost).append(" ").append(GameText.beriLabel).append(" / 1 ").append(GameText.itemCountWord).append(")").toString();
                    else
                        s3 = (new StringBuffer("(")).append(selectedItem.rank).append(" ").append(GameText.rubyLabel).append(" / 1 ").append(GameText.itemCountWord).append(")").toString();
                    for (int j2 = 0; j2 < amounts.length; j2++)
                    {
                        Widget widget = new Widget((new StringBuffer("x")).append(amounts[j2]).toString(), 14, amounts[j2], this);
                        // On touch screens each quantity button is indented by 3.
                        if (GameCanvas.touchEnabled)
                            widget.indent = 3;
                        arraylist.add(widget);
                    }

                    // The quantity buttons go into the dialog as a list, with the item's baseName
                    // as its title.
                    GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.buyQuantityPrompt))).append("\n").append(s3).toString(), arraylist, selectedItem.baseName);
                }
                break;

            case 5:
                if (selectedItem == null)
                {
                    return;
                } else {
                    // A confirmed buy sends the panel's pressedKey, the item id, a fixed quantity
                    // of 1 and the item type, then blocks with a waiting dialog until the server
                    // replies.
                    GameMessageSender.getInstance().sendByteTwoShortsByte(pressedKey, selectedItem.itemId, (short)1, selectedItem.type);
                    GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
                    return;
                }

            case 6:
                if (selectedItem == null)
                    return;
                int k;
                try
                {
                    // Quantity comes from the text box; negative or unparsable text becomes 1,
                    // while zero passes through. Examples: "-3" gives 1, "abc" gives 1, "0" gives
                    // 0. The later cast to short narrows large values, so 40000 is sent as -25536.
                    k = Integer.parseInt(priceInput.textBox.getText());
                    if (k < 0)
                        k = 1;
                }
                catch (Exception e)
                {
                    k = 1;
                }
                // Open dialogs are closed before the notice so it is the only one showing while
                // the request is in flight.
                GameCanvas.closeAllDialogs();
                GameCanvas.showNotice(GameText.pleaseWaitMsg);
                GameMessageSender.getInstance().sendByteTwoShortsByte(pressedKey, selectedItem.itemId, (short)k, selectedItem.type);
                break;

            case 10:
                ObjectList arraylist2;
                // loadItems returns null when no item sits at the visibility index or autoTarget
                // is off, and then no menu is shown.
                if ((arraylist2 = loadItems()) != null)
                    GameCanvas.tipBox.show(arraylist2, 2, GameText.menuLabel);
                break;

            case 11:
                // Actions 11 and 12 differ only in the byte sent: 1 for pickupItem, 0 for
                // equipItem.
                GameMessageSender.getInstance().sendByteOnlyA((byte)1);
                break;

            case 12:
                GameMessageSender.getInstance().sendByteOnlyA((byte)0);
                break;

            case 13:
                if (selectedItem == null)
                    return;
                // stopItem and runItem both carry action 13, so both send the same item id and
                // type request.
                GameMessageSender.getInstance().sendShortByteAlt2(selectedItem.itemId, selectedItem.type);
                GameCanvas.showNotice(GameText.pleaseWaitMsg);
                break;

            case 14:
                // cooldown throttles repeat quantity purchases; j here is the amount from the
                // chosen button, for example 20 for "x20".
                if (cooldown <= 0)
                {
                    GameMessageSender.getInstance().sendByteTwoShortsByte(pressedKey, selectedItem.itemId, (short)j, selectedItem.type);
                    cooldown = 5;
                }
                break;

            case 15:
                // The same request code 7 is sent in three message shapes chosen by
                // CraftPanel.currentType: 18 uses the upgrade form and returns, 15 the four-field
                // form, anything else the three-field form.
                if (CraftPanel.currentType == 18)
                {
                    GameMessageSender.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                    return;
                }
                if (CraftPanel.currentType == 15)
                    GameMessageSender.getInstance().sendFourFieldsC((byte) 7, (short) 0, (byte) 0, (byte) 0);
                else
                    GameMessageSender.getInstance().sendByteShortByteAlt((byte)7, (short)0, (byte)0);
                break;

            case 16:
                // Each submenu button has action 17 with parameter 9, 12, 10 or 13, and case 17
                // sends that parameter as the leading byte.
                ObjectList arraylist1 = new ObjectList();
                arraylist1.add(new Widget(GameText.inlayItemLabel, 17, 9, this));
                arraylist1.add(new Widget(GameText.combineGemLabel, 17, 12, this));
                arraylist1.add(new Widget(GameText.holePunchItemLabel, 17, 10, this));
                arraylist1.add(new Widget(GameText.takeGemLabel, 17, 13, this));
                GameCanvas.messageBox.show(arraylist1, 2, GameText.menuLabel);
                break;

            case 17:
                GameMessageSender.getInstance().sendByteShortByteAlt((byte)j, (short)0, (byte)0);
                break;
        }
    }

    /**
     * Selects the item at the visibility index, builds its action list and dresses the preview
     * with it; with no item there, it resets the preview to the player's own gear.
     */
    public final ObjectList loadItems()
    {
        Gear item;

        if ((item = (Gear)items.get(visibility)) != null)
        {
            selectedItem = item;
            if (autoTarget)
            {
                // The action list is built from pressedKey before the preview changes, and is
                // returned only on this path.
                ObjectList arraylist = item.buildDefaultList(pressedKey);
                if (pressedKey == 103)
                    updateSprite(7, item.spriteId);
                else if (pressedKey == 112)
                    updateSprite(6, item.spriteId);
                else if (pressedKey == 105 || pressedKey == 113 || pressedKey == 114)
                    applySprites(7, item.extraSymbols);
                return arraylist;
            }

        } else if (pressedKey == 103)
        {
            // No item selected: the preview falls back to the player's current hat.
            updateSprite(7, GameScreen2.localPlayer.menuHeader);
        } else if (pressedKey == 112)
        {
            // Same fallback for the weapon slot.
            updateSprite(6, GameScreen2.localPlayer.placeholderEntity);
        } else if (pressedKey == 105)
        {
            // Only 105 resets the layered preview here; 113 and 114 keep whatever was last
            // applied.
            applySprites(-1, null);
        }
        return null;
    }

    /**
     * Highlights the grid cell of the last item selected in any panel, matched by both type and
     * id, but only when pressedKey is 101.
     */
    public final void drawItemOverlay(ScaledGraphics jmegraphics, Gear item, int i, int j)
    {
        if (ItemGridPanel.lastSelectedItem != null && item.type == ItemGridPanel.lastSelectedItem.type && item.itemId == ItemGridPanel.lastSelectedItem.itemId && pressedKey == 101)
            jmegraphics.drawImage(PanelRenderer.sprite18, i, j, 40);
    }

    /**
     * Draws the panel header: for 102 a marker composite, for the preview modes the character
     * renderer.
     */
    public final void drawHeader(ScaledGraphics jmegraphics, int i, int j)
    {
        if (pressedKey == 102)
        {
            if (GameScreen2.localPlayer.markers == null)
                return;
            // the selected item replaces the player's own marker in its slot
            for (int k = 0; k < GameScreen2.localPlayer.markers.length; k++)
                if (selectedItem != null && k == selectedItem.rarity)
                    ItemSprite.drawItem(jmegraphics, selectedItem.markerSprite, selectedItem.rarity, i, j, 0, 0);
                else
                    ItemSprite.drawItem(jmegraphics, GameScreen2.localPlayer.markers[k], k, i, j, 0, 0);

            // Slot 100 with sprite 0 is drawn last, over the marker slots.
            ItemSprite.drawItem(jmegraphics, (short)0, 100, i, j, 0, 0);
        } else if (pressedKey == 103 || pressedKey == 105 || pressedKey == 112 || pressedKey == 113 || pressedKey == 114)
        {
            // The renderer is drawn twice at the same point, the second call passing true, with
            // the whole figure shifted down 4 pixels.
            renderer.draw(jmegraphics, i, j + 4);
            renderer.draw(jmegraphics, i, j + 4, true);
        }
    }

    /**
     * Marks the first item matching both id i and type byte0 as owned: prices drop to zero so
     * onEnter treats it as free, its lines are rebuilt with the owned label and its text, and
     * column becomes 1; no match changes nothing.
     */
    public final void onEvent(short i, byte byte0)
    {
        for (int j = 0; j < items.size(); j++)
        {
            Gear item;
            if ((item = (Gear)items.get(j)).type != byte0 || item.itemId != i)
                continue;
            item.cost = 0;
            item.rank = 0;
            item.attributes.clear();
            item.insertTextLine(GameText.ownedLabel, (byte)1);
            item.showCount = true;
            if (item.text != null && item.text.length() > 0)
                item.addWrapped(item.text);
            item.column = 1;
            return;
        }

    }

    @Override
    public final void onEnter()
    {
        if (pressedKey == 103 || pressedKey == 112)
        {
            // Free items, with cost and rank both 0, are relabeled against the player's current
            // hat, or weapon for 112: a matching sprite gets the equipped label and column 4, any
            // other gets owned and column 1.
            short imageId = GameScreen2.localPlayer.menuHeader;
            if (pressedKey == 112)
                imageId = GameScreen2.localPlayer.placeholderEntity;
            for (int i = 0; i < items.size(); i++)
            {
                Gear item;
                if ((item = (Gear)items.get(i)).cost != 0 || item.rank != 0)
                    continue;
                item.attributes.clear();
                if (item.spriteId == imageId)
                {
                    item.insertTextLine(GameText.equippedLabel, (byte)4);
                    item.column = 4;
                } else
                {
                    item.insertTextLine(GameText.ownedLabel, (byte)1);
                    item.column = 1;
                }
            }

        } else
        if (pressedKey == 102)
        {
            for (int j = 0; j < items.size(); j++)
            {
                Gear item1;
                if ((item1 = (Gear)items.get(j)).cost != 0 || item1.rank != 0)
                    continue;
                // For markers, an item is compared only with the player marker in the slot given
                // by its rarity; items whose rarity is out of range keep their old labels.
                for (int k = 0; GameScreen2.localPlayer.markers != null && k < GameScreen2.localPlayer.markers.length; k++)
                    if (item1.rarity == k)
                    {
                        item1.attributes.clear();
                        if (item1.markerSprite == GameScreen2.localPlayer.markers[k])
                        {
                            item1.column = 4;
                            item1.insertTextLine(GameText.equippedLabel, (byte)4);
                        } else
                        {
                            item1.column = 1;
                            item1.insertTextLine(GameText.ownedLabel, (byte)1);
                        }
                    }

            }

        } else
        if (pressedKey == 105 || pressedKey == 113)
        {
            for (int l = 0; l < items.size(); l++)
            {
                Gear item2;
                if ((item2 = (Gear)items.get(l)).cost != 0 || item2.rank != 0)
                    continue;
                item2.attributes.clear();
                // Here the equipped test uses Player2.equippedId, and both branches re-add the
                // item text after the label; pressedKey 114 is not relabeled at all.
                if (item2.itemId == Player2.equippedId)
                {
                    item2.insertTextLine(GameText.equippedLabel, (byte)4);
                    item2.column = 4;
                    item2.showCount = true;
                    if (item2.text.length() > 0)
                        item2.addWrapped(item2.text);
                } else
                {
                    item2.insertTextLine(GameText.ownedLabel, (byte)1);
                    item2.column = 1;
                    item2.showCount = true;
                    if (item2.text.length() > 0)
                        item2.addWrapped(item2.text);
                }
            }

        }
        // Refreshes the action list after relabeling, passing null when nothing is selected or
        // autoTarget is off.
        setItems(loadItems());
    }

    /**
     * Codes: -1 copies the whole local player look, if a player exists; 7 sets the hat, records it
     * in spriteId and restarts animation; 6 sets only the weapon; other codes do nothing.
     */
    private void updateSprite(int item, int i)
    {
        if (item == -1)
        {
            if (GameScreen2.localPlayer != null)
            {
                renderer.setWeapon(GameScreen2.localPlayer.placeholderEntity);
                renderer.setHat(GameScreen2.localPlayer.menuHeader);
                renderer.currentNode = GameScreen2.localPlayer.currentNode;
                renderer.fallbackNode = GameScreen2.localPlayer.fallbackNode;
                renderer.hud = GameScreen2.localPlayer.hud;
                renderer.idleFrames = GameScreen2.localPlayer.idleFrames;
                renderer.animFrame = 0;
                renderer.animTick = 0;
                // Parts are rebuilt only after every copied field is set, so the preview reflects
                // all of them together.
                renderer.rebuildParts();
            }
            return;
        }
        if (item == 7)
        {
            renderer.setHat((short)i);
            spriteId = (short)i;
            renderer.animFrame = 0;
            renderer.animTick = 0;
            return;
        }
        if (item == 6)
            renderer.setWeapon((short)i);
    }

    /**
     * Stores the given array in GameHud.shortBuffer even when null, resets the preview to the
     * player's look, then when i is not -1 layers the array over it as a wearing difference.
     */
    private static void applySprites(int i, short aword0[])
    {
        GameHud.shortBuffer = aword0;
        if (GameScreen2.localPlayer != null)
        {
            renderer.setWeapon(GameScreen2.localPlayer.placeholderEntity);
            renderer.setHat(GameScreen2.localPlayer.menuHeader);
            renderer.currentNode = GameScreen2.localPlayer.currentNode;
            renderer.fallbackNode = GameScreen2.localPlayer.fallbackNode;
            renderer.hud = GameScreen2.localPlayer.hud;
            renderer.menuClose = GameScreen2.localPlayer.menuClose;
            renderer.animFrame = 0;
            renderer.animTick = 0;
            renderer.idleFrames = GameScreen2.localPlayer.idleFrames;
            renderer.rebuildParts();
        }
        if (i != -1)
        {
            // The difference is applied after the reset, so each try-on starts from the player's
            // own outfit instead of stacking on an earlier one.
            renderer.applyWearingDiff(aword0);
            renderer.idleFrames = GameScreen2.localPlayer.idleFrames;
            renderer.rebuildParts();
        }
    }

    /**
     * Only pressedKey 6 and 111 get an extra action button; every other mode returns null.
     */
    @Override
    public final Widget createActionButton()
    {
        if (pressedKey == 6)
            return corpseButton;
        if (pressedKey == 111)
            return chestButton;
        return null;
    }

    @Override
    public final void updateExtra()
    {
        if ((pressedKey == 103 || pressedKey == 105 || pressedKey == 112 || pressedKey == 113 || pressedKey == 114) && renderer != null)
        {
            // Every 100th frame flips blinkState between 0 and 1.
            if (GameCanvas.frameCount % 100 == 0)
                if (renderer.blinkState == 1)
                    renderer.blinkState = 0;
                else
                    renderer.blinkState = 1;
            // sprite 772 cycles through three consecutive frames
            if (pressedKey == 103 && spriteId == 772 && GameCanvas.frameCount % 60 == 0)
            {
                // spriteStep 0, 1, 2, 3 gives sprites 772, 773, 774, then 772 again, advancing
                // once every 60 frames; spriteId itself stays 772 so this test keeps passing.
                renderer.setHat((short)(spriteId + spriteStep % 3));
                renderer.animFrame = 0;
                spriteStep++;
            }
        }
    }

    /**
     * After this initRenderer must run before a preview is drawn again, and the buttons come back
     * only with the next constructor.
     */
    public static void clears()
    {
        useItem = null;
        dropItem = null;
        pickupItem = null;
        equipItem = null;
        stopItem = null;
        runItem = null;
        infoItem = null;
        tradeItem = null;
        corpseButton = null;
        chestButton = null;
        renderer = null;
    }
}
