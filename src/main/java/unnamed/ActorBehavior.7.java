/*
 * Each private method is one per-tick routine for a separate effect pattern, and they all read the
 * inherited step counters, position, velocity and reference point. They share the particles list:
 * a routine may spawn into it, then ages each entry and removes it once that routine's lifetime is
 * reached. Most routines finish by calling onEnter once stepCount reaches maxSteps, usually only
 * after particles has emptied. markers is used only by the ring pattern. timer and duration are
 * read only by the two restarting routines, which call spawnRingShots again for each new cycle
 * until the duration has passed.
 */
package unnamed;

// Per-tick update routines of the particle, marker and shot-pattern effects: spawning waves,
// rings and random shots, and updating aimed, dropping, homing and burst shots.
public final class ActorBehavior extends Chaser {
    /**
     * Picks a variant inside several routines; the values compared are 0, 1, 2, 3, 5, 11 and 12,
     * and each routine checks only its own.
     */
    private byte subMode = 0;
    /**
     * Holds Motion entries in most routines, but the two restarting routines cast its entries to
     * Shot, so it must only hold the type the active routine expects.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Ring particles that landed where questPanel.zoneAt gives 0 or 2; the same objects are also
     * in particles, so they outlive their particle entry and expire at age 8.
     */
    private ObjectList markers = new ObjectList();
    /**
     * May be null; every routine that reads its position checks for that first.
     */
    private Character target;
    /**
     * Start reference compared against MainCanvas.lastFrameTime; restarting stops once the
     * difference reaches duration.
     */
    private long timer;
    private int duration;
    /**
     * This field, count2 and count3 are passed unchanged to spawnRingShots on every restart.
     */
    private int count = 0;
    private int count2;
    private int count3;

