/*
 * Holds either an Item or an Action for one slot: setActor and setNpc each clear the other field,
 * and getType reports 0 for an Item, 1 for an Action and -1 for an empty slot. relinkActor scans
 * every entry of Hero2.skillSlots.
 */
package game11;

public final class ActorSlot {
   public Item actor;
   public Action npc;

   public final void setActor(Item item) {
      this.actor = item;
      this.npc = null;
   }

   public final void setNpc(Action action, short value) {
      this.npc = action;
      // action must be non-null, and Item3.findById must find its itemId, since both results are
      // dereferenced.
      this.npc.value = value;
      this.actor = null;
      Item3 found = Item3.findById(action.itemId);
      Item base = found;
      if(found.category == 2) {
         this.npc.configure((byte)1, (short)46, (short)0);
      }

      this.npc.hidden = base.hidden;
   }

   public final byte getType() {
      return this.actor != null?(byte)0:(this.npc != null?(byte)1:-1);
   }

   // Replaces every slot entry that refers to the same actor (same type and code) with the given instance.
   public static void relinkActor(Item item) {
      for(int row = 0; row < Hero2.skillSlots.length; ++row) {
         for(int col = 0; col < Hero2.skillSlots[row].length; ++col) {
            if(Hero2.skillSlots[row][col].actor != null && Hero2.skillSlots[row][col].actor.type == item.type && Hero2.skillSlots[row][col].actor.code == item.code) {
               Hero2.skillSlots[row][col].actor = item;
            }
         }
      }

   }
}
