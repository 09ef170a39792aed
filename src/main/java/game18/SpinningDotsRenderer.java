package game18;

/**
 * Draws a square border with dots running around it. phaseOffset persists between calls and is
 * changed during drawing, so each ring on screen needs its own instance.
 */
public final class SpinningDotsRenderer {

    // Stepping interval (ticks) between successive orbiting dots
    private int phaseStep = 1;

    // Color palette: 8 style rows of 7 colors each; column 6 is the border color
    private int[][] palette = {{-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336},
            {-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637},
            {-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000},
            {-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279},
            {-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217},
            {-14944764, -14944764, -654281, -654281, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689}};
    // Ring sizes for first wave group
    private int[] firstRingSizes = {2, 1, 1, 1, 1, 1};
    // Ring sizes for second wave group (larger)
    private int[] secondRingSizes = {2, 2, 1, 1, 1, 1, 1, 1};
    // Phase offset for the orbit reset logic
    private int phaseOffset = 0;
    // Selected palette row index mapped from dot count
    private int paletteRow = 0;

    // Draws an animated orbiting-dots ring; count determines palette style and dot sizes
    public final void drawRing(int x, int y, int count, int dotSize, Canvas2D g, int border) {
        // A zero or negative count draws nothing, not even the border.
        if (count <= 0) {
            return;
        }
        int ringCount = count;
        // Counts 1-2 give row 0, 3-5 row 1, 6-8 row 2, 9 row 3, 10 row 4, 11-14 rows 1-4 again,
        // and 15 or more row 5. Rows 6 and 7 are never picked here. For example, count 12 gives
        // row 2.
        paletteRow = count <= 2 ? 0 : ringCount <= 5 ? 1 : ringCount <= 8 ? 2 : ringCount <= 9 ? 3 : ringCount <= 10 ? 4 : ringCount <= 11 ? 1 : ringCount <= 12 ? 2 : ringCount <= 13 ? 3 : ringCount <= 14 ? 4 : 5;

        // Outer border square drawn before the dots
        int row = paletteRow;
        if (count >= 11) {
            // For 11 or more, the border color cycles through rows 0-4, changing every 6 ticks,
            // for a 30-tick cycle.
            int colorIdx = MainCanvas.tickCounter / 6 % 5;
            g.setColor(palette[colorIdx][6]);
            g.drawRect(x - dotSize / 2 - border, y - dotSize / 2 - border, dotSize, dotSize);
        } else {
            g.setColor(palette[row][6]);
            g.drawRect(x - dotSize / 2 - border, y - dotSize / 2 - border, dotSize, dotSize);
        }

        // The larger group has 8 entries, but the color index is capped at 5 because column 6 is
        // the border color.
        int[] ringSizes = count >= 11 ? secondRingSizes : firstRingSizes;
        int phase;
        int dx;
        // First group: dots along the top edge, then down the right edge
        for (int ringIdx = 0; ringIdx < ringSizes.length; ringIdx++) {
            phase = MainCanvas.tickCounter - ringIdx * phaseStep;
            int size = dotSize;
            // pos lies in [0, 4*size) unless tickCounter plus offset is negative, which gives a
            // negative pos and hides the dot. With size 10, pos 0-9 runs along the top (dx = pos),
            // pos 10-19 sits on the right (dx = 10), and pos 20-39 is left to the second loop.
            int pos = (phase + phaseOffset) % (size << 2);
            if (pos >= 0 && pos < size) {
                dx = pos % size;
            } else if (size <= pos && pos < size << 1) {
                dx = size;
            } else {
                dx = -1;
            }

            if (dx != -1) {
                int dotX = x - dotSize / 2 + dx;
                int dotY = y - dotSize / 2 + this.computeWaveOffset(MainCanvas.tickCounter - ringIdx * phaseStep, dotSize);
                int colorIndex;
                if (ringIdx > 5) {
                    colorIndex = 5;
                } else {
                    colorIndex = ringIdx;
                }

                int colorIdx = colorIndex;
                g.setColor(palette[row][colorIdx]);
                int dotPx = ringSizes[ringIdx];
                int nudge = 0;
                // dx never exceeds dotSize here, so every 2-pixel dot is shifted down one pixel.
                if (dx <= dotSize && dotPx == 2) {
                    nudge = 1;
                }

                g.fillRect(dotX - dotPx / 2 - border, dotY - dotPx / 2 - border + nudge, dotPx, dotPx);
            }
        }

        int ringIdx;
        int edge;
        // Second group: dots down the left edge, then along the bottom edge
        for (ringIdx = 0; ringIdx < ringSizes.length; ringIdx++) {
            // Adding dotSize puts this group one side ahead of the first group.
            phase = MainCanvas.tickCounter + dotSize - ringIdx * phaseStep;
            edge = dotSize;
            int pos = (phase + this.phaseOffset) % (edge << 2);
            if (edge <= pos && pos < edge << 1) {
                dx = 0;
            } else if (edge << 1 <= pos && pos < edge * 3) {
                // This reduces to pos % edge. For example, edge 10 and pos 25 give dx 5.
                dx = edge - (edge - pos % edge);
            } else {
                // Outside this group's segments: toggle the phase offset
                if (this.phaseOffset == 0) {
                    this.phaseOffset = edge << 1;
                } else {
                    this.phaseOffset = 0;
                }

                dx = -1;
            }

            if (dx != -1) {
                int dotX = x - dotSize / 2 + dx;
                int dotY = y - dotSize / 2 + this.computeWaveOffset(MainCanvas.tickCounter + dotSize - ringIdx * phaseStep, dotSize);
                int colorIndex;
                if (ringIdx > 5) {
                    colorIndex = 5;
                } else {
                    colorIndex = ringIdx;
                }

                int colorIdx = colorIndex;
                g.setColor(palette[row][colorIdx]);
                int dotPx = ringSizes[ringIdx];
                int nudge = 0;
                if (dx == 0 && dotPx == 2) {
                    nudge = 1;
                }

                g.fillRect(dotX - dotPx / 2 - border + nudge, dotY - dotPx / 2 - border, dotPx, dotPx);
            }
        }

    }

    // Vertical offset of a dot on the square path for the given phase
    private int computeWaveOffset(int phase, int size) {
        // Gives y along the square: 0 on the top, rising down the right, size on the bottom, and
        // falling up the left. With size 10, pos 15 gives 5 and pos 35 gives 5.
        int pos = (phase + this.phaseOffset) % (size << 2);
        if (pos >= 0 && pos < size) {
            return 0;
        }
        if (size <= pos && pos < size << 1) {
            return pos % size;
        }
        if (size << 1 <= pos && pos < size * 3) {
            return size;
        }
        return size - pos % size;
    }
}
