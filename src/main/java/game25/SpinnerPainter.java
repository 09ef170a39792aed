/*
 * Draws a square outline of side radius around a centre point, coloured by a level derived from
 * count, plus two trails of dots moving along its edges with frameCounter as time. ringLevel maps
 * count to a colorTable row; counts of 11 and above reuse rows 1 to 5, cycle the outline colour
 * through rows 0 to 4 and use an 8-dot trail instead of 6. computeOffset gives a dot's y along the
 * square and each loop works out x inline. phaseOffset is flipped by the second loop and kept
 * between calls, shifting where both trails sit.
 */
package game25;

public final class SpinnerPainter
{
    public void drawSpinner(int centerX, int centerY, int count, int radius, Painter g, int offset)
    {
        if (count <= 0) return;

        int boxSize;
        int offsetX;
        int offsetY;
        int spriteIdx;
        int phase;
        int colorIdx;
        
        // E.g. count 7 gives 2, count 12 also gives 2, and any count of 15 or more gives 5.
        ringLevel = count <= 2 ? 0 :
                    count <= 5 ? 1 :
                    count <= 8 ? 2 :
                    count <= 9 ? 3 :
                    count <= 10 ? 4 :
                    count <= 11 ? 1 :
                    count <= 12 ? 2 :
                    count <= 13 ? 3 :
                    count <= 14 ? 4 : 5;
        spriteIdx = ringLevel;

        if (count >= 11)
        {
            // Cycles 0 to 4, changing every 6 frames.
            phase = GameMain.frameCounter / 6 % 5;
            g.setColor(colorTable[phase][6]);
            g.drawRect(centerX - radius / 2 - offset, centerY - radius / 2 - offset, radius, radius);
        }
        else
        {
            g.setColor(colorTable[spriteIdx][6]);
            g.drawRect(centerX - radius / 2 - offset, centerY - radius / 2 - offset, radius, radius);
        }

        int[] sizeTable = count >= 11 ? longDotSizes : shortDotSizes;

        for (int j = 0; j < sizeTable.length; j++)
        {
            // Dot j lags j * stepSize frames behind the head of the trail.
            boxSize = GameMain.frameCounter - j * stepSize;
            phase = radius;
            // Position in a perimeter cycle of 4 * radius; a negative sum gives a negative
            // remainder and hides the dot.
            int quarter = (boxSize + phaseOffset) % (phase << 2);

            int shiftX;
            // This loop shows only the top edge (x rising, y 0) and the right edge (x = radius, y
            // rising); e.g. radius 20: quarter 5 is (5, 0), quarter 25 is (20, 5).
            if (quarter >= 0 && quarter < phase)
                shiftX = quarter % phase;
            else if (phase <= quarter && quarter < phase << 1)
                shiftX = phase;
            else
                shiftX = -1;

            if (shiftX != -1)
            {
                offsetX = centerX - radius / 2 + shiftX;
                offsetY = centerY - radius / 2 + computeOffset(GameMain.frameCounter - j * stepSize, radius);
                colorIdx = j > 5 ? 5 : j;
                g.setColor(colorTable[spriteIdx][colorIdx]);
                int dotSize = sizeTable[j];
                int inset = 0;
                // In both drawn cases shiftX is at most radius, so every 2-pixel dot here is moved
                // down by one.
                if (shiftX <= radius && dotSize == 2) inset = 1;
                g.fillRect(offsetX - dotSize / 2 - offset, offsetY - dotSize / 2 - offset + inset, dotSize, dotSize);
            }
        }

        for (int j = 0; j < sizeTable.length; j++)
        {
            // The second trail runs radius frames ahead of the first.
            boxSize = GameMain.frameCounter + radius - j * stepSize;
            phase = radius;
            int quarter = (boxSize + phaseOffset) % (phase << 2);
            int dx;

            // This loop shows the left edge (x 0, y rising) and the bottom edge (y = radius, x =
            // quarter % radius).
            if (phase <= quarter && quarter < phase << 1)
                dx = 0;
            else if (phase << 1 <= quarter && quarter < phase * 3)
                dx = phase - (phase - quarter % phase);
            else
            {
                // Each dot outside those two quarters flips phaseOffset between 0 and 2 * radius,
                // possibly several times in one call, which moves later dots and the next frame.
                dx = -1;
                if (phaseOffset == 0)
                    phaseOffset = phase << 1;
                else
                    phaseOffset = 0;
            }

            if (dx != -1)
            {
                int px = centerX - radius / 2 + dx;
                int py = centerY - radius / 2 + computeOffset(GameMain.frameCounter + radius - j * stepSize, radius);
                colorIdx = j > 5 ? 5 : j;
                g.setColor(colorTable[spriteIdx][colorIdx]);
                int dotSize = sizeTable[j];
                int inset = 0;
                // 2-pixel dots on the left edge are moved right by one.
                if (dx == 0 && dotSize == 2) inset = 1;
                g.fillRect(px - dotSize / 2 - offset + inset, py - dotSize / 2 - offset, dotSize, dotSize);
            }
        }
    }

    private int computeOffset(int t, int r)
    {
        // Returns 0 on the first quarter, rises on the second, stays at r on the third and falls
        // on the last; e.g. r 20: dt 45 gives 20, dt 65 gives 15.
        int dt = (t + phaseOffset) % (r << 2);
        if (dt >= 0 && dt < r) return 0;
        if (r <= dt && dt < r << 1) return dt % r;
        if (r << 1 <= dt && dt < r * 3) return r;
        return r - dt % r;
    }

    private int stepSize;               // = 1
    /**
     * Each row has 7 colours: the first six colour trail dots by index, capped at 5, and the last
     * colours the outline.
     */
    private int[][] colorTable;         // = 8 x 7
    private int[] shortDotSizes;        // = 6
    private int[] longDotSizes;         // = 8
    private int phaseOffset;            // = 0
    private int ringLevel;              // = 0

    public SpinnerPainter()
    {
        stepSize = 1;
        colorTable = new int[][] {
            { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 },
            { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 },
            { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 },
            { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 },
            { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 },
            { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 },
            { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 },
            { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 }
        };

        shortDotSizes = new int[] { 2, 1, 1, 1, 1, 1 };
        longDotSizes = new int[] { 2, 2, 1, 1, 1, 1, 1, 1 };
        phaseOffset = 0;
        ringLevel = 0;
    }
}
