/*
 * Draws a steering-based entity through a Painter, choosing what to draw from inherited state.
 * drawAt switches on tickCount: at 95 each Particle2 becomes a one-pixel-wide colored column, at
 * 100 a lineA frame is drawn, and at 144 or 145 each Hitbox becomes a line colored from palette.
 */
package game24;

public final class BossBehavior extends Steering {

   private int[] palette;

   private ObjectList objects = new ObjectList();

   private void drawItems(Painter painter) {
      // When frame is 1, each particle first gets a random lineB variant under its lineA sprite,
      // but only if lineB has sprites.
      if (frame == 1) {
         for(int i = 0; i < objects.size(); ++i) {
            Particle2 particle = (Particle2)objects.get(i);
            if (lineB != null && lineB.sprites != null) {
               lineB.drawSprite(MathUtil.randomBelow(lineB.variants), particle.posX, particle.posY, 0, 3, painter);
            }

            lineA.drawSprite(6 + particle.alpha, particle.posX, particle.posY, 0, 3, painter);
         }
      } else {
         for(int i = 0; i < objects.size(); ++i) {
            Particle2 particle = (Particle2)objects.get(i);
            lineA.drawSprite(6 + particle.alpha, particle.posX, particle.posY, 0, 3, painter);
         }
      }

      if (currentPage < pageCount) {
         lineA.drawSprite(6 + pageIcons[currentPage], originX, originY, side, 3, painter);
      }
   }

   private void drawPageArrow(Painter painter) {
      int i = 0;
      // Example: with pageCount 10, currentPage 8 gives 2 - 2/2 = 1 and currentPage 9 gives 2 -
      // 1/2 = 2.
      if (currentPage < 2) {
         i = 1;
      } else if (currentPage > pageCount - 4) {
         i = 2 - (pageCount - currentPage) / 2;
      }

      lineA.drawSprite(frame * 3 + i, originX, originY, side, 3, painter);
   }

   public final void drawAt(Painter painter, int i, int i1) {
      switch (tickCount) {
         case 95 -> {
            for(int i2 = 0; i2 < objects.size(); ++i2) {
               Particle2 particle = (Particle2)objects.get(i2);
               painter.setColor(-1767416);
               painter.fillRect(particle.posX + i, particle.posY + i1, 1, particle.spriteWidth);
            }
         }
         // currentPage divided by direction, wrapped by frameCount, picks the frame.
         case 100 -> lineA.drawFrame(currentPage / direction % lineA.frameCount, originX + i, originY + i1, side, 3, painter);
         case 144, 145 -> {
            for(int i6 = 0; i6 < objects.size(); ++i6) {
               Hitbox hitbox;
               if ((hitbox = (Hitbox)objects.get(i6)) != null) {
                  int i7 = 0;
                  // Two consecutive hitboxes share a palette entry; past the palette's end the
                  // color stays 0.
                  if (i6 / 2 < palette.length) {
                     i7 = palette[i6 / 2];
                  }

                  painter.setColor(i7);
                  // Coordinates are divided by 1000, truncating, then offset by i and i1.
                  painter.drawLine(i + hitbox.x1 / 1000, i1 + hitbox.y1 / 1000, i + hitbox.x2 / 1000, i1 + hitbox.y2 / 1000);
                  // Flipped hitboxes get a second line one pixel right, making it two pixels wide.
                  if (hitbox.flipped) {
                     painter.drawLine(i + hitbox.x1 / 1000 + 1, i1 + hitbox.y1 / 1000, i + hitbox.x2 / 1000 + 1, i1 + hitbox.y2 / 1000);
                  }
               }
            }
         }
         default -> {
         }
      }
   }
}
