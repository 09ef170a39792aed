/*
 * item grid over the player's allies: the constructor sizes it to Player2.maxAllies slots, and
 * loadItems takes the cursor's entry from Player2.allies as the selection. handleMenuAction turns
 * action codes into PacketSender packets or into dialogs. Taking out items runs through 11, then
 * 12 for everything or 5 for a typed amount, then 6 to read that amount. The static buttons are
 * shared by all instances and cleared together by clears().
 */
package game16;

public final class ShopMenu extends ItemMenu2
{
    public ShopMenu(String heading, ItemList entries, int x)
    {
        // the slot count is the ally capacity, not entries.size(), so unused capacity is painted
        // as empty slots
        super(heading, entries, Player2.maxAllies, x);
        // kind 7 keeps the base class from drawing countdown icons, which it shows only for kind 0
        kind = 7;
        // closeButton is static, so each new menu replaces the button that every menu shares
        ShopMenu.closeButton = new Widget(UiText.ExpandButton, 8, this);
    }

    public final void handleMenuAction(int code, int option)
    {
        switch (code)
        {
            default:
                return;

            case 2:
                // each item action needs a selection and does nothing without one
                if (selected == null)
                {
                    return;
                }

                GameCanvas2.showDialogWithButton(Screens.format(UiText.DiscardConfirmPrompt, new String[]
                                                 {
                                                     new StringBuffer().append(selected.count).toString(), selected.name
                                                 }), new Widget(UiText.DiscardButton, 3, 1, this), true);
                break;

            case 3:
                if (selected == null)
                {
                    return;
                }

                // packet fields are type, item key, category and amount; this case and case 4 each
                // send an amount of 1
                PacketSender.getInstance().sendByteShortByteInt((byte)4, selected.key, selected.category, 1);
                break;

            case 4:
                if (selected == null)
                {
                    return;
                }

                PacketSender.getInstance().sendByteShortByteInt((byte)2, selected.key, selected.category, 1);
                break;

            case 5:
                // dialogs close before the selection check, so the earlier dialog closes even with
                // nothing selected
                GameCanvas2.closeAllDialogs();

                if (selected == null)
                {
                    return;
                }

                // a single unit needs no amount and is sent at once
                if (selected.count == 1)
                {
                    PacketSender.getInstance().sendByteShortByteInt((byte)2, selected.key, selected.category, 1);
                    return;
                }
                else
                {
                    inputField = GameCanvas2.createPrompt(UiText.EnterQuantityMsg, new Widget(UiText.TakeOutButton, 6, 0, this), selected.displayName);
                }

                // the prompt becomes the secondary dialog, and case 6 reads its text back through
                // inputField
                GameCanvas2.secondaryDialog = inputField;
                break;

            case 6:
            {
                if (selected == null)
                {
                    return;
                }

                int qty;

                try
                {
                    // unparsable or negative text falls back to 1 while 0 passes through, so "abc"
                    // gives 1 and "-5" gives 1
                    if ((qty = Integer.parseInt(inputField.inputField.getText())) < 0)
                    {
                        qty = 1;
                    }
                }
                catch (Exception ex)
                {
                    qty = 1;
                }

                Item item;

                // the amount is capped by the item's current count in Player2.allies, so 50 with
                // 20 held sends 20. If the item is gone, nothing is sent and the dialogs stay open
                if ((item = Item.findByType(selected.category, selected.key, Player2.allies)) != null)
                {
                    if (qty > item.count)
                    {
                        qty = item.count;
                    }

                    GameCanvas2.closeAllDialogs();
                    PacketSender.getInstance().sendByteShortByteInt((byte)2, selected.key, selected.category, qty);
                    break;
                }

                return;
            }

            case 7:
                Player2.spawnAllies();
                break;

            case 8:
                PacketSender.getInstance().sendByteShortByteInt((byte)5, (short)0, (byte)0, 0);
                break;

            case 9:
            {
                ItemList options;
                (options = new ItemList()).add(ShopMenu.closeButton);
                options.add(ShopMenu.useButton);
                options.add(ShopMenu.moveButton);
                GameCanvas2.tooltip.showOptions(options, 2, UiText.MenuButton);
                break;
            }

            case 10:
            {
                ItemList opts;

                // shows the cursor item's own actions, or nothing when it has none
                if ((opts = loadItems()) != null)
                {
                    GameCanvas2.tooltip.showOptions(opts, 2, UiText.MenuButton);
                    break;
                }

                break;
            }

            case 11:
            {
                if (selected == null)
                {
                    return;
                }

                // single units skip the choice; otherwise the player picks all or an amount
                if (selected.count == 1)
                {
                    PacketSender.getInstance().sendByteShortByteInt((byte)2, selected.key, selected.category, 1);
                    return;
                }

                ItemList options;
                (options = new ItemList()).add(new Widget(UiText.AllOption, 12, 0, this));
                options.add(new Widget(UiText.QuantityLabel, 5, 0, this));
                GameCanvas2.showConfirm(new StringBuffer(String.valueOf(UiText.TakeOutPrompt)).append(selected.displayName).toString(), options, selected.name);
                break;
            }

            case 12:
                if (selected == null)
                {
                    return;
                }

                // option 0 sends the whole count; any other option only closes the dialogs
                if (option == 0)
                {
                    PacketSender.getInstance().sendByteShortByteInt((byte)2, selected.key, selected.category, selected.count);
                }

                GameCanvas2.closeAllDialogs();
                return;

            case 13:
                Player2.spawnAllyNearby();
                break;
        }
    }

    public final ItemList loadItems()
    {
        ItemList result = null;
        Item selectedItem;

        // indexes Player2.allies, not items, with the cursor, and a found entry becomes the
        // selection as a side effect
        if ((selectedItem = (Item)Player2.allies.get(state)) != null)
        {
            selected = selectedItem;
            result = selected.getSubItems();
        }

        return result;
    }

    public final Widget getOverlay()
    {
        return ShopMenu.closeButton;
    }

    public static void initShopStatics()
    {
    }

    public static void cinitclone()
    {
        Loader.addValue(83);
        ShopMenu.initShopStatics();
    }

    public static void clears()
    {
        // nulls every shared button
        ShopMenu.shopButton = null;
        ShopMenu.sellButton = null;
        ShopMenu.useButton = null;
        ShopMenu.closeButton = null;
        ShopMenu.dropButton = null;
        ShopMenu.moveButton = null;
    }

    public static Widget shopButton;
    public static Widget sellButton;
    public static Widget useButton;
    public static Widget closeButton;
    public static Widget dropButton;
    public static Widget moveButton;

    static
    {
        // the static block registers the class and runs cinitclone
        Static.regClass(81);
        ShopMenu.cinitclone();
    }
}
