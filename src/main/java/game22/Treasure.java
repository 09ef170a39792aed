/*
 * Item of type 105 that carries slotIds. It draws its texture over the backdrop with a +N upgrade
 * label, and picks one help button from the context, amount, extra and state.
 */
package game22;

public final class Treasure extends Item {
   public Treasure(short itemId, short iconId, String name, String description, short[] slotIds) {
      this.itemId = itemId;
      this.iconId = iconId;
      this.type = 105;
      this.name = name;
      this.description = description;
      this.displayName = name;
      this.slotIds = slotIds;
   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      // The texture is fetched before the backdrop is drawn, but painted after it.
      SpriteFrame frame = this.getIconTexture();
      this.drawBackdrop(painter, x, y, style);
      if(frame != null && frame.image != null) {
         this.drawSpriteAt(painter, frame, x, y);
      } else {
         InterfaceDrawer.labelSlot75.drawIndexed(MainCanvas.frameCounter % InterfaceDrawer.labelSlot75.count, x, y, 0, 3, painter);
      }

      if(this.upgradeLevel > 0) {
         // The label sits half a baseX right of and below x,y, then shifted up by 11 pixels.
         InterfaceDrawer.drawTextShadow8(painter, new StringBuffer("+").append(this.upgradeLevel).toString(), x + GamePanel.baseX / 2 - 2, y + GamePanel.baseX / 2 - 9 - 2, 1, 6, 0);
      }

   }

   public final ObjectList buildHelp(byte context) {
      ObjectList options = new ObjectList();
      // Context 114 with zero amount and zero extra gets no button. Otherwise a nonzero amount or
      // extra gives guard, and when both are zero, state 4 gives buff and any other state gives
      // heal.
      if(context != 114 || this.amount != 0 || this.extra != 0) {
         if(this.amount == 0 && this.extra == 0) {
            if(this.state == 4) {
               options.add(Character2.buffButton);
            } else {
               options.add(Character2.healButton);
            }
         } else {
            options.add(Character2.guardButton);
         }
      }

      return options;
   }
}
