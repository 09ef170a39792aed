/*
 * Base for centred dialog panels: holds the panel kind, origin and size, and positions a list of
 * button widgets. Subclasses set originX, originY, width and height before calling a layoutItems
 * overload. Either overload clears every widget's hover flag, gives each widget its centre point,
 * and marks the first as hovered when there are no pointer events. The remaining methods are empty
 * hooks, apart from setModeTwo, which sets GameScreen3.scrollOffset to 2.
 */
package game13;

public class LayoutPanel extends Screen {
    public byte kind;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int spacing;
    private int startX;
    private int itemSpacing;

    public LayoutPanel(byte kind) {
        this.kind = kind;
    }

    public void onDrag(int touchY, int direction) {}

    public final void setModeTwo() {
        GameScreen3.scrollOffset = 2;
    }

    public void drawPanel(GfxContext g) {
    }

    /**
     * Lays items out in two columns, ending at the panel's bottom edge and shifted by yOffset. The
     * first row is raised by (size - 1) / 2 rows of defaultHeight + 5, so with four items row 0
     * sits one row above row 1. With exactly three items, the third is centred under the first
     * two.
     */
    public void layoutItems(int yOffset, ObjectList items) {
        Widget btn;
        int i;
        int size;

        if (items == null) {
            return;
        }

        if (items.size() > 0) {
            if ((size = items.size()) == 1) {
                // A single item is centred; otherwise the columns sit either side of the centre
                // with a 10-pixel gap. With centre 120 and defaultWidth 60, startX is 85 and the
                // second column is 155.
                this.startX = this.originX + this.width / 2;
                this.itemSpacing = 0;
            } else {
                this.itemSpacing = 0xA;  /* 10 */
                this.startX = (this.originX + (this.width / 2)) - (this.itemSpacing / 2) - (Widget.defaultWidth / 2);
            }

            for (i = 0; i < size; ++i) {
                (btn = (Widget) items.get(i)).hovered = false;
                if ((size == 3) && (i == 2)) {
                    btn.configure(this.originX + this.width / 2, (((this.originY + this.height) - Widget.defaultHeight) - ((size - 1) / 2 * (Widget.defaultHeight + 5))) + (Widget.defaultHeight / 2) + 2 + ((i / 2) * (Widget.defaultHeight + 5)) + yOffset - 5, (Animation[]) null, btn.text);
                } else {
                    btn.configure(this.startX + (i % 2) * (Widget.defaultWidth + this.itemSpacing), ((this.originY + this.height) - (Widget.defaultHeight / 2)) - ((size - 1) / 2 * (Widget.defaultHeight + 5)) + 2 + ((i / 2) * (Widget.defaultHeight + 5)) + yOffset - 5, (Animation[]) null, btn.text);
                }

                if (i == 0 && !GameScreen3.hasPointerEvents) {
                    btn.hovered = true;
                }
            }
        }
    }

    /**
     * Same columns as the other overload, but every item gets one y near the bottom of the screen,
     * whatever the panel's origin and height.
     */
    public final void layoutItems(ObjectList items) {
        Widget btn;
        int i;
        int size;

        if (items == null) {
            return;
        }

        if (items.size() > 0) {
            if ((size = items.size()) == 1) {
                this.startX = this.originX + this.width / 2;
                this.itemSpacing = 0;
            } else {
                this.itemSpacing = 0xA;  /* 10 */
                this.startX = (this.originX + (this.width / 2)) - (this.itemSpacing / 2) - (Widget.defaultWidth / 2);
            }

            for (i = 0; i < size; ++i) {
                (btn = (Widget) items.get(i)).hovered = false;
                if ((size == 3) && (i == 2)) {
                    btn.configure(this.originX + this.width / 2, GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, (Animation[]) null, btn.text);
                } else {
                    btn.configure(this.startX + (i % 2) * (Widget.defaultWidth + this.itemSpacing), GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, (Animation[]) null, btn.text);
                }

                if (i == 0 && !GameScreen3.hasPointerEvents) {
                    btn.hovered = true;
                }
            }
        }
    }
}
