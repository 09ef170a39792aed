/*
 * Draws bullets and a path-following unit onto a Painter, with positions taken from inherited
 * state. drawAt picks a draw mode from tickCount and shifts every coordinate by cx and cy.
 */
package game22;

public final class BoardView extends PathSteerer {

    private ObjectList bullets = new ObjectList();
    
    private int[] colors;

    private void drawSprites(Painter painter) {
        // When unitSize is 1, each bullet first gets a random layerB frame underneath, if layerB
        // has images.
        if (unitSize == 1) {
            for (int n = 0; n < bullets.size(); n++) {
                SpriteState bullet = (SpriteState) bullets.get(n);
                if (layerB != null && layerB.images != null) {
                    layerB.drawFrame(MathUtils.randomBelow(layerB.imageCount), bullet.x, bullet.y, 0, 3, painter);
                }
                layerA.drawFrame(6 + bullet.offsetX, bullet.x, bullet.y, 0, 3, painter);
            }
        } else {
            for (int n = 0; n < bullets.size(); n++) {
                SpriteState bullet = (SpriteState) bullets.get(n);
                layerA.drawFrame(6 + bullet.offsetX, bullet.x, bullet.y, 0, 3, painter);
            }
        }
        // The unit is drawn only while moveCounter is below maxSteps, since pathPoints is read at
        // index moveCounter.
        if (moveCounter < maxSteps) {
            layerA.drawFrame(6 + pathPoints[moveCounter], posX, posY, turnDirection, 3, painter);
        }
    }

    private void drawMarker(Painter painter) {
        // Marker is 1 for the first two steps and 0 in the middle. With maxSteps 20, steps 17 and
        // 18 give 1 and step 19 gives 2.
        int marker = 0;
        if (moveCounter < 2) {
            marker = 1;
        } else if (moveCounter > maxSteps - 4) {
            marker = 2 - (maxSteps - moveCounter) / 2;
        }
        layerA.drawFrame(unitSize * 3 + marker, posX, posY, turnDirection, 3, painter);
    }

    public final void drawAt(Painter painter, int cx, int cy) {
        // Any tickCount other than 95, 100, 144 or 145 draws nothing.
        switch (tickCount) {
            case 95:
                for (int n = 0; n < bullets.size(); n++) {
                    SpriteState bullet = (SpriteState) bullets.get(n);
                    painter.setColor(0xFFE50808);
                    // Each bullet becomes a red bar one pixel wide whose height is its hitPoints.
                    painter.fillRect(cx + bullet.x, cy + bullet.y, 1, bullet.hitPoints);
                }
                break;
            case 100:
                // The frame advances every weight steps and wraps: with weight 4, moveCounter 13
                // and frameCount 3, the frame is 3 % 3 = 0.
                layerA.draw(moveCounter / weight % layerA.frameCount, cx + posX, cy + posY, turnDirection, 3, painter);
                break;
            case 144:
            case 145:
                for (int n = 0; n < bullets.size(); n++) {
                    Mover bullet = (Mover) bullets.get(n);
                    if (bullet != null) {
                        int color = 0;
                        // Each pair of bullets shares a color, and pairs past the end of colors
                        // use 0.
                        if ((n / 2) < colors.length) {
                            color = colors[n / 2];
                        }
                        painter.setColor(color);
                        // mover coordinates are kept in thousandths of a pixel
                        painter.drawLine(cx + bullet.left / 1000, cy + bullet.top / 1000, cx + bullet.right / 1000, cy + bullet.bottom / 1000);
                        // Active movers get a second line one pixel to the right, doubling its
                        // width.
                        if (bullet.active) {
                            painter.drawLine(cx + bullet.left / 1000 + 1, cy + bullet.top / 1000, cx + bullet.right / 1000 + 1, cy + bullet.bottom / 1000);
                        }
                    }
                }
                break;

        }

    }
}
