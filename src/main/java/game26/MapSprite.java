/*
 * Shop and wardrobe screen built on ItemGrid, where lastKey is fixed at construction and picks
 * which prices, labels, previews and requests apply. Buttons made in the constructor carry an
 * action type and code that handleAction switches on; most presses confirm or prompt first, and
 * cases 5, 6 and 14 then send the item request for selectedItem. selectCurrent sets selectedItem
 * from the grid index status and steers the shared static previewCharacter. drawPreview paints
 * that character and update animates it each frame. markOwned and refreshOwnership relabel items
 * whose two price fields are both zero, and refreshOwnership then rebuilds the action list through
 * selectCurrent.
 */
package game26;

public final class MapSprite extends ItemGrid {

    /**
     * When false, selectCurrent still records selectedItem but returns null and leaves the preview
     * alone; the constructor sets it true.
     */
    public boolean autoMode;
    /**
     * The button fields are static, so each new instance overwrites them and they belong to the
     * most recently constructed screen until clears nulls them.
     */
    public static ActionButton buyButton;
    public static ActionButton exchangeItemButton;
    public static ActionButton exchangeModeButton;
    public static ActionButton useButton;
    public static ActionButton unequipButton;
    public static ActionButton buyQuantityButton;
    public static ActionButton chooseButton;
    public static ActionButton chooseSecondButton;
    private static ActionButton upgradeButton;
    private static ActionButton menuButton;
    /**
     * Purchase amounts offered by action 4, one choice button per entry, each sent as the code for
     * action 14.
     */
    private int[] quantities;
    /**
     * Helmet sprite last previewed through applyMover mode 7, or -1 before any; update compares it
     * with 772.
     */
    private short previewHelmet;
    /**
     * Step counter for the helmet cycle in update; only its value modulo 3 is used.
     */
    private short helmetFrame;
    /**
     * One character shared by every instance; drawPreview and applyMover use it without a null
     * check, so createPreview must run again after clears before either is reached.
     */
    private static Character2 previewCharacter;

    static {
        Static.regClass(82);
        // Class loading runs the preloader step and builds the shared preview, so it exists before
        // any constructor touches it.
        cinitclone();
    }

    public static void createPreview() {
        previewCharacter = new Character2();
    }

    public static void cinitclone() {
        Preloader.load(35);
        createPreview();
    }

