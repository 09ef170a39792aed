/*
 * Base class for centred modal panels: it stores the panel kind and geometry and places a list of
 * ActionButtons in a two-column grid. layoutChildrenAt stacks rows upward from the panel bottom,
 * while layoutChildren places the buttons on one line near the screen bottom. Subclasses set
 * originX, originY, width and height before calling either method.
 */
package game20;

public class LayoutPanel extends ScreenState {
   public byte kind;
   public int originX;
   public int originY;
   public int width;
   public int height;
   public int gap;
   private int startX;
   private int stepX;

   public LayoutPanel(byte kind) {
      this.kind = kind;
   }

   public final void resetState() {
      // Entering any such panel switches the canvas to screen mode 2.
      MainCanvas.screenMode = 2;
   }

   public void layoutChildrenAt(int offsetY, ObjectList children) {
      if (children == null) {
         return;
      }

      if (children.size() > 0) {
         int count;
         int buttonX;
         ActionButton button;
         int i;
         // One button is centred. With more than one, a pair sits on either side of the centre
         // with a 10 pixel gap: the left button's centre is at centre - 5 - defaultWidth/2, and
         // the right one is defaultWidth + 10 further.
         if ((count = children.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.stepX = 0;
         } else {
            this.stepX = 10;
            this.startX = this.originX + this.width / 2 - this.stepX / 2 - ActionButton.defaultWidth / 2;
         }

         for(i = 0; i < count; ++i) {
            (button = (ActionButton)children.get(i)).hovered = false;
            // When there are three buttons, the third is centred alone on the second row; its y
            // works out to originY + height - defaultHeight/2 - 3 + offsetY, the same as any other
            // row-1 button.
            if (count == 3 && i == 2) {
               button.setup(this.originX + this.width / 2, this.originY + this.height - ActionButton.defaultHeight - (count - 1) / 2 * (ActionButton.defaultHeight + 5) + ActionButton.defaultHeight / 2 + 2 + i / 2 * (ActionButton.defaultHeight + 5) + offsetY - 5, null, button.label);
            } else {
               buttonX = this.startX + i % 2 * (ActionButton.defaultWidth + this.stepX);
               // Each button goes in row i/2 and column i%2. Rows are defaultHeight + 5 apart, and
               // the first row is raised by (count - 1)/2 rows so that the last row stays at the
               // bottom.
               button.setup(buttonX, this.originY + this.height - ActionButton.defaultHeight / 2 - (count - 1) / 2 * (ActionButton.defaultHeight + 5) + 2 + i / 2 * (ActionButton.defaultHeight + 5) + offsetY - 5, null, button.label);
            }

            // The first button starts hovered unless the menu is open.
            if (i == 0 && !MainCanvas.menuOpen) {
               button.hovered = true;
            }
         }

      }
   }

   public final void layoutChildren(ObjectList children) {
      if (children == null) {
         return;
      }

      if (children.size() > 0) {
         int count;
         int buttonX;
         ActionButton button;
         int i;
         if ((count = children.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.stepX = 0;
         } else {
            this.stepX = 10;
            this.startX = this.originX + this.width / 2 - this.stepX / 2 - ActionButton.defaultWidth / 2;
         }

         for(i = 0; i < count; ++i) {
            (button = (ActionButton)children.get(i)).hovered = false;
            if (count == 3 && i == 2) {
               // Here y does not depend on i, so every button shares one line just above the
               // screen bottom.
               button.setup(this.originX + this.width / 2, Screen.screenHeight - ActionButton.defaultHeight / 2 + 2, null, button.label);
            } else {
               buttonX = this.startX + i % 2 * (ActionButton.defaultWidth + this.stepX);
               button.setup(buttonX, Screen.screenHeight - ActionButton.defaultHeight / 2 + 2, null, button.label);
            }

            if (i == 0 && !MainCanvas.menuOpen) {
               button.hovered = true;
            }
         }

      }
   }

   public void onMouseUp(int buttonId, int value) {
   }

   public void drawAll(Painter painter) {
   }
}
