/*
 * Shows the chest's contents as an item grid and turns its button actions into server commands
 * that take items out, drop them or send command 5. Every button carries an action number that
 * onClick dispatches on. loadItems reads the chest list at the selected index, setting
 * selectedItem and supplying that item's submenu as the grid's buttons.
 */
package game11;

public final class ShopGrid extends ItemGrid {
    /**
     * Shared by all instances; clears sets them all to null, and only useButton is assigned in the
     * code here.
     */
    public static Button extraButton;
    public static Button sellButton;
    public static Button examineButton;
    public static Button useButton;
    public static Button dropButton;
    public static Button closeButton;

    static {
        Static.regClass(81);
        initStatics();
    }

    public ShopGrid(String title, ObjectList name, int id) {
        // Hero2.chestCapacity becomes the slot count and id becomes the width offset.
        super(title, name, Hero2.chestCapacity, id);

        emptyText = 7;
        // Each new grid replaces the shared useButton; its action 8 sends command 5.
        useButton = new Button(GameText.expandLabel, 8, this);
    }

    public final void onClick(int action, int param) {
        switch (action) {
            case 13: {
                Hero2.showChestPotions();
            }
            break;
            case 11: {
                if (selectedItem == null)
                    return;

                // A single unit is taken at once; larger stacks offer taking all (action 12) or
                // choosing a quantity (action 5).
                if (selectedItem.count == 1) {
                    CommandSender.getInstance().sendByteShortByteInt(
                        (byte) 2, selectedItem.code, selectedItem.type, 1);
                } else {
                    ObjectList btns = new ObjectList();

                    btns.add(new Button(GameText.allLabel, 12, 0, this));
                    btns.add(new Button(GameText.quantityLabel, 5, 0, this));

                    MainCanvas.showChoice(
                        GameText.takeHowManyPrompt + selectedItem.displayName,
                        btns, selectedItem.baseName
                    );
                }
            }
            break;

            case 10: {
                ObjectList buttons;
                // A null submenu shows no menu.
                if ((buttons = loadItems()) != null)
                    MainCanvas.tutorialPanel.showMenu(buttons, 2, GameText.menuLabel);
            }
            break;

            case 9: {
                ObjectList tab = new ObjectList();

                tab.add(useButton);
                tab.add(examineButton);
                tab.add(closeButton);

                MainCanvas.tutorialPanel.showMenu(tab, 2, GameText.menuLabel);
            }
            break;
            // take all
            case 12: {
                if (selectedItem == null)
                    return;

                // Only param 0 sends the take-all command; screens close for any param.
                if (param == 0)
                    CommandSender.getInstance().sendByteShortByteInt(
                        (byte) 2, selectedItem.code, selectedItem.type, selectedItem.count
                    );
                MainCanvas.closeAllScreens();
            }
            break;
            case 4: {
                if (selectedItem == null)
                    return;
                CommandSender.getInstance().sendByteShortByteInt(
                    (byte) 2,
                    selectedItem.code, selectedItem.type, 1);
            }
            break;
            case 2: {
                if (selectedItem == null)
                    return;

                // The confirm text is filled with the stack count and base name; confirming runs
                // action 3 with param 1, which sends command 4 for one unit.
                MainCanvas.showConfirm(
                    TextFormatter.format(GameText.dropConfirmFormat,
                        new String[]{new StringBuffer().append(selectedItem.count).toString(), selectedItem.baseName}),
                    new Button(GameText.dropLabel, 3, 1, this), true);
            }
            break;
            case 3: {
                if (selectedItem == null)
                    return;

                CommandSender.getInstance().sendByteShortByteInt(
                    (byte) 4, selectedItem.code, selectedItem.type, 1);
            }
            break;
            case 5: {
                // Screens close first; then a single unit is taken directly, or a quantity dialog
                // opens whose button runs action 6, and the dialog is also set as the overlay.
                MainCanvas.closeAllScreens();
                if (selectedItem == null)
                    return;

                if (selectedItem.count == 1) {
                    CommandSender.getInstance().sendByteShortByteInt(
                        (byte) 2, selectedItem.code, selectedItem.type, 1);
                    return;
                } else {
                    inputDialog =
                        MainCanvas.showInput(
                            GameText.enterQuantityMessage,
                            new Button(GameText.withdrawLabel, 6, 0, this),
                            selectedItem.displayName);
                }
                MainCanvas.overlay = inputDialog;
            }
            break;

            case 6: {
                if (selectedItem == null)
                    return;

                int quantity;
                // Negative or unparsable input becomes 1; for example "-3" or "abc" sends 1, while
                // "0" passes through as 0.
                try {
                    if ((quantity = Integer.parseInt(inputDialog.textField.getText())) < 0)
                        quantity = 1;
                } catch (Exception e) {
                    quantity = 1;
                }

                Item item;
                // The amount is capped at the chest stack, so "50" against 12 in the chest sends
                // 12; if the item is no longer in the chest nothing is sent and screens stay open.
                if ((item =
                    Item.findByTypeAndCode(
                        selectedItem.type, selectedItem.code, Hero2.chest
                    )) != null) {
                    if (quantity > item.count)
                        quantity = item.count;
                    MainCanvas.closeAllScreens();
                    CommandSender.getInstance().sendByteShortByteInt(
                        (byte) 2, selectedItem.code, selectedItem.type, quantity);
                }
            }
            break;
            case 7: {
                Hero2.dropChest();
            }
            break;

            case 8: {
                CommandSender.getInstance().sendByteShortByteInt((byte) 5, (short) 0, (byte) 0, 0);
            }
            break;

            default:
                break;
        }
    }

    public final ObjectList loadItems() {
        Item item;
        ObjectList f = null;

        // The selection comes from Hero2.chest at status, not from items; if that slot is null,
        // selectedItem keeps its old value and null is returned.
        if ((item = (Item) Hero2.chest.get(status)) != null) {
            selectedItem = item;
            f = selectedItem.getSubmenu();
        }

        return f;
    }

    public final Button createMenu() {
        // Returns the shared useButton.
        return useButton;
    }

    public static void initButtons() {
    }

    public static void initStatics() {
        InitTracker.mark(83);
        initButtons();
    }

    public static void clears() {
        extraButton = null;
        sellButton = null;
        examineButton = null;
        useButton = null;
        dropButton = null;
        closeButton = null;
    }

}
