/*
 * Holds a dialog's kind and rectangle for screens such as InfoPanel and MapScreen and places their
 * ButtonWidgets. layoutItems arranges buttons in a two-column grid near the dialog bottom, and
 * layoutRow places them along the screen bottom. Both center a lone button, and with three buttons
 * the third is centered below the first two.
 */
package game22;

public class LayoutBase extends MenuScreen {

    public byte kind;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int gap;
    private int columnX;
    private int columnGap;

    public LayoutBase(byte type) {
        kind = type;
    }

    @Override
    public final void resetMode() {
        MainCanvas.textY = 2;
    }

    @Override
    public void handleDrag(int i, int j) {}

    @Override
    public void drawInfo(Painter p) {}

    public void layoutItems(int i, ObjectList list) {
        if(list == null)
            return;
        if(list.size() > 0) {
            if(list.size() == 1)
            {
                // One button sits at the horizontal center; two or more use two columns one
                // default width plus 10 apart, symmetric about it. Example: originX 0, width 160,
                // default width 60 give columnX 80 - 5 - 30 = 45 and columns at 45 and 115.
                columnX = originX + width / 2;
                columnGap = 0;
            } else
            {
                columnGap = 10;
                columnX =  originX + width / 2 - columnGap / 2 - ButtonWidget.defaultWidth / 2;
            }
            int j = list.size();
            for(int k = 0; k < j; k++) {
                ButtonWidget button = (ButtonWidget)list.get(k);
                button.hovered = false;
                // The grid is lifted by (j - 1) / 2 row steps of defaultHeight + 5, and button k
                // falls into row k / 2, so the last row ends near originY + height; i shifts the
                // whole grid vertically.
                if(j != 3 || k != 2) {
                	button.configure(columnX + (k % 2) * (ButtonWidget.defaultWidth + columnGap), 
                		originY + height - ButtonWidget.defaultHeight / 2 - ((j - 1) / 2 * (ButtonWidget.defaultHeight + 5)) + 2 + (k / 2) * (ButtonWidget.defaultHeight + 5) + i - 5, null, button.label);
                			
                } else {
                	button.configure(originX + width / 2, originY + height - ButtonWidget.defaultHeight - ((j - 1) / 2) * (ButtonWidget.defaultHeight + 5) + ButtonWidget.defaultHeight / 2 + 2 + (k / 2) * (ButtonWidget.defaultHeight + 5) + i - 5, null, button.label);
                   
                }
                // Without pointer events the first button starts hovered, giving soft-key
                // navigation a starting point.
                if(k == 0 && !MainCanvas.hasPointerEvents)
                    button.hovered = true;
                 

            }

        }
    }

    public final void layoutRow(ObjectList list) {
        if(list == null)
            return;
        if(list.size() > 0) {
            if(list.size() == 1)
            {
                columnX =  originX + width / 2;
                columnGap = 0;
            } else
            {
                columnGap = 10;
                columnX = originX + width / 2 - columnGap / 2 - ButtonWidget.defaultWidth / 2;
            }
            int i = list.size();
            for(int j = 0; j < i; j++) {
                ButtonWidget button = (ButtonWidget)list.get(j);
                button.hovered = false;
                // All buttons share one y here, so only the column (j % 2) or the centered third
                // separates them.
                if(i != 3 || j != 2)
                	button.configure(columnX + (j % 2) *
                    (ButtonWidget.defaultWidth + columnGap), GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
                else
                	button.configure(originX + width / 2, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, button.label);
               
                if(j == 0 && !MainCanvas.hasPointerEvents)
                    button.hovered = true;
                 

            }

        }
    }
}
