package game14;

public final class QuickSlotGroup {

    public byte groupIndex;
    /**
     * Set to 1 by bind and refresh; only bind clears it on the other groups in spareList.
     */
    public byte dirty;
    public short[] slotItemIds;

    public QuickSlotGroup() {
        groupIndex = -1;
        dirty = 0;
    }

    public final void bind(final byte groupIndex) {
        this.groupIndex = groupIndex;
        slotItemIds = new short[8];
        Item item;
        for (int n = 0; n < slotItemIds.length; ++n) {
            // Slots are looked up by the decimal strings "0" to "7". An empty slot is stored as
            // -1, which refresh and the marking skip.
            if ((item = (Item) GameScene2.session.equippedItems.find(String.valueOf(n))) != null) {
                slotItemIds[n] = item.typeId;
            } else {
                slotItemIds[n] = -1;
            }
        }
        // Clears the flag on every listed group, this one included if present, before setting its
        // own flag.
        for (int i = 0; i < LocalPlayer.spareList.size(); ++i) {
            ((QuickSlotGroup) LocalPlayer.spareList.get(i)).dirty = 0;
        }
        dirty = 1;
        // groupIndex also indexes TextResources.EquipmentSets, so it must be a valid index there.
        GameScreen.setBanner(new StringBuffer(String.valueOf(TextResources.EquipmentSets[groupIndex])).append(TextResources.SetupDone).toString(), Fonts.messageFont);
    }

    /**
     * Requires bind first, since slotItemIds is only allocated there. The done flag sends at most
     * one packet per slot even when several inventory items match. A type stored in two slots is
     * sent twice.
     */
    public final void refresh() {
        for (int n = 0; n < slotItemIds.length; ++n) {
            if (slotItemIds[n] >= 0) {
                boolean done = false;
                for (int j = 0; j < LocalPlayer.entities.size() && !done; ++j) {
                    if (((Item) LocalPlayer.entities.get(j)).category == 3 && ((Item) LocalPlayer.entities.get(j)).typeId == slotItemIds[n]) {
                        PacketSender2.getInstance().sendShortByteC(slotItemIds[n], (byte) 3);
                        done = true;
                    }
                }
            }
        }
        dirty = 1;
        GameScreen.setBanner(new StringBuffer(String.valueOf(TextResources.EquipmentSets[groupIndex])).append(TextResources.ChangeDone).toString(), Fonts.messageFont);
    }

    /**
     * With clearOnly set, it only resets corner to -1 on inventory and equipped items. Otherwise
     * it returns early when no groups exist. Each matching item gets the groupIndex of its first
     * match, or 2 on any further match. For example, type 57 in group 0 only gives 0, while type
     * 57 in groups 0 and 1 gives 2.
     */
    public static void refreshAll(final boolean clearOnly) {
        if (LocalPlayer.spareList.size() == 0 && !clearOnly) {
            return;
        }
        for (int n = 0; n < LocalPlayer.entities.size(); ++n) {
            ((Item) LocalPlayer.entities.get(n)).corner = -1;
            if (!clearOnly && ((Item) LocalPlayer.entities.get(n)).category == 3) {
                for (int groupPos = 0; groupPos < LocalPlayer.spareList.size(); ++groupPos) {
                    for (int slotPos = 0; slotPos < ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).slotItemIds.length; ++slotPos) {
                        if (((Item) LocalPlayer.entities.get(n)).typeId == ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).slotItemIds[slotPos]) {
                            if (((Item) LocalPlayer.entities.get(n)).corner == -1) {
                                ((Item) LocalPlayer.entities.get(n)).corner = ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).groupIndex;
                            } else {
                                ((Item) LocalPlayer.entities.get(n)).corner = 2;
                            }
                        }
                    }
                }
            }
        }
        // Repeats the same reset and marking for the eight equipped slots, which are looked up
        // separately from LocalPlayer.entities.
        for (int slot = 0; slot < 8; ++slot) {
            Item item;
            if ((item = (Item) GameScene2.session.equippedItems.find(String.valueOf(slot))) != null) {
                item.corner = -1;
                if (!clearOnly && item.category == 3) {
                    for (int groupPos = 0; groupPos < LocalPlayer.spareList.size(); ++groupPos) {
                        for (int slotPos = 0; slotPos < ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).slotItemIds.length; ++slotPos) {
                            if (item.typeId == ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).slotItemIds[slotPos]) {
                                if (item.corner == -1) {
                                    item.corner = ((QuickSlotGroup) LocalPlayer.spareList.get(groupPos)).groupIndex;
                                } else {
                                    item.corner = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
