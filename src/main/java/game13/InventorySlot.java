/*
 * Keeps either an item or a command widget in a slot, since each setter clears the other field.
 * getType reports which one is present and checks the item first. refreshSlots swaps a newer Item
 * instance into every Player2.skillSlots entry that matches it by type and itemId.
 */
package game13;

public final class InventorySlot {

    public Item             item;
    public Command2         widget;


    public final void setItem(Item item2) {
        this.item = item2;
        this.widget = null;
    }


    /**
     * The shadow comes from the ItemInfo found for command.itemKey. When that info has kind 2,
     * performAction runs before the shadow is copied.
     */
    public final void setWidget(Command2 command, short action) {
        this.widget = command;
        this.widget.argument = action;
        this.item = null;
        ItemInfo info = ItemInfo.findById(command.itemKey);
        Item def = info;
        if(info.kind == 2) {
            this.widget.performAction((byte) 1, (short) 46, (short) 0);
        }
        this.widget.shadow = def.shadow;
    }


    public final byte getType() {
        if(this.item != null)
            return 0;
        else if(this.widget != null)
            return 1;
        else
            return -1;
    }


    public static void refreshSlots(Item item2) {
        for(int i = 0; i < Player2.skillSlots.length; i++)
            for(int j = 0; j < Player2.skillSlots[i].length; j++)
                if(Player2.skillSlots[i][j].item != null && Player2.skillSlots[i][j].item.type == item2.type && Player2.skillSlots[i][j].item.itemId == item2.itemId)
                    Player2.skillSlots[i][j].item = item2;

    }
}
