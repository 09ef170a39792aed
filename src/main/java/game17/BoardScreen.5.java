package game17;

public final class BoardScreen extends Steering {

    /**
     * Entries are cast to Mover2 when painting and in the tick-95 debug case, and to Hitbox in the
     * tick-144/145 case.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Each color covers two consecutive list entries (index / 2), and entries past the end of the
     * array are drawn with color 0.
     */
    private int[] colors;

    private void paintBody(GraphicsWrapper graphics) {
        // When offsetX is 1, each bullet first gets a random modelB frame, which the modelA frame
        // then draws over.
        if (offsetX == 1) {
            for (int index = 0; index < bullets.size(); ++index) {
                Mover2 bullet = (Mover2) bullets.get(index);
                if (modelB != null && modelB.bodyImages != null) {
                    modelB.drawFrame(MathUtil.randomBelow(modelB.pvpIcons), bullet.x, bullet.y, 0, 3, graphics);
                }
                modelA.drawFrame(6 + bullet.lastY, bullet.x, bullet.y, 0, 3, graphics);
            }
        } else {
            for (int index = 0; index < bullets.size(); ++index) {
                Mover2 bullet = (Mover2) bullets.get(index);
                modelA.drawFrame(6 + bullet.lastY, bullet.x, bullet.y, 0, 3, graphics);
            }
        }

        // The guard keeps frameCount within the range used to index weights.
        if (frameCount < maxSteps) {
            modelA.drawFrame(6 + weights[frameCount], posX, posY, turnState, 3, graphics);
        }
    }

    private void paintHead(GraphicsWrapper graphics) {
        // With maxSteps 10 this gives offsets 1,1 for frames 0-1, 0 through frame 6, then 1,1,2
        // for frames 7-9.
        int frameOffset = 0;
        if (frameCount < 2) {
            frameOffset = 1;
        } else if (frameCount > maxSteps - 4) {
            frameOffset = 2 - (maxSteps - frameCount) / 2;
        }
        modelA.drawFrame(offsetX * 3 + frameOffset, posX, posY, turnState, 3, graphics);
    }

    public final void drawDebugAt(GraphicsWrapper graphics, int x, int y) {
        // Debug output depends on tickCounter; values other than 95, 100, 144 and 145 draw
        // nothing.
        switch (tickCounter) {
        case 95:
            for (int index = 0; index < bullets.size(); ++index) {
                Mover2 bullet = (Mover2) bullets.get(index);
                graphics.setColor(-1767416);
                // Each bullet appears as a 1-pixel-wide bar whose height is its speed.
                graphics.fillRect(bullet.x + x, bullet.y + y, 1, bullet.speed);
            }
            return;
        case 100:
            // The animation frame advances every lod frames and wraps at otherImages, so with lod
            // 4 and 3 images, frameCount 13 shows frame 0.
            modelA.drawCycle(frameCount / lod % modelA.otherImages, posX + x, posY + y, turnState, 3, graphics);
            return;
        case 144:
        case 145:
            for (int index = 0; index < bullets.size(); ++index) {
                Hitbox hitbox;
                if ((hitbox = (Hitbox) bullets.get(index)) != null) {
                    int color = 0;
                    if (index / 2 < colors.length) {
                        color = colors[index / 2];
                    }
                    graphics.setColor(color);
                    // positions are stored in thousandths of a pixel
                    graphics.drawLine(x + hitbox.posX / 1000, y + hitbox.posY / 1000, x + hitbox.originX / 1000, y + hitbox.originY / 1000);
                    // Looping hitboxes get a second line one pixel to the right, making the line
                    // two pixels thick.
                    if (hitbox.looping) {
                        graphics.drawLine(x + hitbox.posX / 1000 + 1, y + hitbox.posY / 1000, x + hitbox.originX / 1000 + 1, y + hitbox.originY / 1000);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
}
