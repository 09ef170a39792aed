/*
 * Manages equipment-set groups kept in Player2.hitEffects. load snapshots the item ids in the
 * local player's stats slots "0" to "7" into this group. apply sends an action message for each
 * stored id that is still present as a type-3 entry in Player2.allyUnits. refresh recomputes the
 * badgeIndex shown on items from all groups. Both load and apply mark this group dirty and show a
 * banner built from the set's name.
 */
package game13;

public final class QuickSlotGroup {

    /**
     * Stays -1 until load assigns a mode; the mode also indexes GameStrings.equipmentSets and
     * becomes the badge value in refresh.
     */
    public byte mode = (byte) -1;

    public byte dirty;

    public short[] itemIds;

    public final void load(byte mode) {
        this.mode = mode;
        // Always eight entries, one per stats key, with -1 marking an empty slot.
        this.itemIds = new short[8];
        for (int i = 0; i < this.itemIds.length; i++) {
            Item item = (Item) GameWorld.localPlayer.stats.get(String.valueOf(i));
            if (item != null) {
                this.itemIds[i] = item.itemId;
            } else {
                this.itemIds[i] = -1;
            }
        }
        // Clears dirty on every group in the list before setting it on this one, so after a load
        // only this group is flagged; the cast assumes the list holds only QuickSlotGroup objects.
        for (int i = 0; i < Player2.hitEffects.size(); i++) {
            QuickSlotGroup grp = (QuickSlotGroup) Player2.hitEffects.get(i);
            grp.dirty = 0;
        }
        this.dirty = 1;
        BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameStrings.equipmentSets[mode])).append(GameStrings.setupDone).toString(), Fonts.bannerFont);
    }

    public final void apply() {
        for (int i = 0; i < this.itemIds.length; i++) {
            // Skips -1 entries; the done flag limits each stored id to one message even when
            // several matching entries exist.
            if (this.itemIds[i] >= 0) {
                boolean done = false;
                for (int j = 0; j < Player2.allyUnits.size() && !done; j++) {
                    Item item = (Item) Player2.allyUnits.get(j);
                    if (item.type == 3 && item.itemId == this.itemIds[i]) {
                        MessageSender.getInstance().sendShortByteAction(this.itemIds[i], (byte) 3);
                        done = true;
                    }
                }
            }
        }
        // Unlike load, leaves the other groups' flags as they are.
        this.dirty = 1;
        BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameStrings.equipmentSets[mode])).append(GameStrings.changeDone).toString(), Fonts.bannerFont);
    }

    /**
     * Returns without touching badges when there are no groups, unless filterBadges forces a
     * clear; with filterBadges true every badge is reset to -1.
     */
    public static void refresh(boolean filterBadges) {
        if (Player2.hitEffects.size() == 0 && !filterBadges) {
            return;
        }
        for (int i = 0; i < Player2.allyUnits.size(); i++) {
            Item item = (Item) Player2.allyUnits.get(i);
            item.badgeIndex = -1;
            if (!filterBadges && item.type == 3) {
                for (int j = 0; j < Player2.hitEffects.size(); j++) {
                    QuickSlotGroup grp = (QuickSlotGroup) Player2.hitEffects.get(j);
                    for (int k = 0; k < grp.itemIds.length; k++) {
                        if (item.itemId == grp.itemIds[k]) {
                            // The first match stores the group's mode and any further match stores
                            // 2: an item in the groups with modes 0 and 1 ends with badge 2, and
                            // so does an item listed twice in one group.
                            if (item.badgeIndex == -1) {
                                item.badgeIndex = grp.mode;
                            } else {
                                item.badgeIndex = 2;
                            }
                        }
                    }
                }
            }
        }
        // Repeats the same badge rules for the eight equipped stats slots, skipping empty keys.
        for (int i = 0; i < 8; i++) {
            Item item = (Item) GameWorld.localPlayer.stats.get(String.valueOf(i));
            if (item != null) {
                item.badgeIndex = -1;
                if (!filterBadges && item.type == 3) {
                    for (int j = 0; j < Player2.hitEffects.size(); j++) {
                        QuickSlotGroup grp = (QuickSlotGroup) Player2.hitEffects.get(j);
                        for (int k = 0; k < grp.itemIds.length; k++) {
                            if (item.itemId == grp.itemIds[k]) {
                                if (item.badgeIndex == -1) {
                                    item.badgeIndex = grp.mode;
                                } else {
                                    item.badgeIndex = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
