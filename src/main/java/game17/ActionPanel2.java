/*
 * A crafting panel for game items: the player puts items into one or two slots beside an inventory
 * grid, and the panel sends an inlay, drill, separate, merge, upgrade or combine request to the
 * server. `panelType2` picks the behaviour. `init` lays out the slots and buttons for a type and
 * must run before any other method, because it sizes `slots` and creates the buttons the rest of
 * the code reads. `onMouseUp` dispatches widget action ids: it either stores the chosen grid item
 * locally or builds a `PacketSender3` request from `slots`, `selectedItem` and the secondary item
 * in `selectedItem5`. `updateAnimation` advances effects only while `state` is 1 or 2 and never
 * sets `state` to 1 itself; as it finishes it moves slot contents and resets the timers.
 */
package game17;

/**
 * Panel quản lý các thao tác item (nâng cấp, ghép, đục, trang bị, v.v.).
 * Type được lưu trong field panelType2 và các logic riêng được phân nhánh theo type.
 */
public final class ActionPanel2 extends ItemGridPanel3 {

    /** ID vật phẩm đích khi kết hợp trang bị */
    public short targetId = -1;
    /**
     * Secondary item (a charm-like extra) used by drill types 2, 19 and 15. Picking the same code
     * again clears it. Actions 3 and 20 read it, and `updateAnimation` and `refreshHighlight`
     * clear it.
     */
    private Card selectedItem5;
    /**
     * When true, and the type is not 19, `paintExtras` draws an extra frame above slot 0. `init`
     * sets it for type 19, and `refreshHighlight` recomputes it for types 2, 19 and 15.
     */
    private boolean highlighted = false;
    /** Dialog nhập số lượng ghép đá */
    private PopupPrompt quantityDialog;
    public int count = 0;
    /**
     * Percentage drawn as the ratio text by `paintStats` for types 8 and 13.
     */
    public byte percent = 0;
    public ObjectList menu = new ObjectList();
    /**
     * Static reference that `clears` resets to null.
     */
    public static ActionPanel2 current;
    public short pendingAction = -1;
    public String caption = "";

    static {
        // Runs once at class load; `initStatics` then adds a `Loader` value and calls the empty
        // `init5`.
        Static.regClass(126);
        initStatics();
    }

    /**
     * Only forwards to the superclass. Slot layout, buttons and the `slots` array come from
     * `init`, which must be called before painting or click handling.
     */
    public ActionPanel2(byte type) {
        super(type, -1);
    }

