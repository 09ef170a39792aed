/*
 * Base for dialog panels holding a row of Widget buttons. Subclasses set x, y, width and height,
 * then call a layout method. Both layout methods place buttons in two columns centred on the
 * panel's middle, and the third of three buttons is centred alone. startX and itemGap are scratch
 * values that every layout call rewrites. With no pointer events the first button starts hovered,
 * so keys have a focus.
 */
package game16;

public class ButtonGroup extends Screen2 {
  public byte kind;
  public int x;
  public int y;
  public int width;
  public int height;
  public int gap;
  private int startX;
  private int itemGap;

  public ButtonGroup(byte kind) {
    this.kind = kind;
  }

  public final void resetState() {
    GameCanvas2.statusBarHeight = 2;
  }

  public void paint(Painter painter) {
  }

  public void layoutRowAt(int offsetY, ItemList row) {
    if (row != null) {
      if (row.size() > 0) {
        int count;
        // A single button sits at the centre with no gap. Otherwise the left column moves left by
        // half the gap and half a button width. With x 0, width 160 and a 60-wide button, startX
        // is 80-5-30 = 45 and the right column is at 45+70 = 115, both equally far from 80.
        if ((count = row.size()) == 1) {
          this.startX = this.x + this.width / 2;
          this.itemGap = 0;
        } else {
          this.itemGap = 10;
          this.startX = this.x + this.width / 2 - this.itemGap / 2 - Widget.defaultWidth / 2;
        }

        for (int index = 0; index < count; ++index) {
          Widget button;
          (button = (Widget) row.get(index)).hovered = false;
          // Buttons fill rows of two. (count-1)/2 lifts the first row so that the last row ends
          // near the panel bottom, and index/2 moves each later pair down by a button height plus
          // 5. offsetY shifts the whole block.
          if (count == 3 && index == 2) {
            button.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight
                - (count - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + index / 2
                    * (Widget.defaultHeight + 5) + offsetY - 5, (ScaledImage) null, button.text);
          } else {
            button.configure(index % 2 * (Widget.defaultWidth + this.itemGap) + this.startX, this.y + this.height
                - Widget.defaultHeight / 2 - (count - 1) / 2 * (Widget.defaultHeight + 5) + 2 + index / 2
                    * (Widget.defaultHeight + 5) + offsetY - 5, (ScaledImage) null, button.text);
          }

          if (index == 0 && !GameCanvas2.hasPointerEvents) {
            button.hovered = true;
          }
        }

      }
    }
  }

  public final void layoutRow(ItemList row) {
    if (row != null) {
      if (row.size() > 0) {
        int count;
        if ((count = row.size()) == 1) {
          this.startX = this.x + this.width / 2;
          this.itemGap = 0;
        } else {
          this.itemGap = 10;
          this.startX = this.x + this.width / 2 - this.itemGap / 2 - Widget.defaultWidth / 2;
        }

        for (int index = 0; index < count; ++index) {
          Widget button;
          (button = (Widget) row.get(index)).hovered = false;
          // Here every button shares one y just above the screen bottom, whatever the panel's y
          // and height.
          if (count == 3 && index == 2) {
            button.configure(this.x + this.width / 2, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2,
                (ScaledImage) null, button.text);
          } else {
            button.configure(index % 2 * (Widget.defaultWidth + this.itemGap) + this.startX,
                GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, (ScaledImage) null, button.text);
          }

          if (index == 0 && !GameCanvas2.hasPointerEvents) {
            button.hovered = true;
          }
        }

      }
    }
  }

  public void onCommand(int command, int argument) {
  }
}
