/*
 * Drives a workbench panel in which the player moves inventory items into one or two slots and
 * sends operations to the game server, with behavior chosen by the byte kind. buildSlots must run
 * first, because it lays out the slot coordinates, the scrollable inventory grid and the buttons
 * for that kind, and allocates the slot array. onRelease turns each button action code into one
 * PacketSender2 call after checking that the needed slots are filled, and selectItem and
 * clampAmount supply the current selection to those calls. updateProgress is a per-tick state
 * machine (state 1 and state 2 phases, ending back at 0) that plays effects and moves items
 * between slots. The paint methods draw rate text, the extra held-item frame and hover marks. Slot
 * contents live in the static Workshop.slotItems array, so every Workshop instance reads and
 * writes the same slots.
 */
package game15;

public final class BattleSlot extends Workshop {

    /**
     * Drawn as a percentage by paintStats for kinds 8 and 13. Only the constructor in this class
     * assigns it, so the value shown comes from other code.
     */
    public byte              percent2;
    /**
     * When true, paintExtras draws an extra frame above the first slot. buildSlots sets it for
     * kind 19, and refreshHighlight recomputes it for kinds 2, 19 and 15.
     */
    private boolean          highlighted;
    /**
     * Second item picked from the inventory for kinds 2, 19 and 15. Picking an item with the same
     * typeId again clears it. Whether it is set decides which packet actions 3 and 20 send, and
     * updateProgress clears it once the transfer animation starts.
     */
    private ItemTemplate     heldItem;
    /**
     * Quantity dialog created by action 9. Action 6 reads its text field, so action 6 only works
     * after action 9 has run.
     */
    private PromptDialog     countInput;
    public ObjectList        menuList;
    /**
     * Starts at -1 and nothing in this class assigns it. When a kind 14 operation finishes,
     * updateProgress searches type-3 inventory items for this typeId.
     */
    public short             targetId;
    public String            label;
    public int               counter;
    public short             lastAction;
    /**
     * Static reference that clears() resets to null. Nothing in this class assigns a panel to it.
     */
    public static BattleSlot currentSlot;

    static {
        Static.regClass(126);
        cinitclone();
    }

    /**
     * The second super argument is -1. The other fields start with no target, no last action, an
     * empty label and a zero counter.
     */
    public BattleSlot(final byte kind) {
        super(kind, -1);
        this.percent2 = 0;
        this.targetId = -1;
        this.menuList = new ObjectList();
        this.lastAction = -1;
        this.highlighted = false;
        this.label = "";
        this.counter = 0;
    }

