/*
 * A crafting panel variant whose layout, buttons and behaviour are picked by a numeric panel type.
 * layoutSlots must run first: it builds slotPositions and the slots array and sets the filter
 * mode, the action button and the title for that type. onRelease then takes a code and a value
 * from buttons and menus. It places the selected inventory item, opens quantity dialogs or menus,
 * or checks that the slots are filled before sending a request through GameMessageSender.
 * updateProgress advances the animation state machine (state, stateTimer, stepEnd) once per tick,
 * and drawStats and drawExtras paint rates and the extra-material frame from the same slots and
 * selectedItem9 state.
 */
package game23;

/** Secondary crafting-style panel sharing its base with CraftPanel. */
public final class CraftPanel2 extends CraftPanel {
    /**
     * Static handle to a panel of this class; clears() sets it back to null.
     */
    public static CraftPanel2 instance;
    /**
     * When true, drawExtras draws a frame above slot 0 for the extra material. layoutSlots sets it
     * for type 19, and refreshFlags recomputes it for types 2, 15 and 19.
     */
    private boolean hasSelection = false;
    /**
     * Input box created by onRelease code 9; code 6 reads its text, so code 9 has to have run
     * before code 6 arrives.
     */
    private PromptDialog inputField;
    public short selectedId = -1;
    public int count = 0;
    // Extra material shown above the first slot when hasSelection is set
    private Gear selectedItem9;
    /**
     * Success percentage drawn by drawStats for type 8 (slot 0 filled) and type 13 (both slots
     * filled); the constructor starts it at 0.
     */
    public byte percent3;
    /**
     * Used only by type 14: when the animation ends, the inventory entry of kind 3 with this id is
     * copied into slot 1.
     */
    public short targetId = -1;
    public ObjectList items = new ObjectList();
    public String label = "";
    public CraftPanel2(byte panelType) {
        super(panelType, -1);
        this.percent3 = 0;
    }

    /**
     * Rebuilds the whole panel for a type. It computes slot coordinates, resets the extra-material
     * state, creates default widgets and then lets the type branch replace the action button and
     * title. It sizes the slots array last, so any items already in the slots are discarded.
     */
    public final void layoutSlots(byte panelType, int extra) {
        this.type = panelType;
        // x of the first slot, to the right of the grid. With panelX 0, gridWidth 120, panelWidth
        // 240 and padding 6, the spare width is (240 - 18 - 120) / 6 = 17, so baseX = 0 + 120 + 17
        // + 4 = 141.
        int baseX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 4;
        // Centres one cell vertically in the panel.
        int baseY = this.panelY + this.panelHeight / 2 - this.cellSize / 2;
        // Clears the extra material and its frame so that a choice made under the previous type
        // does not carry over.
        this.selectedItem9 = null;
        this.hasSelection = false;
        // Type 21 has a single slot, shifted right by one and a half cells and down by two thirds
        // of a cell.
        if (panelType == 21) {
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = baseX + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = baseY + this.cellSize * 2 / 3;
        } else {
            this.slotPositions = new int[2][2];
            this.slotPositions[0][0] = baseX;
            this.slotPositions[0][1] = baseY;
            // The second slot sits four spare-width units to the right: with the numbers above,
            // 141 + 17 * 4 = 209.
            this.slotPositions[1][0] = baseX + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6) * 4;
            this.slotPositions[1][1] = baseY;
            if (panelType == 19) {
                // Lowers slot 0 by cellSize - 5. drawExtras draws the type 19 frame cellSize * 2 -
                // 5 above slot 0, so the frame lands at baseY - cellSize, one cell above the slot
                // row.
                this.slotPositions[0][1] = baseY + this.cellSize - 5;
            }
        }

