/*
 * Shows a grid of items whose behaviour branches on the mode byte kept in lastKey. The constructor
 * builds a set of static action widgets and points a shared static Character preview at the local
 * player. onRelease turns widget action codes into dialogs or MessageSender requests about
 * selectedItem. getSelectionItems records the item under itemIndex and retargets the preview's
 * sprites. onFocusLost relabels zero-priced items as equipped or owned, then refreshes the
 * options. Widgets and renderer are static, so the newest instance overwrites them and clears
 * nulls them; paintHeader and the sprite helpers need initRenderer or cinitclone to have run
 * since.
 */
package unnamed;

public final class Summon extends ItemGridPanel2 {
    /**
     * All widgets below are static: each new Summon replaces them, and clears sets every one back
     * to null.
     */
    public static Widget healthBar;
    public static Widget manaBar;
    public static Widget upIcon;
    public static Widget downIcon;
    public static Widget leftIcon;
    public static Widget rightIcon;
    public static Widget attackButton, guardButton;
    private static Widget slotA, slotB;
    /**
     * One preview Character shared by every instance. cinitclone creates it at class load, and
     * clears drops it.
     */
    private static Character renderer;
    /**
     * When false, getSelectionItems still stores selectedItem but returns null, so case 10 opens
     * no menu and onFocusLost hands null to setItems.
     */
    public boolean active = true;

    /**
     * Quantities offered in the quantity dialog. Each "xN" button carries N as the code that
     * reaches onRelease case 14, so x20 requests 20.
     */
    private int[] damageSteps = {1, 5, 20};
    /**
     * Secondary sprite last set through applySprite mode 7; onUpdate animates the preview only
     * when this equals 772.
     */
    private short spriteId = -1;
    /**
     * Taken modulo 3 in onUpdate, so the shown sprite cycles spriteId, spriteId + 1, spriteId + 2
     * and repeats.
     */
    private short spriteCycle = 0;

    static {
        // Runs once at class load: registers the class with Static, then creates the renderer
        // through cinitclone.
        Static.regClass(82);
        cinitclone();
    }

    public static void initRenderer() {
        renderer = new Character();
    }

    /**
     * Also usable after clears, to recreate the renderer before any preview mode is painted or
     * updated.
     */
    public static void cinitclone() {
        Loader.addValue(35);
        initRenderer();
    }

    public Summon(String title, ObjectList items, byte mode, int itemCode) {
        super(title, items, items.size(), itemCode);
        // The mode byte chooses the preview set up below and nearly every later branch. emptyText
        // is 1 unless the mode is 6, which makes it 8.
        lastKey = mode;
        emptyText = 1;
        if (mode == 6) emptyText = 8;
        // Modes 103 and 112 copy the player's look into the renderer via applySprite(-1, ...).
        // Modes 105, 113 and 114 do so via setSprite with no extra sprites.
        if (lastKey == 103) {
            applySprite(-1, 0);
        } else
        if (lastKey == 112) {
            applySprite(-1, 0);
        } else
        if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
            setSprite(-1, null);
        }
        upIcon = new Widget(TextResources.textTransport, 11, this);
        downIcon = new Widget(TextResources.textExchangeItem, 12, this);
        leftIcon = new Widget(TextResources.textUse, 13, this);
        rightIcon = new Widget(TextResources.textTakeOff, 13, this);
        primaryButton = new Widget(TextResources.textSelect, 10, this);
        new StringBuffer(String.valueOf(lastKey)).append(" pppppppppp");
        // attackButton, healthBar and guardButton share action 3 and differ only in the extra
        // number, which picks the branch in onRelease case 3. With 1 the buy dialog shows a price,
        // with 2 the choose dialog appears, and with 0 the item is bought once. For modes 113 and
        // 114, attackButton is rebuilt with 3, giving the plain choose prompt.
        attackButton = new Widget(TextResources.textSelect, 3, 1, this);
        manaBar = new Widget(TextResources.textBuy, 4, this);
        healthBar = new Widget(TextResources.textBuy, 3, 0, this);
        guardButton = new Widget(TextResources.textSelect, 3, 2, this);
        slotA = new Widget(TextResources.textUpgrade, 15, this);
        slotB = new Widget(TextResources.textMenu, 16, this);
        if (lastKey == 113 || lastKey == 114) {
            attackButton = new Widget(TextResources.textSelect, 3, 3, this);
        }

