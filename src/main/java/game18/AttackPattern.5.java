/*
 * Draws an attack entity in one of several modes picked by tickCount: bullets as frames or thin
 * filled rectangles, the body as an animated frame, or hitboxes as line segments. drawItems and
 * drawSelection take frames from nodeNorth by comparing stepCounter with turnLimit. paintAt adds
 * the caller's offset to every position it draws.
 */
package game18;

public final class AttackPattern extends SteeringAgent {
    /**
     * Holds MovingEntity objects, except in tickCount 144 and 145, where the casts expect Hitbox
     * objects.
     */
    private ObjectList bullets = new ObjectList();
    private int[] colors;

    private void drawItems(Canvas2D canvas) {
        // When spanX is 1, each bullet is first drawn with a random nodeEast frame, if nodeEast
        // has images, and then its own frame on top.
        if (spanX == 1) {
            for (int i = 0; i < bullets.size(); i++) {
                MovingEntity entity = (MovingEntity) bullets.get(i);
                if (nodeEast != null && nodeEast.images != null) {
                    nodeEast.drawFrame(Trig.randomBelow(nodeEast.pvpIcons), entity.posX, entity.posY, 0, 3, canvas);
                }
                nodeNorth.drawFrame(6 + entity.life, entity.posX, entity.posY, 0, 3, canvas);
            }
        } else {
            for (int i = 0; i < bullets.size(); i++) {
                MovingEntity entity = (MovingEntity) bullets.get(i);
                nodeNorth.drawFrame(6 + entity.life, entity.posX, entity.posY, 0, 3, canvas);
            }
        }
        // The body frame is drawn only while stepCounter is below turnLimit.
        if (stepCounter < turnLimit) {
            nodeNorth.drawFrame(6 + routeSteps[stepCounter], posX, posY, facing, 3, canvas);
        }
    }

    private void drawSelection(Canvas2D canvas) {
        int frame = 0;
        // The first two steps use frame 1. Near the end the frame is 2 - remaining/2. For example,
        // with turnLimit 10, stepCounter 7 gives 2 - 3/2 = 1 and stepCounter 9 gives 2 - 0 = 2.
        if (stepCounter < 2) {
            frame = 1;
        } else if (stepCounter > turnLimit - 4) {
            frame = 2 - (turnLimit - stepCounter) / 2;
        }
        // Each spanX value owns a block of three frames.
        nodeNorth.drawFrame(spanX * 3 + frame, posX, posY, facing, 3, canvas);
    }

    public final void paintAt(Canvas2D canvas, int offsetX, int offsetY) {
        switch (tickCount) {
            case 95: {
                for (int i = 0; i < bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) bullets.get(i);
                    canvas.setColor(-1767416);
                    canvas.fillRect(bullet.posX + offsetX, bullet.posY + offsetY, 1, bullet.spriteX);
                }
                break;
            }
            case 100: {
                // The frame advances once every speedTier steps and wraps at otherImages. For
                // example, stepCounter 14, speedTier 4 and otherImages 3 give 14/4 = 3, and 3 % 3
                // = 0.
                nodeNorth.paintFrame(stepCounter / speedTier % nodeNorth.otherImages,
                        posX + offsetX, posY + offsetY, facing, 3, canvas);
                break;
            }
            case 144:
            case 145: {
                for (int i = 0; i < bullets.size(); i++) {
                    Hitbox hitbox = (Hitbox) bullets.get(i);
                    if (hitbox == null) {
                        continue;
                    }
                    // every two hitboxes share one color
                    int colorIndex = 0;
                    // Pairs beyond the end of colors fall back to color 0.
                    if (i / 2 < colors.length) {
                        colorIndex = colors[i / 2];
                    }
                    canvas.setColor(colorIndex);
                    // Hitbox edges are stored scaled by 1000, so they are divided down to pixels
                    // before the offset is added.
                    canvas.drawLine(offsetX + hitbox.left / 1000, offsetY + hitbox.top / 1000,
                            offsetX + hitbox.right / 1000, offsetY + hitbox.bottom / 1000);
                    // An active hitbox gets a second line one pixel to the right, which makes it
                    // look thicker.
                    if (hitbox.active) {
                        canvas.drawLine(offsetX + hitbox.left / 1000 + 1, offsetY + hitbox.top / 1000,
                                offsetX + hitbox.right / 1000 + 1, offsetY + hitbox.bottom / 1000);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