        this.columns = this.gridWidth / this.cellSize;
        // Ceiling division of the item count by the column count: 10 items in 4 columns give 9 / 4
        // + 1 = 3 rows. With 0 items, -1 / 4 truncates to 0, so 1 row is still counted.
        int rows = (Player2.itemCount - 1) / this.columns + 1;
        // Pixels that the content overflows the visible grid; this is negative when every row
        // fits.
        int scrollRange = rows * this.cellSize - this.gridHeight;
        this.scrollBar = new ScrollBar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        // Defaults for any type that no branch below overrides. The number given to each Widget
        // lines up with the onRelease case of the same number.
        this.primaryButton = new Widget(GameText.putInMaterialLabel, 0, this);
        this.actionButton = new Widget(GameText.destroyLabel, 1, this);
        this.backButton = new Widget(GameText.menuLabel, 10, this);
        this.title = GameText.splitItemLabel;
        // Types 8 and 14 assign no filterMode, so they keep whatever value the field already had.
        if (panelType == 1) {
            this.filterMode = 2;
            this.actionButton = new Widget(GameText.inlayLabel, 2, this);
            this.title = GameText.inlayItemLabel;
        } else if (panelType == 21) {
            this.filterMode = 1;
            this.actionButton = new Widget(GameText.inlayLabel, 22, this);
            this.title = GameText.inlayItemLabel;
        } else if (panelType == 2) {
            this.filterMode = 4;
            this.actionButton = new Widget(GameText.holePunchLabel, 3, this);
            this.title = GameText.holePunchItemLabel;
        } else if (panelType == 3) {
            this.filterMode = 2;
            this.actionButton = new Widget(GameText.splitGemLabel, 4, this);
            this.title = GameText.takeGemLabel;
        } else if (panelType == 4) {
            this.filterMode = 1;
            this.actionButton = new Widget(GameText.combineGemShortLabel, 5, this);
            // Only type 4 gets the "all" button; onRelease code 0 also creates it if it is
            // missing.
            this.spareButton = new Widget(GameText.allLabel, 8, this);
            this.title = GameText.combineGemLabel;
        } else if (panelType == 7) {
            this.filterMode = 3;
            this.actionButton = new Widget(GameText.transformLabel, 7, this);
            this.title = GameText.transferEnhanceLabel;
        } else if (panelType == 8) {
            this.actionButton = new Widget(GameText.upgradeLabel, 12, this);
            this.title = GameText.devilEnhanceLabel;
        } else if (panelType == 10) {
            this.filterMode = 2;
            this.actionButton = new Widget(GameText.perfectLabel, 13, this);
            this.title = GameText.perfectTitleLabel;
        } else if (panelType == 11) {
            this.filterMode = 2;
            this.actionButton = new Widget(GameText.triggerLabel, 14, this);
            this.title = GameText.hiddenLineTriggerLabel;
        } else if (panelType == 12) {
            this.filterMode = 3;
            this.actionButton = new Widget(GameText.smashLabel, 15, this);
            this.title = GameText.addCraftLabel;
            // Type 12 replaces the two-slot layout with one slot centred in the area right of the
            // grid. Because slots is sized from slotPositions afterwards, type 12 gets a
            // one-element slots array.
            this.slotPositions = new int[1][2];
            this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = baseY;
        } else if (panelType == 13) {
            this.filterMode = 1;
            this.actionButton = new Widget(GameText.smashLabel, 18, this);
            this.title = GameText.superGemLabel;
        } else if (panelType == 14) {
            this.actionButton = new Widget(GameText.combineItemsLabel, 19, this);
            this.title = GameText.combineEquipLabel;
        } else if (panelType == 15) {
            this.filterMode = 5;
            this.actionButton = new Widget(GameText.holePunchLabel, 20, this);
            this.title = GameText.holePunchItemLabel;
        } else if (panelType == 19) {
            this.filterMode = 5;
            this.actionButton = new Widget(GameText.holePunchLabel, 3, this);
            this.title = GameText.holePunchItemLabel;
            // Type 19 shows its extra-material frame from the start; refreshFlags later ties it to
            // slot 0 being filled.
            this.hasSelection = true;
        }

        PanelRenderer.positionSlot(this.backButton, 2);
        // Types 19 and 21 never show the back button; getInfoButton returns null for the same two
        // types.
        if (panelType != 19 && panelType != 21) {
            this.children.add(this.backButton);
        }

        if (GameCanvas.touchEnabled) {
            // On touch screens the action button sits three quarters of a cell right of the centre
            // of the slot area and half a widget height plus 10 above the panel bottom.
            this.actionButton.place(this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 10, null,
                                    this.actionButton.label);
            this.children.add(this.actionButton);
        }

