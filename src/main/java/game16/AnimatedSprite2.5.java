/*
 * Draws an animated agent and the items in its particle list through a Painter. paintLayers draws
 * each particle at image 6 plus its own index, and adds a random spark frame when animState is 1.
 * paintFrame picks one of three images per animState from how near frame is to either end.
 * drawOverlay switches on tickCount and reads the same list either as MovingSprite particles or as
 * Bounds segments, so the list contents must match the tick type or the casts throw.
 */
package game16;

public final class AnimatedSprite2 extends SteeringAgent {

    private ItemList particles = new ItemList();
    private int[] angles;

    private void paintLayers(Painter painter) {
        // In state 1 each particle gets a random spark frame beneath it
        if (this.animState == 1) {
            for (int i = 0; i < this.particles.size(); ++i) {
                MovingSprite particle = (MovingSprite) this.particles.get(i);

                if (this.sparkSprite != null && this.sparkSprite.images != null) {
                    this.sparkSprite.drawSprite(MathUtil.nextInt(this.sparkSprite.count),
                            particle.posX, particle.posY, 0, 3, painter);
                }

                this.sprite.drawSprite(6 + particle.imageIndex,
                        particle.posX, particle.posY, 0, 3, painter);
            }
        } else {
            for (int i = 0; i < this.particles.size(); ++i) {
                MovingSprite particle = (MovingSprite) this.particles.get(i);
                this.sprite.drawSprite(6 + particle.imageIndex,
                        particle.posX, particle.posY, 0, 3, painter);
            }
        }
        // The frame lookup into frameSprites is skipped once frame reaches frameCount.
        if (this.frame < this.frameCount) {
            this.sprite.drawSprite(6 + this.frameSprites[this.frame],
                    this.x, this.y, this.flip, 3, painter);
        }
    }

    private void paintFrame(Painter painter) {
        // Picks the opening, middle or closing image of the current state
        int a = 0;
        // With frameCount 10, frames 0 and 1 give a = 1, frames 2 to 6 give 0, frames 7 and 8 give
        // (10-7)/2 = 1 and (10-8)/2 = 1, so a = 1, and frame 9 gives 2-0 = 2.
        if (this.frame < 2) {
            a = 1;
        } else if (this.frame > this.frameCount - 4) {
            a = 2 - (this.frameCount - this.frame) / 2;
        }
        this.sprite.drawSprite(this.animState * 3 + a,
                this.x, this.y, this.flip, 3, painter);
    }

    public final void drawOverlay(Painter painter, int a, int b) {
        switch (this.tickCount) {
            case 95:
                for (int i = 0; i < this.particles.size(); ++i) {
                    MovingSprite particle = (MovingSprite) this.particles.get(i);

                    painter.setColor(-1767416);
                    // Each particle becomes a bar one pixel wide and radius pixels tall, shifted
                    // by the caller's offset.
                    painter.fillRect(particle.posX + a, particle.posY + b, 1, particle.radius);
                }
                return;

            case 100:
                // With frameDelay 2 and frameTotal 4, frame 9 gives 9/2 = 4 and 4 % 4 = 0, so the
                // frame wraps around; frameDelay must not be zero.
                this.sprite.drawFrame(this.frame / this.frameDelay % this.sprite.frameTotal,
                        this.x + a, this.y + b, this.flip, 3, painter);
                return;

            case 144:
            case 145:
                for (int i = 0; i < this.particles.size(); ++i) {
                    Bounds bounds = (Bounds) this.particles.get(i);
                    if (bounds != null) {
                        // Every two segments share one color
                        int color = 0;
                        // Segments past twice the length of angles are drawn in color 0; for
                        // example, i = 5 uses angles[2].
                        if (i / 2 < this.angles.length) {
                            color = this.angles[i / 2];
                        }
                        painter.setColor(color);

                        // Coordinates are stored scaled by 1000
                        painter.drawLine(a + bounds.left / 1000,
                                b + bounds.top / 1000,
                                a + bounds.right / 1000,
                                b + bounds.bottom / 1000);

                        // Active segments are drawn twice as wide
                        if (bounds.active) {
                            // The copy is shifted one pixel right, which doubles the width of the
                            // line.
                            painter.drawLine(a + bounds.left / 1000 + 1,
                                    b + bounds.top / 1000,
                                    a + bounds.right / 1000 + 1,
                                    b + bounds.bottom / 1000);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
