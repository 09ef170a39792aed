/*
 * Saves up to eight equipped item ids as a numbered equipment set and reapplies that set later.
 * select snapshots the equipped items and makes this set the only active one in Player.unusedE.
 * refresh then asks the network layer to equip each saved id that is found among Player.units with
 * type 3. The static updateAll tags items with the index of the set that holds them, so they can
 * be overlaid. A set's slots stay null until select runs, so select must be called before refresh
 * or before the set is added to Player.unusedE.
 */
package game26;

public final class HotbarSet {
    public HotbarSet() {
    }

    /**
     * Items are looked up by the string keys "0" to "7", one for each of the eight slots.
     */
    public final void select(byte newIndex) {
        index = newIndex;
        // A fresh array is made on every call, so each set keeps its own snapshot and no array is
        // shared.
        slots = new short[8];
        for (int i = 0; i < slots.length; ++i) {
            InventoryItem item;
            if ((item = (InventoryItem) GameScene2.session.equipped.get(String.valueOf(i))) != null) {
                slots[i] = item.id;
            } else {
                // -1 marks an empty slot, and refresh skips it.
                slots[i] = -1;
            }
        }

        // Clears every listed set first, this one included if it is in the list, so that after the
        // next line this set is the only active one.
        for (int i = 0; i < Player.unusedE.size(); ++i) {
            ((HotbarSet) Player.unusedE.get(i)).active = 0;
        }

        active = 1;
        PlayScreen.showMessage(
                new StringBuffer(String.valueOf(Strings.equipmentSetNames[newIndex])).append(Strings.setupDoneMessage).toString(), Fonts.messageFont);
    }

    public final void refresh() {
        // Negative entries are empty slots and send nothing.
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] < 0) {
                continue;
            }

            boolean done = false;
            // done stops the search at the first matching unit, so each saved id sends at most one
            // request, even when several units share that id.
            for (int j = 0; j < Player.units.size() && !done; ++j) {
                InventoryItem item;
                if ((item = (InventoryItem) Player.units.get(j)).type == 3 && item.id == slots[i]) {
                    Network.getInstance().sendShortByte3(slots[i], (byte) 3);
                    done = true;
                }
            }
        }

        active = 1;
        PlayScreen.showMessage(
                new StringBuffer(String.valueOf(Strings.equipmentSetNames[index])).append(Strings.changeDoneMessage).toString(), Fonts.messageFont);
    }

    /**
     * Resets overlayType to -1 on every unit and every equipped item. Unless force is true, it
     * then tags type-3 items found in any set's slots.
     */
    public static void updateAll(boolean force) {
        // With no saved sets and no force, the method returns early and leaves existing overlay
        // values untouched.
        if (Player.unusedE.size() == 0 && !force) {
            return;
        }

        for (int i = 0; i < Player.units.size(); ++i) {
            InventoryItem item;
            (item = (InventoryItem) Player.units.get(i)).overlayType = -1;
            // With force set, only the reset to -1 happens and no set is consulted.
            if (!force && item.type == 3) {
                for (int j = 0; j < Player.unusedE.size(); ++j) {
                    HotbarSet set = (HotbarSet) Player.unusedE.get(j);
                    for (int k = 0; k < set.slots.length; ++k) {
                        if (item.id != set.slots[k]) {
                            continue;
                        }

                        // The first match stores that set's index, and any further match stores 2.
                        // For example, an item only in the set with index 0 gets 0, while an item
                        // in sets 0 and 1, or listed twice in one set, gets 2.
                        if (item.overlayType == -1) {
                            item.overlayType = set.index;
                        } else {
                            item.overlayType = 2;
                        }
                    }
                }
            }
        }

        // Applies the same tagging to the eight equipped slots keyed "0" to "7".
        for (int i = 0; i < 8; ++i) {
            InventoryItem item;
            if ((item = (InventoryItem) GameScene2.session.equipped.get(String.valueOf(i))) != null) {
                item.overlayType = -1;
                if (!force && item.type == 3) {
                    for (int j = 0; j < Player.unusedE.size(); ++j) {
                        HotbarSet set = (HotbarSet) Player.unusedE.get(j);
                        for (int k = 0; k < set.slots.length; ++k) {
                            if (item.id != set.slots[k]) {
                                continue;
                            }

                            if (item.overlayType == -1) {
                                item.overlayType = set.index;
                            } else {
                                item.overlayType = 2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set number passed to select. It starts at -1 until select runs and also indexes
     * Strings.equipmentSetNames.
     */
    public byte index = -1;
    /**
     * 1 for the set selected most recently, 0 after another set's select clears it.
     */
    public byte active;
    public short[] slots;
}
