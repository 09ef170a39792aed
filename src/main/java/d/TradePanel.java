/*
 * Runs one crafting screen (socketing, hole punching, gem removal, merging, transforms and similar
 * jobs) on top of CraftPanel, with the job chosen by the byte passed to layoutSlots. layoutSlots
 * must run first: it places the slot cells, builds the buttons, sets the filter mode and title,
 * and allocates the static CraftPanel.slots array that every other method reads. onRelease turns
 * button and menu action ids into changes of the local slot or held-item state, or into
 * MessageSender requests. updateCraft is ticked each frame and plays the move-and-burst effect
 * while state is 1, holds the result while state is 2, and returns to idle at 0. drawStats and
 * drawOverlay draw the success rate and the extra held-item box from the same slots, heldItem and
 * showHeld.
 */
package d;

// 装备选择面板(镶嵌/升级/分解/合成)
public final class TradePanel extends CraftPanel {

    /**
     * Static reference that clears() sets back to null.
     */
    public static TradePanel sharedInstance;
    // 当前
    public short selectedId = -1;
    /**
     * Extra item kept beside slot 0 for the hole panels (types 2, 15 and 19). onRelease case 0
     * toggles it, cases 3 and 20 send its id, drawOverlay draws it, and the finishing animation
     * drops it.
     */
    private Card heldItem;
    /**
     * Tells drawOverlay to draw the held-item box for types other than 19. It is set by
     * layoutSlots for type 19 and recomputed by refreshHeld.
     */
    private boolean showHeld = false;
    /**
     * Dialog opened by case 9; case 6 later reads the typed amount from its input field.
     */
    private InputDialog textInput;
    public int count = 0;
    /**
     * Shown as the success rate by drawStats for types 8 and 13.
     */
    public byte percent = 0;
    public ObjectList itemList = new ObjectList();
    public short targetId = -1;
    public String text = "";

    /**
     * The -1 is passed unchanged to CraftPanel next to the panel type.
     */
    public TradePanel(byte panelType) {
        super(panelType, -1);
    }

