/*
 * Stores a gear set as eight item codes taken from the player's equipped items, which are keyed by
 * slot number, and equips them again later. setMode captures the current equipment and leaves this
 * set as the only dirty one in HeroUnit.shrines, refresh sends an equip packet for each stored
 * code still held among the player's category 3 items, and resetAll tags items with the sets that
 * contain them.
 */
package game18;

public final class ToolbarSlots {
   public short[] slots;
   public byte mode;
   public byte dirty;

   /**
    * Mode stays -1 and slots null until setMode runs; refresh needs both, since it reads slots and
    * indexes gearSetNames by mode.
    */
   public ToolbarSlots() {
       mode = -1;
   }

   public final void setMode(byte setIndex) {
      mode = setIndex;
      this.slots = new short[8];

      for(int i = 0; i < this.slots.length; ++i) {
         Item item;
         // Empty slots are stored as -1, which refresh skips.
         if ((item = (Item)GameScene.localPlayer.chatBubble.get(String.valueOf(i))) != null) {
            this.slots[i] = item.code;
         } else {
            this.slots[i] = -1;
         }
      }

      // Clears the flag on every stored set before raising it on this one, so only this set stays
      // marked.
      for(int i = 0; i < HeroUnit.shrines.size(); ++i) {
         ((ToolbarSlots)HeroUnit.shrines.get(i)).dirty = 0;
      }

      this.dirty = 1;
      MapScreen.showTip(new StringBuffer(String.valueOf(UiText.gearSetNames[setIndex])).append(UiText.setupCompleteSuffix).toString(), Fonts.statusFont);
   }

   public final void refresh() {
      for(int slot = 0; slot < this.slots.length; ++slot) {
         if (this.slots[slot] >= 0) {
            boolean found = false;

            // Stops at the first matching item, so each stored code sends at most one packet.
            for(int i = 0; i < HeroUnit.playerUnits.size() && !found; ++i) {
               Item item;
               if ((item = (Item)HeroUnit.playerUnits.get(i)).category == 3 && item.code == this.slots[slot]) {
                  OutgoingPackets.getInstance().sendShortByteC(this.slots[slot], (byte)3);
                  found = true;
               }
            }
         }
      }

      this.dirty = 1;
      MapScreen.showTip(new StringBuffer(String.valueOf(UiText.gearSetNames[this.mode])).append(UiText.changeCompleteSuffix).toString(), Fonts.statusFont);
   }

   /**
    * gemSlot ends as -1 when no set holds the item, as the set's mode for one match, and as 2 once
    * a second match is found, even a repeat within the same set. With clearOnly true it only
    * resets to -1; with no sets and clearOnly false nothing changes.
    */
   public static void resetAll(boolean clearOnly) {
      if (HeroUnit.shrines.size() != 0 || clearOnly) {
         for(int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
            Item item;
            (item = (Item)HeroUnit.playerUnits.get(i)).gemSlot = -1;
            if (!clearOnly && item.category == 3) {
               for(int j = 0; j < HeroUnit.shrines.size(); ++j) {
                  ToolbarSlots set = (ToolbarSlots)HeroUnit.shrines.get(j);

                  for(int k = 0; k < set.slots.length; ++k) {
                     if (item.code == set.slots[k]) {
                        if (item.gemSlot == -1) {
                           item.gemSlot = set.mode;
                        } else {
                           item.gemSlot = 2;
                        }
                     }
                  }
               }
            }
         }

         // Applies the same tagging to the eight equipped items, which are looked up apart from
         // playerUnits.
         for(int i = 0; i < 8; ++i) {
            Item equipped;
            if ((equipped = (Item)GameScene.localPlayer.chatBubble.get(String.valueOf(i))) != null) {
               equipped.gemSlot = -1;
               if (!clearOnly && equipped.category == 3) {
                  for(int j = 0; j < HeroUnit.shrines.size(); ++j) {
                     ToolbarSlots set = (ToolbarSlots)HeroUnit.shrines.get(j);

                     for(int k = 0; k < set.slots.length; ++k) {
                        if (equipped.code == set.slots[k]) {
                           if (equipped.gemSlot == -1) {
                              equipped.gemSlot = set.mode;
                           } else {
                              equipped.gemSlot = 2;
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
