/*
 * Holds one equipment set: the item ids worn in the 8 equipment slots when it was saved. assign
 * snapshots the current equipment and makes this the only active set. release sends one request
 * per saved id found among the inventory items of kind 3, then announces the change. refreshAll
 * labels every inventory and equipped item of kind 3 with the set that contains it.
 */
package game25;

public final class HotkeySlot {
   /**
    * Stays -1 until assign runs; it indexes equipmentSetNames, so release expects assign to have
    * run first.
    */
   public byte slot = -1;
   public byte active;
   /**
    * Always 8 entries after assign, with -1 marking an empty slot.
    */
   public short[] itemIds;

   public final void release() {
      for (int i = 0; i < this.itemIds.length; i++) {
         if (this.itemIds[i] >= 0) {
            boolean found = false;

            // The search stops at the first match, so each id sends at most one request. Ids not
            // found in the inventory are skipped without notice.
            for (int j = 0; j < Player.inventory.size() && !found; j++) {
               Item item;
               if ((item = (Item)Player.inventory.get(j)).kind == 3 && item.itemId == this.itemIds[i]) {
                  Network.getInstance().sendShortByteB(this.itemIds[i], (byte)3);
                  found = true;
               }
            }
         }
      }

      this.active = 1;
      Hud.setBanner(new StringBuffer(String.valueOf(GameText.equipmentSetNames[this.slot])).append(GameText.changeCompleteSuffix).toString(), Fonts.bannerFont);
   }

   public static void refreshAll(boolean resetOnly) {
      // Does nothing when there are no sets, unless resetOnly is true; in that case every status
      // is reset to -1 and no matching runs.
      if (Player.equipmentSets.size() != 0 || resetOnly) {
         for (int i = 0; i < Player.inventory.size(); i++) {
            Item item;
            (item = (Item)Player.inventory.get(i)).status = -1;
            if (!resetOnly && item.kind == 3) {
               for (int j = 0; j < Player.equipmentSets.size(); j++) {
                  HotkeySlot set = (HotkeySlot)Player.equipmentSets.get(j);

                  for (int k = 0; k < set.itemIds.length; k++) {
                     if (item.itemId == set.itemIds[k]) {
                        // The status is -1 when the item is in no set, the set's slot after one
                        // match, and 2 after any further match, even a repeat within the same set.
                        if (item.status == -1) {
                           item.status = set.slot;
                        } else {
                           item.status = 2;
                        }
                     }
                  }
               }
            }
         }

         // Equipment is keyed by the strings "0" to "7", matching the 8 entries that assign
         // records.
         for (int i = 0; i < 8; i++) {
            Item item;
            if ((item = (Item)GameScreen.session.equipment.get(String.valueOf(i))) != null) {
               item.status = -1;
               if (!resetOnly && item.kind == 3) {
                  for (int j = 0; j < Player.equipmentSets.size(); j++) {
                     HotkeySlot set = (HotkeySlot)Player.equipmentSets.get(j);

                     for (int k = 0; k < set.itemIds.length; k++) {
                        if (item.itemId == set.itemIds[k]) {
                           if (item.status == -1) {
                              item.status = set.slot;
                           } else {
                              item.status = 2;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public final void assign(byte setIndex) {
      this.slot = setIndex;
      this.itemIds = new short[8];

      for (int i = 0; i < this.itemIds.length; i++) {
         Item item;
         if ((item = (Item)GameScreen.session.equipment.get(String.valueOf(i))) != null) {
            this.itemIds[i] = item.itemId;
         } else {
            this.itemIds[i] = -1;
         }
      }

      // Every listed set is cleared first, this one included if it is listed, so exactly this set
      // ends up active.
      for (int i = 0; i < Player.equipmentSets.size(); i++) {
         ((HotkeySlot)Player.equipmentSets.get(i)).active = 0;
      }

      this.active = 1;
      Hud.setBanner(new StringBuffer(String.valueOf(GameText.equipmentSetNames[setIndex])).append(GameText.setCompleteSuffix).toString(), Fonts.bannerFont);
   }
}
