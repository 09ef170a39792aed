/*
 * Runs a crafting panel whose mode, stored in kind, decides the slot layout, the buttons, the
 * requests sent through PacketSender2 and the animation that follows. buildSlots lays out the slot
 * cells, scroller and buttons for a mode. onRelease receives button action ids, checks the shared
 * CraftPanel.slots array and either sends a request or opens a menu or quantity prompt. Once phase
 * is set to 1, repeated calls to updateTimer advance a tick counter that plays effects, moves the
 * item from slot 0 to slot 1 and finally shows messageText. drawStats, drawExtras, updateCatalyst
 * and updateButton redraw or adjust the panel after a slot changes.
 */
package game26;

public final class CraftPanel2 extends CraftPanel {
    
    /**
     * The second base-constructor argument is fixed at -1. slotPositions, the buttons and the
     * slots array are not created here but in buildSlots.
     */
    public CraftPanel2(byte type) {
        super(type, -1);
    }
 
    /**
     * Rebuilds the whole layout for mode type. Steps that depend on the slot count run after the
     * per-mode branches, because mode 12 swaps in its own one-slot layout there. The flags
     * argument is not read.
     */
    public final void buildSlots(byte type, int flags) {
        this.kind = type;
        // The panel right of the grid is split into gaps of (panelWidth - slotCount*3 -
        // gridWidth)/6. For example, panelX 10, gridWidth 100, panelWidth 200 and slotCount 10
        // give a gap of 70/6 = 11 and startX = 10+100+11+4 = 125.
        int startX = this.panelX + this.gridWidth + ((this.panelWidth - this.slotCount * 3 - this.gridWidth) / 6) + 4;
        // Centres one cell vertically, so a slot's top edge sits half a cell above the panel's
        // midline.
        int startY = this.panelY + this.panelHeight / 2 - this.cellSize / 2;

        // Clears the catalyst choice and its frame, so neither carries over from the previous
        // mode.
        this.catalyst = null;
        this.showCatalyst = false;
        // Mode 21 has one slot, shifted right by 1.5 cells and down by two thirds of a cell. With
        // cellSize 24 and startX 125 it sits at x 161, 16 pixels below startY.
        if (type == 21) {
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = startX + ((this.cellSize * 3) / 2);
            this.slotPositions[0][1] = startY + ((this.cellSize << 1) / 3);
        } else {
            // Two slots on one row, the second four gaps to the right. With a gap of 11 it sits at
            // 125 + 44 = 169.
            this.slotPositions = new int[2][2];
            this.slotPositions[0][0] = startX;
            this.slotPositions[0][1] = startY;
            this.slotPositions[1][0] = startX + (((this.panelWidth - this.slotCount * 3 - this.gridWidth) / 6) << 2);
            this.slotPositions[1][1] = startY;
            // Mode 19 lowers the first slot by cellSize - 5. drawExtras then draws the catalyst
            // frame at that y minus 2*cellSize plus 5, which comes to exactly one cell above
            // startY.
            if (type == 19) {
                this.slotPositions[0][1] = startY + this.cellSize - 5;
            }
        }

        // Integer division drops any partial column. For example, gridWidth 100 with cellSize 24
        // gives 4 columns.
        this.columns = this.gridWidth / this.cellSize;
        // Total row height minus the visible height. For example, maxUnits 25 in 4 columns gives
        // (24/4+1) = 7 rows; 7*24 = 168, minus gridHeight 120, gives 48. The value goes negative
        // when everything fits.
        int maxScroll = ((Player.maxUnits - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollArea = new Scroller2(this.gridX, this.gridY, this.gridWidth, this.gridHeight, maxScroll, true);

        // Each ActionButton's numeric argument is the action id that onRelease switches on. The
        // confirm button made here is replaced in most of the mode branches below.
        this.actionButton = new ActionButton(Strings.putInLabel, 0, this);
        this.confirmButton = new ActionButton(Strings.destroyItemLabel, 1, this);
        this.backButton = new ActionButton(Strings.menuLabel, 10, this);

        this.titleText = Strings.splitItemLabel;

        // Each mode picks the confirm action and title, and most set filterMode. Modes 8 and 14
        // leave filterMode as it was before this call.
        if (type == 1) {
            this.filterMode = 2;
            this.confirmButton = new ActionButton(Strings.examineLabel, 2, this);
            this.titleText = Strings.examineItemLabel;
        } else if (type == 21) {
            this.filterMode = 1;
            this.confirmButton = new ActionButton(Strings.examineLabel, 22, this);
            this.titleText = Strings.examineItemLabel;
        } else if (type == 2) {
            this.confirmButton = new ActionButton(Strings.holeLabel, 3, this);
            this.titleText = Strings.holeItemLabel;
            this.filterMode = 4;
        } else if (type == 3) {
            this.confirmButton = new ActionButton(Strings.removeStoneLabel, 4, this);
            this.titleText = Strings.takeStoneLabel;
            this.filterMode = 2;
        } else if (type == 4) {
            this.confirmButton = new ActionButton(Strings.combineStoneShortLabel, 5, this);
            this.titleText = Strings.combineStoneLabel;
            this.filterMode = 1;
            // Only mode 4 gets the "all" button (action 8) here. onRelease creates it lazily if it
            // is still missing.
            this.helpButton = new ActionButton(Strings.allLabel, 8, this);
        } else if (type == 7) {
            this.confirmButton = new ActionButton(Strings.transformLabel, 7, this);
            this.titleText = Strings.transformStrengthenLabel;
            this.filterMode = 3;
        } else if (type == 8) {
            this.confirmButton = new ActionButton(Strings.upgradeLabel, 12, this);
            this.titleText = Strings.evilStrengthenLabel;
        } else if (type == 10) {
            this.confirmButton = new ActionButton(Strings.hoanMyLabel, 13, this);
            this.titleText = Strings.hoanMyLabel2;
            this.filterMode = 2;
        } else if (type == 11) {
            this.confirmButton = new ActionButton(Strings.kichLabel, 14, this);
            this.titleText = Strings.hiddenDragonKichLabel;
            this.filterMode = 2;
        } else if (type == 12) {
            this.confirmButton = new ActionButton(Strings.dapLabel, 15, this);
            this.titleText = Strings.addAuthorLabel;
            this.filterMode = 3;
            // Mode 12 discards the two-slot layout for a single slot centred between the grid and
            // the panel's right edge.
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.panelWidth - this.slotCount * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = startY;
        } else if (type == 13) {
            this.confirmButton = new ActionButton(Strings.dapLabel, 18, this);
            this.titleText = Strings.superUpgradeStoneLabel;
            this.filterMode = 1;
        } else if (type == 14) {
            this.confirmButton = new ActionButton(Strings.combineItemLabel, 19, this);
            this.titleText = Strings.combineEquipmentLabel;
        } else if (type == 15) {
            this.confirmButton = new ActionButton(Strings.holeLabel, 20, this);
            this.titleText = Strings.holeItemLabel;
            this.filterMode = 5;
        } else if (type == 19) {
            this.confirmButton = new ActionButton(Strings.holeLabel, 3, this);
            this.titleText = Strings.holeItemLabel;
            this.filterMode = 5;
            // For mode 19 the catalyst frame is on from the start. For modes 2 and 15,
            // updateCatalyst turns it on later.
            this.showCatalyst = true;
        }

        // The back button is always positioned. Modes 19 and 21 never add it as a child, and
        // getCancelButton returns null for them as well.
        InterfaceDrawer.positionWidget(this.backButton, 2);
        if (type != 19 && type != 21) this.childList.add(this.backButton);

        // On pointer devices the confirm button is an on-screen child placed near the bottom
        // centre of the slot area. On other devices it becomes a soft key instead.
        if (PirateGame.hasPointerEvents) {
            int btnX = this.panelX + this.gridWidth + (this.panelWidth - this.slotCount * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4;
            int btnY = this.panelY + this.panelHeight - ActionButton.defaultHeight / 2 - 10;
            this.confirmButton.setLayout(btnX, btnY, null, this.confirmButton.label);
            this.childList.add(this.confirmButton);
        }

        // The slots array is created only after the mode branches, so mode 12 gets one entry and
        // the other modes get as many as their layout has. The array is reached as
        // CraftPanel.slots, and creating it again drops any items already placed.
        slots = new InventoryItem[this.slotPositions.length];
        // Key-driven devices map the back and confirm buttons to the first and second soft keys,
        // and relabel the close button.
        if (PirateGame.hasPointerEvents == false) {
            InterfaceDrawer.positionWidget(this.confirmButton, 1);
            this.closeButton.label = new StringBuffer(String.valueOf(Strings.closeLabel)).append(" ").append(Strings.currentLabel).toString();
            if (type != 19 && type != 21) this.firstButton = this.backButton;
            this.secondButton = this.confirmButton;
        }

        // Compact mode also exposes close and confirm as the third and fourth buttons.
        if (PirateGame.isCompactMode()) {
            this.thirdButton = this.closeButton;
            this.fourthButton = this.confirmButton;
        }

        // Re-applies an existing grid selection under the new layout. Mode 21 is skipped.
        if (this.selectedIndex >= 0 && this.kind != 21) this.refreshSelection();
    }
    
    /**
     * Dispatches a button action by its action id. value carries the button's extra parameter,
     * such as a menu code or a count. Most cases check that the needed slots are filled, show a
     * message and stop if not, and otherwise send one request; the animation is started elsewhere.
     */
    public final void onRelease(int index, int value) {
        switch (index) {
            // Going back re-enters the previous screen with that screen's own predecessor. Without
            // one it returns to the main screen.
            case -1: {
                if (this.previousScreen != null) {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    break;
                }
                PirateGame.mainScreen.show();
                return;
            }
            // Examine (mode 1) needs both slots. The request carries only the mode and code 4,
            // with zero ids.
            case 2: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] == null) {
                    PirateGame.showMessage(Strings.noStoneSelectedMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)4, (short)0, (byte)0, (short)0);
                break;
            }
            // Hole punching with modes 2 and 19: the result slot is emptied first, then the
            // request is chosen by the catalyst.
            case 3: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] != null) {
                    CraftPanel.slots[1] = null;
                }
                if (this.catalyst != null) {
                    // Catalyst ids 339 and 323 each select their own request code (33 or 34) for
                    // slot 0's item.
                    if (this.catalyst.id == 339) {
                        PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)33, CraftPanel.slots[0].id, CraftPanel.slots[0].type, (short)1);
                        break;
                    }
                    if (this.catalyst.id == 323) {
                        PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)34, CraftPanel.slots[0].id, CraftPanel.slots[0].type, (short)1);
                        break;
                    }
                    // In mode 19 the catalyst id goes to the server alongside slot 0's item. A
                    // catalyst matching none of these branches sends nothing.
                    if (this.kind == 19) {
                        new StringBuffer(" potionBua id = ").append(this.catalyst.id);
                        PacketSender2.getInstance().sendByteShortByteShort2(this.kind, CraftPanel.slots[0].id, CraftPanel.slots[0].type, this.catalyst.id);
                        break;
                    }
                } else {
                    // With no catalyst, a plain hole request (code 7) is sent for slot 0's item
                    // with count 1.
                    PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)7, CraftPanel.slots[0].id, CraftPanel.slots[0].type, (short)1);
                    break;
                }
                break;
            }
            // Removing a stone empties the result slot and then sends code 6 for slot 0's item.
            case 4: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] != null) {
                    CraftPanel.slots[1] = null;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)6, CraftPanel.slots[0].id, CraftPanel.slots[0].type, (short)1);
                break;
            }
            // Combining stones sends slot 0's full quantity as the count.
            case 5: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] != null) {
                    CraftPanel.slots[1] = null;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)5, CraftPanel.slots[0].id, CraftPanel.slots[0].type, CraftPanel.slots[0].quantity);
                break;
            }
            // Confirming the quantity prompt opened by case 9. Text that fails to parse and
            // negative numbers both become 1, while 0 passes through. For example, "abc" gives 1
            // and "-3" gives 1. "50" with 12 owned is cut to 12 in applyAmount.
            case 6: {
                int quantity;
                try {
                    quantity = Integer.parseInt(this.amountField.inputField.getText());
                    if (quantity < 0) {
                        quantity = 1;
                    }
                }
                catch (Exception ex) {
                    quantity = 1;
                }
                this.applyAmount(quantity);
                PirateGame.closeAllDialogs();
                break;
            }
            // Transform (mode 7) sends the ids of both slots with sub-code 2. It does nothing,
            // with no message, unless both slots are filled.
            case 7: {
                if (CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
                    PacketSender2.getInstance().sendByteShortShort((byte)2, CraftPanel.slots[0].id, CraftPanel.slots[1].id);
                    break;
                }
                break;
            }
            // "All" uses the selected stack's whole quantity.
            case 8: {
                if (this.selectedItem != null) {
                    this.applyAmount(this.selectedItem.quantity);
                }
                PirateGame.closeAllDialogs();
                break;
            }
            // Opens the quantity prompt whose confirm button triggers case 6. It is kept in
            // amountField so case 6 can read the typed text.
            case 9: {
                PirateGame.closeAllDialogs();
                this.amountField = PirateGame.showPromptDialog(Strings.enterQuantityMessage, new ActionButton(Strings.confirmLabel, 6, 0, this), Strings.combineStoneLabel);
                PirateGame.overlayDialog = this.amountField;
                break;
            }
            case 10: {
                // Builds the mode-switch menu. Each entry is action 11 with its own value, and the
                // entry for the current mode is left out. The close button is listed only on
                // key-driven devices.
                ObjectList items = new ObjectList();
                if (PirateGame.hasPointerEvents == false) {
                    items.add(this.closeButton);
                }
                if (this.kind != 1) {
                    items.add(new ActionButton(Strings.examineItemLabel, 11, 9, this));
                }
                if (this.kind != 4) {
                    items.add(new ActionButton(Strings.combineStoneLabel, 11, 12, this));
                }
                if (this.kind != 2) {
                    items.add(new ActionButton(Strings.holeItemLabel, 11, 10, this));
                }
                if (this.kind != 3) {
                    items.add(new ActionButton(Strings.takeStoneLabel, 11, 13, this));
                }
                if (this.kind != 6) {
                    items.add(new ActionButton(Strings.shopLabel, 11, 11, this));
                }
                PirateGame.currentMenu.openMenu(items, 2, Strings.menuLabel);
                break;
            }
            // Needs both slots but sends only slot 0's id, type and quantity with code 17. A
            // missing slot is ignored with no message.
            case 12: {
                if (CraftPanel.slots[0] == null || CraftPanel.slots[1] == null) {
                    break;
                }
                PacketSender2.getInstance().sendByteShortByteShort4((byte)17, CraftPanel.slots[0].id, CraftPanel.slots[0].type, CraftPanel.slots[0].quantity);
                break;
            }
            // Mode-switch menu pick: the menu's value is sent as a byte with zero fields.
            case 11: {
                PacketSender2.getInstance().sendByteShortByte2((byte)value, (short)0, (byte)0);
                break;
            }
            // Used by mode 10. It needs both the item and a stone, then sends code 20 with no ids.
            case 13: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] == null) {
                    PirateGame.showMessage(Strings.noStoneAttachedMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)20, (short)0, (byte)0, (short)0);
                break;
            }
            // Used by mode 12. It needs only slot 0 and sends code 24.
            case 15: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)24, (short)0, (byte)0, (short)0);
                break;
            }
            // Used by mode 11. It follows the same checks as case 13 but sends code 22.
            case 14: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] == null) {
                    PirateGame.showMessage(Strings.noStoneAttachedMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)22, (short)0, (byte)0, (short)0);
                break;
            }
            // Sends code 26 after checking slot 0 only. Case 18 sends the same code but requires
            // both slots.
            case 16: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            // Reached from the mode 13 menu, whose two entries pass 28 or 29 as value. That value
            // becomes the sub-action for the selected item.
            case 17: {
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)value, this.selectedItem.id, this.selectedItem.type, (short)0);
                    break;
                }
                break;
            }
            case 18: {
                if (CraftPanel.slots[0] == null || CraftPanel.slots[1] == null) {
                    PirateGame.showMessage(Strings.needStonesMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            // Combining equipment (mode 14) marks the result slot dirty before sending code 31.
            case 19: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.needStonesMessage);
                    break;
                }
                if (CraftPanel.slots[1] != null) {
                    CraftPanel.slots[1].dirty = true;
                }
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)31, (short)0, (byte)0, (short)0);
                break;
            }
            // Mode 15 sends the catalyst id, or -1 when no catalyst is chosen, after emptying the
            // result slot.
            case 20: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (CraftPanel.slots[1] != null) CraftPanel.slots[1] = null;
                if (this.catalyst != null) {
                    PacketSender2.getInstance().sendByteShortByteShort3(
                        this.kind,
                        CraftPanel.slots[0].id,
                        CraftPanel.slots[0].type,
                        this.catalyst.id);
                } else {
                    PacketSender2.getInstance().sendByteShortByteShort3(
                        this.kind,
                        CraftPanel.slots[0].id,
                        CraftPanel.slots[0].type,
                        (short)-1);
                }
                break;
            }
            // Mode 21 examine sends sub-code 2 for slot 0's item. It then plays effect 53 at the
            // centre of the single slot, without waiting for a reply.
            case 22: {
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemPlacedMessage);
                    break;
                }
                if (this.kind == 21) {
                    PacketSender2.getInstance().sendByteShort4((byte)2, CraftPanel.slots[0].id);
                    int sx = this.slotPositions[0][0] + this.cellSize / 2;
                    int sy = this.slotPositions[0][1] + this.cellSize / 2;
                    this.addEffect((short)53, 0, sx, sy, sx, sy);
                }
                break;
            }
            // Mode 21 removal. It does nothing, with no message, when the slot is empty.
            case 23: {
                if (CraftPanel.slots[0] != null && this.kind == 21) {
                    PacketSender2.getInstance().sendByteShort4((byte)3, CraftPanel.slots[0].id);
                }
                break;
            }
            // Put-in action for the selected grid item. What it does depends on the mode, and
            // value is forwarded as the count where one is sent.
            case 0: {
                if (this.selectedItem == null) {
                    break;
                }
                if (this.kind == 21) {
                    // A click only places the selected item into the single slot.
                    CraftPanel.slots[0] = this.selectedItem;
                    break;
                }
                if (this.kind == 0) {
                    // Mode 0 uses the shorter request form with no mode byte and a count of 1.
                    PacketSender2.getInstance().sendComplexAction((byte)0, (byte)0, this.selectedItem.id, this.selectedItem.type, (short)1);
                    break;
                }
                if (this.kind == 4) {
                    // Mode 4 asks how many stones to use: "all" (action 8) or a typed quantity
                    // (action 9).
                    if (this.helpButton == null) {
                        this.helpButton = new ActionButton(Strings.allLabel, 8, this);
                    }
                    ObjectList items = new ObjectList();
                    items.add(this.helpButton);
                    items.add(new ActionButton(Strings.quantityLabel, 9, this));
                    PirateGame.showOptionDialog(Strings.enterQuantityMessage, items, true);
                    break;
                }
                else if (this.kind == 7) {
                    // Mode 7 sends the selected id with sub-code 1 and a zero second id. Case 7
                    // later pairs the two slots with sub-code 2.
                    PacketSender2.getInstance().sendByteShortShort((byte)1, this.selectedItem.id, (short)0);
                    break;
                }
                else if (this.kind == 8) {
                    // Mode 8 sends code 17 through the four-field form with count 1.
                    PacketSender2.getInstance().sendByteShortByteShort4((byte)14, this.selectedItem.id, this.selectedItem.type, (short)1);
                    break;
                }
                else if (this.kind == 13) {
                    // Mode 13 offers two roles for the item through a menu that leads to case 17.
                    ObjectList items = new ObjectList();
                    items.add(new ActionButton(Strings.superStoneLabel, 17, 28, this));
                    items.add(new ActionButton(Strings.materialStoneLabel, 17, 29, this));
                    PirateGame.currentMenu.openMenu(items, 2, Strings.superUpgradeStoneLabel);
                    break;
                }
                else {
                    // In modes 2, 19 and 15, equipment of type 3 is sent to the slot by the
                    // server. A second item type instead toggles the local catalyst: picking the
                    // current catalyst again clears it.
                    if (this.kind == 2) {
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)value);
                            break;
                        }
                        // Mode 2 accepts only type 4 items with id 323 or 339 as catalyst. Other
                        // type 4 items change nothing.
                        if (this.selectedItem.type == 4) {
                            if (this.catalyst != null && this.selectedItem.id == this.catalyst.id) {
                                this.catalyst = null;
                            }
                            else if (this.selectedItem.id == 323 || this.selectedItem.id == 339) {
                                this.catalyst = this.selectedItem;
                            }
                            break;
                        }
                        break;
                    }
                    else if (this.kind == 19) {
                        // Mode 19 handles equipment the same way but accepts only id 457 as
                        // catalyst.
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)value);
                            break;
                        }
                        if (this.selectedItem.type == 4) {
                            if (this.catalyst != null && this.selectedItem.id == this.catalyst.id) {
                                this.catalyst = null;
                            }
                            else if (this.selectedItem.id == 457) {
                                this.catalyst = this.selectedItem;
                            }
                            break;
                        }
                        break;
                    }
                    else if (this.kind == 15) {
                        // Mode 15 takes any item of type -8 as its catalyst, with no id check.
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)value);
                            break;
                        }
                        if (this.selectedItem.type == -8) {
                            if (this.catalyst != null && this.selectedItem.id == this.catalyst.id) {
                                this.catalyst = null;
                            }
                            else {
                                this.catalyst = this.selectedItem;
                            }
                            break;
                        }
                        break;
                    }
                    else {
                        // The remaining modes send code 1 for the selected item with value as the
                        // count. In modes 3 and 4, a result slot still holding the last outcome is
                        // emptied.
                        PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)value);
                        if ((this.kind != 2 && this.kind != 3 && this.kind != 4 && this.kind != 15) || CraftPanel.slots[1] == null) {
                            break;
                        }
                        CraftPanel.slots[1] = null;
                        break;
                    }
                }
            }
            case 1: {
                // Upgrade needs slot 0. It is the last case, so nothing follows the send.
                if (CraftPanel.slots[0] == null) {
                    PirateGame.showMessage(Strings.noItemToUpgradeMessage);
                    break;
                }
                PacketSender2.getInstance().sendComplexAction((byte)0, (byte)1, CraftPanel.slots[0].id, CraftPanel.slots[0].type, (short)1);
            }
        }
    }
    
    /**
     * Sends a put-in request for the selected item with the count capped at the owned stack. For
     * example, 50 requested with 12 owned sends 12. If the selected item's type and id are not
     * found in items, nothing is sent.
     */
    private void applyAmount(int quantity) {
        InventoryItem item;
        if ((item = InventoryItem.findItem(this.selectedItem.type, this.selectedItem.id, this.items)) != null) {
            if (quantity > item.quantity) {
                quantity = item.quantity;
            }
            if (this.selectedItem != null) {
                PacketSender2.getInstance().sendComplexActionFull(this.kind, (byte)1, this.selectedItem.id, this.selectedItem.type, (short)quantity);
            }
        }
    }
    
    /**
     * Draws the rate text at labelX, at the top of the grid. Which rate is shown depends on the
     * mode.
     */
    public final void drawStats(GraphicsWrapper g) {
        if (this.kind == 4) {
            if (CraftPanel.slots[0] != null) {
                // Maps the stone id to a position within a run of six; ids from 221 upward count
                // from 221. For example, id 47 gives (47-44)%6 = 3 and reads levelCosts[4], while
                // id 223 gives 2 and reads levelCosts[3].
                int index = (CraftPanel.slots[0].id - 44) % 6;
                if (CraftPanel.slots[0].id >= 221) {
                    index = (CraftPanel.slots[0].id - 221) % 6;
                }
                // Shows no rate when index + 1 falls past the end of levelCosts.
                if (index + 1 < CraftPanel.levelCosts.length) {
                    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.rateLabel)).append(CraftPanel.levelCosts[index + 1]).append("%").toString(), this.labelX, this.gridY, 0);
                }
            }
        }
        else if (this.kind == 7) {
            // The mode 7 arrow is drawn only while idle. The first call only loads the image and
            // returns, so the arrow appears from the next call.
            if (this.phase == 0) {
                if (InterfaceDrawer.arrowImage == null) {
                    InterfaceDrawer.arrowImage = ImageHolder.loadFromResource("/interface/muiten.png");
                    return;
                }
                // Copies a 33x14 region starting at x 20 of the arrow image, placed midway across
                // the area right of the grid and one cell below the first slot's top edge.
                g.drawRegion(InterfaceDrawer.arrowImage, 20, 0, 33, 14, 0, this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
            }
        }
        else if (this.kind == 8) {
            // successRate is a percentage set outside this file. It is shown once slot 0 holds an
            // item.
            if (CraftPanel.slots[0] != null) {
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.rateLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
        else if (this.kind == 8) {
            if (CraftPanel.slots[0] != null) {
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.rateLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
        else if (this.kind == 11 || this.kind == 10) {
            // Modes 10 and 11 base the rate on the stone in slot 1: "25" for id 226 and "< 5" for
            // anything else. Ids 221 to 226 also get a second line naming levelRangeNames[0] to
            // [5].
            if (CraftPanel.slots[1] != null) {
                String rateText = "< 5";
                if (CraftPanel.slots[1].id == 226) {
                    rateText = "25";
                }
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.rateLabel)).append(rateText).append("%").toString(), this.labelX, this.gridY, 0);
                if (CraftPanel.slots[1].id >= 221 && CraftPanel.slots[1].id <= 226) {
                    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.removeAuthorPrefix)).append(Strings.levelRangeNames[CraftPanel.slots[1].id - 221]).toString(), this.labelX, this.gridY + PirateGame.lineHeight, 0);
                }
            }
        }
        else if (this.kind == 13 && CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
            // Mode 13 shows the rate only when both slots are filled.
            Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Strings.rateLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
        }
    }
    
    /**
     * Draws the catalyst frame above the first slot, and the catalyst icon centred inside it when
     * one is chosen. Mode 19 always draws the frame. Other modes draw it only while showCatalyst
     * is set, placed cellSize + 3 above the slot.
     */
    public final void drawExtras(GraphicsWrapper g) {
        if (this.kind == 19) {
            InterfaceDrawer.drawFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3); 
            if (this.catalyst != null) {
                // Icon x and y are the frame's top-left corner plus half a cell, which centres the
                // icon in the frame.
                this.catalyst.drawWithLevel(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.catalyst.subtype, (short)1);
            }
        } else if (this.showCatalyst) {
            InterfaceDrawer.drawFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.catalyst != null) {
                this.catalyst.drawWithLevel(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.catalyst.subtype, (short)1);
            }
        }
    }
    
    /**
     * Reports false for every id and type.
     */
    public final boolean hasItem(short id, byte type) {
        return false;
    }
    
    /**
     * Marks each grid cell whose item matches slot 0 by both id and type, drawing the mark half a
     * cell above the given y plus 2.
     */
    public final void drawHighlight(GraphicsWrapper g, int x, int y, InventoryItem item) {
        if (CraftPanel.slots[0] != null && CraftPanel.slots[0].id == item.id && CraftPanel.slots[0].type == item.type) {
            g.drawImage(InterfaceDrawer.selectionMarkImage, x, y - this.cellSize / 2 + 2, 36);
        }
    }
    
    /**
     * Called when an upgrade finishes. It clears the popup flag and re-applies the current grid
     * selection.
     */
    public final void finishUpgrade() {
        this.popupShown = false;
        this.refreshSelection();
    }
    
    /**
     * Takes the grid item at selectedIndex and makes the action button a put-in button with
     * parameter 1. If the index yields null, the previous selectedItem is kept. Returns that
     * item's socket list, or null when nothing is selected.
     */
    public final ObjectList selectItem() {
        ObjectList items = null;
        InventoryItem inventoryItem;
        if ((inventoryItem = (InventoryItem)this.items.get(this.selectedIndex)) != null) {
            this.selectedItem = inventoryItem;
            this.actionButton.label = Strings.putInLabel;
            this.actionButton.actionParam = 1;
        }
        if (this.selectedItem != null) {
            items = this.selectedItem.getSocketItems();
        }
        return items;
    }
    
    /**
     * Advances the mode's animation by one tick. phase 0 is idle and phase 1 plays the transfer;
     * some modes add phase 2, a pause before the result message.
     */
    public final void updateTimer() {
        if (this.kind == 0) {
            // Mode 0 checks only on ticks that are multiples of 5.
            if (this.phase == 1) {
                ++this.phaseTimer;
                // The first check starts the flight effect from slot 0 to slot 1 and sets the end
                // tick. Because ends are only checked on multiples of 5, a phaseEnd of 24 ends at
                // tick 25.
                if (this.phaseTimer % 5 == 0) {
                    if (this.phaseEnd == 0) {
                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        CraftPanel.slots[0].dirty = true;
                        // With gap 11: (11<<2)/5 = 44/5 = 8, so phaseEnd = phaseTimer + 11 + 8,
                        // which is 24 when set at tick 5.
                        this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth - this.slotCount * 3 - this.gridWidth) / 6 << 2) / 5;
                    }
                    else if (this.phaseTimer >= this.phaseEnd) {
                        // The landing effect plays at slot 1, and then the state resets to idle.
                        this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        this.phase = 0;
                        this.phaseTimer = 0;
                        this.phaseEnd = 0;
                        // Slot 0 is emptied and the result slot loses its dirty mark.
                        CraftPanel.slots[0] = null;
                        if (CraftPanel.slots[1] != null) {
                            CraftPanel.slots[1].dirty = false;
                        }
                    }
                }
            }
        } else if (this.kind == 1 || this.kind == 10 || this.kind == 11 || this.kind == 13 || this.kind == 8 || this.kind == 21) {
            // These modes leave animation to updateSlotAnim.
            this.updateSlotAnim();
        } else if (this.kind == 2 || this.kind == 19 || this.kind == 3 || this.kind == 4 || this.kind == 7 || this.kind == 14 || this.kind == 15) {
            // Phase 1 here ticks every call. The first tick starts the effects and sets the end
            // tick, and reaching it moves to phase 2.
            if (this.phase == 1) {
                ++this.phaseTimer;
                if (this.phaseEnd == 0) {
                    int offset = 0;
                    // Mode 7 resets the source item's enchant level and shifts every effect by a
                    // quarter cell. Other modes mark slot 0 dirty instead.
                    if (this.kind == 7) {
                        CraftPanel.slots[0].enchantLevel = 0;
                        offset = this.cellSize / 4;
                    }
                    else {
                        CraftPanel.slots[0].dirty = true;
                    }
                    this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    // A chosen catalyst gets its own flight, starting cellSize + 2 above slot 0
                    // and ending at slot 1. The catalyst is then cleared, so later ticks don't
                    // repeat it.
                    if (this.catalyst != null) {
                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        this.catalyst = null;
                    }
                    // Unlike mode 0, this uses offset*3 in place of slotCount*3. For example,
                    // panelWidth 200, gridWidth 100 and offset 0 give (100/6 = 16)<<2 = 64, and
                    // 64/5 = 12, so phaseEnd = phaseTimer + 23.
                    this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth - offset * 3 - this.gridWidth) / 6 << 2) / 5;
                }
                else if (this.phaseTimer >= this.phaseEnd) {
                    // The offset is recomputed because it is local to each branch.
                    int offset = 0;
                    if (this.kind == 7) {
                        offset = this.cellSize / 4;
                    }
                    this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    this.phase = 2;
                    this.phaseTimer = 0;
                    this.phaseEnd = 0;
                    // Mode 7 keeps both items and only gives slot 1 its new enchant level from
                    // PacketHandler.mode.
                    if (CraftPanel.slots[0] != null) {
                        if (this.kind == 7) {
                            CraftPanel.slots[1].enchantLevel = PacketHandler.mode;
                        }
                        else {
                            // The item moves from slot 0 to the result slot, except in mode 4,
                            // where slot 1 keeps its own content.
                            if (this.kind != 4) {
                                CraftPanel.slots[1] = CraftPanel.slots[0];
                            }
                            if (CraftPanel.slots[1] != null) {
                                CraftPanel.slots[1].dirty = false;
                            }
                            CraftPanel.slots[0] = null;
                            this.catalyst = null;
                        }
                    }
                    // Mode 14 replaces the result with a new type 3 item built from the inventory
                    // entry whose id equals targetId, with quantity 0. With several matches, the
                    // last one wins.
                    if (this.kind == 14) {
                        // Show a fresh copy of the matching equipment in the result slot.
                        for (int i = 0; i < this.items.size(); ++i) {
                            InventoryItem item;
                            if ((item = (InventoryItem)this.items.get(i)).type == 3 && item.id == this.targetId) {
                                InventoryItem copy = new InventoryItem((byte)3, item.id, item.spriteId, (short)0, item.subtype, item.enchantLevel);
                                CraftPanel.slots[1] = copy;
                            }
                        }
                    }
                }
            }
            else if (this.phase == 2) {
                // The result stays on show for 20 ticks before messageText appears.
                ++this.phaseTimer;
                if (this.phaseTimer >= 20) {
                    this.phase = 0;
                    this.phaseTimer = 0;
                    this.phaseEnd = 0;
                    PirateGame.showMessage(this.messageText);
                }
            }
        } else if (this.kind == 12) {
            // Mode 12 plays effects 76 and 53 on tick 2 at the single slot, then shows the message
            // on tick 30.
            if (this.phase == 1) {
                ++this.phaseTimer;
                if (this.phaseTimer == 2) {
                    this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                if (this.phaseTimer >= 30) {
                    this.phase = 0;
                    this.phaseTimer = 0;
                    PirateGame.showMessage(this.messageText);
                }
            }
        }
    }
    
    /**
     * Modes 19 and 21 have no back button, matching buildSlots.
     */
    public final ActionButton getCancelButton() {
        if (this.kind == 19 || this.kind == 21) return null;
        return this.backButton;
    }
    
    /**
     * Decides whether the catalyst frame is shown after slot 0 changes. Modes not listed here keep
     * their current flag.
     */
    public final void updateCatalyst() {
        if (this.kind == 2) {
            this.showCatalyst = false;
            if (CraftPanel.slots[0] != null) {
                // In mode 2 the frame needs slot 0's hasTitle of at least 4. A lower value also
                // drops any chosen catalyst. An empty slot leaves the catalyst untouched.
                if (CraftPanel.slots[0].hasTitle >= 4) {
                    this.showCatalyst = true;
                    return;
                }
                this.catalyst = null;
            }
        } else if (this.kind == 19) {
            // Modes 19 and 15 show the frame whenever slot 0 holds an item.
            this.showCatalyst = false;
            if (CraftPanel.slots[0] != null) this.showCatalyst = true;
        } else if (this.kind == 15) {
            this.showCatalyst = false;
            if (CraftPanel.slots[0] != null) this.showCatalyst = true;
        }
    }
    
    /**
     * Removes only the first entry with a matching id, whatever its type. An id that is not
     * present is ignored.
     */
    public final void removeItem(short id) {
        for (int index = 0; index < this.items.size(); ++index) {
            if (((InventoryItem)this.items.get(index)).id == id) {
                this.items.removeAt(index);
                return;
            }
        }
    }
    
    /**
     * Switches mode 21's confirm button between examine (action 22) for an empty slot and removal
     * (action 23) for a filled one.
     */
    public final void updateButton() {
        if (CraftPanel.slots[0] == null) {
            this.confirmButton.label = Strings.examineLabel;
            this.confirmButton.actionId = 22;
            return;
        }
        this.confirmButton.label = Strings.removeStoneLabel;
        this.confirmButton.actionId = 23;
    }
    
    /**
     * Id of the equipment that mode 14 copies into the result slot when its animation ends.
     */
    public short targetId = -1;
    /**
     * Chosen catalyst item. It is set and toggled in onRelease case 0, read when sending, drawn in
     * drawExtras and cleared by the animation.
     */
    private InventoryItem catalyst;
    /**
     * Controls drawing of the catalyst frame for modes other than 19.
     */
    private boolean showCatalyst = false;
    /**
     * The open quantity prompt, read by case 6.
     */
    private PromptDialog amountField;
    public int resultValue = 0;
    /**
     * Percentage drawn by drawStats for modes 8 and 13.
     */
    public byte successRate = 0;
    public ObjectList resultItems = new ObjectList();
    public short resultId = -1;
    public String resultText = "";
    
    public static CraftPanel2 instance;
    static {
        // Class loading registers the class and then runs cinitclone.
        Static.regClass(126);
        cinitclone();
    }

    public static void initStatics() {}

    /**
     * Registers with InitRegistry and then runs the empty initStatics.
     */
    public static void cinitclone() {
        InitRegistry.register(134);
        initStatics();
    }

    /**
     * Releases the shared instance reference.
     */
    public static void clears() {
        instance = null;
    }
}
