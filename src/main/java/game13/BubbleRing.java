/*
 * Draws a square outline with small dots that travel along its edges. The colors come from a
 * palette row chosen by a tier derived from count. waveShift is instance state that drawBubbles
 * changes as it runs, so successive calls on one ring affect each other.
 */
package game13;

public final class BubbleRing {
    private int stepSize = 1;
    private int[][] palette = {
            { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 },
            { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 },
            { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 },
            { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 },
            { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 },
            { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 },
            { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 },
            { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 }
    };
    private int[] smallSizes = { 2, 1, 1, 1, 1, 1 };
    private int[] largeSizes = { 2, 2, 1, 1, 1, 1, 1, 1 };
    private int waveShift = 0;
    private int tier = 0;

    public final void drawBubbles(int x, int y, int count, int size, GfxContext gfx, int pad) {
        if (count <= 0) {
            return;
        }
        int tierCount = count;
        // Examples: count 7 gives tier 2, 9 gives 3, 12 gives 2 again, and 15 or more gives 5.
        tier = count <= 2 ? 0 :
               tierCount <= 5 ? 1 :
               tierCount <= 8 ? 2 :
               tierCount <= 9 ? 3 :
               tierCount <= 10 ? 4 :
               tierCount <= 11 ? 1 :
               tierCount <= 12 ? 2 :
               tierCount <= 13 ? 3 :
               tierCount <= 14 ? 4 : 5;
        int tierIdx = tier;
        // From count 11 up, the outline color cycles through the first five palette rows, changing
        // every 6 frames.
        if (count >= 11) {
            gfx.setColor(palette[GameScreen3.frameCounter / 6 % 5][6]);
            gfx.drawRect(x - size / 2 - pad, y - size / 2 - pad, size, size);
        } else {
            gfx.setColor(palette[tierIdx][6]);
            gfx.drawRect(x - size / 2 - pad, y - size / 2 - pad, size, size);
        }
        int[] sizes;
        // The large set has eight dots and the small set six; in both, the first one is 2 px wide.
        if (count >= 11) sizes = largeSizes; else sizes = smallSizes;
        int k;
        int t, span, p, q, px, py, idx, s, shift;
        for (k = 0; k < sizes.length; k++) {
            t = GameScreen3.frameCounter - k * stepSize;
            span = size;
            p = (t + waveShift) % (span << 2);
            // In the first quarter of the cycle the dot moves along x from 0 to size-1. In the
            // second it holds at size. Otherwise it is hidden. For size 10, t 13 and waveShift 0,
            // p is 13, so q is 10 and waveOffset returns 3.
            q = p >= 0 && p < span ? p % span : (span <= p && p < span << 1 ? span : -1);
            if (q != -1) {
                px = x - size / 2 + q;
                py = y - size / 2 + waveOffset(GameScreen3.frameCounter - k * stepSize, size);
                idx = k;
                // Dot colors use columns 0 to 5 only; column 6 is kept for the outline.
                if (k > 5) idx = 5;
                gfx.setColor(palette[tierIdx][idx]);
                s = sizes[k];
                shift = 0;
                if (q <= size && s == 2) shift = 1;
                gfx.fillRect(px - s / 2 - pad, py - s / 2 - pad + shift, s, s);
            }
        }
        for (k = 0; k < sizes.length; k++) {
            // The second pass runs size frames ahead of the first, giving a second dot stream.
            t = GameScreen3.frameCounter + size - k * stepSize;
            span = size;
            p = (t + waveShift) % (span << 2);
            int offset;
            if (span <= p && p < span << 1) {
                offset = 0;
            } else if (span << 1 <= p && p < span * 3) {
                // This simplifies to p % span, a rise from 0 in the third quarter.
                offset = span - (span - p % span);
            } else {
                // Every out-of-range dot toggles waveShift between 0 and twice the size, which
                // shifts all later positions in this call.
                if (waveShift == 0) waveShift = span << 1; else waveShift = 0;
                offset = -1;
            }
            int o = offset;
            if (offset != -1) {
                px = x - size / 2 + o;
                py = y - size / 2 + waveOffset(GameScreen3.frameCounter + size - k * stepSize, size);
                idx = k;
                if (k > 5) idx = 5;
                gfx.setColor(palette[tierIdx][idx]);
                s = sizes[k];
                shift = 0;
                if (o == 0 && s == 2) shift = 1;
                gfx.fillRect(px - s / 2 - pad + shift, py - s / 2 - pad, s, s);
            }
        }
    }

    /**
     * Piecewise vertical offset over a cycle of four periods: 0 in the first quarter, rising p %
     * period in the second, period in the third, and period minus p % period in the fourth. For
     * period 10 and value 35, p is 35 and the result is 5.
     */
    private int waveOffset(int value, int period) {
        int p = (value + waveShift) % (period << 2);
        if (p >= 0 && p < period) {
            return 0;
        }
        if (period <= p && p < period << 1) {
            return p % period;
        }
        if (period << 1 <= p && p < period * 3) {
            return period;
        }
        return period - p % period;
    }
}