    // 布置槽位
    public final void layoutSlots(byte type, int option) {
        // Rebuilds the whole layout for a job. It sets the slot coordinates, the grid scrollbar,
        // the buttons and their action ids, the filter mode, the title and the softkey or touch
        // bindings, then empties the shared slots.
        this.type = type;
        // One sixth of the width left of panelWidth5 after the grid and three paddings is the
        // spacing unit. With panelX 0, gridWidth 180, panelWidth5 300 and padding 10, the unit is
        // (300-30-180)/6 = 15, so selectedX = 0+180+15+4 = 199.
        final int selectedX = panelX + gridWidth
                + ((panelWidth5 - 3 * padding - gridWidth) / 6) + 4;
        // Centres one cell vertically within panelHeight4.
        final int selectedY = panelY + panelHeight4 / 2 - cellSize / 2;
        // Starting with no held item and a hidden box keeps a previous job's extra item from
        // carrying over.
        heldItem = null;
        showHeld = false;
        // Socketing uses a single slot, pushed 1.5 cells right and 2/3 cell down from the base
        // point.
        if (type == 21) { // 镶嵌面板
            slotPositions = new int[][] {
                {
                        selectedX + 3 * cellSize / 2, selectedY + 2 * cellSize / 3
                }
            };
        } else {
            // Source slot plus a result slot four units to the right on the same row. With the
            // numbers above, the second slot sits at 199+60 = 259.
            slotPositions = new int[][] {
                {
                        selectedX, selectedY
                },
                {
                        selectedX + 4 * ((panelWidth5 - 3 * padding - gridWidth) / 6), selectedY
                }
            };
            // Lowering slot 0 by cellSize-5 leaves room for the box drawOverlay places above it
            // for this type.
            if (type == 19) { // 神兽洗点
                slotPositions[0][1] = selectedY + cellSize - 5;
            }
        }
        columns = gridWidth / cellSize;
        // Row count is the ceiling of maxItems over columns, so 40 items in 6 columns give 39/6+1
        // = 7 rows. The scroll range is those rows' height minus the visible grid height.
        int sb = (Player2.maxItems - 1) / columns + 1;
        scrollbar = new ScrollPhysics(
                gridX,
                gridY,
                gridWidth,
                gridHeight,
                sb * cellSize - gridHeight,
                true);
        // Defaults that the chain below may replace. Their action ids 0, 1 and 10 select the
        // matching onRelease cases, so types not listed below (such as 0) keep the destroy button
        // on id 1.
        putInButton = new MenuEntry(GameStrings.putInLabel, 0, this);
        actionButton = new MenuEntry(GameStrings.destroyLabel, 1, this);
        backButton = new MenuEntry(GameStrings.menuLabel, 10, this);
        title = GameStrings.splitItemLabel;
        // Each branch pairs a filter mode with an action button whose id is the onRelease case for
        // that job. Types 8 and 14 set no filter mode and keep the current one.
        if (type == 1) {
            filterMode = 2; // 检视
            actionButton = new MenuEntry(GameStrings.inspectLabel, 2, this);
            title = GameStrings.inspectItemLabel;
        } else if (type == 21) {
            filterMode = 1; // 宝石
            actionButton = new MenuEntry(GameStrings.inspectLabel, 22, this);
            title = GameStrings.inspectItemLabel;
        } else if (type == 2) { // 开孔（装备&技能）
            filterMode = 4; // 装备&技能
            actionButton = new MenuEntry(GameStrings.holeLabel, 3, this);
            title = GameStrings.holeItemLabel;
        } else if (type == 3) { // 取宝石
            filterMode = 2; // 检视
            actionButton = new MenuEntry(GameStrings.removeGemLabel, 4, this);
            title = GameStrings.takeGemInspectLabel;
        } else if (type == 4) { // 合成宝石
            filterMode = 1; // 宝石
            actionButton = new MenuEntry(GameStrings.mergeGemLabel, 5, this);
            extraButton = new MenuEntry(GameStrings.allLabel, 8, this);
            title = GameStrings.mergeGemInspectLabel;
        } else if (type == 7) {
            filterMode = 3; // 合成表
            actionButton = new MenuEntry(GameStrings.transformLabel, 7, this);
            title = GameStrings.transferEnhanceLabel;
        } else if (type == 8) {
            actionButton = new MenuEntry(GameStrings.upgradeLabel, 12, this);
            title = GameStrings.evilEnhanceLabel;
        } else if (type == 10) {
            filterMode = 2; // 检视
            actionButton = new MenuEntry(GameStrings.perfectLabel, 13, this);
            title = GameStrings.perfectLabel2;
        } else if (type == 11) { // 隐藏技能
            filterMode = 2; // 检视
            actionButton = new MenuEntry(GameStrings.kichLabel, 14, this);
            title = GameStrings.hiddenKichLabel;
        } else if (type == 12) { // 碎片合成
            filterMode = 3; // 合成表
            actionButton = new MenuEntry(GameStrings.smashLabel, 15, this);
            title = GameStrings.addAuthorLabel;
            // Fragment merging replaces the two slots with one cell centred in the free width to
            // the right of the grid.
            slotPositions = new int[][] {
                {
                        panelX + gridWidth
                                + ((panelWidth5 - 3 * padding - gridWidth) / 2),
                        selectedY
                }
            };
        } else if (type == 13) { // 至尊宝石合成
            filterMode = 1; // 宝石
            actionButton = new MenuEntry(GameStrings.smashLabel, 18, this);
            title = GameStrings.superGemLabel;
        } else if (type == 14) { // 装备合成
            actionButton = new MenuEntry(GameStrings.mergeItemsLabel, 19, this);
            title = GameStrings.mergeEquipLabel;
        } else if (type == 15) { // 宠物开孔
            filterMode = 5; // 所有
            actionButton = new MenuEntry(GameStrings.holeLabel, 20, this);
            title = GameStrings.holeItemLabel;
        } else if (type == 19) { // 神兽洗点
            filterMode = 5;
            actionButton = new MenuEntry(GameStrings.holeLabel, 3, this);
            title = GameStrings.holeItemLabel;
            showHeld = true;
        }
        // The back button is placed for every type but added as a widget only outside 19 and 21,
        // matching getSideButton.
        InterfaceRenderer.positionWidget(backButton, 2);
        if ((type != 19) && (type != 21)) {
            widgets.add(backButton);
        }
        if (MainCanvas.touchEnabled) {
            // On touch screens the action button sits in the middle of the free width, a button
            // half-height plus 10 above the panel bottom.
            actionButton.configure(
                    panelX + gridWidth
                            + (panelWidth5 - 3 * padding - gridWidth)
                            / 2 + 3 * cellSize / 4,
                    panelY + panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 10,
                    null,
                    actionButton.label);
            widgets.add(actionButton);
        }
        // A fresh array with one entry per slot position empties any previous contents. Because
        // the field is static, every CraftPanel sees this same array.
        CraftPanel.slots = new Card[slotPositions.length];
        // Without touch, the softkeys take the action (left) and back (right) buttons, and the
        // close label gets the current-item suffix.
        if (!MainCanvas.touchEnabled) {
            InterfaceRenderer.positionWidget(actionButton, 1);
            closeButton.label =
                    GameStrings.closeLabel + " " + GameStrings.currentLabel;
            if ((type != 19) && (type != 21)) {
                rightWidget = backButton;
            }
            leftWidget = actionButton;
        }
        if (MainCanvas.isTouchMode()) {
            lowerWidget = closeButton;
            topWidget = actionButton;
        }
        // An existing selection is clamped to the new item list, except in socketing mode.
        if ((selectedIndex >= 0) && (type != 21)) {
            clampSelection();
        }
    }