    /**
     * On steps 2, 4 and 6 posX snaps back to startX - flag * 24, so with flag 1 the emitter jumps
     * to startX - 24. From step 7 velX grows by flag * 2 per call while it is at most 20, so with
     * flag 1 it can go 20 to 22 and then stops growing.
     */
    private void spawnWave() {
        this.posX += this.velX;
        this.posY += this.velY;
        if (stepCount == 2 || stepCount == 4 || stepCount == 6) {
            this.posX = this.startX - this.flag * 24;
        }
        if (this.stepCount >= 7 && this.velX <= 20) {
            this.velX += this.flag << 1;
        }
        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).step();
            // In mode 0 a particle's width is zeroed on its second step.
            if (this.mode == 0 && particle.stepCount == 2) {
                particle.width = 0;
            }
            if (particle.stepCount >= particle.lifeTicks) {
                this.particles.remove(particle);
                // Stepping back keeps the element that slid into the removed slot from being
                // skipped; every pruning loop below relies on this.
                i--;
            }
        }
        if (stepCount < this.maxSteps) {
            Motion particle;
            if (this.mode == 1) {
                // Mode 1 spawns pixels[stepCount] + 1 particles in a column centred on posY and
                // spaced 20 apart; a value of 2 gives y offsets -20, 0 and +20.
                for (int i = 0; i <= this.pixels[stepCount]; i++) {
                    (particle = new Motion()).x = this.posX;
                    particle.y = this.posY - this.pixels[stepCount] * 10 + i * 20;
                    // Inner particles live longer than outer ones: for 2 the middle one lives 4;
                    // for 3 the two middle ones live 4; for 4 or more index 2 lives 6 and indexes
                    // 1 and 3 live 4; all others, and every particle for values 0 or 1, live 2.
                    if (this.pixels[stepCount] >= 2) {
                        if (this.pixels[stepCount] == 2) {
                            if (i == 1) {
                                particle.lifeTicks = 4;
                            } else {
                                particle.lifeTicks = 2;
                            }
                        } else if (this.pixels[stepCount] == 3) {
                            if (i == 1 || i == 2) {
                                particle.lifeTicks = 4;
                            } else {
                                particle.lifeTicks = 2;
                            }
                        } else if (i == 2) {
                            particle.lifeTicks = 6;
                        } else if (i == 1
                                || i == 3) {
                            particle.lifeTicks = 4;
                        } else {
                            particle.lifeTicks = 2;
                        }
                    } else {
                        particle.lifeTicks = 2;
                    }

                    this.particles.add(particle);
                }
            } else if (this.pixels[stepCount] == 2) {
                (particle = new Motion()).x = this.posX;
                particle.y = this.posY;
                particle.width = 1;
                particle.lifeTicks = 4;

                this.particles.add(particle);
            }
        }
        // Finishes only when no steps remain and every particle has expired, so the last column
        // plays out fully.
        if (stepCount >= this.maxSteps
                && this.particles.size() == 0) {
            this.onEnter();
        }
    }

    /**
     * Ages each particle by one and drops it at age 3; until maxSteps it spawns one jittered
     * particle on every even step, but only in subMode 2 or 3.
     */
    private void tickBullets() {
        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 3) {
                this.particles.remove(particle);
                i--;
            }
        }
        // Once the steps run out nothing more spawns, and onEnter waits for the remaining
        // particles to age out.
        if (this.stepCount >= this.maxSteps) {
            if (this.particles.size() == 0) {
                this.onEnter();
            }
        } else if ((this.subMode == 2 || this.subMode == 3) && this.stepCount % 2 == 0) {
            Motion particle = new Motion(this.posX + MathUtil.randomNonZero(15),
                    this.posY + MathUtil.randomNonZero(20));
            this.particles.add(particle);
        }
    }

    /**
     * Moves toward the reference point leaving a trail in subMode 1, and on the step equal to
     * maxSteps switches to mode 1 and spawns the impact effects at refX, refY.
     */
    private void updateApproach() {
        if (this.stepCount == this.maxSteps) {
            this.setMode(1, this.target);
            if (this.subMode == 1) {
                // subMode 1 uses effect 25 and every other subMode uses effect 8; effect 93 with
                // variant 2 follows in both cases.
                GameWorld.spawnEffect((short) 25, 0, this.refX, this.refY, this.direction, this.lastTarget);
            } else {
                GameWorld.spawnEffect((short) 8, 0, this.refX, this.refY, this.direction, this.lastTarget);
            }
            GameWorld.spawnEffect((short) 93, 2, this.refX, this.refY, this.direction, this.lastTarget);
        }
        if (this.stepCount >= this.maxSteps) {
            if (this.particles.size() == 0) {
                this.onEnter();
            }
        } else if (stepCount > 0) {
            if (this.subMode == 1) {
                Motion motion = new Motion(this.posX, this.posY);
                this.particles.add(motion);
            }
            this.posX += this.velX;
            this.posY += this.velY;
        }
        // On step 1 the aim point's Y is moved to the target's mid-body, and computeSize gets the
        // offset from the current position with scale 14. This step runs after the move above, so
        // the step 1 move uses the velocity set before it.
        if (stepCount == 1) {
            if (target != null) {
                this.refY = target.posY - target.bodyHeight / 2;
            }

            int dx = this.refX - this.posX;
            int dy = this.refY - this.posY;

            this.scale = 14;
            this.computeSize(dx, dy, null);
            // Two extra steps are added after the aim is computed, so the step that fires the
            // impact moves two later.
            this.maxSteps += 2;
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            // Trail particles last four calls.
            if (particle.stepCount >= 4) {
                this.particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * While steps remain it spawns one particle on every even step, offset by
     * MathUtil.randomNonZero(20) on each axis.
     */
    private void spawnRandomShots() {
        if (this.stepCount < this.maxSteps && stepCount % 2 == 0) {
            Motion particle;
            (particle = new Motion()).x = this.posX + MathUtil.randomNonZero(20);
            particle.y = this.posY + MathUtil.randomNonZero(20);

            // Only when tickCount is 138 does a spawned particle get a random width from
            // randomBelow(2).
            if (this.tickCount == 138) {
                particle.width = MathUtil.randomBelow(2);
            }

            this.particles.add(particle);
        }

        // Uses a strict comparison, so it waits one step past maxSteps as well as for an empty
        // list.
        if (this.stepCount > this.maxSteps && this.particles.size() == 0) {
            this.onEnter();
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 6) {
                this.particles.remove(particle);
                i--;
            }
        }
    }

    private void spawnRings() {
        // onEnter is called as soon as steps run out, even with particles still alive, and the
        // rest of this call still runs.
        if (this.stepCount >= this.maxSteps) {
            this.onEnter();
        }

        // Step 0 lays 8 particles 45 degrees apart on an ellipse; the MathUtil results are scaled
        // by 45/1000 horizontally and 35/1000 vertically.
        if (this.stepCount == 0) {
            int angle = 0;

            for (int n = 0; n < 8; n++) {
                Motion particle = new Motion(this.posX + MathUtil.cos(angle) * 45 / 1000,
                        this.posY + MathUtil.sin(angle) * 35 / 1000);
                this.particles.add(particle);
                angle += 45;
            }
        }

        // Counts the particles of the outer rings; every second marker gets an effect.
        int spawned = 0;

        // Step 3 lays 12 particles 30 degrees apart on a wider 75 by 45 ellipse.
        if (this.stepCount == 3) {
            int angle = 0;

            for (int n = 0; n < 12; n++) {
                Motion particle = new Motion(this.posX + MathUtil.cos(angle) * 75 / 1000,
                        this.posY + MathUtil.sin(angle) * 45 / 1000);
                this.particles.add(particle);

                int zone;
                // In subMode 11 or 12, each particle whose zone is 0 or 2 becomes a marker and
                // gets effect 110 at its spot.
                if ((this.subMode == 11 || this.subMode == 12)
                        && ((zone = MainCanvas.questPanel.zoneAt(particle.x, particle.y)) == 0
                        || zone == 2)) {
                    this.markers.add(particle);
                    GameWorld.spawnEffect((short) 110, 0, particle.x, particle.y, this.direction, this.lastTarget);
                }

                angle += 30;
            }
        }

        // Step 6 adds 24 particles 15 degrees apart on an 85 by 55 ellipse, but not in subMode 12.
        if (this.stepCount == 6 && this.subMode != 12) {
            int angle = 0;

            for (int n = 0; n < 24; n++) {
                spawned++;
                Motion particle = new Motion(this.posX + MathUtil.cos(angle) * 85 / 1000,
                        this.posY + MathUtil.sin(angle) * 55 / 1000);
                this.particles.add(particle);

                int zone;
                if (this.subMode == 11 && ((zone = MainCanvas.questPanel.zoneAt(particle.x, particle.y)) == 0
                        || zone == 2)) {
                    this.markers.add(particle);

                    // spawned counts every ring particle of this call, so the effect appears only
                    // on markers whose position in the ring is even.
                    if (spawned % 2 == 0) {
                        GameWorld.spawnEffect((short) 110, 0, particle.x, particle.y, this.direction, this.lastTarget);
                    }
                }

                angle += 15;
            }
        }

        // Step 10 adds 32 particles 11 degrees apart on a 115 by 80 ellipse, only in subMode 11;
        // 32 times 11 is 352, so this ring ends 8 degrees short of a full turn.
        if (this.stepCount == 10 && this.subMode == 11) {
            int angle = 0;

            for (int n = 0; n < 32; n++) {
                spawned++;
                Motion particle = new Motion(this.posX + MathUtil.cos(angle) * 115 / 1000,
                        this.posY + MathUtil.sin(angle) * 80 / 1000);
                this.particles.add(particle);

                int zone;
                if (this.subMode == 11 && ((zone = MainCanvas.questPanel.zoneAt(particle.x, particle.y)) == 0
                        || zone == 2)) {
                    this.markers.add(particle);

                    if (spawned % 2 == 0) {
                        GameWorld.spawnEffect((short) 110, 0, particle.x, particle.y, this.direction, this.lastTarget);
                    }
                }

                angle += 11;
            }
        }

        // A marker is the same object as its particle, so while it is in both lists it ages twice
        // per call. Spawned on step 3 it reaches 2 this call, 3 and 4 on the next call, where it
        // leaves particles, and reaches 8 four calls later.
        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 3) {
                this.particles.remove(particle);
                i--;
            }
        }

        // Counts markers expiring in this call, so effect 63 appears on the 1st, 3rd and 5th of
        // them and so on.
        int expired = 0;

        for (int i = 0; i < this.markers.size(); i++) {
            Motion particle;
            (particle = (Motion) this.markers.get(i)).stepCount++;
            if (particle.stepCount >= 8) {
                if (expired % 2 == 0) {
                    GameWorld.spawnEffect((short) 63, 0, particle.x, particle.y, this.direction, this.lastTarget);
                }

                expired++;
                this.markers.remove(particle);
                i--;
            }
        }
    }

    // Restarts the ring pattern until the duration has elapsed.
    private void restartCycle() {
        // The removal test does not depend on the shot, so at a cycle's end every shot is updated
        // once more and then all are removed.
        for (int i = 0; i < this.particles.size(); i++) {
            Shot shot;
            (shot = (Shot) this.particles.get(i)).update();
            if (stepCount >= this.maxSteps) {
                this.particles.remove(shot);
                i--;
            }
        }

        if (stepCount >= this.maxSteps) {
            // After the duration has elapsed the pattern ends instead of starting another cycle.
            if (MainCanvas.lastFrameTime - timer >= duration) {
                this.particles.clear();
                this.onEnter();
                return;
            }

            // Each new cycle gets a random length from randomRange(4, 6), resets the step counter
            // and spawns a fresh ring with the stored parameters and 0 as the fourth argument.
            this.maxSteps = MathUtil.randomRange(4, 6);
            this.stepCount = 0;
            this.spawnRingShots(this.scale, count2, count3, 0, count);
        }
    }

    /**
     * Works like restartCycle, but each new ring is spawned with 10 instead of 0 as the fourth
     * argument to spawnRingShots.
     */
    private void restartCycleDelayed() {
        for (int i = 0; i < this.particles.size(); i++) {
            Shot shot;
            (shot = (Shot) this.particles.get(i)).update();
            if (stepCount >= this.maxSteps) {
                this.particles.remove(shot);
                i--;
            }
        }

        if (stepCount >= this.maxSteps) {
            if (MainCanvas.lastFrameTime - timer >= duration) {
                this.particles.clear();
                this.onEnter();
                return;
            }

            this.maxSteps = MathUtil.randomRange(4, 6);
            this.stepCount = 0;
            this.spawnRingShots(this.scale, count2, count3, 10, count);
        }
    }

    /**
     * Works like updateApproach, but it always leaves a trail and fires only effect 25 with
     * variant 0 at the impact.
     */
    private void updateAimed() {
        if (stepCount == this.maxSteps) {
            this.setMode(1, this.target);
            GameWorld.spawnEffect((short) 25, 0, this.refX, this.refY, this.direction, this.lastTarget);
        }

        if (this.stepCount >= this.maxSteps) {
            if (this.particles.size() == 0) {
                this.onEnter();
            }
        } else if (stepCount > 0) {
            Motion motion = new Motion(this.posX, this.posY);
            this.particles.add(motion);
            this.posX += this.velX;
            this.posY += this.velY;
        }

        if (stepCount == 1) {
            if (target != null) {
                this.refY = target.posY - target.bodyHeight / 2;
            }

            int dx = this.refX - this.posX;
            int dy = this.refY - this.posY;

            this.scale = 14;
            this.computeSize(dx, dy, null);
            this.maxSteps += 2;
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 4) {
                this.particles.remove(particle);
                i--;
            }
        }
    }

    private void updateDrop() {
        // Both the mode switch and the impact effects need a non-null target; without one the
        // routine still ends once the trail has aged out.
        if (stepCount == this.maxSteps && this.target != null) {
            this.setMode(1, this.target);

            if (this.subMode == 5) {
                // subMode 5 uses variant 4 for effect 25 and variant 3 for effect 93; every other
                // subMode uses 0 for both.
                GameWorld.spawnEffect((short) 25, 4, this.refX, this.refY, this.direction, this.lastTarget);
            } else {
                GameWorld.spawnEffect((short) 25, 0, this.refX, this.refY, this.direction, this.lastTarget);
            }
        }

        if (this.stepCount >= this.maxSteps) {
            if (stepCount == this.maxSteps && this.target != null) {
                int variant = 0;
                if (this.subMode == 5) {
                    variant = 3;
                }

                // Effect 93 is placed at the current position, not at the reference point.
                GameWorld.spawnEffect((short) 93, variant, this.posX, this.posY, this.direction, this.lastTarget);
            }

            if (this.particles.size() == 0) {
                this.onEnter();
            }
        } else {
            // Only a positive subMode leaves trail particles; they last three calls.
            if (this.subMode > 0) {
                Motion motion = new Motion(this.posX, this.posY);
                this.particles.add(motion);
            }

            this.posX += this.velX;
            this.posY += this.velY;
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 3) {
                this.particles.remove(particle);
                i--;
            }
        }
    }

    private void updateTwinShots() {
        if (stepCount == this.maxSteps) {
            this.setMode(1, this.target);

            if (this.target != null) {
                GameWorld.spawnEffect(
                        (short) 19,
                        stepCount / 3 != 0 ? 1 : 0,
                        this.target.posX,
                        this.target.posY - this.target.bodyHeight / 2,
                        this.direction,
                        this.lastTarget);

                GameWorld.spawnEffect(
                        (short) 93,
                        0,
                        this.target.posX,
                        this.target.posY - this.target.bodyHeight / 2,
                        this.direction,
                        this.lastTarget);

                // Only subMode 2 adds effect 108 with variant 6.
                if (this.subMode == 2) {
                    GameWorld.spawnEffect(
                            (short) 108,
                            6,
                            this.target.posX,
                            this.target.posY - this.target.bodyHeight / 2,
                            this.direction,
                            this.lastTarget);
                }
            }
        }

        if (this.stepCount >= this.maxSteps) {
            if (this.particles.size() == 0) {
                this.onEnter();
            }
        } else {
            if (this.subMode == 2) {
                Motion motion = new Motion(this.posX, this.posY - 16);
                this.particles.add(motion);

                motion = new Motion(this.posX, this.posY + 16);
                this.particles.add(motion);
            }

            this.posX += this.velX;
            this.posY += this.velY;
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Motion particle;
            (particle = (Motion) this.particles.get(i)).stepCount++;
            if (particle.stepCount >= 3) {
                this.particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Sticks to the target each call: in subMode 0 at its mid-body, in subMode 1 eight pixels
     * above its top, and in any other subMode posY is left unchanged. It ends at maxSteps whatever
     * the target does.
     */
    private void followTarget() {
        if (this.target != null) {
            this.posX = this.target.posX;
            if (this.subMode == 0) {
                this.posY = this.target.posY - this.target.bodyHeight / 2;
            } else if (this.subMode == 1) {
                this.posY = this.target.posY - this.target.bodyHeight - 8;
            }
        }

        if (stepCount >= this.maxSteps) {
            this.onEnter();
        }
    }

    /**
     * velocityY is raised after each step, so the change takes effect from the next step.
     * Particles are never removed here, and the routine ends at maxSteps regardless.
     */
    private void ageBullets() {
        for (int i = 0; i < this.particles.size(); i++) {
            Motion motion;
            (motion = (Motion) this.particles.get(i)).step();
            motion.velocityY++;
        }

        if (stepCount >= this.maxSteps) {
            this.onEnter();
        }
    }

    private void expireBullets() {
        // On step 10 zoom is set to -1.
        if (stepCount == 10) {
            this.zoom = -1;
        }

        int i;

        for (i = 0; i < this.particles.size(); i++) {
            Motion motion;
            (motion = (Motion) this.particles.get(i)).step();

            // Before its startFrame a particle's velocityY grows by one per call; at startFrame it
            // stops dead.
            if (motion.stepCount < motion.startFrame) {
                motion.velocityY++;
            } else if (motion.stepCount == motion.startFrame) {
                motion.velocityX = 0;
                motion.velocityY = 0;

                int zone;
                // A particle stopping in a zone other than 0 or 2 gets age 100, so the check below
                // removes it in this same call.
                if (((zone = MainCanvas.questPanel.zoneAt(motion.x, motion.y)) != 0 && zone != 2)) {
                    motion.stepCount = 100;
                }
            }

            if (motion.stepCount >= 100) {
                this.particles.remove(motion);
                i--;
            } else if (motion.stepCount >= motion.lifeTicks) {
                this.particles.remove(motion);
                i--;
            }
        }

        // Ends at maxSteps even if particles remain.
        if (stepCount >= this.maxSteps) {
            this.onEnter();
        }
    }

    private void updateHoming() {
        if (stepCount == 10) {
            this.zoom = -1;
        }

        int i;
        for (i = 0; i < this.particles.size(); i++) {
            Motion motion;
            (motion = (Motion) this.particles.get(i)).step();

            // A sprite-1 particle shows width 1 at age lifeTicks - 1, so lifeTicks 10 gives width
            // 1 at age 9. Any width outside 0 to 2 is reset to 2 on each call.
            if (motion.spriteId == 1) {
                if (motion.stepCount > motion.lifeTicks - 2) {
                    motion.width = 2 - (motion.lifeTicks - motion.stepCount);
                }

                if (motion.width > 2 || motion.width < 0) {
                    motion.width = 2;
                }
            }

            if (motion.stepCount < motion.startFrame) {
                motion.velocityY++;
            } else if (motion.stepCount == motion.startFrame) {
                motion.velocityX = 0;
                motion.velocityY = 0;

                int zone;
                if ((zone = MainCanvas.questPanel.zoneAt(motion.x, motion.y)) != 0 && zone != 2) {
                    motion.stepCount = 100;
                } else if (this.tickCount != 115 && MathUtil.randomBelow(2) == 0
                        && (motion.width == 2 || motion.width == 3)) {
                    motion.spriteId = 1;
                    motion.width = 0;
                }
            }

            if (motion.stepCount >= 100) {
                this.particles.remove(motion);
                i--;
            } else if (motion.stepCount >= motion.lifeTicks) {
                this.particles.remove(motion);
                i--;
            }
        }

        // Ends when steps are done and the list is empty, or at step 80 in any case, so long-lived
        // particles cannot keep the effect going forever.
        if (stepCount >= this.maxSteps && this.particles.size() == 0 || stepCount >= 80) {
            this.onEnter();
        }
    }

    private void updateBurst() {
        Motion particle;
        // The test is inclusive, so the step equal to maxSteps still spawns and moves.
        if (this.stepCount <= this.maxSteps) {
            for (int i = 0; i < 3; i++) {
                (particle =
                        new Motion(
                                this.posX + MathUtil.randomNonZero(4),
                                this.posY + MathUtil.randomNonZero(4)))
                        .stepCount = MathUtil.randomBelow(3);
                this.particles.add(particle);
            }

            this.posX += this.velX;
            this.posY += this.velY;
        }

        if (this.stepCount == this.maxSteps) {
            GameWorld.spawnEffect((short) 1, 0, this.refX, this.refY, this.direction, this.lastTarget);
        }

        // This runs before the aging loop, so particles spawned on the last step always keep the
        // effect alive for at least one more call.
        if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
            this.onEnter();
        }

        for (int i = 0; i < this.particles.size(); i++) {
            (particle = (Motion) this.particles.get(i)).y += 2;
            particle.stepCount++;
            if (particle.stepCount >= 4) {
                this.particles.remove(particle);
                i--;
            }
        }
    }
}
