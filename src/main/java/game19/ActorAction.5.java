/*
 * Draws the visual effects of a Pursuit-based action from a shared particle list and inherited
 * step, sprite and scale state. paintItems draws each particle and the current step's frame, and
 * paintFrame picks the body frame by how far stepCount has run toward maxIter. drawAt branches on
 * counter to draw particles as vertical bars, one animated sprite frame, or colored lines.
 */
package game19;

public final class ActorAction extends Pursuit
{
	private ObjectList particles = new ObjectList();
	private int[] colors;
	
	private void paintItems(ScreenGraphics g) {
      // At scale 1 each particle also gets a random rightSprite frame under it, when that sprite
      // has frames.
      if (this.scale == 1) {
         int index;
         Mover2 particle;
         for(index = 0; index < this.particles.size(); ++index) {
            particle = (Mover2)this.particles.get(index);
            if (this.rightSprite != null && this.rightSprite.frames != null) {
               this.rightSprite.drawFrame(MathUtil.randomBelow(this.rightSprite.pvpIcons), particle.posX, particle.posY, 0, 3, g);
            }

            this.leftSprite.drawFrame(6 + particle.maxHealth, particle.posX, particle.posY, 0, 3, g);
         }
      } else {
         for(int index = 0; index < this.particles.size(); ++index) {
            Mover2 particle = (Mover2)this.particles.get(index);
            this.leftSprite.drawFrame(6 + particle.maxHealth, particle.posX, particle.posY, 0, 3, g);
         }
      }

      // The weights entry for the current step is drawn only while stepCount is below maxIter.
      if (this.stepCount < this.maxIter) {
         this.leftSprite.drawFrame(6 + this.weights[this.stepCount], this.posX, this.posY, this.direction, 3, g);
      }

   }
	
	private void paintFrame(ScreenGraphics g) {
      // frame offset: opening frames at the start, closing frames near the end
      int frameOffset = 0;
      if (this.stepCount < 2) {
         frameOffset = 1;
      } else if (this.stepCount > this.maxIter - 4) {
         // With maxIter 10, stepCount 7 gives 2 - 3/2 = 1, and stepCount 9 or 10 gives 2.
         frameOffset = 2 - (this.maxIter - this.stepCount) / 2;
      }

      // Each scale owns three consecutive frames.
      this.leftSprite.drawFrame(this.scale * 3 + frameOffset, this.posX, this.posY, this.direction, 3, g);
   }
	
	public final void drawAt(ScreenGraphics g, int x, int y) {
		int index;
	      switch(this.counter) {
	      case 95:
	         for(index = 0; index < this.particles.size(); ++index) {
	            Mover2 particle = (Mover2)this.particles.get(index);
	            g.setColor(-1767416);
	            g.fillRect(particle.posX + x, particle.posY + y, 1, particle.level);
	         }
	         break;
	      case 100:
	         // The frame advances once every facing steps and wraps around at the sprite's frame
	         // count.
	         this.leftSprite.drawFrameAt(this.stepCount / this.facing % this.leftSprite.count, this.posX + x, this.posY + y, this.direction, 3, g);
	         break;
	      case 144:
	      case 145:
	         for(index = 0; index < this.particles.size(); ++index) {
	            Mover line;
	            if ((line = (Mover)this.particles.get(index)) != null) {
	               int color = 0;
	               // Particles share colors in pairs, so index 5 uses colors[2]; indices past the
	               // array draw with color 0.
	               if (index / 2 < this.colors.length) {
	                  color = this.colors[index / 2];
	               }

	               g.setColor(color);
	               // Line endpoints are kept in thousandths of a pixel.
	               g.drawLine(x + line.x1 / 1000, y + line.y1 / 1000, x + line.x2 / 1000, y + line.y2 / 1000);
	               if (line.mirrored) {
	                  // A second line one pixel to the right thickens mirrored lines.
	                  g.drawLine(x + line.x1 / 1000 + 1, y + line.y1 / 1000, x + line.x2 / 1000 + 1, y + line.y2 / 1000);
	               }
	            }
	         }
	         break;
	      default:
	         break;
	      }
	   }
}