    /**
     * Khởi tạo panel với loại hành động.
     * @param type loại hành động
     */
    public final void init(byte type, int extra) {
        // Set first, because every branch below and every other method of this class keys on
        // `panelType2`.
        panelType2 = type;
        // `px`: one sixth of the free width right of the grid, plus 4 px. With `panelX` 0,
        // `gridWidth` 120, `panelWidth` 240 and `headerHeight` 10, the gap is (240-30-120)/6 = 15,
        // so `px` = 139. `py` centres one cell vertically: `panelY` 0, `panelHeight` 200 and
        // `cellSize` 24 give 88.
        int px = panelX + gridWidth + (panelWidth - headerHeight * 3 - gridWidth) / 6 + 4;
        int py = panelY + panelHeight / 2 - cellSize / 2;
        selectedItem5 = null;
        highlighted = false;

        if (type == 21) {
            // Type 21 uses a single slot, 1.5 cells right of `px` and two thirds of a cell down.
            // With `cellSize` 24 that is +36 and +16.
            slotPositions = new int[1][2];
            slotPositions[0][0] = px + cellSize * 3 / 2;
            slotPositions[0][1] = py + (cellSize << 1) / 3;
        } else {
            slotPositions = new int[2][2];
            slotPositions[0][0] = px;
            slotPositions[0][1] = py;
            // Division binds tighter than the shift, so the second slot sits four gaps right of
            // the first. With a gap of 15 that is 60 px, giving x = 199.
            slotPositions[1][0] = px + ((panelWidth - headerHeight * 3 - gridWidth) / 6 << 2);
            slotPositions[1][1] = py;
            if (type == 19) {
                // Lowers slot 0 by `cellSize`-5. `paintExtras` draws the type-19 frame
                // 2*`cellSize`-5 above slot 0, so the frame lands exactly one cell above `py`.
                slotPositions[0][1] = py + cellSize - 5;
            }
        }

        // Cấu hình scroll bar
        columnCount = gridWidth / cellSize;
        // Row count is the ceiling of `Player2.maxHealth`/`columnCount`, written as (n-1)/c+1. For
        // n=25 and c=5 that is 5 rows; with `cellSize` 24 and `gridHeight` 96 the scroll range is
        // 120-96 = 24. For n=0, integer division truncates -1/5 to 0, so one row is counted. This
        // requires `gridWidth` >= `cellSize`, otherwise `columnCount` is 0 and the division
        // throws.
        int scrollHeight = ((Player2.maxHealth - 1) / columnCount + 1) * cellSize - gridHeight;
        scrollBar = new ScrollState(gridX, gridY, gridWidth, gridHeight, scrollHeight, true);

        // Tạo nút mặc định
        actionButton = new Widget(UiStrings.putInLabel, 0, this);
        secondaryButton = new Widget(UiStrings.destroyLabel, 1, this);
        closeButton = new Widget(UiStrings.menuLabel, 10, this);
        titleText = UiStrings.separateItemLabel;

        // Cấu hình theo loại hành động
        if (type == 1) {
            // Ghép đá vào trang bị
            slotMode = 2;
            // Action 2 refuses to send unless both slots are filled.
            secondaryButton = new Widget(UiStrings.inlayLabel, 2, this);
            titleText = UiStrings.inlayItemLabel;
        } else if (type == 21) {
            slotMode = 1;
            secondaryButton = new Widget(UiStrings.inlayLabel, 22, this);
            titleText = UiStrings.inlayItemLabel;
        } else if (type == 2) {
            // Đục lỗ
            slotMode = 4;
            secondaryButton = new Widget(UiStrings.drillLabel, 3, this);
            titleText = UiStrings.drillItemLabel;
        } else if (type == 3) {
            // Gỡ đá khỏi trang bị
            slotMode = 2;
            secondaryButton = new Widget(UiStrings.separateStoneLabel, 4, this);
            titleText = UiStrings.takeInlaidStoneLabel;
        } else if (type == 4) {
            // Ghép đá nhanh (gộp đá)
            slotMode = 1;
            secondaryButton = new Widget(UiStrings.mergeStoneLabel, 5, this);
            // Action 8 sends the whole stack of the selected item in one request.
            tertiaryButton = new Widget(UiStrings.allLabel, 8, this); // Nút "Tất cả"
            titleText = UiStrings.mergeInlaidStoneLabel;
        } else if (type == 7) {
            // Luyện hóa
            slotMode = 3;
            secondaryButton = new Widget(UiStrings.transformLabel, 7, this);
            titleText = UiStrings.transformStrengthenLabel;
        } else if (type == 8) {
            // Nâng cấp trang bị ác
            secondaryButton = new Widget(UiStrings.upgradeLabel, 12, this);
            titleText = UiStrings.strengthenEvilLabel;
        } else if (type == 10) {
            // Hoán Mỹ
            slotMode = 2;
            secondaryButton = new Widget(UiStrings.hoanMyLowerLabel, 13, this);
            titleText = UiStrings.hoanMyLabel;
        } else if (type == 11) {
            // Kích hoạt ẩn
            slotMode = 2;
            secondaryButton = new Widget(UiStrings.triggerLabel, 14, this);
            titleText = UiStrings.hiddenTriggerLabel;
        } else if (type == 12) {
            // Thêm Lỗ/Ghép thẳng
            slotMode = 3;
            secondaryButton = new Widget(UiStrings.smashLabel, 15, this);
            titleText = UiStrings.addCraftLabel;
            // Chỉ dùng 1 ô
            slotPositions = new int[1][2];
            slotPositions[0][0] = panelX + gridWidth + (panelWidth - headerHeight * 3 - gridWidth) / 2;
            slotPositions[0][1] = py;
        } else if (type == 13) {
            // Gộp Ngọc
            slotMode = 1;
            secondaryButton = new Widget(UiStrings.smashLabel, 18, this);
            titleText = UiStrings.superGemLabel;
        } else if (type == 14) {
            // Kết hợp trang bị
            secondaryButton = new Widget(UiStrings.combineItemsLabel, 19, this);
            titleText = UiStrings.combineEquipmentLabel;
        } else if (type == 15) {
            // Đục lỗ
            slotMode = 5;
            secondaryButton = new Widget(UiStrings.drillLabel, 20, this);
            titleText = UiStrings.drillItemLabel;
        } else if (type == 19) {
            // Đục lỗ + tự highlight
            slotMode = 5;
            // Type 19 reuses action 3, the same drill handler as type 2, while type 15 uses action
            // 20.
            secondaryButton = new Widget(UiStrings.drillLabel, 3, this);
            titleText = UiStrings.drillItemLabel;
            highlighted = true;
        }

        // Nút menu
        PanelRenderer.positionWidget(closeButton, 2);
        if (type != 19 && type != 21) {
            childControls.add(closeButton);
        }

        if (GameCanvas2.touchEnabled) {
            // On touch screens the button is centred in the free area plus three quarters of a
            // cell. With the numbers above: 120 + 45 + 18 = 183, 10 px above the bottom edge.
            secondaryButton.setup(
                    panelX + gridWidth + (panelWidth - headerHeight * 3 - gridWidth) / 2 + cellSize * 3 / 4,
                    panelY + panelHeight - Widget.defaultHeight / 2 - 10, null, secondaryButton.label);
            childControls.add(secondaryButton);
        }

        // Khởi tạo mảng slot theo số lượng vị trí
        slots = new Card[slotPositions.length];

        // Gán nút mặc định khi không dùng touch
        if (!GameCanvas2.touchEnabled) {
            PanelRenderer.positionWidget(secondaryButton, 1);
            // Without touch, the primary soft key gets the close label joined with `currentLabel`
            // by a space, and the secondary button becomes the default action.
            primaryButton.label = new StringBuffer(String.valueOf(UiStrings.closeLabel)).append(" ").append(UiStrings.currentLabel).toString();
            if (type != 19 && type != 21) {
                menuSoftKey = closeButton;
            }
            defaultButton = secondaryButton;
        }

        // Chuẩn hóa keyboard listener
        if (GameCanvas2.hasKeyboard()) {
            keyboardPrimary = primaryButton;
            keyboardSecondary = secondaryButton;
        }

        // Nếu đang có ô được chọn, chọn ô tiếp theo (trừ loại 21)
        if (selectedIndex >= 0 && type != 21) {
            // Keeps keyboard selection on a valid cell when the panel is reused with a grid index
            // already set; type 21 skips this.
            selectNext();
        }
    }