    /**
     * Dispatches an action id from a button or menu entry. index is the extra value the entry
     * carries: case 0 forwards it as a count, and cases 11 and 17 send it as a sub-action byte.
     */
    public final void onRelease(int id, int index) {
        switch (id) {
        // Back returns the parent to its own parent, or refreshes the player state when the panel
        // has no parent.
        case -1: // 后退
            if (parent != null) {
                parent.returnTo(parent.parent);
            } else {
                MainCanvas.playerState.refresh();
            }
            return;
        // Put-in acts only on a selected grid item. Depending on type it fills the local slot,
        // sends a request, opens a quantity or gem menu, or toggles the held item.
        case 0: // 放入
            if (selectedItem == null) {
                return;
            }
            if (type == 21) { // 镶嵌界面
                // Socketing only fills the local slot; nothing is sent until case 22.
                CraftPanel.slots[0] = selectedItem;
                return;
            }
            if (type == 0) { // 强化
                MessageSender.getInstance().sendComplexFive((byte) 0, (byte) 0,
                        selectedItem.id, selectedItem.kind, (short) 1);
                return;
            }
            if (type == 4) { // 合成
                // Reuses the All entry built by layoutSlots for type 4 and creates it only if
                // missing. It is offered with a Quantity entry (id 9).
                if (extraButton == null) {
                    extraButton = new MenuEntry(GameStrings.allLabel, 8,
                            this);
                }
                ObjectList objectList = new ObjectList();
                objectList.add(extraButton);
                objectList.add(new MenuEntry(GameStrings.quantityLabel, 9,
                        this));
                MainCanvas.showDialog(GameStrings.enterAmountMsg,
                        objectList, true); // 入力数量
                return;
            }
            if (type == 7) { // 合成表
                MessageSender.getInstance().sendByteShortShort((byte) 1,
                        selectedItem.id, (short) 0);
                return;
            }
            if (type == 8) { // 邪恶升级
                MessageSender.getInstance().sendQuadA((byte) 14,
                        selectedItem.id, selectedItem.kind,
                        (short) 1);
                return;
            }
            // Both entries use id 17, so case 17 sends 28 or 29 as the sub-action together with
            // the selected item.
            if (type == 13) { // 宝石合成
                ObjectList objectList = new ObjectList();
                objectList.add(
                        new MenuEntry(GameStrings.superGemLowerLabel, 17, 28, this));
                objectList.add(
                        new MenuEntry(GameStrings.materialGemLabel, 17, 29, this));
                MainCanvas.menuPanel.openMenu(objectList, 2, GameStrings.superGemLabel);
                return;
            }
            // Equipment (kind 3) is sent as the slot item. Kind 4 toggles the held item: picking
            // the held id again clears it, and only ids 0x143 and 0x153 can be held. Other kinds
            // fall to the final return and do nothing.
            if (type == 2) { // 开孔
                if (selectedItem.kind == 3) { // 装备
                    MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 1,
                            selectedItem.id, selectedItem.kind, (short) index);
                    return;
                }
                if (selectedItem.kind == 4) {
                    if ((heldItem != null)
                            && (selectedItem.id == heldItem.id)) {
                        heldItem = null;
                        return;
                    }
                    if ((selectedItem.id != 0x143) // 灵魂
                            && (selectedItem.id != 0x153)) { // 元神
                        return;
                    }
                    heldItem = selectedItem;
                    return;
                }
            } else if (type == 19) {
                if (selectedItem.kind == 3) {
                    MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 1,
                            selectedItem.id, selectedItem.kind, (short) index);
                    return;
                }
                if (selectedItem.kind != 4) {
                    return;
                }
                if ((heldItem != null)
                        && (selectedItem.id == heldItem.id)) {
                    heldItem = null;
                    return;
                }
                if (selectedItem.id != 0x1c9) { // 神脉符
                    return;
                }
                heldItem = selectedItem;
                return;
            } else if (type == 15) {
                if (selectedItem.kind == 3) { // 装备
                    MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 1,
                            selectedItem.id, selectedItem.kind, (short) index);
                    return;
                }
                if (selectedItem.kind != -8) {
                    return;
                }
                if ((heldItem != null)
                        && (selectedItem.id == heldItem.id)) {
                    heldItem = null;
                    return;
                }
                heldItem = selectedItem;
                return;
            } else {
                // Sends the selected item with index as its amount. Of the types tested next, only
                // 3 gets here, because 2, 4 and 15 return earlier; for type 3 a filled second slot
                // is emptied.
                MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 1,
                        selectedItem.id, selectedItem.kind, (short) index);
                if (((type == 2) || (type == 3) || (type == 4)
                        || (type == 15)) && (CraftPanel.slots[1] != null)) {
                    CraftPanel.slots[1] = null;
                    return;
                }
                return;
            }
            return;
        // Default action (the destroy button on id 1): sends slot 0 with sub-action 1, or shows a
        // message when the slot is empty.
        case 1:
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemToUpgradeMsg);
            } else {
                MessageSender.getInstance().sendComplexFive((byte) 0, (byte) 1,
                        CraftPanel.slots[0].id, CraftPanel.slots[0].kind, (short) 1);
            }
            return;
        // Needs both an item and a gem in the slots before the request with sub-action 4 and
        // zeroed item fields is sent.
        case 2: // 检视
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
            } else if (CraftPanel.slots[1] == null) {
                MainCanvas.showMessage(GameStrings.noGemMsg);
            } else {
                MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 4, (short) 0,
                        (byte) 0, (short) 0);
            }
            return;
        // Hole punching picks its request from the held item: 0x153 sends sub-action 33 and 0x143
        // sends 34. Type 19 sends the held id through sendQuadrupleAlt, and any other held item
        // sends nothing. With nothing held, sub-action 7 is sent.
        case 3: // 开孔
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            // The second slot is emptied before the request. Cases 4, 5 and 20 do the same.
            if (CraftPanel.slots[1] != null) {
                CraftPanel.slots[1] = null;
            }
            if (heldItem != null) {
                if (heldItem.id == 0x153) { // 元神
                    MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 33,
                            CraftPanel.slots[0].id, CraftPanel.slots[0].kind, (short) 1);
                    return;
                }
                if (heldItem.id == 0x143) { // 灵魂
                    MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 34,
                            CraftPanel.slots[0].id, CraftPanel.slots[0].kind, (short) 1);
                    return;
                }
                if (type == 19) {
                    new StringBuffer(" potionBua id = ").append(heldItem.id);
                    MessageSender.getInstance().sendQuadrupleAlt(type,
                            CraftPanel.slots[0].id, CraftPanel.slots[0].kind, heldItem.id);
                    return;
                }
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 7,
                    CraftPanel.slots[0].id, CraftPanel.slots[0].kind, (short) 1);
            return;
        // Gem removal uses sub-action 6 with the slot 0 item.
        case 4: // 取宝石
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (CraftPanel.slots[1] != null) {
                CraftPanel.slots[1] = null;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 6,
                    CraftPanel.slots[0].id, CraftPanel.slots[0].kind, (short) 1);
            return;
        // Gem merging sends slot 0's whole quantity as the amount.
        case 5: // 合成宝石
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (CraftPanel.slots[1] != null) {
                CraftPanel.slots[1] = null;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 5,
                    CraftPanel.slots[0].id, CraftPanel.slots[0].kind,
                    CraftPanel.slots[0].quantity);
            return;
        // Reads the typed amount. Text that does not parse, such as "abc", and negatives, such as
        // "-3", both become 1, while "0" passes through as 0.
        case 6: { // 确认
            int num = 1;
            try {
                num = Integer.parseInt(textInput.inputField.getText()); // 获得输入的数量
                if (num < 0) {
                    num = 1;
                }
            } catch (Exception ex) {
                num = 1;
            }
            sendQuantity(num);
            MainCanvas.closeDialog();
            return;
        }
        // Transforms need both slots and send their two ids with code 2. Put-in for type 7 sent
        // code 1 with the single selected id.
        case 7: { // 道具变换
            if ((CraftPanel.slots[0] == null) || (CraftPanel.slots[1] == null)) {
                return;
            }
            MessageSender.getInstance().sendByteShortShort((byte) 2,
                    CraftPanel.slots[0].id, CraftPanel.slots[1].id);
            return;
        }
        // All merges the selected item's full quantity. The dialog closes even if nothing is
        // selected.
        case 8: { // 全部合成
            if (selectedItem != null) {
                sendQuantity(selectedItem.quantity);
            }
            MainCanvas.closeDialog();
            return;
        }
        // Swaps the choice dialog for a text input whose confirm entry is id 6, and keeps it in
        // textInput and subDialog so case 6 can read it.
        case 9: { // 自定义数量
            MainCanvas.closeDialog();
            textInput = MainCanvas.showInputDialog(
                    GameStrings.enterAmountMsg,
                    new MenuEntry(GameStrings.confirmLabel, 6, 0, this),
                    GameStrings.mergeGemInspectLabel);
            MainCanvas.subDialog = textInput;
            return;
        }
        // Builds a menu of the other crafting screens, leaving out the one matching the current
        // type. Every entry uses id 11, with index values 9 to 13 selecting the screen.
        case 10: { // 帮助主菜单
            ObjectList menu = new ObjectList();
            if (!MainCanvas.touchEnabled) {
                menu.add(closeButton);
            }
            if (type != 1) {
                menu.add(new MenuEntry(GameStrings.inspectItemLabel, 11, 9, this));
            }
            if (type != 4) {
                menu.add(new MenuEntry(GameStrings.mergeGemInspectLabel, 11, 12, this));
            }
            if (type != 2) {
                menu.add(new MenuEntry(GameStrings.holeItemLabel, 11, 10, this));
            }
            if (type != 3) {
                menu.add(new MenuEntry(GameStrings.takeGemInspectLabel, 11, 13, this));
            }
            if (type != 6) {
                menu.add(new MenuEntry(GameStrings.shopLabel, 11, 11, this));
            }
            MainCanvas.menuPanel.openMenu(menu, 2, GameStrings.menuLabel);
            return;
        }
        case 11: {
            // Sends the menu entry's index as the screen code, with zeroed extra fields.
            MessageSender.getInstance().sendByteShortByteAlt((byte) index, (short) 0, (byte) 0);
            return;
        }
        // Requires both slots, then sends slot 0 with its quantity under code 17.
        case 12: {
            if ((CraftPanel.slots[0] == null) || (CraftPanel.slots[1] == null)) {
                return;
            }
            MessageSender.getInstance().sendQuadA((byte) 17, CraftPanel.slots[0].id,
                    CraftPanel.slots[0].kind, CraftPanel.slots[0].quantity);
            return;
        }
        // Item and gem must both be placed; sends sub-action 20 with zeroed item fields.
        case 13: {
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (CraftPanel.slots[1] == null) {
                MainCanvas.showMessage(GameStrings.noGemInsertedMsg);
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 20, (short) 0,
                    (byte) 0, (short) 0);
            return;
        }
        // Same checks as case 13 but with sub-action 22.
        case 14: {
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (CraftPanel.slots[1] == null) {
                MainCanvas.showMessage(GameStrings.noGemInsertedMsg);
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 22, (short) 0,
                    (byte) 0, (short) 0);
            return;
        }
        // Fragment merging only needs slot 0 and sends sub-action 24.
        case 15: { // 碎片合成
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 24, (short) 0,
                    (byte) 0, (short) 0);
            return;
        }
        // Needs slot 0 and sends sub-action 26, the same code case 18 sends once both slots are
        // filled.
        case 16: {
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 26, (short) 0,
                    (byte) 0, (short) 0);
            return;
        }
        case 17: {
            if (selectedItem == null) {
                return;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) index,
                    selectedItem.id, selectedItem.kind, (short) 0);
            return;
        }
        case 18: {
            if ((CraftPanel.slots[0] == null) || (CraftPanel.slots[1] == null)) {
                MainCanvas.showMessage(GameStrings.needGemsMsg);
            } else {
                MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 26, (short) 0,
                        (byte) 0, (short) 0);
            }
            return;
        }
        // A card in the second slot is hidden before sub-action 31 is sent.
        case 19: {
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.needGemsMsg);
                return;
            }
            if (CraftPanel.slots[1] != null) {
                CraftPanel.slots[1].isHidden = true;
            }
            MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 31, (short) 0,
                    (byte) 0, (short) 0);
            return;
        }
        // Pet holes send the held item's id, or -1 when nothing is held.
        case 20: { // 宠物开孔
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (CraftPanel.slots[1] != null) {
                CraftPanel.slots[1] = null;
            }
            if (heldItem == null) {
                MessageSender.getInstance().sendQuadrupleAltTwo(type, CraftPanel.slots[0].id,
                        CraftPanel.slots[0].kind, (short) -1);
            } else {
                MessageSender.getInstance().sendQuadrupleAltTwo(type, CraftPanel.slots[0].id,
                        CraftPanel.slots[0].kind, heldItem.id);
            }
            return;
        }
        // Only type 21 sends the socket request (code 2 with the slot id). It also starts effect
        // 53 starting and ending at the slot centre.
        case 22: { // 镶嵌
            if (CraftPanel.slots[0] == null) {
                MainCanvas.showMessage(GameStrings.noItemPutMsg);
                return;
            }
            if (type == 21) {
                MessageSender.getInstance().sendPetOrGemAction((byte) 2, CraftPanel.slots[0].id);
                addEffect((short) 53, 0,
                        slotPositions[0][0] + cellSize / 2,
                        slotPositions[0][1] + cellSize / 2,
                        slotPositions[0][0] + cellSize / 2,
                        slotPositions[0][1] + cellSize / 2);
            }
            return;
        }
        // Type 21 unsocketing sends code 3 with the slot id; an empty slot does nothing.
        case 23: { // 拔出
            if (CraftPanel.slots[0] == null) {
                return;
            }
            if (type == 21) {
                MessageSender.getInstance().sendPetOrGemAction((byte) 3, CraftPanel.slots[0].id);
            }
            return;
        }
        }
    }

    /**
     * Clamps amount to the quantity of the grid card matching the selection's kind and id, then
     * sends it as a short. If no card matches, nothing is sent. selectedItem must be non-null on
     * entry because its kind and id are read before the check. For example, asking for 50 with 12
     * owned sends 12.
     */
    private void sendQuantity(int amount) {
        Card match;
        if ((match = Card.findCard(selectedItem.kind, selectedItem.id, items)) != null) {
            if (amount > match.quantity) {
                amount = match.quantity;
            }
            if (selectedItem != null) {
                MessageSender.getInstance().sendComplexFiveNeg(type, (byte) 1,
                        selectedItem.id, selectedItem.kind, (short) amount);
            }
        }
    }

    // 绘制成功率
    public final void drawStats(CanvasPainter canvas) {
        // The gem rate comes from upgradeCosts at (id-44)%6+1, or at (id-221)%6+1 for ids from 221
        // up. Id 50 gives index 0 and reads upgradeCosts[1]; id 223 gives 2 and reads
        // upgradeCosts[3]. The bounds test skips drawing past the table.
        if (type == 4) {
            if (CraftPanel.slots[0] != null) {
                int index = (CraftPanel.slots[0].id - 44) % 6;
                if (CraftPanel.slots[0].id >= 221) {
                    index = (CraftPanel.slots[0].id - 221) % 6;
                }
                if (index + 1 < CraftPanel.upgradeCosts.length) {
                    Fonts.defaultFont.drawText(canvas,
                            GameStrings.rateLabel + CraftPanel.upgradeCosts[index + 1] + "%",
                            textX, gridY, 0);
                }
            }
        } else if (type == 7) {
            // While idle, the first frame loads the sprite sheet and later frames draw a 33x14
            // region from x 20 just below slot 0.
            if (state == 0) {
                if (InterfaceRenderer.spareSprite16 == null) {
                    InterfaceRenderer.spareSprite16 = GameImage.loadResource("/interface/muiten.png");
                } else {
                    canvas.drawRegion(InterfaceRenderer.spareSprite16,
                            20, 0, 33, 14, 0,
                            panelX + gridWidth + (panelWidth5 - gridWidth) / 2
                                    - 2,
                            slotPositions[0][1] + cellSize, 33);
                }
            }
        } else if (type == 8) {
            if (CraftPanel.slots[0] != null) {
                Fonts.defaultFont.drawText(canvas,
                        GameStrings.rateLabel + percent + "%",
                        textX, gridY, 0);
            }
        } else if (type == 8) {
            if (CraftPanel.slots[0] != null) {
                Fonts.defaultFont.drawText(canvas,
                        GameStrings.rateLabel + percent + "%",
                        textX, gridY, 0);
            }
        } else if ((type == 11) || (type == 10)) {
            // Rate text is "25" for gem id 226 and "< 5" for any other gem. Ids 221 to 226 also
            // add a level label from levelRangeLabels[id-221], so id 223 reads entry 2, on the
            // next line.
            if (CraftPanel.slots[1] != null) {
                String rate = "< 5";
                if (CraftPanel.slots[1].id == 226) {
                    rate = "25";
                }
                Fonts.defaultFont.drawText(canvas,
                        GameStrings.rateLabel + rate + "%", textX, gridY,
                        0);
                if ((CraftPanel.slots[1].id >= 221)
                        && (CraftPanel.slots[1].id <= 226)) {
                    Fonts.defaultFont.drawText(canvas, GameStrings.reduceAuthorLabel
                            + GameStrings.levelRangeLabels[CraftPanel.slots[1].id - 221],
                            textX, gridY + MainCanvas.lineHeight,
                            0);
                }
            }
        } else if (type == 13) {
            // The rate is shown only once both slots are filled.
            if ((CraftPanel.slots[0] != null)
                    && (CraftPanel.slots[1] != null)) {
                Fonts.defaultFont.drawText(canvas,
                        GameStrings.rateLabel + percent + "%",
                        textX, gridY, 0);
            }
        }
    }

    public final void drawOverlay(CanvasPainter canvas) {
        // For type 19 the box sits two cells minus 5 above slot 0. Since layoutSlots lowered that
        // slot by cellSize-5, the box ends up exactly one cell above selectedY.
        if (type == 19) {
            InterfaceRenderer.drawLevelBox(canvas, slotPositions[0][0],
                    slotPositions[0][1] - 2 * cellSize + 5, cellSize, cellSize, (byte) 1,
                    3);
            if (heldItem != null) {
                heldItem.drawCardFace(canvas,
                        slotPositions[0][0] + cellSize / 2,
                        slotPositions[0][1] + cellSize / 2
                                - 2 * cellSize + 5,
                        cellSize, heldItem.variant,
                        (short) 1);
            }
        } else if (showHeld) {
            // Other types draw the box cellSize+3 above slot 0, only while refreshHeld has set
            // showHeld.
            InterfaceRenderer.drawLevelBox(canvas, slotPositions[0][0],
                    slotPositions[0][1] - cellSize - 3, cellSize, cellSize, (byte) 1,
                    3);
            if (heldItem != null) {
                heldItem.drawCardFace(canvas,
                        slotPositions[0][0] + cellSize / 2,
                        slotPositions[0][1] + cellSize / 2
                                - cellSize - 3,
                        cellSize, heldItem.variant,
                        (short) 1);
            }
        }
    }

    /**
     * Marks a grid cell whose card has the same id and kind as slot 0. The sprite is placed near
     * the top of the cell at (x, y - cellSize/2 + 2).
     */
    public final void drawDuplicateMark(CanvasPainter canvas, int x, int y, Card card) {
        if ((CraftPanel.slots[0] != null)
                && (CraftPanel.slots[0].id == card.id)
                && (CraftPanel.slots[0].kind == card.kind)) {
            canvas.drawImage(InterfaceRenderer.spareSprite18,
                    x,
                    y - cellSize / 2 + 2, 36);
        }
    }

    /**
     * Always reports the material as absent, whatever id and kind are given.
     */
    public final boolean hasMaterial(short id, byte kind) {
        return false;
    }

    public final void consumeMaterials() {
        // Hides the popup and clamps the selection to the current list.
        popupVisible = false;
        clampSelection();
    }

    /**
     * Takes the grid card at selectedIndex as the selection and resets the put-in button to its
     * label with state 1. If that entry is null, the previous selection is kept. Returns the
     * selection's materials, or null when there is none.
     */
    public final ObjectList resolveSelection() {
        Card item = null;
        ObjectList objectList = null;
        if ((item = (Card) items.get(selectedIndex)) != null) {
            selectedItem = item;
            putInButton.label = GameStrings.putInLabel;
            putInButton.state = 1;
        }
        if (selectedItem != null) {
            objectList = selectedItem.getMaterials();
        }
        return objectList;
    }

    public final void updateCraft() {
        // Equipment upgrade runs only in state 1 and acts on every fifth tick. The first such tick
        // flies effect 75 from slot 0 to slot 1 and sets the finish tick. With a unit of 15, that
        // is 5+11+12 = 28, but since only ticks 10, 15 and so on are checked, the burst happens at
        // tick 30.
        if (type == 0) { // 装备强化
            if (this.state != 1) {
                return;
            }
            this.stateTimer++;
            if (this.stateTimer % 5 == 0) {
                if (this.stepTimer == 0) {
                    this.addEffect((short) 75, 0,
                            this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2);
                    this.slots[0].isHidden = true;
                    this.stepTimer = this.stateTimer + 11
                            + 4 * ((this.panelWidth5 - 3 * this.padding
                                    - this.gridWidth) / 6)
                                    / 5;
                    return;
                }
                // Finish: burst at slot 1, back to idle, slot 0 emptied and slot 1 shown again.
                if (this.stateTimer >= this.stepTimer) {
                    this.addEffect((short) 53, 0,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2,
                            this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2);
                    this.state = 0;
                    this.stateTimer = 0;
                    this.stepTimer = 0;
                    this.slots[0] = null;
                    if (this.slots[1] != null) {
                        this.slots[1].isHidden = false;
                    }
                }
            }
            return;
        } else if ((type != 1) && (type != 10) && (type != 11)
                && (type != 13) && (type != 8) && (type != 21)) {
            int offset;
            if ((type != 2) && (type != 19) && (type != 3)
                    && (type != 4) && (type != 7)
                    && (type != 14) && (type != 15)) {
                // Fragment merging plays its two effects on tick 2 and shows the stored message
                // and returns to idle at tick 30. Other unlisted types do nothing here.
                if (type == 12) { // 碎片合成
                    if (this.state != 1) {
                        return;
                    }
                    this.stateTimer++;
                    if (this.stateTimer == 2) {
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
                    if (this.stateTimer >= 30) {
                        this.state = 0;
                        this.stateTimer = 0;
                        MainCanvas.showMessage(this.message);
                        return;
                    }
                }
                return;
            }
            // Two-phase animation for types 2, 3, 4, 7, 14, 15 and 19: state 1 moves the item into
            // the result slot, then state 2 holds the result before the message.
            if (this.state == 1) {
                this.stateTimer++;
                if (this.stepTimer == 0) {
                    offset = 0;
                    if (this.type == 7) { // Transform
                        // A transform keeps its source visible, resets its buffLevel, and shifts
                        // every effect a quarter cell down and right.
                        this.slots[0].buffLevel = 0;
                        offset = this.cellSize / 4;
                    } else {
                        this.slots[0].isHidden = true;
                    }
                    this.addEffect((short) 75, 0,
                            this.slotPositions[0][0] + this.cellSize / 2 + offset,
                            this.slotPositions[0][1] + this.cellSize / 2 + offset,
                            this.slotPositions[1][0] + this.cellSize / 2 + offset,
                            this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    // A held item also flies from its box above slot 0 into the result slot, then
                    // is dropped.
                    if (this.heldItem != null) {
                        this.addEffect((short) 75, 0,
                                this.slotPositions[0][0] + this.cellSize / 2 + offset,
                                this.slotPositions[0][1] + this.cellSize / 2 + offset
                                        - this.cellSize - 2,
                                this.slotPositions[1][0] + this.cellSize / 2 + offset,
                                this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        this.heldItem = null;
                    }
                    // This formula uses padding, as type 0 does. With padding 10, panelWidth5 300
                    // and gridWidth 180, the unit is 15, 4*15/5 = 12, and stepTimer = 1 + 11 + 12
                    // = 24. Unlike type 0, the finish is checked on every tick.
                    this.stepTimer = this.stateTimer + 11
                            + 4 * ((this.panelWidth5 - 3 * this.padding
                                    - this.gridWidth) / 6)
                                    / 5;
                    return;
                }
                // At the finish tick, effect 53 bursts over the result slot and state 2 begins.
                if (this.stateTimer >= this.stepTimer) {
                    offset = 0;
                    if (this.type == 7) { // Transform
                        offset = this.cellSize / 4;
                    }
                    this.addEffect((short) 53, 0,
                            this.slotPositions[1][0] + this.cellSize / 2 + offset,
                            this.slotPositions[1][1] + this.cellSize / 2 + offset,
                            this.slotPositions[1][0] + this.cellSize / 2 + offset,
                            this.slotPositions[1][1] + this.cellSize / 2 + offset);
                    this.state = 2;
                    this.stateTimer = 0;
                    this.stepTimer = 0;
                    if (this.slots[0] != null) {
                        // Type 7 copies PacketHandlers.flagByte into the result's buffLevel, so
                        // both slots must still hold cards, as case 7 requires. Type 4 keeps slot
                        // 1 as it is. Other types move the slot 0 card into slot 1.
                        if (this.type == 7) { // Transform
                            this.slots[1].buffLevel = PacketHandlers.flagByte;
                        } else {
                            if (this.type != 4) {
                                this.slots[1] = this.slots[0];
                            }
                            if (this.slots[1] != null) {
                                this.slots[1].isHidden = false;
                            }
                            this.slots[0] = null;
                            this.heldItem = null;
                        }
                    }
                    // Type 14 replaces the result with a new kind-3 card built from the grid card
                    // whose id equals selectedId, copying its id, ownerId, variant and buffLevel.
                    // If several cards match, the last one wins.
                    if (this.type == 14) {
                        for (int i = 0; i < this.items.size(); i++) {
                            Card card;
                            if (((card = (Card) this.items.get(i))
                                    .kind == 3) && (card.id == this.selectedId)) {
                                Card card2 = new Card((byte) 3, card.id, card.ownerId,
                                        (short) 0, card.variant,
                                        card.buffLevel);
                                this.slots[1] = card2;
                            }
                        }
                    }
                    return;
                }
            } else if (this.state == 2) {
                // The result stays on screen for 20 ticks before the stored message appears and
                // the panel returns to idle.
                this.stateTimer++;
                if (this.stateTimer >= 20) {
                    this.state = 0;
                    this.stateTimer = 0;
                    this.stepTimer = 0;
                    MainCanvas.showMessage(this.message);
                    return;
                }
            }
            return;
        }
        updateResult();
    }

    public final void refreshHeld() {
        // For type 2 the held box appears only when slot 0 has hasHeader of 4 or more; otherwise
        // any held item is dropped.
        if (type == 2) {
            showHeld = false;
            if (CraftPanel.slots[0] != null) {
                if (CraftPanel.slots[0].hasHeader >= 4) {
                    showHeld = true;
                } else {
                    heldItem = null;
                }
            }
        } else if (type == 19) {
            // Types 19 and 15 show the box whenever slot 0 is filled.
            showHeld = false;
            if (CraftPanel.slots[0] != null) {
                showHeld = true;
            }
        } else if (type == 15) {
            showHeld = false;
            if (CraftPanel.slots[0] != null) {
                showHeld = true;
            }
        }
    }

    public final MenuEntry getSideButton() {
        // Types 19 and 21 have no side button, matching layoutSlots, which never adds backButton
        // for them.
        if ((type == 19) || (type == 21)) {
            return null;
        }
        return backButton;
    }

    public final void removeItem(short id) {
        // Removes only the first card with this id, whatever its kind.
        for (int i = 0; i < items.size(); i++) {
            if (((Card) items.get(i)).id == id) {
                items.removeAt(i);
                return;
            }
        }
    }

    public final void updateButton() {
        // Switches the action button between socketing (id 22) while slot 0 is empty and
        // unsocketing (id 23) once it is filled.
        if (CraftPanel.slots[0] == null) {
            actionButton.label = GameStrings.inspectLabel;
            actionButton.actionId = 22;
        } else {
            actionButton.label = GameStrings.holeLabel;
            actionButton.actionId = 23;
        }
    }

    public static void placeholder() {
    }

    /**
     * Records the value 134 with Loader; the static block runs it when the class loads.
     */
    public static void cinitclone() {
        Loader.addValue(134);
        placeholder();
    }

    public static void clears() {
        // Drops the shared instance reference.
        sharedInstance = null;
    }

    static {
        // Registers the class with Static, then runs cinitclone, once when the class is first
        // loaded.
        Static.regClass(126);
        cinitclone();
    }
}
