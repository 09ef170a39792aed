/*
 * Base class for popups. It holds the panel bounds and a type, and offers two helpers that
 * position a list of buttons and give the first one keyboard focus when there is no touch screen.
 * Both helpers write the shared firstX and gap fields.
 */
package game14;

/**
 * A panel that lays out its buttons (menu container).
 */
public class LayoutPanel extends MenuScreen {
    public int x;
    public int y;
    public int width;
    public int height;
    public byte type;
    public int padding;
    /**
     * firstX is the center x of the first column and gap is the space between the two columns;
     * both are set by the latest layout call.
     */
    private int firstX;
    private int gap;
    public LayoutPanel(byte type) {
        this.type = type;
    }
    public void setState() {
    	GameCanvas.menuY = 2;
    }
    /**
     * Places buttons in a two-column grid inside the panel, centering the layout.
     */
    public void layoutRowsAt(int yOffset, ObjectList buttons) {
        if (buttons == null) {
            return;
        }
        // One button is centered; otherwise two columns of defaultWidth sit 10 pixels apart around
        // the panel center. Row i2/2 steps down by defaultHeight + 5, and the whole block is
        // raised by (count - 1)/2 rows so its last row ends near the panel bottom. With three
        // buttons, the third is centered alone on the second row.
        if (buttons.size() > 0) {
            int count;
            if ((count = buttons.size()) == 1) {
                firstX = x + width / 2;
                gap = 0;
            } else {
                gap = 10;
                firstX = x + width / 2 - gap / 2 - Button.defaultWidth / 2;
            }
            for (int i2 = 0; i2 < count; ++i2) {
                Button c1;
                (c1 = (Button) buttons.get(i2)).hovered = false;
                if (count == 3 && i2 == 2) {
	                c1.setLayout(x + width / 2, y + height - Button.defaultHeight - (count - 1)/2 *(Button.defaultHeight + 5)+ Button.defaultHeight / 2 + 2+ i2 / 2 * (Button.defaultHeight + 5)+yOffset - 5, null, c1.label);                   
                }else{
                    c1.setLayout(firstX + i2 % 2 * (Button.defaultWidth + gap), y + height - Button.defaultHeight / 2 - (count - 1)/2 *(Button.defaultHeight+5) + 2+ i2 / 2 * (Button.defaultHeight + 5)+yOffset - 5, null,c1.label);                   
                }
                // Without a touch screen the first button starts hovered as keyboard focus; every
                // other button was cleared above.
                if (i2 == 0 && !GameCanvas.touchScreen) {
                    c1.hovered = true;
                }
            }
            return;
        }
    }

    /**
     * Uses the same columns as layoutRowsAt, but every button gets one y near the bottom of the
     * screen, whatever the panel position, and rows are not stacked.
     */
    public void layoutItems(ObjectList buttons) {
        if (buttons == null) {
            return;
        }
        if (buttons.size() > 0) {
            int count;
            if ((count = buttons.size()) == 1) {
                firstX = x + width / 2;
                gap = 0;
            } else {
                gap = 10;
                firstX = x + width / 2-gap/2 - Button.defaultWidth / 2;
            }
            for (int i1 = 0; i1 < count; ++i1) {
                Button c1;
                (c1 = (Button) buttons.get(i1)).hovered = false;               
                if (count == 3 && i1 == 2) {
                	c1.setLayout(x + width / 2, GameLoopCanvas.screenHeight - Button.defaultHeight / 2+2, null, c1.label);                   
                }else{                	
                	c1.setLayout(firstX + i1 % 2 * (Button.defaultWidth + gap), GameLoopCanvas.screenHeight - Button.defaultHeight / 2+2, null, c1.label);                   
                }
                if (i1 == 0 && !GameCanvas.touchScreen) {
                    c1.hovered = true;
                }
            }
            return;
        }
    }

    public void onPress(int actionId, int data) {
    }

    public void drawOverlay(Painter g) {
    }
}
