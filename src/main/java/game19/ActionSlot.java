/*
 * Lays out a crafting window whose slots, buttons and title are chosen by a numeric craft type. It
 * turns button presses into packets sent through PacketSender2, draws per-type ratio text and an
 * optional extra-material box, and animates finished operations. layoutGrid must run first,
 * because it builds slotPositions, the buttons and the static CraftWindow.slotItems array that the
 * other methods index. slotItems is shared state: put-in and single-slot actions write it, action
 * cases read and clear it, and updateAnimation moves items from slot 0 to slot 1. Animation is
 * driven by phase: once phase becomes 1, an effect travels between slots, and a later tick moves
 * to phase 2 or 0 and shows a message.
 */
package game19;

/**
 * Adds to CraftWindow an optional extra material chosen from the inventory, a highlight flag for
 * its box, and the dialog state that the quantity flow needs.
 */
public final class ActionSlot extends CraftWindow {
    /**
     * Static handle to a window; clears() resets it to null.
     */
    public static ActionSlot instance;
    /**
     * Set or toggled by the put-in action for craft types 2, 15 and 19. Its typeId selects which
     * packet the hole actions (3 and 20) send. The animation and refreshHighlight clear it.
     */
    private Item extraItem;
    /**
     * When true and the type is not 19, drawExtra draws a bordered box one cell above slot 0 for
     * the extra item. layoutGrid sets it for type 19, and refreshHighlight recomputes it from slot
     * 0.
     */
    private boolean highlighted = false;
    /**
     * Written by action 9 when the quantity dialog opens and read by action 6, so action 6 relies
     * on action 9 having run first.
     */
    private PromptDialog amountDialog;
    public int count = 0;
    /**
     * Shown by drawStats as the ratio percentage for types 8 and 13.
     */
    public byte percent = 0;
    public ObjectList itemList = new ObjectList();
    public short slot = (short) -1;
    /**
     * During the type 14 animation, the inventory is searched for a kind 3 item with this typeId,
     * and a copy of it is placed in slot 1.
     */
    public short targetId = (short) -1;
    public String text = "";

    static {
        Static.regClass(126);
        cinitclone();
    }

    public ActionSlot(byte type) {
        super(type, -1);
    }

