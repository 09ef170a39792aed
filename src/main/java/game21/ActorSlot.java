/*
 * Holds either an Item or an Action, and each setter clears the other field; getType reports 0 for
 * an Item, 1 for an Action and -1 for an empty slot.
 */
package game21;

public final class ActorSlot {
    public Item mob;
    public Action obj;

    public final void setMob(Item item) {
        mob = item;
        obj = null;
    }

    /**
     * Writes i into the action's x and copies the rating of the Equipment found by the action's y;
     * an Equipment of kind 2 also reconfigures the action.
     */
    public final void setObj(Action action, short i) {
        obj = action;
        obj.x = i;
        mob = null;
        Equipment equipment = Equipment.findById(action.y);
        Item item2 = equipment;
        if (equipment.kind == 2) {
            obj.configure((byte) 1, (short) 46, (short) 0);
        }
        obj.rating = item2.rating;
    }

    public final byte getType() {
        return mob != null ? (byte) 0 : obj != null ? (byte) 1 : (byte) -1;
    }

    /**
     * Puts the new instance into every PlayerUnit.weaponSlots entry whose item has the same type
     * and id.
     */
    public static void replaceMob(Item item) {
        for (int i = 0; i < PlayerUnit.weaponSlots.length; i++) {
            for (int i2 = 0; i2 < PlayerUnit.weaponSlots[i].length; i2++) {
                if (PlayerUnit.weaponSlots[i][i2].mob != null && PlayerUnit.weaponSlots[i][i2].mob.type == item.type
                        && PlayerUnit.weaponSlots[i][i2].mob.id == item.id) {
                    PlayerUnit.weaponSlots[i][i2].mob = item;
                }
            }
        }
    }
}
