/*
 * Keeps one slot holding either an inventory item or an action request, never both, since each
 * setter clears the other field. refreshSlots swaps an updated item into every matching slot of
 * the shared Player.skills grid.
 */
package game26;

public final class InventorySlot {
   public InventoryItem item;
   public ActionRequest entity;

   public final void setItem(InventoryItem newItem) {
      this.item = newItem;
      this.entity = null;
   }

   /**
    * Stamps the request with index and copies the Equipment entry's posX into targetX. If that
    * entry's kind is 2, the request's action is reset first. request must not be null.
    */
   public final void setEntity(ActionRequest request, short index) {
      this.entity = request;
      this.entity.targetIndex = index;
      this.item = null;
      Equipment equip;
      if ((equip = Equipment.forId(request.itemId)).kind == 2) {
         this.entity.setAction((byte)1, (short)46, (short)0);
      }

      this.entity.targetX = equip.posX;
   }

   /**
    * Returns 0 for an item, 1 for a request and -1 for an empty slot; an item wins the check
    * first.
    */
   public final byte getKind() {
      if(this.item != null) {
         return 0;
      } else {
         return  (byte)(this.entity != null ? 1: -1);
      }
   }

   /**
    * Matches on both type and id, so every slot holding that item is replaced, not just the first.
    */
   public static void refreshSlots(InventoryItem updated) {
      for(int row = 0; row < Player.skills.length; ++row) {
         for(int col = 0; col < Player.skills[row].length; ++col) {
            if(Player.skills[row][col].item != null && Player.skills[row][col].item.type == updated.type && Player.skills[row][col].item.id == updated.id) {
               Player.skills[row][col].item = updated;
            }
         }
      }

   }
}