    /**
     * Xử lý khi click nút trên panel.
     * @param actionArg giá trị hành động
     * @param itemIndex tham số phụ của hành động
     */
    public final void onMouseUp(int actionArg, int itemIndex) {
        // Each case is a widget action id created in `init` or in the menus built below. Cases 11
        // and 17 forward `itemIndex` as the request sub-code.
        switch (actionArg) {
            case -1:
                // Đóng panel và về game state cha
                if (parent != null) {
                    // Returns to the panel above the parent. With no parent, the game state
                    // reconnect path is used instead.
                    parent.open(parent.parent);
                } else {
                    GameCanvas2.gameState.connectToServerAlt();
                }
                return;

            // Reacts only when a grid item is selected; with none it breaks out and does nothing.
            case 0:
                // Chọn item từ lưới
                if (selectedItem != null) {
                    if (panelType2 == 21) {
                        // Type 21 places the item into its only slot locally, without any request.
                        slots[0] = selectedItem;
                        return;
                    }
                    if (panelType2 == 0) {
                        PacketSender3.getInstance().sendFiveFields((byte) 0, (byte) 0, selectedItem.code, selectedItem.type, (short) 1);
                        return;
                    } else if (panelType2 == 4) {
                        // Rebuilds the "all" button if it was cleared, then lets the user choose
                        // all (action 8) or a typed amount (action 9). Nothing is sent until one
                        // is chosen.
                        if (tertiaryButton == null) {
                            tertiaryButton = new Widget(UiStrings.allLabel, 8, this);
                        }
                        ObjectList buttons = new ObjectList();
                        buttons.add(tertiaryButton);
                        buttons.add(new Widget(UiStrings.quantityLabel, 9, this));
                        GameCanvas2.showMessage(UiStrings.enterAmountMessage, buttons, true);
                        return;
                    } else if (panelType2 == 7) {
                        PacketSender3.getInstance().sendByteShortShort((byte) 1, selectedItem.code, (short) 0);
                        return;
                    } else if (panelType2 == 8) {
                        PacketSender3.getInstance().sendFourFieldsB((byte) 14, selectedItem.code, selectedItem.type, (short) 1);
                        return;
                    } else if (panelType2 == 13) {
                        // The chosen merge kind comes back as action 17, with 28 or 29 as
                        // `itemIndex`.
                        ObjectList buttons = new ObjectList();
                        buttons.add(new Widget(UiStrings.superGemLowerLabel, 17, 28, this));
                        buttons.add(new Widget(UiStrings.materialGemLabel, 17, 29, this));
                        GameCanvas2.controlPanel.showMenu(buttons, 2, UiStrings.superGemLabel);
                        return;
                    } else if (panelType2 == 2) {
                        // Items of type 3 are sent straight away. Type-4 items with code 323 or
                        // 339 toggle as the secondary item, and other type-4 codes are ignored.
                        // Any other type breaks out of the switch, which also does nothing.
                        if (selectedItem.type == 3) {
                            PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 1, selectedItem.code, selectedItem.type, (short) itemIndex);
                            return;
                        } else if (selectedItem.type == 4) {
                            // Choosing the secondary already held deselects it instead of
                            // re-adding it.
                            if (selectedItem5 != null && selectedItem.code == selectedItem5.code) {
                                selectedItem5 = null;
                                return;
                            }
                            if (selectedItem.code == 323 || selectedItem.code == 339) {
                                selectedItem5 = selectedItem;
                                return;
                            }
                        } else {
                            break;
                        }
                        return;
                    } else if (panelType2 == 19) {
                        // Same flow as type 2, but only code 457 is accepted as the secondary.
                        if (selectedItem.type == 3) {
                            PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 1, selectedItem.code, selectedItem.type, (short) itemIndex);
                            return;
                        }
                        if (selectedItem.type != 4) {
                            break;
                        }
                        if (selectedItem5 != null && selectedItem.code == selectedItem5.code) {
                            selectedItem5 = null;
                            return;
                        }
                        if (selectedItem.code != 457) {
                            break;
                        }
                        selectedItem5 = selectedItem;
                        return;
                    } else if (panelType2 == 15) {
                        // Type 15 accepts any item of type -8 as the secondary, with no code
                        // filter.
                        if (selectedItem.type == 3) {
                            PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 1, selectedItem.code, selectedItem.type, (short) itemIndex);
                            return;
                        }
                        if (selectedItem.type != -8) {
                            break;
                        }
                        if (selectedItem5 != null && selectedItem.code == selectedItem5.code) {
                            selectedItem5 = null;
                            return;
                        }
                        selectedItem5 = selectedItem;
                        return;
                    } else {
                        // Remaining types send sub-code 1 with `itemIndex` in the quantity field.
                        PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 1, selectedItem.code, selectedItem.type, (short) itemIndex);
                        // `slots[1]` holds the item that `updateAnimation` moved there after the
                        // last operation; it is dropped so the previous result is no longer shown.
                        if ((panelType2 == 2 || panelType2 == 3 || panelType2 == 4 || panelType2 == 15) && slots[1] != null) {
                            slots[1] = null;
                            return;
                        }
                        return;
                    }
                }
                break;

            case 1:
                // Nâng cấp (upgrade)
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.putItemToUpgradeMessage);
                    return;
                }
                PacketSender3.getInstance()
                        .sendFiveFields((byte) 0, (byte) 1, slots[0].code, slots[0].type, (short) 1);
                return;

            case 2:
                // Ghép đá (kiểm tra đủ item/đá)
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                if (slots[1] == null) {
                    GameCanvas2.showMessage(UiStrings.noStonePutMessage);
                    return;
                }
                // Item fields are zeroed, so only `panelType2` and sub-code 4 identify the
                // request.
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;

            case 3:
                // Đục lỗ item
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                // Clears the previous result shown in slot 1 before starting a new drill.
                if (slots[1] != null) {
                    slots[1] = null;
                }
                // Sub-code follows the secondary: 339 gives 33 and 323 gives 34. Under type 19
                // only code 457 can be held, which leads to the four-field request. With no
                // secondary, sub-code 7 is sent.
                if (selectedItem5 != null) {
                    if (selectedItem5.code == 339) {
                        PacketSender3.getInstance()
                                .sendFiveFieldsAlt(panelType2, (byte) 33, slots[0].code, slots[0].type, (short) 1);
                        return;
                    }
                    if (selectedItem5.code == 323) {
                        PacketSender3.getInstance()
                                .sendFiveFieldsAlt(panelType2, (byte) 34, slots[0].code, slots[0].type, (short) 1);
                        return;
                    }
                    if (panelType2 == 19) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(" potionBua id = ");
                        sb.append(selectedItem5.code);
                        PacketSender3.getInstance()
                                .sendFourFields(panelType2, slots[0].code, slots[0].type, selectedItem5.code);
                    }
                } else {
                    PacketSender3.getInstance()
                            .sendFiveFieldsAlt(panelType2, (byte) 7, slots[0].code, slots[0].type, (short) 1);
                }
                return;

            // Separation sends sub-code 6 for the item in slot 0, quantity 1.
            case 4:
                // Gỡ đá khỏi item
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                if (slots[1] != null) {
                    slots[1] = null;
                }
                PacketSender3.getInstance()
                        .sendFiveFieldsAlt(panelType2, (byte) 6, slots[0].code, slots[0].type, (short) 1);
                return;

            case 5:
                // Ghép đá nhanh (gộp đá)
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                if (slots[1] != null) {
                    slots[1] = null;
                }
                // Merge sends sub-code 5 and the whole count of the slot-0 stack as the quantity.
                PacketSender3.getInstance()
                        .sendFiveFieldsAlt(panelType2, (byte) 5, slots[0].code, slots[0].type, slots[0].count);
                return;

            case 6:
                // Xác nhận số lượng ghép đá
                int amount;
                try {
                // Input "abc" gives 1, "-3" gives 1, and "0" passes through as 0. `sendQuantity`
                // then caps the amount at the stack size before sending.
                amount = Integer.parseInt(quantityDialog.inputField.getText());
                if (amount < 0) {
                amount = 1;
                }
                } catch (Exception e) {
                amount = 1;
                }
                this.sendQuantity(amount);
                GameCanvas2.closeAllPopups();
                return;

            case 7:
                // Luyện hóa
                if (slots[0] == null || slots[1] == null) {
                    return;
                }
                PacketSender3.getInstance().sendByteShortShort((byte) 2, slots[0].code, slots[1].code);
                return;

            case 8:
                // "Tất cả" - ghép tất cả đá
                if (selectedItem != null) {
                    // Sends the full stack count of the selected grid item; `sendQuantity` finds
                    // no stack and sends nothing if the item is gone from `items`.
                    this.sendQuantity(selectedItem.count);
                }
                GameCanvas2.closeAllPopups();
                return;

            case 9:
                // Nhập số lượng ghép đá
                GameCanvas2.closeAllPopups();
                // Replaces the open popups with a text prompt whose confirm button fires action 6.
                quantityDialog = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.confirmLabel, 6, 0, this), UiStrings.mergeInlaidStoneLabel);
                GameCanvas2.subPopup = quantityDialog;
                return;

            case 10:
                // Menu các panel khác
                ObjectList buttons = new ObjectList();
                if (!GameCanvas2.touchEnabled) {
                    buttons.add(primaryButton);
                }
                if (panelType2 != 1) {
                    buttons.add(new Widget(UiStrings.inlayItemLabel, 11, 9, this));
                }
                if (panelType2 != 4) {
                    buttons.add(new Widget(UiStrings.mergeInlaidStoneLabel, 11, 12, this));
                }
                if (panelType2 != 2) {
                    buttons.add(new Widget(UiStrings.drillItemLabel, 11, 10, this));
                }
                if (panelType2 != 3) {
                    buttons.add(new Widget(UiStrings.takeInlaidStoneLabel, 11, 13, this));
                }
                if (panelType2 != 6) {
                    buttons.add(new Widget(UiStrings.shopLabel, 11, 11, this));
                }
                GameCanvas2.controlPanel.showMenu(buttons, 2, UiStrings.menuLabel);
                return;

            case 11:
                // Gửi yêu cầu chuyển panel
                PacketSender3.getInstance().sendByteShortByteB((byte) itemIndex, (short) 0, (byte) 0);
                return;

            case 12:
                // Nâng cấp trang bị ác (cần 2 item)
                if (slots[0] == null || slots[1] == null) {
                    return;
                }
                PacketSender3.getInstance().sendFourFieldsB((byte) 17, slots[0].code, slots[0].type, slots[0].count);
                return;

            case 13:
                // Hoán Mỹ
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                // Hoán Mỹ and action 14 both require a second item in slot 1 and show the same
                // message when it is missing.
                if (slots[1] == null) {
                    GameCanvas2.showMessage(UiStrings.noHaiThachMessage);
                    return;
                }
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 20, (short) 0, (byte) 0, (short) 0);
                return;

            case 14:
                // Kích hoạt ẩn (trigger)
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                if (slots[1] == null) {
                    GameCanvas2.showMessage(UiStrings.noHaiThachMessage);
                    return;
                }
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 22, (short) 0, (byte) 0, (short) 0);
                return;

            case 15:
                // Thêm lỗ/ghép thẳng
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                // Actions 15 and 16 need only slot 0; the request carries no item fields, just the
                // sub-code (24 or 26).
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 24, (short) 0, (byte) 0, (short) 0);
                return;

            case 16:
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 26, (short) 0, (byte) 0, (short) 0);
                return;

            case 17:
                // Chọn loại gộp ngọc
                if (selectedItem != null) {
                    // `itemIndex` is the kind chosen in the type-13 menu, sent as the sub-code
                    // with quantity 0.
                    PacketSender3.getInstance()
                            .sendFiveFieldsAlt(panelType2, (byte) itemIndex, selectedItem.code, selectedItem.type, (short) 0);
                }
                return;

            case 18:
                // Gộp ngọc
                if (slots[0] == null || slots[1] == null) {
                    GameCanvas2.showMessage(UiStrings.needGemsMessage);
                    return;
                }
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 26, (short) 0, (byte) 0, (short) 0);
                return;

            case 19:
                // Kết hợp trang bị
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.needGemsMessage);
                    return;
                }
                if (slots[1] != null) {
                    // Slot 1 is optional here; when present it is marked dirty before the combine
                    // request is sent.
                    slots[1].dirty = true;
                }
                PacketSender3.getInstance().sendFiveFieldsAlt(panelType2, (byte) 31, (short) 0, (byte) 0, (short) 0);
                return;

            case 20:
                // Đục lỗ
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                if (slots[1] != null) {
                    slots[1] = null;
                }
                // The secondary's code is sent when one is held, and -1 otherwise.
                if (selectedItem5 != null) {
                    PacketSender3.getInstance().sendFourFieldsAlt(panelType2, slots[0].code, slots[0].type, selectedItem5.code);
                } else {
                    PacketSender3.getInstance().sendFourFieldsAlt(panelType2, slots[0].code, slots[0].type, (short) -1);
                }
                return;

            case 22:
                // Ghép đá vào trang bị (inlay)
                if (slots[0] == null) {
                    GameCanvas2.showMessage(UiStrings.noItemPutMessage);
                    return;
                }
                // Type 21 only: sends sub-code 2 with the slot item, then spawns effect 53 at the
                // slot centre (start and end are the same point).
                if (panelType2 == 21) {
                    PacketSender3.getInstance().sendByteShortD((byte) 2, slots[0].code);
                    addEffect((short) 53, 0,
                            slotPositions[0][0] + cellSize / 2,
                            slotPositions[0][1] + cellSize / 2,
                            slotPositions[0][0] + cellSize / 2,
                            slotPositions[0][1] + cellSize / 2);
                }
                return;

            case 23:
                // Gỡ đá khỏi trang bị (unmerge)
                if (slots[0] == null) {
                    return;
                }
                // Type 21 only; `updateButtonState` switches the secondary button between this
                // action and action 22.
                if (panelType2 == 21) {
                    PacketSender3.getInstance().sendByteShortD((byte) 3, slots[0].code);
                }
                return;
        }
    }

    /**
     * Gửi yêu cầu ghép đá với số lượng xác định.
     * @param quantity số lượng đá muốn ghép
     */
    private void sendQuantity(int quantity) {
        // Finds the inventory stack matching the selected item's type and code, and does nothing
        // if no stack matches.
        Card item = Card.findByTypeAndCode(selectedItem.type, selectedItem.code, items);
        if (item == null) {
            return;
        }
        // Requesting 50 from a stack of 12 sends 12.
        if (quantity > item.count) {
            quantity = item.count;
        }
        if (selectedItem != null) {
            PacketSender3.getInstance()
                    .sendFiveFieldsAlt(panelType2, (byte) 1, selectedItem.code, selectedItem.type, (short) quantity);
        }
    }

    /**
     * Vẽ các thông tin thống kê (tỷ lệ thành công, cấp, v.v.).
     */
    public final void paintStats(GraphicsWrapper g) {
        if (panelType2 == 4) {
            // Hiển thị tỷ lệ thành công ghép đá
            if (slots[0] != null) {
                // Maps the slot-0 code to a position 0..5 in a cycle of six, counted from 44, or
                // from 221 for codes of 221 and up. Code 47 gives 3, so `costs[4]` is shown; code
                // 223 gives 2, so `costs[3]` is shown.
                int index = (slots[0].code - 44) % 6;
                if (slots[0].code >= 221) {
                    index = (slots[0].code - 221) % 6;
                }
                if (index + 1 < costs.length) {
                    Fonts.font.drawText(g,
                            new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append(costs[index + 1])
                                    .append("%").toString(),
                            labelX, gridY, 0);
                    return;
                }
            }
        } else if (panelType2 == 7) {
            // Hiển thị mũi tên (chỉ khi không chạy hiệu ứng)
            if (state == 0) {
                // The arrow image loads on first use. That frame draws nothing and returns, so the
                // arrow appears from the next paint onward.
                if (PanelRenderer.image16 == null) {
                    PanelRenderer.image16 = Picture.loadFromResource("/interface/muiten.png");
                    return;
                }
                g.drawRegion(PanelRenderer.image16, 20, 0, 33, 14, 0, panelX + gridWidth + (panelWidth - gridWidth) / 2 - 2, slotPositions[0][1] + cellSize, 33);
            }
        } else if (panelType2 == 8) {
            // Hiển thị tỷ lệ nâng cấp
            if (slots[0] != null) {
                Fonts.font.drawText(g,
                        new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append(percent).append("%").toString(),
                        labelX, gridY, 0);
            }
        } else if (panelType2 == 8) {
            // Trùng với branch trên (panelType2 == 8 lần 2)
            if (slots[0] != null) {
                Fonts.font.drawText(g,
                        new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append(percent).append("%").toString(),
                        labelX, gridY, 0);
            }
        } else if (panelType2 == 11 || panelType2 == 10) {
            // Hiển thị tỷ lệ kích hoạt/hoán mỹ và thông tin cấp
            if (slots[1] != null) {
                // Shows "< 5" unless the slot-1 code is 226, which shows "25".
                String ratio = "< 5";
                if (slots[1].code == 226)
                    ratio = "25";
                Fonts.font.drawText(g,
                        new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append(ratio).append("%").toString(),
                        labelX, gridY, 0);
                // Codes 221..226 map to `levelRanges` 0..5; for example, 223 reads
                // `levelRanges[2]`.
                if (slots[1].code >= 221 && slots[1].code <= 226) {
                    Fonts.font.drawText(g, new StringBuffer(String.valueOf(UiStrings.removeCraftLabel)).append(UiStrings.levelRanges[slots[1].code - 221]).toString(), labelX, gridY + GameCanvas2.lineHeight, 0);
                }
            }
        } else if (panelType2 == 13) {
            // Hiển thị tỷ lệ gộp ngọc
            if (slots[0] != null && slots[1] != null) {
                Fonts.font.drawText(g,
                        new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append(percent).append("%").toString(),
                        labelX, gridY, 0);
            }
        }
    }

    /**
     * Vẽ các vùng overlay bổ sung (khung highlight cho slot đục lỗ).
     */
    public final void paintExtras(GraphicsWrapper g) {
        if (panelType2 == 19) {
            // Type 19 always draws its frame 2*`cellSize`-5 above slot 0, whatever `highlighted`
            // holds. Combined with the offset in `init`, this puts it one cell above the base row.
            PanelRenderer.drawSlotFrame(g, slotPositions[0][0], slotPositions[0][1] - 2 * cellSize + 5, cellSize, cellSize, (byte) 1, 3);
            // Vẽ item đang chọn để đục (nếu có)
            if (selectedItem5 != null) {
                selectedItem5.drawCard(g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - 2 * cellSize + 5, cellSize, selectedItem5.kind, (short) 1);
                return;
            }
        } else if (highlighted) {
            // Other types draw the frame one cell plus 3 px above slot 0, and only while
            // `highlighted` is set.
            PanelRenderer.drawSlotFrame(g, slotPositions[0][0], slotPositions[0][1] - cellSize - 3, cellSize, cellSize, (byte) 1, 3);
            if (selectedItem5 != null) {
                selectedItem5.drawCard(g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - cellSize - 3, cellSize, selectedItem5.kind, (short) 1);
            }
        }
    }

    /**
     * Vẽ highlight khi item đang nằm trong slot đầu.
     */
    public final void paintHighlight(GraphicsWrapper g, int x, int y, Card item) {
        // Marks a grid cell when its item matches slot 0 by both code and type.
        if (slots[0] != null && slots[0].code == item.code && slots[0].type == item.type) {
            g.drawImage(PanelRenderer.image18, x, y - cellSize / 2 + 2, 36);
        }
    }

    /**
     * Kiểm tra item có tồn tại không (luôn trả về false).
     * @param code mã item cần kiểm tra
     * @param type loại item
     * @return false
     */
    public final boolean hasItem(short code, byte type) {
        // Returns false for every code and type.
        return false;
    }

    /**
     * Ẩn tooltip và chọn item tiếp theo.
     */
    public final void consumeSlots() {
        // Hides the tooltip before moving to the next cell, so stale details are not shown for the
        // new selection.
        tooltipVisible = false;
        selectNext();
    }

    /**
     * Trả về danh sách thuộc tính của item đang chọn để hiển thị tooltip.
     * @return ObjectList chứa các thuộc tính, hoặc null nếu không có item
     */
    public final ObjectList selectCurrent() {
        ObjectList attributes = null;
        Card item;
        // An empty grid cell leaves the previous `selectedItem` in place, and its attributes are
        // still returned.
        if ((item = (Card) items.get(selectedIndex)) != null) {
            selectedItem = item;
            actionButton.label = UiStrings.putInLabel;
            actionButton.actionArg = 1;
        }
        if (selectedItem != null) {
            attributes = selectedItem.getEquipAttributes();
        }
        return attributes;
    }

    /**
     * Cập nhật animation nâng cấp theo type.
     */
    public final void updateAnimation() {
        // Type 0 acts only on every fifth tick. The first such tick flies effect 75 from slot 0 to
        // slot 1 and sets a deadline of 11 ticks plus four fifths of four gaps. With a gap of 15
        // that is tick 5 + 11 + 12 = 28, so the landing runs at tick 30, the first multiple of
        // five at or past it.
        if (panelType2 == 0) {
            if (state == 1) {
                stateTimer++;
                if (stateTimer % 5 == 0) {
                    if (nextTime == 0) {
                        addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                        slots[0].dirty = true;
                        nextTime = stateTimer + 11 + ((panelWidth - headerHeight * 3 - gridWidth) / 6 << 2) / 5;
                        return;
                    }
                    if (stateTimer >= nextTime) {
                        addEffect((short) 53, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                        state = 0;
                        stateTimer = 0;
                        nextTime = 0;
                        slots[0] = null;
                        if (slots[1] != null) {
                            slots[1].dirty = false;
                        }
                    }
                }
            }
        } else if (panelType2 == 1 || panelType2 == 10 || panelType2 == 11 || panelType2 == 13 || panelType2 == 8 || panelType2 == 21) {
            // These types delegate the whole sequence to `updateCraft`.
            updateCraft();
        } else if (panelType2 == 2 || panelType2 == 19 || panelType2 == 3 || panelType2 == 4 || panelType2 == 7 || panelType2 == 14 || panelType2 == 15) {
            // Two phases: state 1 flies the item to slot 1 and lands it, then state 2 pauses 20
            // ticks before showing `messageText`.
            if (state == 1) {
                stateTimer++;
                if (nextTime == 0) {
                    int offset = 0;
                    // Type 7 clears slot 0's upgrade level and shifts every effect a quarter cell
                    // down and right; other types mark the item dirty instead.
                    if (panelType2 == 7) {
                        slots[0].upgradeLevel = 0;
                        offset = cellSize / 4;
                    } else {
                        slots[0].dirty = true;
                    }
                    addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2 + offset, slotPositions[0][1] + cellSize / 2 + offset, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
                    if (selectedItem5 != null) {
                        // The secondary's flight starts from its frame, a cell plus 2 px above
                        // slot 0, and the secondary is consumed.
                        addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2 + offset, slotPositions[0][1] + cellSize / 2 + offset - cellSize - 2, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
                        selectedItem5 = null;
                    }
                    // `stateTimer` is already 1 here. With `offset` 0, `panelWidth` 240 and
                    // `gridWidth` 120 the deadline is 1 + 11 + (20<<2)/5 = 28.
                    nextTime = stateTimer + 11 + ((panelWidth - offset * 3 - gridWidth) / 6 << 2) / 5;
                    return;
                }
                if (stateTimer >= nextTime) {
                    int offset = 0;
                    if (panelType2 == 7) {
                        offset = cellSize / 4;
                    }
                    addEffect((short) 53, 0, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
                    state = 2;
                    stateTimer = 0;
                    nextTime = 0;
                    if (slots[0] != null) {
                        if (panelType2 == 7) {
                            // Type 7 keeps slot 0 and gives slot 1 the level from
                            // `PacketHandler2.mapLayer`.
                            slots[1].upgradeLevel = PacketHandler2.mapLayer;
                        } else {
                            // Other types move the item from slot 0 into slot 1 as the shown
                            // result. Type 4 leaves slot 1 as it was.
                            if (panelType2 != 4) {
                                slots[1] = slots[0];
                            }
                            if (slots[1] != null) {
                                slots[1].dirty = false;
                            }
                            slots[0] = null;
                            selectedItem5 = null;
                        }
                    }
                    // Type 14 replaces slot 1 with a fresh card copied from the last type-3 grid
                    // item whose code equals `targetId`. If none matches, the moved item stays.
                    // `state` is already 2, so the pause still follows.
                    if (panelType2 == 14) {
                        for (int i = 0; i < items.size(); i++) {
                            Card item = (Card) items.get(i);
                            if (item.type != 3 || item.code != targetId) {
                                continue;
                            }
                            Card newItem = new Card((byte) 3, item.code, item.level, (short) 0, item.kind, item.upgradeLevel);
                            slots[1] = newItem;
                        }
                        return;
                    }
                }
            } else if (state == 2) {
                stateTimer++;
                if (stateTimer >= 20) {
                    state = 0;
                    stateTimer = 0;
                    nextTime = 0;
                    GameCanvas2.showMessage(messageText);
                }
            }
        } else if (panelType2 == 12) {
            if (state == 1) {
                stateTimer++;
                // Type 12 plays both effects once, on the second tick, and finishes at tick 30
                // without a pause phase.
                if (stateTimer == 2) {
                    addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                }
                if (stateTimer >= 30) {
                    state = 0;
                    stateTimer = 0;
                    GameCanvas2.showMessage(messageText);
                }
            }
        }
    }

    /**
     * Làm mới trạng thái highlight theo slot đầu.
     */
    public final void refreshHighlight() {
        // Type 2 highlights only when slot 0's `hasBadge` is 4 or more. A lower value drops any
        // held secondary, while an empty slot 0 leaves the secondary untouched.
        if (panelType2 == 2) {
            highlighted = false;
            if (slots[0] != null) {
                // Chỉ highlight khi giá trị đạt từ 4 trở lên
                if (slots[0].hasBadge >= 4) {
                    highlighted = true;
                    return;
                }
                selectedItem5 = null;
            }
        } else if (panelType2 == 19) {
            highlighted = false;
            if (slots[0] != null) {
                highlighted = true;
            }
        } else if (panelType2 == 15) {
            highlighted = false;
            if (slots[0] != null) {
                highlighted = true;
            }
        }
    }

    /**
     * Trả về nút menu, hoặc null với loại 19 và 21.
     * @return nút menu hoặc null
     */
    public final Widget getPrimaryButton() {
        // Mirrors `init`, where types 19 and 21 never add the close button.
        if (panelType2 == 19 || panelType2 == 21) {
            return null;
        }
        return closeButton;
    }

    /**
     * Xóa item khỏi danh sách theo mã code.
     * @param code mã item cần xóa
     */
    public final void removeItem(short code) {
        // Removes only the first item with this code, whatever its type; later duplicates remain.
        for (int i = 0; i < items.size(); i++) {
            if (((Card) items.get(i)).code == code) {
                items.removeAt(i);
                return;
            }
        }
    }

    /**
     * Cập nhật trạng thái nút secondary dựa vào việc có item hay không.
     */
    public final void updateButtonState() {
        // An empty slot offers inlay (action 22); a filled one offers separation (action 23).
        if (slots[0] == null) {
            secondaryButton.label = UiStrings.inlayLabel;
            secondaryButton.actionId = 22;
            return;
        }
        secondaryButton.label = UiStrings.separateStoneLabel;
        secondaryButton.actionId = 23;
    }

    public static void init5() { }

    public static void initStatics() {
        Loader.addValue(134);
        init5();
    }

    public static void clears() {
        // Drops the static reference to the current panel.
        current = null;
    }
}
