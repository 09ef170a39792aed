/*
 * Draws one actor script's visual effects, each method being a separate drawing routine that takes
 * a Painter and paints from two inherited images, imageNorth and imageEast. Most routines choose
 * frames and positions from the inherited step counter, so the same routine shows different frames
 * as steps advance. Others walk the projectiles and particles lists and paint one frame per entry
 * at that entry's position. Some routines also read the target actor, and they check
 * isActorGone(1) before using it.
 */
package game14;

public final class ActorScript extends SteeringAgent {

    /**
     * Entries are read for their position and frame counters; each routine casts them to the
     * sprite type it expects.
     */
    private ObjectList projectiles;

    private ObjectList particles;

    /**
     * Second drawing position used by drawBanners for the imageEast strip, offset by the shared
     * panel origin like the first.
     */
    private int savedX2;

    private int savedY2;

    private void drawBackSprites(Painter painter) {
        for (int i = 0; i < this.projectiles.size(); i++) {
            Particle particle =(Particle)this.projectiles.get(i);
            // Every projectile uses frame 0, so the projectiles show no animation here.
            this.imageNorth.paint(0, particle.positionX, particle.positionY, 0, 3, painter);
        }
        for (int i = 0; i < this.particles.size(); i++) {
            MovingSprite sprite =(MovingSprite)this.particles.get(i);
            this.imageNorth.paint(sprite.frameCount, sprite.posX, sprite.posY, 0, 3, painter);
        }
    }

