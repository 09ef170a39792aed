/*
 * Renders shot lists, particle lists and frame-timed effects with the inherited north and south
 * sprites, one drawing variant per private method. The methods only read the shared shots and
 * particles lists, the step counter and the owner's position, and assign no fields, so they can be
 * called in any order and repeatedly. None of them calls another, so which variant runs and in
 * what order is left to the caller. Frames are mostly derived from a step count, so each call
 * shows the animation at its current step.
 */
package game15;

public final class BossPatterns extends Steering {
    /** Shots and particles drawn by the methods below, and a second
     *  position at which the south sprite's overlay is drawn. */
    private ObjectList shots;
    private ObjectList particles;
    private int savedX;
    private int savedY;

    /**
     * Draws shots (read as Bullet) with frame 0 and particles with their own stepCount as frame,
     * which is passed without a modulo, so the sprite must accept that range.
     */
    private void drawBase(Painter painter) {
        // Draw the shot sprites
        for (int shotIndex = 0; shotIndex < this.shots.size(); ++shotIndex) {
            Bullet shot = (Bullet) this.shots.get(shotIndex);
            northSprite.draw(0, shot.x, shot.y, 0, 3, painter);
        }

        // Draw the particle sprites
        for (int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
            MovingEntity particle = (MovingEntity) this.particles.get(particleIndex);
            northSprite.draw(particle.stepCount, particle.posX, particle.posY, 0, 3, painter);
        }
    }

    private void drawHighlights(Painter painter) {
            // Draw the particles
            for (int particleIndex = 0; particleIndex < this.particles.size(); particleIndex++) {
                MovingEntity particle = (MovingEntity) this.particles.get(particleIndex);
                // Only particles with no ammo switch to the south sprite, and only on the tick
                // where the counter equals 244. Frames advance once every three steps, e.g.
                // stepCount 7 with 2 frames gives 7/3 % 2 = 0.
                if (particle.ammo == 0 && this.tickCounter == 244) {
                    southSprite.drawDirected(particle.stepCount / 3 % southSprite.frameCount, particle.posX, particle.posY, this.direction, 33, painter);
                } else {
                    northSprite.drawDirected(particle.stepCount / 3 % northSprite.frameCount, particle.posX, particle.posY, this.direction, 33, painter);
                }
            }
    }

    private void drawCounters(Painter painter) {
        // Draw both sprites, narrowed around their centre during the early steps
        if (this.stepCount > 20 && this.northSprite.getImage() != null) {
            int lineWidth = 1;
            int offsetX;
            int width;

            // A third of the width
            if (this.stepCount < 24) {
                lineWidth = 3;
                width = this.northSprite.width / lineWidth;
                offsetX = this.northSprite.width / 2 - width / 2;
            // Half of the width
            } else if (this.stepCount < 27) {
                lineWidth = 2;
                width = this.northSprite.width / lineWidth;
                offsetX = this.northSprite.width / 2 - width / 2;
            // Full width
            } else {
                width = this.northSprite.width;
                offsetX = 0;
            }
            // Draw the north sprite
            painter.drawRegion(
                this.northSprite.getImage(),
                offsetX,
                0,
                width,
                this.northSprite.height,
                0,
                Globals.sharedCache.offsetX + this.x,
                Globals.sharedCache.offsetY + this.y,
                3
            );

            // And now the same logic for the south sprite
            if (this.stepCount < 24) {
                width = this.southSprite.width / lineWidth;
                offsetX = this.southSprite.width / 2 - width / 2;
            } else if (this.stepCount < 27) {
                width = this.southSprite.width / lineWidth;
                offsetX = this.southSprite.width / 2 - width / 2;
            } else {
                width = this.southSprite.width;
                offsetX = 0;
            }
            // Draw the south sprite at the saved position
            painter.drawRegion(
                this.southSprite.getImage(),
                offsetX,
                0,
                width,
                this.southSprite.height,
                0,
                Globals.sharedCache.offsetX + this.savedX,
                Globals.sharedCache.offsetY + this.savedY,
                3
            );
        }
    }

    private void drawFront(Painter painter) {
        // The north body frame stays visible until stepCount passes maxAttempts, while shots keep
        // drawing with their stepCount as frame.
        if (this.stepCount <= this.maxAttempts) {
            this.northSprite.draw(0, this.x, this.y, 0, 3, painter);
        }

        // And the shot graphics
        for (int shotIndex = 0; shotIndex < this.shots.size(); ++shotIndex) {
            MovingEntity shot = (MovingEntity) this.shots.get(shotIndex);
            this.northSprite.draw(shot.stepCount, shot.posX, shot.posY, 0, 3, painter);
        }
    }

