/*
 * Holds the current selection, which after either setter is an item or an action event but not
 * both. Each setter clears the other field, and getKind reports 0, 1 or -1 for item, event or
 * none. updateItemReferences puts a new Item instance into every player slot whose item has the
 * same kind and itemId.
 */
package game24;

public final class Selection {
    public Item item;
    public ActionEvent entity;
    
    public final void setItem(Item c) {
        item = c;
        entity = null;
    }
    /**
     * Stores s as the event's targetId and looks up the event's item through Item3.findById. When
     * its kind19 is 2, the event is configured with 1, 46 and 0. The event's delay is then copied
     * from the item's duration.
     */
    public final void setEntity(ActionEvent c, short s) {
        entity = c;
        entity.targetId = s;
        item = null;
        
        Item3 ref = Item3.findById(c.itemId);
        final Item item;
        item = ref;
        if (ref.kind19 == 2) {
            entity.configure((byte) 1, (short) 46, (short) 0);
        }
        entity.delay = item.duration;
    }
    
    public final byte getKind() {
        if (item != null) {
            return 0;
        }
        if (entity != null) {
            return 1;
        }
        return -1;
    }

    public static void updateItemReferences(Item c) {
        for (int i = 0; i < Player.slots.length; i++) {
            for (int j = 0; j < Player.slots[i].length; j++) {
                // Every slot entry must be non-null; a match needs both kind and itemId equal.
                if (Player.slots[i][j].item != null && Player.slots[i][j].item.kind == c.kind && Player.slots[i][j].item.itemId == c.itemId) {
                    Player.slots[i][j].item = c;
                }
            }
        }
    }
}
