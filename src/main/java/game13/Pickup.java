/*
 * Pickup item drawn through Actor3.drawEquipment, with kind 103 using animation frame 5 and other
 * kinds frame 0.
 */
package game13;

public final class Pickup extends Item {
   private byte animFrame = 0;

   public Pickup(short id, short model, String label, byte kind) {
      this.itemId = id;
      this.modelId = model;
      this.type = kind;
      this.baseName = label;
      this.displayName = label;
      if(kind == 103) {
         this.animFrame = 5;
      } else {
         this.animFrame = 0;
      }

   }

   public final void drawItem(GfxContext graphics, int x, int y, int flags) {
      // A model id of -1 is passed to drawEquipment as 0.
      this.bonusValue = this.modelId;
      if(this.modelId == -1) {
         this.bonusValue = 0;
      }

      Actor3.drawEquipment(graphics, this.bonusValue, this.animFrame, x, y);
   }

   public final ObjectList getMenuOptions(byte mode) {
      ObjectList options;
      (options = new ObjectList()).add(this.tier == 0 && this.minLevel == 0?Pet.optionRename:Pet.optionAttack);
      return options;
   }
}
