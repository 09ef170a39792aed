/*
 * Base for centred dialog screens: it holds the panel's kind, position and size, and places a list
 * of Buttons. layoutButtons stacks them in rows of two up from the panel's bottom, while layoutRow
 * puts them in one row at the screen's bottom edge. Subclasses set left, top, width and height
 * before calling either method, since both read them. onDrag and draw are empty defaults that
 * subclasses override.
 */
package game18;

public class ButtonLayout extends Screen {
   /**
    * Given to the constructor and read by subclasses to choose buttons and packet values.
    */
   public byte kind;

   public int left;

   public int top;

   public int width;

   public int height;

   public int spacing;

   private int startX;

   private int gapX;

   public ButtonLayout(byte kind) {
      this.kind = kind;
   }

   public final void setMode() {
      MainCanvas.bannerY = 2;
   }

   /**
    * For two or more buttons, the two column x values lie BUTTON_WIDTH+10 apart, mirrored about
    * the panel centre. Rows of two step by BUTTON_HEIGHT+5, with the last row lowest, and with
    * three buttons the third is centred alone. For example, BUTTON_HEIGHT 20 with no extraOffset
    * puts the pair at top+height-38 and the third at top+height-13.
    */
   public void layoutButtons(int extraOffset, ObjectList buttons) {
      if(buttons == null) {
         return;
      } else {
         int count;
         if((count = buttons.size()) > 0) {
            Button button;
            if(count == 1) {
               this.startX = this.left + this.width / 2;
               this.gapX = 0;
            } else {
               this.gapX = 10;
               this.startX = this.left + this.width / 2 - this.gapX / 2 - Button.BUTTON_WIDTH / 2;
            }

            for(int index = 0; index < count; ++index) {
               (button = (Button)buttons.get(index)).hovered = false;
               if(count == 3 && index == 2) {
                  button.configure(this.left + this.width / 2, this.top + this.height - Button.BUTTON_HEIGHT - (count - 1) / 2 * (Button.BUTTON_HEIGHT + 5) + Button.BUTTON_HEIGHT / 2 + 2 + index / 2 * (Button.BUTTON_HEIGHT + 5) + extraOffset - 5, null, button.label);
               } else {
                  button.configure(this.startX + index % 2 * (Button.BUTTON_WIDTH + this.gapX), this.top + this.height - Button.BUTTON_HEIGHT / 2 - (count - 1) / 2 * (Button.BUTTON_HEIGHT + 5) + 2 + index / 2 * (Button.BUTTON_HEIGHT + 5) + extraOffset - 5, null, button.label);
               }

               // On keypad devices the first button starts hovered, since keypad focus begins at
               // index 0.
               if(index == 0 && !MainCanvas.hasPointerEvents) {
                  button.hovered = true;
               }
            }

         }
      }
   }

   /**
    * Uses the same column rule as layoutButtons, but every button shares one y, screenHeight -
    * BUTTON_HEIGHT/2 + 2, whatever top and height are.
    */
   public final void layoutRow(ObjectList buttons) {
      if(buttons == null) {
         return;
      } else {
         int count;
         if((count = buttons.size()) > 0) {
            Button button;
            if(count == 1) {
               this.startX = this.left + this.width / 2;
               this.gapX = 0;
            } else {
               this.gapX = 10;
               this.startX = this.left + this.width / 2 - this.gapX / 2 - Button.BUTTON_WIDTH / 2;
            }

            for(int index = 0; index < count; ++index) {
               (button = (Button)buttons.get(index)).hovered = false;
               if(count == 3 && index == 2) {
                  button.configure(this.left + this.width / 2, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
               } else {
                  button.configure(this.startX + index % 2 * (Button.BUTTON_WIDTH + this.gapX), GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, button.label);
               }

               if(index == 0 && !MainCanvas.hasPointerEvents) {
                  button.hovered = true;
               }
            }

         }
      }
   }

   public void onDrag(int buttonIndex, int extra) {
   }

   public void draw(Canvas2D g) {
   }
}
