/*
 * Renders one attack or effect animation per frame for an agent that inherits its position, step
 * counter and sprite set from SteeringAgent. The paint method branches on tickCount, which acts
 * here as a fixed effect-type selector rather than a running count, and each branch derives a
 * frame index from stepCounter, speedTier, variant, spanX or per-projectile fields, then draws
 * from up to four sprite nodes (nodeNorth, nodeEast, nodeSouth, nodeWest). Projectile state lives
 * in the bullets list, whose element type depends on the selected branch. paint only reads this
 * state, apart from spanX in two branches, so whatever advances stepCounter and fills bullets must
 * run before it each frame.
 */
package game18;

/**
 * Holds the effect-specific data (projectile lists, frame tables, color tables, a target actor)
 * that the inherited steering state alone cannot express; the same instance shape serves every
 * effect type, and each branch of paint uses only the fields it needs.
 */
public final class AttackPattern extends SteeringAgent {
    /**
     * Sub-type within an effect; depending on the branch it picks a sprite row, caps a frame
     * index, or switches extra layers on or off. It starts at 0, which matches no special-case
     * test in paint.
     */
    private byte variant = 0;
    /**
     * Live projectiles or segments drawn by the effect. Depending on the branch the elements are
     * cast to MovingEntity, Bullet or Hitbox, so the list must be filled with the type the current
     * tickCount expects; a wrong type makes the cast throw, and the catch in paint then abandons
     * the rest of that frame.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Secondary moving entities; in paint they are drawn only by the tickCount 54 branch, and only
     * when nodeEast is not null.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * Frame phase shift added to the step-derived frame in several branches; in the tickCount 161
     * branch it instead shortens the opening phase, and in the 20 branch it is passed where other
     * branches pass facing.
     */
    private int difficultyOffset = 0;
    /**
     * Row of frameSequences used by the tickCount 161 branch during its second phase; it must be a
     * valid row index while that phase runs.
     */
    private int index = 0;
    /**
     * Length, in steps, of the second phase of the tickCount 161 branch; the phase covers steps
     * from 20 - difficultyOffset up to, but not including, 20 + count - difficultyOffset.
     */
    private int count;
    /**
     * Actor that several branches draw relative to (its x, y and height); only the 101, 130 and
     * 131 branches check it for null before use.
     */
    private Actor target;
    /**
     * When false, the tickCount 22 branch stops drawing the main body but keeps drawing its
     * projectiles.
     */
    private boolean active = true;
    /**
     * Per-step table indexed by stepCounter (or entity ticks). Depending on the branch its values
     * are frame numbers, colors (tickCount 121) or, when negative, a marker meaning draw nothing
     * this step.
     */
    private int[] frameSequence;
    /**
     * Table of tables: in the 136 branch each row lists frames layered at one step, in the 161
     * branch one row chosen by index gives the frame sequence of the second phase.
     */
    private int[][] frameSequences;
    /**
     * Per-step vertical lift used by the tickCount 127 branch; the value at stepCounter is
     * subtracted from posY, and past the end of the table no lift applies.
     */
    private int[] chain;
    /**
     * Color table: branches 30 and 85 pick a color per pair of segments, branches 154 and 155
     * cycle through it once per step.
     */
    private int[] colors;