        clearButtons();

    }

    /**
     * Dispatches on the widget action. Most item branches return quietly when selectedItem is
     * null.
     */
    public final void onRelease(int action, int code) {
        switch (action) {
            case 3:
                if (selectedItem == null) return;
                // Modes 116 and 118 ignore code and prices and always offer an exchange, naming
                // the item by displayName rather than baseName.
                if (lastKey == 116 || lastKey == 118) //Item exchange
                {
                    MainCanvas.showDialogWithButton(TextResources.textChooseWord + selectedItem.displayName + ".", new Widget(TextResources.textExchange, 5, 1, this), true);
                    return;
                }
                if (code == 1) { //Buy
                    // The price is weight in Beri. When weight is 0 it becomes durability in Ruby,
                    // so weight 0 and durability 50 shows a Ruby price of 50. When both are zero
                    // or negative, no price line is shown.
                    String price = TextResources.textPrice + " " + selectedItem.weight + " " + TextResources.textBeri + ".";
                    if (selectedItem.weight == 0) {
                        price = TextResources.textPrice + " " + selectedItem.durability + " " + TextResources.textRuby + ".";
                    }
                    if (selectedItem.weight <= 0 && selectedItem.durability <= 0) {
                        price = "";
                    }
                    MainCanvas.showDialogWithButton(TextResources.textBuyPrefix + selectedItem.baseName + "?\n" + price, new Widget(TextResources.textBuy, 5, 1, this), true);
                    return;
                }
                if (code == 2) {
                    // A zero durability shows the choose message alone; otherwise the Ruby cost is
                    // appended to it.
                    if (selectedItem.durability == 0) {
                        MainCanvas.showDialogWithButton(TextResources.textChooseWord + selectedItem.baseName + TextResources.msgChooseCrewFlag, new Widget(TextResources.textSelect, 5, 1, this), true);
                        return;
                    } else {
                        MainCanvas.showDialogWithButton(TextResources.textChooseWord + selectedItem.baseName + TextResources.msgChooseCrewFlag + " " + TextResources.textPrice + " " + selectedItem.durability + " " + TextResources.textRuby + ".", new Widget(TextResources.textSelect, 5, 1, this), true);
                        return;
                    }
                }

                if (code == 3) {
                    MainCanvas.showDialogWithButton(TextResources.textChooseWord + selectedItem.baseName + "?", new Widget(TextResources.textSelect, 5, 1, this), true);
                    return;
                }

                // Reached by any code other than 1, 2 or 3, such as healthBar's 0, and asks to buy
                // a single unit.
                MainCanvas.showDialogWithButton(TextResources.textBuyPrefix + "1 " + selectedItem.baseName + "?", new Widget(TextResources.textBuy, 5, 1, this), true);
                return;

            case 4: {
                //Buy with quantity
                if (selectedItem == null) return;
                if (lastKey == 116 || lastKey == 118) {
                    MainCanvas.showDialogWithButton(TextResources.textChooseWord + selectedItem.displayName + ".", new Widget(TextResources.textExchange, 5, 1, this), true);
                    return;
                }
                //show quantity dialog
                ObjectList l = new ObjectList();
                String price;
                // Per-unit price: weight in Beri when positive, otherwise durability in Ruby, even
                // if that is zero.
                if (selectedItem.weight > 0) {
                    price = "(" + selectedItem.weight + " " + TextResources.textBeri + " / 1 " + TextResources.textItemWord + ")";
                } else {
                    price = "(" + selectedItem.durability + " " + TextResources.textRuby + " / 1 " + TextResources.textItemWord + ")";
                }
                for (int i = 0; i < damageSteps.length; i++) {
                    //buy with quantity
                    Widget b = new Widget("x" + (damageSteps[i]), 14, damageSteps[i], this);
                    // On pointer-driven devices the quantity buttons get shrinkLevel 3.
                    if (MainCanvas.hasPointerEvents) b.shrinkLevel = 3;
                    l.add(b);
                }

                MainCanvas.showNamedDialog(TextResources.msgBuyQuantity + "\n" + price, l, selectedItem.baseName);
                return;
            }
            case 5:
                if (selectedItem == null) return;
                // Sends the mode, item id, quantity 1 and category2, then shows the please-wait
                // info.
                MessageSender.getInstance().sendBytesShorts(lastKey, selectedItem.itemId, (short) 1, selectedItem.category2);
                MainCanvas.showInfo(TextResources.msgPleaseWait, true);
                return;

            case 6:

                if (selectedItem == null) return;
                int numbitem;
                try {
                    //request quantity
                    numbitem = Integer.parseInt(quantityInput.panelWidth53.getText());
                    if (numbitem < 0) numbitem = 1;
                } catch (Exception e) {
                    numbitem = 1;
                }

                // Dialogs are closed and the wait message shown before the request goes out.
                MainCanvas.closeDialogs();
                MainCanvas.showMessage(TextResources.msgPleaseWait);

                MessageSender.getInstance().sendBytesShorts(lastKey, (selectedItem.itemId), (short) numbitem, selectedItem.category2);

                return;
            case 10:
                ObjectList l;
                // getSelectionItems also updates selectedItem and the preview. A null result, from
                // no item under the cursor or an inactive panel, opens nothing.
                if ((l = getSelectionItems()) != null) {
                    MainCanvas.partyMenu.open(l, 2, TextResources.textMenu);
                }

                return;
            case 11:
                // Cases 11 and 12 send sub-action 1 and 0 respectively and need no selected item.
                MessageSender.getInstance().sendSubAction((byte) 1);
                return;
            case 12:
                MessageSender.getInstance().sendSubAction((byte) 0);
                return;
            case 13:
                if (selectedItem == null) return;
                // Requests a window for the selected item by id and category2, then shows the wait
                // message.
                MessageSender.getInstance().sendOpenWindow(selectedItem.itemId, selectedItem.category2);
                MainCanvas.showMessage(TextResources.msgPleaseWait);
                return;
            case 14:
                //Item buy with quantity
                if (cooldown <= 0) { //Buy
                    MessageSender.getInstance().sendBytesShorts(lastKey, selectedItem.itemId, (short) code, selectedItem.category2);
                    cooldown = 5;

                }
                return;


            case 16:
                // Builds a four-entry menu whose entries all use action 17 with codes 9, 12, 10
                // and 13. Choosing one reaches case 17, which sends that code as the equip-slot
                // byte.
                ObjectList options = new ObjectList();
                options.add(new Widget(TextResources.textInspectItem, 17, 9, this));
                options.add(new Widget(TextResources.textCombineStone, 17, 12, this));

                options.add(new Widget(TextResources.textHoleItem, 17, 10, this));
                options.add(new Widget(TextResources.textTakeStoneInspect, 17, 13, this));

                MainCanvas.playerMenu.open(options, 2, TextResources.textMenu);
                break;
            case 15:
                // Sends command 7 through a different sender call depending on
                // UpgradeScreen.screenMode: one for 18, one for 15, and a third for any other
                // value.
                if (UpgradeScreen.screenMode == 18) {

                    MessageSender.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (UpgradeScreen.screenMode == 15) {
                    MessageSender.getInstance().sendSlotCommand((byte) 7, (short) 0, (byte) 0, (byte) 0);

                } else
                    MessageSender.getInstance().sendEquipSlot((byte) 7, (short) 0, (byte) 0);

                break;
            case 17:
                MessageSender.getInstance().sendEquipSlot((byte) code, (short) 0, (byte) 0);
                break;
        }
    }

    public final ObjectList getSelectionItems() {
        ObjectList l = null;

        Item item;
        // A null entry at itemIndex leaves selectedItem unchanged and, in some modes, resets the
        // preview below.
        if ((item = (Item) items.get(itemIndex)) != null) {
            selectedItem = item;
            if (!active) {
                return null;
            }
            l = selectedItem.getOptions(lastKey);


            // Modes 103 and 112 put the item's typeId into the secondary or primary preview
            // sprite. Modes 105, 113 and 114 layer the item's extra sprite array over the player's
            // look.
            if (lastKey == 103) {

                applySprite(7, item.typeId);
            } else if (lastKey == 112) {
                applySprite(6, item.typeId);
            } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
                setSprite(7, item.extra);
            }

        } else
        if (lastKey == 103) {
            applySprite(7, GameWorld.localPlayer.menuTalk);
        } else if (lastKey == 112) {
            applySprite(6, GameWorld.localPlayer.sortedPlayer);

        } else if (lastKey == 105) {
            setSprite(-1, null);
        }
        return l;
    }

    public final void paintItem(Painter graphics, Item item, int baseX, int offsetY) {
        // Draws a marker only in mode 101, on the item that matches pendingItem by both category2
        // and itemId.
        if (pendingItem != null && item.category2 == pendingItem.category2 && item.itemId == pendingItem.itemId && lastKey == 101) {
            graphics.drawImage(InterfaceRenderer.uiSprite18, baseX, offsetY, 40);
        }
    }

    public final void paintHeader(Painter graphics, int x, int y) {
        // In mode 102 one icon is drawn per hitSplats slot. The slot equal to selectedItem.flags
        // shows the selected item's attack instead, previewing the choice, and a last icon uses
        // index 100. A null hitSplats draws nothing.
        if (lastKey == 102) {
            if (GameWorld.localPlayer.hitSplats != null) {

                for (int i = 0; i < GameWorld.localPlayer.hitSplats.length; i++) {
                    if (selectedItem != null && i == selectedItem.flags) {
                        StatusIcon.drawEntityIcon(graphics, selectedItem.attack, selectedItem.flags, x, y, 0, 0);
                    } else {
                        StatusIcon.drawEntityIcon(graphics, GameWorld.localPlayer.hitSplats[i], i, x, y, 0, 0);
                    }

                }
                StatusIcon.drawEntityIcon(graphics, (short) 0, 100, x, y, 0, 0);
                return;
            }
        } else
            if (lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) {
                // Preview modes draw the renderer twice at y + 4: plainly, then in its selected
                // state.
                renderer.draw(graphics, x, y + 4);
                renderer.drawSelected(graphics, x, y + 4, true);
            }


    }

    public final void onCommand(short commandId, byte category) {
        // Marks only the first item matching both category and id as owned. It zeroes both prices,
        // replaces the lines with the owned label and sets sellType 1; later duplicates are left
        // untouched.
        for (int i = 0; i < items.size(); i++) {
            Item item;
            if ((item = (Item) items.get(i)).category2 == category && (item.itemId == commandId)) {
                item.weight = 0;
                item.durability = 0;
                item.lines.clear();
                item.addLineNoCheck(TextResources.textOwned, (byte) 1);
                item.showCountOnly = true;
                if (item.description != null && item.description.length() > 0) {
                    item.addDescription(item.description);
                }
                item.sellType = 1;
                break;
            }
        }
        return;
    }

    public final void onFocusLost() {
        // In every branch only items with weight and durability both 0 are relabeled, which is the
        // state onCommand leaves them in. Mode 103 compares typeId against menuTalk and mode 112
        // against sortedPlayer.
        if (lastKey == 103 || lastKey == 112) {
            short curChar;
            curChar = GameWorld.localPlayer.menuTalk;
            if (lastKey == 112) curChar = GameWorld.localPlayer.sortedPlayer;

            for (int i = 0; i < items.size(); i++) {
                Item item;
                if ((item = (Item) items.get(i)).weight == 0 && item.durability == 0) {
                    item.lines.clear();
                    if (item.typeId == curChar) {
                        item.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                        item.sellType = 4;
                    } else {
                        item.addLineNoCheck(TextResources.textOwned, (byte) 1);
                        item.sellType = 1;
                    }
                }
            }
        } else if (lastKey == 102 && GameWorld.localPlayer.hitSplats != null)
        {
            for (int i = 0; i < items.size(); i++) {
                Item item;
                if ((item = (Item) items.get(i)).weight == 0 && item.durability == 0)
                {
                    // The k loop only finds the hitSplats slot equal to item.flags. The item is
                    // equipped when its attack matches that slot, and an out-of-range flags value
                    // leaves its lines unchanged.
                    for (int k = 0; k < GameWorld.localPlayer.hitSplats.length; k++) {
                        if (item.flags == k) {
                            item.lines.clear();
                            if (item.attack == GameWorld.localPlayer.hitSplats[k])
                            {
                                item.sellType = 4;
                                item.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                            } else {
                                item.sellType = 1;
                                item.addLineNoCheck(TextResources.textOwned, (byte) 1);
                            }
                        }
                    }
                }
            }
        } else if (lastKey == 105 || lastKey == 113) {
            // Modes 105 and 113 (not 114) treat the item whose itemId equals Hero.lastTarget as
            // equipped and re-add the description to every relabeled item.
            for (int i = 0; i < items.size(); i++) {
                Item item;
                if ((item = (Item) items.get(i)).weight == 0 && item.durability == 0) {
                    item.lines.clear();
                    if (item.itemId == Hero.lastTarget) {

                        item.addLineNoCheck(TextResources.textEquipped, (byte) 4);
                        item.sellType = 4;
                        item.showCountOnly = true;
                        if (item.description.length() > 0) {
                            item.addDescription(item.description);
                        }
                    } else {
                        item.addLineNoCheck(TextResources.textOwned, (byte) 1);
                        item.sellType = 1;

                        item.showCountOnly = true;
                        if (item.description.length() > 0) {
                            item.addDescription(item.description);
                        }
                    }
                }
            }
        }
        // Rebuilds the option list for the current selection, which also reapplies the preview
        // sprites.
        setItems(getSelectionItems());
    }

    /**
     * Mode -1 copies the local player's look and frame state into the renderer, and does nothing
     * when there is no local player. Mode 7 swaps only the secondary sprite and remembers it for
     * onUpdate's cycling. Mode 6 swaps only the primary sprite.
     */
    private void applySprite(int mode, int spriteId) {
        if (mode == -1) {
            if (GameWorld.localPlayer != null) {
                renderer.setPrimarySprite(GameWorld.localPlayer.sortedPlayer);
                renderer.setSecondarySprite(GameWorld.localPlayer.menuTalk);
                renderer.frameIndex = GameWorld.localPlayer.currentNpc;
                renderer.frameCount = GameWorld.localPlayer.sortedNpc;
                renderer.frameSpeed = GameWorld.localPlayer.minimapView;
                renderer.frameTicks = GameWorld.localPlayer.idleTicks;
                renderer.drawCursor = 0;
                renderer.drawOffset = 0;
                renderer.refresh();
            }
        } else if (mode == 7) {
            renderer.setSecondarySprite((short) spriteId);
            this.spriteId = (short) spriteId;
            renderer.drawCursor = 0;
            renderer.drawOffset = 0;
        } else if (mode == 6) {
            renderer.setPrimarySprite((short) spriteId);
        }
    }

    private static void setSprite(int mode, short[] extra) {
        // Stores extra in Game.packetData first. It then copies the player's look, including
        // frameFlip, which applySprite does not copy. For any mode other than -1 it layers the
        // extra sprites on top, and that step needs a non-null local player.
        Game.packetData = extra;
        if (GameWorld.localPlayer != null) {
            renderer.setPrimarySprite(GameWorld.localPlayer.sortedPlayer);
            renderer.setSecondarySprite(GameWorld.localPlayer.menuTalk);
            renderer.frameIndex = GameWorld.localPlayer.currentNpc;
            renderer.frameCount = GameWorld.localPlayer.sortedNpc;
            renderer.frameSpeed = GameWorld.localPlayer.minimapView;
            renderer.frameFlip = GameWorld.localPlayer.menuInventory;
            renderer.drawOffset = 0;
            renderer.drawCursor = 0;
            renderer.frameTicks = GameWorld.localPlayer.idleTicks;
            renderer.refresh();
        }
        if (mode != -1) {
            renderer.setSprites(extra);
            renderer.frameTicks = GameWorld.localPlayer.idleTicks;
            renderer.refresh();
        }
    }

    public final Widget createButton() {
        // Mode 6 gets slotA, mode 111 gets slotB, and every other mode gets no extra button.
        if (lastKey == 6) {
            return slotA;
        }
        if (lastKey == 111) {
            return slotB;
        }
        return null;
    }

    public final void onUpdate() {
        // Only the preview modes animate, and only while a renderer exists, so calls after clears
        // do nothing.
        if (lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114
        ) {
            if (renderer != null) {
                // blinkState flips between 0 and 1 every 100 frames.
                if (MainCanvas.frameCounter % 100 == 0) {
                    if (renderer.blinkState == 1) renderer.blinkState = 0;
                    else renderer.blinkState = 1;
                }

                // In mode 103 with sprite 772, the secondary sprite steps every 60 frames:
                // spriteCycle 0, 1, 2, 3 gives 772, 773, 774, 772.
                if (lastKey == 103 && spriteId == 772 && MainCanvas.frameCounter % 60 == 0) {
                    renderer.setSecondarySprite((short) (spriteId + (spriteCycle) % 3));
                    renderer.drawCursor = 0;
                    spriteCycle++;
                }
            }
        }
    }

    /**
     * Releases every static widget and the renderer. Run initRenderer before previewing again.
     */
    public static void clears() {

        healthBar = null;
        manaBar = null;
        upIcon = null;
        downIcon = null;
        leftIcon = null;
        rightIcon = null;
        attackButton = null;
        guardButton = null;
        slotA = null;
        slotB = null;
        renderer = null;
    }


}
