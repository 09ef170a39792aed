/*
 * Crafting panel built on UpgradePanel. layout must run first: it sets the slot screen positions,
 * allocates the slots array (one or two entries) and builds the action buttons for the panel type.
 * onMove receives each button's action code. It checks that the slots hold what the action needs,
 * then sends a request through PacketSender or opens a follow-up menu or dialog. Once mode is 1,
 * updateSomething runs a per-frame animation using timer and nextTime that plays effects and moves
 * items between slots. render and render2 draw rate text and the extra material slot from the
 * shared slots, pendingItem and percent state.
 */
package game10;

public final class CraftPanel extends UpgradePanel
{

    /**
     * Registers value 134 with Loader, then runs the static setup; the class static initializer
     * calls this after registering the class.
     */
    public static void cinitclone()
    {
        Loader.addValue(134);
        initStatics();
    }

    public static void initStatics()
    {
    }

    public static void clears()
    {
        // Drops the static instance reference so a later panel can replace it.
        instance3 = null;
    }

    public CraftPanel(byte type)
    {
        super(type, -1);
    }

    public final void layout(byte type, int i)
    {
        panelType = type;
        // Left edge of the slot area: the grid's right edge plus one sixth of the free width, plus
        // 4. For example, width 200, padding 5 and gridWidth 100 give a step of (200-15-100)/6 =
        // 14, so x = originX+118.
        int x = originX + gridWidth + (width - padding * 3 - gridWidth) / 6 + 4;
        // Centres one cell vertically in the panel: originY + height/2 - cellHeight/2.
        int y = (originY + height / 2) - cellHeight / 2;
        // Clears any material carried over from a previous layout so a stale item cannot be sent
        // with the next request.
        pendingItem = null;
        showPendingSlot = false;
        // screen positions of the item slots
        if(type == 21)
        {
            // Type 21 uses one slot, shifted 1.5 cells right and two thirds of a cell down; a
            // 24-pixel cell gives +36 and +16.
            slotPositions = new int[1][2];
            slotPositions[0][0] = x + (cellHeight * 3) / 2;
            slotPositions[0][1] = y + (cellHeight << 1) / 3;
        } else
        {
            slotPositions = new int[2][2];
            slotPositions[0][0] = x;
            slotPositions[0][1] = y;
            // The second slot sits four steps right of the first; with the 14-pixel step above
            // that is 56 pixels.
            slotPositions[1][0] = x + ((width - padding * 3 - gridWidth) / 6 << 2);
            slotPositions[1][1] = y;
            // Lowers the first slot by cellHeight-5. render2 then draws the type 19 material frame
            // at slot y - 2*cellHeight + 5, which lands exactly one cell above the original row.
            if(type == 19)
                slotPositions[0][1] = (y + cellHeight) - 5;
        }
        columns = gridWidth / cellHeight;
        // Total scrollable height: the number of rows needed for Player2.crowdLimit items (a
        // ceiling division) times the cell height, minus the visible grid height. With a limit of
        // 40, 4 columns, 24-pixel cells and gridHeight 120, this is 10*24-120 = 120.
        int scrollHeight = ((Player2.crowdLimit - 1) / columns + 1) * cellHeight - gridHeight;
        scrollBar = new Scroller2(gridX, gridY, gridWidth, gridHeight, scrollHeight, true);
        // The number passed to each MenuItem2 matches the onMove case that handles that button (0
        // places an item, 1 destroys, 10 opens the menu).
        sendButton = new MenuItem2(GameTexts.putInItemLabel, 0, this);
        buttonCount = new MenuItem2(GameTexts.destroyLabel, 1, this);
        menuButton = new MenuItem2(GameTexts.menuLabel, 10, this);
        // Default action and label, kept by any type that no branch below matches (type 0, for
        // example).
        stateLabel = GameTexts.splitItemLabel;
        // Each type swaps buttonCount for its own action and picks a tab. Types 8 and 14 leave
        // tabIndex as it was.
        if(type == 1)
        {
            tabIndex = 2;
            buttonCount = new MenuItem2(GameTexts.inlayLabel, 2, this);
            stateLabel = GameTexts.inlayItemLabel;
        } else
        if(type == 21)
        {
            tabIndex = 1;
            buttonCount = new MenuItem2(GameTexts.inlayLabel, 22, this);
            stateLabel = GameTexts.inlayItemLabel;
        } else
        if(type == 2)
        {
            tabIndex = 4;
            buttonCount = new MenuItem2(GameTexts.drillLabel, 3, this);
            stateLabel = GameTexts.drillItemLabel;
        } else
        if(type == 3)
        {
            tabIndex = 2;
            buttonCount = new MenuItem2(GameTexts.splitGemLabel, 4, this);
            stateLabel = GameTexts.takeGemLabel;
        } else
        if(type == 4)
        {
            tabIndex = 1;
            buttonCount = new MenuItem2(GameTexts.combineStoneLabel, 5, this);
            buttonQty = new MenuItem2(GameTexts.allLabel, 8, this);
            stateLabel = GameTexts.combineGemLabel;
        } else
        if(type == 7)
        {
            tabIndex = 3;
            buttonCount = new MenuItem2(GameTexts.convertLabel, 7, this);
            stateLabel = GameTexts.convertEnhanceLabel;
        } else
        if(type == 8)
        {
            buttonCount = new MenuItem2(GameTexts.upgradeLabel, 12, this);
            stateLabel = GameTexts.enhanceEvilLabel;
        } else
        if(type == 10)
        {
            tabIndex = 2;
            buttonCount = new MenuItem2(GameTexts.perfectionLabel, 13, this);
            stateLabel = GameTexts.perfectionTitle;
        } else
        if(type == 11)
        {
            tabIndex = 2;
            buttonCount = new MenuItem2(GameTexts.activateLabel, 14, this);
            stateLabel = GameTexts.activateHiddenLabel;
        } else
        if(type == 12)
        {
            tabIndex = 3;
            buttonCount = new MenuItem2(GameTexts.smashLabel, 15, this);
            stateLabel = GameTexts.addCraftLabel;
            // Type 12 replaces the two-slot layout with a single slot centred in the free area.
            // This happens before slots is sized, so that array gets one entry.
            slotPositions = new int[1][2];
            slotPositions[0][0] = originX + gridWidth + (width - padding * 3 - gridWidth) / 2;
            slotPositions[0][1] = y;
        } else
        if(type == 13)
        {
            tabIndex = 1;
            buttonCount = new MenuItem2(GameTexts.smashLabel, 18, this);
            stateLabel = GameTexts.superGemLabel;
        } else
        if(type == 14)
        {
            buttonCount = new MenuItem2(GameTexts.combineItemLabel, 19, this);
            stateLabel = GameTexts.combineEquipmentLabel;
        } else
        if(type == 15)
        {
            tabIndex = 5;
            buttonCount = new MenuItem2(GameTexts.drillLabel, 20, this);
            stateLabel = GameTexts.drillItemLabel;
        } else
        if(type == 19)
        {
            tabIndex = 5;
            buttonCount = new MenuItem2(GameTexts.drillLabel, 3, this);
            stateLabel = GameTexts.drillItemLabel;
            // Type 19 shows the material slot from the start, not only after an item is placed.
            showPendingSlot = true;
        }
        BoardPainter.placeButton(menuButton, 2);
        // Types 19 and 21 get no menu button; getCloseButton also returns null for them.
        if(type != 19 && type != 21)
            buttons.addElement(menuButton);
        if(GameCanvas.touchEnabled)
        {
            // On touch screens, the main action button is centred under the slot area, just above
            // the panel's bottom edge.
            buttonCount.setContent(originX + gridWidth + (width - padding * 3 - gridWidth) / 2 + (cellHeight * 3) / 4, (originY + height) - MenuItem2.defaultHeight / 2 - 10, null, buttonCount.text);
            buttons.addElement(buttonCount);
        }
        // Sized from the final slotPositions: types 12 and 21 get one slot and every other type
        // gets two.
        slots = new Item[slotPositions.length];
        if(!GameCanvas.touchEnabled)
        {
            BoardPainter.placeButton(buttonCount, 1);
            // Without touch, the close key label is built from the close text plus the
            // current-label text.
            closeButton.text = (new StringBuffer(String.valueOf(GameTexts.closeLabel))).append(" ").append(GameTexts.currentLabel).toString();
            if(type != 19 && type != 21)
                leftKey = menuButton;
            onStore = buttonCount;
        }
        if(GameCanvas.isTouchAllowed())
        {
            selectButton = closeButton;
            centerKey = buttonCount;
        }
        // Restores the grid selection if one exists, except for type 21.
        if(selectedIndex >= 0 && type != 21)
            selectIndex();
    }

