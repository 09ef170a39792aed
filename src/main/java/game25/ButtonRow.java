/*
 * Lays out a list of Widget buttons in two columns inside the panel rectangle set by originX,
 * originY, width and height, and keeps the computed start x and gap in fields. layoutRowAt stacks
 * rows upward from the panel's bottom edge. layoutRow puts every button on the line at the screen
 * bottom. When there are no pointer events, the first button starts hovered so keys have a focus.
 */
package game25;

public class ButtonRow extends BaseScreen
{
    public byte kind;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int padding;
    private int startX;
    private int gap;
    
    public ButtonRow(final byte kind) {
        this.kind = kind;
    }
    
    @Override
    public final void markDirty() {
        GameMain.menuOffset = 2;
    }
    
    public void layoutRowAt(final int anchorY, final ObjectList list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 0) {
            return;
        }
        final int size;
        // One button is centred at originX + width/2 with no gap. Two or more use a 10-pixel gap
        // around the centre: with width 160 and originX 0, the column centres fall at 75 -
        // defaultWidth/2 and 85 + defaultWidth/2.
        if ((size = list.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.gap = 0;
        }
        else {
            this.gap = 10;
            this.startX = this.originX + this.width / 2 - this.gap / 2 - Widget.defaultWidth / 2;
        }
        for (int i = 0; i < size; ++i) {
            final Widget g;
            (g = (Widget)list.get(i)).hovered = false;
            // A third button gets a centred x. Its y works out the same as the general formula
            // gives for the second row, because -defaultHeight + defaultHeight/2 equals
            // -defaultHeight/2 when the height is even.
            if (size == 3 && i == 2) {
                g.configure(this.originX + this.width / 2, this.originY + this.height - Widget.defaultHeight - (size - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + i / 2 * (Widget.defaultHeight + 5) + anchorY - 5, null, g.text);
            }
            else {
                g.configure(this.startX + i % 2 * (Widget.defaultWidth + this.gap), this.originY + this.height - Widget.defaultHeight / 2 - (size - 1) / 2 * (Widget.defaultHeight + 5) + 2 + i / 2 * (Widget.defaultHeight + 5) + anchorY - 5, null, g.text);
            }
            if (i == 0 && !GameMain.hasPointerEvents) {
                g.hovered = true;
            }
        }
    }
    
    public final void layoutRow(final ObjectList list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 0) {
            return;
        }
        final int size;
        if ((size = list.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.gap = 0;
        }
        else {
            this.gap = 10;
            this.startX = this.originX + this.width / 2 - this.gap / 2 - Widget.defaultWidth / 2;
        }
        for (int i = 0; i < size; ++i) {
            final Widget g;
            (g = (Widget)list.get(i)).hovered = false;
            if (size == 3 && i == 2) {
                // Every button shares one y, defaultHeight/2 - 2 above LoopCanvas.screenHeight,
                // whatever its index.
                g.configure(this.originX + this.width / 2, LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, g.text);
            }
            else {
                g.configure(this.startX + i % 2 * (Widget.defaultWidth + this.gap), LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, g.text);
            }
            if (i == 0 && !GameMain.hasPointerEvents) {
                g.hovered = true;
            }
        }
    }
    
    public void onRelease(final int n, final int n2) {
    }
    
    public void paint(final Painter painter) {
    }
}
