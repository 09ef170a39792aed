/*
 * Runs a family of item-crafting screens chosen by a numeric panel type. layoutSlots places one or
 * two slots, the scroll bar and the type's action button, and it must run first because it sizes
 * slotItems and creates the widgets the other methods use. onRelease turns widget action codes
 * into requests sent through MessageSender, or into local changes to slotItems and craftSlotItem.
 * Once state becomes 1, updateState plays the transfer animation tick by tick using state,
 * stateTimer and nextEffectTick. drawStatus, drawExtra and drawSelection read the same slot fields
 * on every frame.
 */
package game21;

public final class CraftPanel extends UpgradePanel2 {

    /**
     * Inventory id searched for when a type-14 animation lands; the type-3 inventory item with
     * this id is copied into the second slot.
     */
    public short targetId = -1;
    /**
     * Optional extra material drawn in its own box above the first slot. Put-in sets it for types
     * 2, 15 and 19, punch requests send its id, and it is dropped when its animation starts, when
     * updateFlags rejects it, or when the panel is laid out again.
     */
    private Item craftSlotItem;
    /**
     * Controls whether drawExtra draws the extra box for types other than 19. layoutSlots sets it
     * only for type 19, and updateFlags recomputes it from the first slot.
     */
    private boolean craftSlotHasLock = false;
    /**
     * Quantity input dialog created by action 9. Action 6 reads its text field, so action 6 can
     * only work after action 9 has run.
     */
    private PromptDialog promptDialog;
    public int craftAction = 0;
    /**
     * Percentage drawn as the rate by drawStatus for types 8 and 13.
     */
    public byte craftResult = 0;
    public ObjectList recipeMaterialList = new ObjectList();
    public short secondaryId = -1;
    public String craftResultMsg = "";
    /**
     * Static reference that clears() sets back to null.
     */
    public static CraftPanel instance80;

    static {
        // Runs once when the class is loaded: it registers under 126, then cinitclone loads 134.
        Static.regClass(126);
        cinitclone();
    }

    public CraftPanel(final byte panelType) {
        // Passes -1 as the second argument to UpgradePanel2; the real setup happens in
        // layoutSlots.
        super(panelType, -1);
    }

