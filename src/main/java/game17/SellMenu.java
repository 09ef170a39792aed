/*
 * Turns the item grid into a menu where the picked item can be discarded or taken out, in full or
 * in part. Each request is sent as a packet carrying an action byte, the item's code and type, and
 * an amount. Taps and buttons arrive in onMouseUp as action numbers, and several actions open a
 * popup whose button carries the next action number, so flows such as 11 to 5 to 6 run across
 * calls. loadItems reads Player2.itemListB at menuState, sets selected, and returns that item's
 * bonus attribute widgets as option buttons.
 */
package game17;

public final class SellMenu extends ItemMenu {

    public static Widget infoButton;
    public static Widget stackButton;
    public static Widget splitButton;
    public static Widget closeButton;
    public static Widget cancelButton;
    public static Widget equipButton;

    public SellMenu(String title, ObjectList items, int range) {
        // The slot count comes from Player2.attackRange, and the range argument becomes the
        // horizontal offset.
        super(title, items, Player2.attackRange, range);
        // A kind other than 0 turns off countdown badges in paint.
        kind = 7;
        // Each construction replaces the shared static closeButton, which carries action 8 and is
        // also what getSelection returns.
        closeButton = new Widget(UiStrings.expandLabel, 8, this);
    }

    public final void onMouseUp(int action, int option) {
        switch (action) {
            case 2:
                if (selected == null) {
                    return;
                }

                // Confirming the discard prompt comes back here as action 3.
                GameCanvas2.showMessage(TextUtil.format(UiStrings.discardConfirmFormat, new String[]{new StringBuffer().append(selected.count).toString(), selected.name}), new Widget(UiStrings.discardLabel, 3, 1, this), true);
                return;
            case 3:
                if (selected == null) {
                    return;
                }

                PacketSender3.getInstance().sendByteShortByteInt((byte) 4, selected.code, selected.type, 1);
                return;
            case 4:
                if (selected == null) {
                    return;
                }

                PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selected.code, selected.type, 1);
                return;
            case 5:
                GameCanvas2.closeAllPopups();
                if (selected == null) {
                    return;
                }

                // A single item is sent at once; a stack opens an amount dialog whose button comes
                // back as action 6, and the dialog is kept in countInput so that action can read
                // it.
                if (selected.count == 1) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selected.code, selected.type, 1);
                    return;
                } else {
                    countInput = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.withdrawLabel, 6, 0, this), selected.label);
                }

                GameCanvas2.subPopup = countInput;
                return;
            case 6:
                if (selected == null) {
                    return;
                }

                int amount;
                try {
                    // Negative or unparsable input becomes 1, while 0 passes through: "-3" and
                    // "abc" both give 1.
                    if ((amount = Integer.parseInt(countInput.inputField.getText())) < 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }

                Card item;
                // The amount is capped at the count of the matching card in itemListB, so "8"
                // against a stack of 5 sends 5; if no card matches, nothing is sent and the popups
                // stay open.
                if ((item = Card.findByTypeAndCode(selected.type, selected.code, Player2.itemListB)) != null) {
                    if (amount > item.count) {
                        amount = item.count;
                    }

                    GameCanvas2.closeAllPopups();
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selected.code, selected.type, amount);
                    return;
                }
                break;
            case 7:
                Player2.broadcastSevenB();
                return;
            case 8:
                // Action byte 5 carries no item, so code, type and amount are all zero.
                PacketSender3.getInstance().sendByteShortByteInt((byte) 5, (short) 0, (byte) 0, 0);
                return;
            case 9:
                ObjectList items;
                (items = new ObjectList()).add(closeButton);
                items.add(splitButton);
                items.add(equipButton);
                GameCanvas2.controlPanelAlt.openMenu(items, 2, UiStrings.menuLabel);
                return;
            case 10:
                ObjectList options;
                // Action 10 reopens the picked item's options as a menu when loadItems returns a
                // list.
                if ((options = loadItems()) != null) {
                    GameCanvas2.controlPanelAlt.openMenu(options, 2, UiStrings.menuLabel);
                    return;
                }
                break;
            case 11:
                if (selected == null) {
                    return;
                }
                if (selected.count == 1) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selected.code, selected.type, 1);
                } else {
                    // For a stack the player chooses all (action 12) or an amount (action 5, which
                    // leads to the dialog).
                    ObjectList confirmButtons = new ObjectList();
                    confirmButtons.add(new Widget(UiStrings.allLabel, 12, 0, this));
                    confirmButtons.add(new Widget(UiStrings.quantityLabel, 5, 0, this));
                    GameCanvas2.showConfirm(new StringBuffer(String.valueOf(UiStrings.takeOutHowManyPrompt)).append(selected.label).toString(), confirmButtons, selected.name);
                }
                return;
            case 12:
                if (selected == null) {
                    return;
                }
                // Only option 0 sends the whole stack; any other option just closes the popups.
                if (option == 0) {
                    PacketSender3.getInstance().sendByteShortByteInt((byte) 2, selected.code, selected.type, selected.count);
                }
                GameCanvas2.closeAllPopups();
                return;
            case 13:
                Player2.broadcastFourB();
                break;
            default:
                break;
        }
    }

    public final ObjectList loadItems() {
        ObjectList list = null;
        Card item;
        // Reading at the grid index also sets selected, so calling this changes the selection;
        // setItems6 later casts the returned entries to Widget.
        if ((item = (Card) Player2.itemListB.get(menuState)) != null) {
            selected = item;
            list = selected.getBonusAttributes();
        }
        return list;
    }

    public final Widget getSelection() {
        return closeButton;
    }

    public static void initActions() {
    }

    // Registers the class and runs its static setup.
    public static void initClass() {
        Loader.addValue(83);
        initActions();
    }

    // Clears the static Widget fields.
    public static void clearStatics() {
        infoButton = null;
        stackButton = null;
        splitButton = null;
        closeButton = null;
        cancelButton = null;
        equipButton = null;
    }

    static {
        Static.regClass(81);
        initClass();
    }
}
