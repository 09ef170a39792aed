/*
 * Base for centered dialog panels: it holds the dialog kind and panel bounds and places
 * ActionButtons in a two-column grid. layoutItems stacks rows upward from the panel's bottom edge,
 * while layoutBottomRow puts every button on one line at the canvas bottom. Both center the
 * columns on the panel and reuse columnX and columnGap as scratch state. x, y, width and height
 * must be set before either method is called, since every position is computed from them.
 */
package game26;

public class LayoutPanel
extends Screen {

    /**
     * This is the kind byte from the constructor. BoardScreen reads it to pick buttons and packet
     * arguments.
     */
    public byte kind;
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding;
    /**
     * The left column's center and the column gap are recomputed by each layout call.
     */
    private int columnX;
    private int columnGap;

    public LayoutPanel(byte by) {
        this.kind = by;
    }

    @Override
    public final void resetMode() {
        PirateGame.nextScreenMode = 2;
    }

    /**
     * n shifts every row down by n - 5 pixels. Rows are index / 2, spaced defaultHeight + 5 apart,
     * and the block is lifted by (count - 1) / 2 rows. With three buttons, indices 0 and 1 share
     * the upper row and index 2 is centered on the row below. A null or empty list changes
     * nothing.
     */
    public void layoutItems(int n, ObjectList objectList) {
        if (objectList == null) {
            return;
        }
        if (objectList.size() > 0) {
            int n2;
            if ((n2 = objectList.size()) == 1) {
                // A single button sits on the panel's center line.
                this.columnX = this.x + this.width / 2;
                this.columnGap = 0;
            } else {
                this.columnGap = 10;
                // Two columns straddle the center with a 10 px gap. Column 0 is centered at center
                // - 5 - defaultWidth / 2, and column 1 sits defaultWidth + 10 further right.
                this.columnX = this.x + this.width / 2 - this.columnGap / 2 - ActionButton.defaultWidth / 2;
            }
            int index = 0;
            while (index < n2) {
                ActionButton actionButton;
                (actionButton = (ActionButton)objectList.get(index)).hovered = false;
                if (n2 == 3 && index == 2) {
                    actionButton.setLayout(this.x + this.width / 2, this.y + this.height - ActionButton.defaultHeight - (n2 - 1) / 2 * (ActionButton.defaultHeight + 5) + ActionButton.defaultHeight / 2 + 2 + index / 2 * (ActionButton.defaultHeight + 5) + n - 5, null, actionButton.label);
                } else {
                    actionButton.setLayout(this.columnX + index % 2 * (ActionButton.defaultWidth + this.columnGap), this.y + this.height - ActionButton.defaultHeight / 2 - (n2 - 1) / 2 * (ActionButton.defaultHeight + 5) + 2 + index / 2 * (ActionButton.defaultHeight + 5) + n - 5, null, actionButton.label);
                }
                // Without a pointer the first button starts hovered, matching a key selection
                // index of 0.
                if (index == 0 && !PirateGame.hasPointerEvents) {
                    actionButton.hovered = true;
                }
                ++index;
            }
            return;
        }
    }

    /**
     * This uses the same column placement as layoutItems, but every button gets the single y
     * screenHeight - defaultHeight / 2 + 2, so rows are not stacked.
     */
    public final void layoutBottomRow(ObjectList objectList) {
        if (objectList == null) {
            return;
        }
        if (objectList.size() > 0) {
            int n;
            if ((n = objectList.size()) == 1) {
                this.columnX = this.x + this.width / 2;
                this.columnGap = 0;
            } else {
                this.columnGap = 10;
                this.columnX = this.x + this.width / 2 - this.columnGap / 2 - ActionButton.defaultWidth / 2;
            }
            int index = 0;
            while (index < n) {
                ActionButton actionButton;
                (actionButton = (ActionButton)objectList.get(index)).hovered = false;
                if (n == 3 && index == 2) {
                    actionButton.setLayout(this.x + this.width / 2, LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, actionButton.label);
                } else {
                    actionButton.setLayout(this.columnX + index % 2 * (ActionButton.defaultWidth + this.columnGap), LoopCanvas.screenHeight - ActionButton.defaultHeight / 2 + 2, null, actionButton.label);
                }
                if (index == 0 && !PirateGame.hasPointerEvents) {
                    actionButton.hovered = true;
                }
                ++index;
            }
            return;
        }
    }

    public void onRelease(int n, int n2) {
    }

    public void render(GraphicsWrapper graphicsWrapper) {
    }
}
