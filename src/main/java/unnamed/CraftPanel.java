/*
 * Drives a crafting and upgrade panel that reshapes one UpgradeScreen for many upgrade types:
 * layoutSlots picks the slot positions, the confirm widget's action id and the title for a type
 * code, and it reallocates the shared static slotItems array to match the slot count. Widgets call
 * back into onRelease with an action id and an argument, which checks the slot contents and sends
 * the matching request through MessageSender. Once state is 1, update5 plays the transfer
 * animation tick by tick and then moves items between slots. The ingredient and hasIngredient
 * fields add an extra slot above the first one for types 2, 15 and 19. layoutSlots must run before
 * onRelease, update5 or any draw method, since those index slotPositions and slotItems.
 */
package unnamed;

/**
 * Keeps the ingredient choice and the typed-quantity dialog per panel, while the slot contents
 * live in the static UpgradeScreen.slotItems shared by every screen.
 */
public final class CraftPanel extends UpgradeScreen {

    /**
     * Static handle to a panel; clears() sets it back to null.
     */
    public static CraftPanel instance;
    /**
     * Matched against a category-3 item id when a type-14 animation ends, to rebuild the second
     * slot; it starts at -1.
     */
    public short selectedId;
    /**
     * Extra item picked for types 2, 15 and 19; drawExtra draws it, it picks the request variant
     * in actions 3 and 20, and it is cleared when the animation starts or ends.
     */
    private Item ingredient;
    /**
     * Tells drawExtra whether to draw the extra frame; layoutSlots sets it for type 19 and
     * refreshIngredient recomputes it from the first slot.
     */
    private boolean hasIngredient;
    /**
     * Input box built by action 9 and read by action 6, so action 6 relies on action 9 having run
     * first.
     */
    private PromptDialog amountField;
    public int counter;
    /**
     * Percentage that drawStats prints for types 8 and 13.
     */
    public byte successRate;
    public ObjectList actionList;
    public short menuTarget;
    public String label;

    /**
     * Passes the type code and -1 to UpgradeScreen and starts ids at -1, so selectedId matches no
     * item until it is set.
     */
    public CraftPanel(byte b) {
        super(b, -1);
        selectedId = -1;
        hasIngredient = false;
        counter = 0;
        successRate = 0;
        actionList = new ObjectList();
        menuTarget = -1;
        label = "";
    }

