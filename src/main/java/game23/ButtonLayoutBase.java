/*
 * Positions a list of Widget buttons in one or more rows inside the box given by originX, originY,
 * width and height, which a subclass must set before laying out. Buttons fill two columns, with
 * the third of exactly three buttons put at the box's middle x. layoutItems places rows up from
 * the box bottom, and layoutRow places every button at one y near the screen bottom. Both methods
 * reuse the startX and itemGap fields as scratch state, and both reset hover so that only the
 * first button is hovered without touch input.
 */
package game23;

/**
 * Base for popups with a row of buttons. Lays out the buttons and
 * highlights the first one when there is no touch input.
 */
public class ButtonLayoutBase extends Screen2 {

    public byte       kind;
    public int        originX;
    public int        originY;
    public int        width;
    public int        height;
    public int        gap;
    private int startX;
    private int itemGap;

    public ButtonLayoutBase(byte kind) {
        this.kind = kind;
    }

public final void applyDefaults() {
        GameCanvas.menuOffset = 2;
    }

    public void layoutItems(int adjY, ObjectList list) {
        if (list == null) return;
        if (list.size() <= 0) return;
        int j = list.size();
        // One button gets the box middle as its x and no gap. For two or more, the two column x
        // values are middle - 5 - defaultWidth/2 and that plus defaultWidth + 10, so they sit
        // evenly on both sides of the middle.
        if (j == 1) {
            startX  = originX + width / 2;
            itemGap = 0;
        } else {
            itemGap = 10;
            startX  = originX + width / 2 - itemGap / 2 - Widget.defaultWidth / 2;
        }
        for (int i = 0; i < j; i++) {
            Widget btn = (Widget) list.get(i);
            // Hover is cleared on every button first, so a button hovered by an earlier layout
            // loses it.
            btn.hovered = false;
            int bx, by;
            // Row i/2 is stepped (defaultHeight + 5) down from a top row raised by (j - 1)/2
            // steps, so the last row always lands at originY + height - defaultHeight/2 - 3 +
            // adjY. With j = 3, index 2 is alone on row 1, so it takes the middle x instead of a
            // column.
            if (j == 3 && i == 2) {
                bx = originX + width / 2;
                by = originY + height - Widget.defaultHeight - (j - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + i / 2 * (Widget.defaultHeight + 5) + adjY - 5;
            } else {
                bx = startX + i % 2 * (Widget.defaultWidth + itemGap);
                by = originY + height - Widget.defaultHeight / 2 - (j - 1) / 2 * (Widget.defaultHeight + 5) + 2 + i / 2 * (Widget.defaultHeight + 5) + adjY - 5;
            }
            btn.place(bx, by, null, btn.label);
            // Without touch, the first button starts hovered so the keyboard has a default choice.
            if (i == 0 && !GameCanvas.touchEnabled) {
                btn.hovered = true;
            }
        }
    }

    public final void layoutRow(ObjectList btns) {
        if (btns == null) return;
        if (btns.size() <= 0) return;
        int n = btns.size();
        if (n == 1) {
            startX  = originX + width / 2;
            itemGap = 0;
        } else {
            itemGap = 10;
            startX  = originX + width / 2 - itemGap / 2 - Widget.defaultWidth / 2;
        }
        for (int i = 0; i < n; i++) {
            Widget b = (Widget) btns.get(i);
            b.hovered = false;
            // Every button gets the same y: screenHeight - defaultHeight/2 + 2. Only x differs, by
            // column, or the middle for the third of three.
            if (n == 3 && i == 2) {
                b.place(originX + width / 2, GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, null, b.label);
            } else {
                b.place(startX + i % 2 * (Widget.defaultWidth + itemGap), GameScreen.screenHeight - Widget.defaultHeight / 2 + 2, null, b.label);
            }
            if (i == 0 && !GameCanvas.touchEnabled) {
                b.hovered = true;
            }
        }
    }

    /**
     * Empty hooks that subclasses override for button release and drawing.
     */
    public void onRelease(int keyCode, int eventData) {
    }

    public void renderIfVisible(ScaledGraphics display) {
    }
}