    /**
     * key becomes lastKey and stays the mode for the instance's whole life; category goes straight
     * to ItemGrid with items.size() as the item count.
     */
    public MapSprite(String title, ObjectList items, byte key, int category) {
        super(title, items, items.size(), category);
        autoMode = true;
        quantities = new int[]{1, 5, 20};
        previewHelmet = -1;
        helmetFrame = 0;
        lastKey = key;
        // Key 6 gives kind 8 and every other key kind 1; key 6 is also the one that gets the
        // upgrade button from getExtraButton.
        kind = 1;
        if (key == 6) {
            kind = 8;
        }
        // Keys 103 and 112 start the preview as a copy of the player's own look, keys 105, 113 and
        // 114 do the same through applyRoutes, which also clears HudOverlay.pendingPacket; other
        // keys leave the preview untouched.
        if (lastKey == 103) {
            applyMover(-1, 0);
        } else if (lastKey == 112) {
            applyMover(-1, 0);
        } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
            applyRoutes(-1, null);
        }
        // Each button pairs a label with the action type handleAction switches on and, where
        // given, the code passed with it; unequipButton reuses type 13, so it sends the same use
        // request as useButton.
        exchangeModeButton = new ActionButton(Strings.exchangeModeLabel, 11, this);
        exchangeItemButton = new ActionButton(Strings.exchangeItemLabel, 12, this);
        useButton = new ActionButton(Strings.useLabel, 13, this);
        unequipButton = new ActionButton(Strings.unequipLabel, 13, this);
        openButton = new ActionButton(Strings.chooseLabel, 10, this);
        new StringBuffer(String.valueOf(lastKey)).append(" pppppppppp");
        // chooseButton, buyButton and chooseSecondButton share type 3 and differ only in the code,
        // which selects the confirmation text in handleAction.
        chooseButton = new ActionButton(Strings.chooseLabel, 3, 1, this);
        buyQuantityButton = new ActionButton(Strings.buyLabel, 4, this);
        buyButton = new ActionButton(Strings.buyLabel, 3, 0, this);
        chooseSecondButton = new ActionButton(Strings.chooseLabel, 3, 2, this);
        upgradeButton = new ActionButton(Strings.upgradeLabel, 15, this);
        menuButton = new ActionButton(Strings.menuLabel, 16, this);
        // For keys 113 and 114 the choose button is rebuilt with code 3, so its confirmation is
        // the plain question without a price line.
        if (lastKey == 113 || lastKey == 114) {
            chooseButton = new ActionButton(Strings.chooseLabel, 3, 3, this);
        }
        // Runs last so the layout sees every button already built.
        initLayout();
    }

    /**
     * actionType picks the step and code carries the button's extra value, such as a price mode, a
     * quantity or a craft option. Confirmations built here all use type 5, so accepting one sends
     * a request for a single unit.
     */
    public final void handleAction(int actionType, int code) {
        switch (actionType) {
            case 3: {
                if (selectedItem == null) {
                    return;
                }
                // Keys 116 and 118 skip pricing and ask about a gift exchange, naming the item by
                // displayName instead of baseName.
                if (lastKey == 116 || lastKey == 118) {
                    PirateGame.showConfirm(new StringBuffer(String.valueOf(Strings.chooseLabelPrompt))
                            .append(selectedItem.displayName).append(".").toString(), new ActionButton(
                                    Strings.exchangeGiftLabel, 5, 1, this), true);
                } else if (code == 1) {
                    // Here cooldown holds the beri price and sellPrice the ruby price; the beri
                    // line wins unless cooldown is 0. Example: cooldown 0 and sellPrice 50 gives
                    // the ruby line with 50, while both at 0 leaves the price line empty.
                    String str = ("" + Strings.priceLabel + " " + selectedItem.cooldown + " "
                            + Strings.beriLabel + ".");
                    String s = ("" + Strings.priceLabel + " " + selectedItem.sellPrice + " "
                            + Strings.rubyLabel + ".");
                    if (selectedItem.cooldown == 0) {
                        str = s;
                    }
                    if (selectedItem.cooldown <= 0 && selectedItem.sellPrice <= 0) {
                        str = "";
                    }
                    PirateGame.showConfirm((new StringBuffer(String.valueOf(Strings.buyPrompt)))
                            .append(selectedItem.baseName).append("?").append("\n")
                            .append(str).toString(), new ActionButton(Strings.buyLabel,
                                    5, 1, this), true);
                } else if (code == 2) {
                    // A zero ruby price drops the price sentence from the choose prompt.
                    if (selectedItem.sellPrice == 0) {
                        PirateGame.showConfirm((new StringBuffer(String.valueOf(
                                Strings.chooseLabelPrompt))).append(selectedItem.baseName).append(
                                        Strings.flagForIceQuestion).toString(), new ActionButton(
                                                Strings.chooseLabel, 5, 1, this), true);
                    } else {
                        String string = ("" + Strings.priceLabel + " " + selectedItem.sellPrice
                                + " " + Strings.rubyLabel + ".");
                        PirateGame.showConfirm((new StringBuffer(String.valueOf(
                                Strings.chooseLabelPrompt))).append(selectedItem.baseName).append(
                                        Strings.flagForIceQuestion).append(" ").append(string)
                                .toString(), new ActionButton(Strings.chooseLabel, 5, 1, this), true);
                    }
                } else {
                    if (code == 3) {
                        PirateGame.showConfirm((new StringBuffer(String.valueOf(Strings.chooseLabelPrompt)))
                                .append(selectedItem.baseName).append("?").toString(), new ActionButton(
                                        Strings.chooseLabel, 5, 1, this), true);
                        return;
                    }
                    // Any code other than 1, 2 or 3 asks to buy exactly one unit.
                    ActionButton button = new ActionButton(Strings.buyLabel, 5, 1, this);
                    StringBuffer buffer = new StringBuffer(String.valueOf(Strings.buyPrompt));
                    buffer.append("1 ").append(selectedItem.baseName).append("?");
                    PirateGame.showConfirm(buffer.toString(), button, true);
                }
                return;
            }
            case 4:
                if (selectedItem == null) {
                    return;
                }
                if (lastKey == 116 || lastKey == 118) {
                    PirateGame.showConfirm(new StringBuffer(String.valueOf(Strings.chooseLabelPrompt))
                            .append(selectedItem.displayName).append(".").toString(), new ActionButton(
                                    Strings.exchangeGiftLabel, 5, 1, this), true);
                } else {
                    // One button per entry in quantities, each of type 14 with the amount as code,
                    // so tapping x5 sends a request for five.
                    ObjectList container2 = new ObjectList();
                    String priceText;
                    // The per-unit price shown uses beri when cooldown is positive, otherwise the
                    // ruby price.
                    if (selectedItem.cooldown > 0) {
                        priceText = "(" + selectedItem.cooldown + " "
                                + Strings.beriLabel + " / 1 " + Strings.dishLabel + ")";
                    } else {
                        priceText = "(" + selectedItem.sellPrice + " "
                                + Strings.rubyLabel + " / 1 " + Strings.dishLabel + ")";
                    }
                    for (int i = 0; i < quantities.length; i++) {
                        final ActionButton button4 = new ActionButton("x" + quantities[i],
                                14, quantities[i], this);
                        if (PirateGame.hasPointerEvents) {
                            button4.indentLevel = 3;
                        }
                        container2.add(button4);
                    }
                    PirateGame.showChoice(Strings.buyQuantityQuestion + "\n" + priceText, container2,
                            selectedItem.baseName);
                }
                return;
            case 5:
                if (selectedItem == null) {
                    return;
                }
                // A confirmed purchase or choice always asks for a quantity of 1, then shows a
                // wait message until the server answers.
                PacketSender2.getInstance().sendItemRequest(lastKey, selectedItem.id, (short) 1,
                        selectedItem.type);
                PirateGame.showMessage(Strings.pleaseWaitMessage, true);
                return;
            case 6:
                if (selectedItem == null) {
                    return;
                }
                int n;
                try {
                    // Quantity typed into the input dialog: a negative number or text that fails
                    // to parse becomes 1, while 0 passes through unchanged. Example: -4 and abc
                    // both send 1.
                    n = Integer.parseInt(inputDialog.textBox.getString());
                    if (n < 0) {
                        n = 1;
                    }
                } catch (Exception ex) {
                    n = 1;
                }
                // The dialog is closed before the wait screen appears and the request goes out.
                PirateGame.closeInput();
                PirateGame.showWaiting(Strings.pleaseWaitMessage);
                PacketSender2.getInstance().sendItemRequest(lastKey, selectedItem.id, (short) n,
                        selectedItem.type);
                return;
            case 10: {
                final ObjectList object4;
                // Opens the item menu with whatever selectCurrent returns; nothing opens when the
                // grid slot is empty or autoMode is off.
                if ((object4 = this.selectCurrent()) != null) {
                    PirateGame.itemMenu.open(object4, 2, Strings.menuLabel);
                    return;
                }
                return;
            }
            case 11:
                // Actions 11 and 12 send exchange mode 1 and 0 respectively and need no selected
                // item.
                PacketSender2.getInstance().sendExchangeMode((byte) 1);
                return;
            case 12:
                PacketSender2.getInstance().sendExchangeMode((byte) 0);
                return;
            case 13:
                if (selectedItem == null) {
                    return;
                }
                // Use and unequip buttons both land here, so the same request with the item's id
                // and type is sent for either.
                PacketSender2.getInstance().sendUseItem(selectedItem.id, selectedItem.type);
                PirateGame.showWaiting(Strings.pleaseWaitMessage);
                return;
            case 14:
                // A positive cooldown drops the press; after sending, cooldown is set to 5, so
                // further taps are ignored while it stays above zero.
                if (cooldown > 0) {
                    return;
                }
                PacketSender2.getInstance().sendItemRequest(lastKey, selectedItem.id, (short) code,
                        selectedItem.type);
                cooldown = 5;
                return;
            case 15: {
                // The upgrade button sends code 7 through one of three senders chosen by
                // CraftPanel.currentKind: 18 goes to forge, 15 to item request, anything else to
                // craft.
                if (CraftPanel.currentKind == 18) {
                    PacketSender2.getInstance().sendForgeRequest((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (CraftPanel.currentKind == 15) {
                    PacketSender2.getInstance().sendItemRequest((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    PacketSender2.getInstance().sendCraftRequest((byte) 7, (short) 0, (byte) 0);
                }
                return;
            }
            case 16: {
                // Builds a submenu whose four entries are all type 17, each carrying its own craft
                // code: 9, 12, 10 or 13.
                ObjectList container2 = new ObjectList();
                container2.add(new ActionButton(Strings.examineItemLabel, 17, 9, this));
                container2.add(new ActionButton(Strings.combineStoneLabel, 17, 12, this));
                container2.add(new ActionButton(Strings.holeItemLabel, 17, 10, this));
                container2.add(new ActionButton(Strings.takeStoneLabel, 17, 13, this));
                PirateGame.currentMenu.open(container2, 2, Strings.menuLabel);
                return;
            }
            case 17:
                // The submenu code is narrowed to a byte and sent with the remaining fields
                // zeroed.
                PacketSender2.getInstance().sendCraftRequest((byte) code, (short) 0, (byte) 0);
                return;
            default:
                return;
        }
    }

    /**
     * On a hit the item becomes selectedItem and, in autoMode, the preview is dressed in it and
     * its default action list for lastKey is returned. Key 103 puts the item's sprite on as a
     * helmet, 112 as a weapon, and 105, 113 and 114 apply its alternate icon codes.
     */
    public final ObjectList selectCurrent() {
        final InventoryItem inventoryItem;
        if ((inventoryItem = (InventoryItem) items.get(status)) != null) {
            this.selectedItem = inventoryItem;
            if (this.autoMode) {
                final ObjectList object = inventoryItem.getDefaultItems(lastKey);
                if (lastKey == 103) {
                    applyMover(7, inventoryItem.spriteId);
                } else if (lastKey == 112) {
                    applyMover(6, inventoryItem.spriteId);
                } else if (lastKey == 105 || lastKey == 113 || lastKey == 114) {
                    applyRoutes(7, inventoryItem.iconCodesAlt);
                }
                return object;
            }
        } else if (lastKey == 103) {
            applyMover(7, GameScene2.session.buttonAttack);
        } else if (lastKey == 112) {
            applyMover(6, GameScene2.session.fallbackEntity);
        } else if (lastKey == 105) {
            applyRoutes(-1, null);
        }
        return null;
    }

    /**
     * Marks the cell of the item currently in use, only for key 101 and only when both type and id
     * match activeItem.
     */
    public final void drawItemMark(final GraphicsWrapper graphics, final InventoryItem selectedItem,
            final int x, final int y) {
        if (activeItem != null && selectedItem.type == activeItem.type
                && selectedItem.id == activeItem.id && lastKey == 101) {
            graphics.drawImage(InterfaceDrawer.uiSprite18, x, y, 40);
        }
    }

    /**
     * Key 102 stacks one icon per slot of the session's particleList, then a closing icon with
     * index 100; the five character keys draw the preview body and its overlay 4 pixels lower.
     */
    public final void drawPreview(final GraphicsWrapper graphics, final int x, final int y) {
        if (lastKey == 102) {
            if (GameScene2.session.particleList != null) {
                for (int i = 0; i < GameScene2.session.particleList.length; ++i) {
                    // The selected item replaces the slot whose index equals its durabilityBonus.
                    // Example: with three slots and durabilityBonus 1, slots 0 and 2 come from the
                    // session and slot 1 shows the selected item's rank.
                    if (this.selectedItem != null && i == this.selectedItem.durabilityBonus) {
                        ItemEntity.drawIcon(graphics, this.selectedItem.rank,
                                this.selectedItem.durabilityBonus, x, y, 0, 0);
                    } else {
                        ItemEntity.drawIcon(graphics,
                                GameScene2.session.particleList[i], i, x, y, 0, 0);
                    }
                }
                ItemEntity.drawIcon(graphics, (short) 0, 100, x, y, 0, 0);
            }
        } else if (lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113
                || lastKey == 114) {
            previewCharacter.draw(graphics, x, y + 4);
            previewCharacter.drawOverlay(graphics, x, y + 4, true);
        }
    }

    /**
     * Takes an item id and type; only the first item matching both is changed, and zeroing both
     * prices makes refreshOwnership treat it as owned afterwards.
     */
    public final void markOwned(final short n, final byte b) {
        for (int i = 0; i < items.size(); ++i) {
            final InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem) items.get(i)).type == b
                    && inventoryItem.id == n) {
                inventoryItem.cooldown = 0;
                inventoryItem.sellPrice = 0;
                // Attributes are cleared first so the owned line replaces whatever lines the item
                // showed, and the description is wrapped back in after it.
                inventoryItem.attributes.clear();
                inventoryItem.addDisplayLine(Strings.ownedLabel, (byte) 1);
                inventoryItem.selected = true;
                if (inventoryItem.description != null
                        && inventoryItem.description.length() > 0) {
                    inventoryItem.addWrappedText(inventoryItem.description);
                }
                inventoryItem.subtype = 1;
                break;
            }
        }
    }

    /**
     * Relabels every item with both prices at zero as equipped or owned against what the session
     * shows as worn. It then reselects the current slot and passes its action list to setActions,
     * so buttons match the new labels.
     */
    public final void refreshOwnership() {
        if (lastKey == 103 || lastKey == 112) {
            // Key 112 compares against the worn weapon and 103 against the worn helmet, the same
            // session fields applyMover copies.
            final short short1 = lastKey == 112 ? GameScene2.session.fallbackEntity
                    : GameScene2.session.buttonAttack;
            for (int i = 0; i < items.size(); ++i) {
                final InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) items.get(i)).cooldown == 0
                        && inventoryItem.sellPrice == 0) {
                    inventoryItem.attributes.clear();
                    if (inventoryItem.spriteId == short1) {
                        inventoryItem.addDisplayLine(Strings.equippedLabel, (byte) 4);
                        inventoryItem.subtype = 4;
                    } else {
                        inventoryItem.addDisplayLine(Strings.ownedLabel, (byte) 1);
                        inventoryItem.subtype = 1;
                    }
                }
            }
        } else if (lastKey == 102 && GameScene2.session.particleList != null) {
            // Each item's durabilityBonus names its slot; it is equipped when its rank equals the
            // session value in that slot. Items whose slot lies outside particleList keep their
            // old labels.
            for (int j = 0; j < items.size(); ++j) {
                final InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) items.get(j)).cooldown == 0
                        && inventoryItem.sellPrice == 0) {
                    for (int i = 0; i < GameScene2.session.particleList.length; ++i) {
                        if (inventoryItem.durabilityBonus == i) {
                            inventoryItem.attributes.clear();
                            if (inventoryItem.rank == GameScene2.session.particleList[i]) {
                                inventoryItem.subtype = 4;
                                inventoryItem.addDisplayLine(Strings.equippedLabel, (byte) 4);
                            } else {
                                inventoryItem.subtype = 1;
                                inventoryItem.addDisplayLine(Strings.ownedLabel, (byte) 1);
                            }
                        }
                    }
                }
            }
        } else if (lastKey == 105 || lastKey == 113) {
            // For keys 105 and 113 an item counts as equipped when its id equals Player.unusedI;
            // key 114 is not relabelled. These branches also set selected and wrap the description
            // in after the label.
            for (int k = 0; k < items.size(); ++k) {
                final InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) items.get(k)).cooldown == 0
                        && inventoryItem.sellPrice == 0) {
                    inventoryItem.attributes.clear();
                    if (inventoryItem.id == Player.unusedI) {
                        inventoryItem.addDisplayLine(Strings.equippedLabel, (byte) 4);
                        inventoryItem.subtype = 4;
                        inventoryItem.selected = true;
                        if (inventoryItem.description.length() > 0) {
                            inventoryItem.addWrappedText(inventoryItem.description);
                        }
                    } else {
                        inventoryItem.addDisplayLine(Strings.ownedLabel, (byte) 1);
                        inventoryItem.subtype = 1;
                        inventoryItem.selected = true;
                        if (inventoryItem.description.length() > 0) {
                            inventoryItem.addWrappedText(inventoryItem.description);
                        }
                    }
                }
            }
        }
        // Reselecting also resets the preview for the current slot, so labels, actions and preview
        // stay in step.
        final ObjectList object = this.selectCurrent();
        super.setActions(object);
    }

    // mode -1 copies the player's look, 7 previews a helmet, 6 previews a weapon
    private void applyMover(final int n, final int spriteId) {
        // The copy needs a session; with none the preview keeps its previous look. Helmet mode
        // also records previewHelmet and restarts the animation, while weapon mode only swaps the
        // weapon.
        if (n == -1) {
            if (GameScene2.session != null) {
                previewCharacter.setWeapon(GameScene2.session.fallbackEntity);
                previewCharacter.setHelmet(GameScene2.session.buttonAttack);
                previewCharacter.x = GameScene2.session.x;
                previewCharacter.headId = GameScene2.session.headId;
                previewCharacter.faceId = GameScene2.session.faceId;
                previewCharacter.colorId = GameScene2.session.colorId;
                previewCharacter.frameIndex = 0;
                previewCharacter.frameTimer = 0;
                previewCharacter.rebuild();
            }
        } else if (n == 7) {
            previewCharacter.setHelmet((short) spriteId);
            previewHelmet = (short) spriteId;
            previewCharacter.frameIndex = 0;
            previewCharacter.frameTimer = 0;
        } else if (n == 6) {
            previewCharacter.setWeapon((short) spriteId);
        }
    }

    /**
     * Always publishes iconCodesAlt to HudOverlay.pendingPacket, null in mode -1, and copies the
     * player's look including the cape, which applyMover's copy leaves out. Any mode other than -1
     * then lays the item's icon codes over that base and rebuilds again, so each selection starts
     * from the player's real look.
     */
    private static void applyRoutes(final int mode, final short[] iconCodesAlt) {
        HudOverlay.pendingPacket = iconCodesAlt;
        if (GameScene2.session != null) {
            previewCharacter.setWeapon(GameScene2.session.fallbackEntity);
            previewCharacter.setHelmet(GameScene2.session.buttonAttack);
            previewCharacter.x = GameScene2.session.x;
            previewCharacter.headId = GameScene2.session.headId;
            previewCharacter.faceId = GameScene2.session.faceId;
            previewCharacter.capeId = GameScene2.session.capeId;
            previewCharacter.frameIndex = 0;
            previewCharacter.frameTimer = 0;
            previewCharacter.colorId = GameScene2.session.colorId;
            previewCharacter.rebuild();
        }

        if (mode != -1) {
            previewCharacter.setIconCodes(iconCodesAlt);
            previewCharacter.colorId = GameScene2.session.colorId;
            previewCharacter.rebuild();
        }
    }

    /**
     * Extra button for the screen: upgrade for key 6, the submenu button for key 111, none
     * otherwise.
     */
    public final ActionButton getExtraButton() {
        if (lastKey == 6) {
            return upgradeButton;
        }
        if (lastKey == 111) {
            return menuButton;
        }
        return null;
    }

    /**
     * Only acts for the five keys that show a character preview. Both timers test
     * PirateGame.frameCounter with a modulo, so a tick is caught only if this runs while the
     * counter holds that exact value.
     */
    public final void update() {
        if (lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) {
            if (previewCharacter != null) {
                // turn the preview around every 100 frames
                if (PirateGame.frameCounter % 100 == 0) {
                    if (previewCharacter.facing == 1) {
                        previewCharacter.facing = 0;
                    } else {
                        previewCharacter.facing = 1;
                    }
                }
                // helmet 772 cycles through three frames
                if (lastKey == 103 && previewHelmet == 772 && PirateGame.frameCounter % 60 == 0) {
                    // previewHelmet stays 772 while helmetFrame grows, so the sprite passed is
                    // 772, 773, 774, then 772 again; picking another helmet changes previewHelmet
                    // and ends the cycle.
                    previewCharacter.setHelmet((short) (previewHelmet + helmetFrame % 3));
                    previewCharacter.frameIndex = 0;
                    ++helmetFrame;
                }
            }
        }
    }

    /**
     * Drops every static button and the shared preview; constructing a new screen rebuilds the
     * buttons, but the preview comes back only through createPreview or cinitclone.
     */
    public static void clears() {
        buyButton = null;
        buyQuantityButton = null;
        exchangeModeButton = null;
        exchangeItemButton = null;
        useButton = null;
        unequipButton = null;
        chooseButton = null;
        chooseSecondButton = null;
        upgradeButton = null;
        menuButton = null;
        previewCharacter = null;
    }
}
