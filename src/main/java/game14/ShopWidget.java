/*
 * Runs a shop screen on top of ItemGrid, with the shop id kept in lastKey and used throughout to
 * choose behaviour. The constructor builds the static buttons and sets the preview model from the
 * session. onPress turns button presses into confirmation dialogs, amount menus or PacketSender2
 * requests. setLastKey keeps selectedItem and the preview in step with the grid selection. onEvent
 * and onDestroy rewrite item status lines after ownership changes, and drawFooter and afterUpdate
 * draw and animate the preview. The buttons and modelRenderer are static and shared by every
 * instance; clears() nulls them, so initRenderer must run again before the preview is used.
 */
package game14;

public final class ShopWidget extends ItemGrid {

    /**
     * Shared by all instances; each new ShopWidget replaces them, and createExtraButton hands one
     * of them out for shops 6 and 111.
     */
    private static Button helpButton, extraButton;
    /**
     * Amounts offered in the buy-amount menu; each entry becomes a button that routes to case 14
     * with the amount as sub.
     */
    private int[] quantities = {1, 5, 20};
    /**
     * Single preview model shared by every shop; created in the static initializer and set to null
     * by clears().
     */
    private static Character modelRenderer;
    /**
     * When false, setLastKey still records the selected item but returns no action menu and leaves
     * the preview unchanged.
     */
    public boolean enabled = true;
    public static Button upButton, downButton, sellButton, buyButton, secondaryButton, cancelButton, resetButton, closeButton;
    /**
     * Item id last shown through setRenderState mode 7, or -1 until then; afterUpdate compares it
     * against 772.
     */
    private short spriteId = -1;
    /**
     * Step counter for the 772 variant cycle; only its value modulo 3 is used.
     */
    private short spriteCycle = 0;

    static { Static.regClass(82); } // ShopWidget
    static { cinitclone(); }

    /**
     * Replaces the shared renderer; needed again after clears() has nulled it.
     */
    public static void initRenderer() {
        modelRenderer = new Character();
    }

    /**
     * Called from the static initializer, so loader entry 35 is registered and the renderer exists
     * before the first constructor runs.
     */
    public static void cinitclone() {
        Loader.add(35);
        initRenderer();
    }

    /**
     * The constructor fixes the preview for the shop id first: 103 and 112 copy the session look
     * through setRenderState(-1), and 105, 113 and 114 go through applyState with no state array.
     * It then builds buttons whose numbers match the action and sub cases handled in onPress, and
     * calls refreshState last.
     */
    public ShopWidget(String title, ObjectList items, byte shopId, int rowHeight) {
        super(title, items, items.size(), rowHeight);
        lastKey = shopId;
        // Shop 6 uses emptyText 8 instead of the default 1.
        emptyText = 1;
        if (shopId == 6) {
            emptyText = 8;
        }

        if (lastKey == 103) {
            setRenderState(-1, 0);
        } else if (lastKey == 112) {
            setRenderState(-1, 0);
        } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
            applyState(-1, (short[]) null);
        }

        upButton = new Button(TextResources.Shipging_check_item, 11, this);
        downButton = new Button(TextResources.Shipging_return_item, 0xc, this);
        sellButton = new Button(TextResources.Sell, 0xd, this);
        buyButton = new Button(TextResources.Pull_off_weapon, 0xd, this);
        primaryButton = new Button(TextResources.Press, 0xa, this);

        new StringBuffer(String.valueOf(this.lastKey)).append(" pppppppppp");
        secondaryButton = new Button(TextResources.Press, 3, 1, this);
        closeButton = new Button(TextResources.Purchase, 4, this);
        resetButton = new Button(TextResources.Purchase, 3, 0, this);
        cancelButton = new Button(TextResources.Press, 3, 2, this);
        helpButton = new Button(TextResources.Add_initial_level, 0xf, this);
        extraButton = new Button(TextResources.Menu, 0x10, this);

