/*
 * A tabbed item grid whose behaviour is chosen by the screen-state code kept in pendingKey. It
 * turns menu action ids received in onRelease into confirmation dialogs, quantity choice boxes and
 * PacketSender2 requests. It also keeps one shared Character preview in step with the selected
 * item. loadItems records the selection and updates the preview, while onAction and onClose
 * rewrite item entries with owned or equipped labels before reloading. onTick animates the
 * preview, and the static buttons and renderer, shared by all instances, are created here and
 * released by clears.
 */
package game19;

/**
 * Each constructor call reassigns the static buttons with the new instance as their listener, so
 * they always report to the most recently built Crop.
 */
public final class Crop extends ItemGrid {
    /**
     * Each button's action id and value pick the branch of onRelease it triggers, for example
     * sellOneButton reaches case 3 with value 0.
     */
    public static MenuItem sellOneButton;
    public static MenuItem sellAllButton;
    public static MenuItem harvestButton;
    public static MenuItem plantButton;
    public static MenuItem useButton;
    public static MenuItem removeButton;
    public static MenuItem waterButton;
    public static MenuItem fertilizeButton;
    /**
     * Only createButton hands these out: sickButton for state 6 and infoButton for state 111.
     */
    private static MenuItem sickButton;
    private static MenuItem infoButton;
    /**
     * When false, loadItems still records the selection but returns null, so no item menu opens.
     */
    public boolean active = true;
    /**
     * Buy amounts offered by the case 4 chooser; each becomes a MenuItem with action 14 whose
     * value is the amount itself.
     */
    private int[] quantities = new int[]{1, 5, 20};
    /**
     * Head asset last set through updateRenderer tab 7; stays -1 until then, and onTick only
     * animates it when it equals 772.
     */
    private short currentIcon = -1;
    /**
     * Grows each time onTick swaps the head; only its value modulo 3 is used.
     */
    private short iconCycle = 0;
    /**
     * One preview shared by every Crop; drawHeader, onTick and the renderer helpers all read it.
     */
    private static Character renderer;

    /**
     * Replaces the shared preview, discarding any appearance earlier calls applied.
     */
    public static void initRenderer() {
        Crop.renderer = new Character();
    }

    /**
     * Run once from the static initializer below, so the renderer exists before any instance is
     * built.
     */
    public static void initStatics() {
        IntRegistry.addValue(35);

        initRenderer();
    }

    /**
     * The grid is sized from preloadedItems.size(), so the list must be non-null. emptyText is 1
     * except for state 6, which uses 8.
     */
    public Crop(String tabLabel, ObjectList preloadedItems, byte screenState, int selectedMenuItem) {
        super(tabLabel, preloadedItems, preloadedItems.size(), selectedMenuItem);
        this.pendingKey = screenState;
        this.emptyText = 1;
        if (screenState == 6) {
            this.emptyText = 8;
        }

        // States 103 and 112 both start the preview as a full copy of the local player's look;
        // 105, 113 and 114 start from applyIcons with no wear list.
        if (this.pendingKey == 103) {
            this.updateRenderer(-1, 0);
        } else if (this.pendingKey == 112) {
            this.updateRenderer(-1, 0);
        } else if ((this.pendingKey == 105) || (this.pendingKey == 113) || (this.pendingKey == 114)) {
            applyIcons(-1, null);
        }

        // Use and remove share action 13, so both send the same item request in onRelease.
        harvestButton = new MenuItem(GameStrings.harvestLabel, 11, this);
        plantButton = new MenuItem(GameStrings.plantLabel, 12, this);
        useButton = new MenuItem(GameStrings.useLabel, 13, this);
        removeButton = new MenuItem(GameStrings.takeOffLabel, 13, this);
        this.menuButton = new MenuItem(GameStrings.selectLabel, 10, this);
        new StringBuffer(String.valueOf(this.pendingKey)).append(" pppppppppp");

        // Action 3 buttons differ only by value: 1 gives the price dialog, 2 the guild flag
        // question, 3 the plain question, and 0 the buy-one dialog.
        waterButton = new MenuItem(GameStrings.selectLabel, 3, 1, this);
        sellAllButton = new MenuItem(GameStrings.buyLabel, 4, this);
        sellOneButton = new MenuItem(GameStrings.buyLabel, 3, 0, this);
        fertilizeButton = new MenuItem(GameStrings.selectLabel, 3, 2, this);
        sickButton = new MenuItem(GameStrings.upgradeLabel, 15, this);
        infoButton = new MenuItem(GameStrings.menuLabel, 16, this);

        // States 113 and 114 give waterButton value 3, so it shows the plain "choose X?" dialog
        // with no price.
        if ((this.pendingKey == 113) || (this.pendingKey == 114)) {
            waterButton = new MenuItem(GameStrings.selectLabel, 3, 3, this);
        }

        this.addMenuFlags();
    }

