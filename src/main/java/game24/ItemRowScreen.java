/*
 * A base class for box screens centred on a fixed rectangle. It stores the box's origin and size,
 * a kind byte, and places ActionButtons in two columns. layoutItemsAt stacks rows upward from the
 * box's bottom edge with an extra y offset. layoutItems puts all buttons on one line near the
 * bottom of the screen. Both reset hover so the first button is highlighted unless Game.backMode
 * is set.
 */
package game24;

public class ItemRowScreen
extends MenuScreen {
    /**
     * The kind given to the constructor; subclasses pass it on in outgoing messages.
     */
    public byte kind;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int padding;
    private int startX;
    private int spacing;

    public ItemRowScreen(byte by) {
        this.kind = by;
    }

    public final void setMode() {
        Game.pendingState = 2;
    }

    public void layoutItemsAt(int n2, ObjectList objectList) {
        if (objectList == null) {
            return;
        }
        if (objectList.size() > 0) {
            int n3;
            // One button is centred. Otherwise startX is set so the two columns, 10 apart,
            // straddle the centre. E.g. origin 0, width 160 and defaultWidth 60 give startX 80 - 5
            // - 30 = 45, with column 1 at 45 + 70 = 115, both 35 from 80.
            if ((n3 = objectList.size()) == 1) {
                this.startX = this.originX + this.width / 2;
                this.spacing = 0;
            } else {
                this.spacing = 10;
                this.startX = this.originX + this.width / 2 - this.spacing / 2 - ActionButton.defaultWidth / 2;
            }
            int n4 = 0;
            while (n4 < n3) {
                ActionButton actionButton = (ActionButton)objectList.get(n4);
                actionButton.hovered = false;
                // With exactly three buttons, the third is centred on a row of its own instead of
                // going to column 0.
                if (n3 == 3 && n4 == 2) {
                    actionButton.setLabel(this.originX + this.width / 2, this.originY + this.height - ActionButton.defaultHeight - (n3 - 1) / 2 * (ActionButton.defaultHeight + 5) + ActionButton.defaultHeight / 2 + 2 + n4 / 2 * (ActionButton.defaultHeight + 5) + n2 - 5, null, actionButton.label);
                } else {
                    // Rows are defaultHeight + 5 apart. (n3 - 1) / 2 rows are subtracted so the
                    // last row sits at the bottom and earlier rows move upward; n4 / 2 picks the
                    // row and n4 % 2 the column.
                    actionButton.setLabel(this.startX + n4 % 2 * (ActionButton.defaultWidth + this.spacing), this.originY + this.height - ActionButton.defaultHeight / 2 - (n3 - 1) / 2 * (ActionButton.defaultHeight + 5) + 2 + n4 / 2 * (ActionButton.defaultHeight + 5) + n2 - 5, null, actionButton.label);
                }
                // Only the first button starts hovered, matching a selection index of 0.
                if (n4 == 0 && !Game.backMode) {
                    actionButton.hovered = true;
                }
                ++n4;
            }
            return;
        }
    }

    public final void layoutItems(ObjectList objectList) {
        if (objectList == null) {
            return;
        }
        if (objectList.size() > 0) {
            int n2;
            if ((n2 = objectList.size()) == 1) {
                this.startX = this.originX + this.width / 2;
                this.spacing = 0;
            } else {
                this.spacing = 10;
                this.startX = this.originX + this.width / 2 - this.spacing / 2 - ActionButton.defaultWidth / 2;
            }
            int n3 = 0;
            while (n3 < n2) {
                ActionButton actionButton = (ActionButton)objectList.get(n3);
                actionButton.hovered = false;
                if (n2 == 3 && n3 == 2) {
                    // y is the same for every button, so all rows share one line at the bottom of
                    // the screen.
                    actionButton.setLabel(this.originX + this.width / 2, GameScreen.screenHeight - ActionButton.defaultHeight / 2 + 2, null, actionButton.label);
                } else {
                    actionButton.setLabel(this.startX + n3 % 2 * (ActionButton.defaultWidth + this.spacing), GameScreen.screenHeight - ActionButton.defaultHeight / 2 + 2, null, actionButton.label);
                }
                if (n3 == 0 && !Game.backMode) {
                    actionButton.hovered = true;
                }
                ++n3;
            }
            return;
        }
    }

    public void reset(int n2, int n3) {
    }

    public void drawWidgets(Painter painter) {
    }
}
