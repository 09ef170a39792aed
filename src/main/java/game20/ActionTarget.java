/*
 * Records what one action slot points at, either a tile Item or an Action actor; each setter
 * clears the other field, so after a setter call only one of them is set. replaceMatchingTiles
 * walks the Hero.actionSlots grid and swaps the given Item into every slot whose tile shares its
 * category and itemId.
 */
package game20;

public final class ActionTarget {

    public Item tileTarget;
    public Action actorTarget;

    public final void setTileTarget(Item item) {
        this.tileTarget = item;
        this.actorTarget = null;
    }

    public final void setActorTarget(Action creature, short itemId) {
        this.actorTarget = creature;
        this.actorTarget.param = itemId;
        this.tileTarget = null;

        Item3 template = Item3.findById(creature.itemId);
        Item tile = template;

        if (template.itemType == 2) {
            this.actorTarget.setValues((byte) 1, (short) 46, (short) 0);
        }

        this.actorTarget.rarity = tile.rarity;
    }

    /**
     * The tile is checked first, so this reports 0 even if actorTarget was also assigned directly;
     * -1 means neither is set.
     */
    public final byte getTargetKind() {
        if (this.tileTarget != null) {
            return 0;
        } else {
            return this.actorTarget != null ? (byte) 1 : (byte) -1;
        }

    }

    public static void replaceMatchingTiles(Item item) {

        for (int row = 0; row < Hero.actionSlots.length; row++) {
            for (int col = 0; col < Hero.actionSlots[row].length; col++) {

                if (Hero.actionSlots[row][col].tileTarget != null && Hero.actionSlots[row][col].tileTarget.category == item.category && Hero.actionSlots[row][col].tileTarget.itemId == item.itemId) {
                    Hero.actionSlots[row][col].tileTarget = item;
                }

            }

        }

    }

}