    /**
     * Dispatches button action i; j carries the extra value some buttons attach, such as the
     * target panel or a sub-operation.
     */
    public final void onMove(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case -1:
            // Back action: returns to the parent screen if there is one, otherwise to the main
            // screen.
            if(parent != null)
                parent.show(parent.parent);
            else
                GameCanvas.mainScreen.open();
            break;

        case 10:
            // Menu for switching to another crafting screen. It leaves out the entry for the
            // current type, and each entry sends action 11 with its own target in j.
            List list = new List();
            if(!GameCanvas.touchEnabled)
                list.addElement(closeButton);
            if(panelType != 1)
                list.addElement(new MenuItem2(GameTexts.inlayItemLabel, 11, 9, this));
            if(panelType != 4)
                list.addElement(new MenuItem2(GameTexts.combineGemLabel, 11, 12, this));
            if(panelType != 2)
                list.addElement(new MenuItem2(GameTexts.drillItemLabel, 11, 10, this));
            if(panelType != 3)
                list.addElement(new MenuItem2(GameTexts.takeGemLabel, 11, 13, this));
            if(panelType != 6)
                list.addElement(new MenuItem2(GameTexts.shopLabel, 11, 11, this));
            GameCanvas.popupMenu.show(list, 2, GameTexts.menuLabel);
            break;

        case 11:
            // Sends the chosen target from case 10's menu as the first packet field.
            PacketSender.getInstance().sendByteShortByteB((byte)j, (short)0, (byte)0);
            break;

        case 0:
            // Place action: without a selected grid item there is nothing to put in.
            if(selectedItem == null)
                break;
            if(panelType == 21)
            {
                // Type 21 fills its slot locally and sends nothing until action 22 or 23.
                slots[0] = selectedItem;
                break;
            }
            if(panelType == 0)
            {
                PacketSender.getInstance().sendFourFields((byte)0, (byte)0, selectedItem.code, selectedItem.kind, (short)1);
                break;
            }
            if(panelType == 4)
            {
                // Type 4 asks how many to use: "all" routes to case 8 and "enter quantity" to case
                // 9.
                if(buttonQty == null)
                    buttonQty = new MenuItem2(GameTexts.allLabel, 8, this);
                List list2 = new List();
                list2.addElement(buttonQty);
                list2.addElement(new MenuItem2(GameTexts.quantityLabel, 9, this));
                GameCanvas.showChoice(GameTexts.enterQuantityPrompt, list2, true);
                break;
            }
            if(panelType == 7)
            {
                PacketSender.getInstance().sendByteShortShort((byte)1, selectedItem.code, (short)0);
                break;
            }
            if(panelType == 8)
            {
                PacketSender.getInstance().sendFourFieldsC((byte)14, selectedItem.code, selectedItem.kind, (short)1);
                // Type 8 sends its own request layout with a fixed count of 1.
                break;
            }
            if(panelType == 13)
            {
                List list2 = new List();
                // Type 13 offers two roles for the item; the chosen sub-operation (28 or 29) comes
                // back through case 17.
                list2.addElement(new MenuItem2(GameTexts.superGemChoiceLabel, 17, 28, this));
                list2.addElement(new MenuItem2(GameTexts.materialGemLabel, 17, 29, this));
                GameCanvas.popupMenu.show(list2, 2, GameTexts.superGemLabel);
                break;
            }
            if(panelType == 2)
            {
                // For drilling, a kind-3 item goes straight to the server. A kind-4 item is held
                // as the extra material only if its code is 323 or 339. Picking the held material
                // again clears it, so selection toggles.
                if(selectedItem.kind == 3)
                {
                    PacketSender.getInstance().sendFourFieldsB(panelType, (byte)1, selectedItem.code, selectedItem.kind, (short)j);
                    break;
                }
                if(selectedItem.kind == 4)
                {
                    if(pendingItem != null && selectedItem.code == pendingItem.code)
                    {
                        pendingItem = null;
                        break;
                    }
                    if(selectedItem.code == 323 || selectedItem.code == 339)
                    {
                        pendingItem = selectedItem;
                        break;
                    }
                }
                break;
            }
            if(panelType == 19)
            {
                if(selectedItem.kind == 3)
                {
                    PacketSender.getInstance().sendFourFieldsB(panelType, (byte)1, selectedItem.code, selectedItem.kind, (short)j);
                    break;
                }
                if(selectedItem.kind == 4)
                {
                    if(pendingItem != null && selectedItem.code == pendingItem.code)
                    {
                        pendingItem = null;
                        break;
                    }
                    // Type 19 follows the same toggle as type 2, but only code 457 can be held as
                    // material.
                    if(selectedItem.code == 457)
                    {
                        pendingItem = selectedItem;
                        break;
                    }
                }
                break;
            }
            if(panelType == 15)
            {
                if(selectedItem.kind == 3)
                {
                    PacketSender.getInstance().sendFourFieldsB(panelType, (byte)1, selectedItem.code, selectedItem.kind, (short)j);
                    break;
                }
                // Type 15 accepts any kind -8 item as the toggled material, with no code check.
                if(selectedItem.kind == -8)
                {
                    if(pendingItem != null && selectedItem.code == pendingItem.code)
                    {
                        pendingItem = null;
                        break;
                    }
                    pendingItem = selectedItem;
                    break;
                }
                break;
            }
            // All other types send the item straight away, with j as the count.
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)1, selectedItem.code, selectedItem.kind, (short)j);
            if(panelType == 2 || panelType == 3 || panelType == 4 || panelType == 15)
            {
                if(slots[1] == null)
                    break;
                slots[1] = null;
            }
            break;

        case 1:
            // Destroy needs a filled first slot; the request names that item with a count of 1.
            if(slots[0] == null)
                GameCanvas.showMessage(GameTexts.noItemToUpgradeMessage);
            else
                PacketSender.getInstance().sendFourFields((byte)0, (byte)1, slots[0].code, slots[0].kind, (short)1);
            break;

        case 2:
            // Inlay needs both the item and the gem. Both checks come first, and the request
            // itself sends zeros, so it names no item.
            if(slots[0] == null)
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
            else
            if(slots[1] == null)
                GameCanvas.showMessage(GameTexts.noGemAddedMessage);
            else
                PacketSender.getInstance().sendFourFieldsB(panelType, (byte)4, (short)0, (byte)0, (short)0);
            break;

        case 3:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            // Drilling empties the result slot before asking the server, so the old result no
            // longer shows while the new one is pending.
            if(slots[1] != null)
                slots[1] = null;
            if(pendingItem != null)
            {
                // A held material changes the sub-operation: code 339 sends 33 and code 323 sends
                // 34. Type 19 instead uses a call that carries the material code. With no
                // material, sub-operation 7 is sent.
                if(pendingItem.code == 339)
                {
                    PacketSender.getInstance().sendFourFieldsB(panelType, (byte)33, slots[0].code, slots[0].kind, (short)1);
                    break;
                }
                if(pendingItem.code == 323)
                {
                    PacketSender.getInstance().sendFourFieldsB(panelType, (byte)34, slots[0].code, slots[0].kind, (short)1);
                    break;
                }
                if(panelType == 19)
                {
                    (new StringBuffer(" potionBua id = ")).append(pendingItem.code);
                    PacketSender.getInstance().sendFourFieldsA(panelType, slots[0].code, slots[0].kind, pendingItem.code);
                    break;
                }
            } else
            {
                PacketSender.getInstance().sendFourFieldsB(panelType, (byte)7, slots[0].code, slots[0].kind, (short)1);
            }
            break;

        case 4:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            // Gem removal clears the result slot, then sends sub-operation 6 for the item in the
            // first slot.
            if(slots[1] != null)
                slots[1] = null;
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)6, slots[0].code, slots[0].kind, (short)1);
            break;

        case 5:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            if(slots[1] != null)
                slots[1] = null;
            // Stone combining sends the first slot's durability as the count field.
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)5, slots[0].code, slots[0].kind, slots[0].durability);
            break;

        case 12:
            // Sends nothing unless both slots are filled.
            if(slots[0] != null && slots[1] != null)
                PacketSender.getInstance().sendFourFieldsC((byte)17, slots[0].code, slots[0].kind, slots[0].durability);
            break;

        case 7:
            // Conversion sends the codes of both slotted items.
            if(slots[0] != null && slots[1] != null)
                PacketSender.getInstance().sendByteShortShort((byte)2, slots[0].code, slots[1].code);
            break;

        case 8:
            // "All" uses the selected item's full durability as the quantity; sendQuantity clamps
            // it to the stack in the grid.
            if(selectedItem != null)
                sendQuantity(selectedItem.durability);
            GameCanvas.clearContent();
            break;

        case 9:
            GameCanvas.clearContent();
            // Opens the number prompt. Its confirm button carries action 6, and the dialog is kept
            // so case 6 can read the typed text.
            inputDialog = GameCanvas.showInputDialog(GameTexts.enterQuantityPrompt, new MenuItem2(GameTexts.confirmLabel, 6, 0, this), GameTexts.combineGemLabel);
            GameCanvas.currentDialog = inputDialog;
            break;

        case 6:
            int count;
            // Falls back to 1 for negative or non-numeric input: "-3" and "abc" both give 1, "0"
            // stays 0, and "50" is later clamped by sendQuantity.
            try
            {
                if((count = Integer.parseInt(inputDialog.quantityText.getText())) < 0)
                    count = 1;
            }
            catch(Exception exception)
            {
                count = 1;
            }
            sendQuantity(count);
            GameCanvas.clearContent();
            break;

        case 13:
            // Perfection (13) and activation (14) need both the item and the second material
            // before sending sub-operations 20 and 22.
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            if(slots[1] == null)
            {
                GameCanvas.showMessage(GameTexts.noSeaStoneAddedMessage);
                break;
            }
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)20, (short)0, (byte)0, (short)0);
            break;

        case 14:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            if(slots[1] == null)
            {
                GameCanvas.showMessage(GameTexts.noSeaStoneAddedMessage);
                break;
            }
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)22, (short)0, (byte)0, (short)0);
            break;

        case 15:
            // Only the first slot is checked before sub-operation 24 is sent.
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)24, (short)0, (byte)0, (short)0);
            break;

        case 16:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)26, (short)0, (byte)0, (short)0);
            break;

        case 17:
            // Sub-operation j comes from the type 13 choice popup and goes out with the selected
            // grid item.
            if(selectedItem != null)
                PacketSender.getInstance().sendFourFieldsB(panelType, (byte)j, selectedItem.code, selectedItem.kind, (short)0);
            break;

        case 18:
            // Case 18 sends sub-operation 26 only when both slots are filled; otherwise it shows
            // the requirement message.
            if(slots[0] != null && slots[1] != null)
            {
                PacketSender.getInstance().sendFourFieldsB(panelType, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            GameCanvas.showMessage(GameTexts.fusionRequirementMessage);
            break;

        case 19:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.fusionRequirementMessage);
                break;
            }
            // Combining locks the second slot's item, if there is one, before sub-operation 31 is
            // sent.
            if(slots[1] != null)
                slots[1].locked = true;
            PacketSender.getInstance().sendFourFieldsB(panelType, (byte)31, (short)0, (byte)0, (short)0);
            break;

        case 20:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            if(slots[1] != null)
                slots[1] = null;
            // Sends the held material code with the item, or -1 when no material is held.
            if(pendingItem != null)
                PacketSender.getInstance().sendWithMaterial(panelType, slots[0].code, slots[0].kind, pendingItem.code);
            else
                PacketSender.getInstance().sendWithMaterial(panelType, slots[0].code, slots[0].kind, (short)-1);
            break;

        case 22:
            if(slots[0] == null)
            {
                GameCanvas.showMessage(GameTexts.noItemAddedMessage);
                break;
            }
            if(panelType == 21)
            {
                // Type 21 sends operation 2 with the slotted code and plays effect 53 centred on
                // the slot, as a start and end point at the same spot.
                PacketSender.getInstance().sendByteShortE((byte)2, slots[0].code);
                addEffect((short)53, 0, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2);
            }
            break;

        case 23:
            if(slots[0] != null && panelType == 21)
                PacketSender.getInstance().sendByteShortE((byte)3, slots[0].code);
            break;
        }
    }

    /**
     * Looks up the selected item's stack in the grid by kind and code and limits count to its
     * durability, so a typed 50 against a stack of 12 sends 12. Nothing is sent if the stack is
     * not found.
     */
    private void sendQuantity(int count)
    {
        Item item;
        if((item = Item.find(selectedItem.kind, selectedItem.code, items)) != null)
        {
            if(count > item.durability)
                count = item.durability;
            if(selectedItem != null)
                PacketSender.getInstance().sendFourFieldsB(panelType, (byte)1, selectedItem.code, selectedItem.kind, (short)count);
        }
    }

    public final void render(mGraphics g)
    {
        // Type 4 shows the success rate for the next level. The tier is the code's offset from 44,
        // or from 221 for codes of 221 and up, taken modulo 6. Code 47 gives tier 3 and shows
        // levels[4]; code 223 gives tier 2 and shows levels[3]. The bounds check skips the text
        // past the table's end.
        if(panelType == 4)
        {
            if(slots[0] != null)
            {
                int i = (slots[0].code - 44) % 6;
                if(slots[0].code >= 221)
                    i = (slots[0].code - 221) % 6;
                if(i + 1 < levels.length)
                    Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.rateLabel))).append(levels[i + 1]).append("%").toString(), labelX, gridY, 0);
            }
        } else
        if(panelType == 7)
        {
            if(mode == 0)
            {
                // The arrow image is loaded on first use and only drawn from the next frame. The
                // drawn region is 33 by 14 pixels, taken from x=20 of the image, placed between
                // the two slots.
                if(BoardPainter.arrowImage == null)
                    BoardPainter.arrowImage = ScaledImage.loadUiImage("/interface/muiten.png");
                else
                    g.drawRegion(BoardPainter.arrowImage, 20, 0, 33, 14, 0, (originX + gridWidth + (width - gridWidth) / 2) - 2, slotPositions[0][1] + cellHeight, 33);
            }
        } else
        if(panelType == 8)
        {
            // The percent value is shown as the rate whenever the first slot is filled.
            if(slots[0] != null)
                Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.rateLabel))).append(percent).append("%").toString(), labelX, gridY, 0);
        } else
        if(panelType == 8)
        {
            if(slots[0] != null)
                Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.rateLabel))).append(percent).append("%").toString(), labelX, gridY, 0);
        } else
        if(panelType == 11 || panelType == 10)
        {
            if(slots[1] != null)
            {
                // For types 10 and 11, second-slot code 226 shows a 25% rate and any other code
                // shows "< 5". Codes 221 to 226 also show a level range: 224, for example, reads
                // levelRanges[3].
                String s = "< 5";
                if(slots[1].code == 226)
                    s = "25";
                Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.rateLabel))).append(s).append("%").toString(), labelX, gridY, 0);
                if(slots[1].code >= 221 && slots[1].code <= 226)
                    Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.subtractCraftLabel))).append(GameTexts.levelRanges[slots[1].code - 221]).toString(), labelX, gridY + GameCanvas.lineHeight, 0);
            }
        } else
        if(panelType == 13)
            if(slots[0] != null && slots[1] != null)
                Font.big.drawString(g, (new StringBuffer(String.valueOf(GameTexts.rateLabel))).append(percent).append("%").toString(), labelX, gridY, 0);
    }

    public final void render2(mGraphics g)
    {
        if(panelType == 19)
        {
            // The type 19 material frame sits two cells minus 5 pixels above the lowered first
            // slot, which puts it one cell above the base row. It is drawn even when empty.
            BoardPainter.drawCardFrame(g, slotPositions[0][0], (slotPositions[0][1] - cellHeight * 2) + 5, cellHeight, cellHeight, (byte)1, 3);
            if(pendingItem != null)
                pendingItem.render2(g, slotPositions[0][0] + cellHeight / 2, (slotPositions[0][1] + cellHeight / 2) - cellHeight * 2 + 5, cellHeight, pendingItem.grade, (short)1);
        } else
        if(showPendingSlot)
        {
            // Other types show the material frame one cell plus 3 pixels above the first slot, and
            // only while showPendingSlot is set. The item is centred inside the frame.
            BoardPainter.drawCardFrame(g, slotPositions[0][0], (slotPositions[0][1] - cellHeight) - 3, cellHeight, cellHeight, (byte)1, 3);
            if(pendingItem != null)
                pendingItem.render2(g, slotPositions[0][0] + cellHeight / 2, (slotPositions[0][1] + cellHeight / 2) - cellHeight - 3, cellHeight, pendingItem.grade, (short)1);
        }
    }

    public final void overlay(mGraphics g, int i, int j, Item item)
    {
        // Marks the grid cell whose item matches the first slot by both code and kind.
        if(slots[0] != null && slots[0].code == item.code && slots[0].kind == item.kind)
            g.drawImage(BoardPainter.selectedMarkImage, i, j - cellHeight / 2 + 2, 36);
    }

    public final boolean hasItem(short id, byte type)
    {
        return false;
    }

    public final void reset()
    {
        // Clears the pressed state, then reselects the current grid index.
        pressed = false;
        selectIndex();
    }

    public final List selectItem()
    {
        List list = null;
        Item item;
        // A null entry leaves the previous selectedItem in place. The send button is reset to its
        // "put in" label and hover state 1 only when a new item is taken.
        if((item = (Item)items.elementAt(selectedIndex)) != null)
        {
            selectedItem = item;
            sendButton.text = GameTexts.putInItemLabel;
            sendButton.hoverState = 1;
        }
        if(selectedItem != null)
            list = selectedItem.getSetItems();
        return list;
    }

    public final void updateSomething()
    {
        // Per-frame animation step. Type 0 advances only every fifth tick while mode is 1. The
        // first step sends effect 75 from slot 0 to slot 1, locks the item and schedules the
        // finish 11 ticks plus four fifths of a step later: a 14-pixel step gives timer+22.
        if(panelType == 0)
        {
            if(mode == 1)
            {
                timer++;
                if(timer % 5 == 0)
                    if(nextTime == 0)
                    {
                        addEffect((short)75, 0, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2, slotPositions[1][0] + cellHeight / 2, slotPositions[1][1] + cellHeight / 2);
                        slots[0].locked = true;
                        nextTime = timer + 11 + ((width - padding * 3 - gridWidth) / 6 << 2) / 5;
                    } else
                    if(timer >= nextTime)
                    {
                        // At the scheduled tick, effect 53 plays on the second slot, the first
                        // slot is emptied, the second is unlocked and the animation state returns
                        // to idle.
                        addEffect((short)53, 0, slotPositions[1][0] + cellHeight / 2, slotPositions[1][1] + cellHeight / 2, slotPositions[1][0] + cellHeight / 2, slotPositions[1][1] + cellHeight / 2);
                        mode = 0;
                        timer = 0;
                        nextTime = 0;
                        slots[0] = null;
                        if(slots[1] != null)
                            slots[1].locked = false;
                    }
            }
        } else
        if(panelType == 1 || panelType == 10 || panelType == 11 || panelType == 13 || panelType == 8 || panelType == 21)
        {
            updateCommon();
        } else
        if(panelType == 2 || panelType == 19 || panelType == 3 || panelType == 4 || panelType == 7 || panelType == 14 || panelType == 15)
        {
            // This group starts the effect on the first tick, with no five-tick gate. Type 7
            // offsets every point by a quarter cell and sets the item's scale to 0 instead of
            // locking it.
            if(mode == 1)
            {
                timer++;
                if(nextTime == 0)
                {
                    int k = 0;
                    if(panelType == 7)
                    {
                        slots[0].scale = 0;
                        k = cellHeight / 4;
                    } else
                    {
                        slots[0].locked = true;
                    }
                    addEffect((short)75, 0, slotPositions[0][0] + cellHeight / 2 + k, slotPositions[0][1] + cellHeight / 2 + k, slotPositions[1][0] + cellHeight / 2 + k, slotPositions[1][1] + cellHeight / 2 + k);
                    if(pendingItem != null)
                    {
                        // The held material gets its own effect from one cell plus 2 pixels above
                        // slot 0 and is then dropped, so the next action starts without it.
                        addEffect((short)75, 0, slotPositions[0][0] + cellHeight / 2 + k, (slotPositions[0][1] + cellHeight / 2 + k) - cellHeight - 2, slotPositions[1][0] + cellHeight / 2 + k, slotPositions[1][1] + cellHeight / 2 + k);
                        pendingItem = null;
                    }
                    nextTime = timer + 11 + ((width - padding * 3 - gridWidth) / 6 << 2) / 5;
                } else
                if(timer >= nextTime)
                {
                    int j = 0;
                    if(panelType == 7)
                        j = cellHeight / 4;
                    addEffect((short)53, 0, slotPositions[1][0] + cellHeight / 2 + j, slotPositions[1][1] + cellHeight / 2 + j, slotPositions[1][0] + cellHeight / 2 + j, slotPositions[1][1] + cellHeight / 2 + j);
                    // Mode 2 shows the outcome message after 20 more ticks. Meanwhile the first
                    // item moves into the result slot, except on type 4, which keeps its existing
                    // result, and type 7, which only updates the result's scale.
                    mode = 2;
                    timer = 0;
                    nextTime = 0;
                    if(slots[0] != null)
                    {
                        if(panelType == 7)
                            slots[1].scale = PacketHandlers.layerFlags;
                        else
                        {
                            if(panelType != 4)
                                slots[1] = slots[0];
                            if(slots[1] != null)
                                slots[1].locked = false;
                            slots[0] = null;
                            pendingItem = null;
                        }
                    }
                    if(panelType == 14)
                    {
                        // Type 14 replaces the result with a new kind-3 item copied from the grid
                        // entry whose code equals targetItemId. If several match, the last one
                        // wins.
                        for(int i = 0; i < items.size(); i++)
                        {
                            Item item;
                            if((item = (Item)items.elementAt(i)).kind == 3 && item.code == targetItemId)
                            {
                                Item result = new Item((byte)3, item.code, item.spriteId, (short)0, item.grade, item.scale);
                                slots[1] = result;
                            }
                        }

                        return;
                    }
                }
            } else
            if(mode == 2)
            {
                timer++;
                if(timer >= 20)
                {
                    mode = 0;
                    timer = 0;
                    nextTime = 0;
                    GameCanvas.showMessage(message);
                }
            }
        } else
        if(panelType == 12)
        {
            if(mode == 1)
            {
                timer++;
                // Type 12 plays both effects once, on the second tick, and shows the message at
                // tick 30.
                if(timer == 2)
                {
                    addEffect((short)76, 0, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2);
                    addEffect((short)53, 0, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2, slotPositions[0][0] + cellHeight / 2, slotPositions[0][1] + cellHeight / 2);
                }
                if(timer >= 30)
                {
                    mode = 0;
                    timer = 0;
                    GameCanvas.showMessage(message);
                }
            }
        }
    }

    public final void loadIconFlags()
    {
        // Type 2 offers the material slot only for an item upgraded to 4 or more. Below that it
        // also discards any held material.
        if(panelType == 2)
        {
            showPendingSlot = false;
            if(slots[0] != null)
                if(slots[0].upgrade >= 4)
                {
                    showPendingSlot = true;
                } else
                {
                    pendingItem = null;
                    return;
                }
        } else
        if(panelType == 19)
        {
            showPendingSlot = false;
            // Types 19 and 15 show the material slot whenever the first slot is filled.
            if(slots[0] != null)
                showPendingSlot = true;
        } else
        if(panelType == 15)
        {
            showPendingSlot = false;
            if(slots[0] != null)
                showPendingSlot = true;
        }
    }

    public final MenuItem2 getCloseButton()
    {
        // Types 19 and 21 have no menu button, matching layout, which leaves it out of their
        // button list.
        if(panelType == 19)
            return null;
        if(panelType == 21)
            return null;
        else
            return menuButton;
    }

    public final void removeItem(short id)
    {
        // Removes only the first grid entry with this code, whatever its kind; later duplicates
        // stay.
        for(int i = 0; i < items.size(); i++)
        {
            Item item = (Item)items.elementAt(i);
            if(item.code == id)
            {
                items.removeElementAt(i);
                break;
            }
        }

    }

    public final void showText()
    {
        // Switches the type 21 action between inlay and split. The posX values written here match
        // onMove cases 22 and 23.
        if(slots[0] == null)
        {
            buttonCount.text = GameTexts.inlayLabel;
            buttonCount.posX = 22;
        } else
        {
            buttonCount.text = GameTexts.splitGemLabel;
            buttonCount.posX = 23;
        }
    }

    /**
     * Static panel reference, cleared by clears.
     */
    public static CraftPanel instance3;
    /**
     * Code looked up in the grid when a type 14 combine finishes; -1 until it is set.
     */
    public short targetItemId = -1;
    /**
     * Extra material chosen in onMove case 0. Cases 3 and 20 send it, and the animation clears it
     * once the effect starts.
     */
    private Item pendingItem;
    /**
     * Makes render2 draw the material frame for types other than 19; layout sets it and
     * loadIconFlags refreshes it.
     */
    private boolean showPendingSlot = false;
    /**
     * Quantity dialog opened by case 9 and read by case 6.
     */
    private ChoiceDialog inputDialog;
    public int progress = 0;
    /**
     * Rate shown by render for types 8 and 13.
     */
    public byte percent = 0;
    public List itemList = new List();
    public short selectedId = -1;
    public String name = "";

    static 
    {
        // Registers class 126 before the static setup in cinitclone runs.
        Static.regClass(126);
        cinitclone();
    }
}