    private void drawMarkers2(Painter painter) {
        // Four marks whose frames and offsets depend on the cell width
        if (this.cellWidth == 0) {
            this.northSprite.drawDirected(4, this.x - (this.priority << 2), (this.y + 14) - 4 - 8, this.direction, 33, painter);
            this.northSprite.drawDirected(4, this.x + (this.priority << 2), (this.y + 14) - 2 - 8, this.direction, 33, painter);
            this.northSprite.drawDirected(5, this.x + (this.priority << 3),  (this.y + 14) - 8, this.direction, 33, painter);
            this.northSprite.drawDirected(5, this.x + this.priority * 12, (this.y + 14) + 2 - 8, this.direction, 33, painter);
        } else if (this.cellWidth == 1) {
            this.northSprite.drawDirected(2, this.x - this.priority * 5, (this.y - 6) - 24, this.direction, 33, painter);
            this.northSprite.drawDirected(2, this.x + this.priority * 5, (this.y - 3) - 16, this.direction, 33, painter);
            this.northSprite.drawDirected(3, this.x + this.priority * 15, (this.y + 2) - 10, this.direction, 33, painter);
            this.northSprite.drawDirected(3, this.x + this.priority * 25, (this.y + 13) - 10, this.direction, 33, painter);
        } else if (this.cellWidth == 2) {
            // Same positions as cellWidth 1 (y-30, y-19, y-8, y+3), but every mark uses frame 0.
            this.northSprite.drawDirected(0, this.x - this.priority * 5, (this.y - 6) - 24, this.direction, 33, painter);
            this.northSprite.drawDirected(0, this.x + this.priority * 5, (this.y - 3) - 6 - 10, this.direction, 33, painter);
            this.northSprite.drawDirected(0, this.x + this.priority * 15, (this.y + 2) - 10, this.direction, 33, painter);
            this.northSprite.drawDirected(0, this.x + this.priority * 25, (this.y + 13) - 10, this.direction, 33, painter);
        }

        // Short animation next to the owner
        if (this.stepCount >= 10 && this.stepCount < 14 && !this.isTargetGone(1)) {
            this.southSprite.drawDirected(2 + (this.stepCount - 10) / 2, this.owner.ownerX + this.priority * 20, this.owner.ownerY - 50, this.direction, 3, painter);
        }
    }

    private void drawReversed(Painter painter) {
            // Draw the shots
            for (int shotIndex = this.shots.size() - 1; shotIndex >= 0; --shotIndex) {
                MovingEntity shot = (MovingEntity) this.shots.get(shotIndex);
                this.northSprite.draw(
                    shot.ammo,
                    shot.posX,
                    shot.posY,
                    this.direction,
                    33,
                    painter
                );
            }

    }

    private void drawBadges(Painter painter) {
        int cursorDirection = 0;

        // The start marker faces direction 2 only while the target is present and the owner is in
        // state 2; otherwise it uses 0.
        if (!this.isTargetGone(1) && this.owner.ownerState == 2) {
            cursorDirection = 2;
        }

        if (this.stepCount < 6) {
            // Steps 0 to 5 give frames 0, 0, 1, 1, 2, 2, wrapped by frameCount, drawn 10*priority
            // behind x.
            southSprite.drawDirected(this.stepCount / 2 % southSprite.frameCount, this.x - 10 * this.priority, this.y, cursorDirection, 3, painter);
        }

        // Draw the shots in reverse order
        for (int shotIndex = this.shots.size() - 1; shotIndex >= 0; --shotIndex) {
            Bullet shot = (Bullet) this.shots.get(shotIndex);
            // Each shot advances one frame every two ticks, e.g. ticks 9 with 4 frames gives 4 % 4
            // = 0.
            this.northSprite.draw(shot.ticks / 2 % northSprite.frameCount, shot.x, shot.y, this.direction, 3, painter);
        }
    }

    private void drawTop(Painter painter) {
            // Draw the shots
            for (int shotIndex = 0; shotIndex < this.shots.size(); shotIndex++) {
                MovingEntity shot = (MovingEntity) this.shots.get(shotIndex);
                // Shots cycle through frames 2, 3 and 4 as their stepCount rises.
                this.northSprite.draw(2 + shot.stepCount % 3, shot.posX, shot.posY, this.direction, 33, painter);
            }
    }

    private void drawSmall(Painter painter) {
            // Draw the particles at a tenth of their coordinates
            for (int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
                MovingEntity particle = (MovingEntity) this.particles.get(particleIndex);
                // Particle positions are stored at ten times screen scale. Integer division
                // truncates toward zero, so 157 draws at 15 and -157 at -15.
                this.southSprite.draw(particle.stepCount % southSprite.frameCount, particle.posX / 10, particle.posY / 10, 0, 33, painter);
            }

            // Opening frames
            if (this.stepCount <= 2) {
                this.northSprite.draw(this.stepCount, this.x, this.y, 0, 33, painter);
            }
            // The same frames played backwards
            if (this.stepCount >= 10 && this.stepCount <= 12) {
                // Steps 10, 11 and 12 map to frames 2, 1 and 0, reversing the opening.
                this.northSprite.draw(12 - this.stepCount, this.x, this.y, 0, 33, painter);
            }
    }

    private void drawTimedEffects(Painter painter) {
        // Three short windows, each drawn at the owner's position
        if (this.stepCount > 2 && this.stepCount < 5) {
            this.northSprite.draw(this.stepCount - 3, this.owner.ownerX, this.owner.ownerY - 10, this.direction, 33, painter);
        } else if (this.stepCount > 12 && this.stepCount < 15) {
            this.northSprite.draw(this.stepCount - 13, this.owner.ownerX, this.owner.ownerY - 10, this.direction, 33, painter);
        } else if (this.stepCount > 18 && this.stepCount < 21) {
            this.northSprite.draw(this.stepCount - 19, this.owner.ownerX, this.owner.ownerY - 10, this.direction, 33, painter);
        }
    }
}
