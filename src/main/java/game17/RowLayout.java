/*
 * Base for small centered panels. It stores kind, position and size, and places Widget buttons two
 * per row around the panel's horizontal center. layoutRow stacks rows upward from the panel's
 * bottom edge; layoutChildren places every button at one y near the screen bottom. In both, the
 * third of exactly three buttons is centered alone, and on keypad devices the first button starts
 * hovered.
 */
package game17;

public class RowLayout extends Screen {
    public byte kind;
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding;
    /**
     * startX and gap are overwritten by every layout call; they hold the last computed row start
     * and spacing.
     */
    private int startX;
    private int gap;

    public RowLayout(byte b){
        this.kind = b;
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    public void layoutRow(final int yOffset, final ObjectList buttons) {
        if (buttons == null) {
            return;
        }

        if(buttons.size() > 0) {
            int count = buttons.size();
            if(count == 1) {
                // A single button is centered; with two or more, the first is offset left so a
                // pair is centered. For example, width 160, x 0 and defaultWidth 60 give startX
                // 45, with the second button at 115.
                this.startX = this.x + this.width / 2;
                this.gap = 0;
            } else {
                this.gap = 10;
                this.startX = this.x + this.width / 2 - this.gap / 2 - Widget.defaultWidth / 2;
            }

            for(int i = 0; i < count; ++i) {
                Widget widget;
                (widget = (Widget)buttons.get(i)).hovered = false;
                if(count != 3 || i != 2) {
                    // i % 2 picks the column and i / 2 the row. (count - 1) / 2 lifts the first
                    // row by one row height plus 5 when there are 3 or 4 buttons, so the last row
                    // stays near the bottom.
                    widget.setup(this.startX + i % 2 * (Widget.defaultWidth + this.gap), this.y + this.height - Widget.defaultHeight / 2 - (count - 1) / 2 * (Widget.defaultHeight + 5) + 2 + i / 2 * (Widget.defaultHeight + 5) + yOffset - 5, (Object)null, widget.label);
                } else {
                    widget.setup(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight - (count - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + i / 2 * (Widget.defaultHeight + 5) + yOffset - 5, (Object)null, widget.label);
                }

                if (i == 0 && !GameCanvas2.touchEnabled) {
                    widget.hovered = true;
                }
            }

            return;
        }
    }

    public final void layoutChildren(final ObjectList buttons) {
        if (buttons == null) {
            return;
        }

        if(buttons.size() > 0) {
            int count = buttons.size();
            if(count == 1) {
                this.startX = this.x + this.width / 2;
                this.gap = 0;
            } else {
                this.gap = 10;
                this.startX = this.x + this.width / 2 - this.gap / 2 - Widget.defaultWidth / 2;
            }

            for(int i = 0; i < count; ++i) {
                Widget widget;
                (widget = (Widget)buttons.get(i)).hovered = false;
                if(count != 3 || i != 2) {
                    // Every button gets the same y, so all of them share one row whatever the
                    // count.
                    widget.setup(this.startX + i % 2 * (Widget.defaultWidth + this.gap), TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, (Object)null, widget.label);
                } else {
                    widget.setup(this.x + this.width / 2, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, (Object)null, widget.label);
                }

                if (i == 0 && !GameCanvas2.touchEnabled) {
                    widget.hovered = true;
                }
            }

            return;
        }
    }

    public void onMouseUp(int buttonId, int state) {

    }

    public void paint(GraphicsWrapper g) {

    }

}
