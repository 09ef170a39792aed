/*
 * Draws an actor's extra pieces, held in one shared list, in a way chosen by state. Mover entries
 * give sprite layers or thin bars, and Motion entries give colored line segments. renderAt picks
 * what to draw from currentFrame and offsets everything by the game origin, while the private
 * helpers draw at unshifted positions.
 */
package unnamed;

public final class ActorBehavior extends Chaser {
    /**
     * Holds Movers for the sprite and frame 95 paths and Motions for frames 144 and 145, so each
     * cast assumes the matching type.
     */
    private ObjectList extraColors = new ObjectList();
    private int[] colors;

    private void drawLayers(Painter painter) {
        // In room 1, each Mover also gets a random lower frame drawn beneath it, but only when the
        // lower sprite and its buffer exist.
        if (this.currentRoom == 1) {
            for (int index = 0; index < this.extraColors.size(); ++index) {
                Mover mover = (Mover)this.extraColors.get(index);
                if (this.lowerSprite != null && this.lowerSprite.buffer != null) {
                    this.lowerSprite.drawFrame(Shuffler.realRandom(this.lowerSprite.bufferSize), mover.top, mover.left, 0, 3, painter);
                }

                // Upper frames start at 6, so spawnTick 2 selects frame 8.
                this.upperSprite.drawFrame(6 + mover.spawnTick, mover.top, mover.left, 0, 3, painter);
            }
        } else {
            for (int index = 0; index < this.extraColors.size(); ++index) {
                Mover mover = (Mover)this.extraColors.get(index);
                this.upperSprite.drawFrame(6 + mover.spawnTick, mover.top, mover.left, 0, 3, painter);
            }
        }

        if (this.darkTicks < this.lightTicks) {
            this.upperSprite.drawFrame(6 + this.slowTicks[this.darkTicks], this.gridX, this.gridY, this.facing, 3, painter);
        }

    }

    private void drawCursor(Painter painter) {
        int frameOffset = 0;
        if (this.darkTicks < 2) {
            frameOffset = 1;
        } else if (this.darkTicks > this.lightTicks - 4) {
            // Each room owns three frames. With lightTicks 10, darkTicks 7 gives offset 1 and
            // darkTicks 9 gives 2.
            frameOffset = 2 - (this.lightTicks - this.darkTicks) / 2;
        }

        this.upperSprite.drawFrame(this.currentRoom * 3 + frameOffset, this.gridX, this.gridY, this.facing, 3, painter);
    }

    public final void renderAt(Painter painter, int gameX, int gameY) {
        switch(this.currentFrame) {
            case 95:
                for (int index = 0; index < this.extraColors.size(); ++index) {
                    Mover mover = (Mover)this.extraColors.get(index);
                    painter.setColor(-1767416);
                    // Draws a vertical strip one pixel wide and dir pixels tall.
                    painter.fillRect(mover.top + gameX, mover.left + gameY, 1, mover.dir);
                }

                return;
            case 100:
                // Advances one frame every cursorSpeed ticks, wrapping at len, so cursorSpeed must
                // be nonzero.
                this.upperSprite.drawAnimation(this.darkTicks / this.cursorSpeed % this.upperSprite.len, this.gridX + gameX, this.gridY + gameY, this.facing, 3, painter);
                return;
            case 144:
            case 145:
                for (int index = 0; index < this.extraColors.size(); ++index) {
                    Motion motion;
                    if ((motion = (Motion)this.extraColors.get(index)) != null) {
                        int color = 0;
                        // Two consecutive segments share a color: index 5 uses colors[2], and
                        // indexes past the array get color 0.
                        if (index / 2 < this.colors.length) {
                            color = this.colors[index / 2];
                        }

                        painter.setColor(color);
                        // line end points are kept in thousandths of a pixel
                        painter.drawLine(gameX + motion.pageIndex / 1000, gameY + motion.hoverY / 1000, gameX + motion.orientation / 1000, gameY + motion.action / 1000);
                        // Adds a second line one pixel right, doubling the width.
                        if (motion.flowing) {
                            painter.drawLine(gameX + motion.pageIndex / 1000 + 1, gameY + motion.hoverY / 1000, gameX + motion.orientation / 1000 + 1, gameY + motion.action / 1000);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
