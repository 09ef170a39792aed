/*
 * Turns stash-panel commands into popups, menus and outgoing packets. The constructor sizes the
 * inherited grid to Player.maxStash slots and builds the shared inspect widget. onRelease
 * dispatches on the command number n. Several cases build widgets or popups whose own numbers
 * route a later release back into another case: 2 leads to 3, 11 to 5 or 12, and 5 to 6. Item
 * actions read selectedItem, which getSelectedList refreshes from Player.stash, and end in
 * PacketSender2 with an action byte, the item's typeId and type, and a count.
 */
package game15;

/**
 * Grid panel over the player's stash contents, with the actions offered for the selected item.
 */
public final class ItemActionPanel extends ItemGridPanel2 {
    /**
     * Shared static widgets. Only inspectButton is created in this class, in the constructor, and
     * clears sets all six back to null.
     */
    public static Widget sellButton;
    public static Widget useButton;
    public static Widget dropButton;
    public static Widget inspectButton;
    public static Widget equipButton;
    public static Widget splitButton;

    static {
        Static.regClass(81);
        cinitclone();
    }

    public ItemActionPanel(final String s, final ObjectList list, final int n) {
        // Player.maxStash becomes the slot count the parent uses for rows, scroll range and the
        // filled empty cells. n is the x from which the grid is centered.
        super(s, list, Player.maxStash, n);
        this.kind = 7;
        // Recreated on each construction and held statically, so the newest panel owns it. It is
        // built with 8, the number that case 8 of onRelease handles.
        ItemActionPanel.inspectButton = new Widget(GameStrings.expandLabel, 8, this);
    }

    /**
     * n selects the command, and n2 is read only in case 12. Cases that need an item break out
     * with no effect when selectedItem is null.
     */
    public final void onRelease(final int n, final int n2) {
        switch (n) {

            case 2: {
                if (this.selectedItem == null) {
                    break;
                }
                // Confirms first: the popup's widget carries command 3, so the action-4 packet
                // goes out only through case 3. The message is filled with the stack count and
                // base name.
                GameMain.showPopupWithCommand(TextFormatter.format(GameStrings.discardConfirmFormat, new String[]{new StringBuffer().append(this.selectedItem.currentCount).toString(), this.selectedItem.baseName}), new Widget(GameStrings.discardLabel, 3, 1, this), true);
                return;
            }

            case 3: {
                if (this.selectedItem == null) {
                    break;
                }
                PacketSender2.getInstance().sendByteShortByteInt((byte) 4, this.selectedItem.typeId, this.selectedItem.type, 1);
                return;
            }

            case 4: {
                if (this.selectedItem == null) {
                    break;
                }
                PacketSender2.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.typeId, this.selectedItem.type, 1);
                return;
            }

            case 5: {
                // Popups close before the null check, so this entry always dismisses the earlier
                // choice popup.
                GameMain.closeAllPopups();
                if (this.selectedItem == null) {
                    break;
                }
                // A single item is taken out at once. Larger stacks open an input box whose widget
                // routes to case 6, and the box is kept in amountField so that case 6 can read it.
                if (this.selectedItem.currentCount == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.typeId, this.selectedItem.type, 1);
                    return;
                } else {
                    this.amountField = GameMain.createInputBox(GameStrings.enterQuantityMessage, new Widget(GameStrings.takeOutLabel, 6, 0, this), this.selectedItem.displayName);
                }
                GameMain.subPopup = this.amountField;
                return;
            }

            case 6: {
                if (this.selectedItem == null) {
                    break;
                }
                int parseInt;
                try {
                    // A negative or unparsable entry becomes 1, and the amount is then capped at
                    // the stack's count in Player.stash. For example, 50 on a stack of 12 sends
                    // 12, and "x" sends 1.
                    if ((parseInt = Integer.parseInt(this.amountField.textField.getText())) < 0) {
                        parseInt = 1;
                    }
                } catch (Exception ex) {
                    parseInt = 1;
                }
                final ItemTemplate c;
                // If the item is gone from the stash, nothing is sent and the popups stay open.
                if ((c = ItemTemplate.findByType(this.selectedItem.type, this.selectedItem.typeId, Player.stash)) != null) {
                    if (parseInt > c.currentCount) {
                        parseInt = c.currentCount;
                    }
                    GameMain.closeAllPopups();
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.typeId, this.selectedItem.type, parseInt);
                    return;
                }
                break;
            }

            case 7: {
                Player.sendStashEffects();
                return;
            }

            case 9: {
                final ObjectList c2 = new ObjectList();
                c2.add(ItemActionPanel.inspectButton);
                c2.add(ItemActionPanel.dropButton);
                c2.add(ItemActionPanel.splitButton);
                GameMain.miniMap.showMenu(c2, 2, GameStrings.menuLabel);
                return;
            }

            case 10: {
                final ObjectList list;
                // getSelectedList also refreshes selectedItem, so the menu matches the cell under
                // the cursor. An empty slot shows no menu.
                if ((list = this.getSelectedList()) != null) {
                    GameMain.miniMap.showMenu(list, 2, GameStrings.menuLabel);
                    return;
                }
                break;
            }

            case 8: {
                PacketSender2.getInstance().sendByteShortByteInt((byte) 5, (short) 0, (byte) 0, 0);
                return;
            }

            case 11: {
                if (this.selectedItem == null) {
                    break;
                }
                // As in case 5, a single item goes out directly. Otherwise the user picks between
                // "all" (case 12) and a typed quantity (case 5).
                if (this.selectedItem.currentCount == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.typeId, this.selectedItem.type, 1);
                    return;
                }
                final ObjectList c3;
                (c3 = new ObjectList()).add(new Widget(GameStrings.allLabel, 12, 0, this));
                c3.add(new Widget(GameStrings.quantityLabel, 5, 0, this));
                GameMain.showPopupWithTitle(new StringBuffer(String.valueOf(GameStrings.takeOutAmountPrompt)).append(this.selectedItem.displayName).toString(), c3, this.selectedItem.baseName);
                return;
            }

            case 12: {
                if (this.selectedItem == null) {
                    break;
                }
                // The "all" widget from case 11 is built with 12 and 0, so this sends the whole
                // currentCount. Any other n2 only closes the popups.
                if (n2 == 0) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.typeId, this.selectedItem.type, this.selectedItem.currentCount);
                }
                GameMain.closeAllPopups();
                return;
            }

            case 13: {
                Player.sendStashTiles();
                break;
            }
        }
    }

    /**
     * Indexes Player.stash, not the panel's items list, at state and stores the hit as
     * selectedItem. It returns that item's option widgets, or returns null and keeps the old
     * selection when the slot is empty.
     */
    public final ObjectList getSelectedList() {
        ObjectList list = null;
        ItemTemplate selectedItem;
        if ((selectedItem = (ItemTemplate) Player.stash.get(this.state)) != null) {
            this.selectedItem = selectedItem;
            list = this.selectedItem.getOptions();
        }
        return list;
    }

    public final Widget getSubMenu() {
        return ItemActionPanel.inspectButton;
    }

    public static void init() {
    }

    /**
     * Registers 83 with IntList before init. This runs from the static block right after the class
     * registers itself with 81.
     */
    public static void cinitclone() {
        IntList.add(83);
        init();
    }

    public static void clears() {
        ItemActionPanel.sellButton = null;
        ItemActionPanel.useButton = null;
        ItemActionPanel.dropButton = null;
        ItemActionPanel.inspectButton = null;
        ItemActionPanel.equipButton = null;
        ItemActionPanel.splitButton = null;
    }
}
