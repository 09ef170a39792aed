/*
 * Runs the per-tick behaviour of battle effects, with one switch branch per value of stepX
 * inherited from Seeker. Each call to step first bumps moveTicks. The chosen branch then moves the
 * effect by its velocity, updates the child Mover or Particle objects held in particles, and may
 * spawn follow-up effects or sounds through BattleScreen.spawnEffect and SoundSpawner.spawnSound.
 * Most branches end the effect with reset once moveTicks reaches scaleFactor, and many also wait
 * until particles is empty so that their children can finish. Timed branches instead compare
 * MainCanvas.lastTickTime with startTime and duration, and several branches keep the effect pinned
 * to target or lastTarget.
 */
package game21;

public final class BossAttacks
extends Seeker {
    /**
     * Used only by case 161, where the burst of movers fires on the tick where moveTicks equals 20
     * + extraCount - animDelay.
     */
    private int extraCount;
    /**
     * Used only by case 161, where it is subtracted from both the end of the jitter window and the
     * burst tick; at 0 the jitter lasts while moveTicks is below 20.
     */
    private int animDelay = 0;
    /**
     * Start timestamp for the timed branches, compared with MainCanvas.lastTickTime. The
     * difference is divided by 1000 in cases 130, 131, 150 and 152, by 100 in case 156, and is
     * used raw in case 96.
     */
    private long startTime;
    /**
     * Child objects owned by this effect. Cases 7, 96 and 126 hold Particle objects and the other
     * branches hold Mover objects, so each branch casts to the type it works with. Many branches
     * keep the effect alive until this list is empty.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Sub-type selector read by cases 6, 39, 41, 73/74, 75/78, 102, 113, 127, 128 and 132. Each
     * branch chooses its own meaning for it. It starts at 0.
     */
    private byte variant = 0;
    /**
     * Lifetime checked against elapsed time since startTime. Because the branches divide the
     * elapsed time differently (by 1000, by 100 or not at all), the same value gives different
     * spans in different branches.
     */
    private int duration;
    /**
     * Position in levelTable for case 166; it is advanced before it is read and wraps to 0 when
     * the effect resets.
     */
    private int count;
    /**
     * Sequence of pauseTicks values that case 166 steps through, one entry per call.
     */
    private int[] levelTable;
    /**
     * Per-tick table. Case 88 reads it at index moveTicks, so it needs more than scaleFactor
     * entries. Case 119 uses its length as the lifetime of each new mover.
     */
    private int[] frameDeltas;
    /**
     * Character the effect follows or acts on. When it is null, the follow steps in cases 28, 32,
     * 39, 40, 55, 102, 111, 150 and 156 are skipped, and the timed cases 130, 131, 150, 152 and
     * 156 end. Cases 49, 56, 70 and 162 read it without a check and expect it to be set.
     */
    private Character target = null;

    // Advances this effect by one tick; what it does depends on the effect type.
    public final void step() {
        // The counter is incremented before the switch, so on the first call every branch sees
        // moveTicks as 1. Checks such as moveTicks == 1 in cases 41, 62 and 113 fire on that first
        // call.
        ++this.moveTicks;
        // Values that share a label run the same code. Values with no label fall to the default
        // branch, which only waits for scaleFactor.
        switch (this.stepX) {
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 8: 
            case 9: 
            case 10: 
            case 12: 
            case 19: 
            case 20: 
            case 26: 
            case 34: 
            case 42: 
            case 45: 
            case 46: 
            case 52: 
            case 53: 
            case 57: 
            case 58: 
            case 61: 
            case 63: 
            case 64: 
            case 65: 
            case 66: 
            case 68: 
            case 71: 
            case 77: 
            case 80: 
            case 81: 
            case 82: 
            case 86: 
            case 89: 
            case 90: 
            case 91: 
            case 92: 
            case 100: 
            case 109: 
            case 118: 
            case 121: 
            case 122: 
            case 123: 
            case 124: 
            case 125: 
            case 133: 
            case 134: 
            case 136: 
            case 139: 
            case 141: 
            case 148: 
            case 149: 
            case 151: 
            case 159: 
            case 170: 
            case 171: 
            case 178: {
                // Straight-line motion: the velocity is added every tick. For example, with
                // scaleFactor 10 the reset runs on the tenth call, when moveTicks reaches 10.
                this.posX += this.velX;
                this.posY += this.velY;
                // When both accelX and accelY are nonzero they form a stop on the right. posX is
                // clamped to accelX, and while posY is below accelY + 20 it grows by 5 each tick.
                // For example, with accelY 100 and posY 110, posY becomes 115 and then 120, and
                // then it stays. A zero in either field turns the stop off.
                if (this.posX > this.accelX && this.accelX != 0 && this.accelY != 0) {
                    this.posX = this.accelX;
                    if (this.posY < this.accelY + 20) {
                        this.posY += 5;
                    }
                }
                // With scaleFactor 0 or 1 the first call already ends the effect, because
                // moveTicks is already 1.
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 13: {
                // Cases 13, 21/105, 23, 24, 25, 27, 29, 30/144/145, 11, 22, 37 and 38/138 hand the
                // whole tick to a helper and do nothing else here.
                this.updateSpread();
                break;
            }
            case 21: 
            case 105: {
                this.ageShots();
                break;
            }
            case 14: 
            case 18: {
                // Vertical motion only; posX is not touched.
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 17: {
                // No motion. The effect lingers six ticks past scaleFactor, so with scaleFactor 10
                // it ends on the 16th call.
                if (this.moveTicks < this.scaleFactor + 6) break;
                this.reset();
                break;
            }
            case 127: {
                // During the first three calls (moveTicks 1 to 3) lastTarget is held: its
                // stateTimer is set back to 33 and showEffects copies facing on each of those
                // ticks.
                if (this.moveTicks < 4) {
                    this.lastTarget.stateTimer = 33;
                    this.lastTarget.showEffects = this.facing;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor) break;
                // On arrival the follow-up depends on variant. At 20 or above, effect 128 is
                // spawned. Otherwise a units digit of 4, 5, 6, 8 or 9 only sets the target's sound
                // and spawns nothing. Any other digit spawns 128 for variants 10 to 19, or 126
                // below 10. For example, 14 sets a sound, while 17 spawns 128.
                if (this.variant >= 20) {
                    new StringBuffer("vo day 02 typesub = ").append(this.variant);
                    BattleScreen.spawnEffect((short)128, this.variant, this.posX, this.posY, (byte)0, this.target);
                } else if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                    // With no target, the sound-only variants end without any visible follow-up.
                    if (this.target != null) {
                        // Variants 10 to 19 get the Gruu label and those below 10 get the Bark
                        // label.
                        if (this.variant >= 10) {
                            this.target.sound = TextResources.GruuSoundLabel;
                        } else {
                            this.target.sound = TextResources.BarkSoundLabel;
                        }
                    }
                } else {
                    new StringBuffer("vo day 00 typesub = ").append(this.variant);
                    if (this.variant >= 10) {
                        new StringBuffer("vo day 01 typesub = ").append(this.variant);
                        BattleScreen.spawnEffect((short)128, this.variant, this.posX, this.posY, (byte)0, this.target);
                    } else {
                        new StringBuffer("vo day 02 typesub = ").append(this.variant);
                        BattleScreen.spawnEffect((short)126, this.variant, this.posX, this.posY, (byte)0, this.target);
                    }
                }
                // The effect resets on the same call as the spawn, so the follow-up effect takes
                // over immediately.
                this.reset();
                break;
            }
            case 6: {
                // Variant 3 leaves a trail. Every Mover in it ages by one per tick and is removed
                // once its count reaches animLeft.lifeTicks.
                if (this.variant == 3) {
                    int n = 0;
                    while (n < this.particles.size()) {
                        Mover mover = (Mover)this.particles.get(n);
                        Mover current = mover;
                        ++mover.tickCount;
                        if (current.tickCount >= this.animLeft.lifeTicks) {
                            // After removeAt the next element slides into slot n, so --n makes the
                            // loop look at that slot again instead of skipping an element.
                            this.particles.removeAt(n);
                            --n;
                        }
                        ++n;
                    }
                    // Every third tick before scaleFactor a trail Mover is dropped at the current
                    // position. None are added when MainCanvas.lowGraphic is set.
                    if (this.moveTicks < this.scaleFactor && this.moveTicks % 3 == 0 && !MainCanvas.lowGraphic) {
                        Mover mover = new Mover(this.posX, this.posY);
                        this.particles.add(mover);
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                // maxSpeed acts as gravity here. The position moves by the old velY and then velY
                // grows. For example, velY -6 with maxSpeed 2 gives steps of -6, -4, -2, 0, 2.
                this.velY += this.maxSpeed;
                // For variant 3 the effect outlives scaleFactor until every trail Mover has
                // expired.
                if (this.moveTicks < this.scaleFactor || this.variant == 3 && this.particles.size() != 0) break;
                if (this.stepX == 128) {
                    BattleScreen.spawnEffect((short)92, 0, this.posX / 100, this.posY / 100, this.facing, this.lastTarget);
                }
                this.reset();
                break;
            }
            case 87: 
            case 128: {
                this.posX += this.velX;
                this.posY += this.velY;
                // Same gravity arc as case 6, but without a trail.
                this.velY += this.maxSpeed;
                if (this.moveTicks < this.scaleFactor) break;
                new StringBuffer("vo day 1 typesub = ").append(this.variant);
                // Only stepX 128 spawns a follow-up on landing: effect 4 when variant is above 20,
                // and effect 92 otherwise, including variant 20 itself.
                if (this.stepX == 128) {
                    new StringBuffer("vo day 2 typesub = ").append(this.variant);
                    if (this.variant > 20) {
                        // The coordinates are divided by 100, so in this branch posX and posY are
                        // held at 100 times the coordinates passed on. For example, posX 12345 is
                        // spawned at 123.
                        BattleScreen.spawnEffect((short)4, 0, this.posX / 100, this.posY / 100, this.facing, this.lastTarget);
                    } else {
                        BattleScreen.spawnEffect((short)92, 0, this.posX / 100, this.posY / 100, this.facing, this.lastTarget);
                    }
                }
                this.reset();
                break;
            }
            case 48: 
            case 50: 
            case 120: {
                int n = 0;
                // Each Mover advances and then gains 1 in dy, which gives one unit of downward
                // acceleration per tick. Movers are never removed here; the effect ends on
                // scaleFactor alone.
                while (n < this.particles.size()) {
                    Mover mover;
                    mover = (Mover)this.particles.get(n);
                    mover.advance();
                    ++mover.dy;
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 131: 
            case 152: {
                // The effect lasts while the whole number of elapsed thousands is below duration
                // and a target exists. Because of integer division, with duration 3 an elapsed
                // 2999 gives 2 and the effect stays, while 3000 ends it.
                if ((MainCanvas.lastTickTime - this.startTime) / 1000L < (long)this.duration && this.target != null) break;
                this.reset();
                break;
            }
            case 157: {
                // Horizontal motion only.
                this.posX += this.velX;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 155: 
            case 154: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    // Orbit. Each Mover's hitLeft holds its angle, and maxSpeed serves as the
                    // radius after the cos or sin product is divided by 1000. The centre is the
                    // effect's own position.
                    mover.x = MathUtil.cos(MathUtil.normalizeAngle(mover.hitLeft)) * this.maxSpeed / 1000 + this.posX;
                    current.y = MathUtil.sin(MathUtil.normalizeAngle(current.hitLeft)) * this.maxSpeed / 1000 + this.posY;
                    // The angle advances by 30 per tick, so each Mover completes a full turn every
                    // 12 ticks.
                    current.hitLeft += 30;
                    ++n;
                }
                // The radius shrinks by 2 each tick with no clamp, so the ring spirals inward;
                // once maxSpeed goes below zero the movers come out on the opposite side of the
                // centre.
                this.maxSpeed -= 2;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 156: {
                // This case divides elapsed time by 100 rather than 1000, so duration counts in
                // hundreds here. A null target also ends it.
                if ((MainCanvas.lastTickTime - this.startTime) / 100L >= (long)this.duration || this.target == null) {
                    this.reset();
                }
                if (this.target != null) {
                    // The effect is pinned one full target height above the target's posY.
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height;
                }
                // spinLimit accumulates velY, and a negative velY eases back toward 0 by one per
                // tick. For example, velY -5 changes spinLimit by -5, -4, -3, -2 and -1, and after
                // that it stays put.
                this.spinLimit += this.velY;
                if (this.velY >= 0) break;
                ++this.velY;
                break;
            }
            case 7: {
                int n = 0;
                // Each Particle steps itself. Once its age reaches startY it is removed, and sound
                // 1 is spawned at its width and height fields.
                while (n < this.particles.size()) {
                    Particle particle;
                    particle = (Particle)this.particles.get(n);
                    particle.step();
                    if (particle.age >= particle.startY) {
                        // The removal is done by object, followed by --n so that the element that
                        // shifted into slot n is not skipped.
                        this.particles.remove(particle);
                        SoundSpawner.spawnSound((short)1, 0, particle.width, particle.height, this.facing, this.lastTarget);
                        --n;
                    }
                    ++n;
                }
                // Four shots, on ticks 10, 13, 16 and 19, three ticks apart.
                if (this.moveTicks == 10 || this.moveTicks == 13 || this.moveTicks == 16 || this.moveTicks == 19) {
                    // The aim point is 140 units to one side at the same height: toward negative x
                    // when focusTarget.showNames is 0, and positive x otherwise. So dy is always 0
                    // here and the angle comes from a purely horizontal vector.
                    this.accelX = this.posX + (this.focusTarget.showNames == 0 ? -140 : 140);
                    this.accelY = this.posY;
                    this.updateFlag();
                    int dx = this.accelX - this.posX;
                    int dy = this.accelY - this.posY;
                    int angle = MathUtil.atan2Degrees(dx, dy);
                    // fitSize fills in the new Particle from the dx, dy vector, and the lifetime
                    // is then looked up from getFrameDelay for that angle.
                    Particle particle = this.fitSize(dx, dy, new Particle());
                    particle.lifetime = this.getFrameDelay(angle);
                    this.particles.add(particle);
                    SoundSpawner.spawnSound((short)3, 0, this.posX, this.posY, this.facing, this.lastTarget);
                }
                // Ending needs both conditions: scaleFactor reached and every shot particle gone.
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 15: {
                // Three sounds, at ticks 5, 10 and 15. Facing 0 mirrors the x offset to the left.
                // The middle sound uses subtype 2, a wider offset of 30, and a y 10 units larger
                // than the other two.
                if (this.moveTicks == 5) {
                    int offset = 20;
                    if (this.facing == 0) {
                        offset = -20;
                    }
                    SoundSpawner.spawnSound((short)16, 1, this.posX + offset, this.focusTarget.posY - this.focusTarget.height / 2 - 10 + 5, this.facing, this.lastTarget);
                }
                if (this.moveTicks == 10) {
                    int offset = 30;
                    if (this.facing == 0) {
                        offset = -30;
                    }
                    SoundSpawner.spawnSound((short)16, 2, this.posX + offset, this.focusTarget.posY - this.focusTarget.height / 2 + 5, this.facing, this.lastTarget);
                }
                if (this.moveTicks == 15) {
                    int offset = 20;
                    if (this.facing == 0) {
                        offset = -20;
                    }
                    SoundSpawner.spawnSound((short)16, 1, this.posX + offset, this.focusTarget.posY - this.focusTarget.height / 2 - 10 + 5, this.facing, this.lastTarget);
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 16: 
            case 72: {
                // Horizontal motion only.
                this.posX += this.velX;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 60: 
            case 107: {
                int n = 0;
                while (n < this.particles.size()) {
                    ((Mover)this.particles.get(n)).advance();
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 23: {
                this.updateScatter();
                break;
            }
            case 24: {
                this.followTarget();
                break;
            }
            case 25: {
                this.tickShots();
                break;
            }
            case 27: {
                this.updateTwinShots();
                break;
            }
            case 28: {
                this.posY += this.velY;
                // reset runs here, but the rest of the branch still executes on the same call.
                if (this.moveTicks >= this.scaleFactor) {
                    this.reset();
                }
                // Effect 50 is spawned on ticks 3, 9 and 15, with a random horizontal jitter from
                // randomNonZero(20).
                if (this.moveTicks % 6 == 3 && this.moveTicks < 16) {
                    BattleScreen.spawnEffect((short)50, 0, this.posX + MathUtil.randomNonZero(20), this.posY, this.facing, this.lastTarget);
                }
                // While the target exists and is not in state 4, the effect snaps to the target's
                // middle after the velY step, so the following overrides that step.
                if (this.target == null || this.target.state == 4) break;
                this.posX = this.target.posX;
                this.posY = this.target.posY - this.target.height / 2;
                break;
            }
            case 29: {
                this.updateTargetedBurst();
                break;
            }
            case 30: 
            case 144: 
            case 145: {
                this.updateCycle();
                break;
            }
            case 31: {
                this.posY += this.velY;
                // At tick 6 one anchor Mover is made (hitLeft 1), with no drift of its own and a
                // hitTop of 10.
                if (this.moveTicks == 6) {
                    Mover mover = new Mover(this.posX, this.posY);
                    mover.dy = 0;
                    mover.hitLeft = 1;
                    mover.hitRight = 0;
                    mover.hitTop = 10;
                    this.particles.add(mover);
                }
                // From tick 8 posY falls by 25 each tick.
                if (this.moveTicks == 8) {
                    this.velY = -25;
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // The anchor copies velY into dy each tick, so it moves with the effect while
                    // the sparks keep their own dy.
                    if (mover.hitLeft == 1) {
                        mover.dy = this.velY;
                    }
                    // A Mover is dropped once its tickCount reaches its own hitTop. This applies
                    // to both the anchor and the sparks.
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // Ticks 2, 5 and 8 each add four sparks, twelve in all. They are spread around the
                // effect, given an upward dy, and given a random frame index below
                // animDown.frameCount.
                if (this.moveTicks < 10 && this.moveTicks % 3 == 2) {
                    int k = 0;
                    while (k < 4) {
                        Mover mover = new Mover(this.posX + MathUtil.randomNonZero(20), this.posY - MathUtil.randomInt(30) + 10);
                        mover.dy = -2 - MathUtil.randomInt(4);
                        mover.hitLeft = 0;
                        mover.hitRight = MathUtil.randomInt(this.animDown.frameCount);
                        mover.hitTop = MathUtil.randomRange(12, 20);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 11: {
                this.updateBullets();
                break;
            }
            case 22: {
                this.updatePhase();
                break;
            }
            case 32: {
                // From tick 6 the effect sits exactly on the target.
                if (this.target != null && this.moveTicks > 5) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY;
                }
                // Bursts of four come on ticks 1, 2, 5, 8, 11 and so on while below scaleFactor.
                // They start roughly 42 to 72 units above the effect and fall with a positive dy.
                // Tick 2 matches both tests but still fires only once.
                if (this.moveTicks < this.scaleFactor && (this.moveTicks % 3 == 2 || this.moveTicks < 3)) {
                    int k = 0;
                    while (k < 4) {
                        Mover mover = new Mover(this.posX + MathUtil.randomNonZero(20), this.posY + MathUtil.randomInt(30) - 72);
                        mover.dy = 2 + MathUtil.randomInt(4);
                        mover.hitLeft = 0;
                        mover.hitRight = MathUtil.randomInt(this.animDown.frameCount);
                        mover.hitTop = MathUtil.randomRange(12, 20);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                // Vertical motion stops at tick 5, one tick before the target follow takes over.
                if (this.moveTicks == 5) {
                    this.velY = 0;
                }
                this.posY += this.velY;
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.hitLeft == 1) {
                        mover.dy = this.velY;
                    }
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // The effect ends only after scaleFactor and once the last falling spark has
                // expired.
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 33: {
                // Every fifth tick spawns sound 25 next to lastTarget, 28 units toward the facing
                // side. The height is posY minus jumpHeight minus twice a third of height, plus
                // 10. For example, height 50 gives height / 3 << 1 = 32.
                if (this.moveTicks % 5 == 0) {
                    int offset = 28;
                    if (this.facing == 0) {
                        offset = -28;
                    }
                    SoundSpawner.spawnSound((short)25, 2, this.lastTarget.posX + offset, this.lastTarget.posY - this.lastTarget.jumpHeight - (this.lastTarget.height / 3 << 1) + 10, this.facing, this.lastTarget);
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 37: {
                this.updateAimed();
                break;
            }
            case 138: 
            case 38: {
                this.updateSpray();
                break;
            }
            case 39: {
                // The effect is held 20 units above the target's head.
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                }
                // This uses <=, so the effect lasts one tick longer than the < branches: with
                // scaleFactor 10 it ends on the 11th call.
                if (this.moveTicks <= this.scaleFactor) break;
                this.reset();
                // On expiry with a target, it spawns effect 40 (or 175 for variant 3) above the
                // target, passing the target's id and type, plus effect 108 subtype 8 at the
                // target's middle.
                if (this.target != null) {
                    if (this.variant != 3) {
                        BattleScreen.spawnEffect((short)40, this.variant, this.target.posX, this.target.posY - this.target.height - 20, this.target.id, this.target.type, this.variant, this.lastTarget);
                    } else {
                        BattleScreen.spawnEffect((short)175, 0, this.target.posX, this.target.posY - this.target.height - 20, this.target.id, this.target.type, this.variant, this.lastTarget);
                    }
                    BattleScreen.spawnEffect((short)108, 8, this.target.posX, this.target.posY - this.target.height / 2, (byte)0, this.lastTarget);
                    break;
                }
                // Without a target, the same 40 or 175 choice is made at the effect's own position
                // and facing, and no effect 108 is added.
                if (this.variant != 3) {
                    BattleScreen.spawnEffect((short)40, this.variant, this.posX, this.posY, this.facing, this.lastTarget);
                    break;
                }
                BattleScreen.spawnEffect((short)175, 0, this.posX, this.posY, this.facing, this.lastTarget);
                break;
            }
            case 175: 
            case 40: {
                int n;
                // The effect tracks 20 units above the target. On tick 4 it also spawns effect 38
                // at the target's middle.
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                    if (this.moveTicks == 4) {
                        BattleScreen.spawnEffect((short)38, 0, this.target.posX, this.target.posY - this.target.height / 2, this.facing, this.lastTarget);
                    }
                }
                // On tick 4, unless lowGraphic is set, the tile 85 units below is read. Only tile
                // 0 or 2 gets ground effects. For case 40 that means effect 63 on both sides with
                // 110 between them. For case 175 it means a single 63 with 110.
                if (this.moveTicks == 4 && !MainCanvas.lowGraphic && ((n = MainCanvas.listScreen.tileAt(this.posX, this.posY + 85)) == 0 || n == 2)) {
                    switch (this.stepX) {
                        case 40: {
                            BattleScreen.spawnEffect((short)63, 0, this.posX - 10, this.posY + 75, this.facing, this.lastTarget);
                            BattleScreen.spawnEffect((short)110, 0, this.posX, this.posY + 75, this.facing, this.lastTarget);
                            BattleScreen.spawnEffect((short)63, 0, this.posX + 10, this.posY + 75, this.facing, this.lastTarget);
                            break;
                        }
                        case 175: {
                            BattleScreen.spawnEffect((short)63, 0, this.posX, this.posY + 75, this.facing, this.lastTarget);
                            BattleScreen.spawnEffect((short)110, 0, this.posX, this.posY + 75, this.facing, this.lastTarget);
                        }
                    }
                }
                // As in case 39, <= keeps the effect one tick past scaleFactor.
                if (this.moveTicks <= this.scaleFactor) break;
                this.reset();
                break;
            }
            case 41: {
                // For variant 1 only, on the first call, the effect snaps above the target and
                // spawns effect 39 there with the target's id and type.
                if (this.variant == 1 && this.moveTicks == 1 && this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                    BattleScreen.spawnEffect((short)39, 0, this.target.posX, this.target.posY - this.target.height - 20, this.target.id, this.target.type, (byte)0, this.lastTarget);
                }
                if (this.moveTicks <= this.scaleFactor) break;
                this.reset();
                break;
            }
            case 44: {
                // Every fourth tick spawns sound 35 beside focusTarget, 25 toward the facing side,
                // at the same two-thirds-height rule used in case 33.
                if (this.moveTicks % 4 == 0) {
                    int offset = 25;
                    if (this.facing == 0) {
                        offset = -25;
                    }
                    SoundSpawner.spawnSound((short)35, 0, this.focusTarget.posX + offset, this.focusTarget.posY - this.focusTarget.jumpHeight - (this.focusTarget.height / 3 << 1) + 10, this.facing, this.lastTarget);
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 35: {
                // Nothing is added to particles here, so the list check holds unless the list was
                // filled before the first call.
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 36: {
                // The effect moves up to and including tick scaleFactor and resets on the call
                // after.
                if (this.moveTicks <= this.scaleFactor) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                }
                if (this.moveTicks <= this.scaleFactor) break;
                this.reset();
                break;
            }
            case 47: {
                int n = 0;
                // Movers are drained until each reaches its own hitTop.
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // The end depends only on the list, not on moveTicks. If the list starts empty,
                // the effect resets on the first call.
                if (this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 49: {
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor) break;
                // On arrival, effect 50 is spawned at the target's middle and stance 2 is applied
                // to the target, so a target must be set.
                BattleScreen.spawnEffect((short)50, 0, this.target.posX, this.target.posY - this.target.height / 2, this.facing, this.lastTarget);
                this.applyStance(2, this.target);
                this.reset();
                break;
            }
            case 51: {
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 54: {
                this.updateRings();
                // return and break behave the same here, because nothing follows the switch.
                return;
            }
            case 55: {
                if (this.target != null) {
                    // The effect sits exactly on the target's position.
                    this.posX = this.target.posX;
                    this.posY = this.target.posY;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 56: {
                // At tick 3 a target that is not in state 4 is pulled onto this effect's position,
                // and that point also becomes its home.
                if (this.moveTicks == 3 && this.target != null && this.target.state != 4) {
                    this.target.posX = this.posX;
                    this.target.posY = this.posY;
                    this.target.homeX = this.posX;
                    this.target.homeY = this.posY;
                }
                if (this.moveTicks < this.scaleFactor) break;
                // Ending clears target.locked, which expects the target to still be set.
                this.target.locked = false;
                this.reset();
                break;
            }
            case 59: {
                this.updateExpiry();
                return;
            }
            case 62: {
                // Every odd tick up to scaleFactor - 20 drops a Mover, with hitRight 0 for the
                // first, 1 for the middle ones and 2 for the last. The last is only marked when
                // scaleFactor - 20 is odd. For example, scaleFactor 31 marks tick 11, while with
                // scaleFactor 30 the final drop at tick 9 keeps 1.
                if (this.moveTicks <= this.scaleFactor - 20 && this.moveTicks % 2 == 1) {
                    Mover mover = new Mover(this.posX, this.posY);
                    if (this.moveTicks == 1) {
                        mover.hitRight = 0;
                    } else if (this.moveTicks == this.scaleFactor - 20) {
                        mover.hitRight = 2;
                    } else {
                        mover.hitRight = 1;
                    }
                    this.particles.add(mover);
                }
                // The spawn point moves with the effect, so the dropped movers form a line behind
                // it.
                this.posX += this.velX;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 76: {
                int n = 0;
                // Same drain-until-empty rule as case 47: the effect ignores scaleFactor and ends
                // as soon as no mover is left.
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                if (this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 79: {
                // Vertical motion only.
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 85: {
                this.updateCycleDelayed();
                return;
            }
            case 88: {
                this.posY += this.velY;
                // While stationary, the effect starts falling at 3 per tick on the first tick
                // whose frameDeltas entry is 4.
                if (this.velY == 0 && this.frameDeltas[this.moveTicks] == 4) {
                    this.velY = 3;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 93: {
                int n = 0;
                // Movers fall with one unit of gravity per tick and are dropped at their own
                // hitTop.
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    ++mover.dy;
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // The effect ends as soon as moveTicks is positive and all movers have expired,
                // without waiting for scaleFactor.
                if (this.moveTicks <= 0 || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 98: 
            case 99: {
                // Every third tick up to scaleFactor - 5 adds a Mover near the effect. These
                // movers never move; they only count up and vanish at a tickCount of five.
                if (this.moveTicks % 3 == 0 && this.moveTicks <= this.scaleFactor - 5) {
                    Mover mover = new Mover(this.posX + MathUtil.randomNonZero(30), this.posY + MathUtil.randomNonZero(10));
                    this.particles.add(mover);
                }
                // reset comes before the aging loop, so the movers still age once on the call that
                // ends the effect.
                if (this.moveTicks >= this.scaleFactor && this.particles.size() == 0) {
                    this.reset();
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    ++mover.tickCount;
                    if (current.tickCount >= 5) {
                        this.particles.remove(current);
                        --n;
                    }
                    ++n;
                }
                break;
            }
            case 101: 
            case 104: {
                // Two bursts, on ticks 3 and 6, each of randomRange(4, 7) movers thrown upward
                // with a negative dy.
                if (this.moveTicks == 3 || this.moveTicks == 6) {
                    int burst = MathUtil.randomRange(4, 7);
                    int k = 0;
                    while (k < burst) {
                        Mover mover = new Mover(this.posX + MathUtil.randomNonZero(20), this.posY + MathUtil.randomNonZero(10));
                        mover.hitTop = MathUtil.randomRange(8, 11);
                        mover.dy = -MathUtil.randomRange(5, 7);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // This uses > rather than >=, so each mover stays one tick longer than its
                    // hitTop.
                    if (mover.tickCount > mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // The effect needs both an empty list and scaleFactor reached.
                if (this.particles.size() != 0 || this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 108: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    // dy grows only when tickCount is even, before the advance, which gives half
                    // the gravity of case 168.
                    if (mover.tickCount % 2 == 0) {
                        ++mover.dy;
                    }
                    mover.advance();
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 110: 
            case 115: {
                this.updateBouncing();
                return;
            }
            case 97: {
                this.posX += this.velX;
                this.posY += this.velY;
                // Effect 35 is spawned only on the tick equal to scaleFactor, at the target's
                // middle. The effect then lingers five more ticks.
                if (this.moveTicks == this.scaleFactor && this.target != null) {
                    BattleScreen.spawnEffect((short)35, 0, this.target.posX, this.target.posY - this.target.height / 2, this.facing, this.lastTarget);
                }
                if (this.moveTicks < this.scaleFactor + 5) break;
                this.reset();
                break;
            }
            case 69: 
            case 83: {
                // The end is driven by time: once lastTickTime - lastMoveTime reaches pathStep.
                // reset comes before the loop, so the movers still bob on that last call.
                if (MainCanvas.lastTickTime - this.lastMoveTime >= this.pathStep) {
                    this.reset();
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    // Movers bounce between y 0 and -30, reversing when they move down at or past
                    // 0 or up at or past -30. For example, y -28 with dy -4 steps on to -32, and
                    // the next tick flips dy to +4.
                    if (mover.dy > 0 && mover.y >= 0 || mover.dy < 0 && mover.y <= -30) {
                        mover.dy = -mover.dy;
                    }
                    mover.y += mover.dy;
                    ++n;
                }
                break;
            }
            case 70: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    if (mover.dy > 0 && mover.y >= 0 || mover.dy < 0 && mover.y <= -30) {
                        mover.dy = -mover.dy;
                    }
                    mover.y += mover.dy;
                    ++n;
                }
                // Tick 30 moves the target to (accelX, accelY), so a target must be set by then.
                if (this.moveTicks == 30) {
                    this.target.posX = this.accelX;
                    this.target.posY = this.accelY;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 73: 
            case 74: {
                // Variant picks one coordinate from pos and one from accel and steps each by
                // maxSpeed. Variant 3 adds to posX and accelY, 0 subtracts from accelX and adds to
                // posY, 1 subtracts from posX and accelY, 2 adds to accelX and subtracts from
                // posY, and 4 adds to accelX and posY. Other variants leave them still.
                if (this.variant == 3) {
                    this.posX += this.maxSpeed;
                    this.accelY += this.maxSpeed;
                } else if (this.variant == 0) {
                    this.accelX -= this.maxSpeed;
                    this.posY += this.maxSpeed;
                } else if (this.variant == 1) {
                    this.posX -= this.maxSpeed;
                    this.accelY -= this.maxSpeed;
                } else if (this.variant == 2) {
                    this.accelX += this.maxSpeed;
                    this.posY -= this.maxSpeed;
                } else if (this.variant == 4) {
                    this.accelX += this.maxSpeed;
                    this.posY += this.maxSpeed;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 75: 
            case 78: {
                // The effect holds still for the first ten ticks and then moves by its velocity.
                if (this.moveTicks > 10) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                }
                // Variant 1 emits no sparks, variant 0 emits exactly one per tick, and other
                // variants emit a random count from randomRange(1, 4). Emission continues until
                // scaleFactor + 10.
                if (this.variant != 1 && this.moveTicks < this.scaleFactor + 10) {
                    int burst = MathUtil.randomRange(1, 4);
                    if (this.variant == 0) {
                        burst = 1;
                    }
                    int k = 0;
                    while (k < burst) {
                        Mover mover = new Mover(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4));
                        mover.hitRight = MathUtil.randomInt(3);
                        mover.dy = -1 + MathUtil.randomInt(3);
                        mover.dx = MathUtil.randomNonZero(2);
                        mover.hitTop = 8 + MathUtil.randomInt(4);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // dy grows after each advance, so every spark arcs downward.
                    ++mover.dy;
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // The effect ends ten ticks after scaleFactor, and only once every spark has
                // expired.
                if (this.moveTicks < this.scaleFactor + 10 || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 84: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // After passing hitTop a mover gets hitRight 2 at two ticks over and 3 at
                    // four, and is removed at six. For example, with hitTop 8 those steps fall at
                    // tickCount 10, 12 and 14.
                    if (mover.tickCount > mover.hitTop) {
                        if (mover.tickCount - mover.hitTop == 2) {
                            mover.hitRight = 2;
                        }
                        if (mover.tickCount - mover.hitTop == 4) {
                            mover.hitRight = 3;
                        }
                        if (mover.tickCount - mover.hitTop == 6) {
                            this.particles.remove(mover);
                            --n;
                        }
                    }
                    ++n;
                }
                if (this.particles.size() != 0 || this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 95: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // Looping movers: once one climbs more than 60 above its baseY it jumps back
                    // to baseY. There is no reset call in this branch.
                    if (mover.y < mover.baseY - 60) {
                        mover.y = mover.baseY;
                    }
                    ++n;
                }
                break;
            }
            case 96: {
                int n = 0;
                while (n < this.particles.size()) {
                    Particle particle;
                    particle = (Particle)this.particles.get(n);
                    Particle current = particle;
                    ++particle.age;
                    // Each Particle flies by its velocity until its age reaches startY. After that
                    // it stops and is pinned to the target's middle.
                    if (current.age < current.startY) {
                        current.x += current.velocityX;
                        current.y += current.velocityY;
                    } else {
                        if (this.target != null) {
                            current.velocityX = 0;
                            current.velocityY = 0;
                            current.x = this.target.posX;
                            current.y = this.target.posY - this.target.height / 2;
                        }
                        // The whole effect is cleared and reset once the target is null, in state
                        // 4, or isAlive returns true.
                        if (this.target == null || this.target.state == 4 || this.target.isAlive()) {
                            this.particles.clear();
                            this.reset();
                        }
                    }
                    ++n;
                }
                // Once duration has passed (raw lastTickTime units, no divisor), each remaining
                // particle bursts into three effect 4 spawns at x - 20, x and x + 20. Their y
                // offsets are -20, 0 and -20, because k % 2 alternates.
                if (MainCanvas.lastTickTime - this.startTime >= (long)this.duration) {
                    int i = 0;
                    while (i < this.particles.size()) {
                        Particle particle = (Particle)this.particles.get(i);
                        int k = 0;
                        while (k < 3) {
                            BattleScreen.spawnEffect((short)4, 0, particle.x - 20 + k * 20, particle.y - 20 + k % 2 * 20, this.facing, this.lastTarget);
                            ++k;
                        }
                        ++i;
                    }
                    this.particles.clear();
                    this.reset();
                }
                break;
            }
            case 111: {
                // The effect follows the target's feet.
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY;
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover;
                    mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // Movers are created at small offsets around 0, so their coordinates are
                    // relative to the effect. They are removed once they rise past -210.
                    if (mover.y < -210) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // Every odd tick adds three movers rising with a dy between -12 and -20 and a
                // random frame below animDown.frameCount.
                if (this.moveTicks % 2 == 1) {
                    int k = 0;
                    while (k < 3) {
                        Mover mover = new Mover(MathUtil.randomNonZero(20), -5 + MathUtil.randomInt(10));
                        mover.dy = -MathUtil.randomRange(12, 20);
                        mover.hitRight = MathUtil.randomInt(this.animDown.frameCount);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 102: {
                if (this.target != null) {
                    // The effect sits 6 units right of the target for variant 0 and 6 left
                    // otherwise, 14 units lower than the target's middle.
                    if (this.variant == 0) {
                        this.posX = this.target.posX + 6;
                    } else {
                        this.posX = this.target.posX - 6;
                    }
                    this.posY = this.target.posY - this.target.height / 2 + 14;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 103: {
                // At tick 15 idleTicks is set to -1; the effect itself still ends on scaleFactor.
                if (this.moveTicks == 15) {
                    this.idleTicks = -1;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 106: {
                // Each tick, a target found in state 4 is moved to state 2 with stateTimer 10, for
                // as long as the effect lasts.
                if (this.target != null && this.target.state == 4) {
                    this.target.state = 2;
                    this.target.stateTimer = 10;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 112: {
                // turnRate ramps up over the last six ticks as 3 - remaining / 2. With scaleFactor
                // 20 that gives 0 at tick 14, 1 at 15 and 16, 2 at 17 and 18, and 3 at 19 and 20.
                if (this.moveTicks >= this.scaleFactor - 6) {
                    this.turnRate = 3 - (this.scaleFactor - this.moveTicks) / 2;
                } else {
                    this.turnRate = 0;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 113: {
                // The first call spawns effect 63 subtype 3 at the centre.
                if (this.moveTicks == 1) {
                    BattleScreen.spawnEffect((short)63, 3, this.posX, this.posY, this.facing, this.lastTarget);
                }
                // For ticks 1 to 7 a ring of spokes is fired. There are 4 by default, 5 for
                // variant 1 with spoke 0 marked, and 8 for variant 2 with the even spokes marked.
                if (this.moveTicks < 8) {
                    int spokes = 4;
                    int highlighted = -1;
                    if (this.variant == 1) {
                        spokes = 5;
                        highlighted = 0;
                    } else if (this.variant == 2) {
                        spokes = 8;
                    }
                    // The spacing is 360 / spokes, for example 72 degrees for five. The random
                    // offset below that spacing turns the whole ring by a different amount each
                    // tick.
                    int step = 360 / spokes;
                    int offset = MathUtil.randomInt(step);
                    int k = 0;
                    while (k < spokes) {
                        Mover mover = new Mover();
                        // Positions are kept at 1000 times scale. The radius grows as moveTicks
                        // times maxSpeed, the vertical radius uses maxSpeed - 4 for a flatter
                        // ellipse, and the angle gains 5 per tick.
                        mover.x = this.posX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(offset + step * k) + this.moveTicks * 5) * this.moveTicks * this.maxSpeed;
                        mover.y = this.posY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(offset + step * k) + this.moveTicks * 5) * this.moveTicks * (this.maxSpeed - 4);
                        mover.hitLeft = 0;
                        mover.speedCap = 1;
                        if (this.variant == 2) {
                            if (k % 2 == 0) {
                                mover.hitRight = 1;
                            }
                        } else if (highlighted == k) {
                            mover.hitRight = 1;
                        }
                        this.particles.add(mover);
                        ++k;
                    }
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    ++mover.tickCount;
                    // On a mover's first tick, a tile other than 0 or 2 under it pauses it, which
                    // removes it just below. Otherwise effect 66 is spawned there, subtype 0 for
                    // marked spokes. About one in six movers also spawns effect 110.
                    if (current.tickCount == 1) {
                        if (current.hitLeft == 0) {
                            int tile;
                            if ((tile = MainCanvas.listScreen.tileAt(current.x / 1000, current.y / 1000)) != 0 && tile != 2) {
                                current.paused = true;
                            } else {
                                BattleScreen.spawnEffect((short)66, current.hitRight == 1 ? 0 : 1, current.x / 1000, current.y / 1000, this.facing, this.lastTarget);
                            }
                        }
                        if (MathUtil.randomInt(6) == 0) {
                            BattleScreen.spawnEffect((short)110, current.hitRight == 1 ? 0 : 1, current.x / 1000, current.y / 1000, this.facing, this.lastTarget);
                        }
                    }
                    // A mover is removed after lifeTicks × 3 ticks, because tickCount / 3 must
                    // reach lifeTicks. For example, lifeTicks 4 removes it at tick 12.
                    if (current.tickCount / 3 >= this.animDown.lifeTicks || current.paused) {
                        this.particles.remove(current);
                        --n;
                    }
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 114: {
                // Horizontal motion only.
                this.posX += this.velX;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 116: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.remove(mover);
                        --n;
                    }
                    ++n;
                }
                // Two spark streams. On ticks where moveTicks % 5 == 1 there is a 50% chance of a
                // long-lived spark (hitTop from randomRange(12, 18)). On ticks where moveTicks % 4
                // == 1 a short spark (randomRange(4, 7)) is always added.
                if (this.moveTicks % 5 == 1 && this.moveTicks < this.scaleFactor && MathUtil.randomInt(2) == 0) {
                    Mover mover = new Mover();
                    mover.x = this.posX + MathUtil.randomNonZero(10);
                    mover.y = this.posY + MathUtil.randomInt(20);
                    mover.dx = MathUtil.randomNonZero(3);
                    mover.dy = -MathUtil.randomRange(3, 7);
                    mover.hitTop = MathUtil.randomRange(12, 18);
                    this.particles.add(mover);
                }
                if (this.moveTicks % 4 == 1 && this.moveTicks < this.scaleFactor) {
                    Mover mover = new Mover();
                    mover.x = this.posX + MathUtil.randomNonZero(15);
                    mover.y = this.posY + MathUtil.randomInt(20);
                    mover.dx = MathUtil.randomNonZero(3);
                    mover.dy = -MathUtil.randomRange(3, 7);
                    mover.hitTop = MathUtil.randomRange(4, 7);
                    this.particles.add(mover);
                }
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 117: {
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 119: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // Every third tick adds a mover with dx -6 for facing 0 and 6 otherwise. It lives
                // as many ticks as frameDeltas has entries.
                if (this.moveTicks % 3 == 0 && this.moveTicks < this.scaleFactor) {
                    Mover mover = new Mover();
                    mover.x = this.posX;
                    mover.y = this.posY;
                    if (this.facing == 0) {
                        mover.dx = -6;
                    } else {
                        mover.dx = 6;
                    }
                    mover.hitTop = this.frameDeltas.length;
                    this.particles.add(mover);
                }
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 126: {
                int n = 0;
                // The stage checks below run in the order 2, 1, 0. So when one stage moves
                // spinBase on, the next stage starts on the following call, not the same one.
                while (n < this.particles.size()) {
                    Particle particle;
                    particle = (Particle)this.particles.get(n);
                    particle.step();
                    if (particle.age >= particle.startY) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // Stage 2 waits for the pull particle to expire. It then moves to stage 3,
                // launches one final particle upward and spawns two effect 108 subtype 7, one on
                // each side.
                if (this.spinBase == 2 && this.particles.size() == 0) {
                    this.spinBase = 3;
                    Particle particle = new Particle();
                    particle.lifetime = 1;
                    particle.startY = 8;
                    particle.x = this.posX / 100;
                    particle.y = this.posY / 100;
                    particle.velocityY = -4;
                    this.particles.add(particle);
                    BattleScreen.spawnEffect((short)108, 7, this.posX / 100 - 4, this.posY / 100, this.facing, this.lastTarget);
                    BattleScreen.spawnEffect((short)108, 7, this.posX / 100 + 4, this.posY / 100, this.facing, this.lastTarget);
                }
                // Stage 1 waits eight ticks, counted in turnRate, before starting the pull.
                if (this.spinBase == 1) {
                    ++this.turnRate;
                    if (this.turnRate == 8) {
                        this.spinBase = 2;
                        // The pull target is lastTarget's position 15 units up, stored in spinRate
                        // and spinLimit. The effect's own position is divided by 100 to match that
                        // scale.
                        this.spinRate = this.lastTarget.posX;
                        this.spinLimit = this.lastTarget.posY - 15;
                        Particle particle = new Particle();
                        int dx = this.posX / 100 - this.spinRate;
                        int dy = this.posY / 100 - this.spinLimit;
                        particle.lifetime = 0;
                        this.fitSizeTo(dx, dy, particle, this.spinRate, this.spinLimit, this.posX / 100, this.posY / 100);
                        this.particles.add(particle);
                        // lastTarget is marked captured at the moment the pull particle is made.
                        this.lastTarget.captured = true;
                    }
                }
                // Stage 0 is a gravity arc. When velY stops being negative, at the top of the arc,
                // motion stops, maxSpeed is set to 6, effect 85 is spawned, and stage 1 begins.
                if (this.spinBase == 0) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                    this.velY += this.maxSpeed;
                    if (this.velY >= 0) {
                        this.velX = 0;
                        this.velY = 0;
                        this.maxSpeed = 6;
                        this.spinBase = 1;
                        BattleScreen.spawnEffect((short)85, 0, this.posX / 100, this.posY / 100, 500, this.facing, this.lastTarget);
                        this.turnRate = 0;
                    }
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 130: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    mover.x += current.dx;
                    current.y += current.dy;
                    // Movers are relative to the effect and rise 4 per tick. Each is removed at y
                    // -60.
                    if (current.y <= -60) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // Every tenth tick adds five movers, each with a hitLeft from 1 to 3 and a random
                // frame below 12.
                if (this.moveTicks % 10 == 0) {
                    int k = 0;
                    while (k < 5) {
                        Mover mover = new Mover();
                        mover.x = MathUtil.randomNonZero(15);
                        mover.y = 10 - MathUtil.randomInt(40);
                        mover.hitLeft = 1 + MathUtil.randomInt(3);
                        mover.dy = -4;
                        mover.hitRight = MathUtil.randomInt(12);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                // The effect is timed like case 131: it lasts duration thousands of elapsed time
                // while a target exists.
                if ((MainCanvas.lastTickTime - this.startTime) / 1000L < (long)this.duration && this.target != null) break;
                this.reset();
                break;
            }
            case 132: {
                this.posX += this.velX;
                // For variant 1, velX drops by 2 each tick while it is at most 20. Facing 2 adds
                // the 2 back, so for that facing velX does not change.
                if (this.variant == 1 && this.velX <= 20) {
                    this.velX -= 2;
                    if (this.facing == 2) {
                        this.velX += 2;
                    }
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 135: {
                this.posX += this.velX;
                // velX halves every tick after it is used. For example, 40 moves 40, 20, 10, 5, 2,
                // 1 and then 0; a negative start such as -5 gives -5, -2, -1, 0.
                this.velX /= 2;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 137: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    // Movers shift with the effect's velX and are counted by hand, then removed at
                    // their own hitTop.
                    mover.x += this.velX;
                    ++current.tickCount;
                    if (current.tickCount >= current.hitTop) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 140: 
            case 167: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    // Each mover has a one-in-three chance per tick to jump to a random spot
                    // within a few units of the effect, so the group jitters around it.
                    if (MathUtil.randomInt(3) == 0) {
                        mover.x = this.posX + MathUtil.randomNonZero(3);
                        mover.y = this.posY + MathUtil.randomNonZero(3);
                    }
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 143: {
                this.posY += this.velY;
                // A negative velY eases toward 0 by one per tick, so an upward move slows to a
                // stop.
                if (this.velY < 0) {
                    ++this.velY;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 146: {
                int n = 0;
                while (n < this.particles.size()) {
                    ((Mover)this.particles.get(n)).advance();
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 147: {
                this.updateAndSpawn();
                return;
            }
            case 150: {
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height;
                }
                // The effect follows one full target height above the target and is timed in
                // thousands, as in case 131.
                if ((MainCanvas.lastTickTime - this.startTime) / 1000L < (long)this.duration && this.target != null) break;
                this.reset();
                break;
            }
            case 153: {
                // Schedule: turnRate becomes 1 at tick 20 and 2 at tick 40. velY becomes -1 at
                // tick 50 and -2 at tick 60.
                if (this.moveTicks == 20) {
                    this.turnRate = 1;
                } else if (this.moveTicks == 40) {
                    this.turnRate = 2;
                } else if (this.moveTicks == 50) {
                    this.velY = -1;
                } else if (this.moveTicks == 60) {
                    this.velY = -2;
                }
                // Random horizontal sway. velX takes randomSigned(1, 2) with a one-in-six chance
                // from tick 50, or one-in-ten before that, and is 0 otherwise, so each drift lasts
                // a single tick.
                if (this.moveTicks >= 50) {
                    if (MathUtil.randomInt(6) == 0) {
                        this.velX = MathUtil.randomSigned(1, 2);
                    } else {
                        this.velX = 0;
                    }
                } else if (MathUtil.randomInt(10) == 0) {
                    this.velX = MathUtil.randomSigned(1, 2);
                } else {
                    this.velX = 0;
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    // Movers wrap around one screen width, starting at BaseScreen.cachedBitmap.x,
                    // so leaving one edge brings them back at the other.
                    if (mover.x < BaseScreen.cachedBitmap.x) {
                        mover.x += GameCanvas.screenWidth;
                    } else if (mover.x > BaseScreen.cachedBitmap.x + GameCanvas.screenWidth) {
                        mover.x -= GameCanvas.screenWidth;
                    }
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // For ticks 140 to 180 there is one candidate per 10-unit column, screenWidth / 10
                // - 1 columns in all, each spawning with a one-in-four chance. For example,
                // screenWidth 240 gives 23 columns, about six movers per tick.
                if (this.moveTicks >= 140 && this.moveTicks <= 180) {
                    int k = 0;
                    while (k < GameCanvas.screenWidth / 10 - 1) {
                        if (MathUtil.randomInt(4) == 0) {
                            Mover mover = new Mover(BaseScreen.cachedBitmap.x + 5 + k * 10 + MathUtil.randomInt(3), this.posY);
                            mover.dy = 5;
                            mover.dx = MathUtil.randomNonZero(2);
                            mover.hitTop = GameCanvas.screenHeight / 5 + MathUtil.randomNonZero(10);
                            mover.hitRight = MathUtil.randomInt(9);
                            this.particles.add(mover);
                        }
                        ++k;
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                // The effect ends only after scaleFactor and once every falling mover has expired.
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 158: {
                // A trail of effect 108 (random subtype 7 to 9) is spawned behind sideSign on
                // every third tick, and on every tick from 30. From tick 30 a second trail is
                // added on the other side.
                if (this.moveTicks % 3 == 0 || this.moveTicks >= 30) {
                    BattleScreen.spawnEffect((short)108, (byte)MathUtil.randomRange(7, 9), this.posX - this.sideSign * 5, this.posY + 5, (byte)0, this.lastTarget);
                }
                if (this.moveTicks >= 30) {
                    BattleScreen.spawnEffect((short)108, (byte)MathUtil.randomRange(7, 9), this.posX + this.sideSign * 5, this.posY - 5, (byte)0, this.lastTarget);
                }
                // Ticks 30 to 36 accelerate the effect seven times: velY drops by 3 each time, 21
                // in total, and velX by sideSign each time.
                if (this.moveTicks >= 30 && this.moveTicks <= 36) {
                    this.velY -= 3;
                    this.velX -= this.sideSign;
                }
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.x < BaseScreen.cachedBitmap.x) {
                        mover.x += GameCanvas.screenWidth;
                    } else if (mover.x > BaseScreen.cachedBitmap.x + GameCanvas.screenWidth) {
                        mover.x -= GameCanvas.screenWidth;
                    }
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // At tick 50 idleTicks is reset to 0.
                if (this.moveTicks == 50) {
                    this.idleTicks = 0;
                }
                if (this.moveTicks >= 40 && this.moveTicks <= 48 && this.moveTicks % 2 == 0 && !MainCanvas.lowGraphic) {
                    // Ticks 40, 42 and so on to 48 place five effect 120 across the screen at
                    // screenWidth / 5 spacing, 20 in from the left, or from the right for facing
                    // 2. For example, screenWidth 240 gives x offsets 20, 68, 116, 164 and 212.
                    // None are placed when lowGraphic is set.
                    int spawnX = BaseScreen.cachedBitmap.x + 20 + (this.moveTicks - 40) / 2 * (GameCanvas.screenWidth / 5);
                    if (this.facing == 2) {
                        spawnX = BaseScreen.cachedBitmap.x + GameCanvas.screenWidth - 20 - (this.moveTicks - 40) / 2 * (GameCanvas.screenWidth / 5);
                    }
                    BattleScreen.spawnEffect((short)120, 0, spawnX, BaseScreen.cachedBitmap.y + 50, this.facing, this.lastTarget);
                }
                if (this.moveTicks >= 50 && this.moveTicks <= 54 && this.moveTicks % 2 == 0) {
                    // Ticks 50, 52 and 54 place three more at screenWidth / 3 spacing, 40 in from
                    // the left or 20 in from the right, and 20 units higher than the first row.
                    int spawnX = BaseScreen.cachedBitmap.x + 40 + (this.moveTicks - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (this.facing == 2) {
                        spawnX = BaseScreen.cachedBitmap.x + GameCanvas.screenWidth - 20 - (this.moveTicks - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }
                    BattleScreen.spawnEffect((short)120, 0, spawnX, BaseScreen.cachedBitmap.y + 30, this.facing, this.lastTarget);
                }
                // Ticks 40 to 90 drop rain from 10 above the top of the view, using the same
                // column rule as case 153.
                if (this.moveTicks >= 40 && this.moveTicks <= 90) {
                    int k = 0;
                    while (k < GameCanvas.screenWidth / 10 - 1) {
                        if (MathUtil.randomInt(4) == 0) {
                            Mover mover = new Mover(BaseScreen.cachedBitmap.x + 5 + k * 10 + MathUtil.randomInt(3), BaseScreen.cachedBitmap.y - 10);
                            mover.dy = 5;
                            mover.dx = MathUtil.randomNonZero(2);
                            mover.hitTop = GameCanvas.screenHeight / 5 + MathUtil.randomNonZero(10);
                            mover.hitRight = MathUtil.randomInt(9);
                            this.particles.add(mover);
                        }
                        ++k;
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 160: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    Mover current = mover;
                    mover.x += current.dx;
                    current.y += current.dy;
                    // dy is 1 during ticks 6 to 12 and -1 otherwise. It is set after the move, so
                    // the change shows on the next tick.
                    if (this.moveTicks >= 6 && this.moveTicks <= 12) {
                        current.dy = 1;
                    } else {
                        current.dy = -1;
                    }
                    // After tick 10 the first and last movers pause, and each inner mover picks
                    // hitRight 2 or 3 anew every tick.
                    if (this.moveTicks > 10) {
                        if (n != 0 && n != this.particles.size() - 1) {
                            current.hitRight = 2 + MathUtil.randomInt(2);
                        } else {
                            current.paused = true;
                        }
                    } else if (this.moveTicks > 14 && n == 1) {
                        current.paused = true;
                    }
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 161: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    mover.advance();
                    if (mover.tickCount >= mover.hitTop) {
                        this.particles.removeAt(n);
                        --n;
                    }
                    ++n;
                }
                // Before tick 20 - animDelay, velX flips sign with a one-in-four chance each tick.
                // After that, velX and a negative velY each ease toward 0 by one per tick.
                if (this.moveTicks < 20 - this.animDelay) {
                    if (MathUtil.randomInt(4) == 0) {
                        this.velX = -this.velX;
                    }
                } else {
                    if (this.velX > 0) {
                        --this.velX;
                    }
                    if (this.velX < 0) {
                        ++this.velX;
                    }
                    if (this.velY < 0) {
                        ++this.velY;
                    }
                }
                // The burst adds 7 + randomInt(3) movers at 100 times the effect's coordinates,
                // with random dx and dy. With extraCount and animDelay at 0 it fires on tick 20.
                if (this.moveTicks == 20 + this.extraCount - this.animDelay) {
                    int burst = 7 + MathUtil.randomInt(3);
                    int k = 0;
                    while (k < burst) {
                        Mover mover = new Mover();
                        mover.x = this.posX * 100 + MathUtil.randomNonZero(200);
                        mover.y = this.posY * 100 + MathUtil.randomNonZero(200);
                        mover.dx = MathUtil.randomNonZero(200);
                        mover.dy = MathUtil.randomNonZero(200);
                        mover.hitRight = 2 + MathUtil.randomInt(2);
                        mover.hitTop = 6 + MathUtil.randomInt(3);
                        this.particles.add(mover);
                        ++k;
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor || this.particles.size() != 0) break;
                this.reset();
                break;
            }
            case 168: {
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    // Same gravity as case 48: the mover advances and then dy grows by one.
                    mover.advance();
                    ++mover.dy;
                    ++n;
                }
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 162: {
                // Vertical motion stops at tick 20.
                if (this.moveTicks == 20) {
                    this.velY = 0;
                }
                // Ticks 100, 105 and 110 spawn effect 10 at the target's middle, passing target
                // rather than lastTarget.
                if (this.moveTicks == 100 || this.moveTicks == 105 || this.moveTicks == 110) {
                    BattleScreen.spawnEffect((short)10, 0, this.target.posX, this.target.posY - this.target.jumpHeight - this.target.height / 2, this.facing, this.target);
                }
                // The target is lifted: for ticks 31 to 119, jumpHeight is (moveTicks - 20) / 10.
                // That gives 1 at tick 31 and 9 from tick 110 to 119.
                if (this.moveTicks > 30 && this.moveTicks < 120) {
                    this.target.jumpHeight = (this.moveTicks - 20) / 10;
                }
                this.posY += this.velY;
                this.posX += this.velX;
                // At tick 114 the effect jumps to the target at 100 times scale and launches
                // diagonally, with velY -15 and velX of 50, or -50 when the target's showEffects
                // is 0.
                if (this.moveTicks == 114) {
                    this.posX = this.target.posX * 100;
                    this.posY = (this.target.posY - this.target.jumpHeight - this.target.height / 2) * 100;
                    this.velX = 50;
                    if (this.target.showEffects == 0) {
                        this.velX = -50;
                    }
                    this.velY = -15;
                }
                if (this.moveTicks < this.scaleFactor) break;
                // When this targets the local player, the end starts the cinematic and opens
                // mainMenu in mode 1 at index 0, then resets input. Rain is cleared whatever the
                // target is.
                if (this.target == BattleScreen.localPlayer) {
                    PlayerUnit.cinematicStarted = true;
                    MainCanvas.mainMenu.mode = 1;
                    MainCanvas.mainMenu.open(MainCanvas.gameState);
                    MainCanvas.mainMenu.index = 0;
                    BattleScreen.localPlayer.resetState10();
                    MainCanvas.resetInput();
                }
                BattleScreen.clearRain();
                this.reset();
                break;
            }
            case 177: {
                // Vertical motion only.
                this.posY += this.velY;
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 163: {
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
            case 164: {
                // pauseTicks cycles through 0, 1, 2.
                ++this.pauseTicks;
                if (this.pauseTicks > 2) {
                    this.pauseTicks = 0;
                }
                // finished stays true only if no mover has a tickCount of 0 or more, so an empty
                // list resets on the same call.
                boolean finished = true;
                int n = 0;
                while (n < this.particles.size()) {
                    Mover mover = (Mover)this.particles.get(n);
                    // A mover with tickCount 0 travels by its dx and dy until scaleFactor and then
                    // switches to counting. A counting mover is removed when (tickCount - 1) / 2
                    // reaches 5, that is at tickCount 11, ten ticks after it started.
                    if (mover.tickCount == 0) {
                        finished = false;
                        if (this.moveTicks >= this.scaleFactor) {
                            mover.tickCount = 1;
                        } else {
                            mover.x += mover.dx;
                            mover.y += mover.dy;
                        }
                    } else if (mover.tickCount > 0) {
                        ++mover.tickCount;
                        if ((mover.tickCount - 1) / 2 >= 5) {
                            mover.tickCount = -1;
                            this.particles.remove(mover);
                            --n;
                        }
                        finished = false;
                    }
                    ++n;
                }
                if (!finished) break;
                this.reset();
                break;
            }
            case 165: {
                // pauseTicks advances on every other frame and wraps within 0 to 3.
                if (MainCanvas.frameCounter % 2 == 0) {
                    ++this.pauseTicks;
                }
                if (this.pauseTicks > 3) {
                    this.pauseTicks = 0;
                }
                // The effect lasts exactly as long as lastTarget.crewState is 5; scaleFactor is
                // ignored.
                if (this.lastTarget.crewState == 5) break;
                this.reset();
                break;
            }
            // count advances before it is checked, so the first call reads levelTable[1], not [0].
            // With 4 entries: calls 1 to 3 load entries 1 to 3, and call 4 resets and loads entry
            // 0 again.
            case 166: {
                ++this.count;
                if (this.count >= this.levelTable.length) {
                    this.count = 0;
                    this.reset();
                }
                // After a wrap, count is 0 and this still loads levelTable[0]. The guard only
                // stops the read when the table is empty.
                if (this.count >= this.levelTable.length) break;
                this.pauseTicks = this.levelTable[this.count];
                break;
            }
            default: {
                // Unlisted types have no motion and end once moveTicks reaches scaleFactor.
                if (this.moveTicks < this.scaleFactor) break;
                this.reset();
                break;
            }
        }
    }
}