    /**
     * Dispatches on the action id set in each MenuItem; buttonValue is the MenuItem's second
     * number. Dialog confirmations use action 5, the chooser uses 14 and the gem menu uses 17.
     */
    public final void onRelease(int actionId, int buttonValue) {
        String descText;
        MenuItem popupButton;
        ObjectList optionList;
        switch (actionId) {
            case 3:
                if (this.selectedItem == null) {
                    return;
                }

                // In exchange states 116 and 118 the value is ignored and the gift prompt uses
                // displayName, not baseName.
                if ((this.pendingKey == 116) || (this.pendingKey == 118)) {
                    GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.chooseWantPrefix)).append(this.selectedItem.displayName).append(".").toString(), new MenuItem(GameStrings.exchangeGiftLabel, 5, 1, this), true);
                    return;
                }

                // Price text prefers x in beri and falls back to weight in ruby only when x is 0.
                // For example x = 0 and weight = 30 give "price 30 ruby.", and both at or below
                // zero drop the price line.
                if (buttonValue == 1) {
                    descText = new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(this.selectedItem.x).append(" ").append(GameStrings.beriLabel).append(".").toString();
                    if (this.selectedItem.x == 0) {
                        descText = new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(this.selectedItem.weight).append(" ").append(GameStrings.rubyLabel).append(".").toString();
                    }

                    if ((this.selectedItem.x <= 0) && (this.selectedItem.weight <= 0)) {
                        descText = "";
                    }

                    GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix)).append(this.selectedItem.baseName).append("?\n").append(descText).toString(), new MenuItem(GameStrings.buyLabel, 5, 1, this), true);
                    return;
                }

                // A zero weight gets the question without a ruby price; otherwise the weight is
                // appended as the price.
                if (buttonValue == 2) {
                    if (this.selectedItem.weight == 0) {
                        GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.chooseWantPrefix)).append(this.selectedItem.baseName).append(GameStrings.guildFlagQuestion).toString(), new MenuItem(GameStrings.selectLabel, 5, 1, this), true);
                        return;
                    }

                    GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.chooseWantPrefix)).append(this.selectedItem.baseName).append(GameStrings.guildFlagQuestion).append(" ").append(GameStrings.priceLabel).append(" ").append(this.selectedItem.weight).append(" ").append(GameStrings.rubyLabel).append(".").toString(), new MenuItem(GameStrings.selectLabel, 5, 1, this), true);
                    return;
                }

                if (buttonValue == 3) {
                    GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.chooseWantPrefix)).append(this.selectedItem.baseName).append("?").toString(), new MenuItem(GameStrings.selectLabel, 5, 1, this), true);
                    return;
                }

                // Any other value, such as sellOneButton's 0, asks to buy one unit.
                GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix)).append("1 ").append(this.selectedItem.baseName).append("?").toString(), new MenuItem(GameStrings.buyLabel, 5, 1, this), true);
                break;
            case 4:
                if (this.selectedItem == null) {
                    return;
                }

                if ((this.pendingKey == 116) || (this.pendingKey == 118)) {
                    GameMain.showDialog(new StringBuffer(String.valueOf(GameStrings.chooseWantPrefix)).append(this.selectedItem.displayName).append(".").toString(), new MenuItem(GameStrings.exchangeGiftLabel, 5, 1, this), true);
                    return;
                }

                // Unit price shown in the chooser: x in beri when positive, otherwise weight in
                // ruby, written as "(N currency / 1 unit)".
                optionList = new ObjectList();
                if (this.selectedItem.x > 0) {
                    descText = new StringBuffer("(").append(this.selectedItem.x).append(" ").append(GameStrings.beriLabel).append(" / 1 ").append(GameStrings.itemUnitWord).append(")").toString();
                } else {
                    descText = new StringBuffer("(").append(this.selectedItem.weight).append(" ").append(GameStrings.rubyLabel).append(" / 1 ").append(GameStrings.itemUnitWord).append(")").toString();
                }

                for (int optIdx = 0; optIdx < this.quantities.length; ++optIdx) {
                    popupButton = new MenuItem(new StringBuffer("x").append(this.quantities[optIdx]).toString(), 14, this.quantities[optIdx], this);
                    // Pointer devices get a width penalty of 3 on each choice button.
                    if (GameMain.hasPointer) {
                        popupButton.widthPenalty = 3;
                    }
                    optionList.add(popupButton);
                }

                GameMain.showChoiceBox(new StringBuffer(String.valueOf(GameStrings.buyQuantityQuestion)).append("\n").append(descText).toString(), optionList, this.selectedItem.baseName);
                break;
            case 5:
                if (this.selectedItem == null) {
                    return;
                }
                // Confirmation from any of the dialogs above: the screen state goes out as the
                // first byte with quantity fixed at 1, and a wait notice covers the reply.
                PacketSender2.getInstance().sendByteShortsByte(this.pendingKey, this.selectedItem.typeId, (short) 1, this.selectedItem.kind);
                GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
                break;
            case 6:
                if (this.selectedItem == null) {
                    return;
                }

                // Typed amounts below zero or unparsable text become 1; zero is sent as 0. The
                // short cast wraps values past 32767, so "40000" is sent as -25536.
                int amountVal;
                try {
                    if ((amountVal = Integer.parseInt(this.quantityInput.text.getText())) < 0) {
                        amountVal = 1;
                    }
                } catch (Exception parseErr) {
                    amountVal = 1;
                }

                // Existing screens are cleared first so the wait message is the only thing shown
                // until the server replies.
                GameMain.clearScreens();
                GameMain.showMessage(GameStrings.pleaseWaitMessage);
                PacketSender2.getInstance().sendByteShortsByte(this.pendingKey, this.selectedItem.typeId, (short) amountVal, this.selectedItem.kind);
                break;
            // menuButton path: opens the selected item's option list in backupMenu, or nothing
            // when loadItems returns null.
            case 10:
                ObjectList loadResult;
                if ((loadResult = this.loadItems()) != null) {
                    GameMain.backupMenu.showMenu(loadResult, 2, GameStrings.menuLabel);
                }
                break;
            case 11:
                // harvestButton sends 1 and plantButton sends 0 through the same opcode sender.
                PacketSender2.getInstance().sendByteOp5((byte) 1);
                break;
            case 12:
                PacketSender2.getInstance().sendByteOp5((byte) 0);
                break;
            case 13:
                if (this.selectedItem == null) {
                    return;
                }
                // Item-level request by typeId and kind, followed by a blocking wait message.
                PacketSender2.getInstance().sendShortByteOp2(this.selectedItem.typeId, this.selectedItem.kind);
                GameMain.showMessage(GameStrings.pleaseWaitMessage);
                break;
            case 14:
                // quick-buy is throttled by a short cooldown
                if (this.cooldown > 0) {
                    return;
                }
                // buttonValue here is the chosen amount from quantities, for example 20 for the
                // "x20" button.
                PacketSender2.getInstance().sendByteShortsByte(this.pendingKey, this.selectedItem.typeId, (short) buttonValue, this.selectedItem.kind);
                this.cooldown = 5;
                break;
            case 15:
                // CraftWindow.currentType picks the request form: 18 and 15 each have their own
                // sender, and any other type uses the plain one.
                if (CraftWindow.currentType == 18) {
                    PacketSender2.getInstance().sendByteShortByteByteAlt((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (CraftWindow.currentType == 15) {
                    PacketSender2.getInstance().sendSkinUpgrade((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    PacketSender2.getInstance().sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0);
                }
                break;
            case 16:
                // Four options share action 17 and differ only by value (9, 12, 10, 13), which
                // case 17 sends as the leading byte.
                ObjectList gemMenuItems = new ObjectList();
                gemMenuItems.add(new MenuItem(GameStrings.positionPrefix, 17, 9, this));
                gemMenuItems.add(new MenuItem(GameStrings.mergeGemSocketLabel, 17, 12, this));
                gemMenuItems.add(new MenuItem(GameStrings.holeItemLabel, 17, 10, this));
                gemMenuItems.add(new MenuItem(GameStrings.takeGemLabel, 17, 13, this));
                GameMain.activeMenu.showMenu(gemMenuItems, 2, GameStrings.menuLabel);
                break;
            case 17:
                PacketSender2.getInstance().sendByteShortByteAlt((byte) buttonValue, (short) 0, (byte) 0);
                break;
        }
    }

    /**
     * Looks up the item under itemKey. A found item becomes selectedItem and, when active,
     * supplies its default option list and preview update.
     */
    public final ObjectList loadItems() {
        ObjectList resultList = null;
        Item selected;
        if ((selected = (Item) this.items.get(this.itemKey)) != null) {
            this.selectedItem = selected;
            if (!this.active) {
                return null;
            }

            // States 103 and 112 change only the head or weapon by itemId, while 105, 113 and 114
            // apply the item's whole subIcons wear list.
            resultList = this.selectedItem.getDefaultList(this.pendingKey);
            if (this.pendingKey == 103) {
                this.updateRenderer(7, this.selectedItem.itemId);
            } else if (this.pendingKey == 112) {
                this.updateRenderer(6, this.selectedItem.itemId);
            } else if ((this.pendingKey == 105) || (this.pendingKey == 113) || (this.pendingKey == 114)) {
                applyIcons(7, this.selectedItem.subIcons);
            }
        } else if (this.pendingKey == 103) {
            this.updateRenderer(7, GameView.localPlayer.menuWalk);
        } else if (this.pendingKey == 112) {
            this.updateRenderer(6, GameView.localPlayer.dummyEntity);
        } else if (this.pendingKey == 105) {
            applyIcons(-1, null);
        }

        return resultList;
    }

    /**
     * Marks the cell matching lastSelectedItem by both kind and typeId, only in state 101.
     */
    public final void drawItemOverlay(ScreenGraphics gfx, Item targetItem, int drawX, int drawY) {
        if (!(ItemGrid.lastSelectedItem == null)) {
            if (!(targetItem.kind != ItemGrid.lastSelectedItem.kind)) {
                if (!(targetItem.typeId != ItemGrid.lastSelectedItem.typeId)) {
                    if (!(this.pendingKey != 101)) {
                        gfx.drawImage(UiRenderer.sprite18, drawX, drawY, 40);
                    }
                }
            }
        }
    }

    public final void drawHeader(ScreenGraphics gfx, int startX, int startY) {
        // Equipment state 102 draws every particle slot, drawing the selected item's value in its
        // own slot so the change is previewed before it is applied.
        if (this.pendingKey == 102) {
            if (GameView.localPlayer.particles != null) {
                for (int slot = 0; slot < GameView.localPlayer.particles.length; ++slot) {
                    if ((this.selectedItem != null) && (slot == this.selectedItem.slotIndex)) {
                        Pickup.drawItem(gfx, this.selectedItem.value, this.selectedItem.slotIndex, startX, startY, 0, 0);
                    } else {
                        Pickup.drawItem(gfx, GameView.localPlayer.particles[slot], slot, startX, startY, 0, 0);
                    }
                }
                // After the slots, one more draw runs with slot 100 and value 0.
                Pickup.drawItem(gfx, (short) 0, 100, startX, startY, 0, 0);
            }
        } else if ((this.pendingKey == 103) || (this.pendingKey == 105) || (this.pendingKey == 112) || (this.pendingKey == 113) || (this.pendingKey == 114)) {
            // Other preview states draw the shared renderer and its frame 4 pixels below the
            // header origin.
            renderer.drawAtPosition(gfx, startX, startY + 4);
            renderer.drawFrame(gfx, startX, startY + 4, true);
        }
    }

    /**
     * Marks the first item matching both kind and typeId as owned: prices are zeroed, its lines
     * become the owned label plus any description, and category becomes 1. The break leaves later
     * duplicates unchanged.
     */
    public final void onAction(short typeId, byte kind) {
        Item rawItem;
        for (int mi = 0; mi < this.items.size(); ++mi) {
            if ((rawItem = (Item) this.items.get(mi)).kind == kind) {
                if (rawItem.typeId == typeId) {
                    rawItem.x = 0;
                    rawItem.weight = 0;
                    rawItem.entries.clear();
                    rawItem.insertLine(GameStrings.ownedLabel, (byte) 1);
                    rawItem.isUsable = true;
                    if ((rawItem.description != null) && (rawItem.description.length() > 0)) {
                        rawItem.addText(rawItem.description);
                    }

                    rawItem.category = 1;
                    break;
                }
            }
        }
    }

    /**
     * Relabels every item that has neither a beri nor a ruby price as equipped (category 4) or
     * owned (category 1), then reloads the selection through loadItems.
     */
    public final void onClose() {
        Item predItem;
        short bodyType;
        // State 103 compares itemId to the player's menuWalk, and 112 compares it to dummyEntity.
        if ((this.pendingKey == 103) || (this.pendingKey == 112)) {
            bodyType = GameView.localPlayer.menuWalk;
            if (this.pendingKey == 112) {
                bodyType = GameView.localPlayer.dummyEntity;
            }

            for (int mi = 0; mi < this.items.size(); ++mi) {
                if ((predItem = (Item) this.items.get(mi)).x == 0) {
                    if (predItem.weight == 0) {
                        predItem.entries.clear();
                        if (predItem.itemId == bodyType) {
                            predItem.insertLine(GameStrings.equippedLabel, (byte) 4);
                            predItem.category = 4;
                        } else {
                            predItem.insertLine(GameStrings.ownedLabel, (byte) 1);
                            predItem.category = 1;
                        }
                    }
                }
            }
        } else if (this.pendingKey == 102 && GameView.localPlayer.particles != null) {
            // Each free item is compared with the particle in the slot its slotIndex names; items
            // with a slotIndex outside the array keep their old lines.
            for (int mi = 0; mi < this.items.size(); ++mi) {
                if ((predItem = (Item) this.items.get(mi)).x == 0) {
                    if (predItem.weight == 0) {
                        for (int slot = 0; slot < GameView.localPlayer.particles.length; ++slot) {
                            if (predItem.slotIndex == slot) {
                                predItem.entries.clear();
                                if (predItem.value == GameView.localPlayer.particles[slot]) {
                                    predItem.category = 4;
                                    predItem.insertLine(GameStrings.equippedLabel, (byte) 4);
                                } else {
                                    predItem.category = 1;
                                    predItem.insertLine(GameStrings.ownedLabel, (byte) 1);
                                }
                            }
                        }
                    }
                }
            }
        } else if ((this.pendingKey == 105) || (this.pendingKey == 113)) {
            // States 105 and 113 treat the item whose typeId equals Hero.maxLevel as equipped.
            // Both outcomes mark the item usable and re-add its description.
            for (int mi = 0; mi < this.items.size(); ++mi) {
                if ((predItem = (Item) this.items.get(mi)).x == 0) {
                    if (predItem.weight == 0) {
                        predItem.entries.clear();
                        if (predItem.typeId == Hero.maxLevel) {
                            predItem.insertLine(GameStrings.equippedLabel, (byte) 4);
                            predItem.category = 4;
                            predItem.isUsable = true;
                            if (predItem.description.length() > 0) {
                                predItem.addText(predItem.description);
                            }
                        } else {
                            predItem.insertLine(GameStrings.ownedLabel, (byte) 1);
                            predItem.category = 1;
                            predItem.isUsable = true;
                            if (predItem.description.length() > 0) {
                                predItem.addText(predItem.description);
                            }
                        }
                    }
                }
            }
        }

        // Runs last so the selection and preview reflect the labels just written.
        this.setItems8(this.loadItems());
    }

    /**
     * Tab -1 copies the local player's full appearance into the preview and does nothing when
     * there is no local player. Tab 7 swaps the head and restarts the animation, and tab 6 swaps
     * only the weapon.
     */
    private void updateRenderer(int tabType, int assetId) {
        if (tabType == -1) {
            if (GameView.localPlayer == null) {
                return;
            }

            renderer.setWeapon(GameView.localPlayer.dummyEntity);
            renderer.setHead(GameView.localPlayer.menuWalk);
            renderer.overlay = GameView.localPlayer.currentOverlay;
            renderer.fallbackOverlay = GameView.localPlayer.dummyOverlay;
            renderer.hudState = GameView.localPlayer.hudRenderer;
            renderer.idleCounter = GameView.localPlayer.idleTicks;
            renderer.frameIndex = 0;
            renderer.frameOffset = 0;
            renderer.updateBody();
        } else if (tabType == 7) {
            renderer.setHead((short) assetId);
            // Recorded so onTick can tell when head asset 772 is shown and start cycling it.
            this.currentIcon = (short) assetId;
            renderer.frameIndex = 0;
            renderer.frameOffset = 0;
        } else if (tabType == 6) {
            renderer.setWeapon((short) assetId);
        }
    }

    /**
     * Publishes the wear list to GameSession.shortBuffer (null for tab -1) and rebuilds the
     * preview from the player's look. Any tab other than -1 then layers the list on top.
     */
    private static void applyIcons(int tabType, short[] iconArray) {
        GameSession.shortBuffer = iconArray;
        if (GameView.localPlayer != null) {
            renderer.setWeapon(GameView.localPlayer.dummyEntity);
            renderer.setHead(GameView.localPlayer.menuWalk);
            renderer.overlay = GameView.localPlayer.currentOverlay;
            renderer.fallbackOverlay = GameView.localPlayer.dummyOverlay;
            renderer.hudState = GameView.localPlayer.hudRenderer;
            renderer.cancelState = GameView.localPlayer.menuCancel;
            renderer.frameIndex = 0;
            renderer.frameOffset = 0;
            renderer.idleCounter = GameView.localPlayer.idleTicks;
            renderer.updateBody();
        }

        if (tabType != -1) {
            renderer.applyWear(iconArray);
            // idleCounter is copied again after applyWear, before the body is rebuilt.
            renderer.idleCounter = GameView.localPlayer.idleTicks;
            renderer.updateBody();
        }
    }

    /**
     * Extra header button by state: sickButton for 6, infoButton for 111, and none for any other
     * state.
     */
    public final MenuItem createButton() {
        if (this.pendingKey == 6) {
            return sickButton;
        }
        if (this.pendingKey == 111) {
            return infoButton;
        }

        return null;
    }

    /**
     * In preview states the blink flag flips on every 100th frame. In state 103 with head 772,
     * every 60th frame steps the head through 772, 773 and 774, so iconCycle 0, 1, 2, 3 gives 772,
     * 773, 774, 772.
     */
    public final void onTick() {
        if (((this.pendingKey == 103) || (this.pendingKey == 105) || (this.pendingKey == 112) || (this.pendingKey == 113) || (this.pendingKey == 114)) && renderer != null) {
            if ((GameMain.frameCounter % 100) == 0) {
                if (renderer.blinkState == 1) {
                    renderer.blinkState = 0;
                } else {
                    renderer.blinkState = 1;
                }
            }

            if (this.pendingKey == 103) {
                if ((this.currentIcon == 772) && ((GameMain.frameCounter % 60) == 0)) {
                    renderer.setHead((short) (this.currentIcon + (this.iconCycle % 3)));
                    renderer.frameIndex = 0;
                    ++this.iconCycle;
                }
            }
        }
    }

    /**
     * Releases all shared buttons and the renderer. initRenderer or a new constructor call must
     * run before preview or button code uses them again.
     */
    public static void clears() {
        sellOneButton = null;
        sellAllButton = null;
        harvestButton = null;
        plantButton = null;
        useButton = null;
        removeButton = null;
        waterButton = null;
        fertilizeButton = null;
        sickButton = null;
        infoButton = null;
        renderer = null;
    }

    static {
        // Class registration runs before initStatics, which registers value 35 and builds the
        // renderer.
        Static.regClass(82);
        Crop.initStatics();
    }
}
