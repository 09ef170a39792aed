/*
 * Gives dialog screens a kind code, an on-screen rectangle (originX, originY, width, height) that
 * subclasses set, and two routines that lay out buttons. Both routines put a single button at the
 * horizontal centre, and otherwise place two buttons per row in columns 10 pixels apart around the
 * centre, with a third button centred. layoutCardsAt stacks the rows inside the bottom of the
 * panel, while layoutCards puts every button on one line near the bottom of the screen.
 */
package game15;

public class CardLayoutPanel extends BaseScreen {

    public byte kind;
    
    public int originX;
    
    public int originY;
    
    public int width;
    
    public int height;
    
    public int padding;
    
    /**
     * Centre x of the left column; it is rewritten by each layout call from originX and width, so
     * those must be set first.
     */
    private int firstCardX;
    
    private int cardGapX;
    
    public CardLayoutPanel(byte i) {
        kind = i;
    }
    
    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }
    
    // buttons are placed in two columns; a third button is centred below
    public void layoutCardsAt(int yOff, ObjectList buttons) {
        int i;
        int count;
        int col;
        if (buttons == null) {
            return;
        }
        if (buttons.size() > 0) {
            if ((count = buttons.size()) == 1) {
                firstCardX = originX + width / 2;
                cardGapX = 0;
            } else {
                cardGapX = 10;
                // firstCardX places the pair symmetrically about the centre: originX 40, width 160
                // and a default width of 60 give 40 + 80 - 5 - 30 = 85, with the right column at
                // 85 + 70 = 155, both 35 from 120.
                firstCardX = originX + width / 2 - cardGapX / 2 - Widget.defaultWidth / 2;
            }
            for (i = 0; i < count; i++) {
                Widget button = (Widget)buttons.get(i);
                button.hovered = false;
                if (count == 3 && i == 2) {
                    // With three buttons the first row rises by defaultHeight + 5, and i / 2 moves
                    // the third button back down by the same amount. For defaultHeight 20, originY
                    // 60, height 120 and yOff 0, the rows land at y 142 and 167.
                    button.configure(originX + width / 2, originY + height - Widget.defaultHeight - (count - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + i / 2 * (Widget.defaultHeight + 5) + yOff - 5, null, button.text);
                } else {
                    col = i % 2;
                    button.configure(firstCardX + col * (Widget.defaultWidth + cardGapX), originY + height - Widget.defaultHeight / 2 - (count - 1) / 2 * (Widget.defaultHeight + 5) + 2 + i / 2 * (Widget.defaultHeight + 5) + yOff - 5, null, button.text);
                }
                // Without touch the first button starts hovered, and every other button keeps the
                // hover cleared above.
                if (i == 0 && !GameMain.touchEnabled) {
                    button.hovered = true;
                }
            }
        }
    }
    
    public final void layoutCards(ObjectList buttons) {
        int i;
        int count;
        int col;
        if (buttons == null) {
            return;
        }
        if (buttons.size() > 0) {
            if ((count = buttons.size()) == 1) {
                firstCardX = originX + width / 2;
                cardGapX = 0;
            } else {
                cardGapX = 10;
                firstCardX = originX + width / 2 - cardGapX / 2 - Widget.defaultWidth / 2;
            }
            for (i = 0; i < count; i++) {
                Widget button = (Widget)buttons.get(i);
                button.hovered = false;
                if (count == 3 && i == 2) {
                    // Here y depends only on GameScreen2.screenHeight, so originY and the row
                    // index play no part.
                    button.configure(originX + width / 2, GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
                } else {
                    col = i % 2;
                    button.configure(firstCardX + col * (Widget.defaultWidth + cardGapX), GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, button.text);
                }
                if (i == 0 && !GameMain.touchEnabled) {
                    button.hovered = true;
                }
            }
        }
    }
    
    public void onRelease(int id, int type) {
    }

    public void paint(Painter g) {
    }
    
}
