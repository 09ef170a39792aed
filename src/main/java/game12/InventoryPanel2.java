/*
 * Specializes the slot grid for the inventory in Player2.itemsB, sized to Player2.maxSlots, and
 * turns menu choices into server requests. Each menu entry it builds carries an action id and this
 * panel as target, and onRelease dispatches on that id. Item actions go out through
 * MessageSender.sendChestItem with an operation code, the selected card's index and kind, and an
 * amount. Amounts come from a single-item shortcut, the card's full count, or a typed value
 * checked against the current inventory.
 */
package game12;

public final class InventoryPanel2 extends GridPanel {

    public static MenuEntry useButton;
    public static MenuEntry dropButton;
    public static MenuEntry splitButton;
    public static MenuEntry cancelButton;
    public static MenuEntry closeButton;
    public static MenuEntry sellButton;

    static {
        Static.regClass(81);
        cinitclone();
    }

    /**
     * Sets kind to 7 and rebuilds the shared cancelButton, whose choice runs action 8 on this
     * panel.
     */
    public InventoryPanel2(final String s, final ObjectList list, final int n) {
        super(s, list, Player2.maxSlots, n);
        this.kind = 7;
        InventoryPanel2.cancelButton = new MenuEntry(GameStrings.expandLabel, 8, this);
    }

    /**
     * n is the action id of the chosen entry and n2 an extra value that only case 12 reads; most
     * item actions return early when nothing is selected.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case 2: {
                if (this.selectedItem == null) {
                    return;
                }
                // The prompt shows count and name; confirming it runs action 3.
                MainCanvas.showDialog(TextUtil.format(GameStrings.discardPromptFormat, new String[]{new StringBuffer().append(this.selectedItem.count).toString(), this.selectedItem.name}), new MenuEntry(GameStrings.discardLabel, 3, 1, this), true);
                return;
            }
            case 3: {
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendChestItem((byte)4, this.selectedItem.index, this.selectedItem.kind, 1);
                return;
            }
            case 4: {
                if (this.selectedItem == null) {
                    return;
                }
                MessageSender.getInstance().sendChestItem((byte)2, this.selectedItem.index, this.selectedItem.kind, 1);
                return;
            }
            // A single item is sent at once; otherwise an amount dialog opens whose confirm runs
            // action 6, and it becomes the subdialog.
            case 5: {
                MainCanvas.closeMenus();
                if (this.selectedItem == null) {
                    return;
                }
                if (this.selectedItem.count == 1) {
                    MessageSender.getInstance().sendChestItem((byte)2, this.selectedItem.index, this.selectedItem.kind, 1);
                    return;
                }
                else {
                    this.amountInput = MainCanvas.showInputDialog(GameStrings.enterAmountMsg, new MenuEntry(GameStrings.pickUpLabel, 6, 0, this), this.selectedItem.text);
                }
                MainCanvas.subDialog = this.amountInput;
                return;
            }
            case 6: {
                if (this.selectedItem == null) {
                    return;
                }
                // Unparsable or negative input becomes 1, while zero passes through. The amount is
                // capped at the count of the matching card in Player2.itemsB, so typing 50 for a
                // stack of 12 sends 12; if that card is gone, nothing is sent.
                int int1 = 1;
                try {
                    if ((int1 = Integer.parseInt(this.amountInput.inputField.getText())) < 0) {
                        int1 = 1;
                    }
                }
                catch (Exception ex) {
                    int1 = 1;
                }
                final Card c;
                if ((c = Card.findCard(this.selectedItem.kind, this.selectedItem.index, Player2.itemsB)) != null) {
                    if (int1 > c.count) {
                        int1 = c.count;
                    }
                    MainCanvas.closeMenus();
                    MessageSender.getInstance().sendChestItem((byte)2, this.selectedItem.index, this.selectedItem.kind, int1);
                    return;
                }
                break;
            }
            case 7: {
                Player2.syncNearbyB();
                return;
            }
            // Action of the shared cancelButton; sends operation 5 with zeroed fields.
            case 8: {
                MessageSender.getInstance().sendChestItem((byte)5, (short) 0, (byte) 0, 0);
                return;
            }
            case 9: {
                final ObjectList list = new ObjectList();
                list.add(InventoryPanel2.cancelButton);
                list.add(InventoryPanel2.splitButton);
                list.add(InventoryPanel2.sellButton);
                MainCanvas.menuPanelAlt.open(list, 2, GameStrings.menuLabel);
                return;
            }
            // Reopens the current slot's actions as a menu when there are any.
            case 10: {
                final ObjectList items;
                if ((items = this.getItems()) != null) {
                    MainCanvas.menuPanelAlt.open(items, 2, GameStrings.menuLabel);
                    return;
                }
                break;
            }
            // Stacks of one are sent directly; larger stacks offer All (action 12) or a typed
            // amount (action 5).
            case 11: {
                if (this.selectedItem == null) {
                    return;
                }
                if (this.selectedItem.count == 1) {
                    MessageSender.getInstance().sendChestItem((byte)2, this.selectedItem.index, this.selectedItem.kind, 1);
                    return;
                }
                final ObjectList list2 = new ObjectList();
                list2.add(new MenuEntry(GameStrings.allLabel, 12, 0, this));
                list2.add(new MenuEntry(GameStrings.quantityLabel, 5, 0, this));
                MainCanvas.showListDialog(new StringBuffer(String.valueOf(GameStrings.takeAmountPrompt)).append(this.selectedItem.text).toString(), list2, this.selectedItem.name);
                return;
            }
            case 12: {
                if (this.selectedItem == null) {
                    return;
                }
                // Sends the whole stack only when n2 is 0; the menus close either way.
                if (n2 == 0) {
                    MessageSender.getInstance().sendChestItem((byte)2, this.selectedItem.index, this.selectedItem.kind, this.selectedItem.count);
                }
                MainCanvas.closeMenus();
                return;
            }
            case 13: {
                Player2.syncSpawnsB();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Looks up the card at state in Player2.itemsB rather than items; a card there becomes
     * selectedItem and its getCosts list is returned as the actions, while an empty slot returns
     * null and keeps the old selection.
     */
    public final ObjectList getItems() {
        ObjectList list = null;
        final Card c;
        if ((c = (Card)Player2.itemsB.get(this.state)) != null) {
            this.selectedItem = c;
            list = this.selectedItem.getCosts();
        }
        return list;
    }

    public final MenuEntry getPopup() {
        return InventoryPanel2.cancelButton;
    }

    public static void initStaticFields() {
    }

    public static void cinitclone() {
        ClassInit.mark(83);
        initStaticFields();
    }

    /**
     * Nulls the shared buttons; a new panel recreates only cancelButton.
     */
    public static void clears() {
        InventoryPanel2.useButton = null;
        InventoryPanel2.dropButton = null;
        InventoryPanel2.splitButton = null;
        InventoryPanel2.cancelButton = null;
        InventoryPanel2.closeButton = null;
        InventoryPanel2.sellButton = null;
    }

}
