/*
 * Draws a square level badge. drawWave maps the level to a color row, outlines the square, then
 * moves two trails of dots around its edges, placing each dot by the frame counter through
 * waveOffset. phaseOffset persists between calls, so each instance carries its dot timing forward.
 */
package game26;

public final class WaveIconRenderer {
   private int step = 1;
   private int[][] waveColors;
   private int[] smallSizes;
   private int[] largeSizes;
   private int phaseOffset = 0;
   private int iconLevel = 0;

   public WaveIconRenderer() {
      this.waveColors = new int[][]{
         {-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336},
         {-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637},
         {-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000},
         {-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279},
         {-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217},
         {-14944764, -14944764, -654281, -654281, -1, -1, -1052689},
         {-14944764, -14944764, -654281, -14092490, -1, -1, -1052689},
         {-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689}};
      this.smallSizes = new int[]{2, 1, 1, 1, 1, 1};
      this.largeSizes = new int[]{2, 2, 1, 1, 1, 1, 1, 1};
      this.phaseOffset = 0;
      this.iconLevel = 0;
   }

   public final void drawWave(int centerX, int centerY, int level, int size, GraphicsWrapper g, int inset) {
      if (level <= 0) {
         return;
      }

      // Levels map to rows as 1–2 → 0, 3–5 → 1, 6–8 → 2, 9 → 3 and 10 → 4; 11–14 reuse rows 1–4,
      // and 15 and above use row 5.
      int levelIndex = level;
      if (level <= 2) {
         levelIndex = 0;
      } else if (levelIndex <= 5) {
         levelIndex = 1;
      } else if (levelIndex <= 8) {
         levelIndex = 2;
      } else if (levelIndex <= 9) {
         levelIndex = 3;
      } else if (levelIndex <= 10) {
         levelIndex = 4;
      } else if (levelIndex <= 11) {
         levelIndex = 1;
      } else if (levelIndex <= 12) {
         levelIndex = 2;
      } else if (levelIndex <= 13) {
         levelIndex = 3;
      } else if (levelIndex <= 14) {
         levelIndex = 4;
      } else {
         levelIndex = 5;
      }

      this.iconLevel = levelIndex;
      int colorRow = this.iconLevel;
      // The outline row changes every 6 frames across rows 0–4; for example frame 45 gives 45 / 6
      // = 7, and 7 % 5 = 2.
      if (level >= 11) {
         // high levels cycle the border color over time
         g.setColor(this.waveColors[PirateGame.frameCounter / 6 % 5][6]);
         g.drawRect(centerX - size / 2 - inset, centerY - size / 2 - inset, size, size);
      } else {
         g.setColor(this.waveColors[colorRow][6]);
         g.drawRect(centerX - size / 2 - inset, centerY - size / 2 - inset, size, size);
      }

      int[] sizes;
      // Levels 11 and up get eight dots with two 2-unit leaders; lower levels get six dots with
      // one. Each dot lags the previous one by step frames.
      if (level >= 11) {
         sizes = this.largeSizes;
      } else {
         sizes = this.smallSizes;
      }

      // dots moving along the top and bottom edges
      for (int i = 0; i < sizes.length; i++) {
         // A lap lasts 4 × size frames. For size 20, phases 0–19 set dx to the phase along the
         // top, phases 20–39 hold dx at 20 while waveOffset moves down, and all other phases hide
         // the dot. A negative phase, as when the frame counter is small, also hides it.
         int phase = (PirateGame.frameCounter - i * this.step + this.phaseOffset) % (size << 2);
         int dx = phase >= 0 && phase < size ? phase % size
               : size <= phase && phase < size << 1 ? size : -1;
         if (dx != -1) {
            int px = centerX - size / 2 + dx;
            int py = centerY - size / 2 + this.waveOffset(PirateGame.frameCounter - i * this.step, size);
            int colorIndex = i;
            if (i > 5) {
               colorIndex = 5;
            }

            g.setColor(this.waveColors[colorRow][colorIndex]);
            int dot = sizes[i];
            int shift = 0;
            // dx never exceeds size here, so every visible 2-unit dot is nudged down one unit.
            if (dx <= size && dot == 2) {
               shift = 1;
            }

            g.fillRect(px - dot / 2 - inset, py - dot / 2 - inset + shift, dot, dot);
         }
      }

      // dots moving along the left and right edges
      for (int i = 0; i < sizes.length; i++) {
         // Adding size shifts this trail a quarter lap. dx is 0 while waveOffset rises, then
         // follows phase % size while the offset holds at size.
         int phase = (PirateGame.frameCounter + size - i * this.step + this.phaseOffset) % (size << 2);
         int dx;
         if (size <= phase && phase < size << 1) {
            dx = 0;
         } else if (size << 1 <= phase && phase < size * 3) {
            dx = size - (size - phase % size);
         } else {
            // Each hidden dot flips phaseOffset between 0 and twice size, which shifts every later
            // phase, in this call and later ones, by half a lap.
            if (this.phaseOffset == 0) {
               this.phaseOffset = size << 1;
            } else {
               this.phaseOffset = 0;
            }

            dx = -1;
         }

         if (dx != -1) {
            int px = centerX - size / 2 + dx;
            int py = centerY - size / 2 + this.waveOffset(PirateGame.frameCounter + size - i * this.step, size);
            int colorIndex = i;
            if (i > 5) {
               colorIndex = 5;
            }

            g.setColor(this.waveColors[colorRow][colorIndex]);
            int dot = sizes[i];
            int shift = 0;
            if (dx == 0 && dot == 2) {
               shift = 1;
            }

            g.fillRect(px - dot / 2 - inset + shift, py - dot / 2 - inset, dot, dot);
         }
      }
   }

   /**
    * Turns a time into a vertical offset over a 4 × size lap: 0 in the first quarter, rising from
    * 0 to size - 1 in the second, size in the third, then falling from size to 1.
    */
   private int waveOffset(int time, int size) {
      int phase = (time + this.phaseOffset) % (size << 2);
      if (phase >= 0 && phase < size) {
         return 0;
      }

      if (size <= phase && phase < size << 1) {
         return phase % size;
      }

      if (size << 1 <= phase && phase < size * 3) {
         return size;
      }

      return size - phase % size;
   }
}