    public final void layoutSlots(byte b, int ignored) {
        upgradeType = b;
        // X of the first slot: panel left plus the grid, then one sixth of the width left over,
        // plus 4. With panelX 10, gridWidth 120, panelWidth55 240 and rowPadding 4, the leftover
        // is 108, a sixth is 18, and n is 152.
        int n = panelX + gridWidth + (panelWidth55 - rowPadding * 3 - gridWidth) / 6 + 4;
        // Top edge that puts a slot's middle on the panel's vertical middle.
        int slotCenterY = panelY + panelHeight52 / 2 - slotSize / 2;
        // Clears any earlier ingredient choice so it can't carry over into a new upgrade type.
        ingredient = null;
        hasIngredient = false;
        if (b == 21) {
            // Type 21 has one slot, moved right by one and a half slots and down by two thirds of
            // a slot.
            slotPositions = new int[1][2];
            slotPositions[0][0] = n + slotSize * 3 / 2;
            slotPositions[0][1] = slotCenterY + (slotSize << 1) / 3;
        } else {
            slotPositions = new int[2][2];
            slotPositions[0][0] = n;
            slotPositions[0][1] = slotCenterY;
            // Second slot sits four sixths of the leftover width right of the first; the division
            // runs before the shift, so with the numbers above it is 152 + 72 = 224.
            slotPositions[1][0] = n + ((panelWidth55 - rowPadding * 3 - gridWidth) / 6 << 2);
            slotPositions[1][1] = slotCenterY;
            if (b == 19) {
                // Lowering the first slot by slotSize - 5 makes room for the ingredient frame that
                // drawExtra draws at slotCenterY - slotSize.
                slotPositions[0][1] = slotCenterY + slotSize - 5;
            }
        }
        // Columns that fit the grid. Rows round maxCarry up, e.g. 30 items in 5 columns gives 29 /
        // 5 + 1 = 6. The scroll range is the content height less the visible grid height.
        columns = gridWidth / slotSize;
        final int rows = (Hero.maxCarry - 1) / columns + 1;
        final int n2 = rows * slotSize - gridHeight;
        scrollBar = new Scroller(gridX, gridY, gridWidth, gridHeight, n2, true);
        // Defaults that the per-type branches below replace; a type with no branch here, such as
        // 0, keeps the destroy widget with action id 1 and the split title.
        actionButton = new Widget(TextResources.textPutIn, 0, this);
        confirmButton = new Widget(TextResources.textDestroy, 1, this);
        backButton = new Widget(TextResources.textMenu, 10, this);
        title = TextResources.textSplitItem;
        // Each branch sets filterMode, a confirm widget whose action id picks the case in
        // onRelease, and a title. Types 8 and 14 leave filterMode as it was.
        if (b == 1) {
            filterMode = 2;
            confirmButton = new Widget(TextResources.textInspect, 2, this);
            title = TextResources.textInspectItem;
        } else if (b == 21) {
            filterMode = 1;
            confirmButton = new Widget(TextResources.textInspect, 22, this);
            title = TextResources.textInspectItem;
        } else if (b == 2) {
            filterMode = 4;
            confirmButton = new Widget(TextResources.textHole, 3, this);
            title = TextResources.textHoleItem;
        } else if (b == 3) {
            filterMode = 2;
            confirmButton = new Widget(TextResources.textSplitStone, 4, this);
            title = TextResources.textTakeStoneInspect;
        } else if (b == 4) {
            filterMode = 1;
            confirmButton = new Widget(TextResources.textMergeStone, 5, this);
            secondaryButton = new Widget(TextResources.textAll, 8, this);
            title = TextResources.textCombineStone;
        } else if (b == 7) {
            filterMode = 3;
            confirmButton = new Widget(TextResources.textTransform, 7, this);
            title = TextResources.textStrengthenTransform;
        } else if (b == 8) {
            confirmButton = new Widget(TextResources.textUpgrade, 12, this);
            title = TextResources.textStrengthenEvil;
        } else if (b == 10) {
            filterMode = 2;
            confirmButton = new Widget(TextResources.textHoanMy, 13, this);
            title = TextResources.textHoanMyCap;
        } else if (b == 11) {
            filterMode = 2;
            confirmButton = new Widget(TextResources.textStrike, 14, this);
            title = TextResources.textHiddenStrike;
        } else if (b == 12) {
            filterMode = 3;
            confirmButton = new Widget(TextResources.textDock, 15, this);
            title = TextResources.textCraftSkill;
            // Type 12 drops the two-slot layout and uses one slot centred in the leftover width.
            slotPositions = new int[1][2];
            slotPositions[0][0] = panelX + gridWidth + (panelWidth55 - rowPadding * 3 - gridWidth) / 2;
            slotPositions[0][1] = slotCenterY;
        } else if (b == 13) {
            filterMode = 1;
            confirmButton = new Widget(TextResources.textDock, 18, this);
            title = TextResources.textSuperUpgradeStone;
        } else if (b == 14) {
            confirmButton = new Widget(TextResources.textCombineItem, 19, this);
            title = TextResources.textCombineEquip;
        } else if (b == 15) {
            filterMode = 5;
            confirmButton = new Widget(TextResources.textHole, 20, this);
            title = TextResources.textHoleItem;
        } else if (b == 19) {
            filterMode = 5;
            confirmButton = new Widget(TextResources.textHole, 3, this);
            title = TextResources.textHoleItem;
            // Type 19 shows the ingredient frame from the start, before any item is placed.
            hasIngredient = true;
        }
        InterfaceRenderer.positionWidget(backButton, 2);
        // Types 19 and 21 get no back button, which matches getButton returning null for them.
        if (b != 19 && b != 21) {
            children.add(backButton);
        }
        if (MainCanvas.hasPointerEvents) {
            // On pointer devices the confirm button goes to the bottom of the panel, a little
            // right of the slot area's middle.
            confirmButton.configure(panelX + gridWidth + (panelWidth55 - rowPadding * 3 - gridWidth) / 2 + slotSize * 3 / 4, panelY + panelHeight52 - Widget.defaultHeight / 2 - 10, null, confirmButton.label);
            children.add(confirmButton);
        }
        // The static slot array gets one entry per slot position, which empties every slot. Types
        // 12 and 21 get length 1, so any action that reads slotItems[1] needs a two-slot type.
        UpgradeScreen.slotItems = new Item[slotPositions.length];
        // Without pointer input the confirm and back widgets become the soft-key buttons, and the
        // close label gains the extra text.
        if (!MainCanvas.hasPointerEvents) {
            InterfaceRenderer.positionWidget(confirmButton, 1);
            closeButton.label = new StringBuffer(
                    String.valueOf(TextResources.textClose)).append(" ").append(TextResources.textCurrent).toString();
            if (b != 19 && b != 21) {
                rightButton = backButton;
            }
            leftButton = confirmButton;
        }
        if (MainCanvas.isTouchUiReady()) {
            altButton = closeButton;
            topButton = confirmButton;
        }
        // Keeps an existing selection inside the list bounds, except for type 21.
        if (selectedIndex >= 0 && b != 21) {
            clampSelection();
        }
    }

