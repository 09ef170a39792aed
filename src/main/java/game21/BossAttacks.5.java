/*
 * Draws a boss's attack effects through a Painter: a cursor sprite, particle dots and beam lines.
 * drawAt chooses the drawing by stepX, and every path reads the same particles list, whose entries
 * are Mover objects for dots and Motion objects for beams.
 */
package game21;

public final class BossAttacks extends Entity
{

    // colors
    private int[] colors;

    private ObjectList particles = new ObjectList();

    private void paintCursor(Painter painter)
    {
        // Frame offset within the three-frame group: 1 for the first two ticks, then a ramp near
        // the end; with scaleFactor 10, moveTicks 7 gives 2-3/2=1 and moveTicks 9 gives 2.
        int individual = 0;
        if (moveTicks < 2)
        {
            individual = 1;
        }
        else if (moveTicks > scaleFactor - 4)
        {
            individual = 2 - (scaleFactor - moveTicks) / 2;
        }

        animUp.drawSprite(turnRate*3+individual, posX, posY, facing, 3, painter);
    }

    private void paintDots(Painter painter)
    {
        if (turnRate == 1)
        {
            for (int i = 0; i < particles.size(); ++i)
            {
                Mover a = (Mover)particles.get(i);
                // random frame of the second animation underneath...
                if (animDown != null && animDown.frames != null)
                {
                    animDown.drawSprite(MathUtil.randomInt(animDown.range), a.x, a.y, 0, 3, painter);
                }
                // ...and the particle's own frame on top
                animUp.drawSprite(a.hitRight+6, a.x, a.y, 0, 3, painter);
            }
        }
        else
        {
            for (int i = 0; i < particles.size(); ++i)
            {
                Mover a = (Mover)particles.get(i);
                animUp.drawSprite(a.hitRight+6, a.x, a.y, 0, 3, painter);
            }
        }
        // cellTable is read only while moveTicks is below scaleFactor.
        if (moveTicks < scaleFactor)
        {
            animUp.drawSprite(cellTable[moveTicks]+6, posX, posY, facing, 3, painter);
        }
    }

    public final void drawAt(Painter painter, int xof, int yof)
    {
        switch (stepX)
        {
        case 95:
            for (int i = 0; i < particles.size(); ++i)
            {
                Mover a = (Mover)particles.get(i);
                painter.setColor(-1767416);
                // Each dot is a one-pixel-wide vertical strip, radius pixels tall.
                painter.fillRect(a.x+xof,a.y+yof,1,a.radius);
            }
            return;
        case 100:
            // Each frame lasts speedLevel ticks and the modulo wraps the cycle: with speedLevel 2
            // and frameCount 4, moveTicks 9 shows frame 0. speedLevel must be nonzero.
            animUp.drawFrame(moveTicks/speedLevel%animUp.frameCount, posX+xof,posY+yof, facing, 3, painter);
            return;
        case 144:
        case 145:
            // beams; coordinates are fixed-point, scaled by 1000
            for (int i = 0; i < particles.size(); ++i)
            {
                Motion a;
                if ((a = (Motion)particles.get(i)) != null)
                {
                    // two beams share one color
                    int col = 0;
                    // Beams past the end of colors keep color 0; beam 5, for example, uses
                    // colors[2].
                    if (i/2 < colors.length)
                    {
                        col = colors[i/2];
                    }
                    painter.setColor(col);
                    painter.drawLine(xof+a.x/1000,yof+a.y/1000,xof+a.originX/1000,yof+a.originY/1000);
                    // Reversed beams get a second line one pixel right, doubling their width.
                    if (a.reversed)
                    {
                        painter.drawLine(xof+a.x/1000+1,yof+a.y/1000,xof+a.originX/1000+1,yof+a.originY/1000);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
}