        // Shops 113 and 114 get sub 3 here, so case 3 shows the short confirmation with no price
        // line.
        if (this.lastKey == 113 || this.lastKey == 114) {
            secondaryButton = new Button(TextResources.Press, 3, 3, this);
        }

        refreshState();
    }

    /**
     * Dispatches on the button's action code. Cases 3 and 4 only open dialogs or menus. Cases 5, 6
     * and 14 send the actual buy request (shop id, typeId, amount, category). The other cases send
     * their own requests. Most cases do nothing when no item is selected.
     */
    public final void onPress(int action, int sub) {
        String price;
        String info;
        StringBuffer sb;
        switch (action) {
            case 10:
                ObjectList menuItems;
                // A null menu means no item is at selectedIndex or the widget is disabled, so no
                // popup opens.
                if ((menuItems = setLastKey()) != null) {
                    GameCanvas.popupWindow.showMenu(menuItems, 2, TextResources.Menu);
                    return;
                }
                return;

            case 4:
                if (selectedItem == null) {
                    return;
                }
                // Shops 116 and 118 skip the amount choice; their confirm button leads to case 5,
                // which buys exactly one.
                if (this.lastKey == 116 || this.lastKey == 118) {
                    GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Confirm_buy_item)).append(selectedItem.displayName).append(".").toString(), new Button(TextResources.Exchange_gift, 5, 1, this), true);
                    return;
                } else {
                    ObjectList amountMenu = new ObjectList();

                    // The price hint uses ticks with the Money text when ticks is positive,
                    // otherwise rarity with the Gold text. For example ticks 0 and rarity 50 gives
                    // "(50 <Gold> / 1 <Time>)".
                    if (selectedItem.ticks > 0) {
                        info = new StringBuffer("(").append(selectedItem.ticks).append(" ").append(TextResources.Money).append(" / 1 ").append(TextResources.Time).append(")").toString();
                    } else {
                        info = new StringBuffer("(").append(selectedItem.rarity).append(" ").append(TextResources.Gold).append(" / 1 ").append(TextResources.Time).append(")").toString();
                    }

                    // With the default {1, 5, 20} this builds three buttons, x1, x5 and x20; touch
                    // mode switches each to style 3.
                    for (int i = 0; i < quantities.length; i++) {
                        Button amountButton = new Button(new StringBuffer("x").append(quantities[i]).toString(), 14, quantities[i], this);
                        if (GameCanvas.touchMode) {
                            amountButton.style = 3;
                        }
                        amountMenu.add(amountButton);
                    }

                    sb = new StringBuffer();
                    sb.append(TextResources.How_many_buy);
                    sb.append("\n");
                    sb.append(info);
                    GameCanvas.showTextBox(sb.toString(), amountMenu, selectedItem.baseName);
                    return;
                }


            case 5:
                if (selectedItem == null) {
                    return;
                }
                // Confirmed single purchase: the amount is fixed at 1.
                PacketSender2.getInstance().sendByteTwoShortsByte(this.lastKey, selectedItem.typeId, (short) 1, selectedItem.category);
                GameCanvas.showNotice(TextResources.Please_wait, true);
                return;

            case 6:
                if (selectedItem == null) {
                    return;
                }

                // Text that is negative or fails to parse (empty, non-numeric, larger than an int)
                // becomes 1. Zero is passed through as it stands. The cast to short wraps values
                // above 32767.
                int quantity;
                try {
                    if ((quantity = Integer.parseInt(quantityField.input.getText())) < 0) {
                        quantity = 1;
                    }
                } catch (Exception e) {
                    quantity = 1;
                }

                // Popups are closed before the wait info is shown, so the info is not dismissed
                // along with the input box.
                GameCanvas.closePopups();
                GameCanvas.showInfo(TextResources.Please_wait);

                PacketSender2
                        .getInstance()
                        .sendByteTwoShortsByte(this.lastKey, selectedItem.typeId, (short) quantity, selectedItem.category);
                return;

            case 3:
                if (selectedItem == null) {
                    return;
                }
                if (lastKey == 116 || lastKey == 118) {
                    GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Confirm_buy_item)).append(selectedItem.displayName).append(".").toString(), new Button(TextResources.Exchange_gift, 5, 1, this), true);
                    return;
                } else {
                    // The sub value picks the dialog wording. Sub 1 prices in ticks, switches to
                    // rarity when ticks is exactly 0, and drops the price when both are at most 0.
                    // For example ticks 0 and rarity 30 reads "<Buy_price> 30 <Gold>.".
                    if (sub == 1) {
                        price = new StringBuffer(String.valueOf(TextResources.Buy_price)).append(" ").append(selectedItem.ticks).append(" ").append(TextResources.Money).append(".").toString();
                        if (selectedItem.ticks == 0) {
                            price = new StringBuffer(String.valueOf(TextResources.Buy_price)).append(" ").append(selectedItem.rarity).append(" ").append(TextResources.Gold).append(".").toString();
                        }
                        if (selectedItem.ticks <= 0 && selectedItem.rarity <= 0) {
                            price = "";
                        }
                        GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Actually_buy)).append(selectedItem.baseName).append("?\n").append(price).toString(), new Button(TextResources.Purchase, 5, 1, this), true);
                        return;
                    }

                    if (sub == 2) {
                        // A rarity of 0 leaves the price text out of the sub 2 dialog.
                        if (selectedItem.rarity == 0) {
                            GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Confirm_buy_item)).append(selectedItem.baseName).append(TextResources.Equip_card).toString(), new Button(TextResources.Press, 5, 1, this), true);
                            return;
                        }
                        GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Confirm_buy_item)).append(selectedItem.baseName).append(TextResources.Equip_card).append(" ").append(TextResources.Buy_price).append(" ").append(selectedItem.rarity).append(" ").append(TextResources.Gold).append(".").toString(), new Button(TextResources.Press, 5, 1, this), true);
                        return;
                    }

                    if (sub == 3) {
                        GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Confirm_buy_item)).append(selectedItem.baseName).append("?").toString(), new Button(TextResources.Press, 5, 1, this), true);
                        return;
                    }

                    // Any other sub value, including 0 from resetButton, asks about buying one
                    // item.
                    GameCanvas.showDialog(new StringBuffer(String.valueOf(TextResources.Actually_buy)).append("1 ").append(selectedItem.baseName).append("?").toString(), new Button(TextResources.Purchase, 5, 1, this), true);
                    return;
                }


            case 15:
                // Every branch sends opcode 7 with zero arguments; only the sender method differs,
                // chosen by scene type 18, 15 or anything else.
                if (SceneManager.currentType == 18) {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (SceneManager.currentType == 15) {
                    PacketSender2.getInstance().sendByteShortTwoBytes((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 7, (short) 0, (byte) 0);
                }
                return;

            case 16:
                ObjectList menuOptions;
                (menuOptions = new ObjectList()).add(new Button(TextResources.Inlay, 17, 9, this));
                menuOptions.add(new Button(TextResources.Inlay_battle_key, 0x11, 0xc, this));
                menuOptions.add(new Button(TextResources.RemoveEmblems, 0x11, 0xa, this));
                menuOptions.add(new Button(TextResources.InlayPort, 0x11, 0xd, this));
                GameCanvas.menuPopup.showMenu(menuOptions, 2, TextResources.Menu);
                return;

            case 17:
                PacketSender2.getInstance().sendByteShortByteB((byte) sub, (short) 0, (byte) 0);
                return;

            case 0xb:
                // upButton (action 11) sends 1 and downButton (action 12) sends 0.
                PacketSender2.getInstance().sendByteE((byte) 1);
                return;

            case 0xc:
                PacketSender2.getInstance().sendByteE((byte) 0);
                return;

            case 0xd:
                // Both sellButton and buyButton use action 13, so they send the same typeId and
                // category request.
                if (selectedItem == null) {
                    return;
                }
                PacketSender2.getInstance().sendTwoBytesC(selectedItem.typeId, selectedItem.category);

                GameCanvas.showInfo(TextResources.Please_wait);
                return;

            case 14:
                // Presses are ignored while cooldown is positive, and each request sets it to 5,
                // so repeated taps on the amount buttons do not each send a request.
                if (cooldown > 0) {
                    return;
                }
                PacketSender2.getInstance().sendByteTwoShortsByte(this.lastKey, selectedItem.typeId, (short) sub, selectedItem.category);

                cooldown = 5;
        }

    }

    /**
     * Reads the item at selectedIndex. When one is present it becomes selectedItem, and if enabled
     * its actions for this shop id are returned and the preview shows it. When none is present,
     * selectedItem is left unchanged, null is returned, and the preview goes back to the session's
     * own armor or weapon, or clears the state array.
     */
    public final ObjectList setLastKey() {
        Item armor;
        ObjectList customMenu = null;

        if ((armor = (Item) items.get(selectedIndex)) != null) {
            selectedItem = armor;

            if (!enabled) {
                return null;
            }

            customMenu = selectedItem.getActions(lastKey);

            if (lastKey == 103) {
                // Mode 7 swaps the worn item id and mode 6 swaps the entity id, matching armor for
                // 103 and weapon for 112.
                setRenderState(7, selectedItem.itemId);
            } else if (lastKey == 112) {
                setRenderState(6, selectedItem.itemId);
            } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
                applyState(7, selectedItem.extraEffects);
            }
        } else if (lastKey == 103) {
            setRenderState(7, GameScene2.session.armor);
        } else if (lastKey == 112) {
            setRenderState(6, GameScene2.session.weapon);
        } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
            applyState(-1, (short[]) null);
        }

        return customMenu;
    }

    public final void drawCellOverlay(Painter g, Item item, int x, int y) {
        // Only shop 101 draws this marker, and only on the cell whose category and typeId both
        // equal highlightedItem.
        if (ItemGrid.highlightedItem != null) {
            if (item.category == ItemGrid.highlightedItem.category && item.typeId == ItemGrid.highlightedItem.typeId) {
                if (lastKey == 101) {
                    g.drawImage(WidgetRenderer.highlightSprite, x, y, 40);
                }
            }
        }
    }

    /**
     * Shop 102 draws one badge per session projectile slot. For the slot whose index equals the
     * selected item's hue it uses that item's reach instead, so the preview shows the selection in
     * place, and then adds a badge with index 100. Preview shops draw the model 4 pixels lower.
     */
    public final void drawFooter(Painter g, int x, int y) {
        if (lastKey == 102) {
            if (GameScene2.session.projectiles != null) {
                for (int i = 0; i < GameScene2.session.projectiles.length; i++) {
                    if (selectedItem != null && i == selectedItem.hue) {
                        PlayerIcon.drawBadge(g, selectedItem.reach, selectedItem.hue, x, y, 0, 0);
                    } else {
                        PlayerIcon.drawBadge(g, GameScene2.session.projectiles[i], i, x, y, 0, 0);
                    }
                }

                PlayerIcon.drawBadge(g, (short) 0, 100, x, y, 0, 0);
            }
        } else if (lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) {
            modelRenderer.drawAt(g, x, y + 4);
            modelRenderer.drawBody(g, x, y + 4, true);
        }
    }

    /**
     * Marks the first item that matches both category and typeId as owned. Its prices are set to
     * 0, its lines are replaced with the You_have line, it is locked, its description is re-added
     * and its state becomes 1. If nothing matches, nothing changes.
     */
    public final void onEvent(short type, byte category) {
        for (int i = 0; i < items.size(); i++) {
            Item armor;

            if ((armor = (Item) items.get(i)).category == category && armor.typeId == type) {
                armor.ticks = 0;
                armor.rarity = 0;
                armor.lines.removeAll();
                armor.insertLine(TextResources.You_have, (byte) 1);
                armor.locked = true;

                if (armor.description != null && armor.description.length() > 0) {
                    armor.addWrappedText(armor.description);
                }

                armor.itemState = 1;
                return;
            }
        }
    }

    /**
     * Rebuilds status lines only for items with ticks and rarity both 0. An item in use gets
     * Clothes_wear and state 4, others get You_have and state 1. The selection menu and preview
     * are then refreshed.
     */
    public final void onDestroy() {
        if (lastKey == 103 || lastKey == 112) {
            // The item in use is the session armor for shop 103 and the session weapon for shop
            // 112.
            short fav = GameScene2.session.armor;
            if (this.lastKey == 112) {
                fav = GameScene2.session.weapon;
            }

            for (int i = 0; i < items.size(); i++) {
                Item armor;
                if ((armor = (Item) items.get(i)).ticks != 0 || armor.rarity != 0) {
                    continue;
                }
                armor.lines.removeAll();

                if (armor.itemId == fav) {
                    armor.insertLine(TextResources.Clothes_wear, (byte) 4);
                    armor.itemState = 4;
                } else {
                    armor.insertLine(TextResources.You_have, (byte) 1);
                    armor.itemState = 1;
                }
            }
        } else if (lastKey == 102 && GameScene2.session.projectiles != null) {
            for (int i = 0; i < items.size(); i++) {
                Item armor;
                if ((armor = (Item) items.get(i)).ticks != 0 || armor.rarity != 0) {
                    continue;
                }

                // The slot is the one whose index equals the item's hue; the item counts as in use
                // when its reach equals the stored projectile value. Items whose hue is outside
                // the array keep their old lines.
                for (int j = 0; j < GameScene2.session.projectiles.length; j++) {
                    if (armor.hue == j) {
                        armor.lines.removeAll();

                        if (armor.reach == GameScene2.session.projectiles[j]) {
                            armor.itemState = 4;
                            armor.insertLine(TextResources.Clothes_wear, (byte) 4);
                        } else {
                            armor.itemState = 1;
                            armor.insertLine(TextResources.You_have, (byte) 1);
                        }
                    }
                }
            }
        } else if (lastKey == 105 || lastKey == 113) {
            for (int i = 0; i < items.size(); i++) {
                Item armor;
                if ((armor = (Item) items.get(i)).ticks != 0 || armor.rarity != 0) {
                    continue;
                }
                armor.lines.removeAll();

                // Only shops 105 and 113 are handled here; the item in use is the one whose typeId
                // equals ChatDisplay.targetId, and both outcomes lock the item and re-add its
                // description.
                if (armor.typeId == ChatDisplay.targetId) {
                    armor.insertLine(TextResources.Clothes_wear, (byte) 4);
                    armor.itemState = 4;
                    armor.locked = true;

                    if (armor.description.length() > 0) {
                        armor.addWrappedText(armor.description);
                    }
                } else {
                    armor.insertLine(TextResources.You_have, (byte) 1);
                    armor.itemState = 1;
                    armor.locked = true;

                    if (armor.description.length() > 0) {
                        armor.addWrappedText(armor.description);
                    }
                }
            }
        }

        // Re-runs the selection so the action list and preview reflect the rewritten lines.
        setItems(setLastKey());
    }

    /**
     * Mode -1 copies the whole session appearance into the renderer and refreshes it, and does
     * nothing when there is no session. Mode 7 sets the item id and records it in spriteId for
     * afterUpdate. Mode 6 sets the entity id. Neither mode 7 nor mode 6 calls refresh. Other modes
     * do nothing.
     */
    private void setRenderState(int mode, int itemId) {
        if (mode == -1) {
            if (GameScene2.session != null) {
                modelRenderer.setEntityId(GameScene2.session.weapon);
                modelRenderer.setItemId(GameScene2.session.armor);
                modelRenderer.effect = GameScene2.session.armorEffect;
                modelRenderer.extraEffect = GameScene2.session.weaponEffect;
                modelRenderer.hue = GameScene2.session.wings;
                modelRenderer.idleFrames = GameScene2.session.idleFrames;
                modelRenderer.showName = 0;
                modelRenderer.page = 0;
                modelRenderer.refresh();
            }

            return;
        }

        if (mode == 7) {
            modelRenderer.setItemId((short) itemId);
            spriteId = (short) itemId;
            modelRenderer.showName = 0;
            modelRenderer.page = 0;
        } else if (mode == 6) {
            modelRenderer.setEntityId((short) itemId);
        }
    }

    /**
     * Publishes the state array to HudController.pendingData, resets the renderer to the session
     * appearance, and then for any mode other than -1 lays the array over it and refreshes a
     * second time.
     */
    private static void applyState(int mode, short[] states) {
        HudController.pendingData = states;
        if (GameScene2.session != null) {
            modelRenderer.setEntityId(GameScene2.session.weapon);
            modelRenderer.setItemId(GameScene2.session.armor);
            modelRenderer
                    .effect = GameScene2.session.armorEffect;
            modelRenderer.extraEffect = GameScene2.session.weaponEffect;
            modelRenderer.hue = GameScene2.session.wings;
            modelRenderer.overlay = GameScene2.session.petTemplateId;
            modelRenderer.showName = 0;
            modelRenderer.page = 0;
            modelRenderer.idleFrames = GameScene2.session.idleFrames;
            modelRenderer.refresh();
        }

        if (mode != -1) {
            modelRenderer.setStateArray(states);
            modelRenderer.idleFrames = GameScene2.session.idleFrames;
            modelRenderer.refresh();
        }
    }

    /**
     * Shop 6 gets the help button and shop 111 the menu button; other shops get null.
     */
    public final Button createExtraButton() {
        if (lastKey == 6) {
            return ShopWidget.helpButton;
        }
        if (lastKey == 111) {
            return ShopWidget.extraButton;
        }
        return null;
    }

    /**
     * Runs only for preview shops, and returns early when clears() has removed the renderer.
     */
    public final void afterUpdate() {
        if ((lastKey != 103 && lastKey != 105 && lastKey != 112 && lastKey != 113 && lastKey != 114)
                || ShopWidget.modelRenderer == null) {
            return;
        }

        // Every 100th frame, animFrame flips between 0 and 1, giving a slow two-frame idle.
        if (GameCanvas.frameCount % 100 == 0) {
            if (modelRenderer.animFrame == 1) {
                modelRenderer.animFrame = 0;
            } else {
                modelRenderer.animFrame = 1;
            }
        }

        // item 772 cycles through three consecutive variants
        if (lastKey == 103 && spriteId == 772 && GameCanvas.frameCount % 60 == 0) {
            // Every 60th frame the id steps through 772, 773 and 774; for example spriteCycle 4
            // gives 772 + 1 = 773.
            ShopWidget.modelRenderer.setItemId((short) (spriteId + spriteCycle % 3));
            ShopWidget.modelRenderer.showName = 0;
            spriteCycle++;
        }
    }

    /**
     * Nulls every shared button except primaryButton, and the renderer; a new widget rebuilds the
     * buttons, but the renderer comes back only through initRenderer.
     */
    public static void clears() {
        resetButton = null;
        cancelButton = null;
        upButton = null;
        downButton = null;
        sellButton = null;
        buyButton = null;
        secondaryButton = null;
        closeButton = null;
        helpButton = null;
        extraButton = null;
        modelRenderer = null;
    }
}
