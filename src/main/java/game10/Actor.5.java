/*
 * Paints an agent and its particle list in a style chosen by tickCount, offsetting everything by
 * the caller's x and y. The sprite styles cast particles to MovingSprite and the line styles cast
 * them to LineSegment, so the list contents must match the current tickCount.
 */
package game10;

public final class Actor extends SteeringAgent {

    private ObjectList particles = new ObjectList();
    private int[] segmentColors;

    private void drawItems(Graphics g) {
        if (mode == 1) {
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite s = (MovingSprite) particles.get(i);
                // In mode 1 each particle also gets a randomly chosen shadow image, but only when
                // shadow images are loaded.
                if (shadow != null && shadow.images != null) shadow.draw(MathUtil.randomBelow(shadow.index), s.x, s.y,
                    0, 3, g);
                animation.draw(6 + s.pvpIcon, s.x, s.y, 0, 3, g);
            }
        } else {
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite s = (MovingSprite) particles.get(i);
                animation.draw(6 + s.pvpIcon, s.x, s.y, 0, 3, g);
            }
        }
        // Draws one extra image per frame from pvpPositions until frame reaches otherImages.
        if (frame < otherImages) animation.draw(6 + pvpPositions[frame], posX, posY, turnState,
            3, g);
    }

    private void drawFrame(Graphics g) {
        int i = 0;
        // Picks one of three images per mode: 1 for the first two frames, then near the end 2 -
        // (otherImages - frame) / 2, e.g. otherImages 10 gives 2 at frame 9 and 1 at frame 7,
        // otherwise 0.
        if (frame < 2) i = 1;
        else if (frame > otherImages - 4) i = 2 - (otherImages - frame) / 2;
        animation.draw(mode * 3 + i, posX, posY, turnState, 3, g);
    }

    public final void paintAt(Graphics g, int x, int y) {
        switch (tickCount) {
            default:
                break;
            case 100:
                // Advances one image every frameTicks frames and wraps at animation.count, so
                // frameTicks 4 and frame 9 give image 2.
                animation.drawAnimated((frame / frameTicks) % animation.count, posX + x, posY + y, turnState,
                    3, g);
                break;
            case 95:
                for (int i = 0; i < particles.size(); i++) {
                    MovingSprite s = (MovingSprite) particles.get(i);
                    g.setColor(-1767416);
                    // Each particle becomes a one-pixel-wide bar whose height is its width field.
                    g.fillRect(s.x + x, s.y + y, 1, s.width);
                }
                break;
            case 144:
            case 145:
                for (int i = 0; i < particles.size(); i++) {
                    LineSegment segment;
                    if ((segment = (LineSegment) particles.get(i)) != null) {
                        // each pair of segments shares one color
                        int color = 0;
                        // Pairs beyond the color table fall back to color 0.
                        if (i / 2 < segmentColors.length) {
                            color = segmentColors[i / 2];
                        }
                        g.setColor(color);
                        // segment coordinates are fixed-point, scaled by 1000
                        g.drawLine(x + segment.x1 / 1000, y + segment.y1 / 1000, x + segment.x2 / 1000,
                                y + segment.y2 / 1000);
                        // Wide segments get a second line one pixel to the right, making them two
                        // pixels thick.
                        if (segment.wide) {
                            g.drawLine(x + segment.x1 / 1000 + 1, y + segment.y1 / 1000, x + segment.x2 / 1000 + 1,
                                    y + segment.y2 / 1000);
                        }
                    }
                }
                break;
        }
    }

}
