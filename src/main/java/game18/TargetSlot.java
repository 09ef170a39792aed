/*
 * Holds a target that is either an Item or an Action; each setter clears the other, so getType
 * reports 0 for an item, 1 for an action and -1 when empty. setNpc also configures the action from
 * the Building whose id matches the action's id. replaceItem swaps a new Item into every matching
 * slot of HeroUnit.skillSlots.
 */
package game18;

public final class TargetSlot {

    public Item item;
    public Action npc;

    public final void setItem (Item item) {
        this.item = item;
        this.npc = null;
    }

    public final void setNpc (Action npc, short targetId) {
        this.npc = npc;
        this.npc.targetId = targetId;
        this.item = null;
        Building building;
        // The Building is looked up by the action's own id; type 2 gets configure(1, 46, 0) before
        // the flag copy below.
        if ((building = Building.findById(npc.id)).type == 2) {
            this.npc.configure((byte)1, (short)46, (short)0);
        }

        // For every building type, the building's flagB is copied into the action's itemFlag.
        this.npc.itemFlag = building.flagB;
    }

    public final byte getType () {
        if (this.item != null) {
            return (byte)0;
        } else {
            return this.npc != null ? (byte)1 : (byte)-1;
        }
    }

    public static void replaceItem (Item item) {
        for (int row = 0; row < HeroUnit.skillSlots.length; ++row) {
            for (int col = 0; col < HeroUnit.skillSlots[row].length; ++col) {
                // Matches on category and code rather than identity, so every slot holding an
                // equal item gets the new instance; empty slots are skipped.
                if (HeroUnit.skillSlots[row][col].item != null && HeroUnit.skillSlots[row][col].item.category == item.category && HeroUnit.skillSlots[row][col].item.code == item.code) {
                    HeroUnit.skillSlots[row][col].item = item;
                }
            }
        }

    }
}
