/*
 * Item that paints a background sprite under the inherited icon plus its stack count, and can draw
 * a row made of a cropped icon followed by one or more shadowed text lines in the font given by
 * variant.
 */
package game11;

public final class LabelItem extends Item {

   public String[] lines = null;
   public int lineHeight;
   public int textX;
   public int textY;


   public LabelItem(String baseName, byte type, short id, short count, byte variant) {
      this.baseName = baseName;
      this.type = type;
      this.id = id;
      this.count = count;
      this.variant = variant;
   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      painter.drawImage(InterfaceDrawer.miscSpriteD, x, y, 3);
      super.drawIcon(painter, x, y, style);
      this.drawStack(painter, x, y);
   }

   public final void drawLines(Painter painter, int x, int y) {
      FrameInfo icon;
      if((icon = this.getIconImage()) != null && icon.frame != null) {
         // Only the top-left 20x20 pixels of the icon are drawn, inset 4 px from the row origin.
         painter.drawRegion(icon.frame, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
      }

      if(this.lines != null) {
         // A single line sits 8 px below y; several lines start 4 px below y and step 13 px each,
         // so three lines land at y+4, y+17 and y+30.
         if(this.lines.length == 1) {
            InterfaceDrawer.drawShadowTextFont(painter, this.lines[0], x + 30, y + 4 + 4, 0, this.variant);
         } else {
            y += 4;

            for(int i = 0; i < this.lines.length; ++i) {
               InterfaceDrawer.drawShadowTextFont(painter, this.lines[i], x + 30, y, 0, this.variant);
               y += 13;
            }

         }
      }
   }
}