    /**
     * Rebuilds the slots, scroll bar, buttons and title for panelType and forgets any extra
     * material; the extra argument is not read here.
     */
    public final void layoutSlots(byte panelType, int extra) {
        this.type = panelType;
        // The free width beside the grid is spare = panelWidth42 - 3*padding - gridWidth. For
        // example, panelWidth42 200, padding 5 and gridWidth 120 give spare 65 and spare/6 = 10,
        // so the first slot starts at originX + 120 + 10 + 4.
        int slotX = this.originX + this.gridWidth + (this.panelWidth42 - this.padding * 3 - this.gridWidth) / 6 + 4;
        // Centres one cell vertically in the panel.
        final int slotY = this.originY + this.panelHeight40 / 2 - this.cellSize / 2;
        this.craftSlotItem = null;
        this.craftSlotHasLock = false;
        // Type 21 has a single slot, moved one and a half cells right and two thirds of a cell
        // down from the normal first slot.
        if (panelType == 21) {
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = slotX + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = slotY + (this.cellSize << 1) / 3;
        } else {
            this.slotPositions = new int[2][2];
            this.slotPositions[0][0] = slotX;
            this.slotPositions[0][1] = slotY;
            // The second slot sits (spare/6)*4 to the right of the first; with spare 65 that is
            // 10*4 = 40 pixels.
            this.slotPositions[1][0] = slotX + ((this.panelWidth42 - this.padding * 3 - this.gridWidth) / 6 << 2);
            this.slotPositions[1][1] = slotY;
            // Type 19 drops its first slot by almost a cell so that drawExtra's box fits above it.
            if (panelType == 19) {
                this.slotPositions[0][1] = slotY + this.cellSize - 5;
            }
        }
        this.columns = this.gridWidth / this.cellSize;
        // Content height is the row count, a ceiling of PlayerUnit.maxHealthBase over columns,
        // times cellSize, minus the visible height. For example, 30 cells in 5 columns gives (29/5
        // + 1) = 6 rows; with 24-pixel cells that is 144, minus a gridHeight of 100, so the range
        // is 44.
        final int scrollRange = ((PlayerUnit.maxHealthBase - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new SliderState(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        // The number given to each widget is the action code that onRelease switches on: 0 puts an
        // item in, 1 destroys, and 10 opens the menu. The branches below replace bottomButton with
        // the type's own action.
        this.primaryButton = new Widget(TextResources.PutInLabel, 0, this);
        this.bottomButton = new Widget(TextResources.DestroyLabel, 1, this);
        this.backButton = new Widget(TextResources.MenuLabel, 10, this);
        this.title = TextResources.SplitItemLabel;
        // Types 8 and 14, and any type not listed here, leave filterMode as it was.
        if (panelType == 1) {
            this.filterMode = 2;
            this.bottomButton = new Widget(TextResources.SocketLabel, 2, this);
            this.title = TextResources.SocketItemLabel;
        } else if (panelType == 21) {
            this.filterMode = 1;
            this.bottomButton = new Widget(TextResources.SocketLabel, 22, this);
            this.title = TextResources.SocketItemLabel;
        } else if (panelType == 2) {
            this.filterMode = 4;
            this.bottomButton = new Widget(TextResources.PunchHoleLabel, 3, this);
            this.title = TextResources.PunchItemLabel;
        } else if (panelType == 3) {
            this.filterMode = 2;
            this.bottomButton = new Widget(TextResources.RemoveGemLabel, 4, this);
            this.title = TextResources.TakeGemLabel;
        } else if (panelType == 4) {
            this.filterMode = 1;
            this.bottomButton = new Widget(TextResources.CombineStoneLabel, 5, this);
            // Combining also gets an "All" button (action 8), which the quantity dialog in
            // onRelease reuses.
            this.extraButton = new Widget(TextResources.AllLabel, 8, this);
            this.title = TextResources.CombineGemLabel;
        } else if (panelType == 7) {
            this.filterMode = 3;
            this.bottomButton = new Widget(TextResources.TransformLabel, 7, this);
            this.title = TextResources.TransferEnhanceLabel;
        } else if (panelType == 8) {
            this.bottomButton = new Widget(TextResources.UpgradeLabel, 12, this);
            this.title = TextResources.EvilEnhanceLabel;
        } else if (panelType == 10) {
            this.filterMode = 2;
            this.bottomButton = new Widget(TextResources.PerfectLowerLabel, 13, this);
            this.title = TextResources.PerfectTitleLabel;
        } else if (panelType == 11) {
            this.filterMode = 2;
            this.bottomButton = new Widget(TextResources.ActivateLabel, 14, this);
            this.title = TextResources.ActivateHiddenLineLabel;
        } else if (panelType == 12) {
            this.filterMode = 3;
            this.bottomButton = new Widget(TextResources.SmashLabel, 15, this);
            this.title = TextResources.AddCraftingLabel;
            // a single centred slot for this panel
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = this.originX + this.gridWidth + (this.panelWidth42 - this.padding * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = slotY;
        } else if (panelType == 13) {
            this.filterMode = 1;
            this.bottomButton = new Widget(TextResources.SmashLabel, 18, this);
            this.title = TextResources.SuperGemLabel;
        } else if (panelType == 14) {
            this.bottomButton = new Widget(TextResources.CombineItemLabel, 19, this);
            this.title = TextResources.CombineEquipmentLabel;
        } else if (panelType == 15) {
            this.filterMode = 5;
            this.bottomButton = new Widget(TextResources.PunchHoleLabel, 20, this);
            this.title = TextResources.PunchItemLabel;
        } else if (panelType == 19) {
            this.filterMode = 5;
            this.bottomButton = new Widget(TextResources.PunchHoleLabel, 3, this);
            this.title = TextResources.PunchItemLabel;
            // Type 19 starts with the extra box showing even before the first slot is filled.
            this.craftSlotHasLock = true;
        }
        // Types 19 and 21 have no back widget, which matches getCloseButton returning null for
        // them.
        PanelRenderer.positionComponent(this.backButton, 2);
        if (panelType != 19 && panelType != 21) {
            this.widgets.add(this.backButton);
        }
        if (MainCanvas.hasPointerEvents) {
            // On touch devices the action button is placed centred below the slots, half a box
            // height plus 10 pixels above the panel's bottom edge.
            this.bottomButton.configure(this.originX + this.gridWidth + (this.panelWidth42 - this.padding * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4, this.originY + this.panelHeight40 - Widget.defaultBoxHeight / 2 - 10, null, this.bottomButton.text);
            this.widgets.add(this.bottomButton);
        }
        // This is sized after the type branches because type 12 replaces the two-slot array with a
        // single slot, and slotItems must match slotPositions in length.
        this.slotItems = new Item[this.slotPositions.length];
        // Without pointer input, the action button goes to a soft-key position and is bound to the
        // key handlers. The back widget is bound too, except for types 19 and 21.
        if (!MainCanvas.hasPointerEvents) {
            PanelRenderer.positionComponent(this.bottomButton, 1);
            this.topButton.text = TextResources.CloseLabel + " " + TextResources.CurrentLabel;
            if (panelType != 19 && panelType != 21) {
                this.fireImages = this.backButton;
            }
            this.moveImages = this.bottomButton;
        }
        if (MainCanvas.isVirtualKeysAllowed()) {
            this.pvpIcons = this.topButton;
            this.fallbackButton = this.bottomButton;
        }
        // Applies an existing list selection to the new layout; type 21 skips this because its
        // slot is filled only through put-in.
        if (this.selectedIndex >= 0 && panelType != 21) {
            this.onItemChosen();
        }
    }

    /**
     * Handles a widget's action code. param carries the widget's extra value, such as the menu
     * target for action 11 or the 28/29 choice for action 17. Most cases check the slots first and
     * show a message instead of sending a request when something is missing.
     */
    public final void onRelease(int action, final int param) {
        switch (action) {
            case -1: {
                // Goes back to the previous panel when there is one, otherwise hands
                // back-navigation to the game state.
                if (this.previous != null) {
                    this.previous.enter(this.previous.previous);
                    break;
                }
                MainCanvas.gameState.goBack();
                break;
            }
            case 0: {
                if (this.selectedItem != null) {
                    // Type 21 only places the item into its one slot locally; nothing is sent
                    // until action 22.
                    if (this.type == 21) {
                        this.slotItems[0] = this.selectedItem;
                        break;
                    }
                    if (this.type == 0) {
                        MessageSender.getInstance().sendTwoBytesShortByteShort((byte) 0, (byte) 0, this.selectedItem.id, this.selectedItem.type, (short) 1);
                        break;
                    }
                    // Combining asks how many to use: "All" leads to action 8 and "Quantity" to
                    // action 9. The "All" widget from layout is reused when it exists.
                    if (this.type == 4) {
                        if (this.extraButton == null) {
                            this.extraButton = new Widget(TextResources.AllLabel, 8, this);
                        }
                        final ObjectList list;
                        (list = new ObjectList()).add(this.extraButton);
                        list.add(new Widget(TextResources.QuantityLabel, 9, this));
                        MainCanvas.showDialog(TextResources.EnterQuantityMessage, list, true);
                    } else {
                        if (this.type == 7) {
                            MessageSender.getInstance().sendByteTwoShorts((byte) 1, this.selectedItem.id, (short) 0);
                            break;
                        }
                        if (this.type == 8) {
                            MessageSender.getInstance().sendByteShortByteShortAlt((byte) 14, this.selectedItem.id, this.selectedItem.type, (short) 1);
                            break;
                        }
                        // Type 13 asks which role the item takes. Both choices are action 17,
                        // whose param (28 or 29) is sent as the subtype.
                        if (this.type == 13) {
                            final ObjectList list2;
                            (list2 = new ObjectList()).add(new Widget(TextResources.SuperGemItemLabel, 17, 28, this));
                            list2.add(new Widget(TextResources.MaterialGemLabel, 17, 29, this));
                            MainCanvas.leftPanel.showButtons(list2, 2, TextResources.SuperGemLabel);
                            break;
                        }
                        if (this.type == 2) {
                            // For type 2, type-3 items go in directly. Type-4 items can only
                            // become extra material, and only with ids 323 or 339; items of any
                            // other type are ignored.
                            if (this.selectedItem.type == 3) {
                                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 1, this.selectedItem.id, this.selectedItem.type, (short) param);
                                break;
                            }
                            if (this.selectedItem.type == 4) {
                                // selecting the same extra item again clears it
                                if (this.craftSlotItem != null && this.selectedItem.id == this.craftSlotItem.id) {
                                    this.craftSlotItem = null;
                                    break;
                                }
                                // Any other type-4 item is ignored, and the current extra material
                                // stays.
                                if (this.selectedItem.id != 323 && this.selectedItem.id != 339) {
                                    break;
                                }
                                this.craftSlotItem = this.selectedItem;
                            }
                        } else if (this.type == 19) {
                            // Type 19 follows the same pattern, but only id 457 is accepted as
                            // extra material.
                            if (this.selectedItem.type == 3) {
                                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 1, this.selectedItem.id, this.selectedItem.type, (short) param);
                                break;
                            }
                            if (this.selectedItem.type == 4) {
                                if (this.craftSlotItem != null && this.selectedItem.id == this.craftSlotItem.id) {
                                    this.craftSlotItem = null;
                                    break;
                                }
                                if (this.selectedItem.id != 457) {
                                    break;
                                }
                                this.craftSlotItem = this.selectedItem;
                            }
                        } else if (this.type == 15) {
                            // For type 15, any item of type -8 becomes the extra material, and
                            // choosing the same id again removes it.
                            if (this.selectedItem.type == 3) {
                                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 1, this.selectedItem.id, this.selectedItem.type, (short) param);
                                break;
                            }
                            if (this.selectedItem.type == -8) {
                                if (this.craftSlotItem != null && this.selectedItem.id == this.craftSlotItem.id) {
                                    this.craftSlotItem = null;
                                    break;
                                }
                                this.craftSlotItem = this.selectedItem;
                            }
                        } else {
                            // Every remaining type sends a put-in request, using the widget param
                            // as the quantity.
                            MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 1, this.selectedItem.id, this.selectedItem.type, (short) param);
                            // Types 2, 4 and 15 branch off earlier, so only type 3 can reach this
                            // test; for it, the second slot is emptied after the request.
                            if ((this.type == 2 || this.type == 3 || this.type == 4 || this.type == 15) && this.slotItems[1] != null) {
                                this.slotItems[1] = null;
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // Destroy needs an item in the first slot.
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.UpgradeItemPrompt);
                    break;
                }
                MessageSender.getInstance().sendTwoBytesShortByteShort((byte) 0, (byte) 1, this.slotItems[0].id, this.slotItems[0].type, (short) 1);
                break;
            }
            case 2: {
                // Socketing needs both the item and the gem slot filled. The request carries only
                // its subtype; the id, type and quantity fields are zero.
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                if (this.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.NoGemToSocketMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 4, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 3: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                // Any previous result in the second slot is cleared before a punch request.
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                // The subtype depends on the extra material: id 339 sends 33, id 323 sends 34, and
                // for type 19 any extra item is sent by id. With no extra item the subtype is 7.
                // On any other type, an extra item with a different id sends nothing.
                if (this.craftSlotItem != null) {
                    if (this.craftSlotItem.id == 339) {
                        MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 33, this.slotItems[0].id, this.slotItems[0].type, (short) 1);
                        break;
                    }
                    if (this.craftSlotItem.id == 323) {
                        MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 34, this.slotItems[0].id, this.slotItems[0].type, (short) 1);
                        break;
                    }
                    if (this.type == 19) {
                        // debug text, the result is never used
                        new StringBuffer(" potionBua id = ").append(this.craftSlotItem.id);
                        MessageSender.getInstance().sendByteShortsPair(this.type, this.slotItems[0].id, this.slotItems[0].type, this.craftSlotItem.id);
                        break;
                    }
                    break;
                } else {
                    MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 7, this.slotItems[0].id, this.slotItems[0].type, (short) 1);
                    break;
                }
            }
            case 4: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 6, this.slotItems[0].id, this.slotItems[0].type, (short) 1);
                break;
            }
            case 5: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                // Combining sends the first slot's whole count as the quantity.
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 5, this.slotItems[0].id, this.slotItems[0].type, this.slotItems[0].count);
                break;
            }
            case 6: {
                int count;
                try {
                    // Negative or non-numeric input becomes 1, while 0 passes through. For
                    // example, "-3" gives 1, "abc" gives 1 and "7" gives 7 before setQuantity
                    // clamps it.
                    if ((count = Integer.parseInt(this.promptDialog.inputField.getText())) < 0) {
                        count = 1;
                    }
                } catch (Exception ex) {
                    count = 1;
                }
                this.setQuantity(count);
                MainCanvas.closeAllDialogs();
                break;
            }
            case 7: {
                // Transform needs both slots filled and fails silently otherwise; it sends the two
                // ids.
                if (this.slotItems[0] != null && this.slotItems[1] != null) {
                    MessageSender.getInstance().sendByteTwoShorts((byte) 2, this.slotItems[0].id, this.slotItems[1].id);
                    break;
                }
                break;
            }
            case 8: {
                if (this.selectedItem != null) {
                    // "All" asks for the selected item's full count, which setQuantity still
                    // clamps to the inventory copy.
                    this.setQuantity(this.selectedItem.count);
                }
                MainCanvas.closeAllDialogs();
                break;
            }
            case 9: {
                MainCanvas.closeAllDialogs();
                // Closes the choice dialog first and then opens the input dialog, whose Confirm
                // button fires action 6.
                MainCanvas.subDialog = this.promptDialog = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.ConfirmLabel, 6, 0, this), TextResources.CombineGemLabel);
                break;
            }
            case 10: {
                // Lists the crafting screens other than the current one, each as action 11 with
                // the target as its param. On keypad devices the close entry comes first.
                final ObjectList list3 = new ObjectList();
                if (!MainCanvas.hasPointerEvents) {
                    list3.add(this.topButton);
                }
                if (this.type != 1) {
                    list3.add(new Widget(TextResources.SocketItemLabel, 11, 9, this));
                }
                if (this.type != 4) {
                    list3.add(new Widget(TextResources.CombineGemLabel, 11, 12, this));
                }
                if (this.type != 2) {
                    list3.add(new Widget(TextResources.PunchItemLabel, 11, 10, this));
                }
                if (this.type != 3) {
                    list3.add(new Widget(TextResources.TakeGemLabel, 11, 13, this));
                }
                if (this.type != 6) {
                    list3.add(new Widget(TextResources.ShopLabel, 11, 11, this));
                }
                MainCanvas.leftPanel.showButtons(list3, 2, TextResources.MenuLabel);
                break;
            }
            case 11: {
                // Switches screens by sending the menu entry's param as the leading byte, with
                // zero fields.
                MessageSender.getInstance().sendByteShortByteAlt((byte) param, (short) 0, (byte) 0);
                break;
            }
            case 12: {
                // Upgrading needs both slots filled, but only the first slot's id, type and count
                // are sent, with subtype 17.
                if (this.slotItems[0] == null || this.slotItems[1] == null) {
                    break;
                }
                MessageSender.getInstance().sendByteShortByteShortAlt((byte) 17, this.slotItems[0].id, this.slotItems[0].type, this.slotItems[0].count);
                break;
            }
            case 13: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                // Types 10 (action 13) and 11 (action 14) both need an item and a material; they
                // differ only in subtype, 20 and 22.
                if (this.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.NoMaterialMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 20, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 14: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                if (this.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.NoMaterialMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 22, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 15: {
                // Action 15 belongs to type 12 and needs only the first slot; it sends subtype 24.
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 24, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 16: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 26, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 17: {
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) param, this.selectedItem.id, this.selectedItem.type, (short) 0);
                    break;
                }
                break;
            }
            case 18: {
                // Type 13's action needs both gem slots and sends subtype 26.
                if (this.slotItems[0] == null || this.slotItems[1] == null) {
                    MainCanvas.showMessage(TextResources.NeedGemsMessage);
                    break;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 26, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 19: {
                // Type 14 needs only the first slot. A filled second slot is marked isUsable
                // before the request.
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NeedGemsMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1].isUsable = true;
                }
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 31, (short) 0, (byte) 0, (short) 0);
                break;
            }
            case 20: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                if (this.slotItems[1] != null) {
                    this.slotItems[1] = null;
                }
                // Type 15 sends the extra material's id, or -1 when there is none.
                if (this.craftSlotItem != null) {
                    MessageSender.getInstance().sendByteShortsPairAlt(this.type, this.slotItems[0].id, this.slotItems[0].type, this.craftSlotItem.id);
                    break;
                }
                MessageSender.getInstance().sendByteShortsPairAlt(this.type, this.slotItems[0].id, this.slotItems[0].type, (short) (-1));
                break;
            }
            case 22: {
                if (this.slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.NoItemToInsertMessage);
                    break;
                }
                // Only type 21 acts. It sends subtype 2 with the slot item's id and plays effect
                // 53 in place at the slot centre.
                if (this.type == 21) {
                    MessageSender.getInstance().sendByteShortCode79((byte) 2, this.slotItems[0].id);
                    this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    break;
                }
                break;
            }
            case 23: {
                // Removing from the type-21 slot sends subtype 3 with the slot item's id; it does
                // nothing for other types or an empty slot.
                if (this.slotItems[0] == null || this.type != 21) {
                    break;
                }
                MessageSender.getInstance().sendByteShortCode79((byte) 3, this.slotItems[0].id);
                break;
            }
        }
    }

    /**
     * Sends a put-in request for the selected item with n clamped to the count of its inventory
     * copy. For example, n = 10 with 4 held sends 4. If no copy with the same type and id is
     * found, nothing is sent.
     */
    private void setQuantity(final int n) {
        final Item byTypeAndId;
        if ((byTypeAndId = Item.findByTypeAndId(this.selectedItem.type, this.selectedItem.id, this.inventory)) != null) {
            // never ask for more than the inventory holds
            int min = n;
            if (n > byTypeAndId.count) {
                min = byTypeAndId.count;
            }
            if (this.selectedItem != null) {
                MessageSender.getInstance().sendBytesWithMinusOne(this.type, (byte) 1, this.selectedItem.id, this.selectedItem.type, (short) min);
            }
        }
    }

    /**
     * Draws a type-specific status line at priceX, gridY; it draws nothing when the slots it needs
     * are empty.
     */
    public final void drawStatus(final Painter painter) {
        if (this.type == 4) {
            if (this.slotItems[0] == null) {
                return;
            }
            // Ids from 221 upward use their own base. For example, id 47 gives (47-44)%6 = 3 and
            // shows upgradeLimits[4], and id 223 gives 2 and shows upgradeLimits[3].
            int n = (this.slotItems[0].id - 44) % 6;
            if (this.slotItems[0].id >= 221) {
                n = (this.slotItems[0].id - 221) % 6;
            }
            // Keeps the index inside upgradeLimits at the top end.
            if (n + 1 >= this.upgradeLimits.length) {
                return;
            }
            Fonts.font.drawText(painter, TextResources.RateLabel + this.upgradeLimits[n + 1] + "%", this.priceX, this.gridY, 0);
        } else if (this.type == 7) {
            // The arrow shows only while no animation is running.
            if (this.state != 0) {
                return;
            }
            // the arrow image is loaded lazily on the first frame
            if (PanelRenderer.spareSprite16 == null) {
                // The frame that loads the sprite draws nothing; drawing starts on the next frame.
                PanelRenderer.spareSprite16 = SpriteImage.loadFromResource("/interface/muiten.png");
            } else {
                // Draws a 33 by 14 region of the sprite, centred across the area right of the grid
                // and one cell below the first slot's top.
                painter.drawRegion(PanelRenderer.spareSprite16, 20, 0, 33, 14, 0, this.originX + this.gridWidth + (this.panelWidth42 - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
            }
        } else if (this.type == 8) {
            if (this.slotItems[0] == null) {
                return;
            }
            Fonts.font.drawText(painter, TextResources.RateLabel + this.craftResult + "%", this.priceX, this.gridY, 0);
        } else if (this.type == 8) {
            if (this.slotItems[0] == null) {
                return;
            }
            Fonts.font.drawText(painter, TextResources.RateLabel + this.craftResult + "%", this.priceX, this.gridY, 0);
        } else if (this.type == 11 || this.type == 10) {
            if (this.slotItems[1] == null) {
                return;
            }
            // The material with id 226 shows 25; every other material shows "< 5".
            String str = "< 5";
            if (this.slotItems[1].id == 226) {
                str = "25";
            }
            Fonts.font.drawText(painter, TextResources.RateLabel + str + "%", this.priceX, this.gridY, 0);
            // Materials with ids 221 to 226 add a second line from LevelRangeLabels at index id -
            // 221. For example, 223 uses index 2, one row height below the rate.
            if (this.slotItems[1].id < 221 || this.slotItems[1].id > 226) {
                return;
            }
            Fonts.font.drawText(painter, TextResources.SubtractCraftingLabel + TextResources.LevelRangeLabels[this.slotItems[1].id - 221], this.priceX, this.gridY + MainCanvas.rowHeight, 0);
        } else if (this.type == 13 && this.slotItems[0] != null && this.slotItems[1] != null) {
            Fonts.font.drawText(painter, TextResources.RateLabel + this.craftResult + "%", this.priceX, this.gridY, 0);
        }
    }

    /**
     * Draws the extra-material box and its item above the first slot.
     */
    public final void drawExtra(final Painter painter) {
        if (this.type == 19) {
            // The first slot was dropped by cellSize - 5 in layoutSlots, so this y works out to
            // slotY - cellSize: one full cell above the row of the other slot.
            PanelRenderer.drawThemedBox(painter, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte) 1, 3);
            if (this.craftSlotItem != null) {
                this.craftSlotItem.drawDetailed(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.craftSlotItem.variant, (short) 1);
            }
        } else if (this.craftSlotHasLock) {
            // Used for types 2 and 15 once updateFlags turns the box on; it sits one cell plus 3
            // pixels above the first slot.
            PanelRenderer.drawThemedBox(painter, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte) 1, 3);
            if (this.craftSlotItem != null) {
                this.craftSlotItem.drawDetailed(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.craftSlotItem.variant, (short) 1);
            }
        }
    }

    public final void drawSelection(final Painter painter, final int n, final int n2, final Item item) {
        // Marks the grid cell whose item matches the first slot by both id and type.
        if (this.slotItems[0] != null && this.slotItems[0].id == item.id && this.slotItems[0].type == item.type) {
            painter.drawImage(PanelRenderer.spareSprite18, n, n2 - this.cellSize / 2 + 2, 36);
        }
    }

    public final boolean hasSlotItem(final short n, final byte b) {
        return false;
    }

    /**
     * Hides the menu and applies the current list selection again.
     */
    public final void applyUpgradeEffects() {
        this.menuVisible = false;
        this.onItemChosen();
    }

    /**
     * Takes the item at selectedIndex as the selection and resets the primary button to put-in
     * with param 1. If that entry is null, the earlier selection is kept, and its tertiary
     * options, or null, are returned.
     */
    public final ObjectList selectItem() {
        ObjectList tertiaryOptions = null;
        final Item selectedItem;
        if ((selectedItem = (Item) this.inventory.get(this.selectedIndex)) != null) {
            this.selectedItem = selectedItem;
            this.primaryButton.text = TextResources.PutInLabel;
            this.primaryButton.actionParam = 1;
        }
        if (this.selectedItem != null) {
            tertiaryOptions = this.selectedItem.getTertiaryOptions();
        }
        return tertiaryOptions;
    }

    /**
     * Advances the crafting animation by one tick. Type 0, type 12 and the group of types 2, 3, 4,
     * 7, 14, 15 and 19 each have their own timing, and the remaining crafting types are handed to
     * updateCraft.
     */
    public final void updateState() {
        // animation of the item moving from the first slot to the second
        if (this.type == 0) {
            if (this.state == 1) {
                ++this.stateTimer;
                // Type 0 checks only every fifth tick. The launch sets nextEffectTick = stateTimer
                // + 11 + ((spare/6)*4)/5; with spare 65 that is 5 + 11 + 8 = 24, so the landing
                // fires on tick 25, the next multiple of 5.
                if (this.stateTimer % 5 == 0) {
                    if (this.nextEffectTick == 0) {
                        this.addEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        this.slotItems[0].isUsable = true;
                        this.nextEffectTick = this.stateTimer + 11 + ((this.panelWidth42 - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
                    } else if (this.stateTimer >= this.nextEffectTick) {
                        this.addEffect((short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        this.state = 0;
                        this.stateTimer = 0;
                        this.nextEffectTick = 0;
                        this.slotItems[0] = null;
                        if (this.slotItems[1] != null) {
                            this.slotItems[1].isUsable = false;
                        }
                    }
                }
            }
            return;
        }
        // These types are animated by updateCraft.
        if (this.type == 1 || this.type == 10 || this.type == 11 || this.type == 13 || this.type == 8 || this.type == 21) {
            this.updateCraft();
            return;
        }
        if (this.type != 2 && this.type != 19 && this.type != 3 && this.type != 4 && this.type != 7 && this.type != 14 && this.type != 15) {
            if (this.type == 12) {
                final UpgradePanel2 upgradePanel3;
                if ((upgradePanel3 = this).state == 1) {
                    ++upgradePanel3.stateTimer;
                    // Type 12 plays its two effects in place at the slot on tick 2, then returns
                    // to idle and shows statusText at tick 30.
                    if (upgradePanel3.stateTimer == 2) {
                        upgradePanel3.addEffect((short) 76, 0, upgradePanel3.slotPositions[0][0] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][1] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][0] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][1] + upgradePanel3.cellSize / 2);
                        upgradePanel3.addEffect((short) 53, 0, upgradePanel3.slotPositions[0][0] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][1] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][0] + upgradePanel3.cellSize / 2, upgradePanel3.slotPositions[0][1] + upgradePanel3.cellSize / 2);
                    }
                    if (upgradePanel3.stateTimer >= 30) {
                        upgradePanel3.state = 0;
                        upgradePanel3.stateTimer = 0;
                        MainCanvas.showMessage(upgradePanel3.statusText);
                    }
                }
            }
            return;
        }
        final CraftPanel craftPanel;
        if ((craftPanel = this).state == 1) {
            ++craftPanel.stateTimer;
            // On the first tick, effect 75 travels from the first slot to the second, and the
            // landing tick is scheduled.
            if (craftPanel.nextEffectTick == 0) {
                int n2 = 0;
                // Type 7 resets the moving item's level and offsets both ends of the effect by a
                // quarter cell; the other types mark the first item isUsable instead.
                if (craftPanel.type == 7) {
                    craftPanel.slotItems[0].level = 0;
                    n2 = craftPanel.cellSize / 4;
                } else {
                    craftPanel.slotItems[0].isUsable = true;
                }
                craftPanel.addEffect((short) 75, 0, craftPanel.slotPositions[0][0] + craftPanel.cellSize / 2 + n2, craftPanel.slotPositions[0][1] + craftPanel.cellSize / 2 + n2, craftPanel.slotPositions[1][0] + craftPanel.cellSize / 2 + n2, craftPanel.slotPositions[1][1] + craftPanel.cellSize / 2 + n2);
                if (craftPanel.craftSlotItem != null) {
                    // Extra material gets its own travel effect, starting one cell plus 2 pixels
                    // above the first slot, and is then dropped.
                    craftPanel.addEffect((short) 75, 0, craftPanel.slotPositions[0][0] + craftPanel.cellSize / 2 + n2, craftPanel.slotPositions[0][1] + craftPanel.cellSize / 2 + n2 - craftPanel.cellSize - 2, craftPanel.slotPositions[1][0] + craftPanel.cellSize / 2 + n2, craftPanel.slotPositions[1][1] + craftPanel.cellSize / 2 + n2);
                    craftPanel.craftSlotItem = null;
                }
                // Here the check runs on every tick. For example, the first tick with spare 65
                // gives 1 + 11 + 8 = 20.
                craftPanel.nextEffectTick = craftPanel.stateTimer + 11 + ((craftPanel.panelWidth42 - craftPanel.padding * 3 - craftPanel.gridWidth) / 6 << 2) / 5;
            } else if (craftPanel.stateTimer >= craftPanel.nextEffectTick) {
                int n3 = 0;
                if (craftPanel.type == 7) {
                    n3 = craftPanel.cellSize / 4;
                }
                // The landing effect plays, and state 2 then holds the result on screen.
                craftPanel.addEffect((short) 53, 0, craftPanel.slotPositions[1][0] + craftPanel.cellSize / 2 + n3, craftPanel.slotPositions[1][1] + craftPanel.cellSize / 2 + n3, craftPanel.slotPositions[1][0] + craftPanel.cellSize / 2 + n3, craftPanel.slotPositions[1][1] + craftPanel.cellSize / 2 + n3);
                craftPanel.state = 2;
                craftPanel.stateTimer = 0;
                craftPanel.nextEffectTick = 0;
                if (craftPanel.slotItems[0] != null) {
                    if (craftPanel.type == 7) {
                        // Type 7 reads the second slot without checking it for null, so that slot
                        // must hold an item whenever a type-7 animation starts.
                        craftPanel.slotItems[1].level = PacketHandler2.flagA;
                    } else {
                        // Type 4 keeps its own second-slot item; the other types move the first
                        // item into the second slot. In both cases the first slot and the extra
                        // material are then cleared.
                        if (craftPanel.type != 4) {
                            craftPanel.slotItems[1] = craftPanel.slotItems[0];
                        }
                        if (craftPanel.slotItems[1] != null) {
                            craftPanel.slotItems[1].isUsable = false;
                        }
                        craftPanel.slotItems[0] = null;
                        craftPanel.craftSlotItem = null;
                    }
                }
                if (craftPanel.type != 14) {
                    return;
                }
                // show the combined result as a fresh copy in the second slot
                for (int i = 0; i < craftPanel.inventory.size(); ++i) {
                    final Item item;
                    // If several entries match, the last one becomes the second slot's item.
                    if ((item = (Item) craftPanel.inventory.get(i)).type == 3 && item.id == craftPanel.targetId) {
                        final Item slotItem = new Item((byte) 3, item.id, item.templateId, (short) 0, item.variant, item.level);
                        craftPanel.slotItems[1] = slotItem;
                    }
                }
            }
        } else if (craftPanel.state == 2) {
            // The result stays for 20 ticks; then the panel goes idle and shows statusText.
            ++craftPanel.stateTimer;
            if (craftPanel.stateTimer >= 20) {
                craftPanel.state = 0;
                craftPanel.stateTimer = 0;
                craftPanel.nextEffectTick = 0;
                MainCanvas.showMessage(craftPanel.statusText);
            }
        }
    }

    /**
     * Recomputes whether the extra box is shown, based on the first slot.
     */
    public final void updateFlags() {
        if (this.type == 2) {
            this.craftSlotHasLock = false;
            if (this.slotItems[0] != null) {
                // For type 2 the box appears only when hasBadge is 4 or more; a lower value also
                // drops any chosen extra material. An empty first slot hides the box but keeps the
                // extra material.
                if (this.slotItems[0].hasBadge >= 4) {
                    this.craftSlotHasLock = true;
                    return;
                }
                this.craftSlotItem = null;
            }
        } else if (this.type == 19) {
            this.craftSlotHasLock = false;
            // Types 19 and 15 show the box whenever the first slot is filled.
            if (this.slotItems[0] != null) {
                this.craftSlotHasLock = true;
            }
        } else if (this.type == 15) {
            this.craftSlotHasLock = false;
            if (this.slotItems[0] != null) {
                this.craftSlotHasLock = true;
            }
        }
    }

    public final Widget getCloseButton() {
        // Types 19 and 21 report no close button, matching layoutSlots, which leaves their back
        // widget off the panel.
        if (this.type == 19 || this.type == 21) {
            return null;
        }
        return this.backButton;
    }

    /**
     * Removes only the first inventory entry whose id is n, whatever its type; if none matches,
     * the list is unchanged.
     */
    public final void removeItem(final short n) {
        for (int i = 0; i < this.inventory.size(); ++i) {
            if (((Item) this.inventory.get(i)).id == n) {
                this.inventory.removeAt(i);
                return;
            }
        }
    }

    /**
     * Keeps type 21's action button in step with its slot: an empty slot offers socketing (action
     * 22), and a filled slot offers removal (action 23).
     */
    public final void updateButton() {
        if (this.slotItems[0] == null) {
            this.bottomButton.text = TextResources.SocketLabel;
            this.bottomButton.actionType = 22;
        } else {
            this.bottomButton.text = TextResources.RemoveGemLabel;
            this.bottomButton.actionType = 23;
        }
    }

    public static void noop() {
    }

    public static void cinitclone() {
        // Loads 134 through Loader during static initialisation.
        Loader.load(134);
        noop();
    }

    public static void clears() {
        // Lets the static instance be garbage-collected.
        CraftPanel.instance80 = null;
    }
}