    /**
     * Rebuilds the whole panel for a kind and must run before onRelease or any painting, since
     * both index slotPositions and slotItems. The param argument is not read.
     */
    public final void buildSlots(final byte kind, final int param) {
        this.kind = kind;
        // The slot row starts just right of the item grid, one sixth into the free width. For
        // example, with width 200, padding 10 and gridX 80, the free width is 90, a sixth is 15,
        // and slotX = originX + 80 + 15 + 4 = originX + 99.
        int slotX = this.originX + this.gridX + (this.width - this.padding * 3 - this.gridX) / 6 + 4;
        // Centres a slot cell vertically in the panel.
        final int slotY = this.originY + this.height / 2 - this.cellSize / 2;
        // Clear the held item and the highlight so nothing from the previous kind carries over;
        // kind 19 sets the highlight again below.
        this.heldItem = null;
        this.highlighted = false;
        if (kind == 21) {
            // Kind 21 uses a single slot, shifted 1.5 cells right and 2/3 of a cell down from the
            // base position.
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = slotX + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = slotY + this.cellSize * 2 / 3;
        } else {
            this.slotPositions = new int[2][2];
            this.slotPositions[0][0] = slotX;
            this.slotPositions[0][1] = slotY;
            // The second slot sits four sixths of the free width to the right of the first. In the
            // example above that is 15 * 4 = 60 pixels.
            this.slotPositions[1][0] = slotX + (this.width - this.padding * 3 - this.gridX) / 6 * 4;
            this.slotPositions[1][1] = slotY;
            if (kind == 19) {
                // Drops the first slot by one cell minus 5 pixels. paintExtras draws the kind 19
                // frame 2 cells minus 5 above this slot, which puts that frame exactly one cell
                // above the base row (slotY + c - 5 - 2c + 5 = slotY - c).
                this.slotPositions[0][1] = slotY + this.cellSize - 5;
            }
        }
        this.columns = this.gridX / this.cellSize;
        // Integer ceiling of maxInventory / columns. For example, 30 items in 4 columns gives 29 /
        // 4 + 1 = 8 rows.
        final int rows = (Player.maxInventory - 1) / this.columns + 1;
        // The scroll range is the content height minus the visible grid height. It is zero or
        // negative when all rows fit, and it is passed on unchanged.
        this.scrollbar = new ScrollPhysics(this.gridLeft, this.gridY, this.gridX, this.gridHeight, rows * this.cellSize - this.gridHeight, true);
        // Default buttons: action code 0 places the selection, code 1 is the main action, and code
        // 10 opens the menu. A kind that matches no branch below, such as 0, keeps main code 1 and
        // the split title.
        this.actionButton = new Widget(GameStrings.putIntoLabel, 0, this);
        this.mainButton = new Widget(GameStrings.destroyLabel, 1, this);
        this.backButton = new Widget(GameStrings.menuLabel, 10, this);
        this.title = GameStrings.splitItemLabel;
        // Each branch sets the inventory filter mode, the main button's action code and the title.
        // Kinds 8 and 14 leave filterMode as it already was.
        if (kind == 1) {
            this.filterMode = 2;
            this.mainButton = new Widget(GameStrings.socketLabel, 2, this);
            this.title = GameStrings.socketItemLabel;
        } else if (kind == 21) {
            this.filterMode = 1;
            this.mainButton = new Widget(GameStrings.socketLabel, 22, this);
            this.title = GameStrings.socketItemLabel;
        } else if (kind == 2) {
            this.filterMode = 4;
            this.mainButton = new Widget(GameStrings.holePunchLabel, 3, this);
            this.title = GameStrings.holePunchItemLabel;
        } else if (kind == 3) {
            this.filterMode = 2;
            this.mainButton = new Widget(GameStrings.separateGemLabel, 4, this);
            this.title = GameStrings.takeGemLabel;
        } else if (kind == 4) {
            this.filterMode = 1;
            this.mainButton = new Widget(GameStrings.combineGemShortLabel, 5, this);
            this.infoButton = new Widget(GameStrings.allLabel, 8, this);
            this.title = GameStrings.combineGemLabel;
        } else if (kind == 7) {
            this.filterMode = 3;
            this.mainButton = new Widget(GameStrings.transformLabel, 7, this);
            this.title = GameStrings.transferEnhanceLabel;
        } else if (kind == 8) {
            this.mainButton = new Widget(GameStrings.upgradeLabel, 12, this);
            this.title = GameStrings.devilEnhanceLabel;
        } else if (kind == 10) {
            this.filterMode = 2;
            this.mainButton = new Widget(GameStrings.perfectLabel, 13, this);
            this.title = GameStrings.perfectTitleLabel;
        } else if (kind == 11) {
            this.filterMode = 2;
            this.mainButton = new Widget(GameStrings.stimulateLabel, 14, this);
            this.title = GameStrings.hiddenLineStimulateLabel;
        } else if (kind == 12) {
            this.filterMode = 3;
            this.mainButton = new Widget(GameStrings.smashLabel, 15, this);
            this.title = GameStrings.addCraftLabel;
            // Kind 12 replaces the two-slot layout with one slot centred in the free width, so
            // slotItems below gets length 1.
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = this.originX + this.gridX + (this.width - this.padding * 3 - this.gridX) / 2;
            this.slotPositions[0][1] = slotY;
        } else if (kind == 13) {
            this.filterMode = 1;
            this.mainButton = new Widget(GameStrings.smashLabel, 18, this);
            this.title = GameStrings.superGemLabel;
        } else if (kind == 14) {
            this.mainButton = new Widget(GameStrings.combineItemsLabel, 19, this);
            this.title = GameStrings.combineEquipmentLabel;
        } else if (kind == 15) {
            this.filterMode = 5;
            this.mainButton = new Widget(GameStrings.holePunchLabel, 20, this);
            this.title = GameStrings.holePunchItemLabel;
        } else if (kind == 19) {
            this.filterMode = 5;
            this.mainButton = new Widget(GameStrings.holePunchLabel, 3, this);
            this.title = GameStrings.holePunchItemLabel;
            // Kind 19 shows its extra frame straight away, even before any item is placed.
            this.highlighted = true;
        }
        PanelRenderer.placeWidget(this.backButton, 2);
        // Kinds 19 and 21 have no back button, which matches getCloseButton returning null for
        // them.
        if (kind != 19 && kind != 21) {
            this.children.add(this.backButton);
        }
        // In touch mode the main button is placed explicitly near the bottom centre and added as a
        // child. Otherwise it is placed by PanelRenderer and reached through the focus fields set
        // below.
        if (GameMain.touchEnabled) {
            this.mainButton.configure(this.originX + this.gridX + (this.width - this.padding * 3 - this.gridX) / 2 + this.cellSize * 3 / 4, this.originY + this.height - Widget.defaultHeight / 2 - 10, null, this.mainButton.text);
            this.children.add(this.mainButton);
        }
        // Allocated after every layout branch because kind 12 replaces slotPositions. The new
        // array has every slot empty, and since the field is static this empties the slots for all
        // Workshop instances.
        this.slotItems = new ItemTemplate[this.slotPositions.length];
        if (!GameMain.touchEnabled) {
            PanelRenderer.placeWidget(this.mainButton, 1);
            this.titleButton.text = new StringBuffer().append(GameStrings.closeLabel).append(" ").append(GameStrings.currentLabel).toString();
            if (kind != 19 && kind != 21) {
                this.secondaryFocus = this.backButton;
            }
            this.primaryFocus = this.mainButton;
        }
        if (GameMain.canUseTouch()) {
            this.titleFocus = this.titleButton;
            this.mainFocus = this.mainButton;
        }
        // Keeps the grid selection within range after the rebuild. Kind 21 skips this step.
        if (this.selectedIndex >= 0 && kind != 21) {
            this.clampSelection();
        }
    }

