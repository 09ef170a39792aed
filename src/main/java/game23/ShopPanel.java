/*
 * Builds an item grid for storage handling. loadItems reads the slot under the cursor from
 * Player2.inventory and returns that item's sub-item widgets. onRelease turns widget command codes
 * into a discard prompt, chest actions sent through GameMessageSender with different action bytes
 * and amounts, an amount entry, or menus shown through tipBox. Taking out many items is a chain:
 * code 11 sends 1 at once for a single item, or else offers all (12) or a quantity (5). The
 * quantity input's confirmation (6) parses and caps the amount. The button widgets are static, so
 * all instances share them.
 */
package game23;

public final class ShopPanel extends ItemGridPanel
{

    public static Widget buyButton;
    public static Widget sellButton;
    public static Widget dropButton;
    public static Widget menuButton;
    public static Widget backButton;
    public static Widget helpButton;

    public ShopPanel(String s, ObjectList c, int x)
    {
        // Uses Player2.frameIndex as the slot capacity and replaces the shared menuButton with a
        // widget that fires code 8.
        super(s, c, Player2.frameIndex, x);
        kind = 7;
        menuButton = new Widget(GameText.expandLabel, 8, this);
    }

    /**
     * Most codes return at once when nothing is selected; code is the widget's command and value
     * its extra argument.
     */
    public final void onRelease(int code, int value)
    {
        switch (code)
        {
        case 2: // '\002'
            if (selectedItem == null)
                return;
            // The confirm widget fires code 3 with value 1, which sends action byte 4 for one
            // item.
            GameCanvas.showDialogPanel(StringUtil.format(GameText.discardConfirmFormat, new String[] {
                String.valueOf(selectedItem.current), selectedItem.baseName
            }), new Widget(GameText.discardLabel, 3, 1, this), true);
            break;

        case 3: // '\003'
            if (selectedItem == null)
                return;
            GameMessageSender.getInstance().sendChestAction((byte)4, selectedItem.itemId, selectedItem.type, 1);
            break;

        case 4: // '\004'
            if (selectedItem == null)
                return;
            // Codes 4, 5, 6, 11 and 12 all send action byte 2 and differ only in the amount.
            GameMessageSender.getInstance().sendChestAction((byte)2, selectedItem.itemId, selectedItem.type, 1);
            break;

        case 5: // '\005'
            GameCanvas.closeAllDialogs();
            if (selectedItem == null)
                return;
            if (selectedItem.current == 1)
                GameMessageSender.getInstance().sendChestAction((byte)2, selectedItem.itemId, selectedItem.type, 1);
            else
            {
                // The input's widget fires code 6, which reads the typed text back from
                // priceInput.
                priceInput = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.takeOutLabel, 6, 0, this), selectedItem.displayName);
                GameCanvas.overlay = priceInput;
            }
            break;

        case 6: // '\006'
            if (selectedItem == null)
                return;
            int amount;
            try
            {
                // A negative or unparsable amount becomes 1, while 0 is kept.
                if ((amount = Integer.parseInt(priceInput.textField.getText())) < 0)
                    amount = 1;
            }
            catch (Exception exception)
            {
                amount = 1;
            }
            Gear item;
            if ((item = Gear.findByKindAndId(selectedItem.type, selectedItem.itemId, Player2.inventory)) != null)
            {
                // Caps the amount at the stack size, so input 50 with 12 held sends 12; if the
                // item is not in inventory nothing is sent and the dialogs stay open.
                if (amount > item.current)
                    amount = item.current;
                GameCanvas.closeAllDialogs();
                GameMessageSender.getInstance().sendChestAction((byte)2, selectedItem.itemId, selectedItem.type, amount);
            }
            break;

        case 7: // '\007'
            Player2.refreshInventory();
            break;

        case 8: // '\b'
            GameMessageSender.getInstance().sendChestAction((byte)5, (short)0, (byte)0, 0);
            break;

        case 9: // '\t'
            ObjectList foldList = new ObjectList();
            foldList.add(menuButton);
            foldList.add(dropButton);
            foldList.add(helpButton);
            GameCanvas.tipBox.showTips(foldList, 2, GameText.menuLabel);
            break;

        case 10: // '\n'
            ObjectList subItems;
            if ((subItems = loadItems()) != null)
                GameCanvas.tipBox.showTips(subItems, 2, GameText.menuLabel);
            break;

        case 11: // '\013'
            if (selectedItem == null)
                return;
            if (selectedItem.current == 1)
            {
                GameMessageSender.getInstance().sendChestAction((byte)2, selectedItem.itemId, selectedItem.type, 1);
            } else
            {
                ObjectList confirmButtons = new ObjectList();
                confirmButtons.add(new Widget(GameText.allLabel, 12, 0, this));
                confirmButtons.add(new Widget(GameText.quantityLabel, 5, 0, this));
                GameCanvas.showConfirm((new StringBuffer(String.valueOf(GameText.takeOutAmountPrompt))).append(selectedItem.displayName).toString(), confirmButtons, selectedItem.baseName);
            }
            break;

        case 12: // '\f'
            if (selectedItem == null)
                return;
            // The full stack is sent only when value is 0, but the dialogs close either way.
            if (value == 0)
                GameMessageSender.getInstance().sendChestAction((byte)2, selectedItem.itemId, selectedItem.type, selectedItem.current);
            GameCanvas.closeAllDialogs();
            break;

        case 13: // '\r'
            Player2.openShop();
            break;
        }
    }
    public final ObjectList loadItems()
    {
        ObjectList list = null;
        Gear item;
        // Indexes Player2.inventory rather than items, so a grid slot is tied to its inventory
        // position; an empty slot returns null and keeps the old selection.
        if ((item = (Gear)Player2.inventory.get(visibility)) != null)
        {
            selectedItem = item;
            list = selectedItem.getSubItems();
        }
        return list;
    }

    
    public final Widget getOverlay(){
	return menuButton;
    }

    public static void initStatic()
    {
    }

    public static void cinitclone()
    {
        IntCollector.collect(83);
        initStatic();
    }

    public static void clears()
    {
        // The shared buttons are dropped; menuButton is recreated by the next constructor.
        buyButton = null;
        sellButton = null;
        dropButton = null;
        menuButton = null;
        backButton = null;
        helpButton = null;
    }

    static 
    {
        Static.regClass(81);
        cinitclone();
    }
}
