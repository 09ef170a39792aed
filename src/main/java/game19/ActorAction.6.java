/*
 * Drives the per-tick behaviour of one in-game action whose kind is the inherited counter value,
 * moving its position and velocity, updating its own particle list, and spawning further
 * projectiles or background effects through EntityManager and Background. Each call to step first
 * increments the inherited stepCount and then runs one switch branch. Most branches end the action
 * by calling onStart once stepCount reaches maxIter. Others end on a clock interval, when the
 * particle list empties, or when the controller's state changes, and some kinds pass the whole
 * tick to a helper method. The particle list holds ActionParticle or Particle objects depending on
 * the kind, so whatever fills it must match the kind that reads it back.
 */
package game19;

public final class ActorAction extends Pursuit {
    /**
     * Sub-variant selector read by many kinds. Value 3 turns on the particle trail in kind 6 and
     * the alternate projectile in kind 39. Values 0 to 4 pick the moving coordinate pair in kinds
     * 73 and 74, values 1 and 2 change the spoke pattern in kind 113, and several kinds pass it on
     * as a spawn subtype.
     */
    private byte retargetY = 0;
    /**
     * Per-action particle store. Kinds 7, 96 and 126 keep Particle objects in it, the other kinds
     * keep ActionParticle, and each branch casts on that assumption. Removals inside the index
     * loops are followed by --i so the element that slides into slot i is not skipped.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Read only by kind 161, where it shortens the random jitter phase and moves the particle
     * burst earlier by the same number of steps.
     */
    private int frameIndex = 0;
    /**
     * Read only by kind 161, as extra steps added to the step-20 baseline before the particle
     * burst.
     */
    private int count;

    /**
     * Entity that the follow-up behaviour tracks or acts on. Most branches check it for null
     * before use, and several also check whether its state is 4.
     */
    private Character target;
    /**
     * Kind 88 indexes this array with stepCount, so it must be longer than the largest step
     * reached while velY is still 0. Kind 119 uses its length as each particle's lifetime in
     * ticks.
     */
    private int[] frameSequence;
    /**
     * Clock reference for kinds 96, 130, 131, 150, 152 and 156, compared against
     * GameMain.lastTickMillis.
     */
    private long startTime4;
    /**
     * Duration for the same kinds, in units that differ by kind. Kind 96 compares milliseconds
     * directly, kinds 130, 131, 150 and 152 divide the elapsed time by 1000, and kind 156 divides
     * it by 100. With delay3 = 3, kind 130 ends once 3000 ms have passed, but kind 156 ends after
     * 300 ms.
     */
    private int delay3;
    /**
     * Frame table played by kind 166, one entry per tick.
     */
    private int[] frameValues;
    /**
     * Cursor into frameValues for kind 166; it wraps back to 0 when the table runs out.
     */
    private int frameIndex2;

