/*
 * Base for dialog panels that arranges a list of buttons along the bottom of a rectangle given by
 * originX, originY, width and height. Subclasses set those four fields before calling one of the
 * layout methods. The layout methods store startX and columnGap, then position every button and
 * reset its hover flag.
 */
package game11;

public class ButtonLayout extends BaseScreen2 {

   public byte kind;
   public int originX;
   public int originY;
   public int width;
   public int height;
   public int spacing;
   private int startX;
   private int columnGap;


   public ButtonLayout(byte kind) {
      this.kind = kind;
   }

   public void draw(Painter g) {}

   public final void resetInputMode() {
      MainCanvas.drawY = (byte)2;
   }

   public void onClick(int action, int id) {}

   /**
    * Places buttons in rows of two columns, with the last row just inside the panel's lower edge
    * and shifted by baseY. Each extra pair of buttons lifts the first row by defaultHeight + 5.
    * With three buttons, the third sits alone, centred, on the second row.
    */
   public void layoutButtonsAt(int baseY, ObjectList buttons) {
      if(buttons != null) {
         if(buttons.size() > 0) {
            int count;
            if((count = buttons.size()) == 1) {
               this.startX = this.originX + this.width / 2;
               this.columnGap = 0;
            } else {
               this.columnGap = 10;
               // Two columns straddle the centre with a 10 pixel gap. Example: width 160, originX
               // 0 and defaultWidth 60 give startX = 80-5-30 = 45, and the second column lands at
               // 45+70 = 115.
               this.startX = this.originX + this.width / 2 - this.columnGap / 2 - Button.defaultWidth / 2;
            }

            for(int i = 0; i < count; ++i) {
               Button button;
               (button = (Button)buttons.get(i)).hovered = false;
               if(count == 3 && i == 2) {
                  button.setPosition(this.originX + this.width / 2, this.originY + this.height - Button.defaultHeight - (count - 1) / 2 * (Button.defaultHeight + 5) + Button.defaultHeight / 2 + 2 + i / 2 * (Button.defaultHeight + 5) + baseY - 5, null, button.label);
               } else {
                  button.setPosition(this.startX + i % 2 * (Button.defaultWidth + this.columnGap), this.originY + this.height - Button.defaultHeight / 2 - (count - 1) / 2 * (Button.defaultHeight + 5) + 2 + i / 2 * (Button.defaultHeight + 5) + baseY - 5, null, button.label);
               }

               // Without pointer input, the first button starts hovered so key navigation has a
               // focus.
               if(i == 0 && !MainCanvas.hasPointerEvents) {
                  button.hovered = true;
               }
            }

         }
      }
   }

   /**
    * Uses the same column rule as layoutButtonsAt, but every button gets the same Y just above the
    * screen bottom, whatever originY, height or count are.
    */
   public final void layoutButtons(ObjectList buttons) {
      if(buttons != null) {
         if(buttons.size() > 0) {
            int count;
            if((count = buttons.size()) == 1) {
               this.startX = this.originX + this.width / 2;
               this.columnGap = 0;
            } else {
               this.columnGap = 10;
               this.startX = this.originX + this.width / 2 - this.columnGap / 2 - Button.defaultWidth / 2;
            }

            for(int i = 0; i < count; ++i) {
               Button button;
               (button = (Button)buttons.get(i)).hovered = false;
               if(count == 3 && i == 2) {
                  button.setPosition(this.originX + this.width / 2, GameView.screenHeight - Button.defaultHeight / 2 + 2, null, button.label);
               } else {
                  button.setPosition(this.startX + i % 2 * (Button.defaultWidth + this.columnGap), GameView.screenHeight - Button.defaultHeight / 2 + 2, null, button.label);
               }

               if(i == 0 && !MainCanvas.hasPointerEvents) {
                  button.hovered = true;
               }
            }

         }
      }
   }
}
