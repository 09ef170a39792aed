package game19;

public final class Slot {
    /** Attaches an item tile to this slot, clearing any existing widget. */
    public final void setTile(Item type) {
        tile = type;
        widget = null;
    }

    /** Attaches a skill widget to this slot, clearing any existing tile. */
    public final void setWidget(AttackAction skill, short slotIndex) {
        widget = skill;
        widget.widgetId = slotIndex;
        tile = null;
        Structure skillType = Structure.findById(skill.skillId);
        if (skillType.type == 2) {
            widget.sendEffect((byte) 1, (short) 46, (short) 0);
        }
        widget.rareness = skillType.rareness;
    }

    /** Returns 0 for tile slots, 1 for widget slots, -1 for empty slots. */
    public final byte getKind() {
        if (tile != null) {
            return (byte) 0;
        }
        if (widget != null) {
            return (byte) 1;
        }
        return (byte) -1;
    }

    /** Replaces the tile in every skill slot that holds an item of the same kind and type id. */
    public static void updateTiles(Item updatedTile) {
        for (int i = 0; i < Hero.skillSlots.length; i++) {
            for (int j = 0; j < Hero.skillSlots[i].length; j++) {
                if (Hero.skillSlots[i][j].tile != null
                    && Hero.skillSlots[i][j].tile.kind == updatedTile.kind
                    && Hero.skillSlots[i][j].tile.typeId == updatedTile.typeId) {
                    Hero.skillSlots[i][j].tile = updatedTile;
                }
            }
        }
    }

    public Item tile;
    public AttackAction widget;
}
