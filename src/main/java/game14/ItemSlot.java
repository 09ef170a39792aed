/*
 * Holds an item or an Action in one inventory cell; setItem and setNpc each clear the other field,
 * and getKind reports 0 for an item, 1 for an action and -1 for an empty cell.
 */
package game14;

public final class ItemSlot {
   public Item item;
   public Action npc;

   public final void setItem(Item item) {
      this.item = item;
      this.npc = null;
   }

   /**
    * Stores the action with effectId as its npcId. It then copies spriteCol from the Equipment
    * found by the action's itemId, first calling castAt when that entry's equipSlot is 2.
    */
   public final void setNpc(Action npc, short effectId) {
      this.npc = npc;
      this.npc.npcId = effectId;
      this.item = null;
      Equipment item = Equipment.findById(npc.itemId);
      if(item.equipSlot == 2) {
         npc.castAt((byte) 1, (short) 46, (short) 0);
      }

      npc.spriteCol = item.spriteCol;
   }

   public final byte getKind() {
      if(this.item != null) {
         return 0;
      } else {
         return (byte)(this.npc != null?1:-1);
      }
   }

   // Replaces every slotted item that has the same category and type id as the given one
   public static void refreshItemSlots(Item updated) {
      for (int row = 0; row < LocalPlayer.slots.length; row++) {
         for (int col = 0; col < LocalPlayer.slots[row].length; col++) {
            // Cells that are empty or hold an action are skipped.
            if (LocalPlayer.slots[row][col].item != null) {
               if (LocalPlayer.slots[row][col].item.category == updated.category
                  && LocalPlayer.slots[row][col].item.typeId == updated.typeId) {
                  LocalPlayer.slots[row][col].item = updated;
               }
            }
         }
      }
      
   }
}
