/*
 * Item of type 107 whose name also serves as its display name. It draws its small icon over the
 * backdrop, or an animated placeholder when the icon is missing. It offers exactly one tab option,
 * chosen by state, and ignores the menu context.
 */
package game22;

public final class Portal extends Item {
   public Portal(short itemId, short iconId, String name, String description) {
      this.itemId = itemId;
      this.iconId = iconId;
      this.type = 107;
      this.name = name;
      this.description = description;
      this.displayName = name;
   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      this.drawBackdrop(painter, x, y, style);
      SpriteFrame frame;
      if((frame = Item2.getIconSmall(this.iconId)) != null && frame.image != null) {
         this.drawSpriteAt(painter, frame, x, y);
      } else {
         InterfaceDrawer.labelSlot75.drawIndexed(MainCanvas.frameCounter % InterfaceDrawer.labelSlot75.count, x, y, 0, 3, painter);
      }
   }

   public final ObjectList getOptions(byte context) {
      ObjectList options = new ObjectList();
      // State 1 gives the locked tab; any other state gives the unlocked one.
      if(this.state == 1) {
         options.add(MainCanvas.tabButtons.lockedTab);
      } else {
         options.add(MainCanvas.tabButtons.unlockedTab);
      }

      return options;
   }
}
