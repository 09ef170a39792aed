/*
 * Draws a boss's bullets and body onto a Painter, choosing the style from state inherited from
 * SteeringAgent. drawAt switches on tickCount: 95 fills thin bullet columns, 100 paints one
 * animated frame, and 144 or 145 outlines boxes coloured in pairs. drawItems and drawCursor pick
 * imageNorth frames from steps, maxSteps and waypoints.
 */
package game14;

public final class BossPatternController extends SteeringAgent {
    private ObjectList bullets = new ObjectList();
    private int[] colors;
    private void drawItems(Painter painter) {
        SteeringAgent currentAgent;
        int i;
        int i2;
        int i3 = 0;
        // When unusedLimit is 1, each bullet also gets a random imageEast variant beneath it, but
        // only if imageEast and its frames exist.
        if (unusedLimit == 1) {
            while (i3 < bullets.size()) {
                MovingSprite sprite = (MovingSprite) bullets.get(i3);
                if (imageEast != null && imageEast.frames != null) {
                    imageEast.drawFrame(TrigMath.randomBelow(imageEast.variantCount), sprite.posX, sprite.posY, 0, 3, painter);
                }
                imageNorth.drawFrame(6 + sprite.fadeLimit, sprite.posX, sprite.posY, 0, 3, painter);
                i3++;
            }
        } else {
            while (i3 < bullets.size()) {
                MovingSprite sprite2 = (MovingSprite) bullets.get(i3);
                imageNorth.drawFrame(6 + sprite2.fadeLimit, sprite2.posX, sprite2.posY, 0, 3, painter);
                i3++;
            }
        }
        // Once steps reaches maxSteps the agent body is skipped. Otherwise its frame is
        // waypoints[steps] plus 6.
        if (steps < maxSteps) {
            currentAgent = this;
            i = 6 + waypoints[steps];
            i2 = x;
        } else {
            return;
        }
        currentAgent.imageNorth.drawFrame(i, i2, y, facing, 3, painter);
    }
    private void drawCursor(Painter painter) {
        int i = 0;
        // The offset is 1 for the first two steps and climbs to 2 near the end. With maxSteps 10
        // and steps 7 it is 2-(3/2)=1, and with steps 9 it is 2.
        if (steps < 2) {
            i = 1;
        } else if (steps > maxSteps - 4) {
            i = 2 - ((maxSteps - steps) / 2);
        }
        imageNorth.drawFrame((unusedLimit * 3) + i, x, y, facing, 3, painter);
    }
    public final void drawAt(Painter painter, int offsetX, int offsetY) {
        switch (tickCount) {
            case 95:
                for (int i = 0; i < bullets.size(); i++) {
                    MovingSprite sprite = (MovingSprite) bullets.get(i);
                    painter.setColor(-1767416);
                    // Each bullet becomes a one-pixel-wide column whose height is its spriteFrame.
                    painter.fillRect(sprite.posX + offsetX, sprite.posY + offsetY, 1, sprite.spriteFrame);
                }
                return;
            case 100:
                // The frame advances once every speedScale steps and wraps by frameCount. With
                // steps 7, speedScale 2 and frameCount 3 it is 3%3=0.
                imageNorth.paintFrame((steps / speedScale) % imageNorth.frameCount, x + offsetX, y + offsetY, facing, 3, painter);
                return;
            case 144:
            case 145:
                for (int i2 = 0; i2 < bullets.size(); i2++) {
                    MovingBox box;
                    if ((box = (MovingBox) bullets.get(i2)) != null) {
                        int color = 0;
                        // Indices 0 and 1 share colors[0]. Boxes past the table's end get colour
                        // 0.
                        if (i2 / 2 < colors.length) {
                            color = colors[i2 / 2];
                        }
                        painter.setColor(color);
                        // box coordinates are fixed-point, scaled by 1000
                        painter.drawRect(offsetX + (box.left / 1000), offsetY + (box.top / 1000), offsetX + (box.right / 1000), offsetY + (box.bottom / 1000));
                        // Flipped boxes get a second outline shifted one pixel right.
                        if (box.flipped) {
                            painter.drawRect(offsetX + (box.left / 1000) + 1, offsetY + (box.top / 1000), offsetX + (box.right / 1000) + 1, offsetY + (box.bottom / 1000));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