        // Sized only after every type branch has run, so type 12's one-slot override is honoured.
        slots = new Gear[this.slotPositions.length];
        if (!GameCanvas.touchEnabled) {
            PanelRenderer.positionSlot(this.actionButton, 1);
            // Without touch input the close label gains the "current" suffix, and the back and
            // action buttons are stored in the inherited key-binding fields.
            this.closeButton.label = GameText.closeLabel + " " + GameText.currentLabel;
            if (panelType != 19 && panelType != 21) {
                this.textField = this.backButton;
            }

            this.moveImages = this.actionButton;
        }

        if (GameCanvas.isTouchAllowed()) {
            this.pvpIcons = this.closeButton;
            this.hotkeyButton = this.actionButton;
        }

        // Re-applies the highlighted inventory entry after layout. Type 21 skips this, so its slot
        // stays empty until code 0 fills it.
        if (this.selectedIndex >= 0 && panelType != 21) {
            selectItem();
        }

    }

    /**
     * Dispatches a button or menu code. value carries the menu option or count that the widget
     * supplied. Most action codes first check the slots and show a notice instead of sending when
     * a needed slot is empty.
     */
    public final void onRelease(int code, int value) {
        switch (code) {
            case -1:
                // Code -1 goes back to the previous panel and passes on that panel's own
                // predecessor; with no previous panel it calls connectGateway instead.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    GameCanvas.stateManager.connectGateway();
                }

                return;
            case 0:
                if (this.selectedItem != null) {
                    // Type 21 only puts the item into slot 0 locally; the send happens later under
                    // code 22 or 23.
                    if (this.type == 21) {
                        slots[0] = this.selectedItem;
                        return;
                    }

                    if (this.type == 0) {
                        GameMessageSender.getInstance().sendFiveFields((byte) 0, (byte) 0, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) 1);
                        return;
                    }

                    // Type 4 does not send at once. It offers "all" (code 8) or "quantity" (code
                    // 9) in a dialog.
                    if (this.type == 4) {
                        if (this.spareButton == null) {
                            int allCode = 8;
                            this.spareButton = new Widget(GameText.allLabel, allCode, this);
                        }

                        ObjectList buttons;
                        (buttons = new ObjectList()).add(this.spareButton);
                        buttons.add(new Widget(GameText.quantityLabel, 9, this));
                        GameCanvas.showDialog(GameText.enterAmountMsg, buttons, true);
                        return;
                    }

                    if (this.type == 7) {
                        GameMessageSender.getInstance().sendByteShortShort((byte) 1, this.selectedItem.itemId, (short) 0);
                        return;
                    }

                    if (this.type == 8) {
                        GameMessageSender.getInstance().sendFourFieldsB((byte) 14, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) 1);
                        return;
                    }

                    if (this.type == 13) {
                        int menuCode = 17;
                        int lowerOption = 28;
                        ObjectList menu;
                        (menu = new ObjectList()).add(new Widget(GameText.superGemLowerLabel, menuCode, lowerOption, this));
                        menu.add(new Widget(GameText.materialGemLabel, 17, 29, this));
                        GameCanvas.messageBox.showMenu(menu, 2, GameText.superGemLabel);
                        return;
                    }

                    if (this.type == 2) {
                        // For types 2, 19 and 15, an item of kind 3 is sent as the main item with
                        // value as its count. Kind 4 (or -8 for type 15) is taken as extra
                        // material instead.
                        if (this.selectedItem.type == 3) {
                            GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 1, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) value);
                            return;
                        }

                        if (this.selectedItem.type == 4) {
                            // Choosing the current extra material again removes it, so the same
                            // press toggles it on and off.
                            if (this.selectedItem9 != null && this.selectedItem.itemId == this.selectedItem9.itemId) {
                                this.selectedItem9 = null;
                                return;
                            }

                            // Only ids 323 and 339 are accepted as extra material for type 2; any
                            // other kind 4 item leaves the switch without effect.
                            if (this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339) {
                                this.selectedItem9 = this.selectedItem;
                                return;
                            }
                            break;
                        }
                    } else if (this.type == 19) {
                        if (this.selectedItem.type == 3) {
                            GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 1, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) value);
                            return;
                        }

                        if (this.selectedItem.type == 4) {
                            if (this.selectedItem9 != null && this.selectedItem.itemId == this.selectedItem9.itemId) {
                                this.selectedItem9 = null;
                                return;
                            }

                            // Type 19 accepts id 457 as its extra material.
                            if (this.selectedItem.itemId == 457) {
                                this.selectedItem9 = this.selectedItem;
                                return;
                            }
                            break;
                        }
                    } else if (this.type == 15) {
                        if (this.selectedItem.type == 3) {
                            GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 1, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) value);
                            return;
                        }

                        if (this.selectedItem.type == -8) {
                            if (this.selectedItem9 != null && this.selectedItem.itemId == this.selectedItem9.itemId) {
                                this.selectedItem9 = null;
                                return;
                            } else {
                                // Type 15 accepts any item of kind -8 as extra material.
                                this.selectedItem9 = this.selectedItem;
                                return;
                            }
                        }
                        break;
                    } else {
                        // Every remaining type sends the selected item as sub-action 1 with value
                        // as its count.
                        GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 1, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) value);
                        if (this.type == 2 || this.type == 3 || this.type == 4 || this.type == 15) {
                            if (slots[1] != null) {
                                slots[1] = null;
                                return;
                            }

                            return;
                        }
                        break;
                    }
                }
                break;
            case 1:
                // Code 1 acts on the item already in slot 0 rather than on the grid selection.
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noUpgradeItemMsg);
                    return;
                }

                GameMessageSender.getInstance().sendFiveFields((byte) 0, (byte) 1, slots[0].itemId, (byte) slots[0].type, (short) 1);
                return;
            case 2:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (slots[1] == null) {
                    GameCanvas.showNotice(GameText.noGemInsertedMsg);
                    return;
                }

                // Only the type and sub-action 4 are sent, with the item fields zeroed; the slots
                // are checked locally but not sent.
                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
            case 3:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                // Empties slot 1 before the request goes out.
                if (slots[1] != null) {
                    slots[1] = null;
                }

                if (this.selectedItem9 != null) {
                    // The extra material picks the sub-action: id 339 sends 33 and id 323 sends
                    // 34. With no extra material the request falls to sub-action 7 below.
                    if (this.selectedItem9.itemId == 339) {
                        GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 33, slots[0].itemId, (byte) slots[0].type, (short) 1);
                        return;
                    }

                    if (this.selectedItem9.itemId == 323) {
                        GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 34, slots[0].itemId, (byte) slots[0].type, (short) 1);
                        return;
                    }

                    // Type 19 sends the extra material's id as a fourth field. If extra material
                    // is set but none of these cases match, nothing is sent.
                    if (this.type == 19) {
                        (new StringBuffer(" potionBua id = ")).append(this.selectedItem9.itemId);
                        GameMessageSender.getInstance().sendFourFields((byte) this.type, slots[0].itemId, (byte) slots[0].type, this.selectedItem9.itemId);
                        return;
                    }
                    break;
                } else {
                    GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 7, slots[0].itemId, (byte) slots[0].type, (short) 1);
                    return;
                }
            case 4:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (slots[1] != null) {
                    slots[1] = null;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 6, slots[0].itemId, (byte) slots[0].type, (short) 1);
                return;
            case 5:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (slots[1] != null) {
                    slots[1] = null;
                }

                // Sends the whole stack count of slot 0.
                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 5, slots[0].itemId, (byte) slots[0].type, (short) slots[0].current);
                return;
            case 6:
                int amount;
                try {
                    // A negative number or text that does not parse becomes 1; 0 passes through.
                    // sendQuantity then caps the amount at the stock.
                    if ((amount = Integer.parseInt(this.inputField.textField.getText())) < 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }

                this.sendQuantity(amount);
                GameCanvas.closeAllDialogs();
                return;
            case 7:
                if (slots[0] != null && slots[1] != null) {
                    GameMessageSender.getInstance().sendByteShortShort((byte) 2, slots[0].itemId, slots[1].itemId);
                    return;
                }
                break;
            case 8:
                if (this.selectedItem != null) {
                    // "All" sends the selected stack's own count, capped at the inventory stock by
                    // sendQuantity.
                    this.sendQuantity(this.selectedItem.current);
                }

                GameCanvas.closeAllDialogs();
                return;
            case 9:
                GameCanvas.closeAllDialogs();
                // Replaces open dialogs with a number box whose confirm button sends code 6.
                this.inputField = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.confirmLabel, 6, 0, this), GameText.combineGemLabel);
                GameCanvas.overlay = this.inputField;
                return;
            case 10:
                ObjectList menuItems = new ObjectList();
                if (!GameCanvas.touchEnabled) {
                    menuItems.add(this.closeButton);
                }

                // Builds a menu of the other crafting screens, leaving out the one matching this
                // type. Each entry sends code 11 with its screen number as value.
                if (this.type != 1) {
                    menuItems.add(new Widget(GameText.inlayItemLabel, 11, 9, this));
                }

                if (this.type != 4) {
                    menuItems.add(new Widget(GameText.combineGemLabel, 11, 12, this));
                }

                if (this.type != 2) {
                    menuItems.add(new Widget(GameText.holePunchItemLabel, 11, 10, this));
                }

                if (this.type != 3) {
                    menuItems.add(new Widget(GameText.takeGemLabel, 11, 13, this));
                }

                if (this.type != 6) {
                    menuItems.add(new Widget(GameText.shopLabel, 11, 11, this));
                }

                GameCanvas.messageBox.showMenu(menuItems, 2, GameText.menuLabel);
                return;
            case 11:
                // Sends the screen number chosen in the code 10 menu.
                GameMessageSender.getInstance().sendByteShortByteAlt((byte) value, (short) 0, (byte) 0);
                return;
            case 12:
                // Both slots must be filled, although only slot 0's id, kind and count are sent.
                if (slots[0] != null && slots[1] != null) {
                    GameMessageSender.getInstance().sendFourFieldsB((byte) 17, slots[0].itemId, (byte) slots[0].type, (short) slots[0].current);
                    return;
                }
                break;
            case 13:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                // Codes 13 and 14 need both slots and differ only in sub-action, 20 versus 22.
                if (slots[1] == null) {
                    GameCanvas.showNotice(GameText.noSeaStoneMsg);
                    return;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 20, (short) 0, (byte) 0, (short) 0);
                return;
            case 14:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (slots[1] == null) {
                    GameCanvas.showNotice(GameText.noSeaStoneMsg);
                    return;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 22, (short) 0, (byte) 0, (short) 0);
                return;
            case 15:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 24, (short) 0, (byte) 0, (short) 0);
                return;
            case 16:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 26, (short) 0, (byte) 0, (short) 0);
                return;
            case 17:
                if (this.selectedItem != null) {
                    // The value from the type 13 menu (28 or 29) becomes the sub-action.
                    GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) value, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) 0);
                    return;
                }
                break;
            case 18:
                if (slots[0] != null && slots[1] != null) {
                    GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 26, (short) 0, (byte) 0, (short) 0);
                    return;
                }

                GameCanvas.showNotice(GameText.gemCombineRequirementMsg);
                return;
            case 19:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.gemCombineRequirementMsg);
                    return;
                }

                if (slots[1] != null) {
                    // Slot 1 is hidden rather than cleared; only slot 0 is required here.
                    slots[1].hidden = true;
                }

                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 31, (short) 0, (byte) 0, (short) 0);
                return;
            case 20:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (slots[1] != null) {
                    slots[1] = null;
                }

                if (this.selectedItem9 != null) {
                    // Type 15 sends the extra material's id, or -1 when there is none.
                    GameMessageSender.getInstance().sendFourFieldsAlt(this.type, slots[0].itemId, (byte) slots[0].type, this.selectedItem9.itemId);
                    return;
                }

                GameMessageSender.getInstance().sendFourFieldsAlt(this.type, slots[0].itemId, (byte) slots[0].type, (short) -1);
                return;
            case 22:
                if (slots[0] == null) {
                    GameCanvas.showNotice(GameText.noItemInsertedMsg);
                    return;
                }

                if (this.type == 21) {
                    GameMessageSender.getInstance().sendByteShortAlt3((byte) 2, slots[0].itemId);
                    // The effect's start and end are the same point, the centre of the single
                    // slot.
                    this.spawnEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2,
                                     this.slotPositions[0][1] + this.cellSize / 2);
                    return;
                }
                break;
            case 23:
                // Split for type 21, the counterpart of code 22; updateButton switches the action
                // button between the two.
                if (slots[0] != null && this.type == 21) {
                    GameMessageSender.getInstance().sendByteShortAlt3((byte) 3, slots[0].itemId);
                    return;
                }
                break;
            default:
                return;
        }

    }

    /**
     * Looks the selected item up by kind and id in the inventory. If it is not found, nothing is
     * sent. Otherwise the amount is capped at that entry's count: a request for 50 with a stock of
     * 12 sends 12.
     */
    private void sendQuantity(int amount) {
        Gear stock;
        if ((stock = Gear.findByKindAndId(this.selectedItem.type, this.selectedItem.itemId, this.inventory)) != null) {
            if (amount > stock.current) {
                amount = stock.current;
            }

            if (this.selectedItem != null) {
                GameMessageSender.getInstance().sendFiveFieldsMinus((byte) this.type, (byte) 1, this.selectedItem.itemId, (byte) this.selectedItem.type, (short) amount);
            }

        }
    }

    public final void drawStats(Graphics2 g) {
        if (this.type == 4) {
            if (slots[0] != null) {
                // Maps slot 0's id onto the rate table in cycles of 6. Id 50 gives (50 - 44) % 6 =
                // 0, so rateTable[1] is drawn. Ids from 221 upward restart at 221: id 223 gives 2,
                // so rateTable[3] is drawn.
                int rateIndex = (slots[0].itemId - 44) % 6;
                if (slots[0].itemId >= 221) {
                    rateIndex = (slots[0].itemId - 221) % 6;
                }

                // Skips the text when index + 1 falls past the end of the table.
                if (rateIndex + 1 < CraftPanel.rateTable.length) {
                    Fonts.regular.drawText(g, GameText.rateLabel + CraftPanel.rateTable[(rateIndex + 1)] + "%", this.labelX, this.gridY, 0);
                }
            }
        } else {
            int rangeIndex;
            if (this.type == 7) {
                if (this.state == 0) {
                    // The arrow sprite loads on first use, and nothing is drawn on that frame.
                    if (PanelRenderer.sprite16 == null) {
                        PanelRenderer.sprite16 = LoadedImage.loadResource("/interface/muiten.png");
                    } else {
                        g.drawRegion(PanelRenderer.sprite16, 20, 0, 33, 14, 0, this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
                    }
                }
            } else if (this.type != 8 && this.type != 8) {
                String rateText;
                if (this.type != 11 && this.type != 10) {
                    if (this.type == 13 && slots[0] != null && slots[1] != null) {
                        Fonts.regular.drawText(g, GameText.rateLabel + this.percent3 + "%", this.labelX, this.gridY, 0);
                    }
                } else if (slots[1] != null) {
                    // Types 10 and 11 show a rate based on slot 1: id 226 shows 25, any other id
                    // shows "< 5".
                    rateText = "< 5";
                    if (slots[1].itemId == 226) {
                        rateText = "25";
                    }

                    Fonts.regular.drawText(g, GameText.rateLabel + rateText + "%", this.labelX, this.gridY, 0);
                    if (slots[1].itemId >= 221 && slots[1].itemId <= 226) {
                        // Ids 221 to 226 index levelRanges from 0 to 5.
                        rangeIndex = slots[1].itemId - 221;
                        Fonts.regular.drawText(g, GameText.levelRangePrefix + GameText.levelRanges[rangeIndex], this.labelX,
                                               this.gridY + GameCanvas.lineHeight, 0);
                    }
                }
            } else if (slots[0] != null) {
                Fonts.regular.drawText(g, GameText.rateLabel + this.percent3 + "%", this.labelX, this.gridY, 0);
            }

        }
    }

    public final void drawExtras(Graphics2 g) {
        if (this.type == 19) {
            // Type 19 always shows the frame. As computed in layoutSlots, it sits at baseY -
            // cellSize, one cell above the slot row.
            PanelRenderer.drawCornerFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize * 2 + 5, this.cellSize, this.cellSize, (byte) 1, 3);
            if (this.selectedItem9 != null) {
                this.selectedItem9.drawSlot(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize * 2 + 5, this.cellSize, this.selectedItem9.column, (short) 1);
            }

        } else {
            if (this.hasSelection) {
                // For other types the frame sits cellSize + 3 above slot 0, and only while
                // hasSelection is set.
                PanelRenderer.drawCornerFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte) 1, 3);
                if (this.selectedItem9 != null) {
                    this.selectedItem9.drawSlot(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.selectedItem9.column, (short) 1);
                }
            }

        }
    }

    public final void drawSelectedHighlight(Graphics2 g, int x, int y, Gear item) {
        // Marks the grid entry whose id and kind match the item in slot 0.
        if (slots[0] != null && slots[0].itemId == item.itemId && slots[0].type == item.type) {
            g.drawImage(PanelRenderer.sprite18, x, y - this.cellSize / 2 + 2, 36);
        }

    }

    public final boolean hasItem(short itemId, byte kind) {
        return false;
    }

    public final void consumeCharges() {
        // Clears the tooltip flag and reselects the highlighted entry.
        this.tooltipShown = false;
        this.selectItem();
    }

    public final ObjectList refreshSelection() {
        ObjectList result = null;
        Gear found;
        // An empty index keeps the earlier selectedItem. The method returns that item's linked
        // items, or null if no item was ever selected.
        if ((found = (Gear) this.inventory.get(this.selectedIndex)) != null) {
            this.selectedItem = found;
            this.primaryButton.label = GameText.putInMaterialLabel;
            this.primaryButton.param = 1;
        }

        if (this.selectedItem != null) {
            result = this.selectedItem.getLinkedItems();
        }

        return result;
    }

    public final void updateProgress() {
        // Type 0 only checks the timer every fifth tick. The first check hides slot 0 and starts
        // the travel effect toward slot 1. Later checks wait for stepEnd.
        if (this.type == 0) {
            if (this.state == 1) {
                ++this.stateTimer;
                if (this.stateTimer % 5 == 0) {
                    if (this.stepEnd == 0) {
                        this.spawnEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2,
                                         this.slotPositions[1][1] + this.cellSize / 2);
                        slots[0].hidden = true;
                        // If the first check is at tick 5, then with the sample widths the travel
                        // adds 11 + 68 / 5 = 24 ticks, so stepEnd = 29. Because only multiples of
                        // 5 are checked, the finish lands on tick 30.
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 * 4) / 5;
                    } else if (this.stateTimer >= this.stepEnd) {
                        this.spawnEffect((short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2,
                                         this.slotPositions[1][1] + this.cellSize / 2);
                        this.state = 0;
                        this.stateTimer = 0;
                        this.stepEnd = 0;
                        // The item leaves slot 0, and any item in slot 1 becomes visible again.
                        slots[0] = null;
                        if (slots[1] != null) {
                            // These types hand their animation to the base class.
                            slots[1].hidden = false;
                        }
                    }
                }

            }
        } else if (this.type != 1 && this.type != 10 && this.type != 11 && this.type != 13 && this.type != 8 && this.type != 21) {
            if (this.type != 2 && this.type != 19 && this.type != 3 && this.type != 4 && this.type != 7 && this.type != 14 && this.type != 15) {
                if (this.type == 12) {
                    if (this.state == 1) {
                        ++this.stateTimer;
                        // Type 12 fires both effects once, at tick 2, and ends at tick 30.
                        if (this.stateTimer == 2) {
                            this.spawnEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2,
                                             this.slotPositions[0][1] + this.cellSize / 2);
                            this.spawnEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2,
                                             this.slotPositions[0][1] + this.cellSize / 2);
                        }

                        if (this.stateTimer >= 30) {
                            this.state = 0;
                            this.stateTimer = 0;
                            GameCanvas.showNotice(this.effectName);
                        }
                    }

                }
            } else {
                // Unlike type 0, this group checks the timer on every tick. State 1 moves the
                // item, and state 2 waits before the notice.
                if (this.state == 1) {
                    ++this.stateTimer;
                    if (this.stepEnd == 0) {
                        int offset = 0;
                        // Type 7 keeps slot 0 visible but resets its enhance level, and offsets
                        // every effect by a quarter cell.
                        if (this.type == 7) {
                            slots[0].enhanceLevel = 0;
                            offset = this.cellSize / 4;
                        } else {
                            slots[0].hidden = true;
                        }

                        this.spawnEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset,
                                         this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        if (this.selectedItem9 != null) {
                            // The extra material gets its own travel effect, starting cellSize + 2
                            // above slot 0. It is then used up.
                            this.spawnEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset - this.cellSize - 2,
                                             this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                            this.selectedItem9 = null;
                        }

                        // The travel time grows with the panel width. With panelWidth 240, padding
                        // 6 and gridWidth 120, this is timer + 11 + (102 / 6 * 4) / 5 = timer +
                        // 24.
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 * 4) / 5;
                    } else if (this.stateTimer >= this.stepEnd) {
                        int offset = 0;
                        if (this.type == 7) {
                            offset = this.cellSize / 4;
                        }

                        this.spawnEffect((short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset,
                                         this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        this.state = 2;
                        this.stateTimer = 0;
                        this.stepEnd = 0;
                        if (slots[0] != null) {
                            if (this.type == 7) {
                                // Type 7 writes GameState.minutes into slot 1's enhance level
                                // instead of moving the item.
                                slots[1].enhanceLevel = GameState.minutes;
                            } else {
                                // Type 4 keeps whatever is in slot 1; the other types move slot 0
                                // into slot 1.
                                if (this.type != 4) {
                                    slots[1] = slots[0];
                                }

                                if (slots[1] != null) {
                                    slots[1].hidden = false;
                                }

                                slots[0] = null;
                                this.selectedItem9 = null;
                            }
                        }

                        if (this.type == 14) {
                            // Type 14 replaces slot 1 with a fresh copy of the matching kind 3
                            // inventory entry. If several entries match, the last one wins.
                            for (int i = 0; i < this.inventory.size(); ++i) {
                                Gear candidate;
                                if ((candidate = (Gear) this.inventory.get(i)).type == 3 && candidate.itemId == this.targetId) {
                                    Gear result = new Gear((byte) 3, candidate.itemId, candidate.spriteId, (short) 0, candidate.column, candidate.enhanceLevel);
                                    slots[1] = result;
                                }
                            }
                        }
                    }
                } else if (this.state == 2) {
                    ++this.stateTimer;
                    // State 2 lasts 20 ticks before the notice appears and the panel goes idle.
                    if (this.stateTimer >= 20) {
                        this.state = 0;
                        this.stateTimer = 0;
                        this.stepEnd = 0;
                        GameCanvas.showNotice(this.effectName);
                    }
                }

            }
        } else {
            this.updateBaseProgress();
        }
    }

    public final void refreshFlags() {
        // Type 2 shows the extra-material frame only when slot 0 has 4 or more extra rows.
        // Otherwise it drops any chosen extra material so that it is not sent with code 3.
        if (this.type == 2) {
            this.hasSelection = false;
            if (slots[0] != null) {
                if (slots[0].extraRows >= 4) {
                    this.hasSelection = true;
                } else {
                    this.selectedItem9 = null;
                }
            }
        } else {
            // Types 19 and 15 show the frame whenever slot 0 holds an item.
            if (this.type == 19) {
                this.hasSelection = false;
                if (slots[0] != null) {
                    this.hasSelection = true;
                }
                return;
            }

            if (this.type == 15) {
                this.hasSelection = false;
                if (slots[0] != null) {
                    this.hasSelection = true;
                }
            }
        }

    }

    public final Widget getInfoButton() {
        // Matches layoutSlots, which never adds the back button for types 19 and 21.
        return this.type != 19 && this.type != 21 ? this.backButton : null;
    }

    public final void removeItemById(short itemId) {
        // Removes only the first entry with this id; later duplicates stay.
        for (int i = 0; i < this.inventory.size(); ++i) {
            if (((Gear) this.inventory.get(i)).itemId == itemId) {
                this.inventory.removeAt(i);
                return;
            }
        }

    }

    public final void updateButton() {
        // Switches the action button between code 22 (fill the empty slot) and code 23 (split the
        // item in slot 0).
        if (slots[0] == null) {
            this.actionButton.label = GameText.inlayLabel;
            this.actionButton.code = 22;
        } else {
            this.actionButton.label = GameText.splitGemLabel;
            this.actionButton.code = 23;
        }

    }
    static {
        // On class load this registers with Static, then through cinitclone with InitRegistry.
        Static.regClass(126);
        cinitclone();
    }
    public static void initClass() {
    }

    public static void cinitclone() {
        InitRegistry.register(134);
        initClass();
    }

    public static void clears() {
        // Drops the static handle.
        instance = null;
    }
}
