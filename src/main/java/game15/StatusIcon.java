/*
 * An inventory entry drawn through Character2's sprite routine, using the item id as the slot;
 * level 103 selects draw mode 5, any other level mode 0.
 */
package game15;

public final class StatusIcon extends ItemTemplate {
    public final ObjectList getDefaultOptions(byte group) {
        ObjectList options = new ObjectList();
        // With no extra and no minimum level the option is action slot 4; otherwise it is slot 6.
        if (extra == 0 && minLevel == 0) {
            options.add(Pet2.actionSlot4);
        } else {
            options.add(Pet2.actionSlot6);
        }
        return options;
    }

    public StatusIcon(short typeId, short id, String name, byte level) {
        mode4 = 0;
        this.typeId = typeId;
        itemId = id;
        type = level;
        baseName = name;
        displayName = name;
        if (level == 103) {
            mode4 = 5;
        } else {
            mode4 = 0;
        }
    }

    public final void drawItem(Painter painter, int x, int y, int selected) {
        // An item id of -1 becomes slot 0; any other id is used as it is.
        for (slotIndex = itemId; slotIndex == -1; ) {
            slotIndex = 0;
        }
        Character2.drawSpriteAt(painter, slotIndex, mode4, x, y);
    }

    private byte mode4;
}
