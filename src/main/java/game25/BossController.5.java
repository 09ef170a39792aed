/*
 * Renders the controller's visuals according to its state: an animated head sprite, coloured line
 * segments, or thin vertical bars, all offset by the given x and y. What the entries list holds
 * depends on the state: MovingSprite objects for sprite and bar drawing, Movement objects for line
 * drawing.
 */
package game25;

public final class BossController extends SteeringBody {

    private void drawEntries(Painter painter) {
        // When attempts is 1, each entry gets a randomly chosen body frame beneath its head frame;
        // otherwise only head frames are drawn.
        if (attempts == 1) {
            for (int i = 0; i < entries.size(); i++) {
                MovingSprite ms = (MovingSprite) entries.get(i);
                if (bodySprite != null && bodySprite.variants != null) {
                    bodySprite.drawFrame(MathUtil.randomInt(bodySprite.variantCount), ms.x, ms.y, 0, 3, painter);
                }
                headSprite.drawFrame(6 + ms.damage, ms.x, ms.y, 0, 3, painter);
            }
        } else {
            for (int i = 0; i < entries.size(); i++) {
                MovingSprite ms = (MovingSprite) entries.get(i);
                headSprite.drawFrame(6 + ms.damage, ms.x, ms.y, 0, 3, painter);
            }
        }
        // pathSteps is indexed by stepCount, so the current step is drawn only while it is in
        // range.
        if (stepCount < maxSteps) {
            headSprite.drawFrame(6 + pathSteps[stepCount], posX, posY, facing, 3, painter);
        }
    }

    private void drawIndicator(Painter painter) {
        int frame = 0;
        if (stepCount < 2) {
            frame = 1;
        } else if (stepCount > maxSteps - 4) {
            frame = 2 - (maxSteps - stepCount) / 2;
        }
        // Each attempts value has its own block of three frames; attempts 2 with frame 1 selects
        // frame 7.
        headSprite.drawFrame(attempts * 3 + frame, posX, posY, facing, 3, painter);
    }

    public final void drawAt(Painter painter, int x, int y) {
        switch (state) {
            case 100:
                // With weight 4, stepCount 9 and frameCount 2, the frame is 2 % 2 = 0; weight must
                // be nonzero.
                headSprite.drawAt(stepCount / weight % headSprite.frameCount, posX + x, posY + y, facing, 3, painter);
                break;
            case 144:
            case 145:
                for (int i = 0; i < entries.size(); i++) {
                    Movement m = (Movement) entries.get(i);
                    if (m == null) {
                        continue;
                    }
                    // two consecutive entries share one palette colour
                    int color = 0;
                    if (i / 2 < palette.length) {
                        color = palette[i / 2];
                    }
                    painter.setColor(color);
                    // Movement coordinates are divided by 1000 to get pixels.
                    painter.drawLine(x + m.posX / 1000, y + m.posY / 1000, x + m.targetX / 1000, y + m.targetY / 1000);
                    if (m.reversed) {
                        // A reversed segment gets a second line one pixel to the right.
                        painter.drawLine(x + m.posX / 1000 + 1, y + m.posY / 1000, x + m.targetX / 1000 + 1, y + m.targetY / 1000);
                    }
                }
                break;
            case 95:
                for (int i = 0; i < entries.size(); i++) {
                    MovingSprite ms2 = (MovingSprite) entries.get(i);
                    painter.setColor(-1767416);
                    // The bar is one pixel wide and as tall as the entry's frame value.
                    painter.fillRect(ms2.x + x, ms2.y + y, 1, ms2.frame);
                }
                break;
            default:
                break;
        }
    }

    private ObjectList entries = new ObjectList();
    private int[] palette;
}
