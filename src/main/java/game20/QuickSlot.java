/*
 * Stores a snapshot of up to eight item ids as a numbered equipment set and marks inventory items
 * with the sets that contain them. bind() captures the set, refresh() sends one packet per stored
 * id still found in the inventory, and refreshAll() recomputes badges from every QuickSlot kept in
 * Hero.pendingMessages.
 */
package game20;

public final class QuickSlot {
   /**
    * Stays -1 until bind() assigns an index; refresh() uses it to pick the set name.
    */
   public byte slot = -1;
   /**
    * Set to 1 on the most recently bound or refreshed slot; bind() zeroes it on every slot in
    * Hero.pendingMessages first.
    */
   public byte dirty;
   public short[] itemIds;

   public final void bind(byte index) {
      this.slot = index;
      // Keys "0" to "7" of the local player's item map are copied, and an empty key records -1.
      this.itemIds = new short[8];

      for (int i = 0; i < this.itemIds.length; i++) {
         Item item;
         if ((item = (Item)WorldScene.localPlayer.itemMap.get(String.valueOf(i))) != null) {
            this.itemIds[i] = item.itemId;
         } else {
            this.itemIds[i] = -1;
         }
      }

      for (int i = 0; i < Hero.pendingMessages.size(); i++) {
         ((QuickSlot)Hero.pendingMessages.get(i)).dirty = 0;
      }

      this.dirty = 1;
      BattleScreen.setTooltip(new StringBuffer(String.valueOf(GameText.equipmentSetNames[index])).append(GameText.setupCompleteSuffix).toString(), Fonts.defaultFont);
   }

   public final void refresh() {
      for (int i = 0; i < this.itemIds.length; i++) {
         // Negative ids mark empty positions and are skipped; the search stops at the first
         // category 3 item with the id, so each stored id sends at most one packet. itemIds is
         // created only by bind(), which must run first.
         if (this.itemIds[i] >= 0) {
            boolean found = false;

            for (int j = 0; j < Hero.inventory.size() && !found; j++) {
               Item item;
               if ((item = (Item)Hero.inventory.get(j)).category == 3 && item.itemId == this.itemIds[i]) {
                  PacketSender2.getInstance().sendShortByteC(this.itemIds[i], (byte)3);
                  found = true;
               }
            }
         }
      }

      this.dirty = 1;
      BattleScreen.setTooltip(new StringBuffer(String.valueOf(GameText.equipmentSetNames[this.slot])).append(GameText.changeCompleteSuffix).toString(), Fonts.defaultFont);
   }

   public static void refreshAll(boolean clearOnly) {
      // Runs when any set exists or when clearOnly asks to wipe badges; with clearOnly every badge
      // is reset to -1 and nothing is recomputed.
      if (Hero.pendingMessages.size() != 0 || clearOnly) {
         for (int i = 0; i < Hero.inventory.size(); i++) {
            Item item;
            (item = (Item)Hero.inventory.get(i)).badge = -1;
            if (!clearOnly && item.category == 3) {
               for (int j = 0; j < Hero.pendingMessages.size(); j++) {
                  QuickSlot quickSlot = (QuickSlot)Hero.pendingMessages.get(j);

                  for (int k = 0; k < quickSlot.itemIds.length; k++) {
                     if (item.itemId == quickSlot.itemIds[k]) {
                        // The first match stores that set's slot as the badge; any further match,
                        // in another set or the same one, turns it into 2.
                        if (item.badge == -1) {
                           item.badge = quickSlot.slot;
                        } else {
                           item.badge = 2;
                        }
                     }
                  }
               }
            }
         }

         // The same badge pass is repeated for the items held under keys "0" to "7", which need
         // not be in the inventory list.
         for (int i = 0; i < 8; i++) {
            Item item;
            if ((item = (Item)WorldScene.localPlayer.itemMap.get(String.valueOf(i))) != null) {
               item.badge = -1;
               if (!clearOnly && item.category == 3) {
                  for (int j = 0; j < Hero.pendingMessages.size(); j++) {
                     QuickSlot quickSlot = (QuickSlot)Hero.pendingMessages.get(j);

                     for (int k = 0; k < quickSlot.itemIds.length; k++) {
                        if (item.itemId == quickSlot.itemIds[k]) {
                           if (item.badge == -1) {
                              item.badge = quickSlot.slot;
                           } else {
                              item.badge = 2;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
