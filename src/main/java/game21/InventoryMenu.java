/*
 * Specialises the grid for the player's stored items. The cell count comes from
 * PlayerUnit.healthRegen, and each selection is read from PlayerUnit.allEntitiesSecond. onRelease
 * receives numeric action codes from the widgets and dialogs this class builds, and turns them
 * into sendChestAction messages, confirmation prompts or option menus. Taking items chains through
 * these codes: 11 asks for All or Quantity, All leads to 12, and Quantity leads to 5, whose input
 * dialog leads to 6. Each path ends in a chest action with sub-code 2 and a count.
 */
package game21;

public final class InventoryMenu extends GridMenu {
    /**
     * Shared by every instance; of these six, the class assigns only infoButton.
     */
    public static Widget sellButton;
    public static Widget useButton;
    public static Widget dropButton;
    public static Widget infoButton;
    public static Widget splitButton;
    public static Widget sortButton;

    public InventoryMenu(String menuTitle, ObjectList itemList, int positionX) {
        super(menuTitle, itemList, PlayerUnit.healthRegen, positionX);
        this.kind = 7;
        // infoButton triggers action 8 and is replaced by each newly constructed instance.
        infoButton = new Widget(TextResources.ExpandLabel, 8, this);
    }

    /**
     * Most branches return early when nothing is selected; case 12 acts only when option is 0, the
     * value the All widget is built with.
     */
    public final void onRelease(int action, int option) {
        switch(action) {
            case 2:
                if (this.selectedItem == null) {
                    return;
                }

                // The discard prompt's button carries action 3, so confirming it sends the chest
                // action below.
                MainCanvas.showDialogWithIcon(Browser.formatMessage(TextResources.DiscardConfirmPrompt, new String[]{(new StringBuffer()).append(this.selectedItem.count).toString(), this.selectedItem.name}), new Widget(TextResources.DiscardLabel, 3, 1, this), true);
                break;
            case 3:
                if (this.selectedItem == null) {
                    return;
                }

                // Sub-code 4 applied to a single unit of the selected item.
                MessageSender.getInstance().sendChestAction((byte)4, this.selectedItem.id, this.selectedItem.type, 1);
                break;
            case 4:
                if (this.selectedItem == null) {
                    return;
                }

                MessageSender.getInstance().sendChestAction((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
                break;
            case 5:
                MainCanvas.closeAllDialogs();
                if (this.selectedItem == null) {
                    return;
                }

                // A single item is taken at once, without asking for a quantity.
                if (this.selectedItem.count == 1) {
                    MessageSender.getInstance().sendChestAction((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
                    return;
                } else {
                    this.quantityInput = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.WithdrawLabel, 6, 0, this), this.selectedItem.displayName);
                }

                // The input dialog is registered as the sub-dialog, so case 6 can read its text
                // later.
                MainCanvas.subDialog = this.quantityInput;
                break;
            case 6:
                if (this.selectedItem == null) {
                    return;
                }

                int amount;
                try {
                    // Negative or unreadable input becomes 1, while 0 passes through unchanged.
                    if ((amount = Integer.parseInt(this.quantityInput.inputField.getText())) < 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }

                Item stored;
                // The amount is capped at the stored count, so 50 requested with 12 stored sends
                // 12. If the item is no longer stored, nothing is sent and the dialogs stay open.
                if ((stored = Item.findByTypeAndId(this.selectedItem.type, this.selectedItem.id, PlayerUnit.allEntitiesSecond)) != null) {
                    if (amount > stored.count) {
                        amount = stored.count;
                    }

                    MainCanvas.closeAllDialogs();
                    MessageSender.getInstance().sendChestAction((byte)2, this.selectedItem.id, this.selectedItem.type, amount);
                    return;
                }
                break;
            case 7:
                PlayerUnit.playEnemySounds();
                break;
            case 8:
                // Sub-code 5 carries no item, so id, type and count are all zero.
                MessageSender.getInstance().sendChestAction((byte)5, (short)0, (byte)0, 0);
                break;
            case 9:
                ObjectList options;
                (options = new ObjectList()).add(infoButton);
                options.add(dropButton);
                options.add(sortButton);
                MainCanvas.rightPanel.showMenu(options, 2, TextResources.OptionsTitle);
                break;
            case 10:
                ObjectList actions;
                // Shows the selected item's actions in the right panel, or nothing when loadItems
                // finds no item.
                if ((actions = this.loadItems()) != null) {
                    MainCanvas.rightPanel.showMenu(actions, 2, TextResources.OptionsTitle);
                }
                break;
            case 11:
                if (this.selectedItem == null) {
                    return;
                }

                if (this.selectedItem.count == 1) {
                    MessageSender.getInstance().sendChestAction((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
                } else {
                    ObjectList choices;
                    (choices = new ObjectList()).add(new Widget(TextResources.AllLabel, 12, 0, this));
                    choices.add(new Widget(TextResources.QuantityLabel, 5, 0, this));
                    MainCanvas.showDialogWithTitle((new StringBuffer()).append(TextResources.TakeAmountPrompt).append(this.selectedItem.displayName).toString(), choices, this.selectedItem.name);
                }
                break;
            case 12:
                if (this.selectedItem == null) {
                    return;
                }

                // Any other option just closes the dialogs without sending.
                if (option == 0) {
                    MessageSender.getInstance().sendChestAction((byte)2, this.selectedItem.id, this.selectedItem.type, this.selectedItem.count);
                }

                MainCanvas.closeAllDialogs();
                break;
            case 13:
                PlayerUnit.playEnemyEffects();
        }

    }

    public final ObjectList loadItems() {
        ObjectList actions = null;
        Item item;
        // Reads from PlayerUnit.allEntitiesSecond rather than this.items, and keeps the previous
        // selectedItem when that slot is null.
        if ((item = (Item)PlayerUnit.allEntitiesSecond.get(this.selectedIndex)) != null) {
            this.selectedItem = item;
            actions = this.selectedItem.collectPlayerItems();
        }

        return actions;
    }

    /**
     * Returns the shared info button created in the constructor.
     */
    public final Widget getHandler() {
        return infoButton;
    }

    public static void setupStatics() {
    }
    public static void initStatics() {
        Loader.initClass(83);
        InventoryMenu.setupStatics();
    }
    public static void resetStatics() {
        sellButton = null;
        useButton = null;
        dropButton = null;
        infoButton = null;
        splitButton = null;
        sortButton = null;
    }

    static {
        // Registers the class and runs initStatics when the class loads.
        Static.regClass(81);
        InventoryMenu.initStatics();
    }
}
