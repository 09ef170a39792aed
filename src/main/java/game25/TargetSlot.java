/*
 * Holds either an Item or an EffectData for one cell of Player.slots; each setter clears the other
 * field, and getType reports 0 for an item, 1 for an effect and -1 when empty.
 */
package game25;

public final class TargetSlot {

    public Item item;
    public EffectData npc;

    public TargetSlot() {
    }

    public final void setItem(Item item) {
        this.item = item;
        this.npc = null;
    }

    public final void setNpc(EffectData effect, short slot) {
        // Mutates the given effect: sets its slot, calls configure when the InventoryItem found by
        // its itemId has type 2, then copies that item's strength onto it.
        this.npc = effect;
        this.npc.slot = slot;
        this.item = null;
        InventoryItem inventoryItem;
        Item baseItem;
        if ((inventoryItem = InventoryItem.findById(effect.itemId)).type == 2) {
            this.npc.configure((byte) 1, (short) 46,
                    (short) 0);
        }
        effect = this.npc;
        baseItem = inventoryItem;
        effect.strength = baseItem.strength;
    }

    public final byte getType() {
        if (this.item != null) {
            return 0;
        } else if (this.npc != null) {
            return (byte) 1;
        }

        return -1;
    }

    /**
     * Puts the given item into every slot that holds an item of the same kind and id.
     */
    public static void replaceItem(Item replacement) {
        // Every matching slot ends up holding the same replacement instance, so a later change to
        // it shows in all of them.
        for (int row = 0; row < Player.slots.length; ++row) {
            for (int column = 0; column < Player.slots[row].length; ++column) {
                if (Player.slots[row][column].item != null) {
                    if (Player.slots[row][column].item.kind == replacement.kind) {
                        if (Player.slots[row][column].item.itemId == replacement.itemId) {
                            Player.slots[row][column].item = replacement;
                        }
                    }
                }
            }
        }
    }
}