    /**
     * Rebuilds the whole window for the given craft type: slot coordinates, scroll range, buttons,
     * title and a fresh slotItems array. It resets the extra item and highlight first, so a
     * selection from the previous type does not carry over into the new one.
     */
    public final void layoutGrid(byte type, int param) {
        this.craftType = type;
        // slot start X = panel + gridWidth + (1/6 of leftover) + 4
        int startX = this.panelX + this.gridWidth + (this.panelWidth31 - this.margin * 3 - this.gridWidth) / 6 + 4;
        // Y = panel middle - cellSize/2
        int startY = this.panelY + this.panelHeight30 / 2 - this.cellSize / 2;
        // startX puts the slots one sixth of the space left beside the grid past its edge.
        // Example: panelX 10, gridWidth 150, panelWidth31 300, margin 10 leaves 300 - 30 - 150 =
        // 120, one sixth is 20, so startX = 10 + 150 + 20 + 4 = 184.
        this.extraItem = null;
        this.highlighted = false;
        // Type 21 uses one slot, moved 1.5 cells right and two thirds of a cell down; with
        // cellSize 24 that is +36 and +16.
        if (type == 21) {
            // Single slot layout
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = startX + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = startY + this.cellSize * 2 / 3;
        } else {
            // Standard 2-slot layout: material + result, spaced apart
            this.slotPositions = new int[2][2];
            // Slot 1 sits four sixths of the leftover space right of slot 0; with leftover 120
            // that is 80, so slots at 184 and 264.
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            // Slot 2 X = slot1_X + 4 * (1/6 of leftover)
            this.slotPositions[1][0] = startX + ((this.panelWidth31 - this.margin * 3 - this.gridWidth) / 6 << 2);
            this.slotPositions[1][1] = startY;
            // Type 19 drops slot 0 by cellSize - 5, and drawExtra draws the extra box 2 * cellSize
            // - 5 above slot 0. With cellSize 24 the slot sits at startY + 19 and the box at
            // startY - 24, one cell above the row.
            if (type == 19) {
                // Offset slot 1 down by cellSize - 5
                this.slotPositions[0][1] = startY + this.cellSize - 5;
            }
        }
        // Integer division, so a partial column is dropped. cellSize must be non-zero and no
        // larger than gridWidth, or columns is zero and the next line divides by it.
        this.columns = this.gridWidth / this.cellSize;
        // Scroll amount = (rows needed * cellSize) - visible height
        int scrollRange = ((Hero.inventoryCap - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        // Default buttons: "Put in" (confirm), "Destroy" (primary), "Menu" (back)
        this.confirmButton = new MenuItem(GameStrings.putInLabel, 0, this);
        // The second MenuItem argument is the action code that onRelease switches on: confirm
        // sends 0, this button 1, and back 10, which opens the dropdown menu.
        this.primaryButton = new MenuItem(GameStrings.destroyLabel, 1, this);
        this.backButton = new MenuItem(GameStrings.menuLabel, 10, this);
        // Types not matched below keep these default labels. Types 8 and 14 set no slotCount, so
        // it keeps its earlier value.
        this.title = GameStrings.splitItemLabel;

        // Per-craftType button/title overrides
        if (type == 1) {
            // Socket: "Socket" button
            this.slotCount = 2;
            this.primaryButton = new MenuItem(GameStrings.socketLabel, 2, this);
            this.title = GameStrings.socketItemLabel;
        } else if (type == 21) {
            this.slotCount = 1;
            // Action 22 is the single-slot socket case; updateButtonState later swaps this button
            // between 22 and 23 depending on whether slot 0 is filled.
            this.primaryButton = new MenuItem(GameStrings.socketLabel, 22, this);
            this.title = GameStrings.socketItemLabel;
        } else if (type == 2) {
            // Hole punch: "Hole" button
            this.slotCount = 4;
            this.primaryButton = new MenuItem(GameStrings.holeLabel, 3, this);
            this.title = GameStrings.holeItemLabel;
        } else if (type == 3) {
            // Gem removal: "Remove Gem" button
            this.slotCount = 2;
            this.primaryButton = new MenuItem(GameStrings.removeGemLabel, 4, this);
            this.title = GameStrings.takeGemLabel;
        } else if (type == 4) {
            // Gem merge: "Merge Gem" + "All"
            this.slotCount = 1;
            this.primaryButton = new MenuItem(GameStrings.mergeGemLabel, 5, this);
            // Type 4 also gets an "All" button (action 8), which uses the whole stack of the
            // selected item.
            this.spareButton = new MenuItem(GameStrings.allLabel, 8, this);
            this.title = GameStrings.mergeGemSocketLabel;
        } else if (type == 7) {
            this.slotCount = 3;
            this.primaryButton = new MenuItem(GameStrings.transformLabel, 7, this);
            this.title = GameStrings.transformEnhanceLabel;
        } else if (type == 8) {
            this.primaryButton = new MenuItem(GameStrings.upgradeLabel, 12, this);
            this.title = GameStrings.evilEnhanceLabel;
        } else if (type == 10) {
            this.slotCount = 2;
            this.primaryButton = new MenuItem(GameStrings.perfectLabel, 13, this);
            this.title = GameStrings.perfectTitleLabel;
        } else if (type == 11) {
            this.slotCount = 2;
            this.primaryButton = new MenuItem(GameStrings.triggerLabel, 14, this);
            this.title = GameStrings.hiddenTriggerLabel;
        } else if (type == 12) {
            this.slotCount = 3;
            this.primaryButton = new MenuItem(GameStrings.smashLabel, 15, this);
            this.title = GameStrings.addCraftLabel;
            // Type 12 replaces the two-slot array with one slot centred in the leftover space.
            // With the numbers above, 10 + 150 + 120 / 2 = 220, so slotItems gets length 1.
            this.slotPositions = new int[1][2];
            // Single centered slot
            this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.panelWidth31 - this.margin * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = startY;
        } else if (type == 13) {
            this.slotCount = 1;
            this.primaryButton = new MenuItem(GameStrings.smashLabel, 18, this);
            this.title = GameStrings.superGemLabel;
        } else if (type == 14) {
            this.primaryButton = new MenuItem(GameStrings.combineItemsLabel, 19, this);
            this.title = GameStrings.combineEquipLabel;
        } else if (type == 15) {
            // Hole punch batch
            this.slotCount = 5;
            this.primaryButton = new MenuItem(GameStrings.holeLabel, 20, this);
            this.title = GameStrings.holeItemLabel;
        } else if (type == 19) {
            this.slotCount = 5;
            this.primaryButton = new MenuItem(GameStrings.holeLabel, 3, this);
            this.title = GameStrings.holeItemLabel;
            // Type 19 starts with the extra box shown; refreshHighlight recomputes this flag.
            this.highlighted = true;
        }

        // Position and add "Menu" (back) button
        UiRenderer.positionSlot(this.backButton, 2);
        if (type != 19 && type != 21) {
            this.children.add(this.backButton);
        }

        // If has pointer (touch), position primary button at bottom-center
        if (GameMain.hasPointer) {
            // With pointer input, the primary button is centred in the leftover space, moved three
            // quarters of a cell right, and sits 10 pixels plus half a button height above the
            // panel bottom.
            this.primaryButton.setLayout(
                this.panelX + this.gridWidth + (this.panelWidth31 - this.margin * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4,
                this.panelY + this.panelHeight30 - MenuItem.defaultHeight / 2 - 10,
                (byte[][]) null,
                this.primaryButton.label);
            this.children.add(this.primaryButton);
        }

        // Sized to the slot layout: 1 for types 12 and 21, 2 for the rest. A new array drops any
        // items left in slots from before.
        CraftWindow.slotItems = new Item[this.slotPositions.length];

        if (!GameMain.hasPointer) {
            UiRenderer.positionSlot(this.primaryButton, 1);
            // Without pointer input, the primary button goes to soft-key position 1, and the close
            // button's label is built from two strings joined by a space.
            this.closeButton.label = GameStrings.closeLabel + " " + GameStrings.currentLabel;
            if (type != 19 && type != 21) {
                // Key navigation maps left to back, except where types 19 and 21 leave back out of
                // the window, and maps up to the primary button.
                this.leftButton = this.backButton;
            }
            this.upButton = this.primaryButton;
        }

        // With virtual keys, right closes the window and focus starts on the primary button.
        if (GameMain.usesVirtualKeys()) {
            this.rightButton = this.closeButton;
            this.focusButton = this.primaryButton;
        }

        // Re-clamps an existing selection to the new grid; type 21 skips this.
        if (this.selectedIndex >= 0 && type != 21) {
            this.clampSelection();
        }
    }

    /**
     * action is the code stored in the pressed MenuItem. For four-argument MenuItems, the third
     * number arrives as param, as cases 11 and 17 use it. Cases that return skip nothing further,
     * since no code follows the switch.
     */
    public final void onRelease(int action, int param) {
        switch (action) {
            case -1: // Back
                // Back returns to the grandparent screen through the parent; with no parent, it
                // goes to the HUD's alt-server connection instead.
                if (this.parentScreen != null) {
                    this.parentScreen.show(this.parentScreen.parentScreen);
                    return;
                }
                GameMain.hud.connectToAltServer();
                break;
            case 0: // CONFIRM (Put in)
                // Put-in does nothing until an inventory item has been selected through
                // selectItem.
                if (this.selectedItem != null) {
                    // Type 21 fills its only slot locally and sends no packet; the socket packet
                    // goes out later through action 22.
                    if (this.craftType == 21) {
                        // Single-slot socket mode - just place item in slot
                        CraftWindow.slotItems[0] = this.selectedItem;
                    } else if (this.craftType == 0) {
                        // Upgrade craft - send to server
                        PacketSender2.getInstance().sendFiveFields((byte) 0, (byte) 0, this.selectedItem.typeId, this.selectedItem.kind, (short) 1);
                    } else if (this.craftType == 4) {
                        // Gem merge - show quantity prompt
                        if (this.spareButton == null) {
                            // Created here when the layout did not already make it, so the option
                            // list always offers "All" (action 8) next to a custom quantity entry
                            // (action 9).
                            this.spareButton = new MenuItem(GameStrings.allLabel, 8, this);
                        }
                        ObjectList options = new ObjectList();
                        options.add(this.spareButton);
                        options.add(new MenuItem(GameStrings.quantityLabel, 9, this));
                        GameMain.showOptionList(GameStrings.enterQuantityMessage, options, true);
                    } else if (this.craftType == 7) {
                        // Transform enhance
                        PacketSender2.getInstance().sendByteTwoShorts((byte) 1, this.selectedItem.typeId, (short) 0);
                    } else if (this.craftType == 8) {
                        // Evil enhance
                        PacketSender2.getInstance().sendByteShortByteShortOp3((byte) 14, this.selectedItem.typeId, this.selectedItem.kind, (short) 1);
                    } else if (this.craftType == 13) {
                        // Super gem - show gem type selection
                        ObjectList options = new ObjectList();
                        // The third arguments 28 and 29 come back as param in case 17 and are sent
                        // as the operation byte.
                        options.add(new MenuItem(GameStrings.superGemTypeLabel, 17, 28, this));
                        options.add(new MenuItem(GameStrings.materialGemLabel, 17, 29, this));
                        GameMain.activeMenu.open(options, 2, GameStrings.superGemLabel);
                    } else if (this.craftType == 2) {
                        // Hole punch
                        if (this.selectedItem.kind == 3) {
                            // Equip item
                            PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 1, this.selectedItem.typeId, this.selectedItem.kind, (short) param);
                        } else if (this.selectedItem.kind == 4) {
                            // Toggle the extra item selection
                            if (this.extraItem != null && this.selectedItem.typeId == this.extraItem.typeId) {
                                // Choosing the current extra item again deselects it. Only typeIds
                                // 323 and 339 can become the extra item; other kind 4 items are
                                // ignored.
                                this.extraItem = null;
                            } else if (this.selectedItem.typeId == 323 || this.selectedItem.typeId == 339) {
                                this.extraItem = this.selectedItem;
                            }
                        }
                    } else if (this.craftType == 19) {
                        if (this.selectedItem.kind == 3) {
                            PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 1, this.selectedItem.typeId, this.selectedItem.kind, (short) param);
                        } else if (this.selectedItem.kind == 4) {
                            // Same toggle as type 2, but only typeId 457 is accepted.
                            if (this.extraItem != null && this.selectedItem.typeId == this.extraItem.typeId) {
                                this.extraItem = null;
                            } else if (this.selectedItem.typeId == 457) {
                                this.extraItem = this.selectedItem;
                            }
                        }
                    } else if (this.craftType == 15) {
                        // Hole punch batch
                        if (this.selectedItem.kind == 3) {
                            PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 1, this.selectedItem.typeId, this.selectedItem.kind, (short) param);
                        } else if (this.selectedItem.kind == -8) {
                            // For type 15, any item of kind -8 can be toggled as the extra item.
                            if (this.extraItem != null && this.selectedItem.typeId == this.extraItem.typeId) {
                                this.extraItem = null;
                            } else {
                                this.extraItem = this.selectedItem;
                            }
                        }
                    } else {
                        // Default: send to server
                        PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 1, this.selectedItem.typeId, this.selectedItem.kind, (short) param);
                        // Default put-in: the selected item is sent with param as the amount, and
                        // slot 1 is emptied for the listed types.
                        if ((this.craftType == 2 || this.craftType == 3 || this.craftType == 4 || this.craftType == 15) && CraftWindow.slotItems[1] != null) {
                            CraftWindow.slotItems[1] = null;
                        }
                    }
                }
                break;
            case 1: // Destroy
                // Destroy needs an item in slot 0 and sends it with operation 1; otherwise a
                // message is shown.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.upgradeItemMessage);
                    return;
                }
                PacketSender2.getInstance().sendFiveFields((byte) 0, (byte) 1, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) 1);
                break;
            case 2: // Socket
                // Checks slot 0 and then slot 1, and reports the first one that is empty; the
                // packet itself carries only zero item fields.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                } else if (CraftWindow.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noGemMessage);
                } else {
                    PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 4, (short) 0, (byte) 0, (short) 0);
                }
                break;
            case 3: // Hole punch
                // Empties slot 1 before sending. Extra item 339 sends operation 33, and 323 sends
                // 34. Type 19 with any other extra item sends the alternate packet with that
                // item's id, and no extra item sends operation 7. An extra item that matches none
                // of these paths sends nothing.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] != null) {
                    CraftWindow.slotItems[1] = null;
                }
                if (this.extraItem != null) {
                    if (this.extraItem.typeId == 339) {
                        PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 33, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) 1);
                        return;
                    }
                    if (this.extraItem.typeId == 323) {
                        PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 34, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) 1);
                        return;
                    }
                    if (this.craftType == 19) {
                        new StringBuffer(" potionBua id = ").append(this.extraItem.typeId);
                        PacketSender2.getInstance().sendByteShortByteShortAlt(this.craftType, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, this.extraItem.typeId);
                        return;
                    }
                } else {
                    PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 7, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) 1);
                    return;
                }
                break;
            case 4: // Remove gem
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] != null) {
                    CraftWindow.slotItems[1] = null;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 6, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) 1);
                break;
            case 5: // Gem merge
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] != null) {
                    CraftWindow.slotItems[1] = null;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 5, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, CraftWindow.slotItems[0].quantity);
                break;
            case 6: {
                // Quantity confirmed from amount dialog
                int amount;
                // Unparsable text or a negative number becomes 1, while 0 is passed through
                // unchanged; applyAmount then caps the value at the stock in the inventory.
                try {
                    if ((amount = Integer.parseInt(this.amountDialog.inputField.getText())) < 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }
                this.applyAmount(amount);
                // Closes the dialog screens after the amount is sent.
                GameMain.clearScreens();
                return;
            }
            case 7: // Transform
                // Transform needs both slots and sends their two typeIds; with either slot empty
                // it does nothing and shows no message.
                if (CraftWindow.slotItems[0] != null && CraftWindow.slotItems[1] != null) {
                    PacketSender2.getInstance().sendByteTwoShorts((byte) 2, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[1].typeId);
                }
                break;
            case 8: // Use "All" quantity
                // "All" sends the selected item's full quantity, still capped by applyAmount.
                if (this.selectedItem != null) {
                    this.applyAmount(this.selectedItem.quantity);
                }
                GameMain.clearScreens();
                return;
            case 9: // Open custom quantity dialog
                // Screens are cleared before the dialog opens. The dialog's confirm item carries
                // action 6, and keeping the dialog lets case 6 read its input field.
                GameMain.clearScreens();
                this.amountDialog = GameMain.openAmountDialog(
                    GameStrings.enterQuantityMessage,
                    new MenuItem(GameStrings.confirmLabel, 6, 0, this),
                    GameStrings.mergeGemSocketLabel
                );
                GameMain.popup = this.amountDialog;
                return;
            case 10: { // Open dropdown menu
                // Lists the other operations and leaves out the entry for the current craft type;
                // the close button is listed only without pointer input. Each entry uses action
                // 11, with params 9, 12, 10, 13 and 11.
                ObjectList options = new ObjectList();
                if (!GameMain.hasPointer) {
                    options.add(this.closeButton);
                }
                if (this.craftType != 1) {
                    options.add(new MenuItem(GameStrings.socketItemLabel, 11, 9, this));
                }
                if (this.craftType != 4) {
                    options.add(new MenuItem(GameStrings.mergeGemSocketLabel, 11, 12, this));
                }
                if (this.craftType != 2) {
                    options.add(new MenuItem(GameStrings.holeItemLabel, 11, 10, this));
                }
                if (this.craftType != 3) {
                    options.add(new MenuItem(GameStrings.takeGemLabel, 11, 13, this));
                }
                if (this.craftType != 6) {
                    options.add(new MenuItem(GameStrings.shopLabel, 11, 11, this));
                }
                GameMain.activeMenu.open(options, 2, GameStrings.menuLabel);
                return;
            }
            case 11: // Dropdown action
                // param is cast to byte and sent as the first field with zeroed id and kind.
                PacketSender2.getInstance().sendByteShortByteAlt((byte) param, (short) 0, (byte) 0);
                break;
            case 12: // Upgrade
                if (CraftWindow.slotItems[0] != null && CraftWindow.slotItems[1] != null) {
                    // Upgrade needs both slots, sends slot 0 with its quantity as the last field,
                    // and stays silent when a slot is empty.
                    PacketSender2.getInstance().sendByteShortByteShortOp3((byte) 17, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, CraftWindow.slotItems[0].quantity);
                }
                break;
            case 13: // Perfect
                // Perfect needs slot 0, then slot 1; the missing one is reported with its own
                // message.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noSeaStoneMessage);
                } else {
                    PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 20, (short) 0, (byte) 0, (short) 0);
                }
                break;
            case 14: // Trigger
                // Same checks as Perfect, but it sends operation 22.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noSeaStoneMessage);
                } else {
                    PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 22, (short) 0, (byte) 0, (short) 0);
                }
                break;
            case 15: // Smash (add craft)
                // Only slot 0 is required here; the packet sends operation 24.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 24, (short) 0, (byte) 0, (short) 0);
                break;
            case 16:
                // Sends operation 26 like case 18, but checks only slot 0.
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 26, (short) 0, (byte) 0, (short) 0);
                break;
            case 17: // Super/Material gem type selection
                // Sends the gem type picked from the menu as the operation byte, together with the
                // selected item.
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) param, this.selectedItem.typeId, this.selectedItem.kind, (short) 0);
                }
                break;
            case 18: // Smash (super gem)
                // Both slots must be filled; otherwise needGemsMessage is shown.
                if (CraftWindow.slotItems[0] == null || CraftWindow.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.needGemsMessage);
                    return;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 26, (short) 0, (byte) 0, (short) 0);
                break;
            case 19: // Combine items
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.needGemsMessage);
                    return;
                }
                if (CraftWindow.slotItems[1] != null) {
                    // Slot 1 is marked selectable instead of being emptied before operation 31 is
                    // sent.
                    CraftWindow.slotItems[1].isSelectable = true;
                }
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 31, (short) 0, (byte) 0, (short) 0);
                break;
            case 20: // Hole punch (batch)
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                    return;
                }
                // Slot 1 is emptied. The extra item's typeId is sent, or -1 when none is chosen.
                if (CraftWindow.slotItems[1] != null) {
                    CraftWindow.slotItems[1] = null;
                }
                if (this.extraItem != null) {
                    PacketSender2.getInstance().sendByteShortByteShortOp2(this.craftType, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, this.extraItem.typeId);
                } else {
                    PacketSender2.getInstance().sendByteShortByteShortOp2(this.craftType, CraftWindow.slotItems[0].typeId, CraftWindow.slotItems[0].kind, (short) -1);
                }
                break;
            case 22: // Single-slot socket
                if (CraftWindow.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemMessage);
                } else if (this.craftType == 21) {
                    // Only type 21 sends. Effect 53 has the same start and end point, the centre
                    // of slot 0, so it plays in place.
                    PacketSender2.getInstance().sendByteShortOp4((byte) 2, CraftWindow.slotItems[0].typeId);
                    this.addEffect((short) 53, 0,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2,
                        this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2);
                }
                break;
            case 23: // Remove gem in single-slot socket mode
                // Removing a gem in single-slot mode sends operation 3 for the item in slot 0, and
                // only for type 21.
                if (CraftWindow.slotItems[0] != null && this.craftType == 21) {
                    PacketSender2.getInstance().sendByteShortOp4((byte) 3, CraftWindow.slotItems[0].typeId);
                }
                break;
        }
    }

    /**
     * Finds the inventory stack with the selected item's kind and typeId and caps the amount at
     * its quantity; for example, 50 asked with 12 in stock sends 12. If no stack matches, nothing
     * is sent. The amount is cast to short.
     */
    private void applyAmount(int amount) {
        Item stock;
        if ((stock = Item.findByKindAndId(this.selectedItem.kind, this.selectedItem.typeId, this.inventory)) != null) {
            if (amount > stock.quantity) {
                amount = stock.quantity;
            }
            if (this.selectedItem != null) {
                PacketSender2.getInstance().sendFiveFieldsMinusOne(this.craftType, (byte) 1, this.selectedItem.typeId, this.selectedItem.kind, (short) amount);
            }
        }
    }

    public final void drawStats(ScreenGraphics g) {
        if (this.craftType == 4) {
            if (CraftWindow.slotItems[0] != null) {
                // Grade cycles every 6 ids from 44, or from 221 for ids of 221 and up. For
                // example, id 50 gives grade 0 and id 229 gives grade 2; the cost shown is the
                // entry at grade + 1.
                int grade = (CraftWindow.slotItems[0].typeId - 44) % 6;
                if (CraftWindow.slotItems[0].typeId >= 221) {
                    grade = (CraftWindow.slotItems[0].typeId - 221) % 6;
                }
                if (grade + 1 < CraftWindow.costTable.length) {
                    Fonts.defaultFont.drawText(g,
                        GameStrings.ratioLabel + CraftWindow.costTable[grade + 1] + "%",
                        this.statLabelX, this.gridY, 0);
                }
            }
        } else if (this.craftType == 7) {
            if (this.phase == 0) {
                // The arrow sprite is loaded on the first phase 0 frame and drawn only on later
                // frames.
                if (UiRenderer.sprite16 == null) {
                    UiRenderer.sprite16 = GameImage.loadResource("/interface/muiten.png");
                } else {
                    g.drawRegion(UiRenderer.sprite16, 20, 0, 33, 14, 0,
                        this.panelX + this.gridWidth + (this.panelWidth31 - this.gridWidth) / 2 - 2,
                        this.slotPositions[0][1] + this.cellSize, 33);
                }
            }
        } else if (this.craftType == 8) {
            if (CraftWindow.slotItems[0] != null) {
                Fonts.defaultFont.drawText(g,
                    GameStrings.ratioLabel + this.percent + "%",
                    this.statLabelX, this.gridY, 0);
            }
        } else if (this.craftType == 8) {
            if (CraftWindow.slotItems[0] != null) {
                Fonts.defaultFont.drawText(g,
                    GameStrings.ratioLabel + this.percent + "%",
                    this.statLabelX, this.gridY, 0);
            }
        } else if (this.craftType == 11 || this.craftType == 10) {
            // The rate is 25% only for slot-1 item 226 and "< 5" otherwise. Ids 221 to 226 also
            // pick levelRangeLabels entries 0 to 5, drawn one row lower.
            if (CraftWindow.slotItems[1] != null) {
                String rateText = "< 5";
                if (CraftWindow.slotItems[1].typeId == 226) {
                    rateText = "25";
                }
                Fonts.defaultFont.drawText(g,
                    GameStrings.ratioLabel + rateText + "%",
                    this.statLabelX, this.gridY, 0);
                if (CraftWindow.slotItems[1].typeId >= 221 && CraftWindow.slotItems[1].typeId <= 226) {
                    Fonts.defaultFont.drawText(g,
                        GameStrings.subtractCraftLabel + GameStrings.levelRangeLabels[CraftWindow.slotItems[1].typeId - 221],
                        this.statLabelX, this.gridY + GameMain.rowHeight, 0);
                }
            }
        } else if (this.craftType == 13 && CraftWindow.slotItems[0] != null && CraftWindow.slotItems[1] != null) {
            // Type 13 shows the ratio only when both slots are filled.
            Fonts.defaultFont.drawText(g,
                GameStrings.ratioLabel + this.percent + "%",
                this.statLabelX, this.gridY, 0);
        }
    }

    public final void drawExtra(ScreenGraphics g) {
        // Type 19 draws its box 2 * cellSize - 5 above the lowered slot 0, which puts it one cell
        // above the normal row. Other types draw it cellSize + 3 above slot 0, and only when
        // highlighted is set.
        if (this.craftType == 19) {
            UiRenderer.drawBorderedBox(g,
                this.slotPositions[0][0],
                this.slotPositions[0][1] - this.cellSize * 2 + 5,
                this.cellSize, this.cellSize, (byte) 1, 3);
            if (this.extraItem != null) {
                this.extraItem.drawCard(g,
                    this.slotPositions[0][0] + this.cellSize / 2,
                    this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize * 2 + 5,
                    this.cellSize, this.extraItem.category, (short) 1);
            }
        } else if (this.highlighted) {
            UiRenderer.drawBorderedBox(g,
                this.slotPositions[0][0],
                this.slotPositions[0][1] - this.cellSize - 3,
                this.cellSize, this.cellSize, (byte) 1, 3);
            if (this.extraItem != null) {
                this.extraItem.drawCard(g,
                    this.slotPositions[0][0] + this.cellSize / 2,
                    this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3,
                    this.cellSize, this.extraItem.category, (short) 1);
            }
        }
    }

    /**
     * Draws sprite18 above a grid cell whose item matches slot 0 by both typeId and kind, so the
     * item already placed is visible in the inventory.
     */
    public final void drawDuplicateMarks(ScreenGraphics g, int x, int y, Item item) {
        if (CraftWindow.slotItems[0] != null
                && CraftWindow.slotItems[0].typeId == item.typeId
                && CraftWindow.slotItems[0].kind == item.kind) {
            g.drawImage(UiRenderer.sprite18, x, y - this.cellSize / 2 + 2, 36);
        }
    }

    /**
     * Reports that no item is contained, for every id and kind.
     */
    public final boolean containsItem(short id, byte kind) {
        return false;
    }

    public final void consumeMaterials() {
        // Hides the tooltip and keeps the selection inside the inventory bounds.
        this.tooltipShown = false;
        this.clampSelection();
    }

    /**
     * Takes the inventory item at selectedIndex. When that entry is null, the earlier selectedItem
     * is kept. It returns the selected item's skin list, or null if nothing was ever selected.
     */
    public final ObjectList selectItem() {
        ObjectList skins = null;
        Item item;
        if ((item = (Item) this.inventory.get(this.selectedIndex)) != null) {
            this.selectedItem = item;
            this.confirmButton.label = GameStrings.putInLabel;
            this.confirmButton.actionParam = 1;
        }
        if (this.selectedItem != null) {
            skins = this.selectedItem.getSkinList();
        }
        return skins;
    }

    public final void updateAnimation() {
        int offset;
        // Type 0 checks only every fifth tick. On its first check, it sends an effect from slot 0
        // to slot 1 and schedules the end: with leftover 120, ((120 / 6) << 2) / 5 = 16, so the
        // end comes 27 ticks later. At the end, slot 0 is emptied and phase returns straight to 0,
        // with no phase 2.
        if (this.craftType == 0) {
            if (this.phase == 1) {
                this.phaseTimer++;
                if (this.phaseTimer % 5 == 0) {
                    if (this.nextTick == 0) {
                        this.addEffect((short) 75, 0,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2);
                        CraftWindow.slotItems[0].isSelectable = true;
                        this.nextTick = this.phaseTimer + 11
                            + ((this.panelWidth31 - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
                    } else if (this.phaseTimer >= this.nextTick) {
                        this.addEffect((short) 53, 0,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2);
                        this.phase = 0;
                        this.phaseTimer = 0;
                        this.nextTick = 0;
                        CraftWindow.slotItems[0] = null;
                        if (CraftWindow.slotItems[1] != null) {
                            CraftWindow.slotItems[1].isSelectable = false;
                        }
                    }
                }
            }
        } else if (this.craftType != 1 && this.craftType != 10 && this.craftType != 11
                && this.craftType != 13 && this.craftType != 8 && this.craftType != 21) {
            // Types 1, 8, 10, 11, 13 and 21 are handed to updateCraft at the bottom. Of the rest,
            // types 2, 3, 4, 7, 14, 15 and 19 use the two-step animation below, and type 12 uses
            // its own timer.
            if (this.craftType != 2 && this.craftType != 19 && this.craftType != 3
                    && this.craftType != 4 && this.craftType != 7
                    && this.craftType != 14 && this.craftType != 15) {
                if (this.craftType == 12 && this.phase == 1) {
                    this.phaseTimer++;
                    // Both effects fire once at tick 2; at tick 30 the phase ends and the message
                    // is shown.
                    if (this.phaseTimer == 2) {
                        this.addEffect((short) 76, 0,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2);
                        this.addEffect((short) 53, 0,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2);
                    }
                    if (this.phaseTimer >= 30) {
                        this.phase = 0;
                        this.phaseTimer = 0;
                        GameMain.showMessage(this.soundKey);
                    }
                }
            } else if (this.phase == 1) {
                this.phaseTimer++;
                // nextTick 0 marks the start of phase 1. Type 7 resets slot 0's enhance level and
                // shifts the effects a quarter cell, while other types mark slot 0 as selectable.
                if (this.nextTick == 0) {
                    offset = 0;
                    if (this.craftType == 7) {
                        CraftWindow.slotItems[0].enhanceLevel = 0;
                        offset = this.cellSize / 4;
                    } else {
                        CraftWindow.slotItems[0].isSelectable = true;
                    }
                    this.addEffect((short) 75, 0,
                        this.slotPositions[0][0] + this.cellSize / 2 + offset,
                        this.slotPositions[0][1] + this.cellSize / 2 + offset,
                        this.slotPositions[1][0] + this.cellSize / 2 + offset,
                        this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    if (this.extraItem != null) {
                        // A chosen extra item gets its own effect starting cellSize + 2 above slot
                        // 0, and it is then cleared.
                        this.addEffect((short) 75, 0,
                            this.slotPositions[0][0] + this.cellSize / 2 + offset,
                            this.slotPositions[0][1] + this.cellSize / 2 + offset - this.cellSize - 2,
                            this.slotPositions[1][0] + this.cellSize / 2 + offset,
                            this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        this.extraItem = null;
                    }
                    // This uses margin * 3 like the slot layout, so the delay matches the slot
                    // gap. With panelWidth31 300, gridWidth 150 and margin 0: 150 / 6 = 25,
                    // shifted to 100, divided by 5 is 20, so nextTick = phaseTimer + 31.
                    this.nextTick = this.phaseTimer + 11
                        + ((this.panelWidth31 - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
                } else if (this.phaseTimer >= this.nextTick) {
                    // When the delay is over, the landing effect plays on slot 1 and phase 2
                    // starts with its timer reset.
                    offset = 0;
                    if (this.craftType == 7) {
                        offset = this.cellSize / 4;
                    }
                    this.addEffect((short) 53, 0,
                        this.slotPositions[1][0] + this.cellSize / 2 + offset,
                        this.slotPositions[1][1] + this.cellSize / 2 + offset,
                        this.slotPositions[1][0] + this.cellSize / 2 + offset,
                        this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    this.phase = 2;
                    this.phaseTimer = 0;
                    this.nextTick = 0;
                    if (CraftWindow.slotItems[0] != null) {
                        // Type 7 copies PacketHandlers.cachedType into slot 1's enhance level.
                        // Other types move the slot 0 item into slot 1, except type 4, which keeps
                        // slot 1, and then empty slot 0.
                        if (this.craftType == 7) {
                            CraftWindow.slotItems[1].enhanceLevel = PacketHandlers.cachedType;
                        } else {
                            if (this.craftType != 4) {
                                CraftWindow.slotItems[1] = CraftWindow.slotItems[0];
                            }
                            if (CraftWindow.slotItems[1] != null) {
                                CraftWindow.slotItems[1].isSelectable = false;
                            }
                            CraftWindow.slotItems[0] = null;
                            this.extraItem = null;
                        }
                    }
                    // The loop does not stop at a match, so the last kind 3 inventory item with
                    // targetId decides the copy placed in slot 1.
                    if (this.craftType == 14) {
                        for (int i = 0; i < this.inventory.size(); i++) {
                            Item invItem;
                            if ((invItem = (Item) this.inventory.get(i)).kind == 3 && invItem.typeId == this.targetId) {
                                Item copy = new Item((byte) 3, invItem.typeId, invItem.itemId, (short) 0, invItem.category, invItem.enhanceLevel);
                                CraftWindow.slotItems[1] = copy;
                            }
                        }
                    }
                }
            } else if (this.phase == 2) {
                this.phaseTimer++;
                // Phase 2 waits 20 ticks, then resets and shows soundKey as a message.
                if (this.phaseTimer >= 20) {
                    this.phase = 0;
                    this.phaseTimer = 0;
                    this.nextTick = 0;
                    GameMain.showMessage(this.soundKey);
                }
            }
        } else {
            this.updateCraft();
        }
    }

    public final void refreshHighlight() {
        // For type 2 the box shows only when the slot 0 item has 4 or more holes; with fewer holes
        // the extra item is dropped. With slot 0 empty, the box is hidden but the extra item is
        // kept.
        if (this.craftType == 2) {
            this.highlighted = false;
            if (CraftWindow.slotItems[0] != null) {
                if (CraftWindow.slotItems[0].holeCount >= 4) {
                    this.highlighted = true;
                } else {
                    this.extraItem = null;
                }
            }
        } else if (this.craftType == 19) {
            // Types 19 and 15 show the box whenever slot 0 holds an item.
            this.highlighted = false;
            if (CraftWindow.slotItems[0] != null) {
                this.highlighted = true;
            }
        } else if (this.craftType == 15) {
            this.highlighted = false;
            if (CraftWindow.slotItems[0] != null) {
                this.highlighted = true;
            }
        }
    }

    public final MenuItem getHelpButton() {
        // Types 19 and 21 have no back button in the window, so they return null here.
        if (this.craftType != 19 && this.craftType != 21) {
            return this.backButton;
        }
        return null;
    }

    public final void removeItem(short typeId) {
        // Removes only the first inventory entry with this typeId, whatever its kind.
        for (int i = 0; i < this.inventory.size(); i++) {
            if (((Item) this.inventory.get(i)).typeId == typeId) {
                this.inventory.removeAt(i);
                return;
            }
        }
    }

    public final void updateButtonState() {
        // An empty slot offers socketing (action 22), and a filled slot offers removal (action
        // 23).
        if (CraftWindow.slotItems[0] == null) {
            this.primaryButton.label = GameStrings.socketLabel;
            this.primaryButton.actionCode = 22;
        } else {
            this.primaryButton.label = GameStrings.removeGemLabel;
            this.primaryButton.actionCode = 23;
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        // Records value 134 in IntRegistry, then runs the empty initStatics.
        IntRegistry.addValue(134);
        initStatics();
    }

    public static void clears() {
        // Drops the static instance reference.
        instance = null;
    }
}
