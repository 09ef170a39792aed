package game10;

/**
 * Dibuja un recuadro de color con destellos que recorren su contorno.
 * El color depende de count; desde 11 el fondo va cambiando de color con el tiempo.
 */
public final class BubbleEffect {

    // -- Colores: [fase][frame] --
    // Frames 0-5: destellos, frame 6: fondo del recuadro
    private int[][] colors = {{-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336},
            {-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637},
            {-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000},
            {-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279},
            {-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217},
            {-14944764, -14944764, -654281, -654281, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -1, -1, -1052689},
            {-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689}};

    /**
     * Each entry is one spark per pass, and the array length sets how many sparks are drawn.
     * Indexes above 5 reuse colour frame 5.
     */
    private int[] smallSizes = {2, 1, 1, 1, 1, 1};  // Tamanos de destello con count < 11
    private int[] largeSizes = {2, 2, 1, 1, 1, 1, 1, 1};  // Tamanos de destello con count >= 11
    private int step = 1;
    private int offset = 0;
    private int phase = 0;

    /**
     * Dibuja el recuadro y sus destellos alrededor de un punto.
     * @param count Valor que fija la fase de color; con 0 o menos no se dibuja nada
     * @param orbitRadius Lado del recuadro
     * @param console Objeto de graficos
     * @param orbitRadius1 Desplazamiento restado a las coordenadas de dibujo
     */
    public final void drawBubbles(int x, int y, int count, int orbitRadius, ScreenGraphics console, int orbitRadius1) {
        // A count of zero or less draws nothing, not even the square.
        if (count <= 0) return;

        int n = count;
        // Count maps to a phase: 1-2 gives 0, 3-5 gives 1, 6-8 gives 2, 9 gives 3, 10 gives 4,
        // 11-14 gives 1 to 4 again, and 15 or more gives 5. Rows 6 and 7 of colors are never
        // chosen here.
        phase = count <= 2 ? 0 : n <= 5 ? 1 : n <= 8 ? 2 : n <= 9 ? 3 : n <= 10 ? 4 : n <= 11 ? 1 : n <= 12 ? 2 : n <= 13 ? 3 : n <= 14 ? 4 : 5;

        int colorLevel = phase;

        // color de fondo del centro
        if (count >= 11) {
            // From count 11 the square colour steps through rows 0 to 4, changing every 6 ticks.
            // For example, tick 37 gives 37/6 = 6, and 6 % 5 = 1.
            int idx = (GameCanvas.tickCounter / 6) % 5;
            console.setColor(colors[idx][6]);
            console.drawRect(x - orbitRadius / 2 - orbitRadius1, y - orbitRadius / 2 - orbitRadius1, orbitRadius, orbitRadius);
        } else {
            console.setColor(colors[colorLevel][6]);
            console.drawRect(x - orbitRadius / 2 - orbitRadius1, y - orbitRadius / 2 - orbitRadius1, orbitRadius, orbitRadius);
        }

        // Primera tanda de destellos
        int[] trackSizes = count >= 11 ? largeSizes : smallSizes;
        for (int i = 0; i < trackSizes.length; i++) {
            // Each spark trails the one before it by step ticks along the same path.
            int rawPath = GameCanvas.tickCounter - i * step;
            int segmentLen = (rawPath + offset);
            // The path around the square has a period of four sides. This pass draws only the
            // first two quarters: the top edge moving right, then the right edge.
            int modResult = segmentLen % (orbitRadius << 2);
            int px;
            // Java's % keeps the sign of the dividend, so a negative position lands in the else
            // branch and is not drawn.
            if (modResult >= 0 && modResult < orbitRadius) {
                px = modResult % orbitRadius;
            } else if (orbitRadius <= modResult && modResult < orbitRadius << 1) {
                px = orbitRadius;
            } else {
                px = -1;
            }
            if (px != -1) {
                int gx = (x - orbitRadius / 2 + px);
                int gy = (y - orbitRadius / 2 + slotOffset(GameCanvas.tickCounter - i * step, orbitRadius));
                int colorFrame = i;
                if (i > 5) colorFrame = 5;

                console.setColor(colors[colorLevel][colorFrame]);
                int sz = trackSizes[i];
                int yOffset = 0;

                // In this branch px is always between 0 and orbitRadius, so every size-2 spark is
                // shifted down one pixel.
                if (px <= orbitRadius && sz == 2) {
                    yOffset = 1;
                }
                console.fillRect(gx - sz / 2 - orbitRadius1, gy - sz / 2 - orbitRadius1 + yOffset, sz, sz);
            }
        }

        // Segunda tanda, desfasada en orbitRadius
        for (int i = 0; i < trackSizes.length; i++) {
            // The second pass runs one side (orbitRadius ticks) ahead of the first.
            int rawPath = GameCanvas.tickCounter + orbitRadius - i * step;
            int segmentLen = (rawPath + offset);
            int modResult = segmentLen % (orbitRadius << 2);
            int px;
            // This pass draws quarters 1 and 2. In quarter 2, px reduces to the remainder.
            if (orbitRadius <= modResult && modResult < orbitRadius << 1) {
                px = 0;
            } else if (orbitRadius << 1 <= modResult && modResult < orbitRadius*3) {
                int remainder = modResult % orbitRadius;
                px = orbitRadius - (orbitRadius - remainder);
            } else {
                // A spark outside those quarters toggles offset between 0 and half the period.
                // This changes the position of every later spark and of the next frame, because
                // slotOffset reads offset too.
                if (this.offset == 0) {
                    this.offset = orbitRadius << 1;
                } else {
                    this.offset = 0;
                }
                px = -1;
            }
            if (px != -1) {
                int gx = (x - orbitRadius / 2 + px);
                int gy = (y - orbitRadius / 2 + slotOffset(GameCanvas.tickCounter + orbitRadius - i * step, orbitRadius));
                int color = i;
                if (i > 5) color = 5;

                console.setColor(colors[colorLevel][color]);
                int sz = trackSizes[i];
                int yOffset = 0;
                if (px == 0 && sz == 2) {
                    yOffset = 1;
                }
                console.fillRect(gx - sz / 2 - orbitRadius1 + yOffset, gy - sz / 2 - orbitRadius1, sz, sz);
            }
        }
    }

    /**
     * Returns the vertical position along the square's outline: 0 on the top, falling on the right
     * edge, orbitRadius on the bottom, rising on the left. With orbitRadius 10, position 15 gives
     * 5 and position 35 gives 10 - 5 = 5.
     */
    private int slotOffset(int rawPath, int orbitRadius) {
        int segmentLen = (rawPath + offset);
        int modResult = segmentLen % (orbitRadius << 2);
        if (modResult >= 0 && modResult < orbitRadius) {
            return 0;
        } else if (orbitRadius <= modResult && modResult < orbitRadius << 1) {
            return modResult % orbitRadius;
        } else if (orbitRadius << 1 <= modResult && modResult < orbitRadius * 3) {
            return orbitRadius;
        } else {
            int remainder = modResult % orbitRadius;
            return orbitRadius - remainder;
        }
    }
}