    /**
     * n is the action id carried by the widget that was released and n2 is its argument; most
     * cases check the slots first and show a message instead of sending when something is missing.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case -1: {
                // Goes back to the parent menu's own parent, or opens the chat panel when there is
                // no parent menu.
                if (parentMenu != null) {
                    parentMenu.activateFrom(parentMenu.parentMenu);
                    return;
                }
                MainCanvas.chatPanel.open();
                return;
            }
            // Put-in action: what it does depends on upgradeType, and nothing happens without a
            // selected item.
            case 0: {
                if (selectedItem == null) {
                    return;
                }
                if (upgradeType == 21) {
                    // Type 21 fills its only slot locally and sends nothing.
                    UpgradeScreen.slotItems[0] = selectedItem;
                    return;
                }
                if (upgradeType == 0) {
                    MessageSender.getInstance().sendTrade((byte) 0, (byte) 0, selectedItem.itemId, selectedItem.category2, (short) 1);
                    return;
                }
                if (upgradeType == 4) {
                    // Type 4 asks for a quantity: the "All" widget fires action 8 and the quantity
                    // widget fires action 9.
                    if (secondaryButton == null) {
                        secondaryButton = new Widget(TextResources.textAll, 8, this);
                    }
                    final ObjectList list = new ObjectList();
                    list.add(secondaryButton);
                    list.add(new Widget(TextResources.textQuantity, 9, this));
                    MainCanvas.showDialog(TextResources.msgEnterQuantity, list, true);
                    return;
                }
                if (upgradeType == 7) {
                    MessageSender.getInstance().sendByteTwoShorts((byte) 1, selectedItem.itemId, (short) 0);
                    return;
                }
                if (upgradeType == 8) {
                    MessageSender.getInstance().sendPairWithShorts((byte) 14, selectedItem.itemId, selectedItem.category2, (short) 1);
                    return;
                }
                if (upgradeType == 13) {
                    // Both entries fire action 17 with 28 or 29 as the argument, which action 17
                    // sends as the sub-command byte.
                    final ObjectList list2 = new ObjectList();
                    list2.add(new Widget(TextResources.textSuperStone, 17, 28, this));
                    list2.add(new Widget(TextResources.textMaterialStone, 17, 29, this));
                    MainCanvas.playerMenu.openMenu(list2, 2, TextResources.textSuperUpgradeStone);
                    return;
                }
                // Types 2, 19 and 15 send category-3 items as the main item. Matching items of the
                // ingredient category toggle the ingredient: picking the same id again clears it.
                // Any other item falls through to the final return and nothing is sent.
                if (upgradeType == 2) {
                    if (selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 1, selectedItem.itemId, selectedItem.category2, (short) n2);
                        return;
                    }
                    if (selectedItem.category2 == 4) {
                        if (ingredient != null && selectedItem.itemId == ingredient.itemId) {
                            ingredient = null;
                            return;
                        }
                        // For type 2 only these two ids become the ingredient; which request each
                        // one picks is decided in action 3.
                        if (selectedItem.itemId == 323 || selectedItem.itemId == 339) {
                            ingredient = selectedItem;
                            return;
                        }
                    }
                } else if (upgradeType == 19) {
                    if (selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 1, selectedItem.itemId, selectedItem.category2, (short) n2);
                        return;
                    }
                    if (selectedItem.category2 == 4) {
                        if (ingredient != null && selectedItem.itemId == ingredient.itemId) {
                            ingredient = null;
                            return;
                        }
                        if (selectedItem.itemId == 457) {
                            ingredient = selectedItem;
                            return;
                        }
                    }
                } else if (upgradeType == 15) {
                    if (selectedItem.category2 == 3) {
                        MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 1, selectedItem.itemId, selectedItem.category2, (short) n2);
                        return;
                    }
                    // Type 15 takes any item of category -8 as the ingredient.
                    if (selectedItem.category2 == -8) {
                        if (ingredient != null && selectedItem.itemId == ingredient.itemId) {
                            ingredient = null;
                            return;
                        }
                        ingredient = selectedItem;
                        return;
                    }
                } else {
                    // Every other type sends the item right away with sub-command 1 and the widget
                    // argument as the quantity.
                    MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 1, selectedItem.itemId, selectedItem.category2, (short) n2);
                    if ((upgradeType == 2 || upgradeType == 3 || upgradeType == 4 || upgradeType == 15) && UpgradeScreen.slotItems[1] != null) {
                        // A result left in the second slot from an earlier run is dropped after
                        // the send.
                        UpgradeScreen.slotItems[1] = null;
                        return;
                    }
                }
                return;
            }
            case 1: {
                // Default layout's destroy action, which needs an item in the first slot.
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemToTrade);
                    return;
                }
                MessageSender.getInstance().sendTrade((byte) 0, (byte) 1, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) 1);
                return;
            }
            // Inspect for type 1 needs both slots filled. Only the type and sub-command 4 are
            // sent; the item fields are zeros.
            case 2: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.msgNoStoneInspect);
                    return;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
            }
            // Hole action for types 2 and 19. The second slot is emptied first. The ingredient id
            // picks sub-command 33 or 34, type 19 sends a buy request carrying the ingredient id,
            // and with no ingredient sub-command 7 is sent. For type 2 with any other ingredient
            // id nothing is sent.
            case 3: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] != null) {
                    UpgradeScreen.slotItems[1] = null;
                }
                if (ingredient != null) {
                    if (ingredient.itemId == 339) {
                        MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 33, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) 1);
                        return;
                    }
                    if (ingredient.itemId == 323) {
                        MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 34, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) 1);
                        return;
                    }
                    if (upgradeType == 19) {
                        new StringBuffer(" potionBua id = ").append(ingredient.itemId);
                        MessageSender.getInstance().sendBuyRequest(upgradeType, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, ingredient.itemId);
                        return;
                    }
                } else {
                    MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 7, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) 1);
                    return;
                }
                return;
            }
            // Split-stone action for type 3, sub-command 6, after emptying the second slot.
            case 4: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] != null) {
                    UpgradeScreen.slotItems[1] = null;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 6, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) 1);
                return;
            }
            // Merge action for type 4: sends sub-command 5 with the whole quantity held in the
            // first slot.
            case 5: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] != null) {
                    UpgradeScreen.slotItems[1] = null;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 5, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, UpgradeScreen.slotItems[0].quantity);
                return;
            }
            case 9: {
                // Replaces any open dialog with an input box whose confirm widget fires action 6,
                // and keeps the box so action 6 can read it.
                MainCanvas.closeDialogs();
                amountField = MainCanvas.createInputBox(TextResources.msgEnterQuantity, new Widget(TextResources.textConfirm, 6, 0, this), TextResources.textCombineStone);
                MainCanvas.popupDialog = amountField;
                return;
            }
            case 6: {
                // A negative or unparseable entry becomes 1 while zero passes through: "abc" gives
                // 1, "-3" gives 1 and "0" gives 0.
                int int1 = 1;
                try {
                    int1 = Integer.parseInt(amountField.inputField.getText());
                    if (int1 < 0) {
                        int1 = 1;
                    }
                } catch (Exception ex3) {
                    int1 = 1;
                }
                sendQuantity(int1);
                MainCanvas.closeDialogs();
                return;
            }
            case 8: {
                if (selectedItem != null) {
                    // "All" uses the selected item's full quantity, and sendQuantity caps it again
                    // against the owned stack.
                    sendQuantity(selectedItem.quantity);
                }
                MainCanvas.closeDialogs();
                return;
            }
            case 7: {
                // Transform for type 7 sends both slot ids with code 2; if either slot is empty it
                // leaves the switch and sends nothing.
                if (UpgradeScreen.slotItems[0] == null || UpgradeScreen.slotItems[1] == null) {
                    break;
                }
                MessageSender.getInstance().sendByteTwoShorts((byte) 2, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[1].itemId);
                return;
            }
            case 10: {
                // Builds a menu of the other screens and leaves out the entry for the current
                // type. Each entry fires action 11 with its own argument, and on key-only devices
                // the close button comes first.
                final ObjectList list3 = new ObjectList();
                if (!MainCanvas.hasPointerEvents) {
                    list3.add(this.closeButton);
                }
                if (this.upgradeType != 1) {
                    list3.add(new Widget(TextResources.textInspectItem, 11, 9, (UpgradeScreen) this));
                }
                if (this.upgradeType != 4) {
                    list3.add(new Widget(TextResources.textCombineStone, 11, 12, (UpgradeScreen) this));
                }
                if (this.upgradeType != 2) {
                    list3.add(new Widget(TextResources.textHoleItem, 11, 10, (UpgradeScreen) this));
                }
                if (this.upgradeType != 3) {
                    list3.add(new Widget(TextResources.textTakeStoneInspect, 11, 13, (UpgradeScreen) this));
                }
                if (this.upgradeType != 6) {
                    list3.add(new Widget(TextResources.textShop, 11, 11, (UpgradeScreen) this));
                }
                MainCanvas.playerMenu.openMenu(list3, 2, TextResources.textMenu);
                return;
            }
            case 11: {
                // Sends the menu entry's argument as the screen code.
                MessageSender.getInstance().sendEquipSlot((byte) n2, (short) 0, (byte) 0);
                return;
            }
            case 12: {
                // Upgrade for type 8 needs both slots but sends only the first slot's id, category
                // and quantity.
                if (UpgradeScreen.slotItems[0] == null || UpgradeScreen.slotItems[1] == null) {
                    break;
                }
                MessageSender.getInstance().sendPairWithShorts((byte) 17, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, UpgradeScreen.slotItems[0].quantity);
                return;
            }
            // Actions 13 and 14 belong to types 10 and 11; both need the item and the second-slot
            // stone and send only a sub-command (20 or 22).
            case 13: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.msgNoHeartStone);
                    return;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 20, (short) 0, (byte) 0, (short) 0);
                return;
            }
            case 14: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.msgNoHeartStone);
                    return;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 22, (short) 0, (byte) 0, (short) 0);
                return;
            }
            case 15: {
                // Type 12's action sends sub-command 24 and needs only the first slot.
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 24, (short) 0, (byte) 0, (short) 0);
                return;
            }
            case 16: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 26, (short) 0, (byte) 0, (short) 0);
                return;
            }
            case 17: {
                // Sends the menu argument (28 or 29 from the type-13 menu) as the sub-command for
                // the selected item.
                if (selectedItem == null) {
                    break;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) n2, selectedItem.itemId, selectedItem.category2, (short) 0);
                break;
            }
            case 18: {
                // Type 13 needs both slots and sends sub-command 26, the same code action 16
                // sends.
                if (UpgradeScreen.slotItems[0] != null && UpgradeScreen.slotItems[1] != null) {
                    MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 26, (short) 0, (byte) 0, (short) 0);
                    break;
                }
                MainCanvas.showMessage(TextResources.msgNeedStonesForSuper);
                return;
            }
            case 19: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNeedStonesForSuper);
                    return;
                }
                if (UpgradeScreen.slotItems[1] != null) {
                    // For type 14 the second slot is marked stackable before sub-command 31 is
                    // sent.
                    UpgradeScreen.slotItems[1].isStackable = true;
                }
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 31, (short) 0, (byte) 0, (short) 0);
                return;
            }
            case 20: {
                // Type 15 sends a sell request carrying the ingredient id, or -1 when no
                // ingredient is chosen, after emptying the second slot.
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                if (UpgradeScreen.slotItems[1] != null) {
                    UpgradeScreen.slotItems[1] = null;
                }
                if (ingredient != null) {
                    MessageSender.getInstance().sendSellRequest(upgradeType, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, ingredient.itemId);
                    return;
                }
                MessageSender.getInstance().sendSellRequest(upgradeType, UpgradeScreen.slotItems[0].itemId, UpgradeScreen.slotItems[0].category2, (short) (-1));
                return;
            }
            case 22: {
                if (UpgradeScreen.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.msgNoItemPut);
                    return;
                }
                // Type 21 sends use-item code 2 for the slotted item and plays effect 53, starting
                // and ending at the slot's middle.
                if (upgradeType == 21) {
                    MessageSender.getInstance().sendUseItem((byte) 2, UpgradeScreen.slotItems[0].itemId);
                    addEffect((short) 53, 0, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2);
                    return;
                }
                break;
            }
            case 23: {
                // Second type-21 action, code 3; updateHint switches the confirm button to it once
                // the slot is filled.
                if (UpgradeScreen.slotItems[0] != null && upgradeType == 21) {
                    MessageSender.getInstance().sendUseItem((byte) 3, UpgradeScreen.slotItems[0].itemId);
                    return;
                }
                break;
            }
        }
    }

    // Sends the selected item with the amount capped at the owned quantity.
    private void sendQuantity(int quantity) {
        // Looks up the owned stack by category and id in the grid list; with no match nothing is
        // sent. Asking for 50 when 12 are owned sends 12.
        final Item item = Item.findItem(selectedItem.category2, selectedItem.itemId, items);
        if (item != null) {
            if (quantity > item.quantity) {
                quantity = item.quantity;
            }
            if (selectedItem != null) {
                MessageSender.getInstance().sendTradeOffer(upgradeType, (byte) 1, selectedItem.itemId, selectedItem.category2, (short) quantity);
            }
        }
    }

    public final void drawStats(final Painter painter) {
        if (upgradeType == 4) {
            if (UpgradeScreen.slotItems[0] != null) {
                // Index into the ratio labels, counted in groups of six ids from 44, or from 221
                // for ids of 221 and up: id 50 gives 0 and reads label 1, id 223 gives 2 and reads
                // label 3. Out-of-range indexes draw nothing.
                int i = (UpgradeScreen.slotItems[0].itemId - 44) % 6;
                if (UpgradeScreen.slotItems[0].itemId >= 221) {
                    i = (UpgradeScreen.slotItems[0].itemId - 221) % 6;
                }
                if (i + 1 < UpgradeScreen.ratioLabels.length) {
                    final StringBuffer sb = new StringBuffer(String.valueOf(TextResources.textRatio));
                    final String s = UpgradeScreen.ratioLabels[i + 1];
                    Fonts.textFont.drawText(painter, sb.append(s).append("%").toString(),
                            statsX, gridY, 0);
                }
            }
        } else if (upgradeType == 7) {
            if (state == 0) {
                // The arrow image loads on first use; that frame returns without drawing and later
                // frames draw it.
                if (InterfaceRenderer.arrowSprite == null) {
                    InterfaceRenderer.arrowSprite = GameImage.loadScaled("/interface/muiten.png");
                    return;
                }
                // Draws a 33 by 14 piece of the arrow image, taken from x 20, below the first slot
                // and centred over the leftover width.
                painter.drawRegion(InterfaceRenderer.arrowSprite, 20, 0, 33, 14, 0, 
                    panelX + gridWidth + (panelWidth55 - gridWidth) / 2 - 2, 
                    slotPositions[0][1] + slotSize, 33);
            }
        } else if (upgradeType == 8) {
            if (UpgradeScreen.slotItems[0] != null) {
                Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.textRatio)).append(successRate).append("%").toString(), statsX, gridY, 0);
            }
        } else if (upgradeType == 8) {
            if (UpgradeScreen.slotItems[0] != null) {
                Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.textRatio)).append(successRate).append("%").toString(), statsX, gridY, 0);
            }
        } else if (upgradeType == 11 || upgradeType == 10) {
            if (UpgradeScreen.slotItems[1] != null) {
                // The ratio reads 25% for id 226 and "< 5"% for any other stone. Ids 221 to 226
                // also print a second line taken from arrayLevelRanges at index 0 to 5.
                String str = "< 5";
                if (UpgradeScreen.slotItems[1].itemId == 226) {
                    str = "25";
                }
                Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.textRatio)).append(str).append("%").toString(), statsX, gridY, 0);
                if (UpgradeScreen.slotItems[1].itemId >= 221 && UpgradeScreen.slotItems[1].itemId <= 226) {
                    Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.textRemoveSkill)).append(TextResources.arrayLevelRanges[UpgradeScreen.slotItems[1].itemId - 221]).toString(), statsX, gridY + MainCanvas.lineHeight, 0);
                }
            }
        } else if (upgradeType == 13 && UpgradeScreen.slotItems[0] != null && UpgradeScreen.slotItems[1] != null) {
            // Type 13 shows the ratio only once both slots are filled.
            Fonts.textFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.textRatio)).append(successRate).append("%").toString(), statsX, gridY, 0);
        }
    }

    public final void drawExtra(final Painter painter) {
        // Type 19 draws its frame two slots above the lowered first slot, plus 5, which lands one
        // slot above the centre line. Other types draw it a slot plus 3 above the first slot, and
        // only while hasIngredient is set.
        if (upgradeType == 19) {
            InterfaceRenderer.drawSlotFrame(painter, slotPositions[0][0], slotPositions[0][1] - 2 * slotSize + 5, slotSize, slotSize, (byte) 1, 3);
            if (ingredient != null) {
                ingredient.drawIcon(painter, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2 - 2 * slotSize + 5, slotSize, ingredient.sellType, (short) 1);
            }
        } else if (hasIngredient) {
            InterfaceRenderer.drawSlotFrame(painter, slotPositions[0][0], slotPositions[0][1] - slotSize - 3, slotSize, slotSize, (byte) 1, 3);
            if (ingredient != null) {
                ingredient.drawIcon(painter, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2 - slotSize - 3, slotSize, ingredient.sellType, (short) 1);
            }
        }
    }

    public final void drawSelection(final Painter painter, final int x, final int y, final Item item) {
        // Marks the grid cell whose item has the same id and category as the item in the first
        // slot.
        if (UpgradeScreen.slotItems[0] != null && UpgradeScreen.slotItems[0].itemId == item.itemId && UpgradeScreen.slotItems[0].category2 == item.category2) {
            painter.drawImage(InterfaceRenderer.selectionSprite, x, y - slotSize / 2 + 2, 36);
        }
    }

    public final boolean hasItem(final short n, final byte b) {
        // Reports no item held for any id and category.
        return false;
    }

    public final void reset() {
        // Clears the popup flag and pulls the selection back inside the list.
        popupShown = false;
        clampSelection();
    }

    public final ObjectList getSelectionList() {
        ObjectList subItems = null;
        // The grid entry at selectedIndex becomes the selected item and the action button is reset
        // to put-in with argument 1. If that entry is null the earlier selection is kept. The
        // return value is the selected item's sub-items, or null with no selection.
        final Item item = (Item) items.get(selectedIndex);
        if (item != null) {
            selectedItem = item;
            actionButton.label = TextResources.textPutIn;
            actionButton.actionArg = 1;
        }
        if (selectedItem != null) {
            subItems = selectedItem.getSubItems();
        }
        return subItems;
    }

    public final void update5() {
        // Type 0 advances only on every fifth tick. The first step launches effect 75 from slot 0
        // to slot 1 and sets the end tick, e.g. at tick 5 with a width term of 72 it is 5 + 11 +
        // 72 / 5 = 30. At the end it plays effect 53 on slot 1, returns to state 0 and empties
        // slot 0.
        if (upgradeType == 0) {
            if (this.state == 1) {
                ++this.stateTimer;
                if (this.stateTimer % 5 == 0) {
                    if (this.stateDuration == 0) {
                        this.addEffect((short) 75, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
                        UpgradeScreen.slotItems[0].isStackable = true;
                        this.stateDuration = this.stateTimer + 11 + ((this.panelWidth55 - this.rowPadding * 3 - this.gridWidth) / 6 << 2) / 5;
                    } else if (this.stateTimer >= this.stateDuration) {
                        this.addEffect((short) 53, 0, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
                        state = 0;
                        this.stateTimer = 0;
                        this.stateDuration = 0;
                        UpgradeScreen.slotItems[0] = null;
                        if (UpgradeScreen.slotItems[1] != null) {
                            final Item item = UpgradeScreen.slotItems[1];
                            item.isStackable = false;
                        }
                    }
                }
            }
        } else if (upgradeType == 1 || upgradeType == 10 || upgradeType == 11 || upgradeType == 13 || upgradeType == 8 || upgradeType == 21) {
            // These types hand their animation to updateResult.
            updateResult();
        } else if (upgradeType == 2 || upgradeType == 19 || upgradeType == 3 || upgradeType == 4 || upgradeType == 7 || upgradeType == 14 || upgradeType == 15) {
            final UpgradeScreen upgradeScreen2 = this;
            // Runs every tick in state 1. The first tick sets the end tick; type 7 offsets the
            // effects by a quarter slot and resets the first item's enhance level, and other types
            // mark the first item stackable.
            if (upgradeScreen2.state == 1) {
                ++upgradeScreen2.stateTimer;
                if (upgradeScreen2.stateDuration == 0) {
                    int i = 0;
                    if (upgradeScreen2.upgradeType == 7) {
                        UpgradeScreen.slotItems[0].enhanceLevel = 0;
                        i = upgradeScreen2.slotSize / 4;
                    } else {
                        final Item item2 = UpgradeScreen.slotItems[0];
                        item2.isStackable = true;
                    }
                    upgradeScreen2.addEffect((short) 75, 0, upgradeScreen2.slotPositions[0][0] + upgradeScreen2.slotSize / 2 + i, upgradeScreen2.slotPositions[0][1] + upgradeScreen2.slotSize / 2 + i, upgradeScreen2.slotPositions[1][0] + upgradeScreen2.slotSize / 2 + i, upgradeScreen2.slotPositions[1][1] + upgradeScreen2.slotSize / 2 + i);
                    if (upgradeScreen2.ingredient != null) {
                        // The ingredient gets its own effect from its frame above slot 0 to slot
                        // 1, then it is cleared so it is used once.
                        upgradeScreen2.addEffect((short) 75, 0, upgradeScreen2.slotPositions[0][0] + upgradeScreen2.slotSize / 2 + i, upgradeScreen2.slotPositions[0][1] + upgradeScreen2.slotSize / 2 + i - upgradeScreen2.slotSize - 2, upgradeScreen2.slotPositions[1][0] + upgradeScreen2.slotSize / 2 + i, upgradeScreen2.slotPositions[1][1] + upgradeScreen2.slotSize / 2 + i);
                        upgradeScreen2.ingredient = null;
                    }
                    // With no offset, panelWidth55 240 and gridWidth 120 this is (120 / 6 << 2) /
                    // 5 = 16, so on tick 1 the end tick is 1 + 11 + 16 = 28.
                    upgradeScreen2.stateDuration = upgradeScreen2.stateTimer + 11 + ((upgradeScreen2.panelWidth55 - i * 3 - upgradeScreen2.gridWidth) / 6 << 2) / 5;
                } else if (upgradeScreen2.stateTimer >= upgradeScreen2.stateDuration) {
                    int j = 0;
                    if (upgradeScreen2.upgradeType == 7) {
                        j = upgradeScreen2.slotSize / 4;
                    }
                    upgradeScreen2.addEffect((short) 53, 0, upgradeScreen2.slotPositions[1][0] + upgradeScreen2.slotSize / 2 + j, upgradeScreen2.slotPositions[1][1] + upgradeScreen2.slotSize / 2 + j, upgradeScreen2.slotPositions[1][0] + upgradeScreen2.slotSize / 2 + j, upgradeScreen2.slotPositions[1][1] + upgradeScreen2.slotSize / 2 + j);
                    // At the end tick the result is placed and state 2 begins. Type 7 copies
                    // PacketHandlers.mode into the second item's enhance level. Other types move
                    // the first item into the second slot, except type 4, which keeps its second
                    // slot, and then empty the first slot.
                    state = 2;
                    upgradeScreen2.stateTimer = 0;
                    upgradeScreen2.stateDuration = 0;
                    if (UpgradeScreen.slotItems[0] != null) {
                        if (upgradeScreen2.upgradeType == 7) {
                            UpgradeScreen.slotItems[1].enhanceLevel = PacketHandlers.mode;
                        } else {
                            if (upgradeScreen2.upgradeType != 4) {
                                UpgradeScreen.slotItems[1] = UpgradeScreen.slotItems[0];
                            }
                            if (UpgradeScreen.slotItems[1] != null) {
                                final Item item3 = UpgradeScreen.slotItems[1];
                                item3.isStackable = false;
                            }
                            UpgradeScreen.slotItems[0] = null;
                            upgradeScreen2.ingredient = null;
                        }
                    }
                    if (upgradeScreen2.upgradeType == 14) {
                        // For type 14 the second slot gets a new Item built from the category-3
                        // grid entry whose id equals selectedId; the loop doesn't stop, so the
                        // last match wins.
                        for (int k = 0; k < upgradeScreen2.items.size(); ++k) {
                            final Item item4 = (Item) upgradeScreen2.items.get(k);
                            if (item4.category2 == 3 && item4.itemId == upgradeScreen2.selectedId) {
                                final Item slot = new Item((byte) 3, item4.itemId, item4.typeId, (short) 0, item4.sellType, item4.enhanceLevel);
                                UpgradeScreen.slotItems[1] = slot;
                            }
                        }
                    }
                }
            } else if (upgradeScreen2.state == 2) {
                ++upgradeScreen2.stateTimer;
                // State 2 holds the result for 20 ticks, then shows the stored message and returns
                // to idle.
                if (upgradeScreen2.stateTimer >= 20) {
                    state = 0;
                    upgradeScreen2.stateTimer = 0;
                    upgradeScreen2.stateDuration = 0;
                    MainCanvas.showMessage(upgradeScreen2.message);
                }
            }
        } else if (upgradeType == 12) {
            if (this.state == 1) {
                ++this.stateTimer;
                // Type 12 plays effects 76 and 53 on its one slot at tick 2 and finishes at tick
                // 30 with the stored message.
                if (this.stateTimer == 2) {
                    this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                    this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                }
                if (this.stateTimer >= 30) {
                    state = 0;
                    this.stateTimer = 0;
                    MainCanvas.showMessage(this.message);
                }
            }
        }
    }

    public final void refreshIngredient() {
        // Type 2 shows the ingredient frame only when the first item's hasHeader is 4 or more, and
        // otherwise drops any ingredient chosen before. Types 19 and 15 show it whenever the first
        // slot is filled.
        if (upgradeType == 2) {
            hasIngredient = false;
            if (UpgradeScreen.slotItems[0] != null) {
                if (UpgradeScreen.slotItems[0].hasHeader >= 4) {
                    hasIngredient = true;
                } else {
                    ingredient = null;
                }
            }
        } else if (upgradeType == 19) {
            hasIngredient = false;
            if (UpgradeScreen.slotItems[0] != null) {
                hasIngredient = true;
            }
        } else if (upgradeType == 15) {
            hasIngredient = false;
            if (UpgradeScreen.slotItems[0] != null) {
                hasIngredient = true;
            }
        }
    }

    public final Widget getButton() {
        // Matches layoutSlots, which adds no back button for types 19 and 21.
        if (upgradeType == 19 || upgradeType == 21) {
            return null;
        }
        return backButton;
    }

    public final void removeItem(final short n) {
        int n2 = -1;
        // Removes only the first entry with this id, whatever its category; an id not in the list
        // leaves it unchanged.
        for (int i = 0; i < items.size(); ++i) {
            if (((Item) items.get(i)).itemId == n) {
                n2 = i;
                break;
            }
        }
        if (n2 >= 0) {
            items.removeAt(n2);
        }
    }

    public final void updateHint() {
        // Points the confirm button at action 22 while the slot is empty and at action 23 once it
        // is filled.
        if (UpgradeScreen.slotItems[0] == null) {
            confirmButton.label = TextResources.textInspect;
            confirmButton.actionId = 22;
        } else {
            confirmButton.label = TextResources.textSplitStone;
            confirmButton.actionId = 23;
        }
    }

	public static void initStatics() {
	}

	static {
		// Runs once when the class loads; initStaticFields in turn calls the empty initStatics.
		Static.regClass(126);
		initStaticFields();
	}

	public static void initStaticFields() {
		Loader.addValue(134);
		initStatics();

	}

	public static void clears() {
		// Drops the static panel reference held by the class.
		instance = null;

	}

}
