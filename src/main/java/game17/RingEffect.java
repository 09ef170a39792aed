/*
 * Draws an animated square frame around a point, timed by GameCanvas2.frameCounter. It paints a
 * rectangle outline plus two short trails of dots moving along its edges. grade selects a colour
 * row from colorTable. From grade 11 up it also selects the longer size list, and the outline
 * colour cycles over rows 0 to 4. phaseOffset gives each dot's vertical position. phase is shared
 * by both trails and flipped by the second loop, so one instance carries state across calls.
 */
package game17;

public final class RingEffect {
    private int stepSize = 1;
    /**
     * Each row is one palette. Columns 0 to 5 colour the trail dots by their index, and column 6
     * colours the outline.
     */
    private int[][] colorTable = new int[][]{
            {-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336},
            {-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637},
            {-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000},
            {-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279},
            {-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217},
            {-14944764, -14944764, -654281, -654281, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689}
    };
    /**
     * Dot sizes by trail position below grade 11: the head dot is 2 pixels and the rest 1.
     * largeSizes gives a longer trail with two 2-pixel dots.
     */
    private int[] smallSizes = new int[]{2, 1, 1, 1, 1, 1};
    private int[] largeSizes = new int[]{2, 2, 1, 1, 1, 1, 1, 1};
    private int phase = 0;
    private int level = 0;

    public final void drawRing(int centerX, int centerY, int grade, int size, GraphicsWrapper g, int shift) {
        if (grade > 0) {
            // Grades map to rows as follows: 1–2 to 0, 3–5 to 1, 6–8 to 2, 9 to 3, 10 to 4, 11 to
            // 1, 12 to 2, 13 to 3, 14 to 4, and 15 and up to 5. A grade of 0 or less draws
            // nothing.
            int value = grade;
            if (grade <= 2) {
                this.level = 0;
            } else if (value <= 5) {
                this.level = 1;
            } else if (value <= 8) {
                this.level = 2;
            } else if (value <= 9) {
                this.level = 3;
            } else if (value <= 10) {
                this.level = 4;
            } else if (value <= 11) {
                this.level = 1;
            } else if (value <= 12) {
                this.level = 2;
            } else if (value <= 13) {
                this.level = 3;
            } else if (value <= 14) {
                this.level = 4;
            } else {
                this.level = 5;
            }

            int palette = this.level;
            if (grade >= 11) {
                // From grade 11, the outline colour changes every 6 frames across rows 0 to 4.
                g.setColor(this.colorTable[GameCanvas2.frameCounter / 6 % 5][6]);
                g.drawRect(centerX - size / 2 - shift, centerY - size / 2 - shift, size, size);
            } else {
                g.setColor(this.colorTable[palette][6]);
                g.drawRect(centerX - size / 2 - shift, centerY - size / 2 - shift, size, size);
            }

            int[] sizes;
            if (grade >= 11) {
                sizes = this.largeSizes;
            } else {
                sizes = this.smallSizes;
            }

            // Trail running along the top and right edges
            for (int i = 0; i < sizes.length; ++i) {
                // pos walks a perimeter of size*4, and this trail shows only in the first two
                // quarters. For example, with size 20, pos 0–19 moves the dot right along the top,
                // and pos 20–39 holds x at 20 while phaseOffset moves it down the right edge.
                int pos = (GameCanvas2.frameCounter - i * this.stepSize + this.phase) % (size << 2);
                int dotOffsetX;
                if (pos >= 0 && pos < size) {
                    dotOffsetX = pos % size;
                } else if (size <= pos && pos < size << 1) {
                    dotOffsetX = size;
                } else {
                    dotOffsetX = -1;
                }

                if (dotOffsetX != -1) {
                    int dotX = centerX - size / 2 + dotOffsetX;
                    int dotY = centerY - size / 2 + this.phaseOffset(GameCanvas2.frameCounter - i * this.stepSize, size);
                    int shade = i;
                    // Clamps the shade column to 5 for the eight-dot trail.
                    if (i > 5) {
                        shade = 5;
                    }

                    g.setColor(this.colorTable[palette][shade]);
                    int dotSize = sizes[i];
                    int nudge = 0;
                    // dotOffsetX never exceeds size here, so every 2-pixel dot in this trail is
                    // shifted down by one.
                    if (dotOffsetX <= size && dotSize == 2) {
                        nudge = 1;
                    }

                    g.fillRect(dotX - dotSize / 2 - shift, dotY - dotSize / 2 - shift + nudge, dotSize, dotSize);
                }
            }

            // Trail running along the left and bottom edges
            for (int i = 0; i < sizes.length; ++i) {
                // Adding size puts this trail a quarter perimeter ahead. It shows moving down the
                // left edge in the second quarter and right along the bottom in the third.
                int pos = (GameCanvas2.frameCounter + size - i * this.stepSize + this.phase) % (size << 2);
                int dotOffsetX;
                if (size <= pos && pos < size << 1) {
                    dotOffsetX = 0;
                } else if (size << 1 <= pos && pos < size * 3) {
                    // This simplifies to pos % size, so the dot moves right along the bottom edge.
                    dotOffsetX = size - (size - pos % size);
                } else {
                    // Off the visible edges: flip the phase
                    if (this.phase == 0) {
                        this.phase = size << 1;
                    } else {
                        this.phase = 0;
                    }
                    dotOffsetX = -1;
                }

                if (dotOffsetX != -1) {
                    int dotX = centerX - size / 2 + dotOffsetX;
                    int dotY = centerY - size / 2 + this.phaseOffset(GameCanvas2.frameCounter + size - i * this.stepSize, size);
                    int shade = i;
                    if (i > 5) {
                        shade = 5;
                    }

                    g.setColor(this.colorTable[palette][shade]);
                    int dotSize = sizes[i];
                    int nudge = 0;
                    if (dotOffsetX == 0 && dotSize == 2) {
                        nudge = 1;
                    }

                    g.fillRect(dotX - dotSize / 2 - shift + nudge, dotY - dotSize / 2 - shift, dotSize, dotSize);
                }
            }
        }
    }

    /**
     * Maps a time to the dot's y offset from the top: 0 in the first quarter, rising through
     * 0..size-1 in the second, size in the third, and size - pos%size in the last. For example,
     * size 20 and pos 45 give 20.
     */
    private int phaseOffset(int time, int size) {
        int pos = (time + this.phase) % (size << 2);
        if (pos >= 0 && pos < size) {
            return 0;
        } else if (size <= pos && pos < size << 1) {
            return pos % size;
        } else if (size << 1 <= pos && pos < size * 3) {
            return size;
        } else {
            return size - pos % size;
        }
    }
}
