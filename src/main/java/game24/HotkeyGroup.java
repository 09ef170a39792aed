/*
 * Snapshots the item ids in the eight equipment positions as a numbered set, re-requests those
 * items later, and marks items with the set that holds them. bindSlot fills keyCodes and leaves
 * this group as the only flagged one in GameState.listD. releaseSlot sends one message per stored
 * id. refreshAll rewrites hotkeySlot from every group. keyCodes is null until bindSlot runs.
 */
package game24;

public final class HotkeyGroup {
   /**
    * Starts at -1 until bindSlot sets it, and it indexes GameTexts.equipmentSetNames, so it must
    * lie within that array.
    */
   public byte slot = -1;
   public byte dirty;
   public short[] keyCodes;

   public final void bindSlot(byte slot) {
      this.slot = slot;
      // Eight entries, one per equipment position keyed "0" to "7"; each call replaces any earlier
      // snapshot.
      this.keyCodes = new short[8];

      Item item;
      int groupIndex;
      for(int index = 0; index < this.keyCodes.length; ++index) {
         if((item = (Item)World.health.equipment.get(String.valueOf(index))) != null) {
            this.keyCodes[index] = item.itemId;
         } else {
            // Empty positions become -1, which releaseSlot skips.
            this.keyCodes[index] = -1;
         }
      }

      // Clears the flag on every group, this one included, so after the next line only this group
      // is flagged.
      for(groupIndex = 0; groupIndex < GameState.listD.size(); ++groupIndex) {
         ((HotkeyGroup)GameState.listD.get(groupIndex)).dirty = 0;
      }

      this.dirty = 1;
      MapScreen.setNotice(new StringBuffer(String.valueOf(GameTexts.equipmentSetNames[this.slot])).append(GameTexts.setupCompletedMessage).toString(), Fonts.noticeFont);
   }

   public final void releaseSlot() {
      boolean sent = false;

      for(int index = 0; index < this.keyCodes.length; ++index) {
         if(this.keyCodes[index] >= 0) {
            sent = false;

            // Stops at the first kind-3 entity carrying the id, so each stored id sends at most
            // one message even when several entities share it.
            for(int entityIndex = 0; entityIndex < GameState.allEntities.size() && !sent; ++entityIndex) {
               Item item;
               if((item = (Item)GameState.allEntities.get(entityIndex)).kind == 3 && item.itemId == this.keyCodes[index]) {
                  MessageSender.getInstance().sendShortByteThird(this.keyCodes[index], (byte)3);
                  sent = true;
               }
            }
         }
      }

      this.dirty = 1;
      MapScreen.setNotice(new StringBuffer(String.valueOf(GameTexts.equipmentSetNames[this.slot])).append(GameTexts.changeCompletedMessage).toString(), Fonts.noticeFont);
   }

   /**
    * Every hotkeySlot is first reset to -1. Without clearOnly, a kind-3 item whose id is in a
    * group takes that group's slot, and a second match (for example groups with slots 0 and 1, or
    * two entries in one group) leaves 2. An empty listD without clearOnly changes nothing, so old
    * marks stay.
    */
   public static void refreshAll(boolean clearOnly) {
      if(GameState.listD.size() != 0 || clearOnly) {
         for(int index = 0; index < GameState.allEntities.size(); ++index) {
            Item item;
            (item = (Item)GameState.allEntities.get(index)).hotkeySlot = -1;
            if(!clearOnly && item.kind == 3) {
               for(int groupIndex = 0; groupIndex < GameState.listD.size(); ++groupIndex) {
                  HotkeyGroup group = (HotkeyGroup)GameState.listD.get(groupIndex);

                  for(int keyIndex = 0; keyIndex < group.keyCodes.length; ++keyIndex) {
                     if(item.itemId == group.keyCodes[keyIndex]) {
                        if(item.hotkeySlot == -1) {
                           item.hotkeySlot = group.slot;
                        } else {
                           item.hotkeySlot = 2;
                        }
                     }
                  }
               }
            }
         }

         // The eight equipped items get the same reset and matching as the entity list.
         for(int index = 0; index < 8; ++index) {
            Item item;
            if((item = (Item)World.health.equipment.get(String.valueOf(index))) != null) {
               item.hotkeySlot = -1;
               if(!clearOnly && item.kind == 3) {
                  for(int groupIndex = 0; groupIndex < GameState.listD.size(); ++groupIndex) {
                     HotkeyGroup group = (HotkeyGroup)GameState.listD.get(groupIndex);

                     for(int keyIndex = 0; keyIndex < group.keyCodes.length; ++keyIndex) {
                        if(item.itemId == group.keyCodes[keyIndex]) {
                           if(item.hotkeySlot == -1) {
                              item.hotkeySlot = group.slot;
                           } else {
                              item.hotkeySlot = 2;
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
