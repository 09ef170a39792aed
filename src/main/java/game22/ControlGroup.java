/*
 * Saves and restores named sets of up to eight slot items. assign copies the item ids in the
 * player's slots "0" to "7" into unitIds, with -1 for empty slots, and leaves this group as the
 * only flagged one in Hero.wards. recall finds each stored id among Hero.allUnits type-3 items and
 * sends one packet per id found. refreshAll recomputes every item's assignedGroup marker from all
 * groups.
 */
package game22;

public final class ControlGroup {
    /**
     * Stays -1 until assign; it indexes GameTextTable.equipSetNames for messages and is copied
     * into item markers.
     */
    public byte groupIndex = -1;
    public short[] unitIds;
    /**
     * 1 marks the group set by the latest assign or recall.
     */
    public byte assigned;

    public final void assign(byte key) {
        this.groupIndex = key;
        // A fresh array replaces any earlier snapshot, so a slot emptied since then reads -1.
        this.unitIds = new short[8];
        for (int i = 0; i < this.unitIds.length; i++) {
            Item comp = (Item)WorldScreen.player.chatBubble.get(String.valueOf(i));
            if (comp != null) {
                this.unitIds[i] = comp.itemId;
                continue;
            }
            this.unitIds[i] = -1;
        }
        // Clears the flag on every group first, so within Hero.wards only this group keeps it when
        // it is in that list.
        for (int i = 0; i < Hero.wards.size(); i++) {
            ((ControlGroup)Hero.wards.get(i)).assigned = 0;
        }
        this.assigned = 1;
        GameMapScreen.setMessage(new StringBuffer(String.valueOf(GameTextTable.equipSetNames[key])).append(GameTextTable.setupCompleteMessage).toString(), Fonts.defaultFont);
    }

    /**
     * Needs unitIds from an earlier assign; ids below 0 are skipped.
     */
    public final void recall() {
        for (int i = 0; i < this.unitIds.length; i++) {
            if (this.unitIds[i] < 0) continue;
            boolean left = false;
            // The first matching type-3 item ends the search, so each stored id sends at most one
            // packet even if it appears in several units.
            for (int j = 0; j < Hero.allUnits.size() && !left; j++) {
                Item item = (Item)Hero.allUnits.get(j);
                if (item.type != 3 || item.itemId != this.unitIds[i]) continue;
                PacketSender3.getInstance().sendShortByteAlt2(this.unitIds[i], (byte)3);
                left = true;
            }
        }
        this.assigned = 1;
        GameMapScreen.setMessage(new StringBuffer(String.valueOf(GameTextTable.equipSetNames[this.groupIndex])).append(GameTextTable.changeCompleteMessage).toString(), Fonts.defaultFont);
    }

    /**
     * Returns with no groups unless clear is set; with clear set, every marker is only reset to
     * -1.
     */
    public static void refreshAll(boolean clear) {
        if (Hero.wards.size() == 0 && !clear) {
            return;
        }
        for (int i = 0; i < Hero.allUnits.size(); i++) {
            Item unit = (Item)Hero.allUnits.get(i);
            unit.assignedGroup = -1;
            // Only type-3 items get a group; the others keep -1.
            if (clear || unit.type != 3) continue;
            for (int j = 0; j < Hero.wards.size(); j++) {
                ControlGroup group = (ControlGroup)Hero.wards.get(j);
                for (int k = 0; k < group.unitIds.length; k++) {
                    if (unit.itemId != group.unitIds[k]) continue;
                    if (unit.assignedGroup == -1) {
                        unit.assignedGroup = group.groupIndex; continue;
                    }
                    // An id found a second time, in another group or twice in one, gets 2: an id
                    // in groups 0 and 1 goes -1, 0, 2.
                    unit.assignedGroup = 2;
                }
            }
        }
        // Applies the same marking to the eight slot items, skipping empty slots.
        for (int i = 0; i < 8; i++) {
            Item comp = (Item)WorldScreen.player.chatBubble.get(String.valueOf(i));
            if (comp == null) continue;
            comp.assignedGroup = -1;
            if (clear || comp.type != 3) continue;
            for (int j = 0; j < Hero.wards.size(); j++) {
                ControlGroup group = (ControlGroup)Hero.wards.get(j);
                for (int k = 0; k < group.unitIds.length; k++) {
                    if (comp.itemId != group.unitIds[k]) continue;
                    if (comp.assignedGroup == -1) {
                        comp.assignedGroup = group.groupIndex; continue;
                    }
                    comp.assignedGroup = 2;
                }
            }
        }
    }
}
