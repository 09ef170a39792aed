/*
 * Draws an actor in one of several styles. drawAt picks the style from ballSpeed: one-pixel-wide
 * bars per sprite, a single animated frame, or colored lines per mover. drawItems and drawHead
 * draw sprite-sheet frames, with item frames starting at 6 and head frames grouped three per
 * zoneChunk1 value.
 */
package game23;

// Draws the actor's markers, head frames and line effects.
public final class ActorBehavior extends ActorMovement {
    private ObjectList sprites = new ObjectList();
    /**
     * Holds one color per pair of movers, so mover i takes colors[i / 2].
     */
    private int[] colors;

    private void drawItems(ScaledGraphics g) {
        Sprite sprite;
        int i;
        // When zoneChunk1 is 1 and unitHandle has maxHealth, a random unitHandle frame below its
        // height is drawn beneath each sprite's frame.
        if(zoneChunk1 == 1) {
            for(i = 0; i < this.sprites.size(); ++i) {
                sprite = (Sprite)this.sprites.get(i);
                if(this.unitHandle != null && this.unitHandle.maxHealth != null) {
                    this.unitHandle.drawFrame(TrigMath.randomBelow(this.unitHandle.height), sprite.x, sprite.y, 0, 3, g);
                }

                this.spriteSheet.drawFrame(6 + sprite.frame, sprite.x, sprite.y, 0, 3, g);
            }
        } else {
            for(i = 0; i < this.sprites.size(); ++i) {
                sprite = (Sprite)this.sprites.get(i);
                this.spriteSheet.drawFrame(6 + sprite.frame, sprite.x, sprite.y, 0, 3, g);
            }
        }

        // staticMoveOffsets is indexed by moveProgress, so it needs at least moveDuration entries.
        if(this.moveProgress < this.moveDuration) {
            this.spriteSheet.drawFrame(6 + this.staticMoveOffsets[this.moveProgress], this.posX, this.posY, this.headHorizontalDirection, 3, g);
        }

    }

    private void drawHead(ScaledGraphics g) {
        int frame = 0;
        // Example with moveDuration 10: progress 0 or 1 gives frame 1, 6 gives 0, 7 gives 2 - 3 /
        // 2 = 1, and 9 gives 2.
        if(this.moveProgress < 2) {
            frame = 1;
        } else if(this.moveProgress > this.moveDuration - 4) {
            frame = 2 - (this.moveDuration - this.moveProgress) / 2;
        }

        this.spriteSheet.drawFrame(this.zoneChunk1 * 3 + frame, this.posX, this.posY, this.headHorizontalDirection, 3, g);
    }

    public final void drawAt(ScaledGraphics g, int offsetX, int offsetY) {
        int i;
        Mover mover;
        int color;
        switch(this.ballSpeed) {
        case 95:
            for(i = 0; i < this.sprites.size(); ++i) {
                Sprite sprite = (Sprite)this.sprites.get(i);
                g.setColor(-1767416);
                g.fillRect(sprite.x + offsetX, sprite.y + offsetY, 1, sprite.scaleX);
            }

            return;
        case 100:
            // The frame advances once every moveSpeed steps and wraps at the sheet width, so
            // moveSpeed must be nonzero. For example, progress 7, speed 2 and width 3 give 3 % 3 =
            // 0.
            this.spriteSheet.paintFrame(this.moveProgress / this.moveSpeed % this.spriteSheet.width, this.posX + offsetX, this.posY + offsetY, this.headHorizontalDirection, 3, g);
            return;
        case 144:
        case 145:
            // Mover coordinates are kept in thousandths of a pixel; each color covers two lines.
            for(i = 0; i < this.sprites.size(); ++i) {
                if((mover = (Mover)this.sprites.get(i)) != null) {
                    color = 0;
                    // Movers past twice the color count fall back to color 0. For example, i = 5
                    // uses colors[2].
                    if(i / 2 < this.colors.length) {
                        color = this.colors[i / 2];
                    }

                    g.setColor(color);
                    g.drawLine(offsetX + mover.x / 1000, offsetY + mover.y / 1000, offsetX + mover.targetX / 1000, offsetY + mover.targetY / 1000);
                    // A visible mover gets a second line shifted one pixel right, doubling its
                    // width.
                    if(mover.visible) {
                        g.drawLine(offsetX + mover.x / 1000 + 1, offsetY + mover.y / 1000, offsetX + mover.targetX / 1000 + 1, offsetY + mover.targetY / 1000);
                    }
                }
            }
        // Other ballSpeed values draw nothing, and cases 144 and 145 fall through to here.
        default:
        }
    }
}
