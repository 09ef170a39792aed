/*
 * Defines a panel card that draws a frame image, the base card body and a count badge, in that
 * order. drawLines puts a 20x20 icon at the top left and one or more text lines beside it,
 * coloured by kind.
 */
package game17;

public final class InfoPanel extends Card {
    public String[] lines = null;
    public int offsetA, offsetB, offsetC;

    /**
     * The itemCode argument becomes level, which getFrames uses for the icon, and the level
     * argument becomes count.
     */
    public InfoPanel(String label, byte actionType, short itemCode, short level, byte subType) {
        name = label;
        type = actionType;
        this.level = itemCode;
        this.count = level;
        kind = subType;
    }

    public final void drawBody(GameGraphics graphics, int x, int y, int p) {
        // The panel frame is drawn first so that the body and the badge paint over it.
        graphics.drawImage(PanelRenderer.panelFrameImage, x, y, 3);
        super.drawBody(graphics, x, y, p);
        drawCountBadge(graphics, x, y);
    }

    public final void drawLines(GameGraphics graphics, int x, int y) {
        AnimationFrame f;
        // The icon is skipped while its image is not loaded, but the text is still drawn.
        if ((f = getFrames()) != null && f.image != null) {
            graphics.drawRegion(f.image, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
        }
        int i;
        if (lines != null) {
            // A single line sits 4 px lower than the first of several lines. Multiple lines start
            // at y + 4 and step down 13 px each.
            if (lines.length == 1) {
                PanelRenderer.drawShadowTextColored(graphics, lines[0], x + 30, y + 4 + 4, 0, kind);
            } else {
                i = y + 4;
                for (int i1 = 0; i1 < lines.length; i1++) {
                    PanelRenderer.drawShadowTextColored(graphics, lines[i1], x + 30, i, 0, kind);
                    i += 13;
                }
            }
        }
    }
}