    /**
     * Draws exactly one effect type per call; most branches end with return, while those that
     * break out of the switch fall to the end of the method after drawing nothing or only part of
     * the picture, which is the intended quiet outcome for out-of-phase steps.
     */
    public final void paint(Canvas2D g) {
        // Every branch sits inside one try so that any runtime failure (bad cast, null sprite,
        // index past a table, division by a zero speedTier or frame count) ends this frame's
        // drawing without propagating to the caller.
        try {
            // tickCount is never changed here, so the same instance always takes the same branch;
            // several values share branches where their drawing is identical.
            switch (this.tickCount) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 8:
                case 10:
                case 12:
                case 18:
                case 24:
                case 28:
                case 34:
                case 36:
                case 41:
                case 42:
                case 53:
                case 55:
                case 57:
                case 61:
                case 71:
                case 77:
                case 80:
                case 81:
                case 86:
                case 89:
                case 90:
                case 114:
                case 118:
                case 135:
                case 143:
                case 150:
                case 171:
                    // Frame = stepCounter / speedTier % frameCount, so each frame is held for
                    // speedTier steps and the loop wraps. Example: speedTier 2 and 4 frames give
                    // frames 0,0,1,1,2,2,3,3 for steps 0 to 7 and frame 0 again at step 8.
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 2:
                    // A short flash above the body for the first four steps: stepCounter / 2 gives
                    // frames 0,0,1,1, drawn 5 units higher than the main sprite.
                    if (this.stepCounter < 4) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY - 5, 0, 3, g);
                    }
                    // nodeEast is drawn every step with stepCounter used directly as the frame, so
                    // this branch relies on stepCounter staying below nodeEast's frame count.
                    this.nodeEast.draw(this.stepCounter, this.posX, this.posY, 0, 33, g);
                    return;
                case 6:
                    // Only variant 3 draws its projectiles here; positions are divided by 100, so
                    // this branch keeps posX, posY and entity positions in hundredths of a unit.
                    if (this.variant == 3) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            // Row-major frame selection: cooldown picks the row and the entity's
                            // ticks cycle within it. Example: frameStride 4, cooldown 2, ticks 7
                            // gives 2*4 + 7%4 = 11.
                            this.nodeSouth.drawFlipped(this.cooldown * this.nodeNorth.frameStride + entity.ticks % this.nodeNorth.frameStride, entity.posX / 100,
                                    entity.posY / 100, 0, 3, g);
                        }
                    }
                    // The body uses the same row layout as the projectiles, with the animation
                    // phase from stepCounter / speedTier instead of per-entity ticks.
                    this.nodeNorth.drawFlipped(this.cooldown * this.nodeNorth.frameStride + this.stepCounter / this.speedTier % this.nodeNorth.frameStride, this.posX / 100,
                            this.posY / 100, this.facing, 3, g);
                    if (this.nodeEast != null) {
                        // A random frame of nodeEast is laid over the body each paint, giving a
                        // flicker rather than a sequenced animation.
                        this.nodeEast.draw(Trig.randomBelow(this.nodeEast.frameCount), this.posX / 100, this.posY / 100, this.facing, 3, g);
                        return;
                    }
                    break;
                case 7:
                    // Here bullets holds Bullet elements, and each one is drawn through spawnRing
                    // with its own frameIndex and position.
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Bullet bullet = (Bullet) this.bullets.get(i);
                        this.spawnRing(g, this.nodeNorth, bullet.frameIndex, bullet.positionX, bullet.positionY);
                    }
                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same frame timing as the first group of types, differing only in passing 33
                    // instead of 3 as the fifth argument.
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 11:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        (entity = (MovingEntity) this.bullets.get(i)).sprite
                                .draw(entity.ticks / this.speedTier % entity.sprite.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 13:
                    // Projectiles are drawn before the body so the body appears over them; the
                    // projectile layer is skipped entirely when nodeEast is null.
                    if (this.nodeEast != null) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeEast.draw(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                    }
                    // The body and its overlay stop drawing once stepCounter passes turnLimit,
                    // while projectiles keep drawing.
                    if (this.stepCounter <= this.turnLimit) {
                        // difficultyOffset shifts the starting frame: with speedTier 1, 6 frames
                        // and offset 2, step 0 shows frame 2 and step 4 wraps to frame 0.
                        this.nodeNorth.draw((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                        if (this.nodeSouth != null) {
                            this.nodeSouth.draw(this.stepCounter % this.nodeSouth.frameCount, this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                    }
                    break;
                case 14:
                    // Only the first four steps draw anything; after that the branch breaks and
                    // the effect is invisible.
                    if (this.stepCounter < 4) {
                        this.nodeNorth.draw(this.stepCounter / this.speedTier, this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 16:
                    // Row comes from cooldown, column from the absolute value of variant, so
                    // negative variants reuse the same column as their positive counterparts.
                    this.nodeNorth.drawFlipped(this.cooldown * this.nodeNorth.frameStride + Trig.abs(this.variant), this.posX, this.posY, this.facing, 3, g);
                    return;
                case 17:
                    {
                        // Frame ramps up with the step, holds at 2, then runs back down after
                        // turnLimit.
                        int frame = this.stepCounter;
                        if (this.stepCounter >= this.turnLimit) {
                            // Countdown one frame every three steps: with turnLimit 10, steps
                            // 10-12 give frame 2, 13-15 frame 1, 16-18 frame 0.
                            frame = 2 - (this.stepCounter - this.turnLimit) / 3;
                        } else if (frame > 2) {
                            frame = 2;
                        }
                        this.nodeNorth.draw(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 19:
                    // The opening animation plays for steps 0 to 5 only, while nodeEast takes over
                    // from step 2.
                    if (this.stepCounter < 6) {
                        this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    }
                    if (this.stepCounter > 1) {
                        this.nodeEast.draw((this.stepCounter - 2 / this.speedTier) % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 20:
                    // difficultyOffset is passed in the slot where other branches pass facing, so
                    // it sets the sprite orientation for this type.
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.difficultyOffset, 3, g);
                    return;
                case 21:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // entity.life is used directly as the frame index, so each projectile's
                        // life value must stay within nodeNorth's frames.
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    // A launch animation on nodeEast plays for the first six steps, drawn after
                    // the projectiles.
                    if (this.stepCounter < 6) {
                        this.nodeEast.draw(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 22:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeEast.draw(entity.ticks / this.speedTier % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    // Projectiles keep drawing even after active turns false; only the body is
                    // hidden.
                    if (this.active) {
                        this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 23:
                    // boundsTop and boundsRight are passed as the drawing coordinates, so in this
                    // branch they hold a second anchor point separate from posX and posY.
                    if (this.stepCounter < 6) {
                        this.nodeSouth.draw((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeSouth.frameCount, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    if (this.stepCounter <= this.turnLimit) {
                        // Both the launcher and the body share the same difficultyOffset phase
                        // shift.
                        this.nodeNorth.draw((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeEast.draw(entity.ticks / this.speedTier % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 25:
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    // Variants other than 1, 2 and 3 show only the body; variant 2 additionally
                    // draws its projectiles.
                    if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
                        break;
                    }
                    if (this.stepCounter < 4) {
                        // The muzzle flash uses boundsTop as x but the body's own posY as y.
                        this.nodeEast.draw(this.stepCounter % this.nodeEast.frameCount, this.boundsTop, this.posY, this.facing, 3, g);
                    }
                    if (this.variant == 2) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeSouth.draw(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                        return;
                    }
                    break;
                case 26:
                    // Two layers: the current entry of frameSequence and, one step behind, the
                    // previous entry drawn with facing swapped between 0 and 2.
                    if (this.stepCounter < this.frameSequence.length) {
                        this.nodeNorth.draw(this.frameSequence[this.stepCounter], this.posX, this.posY, this.facing, 33, g);
                    }
                    // The trailing layer is drawn for steps 1 through frameSequence.length, so at
                    // the last step only the lagging mirrored frame remains.
                    if (this.stepCounter > 0 && this.stepCounter < this.frameSequence.length + 1) {
                        this.nodeNorth.draw(this.frameSequence[this.stepCounter - 1], this.posX, this.posY, this.facing == 0 ? 2 : 0, 33, g);
                        return;
                    }
                    break;
                case 27:
                    if (this.stepCounter <= this.turnLimit) {
                        int frame;
                        // Frame grows every two steps but is capped at variant, so variant also
                        // sets how far the animation opens; variant 2 gives frames
                        // 0,0,1,1,2,2,2,...
                        if ((frame = this.stepCounter / 2) > this.variant) {
                            frame = this.variant;
                        }
                        this.nodeNorth.draw(frame, this.posX, this.posY, this.facing, 3, g);
                    }
                    // Only variant 2 draws the projectile layer for this type.
                    if (this.variant == 2) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeEast.draw(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                        return;
                    }
                    break;
                case 29:
                    // Steps 0 to 3 draw nodeNorth frames 0,0,1,1 at the second anchor point
                    // (boundsTop, boundsRight).
                    if (this.stepCounter >= 0 && this.stepCounter < 4) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    // The single-frame nodeEast body is shown strictly between step 1 and
                    // turnLimit.
                    if (this.stepCounter < this.turnLimit && this.stepCounter > 1) {
                        this.nodeEast.draw(0, this.posX, this.posY, this.facing, 3, g);
                    }
                    // Projectiles are drawn on every step, regardless of the phase checks above.
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.draw(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 30:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Hitbox hitbox;
                        // Null entries are skipped, so bullets may contain gaps without stopping
                        // the loop.
                        if ((hitbox = (Hitbox) this.bullets.get(i)) != null) {
                            int color = 0;
                            // Two consecutive segments share one color: segments 0 and 1 use
                            // colors[0], 2 and 3 use colors[1], and any segment beyond the table
                            // falls back to color 0.
                            if (i / 2 < this.colors.length) {
                                color = this.colors[i / 2];
                            }
                            g.setColor(color);
                            // Hitbox coordinates are stored in thousandths, so dividing by 1000
                            // converts them to drawing units; 12500 becomes 12.
                            g.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000, hitbox.bottom / 1000);
                            // Active segments get a second line shifted one unit right, making
                            // them two units wide.
                            if (hitbox.active) {
                                g.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
                                        hitbox.bottom / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // spriteX picks the sprite: 1 uses nodeNorth advancing every two ticks, 0
                        // uses nodeEast offset by life; any other value draws nothing.
                        if ((entity = (MovingEntity) this.bullets.get(i)).spriteX == 1) {
                            this.nodeNorth.drawFlipped(entity.ticks / 2 % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 33, g);
                        } else if (entity.spriteX == 0) {
                            this.nodeEast.drawFlipped((entity.life + entity.ticks / 2) % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3,
                                    g);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The whole projectile pass is skipped when nodeNorth has no frames, which
                        // also avoids the modulo by zero.
                        if (this.nodeNorth.frameCount != 0) {
                            if (entity.spriteX == 1) {
                                // For spriteX 1 the frame is counted down from frameCount, so the
                                // nodeNorth animation runs in reverse compared with the 31 branch.
                                this.nodeNorth.drawFlipped(this.nodeNorth.frameCount - entity.ticks / 2 % this.nodeNorth.frameCount, entity.posX, entity.posY,
                                        0, 33, g);
                            } else if (entity.spriteX == 0) {
                                this.nodeEast.drawFlipped((entity.life + entity.ticks / 2) % this.nodeEast.frameCount, entity.posX, entity.posY, 0,
                                        3, g);
                            }
                        }
                    }
                    return;
                case 35:
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 37:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.draw(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    // Launcher frames 0,0,1,1,2,2 play at the second anchor point during steps 0
                    // to 5.
                    if (this.stepCounter >= 0 && this.stepCounter < 6) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    if (this.stepCounter < this.turnLimit && this.stepCounter > 1) {
                        int frame;
                        // The body frame climbs every two steps and holds at 2 until turnLimit.
                        if ((frame = this.stepCounter / 2) > 2) {
                            frame = 2;
                        }
                        this.nodeEast.draw(frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 39:
                    {
                        int frame;
                        // After the first three steps the frame flickers randomly between 2 and 3
                        // when Trig.randomBelow(2) yields 0 or 1.
                        if ((frame = this.stepCounter) > 2) {
                            frame = 2 + Trig.randomBelow(2);
                        }
                        this.nodeNorth.draw(frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                case 40:
                    // On even steps the whole beam is drawn; odd steps draw only the body frame 3,
                    // producing a blink.
                    if (this.stepCounter % 2 == 0) {
                        this.nodeEast.draw(0, this.posX, this.posY + 12, this.facing, 3, g);
                    }
                    this.nodeNorth.draw(3, this.posX, this.posY, this.facing, 3, g);
                    if (this.stepCounter % 2 == 0) {
                        if (this.variant != 1 && this.variant != 2) {
                            // The beam origin moves 14 units down per step from posY + 12; at step
                            // 4 it sits at posY + 68.
                            this.nodeSouth.drawFlipped(0, this.posX, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                            return;
                        }
                        // Variants 1 and 2 split the beam into two columns 12 units either side of
                        // posX; variant 2 uses frame 1 for the right column.
                        this.nodeSouth.drawFlipped(0, this.posX - 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                        if (this.variant == 2) {
                            this.nodeSouth.drawFlipped(1, this.posX + 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                            return;
                        }
                        this.nodeSouth.drawFlipped(0, this.posX + 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // The body blinks during steps 0 to 5, hidden whenever stepCounter % 3 == 2,
                    // and stays solid from step 6.
                    if (this.stepCounter % 3 <= 1 || this.stepCounter >= 6) {
                        this.nodeNorth.draw(0, this.posX, this.posY, this.facing, 33, g);
                    }
                    if (this.stepCounter >= 2 && this.stepCounter <= 7) {
                        // nodeEast plays frames 0 for steps 2-4 and 1 for steps 5-7, 5 units below
                        // the body.
                        this.nodeEast.draw((this.stepCounter - 2) / 3, this.posX, this.posY + 5, this.facing, 33, g);
                        return;
                    }
                    break;
                case 47:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.ticks / this.speedTier % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 48:
                case 50:
                    if (this.stepCounter < 10) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities with life below 2 use the nodeEast look and the rest use the
                        // nodeSouth look, both animated every two ticks.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.draw(entity.ticks / 2 % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.draw(entity.ticks / 2 % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 49:
                    // The whole effect is drawn through spawnRing, with spanX passed in the slot
                    // that the 7 branch fills with a bullet's frameIndex.
                    this.spawnRing(g, this.nodeNorth, this.spanX, this.posX, this.posY);
                    return;
                case 51:
                    // Both layers exist only before turnLimit; nodeNorth adds a random frame on
                    // top and is skipped when null.
                    if (this.stepCounter < this.turnLimit) {
                        this.nodeEast.draw(this.stepCounter % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        if (this.nodeNorth != null) {
                            this.nodeNorth.draw(Trig.randomBelow(this.nodeNorth.frameCount), this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Variants 1, 3, 10, 11 and 12 show a fixed frame 3 for every projectile;
                        // the others choose a row of the sprite grid.
                        if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11 && this.variant != 12) {
                            if (this.variant >= 4 && this.variant <= 7) {
                                // Variants 4 to 7 share one row chosen by spanX; with frameStride
                                // 3 and spanX 2 a projectile at tick 5 shows frame 6 + 2 = 8.
                                this.nodeNorth.drawFlipped(this.spanX * this.nodeNorth.frameStride + entity.ticks % this.nodeNorth.frameStride, entity.posX,
                                        entity.posY, this.facing, 3, g);
                            } else if (this.variant == 8) {
                                // Variant 8 alternates rows 2 and 3 by projectile index, so
                                // neighbouring projectiles look different.
                                this.nodeNorth.drawFlipped((2 + i % 2) * this.nodeNorth.frameStride + entity.ticks % this.nodeNorth.frameStride, entity.posX,
                                        entity.posY, this.facing, 3, g);
                            } else if (this.variant == 9) {
                                // Variant 9 does the same alternation but starting from row spanX.
                                this.nodeNorth.drawFlipped((this.spanX + i % 2) * this.nodeNorth.frameStride + entity.ticks % this.nodeNorth.frameStride,
                                        entity.posX, entity.posY, this.facing, 3, g);
                            } else {
                                this.nodeNorth.draw(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                            }
                        } else {
                            this.nodeNorth.draw(3, entity.posX, entity.posY, this.facing, 3, g);
                        }
                    }
                    // extraSprites are drawn only when nodeEast exists, every two ticks per frame.
                    if (this.nodeEast != null) {
                        for (int i = 0; i < this.extraSprites.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.extraSprites.get(i);
                            this.nodeEast.draw(entity.ticks / 2 % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 33, g);
                        }
                        return;
                    }
                    break;
                case 56:
                    // For steps 0 to 2 the effect shows frames 0, 1, 2 at (minX, minY).
                    if (this.stepCounter < 3) {
                        this.nodeNorth.draw(this.stepCounter, this.minX, this.minY, this.facing, 33, g);
                        return;
                    }
                    // From step 3 the frames run back down at posX, posY: step 3 gives 2, step 4
                    // gives 1, step 5 gives 0, so this branch expects stepCounter to stop at 5.
                    this.nodeNorth.draw(5 - this.stepCounter, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 59:
                case 107:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Each projectile's life value is its frame, with no sequence from
                        // stepCounter.
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 60:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    // Variant 2 lets the nodeEast animation run its full length, while other
                    // variants cut it after six steps.
                    if (this.variant == 2) {
                        if (this.stepCounter < this.nodeEast.frameCount) {
                            this.nodeEast.draw(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                        break;
                    }
                    if (this.stepCounter < 6) {
                        this.nodeEast.draw(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        int frame = (entity = (MovingEntity) this.bullets.get(i)).life;
                        // In the last steps (stepCounter above turnLimit - 4) every projectile
                        // shifts three frames ahead, e.g. life 1 becomes frame 4.
                        if (this.stepCounter > this.turnLimit - 4) {
                            frame += 3;
                        }
                        this.nodeNorth.draw(frame, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 63:
                    // Drawing for this type is delegated entirely to drawSelection.
                    this.drawSelection(g);
                    return;
                case 64:
                    // The same frame is drawn twice, once with 0 and once with 2 in the
                    // orientation slot, overlaying a mirrored pair.
                    this.nodeNorth.draw(this.stepCounter / this.speedTier, this.posX, this.posY, 0, 3, g);
                    this.nodeNorth.draw(this.stepCounter / this.speedTier, this.posX, this.posY, 2, 3, g);
                    return;
                case 66:
                    {
                        int frame = 0;
                        // Frame 1 for the first two steps, frame 0 in the middle, then a ramp near
                        // turnLimit.
                        if (this.stepCounter < 2) {
                            frame = 1;
                        } else if (this.stepCounter > this.turnLimit - 4) {
                            // With turnLimit 20: steps 17 and 18 give 2 - 1 = 1, steps 19 and 20
                            // give 2 - 0 = 2.
                            frame = 2 - (this.turnLimit - this.stepCounter) / 2;
                        }
                        // Each variant owns a row of three frames, so variant 2 uses frames 6 to
                        // 8.
                        this.nodeNorth.drawFlipped(this.variant * 3 + frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                case 69:
                case 70:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectiles are anchored to the target: x is the target's x and
                        // entity.posY serves as a vertical offset from the target's y.
                        this.nodeNorth.draw(entity.life, this.target.x, this.target.y + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 72:
                    this.nodeNorth.draw(Trig.abs(this.variant), this.posX, this.posY, this.facing, 3, g);
                    return;
                case 73:
                    // The 73 and 74 types draw the same line from the agent to (minX, minY) and
                    // differ only in the color value passed.
                    g.setColor(0);
                    g.drawLine(this.posX, this.posY, this.minX, this.minY);
                    return;
                case 74:
                    g.setColor(-1);
                    g.drawLine(this.posX, this.posY, this.minX, this.minY);
                    return;
                case 75:
                case 78:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // life 0 selects nodeEast and any other life selects nodeSouth for each
                        // projectile.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life == 0) {
                            this.nodeEast.draw(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.draw(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    // The body flickers between frames 0 and 1 every two steps until ten steps
                    // past turnLimit.
                    if (this.stepCounter < this.turnLimit + 10) {
                        this.nodeNorth.draw(this.stepCounter / 2 % 2, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    break;
                case 76:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Same split as the 75 branch but with nodeNorth for life 0 and nodeEast
                        // otherwise, and no body layer.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life == 0) {
                            this.nodeNorth.draw(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeEast.draw(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 79:
                    // Odd steps up to 6 draw nothing, so the sprite blinks three times and then
                    // stays visible from step 7.
                    if (this.stepCounter <= 6 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    this.nodeNorth.draw(this.spanX, this.posX, this.posY, 0, 3, g);
                    return;
                case 82:
                    // nodeEast runs three frames ahead of the step-derived phase; nodeNorth
                    // overlays only during the first four steps.
                    this.nodeEast.draw((this.stepCounter / this.speedTier + 3) % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 33, g);
                    if (this.stepCounter < 4) {
                        this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 83:
                    if (this.stepCounter < 6) {
                        // The hit flash is placed at half the target's height above its y.
                        this.nodeEast.draw(this.stepCounter, this.target.x, this.target.y - this.target.height / 2, this.facing, 3,
                                g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Like the 69 branch, entity.posY is an offset from the target's y and
                        // entity.life is the frame.
                        this.nodeNorth.draw(entity.life, this.target.x, this.target.y + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 84:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // entity.spriteX fills the orientation slot, so each projectile carries
                        // its own orientation.
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, entity.spriteX, 3, g);
                    }
                    return;
                case 85:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Hitbox hitbox;
                        if ((hitbox = (Hitbox) this.bullets.get(i)) != null) {
                            // Each segment changes look with its counter: below 4 it is a
                            // nodeNorth sprite, 4 to 7 a nodeEast sprite, and from 8 a colored
                            // line as in the 30 branch.
                            if (hitbox.counter < 4) {
                                this.nodeNorth.draw(hitbox.steps % this.nodeNorth.frameCount, hitbox.left / 1000, hitbox.top / 1000, 0, 3, g);
                            } else if (hitbox.counter < 8) {
                                this.nodeEast.draw(hitbox.steps % this.nodeEast.frameCount, hitbox.left / 1000, hitbox.top / 1000, 0, 3, g);
                            } else {
                                int color = 0;
                                if (i / 2 < this.colors.length) {
                                    color = this.colors[i / 2];
                                }
                                g.setColor(color);
                                g.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000, hitbox.bottom / 1000);
                                if (hitbox.active) {
                                    g.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
                                            hitbox.bottom / 1000);
                                }
                            }
                        }
                    }
                    return;
                case 87:
                    // Always the third frame of the variant's three-frame row, with
                    // hundredths-scaled position.
                    this.nodeNorth.draw(this.variant * 3 + 2, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    return;
                case 88:
                    // Frames are cut directly from nodeNorth's image: the source x is frame *
                    // width, so frame 3 with width 20 starts at x 60.
                    if (this.stepCounter < this.frameSequence.length && this.nodeNorth.getImage() != null) {
                        g.drawRegion(this.nodeNorth.getImage(), this.frameSequence[this.stepCounter] * this.nodeNorth.width, 0, this.nodeNorth.width,
                                this.nodeNorth.height, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    // Steps past the end of frameSequence draw nothing.
                    if (this.stepCounter < this.frameSequence.length) {
                        this.nodeNorth.draw(this.frameSequence[this.stepCounter], this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 93:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 96:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Bullet bullet = (Bullet) this.bullets.get(i);
                        // All bullets share one three-frame cycle advancing every three steps,
                        // ignoring their own ticks.
                        this.nodeNorth.draw(this.stepCounter / 3 % 3, bullet.positionX, bullet.positionY, 0, 3, g);
                    }
                    return;
                case 97:
                    // Odd steps show nodeEast frame 0 and even steps nodeNorth frame 0.
                    if (this.stepCounter % 2 == 1) {
                        this.nodeEast.draw(0, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.draw(0, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 98:
                    if (this.stepCounter < 12) {
                        // The opening animation runs frames 0 to 3, three steps each, for the
                        // first twelve steps.
                        this.nodeNorth.drawFlipped(this.stepCounter / 3, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectiles cycle through a fixed five frames by their ticks, not by the
                        // sprite's frame count.
                        this.nodeEast.draw(entity.ticks % 5, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 99:
                    if (this.stepCounter < 8) {
                        // Both layers share frames 0 to 3 at two steps each during the first eight
                        // steps.
                        this.nodeEast.drawFlipped(this.stepCounter / 2, this.posX, this.posY, 0, 33, g);
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.draw(entity.ticks % 5, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 101:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The target is checked per projectile; with no target, no projectile is
                        // drawn.
                        if (this.target != null) {
                            // entity.ticks is used as the frame directly and the entity position
                            // is an offset from the target.
                            this.nodeNorth.draw(entity.ticks, this.target.x + entity.posX, this.target.y + entity.posY, 0,
                                    3, g);
                        }
                    }
                    return;
                case 102:
                    // Three phases: frames from nodeNorth for steps 0-9, a three-frame nodeEast
                    // loop for steps 10-25, then a two-frame loop on frames 3 and 4.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.draw(this.stepCounter / 2 % this.nodeNorth.frameCount, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    if (this.stepCounter < 26) {
                        this.nodeEast.draw(this.stepCounter / 2 % 3, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    // At step 26 the frame is 3 + 13 % 2 = 4, at step 28 it is 3 + 14 % 2 = 3.
                    this.nodeEast.draw(3 + this.stepCounter / 2 % 2, this.posX, this.posY, 0, 3, g);
                    return;
                case 103:
                    // Same as the 91 branch but also rejects a negative stepCounter.
                    if (this.stepCounter < this.frameSequence.length && this.stepCounter >= 0) {
                        this.nodeNorth.draw(this.frameSequence[this.stepCounter], this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 104:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // x is relative to Screen.cache.offsetX while y is used as stored, so
                        // these projectiles follow horizontal scrolling only.
                        this.nodeNorth.draw(entity.ticks, Screen.cache.offsetX + entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 105:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.life, Screen.cache.offsetX + entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 106:
                    this.nodeNorth.draw(this.stepCounter / 2 % this.nodeNorth.frameCount, this.posX, this.posY, 0, 33, g);
                    return;
                case 108:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        if ((entity = (MovingEntity) this.bullets.get(i)).spriteX != 0) {
                            // variant << 2 selects a row of four frames and life the column;
                            // spriteX chooses between nodeEast and nodeNorth.
                            this.nodeEast.drawFlipped(entity.life + (this.variant << 2), entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeNorth.drawFlipped(entity.life + (this.variant << 2), entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 109:
                    // Same timing as the first group but with 0 as the fifth argument.
                    this.nodeNorth.draw(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 0, g);
                    return;
                case 110:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // score 1 picks nodeEast with three-frame rows (variant * 3), anything
                        // else nodeNorth with four-frame rows (variant << 2).
                        if ((entity = (MovingEntity) this.bullets.get(i)).score == 1) {
                            this.nodeEast.drawFlipped(this.variant * 3 + entity.life, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeNorth.drawFlipped((this.variant << 2) + entity.life, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 111:
                    // Five copies of frame 0 are stacked upward, each one nodeNorth.height higher
                    // than the last, starting 5 units below posY.
                    for (int i = 0; i < 5; i++) {
                        // The orientation slot gets Trig.randomBelow(2) << 1, so each copy is
                        // randomly given 0 or 2, assuming randomBelow(2) returns 0 or 1.
                        this.nodeNorth.draw(0, this.posX, this.posY - i * this.nodeNorth.height + 5, Trig.randomBelow(2) << 1, 33, g);
                    }
                    this.nodeSouth.draw(this.stepCounter / 2 % this.nodeSouth.frameCount, this.posX, this.posY + 9, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectile positions are offsets from the agent's own position.
                        this.nodeEast.drawFlipped(entity.life, this.posX + entity.posX, this.posY + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 112:
                    // A four-frame row per variant, column given by spanX.
                    this.nodeNorth.drawFlipped((this.variant << 2) + this.spanX, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 113:
                    // Iterating from the end means the first entries are drawn last and therefore
                    // appear on top.
                    for (int i = this.bullets.size() - 1; i >= 0; i--) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // life selects the row, ticks / 3 the column, and positions are stored in
                        // thousandths.
                        this.nodeEast.drawFlipped(entity.life * this.nodeEast.frameStride + entity.ticks / 3 % this.nodeEast.frameStride, entity.posX / 1000,
                                entity.posY / 1000, 0, 33, g);
                    }
                    // The opening animation plays one frame per three steps until the frames run
                    // out.
                    if (this.stepCounter / 3 < this.nodeNorth.frameCount) {
                        this.nodeNorth.draw(this.stepCounter / 3, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 115:
                    this.nodeEast.draw(0, this.posX, this.posY, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 116:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 117:
                    // Only at step turnLimit - 1 does frame 1 show; at turnLimit the frame is 0
                    // again, as on every other step.
                    if (this.stepCounter > this.turnLimit - 2 && this.stepCounter <= this.turnLimit) {
                        this.nodeNorth.draw(this.turnLimit - this.stepCounter, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    this.nodeNorth.draw(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 119:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Each projectile plays frameSequence by its own ticks and disappears once
                        // its ticks reach the table's length.
                        if ((entity = (MovingEntity) this.bullets.get(i)).ticks < this.frameSequence.length) {
                            this.nodeNorth.drawFlipped(this.frameSequence[entity.ticks], entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 120:
                    if (this.stepCounter < 10) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities with life below 2 use nodeEast and the rest nodeSouth;
                        // entity.speed picks the row within each grid.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.drawFlipped(entity.speed * this.nodeEast.frameStride + entity.ticks / 2 % this.nodeEast.frameStride, entity.posX,
                                    entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawFlipped(entity.speed * this.nodeSouth.frameStride + entity.ticks / 2 % this.nodeSouth.frameStride, entity.posX,
                                    entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 121:
                    // spanX is rewritten here, during painting, as the current index into
                    // frameSequence.
                    this.spanX = this.stepCounter / 2;
                    // The index is clamped to the last entry, so after the table is exhausted the
                    // last color keeps showing; a table of 4 holds index 3 from step 6 on.
                    if (this.spanX >= this.frameSequence.length) {
                        this.spanX = this.frameSequence.length - 1;
                    }
                    // From step 10 odd steps skip the fill, so the screen flash flickers.
                    if (this.stepCounter >= 10 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    // frameSequence holds colors in this branch, and the fill covers one screen
                    // from the cached screen offset.
                    g.setColor(this.frameSequence[this.spanX]);
                    g.fillRect(Screen.cache.offsetX, Screen.cache.offsetY, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    return;
                case 122:
                    this.nodeNorth.drawFlipped(this.stepCounter / this.speedTier, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 123:
                    this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + this.stepCounter / this.speedTier, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 124:
                    // An entry of 5 draws a special two-part frame straight from the image, two 30
                    // by 21 regions taken from x 0 and x 19 and placed 15 units either side of
                    // posX.
                    if (this.frameSequence[this.stepCounter] == 5) {
                        // If the image is missing the branch draws nothing for that step.
                        if (this.nodeNorth.getImage() != null) {
                            g.drawRegion(this.nodeNorth.getImage(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                            g.drawRegion(this.nodeNorth.getImage(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                            return;
                        }
                        break;
                    }
                    this.nodeNorth.drawFlipped(this.frameSequence[this.stepCounter], this.posX, this.posY, 0, 3, g);
                    return;
                case 125:
                    {
                        int x = this.posX;
                        // The sprite shakes horizontally during steps 0-2 and 11-13 by adding
                        // Trig.randomNonZero(3) to x.
                        if (this.stepCounter < 3 || this.stepCounter > 10 && this.stepCounter < 14) {
                            x += Trig.randomNonZero(3);
                        }
                        this.nodeNorth.drawFlipped(this.frameSequence[this.stepCounter], x, this.posY, 0, 33, g);
                        return;
                    }
                case 126:
                    // The body frame pair is spanX * 2, taking the second frame of the pair unless
                    // life is 0 or 3; positions are in hundredths.
                    if (this.life != 0 && this.life != 3) {
                        this.nodeNorth.draw((this.spanX << 1) + 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    } else {
                        this.nodeNorth.draw(this.spanX << 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    }
                    // nodeEast is drawn at the second anchor point only when spanX is 1, and then
                    // always frame 0.
                    if (this.spanX == 1) {
                        this.nodeEast.draw(this.spanX / 2 % this.nodeEast.frameCount, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Bullet bullet;
                        // Bullet frameIndex 0 draws an animated nodeEast sprite, 1 a static
                        // nodeSouth frame; other values draw nothing.
                        if ((bullet = (Bullet) this.bullets.get(i)).frameIndex == 0) {
                            this.nodeEast.draw(bullet.stepCounter / 2 % this.nodeEast.frameCount, bullet.positionX, bullet.positionY, this.facing, 3, g);
                        }
                        if (bullet.frameIndex == 1) {
                            this.nodeSouth.draw(0, bullet.positionX, bullet.positionY, this.facing, 3, g);
                        }
                    }
                    return;
                case 127:
                    {
                        int y = this.posY;
                        // The chain table lifts the sprite by its entry for the current step;
                        // steps past its end use posY unchanged.
                        if (this.stepCounter < this.chain.length) {
                            y -= this.chain[this.stepCounter];
                        }
                        // Only variant % 10 values 4, 5, 6, 8 and 9 alternate between the two
                        // frames of the pair every three steps; variant 14 alternates, variant 17
                        // does not.
                        if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                            this.nodeNorth.drawFlipped((this.spanX << 1) + this.stepCounter / 3 % 2, this.posX, y, 0, 3, g);
                            return;
                        }
                        this.nodeNorth.drawFlipped(this.spanX << 1, this.posX, y, 0, 3, g);
                        return;
                    }
                case 128:
                    this.nodeNorth.draw(this.spanX << 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    return;
                case 130:
                    // Without a target nothing is drawn for this type.
                    if (this.target != null) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeNorth.drawFlipped(entity.life, this.target.x + entity.posX, this.target.y + entity.posY, 0,
                                    33, g);
                        }
                        return;
                    }
                    break;
                case 131:
                    if (this.target != null) {
                        // Frames start at 3 and advance every two steps, wrapped by frameStride,
                        // just below the target's y.
                        this.nodeNorth.drawFlipped(3 + this.stepCounter / 2 % this.nodeNorth.frameStride, this.target.x, this.target.y + 4, 0, 33,
                                g);
                        return;
                    }
                    break;
                case 132:
                    // Variant 1 picks a random one of the first three frames in its row; other
                    // variants count down from column 3 as stepCounter rises.
                    if (this.variant == 1) {
                        this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + Trig.randomBelow(3), this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + (3 - this.stepCounter), this.posX, this.posY, 0, 3, g);
                    return;
                case 133:
                    {
                        int frame = 1;
                        // Frame 1 only between step 2 and turnLimit - 3; e.g. turnLimit 10 shows
                        // frame 1 for steps 2 to 7 and frame 0 otherwise.
                        if (this.stepCounter < 2 || this.stepCounter > this.turnLimit - 3) {
                            frame = 0;
                        }
                        this.nodeNorth.draw(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 134:
                    // In the same middle window this type adds a random nodeEast frame from the
                    // variant's row, offset 38 left and 40 up.
                    if (this.stepCounter >= 2 && this.stepCounter <= this.turnLimit - 3) {
                        this.nodeNorth.draw(1, this.posX, this.posY, 0, 3, g);
                        this.nodeEast.drawFlipped(this.variant * this.nodeEast.frameStride + Trig.randomBelow(3), this.posX - 38, this.posY - 40, 0, 0,
                                g);
                        return;
                    }
                    this.nodeNorth.draw(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 136:
                    // Each step may stack several frames; the row for the step lists them in
                    // drawing order.
                    if (this.stepCounter < this.frameSequences.length) {
                        for (int i = 0; i < this.frameSequences[this.stepCounter].length; i++) {
                            this.nodeNorth.drawFlipped(this.frameSequences[this.stepCounter][i], this.posX, this.posY, 0, 3, g);
                        }
                        return;
                    }
                    break;
                case 137:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.draw(entity.ticks / 4 % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 33, g);
                    }
                    return;
                case 138:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // life << 2 chooses a row of four frames and ticks advance within it.
                        this.nodeNorth.drawFlipped((entity.life << 2) + entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing,
                                3, g);
                    }
                    return;
                case 139:
                    // A negative entry marks a step with nothing to draw.
                    if (this.frameSequence[this.stepCounter] >= 0) {
                        this.nodeNorth.drawFlipped(this.frameSequence[this.stepCounter], this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 140:
                case 167:
                    {
                        // A random start offset rotates the drawing order; with three projectiles
                        // and offset 1 the slots run 1, 2, 0, so each is still drawn once.
                        int startOffset = Trig.randomBelow(2);
                        for (int i = 0; i < this.bullets.size(); i++) {
                            int slot;
                            // The overflow wraps to slot 0, which only occurs on the last
                            // iteration when the offset is 1.
                            if ((slot = i + startOffset) >= this.bullets.size()) {
                                slot = 0;
                            }
                            MovingEntity entity;
                            if ((entity = (MovingEntity) this.bullets.get(slot)).life == 1) {
                                // spanX is rewritten per projectile: frame 3 in the last steps
                                // after turnLimit - 2, otherwise a random frame from 0 to 2.
                                if (this.stepCounter > this.turnLimit - 2) {
                                    this.spanX = 3;
                                } else {
                                    this.spanX = Trig.randomBelow(3);
                                }
                                // Projectiles with life 1 are drawn only for type 140; type 167
                                // leaves them invisible.
                                if (this.tickCount == 140) {
                                    this.nodeNorth.drawFlipped(this.spanX, entity.posX, entity.posY, 0, 33, g);
                                }
                            } else {
                                if (this.stepCounter > this.turnLimit - 2) {
                                    this.spanX = 3;
                                } else {
                                    this.spanX = Trig.randomBelow(3);
                                }
                                int dx = 0;
                                int dy = 0;
                                // Type 167 offsets the other projectiles 10 units down and 10
                                // units forward, right for facing 0 and left for facing 2.
                                if (this.tickCount == 167) {
                                    if (this.facing == 0) {
                                        dx = 10;
                                    } else if (this.facing == 2) {
                                        dx = -10;
                                    }
                                    dy = 10;
                                }
                                this.nodeEast.drawFlipped(this.spanX, entity.posX + dx, entity.posY + dy, 0, 33, g);
                            }
                        }
                        return;
                    }
                case 141:
                    // Frames 2 and 3 of each four-step cycle use drawFlipped and frames 0 and 1
                    // use drawAlt.
                    if (this.stepCounter / this.speedTier % 4 > 1) {
                        this.nodeNorth.drawFlipped(this.stepCounter / this.speedTier % 4, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.drawAlt(this.stepCounter / this.speedTier % 4, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 142:
                    if (this.stepCounter < this.frameSequence.length && this.nodeNorth.getImage() != null) {
                        // Frame 4 draws only the lower part of the cell: with height 15 the source
                        // starts at row 15 - 7 = 8 and copies 7 rows.
                        if (this.frameSequence[this.stepCounter] == 4) {
                            g.drawRegion(this.nodeNorth.getImage(), this.frameSequence[this.stepCounter] * this.nodeNorth.width,
                                    this.nodeNorth.height - this.nodeNorth.height / 2, this.nodeNorth.width, this.nodeNorth.height / 2, 0, this.posX,
                                    this.posY, 33);
                            return;
                        }
                        g.drawRegion(this.nodeNorth.getImage(), this.frameSequence[this.stepCounter] * this.nodeNorth.width, 0, this.nodeNorth.width,
                                this.nodeNorth.height, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 146:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Positions are in thousandths and projectiles loop over frames 3, 4 and
                        // 5.
                        this.nodeNorth.draw(3 + entity.ticks % 3, entity.posX / 1000, entity.posY / 1000, this.facing, 3, g);
                    }
                    return;
                case 147:
                    // Drawing for this type is delegated entirely to drawItems.
                    this.drawItems(g);
                    return;
                case 148:
                    this.nodeNorth.drawFlipped(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 149:
                    this.nodeNorth.drawFlipped(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 151:
                    this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + this.stepCounter / this.speedTier % this.nodeNorth.frameStride, this.posX, this.posY,
                            this.facing, 3, g);
                    return;
                case 152:
                    // The sequence loops with the modulo, and negative entries leave gaps in the
                    // loop.
                    if (this.frameSequence[this.stepCounter % this.frameSequence.length] >= 0) {
                        this.nodeNorth.draw(this.frameSequence[this.stepCounter % this.frameSequence.length], this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 153:
                    this.nodeNorth.draw(this.spanX, this.posX, this.posY, 0, 33, g);
                    // A random overlay frame from 0 to 3 sits 4 units above the body.
                    this.nodeEast.draw(Trig.randomBelow(4), this.posX, this.posY - 4, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Each particle shows only when randomBelow(2) returns 0, and its frame is
                        // a random column of the four-frame row chosen by life.
                        if (Trig.randomBelow(2) == 0) {
                            this.nodeSouth.drawFlipped(Trig.randomBelow(4) + (entity.life << 2), entity.posX, entity.posY, this.facing, 3,
                                    g);
                        }
                    }
                    return;
                case 154:
                    // The color advances through the colors table one entry per step.
                    g.setColor(this.colors[this.stepCounter % this.colors.length]);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        MovingEntity next;
                        if (i < this.bullets.size() - 1) {
                            next = (MovingEntity) this.bullets.get(i + 1);
                        } else {
                            next = (MovingEntity) this.bullets.get(0);
                        }
                        g.drawLine(entity.posX, entity.posY, next.posX, next.posY);
                    }
                    return;
                case 155:
                    g.setColor(this.colors[this.stepCounter % this.colors.length]);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The frame mixes each entity's ticks modulo 9 with a shared step phase.
                        this.nodeNorth.drawFlipped(entity.ticks % 9 + this.stepCounter % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 156:
                    // SharedState.currentFrame is a static value, so every agent of this type
                    // drawn in the same pass shows the same frame.
                    this.nodeNorth.draw(SharedState.currentFrame, this.posX, this.posY + this.boundsRight, this.facing, 33, g);
                    return;
                case 157:
                    // Frames 0 to 2 loop every two steps until step 10, then frames 3, 4, ... play
                    // once at two steps each.
                    if (this.stepCounter >= 10) {
                        this.nodeNorth.drawFlipped(3 + (this.stepCounter - 10) / 2, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.drawFlipped(this.stepCounter / 2 % 3, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 158:
                    // A ground sprite shows at the second anchor point, shifted 3 units against
                    // direction, for the first 35 steps.
                    if (this.stepCounter < 35) {
                        this.nodeEast.draw(0, this.boundsTop - this.direction * 3, this.boundsRight + 12, this.facing, 33, g);
                    }
                    this.nodeNorth.draw(this.stepCounter / 3 % this.nodeNorth.frameCount, this.posX, this.posY + 5, this.facing, 33, g);
                    if (this.stepCounter < 30) {
                        // A flame of random frames, 13 units against direction, rises one unit
                        // every eight steps for the first 30 steps.
                        this.nodeWest.draw(Trig.randomBelow(4), this.boundsTop - this.direction * 13, this.boundsRight + 6 - this.stepCounter / 8, this.facing,
                                3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        if (Trig.randomBelow(2) == 0) {
                            this.nodeSouth.drawFlipped(Trig.randomBelow(4) + (entity.life << 2), entity.posX, entity.posY, this.facing, 3,
                                    g);
                        }
                    }
                    return;
                case 160:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities flagged dead are skipped; the rest use the variant's row with
                        // life as the column and spriteX as orientation.
                        if (!(entity = (MovingEntity) this.bullets.get(i)).dead) {
                            this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + entity.life, entity.posX, entity.posY, entity.spriteX, 3,
                                    g);
                        }
                    }
                    return;
                case 161:
                    // Phase one shows a static frame until step 20 - difficultyOffset; phase two
                    // then plays count entries of frameSequences[index]. With offset 5 and count
                    // 4, steps 15 to 18 use entries 0 to 3 and later steps show no body.
                    if (this.stepCounter < 20 - this.difficultyOffset) {
                        this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + this.spanX, this.posX, this.posY, 0, 3, g);
                    } else if (this.stepCounter < 20 + this.count - this.difficultyOffset) {
                        this.nodeEast.drawFlipped(this.variant * this.nodeEast.frameStride + this.frameSequences[this.index][this.stepCounter - (20 - this.difficultyOffset)], this.posX,
                                this.posY, 0, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectile positions are in hundredths in this branch.
                        this.nodeNorth.drawFlipped(this.variant * this.nodeNorth.frameStride + entity.life, entity.posX / 100, entity.posY / 100, 0, 3,
                                g);
                    }
                    return;
                case 162:
                    // The main body appears only for steps 116 to 164, with positions in
                    // hundredths.
                    if (this.stepCounter > 115 && this.stepCounter < 165) {
                        this.nodeNorth.draw(this.stepCounter / 3 % this.nodeNorth.frameStride, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    }
                    if (this.stepCounter >= 20 && this.stepCounter < 25) {
                        // For steps 20 to 24 the revealed height of nodeEast grows by 15 each step
                        // (30, 45, 60, 75, 90), and from step 25 it stays at 90.
                        if (this.nodeEast.getImage() != null) {
                            g.drawRegion(this.nodeEast.getImage(), 0, 0, this.nodeEast.width, 30 + (this.stepCounter - 20) * 15, 0, this.boundsTop,
                                    this.boundsRight, 33);
                        }
                    } else if (this.stepCounter >= 25) {
                        g.drawRegion(this.nodeEast.getImage(), 0, 0, this.nodeEast.width, 90, 0, this.boundsTop, this.boundsRight, 33);
                    }
                    // nodeSouth animates every three steps, 5 units below the second anchor point,
                    // throughout the sequence.
                    this.nodeSouth.draw(this.stepCounter / 3 % this.nodeSouth.frameStride, this.boundsTop, this.boundsRight + 5, this.facing, 33, g);
                    // For the first 60 steps nodeWest shakes horizontally by
                    // Trig.randomNonZero(2).
                    if (this.stepCounter < 60) {
                        this.nodeWest.draw(0, this.posX + Trig.randomNonZero(2), this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 163:
                    // A single looping animation, one frame per three steps, drawn 6 units above
                    // the second anchor point.
                    this.nodeNorth.draw(this.stepCounter / 3 % this.nodeNorth.frameStride, this.boundsTop, this.boundsRight - 6, this.facing, 33, g);
                    return;
                // Types 164 and 166 draw nothing.
                case 164:
                    return;
                case 165:
                    // pathIndex is the frame, drawn at half the owner's height above the owner's
                    // position.
                    this.nodeNorth.draw(this.pathIndex, this.owner.x, this.owner.y - this.owner.height / 2, 0, 3, g);
                    return;
                case 166:
                    return;
                case 168:
                    // Same layout as the 120 branch, with a ten-step opening animation.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.drawFlipped(entity.speed * this.nodeEast.frameStride + entity.ticks / 2 % this.nodeEast.frameStride, entity.posX,
                                    entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawFlipped(entity.speed * this.nodeSouth.frameStride + entity.ticks / 2 % this.nodeSouth.frameStride, entity.posX,
                                    entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 169:
                    // Only the first ten steps draw, at frames 0 to 4.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 172:
                    this.nodeNorth.drawFlipped(this.stepCounter / 3, this.posX, this.posY, 0, 33, g);
                    return;
                case 173:
                    this.nodeNorth.draw(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 174:
                    // Drawn at the owner's position rather than the agent's own.
                    this.nodeNorth.draw(this.stepCounter / 2 % this.nodeNorth.frameCount, this.owner.x, this.owner.y, 0, 33, g);
                    return;
                case 175:
                    // The base layer is 83 units below posY with a random orientation each paint,
                    // and nodeSouth uses 17 as its fifth argument.
                    this.nodeWest.draw(this.stepCounter / 2 % this.nodeWest.frameCount, this.posX, this.posY + 73 + 10, Trig.randomBelow(2) << 1, 33,
                            g);
                    this.nodeSouth.draw(0, this.posX, this.posY, Trig.randomBelow(2) << 1, 17, g);
                    if (this.stepCounter % 2 == 0) {
                        this.nodeEast.draw(0, this.posX, this.posY + 12, this.facing, 3, g);
                    }
                    this.nodeNorth.draw(3, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 176:
                    // stepCounter is the frame directly, so the sprite must have a frame for every
                    // step this type runs.
                    this.nodeNorth.draw(this.stepCounter, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 177:
                    // Same blink pattern as the 79 branch.
                    if (this.stepCounter <= 6 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    this.nodeNorth.draw(this.spanX, this.posX, this.posY, 0, 3, g);
                    return;
                case 178:
                    // After step 15 an extra animation plays 50 units above (minX, minY).
                    if (this.stepCounter > 15) {
                        this.nodeNorth.draw(this.stepCounter % this.nodeNorth.frameCount, this.minX, this.minY - 50, 0, 3, g);
                    }
                    this.nodeSouth.draw(0, this.minX, this.minY, 0, 3, g);
                    this.nodeEast.draw(this.stepCounter % this.nodeEast.frameCount, this.posX, this.posY, 0, 3, g);
                    return;
                // Any tickCount without a branch draws nothing.
                default:
                    return;
            }
        } catch (Exception e) {
            // The message buffer is built but not used; only the stack trace is printed, and paint
            // returns normally.
            new StringBuffer("loi End typeeff=").append(this.tickCount);
            e.printStackTrace();
        }
    }
}
