/*
 * Item that draws a fixed background sprite plus its count, and shows an optional icon beside one
 * or more styled text lines.
 */
package game13;

public final class TextLabel2 extends Item {
   public int reserved3;
   public String[] lines = null;
   public int reserved2;
   public int reserved1;
   public TextLabel2(String name, byte kind, short model, short charges, byte subtype) {
      this.baseName = name;
      this.type = kind;
      this.modelId = model;
      this.charges = charges;
      this.subType = subtype;
   }

   public final void drawItem(GfxContext graphics, int x, int y, int flags) {
      graphics.drawImage(PanelPainter.cachedSprite131, x, y, 3);
      super.drawItem(graphics, x, y, flags);
      this.drawCount(graphics, x, y);
   }

   public final void drawLines(GfxContext graphics, int x, int y) {
      ImageHandle icon;
      if((icon = this.getDisplayModel()) != null && icon.image != null) {
         // Only the top-left 20×20 of the icon is drawn, inset 4 px.
         graphics.drawRegion(icon.image, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
      }

      if(this.lines != null) {
         // A single line is drawn 4 px lower than the first of several lines; multiple lines stack
         // 13 px apart, so three lines land at y+4, y+17 and y+30.
         if(this.lines.length == 1) {
            PanelPainter.drawShadowTextStyled(graphics, this.lines[0], x + 30, y + 4 + 4, 0, this.subType);
            return;
         }

         int lineY = y + 4;

         for(int i = 0; i < this.lines.length; i++) {
            PanelPainter.drawShadowTextStyled(graphics, this.lines[i], x + 30, lineY, 0, this.subType);
            lineY += 13;
         }
      }

   }
}
