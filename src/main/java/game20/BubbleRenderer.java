/*
 * Draws an animated square frame around a point: a border rectangle whose side is maxMobHealth,
 * plus short trails of dots that move along its edges as MainCanvas.frameCounter advances. The
 * mobHealth value picks a colour row; from 11 up it also selects the larger dot set and a border
 * colour that cycles through rows 0 to 4. Two loops draw trails over different quarters of a
 * four-side cycle. phase is shared with waveOffset and is toggled by the second loop, which shifts
 * every later position by half a cycle.
 */
package game20;

public final class BubbleRenderer
{
    private int speed = 1;

    /**
     * Each row holds seven ARGB colours: indices 0 to 5 colour the trail dots by position, and
     * index 6 colours the border.
     */
    private int[][] colors = { { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 }, { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 }, { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 }, { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 }, { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 }, { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 } };

    /**
     * Dot sizes by trail position, with the leading dot 2 pixels wide; the large set has eight
     * entries, which is why the colour index is clamped at 5.
     */
    private int[] smallSizes = { 2, 1, 1, 1, 1, 1 };
    private int[] largeSizes = { 2, 2, 1, 1, 1, 1, 1, 1 };

    private int phase = 0;
    private int colorIdx = 0;

    public final void draw(int dotX, int dotY, int mobHealth, int maxMobHealth, Painter paint, int offset)
    {
        if (mobHealth <= 0)
        {
            return;
        }

        // Determine color level from mob health — remap to color tier
        int healthLevel = mobHealth;
        int level;
        // Maps the value to a row: 1–2 gives 0, 3–5 gives 1, 6–8 gives 2, 9 gives 3 and 10 gives
        // 4; 11–14 reuse rows 1–4, and 15 or more gives 5. For example, 12 maps to row 2.
        if (healthLevel <= 2)
        {
            level = 0;
        }
        else if (healthLevel <= 5)
        {
            level = 1;
        }
        else if (healthLevel <= 8)
        {
            level = 2;
        }
        else if (healthLevel <= 9)
        {
            level = 3;
        }
        else if (healthLevel <= 10)
        {
            level = 4;
        }
        else if (healthLevel <= 11)
        {
            level = 1;
        }
        else if (healthLevel <= 12)
        {
            level = 2;
        }
        else if (healthLevel <= 13)
        {
            level = 3;
        }
        else if (healthLevel <= 14)
        {
            level = 4;
        }
        else
        {
            level = 5;
        }

        colorIdx = level;

        // Outer border
        if (mobHealth >= 11)
        {
            // frameCounter / 6 % 5 steps through rows 0–4 and changes every 6 frames; for example,
            // frame 40 gives row 1.
            paint.setColor(colors[MainCanvas.frameCounter / 6 % 5][6]);
            paint.drawRect(dotX - maxMobHealth / 2 - offset, dotY - maxMobHealth / 2 - offset, maxMobHealth, maxMobHealth);
        }
        else
        {
            paint.setColor(colors[colorIdx][6]);
            paint.drawRect(dotX - maxMobHealth / 2 - offset, dotY - maxMobHealth / 2 - offset, maxMobHealth, maxMobHealth);
        }

        // Dot sizes based on health
        int[] dotSizes;

        if (mobHealth >= 11)
        {
            dotSizes = largeSizes;
        }
        else
        {
            dotSizes = smallSizes;
        }

        int heroY;

        for (int i = 0; i < dotSizes.length; i++)
        {
            // Each later dot lags one speed step behind the one before it, which forms the trail.
            int pos = MainCanvas.frameCounter - i * speed;
            // One cycle spans four sides. For example, with a side of 20, frame 25 and phase 0,
            // the value is 25 % 80 = 25, which falls in the second quarter. A negative pos leaves
            // a negative remainder, and px becomes -1.
            int dotX1 = (pos + phase) % (maxMobHealth << 2);
            int px;

            // In the first quarter px runs along the top from 0 to side-1, and in the second it
            // stays on the right edge; the other two quarters are not drawn here.
            if (dotX1 >= 0 && dotX1 < maxMobHealth)
            {
                px = dotX1 % maxMobHealth;
            }
            else if (maxMobHealth <= dotX1 && dotX1 < maxMobHealth << 1)
            {
                px = maxMobHealth;
            }
            else
            {
                px = -1;
            }

            if (px != -1)
            {
                int mapX = dotX - maxMobHealth / 2 + px;
                // waveOffset gives y for the same cycle position: 0 in the first quarter, rising
                // from 0 to side-1 in the second, side in the third, and falling in the fourth.
                heroY = dotY - maxMobHealth / 2 + waveOffset(MainCanvas.frameCounter - i * speed, maxMobHealth);

                int colorIndex = i;
                if (i > 5)
                {
                    colorIndex = 5;
                }

                paint.setColor(colors[colorIdx][colorIndex]);
                int dotSize = dotSizes[i];
                int offset2 = 0;
                // px never exceeds side here, so every 2-pixel dot is moved down by one pixel.
                if (px <= maxMobHealth && dotSize == 2)
                {
                    offset2 = 1;
                }

                paint.fillRect(mapX - dotSize / 2 - offset, heroY - dotSize / 2 - offset + offset2, dotSize, dotSize);
            }
        }

        // Second ring — offset start
        int mobY;

        for (int i = 0; i < dotSizes.length; i++)
        {
            // Starting side units ahead puts this trail one quarter further on, so it covers the
            // left edge going down and then the bottom edge.
            int pos = MainCanvas.frameCounter + maxMobHealth - i * speed;
            int dotX1 = (pos + phase) % (maxMobHealth << 2);
            int px;

            if (maxMobHealth <= dotX1 && dotX1 < maxMobHealth << 1)
            {
                px = 0;
            }
            else if (maxMobHealth << 1 <= dotX1 && dotX1 < maxMobHealth * 3)
            {
                // This reduces to dotX1 % side, so the dot moves along the bottom from x 0 to
                // side-1.
                px = maxMobHealth - (maxMobHealth - dotX1 % maxMobHealth);
            }
            else if (phase == 0)
            {
                // Each dot that falls outside this loop's two quarters toggles phase between 0 and
                // two sides, which shifts positions for later dots and for waveOffset.
                phase = maxMobHealth << 1;
                px = -1;
            }
            else
            {
                phase = 0;
                px = -1;
            }

            if (px != -1)
            {
                int mapX = dotX - maxMobHealth / 2 + px;
                mobY = dotY - maxMobHealth / 2 + waveOffset(MainCanvas.frameCounter + maxMobHealth - i * speed, maxMobHealth);

                int colorIndex = i;
                if (i > 5)
                {
                    colorIndex = 5;
                }

                paint.setColor(colors[colorIdx][colorIndex]);
                int dotSize = dotSizes[i];
                int offset2 = 0;
                if (px == 0 && dotSize == 2)
                {
                    offset2 = 1;
                }

                // Here the one-pixel nudge for 2-pixel dots is applied to x, and only on the left
                // edge.
                paint.fillRect(mapX - dotSize / 2 - offset + offset2, mobY - dotSize / 2 - offset, dotSize, dotSize);
            }
        }
    }

    /**
     * Returns the y offset for a cycle position using the same phase as the callers: 0, then
     * rising 0 to side-1, then side, then falling from side to 1. A negative value ends up in the
     * last branch.
     */
    private int waveOffset(int frameCounter, int maxMobHealth)
    {
        int dotX1 = (frameCounter + phase) % (maxMobHealth << 2);
        if (dotX1 >= 0 && dotX1 < maxMobHealth)
        {
            return 0;
        }
        else if (maxMobHealth <= dotX1 && dotX1 < maxMobHealth << 1)
        {
            return dotX1 % maxMobHealth;
        }
        else
        {
            if (maxMobHealth << 1 <= dotX1 && dotX1 < maxMobHealth * 3)
            {
                return maxMobHealth;
            }
            else
            {
                return maxMobHealth - dotX1 % maxMobHealth;
            }
        }
    }
}
