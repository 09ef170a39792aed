/*
 * Keeps a numbered equipment set as eight card indices and tags cards with the set that holds
 * them. bindSlot snapshots the player's equipment map, keyed "0" to "7", into slotItems and leaves
 * only this set marked dirty. flush sends an acknowledgement for each stored card still found
 * among the kind-3 cards in Player2.itemsA, then shows a done message. refreshAll recomputes every
 * card's element from all sets in Player2.listE. bindSlot must run before flush, because flush
 * reads slotItems.
 */
package game12;

public final class HotbarSlots {
   
   /**
    * Doubles as the element tag written onto cards and as the index into
    * GameStrings.equipmentSetLabels. It is -1 until bindSlot runs.
    */
   public byte hotkeyIndex = -1;
   public byte dirty;
   public short[] slotItems;

   public HotbarSlots() {
   }

   /**
    * Slots holding -1 are skipped. Each slot sends at most one acknowledgement, because the inner
    * search stops at the first kind-3 card with a matching index.
    */
   public final void flush() {
      for(int slot = 0; slot < this.slotItems.length; ++slot) {
         if (this.slotItems[slot] >= 0) {
            boolean found = false;

            for(int itemIndex = 0; itemIndex < Player2.itemsA.size() && !found; ++itemIndex) {
               Card card;
               if ((card = (Card)Player2.itemsA.get(itemIndex)).kind == 3 && card.index == this.slotItems[slot]) {
                  MessageSender.getInstance().sendShortByteAck(this.slotItems[slot], (byte)3);
                  found = true;
               }
            }
         }
      }

      this.dirty = 1;
      BattleScreen.setMessage((new StringBuffer(String.valueOf(GameStrings.equipmentSetLabels[this.hotkeyIndex]))).append(GameStrings.changeDoneSuffix).toString(),  Fonts.messageFont);
   }

   public final void bindSlot(byte setIndex) {
      this.hotkeyIndex = setIndex;
      this.slotItems = new short[8];

      int index;
      for(index = 0; index < this.slotItems.length; ++index) {
         Card card;
         if ((card = (Card)GameWorld.player.equipmentMap.get(String.valueOf(index))) != null) {
            this.slotItems[index] = card.index;
         } else {
            this.slotItems[index] = -1;
         }
      }

      for(index = 0; index < Player2.listE.size(); ++index) {
         ((HotbarSlots)Player2.listE.get(index)).dirty = 0;
      }

      this.dirty = 1;
      BattleScreen.setMessage((new StringBuffer(String.valueOf(GameStrings.equipmentSetLabels[setIndex]))).append(GameStrings.setupDoneSuffix).toString(), Fonts.messageFont);
   }

   /**
    * With clear true, every card's element is reset to -1. Otherwise each kind-3 card takes the
    * hotkeyIndex of the first slot that holds it, and 2 once a further slot matches. For example,
    * a card in sets 0 and 1 ends with element 2. Nothing runs when listE is empty and clear is
    * false.
    */
   public static void refreshAll(boolean clear) {
      if (Player2.listE.size() != 0 || clear) {
         int index;
         Card card;
         for(index = 0; index < Player2.itemsA.size(); ++index) {
            (card = (Card)Player2.itemsA.get(index)).element = -1;
            if (!clear && card.kind == 3) {
               for(int setIndex = 0; setIndex < Player2.listE.size(); ++setIndex) {
                  HotbarSlots slots = (HotbarSlots)Player2.listE.get(setIndex);

                  for(int slot = 0; slot < slots.slotItems.length; ++slot) {
                     if (card.index == slots.slotItems[slot]) {
                        if (card.element == -1) {
                           card.element = slots.hotkeyIndex;
                        } else {
                           card.element = 2;
                        }
                     }
                  }
               }
            }
         }

         // Repeats the same tagging for the eight equipped positions, which are looked up by their
         // string keys.
         for(index = 0; index < 8; ++index) {
            if ((card = (Card)GameWorld.player.equipmentMap.get(String.valueOf(index))) != null) {
               card.element = -1;
               if (!clear && card.kind == 3) {
                  for(int setIndex = 0; setIndex < Player2.listE.size(); ++setIndex) {
                     HotbarSlots slots = (HotbarSlots)Player2.listE.get(setIndex);

                     for(int slot = 0; slot < slots.slotItems.length; ++slot) {
                        if (card.index == slots.slotItems[slot]) {
                           if (card.element == -1) {
                              card.element = slots.hotkeyIndex;
                           } else {
                              card.element = 2;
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