    @Override
    public final void onRelease(final int action, final int param) {
        switch (action) {
            case -1: {
                // If another panel is chained after this one, it relinks past the next panel
                // instead of closing the HUD panel.
                if (this.next != null) {
                    this.next.linkTo(this.next.next);
                    break;
                }
                GameMain.hud.closePanel();
                break;
            }
            case 3: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                // Slot 1 is cleared locally before the request goes out, so an earlier result does
                // not stay on screen.
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                if (this.heldItem != null) {
                    // The held item's typeId selects sub-code 33 or 34. For kind 19 the held
                    // typeId goes in the packet itself. For any other held item nothing is sent.
                    if (this.heldItem.typeId == 339) {
                        PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)33, this.slotItems[0].typeId, this.slotItems[0].type, (short)1);
                        break;
                    }
                    if (this.heldItem.typeId == 323) {
                        PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)34, this.slotItems[0].typeId, this.slotItems[0].type, (short)1);
                        break;
                    }
                    if (this.kind == 19) {
                        new StringBuffer(" potionBua id = ").append(this.heldItem.typeId);
                        PacketSender2.getInstance().sendFourFieldsType7(this.kind, this.slotItems[0].typeId, this.slotItems[0].type, this.heldItem.typeId);
                        break;
                    }
                    break;
                }
                else {
                    // With no held item, sub-code 7 is sent for the slot-0 item with a count of 1.
                    PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)7, this.slotItems[0].typeId, this.slotItems[0].type, (short)1);
                    break;
                }
            }
            case 0: {
                if (this.selectedItem != null) {
                    // Kind 21 only fills the slot locally. The server hears about it later,
                    // through action 22 or 23.
                    if (this.kind == 21) {
                        this.slotItems[0] = this.selectedItem;
                        break;
                    }
                    if (this.kind == 0) {
                        PacketSender2.getInstance().sendFiveFields((byte)0, (byte)0, this.selectedItem.typeId, this.selectedItem.type, (short)1);
                        break;
                    }
                    if (this.kind == 4) {
                        // The info widget is created again if it is missing, then the popup offers
                        // two choices: all (code 8) or a typed quantity (code 9).
                        if (this.infoButton == null) {
                            this.infoButton = new Widget(GameStrings.allLabel, 8, this);
                        }
                        final ObjectList list = new ObjectList();
                        list.add(this.infoButton);
                        list.add(new Widget(GameStrings.quantityLabel, 9, this));
                        GameMain.showPopup(GameStrings.enterQuantityMessage, list, true);
                        break;
                    }
                    if (this.kind == 7) {
                        PacketSender2.getInstance().sendShortsCond((byte)1, this.selectedItem.typeId, (short)0);
                        break;
                    }
                    if (this.kind == 8) {
                        PacketSender2.getInstance().sendFourFields((byte)14, this.selectedItem.typeId, this.selectedItem.type, (short)1);
                        break;
                    }
                    if (this.kind == 13) {
                        final ObjectList list2 = new ObjectList();
                        list2.add(new Widget(GameStrings.superGemLowerLabel, 17, 28, this));
                        list2.add(new Widget(GameStrings.materialGemLabel, 17, 29, this));
                        GameMain.mapOverlay.showMenu(list2, 2, GameStrings.superGemLabel);
                        break;
                    }
                    if (this.kind == 2) {
                        // For kinds 2, 19 and 15, type-3 items go into the slot through the
                        // server. An item of the second accepted type (4, or -8 for kind 15) is
                        // toggled as heldItem instead. Kind 2 accepts only typeIds 323 and 339 for
                        // this, kind 19 accepts only 457, and kind 15 accepts any typeId.
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, this.selectedItem.typeId, this.selectedItem.type, (short)param);
                            break;
                        }
                        if (this.selectedItem.type != 4) {
                            break;
                        }
                        if (this.heldItem != null && this.selectedItem.typeId == this.heldItem.typeId) {
                            this.heldItem = null;
                            break;
                        }
                        if (this.selectedItem.typeId == 323 || this.selectedItem.typeId == 339) {
                            this.heldItem = this.selectedItem;
                            break;
                        }
                        break;
                    }
                    else if (this.kind == 19) {
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, this.selectedItem.typeId, this.selectedItem.type, (short)param);
                            break;
                        }
                        if (this.selectedItem.type != 4) {
                            break;
                        }
                        if (this.heldItem != null && this.selectedItem.typeId == this.heldItem.typeId) {
                            this.heldItem = null;
                            break;
                        }
                        if (this.selectedItem.typeId == 457) {
                            this.heldItem = this.selectedItem;
                            break;
                        }
                        break;
                    }
                    else if (this.kind == 15) {
                        if (this.selectedItem.type == 3) {
                            PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, this.selectedItem.typeId, this.selectedItem.type, (short)param);
                            break;
                        }
                        if (this.selectedItem.type != -8) {
                            break;
                        }
                        if (this.heldItem != null && this.selectedItem.typeId == this.heldItem.typeId) {
                            this.heldItem = null;
                            break;
                        }
                        this.heldItem = this.selectedItem;
                        break;
                    }
                    else {
                        // Sends sub-code 1 with param as the count. Of the kinds that reach this
                        // branch, 3 and 4 also drop slot 1, which holds the item updateProgress
                        // moved there after the previous operation.
                        PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, this.selectedItem.typeId, this.selectedItem.type, (short)param);
                        if ((this.kind != 2 && this.kind != 3 && this.kind != 4 && this.kind != 15) || this.slotItems[1] == null) {
                            break;
                        }
                        this.slotItems[1] = null;
                        break;
                    }
                }
                break;
            }
            case 5: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                // Sub-code 5 sends the whole count of the slot-0 stack, not just 1.
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)5, this.slotItems[0].typeId, this.slotItems[0].type, this.slotItems[0].currentCount);
                break;
            }
            case 2: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noGemPlacedMessage);
                    break;
                }
                // Once both slots are checked, only the sub-code is sent, and the item fields are
                // zeros.
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)4, (short)0, (byte)0, (short)0);
                break;
            }
            case 20: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                if (this.heldItem != null) {
                    // Sends the held typeId, or -1 when no item is held.
                    PacketSender2.getInstance().sendFourFieldsType7B(this.kind, this.slotItems[0].typeId, this.slotItems[0].type, this.heldItem.typeId);
                    break;
                }
                PacketSender2.getInstance().sendFourFieldsType7B(this.kind, this.slotItems[0].typeId, this.slotItems[0].type, (short)(-1));
                break;
            }
            case 4: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)6, this.slotItems[0].typeId, this.slotItems[0].type, (short)1);
                break;
            }
            case 23: {
                if (this.slotItems[0] == null) {
                    break;
                }
                // Only kind 21 sends this. The main button shows code 23 once updateButton sees
                // slot 0 filled.
                if (this.kind != 21) {
                    break;
                }
                PacketSender2.getInstance().sendByteShortD((byte)3, this.slotItems[0].typeId);
                break;
            }
            case 18: {
                if (this.slotItems[0] == null || this.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.needGemsMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            case 6: {
                // Parses the typed quantity. Negative numbers and text that cannot be parsed both
                // become 1, while 0 passes through. For example, "-3" gives 1, "abc" gives 1 and
                // "0" gives 0. clampAmount then caps the value at the stack size.
                int amount;
                try {
                    amount = Integer.parseInt(this.countInput.textField.getText());
                    if (amount < 0) {
                        amount = 1;
                    }
                }
                catch (Exception e) {
                    amount = 1;
                }
                this.clampAmount(amount);
                GameMain.closeAllPopups();
                break;
            }
            case 8: {
                if (this.selectedItem != null) {
                    // Requests the selected item's whole count.
                    this.clampAmount(this.selectedItem.currentCount);
                }
                GameMain.closeAllPopups();
                break;
            }
            case 9: {
                // Other popups are closed before the input box opens. Its confirm widget carries
                // code 6, which reads this.countInput.
                GameMain.closeAllPopups();
                this.countInput = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Widget(GameStrings.confirmLabel, 6, 0, this), GameStrings.combineGemLabel);
                GameMain.subPopup = this.countInput;
                break;
            }
            case 15: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)24, (short)0, (byte)0, (short)0);
                break;
            }
            case 19: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.needGemsMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    // Slot 1 is marked selected before sub-code 31 is sent.
                    this.slotItems[1].selected = true;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)31, (short)0, (byte)0, (short)0);
                break;
            }
            case 10: {
                // Builds a menu of the other operations. The current kind's own entry is left out,
                // and the title button is added only without touch. Each entry fires code 11 with
                // a param of 9 to 13.
                final ObjectList list3 = new ObjectList();
                if (!GameMain.touchEnabled) {
                    list3.add(this.titleButton);
                }
                if (this.kind != 1) {
                    list3.add(new Widget(GameStrings.socketItemLabel, 11, 9, this));
                }
                if (this.kind != 4) {
                    list3.add(new Widget(GameStrings.combineGemLabel, 11, 12, this));
                }
                if (this.kind != 2) {
                    list3.add(new Widget(GameStrings.holePunchItemLabel, 11, 10, this));
                }
                if (this.kind != 3) {
                    list3.add(new Widget(GameStrings.takeGemLabel, 11, 13, this));
                }
                if (this.kind != 6) {
                    list3.add(new Widget(GameStrings.shopLabel, 11, 11, this));
                }
                GameMain.mapOverlay.showMenu(list3, 2, GameStrings.menuLabel);
                break;
            }
            case 17: {
                if (this.selectedItem != null) {
                    // param, which is 28 or 29 from the kind 13 menu, is sent as the sub-code.
                    PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)param, this.selectedItem.typeId, this.selectedItem.type, (short)0);
                    break;
                }
                break;
            }
            case 7: {
                if (this.slotItems[0] != null && this.slotItems[1] != null) {
                    // Sends both slot typeIds and no item types.
                    PacketSender2.getInstance().sendShortsCond((byte)2, this.slotItems[0].typeId, this.slotItems[1].typeId);
                    break;
                }
                break;
            }
            case 12: {
                if (this.slotItems[0] != null && this.slotItems[1] != null) {
                    // Requires both slots but sends only slot 0's type, id and count.
                    PacketSender2.getInstance().sendFourFields((byte)17, this.slotItems[0].typeId, this.slotItems[0].type, this.slotItems[0].currentCount);
                    break;
                }
                break;
            }
            case 1: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemToUpgradeMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFields((byte)0, (byte)1, this.slotItems[0].typeId, this.slotItems[0].type, (short)1);
                break;
            }
            case 11: {
                // param from the menu built in code 10 becomes the first byte.
                PacketSender2.getInstance().sendByteShortByteC((byte)param, (short)0, (byte)0);
                break;
            }
            case 16: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            case 22: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                // Kind 21 sends the request and plays effect 53 with the same start and end point,
                // at the centre of the slot.
                if (this.kind == 21) {
                    PacketSender2.getInstance().sendByteShortD((byte)2, this.slotItems[0].typeId);
                    this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    break;
                }
                break;
            }
            case 13: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noStoneMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)20, (short)0, (byte)0, (short)0);
                break;
            }
            case 14: {
                if (this.slotItems[0] == null) {
                    GameMain.showMessage(GameStrings.noItemPlacedMessage);
                    break;
                }
                if (this.slotItems[1] == null) {
                    GameMain.showMessage(GameStrings.noStoneMessage);
                    break;
                }
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)22, (short)0, (byte)0, (short)0);
                break;
            }
        }
    }

    /**
     * Looks up the selected item in the inventory by type and typeId and caps the requested count
     * at the stored stack. For example, asking for 50 from a stack of 12 sends 12. If no entry
     * matches, nothing is sent.
     */
    private void clampAmount(int currentCount) {
        final ItemTemplate found = ItemTemplate.findByType(this.selectedItem.type, this.selectedItem.typeId, this.items);
        if (found != null) {
            if (currentCount > found.currentCount) {
                currentCount = found.currentCount;
            }
            if (this.selectedItem != null) {
                PacketSender2.getInstance().sendFiveFieldsMinus(this.kind, (byte)1, this.selectedItem.typeId, this.selectedItem.type, (short)currentCount);
            }
        }
    }

    @Override
    public final void paintStats(final Painter painter) {
        if (this.kind == 4) {
            if (this.slotItems[0] != null) {
                // The rate table index comes from the slot-0 typeId in steps of six. For example,
                // typeId 50 gives (50 - 44) % 6 = 0 and reads timeTable[1], and typeId 225 gives
                // (225 - 221) % 6 = 4 and reads timeTable[5].
                int rateIndex = (this.slotItems[0].typeId - 44) % 6;
                if (this.slotItems[0].typeId >= 221) {
                    rateIndex = (this.slotItems[0].typeId - 221) % 6;
                }
                if (rateIndex + 1 < Workshop.timeTable.length) {
                    Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.rateLabel).append(Workshop.timeTable[rateIndex + 1]).append("%").toString(), this.labelX, this.gridY, 0);
                }
            }
        }
        else if (this.kind == 7) {
            if (this.state == 0) {
                // The image is loaded on the first paint in state 0 and drawn on later frames, so
                // the first frame shows nothing.
                if (PanelRenderer.panelImage16 == null) {
                    PanelRenderer.panelImage16 = ScaledImage.loadResource("/interface/muiten.png");
                }
                else {
                    painter.drawRegion(PanelRenderer.panelImage16, 20, 0, 33, 14, 0, this.originX + this.gridX + (this.width - this.gridX) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
                }
            }
        }
        else if (this.kind == 8) {
            if (this.slotItems[0] != null) {
                Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.rateLabel).append(this.percent2).append("%").toString(), this.labelX, this.gridY, 0);
                return;
            }
        }
        else if (this.kind == 8) {
            if (this.slotItems[0] != null) {
                Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.rateLabel).append(this.percent2).append("%").toString(), this.labelX, this.gridY, 0);
                return;
            }
        }
        else if (this.kind != 11 && this.kind != 10) {
            if (this.kind == 13 && this.slotItems[0] != null && this.slotItems[1] != null) {
                Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.rateLabel).append(this.percent2).append("%").toString(), this.labelX, this.gridY, 0);
                return;
            }
        }
        else if (this.slotItems[1] != null) {
            // Kinds 10 and 11 show 25% when slot 1 holds typeId 226 and "< 5" otherwise. typeIds
            // 221 to 226 also show a level range, using indexes 0 to 5.
            String s = "< 5";
            if (this.slotItems[1].typeId == 226) {
                s = "25";
            }
            Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.rateLabel).append(s).append("%").toString(), this.labelX, this.gridY, 0);
            if (this.slotItems[1].typeId >= 221 && this.slotItems[1].typeId <= 226) {
                Fonts.defaultFont.drawText(painter, new StringBuffer().append(GameStrings.removeCraftPrefix).append(GameStrings.levelRanges[this.slotItems[1].typeId - 221]).toString(), this.labelX, this.gridY + GameMain.lineHeight, 0);
            }
        }
    }

    @Override
    public final void paintExtras(final Painter painter) {
        if (this.kind == 19) {
            PanelRenderer.drawFrame(painter, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.heldItem != null) {
                this.heldItem.drawSprite(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.heldItem.variant, (short)1);
            }
        }
        else if (this.highlighted) {
            PanelRenderer.drawFrame(painter, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.heldItem != null) {
                this.heldItem.drawSprite(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.heldItem.variant, (short)1);
            }
        }
    }

    /**
     * Marks the inventory cell whose item matches slot 0 by both typeId and type.
     */
    public final void paintHover(final Painter painter, final int x, final int y, final ItemTemplate itemTemplate) {
        if (this.slotItems[0] != null && this.slotItems[0].typeId == itemTemplate.typeId && this.slotItems[0].type == itemTemplate.type) {
            painter.drawImage(PanelRenderer.panelImage18, x, y - this.cellSize / 2 + 2, 36);
        }
    }

    @Override
    public final boolean hasItem(final short typeId, final byte type) {
        return false;
    }

    @Override
    public final void consumeItems() {
        this.holdTriggered = false;
        this.clampSelection();
    }

    @Override
    public final ObjectList selectItem() {
        ObjectList extras = null;
        final ItemTemplate selectedItem = (ItemTemplate) this.items.get(this.selectedIndex);
        if (selectedItem != null) {
            this.selectedItem = selectedItem;
            this.actionButton.text = GameStrings.putIntoLabel;
            this.actionButton.actionParam = 1;
        }
        if (this.selectedItem != null) {
            extras = this.selectedItem.getExtras();
        }
        return extras;
    }

    /**
     * Advances one tick of the animation for the current kind. Each path acts only in state 1 or 2
     * and returns to state 0 with the timers reset.
     */
    public final void updateProgress() {
        if (this.kind == 0) {
            if (this.state != 1) {
                return;
            }
            ++this.stateTimer;
            // Kind 0 acts only on every fifth tick. The first such tick sends effect 75 from slot
            // 0 to slot 1 and sets the end tick. For example, with a free width of 90: 90 / 6 * 4
            // / 5 = 12, so the animation ends 23 ticks later.
            if (this.stateTimer % 5 == 0) {
                if (this.stateEnd == 0) {
                    this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    Workshop.slotItems[0].selected = true;
                    this.stateEnd = this.stateTimer + 11 + (this.width - this.padding * 3 - this.gridX) / 6 * 4 / 5;
                    return;
                }
                if (this.stateTimer >= this.stateEnd) {
                    // At the end, effect 53 plays on slot 1 and slot 0 is emptied.
                    this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                    this.state = 0;
                    this.stateTimer = 0;
                    this.stateEnd = 0;
                    Workshop.slotItems[0] = null;
                    if (Workshop.slotItems[1] != null) {
                        Workshop.slotItems[1].selected = false;
                    }
                }
            }
        }
        else {
            if (this.kind == 1 || this.kind == 10 || this.kind == 11 || this.kind == 13 || this.kind == 8 || this.kind == 21) {
                // These kinds hand the whole animation to updateCraft.
                this.updateCraft();
                return;
            }
            if (this.kind == 2 || this.kind == 19 || this.kind == 3 || this.kind == 4 || this.kind == 7 || this.kind == 14 || this.kind == 15) {
                if (this.state == 1) {
                    ++this.stateTimer;
                    // First tick of state 1. Kind 7 resets the slot-0 level and shifts its effects
                    // a quarter cell; the other kinds mark slot 0 selected. A held item gets its
                    // own effect, starting from the frame above the slot, and is then dropped.
                    if (this.stateEnd == 0) {
                        int offset = 0;
                        if (this.kind == 7) {
                            Workshop.slotItems[0].level = 0;
                            offset = this.cellSize / 4;
                        }
                        else {
                            Workshop.slotItems[0].selected = true;
                        }
                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        if (this.heldItem != null) {
                            this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                            this.heldItem = null;
                        }
                        this.stateEnd = this.stateTimer + 11 + (this.width - offset * 3 - this.gridX) / 6 * 4 / 5;
                    }
                    else if (this.stateTimer >= this.stateEnd) {
                        int offset2 = 0;
                        if (this.kind == 7) {
                            offset2 = this.cellSize / 4;
                        }
                        this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2 + offset2, this.slotPositions[1][1] + this.cellSize / 2 + offset2, this.slotPositions[1][0] + this.cellSize / 2 + offset2, this.slotPositions[1][1] + this.cellSize / 2 + offset2);
                        // The move finishes and the state switches to 2. Kind 7 takes slot 1's
                        // level from PacketHandler2.byteA and leaves slot 0 in place. Kind 4 keeps
                        // slot 1 as it was. Every other kind moves slot 0 into slot 1 and empties
                        // slot 0.
                        this.state = 2;
                        this.stateTimer = 0;
                        this.stateEnd = 0;
                        if (Workshop.slotItems[0] != null) {
                            if (this.kind == 7) {
                                Workshop.slotItems[1].level = PacketHandler2.byteA;
                            }
                            else {
                                if (this.kind != 4) {
                                    Workshop.slotItems[1] = Workshop.slotItems[0];
                                }
                                if (Workshop.slotItems[1] != null) {
                                    Workshop.slotItems[1].selected = false;
                                }
                                Workshop.slotItems[0] = null;
                                this.heldItem = null;
                            }
                        }
                        // Kind 14 puts into slot 1 a new type-3 item built from the inventory
                        // entry matching targetId, with 0 as the fourth constructor argument. If
                        // several entries match, the last one wins.
                        if (this.kind == 14) {
                            for (int i = 0; i < this.items.size(); ++i) {
                                final ItemTemplate itemTemplate = (ItemTemplate) this.items.get(i);
                                if (itemTemplate.type == 3 && itemTemplate.typeId == this.targetId) {
                                    final ItemTemplate copy = new ItemTemplate((byte)3, itemTemplate.typeId, itemTemplate.itemId, (short)0, itemTemplate.variant, itemTemplate.level);
                                    Workshop.slotItems[1] = copy;
                                }
                            }
                        }
                    }
                    return;
                }
                if (this.state != 2) {
                    return;
                }
                ++this.stateTimer;
                // State 2 lasts 20 ticks, then shows the stored message and returns to state 0.
                if (this.stateTimer >= 20) {
                    this.state = 0;
                    this.stateTimer = 0;
                    this.stateEnd = 0;
                    GameMain.showMessage(this.message);
                }
            }
            else if (this.kind == 12) {
                if (this.state != 1) {
                    return;
                }
                ++this.stateTimer;
                // Kind 12 plays both effects on tick 2 and finishes on tick 30 with the message.
                if (this.stateTimer == 2) {
                    this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                if (this.stateTimer >= 30) {
                    this.state = 0;
                    this.stateTimer = 0;
                    GameMain.showMessage(this.message);
                }
            }
        }
    }

    @Override
    public final void refreshHighlight() {
        if (this.kind == 2) {
            this.highlighted = false;
            if (Workshop.slotItems[0] != null) {
                if (Workshop.slotItems[0].sortKey >= 4) {
                    this.highlighted = true;
                }
                else {
                    this.heldItem = null;
                }
            }
        }
        else if (this.kind == 19) {
            this.highlighted = false;
            if (Workshop.slotItems[0] != null) {
                this.highlighted = true;
            }
        }
        else if (this.kind == 15) {
            this.highlighted = false;
            if (Workshop.slotItems[0] != null) {
                this.highlighted = true;
            }
        }
    }

    @Override
    public final Widget getCloseButton() {
        // Kinds 19 and 21 have no back button, matching buildSlots.
        if (this.kind == 19 || this.kind == 21) {
            return null;
        }
        return this.backButton;
    }

    @Override
    public final void removeItem(final short typeId) {
        for (int i = 0; i < this.items.size(); ++i) {
            if (((ItemTemplate) this.items.get(i)).typeId == typeId) {
                this.items.removeAt(i);
                return;
            }
        }
    }

    @Override
    public final void updateButton() {
        if (Workshop.slotItems[0] == null) {
            this.mainButton.text = GameStrings.socketLabel;
            this.mainButton.actionCode = 22;
        }
        else {
            this.mainButton.text = GameStrings.separateGemLabel;
            this.mainButton.actionCode = 23;
        }
    }

    public static void warmUp() { }

    public static void cinitclone() {
        IntList.add(134);
        warmUp();
    }

    /**
     * Drops the static panel reference.
     */
    public static void clears() {
        BattleSlot.currentSlot = null;
    }
}
