/*
 * Records one equipment set as the item type ids in the eight equipment slots, keyed "0" to "7" in
 * the local player's equipment map. select takes a snapshot of what is worn and marks this set as
 * the only dirty one among Player.archive. refresh, which needs select to have created itemIds
 * first, sends one equip request per stored id found among the inventory's type-3 items.
 * refreshAll tags inventory and worn items with a badge naming the set that holds them, or 2 when
 * more than one match is found.
 */
package game15;

public final class Loadout {
    /** Index of this equipment set. */
    public byte index = -1;
    /**
     * select sets this to 1 and every set in Player.archive to 0; refresh sets it to 1 without
     * clearing the others.
     */
    public byte dirty;
    public short[] itemIds;

    /** Stores the currently equipped items as this set. */
    public final void select(byte setIndex) {
        index = setIndex;
        // Empty slots are stored as -1, which refresh skips.
        itemIds = new short[8];
        for (int i = 0; i < itemIds.length; i++) {
            ItemTemplate item;
            if ((item = (ItemTemplate) GameScreen3.localPlayer.equipmentMap.get(String.valueOf(i))) != null) {
                itemIds[i] = item.typeId;
            } else {
                itemIds[i] = -1;
            }
        }
        // This clears every set, including this one if it is archived, so the flag is set again
        // afterwards.
        for (int i2 = 0; i2 < Player.archive.size(); i2++) {
            Loadout setup;
            (setup = (Loadout) Player.archive.get(i2)).dirty = 0;
        }
        dirty = 1;
        // setIndex also indexes equipmentSetNames, so it must lie within that array.
        GameScreen.addFloatingNotice(new StringBuffer(String.valueOf(GameStrings.equipmentSetNames[setIndex])).append(GameStrings.setupCompleteSuffix).toString(), Fonts.defaultFont);
    }

    /** Equips this set's items found in the inventory. */
    public final void refresh() {
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] >= 0) {
                int j = 0;
                // j ends the scan at the first matching type-3 item, so each slot sends at most
                // one request.
                for (int k = 0; k < Player.inventory.size() && j == 0; k++) {
                    ItemTemplate item;
                    if ((item = (ItemTemplate) Player.inventory.get(k)).type == 3 && item.typeId == itemIds[i]) {
                        Network.getInstance().sendShortWithByte(itemIds[i], (byte) 3);
                        j = 1;
                    }
                }
            }
        }
        dirty = 1;
        GameScreen.addFloatingNotice(new StringBuffer(String.valueOf(GameStrings.equipmentSetNames[index])).append(GameStrings.changeCompleteSuffix).toString(), Fonts.defaultFont);
    }

    /**
     * Returns early when no sets exist, unless loading is true; with loading true every badge is
     * reset to -1 and no matching is done.
     */
    public static void refreshAll(boolean loading) {
        if (Player.archive.size() == 0 && !loading) {
            return;
        }
        for (int i = 0; i < Player.inventory.size(); i++) {
            ItemTemplate item;
            (item = (ItemTemplate) Player.inventory.get(i)).badge = -1;
            if (!loading && item.type == 3) {
                for (int k = 0; k < Player.archive.size(); k++) {
                    Loadout setup = (Loadout) Player.archive.get(k);
                    for (int j = 0; j < setup.itemIds.length; j++) {
                        if (item.typeId == setup.itemIds[j]) {
                            // The first match stores that set's index, and any further match
                            // stores 2, e.g. an item found in set 0 and then set 1 ends with 2.
                            if (item.badge == -1) {
                                item.badge = setup.index;
                            } else {
                                item.badge = 2;
                            }
                        }
                    }
                }
            }
        }
        // Worn items in the eight slots get the same badge rules as the inventory.
        for (int i4 = 0; i4 < 8; i4++) {
            ItemTemplate item2;
            if ((item2 = (ItemTemplate) GameScreen3.localPlayer.equipmentMap.get(String.valueOf(i4))) != null) {
                item2.badge = -1;
                if (!loading && item2.type == 3) {
                    for (int j2 = 0; j2 < Player.archive.size(); j2++) {
                        Loadout setup2 = (Loadout) Player.archive.get(j2);
                        for (int l = 0; l < setup2.itemIds.length; l++) {
                            if (item2.typeId == setup2.itemIds[l]) {
                                if (item2.badge == -1) {
                                    item2.badge = setup2.index;
                                } else {
                                    item2.badge = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
