/*
 * Holds either an Item or a Level in one slot; each setter clears the other field, so getType
 * reports 0 for an item, 1 for an entity and -1 when empty.
 */
package game16;

public final class ItemSlot {
    public Item item;
    public Level entity;

    public final void setItem(Item i) {
        this.item = i;
        this.entity = null;
    }

    /**
     * Stores the slot index on the entity and looks up its Equipment by itemId; type 2 applies an
     * effect, and the entity always takes the equipment's rangeMin.
     */
    public final void setEntity(Level ne, short s) {
        this.entity = ne;
        ne.slot = s;
        this.item = null;
        Equipment i = Equipment.findById(this.entity.itemId);
        Item item2 = i;
        if (i.type == (byte) 2) {
            ne.applyEffect((byte) 1, (short) 46, (short) 0);
        }
        this.entity.rangeMin = item2.rangeMin;
    }

    public final byte getType() {
        if (this.item != null) {
            return (byte) 0;
        }
        return this.entity != null ? (byte) 1 : (byte) -1;
    }

    /**
     * Puts i into every ability slot whose item matches its category and key.
     */
    public static void updateItem(Item i) {
        for (int z = 0; z < Player2.abilitySlots.length; z++) {
            for (int ai = 0; ai < Player2.abilitySlots[z].length; ai++) {
                if (Player2.abilitySlots[z][ai].item != null && Player2.abilitySlots[z][ai].item.category == i.category && Player2.abilitySlots[z][ai].item.key == i.key) {
                    Player2.abilitySlots[z][ai].item = i;
                }
            }
        }
    }
}