    // Advances this action by one tick, depending on its kind.
    public final void step() {
        // Incremented before the switch, so the first tick any branch sees is step 1. Checks such
        // as stepCount == 1 or stepCount % 3 == 0 count from there.
        this.stepCount++;
        // The inherited counter selects the behaviour. Every branch ends in break or return, so
        // only one behaviour runs per tick. Kinds without a case fall to the default branch, which
        // only waits for maxIter.
        switch (this.counter) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 8 :
            case 9 :
            case 10 :
            case 12 :
            case 19 :
            case 20 :
            case 26 :
            case 34 :
            case 42 :
            case 45 :
            case 46 :
            case 52 :
            case 53 :
            case 57 :
            case 58 :
            case 61 :
            case 63 :
            case 64 :
            case 65 :
            case 66 :
            case 68 :
            case 71 :
            case 77 :
            case 80 :
            case 81 :
            case 82 :
            case 86 :
            case 89 :
            case 90 :
            case 91 :
            case 92 :
            case 100 :
            case 109 :
            case 118 :
            case 121 :
            case 122 :
            case 123 :
            case 124 :
            case 125 :
            case 133 :
            case 134 :
            case 136 :
            case 139 :
            case 141 :
            case 148 :
            case 149 :
            case 151 :
            case 159 :
            case 170 :
            case 171 :
            case 178 : {
                // Straight-line movers: the position advances by the velocity each tick.
                this.posX += this.velX;
                this.posY += this.velY;
                // When lastX and lastY are both nonzero they act as a stop point. Once posX
                // exceeds lastX it is clamped there, and posY then sinks 5 per tick while it is
                // less than lastY + 20. With lastY 100 and posY 100, posY moves to 105, 110, 115
                // and 120, then stays.
                if (this.posX > this.lastX && this.lastX != 0 && this.lastY != 0) {
                    this.posX = this.lastX;
                    if (this.posY < this.lastY + 20) {
                        this.posY += 5;
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 6 : {
                // With subtype 3 the action leaves a trail. Each tick the existing trail particles
                // age by one and are dropped when they reach secondarySprite.lifetime.
                if (this.retargetY == 3) {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final ActionParticle particle = (ActionParticle)this.particles.get(i);
                        particle.ticks++;
                        if (particle.ticks >= this.secondarySprite.lifetime) {
                            this.particles.removeAt(i);
                            --i;
                        }
                    }
                    // A new trail particle is dropped at the current position on every third step
                    // while stepCount is below maxIter, unless low-graphics mode is on. For
                    // maxIter 12, drops happen at steps 3, 6 and 9.
                    if (this.stepCount < this.maxIter && this.stepCount % 3 == 0 && !GameMain.lowGraphics) {
                        this.particles.add(new ActionParticle(this.posX, this.posY));
                    }
                }
                // Ballistic motion: the inherited sin value is added to velY after the move, so
                // vertical speed changes by a constant amount per tick. With velY -10 and sin 2,
                // the vertical steps are -10, -8, -6 and so on.
                this.posX += this.velX;
                this.posY += this.velY;
                this.velY += this.sin;
                // With a trail, the action outlives maxIter until every trail particle has
                // expired, so the remaining trail keeps aging to its lifetime.
                if (this.stepCount >= this.maxIter && (this.retargetY != 3 || this.particles.size() == 0)) {
                    if (this.counter == 128) {
                        EntityManager.spawnProjectile((short) 92, 0, this.posX / 100, this.posY / 100, this.direction, this.controller);
                    }
                    this.onStart();
                    return;
                }
                break;
            }
            case 7 : {
                // Kind 7 keeps Particle shots. Each shot is stepped, and once its age reaches its
                // top value it is removed and a kind 1 background effect is spawned at its minX
                // and minY.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Particle shot = (Particle)this.particles.get(i);
                    shot.step();
                    if (shot.age >= shot.top) {
                        this.particles.remove(shot);
                        Background.spawnBackgroundEffect((short) 1, 0, shot.minX, shot.minY, this.direction, this.controller);
                        --i;
                    }
                }
                // Fires one shot on each of steps 10, 13, 16 and 19, four shots in all.
                if ((this.stepCount == 10 || this.stepCount == 13 || this.stepCount == 16 || this.stepCount == 19)) {
                    // The aim point is 140 units to the left when targetEntity.side is 0 and 140
                    // to the right otherwise, level with the action. So dy below is 0 and the
                    // heading is purely horizontal.
                    this.lastX = this.posX + ((this.targetEntity.side == 0) ? -140 : 140);
                    this.lastY = this.posY;
                    this.updateFacing();
                    final int dx, dy;
                    // dx and dy are assigned inside the atan2 call so the same offsets feed both
                    // the heading and computeSize.
                    final int heading = MathUtil.atan2(dx = this.lastX - this.posX, dy = this.lastY - this.posY);
                    // computeSize fills the new shot from the offset, and lookupSpeed turns the
                    // heading into the shot's phase.
                    Particle shot;
                    (shot = this.computeSize(dx, dy, new Particle())).phase = this.lookupSpeed(heading);
                    this.particles.add(shot);
                    Background.spawnBackgroundEffect((short) 3, 0, this.posX, this.posY, this.direction, this.controller);
                }
                // Ends only once the firing steps are past maxIter and every shot has expired.
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 11 : {
                // Kinds that call a single helper on this object pass the whole tick to that
                // helper and return at once.
                this.updateParticles();
                return;
            }
            case 13 : {
                this.fireWithSound();
                return;
            }
            case 14 :
            case 18 : {
                // Vertical-only movers.
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 16 :
            case 72 : {
                // Horizontal-only movers.
                this.posX += this.velX;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 17 : {
                // Stationary; it lingers six ticks past maxIter before ending.
                if (this.stepCount >= this.maxIter + 6) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 21 :
            case 105 : {
                this.ageAllShots();
                return;
            }
            case 22 : {
                this.updateEffect();
                return;
            }
            case 23 : {
                this.burstParticles();
                return;
            }
            case 24 : {
                this.followTarget();
                return;
            }
            case 25 : {
                this.updateShots();
                return;
            }
            case 27 : {
                this.fireDoubleLane();
                return;
            }
            case 28 : {
                // Falls by velY. While the target exists and its state is not 4, the action then
                // snaps to the target's mid-height, overriding that vertical move.
                this.posY += this.velY;
                // Unlike most kinds, this end check does not return, so the spawn and follow steps
                // below still run on the final tick.
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                }
                // Spawns a kind 50 projectile on steps 3, 9 and 15, shifted horizontally by
                // randomNonZero(20).
                if (this.stepCount % 6 == 3 && this.stepCount < 16) {
                    EntityManager.spawnProjectile((short) 50, 0, this.posX + MathUtil.randomNonZero(20), this.posY, this.direction, this.controller);
                }
                if (this.target != null && this.target.state != 4) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight / 2;
                    break;
                }
                break;
            }
            case 29 : {
                this.fireAimed();
                return;
            }
            case 30 :
            case 144 :
            case 145 : {
                this.updateTimedAttack();
                return;
            }
            case 31 : {
                // Rising burst. At step 6 a single level-1 particle is added that mirrors the
                // action's vertical speed, and at step 8 that speed is set to -25.
                this.posY += this.velY;
                if (this.stepCount == 6) {
                    // Level 1 marks this particle as the tracker whose stepY is copied from velY
                    // each tick below. Its health of 10 is its lifetime in ticks.
                    final ActionParticle particle;
                    (particle = new ActionParticle(this.posX, this.posY)).stepY = 0;
                    particle.level = 1;
                    particle.maxHealth = 0;
                    particle.health = 10;
                    this.particles.add(particle);
                }
                if (this.stepCount == 8) {
                    this.velY = -25;
                }
                // Every particle advances, the level-1 tracker takes the current velY, and any
                // particle whose ticks reach its health is removed.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.level == 1) {
                        particle.stepY = this.velY;
                    }
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                // On steps 2, 5 and 8, four free particles appear, twelve in all. Each is offset
                // randomly around the action, moves by -2 minus randomBelow(4) per tick, gets a
                // random sprite variant, and has a lifetime from randomRange(12, 20).
                if (this.stepCount < 10 && this.stepCount % 3 == 2) {
                    for (int i = 0; i < 4; ++i) {
                        ActionParticle particle;
                        (particle = new ActionParticle(this.posX + MathUtil.randomNonZero(20), this.posY - MathUtil.randomBelow(30) + 10)).stepY = -2 - MathUtil.randomBelow(4);
                        particle.level = 0;
                        particle.maxHealth = MathUtil.randomBelow(this.rightSprite.variantCount);
                        particle.health = MathUtil.randomRange(12, 20);
                        this.particles.add(particle);
                    }
                }
                // Ends once the steps are done and all particles have expired.
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 32 : {
                // Counterpart of kind 31. After step 5 it sits at the target's x and y, and its
                // particles spawn 72 units higher and move with a positive stepY.
                if (this.target != null && this.stepCount > 5) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }
                // Four particles are spawned on steps 1, 2, 5, 8 and every third step after that,
                // while stepCount is below maxIter.
                if (this.stepCount < this.maxIter && (this.stepCount % 3 == 2 || this.stepCount < 3)) {
                    for (int i = 0; i < 4; ++i) {
                        ActionParticle particle;
                        (particle = new ActionParticle(this.posX + MathUtil.randomNonZero(20), this.posY + MathUtil.randomBelow(30) - 72)).stepY = 2 + MathUtil.randomBelow(4);
                        particle.level = 0;
                        particle.maxHealth = MathUtil.randomBelow(this.rightSprite.variantCount);
                        particle.health = MathUtil.randomRange(12, 20);
                        this.particles.add(particle);
                    }
                }
                // Vertical drift stops at step 5, the last step before target-following begins.
                if (this.stepCount == 5) {
                    this.velY = 0;
                }
                this.posY += this.velY;
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.level == 1) {
                        particle.stepY = this.velY;
                    }
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 33 : {
                // Every fifth step spawns a kind 25 effect 28 units in front of the controller, on
                // the side given by direction. Its height is two thirds of the hit height above
                // the jump-adjusted base, plus 10. With y 200, jumpHeight 0 and hitHeight 60,
                // hitHeight / 3 << 1 is 40 and the effect sits at 170.
                if (this.stepCount % 5 == 0) {
                    Background.spawnBackgroundEffect((short) 25, 2, this.controller.x + ((this.direction == 0) ? -28 : 28), this.controller.y - this.controller.jumpHeight - (this.controller.hitHeight / 3 << 1) + 10, this.direction, this.controller);
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 35 : {
                // Ends only when the steps are done and the particle list is empty; nothing in
                // this branch adds or removes particles.
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 36 : {
                // Moves through step maxIter inclusive and ends one tick later than most kinds, on
                // step maxIter + 1.
                if (this.stepCount <= this.maxIter) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                }
                if (this.stepCount > this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 37 : {
                this.fireAtTarget();
                return;
            }
            case 38 :
            case 138 : {
                this.scatterShots();
                return;
            }
            case 39 : {
                // Hovers 20 units above the target's head while the target exists.
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight - 20;
                }
                // On step maxIter + 1, after onStart, one payload is spawned. With a target, this
                // is a detailed kind 40 carrying retargetY (kind 175 when retargetY is 3) at the
                // hover point, plus a kind 108 subtype 8 at the target's mid-height. Without a
                // target, a plain kind 40 or 175 appears at the action's own position.
                if (this.stepCount > this.maxIter) {
                    this.onStart();
                    if (this.target != null) {
                        if (this.retargetY != 3) {
                            EntityManager.spawnDetailedProjectile((short) 40, this.retargetY, this.target.x, this.target.y - this.target.hitHeight - 20, this.target.id, this.target.type, this.retargetY, this.controller);
                        } else {
                            EntityManager.spawnDetailedProjectile((short) 175, 0, this.target.x, this.target.y - this.target.hitHeight - 20, this.target.id, this.target.type, this.retargetY, this.controller);
                        }
                        EntityManager.spawnProjectile((short) 108, 8, this.target.x, this.target.y - this.target.hitHeight / 2, (byte)0, this.controller);
                    } else if (this.retargetY != 3) {
                        EntityManager.spawnProjectile((short) 40, this.retargetY, this.posX, this.posY, this.direction, this.controller);
                    } else {
                        EntityManager.spawnProjectile((short) 175, 0, this.posX, this.posY, this.direction, this.controller);
                    }
                    return;
                }
                break;
            }
            case 40 : {
                // Same hover as kind 39. On step 4, a kind 38 projectile is also spawned at the
                // target's mid-height.
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight - 20;
                    if (this.stepCount == 4) {
                        EntityManager.spawnProjectile((short) 38, 0, this.target.x, this.target.y - this.target.hitHeight / 2, this.direction, this.controller);
                    }
                }
                final int zone;
                // Also on step 4, unless low-graphics mode is on, the zone 85 units below is
                // checked. When it is 0 or 2, three projectiles are spawned 75 below: kind 63 at
                // -10 and +10 on either side of a central kind 110.
                if (this.stepCount == 4 && !GameMain.lowGraphics && ((zone = GameMain.worldMap.zoneAt(this.posX, this.posY + 85)) == 0 || zone == 2)) {
                    EntityManager.spawnProjectile((short) 63, 0, this.posX - 10, this.posY + 75, this.direction, this.controller);
                    EntityManager.spawnProjectile((short) 110, 0, this.posX, this.posY + 75, this.direction, this.controller);
                    EntityManager.spawnProjectile((short) 63, 0, this.posX + 10, this.posY + 75, this.direction, this.controller);
                }
                if (this.stepCount > this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 41 : {
                // Only subtype 1 acts here. On the first tick, if a target exists, the action
                // moves to the hover point and spawns a detailed kind 39 there.
                if (this.retargetY == 1 && this.stepCount == 1 && this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight - 20;
                    EntityManager.spawnDetailedProjectile((short) 39, 0, this.target.x, this.target.y - this.target.hitHeight - 20, this.target.id, this.target.type, (byte)0, this.controller);
                }
                if (this.stepCount > this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 44 : {
                // Counterpart of kind 33 anchored on targetEntity: every fourth step a kind 35
                // effect appears 25 units toward the facing side, at two thirds of the hit height
                // plus 10.
                if (this.stepCount % 4 == 0) {
                    Background.spawnBackgroundEffect((short) 35, 0, this.targetEntity.x + ((this.direction == 0) ? -25 : 25), this.targetEntity.y - this.targetEntity.jumpHeight - (this.targetEntity.hitHeight / 3 << 1) + 10, this.direction, this.controller);
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 47 : {
                // Advances and expires particles. The action ends as soon as the list is empty,
                // whatever stepCount is, so an action created with no particles ends on its first
                // tick.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                if (this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 48 :
            case 50 :
            case 120 : {
                // Each particle's stepY grows by one per tick after it moves, giving a falling
                // arc. Particles are not removed here; only maxIter ends these kinds.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    ++particle.stepY;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 49 : {
                this.posX += this.velX;
                this.posY += this.velY;
                // On the final step, a kind 50 projectile lands at the target's mid-height and
                // applyAction(2, target) runs before onStart.
                if (this.stepCount >= this.maxIter) {
                    EntityManager.spawnProjectile((short) 50, 0, this.target.x, this.target.y - this.target.hitHeight / 2, this.direction, this.controller);
                    this.applyAction(2, this.target);
                    this.onStart();
                    return;
                }
                break;
            }
            case 51 : {
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 54 : {
                this.refreshTargets();
                return;
            }
            case 55 : {
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 56 : {
                // On step 3, if the target exists and its state is not 4, both its position and
                // its targetX/targetY are set to the action's position.
                if (this.stepCount == 3 && this.target != null && this.target.state != 4) {
                    this.target.x = this.posX;
                    this.target.y = this.posY;
                    this.target.targetX = this.posX;
                    this.target.targetY = this.posY;
                }
                // Clears the target's stunned flag as the action ends.
                if (this.stepCount >= this.maxIter) {
                    this.target.stunned = false;
                    this.onStart();
                    return;
                }
                break;
            }
            case 59 : {
                this.updateFading();
                return;
            }
            case 60 :
            case 107 : {
                // Particles advance without expiring; only maxIter ends these kinds.
                for (int i = 0; i < this.particles.size(); ++i) {
                    ((ActionParticle)this.particles.get(i)).advance();
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 62 : {
                // Drops a particle on odd steps up to maxIter - 20. The first gets maxHealth 0,
                // one landing exactly on maxIter - 20 gets 2, and the rest get 1. For maxIter 29,
                // drops happen at steps 1, 3, 5, 7 and 9 with values 0, 1, 1, 1, 2. For maxIter
                // 30, step 10 is even, so no particle gets 2.
                if (this.stepCount <= this.maxIter - 20 && this.stepCount % 2 == 1) {
                    final ActionParticle particle = new ActionParticle(this.posX, this.posY);
                    if (this.stepCount == 1) {
                        particle.maxHealth = 0;
                    } else if (this.stepCount == this.maxIter - 20) {
                        particle.maxHealth = 2;
                    } else {
                        particle.maxHealth = 1;
                    }
                    this.particles.add(particle);
                }
                this.posX += this.velX;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 69 :
            case 83 : {
                // Ends on elapsed time, once lastTickMillis - startTime reaches tier. There is no
                // return after onStart, so the particles still move on that tick.
                if (GameMain.lastTickMillis - this.startTime >= this.tier) {
                    this.onStart();
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    // Bobbing: a particle moving with positive stepY turns back once posY reaches
                    // 0, and one moving with negative stepY turns back at -30 or below. With stepY
                    // 5, a particle starting at -30 cycles between -30 and 0.
                    if (((particle = (ActionParticle)this.particles.get(i)).stepY > 0 && particle.posY >= 0) || (particle.stepY < 0 && particle.posY <= -30)) {
                        particle.stepY = -particle.stepY;
                    }
                    particle.posY += particle.stepY;
                }
                return;
            }
            case 70 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    if (((particle = (ActionParticle)this.particles.get(i)).stepY > 0 && particle.posY >= 0) || (particle.stepY < 0 && particle.posY <= -30)) {
                        particle.stepY = -particle.stepY;
                    }
                    particle.posY += particle.stepY;
                }
                // Same bobbing as kinds 69 and 83. On step 30 the target is moved to lastX and
                // lastY.
                if (this.stepCount == 30) {
                    this.target.x = this.lastX;
                    this.target.y = this.lastY;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 73 :
            case 74 : {
                // retargetY picks which coordinate pair moves by sin each tick. Subtype 3
                // increases posX and lastY, 0 decreases lastX and increases posY, 1 decreases posX
                // and lastY, 2 increases lastX and decreases posY, and 4 increases lastX and posY.
                // Any other value moves nothing.
                if (this.retargetY == 3) {
                    this.posX += this.sin;
                    this.lastY += this.sin;
                } else if (this.retargetY == 0) {
                    this.lastX -= this.sin;
                    this.posY += this.sin;
                } else if (this.retargetY == 1) {
                    this.posX -= this.sin;
                    this.lastY -= this.sin;
                } else if (this.retargetY == 2) {
                    this.lastX += this.sin;
                    this.posY -= this.sin;
                } else if (this.retargetY == 4) {
                    this.lastX += this.sin;
                    this.posY += this.sin;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 75 :
            case 78 : {
                // Holds still for the first 10 steps, then moves by its velocity.
                if (this.stepCount > 10) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                }
                // Except for subtype 1, particles are emitted every tick until maxIter + 10.
                // Subtype 0 emits one per tick and the others emit randomRange(1, 4). Each starts
                // near the action with small random speeds and lives 8 plus randomBelow(4) ticks.
                if (this.retargetY != 1 && this.stepCount < this.maxIter + 10) {
                    int spawnCount = MathUtil.randomRange(1, 4);
                    if (this.retargetY == 0) {
                        spawnCount = 1;
                    }
                    for (int i = 0; i < spawnCount; ++i) {
                        ActionParticle particle;
                        (particle = new ActionParticle(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4))).maxHealth = MathUtil.randomBelow(3);
                        particle.stepY = -1 + MathUtil.randomBelow(3);
                        particle.stepX = MathUtil.randomNonZero(2);
                        particle.health = 8 + MathUtil.randomBelow(4);
                        this.particles.add(particle);
                    }
                }
                // Particles gain one unit of stepY per tick after moving.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    ++particle.stepY;
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                // Ends only after maxIter + 10 with all particles expired, matching the extended
                // emission window.
                if (this.stepCount >= this.maxIter + 10 && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 76 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                if (this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 79 : {
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 84 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    // Particles outlive their health by a short fade. Two ticks past it they
                    // switch to frame value 2, four ticks past to 3, and six ticks past they are
                    // removed. With health 10, that happens at ticks 12, 14 and 16.
                    if (particle.ticks > particle.health) {
                        if (particle.ticks - particle.health == 2) {
                            particle.maxHealth = 2;
                        }
                        if (particle.ticks - particle.health == 4) {
                            particle.maxHealth = 3;
                        }
                        if (particle.ticks - particle.health == 6) {
                            this.particles.remove(particle);
                            --i;
                        }
                    }
                }
                if (this.particles.size() == 0 && this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 85 : {
                this.updateTimedAttackTen();
                return;
            }
            case 87 :
            case 128 : {
                this.posX += this.velX;
                this.posY += this.velY;
                this.velY += this.sin;
                // At the end, kind 128 spawns kind 4 when retargetY exceeds 20 and kind 92
                // otherwise. The spawn point is posX and posY divided by 100.
                if (this.stepCount >= this.maxIter) {
                    new StringBuffer("vo day 1 typesub = ").append(this.retargetY);
                    if (this.counter == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(this.retargetY);
                        if (this.retargetY > 20) {
                            EntityManager.spawnProjectile((short) 4, 0, this.posX / 100, this.posY / 100, this.direction, this.controller);
                        } else {
                            EntityManager.spawnProjectile((short) 92, 0, this.posX / 100, this.posY / 100, this.direction, this.controller);
                        }
                    }
                    this.onStart();
                    return;
                }
                break;
            }
            case 88 : {
                this.posY += this.velY;
                // Starts falling at speed 3 when frameSequence at the current step holds 4, if
                // velY is still 0 at that moment.
                if (this.velY == 0 && this.frameSequence[this.stepCount] == 4) {
                    this.velY = 3;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 93 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    ++particle.stepY;
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                // Ends when the list empties, as long as stepCount is above 0.
                if (this.stepCount > 0 && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 95 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    // A particle that rises more than 60 above its radius value jumps back to it.
                    // This branch has no end check of its own.
                    if (particle.posY < particle.radius - 60) {
                        particle.posY = particle.radius;
                    }
                }
                return;
            }
            case 96 : {
                // Each shot flies by dx and dy until its age reaches top. After that, if a target
                // exists, the shot is pinned to the target's mid-height with zero speed.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Particle shot;
                    (shot = (Particle)this.particles.get(i)).age++;
                    if (shot.age < shot.top) {
                        shot.x += shot.dx;
                        shot.y += shot.dy;
                    } else {
                        if (this.target != null) {
                            shot.dx = 0;
                            shot.dy = 0;
                            shot.x = this.target.x;
                            shot.y = this.target.y - this.target.hitHeight / 2;
                        }
                        // A missing target, a target in state 4, or one whose isActive() is true
                        // clears the shots and ends the action; the loop then stops because the
                        // list is empty.
                        if (this.target == null || this.target.state == 4 || this.target.isActive()) {
                            this.particles.clear();
                            this.onStart();
                        }
                    }
                }
                // After delay3 milliseconds, every remaining shot bursts into three kind 4 spawns
                // at (x-20, y-20), (x, y) and (x+20, y-20), because j % 2 * 20 brings only the
                // middle one back to y. The list is then cleared and the action ends.
                if (GameMain.lastTickMillis - this.startTime4 >= this.delay3) {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Particle shot = (Particle)this.particles.get(i);
                        for (int j = 0; j < 3; ++j) {
                            EntityManager.spawnProjectile((short) 4, 0, shot.x - 20 + j * 20, shot.y - 20 + j % 2 * 20, this.direction, this.controller);
                        }
                    }
                    this.particles.clear();
                    this.onStart();
                    return;
                }
                break;
            }
            case 97 : {
                this.posX += this.velX;
                this.posY += this.velY;
                // The hit at the target's mid-height is spawned exactly on step maxIter, and the
                // action lingers five more ticks.
                if (this.stepCount == this.maxIter && this.target != null) {
                    EntityManager.spawnProjectile((short) 35, 0, this.target.x, this.target.y - this.target.hitHeight / 2, this.direction, this.controller);
                }
                if (this.stepCount >= this.maxIter + 5) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 98 :
            case 99 : {
                // Every third step up to maxIter - 5 adds a particle scattered around the action.
                // Each particle lives 5 ticks.
                if (this.stepCount % 3 == 0 && this.stepCount <= this.maxIter - 5) {
                    final ActionParticle particle = new ActionParticle(this.posX + MathUtil.randomNonZero(30), this.posY + MathUtil.randomNonZero(10));
                    this.particles.add(particle);
                }
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).ticks++;
                    if (particle.ticks >= 5) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                return;
            }
            case 101 :
            case 104 : {
                // Two bursts, on steps 3 and 6, each of randomRange(4, 7) particles rising at
                // randomRange(5, 7) per tick. They are dropped once ticks exceed health, one tick
                // later than the >= test used by other kinds.
                if (this.stepCount == 3 || this.stepCount == 6) {
                    for (int spawnCount = MathUtil.randomRange(4, 7), i = 0; i < spawnCount; ++i) {
                        ActionParticle particle;
                        (particle = new ActionParticle(this.posX + MathUtil.randomNonZero(20), this.posY + MathUtil.randomNonZero(10))).health = MathUtil.randomRange(8, 11);
                        particle.stepY = -MathUtil.randomRange(5, 7);
                        this.particles.add(particle);
                    }
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks > particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                if (this.particles.size() == 0 && this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 102 : {
                if (this.target != null) {
                    // Sits 6 units right of the target for subtype 0 and 6 units left otherwise,
                    // 14 below its mid-height.
                    if (this.retargetY == 0) {
                        this.posX = this.target.x + 6;
                    } else {
                        this.posX = this.target.x - 6;
                    }
                    this.posY = this.target.y - this.target.hitHeight / 2 + 14;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 103 : {
                if (this.stepCount == 15) {
                    this.delay = -1;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 106 : {
                // Each tick, a target in state 4 is put back into state 2 at frame 10.
                if (this.target != null && this.target.state == 4) {
                    this.target.state = 2;
                    this.target.frame = 10;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 108 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    // stepY grows only on even ticks, checked before advance, so the fall here
                    // accelerates half as fast as in kinds 48 and 168.
                    if (((particle = (ActionParticle)this.particles.get(i)).ticks % 2 == 0)) {
                        ++particle.stepY;
                    }
                    particle.advance();
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 110 :
            case 115 : {
                this.updateRetarget();
                return;
            }
            case 111 : {
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }
                // Particles use offsets relative to the action, which follows the target. They are
                // removed once they rise above -210.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.posY < -210) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                // Three new particles start on each odd step near the action's origin, rising at
                // randomRange(12, 20) per tick with a random sprite variant.
                if (this.stepCount % 2 == 1) {
                    for (int i = 0; i < 3; ++i) {
                        ActionParticle particle;
                        (particle = new ActionParticle(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10))).stepY = -MathUtil.randomRange(12, 20);
                        particle.maxHealth = MathUtil.randomBelow(this.rightSprite.variantCount);
                        this.particles.add(particle);
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 112 : {
                // Scale ramps up over the last six steps as 3 - (maxIter - stepCount) / 2. For
                // maxIter 20, steps 14 to 20 give 0, 1, 1, 2, 2, 3, 3; before step 14 scale is 0.
                if (this.stepCount >= this.maxIter - 6) {
                    this.scale = 3 - (this.maxIter - this.stepCount) / 2;
                } else {
                    this.scale = 0;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 113 : {
                if (this.stepCount == 1) {
                    EntityManager.spawnProjectile((short) 63, 3, this.posX, this.posY, this.direction, this.controller);
                }
                // During the first seven steps a ring of spokes expands. Subtype 1 uses five
                // spokes with spoke 0 marked, subtype 2 uses eight with every even spoke marked,
                // and other subtypes use four. angleStep is 360 / spokes, which is 90, 72 or 45,
                // and the ring starts at a random angle below that step.
                if (this.stepCount < 8) {
                    int spokes = 4;
                    int highlighted = -1;
                    if (this.retargetY == 1) {
                        spokes = 5;
                        highlighted = 0;
                    } else if (this.retargetY == 2) {
                        spokes = 8;
                    }
                    final int angleStep;
                    final int startAngle = MathUtil.randomBelow(angleStep = 360 / spokes);
                    for (int j = 0; j < spokes; ++j) {
                        // Particle coordinates are kept multiplied by 1000 and divided back when
                        // spawning. The radius grows with stepCount, scaled by sin horizontally
                        // and by sin - 4 vertically, and the ring turns 5 per step.
                        final ActionParticle particle;
                        (particle = new ActionParticle()).posX = this.posX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(startAngle + angleStep * j) + this.stepCount * 5) * this.stepCount * this.sin;
                        particle.posY = this.posY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(startAngle + angleStep * j) + this.stepCount * 5) * this.stepCount * (this.sin - 4);
                        particle.level = 0;
                        particle.armor = 1;
                        if (this.retargetY == 2) {
                            if (j % 2 == 0) {
                                particle.maxHealth = 1;
                            }
                        } else if (highlighted == j) {
                            particle.maxHealth = 1;
                        }
                        this.particles.add(particle);
                    }
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).ticks++;
                    // On a particle's first tick, a level-0 particle spawns kind 66 if its zone is
                    // 0 or 2 (subtype 0 for marked spokes, 1 otherwise); in any other zone it is
                    // flagged visible, which removes it below. When randomBelow(6) returns 0, the
                    // particle also spawns kind 110.
                    if (particle.ticks == 1) {
                        if (particle.level == 0) {
                            final int zone;
                            if ((zone = GameMain.worldMap.zoneAt(particle.posX / 1000, particle.posY / 1000)) == 0 || zone == 2) {
                                EntityManager.spawnProjectile((short) 66, (particle.maxHealth == 1) ? 0 : 1, particle.posX / 1000, particle.posY / 1000, this.direction, this.controller);
                            } else {
                                particle.visible = true;
                            }
                        }
                        if (MathUtil.randomBelow(6) == 0) {
                            EntityManager.spawnProjectile((short) 110, (particle.maxHealth == 1) ? 0 : 1, particle.posX / 1000, particle.posY / 1000, this.direction, this.controller);
                        }
                    }
                    // rightSprite.lifetime is compared against ticks / 3, so with lifetime 4 a
                    // particle is removed at tick 12.
                    if (particle.ticks / 3 >= this.rightSprite.lifetime || particle.visible) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 114 : {
                this.posX += this.velX;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 116 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks >= particle.health) {
                        this.particles.remove(particle);
                        --i;
                    }
                }
                // Two emitters share this branch. On steps where stepCount % 5 is 1 and
                // randomBelow(2) is 0, a long-lived particle with health randomRange(12, 18) is
                // added. On steps where stepCount % 4 is 1, a short-lived one with health
                // randomRange(4, 7) is added. Both rise by randomRange(3, 7) per tick with a
                // random sideways speed.
                if (this.stepCount % 5 == 1 && this.stepCount < this.maxIter && MathUtil.randomBelow(2) == 0) {
                    final ActionParticle particle;
                    (particle = new ActionParticle()).posX = this.posX + MathUtil.randomNonZero(10);
                    particle.posY = this.posY + MathUtil.randomBelow(20);
                    particle.stepX = MathUtil.randomNonZero(3);
                    particle.stepY = -MathUtil.randomRange(3, 7);
                    particle.health = MathUtil.randomRange(12, 18);
                    this.particles.add(particle);
                }
                if (this.stepCount % 4 == 1 && this.stepCount < this.maxIter) {
                    final ActionParticle particle;
                    (particle = new ActionParticle()).posX = this.posX + MathUtil.randomNonZero(15);
                    particle.posY = this.posY + MathUtil.randomBelow(20);
                    particle.stepX = MathUtil.randomNonZero(3);
                    particle.stepY = -MathUtil.randomRange(3, 7);
                    particle.health = MathUtil.randomRange(4, 7);
                    this.particles.add(particle);
                }
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 117 : {
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 119 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks >= particle.health) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                // Every third step, a particle leaves the action's position moving 6 units per
                // tick, toward negative x for direction 0 and positive x otherwise. It lives as
                // many ticks as frameSequence has entries.
                if (this.stepCount % 3 == 0 && this.stepCount < this.maxIter) {
                    final ActionParticle particle;
                    (particle = new ActionParticle()).posX = this.posX;
                    particle.posY = this.posY;
                    if (this.direction == 0) {
                        particle.stepX = -6;
                    } else {
                        particle.stepX = 6;
                    }
                    particle.health = this.frameSequence.length;
                    this.particles.add(particle);
                }
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 126 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Particle shot;
                    (shot = (Particle)this.particles.get(i)).step();
                    if (shot.age >= shot.top) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                // Staged by air: stage 0 flies, 1 counts scale up to 8, 2 waits for the shot list
                // to empty, and 3 is the last stage. The checks run in the order 2, 1, 0, so a
                // stage set lower in the branch is not acted on until the next tick.
                if (this.air == 2 && this.particles.size() == 0) {
                    // Once the stage-2 shot is gone, a rising shot (dy -4 for 8 ticks) and two
                    // kind 108 spawns, 4 units to either side, start the final stage.
                    this.air = 3;
                    final Particle shot = new Particle();
                    shot.phase = 1;
                    shot.top = 8;
                    shot.x = this.posX / 100;
                    shot.y = this.posY / 100;
                    shot.dy = -4;
                    this.particles.add(shot);
                    EntityManager.spawnProjectile((short) 108, 7, this.posX / 100 - 4, this.posY / 100, this.direction, this.controller);
                    EntityManager.spawnProjectile((short) 108, 7, this.posX / 100 + 4, this.posY / 100, this.direction, this.controller);
                }
                // After eight ticks in stage 1, a shot is built from a point 15 above the
                // controller to the action's position divided by 100, and the controller is
                // flagged tethered.
                if (this.air == 1) {
                    ++this.scale;
                    if (this.scale == 8) {
                        this.air = 2;
                        this.fallStartX = this.controller.x;
                        this.fallStartY = this.controller.y - 15;
                        final Particle shot = new Particle();
                        int dx = this.posX / 100 - this.fallStartX;
                        int dy = this.posY / 100 - this.fallStartY;
                        shot.phase = 0;
                        this.computeSizeInto(dx, dy, shot, this.fallStartX, this.fallStartY, this.posX / 100, this.posY / 100);
                        this.particles.add(shot);
                        this.controller.tethered = true;
                    }
                }
                // Ballistic flight until velY stops being negative. Then motion halts, sin is set
                // to 6, a timed kind 85 with 500 is spawned, scale resets, and the stage moves to
                // 1.
                if (this.air == 0) {
                    this.posX += this.velX;
                    this.posY += this.velY;
                    this.velY += this.sin;
                    if (this.velY >= 0) {
                        this.velX = 0;
                        this.velY = 0;
                        this.sin = 6;
                        this.air = 1;
                        EntityManager.spawnTimedProjectile((short) 85, 0, this.posX / 100, this.posY / 100, 500, this.direction, this.controller);
                        this.scale = 0;
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 127 : {
                // For the first three steps the controller is held on frame 33, facing the
                // action's direction.
                if (this.stepCount < 4) {
                    this.controller.frame = 33;
                    this.controller.facing = this.direction;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter) {
                    // The end payload depends on retargetY. Values of 20 or more spawn kind 128.
                    // Otherwise, a ones digit above 3 other than 7 sets a pending message on the
                    // target: soundEffectLabel from 10 up, barkSoundLabel below 10. The remaining
                    // values spawn kind 128 from 10 up and kind 126 below. So 15 gives
                    // soundEffectLabel, 17 spawns kind 128, and 2 spawns kind 126. These spawns
                    // are owned by the target rather than the controller.
                    if (this.retargetY >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(this.retargetY);
                        EntityManager.spawnProjectile((short) 128, this.retargetY, this.posX, this.posY, (byte)0, this.target);
                    } else if (this.retargetY % 10 > 3 && this.retargetY % 10 != 7) {
                        if (this.target != null) {
                            if (this.retargetY >= 10) {
                                this.target.pendingMessage = GameStrings.soundEffectLabel;
                            } else {
                                this.target.pendingMessage = GameStrings.barkSoundLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(this.retargetY);
                        if (this.retargetY >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(this.retargetY);
                            EntityManager.spawnProjectile((short) 128, this.retargetY, this.posX, this.posY, (byte)0, this.target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(this.retargetY);
                            EntityManager.spawnProjectile((short) 126, this.retargetY, this.posX, this.posY, (byte)0, this.target);
                        }
                    }
                    this.onStart();
                    return;
                }
                break;
            }
            case 130 : {
                // Particles use offsets relative to the action, move by their own speed, and are
                // removed once posY reaches -60 or less. Five new particles with stepY -4 start on
                // every tenth step.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).posX += particle.stepX;
                    particle.posY += particle.stepY;
                    if (particle.posY <= -60) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                if (this.stepCount % 10 == 0) {
                    for (int i = 0; i < 5; ++i) {
                        final ActionParticle particle;
                        (particle = new ActionParticle()).posX = MathUtil.randomNonZero(15);
                        particle.posY = 10 - MathUtil.randomBelow(40);
                        particle.level = 1 + MathUtil.randomBelow(3);
                        particle.stepY = -4;
                        particle.maxHealth = MathUtil.randomBelow(12);
                        this.particles.add(particle);
                    }
                }
                // Ends after delay3 seconds or when there is no target.
                if ((GameMain.lastTickMillis - this.startTime4) / 1000L >= this.delay3 || this.target == null) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 131 :
            case 152 : {
                if ((GameMain.lastTickMillis - this.startTime4) / 1000L >= this.delay3 || this.target == null) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 132 : {
                this.posX += this.velX;
                // For subtype 1 with velX at most 20, velX falls by 2 per tick. For direction 2
                // the two adjustments cancel and the speed stays as it is.
                if (this.retargetY == 1 && this.velX <= 20) {
                    this.velX -= 2;
                    if (this.direction == 2) {
                        this.velX += 2;
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 135 : {
                this.posX += this.velX;
                // Speed halves each tick by integer division, so 16 moves 16, 8, 4, 2, 1 and then
                // 0 until maxIter.
                this.velX /= 2;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 137 : {
                // Particles shift by the action's velX rather than their own speed and are removed
                // when their ticks reach health.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).posX += this.velX;
                    particle.ticks++;
                    if (particle.ticks >= particle.health) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 140 :
            case 167 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle = (ActionParticle)this.particles.get(i);
                    // Each particle makes its own randomBelow(3) == 0 check per tick and, on
                    // success, jumps to a spot within randomNonZero(3) of the action.
                    if (MathUtil.randomBelow(3) == 0) {
                        particle.posX = this.posX + MathUtil.randomNonZero(3);
                        particle.posY = this.posY + MathUtil.randomNonZero(3);
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 143 : {
                this.posY += this.velY;
                // A negative velY rises by 1 per tick until it reaches 0; a positive velY is left
                // unchanged.
                if (this.velY < 0) {
                    ++this.velY;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 146 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    ((ActionParticle)this.particles.get(i)).advance();
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 147 : {
                this.spawnShots();
                return;
            }
            case 150 : {
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight;
                }
                if ((GameMain.lastTickMillis - this.startTime4) / 1000L >= this.delay3 || this.target == null) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 153 : {
                // Scripted timeline: scale becomes 1 at step 20 and 2 at step 40. From step 50 the
                // action rises at speed 1, and from step 60 at speed 2.
                if (this.stepCount == 20) {
                    this.scale = 1;
                } else if (this.stepCount == 40) {
                    this.scale = 2;
                } else if (this.stepCount == 50) {
                    this.velY = -1;
                } else if (this.stepCount == 60) {
                    this.velY = -2;
                }
                // Sideways drift of randomSignedRange(1, 2) when randomBelow(6) is 0 from step 50
                // on, or when randomBelow(10) is 0 before that; otherwise velX is 0.
                if (this.stepCount >= 50) {
                    if (MathUtil.randomBelow(6) == 0) {
                        this.velX = MathUtil.randomSignedRange(1, 2);
                    } else {
                        this.velX = 0;
                    }
                } else if (MathUtil.randomBelow(10) == 0) {
                    this.velX = MathUtil.randomSignedRange(1, 2);
                } else {
                    this.velX = 0;
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    // Particles wrap horizontally within the screen-wide window that starts at
                    // MenuScreen.cachedState.x.
                    if (particle.posX < MenuScreen.cachedState.x) {
                        particle.posX += MainCanvas.screenWidth;
                    } else if (particle.posX > MenuScreen.cachedState.x + MainCanvas.screenWidth) {
                        particle.posX -= MainCanvas.screenWidth;
                    }
                    if (particle.ticks >= particle.health) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                // From step 140 to 180, a row of screenWidth / 10 - 1 columns 10 units apart (23
                // for width 240) each spawns a falling particle when randomBelow(4) is 0. Each
                // such particle lives screenHeight / 5 ticks, shifted by randomNonZero(10).
                if (this.stepCount >= 140 && this.stepCount <= 180) {
                    for (int i = 0; i < MainCanvas.screenWidth / 10 - 1; ++i) {
                        if (MathUtil.randomBelow(4) == 0) {
                            final ActionParticle particle = new ActionParticle(MenuScreen.cachedState.x + 5 + i * 10 + MathUtil.randomBelow(3), this.posY);
                            particle.stepY = 5;
                            particle.stepX = MathUtil.randomNonZero(2);
                            particle.health = MainCanvas.screenHeight / 5 + MathUtil.randomNonZero(10);
                            particle.maxHealth = MathUtil.randomBelow(9);
                            this.particles.add(particle);
                        }
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 154 :
            case 155 : {
                // Particles orbit the action at radius sin, with level as the angle advanced by 30
                // per tick. The trig product is divided by 1000, and the radius shrinks by 2 per
                // tick, so the ring spirals inward.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).posX = this.posX + this.sin * MathUtil.cos(MathUtil.normalizeAngle(particle.level)) / 1000;
                    particle.posY = this.posY + this.sin * MathUtil.sin(MathUtil.normalizeAngle(particle.level)) / 1000;
                    particle.level += 30;
                }
                this.sin -= 2;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 156 : {
                // Ends after delay3 tenths of a second (elapsed divided by 100) or when there is
                // no target. There is no return, so target-following still runs on that tick.
                if ((GameMain.lastTickMillis - this.startTime4) / 100L >= this.delay3 || this.target == null) {
                    this.onStart();
                }
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight;
                }
                // fallStartY accumulates velY while a negative velY rises by 1 per tick toward 0.
                this.fallStartY += this.velY;
                if (this.velY < 0) {
                    ++this.velY;
                    return;
                }
                break;
            }
            case 157 : {
                this.posX += this.velX;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 158 : {
                // scaleDiv acts as a signed side offset. Kind 108 spawns appear 5 * scaleDiv to
                // one side every third step and on every step from 30 on; from step 30 a second
                // stream is added on the other side.
                if (this.stepCount % 3 == 0 || this.stepCount >= 30) {
                    EntityManager.spawnProjectile((short) 108, (byte) MathUtil.randomRange(7, 9), this.posX - this.scaleDiv * 5, this.posY + 5, (byte)0, this.controller);
                }
                if (this.stepCount >= 30) {
                    EntityManager.spawnProjectile((short) 108, (byte) MathUtil.randomRange(7, 9), this.posX + this.scaleDiv * 5, this.posY - 5, (byte)0, this.controller);
                }
                // From step 30 to step 36, velY drops by 3 and velX drops by scaleDiv each tick.
                if (this.stepCount >= 30 && this.stepCount <= 36) {
                    this.velY -= 3;
                    this.velX -= this.scaleDiv;
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.posX < MenuScreen.cachedState.x) {
                        particle.posX += MainCanvas.screenWidth;
                    } else if (particle.posX > MenuScreen.cachedState.x + MainCanvas.screenWidth) {
                        particle.posX -= MainCanvas.screenWidth;
                    }
                    if (particle.ticks >= particle.health) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                if (this.stepCount == 50) {
                    this.delay = 0;
                }
                // Steps 40, 42, 44, 46 and 48 each spawn a kind 120 at successive fifths of the
                // screen width, 20 in from the left, or from the right for direction 2. (stepCount
                // - 40) / 2 gives the index 0 to 4. Low-graphics mode skips these spawns.
                if (this.stepCount >= 40 && this.stepCount <= 48 && this.stepCount % 2 == 0 && !GameMain.lowGraphics) {
                    int posX = MenuScreen.cachedState.x + 20 + (this.stepCount - 40) / 2 * (MainCanvas.screenWidth / 5);
                    if (this.direction == 2) {
                        posX = MenuScreen.cachedState.x + MainCanvas.screenWidth - 20 - (this.stepCount - 40) / 2 * (MainCanvas.screenWidth / 5);
                    }
                    EntityManager.spawnProjectile((short) 120, 0, posX, MenuScreen.cachedState.y + 50, this.direction, this.controller);
                }
                // Steps 50, 52 and 54 spawn three more at successive thirds of the width, at
                // cachedState.y + 30; these are not skipped in low-graphics mode.
                if (this.stepCount >= 50 && this.stepCount <= 54 && this.stepCount % 2 == 0) {
                    int posX = MenuScreen.cachedState.x + 40 + (this.stepCount - 50) / 2 * (MainCanvas.screenWidth / 3);
                    if (this.direction == 2) {
                        posX = MenuScreen.cachedState.x + MainCanvas.screenWidth - 20 - (this.stepCount - 50) / 2 * (MainCanvas.screenWidth / 3);
                    }
                    EntityManager.spawnProjectile((short) 120, 0, posX, MenuScreen.cachedState.y + 30, this.direction, this.controller);
                }
                // From step 40 to 90, the same column rain as kind 153, but starting 10 above
                // cachedState.y.
                if (this.stepCount >= 40 && this.stepCount <= 90) {
                    for (int i = 0; i < MainCanvas.screenWidth / 10 - 1; ++i) {
                        if (MathUtil.randomBelow(4) == 0) {
                            final ActionParticle particle = new ActionParticle(MenuScreen.cachedState.x + 5 + i * 10 + MathUtil.randomBelow(3), MenuScreen.cachedState.y - 10);
                            particle.stepY = 5;
                            particle.stepX = MathUtil.randomNonZero(2);
                            particle.health = MainCanvas.screenHeight / 5 + MathUtil.randomNonZero(10);
                            particle.maxHealth = MathUtil.randomBelow(9);
                            this.particles.add(particle);
                        }
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 160 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).posX += particle.stepX;
                    particle.posY += particle.stepY;
                    // The vertical speed set here applies on the next tick: particles move by +1
                    // while stepCount is between 6 and 12, and by -1 otherwise.
                    if (this.stepCount >= 6 && this.stepCount <= 12) {
                        particle.stepY = 1;
                    } else {
                        particle.stepY = -1;
                    }
                    // After step 10, the first and last particles are flagged visible and each
                    // inner particle gets a frame value of 2 plus randomBelow(2).
                    if (this.stepCount > 10) {
                        if (i == 0 || i == this.particles.size() - 1) {
                            particle.visible = true;
                        } else {
                            particle.maxHealth = 2 + MathUtil.randomBelow(2);
                        }
                    } else if (this.stepCount > 14 && i == 1) {
                        particle.visible = true;
                    }
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 161 : {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    if (particle.ticks >= particle.health) {
                        this.particles.removeAt(i);
                        --i;
                    }
                }
                // Until step 20 - frameIndex, velX flips sign whenever randomBelow(4) is 0. After
                // that, velX and any negative velY move toward 0 by 1 per tick.
                if (this.stepCount < 20 - this.frameIndex) {
                    if (MathUtil.randomBelow(4) == 0) {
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
                // At step 20 + count - frameIndex, a burst of 7 plus randomBelow(3) particles
                // appears. Their positions are the action's posX and posY multiplied by 100, plus
                // random offsets.
                if (this.stepCount == 20 + this.count - this.frameIndex) {
                    for (int spawnCount = 7 + MathUtil.randomBelow(3), i = 0; i < spawnCount; ++i) {
                        final ActionParticle particle;
                        (particle = new ActionParticle()).posX = this.posX * 100 + MathUtil.randomNonZero(200);
                        particle.posY = this.posY * 100 + MathUtil.randomNonZero(200);
                        particle.stepX = MathUtil.randomNonZero(200);
                        particle.stepY = MathUtil.randomNonZero(200);
                        particle.maxHealth = 2 + MathUtil.randomBelow(2);
                        particle.health = 6 + MathUtil.randomBelow(3);
                        this.particles.add(particle);
                    }
                }
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 162 : {
                if (this.stepCount == 20) {
                    this.velY = 0;
                }
                // Three kind 10 spawns on the target at its lifted mid-height, at steps 100, 105
                // and 110, owned by the target. Vertical motion was stopped at step 20.
                if (this.stepCount == 100 || this.stepCount == 105 || this.stepCount == 110) {
                    EntityManager.spawnProjectile((short) 10, 0, this.target.x, this.target.y - this.target.jumpHeight - this.target.hitHeight / 2, this.direction, this.target);
                }
                // From step 31 to 119 the target's jumpHeight is (stepCount - 20) / 10, rising
                // from 1 to 9; at step 50 it is 3.
                if (this.stepCount > 30 && this.stepCount < 120) {
                    this.target.jumpHeight = (this.stepCount - 20) / 10;
                }
                this.posY += this.velY;
                this.posX += this.velX;
                // At step 114 the action jumps to the target's lifted mid-height multiplied by
                // 100. It then flies at 50 per tick in the target's facing direction (negative for
                // facing 0), with velY -15.
                if (this.stepCount == 114) {
                    this.posX = this.target.x * 100;
                    this.posY = (this.target.y - this.target.jumpHeight - this.target.hitHeight / 2) * 100;
                    this.velX = 50;
                    if (this.target.facing == 0) {
                        this.velX = -50;
                    }
                    this.velY = -15;
                }
                if (this.stepCount >= this.maxIter) {
                    // At the end, if the target is the local player, Hero.started is set, the root
                    // panel goes to stage 1 with the hud added and id 0, and the player's motion
                    // and input are reset. Weather is cleared either way.
                    if (this.target == EntityManager.localPlayer) {
                        Hero.started = true;
                        GameMain.rootPanel.stage = 1;
                        GameMain.rootPanel.addEffect(GameMain.hud);
                        GameMain.rootPanel.id = 0;
                        EntityManager.localPlayer.resetMotion();
                        GameMain.resetInput();
                    }
                    EntityManager.clearWeather();
                    this.onStart();
                    return;
                }
                break;
            }
            case 163 : {
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 164 : {
                // animFrame cycles 0, 1, 2.
                ++this.animFrame;
                if (this.animFrame > 2) {
                    this.animFrame = 0;
                }
                // done stays true only if no particle has ticks of 0 or more, so an empty list
                // ends the action at once. Ticks 0 means moving. Once maxIter is reached, each
                // moving particle switches to 1 and counts up, and it is removed when (ticks - 1)
                // / 2 reaches 5, that is at tick 11.
                boolean done = true;
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    if ((particle = (ActionParticle)this.particles.get(i)).ticks == 0) {
                        done = false;
                        if (this.stepCount >= this.maxIter) {
                            particle.ticks = 1;
                        } else {
                            particle.posX += particle.stepX;
                            particle.posY += particle.stepY;
                        }
                    } else if (particle.ticks > 0) {
                        ++particle.ticks;
                        if ((particle.ticks - 1) / 2 >= 5) {
                            particle.ticks = -1;
                            this.particles.remove(particle);
                            --i;
                        }
                        done = false;
                    }
                }
                if (done) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 165 : {
                // animFrame advances on every second global frame and wraps to 0 after 3. The
                // action lasts only while controller.mode is 5.
                if (GameMain.frameCounter % 2 == 0) {
                    ++this.animFrame;
                }
                if (this.animFrame > 3) {
                    this.animFrame = 0;
                }
                if (this.controller.mode != 5) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 166 : {
                // Plays frameValues one entry per tick. At the end of the table, the cursor resets
                // to 0 and onStart is called, and the check below then shows frameValues[0]. With
                // length 3, the entries shown are 1, 2, then 0.
                ++this.frameIndex2;
                if (this.frameIndex2 >= this.frameValues.length) {
                    this.frameIndex2 = 0;
                    this.onStart();
                }
                if (this.frameIndex2 < this.frameValues.length) {
                    this.animFrame = this.frameValues[this.frameIndex2];
                    return;
                }
                break;
            }
            case 168 : {
                // Same falling particles as kinds 48, 50 and 120.
                for (int i = 0; i < this.particles.size(); ++i) {
                    final ActionParticle particle;
                    (particle = (ActionParticle)this.particles.get(i)).advance();
                    ++particle.stepY;
                }
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 175 : {
                // Variant of kind 40 that spawns one kind 63 and one kind 110, both centred,
                // instead of the spread trio.
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.hitHeight - 20;
                    if (this.stepCount == 4) {
                        EntityManager.spawnProjectile((short) 38, 0, this.target.x, this.target.y - this.target.hitHeight / 2, this.direction, this.controller);
                    }
                }
                final int zone;
                if (this.stepCount == 4 && !GameMain.lowGraphics && ((zone = GameMain.worldMap.zoneAt(this.posX, this.posY + 85)) == 0 || zone == 2)) {
                    EntityManager.spawnProjectile((short) 63, 0, this.posX, this.posY + 75, this.direction, this.controller);
                    EntityManager.spawnProjectile((short) 110, 0, this.posX, this.posY + 75, this.direction, this.controller);
                }
                if (this.stepCount > this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            case 177 : {
                this.posY += this.velY;
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                    return;
                }
                break;
            }
            default : {
                // Any kind without its own case only waits for maxIter; the missing return has no
                // effect because the switch is the last statement.
                if (this.stepCount >= this.maxIter) {
                    this.onStart();
                }
                break;
            }
        }
    }

}
