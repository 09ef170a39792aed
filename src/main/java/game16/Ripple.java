package game16;

// Draws a square outline with particles running around its border; colours follow a level count.
public final class Ripple
{
  private int phase = 1;
  private int[][] palette = { { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 }, { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 }, { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 }, { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 }, { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 }, { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 }, { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 } };

  
  private int[] ringSizes = new int[] { 2, 1, 1, 1, 1, 1 };
  private int[] ringSizesLarge = new int[] { 2, 2, 1, 1, 1, 1, 1, 1 };
  private int offset = 0;
  private int colorIndex = 0;

  public final void drawBubbles(int x, int y, int count, int radius, Painter g, int offsetY) {
    if (count <= 0) return;

    int paletteIdx = 0;
    if (count <= 2) paletteIdx = 0;
    else if (count <= 5) paletteIdx = 1;
    else if (count <= 8) paletteIdx = 2;
    else if (count <= 9) paletteIdx = 3;
    else if (count <= 10) paletteIdx = 4;
    else if (count <= 11) paletteIdx = 1;
    else if (count <= 12) paletteIdx = 2;
    else if (count <= 13) paletteIdx = 3;
    else if (count <= 14) paletteIdx = 4;
    else paletteIdx = 5;

    this.colorIndex = paletteIdx;

    if (count >= 11) {
      g.setColor(palette[(GameCanvas2.frameCounter / 6) % 5][6]);
      g.drawRect(x - radius / 2 - offsetY, y - radius / 2 - offsetY, radius, radius);
    } else {
      g.setColor(palette[paletteIdx][6]);
      g.drawRect(x - radius / 2 - offsetY, y - radius / 2 - offsetY, radius, radius);
    }

    int[] bubbleSizes = count >= 11 ? ringSizesLarge : ringSizes;

    // First pass of particles
    for (int i = 0; i < bubbleSizes.length; ++i) {
      int t = GameCanvas2.frameCounter - i * phase;
      int totalPerimeter = radius * 4;
      int step = (t + offset) % totalPerimeter;

      int px = -1;
      if (step >= 0 && step < radius) px = step % radius;
      else if (radius <= step && step < radius * 2) px = radius;

      if (px != -1) {
        int drawX = x - radius / 2 + px;
        int drawY = y - radius / 2 + waveOffset(GameCanvas2.frameCounter - i * phase, radius);
        int colorIdx = (i > 5) ? 5 : i;
        g.setColor(palette[paletteIdx][colorIdx]);
        int size = bubbleSizes[i];
        int bias = (px > radius || size != 2) ? 0 : 1;
        g.fillRect(drawX - size / 2 - offsetY, drawY - size / 2 - offsetY + bias, size, size);
      }
    }

    // Second pass, shifted by a quarter of the perimeter
    for (int i = 0; i < bubbleSizes.length; ++i) {
      int t = GameCanvas2.frameCounter + radius - i * phase;
      int totalPerimeter = radius * 4;
      int step = (t + offset) % totalPerimeter;

      int px = -1;
      if (radius <= step && step < radius * 2) px = 0;
      else if (radius * 2 <= step && step < radius * 3) px = radius - (radius - step % radius);

      if (px == -1) {
        if (offset == 0) offset = radius * 2;
        else offset = 0;
      } else {
        int drawX = x - radius / 2 + px;
        int drawY = y - radius / 2 + waveOffset(GameCanvas2.frameCounter + radius - i * phase, radius);
        int colorIdx = (i > 5) ? 5 : i;
        g.setColor(palette[paletteIdx][colorIdx]);
        int size = bubbleSizes[i];
        int bias = (px == 0 && size == 2) ? 1 : 0;
        g.fillRect(drawX - size / 2 - offsetY + bias, drawY - size / 2 - offsetY, size, size);
      }
    }
  }

  private int waveOffset(int t, int radius) {
    int totalPerimeter = radius * 4;
    int step = (t + offset) % totalPerimeter;

    if (step >= 0 && step < radius) return 0;
    else if (radius <= step && step < radius * 2) return step % radius;
    else if (radius * 2 <= step && step < radius * 3) return radius;
    else return radius - step % radius;
  }

  // === Field Descriptions ===
  // phase        → Frame spacing between consecutive particles.
  // palette      → Colour rows; columns 0-5 are particle colours, column 6 the frame colour.
  // ringSizes    → Particle sizes in the 6-particle mode.
  // ringSizesLarge → Particle sizes in the 8-particle mode (count >= 11).
  // offset       → Perimeter offset toggled by the second particle pass.
  // colorIndex   → Palette row chosen from the count.

  // === Method Descriptions ===
  // drawBubbles(x, y, count, radius, g, offsetY):
  //   - Draws a square frame and particles moving along its border.
  //   - Uses `count` to pick the colour row and the particle sizes.
  //   - Draws two passes of particles, the second shifted by one side length.

  // waveOffset(t, radius):
  //   - Returns the vertical position along the square's border for step t.
}
