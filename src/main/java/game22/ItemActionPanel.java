/*
 * Adds the per-item actions to the item grid and runs them all through handleDrag, keyed by the
 * action id given to each ButtonWidget it creates with this panel as target. Multi-step flows
 * chain through these ids: action 11 offers "all" (12) or "quantity" (5), action 5 opens an input
 * dialog whose button leads to 6, and action 2 confirms through 3. The selected entry is read from
 * Hero.enemyUnits at the grid's hitState, not from the panel's own items list. The action buttons
 * are static, so every instance shares them until clears nulls them.
 */
package game22;

// Item grid panel with per-item actions.
public final class ItemActionPanel extends ItemGridPanel {
    public static ButtonWidget actionButtonA;
    public static ButtonWidget actionButtonB;
    public static ButtonWidget actionButtonC;
    public static ButtonWidget useButton;
    public static ButtonWidget actionButtonD;
    public static ButtonWidget actionButtonE;

    static { Static.regClass(81); initStaticFields(); }
    public static void initActions() { }
    public static void initStaticFields() { IntList.add(83); initActions(); }

    public ItemActionPanel(String label, ObjectList items, int centerX) {
        // Hero.buildCap becomes the grid's slot count, which sets the row count, the scroll range
        // and the empty padding cells.
        super(label, items, Hero.buildCap, centerX);
        // Any kind other than 0 turns off the status badges that the grid draws on type-4 items.
        kind = 7;
        // useButton is static, so each new panel replaces the one used by earlier instances; its 8
        // matches the case that sends opcode 5 with empty arguments.
        useButton = new ButtonWidget(GameTextTable.expandLabel, 8, this);
    }

    public final void handleDrag(int action, int option) {
        switch (action) {
            case 2:
                if (selectedItem == null) return;
                // The prompt is filled with the quantity and name, and its button carries action
                // 3, so the removal packet is sent only after confirmation.
                MainCanvas.showItemDialog(
                    Screens.format(GameTextTable.removePrompt, new String[]{selectedItem.quantity + "", selectedItem.name}),
                    new ButtonWidget(GameTextTable.removeLabel, 3, 1, this), true);
                return;

            case 3:
                if (selectedItem == null) return;
                PacketSender3.getInstance().sendByteShortByteInt((byte) 4, selectedItem.id, selectedItem.type, 1);
                return;

            case 4:
                if (selectedItem == null) return;
                PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selectedItem.id, selectedItem.type, 1);
                return;

            case 5:
                // Screens are closed before the null check, so the confirm dialog goes away even
                // when nothing is selected.
                MainCanvas.closeAllScreens();
                if (selectedItem == null) return;
                if (selectedItem.quantity == 1) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selectedItem.id, selectedItem.type, 1);
                    return;
                } else {
                    // Reached only for stacks of more than one; the dialog's button carries action
                    // 6, which reads the typed amount.
                    inputBox = MainCanvas.createInputDialog(GameTextTable.enterQuantityMessage,
                        new ButtonWidget(GameTextTable.pickUpLabel, 6, 0, this),
                        selectedItem.displayName);
                }
                MainCanvas.overlayScreen = inputBox;
                return;

            // Negative or unparsable input becomes 1, while 0 passes through unchanged. Entering
            // 50 for a held stack of 12 sends 12. If the item is no longer in Hero.enemyUnits,
            // nothing is sent and the screens stay open.
            case 6: { // quantity entered in inputBox, capped at the amount held
                if (selectedItem == null) return;
                int qty;
                try {
                    qty = Integer.parseInt(inputBox.inputField.getText());
                    if (qty < 0) qty = 1;
                } catch (Exception e) {
                    qty = 1;
                }
                Item held;
                if ((held = Item.findItem(selectedItem.type, selectedItem.id, Hero.enemyUnits)) != null) {
                    if (qty > held.quantity) qty = held.quantity;
                    MainCanvas.closeAllScreens();
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selectedItem.id, selectedItem.type, qty);
                    return;
                }
                break;
            }
            case 7:
                Hero.spawnEnemyEffects();
                return;

            case 8:
                PacketSender3.getInstance().sendByteShortByteInt((byte) 5, (short) 0, (byte) 0, 0);
                return;

            case 9: {
                ObjectList frame = new ObjectList();
                frame.add(useButton);
                frame.add(actionButtonC);
                frame.add(actionButtonE);
                // The menu is built from the static buttons at the moment of the call, so it shows
                // whatever those fields hold.
                MainCanvas.popupMenuSub.showMenu(frame, 2, GameTextTable.menuLabel);
                return;
            }

            case 10: {
                ObjectList optionsList;
                // loadItems also replaces selectedItem with the entry under hitState before the
                // option list is shown.
                if ((optionsList = loadItems()) != null) {
                    MainCanvas.popupMenuSub.showMenu(optionsList, 2, GameTextTable.menuLabel);
                }
                return;
            }

            case 11:
                if (selectedItem == null) return;
                if (selectedItem.quantity == 1) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selectedItem.id, selectedItem.type, 1);
                } else {
                    ObjectList choices = new ObjectList();
                    // Both choices carry option 0. Choosing "all" leads to action 12, which sends
                    // the whole stack, and choosing "quantity" leads to action 5.
                    choices.add(new ButtonWidget(GameTextTable.allLabel, 12, 0, this));
                    choices.add(new ButtonWidget(GameTextTable.quantityLabel, 5, 0, this));
                    MainCanvas.showConfirm(
                        GameTextTable.takeAmountPrompt + selectedItem.displayName,
                        choices, selectedItem.name);
                }
                return;

            case 12:
                if (selectedItem == null) return;
                // Only option 0 sends the full quantity; any other option just closes the screens.
                if (option == 0) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selectedItem.id, selectedItem.type, selectedItem.quantity);
                }
                MainCanvas.closeAllScreens();
                return;

            case 13:
                Hero.spawnEnemyTowers();
                return;

            default:
                return;
        }
    }

    public final ObjectList loadItems() {
        ObjectList optionsList = null;
        Item item;
        // Returns null, and leaves selectedItem as it was, when no entry exists at hitState;
        // setItems then clears the buttons.
        if ((item = (Item) Hero.enemyUnits.get(hitState)) != null) {
            selectedItem = item;
            optionsList = selectedItem.getOptionList();
        }
        return optionsList;
    }

    public final ButtonWidget getUseButton() {
        return useButton;
    }

    /**
     * Only the static buttons are reset; instance state and the inherited statics are cleared by
     * ItemGridPanel.clears.
     */
    public static void clears() {
        actionButtonA = null;
        actionButtonB = null;
        actionButtonC = null;
        useButton = null;
        actionButtonD = null;
        actionButtonE = null;
    }
}
