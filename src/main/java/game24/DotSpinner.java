package game24;

public final class DotSpinner {

    /** Per-dot phase offset in the animation cycle */
    private int step;

    /** Current colour level: 0-5 */
    private int level;

    /** Per-level colour palettes: 6 dot colours + 1 outline colour */
    private int[][] palette;

    /** Dot sizes when the count is below 11 */
    private int[] smallDotSizes;

    /** Dot sizes when the count is 11 or more */
    private int[] largeDotSizes;

    /** Global animation phase offset — toggled to create ping-pong effect */
    private int phase;

    public DotSpinner()
    {
        this.step = 1;
        // Eight rows of six dot colours plus one outline colour. Dot colours use the level row
        // (0-5) and outlines use rows 0-4, so rows 6 and 7 are never read here.
        this.palette = new int[][] { { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 }, { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 }, { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 }, { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 }, { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 }, { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 } };
        this.smallDotSizes = new int[] { 2, 1, 1, 1, 1, 1 };
        this.largeDotSizes = new int[] { 2, 2, 1, 1, 1, 1, 1, 1 };
        this.phase = 0;
        this.level = 0;
    }

    /**
     * Draw a square outline with dots travelling along its edges.
     * The count selects the colour level and the number of dots.
     *
     * @param centerX     center X of the square
     * @param centerY     center Y of the square
     * @param pixelCount  value selecting colour level and dot count; nothing is drawn if not positive
     * @param glowRadius  side length of the square
     * @param r           rendering context
     * @param frameSize   offset subtracted from both coordinates
     */
    public final void drawDots(int centerX, int centerY, int pixelCount, int glowRadius, Painter r, int frameSize)
    {
        if(pixelCount <= 0)
            return;
        int n = pixelCount;
        // Counts 11-14 reuse levels 1-4 and 15 and up give 5. For example, 7 gives level 2, and 12
        // also gives level 2.
        int newLevel = pixelCount <= 2 ? 0 : n <= 5 ? 1 : n <= 8 ? 2 : n <= 9 ? 3 : n <= 10 ? 4 : n <= 11 ? 1 : n <= 12 ? 2 : n <= 13 ? 3 : n <= 14 ? 4 : 5;
        level = newLevel;
        int dotSize = glowRadius;
        int pal = newLevel;
        if(pixelCount >= 11)
        {
            // From 11 dots on, the outline colour cycles through rows 0-4, changing every 6
            // frames.
            r.setColor(palette[Game.frameCounter / 6 % 5][6]);
            r.drawRect(centerX - dotSize / 2 - frameSize, centerY - dotSize / 2 - frameSize, dotSize, dotSize);
        } else
        {
            r.setColor(palette[pal][6]);
            r.drawRect(centerX - dotSize / 2 - frameSize, centerY - dotSize / 2 - frameSize, dotSize, dotSize);
        }
        int dotSizes[];
        if(pixelCount >= 11)
            dotSizes = largeDotSizes;
        else
            dotSizes = smallDotSizes;
        int i = 0;
        do
        {
            if(i >= dotSizes.length)
                break;
            int tick = Game.frameCounter - i * step;
            // One lap of the square's perimeter, e.g. side 20 gives period 80. glowRadius must be
            // positive, or the modulo divides by zero.
            int period = glowRadius << 2;
            // Java's % keeps the sign of tick + phase. A negative t matches neither range, so dx
            // is -1 and the dot is skipped.
            int t = (tick + phase) % period;
            // This loop draws only dots on the top edge (dx = t) and the right edge (dx =
            // glowRadius). The other half of the lap is left to the second loop.
            int dx = t >= 0 && t < glowRadius ? t % glowRadius : glowRadius <= t && t < glowRadius << 1 ? glowRadius : -1;
            if(dx != -1)
            {
                int px = centerX - glowRadius / 2 + dx;
                int py = (centerY - glowRadius / 2) + dotOffset(Game.frameCounter - i * step, glowRadius);
                int ci = i;
                // Each palette row has only six dot colours, so dots 6 and 7 of the large set
                // reuse colour 5.
                if(i > 5)
                    ci = 5;
                r.setColor(palette[pal][ci]);
                int sz = dotSizes[i];
                int yA = 0;
                // A drawn dx never exceeds glowRadius, so every 2-pixel dot here is shifted down
                // one pixel.
                if(dx <= glowRadius && sz == 2)
                    yA = 1;
                r.fillRect((px - sz / 2) - frameSize, (py - sz / 2 - frameSize) + yA, sz, sz);
            }
            i++;
        } while(true);
        i = 0;
        do
        {
            if(i >= dotSizes.length)
                break;
            // Starting a quarter lap (glowRadius ticks) ahead, this loop covers the left edge (dx
            // = 0) and the bottom edge (dx = t % glowRadius).
            int tick = ((Game.frameCounter + glowRadius) - i * step);
            int period = glowRadius << 2;
            int t = (tick + phase) % period;
            int dx;
            if(glowRadius <= t && t < glowRadius << 1)
                dx = 0;
            else
            if(glowRadius << 1 <= t && t < glowRadius * 3)
                dx = glowRadius - (glowRadius - t % glowRadius);
            else
            {
                // Any dot outside those two edges flips phase between 0 and half a lap. This
                // changes positions for the remaining dots in this loop and for both loops on
                // later frames.
                if(phase == 0)
                    phase = glowRadius << 1;
                else
                    phase = 0;
                dx = -1;
            }
            if(dx != -1)
            {
                int px = centerX - glowRadius / 2 + dx;
                int py = (centerY - glowRadius / 2) + dotOffset((Game.frameCounter + glowRadius) - i * step, glowRadius);
                int ci = i;
                if(i > 5)
                    ci = 5;
                r.setColor(palette[pal][ci]);
                int sz = dotSizes[i];
                int xA = 0;
                if(dx == 0 && sz == 2)
                    xA = 1;
                r.fillRect((px - sz / 2 + xA) - frameSize, py - sz / 2 - frameSize, sz, sz);
            }
            i++;
        } while(true);
    }

    /**
     * Compute the Y offset of a dot along the square path.
     */
    private int dotOffset(int tick, int radius)
    {
        // Y along the lap: 0 on the top edge, rising down the right edge, glowRadius on the
        // bottom, falling up the left. A negative t reaches the last return.
        int period = radius << 2;
        int t = (tick + phase) % period;
        if(t >= 0 && t < radius)
            return 0;
        if(radius <= t && t < radius << 1)
            return t % radius;
        if(radius << 1 <= t && t < radius * 3)
            return radius;
        return radius - t % radius;
    }

}