    private void drawFrontSprites(Painter painter) {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingSprite sprite =(MovingSprite)this.particles.get(i);
            // The east image replaces the north one only for particles whose fadeLimit is zero,
            // and only on tick 244.
            if (sprite.fadeLimit == 0 && this.tickCount == 244) {
                // Dividing by three holds each frame for three ticks; for example, frameCount 7
                // gives 7 / 3 = 2, and with four frames that wraps to frame 2.
                this.imageEast.paintAnchored(sprite.frameCount / 3 % this.imageEast.frameCount, sprite.posX, sprite.posY, this.facing, 33, painter);
            } else {
                this.imageNorth.paintAnchored(sprite.frameCount / 3 % this.imageNorth.frameCount, sprite.posX, sprite.posY, this.facing, 33, painter);
            }
        }
    }

    /**
     * Draws the centre part of both images, widening it as the steps go on.
     */
    private void drawBanners(Painter painter) {
        // Nothing is drawn through step 20 or before the north image is available.
        if (this.steps > 20 && this.imageNorth.getImage() != null) {
            int i = 1;
            int width1, x1;
            if (this.steps < 24) {
                i = 3;
                // With width 90 this takes a 30-pixel strip starting at 45 - 15 = 30, centred in
                // the image.
                width1 = this.imageNorth.width / 3;
                x1 = this.imageNorth.width / 2 - width1 / 2;
            } else if (this.steps < 27) {
                i = 2;
                width1 = this.imageNorth.width / 2;
                x1 = this.imageNorth.width / 2 - width1 / 2;
            } else {
                width1 = this.imageNorth.width;
                x1 = 0;
            }
            painter.drawRegion(this.imageNorth.getImage() , x1, 0, width1, this.imageNorth.height, 0,
                   MenuScreen.sharedPanel.x + this.x, MenuScreen.sharedPanel.y + this.y, 3);
            // The east strip reuses the divisor i picked above, so both images widen in step: a
            // third, then half, then the full width from step 27.
            if (this.steps < 24) {
                width1 = this.imageEast.width / i;
                x1 = this.imageEast.width / 2 - width1 / 2;
            } else if (this.steps < 27) {
                width1 = this.imageEast.width / i;
                x1 = this.imageEast.width / 2 - width1 / 2;
            } else {
                width1 = this.imageEast.width;
                x1 = 0;
            }
            painter.drawRegion(this.imageEast.getImage() , x1, 0, width1, this.imageEast.height, 0,
            MenuScreen.sharedPanel.x + this.savedX2, MenuScreen.sharedPanel.y + this.savedY2, 3);
        }
    }

    private void drawShadows(Painter painter) {
        // The actor's own frame is drawn only while steps have not passed maxSteps; projectiles
        // keep being drawn after that.
        if (this.steps <= this.maxSteps) {
            this.imageNorth.paint(0, this.x, this.y, 0, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); i++) {
            MovingSprite sprite =(MovingSprite)this.projectiles.get(i);
            this.imageNorth.paint(sprite.frameCount, sprite.posX, sprite.posY, 0, 3, painter);
        }
    }

    private void drawDecorations(Painter painter) {
        // unusedLimit chooses one of three four-piece layouts; any other value draws none.
        if (this.unusedLimit == 0) {
            // Horizontal offsets are multiples of active, so a negative value mirrors the layout;
            // with active 1 the pieces sit at x-4, x+4, x+8 and x+12.
            this.imageNorth.paintAnchored(4, this.x - (this.active << 2), this.y + 14 - 4 - 8, this.facing, 33, painter);
            this.imageNorth.paintAnchored(4, this.x + (this.active << 2), this.y + 14 - 2 - 8, this.facing, 33, painter);
            this.imageNorth.paintAnchored(5, this.x + (this.active << 3), this.y + 14 - 8, this.facing, 33, painter);
            this.imageNorth.paintAnchored(5, this.x + this.active * 12, this.y + 14 + 2 - 8, this.facing, 33, painter);
        } else if (this.unusedLimit == 1) {
            this.imageNorth.paintAnchored(2, this.x - this.active * 5, this.y - 6 - 24, this.facing, 33, painter);
            this.imageNorth.paintAnchored(2, this.x + this.active * 5, this.y - 3 - 16, this.facing, 33, painter);
            this.imageNorth.paintAnchored(3, this.x + this.active * 15, this.y + 2 - 10, this.facing, 33, painter);
            this.imageNorth.paintAnchored(3, this.x + this.active * 25, this.y + 13 - 10, this.facing, 33, painter);
        } else if (this.unusedLimit == 2) {
            this.imageNorth.paintAnchored(0, this.x - this.active * 5, this.y - 6 - 24, this.facing, 33, painter);
            this.imageNorth.paintAnchored(0, this.x + this.active * 5, this.y - 3 - 6 - 10, this.facing, 33, painter);
            this.imageNorth.paintAnchored(0, this.x + this.active * 15, this.y + 2 - 10, this.facing, 33, painter);
            this.imageNorth.paintAnchored(0, this.x + this.active * 25, this.y + 13 - 10, this.facing, 33, painter);
        }
        // Across steps 10 to 13 the marker above the target shows frames 2, 2, 3, 3, placed 20
        // pixels times active to the side and 50 pixels up.
        if (this.steps >= 10 && this.steps < 14) {
            if (!isActorGone(1)) {
                this.imageEast.paintAnchored(2 + (this.steps - 10) / 2, this.target.x + this.active * 20, this.target.y - 50, this.facing, 3, painter);
            }
        }
    }

    private void drawReversedBackSprites(Painter painter) {
        // Walking backwards paints earlier entries last, so they end up on top.
        for (int i = this.projectiles.size() - 1; i >= 0; i--) {
            MovingSprite sprite =(MovingSprite)this.projectiles.get(i);
            this.imageNorth.paint(sprite.fadeLimit, sprite.posX, sprite.posY, this.facing, 33, painter);
        }
    }

    private void drawCounters(Painter painter) {
        int trans = 0;
        if (!isActorGone(1)) {
            // The transform changes only when the target is still present and in state 2.
            if (this.target.state == 2) {
                trans = 2;
            }
        }
        // Steps 0 to 5 show frames 0, 0, 1, 1, 2, 2, wrapped by the east image's frame count.
        if (this.steps < 6) {
            this.imageEast.paintAnchored(this.steps / 2 % this.imageEast.frameCount, this.x - 10 * this.active, this.y, trans, 3, painter);
        }
        for (int i = this.projectiles.size() - 1; i >= 0; i--) {
            Particle particle =(Particle)this.projectiles.get(i);
            this.imageNorth.paint(particle.ticks / 2 % this.imageNorth.frameCount, particle.positionX, particle.positionY, this.facing, 3, painter);
        }
    }

    private void drawAnimatedSprites(Painter painter) {
        for (int i = 0; i < this.projectiles.size(); i++) {
            MovingSprite sprite =(MovingSprite)this.projectiles.get(i);
            // Frames cycle through 2, 3 and 4, whatever the sprite's counter reaches.
            this.imageNorth.paint(2 + sprite.frameCount % 3, sprite.posX, sprite.posY, this.facing, 33, painter);
        }
    }

    private void drawDigits(Painter painter) {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingSprite sprite =(MovingSprite)this.particles.get(i);
            // Positions are divided by ten, so a stored posX of 1234 paints at 123.
            this.imageEast.paint(sprite.frameCount % this.imageEast.frameCount, sprite.posX / 10, sprite.posY / 10, 0, 33, painter);
        }
        if (this.steps <= 2) {
            this.imageNorth.paint(this.steps, this.x, this.y, 0, 33, painter);
        }
        // Steps 10 to 12 show frames 2, 1 and 0, the reverse of the opening frames drawn at steps
        // 0 to 2.
        if (this.steps >= 10 && this.steps <= 12) {
            this.imageNorth.paint(12 - this.steps, this.x, this.y, 0, 33, painter);
        }
    }

    private void drawLabels(Painter painter) {
        // Labels appear above the target in three windows, steps 3 to 4, 13 to 14 and 19 to 20,
        // with the frame index moving up by one each step.
        if (this.steps > 2 && this.steps < 5) {
            this.imageNorth.paint(this.steps - 13, this.target.x, this.target.y - 10, this.facing, 33, painter);
        } else if (this.steps > 12 && this.steps < 15) {
            this.imageNorth.paint(this.steps - 23, this.target.x, this.target.y - 10, this.facing, 33, painter);
        } else if (this.steps > 18 && this.steps < 21) {
            this.imageNorth.paint(this.steps - 29, this.target.x, this.target.y - 10, this.facing, 33, painter);
        }
    }
}
