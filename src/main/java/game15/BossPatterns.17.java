/*
 * Runs a boss's scripted attack patterns, one private update method per pattern, each timed by the
 * inherited stepCount, which picks the exact step on which a hit, effect, spawn or highlight
 * happens. Within a pattern, fixed tickCounter values choose different effect ids and variants.
 * The methods share the target character, the owner, and two lists, shots and particles, whose
 * entries they step, expire and remove each call. Every method ends its pattern by calling onStart
 * once stepCount reaches maxAttempts, and several first wait until a list has drained. All visuals
 * go through GameScreen3.playEffect with an effect id, a variant, a position, the direction and
 * targetEntity.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Cursor into listener for spawnFromQueue; it advances once per entry tried, so an entry whose
     * lookup fails is skipped rather than retried.
     */
    private int spawnIndex;
    /**
     * Offset rows read by updateBullets at index (stepCount - 2) / 2; only column 0 is read, and
     * it is added to both the x and the y of the firing point.
     */
    private int[][] offsets2;
    /**
     * Character that most effects are placed on, and the argument passed to applyTurn and
     * setIdleTicks.
     */
    private Character2 target;
    /**
     * In-flight entries: Particles in updateBullets and spawnFromQueue, MovingEntity motes in
     * updateParticles, so each method casts entries to its own type.
     */
    private ObjectList shots;
    /**
     * MovingEntity sparks in updateEffectSequence, updateSparkles and updateDrops; updateBullets
     * instead steps its entries as Particles.
     */
    private ObjectList particles;

    /**
     * Fires one aimed shot on every even step from 4, steps live shots and plays an impact burst
     * for each shot that arrives, then removes it.
     */
    private void updateBullets() {
        // Because && binds tighter than ||, this ends the pattern either when all steps are used
        // and no shot remains, or as soon as isTargetGone(1) is true; the rest of the method still
        // runs in this call.
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0 || this.isTargetGone(1)) {
            if (this.owner != null) {
                this.owner.highlighted = false;
            }
            this.onStart();
        }

        // Removing a shot shifts the later entries down, so i is stepped back to avoid skipping
        // the entry that moved into this slot.
        for (int i = 0; i < this.shots.size(); ++i) {
            Particle shot = (Particle) this.shots.get(i);
            shot.step();
            // A shot counts as arrived once its ticks reach originY; the first impact effect is
            // jittered by up to 20 units on both axes.
            if (shot.ticks >= shot.originY) {
                this.maybeSetPitch(5, 5, 10, true);
                int variant = 4;
                // Shots marked with lifetime 2, the ones fired on steps 8 and 14, get variant 3
                // instead of 4.
                if (shot.lifetime == 2) {
                    variant = 3;
                }
                GameScreen3.playEffect((short) 25, variant, shot.minX + MathUtil.randomNonZeroSigned(20), shot.maxX + MathUtil.randomNonZeroSigned(20), this.direction, this.targetEntity);
                GameScreen3.playEffect((short) 108, 7, shot.minX, shot.maxX, this.direction, this.targetEntity);
                GameScreen3.playEffect((short) 35, 0, shot.minX, shot.maxX, this.direction, this.targetEntity);
                this.shots.remove(shot);
                --i;
            }
        }

        // The owner stays highlighted from step 2 until step 15; the end check above also clears
        // it.
        if (this.stepCount == 2) {
            this.owner.highlighted = true;
        } else if (this.stepCount == 15) {
            this.owner.highlighted = false;
        }

        // The row index follows the step: step 4 gives row 1, step 6 row 2, step 8 row 3, so a new
        // shot comes every second step.
        if (this.stepCount > 3 && this.stepCount % 2 == 0 && !this.isTargetGone(3)) {
            int offsetX = 25;
            int index = (this.stepCount - 2) / 2;
            // Once the rows run out, returning here also skips the particle stepping at the end of
            // this method for this call.
            if (index >= this.offsets2.length) {
                return;
            }
            // The firing point sits 25 units in front of the owner and is mirrored to -25 when
            // direction is 0.
            if (this.direction == 0) {
                offsetX = -25;
            }
            // fitSizeInto receives the vector from the firing point to the target's mid-height, a
            // fresh Particle, and then the start and end points themselves.
            Particle line = fitSizeInto(this.owner.x + this.offsets2[index][0] - this.target.x + offsetX, this.owner.y - this.owner.height / 2 + this.offsets2[index][0] - (this.target.y - this.target.height / 2), new Particle(), this.owner.x + this.offsets2[index][0] + offsetX, this.owner.y - this.owner.height / 2 + this.offsets2[index][0], this.target.x, this.target.y - this.target.height / 2);
            line.lifetime = 1;
            // Steps 8 and 14 fire marked shots, which later pick the alternate impact variant.
            if (this.stepCount == 8 || this.stepCount == 14) {
                line.lifetime = 2;
            }
            // Muzzle effect drawn 10 units above the firing point.
            GameScreen3.playEffect((short) 1, 0, this.owner.x + this.offsets2[index][0] + offsetX, this.owner.y - this.owner.height / 2 + this.offsets2[index][0] - 10, this.direction, this.targetEntity);
            this.shots.add(line);
        }

        if (this.tickCounter == 301) {
            // particles start moving one after another, four steps apart
            for (int i = 0; i < this.particles.size(); ++i) {
                // For example, particle 0 moves from step 1, particle 1 from step 5 and particle 3
                // from step 13.
                if (this.stepCount > i << 2) {
                    ((Particle) this.particles.get(i)).step();
                }
            }
        }
    }

    /**
     * Hits the target on every fifth step from 5 and, unless lowGraphic is set, spawns one mote
     * per step near the caster; motes expire after four calls.
     */
    private void updateParticles() {
        if (this.stepCount >= this.maxAttempts) {
            this.onStart();
        } else {
            // A one-off effect at step 5 for tickCounter 311, placed at the target's feet and
            // passed the target itself rather than targetEntity.
            if (this.stepCount == 5 && this.tickCounter == 311) {
                GameScreen3.playEffect((short) 174, 0, this.target.x, this.target.y, this.direction, this.target);
            }

            // Steps 5, 10, 15 and so on; the hit lands at a random point within 15 units sideways
            // and up to three quarters of the target's height above its y.
            if (this.stepCount > 4 && this.stepCount % 5 == 0 && this.target != null) {
                this.maybeSetPitch(5, 5, 10, true);
                this.applyTurn(1, this.target);
                int variant = 1;
                // For tickCounter 221 and 311, a coin flip switches the hit to variant 3.
                if ((this.tickCounter == 221 || this.tickCounter == 311) && MathUtil.nextBelow(2) == 0) {
                    variant = 3;
                }
                GameScreen3.playEffect((short) 38, variant, this.target.x + MathUtil.randomNonZeroSigned(15), this.target.y - MathUtil.randomRange(0, this.target.height / 4 * 3), this.direction, this.targetEntity);
                // The secondary 108 effect plays only at step 10 for other patterns, but on every
                // hit for 221 and 311, where half of them use variant 8.
                if (this.stepCount == 10 || this.tickCounter == 221 || this.tickCounter == 311) {
                    int effectVariant = 3;
                    if ((this.tickCounter == 221 || this.tickCounter == 311) && MathUtil.nextBelow(2) == 0) {
                        effectVariant = 8;
                    }
                    GameScreen3.playEffect((short) 108, effectVariant, this.target.x + MathUtil.randomNonZeroSigned(15), this.target.y - MathUtil.randomRange(0, this.target.height / 4 * 3), this.direction, this.targetEntity);
                }
            }

            // Extra hits for tickCounter 189, 221 and 311 on every third step past 4 (6, 9, 12,
            // ...); half of them for 221 and 311 use effect 138.
            if ((this.tickCounter == 189 || this.tickCounter == 221 || this.tickCounter == 311) && this.stepCount > 4 && this.stepCount % 3 == 0 && this.target != null) {
                int effectId = 38;
                if ((this.tickCounter == 221 || this.tickCounter == 311) && MathUtil.nextBelow(2) == 0) {
                    effectId = 138;
                }
                GameScreen3.playEffect((short) effectId, 2, this.target.x + MathUtil.randomNonZeroSigned(15), this.target.y - MathUtil.randomRange(0, this.target.height / 4 * 3), this.direction, this.targetEntity);
            }

            // Motes start 20 units behind the caster's x (20 units ahead when direction is 0) and
            // are scattered vertically by up to spreadY.
            if (this.owner != null && !GameMain.lowGraphic) {
                int spawnX = this.x - 20;
                if (this.direction == 0) {
                    spawnX = this.x + 20;
                }
                int spreadY = 25;
                // Half the owner's height is used as the vertical spread, with 25 as the fallback
                // when height is 1 or less.
                if (this.owner.height > 1) {
                    spreadY = this.owner.height / 2;
                }
                MovingEntity mote = new MovingEntity(spawnX + MathUtil.randomNonZeroSigned(20), this.y + MathUtil.randomNonZeroSigned(spreadY));
                if ((this.tickCounter == 221 || this.tickCounter == 311) && MathUtil.nextBelow(2) == 0) {
                    mote.ammo = 1;
                }
                this.shots.add(mote);
            }
        }

        // Motes are only created before maxAttempts, but this aging loop runs every call, so the
        // last motes still expire four calls later.
        for (int i = 0; i < this.shots.size(); ++i) {
            MovingEntity mote = (MovingEntity) this.shots.get(i);
            ++mote.stepCount;
            if (mote.stepCount >= 4) {
                this.shots.remove(mote);
                --i;
            }
        }
    }

    /**
     * From step 4, launches one Particle on every even step toward the next character listed in
     * listener, and ends once all steps are used and every shot has landed.
     */
    private void spawnFromQueue() {
        if (this.stepCount >= 4) {
            // On about half the steps the owner's pose jumps to a random nonzero value from
            // randomNonZeroSigned(2), and startY mirrors it.
            if (this.owner != null && MathUtil.nextBelow(2) == 0) {
                this.owner.pose = MathUtil.randomNonZeroSigned(2);
                this.startY = this.owner.pose;
            }

            // Each even step consumes exactly one entry, so n entries need about 2n steps after
            // step 4.
            if (this.stepCount % 2 == 0 && this.spawnIndex < this.listener.size()) {
                RenderData data = (RenderData) this.listener.get(this.spawnIndex);
                ++this.spawnIndex;
                Character2 character;
                // The entry's id and type select the live character; a null entry or a failed
                // lookup skips the launch.
                if (data != null && (character = Character2.findByType((int) data.id, data.type)) != null) {
                    // The launch vector runs from this caster's position to the character's
                    // position raised by half the owner's height.
                    Particle shot = launchParticle(character.x - this.x, character.y - this.owner.height / 2 - this.y, new Particle());
                    shot.lifetime = MathUtil.nextBelow(6);
                    this.shots.add(shot);
                }
            }
        }

        // Waiting for an empty shots list lets launched shots finish before the pose is reset to
        // 0.
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
            if (this.owner != null) {
                this.owner.pose = 0;
            }
            this.onStart();
        }

        for (int i = 0; i < this.shots.size(); ++i) {
            Particle shot = (Particle) this.shots.get(i);
            shot.step();
            // On arrival, tickCounter 49 and 50 add one extra effect each, then effect 93 variant
            // 2 always plays at the landing point.
            if (shot.ticks >= shot.originY) {
                if (this.tickCounter == 49) {
                    GameScreen3.playEffect((short) 1, 0, shot.x, shot.y, this.direction, this.targetEntity);
                } else if (this.tickCounter == 50) {
                    GameScreen3.playEffect((short) 35, 0, shot.x, shot.y, this.direction, this.targetEntity);
                }
                GameScreen3.playEffect((short) 93, 2, shot.x, shot.y, this.direction, this.targetEntity);
                this.shots.remove(shot);
                --i;
            }
        }
    }

    /**
     * On every fifth step hits the target and plays a muzzle effect beside the owner, then ends at
     * maxAttempts with an extra impact for tickCounter 176.
     */
    private void updateSpecialEffects() {
        // Step 0 also satisfies stepCount % 5 == 0, so the first hit lands on the first step; a
        // target with zero height is skipped.
        if (this.target != null && this.target.height > 0 && this.stepCount % 5 == 0) {
            int turn = 0;
            // tickCounter 33 turns with strength 2 instead of 0 and adds effect 8 at the target's
            // mid-height.
            if (this.tickCounter == 33) {
                turn = 2;
                if (!this.isTargetGone(2)) {
                    GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.target.height / 2, this.direction, this.targetEntity);
                }
            }

            this.applyTurn(turn, this.target);
            if (!this.isTargetGone(1)) {
                int offset = 28;
                // Here the offset follows the owner's facing, not this caster's direction.
                if (this.owner.facing == 0) {
                    offset = -28;
                }

                // For tickCounter 176 the muzzle effect moves back 8 units per priority level
                // (priority << 3) and is drawn with the owner's facing.
                if (this.tickCounter == 176) {
                    GameScreen3.playEffect((short) 114, 0, this.owner.x + offset - (this.priority << 3), this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 5, (byte) this.owner.facing, this.targetEntity);
                    GameScreen3.playEffect((short) 10, 0, this.target.x, this.target.y - this.target.lift - this.target.height / 2, this.direction, this.targetEntity);
                } else {
                    // Division binds before the shift, so (height / 3) << 1 is two thirds of the
                    // height: height 60 gives 40, putting the effect at y - lift - 30.
                    GameScreen3.playEffect((short) 25, turn, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 93, 0, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                }
            }
        }

        // This end check runs after the periodic hit, so a final step divisible by 5 both hits and
        // ends.
        if (this.stepCount >= this.maxAttempts) {
            if (this.tickCounter == 176 && !this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 10, 0, this.target.x, this.target.y - this.target.lift - this.target.height / 2, this.direction, this.targetEntity);
            }
            this.onStart();
        }
    }

    /**
     * Lands four stun hits on steps 0, 5, 10 and 15, plays a charge effect at step 20 and a heavy
     * hit at step 32, then ends at maxAttempts.
     */
    private void updateAttackSequence() {
        // Each hit calls setIdleTicks(-6) on the target and, for a type 1 target not in state 4,
        // moves it to state 3.
        if (this.stepCount < 20 && this.stepCount % 5 == 0) {
            int offset = 28;
            if (this.direction == 0) {
                offset = -28;
            }

            if (!this.isTargetGone(2)) {
                setIdleTicks(-6, this.target);
                if (this.target.type == 1 && this.target.state != 4) {
                    this.target.state = 3;
                }
                // The hit is placed half the owner's height above the target's y, not half the
                // target's own height.
                GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
            }

            if (!this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 25, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
            }
        }

        // The charge effect sits 15 units behind the caster, the opposite side from the muzzle
        // offset, and takes 450 as an extra argument.
        if (this.stepCount == 20) {
            int offset = -15;
            if (this.direction == 0) {
                offset = 15;
            }
            GameScreen3.playEffect((short) 171, 0, this.x + offset, this.y, 450, this.direction, this.targetEntity);
        }

        // The step-32 hit adds a pitch change and a strength 2 turn before its effects.
        if (this.stepCount == 32) {
            this.maybeSetPitch(5, 5, 10, true);
            this.applyTurn(2, this.target);
            int offset = 28;
            if (this.direction == 0) {
                offset = -28;
            }

            if (!this.isTargetGone(2)) {
                GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
            }

            if (!this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 54, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
            }
        }

        if (this.stepCount >= this.maxAttempts) {
            this.onStart();
        }
    }

    /**
     * Opens with a stun hit at step 4 and a charge effect at step 5, then follows one of three
     * tickCounter branches (83, 180, 212) for its later hits.
     */
    private void updateEffectSequence() {
        // Same stun opener as updateAttackSequence, fired once at step 4.
        if (this.stepCount == 4) {
            int offset = 28;
            if (this.direction == 0) {
                offset = -28;
            }

            if (!this.isTargetGone(2)) {
                setIdleTicks(-6, this.target);
                if (this.target.type == 1 && this.target.state != 4) {
                    this.target.state = 3;
                }
                GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
            }

            if (!this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 25, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
            }
        }

        // Charge effect 30 with 150 as its extra argument, 15 units behind the caster.
        if (this.stepCount == 5) {
            int offset = -15;
            if (this.direction == 0) {
                offset = 15;
            }
            GameScreen3.playEffect((short) 30, 0, this.x + offset, this.y, 150, this.direction, this.targetEntity);
        }

        // tickCounter 83 hits once at step 15; 180 and 212 hit at steps 13 and 17 with different
        // muzzle variants.
        if (this.tickCounter == 83) {
            if (this.stepCount == 15) {
                this.maybeSetPitch(5, 5, 10, true);
                this.applyTurn(2, this.target);
                int offset = 28;
                if (this.direction == 0) {
                    offset = -28;
                }

                if (!this.isTargetGone(2)) {
                    GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 108, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                }

                if (!this.isTargetGone(1)) {
                    GameScreen3.playEffect((short) 25, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 54, 0, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                }
            }
        } else if (this.tickCounter == 180) {
            if (this.stepCount == 13 || this.stepCount == 17) {
                this.maybeSetPitch(5, 5, 10, true);
                this.applyTurn(2, this.target);
                int offset = 28;
                if (this.direction == 0) {
                    offset = -28;
                }

                if (!this.isTargetGone(2)) {
                    GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 108, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                }

                if (!this.isTargetGone(1)) {
                    GameScreen3.playEffect((short) 25, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                    // Step 13 uses muzzle variant 7 and step 17 variant 6; the 212 branch below
                    // uses 9 for step 17.
                    GameScreen3.playEffect((short) 54, this.stepCount == 13 ? 7 : 6, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                }
            }
        } else if (this.tickCounter == 212) {
            // Each spark is advanced and removed once its stepCount reaches its colorIndex, which
            // serves as its lifespan.
            for (int i = 0; i < this.particles.size(); ++i) {
                MovingEntity particle = (MovingEntity) this.particles.get(i);
                particle.advance();
                if (particle.stepCount >= particle.colorIndex) {
                    this.particles.remove(particle);
                    --i;
                }
            }

            // A new spark every third step, starting up to 15 units sideways and 15 units below
            // the caster's y, with negative velocityY.
            if (this.stepCount < this.maxAttempts && this.stepCount % 3 == 0 && !GameMain.lowGraphic) {
                MovingEntity particle = new MovingEntity();
                particle.posX = this.x + MathUtil.randomNonZeroSigned(15);
                particle.posY = this.y + 15 + MathUtil.randomNonZeroSigned(5);
                particle.velocityX = MathUtil.randomNonZeroSigned(2);
                particle.velocityY = -MathUtil.randomRange(1, 4);
                particle.colorIndex = MathUtil.randomRange(10, 14);
                this.particles.add(particle);
            }

            if (this.stepCount == 13 || this.stepCount == 17) {
                this.maybeSetPitch(5, 5, 10, true);
                this.applyTurn(2, this.target);
                int offset = 28;
                if (this.direction == 0) {
                    offset = -28;
                }

                if (!this.isTargetGone(2)) {
                    GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 108, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                }

                if (!this.isTargetGone(1)) {
                    GameScreen3.playEffect((short) 25, 2, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                    GameScreen3.playEffect((short) 54, this.stepCount == 13 ? 7 : 9, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
                }
            }
        }

        // Only the 212 branch waits for its sparks to die out before ending; the other branches
        // end as soon as the steps are used.
        if (this.stepCount >= this.maxAttempts && (this.tickCounter != 212 || this.particles.size() == 0)) {
            this.onStart();
        }
    }

    /**
     * Charges at step 1, hits hard at step 10, adds a follow-up muzzle effect at step 14 and emits
     * sparks every third step.
     */
    private void updateSparkles() {
        // The end check runs first, so on the call that ends the pattern the spark stepping and
        // spawning below still run.
        if (this.stepCount >= this.maxAttempts && this.particles.size() == 0) {
            this.onStart();
        }

        if (this.stepCount == 1) {
            int offset = -15;
            if (this.direction == 0) {
                offset = 15;
            }
            GameScreen3.playEffect((short) 171, 0, this.x + offset, this.y, 450, this.direction, this.targetEntity);
        }

        if (this.stepCount == 10) {
            this.maybeSetPitch(5, 5, 10, true);
            this.applyTurn(2, this.target);
            int offset = 28;
            if (this.direction == 0) {
                offset = -28;
            }

            if (!this.isTargetGone(2)) {
                GameScreen3.playEffect((short) 8, 0, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
                GameScreen3.playEffect((short) 108, 5, this.target.x, this.target.y - this.owner.height / 2, this.direction, this.targetEntity);
            }

            if (!this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 54, 5, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
            }

            // This effect is offset 20 units per priority level and, unlike the hit above it, is
            // not guarded by isTargetGone.
            GameScreen3.playEffect((short) 119, 3, this.owner.x + this.priority * 20, this.owner.y - this.owner.height / 2 + 2, this.direction, this.targetEntity);
        }

        // Step 14 only replays the muzzle effect, with variant 6.
        if (this.stepCount == 14) {
            int offset = 28;
            if (this.direction == 0) {
                offset = -28;
            }

            if (!this.isTargetGone(1)) {
                GameScreen3.playEffect((short) 54, 6, this.owner.x + offset, this.owner.y - this.owner.lift - (this.owner.height / 3 << 1) + 10, this.direction, this.targetEntity);
            }
        }

        // Sparks live for their colorIndex count of steps, drawn by randomRange(10, 14).
        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity particle = (MovingEntity) this.particles.get(i);
            particle.advance();
            if (particle.stepCount >= particle.colorIndex) {
                this.particles.remove(particle);
                --i;
            }
        }

        // No spark is created on or after maxAttempts, which lets the list drain and the end check
        // at the top succeed.
        if (this.stepCount < this.maxAttempts && this.stepCount % 3 == 0 && !GameMain.lowGraphic) {
            MovingEntity particle = new MovingEntity();
            particle.posX = this.x + MathUtil.randomNonZeroSigned(15);
            particle.posY = this.y + 15 + MathUtil.randomNonZeroSigned(5);
            particle.velocityX = MathUtil.randomNonZeroSigned(2);
            particle.velocityY = -MathUtil.randomRange(1, 4);
            particle.colorIndex = MathUtil.randomRange(10, 14);
            this.particles.add(particle);
        }
    }

    /**
     * Scatters two particles per step around the target's mid-height and, as each one expires,
     * bursts it into a randomly chosen effect.
     */
    private void updateDrops() {
        if (this.stepCount >= this.maxAttempts && this.particles.size() == 0) {
            this.onStart();
        }

        // Expiry is checked after advancing, so a particle with colorIndex 10 bursts on its tenth
        // advance.
        for (int i = 0; i < this.particles.size(); ++i) {
            MovingEntity particle = (MovingEntity) this.particles.get(i);
            particle.advance();
            if (particle.stepCount >= particle.colorIndex) {
                // kind is nextBelow(3) plus one, except that tickCounter 274 pins it to 2.
                int kind = MathUtil.nextBelow(3) + 1;
                if (this.tickCounter == 274) {
                    kind = 2;
                }
                // kind 2 plays effect 71; the other kinds play effect 38 with kind as the variant,
                // and each kind has a one in four chance of a matching 108 effect.
                if (kind == 2) {
                    GameScreen3.playEffect((short) 71, 0, particle.posX, particle.posY, this.direction, this.targetEntity);
                    if (MathUtil.nextBelow(4) == 0) {
                        GameScreen3.playEffect((short) 108, 4, particle.posX, particle.posY, this.direction, this.targetEntity);
                    }
                } else {
                    GameScreen3.playEffect((short) 38, kind, particle.posX, particle.posY, this.direction, this.targetEntity);
                    if (MathUtil.nextBelow(4) == 0) {
                        if (kind == 1) {
                            GameScreen3.playEffect((short) 108, 3, particle.posX, particle.posY, this.direction, this.targetEntity);
                        } else {
                            GameScreen3.playEffect((short) 108, 8, particle.posX, particle.posY, this.direction, this.targetEntity);
                        }
                    }
                }

                this.particles.remove(particle);
                --i;
            }
        }

        // Two particles per step while steps remain and lowGraphic is off; this reads target.x
        // without a null check.
        if (this.stepCount < this.maxAttempts && !GameMain.lowGraphic) {
            for (int i = 0; i < 2; ++i) {
                MovingEntity particle = new MovingEntity();
                particle.posX = this.target.x + MathUtil.randomNonZeroSigned(15);
                particle.posY = this.target.y - this.target.height / 2 + MathUtil.randomNonZeroSigned(10);
                particle.velocityX = MathUtil.randomNonZeroSigned(4);
                particle.velocityY = MathUtil.randomNonZeroSigned(5);
                particle.colorIndex = MathUtil.randomRange(10, 14);
                this.particles.add(particle);
            }
        }
    }

    /**
     * At maxAttempts, shows three labels in front of the owner and a final hit on the target, then
     * ends the pattern in the same call.
     */
    private void showStrikeLabels() {
        if (this.stepCount >= this.maxAttempts) {
            if (!this.isTargetGone(1)) {
                int first = 20;
                if (this.direction == 0) {
                    first = -20;
                }
                // The three labels sit 20, 13 and 5 units in front of the owner, all mirrored when
                // direction is 0, at the same height.
                GameScreen3.playEffect((short) 16, 1, this.owner.x + first, this.owner.y - this.owner.lift - this.owner.height / 2 - 10, this.direction, this.targetEntity);
                int second = 13;
                if (this.direction == 0) {
                    second = -13;
                }
                GameScreen3.playEffect((short) 16, 1, this.owner.x + second, this.owner.y - this.owner.lift - this.owner.height / 2 - 10, this.direction, this.targetEntity);
                int third = 5;
                if (this.direction == 0) {
                    third = -5;
                }
                GameScreen3.playEffect((short) 16, 1, this.owner.x + third, this.owner.y - this.owner.lift - this.owner.height / 2 - 10, this.direction, this.targetEntity);
            }

            // Unlike showFinalStrike, this hit also calls maybeSetPitch with 3 and false.
            if (!this.isTargetGone(2)) {
                this.maybeSetPitch(3, 5, 10, false);
                this.applyTurn(1, this.target);
                GameScreen3.playEffect((short) 10, 0, this.target.x, this.target.y - this.target.lift - this.target.height / 2, this.direction, this.targetEntity);
            }

            this.onStart();
        }
    }

    /**
     * Like showStrikeLabels but with variant 0 labels stepping down 3 units each and no pitch
     * change before the final hit.
     */
    private void showFinalStrike() {
        if (this.stepCount >= this.maxAttempts) {
            if (!this.isTargetGone(1)) {
                int first = 20;
                if (this.direction == 0) {
                    first = -20;
                }
                GameScreen3.playEffect((short) 16, 0, this.owner.x + first, this.owner.y - this.owner.lift - this.owner.height / 2 - 10, this.direction, this.targetEntity);
                // Offsets differ by side: 20, 15 and 10 in front when direction is nonzero, but
                // -20, -13 and -5 when it is 0.
                int second = 15;
                if (this.direction == 0) {
                    second = -13;
                }
                GameScreen3.playEffect((short) 16, 0, this.owner.x + second, this.owner.y - this.owner.lift - this.owner.height / 2 - 7, this.direction, this.targetEntity);
                int third = 10;
                if (this.direction == 0) {
                    third = -5;
                }
                GameScreen3.playEffect((short) 16, 0, this.owner.x + third, this.owner.y - this.owner.lift - this.owner.height / 2 - 4, this.direction, this.targetEntity);
            }

            // The target hit turns with strength 1 and plays effect 10 at the target's mid-height,
            // raised by its lift.
            if (!this.isTargetGone(2)) {
                this.applyTurn(1, this.target);
                GameScreen3.playEffect((short) 10, 0, this.target.x, this.target.y - this.target.lift - this.target.height / 2, this.direction, this.targetEntity);
            }

            this.onStart();
        }
    }
}
