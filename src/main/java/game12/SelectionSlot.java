/*
 * Holds either a Card or an ActionEntry. Each setter clears the other, and getKind reports 0 for a
 * card, 1 for an entry and -1 for neither. refreshItem swaps a new Card object into every slot of
 * the Player2.slots grid that holds a card with the same kind and index.
 */
package game12;

public final class SelectionSlot {
    public Card item;
    public ActionEntry target;

    public final void setItem(Card card) {
        this.item = card;
        this.target = null;
    }

    /**
     * Writes value into the entry and copies spare2 from the Item2 found by the entry's itemId.
     * That item's kind8 of 2 also configures the entry.
     */
    public final void setTarget(ActionEntry target, short value) {
        this.target = target;
        this.target.value = value;
        this.item = null;
        Item2 template = Item2.findById(target.itemId);
        if (template.kind8 == 2) {
            this.target.configure((byte) 1, (short) 46, (short) 0);
        }
        this.target.extra = template.spare2;
    }

    public final byte getKind() {
        if (this.item != null) {
            return (byte) 0;
        }
        if (this.target != null) {
            return (byte) 1;
        }
        return (byte) -1;
    }

    /**
     * Matches on kind and index, not on identity, so every copy of that card across all rows is
     * replaced. Slots holding no card are skipped.
     */
    public static void refreshItem(Card item) {
        for (int i = 0; i < Player2.slots.length; i++) {
            for (int j = 0; j < Player2.slots[i].length; j++) {
                if (Player2.slots[i][j].item != null && Player2.slots[i][j].item.kind == item.kind && Player2.slots[i][j].item.index == item.index) {
                    Player2.slots[i][j].item = item;
                }
            }
        }
    }
}
